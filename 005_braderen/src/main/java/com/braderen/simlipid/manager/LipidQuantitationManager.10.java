package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportLipidQuantitationSampleSearchResultsParam;
import com.braderen.simlipid.data.InternalStandardData;
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.database.LipidQuantitationModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.ExportLipidQuantitationExperimentSearchResultsDlg;
import com.braderen.simlipid.gui.ExportLipidQuantitationSampleSearchResultsDlg;
import com.braderen.simlipid.gui.LipidQuantitationInternalStandardDlg;
import com.braderen.simlipid.gui.LipidQuantitationSpecifySearchParametersDlg;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JTable;

public class LipidQuantitationManager extends AbstractManager implements Runnable{
	
	private TopFrame   							itsTopFrame;
	/** The its lipid quantitation module. */
	private LipidQuantitationModule  itsLipidQuantitationModule;
	private final String 						FILE_SEPARATOR	    	= System.getProperty("file.separator");
	private final String 						USER_DIR               	= System.getProperty("user.dir"); 

	
	/**
	 * Mark unmark edit experiment search result internal standard.
	 */
	public void markUnmarkEditExperimentSearchResultInternalStandard(){
		int groupNo = 0;
		int    db 										= 3;
		int     selectionCol 							= 5;
		int   serialNoCol 								= 6;
		int defaultSerialNo 							= -1;
		LipidQuantitationExperimentTreeNode experimentTreeNode = null;
		JTable experimentSearchResultTable = TopFrame.ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel().getTable();
		experimentTreeNode     = (LipidQuantitationExperimentTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
		int experimentTreeNodeNo = experimentTreeNode.getLipidQuantitationNodeNumber();
		int selRowNo = experimentSearchResultTable.getSelectedRow();
		Integer.parseInt(experimentSearchResultTable.getModel().getValueAt(selRowNo,0).toString());
		int selection = Integer.parseInt(experimentSearchResultTable.getModel().getValueAt(selRowNo, selectionCol).toString());
		List lipidAbbrMarkedAsInternalStandardInExperimentSearchList = itsLipidQuantitationModule.getLipidAbbrMarkedAsInternalStandardInExperimentSearchList();
		String abbr = (String) experimentSearchResultTable.getModel().getValueAt(selRowNo, 3);
		// A selection value equal to db (3) means the row already carries an internal standard, so
		// the dialog opens in edit mode; any other value opens it in add mode.
		if(selection==db){

			// The serial number column is parsed through toString here, while the unmark path
			// casts the same cell to Integer, so that cell must hold an Integer for both to
			// succeed.
			List internalStandardNameAndAmountList = itsLipidQuantitationModule.getInternalStandardNameAndAmountList(experimentTreeNodeNo, (Integer.parseInt(experimentSearchResultTable.getModel().getValueAt(selRowNo, serialNoCol).toString())));

			// called from the experiment search (2) in edit mode (2)
			LipidQuantitationInternalStandardDlg internalStandardDlg = new LipidQuantitationInternalStandardDlg(itsTopFrame, experimentSearchResultTable, 2, 2, (String)internalStandardNameAndAmountList.get(0), (Double)internalStandardNameAndAmountList.get(1));
			// Option 0 removes the internal standard from this row and option 3 only changes its
			// amount; any other result leaves everything as it was.
			int option = internalStandardDlg.showDlg();
			if(option == 0){
				int sno = (Integer)experimentSearchResultTable.getModel().getValueAt(selRowNo, serialNoCol);
				// If the standard is still in use by the sample search results it is only
				// unmarked; otherwise its stored info is deleted outright.
				boolean deleteOrUnmarkSampleSearchResultInternalStandard = itsLipidQuantitationModule.isSampleSearchResultMarkedInternalStandardInUse(experimentTreeNodeNo, sno);
				if(deleteOrUnmarkSampleSearchResultInternalStandard)
					itsLipidQuantitationModule.setSampleAndExperimentSearchResultInternalStandardAsUnmark(experimentTreeNodeNo, sno);
				else
					itsLipidQuantitationModule.deleteSampleAndExperimentSearchResultInternalStandardInfo(experimentTreeNodeNo, sno);
				// An empty abbreviation is never registered in the marked list, so it is not
				// cleared from it either.
				if(!abbr.equals(""))
					itsLipidQuantitationModule.updateLipidAbbrMarkedAsInternalStandaradInExperimentSearchList(abbr, false);
				groupNo = (Integer)experimentSearchResultTable.getModel().getValueAt(selRowNo,1);
				// The unmark branch keeps the stored name and amount and resets only the selection
				// and serial number, while the delete branch also blanks the name and amount in
				// the database and in columns 11 and 12.
				if(deleteOrUnmarkSampleSearchResultInternalStandard){
					itsLipidQuantitationModule.updateLipidQuantitationExperimentSearchResultSelectedInternalStandard(experimentTreeNodeNo, groupNo, 0, defaultSerialNo);
				}
				else{
					itsLipidQuantitationModule.updateLipidQuantitationExperimentSearchResultSelectedInternalStandardNameAmountAndSno(experimentTreeNodeNo, groupNo, 0, "", -1d, defaultSerialNo);
					experimentSearchResultTable.getModel().setValueAt("", selRowNo, 11);
					experimentSearchResultTable.getModel().setValueAt("", selRowNo, 12);
				}
				// The table is reset to unselected (0) with the -1 serial number so that the next
				// call takes the add branch for this row.
				experimentSearchResultTable.getModel().setValueAt(0, selRowNo, selectionCol);
				experimentSearchResultTable.getModel().setValueAt(defaultSerialNo, selRowNo, serialNoCol);
			}
			else if(option == 3){
				int sno = Integer.parseInt((experimentSearchResultTable.getModel().getValueAt(selRowNo, 6)).toString());
				double amount = internalStandardDlg.getAmountOfIS();
				// This compares with != between a Double object and a double, which unboxes the
				// Double, so the values are compared numerically and the database is written only
				// when the amount actually changed.
				if((Double)internalStandardNameAndAmountList.get(1) != amount)
					itsLipidQuantitationModule.updateInternalStandardAmount(experimentTreeNodeNo, amount, sno);
			}
		}
		else{
			// An abbreviation may be marked as an internal standard only once per experiment
			// search, so a second row with the same abbreviation is refused before the dialog
			// opens.
			if(lipidAbbrMarkedAsInternalStandardInExperimentSearchList.contains(abbr)){
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_LIPID_CLASS_ALREADY_MARKED_INTERNALSTANDARD_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// called from the experiment search (2) in add mode (1)
			LipidQuantitationInternalStandardDlg internalStandardDlg = new LipidQuantitationInternalStandardDlg(itsTopFrame, experimentSearchResultTable, 2, 1, "", 1.0);
			if(internalStandardDlg.showDlg() == 0){
				InternalStandardData internalStdData = internalStandardDlg.getInternalStandardData();
				String internalStandardName = internalStdData.getName();
				experimentSearchResultTable.getModel().setValueAt(internalStandardName, selRowNo, 11);
				experimentSearchResultTable.getModel().setValueAt(""+internalStdData.getAmount(), selRowNo, 12);
				// The serial number returned here links the new internal standard record to the
				// group row and to the table cell, so it must be stored before the group update
				// below.
				int sno = itsLipidQuantitationModule.addInternalStandardInfo(experimentTreeNodeNo, internalStdData.getLipidClass(), internalStandardName, internalStdData.getMz(), internalStdData.getAmount());
				groupNo = (Integer)experimentSearchResultTable.getModel().getValueAt(selRowNo,1);
				itsLipidQuantitationModule.updateLipidQuantitationExperimentSearchResultSelectedInternalStandardNameAmountAndSno(experimentTreeNodeNo, groupNo, db, internalStandardName, internalStdData.getAmount(), sno);
				experimentSearchResultTable.getModel().setValueAt(sno, selRowNo, serialNoCol);
				// The abbreviation is added to the marked list only after the database rows are
				// written, so a cancelled dialog leaves the list unchanged.
				if(!abbr.equals(""))
					itsLipidQuantitationModule.updateLipidAbbrMarkedAsInternalStandaradInExperimentSearchList(abbr, true);
			}
		}
	}

	/**
	 * This method Export the Sample Search Result.
	 */
	public void exportLipidQuantitationSampleSearchResults() {
		ExportLipidQuantitationSampleSearchResultsParam exportParams = null;
		String sampleNodeHelpFileName  = null;
		ExportLipidQuantitationSampleSearchResultsDlg exportSampleDlg = null;
		Vector dataVector = null;
		sampleNodeHelpFileName = FileBundle.getValue("LIPID_QUANTITATION_HELP_FILE");
		exportSampleDlg		   = new ExportLipidQuantitationSampleSearchResultsDlg(itsTopFrame,sampleNodeHelpFileName);
		// Export runs only when the dialog returns 0; the rows exported are the data vector of the
		// sample results table model as displayed.
		if(exportSampleDlg.showDlg()==0){
			exportParams = exportSampleDlg.getExportLipidQuantitationSampleSearchResultsParam();			
			dataVector = TopFrame.ACTIVE_FRAME.getlipidQuantitationSampleSearchResultsPanel().getTableModel().getDataVector();
			itsTopFrame.getExportManager().exportLipidQuantitationSampleSearchResults(exportParams,dataVector);
		}

	}
	/**
	 * This method exports the experiment Search Results.
	 */
	public void exportLipidQuantitationExperimentSearchResults() {
		int   selectedNodeNo = -1;
		String alignmentValue = null;
		String selectedRbtnName = TopFrame.ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel().getSelectedRadioButtonName();
		Map sampleProfileNoSampleNameMap = null;
		MSProfileModule msProfileModule = null;
		String fileSeparator = System.getProperty("file.separator");
		String filePath = itsTopFrame.getProjectManager().getProjectInfo().getDatabasePath()+fileSeparator+FileBundle.getValue("PROFILE_DETAILS_FOLDER")+
		fileSeparator+ FileBundle.getValue("LIPID_QUANTITATION_PROFILE_DETAILS_FOLDER")+fileSeparator+
		((LipidQuantitationExperimentTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).toString()+fileSeparator+
		FileBundle.getValue("LIPID_QUANTITATION_EXPERIMENT_ALIGNMENT_FILE");
		// The alignment choice is stored per experiment node in a file named after the node's
		// toString; when the file is missing or unreadable the abbreviation alignment is used.
		alignmentValue = (String) Utility.readObjectFromFile(filePath);
		if(alignmentValue == null){
			alignmentValue = MenuBundle.getValue("ABBR");
		}
		String helpFileName  = FileBundle.getValue("LIPID_QUANTITATION_HELP_FILE");
		ExportLipidQuantitationExperimentSearchResultsDlg dlg = new ExportLipidQuantitationExperimentSearchResultsDlg(itsTopFrame, 
				                                                                                selectedRbtnName, alignmentValue,helpFileName);
		if(dlg.showDlg()==0){			
			// The same tree node is read again after the dialog closes, so it must still be a
			// LipidQuantitationExperimentTreeNode at that point or the cast fails.
			selectedNodeNo = ((LipidQuantitationExperimentTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getLipidQuantitationNodeNumber();
			msProfileModule  = (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule();			
			// 20 is the profile type of the lipid quantitation samples
			sampleProfileNoSampleNameMap = msProfileModule.getChildProfileNoProfileNameMap(selectedNodeNo, 20);
			itsTopFrame.getExportManager().exportLipidQuantitationExperimentSearchResults(selectedNodeNo, dlg.getExportLipidQuantitationExperimentSearchResultsParams(),sampleProfileNoSampleNameMap,selectedRbtnName);
		}
	}
	
	/**
	 * The Class TargetMassComparator.
	 */
	private class TargetMassComparator implements Comparator{
		
		public int compare(Object targetMassProfileNoDataObjectOne, Object targetMassProfileNoDataObjectTwo) {
			
			// Boxing into Double and using compareTo gives a total order that also handles NaN and
			// negative zero consistently.
			Double firstTargetMass  = new Double(((TargetMassProfileNoData)targetMassProfileNoDataObjectOne).getTargetMass());
			Double secondTargetMass = new Double(((TargetMassProfileNoData)targetMassProfileNoDataObjectTwo).getTargetMass());
			
			return firstTargetMass.compareTo(secondTargetMass);
		}
		
	}
	/**
	 * The Class TargetMassProfileNoData.
	 */
	private class TargetMassProfileNoData{
		
		/** The target mass. */
		private double targetMass;
		
		/** The profile no. */
		private int    profileNo;
		
		/**
		 * Gets the target mass.
		 *
		 * @return the target mass
		 */
		public double getTargetMass(){
			
			return targetMass;
		}
		
		/**
		 * Sets the target mass.
		 *
		 * @param targetMass the new target mass
		 */
		public void setTargetMass(double targetMass){
		
			this.targetMass = targetMass;
		}
		
		/**
		 * Gets the profile no.
		 *
		 * @return the profile no
		 */
		public int getProfileNo(){
			
			return profileNo;
		}
		
		/**
		 * Sets the profile no.
		 *
		 * @param profileNo the new profile no
		 */
		public void setProfileNo(int profileNo){
			
			this.profileNo = profileNo;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString(){
			return "profileNo " + " " + profileNo + " targetMass " + " " + targetMass;
		}
	}
	 /**
	  * Edits the project-level positive and negative mode search parameter templates, creating
	  * defaults with only the polarity set when a template file cannot be read.
	  */
	 public void addLipidQuantitationLipidSearchParametersTemplate() {
			LipidQuantitationSpecifySearchParametersDlg  specifyParamsDlg     = null;
			String                                       posIonModeDataFilePath = "";
			String                                       negIonModeDataFilePath  = "";
			String                                       templateFolderPath  = "";
			LipidQuantitationSearchParameters lipidQuantitationPosParams = null;
			LipidQuantitationSearchParameters lipidQuantitationNegParams = null;
			templateFolderPath  = itsTopFrame.getProjectManager().getProjectInfo().getDatabasePath()+FILE_SEPARATOR+FileBundle.getValue("LIPID_QUANTITATION_TEMPLATE_FOLDER_NAME")+FILE_SEPARATOR;
			posIonModeDataFilePath = templateFolderPath +FileBundle.getValue("LIPID_QUANTITATION_POS_MODE_PARAMS_FILE");
			negIonModeDataFilePath  = templateFolderPath +FileBundle.getValue("LIPID_QUANTITATION_NEG_MODE_PARAMS_FILE");
			
			lipidQuantitationPosParams = (LipidQuantitationSearchParameters)readObjectFromFile(posIonModeDataFilePath);
			lipidQuantitationNegParams = (LipidQuantitationSearchParameters)readObjectFromFile(negIonModeDataFilePath);
			if(lipidQuantitationPosParams == null){
				lipidQuantitationPosParams  = new LipidQuantitationSearchParameters();
				lipidQuantitationPosParams.setPolarity(MenuBundle.getValue("POSITIVE"));
			}	
			if(lipidQuantitationNegParams == null){
				lipidQuantitationNegParams = new LipidQuantitationSearchParameters();
				lipidQuantitationNegParams.setPolarity(MenuBundle.getValue("NEGATIVE"));
			}
			specifyParamsDlg = new LipidQuantitationSpecifySearchParametersDlg(itsTopFrame,lipidQuantitationPosParams,lipidQuantitationNegParams);
			if(specifyParamsDlg.showDlg()==0){				
				// Index 0 of the dialog's list is written as the positive mode file and index 1 as
				// the negative mode file, so the dialog must return them in that order.
				writeObjectToFile(specifyParamsDlg.getLipidQuantitationLipidSearchParameters().get(0),posIonModeDataFilePath);
				writeObjectToFile(specifyParamsDlg.getLipidQuantitationLipidSearchParameters().get(1),negIonModeDataFilePath);
			}
		}
 
	 /**
 	 * Save lipid quantitation lipid search default parameters.
 	 *
 	 * @param lipidQuantitationTemplateFolderPath the lipid quantitation template folder path
 	 */
 	public void saveLipidQuantitationLipidSearchDefaultParameters(String lipidQuantitationTemplateFolderPath){
		 String    dataFolderPath = USER_DIR+FILE_SEPARATOR+MenuBundle.getValue("DATA_FILES_FOLDER")+FILE_SEPARATOR;
		 String    posModeParametersFileName =  FileBundle.getValue("LIPID_QUANTITATION_POS_MODE_PARAMS_FILE");
		 String    negModeParametersFileName = FileBundle.getValue("LIPID_QUANTITATION_NEG_MODE_PARAMS_FILE");
		 LipidQuantitationSearchParameters posIonModeParams  = null;
		 LipidQuantitationSearchParameters negIonModeParams  = null;
		 
		 posIonModeParams = (LipidQuantitationSearchParameters)readObjectFromFile(dataFolderPath+posModeParametersFileName);
		 negIonModeParams = (LipidQuantitationSearchParameters)readObjectFromFile(dataFolderPath+negModeParametersFileName);	
		 // If a source file cannot be read, the null result is passed straight on to
		 // writeObjectToFile.
		 writeObjectToFile(posIonModeParams,lipidQuantitationTemplateFolderPath+FILE_SEPARATOR+posModeParametersFileName);	
		 writeObjectToFile(negIonModeParams,lipidQuantitationTemplateFolderPath+FILE_SEPARATOR+negModeParametersFileName);	
		
		
	}

}
