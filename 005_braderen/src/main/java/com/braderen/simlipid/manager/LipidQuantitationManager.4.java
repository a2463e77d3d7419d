package com.braderen.simlipid.manager;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.LipidQuantitationSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportLipidQuantitationSearchResultsParam;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.database.LipidQuantitationModule;
import com.braderen.simlipid.gui.ExportLipidQuantitationSearchResultsDlg;
import com.braderen.simlipid.gui.LipidQuantitationSearchResultsPanel;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Drives the lipid quantitation results views: rebuilding the results table per display mode, the
 * progress dialog around that work, and exporting results or peak lists.
 */
public class LipidQuantitationManager extends AbstractManager implements Runnable {
	
	private TopFrame itsTopFrame; //Reference to TopFrame

	private LipidQuantitationModule itsLipidQuantitationModule;
	
	/**
	 * Show lipid quantitation search results distinct chemical fomula, distinct m/z or all
	 * @param textOfSelectedRadioButton String
	 */
	public void showUniqueOrAllSampleSearchResults(String textOfSelectedRadioButton) {
		//start the thread
		SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PRGBAR_SHOWING_UNIQUE_ALL_RESULTS_TITLE"), MSGBundle.getValue("SHOWING_UNIQUE_ALL_RESULTS"));
		ShowDistinctFormulaOrAllOrSelectedSampleSearchResultsProgressBarClass showUniqueOrAllSampleSearchResultsProgressBarClassL = new ShowDistinctFormulaOrAllOrSelectedSampleSearchResultsProgressBarClass(slProgressBarDlgL, textOfSelectedRadioButton);
		Thread processThreadL = new Thread(showUniqueOrAllSampleSearchResultsProgressBarClassL);

		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SHOWING_UNIQUE_ALL_RESULTS"));

		// The timer starts before the worker thread so the progress bar is already moving when the
		// dialog appears.
		slProgressBarDlgL.getTimer().start();
		processThreadL.start();
		// The cancel check below runs only after this call returns.
		slProgressBarDlgL.showSLProgressBarDlg();

		// the dialog was cancelled by the user
		if(slProgressBarDlgL.getOption() == JOptionPane.CANCEL_OPTION){
			// On cancel the worker thread is stopped outright rather than left to finish, so the
			// table may be part way through a rebuild.
			processThreadL.stop(); //must kill thread!!
			return;
		}

	}
	
	/**
	 * Select the odd SM and even PC rows by m/z in the results panel.
	 */
	public void selectOddSMAndEvenPCMByZRows(boolean theIsSelected) {
		//get the active panel
		LipidQuantitationSearchResultsPanel aLipidQuantitationSearchResultsPanel = TopFrame.ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel();

		//check the result panel table
		if (aLipidQuantitationSearchResultsPanel.getTable().getRowCount() < 0) {
			return;
		} 
	}
	
	/**
	 * show the search results according to the button text
	 * @param theTextOnButton
	 * @return true if the table has rows
	 */
	private boolean showResults(String theTextOnButton){
		   
			//get the active node number
			int aProcessedNodeNo = TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode().getLipidQuantitationNodeNumber();
			itsLipidQuantitationModule.getLipidQuantitationDataProcessingParamType(aProcessedNodeNo);
			
		  	/*
		  	 * 0	Experimental m/z
		  	 * 13	Export Check Box Column
		  	 * 14	S No (hidden)
			 * 15	Chemical Formula (hidden)
			 * 16   Cell color value (hidden)
		  	 * 17   Lipid No (hidden)
		  	 */
		
			final int aExperimentalMZCol =0;
						
			final int aCheckBoxCol = 13;
			final int aSNoHiddenCol = 14;
			final int aCompositionHiddenCol=15;			
			final int aCellColorValueHiddenCol=16;
			final int aLipidNoHiddenCol = 17; //stores Lipid No
			
			
			//get the search results panel
		 	LipidQuantitationSearchResultsPanel aLipidQuantitationSearchResultsPanel = TopFrame.ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel();	
			
		 	String aModeStr="+"; //positive
			PDefaultTableModel aResultsModel=null;			

		//get the result model						
		 aResultsModel = (LipidQuantitationSearchResultsModel)aLipidQuantitationSearchResultsPanel.getTableModel();	
		
		//Get the search parameters to know the polarity 
		 
		 LipidQuantitationSearchParameters aSearchParameters = itsLipidQuantitationModule.getLipidQuantitationLipidSearchParam(aProcessedNodeNo);
		 // Polarity is "+" unless the saved parameters exist and say NEGATIVE; missing parameters
		 // fall back to positive.
		 if(aSearchParameters != null && aSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
		 aModeStr="-";
		 
		// Get the data vector from the DB
			Vector aDataVector = itsLipidQuantitationModule.getLipidQuantitationSearchResultsDataVector(aProcessedNodeNo,aModeStr);		
			 
			 
			//getting the selected sm 
			 List aSelectedSNoList = aLipidQuantitationSearchResultsPanel.getSelectedSNOList();	
			 boolean isSelectAllPossible = true;
			 // In this mode a row is kept only if its Lipid No is non-negative and its S No is
			 // selected. A repeated experimental m/z keeps the row but turns Select All off.
			 if(theTextOnButton.equals(MenuBundle.getValue("SHOW_DISTINCT_CHEMICAL_FOMULA")))
			 {
				 Utility.isHeaderClicked=false;
				Vector aUniqueDataVector = new Vector();
				Vector aTempDataVector = null;			
				int aLipidNo=-1;
				int aSNO=-1;
				double aMBYZ =0.0;			
				for (int i = 0; i < aDataVector.size(); i++) {
					aTempDataVector = (Vector) aDataVector.get(i);
					
					// Lipid No is stored as a String; a non-numeric value throws
					// NumberFormatException and aborts the whole rebuild.
					aLipidNo = Integer.parseInt((String)aTempDataVector.get(aLipidNoHiddenCol));
					// Rows with a negative Lipid No are left out of this view.
					if (aLipidNo < 0) {
						continue;
					}
					aSNO = new Integer(aTempDataVector.get(aSNoHiddenCol).toString()).intValue();
					// The int is boxed, so the list must hold Integer values for contains to
					// match. A list of Strings would drop every row.
					if (!aSelectedSNoList.contains(aSNO))
					continue; 
					
					aUniqueDataVector.add(aTempDataVector);
					
				}
				
				//list to stores the added MBYZ values
				List aTempMBYZList = new ArrayList();
			
				for (int i = 0; i < aUniqueDataVector.size(); i++) {
					aTempDataVector = (Vector) aUniqueDataVector.get(i);
					//converting into integer object				
					aTempDataVector.set(aCellColorValueHiddenCol,(new Integer(((Integer)aTempDataVector.get(aCellColorValueHiddenCol)).intValue())));	
					
					aSNO = new Integer(aTempDataVector.get(aSNoHiddenCol).toString()).intValue();
					// Every row here passed the S No filter above, so this branch always ticks the
					// export box.
					if (aSelectedSNoList.contains(aSNO))
					{
						aTempDataVector.set(aCheckBoxCol, new Boolean(true)); 
					}
					else
					{
						aTempDataVector.set(aCheckBoxCol, new Boolean(false)); 
					}
					
					//if MBYZ is not present in the aTempMBYZList add
					 aMBYZ = new Double(aTempDataVector.get(aExperimentalMZCol).toString()).doubleValue();
					// The match is exact Double equality, so 500.1 and 500.1000001 count as two
					// distinct m/z values.
					if(aTempMBYZList.contains(aMBYZ))
					{
						isSelectAllPossible = false;
					}
					else
					{
						   aTempMBYZList.add(aMBYZ); 
					}
				
				}
				
				//get the old Vector
				Vector aDataVector1 = aResultsModel.getDataVector();		
				//remove all the elements
				aDataVector1.removeAllElements(); 
				//adding to the Vector to table
				aResultsModel.setDataVector(aUniqueDataVector); 
				aLipidQuantitationSearchResultsPanel.setModel((LipidQuantitationSearchResultsModel)aResultsModel);
				
				// Scrolling is skipped on an empty table.
				if(aLipidQuantitationSearchResultsPanel.getTable().getRowCount() > 0)	{
					//scroll to the top
					aLipidQuantitationSearchResultsPanel.getIsotopicResultsScrollPane().getVerticalScrollBar().setValue(0);
					 }
				//notify the table about the changes
				aResultsModel.fireTableDataChanged();
				// The model's selection index goes back to the first row to match the reset scroll
				// position.
				aResultsModel.setSelIndex(0);		
				
				aLipidQuantitationSearchResultsPanel.setSelUnselBtnEnable(true);
				
			 }
			else if(theTextOnButton.equals(MenuBundle.getValue("SHOW_DISTINCT_MBYZ")))
			 {
				 Utility.isHeaderClicked=false;
				Vector aUniqueDataVector = new Vector();
				Vector aTempDataVector = null;			
				int aLipidNo=-1;
				int aSNO=-1;
				for (int i = 0; i < aDataVector.size(); i++) {
					aTempDataVector = (Vector) aDataVector.get(i);
					
					aLipidNo = Integer.parseInt((String)aTempDataVector.get(aLipidNoHiddenCol));
					if (aLipidNo < 0) {
						continue;
					}
					aSNO = new Integer(aTempDataVector.get(aSNoHiddenCol).toString()).intValue();
					if (!aSelectedSNoList.contains(aSNO))
					continue; 
					
					aUniqueDataVector.add(aTempDataVector);
					
				}
				
				//list to stores the added chemical formulas
				List aTempChemicalFormulaList = new ArrayList();
				String aFormula ="";
			
				for (int i = 0; i < aUniqueDataVector.size(); i++) {
					aTempDataVector = (Vector) aUniqueDataVector.get(i);
					//converting into integer object				
					aTempDataVector.set(aCellColorValueHiddenCol,(new Integer(((Integer)aTempDataVector.get(aCellColorValueHiddenCol)).intValue())));	
					
					aSNO = new Integer(aTempDataVector.get(aSNoHiddenCol).toString()).intValue();
					if (aSelectedSNoList.contains(aSNO))
					{
						aTempDataVector.set(aCheckBoxCol, new Boolean(true)); 
					}
					else
					{
						aTempDataVector.set(aCheckBoxCol, new Boolean(false)); 
					}
					
					//if the formula is not present in the aTempChemicalFormulaList add
					 aFormula =(String)aTempDataVector.get(aCompositionHiddenCol);
					
					 // Formulas are compared with String equals, so case or spacing differences
					 // count as distinct formulas.
					 if(aTempChemicalFormulaList.contains(aFormula))
					 {
						 isSelectAllPossible = false;
					 }
					 else
					 {
						   aTempChemicalFormulaList.add(aFormula); 
					 }
				
				}
				
				//get the old Vector
				Vector aDataVector1 = aResultsModel.getDataVector();		
				//remove all the elements
				aDataVector1.removeAllElements(); 
				//adding to the Vector to table
				aResultsModel.setDataVector(aUniqueDataVector); 
				aLipidQuantitationSearchResultsPanel.setModel((LipidQuantitationSearchResultsModel)aResultsModel);
				
				if(aLipidQuantitationSearchResultsPanel.getTable().getRowCount() > 0)	{
					//scroll to the top
					aLipidQuantitationSearchResultsPanel.getIsotopicResultsScrollPane().getVerticalScrollBar().setValue(0);
					 }
				//notify the table about the changes
				aResultsModel.fireTableDataChanged();
				aResultsModel.setSelIndex(0);		
				
				aLipidQuantitationSearchResultsPanel.setSelUnselBtnEnable(true);
				
			 }		
			 else
			 {
				 Utility.isHeaderClicked=false;
				 // Showing all rows applies no Lipid No or S No filter, and Select All is always
				 // off. The export box only reflects whether the S No is selected.
				 isSelectAllPossible = false;
				 //get the old Vector
					Vector aDataVector1 = aResultsModel.getDataVector();
					Vector aTempDataVector = null;
					//remove all the elements
					aDataVector1.removeAllElements(); 
					//adding to the Vector to table			
					int aSNO=-1;
					// The rows fetched from the database are edited in place and then handed to
					// the model as they are.
					for (int i = 0; i < aDataVector.size(); i++) {
						aTempDataVector = (Vector) aDataVector.get(i);
						
						aSNO = new Integer(aTempDataVector.get(aSNoHiddenCol).toString()).intValue();
						if (aSelectedSNoList.contains(aSNO))
						{
							aTempDataVector.set(aCheckBoxCol, new Boolean(true)); 
						}
						else
						{
							aTempDataVector.set(aCheckBoxCol, new Boolean(false)); 
						}
					}				
					aResultsModel.setDataVector(aDataVector); 
					aLipidQuantitationSearchResultsPanel.setModel((LipidQuantitationSearchResultsModel)aResultsModel);
					
					if(aLipidQuantitationSearchResultsPanel.getTable().getRowCount() > 0)
					{
						//scroll to the top
						aLipidQuantitationSearchResultsPanel.getIsotopicResultsScrollPane().getVerticalScrollBar().setValue(0);				
					 }
					//notify the table about the changes
					aResultsModel.fireTableDataChanged();
					aResultsModel.setSelIndex(0);
					
					// The select/unselect button is off in this mode. Only the distinct modes turn
					// it back on below.
					aLipidQuantitationSearchResultsPanel.setSelUnselBtnEnable(false);
			 }
			 //enable/disable the Select All options based on the isSelectAllPossible boolean values
			 aLipidQuantitationSearchResultsPanel.setSelectAllPossible(isSelectAllPossible);

			 //enable or disable Label structure button
			 aLipidQuantitationSearchResultsPanel.setLipidStructureMarkUnmarkISBtnEnable(true);  
			 
			 //enable or disable generate Peak list button
			 if(aResultsModel.getRowCount() == 0)
			 {
				 aLipidQuantitationSearchResultsPanel.setSelUnselBtnEnable(false);
				 aLipidQuantitationSearchResultsPanel.setGeneratePeaklistBtnEnable(false);
				 aLipidQuantitationSearchResultsPanel.setLipidStructureMarkUnmarkISBtnEnable(false);
			 }
			 else
			 {
				 if(theTextOnButton.equals(MenuBundle.getValue("SHOW_DISTINCT_MBYZ")) || theTextOnButton.equals(MenuBundle.getValue("SHOW_DISTINCT_CHEMICAL_FOMULA")))
					 aLipidQuantitationSearchResultsPanel.setSelUnselBtnEnable(true);
				 
				 aLipidQuantitationSearchResultsPanel.setGeneratePeaklistBtnEnable(true);	
				 aLipidQuantitationSearchResultsPanel.setLipidStructureMarkUnmarkISBtnEnable(true);
			 }
			
			 //reset the column rendering of selected and unselected column
	       SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel)aLipidQuantitationSearchResultsPanel.getTable().getModel()).getHeaderRenderer();
	       // -1 clears the highlighted sort column so the reset order is not shown as sorted.
	       aHeaderRenderer.setAndResetSelectedColumn(-1);

	       // The status bar's second component holds the hit-count label; it is blanked when there
	       // are no rows.
	       if(aLipidQuantitationSearchResultsPanel.getTable().getRowCount() > 0)
			{
				//select the first row by default
				aLipidQuantitationSearchResultsPanel.getTable().setRowSelectionInterval(0,0);		
				
				 ((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_HITS") + aLipidQuantitationSearchResultsPanel.getTable().getRowCount());		
				
			}else{
				((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
				// Returns false only when the table ends up empty.
				return false;
			}
			return true;
						
	}

	/**
	 * Serializes the object to the path, overwriting any existing file. Any exception is printed
	 * and reported as false.
	 */
	private boolean writeObjectToFile(Object theObject, String theFilePath) {
		try{
			ObjectOutputStream aOut = new ObjectOutputStream(new  FileOutputStream(theFilePath));
			aOut.writeObject(theObject);
			aOut.flush();			
			aOut.close();
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Returns null on any failure, including a missing file or an unknown class, and prints
	 * nothing.
	 */
	private Object readObjectFromFile(String theFilePath){
		Object aReadObject;
		try{
			ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
			aReadObject = aIn.readObject();
			aIn.close();
		}catch(Exception e){
			return null;
		}
		return aReadObject;
	}
	
	/**
	 * This method is used for export the lipid quantitation search results.
	 */
	public void exportLipidQuantitationSearchResults(boolean theIsExportPeakListResults) {
		String aHelpFileName = FileBundle.getValue("LIPID_QUANTITATION_HELP_FILE");			
		String aExportLipidQuantitationFilePath = getLipidQuantitationFilePath(theIsExportPeakListResults);
		// This is null when no parameters have been saved yet, and is passed to the dialog as is.
		ExportLipidQuantitationSearchResultsParam aExportLipidQuantitationSrchResultParams = (ExportLipidQuantitationSearchResultsParam)readObjectFromFile(aExportLipidQuantitationFilePath);
		int aProfileNumber=TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode().getLipidQuantitationNodeNumber();
		LipidQuantitationSearchParameters aLipidSearchParam =itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(aProfileNumber);
		// Needs saved search parameters for the active node; with none, this throws
		// NullPointerException.
		boolean isPeakCorrectionPerformed = aLipidSearchParam.getIsPeakCorrectionPerformed();
		
		Vector aTempDataVector = null;
		Vector aExportLipidQuantitationVector = null;
		int aProcessedDataParamType = itsLipidQuantitationModule.getLipidQuantitationDataProcessingParamType(aProfileNumber);

		if(theIsExportPeakListResults)
		{
			Vector aLipidQuantitationPeaklistPanelDataVector = TopFrame.ACTIVE_FRAME.getLipidQuantitationPeakListPanel().getTableModel().getDataVector();
			aExportLipidQuantitationVector = new Vector();
			
			// Hidden column indexes in the peak list table, which differ from the search results
			// table (S No 14, Lipid No 17).
			int isotopicPeaklistSnoHiddenColIndexL = 15;
			int isotopicPeaklistLipidNoHiddenColIndexL = 14;
			int isotopicPeaklistLipidIdHiddenColIndexL = 12;

			for(int i=0;i<aLipidQuantitationPeaklistPanelDataVector.size();i++)
			{
				aTempDataVector = new Vector();
				// Each export row has the layout: export box (initially false), Exp. m/z, Theo.
				// m/z, formula, S No, Lipid No, Lipid ID. The dialog receives rows in this order.
				aTempDataVector.add(new Boolean(false));
				// Concatenating with "" turns every cell, including null, into a String, so a null
				// cell exports as "null".
				aTempDataVector.add(""+((Vector)aLipidQuantitationPeaklistPanelDataVector.get(i)).get(0)); //Exp. m/z
				aTempDataVector.add(""+((Vector)aLipidQuantitationPeaklistPanelDataVector.get(i)).get(1)); //Theo. m/z
				aTempDataVector.add(""+((Vector)aLipidQuantitationPeaklistPanelDataVector.get(i)).get(6)); //Chemical Formula
				aTempDataVector.add(""+((Vector)aLipidQuantitationPeaklistPanelDataVector.get(i)).get(isotopicPeaklistSnoHiddenColIndexL)); //S No
				aTempDataVector.add(""+((Vector)aLipidQuantitationPeaklistPanelDataVector.get(i)).get(isotopicPeaklistLipidNoHiddenColIndexL)); //Lipid No
				aTempDataVector.add(""+((Vector)aLipidQuantitationPeaklistPanelDataVector.get(i)).get(isotopicPeaklistLipidIdHiddenColIndexL)); //Lipid ID

				aExportLipidQuantitationVector.add(aTempDataVector);
			}
		}
		else
		{
			Vector aLipidQuantitationSearchResultPanelDataVector = TopFrame.ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel().getTableModel().getDataVector();
			aExportLipidQuantitationVector = new Vector();
			
			// Column indexes of the search results table, matching the constants used in
			// showResults.
			int lipidQuantitationMSSearchExperimentalMZColIndexL = 0;
			int lipidQuantitationMSSearchSnoHiddenColIndexL = 14;
			int lipidQuantitationMSSearchTheoreticalMZColIndexL = 1;
			int lipidQuantitationMSSearchMoloecularFormulaColIndexL = 6;
			int lipidQuantitationMSSearchLipidNoHiddenColIndexL = 17;
			int lipidQuantitationMSSearchLipidIDHiddenColIndexL = 12;

			int lipidQuantitationMSMSSearchMoloecularFormulaColIndexL = 4;
			int lipidQuantitationMSMSSearchSnoHiddenColIndexL = 9;
			int lipidQuantitationMSMSSearchLipidNoHiddenColIndexL = 13;
			int lipidQuantitationMSMSSearchLipidIDHiddenColIndexL = 12;

			for(int i=0;i<aLipidQuantitationSearchResultPanelDataVector.size();i++)
			{
				aTempDataVector = new Vector();
				aTempDataVector.add(new Boolean(false));
				aTempDataVector.add(""+((Vector)aLipidQuantitationSearchResultPanelDataVector.get(i)).get(lipidQuantitationMSSearchExperimentalMZColIndexL)); //Exp. m/z
				aTempDataVector.add(""+((Vector)aLipidQuantitationSearchResultPanelDataVector.get(i)).get(lipidQuantitationMSSearchTheoreticalMZColIndexL));	//Theo. m/z
				aTempDataVector.add(""+((Vector)aLipidQuantitationSearchResultPanelDataVector.get(i)).get(lipidQuantitationMSSearchMoloecularFormulaColIndexL));	//Chemical Formula
				aTempDataVector.add(""+((Vector)aLipidQuantitationSearchResultPanelDataVector.get(i)).get(lipidQuantitationMSSearchSnoHiddenColIndexL));	//SNo
				aTempDataVector.add(""+((Vector)aLipidQuantitationSearchResultPanelDataVector.get(i)).get(lipidQuantitationMSSearchLipidNoHiddenColIndexL));	//Lipid No 
				aTempDataVector.add(""+((Vector)aLipidQuantitationSearchResultPanelDataVector.get(i)).get(lipidQuantitationMSSearchLipidIDHiddenColIndexL));	//Lipid ID 

				aExportLipidQuantitationVector.add(aTempDataVector);
			}
		}

		ExportLipidQuantitationSearchResultsDlg aExportLipidQuantitationSrchResultsDlg = new ExportLipidQuantitationSearchResultsDlg(itsTopFrame,aHelpFileName,aExportLipidQuantitationSrchResultParams,aExportLipidQuantitationVector, aProcessedDataParamType, isPeakCorrectionPerformed);
		// Only YES_OPTION continues; any other answer leaves the saved parameters untouched.
		int aOption = aExportLipidQuantitationSrchResultsDlg.showDlg();
		
		if(aOption == JOptionPane.YES_OPTION){			
			// The parameters edited in the dialog replace the ones read from file, and are passed
			// on as the current choice.
			aExportLipidQuantitationSrchResultParams = aExportLipidQuantitationSrchResultsDlg.getExportLipidQuantitationSearchResultsParam();
			aExportLipidQuantitationSrchResultsDlg.getExportFilePath();
			String  aSelectedExportParametersName = getExportParameters(aExportLipidQuantitationSrchResultParams,theIsExportPeakListResults);
						
			// Any file type other than Excel or CSV goes to the report generator. Excel and CSV go
			// to the export manager.
			if(!aExportLipidQuantitationSrchResultParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) && !aExportLipidQuantitationSrchResultParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
			{
				if(theIsExportPeakListResults)
					itsTopFrame.getGenerateReportManager().generateLipidQuantitationPeaklistReport(aProfileNumber,aExportLipidQuantitationSrchResultParams,aExportLipidQuantitationSrchResultsDlg.getSelSNoLipidNoMap(),aExportLipidQuantitationSrchResultsDlg.getLipidNoLipidIDMap(),aExportLipidQuantitationSrchResultsDlg.getExportFilePath(),aExportLipidQuantitationFilePath,aSelectedExportParametersName);
				else
				itsTopFrame.getGenerateReportManager().generateLipidQuantitationSearchResultsReport(aProfileNumber,aExportLipidQuantitationSrchResultParams,aExportLipidQuantitationSrchResultsDlg.getSelSNoLipidNoMap(),aExportLipidQuantitationSrchResultsDlg.getLipidNoLipidIDMap(),aExportLipidQuantitationSrchResultsDlg.getExportFilePath(),aExportLipidQuantitationFilePath,aSelectedExportParametersName);
			}
			else{
				if(theIsExportPeakListResults)
				itsTopFrame.getExportManager().exportLipidQuantitationPeakListResults(aProfileNumber,aExportLipidQuantitationSrchResultParams,new ArrayList(aExportLipidQuantitationSrchResultsDlg.getSelSNoLipidNoMap().keySet()),aExportLipidQuantitationSrchResultsDlg.getExportFilePath(),aExportLipidQuantitationFilePath,aSelectedExportParametersName);
				else
				itsTopFrame.getExportManager().exportLipidQuantitationSearchResults(aProfileNumber,aExportLipidQuantitationSrchResultParams,new ArrayList(aExportLipidQuantitationSrchResultsDlg.getSelSNoLipidNoMap().keySet()),aExportLipidQuantitationSrchResultsDlg.getExportFilePath(),aExportLipidQuantitationFilePath,aSelectedExportParametersName);
			}
			}
		
		
	}
	
}
