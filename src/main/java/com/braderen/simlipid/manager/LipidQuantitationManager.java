/*
 * Drives lipid quantitation from the main frame: averaging selected MS scans into experiment,
 * sample and processed nodes, server lipid searches for one node or a high-throughput batch,
 * storing results parsed from XML, peak list generation with optional isotopic correction,
 * internal standards, alignment, quantitation, export and fatty acyl and head group database
 * refreshes. Many actions show a dialog, run the work on a new thread and show an SLProgressBarDlg
 * while it runs. Fields carry state between steps: the node-to-SNO map that saveHTPResults or the
 * generation entry point fills is consumed and cleared by performCorrection, with the neutral-loss
 * formula, tolerance and experiment name.
 */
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
import com.braderen.simlipid.data.PeakCorrectionParameters;
import com.braderen.simlipid.gui.LipidQuantitationSearchResultsPanel;
import com.braderen.simlipid.gui.PeakCorrectionDlg;
import com.braderen.product.database.ProfileModule;
import com.braderen.simlipid.analysis.IsotopicCorrectionAnalysis;
import com.braderen.simlipid.data.InternalStandardData;
import com.braderen.simlipid.gui.InternalStandardDlg;
import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.JTable;
import com.braderen.product.data.LipidQuantitationSearchResultsModel;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simlipid.data.ExportLipidQuantitationSearchResultsParam;
import com.braderen.simlipid.gui.ExportLipidQuantitationSearchResultsDlg;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;
import javax.swing.JLabel;
import javax.swing.JPanel;
import com.braderen.simlipid.data.AverageData;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.analysis.LipidQuantitationProfileAnalysis;
import com.braderen.simlipid.data.FilterLipidsParameters;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import com.braderen.product.data.LipidQuantitationSampleSearchResultsModel;
import com.braderen.product.gui.ViewLog;
import com.braderen.simlipid.data.LipidQuantitationSampleTreeNode;
import com.braderen.simlipid.gui.LipidQuantitationHTPDownLoadPrgDlg;
import com.braderen.simlipid.gui.LipidQuantitationSampleSearchResultsPanel;
import javax.swing.SwingUtilities;
import com.braderen.simlipid.gui.LipidQuantitationInternalStandardDlg;
import com.braderen.simlipid.gui.LipidQuantitationSampleAlignmentDlg;
import com.braderen.simlipid.gui.LipidQuantitationScanAlignmentDlg;
import javax.swing.tree.DefaultMutableTreeNode;
import com.braderen.product.data.LipidQuantitationExperimentSearchResultsModel;
import com.braderen.simlipid.gui.LipidQuantitationDialog;
import com.braderen.simlipid.gui.LipidQuantitationExperimentSearchResultsPanel;
import com.braderen.simlipid.data.ExportLipidQuantitationSampleSearchResultsParam;
import com.braderen.simlipid.gui.ExportLipidQuantitationExperimentSearchResultsDlg;
import com.braderen.simlipid.gui.ExportLipidQuantitationSampleSearchResultsDlg;
import com.braderen.simlipid.gui.LipidQuantitationSpecifySearchParametersDlg;
import com.braderen.simlipid.data.GenerateConcXCompMatrixReportParameters;
import com.braderen.simlipid.gui.LipidQuantitationGenerateConcXCompReportDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.awt.Color;
import java.awt.Desktop;
import java.io.IOException;
import com.braderen.simlipid.control.FAMassesInfoXMLParser;
import com.braderen.simlipid.control.HGMassesInfoXMLParser;
import com.braderen.simlipid.data.FattyAcylsHeadGroupsInfo;
import com.braderen.simlipid.utility.CreateFattyAcylsHeadGroupsDatabase;

/**
 * Extends AbstractManager and implements Runnable, so a thread built on this manager runs
 * performLipidSearch. Other code reaches the module through
 * itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule(), as the deletion worker
 * in performDataProcessing and saveProcessedData do; that is the same object as
 * itsLipidQuantitationModule whenever the frame returns this manager.
 */
public class LipidQuantitationManager extends AbstractManager implements
        Runnable {

    /**
     * Profile selection from the last confirmed LipidQuantitationSelectMSProfilesDlg.
     * performDataProcessing sets it before the averaging worker starts, because saveProcessedData
     * reads its experiment name, profile-to-sample map and filter parameters from here, and the
     * high-throughput search thread reads the experiment name again. It stays null until a
     * selection has been confirmed.
     */
    private LipidQuantitationSelectProfilesParameters itsLipidQuantitationSelectMSProfilesParameters;

    /**
     * Main frame that owns the project, the tree, the result panels and the status bar; every
     * dialog in this class is parented to it.
     */
    private TopFrame itsTopFrame;

    /**
     * Search parameters of the node being searched. performLipidSearch fills it from the search
     * dialog and saveLipidSearchResults stores it against the active node, so both must concern
     * the same node; saveHTPResults overwrites it with each profile's stored parameters to read
     * the error tolerance unit.
     */
    private LipidQuantitationSearchParameters itsMSLipidSearchParameters;

    /**
     * Lipid quantitation data module created in the constructor and used both from the calling
     * thread and from the worker threads started in this class.
     */
    private LipidQuantitationModule itsLipidQuantitationModule;

    /**
     * Neutral-loss formula used by the correction; the empty string means none. The generation
     * entry point resets and sets it before starting the worker, performCorrection may replace it
     * per node with the search parameters' minimum delta mass formula, and then saves it into each
     * node's search parameters, setting the neutral-loss flag only when it is non-empty.
     */
    private String itsNeutralLossFormula = "";

    /**
     * Name of the experiment being processed. saveHTPResults sets it from each profile's
     * grandparent and performCorrection's non-type-1 path sets it from the active tree node; it is
     * read to build the saved peak correction file path, to locate child profile details, and to
     * decide whether a finished correction or HTP fetch refreshes the selected node.
     */
    private String experimentName = "";

    /**
     * Platform separator and working directory, read once per instance and used to build paths to
     * the data files and output folders under the working directory.
     */
    private final String FILE_SEPARATOR = System.getProperty("file.separator");

    private final String USER_DIR = System.getProperty("user.dir");

    /**
     * Mass tolerance handed to IsotopicCorrectionAnalysis once per performCorrection run. It is
     * assigned only in the branches that perform peak correction, so a run without correction
     * keeps whatever value an earlier run left.
     */
    private double itsErrorTolerance;

    /**
     * Profiles whose processing threw inside saveHTPResults; the list is recreated at the start of
     * each call there and receives at most the one profile whose exception ended the loop. The
     * log-creation worker removes these numbers from profileNoMSLevelMap, so saveHTPResults must
     * have run first or the field is still null.
     */
    private List exceptionFoundProfileNosList;

    /**
     * Profile number to MS level for the profiles of one HTP process; fetchHTPSearchResults
     * recreates it and passes it with the process ID to getProfileNoListForHTPProcessID, and the
     * log-creation worker later drops profiles that failed or returned nothing.
     */
    private Map profileNoMSLevelMap;

    /**
     * Processed node number to the SNOs to quantitate on it. Insertion order is the order
     * performCorrection walks the nodes. saveHTPResults fills one entry per stored profile, the
     * non-type-1 generation path holds just the active node, and performCorrection sets the field
     * to null when it finishes, so every run needs a freshly built map.
     */
    private LinkedHashMap<Integer /* profileNo */, List /* lipidno */> profileNoSelectedLipidNoListMap;

    /**
     * Profiles whose result XML existed but whose parser reported an error, recreated on each
     * saveHTPResults call; the log-creation worker removes them from profileNoMSLevelMap after
     * resetting the HTP process ID.
     */
    private List noResultsFoundProfileNosList;

    /**
     * Each manager creates its own LipidQuantitationModule; the lipid quantitation data calls in
     * this class and its inner workers go through that one object, directly or via
     * getLipidQuantitationModule.
     */
    public LipidQuantitationManager(TopFrame theTopFrame) {
        super(theTopFrame);
        this.itsTopFrame = theTopFrame;
        itsLipidQuantitationModule = new LipidQuantitationModule();
    }

    /**
     * Runs the lipid search in the background.
     */
    public void run() {
        // Exceptions from the search are caught inside performLipidSearch, which resets the
        // cursors, prints the trace and reports the error once, so this run method adds no
        // handling of its own.
        performLipidSearch();
    }

    // DATA PROCESSING CODE
    @SuppressWarnings("unused")
    public void performDataProcessing() {
        // Handed through the selection worker to the selection dialog as its maximum profile
        // count; the value is fixed here rather than fetched from the server.
        int aMaxProfilesCount = 100;
        try {
            // The server is probed before any dialog opens, using the configured server URL plus
            // the max-profiles servlet path. When the probe fails the cursor is reset, a
            // no-connection message is shown and the method returns without touching any data.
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
            // Any exception while building the URL or probing is reported as a missing connection,
            // and the method ends before any dialog opens.
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
                    .getValue("NO_CONNECTION"), PApplication.APP_TITLE,
                    JOptionPane.OK_OPTION);
            return;
        }

        // This progress dialog is shown while ShowSelectMSProfileDlgPrgBarClass builds the
        // selection dialog; the worker, not this thread, switches it to its finished state and may
        // dispose it.
        SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame,
                MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle
                        .getValue("LAUNCHING_MODEL_EXPERIMENT_DESIGN_DLG_MSG"));

        LipidQuantitationSelectProfileTypeDlg lipidQuantitationSelectProfileTypeDlg = new LipidQuantitationSelectProfileTypeDlg(
                itsTopFrame);

        // Only a result of 0 from the profile-type dialog continues; any other result ends the
        // method at once. The database connection opened by the selection worker is closed at the
        // end of this branch, after the selection outcome has been handled.
        if (lipidQuantitationSelectProfileTypeDlg.showDlg() == 0) {

            // The chosen profile-type radio button name goes to the worker, which also opens the
            // fatty acyl and head group database and loads the positive and negative template
            // search parameters before building the selection dialog.
            ShowSelectMSProfileDlgPrgBarClass aShowSelectMSProfileDlgPrgBarClass = new ShowSelectMSProfileDlgPrgBarClass(
                    aSLPrgBarDlg, aMaxProfilesCount,
                    lipidQuantitationSelectProfileTypeDlg
                            .getSelectedRadioButton());

            Thread aThread = new Thread(aShowSelectMSProfileDlgPrgBarClass);
            aThread.start();

            // The stop button is disabled before the dialog is shown, so the user cannot cancel
            // while the selection dialog is being built.
            aSLPrgBarDlg.disableStopOrCloseButton();
            aSLPrgBarDlg.showSLProgressBarDlg();

            // Read after the progress dialog returns. The worker assigns it inside invokeAndWait
            // before it marks the progress complete, so a construction that threw leaves this
            // null.
            final LipidQuantitationSelectMSProfilesDlg aSelectDlg = aShowSelectMSProfileDlgPrgBarClass
                    .getLipidQuantitationSelectMSProfilesDlg();

            // OK leads to averaging and saving; any other result deletes the detailed info and
            // search parameters stored under the dialog's experiment name.
            if (aSelectDlg.showDlg() == JOptionPane.OK_OPTION) {
                // Highest existing profile number before saveProcessedData adds nodes, which it
                // numbers from lastProfileNo plus one. On cancel it is handed to the cleanup; if
                // reading it throws, it stays -1 and the cleanup is skipped.
                int aMaxNodeNo = -1;
                try {
                    aMaxNodeNo = itsTopFrame
                            .getProfileManager().getProfileModule()
                            .lastProfileNo();
                } catch (Exception theException) {
                    theException.printStackTrace();
                }

                // Stored before the worker starts because saveProcessedData and the
                // high-throughput search read this field instead of receiving it as an argument.
                itsLipidQuantitationSelectMSProfilesParameters = aSelectDlg
                        .getLipidQuantitationSelectMSProfileParams();

                final SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(
                        itsTopFrame, MenuBundle
                                .getValue("PRGBAR_DATA_PROCESSING_TITLE"),
                        MSGBundle.getValue("LOADING_ISO_PROFILES"));

                // The worker receives the dialog's grouped replicate rows, one Vector of scan rows
                // per group, and the averaging parameters for ProfileManager.
                final DataProcessingProgressBarClass aDataProcessingResults = new DataProcessingProgressBarClass(
                        aSLProgressBarDlg, aSelectDlg.getTableDataVector(),
                        aSelectDlg.getAverageProfilesParameters());

                Thread aProcessThread = new Thread(aDataProcessingResults);
                // The status bar reads Ready while the worker runs; progress text during averaging
                // and the HTP start goes to the progress dialog instead.
                itsTopFrame.getStatusBar().setStatusBarLbl(
                        MSGBundle.getValue("READY"));

                aProcessThread.start();

                aSLProgressBarDlg.showSLProgressBarDlg();

                // A cancel stops the worker wherever it is, then passes aMaxNodeNo to
                // deleteLipidQuantitationAllProfileInfo so what the averaging may already have
                // written for the new nodes is cleared, and returns.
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

                // Peak correction and alignment settings are serialized into the experiment's
                // folder only when averaging produced and saved data. Type 1 peak list generation
                // and the non-dialog branch of the other types read the same file back by
                // experiment name, so the folder and file names here must stay in step with
                // theirs.
                if (aDataProcessingResults
                        .getIsAveragingPerformedAndDataSaved()) {
                    // Saving Peak Alignment Correction Parameters Settings for
                    // an experiment.
                    final String fileSeparator = System
                            .getProperty("file.separator");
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

                    // The boolean from writeObjectToFile is not checked here; a failed write is
                    // only printed, and later readers then get null for this file.
                    writeObjectToFile(aSelectDlg
                            .getPeakCorrectionAndAlignmentSettingsParameters(),
                            filePath);
                }
            } else {
                // When the selection dialog is not confirmed, the dialog's experiment data is
                // removed on a worker while a progress dialog is shown; the worker disposes that
                // dialog once both deletions finish.
                SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(
                        itsTopFrame, MenuBundle.getValue("DELETE_PROFILES"),
                        MSGBundle
                                .getValue("TOOLTIP_DELETE_PROCESSED_DATA"));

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

            // Closes the fatty acyl and head group database connection that
            // ShowSelectMSProfileDlgPrgBarClass.run opened; a failure to close is only printed.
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
        // Probes the single-node search servlet, loads the lipid parameter definitions, shows the
        // search dialog for the active processed node with its stored or default parameters, and
        // on OK hands everything to LipidQuantitationAnalysisManager for the search.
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

            // The parser reads the lipid parameter file from the data files folder under the
            // working directory; the parsed result is passed to the search dialog.
            LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
            aLipidParamXMLParser.executeParser(USER_DIR + FILE_SEPARATOR
                    + MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR
                    + FileBundle.getValue("LIPID_PARAMS_FILE"));

            // The active tree node is a processed node: its parent names the sample and its
            // grandparent the experiment, and those two names locate its stored profile details.
            LipidQuantitationTreeNode aTreeNode = TopFrame.ACTIVE_FRAME
                    .getLipidQuantitationTreeNode();
            int aNodeNo = aTreeNode.getLipidQuantitationNodeNumber();

            ProfileDetailsData aProfileDetails = ((MSProfileModule) itsTopFrame
                    .getProfileManager().getProfileModule())
                    .getProcessedDataProfileDetailsForLipidQuantitation(
                            aNodeNo, aTreeNode.getParentName(), aTreeNode
                                    .getParent().getParent().toString());

            // Previously stored parameters for this node seed the dialog; when none are stored, a
            // new default parameter object is used instead.
            itsMSLipidSearchParameters = itsLipidQuantitationModule
                    .getLipidQuantitationLipidSearchParam(aNodeNo);

            if (itsMSLipidSearchParameters == null) {
                itsMSLipidSearchParameters = new LipidQuantitationSearchParameters();
            }

            LipidQuantitationMSDataSearchParametersDlg aSearchDlg = new LipidQuantitationMSDataSearchParametersDlg(
                    itsTopFrame, aLipidParamXMLParser, "",
                    itsMSLipidSearchParameters, false,
                    2, aNodeNo, -1,
                    "");

            // On OK the dialog's parameters replace the field before the search starts, so
            // saveLipidSearchResults later stores exactly the parameters the search was run with.
            if (aSearchDlg.showDlg() == JOptionPane.OK_OPTION) {
                aSearchDlg.dispose();
                itsMSLipidSearchParameters = aSearchDlg
                        .getLipidQuantitationLipidSearchParameters();
                // The search gets the servlet URL, the parameters and the node's
                // m/z-to-charge-state map, which saveProcessedData stored on the processed node as
                // each m/z's minimum charge state.
                LipidQuantitationAnalysisManager aSearchManager = new LipidQuantitationAnalysisManager(
                        itsTopFrame, aURLStr, itsMSLipidSearchParameters,
                        aProfileDetails.getMzChargeStateMap());
                aSearchManager.performLipidSearch();

            }
        } catch (Exception theException) {
            // Any failure resets both cursors and prints the trace. The error dialog appears only
            // if the frame's error flag was clear, and setting it keeps later failures silent.
            // Destroying the current thread group is then attempted; ThreadGroup.destroy throws
            // IllegalThreadStateException when the group still holds threads or is already
            // destroyed, and that is swallowed.
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(
                    new Cursor(Cursor.DEFAULT_CURSOR));
            theException.printStackTrace();
            if (!itsTopFrame.getErrorFlag()) {
                itsTopFrame.setErrorFlag(true);
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
                        .getValue("OTHER_ERROR"), PApplication.APP_TITLE,
                        JOptionPane.OK_OPTION);

                try {
                    itsTopFrame.getSearchThread();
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
        // Starts a high-throughput search over the processed nodes of the selected experiment. The
        // work runs on a new thread stored as the frame's search thread; performHTPSearch returns
        // a process ID, and any value other than -1 is shown between two message texts, the same
        // kind of ID that fetchHTPSearchResults takes.
        try {
            final String urlStr = parseServerConfigFile()
                    + MSGBundle
                            .getValue("LIPID_QUANTITATION_HTP_LIPIDSEARCH_SERVLET_PATH");

            itsTopFrame.setSearchThread(new Thread() {
                @Override
                public void run() {
                    HTPLipidQuantitationAnalysis htpLipidQuantitationAnalysis = new HTPLipidQuantitationAnalysis(
                            itsTopFrame);
                    int processId = htpLipidQuantitationAnalysis.performHTPSearch(urlStr,
                            itsLipidQuantitationSelectMSProfilesParameters
                                    .getExperimnetName());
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
            // This handler covers only building the URL and starting the thread; exceptions raised
            // inside the thread's run are not caught here. Its reporting matches
            // performLipidSearch apart from the message text.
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
     * Reads the single-node search output XML from the output folder, stores its results for the
     * active processed node and returns an empty string; on a parse error it deletes the file and
     * returns the parser's message without storing anything.
     */
    public String saveLipidSearchResults() throws Exception {
        String aOutputFilePath = 
        USER_DIR + FILE_SEPARATOR + MenuBundle.getValue("OUTPUT_FOLDER_NAME")
                + FILE_SEPARATOR
                + FileBundle.getValue("LIPID_QUANTITATION_LIPIDSEARCH_OUTPUT_FILE");

        LipidQuantitationTreeNode aTreeNode = TopFrame.ACTIVE_FRAME
                .getLipidQuantitationTreeNode();
        int aNodeNo = aTreeNode.getLipidQuantitationNodeNumber();

        // The node's average observed intensities, which saveProcessedData wrote, go to the parser
        // along with the node number and the module.
        List aIntensityList = Utility.getLipidQuantitationAverageObservedIntensity(aNodeNo, aTreeNode.getParentName(),
                                                                       aTreeNode.getParent().getParent().toString() );
        LipidQuantitationSearchResultsXMLParser aLipidQuantitationSearchResultsXMLParser = new LipidQuantitationSearchResultsXMLParser(
                aNodeNo, itsLipidQuantitationModule , aIntensityList);


        aLipidQuantitationSearchResultsXMLParser.parse(new File(aOutputFilePath));

        // The parser signals failure through a non-empty error message rather than an exception,
        // so the message length decides between deleting the file and storing the results.
        if (aLipidQuantitationSearchResultsXMLParser.getErrorMsg().length() > 0) {
            File aErrorOutputFile = new File(aOutputFilePath);
            if (aErrorOutputFile != null) {
                aErrorOutputFile.delete();
            }

            return aLipidQuantitationSearchResultsXMLParser.getErrorMsg();
        }
        Map aLipidInfoMap = aLipidQuantitationSearchResultsXMLParser
                .getLipidInfoMap();

        // The module's sNo is reset to 1 before results are added, as saveHTPResults also does per
        // profile. Parameters are stored before the results; the final argument true differs from
        // saveHTPResults, which passes false.
        itsLipidQuantitationModule.setsNo(1);
        itsLipidQuantitationModule.addLipidQuantitationLipidSearchParam(aNodeNo,
                itsMSLipidSearchParameters);

        itsLipidQuantitationModule
                .addLipidQuantitationLipidSearchResults(
                        aLipidQuantitationSearchResultsXMLParser.getMZLipidSearchResultsListMap(),
                        aNodeNo, aLipidInfoMap, itsMSLipidSearchParameters
                                .getErrorToleranceUnit(), true);

        // Search type 1 is recorded on both the tree node and its stored profile info, the same
        // value saveHTPResults sets for a successful search.
        aTreeNode.setSearchType(1);
        ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                .updateMSProfileInfoSearchType(aTreeNode
                        .getLipidQuantitationNodeNumber(),
                        1);

        // The experiment node is two levels up. Its search type becomes 1 only when it is -3,
        // which saveHTPResults sets when no profile stored results, or -1; other values, such as
        // the 2 set after scan alignment, are kept.
        int experimentNodeNumber = ((LipidQuantitationExperimentTreeNode) aTreeNode
                .getParent().getParent())
                .getLipidQuantitationNodeNumber();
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

        // Lipid structure data follows the parser's lists: numbers to delete lose their lipid,
        // bond, charge and molecule records first, then new lipid information is added, so a lipid
        // that is both deleted and re-added ends with the new data.
        List lipidInfoList = aLipidQuantitationSearchResultsXMLParser
                .getLipidDataInfoList();
        List toBeDelLipidNoList = aLipidQuantitationSearchResultsXMLParser
                .getToBeDeletedLipidNoList();
        LipidModule lipidModule = itsTopFrame.getLipidManager()
                .getLipidModule();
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

        // The processed-data tab is selected first, then updateModel refreshes the frame for the
        // active node with the stored results.
        TopFrame.ACTIVE_FRAME.updateModel();

        File aOutputFile = new File(aOutputFilePath);

        // An empty string is the success value; a failure returns the parser's non-empty message
        // instead.
        return new String("");
    }

    /**
     * Returns the SimLipid server URL, or null if it cannot be read.
     */
    private String parseServerConfigFile() {
        // Reads the server URL from the frame's server info object. On any exception both cursors
        // are reset, the trace printed and null returned; callers append a servlet path to
        // whatever this returns.
        try {
            return itsTopFrame.getServerInfoObj().getSimLipidServerURL();

        } catch (Exception se) {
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
	
	/**
	 * Starts peak list generation, with or without isotopic correction, on a worker while a
	 * progress dialog is shown. Type 1 uses the peak correction parameters saved for
	 * experimentName and the nodes already in profileNoSelectedLipidNoListMap; any other type uses
	 * the active processed node's checked SNOs and takes correction settings from a dialog or,
	 * when the panel does not require correction, from the experiment's saved parameters.
	 */
	public void generatePeakListAndPerformIsotopicCorrection(int thePeakListGenerationType)
	{
		// The method starts peak list generation and isotopic correction 
		
		// generation type 1: run on the stored settings of the experiment profile
		if (thePeakListGenerationType == 1)
		{
			// The file path is built from the project database path, the profile details folders
			// and experimentName, matching the path performDataProcessing writes.
			String fileSepraratorL = System.getProperty("file.separator");
			//build the path of the stored peak correction parameters
			String filePathL = itsTopFrame.getProjectManager().getProjectInfo().getDatabasePath() + fileSepraratorL + FileBundle.getValue("PROFILE_DETAILS_FOLDER") +  fileSepraratorL + FileBundle.getValue("LIPID_QUANTITATION_PROFILE_DETAILS_FOLDER") + fileSepraratorL + experimentName + fileSepraratorL + FileBundle.getValue("PEAK_CORRECTION_PARAMETERS_FILE");
			// experimentName must already name the experiment whose settings file this is, as
			// saveHTPResults sets it for the profiles it stores.
			PeakCorrectionParameters peakCorrectionParametersL = (PeakCorrectionParameters) readObjectFromFile(filePathL);
			
			// With correction, tolerance and possibly the formula come from the saved parameters;
			// without it, only the formula is reset, so itsErrorTolerance keeps its previous
			// value. In both sub-branches performCorrection later reads the correction flag from
			// these same parameters.
			if(peakCorrectionParametersL.getIsToPerformPeakCorrection())
			{
				itsNeutralLossFormula = "";				
				itsErrorTolerance = peakCorrectionParametersL.getErrorTolerance();
				
				//the formula stays empty unless a detailed neutral loss formula is given
				if(peakCorrectionParametersL.getIsNeutralLossFragment() && peakCorrectionParametersL.getIsToUseDetailedInfoMolecularFormula())
					itsNeutralLossFormula = peakCorrectionParametersL.getChemicalFormula();
				
				SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PRGBAR_PERFORM_LIPID_QUANTITATION_TITLE"), MSGBundle.getValue("PERFORM_CALCULATION"));			
				// The worker runs performCorrection with these saved parameters; in type 1 each
				// node's correction flag and neutral-loss handling come from them, not from any
				// panel.
				IsotopicCorrectionProgressBarClass aLipidQuantitationCorrectionResults = new IsotopicCorrectionProgressBarClass(aSLProgressBarDlg, peakCorrectionParametersL, thePeakListGenerationType);			

				Thread aProcessThread = new Thread(aLipidQuantitationCorrectionResults);

				// The stop button is disabled and the timer started before the worker starts, and
				// the dialog is shown last; afterwards its option tells whether the user
				// cancelled.
				aSLProgressBarDlg.disableStopOrCloseButton();		
				aSLProgressBarDlg.getTimer().start();

				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("PERFORM_CALCULATION"));	

				aProcessThread.start();

				aSLProgressBarDlg.showSLProgressBarDlg();

				// option 2: the user stopped the calculation
				if (aSLProgressBarDlg.getOption() == 2)
				{				
					aProcessThread.stop();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
					return;
				}
			}
			
			else
			{
				//in case of no peak correction perform generate peaklist
				itsNeutralLossFormula = "";
				
				// Same worker and dialog as the correction branch with the quantitation message;
				// performCorrection reads a false correction flag from these parameters and copies
				// intensities instead of correcting them.
				SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PRGBAR_PERFORM_LIPID_QUANTITATION_TITLE"), MSGBundle.getValue("PERFORM_QUANTITATION"));			
				IsotopicCorrectionProgressBarClass aLipidQuantitationCorrectionResults = new IsotopicCorrectionProgressBarClass(aSLProgressBarDlg, peakCorrectionParametersL, thePeakListGenerationType);			

				Thread aProcessThread = new Thread(aLipidQuantitationCorrectionResults);

				aSLProgressBarDlg.disableStopOrCloseButton();		
				aSLProgressBarDlg.getTimer().start();

				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("PERFORM_QUANTITATION"));	

				aProcessThread.start();

				aSLProgressBarDlg.showSLProgressBarDlg();

				if (aSLProgressBarDlg.getOption() == 2)
				{				
					aProcessThread.stop();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
					return;
				}				
			}	
		}
		else
		{
			// Types other than 1 work on the active processed node: its checked SNOs become the
			// only entry of a fresh map, so performCorrection processes just this node.
			LipidQuantitationSearchResultsPanel aLipidQuantitationSearchResultsPanel = TopFrame.ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel();
			List aSelSNOList = aLipidQuantitationSearchResultsPanel.getSelectedSNOList();
			// With nothing checked an error is shown and no state changes, including the map and
			// the neutral-loss formula.
			if (aSelSNOList.size() == 0)
			{				
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_ATLEAST_ONE_MZ"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);			
				return;
			}
			int profileNoL = TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode().getLipidQuantitationNodeNumber();	
			profileNoSelectedLipidNoListMap = new LinkedHashMap<Integer, List>();
			profileNoSelectedLipidNoListMap.put(profileNoL, aSelSNOList);
			
			// The panel's flag decides the source of correction settings: when set, the user
			// enters them now; when clear, the experiment's saved parameters decide and may switch
			// the flag on.
			if (aLipidQuantitationSearchResultsPanel.isPeakCorrectionRequired())
			{
				String aHelpFileName = FileBundle.getValue("LIPID_QUANTITATION_HELP_FILE");							
				// The dialog starts from new default parameters, not from the experiment's saved
				// ones, and a non-zero result returns before the formula or tolerance change.
				PeakCorrectionDlg aPeakCorrectionDlg = new PeakCorrectionDlg(itsTopFrame, aHelpFileName, 1, new PeakCorrectionParameters());
				
				// any result other than 0 cancels the operation
				if (aPeakCorrectionDlg.showDlg() != 0)
					return;
				
				itsNeutralLossFormula = "";
				
				// The dialog's formula is taken whenever a neutral-loss fragment is chosen,
				// whereas the saved-parameter branches also require the detailed-formula flag.
				itsErrorTolerance = aPeakCorrectionDlg.getErrorTolerance();
				
				if (aPeakCorrectionDlg.getIsNeutralLossFragment())
				{
					itsNeutralLossFormula = aPeakCorrectionDlg.getChemicalFormula();
				}

				SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PRGBAR_PERFORM_LIPID_QUANTITATION_TITLE"), MSGBundle.getValue("PERFORM_CALCULATION"));			
				// With null parameters, performCorrection's non-type-1 path skips the minimum
				// delta mass lookup and keeps the dialog's formula, and its correction flag comes
				// from the panel, which is set in this branch.
				IsotopicCorrectionProgressBarClass aLipidQuantitationCorrectionResults = new IsotopicCorrectionProgressBarClass(aSLProgressBarDlg, null, thePeakListGenerationType);			

				Thread aProcessThread = new Thread(aLipidQuantitationCorrectionResults);

				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("PERFORM_CALCULATION"));

				aSLProgressBarDlg.disableStopOrCloseButton();
				aSLProgressBarDlg.getTimer().start();

				aProcessThread.start();

				aSLProgressBarDlg.showSLProgressBarDlg();

				if (aSLProgressBarDlg.getOption() == 2)
				{				
					aProcessThread.stop();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
					return;
				}
			}
			
			else
			{				
				// No correction required on the panel: the active node's grandparent names the
				// experiment folder holding the saved parameters. If they ask for correction,
				// tolerance and formula come from them and the panel flag is set, so
				// performCorrection, which reads that flag for these types, corrects.
				itsNeutralLossFormula = "";
				String fileSepraratorL = System.getProperty("file.separator");
				//build the path of the stored peak correction parameters
				String filePathL = itsTopFrame.getProjectManager().getProjectInfo().getDatabasePath() + fileSepraratorL + FileBundle.getValue("PROFILE_DETAILS_FOLDER") +  fileSepraratorL + FileBundle.getValue("LIPID_QUANTITATION_PROFILE_DETAILS_FOLDER") + fileSepraratorL + TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode().getParent().getParent().toString() + fileSepraratorL + FileBundle.getValue("PEAK_CORRECTION_PARAMETERS_FILE");
				PeakCorrectionParameters peakCorrectionParametersL = (PeakCorrectionParameters) readObjectFromFile(filePathL);
				
				if(peakCorrectionParametersL.getIsToPerformPeakCorrection())
				{
					itsErrorTolerance = peakCorrectionParametersL.getErrorTolerance();
					
					//the formula stays empty unless a detailed neutral loss formula is given
					if(peakCorrectionParametersL.getIsNeutralLossFragment() && peakCorrectionParametersL.getIsToUseDetailedInfoMolecularFormula())
						itsNeutralLossFormula = peakCorrectionParametersL.getChemicalFormula();
					
					TopFrame.ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel().setPeakCorrectionRequired(true);
				}
				
				SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PRGBAR_PERFORM_LIPID_QUANTITATION_TITLE"), MSGBundle.getValue("PERFORM_QUANTITATION"));			
				// The saved parameters go to the worker; in this path performCorrection reads them
				// only to replace a neutral-loss formula lacking detailed info with the node's
				// minimum delta mass formula.
				IsotopicCorrectionProgressBarClass aLipidQuantitationCorrectionResults = new IsotopicCorrectionProgressBarClass(aSLProgressBarDlg, peakCorrectionParametersL, thePeakListGenerationType);			

				Thread aProcessThread = new Thread(aLipidQuantitationCorrectionResults);

				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("PERFORM_QUANTITATION"));

				aSLProgressBarDlg.disableStopOrCloseButton();
				aSLProgressBarDlg.getTimer().start();

				aProcessThread.start();

				aSLProgressBarDlg.showSLProgressBarDlg();

				if (aSLProgressBarDlg.getOption() == 2)
				{				
					aProcessThread.stop();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
					return;
				}
			}
		}
	}
	
	/** Method to perform correction or update corrected / uncorrected intensity.
	 * @param thePeakCorrectionParameters
	 * @param thePeakListGenerationType
	 * @return boolean Always returns true.
	 */
	private boolean performCorrection(PeakCorrectionParameters thePeakCorrectionParameters, int thePeakListGenerationType){
		
		// peak list generation type that takes the SNO lists stored in hashmap
		int aPeakListGenerationType = 1;
							
		// For each node in profileNoSelectedLipidNoListMap: refresh internal standard amounts,
		// choose SNOs and standards, rebuild the node's results, sum each standard class's amount
		// and intensity per child scan, then correct or copy intensities per run list and rebuild
		// correction and peak list data. The order matters: the stored selection is updated and
		// old results deleted before the analysis writes new ones, and correction data is read
		// back only after every run list ran.
		Iterator aProfileNoSelectedLipidNoListMapIterator;
		LipidQuantitationSearchResultsPanel aLipidQuantitationSearchResultsPanel = null;
		List internalStandardDataObjectListL = null;
		
		ProfileModule aProfileModule;
		LipidParamXMLParser aLipidParamXMLParser;
		IsotopicCorrectionAnalysis aLipidQuantitationCorrectionAnalysis;
		String aLipidParamFileName = "";
		String aClassName = "";
		int aProfileNo = 0;
		int aProcessedNodeNo = -1;
		List aRunList;
		List aFinalRunList;
		List aSelSNOList;
	
		List aProfileNoList;
		List aMByZList;
		List aIntensityList;
		Map aMZAvgIntensityAbundanceMap = null;
		
		Iterator aClassNameIterator = null;
		Iterator aListIterator = null;
		
		int aProcessedDataParamType;
		
		Map aInternalStandardClassAndDataObjectMap;
		List aSelectedInternalStandardClassList;
		ProfileDetailsData aProfileDetails;
		Map aProfileNoInternalStandardMap = new LinkedHashMap();
		Map aClassNameDataObjMap = null;
		boolean isToUpdateSelectedSnoList;
		boolean aIsPeakCorrectionRequired;
		List aSelectdInternalStandardMZList;
		LipidQuantitationSearchParameters aLipidQuantitationLipidSearchParameters;
		
		InternalStandardData aDataObj = null;
		InternalStandardData aInternalStandardData = null;
		double sumIntensity = 0;
		double sumAmount = 0;
		Map aChildProfileNoSampleNameMap;
		String aSampleNodeName;
				
		//if there is information for SL in hashmap
		if (profileNoSelectedLipidNoListMap.size() > 0) {

			// Loop for all the sampleNodes for which selected SL classes exists
			aProfileNoSelectedLipidNoListMapIterator = profileNoSelectedLipidNoListMap.keySet().iterator();
			
			// One profile module, one lipid parameter parser and one analysis object serve every
			// node of the map in this run.
			aProfileModule = itsTopFrame.getProfileManager().getProfileModule();
			aLipidParamXMLParser = new LipidParamXMLParser();
			
			// build the path of the lipid parameters file
			aLipidParamFileName = USER_DIR+FILE_SEPARATOR+MenuBundle.getValue("DATA_FILES_FOLDER")+FILE_SEPARATOR+FileBundle.getValue("LIPID_PARAMS_FILE");

			// execute parser
			aLipidParamXMLParser.executeParser(aLipidParamFileName);
						
			// create object for IsotopicCorrectionAnalysis and initiate all the main variables
			aLipidQuantitationCorrectionAnalysis = new IsotopicCorrectionAnalysis();	
			// The tolerance is set once, so all nodes of one run share the value the entry point
			// left in itsErrorTolerance.
			aLipidQuantitationCorrectionAnalysis.setErrorTolerance(itsErrorTolerance);		
			
			// Nodes are handled one after another in the map's insertion order; a node whose run
			// list comes back empty is skipped without touching its results.
			while(aProfileNoSelectedLipidNoListMapIterator.hasNext()) {
		
				// Keys come through a raw iterator, so the node number is recovered from the boxed
				// key's text.
				aProcessedNodeNo = Integer.parseInt(aProfileNoSelectedLipidNoListMapIterator.next().toString());
				
				// update all internal standard concentration before quantitation
				itsLipidQuantitationModule.updateInternalStandardAmountBeforeQuantitation(aProcessedNodeNo); 
				
				// get Search Parameters type 
				aProcessedDataParamType = itsLipidQuantitationModule.getLipidQuantitationDataProcessingParamType(aProcessedNodeNo);
	
				// if the peak list is generated from the SNO lists stored in hashmap
				if(thePeakListGenerationType == aPeakListGenerationType) {
					// get the SNO List
					aSelSNOList = profileNoSelectedLipidNoListMap.get(aProcessedNodeNo);
					
					// get the peak correction type selected
					aIsPeakCorrectionRequired = thePeakCorrectionParameters.getIsToPerformPeakCorrection();
										
					// create an empty selected internal standard MZ list
					aSelectdInternalStandardMZList = new ArrayList();	
					
					// create new object for Hash map
					aInternalStandardClassAndDataObjectMap = new LinkedHashMap();	
					
					// update the selected SNO list
					isToUpdateSelectedSnoList = true;
					
					//	if its for neutral loss formula
					if(aIsPeakCorrectionRequired && (thePeakCorrectionParameters.getIsNeutralLossFragment()) && (!thePeakCorrectionParameters.getIsToUseDetailedInfoMolecularFormula())) {
	
						// get search parameters for processed data
						aLipidQuantitationLipidSearchParameters = itsLipidQuantitationModule.getLipidQuantitationLipidSearchParam(aProcessedNodeNo);
						 
						// set the neutral loss formula for search parameters
						itsNeutralLossFormula = aLipidQuantitationLipidSearchParameters.getMinDeltaMassFormula();
					} 
				} else {				
					// get Active frame's Treenode's parent node name to extract 'experiment name'
					experimentName = (((TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode()).getParent()).getParent()).toString();
					
					// get the result panel for LIPID QUANTITATION Search result
					aLipidQuantitationSearchResultsPanel = (TopFrame.ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel());
						
					// get the selected SNO list from the result panel
					aSelSNOList = aLipidQuantitationSearchResultsPanel.getSelectedSNOList();
					
					// get the selected mz for internal standard
					aSelectdInternalStandardMZList = aLipidQuantitationSearchResultsPanel.getSelectedInternalStandardMZList();
					
					// update the selected SNO list depending on boolean value of it
					isToUpdateSelectedSnoList = aLipidQuantitationSearchResultsPanel.isToUpdateSNoSelection();
					
					// make boolean value false so that next time it is not updated again
					aLipidQuantitationSearchResultsPanel.setIsToUpdateSNoSelection(false);
					
					// delete all unmarked internal standard's old data information
					itsLipidQuantitationModule.deleteAllUnmarkInternalStandardInfo(aProcessedNodeNo);
					
					// set the all the internal standard information isInUse is false
					itsLipidQuantitationModule.setAllInternalStandardAsNotInUse(aProcessedNodeNo);
					
					// set the internal standards of the selected MZ as in use
					itsLipidQuantitationModule.setInternalStandardAsUsed(aProcessedNodeNo,aSelectdInternalStandardMZList);
					
					// get internal standard marked classes list information from Hash map data structure
					aInternalStandardClassAndDataObjectMap = itsLipidQuantitationModule.getInternalStandardClassAndDataObjectListMap(aProcessedNodeNo);	
					
					// get the list of lipid classes marked as internal standard
					aSelectedInternalStandardClassList = new ArrayList(aInternalStandardClassAndDataObjectMap.keySet());
					
					// get the peak correction type selected on the result panel
					aIsPeakCorrectionRequired = aLipidQuantitationSearchResultsPanel.isPeakCorrectionRequired();
					
					//	if its for neutral loss formula
					if(thePeakCorrectionParameters != null && aIsPeakCorrectionRequired && (thePeakCorrectionParameters.getIsNeutralLossFragment()) && (!thePeakCorrectionParameters.getIsToUseDetailedInfoMolecularFormula())) {
						
						// get search parameters for processed data
						aLipidQuantitationLipidSearchParameters = itsLipidQuantitationModule.getLipidQuantitationLipidSearchParam(aProcessedNodeNo);
						
						// set the neutral loss formula for search parameters
						itsNeutralLossFormula = aLipidQuantitationLipidSearchParameters.getMinDeltaMassFormula();
					}
				}
																
				// By here both branches have set aSelSNOList, aIsPeakCorrectionRequired and the
				// class-to-standards map. Type 1 uses the map's SNOs, takes the flag from the
				// passed parameters, leaves experimentName at its earlier value and uses no
				// internal standards; other types read SNOs, standard m/z values and the flag from
				// the active panel, clear its update flag, and reset which standards count as in
				// use before loading the class map.
				aRunList = new ArrayList();					
				aFinalRunList = new ArrayList();
				
				// check whether its correction or simple populating with sample data
				if(aIsPeakCorrectionRequired) {
					// for SL classes list
					// get full,singly and doubly list from data base for peakCorrection options

					aFinalRunList.addAll(itsLipidQuantitationModule.getIsotopicCorrectionAndQuantitationDataList(aProcessedNodeNo,aSelSNOList));
				} else {
					// get data for single run i.e. for not correction purpose								
					aFinalRunList.add(itsLipidQuantitationModule.getQuantitationDataList(aProcessedNodeNo,aSelSNOList));							
				}
				
				// if there is no data found in data base for given SNO List then skip this node as nothing to update
				if(aFinalRunList.size() == 0) {
					// In the uncorrected path add always puts one element, even an empty run list,
					// so only an empty corrected result reaches this skip.
					continue;
				}
				// initiate the iterator 
				aListIterator = aFinalRunList.iterator();

				// get the child profileNo List of the processed node (its scans as processed)
				aProfileNoList = new ArrayList(((MSProfileModule)aProfileModule).getChildProfileNoSampleNameMap(aProcessedNodeNo, 11).keySet());
				
				// update the Lipid quantitation search result to old one's so that new data can be populated
				if(isToUpdateSelectedSnoList){
					// Only when the selection is to be updated is the stored SNO selection
					// rewritten, and this happens before the old results are deleted so the new
					// results are built from the current selection.
					itsLipidQuantitationModule.updateLipidQuantitationSearchResults(aProcessedNodeNo,aSelSNOList);
				}
				
				// delete the old lipid quantitation result for processed node 
				itsLipidQuantitationModule.deleteLipidQuantitationResults(aProcessedNodeNo);
				
				// get hashmap of child profile nodeNo and corresponding SampleName
				aChildProfileNoSampleNameMap = ((MSProfileModule)aProfileModule).getChildProfileNoSampleNameMap(aProcessedNodeNo, 11);
				
				// get the parent node name of processed node to get corresponding profile details information i.e. 
				// by using experimental name and sample node name.
				aSampleNodeName = ((MSProfileModule)aProfileModule).getParentName(aProcessedNodeNo);
				
				// For each child scan a class-to-summed-standard map is built. Example: class PC
				// with two standards of amounts 2.0 and 3.0 whose m/z values carry intensities
				// 1000 and 500 in this scan yields one entry with amount 5.0, intensity 1500 and
				// the m/z of the second standard. With no standards, as in type 1, each scan maps
				// to an empty map.
				aProfileNoInternalStandardMap = new LinkedHashMap();
				for(int i = 0;i < aProfileNoList.size();i++) {
					// get profile no
					aProfileNo = (Integer)aProfileNoList.get(i);
						
					// get the mz and intensity list of the profile
					aProfileDetails = ((MSProfileModule)aProfileModule).getProcessedDataProfileDetailsForLipidQuantitation(aProfileNo,aSampleNodeName,experimentName);
					// The child's m/z and intensity lists are parallel, so a standard's position
					// in the m/z list is the position of its intensity.
					aMByZList = aProfileDetails.getMzList();
					aIntensityList = aProfileDetails.getIntensityList();
					
					// set the class name, summed amount and intensity for all profileNo of processed data node
					// iterate for internal standard lipid classes
					aClassNameIterator = aInternalStandardClassAndDataObjectMap.keySet().iterator();
					// A new map per child scan, so each scan's sums stay separate in
					// aProfileNoInternalStandardMap.
					aClassNameDataObjMap = new LinkedHashMap();
					while(aClassNameIterator.hasNext()) {
						aClassName = aClassNameIterator.next().toString();	
						internalStandardDataObjectListL = (List)aInternalStandardClassAndDataObjectMap.get(aClassName);
						
						int internalStandardDataListSizeL = internalStandardDataObjectListL.size();
						for(int j = 0; j < internalStandardDataListSizeL; j++) {
							aInternalStandardData = (InternalStandardData)internalStandardDataObjectListL.get(j);
							// Amounts and intensities accumulate over all standards of one class;
							// both totals are reset after the class's summary is stored.
							sumAmount+= aInternalStandardData.getAmount();
							// Looks up the intensity at the same index as the standard's m/z in
							// the profile's m/z list, which holds the m/z rounded as the node's.
							sumIntensity+= (Double)aIntensityList.get(aMByZList.indexOf(aInternalStandardData.getMz()));
						}
								
						// create object of InternalStandardData to store the summed amount and intensity
						aDataObj = new InternalStandardData();
						// The summary carries the m/z of the class's last standard in list order
						// along with the two totals.
						aDataObj.setMz(aInternalStandardData.getMz());
						aDataObj.setAmount(sumAmount);
						aDataObj.setIntensity(sumIntensity);
								
						// add summed data to hash map of by Lipid class and Data Object
						// for storing corresponding ProfileNo with that
						sumAmount= 0;
						sumIntensity = 0;	
						aClassNameDataObjMap.put(aClassName, aDataObj);
					}
													
					// Keyed by child scan number; the same map is handed to both analysis calls
					// below for every run list.
					aProfileNoInternalStandardMap.put(aProfileNo,aClassNameDataObjMap);
				}
				// loop through all the lipid class data obtained form database
				while(aListIterator.hasNext()) {
					
					// get the run List corresponding to one Lipid class
					aRunList = (List)aListIterator.next();
					
					// Every run list goes through the same analysis call with the same child
					// scans, standard sums, child-to-sample map, parameter type and sample and
					// experiment names; the correction call also gets the parser and the shared
					// neutral-loss formula.
					if(aIsPeakCorrectionRequired) {
						
						// perform the correction by calling performCorrection method of aLipidQuantitationCorrectionAnalysis class
						// it is used to correct intensity and update conc for all child profile node
						// can be used for doing all for calib and quantitation sample at same time.
						aLipidQuantitationCorrectionAnalysis.performCorrection(aProcessedNodeNo,aRunList,aProfileNoList,
						itsLipidQuantitationModule,aProfileModule,aLipidParamXMLParser,
						itsNeutralLossFormula,aProfileNoInternalStandardMap,aChildProfileNoSampleNameMap,aProcessedDataParamType,
						aSampleNodeName,experimentName);
					}else {					
						
						// set the corrected unCorrectedIntensity for selected SNO list
						// can be used for doing all for calib and quantitation sample at same time.
						aLipidQuantitationCorrectionAnalysis.setCorrectedUnCorrectedIntensity(aProcessedNodeNo,aRunList,
						aProfileNoList,itsLipidQuantitationModule,
						aProfileModule,aProfileNoInternalStandardMap,aChildProfileNoSampleNameMap,aProcessedDataParamType,
						aSampleNodeName,experimentName);
					}
					
				}
				
				// delete the old correction data
				itsLipidQuantitationModule.deleteLipidQuantitationCorrectionData(aProcessedNodeNo);
				
				// populate the correction map if correction is performed
				if(aIsPeakCorrectionRequired) {
					// Only after every run list is processed is the correction data read back,
					// stored and applied to the results; without correction the old correction
					// data stays deleted.
					aMZAvgIntensityAbundanceMap = itsLipidQuantitationModule.getCorrectionDataMap(aProcessedNodeNo);
					itsLipidQuantitationModule.addLipidQuantitationCorrectionData(aProcessedNodeNo,aMZAvgIntensityAbundanceMap);
					itsLipidQuantitationModule.updateLipidQuantitationResults(aProcessedNodeNo);	
				}
				
				if(thePeakListGenerationType != aPeakListGenerationType) {
					// update the result on panel
					showResults(aLipidQuantitationSearchResultsPanel.getSelectedRadioButtonName());
				}
				
				// update the neutral loss information in search lipid parameter
				aLipidQuantitationLipidSearchParameters =  itsLipidQuantitationModule.getLipidQuantitationLipidSearchParam(aProcessedNodeNo);
			
				// When the node has no stored search parameters the neutral-loss settings are not
				// saved and the peak list table is not rebuilt.
				if(aLipidQuantitationLipidSearchParameters != null) {
					
					// set the updated boolean neutral loss fragment peak correction is performed for search parameter
					aLipidQuantitationLipidSearchParameters.setIsPeakCorrectionPerformed(aIsPeakCorrectionRequired);
					// update the neutral loss fragments
					aLipidQuantitationLipidSearchParameters.setNeutralLossFormula(itsNeutralLossFormula);
					
					// The neutral-loss flag follows the formula: a non-empty formula, such as one
					// entered in the dialog, sets it, and the empty string clears it.
					if((itsNeutralLossFormula.length() > 0 )) {
						// update the search parameter neutral loss flag
						aLipidQuantitationLipidSearchParameters.setIsNeutralLossFragmentFormula(true);
					}else {
						// update the search parameter neutral loss flag
						aLipidQuantitationLipidSearchParameters.setIsNeutralLossFragmentFormula(false);
					}
					
					// store the updated search parameters
					itsLipidQuantitationModule.addLipidQuantitationLipidSearchParam(aProcessedNodeNo,aLipidQuantitationLipidSearchParameters);
					
					// delete all old peak list results from peak list table
					itsLipidQuantitationModule.deleteLipidQuantitationPeakListResults(aProcessedNodeNo);
					
					// add new fresh peak list results to peak list package table. 
					itsLipidQuantitationModule.addLipidQuantitationPeakListResults(aProcessedNodeNo);
				}					

				// free all main variables. 
				aSelSNOList = null; 
				aSelectedInternalStandardClassList = null;
				aSelectdInternalStandardMZList = null;
				aRunList = null;
				aFinalRunList = null;
				aProfileNoList = null;
				aMByZList = null;
				aIntensityList = null;
				aInternalStandardClassAndDataObjectMap = null;
				aChildProfileNoSampleNameMap = null;
				aProfileNoInternalStandardMap = null;
				aClassNameDataObjMap = null;
				aProfileDetails = null;
				aLipidQuantitationLipidSearchParameters = null;
				aInternalStandardData = null;
				aDataObj = null;
				aMZAvgIntensityAbundanceMap = null;
				internalStandardDataObjectListL = null;
			}
		}		
		
		// nullify reference variables
		profileNoSelectedLipidNoListMap = null;
		
		// call gc garbage collector
		System.gc();
				
		// Before returning, profileNoSelectedLipidNoListMap has been set to null, so another run
		// needs saveHTPResults or the generation entry point to build a new map first.
		return true;
	}
		
	/** Method to mark/unmark/edit internal standard flag for selected SNO. */ 
	public void markUnmarkEditInternalStandard() {
		
		// Hidden model columns of the processed-data results table: the cell color value, where 3
		// marks an internal standard row and matches the state 3 stored by
		// updateLipidQuantitationSearchResultSelectedInternalStandard, the lipid number, and the
		// standard's SNO, which is -1 when unmarked. A marked row opens the edit dialog for unmark
		// or amount change; any other row goes through duplicate checks and then the add dialog.
		int aCellColorValueHiddenCol = 16;
		int aLipidNoHiddenCol = 17;
		int internalStandardSNoColL = 18;
		
		// get processed NodeNo
		int aProcessedNodeNo = TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode().getLipidQuantitationNodeNumber();
		
		// get the  search result panel of active frame for LIPID QUANTITATION
		LipidQuantitationSearchResultsPanel aSearchResultsPanel = TopFrame.ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel();
					
		// get the table from the search result panel and the selected row for the SNO
		JTable aTable = aSearchResultsPanel.getTable();
		String aHelpFileName;
				
		int aSelRowNo = aTable.getSelectedRow();
		// The row's SNO comes from model column 14, while its experimental m/z and abbreviation
		// come from visible columns 0 and 8; the m/z cell is cast to String and parsed, so it must
		// hold text.
		int aSNO = Integer.parseInt(aTable.getModel().getValueAt(aSelRowNo,14).toString());
		
		// get the list of MZ marked as internal standard earlier stored in HashMap of  LipidQuantitationModule
		List aMZMarkedAsInternalStandardList = itsLipidQuantitationModule.getMZMarkedAsInternalStandardList();
		
		// get the list of abbreviation marked as internal standard earlier stored in HashMap of LipidQuantitationModule
		List aLipidAbbrMarkedAsInternalStandardList = itsLipidQuantitationModule.getLipidAbbrMarkedAsInternalStandardList();
		
		//	get expMZ for the selected row	
		double aExperimentalMZ = Double.parseDouble((String)aTable.getValueAt(aSelRowNo,0));		
			
		String abbrL = (String)aTable.getValueAt(aSelRowNo,8);
		
		// get the cellcolorvalue for the selected row, if it is internal standard marked row
		if(Integer.parseInt(aTable.getModel().getValueAt(aSelRowNo,aCellColorValueHiddenCol).toString()) == 3) {
			
			// Marked row: its lipid number and the stored name and amount of its standard, at list
			// indexes 0 and 1, prefill the edit dialog.
			int lipidNoL = Integer.parseInt(aTable.getModel().getValueAt(aSelRowNo,aLipidNoHiddenCol).toString());
			
			List internalStandardNameAndAmountListL = itsLipidQuantitationModule.getInternalStandardNameAndAmountList(aProcessedNodeNo,
					                                                               Integer.parseInt(aTable.getModel().getValueAt(aSelRowNo,internalStandardSNoColL).toString()));
			
			//create the InternalStandardDlg obj
			InternalStandardDlg internalStandardDlgL = new InternalStandardDlg(itsTopFrame,
					                                                           FileBundle.getValue("LIPID_QUANTITATION_HELP_FILE"),
					                                                           aTable,lipidNoL,2,
					                                                           (String)internalStandardNameAndAmountListL.get(0),
					                                                           (Double)internalStandardNameAndAmountListL.get(1));
			
			// show the dlg
			int optionL = internalStandardDlgL.showDlg();
			
			// if selected option is set
			if(optionL == 0) {//mark/unmark
				
				// declare variable
				int internalStandardSnoL ;
				
				// check whether the marked internal standard is in use
				boolean aIsInternalStandardInUse = itsLipidQuantitationModule.isMarkedInternalStandardInUse(aProcessedNodeNo,aExperimentalMZ);
								
				// set default not used (0,-1)
				internalStandardSnoL = -1;
	
				// A standard still flagged in use goes to setInternalStandardAsUnmark, one not in
				// use to deleteInternalStandardInfo. Either way the stored result returns to state
				// 0 with standard SNO -1, the table row mirrors that, the module's marked m/z and
				// abbreviation lists drop the entry, and the m/z leaves the panel's selected
				// standard list, so the next correction no longer marks it as used.
				if(aIsInternalStandardInUse) {
					// update isUsed 0 
					itsLipidQuantitationModule.setInternalStandardAsUnmark(aProcessedNodeNo,aExperimentalMZ);
				}else {
					// delete the marked information from internal standard data structure
					itsLipidQuantitationModule.deleteInternalStandardInfo(aProcessedNodeNo,aExperimentalMZ);
				}
	
				// update the updateCell value as 0
				itsLipidQuantitationModule.updateLipidQuantitationSearchResultSelectedInternalStandard(aProcessedNodeNo,aSNO,0,internalStandardSnoL);
	
				// reset the stored internalStandardSno
				aTable.getModel().setValueAt(internalStandardSnoL,aSelRowNo,internalStandardSNoColL);
							
				// update MZ and lipid abbreviation as not marked for internal standard 
				itsLipidQuantitationModule.updateMZLipidAbbreviationMarkedAsInternalStandardInList(aExperimentalMZ,abbrL,false);
				
				// set the CellColorValue as 0, to change back to normal color row 
				aTable.getModel().setValueAt(0,aSelRowNo,aCellColorValueHiddenCol);
				
				// update `selectedInternalStandardMZList`
				aSearchResultsPanel.getSelectedInternalStandardMZList().remove(new Double(aExperimentalMZ));
					
			}else if(optionL == 3){//edit				
				// update the internal standard
				int snoL = Integer.parseInt(aTable.getModel().getValueAt(aSelRowNo,internalStandardSNoColL).toString());
				
				// Edit writes the amount only when it differs exactly from the stored one; the
				// standard's name is not changed here.
				if(((Double)internalStandardNameAndAmountListL.get(1)).doubleValue() != internalStandardDlgL.getAmountOfIS()){
					itsLipidQuantitationModule.updateInternalStandardAmount(aProcessedNodeNo,internalStandardDlgL.getAmountOfIS(),snoL);
				}
			}
		}else {//mark			
			// Marking is refused when this m/z, or a non-empty abbreviation, is already in the
			// module's marked lists, so through this method one m/z and one abbreviation carry at
			// most one standard.
			if(aMZMarkedAsInternalStandardList.contains(aExperimentalMZ)) {	
				JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("SELECT_MZ_ALREADY_MARKED_INTERNALSTANDARD_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return ;
			}
	
			// An empty abbreviation skips the abbreviation check, so rows without one are limited
			// only by the m/z check.
			if(!(abbrL.equals(""))) {
				// if abbreviation is in list of marked internal standard in data structure then return
				if(aLipidAbbrMarkedAsInternalStandardList.contains(abbrL)) {
					JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("SELECT_LIPID_CLASS_ALREADY_MARKED_INTERNALSTANDARD_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return ;
				}
			}
							
			int aLipidNo = Integer.parseInt(aTable.getModel().getValueAt(aSelRowNo,aLipidNoHiddenCol).toString());
	
			//create the InternalStandardDlg obj
			aHelpFileName = FileBundle.getValue("LIPID_QUANTITATION_HELP_FILE");
	
			// The add dialog opens with an empty name and an amount of 1.0 for the row's lipid
			// number.
			InternalStandardDlg aDlg = new InternalStandardDlg(itsTopFrame,aHelpFileName,aTable,aLipidNo,1,"",1.0);
			// show the dlg
			if(aDlg.showDlg() == 0) {
					
				// get the internal standard data entered by user
				InternalStandardData aInternalStdData = aDlg.getInternalStandardData();
				
				// add in database
				// generate internal standardSNO
					
				int internalStandardSno = itsLipidQuantitationModule.addInternalStandardInfo(aProcessedNodeNo,aInternalStdData.getLipidClass(),aInternalStdData.getName(),
						                                                                     aInternalStdData.getMz(),aInternalStdData.getAmount());
					
				//set the value of generated SNO to hidden internal standard SNO column.
				aSearchResultsPanel.getTableModel().setValueAt(internalStandardSno, aSelRowNo, internalStandardSNoColL);
					
				// update the updateCell value as 3
				itsLipidQuantitationModule.updateLipidQuantitationSearchResultSelectedInternalStandard(aProcessedNodeNo,aSNO,3,internalStandardSno);
						
				// update MZ and lipid abbreviation as marked for internal standard 
				itsLipidQuantitationModule.updateMZLipidAbbreviationMarkedAsInternalStandardInList(aExperimentalMZ,abbrL,true);
						
				// if the row is checked, add its MZ to the selected internal standard list
				boolean aCheckBoxVal = ((Boolean)aTable.getValueAt(aSelRowNo,13)).booleanValue();
	
				// Only a row whose check box in column 13 is ticked joins the selected standard
				// list that performCorrection marks as in use; the new standard's SNO is already
				// in the hidden column and the stored result with state 3.
				if(aCheckBoxVal) {
					aSearchResultsPanel.getSelectedInternalStandardMZList().add(new Double(aExperimentalMZ));
				}
				
				// show the lipid structure from editor
				TopFrame.ACTIVE_FRAME.showLipidQuantitationSearchResultLipidStructure(new Integer(aTable.getModel().getValueAt(aSelRowNo,aLipidNoHiddenCol).toString()));
			}				
		}					
	}
	
	/** Method to show 'Unique' or 'all lipid' search results on panel.
	 * @param theTextOnButton
	 * */ 
	public void showUniqueOrAllSearchResults(String theTextOnButton) {
		
		// get the result panel of active frame for LIPID QUANTITATION
		LipidQuantitationSearchResultsPanel aLipidQuantitationSearchResultsPanel = TopFrame.ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel();
		
		if(aLipidQuantitationSearchResultsPanel.getTable().getRowCount() < 0) {
			return;
		}
		
		// showResults runs on a worker while the progress timer runs; the worker stops the timer
		// when done, and a cancel stops the worker thread here.
		SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("PRGBAR_SHOWING_UNIQUE_ALL_RESULTS_TITLE"),MSGBundle.getValue("SHOWING_UNIQUE_ALL_RESULTS"));
		ShowUniqueOrAllSearchResultsProgressBarClass aShowResultsProgressBarClass = new ShowUniqueOrAllSearchResultsProgressBarClass(aSLProgressBarDlg,theTextOnButton);
		
		Thread aProcessThread = new Thread(aShowResultsProgressBarClass);
		
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SHOWING_UNIQUE_ALL_RESULTS"));
			
		// start the timer for progress bar
		aSLProgressBarDlg.getTimer().start();
		
		aProcessThread.start();
		
		// Show the dlg
		aSLProgressBarDlg.showSLProgressBarDlg();
				
		//get the value of option selected
		int aOption = aSLProgressBarDlg.getOption();
		
		// if user selected option to cancel
		if(aOption == 2) {
			aProcessThread.stop();
			return;
		}
				
	}
	
	/**
	 * Show lipid quantitation search results distinct chemical fomula, distinct m/z or all
	 * @param textOfSelectedRadioButton String
	 */
	public void showUniqueOrAllSampleSearchResults(String textOfSelectedRadioButton) {
		//start the thread
		SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PRGBAR_SHOWING_UNIQUE_ALL_RESULTS_TITLE"), MSGBundle.getValue("SHOWING_UNIQUE_ALL_RESULTS"));
		// Same pattern for the sample results panel: the worker reloads the table for the selected
		// sample node and radio button text while the progress dialog is shown, and a cancel stops
		// it.
		ShowDistinctFormulaOrAllOrSelectedSampleSearchResultsProgressBarClass showUniqueOrAllSampleSearchResultsProgressBarClassL = new ShowDistinctFormulaOrAllOrSelectedSampleSearchResultsProgressBarClass(slProgressBarDlgL, textOfSelectedRadioButton);
		Thread processThreadL = new Thread(showUniqueOrAllSampleSearchResultsProgressBarClassL);

		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SHOWING_UNIQUE_ALL_RESULTS"));

		slProgressBarDlgL.getTimer().start();
		processThreadL.start();
		slProgressBarDlgL.showSLProgressBarDlg();

		// the dialog was cancelled by the user
		if(slProgressBarDlgL.getOption() == JOptionPane.CANCEL_OPTION){
			processThreadL.stop(); //must kill thread!!
			return;
		}

	}
	
	/**
	 * Select the odd SM and even PC rows by m/z in the results panel.
	 */
	public void selectOddSMAndEvenPCMByZRows(boolean theIsSelected) {
		//get the active panel
		LipidQuantitationSearchResultsPanel aLipidQuantitationSearchResultsPanel = TopFrame.ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel();

		//check the result panel table
		if (aLipidQuantitationSearchResultsPanel.getTable().getRowCount() < 0) {
			return;
		} 
	}
	
	/**
	 * show the search results according to the button text
	 * @param theTextOnButton
	 * @return true if the table has rows
	 */
	private boolean showResults(String theTextOnButton){
		   
			//get the active node number
			int aProcessedNodeNo = TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode().getLipidQuantitationNodeNumber();
			// Reloads the active processed node's search results into its panel for one display
			// mode, then sets button states, selects the first row and shows the hit count;
			// returns false when the table is left empty. It runs on the workers of
			// showUniqueOrAllSearchResults and
			// updateSelectedSNoListOfProcessedDataSearchResultPanel, and at the end of
			// performCorrection for non-type-1 runs.
			itsLipidQuantitationModule.getLipidQuantitationDataProcessingParamType(aProcessedNodeNo);
			
		  	/*
		  	 * 0	Experimental m/z
		  	 * 13	Export Check Box Column
		  	 * 14	S No (hidden)
			 * 15	Chemical Formula (hidden)
			 * 16   Cell color value (hidden)
		  	 * 17   Lipid No (hidden)
		  	 */
		
			final int aExperimentalMZCol =0;
						
			final int aCheckBoxCol = 13;
			final int aSNoHiddenCol = 14;
			final int aCompositionHiddenCol=15;			
			final int aCellColorValueHiddenCol=16;
			final int aLipidNoHiddenCol = 17; //stores Lipid No
			
			
			//get the search results panel
		 	LipidQuantitationSearchResultsPanel aLipidQuantitationSearchResultsPanel = TopFrame.ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel();	
			
		 	// Rows are fetched for one polarity: "-" when the stored parameters say negative, "+"
		 	// otherwise, including when the node has no stored parameters.
		 	String aModeStr="+"; //positive
			PDefaultTableModel aResultsModel=null;			

		//get the result model						
		 aResultsModel = (LipidQuantitationSearchResultsModel)aLipidQuantitationSearchResultsPanel.getTableModel();	
		
		//Get the search parameters to know the polarity 
		 
		 LipidQuantitationSearchParameters aSearchParameters = itsLipidQuantitationModule.getLipidQuantitationLipidSearchParam(aProcessedNodeNo);
		 if(aSearchParameters != null && aSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
		 aModeStr="-";
		 
		// Get the data vector from the DB
			Vector aDataVector = itsLipidQuantitationModule.getLipidQuantitationSearchResultsDataVector(aProcessedNodeNo,aModeStr);		
			 
			 
			//getting the selected sm 
			 List aSelectedSNoList = aLipidQuantitationSearchResultsPanel.getSelectedSNOList();	
			 // Select All stays enabled only if the chosen distinct mode finds no repeats in its
			 // compared column; the show-all mode disables it outright.
			 boolean isSelectAllPossible = true;
			 // In the chemical formula mode the first pass keeps rows whose lipid number is 0 or
			 // more and whose SNO is selected. Example: SNO 4 with lipid 7 selected, SNO 5 with
			 // lipid -1, and SNO 6 with lipid 9 unselected leave only SNO 4. Rows are not merged;
			 // a repeated experimental m/z among kept rows only disables Select All.
			 if(theTextOnButton.equals(MenuBundle.getValue("SHOW_DISTINCT_CHEMICAL_FOMULA")))
			 {
				 Utility.isHeaderClicked=false;
				Vector aUniqueDataVector = new Vector();
				Vector aTempDataVector = null;			
				int aLipidNo=-1;
				int aSNO=-1;
				double aMBYZ =0.0;			
				for (int i = 0; i < aDataVector.size(); i++) {
					aTempDataVector = (Vector) aDataVector.get(i);
					
					aLipidNo = Integer.parseInt(aTempDataVector.get(aLipidNoHiddenCol).toString());
					if (aLipidNo < 0) {
						continue;
					}
					aSNO = new Integer(aTempDataVector.get(aSNoHiddenCol).toString()).intValue();
					if (!aSelectedSNoList.contains(aSNO))
					continue; 
					
					aUniqueDataVector.add(aTempDataVector);
					
				}
				
				//list to stores the added MBYZ values
				List aTempMBYZList = new ArrayList();
			
				// Every kept row is selected, so this pass ticks each check box; the cell color
				// value is re-boxed as an Integer, which requires the stored value to be an
				// Integer already.
				for (int i = 0; i < aUniqueDataVector.size(); i++) {
					aTempDataVector = (Vector) aUniqueDataVector.get(i);
					//converting into integer object				
					aTempDataVector.set(aCellColorValueHiddenCol,(new Integer(((Integer)aTempDataVector.get(aCellColorValueHiddenCol)).intValue())));	
					
					aSNO = new Integer(aTempDataVector.get(aSNoHiddenCol).toString()).intValue();
					if (aSelectedSNoList.contains(aSNO))
					{
						aTempDataVector.set(aCheckBoxCol, new Boolean(true)); 
					}
					else
					{
						aTempDataVector.set(aCheckBoxCol, new Boolean(false)); 
					}
					
					//if MBYZ is not present in the aTempMBYZList add
					 aMBYZ = new Double(aTempDataVector.get(aExperimentalMZCol).toString()).doubleValue();
					// Example: two kept rows both at m/z 760.5851 make the second a repeat, so
					// isSelectAllPossible becomes false while both rows stay in the table.
					if(aTempMBYZList.contains(aMBYZ))
					{
						isSelectAllPossible = false;
					}
					else
					{
						   aTempMBYZList.add(aMBYZ); 
					}
				
				}
				
				//get the old Vector
				Vector aDataVector1 = aResultsModel.getDataVector();		
				//remove all the elements
				aDataVector1.removeAllElements(); 
				//adding to the Vector to table
				aResultsModel.setDataVector(aUniqueDataVector); 
				// The old data vector is emptied before the new one is set; then the panel takes
				// the model, the view scrolls to the top when rows exist, listeners are told the
				// data changed and the selection index returns to 0.
				aLipidQuantitationSearchResultsPanel.setModel((LipidQuantitationSearchResultsModel)aResultsModel);
				
				if(aLipidQuantitationSearchResultsPanel.getTable().getRowCount() > 0)	{
					//scroll to the top
					aLipidQuantitationSearchResultsPanel.getIsotopicResultsScrollPane().getVerticalScrollBar().setValue(0);
					 }
				//notify the table about the changes
				aResultsModel.fireTableDataChanged();
				aResultsModel.setSelIndex(0);		
				
				aLipidQuantitationSearchResultsPanel.setSelUnselBtnEnable(true);
				
			 }
			else if(theTextOnButton.equals(MenuBundle.getValue("SHOW_DISTINCT_MBYZ")))
			 {
				 // The distinct m/z mode filters exactly like the formula mode; the difference is
				 // that repeats are detected on the hidden chemical formula column 15 instead of
				 // the experimental m/z.
				 Utility.isHeaderClicked=false;
				Vector aUniqueDataVector = new Vector();
				Vector aTempDataVector = null;			
				int aLipidNo=-1;
				int aSNO=-1;
				for (int i = 0; i < aDataVector.size(); i++) {
					aTempDataVector = (Vector) aDataVector.get(i);
					
					aLipidNo = Integer.parseInt(aTempDataVector.get(aLipidNoHiddenCol).toString());
					if (aLipidNo < 0) {
						continue;
					}
					aSNO = new Integer(aTempDataVector.get(aSNoHiddenCol).toString()).intValue();
					if (!aSelectedSNoList.contains(aSNO))
					continue; 
					
					aUniqueDataVector.add(aTempDataVector);
					
				}
				
				//list to stores the added chemical formulas
				List aTempChemicalFormulaList = new ArrayList();
				String aFormula ="";
			
				for (int i = 0; i < aUniqueDataVector.size(); i++) {
					aTempDataVector = (Vector) aUniqueDataVector.get(i);
					//converting into integer object				
					aTempDataVector.set(aCellColorValueHiddenCol,(new Integer(((Integer)aTempDataVector.get(aCellColorValueHiddenCol)).intValue())));	
					
					aSNO = new Integer(aTempDataVector.get(aSNoHiddenCol).toString()).intValue();
					if (aSelectedSNoList.contains(aSNO))
					{
						aTempDataVector.set(aCheckBoxCol, new Boolean(true)); 
					}
					else
					{
						aTempDataVector.set(aCheckBoxCol, new Boolean(false)); 
					}
					
					//if the formula is not present in the aTempChemicalFormulaList add
					 aFormula =(String)aTempDataVector.get(aCompositionHiddenCol);
					
					 if(aTempChemicalFormulaList.contains(aFormula))
					 {
						 isSelectAllPossible = false;
					 }
					 else
					 {
						   aTempChemicalFormulaList.add(aFormula); 
					 }
				
				}
				
				//get the old Vector
				Vector aDataVector1 = aResultsModel.getDataVector();		
				//remove all the elements
				aDataVector1.removeAllElements(); 
				//adding to the Vector to table
				aResultsModel.setDataVector(aUniqueDataVector); 
				aLipidQuantitationSearchResultsPanel.setModel((LipidQuantitationSearchResultsModel)aResultsModel);
				
				if(aLipidQuantitationSearchResultsPanel.getTable().getRowCount() > 0)	{
					//scroll to the top
					aLipidQuantitationSearchResultsPanel.getIsotopicResultsScrollPane().getVerticalScrollBar().setValue(0);
					 }
				//notify the table about the changes
				aResultsModel.fireTableDataChanged();
				aResultsModel.setSelIndex(0);		
				
				aLipidQuantitationSearchResultsPanel.setSelUnselBtnEnable(true);
				
			 }		
			 else
			 {
				 // Any other button text shows every fetched row, including those with lipid
				 // numbers below 0, ticking only selected SNOs; Select All and the select/unselect
				 // button are disabled in this mode.
				 Utility.isHeaderClicked=false;
				 isSelectAllPossible = false;
				 //get the old Vector
					Vector aDataVector1 = aResultsModel.getDataVector();
					Vector aTempDataVector = null;
					//remove all the elements
					aDataVector1.removeAllElements(); 
					//adding to the Vector to table			
					int aSNO=-1;
					for (int i = 0; i < aDataVector.size(); i++) {
						aTempDataVector = (Vector) aDataVector.get(i);
						
						aSNO = new Integer(aTempDataVector.get(aSNoHiddenCol).toString()).intValue();
						if (aSelectedSNoList.contains(aSNO))
						{
							aTempDataVector.set(aCheckBoxCol, new Boolean(true)); 
						}
						else
						{
							aTempDataVector.set(aCheckBoxCol, new Boolean(false)); 
						}
					}				
					aResultsModel.setDataVector(aDataVector); 
					aLipidQuantitationSearchResultsPanel.setModel((LipidQuantitationSearchResultsModel)aResultsModel);
					
					if(aLipidQuantitationSearchResultsPanel.getTable().getRowCount() > 0)
					{
						//scroll to the top
						aLipidQuantitationSearchResultsPanel.getIsotopicResultsScrollPane().getVerticalScrollBar().setValue(0);				
					 }
					//notify the table about the changes
					aResultsModel.fireTableDataChanged();
					aResultsModel.setSelIndex(0);
					
					aLipidQuantitationSearchResultsPanel.setSelUnselBtnEnable(false);
			 }
			 //enable/disable the Select All options based on the isSelectAllPossible boolean values
			 aLipidQuantitationSearchResultsPanel.setSelectAllPossible(isSelectAllPossible);

			 //enable or disable Label structure button
			 aLipidQuantitationSearchResultsPanel.setLipidStructureMarkUnmarkISBtnEnable(true);  
			 
			 //enable or disable generate Peak list button
			 if(aResultsModel.getRowCount() == 0)
			 {
				 // An empty table disables selection, peak list generation and the structure and
				 // internal standard button; otherwise the latter two are enabled and the
				 // select/unselect button follows the mode.
				 aLipidQuantitationSearchResultsPanel.setSelUnselBtnEnable(false);
				 aLipidQuantitationSearchResultsPanel.setGeneratePeaklistBtnEnable(false);
				 aLipidQuantitationSearchResultsPanel.setLipidStructureMarkUnmarkISBtnEnable(false);
			 }
			 else
			 {
				 if(theTextOnButton.equals(MenuBundle.getValue("SHOW_DISTINCT_MBYZ")) || theTextOnButton.equals(MenuBundle.getValue("SHOW_DISTINCT_CHEMICAL_FOMULA")))
					 aLipidQuantitationSearchResultsPanel.setSelUnselBtnEnable(true);
				 
				 aLipidQuantitationSearchResultsPanel.setGeneratePeaklistBtnEnable(true);	
				 aLipidQuantitationSearchResultsPanel.setLipidStructureMarkUnmarkISBtnEnable(true);
			 }
			
			 //reset the column rendering of selected and unselected column
	       SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel)aLipidQuantitationSearchResultsPanel.getTable().getModel()).getHeaderRenderer();
	       // Passing -1 clears the header's sorted-column marker, in step with
	       // Utility.isHeaderClicked having been reset for the chosen mode.
	       aHeaderRenderer.setAndResetSelectedColumn(-1);

	       // With rows, the first is selected and the status bar's second component shows the hit
	       // count; otherwise its label is cleared and false returned, which makes
	       // ShowUniqueOrAllSearchResultsProgressBarClass pause 450 ms.
	       if(aLipidQuantitationSearchResultsPanel.getTable().getRowCount() > 0)
			{
				//select the first row by default
				aLipidQuantitationSearchResultsPanel.getTable().setRowSelectionInterval(0,0);		
				
				 ((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_HITS") + aLipidQuantitationSearchResultsPanel.getTable().getRowCount());		
				
			}else{
				((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
				return false;
			}
			return true;
						
	}

	/**
	 * Serializes one object with Java serialization to the path, replacing any file there;
	 * exceptions are printed and turn into false. A null object is written as a serialized null,
	 * which reads back as null.
	 */
	private boolean writeObjectToFile(Object theObject, String theFilePath) {
		try{
			ObjectOutputStream aOut = new ObjectOutputStream(new  FileOutputStream(theFilePath));
			aOut.writeObject(theObject);
			aOut.flush();			
			aOut.close();
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Deserializes one object from the path and returns null on any exception, such as a missing
	 * file or an unknown class; callers treat null as missing, building defaults where they check
	 * for it.
	 */
	private Object readObjectFromFile(String theFilePath){
		Object aReadObject;
		try{
			ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
			aReadObject = aIn.readObject();
			aIn.close();
		}catch(Exception e){
			return null;
		}
		return aReadObject;
	}
	
	/**
	 * This method is used for export the lipid quantitation search results.
	 */
	public void exportLipidQuantitationSearchResults(boolean theIsExportPeakListResults) {
		// Builds a seven-cell summary of each row of either the peak list panel or the search
		// results panel, shows the export dialog with the previously saved export settings, and on
		// YES routes the export by file type.
		String aHelpFileName = FileBundle.getValue("LIPID_QUANTITATION_HELP_FILE");			
		String aExportLipidQuantitationFilePath = getLipidQuantitationFilePath(theIsExportPeakListResults);
		// Saved export settings, or null when the settings file is missing or unreadable; the
		// dialog receives whatever is read.
		ExportLipidQuantitationSearchResultsParam aExportLipidQuantitationSrchResultParams = (ExportLipidQuantitationSearchResultsParam)readObjectFromFile(aExportLipidQuantitationFilePath);
		int aProfileNumber=TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode().getLipidQuantitationNodeNumber();
		LipidQuantitationSearchParameters aLipidSearchParam =itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(aProfileNumber);
		// The node's stored search parameters tell the dialog whether peak correction was
		// performed, so the active node must have stored parameters.
		boolean isPeakCorrectionPerformed = aLipidSearchParam.getIsPeakCorrectionPerformed();
		
		Vector aTempDataVector = null;
		Vector aExportLipidQuantitationVector = null;
		int aProcessedDataParamType = itsLipidQuantitationModule.getLipidQuantitationDataProcessingParamType(aProfileNumber);

		if(theIsExportPeakListResults)
		{
			// Peak list rows become seven cells: an unticked flag, then experimental and
			// theoretical m/z, formula, SNO, lipid number and lipid ID as text. The peak list
			// table keeps SNO, lipid number and lipid ID in hidden columns 15, 14 and 12.
			Vector aLipidQuantitationPeaklistPanelDataVector = TopFrame.ACTIVE_FRAME.getLipidQuantitationPeakListPanel().getTableModel().getDataVector();
			aExportLipidQuantitationVector = new Vector();
			
			int isotopicPeaklistSnoHiddenColIndexL = 15;
			int isotopicPeaklistLipidNoHiddenColIndexL = 14;
			int isotopicPeaklistLipidIdHiddenColIndexL = 12;

			for(int i=0;i<aLipidQuantitationPeaklistPanelDataVector.size();i++)
			{
				aTempDataVector = new Vector();
				aTempDataVector.add(new Boolean(false));
				aTempDataVector.add(""+((Vector)aLipidQuantitationPeaklistPanelDataVector.get(i)).get(0)); //Exp. m/z
				aTempDataVector.add(""+((Vector)aLipidQuantitationPeaklistPanelDataVector.get(i)).get(1)); //Theo. m/z
				aTempDataVector.add(""+((Vector)aLipidQuantitationPeaklistPanelDataVector.get(i)).get(6)); //Chemical Formula
				aTempDataVector.add(""+((Vector)aLipidQuantitationPeaklistPanelDataVector.get(i)).get(isotopicPeaklistSnoHiddenColIndexL)); //S No
				aTempDataVector.add(""+((Vector)aLipidQuantitationPeaklistPanelDataVector.get(i)).get(isotopicPeaklistLipidNoHiddenColIndexL)); //Lipid No
				aTempDataVector.add(""+((Vector)aLipidQuantitationPeaklistPanelDataVector.get(i)).get(isotopicPeaklistLipidIdHiddenColIndexL)); //Lipid ID

				aExportLipidQuantitationVector.add(aTempDataVector);
			}
		}
		else
		{
			// Search result rows map to the same seven cells, taken from columns 0, 1, 6, 14, 17
			// and 12.
			Vector aLipidQuantitationSearchResultPanelDataVector = TopFrame.ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel().getTableModel().getDataVector();
			aExportLipidQuantitationVector = new Vector();
			
			int lipidQuantitationMSSearchExperimentalMZColIndexL = 0;
			int lipidQuantitationMSSearchSnoHiddenColIndexL = 14;
			int lipidQuantitationMSSearchTheoreticalMZColIndexL = 1;
			int lipidQuantitationMSSearchMoloecularFormulaColIndexL = 6;
			int lipidQuantitationMSSearchLipidNoHiddenColIndexL = 17;
			int lipidQuantitationMSSearchLipidIDHiddenColIndexL = 12;

			int lipidQuantitationMSMSSearchMoloecularFormulaColIndexL = 4;
			int lipidQuantitationMSMSSearchSnoHiddenColIndexL = 9;
			int lipidQuantitationMSMSSearchLipidNoHiddenColIndexL = 13;
			int lipidQuantitationMSMSSearchLipidIDHiddenColIndexL = 12;

			for(int i=0;i<aLipidQuantitationSearchResultPanelDataVector.size();i++)
			{
				aTempDataVector = new Vector();
				aTempDataVector.add(new Boolean(false));
				aTempDataVector.add(""+((Vector)aLipidQuantitationSearchResultPanelDataVector.get(i)).get(lipidQuantitationMSSearchExperimentalMZColIndexL)); //Exp. m/z
				aTempDataVector.add(""+((Vector)aLipidQuantitationSearchResultPanelDataVector.get(i)).get(lipidQuantitationMSSearchTheoreticalMZColIndexL));	//Theo. m/z
				aTempDataVector.add(""+((Vector)aLipidQuantitationSearchResultPanelDataVector.get(i)).get(lipidQuantitationMSSearchMoloecularFormulaColIndexL));	//Chemical Formula
				aTempDataVector.add(""+((Vector)aLipidQuantitationSearchResultPanelDataVector.get(i)).get(lipidQuantitationMSSearchSnoHiddenColIndexL));	//SNo
				aTempDataVector.add(""+((Vector)aLipidQuantitationSearchResultPanelDataVector.get(i)).get(lipidQuantitationMSSearchLipidNoHiddenColIndexL));	//Lipid No 
				aTempDataVector.add(""+((Vector)aLipidQuantitationSearchResultPanelDataVector.get(i)).get(lipidQuantitationMSSearchLipidIDHiddenColIndexL));	//Lipid ID 

				aExportLipidQuantitationVector.add(aTempDataVector);
			}
		}

		ExportLipidQuantitationSearchResultsDlg aExportLipidQuantitationSrchResultsDlg = new ExportLipidQuantitationSearchResultsDlg(itsTopFrame,aHelpFileName,aExportLipidQuantitationSrchResultParams,aExportLipidQuantitationVector, aProcessedDataParamType, isPeakCorrectionPerformed);
		int aOption = aExportLipidQuantitationSrchResultsDlg.showDlg();
		
		if(aOption == JOptionPane.YES_OPTION){			
			aExportLipidQuantitationSrchResultParams = aExportLipidQuantitationSrchResultsDlg.getExportLipidQuantitationSearchResultsParam();
			aExportLipidQuantitationSrchResultsDlg.getExportFilePath();
			String  aSelectedExportParametersName = getExportParameters(aExportLipidQuantitationSrchResultParams,theIsExportPeakListResults);
						
			// Any file type other than Excel or CSV goes to the report manager with the selected
			// SNO-to-lipid map and the lipid-ID map; Excel and CSV go to the export manager with
			// only the selected SNOs. Both also receive the export path, the settings file path
			// and the column string.
			if(!aExportLipidQuantitationSrchResultParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) && !aExportLipidQuantitationSrchResultParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
			{
				if(theIsExportPeakListResults)
					itsTopFrame.getGenerateReportManager().generateLipidQuantitationPeaklistReport(aProfileNumber,aExportLipidQuantitationSrchResultParams,aExportLipidQuantitationSrchResultsDlg.getSelSNoLipidNoMap(),aExportLipidQuantitationSrchResultsDlg.getLipidNoLipidIDMap(),aExportLipidQuantitationSrchResultsDlg.getExportFilePath(),aExportLipidQuantitationFilePath,aSelectedExportParametersName);
				else
				itsTopFrame.getGenerateReportManager().generateLipidQuantitationSearchResultsReport(aProfileNumber,aExportLipidQuantitationSrchResultParams,aExportLipidQuantitationSrchResultsDlg.getSelSNoLipidNoMap(),aExportLipidQuantitationSrchResultsDlg.getLipidNoLipidIDMap(),aExportLipidQuantitationSrchResultsDlg.getExportFilePath(),aExportLipidQuantitationFilePath,aSelectedExportParametersName);
			}
			else{
				if(theIsExportPeakListResults)
				itsTopFrame.getExportManager().exportLipidQuantitationPeakListResults(aProfileNumber,aExportLipidQuantitationSrchResultParams,new ArrayList(aExportLipidQuantitationSrchResultsDlg.getSelSNoLipidNoMap().keySet()),aExportLipidQuantitationSrchResultsDlg.getExportFilePath(),aExportLipidQuantitationFilePath,aSelectedExportParametersName);
				else
				itsTopFrame.getExportManager().exportLipidQuantitationSearchResults(aProfileNumber,aExportLipidQuantitationSrchResultParams,new ArrayList(aExportLipidQuantitationSrchResultsDlg.getSelSNoLipidNoMap().keySet()),aExportLipidQuantitationSrchResultsDlg.getExportFilePath(),aExportLipidQuantitationFilePath,aSelectedExportParametersName);
			}
			}
		
		
	}

    // Maps the ExportLipidQuantitationSearchResultsParam into a comma-separated string
    public String getExportParameters(ExportLipidQuantitationSearchResultsParam theExportLipidQuantitationParams , boolean isExportPeakListResults) {
        // Columns are appended in a fixed order, each followed by ", ", and some flags add
        // several. Example: experimental m/z plus chemical formula gives "MBYZ, COMPOSITION,
        // CHARGE_STATE, ADDUCT" once the trailing separator is dropped; no flags give the empty
        // string.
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
        // Both settings files sit in the data files folder under the working directory; the flag
        // picks the peak list settings file or the search results settings file.
        String aHomeDirPath = System.getProperty("user.dir");
        String aDataFilePath = "";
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

    /**
     * These methods have empty bodies, so calling any of them has no effect.
     */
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
         * Runs averaging and saving for performDataProcessing on one thread: ProfileManager's
         * averaging worker is started and joined, saveProcessedData writes the nodes, and on
         * success the high-throughput search is started.
         */
        private SLProgressBarDlg aSLProgressBarDlg;
        private AverageProfilesParameters aAverageProfilesParameters;
        /**
         * One Vector of scan rows per replicate group; saveProcessedData replaces it with a
         * filtered copy when groups were rejected.
         */
        private ArrayList<Vector> aReplicatesList;
        /**
         * Set once by execute; performDataProcessing reads it after the progress dialog returns to
         * decide whether to save the peak correction settings.
         */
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
            execute();
        }// end of run method

        private void execute() {
            aSLProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_ISO_PROFILES"));
            // Required Object of ProfileManager for performing the Averaging iso profiles function.
            ProfileManager.AveragePeakListPrgBarClass aSLSProgBarObj = itsTopFrame.getProfileManager().new AveragePeakListPrgBarClass(
                    this.aSLProgressBarDlg, "", 1,
                    null, MenuBundle.getValue("UNIT_MINUTES"),
                    this.aAverageProfilesParameters, "", new AverageData());

            // The averaging worker is marked as running for lipid quantitation and given the
            // grouped scans; saveProcessedData reads its outputs back through ProfileManager
            // getters, so the join below must come first.
            aSLSProgBarObj.setIsLipidQuantitaion(true);
            aSLSProgBarObj.setGroupedScansList(this.aReplicatesList);

            Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
            aSelProgBarThread.start();

            // join blocks until averaging ends; an interrupt is only printed, and saving then
            // proceeds with whatever the averaging left.
            try {
                // Wait for the thread to finish before proceeding
                aSelProgBarThread.join();
            } catch(InterruptedException e) {
                e.printStackTrace();
            }

            isAveragingPerformedAndDataSaved = saveProcessedData();
            // Without saved data the progress dialog is disposed first and the no-results message
            // shown; the HTP search is not started.
            if(!isAveragingPerformedAndDataSaved) {
                this.aSLProgressBarDlg.dispose();
                JOptionPane.showMessageDialog(
                        itsTopFrame,
                        MSGBundle.getValue("NO_RESULTS_FOUND"),
                        PApplication.APP_TITLE,
                        JOptionPane.ERROR_MESSAGE);
            } else {
                // On success the tree loads the new lipid quantitation nodes, the progress message
                // changes, the HTP search starts on its own thread, and the single-node search
                // action is disabled.
                List aListOfMapsOfLipidQuantitationNodes = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLipidQuantitationNodeProcessedDataNodesMap();

                // This is the start of the code that kicks off HTP
                itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLipidQuantitationNodes(aListOfMapsOfLipidQuantitationNodes);
                this.aSLProgressBarDlg.setMessage(MSGBundle.getValue("PERFORMING_HTP"));
                performLipidSearchOnMultipleProcessDataNodes();
                itsTopFrame.getLipidQuantitationSearchLipidsAction().setEnabled(false);
            }

            // A cancel ends here; otherwise the dialog switches to a finished state with a Close
            // button and is disposed at once when its check box is selected.
            if(this.aSLProgressBarDlg.getOption() == 2) { // disposal from selection progress bar
                return;
            } else {// disposal from completion of process
                this.aSLProgressBarDlg.setProgressBarFinite();
                this.aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
                this.aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            }
            if(this.aSLProgressBarDlg.getIsCheckBoxSelected()) {
                this.aSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }//end of Execute method
    

		/**
		 * Writes the averaged groups as project nodes: one experiment node, a sample node per
		 * distinct sample name, a processed node per kept group with its m/z-to-charge map, search
		 * parameters and average intensities, and a child profile per ticked replicate. Returns
		 * true exactly when ProfileManager produced a non-empty list of final m/z lists and no
		 * exception occurred; an empty list writes nothing.
		 */
		private boolean saveProcessedData() {
			boolean aIsSuccess = false;
			ProfileManager aProfileManager = itsTopFrame.getProfileManager();
			List<List> aListOfFinalMZList = aProfileManager.getListOfFinalMZList();
			List<List> aListOfFinalCSList = aProfileManager.getListOfFinalCSList();
			List<List> aListOfFinalIntensityList = aProfileManager.getListOfFinalIntensityList();
			List<List> aDefaultValueList = aProfileManager.getDefaultValuesList();
			List<List> aListOfRejectedGroupNo = aProfileManager.getRejectedGroupNosList();
			List<LinkedHashMap<Integer, LinkedHashMap<Double, Double>>> profileNoMzIntensityMapListL = aProfileManager.getProfileNoMzIntensityMapList();
			List<LinkedHashMap<Integer, LinkedHashMap<Double, List<Double>>>> profileNoMzGroupedMzListMapListL = aProfileManager.getProfileNoMzGroupedMzListMapList();
			Iterator<Double> mzIntensityMapIteratorL = null;
			Map aProfileNoSampleNameProfileNameMap = itsLipidQuantitationSelectMSProfilesParameters.getProfileNoSampleNameMap();
			MSProfileModule msProfileModuleL = (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
			LipidQuantitationModule lipidQuantitationModuleL = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule();
			List aToBeSavedIntensityList;// store Intensity values according to MZ index
			List aProcessedProfileNoList;// store Profile No according to corresponding Intensity values according to MZ index
			try {

				if (aListOfFinalMZList != null && aListOfFinalMZList.size() > 0) {
					aIsSuccess = true;
				}

				List<Integer> aGroupNoList = new ArrayList<Integer>();
				int aReplicateGroupNoColIndex = 11;

				// Rejected group indexes drop their groups so that position j of the kept groups
				// lines up with position j of ProfileManager's averaged lists, which the loops
				// below rely on. Example: three groups with group 1 rejected keep groups 0 and 2,
				// and aGroupNoList receives the group number in column 11 of each kept group's
				// first row.
				if (aListOfRejectedGroupNo.size() > 0) {

					List aNewList = new ArrayList();

					for (int i = 0; i < aReplicatesList.size(); i++) {
						if (!aListOfRejectedGroupNo.contains(i)) {
							aGroupNoList.add(new Integer("" + ((Vector) aReplicatesList.get(i).get(0)).get(aReplicateGroupNoColIndex)));
							aNewList.add(aReplicatesList.get(i));
						}
					}
					aReplicatesList = null;
					aReplicatesList = new ArrayList<Vector>(aNewList);
					aNewList = null;
				} else {
					for (int i = 0; i < aReplicatesList.size(); i++) {
						aGroupNoList.add(new Integer("" + ((Vector) aReplicatesList.get(i).get(0)).get(aReplicateGroupNoColIndex)));
					}
				}

				// New experiment nodes hang under the tree's lipid quantitation root, whose name
				// is passed with the experiment node's details.
				String aLipidQuantitationNodeParentName = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getLipidQuantitationRootNode().toString();
				LipidQuantitationProfileAnalysis aLipidQuantitationProfileAnalysis = new LipidQuantitationProfileAnalysis(itsTopFrame);
				aToBeSavedIntensityList = new ArrayList();// store Intensity values according to MZ index
				aProcessedProfileNoList = new ArrayList();// store Profile No according to corresponding Intensity values according to MZ index
				List aSampleNameList = new ArrayList();
				List aProcessedNodeNameList = new ArrayList();
				Map aSampleNameProfileNoMap = new HashMap();
				// Column indexes into each replicate row: tick box, sample name, scan type, target
				// mass, polarity, original profile number and, above, the group number.
				int aProfileNoColIndex = 10;
				int aSelectScanColNo = 0;
				int aSampleNameColIndex = 1;
				int aTargetMassColIndex = 3;
				int aScanTypeColIndex = 2;
				int aPolarityColIndex = 4;
				if (aIsSuccess) {
					
					// Each new node takes lastProfileNo plus one, read again before every
					// addition; the experiment node is created first and its number ties the
					// sample nodes to it.
					int aMaxNodeNo = itsTopFrame.getProfileManager().getProfileModule().lastProfileNo();
					int aExperimentNodeProfileNo = aMaxNodeNo + 1;
					msProfileModuleL.addLipidQuantitationExpreimentNodeDetails(aExperimentNodeProfileNo, itsLipidQuantitationSelectMSProfilesParameters.getExperimnetName(), aLipidQuantitationNodeParentName);
					
					String positivePolarityL = MenuBundle.getValue("POSITIVE");
					String positivePolarityAbbrL = MenuBundle.getValue("POS");
					String negativePolarityAbbr = MenuBundle.getValue("NEG");
					String fullScanTypeL = MenuBundle.getValue("FULL_SCAN");

					// used to display the nodes in ascending order of target mass
					List profileNoListL = new LinkedList();
					// Creation-order records of processed node numbers and target masses, used
					// after the loop to renumber the nodes for display.
					List targetMassProfileNoDataObjectListL = new LinkedList();
					List targetMassListL = new LinkedList();

					for (int j = 0; j < aListOfFinalMZList.size(); j++) {

						List aMZListAfterAveraging = aListOfFinalMZList.get(j);// get mz value of each profile
						LinkedHashMap<Integer, LinkedHashMap<Double, Double>> profileNoMzIntensityMapL = profileNoMzIntensityMapListL.get(j);
						LinkedHashMap<Integer, LinkedHashMap<Double, List<Double>>> profileNoMzGroupedMzListMapL = profileNoMzGroupedMzListMapListL.get(j);
						List aIntensityListAfterAveraging = aListOfFinalIntensityList.get(j);// get Intensity values of each profile
						List aDefaultList = aDefaultValueList.get(j);
						Vector<Vector> aVector = aReplicatesList.get(j);
						List aProfileNoList = new ArrayList();
						List aProcessedIntensityList = new ArrayList();
						String aScanType = (String) aVector.get(0).get(aScanTypeColIndex);
						String aTargetMass = (String) aVector.get(0).get(aTargetMassColIndex);
						String aPolarity = (String) aVector.get(0).get(aPolarityColIndex);
						String aSampleName = (String) aVector.get(0).get(aSampleNameColIndex);
						aSampleNameList.add(aSampleName);
						// Polarity becomes the positive abbreviation only for the exact positive
						// label; any other text becomes the negative abbreviation.
						if (aPolarity.equals(positivePolarityL)) {
							aPolarity = positivePolarityAbbrL;
						} else {
							aPolarity = negativePolarityAbbr;
						}
						// Node names come from the group's first row: a full scan gives scan type
						// and polarity joined by an underscore, with target mass -1 for sorting;
						// other scan types lose their slashes and add the target mass, e.g. type
						// X/Y at 184.07 gives XY_184.07_ followed by the polarity abbreviation.
						// The mass text must parse as a number.
						if (aScanType.equals(fullScanTypeL)) {
							aProcessedNodeNameList.add(aScanType + "_" + aPolarity);
							targetMassListL.add(new Double(-1));
						} else {
							aScanType = aScanType.replace("/", "");
							aProcessedNodeNameList.add(aScanType + "_" + aTargetMass + "_" + aPolarity);
							targetMassListL.add(new Double(aTargetMass));
						}

						// For each ticked replicate the intensity list starts as a copy of the
						// group's default values; each m/z in the profile's averaged map that is
						// also in the group's final m/z list gets its intensity at that position,
						// provided the profile's stored m/z list holds that m/z or one grouped
						// under it. Example: final list [500.1, 760.5], defaults [0, 0] and a
						// stored 760.5 mapped to 1200 give [0, 1200].
						for (int k = 0; k < aVector.size(); k++) {

							if ((Boolean) aVector.get(k).get(aSelectScanColNo)) {
								List aIntensityList = new ArrayList(aDefaultList);
								int aProfileNo = Integer.parseInt("" + aVector.get(k).get(aProfileNoColIndex));
								aProfileNoList.add(aProfileNo);
								LinkedHashMap<Double, Double> mzIntensityMapL = profileNoMzIntensityMapL.get(aProfileNo);
								LinkedHashMap<Double, List<Double>> mzGroupedMzListMapL = profileNoMzGroupedMzListMapL.get(aProfileNo);
								if (mzIntensityMapL != null) {
									mzIntensityMapIteratorL = mzIntensityMapL.keySet().iterator();
									ProfileDetailsData aProfileDetails = msProfileModuleL.getProfileDetailsObject(aProfileNo);
									List aIndividualProfileDataBaseMZList = aProfileDetails.getMzList();
									while (mzIntensityMapIteratorL.hasNext()) {
										double mzL = (double) mzIntensityMapIteratorL.next();
										int aMzIndexInProfile = aMZListAfterAveraging.indexOf(mzL);
										if (aMzIndexInProfile > -1) {
											if (aIndividualProfileDataBaseMZList.contains(mzL)) {
												aIntensityList.set(aMzIndexInProfile, mzIntensityMapL.get(mzL));
												continue;
											} else {
												if (mzGroupedMzListMapL.containsKey(mzL)) {
													List<Double> groupedMzListL = mzGroupedMzListMapL.get(mzL);
													for (int i = 0; i < groupedMzListL.size(); i++) {
														if (aIndividualProfileDataBaseMZList.contains(groupedMzListL.get(i))) {
															aIntensityList.set(aMzIndexInProfile, mzIntensityMapL.get(mzL));
															break;
														}
													}
												}
											}
										}
									}
								}
								aProcessedIntensityList.add(aIntensityList);
							}

						}
						// Groups without a ticked replicate add nothing here, while sample names,
						// node names and target masses got an entry for every group; the save loop
						// pairs these lists by index, so each group is expected to have at least
						// one ticked row.
						if (aProfileNoList.size() > 0) {
							aToBeSavedIntensityList.add(aProcessedIntensityList);
							aProcessedProfileNoList.add(aProfileNoList);
						}
					}
					String aExperimentName = itsLipidQuantitationSelectMSProfilesParameters.getExperimnetName();
					// The pattern keeps one to four decimals: 500.0 stays 500.0 and 612.33338
					// becomes 612.3334.
					DecimalFormat aMZDecimalFormat = new DecimalFormat("0.0###");
					List averageObservedIntensityList = new ArrayList();
					Double intensitySum = new Double(0.0);
					Double intensity = new Double(0.0);
					int lipidQuantitationL = 10;
					int lipidQuantitationMSDataL = 1;
					FilterLipidsParameters filterLipidsParametersL = itsLipidQuantitationSelectMSProfilesParameters.getFilterLipidsParameters();
					for (int j = 0; j < aToBeSavedIntensityList.size(); j++) {

						String aSampleNodeName = (String) aSampleNameList.get(j);
						int aSampleNodeNo;
						// A sample node is created the first time its name appears and reused for
						// later groups of the same sample, so groups sharing a sample name end up
						// under one sample node of this experiment.
						if (aSampleNameProfileNoMap.containsKey(aSampleNodeName)) {
							aSampleNodeNo = (Integer) aSampleNameProfileNoMap.get(aSampleNodeName);
						} else {
							aMaxNodeNo = itsTopFrame.getProfileManager().getProfileModule().lastProfileNo();
							aSampleNodeNo = aMaxNodeNo + 1;
							aSampleNameProfileNoMap.put(aSampleNodeName, aSampleNodeNo);
							msProfileModuleL.addLipidQuantitationSampleNodeDetails(aSampleNodeNo, aSampleNodeName, aExperimentName, aExperimentNodeProfileNo);
						}

						List aMZListAfterAveraging = aListOfFinalMZList.get(j);
						List aCSList = aListOfFinalCSList.get(j);
						List aIntensityList = (List) aToBeSavedIntensityList.get(j);
						List aProfileNoList = (List) aProcessedProfileNoList.get(j);
						Map aMZMinimumChargeStateMap = new LinkedHashMap();
						String aLipidQuantitationNodeName = (String) aProcessedNodeNameList.get(j);
						// The processed node's number is read fresh after any sample node was
						// added, and recorded with its target mass for the renumbering after the
						// loop.
						aMaxNodeNo = itsTopFrame.getProfileManager().getProfileModule().lastProfileNo();
						int aLipidQuantitationNodeProfileNo = aMaxNodeNo + 1;

						// remember target mass and profile no to sort the nodes afterwards
						profileNoListL.add(aLipidQuantitationNodeProfileNo);
						TargetMassProfileNoData targetMassProfileNoDataL = new TargetMassProfileNoData();
						targetMassProfileNoDataL.setTargetMass(((Double) targetMassListL.get(j)).doubleValue());
						targetMassProfileNoDataL.setProfileNo(aLipidQuantitationNodeProfileNo);
						targetMassProfileNoDataObjectListL.add(targetMassProfileNoDataL);

						msProfileModuleL.addLipidQuantitationNodeDetails(aLipidQuantitationNodeProfileNo, aLipidQuantitationNodeName, aSampleNodeName, aSampleNodeNo);
						// The profile details stream for this node is opened before its details
						// and child profiles are written and closed after its search parameters
						// are stored; the catch block closes it as well.
						Utility.openProfileDetailsStreamForLipidQuantitaion("" + aLipidQuantitationNodeProfileNo, lipidQuantitationL, aSampleNodeName, aExperimentName);
						// store the profile selection parameters for this processed node
						lipidQuantitationModuleL.addLipidQuantitationSelectMSProfileParam(aLipidQuantitationNodeProfileNo, itsLipidQuantitationSelectMSProfilesParameters, 6);
						ProfileDetailsData aProfileDetails = new ProfileDetailsData();

						for (int k = 0; k < aMZListAfterAveraging.size(); k++) {
							// The MZ is rounded to four decimals as the key, e.g. 760.58512
							// becomes 760.5851, and so in the child profiles saved below, whose
							// m/z the search results are looked up by; two MZs rounding to the
							// same key keep the later charge state, and the first entry of each CS
							// list is taken as the minimum.
							aMZListAfterAveraging.set(k, new Double(aMZDecimalFormat.format(aMZListAfterAveraging.get(k))));
							aMZMinimumChargeStateMap.put(aMZListAfterAveraging.get(k), ((List) aCSList.get(k)).get(0));//saving CS minimum value for each MZ
						}

						// the charge state of each MZ is saved with the node's profile data
						aProfileDetails.setMzChargeStateMap(aMZMinimumChargeStateMap);
						// The processed node's own details carry only the m/z-to-minimum-charge
						// map, which performLipidSearch later reads back and sends with the
						// search.
						msProfileModuleL.addProcessedDataProfileDetails(aLipidQuantitationNodeProfileNo, aProfileDetails, lipidQuantitationL);
						aMZMinimumChargeStateMap = null;
						// One child profile per ticked replicate is saved with the node's rounded
						// m/z list, the group's charge list and that replicate's intensity list,
						// under the replicate's original profile number.
						for (int i = 0; i < aIntensityList.size(); i++) {

							aProfileDetails = new ProfileDetailsData();
							aProfileDetails.setMzList(aMZListAfterAveraging);
							aProfileDetails.setIntensityList((List) aIntensityList.get(i));
							aProfileDetails.setChargeList(aCSList);

							aLipidQuantitationProfileAnalysis.saveProfileDetails(Integer.parseInt("" + aProfileNoList.get(i)), aLipidQuantitationNodeProfileNo, aLipidQuantitationNodeName, aProfileNoSampleNameProfileNameMap, aProfileDetails);
						}
						// Search parameters for the node come from the group's stored parameters
						// under the experiment name, with the selection's filter settings
						// attached; performLipidSearch and saveHTPResults read them later by node
						// number.
						LipidQuantitationSearchParameters aLipidQuantitationLipidSearchParameters = lipidQuantitationModuleL.getMSDataSearchParameters(aGroupNoList.get(j), aExperimentName);
						aLipidQuantitationLipidSearchParameters.setFilterLipidsParameters(filterLipidsParametersL);
						// save the lipid search parameters for this lipid quantitation node
						lipidQuantitationModuleL.addLipidQuantitationLipidSearchParam(aLipidQuantitationNodeProfileNo, aLipidQuantitationLipidSearchParameters);
						Utility.closeLipidQuantitationProfileDetailsStream();
						// The group's averaged intensities, not the per-replicate lists built
						// above, are stored as the node's average observed intensities, which
						// saveLipidSearchResults and saveHTPResults read back for the parser.
						Utility.writeLipidQuantitationAverageObservedIntensity(aLipidQuantitationNodeProfileNo, aListOfFinalIntensityList.get(j), aSampleNodeName, aExperimentName);
					}

					// display the nodes in ascending order of target mass
					TargetMassComparator targetMassComparatorL = new TargetMassComparator();
					// Sorting is ascending by target mass, so full scans at -1 come first; the
					// i-th sorted node then receives the i-th created number as its sort number.
					// Example: nodes 101 at 500, 102 full scan and 103 at 184 sort to 102, 103,
					// 101 and get sort numbers 101, 102 and 103.
					Collections.sort(targetMassProfileNoDataObjectListL, targetMassComparatorL);

					int targetMassProfileNoDataObjectListSizeL = targetMassProfileNoDataObjectListL.size();
					for (int i = 0; i < targetMassProfileNoDataObjectListSizeL; i++) {
						msProfileModuleL.updateSortProFileNo(((TargetMassProfileNoData) targetMassProfileNoDataObjectListL.get(i)).getProfileNo(), ((Integer) profileNoListL.get(i)).intValue());
					}
					
					// delete the experiment's search parameters and detailed info
					lipidQuantitationModuleL.deleteSearchParameters(aExperimentName);
					// With all nodes written, the search parameters and detailed info stored under
					// the experiment's name are deleted.
					lipidQuantitationModuleL.deleteDetailedInfo(aExperimentName);
					averageObservedIntensityList = null;
					intensitySum = null;
					intensity = null;
				}
			} catch (Exception theException) {
				// Any exception closes the stream, prints the trace and returns false; nodes
				// already written are not removed here, and performDataProcessing removes data
				// only when the user cancels.
				Utility.closeLipidQuantitationProfileDetailsStream();
				theException.printStackTrace();
				return false;
			}
			List aMZListAfterAveraging = null;
			List aCSList = null;
			List aIntensityList = null;
			List aProcessedIntensityList = null;
			List aProfileNoList = null;
			aToBeSavedIntensityList = null;
			aProcessedProfileNoList = null;
			List aIntensityListAfterAveraging = null;
			List aDefaultList = null;
			ProfileDetailsData aProfileDetails = null;
			Object aDecimalFormat = null;
			aListOfFinalMZList = null;
			aListOfFinalCSList = null;
			aListOfFinalIntensityList = null;
			aDefaultValueList = null;
			aListOfRejectedGroupNo = null;
			Map aMZMinimumChargeStateMap = null;
			aProfileNoSampleNameProfileNameMap = null;
			profileNoMzIntensityMapListL = null;
			profileNoMzGroupedMzListMapListL = null;
			LinkedHashMap<Integer, LinkedHashMap<Double, Double>> profileNoMzIntensityMapL = null;
			LinkedHashMap<Integer, LinkedHashMap<Double, List<Double>>> profileNoMzGroupedMzListMapL = null;
			LinkedHashMap<Double, Double> mzIntensityMapL = null;
			LinkedHashMap<Double, List<Double>> mzGroupedMzListMapL = null;
			List<Double> groupedMzListL = null;
			System.gc();
			return aIsSuccess;
		}

		/**
		 * Read by performDataProcessing on its own thread after the progress dialog returns.
		 */
		public boolean getIsAveragingPerformedAndDataSaved() {
			return isAveragingPerformedAndDataSaved;
		}}// end of DataProcessingProgressBar Class inner class

	
	/**
	 * Orders TargetMassProfileNoData by target mass through Double.compareTo, so -1 for full scans
	 * sorts before positive masses; Collections.sort is stable, so equal masses keep creation
	 * order.
	 */
	private class TargetMassComparator implements Comparator {

		public int compare(Object targetMassProfileNoDataObjectOne, Object targetMassProfileNoDataObjectTwo) {
			
			Double firstTargetMass  = new Double(((TargetMassProfileNoData)targetMassProfileNoDataObjectOne).getTargetMass());
			Double secondTargetMass = new Double(((TargetMassProfileNoData)targetMassProfileNoDataObjectTwo).getTargetMass());
			
			return firstTargetMass.compareTo(secondTargetMass);
		}}

	/**
	 * Pairs a processed node's number with its target mass so the nodes can be sorted and
	 * renumbered after saving.
	 */
	private class TargetMassProfileNoData {

		private double targetMass;
		private int profileNo;

		public double getTargetMass() {
			return targetMass;
		}

		public void setTargetMass(double targetMass) {
			this.targetMass = targetMass;
		}

		public int getProfileNo() {
			return profileNo;
		}

		public void setProfileNo(int profileNo) {
			this.profileNo = profileNo;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString(){
			return "profileNo " + " " + profileNo + " targetMass " + " " + targetMass;
		}}

	/**
	 * Runs performCorrection on a worker for generatePeakListAndPerformIsotopicCorrection. The
	 * parameters are the saved ones for type 1 and for the non-dialog branch of other types, and
	 * null for the dialog branch.
	 */
	private class IsotopicCorrectionProgressBarClass implements Runnable {

		private SLProgressBarDlg aSLProgressBarDlg;
		private PeakCorrectionParameters peakCorrectionParameters = null;
		private int peaklistGenerationType;

		public IsotopicCorrectionProgressBarClass(SLProgressBarDlg theSLProgressBarDlg, PeakCorrectionParameters peakCorrectionParameters, int peakListGenerationType) {
			aSLProgressBarDlg = theSLProgressBarDlg;
			this.peakCorrectionParameters = peakCorrectionParameters;
			this.peaklistGenerationType = peakListGenerationType;
		}

		public void run() {
			execute();
		}

		/**
		 * After the correction a cancel ends the worker; otherwise the timer stops and the status
		 * reads Ready. A false result pauses 450 ms, reports no result and clears the models. Type
		 * 2 clears the models, selects tab 2, resets the peak list and panel scroll positions and
		 * enables export; other types refresh only if the selected tree node is a processed node
		 * of experimentName.
		 */
		private void execute() {
			boolean aIsSuccess = performCorrection(peakCorrectionParameters, peaklistGenerationType);
			if (aSLProgressBarDlg.getOption() == (JOptionPane.CANCEL_OPTION)) {
				return;
			}
			aSLProgressBarDlg.setStopTimer(true);
			itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));

			if (!aIsSuccess) {

				try {
					Thread.currentThread().sleep(450);
				} catch (InterruptedException exception) {
					exception.printStackTrace();
				}
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_RESULT_FOUND"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				TopFrame.ACTIVE_FRAME.clearLipidQuantitationModels();
			} else {
				if (peaklistGenerationType == 2) {
					TopFrame.ACTIVE_FRAME.clearLipidQuantitationModels();
					TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(2);
					TopFrame.ACTIVE_FRAME.getLipidQuantitationPeakListPanel().resetScrollBarPosition();
					TopFrame.ACTIVE_FRAME.getLipidQuantitationPanel().resetScrollBarPosition();
					itsTopFrame.getExportLipidQuantitationResultsAction().setEnabled(true);
				} else {
					if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode().getParent().getParent().toString().equals(experimentName)) && itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationTreeNode) {
						TopFrame.ACTIVE_FRAME.updateModel();
						TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(1);
						itsTopFrame.getExportLipidQuantitationResultsAction().setEnabled(true);
						itsTopFrame.getLipidQuantitationSearchLipidsAction().setEnabled(true);
					}
				}
			}
		}}

    /**
     * This method fetches the search result for high through put mode from Server
     * and than updates the profiles of the HTP process.
     *
     * @param htpProcessID
     *            HTP process ID
     */
    public void fetchHTPSearchResults(final int htpProcessID) {
        // Checks the connection, loads the HTP record and its profile numbers, fetches results on
        // a thread while a download dialog is shown, then reports a status message, or on success
        // runs the log-creation step, updates menus and starts type 1 peak list generation, or
        // else shows the HTP error.
        String aServerURL = parseServerConfigFile();
        final String urlString= aServerURL + MSGBundle.getValue("FETCH_LIPID_QUANTITATION_HTP_SEARCH_RESULTS_SERVLET_PATH");

        if (!ConnectionManager.verifyConnection(urlString, itsTopFrame)) {
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The HTP record's first element is sent to the server; profileNoMSLevelMap is recreated
        // and passed with the process ID to get the process's profile numbers.
        final List htpInfoList = itsTopFrame.getHTPManager().getHTPModule().getHTPInfo(htpProcessID);

        profileNoMSLevelMap = new LinkedHashMap();

        MSProfileModule aProfileModule = (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule();

        List profileNoList = aProfileModule.getProfileNoListForHTPProcessID(htpProcessID, profileNoMSLevelMap);

        final HTPLipidQuantitationAnalysis htpLipidQuantitationAnalysis = new HTPLipidQuantitationAnalysis(itsTopFrame);

        //Calling servlet in a separate Thread
        Thread fetchAndSaveResultsThread = new Thread() {

            public void run() {
                htpLipidQuantitationAnalysis.fetchHTPSearchResults(urlString, htpInfoList.get(0).toString(), profileNoList);
            }
        };
        // Fetching runs on its own thread while the download dialog, which receives the analysis
        // object, is shown; the status and success flag are read after the dialog returns.
        fetchAndSaveResultsThread.start();

        LipidQuantitationHTPDownLoadPrgDlg lipidQuantitationHTPDownLoadPrgDlg = new LipidQuantitationHTPDownLoadPrgDlg(itsTopFrame, MenuBundle.getValue("HIGH_THROUGHPUT_LIPID_SEARCH"), htpLipidQuantitationAnalysis, false);
        lipidQuantitationHTPDownLoadPrgDlg.showDownLoadPrgDlg();

        String status = htpLipidQuantitationAnalysis.getStatus();

        // A non-empty status is shown as information and nothing else runs; otherwise a successful
        // fetch continues and a failed one shows the HTP error.
        if (status.trim().length() > 0) {
            JOptionPane.showMessageDialog(itsTopFrame, status, PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
        }
        else if (htpLipidQuantitationAnalysis.getIsFetchingSuccessful()) {
            SLProgressBarDlg logCreationProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("LOADING_DATA_TITLE_MSG"), MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
            FetchHTPSearchResultsLogCreationPrgBarClass fetchHTPSearchResultsLogCreationPrgBarClass = new FetchHTPSearchResultsLogCreationPrgBarClass(htpProcessID, profileNoList.size(), profileNoList, logCreationProgressBarDlg);
            Thread logCreationThread = new Thread(fetchHTPSearchResultsLogCreationPrgBarClass);
            // invokeLater treats the Thread only as a Runnable, so its run executes on the event
            // thread and the thread itself is never started.
            SwingUtilities.invokeLater(logCreationThread);
            logCreationProgressBarDlg.disableStopOrCloseButton();
            logCreationProgressBarDlg.showSLProgressBarDlg();

            itsTopFrame.updateHTPPopupMenu();
            itsTopFrame.updateExportActions();
            fetchHTPSearchResultsLogCreationPrgBarClass = null;

            // Type 1 generation then uses the profileNoSelectedLipidNoListMap and experimentName
            // that saveHTPResults fills, with the peak correction parameters saved for that
            // experiment.
            generatePeakListAndPerformIsotopicCorrection(1);

            // The delete actions are enabled only when the selected tree node is the experiment
            // just processed.
            if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationExperimentTreeNode) {

                if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode().toString().equals(experimentName)) {
                    itsTopFrame.getDeleteSelectedNodeAction().setEnabled(true);
                    itsTopFrame.getDeleteDropDownButton().setEnabled(true);
                }
            }
        }
        else {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_ERROR_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        }
        lipidQuantitationHTPDownLoadPrgDlg = null;
    }
//-----------------------------------------------------------------------------

    /**
     * This class updates the profile data after fetching HTP search results data from Server.
     */
    private class FetchHTPSearchResultsLogCreationPrgBarClass implements Runnable {

        /**
         * execute only adjusts bookkeeping: profiles that threw or returned no results in
         * saveHTPResults are removed from profileNoMSLevelMap, and the HTP process ID is reset to
         * its default. Both failure lists from saveHTPResults must be non-null before it runs.
         */
        private int totalProfilesCountInHTP, htpProcessID;

        private List profileNoList;

        private SLProgressBarDlg slProgressBarDlg;

        private ViewLog viewLog;
        /**
         * Constructs the FetchHTPSearchResultsLogCreationPrgBarClass object.
         *
         * @param htpProcessID
         *            HTP process ID
         * @param totalProfilesCountInHTP
         *            Total number of profiles in high throughput.
         * @param theSLProgressBarDlg
         *            SLProgressBarDlg Object
         */
        public FetchHTPSearchResultsLogCreationPrgBarClass(int htpProcessID, int totalProfilesCountInHTP, List profileNoList, SLProgressBarDlg theSLProgressBarDlg) {
            this.htpProcessID               = htpProcessID;
            this.totalProfilesCountInHTP    = totalProfilesCountInHTP;
            this.profileNoList              = profileNoList;
            slProgressBarDlg                = theSLProgressBarDlg;
        }

        /**
         * Overrides thread's run method.
         */
        public void run() {
            execute();

            // A cancel skips the completion display; otherwise the dialog turns finished with a
            // Close button and is disposed at once when its check box is selected.
            if (slProgressBarDlg.getOption() == 2) {
                return;
            }
            slProgressBarDlg.setProgressBarFinite();
            slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            //Check for show detail CheckBox selection
            if (slProgressBarDlg.getIsCheckBoxSelected()) {
                slProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        /**
         * Executes the thread.
         */
        public void execute() {

            MSProfileModule aProfileModule = (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule();

            for (int i = 0; i < exceptionFoundProfileNosList.size(); i++) {

                profileNoMSLevelMap.remove((Integer)exceptionFoundProfileNosList.get(i));
            }
            aProfileModule.setHTPProcessIDValueToDefault(htpProcessID);

            for (int i = 0; i < noResultsFoundProfileNosList.size(); i++) {

                profileNoMSLevelMap.remove((Integer)noResultsFoundProfileNosList.get(i));
            }
        }}
    //-------------------------------------------------------------------------

    /**
     * This class show the unique or all sample search results progress bar.
     */
    private class ShowUniqueOrAllSearchResultsProgressBarClass implements Runnable {

        /**
         * Runs showResults for the button text on a worker; when the table ends up empty the
         * worker pauses 450 ms after stopping the timer.
         */
        private SLProgressBarDlg aSLProgressBarDlg;

        private String aTextOnButton;

        /**
         * Constructor.
         *
         * @param theSLProgressBarDlg
         *            SLProgressBarDlg object
         * @param theTextOnButton
         *            Text on the button
         */
        public ShowUniqueOrAllSearchResultsProgressBarClass(SLProgressBarDlg theSLProgressBarDlg, String theTextOnButton) {
            aSLProgressBarDlg = theSLProgressBarDlg;
            aTextOnButton = theTextOnButton;
        }

        /**
         * Overrides Thread's run method.
         */
        public void run() {
            execute();
        }

        private void execute() {

            aSLProgressBarDlg.setMessage(MSGBundle.getValue("SHOWING_UNIQUE_ALL_RESULTS"));
            boolean aIsSuccess = showResults(aTextOnButton);
            if (aSLProgressBarDlg.getOption() == 2) {
                return;
            }
            aSLProgressBarDlg.setStopTimer(true);
            itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            if (!aIsSuccess) {
                try {
                    Thread.currentThread();
                    Thread.sleep(450);
                }
                catch (InterruptedException exception) {
                    exception.printStackTrace();
                }
            }
        }}

    /**
     * This class show the distinct formula or all or selected sample search results progress bar.
     */
    private class ShowDistinctFormulaOrAllOrSelectedSampleSearchResultsProgressBarClass implements Runnable {

        private SLProgressBarDlg slProgressBarDlg;
        private String textOnRadioButton;

        /**
         * Constructor.
         *
         * @param slProgressBarDlg
         *            SLProgressBarDlg object
         * @param textOnRadioButton
         *            Text on the radio button
         */
        public ShowDistinctFormulaOrAllOrSelectedSampleSearchResultsProgressBarClass(SLProgressBarDlg slProgressBarDlg, String textOnRadioButton) {
            this.slProgressBarDlg = slProgressBarDlg;
            this.textOnRadioButton = textOnRadioButton;
        }

        /**
         * Overrides Thread's run method.
         */
        public void run() {
            execute();
        }

        /**
         * Reloads the selected sample node's scan alignment results for the chosen mode, the
         * panel's selected SNOs and its response option, then replaces the model's columns and
         * rows, clears the sort marker and sets buttons. The selected tree node must be a sample
         * node.
         */
        private void execute() {
            slProgressBarDlg.setMessage(MSGBundle.getValue("SHOWING_UNIQUE_ALL_RESULTS"));
            boolean isSuccess = true;

            LipidQuantitationSampleSearchResultsPanel sampleSearchResultsPanel = TopFrame.ACTIVE_FRAME.getLipidQuantitationSampleSearchResultsPanel();

            Vector<Vector> updatedDataVector = itsLipidQuantitationModule.getLipidQuantitationScanAlignmentResults(((LipidQuantitationSampleTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getLipidQuantitationNodeNumber(), textOnRadioButton, true, sampleSearchResultsPanel.getSelectedSNOList(), sampleSearchResultsPanel.getSelectedResponceAcrossMultipleScansOption());

            LipidQuantitationSampleSearchResultsModel sampleSearchResultsModel = (LipidQuantitationSampleSearchResultsModel) sampleSearchResultsPanel.getTableModel();
            sampleSearchResultsModel.setColumnIdentifiers(TopFrame.ACTIVE_FRAME.getLipidQuantitationSampleSearchResultsColNameVector());
            sampleSearchResultsModel.getDataVector().removeAllElements();
            sampleSearchResultsModel.setDataVector(updatedDataVector);
            sampleSearchResultsPanel.setModel(sampleSearchResultsModel);
            sampleSearchResultsModel.fireTableDataChanged();
            sampleSearchResultsPanel.repaint();

            //For Sorting
            SortButtonRenderer headerRenderer = ((PDefaultTableModel)sampleSearchResultsPanel.getTable().getModel()).getHeaderRenderer();
            headerRenderer.setAndResetSelectedColumn(-1);

            // An empty result enables the radio buttons, letting the user choose another mode.
            if (sampleSearchResultsModel.getRowCount() == 0) {
                sampleSearchResultsPanel.setRadioBtnEnableOrDisable(true);
            }

            // With rows, the first is selected and the row count shown in the status bar;
            // otherwise the label is cleared and the worker later pauses 450 ms.
            if (sampleSearchResultsPanel.getTable().getRowCount() > 0) {
                sampleSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);
                ((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_ROWS") + sampleSearchResultsPanel.getTable().getRowCount());
                isSuccess = true;
            }
            else {
                ((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
                isSuccess = false;
            }

            if (slProgressBarDlg.getOption() == 2) {
                return;
            }

            slProgressBarDlg.setStopTimer(true);
            itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));

            if (!isSuccess) {
                try {
                    Thread.currentThread();
                    Thread.sleep(450);
                }
                catch (InterruptedException exception) {
                    exception.printStackTrace();
                }
            }

            // The select-all button is relabelled Clear All, and select/unselect is enabled only
            // in the show-selected mode with rows.
            sampleSearchResultsPanel.setTextOnSelectAllClearAllBtn(MenuBundle.getValue("CLEAR_ALL_LBL"));

            if (textOnRadioButton.equals(MenuBundle.getValue("SHOW_SELECTED_LBL")) && sampleSearchResultsModel.getRowCount() != 0) {
                sampleSearchResultsPanel.setSelUnselBtnEnable(true);
            }
            else {
                sampleSearchResultsPanel.setSelUnselBtnEnable(false);
            }
        }}

    /**
     * This class show the select MS profile dialog progress bar.
     */
    private class ShowSelectMSProfileDlgPrgBarClass implements Runnable {

        /**
         * Builds the profile selection dialog for performDataProcessing while a progress dialog is
         * shown: opens the fatty acyl and head group database, loads or recreates the positive and
         * negative template search parameters, and constructs the dialog on the event thread.
         */
        private SLProgressBarDlg itsSLProgressBarDlg;

        private LipidQuantitationSelectMSProfilesDlg itsSelectMSProfilesDlg;

        private int itsMaxProfilesCount;

        private String selectedProfileTypeRadioButtonName;

        /**
         * Constructs the ShowSelectMSProfileDlgPrgBarClass object.
         *
         * @param theSLPrgBarDlg
         *            SLProgressBarDlg Object
         * @param theMaxProfilesCount
         *            The maximum number of profiles.
         * @param selectedProfileTypeRadioButtonName
         *            Name of the selected radio button from profile type panel
         */
        public ShowSelectMSProfileDlgPrgBarClass(SLProgressBarDlg theSLPrgBarDlg, int theMaxProfilesCount, String selectedProfileTypeRadioButtonName) {

            itsSLProgressBarDlg = theSLPrgBarDlg;
            // The progress dialog is made modal before performDataProcessing shows it.
            itsSLProgressBarDlg.setModal(true);
            itsMaxProfilesCount = theMaxProfilesCount;
            this.selectedProfileTypeRadioButtonName = selectedProfileTypeRadioButtonName;
        }

        /**
         * Overrides thread's run method.
         */
        public void run() {
            try {
                // The connection is opened with empty user and password; performDataProcessing
                // closes it after the selection outcome is handled, and a failure here is only
                // printed.
                PAppDataBase.getFattyAcylsHeadGroupsDatabase().openConnection("", "");
            }
            catch (Exception theExceptipon) {
                theExceptipon.printStackTrace();
            }
            String posIonModeDataFilePath = "";
            String negIonModeDataFilePath = "";
            String templateFolderPath = "";
            // The template folder under the project database path holds one serialized parameter
            // file per polarity.
            templateFolderPath = itsTopFrame.getProjectManager().getProjectInfo().getDatabasePath() + FILE_SEPARATOR + FileBundle.getValue("LIPID_QUANTITATION_TEMPLATE_FOLDER_NAME");
            posIonModeDataFilePath = templateFolderPath + FILE_SEPARATOR + FileBundle.getValue("LIPID_QUANTITATION_POS_MODE_PARAMS_FILE");
            negIonModeDataFilePath = templateFolderPath + FILE_SEPARATOR + FileBundle.getValue("LIPID_QUANTITATION_NEG_MODE_PARAMS_FILE");
            LipidQuantitationSearchParameters posIonModeLipidSearchParameters = (LipidQuantitationSearchParameters) readObjectFromFile(posIonModeDataFilePath);
            LipidQuantitationSearchParameters negIonModeLipidSearchParameters = (LipidQuantitationSearchParameters) readObjectFromFile(negIonModeDataFilePath);

            // Unreadable template files are replaced by freshly saved defaults
            if (posIonModeLipidSearchParameters == null || negIonModeLipidSearchParameters == null) {
                File templateFolder = new File(templateFolderPath);
                templateFolder.mkdirs();

                // The folder is created first, so listFiles has a folder to read and the defaults
                // can be written into it.
                for (File currentFile : templateFolder.listFiles()) {

                    // Each entry of the template folder is deleted; File.delete fails on a
                    // non-empty subfolder, so only files and empty folders are removed.
                    if (currentFile != null) {
                        currentFile.delete();
                    }
                }
                // Defaults are copied from the data files folder into the template folder and then
                // read back; the dialog receives whatever these second reads return.
                saveLipidQuantitationLipidSearchDefaultParameters(templateFolderPath);
                posIonModeLipidSearchParameters = (LipidQuantitationSearchParameters) readObjectFromFile(posIonModeDataFilePath);
                negIonModeLipidSearchParameters = (LipidQuantitationSearchParameters) readObjectFromFile(negIonModeDataFilePath);
            }
            // The dialog is built even if the files still fail to read after defaults are
            // rewritten, in which case it receives null parameters. It is built on the event
            // thread: its constructor ticks the first parent file, whose listeners queue the
            // loading of its files and scans there and show their progress dialogs until it ends.
            final LipidQuantitationSearchParameters aPosIonModeParameters = posIonModeLipidSearchParameters;
            final LipidQuantitationSearchParameters aNegIonModeParameters = negIonModeLipidSearchParameters;
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        itsSelectMSProfilesDlg = new LipidQuantitationSelectMSProfilesDlg(itsTopFrame, FileBundle.getValue("LIPID_QUANTITATION_HELP_FILE"), itsMaxProfilesCount, selectedProfileTypeRadioButtonName, aPosIonModeParameters, aNegIonModeParameters);
                    }
                });
            }
            catch (Exception theException) {
                theException.printStackTrace();
            }

            // Completion is shown after the dialog is built; the progress dialog disposes itself
            // only when its check box is selected, otherwise the user closes it.
            itsSLProgressBarDlg.setProgressBarFinite();
            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
                itsSLProgressBarDlg.dispose();
            }
        }

        /**
         * This method returns the select MS profiles dialog.
         *
         * @return Select MS profiles dialog object.
         */
        private LipidQuantitationSelectMSProfilesDlg getLipidQuantitationSelectMSProfilesDlg() {
            return itsSelectMSProfilesDlg;
        }}
	
	/***
	 * Parse HTP results for profile nos
	 * @param profileNoList
	 * 			profile no list
	 * @param randomFolderPath
	 * 			output folder path 
	 */
	 
	
	// returns no of files parsed successfully
	public int saveHTPResults(List profileNoList, String randomFolderPath)
	{
		// Stores high-throughput results for each profile from its <profileNo>.xml file in the
		// given folder and returns a count of result files handled; profiles without a file are
		// skipped and not counted. It also rebuilds profileNoSelectedLipidNoListMap and the two
		// failure lists that type 1 peak list generation and the log-creation worker read.
		String lipidInfoOutputFilePath = null;
		// MSProfileModule from profile manager
		MSProfileModule msProfileModule = (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
		// XML parser for the HTP search results
		LipidQuantitationSearchResultsXMLParser lipidQuantitationSearchResultsXMLParser = null;
		// set default as -1
		int profileNo = -1;
		// set default as 1 -successfully executed
		int msSearchType = 1;
		// set default as -2 - Failed Search
		int msFailedSearchType = -2;
		// set default as zero
		int noOfFilesParsedSuccessfully = 0;
		
		// A fresh map each call: only profiles whose results were stored in this call get an
		// entry, in profile list order.
		profileNoSelectedLipidNoListMap = new LinkedHashMap<Integer,List>();
		
		
		try
		{
			
			noResultsFoundProfileNosList = new ArrayList();
			exceptionFoundProfileNosList = new ArrayList();
			
			boolean isToUpdateExperimentNodeSearchType = false;
			for (int i=0;i<profileNoList.size();i++)
			{
				profileNo = ((Integer) profileNoList.get(i)).intValue();
				// The experiment is the parent of the profile's parent, which names the sample.
				// With profiles from several experiments, experimentName ends as the last one's,
				// and only that experiment's node is updated after the loop.
				experimentName = msProfileModule.getParentName(msProfileModule.getParentProfileNo(profileNo));
				// get Observed Intensity
				List intensityList = Utility.getLipidQuantitationAverageObservedIntensity(profileNo,
						msProfileModule.getParentName(profileNo),experimentName);				
				// get the result's output file path
				lipidInfoOutputFilePath = randomFolderPath +FILE_SEPARATOR + profileNo + 
						".xml";
				
	            // A missing file is skipped: the profile is not counted and lands in neither
	            // failure list.
	            if (new File(lipidInfoOutputFilePath).exists())
	            {	            	
	            	lipidQuantitationSearchResultsXMLParser = new LipidQuantitationSearchResultsXMLParser(profileNo,itsLipidQuantitationModule,
	            			intensityList);
	            	lipidQuantitationSearchResultsXMLParser.parse(new File(lipidInfoOutputFilePath));
	            	// if not parsed the results 
	            	if (lipidQuantitationSearchResultsXMLParser.getErrorMsg().length() > 0)
	            	{	            		
	            		// A parse error records the profile as having no results and deletes its
	            		// file; the lipid information steps below still run with whatever the
	            		// parser collected.
	            		noResultsFoundProfileNosList.add(profileNo);

	            		File errorOutputFile = new File(lipidInfoOutputFilePath);	                    
		                if (errorOutputFile != null)
			                 errorOutputFile.delete();
					                	            		
	            	}
	            	else
	            	{
	            		//Insert data into DataBase
	            		Map lipidInfoMap = lipidQuantitationSearchResultsXMLParser.getLipidInfoMap();
	            		// This profile's stored parameters, saved by saveProcessedData, provide
	            		// the tolerance unit; the module's sNo restarts at 1 for each profile.
	            		itsMSLipidSearchParameters = itsLipidQuantitationModule.
	            			getLipidQuantitationLipidSearchParam(profileNo);	            		
	            			                    
		                // set default snoCount
		                itsLipidQuantitationModule.setsNo(1);
		                // Set before the store is attempted, so the experiment node counts as
		                // searched even when the store below throws and its exception is
		                // swallowed.
		                isToUpdateExperimentNodeSearchType = true;
		                
		                // failures while storing the results are ignored
		                try {
		                	itsLipidQuantitationModule.addLipidQuantitationLipidSearchResults(
		                			lipidQuantitationSearchResultsXMLParser.getMZLipidSearchResultsListMap(),
		                			profileNo,lipidInfoMap,
		                    		itsMSLipidSearchParameters.getErrorToleranceUnit(),false);
		                	
		                	// After a successful store the module's selected SNO list goes into
		                	// the map for this profile and the profile's search type becomes 1.
		                	profileNoSelectedLipidNoListMap.put(profileNo, itsLipidQuantitationModule.getSelectedSNOList());
		                	msProfileModule.updateMSProfileInfoSearchType(profileNo, msSearchType);
						} catch (Exception exp) {
						}
	            	}
	            	
	            	// update msProfileInfo DB version from XML version 
	            	msProfileModule.updateDBVersion(profileNo);
	            	
	            	// add lipid details in database
	        		List lipidInfoList = lipidQuantitationSearchResultsXMLParser.getLipidDataInfoList();
	        		List toBeDelLipidNoList = lipidQuantitationSearchResultsXMLParser.getToBeDeletedLipidNoList();            	            	
	        		LipidModule lipidModule = itsTopFrame.getLipidManager().getLipidModule();
	        		            	
		            // this codes for deleting Lipid Structure, Bond and Molecular Weight details
	        		if(toBeDelLipidNoList.size() > 0){
	        			lipidModule.deleteLipidInformation(toBeDelLipidNoList);
	        			lipidModule.deleteBondsInformation(toBeDelLipidNoList);
	        			lipidModule.deleteChargeInformation(toBeDelLipidNoList);
	        			lipidModule.deleteMoleculesInformation(toBeDelLipidNoList);
	        		}
	        		
		            if(lipidInfoList.size() > 0)
		    		lipidModule.addLipidInformation(lipidInfoList);		    		
		    		//	try removing output file
		            File outputFile = new File(lipidInfoOutputFilePath);                    
	                if (outputFile != null)
	                 outputFile.delete();
	                // The count rises for every existing file that reaches this point, including
	                // files whose parse reported an error.
	                noOfFilesParsedSuccessfully++;
	                
				}	            	            	
			}  
			// Out of for loop
			if(isToUpdateExperimentNodeSearchType){
 				// The experiment node, looked up by name with profile type 19, gets search type 1
 				// when any profile's results reached the store and -3 otherwise;
 				// saveLipidSearchResults later raises -3 to 1.
 				msProfileModule.updateMSProfileInfoSearchType(msProfileModule.getProfileNoByProfileName(experimentName, 19), 1);				
			}
			else{
 				msProfileModule.updateMSProfileInfoSearchType(msProfileModule.getProfileNoByProfileName(experimentName, 19), -3);
			}
		}
		// if exception occured while parsing the results, the profileNo is added into the list
		catch(Exception exp){

			// An exception ends the whole loop: the profile being handled, if any, joins
			// exceptionFoundProfileNosList, later profiles are not processed, the experiment node
			// is not updated and the count so far is returned.
			if (!(profileNo == -1))
				exceptionFoundProfileNosList.add(profileNo);
			 exp.printStackTrace();
		}
		return noOfFilesParsedSuccessfully;
		
	}
	
	/**
	 * Method to perform the scan alignment
	 */
	public void performScanAlignment()
	{		
		// Shows the scan alignment dialog and, on OK, aligns the chosen samples' scans on a worker
		// while a progress dialog is shown, then reports completion.
		try
		{
			final LipidQuantitationScanAlignmentDlg scanAlignmentDlg = new LipidQuantitationScanAlignmentDlg(itsTopFrame);		
			if(scanAlignmentDlg.showDlg() == JOptionPane.OK_OPTION)
			{	
				
				final String selectedExperimentName = scanAlignmentDlg.getSelectedExperimentName();
			    final Map<String, List> selectedSampleAndProfileNoSetMap = scanAlignmentDlg.getSelectedSampleAndProfileNoSetMap();	
			    final SLProgressBarDlg progressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("LIPID_QUANTITATION_SCAN_ALIGNMENT"), 
						MSGBundle.getValue("ALIGNING_LIPIDS"));
	
				Runnable thread = new Runnable()
  				{
  					public void run()
  					{
  						final int scanAlignmentOption = scanAlignmentDlg.getScanAlignmentOption();	
  						itsLipidQuantitationModule.performAlignmentAndSaveResults(selectedSampleAndProfileNoSetMap, scanAlignmentOption);
  						// After alignment the chosen samples get search type 1 and the experiment,
  						// looked up by name with profile type 19, gets search type 2, which
  						// saveLipidSearchResults leaves unchanged.
  						itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().updateSampleNodeSearchType(new ArrayList<String>(selectedSampleAndProfileNoSetMap.keySet()), selectedExperimentName, 1);
	                    ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).updateMSProfileInfoSearchType(((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNoByProfileName(selectedExperimentName, 19), 2);  						
	                    DefaultMutableTreeNode selectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();	       

	                    // The view refreshes only when the selected node is a sample of this
	                    // experiment that was among those aligned.
	                    if(selectedNode instanceof LipidQuantitationSampleTreeNode && selectedNode.getParent().toString().equals(selectedExperimentName))
	                    {
	                    	if(selectedSampleAndProfileNoSetMap.containsKey(selectedNode.toString()))
	                    		TopFrame.ACTIVE_FRAME.updateModel();
	                    }
	    						 
	               progressBarDlg.dispose();
  					 }
  				}; 
  					
  				Thread loadingDataThread = new Thread(thread);
  				loadingDataThread.start();	
  				progressBarDlg.showSLProgressBarDlg();
  				progressBarDlg.disableStopOrCloseButton();
  				
  				// The completion message follows the progress dialog's return; the catch below
  				// covers building the dialogs and starting the thread, not failures inside the
  				// worker.
  				JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("SCAN_ALIGNMENT_COMPLETED"),
    				    PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			}
		}
		catch (Exception exp) {
			JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("SCAN_ALIGNMENT_NOT_COMPLETED"),
				    PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);        
		}
	}
	
	/**
	 * Method to perform the sample alignment
	 */
	public void performSampleAlignment()
	{	
		List profileNoList2 = null;
		// Aligns the selected samples of one experiment on a worker, saves the chosen order label
		// and response option beside the experiment's data, and refreshes the view when that
		// experiment is selected.
		try
		{
			final LipidQuantitationSampleAlignmentDlg sampleAlignmentDlg = new LipidQuantitationSampleAlignmentDlg(itsTopFrame);			
			if(sampleAlignmentDlg.showDlg() == JOptionPane.OK_OPTION)
			{
			final String selectedExperimentName = sampleAlignmentDlg.getSelectedExperimentName();
			final Map<String, List> selectedSampleAndProfileNoSetMap = new LinkedHashMap<String, List>();	
			int experimentNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
			getProfileNoByProfileName(selectedExperimentName,
					19);

			profileNoList2 = new ArrayList();
			// The single map entry, keyed by experiment name, holds the selected sample profile
			// set first and the experiment's profile number second, the order handed to
			// performSampleAlignmentAndSaveResults.
			profileNoList2.add(sampleAlignmentDlg.getselectedSampleProfileNoSet());
			profileNoList2.add(experimentNo);			
			selectedSampleAndProfileNoSetMap.put(selectedExperimentName, profileNoList2);	
			
			final SLProgressBarDlg progressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("LIPID_QUANTITATION_SCAN_ALIGNMENT"), 
					MSGBundle.getValue("ALIGNING_LIPIDS"));

			Runnable thread = new Runnable()
				{
					public void run()
					{
						final int scanAlignmentOption = sampleAlignmentDlg.getSampleAlignmentOption();	
						itsLipidQuantitationModule.performSampleAlignmentAndSaveResults(selectedSampleAndProfileNoSetMap, scanAlignmentOption,sampleAlignmentDlg.getSelectedResponceAcrossMultipleScansOption());	
						String fileSeparator = System.getProperty("file.separator");
						String filePath = itsTopFrame.getProjectManager().getProjectInfo().getDatabasePath() +
							fileSeparator + FileBundle.getValue("PROFILE_DETAILS_FOLDER") +
							fileSeparator + FileBundle.getValue("LIPID_QUANTITATION_PROFILE_DETAILS_FOLDER") + fileSeparator +
							selectedExperimentName;	
						// get Responce across multiple scans
						final String responseOption = sampleAlignmentDlg.getSelectedResponceAcrossMultipleScansOption();
						String alignmentOptionFilePath = filePath + fileSeparator +
							FileBundle.getValue("LIPID_QUANTITATION_EXPERIMENT_ALIGNMENT_FILE");
						
						String responseOptionFilePath = filePath + fileSeparator +
						FileBundle.getValue("LIPID_QUANTITATION_RESPONSE_ACROSS_MULTIPLE_SCAN_OPTION_FILE");
						
						String orderByString = "";
						 
						// The alignment option picks the label saved as the order: 1 the
						// abbreviation label, 2 the short name label, anything else the name
						// label. ShowAllOrSelectedSampleSearchResultsProgressBarClass and the
						// experiment export read this file back.
						if (scanAlignmentOption == 1)
							orderByString = MenuBundle.getValue("ABBR");
						else if (scanAlignmentOption == 2)
							orderByString = MenuBundle.getValue("SHORT_NAME_LBL");
						else
							orderByString = MenuBundle.getValue("NAME_LBL");

						// save the order by combo box selection
						writeObjectToFile(orderByString,alignmentOptionFilePath);
						
						// save the Response across multiple scan combo box selection
						LipidQuantitationSampleSearchResultsPanel sampleSearchResultsPanel = TopFrame.ACTIVE_FRAME.getLipidQuantitationSampleSearchResultsPanel();
						// The response option goes to the sample panel when one exists, to
						// Utility's static field and to its own file in the experiment folder.
						if(sampleSearchResultsPanel != null)
							sampleSearchResultsPanel.setResponseOption(responseOption);
						Utility.lipidQuantitationResponseOption = responseOption;
						writeObjectToFile(responseOption,responseOptionFilePath);
						DefaultMutableTreeNode selectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();	       

	                    // Only a selected experiment node with this name is refreshed.
	                    if(selectedNode instanceof LipidQuantitationExperimentTreeNode && selectedNode.toString().equals(selectedExperimentName))
	                    {
	                    	TopFrame.ACTIVE_FRAME.updateModel();
	                    }
	    						 
		                progressBarDlg.dispose();
						}
					}; 

					Thread loadingDataThread = new Thread(thread);
					loadingDataThread.start();				
					progressBarDlg.showSLProgressBarDlg();
					progressBarDlg.disableStopOrCloseButton();

	   			JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("SAMPLE_ALIGNMENT_COMPLETED"),
	   				PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
	   			profileNoList2 = null;
			}
		}
		catch (Exception exp) {
			JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("SAMPLE_ALIGNMENT_NOT_COMPLETED"),
				    PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	/**
	 * Method to update selectedSnoList of sample search result panel
	 */
	public void updateSelectedSNoListOfSampleSearchResultPanel()
	{
		// Saves the sample panel's SNO selection for the selected sample node; an empty selection
		// shows an error instead.
		try {
			final LipidQuantitationSampleSearchResultsPanel sampleSearchResultsPanel = TopFrame.ACTIVE_FRAME.
			getLipidQuantitationSampleSearchResultsPanel();
			final List<Integer> selectedSNoList= sampleSearchResultsPanel.getSelectedSNOList();
			
			if (selectedSNoList.size() == 0)
			{
				JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("SELECT_ROW"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);				
				return;
			}

			final SLProgressBarDlg progressBarDlg;
			// The worker runs only when the panel reports unselected or newly selected SNOs, so an
			// unchanged selection does nothing.
			if (sampleSearchResultsPanel.getUnSelectedSNoList().size() > 0 || sampleSearchResultsPanel.getUpdatedSelectedSnoList().size() > 0)
			{
				progressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("UPDATE_PRJ_TITLE"),
						MSGBundle.getValue("STATUSBAR_SHOWING_UNIQUE_ALL_RESULTS"));

				Runnable thread = new Runnable()
				{
					public void run()
					{
							// The selection is stored, the panel's change tracking reset and the
							// table reloaded through
							// updateLipidQuantitationSampleSearchResultsPanel before the progress
							// dialog is disposed.
							itsLipidQuantitationModule.updateSelectedSnoListOfLipidQuantitationSampleSearchResults(((LipidQuantitationSampleTreeNode)itsTopFrame
									.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getLipidQuantitationNodeNumber(), selectedSNoList);

							sampleSearchResultsPanel.resetSNoList();
							updateLipidQuantitationSampleSearchResultsPanel();
							progressBarDlg.dispose();
						}
					};

					Thread updatingDataThread = new Thread(thread);
					updatingDataThread.start();				
					progressBarDlg.showSLProgressBarDlg();
					progressBarDlg.disableStopOrCloseButton();
					}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Method to mark/Unmark Edit for the Sample Search Result Experiment 
	 */
	public void markUnmarkEditSampleSearchResultInternalStandard()
	{
		// Sample results table: column 0 holds the SNO, 7 the selection state where 3 marks a
		// standard, 8 the standard's SNO and 13 the abbreviation. A marked row opens the edit
		// dialog; any other row is checked against the sample-level abbreviation list and then
		// opened in add mode.
		JTable sampleSearchResultTable = 
			TopFrame.ACTIVE_FRAME.getLipidQuantitationSampleSearchResultsPanel().getTable();
		 
		int sampleNodeNo = ((LipidQuantitationSampleTreeNode)itsTopFrame.getProjectGUIPanel().
				getProjectTreePanel().getSelectedNode()).getLipidQuantitationNodeNumber();
		 int selRowNo = sampleSearchResultTable.getSelectedRow();
        int selectionHiddenCol = 7;
        
        int sNo = Integer.parseInt(sampleSearchResultTable.getModel().
				getValueAt(selRowNo, 0).toString());
        
		int internalStandardSelection = Integer.parseInt(sampleSearchResultTable.getModel().
						getValueAt(selRowNo, selectionHiddenCol).toString());
        
        int internalStandardSNoCol = 8;
        
        List lipidAbbrMarkedAsInternalStandardInSampleSearchList  = itsLipidQuantitationModule.getLipidAbbrMarkedAsInternalStandardInSampleSearchList();
        String abbreviation  = (String)sampleSearchResultTable.getModel().getValueAt(selRowNo, 13);
        
        /*
         * To check for Edit operation for Sample Search Result
         */
			if(internalStandardSelection == 3)
			{
				List internalStandardNameAndAmountList = itsLipidQuantitationModule.
				getInternalStandardNameAndAmountList(sampleNodeNo,
						Integer.parseInt(sampleSearchResultTable.getModel().getValueAt(selRowNo,
								internalStandardSNoCol).toString()));

				LipidQuantitationInternalStandardDlg internalStandardDlg = 
					new LipidQuantitationInternalStandardDlg(
								itsTopFrame,sampleSearchResultTable,1,2,
								(String)internalStandardNameAndAmountList.get(0),
								 (Double)internalStandardNameAndAmountList.get(1));

				 int option = internalStandardDlg.showDlg();
							
				 // Unmark: a standard in use is only flagged unmarked, otherwise deleted; then the
				 // stored result returns to state 0 with SNO -1, the table row mirrors it, and a
				 // non-empty abbreviation leaves the marked list.
				 if (option == 0) 
				 {
					// default internal standard sno (none)
					int internalStandardDefaultSno = -1;
					int internalStandardSNo = 
						(Integer)sampleSearchResultTable.getModel().
							getValueAt(selRowNo, internalStandardSNoCol);
					 
					boolean isInternalStandardInUse = 
						itsLipidQuantitationModule.
						isSampleSearchResultMarkedInternalStandardInUse(sampleNodeNo,internalStandardSNo);
						if (isInternalStandardInUse)
							itsLipidQuantitationModule.setSampleAndExperimentSearchResultInternalStandardAsUnmark(sampleNodeNo,internalStandardSNo);
						else
							itsLipidQuantitationModule.deleteSampleAndExperimentSearchResultInternalStandardInfo(sampleNodeNo , internalStandardSNo);
										
						itsLipidQuantitationModule.updateLipidQuantitationSampleSearchResultSelectedInternalStandard(
						sampleNodeNo,sNo,
						0,internalStandardDefaultSno);
						
					sampleSearchResultTable.getModel().setValueAt(internalStandardDefaultSno,selRowNo,internalStandardSNoCol);
					if(!abbreviation.equals(""))
						itsLipidQuantitationModule.updateLipidAbbrMarkedAsInternalStandaradInSampleSearchList(abbreviation, false);
					sampleSearchResultTable.getModel().setValueAt(0, selRowNo, selectionHiddenCol);
				 }
				 else if (option == 3) 
				 {					
					 int sno = 
						 Integer.parseInt(sampleSearchResultTable.getModel().
								 getValueAt(selRowNo, internalStandardSNoCol).toString());
					// Edit stores the amount only when it differs exactly from the stored value.
					if(((Double)internalStandardNameAndAmountList.get(1)).doubleValue() != 
						internalStandardDlg.getAmountOfIS())
						itsLipidQuantitationModule.updateInternalStandardAmount(sampleNodeNo,internalStandardDlg.getAmountOfIS(),sno);
				 }
        }
			/*
			 * if record already marked and user is trying to mark again, return
			 */
 		else
        {
 			// Marking is refused only for a non-empty abbreviation already in the sample-level
 			// marked list; unlike the processed-data version, no m/z check is made.
 			if (lipidAbbrMarkedAsInternalStandardInSampleSearchList.contains(abbreviation) && !abbreviation.equals("")) 
 	        {
 					JOptionPane.showMessageDialog(itsTopFrame,
 				    		MSGBundle.getValue("SELECT_LIPID_CLASS_ALREADY_MARKED_INTERNALSTANDARD_MSG"),
 				    		PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
 					return;
 	        }
 			
			LipidQuantitationInternalStandardDlg internalStandardDlg = 
						new LipidQuantitationInternalStandardDlg(itsTopFrame,
								sampleSearchResultTable,1,1, "", 1.00D);
				/*
				* If user clicks OK button of the Mark As Internal Standard Dialog,
				* insert the internal standard into database
				*/
				if (internalStandardDlg.showDlg() == 0) 
				{
					// The new standard's SNO goes to the stored result with state 3 and to the
					// hidden SNO column; the selection state column is left as it was.
					InternalStandardData internalStdData = internalStandardDlg.getInternalStandardData();
					int internalStandardSNo = 
						itsLipidQuantitationModule.addInternalStandardInfo(sampleNodeNo,
								internalStdData.getLipidClass(),internalStdData.getName(),
								internalStdData.getMz(),internalStdData.getAmount());
										
					itsLipidQuantitationModule.
						updateLipidQuantitationSampleSearchResultSelectedInternalStandard(
								sampleNodeNo, sNo, 3, internalStandardSNo);
					
					sampleSearchResultTable.getModel().setValueAt(internalStandardSNo,selRowNo, internalStandardSNoCol);
					if(!abbreviation.equals(""))
						itsLipidQuantitationModule.updateLipidAbbrMarkedAsInternalStandaradInSampleSearchList(abbreviation, true);
					
				}
        }

	}

	/**
	 * Quantitates the selected sample node: needs at least one selected row, asks for the response
	 * type, then runs on a worker while a progress dialog is shown.
	 */
	public void performSampleQuantitation() {
		final LipidQuantitationSampleSearchResultsPanel lipidQuantitationSampleSearchResultsPanel = TopFrame.ACTIVE_FRAME.getLipidQuantitationSampleSearchResultsPanel();
		if (lipidQuantitationSampleSearchResultsPanel.getTotalSelectionCount() == 0) {
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_ROW"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return;
		}
		final int sampleNodeNo = ((LipidQuantitationSampleTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getLipidQuantitationNodeNumber();
		// Whether correction was performed on the sample's child scans goes to the dialog, which
		// uses it to offer response types.
		final boolean isCorrectionPreformedOnAllChilds = itsLipidQuantitationModule.getSampleQuantitationCorrectionStatus(sampleNodeNo);
		final LipidQuantitationDialog lipidQuantitationDialog = new LipidQuantitationDialog(itsTopFrame, isCorrectionPreformedOnAllChilds);
		if (lipidQuantitationDialog.showDlg() == 0) {
			final SLProgressBarDlg slProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("QUANTITATION_LBL"), MenuBundle.getValue("PRGBAR_PERFORM_LIPID_QUANTITATION_MSG"));		
			final Runnable thread = new Runnable() {
				@Override
				public void run() {
					// Order on the worker: refresh standard amounts, save a changed selection,
					// delete unmarked standards, clear every in-use flag and set it for the two
					// marked-standard lists, quantitate with the response type and response
					// option, then switch tab and reload the panel.
					itsLipidQuantitationModule.updateInternalStandardAmountBeforeQuantitation(sampleNodeNo);
					if (lipidQuantitationSampleSearchResultsPanel.getUnSelectedSNoList().size() > 0 || lipidQuantitationSampleSearchResultsPanel.getUpdatedSelectedSnoList().size() > 0) {
						itsLipidQuantitationModule.updateSelectedSnoListOfLipidQuantitationSampleSearchResults(sampleNodeNo, lipidQuantitationSampleSearchResultsPanel.getSelectedSNOList());
						lipidQuantitationSampleSearchResultsPanel.resetSNoList();						
					}
					itsLipidQuantitationModule.deleteAllUnmarkInternalStandardInfo(sampleNodeNo);
					itsLipidQuantitationModule.setAllInternalStandardAsNotInUse(sampleNodeNo);
					itsLipidQuantitationModule.setInternalStandardAsUsedForSampleAndExperimentSearchResultPanel(sampleNodeNo, itsLipidQuantitationModule.getInternalStandardSnoListForMarkedIS(sampleNodeNo),  itsLipidQuantitationModule.getInternalStandardSnoListForMarkedISUnMarkedLipid(sampleNodeNo));
					itsLipidQuantitationModule.performSampleQuantitationAndSaveResults(sampleNodeNo, lipidQuantitationDialog.getSelectedResponseType(), lipidQuantitationSampleSearchResultsPanel.getSelectedResponceAcrossMultipleScansOption());
					TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(1);
					updateLipidQuantitationSampleSearchResultsPanel();
					lipidQuantitationSampleSearchResultsPanel.resetScrollBarPosition();
					slProgressBarDlg.dispose();
				}
			};		
			final Thread loadingDataThread = new Thread(thread);
			loadingDataThread.start() ;
			slProgressBarDlg.showSLProgressBarDlg();
			slProgressBarDlg.disableStopOrCloseButton();		
		}
	}
	
	/**
	 * Saves the processed-data panel's SNO selection for the selected node on a worker, clears the
	 * panel's update flag and redisplays through showResults unless the panel's radio button name
	 * is the show-all label object.
	 */
	public void updateSelectedSNoListOfProcessedDataSearchResultPanel() {
		try {
			final LipidQuantitationSearchResultsPanel lipidQuantitationSearchResultsPanel = TopFrame.ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel();
			final List<Integer> selectedSNoList = lipidQuantitationSearchResultsPanel.getSelectedSNOList();
			if (selectedSNoList.size() == 0) {
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_ROW"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			final SLProgressBarDlg sLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("UPDATE_PRJ_TITLE"), MSGBundle.getValue("STATUSBAR_SHOWING_UNIQUE_ALL_RESULTS"));
			
			final Runnable thread = new Runnable() {
				@Override
				public void run() {
					itsLipidQuantitationModule.updateLipidQuantitationSearchResults((((LipidQuantitationTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getLipidQuantitationNodeNumber()), selectedSNoList);
					lipidQuantitationSearchResultsPanel.setIsToUpdateSNoSelection(false);
					String selectedRadioButtonName = lipidQuantitationSearchResultsPanel.getSelectedRadioButtonName();
					if (selectedRadioButtonName != MenuBundle.getValue("SHOW_ALL_LBL")) {						
						showResults(selectedRadioButtonName);						
					}
					sLProgressBarDlg.dispose();
				}
			};
			
			final Thread updatingDataThread = new Thread(thread) ;
			updatingDataThread.start() ;
			sLProgressBarDlg.showSLProgressBarDlg();
			sLProgressBarDlg.disableStopOrCloseButton();				
		} catch(Exception exception) {
			exception.printStackTrace();
		}
	}
	
	/**
	 * Synchronous reload of the sample panel for its current radio button; the quantitation and
	 * selection workers call it after changing data.
	 */
	private void updateLipidQuantitationSampleSearchResultsPanel(){
		LipidQuantitationSampleSearchResultsPanel lipidQuantitationSampleSearchResultsPanel = TopFrame.ACTIVE_FRAME.getLipidQuantitationSampleSearchResultsPanel();		
		Vector<Vector> updatedDataVector = itsLipidQuantitationModule.getLipidQuantitationScanAlignmentResults(((LipidQuantitationSampleTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getLipidQuantitationNodeNumber(), lipidQuantitationSampleSearchResultsPanel.getSelectedRadioButtonName(), true, lipidQuantitationSampleSearchResultsPanel.getSelectedSNOList(), lipidQuantitationSampleSearchResultsPanel.getSelectedResponceAcrossMultipleScansOption());

		LipidQuantitationSampleSearchResultsModel lipidQuantitationSampleSearchResultsModel = (LipidQuantitationSampleSearchResultsModel)lipidQuantitationSampleSearchResultsPanel.getTableModel();
		lipidQuantitationSampleSearchResultsModel.setColumnIdentifiers(TopFrame.ACTIVE_FRAME.getLipidQuantitationSampleSearchResultsColNameVector());
		lipidQuantitationSampleSearchResultsModel.getDataVector().removeAllElements();
		lipidQuantitationSampleSearchResultsModel.setDataVector(updatedDataVector);
		lipidQuantitationSampleSearchResultsPanel.setModel(lipidQuantitationSampleSearchResultsModel);
		lipidQuantitationSampleSearchResultsModel.fireTableDataChanged();
		lipidQuantitationSampleSearchResultsPanel.repaint();
		if(lipidQuantitationSampleSearchResultsModel.getRowCount() == 0) {
			lipidQuantitationSampleSearchResultsPanel.setRadioBtnEnableOrDisable(true);			
		}
		
		if(lipidQuantitationSampleSearchResultsPanel.getTable().getRowCount() > 0) {		
			lipidQuantitationSampleSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);
			((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_ROWS")+lipidQuantitationSampleSearchResultsPanel.getTable().getRowCount());
		} else {
			((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
		}
		SortButtonRenderer renderer = ((PDefaultTableModel)lipidQuantitationSampleSearchResultsPanel.getTable().getModel()).getHeaderRenderer();
		renderer.setAndResetSelectedColumn(-1);
	}
	
	/**
	 * Runs ShowAllOrSelectedSampleSearchResultsProgressBarClass on a worker for the experiment
	 * panel and stops it when the user cancels.
	 */
	public void showAlignedOrAllExperimentSearchResults(String theTextOfSelectedRadioButton) {
		final SLProgressBarDlg slProgressBarDlg = new SLProgressBarDlg (itsTopFrame, MenuBundle.getValue("PRGBAR_SHOWING_UNIQUE_ALL_RESULTS_TITLE"), MSGBundle.getValue("SHOWING_UNIQUE_ALL_RESULTS"));
		final ShowAllOrSelectedSampleSearchResultsProgressBarClass showAllOrSelectedSampleSearchResultsProgressBarClass = new ShowAllOrSelectedSampleSearchResultsProgressBarClass(slProgressBarDlg, theTextOfSelectedRadioButton);
		final Thread processThread = new Thread(showAllOrSelectedSampleSearchResultsProgressBarClass);
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SHOWING_UNIQUE_ALL_RESULTS"));
		slProgressBarDlg.getTimer().start();
		processThread.start();
		slProgressBarDlg.showSLProgressBarDlg();
		if (slProgressBarDlg.getOption() == 2) { // if the user selects the stop option 
			processThread.stop();
		}
	}
	
	private class ShowAllOrSelectedSampleSearchResultsProgressBarClass implements Runnable {
		private SLProgressBarDlg slProgressBarDlg;
		private String textOnRadioButton;
		
		public ShowAllOrSelectedSampleSearchResultsProgressBarClass(SLProgressBarDlg theProgressBarDlg, String theTextOnRadioButton) {
			slProgressBarDlg = theProgressBarDlg;
			textOnRadioButton = theTextOnRadioButton;
		}

		public void run() {
			execute();
		}
		
		/**
		 * Loads the selected experiment's sample alignment results for the show-all or aligned
		 * mode, swaps the model's columns and rows, selects the first row and sets buttons.
		 */
		private void execute() {
			slProgressBarDlg.setMessage(MSGBundle.getValue("SHOWING_UNIQUE_ALL_RESULTS"));
			boolean isShowAllSelected = textOnRadioButton.equals(MenuBundle.getValue("SHOW_ALL_LBL"));
			String aProjectAlignedScanFilePath = null;
			// Modes other than show all need the alignment label that performSampleAlignment
			// saved; a missing file gives null, which is passed on to the module and the
			// column-name lookup.
			if(!isShowAllSelected) {
				String fileSeprarator = System.getProperty("file.separator");
				String filePath = itsTopFrame.getProjectManager().getProjectInfo().getDatabasePath() + fileSeprarator + FileBundle.getValue("PROFILE_DETAILS_FOLDER") + fileSeprarator + FileBundle.getValue("LIPID_QUANTITATION_PROFILE_DETAILS_FOLDER") + fileSeprarator + ((LipidQuantitationExperimentTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).toString() + fileSeprarator + FileBundle.getValue("LIPID_QUANTITATION_EXPERIMENT_ALIGNMENT_FILE");
				aProjectAlignedScanFilePath = (String)Utility.readObjectFromFile(filePath);
			}
			LipidQuantitationExperimentSearchResultsPanel lipidQuantitationExperimentSearchResultsPanel = TopFrame.ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel();
			int selectedNodeNo = ((LipidQuantitationExperimentTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getLipidQuantitationNodeNumber();
			// Sample children of the experiment, fetched with profile type 20 as in the experiment
			// export.
			Map profileNoProfileNameMap = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoProfileNameMap(selectedNodeNo, 20);
			Vector<Vector> updatedDataVector = itsLipidQuantitationModule.getLipidQuantitationSampleAlignmentResults(selectedNodeNo, profileNoProfileNameMap, isShowAllSelected, aProjectAlignedScanFilePath, false, lipidQuantitationExperimentSearchResultsPanel.getSelectedSNOList());
			LipidQuantitationExperimentSearchResultsModel lipidQuantitationExperimentSearchResultsModel = (LipidQuantitationExperimentSearchResultsModel)lipidQuantitationExperimentSearchResultsPanel.getTableModel();
			lipidQuantitationExperimentSearchResultsModel.getDataVector().removeAllElements();
			// The lipid number sits in column 11 in show-all mode and column 2 otherwise; the
			// first row's value becomes the frame's selected lipid.
			int lipidNoCol = 0;
			if(isShowAllSelected) {
				lipidQuantitationExperimentSearchResultsModel.setColumnIdentifiers(TopFrame.ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsSelecteAllBtnsColNameVector());
				lipidQuantitationExperimentSearchResultsModel.setDataVector(updatedDataVector);
				lipidNoCol=11;
			} else {
				lipidQuantitationExperimentSearchResultsModel.setColumnIdentifiers(TopFrame.ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsColNameVector(aProjectAlignedScanFilePath));
				lipidQuantitationExperimentSearchResultsModel.setDataVector(updatedDataVector);
				lipidNoCol=2;
			}
			
			lipidQuantitationExperimentSearchResultsPanel.setModel(lipidQuantitationExperimentSearchResultsModel);
			lipidQuantitationExperimentSearchResultsModel.fireTableDataChanged();
			lipidQuantitationExperimentSearchResultsPanel.repaint();
			
			if(lipidQuantitationExperimentSearchResultsPanel.getTable().getRowCount() > 0) {		
				lipidQuantitationExperimentSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);
				((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_ROWS")+lipidQuantitationExperimentSearchResultsPanel.getTable().getRowCount());
				TopFrame.ACTIVE_FRAME.setSelectedLipidNo((Integer)lipidQuantitationExperimentSearchResultsModel.getValueAt(0, lipidNoCol));
			} else {
				((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
			}
		
			if (slProgressBarDlg.getOption() == 2) // return if the user selects the stop option 
				return;
			slProgressBarDlg.setStopTimer(true);
			itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			if (textOnRadioButton.equals(MenuBundle.getValue("SHOW_ALIGNED_LBL")) && lipidQuantitationExperimentSearchResultsPanel.getTable().getRowCount() != 0) {
				lipidQuantitationExperimentSearchResultsPanel.setSelUnselBtnEnable(true);
			} else {
				lipidQuantitationExperimentSearchResultsPanel.setSelUnselBtnEnable(false);
			}
			profileNoProfileNameMap = null;
		}}
	
	/**
	 * Saves the experiment panel's SNO selection for the selected experiment node on a worker,
	 * clears its update flag and resets its scroll position.
	 */
	public void updateSelectedSNoListOfExperimentSearchResultPanel() {
		try {
			final LipidQuantitationExperimentSearchResultsPanel lipidQuantitationExperimentSearchResultsPanel = TopFrame.ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel();
			final List<Integer> selectedSnoList = lipidQuantitationExperimentSearchResultsPanel.getSelectedSNOList();
			if (selectedSnoList.size() == 0) {
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_ROW"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			final SLProgressBarDlg sLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("UPDATE_PRJ_TITLE"), MSGBundle.getValue("STATUSBAR_SHOWING_UNIQUE_ALL_RESULTS"));
			
			final Runnable thread = new Runnable() {
				@Override
				public void run() {
					itsLipidQuantitationModule.updateSelectedSnoListOfLipidQuantitationExperimentSearchResults(((LipidQuantitationExperimentTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getLipidQuantitationNodeNumber(), selectedSnoList);
					lipidQuantitationExperimentSearchResultsPanel.setIsToUpdateSNoSelection(false);
					lipidQuantitationExperimentSearchResultsPanel.resetScrollBarPosition();
					sLProgressBarDlg.dispose();
				}
			};
			
			final Thread updatingDataThread = new Thread(thread) ;
			updatingDataThread.start() ;
			sLProgressBarDlg.showSLProgressBarDlg();
			sLProgressBarDlg.disableStopOrCloseButton();		
		} catch(Exception exception) {
			exception.printStackTrace();
		}
	}
	
	/**
	 * Quantitates the selected experiment node on a worker after the response type dialog, in the
	 * same order as the sample version: amounts, selection, standard in-use flags, quantitation,
	 * then updateModel.
	 */
	public void performExperimentQuantitation() {
		final LipidQuantitationExperimentSearchResultsPanel lipidQuantitationExperimentSearchResultsPanel = TopFrame.ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel();
		final List<Integer> selectedSNoList = lipidQuantitationExperimentSearchResultsPanel.getSelectedSNOList();
		if (selectedSNoList.size() == 0) {
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_ROW"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return;
		}
		final int experimentNodeNo = ((LipidQuantitationExperimentTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getLipidQuantitationNodeNumber();
		final LipidQuantitationDialog lipidQuantitationDialog = new LipidQuantitationDialog(itsTopFrame, itsLipidQuantitationModule.getExperimentQuantitationCorrectionStatus(experimentNodeNo));
		if (lipidQuantitationDialog.showDlg() == 0) {
			final SLProgressBarDlg slProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("QUANTITATION_LBL"), MenuBundle.getValue("PRGBAR_PERFORM_LIPID_QUANTITATION_MSG"));		
			final Runnable thread = new Runnable() {
				@Override
				public void run() {
					itsLipidQuantitationModule.updateInternalStandardAmountBeforeQuantitation(experimentNodeNo);
					// The selection is saved only when the panel's update flag is set, and the
					// flag is cleared right after.
					if(lipidQuantitationExperimentSearchResultsPanel.isToUpdateSNoSelection()) {
						itsLipidQuantitationModule.updateSelectedSnoListOfLipidQuantitationExperimentSearchResults(experimentNodeNo, selectedSNoList);
						lipidQuantitationExperimentSearchResultsPanel.setIsToUpdateSNoSelection(false);						
					}
					itsLipidQuantitationModule.deleteAllUnmarkInternalStandardInfo(experimentNodeNo);
					itsLipidQuantitationModule.setAllInternalStandardAsNotInUse(experimentNodeNo);
					itsLipidQuantitationModule.setInternalStandardAsUsedForSampleAndExperimentSearchResultPanel(experimentNodeNo, itsLipidQuantitationModule.getSnoListForMarkedISUnMarkedLipidForExperiment(experimentNodeNo), new ArrayList<Integer>());
					itsLipidQuantitationModule.performExperimentQuantitationAndSaveResults(experimentNodeNo, lipidQuantitationDialog.getSelectedResponseType());
					TopFrame.ACTIVE_FRAME.updateModel();
					slProgressBarDlg.dispose();
				}
			};		
			final Thread updatingDataThread = new Thread(thread);
			updatingDataThread.start() ;
			slProgressBarDlg.showSLProgressBarDlg();
			slProgressBarDlg.disableStopOrCloseButton();		
		}
	} 

	
	/**
	 * Mark unmark edit experiment search result internal standard.
	 */
	public void markUnmarkEditExperimentSearchResultInternalStandard(){
		// Experiment results table: column 1 holds the group number, 3 the abbreviation, 5 the
		// selection state where db, 3, marks a standard, 6 the standard's serial number, and 11
		// and 12 the standard's name and amount shown in the row.
		int groupNo = 0;
		int    db 										= 3;
		int     selectionCol 							= 5;
		int   serialNoCol 								= 6;
		int defaultSerialNo 							= -1;
		LipidQuantitationExperimentTreeNode experimentTreeNode = null;
		JTable experimentSearchResultTable = TopFrame.ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel().getTable();
		experimentTreeNode     = (LipidQuantitationExperimentTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
		int experimentTreeNodeNo = experimentTreeNode.getLipidQuantitationNodeNumber();
		int selRowNo = experimentSearchResultTable.getSelectedRow();
		Integer.parseInt(experimentSearchResultTable.getModel().getValueAt(selRowNo,0).toString());
		int selection = Integer.parseInt(experimentSearchResultTable.getModel().getValueAt(selRowNo, selectionCol).toString());
		List lipidAbbrMarkedAsInternalStandardInExperimentSearchList = itsLipidQuantitationModule.getLipidAbbrMarkedAsInternalStandardInExperimentSearchList();
		String abbr = (String) experimentSearchResultTable.getModel().getValueAt(selRowNo, 3);
		if(selection==db){

			List internalStandardNameAndAmountList = itsLipidQuantitationModule.getInternalStandardNameAndAmountList(experimentTreeNodeNo, (Integer.parseInt(experimentSearchResultTable.getModel().getValueAt(selRowNo, serialNoCol).toString())));

			// called from the experiment search (2) in edit mode (2)
			LipidQuantitationInternalStandardDlg internalStandardDlg = new LipidQuantitationInternalStandardDlg(itsTopFrame, experimentSearchResultTable, 2, 2, (String)internalStandardNameAndAmountList.get(0), (Double)internalStandardNameAndAmountList.get(1));
			int option = internalStandardDlg.showDlg();
			if(option == 0){
				int sno = (Integer)experimentSearchResultTable.getModel().getValueAt(selRowNo, serialNoCol);
				// A standard in use is flagged unmarked and only its selection state is reset; one
				// not in use is deleted and its name and amount are also cleared from the stored
				// result and from columns 11 and 12.
				boolean deleteOrUnmarkSampleSearchResultInternalStandard = itsLipidQuantitationModule.isSampleSearchResultMarkedInternalStandardInUse(experimentTreeNodeNo, sno);
				if(deleteOrUnmarkSampleSearchResultInternalStandard)
					itsLipidQuantitationModule.setSampleAndExperimentSearchResultInternalStandardAsUnmark(experimentTreeNodeNo, sno);
				else
					itsLipidQuantitationModule.deleteSampleAndExperimentSearchResultInternalStandardInfo(experimentTreeNodeNo, sno);
				if(!abbr.equals(""))
					itsLipidQuantitationModule.updateLipidAbbrMarkedAsInternalStandaradInExperimentSearchList(abbr, false);
				groupNo = (Integer)experimentSearchResultTable.getModel().getValueAt(selRowNo,1);
				if(deleteOrUnmarkSampleSearchResultInternalStandard){
					itsLipidQuantitationModule.updateLipidQuantitationExperimentSearchResultSelectedInternalStandard(experimentTreeNodeNo, groupNo, 0, defaultSerialNo);
				}
				else{
					itsLipidQuantitationModule.updateLipidQuantitationExperimentSearchResultSelectedInternalStandardNameAmountAndSno(experimentTreeNodeNo, groupNo, 0, "", -1d, defaultSerialNo);
					experimentSearchResultTable.getModel().setValueAt("", selRowNo, 11);
					experimentSearchResultTable.getModel().setValueAt("", selRowNo, 12);
				}
				experimentSearchResultTable.getModel().setValueAt(0, selRowNo, selectionCol);
				experimentSearchResultTable.getModel().setValueAt(defaultSerialNo, selRowNo, serialNoCol);
			}
			else if(option == 3){
				int sno = Integer.parseInt((experimentSearchResultTable.getModel().getValueAt(selRowNo, 6)).toString());
				double amount = internalStandardDlg.getAmountOfIS();
				// The stored amount is unboxed for this comparison against the primitive, so the
				// amounts are compared by value.
				if((Double)internalStandardNameAndAmountList.get(1) != amount)
					itsLipidQuantitationModule.updateInternalStandardAmount(experimentTreeNodeNo, amount, sno);
			}
		}
		else{
			// The abbreviation check runs even for an empty abbreviation, and no m/z check is
			// made.
			if(lipidAbbrMarkedAsInternalStandardInExperimentSearchList.contains(abbr)){
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_LIPID_CLASS_ALREADY_MARKED_INTERNALSTANDARD_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// called from the experiment search (2) in add mode (1)
			LipidQuantitationInternalStandardDlg internalStandardDlg = new LipidQuantitationInternalStandardDlg(itsTopFrame, experimentSearchResultTable, 2, 1, "", 1.0);
			if(internalStandardDlg.showDlg() == 0){
				InternalStandardData internalStdData = internalStandardDlg.getInternalStandardData();
				String internalStandardName = internalStdData.getName();
				// Name and amount are written into the table before the standard is added; the
				// module then returns the serial number stored with state 3 for the row's group.
				experimentSearchResultTable.getModel().setValueAt(internalStandardName, selRowNo, 11);
				experimentSearchResultTable.getModel().setValueAt(""+internalStdData.getAmount(), selRowNo, 12);
				int sno = itsLipidQuantitationModule.addInternalStandardInfo(experimentTreeNodeNo, internalStdData.getLipidClass(), internalStandardName, internalStdData.getMz(), internalStdData.getAmount());
				groupNo = (Integer)experimentSearchResultTable.getModel().getValueAt(selRowNo,1);
				itsLipidQuantitationModule.updateLipidQuantitationExperimentSearchResultSelectedInternalStandardNameAmountAndSno(experimentTreeNodeNo, groupNo, db, internalStandardName, internalStdData.getAmount(), sno);
				experimentSearchResultTable.getModel().setValueAt(sno, selRowNo, serialNoCol);
				if(!abbr.equals(""))
					itsLipidQuantitationModule.updateLipidAbbrMarkedAsInternalStandaradInExperimentSearchList(abbr, true);
			}
		}
	}

	/**
	 * This method Export the Sample Search Result.
	 */
	public void exportLipidQuantitationSampleSearchResults() {
		// Exports every row currently in the sample panel's model with the dialog's settings;
		// nothing happens unless the dialog returns 0.
		ExportLipidQuantitationSampleSearchResultsParam exportParams = null;
		String sampleNodeHelpFileName  = null;
		ExportLipidQuantitationSampleSearchResultsDlg exportSampleDlg = null;
		Vector dataVector = null;
		sampleNodeHelpFileName = FileBundle.getValue("LIPID_QUANTITATION_HELP_FILE");
		exportSampleDlg		   = new ExportLipidQuantitationSampleSearchResultsDlg(itsTopFrame,sampleNodeHelpFileName);
		if(exportSampleDlg.showDlg()==0){
			exportParams = exportSampleDlg.getExportLipidQuantitationSampleSearchResultsParam();			
			dataVector = TopFrame.ACTIVE_FRAME.getlipidQuantitationSampleSearchResultsPanel().getTableModel().getDataVector();
			itsTopFrame.getExportManager().exportLipidQuantitationSampleSearchResults(exportParams,dataVector);
		}

	}
	/**
	 * This method exports the experiment Search Results.
	 */
	public void exportLipidQuantitationExperimentSearchResults() {
		int   selectedNodeNo = -1;
		String alignmentValue = null;
		String selectedRbtnName = TopFrame.ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel().getSelectedRadioButtonName();
		Map sampleProfileNoSampleNameMap = null;
		MSProfileModule msProfileModule = null;
		String fileSeparator = System.getProperty("file.separator");
		String filePath = itsTopFrame.getProjectManager().getProjectInfo().getDatabasePath()+fileSeparator+FileBundle.getValue("PROFILE_DETAILS_FOLDER")+
		fileSeparator+ FileBundle.getValue("LIPID_QUANTITATION_PROFILE_DETAILS_FOLDER")+fileSeparator+
		((LipidQuantitationExperimentTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).toString()+fileSeparator+
		FileBundle.getValue("LIPID_QUANTITATION_EXPERIMENT_ALIGNMENT_FILE");
		// The alignment label saved by performSampleAlignment decides the dialog's order option;
		// without that file the abbreviation label is used.
		alignmentValue = (String) Utility.readObjectFromFile(filePath);
		if(alignmentValue == null){
			alignmentValue = MenuBundle.getValue("ABBR");
		}
		String helpFileName  = FileBundle.getValue("LIPID_QUANTITATION_HELP_FILE");
		ExportLipidQuantitationExperimentSearchResultsDlg dlg = new ExportLipidQuantitationExperimentSearchResultsDlg(itsTopFrame, 
				                                                                                selectedRbtnName, alignmentValue,helpFileName);
		if(dlg.showDlg()==0){			
			selectedNodeNo = ((LipidQuantitationExperimentTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getLipidQuantitationNodeNumber();
			msProfileModule  = (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule();			
			// 20 is the profile type of the lipid quantitation samples
			sampleProfileNoSampleNameMap = msProfileModule.getChildProfileNoProfileNameMap(selectedNodeNo, 20);
			itsTopFrame.getExportManager().exportLipidQuantitationExperimentSearchResults(selectedNodeNo, dlg.getExportLipidQuantitationExperimentSearchResultsParams(),sampleProfileNoSampleNameMap,selectedRbtnName);
		}
	}
	 /**
	  * Edits the positive and negative template search parameters; a missing template is replaced
	  * by new parameters with the matching polarity, and on OK element 0 of the dialog's list is
	  * saved as positive and element 1 as negative.
	  */
	 public void addLipidQuantitationLipidSearchParametersTemplate() {
			LipidQuantitationSpecifySearchParametersDlg  specifyParamsDlg     = null;
			String                                       posIonModeDataFilePath = "";
			String                                       negIonModeDataFilePath  = "";
			String                                       templateFolderPath  = "";
			LipidQuantitationSearchParameters lipidQuantitationPosParams = null;
			LipidQuantitationSearchParameters lipidQuantitationNegParams = null;
			templateFolderPath  = itsTopFrame.getProjectManager().getProjectInfo().getDatabasePath()+FILE_SEPARATOR+FileBundle.getValue("LIPID_QUANTITATION_TEMPLATE_FOLDER_NAME")+FILE_SEPARATOR;
			posIonModeDataFilePath = templateFolderPath +FileBundle.getValue("LIPID_QUANTITATION_POS_MODE_PARAMS_FILE");
			negIonModeDataFilePath  = templateFolderPath +FileBundle.getValue("LIPID_QUANTITATION_NEG_MODE_PARAMS_FILE");
			
			lipidQuantitationPosParams = (LipidQuantitationSearchParameters)readObjectFromFile(posIonModeDataFilePath);
			lipidQuantitationNegParams = (LipidQuantitationSearchParameters)readObjectFromFile(negIonModeDataFilePath);
			if(lipidQuantitationPosParams == null){
				lipidQuantitationPosParams  = new LipidQuantitationSearchParameters();
				lipidQuantitationPosParams.setPolarity(MenuBundle.getValue("POSITIVE"));
			}	
			if(lipidQuantitationNegParams == null){
				lipidQuantitationNegParams = new LipidQuantitationSearchParameters();
				lipidQuantitationNegParams.setPolarity(MenuBundle.getValue("NEGATIVE"));
			}
			specifyParamsDlg = new LipidQuantitationSpecifySearchParametersDlg(itsTopFrame,lipidQuantitationPosParams,lipidQuantitationNegParams);
			if(specifyParamsDlg.showDlg()==0){				
				writeObjectToFile(specifyParamsDlg.getLipidQuantitationLipidSearchParameters().get(0),posIonModeDataFilePath);
				writeObjectToFile(specifyParamsDlg.getLipidQuantitationLipidSearchParameters().get(1),negIonModeDataFilePath);
			}
		}
 
	 /**
 	 * Save lipid quantitation lipid search default parameters.
 	 *
 	 * @param lipidQuantitationTemplateFolderPath the lipid quantitation template folder path
 	 */
 	public void saveLipidQuantitationLipidSearchDefaultParameters(String lipidQuantitationTemplateFolderPath){
		 // Copies the bundled default parameter files from the data files folder into the given
		 // template folder by reading and re-serializing them; a missing default is written as a
		 // serialized null.
		 String    dataFolderPath = USER_DIR+FILE_SEPARATOR+MenuBundle.getValue("DATA_FILES_FOLDER")+FILE_SEPARATOR;
		 String    posModeParametersFileName =  FileBundle.getValue("LIPID_QUANTITATION_POS_MODE_PARAMS_FILE");
		 String    negModeParametersFileName = FileBundle.getValue("LIPID_QUANTITATION_NEG_MODE_PARAMS_FILE");
		 LipidQuantitationSearchParameters posIonModeParams  = null;
		 LipidQuantitationSearchParameters negIonModeParams  = null;
		 
		 posIonModeParams = (LipidQuantitationSearchParameters)readObjectFromFile(dataFolderPath+posModeParametersFileName);
		 negIonModeParams = (LipidQuantitationSearchParameters)readObjectFromFile(dataFolderPath+negModeParametersFileName);	
		 writeObjectToFile(posIonModeParams,lipidQuantitationTemplateFolderPath+FILE_SEPARATOR+posModeParametersFileName);	
		 writeObjectToFile(negIonModeParams,lipidQuantitationTemplateFolderPath+FILE_SEPARATOR+negModeParametersFileName);	
		
		
	}

	/**
	 * Builds a concentration-by-composition matrix report for the selected sample node's searched
	 * child scans; with none, an error is shown. The dialog learns whether correction and peak
	 * lists exist on the children, and the report is built on a worker.
	 */
	public void generateConcXCompositionMatrixReport() {
		int selectedNodeNoL = ((LipidQuantitationSampleTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getLipidQuantitationNodeNumber();
		List childProfileNoListL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getsearchStatusForAllChild(selectedNodeNoL);
		if(childProfileNoListL.size() == 0) {
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_RESULT_FOUND"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);	
			return;	
		} else {
			boolean isCorrectionPerformedOnAllScansL = itsLipidQuantitationModule.getCorrectionStatusForAllChildNodes(childProfileNoListL);
			boolean isPeaklistGeneratedOnAllScansL = itsLipidQuantitationModule.getPeaklistStatusForAllChildNodes(childProfileNoListL);
			LipidQuantitationGenerateConcXCompReportDlg lipidQuantitationGenerateConcXCompReportDlgL = new LipidQuantitationGenerateConcXCompReportDlg(itsTopFrame, isCorrectionPerformedOnAllScansL, isPeaklistGeneratedOnAllScansL);
			int selectedOptionL = lipidQuantitationGenerateConcXCompReportDlgL.showDlg();
			if(selectedOptionL == JOptionPane.OK_OPTION) {
				final GenerateConcXCompMatrixReportParameters generateConcXCompMatrixReportParamsL = lipidQuantitationGenerateConcXCompReportDlgL.getGenerateConcXCompMatrixReportParameters();
				final SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("GENERATE_REPORT_DLG_TITLE"), MenuBundle.getValue("GENERATING_MATRIX_REPORT"));				
				final Runnable threadL = new Runnable() {
					
					public void run() {
						// Fragment choices: all three together mean no fragment filter; otherwise
						// the checked ones form a quoted list joined by ", ", e.g. FA and Others
						// give two quoted labels with HG left out.
						boolean isFaCheckedL = generateConcXCompMatrixReportParamsL.isFAChecked();
						boolean isHgCheckedL = generateConcXCompMatrixReportParamsL.isHGChecked();
						boolean isOthersCheckedL = generateConcXCompMatrixReportParamsL.isOthersChecked();
						boolean isAllFragmentTypeSelected = (isFaCheckedL && isHgCheckedL && isOthersCheckedL);
						int selectedColOptionL = generateConcXCompMatrixReportParamsL.getLipidAbundance();
						// Abundance option 1 means observed intensity and leaves the column name
						// empty; options 2 to 7 pick the named result column.
						boolean isObservedIntensitySelectedL = (selectedColOptionL == 1);//1-for observed intensity
						String fragmentTypeL = "", columnNameL = "";
						if(isFaCheckedL)
							fragmentTypeL += "'"+MenuBundle.getValue("FA")+"'" ;
						if(isHgCheckedL) {
							if(fragmentTypeL.trim().length() !=0)
								fragmentTypeL += ", ";
							fragmentTypeL += "'"+ MenuBundle.getValue("HG") + "'" ;
						}
						if(isOthersCheckedL) {
							if(fragmentTypeL.trim().length() !=0)
								fragmentTypeL += ", ";
							fragmentTypeL += "'"+ MenuBundle.getValue("OTHERS") + "'" ;
						}
						if(selectedColOptionL == 2)
							columnNameL = "CORRECTED_INTENSITY";
						else if(selectedColOptionL == 3)
							columnNameL = "TOTAL_ABUNDANCE";
						else if(selectedColOptionL == 4)
							columnNameL = "NORMALIZED_INTENSITY";
						else if(selectedColOptionL == 5)
							columnNameL = "RELATIVE_QUANTITY";
						else if(selectedColOptionL == 6)
							columnNameL = "RELATIVE_INTENSITY";
						else if(selectedColOptionL == 7)
							columnNameL = "RELATIVE_TOTAL_ABUNDANCE";
						itsLipidQuantitationModule.getDistinctProfileNoForSample(selectedNodeNoL);
						String profileNoStringL = childProfileNoListL.toString();
						String fullScanStrL = MenuBundle.getValue("FULL_SCAN"), pisNlsStrL = MenuBundle.getValue("PIS_NLS");
						// The child list's text loses its brackets for the module queries, e.g.
						// [12, 15] becomes "12, 15".
						profileNoStringL = profileNoStringL.substring(1, profileNoStringL.length()-1);
						ArrayList toBeRemovedProfileNoListL = new ArrayList();
						ArrayList polarityTargetMassListL = null;
						ArrayList<String> uniqueSubClassListL = null;
						HashMap<String, ArrayList> profileNoPolarityTargetMassListsMapL = new LinkedHashMap<String, ArrayList>(); 
						int totalChildCountL = childProfileNoListL.size(), detailedInfoWhenFullScanSelectedL = 3;
						LipidQuantitationSearchParameters lipidQuantitationLipidSearchParametersL = null;
						LinkedHashMap<Integer, LipidQuantitationSearchParameters> profileNoSearchParamsObjectMapL = itsLipidQuantitationModule.getLipidQuantitationLipidSearchParamList(profileNoStringL);							
						// With a fragment filter, children whose parameters list no selected
						// fragments are dropped and the number string rebuilt; kept children are
						// labelled with the PIS/NLS label whatever their scan type.
						if(!isAllFragmentTypeSelected) {
							for(int j = 0; j <totalChildCountL; j++) {
								int profileNoL = (Integer) childProfileNoListL.get(j);
								lipidQuantitationLipidSearchParametersL = profileNoSearchParamsObjectMapL.get(profileNoL);
								if(lipidQuantitationLipidSearchParametersL.getSelectedFragmentsList() == null) {
									toBeRemovedProfileNoListL.add(profileNoL);									
								} else {
									polarityTargetMassListL = new ArrayList();
									polarityTargetMassListL.add(lipidQuantitationLipidSearchParametersL.getPolarity());
									polarityTargetMassListL.add(lipidQuantitationLipidSearchParametersL.getTargetMass());
									lipidQuantitationLipidSearchParametersL.getDetailedInfoStatus();								
									polarityTargetMassListL.add(MenuBundle.getValue("PIS_NLS"));
									profileNoPolarityTargetMassListsMapL.put(profileNoL+"", polarityTargetMassListL);
								}								
							}							
							if(toBeRemovedProfileNoListL.size() > 0) {
								childProfileNoListL.removeAll(toBeRemovedProfileNoListL);
								profileNoStringL = childProfileNoListL.toString();
								profileNoStringL = profileNoStringL.substring(1, profileNoStringL.length()-1);
							}						
						} else {
							// Without a filter every child is kept, labelled as full scan when its
							// detailed info status is 3 and as PIS/NLS otherwise.
							for(int j = 0; j <totalChildCountL; j++) {
								int profileNoL = (Integer) childProfileNoListL.get(j);
								lipidQuantitationLipidSearchParametersL = profileNoSearchParamsObjectMapL.get(profileNoL);
								polarityTargetMassListL = new ArrayList();
								polarityTargetMassListL.add(lipidQuantitationLipidSearchParametersL.getPolarity());
							    polarityTargetMassListL.add(lipidQuantitationLipidSearchParametersL.getTargetMass());
							    int scanTypeL = lipidQuantitationLipidSearchParametersL.getDetailedInfoStatus();
							    if(scanTypeL == detailedInfoWhenFullScanSelectedL)
							    	polarityTargetMassListL.add(fullScanStrL);
							    else
							    	polarityTargetMassListL.add(pisNlsStrL);							    
							    profileNoPolarityTargetMassListsMapL.put(profileNoL+"", polarityTargetMassListL);
							}
						}
						uniqueSubClassListL = itsLipidQuantitationModule.getDistinctSubClassNameList(profileNoStringL, isAllFragmentTypeSelected, fragmentTypeL, isObservedIntensitySelectedL);
						ArrayList<LinkedHashMap<String, LinkedHashMap<String, Double>>> fragStringSubClassAbundanceSumMapListL = itsLipidQuantitationModule.getDataToGenerateMatrixReport(childProfileNoListL, columnNameL, isAllFragmentTypeSelected, fragmentTypeL, isObservedIntensitySelectedL);						
						// No matrix data for the chosen fragments closes the progress dialog and
						// reports it before any file is written.
						if(fragStringSubClassAbundanceSumMapListL.size() == 0) {
							slProgressBarDlgL.dispose();
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_RESULT_FOUND_SELECTED_FRAGMENT_TYPE"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);	
							return;
						}							
						// CSV output opens with the desktop's default application when percent
						// composition is selected and through SiteLauncher otherwise; an empty
						// returned path shows nothing.
						if(generateConcXCompMatrixReportParamsL.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
							boolean isPercentCompositionSelectedL = generateConcXCompMatrixReportParamsL.isPercentCompositionSelected();
							String pathL = itsTopFrame.getExportManager().generateConcXCompositionMatrixReportInCsv(fragStringSubClassAbundanceSumMapListL, profileNoPolarityTargetMassListsMapL, uniqueSubClassListL, generateConcXCompMatrixReportParamsL.getFilePath(), isPercentCompositionSelectedL);
							slProgressBarDlgL.dispose();
							if(pathL.isEmpty() == false) {
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
								try {
									if(isPercentCompositionSelectedL) 
										Desktop.getDesktop().open(new File(pathL));
									else
										SiteLauncher.displaySite(pathL);
								} catch (IOException ioException) {
									ioException.printStackTrace();
								}
							}							
						} else { //for xls type
							ArrayList<ArrayList<Double>> allPArtitionsToFromRangeListsListL = new ArrayList<ArrayList<Double>>();
							ArrayList<Color> allPartitionsClorsListL = new ArrayList<Color>();
							// With a heat map, partition 1 is always added and partitions 2 to 8
							// only up to the chosen count. Example: three partitions give three
							// from-to pairs and three colors, in order.
							if(generateConcXCompMatrixReportParamsL.isHeatMapSelected()) {
								int noOfPartitionL = generateConcXCompMatrixReportParamsL.getNoOfPartition();
								int integer2 = 2, integer3 = 3, integer4 = 4, integer5 = 5, integer6 = 6, integer7 = 7, integer8 = 8;
								ArrayList<Double> toAndFromValueListL = new ArrayList<Double>();
								toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition1FromValue());
								toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition1ToValue());
								allPArtitionsToFromRangeListsListL.add(toAndFromValueListL);
								allPartitionsClorsListL.add(generateConcXCompMatrixReportParamsL.getColor1());
								if(noOfPartitionL >= integer2) {
									toAndFromValueListL = new ArrayList<Double>();
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition2FromValue());
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition2ToValue());
									allPArtitionsToFromRangeListsListL.add(toAndFromValueListL);
									allPartitionsClorsListL.add(generateConcXCompMatrixReportParamsL.getColor2());
								}
								if(noOfPartitionL >= integer3) {
									toAndFromValueListL = new ArrayList<Double>();
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition3FromValue());
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition3ToValue());
									allPArtitionsToFromRangeListsListL.add(toAndFromValueListL);
									allPartitionsClorsListL.add(generateConcXCompMatrixReportParamsL.getColor3());
								}
								if(noOfPartitionL >= integer4) {
									toAndFromValueListL = new ArrayList<Double>();
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition4FromValue());
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition4ToValue());
									allPArtitionsToFromRangeListsListL.add(toAndFromValueListL);
									allPartitionsClorsListL.add(generateConcXCompMatrixReportParamsL.getColor4());
								}
								if(noOfPartitionL >= integer5) {
									toAndFromValueListL = new ArrayList<Double>();
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition5FromValue());
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition5ToValue());
									allPArtitionsToFromRangeListsListL.add(toAndFromValueListL);
									allPartitionsClorsListL.add(generateConcXCompMatrixReportParamsL.getColor5());
								}
								if(noOfPartitionL >= integer6) {
									toAndFromValueListL = new ArrayList<Double>();
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition6FromValue());
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition6ToValue());
									allPArtitionsToFromRangeListsListL.add(toAndFromValueListL);
									allPartitionsClorsListL.add(generateConcXCompMatrixReportParamsL.getColor6());
								}
								if(noOfPartitionL >= integer7) {
									toAndFromValueListL = new ArrayList<Double>();
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition7FromValue());
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition7ToValue());
									allPArtitionsToFromRangeListsListL.add(toAndFromValueListL);
									allPartitionsClorsListL.add(generateConcXCompMatrixReportParamsL.getColor7());
								}
								if(noOfPartitionL >= integer8) {
									toAndFromValueListL = new ArrayList<Double>();
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition8FromValue());
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition8ToValue());
									allPArtitionsToFromRangeListsListL.add(toAndFromValueListL);
									allPartitionsClorsListL.add(generateConcXCompMatrixReportParamsL.getColor8());
								}
							}							
							String pathL = itsTopFrame.getExportManager().generateConcXCompositionMatrixReportInXls(fragStringSubClassAbundanceSumMapListL, profileNoPolarityTargetMassListsMapL, uniqueSubClassListL, generateConcXCompMatrixReportParamsL.getFilePath(), generateConcXCompMatrixReportParamsL.isPercentCompositionSelected(), allPArtitionsToFromRangeListsListL, allPartitionsClorsListL);
							slProgressBarDlgL.dispose();
							if(pathL.isEmpty() == false) {
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
								try {
									SiteLauncher.displaySite(pathL);
								} catch (IOException ioException) {
									ioException.printStackTrace();
								}
							}							
							allPArtitionsToFromRangeListsListL = null;
							allPartitionsClorsListL = null;
						}
						profileNoSearchParamsObjectMapL = null;
						polarityTargetMassListL = null;
						lipidQuantitationLipidSearchParametersL = null;
						toBeRemovedProfileNoListL = null;
						profileNoPolarityTargetMassListsMapL = null;
						uniqueSubClassListL = null;
						fragStringSubClassAbundanceSumMapListL = null;					
					}					
				};
				Thread generatingReportThreadL = new Thread(threadL);
				generatingReportThreadL.start();
				slProgressBarDlgL.showSLProgressBarDlg();
				slProgressBarDlgL.disableStopOrCloseButton();
			}			
		}				
	}

    /**
     * This method fetches FA info xml file from the server 
     * and replaces the already created FA info database with the new one.
     * and also fetches the version numbers from the XML.
     * stores this data in object of FattyAcylsHeadGroupsInfo and writes this object on file.
     * This method only works if user is having computer network connection
     */
    public void fetchParseAndSaveFAInfoFile()
    {
        // Checks the connection, then on a worker downloads the fatty acyl XML, parses it,
        // rebuilds the database records and records the new versions; the user sees one message at
        // the end.
        try
        {
            // if user is connected to the network..
            if(ConnectionManager.verifyConnection(itsTopFrame.getServerInfoObj().getSLServerURL() + MSGBundle.getValue("SEARCH_LIPID_SERVLET_PATH"), itsTopFrame))
            {

            }
            else
            {
                itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        catch(Exception theException)
        {
            theException.printStackTrace();
        }
        final SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("FETCH_SAVE_FA_MASSES_INFO_FILE"), MenuBundle.getValue("FETCHING_SAVING_FA_MASSES_INFO_FILE"));
        Runnable threadL = new Runnable()
        {
            public void run()
            {
                try
                {
                    // XML FA info file path
                    final String filePathL = System.getProperty("user.dir") + System.getProperty("file.separator")
                            + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + System.getProperty("file.separator") 
                            + FileBundle.getValue("FATTY_ACYL_INFO_XML_FILE");
                    String messageL = "";
                    String faHGInfoFilePathL = System.getProperty("user.dir") + System.getProperty("file.separator")
                            + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
                            + FileBundle.getValue("FATTYACYL_HEADGROUP_DATABASE_INFO_FILE_NAME");
                    final String fattyAcylHeadGroupsDatabaseFolderPathL = USER_DIR + FILE_SEPARATOR 
                        + FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE") +  FILE_SEPARATOR + FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE");
                    // Without a readable info file a new info object is used, and its versions are
                    // compared with the downloaded ones.
                    FattyAcylsHeadGroupsInfo fattyAcylsHeadGroupsInfoObjL = (FattyAcylsHeadGroupsInfo)readObjectFromFile(faHGInfoFilePathL);
                    if (fattyAcylsHeadGroupsInfoObjL == null)
                        fattyAcylsHeadGroupsInfoObjL = new FattyAcylsHeadGroupsInfo();
                    Utility.getFAInfoXMLFile(itsTopFrame.getServerInfoObj().getSLServerURL(), fattyAcylsHeadGroupsInfoObjL);
                    // if the file exists..
                    if(new File(filePathL).exists())
                    {
                        // create objects of FAMassesInfoXMLParser and parse the file
                        FAMassesInfoXMLParser faMassesInfoXMLParserL = new FAMassesInfoXMLParser();
                        faMassesInfoXMLParserL.parse(new File(filePathL));
                        // error occurred during parsing the XML
                        if(faMassesInfoXMLParserL.getErrorMsg().length() > 0)
                        {
                            messageL = faMassesInfoXMLParserL.getErrorMsg();
                        }
                        // xml was successfully parsed
                        else
                        {
                            CreateFattyAcylsHeadGroupsDatabase createFattyAcylsHeadGroupsDatabaseObjL = new CreateFattyAcylsHeadGroupsDatabase();
                            // copies a fresh database to the database folder
                            createFattyAcylsHeadGroupsDatabaseObjL.copyFattyAcylsHeadGroupsDatabase(fattyAcylHeadGroupsDatabaseFolderPathL);
                            // if the remove versions are different then delete all the records from the DB
                            boolean isSuccessfullyDeletedL = true;
                            boolean isSuccessfullySavedL = false;
                            // When the remove versions differ, all fatty acyl records are deleted
                            // before the new list is saved; equal versions save over the existing
                            // records.
                            if(faMassesInfoXMLParserL.getRemoveVersion() != fattyAcylsHeadGroupsInfoObjL.getFattyAcylsRemoveVersion())
                            {
                                isSuccessfullyDeletedL = createFattyAcylsHeadGroupsDatabaseObjL.deleteFAInfo();
                            }
                            // delete was successful
                            if(isSuccessfullyDeletedL)
                            {
                                isSuccessfullySavedL = createFattyAcylsHeadGroupsDatabaseObjL.saveFAInfoInDB(faMassesInfoXMLParserL.getFattyAcylInfoList());
                            }
                            // if info was successfully inserted into DB
                            if(isSuccessfullySavedL)
                            {
                                messageL = MSGBundle.getValue("FA_MASSES_INFO_SUCCESS_MSG");
                                // set the versions and the max serial number in fattyAcylsHeadGroupsInfoObjL object 
                                fattyAcylsHeadGroupsInfoObjL.setFattyAcylsAddVersion(faMassesInfoXMLParserL.getAddVersion());
                                fattyAcylsHeadGroupsInfoObjL.setFattyAcylsRemoveVersion(faMassesInfoXMLParserL.getRemoveVersion());
                                fattyAcylsHeadGroupsInfoObjL.setMaxFattyAcylsSerialNo(faMassesInfoXMLParserL.getMaxSerialNo());
                                // write fattyAcylsHeadGroupsInfoObjL with new versions
                                writeObjectToFile(fattyAcylsHeadGroupsInfoObjL, faHGInfoFilePathL);
                                // delete the FattyAcylsHeadGroups database.bkup file
                                new File(fattyAcylHeadGroupsDatabaseFolderPathL + MSGBundle.getValue("BKUP_PRJ_SUFFIX") + ".h2.db").delete();
                            }
                            // info not successfully inserted into DB 
                            else
                            {
                                messageL = MSGBundle.getValue("FA_INFO_XML_FILE_ERR_MSG");
                                // A failed save replaces the database file with the backup file of
                                // the same name plus the backup suffix, so the previous data is
                                // restored.
                                File fattyAcylsHeadGroupsDatabaseFileL = new File(fattyAcylHeadGroupsDatabaseFolderPathL + ".h2.db");
                                // if FattyAcylsHeadGroups database is present then delete FattyAcylsHeadGroups database
                                if(fattyAcylsHeadGroupsDatabaseFileL.exists())
                                {
                                    fattyAcylsHeadGroupsDatabaseFileL.delete();
                                }
                                // replace the deleted database with the database.bkup file located at same location
                                new File(fattyAcylHeadGroupsDatabaseFolderPathL + MSGBundle.getValue("BKUP_PRJ_SUFFIX") + ".h2.db").renameTo(fattyAcylsHeadGroupsDatabaseFileL);
                            }
                        }
                        // delete the file
                        new File(filePathL).delete();
                    }
                    // The progress dialog is closed before any message, and the downloaded XML has
                    // already been deleted when it existed.
                    slProgressBarDlgL.dispose();
                    if(messageL.length() > 0)
                    {
                        JOptionPane.showMessageDialog(itsTopFrame, messageL, PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                    }
                }
                catch (Exception theException)
                {
                    slProgressBarDlgL.dispose();
                    theException.printStackTrace();
                }
            }
        };
        Thread fetchParseAndSaveFAMassesInfoFileThreadL = new Thread(threadL);
        fetchParseAndSaveFAMassesInfoFileThreadL.start();
        slProgressBarDlgL.showSLProgressBarDlg();
        slProgressBarDlgL.disableStopOrCloseButton();
    }
    /**
     * This method fetches HG info xml file from the server 
     * and replaces the already created HG info database with the new one.
     * and also fetches the version numbers from the XML.
     * After fetching the complete content of the XML file, 
     * it is stored in the FattyAcylsHeadGroups database.
     * The version numbers are set in the object of FattyAcylsHeadGroupsInfo 
     * read from the info file, which is then written back to that file.
     * This method only works if user is having computer network connection
     */
    public void fetchParseAndSaveHGInfoFile()
    {
        // Same flow as the fatty acyl refresh, for head groups: connection check, download, parse,
        // optional record deletion when the remove versions differ, save, then versions written
        // back or the backup restored.
        try
        {
            // if user is connected to the network..
            if(ConnectionManager.verifyConnection(itsTopFrame.getServerInfoObj().getSLServerURL() + MSGBundle.getValue("SEARCH_LIPID_SERVLET_PATH"), itsTopFrame))
            {

            }
            else
            {
                itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        catch(Exception theException)
        {
            theException.printStackTrace();
        }
        final SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("FETCH_SAVE_HG_INFO_FILE"), MenuBundle.getValue("FETCHING_SAVING_HG_INFO_FILE"));
        Runnable threadL = new Runnable()
        {
            public void run()
            {
                try
                {
                    // XML HG info file path
                    final String filePathL = System.getProperty("user.dir") + System.getProperty("file.separator") 
                            + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + System.getProperty("file.separator") 
                            + FileBundle.getValue("HEAD_GROUP_INFO_XML_FILE");
                    String messageL = "";
                    String faHGInfoFilePathL = System.getProperty("user.dir") + System.getProperty("file.separator")
                            + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
                            + FileBundle.getValue("FATTYACYL_HEADGROUP_DATABASE_INFO_FILE_NAME");
                    final String fattyAcylHeadGroupsDatabaseFolderPathL = USER_DIR + System.getProperty("file.separator") 
                        + FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE") +  FILE_SEPARATOR 
                        + FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE");
                    FattyAcylsHeadGroupsInfo fattyAcylsHeadGroupsInfoObjL = (FattyAcylsHeadGroupsInfo)readObjectFromFile(faHGInfoFilePathL);
                    if (fattyAcylsHeadGroupsInfoObjL == null)
                        fattyAcylsHeadGroupsInfoObjL = new FattyAcylsHeadGroupsInfo();
                    Utility.getHGInfoXMLFile(itsTopFrame.getServerInfoObj().getSLServerURL(), fattyAcylsHeadGroupsInfoObjL);
                    // if the file exists..
                    if(new File(filePathL).exists())
                    {
                        // create objects of HGMassesInfoXMLParser and parse the file
                        HGMassesInfoXMLParser hgMassesInfoXMLParserL = new HGMassesInfoXMLParser();
                        hgMassesInfoXMLParserL.parse(new File(filePathL));
                        // error occurred during parsing the XML
                        if(hgMassesInfoXMLParserL.getErrorMsg().length() > 0)
                        {
                            messageL = hgMassesInfoXMLParserL.getErrorMsg();
                        }
                        // xml was successfully parsed
                        else
                        {
                            CreateFattyAcylsHeadGroupsDatabase createFattyAcylsHeadGroupsDatabaseObjL = new CreateFattyAcylsHeadGroupsDatabase();
                            // copies a fresh database to the database folder
                            createFattyAcylsHeadGroupsDatabaseObjL.copyFattyAcylsHeadGroupsDatabase(fattyAcylHeadGroupsDatabaseFolderPathL);
                            // if the remove versions are different then delete all the records from the DB
                            boolean isSuccessfullyDeletedL = true;
                            boolean isSuccessfullySavedL = false;
                            // Head group records are deleted only when the downloaded remove
                            // version differs from the stored head group remove version.
                            if(hgMassesInfoXMLParserL.getRemoveVersion() != fattyAcylsHeadGroupsInfoObjL.getHeadGroupRemoveVersion())
                            {
                                isSuccessfullyDeletedL = createFattyAcylsHeadGroupsDatabaseObjL.deleteHGInfo();
                            }
                            // delete was successful
                            if(isSuccessfullyDeletedL)
                            {
                                isSuccessfullySavedL = createFattyAcylsHeadGroupsDatabaseObjL.saveHeadGroupInfoInDB(hgMassesInfoXMLParserL.getHeadGroupInfoList());
                            }
                            // if info was successfully inserted into DB
                            if(isSuccessfullySavedL)
                            {
                                // On success the head group versions and maximum serial number are
                                // written back to the shared info file, which also holds the fatty
                                // acyl versions.
                                messageL = MSGBundle.getValue("FA_MASSES_INFO_SUCCESS_MSG");
                                // set the versions and the max serial number in fattyAcylsHeadGroupsInfoObjL object 
                                fattyAcylsHeadGroupsInfoObjL.setHeadGroupAddVersion(hgMassesInfoXMLParserL.getAddVersion());
                                fattyAcylsHeadGroupsInfoObjL.setHeadGroupRemoveVersion(hgMassesInfoXMLParserL.getRemoveVersion());
                                fattyAcylsHeadGroupsInfoObjL.setMaxHeadGroupSerialNo(hgMassesInfoXMLParserL.getMaxSerialNo());
                                // write fattyAcylsHeadGroupsInfoObjL with new versions
                                writeObjectToFile(fattyAcylsHeadGroupsInfoObjL, faHGInfoFilePathL);
                                // delete the FattyAcylsHeadGroups database.bkup file
                                new File(fattyAcylHeadGroupsDatabaseFolderPathL + MSGBundle.getValue("BKUP_PRJ_SUFFIX") + ".h2.db").delete();
                            }
                            // info not successfully inserted into DB 
                            else
                            {
                                messageL = MSGBundle.getValue("HG_INFO_XML_FILE_ERR_MSG");
                                File fattyAcylsHeadGroupsDatabaseFileL = new File(fattyAcylHeadGroupsDatabaseFolderPathL + ".h2.db");
                                // if FattyAcylsHeadGroups database is present then delete FattyAcylsHeadGroups database
                                if(fattyAcylsHeadGroupsDatabaseFileL.exists())
                                {
                                    fattyAcylsHeadGroupsDatabaseFileL.delete();
                                }
                                // replace the deleted database with the database.bkup file located at same location
                                new File(fattyAcylHeadGroupsDatabaseFolderPathL + MSGBundle.getValue("BKUP_PRJ_SUFFIX") + ".h2.db").renameTo(fattyAcylsHeadGroupsDatabaseFileL);
                            }
                        }
                        // delete the file
                        new File(filePathL).delete();
                    }
                    // The progress dialog is closed before any message is shown to the user.
                    slProgressBarDlgL.dispose();
                    if(messageL.length() > 0)
                    {
                        JOptionPane.showMessageDialog(itsTopFrame, messageL, PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                    }
                }
                catch (Exception theException)
                {
                    slProgressBarDlgL.dispose();
                    theException.printStackTrace();
                }
            }
        };
        Thread fetchParseAndSaveHGInfoFileThreadL = new Thread(threadL);
        fetchParseAndSaveHGInfoFileThreadL.start();
        slProgressBarDlgL.showSLProgressBarDlg();
        slProgressBarDlgL.disableStopOrCloseButton();
    }}
