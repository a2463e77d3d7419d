package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.LipidQuantitationSearchResultsXMLParser;
import com.braderen.simlipid.data.InternalStandardData;
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import com.braderen.simlipid.data.LipidQuantitationSampleTreeNode;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.LipidQuantitationModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.LipidQuantitationInternalStandardDlg;
import com.braderen.simlipid.gui.LipidQuantitationSampleAlignmentDlg;
import com.braderen.simlipid.gui.LipidQuantitationSampleSearchResultsPanel;
import com.braderen.simlipid.gui.LipidQuantitationScanAlignmentDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;

public class LipidQuantitationManager extends AbstractManager implements Runnable {
	
	private TopFrame itsTopFrame; 
	private LipidQuantitationSearchParameters itsMSLipidSearchParameters;	
	private LipidQuantitationModule itsLipidQuantitationModule;
	private String experimentName = "";
	private final String FILE_SEPARATOR = System.getProperty("file.separator");
	private List exceptionFoundProfileNosList ;
	private LinkedHashMap<Integer,List> profileNoSelectedLipidNoListMap ;
	private List noResultsFoundProfileNosList;
	
	/***
	 * Parse HTP results for profile nos
	 * @param profileNoList
	 * 			profile no list
	 * @param randomFolderPath
	 * 			output folder path 
	 */
	 
	
	// returns no of files parsed successfully
	public int saveHTPResults(List profileNoList, String randomFolderPath)
	{
		String lipidInfoOutputFilePath = null;
		// MSProfileModule from profile manager
		MSProfileModule msProfileModule = (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
		// XML parser for the HTP search results
		LipidQuantitationSearchResultsXMLParser lipidQuantitationSearchResultsXMLParser = null;
		// set default as -1
		int profileNo = -1;
		// set default as 1 -successfully executed
		int msSearchType = 1;
		// set default as -2 - Failed Search
		int msFailedSearchType = -2;
		// set default as zero
		int noOfFilesParsedSuccessfully = 0;
		
		profileNoSelectedLipidNoListMap = new LinkedHashMap<Integer,List>();
		
		
		try
		{
			
			noResultsFoundProfileNosList = new ArrayList();
			exceptionFoundProfileNosList = new ArrayList();
			
			boolean isToUpdateExperimentNodeSearchType = false;
			for (int i=0;i<profileNoList.size();i++)
			{
				profileNo = ((Integer) profileNoList.get(i)).intValue();
				experimentName = msProfileModule.getParentName(msProfileModule.getParentProfileNo(profileNo));
				// get Observed Intensity
				List intensityList = Utility.getLipidQuantitationAverageObservedIntensity(profileNo,
						msProfileModule.getParentName(profileNo),experimentName);				
				// get the result's output file path
				lipidInfoOutputFilePath = randomFolderPath +FILE_SEPARATOR + profileNo + 
						".xml";
				
	            if (new File(lipidInfoOutputFilePath).exists())
	            {	            	
	            	// The parser is built per profile because it takes that profile's number and
	            	// averaged observed intensities; its results are read back below for the lipid
	            	// tables.
	            	lipidQuantitationSearchResultsXMLParser = new LipidQuantitationSearchResultsXMLParser(profileNo,itsLipidQuantitationModule,
	            			intensityList);
	            	lipidQuantitationSearchResultsXMLParser.parse(new File(lipidInfoOutputFilePath));
	            	// if not parsed the results 
	            	if (lipidQuantitationSearchResultsXMLParser.getErrorMsg().length() > 0)
	            	{	            		
	            		// A profile whose XML yields an error message is recorded as having no
	            		// results and its output file is removed, but the lipid add/delete steps
	            		// below still run for it, and it still counts toward the returned total.
	            		noResultsFoundProfileNosList.add(profileNo);

	            		File errorOutputFile = new File(lipidInfoOutputFilePath);	                    
		                if (errorOutputFile != null)
			                 errorOutputFile.delete();
					                	            		
	            	}
	            	else
	            	{
	            		//Insert data into DataBase
	            		Map lipidInfoMap = lipidQuantitationSearchResultsXMLParser.getLipidInfoMap();
	            		itsMSLipidSearchParameters = itsLipidQuantitationModule.
	            			getLipidQuantitationLipidSearchParam(profileNo);	            		
	            			                    
		                // set default snoCount
		                itsLipidQuantitationModule.setsNo(1);
		                // Set once any profile stores results; after the loop it decides whether
		                // the experiment node gets search type 1 or -3.
		                isToUpdateExperimentNodeSearchType = true;
		                
		                // failures while storing the results are ignored
		                try {
		                	// The sNo counter is reset to 1 just before this call; an exception
		                	// here is swallowed, so the profile is neither added to the
		                	// selected-lipid map nor given search type 1.
		                	itsLipidQuantitationModule.addLipidQuantitationLipidSearchResults(
		                			lipidQuantitationSearchResultsXMLParser.getMZLipidSearchResultsListMap(),
		                			profileNo,lipidInfoMap,
		                    		itsMSLipidSearchParameters.getErrorToleranceUnit(),false);
		                	
		                	// The map keeps insertion order, so its keys follow the order of
		                	// profileNoList.
		                	profileNoSelectedLipidNoListMap.put(profileNo, itsLipidQuantitationModule.getSelectedSNOList());
		                	msProfileModule.updateMSProfileInfoSearchType(profileNo, msSearchType);
						} catch (Exception exp) {
						}
	            	}
	            	
	            	// update msProfileInfo DB version from XML version 
	            	msProfileModule.updateDBVersion(profileNo);
	            	
	            	// add lipid details in database
	        		List lipidInfoList = lipidQuantitationSearchResultsXMLParser.getLipidDataInfoList();
	        		// Deletions run before the additions below, so a lipid number listed in both
	        		// ends with the newly added information.
	        		List toBeDelLipidNoList = lipidQuantitationSearchResultsXMLParser.getToBeDeletedLipidNoList();            	            	
	        		LipidModule lipidModule = itsTopFrame.getLipidManager().getLipidModule();
	        		            	
		            // this codes for deleting Lipid Structure, Bond and Molecular Weight details
	        		if(toBeDelLipidNoList.size() > 0){
	        			// The structure, bond, charge and molecule records are removed in this
	        			// order for the same lipid numbers.
	        			lipidModule.deleteLipidInformation(toBeDelLipidNoList);
	        			lipidModule.deleteBondsInformation(toBeDelLipidNoList);
	        			lipidModule.deleteChargeInformation(toBeDelLipidNoList);
	        			lipidModule.deleteMoleculesInformation(toBeDelLipidNoList);
	        		}
	        		
		            if(lipidInfoList.size() > 0)
		    		lipidModule.addLipidInformation(lipidInfoList);		    		
		    		//	try removing output file
		            File outputFile = new File(lipidInfoOutputFilePath);                    
	                if (outputFile != null)
	                 outputFile.delete();
	                // Counted only for profiles whose XML file existed; a missing file is skipped
	                // without being recorded in either list.
	                noOfFilesParsedSuccessfully++;
	                
				}	            	            	
			}  
			// Out of for loop
			if(isToUpdateExperimentNodeSearchType){
 				// experimentName holds the value from the last profile in the loop, so all
 				// profiles are expected to share one parent experiment. With an empty profile list
 				// it stays at its previous value and the update uses that.
 				msProfileModule.updateMSProfileInfoSearchType(msProfileModule.getProfileNoByProfileName(experimentName, 19), 1);				
			}
			else{
 				// Search type -3 is written when no profile stored results, including when every
 				// file was missing or failed to parse.
 				msProfileModule.updateMSProfileInfoSearchType(msProfileModule.getProfileNoByProfileName(experimentName, 19), -3);
			}
		}
		// if exception occured while parsing the results, the profileNo is added into the list
		catch(Exception exp){

			// Any exception aborts the remaining profiles; only the profile being processed is
			// recorded, and -1 means the failure came before the first profile number was read.
			if (!(profileNo == -1))
				exceptionFoundProfileNosList.add(profileNo);
			 exp.printStackTrace();
		}
		// Returns the number of existing result files handled, including those whose parse
		// reported an error.
		return noOfFilesParsedSuccessfully;
		
	}
	
	/**
	 * Method to perform the scan alignment
	 */
	public void performScanAlignment()
	{		
		try
		{
			final LipidQuantitationScanAlignmentDlg scanAlignmentDlg = new LipidQuantitationScanAlignmentDlg(itsTopFrame);		
			if(scanAlignmentDlg.showDlg() == JOptionPane.OK_OPTION)
			{	
				
				final String selectedExperimentName = scanAlignmentDlg.getSelectedExperimentName();
			    final Map<String, List> selectedSampleAndProfileNoSetMap = scanAlignmentDlg.getSelectedSampleAndProfileNoSetMap();	
			    final SLProgressBarDlg progressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("LIPID_QUANTITATION_SCAN_ALIGNMENT"), 
						MSGBundle.getValue("ALIGNING_LIPIDS"));
	
				// The alignment runs on a worker thread while the progress dialog is shown; the
				// worker disposes the dialog when it finishes.
				Runnable thread = new Runnable()
  				{
  					public void run()
  					{
  						final int scanAlignmentOption = scanAlignmentDlg.getScanAlignmentOption();	
  						itsLipidQuantitationModule.performAlignmentAndSaveResults(selectedSampleAndProfileNoSetMap, scanAlignmentOption);
  						// Samples in the selection are set to search type 1 and the experiment
  						// profile to 2 after alignment has saved its results.
  						itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().updateSampleNodeSearchType(new ArrayList<String>(selectedSampleAndProfileNoSetMap.keySet()), selectedExperimentName, 1);
	                    ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).updateMSProfileInfoSearchType(((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNoByProfileName(selectedExperimentName, 19), 2);  						
	                    DefaultMutableTreeNode selectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();	       

	                    // The view is refreshed only when the selected tree node is one of the
	                    // aligned samples under this experiment.
	                    if(selectedNode instanceof LipidQuantitationSampleTreeNode && selectedNode.getParent().toString().equals(selectedExperimentName))
	                    {
	                    	if(selectedSampleAndProfileNoSetMap.containsKey(selectedNode.toString()))
	                    		TopFrame.ACTIVE_FRAME.updateModel();
	                    }
	    						 
	               progressBarDlg.dispose();
  					 }
  				}; 
  					
  				Thread loadingDataThread = new Thread(thread);
  				loadingDataThread.start();	
  				// The completion message follows this call, so it is shown only after the dialog
  				// returns, which happens once the worker disposes it.
  				progressBarDlg.showSLProgressBarDlg();
  				progressBarDlg.disableStopOrCloseButton();
  				
  				JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("SCAN_ALIGNMENT_COMPLETED"),
    				    PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			}
		}
		catch (Exception exp) {
			JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("SCAN_ALIGNMENT_NOT_COMPLETED"),
				    PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);        
		}
	}
	
	/**
	 * Method to perform the sample alignment
	 */
	public void performSampleAlignment()
	{	
		List profileNoList2 = null;
		try
		{
			final LipidQuantitationSampleAlignmentDlg sampleAlignmentDlg = new LipidQuantitationSampleAlignmentDlg(itsTopFrame);			
			if(sampleAlignmentDlg.showDlg() == JOptionPane.OK_OPTION)
			{
			final String selectedExperimentName = sampleAlignmentDlg.getSelectedExperimentName();
			final Map<String, List> selectedSampleAndProfileNoSetMap = new LinkedHashMap<String, List>();	
			int experimentNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
			getProfileNoByProfileName(selectedExperimentName,
					19);

			profileNoList2 = new ArrayList();
			// The list holds two entries in a fixed order: the selected sample profile number set
			// at index 0 and the experiment number at index 1; the map has a single entry keyed by
			// the experiment name.
			profileNoList2.add(sampleAlignmentDlg.getselectedSampleProfileNoSet());
			profileNoList2.add(experimentNo);			
			selectedSampleAndProfileNoSetMap.put(selectedExperimentName, profileNoList2);	
			
			final SLProgressBarDlg progressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("LIPID_QUANTITATION_SCAN_ALIGNMENT"), 
					MSGBundle.getValue("ALIGNING_LIPIDS"));

			Runnable thread = new Runnable()
				{
					public void run()
					{
						final int scanAlignmentOption = sampleAlignmentDlg.getSampleAlignmentOption();	
						itsLipidQuantitationModule.performSampleAlignmentAndSaveResults(selectedSampleAndProfileNoSetMap, scanAlignmentOption,sampleAlignmentDlg.getSelectedResponceAcrossMultipleScansOption());	
						String fileSeparator = System.getProperty("file.separator");
						String filePath = itsTopFrame.getProjectManager().getProjectInfo().getDatabasePath() +
							fileSeparator + FileBundle.getValue("PROFILE_DETAILS_FOLDER") +
							fileSeparator + FileBundle.getValue("LIPID_QUANTITATION_PROFILE_DETAILS_FOLDER") + fileSeparator +
							selectedExperimentName;	
						// get Responce across multiple scans
						final String responseOption = sampleAlignmentDlg.getSelectedResponceAcrossMultipleScansOption();
						String alignmentOptionFilePath = filePath + fileSeparator +
							FileBundle.getValue("LIPID_QUANTITATION_EXPERIMENT_ALIGNMENT_FILE");
						
						String responseOptionFilePath = filePath + fileSeparator +
						FileBundle.getValue("LIPID_QUANTITATION_RESPONSE_ACROSS_MULTIPLE_SCAN_OPTION_FILE");
						
						String orderByString = "";
						 
						// Option 1 orders by abbreviation, 2 by short name, any other value by
						// full name; the label text is saved so the choice persists with the
						// experiment.
						if (scanAlignmentOption == 1)
							orderByString = MenuBundle.getValue("ABBR");
						else if (scanAlignmentOption == 2)
							orderByString = MenuBundle.getValue("SHORT_NAME_LBL");
						else
							orderByString = MenuBundle.getValue("NAME_LBL");

						// save the order by combo box selection
						writeObjectToFile(orderByString,alignmentOptionFilePath);
						
						// save the Response across multiple scan combo box selection
						LipidQuantitationSampleSearchResultsPanel sampleSearchResultsPanel = TopFrame.ACTIVE_FRAME.getLipidQuantitationSampleSearchResultsPanel();
						if(sampleSearchResultsPanel != null)
							sampleSearchResultsPanel.setResponseOption(responseOption);
						// The response option is pushed to the open panel, to the shared Utility
						// field and to the experiment folder so that later views use the same
						// setting.
						Utility.lipidQuantitationResponseOption = responseOption;
						writeObjectToFile(responseOption,responseOptionFilePath);
						DefaultMutableTreeNode selectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();	       

	                    // Only an experiment node matching the aligned experiment triggers a
	                    // refresh.
	                    if(selectedNode instanceof LipidQuantitationExperimentTreeNode && selectedNode.toString().equals(selectedExperimentName))
	                    {
	                    	TopFrame.ACTIVE_FRAME.updateModel();
	                    }
	    						 
		                progressBarDlg.dispose();
						}
					}; 

					Thread loadingDataThread = new Thread(thread);
					loadingDataThread.start();				
					progressBarDlg.showSLProgressBarDlg();
					progressBarDlg.disableStopOrCloseButton();

	   			JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("SAMPLE_ALIGNMENT_COMPLETED"),
	   				PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
	   			// Cleared after the modal dialogs return; the worker still holds its own reference
	   			// through the map.
	   			profileNoList2 = null;
			}
		}
		catch (Exception exp) {
			JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("SAMPLE_ALIGNMENT_NOT_COMPLETED"),
				    PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	/**
	 * Method to update selectedSnoList of sample search result panel
	 */
	public void updateSelectedSNoListOfSampleSearchResultPanel()
	{
		try {
			final LipidQuantitationSampleSearchResultsPanel sampleSearchResultsPanel = TopFrame.ACTIVE_FRAME.
			getLipidQuantitationSampleSearchResultsPanel();
			final List<Integer> selectedSNoList= sampleSearchResultsPanel.getSelectedSNOList();
			
			// An empty selection is rejected with a message before any background work starts.
			if (selectedSNoList.size() == 0)
			{
				JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("SELECT_ROW"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);				
				return;
			}

			final SLProgressBarDlg progressBarDlg;
			// The update runs only when the panel reports unselected or changed rows; otherwise
			// the method does nothing.
			if (sampleSearchResultsPanel.getUnSelectedSNoList().size() > 0 || sampleSearchResultsPanel.getUpdatedSelectedSnoList().size() > 0)
			{
				progressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("UPDATE_PRJ_TITLE"),
						MSGBundle.getValue("STATUSBAR_SHOWING_UNIQUE_ALL_RESULTS"));

				Runnable thread = new Runnable()
				{
					public void run()
					{
							// Assumes the selected tree node is a sample node; any other node type
							// throws inside the worker thread, where the catch below does not
							// apply.
							itsLipidQuantitationModule.updateSelectedSnoListOfLipidQuantitationSampleSearchResults(((LipidQuantitationSampleTreeNode)itsTopFrame
									.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getLipidQuantitationNodeNumber(), selectedSNoList);

							// The panel's pending lists are reset after the database update and
							// before the panel is reloaded, so the reload starts from a clean
							// selection.
							sampleSearchResultsPanel.resetSNoList();
							updateLipidQuantitationSampleSearchResultsPanel();
							progressBarDlg.dispose();
						}
					};

					Thread updatingDataThread = new Thread(thread);
					updatingDataThread.start();				
					progressBarDlg.showSLProgressBarDlg();
					progressBarDlg.disableStopOrCloseButton();
					}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Method to mark/Unmark Edit for the Sample Search Result Experiment 
	 */
	public void markUnmarkEditSampleSearchResultInternalStandard()
	{
		JTable sampleSearchResultTable = 
			TopFrame.ACTIVE_FRAME.getLipidQuantitationSampleSearchResultsPanel().getTable();
		 
		int sampleNodeNo = ((LipidQuantitationSampleTreeNode)itsTopFrame.getProjectGUIPanel().
				getProjectTreePanel().getSelectedNode()).getLipidQuantitationNodeNumber();
		 // getSelectedRow returns -1 when no row is selected, which makes the model lookups below
		 // fail.
		 int selRowNo = sampleSearchResultTable.getSelectedRow();
        // Column 7 of the model holds the internal standard state: 3 means marked, 0 means
        // unmarked. Column 8 holds the internal standard's sNo, column 0 the row sNo and column 13
        // the abbreviation.
        int selectionHiddenCol = 7;
        
        int sNo = Integer.parseInt(sampleSearchResultTable.getModel().
				getValueAt(selRowNo, 0).toString());
        
		int internalStandardSelection = Integer.parseInt(sampleSearchResultTable.getModel().
						getValueAt(selRowNo, selectionHiddenCol).toString());
        
        int internalStandardSNoCol = 8;
        
        List lipidAbbrMarkedAsInternalStandardInSampleSearchList  = itsLipidQuantitationModule.getLipidAbbrMarkedAsInternalStandardInSampleSearchList();
        String abbreviation  = (String)sampleSearchResultTable.getModel().getValueAt(selRowNo, 13);
        
        /*
         * To check for Edit operation for Sample Search Result
         */
			if(internalStandardSelection == 3)
			{
				List internalStandardNameAndAmountList = itsLipidQuantitationModule.
				getInternalStandardNameAndAmountList(sampleNodeNo,
						Integer.parseInt(sampleSearchResultTable.getModel().getValueAt(selRowNo,
								internalStandardSNoCol).toString()));

				LipidQuantitationInternalStandardDlg internalStandardDlg = 
					new LipidQuantitationInternalStandardDlg(
								itsTopFrame,sampleSearchResultTable,1,2,
								(String)internalStandardNameAndAmountList.get(0),
								 (Double)internalStandardNameAndAmountList.get(1));

				 int option = internalStandardDlg.showDlg();
							
				 // Dialog result 0 unmarks the standard; 3 keeps it marked and only edits its
				 // amount.
				 if (option == 0) 
				 {
					// default internal standard sno (none)
					int internalStandardDefaultSno = -1;
					int internalStandardSNo = 
						(Integer)sampleSearchResultTable.getModel().
							getValueAt(selRowNo, internalStandardSNoCol);
					 
					// A standard still in use is only flagged as unmarked; an unused one has its
					// information deleted outright.
					boolean isInternalStandardInUse = 
						itsLipidQuantitationModule.
						isSampleSearchResultMarkedInternalStandardInUse(sampleNodeNo,internalStandardSNo);
						if (isInternalStandardInUse)
							itsLipidQuantitationModule.setSampleAndExperimentSearchResultInternalStandardAsUnmark(sampleNodeNo,internalStandardSNo);
						else
							itsLipidQuantitationModule.deleteSampleAndExperimentSearchResultInternalStandardInfo(sampleNodeNo , internalStandardSNo);
										
						itsLipidQuantitationModule.updateLipidQuantitationSampleSearchResultSelectedInternalStandard(
						sampleNodeNo,sNo,
						0,internalStandardDefaultSno);
						
					// The table model is updated to match the database: sNo -1 means no internal
					// standard and state 0 means unmarked.
					sampleSearchResultTable.getModel().setValueAt(internalStandardDefaultSno,selRowNo,internalStandardSNoCol);
					if(!abbreviation.equals(""))
						itsLipidQuantitationModule.updateLipidAbbrMarkedAsInternalStandaradInSampleSearchList(abbreviation, false);
					sampleSearchResultTable.getModel().setValueAt(0, selRowNo, selectionHiddenCol);
				 }
				 else if (option == 3) 
				 {					
					 int sno = 
						 Integer.parseInt(sampleSearchResultTable.getModel().
								 getValueAt(selRowNo, internalStandardSNoCol).toString());
					// The amount is written only when it differs from the stored value.
					if(((Double)internalStandardNameAndAmountList.get(1)).doubleValue() != 
						internalStandardDlg.getAmountOfIS())
						itsLipidQuantitationModule.updateInternalStandardAmount(sampleNodeNo,internalStandardDlg.getAmountOfIS(),sno);
				 }
        }
			/*
			 * if record already marked and user is trying to mark again, return
			 */
 		else
        {
 			// Each non-empty abbreviation can be marked as an internal standard only once; empty
 			// abbreviations are never checked or tracked.
 			if (lipidAbbrMarkedAsInternalStandardInSampleSearchList.contains(abbreviation) && !abbreviation.equals("")) 
 	        {
 					JOptionPane.showMessageDialog(itsTopFrame,
 				    		MSGBundle.getValue("SELECT_LIPID_CLASS_ALREADY_MARKED_INTERNALSTANDARD_MSG"),
 				    		PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
 					return;
 	        }
 			
			// A new mark opens the dialog with an empty name and a default amount of 1.0.
			LipidQuantitationInternalStandardDlg internalStandardDlg = 
						new LipidQuantitationInternalStandardDlg(itsTopFrame,
								sampleSearchResultTable,1,1, "", 1.00D);
				/*
				* If user clicks OK button of the Mark As Internal Standard Dialog,
				* insert the internal standard into database
				*/
				if (internalStandardDlg.showDlg() == 0) 
				{
					InternalStandardData internalStdData = internalStandardDlg.getInternalStandardData();
					int internalStandardSNo = 
						itsLipidQuantitationModule.addInternalStandardInfo(sampleNodeNo,
								internalStdData.getLipidClass(),internalStdData.getName(),
								internalStdData.getMz(),internalStdData.getAmount());
										
					// State 3 marks the row; the returned sNo links it to the newly added
					// standard.
					itsLipidQuantitationModule.
						updateLipidQuantitationSampleSearchResultSelectedInternalStandard(
								sampleNodeNo, sNo, 3, internalStandardSNo);
					
					sampleSearchResultTable.getModel().setValueAt(internalStandardSNo,selRowNo, internalStandardSNoCol);
					if(!abbreviation.equals(""))
						itsLipidQuantitationModule.updateLipidAbbrMarkedAsInternalStandaradInSampleSearchList(abbreviation, true);
					
				}
        }

	}

}
