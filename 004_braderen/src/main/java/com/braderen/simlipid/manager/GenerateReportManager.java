package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.ExportMSDataHighlightedResultsParam;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.GenerateReportMSMSDataParameters;
import com.braderen.simlipid.data.GenerateReportParam;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.GenerateReportMSDataResultsDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.report.ReportMSAnnotation;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;

public class GenerateReportManager extends AbstractManager {
	private TopFrame itsTopFrame;
	
	private Vector itsResultVector;
	private Vector itsDataVector;	
	private Map itsSelRowMap;
	private Map itsLipidNoMZIntensityDetailsMap;
	private Map itsLipidNoAbbrMap;
	private Map itsMSIndexLipidNoMap;
	private Map itsMSMSIndexLipidNoMap;
	private Map itsLipidNoExportLipidInfoMap;
	
	private String itsSelFileName;
	private String itsImgFilePath;
	
	private GenerateReportMSMSDataParameters itsGenerateReportMSMSDataParameters;
	private ExportMSDataHighlightedResultsParam itsExportMSDataHighlightedResultsParam;
	private GenerateHtpReportParameters itsGenerateReportHTPSearchResultsParam;
	private int itsRowCounter;

	
	public GenerateReportManager(TopFrame theTopFrame) {
		super(theTopFrame);
		
		itsTopFrame = theTopFrame;
	}

	public void generateMSDataSearchResultsReport() {
		int aProfileNumber = -1;
		// The profile number comes from whichever tree node is active: a selected profile node, or
		// otherwise the LC-MS data analysis node of the active frame.
		if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
			aProfileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
		} else {
			aProfileNumber = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
		}

		boolean isRetentionDriftTimeAvailable = false;
		List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aProfileNumber);
		// Retention and drift time columns are shown only when the profile type code is 4 and its
		// filter name matches the MSE file filter; any other profile omits them from the report.
		if((((Integer) aProfileTypeInfoList.get(0)).intValue() == 4) && (aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))) {
			isRetentionDriftTimeAvailable = true;
		}

		SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
		aSLProgressBarDlg.disableStopOrCloseButton();
		GenerateReportMSDataResultsThread aGenerateReportMSDataResultsThread = new GenerateReportMSDataResultsThread(aSLProgressBarDlg, aProfileNumber, isRetentionDriftTimeAvailable);
		Thread aProcessThread = new Thread(aGenerateReportMSDataResultsThread);
		aProcessThread.start();
		// This call is expected to block until the worker thread closes the dialog; the results
		// dialog read next is created by that thread, so reading it earlier could find it not yet
		// built.
		aSLProgressBarDlg.showSLProgressBarDlg();
		
		GenerateReportMSDataResultsDlg aGenerateReportMSDataResultsDlg = aGenerateReportMSDataResultsThread.getGenerateReportMSDataResultsDlg();
		int aOption = aGenerateReportMSDataResultsDlg.showDlg();

		File aReportFile = null;

		if(aOption == JOptionPane.OK_OPTION) {
			itsSelFileName = aGenerateReportMSDataResultsDlg.getReportFilePath();

			// A missing HTML extension is appended so the written file and the launched page share
			// one name; a name that already ends with it is left unchanged.
			if(!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML"))) {
				itsSelFileName += MenuBundle.getValue("DOT_HTML");
			}

			// The suffix step above guarantees a dot, so this branch always strips the ".html"
			// ending, giving the base path for report images, e.g. "out/report.html" becomes
			// "out/report".
			if(itsSelFileName.contains(".")) {
				itsImgFilePath = itsSelFileName.substring(0, itsSelFileName.lastIndexOf("."));
			} else {
				itsImgFilePath = itsSelFileName;
			}

			GenerateReportParam aGenerateReportParam = aGenerateReportMSDataResultsDlg.getGenerateReportParam();

			boolean aIsImageToBeCreated = aGenerateReportParam.getLipidStructure();
			boolean aIsSpectrumToBeCreated = aGenerateReportParam.getMassSpectrum();

			ReportMSAnnotation aReportLipids = new ReportMSAnnotation(itsImgFilePath, itsTopFrame, aGenerateReportMSDataResultsDlg.getSelectedLipidNoSet(), aGenerateReportMSDataResultsDlg.getSelectedRowNoLipidNoMap(), aIsImageToBeCreated, aIsSpectrumToBeCreated, true);
			boolean isReoprtToBeGenerated = aReportLipids.generateReport();

			try {
				// Nothing is written, saved or launched when the annotation step reports failure,
				// and no message is shown in that case.
				if(isReoprtToBeGenerated) {
					aReportFile = new File(itsSelFileName);
					writeMSHTMLImageReport(aReportFile, isRetentionDriftTimeAvailable, aGenerateReportMSDataResultsDlg.getTableModel().getDataVector(), aGenerateReportMSDataResultsDlg.getSelectedRowNoLipidNoMap(), aGenerateReportParam);  // selected row No.
					// The chosen report settings are saved after the HTML is written, so a failure
					// while writing leaves the previous settings in place.
					writeObjectToFile(aGenerateReportParam, getMSDataFilePath());
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

					SiteLauncher.displaySite(aReportFile.getAbsolutePath());
				}

				// This runs only when no exception occurred; a failure skips it and is only
				// printed, so the user sees no error dialog.
				System.gc();
			} catch(Exception theEx) {
				theEx.printStackTrace();
			}
		}
	}
	
	/**
	 * This method export MS data highlighted search results
	 * 
	 * @param theExportMSDataHighlightedResultsParam
	 * @param theProfileNo
	 * @param theResultVector
	 * @param theDataVector
	 * @param theExportMSDataHighlightedResultsFilePath
	 * @param theSelFileName
	 * @param theIsRetentionDriftTimeAvailable
	 */
	public void exportMSDataHighlightedSearchResults(ExportMSDataHighlightedResultsParam theExportMSDataHighlightedResultsParam, int theProfileNo, Vector theResultVector, Vector theDataVector, String theExportMSDataHighlightedResultsFilePath, String theSelFileName, boolean theIsRetentionDriftTimeAvailable) {
		itsSelFileName = theSelFileName;
		
		if(!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML"))) {
			itsSelFileName += MenuBundle.getValue("DOT_HTML");
		}

		if(itsSelFileName.contains(".")) {
			itsImgFilePath = itsSelFileName.substring(0, itsSelFileName.lastIndexOf("."));
		} else {
			itsImgFilePath = itsSelFileName;
		}

		itsResultVector = theResultVector;
		itsDataVector = theDataVector;
		
		itsSelRowMap = new LinkedHashMap();
		Set aLipidNoSet = new HashSet();

		// Rows are walked by result count while read from the data vector, so both vectors must
		// have at least that many entries. Column 0 holds the selection flag and column 5 the
		// lipid number.
		for(int i = 0; i < theResultVector.size(); i++) {
			Vector aRowDataVector = (Vector) itsDataVector.get(i);

			if(((Boolean) aRowDataVector.get(0)).booleanValue()) {  // selected row No.
				// The map keeps row order, keyed by row index; the lipid set drops duplicates when
				// several rows share one lipid.
				itsSelRowMap.put(new Integer(i), aRowDataVector.get(5));
				aLipidNoSet.add(aRowDataVector.get(5));  // selected lipid No.
			}
		}
		
		itsLipidNoExportLipidInfoMap = itsTopFrame.getLipidManager().getLipidModule().getLipidNoExportLipidInfoMap(new ArrayList(aLipidNoSet), theExportMSDataHighlightedResultsParam, 1);
		itsExportMSDataHighlightedResultsParam = theExportMSDataHighlightedResultsParam;

		boolean aIsImageToBeCreated = itsExportMSDataHighlightedResultsParam.getLipidStructure();
		// Spectra are never drawn for a highlighted results export; only structure images follow
		// the parameter.
		boolean aIsSpectrumToBeCreated = false;
		
		ReportMSAnnotation aReportLipids = new ReportMSAnnotation(itsImgFilePath, itsTopFrame, aLipidNoSet, itsSelRowMap, aIsImageToBeCreated, aIsSpectrumToBeCreated, true);
		boolean isReoprtToBeGenerated = aReportLipids.generateReport();

		try {
			if(isReoprtToBeGenerated) {
				File aReportFile = new File(itsSelFileName);
				writeMSHighlightedResultsHTMLImageReport(aReportFile, theIsRetentionDriftTimeAvailable);
				writeObjectToFile(itsExportMSDataHighlightedResultsParam, theExportMSDataHighlightedResultsFilePath);
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

				SiteLauncher.displaySite(aReportFile.getAbsolutePath());
			}

			System.gc();
		} catch(Exception theEx) {
			theEx.printStackTrace();
			
			//Setting back to null.
			itsLipidNoExportLipidInfoMap = null;
		}
	}

}
