package com.braderen.product.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.DataBaseSearchTreeNode;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.gui.AgilentCEFDropDownButton;
import com.braderen.simlipid.gui.BrukerDropDownButton;
import com.braderen.simlipid.gui.DeleteDropDownButton;
import com.braderen.simlipid.gui.HTPSearchDropDownButton;
import com.braderen.simlipid.gui.ProjectGUIPanel;
import com.braderen.simlipid.gui.SeqInternalFrame;
import com.braderen.simlipid.gui.WatersDropDownButton;
import com.braderen.simlipid.manager.ProfileManager;
import com.braderen.toolkit300.utility.PMenu;
import com.braderen.toolkit300.utility.PMenuItem;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;

@SuppressWarnings("serial")
public class TopFrame extends JFrame {
    /**
     * Shared by all code in the process; when it is null the search rules fall back to the case
     * with no annotation tab open.
     */
    static public SeqInternalFrame ACTIVE_FRAME;

    /** Application handle. */
    private PApplication itsApp;

    // Edit Menu
    private PMenu itsEditMenu;

    private Action openMzXmlFilesAction;

    private Action openMzDataFilesAction;
    private Action itsOpenTxtXlsFileAction;

    private Action itsOpenBrukersBafYepFileAction;
    private Action itsOpenBrukersFidFileAction;
    private Action openAbSciexFilesAction;
    private Action openThermoRawFilesAction;
    private Action openAgilentCefFilesAction;
    private Action openAgilentCefFilesBatchModeAction;
    private Action openQqQRawFileAction;
    private Action openMseTxtFilesAction;
    private Action openWatersOtherRawFileLimitedModeAction;
    private Action openWatersOtherRawFileBatchModeAction;
    private Action openShimadzuFileAction;
    private Action openSonarFileAction = null;
    private Action openHdmseFileAction = null;

    /**
     * Delete menu actions
     */
    private Action itsDeleteSelectedNodeAction;
    private Action itsDeleteMultipleProfilesAction;

    /** Rename profiles action object. */
    private Action itsRenameAction;
    private Action itsAnnotationPlotSpectrumAction;
    private Action itsMSDataSearchAction;
    private Action itsMSMSSearchAction;
    private Action itsHTPWatersFileSearchAction;
    private Action itsHTPOthersFileSearchAction;
    private Action itsHTPAgilentCEFFileSearchAction;
    private Action itsLCMSHTPSearchAction;
    private Action htpWatersOtherFileSearchAction;
    private Action itsDataBaseSearchAction;
    private Action itsOpenAllFileAction;
    private Action itsMSAnnotationExportAction;
    private ProjectGUIPanel itsProjectGUI = null;
    private ProfileManager itsProfileManager = null;
    private WatersDropDownButton openWatersDropDownButton;
    private BrukerDropDownButton itsOpenBrukerDropDownButton;
    private HTPSearchDropDownButton itsHTPSearchDropDownButton;
    private DeleteDropDownButton itsDeleteDropDownButton;
    private AgilentCEFDropDownButton itsOpenAgilentCEFDropDownButton;
    // true while the first Edit menu entry is the delete sub menu
    private boolean isEditDeleteSubMenuItemTobeUpdated = false;

    public void updateAnnoActions() {
        // The DefaultMutableTreeNode test comes first, so any node type that extends it lands in
        // this branch and disables both actions; the later ProfileTreeNode and
        // LCMSDataAnalysisTreeNode branches are reached only for nodes that do not extend it.
        if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode) {
            itsMSAnnotationExportAction.setEnabled(false);
            itsAnnotationPlotSpectrumAction.setEnabled(false);
        }
        else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
            itsMSAnnotationExportAction.setEnabled(true);
            itsAnnotationPlotSpectrumAction.setEnabled(true);
        }
        else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
            // An LCMS analysis node enables annotation export and plotting only when it belongs to
            // a parent profile; a parent profile number of 0 is treated as no parent.
            int lcmsDataAnalyeParentProfileNumberL = ((LCMSDataAnalysisTreeNode) itsProjectGUI.getProjectTreePanel()
                    .getSelectedNode()).getParentProfileNo();
            if (lcmsDataAnalyeParentProfileNumberL != 0) {
                itsMSAnnotationExportAction.setEnabled(true);
                itsAnnotationPlotSpectrumAction.setEnabled(true);
            }
            else {
                itsMSAnnotationExportAction.setEnabled(false);
                itsAnnotationPlotSpectrumAction.setEnabled(false);
            }
        }
        else {
			// Any other selection, including none, leaves both annotation actions disabled.
			itsMSAnnotationExportAction.setEnabled(false);
            itsAnnotationPlotSpectrumAction.setEnabled(false);
        }
    }

    /**
     * Updates the delete menu and the search actions for the node selected in
     * the project tree.
     */
    public void updateSearchActions() {
        // Stays null for every branch that does not read a parameter object, so only the profile
        // and LCMS branches may dereference it.
        ProfileParameters defaultParamObjectL = null;
        // Profile nodes need the delete sub menu with both single and multiple delete; the entry
        // is swapped in only if the plain delete item is currently at index 0.
        if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
            itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_SELECTED_FILE_LBL"));
            if (!isEditDeleteSubMenuItemTobeUpdated) {
                // Removal must come before the insert at index 0, otherwise the old and new delete
                // entries would both remain and shift the items relabelled below.
                itsEditMenu.remove(0);
                PMenu deleteFileMenuL = new PMenu(MenuBundle.getValue("DELETE_PROFILES"));
                PMenuItem deleteSelectedNodeMenuItemL = new PMenuItem(itsDeleteSelectedNodeAction);
                deleteSelectedNodeMenuItemL.setText(MenuBundle.getValue("SELECTED_FILE_LBL"));
                // Plain Delete deletes the selected file; Ctrl+Delete below is bound to deleting
                // several profiles.
                setMenuItemProps(deleteSelectedNodeMenuItemL, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,
                        0));
                deleteFileMenuL.add(deleteSelectedNodeMenuItemL);
                PMenuItem deleteMultipleProfilesMenuItemL = new PMenuItem(itsDeleteMultipleProfilesAction);
                deleteMultipleProfilesMenuItemL.setText(MenuBundle.getValue("MULTIPLE_FILES_LBL"));
                setMenuItemProps(deleteMultipleProfilesMenuItemL, KeyEvent.VK_M, KeyStroke.getKeyStroke(
                        KeyEvent.VK_DELETE, InputEvent.CTRL_MASK));
                deleteFileMenuL.add(deleteMultipleProfilesMenuItemL);
                itsEditMenu.add(deleteFileMenuL, 0);
                // After the insert, items 1 and 2 are expected to be the rename and sort entries;
                // adding items above them in the Edit menu would relabel the wrong entries.
                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));
                isEditDeleteSubMenuItemTobeUpdated = true;
            }

            /*
             * the scan level is 1 when the profile has no parameter object
             */
            defaultParamObjectL = ((ProfileTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
                    .getDefaultParamObj();
            // A missing parameter object counts as MS level 1, so it goes to the MS search branch,
            // where the null check keeps MS search from being enabled.
            int scanLevelL = 1;
            if (defaultParamObjectL != null) {
                scanLevelL = defaultParamObjectL.getMsLevel();
            }
            // Any level other than 0 or 1 is treated as MS/MS data: MS/MS search may be enabled
            // and MS search is always disabled.
            if (scanLevelL != 1 && scanLevelL != 0) // scan on
                                                    // level 2
            {
                // ACTIVE_FRAME is dereferenced here; if it has no selected tab the index is -1 and
                // getTitleAt will throw.
                if (ACTIVE_FRAME != null) {
                    if (!ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
                            .equalsIgnoreCase(MenuBundle.getValue("MSMS_ANNOTATION"))) // tab
                                                                                       // opened
                                                                                       // in
                                                                                       // activeframe
                                                                                       // is
                                                                                       // not
                                                                                       // msms
                                                                                       // annotation
                    {
                        // Profile types 22 to 25 never enable MS/MS search here, but they do not
                        // disable it either, so an earlier enabled state survives.
                        if (defaultParamObjectL.getScansProfileType() != 22
                                && defaultParamObjectL.getScansProfileType() != 24
                                && defaultParamObjectL.getScansProfileType() != 23
                                && defaultParamObjectL.getScansProfileType() != 25) {
                            // enable msms search
                            itsMSMSSearchAction.setEnabled(true);
                        }
                    }
                    else {
                        itsMSMSSearchAction.setEnabled(false);
                    }
                }
                else {
                    // defaultParamObjectL cannot be null here, because a non-null object is the
                    // only way the level differs from 1.
                    if (defaultParamObjectL.getScansProfileType() != 22
                            && defaultParamObjectL.getScansProfileType() != 24
                            && defaultParamObjectL.getScansProfileType() != 23
                            && defaultParamObjectL.getScansProfileType() != 25) {
                        // enable msms search
                        itsMSMSSearchAction.setEnabled(true);
                    }
                }
                // disable ms search
                itsMSDataSearchAction.setEnabled(false);
            }
            else {
                /*
                 * scan level 1 or 0
                 */
                if (ACTIVE_FRAME != null) {
                    // MS search is kept off while the active frame already shows the MS annotation
                    // tab, and is enabled otherwise subject to the profile type check.
                    if (!ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
                            .equalsIgnoreCase(MenuBundle.getValue("MS_ANNOTATION"))) // tab
                                                                                     // opened
                                                                                     // in
                                                                                     // activeframe
                                                                                     // is
                                                                                     // not
                                                                                     // ms
                                                                                     // annotation
                    {
                        // The null check is needed in this branch because the default level of 1
                        // is also used when no parameter object exists.
                        if (defaultParamObjectL != null
                                && defaultParamObjectL.getScansProfileType() != 22
                                && defaultParamObjectL.getScansProfileType() != 24
                                && defaultParamObjectL.getScansProfileType() != 23
                                && defaultParamObjectL.getScansProfileType() != 25) {
                            // enable ms search
                            itsMSDataSearchAction.setEnabled(true);
                        }
                    }
                    else {
                        // disable ms search
                        itsMSDataSearchAction.setEnabled(false);
                    }
                }
                else {
                    if (defaultParamObjectL != null
                            && defaultParamObjectL.getScansProfileType() != 22
                            && defaultParamObjectL.getScansProfileType() != 24
                            && defaultParamObjectL.getScansProfileType() != 23
                            && defaultParamObjectL.getScansProfileType() != 25) {
                        // enable ms search
                        itsMSDataSearchAction.setEnabled(true);
                    }
                }
                // disable ms/ms search
                itsMSMSSearchAction.setEnabled(false);
            }
            // update the HTP Search Actions
            setEnableDisableHTPSearchAction();
            // disable the Database search Action
            itsDataBaseSearchAction.setEnabled(false);
        }
        else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DataBaseSearchTreeNode) {
            // Search result and processed data nodes use a single delete item; the sub menu is
            // swapped back out only when it is currently shown.
            itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_SRCH_RESULT"));
            if (isEditDeleteSubMenuItemTobeUpdated) {
                itsEditMenu.remove(0);
                PMenuItem aDeleteFileMenuItem = new PMenuItem(itsDeleteSelectedNodeAction);
                setMenuItemProps(aDeleteFileMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,
                        0));
                itsEditMenu.add(aDeleteFileMenuItem, 0);
                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));
                isEditDeleteSubMenuItemTobeUpdated = false;
            }
        }
        else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationExperimentTreeNode) {
            // Same menu handling as for search results, with a label for processed data.
            itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_PROCESSED_DATA"));
            if (isEditDeleteSubMenuItemTobeUpdated) {
                itsEditMenu.remove(0);
                PMenuItem aDeleteFileMenuItem = new PMenuItem(itsDeleteSelectedNodeAction);
                setMenuItemProps(aDeleteFileMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,
                        0));
                itsEditMenu.add(aDeleteFileMenuItem, 0);
                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));
                isEditDeleteSubMenuItemTobeUpdated = false;
            }
        }
        // node whose parent is the ms data search node
        else if ((itsProjectGUI.getProjectTreePanel().getSelectedNode() != null
                && itsProjectGUI.getProjectTreePanel().getSelectedNode().getParent() != null
                && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode && itsProjectGUI
                .getProjectTreePanel().getSelectedNode().getParent().toString()
                .equals(MenuBundle.getValue("MSDATASEARCH_NODE")))) {
            // The delete label is reset only when the menu is rebuilt, so if the sub menu is
            // already present, the label set by an earlier branch remains.
            if (!isEditDeleteSubMenuItemTobeUpdated) {
                itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_SELECTED_FILE_LBL"));
                itsEditMenu.remove(0);
                PMenu aDeleteFileMenu = new PMenu(MenuBundle.getValue("DELETE_PROFILES"));
                PMenuItem aDeleteSelectedNodeMenuItem = new PMenuItem(itsDeleteSelectedNodeAction);
                aDeleteSelectedNodeMenuItem.setText(MenuBundle.getValue("SELECTED_FILE_LBL"));
                setMenuItemProps(aDeleteSelectedNodeMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,
                        0));
                aDeleteFileMenu.add(aDeleteSelectedNodeMenuItem);
                PMenuItem aDeleteMultipleProfilesMenuItem = new PMenuItem(itsDeleteMultipleProfilesAction);
                aDeleteMultipleProfilesMenuItem.setText(MenuBundle.getValue("MULTIPLE_FILES_LBL"));
                setMenuItemProps(aDeleteMultipleProfilesMenuItem, KeyEvent.VK_M, KeyStroke.getKeyStroke(
                        KeyEvent.VK_DELETE, InputEvent.CTRL_MASK));
                aDeleteFileMenu.add(aDeleteMultipleProfilesMenuItem);
                itsEditMenu.add(aDeleteFileMenu, 0);
                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));
                isEditDeleteSubMenuItemTobeUpdated = true;
            }
        }
        else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
            // Processed LCMS data always gets the single delete item, while the enabled state
            // below depends on whether the node has a parent profile.
            itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_PROCESSED_DATA"));
            if (isEditDeleteSubMenuItemTobeUpdated) {
                itsEditMenu.remove(0);
                PMenuItem aDeleteFileMenuItem = new PMenuItem(itsDeleteSelectedNodeAction);
                setMenuItemProps(aDeleteFileMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,
                        0));
                itsEditMenu.add(aDeleteFileMenuItem, 0);
                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));
                isEditDeleteSubMenuItemTobeUpdated = false;
            }
            LCMSDataAnalysisTreeNode selectedLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI
                    .getProjectTreePanel().getSelectedNode();
            int selectedParentProfileNoL = selectedLCMSDataAnalysisTreeNode.getParentProfileNo();
            // A non-zero parent profile number disables all deleting and switches searches to the
            // LCMS forms; a value of 0 allows deleting the selected node only.
            if (selectedParentProfileNoL != 0) {
                /*
                 * disable the delete actions
                 */
                itsDeleteSelectedNodeAction.setEnabled(false);
                itsDeleteMultipleProfilesAction.setEnabled(false);
                itsDeleteDropDownButton.setEnabled(false);
                /*
                 * the scan level is 1 when the node has no parameter object
                 */
                defaultParamObjectL = selectedLCMSDataAnalysisTreeNode.getDefaultParamObj();
                // Defaults to MS level 1 when the node has no parameter object, the same rule as
                // for profile nodes; unlike the profile branch, there is no profile type filter
                // here.
                int scanLevelL = 1;
                if (defaultParamObjectL != null) {
                    scanLevelL = defaultParamObjectL.getMsLevel();
                }
                if (scanLevelL != 1 && scanLevelL != 0) // scan
                                                        // on
                                                        // level
                                                        // 2
                {
                    if (ACTIVE_FRAME != null) {
                        if (!ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
                                .equalsIgnoreCase(MenuBundle.getValue("MSMS_ANNOTATION"))) // tab
                                                                                           // opened
                                                                                           // in
                                                                                           // activeframe
                                                                                           // is
                                                                                           // not
                                                                                           // msms
                                                                                           // annotation
                        {
                            // enable msms search
                            itsMSMSSearchAction.setEnabled(true);
                        }
                        else {
                            // disable msms search
                            itsMSMSSearchAction.setEnabled(false);
                        }
                    }
                    else {
                        // enable msms search
                        itsMSMSSearchAction.setEnabled(true);
                    }
                    // disable ms search
                    itsMSDataSearchAction.setEnabled(false);
                }
                else {
                    if (ACTIVE_FRAME != null) {
                        if (!ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
                                .equalsIgnoreCase(MenuBundle.getValue("MS_ANNOTATION"))) // tab
                                                                                         // opened
                                                                                         // in
                                                                                         // activeframe
                                                                                         // is
                                                                                         // not
                                                                                         // ms
                                                                                         // annotation
                        {
                            // enable ms search
                            itsMSDataSearchAction.setEnabled(true);
                        }
                        else {
                            // disable ms search
                            itsMSDataSearchAction.setEnabled(false);
                        }
                    }
                    else {
                        // enable ms search
                        itsMSDataSearchAction.setEnabled(true);
                    }
                    // disable ms/ms search
                    itsMSMSSearchAction.setEnabled(false);
                }
                /*
                 * disable the HTP Search Actions except the LCMS one
                 */
                itsHTPSearchDropDownButton.setEnabled(false);
                // Of the HTP searches, only the LCMS one is enabled for a node with a parent
                // profile.
                itsHTPAgilentCEFFileSearchAction.setEnabled(false);
                itsHTPOthersFileSearchAction.setEnabled(false);
                // Enable Search in LCMS Format
                itsLCMSHTPSearchAction.setEnabled(true);
                itsHTPWatersFileSearchAction.setEnabled(false);
                htpWatersOtherFileSearchAction.setEnabled(false);
                // disable the Database search Action
                itsDataBaseSearchAction.setEnabled(false);
            }
            else {
                // enable deleting the selected node only
                itsDeleteSelectedNodeAction.setEnabled(true);
                // Deleting multiple profiles never applies to a processed data node.
                itsDeleteMultipleProfilesAction.setEnabled(false);
                itsDeleteDropDownButton.setEnabled(true);
            }
        }
    } // update Search Actions end's here

    /**
     * Enable Disable the Open File actions
     */
    private void setEnableOpenFileAction(boolean theFlag) {
        // openSonarFileAction and openHdmseFileAction start as null, so this call expects them to
        // be assigned first or it throws.
        itsOpenTxtXlsFileAction.setEnabled(theFlag);
        itsOpenAllFileAction.setEnabled(theFlag);
        openQqQRawFileAction.setEnabled(theFlag);
        openWatersOtherRawFileLimitedModeAction.setEnabled(theFlag);
        openWatersOtherRawFileBatchModeAction.setEnabled(theFlag);
        openWatersDropDownButton.setEnabled(theFlag);
        openMseTxtFilesAction.setEnabled(theFlag);
        openMzDataFilesAction.setEnabled(theFlag);
        openMzXmlFilesAction.setEnabled(theFlag);
        itsOpenBrukersBafYepFileAction.setEnabled(theFlag);
        itsOpenBrukersFidFileAction.setEnabled(theFlag);
        itsOpenBrukerDropDownButton.setEnabled(theFlag);
        openAbSciexFilesAction.setEnabled(theFlag);
        openThermoRawFilesAction.setEnabled(theFlag);
        openAgilentCefFilesAction.setEnabled(theFlag);
        openAgilentCefFilesBatchModeAction.setEnabled(theFlag);
        itsOpenAgilentCEFDropDownButton.setEnabled(theFlag);
        openShimadzuFileAction.setEnabled(theFlag);
        openSonarFileAction.setEnabled(theFlag);
        openHdmseFileAction.setEnabled(theFlag);
    }

    /**
     * enable menu action on open file of Project Profile
     */
    private void callActionOnOpenFile() {
        // When the application is not activated, nothing is loaded and a demo message is shown
        // instead.
        if (itsApp.isActivated()) {

            // Profiles are loaded before the count check below, so the count reflects the current
            // project.
            itsProfileManager.load();
            // activating the actions and init their state
            if (itsProfileManager.getAllProfilesVctrSize() >= 1) {
                // Delete and rename are enabled for any selected profile, and search actions are
                // set only when it has a parameter object.
                if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
                    if (((ProfileTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
                            .getDefaultParamObj() != null) {
                        itsDeleteSelectedNodeAction.setEnabled(true);
                        itsDeleteMultipleProfilesAction.setEnabled(true);
                        itsRenameAction.setEnabled(true);
                        int msLevelL = ((ProfileTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
                                .getDefaultParamObj().getMsLevel();
                        int scansProfileTypeL = ((ProfileTreeNode) itsProjectGUI.getProjectTreePanel()
                                .getSelectedNode()).getDefaultParamObj().getScansProfileType();
                        if (msLevelL != 1 && msLevelL != 0) // scan
                                                            // on
                                                            // level
                                                            // 2
                        {
                            // As in updateSearchActions, types 22 to 25 only skip enabling and
                            // never disable the search action.
                            if (scansProfileTypeL != 22
                                    && scansProfileTypeL != 24
                                    && scansProfileTypeL != 23
                                    && scansProfileTypeL != 25) {
                                // enable msms search
                                itsMSMSSearchAction.setEnabled(true);
                            }
                            // disable ms search
                            itsMSDataSearchAction.setEnabled(false);
                        }
                        else {
                            if (scansProfileTypeL != 22
                                    && scansProfileTypeL != 24
                                    && scansProfileTypeL != 23
                                    && scansProfileTypeL != 25) {
                                // enable ms search
                                itsMSDataSearchAction.setEnabled(true);
                            }
                            // disable
                            // msms
                            // search
                            itsMSMSSearchAction.setEnabled(false);
                        }
                    }
                    else {
                        itsDeleteSelectedNodeAction.setEnabled(true);
                        itsDeleteMultipleProfilesAction.setEnabled(true);
                        itsRenameAction.setEnabled(true);
                    }
                    /*
                     * enabling or disabling the sort file menu items for the
                     * selected profile
                     */
                    int profileNumberL = ((ProfileTreeNode) itsProjectGUI.getProjectTreePanel()
                            .getSelectedNode()).getProfileNumber();
                    // Sort menu state depends on the selected profile number, and HTP state is set
                    // afterwards from the same selection.
                    setEnableDisableSortFileActions(profileNumberL);
                    /*
                     * update the HTP Search Actions
                     */
                    setEnableDisableHTPSearchAction();
                }
                else if (itsProjectGUI.getProjectTreePanel().getSelectedNode().toString()
                        .equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))
                        || itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
                    /*
                     * update the LCMS peak data analysis actions
                     */
                    setEnableDisableLCMSPeakDataAnalysisActions();
                }
                else {
                    // disable delete and rename actions
                    itsDeleteSelectedNodeAction.setEnabled(false);
                    // Any other selection disables delete and rename, but leaves the search
                    // actions unchanged.
                    itsDeleteMultipleProfilesAction.setEnabled(false);
                    itsRenameAction.setEnabled(false);
                }
            }
        }
        else {
            displayDemoMessage();
        }
    }
}
