package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ExportMSAndMSMSDataResultsParams;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.ExportMSAndMSMSDataResultsDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.report.ReportMSMSAnnotation;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.JOptionPane;

public class ExportResultsManager {

	private TopFrame itsTopFrame;
	private Vector itsResultVector;

	public ExportResultsManager(final TopFrame theTopFrame) {

		itsTopFrame = theTopFrame;
	}

	/**
	 * Runs in two stages, each on its own thread behind a progress dialog. The first prepares the
	 * options dialog; the second writes the chosen report, then opens it and saves the parameters.
	 */
	public void exportMSAndMSMSDataResults() {

		ProfileTreeNode aSelectedNode = (ProfileTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
		int aProfileNo = aSelectedNode.getProfileNumber();
		String aProfileParentName = aSelectedNode.getParentName();
		List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
				.getProfileTypeInfoList(aProfileNo);
		// Index 1 of the profile type info list is taken as the file type, so the list must have
		// at least two entries.
		String aFileType = aProfileTypeInfoList.get(1).toString().trim();
		String aDataFilePath = System.getProperty("user.dir") + System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
				+ FileBundle.getValue("EXPORT_MS_MSMS_DATA_RESULTS_FILE");
		SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
				MSGBundle.getValue("LAUNCHING_COMPARE_MS_AND_MSMS_DATA_RESULTS_DLG_MSG"));
		aSLProgressBarDlg.disableStopOrCloseButton();
		ExportMSAndMSMSDataResultsDialogThread aExportMSAndMSMSDataResultsDialogThread = new ExportMSAndMSMSDataResultsDialogThread(
				aSLProgressBarDlg, aSelectedNode, aProfileNo, aProfileParentName, aFileType, aDataFilePath);

		Thread aProcessThread = new Thread(aExportMSAndMSMSDataResultsDialogThread);
		aProcessThread.start();
		// The worker's results are read right after this call returns, so they are only complete
		// if the worker has stored them before the progress dialog closes.
		aSLProgressBarDlg.showSLProgressBarDlg();
		Map aMSMSProfileNoProfileNameMZListMap = aExportMSAndMSMSDataResultsDialogThread.getMSMSProfileNoProfileNameMZListMap();
		ExportMSAndMSMSDataResultsDlg aExportMSAndMSMSDataResultsDlg = aExportMSAndMSMSDataResultsDialogThread.getExportMSAndMSMSDataResultsDlg();
		// A null dialog from the worker means no MS/MS search results, and the export stops with
		// an error.
		if (aExportMSAndMSMSDataResultsDlg != null) {
			// Only a return of 0 continues; any other value ends without exporting.
			if (aExportMSAndMSMSDataResultsDlg.showDlg() == 0) {
				ExportMSAndMSMSDataResultsParams aExportMSAndMSMSDataResultsParams = aExportMSAndMSMSDataResultsDlg.getExportMSAndMSMSDataResultsParameter();
				Map aMBYZProfileNoMap = aExportMSAndMSMSDataResultsDlg.getMBYZProfileNoMap();
				String aSelFilePath = aExportMSAndMSMSDataResultsParams.getFilePath();
				File aReportFile = new File(aSelFilePath);
				aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"),
						MenuBundle.getValue("GENERATING_REPORT"));
				ExportMSAndMSMSDataResultsThread aExportMSAndMSMSDataResultsThread = new ExportMSAndMSMSDataResultsThread(aSLProgressBarDlg,
						aExportMSAndMSMSDataResultsParams, aProfileNo, aReportFile, aFileType, aMBYZProfileNoMap, aMSMSProfileNoProfileNameMZListMap);

				aProcessThread = new Thread(aExportMSAndMSMSDataResultsThread);
				// The status text is set before the worker starts and is reset only when the
				// dialog closes itself after the run.
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
				aProcessThread.start();
				aSLProgressBarDlg.disableStopOrCloseButton();
				aSLProgressBarDlg.showSLProgressBarDlg();
				try {

					// A failed Excel or CSV export shows a "file is open" error. A failed HTML
					// export ends with no message.
					if (aExportMSAndMSMSDataResultsThread.getIsReportGenerated()) {

						if (aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
								|| aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE,
									JOptionPane.INFORMATION_MESSAGE);
						else
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE,
									JOptionPane.INFORMATION_MESSAGE);
						SiteLauncher.displaySite(aReportFile.getAbsolutePath());
						// Parameters are saved to the data file only after a successful export, so
						// a failed run leaves the last saved choices unchanged.
						writeObjectToFile(aExportMSAndMSMSDataResultsParams, aDataFilePath);
						System.gc();
					}
					else {
						if (aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
								|| aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
					}

				}
				catch (Exception theEx) {
					theEx.printStackTrace();
				}
			}

		}
		else {
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MSMS_SEARCH_RESULTS"), PApplication.APP_TITLE,
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Builds the export rows on a worker thread and writes them as an Excel/CSV or HTML report. It
	 * sets the flag that the caller reads once the progress dialog returns.
	 */
	private class ExportMSAndMSMSDataResultsThread implements Runnable {

		int aProfileNo;
		File aReportFile;
		String aFileType;
		/**
		 * Starts true so an HTML export that skips the lipid-structure step still writes its
		 * report at the check below.
		 */
		boolean aIsReportGenerated = true;
		SLProgressBarDlg aSLProgressBarDlg;
		Map aMBYZProfileNoMap, aMSMSProfileNoProfileNameMZListMap;
		ExportMSAndMSMSDataResultsParams aExportMSAndMSMSDataResultsParams;

		public ExportMSAndMSMSDataResultsThread(SLProgressBarDlg theDownLoadPrgDlg,
				ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams, int theProfileNo,
				File theReportFile, String theFileType, Map theMBYZProfileNoMap, Map theMSMSProfileNoProfileNameMZListMap) {
			aSLProgressBarDlg = theDownLoadPrgDlg;
			// The report progress dialog is made modal here, before the caller shows it.
			aSLProgressBarDlg.setModal(true);
			aFileType = theFileType;
			aProfileNo = theProfileNo;
			aReportFile = theReportFile;
			aMBYZProfileNoMap = theMBYZProfileNoMap;
			aExportMSAndMSMSDataResultsParams = theExportMSAndMSMSDataResultsParams;
			aMSMSProfileNoProfileNameMZListMap = theMSMSProfileNoProfileNameMZListMap;
		}

		public void run() {
			execute();
			// Option 2 returns at once, leaving the dialog without its finite bar, "completed"
			// message or Close button.
			if (aSLProgressBarDlg.getOption() == 2) {
				return;
			}
			else {
				aSLProgressBarDlg.setProgressBarFinite();
				aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			}
			// If the box is checked, the dialog closes by itself and the status bar goes back to
			// ready.
			if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
				aSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}

		private void execute() {
			String aMSColumnNames = getMSColNamesExportMSAndMSMSResults(aExportMSAndMSMSDataResultsParams, aFileType);
			String aMSMSColumnNames = getMSMSColNamesExportMSAndMSMSResults(aExportMSAndMSMSDataResultsParams);
			// The rows go into the enclosing itsResultVector field, not a local, so that field
			// holds the latest export's rows for the whole manager.
			itsResultVector = itsTopFrame.getLipidManager().getLipidModule().getMSAndMSMSDataSearchResultsDataVector(
					aExportMSAndMSMSDataResultsParams, aProfileNo, aMSMSProfileNoProfileNameMZListMap, aMSColumnNames,
					aMSMSColumnNames, aMBYZProfileNoMap, aFileType);

			if (aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
					|| aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
				aIsReportGenerated = writeMSAndMSMSDataResultsCSVXLSReport(aExportMSAndMSMSDataResultsParams, aFileType);
			}
			else {

				Set aLipidNoSet = itsTopFrame.getLipidManager().getLipidModule().getExportLipidNoSet();
				Map aExportSelRowIndexLipidNoMap = itsTopFrame.getLipidManager().getLipidModule().getExportSelRowIndexLipidNoMap();

				String aSelFilePath = aReportFile.toString();
				// Adds the HTML suffix when missing, so the image base path is taken from an HTML
				// name.
				if (!aSelFilePath.endsWith(MenuBundle.getValue("DOT_HTML")))
					aSelFilePath += MenuBundle.getValue("DOT_HTML");
				// Keeps everything before the last dot, e.g. "out/rep" becomes "out/rep.html" and
				// then "out/rep". The appended suffix guarantees a dot, so lastIndexOf never
				// returns -1 here.
				String aImgFilePath = aSelFilePath.substring(0, aSelFilePath.lastIndexOf("."));
				// Lipid structure images are generated only when requested; their result decides
				// whether the HTML report is written.
				if (aExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidStructure())
				{
					ReportMSMSAnnotation aReportLipids = new ReportMSMSAnnotation(aImgFilePath, itsTopFrame, aLipidNoSet,
							aExportSelRowIndexLipidNoMap, aExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidStructure(), false, false);
					aIsReportGenerated = aReportLipids.generateReport();
				}
				if (aIsReportGenerated) {
					writeMSAndMSMSDataResultsHTMLImageReport(aReportFile, aExportMSAndMSMSDataResultsParams, aImgFilePath, aFileType);
				}
			}
		}

		private String getMSColNamesExportMSAndMSMSResults(ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams, String theFileType) {
			StringBuffer aMSColumnNamesStrBuffer = new StringBuffer("");
			// MBYZ is always added, so the trim below always has at least "MBYZ, " to cut and the
			// result is never shorter than "MBYZ".
			aMSColumnNamesStrBuffer.append("MBYZ, ");
			if (theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity()) {
				aMSColumnNamesStrBuffer.append("INTENSITY, ");
			}
			if (theExportMSAndMSMSDataResultsParams.getMSChargeState()) {
				aMSColumnNamesStrBuffer.append("CHARGE_STATE, ");
			}
			// Retention and drift time columns are offered only for the MSE file type and are
			// ignored for others even when selected.
			if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime()) {
					aMSColumnNamesStrBuffer.append("RETENTION_TIME, ");
				}
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime()) {
					aMSColumnNamesStrBuffer.append("DRIFT_TIME, ");
				}
			}
			// drop the trailing ", "
			aMSColumnNamesStrBuffer.delete(aMSColumnNamesStrBuffer.length() - 2, aMSColumnNamesStrBuffer.length());

			return aMSColumnNamesStrBuffer.toString();
		}

		private String getMSMSColNamesExportMSAndMSMSResults(ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams) {
			StringBuffer aMSMSColumnNamesStrBuffer = new StringBuffer("");
			if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank()) {
				aMSMSColumnNamesStrBuffer.append("M.RANK, ");
			}
			if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore()) {
				aMSMSColumnNamesStrBuffer.append("M.SCORE, ");
			}
			// LIPIDID is always present, whatever the MS/MS options are.
			aMSMSColumnNamesStrBuffer.append("M.LIPIDID, ");
			if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz()) {
				aMSMSColumnNamesStrBuffer.append("M.THEORETICALMBYZ, ");
			}
			if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory()) {
				aMSMSColumnNamesStrBuffer.append("L.CATEGORY, ");
			}
			if (theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation()) {
				aMSMSColumnNamesStrBuffer.append("L.ABBREVIATION, ");
			}
			if (theExportMSAndMSMSDataResultsParams.getIsMsMsNameWithoutDb()) {
				aMSMSColumnNamesStrBuffer.append("L.NAMEWITHOUTDB, ");
			}
			if (theExportMSAndMSMSDataResultsParams.getIsMsMsShortName()) {
				aMSMSColumnNamesStrBuffer.append("L.SHORTNAME, ");
			}
			if (theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond()) {
				// Carbon and double-bond counts are always exported as a pair.
				aMSMSColumnNamesStrBuffer.append("L.CARBON_COUNT, ");
				aMSMSColumnNamesStrBuffer.append("L.DOUBLEBOND_COUNT, ");
			}
			// These three columns close every list. The last one has no trailing separator, so
			// unlike the MS list nothing needs trimming.
			aMSMSColumnNamesStrBuffer.append("M.COMPOSITION, ");
			aMSMSColumnNamesStrBuffer.append("M.ADDUCT, ");
			aMSMSColumnNamesStrBuffer.append("M.LIPIDNO");

			return aMSMSColumnNamesStrBuffer.toString();
		}

		private boolean getIsReportGenerated() {
			return aIsReportGenerated;
		}
	}

}
