package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.AverageData;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.ExportLipidQuantitationSearchResultsParam;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.swing.JOptionPane;

public class LipidQuantitationManager extends AbstractManager implements Runnable {
    private TopFrame itsTopFrame;

    // Maps the ExportLipidQuantitationSearchResultsParam into a comma-separated string
    public String getExportParameters(ExportLipidQuantitationSearchResultsParam theExportLipidQuantitationParams , boolean isExportPeakListResults) {
        StringBuffer aExportLipidQuantitationParamsStringBuffer = new StringBuffer("");
        if (theExportLipidQuantitationParams.getIsExperimentalMz()) {
            aExportLipidQuantitationParamsStringBuffer.append("MBYZ, ");
        }
        if(theExportLipidQuantitationParams.getIsTheoreticalMz()) {
            aExportLipidQuantitationParamsStringBuffer.append("THEORETICALMBYZ, ");
        }
        if(theExportLipidQuantitationParams.getIsDeltaMass()) {
            aExportLipidQuantitationParamsStringBuffer.append("DELTAMASS, ");
        }
        // One flag can emit several columns; the column order in the output always follows the
        // order of these checks, not the order of selection.
        if (theExportLipidQuantitationParams.getIsCarbonDoubleBond()) {
            aExportLipidQuantitationParamsStringBuffer.append("CARBON_COUNT, ");
            aExportLipidQuantitationParamsStringBuffer.append("DOUBLEBOND_COUNT, ");
        }
        if(theExportLipidQuantitationParams.getIsLipidClass()) {
            aExportLipidQuantitationParamsStringBuffer.append("MAIN_CLASS, ");
        }
        if(theExportLipidQuantitationParams.getIsChemicalFormula()) {
            aExportLipidQuantitationParamsStringBuffer.append("COMPOSITION, ");
            aExportLipidQuantitationParamsStringBuffer.append("CHARGE_STATE, ");
            aExportLipidQuantitationParamsStringBuffer.append("ADDUCT, ");
        }
        if(theExportLipidQuantitationParams.getIsAbbreviation()) {
            aExportLipidQuantitationParamsStringBuffer.append("ABBREVIATION, ");
        }
        if(theExportLipidQuantitationParams.getIsIntensity()) {
            aExportLipidQuantitationParamsStringBuffer.append("INTENSITY, ");
        }
        if(theExportLipidQuantitationParams.getIsObservedIntensity()) {
            aExportLipidQuantitationParamsStringBuffer.append("OBSERVED_INTENSITY, ");
        }
        // For peak list exports, CORRECTED_INTENSITY and TOTAL_ABUNDANCE are never emitted, even
        // if their flags are set.
        if(!isExportPeakListResults) { // These two columns do not apply to peak lists
            if(theExportLipidQuantitationParams.getIsCorrectedIntensity()) {
                aExportLipidQuantitationParamsStringBuffer.append("CORRECTED_INTENSITY, ");
            }
            if(theExportLipidQuantitationParams.getIsTotalAbundance()) {
                aExportLipidQuantitationParamsStringBuffer.append("TOTAL_ABUNDANCE, ");
            }
        }
        if(theExportLipidQuantitationParams.isName()) {
            aExportLipidQuantitationParamsStringBuffer.append("NAMEWITHOUTDB, ");
        }
        if(theExportLipidQuantitationParams.isShortName()) {
            aExportLipidQuantitationParamsStringBuffer.append("SHORTNAME, ");
        }
        if(theExportLipidQuantitationParams.isLipidId()) {
            aExportLipidQuantitationParamsStringBuffer.append("LIPIDID, ");
        }
        // Drop the trailing ", " when at least one column was selected
        if(aExportLipidQuantitationParamsStringBuffer.length() >= 2) {
            aExportLipidQuantitationParamsStringBuffer.delete(
                    aExportLipidQuantitationParamsStringBuffer.length()-2,
                    aExportLipidQuantitationParamsStringBuffer.length());
        }
        return aExportLipidQuantitationParamsStringBuffer.toString();
    }

    // retrieve the Lipid Quantitation export parameter file path (peak list or search results).
    private String getLipidQuantitationFilePath(boolean theIsPeakListResult) {
        String aHomeDirPath = System.getProperty("user.dir");
        String aDataFilePath = "";
        // Both paths are the working directory, the data files folder and a bundle-named file;
        // only the file key differs between peak list and search results.
        if(theIsPeakListResult)
             aDataFilePath = aHomeDirPath +
                System.getProperty("file.separator") +
                MenuBundle.getValue("DATA_FILES_FOLDER") +
                System.getProperty("file.separator") +
                FileBundle.getValue("EXPORT_LIPID_QUANTITATION_PEAKLIST_PARAM_FILE");
        else
            aDataFilePath = aHomeDirPath +
                System.getProperty("file.separator") +
                MenuBundle.getValue("DATA_FILES_FOLDER") +
                System.getProperty("file.separator") +
                FileBundle.getValue("EXPORT_LIPID_QUANTITATION_SEARCH_RESULTS_PARAM_FILE");
        return aDataFilePath;
    }

    public void search() {}

    public void clearResults() {}

    public void load() {}

    public void export() {}

    public void delete() {}

    public void deleteAll() {}

    // Performs batch lipid quantitation search operation in Project Tree for all selected replicates
    // grouped into Sample. Accepts ArrayList<Vector>(which stores the Scan Nodes grouped into Sample)
    private class DataProcessingProgressBarClass implements Runnable {
        /**
         * The dialog is shared with the averaging worker thread, and both update its message.
         */
        private SLProgressBarDlg aSLProgressBarDlg;
        private AverageProfilesParameters aAverageProfilesParameters;
        private ArrayList<Vector> aReplicatesList;
        private boolean isAveragingPerformedAndDataSaved = false;

        /**
         * Constructor. Stores the Progress Bar Dialog reference, the array list of Replicates and the
         * "Average Replicates" parameters.
         *
         * @param theSLProgressBarDlg       Progress Bar Dialog reference.
         * @param theReplicatesList         The array list of Replicates . Can be Zero or more elements.
         * @param theAverageProfilesParameters     The "Average Replicates" parameters.
         */
        public DataProcessingProgressBarClass(
                SLProgressBarDlg theSLProgressBarDlg,
                ArrayList<Vector> theReplicatesList,
                AverageProfilesParameters theAverageProfilesParameters) {
            this.aSLProgressBarDlg = theSLProgressBarDlg;
            this.aReplicatesList = theReplicatesList;
            this.aAverageProfilesParameters = theAverageProfilesParameters;
        }// end of Constructor

        @Override
        public void run() {
            // All the work happens in execute, which runs on whichever thread runs this object and
            // blocks that thread until the averaging worker has finished.
            execute();
        }// end of run method

        private void execute() {
            aSLProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_ISO_PROFILES"));
            // Required Object of ProfileManager for performing the Averaging iso profiles function.
            ProfileManager.AveragePeakListPrgBarClass aSLSProgBarObj = itsTopFrame.getProfileManager().new AveragePeakListPrgBarClass(
                    this.aSLProgressBarDlg, "", 1,
                    null, MenuBundle.getValue("UNIT_MINUTES"),
                    this.aAverageProfilesParameters, "", new AverageData());

            aSLSProgBarObj.setIsLipidQuantitaion(true);
            aSLSProgBarObj.setGroupedScansList(this.aReplicatesList);

            Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
            aSelProgBarThread.start();

            try {
                // Wait for the thread to finish before proceeding
                aSelProgBarThread.join();
            } catch(InterruptedException e) {
                e.printStackTrace();
            }

            // The result is kept in a field as well as tested, so the outcome of this run stays on
            // the instance after execute returns.
            isAveragingPerformedAndDataSaved = saveProcessedData();
            if(!isAveragingPerformedAndDataSaved) {
                // The progress dialog is disposed before the error box so the box does not sit
                // behind it. Execution still continues to the option check below.
                this.aSLProgressBarDlg.dispose();
                JOptionPane.showMessageDialog(
                        itsTopFrame,
                        MSGBundle.getValue("NO_RESULTS_FOUND"),
                        PApplication.APP_TITLE,
                        JOptionPane.ERROR_MESSAGE);
            } else {
                // Reached only when saveProcessedData reported success, so the processed-data map
                // is read after the averaging thread has finished writing it.
                List aListOfMapsOfLipidQuantitationNodes = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLipidQuantitationNodeProcessedDataNodesMap();

                // This is the start of the code that kicks off HTP
                itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLipidQuantitationNodes(aListOfMapsOfLipidQuantitationNodes);
                this.aSLProgressBarDlg.setMessage(MSGBundle.getValue("PERFORMING_HTP"));
                // The HTP search runs on the same thread as execute, after the tree has been
                // loaded, so the nodes it works on are already present in the project tree.
                performLipidSearchOnMultipleProcessDataNodes();
                // The search action is disabled once results have been produced through this path.
                itsTopFrame.getLipidQuantitationSearchLipidsAction().setEnabled(false);
            }

            // Option 2 means the dialog was dismissed from the selection progress bar, so the
            // completion state and the auto-close check below are skipped entirely.
            if(this.aSLProgressBarDlg.getOption() == 2) { // disposal from selection progress bar
                return;
            } else {// disposal from completion of process
                this.aSLProgressBarDlg.setProgressBarFinite();
                this.aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
                this.aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            }
            // When the dialog's checkbox is selected, the dialog closes itself after completion
            // and the status bar returns to the ready state; otherwise it stays open with a Close
            // button.
            if(this.aSLProgressBarDlg.getIsCheckBoxSelected()) {
                this.aSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }//end of Execute method
    }// end of DataProcessingProgressBar Class inner class
}
