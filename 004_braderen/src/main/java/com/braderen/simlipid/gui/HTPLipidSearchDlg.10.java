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

    public class HTPLipidSearchDlg extends PAbstractDlg
    {
        private TopFrame itsTopFrame;
        private JRadioButton itsMSValueRadioBtn;
        private JRadioButton itsMSAndMSMSValueRadioBtn;
        private JRadioButton itsMSSearchRadioButton;
        private JCheckBox itsMSAndMSMSMatchFragmentIonsChkBx;
        private JCheckBox itsRetentionTimeCheckBoxForMS;
        private JCheckBox itsDriftTimeCheckBoxForMS;
        private JCheckBox itsRetentionTimeCheckBoxForMSANDMSMS;
        private JCheckBox itsDriftTimeCheckBoxForMSANDMSMS;
        private List itsEditedProfileNoList;
        private List itsRejectedProfileNosListForIntensity;
        private List itsRejectedProfileNosListForPrecursorMZ;
        private Map itsCheckedProfileNoProfileDataVectorMap;
        private FloatField itsMSThresholdIntensityTextField;
        private FloatField itsMSAndMSMSThresholdIntensityTextField;
        private int itsCheckedMSLevelOneProfileCounter = 0;
        private int itsCheckedMSLevelTwoProfileCounter = 0;
        private int itsProfileParentNameColIndex;
        private int itsProfileNameColIndex;
        private int itsMSLevelColIndex;
        private int itsPrecursorMZColIndex;
        private int itsRetentionTimeColIndex;
        private int itsDriftTimeHiddenColIndex;
        private boolean isWatersHTPSearch = false;
        private boolean isAgilentHTPSearch = false;
        private boolean itsIsLCMSHTPSearch = false;
        private boolean itsIsSLEEClient;
        private Map<Integer, Integer> itsRejectedRTDTProfileNoMSLevelMap = new TreeMap<Integer, Integer>();

        private class HTPSearchPrgBar implements Runnable
        {

            private SLProgressBarDlg aSLProgressBarDlg;
            private boolean aIsProgressBarRequired = true;

            public void execute()
            {               
                final List aRejectedMSMSProfileNosList = new ArrayList();
                
                if (itsMSSearchRadioButton.isSelected()) {
                	/**
                     * If the MS and MSMS both cannot be search but the CheckBox 
                     * is selected then this Information is being listed.
                     * */
                	if(itsCheckedMSLevelOneProfileCounter > 0 && 
                			itsCheckedMSLevelTwoProfileCounter > 0) {
                		// The short pause gives the progress-bar thread time to show before it is
                		// hidden for the confirmation prompt.
                		try {
							Thread.sleep(100);
						} catch (Exception theException) {
							theException.printStackTrace();
						}
                		aSLProgressBarDlg.setVisible(false);
                		int aOption = JOptionPane.showConfirmDialog
                		(itsParentFrame, 
                				MSGBundle.getValue("SEARCH_ONLY_MSLEVEL_ONE_PROFILES"),
                				PApplication.APP_TITLE, 
                				JOptionPane.YES_NO_OPTION);
                		// Declining leaves the dialog open with nothing changed, so the user can
                		// revise the selection.
                		if(aOption != JOptionPane.YES_OPTION) {
                			return;
                		}
                		
                		// The progress bar is shown again from a separate thread, and only while
                		// aIsProgressBarRequired is still true; later code clears that flag before
                		// it disposes the bar.
                		Thread aThread=new Thread(){
                			public void run(){
                				if(aIsProgressBarRequired)
                					aSLProgressBarDlg.setVisible(true);
                			}
                		};
                		aThread.start();

                		Set aProfileNumberSet = itsCheckedProfileNoProfileDataVectorMap.keySet();
                		Iterator aProfileNoSetIterator = aProfileNumberSet.iterator();

                		int aMSLevel, aProfileNumber, aMSLevelOne = 1;
                		Vector aProfileDataVector = null;

                		while(aProfileNoSetIterator.hasNext())
                		{
                			aProfileNumber = ((Integer) aProfileNoSetIterator.next()).intValue();
                			aProfileDataVector = ((Vector)(itsCheckedProfileNoProfileDataVectorMap
                					.get(new Integer(aProfileNumber))));
                			aMSLevel= Integer.parseInt((String) aProfileDataVector.
                					get(itsMSLevelColIndex));
                			// Profiles above MS level one are gathered for exclusion because only
                			// level-one profiles are searched in MS mode once the user agrees.
                			if(aMSLevel > aMSLevelOne)
                				aRejectedMSMSProfileNosList.add(new Integer(aProfileNumber));
                		}
                		aProfileDataVector = null;
                	}
                }
                
                // This early exit runs only when neither MS-level counter is positive or nothing
                // is checked; the full validation below is skipped and setValues decides whether
                // the dialog closes.
                if(!(itsCheckedMSLevelOneProfileCounter > 0 || itsCheckedMSLevelTwoProfileCounter > 0) || 
                		(itsCheckedProfileNoProfileDataVectorMap.size() == 0)) {
                	// On this path and the final one, MS/MS rejections are removed from the
                	// checked map only after setValues succeeds, so a failed setValues leaves the
                	// selection intact.
                	if(setValues()) {
                		if(itsMSSearchRadioButton.isSelected() && 
                				aRejectedMSMSProfileNosList.size() > 0)
                		{
                			for(int i = 0; i < aRejectedMSMSProfileNosList.size(); i++)
                			{
                				itsCheckedProfileNoProfileDataVectorMap
                				.remove(aRejectedMSMSProfileNosList.get(i));
                			}
                			// The level-two counter is reset to zero because every level-two
                			// profile was just removed from the map.
                			itsCheckedMSLevelTwoProfileCounter = 0;
                		}
                		if (itsEditedProfileNoList.size() > 0)
                		{
                			itsTopFrame.getHTPManager().updateEditedProfileInfo(itsEditedProfileNoList,
                					itsRejectedProfileNosListForIntensity,
                					itsRejectedProfileNosListForPrecursorMZ,
                					itsCheckedProfileNoProfileDataVectorMap,
                					isAgilentHTPSearch);
                		}
                		// An option of 0 marks the dialog as confirmed for its caller.
                		itsOption = 0;
                		HTPLipidSearchDlg.this.dispose();
                	}
                	return;
                }

                boolean aIsMatchFragmentIonsChkBxChecked =
                	itsMSAndMSMSMatchFragmentIonsChkBx.isSelected();
                boolean aIsValueRadioBtnSelected = false, aIsThresholdTxtFieldNotEmpty = false;
                double aThresholdIntensity = 0.0;
                boolean aIsRTSelected = false ; 
                boolean aIsDTSelected = false ;

                if (itsMSSearchRadioButton.isSelected())
                {
                    aIsValueRadioBtnSelected = itsMSValueRadioBtn.isSelected();
                    aIsThresholdTxtFieldNotEmpty = !(itsMSThresholdIntensityTextField.getText().trim()).
                    equals("");
                    // An empty threshold field leaves the threshold at 0.0, and the intensity test
                    // below is skipped because it also requires a non-empty field.
                    if (aIsThresholdTxtFieldNotEmpty)
                    	aThresholdIntensity = Double.parseDouble(itsMSThresholdIntensityTextField.getText());
                    
                    if(itsIsSLEEClient && ! itsIsLCMSHTPSearch)
                    {
                    	if(itsRetentionTimeCheckBoxForMS.isSelected())
                    		aIsRTSelected = true;
                    	if(itsDriftTimeCheckBoxForMS.isSelected())
                    		aIsDTSelected = true;
                    }
                } else{
                    aIsValueRadioBtnSelected = itsMSAndMSMSValueRadioBtn.isSelected();
                    aIsThresholdTxtFieldNotEmpty = !(itsMSAndMSMSThresholdIntensityTextField.getText().
                            trim()).equals("");
                    if (aIsThresholdTxtFieldNotEmpty)
                    	aThresholdIntensity =
                             Double.parseDouble(itsMSAndMSMSThresholdIntensityTextField.getText());
                    if(itsIsSLEEClient && ! itsIsLCMSHTPSearch)
                    {
                    	if(itsRetentionTimeCheckBoxForMSANDMSMS.isSelected())
                    		aIsRTSelected = true;
                    	if(itsDriftTimeCheckBoxForMSANDMSMS.isSelected())
                    		aIsDTSelected = true;
                    }
                }

                Set aProfileNumberSet = itsCheckedProfileNoProfileDataVectorMap.keySet();
                Iterator aProfileNoSetIterator = aProfileNumberSet.iterator();
                
                StringBuffer aRejectedProfileNameBufferForIntensity = new StringBuffer();
                StringBuffer aRejectedProfileNameBufferForPrecursorMZ = new StringBuffer();
                StringBuffer aRejectedProfileNameBufferForRTDT = new StringBuffer();
                
                int aMSLevel, aProfileNumber, aMSLevelOne = 1, aMSLevelZero = 0;
                int aProfileDetailsListIntensityIndex = 1;
                String aRejectedprofileName = "", aProfileMinMZValue;
                String aProfileMaxIntensityValue = "" ;
                Vector aCheckedProfileDataVector = null;
                List aCheckedProfileDataList = null;
                
                ProfileModule aProfileModule = itsTopFrame.getProfileManager().getProfileModule();
                while(aProfileNoSetIterator.hasNext())
                {
                	aProfileNumber = ((Integer) aProfileNoSetIterator.next()).intValue();
                	// Profiles already excluded as MS/MS in MS mode are not validated again.
                	if(!(aRejectedMSMSProfileNosList.contains(new Integer(aProfileNumber))))
                	{	
                		aCheckedProfileDataVector = ((Vector)(itsCheckedProfileNoProfileDataVectorMap
                				.get(new Integer(aProfileNumber))));
                		aMSLevel = Integer.parseInt((String) aCheckedProfileDataVector.
                				get(itsMSLevelColIndex));

                		// Levels 0 and 1 both take the MS branch below; any other level is handled
                		// as an MS/MS profile and checked only for retention/drift time and
                		// precursor m/z.
                		if (aMSLevel != aMSLevelOne && aMSLevel != aMSLevelZero)
                		{
                			if(itsIsSLEEClient)
                			{
                				/**
                                 * If the user has selected the Retention Time or
                                 * Drift Time CheckBox and the Profile does not have
                                 * that value, the Profile is rejected.
                                 * */
                				
                				aRejectedprofileName = "";
                                // The profile info is fetched up front so the fragment-ion check
                                // below can reuse it; it is reset to null at the end of each pass.
                                aCheckedProfileDataList = aProfileModule
                                .getProfileInfo(aProfileNumber);
                    			
                				// These column checks run before the fragment-ion check because a
                				// profile lacking required RT or DT is rejected outright.
                				if(aCheckedProfileDataVector.get(itsRetentionTimeColIndex) == null ||
                						((String)aCheckedProfileDataVector.get(itsRetentionTimeColIndex))
                						.trim().length() == 0 ) {
                					// RT and DT are only required on the SLEE client for non-LC-MS
                					// searches; for other runs both flags stay false and nothing
                					// is rejected here.
                					if(aIsRTSelected) {
                						itsRejectedRTDTProfileNoMSLevelMap.put(new Integer(aProfileNumber),
                    							new Integer(aMSLevel));
                                        // The continue skips the precursor check, so a profile is
                                        // recorded in only one rejection list and the totals below
                                        // do not count it twice.
                                        continue;
                					}
                                        
                    			}
                				if (aCheckedProfileDataVector.get(itsDriftTimeHiddenColIndex) == null ||
                						(aCheckedProfileDataVector.get(itsDriftTimeHiddenColIndex))
                						.toString().trim().length() == 0) {
                					if (aIsDTSelected) {
                						itsRejectedRTDTProfileNoMSLevelMap.put(new Integer(aProfileNumber),
                    							new Integer(aMSLevel));
                	                    continue;
                					}
                				
                                }
                			}
                			if (aIsMatchFragmentIonsChkBxChecked)
                			{
                                 if(aCheckedProfileDataList == null)
                                     aCheckedProfileDataList = aProfileModule
                                      .getProfileInfo(aProfileNumber);
                                 // Index 0 of the profile info is treated as the m/z list;
                                 // Collections.min throws on an empty list, so every checked MS/MS
                                 // profile needs at least one value here.
                                 aProfileMinMZValue = Double.toString((Double) Collections.min((List)
                                		 aCheckedProfileDataList.get(0))) ;
                                 // A precursor m/z below the smallest m/z in the profile rejects
                                 // the profile. For example, a precursor of 400.2 against a
                                 // minimum of 450.0 is rejected, while 450.0 itself passes because
                                 // the test is strict.
                                 if ( Double.parseDouble((String) aCheckedProfileDataVector.get(itsPrecursorMZColIndex)) 
                                		 < Double.parseDouble(aProfileMinMZValue))
                                 {
                                	 itsRejectedProfileNosListForPrecursorMZ.add(Integer.valueOf(aProfileNumber)) ;
                                	 aRejectedprofileName = "" ;
                                	 if(((String)aCheckedProfileDataVector.get
                                			 (itsProfileNameColIndex)).equals(""))
                                		 aRejectedprofileName = (String)aCheckedProfileDataVector.get
                                		 (itsProfileParentNameColIndex);
                                	 else 
                                		 aRejectedprofileName = (String)aCheckedProfileDataVector.get
                                		 (itsProfileNameColIndex) + " (" +
                                		 (String)aCheckedProfileDataVector.get
                                		 (itsProfileParentNameColIndex) + ")";
                                	 
                                	 if(aRejectedProfileNameBufferForPrecursorMZ.length() == 0)
                                		 aRejectedProfileNameBufferForPrecursorMZ.append(aRejectedprofileName) ;
                                	 else 
                                		 aRejectedProfileNameBufferForPrecursorMZ.append("\n" + aRejectedprofileName);
                                 }
                			}
                		}
                		else
                		{		
                				aCheckedProfileDataList = aProfileModule
                				.getProfileInfo(aProfileNumber);
                			
                				if(itsIsSLEEClient){
                			// For instrument-specific or LC-MS searches, retention time comes from
                			// index 3 of the profile info rather than the table column; a null or
                			// empty list rejects the profile when RT is required.
                			if((isAgilentHTPSearch || isWatersHTPSearch || itsIsLCMSHTPSearch) && aIsRTSelected){
                				List aRTList = (List) aCheckedProfileDataList.get(3);
                				if(aRTList == null || aRTList.size()  <= 0){
                					itsRejectedRTDTProfileNoMSLevelMap.put(new Integer(aProfileNumber),
                							new Integer(aMSLevel));
                					continue;	
                				}
                			}
                			// Drift time is read from index 4 only for the Waters search; the
                			// other instrument searches skip the DT check on this path.
                			if(isWatersHTPSearch && aIsDTSelected){
                				List aDTList = (List) aCheckedProfileDataList.get(4);
                				if(aDTList == null || aDTList.size()<= 0){
                					itsRejectedRTDTProfileNoMSLevelMap.put(new Integer(aProfileNumber),
                							new Integer(aMSLevel));
                					continue;
                				}
                			}
                			
                			// Without an instrument-specific search, RT and DT presence falls back
                			// to the table columns, as in the MS/MS branch.
                			if(!isAgilentHTPSearch && !isWatersHTPSearch && !itsIsLCMSHTPSearch){
                			if(aCheckedProfileDataVector.get(itsRetentionTimeColIndex) == null ||
                					((String)aCheckedProfileDataVector.get(itsRetentionTimeColIndex))
                					.trim().length() == 0 ) {
                				if(aIsRTSelected) {
                					itsRejectedRTDTProfileNoMSLevelMap.put(new Integer(aProfileNumber),
                							new Integer(aMSLevel));	
                		                                    continue;
                        	
                				}
                            }
                			
                			if ((aCheckedProfileDataVector.get(itsDriftTimeHiddenColIndex) == null ||
                					(aCheckedProfileDataVector.get(itsDriftTimeHiddenColIndex))
                					.toString().trim().length() == 0) ) {
                				if (aIsDTSelected) {
                					itsRejectedRTDTProfileNoMSLevelMap.put(new Integer(aProfileNumber),
                							new Integer(aMSLevel));
                	                    continue;
                					
                				}
                			
                            }
                			}
                			}
                				if (aIsValueRadioBtnSelected && aIsThresholdTxtFieldNotEmpty)
                				{
                                    if(aCheckedProfileDataList == null)
                                         aCheckedProfileDataList = aProfileModule
                                          .getProfileInfo(aProfileNumber);
                                    // Index 1 of the profile info is treated as the intensity
                                    // list; a threshold above its maximum rejects the profile. For
                                    // example, a threshold of 5000 against a maximum of 4200
                                    // rejects it, and an equal value passes.
                                    aProfileMaxIntensityValue =  Double.toString( (Double) Collections.max((List)
                                    		aCheckedProfileDataList.get(1)));
                                    if ( aThresholdIntensity > Double.parseDouble(aProfileMaxIntensityValue))
                                    {
                                   	 itsRejectedProfileNosListForIntensity.add(Integer.valueOf(aProfileNumber)) ;
                                   	 aRejectedprofileName = "" ;
                                   	 if(((String)aCheckedProfileDataVector.get
                                   			 (itsProfileNameColIndex)).equals(""))
                                   		 aRejectedprofileName = (String)aCheckedProfileDataVector.get
                                   		 (itsProfileParentNameColIndex);
                                   	 else 
                                   		 aRejectedprofileName = (String)aCheckedProfileDataVector.get
                                   		 (itsProfileNameColIndex) + " (" +
                                   		 (String)aCheckedProfileDataVector.get
                                   		 (itsProfileParentNameColIndex) + ")";
                                   	 
                                   	 if(aRejectedProfileNameBufferForIntensity.length() == 0)
                                   		 aRejectedProfileNameBufferForIntensity.append(aRejectedprofileName) ;
                                   	 else 
                                   		 aRejectedProfileNameBufferForIntensity.append("\n" + aRejectedprofileName);
                                    }
                				}
                			}
                		}
                	aCheckedProfileDataVector = null;   
                    aCheckedProfileDataList = null;
                }

                List aAlreadySearchRunningProfileNoList = ((MSProfileModule)(aProfileModule)).
                                                                  getHTPInProgressProfileNoList();

                Set aCheckedProfileNumberSet = itsCheckedProfileNoProfileDataVectorMap.keySet();
                Iterator aCheckedProfileNoIterator = aCheckedProfileNumberSet.iterator();

                // This second pass warns about profiles whose HTP search is already running,
                // because continuing overwrites their earlier results.
                if(aAlreadySearchRunningProfileNoList.size() > 0)
                {
                	List aCheckedProfileNoForAlreadySrchList = new ArrayList();
                    StringBuffer aRejectedProfNameBufferForSearchAlreadyRunning = new StringBuffer();
                    String aRejectedProfileName = "";

                    while(aCheckedProfileNoIterator.hasNext())
                    {
                    	aProfileNumber = ((Integer) aCheckedProfileNoIterator.next()).intValue();
                    	if(!(aRejectedMSMSProfileNosList.contains(new Integer(aProfileNumber))))
                    	{
                    		if(aAlreadySearchRunningProfileNoList.contains(new Integer(aProfileNumber)))
                    		{
                    			aCheckedProfileDataVector = (Vector)(itsCheckedProfileNoProfileDataVectorMap
                    					.get(new Integer(aProfileNumber)));

                    			aCheckedProfileNoForAlreadySrchList.add(Integer.valueOf(aProfileNumber));
                    			aRejectedProfileName = "";
                    			if(((String)aCheckedProfileDataVector.get
                    					(itsProfileNameColIndex)).equals("")){
                    				aRejectedProfileName = (String)aCheckedProfileDataVector.get
                    				(itsProfileParentNameColIndex);
                    			} else {
                    				aRejectedProfileName = (String)aCheckedProfileDataVector.get
                    				(itsProfileNameColIndex) + " (" +
                    				(String)aCheckedProfileDataVector.get
                    				(itsProfileParentNameColIndex) + ")";
                    			}
                    			if(aRejectedProfNameBufferForSearchAlreadyRunning.length() == 0) {                    		       
                    				aRejectedProfNameBufferForSearchAlreadyRunning.append(aRejectedProfileName);
                    			} else {
                    				aRejectedProfNameBufferForSearchAlreadyRunning.append("\n" + aRejectedProfileName);
                    			}
                    		}
                    		aCheckedProfileDataVector = null;
                    	}
                    }

                    if(aCheckedProfileNoForAlreadySrchList.size() > 0)
                    {
                    	aIsProgressBarRequired = false;
                    	if(aSLProgressBarDlg.isVisible())
                    		aSLProgressBarDlg.dispose();
                    	
                    	ViewLog aViewLog = new ViewLog(itsTopFrame);
                        PApplication.itsMessageDoc.clear();
                        PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue
                        		("PREVIOUS_HTP_RESULTS_OVERWRITTEN"));
                        PApplication.itsMessageDoc.insertNormalMsg("\n\n" + aRejectedProfNameBufferForSearchAlreadyRunning);
                        aViewLog.setMessageOptions(MSGBundle.getValue("CONTINUE_LABEL"));
                        aViewLog.setOkCancelBtnTxt(MenuBundle.getValue("YES_LABEL"), 
                        		MenuBundle.getValue("NO_LABEL"));
                        int aOption = aViewLog.showLog(true);
                        // Any answer other than 0 cancels. The intensity and precursor lists are
                        // rebuilt empty so a later attempt starts fresh, but the RT/DT map is
                        // kept.
                        if(aOption != 0) {
                        	itsRejectedProfileNosListForIntensity = new ArrayList();
                        	itsRejectedProfileNosListForPrecursorMZ = new ArrayList();
                        	return;
                        }
                   }
                }

                // Names for RT/DT rejections are built only on the SLEE client, since only that
                // client fills the map.
                if(itsIsSLEEClient)
                { 
                	if(itsRejectedRTDTProfileNoMSLevelMap.size() > 0)
                	{
                		List aRejectedRTDTProfileNoList = new ArrayList(itsRejectedRTDTProfileNoMSLevelMap.keySet());
                		for(int i=0; i<aRejectedRTDTProfileNoList.size(); i++){
                			aCheckedProfileDataVector = (Vector)(itsCheckedProfileNoProfileDataVectorMap
                            		.get(aRejectedRTDTProfileNoList.get(i)));
                			if(((String)aCheckedProfileDataVector.get(itsProfileNameColIndex)).equals("")){
                				aRejectedprofileName = (String)aCheckedProfileDataVector.get
                				(itsProfileParentNameColIndex);
                			} else {
                				aRejectedprofileName = (String)aCheckedProfileDataVector.get
                				(itsProfileNameColIndex) + " (" +
                				(String)aCheckedProfileDataVector.get
                				(itsProfileParentNameColIndex) + ")";
                			}
                			if(aRejectedProfileNameBufferForRTDT.length() == 0) {
                				aRejectedProfileNameBufferForRTDT.append(aRejectedprofileName);
                			} else {
                				aRejectedProfileNameBufferForRTDT.append("\n" + aRejectedprofileName);
                			}
                		}
                	}
                }

                // The total adds every rejection list. Because continue keeps each profile in one
                // list, the total equals the checked count only when no profile remains to search.
                int aTotalNoOfRejectedProfile;
                if(itsIsSLEEClient){
                aTotalNoOfRejectedProfile = itsRejectedProfileNosListForIntensity.size() +
                						itsRejectedProfileNosListForPrecursorMZ.size() + 
                						aRejectedMSMSProfileNosList.size()+
                						itsRejectedRTDTProfileNoMSLevelMap.size();
                }
                else{
                	aTotalNoOfRejectedProfile = itsRejectedProfileNosListForIntensity.size() +
                	itsRejectedProfileNosListForPrecursorMZ.size() + 
                	aRejectedMSMSProfileNosList.size();
                }

                // When all checked profiles are rejected, no search runs; the reasons are listed
                // and all rejection state is cleared so the dialog can be used again.
                if((itsCheckedMSLevelOneProfileCounter + itsCheckedMSLevelTwoProfileCounter) == 
                	aTotalNoOfRejectedProfile)
                {	
                	aIsProgressBarRequired = false;
                	if(aSLProgressBarDlg.isVisible())
                		aSLProgressBarDlg.dispose();
                	
                	ViewLog aViewLg = new ViewLog(itsTopFrame);
                	PApplication.itsMessageDoc.clear();
                	PApplication.itsMessageDoc.insertNormalMsg
                	(MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED"));
                	if(itsRejectedProfileNosListForIntensity.size() > 0) {
                		PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue
                				("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_INTENSITY") + " :" + "\n\n" +
                				aRejectedProfileNameBufferForIntensity);
                	}
                	if(itsRejectedProfileNosListForPrecursorMZ.size() > 0) {
                		// The general heading is repeated before the precursor section only when
                		// an intensity section already came before it.
                		if(itsRejectedProfileNosListForIntensity.size() > 0) {
                			PApplication.itsMessageDoc.insertNormalMsg("\n\n" + 
                					MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED"));
                		}
                		PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue
                				("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_PRECURSOR") + " :" + "\n\n" +
                				aRejectedProfileNameBufferForPrecursorMZ);
                	}
                	if(itsIsSLEEClient && itsRejectedRTDTProfileNoMSLevelMap.size() > 0) {
                		PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue
                				("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_RT_DT") + " :" + "\n\n" +
                				aRejectedProfileNameBufferForRTDT);
                	}
                    aViewLg.showLog(false);
                    itsRejectedProfileNosListForIntensity = new ArrayList();
                    itsRejectedProfileNosListForPrecursorMZ = new ArrayList();
                    itsRejectedRTDTProfileNoMSLevelMap = new  TreeMap<Integer, Integer>();
                }
                else
                {	
                	// At least one profile survived, so the search proceeds. The rejection lists
                	// are passed on so rejected profiles can be left out of the update.
                	if(setValues()) {
                		if(itsMSSearchRadioButton.isSelected() && 
                				aRejectedMSMSProfileNosList.size() > 0)
                		{
                			for(int i = 0; i < aRejectedMSMSProfileNosList.size(); i++)
                			{
                				itsCheckedProfileNoProfileDataVectorMap
                				.remove(aRejectedMSMSProfileNosList.get(i));
                			}
                			itsCheckedMSLevelTwoProfileCounter = 0;
                		}
                		if (itsEditedProfileNoList.size() > 0)
                		{
                			itsTopFrame.getHTPManager().updateEditedProfileInfo(itsEditedProfileNoList, 
                					itsRejectedProfileNosListForIntensity,
                					itsRejectedProfileNosListForPrecursorMZ, 
                					itsCheckedProfileNoProfileDataVectorMap,
                					isAgilentHTPSearch);
                		}
                		itsOption = 0;
                		HTPLipidSearchDlg.this.dispose();
                	}
                }
            }
        }
    }
