package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.simlipid.data.ExportRTAlignmentMSMSSearchResultsParams;
import com.braderen.simlipid.data.ExportResultsParameters;
import com.braderen.simlipid.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.ExportMSAndMSMSSetResultsDlg;
import com.braderen.simlipid.gui.ExportProfiledMSSpectraSetResultsDlg;
import com.braderen.simlipid.gui.ExportRTAlignmentMSMSSetResultsDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.awt.Cursor;
import java.io.File;
import java.io.FilenameFilter;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the three export flows. Each one loads its dialog on a worker while a progress dialog is
 * shown, shows the export dialog, then generates the report on a second worker. Results are read
 * from the worker objects only after showSLProgressBarDlg returns.
 */
public class ExportResultsManager {
	private TopFrame topFrame;

	/**
	 * Exports combined MS and MS/MS set results. If the dialog is accepted (showDlg() == 0), it
	 * writes the report and, on success, saves the chosen parameters to the data file path.
	 */
	public void exportMSAndMSMSSetsResults() {
		// Built as <user.dir>/<DATA_FILES_FOLDER>/<EXPORT_MS_MSMS_SET_RESULTS_FILE>. The same path
		// is passed to the dialog loader and later used by writeObjectToFile.
		String dataFilePath = System.getProperty("user.dir")
				+ System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("EXPORT_MS_MSMS_SET_RESULTS_FILE");
		SLProgressBarDlg slProgressBarDlg = new SLProgressBarDlg(
				this.topFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
				MSGBundle
				.getValue("LAUNCHING_COMPARE_MULTIPLE_DATA_SET_RESULTS_DLG_MSG"));
		// No stop or close button, so the progress dialog can only end through the worker.
		slProgressBarDlg.disableStopOrCloseButton();
		ExportMSAndMSMSSetsResultsDialogThread exportMsAndMsmsSetsResultsDialogThread = new ExportMSAndMSMSSetsResultsDialogThread(
				slProgressBarDlg, dataFilePath);
		Thread processThread = new Thread(exportMsAndMsmsSetsResultsDialogThread);
		processThread.start();
		slProgressBarDlg.showSLProgressBarDlg();
		// Read after the progress dialog returns. A null dialog means no search results were
		// available.
		ExportMSAndMSMSSetResultsDlg exportMsAndMsmsSetResultsDlg = exportMsAndMsmsSetsResultsDialogThread
				.getExportMSAndMSMSSetResultsDlg();
		if (exportMsAndMsmsSetResultsDlg == null) {
			JOptionPane.showMessageDialog(this.topFrame,
					MSGBundle.getValue("NO_SEARCH_RESULTS"),
					PApplication.APP_TITLE, 0);
			return;
		}
		if (exportMsAndMsmsSetResultsDlg.showDlg() == 0) {
			try {
				ExportResultsParameters exportSearchResultsParam = exportMsAndMsmsSetResultsDlg
						.getExportMSAndMSMSSetResultsParameter();
				File reportFile = new File(exportSearchResultsParam
						.getFilePath());
				// A new progress dialog is used for generation; the launch dialog is not reused.
				slProgressBarDlg = new SLProgressBarDlg(this.topFrame,
						MSGBundle.getValue("GENERATE_REPORT"),
						MenuBundle.getValue("GENERATING_REPORT"));
				ExportMSAndMSMSSetResultsThread exportMsAndMsmsSetResultsThread = new ExportMSAndMSMSSetResultsThread(
						slProgressBarDlg, exportSearchResultsParam, reportFile,
						exportMsAndMsmsSetResultsDlg
						.getSelectedSetsDataObjectList());
				 processThread = new Thread(exportMsAndMsmsSetResultsThread);

				this.topFrame.getStatusBar().setStatusBarLbl(
						MSGBundle
						.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
				processThread.start();
				slProgressBarDlg.disableStopOrCloseButton();
				slProgressBarDlg.showSLProgressBarDlg();
				// For Excel and CSV, a report that was not generated is reported as the file being
				// open. The method then returns before any result handling or parameter saving.
				if ((exportSearchResultsParam.getFileExtensionType().equals(
						MenuBundle.getValue("MICROSOFT_EXCEL")))
						|| (exportSearchResultsParam.getFileExtensionType()
								.equals(MenuBundle.getValue("CSV_FILE_FORMAT")))) {

					if (!(exportMsAndMsmsSetResultsThread
							.getIsReportGenerated())) {
						JOptionPane.showMessageDialog(this.topFrame, MSGBundle
								.getValue("FILE_IS_OPEN"),
								PApplication.APP_TITLE, 0);
						return;
					}
				}

				// trim() makes a whitespace-only list count as empty, so the log window is not
				// opened for it.
				String noResultsMatchedString = exportMsAndMsmsSetResultsThread
						.getNoResultsMatchedString().trim();

				if (exportMsAndMsmsSetResultsThread.getIsResultsMatched()) {

					if ((exportSearchResultsParam.getFileExtensionType()
							.equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
							|| (exportSearchResultsParam.getFileExtensionType()
									.equals(MenuBundle
											.getValue("CSV_FILE_FORMAT")))) {

						JOptionPane.showMessageDialog(this.topFrame, MSGBundle
								.getValue("RESULTS_EXPORTED"),
								PApplication.APP_TITLE, 1);
					} else
						JOptionPane.showMessageDialog(this.topFrame, MSGBundle
								.getValue("GENERATE_REPORT_EXPORTED"),
								PApplication.APP_TITLE, 1);
					// Unmatched entries replace the shared message document's contents before the
					// log is shown.
					if (noResultsMatchedString.length() > 0) {
						ViewLog viewLog = new ViewLog(this.topFrame);
						PApplication.itsMessageDoc.clear();
						PApplication.itsMessageDoc
								.insertNormalMsg(MSGBundle
										.getValue("EXPORT_COMBINED_MSANDMSMS_NO_RESULTS_MATCH")
										+ "\n" + noResultsMatchedString);

						viewLog.showLog(false);
					}
					SiteLauncher.displaySite(reportFile.getAbsolutePath());

					// Parameters are persisted only when results matched. A run with no match
					// leaves the saved file unchanged.
					writeObjectToFile(exportSearchResultsParam,
							dataFilePath);
				} else {

					if (noResultsMatchedString.length() > 0) {
						ViewLog viewLog = new ViewLog(this.topFrame);
						PApplication.itsMessageDoc.clear();
						PApplication.itsMessageDoc
								.insertNormalMsg(MSGBundle
										.getValue("EXPORT_COMBINED_MSANDMSMS_NO_RESULTS_MATCH")
										+ "\n" + noResultsMatchedString);

						viewLog.showLog(false);
					}
				}

			} catch (Exception exe) {
				exe.printStackTrace();
			}
		}
	}



	/**
	 * Exports profiled MS spectra. Each run writes into a new numbered report folder under
	 * SIMLIPID_RESULTS_FOLDER.
	 */
	public void exportProfiledMSSpectraSetResults() {
		SLProgressBarDlg slProgressBarDlg = new SLProgressBarDlg(this.topFrame, 

				MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle
				.getValue("LAUNCHING_COMPARE_PROFILED_MS_SPECTRA_DLG_MSG"));  

		slProgressBarDlg.disableStopOrCloseButton();


		ExportProfiledMSSpectraDialogThread exportProfiledMsSpectraDialogThread = new ExportProfiledMSSpectraDialogThread(
				slProgressBarDlg); 

		Thread processThread = new Thread(exportProfiledMsSpectraDialogThread); 
		processThread.start();


		slProgressBarDlg.showSLProgressBarDlg(); 


		ExportProfiledMSSpectraSetResultsDlg exportProfiledMsSpectraSetResultsDlg = exportProfiledMsSpectraDialogThread
				.getExportProfiledMSSpectraDlg();
		if (exportProfiledMsSpectraSetResultsDlg == null) {  
			JOptionPane.showMessageDialog(this.topFrame, MSGBundle
					.getValue("NO_MS_SEARCH_RESULTS"),
					PApplication.APP_TITLE,
					0);
			return;
		}

		if (exportProfiledMsSpectraSetResultsDlg.showDlg() == 0) {

			GenerateProfiledMSSpectraSetResultsReportParam generateProfiledMsSpectraSetResultsReportParam = exportProfiledMsSpectraSetResultsDlg
					.getGenerateProfiledMSSpectraSetResultsReportParam();

			String reportFolderPath = generateProfiledMsSpectraSetResultsReportParam
					.getFilePath();
			// Only a trailing backslash is treated as an existing separator. Any other ending gets
			// File.separator inserted before the results folder name.
			if (reportFolderPath.charAt(reportFolderPath.length() - 1) == '\\')
				reportFolderPath = (new StringBuilder(String
						.valueOf(reportFolderPath))).append(
								FileBundle.getValue("SIMLIPID_RESULTS_FOLDER"))
								.toString();
			else
				reportFolderPath = (new StringBuilder(String
						.valueOf(reportFolderPath))).append(File.separator)
						.append(FileBundle.getValue("SIMLIPID_RESULTS_FOLDER"))
						.toString();
			File simLipidResultsFolder = new File(reportFolderPath);
			// Stays 1 when the results folder does not exist yet, so the first report folder gets
			// suffix 1.
			int reportIndex = 1;
			if (simLipidResultsFolder.exists()) {
				// Matches entries by name prefix only. The isDirectory check is made on the parent
				// folder, not on the entry.
				FilenameFilter fileFilter = new FilenameFilter() {
					public boolean accept(File dir, String name) {
						if (dir.isDirectory()
								&& name.startsWith(FileBundle
										.getValue("REPORT_FOLDER")))
							return true;
						return false;
					}
				};
				String dirNames[] = simLipidResultsFolder.list(fileFilter);
				// Reset to 0 so an existing but empty results folder also yields suffix 1 after
				// the increment below.
				reportIndex = 0;
				// Finds the highest numeric suffix. For example, entries with suffixes 1, 3 and a
				// non-numeric one give 3, so the next folder gets suffix 4. Gaps are not reused.
				for (int i = 0; i < dirNames.length; i++) {
					String reportFolderLastIndex = dirNames[i].substring(FileBundle
							.getValue("REPORT_FOLDER").length());
					// Suffixes that are not integers throw here and are skipped.
					try {
						if (Integer.parseInt(reportFolderLastIndex) > reportIndex) {
							reportIndex = Integer.parseInt(reportFolderLastIndex);
						}
					} catch (Exception e) {
					}
				}

				reportFolderPath = (new StringBuilder(String
						.valueOf(reportFolderPath))).append(File.separator)
						.append(FileBundle.getValue("REPORT_FOLDER"))
						.append(++reportIndex).toString();
			} else {
				reportFolderPath = (new StringBuilder(String
						.valueOf(reportFolderPath))).append(File.separator)
						.append(FileBundle.getValue("REPORT_FOLDER")).append(
								reportIndex).toString();
			}
			slProgressBarDlg = new SLProgressBarDlg(this.topFrame,
					MSGBundle.getValue("GENERATE_REPORT"), MenuBundle
					.getValue("GENERATING_REPORT")); 
			ExportProfiledMSSpectraThread exportProfiledMsSpectraThread = new ExportProfiledMSSpectraThread(
					slProgressBarDlg,
					generateProfiledMsSpectraSetResultsReportParam,
					reportFolderPath);  
			processThread = new Thread(
					exportProfiledMsSpectraThread);  

			this.topFrame.getStatusBar().setStatusBarLbl(
					MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));

			processThread.start();
			slProgressBarDlg.disableStopOrCloseButton();  
			slProgressBarDlg.showSLProgressBarDlg();
			try {
				// A failed run only shows a message for Excel and CSV. Other formats fail without
				// a dialog.
				if (!exportProfiledMsSpectraThread.isReportGeneratedSuccessfully()) {
					if ((generateProfiledMsSpectraSetResultsReportParam.getFileExtensionType()
							.equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
							|| (generateProfiledMsSpectraSetResultsReportParam.getFileExtensionType()
									.equals(MenuBundle.getValue("CSV_FILE_FORMAT")))) {
						JOptionPane.showMessageDialog(this.topFrame, MSGBundle
								.getValue("FILE_IS_OPEN"),
								PApplication.APP_TITLE, 0);
					}
				} else {
					if ((generateProfiledMsSpectraSetResultsReportParam.getFileExtensionType()
							.equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
							|| (generateProfiledMsSpectraSetResultsReportParam.getFileExtensionType()
									.equals(MenuBundle.getValue("CSV_FILE_FORMAT"))))
						JOptionPane.showMessageDialog(this.topFrame, MSGBundle
								.getValue("RESULTS_EXPORTED"),
								PApplication.APP_TITLE, 1);
					else
						JOptionPane.showMessageDialog(this.topFrame, MSGBundle
								.getValue("GENERATE_REPORT_EXPORTED"),
								PApplication.APP_TITLE, 1);
					// Opens the new report folder with the Windows shell on success.
					Runtime.getRuntime().exec(
							"explorer.exe " + reportFolderPath);
				}

				System.gc();
			} 
			catch (Exception exception) {
				exception.printStackTrace();
			}

		}
	}

	/**
	 * Exports RT-aligned MS/MS set results for the given profile. The profile's file type is
	 * passed to both the dialog loader and the report worker.
	 */
	public void exportRTAlignmentMSMSSetResults(int profileNo) {
		SLProgressBarDlg slProgressBarDlg = new SLProgressBarDlg(this.topFrame, 

				MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle
				.getValue("LAUNCHING_COMPARE_ALIGN_RETENTION_TIME_DLG_MSG"));  

		// Assumes the profile module is an MSProfileModule; any other module type throws
		// ClassCastException here.
		String fileType=((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getFileType(profileNo);
		
		ShowRTAlignmentMSMSResultExportDlgPrgBarClass showRtAlignmentDlgPrgBar = new ShowRTAlignmentMSMSResultExportDlgPrgBarClass(
				slProgressBarDlg,fileType);

		Thread thread = new Thread(showRtAlignmentDlgPrgBar);

		// invokeLater runs the Runnable on the event dispatch thread. The Thread object is never
		// started as a thread; it only wraps the loader.
		SwingUtilities.invokeLater(thread); 
		slProgressBarDlg.disableStopOrCloseButton();
		slProgressBarDlg.showSLProgressBarDlg();

		ExportRTAlignmentMSMSSetResultsDlg exportRtAlignmentMsmsSetResultsDlg = showRtAlignmentDlgPrgBar
				.getExportRTAlignmentMSMSSetResultsDlg(); 
		// A null dialog leads to the log message that export cannot be performed, instead of an
		// error dialog.
		if (exportRtAlignmentMsmsSetResultsDlg != null){
			if (exportRtAlignmentMsmsSetResultsDlg.showDlg() == 0) {

				ExportRTAlignmentMSMSSearchResultsParams exportRtAlignmentParams = exportRtAlignmentMsmsSetResultsDlg
						.getExportRTAlignmentMSMSSearchResultParams();
				File reportFile = new File(exportRtAlignmentParams
						.getFilePath());

				// Get connection if lipid structure is to be fetched or matched
				// fragments is to be exported
				if (exportRtAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("HTML_LABEL"))
						&& exportRtAlignmentParams
						.getIsToExportMsmsLipidStructure()
						|| exportRtAlignmentParams.getIsMatchedFragments()) { 
					String urlStr = parseServerConfigFile()
							+ MSGBundle.getValue("FETCH_LIPIDS_SERVLET_PATH");
					// On failure the cursor is reset and the method returns before any report
					// thread is started.
					if (!ConnectionManager.verifyConnection(urlStr,
							this.topFrame)) { 
						this.topFrame.setCursor(new Cursor(
								Cursor.DEFAULT_CURSOR));
						JOptionPane.showMessageDialog(this.topFrame, MSGBundle
								.getValue("NO_CONNECTION"),
								PApplication.APP_TITLE, 0);
						return;
					}
				}

				// start thread for report generation
				SLProgressBarDlg slProgBarDlg = new SLProgressBarDlg(this.topFrame, 
						MSGBundle.getValue("GENERATE_REPORT"), MenuBundle
						.getValue("GENERATING_REPORT")); 

				ExportRTAlignedMSMSSearchResultsThread exportRtAlignedMsmsSearchResultsThread = new ExportRTAlignedMSMSSearchResultsThread(
						slProgBarDlg, exportRtAlignmentParams, reportFile,
						showRtAlignmentDlgPrgBar.getNoParentProfileNameList(),fileType);

				Thread processThread = new Thread(
						exportRtAlignedMsmsSearchResultsThread);

				this.topFrame.getStatusBar().setStatusBarLbl(
						MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));

				processThread.start();
				slProgBarDlg.disableStopOrCloseButton();
				slProgBarDlg.showSLProgressBarDlg();

				if ((exportRtAlignmentParams.getFileExtensionType()
						.equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
						|| (exportRtAlignmentParams.getFileExtensionType()
								.equals(MenuBundle.getValue("CSV_FILE_FORMAT")))) {
					// Same rule as the combined export: for Excel and CSV, a failed write is shown
					// as the file being open, and the method stops.
					if (!(exportRtAlignedMsmsSearchResultsThread
							.getIsReportGenerated())) {
						JOptionPane.showMessageDialog(this.topFrame, MSGBundle
								.getValue("FILE_IS_OPEN"),
								PApplication.APP_TITLE, 0);
						return;
					}
				}

				String noResultsMatchedString = exportRtAlignedMsmsSearchResultsThread
						.getNoResultsMatchedString().trim(); 

				try {
					if (exportRtAlignedMsmsSearchResultsThread
							.getIsResultsMatched()) { 
						if ((exportRtAlignmentParams.getFileExtensionType()
								.equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
								|| (exportRtAlignmentParams
										.getFileExtensionType()
										.equals(MenuBundle
												.getValue("CSV_FILE_FORMAT"))))
							JOptionPane.showMessageDialog(this.topFrame,
									MSGBundle.getValue("RESULTS_EXPORTED"),
									PApplication.APP_TITLE, 1);
						else
							JOptionPane.showMessageDialog(this.topFrame,
									MSGBundle
									.getValue("GENERATE_REPORT_EXPORTED"),
									PApplication.APP_TITLE, 1);

						// show no results match message in log window
						if (noResultsMatchedString.length() > 0) {
							ViewLog viewLog = new ViewLog(this.topFrame); 
							PApplication.itsMessageDoc.clear();
							PApplication.itsMessageDoc
							.insertNormalMsg(MSGBundle
									.getValue("EXPORT_COMBINED_MSANDMSMS_NO_RESULTS_MATCH")												
									+ "\n"
									+ noResultsMatchedString);

							viewLog.showLog(false);
						}
						SiteLauncher.displaySite(reportFile.getAbsolutePath());
					} else {

						if (noResultsMatchedString.length() > 0) {
							ViewLog viewLog = new ViewLog(this.topFrame);
							PApplication.itsMessageDoc.clear();
							PApplication.itsMessageDoc
							.insertNormalMsg(MSGBundle
									.getValue("EXPORT_COMBINED_MSANDMSMS_NO_RESULTS_MATCH")												
									+ "\n"
									+ noResultsMatchedString);

							viewLog.showLog(false);
						}
					}
				}

				catch (Exception exception) {
					exception.printStackTrace();
				}

			}
		} else {
			ViewLog viewLog = new ViewLog(this.topFrame);
			PApplication.itsMessageDoc.clear();
			PApplication.itsMessageDoc
			.insertNormalMsg(MSGBundle
					.getValue("EXPORT_CANNOT_BE_PERFORMED_MSG1")												
					+ "\n"
					+ MSGBundle.getValue("EXPORT_CANNOT_BE_PERFORMED_MSG2"));

			viewLog.showLog(false);
		}
		// The status bar returns to READY only when the method falls through to here. The early
		// returns above leave the retrieving message in place.
		this.topFrame.getStatusBar().setStatusBarLbl(
				MSGBundle.getValue("READY"));
	}

	/**
	 * Returns the server URL from the frame's server info. On any exception it restores the
	 * default cursor on the frame and the active tabbed pane, then returns null.
	 */
	private String parseServerConfigFile() {
		try {
			return this.topFrame.getServerInfoObj().getSimLipidServerURL();
		} catch (Exception theEx) {
			this.topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(
					new Cursor(Cursor.DEFAULT_CURSOR));
			theEx.printStackTrace();
			return null;
		}
	}

}
