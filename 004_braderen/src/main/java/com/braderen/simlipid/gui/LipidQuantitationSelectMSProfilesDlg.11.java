package com.braderen.simlipid.gui;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.data.PeakCorrectionParameters;
import com.braderen.toolkit300.utility.StringField;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;

/**
 * Dialog for choosing which MS profiles to process and for setting lipid search parameters per
 * replicate group. It shows either every profile row or one row per unique target mass, depending
 * on showAllTargetMassesRBtn.
 */
public class LipidQuantitationSelectMSProfilesDlg extends PAbstractDlg {
	private TopFrame itsTopFrame;
	private JTable itsSelectedProfileTable;
	private AverageProfilesParameters itsAverageProfilesParameters;
	private StringField itsExperimentNameTextField;
	private int itsSelectedRowCountForProcessing = 0;
	private boolean isUpdateButtonClicked = false;
	private PeakCorrectionParameters peakCorrectionParameters;
	private LipidQuantitationSearchParameters posIonModeLipidQuantitationLipidSearchParameters;
	private LipidQuantitationSearchParameters negIonModeLipidQuantitationLipidSearchParameters;

	private JRadioButton showAllTargetMassesRBtn;

	private JTable showUniqueTargetMassesProfileTable;

	private Map showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap = null;
	private Map showAllTargetMassTableUniqueTargetMassesAndPolarityGnoMap = null;

	/**
	 * Cell editor that shows a search-parameters button in a table cell. Each click opens the
	 * parameter dialog for the replicate group of the selected row.
	 */
	private class SearchParametersButtonListener extends DefaultCellEditor {
		
		private JComponent itsComponent = null;
		
		private int itsRow, itsColumn;
		
		private JTable itsTable = null;
		
		private JButton itsSearchButton;
			
		private int itsOption;
		
		private LipidQuantitationMSDataSearchParametersDlg lipidQuantitationMsDataSearchParametersDlg; 
		
		private LipidParamXMLParser lipidParamXmlParser = new LipidParamXMLParser();
		
		private String FILE_SEPARATOR = System.getProperty( "file.separator" );
		
		public SearchParametersButtonListener()
		{
			// DefaultCellEditor needs a component to be built. The checkbox only satisfies the
			// constructor, because getTableCellEditorComponent always returns the button.
			super(new JCheckBox());
			//Parse the lipid parameters file from the data files folder
			lipidParamXmlParser.executeParser(System.getProperty("user.dir") + FILE_SEPARATOR + MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("LIPID_PARAMS_FILE"));
		
			itsSearchButton = new JButton(MenuBundle.getValue("SEARCH_PARAMETERS"));
			
			// The flag is read once, when the editor is built. Clicking update later does not
			// enable buttons on editors that already exist.
			if(!isUpdateButtonClicked)
				itsSearchButton.setEnabled(false);

			itsSearchButton.addActionListener(new ActionListener() {
				public void actionPerformed( ActionEvent e )
				{	
					editCell();		
					// The label is reset only after the dialog closes with OK.
					if(itsOption == JOptionPane.OK_OPTION) {
						itsSearchButton.setText(MenuBundle.getValue("SEARCH_PARAMETERS"));
					}
				}
			});
			
		}
		
		
		public Component getTableCellEditorComponent(JTable theTable, Object theValue, boolean isSelected,
				int theRow,
				int theColumn ) {
			itsRow = theRow;
			itsColumn = theColumn;		
			itsTable = theTable;
			itsComponent = itsSearchButton;
			
			return itsComponent;
		}
		
		public boolean stopCellEditing()
		{
			super.stopCellEditing();	
			
			// Editing is always reported as stopped, whatever the superclass returns.
			return true;			
		}
		
		/**
		 * Opens the search parameter dialog for the selected row. On OK it stores the result for
		 * the replicate group and experiment, and it ticks the affected rows and groups.
		 */
		private void editCell(){
		
			boolean isShowAllRBtncheckedL = showAllTargetMassesRBtn.isSelected();
	
			int selectedRowNumberL = -1;
			int replicateGroupNoL = -1;
			int selectColIndexL = 0;
			int replicateGroupNoColIndexL = 11;
			
			String scanTypeL = "";
			
			List associatedGNoListL = null;
			Map polarityGnoListMapL = null;
			
			if(isShowAllRBtncheckedL) {	
				selectedRowNumberL = itsSelectedProfileTable.getSelectedRow();
				// Column 11 holds the replicate group number as an Integer, and column 2 holds the
				// scan type. This path uses the selected row, so a row must be selected when the
				// button is pressed.
				replicateGroupNoL = (Integer)itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL, replicateGroupNoColIndexL);
				scanTypeL = (String)itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL, 2);
				
				if(scanTypeL.equals(MenuBundle.getValue("PIS_NLS"))) {
					
					// The outer map is keyed by target mass as a Double parsed from the column 3
					// string. The inner map is keyed by the polarity string from column 4, and its
					// value is the list of replicate group numbers. An unparsable mass throws
					// NumberFormatException.
					polarityGnoListMapL = (Map)showAllTargetMassTableUniqueTargetMassesAndPolarityGnoMap.
					get(Double.parseDouble((String)itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL, 3)));
			
					associatedGNoListL = (List)polarityGnoListMapL.get((String)itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL, 4)); 
				}
			}else {
				selectedRowNumberL = showUniqueTargetMassesProfileTable.getSelectedRow();
				replicateGroupNoL = (Integer)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, replicateGroupNoColIndexL);
				// Every row in the unique-target-mass table is handled as PIS/NLS, so its scan
				// type column is not read.
				scanTypeL = MenuBundle.getValue("PIS_NLS");
				
				polarityGnoListMapL = (Map)showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap.
				get(Double.parseDouble((String)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, 3)));

				associatedGNoListL = (List)polarityGnoListMapL.get((String)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, 4));
			}
			
			String experimentNameL = itsExperimentNameTextField.getText().trim();
			
			LipidQuantitationSearchParameters lipidQuantitationLipidSearchParametersL =  
				itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getMSDataSearchParameters(replicateGroupNoL, experimentNameL);

			// With no stored parameters for this group and experiment, defaults are copied from
			// the ion-mode parameters. Any polarity other than the POSITIVE label falls to the
			// negative-mode set.
			if(lipidQuantitationLipidSearchParametersL == null){
				//Set polarity, categoryClassSubclassNamesCheckBoxList, database names string, error range
				 lipidQuantitationLipidSearchParametersL = new LipidQuantitationSearchParameters();
				 
				 String polarityL = "";
				 
				if(isShowAllRBtncheckedL) {
					polarityL = (String)itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL, 4);
				}else {
					polarityL = (String)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, 4);
				}
				
				lipidQuantitationLipidSearchParametersL.setPolarity(polarityL);
				// Fresh defaults get status 2. The fragment-status updates below run only when the
				// edited parameters come back with status 1.
				lipidQuantitationLipidSearchParametersL.setDetailedInfoStatus(2);
				
				//Set category class subclass names
				if(polarityL.equals(MenuBundle.getValue("POSITIVE"))){
					lipidQuantitationLipidSearchParametersL.
						setCategoryClassSubClassNameMap(posIonModeLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap());
					
					lipidQuantitationLipidSearchParametersL.setErrorTolerance(posIonModeLipidQuantitationLipidSearchParameters.getErrorTolerance());
					lipidQuantitationLipidSearchParametersL.setErrorToleranceUnit(posIonModeLipidQuantitationLipidSearchParameters.getErrorToleranceUnit());
					lipidQuantitationLipidSearchParametersL.setChargeStateList(posIonModeLipidQuantitationLipidSearchParameters.getChargeStateList());
					lipidQuantitationLipidSearchParametersL.setAdductList(posIonModeLipidQuantitationLipidSearchParameters.getAdductList());
				}
				else{
					lipidQuantitationLipidSearchParametersL.
						setCategoryClassSubClassNameMap(negIonModeLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap());
					
					lipidQuantitationLipidSearchParametersL.setErrorTolerance(negIonModeLipidQuantitationLipidSearchParameters.getErrorTolerance());
					lipidQuantitationLipidSearchParametersL.setErrorToleranceUnit(negIonModeLipidQuantitationLipidSearchParameters.getErrorToleranceUnit());
					lipidQuantitationLipidSearchParametersL.setChargeStateList(negIonModeLipidQuantitationLipidSearchParameters.getChargeStateList());
					lipidQuantitationLipidSearchParametersL.setAdductList(negIonModeLipidQuantitationLipidSearchParameters.getAdductList());
				}
				
				//Set database names String
				lipidQuantitationLipidSearchParametersL.setDatabaseNamesString(getDatabaseNames());
			}
	
			lipidQuantitationMsDataSearchParametersDlg = new LipidQuantitationMSDataSearchParametersDlg(itsTopFrame, lipidParamXmlParser, scanTypeL, 
					lipidQuantitationLipidSearchParametersL, true, 1, -1, replicateGroupNoL, experimentNameL);
							
			itsOption = lipidQuantitationMsDataSearchParametersDlg.showDlg();

			if(itsOption == JOptionPane.OK_OPTION){
				lipidQuantitationLipidSearchParametersL = lipidQuantitationMsDataSearchParametersDlg. getLipidQuantitationLipidSearchParameters();
				itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
				addMSDataSearchParameters(replicateGroupNoL, experimentNameL, lipidQuantitationLipidSearchParametersL);
				
				if(isShowAllRBtncheckedL && !lipidQuantitationMsDataSearchParametersDlg.isApplySelectionForThisTargetMassToAllSamplesCheckBoxChecked()){
					// The counter goes up only when a row changes from unselected to selected.
					// Rows that are already ticked are never counted twice.
					if(!(Boolean)itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL, selectColIndexL)){
						itsSelectedProfileTable.getModel().setValueAt(true, selectedRowNumberL, selectColIndexL); //Select row
						itsSelectedRowCountForProcessing++;
					}

					int rowIndexL = selectedRowNumberL;
					
					int totalRowCountL = itsSelectedProfileTable.getModel().getRowCount();
					
					//Select rows above the selected row having similar replicate group no
					while((--rowIndexL) >= 0){
						if(((Integer)itsSelectedProfileTable.getModel().getValueAt(rowIndexL, replicateGroupNoColIndexL)) == replicateGroupNoL){
							if(!(Boolean)itsSelectedProfileTable.getModel().getValueAt(rowIndexL, selectColIndexL)){
								itsSelectedProfileTable.getModel().setValueAt(true, rowIndexL, selectColIndexL); //Select row
								itsSelectedRowCountForProcessing++;
							}
						}else{
							break; //No further processing
						}
					}
					
					rowIndexL = selectedRowNumberL;
					//Select rows below the selected row having similar replicate group no
					while((++rowIndexL) < totalRowCountL){
						if(((Integer)itsSelectedProfileTable.getModel().getValueAt(rowIndexL, replicateGroupNoColIndexL)) == replicateGroupNoL){
							if(!(Boolean)itsSelectedProfileTable.getModel().getValueAt(rowIndexL, selectColIndexL)){
								itsSelectedProfileTable.getModel().setValueAt(true, rowIndexL, selectColIndexL); //Select row	
								itsSelectedRowCountForProcessing++;
							}
						}else{
							break; //No further processing
						}
					}

				}else if(!isShowAllRBtncheckedL) {//For the option - Show only one parameter for groups associated with one target mass
					// In unique mode only the clicked row is ticked, and the processing counter is
					// not changed.
					showUniqueTargetMassesProfileTable.getModel().setValueAt(true, selectedRowNumberL, selectColIndexL);
				}
				
				boolean isFattyAcylsSelectionChangeL = false;
				
				// A non-empty unchecked category/class/subclass map or unchecked FA adduct list
				// from the dialog clears matching fragments. The module's search parameters are
				// then refreshed from what is still selected.
				if(lipidQuantitationLipidSearchParametersL.getDetailedInfoStatus() == 1){
					//For changed category class subclass parameter, update status of fragments list 
					Map uncheckedCategoryClassSubclassMapL = lipidQuantitationMsDataSearchParametersDlg.getUncheckedCategoryClassSubClassMap();
					
					if(uncheckedCategoryClassSubclassMapL != null && !uncheckedCategoryClassSubclassMapL.isEmpty()){
						isFattyAcylsSelectionChangeL = true;
						
						itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
						updateFragmentsSelectionStatusByCategoryClassSubClassName(replicateGroupNoL, experimentNameL, uncheckedCategoryClassSubclassMapL);
						itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getSelectedFragmentsAndUpdateMSDataSearchParameters(replicateGroupNoL, experimentNameL,
								lipidQuantitationLipidSearchParametersL, false);
					}
					
					List uncheckedFaAdductsList = lipidQuantitationMsDataSearchParametersDlg.getUncheckedFaAdductsList();
					isFattyAcylsSelectionChangeL = true;
					if(uncheckedFaAdductsList != null && !uncheckedFaAdductsList.isEmpty()){
						itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
							updateFragmentSelectionStatusByAdducts(replicateGroupNoL, experimentNameL, uncheckedFaAdductsList);
						itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
							getSelectedFragmentsAndUpdateMSDataSearchParameters(replicateGroupNoL, experimentNameL, lipidQuantitationLipidSearchParametersL, false);
					}
			
				}
		
				// This branch needs the PIS/NLS scan type. In show-all mode associatedGNoListL is
				// only filled for PIS/NLS rows, so the scan type test must stay first for the
				// short-circuit to skip a null list. A size above 1 means other replicate groups
				// share this target mass and polarity.
				if(scanTypeL.equals(MenuBundle.getValue("PIS_NLS")) && lipidQuantitationMsDataSearchParametersDlg.isApplySelectionForThisTargetMassToAllSamplesCheckBoxChecked()
						&& associatedGNoListL.size() > 1){
					
					// The shared list is taken from the polarity map and changed in place. The
					// current group is removed so only the other groups are given its parameters.
					// It is added back before the check step, so it ends up at the end of the list
					// stored in the map.
					associatedGNoListL.remove((Integer)replicateGroupNoL); //remove replicate group no for which parameters processed
					if(isFattyAcylsSelectionChangeL) {
						itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
						updateFragmentsSelectionStatusOfAssociatedGroups(replicateGroupNoL, experimentNameL, associatedGNoListL);
					}
					
					itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
						addLipidSearchParametersForAssociatedGroups(associatedGNoListL, experimentNameL, lipidQuantitationLipidSearchParametersL);
	
					associatedGNoListL.add((Integer)replicateGroupNoL); //add replicate group no for which parameters processed
	
					//check group nos in associated groups list
					checkOrUncheckAssociatedGroups(associatedGNoListL, true);
				}else{
					// Without apply-to-all, only the current group is checked.
					List groupNoListL = new ArrayList();
					groupNoListL.add((Integer)replicateGroupNoL);
					//check group
					checkOrUncheckAssociatedGroups(groupNoListL, true);
				}
			}
		}
	}
	
	/**
	 * Set columns width 
	 */
	private void setColumnsWidth() {

		itsSelectedProfileTable.getColumnModel().getColumn(0).setPreferredWidth(80);
		itsSelectedProfileTable.getColumnModel().getColumn(1).setPreferredWidth(80);
		itsSelectedProfileTable.getColumnModel().getColumn(2).setPreferredWidth(55);
		itsSelectedProfileTable.getColumnModel().getColumn(3).setPreferredWidth(80);
		itsSelectedProfileTable.getColumnModel().getColumn(4).setPreferredWidth(54);
		itsSelectedProfileTable.getColumnModel().getColumn(9).setPreferredWidth(80);
		itsSelectedProfileTable.getColumnModel().getColumn(5).setPreferredWidth(73);
		itsSelectedProfileTable.getColumnModel().getColumn(6).setPreferredWidth(120);
		itsSelectedProfileTable.getColumnModel().getColumn(7).setPreferredWidth(155);
		itsSelectedProfileTable.getColumnModel().getColumn(0).setPreferredWidth(42);

	}
	
	
	/**
	 * Set columns width for unique target massses profiles table
	 */
	private void setUniqueTargetMassesTableColumnsWidth() {

		showUniqueTargetMassesProfileTable.getColumnModel().getColumn(0).setPreferredWidth(80);
		showUniqueTargetMassesProfileTable.getColumnModel().getColumn(1).setPreferredWidth(80);
		showUniqueTargetMassesProfileTable.getColumnModel().getColumn(2).setPreferredWidth(55);
		showUniqueTargetMassesProfileTable.getColumnModel().getColumn(3).setPreferredWidth(80);
		showUniqueTargetMassesProfileTable.getColumnModel().getColumn(4).setPreferredWidth(54);
		showUniqueTargetMassesProfileTable.getColumnModel().getColumn(9).setPreferredWidth(80);
		showUniqueTargetMassesProfileTable.getColumnModel().getColumn(5).setPreferredWidth(73);
		showUniqueTargetMassesProfileTable.getColumnModel().getColumn(6).setPreferredWidth(120);
		showUniqueTargetMassesProfileTable.getColumnModel().getColumn(7).setPreferredWidth(155);
		showUniqueTargetMassesProfileTable.getColumnModel().getColumn(0).setPreferredWidth(42);
	}

	/**
	 * @return Array list containing array of scans profile group wise
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<Vector> getTableDataVector(){
		
		ArrayList<Vector> aReplicatesList = new ArrayList<Vector>();
		
		int i = 0;
		int aOldReplicateGroupNo = 0;
		int aReplicateColIndex = 11;
		int aSelectColIndex = 0;
		
		// The table model must be a PDefaultTableModel, or this cast fails. Each element of the
		// data vector is one row as a Vector.
		Vector aScantableDataVector = ((PDefaultTableModel)(itsSelectedProfileTable.getModel())).getDataVector();
		Vector aDataVector = new Vector();
		int listSizeL = aScantableDataVector.size();
		
		for(i = 0; i < listSizeL; i++){
			Vector aTempVector = (Vector)aScantableDataVector.get(i);
			
			if((((Boolean)aTempVector.get(aSelectColIndex)).booleanValue())){ //If row is selected for processing
			
				// Joining with an empty string accepts the cell as either an Integer or a String.
				// A value that is not numeric throws NumberFormatException.
				int aReplicateGroupNo = Integer.parseInt(aTempVector.get(aReplicateColIndex)+"");
	
				if(i != 0){
					if(aOldReplicateGroupNo == aReplicateGroupNo)
						aDataVector.add(aTempVector);
					else{
						// The size check skips the empty vector that exists before the first
						// selected row is added.
						if(aDataVector.size() > 0)
							aReplicatesList.add(aDataVector);
						aOldReplicateGroupNo = aReplicateGroupNo;
						aDataVector = new Vector(); //New Vector
						aDataVector.add(aTempVector);
					}
				}
				else{
					aOldReplicateGroupNo = aReplicateGroupNo;
					aDataVector.add((Vector)aTempVector);
				}
			}
		}
	
		// The last run is never closed inside the loop, so it is added here.
		if(aDataVector.size() > 0)
			aReplicatesList.add(aDataVector);
		
		aScantableDataVector = null;
		Vector aTempVector = null;
		aDataVector = null;
	
		return aReplicatesList;
	}
	
	/**
	 * @return AverageProfilesParameters
	 */
	
	public AverageProfilesParameters getAverageProfilesParameters() {
		return itsAverageProfilesParameters;
	}
	
	public PeakCorrectionParameters getPeakCorrectionAndAlignmentSettingsParameters() {
		return peakCorrectionParameters;
	}
	
}
