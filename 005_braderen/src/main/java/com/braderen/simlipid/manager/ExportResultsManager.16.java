package com.braderen.simlipid.manager;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.report.ReportWriter;
import com.braderen.simlipid.data.ExportMSAndMSMSSetData;
import com.braderen.simlipid.data.ExportRTAlignmentMSMSSearchResultsParams;
import com.braderen.simlipid.data.ExportResultsParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.ExportRTAlignmentMSMSSetResultsDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.io.File;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExportResultsManager {
	private TopFrame itsTopFrame;
		
	private class ExportMSAndMSMSSetResultsThread implements Runnable {
		
		/**
		 * Writes one tab-separated report: a first header row naming the two profiles, a second
		 * row of column titles, then one line per result row with the first profile's columns, the
		 * shared lipid columns and the second profile's columns. The same headers are also
		 * collected for setHeadersNameList so both outputs keep the same column layout.
		 */
		private void writeMSAndMSMSSetMSMSResultsCSVXLSReport(ResultSet theResultSet,
				ExportResultsParameters theExportSearchResultsParam,
				ReportWriter reportWriterObj,ExportMSAndMSMSSetData theExportMSAndMSMSSetDataObj)
		{
			try {
				DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
				String aTabSeparator = new  String("\t");
				List<List<String>>headersNameListL = new ArrayList<List<String>>();
				List<String> firstRowHeadersNameListL = new ArrayList<String>();
				List<String> secondRowHeadersNameListL = new ArrayList<String>();
				// Every header cell added to the first row must match a column in the second row,
				// or the second profile's name will sit over the wrong column.
				reportWriterObj.write((theExportMSAndMSMSSetDataObj.getProfileOneName())+aTabSeparator);
				firstRowHeadersNameListL.add((theExportMSAndMSMSSetDataObj.getProfileOneName())+aTabSeparator);
				// One blank cell for each optional first-profile column after experimental m/z.
				// Experimental m/z already has the cell holding the profile name, so it needs no
				// extra pad.
				if(theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz()){
					reportWriterObj.write(aTabSeparator);
					firstRowHeadersNameListL.add(aTabSeparator);
					}
				if(theExportSearchResultsParam.getIsToExportMsmsDeltaMass()){
					reportWriterObj.write(aTabSeparator);
					firstRowHeadersNameListL.add(aTabSeparator);
					}
				if(theExportSearchResultsParam.getIsToExportMsmsLipidRank()){
					reportWriterObj.write(aTabSeparator);
					firstRowHeadersNameListL.add(aTabSeparator);
					}
				if(theExportSearchResultsParam.getIsToExportMsmsLipidScore()){
					reportWriterObj.write(aTabSeparator);
					firstRowHeadersNameListL.add(aTabSeparator);
					}
				reportWriterObj.write(MenuBundle.getValue("IDENTIFIED_LIPIDS")+aTabSeparator);
				firstRowHeadersNameListL.add(MenuBundle.getValue("IDENTIFIED_LIPIDS")+aTabSeparator);
				// These two blanks, together with the IDENTIFIED_LIPIDS cell, cover the three
				// fixed lipid columns: id, composition and mass.
				reportWriterObj.write(aTabSeparator);
				firstRowHeadersNameListL.add(aTabSeparator);
				reportWriterObj.write(aTabSeparator);
				firstRowHeadersNameListL.add(aTabSeparator);
				// Two pads match the carbon count and double bond count columns, which are only
				// written when this option is set.
				if(theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond()){
					reportWriterObj.write(aTabSeparator);
					reportWriterObj.write(aTabSeparator);
					firstRowHeadersNameListL.add(aTabSeparator);
					firstRowHeadersNameListL.add(aTabSeparator);
				}
				reportWriterObj.write(theExportMSAndMSMSSetDataObj.getProfileTwoName());
				firstRowHeadersNameListL.add(theExportMSAndMSMSSetDataObj.getProfileTwoName());
				reportWriterObj.newLine();
				float aFirstExperimentalMByZ = 0.0F;
				float aSecondExperimentalMByZ = 0.0F;
				MsmsSearchParameters aFirstMSMSDataSearchParameters = null;
				MsmsSearchParameters aSecondMSMSDataSearchParameters = null;
				// Search parameters are loaded only when a value from them is needed: the
				// precursor m/z for the experimental columns, or the precursor unit for the delta
				// mass headers.
				if(theExportSearchResultsParam.getIsToExportMsmsExperimentalMz() || theExportSearchResultsParam.getIsToExportMsmsDeltaMass())
				{
					aFirstMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoOne(), 8);
					aSecondMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoTwo(), 8);
					if(theExportSearchResultsParam.getIsToExportMsmsExperimentalMz())
					{
						// Rounding through "0.####" keeps at most four decimals, for example
						// 760.58512 becomes 760.5851. The value is the same on every row, so it is
						// computed once here.
						aFirstExperimentalMByZ = Float.parseFloat(aDecimalFormat.format(aFirstMSMSDataSearchParameters.getPrecursorIonMzValue()));
						aSecondExperimentalMByZ = Float.parseFloat(aDecimalFormat.format(aSecondMSMSDataSearchParameters.getPrecursorIonMzValue()));
					}
				}
				if(theExportSearchResultsParam.getIsToExportMsmsExperimentalMz()){
					reportWriterObj.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ")+aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ")+aTabSeparator);
				}
				if(theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz()){
					reportWriterObj.write(MenuBundle.getValue("THEORETICAL_MBYZ")+aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("THEORETICAL_MBYZ")+aTabSeparator);
				}
				if(theExportSearchResultsParam.getIsToExportMsmsDeltaMass()){
					// The unit stays empty when parameters were not loaded, giving a header such
					// as "(...)" with nothing inside the brackets.
					String aErrTolUnit = "";
					if(aFirstMSMSDataSearchParameters != null)
					{
						aErrTolUnit = aFirstMSMSDataSearchParameters.getPrecursorIonUnit();
					}
					reportWriterObj.write(MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")"+aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")"+aTabSeparator);
				}
				if(theExportSearchResultsParam.getIsToExportMsmsLipidRank()){
					reportWriterObj.write(MenuBundle.getValue("RANK")+aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("RANK")+aTabSeparator);
				}
				if(theExportSearchResultsParam.getIsToExportMsmsLipidScore()){
					reportWriterObj.write(MenuBundle.getValue("SCORE")+aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("SCORE")+aTabSeparator);
				}
				reportWriterObj.write(MenuBundle.getValue("LIPID_ID_LBL")+aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("LIPID_ID_LBL")+aTabSeparator);
				reportWriterObj.write(MenuBundle.getValue("CHEMICAL_COMPOSITION")+aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("CHEMICAL_COMPOSITION")+aTabSeparator);
				reportWriterObj.write(MenuBundle.getValue("LIPIDMASS")+aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("LIPIDMASS")+aTabSeparator);
				if(theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond())
				{
					reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_CARBON")+aTabSeparator);
					reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")+aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_CARBON")+aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")+aTabSeparator);
				}
				// The second profile's columns repeat the first profile's optional columns in the
				// same order, and the data rows must follow that order too.
				if(theExportSearchResultsParam.getIsToExportMsmsExperimentalMz()){
					reportWriterObj.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ")+aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ")+aTabSeparator);
				}
				if(theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz()){
					reportWriterObj.write(MenuBundle.getValue("THEORETICAL_MBYZ")+aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("THEORETICAL_MBYZ")+aTabSeparator);
				}
				if(theExportSearchResultsParam.getIsToExportMsmsDeltaMass()){
					String aErrTolUnit = "";
					if(aSecondMSMSDataSearchParameters != null)
					{
						aErrTolUnit = aSecondMSMSDataSearchParameters.getPrecursorIonUnit();
					}
					reportWriterObj.write(MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")"+aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")"+aTabSeparator);
				}
				if(theExportSearchResultsParam.getIsToExportMsmsLipidRank()){
					reportWriterObj.write(MenuBundle.getValue("RANK")+aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("RANK")+aTabSeparator);
				}
				if(theExportSearchResultsParam.getIsToExportMsmsLipidScore()){
					reportWriterObj.write(MenuBundle.getValue("SCORE")+aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("SCORE")+aTabSeparator);
				}
				headersNameListL.add(firstRowHeadersNameListL);
				headersNameListL.add(secondRowHeadersNameListL);
				reportWriterObj.setHeadersNameList(headersNameListL);

				reportWriterObj.newLine();
				// The first row is written from the current cursor position without advancing it.
				int aCounter = 1;
				// The loop runs its body once before calling next(), so the caller must pass a
				// result set already positioned on the first row; an empty or unpositioned set
				// makes the first column reads throw, which ends in the catch below.
				while(aCounter == 1 || theResultSet.next()){
					aCounter++;
					if(theExportSearchResultsParam.getIsToExportMsmsExperimentalMz()){
						reportWriterObj.write(aFirstExperimentalMByZ+aTabSeparator);
					}
					if(theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz()){
						// Columns with suffix 1 belong to the first profile, and unsuffixed
						// columns belong to the second.
						reportWriterObj.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("THEORETICALMBYZ1")))+aTabSeparator);
					}
					if(theExportSearchResultsParam.getIsToExportMsmsDeltaMass()){
						reportWriterObj.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1")))+aTabSeparator);
					}
					if(theExportSearchResultsParam.getIsToExportMsmsLipidRank()){
						reportWriterObj.write(theResultSet.getInt("RANK1")+aTabSeparator);
					}
					if(theExportSearchResultsParam.getIsToExportMsmsLipidScore()){
						reportWriterObj.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("SCORE1")))+aTabSeparator);
					}
								reportWriterObj.write(theResultSet.getString("LIPIDID")+aTabSeparator);
								reportWriterObj.write(theResultSet.getString("COMPOSITION")+aTabSeparator);
								reportWriterObj.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble(("MASS"))))+aTabSeparator);
								if(theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond())
								{
									// A negative count is written as an empty cell, so the columns
									// stay aligned while the value is left out.
									if(theResultSet.getInt("CARBON_COUNT")>-1)
										reportWriterObj.write(theResultSet.getInt("CARBON_COUNT")+aTabSeparator);
									else
										reportWriterObj.write(aTabSeparator);

									if(theResultSet.getInt("DOUBLEBOND_COUNT")>-1)
										reportWriterObj.write(theResultSet.getInt("DOUBLEBOND_COUNT")+aTabSeparator);
									else
										reportWriterObj.write(aTabSeparator);
								}
							if(theExportSearchResultsParam.getIsToExportMsmsExperimentalMz()){
								reportWriterObj.write(aSecondExperimentalMByZ+aTabSeparator);
							}
							if(theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz()){
								reportWriterObj.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("THEORETICALMBYZ")))+aTabSeparator);
							}
							if(theExportSearchResultsParam.getIsToExportMsmsDeltaMass()){
								reportWriterObj.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")))+aTabSeparator);
							}
							if(theExportSearchResultsParam.getIsToExportMsmsLipidRank()){
								reportWriterObj.write(theResultSet.getInt("RANK")+aTabSeparator);
							}
							if(theExportSearchResultsParam.getIsToExportMsmsLipidScore()){
								reportWriterObj.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("SCORE")))+aTabSeparator);
							}
							reportWriterObj.newLine();
				}
				// Two blank lines end this block of the report.
				reportWriterObj.newLine();
				reportWriterObj.newLine();
			}
			catch (Exception theEx) {
				theEx.printStackTrace();
			}
		}
	}

	/**
	 * Builds the RT alignment export dialog off the calling thread, then updates the progress
	 * dialog. The dialog is created only when at least one parent name is found; otherwise the
	 * getter returns null.
	 */
	private class ShowRTAlignmentMSMSResultExportDlgPrgBarClass implements Runnable{
		SLProgressBarDlg itsSLProgressBarDlg;
		String itsFileType = "";
		ExportRTAlignmentMSMSSetResultsDlg itsExportRTAlignmentMSMSSetResultsDlg = null;
		List itsNoParentProfileNameList = null;
		ShowRTAlignmentMSMSResultExportDlgPrgBarClass(SLProgressBarDlg theSLProgressBarDlg, String theFileType){
			itsSLProgressBarDlg = theSLProgressBarDlg;
			itsFileType = theFileType;
		}
		public void run() {
			// Passed to the module to be filled with names of profiles that have no parent, and
			// read back through getNoParentProfileNameList.
			itsNoParentProfileNameList = new ArrayList();
			List aFileNamesList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).
					getRetentionTimeAlignmentParentNamesList(itsFileType, 8, itsNoParentProfileNameList);
			if(aFileNamesList.size() > 0)
			{
				itsExportRTAlignmentMSMSSetResultsDlg = new ExportRTAlignmentMSMSSetResultsDlg(itsTopFrame
					, FileBundle.getValue("EXPORT_RT_ALIGNMENT_DIALOG_HELP_FILE")
					, aFileNamesList , itsFileType, itsNoParentProfileNameList);
			}
			// Option 2 leaves the progress dialog untouched and returns, so no completion state is
			// shown.
			if(itsSLProgressBarDlg.getOption() == 2){
				return;
			}
			itsSLProgressBarDlg.setProgressBarFinite();
			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// The dialog is disposed of right away only when its check box is selected; otherwise
			// it stays open with a Close button.
			if(itsSLProgressBarDlg.getIsCheckBoxSelected()){
				itsSLProgressBarDlg.dispose();
			}
		}

		public ExportRTAlignmentMSMSSetResultsDlg getExportRTAlignmentMSMSSetResultsDlg() {
			return itsExportRTAlignmentMSMSSetResultsDlg;
		}
		public List getNoParentProfileNameList() {
			return itsNoParentProfileNameList;
		}
	}
	
	private class ExportRTAlignedMSMSSearchResultsThread implements Runnable {
		SLProgressBarDlg itsSLProgressBarDlg;
		ExportRTAlignmentMSMSSearchResultsParams itsExportRTAlignmentMSMSSearchResultsParams;
		File itsReportFile;
		File itsImageOutputFolder;
		StringBuffer itsNoResultsMatchedStrBuffer;
		boolean itsIsResultsMatched;
		boolean itsIsReportGenerated = true;
		boolean itsIsLipidMass;
		boolean itsIsChemicalComposition;
		boolean itsIsMByZ;
		boolean itsIsIntensity;
		boolean itsIsDeltaMass;
		boolean itsIsLipidRank;
		boolean itsIsLipidScore;
		boolean itsIsCarbonDoubleBondCount;
		boolean itsIsLipidStructure;
		boolean itsIsMatchedFragments;
		boolean itsIsDoubleBonds;
		boolean itsIsTripleBonds;
		boolean itsIsMainClass;
		boolean itsIsSubClass;
		boolean itsIsCategory;
		boolean itsIsAbbreviation;
		boolean itsIsCarbonCarbonDoubleBond;
		boolean itsIsKEGGID;
		boolean itsIsIncludeOnlyTopRankStructure ;
		private boolean isNameWithoutDb ;
		private boolean isShortName;
		String itsFileOneName = "";
		String itsFileTwoName = "";
		String itsImgFilePath = "";
		String itsFileType = "";
		List itsNoParentProfileNameList;
		int itsIntensityType;
		HSSFWorkbook itsWorkbook = null;
		HSSFSheet itsSheet = null;
			
		/**
		 * The progress dialog is made modal here, before the thread runs.
		 */
		public ExportRTAlignedMSMSSearchResultsThread(SLProgressBarDlg theDownLoadPrgDlg
				, ExportRTAlignmentMSMSSearchResultsParams theRTAlignmentMSMSSearchResultsParams
				, File theReportFile, List theNoParentProfileNameList, String theFileType){
			itsSLProgressBarDlg = theDownLoadPrgDlg;
			itsSLProgressBarDlg.setModal(true);	
			itsExportRTAlignmentMSMSSearchResultsParams = theRTAlignmentMSMSSearchResultsParams;
			itsReportFile = theReportFile;
			itsNoParentProfileNameList = theNoParentProfileNameList;
			itsIsResultsMatched = false;
			itsNoResultsMatchedStrBuffer= new StringBuffer("");
			itsFileType = theFileType;
		}
		
		public void run() {
			execute();
			// Option 2 returns right after execute without marking completion or resetting the
			// status bar.
			if(itsSLProgressBarDlg.getOption() == 2){
				return;
			}
			itsSLProgressBarDlg.setProgressBarFinite();
			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// The status bar goes back to READY only when the dialog is closed automatically.
			if(itsSLProgressBarDlg.getIsCheckBoxSelected()){
				itsSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
			
		}
		
	}

}
