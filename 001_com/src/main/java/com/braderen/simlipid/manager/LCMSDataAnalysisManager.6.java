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

public class LCMSDataAnalysisManager
{		
    protected TopFrame itsTopFrame = null;

	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

	private LCMSModule itsLCMSModule ;
	
// This function is used to return the Profile detail and its scan details for a particular profile(profileNumber) this function is being called when
	// data analysis is performed and the peak list is produced as a result it as to call the function basing on the functionality of the data analysis
	// producing the peak list
	private List getProfileDetailSacnDetailList(int theProfileNo, String aPeakListFolderName, int theParentRowIndex, boolean isForGapFillingProcess, boolean isCompleteDataNeeded) 
	{

		ScanDetails scanDetailsL = null;
		ProfileParameters profileParametersL;
		ProfileDetailsData aProfileDetails = null;
		List aProfileDetailSacnDetailList = new ArrayList();

		String fileTypeL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(theProfileNo).get(1).toString();


		try
		{
			// Sets the shared alignment flag before the reads below.
			Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();

			// read the profile details of the current profile number

			
			if(isCompleteDataNeeded)
			{
				// Complete data also needs the product ion map from the profile's default
				// parameters.
				profileParametersL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(theProfileNo);
				aProfileDetails = Utility.readLCMSProfileDetails(theProfileNo ,aPeakListFolderName,Utility.getIsLcmsQuadDtProfiles(fileTypeL), isCompleteDataNeeded, profileParametersL.getProductIonMzIntensityDtMap());
			}
			else
			{
				aProfileDetails = Utility.readLCMSProfileDetails(theProfileNo ,aPeakListFolderName,Utility.getIsLcmsQuadDtProfiles(fileTypeL));
			}
			
			scanDetailsL = Utility.getProfileScanDetailsObj(theProfileNo , itsLCMSDataAnalysisParameter.getIsPeakAlignment(), true);


			if(aProfileDetails != null && scanDetailsL != null)
			{
				List aParentRowIndex = new ArrayList();

				// For gap filling, row indexes already on the details are kept; otherwise every
				// m/z entry is tagged with the one parent row index.
				if(!isForGapFillingProcess)
				{
					for(int i=0;i< aProfileDetails.getMzList().size();i++)
					{
						aParentRowIndex.add(theParentRowIndex);
					}

					aProfileDetails.setRowIndexList(aParentRowIndex);
				}


				aProfileDetailSacnDetailList.add(aProfileDetails);		// add profile details in list
				aProfileDetailSacnDetailList.add(scanDetailsL.getProfileDetailsBytesToRead());				// add number of profile detail bytes to read


			}

			scanDetailsL = null;
			aProfileDetails = null;
		}
		catch(Exception e)
		{  
			e.printStackTrace();
		}



		return aProfileDetailSacnDetailList;
	}
	
	private void saveChildRTNodeForFilterPeakList(PeakListDetails thePeakList, Map theFilterProfileDetailMap, int theParent_Profile_PeakNode, String thePeakListName, String theParentPeakListOrProfileNumber, int thePeakListNodeNo, int theParentProfileNumber, int theParentPeakListNodeNumber, boolean isSonarData)



	{
		ProfileDetailsData aProfileDetails = null;

		String aPeakListName ="";
		


		try
		{
			int peakDetectionTypeL = getPeakDetectionType(theParent_Profile_PeakNode);
			String fileTypeL = Utility.getFileTypeByPeakDetectionType(peakDetectionTypeL);
			
			aPeakListName = itsLCMSModule.getPeakListName(thePeakListNodeNo);


			// saves the data files in the folder correspodes to node in hirarchy
			Map aProfileNumberFromAndToMap = new HashMap();
			
			 Iterator aFilterProfileDetailMapIterator = theFilterProfileDetailMap.keySet().iterator();
			 
			 // get the last node
			 int aMaxNodeNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).lastProfileNo();

			 int aCIDProfileNo;
			 int aChildMSMProfileNo = -1, aParentCIDProfileNo = -1;
			 List aProfileDetailSacnDetailList;
			 List aChildProfileDetailSacnDetailList;
			 int aProfileDetailsBytesToRead;
			while(aFilterProfileDetailMapIterator.hasNext())
			{
				// New node numbers are assigned after the current last profile number, one per
				// filtered CID profile and one per child, so parents and children share one
				// increasing sequence.
				aMaxNodeNo = aMaxNodeNo + 1;
				
				aCIDProfileNo = (Integer)aFilterProfileDetailMapIterator.next();
				
				aProfileDetailSacnDetailList = (List)theFilterProfileDetailMap.get(aCIDProfileNo);
				
				// The parent's new node number is kept here because aMaxNodeNo keeps increasing
				// while its children are copied under it.
				aParentCIDProfileNo = aMaxNodeNo; 
				
				// Create parend and assigns peak number
				((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).copyCIDProfileForFilterPeaklistLCMSDataAnalysis(aCIDProfileNo,aMaxNodeNo,  theParent_Profile_PeakNode, aPeakListName, 17);
				
				  Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();
				  aProfileDetails = (ProfileDetailsData)aProfileDetailSacnDetailList.get(0);
				  aProfileDetailsBytesToRead = (Integer)aProfileDetailSacnDetailList.get(1);
				  // Parent profiles are written with level 1 and children with level 2.
				  Utility.writeLCMSProfileDetailsFile(aMaxNodeNo,aProfileDetails,1, aProfileDetailsBytesToRead, Utility.getIsLcmsQuadDtProfiles(fileTypeL));
				
				  // Each entry in the filter map must be a three-element list: profile details,
				  // bytes to read as an Integer, and a map of child MSMS profile number to its own
				  // two-element list. A shorter list throws here and stops the whole save.
				  Map aMSMSChildMap =(Map)aProfileDetailSacnDetailList.get(2);
					if (aMSMSChildMap != null && aMSMSChildMap.size() > 0) {
						  Iterator aFilterChildProfileDetailMapIterator = aMSMSChildMap.keySet().iterator();
						  
						  while(aFilterChildProfileDetailMapIterator.hasNext())
							{
								aChildMSMProfileNo = (Integer)aFilterChildProfileDetailMapIterator.next();
								aChildProfileDetailSacnDetailList = (List)aMSMSChildMap.get(aChildMSMProfileNo);
								
								aMaxNodeNo = aMaxNodeNo + 1;
								
								// Records old child number to new node number so peak child lists
								// can be remapped after copying.
								aProfileNumberFromAndToMap.put(aChildMSMProfileNo, aMaxNodeNo);
								
								// Create child and save the details
								((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).copyCIDProfileForFilterPeaklistLCMSDataAnalysis(aChildMSMProfileNo,aMaxNodeNo,  aParentCIDProfileNo, aPeakListName, 17);
								
								  Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();
								  aProfileDetails = (ProfileDetailsData)aChildProfileDetailSacnDetailList.get(0);
								  aProfileDetailsBytesToRead = (Integer)aChildProfileDetailSacnDetailList.get(1);
								  Utility.writeLCMSProfileDetailsFile(aMaxNodeNo,aProfileDetails,2, aProfileDetailsBytesToRead, Utility.getIsLcmsQuadDtProfiles(fileTypeL));
								
							}
						  
					}
			}
			

			// The caller's map is emptied once all profiles are written, so it cannot be saved a
			// second time.
			theFilterProfileDetailMap.clear();
			
			PeakListRowDetails aPeakListRow;

			for (int i=0; i<thePeakList.getNumberOfRows(); i++)
			{
				aPeakListRow = thePeakList.getRow(i);



				// update child profile number with parent profile number
				for(LcmsChromatographicPeak aPeak : aPeakListRow.getPeaks())
				{
					if(aPeak != null)
					{

						List aChildProfileList = aPeak.getChildProfileNoList();

						List aUpdatedChildProfileList = new ArrayList();
						if(aChildProfileList != null && aChildProfileList.size() >0)
						{
							// Only children that were copied are kept; entries with no mapping are
							// dropped, so a peak can end with an empty child list.
							for(int j=0;j< aChildProfileList.size();j++)
							{
								if(aProfileNumberFromAndToMap.containsKey(aChildProfileList.get(j)))
								{
									aUpdatedChildProfileList.add(aProfileNumberFromAndToMap.get(aChildProfileList.get(j)));
								}
							}



							aPeak.setChildProfileNoList(aUpdatedChildProfileList);

						}

					}

				}

			}

			if(itsLCMSDataAnalysisParameter.getIsPeakAlignment())
			{
	// get the corresponding MSMS count for each CID
				try {
					int aProfileID = itsLCMSModule.getCorrespondingProfileIDForPeakList(thePeakListNodeNo);

					int aProfileNo = -1;
					String aProfileName = "";
					List aChildProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoList(aProfileID);
					if (aChildProfileNoList.size() > 0) {
						Map aProfileNoProfileNameMap = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNameParentNameForProfileNoMap(aChildProfileNoList);
						Map aCIDAndChildCountMap = new TreeMap();
						
						if(aProfileNoProfileNameMap.size() > 0)
						{
							Iterator aIt = aProfileNoProfileNameMap.keySet().iterator();
							int aCID = -1;
							int aChildCount = -1;

							while(aIt.hasNext())
							{
								aProfileNo = (Integer) aIt.next();
								aProfileName = (String) ((List)aProfileNoProfileNameMap.get(aProfileNo)).get(0);

								// The profile name is expected to start with the CID label and
								// contain the at-the-rate label; the digits between them are
								// parsed as the CID. A name without that label makes indexOf
								// return -1 and substring throws, which the empty catch below
								// swallows, leaving no MSMS counts set for any row.
								aCID = Integer.parseInt(aProfileName.substring(MenuBundle.getValue("CID_LBL").length(), aProfileName.indexOf(MenuBundle.getValue("AT_THE_RATE_LBL"))));
								
								aChildCount = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoList(aProfileNo).size();

								aCIDAndChildCountMap.put(aCID, aChildCount);

							}
							// loop the peak List and seet the child count
							aPeakListRow = null;
							for (int i=0; i<thePeakList.getNumberOfRows(); i++)
							{
								aPeakListRow = thePeakList.getRow(i);
								
								// Rows whose CID has no parsed profile keep their existing MSMS
								// count.
								if(aCIDAndChildCountMap.get(aPeakListRow.getCidValue()) != null)
									aPeakListRow.setNoOfMsmsCorrespondsToMaxIntensity((Integer)aCIDAndChildCountMap.get(aPeakListRow.getCidValue()));

							}
						}

					}

				}
				catch (Exception e) {
				}
			}



			// The peak list is stored even if remapping or counting failed partway, because those
			// errors are caught above.
			itsLCMSModule.addLCMSDataAnalysisPeakListObject(thePeakListNodeNo, thePeakList);
			
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
