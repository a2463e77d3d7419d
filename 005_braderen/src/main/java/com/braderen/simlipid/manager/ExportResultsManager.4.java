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
 * ExportResultsManager class exports MS/MS, profiled MS spectra and RT aligned MS/MS search results.
 */
public class ExportResultsManager {
    /**
     * The object of TopFrame class.
     */
    private TopFrame itsTopFrame;

    /**
     * This method exports MS and MS/MS search results for multiple mass spectral data sets.
     */
    public void exportMSAndMSMSSetsResults() {

        // The path sits under the working directory in the data files folder. It is passed to the
        // dialog thread and, after a matched export, receives the chosen parameters so they can be
        // reused.
        String aDataFilePath = System.getProperty("user.dir") + System.getProperty("file.separator")
                + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
                + FileBundle.getValue("EXPORT_MS_MSMS_SET_RESULTS_FILE");

        // Show progress bar dialog while loading
        SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
                MSGBundle.getValue("LAUNCHING_COMPARE_MULTIPLE_DATA_SET_RESULTS_DLG_MSG"));
        // The progress dialog cannot be closed by the user, because the worker thread has no stop
        // path here.
        aSLProgressBarDlg.disableStopOrCloseButton();
        // Invoke thread for MS and MS/MS result set dialog
        ExportMSAndMSMSSetsResultsDialogThread aExportMSAndMSMSSetsResultsDialogThread = new ExportMSAndMSMSSetsResultsDialogThread(aSLProgressBarDlg,
                aDataFilePath);

        // Start thread.
        Thread aProcessThread = new Thread(aExportMSAndMSMSSetsResultsDialogThread);
        // The loading thread starts before the progress dialog is shown. The dialog is read from
        // the thread only after showSLProgressBarDlg returns.
        aProcessThread.start();

        // Show progress bar
        aSLProgressBarDlg.showSLProgressBarDlg();

        // Show MS and MS/MS result set dialog.
        ExportMSAndMSMSSetResultsDlg aExportMSAndMSMSSetResultsDlg = aExportMSAndMSMSSetsResultsDialogThread.getExportMSAndMSMSSetResultsDlg();

        // A null dialog from the loading thread means there were no search results to choose from,
        // so nothing more is done.
        if (aExportMSAndMSMSSetResultsDlg == null) {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_SEARCH_RESULTS"),
                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (aExportMSAndMSMSSetResultsDlg.showDlg() == JOptionPane.OK_OPTION) {

            try {
                // Get export search result parameters.
                ExportResultsParameters aExportSearchResultsParam = aExportMSAndMSMSSetResultsDlg.getExportMSAndMSMSSetResultsParameter();
                File aReportFile = new File(aExportSearchResultsParam.getFilePath());
                // A new progress dialog is made for report generation; the loading one is not
                // reused.
                aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"),
                        MenuBundle.getValue("GENERATING_REPORT"));

                // Invoke thread for exporting results.
                ExportMSAndMSMSSetResultsThread aExportMSAndMSMSSetResultsThread = new ExportMSAndMSMSSetResultsThread(aSLProgressBarDlg, aExportSearchResultsParam,
                        aReportFile, aExportMSAndMSMSSetResultsDlg.getSelectedSetsDataObjectList());
                aProcessThread = new Thread(aExportMSAndMSMSSetResultsThread);
                // The status bar text set here is not reset anywhere in this method.
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
                aProcessThread.start();
                aSLProgressBarDlg.disableStopOrCloseButton();
                aSLProgressBarDlg.showSLProgressBarDlg();

                //check whether the excel file is already opened,if yes then show the message
                if (aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
                        || aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
                    // For Excel and CSV, a report that was not generated is reported as the target
                    // file being open. The method returns before any no-match log is shown.
                    if (!aExportMSAndMSMSSetResultsThread.getIsReportGenerated()) {
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }

                // check for the no results matched strings
                String aNoResultsMatchedString = aExportMSAndMSMSSetResultsThread.getNoResultsMatchedString().trim();

                if (aExportMSAndMSMSSetResultsThread.getIsResultsMatched()) {
                    // If results are exported to Excel or CSV
                    if (aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
                            || aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {

                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                    }

                    // Sets that produced no match are listed in the log even when the export
                    // succeeded for the other sets.
                    if (aNoResultsMatchedString.length() > 0) {
                        ViewLog aViewLog = new ViewLog(itsTopFrame);
                        // The shared message document is cleared first so the log shows only this
                        // export's messages.
                        PApplication.itsMessageDoc.clear();
                        PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("EXPORT_COMBINED_MSANDMSMS_NO_RESULTS_MATCH") + "\n" + aNoResultsMatchedString);
                        aViewLog.showLog(false);
                    }

                    // Display the generated report.
                    SiteLauncher.displaySite(aReportFile.getAbsolutePath());
                    // The parameters are saved only when results matched. Failed or empty exports
                    // leave the previous saved settings in place.
                    writeObjectToFile(aExportSearchResultsParam, aDataFilePath);
                } else if (aNoResultsMatchedString.length() > 0) {
                    ViewLog aViewLog = new ViewLog(itsTopFrame);
                    PApplication.itsMessageDoc.clear();
                    PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("EXPORT_COMBINED_MSANDMSMS_NO_RESULTS_MATCH") + "\n" + aNoResultsMatchedString);
                    aViewLog.showLog(false);
                }

            } catch (Exception theEx) {
                // Any failure while exporting is only printed to the stack trace; the user sees no
                // message.
                theEx.printStackTrace();
            }
        }
    }

    /**
     * This method exports profiled MS spectra results for multiple mass spectral data sets.
     */
    public void exportProfiledMSSpectraSetResults() {

        // Show progress bar dialog while loading
        SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
                MSGBundle.getValue("LAUNCHING_COMPARE_PROFILED_MS_SPECTRA_DLG_MSG"));
        aSLProgressBarDlg.disableStopOrCloseButton();
        // Invoke thread for profiled MS spectra result set dialog
        ExportProfiledMSSpectraDialogThread aExportProfiledMSSpectraDialogThread = new ExportProfiledMSSpectraDialogThread(aSLProgressBarDlg);

        // Start thread.
        Thread aProcessThread = new Thread(aExportProfiledMSSpectraDialogThread);
        aProcessThread.start();

        // Show progress bar
        aSLProgressBarDlg.showSLProgressBarDlg();

        // Show profiled MS spectra result set dialog.
        ExportProfiledMSSpectraSetResultsDlg aExportProfiledMSSpectraSetResultsDlg = aExportProfiledMSSpectraDialogThread.getExportProfiledMSSpectraDlg();

        // If profiled MS spectra result set dialog object is null.
        if (aExportProfiledMSSpectraSetResultsDlg == null) {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MS_SEARCH_RESULTS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (aExportProfiledMSSpectraSetResultsDlg.showDlg() == JOptionPane.OK_OPTION) {
            GenerateProfiledMSSpectraSetResultsReportParam aGenerateProfiledMSSpectraSetResultsReportParam = aExportProfiledMSSpectraSetResultsDlg.getGenerateProfiledMSSpectraSetResultsReportParam();
            String aReportFolderPath = aGenerateProfiledMSSpectraSetResultsReportParam.getFilePath();

            // A chosen folder path already ending in a backslash gets the results folder name
            // appended directly, so no doubled separator appears. Any other ending gets
            // File.separator added first.
            if (aReportFolderPath.charAt(aReportFolderPath.length() - 1) == '\\') {
                aReportFolderPath += (FileBundle.getValue("SIMLIPID_RESULTS_FOLDER"));
            } else {
                aReportFolderPath += (File.separator + FileBundle.getValue("SIMLIPID_RESULTS_FOLDER"));
            }

            File aSimLipidResultsFolder = new File(aReportFolderPath);
            int aReportIndex = 1;

            // A new report folder name is chosen so an earlier report is never overwritten. Each
            // export goes into the next numbered folder under the results folder.
            if (aSimLipidResultsFolder.exists()) {
                //apply filter on files
                FilenameFilter aFileFilter = new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        // This tests the parent folder passed by File.list, not the entry itself,
                        // so plain files with the prefix are also counted.
                        if (dir.isDirectory()) {
                            if (name.startsWith(FileBundle.getValue("REPORT_FOLDER"))) {
                                return true;
                            }
                        }
                        return false;
                    }
                };

                //filtered folder list
                String[] aDirNames = aSimLipidResultsFolder.list(aFileFilter);
                // Starting from zero means that when no folder has a numeric suffix, the increment
                // below still yields 1, matching a fresh results folder. For example, with
                // existing folders named the report prefix plus "3" and plus "7", the largest
                // suffix is 7 and the new folder gets suffix 8.
                aReportIndex = 0;

                for (int i = 0; i < aDirNames.length; i++) {
                    // The suffix is whatever follows the report-folder prefix. The prefix match in
                    // the filter guarantees the substring start is in range.
                    String aReportFolderLastIndex = aDirNames[i].substring(FileBundle.getValue("REPORT_FOLDER").length());
                    try {
                        // Suffixes that are not integers, or are empty, throw here and are skipped
                        // by the empty catch, so they never affect the next index.
                        if (Integer.parseInt(aReportFolderLastIndex) > aReportIndex) {
                            aReportIndex = Integer.parseInt(aReportFolderLastIndex);
                        }
                    } catch (Exception theEx) {
                    }
                }
                aReportFolderPath += (File.separator + FileBundle.getValue("REPORT_FOLDER") + (++aReportIndex));
            } else {
                aReportFolderPath += (File.separator + FileBundle.getValue("REPORT_FOLDER") + aReportIndex);
            }

            aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"),
                    MenuBundle.getValue("GENERATING_REPORT"));

            // Invoke thread for exporting results.
            ExportProfiledMSSpectraThread aExportProfiledMSSpectraThread = new ExportProfiledMSSpectraThread(aSLProgressBarDlg,
                    aGenerateProfiledMSSpectraSetResultsReportParam, aReportFolderPath);
            aProcessThread = new Thread(aExportProfiledMSSpectraThread);
            itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
            aProcessThread.start();
            aSLProgressBarDlg.disableStopOrCloseButton();
            aSLProgressBarDlg.showSLProgressBarDlg();

            try {
                if (aExportProfiledMSSpectraThread.isReportGeneratedSuccessfully()) {

                    if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
                            || aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                    }

                    // Open the report folder in Explorer.
                    Runtime.getRuntime().exec("explorer.exe " + aReportFolderPath.toString());
                } else if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
                        || aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                }
                // Garbage collection is requested after report generation, whether or not it
                // succeeded.
                System.gc();
            } catch (Exception theException) {
                theException.printStackTrace();
            }
        }
    }

    /**
     * This method exports RT alignment MS/MS search results.
     *
     * @param theProfileNo int value of the profile number for which align retention time results has to be exported
     */
    public void exportRTAlignmentMSMSSetResults(int theProfileNo) {
        // Show progress bar dialog while loading
        SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
                MSGBundle.getValue("LAUNCHING_COMPARE_ALIGN_RETENTION_TIME_DLG_MSG"));
        // Get the profile file type saved.
        String aFileType = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getFileType(theProfileNo);

        // Invoke thread for Align retention time MS/MS result set dialog
        ShowRTAlignmentMSMSResultExportDlgPrgBarClass aShowRTAlignmentMSMSResultExportDlgPrgBarClass = new ShowRTAlignmentMSMSResultExportDlgPrgBarClass(aSLProgressBarDlg, aFileType);
        // Start thread.
        Thread aThread = new Thread(aShowRTAlignmentMSMSResultExportDlgPrgBarClass);
        // The runnable is queued on the event dispatch thread rather than started as a separate
        // thread. Its work therefore runs in event order with the progress dialog shown below.
        SwingUtilities.invokeLater(aThread);
        aSLProgressBarDlg.disableStopOrCloseButton();
        aSLProgressBarDlg.showSLProgressBarDlg();

        // Show Align retention time MS/MS result set dialog.
        ExportRTAlignmentMSMSSetResultsDlg aExportRTAlignmentMSMSSetResultsDlg = aShowRTAlignmentMSMSResultExportDlgPrgBarClass.getExportRTAlignmentMSMSSetResultsDlg();

        // A null dialog means the export dialog could not be built for this profile. The reason is
        // written to the shared message log instead of shown in a message box.
        if (aExportRTAlignmentMSMSSetResultsDlg == null) {
            ViewLog aViewLog = new ViewLog(itsTopFrame);
            PApplication.itsMessageDoc.clear();
            PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("EXPORT_CANNOT_BE_PERFORMED_MSG1") + "\n" + MSGBundle.getValue("EXPORT_CANNOT_BE_PERFORMED_MSG2"));
            aViewLog.showLog(false);
        } else if (aExportRTAlignmentMSMSSetResultsDlg.showDlg() == JOptionPane.OK_OPTION) {
            // Get alignment search result parameters.
            ExportRTAlignmentMSMSSearchResultsParams aExportRTAlignmentParams = aExportRTAlignmentMSMSSetResultsDlg.getExportRTAlignmentMSMSSearchResultParams();
            File aReportFile = new File(aExportRTAlignmentParams.getFilePath());
            // If lipid structures or matched fragments are exported, verify the connection to the server.
            if ((aExportRTAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("HTML_LABEL")) && aExportRTAlignmentParams.getIsToExportMsmsLipidStructure())
                    || aExportRTAlignmentParams.getIsMatchedFragments()) {
                // The server URL comes from parseServerConfigFile, which returns null when the
                // server information cannot be read.
                String aURLStr = parseServerConfigFile() + MSGBundle.getValue("FETCH_LIPIDS_SERVLET_PATH");
                if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
                    // The cursor is reset before the error box so the frame does not stay in a
                    // busy state after this early return.
                    itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            SLProgressBarDlg aSLProgBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"),
                    MenuBundle.getValue("GENERATING_REPORT"));
            // Invoke thread for exporting results.
            ExportRTAlignedMSMSSearchResultsThread aExportRTAlignedMSMSSearchResultsThread = new ExportRTAlignedMSMSSearchResultsThread(aSLProgBarDlg, aExportRTAlignmentParams,
                    aReportFile, aShowRTAlignmentMSMSResultExportDlgPrgBarClass.getNoParentProfileNameList(), aFileType);
            Thread aProcessThread = new Thread(aExportRTAlignedMSMSSearchResultsThread);
            itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
            aProcessThread.start();
            aSLProgBarDlg.disableStopOrCloseButton();
            aSLProgBarDlg.showSLProgressBarDlg();

            // If the Excel or CSV file is open, the report is not generated.
            if ((aExportRTAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
                    || aExportRTAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))) {
                if (!aExportRTAlignedMSMSSearchResultsThread.getIsReportGenerated()) {
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            String aNoResultsMatchedString = aExportRTAlignedMSMSSearchResultsThread.getNoResultsMatchedString().trim();

            try {
                if (aExportRTAlignedMSMSSearchResultsThread.getIsResultsMatched()) {
                    // If results are exported to Excel or CSV
                    if ((aExportRTAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
                            || aExportRTAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))) {
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                    }

                    if (aNoResultsMatchedString.length() > 0) {
                        ViewLog aViewLog = new ViewLog(itsTopFrame);
                        PApplication.itsMessageDoc.clear();
                        PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("EXPORT_COMBINED_MSANDMSMS_NO_RESULTS_MATCH") + "\n" + aNoResultsMatchedString);
                        aViewLog.showLog(false);
                    }

                    // Display the generated report.
                    SiteLauncher.displaySite(aReportFile.getAbsolutePath());
                } else if (aNoResultsMatchedString.length() > 0) {
                    ViewLog aViewLog = new ViewLog(itsTopFrame);
                    PApplication.itsMessageDoc.clear();
                    PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("EXPORT_COMBINED_MSANDMSMS_NO_RESULTS_MATCH") + "\n" + aNoResultsMatchedString);
                    aViewLog.showLog(false);
                }
            } catch (Exception theException) {
                theException.printStackTrace();
            }
        }
        // This is reached after a normal finish or a cancelled dialog. The early returns above
        // leave the status bar text as it was set before them.
        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
    }

    /**
     * This method returns the SimLipid server URL from the server information.
     *
     * @return The server URL, or null if it cannot be read
     */
    private String parseServerConfigFile() {
        try {
            return itsTopFrame.getServerInfoObj().getSimLipidServerURL();
        } catch (Exception theEx) {
            // On failure both the frame and the active tabbed pane get the default cursor back,
            // then null is returned to the caller.
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            theEx.printStackTrace();
            return null;
        }
    }
}
