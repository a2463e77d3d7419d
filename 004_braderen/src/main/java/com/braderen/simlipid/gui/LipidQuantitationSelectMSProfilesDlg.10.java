package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.StringField;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class LipidQuantitationSelectMSProfilesDlg extends PAbstractDlg{
	
	private JCheckBox itsPrecursorMZAsTargetMassCheckBox;
	private TopFrame itsTopFrame;
	private JTable itsSelectedProfileTable;
	private StringField itsExperimentNameTextField;
	private int itsSelectedRowCountForProcessing = 0;
	private DoubleField itsTargetMassDoubleField;
	private boolean isUpdateButtonClicked = false;
	private JRadioButton showAllTargetMassesRBtn;
	private JTable showUniqueTargetMassesProfileTable;
	private Map showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap = null;
	private Map showAllTargetMassTableUniqueTargetMassesAndPolarityGnoMap = null;
	
	/**
	 * Restores the target mass field and the precursor-m/z check box when the user switches back
	 * from full scan to another scan type, so values typed earlier are not lost.
	 */
	private class ScanTypeRadioButtonItemListener implements ItemListener{

		private boolean isPrecursorMZAsTargetMassCheckBoxChecked = false;
		private String targetMass = "";
		
		@Override
		public void itemStateChanged(ItemEvent itemEvent){
			
			JRadioButton aRadioButton = (JRadioButton) itemEvent.getSource();
			if (MenuBundle.getValue("FULL_SCAN").equals(aRadioButton.getText())) {
				itsTargetMassDoubleField.setEnabled(false);
				// Saves the typed mass before clearing the field. It is written back only when
				// another radio button fires this listener.
				targetMass = itsTargetMassDoubleField.getText();
				itsTargetMassDoubleField.setText("");
				// Remembers the check box state so it can be ticked again once a non-full-scan
				// type is chosen.
				isPrecursorMZAsTargetMassCheckBoxChecked = itsPrecursorMZAsTargetMassCheckBox.isSelected();
				itsPrecursorMZAsTargetMassCheckBox.setSelected(false);
				itsPrecursorMZAsTargetMassCheckBox.setEnabled(false);
			}else {
				itsTargetMassDoubleField.setEnabled(true);
				itsTargetMassDoubleField.setText(targetMass);
				itsPrecursorMZAsTargetMassCheckBox.setEnabled(true);
				// The check box is only re-ticked, never cleared here, because the full-scan
				// branch has already cleared it.
				if (isPrecursorMZAsTargetMassCheckBoxChecked){
					itsPrecursorMZAsTargetMassCheckBox.setSelected(true);
				}
			}
		}
	}
	
	/**
	 * Renders the detailed-info button in column 6 and the search-parameters button in column 7.
	 * Any other column gets null, so this renderer must only be installed on those two columns.
	 */
	private class ButtonRenderer extends JButton implements TableCellRenderer {
		
		private int TARGET_FRAGMENT_COL = 6;

		private int SEARCH_PARAMETERS_COL = 7;
		
		private String detailedInfo = MenuBundle.getValue("DETAILED_INFO");
		private String searchParameters = MenuBundle.getValue("SEARCH_PARAMETERS");
		
		public ButtonRenderer() {
			setOpaque(true);
		}

		@Override
		public Component getTableCellRendererComponent(JTable theTable, Object theValue,
				boolean isSelected, boolean isHasFocus, int theRow, int theColumn){
			Component aCell = null;
			if(theColumn==TARGET_FRAGMENT_COL){
				aCell = new JButton(detailedInfo);
			}else if(theColumn==SEARCH_PARAMETERS_COL){
				aCell = new JButton(searchParameters);
			}
			// Both buttons stay disabled until the update button has been clicked.
			if(!isUpdateButtonClicked&&aCell!=null){
				aCell.setEnabled(false);
			}
			return aCell;
		}
	}
	
	private class DetailedInfoButtonListener extends DefaultCellEditor {

		private JComponent itsComponent = null;
		private int itsRow, itsColumn;
		private JTable itsTable = null;
		private JButton itsFragmentButton = new JButton(MenuBundle.getValue("DETAILED_INFO"));
		
		private LipidQuantitationDetailedInfoDlg itsLipidQuantitationDetailedInfoDlg;
		private int itsOption;
		
		public DetailedInfoButtonListener() {
			super(new JCheckBox());
			// The enabled state is fixed when the editor is built, so an editor created before the
			// update click keeps its button disabled.
			if(!isUpdateButtonClicked){
				itsFragmentButton.setEnabled(false);
			}
			itsFragmentButton.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent event) {
					editCell();
					// itsOption keeps its value from the last dialog that was shown. If editCell
					// returns early, the previous result is used here.
					if (itsOption==JOptionPane.OK_OPTION) {
						itsFragmentButton.setText(MenuBundle.getValue("DETAILED_INFO"));
					}
				}
			});
		}
		
		@Override
		public Component getTableCellEditorComponent(JTable theTable,
				Object theValue, boolean isSelected, int theRow, int theColumn) {

			itsRow = theRow;
			itsColumn = theColumn;
			itsTable = theTable;
			itsComponent = itsFragmentButton;
			return itsComponent;
		}

		public boolean stopCellEditing() {

			super.stopCellEditing();
			return true;
		}
		
		/**
		 * Opens the detailed-info dialog for the replicate group of the selected row. On OK it
		 * stores the chosen fragments, and it can go on to open the search-parameters dialog and
		 * tick the affected rows.
		 */
		private void editCell() {

			boolean isShowAllRBtncheckedL = showAllTargetMassesRBtn.isSelected();
			int selectedRowNumberL = -1;
			int replicateGroupNoL = -1;
			// Column 11 of both tables holds the replicate group number as an Integer.
			int replicateGroupNoColIndexL = 11;
			List associatedGNoListL = null;
			Map polarityGnoListMapL = null;
			
			if(isShowAllRBtncheckedL){
				selectedRowNumberL = itsSelectedProfileTable.getSelectedRow();
				// Needs a selected row. getSelectedRow returns -1 when nothing is selected, and
				// that index is passed straight to getValueAt.
				replicateGroupNoL = (Integer)itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL, replicateGroupNoColIndexL);
			}else{
				selectedRowNumberL = showUniqueTargetMassesProfileTable.getSelectedRow();
				replicateGroupNoL = (Integer)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, replicateGroupNoColIndexL);
			}
			
			int selectColIndexL = 0;
			int detiledInfoFullScanStatusL = 3;
			String experimentNameL = itsExperimentNameTextField.getText().trim();
			
			LipidQuantitationSearchParameters lipidQuantitationLipidSearchParametersL =
				itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
				.getMSDataSearchParameters(replicateGroupNoL, experimentNameL);
			
			// Without stored parameters, status 2 is set on fresh defaults, so the dialog below
			// reports that no detailed info exists.
			if(lipidQuantitationLipidSearchParametersL==null){
				lipidQuantitationLipidSearchParametersL = new LipidQuantitationSearchParameters();
				lipidQuantitationLipidSearchParametersL.setDatabaseNamesString(getDatabaseNames());
				lipidQuantitationLipidSearchParametersL.setDetailedInfoStatus(2);
			}
			
			if(lipidQuantitationLipidSearchParametersL.getDetailedInfoStatus()==2){
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("DETAILED_INFO_NOT_FOUND"),
						PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			}else if(lipidQuantitationLipidSearchParametersL.getDetailedInfoStatus()==detiledInfoFullScanStatusL){
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("FULL_SCAN_SELECTED"),
						PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			}else{
				String scanTypeL = MenuBundle.getValue("PIS_NLS");
				
				if(isShowAllRBtncheckedL){
					// The target mass in column 3 is stored as a String and parsed to a Double
					// key. The polarity in column 4 then selects the list of group numbers for
					// that mass and polarity.
					polarityGnoListMapL= (Map)showAllTargetMassTableUniqueTargetMassesAndPolarityGnoMap.
					get(Double.parseDouble((String)itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL, 3)));
					associatedGNoListL = (List)polarityGnoListMapL.get((String)itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL, 4));
				}else{
					polarityGnoListMapL= (Map)showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap.
					get(Double.parseDouble((String)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, 3)));					
					associatedGNoListL = (List)polarityGnoListMapL.get((String)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, 4));
				}
				// Takes the current group out of the shared list so that only the other groups
				// count as associated. The same list object stays in the map, so the group must be
				// added back at the end of this branch.
				associatedGNoListL.remove(Integer.valueOf(replicateGroupNoL));
				
				itsLipidQuantitationDetailedInfoDlg = new LipidQuantitationDetailedInfoDlg(
						itsTopFrame, replicateGroupNoL, experimentNameL,lipidQuantitationLipidSearchParametersL, associatedGNoListL);
				itsOption=itsLipidQuantitationDetailedInfoDlg.showDlg();
				if (itsOption==JOptionPane.OK_OPTION) {
					lipidQuantitationLipidSearchParametersL = itsLipidQuantitationDetailedInfoDlg.getLipidQuantitationLipidSearchParameters();							
					itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
					.getSelectedFragmentsAndUpdateMSDataSearchParameters(
							replicateGroupNoL, experimentNameL, lipidQuantitationLipidSearchParametersL, true);

					// Copies the selection to the other groups only when there are some. An empty
					// list after the removal means this mass and polarity has no other group.
					if(lipidQuantitationLipidSearchParametersL.getIsSelectionApplyOnAllSamples() && associatedGNoListL.size()>0){
						itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
						.addLipidSearchParametersForAssociatedGroups(associatedGNoListL, experimentNameL, lipidQuantitationLipidSearchParametersL);
					}
					
					if(itsLipidQuantitationDetailedInfoDlg.isToOpenSearchDialog()){
						
						LipidParamXMLParser lipidParamXmlParserL = new LipidParamXMLParser();
						lipidParamXmlParserL
								.executeParser(System.getProperty("user.dir")
										+ System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER")
										+ System.getProperty("file.separator")
										+ FileBundle.getValue("LIPID_PARAMS_FILE"));

						// Reloads the parameters after the update above, so the search dialog
						// starts from the stored state.
						lipidQuantitationLipidSearchParametersL =  itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
						.getMSDataSearchParameters(replicateGroupNoL, experimentNameL);
							
						LipidQuantitationMSDataSearchParametersDlg lipidQuantitationMsDataSearchParametersDlgL = 
							new LipidQuantitationMSDataSearchParametersDlg(
									itsTopFrame, lipidParamXmlParserL, scanTypeL, lipidQuantitationLipidSearchParametersL, true, 1, -1,
									replicateGroupNoL, experimentNameL);
							
						if(lipidQuantitationMsDataSearchParametersDlgL.showDlg()==JOptionPane.OK_OPTION){
							
							lipidQuantitationLipidSearchParametersL = lipidQuantitationMsDataSearchParametersDlgL.getLipidQuantitationLipidSearchParameters();			
							itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
							.addMSDataSearchParameters(replicateGroupNoL, experimentNameL, lipidQuantitationLipidSearchParametersL);

							if(isShowAllRBtncheckedL){
								if(!lipidQuantitationMsDataSearchParametersDlgL.isApplySelectionForThisTargetMassToAllSamplesCheckBoxChecked()){
									
									// The count is raised only for rows that were not already
									// ticked, so it keeps matching the number of selected rows.
									if (!(Boolean)itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL, selectColIndexL)) {
										itsSelectedProfileTable.getModel().setValueAt(true, selectedRowNumberL, selectColIndexL);
										itsSelectedRowCountForProcessing++;
									}
									// Rows of one replicate group sit next to each other, so the
									// scan goes outward from the selected row in both directions
									// and stops at the first row of another group.
									int rowIndexL = selectedRowNumberL;
									int totalRowCountL = itsSelectedProfileTable.getModel().getRowCount();
									
									// The post-decrement checks the old index and then steps down.
									// For a selected row 5 the body sees rows 4 down to 0.
									while(rowIndexL-->0&&(((Integer)itsSelectedProfileTable.getModel().getValueAt(rowIndexL, replicateGroupNoColIndexL))==
										replicateGroupNoL)){
										
										if(!(Boolean)itsSelectedProfileTable.getModel().getValueAt(rowIndexL, selectColIndexL)){
											itsSelectedProfileTable.getModel().setValueAt(true, rowIndexL, selectColIndexL);
											itsSelectedRowCountForProcessing++;
										}
									}
									
									rowIndexL = selectedRowNumberL;
									// The pre-increment skips the selected row, which was handled
									// above, and stops at the row count.
									while((++rowIndexL<totalRowCountL)&&(((Integer)itsSelectedProfileTable.getModel().getValueAt(rowIndexL, replicateGroupNoColIndexL))==
										replicateGroupNoL)){
										
										if(!(Boolean)itsSelectedProfileTable.getModel().getValueAt(rowIndexL, selectColIndexL)){
											itsSelectedProfileTable.getModel().setValueAt(true, rowIndexL, selectColIndexL);
											itsSelectedRowCountForProcessing++;
										}
									}
								}
							}else{
								// In unique-mass view only the selected row is ticked, and the
								// processing count is not changed.
								showUniqueTargetMassesProfileTable.getModel().setValueAt(true, selectedRowNumberL, selectColIndexL);
							}

							boolean isFattyAcylsSelectionChangeL = false;
							
							// Fragment selection is narrowed only when the detailed-info status is
							// 1. Each non-empty list of unchecked entries marks fragments and then
							// refreshes the stored parameters.
							if(lipidQuantitationLipidSearchParametersL.getDetailedInfoStatus()==1){
								
								Map uncheckedCategoryClassSubclassMapL = lipidQuantitationMsDataSearchParametersDlgL.getUncheckedCategoryClassSubClassMap();
								if(uncheckedCategoryClassSubclassMapL!=null && !uncheckedCategoryClassSubclassMapL.isEmpty()){
									isFattyAcylsSelectionChangeL = true;
									itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
									.updateFragmentsSelectionStatusByCategoryClassSubClassName(replicateGroupNoL, experimentNameL, uncheckedCategoryClassSubclassMapL);

									itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
									.getSelectedFragmentsAndUpdateMSDataSearchParameters(replicateGroupNoL, experimentNameL, 
											lipidQuantitationLipidSearchParametersL, false);
								}

								List uncheckedFaAdductsListL = lipidQuantitationMsDataSearchParametersDlgL.getUncheckedFaAdductsList();
								if(uncheckedFaAdductsListL!=null && !uncheckedFaAdductsListL.isEmpty()){
									isFattyAcylsSelectionChangeL = true;
									itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
									.updateFragmentSelectionStatusByAdducts(replicateGroupNoL, experimentNameL, uncheckedFaAdductsListL);

									itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
									.getSelectedFragmentsAndUpdateMSDataSearchParameters(replicateGroupNoL, experimentNameL, 
											lipidQuantitationLipidSearchParametersL, false);									
								}
							}

							if(lipidQuantitationMsDataSearchParametersDlgL.isApplySelectionForThisTargetMassToAllSamplesCheckBoxChecked() &&
									associatedGNoListL.size()>0){
								
								// Fragment selections are copied to the associated groups only
								// when the unchecked lists above changed something.
								if(isFattyAcylsSelectionChangeL){
									itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
									.updateFragmentsSelectionStatusOfAssociatedGroups(replicateGroupNoL, experimentNameL, associatedGNoListL);
								}
								
								itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
								.addLipidSearchParametersForAssociatedGroups(associatedGNoListL, experimentNameL, lipidQuantitationLipidSearchParametersL);

								// Adds the current group for a moment so it is ticked along with
								// the associated groups, then removes it again so the later
								// add-back does not leave it in the list twice.
								associatedGNoListL.add(replicateGroupNoL);
								checkOrUncheckAssociatedGroups(associatedGNoListL, true);
								associatedGNoListL.remove(Integer.valueOf(replicateGroupNoL));
							}else{
								ArrayList groupNoListL = new ArrayList();
								groupNoListL.add(replicateGroupNoL);
								checkOrUncheckAssociatedGroups(groupNoListL, true);
							}
						}
					}
				}
				// Puts back the group removed earlier, so the shared map list is whole again for
				// the next edit. This runs on every path through this branch, including Cancel.
				associatedGNoListL.add(replicateGroupNoL);
			}
		}		
	}

}
