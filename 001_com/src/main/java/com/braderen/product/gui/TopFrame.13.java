package com.braderen.product.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.DataBaseSearchTreeNode;
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.DeleteDropDownButton;
import com.braderen.simlipid.gui.DiaPeakDetectionDropDownButton;
import com.braderen.simlipid.gui.GenerateReportDropDownButton;
import com.braderen.simlipid.gui.HTPFetchResultsButton;
import com.braderen.simlipid.gui.HTPSearchDropDownButton;
import com.braderen.simlipid.gui.LCMSDropDownButton;
import com.braderen.simlipid.gui.ProjectGUIPanel;
import com.braderen.simlipid.manager.ProfileManager;
import com.braderen.toolkit300.utility.PMenu;
import com.braderen.toolkit300.utility.PMenuItem;
import java.awt.event.KeyEvent;
import java.util.List;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;

public class TopFrame extends JFrame
{


    private PMenu itsEditMenu;
    private PMenu fetchHtpResultsMenu;


    private Action itsExportAction;
    private Action exportMsAndMsmsDataResultsAction;
    private Action exportMsAndMsmsSetsResultsAction;
    private Action exportProfiledMsSpectraAction;
    private Action exportRtAlignmentMsmsSpectraAction;
    private Action itsGenerateReportAction;


    private Action openAgilentCefFilesAction;
    private Action openAgilentCefFilesBatchModeAction;


    private Action itsDeleteSelectedNodeAction;
    private Action itsDeleteMultipleProfilesAction;
    private Action itsRenameAction;
    private Action sortMzXmlFilesAction;
    private Action sortMzDataFilesAction;
    private Action itsSortTxtXlsFileAction;
    private Action itsSortWatersFilesAction;
    private Action itsSortBrukersFilesAction;
    private Action itsSortT2DFilesAction;
    private Action itsSortWiffFilesAction;
    private Action itsSortThermoFilesAction;
    private Action itsSortAgilentFilesAction;
    private Action sortShimadzuFilesAction;
    private Action sortWatersRawFilesAction;
    private Action itsMSDataSearchAction;
    private Action itsMSMSSearchAction;
    private Action itsHTPWatersFileSearchAction;
    private Action itsHTPOthersFileSearchAction;
    private Action itsHTPAgilentCEFFileSearchAction;
    private Action itsLCMSHTPSearchAction;
    private Action itsDataBaseSearchAction;
    private Action itsAveragePeakListsAction;
    private Action itsSortFilesFromToolBarAction;
    private Action itsExportProfileDataAction;
    private Action itsAverageProfileDetailsAction;
    private Action itsWriteCEFFilesAction;
    private Action itsHighThroughputGenerateReportAction;
    private Action itsFetchHTPSearchStatusAction;


    private ProjectGUIPanel itsProjectGUI = null;
    private ProfileManager itsProfileManager = null;
    private HTPSearchDropDownButton itsHTPSearchDropDownButton;
    private GenerateReportDropDownButton itsGenerateReportDropDownButton;
    private HTPFetchResultsButton itsFetchHTPResultsDropDownBtn;


    public Action getExportProfileDataAction()
    {
        return itsExportProfileDataAction;
    }

    public Action getAveragePeakListsAction()
    {
        return itsAveragePeakListsAction;
    }

    public Action getAverageProfileDetailsAction()
    {
        return itsAverageProfileDetailsAction;
    }

    public Action getExportProfiledMSSpectraAction()
    {
        return exportProfiledMsSpectraAction;
    }

    public Action getExportRTAlignmentMSMSSpectraAction()
    {
        return exportRtAlignmentMsmsSpectraAction;
    }

    public JButton getGenerateReportDropDownButton() {
        return itsGenerateReportDropDownButton;
    }

    public Action getOpenAgilentCEFFileAction()
    {
        return openAgilentCefFilesAction;
    }

    public Action getOpenAgilentCEFFileBatchModeAction()
    {
        return openAgilentCefFilesBatchModeAction;
    }

    /**
     * Defaults to false. The getter only reports the current mode.
     */
    private boolean isAgilentCEFFileLoadInBatchMode = false;
    public boolean getIsAgilentCEFFileLoadInBatchMode()
    {
        return isAgilentCEFFileLoadInBatchMode;
    }
    public Action getWriteCEFFilesAction()
    {
        return itsWriteCEFFilesAction;
    }


    public Action getHTPGenerateReportAction()
    {
        return itsHighThroughputGenerateReportAction;
    }

    /**
     * Turns off every menu and toolbar action this frame manages, including the drop-down buttons,
     * which are enabled independently of their actions. Every field used here must already be set,
     * or the call fails partway.
     */
    public void disableAllMenuAndToolBarActions()
    {

        disableDelSrchOpenCloseSaveAsActions();
        setEnableSortActions(false);
        disableAnnotationActions();

        disableMSAndMSMSDataAnalysisTemplateActions();
        disableLipidQuantitationActions();
        disableLCMSDataAnalysisTemplateActions();

        // These actions are not covered by the helper calls above, so they are switched off one by
        // one here.
        itsHTPWatersFileSearchAction.setEnabled(false);
        itsHTPOthersFileSearchAction.setEnabled(false);
        itsHTPAgilentCEFFileSearchAction.setEnabled(false);
        itsLCMSHTPSearchAction.setEnabled(false);
        itsHTPSearchDropDownButton.setEnabled(false);

        fetchHtpResultsMenu.setEnabled(false);
        itsFetchHTPResultsDropDownBtn.setEnabled(false);

        itsGenerateReportAction.setEnabled(false);
        itsExportAction.setEnabled(false);
        exportMsAndMsmsDataResultsAction.setEnabled(false);
        exportMsAndMsmsSetsResultsAction.setEnabled(false);
        itsAveragePeakListsAction.setEnabled(false);
        exportProfiledMsSpectraAction.setEnabled(false);
        exportRtAlignmentMsmsSpectraAction.setEnabled(false);

        itsGenerateReportDropDownButton.setEnabled(false);
        itsDeleteDropDownButton.setEnabled(false);

        itsWriteCEFFilesAction.setEnabled(false);
        itsHighThroughputGenerateReportAction.setEnabled(false);
        itsFetchHTPSearchStatusAction.setEnabled(false);

        lcmsDropDownButton.setEnabled(false);
        diaPeakDetectionDropDownButton.setEnabled(false);


    }

    public void setEnableDisableAveragePeakListsAction()
    {
        // Picks the node whose file type decides whether averaging is allowed.
        DefaultMutableTreeNode aSelectedTreeNode = getProjectGUIPanel().getProjectTreePanel().getSelectedNode();

        // A non-profile node with leaves stands in for its last leaf, so a folder whose last child
        // is a profile is judged by that profile.
        if(!(aSelectedTreeNode instanceof ProfileTreeNode) && aSelectedTreeNode.getLeafCount() > 0)
        {
            aSelectedTreeNode = (DefaultMutableTreeNode) aSelectedTreeNode.getLastLeaf();
        }

        if(aSelectedTreeNode instanceof ProfileTreeNode)
        {
            
            String aFileType = "";
            
            // A profile number of -1 means the file type comes from the node's sheet name instead
            // of from the profile module.
            if(((ProfileTreeNode)aSelectedTreeNode).getProfileNumber() == -1)
            {
                aFileType = ((ProfileTreeNode)aSelectedTreeNode).getSheetName();
            }
            else
            {
                aFileType = ((MSProfileModule)(Object)itsProfileManager.getProfileModule()).getFileType(((ProfileTreeNode)aSelectedTreeNode).getProfileNumber());
            }
            

            // Text, T2D and already averaged peak lists cannot be averaged again, and every other
            // type can.
            if(aFileType.equals(MenuBundle.getValue("TXT_FILES")) ||
                    aFileType.equals(MenuBundle.getValue("T2D_FILES")) ||
                    aFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
            {
                itsAveragePeakListsAction.setEnabled(false);
            }
            else
            {
                itsAveragePeakListsAction.setEnabled(true);
            }

        }
        else
        {
            itsAveragePeakListsAction.setEnabled(false);
        }

    }

    private boolean isEditDeleteSubMenuItemTobeUpdated = false;

    /**
     * Recomputes the enabled state of delete, rename, search, HTP and sort actions from the
     * selected project tree node and the loaded file types. It also reshapes the Edit menu's
     * delete entry to suit the node type.
     */
    public void setHTPAndSortFileActions()
    {
        // Delete and rename are enabled for every selection before any node-specific handling.
        itsDeleteSelectedNodeAction.setEnabled(true);
        itsRenameAction.setEnabled(true);


        List aLoadedFileTypesList = ((MSProfileModule)(Object)itsProfileManager.getProfileModule()).getLoadedFileTypesList();


        if(((DefaultMutableTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode()) instanceof ProfileTreeNode)
        {

            itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_SELECTED_FILE_LBL"));

            // The flag records the current shape of slot 0 of the Edit menu: true means it holds
            // the two-item delete submenu, false means a single delete item. Rebuilding only when
            // the flag disagrees with the selected node keeps repeated calls from removing and
            // re-adding the entry.
            if(!isEditDeleteSubMenuItemTobeUpdated)
            {
                // Slot 0 is replaced in place, so the Rename and Sort entries stay at indices 1
                // and 2. Their labels are set again right after the replacement.
                itsEditMenu.remove(0);

                PMenu deleteFileMenuL = new PMenu(MenuBundle.getValue("DELETE_PROFILES"));

                PMenuItem deleteSelectedNodeMenuItemL = new PMenuItem(itsDeleteSelectedNodeAction);
                deleteSelectedNodeMenuItemL.setText(MenuBundle.getValue("SELECTED_FILE_LBL"));
                // The single-node delete keeps the plain Delete key, and deleting multiple
                // profiles uses Ctrl+Delete, so both shortcuts sit in the same submenu.
                setMenuItemProps(deleteSelectedNodeMenuItemL, KeyEvent.VK_D,
                        KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
                deleteFileMenuL.add(deleteSelectedNodeMenuItemL);

                PMenuItem deleteMultipleProfilesMenuItemL = new PMenuItem(itsDeleteMultipleProfilesAction);
                deleteMultipleProfilesMenuItemL.setText(MenuBundle.getValue("MULTIPLE_FILES_LBL"));
                setMenuItemProps(deleteMultipleProfilesMenuItemL, KeyEvent.VK_M,
                        KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.CTRL_MASK));
                deleteFileMenuL.add(deleteMultipleProfilesMenuItemL);


                itsEditMenu.add(deleteFileMenuL, 0);

                // These calls assume the Edit menu already holds at least three entries, with
                // Rename at index 1 and Sort at index 2.
                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));

                isEditDeleteSubMenuItemTobeUpdated = true;
            }



            // For enabling and disabling of MS and MS/MS data search actions.
            ProfileParameters defaultParameterL =
                    ((ProfileTreeNode)
                            (itsProjectGUI.getProjectTreePanel().getSelectedNode())).getDefaultParamObj();

            // When the node has no default parameters, the level stays 1. In that case the MS
            // search action is neither enabled nor disabled here, and MS/MS search is disabled.
            int msLevelL = 1;

            if(defaultParameterL != null)
            {
                msLevelL = defaultParameterL.getMsLevel();
            }

            // Scans profile types 22 to 25 are chromatogram profiles, which are not searched.
            if(msLevelL == 1 || msLevelL == 0)
            {
                if(defaultParameterL != null &&
                        defaultParameterL.getScansProfileType() != 22 &&
                        defaultParameterL.getScansProfileType() != 24 &&
                        defaultParameterL.getScansProfileType() != 23 &&
                        defaultParameterL.getScansProfileType() != 25)
                {
                    itsMSDataSearchAction.setEnabled(true);
                }
                itsMSMSSearchAction.setEnabled(false);
            }
            else
            {
                if(defaultParameterL.getScansProfileType() != 22 &&
                        defaultParameterL.getScansProfileType() != 24 &&
                        defaultParameterL.getScansProfileType() != 23 &&
                        defaultParameterL.getScansProfileType() != 25)
                {
                    itsMSMSSearchAction.setEnabled(true);
                }
                itsMSDataSearchAction.setEnabled(false);
            }


            // Every HTP action and the drop-down are cleared first, so that only the file types
            // now loaded can turn them back on. The LCMS HTP action always stays disabled on this
            // path.
            itsHTPOthersFileSearchAction.setEnabled(false);
            itsHTPWatersFileSearchAction.setEnabled(false);
            itsHTPAgilentCEFFileSearchAction.setEnabled(false);
            itsLCMSHTPSearchAction.setEnabled(false);
            itsHTPSearchDropDownButton.setEnabled(false);

            // Without activation, only Waters MSE files can enable HTP search. Agilent CEF and all
            // other formats need an activated application.
            if(getApp().isActivated())
            {
                if(aLoadedFileTypesList.contains(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
                {
                    itsHTPWatersFileSearchAction.setEnabled(true);
                }

                if(aLoadedFileTypesList.contains(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
                {
                    itsHTPAgilentCEFFileSearchAction.setEnabled(true);
                }

                if(aLoadedFileTypesList.contains(MenuBundle.getValue("TXT_FILES")) ||
                        aLoadedFileTypesList.contains(MenuBundle.getValue("XLS_FILES_EXPORT")) ||
                        aLoadedFileTypesList.contains(MenuBundle.getValue("MZDATA_FILE_TYPE")) ||
                        aLoadedFileTypesList.contains(MenuBundle.getValue("MZXML")) ||
                        aLoadedFileTypesList.contains(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) ||
                        aLoadedFileTypesList.contains(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) ||
                        aLoadedFileTypesList.contains(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) ||
                        aLoadedFileTypesList.contains(MenuBundle.getValue("T2D_FILES")) ||
                        aLoadedFileTypesList.contains(MenuBundle.getValue("WIFF")) ||
                        aLoadedFileTypesList.contains(MenuBundle.getValue("THERMO_RAW_FILES")) ||
                        aLoadedFileTypesList.contains(MenuBundle.getValue("LCD_FILES")) ||
                        aLoadedFileTypesList.contains(MenuBundle.getValue("WATERS_QQQ_FILES"))
                        )
                {
                    itsHTPOthersFileSearchAction.setEnabled(true);
                }
            }
            else
            {
                if(aLoadedFileTypesList.contains(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
                {
                    itsHTPWatersFileSearchAction.setEnabled(true);
                }
            }

            // The drop-down follows its three menu actions and is enabled when at least one of
            // them is enabled.
            if(itsHTPWatersFileSearchAction.isEnabled()
                    || itsHTPAgilentCEFFileSearchAction.isEnabled()
                    || itsHTPOthersFileSearchAction.isEnabled())
            {
                itsHTPSearchDropDownButton.setEnabled(true);
            }

            // Database search is always disabled while a profile node is selected.
            itsDataBaseSearchAction.setEnabled(false);

        }
        else if(((DefaultMutableTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode()) instanceof DataBaseSearchTreeNode)
        {
            itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_SRCH_RESULT"));
            
            // Going from a profile to a search result collapses the delete submenu back into one
            // item that carries the search-result label. The action and its Delete shortcut stay
            // the same.
            if(isEditDeleteSubMenuItemTobeUpdated)
            {
                itsEditMenu.remove(0);

                PMenuItem deleteFileMenuItemL = new PMenuItem(itsDeleteSelectedNodeAction);
                setMenuItemProps(deleteFileMenuItemL, KeyEvent.VK_D,
                        KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));

                itsEditMenu.add(deleteFileMenuItemL, 0);

                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));

                isEditDeleteSubMenuItemTobeUpdated = false;
            }
        }
        else if(((DefaultMutableTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode()) instanceof LipidQuantitationExperimentTreeNode)
        {
            itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_PROCESSED_DATA"));
            
            // This is the same collapse as for search results, but the shared delete action is
            // labelled for processed data.
            if(isEditDeleteSubMenuItemTobeUpdated)
            {
                itsEditMenu.remove(0);

                PMenuItem deleteFileMenuItemL = new PMenuItem(itsDeleteSelectedNodeAction);
                setMenuItemProps(deleteFileMenuItemL, KeyEvent.VK_D,
                        KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));

                itsEditMenu.add(deleteFileMenuItemL, 0);

                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));

                isEditDeleteSubMenuItemTobeUpdated = false;
            }
        }
        else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() != null &&
                    itsProjectGUI.getProjectTreePanel().getSelectedNode().getParent() != null)
        {
            if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode &&
                    itsProjectGUI.getProjectTreePanel().getSelectedNode().getParent().toString().equals(MenuBundle.getValue("MSDATASEARCH_NODE")))
            {
                // A child of the MS data search node gets the profile-style delete submenu. The
                // label is set only when the submenu is rebuilt, so an already expanded menu keeps
                // whatever label it had.
                if(!isEditDeleteSubMenuItemTobeUpdated)
                {
                    itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_SELECTED_FILE_LBL"));

                    itsEditMenu.remove(0);

                    PMenu deleteFileMenuL = new PMenu(MenuBundle.getValue("DELETE_PROFILES"));

                    PMenuItem deleteSelectedNodeMenuItemL = new PMenuItem(itsDeleteSelectedNodeAction);
                    deleteSelectedNodeMenuItemL.setText(MenuBundle.getValue("SELECTED_FILE_LBL"));
                    setMenuItemProps(deleteSelectedNodeMenuItemL, KeyEvent.VK_D,
                            KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
                    deleteFileMenuL.add(deleteSelectedNodeMenuItemL);

                    PMenuItem deleteMultipleProfilesMenuItemL = new PMenuItem(itsDeleteMultipleProfilesAction);
                    deleteMultipleProfilesMenuItemL.setText(MenuBundle.getValue("MULTIPLE_FILES_LBL"));
                    setMenuItemProps(deleteMultipleProfilesMenuItemL, KeyEvent.VK_M,
                            KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.CTRL_MASK));
                    deleteFileMenuL.add(deleteMultipleProfilesMenuItemL);


                    itsEditMenu.add(deleteFileMenuL, 0);

                    itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                    itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));

                    isEditDeleteSubMenuItemTobeUpdated = true;
                }

            }
        }

        // The sort actions depend only on the file types loaded in the module and not on the
        // selected node. They are reset here and then re-derived on every call, including calls
        // where nothing is selected.
        itsSortTxtXlsFileAction.setEnabled(false);
        itsSortWatersFilesAction.setEnabled(false);
        sortMzDataFilesAction.setEnabled(false);
        sortMzXmlFilesAction.setEnabled(false);
        itsSortBrukersFilesAction.setEnabled(false);
        itsSortT2DFilesAction.setEnabled(false);
        itsSortWiffFilesAction.setEnabled(false);
        itsSortThermoFilesAction.setEnabled(false);
        itsSortAgilentFilesAction.setEnabled(false);
        sortShimadzuFilesAction.setEnabled(false);
        sortWatersRawFilesAction.setEnabled(false);

        if(aLoadedFileTypesList.contains(MenuBundle.getValue("TXT_FILES")) ||
                aLoadedFileTypesList.contains(MenuBundle.getValue("XLS_FILES_EXPORT")))
        {
            itsSortTxtXlsFileAction.setEnabled(true);
        }

        if(aLoadedFileTypesList.contains(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
        {
            itsSortWatersFilesAction.setEnabled(true);
        }

        if(aLoadedFileTypesList.contains(MenuBundle.getValue("MZDATA_FILE_TYPE")))
        {
            sortMzDataFilesAction.setEnabled(true);
        }

        if(aLoadedFileTypesList.contains(MenuBundle.getValue("MZXML")))
        {
            sortMzXmlFilesAction.setEnabled(true);
        }

        // Any of the three Bruker file types enables the single Bruker sort action.
        if(aLoadedFileTypesList.contains(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) ||
                aLoadedFileTypesList.contains(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) ||
                aLoadedFileTypesList.contains(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")))
        {
            itsSortBrukersFilesAction.setEnabled(true);
        }

        if(aLoadedFileTypesList.contains(MenuBundle.getValue("T2D_FILES")))
        {
            itsSortT2DFilesAction.setEnabled(true);
        }

        if(aLoadedFileTypesList.contains(MenuBundle.getValue("WIFF")))
        {
            itsSortWiffFilesAction.setEnabled(true);
        }

        if(aLoadedFileTypesList.contains(MenuBundle.getValue("THERMO_RAW_FILES")))
        {
            itsSortThermoFilesAction.setEnabled(true);
        }

        if(aLoadedFileTypesList.contains(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
        {
            itsSortAgilentFilesAction.setEnabled(true);
        }

        if(aLoadedFileTypesList.contains(MenuBundle.getValue("LCD_FILES")))
        {
            sortShimadzuFilesAction.setEnabled(true);
        }

        // The QQQ, SONAR and HDMSE Waters variants share one raw-file sort action. MSE files use
        // the separate Waters sort action above.
        if(aLoadedFileTypesList.contains(MenuBundle.getValue("WATERS_QQQ_FILES")) ||
                aLoadedFileTypesList.contains(MenuBundle.getValue("WATERS_SONAR_FILES")) ||
                aLoadedFileTypesList.contains(MenuBundle.getValue("WATERS_HDMSE_FILES")))
        {
            sortWatersRawFilesAction.setEnabled(true);
        }

        if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode)
        {
            int profileNumberL = ((ProfileTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getProfileNumber();
            // Entry 0 of the profile type info list is parsed as the numeric profile type, and
            // entry 1 is the file type label. Entry 0 must be an integer string, or parseInt
            // throws.
            int profileTypeL = Integer.parseInt(((MSProfileModule)(Object)itsProfileManager.getProfileModule()).getProfileTypeInfoList(profileNumberL).get(0).toString());
            String fileTypeL = ((MSProfileModule)(Object)itsProfileManager.getProfileModule()).getProfileTypeInfoList(profileNumberL).get(1).toString();

            // Only profile type 14 combined with the average file type blocks toolbar sorting.
            // Every other profile enables it.
            if(profileTypeL == 14 && fileTypeL.equals(MenuBundle.getValue("AVERAGE_FILES")))
            {
                itsSortFilesFromToolBarAction.setEnabled(false);
            }
            else
            {
                itsSortFilesFromToolBarAction.setEnabled(true);
            }

        }

    }



    private DeleteDropDownButton itsDeleteDropDownButton;

    private LCMSDropDownButton lcmsDropDownButton;

    private DiaPeakDetectionDropDownButton diaPeakDetectionDropDownButton;

}
