package com.braderen.product.gui;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.manager.ProjectManager;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.ProjectGUIPanel;
import com.braderen.simlipid.manager.ProfileManager;
import com.braderen.toolkit300.help.AboutBox;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

public class TopFrame extends javax.swing.JFrame {

    private PApplication itsApp;
    private javax.swing.JToolBar itsToolBar;
    private javax.swing.JSplitPane itsSplitPane;

    private javax.swing.Action sortMzXmlFilesAction;
    private javax.swing.Action sortMzDataFilesAction;
    private javax.swing.Action itsSortTxtXlsFileAction;
    private javax.swing.Action itsSortWatersFilesAction;
    private javax.swing.Action itsSortBrukersFilesAction;
    private javax.swing.Action itsSortT2DFilesAction;
    private javax.swing.Action itsSortWiffFilesAction;
    private javax.swing.Action itsSortThermoFilesAction;
    private javax.swing.Action itsSortAgilentFilesAction;
    private javax.swing.Action sortShimadzuFilesAction;
    private javax.swing.Action sortWatersRawFilesAction;
    private javax.swing.Action itsSortFilesFromToolBarAction;

    private ProjectGUIPanel itsProjectGUI = null;
    private StatusBarPanel itsStatusBar;
    private ProjectManager itsProjectManager;
    private ProfileManager itsProfileManager = null;

    /**
     * <pre>
     *   This method is used to set border painted to false to 
     *   remove extra border around it.
     * </pre>
     */
    protected void mouseExitedFromToolbarButton(java.awt.event.MouseEvent theMouseEvent) {
        // The event source must be a JButton, so this listener is only valid on toolbar buttons.
        JButton aFocusedBtn = (JButton) theMouseEvent.getSource();
        aFocusedBtn.setBorderPainted(false);
        // Leaving any button resets the status bar to the ready message, undoing the text set on
        // entry.
        itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
    }

    /**
     * <pre>
     *   This method is used to set border painted to true to 
     *   get extra border around it. This suggest the information
     *   regarding the funcion the button it doing.
     * </pre>
     */
    protected void mouseEnteredOnToolbarButton(java.awt.event.MouseEvent theMouseEvent) {
        JButton aFocusedBtn = (JButton) theMouseEvent.getSource();
        // Disabled buttons get no border highlight, but their status text is still updated below.
        if (aFocusedBtn.isEnabled()) {
            aFocusedBtn.setBorderPainted(true);
        }

        // Buttons are matched by tooltip text, so each tooltip must stay equal to its MSGBundle
        // value. A button whose tooltip matches none leaves the status bar unchanged. A button
        // with no tooltip throws NullPointerException here.
        if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_NEWPROJECT"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_NEWPROJECT"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_OPENPROJECT"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENPROJECT"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_OPEN"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENFILE"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_OPEN_ABI"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENFILE_ABI"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_OPEN_BRUKER"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENFILE_BRUKER"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_OPEN_MULTIPLE"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENFILE_MULTIPLE"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_MSFILE_OPEN"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENMSFILE"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_EDITOR_OPEN"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPEN_EDITOR"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("EXPORT_RESULTS"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_EXPORT_TEXT"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("GENERATE_REPORT"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_EXPORT_IMAGE"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_EXPORT_MS_ANNOTATION"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_EXPORT_MS_ANNOTATION"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_PLOT_SPECTRUM"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_PLOT_SPECTRUM"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_CLOSE_PROJECT"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_CLOSEPROJECT"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_SAVE_PROJECT"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SAVEPROJECT"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_HELP_CONTENTS"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_HELP"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_MSSEARCH"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SEARCH_LIPIDS"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_MSMSSEARCH"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SEARCH_LIPIDS_MSMS"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FINDLIPIDS"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_FINDLIPIDS"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_WATER_FILES_OPEN"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPEN_WATERSFILE"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_ABSCIEX_FILES_OPEN"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPEN_ABSCIEXFILE"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_THERMO_FILES_OPEN"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPEN_THERMOFILE"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_OPEN_SHIMADZU_FILE"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPEN_SHIMADZU_FILE"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_SELECTMSPROFILE"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SELECTMSPROFILE"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_SEARCH_LIPIDS"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_ISOTOPIC_SEARCH_LIPIDS"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_CALCULATE_ISOTOPIC_RATIO_DIST"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_CALCULATE_ISOTOPIC_RATIO_DIST"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_EDIT_SORT"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SORT_FILE"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_AVERAGE_PROFILES"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_AVERAGE_PROFILES"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_HIGHTHROUGHPUT_SEARCH"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_HIGH_THROUGHPUT_LIPID_SEARCH"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_WRITE_CEF_FILES"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_WRITE_CEF_FILES"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_GENERATE_HIGHTHROUGHPUT_REPORT"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_GENERATE_HIGHTHROUGHPUT_REPORT"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_HIGH_THROUGHPUT_SEARCH_STATUS"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_HIGH_THROUGHPUT_SEARCH_STATUS"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_SAMPLE_ALIGNMENT"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SAMPLE_ALIGNMENT_STATUS"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_SCAN_ALIGNMENT"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SCAN_ALIGNMENT_STATUS"));
        }
    }

    /**
     * This class is used to specify action when button from 
     * recent file menu is click.
     *
     */
    private class HistoryListener implements java.awt.event.ActionListener {

        public void actionPerformed(java.awt.event.ActionEvent theActionEvent) {
            // delegating the control to Project manager
            itsProjectManager.openFromHistory(theActionEvent);
        }
    }// end inner class HistoryListener

    /**
     * <pre>
     * This method is use to set default layout of the main frame.
     * 
     * </pre>
     */
    protected void setLayout() {
        // Only NORTH and SOUTH are filled here. CENTER is left for the project panel added by
        // createProjectGUIPanel.
        getContentPane().add(itsToolBar, BorderLayout.NORTH);
        getContentPane().add(itsStatusBar, BorderLayout.SOUTH);
    }

    /**
     * <pre>
     * This method is use the get Splitpane object of the main frame.
     * 
     * </pre>
     */
    public JSplitPane getSplitPane() {
        return itsSplitPane;
    }

    /**
     * <pre>
     * This method is use the get Toolbar object of the main frame.
     * 
     * </pre>
     */
    public JToolBar getToolbar() {
        return itsToolBar;
    }

    /**
     * <pre>
     * This method is use the get Project Manager object.
     * 
     * </pre>
     */
    public ProjectManager getProjectManager() {
        return itsProjectManager;
    }

    /**
     * <pre>
     * This method is use the create Project panel and its tree.
     * 
     * </pre>
     */
    public void createProjectGUIPanel() {
        // Dropping the old reference and calling System.gc only suggests a collection. It does not
        // remove the old panel from the content pane, so removeProjectGUIPanel should run first or
        // two panels end up in CENTER.
        itsProjectGUI = null;
        itsProjectGUI = new ProjectGUIPanel(this);
        System.gc();
        // validate and repaint are needed because a component is added to a frame that is already
        // visible.
        getContentPane().add(BorderLayout.CENTER, itsProjectGUI);
        validate();
        repaint();
    }

    /**
     * <pre>
     * This method is use the remove Project panel and its tree.
     * 
     * </pre>
     */
    public void removeProjectGUIPanel() {
        // Only the panel is removed from the layout. itsProjectGUI still references it, so
        // getProjectGUIPanel and setEnableDisableSortFileActions keep using the detached panel.
        getContentPane().remove(itsProjectGUI);
        validate();
        repaint();
    }

    /**
     * <pre>
     * This method is use the get Project panel and its tree.
     * 
     * </pre>
     */
    public ProjectGUIPanel getProjectGUIPanel() {
        return itsProjectGUI;
    }

    /**
     * <pre>
     * This method is use the get main application.
     * 
     * </pre>
     */
    public PApplication getApp() {
        return itsApp;
    }

    /**
     * Listener for frame resize events; it does nothing.
     */
    private class FrameResizeListener extends ComponentAdapter {

        public void componentResized(ComponentEvent theCEvent) {
        }
    }

    /**
     * <pre>
     *   This method is used to show about box.
     * </pre>
     */
    public void showAboutBox() {
        // The wait cursor is reset only if the AboutBox constructor returns normally. An exception
        // leaves it set.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        new AboutBox(this, "BeaconDesigner");
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * <pre>
     *   This method is used to enable and disable the file sorting
     *   tool bar actions, either from the profiles that exist
     *   (profile number not positive) or from the given profile.
     * </pre>
     */
    public void setEnableDisableSortFileActions(int theProfileNumber) {

        // Profile numbers of zero or less mean "no single profile": every sort action is then set
        // from which profile types exist anywhere. A positive number enables only the action
        // matching that one profile.
        if (theProfileNumber <= 0) {
            // The text/xls and Bruker actions are only ever switched on here, never off, so if
            // they were enabled earlier they stay enabled even when no matching profile remains.
            // The other actions take the result directly and can be turned off.
            if (((MSProfileModule) itsProfileManager.getProfileModule()).
                    isProfileOfTypeExists(0,
                    MenuBundle.getValue("TXT_FILES")) ||
                    ((MSProfileModule) itsProfileManager.getProfileModule()).
                            isProfileOfTypeExists(4, MenuBundle.getValue("XLS_FILES_EXPORT"))) {
                itsSortTxtXlsFileAction.setEnabled(true);
            }
            // Each check pairs a numeric profile type with a file type label from MenuBundle. Both
            // must match, so changing a label in the bundle changes which profiles are found.
            itsSortWatersFilesAction.setEnabled(((MSProfileModule) itsProfileManager.getProfileModule()).
                    isProfileOfTypeExists(4,
                            MenuBundle.getValue("MSE_FILE_FILTER_NAME")));
            sortMzDataFilesAction.setEnabled(((MSProfileModule) itsProfileManager.getProfileModule()).
                    isProfileOfTypeExists(2, MenuBundle.getValue("MZDATA_FILE_TYPE")));
            sortMzXmlFilesAction.setEnabled(((MSProfileModule) itsProfileManager.getProfileModule()).
                    isProfileOfTypeExists(2, MenuBundle.getValue("MZXML")));

            if (((MSProfileModule) itsProfileManager.getProfileModule()).
                    isProfileOfTypeExists(5, MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) ||
                    ((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(5, MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) ||
                    ((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(5, MenuBundle.getValue("BRUKER_FILE_TYPE_FID"))
                    ) {
                itsSortBrukersFilesAction.setEnabled(true);
            }
            // T2D and WIFF share profile type 12 and are told apart only by the file type label.
            itsSortT2DFilesAction.setEnabled(((MSProfileModule) itsProfileManager.
                    getProfileModule()).isProfileOfTypeExists(12,
                            MenuBundle.getValue("T2D_FILES")));
            itsSortWiffFilesAction.setEnabled(((MSProfileModule) itsProfileManager.
                    getProfileModule()).isProfileOfTypeExists(12,
                            MenuBundle.getValue("WIFF")));
            itsSortThermoFilesAction.setEnabled(((MSProfileModule) itsProfileManager.
                    getProfileModule()).isProfileOfTypeExists(13,
                            MenuBundle.getValue("THERMO_RAW_FILES")));
            itsSortAgilentFilesAction.setEnabled(((MSProfileModule) itsProfileManager.
                    getProfileModule()).isProfileOfTypeExists(15,
                            MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")));
            sortShimadzuFilesAction.setEnabled(((MSProfileModule) itsProfileManager.
                    getProfileModule()).isProfileOfTypeExists(18,
                            MenuBundle.getValue("LCD_FILES")));
            // Waters raw covers three profile kinds; any one of them enables the action. Type 23
            // (HDMSE) is checked only in the single-profile branch below, so an HDMSE-only project
            // leaves this action disabled here.
            boolean isWatersQqQProfileExists = ((MSProfileModule) itsProfileManager.
                    getProfileModule()).isProfileOfTypeExists(21,
                            MenuBundle.getValue("WATERS_QQQ_FILES"));
            boolean isWatersOtherProfileExists = ((MSProfileModule) itsProfileManager.
                    getProfileModule()).isProfileOfTypeExists(21,
                            MenuBundle.getValue("WATERS_OTHER_FILES"));
            boolean isWatersSonarProfileExists = ((MSProfileModule) itsProfileManager.
                    getProfileModule()).isProfileOfTypeExists(22,
                            MenuBundle.getValue("WATERS_SONAR_FILES"));
            sortWatersRawFilesAction.setEnabled(isWatersQqQProfileExists ||
                    isWatersOtherProfileExists || isWatersSonarProfileExists);

        } else if (theProfileNumber > 0) {

            // The list holds the profile type as an Integer at index 0 and the file type at index
            // 1. The casts fail if a profile number has no entry or a shorter list.
            List aProfileTypeInfoList = ((MSProfileModule) itsProfileManager.
                    getProfileModule()).getProfileTypeInfoList(theProfileNumber);
            // This cast throws ClassCastException if index 0 holds anything other than an Integer.
            int aProfileType = ((Integer) aProfileTypeInfoList.get(0)).intValue();
            String aFileType = (aProfileTypeInfoList.get(1)).toString();

            // Only the first matching branch runs, and nothing is disabled here. Actions enabled
            // for an earlier profile remain enabled.
            if (aProfileType == 4
                    && aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                itsSortWatersFilesAction.setEnabled(true);
            } else if (aFileType.equals(MenuBundle.getValue("TXT_FILES"))
                    || aFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT"))) {
                itsSortTxtXlsFileAction.setEnabled(true);
            } else if (aProfileType == 2
                    && aFileType.equals(MenuBundle.getValue("MZDATA_FILE_TYPE"))) {
                sortMzDataFilesAction.setEnabled(true);
            } else if (aProfileType == 2
                    && aFileType.equals(MenuBundle.getValue("MZXML"))) {
                sortMzXmlFilesAction.setEnabled(true);
            } else if ((aProfileType == 5
                    && aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")))
                    || aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP"))
                    || aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID"))) {
                itsSortBrukersFilesAction.setEnabled(true);
            } else if (aProfileType == 12
                    && aFileType.equals(MenuBundle.getValue("T2D_FILES"))) {
                itsSortT2DFilesAction.setEnabled(true);
            } else if (aProfileType == 12
                    && aFileType.equals(MenuBundle.getValue("WIFF"))) {
                itsSortWiffFilesAction.setEnabled(true);
            } else if (aProfileType == 13
                    && aFileType.equals(MenuBundle.getValue(
                    "THERMO_RAW_FILES"))) {
                itsSortThermoFilesAction.setEnabled(true);
            } else if (aProfileType == 15
                    && aFileType.equals(MenuBundle.getValue(
                    "AGILENT_CEF_FILE_CHOOSER_TYPE"))) {
                itsSortAgilentFilesAction.setEnabled(true);
            } else if (aProfileType == 18
                    && aFileType.equals(MenuBundle.getValue("LCD_FILES"))) {
                sortShimadzuFilesAction.setEnabled(true);
            } else if (aProfileType == 21
                    && aFileType.equals(MenuBundle.getValue(
                    "WATERS_QQQ_FILES")) || aProfileType ==
                    21 && aFileType.equals(
                    MenuBundle.getValue("WATERS_OTHER_FILES")) ||
                    aProfileType == 22
                    && aFileType.equals(MenuBundle.getValue(
                    "WATERS_SONAR_FILES")) || aProfileType ==
                    23
                    && aFileType.equals(MenuBundle.getValue(
                    "WATERS_HDMSE_FILES"))) {
                sortWatersRawFilesAction.setEnabled(true);
            }
        }

        // This runs after both branches and needs itsProjectGUI to have been created by
        // createProjectGUIPanel. Otherwise it throws NullPointerException. The toolbar sort action
        // follows the currently selected tree node, not theProfileNumber.
        if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode){
            int aProfileNumber = ((ProfileTreeNode) itsProjectGUI.
                    getProjectTreePanel().getSelectedNode()).getProfileNumber();
            // The type is read through toString and parseInt here, unlike the Integer cast above.
            // The profile list is looked up twice for the same node.
            int aProfileType = Integer.parseInt(((MSProfileModule) itsProfileManager.getProfileModule()).
            getProfileTypeInfoList(aProfileNumber).get(0).toString());
            String aFileType = ((MSProfileModule) itsProfileManager.getProfileModule()).
            getProfileTypeInfoList(aProfileNumber).get(1).toString();
            // averaged profiles cannot be sorted from the tool bar
            if (aProfileType == 14 &&
		aFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))) {
                itsSortFilesFromToolBarAction.setEnabled(false);
            }
            else
                itsSortFilesFromToolBarAction.setEnabled(true);
        }
    }
}
