package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.analysis.HTPLipidQuantitationAnalysis;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.control.LipidQuantitationSearchResultsXMLParser;
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.data.LipidQuantitationSelectProfilesParameters;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.LipidQuantitationModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.LipidQuantitationMSDataSearchParametersDlg;
import com.braderen.simlipid.gui.LipidQuantitationSelectMSProfilesDlg;
import com.braderen.simlipid.gui.LipidQuantitationSelectProfileTypeDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.awt.Cursor;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JOptionPane;

/**
 * Drives lipid quantitation data processing and lipid search for the active frame. As a Runnable
 * it only starts a single-node lipid search, so it can run off the calling thread.
 */
public class LipidQuantitationManager extends AbstractManager implements
        Runnable {

    private LipidQuantitationSelectProfilesParameters itsLipidQuantitationSelectMSProfilesParameters;

    private TopFrame itsTopFrame;

    private LipidQuantitationSearchParameters itsMSLipidSearchParameters;

    private LipidQuantitationModule itsLipidQuantitationModule;

    private String itsNeutralLossFormula = "";

    private String experimentName = "";

    private final String FILE_SEPARATOR = System.getProperty("file.separator");

    private final String USER_DIR = System.getProperty("user.dir");

    private double itsErrorTolerance;

    private List exceptionFoundProfileNosList;

    private Map profileNoMSLevelMap;

    private LinkedHashMap<Integer /* profileNo */, List /* lipidno */> profileNoSelectedLipidNoListMap;

    private List noResultsFoundProfileNosList;

    public LipidQuantitationManager(TopFrame theTopFrame) {
        super(theTopFrame);
        this.itsTopFrame = theTopFrame;
        itsLipidQuantitationModule = new LipidQuantitationModule();
    }

    /**
     * Runs the lipid search in the background.
     */
    public void run() {
        performLipidSearch();
    }

    // DATA PROCESSING CODE
    @SuppressWarnings("unused")
    public void performDataProcessing() {
        // Upper bound on profiles handed to the profile selection worker. It is fixed here rather
        // than read from the server, although the server URL below is still checked.
        int aMaxProfilesCount = 100;
        try {
            // parseServerConfigFile returns null on failure. Concatenation then yields a string
            // starting with "null", which verifyConnection receives like any other URL.
            String urlStr = parseServerConfigFile()
                    + MSGBundle
                            .getValue("GET_QUANTITATION_MAXPROFILES_COUNT_SERVLET_PATH");

            if (!ConnectionManager.verifyConnection(urlStr, itsTopFrame)) {
                itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
                        .getValue("NO_CONNECTION"), PApplication.APP_TITLE,
                        JOptionPane.OK_OPTION);
                return;
            }
        } catch (Exception theEx) {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
                    .getValue("NO_CONNECTION"), PApplication.APP_TITLE,
                    JOptionPane.OK_OPTION);
            return;
        }

        SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame,
                MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle
                        .getValue("LAUNCHING_MODEL_EXPERIMENT_DESIGN_DLG_MSG"));

        LipidQuantitationSelectProfileTypeDlg lipidQuantitationSelectProfileTypeDlg = new LipidQuantitationSelectProfileTypeDlg(
                itsTopFrame);

        // Zero from the profile type dialog means proceed. Any other value skips all processing,
        // including the database close at the end.
        if (lipidQuantitationSelectProfileTypeDlg.showDlg() == 0) {

            ShowSelectMSProfileDlgPrgBarClass aShowSelectMSProfileDlgPrgBarClass = new ShowSelectMSProfileDlgPrgBarClass(
                    aSLPrgBarDlg, aMaxProfilesCount,
                    lipidQuantitationSelectProfileTypeDlg
                            .getSelectedRadioButton());

            // The selection dialog is built on a worker thread while the progress dialog is shown.
            // It is read from the worker only after showSLProgressBarDlg returns.
            Thread aThread = new Thread(aShowSelectMSProfileDlgPrgBarClass);
            aThread.start();

            aSLPrgBarDlg.disableStopOrCloseButton();
            aSLPrgBarDlg.showSLProgressBarDlg();

            final LipidQuantitationSelectMSProfilesDlg aSelectDlg = aShowSelectMSProfileDlgPrgBarClass
                    .getLipidQuantitationSelectMSProfilesDlg();

            if (aSelectDlg.showDlg() == JOptionPane.OK_OPTION) {
                // -1 means the last profile number is unknown. In that case a cancelled run
                // deletes nothing.
                int aMaxNodeNo = -1;
                try {
                    // Taken before processing starts, so that profiles added after this number can
                    // be removed if the user cancels.
                    aMaxNodeNo = itsTopFrame
                            .getProfileManager().getProfileModule()
                            .lastProfileNo();
                } catch (Exception theException) {
                    theException.printStackTrace();
                }

                // Kept in a field because the multi-node search thread reads the experiment name
                // from it later.
                itsLipidQuantitationSelectMSProfilesParameters = aSelectDlg
                        .getLipidQuantitationSelectMSProfileParams();

                final SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(
                        itsTopFrame, MenuBundle
                                .getValue("PRGBAR_DATA_PROCESSING_TITLE"),
                        MSGBundle.getValue("LOADING_ISO_PROFILES"));

                // Built from the selection dialog's table rows and averaging settings. The worker
                // reports whether averaging ran and saved data.
                final DataProcessingProgressBarClass aDataProcessingResults = new DataProcessingProgressBarClass(
                        aSLProgressBarDlg, aSelectDlg.getTableDataVector(),
                        aSelectDlg.getAverageProfilesParameters());

                Thread aProcessThread = new Thread(aDataProcessingResults);
                itsTopFrame.getStatusBar().setStatusBarLbl(
                        MSGBundle.getValue("READY"));

                aProcessThread.start();

                aSLProgressBarDlg.showSLProgressBarDlg();

                // Cancel stops the processing thread and removes profile info recorded after
                // aMaxNodeNo, so half-processed data is not left behind.
                if (aSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
                    aProcessThread.stop();

                    // Delete if averaging is performed and data is saved.
                    if (aMaxNodeNo > -1) {
                        ((MSProfileModule) itsTopFrame.getProfileManager()
                                .getProfileModule())
                                .deleteLipidQuantitationAllProfileInfo(aMaxNodeNo);
                    }

                    return;
                }

                // The settings file is written only when averaging ran and saved data, so the
                // experiment folder is expected to be in place.
                if (aDataProcessingResults
                        .getIsAveragingPerformedAndDataSaved()) {
                    // Saving Peak Alignment Correction Parameters Settings for
                    // an experiment.
                    final String fileSeparator = System
                            .getProperty("file.separator");
                    // Result is <databasePath>/<profile details folder>/<quantitation details
                    // folder>/<experiment name>/<settings file>, with each folder name taken from
                    // FileBundle.
                    String filePath = itsTopFrame.getProjectManager()
                            .getProjectInfo().getDatabasePath()
                            + fileSeparator
                            + FileBundle.getValue("PROFILE_DETAILS_FOLDER")
                            + fileSeparator
                            + FileBundle
                                    .getValue("LIPID_QUANTITATION_PROFILE_DETAILS_FOLDER")
                            + fileSeparator
                            + aSelectDlg.getExperimentName()
                            + fileSeparator
                            + FileBundle
                                    .getValue("PEAK_CORRECTION_PARAMETERS_FILE");

                    writeObjectToFile(aSelectDlg
                            .getPeakCorrectionAndAlignmentSettingsParameters(),
                            filePath);
                }
            } else {
                // The selection dialog was dismissed without OK. Detailed info and search
                // parameters for the named experiment are deleted on a background thread, and that
                // thread closes the progress dialog when it finishes.
                SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(
                        itsTopFrame, MenuBundle.getValue("DELETE_PROFILES"),
                        MSGBundle
                                .getValue("TOOLTIP_DELETE_PROCESSED_DATA"));

                // Runs through the frame's manager instead of this instance's fields. Both calls
                // target the same experiment name.
                Runnable aDeleteThread = new Runnable() {
                    public void run() {
                        itsTopFrame
                                .getLipidQuantitationManager()
                                .getLipidQuantitationModule()
                                .deleteDetailedInfo(
                                        aSelectDlg.getExperimentName());
                        itsTopFrame
                                .getLipidQuantitationManager()
                                .getLipidQuantitationModule()
                                .deleteSearchParameters(
                                        aSelectDlg.getExperimentName());
                        aSLProgressBarDlg.dispose();
                    }
                };

                Thread aAddThread = new Thread(aDeleteThread);
                aAddThread.start();

                aSLProgressBarDlg.showSLProgressBarDlg();

                aSLProgressBarDlg.disableStopOrCloseButton();
            }

            // Runs after either branch, so the fatty acyls and head groups connection is closed
            // whether or not processing took place.
            try {
                PAppDataBase.getFattyAcylsHeadGroupsDatabase()
                        .closeConnection();
            } catch (Exception theException) {
                theException.printStackTrace();
            }
        }
    }

    // LIPID SEARCH CODE

    private void performLipidSearch() {
        try {
            String aURLStr = parseServerConfigFile()
                    + MSGBundle
                            .getValue("LIPID_QUANTITATION_LIPIDSEARCH_SERVLET_PATH");

            if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
                itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
                        .getValue("NO_CONNECTION"), PApplication.APP_TITLE,
                        JOptionPane.OK_OPTION);
                return;
            }

            // The parser is passed to the search dialog, which builds its choices from the parsed
            // parameters file.
            LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
            aLipidParamXMLParser.executeParser(USER_DIR + FILE_SEPARATOR
                    + MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR
                    + FileBundle.getValue("LIPID_PARAMS_FILE"));

            LipidQuantitationTreeNode aTreeNode = TopFrame.ACTIVE_FRAME
                    .getLipidQuantitationTreeNode();
            int aNodeNo = aTreeNode.getLipidQuantitationNodeNumber();

            // The tree node's grandparent is the experiment node, so its name selects the
            // experiment whose processed profile details are loaded.
            ProfileDetailsData aProfileDetails = ((MSProfileModule) itsTopFrame
                    .getProfileManager().getProfileModule())
                    .getProcessedDataProfileDetailsForLipidQuantitation(
                            aNodeNo, aTreeNode.getParentName(), aTreeNode
                                    .getParent().getParent().toString());

            itsMSLipidSearchParameters = itsLipidQuantitationModule
                    .getLipidQuantitationLipidSearchParam(aNodeNo);

            // A node with no saved parameters starts from defaults instead of null.
            if (itsMSLipidSearchParameters == null) {
                itsMSLipidSearchParameters = new LipidQuantitationSearchParameters();
            }

            LipidQuantitationMSDataSearchParametersDlg aSearchDlg = new LipidQuantitationMSDataSearchParametersDlg(
                    itsTopFrame, aLipidParamXMLParser, "",
                    itsMSLipidSearchParameters, false,
                    2, aNodeNo, -1,
                    "");

            // Any result other than OK ends without searching. The m/z to charge state map from
            // the loaded profile goes to the analysis manager.
            if (aSearchDlg.showDlg() == JOptionPane.OK_OPTION) {
                aSearchDlg.dispose();
                itsMSLipidSearchParameters = aSearchDlg
                        .getLipidQuantitationLipidSearchParameters();
                LipidQuantitationAnalysisManager aSearchManager = new LipidQuantitationAnalysisManager(
                        itsTopFrame, aURLStr, itsMSLipidSearchParameters,
                        aProfileDetails.getMzChargeStateMap());
                aSearchManager.performLipidSearch();

            }
        } catch (Exception theException) {
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(
                    new Cursor(Cursor.DEFAULT_CURSOR));
            theException.printStackTrace();
            // The frame's error flag makes sure only one error dialog is shown, even if several
            // searches fail.
            if (!itsTopFrame.getErrorFlag()) {
                itsTopFrame.setErrorFlag(true);
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
                        .getValue("OTHER_ERROR"), PApplication.APP_TITLE,
                        JOptionPane.OK_OPTION);

                try {
                    itsTopFrame.getSearchThread();
                    // Destroying the current thread group throws IllegalThreadStateException while
                    // threads remain in it. That exception is ignored on purpose.
                    Thread.currentThread().getThreadGroup().destroy();
                } catch (IllegalThreadStateException theIllegalThreadStateException) {
                }
            }
        }
    }

    /**
     * Lipid Search on multiple process data nodes
     */
    private void performLipidSearchOnMultipleProcessDataNodes() {
        try {
            final String urlStr = parseServerConfigFile()
                    + MSGBundle
                            .getValue("LIPID_QUANTITATION_HTP_LIPIDSEARCH_SERVLET_PATH");

            // The thread is stored on the top frame so other code can reach the running search.
            itsTopFrame.setSearchThread(new Thread() {
                @Override
                public void run() {
                    HTPLipidQuantitationAnalysis htpLipidQuantitationAnalysis = new HTPLipidQuantitationAnalysis(
                            itsTopFrame);
                    int processId = htpLipidQuantitationAnalysis.performHTPSearch(urlStr,
                            itsLipidQuantitationSelectMSProfilesParameters
                                    .getExperimnetName());
                    // -1 means no server process id was returned, so no id message is shown.
                    if (processId != -1) {
                        JOptionPane.showMessageDialog(itsTopFrame,
                                MSGBundle.getValue("HTP_SEARCH_ID_MSG1")
                                        + processId
                                        + MSGBundle
                                                .getValue("HTP_SEARCH_ID_MSG2"),
                                PApplication.APP_TITLE,
                                JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            });
            itsTopFrame.getSearchThread().start();

        } catch (Exception theException) {
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(
                    new Cursor(Cursor.DEFAULT_CURSOR));
            theException.printStackTrace();
            if (!itsTopFrame.getErrorFlag()) {
                itsTopFrame.setErrorFlag(true);
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
                        .getValue("UNABLE_TO_COMPLETE_SEARCH"),
                        PApplication.APP_TITLE, JOptionPane.OK_OPTION);
                try {
                    itsTopFrame.getSearchThread();
                    Thread.currentThread().getThreadGroup().destroy();
                } catch (IllegalThreadStateException theIllegalThreadStateException) {
                }
            }
        }
    }

    /**
     * Stores the server's search output for the selected node and updates the lipid tables.
     * Returns the parser's error message, or an empty string on success.
     */
    public String saveLipidSearchResults() throws Exception {
        String aOutputFilePath = 
        USER_DIR + FILE_SEPARATOR + MenuBundle.getValue("OUTPUT_FOLDER_NAME")
                + FILE_SEPARATOR
                + FileBundle.getValue("LIPID_QUANTITATION_LIPIDSEARCH_OUTPUT_FILE");

        LipidQuantitationTreeNode aTreeNode = TopFrame.ACTIVE_FRAME
                .getLipidQuantitationTreeNode();
        int aNodeNo = aTreeNode.getLipidQuantitationNodeNumber();

        List aIntensityList = Utility.getLipidQuantitationAverageObservedIntensity(aNodeNo, aTreeNode.getParentName(),
                                                                       aTreeNode.getParent().getParent().toString() );
        LipidQuantitationSearchResultsXMLParser aLipidQuantitationSearchResultsXMLParser = new LipidQuantitationSearchResultsXMLParser(
                aNodeNo, itsLipidQuantitationModule , aIntensityList);


        aLipidQuantitationSearchResultsXMLParser.parse(new File(aOutputFilePath));

        // On a parse error the output file is deleted and nothing is stored, so the tree, search
        // types and lipid tables are left unchanged.
        if (aLipidQuantitationSearchResultsXMLParser.getErrorMsg().length() > 0) {
            File aErrorOutputFile = new File(aOutputFilePath);
            if (aErrorOutputFile != null) {
                aErrorOutputFile.delete();
            }

            return aLipidQuantitationSearchResultsXMLParser.getErrorMsg();
        }
        Map aLipidInfoMap = aLipidQuantitationSearchResultsXMLParser
                .getLipidInfoMap();

        // Parameters are saved before the results for the same node number.
        itsLipidQuantitationModule.setsNo(1);
        itsLipidQuantitationModule.addLipidQuantitationLipidSearchParam(aNodeNo,
                itsMSLipidSearchParameters);

        itsLipidQuantitationModule
                .addLipidQuantitationLipidSearchResults(
                        aLipidQuantitationSearchResultsXMLParser.getMZLipidSearchResultsListMap(),
                        aNodeNo, aLipidInfoMap, itsMSLipidSearchParameters
                                .getErrorToleranceUnit(), true);

        // Search type 1 marks the node as searched, both in the tree and in the profile table.
        aTreeNode.setSearchType(1);
        ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                .updateMSProfileInfoSearchType(aTreeNode
                        .getLipidQuantitationNodeNumber(),
                        1);

        int experimentNodeNumber = ((LipidQuantitationExperimentTreeNode) aTreeNode
                .getParent().getParent())
                .getLipidQuantitationNodeNumber();
        // The experiment node is set to 1 only when it still holds -3 or -1. Any other existing
        // value is kept.
        int experimentNodeSearchType = ((MSProfileModule) itsTopFrame
                .getProfileManager().getProfileModule())
                .getProfileSearchType(experimentNodeNumber);

        if (experimentNodeSearchType == -3
                || experimentNodeSearchType == -1) {
            ((MSProfileModule) itsTopFrame.getProfileManager()
                    .getProfileModule()).updateMSProfileInfoSearchType(
                    experimentNodeNumber, 1);
        }

        ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                .updateDBVersion(aNodeNo);

        List lipidInfoList = aLipidQuantitationSearchResultsXMLParser
                .getLipidDataInfoList();
        List toBeDelLipidNoList = aLipidQuantitationSearchResultsXMLParser
                .getToBeDeletedLipidNoList();
        LipidModule lipidModule = itsTopFrame.getLipidManager()
                .getLipidModule();
        // Old lipid rows and their bond, charge and molecule rows are deleted before new lipid
        // information is added. This stops replaced lipids from being listed twice.
        if (toBeDelLipidNoList.size() > 0) {
            lipidModule.deleteLipidInformation(toBeDelLipidNoList);
            lipidModule.deleteBondsInformation(toBeDelLipidNoList);
            lipidModule.deleteChargeInformation(toBeDelLipidNoList);
            lipidModule.deleteMoleculesInformation(toBeDelLipidNoList);
        }
        if (lipidInfoList.size() > 0) {
            lipidModule.addLipidInformation(lipidInfoList);
        }

        // select the processed data tab
        TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(1);

        // Refreshes the model so the tree and tabs show the stored results.
        TopFrame.ACTIVE_FRAME.updateModel();

        File aOutputFile = new File(aOutputFilePath);

        return new String("");
    }

    /**
     * Returns the SimLipid server URL, or null if it cannot be read.
     */
    private String parseServerConfigFile() {
        try {
            return itsTopFrame.getServerInfoObj().getSimLipidServerURL();

        } catch (Exception se) {
            // Cursors are reset here because callers may have set a wait cursor before asking for
            // the URL.
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(
                    new Cursor(Cursor.DEFAULT_CURSOR));
            se.printStackTrace();
        }
        return null;
    }

    public LipidQuantitationModule getLipidQuantitationModule() {
        return itsLipidQuantitationModule;
    }

}
