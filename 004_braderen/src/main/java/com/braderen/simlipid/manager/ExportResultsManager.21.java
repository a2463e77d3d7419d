package com.braderen.simlipid.manager;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.CEFExportFilterParameters;
import com.braderen.simlipid.data.ExportResultsParameters;
import com.braderen.simlipid.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.ExportMSAndMSMSSetResultsDlg;
import com.braderen.simlipid.gui.ExportProfiledMSSpectraSetResultsDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExportResultsManager {

    private TopFrame itsTopFrame;

    /**
     * Runs on a worker thread behind the progress dialog and builds the MS and MS/MS set export
     * dialog from the current profile details and saved export parameters.
     */
    private class ExportMSAndMSMSSetsResultsDialogThread implements Runnable {

        private String itsDataFilePath;
        private SLProgressBarDlg itsSLProgressBarDlg;
        private ExportMSAndMSMSSetResultsDlg itsExportMSAndMSMSSetResultsDlg;

        private ExportMSAndMSMSSetsResultsDialogThread(SLProgressBarDlg theSLProgressBarDlg,
                                                       String theDataFilePath) {
            itsSLProgressBarDlg = theSLProgressBarDlg;
            itsDataFilePath = theDataFilePath;
        }

        @Override
        public void run() {
            execute();

            // Option 2 from the progress dialog ends the thread before the completion message is
            // shown, so the dialog is left as the user set it.
            if (itsSLProgressBarDlg.getOption() == 2) {
                return;
            }

            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            // When the progress dialog's check box is selected it is closed as soon as the work
            // finishes and the status bar is reset to ready; otherwise it stays open with a close
            // button.
            if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
                itsSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        private void execute() {
            // check details set in profile Panel
            List aSearchedMSProfilesDetailsList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetails(1);
            List aSearchedMSMSProfilesDetailsList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetails(2);

            // The export dialog is only built when at least one MS or MS/MS profile detail exists;
            // with both lists empty the dialog field stays null and the getter returns null.
            if (aSearchedMSProfilesDetailsList.size() == 0
                    && aSearchedMSMSProfilesDetailsList.size() == 0) {
                return;
            }


            // A missing or unreadable saved parameter file yields null here; the fallback below
            // then opens the dialog with default export parameters instead of failing.
            ExportResultsParameters aExportSearchResultsParam = (ExportResultsParameters) readObjectFromFile(itsDataFilePath);

            if (aExportSearchResultsParam == null) {
                aExportSearchResultsParam = new ExportResultsParameters();
            }

            itsExportMSAndMSMSSetResultsDlg = new ExportMSAndMSMSSetResultsDlg(itsTopFrame, aSearchedMSProfilesDetailsList,
                    aSearchedMSMSProfilesDetailsList,
                    FileBundle.getValue("EXPORT_MS_MS/MS_SET_RESULTS_DIALOG_HELP_FILE"),
                    aExportSearchResultsParam);
        }

        private ExportMSAndMSMSSetResultsDlg getExportMSAndMSMSSetResultsDlg() {
            return itsExportMSAndMSMSSetResultsDlg;
        }
    }

    /**
     * Worker that builds the profiled MS spectra export dialog behind the progress dialog.
     */
    private class ExportProfiledMSSpectraDialogThread implements Runnable {

        private SLProgressBarDlg itsSLProgressBarDlg;
        private ExportProfiledMSSpectraSetResultsDlg itsExportProfiledMSSpectraSetResultsDlg;

        private ExportProfiledMSSpectraDialogThread(SLProgressBarDlg theSLProgressBarDlg) {
            itsSLProgressBarDlg = theSLProgressBarDlg;
        }

        @Override
        public void run() {
            execute();

            if (itsSLProgressBarDlg.getOption() == 2) {
                return;
            }

            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
                itsSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        private void execute() {
            // check details set in profile Panel
            List aSearchedMSProfilesDetailsList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetails(1);

            // Only MS profile details matter here; with none, no dialog is built and
            // getExportProfiledMSSpectraDlg returns null.
            if (aSearchedMSProfilesDetailsList.size() == 0) {
                return;
            }

            // Unlike the MS and MS/MS export, no saved parameters are read; each run starts from a
            // fresh report parameter object.
            itsExportProfiledMSSpectraSetResultsDlg = new ExportProfiledMSSpectraSetResultsDlg(itsTopFrame, aSearchedMSProfilesDetailsList,
                    FileBundle.getValue("GENERATE_REPORT_PROFILED_MSSPECTRA_DIALOG_HELP_FILE"),
                    new GenerateProfiledMSSpectraSetResultsReportParam());
        }

        private ExportProfiledMSSpectraSetResultsDlg getExportProfiledMSSpectraDlg() {
            return itsExportProfiledMSSpectraSetResultsDlg;
        }
    }

    /**
     * Worker that writes results for the selected files into CEF files in the output folder while
     * the progress dialog is shown.
     */
    private class GetAndWriteResultsInCEFFilePrgBarClass implements Runnable {

        private SLProgressBarDlg aSLProgressBarDlg;
        private MSProfileModule aMSProfileModule;
        private List aSelectedFileNamesList;
        private List aResultsNotWriteInFilePathList;
        private String aOutputFolderPath;
        private boolean isResultExportedForAtLeastOneFile = false;
        private File aOutputFile = null;
        private BufferedReader aBufferedReader = null;
        private BufferedWriter aBufferedWriter = null;

        private CEFExportFilterParameters itsCEFExportParams = null;


        public GetAndWriteResultsInCEFFilePrgBarClass(List theSelectedFileNamesList, MSProfileModule theMSProfileModule,
                                                      SLProgressBarDlg theSLProgressBarDlg,
                                                      String theOutputFolderPath,
                                                      CEFExportFilterParameters theCEFExportFilterParameters) {
            aSLProgressBarDlg = theSLProgressBarDlg;
            aMSProfileModule = theMSProfileModule;
            aSelectedFileNamesList = theSelectedFileNamesList;
            aOutputFolderPath = theOutputFolderPath;
            // Collects the paths whose results could not be written, so it starts empty for every
            // run rather than null.
            aResultsNotWriteInFilePathList = new ArrayList();

            // A null filter argument leaves the CEF export parameters at their null default.
            if (theCEFExportFilterParameters != null) {
                itsCEFExportParams = theCEFExportFilterParameters;
            }
        }

        @Override
        public void run() {
            execute();

            // As in the dialog threads, option 2 from the progress dialog skips the completion
            // message and close handling.
            if (aSLProgressBarDlg.getOption() == 2) {
                return;
            }

            aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
                aSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }
    }
}
