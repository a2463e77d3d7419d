package com.braderen.simlipid.manager;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ScanDetails;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LCMSDataAnalysisManager {
    protected TopFrame itsTopFrame;
    /** 
     * Member variables
     */
    private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
    private LCMSModule itsLCMSModule;
    /**
	 * This method will get the profile details object for the specified profile number.
	 * 
	 * @param theProfileNo				The profile number for which profile details object is required.
	 * @param thePeakListFolderName		The folder name of the peak list to read the profile details from.
	 * @param theParentRowIndex			The row index of parent peak object.
	 * @param isForGapFillingProcess	true, if profile data is required for gap filling process, else false.
	 * @param isCompleteDataNeeded		true, if complete data is required, false otherwise.
	 * @return							A List having profile details data plus number of bytes to read for this profile details data.
	 */
	private List getProfileDetailSacnDetailList(int theProfileNo,String thePeakListFolderName,int theParentRowIndex,boolean isForGapFillingProcess,boolean isCompleteDataNeeded)
	{
		ScanDetails scanDetails=null; 
		ProfileDetailsData profileDetailsData=null;
		List aProfileDetailSacnDetailList = new ArrayList();
		// Profile type is read once from the default parameters and passed to whichever read
		// overload runs below.
		int scanProfileTypeL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(theProfileNo).getScansProfileType();
		
		try
		{
			Utility.itsIsPeaklistAlignment= itsLCMSDataAnalysisParameter.getIsPeakAlignment();
			
			// The complete read also takes the profile's product-ion m/z, intensity and DT map;
			// the short read passes only number, folder and profile type.
			if(isCompleteDataNeeded)
			{
				 ProfileParameters profileParametersL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(theProfileNo);
					profileDetailsData = Utility.readLCMSProfileDetails(theProfileNo,thePeakListFolderName,scanProfileTypeL,isCompleteDataNeeded, profileParametersL.getProductIonMzIntensityDtMap());
				
			}
			else
				profileDetailsData = Utility.readLCMSProfileDetails(theProfileNo,thePeakListFolderName,scanProfileTypeL);
			
			// The scan details are used here only for the number of bytes to read, which callers
			// store beside the profile data.
			scanDetails = Utility.getProfileScanDetailsObj(theProfileNo,itsLCMSDataAnalysisParameter.getIsPeakAlignment(),true);
			
			Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();

			// If either read gives null, the returned list stays empty, so callers must check its
			// size before reading index 0 or 1.
			if(profileDetailsData!=null && scanDetails!=null)
			{
				List aParentRowIndex=new ArrayList();
				
				// For gap filling the row index list is left as read; otherwise every m/z entry is
				// tagged with the parent row, one entry per m/z value.
				if(!isForGapFillingProcess)
				{
					for(int i=0;i<profileDetailsData.getMzList().size();i++)
						aParentRowIndex.add(theParentRowIndex);
					
					profileDetailsData.setRowIndexList(aParentRowIndex);
				}

				// The order is fixed: index 0 is the profile data and index 1 is the byte count,
				// and callers read them by these positions.
				aProfileDetailSacnDetailList.add(profileDetailsData);				
				aProfileDetailSacnDetailList.add(scanDetails.getProfileDetailsBytesToRead());
			}
			scanDetails = null;
			profileDetailsData=null;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		return aProfileDetailSacnDetailList;
	}
	
	/**
	 * This method saves the new child profiles to MSProfile node for the specified filter profile detail map.
	 * 
	 * @param thePeakList								The peak list details whose child profiles are filtered based on specific filter condition.
	 * @param theFilterProfileDetailMap					The map whose key are profile numbers and values are the list having corresponding profile details object,
	 * 													 the number of bytes to read for that profile details object and the map of its child profiles.
	 * @param theParent_Profile_PeakNode				The node no of the parent profile or peak node.
	 * @param thePeakListName							The name of the peak list whose child profiles are filtered.
	 * @param theParentPeakListOrProfileNumber			The number of the peak list or profile from which the peak list is created.
	 * @param thePeakListNodeNo							The node no of this new peak list.
	 * @param theParentProfileNumber					The parent profile number in case of LC-MS data, else 0.
	 * @param theParentPeakListNodeNumber				The parent peak list node number in case of LC-MS Data Analysis.
	 */
	@SuppressWarnings("unused")
	private void saveChildRTNodeForFilterPeakList(PeakListDetails thePeakList, Map theFilterProfileDetailMap,int theParent_Profile_PeakNode,String thePeakListName,String theParentPeakListOrProfileNumber, 
                                                                    int thePeakListNodeNo,int theParentProfileNumber,int theParentPeakListNodeNumber,final boolean isSonarData)
	{	

		ProfileDetailsData aProfileDetailsData = null;
		List aProfileDetailSacnDetailList = null;
		String aPeakListName = "";
		
		try
		{
			aPeakListName = itsLCMSModule.getPeakListName(thePeakListNodeNo);

			Map aProfileNumberFromAndToMap = new HashMap();
			int aCIDProfileNo;
			List aChildProfileDetailSacnDetailList;
			int aChildMSMProfileNo;
			
			Iterator aFilterProfileDetailMapIterator = theFilterProfileDetailMap.keySet().iterator();
			int aParentCIDProfileNo;
			// New node numbers start after the last existing profile number and grow by one for
			// each copied profile and child, so each copy gets its own number.
			int aMaxNodeNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).lastProfileNo();

			while(aFilterProfileDetailMapIterator.hasNext())
			{
				aMaxNodeNo++;
				aCIDProfileNo = (Integer)aFilterProfileDetailMapIterator.next();
				aProfileDetailSacnDetailList = (List)theFilterProfileDetailMap.get(aCIDProfileNo);
				// The number just given to the copied CID profile becomes the parent for its MS/MS
				// children copied below.
				aParentCIDProfileNo = aMaxNodeNo;

				((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).copyCIDProfileForFilterPeaklistLCMSDataAnalysis(aCIDProfileNo,aMaxNodeNo,theParent_Profile_PeakNode,aPeakListName,17,
		                MenuBundle.getValue("LCMS_PEAK_LIST"));
				Utility.itsIsPeaklistAlignment= itsLCMSDataAnalysisParameter.getIsPeakAlignment();
                
	    		aProfileDetailsData = (ProfileDetailsData)aProfileDetailSacnDetailList.get(0);
                // Each map value is expected to hold profile data at index 0, byte count at index
                // 1 and the child map at index 2.
                int aProfileDetailsBytesToRead = (Integer)aProfileDetailSacnDetailList.get(1);

                // For sonar data the profile type follows the peak detection type of the parent node.
                int profileTypeL=0; 
                // For non-sonar data, and for peak detection types other than 2 or 3, the profile
                // type stays 0.
                if(isSonarData){
		            int peakDetectionTypeL = TopFrame.ACTIVE_FRAME.getPeakDetectionType(theParent_Profile_PeakNode);
		           if(peakDetectionTypeL==2)
		        	    profileTypeL = 22;
		           else if(peakDetectionTypeL==3)
		        	   profileTypeL = 23;
                }
				// The level passed is 1 for a top-level CID profile and 2 for each MS/MS child
				// written below.
				Utility.writeLCMSProfileDetailsFile(aMaxNodeNo,aProfileDetailsData,1,aProfileDetailsBytesToRead,profileTypeL); 
				
				@SuppressWarnings("unchecked")
				Map aMSMSChildMap =(Map) aProfileDetailSacnDetailList.get(2);
				
				if(aMSMSChildMap!=null && aMSMSChildMap.size()>0) 
				{
					Iterator aFilterChildProfileDetailMapIterator = aMSMSChildMap.keySet().iterator();
					while(aFilterChildProfileDetailMapIterator.hasNext())
					{
						aChildMSMProfileNo = (Integer)aFilterChildProfileDetailMapIterator.next();
						aChildProfileDetailSacnDetailList = (List)aMSMSChildMap.get(aChildMSMProfileNo);
						aMaxNodeNo++;
						// Old child numbers are mapped to their new node numbers so the peak list
						// can be renumbered once all copies are made.
						aProfileNumberFromAndToMap.put(aChildMSMProfileNo, aMaxNodeNo);

                		((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).copyCIDProfileForFilterPeaklistLCMSDataAnalysis(aChildMSMProfileNo,aMaxNodeNo,aParentCIDProfileNo,aPeakListName,17,
		                MenuBundle.getValue("LCMS_PEAK_LIST"));
		                Utility.itsIsPeaklistAlignment= itsLCMSDataAnalysisParameter.getIsPeakAlignment();

			    		aProfileDetailsData = (ProfileDetailsData)aChildProfileDetailSacnDetailList.get(0);
			    		aProfileDetailsBytesToRead = (Integer)aChildProfileDetailSacnDetailList.get(1);

		                Utility.writeLCMSProfileDetailsFile(aMaxNodeNo,aProfileDetailsData,2 ,aProfileDetailsBytesToRead,profileTypeL);

					}
				}
			}

			// The caller's map is emptied here, after every profile in it has been copied and
			// written.
			theFilterProfileDetailMap.clear();
			 PeakListRowDetails aPeakListRow = null;
			 List aChildProfileList;
			 List aUpdatedChildProfileList;
			 LcmsChromatographicPeak aPeak = null;
			 for(int i=0;i<thePeakList.getNumberOfRows();i++)
			 {
				 aPeakListRow = (PeakListRowDetails) thePeakList.getRow(i);

				 for (LcmsChromatographicPeak element : aPeakListRow.getPeaks()) 
				 {
					 aPeak = element;
					 if(aPeak!=null)
					 {
						 aChildProfileList=aPeak.getChildProfileNoList();
						 aUpdatedChildProfileList = new ArrayList();
						 // Child numbers with no copied profile are dropped, so a peak's list can
						 // shrink or end up empty; a null or empty list is left unchanged.
						 if(aChildProfileList!=null && aChildProfileList.size()>0)
						 {
							 for(int j=0;j<aChildProfileList.size();j++)
							 {
								 if(aProfileNumberFromAndToMap.containsKey(aChildProfileList.get(j)))
									 aUpdatedChildProfileList.add(aProfileNumberFromAndToMap.get(aChildProfileList.get(j)));
							 }
							 aPeak.setChildProfileNoList(aUpdatedChildProfileList);
						 }
					 }
				 }
			 }

				// With peak alignment, each row's MS/MS count is set from the child count of the
				// profile whose CID matches the row.
				if(itsLCMSDataAnalysisParameter.getIsPeakAlignment())
				{
					try {
						int aProfileID = itsLCMSModule.getCorrespondingProfileIDForPeakList(thePeakListNodeNo);
						Map aProfileNoProfileNameMap;
						int aProfileNo = -1;

						List aChildProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoList(aProfileID);
						if(aChildProfileNoList.size()>0)
						{
							aProfileNoProfileNameMap = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNameParentNameForProfileNoMap(aChildProfileNoList);

					 		// Profile names must contain the CID label, then the number, then the
					 		// at-the-rate label; the number between them is parsed as the CID key.
					 		Map aCIDAndChildCountMap = new TreeMap();

							if(aProfileNoProfileNameMap.size()>0)
							{
								String aProfileName="";
								Iterator aIt = aProfileNoProfileNameMap.keySet().iterator();
								int aCID=-1 ,aChildCount=-1;
								while(aIt.hasNext())
								{
									aProfileNo = (Integer)aIt.next();
									@SuppressWarnings("unchecked")
									List aProfileNoList =  (List)aProfileNoProfileNameMap.get(aProfileNo);
									aProfileName = (String)aProfileNoList.get(0);
									
									aCID = Integer.parseInt(aProfileName.substring(MenuBundle.getValue("CID_LBL").length(), aProfileName.indexOf(MenuBundle.getValue("AT_THE_RATE_LBL"))));
									aChildCount = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoList(aProfileNo).size();
									aCIDAndChildCountMap.put(aCID, aChildCount);
								}
								
								aPeakListRow = null;
								for(int i=0;i<thePeakList.getNumberOfRows();i++)
								{
									aPeakListRow = (PeakListRowDetails) thePeakList.getRow(i);
									// Rows whose CID has no entry keep their existing MS/MS count.
									if(aCIDAndChildCountMap.get(aPeakListRow.getCidValue())!=null)
										aPeakListRow.setNoOfMsmsCorrespondsToMaxIntensity((Integer)aCIDAndChildCountMap.get(aPeakListRow.getCidValue()));
										
								}
							}
							
						}
					} catch (Exception e) {
					}
					
					
				}
			 


			 // The peak list is stored only after its child numbers and counts are updated; an
			 // earlier exception skips this call.
			 itsLCMSModule.addLCMSDataAnalysisPeakListObject(thePeakListNodeNo,thePeakList);
			 
			
		}
		catch(Exception e)
		{
			e.printStackTrace();

		}
	}
}
