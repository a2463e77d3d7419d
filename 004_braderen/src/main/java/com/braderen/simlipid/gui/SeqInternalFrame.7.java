package com.braderen.simlipid.gui;
import com.braderen.product.data.LipidQuantitationExperimentSearchResultsModel;
import com.braderen.product.data.LipidQuantitationModel;
import com.braderen.product.data.LipidQuantitationPeakListModel;
import com.braderen.product.data.LipidQuantitationProfileModel;
import com.braderen.product.data.LipidQuantitationSampleLevelQuantitationModel;
import com.braderen.product.data.LipidQuantitationSampleSearchResultsModel;
import com.braderen.product.data.LipidQuantitationSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.SelectedLipidInfoModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.database.LipidQuantitationModule;
import java.util.Vector;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

/**
 * Internal frame that holds the split panes and tables built for one lipid quantitation tree node.
 * It keeps the profile, search results, peak list, quantitation, sample-level and experiment-level
 * models and panels.
 */
public class SeqInternalFrame extends JInternalFrame{
	private LipidQuantitationTreeNode itsLipidQuantitationTreeNode;
    private JSplitPane itsSplitPane;	
    private JSplitPane itsLipidQuantitationPeakListSplitPane;
    
    private TopFrame itsTopFrame;
    private SelectedLipidInfoModel itsSelectedLipidInfoModel;
    
    // Quantitation profile components
    private LipidQuantitationProfilePanel itsLipidQuantitationProfilePanel;
    private LipidQuantitationProfileModel itsLipidQuantitationProfileModel;
    
    /** Data processing profile components
     */
    private ProcessedDataProfilePanel itsProcessedDataProfilePanel;
    private PDefaultTableModel itsProcessedDataProfileModel;
    
    /** Lipid quantitation search results components
     */
    private LipidQuantitationSearchResultsPanel itsLipidQuantitationSearchResultsPanel;
    private LipidQuantitationSearchResultsModel itsLipidQuantitationSearchResultsModel;
    
    /** Lipid quantitation peak list components
     */
    private LipidQuantitationPeakListPanel itsLipidQuantitationPeakListPanel;
    private LipidQuantitationPeakListModel itsLipidQuantitationPeakListModel;
    
    /** Lipid quantitation data components
     */
    private LipidQuantitationPanel itsLipidQuantitationPanel;
    private LipidQuantitationModel itsLipidQuantitationModel;
    
    private LipidQuantitationSampleSearchResultsPanel lipidQuantitationSampleSearchResultsPanel = null;
	private LipidQuantitationSampleSearchResultsModel lipidQuantitationSampleSearchResultsModel = null;
	private LipidQuantitationExperimentSearchResultsModel lipidQuantitationExperimentSearchResultsModel = null;
	private LipidQuantitationExperimentSearchResultsPanel lipidQuantitationExperimentSearchResultsPanel = null;
	private MultiPaneLipidInfoPanel multiPaneLipidInfoPanel = null;
    private JSplitPane lipidQuantitationSampleLevelSplitPane = null;
    
	private PDefaultTableModel lipidQuantitationSampleLevelScanDetailInfoTableModel = null;
	private LipidQuantitationSampleLevelScanDetailInfoPanel lipidQuantitationSampleLevelScanDetailInfoPanel= null; 
	private LipidQuantitationSampleLevelQuantitationPanel lipidQuantitationSampleLevelQuantitationPanel = null;
	private LipidQuantitationSampleLevelQuantitationModel lipidQuantitationSampleLevelQuantitationModel = null;
    
    /**
     * Builds the profile, search results, peak list and quantitation panels of a lipid quantitation node
     */
    public void addLipidQuantitationPanelsToSplitPane (){
    	// This static flag is shared through Utility, not owned by this frame. It is cleared
    	// before new tables are built so a header-click state set by an earlier table does not
    	// carry into these tables.
    	Utility.isHeaderClicked =false;
    	
        Vector aProfilePanelColNameVector = null;
       
        // This node number is the key for every module lookup in this method.
        int aProfileNo = itsLipidQuantitationTreeNode.getLipidQuantitationNodeNumber();
        LipidQuantitationModule aLipidQuantitationModule = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule();
		
        // The same parameter type goes to the profile panel, the search results panel and all
        // three table listeners, so they agree on one processing mode.
        int aProcessedDataParamType = aLipidQuantitationModule.getLipidQuantitationDataProcessingParamType(aProfileNo);
        
        aProfilePanelColNameVector = getLipidQuantitationProfilePnlColNameVector();
        
        /** Quantitation profile panel 
         */
        
        itsLipidQuantitationProfileModel = new LipidQuantitationProfileModel(new Vector(), aProfilePanelColNameVector);
        itsLipidQuantitationProfilePanel
            = new LipidQuantitationProfilePanel (itsLipidQuantitationProfileModel, itsTopFrame, aProcessedDataParamType);
		  itsLipidQuantitationProfilePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // setRowSelectionInterval(0, 0) throws IllegalArgumentException on a table with no rows.
        // The profile model starts from an empty Vector, so this guard is needed.
        if(itsLipidQuantitationProfilePanel.getTable().getRowCount()>0){
        	itsLipidQuantitationProfilePanel.getTable().setRowSelectionInterval(0, 0);
        }
        
        /** Lipid quantitation search results panel
         * Split pane: Top breakup
         */
        String aModeStr = "+";
        // This stays empty here and is passed to both the search results and the peak list column
        // builders.
        String aErrorTolUnit = "";
        
        // Both flags stay false when no search parameters are saved for this profile. They choose
        // the quantitation columns and the panel layout below.
        boolean aIsPeakCorrectionPerformed = false;
        boolean aIsNeutralLossFragmentFormula = false;
        
        LipidQuantitationSearchParameters aSearchParameters = aLipidQuantitationModule.getLipidQuantitationLipidSearchParam(aProfileNo);
        if(aSearchParameters != null){
            aIsPeakCorrectionPerformed = aSearchParameters.getIsPeakCorrectionPerformed();
            aIsNeutralLossFragmentFormula = aSearchParameters.getIsNeutralLossFragmentFormula();
            // Polarity is compared with the localized menu text, so it must be stored in that same
            // text. Any value other than NEGATIVE, or missing parameters, leaves the mode as "+".
            if(aSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
                aModeStr = "-";
            }
        }
        
        // The mode is only final after the polarity check above. Moving this fetch earlier would
        // always query with "+".
        Vector aLipidQuantitationSrchResultsDataVector = aLipidQuantitationModule.getLipidQuantitationSearchResultsDataVector(aProfileNo, aModeStr);
        
        itsLipidQuantitationSearchResultsModel 
            = new LipidQuantitationSearchResultsModel (aLipidQuantitationSrchResultsDataVector, 
											getLipidQuantitationSearchResultsColNameVector(aErrorTolUnit, aProcessedDataParamType));
       
        itsLipidQuantitationSearchResultsPanel 
            = new LipidQuantitationSearchResultsPanel (itsLipidQuantitationSearchResultsModel, itsTopFrame, aProcessedDataParamType);
        
        // Selection list
        
        itsLipidQuantitationSearchResultsPanel.setLipidSelectionList(aLipidQuantitationModule.getLipidSelectionList());
        itsLipidQuantitationSearchResultsPanel.setCompositionSelectionList(aLipidQuantitationModule.getCompositionSelectionList());
        itsLipidQuantitationSearchResultsPanel.setSelectedSNOList(aLipidQuantitationModule.getSelectedSNOList());
        itsLipidQuantitationSearchResultsPanel.setSelectedInternalStandardMZList(aLipidQuantitationModule.getSelectedInternalStandardMZList());
        itsLipidQuantitationSearchResultsPanel.setSelectedMainClassList(aLipidQuantitationModule.getSelectedMainClassList());
        
        // Add listener only after profile selection list is set
        itsLipidQuantitationSearchResultsPanel
        	.getTable().getSelectionModel().addListSelectionListener(new LipidQuantitationSearchResultTableListener(aProcessedDataParamType));
        itsLipidQuantitationSearchResultsPanel.getTable()
        	.addKeyListener(new LipidQuantitationSearchResultsKeyListener(aProcessedDataParamType));
        itsLipidQuantitationSearchResultsPanel.getTable()
					.addMouseListener(new LipidQuantitationSearchResultsMouseListener(aProcessedDataParamType));
        
        // Each call replaces any split pane built before. With no constraint, the first add fills
        // the top and the second fills the bottom.
        itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        itsSplitPane.add(itsLipidQuantitationSearchResultsPanel);

        // This empty panel fills the bottom half of the split pane.
        JPanel aLipidStructurePanel = new JPanel();
        itsSplitPane.setDividerSize(7);
        itsSplitPane.add(aLipidStructurePanel);
        itsSplitPane.setOneTouchExpandable(true);
        
        // Peak list panel
        
        itsLipidQuantitationPeakListModel = new LipidQuantitationPeakListModel(new Vector(), 
				getLipidQuantitationPeakListColNameVector(aErrorTolUnit));
        
        itsLipidQuantitationPeakListPanel
            = new LipidQuantitationPeakListPanel (itsTopFrame, itsLipidQuantitationPeakListModel);
        
        // Lipid quantitation panel
        
        itsLipidQuantitationModel = new LipidQuantitationModel(new Vector(), 
        		getLipidQuantitationColNameVector( aIsPeakCorrectionPerformed, aIsNeutralLossFragmentFormula));
        itsLipidQuantitationPanel
            = new LipidQuantitationPanel (itsLipidQuantitationModel, itsTopFrame, 
            								aIsPeakCorrectionPerformed, aIsNeutralLossFragmentFormula);
        
        // Create peak list / quantitation split panel
        
        itsLipidQuantitationPeakListSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        itsLipidQuantitationPeakListSplitPane.setDividerSize(7);
    }

    /**
     * Builds the sample level search results, lipid info, scan detail and quantitation panels
     */
    private void addLipidQuantitationSamplePanelsToSplitPane (){
    	/** Quantitation Sample level panel 
         */
        
    	lipidQuantitationSampleSearchResultsModel = new LipidQuantitationSampleSearchResultsModel (
    			null, getLipidQuantitationSampleSearchResultsColNameVector());
    	
    	lipidQuantitationSampleSearchResultsPanel = new LipidQuantitationSampleSearchResultsPanel(lipidQuantitationSampleSearchResultsModel, itsTopFrame);
	    lipidQuantitationSampleSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(new LipidQuantitationSampleLevelRearchResultTableSelectionListener());
	    
	    lipidQuantitationSampleLevelSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	    lipidQuantitationSampleLevelSplitPane.setOneTouchExpandable(true);
        lipidQuantitationSampleLevelSplitPane.setDividerSize(7);
         
        // The divider is placed 180 pixels above the bottom of the project panel's current height.
        // For example, a height of 800 puts it at 620. The value is fixed in pixels, so later
        // resizes do not move it.
        lipidQuantitationSampleLevelSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight() - 180);
        lipidQuantitationSampleLevelSplitPane.setTopComponent(lipidQuantitationSampleSearchResultsPanel);
        
        // Two blank headers make a caption/value table. Each row holds a caption and an initially
        // empty value.
        Vector colVecL = new Vector();
        colVecL.add("");
        colVecL.add("");
        itsSelectedLipidInfoModel = new SelectedLipidInfoModel(new Vector(), colVecL);
        Vector captionVectorL = getMultiPaneLipidInfoPanelColVectorForMSDataSearch();
        Vector rowL = null;
        // One row per caption, with an empty value column
        for(int i =0;i<captionVectorL.size();i++){

        	rowL = new Vector();
            rowL.add(captionVectorL.get(i));
            rowL.add("");
            itsSelectedLipidInfoModel.addRow(rowL);
            itsSelectedLipidInfoModel.fireTableDataChanged();
            rowL = null;
        }
        
        // The panel gets this frame as well as the info model.
        multiPaneLipidInfoPanel = new MultiPaneLipidInfoPanel( itsSelectedLipidInfoModel, this, 0);
   	 	
        // The project tree panel is given this lipid info panel so it can use it.
        itsTopFrame.getProjectGUIPanel().getProjectTreePanel().initMultiPaneLipidInfoPanel(multiPaneLipidInfoPanel);
		lipidQuantitationSampleLevelScanDetailInfoTableModel = new PDefaultTableModel(null,  getLipidQuantitationSampleLevelScanDetailInfoTablColNameVector());
		lipidQuantitationSampleLevelScanDetailInfoPanel = new LipidQuantitationSampleLevelScanDetailInfoPanel(lipidQuantitationSampleLevelScanDetailInfoTableModel);
        
        // Only the scan detail panel is placed below the sample search results. The sample
        // quantitation panel built next is created but not placed in this split pane.
        lipidQuantitationSampleLevelSplitPane.setBottomComponent(lipidQuantitationSampleLevelScanDetailInfoPanel);
        
        lipidQuantitationSampleLevelQuantitationModel = new LipidQuantitationSampleLevelQuantitationModel(new Vector(), getLipidQuantitationSampleLevelColNameVector());
        lipidQuantitationSampleLevelQuantitationPanel = new LipidQuantitationSampleLevelQuantitationPanel(lipidQuantitationSampleLevelQuantitationModel, itsTopFrame);
        
    }

    /**
     * Builds the experiment-level search results model and panel. A null argument goes to the
     * column name builder.
     */
    private void addLipidQuantitationExperimentPanelsToSplitPane(){
    	lipidQuantitationExperimentSearchResultsModel = new LipidQuantitationExperimentSearchResultsModel(
    	null, getLipidQuantitationExperimentSearchResultsColNameVector(null));
    	
    	lipidQuantitationExperimentSearchResultsPanel = new LipidQuantitationExperimentSearchResultsPanel(lipidQuantitationExperimentSearchResultsModel, itsTopFrame);
    	lipidQuantitationExperimentSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(new LipidQuantitationExperimentLevelResultTableSelectionListener());
    }
    
    /**
     * Add Processed data profile panel to split pane
     */
    public void addProcessedDataProfilePanelToSplitPane (){
        Vector aDataRowVector = getProcessedDataProfileDataRowVector();
        Vector aColNameVector = getProcessedDataProfileColNameVector();
        
        itsProcessedDataProfileModel = new PDefaultTableModel (aDataRowVector, aColNameVector);
        itsProcessedDataProfilePanel = new ProcessedDataProfilePanel(itsProcessedDataProfileModel, itsTopFrame);
        
        // This replaces itsSplitPane as well. Whichever builder runs last decides what the field
        // holds.
        itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        // Only the top side is filled, with the panel's scroll pane rather than the panel itself.
        itsSplitPane.add(itsProcessedDataProfilePanel.getProcessedDataProfilePanelScrollPane());
        // One-touch expand is off here, unlike the quantitation split pane.
        itsSplitPane.setOneTouchExpandable(false);
        itsProcessedDataProfilePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The data rows may be empty, and selecting row 0 would then throw.
        if(itsProcessedDataProfilePanel.getTable().getRowCount()>0){
        	itsProcessedDataProfilePanel.getTable().setRowSelectionInterval(0, 0);
        }
    }
}
