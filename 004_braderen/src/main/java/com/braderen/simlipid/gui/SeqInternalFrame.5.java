package com.braderen.simlipid.gui;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.LCMSDataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
import com.braderen.product.data.LipidQuantitationModel;
import com.braderen.product.data.LipidQuantitationPeakListModel;
import com.braderen.product.data.LipidQuantitationProfileModel;
import com.braderen.product.data.LipidQuantitationSampleLevelQuantitationModel;
import com.braderen.product.data.LipidQuantitationSearchResultsModel;
import com.braderen.product.data.MSDataSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MSMSDataSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidQuantitationSampleTreeNode;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.LipidQuantitationModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.manager.ConnectionManager;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Internal frame that shows the tabs for one project tree node: an MS/MS profile
 * (itsProfileTreeNode), a lipid quantitation node or an LC-MS data analysis node. Each tab's
 * behaviour is chosen by comparing its title, ignoring case, with a MenuBundle label, so renaming
 * a bundle label changes which branch runs. Within a tab, the branch is chosen by which panel
 * field is non-null, and the order of those tests decides which panel wins when several are set.
 */
public class SeqInternalFrame extends JInternalFrame {
    /** Profile treenode */
	private ProfileTreeNode itsProfileTreeNode = null;
    /** Lipid quantitation treenode */
    private LipidQuantitationTreeNode itsLipidQuantitationTreeNode ;
    /** LC-MS Data analysis treenode */
    private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
    /** Split Pane for Lipid Quantitation Peak list panel */
    private JSplitPane itsLipidQuantitationPeakListSplitPane;
    /** TopFrame */
    private TopFrame itsTopFrame;
    /** MSProfile Panel */
    private MSProfilePanel itsMSProfilePanel;
    /** MS Data Search Results Panel */
    private MSDataSearchResultsPanel itsMSDataSearchResultsPanel;
    /** MS Data Search Results Model */
    private MSDataSearchResultsModel itsMSDataSearchResultsModel;
    /** MS/MS Data Search Results Panel */
    private MSMSDataSearchResultsPanel itsMSMSDataSearchResultsPanel;
    /** MS/MS Data Search Results Model */
    private MSMSDataSearchResultsModel itsMSMSDataSearchResultsModel;
    /** Lipid Quantitation Profile Panel */
    private LipidQuantitationProfilePanel itsLipidQuantitationProfilePanel;
    /** Lipid Quantitation Profile Model */
    private LipidQuantitationProfileModel itsLipidQuantitationProfileModel;
    /** Lipid Quantitation Search Results Panel */
    private LipidQuantitationSearchResultsPanel itsLipidQuantitationSearchResultsPanel;
    /** Lipid Quantitation Search Results Model */
    private LipidQuantitationSearchResultsModel itsLipidQuantitationSearchResultsModel;
    /** Lipid Quantitation Peak List Panel */
    private LipidQuantitationPeakListPanel itsLipidQuantitationPeakListPanel;
    /** Lipid Quantitation Peak List Model */
    private LipidQuantitationPeakListModel itsLipidQuantitationPeakListModel;
    /** Lipid Quantitation Panel */
    private LipidQuantitationPanel itsLipidQuantitationPanel;
    /** Lipid Quantitation Model */
    private LipidQuantitationModel itsLipidQuantitationModel;
    /** LC-MS Data Analysis Peak List Panel */
    private LCMSDataAnalysisPeakListPanel itsLCMSDataAnalysisPeakListPanel;
    /** LC-MS Data Analysis Profile Panel */
    private LCMSDataAnalysisProfilePanel itsLCMSDataAnalysisProfilePanel;
    /** LC-MS Data Analysis MS Search Results Panel */
    private LCMSDataAnalysisMSSearchResultsPanel itsLCMSDataAnalysisMSSearchResultsPanel;
    /** LC-MS Data Analysis MS Search Results Model */
    private LCMSDataAnalysisMSSearchResultsModel itsLCMSDataAnalysisMSSearchResultsModel;
    /** LC-MS Data Analysis MS/MS Search Results Panel */
    private LCMSDataAnalysisMSMSSearchResultsPanel itsLCMSDataAnalysisMSMSSearchResultsPanel;
    /** LC-MS Data Analysis MS/MS Search Results Model */
    private LCMSDataAnalysisMSMSSearchResultsModel itsLCMSDataAnalysisMSMSSearchResultsModel;
    /** LC-MS Data Analysis Search Results Panel */
    private LCMSDataAnalysisSearchResultsPanel itsLCMSDataAnalysisSearchResultsPanel;
    /** LC-MS Data Analysis Search Results Model */
    private LCMSDataAnalysisSearchResultsModel itsLCMSDataAnalysisSearchResultsModel;

    /** Previously selected tab index */
    private int itsPreviousSelectedIndex = 0;
    /** Profile type */
    private int itsType = 0;
    /** Selected Lipid No */
    private int itsSelectedLipidNo  = -1;

    /** Tabbed  Pane*/
    private JTabbedPane itsTabbedPane  = new JTabbedPane();
    /** Whether the search results model has already been loaded */
    private boolean itsIsSearchResultsModelUpdated ;
    /** Whether the MS search results were updated by the manager */
    private boolean itsIsMSSearchResultsModelUpdatedByManager;
    /** Lipid Quantitation sample level search results panel */
    private LipidQuantitationSampleSearchResultsPanel lipidQuantitationSampleSearchResultsPanel = null;
    /** Lipid Quantitation experiment level search results panel */
    private LipidQuantitationExperimentSearchResultsPanel lipidQuantitationExperimentSearchResultsPanel = null;
    /** Lipid Quantitation sample level scan details model */
    private PDefaultTableModel lipidQuantitationSampleLevelScanDetailInfoTableModel = null;
    /** Lipid Quantitation sample level scan details panel */
    private LipidQuantitationSampleLevelScanDetailInfoPanel lipidQuantitationSampleLevelScanDetailInfoPanel = null;
    /** Lipid Quantitation sample level quantitation panel */
    private LipidQuantitationSampleLevelQuantitationPanel lipidQuantitationSampleLevelQuantitationPanel = null;
    /** Lipid Quantitation sample level quantitation model*/
    private LipidQuantitationSampleLevelQuantitationModel lipidQuantitationSampleLevelQuantitationModel = null;
    
    /**
     * Enables the plot spectrum button when a quantitation row is selected
     */
    private class LipidQuantitationMouseListener extends MouseAdapter {

        /**
         * Enables Plot Spectrum exactly when the quantitation tab is showing and a table row is
         * selected. getSelectedIndex returns -1 when no tab is selected, so that case is skipped.
         */
        public void mouseReleased(MouseEvent theMouseEvent) {
            if (itsTabbedPane.getSelectedIndex() > -1) {
                if ((itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())).
                         equalsIgnoreCase(MenuBundle.getValue("QUANTITATION_LBL")))    {
                    int aSelectedRow = itsLipidQuantitationPanel.getTable()
                             .getSelectedRow();

                    if (aSelectedRow > -1) {
                        itsLipidQuantitationPanel.
                                 getQuantitationPlotSpectrumBtn().setEnabled(true);
                    } else {
                        itsLipidQuantitationPanel.
                                 getQuantitationPlotSpectrumBtn().setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * TabbedPane click listener
     */
    private class TabbedPaneListener implements ChangeListener {

        /**
         * Runs on every tab change, including the changes made by setSelectedIndex inside this
         * method. Branches that revert the selection return early, or they run again for the
         * restored tab.
         */
        public void stateChanged(ChangeEvent theChangeEvent) {
            // The pane takes focus first, so keyboard input goes to the tabs and not to a table in
            // the tab being left.
            itsTabbedPane.grabFocus();
            if ((itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()))
                     .equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {

                if (itsMSDataSearchResultsPanel != null) {
                    // Results are loaded or refreshed only when itsType is 1 and the model exists.
                    // Other types only record the index and the comparator setting.
                    if (itsType == 1 && itsMSDataSearchResultsModel != null) {
                        if (itsMSDataSearchResultsModel.getRowCount() == 0) {
                            // itsIsSearchResultsModelUpdated limits the empty-table load to one
                            // attempt per frame. It is set even when no search parameters exist,
                            // so an empty result set does not retry on every tab switch.
                            if (!itsIsSearchResultsModelUpdated) {
                                if (itsTopFrame.getLipidManager()
                                        .getLipidModule().
                                        getMSDataSearchParam(itsProfileTreeNode.getProfileNumber(),
                                                             4) != null) {
                                    // MS Search started so display progressbar
                                    SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(
                                            itsTopFrame, MenuBundle
                                                    .getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
                                            MenuBundle
                                                    .getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
                                    aSLProgressBarDlg
                                            .disableStopOrCloseButton();
                                    // The worker thread is started before the progress dialog is
                                    // shown. If showSLProgressBarDlg blocks, starting the thread
                                    // afterwards would hold back the load until the dialog closed.
                                    // The Stop/Close button is disabled above, so the user cannot
                                    // cancel the load.
                                    LoadMSDataSearchResultsThread aLoadMSDataSearchResultsThread = new LoadMSDataSearchResultsThread(aSLProgressBarDlg,
                                             true);
                                    Thread aProcessThread = new Thread(aLoadMSDataSearchResultsThread);
                                    itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.
                                             getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
                                    aProcessThread.start();
                                    aSLProgressBarDlg
                                            .showSLProgressBarDlg();
                                }
                                itsIsSearchResultsModelUpdated = true;
                            }
                        } else {
                            // When the manager has already refreshed the results, only the tab
                            // actions are updated and the flag is cleared. Otherwise every visit
                            // to a non-empty results tab reloads the results, passing false, as
                            // long as search parameters exist.
                            if (itsIsMSSearchResultsModelUpdatedByManager) {
                                // The file type is element 1 of the profile type info list,
                                // trimmed. It decides which column holds the lipid number below.
                                String aFileType = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                                                   .getProfileTypeInfoList(itsProfileTreeNode.getProfileNumber())
                                                   .get(1).
                                                   toString().trim();
                                updateMSSearchResultsTabActions(aFileType);
                                itsIsMSSearchResultsModelUpdatedByManager = false;
                            } else {
                                if (itsTopFrame.getLipidManager().getLipidModule().
                                        getMSDataSearchParam(itsProfileTreeNode.getProfileNumber(),
                                                             4) != null) {
                                    // MS Search started so display progressbar
                                    SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(
                                            itsTopFrame, MenuBundle
                                                    .getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
                                            MenuBundle
                                                    .getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
                                    aSLProgressBarDlg
                                            .disableStopOrCloseButton();
                                    LoadMSDataSearchResultsThread aLoadMSDataSearchResultsThread = new LoadMSDataSearchResultsThread(aSLProgressBarDlg,
                                             false);
                                    Thread aProcessThread = new Thread(aLoadMSDataSearchResultsThread);
                                    itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.
                                             getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
                                    aProcessThread.start();
                                    aSLProgressBarDlg
                                            .showSLProgressBarDlg();
                                }
                            }
                        }
                        // If MS Data search results row count is greater then 0
                        // then enable the view action
                        ((JLabel) ((JPanel) itsTopFrame
                                .getStatusBar().getComponent(1))
                                .getComponent(0)).setText(MSGBundle
                                .getValue("NUMBER_OF_HITS")
                                + itsMSDataSearchResultsPanel.getTable().getRowCount());                       
                        // View Lipid Structure stays enabled only when the table has rows and one
                        // of them is selected.
                        if (itsMSDataSearchResultsModel.getRowCount() > 0) {
                            itsTopFrame.getViewLipidStructAction()
                                    .setEnabled(true);
                            itsTopFrame.updateExportActions();
                            String aFileType = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                                               .getProfileTypeInfoList(itsProfileTreeNode.getProfileNumber())
                                               .get(1).toString().trim();
                            int aSelectedRow = itsMSDataSearchResultsPanel.getTable().getSelectedRow();
                            if (aSelectedRow > -1) {                            
                                // MSE files keep the lipid number in column 9 and all other file
                                // types keep it in column 7. The cell must hold an Integer, or the
                                // cast throws ClassCastException.
                                if (aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                                    itsSelectedLipidNo = (Integer) itsMSDataSearchResultsModel.getValueAt(aSelectedRow, 9);
                                } else {
                                    itsSelectedLipidNo = (Integer) itsMSDataSearchResultsModel.getValueAt(aSelectedRow, 7);
                                }
                                changePropertiesTableForMSDataSearch(itsSelectedLipidNo);
                            }
                            if (aSelectedRow == -1) {
                                itsTopFrame.getViewLipidStructAction()
                                        .setEnabled(false);
                            } 
                        } else {
                            itsTopFrame.getViewLipidStructAction()
                                    .setEnabled(false);

                        }
                    }
                    // itsPreviousSelectedIndex is recorded so that a tab which cannot be shown
                    // later can send the user back here.
                    itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
                    if (itsMSDataSearchResultsModel != null) {
                        // Each results table sets its own comparator index, which must match that
                        // table's column layout (2, 5, 13, 12 and 14 are used across the tables).
                        itsMSDataSearchResultsModel.getRowComparator()
                                .setSelectedTableIndex(2);
                    }
                } else if (itsMSMSDataSearchResultsPanel != null){
                    
                    // show total hits
                    ((JLabel) ((JPanel) itsTopFrame
                            .getStatusBar().getComponent(1))
                            .getComponent(0)).setText(MSGBundle
                            .getValue("NUMBER_OF_HITS")
                            + itsMSMSDataSearchResultsPanel.getTable().getRowCount());

                    if (itsMSMSDataSearchResultsModel.getRowCount() > 0) {
                        itsTopFrame.getViewLipidStructAction()
                                .setEnabled(true);
                        itsTopFrame.updateExportActions();
                        int aSelectedRow = itsMSMSDataSearchResultsPanel.
                                 getTable().
                                 getSelectedRow();
                        if (aSelectedRow > -1) {
                            itsSelectedLipidNo = (Integer) itsMSMSDataSearchResultsModel.
                                     getValueAt(aSelectedRow, 7);
                            changePropertiesTableForMSMSDataSearch(itsSelectedLipidNo);
                        }
                        if (aSelectedRow == -1) {
                            itsTopFrame.getViewLipidStructAction().
                                     setEnabled(false);
                        }
                    } else {
                    	// MS/MS results are loaded through updateModel at most once per frame, and
                    	// only when search parameters exist.
                    	if (!itsIsSearchResultsModelUpdated) {

                            if (itsTopFrame.getLipidManager().getLipidModule().
                            		getMSMSDataSearchParam(itsProfileTreeNode.getProfileNumber(),
                                                             8) != null) {
                                updateModel();
                            }   
                    		
                            itsIsSearchResultsModelUpdated = true;
                    	}                      
                        
                        if (itsMSMSDataSearchResultsModel.getRowCount() == 0) {
                            itsTopFrame.getViewLipidStructAction()
                                    .setEnabled(false);

                        }
                    }
                    itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
                    if (itsMSMSDataSearchResultsModel != null) {
                        itsMSMSDataSearchResultsModel.getRowComparator().
                                 setSelectedTableIndex(5);
                    }
                } else if (itsLipidQuantitationSearchResultsPanel != null) {
                 
                    // An empty table clears the status label, so the count from the previously
                    // shown tab is not left behind.
                    int rowCount = itsLipidQuantitationSearchResultsPanel.getTable().getRowCount();
                    if(rowCount > 0)
                    {
                        // show total hits
                        ((JLabel) ((JPanel) itsTopFrame
                            .getStatusBar().getComponent(1))
                            .getComponent(0)).setText(MSGBundle
                            .getValue("NUMBER_OF_HITS")
                            + rowCount);                        
                    } else {                        
                        ((JLabel) ((JPanel) itsTopFrame.getStatusBar()
                            .getComponent(1)).getComponent(0)).
                                 setText("");
                    }
                    
                    LipidQuantitationModule aLipidQuantitationModule = itsTopFrame.getLipidQuantitationManager()
                                                         .getLipidQuantitationModule();
                    aLipidQuantitationModule.getLipidQuantitationDataProcessingParamType(itsLipidQuantitationTreeNode
                                                                                                .getLipidQuantitationNodeNumber());
                    // Search Lipids is enabled only once HTP results are loaded for this
                    // quantitation node, whether or not search result rows exist.
                    if(itsLipidQuantitationSearchResultsModel != null
                            && itsLipidQuantitationSearchResultsModel.getRowCount() > 0){
                        if(((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                                .isHTPResultsLoaded(itsLipidQuantitationTreeNode.getLipidQuantitationNodeNumber()))
                        {
                            itsTopFrame.getLipidQuantitationSearchLipidsAction().setEnabled(true);
                        } else {
                            itsTopFrame.getLipidQuantitationSearchLipidsAction().setEnabled(false);
                        }
                        
                        int aSelectedRow = itsLipidQuantitationSearchResultsPanel
                        .getTable().getSelectedRow();
                        if (aSelectedRow > -1) {
                            // Column 17 is converted through toString. The value must be a decimal
                            // integer, or new Integer throws NumberFormatException.
                            itsSelectedLipidNo = new Integer(itsLipidQuantitationSearchResultsModel
                                                     .getValueAt(aSelectedRow, 
                                                     17)
                                                     .toString());
                            showLipidQuantitationSearchResultLipidStructure(itsSelectedLipidNo);
                        } else {
                            showLipidQuantitationSearchResultLipidStructure(-1);
                        }                           
                        // Generate Peak List and the search-results buttons are enabled only while
                        // the tree's selected node is a LipidQuantitationTreeNode.
                        if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
                            .getSelectedNode() instanceof LipidQuantitationTreeNode)) 
                        {
                            itsTopFrame.getLipidQuantitationGeneratePeakListAction().setEnabled(true);
                            itsTopFrame.enableLipidQuantitationSearchResultsBtnActions();
                        } else {
                            itsTopFrame.getLipidQuantitationGeneratePeakListAction().setEnabled(false);
                            itsTopFrame.disableLipidQuantitationSearchResultsBtnActions();
                        }
                        if(aSelectedRow == -1){
                            itsTopFrame.getViewLipidStructAction()
                                    .setEnabled(false);
                        }
                        
                    } else {       
                        itsTopFrame.getLipidQuantitationGeneratePeakListAction().setEnabled(false);
                        itsTopFrame.disableLipidQuantitationSearchResultsBtnActions();
                        if(((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                                .isHTPResultsLoaded(itsLipidQuantitationTreeNode.getLipidQuantitationNodeNumber()))
                        {
                            itsTopFrame.getLipidQuantitationSearchLipidsAction().setEnabled(true);
                        } else {
                            itsTopFrame.getLipidQuantitationSearchLipidsAction().setEnabled(false);
                        }
                    }
                    itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
                    if (itsLipidQuantitationSearchResultsModel != null) {
                        itsLipidQuantitationSearchResultsModel.getRowComparator()
                                .setSelectedTableIndex(13);
                    }
                    
                } else if(lipidQuantitationSampleSearchResultsPanel != null){
                	JTable table = lipidQuantitationSampleSearchResultsPanel.getTable();
                	if(table.getRowCount() > 0){
                		itsTopFrame.enableLipidQuantitationSampleLevelSearchResultsBtnActions();
                		int aSelectedRow = table.getSelectedRow();
                		if (aSelectedRow > -1) {
                			itsSelectedLipidNo = (Integer)table.getModel()
                									.getValueAt(aSelectedRow, 3);
                		} else {
                            itsSelectedLipidNo = 0;
                        } 
                		
                		((JLabel) ((JPanel) itsTopFrame
                                .getStatusBar().getComponent(1))
                                .getComponent(0)).setText(MSGBundle
                                .getValue("NUMBER_OF_ROWS")
                                + table.getRowCount());
                				
                		changePropertiesTableForLipidQuantitation(itsSelectedLipidNo);
                	} else {
                	 changePropertiesTableForLipidQuantitation(-1);
                	 // The scan detail model is replaced with a fresh empty one that keeps the
                	 // column names, so scan details from an earlier selection do not stay
                	 // visible.
                	 lipidQuantitationSampleLevelScanDetailInfoTableModel = null;
      				 lipidQuantitationSampleLevelScanDetailInfoTableModel = new PDefaultTableModel(new Vector(),getLipidQuantitationSampleLevelScanDetailInfoTablColNameVector());
      				 lipidQuantitationSampleLevelScanDetailInfoPanel
      						.setModel(lipidQuantitationSampleLevelScanDetailInfoTableModel);
      				 lipidQuantitationSampleLevelScanDetailInfoTableModel.fireTableDataChanged();
                	}
                } else if(lipidQuantitationExperimentSearchResultsPanel == null){
                	if (itsLCMSDataAnalysisMSSearchResultsPanel != null) {
                        if (itsLCMSDataAnalysisMSSearchResultsModel != null) {
                            if (itsLCMSDataAnalysisMSSearchResultsModel.
                                     getRowCount() == 0) {
                                if (!itsIsSearchResultsModelUpdated) {
                                    if (itsTopFrame.getLipidManager().getLipidModule().
                                    		getMSDataSearchParam(itsLCMSDataAnalysisTreeNode.getProfileNumber(),
                                                                 4) != null) {
                                        // MS Search started so display progressbar
                                        SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(
                                                itsTopFrame, MenuBundle
                                                        .getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
                                                MenuBundle
                                                        .getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
                                        aSLProgressBarDlg
                                                .disableStopOrCloseButton();
                                        LoadMSDataSearchResultsThread aLoadMSDataSearchResultsThread = new LoadMSDataSearchResultsThread(
                                                aSLProgressBarDlg, true);
                                        Thread aProcessThread = new Thread(aLoadMSDataSearchResultsThread);
                                        itsTopFrame.getStatusBar()
                                                .setStatusBarLbl(MenuBundle.
                                                getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
                                        aProcessThread.start();
                                        aSLProgressBarDlg
                                                .showSLProgressBarDlg();
                                    }
                                    itsIsSearchResultsModelUpdated = true;
                                }
                            } else {
                                if (itsIsMSSearchResultsModelUpdatedByManager) {
                                    updateMSSearchResultsTabActions(MenuBundle.getValue("LCMS_PEAK_LIST"));
                                    itsIsMSSearchResultsModelUpdatedByManager = false;
                                } else {
                                    if (itsTopFrame.getLipidManager().getLipidModule().
                                    		getMSDataSearchParam(itsLCMSDataAnalysisTreeNode.getProfileNumber(),
                                                                 4) != null) {
                                        // MS Search started so display progressbar
                                        SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(
                                                itsTopFrame, MenuBundle
                                                        .getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
                                                MenuBundle
                                                        .getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
                                        aSLProgressBarDlg
                                                .disableStopOrCloseButton();
                                        LoadMSDataSearchResultsThread aLoadMSDataSearchResultsThread = new LoadMSDataSearchResultsThread(
                                                aSLProgressBarDlg, false);
                                        Thread aProcessThread = new Thread(aLoadMSDataSearchResultsThread);
                                        itsTopFrame.getStatusBar()
                                                .setStatusBarLbl(MenuBundle.
                                                getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
                                        aProcessThread.start();
                                        aSLProgressBarDlg
                                                .showSLProgressBarDlg();
                                    }
                                }
                            }
                            // If MS Data search results row count is greater
                            // then 0 then enable the view action
                            ((JLabel) ((JPanel) itsTopFrame
		                             .getStatusBar().getComponent(1))
		                             .getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_HITS")
		                                                       + itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getRowCount());
                            // Generate Report is tied to the LC-MS MS results having rows, and it
                            // is disabled again when they are empty.
                            if (itsLCMSDataAnalysisMSSearchResultsModel
                                     .getRowCount() > 0) {
                                itsTopFrame.getViewLipidStructAction()
                                        .setEnabled(true);
                                itsTopFrame.getGenerateReportAction().setEnabled(true);
                                itsTopFrame.updateExportActions();
                                int aSelectedRow = itsLCMSDataAnalysisMSSearchResultsPanel
                                        .getTable().getSelectedRow();
                                if (aSelectedRow > -1) {
                                    itsSelectedLipidNo = (Integer) itsLCMSDataAnalysisMSSearchResultsModel
                                            .getValueAt(aSelectedRow, 8);
                                    changePropertiesTableForLCMSDataAnalysisMSSearch(itsSelectedLipidNo);
                                }
                                if(aSelectedRow == -1){
                                    itsTopFrame.getViewLipidStructAction()
                                            .setEnabled(false);
                                }
                                
                            } else {
                                itsTopFrame.getViewLipidStructAction()
                                        .setEnabled(false);
                                itsTopFrame.getGenerateReportAction().setEnabled(false);

                            }
                        }
                       itsPreviousSelectedIndex = itsTabbedPane
                                                       .getSelectedIndex();
                        if (itsLCMSDataAnalysisMSSearchResultsModel != null) {
                            itsLCMSDataAnalysisMSSearchResultsModel
                                    .getRowComparator().setSelectedTableIndex(2);
                        }

                    } else if (itsLCMSDataAnalysisMSMSSearchResultsPanel != null) {
                        ((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).
                                getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_HITS")
                                                         + itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getRowCount());
                        if (itsLCMSDataAnalysisMSMSSearchResultsModel.getRowCount() > 0) {
                            itsTopFrame.getViewLipidStructAction().setEnabled(true);
                            itsTopFrame.updateExportActions();
                            int aSelectedRow = itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
                            if (aSelectedRow > -1) {
                                itsSelectedLipidNo = (Integer)itsLCMSDataAnalysisMSMSSearchResultsModel
                                                          .getValueAt(aSelectedRow, 8);
                                changePropertiesTableForLCMSDataAnalysisMSMSDataSearch(itsSelectedLipidNo);
                            }
                            if (aSelectedRow == -1) {
                                itsTopFrame.getViewLipidStructAction().setEnabled(false);
                            }
                        } else {
                            if (!itsIsSearchResultsModelUpdated) {
                                if (itsTopFrame.getLipidManager().getLipidModule().
                                		getMSMSDataSearchParam(itsLCMSDataAnalysisTreeNode.getProfileNumber(),
                                                               8) != null) {
                                	updateModel();
                                }
                                itsIsSearchResultsModelUpdated = true;
                            }
                            if (itsLCMSDataAnalysisMSMSSearchResultsModel.getRowCount() == 0) {
                                itsTopFrame.getViewLipidStructAction().setEnabled(false);
                            }
                        }
                        itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
                        if (itsLCMSDataAnalysisMSMSSearchResultsModel != null) {
                            itsLCMSDataAnalysisMSMSSearchResultsModel.
                                    getRowComparator().setSelectedTableIndex(5);
                        }
                    } else if (itsLCMSDataAnalysisSearchResultsPanel != null) {
                        // While the LC-MS search results panel reports a new MS search after
                        // updation, the search results tab is refused: the pane jumps to tab 0 and
                        // an error is shown. Changing the selected index from inside stateChanged
                        // fires a new ChangeEvent, so this listener runs again for tab 0 before
                        // the dialog appears. The trailing export/tree updates then run twice,
                        // once for each pass.
                        if (!itsLCMSDataAnalysisSearchResultsPanel.getNewMSSearchAfterUpdationStatus()) {
                            if (itsLCMSDataAnalysisSearchResultsModel != null) {
                                if (itsLCMSDataAnalysisSearchResultsModel.getRowCount() == 0) {
                                    if (!itsIsSearchResultsModelUpdated) {
                                        // LCMS search started so display progressbar
                                        SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(
                                                itsTopFrame, MenuBundle
                                                        .getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
                                                MenuBundle
                                                        .getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
                                        aSLProgressBarDlg.disableStopOrCloseButton();
                                        LoadLCMSDataAnalysisSearchResultsThread aLoadLCMSDataAnalysisSearchResultsThread = new LoadLCMSDataAnalysisSearchResultsThread(
                                                aSLProgressBarDlg, true);
                                        Thread aProcessThread = new Thread(aLoadLCMSDataAnalysisSearchResultsThread);
                                        itsTopFrame.getStatusBar()
                                                .setStatusBarLbl(MenuBundle.
                                                getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
                                        aProcessThread.start();
                                        aSLProgressBarDlg.showSLProgressBarDlg();
                                        // Unlike the MS and MS/MS branches, this flag is set only
                                        // when the load is actually started. The LC-MS load also
                                        // does not check for search parameters first.
                                        itsIsSearchResultsModelUpdated = true;
                                    }
                                }
                                // If LCMS Data search results row count is
                                // greater then 0 then enable the view action
                                ((JLabel) ((JPanel) itsTopFrame
                                                 .getStatusBar().getComponent(1))
                                                 .getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_HITS")
                                                                           + itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount());
                                if (itsLCMSDataAnalysisSearchResultsModel.getRowCount() > 0) {
                                    itsTopFrame.getViewLipidStructAction().setEnabled(true);
                                    itsTopFrame.updateExportActions();                               
                                    itsTopFrame.getGenerateReportAction().setEnabled(true);

                                    int aSelectedRow = itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow();
                                    if (aSelectedRow > -1) {
                                        itsSelectedLipidNo = (Integer) itsLCMSDataAnalysisSearchResultsModel.getValueAt(aSelectedRow, 8);
                                        changePropertiesTableForLCMSDataAnalysisSearch(itsSelectedLipidNo);
                                    }
                                    if (aSelectedRow == -1) {
                                        itsTopFrame.getViewLipidStructAction().setEnabled(false);
                                    }                                    
                                } else {
                                    itsTopFrame.getViewLipidStructAction().setEnabled(false);
                                }
                            }
                            itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
                            if (itsLCMSDataAnalysisSearchResultsModel != null) {
                                itsLCMSDataAnalysisSearchResultsModel.getRowComparator().setSelectedTableIndex(12);
                            }
                        } else {
                            // Index 0 is hard-coded here, not itsPreviousSelectedIndex, so the
                            // user always lands on the first tab.
                            itsTabbedPane.setSelectedIndex(0);
                            JOptionPane
                            .showMessageDialog(
                                    itsTopFrame,
                                    MSGBundle
                                            .getValue("FIRST_UPDATE_HITS_MSG"),
                                    PApplication.APP_TITLE,
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            } else if ((itsTabbedPane.getTitleAt(itsTabbedPane
                                                           .getSelectedIndex()))
                    .equalsIgnoreCase(MenuBundle.getValue("PEAKLIST_ANNOTATION"))) {

                // The peak list annotation tab needs the LC-MS search results panel and model plus
                // a selected row. Otherwise the pane reverts to the previous tab and returns
                // early, which also skips the trailing export and tree updates.
                if (itsLCMSDataAnalysisSearchResultsPanel == null
                        || itsLCMSDataAnalysisSearchResultsModel == null) {
                    itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                    return;
                }

                int aSelectedRow = itsLCMSDataAnalysisSearchResultsPanel
                        .getTable().getSelectedRow();
                if (aSelectedRow <= -1) {
                    itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                    return;
                }

                // Column 10 holds the MS/MS flag as text. Boolean.parseBoolean treats anything
                // other than "true" (any case) as false, so such rows skip the connection check.
                boolean isMSMSRow = Boolean
                        .parseBoolean(itsLCMSDataAnalysisSearchResultsModel
                                .getValueAt(aSelectedRow,
                                        10/*isMSMS Col*/).toString());
                if (isMSMSRow) {
                	// Column 8 must hold a decimal integer string, or parseInt throws
                	// NumberFormatException.
                	int aLipidNo = Integer
                    .parseInt(itsLCMSDataAnalysisSearchResultsModel
                            .getValueAt(aSelectedRow,
                                    8).toString());
                	// When no fragments are stored locally for this lipid, the server at the
                	// configured URL plus the servlet path must be reachable. Otherwise the user
                	// gets a connection error and the pane returns to the previous tab.
                	List aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().
                							getFragmentsInfoList(aLipidNo);
                	if (aFragmentList.size() == 0) {
                		String aURLStr = parseServerConfigFile()
 								+ MSGBundle.getValue("SEARCH_LIPID_SERVLET_PATH");
                		if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
                			// The default cursor is restored before the modal error dialog, so the
                			// pointer does not stay busy while the dialog waits.
                			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				
                			JOptionPane
                			.showMessageDialog(
                					itsTopFrame,
                					MSGBundle
                					.getValue("NO_CONNECTION"),
                					PApplication.APP_TITLE,
                					JOptionPane.ERROR_MESSAGE);
                			itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                			return;
                		}
                	}
			}
                // Non-MS/MS rows, and MS/MS rows that already have local fragments, go straight to
                // the annotation display.
                showAnnotationVal();
            } else if ((itsTabbedPane.getTitleAt(itsTabbedPane
                    .getSelectedIndex()))
                    .equalsIgnoreCase(MenuBundle.getValue("MS_ANNOTATION"))) {
                showAnnotationVal();
            } else if ((itsTabbedPane.getTitleAt(itsTabbedPane
                    .getSelectedIndex()))
                    .equalsIgnoreCase(MenuBundle.getValue("MSMS_ANNOTATION"))) {
            	
        		// The MS/MS data panel takes precedence over the LC-MS MS/MS panel. The lipid
        		// number is read from column 7 in the MS/MS data table and from column 8 in the
        		// LC-MS MS/MS table.
        		if (itsMSMSDataSearchResultsPanel != null && itsMSMSDataSearchResultsModel != null) {
        			int aSelectedRow = itsMSMSDataSearchResultsPanel.getTable().getSelectedRow();
    				if (aSelectedRow > -1) {
    					int aLipidNo = Integer.parseInt(itsMSMSDataSearchResultsModel.getValueAt(aSelectedRow, 7).toString());
    					
    					List aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().
    											getFragmentsInfoList(aLipidNo);
    					if (aFragmentList.size() == 0) {
    						String aURLStr = parseServerConfigFile()
     										+ MSGBundle.getValue("SEARCH_LIPID_SERVLET_PATH");
    						if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
    							itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    										
    							JOptionPane
    							.showMessageDialog(
    									itsTopFrame,
    									MSGBundle
    									.getValue("NO_CONNECTION"),
    									PApplication.APP_TITLE,
    									JOptionPane.ERROR_MESSAGE);
    							itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
    							return;
    						}
    					}
    				}
        			
        		} else if (itsLCMSDataAnalysisMSMSSearchResultsPanel != null && 
                		itsLCMSDataAnalysisMSMSSearchResultsModel != null) {
        			int aSelectedRow = itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
    				if (aSelectedRow > -1) {
    					int aLipidNo = Integer.parseInt(itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(aSelectedRow,8).toString());
    					
    					List aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().
    											getFragmentsInfoList(aLipidNo);
    					if (aFragmentList.size() == 0) {
    						String aURLStr = parseServerConfigFile()
     										+ MSGBundle.getValue("SEARCH_LIPID_SERVLET_PATH");
    						if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
    							itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    										
    							JOptionPane
    							.showMessageDialog(
    									itsTopFrame,
    									MSGBundle
    									.getValue("NO_CONNECTION"),
    									PApplication.APP_TITLE,
    									JOptionPane.ERROR_MESSAGE);
    							itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
    							return;
    						}
    					}
    				}
                } else {
                	// With neither MS/MS panel present, the pane is sent back to the previous tab.
                	// That fires a nested change event, and showAnnotationVal is still called
                	// below.
                	itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                }
                showAnnotationVal();
                
            } else if ((itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()))
							.equalsIgnoreCase(MenuBundle.getValue("ISOTOPIC_PEAKLISTS_TAB"))) {
				// The isotopic peak list is shown only when correction results exist for the
				// quantitation node. Otherwise the pane reverts to the previous tab.
				if(itsLipidQuantitationTreeNode != null)
				{
					LipidQuantitationModule aLipidQuantitationModule = itsTopFrame.getLipidQuantitationManager()
														 .getLipidQuantitationModule();
					if(aLipidQuantitationModule.
				        isLipidQuantitationCorrectionResultsExists(itsLipidQuantitationTreeNode
		                                                                 .getLipidQuantitationNodeNumber()))
				    {
				        // Load the peak list while the model is still empty
				        if ((itsLipidQuantitationPeakListModel != null)
				                && (itsLipidQuantitationPeakListModel.getDataVector().size() == 0)) {
				        	// The peak list is fetched only while the model has no rows, so later
				        	// visits reuse the loaded data. The header's selected sort column is
				        	// reset to -1 after each load.
				        	itsLipidQuantitationPeakListModel
    	                	.setDataVector(aLipidQuantitationModule.
                                    getLipidQuantitationPeaklistDataVector(itsLipidQuantitationTreeNode
                                                                    .getLipidQuantitationNodeNumber()));
                            itsLipidQuantitationPeakListModel.
                                     fireTableDataChanged();
                            ((PDefaultTableModel) itsLipidQuantitationPeakListModel).
                                     getHeaderRenderer().
                                     setAndResetSelectedColumn(-1);
				        }
	
				        if (itsLipidQuantitationPeakListPanel.getTable().getRowCount() > 0) {
				            itsLipidQuantitationPeakListPanel.getTable()
                                                        .setRowSelectionInterval(0, 0);
				        }
				
				        itsLipidQuantitationPeakListPanel.getTable()
                                                    .addKeyListener(new LipidQuantitationPeakListKeyListener());
				        itsLipidQuantitationPeakListPanel.getTable()
                                                    .addMouseListener(new LipidQuantitationPeakListMouseListener());
				
				        itsLipidQuantitationPeakListSplitPane
                                                    .setTopComponent(itsLipidQuantitationPeakListPanel);
	
				        JPanel aLipidQuantitationPeakListLipidStructurePanel = new JPanel();
				        itsLipidQuantitationPeakListSplitPane
                                    .setBottomComponent(aLipidQuantitationPeakListLipidStructurePanel);
	
				        int aSelectedRow = itsLipidQuantitationPeakListPanel.getTable()
				                                                                .getSelectedRow();
				        // Only row 0 and "no selection" are handled. Row 0 is selected above
				        // whenever rows exist, so a non-empty table always takes this path. Column
				        // 14 must hold a String, because of the cast, and that String must parse
				        // as an integer.
				        if (aSelectedRow == 0) {
				            itsSelectedLipidNo = Integer.parseInt((String) itsLipidQuantitationPeakListModel
					                                               .getValueAt(aSelectedRow,
					                                              14));
				            showLipidQuantitationPeakListLipidStructure(itsSelectedLipidNo);
				            itsLipidQuantitationPeakListPanel.setLipidStructureBtnEnable(true);
	
				
				        } else if (aSelectedRow == -1) {
				            showLipidQuantitationPeakListLipidStructure(-1);
				            itsLipidQuantitationPeakListPanel.setLipidStructureBtnEnable(false);
	
				        }
	
				        itsLipidQuantitationPeakListSplitPane.setOneTouchExpandable(true);
				        // The divider is placed 250 pixels above the project GUI panel's height.
				        // For example, a panel height of 800 puts the divider at 550. A height
				        // under 250 gives a negative location.
				        itsLipidQuantitationPeakListSplitPane.setDividerLocation(itsTopFrame.
				                                                                     getProjectGUIPanel().
				                                                                     getHeight()
				                                                                         - 250);
	
				        if (itsLipidQuantitationPeakListPanel.getTable().getRowCount() > 0) {
				            String aLblString = MSGBundle.getValue("NUMBER_OF_HITS")
				                                    + itsLipidQuantitationPeakListPanel.getTable()
				                                                                    .getRowCount();
				
				            ((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1))
		                                            .getComponent(0)).setText(aLblString);
				        }				
				        itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
                
				        itsTopFrame.getLipidQuantitationSearchLipidsAction().setEnabled(false);
				        
				    }
				    else {
				        itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
				        }	
				    if (itsLipidQuantitationPeakListModel != null) {
				        itsLipidQuantitationPeakListModel.getRowComparator().
    		                                              setSelectedTableIndex(14);
				    }
				} else if (itsLCMSDataAnalysisTreeNode != null) {
	                // For LC-MS nodes, the status bar shows the m/z count and the hit count. When
	                // the peak list panel is present, itsLCMSDataAnalysisSearchResultsPanel must
	                // also be non-null, because its row count is read here.
	                itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
	                if (itsLCMSDataAnalysisPeakListPanel != null) {
	                     ((JLabel) ((JPanel) itsTopFrame
	                                     .getStatusBar().getComponent(1))
	                                     .getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_MZ")
	                                                               + itsLCMSDataAnalysisPeakListPanel.getTable().getRowCount()
	                                                               + MSGBundle.getValue("HITS")
	                                                               + itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount());

	                }


	            }
            } else if ((itsTabbedPane.getTitleAt(itsTabbedPane
                    .getSelectedIndex()))
                    .equalsIgnoreCase(MenuBundle.getValue("QUANTITATION_LBL"))) {
				if(itsLipidQuantitationPanel != null)
				{
					LipidQuantitationModule aLipidQuantitationModule = itsTopFrame.getLipidQuantitationManager()
														 .getLipidQuantitationModule();
					
					// itsLipidQuantitationTreeNode must be set whenever itsLipidQuantitationPanel
					// is, because its node number is read without a null check.
					int aProfileNo = itsLipidQuantitationTreeNode.getLipidQuantitationNodeNumber();
					
					if(aLipidQuantitationModule.
				        isLipidQuantitationCorrectionResultsExists(aProfileNo))
				    {
				        // Load the quantitation results while the model is still empty
				        if ((itsLipidQuantitationModel != null)
				                && (itsLipidQuantitationModel.getDataVector().size() == 0)) {
				        	// Both flags default to false when no search parameters are stored.
				        	// The same two values drive the data vector, the panel state and the
				        	// column names, so they must stay in step or the columns will not
				        	// match the rows.
				        	boolean aIsPeakCorrectionPerformed = false;
                             boolean aIsNeutralLossFragmentFormula = false;
                             LipidQuantitationSearchParameters aSearchParameters = aLipidQuantitationModule
                                                                            .getLipidQuantitationLipidSearchParam(aProfileNo);
                             if (aSearchParameters != null) {
                                 aIsPeakCorrectionPerformed = aSearchParameters
                                                                 .getIsPeakCorrectionPerformed();

                                 aIsNeutralLossFragmentFormula = aSearchParameters.
                                                                     getIsNeutralLossFragmentFormula();
                             }
	                		MSProfileModule aMSProfileModule = (MSProfileModule) itsTopFrame.getProfileManager()
										 .getProfileModule();
	                		Map aChildProfileNoProfileNameMap = aMSProfileModule.getChildProfileNoProfileNameMap(aProfileNo, 11);
	                		Map aInternalStandardClassAndDataObjMap = aLipidQuantitationModule.getInternalStandardClassAndInternalStandardDataObjectMap(aProfileNo);
	                		
				        	itsLipidQuantitationModel.setDataVector(aLipidQuantitationModule.
				                                                     getMSQuantitationDataVector(aProfileNo, aInternalStandardClassAndDataObjMap,
				                                                    		 						aChildProfileNoProfileNameMap, aIsPeakCorrectionPerformed, aIsNeutralLossFragmentFormula));
				        	
				        	itsLipidQuantitationPanel.setIsPeakCorrectionPerformed(aIsPeakCorrectionPerformed);
                            itsLipidQuantitationPanel.setIsNeutralLossFragmentFormula(aIsNeutralLossFragmentFormula);
	                		itsLipidQuantitationModel.setColumnIdentifiers(getLipidQuantitationColNameVector(aIsPeakCorrectionPerformed, aIsNeutralLossFragmentFormula));
				        	itsLipidQuantitationPanel.setModel(itsLipidQuantitationModel);

			                itsLipidQuantitationModel
			                         .fireTableDataChanged();

			                ((PDefaultTableModel) itsLipidQuantitationModel).getHeaderRenderer()
			                                                                 .setAndResetSelectedColumn(-1);
                            
                            if (aSearchParameters != null) {
                                String aLblString = "";
                                // When the neutral loss formula is empty, the label is set to the
                                // empty string, which clears any text left from an earlier load.
                                if (aSearchParameters.getNeutralLossFormula().length() > 0) {
                                    aLblString = MenuBundle.getValue("NEUTRAL_LOSS")
                                                 + aSearchParameters
                                                     .getNeutralLossFormula();
                                }
                                itsLipidQuantitationPanel.setNeutralLossFormulaLabel(aLblString);
                            }
				        }
				        // Listeners and the row 0 selection are set up only when the quantitation
				        // table has rows. Otherwise the pane reverts and the export action is
				        // disabled.
				        if ((itsLipidQuantitationPanel != null)
				                && (itsLipidQuantitationPanel.getTableModel() != null)
				                && (itsLipidQuantitationPanel.getTableModel().
				                                              getRowCount() > 0)) {
				        	// The selection listener must be registered before row 0 is selected
				        	// below, so that the first selection already reaches
				        	// LipidQuantitationTableListener.
				        	itsLipidQuantitationPanel
				                            .getTable()
				                            .getSelectionModel()
				                            .addListSelectionListener(
				                                      new LipidQuantitationTableListener());
				        	itsLipidQuantitationPanel
                                    .getTable()
                                    .addKeyListener(
                                              new LipidQuantitationKeyListener());
				        	itsLipidQuantitationPanel
                                            .getTable()
                                            .addMouseListener(
                                                      new LipidQuantitationMouseListener());
				        	itsLipidQuantitationPanel.getTable()
				                                 .setRowSelectionInterval(0, 0);

				            itsTopFrame.getLipidQuantitationSearchLipidsAction().setEnabled(false);
				            // Select the quantitation tab
                            itsTabbedPane.setSelectedIndex(3);
				            ((JLabel) ((JPanel) itsTopFrame
				                                  .getStatusBar().getComponent(1))
				                                  .getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_CORRECTED_INTENSITY")
				                                                            + itsLipidQuantitationPanel.getTable().getRowCount());
				            if (itsLipidQuantitationSearchResultsPanel != null) {
				                itsTopFrame.getLipidQuantitationGeneratePeakListAction()
                                       .setEnabled(false);
				                itsTopFrame.disableLipidQuantitationSearchResultsBtnActions();
				            }
				            
				            
				            // Exporting quantitation results is offered only while the tree's
				            // selected node is a LipidQuantitationTreeNode.
				            if ((itsTopFrame.getProjectGUIPanel()
				                 .getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationTreeNode)) {
				                itsTopFrame.getExportLipidQuantitationResultsAction().setEnabled(true);                                                            
				            } else {
				                itsTopFrame.getExportLipidQuantitationResultsAction().setEnabled(false);
				            }
				            
				        } else {
				            itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
				            itsTopFrame.getExportLipidQuantitationResultsAction().setEnabled(false);
				        }
				    }
				    else {
				        itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
				        }
				    if (itsLipidQuantitationModel != null) {
				        itsLipidQuantitationModel.getRowComparator().
		                                          setSelectedTableIndex(14);
				    }
				}else
				{	
					// At sample level, the selected tree node must be a
					// LipidQuantitationSampleTreeNode, or the cast below throws
					// ClassCastException. Unlike the lazy loads elsewhere, the rows are cleared
					// and fetched again on every visit.
					if(lipidQuantitationSampleLevelQuantitationPanel != null)
					{
                    //clear properties panel
                    itsTopFrame.getProjectGUIPanel().getProjectTreePanel().
                                 removeLipidInfoPanel();
                        
                    if (lipidQuantitationSampleLevelQuantitationModel != null) {
                        (lipidQuantitationSampleLevelQuantitationModel).getDataVector().clear();
                        Vector<Vector> dataVector = itsTopFrame
				    .getLipidQuantitationManager()
				    .getLipidQuantitationModule()
				    .getSampleQuantitaionResults(((LipidQuantitationSampleTreeNode)itsTopFrame.getProjectGUIPanel()
							    .getProjectTreePanel().getSelectedNode()).getLipidQuantitationNodeNumber());
                        lipidQuantitationSampleLevelQuantitationModel.setDataVector(dataVector);
                        lipidQuantitationSampleLevelQuantitationPanel
	    			.setModel(lipidQuantitationSampleLevelQuantitationModel);
                        lipidQuantitationSampleLevelQuantitationModel.fireTableDataChanged();
                        lipidQuantitationSampleLevelQuantitationPanel.repaint();
                    	// Row 0 is selected only when rows exist, since setRowSelectionInterval(0,
                    	// 0) on an empty table throws. An empty result clears the status text.
                    	if (dataVector.size() > 0) {
                    		lipidQuantitationSampleLevelQuantitationPanel.getTable().setRowSelectionInterval(0,0);
                    		((PDefaultTableModel) lipidQuantitationSampleLevelQuantitationModel).getHeaderRenderer()
                    																		    .setAndResetSelectedColumn(-1);
    				            ((JLabel) ((JPanel) itsTopFrame
    				                                  .getStatusBar().getComponent(1))
    				                                  .getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_ROWS")
    				                                      + lipidQuantitationSampleLevelQuantitationPanel.getTable().getRowCount());
                    	} else {
                    		((JLabel) ((JPanel) itsTopFrame
                                    .getStatusBar().getComponent(1))
                                    .getComponent(0)).setText("");
                    	}
                    }
				}					
				    
			  }
            } else  {                
            	 if (itsLipidQuantitationProfileModel != null) {
                    if (itsLipidQuantitationProfileModel.getDataVector().size() == 0) {
                    	itsLipidQuantitationProfileModel.setDataVector(getLipidQuantitationProfilePanelDataRowVector());
                    }
                    if(((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                            .isHTPResultsLoaded(itsLipidQuantitationTreeNode.getLipidQuantitationNodeNumber())) {
                        itsTopFrame.getLipidQuantitationSearchLipidsAction().setEnabled(true);
                    } else {
                        itsTopFrame.getLipidQuantitationSearchLipidsAction().setEnabled(false);
                    }
                }

                itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
                if ((itsTabbedPane.getTitleAt(itsTabbedPane
                         .getSelectedIndex())).equalsIgnoreCase(MenuBundle.getValue("MS/MS_PROFILE")) ||
                        (itsTabbedPane.getTitleAt(itsTabbedPane
                             .getSelectedIndex())).equalsIgnoreCase(MenuBundle.getValue("AVERAGED_MSMS_PROFILE"))) {
                    // MS/MS profile rows are loaded only after the search results flag is set and
                    // only while the profile table is empty, so each frame loads them at most
                    // once.
                    if (itsIsSearchResultsModelUpdated && itsMSProfilePanel != null) {
                    	if(itsMSProfilePanel.getTable().getRowCount() == 0)
                    	{
                            SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle
                                                                  .getValue("PROGRESSBAR_LOAD_PROFILE_RESULTS_TITLE"), MenuBundle
                                                                  .getValue("PROGRESSBAR_LOAD_PROFILE_RESULTS_MSG"));
                            aSLProgressBarDlg.disableStopOrCloseButton();
                            LoadMSMSProfileDataThread aLoadMSMSProfileDataThread = new LoadMSMSProfileDataThread(aSLProgressBarDlg);
                            Thread aProcessThread = new Thread(aLoadMSMSProfileDataThread);
                            itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle
                                                                           .getValue("PROGRESSBAR_LOAD_PROFILE_RESULTS_MSG"));
                            aProcessThread.start();
                            aSLProgressBarDlg.showSLProgressBarDlg();
                    	}
                    }
                }
                if (itsMSProfilePanel != null) {
                	 if (itsMSProfilePanel.getTable().getSelectedRow() == -1) {
                     	itsMSProfilePanel.getApplyButton().setEnabled(false);
                     	itsMSProfilePanel.getChargeStateTextField().setEnabled(false);
                         // When nothing is selected, Apply and the charge state field are
                         // disabled, and Export is disabled too when the process number is 2.
                         // Export is not re-enabled when a row is selected.
                         if(((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProcessNo(itsProfileTreeNode.getProfileNumber()) == 2)
                         {
                        	 itsMSProfilePanel.getExportButton().setEnabled(false);
                         }
    				}
                	 else {
                		 itsMSProfilePanel.getApplyButton().setEnabled(true);
                		 itsMSProfilePanel.getChargeStateTextField().setEnabled(true);
                	 }
                    ((JLabel) ((JPanel) itsTopFrame.getStatusBar()
                                        .getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_MZ")
                                                                                   + itsMSProfilePanel.getTable().getRowCount());
                } else if(itsLipidQuantitationProfilePanel != null) {
                    ((JLabel) ((JPanel) itsTopFrame.getStatusBar()
                            .getComponent(1)).getComponent(0)).
                                    setText(MSGBundle.getValue("NUMBER_OF_MZ")
                                            + itsLipidQuantitationProfilePanel
                                               .getTable().getRowCount());
                }
                 if(itsLCMSDataAnalysisProfilePanel != null)
                 {
                	 ((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).
                             getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_MZ")
                                                      + itsLCMSDataAnalysisProfilePanel.getTable().getRowCount());
                	 
                 }
                // On these other tabs, Generate Peak List and the search-results buttons are
                // always disabled. Search Lipids follows whether HTP results are loaded.
                if (itsLipidQuantitationSearchResultsPanel != null) {
                    if(((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                            .isHTPResultsLoaded(itsLipidQuantitationTreeNode.getLipidQuantitationNodeNumber())) {
                        itsTopFrame.getLipidQuantitationSearchLipidsAction().setEnabled(true);
                    } else {
                        itsTopFrame.getLipidQuantitationSearchLipidsAction().setEnabled(false);
                    }
                    itsTopFrame.getLipidQuantitationGeneratePeakListAction()
                             .setEnabled(false); 
                    itsTopFrame.disableLipidQuantitationSearchResultsBtnActions();  
                }
            }
            // Every branch that does not return ends here. Any exception from the export, view or
            // tree updates is printed and swallowed, so the tab switch itself still completes.
            try {

                setExportAndViewActions();

                // The tree selection is set to the profile node for every frame type, including
                // quantitation and LC-MS frames.
                itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
                         .setSelectedNode(itsProfileTreeNode);
                
                itsTopFrame.updateExportActions();

            } catch (Exception theEx) {
                theEx.printStackTrace();
            }
        }
    }
}
