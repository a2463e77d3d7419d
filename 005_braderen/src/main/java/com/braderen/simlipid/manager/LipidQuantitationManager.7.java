package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.LipidQuantitationSampleSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simlipid.analysis.HTPLipidQuantitationAnalysis;
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import com.braderen.simlipid.data.LipidQuantitationSampleTreeNode;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.database.LipidQuantitationModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.LipidQuantitationHTPDownLoadPrgDlg;
import com.braderen.simlipid.gui.LipidQuantitationSampleSearchResultsPanel;
import com.braderen.simlipid.gui.LipidQuantitationSelectMSProfilesDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.awt.Cursor;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This class will serves as a Manager for the Module {@link LipidQuantitationModule}
 */
public class LipidQuantitationManager extends AbstractManager implements Runnable {

    private TopFrame itsTopFrame;

    private LipidQuantitationModule itsLipidQuantitationModule;

    private String experimentName = "";

    private final String FILE_SEPARATOR = System.getProperty("file.separator");

    private List exceptionFoundProfileNosList;

    private Map profileNoMSLevelMap;

    private List noResultsFoundProfileNosList;

    /**
     * This method fetches the search result for high through put mode from Server
     * and than updates the profiles of the HTP process.
     *
     * @param htpProcessID
     *            HTP process ID
     */
    public void fetchHTPSearchResults(final int htpProcessID) {
        String aServerURL = parseServerConfigFile();
        final String urlString= aServerURL + MSGBundle.getValue("FETCH_LIPID_QUANTITATION_HTP_SEARCH_RESULTS_SERVLET_PATH");

        if (!ConnectionManager.verifyConnection(urlString, itsTopFrame)) {
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Only the first entry of the HTP info list is passed to the fetch, so the list must not
        // be empty.
        final List htpInfoList = itsTopFrame.getHTPManager().getHTPModule().getHTPInfo(htpProcessID);

        // A LinkedHashMap keeps profiles in the order the module adds them to the map.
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
        fetchAndSaveResultsThread.start();

        // Passing false is assumed to make the dialog modal-less only in part; the status and
        // success checks below read results right after showDownLoadPrgDlg returns, so that call
        // must block until the fetch thread has finished.
        LipidQuantitationHTPDownLoadPrgDlg lipidQuantitationHTPDownLoadPrgDlg = new LipidQuantitationHTPDownLoadPrgDlg(itsTopFrame, MenuBundle.getValue("HIGH_THROUGHPUT_LIPID_SEARCH"), htpLipidQuantitationAnalysis, false);
        lipidQuantitationHTPDownLoadPrgDlg.showDownLoadPrgDlg();

        String status = htpLipidQuantitationAnalysis.getStatus();

        // Any non-blank status from the analysis takes priority and is shown as information, even
        // when the fetch also reports success.
        if (status.trim().length() > 0) {
            JOptionPane.showMessageDialog(itsTopFrame, status, PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
        }
        else if (htpLipidQuantitationAnalysis.getIsFetchingSuccessful()) {
            SLProgressBarDlg logCreationProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("LOADING_DATA_TITLE_MSG"), MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
            FetchHTPSearchResultsLogCreationPrgBarClass fetchHTPSearchResultsLogCreationPrgBarClass = new FetchHTPSearchResultsLogCreationPrgBarClass(htpProcessID, profileNoList.size(), profileNoList, logCreationProgressBarDlg);
            Thread logCreationThread = new Thread(fetchHTPSearchResultsLogCreationPrgBarClass);
            // The Runnable is queued on the event dispatch thread rather than started, so
            // execute() runs after the progress dialog below is shown; the Thread object itself is
            // never started.
            SwingUtilities.invokeLater(logCreationThread);
            logCreationProgressBarDlg.disableStopOrCloseButton();
            logCreationProgressBarDlg.showSLProgressBarDlg();

            itsTopFrame.updateHTPPopupMenu();
            itsTopFrame.updateExportActions();
            fetchHTPSearchResultsLogCreationPrgBarClass = null;

            // Peak lists and isotopic correction run only after the HTP log dialog has closed and
            // the menus and export actions are refreshed.
            generatePeakListAndPerformIsotopicCorrection(1);

            if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationExperimentTreeNode) {

                // Delete is enabled only when the selected experiment node has the name held in
                // experimentName.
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

            // An option of 2 from the progress dialog ends the run early, leaving the dialog's
            // message and button unchanged.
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

            // exceptionFoundProfileNosList and noResultsFoundProfileNosList are read here without
            // a null check, so both must be set before this runs.
            for (int i = 0; i < exceptionFoundProfileNosList.size(); i++) {

                // The cast to Integer makes remove look up a key; without it the list element type
                // would not matter here, but a plain int would not compile into a map key lookup.
                profileNoMSLevelMap.remove((Integer)exceptionFoundProfileNosList.get(i));
            }
            // The HTP process ID is reset after profiles that threw exceptions are dropped from
            // the map, and the profiles with no results are dropped after that; only the profiles
            // that returned results stay in profileNoMSLevelMap.
            aProfileModule.setHTPProcessIDValueToDefault(htpProcessID);

            for (int i = 0; i < noResultsFoundProfileNosList.size(); i++) {

                profileNoMSLevelMap.remove((Integer)noResultsFoundProfileNosList.get(i));
            }
        }
    }
    //-------------------------------------------------------------------------

    /**
     * This class show the unique or all sample search results progress bar.
     */
    private class ShowUniqueOrAllSearchResultsProgressBarClass implements Runnable {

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
            // The results are shown before the option check, so a stop request only skips the
            // timer stop and status reset, not the update of the table.
            if (aSLProgressBarDlg.getOption() == 2) {
                return;
            }
            aSLProgressBarDlg.setStopTimer(true);
            itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            // On failure the thread pauses 450 ms, which keeps the dialog visible briefly before
            // the caller continues.
            if (!aIsSuccess) {
                try {
                    Thread.currentThread();
                    Thread.sleep(450);
                }
                catch (InterruptedException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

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

        private void execute() {
            slProgressBarDlg.setMessage(MSGBundle.getValue("SHOWING_UNIQUE_ALL_RESULTS"));
            boolean isSuccess = true;

            LipidQuantitationSampleSearchResultsPanel sampleSearchResultsPanel = TopFrame.ACTIVE_FRAME.getLipidQuantitationSampleSearchResultsPanel();

            // The selected tree node must be a LipidQuantitationSampleTreeNode, or the cast
            // throws.
            Vector<Vector> updatedDataVector = itsLipidQuantitationModule.getLipidQuantitationScanAlignmentResults(((LipidQuantitationSampleTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getLipidQuantitationNodeNumber(), textOnRadioButton, true, sampleSearchResultsPanel.getSelectedSNOList(), sampleSearchResultsPanel.getSelectedResponceAcrossMultipleScansOption());

            LipidQuantitationSampleSearchResultsModel sampleSearchResultsModel = (LipidQuantitationSampleSearchResultsModel) sampleSearchResultsPanel.getTableModel();
            sampleSearchResultsModel.setColumnIdentifiers(TopFrame.ACTIVE_FRAME.getLipidQuantitationSampleSearchResultsColNameVector());
            // The old rows are cleared before the new data vector is set, and fireTableDataChanged
            // is called so the table redraws with the replacement rows.
            sampleSearchResultsModel.getDataVector().removeAllElements();
            sampleSearchResultsModel.setDataVector(updatedDataVector);
            sampleSearchResultsPanel.setModel(sampleSearchResultsModel);
            sampleSearchResultsModel.fireTableDataChanged();
            sampleSearchResultsPanel.repaint();

            //For Sorting
            SortButtonRenderer headerRenderer = ((PDefaultTableModel)sampleSearchResultsPanel.getTable().getModel()).getHeaderRenderer();
            // Passing -1 clears the sort indicator, since the new rows are in the order the module
            // returned them.
            headerRenderer.setAndResetSelectedColumn(-1);

            // An empty result keeps the radio buttons enabled so the user can pick a different
            // view.
            if (sampleSearchResultsModel.getRowCount() == 0) {
                sampleSearchResultsPanel.setRadioBtnEnableOrDisable(true);
            }

            // The first row is selected whenever there are rows, and the status bar shows the row
            // count; with none, the count label is cleared and the run counts as failed.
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

            sampleSearchResultsPanel.setTextOnSelectAllClearAllBtn(MenuBundle.getValue("CLEAR_ALL_LBL"));

            // The select and unselect buttons work only in the show selected view and only when it
            // has rows.
            if (textOnRadioButton.equals(MenuBundle.getValue("SHOW_SELECTED_LBL")) && sampleSearchResultsModel.getRowCount() != 0) {
                sampleSearchResultsPanel.setSelUnselBtnEnable(true);
            }
            else {
                sampleSearchResultsPanel.setSelUnselBtnEnable(false);
            }
        }
    }

    /**
     * This class show the select MS profile dialog progress bar.
     */
    private class ShowSelectMSProfileDlgPrgBarClass implements Runnable {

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
            // The progress dialog is made modal here, so showing it blocks the caller until it is
            // closed or disposed.
            itsSLProgressBarDlg.setModal(true);
            itsMaxProfilesCount = theMaxProfilesCount;
            this.selectedProfileTypeRadioButtonName = selectedProfileTypeRadioButtonName;
        }

        /**
         * Overrides thread's run method.
         */
        public void run() {
            try {
                // A failed connection is only printed; the template files are still read and the
                // dialog is still built.
                PAppDataBase.getFattyAcylsHeadGroupsDatabase().openConnection("", "");
            }
            catch (Exception theExceptipon) {
                theExceptipon.printStackTrace();
            }
            String posIonModeDataFilePath = "";
            String negIonModeDataFilePath = "";
            String templateFolderPath = "";
            // The template folder sits under the project database path, and both ion mode
            // parameter files are read from it.
            templateFolderPath = itsTopFrame.getProjectManager().getProjectInfo().getDatabasePath() + FILE_SEPARATOR + FileBundle.getValue("LIPID_QUANTITATION_TEMPLATE_FOLDER_NAME");
            posIonModeDataFilePath = templateFolderPath + FILE_SEPARATOR + FileBundle.getValue("LIPID_QUANTITATION_POS_MODE_PARAMS_FILE");
            negIonModeDataFilePath = templateFolderPath + FILE_SEPARATOR + FileBundle.getValue("LIPID_QUANTITATION_NEG_MODE_PARAMS_FILE");
            LipidQuantitationSearchParameters posIonModeLipidSearchParameters = (LipidQuantitationSearchParameters) readObjectFromFile(posIonModeDataFilePath);
            LipidQuantitationSearchParameters negIonModeLipidSearchParameters = (LipidQuantitationSearchParameters) readObjectFromFile(negIonModeDataFilePath);

            // Unreadable template files are replaced by freshly saved defaults
            if (posIonModeLipidSearchParameters == null || negIonModeLipidSearchParameters == null) {
                File templateFolder = new File(templateFolderPath);

                // listFiles returns null when the folder does not exist, which would throw here.
                for (File currentFile : templateFolder.listFiles()) {

                    if (currentFile != null) {
                        currentFile.delete();
                    }
                }
                saveLipidQuantitationLipidSearchDefaultParameters(templateFolderPath);
                posIonModeLipidSearchParameters = (LipidQuantitationSearchParameters) readObjectFromFile(posIonModeDataFilePath);
                negIonModeLipidSearchParameters = (LipidQuantitationSearchParameters) readObjectFromFile(negIonModeDataFilePath);
            }
            // The dialog is built even if the files still fail to read after defaults are
            // rewritten, in which case it receives null parameters.
            itsSelectMSProfilesDlg = new LipidQuantitationSelectMSProfilesDlg(itsTopFrame, FileBundle.getValue("LIPID_QUANTITATION_HELP_FILE"), itsMaxProfilesCount, selectedProfileTypeRadioButtonName, posIonModeLipidSearchParameters, negIonModeLipidSearchParameters);

            itsSLProgressBarDlg.setProgressBarFinite();
            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            // As in the HTP run, a selected detail check box disposes the dialog instead of
            // leaving it open with a Close button.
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
        }
    }
}
