package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.simlipid.data.ExportRTAlignmentMSMSSearchResultsParams;
import com.braderen.simlipid.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.ExportProfiledMSSpectraSetResultsDlg;
import com.braderen.simlipid.gui.ExportRTAlignmentMSMSSetResultsDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.gui.SelectCEFProfilesDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.awt.Cursor;
import java.io.File;
import java.io.FilenameFilter;
import java.util.List;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the export workflows: each one opens a modal progress dialog while a worker thread
 * prepares a dialog or writes results, then reports the outcome to the user once the progress
 * dialog returns.
 */
public class ExportResultsManager {
    private TopFrame itsTopFrame;

    /**
     * Shows the Export MS Spectra dialog and generates the report in a new numbered report folder.
     */
    public void exportProfiledMSSpectraSetResults() {
        SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_COMPARE_PROFILED_MS_SPECTRA_DLG_MSG"));
        aSLProgressBarDlg.disableStopOrCloseButton();
        ExportProfiledMSSpectraDialogThread aExportProfiledMSSpectraDialogThread = new ExportProfiledMSSpectraDialogThread(aSLProgressBarDlg);
        Thread aProcessThread = new Thread(aExportProfiledMSSpectraDialogThread);
        aProcessThread.start();
        // This call blocks until the worker closes the progress dialog, so the export dialog read
        // on the next line is ready only after it returns.
        aSLProgressBarDlg.showSLProgressBarDlg();
        ExportProfiledMSSpectraSetResultsDlg aExportProfiledMSSpectraSetResultsDlg = aExportProfiledMSSpectraDialogThread.getExportProfiledMSSpectraDlg();
        // A null dialog means the worker found nothing to export, so the user gets an error and no
        // report folder is created.
        if (aExportProfiledMSSpectraSetResultsDlg == null) {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MS_SEARCH_RESULTS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            return;
        } else {
            // A return value of 0 means the user confirmed; any other value ends the export with
            // nothing written.
            if (aExportProfiledMSSpectraSetResultsDlg.showDlg() == 0) {
                GenerateProfiledMSSpectraSetResultsReportParam aGenerateProfiledMSSpectraSetResultsReportParam = aExportProfiledMSSpectraSetResultsDlg.getGenerateProfiledMSSpectraSetResultsReportParam();
                String aReportFolderPath = aGenerateProfiledMSSpectraSetResultsReportParam.getFilePath();
                // The results folder name is joined without a separator when the chosen path
                // already ends in a backslash, so "C:\" gives "C:\" plus the folder name rather
                // than a doubled separator.
                if (aReportFolderPath.charAt(aReportFolderPath.length() - 1) == '\\') {
                    aReportFolderPath += FileBundle.getValue("SIMLIPID_RESULTS_FOLDER");
                } else {
                    aReportFolderPath += File.separator + FileBundle.getValue("SIMLIPID_RESULTS_FOLDER");
                }
                File aSimLipidResultsFolder = new File(aReportFolderPath);
                int aReportIndex = 1;
                if (aSimLipidResultsFolder.exists()) {
                    // The new report folder gets the number after the highest existing one
                    FilenameFilter aFileFilter = new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            if (dir.isDirectory() && name.startsWith(FileBundle.getValue("REPORT_FOLDER"))) {
                                return true;
                            }
                            return false;
                        }
                    };
                    String aDirNames[] = aSimLipidResultsFolder.list(aFileFilter);
                    // The count restarts at 0 because the folder exists; when no numbered report
                    // folder is found, the increment below still gives 1.
                    aReportIndex = 0;
                    for (int i = 0; i < aDirNames.length; i++) {
                        // Only the text after the report folder prefix is read as the number, so
                        // for a prefix of "Report", "Report7" yields 7.
                        String aReportFolderLastIndex = aDirNames[i].substring(FileBundle.getValue("REPORT_FOLDER").length());
                        try {
                            // Names whose suffix is not a whole number are skipped, which means a
                            // folder such as "Report7_old" never takes part in numbering.
                            if (Integer.parseInt(aReportFolderLastIndex) > aReportIndex) {
                                aReportIndex = Integer.parseInt(aReportFolderLastIndex);
                            }

                        } catch (Exception e) {
                            continue;
                        }
                    }
                    // With existing folders numbered 3 and 7, the new folder gets 8; gaps left by
                    // deleted folders are never reused.
                    aReportFolderPath += File.separator + FileBundle.getValue("REPORT_FOLDER") + (++aReportIndex);
                } else {
                    // A results folder that does not yet exist always starts numbering at 1.
                    aReportFolderPath += File.separator + FileBundle.getValue("REPORT_FOLDER") + (aReportIndex);
                }
                aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"), MenuBundle.getValue("GENERATING_REPORT"));
                ExportProfiledMSSpectraThread aExportProfiledMSSpectraThread = new ExportProfiledMSSpectraThread(aSLProgressBarDlg, aGenerateProfiledMSSpectraSetResultsReportParam, aReportFolderPath);
                aProcessThread = new Thread(aExportProfiledMSSpectraThread);
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
                aProcessThread.start();
                aSLProgressBarDlg.disableStopOrCloseButton();
                // The success check below runs only after this blocking call returns, that is,
                // after the worker has finished the report.
                aSLProgressBarDlg.showSLProgressBarDlg();
                try {
                    //Show the success message only if the report was generated
                    if (aExportProfiledMSSpectraThread.isReportGeneratedSuccessfully()) {
                        if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))|| aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                        } else {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                        }
                        // The report folder is opened in Windows Explorer only when the report was
                        // written.
                        Runtime.getRuntime().exec("explorer.exe "+aReportFolderPath);
                    } else {
                        if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
                            //An Excel or CSV report that could not be written is assumed to be open elsewhere
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    // This runs on both the success and the failure path, after the messages are
                    // shown.
                    System.gc();
                } catch (Exception theException) {
                    theException.printStackTrace();
                }
            }
        }
    }

    public void exportRTAlignmentMSMSSetResults(int theProfileNo) {
        SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
                    MSGBundle.getValue("LAUNCHING_COMPARE_ALIGN_RETENTION_TIME_DLG_MSG"));
        // The file type is read before the worker starts and passed to both worker objects, so the
        // dialog and the export use the same value.
        String aFileType = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getFileType(theProfileNo);
        ShowRTAlignmentMSMSResultExportDlgPrgBarClass aShowRTAlignmentMSMSResultExportDlgPrgBarClass = new ShowRTAlignmentMSMSResultExportDlgPrgBarClass(aSLProgressBarDlg, aFileType);
        Thread aThread = new Thread(aShowRTAlignmentMSMSResultExportDlgPrgBarClass);
        // The worker is queued on the Swing event thread rather than started as its own thread, so
        // it runs once the modal progress dialog below is showing.
        SwingUtilities.invokeLater(aThread);
        aSLProgressBarDlg.disableStopOrCloseButton();
        aSLProgressBarDlg.showSLProgressBarDlg();
        ExportRTAlignmentMSMSSetResultsDlg aExportRTAlignmentMSMSSetResultsDlg = aShowRTAlignmentMSMSResultExportDlgPrgBarClass.getExportRTAlignmentMSMSSetResultsDlg();
        if (aExportRTAlignmentMSMSSetResultsDlg != null) {
            if (aExportRTAlignmentMSMSSetResultsDlg.showDlg() == 0) {
                ExportRTAlignmentMSMSSearchResultsParams aExportRTAlignmentParams = aExportRTAlignmentMSMSSetResultsDlg.getExportRTAlignmentMSMSSearchResultParams();
                File aReportFile = new File(aExportRTAlignmentParams.getFilePath());
                // A server connection is needed only for HTML reports that include MS/MS lipid
                // structures, or for any export of matched fragments; other exports skip the
                // check.
                if ((aExportRTAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("HTML_LABEL")) && (aExportRTAlignmentParams.getIsToExportMsmsLipidStructure())) || aExportRTAlignmentParams.getIsMatchedFragments()) {
                    // If the server URL cannot be read, null is concatenated, and this string
                    // starts with "null".
                    String aURLStr = (parseServerConfigFile() + MSGBundle.getValue("FETCH_LIPIDS_SERVLET_PATH"));
                    if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
                        // The cursor is reset before the error dialog, and the method returns
                        // without starting the export.
                        itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                SLProgressBarDlg aSLProgBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"), MenuBundle.getValue("GENERATING_REPORT"));
                ExportRTAlignedMSMSSearchResultsThread aExportRTAlignedMSMSSearchResultsThread = new ExportRTAlignedMSMSSearchResultsThread(aSLProgBarDlg, aExportRTAlignmentParams, aReportFile,
                        aShowRTAlignmentMSMSResultExportDlgPrgBarClass.getNoParentProfileNameList(), aFileType);
                Thread aProcessThread = new Thread(aExportRTAlignedMSMSSearchResultsThread);
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
                aProcessThread.start();
                aSLProgBarDlg.disableStopOrCloseButton();
                aSLProgBarDlg.showSLProgressBarDlg();
                // For Excel or CSV output, a failed write is reported as the file being open
                // elsewhere, and the method then returns before the status bar is set back to
                // ready.
                if ((aExportRTAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || aExportRTAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))) {
                    if ((!aExportRTAlignedMSMSSearchResultsThread.getIsReportGenerated())) {
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                
                // Names with no matching results are listed in the message log whether or not
                // other results matched, so partial matches still show both the success message
                // and the log.
                String aNoResultsMatchedString = aExportRTAlignedMSMSSearchResultsThread.getNoResultsMatchedString().trim();
                try {
                    if (aExportRTAlignedMSMSSearchResultsThread.getIsResultsMatched()) {
                        if (aExportRTAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || aExportRTAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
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
                        // The generated report is opened only when at least one result matched.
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
        } else {
            // This branch runs when the worker produced no export dialog; the reason is shown in
            // the message log rather than in a popup.
            ViewLog aviewLog = new ViewLog(itsTopFrame);
            PApplication.itsMessageDoc.clear();
            PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("EXPORT_CANNOT_BE_PERFORMED_MSG1") + "\n" + MSGBundle.getValue("EXPORT_CANNOT_BE_PERFORMED_MSG2"));
            aviewLog.showLog(false);
        }
        // The status bar is reset here on every path except the early returns above.
        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
    }

    /**
     * Returns the SimLipid server URL, or null if it cannot be read.
     */
    private String parseServerConfigFile() {
        try {
            // Any failure to read the server information is turned into a null return, after the
            // cursors on the frame and on the active tabbed pane are reset so they do not stay
            // busy.
            return  itsTopFrame.getServerInfoObj().getSimLipidServerURL();
        } catch (Exception theEx) {
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            theEx.printStackTrace();
            return null;
        }
    }

    public void exportResultsInCEFFile() {
        MSProfileModule aMSProfileModule = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule());
        Vector aDataVector = aMSProfileModule.getCEFParentNamesVector();
        // With no parent names to choose from, the selection dialog is never shown and an error is
        // logged instead.
        if (aDataVector.size() > 0) {
            // The value 100 is passed to the dialog's constructor together with the list of names.
            SelectCEFProfilesDlg aSelectCEFProfilesDlg = new SelectCEFProfilesDlg(itsTopFrame, aDataVector, 100);
            if (aSelectCEFProfilesDlg.showDlg() == 0) {
                // The name vector is not used again once the user has confirmed a selection.
                aDataVector = null;
                List aSelectedFileNamesList = aSelectCEFProfilesDlg.getSelectedProfileNamesList();
                SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("EXPORT_RESULTS"), MenuBundle.getValue("EXPORT_RESULTS"));
                GetAndWriteResultsInCEFFilePrgBarClass aGetAndWriteResultsInCEFFilePrgBarClass = new GetAndWriteResultsInCEFFilePrgBarClass(aSelectedFileNamesList,
                        aMSProfileModule, aSLProgressBarDlg, aSelectCEFProfilesDlg.getExportFolderPath(), aSelectCEFProfilesDlg.getCEFExportParams());
                Thread aProcessThread = new Thread(aGetAndWriteResultsInCEFFilePrgBarClass);
                aProcessThread.start();
                aSLProgressBarDlg.showSLProgressBarDlg();
                // Option 2: the export was stopped from the progress dialog
                if (aSLProgressBarDlg.getOption() == 2) {
                    // Thread.stop ends the worker immediately, and deleteFile then removes the
                    // file that was being written.
                    aProcessThread.stop();
                    aGetAndWriteResultsInCEFFilePrgBarClass.deleteFile();
                }

                List aResultsNotWriteInFilePathList = aGetAndWriteResultsInCEFFilePrgBarClass.getResultsNotWriteInFilePathList();
                // Files that could not be written are listed in the log, and this takes priority
                // over the success message.
                if (aResultsNotWriteInFilePathList.size() > 0) {
                    StringBuilder aStringBuilder = new StringBuilder("");
                    for (int i = 0; i < aResultsNotWriteInFilePathList.size(); i++) {
                        aStringBuilder.append(aResultsNotWriteInFilePathList.get(i) + "\n");
                    }
                    ViewLog aViewLog = new ViewLog(itsTopFrame);
                    PApplication.itsMessageDoc.clear();
                    PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("FOLLOW_CEF_FILES_COULD_NOT_BE_WRITE") + "\n" + aStringBuilder.toString() + MSGBundle.getValue("CEF_NOT_WRITING_REASONS"));
                    aViewLog.showLog(false);
                    aStringBuilder = null;
                } else if (aSLProgressBarDlg.getOption() != 2) {
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                }

                // The export folder opens whenever at least one file was written, including when
                // some files failed or the export was stopped part way through.
                if (aGetAndWriteResultsInCEFFilePrgBarClass.getIsResultExportedForAtLeastOneFile()) {

                    try {
                        Runtime.getRuntime().exec("explorer.exe "+aSelectCEFProfilesDlg.getExportFolderPath());
                    } catch (Exception theException) {
                        theException.printStackTrace();
                    }

                }
                aResultsNotWriteInFilePathList = null;
            }
        } else {

            ViewLog aViewLog = new ViewLog(itsTopFrame);
            PApplication.itsMessageDoc.clear();
            PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("WRITE_CEF_FILE_ERROR_MSG"));
            aViewLog.showLog(false);
        }
    }
}
