package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.LipidQuantitationExperimentSearchResultsModel;
import com.braderen.product.data.LipidQuantitationSampleSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import com.braderen.simlipid.data.LipidQuantitationSampleTreeNode;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.database.LipidQuantitationModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.LipidQuantitationDialog;
import com.braderen.simlipid.gui.LipidQuantitationExperimentSearchResultsPanel;
import com.braderen.simlipid.gui.LipidQuantitationSampleSearchResultsPanel;
import com.braderen.simlipid.gui.LipidQuantitationSearchResultsPanel;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class LipidQuantitationManager extends AbstractManager implements Runnable {
	private TopFrame itsTopFrame;
	private LipidQuantitationModule itsLipidQuantitationModule;

	public void performSampleQuantitation() {
		final LipidQuantitationSampleSearchResultsPanel lipidQuantitationSampleSearchResultsPanel = TopFrame.ACTIVE_FRAME.getLipidQuantitationSampleSearchResultsPanel();
		// Nothing is run, and no dialog is shown, unless at least one row is selected.
		if (lipidQuantitationSampleSearchResultsPanel.getTotalSelectionCount() == 0) {
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_ROW"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The selected tree node must be a sample node, or this cast throws. The node number read
		// here is used for every module call in the worker.
		final int sampleNodeNo = ((LipidQuantitationSampleTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getLipidQuantitationNodeNumber();
		// The dialog is given whether correction was done on every child, so it can offer the
		// matching response options.
		final boolean isCorrectionPreformedOnAllChilds = itsLipidQuantitationModule.getSampleQuantitationCorrectionStatus(sampleNodeNo);
		final LipidQuantitationDialog lipidQuantitationDialog = new LipidQuantitationDialog(itsTopFrame, isCorrectionPreformedOnAllChilds);
		// A return value of 0 is the confirm choice. Any other value leaves the data untouched.
		if (lipidQuantitationDialog.showDlg() == 0) {
			final SLProgressBarDlg slProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("QUANTITATION_LBL"), MenuBundle.getValue("PRGBAR_PERFORM_LIPID_QUANTITATION_MSG"));		
			final Runnable thread = new Runnable() {
				@Override
				public void run() {
					itsLipidQuantitationModule.updateInternalStandardAmountBeforeQuantitation(sampleNodeNo);
					// The selection is only written to the database when the panel reports pending
					// selection or unselection changes. Its lists are then reset, so a later run
					// does not write them again.
					if (lipidQuantitationSampleSearchResultsPanel.getUnSelectedSNoList().size() > 0 || lipidQuantitationSampleSearchResultsPanel.getUpdatedSelectedSnoList().size() > 0) {
						itsLipidQuantitationModule.updateSelectedSnoListOfLipidQuantitationSampleSearchResults(sampleNodeNo, lipidQuantitationSampleSearchResultsPanel.getSelectedSNOList());
						lipidQuantitationSampleSearchResultsPanel.resetSNoList();						
					}
					// The order matters. Unmarked standard info is deleted first, then every
					// standard is cleared to not in use, and only then are the marked ones set as
					// used. Quantitation runs on that state.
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
			// The work runs off the dialog's thread. The worker itself disposes the progress
			// dialog when it finishes, which is what lets showSLProgressBarDlg return.
			final Thread loadingDataThread = new Thread(thread);
			loadingDataThread.start() ;
			slProgressBarDlg.showSLProgressBarDlg();
			// This runs after showSLProgressBarDlg returns. If that call blocks, the stop/close
			// button is disabled only once the work is done.
			slProgressBarDlg.disableStopOrCloseButton();		
		}
	}
	
	/**
	 * This writes the current selection for the selected node, then redisplays the results unless
	 * show-all is the active view. At least one row must be selected.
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
					// The node is looked up inside the worker, so the tree selection must not
					// change while it runs.
					itsLipidQuantitationModule.updateLipidQuantitationSearchResults((((LipidQuantitationTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getLipidQuantitationNodeNumber()), selectedSNoList);
					lipidQuantitationSearchResultsPanel.setIsToUpdateSNoSelection(false);
					String selectedRadioButtonName = lipidQuantitationSearchResultsPanel.getSelectedRadioButtonName();
					// This compares by reference, not with equals. It only skips the refresh when
					// getSelectedRadioButtonName returns the same String instance as the bundle.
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
	 * This reloads the sample table from the module for the selected node and the panel's current
	 * radio, selection and scan options. It then selects the first row and resets the header sort
	 * marker.
	 */
	private void updateLipidQuantitationSampleSearchResultsPanel(){
		LipidQuantitationSampleSearchResultsPanel lipidQuantitationSampleSearchResultsPanel = TopFrame.ACTIVE_FRAME.getLipidQuantitationSampleSearchResultsPanel();		
		Vector<Vector> updatedDataVector = itsLipidQuantitationModule.getLipidQuantitationScanAlignmentResults(((LipidQuantitationSampleTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getLipidQuantitationNodeNumber(), lipidQuantitationSampleSearchResultsPanel.getSelectedRadioButtonName(), true, lipidQuantitationSampleSearchResultsPanel.getSelectedSNOList(), lipidQuantitationSampleSearchResultsPanel.getSelectedResponceAcrossMultipleScansOption());

		LipidQuantitationSampleSearchResultsModel lipidQuantitationSampleSearchResultsModel = (LipidQuantitationSampleSearchResultsModel)lipidQuantitationSampleSearchResultsPanel.getTableModel();
		lipidQuantitationSampleSearchResultsModel.setColumnIdentifiers(TopFrame.ACTIVE_FRAME.getLipidQuantitationSampleSearchResultsColNameVector());
		// The old rows are cleared before the new vector is set, so nothing from the previous data
		// stays in the model.
		lipidQuantitationSampleSearchResultsModel.getDataVector().removeAllElements();
		lipidQuantitationSampleSearchResultsModel.setDataVector(updatedDataVector);
		lipidQuantitationSampleSearchResultsPanel.setModel(lipidQuantitationSampleSearchResultsModel);
		lipidQuantitationSampleSearchResultsModel.fireTableDataChanged();
		lipidQuantitationSampleSearchResultsPanel.repaint();
		// An empty result enables the radio buttons again.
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
		// Passing -1 clears the sorted column mark, since the rows arrive in module order.
		renderer.setAndResetSelectedColumn(-1);
	}
	
	public void showAlignedOrAllExperimentSearchResults(String theTextOfSelectedRadioButton) {
		final SLProgressBarDlg slProgressBarDlg = new SLProgressBarDlg (itsTopFrame, MenuBundle.getValue("PRGBAR_SHOWING_UNIQUE_ALL_RESULTS_TITLE"), MSGBundle.getValue("SHOWING_UNIQUE_ALL_RESULTS"));
		final ShowAllOrSelectedSampleSearchResultsProgressBarClass showAllOrSelectedSampleSearchResultsProgressBarClass = new ShowAllOrSelectedSampleSearchResultsProgressBarClass(slProgressBarDlg, theTextOfSelectedRadioButton);
		final Thread processThread = new Thread(showAllOrSelectedSampleSearchResultsProgressBarClass);
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SHOWING_UNIQUE_ALL_RESULTS"));
		slProgressBarDlg.getTimer().start();
		processThread.start();
		slProgressBarDlg.showSLProgressBarDlg();
		// Option 2 is the progress dialog's stop choice. It is read after showSLProgressBarDlg
		// returns, so the dialog is expected to block until it is closed or stopped. Thread.stop
		// may end the worker anywhere, with the table model half replaced.
		if (slProgressBarDlg.getOption() == 2) { // if the user selects the stop option 
			processThread.stop();
		}
	}
	
	/**
	 * This worker rebuilds the experiment table for either show-all or the aligned view. It reads
	 * the selected tree node, so that node must be an experiment node while it runs.
	 */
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
		
		private void execute() {
			slProgressBarDlg.setMessage(MSGBundle.getValue("SHOWING_UNIQUE_ALL_RESULTS"));
			boolean isShowAllSelected = textOnRadioButton.equals(MenuBundle.getValue("SHOW_ALL_LBL"));
			String aProjectAlignedScanFilePath = null;
			// The aligned view needs the stored alignment file path of the selected experiment.
			// Show-all passes null here, and the module takes isShowAllSelected to tell the two
			// apart.
			if(!isShowAllSelected) {
				String fileSeprarator = System.getProperty("file.separator");
				// The path is database folder / profile details folder / lipid quantitation
				// profile folder / experiment node name / alignment file. The file holds a
				// serialized String, which is the aligned scan file path.
				String filePath = itsTopFrame.getProjectManager().getProjectInfo().getDatabasePath() + fileSeprarator + FileBundle.getValue("PROFILE_DETAILS_FOLDER") + fileSeprarator + FileBundle.getValue("LIPID_QUANTITATION_PROFILE_DETAILS_FOLDER") + fileSeprarator + ((LipidQuantitationExperimentTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).toString() + fileSeprarator + FileBundle.getValue("LIPID_QUANTITATION_EXPERIMENT_ALIGNMENT_FILE");
				aProjectAlignedScanFilePath = (String)Utility.readObjectFromFile(filePath);
			}
			LipidQuantitationExperimentSearchResultsPanel lipidQuantitationExperimentSearchResultsPanel = TopFrame.ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel();
			int selectedNodeNo = ((LipidQuantitationExperimentTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getLipidQuantitationNodeNumber();
			// Twenty is passed to the profile module as a fixed argument. The returned map gives
			// profile names for the selected node's children.
			Map profileNoProfileNameMap = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoProfileNameMap(selectedNodeNo, 20);
			Vector<Vector> updatedDataVector = itsLipidQuantitationModule.getLipidQuantitationSampleAlignmentResults(selectedNodeNo, profileNoProfileNameMap, isShowAllSelected, aProjectAlignedScanFilePath, false, lipidQuantitationExperimentSearchResultsPanel.getSelectedSNOList());
			LipidQuantitationExperimentSearchResultsModel lipidQuantitationExperimentSearchResultsModel = (LipidQuantitationExperimentSearchResultsModel)lipidQuantitationExperimentSearchResultsPanel.getTableModel();
			lipidQuantitationExperimentSearchResultsModel.getDataVector().removeAllElements();
			// The column holding the lipid number depends on which column set is installed below.
			// It must change with those column name vectors.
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
				// The lipid number sits in column 11 of the show-all layout and in column 2 of the
				// aligned layout. The cast to Integer assumes the module puts an Integer in that
				// cell of row 0.
				TopFrame.ACTIVE_FRAME.setSelectedLipidNo((Integer)lipidQuantitationExperimentSearchResultsModel.getValueAt(0, lipidNoCol));
			} else {
				((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
			}
		
			// On stop, the table has already been refilled above. Only the timer, the status label
			// and the select/unselect buttons are left as they were.
			if (slProgressBarDlg.getOption() == 2) // return if the user selects the stop option 
				return;
			slProgressBarDlg.setStopTimer(true);
			itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			// The select/unselect buttons are enabled only for the aligned view with at least one
			// row.
			if (textOnRadioButton.equals(MenuBundle.getValue("SHOW_ALIGNED_LBL")) && lipidQuantitationExperimentSearchResultsPanel.getTable().getRowCount() != 0) {
				lipidQuantitationExperimentSearchResultsPanel.setSelUnselBtnEnable(true);
			} else {
				lipidQuantitationExperimentSearchResultsPanel.setSelUnselBtnEnable(false);
			}
			// The map reference is cleared so the rows built from it are the only thing kept.
			profileNoProfileNameMap = null;
		}
	}
	
	/**
	 * This writes the experiment panel's current row selection for the selected experiment node.
	 * At least one row must be selected.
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
	 * This runs experiment quantitation on the selected experiment node, after the user confirms
	 * the response type in the dialog.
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
					// The stored selection is refreshed only when the panel flags it as changed.
					// The flag is then cleared so the next run does not write it again.
					if(lipidQuantitationExperimentSearchResultsPanel.isToUpdateSNoSelection()) {
						itsLipidQuantitationModule.updateSelectedSnoListOfLipidQuantitationExperimentSearchResults(experimentNodeNo, selectedSNoList);
						lipidQuantitationExperimentSearchResultsPanel.setIsToUpdateSNoSelection(false);						
					}
					itsLipidQuantitationModule.deleteAllUnmarkInternalStandardInfo(experimentNodeNo);
					itsLipidQuantitationModule.setAllInternalStandardAsNotInUse(experimentNodeNo);
					// The experiment level passes an empty second list, so only the marked-IS /
					// unmarked-lipid serial numbers are flagged as used.
					itsLipidQuantitationModule.setInternalStandardAsUsedForSampleAndExperimentSearchResultPanel(experimentNodeNo, itsLipidQuantitationModule.getSnoListForMarkedISUnMarkedLipidForExperiment(experimentNodeNo), new ArrayList<Integer>());
					itsLipidQuantitationModule.performExperimentQuantitationAndSaveResults(experimentNodeNo, lipidQuantitationDialog.getSelectedResponseType());
					// The whole frame model is refreshed here rather than one panel.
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
	
}
