package com.braderen.simlipid.gui;

import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.data.HeaderUnitModel;
import com.braderen.product.data.LCMSDataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.SelectedLipidInfoModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.data.ProcessedDataProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import java.awt.event.KeyEvent;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class SeqInternalFrame extends JInternalFrame{

	private LipidQuantitationTreeNode itsLipidQuantitationTreeNode ;
	private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode ;

	private JSplitPane itsSplitPane ;

	private TopFrame itsTopFrame ;
	private LipidInfoPanel itsLipidInfoPanel ;
	private SelectedLipidInfoModel itsSelectedLipidInfoModel ;
	private LCMSDataAnalysisPeakListPanel itsLCMSDataAnalysisPeakListPanel ;

	private LCMSDataAnalysisProfilePanel itsLCMSDataAnalysisProfilePanel ;
	private PDefaultTableModel itsLCMSDataAnalysisProfileModel ;
	private LCMSDataAnalysisMSMSSearchResultsPanel itsLCMSDataAnalysisMSMSSearchResultsPanel ;
	private LCMSDataAnalysisMSMSSearchResultsModel itsLCMSDataAnalysisMSMSSearchResultsModel ;
	private LCMSDataAnalysisSearchResultsPanel itsLCMSDataAnalysisSearchResultsPanel ;
	private LCMSDataAnalysisSearchResultsModel itsLCMSDataAnalysisSearchResultsModel ;

	private JButton itsShowLipidStructureButton ;
	private JButton itsShowLipidFragmentsButton ;

	/**
	 * Builds the split pane for the current search node. Peak-list profiles get the MS search
	 * results table; all other profiles get the MS/MS results table. Both branches put a lipid
	 * info panel below the results.
	 */
	public void addLCMSDataAnalysisMSMSSearchResultsPanelsToSplitPane() {
		// Stays -1 when no search tree node is set, and -1 is still passed to the profile lookups.
		int aLCMSSearchNodeNo = -1 ;

		if( itsLCMSDataAnalysisTreeNode != null) {
			aLCMSSearchNodeNo = itsLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber() ;
		}

		int aParentProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aLCMSSearchNodeNo) ;
		if( aParentProfileNo == 0 ) { // means PEAKLIST type

			int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID( aLCMSSearchNodeNo) ;
			String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType( aParentPeakListID) ;

			PeakListDetails aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode( aParentPeakListID) ;

			itsLCMSDataAnalysisPeakListPanel = new LCMSDataAnalysisPeakListPanel( itsTopFrame, aPeakList,  aPeakListParentType,  false ) ;
			itsSplitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT);

			((JLabel) ((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_HITS") + itsLCMSDataAnalysisPeakListPanel.getTable().getRowCount());



			itsLCMSDataAnalysisPeakListPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
			// Guarded because selecting row 0 in an empty table throws IllegalArgumentException.
			if(itsLCMSDataAnalysisPeakListPanel.getTable().getRowCount() > 0){
				itsLCMSDataAnalysisPeakListPanel.getTable().setRowSelectionInterval(0, 0);
			}



			itsLCMSDataAnalysisSearchResultsModel = new LCMSDataAnalysisSearchResultsModel(null, getLCMSDataAnalysisSearchResultsColNameVector() ) ;
			itsLCMSDataAnalysisSearchResultsPanel = new LCMSDataAnalysisSearchResultsPanel( itsLCMSDataAnalysisSearchResultsModel, itsTopFrame) ;
			itsLCMSDataAnalysisSearchResultsPanel.setNewMSSearchAfterUpdationStatus(itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getNewMSSearchStatus(aParentPeakListID));

			LCMSDataAnalysisMSSearchTableSelectionListener aLCMSDataAnalysisMSSearchTableSelectionListener = new LCMSDataAnalysisMSSearchTableSelectionListener() ;

			// The same listener instance watches both the results table and the peak list table,
			// so a selection change in either table reaches it.
			itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener( aLCMSDataAnalysisMSSearchTableSelectionListener) ;

			itsLCMSDataAnalysisPeakListPanel.getTable().getSelectionModel().addListSelectionListener( aLCMSDataAnalysisMSSearchTableSelectionListener) ;


			itsSplitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT ) ;
			itsSplitPane.add( itsLCMSDataAnalysisSearchResultsPanel.getSearchedResultsScrollPane() ) ;

			// Widest property of the first hit sizes the lipid info column
			int aSelectedLipidNo = 0 ;
			int aMaxLipidInfoColWidth = 0;
			// The lipid number is read from column 9 of the first row only when the model has
			// rows. A null cell there would throw on intValue.
			if( itsLCMSDataAnalysisSearchResultsModel.getDataVector() != null && itsLCMSDataAnalysisSearchResultsModel.getDataVector().size() != 0) {
				aSelectedLipidNo = ((Integer)itsLCMSDataAnalysisSearchResultsModel.getValueAt(0,9)).intValue() ;
			}

			Vector aSelectedProperties = null;
			// Lipid number 0 means there is no hit, and the width stays 0.
			if( aSelectedLipidNo != 0 ) {
				// Retrieving properties for a selected LIPID name
				aSelectedProperties = itsTopFrame.getLipidManager().getLipidModule().getLipidPropertiesForDataBaseSearch( aSelectedLipidNo);
				for( int i=0; i < aSelectedProperties.size(); i++) {
					// Width is counted in characters of the trimmed text. For example, properties
					// "PC" and " PC 34:1 " give a width of 7.
					int aLen = aSelectedProperties.get(i).toString().trim().length();
					if( aLen > aMaxLipidInfoColWidth) {
						aMaxLipidInfoColWidth = aLen;
					}
				}
				aSelectedProperties = null;
			}

			// Two empty headers give a caption column and a value column.
			Vector aColVec= new Vector();
			aColVec.add("");
			aColVec.add("");
			itsSelectedLipidInfoModel = new SelectedLipidInfoModel( new Vector(), aColVec) ;

			Vector aCaptionVector = getLipidInfoPanelColVectorForMSDataSearch();
			Vector aRow = null;
			// One row is added per caption, and its value cell is left empty here.
			for(int i = 0; i < aCaptionVector.size() ; i++) {
				aRow = new Vector();
				aRow.add( aCaptionVector.get(i) );
				aRow.add("");
				itsSelectedLipidInfoModel.addRow(aRow);
				itsSelectedLipidInfoModel.fireTableDataChanged();
				aRow = null;
			}


			// The view-structure action belongs to the top frame, so this enabled state applies to
			// every button bound to it.
			if( itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount() > 0){
				itsTopFrame.getViewLipidStructAction().setEnabled(true);
			} else {
				itsTopFrame.getViewLipidStructAction().setEnabled(false);
			}
			itsTopFrame.updateExportActions();

			itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this, aMaxLipidInfoColWidth);

			// A button built from an action takes that action's text and enabled state.
			itsShowLipidStructureButton = new JButton(itsTopFrame.getViewLipidStructAction());
			itsShowLipidStructureButton.setMnemonic(KeyEvent.VK_L);

			itsShowLipidFragmentsButton = new JButton(itsTopFrame.getViewLipidFragmentsAction());
			itsShowLipidFragmentsButton.setMnemonic(KeyEvent.VK_D);
			// This overrides the text taken from the action.
			itsShowLipidFragmentsButton.setText(MenuBundle.getValue("VIEW_LCMS_LIPID_FRAGMENTS"));
			itsSplitPane.add( itsLipidInfoPanel.getLipidInfoPanel(false));
			itsSplitPane.setOneTouchExpandable(true);



			// Selection is set only after the listener was added at the top of this branch, so
			// selecting the first row fires it once for the initial hit.
			itsLCMSDataAnalysisSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
			// JTable.setRowSelectionInterval throws IllegalArgumentException for an index outside
			// the table, so an empty table gets no selection.
			if(itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount() > 0){
				itsLCMSDataAnalysisSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);
			}

			// The MS/MS setup below runs only for profiles whose parent profile number is not 0.
			return ;
		}



		Vector aDataRowVector = getLCMSDataAnalysisMSMSProfileDataRowVector() ;

		Vector aColNameVector = getLCMSDataAnalysisMSMSProfileColNameVector() ;

		itsLCMSDataAnalysisProfileModel = new PDefaultTableModel( aDataRowVector, aColNameVector) ;
		itsLCMSDataAnalysisProfilePanel = new LCMSDataAnalysisProfilePanel( itsLCMSDataAnalysisProfileModel, itsTopFrame, false, "") ;

		itsLCMSDataAnalysisMSMSSearchResultsModel = new LCMSDataAnalysisMSMSSearchResultsModel(null, getLCMSDataAnalysisMSMSSearchResultsColNameVector(""));

		itsLCMSDataAnalysisMSMSSearchResultsPanel = new LCMSDataAnalysisMSMSSearchResultsPanel(itsLCMSDataAnalysisMSMSSearchResultsModel, itsTopFrame);

		LCMSDataAnalysisMSMSSearchResultsTableSelectionListener aLCMSDataAnalysisMSMSSearchResultsTableSelectionListener = new LCMSDataAnalysisMSMSSearchResultsTableSelectionListener();

		itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener( aLCMSDataAnalysisMSMSSearchResultsTableSelectionListener);

		itsSplitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT );
		// Divider width in pixels.
		itsSplitPane.setDividerSize(7) ;
		itsSplitPane.add( itsLCMSDataAnalysisMSMSSearchResultsPanel ) ;
			// Widest property of the first hit sizes the lipid info column
			int aSelectedLipidNo = 0 ;
			int aMaxLipidInfoColWidth = 0;
			if( itsLCMSDataAnalysisMSMSSearchResultsModel.getDataVector() != null && itsLCMSDataAnalysisMSMSSearchResultsModel.getDataVector().size() != 0) {
				// In the MS/MS model the lipid number is in column 8, not 9 as in the MS model.
				aSelectedLipidNo = ((Integer)itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(0,8)).intValue() ;
			}

			Vector aSelectedProperties = null;
			if( aSelectedLipidNo != 0) {
				// Retrieving properties for a selected LIPID name
				int aSelRow = itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
				String aComposition = "";
				if (aSelRow > -1)
				{
					aComposition = (String) itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(aSelRow, 3);
				}

				aSelectedProperties = itsTopFrame.getLipidManager().getLipidModule().getLipidPropertiesForMSMSDataSearch( aSelectedLipidNo, aComposition) ;

				for( int i=0; i < aSelectedProperties.size(); i++) {
					int aLen = aSelectedProperties.get(i).toString().trim().length();
					if( aLen > aMaxLipidInfoColWidth) {
						aMaxLipidInfoColWidth = aLen;
					}
				}
				aSelectedProperties = null;
			}

			Vector aColVec= new Vector();
			aColVec.add("");
			aColVec.add("");
			itsSelectedLipidInfoModel = new SelectedLipidInfoModel( new Vector(), aColVec) ;

			Vector aCaptionVector = getLipidInfoPanelColVectorForMSDataSearch();
			Vector aRow = null;
			for(int i = 0; i < aCaptionVector.size() ; i++) {
				aRow = new Vector();
				aRow.add( aCaptionVector.get(i) );
				aRow.add("");
				itsSelectedLipidInfoModel.addRow(aRow);
				itsSelectedLipidInfoModel.fireTableDataChanged();
				aRow = null;
			}

			if( itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getRowCount() > 0){
				itsTopFrame.getViewLipidStructAction().setEnabled(true);
			}else{
				itsTopFrame.getViewLipidStructAction().setEnabled(false);
			}
			itsTopFrame.updateExportActions();

			itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this, aMaxLipidInfoColWidth);

			itsShowLipidStructureButton = new JButton(itsTopFrame.getViewLipidStructAction());
			itsShowLipidStructureButton.setMnemonic(KeyEvent.VK_L);

			itsShowLipidFragmentsButton = new JButton(itsTopFrame.getViewLipidFragmentsAction());
			itsShowLipidFragmentsButton.setMnemonic(KeyEvent.VK_D);

			// Only this button is disabled. The shared fragments action keeps its own state.
			if( itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getRowCount() == 0){
				itsShowLipidFragmentsButton.setEnabled( false);
			}

			itsSplitPane.add( itsLipidInfoPanel.getLipidInfoPanel(true));
			itsSplitPane.setOneTouchExpandable(true);
		// set row selection interval to select the first row
		itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
		// The first row is selected after the listener is attached, so the listener also runs for
		// this initial selection. An empty table is skipped because the call would throw.
		if(itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getRowCount() > 0){
			itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);
		}

	}

	//**************************************************************************
	//*				GET LIPID QUANTITATION PROFILE COLUMNS NAME VECTOR
	//**************************************************************************
		private Vector getLipidQuantitationProfilePnlColNameVector( ) {

			Vector aColNameVector = new Vector();

			// The first two columns are fixed, and each processed data node found adds one more.
			// For example, 3 non-null nodes give 5 headers.
			aColNameVector.add(new HeaderUnitModel( MenuBundle.getValue("SAMPLE_NAME"), MenuBundle.getValue( "PROFILE_PER_SCAN_NAME")));
			aColNameVector.add(new HeaderUnitModel( "", MenuBundle.getValue( "M_BY_Z")));

			DefaultMutableTreeNode aSelectedNode = itsLipidQuantitationTreeNode;
			// itsLipidQuantitationTreeNode must be non-null here, because it is dereferenced
			// without a check.
			Vector aProfileVector = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProcessedDataNodeVectorForSelectedLipidQuantitationNode( itsLipidQuantitationTreeNode.getLipidQuantitationNodeNumber(), 11);
			for( int i=0; i < aProfileVector.size(); i++) {
				ProcessedDataProfileTreeNode aProfileNode = (ProcessedDataProfileTreeNode) aProfileVector.get(i);
				// Null entries in the node vector get no column.
				if( aProfileNode != null && aSelectedNode != null) {
					aColNameVector.add(new HeaderUnitModel( aProfileNode.getSampleName(), aProfileNode.toString()));
				}
			}

			return aColNameVector;
		}


	//***************************************************************************
	//*					GET LIPID QUANTITATION COLUM NAME VECTOR
	//***************************************************************************
		private Vector getLipidQuantitationColNameVector( boolean theIsPeakCorrectionPerformed, boolean theIsNeutralLossFragmentFormula ) {

			// Column positions depend on both flags. Both false gives 14 names, neutral loss adds
			// 2, and peak correction adds 4, so both true gives 20. Code that reads these columns
			// by index must use the same flags.
			Vector aColNameVector = new Vector() ;
			aColNameVector.add(MenuBundle.getValue("SCAN_NAME") );
			aColNameVector.add(MenuBundle.getValue("SAMPLE_NAME") );
			aColNameVector.add(MenuBundle.getValue("ABBR") );
			// Parent and product ion are inserted right after the abbreviation column.
			if( theIsNeutralLossFragmentFormula) {
				aColNameVector.add(MenuBundle.getValue("PARENT_ION") );
				aColNameVector.add(MenuBundle.getValue("PRODUCT_ION") );
			}
			aColNameVector.add(MenuBundle.getValue("CLASS") );
			aColNameVector.add(MenuBundle.getValue("NAME") );
			aColNameVector.add(MenuBundle.getValue("SHORT_NAME_LBL") );
			aColNameVector.add(MenuBundle.getValue("LIPID_ID_LBL") );
			aColNameVector.add(MenuBundle.getValue("OBS_MBYZ") );
			aColNameVector.add(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL") );
			aColNameVector.add(MenuBundle.getValue("OBS_INT_LBL") );
			// The corrected intensity and total abundance columns sit between observed intensity
			// and IS amount.
			if( theIsPeakCorrectionPerformed) {
				aColNameVector.add(MenuBundle.getValue("CORR_INT_LBL") );
				aColNameVector.add(MenuBundle.getValue("TOTAL_ABUNDANCE") );
			}
			aColNameVector.add(MenuBundle.getValue("AMOUNT_OF_IS_LBL") );
			aColNameVector.add(MenuBundle.getValue("NORMALIZED_INTENSITY_LBL") );
			aColNameVector.add(MenuBundle.getValue("REL_QUANT_LBL") );
			if( theIsPeakCorrectionPerformed) {
				aColNameVector.add(MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY") );
				aColNameVector.add(MenuBundle.getValue("RELATIVE_TOTAL_ABUNDANCE") );
			}
			// The last column always has an empty header.
			aColNameVector.add("");

			return aColNameVector ;
		}


//*******************************************************************************************************
//GET PROCESSED DATA FILE VECTOR COLUMN NAME VECTOR
//*******************************************************************************************************
	private Vector getProcessedDataProfileColNameVector( ) {
		// Four columns: serial number, m/z, intensity and charge state.
		Vector aColNameVector = new Vector();

		aColNameVector.add(MenuBundle.getValue("SERIAL_NO") );
		aColNameVector.add(MenuBundle.getValue("M_BY_Z") );
		aColNameVector.add(MenuBundle.getValue("INTENSITY") );
		aColNameVector.add(MenuBundle.getValue("CHARGE_STATE_LBL") );

		return aColNameVector;
	}


//***************************************************************************
// GET LOCAL SEARCH PROFILE COLUMN NAME VECTOR
//***************************************************************************
	private Vector getLCMSDataAnalysisMSProfileColNameVector( String theParentType) {
		Vector aColNameVector = new Vector() ;

		aColNameVector.add(MenuBundle.getValue("SERIAL_NO") );
		aColNameVector.add(MenuBundle.getValue("M_BY_Z") );
		aColNameVector.add(MenuBundle.getValue("RETENTION_TIME") );

		// theParentType must be non-null. "ProfileType" puts a file name column at index 3, and
		// any other value puts a peak list name there.
		if( theParentType.equals("ProfileType")) {
			aColNameVector.add(MenuBundle.getValue("FILE_NAME"));
		} else {
			aColNameVector.add(MenuBundle.getValue("PEAKLIST_NAME"));
		}


		aColNameVector.add(MenuBundle.getValue("ADDUCT_LBL"));
		aColNameVector.add(MenuBundle.getValue("INTENSITY") );
		aColNameVector.add(MenuBundle.getValue("CHARGE_STATE_LBL") );
		aColNameVector.add(MenuBundle.getValue("NO_OF_HITS") );
		aColNameVector.add(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL") );
		aColNameVector.add(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"));

		// The last column always has an empty header, which gives 11 columns in all.
		aColNameVector.add("");


		return aColNameVector ;
	}

//***************************************************************************
// GET LOCAL MSMS SEARCH PROFILE COLUMN NAME VECTOR
//***************************************************************************
	private Vector getLCMSDataAnalysisMSMSProfileColNameVector() {
		// The same four columns as the processed data profile table.
		Vector aColNameVector = new Vector() ;

		aColNameVector.add(MenuBundle.getValue("SERIAL_NO") );
		aColNameVector.add(MenuBundle.getValue("M_BY_Z") );
		aColNameVector.add(MenuBundle.getValue("INTENSITY") );
		aColNameVector.add(MenuBundle.getValue("CHARGE_STATE_LBL") );

		return aColNameVector ;
	}
}
