package com.braderen.simlipid.gui;

import com.braderen.product.data.DataBaseSearchResultsModel;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MSMSDataSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.SelectedLipidInfoModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.DataBaseSearchTreeNode;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import com.braderen.simlipid.data.LipidQuantitationSampleTreeNode;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.data.ProcessedDataProfileTreeNode;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

public class SeqInternalFrame extends JInternalFrame {

	/*
	 * Variables Declaration
	 */
	public static float SERVERDBVERSION = giveServerDBversion();

	private ProfileTreeNode 					itsProfileTreeNode 							= null;

	private DataBaseSearchTreeNode 				itsDataBaseSearchTreeNode 					= null;
	private LipidQuantitationTreeNode 			itsLipidQuantitationTreeNode				;
	private LCMSDataAnalysisTreeNode 			itsLCMSDataAnalysisTreeNode					;
	private ProcessedDataProfileTreeNode 		itsProcessedDataProfileTreeNode				;

	private JSplitPane 							itsSplitPane								;
			
	private TopFrame 							itsTopFrame									;

	private MSProfilePanel 						itsMSProfilePanel							;

	private MSMSDataSearchResultsPanel 			itsMSMSDataSearchResultsPanel				;
	private MSMSDataSearchResultsModel 			itsMSMSDataSearchResultsModel				;

	private LipidInfoPanel 						itsLipidInfoPanel							;
	private SelectedLipidInfoModel 				itsSelectedLipidInfoModel					;

	private DataBaseSearchResultsPanel 			itsDatabaseSearchResultsPanel 				;
	private DataBaseSearchResultsModel 			itsDatabaseSearchResultsModel 				;

	private JButton 							itsShowLipidStructureButton 				;
	private JButton 							itsShowLipidFragmentsButton 				;
	private Vector 								itsProfileDataVector						= null;

	private LipidQuantitationSampleTreeNode 	lipidQuantitationSampleTreeNode				= null;
	private LipidQuantitationExperimentTreeNode lipidQuantitationExperimentTreeNode			= null;

	/*
	 * METHODS
	 */

	/**
	 * This method adds the panel containing the MS/MS search result data table
	 * to the split pane in the internal frame
	 */
	public int addMSMSDataSearchPanelsToSplitPane() {

		int aProfileNumber = itsProfileTreeNode.getProfileNumber();

		itsMSMSDataSearchResultsModel = new MSMSDataSearchResultsModel(null,
				getMSMSDataSearchColNameVector(""));

		itsMSMSDataSearchResultsPanel = new MSMSDataSearchResultsPanel(
				itsMSMSDataSearchResultsModel, itsTopFrame);

		List aMSMSProfileDataList = itsTopFrame.getProfileManager()
				.getProfileModule()
				.getProfileInfo(aProfileNumber);


		// When search parameter 8 exists, the panel is built from the profile number alone.
		// Otherwise it uses the list fetched above and itsProfileDataVector.
		if (itsTopFrame.getLipidManager().getLipidModule()
				.getMSMSDataSearchParam(itsProfileTreeNode.getProfileNumber(), 8) != null) {

			itsMSProfilePanel = new MSProfilePanel(itsTopFrame,
					aProfileNumber);
			
		} else {
			
			itsMSProfilePanel = new MSProfilePanel(aMSMSProfileDataList,
					aProfileNumber, itsTopFrame , itsProfileDataVector);
		
		}
		// This assumes the list is non-empty and its first element is an ArrayList. Its size is
		// the method's return value, so it must be read before the list reference is dropped.
		int aMZListSize = ((ArrayList) aMSMSProfileDataList.get(0)).size();
		aMSMSProfileDataList = null;

		MSMSDataSearchTableSelectionListener aMSMSProfileListener = new MSMSDataSearchTableSelectionListener();
		itsMSProfilePanel.getTable().getSelectionModel().addListSelectionListener(aMSMSProfileListener);

		MSMSDataSearchTableSelectionListener aMSMSSearchResultsListener = new MSMSDataSearchTableSelectionListener();
		itsMSMSDataSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(aMSMSSearchResultsListener);

		itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

		itsSplitPane.setDividerSize(7);

		itsSplitPane.add(itsMSMSDataSearchResultsPanel.getSearchedResultsScrollPane());

		int aSelectedLipidNo = 0;
		int aMaxLipidInfoColWidth = 0;

		// The model was created with null data, so both null and empty must be guarded. Column 7
		// holds the lipid number, and 0 means no lipid is selected.
		if (itsMSMSDataSearchResultsModel.getDataVector() != null
            && itsMSMSDataSearchResultsModel.getDataVector().size() != 0) {

			aSelectedLipidNo = (Integer) itsMSMSDataSearchResultsModel.getValueAt(0, 7);
		}

		if(aSelectedLipidNo != 0) {
			// The first row is selected only at the end of this method, so the composition stays
			// "" unless a row is already selected.
			int aSelRow = itsMSMSDataSearchResultsPanel.getTable().getSelectedRow();
			String aComposition = "";

			if(aSelRow > -1) {
				aComposition = (String)itsMSMSDataSearchResultsModel.getValueAt(aSelRow, 2);
			}
			Vector aSelectedProperties = itsTopFrame.getLipidManager().getLipidModule().
            getLipidPropertiesForMSMSDataSearch(aSelectedLipidNo, aComposition);


            // The widest trimmed property string sets the value column width passed to
            // LipidInfoPanel.
            for (int i = 0; i < aSelectedProperties.size(); i++) {

                int aLen = aSelectedProperties.get(i).toString().trim().length();

                if (aLen > aMaxLipidInfoColWidth) {
                         aMaxLipidInfoColWidth = aLen;

                 	      }
                    }
                    aSelectedProperties = null;
        }



		// There are two unnamed columns: one for the caption and one for its value.
		Vector aColVec = new Vector();

		aColVec.add("");
		aColVec.add("");


		itsSelectedLipidInfoModel = new SelectedLipidInfoModel(new Vector(),
				aColVec);



		Vector aCaptionVector = getLipidInfoPanelColVectorForMSDataSearch();
		Vector aRow = null;

		// Each caption gets one row whose value starts empty.
		for (int i = 0; i < aCaptionVector.size(); i++) {

			aRow = new Vector();

			aRow.add(aCaptionVector.get(i));
			aRow.add("");

			itsSelectedLipidInfoModel.addRow(aRow);
			itsSelectedLipidInfoModel.fireTableDataChanged();

			aRow = null;
		}

		if (itsMSMSDataSearchResultsPanel.getTable().getRowCount() > 0) {
			itsTopFrame.getViewLipidStructAction().setEnabled(true);

		} else {
			itsTopFrame.getViewLipidStructAction().setEnabled(false);
		}

		itsTopFrame.updateExportActions();

		itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this,
				aMaxLipidInfoColWidth);

		itsShowLipidStructureButton = new JButton(itsTopFrame
				.getViewLipidStructAction());
		itsShowLipidStructureButton.setMnemonic(KeyEvent.VK_L);

		itsShowLipidFragmentsButton = new JButton(itsTopFrame
				.getViewLipidFragmentsAction());
		itsShowLipidFragmentsButton.setMnemonic(KeyEvent.VK_D);

		// The fragments button is disabled for an empty result table but is otherwise left as the
		// action sets it.
		if (itsMSMSDataSearchResultsPanel.getTable().getRowCount() == 0) {
			itsShowLipidFragmentsButton.setEnabled(false);
		}

		itsSplitPane.add(itsLipidInfoPanel.getLipidInfoPanel(true));
		itsSplitPane.setOneTouchExpandable(true);

		itsMSMSDataSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Selecting row 0 here, after the selection listeners were attached, lets them react to
		// the initial row.
		if (itsMSMSDataSearchResultsPanel.getTable().getRowCount() > 0) {
			itsMSMSDataSearchResultsPanel.getTable().setRowSelectionInterval(0,
					0);
		}

		return aMZListSize;
	}

	/**
	 * This method adds the panel containing the database search result data table
	 * to the split pane in the internal frame
	 */

	public void addDataBaseSearchPanelToSplitPane() {

		// -1 is passed to the results lookup when no database search node is set.
		int aDataBaseSearchNodeNo = -1;

		if (itsDataBaseSearchTreeNode != null) {

			aDataBaseSearchNodeNo = itsDataBaseSearchTreeNode
					.getDataBaseSearchNumber();
		}

		Vector aDataVector = itsTopFrame.getLipidManager().getLipidModule()
				.getDataBaseSearchResultsDataVector(aDataBaseSearchNodeNo);

		itsDatabaseSearchResultsModel =  new DataBaseSearchResultsModel(
				aDataVector, getDataBaseSearchColNameVector());

		itsDatabaseSearchResultsPanel = new DataBaseSearchResultsPanel(
				itsDatabaseSearchResultsModel, itsTopFrame);

		DataBaseSearchTableSelectionListener aDataBaseSearchListener = new DataBaseSearchTableSelectionListener(
				itsDatabaseSearchResultsPanel.getTable());

		itsDatabaseSearchResultsPanel.getTable().getSelectionModel()
				.addListSelectionListener(aDataBaseSearchListener);

		itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

		// After this, the hit count is shown in the status bar. That assumes status bar component
		// 1 is a JPanel whose first child is a JLabel.
		itsSplitPane.add(itsDatabaseSearchResultsPanel
				.getSearchedResultsScrollPane());

		((JLabel)((JPanel)itsTopFrame.getStatusBar()                                              .getComponent(1)).getComponent(0))
		.setText(MSGBundle.getValue("NUMBER_OF_HITS") 					+ itsDatabaseSearchResultsPanel.getTable().getRowCount());

		Vector aColVec = new Vector();

		aColVec.add("");
		aColVec.add("");


		itsSelectedLipidInfoModel = new SelectedLipidInfoModel(new Vector(),
				aColVec);

		Vector aCaptionVector = getLipidInfoPanelColVectorForDataBaseSearch();
		Vector aRow = null;

		for (int i = 0; i < aCaptionVector.size(); i++) {

			aRow = new Vector();

			aRow.add(aCaptionVector.get(i));
			aRow.add("");

			itsSelectedLipidInfoModel.addRow(aRow);
			itsSelectedLipidInfoModel.fireTableDataChanged();

			aRow = null;
		}

		itsTopFrame.updateExportActions();

		if (itsDatabaseSearchResultsPanel.getTable().getRowCount() > 0) {
			itsTopFrame.getViewLipidStructAction().setEnabled(true);

		} else {
			itsTopFrame.getViewLipidStructAction().setEnabled(false);
		}

		itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this);

		itsShowLipidStructureButton = new JButton(itsTopFrame
				.getViewLipidStructAction());
		itsShowLipidStructureButton.setMnemonic(KeyEvent.VK_L);

		itsSplitPane.add(itsLipidInfoPanel.getLipidInfoPanel(false));
		itsSplitPane.setOneTouchExpandable(true);

		itsSplitPane.setDividerSize(7);


		itsDatabaseSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// The row is selected only after the listener was added, so the listener sees the initial
		// selection.
		if (itsDatabaseSearchResultsPanel.getTable().getRowCount() > 0) {
			itsDatabaseSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);
		}
	}

	/**
	 * This method checks whether a warning has to be returned for a older version database
	 */
	private boolean giveOlderVersionWarning () {

		int aProfileNumber = 0;

		// Nodes are checked in this order and the first one that is set wins. If none is set, the
		// lookup uses number 0.
		if (itsProfileTreeNode != null) {

			aProfileNumber = itsProfileTreeNode.getProfileNumber();

		} else if (itsDataBaseSearchTreeNode != null) {

			aProfileNumber = itsDataBaseSearchTreeNode.getDataBaseSearchNumber();

		} else if (itsLipidQuantitationTreeNode != null) {

			aProfileNumber = itsLipidQuantitationTreeNode.getLipidQuantitationNodeNumber();

		} else if (lipidQuantitationExperimentTreeNode != null) {

			aProfileNumber = lipidQuantitationExperimentTreeNode.getLipidQuantitationNodeNumber();

		} else if (lipidQuantitationSampleTreeNode != null) {

			aProfileNumber = lipidQuantitationSampleTreeNode.getLipidQuantitationNodeNumber();

		} else if (itsProcessedDataProfileTreeNode != null) {

			// Processed data profile nodes never produce a warning and skip the version lookup.
			return false;

		} else if (itsLCMSDataAnalysisTreeNode != null) {

			aProfileNumber = itsLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber();

		}

		// This assumes the profile module is an MSProfileModule; any other type throws
		// ClassCastException.
		float aDBVersion = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDBVersion(aProfileNumber);

		// This is an exact float comparison. Any stored version that differs from the server
		// version, however slightly, produces a warning.
		if (aDBVersion == SERVERDBVERSION) {

			return false;

		} else {

			return true;
		}
	}

	/**
	 * This method reads and returns the version number of the current database,
	 * falling back to the default version when the version file cannot be read
	 */
	private static float giveServerDBversion() {

		// The default version is used whenever the version file cannot be read or parsed.
		// Float.parseFloat accepts a trailing "f", so this yields 3.4.
		float aServerDBVersion = Float.parseFloat("3.4f");

		try {

			BufferedReader aBufferedReader = new BufferedReader(
					new FileReader(
							System.getProperty("user.dir")
							+ System.getProperty("file.separator")
							+ MenuBundle.getValue("DATA_FILES_FOLDER")
							+ System.getProperty("file.separator")
							+ FileBundle.getValue("DBVERSION_FILE")));

			// Only the first line of the file is read, and "f" is appended before parsing, so
			// "3.5" parses as 3.5. A file that is empty makes this "nullf", and a line already
			// ending in "f" makes it "3.5ff"; both throw and leave the default in place.
			aServerDBVersion = Float.parseFloat(aBufferedReader.readLine() + "f");

			aBufferedReader.close();

		} catch (Exception theException) {
			theException.printStackTrace();
		}

		return aServerDBVersion;
	}

}
