package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.GenerateReportMSMSDataParameters;
import com.braderen.simlipid.data.GenerateReportParam;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.data.GenerateReportProfileData;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.GenerateReportMSDataResultsDlg;
import com.braderen.simlipid.gui.GenerateReportMSMSDataResultsDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.report.ReportMSAnnotation;
import java.io.File;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Builds the report dialogs for MS and MS/MS search results on worker runnables, and writes LC-MS
 * peak list reports with optional lipid structure images.
 */
public class GenerateReportManager extends AbstractManager {

	private TopFrame itsTopFrame 							= null;

	private Vector itsResultVector							= null;

	private String itsImgFilePath							= null;

	private GenerateReportMSMSDataParameters itsGenerateReportMSMSDataParameters = null;

	
	// MS Search Results Thread class...
	private class GenerateReportMSDataResultsThread implements Runnable {

		private int itsProfileNumber						= -1;
		private SLProgressBarDlg itsSLProgressBarDlg 		= null;
		private GenerateReportMSDataResultsDlg itsGenerateReportMSDataResultsDlg = null;
		private boolean itsIsRetentionDriftTimeAvailable 	= false;

		private GenerateReportMSDataResultsThread(SLProgressBarDlg theSLProgressBarDlg, int theProfileNumber, boolean theIsRetentionDriftTimeAvailable) {
			itsSLProgressBarDlg = theSLProgressBarDlg;
			itsProfileNumber = theProfileNumber;
			itsIsRetentionDriftTimeAvailable = theIsRetentionDriftTimeAvailable;
		}

		/**
		 * The dialog is built before the progress dialog is updated. When the progress dialog
		 * reports option 2, it is left unchanged and no status text is set.
		 */
		public void run() {

			execute();			    	
			if(itsSLProgressBarDlg.getOption() == 2) return;

			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

			// With the check box selected, the progress dialog closes by itself and the status bar
			// goes back to ready. Otherwise it stays open with a close button.
			if(itsSLProgressBarDlg.getIsCheckBoxSelected()) {
				itsSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}

		/**
		 * Assumes the profile type info list has at least two entries, or get(1) throws.
		 */
		private void execute() {

			// Index 1 of the profile type info holds the file type
			String aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(itsProfileNumber).get(1).toString().trim();

			itsGenerateReportMSDataResultsDlg = new GenerateReportMSDataResultsDlg(itsTopFrame, 
					itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchResultDataVectorForExport(itsProfileNumber, aFileType),
					(GenerateReportParam)readObjectFromFile(getMSDataFilePath()),
					FileBundle.getValue("GENERATE_REPORT_DIALOG_HELP_FILE"),
					itsIsRetentionDriftTimeAvailable);
		}

		private GenerateReportMSDataResultsDlg getGenerateReportMSDataResultsDlg() {
			return itsGenerateReportMSDataResultsDlg;
		}
	}


	// MS/MS Search Results Thread class...
	private class GenerateReportMSMSDataResultsThread implements Runnable {

		private int itsProfileNumber							= -1;
		private SLProgressBarDlg itsSLProgressBarDlg 			= null;
		private GenerateReportMSMSDataResultsDlg itsGenerateReportMSMSDataResultsDlg = null;

		private GenerateReportMSMSDataResultsThread(SLProgressBarDlg theSLProgressBarDlg, int theProfileNumber) {
			itsSLProgressBarDlg = theSLProgressBarDlg;
			itsProfileNumber = theProfileNumber;
		}

		public void run() {

			execute();			    	
			if(itsSLProgressBarDlg.getOption() == 2) return;

			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

			if(itsSLProgressBarDlg.getIsCheckBoxSelected()) {
				itsSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}

		private void execute() {

			itsGenerateReportMSMSDataParameters = (GenerateReportMSMSDataParameters) readObjectFromFile(getMSMSDataFilePath());

			itsResultVector = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchResultDataVector(itsProfileNumber);

			// Only the help file differs: LC-MS analysis nodes get the LC-MS MS/MS help page, and
			// any other selection gets the plain MS/MS help page.
			if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {

				itsGenerateReportMSMSDataResultsDlg = new GenerateReportMSMSDataResultsDlg(itsTopFrame, 
						itsGenerateReportMSMSDataParameters,
						itsResultVector,
						FileBundle.getValue("GENERATE_REPORT_LCMS_MSMS_SEARCH_DIALOG_HELP_FILE"));

			} else {

				itsGenerateReportMSMSDataResultsDlg = new GenerateReportMSMSDataResultsDlg(itsTopFrame, 
						itsGenerateReportMSMSDataParameters,
						itsResultVector,
						FileBundle.getValue("MSMS_SEARCH_DIALOG_HELP_FILE"));
			}
		}

		private GenerateReportMSMSDataResultsDlg getGenerateReportMSMSDataResultsDlg() {
			return itsGenerateReportMSMSDataResultsDlg;
		}
	}


	/*
	 * Comparator for Profile Sorting	
	 */
	private class ProfileComparator implements Comparator{

		private String itsSortBy							= "";
		private String itsThenBy							= "";
		private String itsOrder							= "";
		private boolean isPrecursorMzSortByOption 		= false;
		private boolean isPrecursorIntensitySortByOption = false;
		private boolean isRetentionTimeSortByOption 		= false;
		private boolean isAscendingOrder 				= false;

		private boolean isPrecursorMzThenByOption 		= false;
		private boolean isPrecursorIntensityThenByOption = false;
		private boolean isRetentionTimeThenByOption 		= false;
		private boolean isFurtherSortingPossible 		= false;

		public ProfileComparator(String theSortBy, String theThanBy, String theOrder) {

			itsSortBy = theSortBy;
			itsThenBy = theThanBy;
			itsOrder = theOrder;

			// A sort label that matches none of the three options leaves every flag false, so the
			// primary comparison gives 0 for every pair.
			if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {

				isPrecursorMzSortByOption = true;

			} else if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {

				isPrecursorIntensitySortByOption = true;

			} else if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {

				isRetentionTimeSortByOption = true;
			}


			if(itsThenBy.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {

				isPrecursorMzThenByOption = true;

			} else if(itsThenBy.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {

				isPrecursorIntensityThenByOption = true;

			} else if(itsThenBy.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {

				isRetentionTimeThenByOption = true;
			}


			// The equality check here is case sensitive, while the key matching above ignores
			// case. A then-by of SELECT_ANY turns off the secondary key.
			if(!itsSortBy.equals(itsThenBy) && !itsThenBy.equalsIgnoreCase(MenuBundle.getValue("SELECT_ANY"))) {

				isFurtherSortingPossible = true;
			}

			if(itsOrder.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL"))) {

				isAscendingOrder = true;
			}
		}

		public int compare(Object theObj1, Object theObj2) {

			GenerateReportProfileData aProfile1 = (GenerateReportProfileData) theObj1;
			GenerateReportProfileData aProfile2 = (GenerateReportProfileData) theObj2;

			int aCompare = 0;

			// Descending order is made by swapping the operands rather than negating the result.
			if(isPrecursorMzSortByOption) {

				if(isAscendingOrder) {

					aCompare = Double.valueOf(aProfile1.getPrecursorMByZ()).compareTo(Double.valueOf(aProfile2.getPrecursorMByZ()));

				} else {

					aCompare = Double.valueOf(aProfile2.getPrecursorMByZ()).compareTo(Double.valueOf(aProfile1.getPrecursorMByZ()));

				}
			} else if(isPrecursorIntensitySortByOption) {

				if(isAscendingOrder) {

					aCompare = Float.valueOf(aProfile1.getPrecursorIntensity()).compareTo(Float.valueOf(aProfile2.getPrecursorIntensity()));

				} else {

					aCompare = Float.valueOf(aProfile2.getPrecursorIntensity()).compareTo(Float.valueOf(aProfile1.getPrecursorIntensity()));

				}
			} else if(isRetentionTimeSortByOption) {

				if(isAscendingOrder) {

					aCompare = (new Double(aProfile1.getRetentionTime())).compareTo(new Double(aProfile2.getRetentionTime()));

				} else {

					aCompare = (new Double(aProfile2.getRetentionTime())).compareTo(new Double(aProfile1.getRetentionTime()));


				}
			}

			// The secondary key breaks ties only. For example, two profiles at m/z 500.2 are then
			// ordered by intensity when intensity is the then-by choice.
			if(aCompare == 0 && isFurtherSortingPossible) {

				if(isPrecursorMzThenByOption) {

					if(isAscendingOrder) {

						aCompare = Double.valueOf(aProfile1.getPrecursorMByZ()).compareTo(Double.valueOf(aProfile2.getPrecursorMByZ()));

					} else {

						aCompare = Double.valueOf(aProfile2.getPrecursorMByZ()).compareTo(Double.valueOf(aProfile1.getPrecursorMByZ()));

					}
				} else if(isPrecursorIntensityThenByOption) {

					if(isAscendingOrder) {

						aCompare = Float.valueOf(aProfile1.getPrecursorIntensity()).compareTo(Float.valueOf(aProfile2.getPrecursorIntensity()));

					} else {

						aCompare = Float.valueOf(aProfile2.getPrecursorIntensity()).compareTo(Float.valueOf(aProfile1.getPrecursorIntensity()));

					}
				} else if(isRetentionTimeThenByOption) {

					if(isAscendingOrder) {

						aCompare = (new Double(aProfile1.getRetentionTime())).compareTo(new Double(aProfile2.getRetentionTime()));

					} else {

						aCompare = (new Double(aProfile2.getRetentionTime())).compareTo(new Double(aProfile1.getRetentionTime()));


					}
				}
			}

			return aCompare;
		}
	}

	/*
	 * Generate Report for LC-MS Peak List.
	 */
	public boolean generateLCMSPeakListHTMLImageReport(GenerateReportPeakListParam theGenerateReportPeakListParam,
			String theSelFileName,
			Map theSelSNoLipidNoMap,
			Set theLipidNoSet,
			Vector theDataVector,
			Map theProfileNoMZIntensityStrMap,
			Map theLipidNoCarbonDoubleStrMap,
			Vector[] theHeaderRowColNamesVec,
			int theLipidOptionsColumnCount,
			int thePeakListOptionsColumnCount,
			Vector theCustomizedDataVector,
			PeakListDetails thePeakListObj) {

		// Starts true, so a report without lipid structures goes straight to writing.
		boolean itsIsReportGenerated = true;
		String itsSelFileName = theSelFileName;

		// Built from the name as passed in, before any .html suffix is added below.
		File aReportFile = new File(itsSelFileName);

		//If Lipid Structure needs to be generated
		if(theGenerateReportPeakListParam.getLipidStructure()) {

			// The suffix is added only when structures are requested. The image folder name is
			// taken from this name.
			if(!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML"))) {

				itsSelFileName = itsSelFileName + MenuBundle.getValue("DOT_HTML");

			}

			// This local hides the field of the same name, so the field is not set here. Example:
			// report.html gives the image folder report.
			String itsImgFilePath = "";

			if(itsSelFileName.contains(".")) {

				// The last dot is used, so a.b.html gives a.b. A dot in a parent folder with no
				// extension in the file name cuts at that parent's dot.
				itsImgFilePath = itsSelFileName.substring(0, itsSelFileName.lastIndexOf("."));

			} else {

				itsImgFilePath = itsSelFileName;
			}

			File aImageFolder = new File(itsImgFilePath);

			// Files left in the image folder are removed before new images are written. Subfolders
			// that still hold entries are not removed, because delete() fails on them.
			if(aImageFolder.exists()) {

				File[] aFilesArray = aImageFolder.listFiles();

				File aTempFile = null;

				// listFiles() gives null when the path is a plain file
				if(aFilesArray != null) {

					for(int j=0; j< aFilesArray.length; j++) {

						aTempFile = aFilesArray[j];
						aTempFile.delete();

					}
				}
			}

			// Images for the selected lipids go into the image folder. The two false flags are
			// passed as given.
			ReportMSAnnotation aReportMSAnnotation = new ReportMSAnnotation(itsImgFilePath,
					itsTopFrame,
					theLipidNoSet,
					theSelSNoLipidNoMap,
					theGenerateReportPeakListParam.getLipidStructure(),
					false,
					false);

			itsIsReportGenerated = aReportMSAnnotation.generateReport();
		}

		//If Image generation fails or Image is not generated.
		if(!itsIsReportGenerated) {

			theGenerateReportPeakListParam.setLipidStructure(false);
			itsIsReportGenerated = true;
		}

		//Create the Report after Image Generation		
		itsIsReportGenerated = writePeakListSearchResultsHTMLImageReport(theGenerateReportPeakListParam,
				aReportFile,
				theHeaderRowColNamesVec,
				theLipidOptionsColumnCount,
				thePeakListOptionsColumnCount,
				theCustomizedDataVector,
				thePeakListObj);

		return itsIsReportGenerated;
	}

}
