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

/**
 * This class manages export operations like Export Annotated spectra Search -> '.cef',
 * export of MS and MS/MS set results and export of profiled MS spectra set results.
 *
 */

public class ExportResultsManager
{

    /**
     * Every nested task reads its profile manager and status bar through this field, so it must be
     * set before any of them runs.
     */
    private TopFrame itsTopFrame;

    /**
     * to create the ExportMSAndMSMSSetResultsDlg
     */
    private class ExportMSAndMSMSSetsResultsDialogThread implements Runnable {

        private SLProgressBarDlg itsSLProgressBarDlg;
        private ExportMSAndMSMSSetResultsDlg itsExportMSAndMSMSSetResultsDlg;
        private String itsDataFilePath;


        /**
         * The progress dialog is shared with the caller; run() reads its cancel option and
         * checkbox after the work is done.
         */
        private ExportMSAndMSMSSetsResultsDialogThread (SLProgressBarDlg theSLProgressBarDlg, String theDataFilePath) {

            itsSLProgressBarDlg = theSLProgressBarDlg;
            itsDataFilePath = theDataFilePath;
        }//end of constructor

        public void run() {

            // Builds the export dialog first; the progress dialog is updated only after this
            // returns.
            execute();

            //to stop in between
            if (itsSLProgressBarDlg.getOption() == 2) {
                return;
            }

            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            // When the checkbox is selected the progress dialog closes itself and the status bar
            // goes back to ready, with no wait for the Close button.
            if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
                itsSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }

        }//end of run

        private void execute () {

            // Profile type 1 lists the searched MS profiles and type 2 the MS/MS profiles; the
            // cast assumes the current profile module is an MSProfileModule.
            List aSearchedMSProfilesDetailsList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetails(1);
            List aSearchedMSMSProfilesDetailsList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetails(2);

            // With no profiles of either type nothing is built and the dialog field stays null, so
            // callers of the getter must allow for null.
            if (aSearchedMSProfilesDetailsList.size() == 0 && aSearchedMSMSProfilesDetailsList.size() == 0) {
                return;
            }

            // Earlier export settings are read back from the data file; if nothing can be read,
            // defaults are used so the dialog always gets a parameter object.
            ExportResultsParameters aExportSearchResultsParam = (ExportResultsParameters)readObjectFromFile(itsDataFilePath);
            if (aExportSearchResultsParam == null) {
                aExportSearchResultsParam = new ExportResultsParameters();
            }

            itsExportMSAndMSMSSetResultsDlg = new ExportMSAndMSMSSetResultsDlg(itsTopFrame, aSearchedMSProfilesDetailsList,
                    aSearchedMSMSProfilesDetailsList, FileBundle.getValue("EXPORT_MS_MS/MS_SET_RESULTS_DIALOG_HELP_FILE"),
                    aExportSearchResultsParam);
        }

        /**
         * Returns null until execute() has run, and still null if there were no profiles.
         */
        private ExportMSAndMSMSSetResultsDlg getExportMSAndMSMSSetResultsDlg () {

            return itsExportMSAndMSMSSetResultsDlg;
        }
    }//end of ExportMSAndMSMSSetsResultsDialogThread


    private class ExportProfiledMSSpectraDialogThread implements Runnable {

        private SLProgressBarDlg itsSLProgressBarDlg;
        private ExportProfiledMSSpectraSetResultsDlg itsExportProfiledMSSpectraSetResultsDlg;

        private ExportProfiledMSSpectraDialogThread (SLProgressBarDlg theSLProgressBarDlg) {

            itsSLProgressBarDlg = theSLProgressBarDlg;
        }

        public void run() {

            execute();

            //to stop in between
            if (itsSLProgressBarDlg.getOption() == 2) {
                return;
            }

            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
                itsSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }

        }//end of run

        private void execute () {

            // Only MS profiles (type 1) are exported here; MS/MS profiles are not offered.
            List aSearchedMSProfilesDetailsList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetails(1);

            // An empty profile list leaves the dialog field null and the getter returns null.
            if (aSearchedMSProfilesDetailsList.size() == 0) {
                return;
            }

            // A new report parameter object is passed each time, so settings from earlier runs are
            // not carried over here.
            itsExportProfiledMSSpectraSetResultsDlg = new ExportProfiledMSSpectraSetResultsDlg(itsTopFrame, aSearchedMSProfilesDetailsList, FileBundle.getValue(
                    "GENERATE_REPORT_PROFILED_MSSPECTRA_DIALOG_HELP_FILE"), new GenerateProfiledMSSpectraSetResultsReportParam());


        }

        private ExportProfiledMSSpectraSetResultsDlg getExportProfiledMSSpectraDlg() {

            return itsExportProfiledMSSpectraSetResultsDlg;
        }

    }//end of ExportProfiledMSSpectraDialogThread

    /**
     * Class for Get And Write Results In CEf File Progress Bar Class
     */
    private class GetAndWriteResultsInCefFilePrgBarClass implements Runnable {

        private SLProgressBarDlg slProgressBarDlg;
        private MSProfileModule msProfileModule;
        private List selectedFileNamesList;
        private List resultsNotWriteInFilePathList;
        private String outputFolderPath;
        /**
         * Stays false until some file's results are written.
         */
        private boolean isResultExportedForAtLeastOneFile = false;
        private File outputFile = null;
        private BufferedReader bufferedReader = null;
        private BufferedWriter bufferedWriter = null;
        /**
         * Stays null when the caller passes no filter parameters, since the constructor assigns it
         * only for a non-null argument.
         */
        private CEFExportFilterParameters cefExportParams = null;
        private List fileNameWithNoInternalStandardMatchedList = null;
        private String internalStandardFilePath = "";
        private boolean isToNormalizeIntensity = false;
        private boolean isInternalStandardFileFormatCompatible = false;
        private boolean isTesting = false;
        /**
         * -1 marks the option as unset until the constructor copies the caller's value.
         */
        private int intensityOption = -1;


        public GetAndWriteResultsInCefFilePrgBarClass(List theSelectedFileNamesList, MSProfileModule theMSProfileModule, SLProgressBarDlg theProgressBarDlg,
                                                      String theOutputFolderPath, CEFExportFilterParameters theCefExportFilterParameters, String theInternalStandardFilePath,
                                                      boolean theIsToNormalizeIntensity, int theIntensityOption) {

            slProgressBarDlg = theProgressBarDlg;
            msProfileModule = theMSProfileModule;
            selectedFileNamesList = theSelectedFileNamesList;
            outputFolderPath = theOutputFolderPath;
            // Built empty here so results from each run are collected from a clean list.
            resultsNotWriteInFilePathList = new ArrayList();

            if (theCefExportFilterParameters != null) {
                cefExportParams = theCefExportFilterParameters;
            }

            // Also starts empty for each run, to gather file names with no internal standard
            // match.
            fileNameWithNoInternalStandardMatchedList = new ArrayList();
            isToNormalizeIntensity = theIsToNormalizeIntensity;
            internalStandardFilePath = theInternalStandardFilePath;
            intensityOption = theIntensityOption;
        }

        public void run() {

            execute();

            //to stop in between
            if (slProgressBarDlg.getOption() == 2) {
                return;
            }

            slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            if (slProgressBarDlg.getIsCheckBoxSelected()) {
                slProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }

        }//end of run

    }
}
