package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.toolkit300.utility.FloatField;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

public class HTPLipidSearchDlg extends PAbstractDlg{
	
	private TopFrame itsTopFrame;
	
	// additional search criteria
	private JRadioButton itsMSValueRadioBtn,itsMSAndMSMSValueRadioBtn,itsMSSearchRadioButton;
	private JCheckBox itsMSAndMSMSMatchFragmentIonsChkBx;
	private JCheckBox itsRetentionTimeCheckBoxForMS, itsDriftTimeCheckBoxForMS, itsRetentionTimeCheckBoxForMSANDMSMS, itsDriftTimeCheckBoxForMSANDMSMS;
	// edited profile numbers
	private List itsEditedProfileNoList; 
	
	// profiles rejected by the intensity and precursor checks
	private List itsRejectedProfileNosListForIntensity;  
	private List itsRejectedProfileNosListForPrecursorMZ;
	
	// checked profile number to profile data row
	private Map itsCheckedProfileNoProfileDataVectorMap;
	
	private FloatField itsMSThresholdIntensityTextField; 
	private FloatField itsMSAndMSMSThresholdIntensityTextField;
	
	// number of checked profiles per MS level
	private int itsCheckedMSLevelOneProfileCounter = 0;
	private int itsCheckedMSLevelTwoProfileCounter = 0;
	
	private int itsProfileParentNameColIndex, itsProfileNameColIndex;
	
	// MS level and precursor columns
	private int itsMSLevelColIndex, itsPrecursorMZColIndex; 
	
	// RT and DT columns
	private int itsRetentionTimeColIndex,itsDriftTimeHiddenColIndex; 
	// instrument type of the HTP search
	private boolean isWatersHTPSearch = false;
	private boolean isAgilentHTPSearch = false;
	private boolean itsIsLCMSHTPSearch = false;
    private boolean itsIsSLEEClient ;
    
    private Map<Integer,Integer> itsRejectedRTDTProfileNoMSLevelMap = new TreeMap<Integer,Integer>(); 
    
	
	/**
	 * Inner Class for HTP Search Progress Bar Dialog
	 *
	 */
	private class HTPSearchPrgBar implements Runnable{
		
		private SLProgressBarDlg aSLProgressBarDlg;
		private boolean aIsProgressBarRequired = true;
		
		/**
		 * Runs the HTP search checks
		 */
		public void run(){
			execute();
		}
		
		
		public void execute(){
			
			// MS/MS profiles left out when only MS level one profiles are searched
			List aRejectedMSMSProfileNosList = new ArrayList(); 
			// Only runs when MS-only search is chosen and the checked set mixes level one with
			// higher levels. The user must agree to drop the higher-level profiles or the search
			// stops.
			if(itsMSSearchRadioButton.isSelected() 
					&& itsCheckedMSLevelOneProfileCounter > 0 && itsCheckedMSLevelTwoProfileCounter > 0){
				
				// Short pause before the progress bar is hidden, so the confirm dialog opens after
				// the bar has shown.
				try{Thread.sleep(100);}catch(Exception e){ e.printStackTrace();}
				
				aSLProgressBarDlg.setVisible(false);
				
				int aOption = JOptionPane.showConfirmDialog(itsParentFrame, MSGBundle.getValue("SEARCH_ONLY_MSLEVEL_ONE_PROFILES"), PApplication.APP_TITLE, JOptionPane.YES_OPTION);
				
				// Any answer other than yes, including closing the dialog, ends the search without
				// changing the rejection lists or the checked map.
				if(aOption != JOptionPane.YES_OPTION){
					return;
				}
				
				// show the progress bar again while the profiles are sorted by MS level
				Thread aThread = new Thread(){
					public void run(){

						if(aIsProgressBarRequired)
							aSLProgressBarDlg.setVisible(true);
					}
				};
				aThread.start();
				
				Iterator aIt = itsCheckedProfileNoProfileDataVectorMap.keySet().iterator();
				
				int aMSLevelOne = 1;
				
				Vector aProfileDataVector = null;
				
				// collect the profiles above MS level one
				while(aIt.hasNext()){
					int aProfileNo = (Integer)aIt.next();
					aProfileDataVector = (Vector)itsCheckedProfileNoProfileDataVectorMap.get(new Integer(aProfileNo));
					// The MS level column holds text. A non-numeric value throws
					// NumberFormatException and stops the whole search.
					int aMSLevel = Integer.parseInt((String)aProfileDataVector.get(itsMSLevelColIndex));
					 
					// Levels above one are collected here and only removed from the checked map
					// after setValues succeeds, so a cancelled search leaves the map unchanged.
					if(aMSLevel > aMSLevelOne){
						aRejectedMSMSProfileNosList.add(new Integer(aProfileNo));
					}
				}
				aProfileDataVector = null;
				
			}
			
			// Skips every check when nothing is checked. In that case setValues below still runs.
			if((itsCheckedMSLevelOneProfileCounter > 0 || itsCheckedMSLevelTwoProfileCounter > 0)
					&& itsCheckedProfileNoProfileDataVectorMap.size() != 0){ 
				
				// additional criteria by intensity and precursor ion mz				
				boolean isMatchFragmentIonsChkBxChecked = itsMSAndMSMSMatchFragmentIonsChkBx.isSelected();
				
				double aThresholdIntensity = 0;				
				boolean isRTSelected = false;
				boolean isDTSelected = false;
				
				boolean isValueRadioBtnSelected;
				boolean isThresholdTxtFieldNotEmpty;									
				
				if(itsMSSearchRadioButton.isSelected()){ 
					isValueRadioBtnSelected = itsMSValueRadioBtn.isSelected();
					// An empty threshold field turns the intensity check off. A non-numeric value
					// throws NumberFormatException.
					isThresholdTxtFieldNotEmpty = !itsMSThresholdIntensityTextField.getText().trim().equals(""); 					
					if(isThresholdTxtFieldNotEmpty){
					    aThresholdIntensity = Double.parseDouble(itsMSThresholdIntensityTextField.getText());
					}
					// RT and DT checks only apply to the SLEE client and never to an LC-MS HTP
					// search, so the boxes are ignored otherwise.
					if(itsIsSLEEClient && !itsIsLCMSHTPSearch){
						if(itsRetentionTimeCheckBoxForMS.isSelected())
							isRTSelected = true;
						if(itsDriftTimeCheckBoxForMS.isSelected())
							isDTSelected = true;
					}
				}else{
					isValueRadioBtnSelected = itsMSAndMSMSValueRadioBtn.isSelected();
					isThresholdTxtFieldNotEmpty = !itsMSAndMSMSThresholdIntensityTextField.getText().trim().equals(""); 					
					if(isThresholdTxtFieldNotEmpty){
					    aThresholdIntensity = Double.parseDouble(itsMSAndMSMSThresholdIntensityTextField.getText());
					}
					if(itsIsSLEEClient && !itsIsLCMSHTPSearch){
						if(itsRetentionTimeCheckBoxForMSANDMSMS.isSelected())
							isRTSelected = true;
						if(itsDriftTimeCheckBoxForMSANDMSMS.isSelected())
							isDTSelected = true;
					}
				}
												
				Set aProfileNumberSet = itsCheckedProfileNoProfileDataVectorMap.keySet();
				Iterator aProfileNoSetIterator = aProfileNumberSet.iterator();
				
				// log for rejected profiles
				StringBuffer aRejectedProfileNameBufferForIntensity = new StringBuffer();
				StringBuffer aRejectedProfileNameBufferForPrecursorMZ = new StringBuffer();
				StringBuffer aRejectedProfileNameBufferForRTDT = new StringBuffer();
				
				int aMSLevelOne = 1;
				int aMSLevelZero = 0;
			    int aProfileDetailsListIntensityIndex = 1;
			    
			    String aRejectedprofileName = "";
			    
			    String aProfileMaxIntensityValue = "", aProfileMinMZValue = "";
			    
			    Vector aCheckedProfileDataVector = null;
			    List aCheckedProfileDataList = null;
			    
			    ProfileModule aProfileModule = itsTopFrame.getProfileManager().getProfileModule();
			     
				while(aProfileNoSetIterator.hasNext()){
				
					int aProfileNumber = (Integer)aProfileNoSetIterator.next();
					
					// skip the profiles rejected by MS level
					if(aRejectedMSMSProfileNosList.contains(new Integer(aProfileNumber))){
						aCheckedProfileDataVector = null;
						aCheckedProfileDataList = null;
						continue;
					}
			
					aCheckedProfileDataVector = (Vector)itsCheckedProfileNoProfileDataVectorMap.get(aProfileNumber);
					int aMSLevel = Integer.parseInt((String)aCheckedProfileDataVector.get(itsMSLevelColIndex));
					
					// MS level zero or one profiles
					if(aMSLevel == aMSLevelOne || aMSLevel == aMSLevelZero){ 
						
						// Profile info is read by index: 0 holds m/z values, 1 intensities, 3 the
						// retention time list, 4 the drift time list.
						aCheckedProfileDataList = aProfileModule.getProfileInfo(aProfileNumber); 
						if(itsIsSLEEClient){	
							
							if((isWatersHTPSearch  || isAgilentHTPSearch || itsIsLCMSHTPSearch) && isRTSelected){	
								// retention time list of the profile
								List aRTList = (List)aCheckedProfileDataList.get(3);
								// A profile with no retention times is rejected and skips the
								// intensity check, so it lands in only one rejection group.
								if(aRTList == null || !(aRTList.size() > 0)){
									itsRejectedRTDTProfileNoMSLevelMap.put(new Integer(aProfileNumber),new Integer(aMSLevel));
									continue;
								}
							}
							// drift time is only checked for waters
							if(isWatersHTPSearch && isDTSelected){ 
								List aDTList = (List)aCheckedProfileDataList.get(4);
								if(aDTList == null || !(aDTList.size() > 0)){
									itsRejectedRTDTProfileNoMSLevelMap.put(new Integer(aProfileNumber),new Integer(aMSLevel));
									continue;
								}
							}	
							// For other instruments, RT and DT come from the table row, not the
							// profile info lists. A missing RT rejects before DT is looked at.
							if(!isAgilentHTPSearch && !isWatersHTPSearch && !itsIsLCMSHTPSearch){ 
								if((aCheckedProfileDataVector.get(itsRetentionTimeColIndex) == null || ((String)aCheckedProfileDataVector.get(itsRetentionTimeColIndex)).trim().length() == 0) && isRTSelected){
									itsRejectedRTDTProfileNoMSLevelMap.put(new Integer(aProfileNumber),new Integer(aMSLevel));
									continue;
								}else if((aCheckedProfileDataVector.get(itsDriftTimeHiddenColIndex) == null || new StringBuilder("").append(aCheckedProfileDataVector.get(itsDriftTimeHiddenColIndex)).toString().trim().length() == 0 ) && isDTSelected){
									itsRejectedRTDTProfileNoMSLevelMap.put(new Integer(aProfileNumber),new Integer(aMSLevel));
									continue;
								}
							}
						}
						// reject the profile if its highest intensity is below the threshold
						if(isValueRadioBtnSelected && isThresholdTxtFieldNotEmpty){
							if(aCheckedProfileDataList == null)
								aCheckedProfileDataList = aProfileModule.getProfileInfo(aProfileNumber);
							
							// Collections.max throws on an empty intensity list. For example, a
							// threshold of 500.0 and a highest intensity of 420.0 rejects the
							// profile.
							aProfileMaxIntensityValue = Double.toString(((Double)Collections.max((List)aCheckedProfileDataList.get(1))).doubleValue()); 
							// A profile whose highest intensity equals the threshold is kept.
							if(aThresholdIntensity > Double.parseDouble(aProfileMaxIntensityValue)){
								itsRejectedProfileNosListForIntensity.add(new Integer(aProfileNumber));
								
								aRejectedprofileName = "";
								
								// The name is the profile name followed by the parent name in
								// brackets, or only the parent name when the profile name is
								// empty.
								if(aCheckedProfileDataVector.get(itsProfileNameColIndex).equals("")){
									aRejectedprofileName = (String)aCheckedProfileDataVector.get(itsProfileParentNameColIndex);
								}else{
									aRejectedprofileName = (String)aCheckedProfileDataVector.get(itsProfileNameColIndex)+" ("+(String)aCheckedProfileDataVector.get(itsProfileParentNameColIndex)+")";
								}
								
								if(aRejectedProfileNameBufferForIntensity.length() == 0)
									aRejectedProfileNameBufferForIntensity.append(aRejectedprofileName);
								else
									aRejectedProfileNameBufferForIntensity.append("\n" +  aRejectedprofileName);
	
							}
						}
					}else{
						if(itsIsSLEEClient){
							aRejectedprofileName = "";
							aCheckedProfileDataList = aProfileModule.getProfileInfo(aProfileNumber);
							// Higher-level profiles always check RT and DT from the table row,
							// whatever the instrument.
							if((aCheckedProfileDataVector.get(itsRetentionTimeColIndex) == null || ((String)aCheckedProfileDataVector.get(itsRetentionTimeColIndex)).trim().length() == 0) && isRTSelected){
								itsRejectedRTDTProfileNoMSLevelMap.put(new Integer(aProfileNumber),new Integer(aMSLevel));
								continue;
							}
							if((aCheckedProfileDataVector.get(itsDriftTimeHiddenColIndex) == null || new StringBuilder("").append(aCheckedProfileDataVector.get(itsDriftTimeHiddenColIndex)).toString().trim().length() == 0 ) && isDTSelected){
								itsRejectedRTDTProfileNoMSLevelMap.put(new Integer(aProfileNumber),new Integer(aMSLevel));
								continue;
							}
						}
						// reject the profile if its precursor mz is below its lowest fragment mz
						if(isMatchFragmentIonsChkBxChecked){
							if(aCheckedProfileDataList == null)
								aCheckedProfileDataList = aProfileModule.getProfileInfo(aProfileNumber);
							
							// Example: a precursor of 760.5 with a smallest fragment m/z of 184.1
							// passes. A precursor of 150.0 is rejected.
							aProfileMinMZValue = Double.toString(((Double)Collections.min((List)aCheckedProfileDataList.get(0))).doubleValue()); 
							// The precursor column must hold parseable text.
							if(Double.parseDouble((String)aCheckedProfileDataVector.get(itsPrecursorMZColIndex))< Double.parseDouble(aProfileMinMZValue)){
								itsRejectedProfileNosListForPrecursorMZ.add(new Integer(aProfileNumber));
								
								aRejectedprofileName = "";
								
								if(aCheckedProfileDataVector.get(itsProfileNameColIndex).equals("")){
									aRejectedprofileName = (String)aCheckedProfileDataVector.get(itsProfileParentNameColIndex);
								}else{
									aRejectedprofileName = (String)aCheckedProfileDataVector.get(itsProfileNameColIndex)+" ("+(String)aCheckedProfileDataVector.get(itsProfileParentNameColIndex)+")";
								}
								
								if(aRejectedProfileNameBufferForPrecursorMZ.length() == 0)
									aRejectedProfileNameBufferForPrecursorMZ.append(aRejectedprofileName);
								else
									aRejectedProfileNameBufferForPrecursorMZ.append("\n" +  aRejectedprofileName);
	
							}
						}
					  }	
					aCheckedProfileDataVector = null;
					aCheckedProfileDataList = null;
									
				    
				}//while
				
				// for profiles whose search is already running, show their names and get the user confirmation to proceed further
				List aAlreadySearchRunningProfileNoList =((MSProfileModule)aProfileModule).getHTPInProgressProfileNoList(); 
				Set aCheckedProfileNumberSet = itsCheckedProfileNoProfileDataVectorMap.keySet();
			    Iterator aCheckedProfileNoIterator = aCheckedProfileNumberSet.iterator();
			    if(aAlreadySearchRunningProfileNoList.size()>0){
			    	
					List aCheckedProfileNoForAlreadySrchList = new ArrayList();
					StringBuffer aRejectedProfNameBufferForSearchAlreadyRunning = new StringBuffer();
					
					String aRejectedProfileName = "";
				
					while(aCheckedProfileNoIterator.hasNext()){	
						
						int aProfileNumber = (Integer)aCheckedProfileNoIterator.next();
						
						// skip the profiles rejected by MS level
						if(aRejectedMSMSProfileNosList.contains(new Integer(aProfileNumber)))
							continue;
						
						if(aAlreadySearchRunningProfileNoList.contains(new Integer(aProfileNumber))){
							
							aCheckedProfileDataVector = (Vector)itsCheckedProfileNoProfileDataVectorMap.get(aProfileNumber);
						 
							aCheckedProfileNoForAlreadySrchList.add(aProfileNumber);
							
							aRejectedProfileName = "";
							
							// display the profile name, or the parent name when the profile name is empty
							if(aCheckedProfileDataVector.get(itsProfileNameColIndex).equals("")){
								aRejectedProfileName = (String)aCheckedProfileDataVector.get(itsProfileParentNameColIndex);
							}else{
								aRejectedProfileName = (String)aCheckedProfileDataVector.get(itsProfileNameColIndex)+" ("+(String)aCheckedProfileDataVector.get(itsProfileParentNameColIndex)+")";
							}
							
							if(aRejectedProfNameBufferForSearchAlreadyRunning.length() == 0)
								aRejectedProfNameBufferForSearchAlreadyRunning.append(aRejectedProfileName);
							else
								aRejectedProfNameBufferForSearchAlreadyRunning.append("\n" +  aRejectedProfileName);
				
						}
						aCheckedProfileDataVector = null;
					}
								
					// The log and prompt appear only if one of the checked, non-dropped profiles
					// is in progress.
					if(aCheckedProfileNoForAlreadySrchList.size() > 0){
						
						// hide the progress bar while the log is displayed
						aIsProgressBarRequired = false;
						if(aSLProgressBarDlg.isVisible())
							aSLProgressBarDlg.dispose();
						
						ViewLog aViewLog = new ViewLog(itsTopFrame);
						PApplication.itsMessageDoc.clear();
						
						PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("PREVIOUS_HTP_RESULTS_OVERWRITTEN"));
						PApplication.itsMessageDoc.insertNormalMsg("\n\n"+aRejectedProfNameBufferForSearchAlreadyRunning);
		
						aViewLog.setMessageOptions(MSGBundle.getValue("CONTINUE_LABEL"));					
						aViewLog.setOkCancelBtnTxt(MenuBundle.getValue("YES_LABEL"), MenuBundle.getValue("NO_LABEL"));
						
						int aOption = aViewLog.showLog(true);
						
						// If no is selected then reset the lists
						if(aOption != JOptionPane.OK_OPTION){
							itsRejectedProfileNosListForIntensity = new ArrayList();
							itsRejectedProfileNosListForPrecursorMZ = new ArrayList();							
							return;
						}
					}
					
			    }
			    // names of the profiles rejected by the RT DT check
				if(itsIsSLEEClient && itsRejectedRTDTProfileNoMSLevelMap.size()>0){
					// The TreeMap lists rejected profiles in ascending profile number order.
					List aRejectedRTDTProfileNoList = new ArrayList(itsRejectedRTDTProfileNoMSLevelMap.keySet());
					for(int i =0;i< aRejectedRTDTProfileNoList.size(); i++){
						aCheckedProfileDataVector = (Vector)itsCheckedProfileNoProfileDataVectorMap.get(aRejectedRTDTProfileNoList.get(i));
						if(aCheckedProfileDataVector.get(itsProfileNameColIndex).equals("")){
							aRejectedprofileName = (String)aCheckedProfileDataVector.get(itsProfileParentNameColIndex);
						}else{
							aRejectedprofileName = (String)aCheckedProfileDataVector.get(itsProfileNameColIndex)+" ("+(String)aCheckedProfileDataVector.get(itsProfileParentNameColIndex)+")";
						}
						if(aRejectedProfileNameBufferForRTDT.length() == 0)
							aRejectedProfileNameBufferForRTDT.append(aRejectedprofileName);
						else
							aRejectedProfileNameBufferForRTDT.append("\n" +  aRejectedprofileName);
												
					}
				}
			    
			    // show the error message when every checked profile was rejected
				int aTotalNoOfRejectedProfile = 0;  
				if(itsIsSLEEClient){
					// The total adds up separate lists, so a profile counted in two groups could
					// make the total reach the checked count early. The checks above reject each
					// profile at most once per run.
					aTotalNoOfRejectedProfile = (itsRejectedProfileNosListForIntensity.size()+itsRejectedProfileNosListForPrecursorMZ.size() + aRejectedMSMSProfileNosList.size() + itsRejectedRTDTProfileNoMSLevelMap.size());
				}else{
					aTotalNoOfRejectedProfile = (itsRejectedProfileNosListForIntensity.size()+itsRejectedProfileNosListForPrecursorMZ.size() + aRejectedMSMSProfileNosList.size());
				}				
				// The error log only appears when every checked profile has been rejected. Partial
				// rejections go ahead and are passed on below.
				if((itsCheckedMSLevelOneProfileCounter + itsCheckedMSLevelTwoProfileCounter) == aTotalNoOfRejectedProfile){
					
					// hide the progress bar while the log is displayed
					aIsProgressBarRequired = false;
					if(aSLProgressBarDlg.isVisible())
						aSLProgressBarDlg.dispose();
					
					ViewLog aViewLg = new ViewLog(itsTopFrame);
					
					PApplication.itsMessageDoc.clear();
					PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED"));

					if(itsRejectedProfileNosListForIntensity.size()>0)
						PApplication.itsMessageDoc.insertNormalMsg(new StringBuilder(String.valueOf(MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_INTENSITY")))
						.append(" :").append("\n\n").append(aRejectedProfileNameBufferForIntensity).toString());
										
					if(itsRejectedProfileNosListForPrecursorMZ.size()>0){
						if(itsRejectedProfileNosListForIntensity.size()>0)
							PApplication.itsMessageDoc.insertNormalMsg("\n\n"+MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED"));
						PApplication.itsMessageDoc.insertNormalMsg(new StringBuilder(String.valueOf(MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_PRECURSOR")))
						.append(" :").append("\n\n").append(aRejectedProfileNameBufferForPrecursorMZ).toString());
					}
					if(itsIsSLEEClient && itsRejectedRTDTProfileNoMSLevelMap.size()>0){
						PApplication.itsMessageDoc.insertNormalMsg(new StringBuilder(String.valueOf(MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_RT_DT")))
						.append(" :").append("\n\n").append(aRejectedProfileNameBufferForRTDT).toString());
					}
					aViewLg.showLog(false);
					
					// Lists are reset so a second attempt in the same dialog starts clean.
					itsRejectedProfileNosListForIntensity = new ArrayList();
					itsRejectedProfileNosListForPrecursorMZ = new ArrayList();
					itsRejectedRTDTProfileNoMSLevelMap = new TreeMap<Integer, Integer>();
							
					return;
				}
			}
			
			// drop the rejected MS/MS profiles from the checked profiles
			if(setValues()){
				if(itsMSSearchRadioButton.isSelected()){
					if(aRejectedMSMSProfileNosList.size()>0){ 
						for(int i=0;i<aRejectedMSMSProfileNosList.size();i++){
							itsCheckedProfileNoProfileDataVectorMap.remove(aRejectedMSMSProfileNosList.get(i));
						}
						// The level-two count is reset because every higher-level profile has just
						// been removed from the checked map.
						itsCheckedMSLevelTwoProfileCounter = 0;
					}
				}
				
				// store the rejected profile numbers of the edited profiles
				if(itsEditedProfileNoList.size() > 0){
					// Rejection lists are handed on only for edited profiles. The RT/DT rejections
					// are not passed on.
					itsTopFrame.getHTPManager().updateEditedProfileInfo(itsEditedProfileNoList, 
							itsRejectedProfileNosListForIntensity, itsRejectedProfileNosListForPrecursorMZ,
							itsCheckedProfileNoProfileDataVectorMap,isAgilentHTPSearch);
					
				}
				
				itsOption = JOptionPane.YES_OPTION;
				dispose();
			}
		}
		
	}
}
