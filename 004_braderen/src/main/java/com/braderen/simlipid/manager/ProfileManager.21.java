package com.braderen.simlipid.manager;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.HTPModule;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.AveragePeakListsDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Owns two Runnable workers that drive a modal SLProgressBarDlg: one loads the rows of an average
 * peak list dialog, the other deletes selected profiles with their children and related search and
 * HTP data.
 */
public class ProfileManager extends AbstractManager {
    private TopFrame itsTopFrame;
    private ProfileModule itsProfileModule;
	
    /**
     * Summary
     * 1. Get the required data and create the AveragePeakListsDlg from the Run() method.
     */
    private class ShowAveragePeakListsDlgPrgBarClass implements Runnable {    
        private SLProgressBarDlg aSLProgressBarDlg;
        private int aProfileNo , aMaxProfilesCount ;
        private Vector aMSDataVector = new Vector(); 
        private Vector aMSMSDataVector = new Vector(); 
        private AveragePeakListsDlg aAveragePeakListsDlg;
        private String aParentName;
        private String aFileType;
        private ProfileParameters aDefaultParamObj = null;
        
        ShowAveragePeakListsDlgPrgBarClass(SLProgressBarDlg theSLPrgBarDlg ,int theProfileNo , int theMaxProfilesCount ,String theParentName) {
            aSLProgressBarDlg = theSLPrgBarDlg;
            aSLProgressBarDlg.setModal(true);
            aProfileNo = theProfileNo ;
            aMaxProfilesCount = theMaxProfilesCount ;
            aParentName = theParentName ;
        }
        
        /**
         * After the work finishes, a cancelled dialog (option 2) is left as it is; otherwise it
         * shows completion, and it closes itself when its check box is selected.
         */
        public void run() {
        	execute();
        	// option 2: the progress dialog was cancelled
        	if(aSLProgressBarDlg.getOption() == 2)
            {
        		return ;
            }

        	aSLProgressBarDlg.setProgressBarFinite();
        	aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
        	aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if(aSLProgressBarDlg.getIsCheckBoxSelected())
            {
            	aSLProgressBarDlg.dispose();
            }
        }
        
        /**
         * 1. This method will get MS and MS/MS spectra and the required information from the Database.
         */
        private void execute ()
        {
        	List aProfileTypeFileTypeList = ((MSProfileModule)getProfileModule()).getProfileTypeInfoList(aProfileNo) ;
            int aProfileTypeNo = (Integer) aProfileTypeFileTypeList.get(0) ;
            // The counters hold how many MS (level 0 or 1) and MS/MS (any other level) rows carry
            // a retention time or a precursor m/z, and they are passed on to the dialog.
            int aMSRetentionTimeAvailableCounter = 0 , aMSMSRetentionTimeAvailableCounter = 0 ;
        	int aMSPrecursorMZAvailableCounter = 0 , aMSMSPrecursorMZAvailableCounter = 0 ;
            int aMSLevel = -1 ;
            int aSpectrumId = -1 ;
    		aFileType = aProfileTypeFileTypeList.get(1).toString();
    		String aRetentionTime = "" ;
    		ResultSet aRSet = ((MSProfileModule)getProfileModule()).getAverageProfileNoDefaultParamResultSet(aParentName ,aFileType) ;
            Integer aProfileNo = null ;
    		Integer aScanNo = null ;
    		boolean isMSScanNoAvailable = false ;
    		boolean isMSMSScanNoAvailable = false ;
    		boolean isXLSFile = false ;
            boolean isWatersFile = false;
            double aMaxMSTICValue = 0.0 , aMaxMSMSTICValue = 0.0 , aMaxMSBPIValue = 0.0 , aMaxMSMSBPIValue = 0.0 ; 
            float aPrecursorMZ = (float) 0.0 , aPrecursorIntensity = (float) 0.0 ;
    		
    		if(aFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT")))
    		{
    			isXLSFile = true ;
    		}
            if(aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
            {
                isWatersFile = true ;
            }
    		
    		// Values print with at least one and at most four decimals, e.g. 523.4 stays "523.4"
    		// and 523.456789 becomes "523.4568".
    		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###") ; 
            Set aMSScanTypeValueSet = new LinkedHashSet() ;
    		Set aMSMSScanTypeValueSet = new LinkedHashSet() ;
    		if(aRSet != null)
            {
            	int aMSLevelZero = 0 , aMSLevelOne = 1;
                try
                {
                	while(aRSet.next())
                    {
                		aProfileNo = aRSet.getInt("PROFILENO") ;
                		// Each row is a Vector whose column order is fixed: name, scan type,
                		// spectrum id or scan number, precursor m/z, charge, precursor intensity,
                		// retention time, BPI, TIC, selection flag, profile number, MS level and,
                		// for XLS, scan number. The dialog relies on this order.
                		Vector aTempVector = new Vector();
                		aDefaultParamObj = (ProfileParameters) aRSet.getObject("DEFAULTPARAM");
                		if(isWatersFile || isXLSFile)
            			{
                            aScanNo = aRSet.getInt("SCAN_NO");
        			    }
                		aMSLevel = aDefaultParamObj.getMsLevel() ;
                		// For Waters files with a scan number of 0 or less, no cell is added in
                		// this slot, so those rows are one column shorter than the others.
                		aTempVector.add(aDefaultParamObj.getProfileName());	  
                		if(isXLSFile)
                		{
                			if(aDefaultParamObj.getWatersXlsFuncValue().trim().equals(""))
                        	{
                        		aTempVector.add("");
                        	}
                        	else
                        	{
                        		aTempVector.add(aDefaultParamObj.getWatersXlsFuncValue());
                        		if (aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne)	
                                {
                        			aMSScanTypeValueSet.add(aDefaultParamObj.getWatersXlsFuncValue()) ;
                                }
                        		else
                        		{
                        			aMSMSScanTypeValueSet.add(aDefaultParamObj.getWatersXlsFuncValue()) ;
                        		}
                        	}
                		}
                		else if(isWatersFile)
                		{
                            if (aScanNo>0) 
                            {
                                aTempVector.add(aScanNo + "");  	
                                if (aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne)	
                                {
                                    isMSScanNoAvailable = true;  
                                }
                                else
                                {
                                    isMSMSScanNoAvailable = true ;
                                }
                            }
                        }  		
                		else
                		{
                            aSpectrumId = aDefaultParamObj.getSpectrumId() ; 
                    		if(aSpectrumId > 0)
                    		{
                    			aTempVector.add(aSpectrumId + "") ; 
                    			if(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne)
                    			{
                    				isMSScanNoAvailable = true ;
                    			}
                    			else
                    			{
                    				isMSMSScanNoAvailable = true ;
                    			}
                    		}
                    		else
                    		{
                    			aTempVector.add("") ; 
                    		}
                		
                		}
                		aPrecursorMZ = aDefaultParamObj.getPrecursorMbyZ();
                    	if(aPrecursorMZ > 0)
                    	{
                    		// The float is turned into a string first and then parsed, so the
                    		// double gets the short decimal form of the float rather than its
                    		// widened binary value.
                    		aTempVector.add(aDecimalFormat.format(Double.parseDouble(aPrecursorMZ + ""))) ;
                    		if(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne)
                    		{
                    			aMSPrecursorMZAvailableCounter++;
                    		}
                    		else
                    		{
                    			aMSMSPrecursorMZAvailableCounter++;
                    		}
                    	}
                    	else
                    	{
                    		aTempVector.add("") ;
                    	}
                		aTempVector.add(aDefaultParamObj.getChargeState() + "") ;
                		aPrecursorIntensity = aDefaultParamObj.getPrecursorIntensity();
                    	if(aPrecursorIntensity > 0)
                    	{
                    		aTempVector.add(aDecimalFormat.format(Double.parseDouble(aPrecursorIntensity + ""))) ;
                    	}
                    	else
                    	{
                    		aTempVector.add("") ;
                    	}

                		aRetentionTime = aDefaultParamObj.getRetentionTime() ;
                		
                		// An empty retention time is kept as an empty cell; a value that is not
                		// numeric throws here and ends the whole read in the catch below.
                		if(!aRetentionTime.trim().equals(""))
                		{
                			aTempVector.add(aDecimalFormat.format(Double.parseDouble(aRetentionTime)));
                			if(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne)
                    		{
                    			aMSRetentionTimeAvailableCounter++;
                    		}
                    		else
                    		{
                    			aMSMSRetentionTimeAvailableCounter++;
                    		}
                		}
                		else
                		{
                			aTempVector.add(aRetentionTime);
                		}
                		double aBPIValue = aDefaultParamObj.getBasePeakIntensity() ;
    					double aTICValue = aDefaultParamObj.getTotalIonCurrent() ;
                		aTempVector.add(aDecimalFormat.format(aBPIValue)) ;
    					aTempVector.add(aDecimalFormat.format(aTICValue)) ;
    					// Every row starts out unselected.
    					aTempVector.add(new Boolean(false));  
    					aTempVector.add(aProfileNo + "");  
    					aTempVector.add(aMSLevel);
    					
    					// An XLS row also gets its scan number added as the last column when it is
    					// positive.
    					if(isXLSFile)
                        {
    						if(aScanNo > 0)
    						{
                                aTempVector.add(aScanNo + ""); 
                                if (aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne)	
                                {
                                    isMSScanNoAvailable = true;  
                                }
                                else
                                {
                                    isMSMSScanNoAvailable = true ;
                                }

    						}
                        }
    					// Levels 0 and 1 count as MS and every other level counts as MS/MS; the
    					// maximum BPI and TIC per group start at 0.0, so negative values never
    					// become the maximum.
    					if(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne)
                        {
    						aMSDataVector.add(aTempVector) ;
    						if(aBPIValue > aMaxMSBPIValue)
    						{
    							aMaxMSBPIValue = aBPIValue ;
    						}
    						if(aTICValue > aMaxMSTICValue)
    						{
    							aMaxMSTICValue = aTICValue ;
    						}
                        }
    					else
    					{
    						aMSMSDataVector.add(aTempVector) ;
    						if(aBPIValue > aMaxMSMSBPIValue)
    						{
    							aMaxMSMSBPIValue = aBPIValue ;
    						}
    						if(aTICValue > aMaxMSMSTICValue)
    						{
    							aMaxMSMSTICValue = aTICValue ;
    						}
    					}
					}
                    // The result set is closed only when the loop finishes; if an exception is
                    // thrown, it is left open.
                    aRSet.close();
                }
                catch(Exception theException)
                {
                	theException.printStackTrace();
                }
            }
    		Vector aTempVector = null ;
    		List aScanTypeValueList = new ArrayList() ; 
    		aScanTypeValueList.add(aMSScanTypeValueSet) ;
    		aScanTypeValueList.add(aMSMSScanTypeValueSet) ;
    		// The dialog is created only when at least one row was read; otherwise
    		// getAveragePeakListsDlg returns null and callers must handle that.
    		if((aMSDataVector.size() > 0) || (aMSMSDataVector.size() > 0))
            {
    			// aDefaultParamObj here is the object from the last row read, so the retention
    			// time unit of that row is used for the whole dialog.
    			aAveragePeakListsDlg = new AveragePeakListsDlg(itsTopFrame,aParentName,aMSDataVector ,aMSMSDataVector ,aDefaultParamObj.getRetentionTimeUnit() 
                        ,isMSScanNoAvailable
                        ,isMSMSScanNoAvailable
                        ,aMSRetentionTimeAvailableCounter
                        ,aMSMSRetentionTimeAvailableCounter
                        ,aMaxProfilesCount
                        ,FileBundle.getValue("AVERAGE_PROFILES_DIALOG_HELP_FILE"),aFileType
                        ,aScanTypeValueList
                        ,aMSPrecursorMZAvailableCounter 
                        ,aMSMSPrecursorMZAvailableCounter 
                        ,aMaxMSTICValue 
                        ,aMaxMSMSTICValue 
                        ,aMaxMSBPIValue 
                        ,aMaxMSMSBPIValue) ;
    		}
        }
        
        private AveragePeakListsDlg getAveragePeakListsDlg()
    	{
    		return aAveragePeakListsDlg ;
    	}  
        
        private String getRetentionTimeUnit()
        {
        	return aDefaultParamObj.getRetentionTimeUnit() ;
        }
        private String getFileType()
		{
			return aFileType ;
		}

    }
    
    /**
     * Summary
     * 1. This class is run as a thread to delete the selected profiles from the database.
     */
    private class DeleteMultipleScanPrgBarClass implements Runnable {    
        private SLProgressBarDlg aSLProgressBarDlg;
        private List aSelectedProfileNoList = null;
        private Set itsCEFSelectedParentNamesSet;
        private String itsFileType ;
        
        
        DeleteMultipleScanPrgBarClass(List theSelectedProfileNoList, SLProgressBarDlg theSLProgressBarDlg, Set theCEFSelectedParentNamesSet, String theFileType) {
            aSLProgressBarDlg = theSLProgressBarDlg;
            aSelectedProfileNoList = theSelectedProfileNoList;
            itsCEFSelectedParentNamesSet = theCEFSelectedParentNamesSet;
            itsFileType = theFileType ;
        }
        
        public void run() {    
            execute();
        	// option 2: the progress dialog was cancelled
        	if(aSLProgressBarDlg.getOption() == 2)
            {
        		return ;
            }
        	
        	aSLProgressBarDlg.setProgressBarFinite();
        	aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
        	aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if(aSLProgressBarDlg.getIsCheckBoxSelected())
            {
            	aSLProgressBarDlg.dispose();
            	itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }
        
        private void execute() {
        	try
            {
        		boolean aIsAverageFileType = false , aIsAgilentFile = false ;
        		// The list must not be empty, because element 0 is read here without a check.
        		int aProfileNo = (Integer)aSelectedProfileNoList.get(0) ;
        		String aAgilentParentName = "";
                // For the average file type the average details of the first profile are deleted
                // here, before its children, and the same flag is applied to each later profile
                // and child.
                if(itsFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
				{
                	((MSProfileModule)itsProfileModule).deleteAverageProfileDetails(aProfileNo);
					aIsAverageFileType = true ;
				}
                else if(itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
                {
                	aIsAgilentFile = true ;
                }
                		
                ResultSet aResultSet = ((MSProfileModule)itsProfileModule).getProfileToDeleteInfoResultSet(aProfileNo) ;
    			// The result of next() is not checked, so if there is no row the getInt calls
    			// throw and the catch ends all deletion.
    			aResultSet.next();

    			int aSearchType = aResultSet.getInt("SEARCH_TYPE");
        		int aHTPProcessID =  aResultSet.getInt("HTP_PROCESSID");
        		int aMSLevel =  aResultSet.getInt("MSLEVEL");
        		
        		int aMSSearchType = 1 , aMSMSSearchType = 2 , aHTPProcessIDDefaultValue = -1, aMSLevelZero = 0 , aMSLevelOne = 1 ;
    			LipidModule aLipidModule = itsTopFrame.getLipidManager().getLipidModule() ; 
    			HTPModule aHTPModule = itsTopFrame.getHTPManager().getHTPModule() ;
    			String aParentFolderName = ((MSProfileModule)itsProfileModule).fetchParentFolderNameForDeleting(aProfileNo);
    			String aPrevParentName = "";
    			aPrevParentName = aParentFolderName ;
				// Children are deleted before the parent's own records. The list returned is
				// checked only against the most recent call, so skipping works only for children
				// of the profile handled just before.
				List aDeletedProfileNoList = deleteAllChild(aProfileNo,aIsAverageFileType, aLipidModule,aHTPModule,aParentFolderName);
				// Search type 1 means MS results and 2 means MS/MS results; any other value leaves
				// the lipid search data alone.
				if(aSearchType == aMSSearchType)
    			{
					aLipidModule.deleteMSDataSearchResults(aProfileNo) ;
    			}
    			else if(aSearchType == aMSMSSearchType)
    			{
    				aLipidModule.deleteMSMSDataSearchResults(aProfileNo);
    			}
				
				// -1 marks a profile with no HTP process, so HTP details are removed only for
				// larger ids.
				if(aHTPProcessID > aHTPProcessIDDefaultValue)
				{
					aHTPModule.deleteHTPProfileDetailsByProfileNo(aProfileNo);
				}
				if(!(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne))
    			{
    				aHTPModule.deleteMSMSHTPMatchedMZIntensityData(aProfileNo);
    			}
				((MSProfileModule)itsProfileModule).deleteSearchParameters(aProfileNo) ;
    			// The node details are deleted using the parent folder name, which must be fetched
    			// before the profile row is deleted.
    			Utility.deleteMSProfileNodeProfileDetails(aProfileNo , aParentFolderName);
				((MSProfileModule)itsProfileModule).delete(aProfileNo) ;
				
                for(int i = 1 ; i< aSelectedProfileNoList.size() ;i++)
				{
					aProfileNo = (Integer) aSelectedProfileNoList.get(i) ;
					 if(!aDeletedProfileNoList.contains(aProfileNo))
	                 {
						aParentFolderName = ((MSProfileModule)itsProfileModule).fetchParentFolderNameForDeleting(aProfileNo);
						   // The scan details map file is rewritten each time the parent folder
						   // changes between profiles and once more after the loop, so each
						   // folder's changes are saved.
						   if(!aParentFolderName.equals(aPrevParentName))
		   					{
							 Utility.updateProfileScanDetailsMapFile() ;
							 aPrevParentName = aParentFolderName ;
		   					}
						  aDeletedProfileNoList = deleteAllChild(aProfileNo,aIsAverageFileType, aLipidModule,aHTPModule,aParentFolderName);
						 aResultSet = ((MSProfileModule)itsProfileModule).getProfileToDeleteInfoResultSet(aProfileNo) ;
			    	     if(aResultSet != null)
			    	     {
			    	    	if(aResultSet.next())
				    		 {
				    	    	aSearchType = aResultSet.getInt("SEARCH_TYPE");
			    	    		aHTPProcessID =  aResultSet.getInt("HTP_PROCESSID");
			    	    		aMSLevel =  aResultSet.getInt("MSLEVEL");
			    	    		if(aIsAverageFileType)
								{
			    	    			((MSProfileModule)itsProfileModule).deleteAverageProfileDetails(aProfileNo);
								}
			    	    		if(aSearchType == aMSSearchType)
			        			{
									aLipidModule.deleteMSDataSearchResults(aProfileNo) ;
			        			}
			        			else if(aSearchType == aMSMSSearchType)
			        			{
			        				aLipidModule.deleteMSMSDataSearchResults(aProfileNo);
			        			}
								if(aHTPProcessID > aHTPProcessIDDefaultValue)
								{
									aHTPModule.deleteHTPProfileDetailsByProfileNo(aProfileNo);
								}
								if(!(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne))
				    			{
				    				aHTPModule.deleteMSMSHTPMatchedMZIntensityData(aProfileNo);
				    			}
								((MSProfileModule)itsProfileModule).deleteSearchParameters(aProfileNo) ;
				    			Utility.deleteMSProfileNodeProfileDetails(aProfileNo,aParentFolderName);
								((MSProfileModule)itsProfileModule).delete(aProfileNo);
				    		 }
			    	     }
	                 }
				}
                // Only the result set used last is closed here; earlier ones from the loop are not
                // closed.
                if(aResultSet != null)
                {
                	aResultSet.close();
                }
                aDeletedProfileNoList = null;
                Utility.updateProfileScanDetailsMapFile() ;
                
                // For an Agilent CEF file, the file info of each selected parent name is deleted
                // only when no profile of that file type remains under it.
                if(aIsAgilentFile)
                {
                	 int aCEFParentNameProfilesCount = -1 ;
                	 Iterator aCEFParentNamesIterator = null ;
                     if(itsCEFSelectedParentNamesSet != null)
                     {
                    	 aCEFParentNamesIterator = itsCEFSelectedParentNamesSet.iterator();
			             while(aCEFParentNamesIterator.hasNext())
			             {	    				
			            	String aCEFParentName = (String) aCEFParentNamesIterator.next();	    				
			            	aCEFParentNameProfilesCount = ((MSProfileModule)itsProfileModule).getParentNameProfilesCount(aCEFParentName,itsFileType) ;
			            	if(aCEFParentNameProfilesCount == 0)
			            	{
			            		((MSProfileModule)itsProfileModule).deleteAgilentFileInfo(aCEFParentName) ;
			            	}
			   	        }
                     }
                }
                
            	// The project tree is reloaded around the last file profile still stored, so it
            	// matches the database after deletion.
            	int aLastProfileNo = ((MSProfileModule) getProfileModule()).getLastFileProfileNo() ;
            	String aParentName = ((MSProfileModule) getProfileModule()).getParentName(aLastProfileNo);
            	String aFileType = ((MSProfileModule) getProfileModule()).getFileType(aLastProfileNo);
            	List aProfileTreeNodeList = ((MSProfileModule) getProfileModule()).getLoadProfileTreeNodeList();
            	itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(aProfileTreeNodeList,aParentName,aFileType,aLastProfileNo,null,true) ;
          	}
            catch(Exception theException)
            {
            	theException.printStackTrace();
            }
            // The HTP popup menu is refreshed even when the deletion ended in an exception.
            itsTopFrame.updateHTPPopupMenu() ;
		}	
        
        /**
    	 * Summary
    	 * 1. This method deletes the child profiles of the given profile.
    	 * @param theProfileNo  The profile no for which child profiles have to be deleted.
    	 * @param theIsAverageFileType True if its a Average file type else False.
    	 * @param theLipidModule A reference to LipidModule Instance
    	 * @param theHTPModule A reference to HTPModule Instance
    	 * @param theParentName The parent folder name of the profiles.
    	 * @return List List containg the child Profile No's 
    	 */
		private List deleteAllChild(int theProfileNo,boolean theIsAverageFileType, LipidModule theLipidModule, HTPModule theHTPModule,String theParentName) {
			// Only direct children are handled, with no recursion, and each child gets the same
			// cleanup steps as its parent. A child without a row is still returned in the list.
			List aChildPorfileNoList = ((MSProfileModule)itsProfileModule).getChildProfileNoList(theProfileNo) ;
			 ResultSet aResultSet = null ;
			 try
			 {
				 int aChildProfileNo = -1 ;
				 int aMSSearchType = 1 , aMSMSSearchType = 2 , aHTPProcessIDDefaultValue = -1, aMSLevelZero = 0 , aMSLevelOne = 1 ;
				 String aAgilentParentName = "";
				 
				 for(int j= 0 ; j< aChildPorfileNoList.size() ; j++)
				 {
					aChildProfileNo = (Integer) aChildPorfileNoList.get(j) ;
					
				    aResultSet = ((MSProfileModule)itsProfileModule).getProfileToDeleteInfoResultSet(aChildProfileNo) ;
				    if(aResultSet != null)
					{
						if(aResultSet.next())
				    	{
				    		int aSearchType = aResultSet.getInt("SEARCH_TYPE");
				    		int aHTPProcessID =  aResultSet.getInt("HTP_PROCESSID");
				    		int aMSLevel =  aResultSet.getInt("MSLEVEL");
				    		
				    		if(theIsAverageFileType)
							{
				    			((MSProfileModule)itsProfileModule).deleteAverageProfileDetails(aChildProfileNo);
							}
				    		if(aSearchType == aMSSearchType)
				    		{
								theLipidModule.deleteMSDataSearchResults(aChildProfileNo) ;
				    		}
				    		else if(aSearchType == aMSMSSearchType)
				    		{
				    			theLipidModule.deleteMSMSDataSearchResults(aChildProfileNo);
				    		}
							if(aHTPProcessID > aHTPProcessIDDefaultValue)
							{
								theHTPModule.deleteHTPProfileDetailsByProfileNo(aChildProfileNo);
							}
							if(!(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne))
			    			{
			    				theHTPModule.deleteMSMSHTPMatchedMZIntensityData(aChildProfileNo);
			    			}
							((MSProfileModule)itsProfileModule).deleteSearchParameters(aChildProfileNo) ;
			    			Utility.deleteMSProfileNodeProfileDetails(aChildProfileNo, theParentName);
			    			((MSProfileModule)itsProfileModule).delete(aChildProfileNo);
						}
					}
				 }
				 // Only the last child's result set is closed here.
				 if(aResultSet != null)
					{
						aResultSet.close();
					}
				 return aChildPorfileNoList ;
			 }
			 catch(Exception theException)
			 {
				 theException.printStackTrace();
			 }
			 // When an exception happens, the full child list is still returned, so the caller
			 // treats children that were not processed as deleted.
			 return aChildPorfileNoList ;
		}
    }
}
