package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.control.WiffMZIntensityParser;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

public class LoadWiffScanDialog extends PAbstractDlg {
	/** Column number of the selection check box. */	
	private static int SELECTION_COL_NO = 7;
	
	/** Help Index File. */
	private String itsHelpIndex			= "";

	/** All Button Component. */
	private JButton itsSelectAllButton;
	private JButton itsSelectAllScansProfileButton;

	/** Tabbed Pane Component. */
	private JTabbedPane itsTabbedPane;
	
	/** Map Which holds the Selected Arrays of Selected samples by File Name. */
	private Map itsSelSampleArrayMap 			= null;

	/** ArrayList Which holds the Tabbed Panes. */
	private List itsTabbedPaneList;
		
	/** ArrayList Which holds the Table Array. */
	private List itsTableArrayList;
	
	/** Map Which holds the Selected Data List By File Name. */	
	private Map itsSelDataListMap					= null;

	/** Error List. */
	private List itsWiffErrorList;
	
	/** Text field to put the Charged Values. */
	private IntegerField itsChargedStateTextFld;
	/** Text field to put the Precursor Ions. */
	private FloatField itsPrecursorIonTxtFld;
	
	   /* Set flag 'is choosed Profile Precursor Ion Charge State Is validated' to true to indicate processing of check on charge state value */
	 private boolean isProfilePrecIon_ChargeState_Validated 	= true;

	 private boolean isProfile_ChargeState_Validated 			= true;
	 
	 private boolean itsIsAnyWiffFileAlreadyLoaded = false;
	 
	 private LoadScansSpecifyRangeParams[] itsLoadScansSpecifyRangeParamsArray;

	private TopFrame itsTopFrame;
	
	private Map<String, LoadScansSpecifyRangeParams> itsFileNameLoadScansSpecifyRangeParamsMap;

	private List itsProfileNoListTobeAdded = null;
	
	private Map itsAlreadySelectedFileSampleMap = null;
	
	private Map<String, Integer> itsFileNameSelectedSamplesCountMap = null;
	
	private AverageProfilesParameters[] itsAverageProfilesParametersArray;

	private Map<String, AverageProfilesParameters> itsFileNameAverageProfileParamsMap;
	
	Map<String, Map<String, ArrayList<Integer>>> itsFileNameSampleNameScanNoErrorMap = null;
	
	
	/** The list holds the array list whith each list contains a seleced profileNo list for a wiff file. */
	private ArrayList<ArrayList> itsLoadedProfileNoList;
	
	/** The list of list contains maxTick values for each selected scans for a group of profiles. */
	private ArrayList<ArrayList> itsMaxTICList;
	
	/** The list of list contains maxBPI values for each selected scans for a group of profiles. */
	private ArrayList<ArrayList> itsMaxBPIList;

	
  private Map getSelDataListMap() {
		/** LinkedHashMap which keeps the selected values in each row. */
		Map aSelDataListMap = new LinkedHashMap();

		Iterator aIt = itsSelSampleArrayMap.keySet().iterator();
		int aTableCount = 0;
		PDefaultTableModel aModel;
		JTable[] aTableArray;
		Vector aDataVector;
		int[] aSelSampleArray;
		List aSelDataList;
		String aSelParam = "";
		int aMSLevelOne = 1;
		int aMSLevelTwo = 2;
		String aCycleNo;
		String aExpNo;
		String aScanNo;
		String aRetentionTime;
		int aMSLevel = 0;
		String aOtherParam = "";
		Vector aRowVector;
		String aPreIonMz;
		String aChargeSt;

		Map aAlreadyLoadedScanMap = null;
		
		List aAlreadyLoadedScanNoList = null;
		boolean aIsSampleSelected = false;
   
    itsFileNameLoadScansSpecifyRangeParamsMap = new HashMap<String, LoadScansSpecifyRangeParams>() ;
    
    itsFileNameAverageProfileParamsMap = new HashMap<String, AverageProfilesParameters>();
    String aFileName;
    while (aIt.hasNext()) {
			 aFileName = (String)aIt.next();
			 aAlreadyLoadedScanMap = (Map) itsAlreadySelectedFileSampleMap.get(aFileName);
			 aSelSampleArray = (int[]) itsSelSampleArrayMap.get(aFileName);
			 aSelDataList = new ArrayList();
			 // The table array for a file is picked by position, which assumes
			 // itsSelSampleArrayMap iterates in the same order the tabs were added.
			 aTableArray = (JTable[]) itsTableArrayList.get(aTableCount);
       int aSampleCount = 0;			
			 for (int k = 0; k < aSelSampleArray.length; k++) {
				 // Commits any cell still being edited so the model holds the typed value before
				 // it is read.
				 updateCellEditedValue_IfAny(aTableArray[k]);
				 aModel = (PDefaultTableModel)aTableArray[k].getModel();	
				 aDataVector = aModel.getDataVector();
				 if (aAlreadyLoadedScanMap != null) {
				   // Keys in the already-loaded map are 1-based sample numbers, so the 0-based
				   // selected index is shifted by one before lookup.
				   aAlreadyLoadedScanNoList = (List)aAlreadyLoadedScanMap.get((Integer.valueOf(aSelSampleArray[k]).intValue() + 1));
				 } else {
				   aAlreadyLoadedScanNoList = null;
				 }
				 aIsSampleSelected = false;
				 for (int i = 0; i < aDataVector.size(); i++) {
					  aRowVector = (Vector)aDataVector.get(i);
					  if (((Boolean)aRowVector.get(SELECTION_COL_NO)).booleanValue()) {
						  aCycleNo        = (String)aRowVector.get(0);
						  aExpNo          = (String)aRowVector.get(1);
						  aScanNo         = (String)aRowVector.get(2);
						  aRetentionTime  = (String)aRowVector.get(3);
						  aOtherParam     = "";
      
						  aPreIonMz       = ((String)aRowVector.get(5)).trim();
						  aChargeSt       = ((String)aRowVector.get(6)).trim();
						  aMSLevel    = ((Integer)aRowVector.get(4)).intValue();
						
						  // skip scans that are already loaded
						  if (aAlreadyLoadedScanNoList != null) { 
						    // Scan numbers are compared as Integer values, so the table's text
						    // scan number is parsed first; a non-numeric cell throws
						    // NumberFormatException here.
						    if (aAlreadyLoadedScanNoList.contains(Integer.parseInt(aScanNo))) {
									continue;
								}
						  }
						  //validate charge state value
					    if (aChargeSt.length() > 0 && (Integer.parseInt(aChargeSt) <= 0)) {
					    	
							  isProfile_ChargeState_Validated = false;
							  // Returning here also skips filling the per-file range and averaging
							  // maps for the remaining files, so those maps may be partial after a
							  // failed validation.
							  return new HashMap();
						  }
						
						  // A blank charge state is sent as "0", which the parser sees as no
						  // charge given; the check above has already rejected explicit zero or
						  // negative values.
						  if (aChargeSt.length() < 1) {
              aChargeSt = "0"; 							
						  }
						  
						  // Precursor m/z below 1.0 is rejected the same way as a bad charge
						  // state, with its own flag.
						  if (aPreIonMz.length() > 0 && (Double.parseDouble(aPreIonMz) < 1.0)) {
							  isProfilePrecIon_ChargeState_Validated = false;
							  
							  return new HashMap();
						  }
						  
						  if (aPreIonMz.length() < 1) {
	              aPreIonMz = "0.0"; 							
						  }
						  
						  aOtherParam += "_" + aPreIonMz + "_" + aChargeSt;
//DO NOT CHANGE THE FORMAT OF BELOW OUTPUT. WiffMZIntensityParser READS IT.		
						  aSelParam = (aSelSampleArray[k] + 1) + "_" + aCycleNo +	"_" + aExpNo + "_" +
					                aRetentionTime + "_" + aMSLevel + "_" + aScanNo;
						  aSelParam += aOtherParam;
			        aSelDataList.add(aSelParam);
								
			        aIsSampleSelected = true;
			      }						
					}//end of for loop
			 	  if (aIsSampleSelected) {
			 	  	aSampleCount++;
			 	  }				 
			}//end of for loop					
			// The count covers only samples with at least one newly selected row;
			// getSelectedScanDataMap uses it to decide how many per-sample text files to read for
			// this file.
			itsFileNameSelectedSamplesCountMap.put(aFileName, aSampleCount);
			// Files with no new selected scans are left out, so an empty result map means nothing
			// new was chosen.
			if (!aSelDataList.isEmpty()) {			
			  aSelDataListMap.put(aFileName, aSelDataList);
			}     
			
			// Parameter arrays are indexed by the order files are iterated, so this order must
			// match the order the tables and parameter arrays were built in.
			itsFileNameLoadScansSpecifyRangeParamsMap.put(aFileName, 
					itsLoadScansSpecifyRangeParamsArray[aTableCount]);
			itsFileNameAverageProfileParamsMap.put(aFileName, 
					itsAverageProfilesParametersArray[aTableCount]);
			
			aTableCount++;
		}//end of while
		return aSelDataListMap;
  }
  
  
  protected void actions(ActionEvent actionEvent) {
  	
    /** Toggle between selecting and clearing all rows. */
		if (actionEvent.getActionCommand().equals(MenuBundle.getValue("SELECT_ALL_LBL"))) {
			selectAll();
			itsSelectAllButton.setText(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"));
			itsSelectAllButton.setMnemonic(KeyEvent.VK_A);

		} else if (actionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"))) {
			clearAll();	
			itsSelectAllButton.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
			itsSelectAllButton.setMnemonic(KeyEvent.VK_A);

		} else if (actionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_LBL"))) {
			int aScanCount = 0;
      /** Represents the flag for Validation of chosed profile Precursor Ion Charge State. */
			isProfilePrecIon_ChargeState_Validated = true;
		  isProfile_ChargeState_Validated = true;
			itsSelDataListMap = getSelDataListMap();
			//create the per-sample text files for the selected scans
			createSelectedFiles_SampleTxtFile (itsSelDataListMap);
			//check whether charged state value is validated or not
      if (!isProfilePrecIon_ChargeState_Validated) {
       
	 	    JOptionPane.showMessageDialog(this, MSGBundle.getValue("INVALID_MZ_CHARGE_STATE") , 
	 	                                  PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
     	  return;
      } else if (!isProfile_ChargeState_Validated) {
       
	 	    JOptionPane.showMessageDialog(this, MSGBundle.getValue("INVALID_CHARGE_STATE") , 
	 	                                  PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
     	  return;
      } 
      Iterator aIte = itsSelDataListMap.keySet().iterator();
     
      while(aIte.hasNext()){
				List aDataList = (ArrayList)itsSelDataListMap.get(aIte.next());
				aScanCount += aDataList.size();	
	    }      
		  
		  // Total selected scans are checked against the project-wide profile limit before closing
		  // the dialog.
		  if(itsParentFrame.getProfileManager().checkProfileLoaded(aScanCount)){
	       
		     int aCount = itsParentFrame.getProfileManager().getTotalProfilesLoaded();
		     JOptionPane.showMessageDialog(itsParentFrame, "In a project, you can load up to " + 
		    		 								                 TopFrame.MAX_PROFILES_LOAD_COUNT + " profiles." + "\n" + 
                                           aCount + " profiles " +
                                           "are already loaded. You can load " + 
                                           (TopFrame.MAX_PROFILES_LOAD_COUNT - aCount) + " more.", PApplication.APP_TITLE,
                                           JOptionPane.ERROR_MESSAGE);
     	     return; 
      }
   
			// Reached also when every selected scan was already loaded, since those rows were
			// skipped.
			if (itsSelDataListMap.size() < 1) {
        JOptionPane.showMessageDialog(this, MSGBundle.getValue("SELECT_NEW_SCAN"), 
                                      PApplication.APP_TITLE,	JOptionPane.ERROR_MESSAGE); 
        return;
      }
			
		  // Option 0 marks a confirmed load and 1 a cancel; the caller reads itsOption after the
		  // dialog closes.
		  itsOption = 0;
		  dispose();
			
		} else if (actionEvent.getActionCommand().equalsIgnoreCase("Cancel")) {
			itsOption = 1;
			dispose();
	
		} else if (actionEvent.getActionCommand().equals("Help")) {
			try {
				itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex, 
					                             FileBundle.getValue("LOAD_PROFILES_ABSCIEX_BOOKMARK_HELP_FILE"));
				itsHelpDialog.showHelp();

			} catch (Exception theExcep) {
				theExcep.printStackTrace();
			}
	
		} else if (actionEvent.getActionCommand().equals(MenuBundle.getValue("APPLY_BTN_LABEL"))) {
			String aPIMz 	  = itsPrecursorIonTxtFld.getText();
			String aCargeState = itsChargedStateTextFld.getText();
			try{
				// A non-numeric charge state makes parseInt throw; the exception is only printed
				// and the later validateText call decides.
				if (aCargeState.length() > 0 && Integer.parseInt(aCargeState) < 1) {
					JOptionPane.showMessageDialog(this, MSGBundle.getValue("INVALID_CHARGE_STATE"), 
						                            PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsChargedStateTextFld.requestFocus();
					return;
				}				
			}catch(Exception theE){
				theE.printStackTrace();
			}
			if(aPIMz.length() < 1 && aCargeState.length() < 1){ return ;}
      if(aPIMz.length() > 0 && itsPrecursorIonTxtFld.validateText() == false){ return ;}
			if(aCargeState.length() > 0 && itsChargedStateTextFld.validateText() == false){ return ;}
			
			int aSelectedTab = itsTabbedPane.getSelectedIndex();
			int aInnerSelTab = ((JTabbedPane)itsTabbedPaneList.get(aSelectedTab)).getSelectedIndex();
			JTable aTableArray[] = (JTable[])itsTableArrayList.get(aSelectedTab);
			PDefaultTableModel aModel = (PDefaultTableModel)aTableArray[aInnerSelTab].getModel();
			int aTotalRows = aModel.getDataVector().size();
			for(int aRowCount = 0; aRowCount < aTotalRows; aRowCount++) {
				// Columns 5 and 6 hold precursor m/z and charge; Apply fills only cells that are
				// still empty, leaving user-entered values untouched.
				if(aModel.getValueAt(aRowCount, (SELECTION_COL_NO - 2)).equals("") && aPIMz.trim().length() > 0) {
					aModel.setValueAt(aPIMz, aRowCount, (SELECTION_COL_NO - 2));
				}
				if(aModel.getValueAt(aRowCount, (SELECTION_COL_NO-1)).equals("") && aCargeState.trim().length() > 0) {
					aModel.setValueAt(aCargeState, aRowCount, (SELECTION_COL_NO-1));
				}
			}
			aModel.fireTableDataChanged();
			
		} else if (actionEvent.getActionCommand().equals(MenuBundle.getValue("RESET"))) {
			itsPrecursorIonTxtFld.setText("");
			itsChargedStateTextFld.setText("");
			int aSelectedTab = itsTabbedPane.getSelectedIndex();
			int aInnerSelTab = ((JTabbedPane)itsTabbedPaneList.get(aSelectedTab)).getSelectedIndex();
			JTable aTableArray[] = (JTable[])itsTableArrayList.get(aSelectedTab);
			// Pending edits are committed first so the reset overwrites them instead of an edit
			// landing afterwards.
			updateCellEditedValue_IfAny(aTableArray[aInnerSelTab]);
			PDefaultTableModel aModel = (PDefaultTableModel)aTableArray[aInnerSelTab].getModel();
		  for(int aRowCount = 0; aRowCount<aModel.getDataVector().size(); aRowCount++) {
				// Columns 8 and 9 keep the initial m/z and charge, so Reset copies them back over
				// columns 5 and 6.
				aModel.setValueAt(aModel.getValueAt(aRowCount, (SELECTION_COL_NO + 1)), aRowCount, 
					                (SELECTION_COL_NO - 2));
				aModel.setValueAt(aModel.getValueAt(aRowCount, (SELECTION_COL_NO + 2)), aRowCount, 
					                (SELECTION_COL_NO - 1));
		  }
		aModel.fireTableDataChanged();
		itsPrecursorIonTxtFld.requestFocus();
		} else if (actionEvent.getSource().equals(itsSelectAllScansProfileButton)) {
			
			// The button text is the toggle state: its label decides whether this click selects or
			// clears every row of every table.
			if(itsSelectAllScansProfileButton.getText().equals(
					MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES"))) {
				//select all
				for (int aSelectedTab = 0; aSelectedTab < itsTabbedPane.getTabCount(); aSelectedTab++) {
		      JTable aTableArray[] = (JTable[])itsTableArrayList.get(aSelectedTab);
		      for (int aInnerSelTab = 0; aInnerSelTab < aTableArray.length; aInnerSelTab++) { 
		      	
			      PDefaultTableModel aModel = (PDefaultTableModel)aTableArray[aInnerSelTab].getModel();
			      for(int aRowCount = 0; aRowCount<aModel.getDataVector().size(); aRowCount++){
				      aModel.setValueAt((new Boolean(true)), aRowCount, SELECTION_COL_NO);
			      }
		      }
				}
				itsSelectAllScansProfileButton.setText(MenuBundle.getValue("CLEAR_ALL_SCANS_OF_ALL_PROFILES"));
			} else {				
				//clear all
				for (int aSelectedTab = 0; aSelectedTab < itsTabbedPane.getTabCount(); aSelectedTab++) {
		      JTable aTableArray[] = (JTable[])itsTableArrayList.get(aSelectedTab);
		      for (int aInnerSelTab = 0; aInnerSelTab < aTableArray.length; aInnerSelTab++) {
			      PDefaultTableModel aModel = (PDefaultTableModel)aTableArray[aInnerSelTab].getModel();
			      for(int aRowCount = 0; aRowCount<aModel.getDataVector().size(); aRowCount++){
				      aModel.setValueAt((new Boolean(false)), aRowCount, SELECTION_COL_NO);
			      }
		      }
				}			
				itsSelectAllScansProfileButton.setText(MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES"));
			}
		} else if (actionEvent.getActionCommand().equals(MenuBundle.getValue("SPECIFY_RANGE"))) {			
			//create dialog
			LoadWiffScanSpecifyRangeDlg aSpecifyRangeDlg = new LoadWiffScanSpecifyRangeDlg(true);
			aSpecifyRangeDlg.showDlg();
			
		} else if (actionEvent.getActionCommand().equals(
				MenuBundle.getValue("SPECIFY_RANGE_OF_ALL_PROFILES"))) {
			LoadWiffScanSpecifyRangeDlg aSpecifyRangeDlg = new LoadWiffScanSpecifyRangeDlg(false);
			aSpecifyRangeDlg.showDlg();

		}
	}

	protected void setLayout() {

	}
	
	/**
	 * Parses the per-sample text files of the selected scans and collects the loaded profiles and errors.
	 * @param theSLPrgBarDlg
	 * @return an empty map
	 * @throws Exception
	 */
	public Map getSelectedScanDataMap(SLProgressBarDlg theSLPrgBarDlg) throws Exception{

		Map aSelectedScanDataMap = new LinkedHashMap();

		Iterator aIt = itsSelDataListMap.keySet().iterator();
		String aFileName;
		List aDataList;

		String aUnderscoreSample = MenuBundle.getValue("UNDERSCORE_SAMPLE");

		List aProfileNoToBeAddedList = new ArrayList();
		// Starting value only; each parser call replaces it with the parser's last profile number.
		int aLastProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).lastProfileNo();
		itsFileNameSampleNameScanNoErrorMap = new LinkedHashMap<String, Map<String, ArrayList<Integer>>>();
		Map<String, ArrayList<Integer>> aSampleNameScanNoErrorMap = new LinkedHashMap<String, ArrayList<Integer>>();
		int aScanLoaded = 0;
		int aTotalScanCount = 0;
		// Total scans across all files are summed first so each parser can report progress against
		// the whole load.
		Iterator aIte = itsSelDataListMap.keySet().iterator();
		while(aIte.hasNext()) {			
			aDataList = (ArrayList)itsSelDataListMap.get(aIte.next());
			aTotalScanCount +=  aDataList.size();
		}
		while (aIt.hasNext()) {
			int aScanCount = 0;
			aFileName = (String)aIt.next();
			int aSampleCount = itsFileNameSelectedSamplesCountMap.get(aFileName);
			aSampleNameScanNoErrorMap = new LinkedHashMap<String, ArrayList<Integer>>();
			// Sample files are numbered from 1 to the count of samples with new selections,
			// matching the "_sample" plus number file names.
			for (int i = 1; i <= aSampleCount; i++) {
				WiffMZIntensityParser aWiffMZIntensityParser = new WiffMZIntensityParser(
						(List)itsSelDataListMap.get(aFileName), itsFileNameLoadScansSpecifyRangeParamsMap.get(aFileName), 
						itsTopFrame, theSLPrgBarDlg, aScanCount, aScanLoaded, aTotalScanCount);
				
				// The output folder path is joined directly to the file name, so it must already
				// end with a separator.
				File aWiffToTxtFile = new File(itsParentFrame.getOutputFolder() + aFileName + 
						                                    aUnderscoreSample + i + ".txt");
				aWiffMZIntensityParser.parse(aWiffToTxtFile);
				
				// The scan counter and loaded count carry over between parser calls so progress
				// keeps increasing across samples and files.
				aScanCount = aWiffMZIntensityParser.getLastCount();
				
				// Each per-sample text file is deleted once parsed.
				if (aWiffToTxtFile.exists()) {
				  aWiffToTxtFile.delete();
				}
				aLastProfileNo = aWiffMZIntensityParser.getLastProfileNo();
				if (aWiffMZIntensityParser.getProfileNoToBeAddedList() != null 
						&& aWiffMZIntensityParser.getProfileNoToBeAddedList().size() > 0) {
				  aProfileNoToBeAddedList.addAll(aWiffMZIntensityParser.getProfileNoToBeAddedList());
				}
		    itsLoadedProfileNoList.addAll(aWiffMZIntensityParser.getSelectedProfileNoList());
    		itsMaxBPIList.add(aWiffMZIntensityParser.getMaxBPIListForSelectedScans());
		    itsMaxTICList.add(aWiffMZIntensityParser.getMaxTICListForSelectedScans()); 
 	      
		    if ((aWiffMZIntensityParser.getProfileNoToBeAddedList().size() > 0) && 
		    		(aWiffMZIntensityParser.isAnySelectedWiffFileAlreadyLoaded())){
		    	
		    	itsIsAnyWiffFileAlreadyLoaded = true;
		    }

				if (aWiffMZIntensityParser.getScanNoErrorList().size() > 0) {
			    // Errors are keyed by "Sample" plus the parser's last sample number, one entry per
			    // sample that had failed scans.
			    aSampleNameScanNoErrorMap.put(("Sample" + aWiffMZIntensityParser.getLastSampleNo()), 
			    		                                                             aWiffMZIntensityParser.getScanNoErrorList());				
				}
				if (aWiffMZIntensityParser.getWiffErrorList().size() > 0) {
					
					itsWiffErrorList.addAll(aWiffMZIntensityParser.getWiffErrorList());
				}
				
				aScanLoaded = aWiffMZIntensityParser.getLoadedScanCount();
			}
		  // Files with no scan errors get no entry in the error map.
		  if (aSampleNameScanNoErrorMap.size() > 0) {
		    itsFileNameSampleNameScanNoErrorMap.put(aFileName, aSampleNameScanNoErrorMap);
		  }			
		}
		
		itsTopFrame.getProfileManager().UpdateWiffErrorFileList(itsWiffErrorList);
		itsProfileNoListTobeAdded = aProfileNoToBeAddedList;
		// The returned map is always empty; the results are kept in the fields filled above.
		return aSelectedScanDataMap;
	}

	

	/**
	 * @return Returns the itsWiffErrorList.
	 */
	public List getWiffErrorList() {
		return itsWiffErrorList;
	}
	/**
	 * @param theWiffErrorList The itsWiffErrorList to set.
	 */
	public void setWiffErrorList(List theWiffErrorList) {
		itsWiffErrorList = theWiffErrorList;
	}

}
