package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ScanDetails;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds LC-MS profile nodes from peak lists: creates or reuses a profile node, records its search
 * parameters and writes per-row profile details, either directly from a peak list or filtered
 * against a parent peak list.
 */
public class LCMSDataAnalysisManager {
	protected TopFrame itsTopFrame;
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
	private LCMSModule itsLCMSModule;
	private Map<String, List<List<Integer>>> itsPeakListNameMSMSProfileNoListMap = null;
	private List<List<Integer>> itsMSMSProfileNoList = null;

	private int itsMaxNodeValue = -1;

	private int RAW_DATA_FILE_INDEX_FORPEAKLIST = 0;

	/**
	 * Returns the profile node number used, or -1 when a new node was to be created and an
	 * exception was thrown before it was assigned. Exceptions are printed, not rethrown, and the
	 * profile detail stream and all streams are closed on both paths.
	 */
	public int createProfileWithPeakList(SLProgressBarDlg theSMProgressBarDlg,
			PeakListDetails thePeakList, String theParentPeakListOrProfileNumber,
			int thePeakListNodeNo, boolean isForFilterPeakList, int theParentProfileNumber, int theParentPeakListNodeNumber, Map theRelatedRowIndexMap, boolean isFillGapOptionSelected, int theSelectedProfileNo,boolean isSonarData) {

		String aPeakListName = itsLCMSModule
				.getPeakListName(thePeakListNodeNo);
		thePeakList.setName(aPeakListName);
		
		int aProfileNodeNo = -1;

		try {

			// Only one of the two MS/MS collections is live per call, chosen by the alignment
			// flag, and both are reset to null once the child nodes are saved.
			if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				itsPeakListNameMSMSProfileNoListMap = new LinkedHashMap<String, List<List<Integer>>>();
			} else {
				itsMSMSProfileNoList = new ArrayList<List<Integer>>();
			}

			ProfileParameters aDefaultParam = new ProfileParameters();
			aDefaultParam.setMsLevel(1);
			
			
			if (itsLCMSDataAnalysisParameter.getIsPeakAlignment())
				aDefaultParam.setIonMode(itsLCMSDataAnalysisParameter
					.getIonMode());
			else
			{
				// Without alignment the ion mode is taken from the file name of the first raw data
				// file of this peak list, so the list must hold at least one raw data file.
				int aionMode =getIonModeForPeaklist(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName());
				aDefaultParam.setIonMode(aionMode);
			}

			// Reset before every new node so a maximum left over from a previous call does not
			// carry into this one.
			itsMaxNodeValue = -1;
			// With gap filling, no new node is created or linked to the peak table; the caller's
			// selected profile is reused.
			if (!isFillGapOptionSelected) {
				aProfileNodeNo = getNewProfileSearchNodeNo(aPeakListName,
						aDefaultParam, 0, true, aPeakListName, itsMaxNodeValue);

				itsLCMSModule
						.updateLCMSDataAnalysisPeakTableForProfileInformation(
								thePeakListNodeNo, aProfileNodeNo);
			} else {
				aProfileNodeNo = theSelectedProfileNo;
			}
			Map aFilterProfileDetailMap = null;
			// The parent peak list type is looked up even when not filtering; it only feeds the
			// filter map below.
			int aParentPeakListID = itsTopFrame
					.getLCMSDataAnalysisManager().getLCMSModule()
					.getPeakListForProfileID(theParentPeakListNodeNumber);
			String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule().getPeakListType(aParentPeakListID);
			if (isForFilterPeakList) {
				aFilterProfileDetailMap = getFilterProfileDetailMap(
						thePeakList, theParentPeakListNodeNumber,
						aProfileNodeNo, aPeakListParentType, theRelatedRowIndexMap,isForFilterPeakList);
			}
			
			if (itsLCMSDataAnalysisParameter.getIsPeakAlignment())
				itsLCMSDataAnalysisParameter
						.getLcmsPeakAlignmentParameters()
						.getLcmsDifferentialAnalysisPcaParameters()
						.setSelectedPeaklistId(thePeakListNodeNo);

			itsLCMSModule.addLCMSProfileSearchParam(aProfileNodeNo,
					itsLCMSDataAnalysisParameter);
			
			// The details stream is opened here and closed after the try block, so the save
			// methods below write into it.
			Utility.openLCMSProfileDetailsStream("" + aProfileNodeNo,
					itsLCMSDataAnalysisParameter.getIsPeakAlignment());

			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			
			if (!isForFilterPeakList) {
				saveChildRTNode_With_Iterative_RT(theSMProgressBarDlg, thePeakList,
					aProfileNodeNo, aPeakListName,
					theParentPeakListOrProfileNumber, thePeakListNodeNo, isFillGapOptionSelected, isSonarData);
			} else {
				saveChildRTNodeForFilterPeakList(thePeakList, aFilterProfileDetailMap,
						aProfileNodeNo, aPeakListName,
						theParentPeakListOrProfileNumber, thePeakListNodeNo, theParentProfileNumber, theParentPeakListNodeNumber,isSonarData);
			}

			itsPeakListNameMSMSProfileNoListMap = null;
			itsMSMSProfileNoList = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs after the catch as well, so streams are closed even when building the profile
		// failed.
		Utility.closeLCMSProfileDetailsStream(itsLCMSDataAnalysisParameter
				.getIsPeakAlignment());
		
		Utility.closeAllStreams();

		return aProfileNodeNo;
	}

	/**
	 * Returns a map from CID profile number to a list of [ProfileDetailsData, bytes to read, map
	 * of child profile number to detail list]. An exception stops the build and returns whatever
	 * entries were collected before it.
	 */
	private Map getFilterProfileDetailMap(
			PeakListDetails theFilterAlignedPeakList,
			int theParentPeakListNodeNumber, int thProfileNodeNo,
			String thePeakListParentType, Map theRelatedRowIndexMap,boolean isForFilterPeakList) {
		Map aFilterProfileDetailMap = new LinkedHashMap();
		int aParentProfile = 0;
		try {
			int aParentPeakListID = itsTopFrame
					.getLCMSDataAnalysisManager().getLCMSModule()
					.getPeakListForProfileID(theParentPeakListNodeNumber);
			String aParentPeakListName = itsLCMSModule
					.getPeakListName(aParentPeakListID);
			PeakListDetails aParentPeakList = itsLCMSModule
					.getLCMSPeakListObjectForSearchNode(aParentPeakListID);
			// Profile details are read from the folder named after the parent peak list's profile
			// number, looked up by name with type 17.
			String aPeakListFolderName = ((MSProfileModule) itsTopFrame
					.getProfileManager().getProfileModule())
					.getProfileNoByProfileName(aParentPeakListName.trim(),
							17) + "";
			
			
			List aProfileNoList = new ArrayList();
			HashMap<Integer,List> aCID_MSMS_Map=new HashMap<Integer, List>();
			List<Integer> aCIDNOList=new ArrayList<Integer>();
			// First pass: gathers the CID of every present peak and, for peaks with matched MS/MS
			// files, their child profile numbers keyed by CID. A CID repeated across files or rows
			// accumulates all of its children.
			for (int i = 0; i < theFilterAlignedPeakList.getNumberOfRows(); i++) {
				PeakListRowDetails peakListRow = theFilterAlignedPeakList.getRow(i);
				// For a peak-list parent every raw data file is scanned; otherwise only the first
				// file is read, which requires at least one raw data file.
				if(thePeakListParentType.equals("PeakListType"))
				{
					for (int j = 0; j < theFilterAlignedPeakList.getRawDataFiles().length; j++) {
						LcmsChromatographicPeak peak = (LcmsChromatographicPeak)peakListRow
						.getPeak(theFilterAlignedPeakList.getRawDataFiles()[j]);
						if(peak!=null)
						{
							aCIDNOList.add(peak.getCidValue());
							List<Integer> aChildProfileNoList=aCID_MSMS_Map.get(peak.getCidValue());
							if(aChildProfileNoList==null)
							{
								aChildProfileNoList=new ArrayList<Integer>();
							}
							if(peak.getMatchedMsmsDataFileCount()>0)
							{
								aChildProfileNoList.addAll(peak.getChildProfileNoList());
								aCID_MSMS_Map.put(peak.getCidValue(), aChildProfileNoList);
							}
						}
					}	
				}
				else
				{
					LcmsChromatographicPeak peak = (LcmsChromatographicPeak)peakListRow
					.getPeak(theFilterAlignedPeakList.getRawDataFiles()[0]);
					if(peak!=null)
					{
						aCIDNOList.add(peak.getCidValue());
						List<Integer> aChildProfileNoList=aCID_MSMS_Map.get(peak.getCidValue());
						if(aChildProfileNoList==null)
						{
							aChildProfileNoList=new ArrayList<Integer>();
						}
						if(peak.getMatchedMsmsDataFileCount()>0)
						{
							aChildProfileNoList.addAll(peak.getChildProfileNoList());
							aCID_MSMS_Map.put(peak.getCidValue(), aChildProfileNoList);
						}
					}
				}
			
			}
			
			HashMap<Integer, Integer> aCID_ProfileNo_Map=((MSProfileModule) itsTopFrame
					.getProfileManager().getProfileModule()).getProfileNoForCID(theParentPeakListNodeNumber,aCIDNOList);
			List<Integer> aTempProfileNoList=new ArrayList<Integer>();
			Iterator<Integer>  aItr=aCID_ProfileNo_Map.keySet().iterator();
			while(aItr.hasNext())
			{
				aTempProfileNoList.add(aItr.next());
			}
			aTempProfileNoList.clear();
			aTempProfileNoList=null;
			// For each CID shared by a parent row and a filtered row, records the parent's file
			// names that the filtered row no longer holds. If several rows share a CID, the last
			// match wins.
			Map<Integer, List> aCIDNoAndBaseFileNotToAddedNameListMap=new HashMap<Integer, List>();
			for (int i = 0; i < aParentPeakList.getNumberOfRows(); i++) {
				PeakListRowDetails aParentPeakListRow = aParentPeakList.getRow(i);
				int aParentRowIndex = ((LcmsPeakListRowDetails) aParentPeakListRow).getParentRowIndex();
				if(thePeakListParentType.equals("PeakListType"))
				{
					for (int aIndex = 0; aIndex < theFilterAlignedPeakList.getNumberOfRows(); aIndex++) {
						PeakListRowDetails aFilteredPeakListRow = theFilterAlignedPeakList.getRow(aIndex);
						int aparentRowIndex = ((LcmsPeakListRowDetails) aFilteredPeakListRow).getParentRowIndex();
						if(((LcmsPeakListRowDetails) aFilteredPeakListRow).getCidValue()==((LcmsPeakListRowDetails) aParentPeakListRow).getCidValue())
						{
							List aBaseFileNameList=new ArrayList();
							List aBaseFileNotToBeAdded=new ArrayList();
							for (LcmsRawData aBaseFile : aFilteredPeakListRow.getRawDataFiles()) {
									aBaseFileNameList.add(aBaseFile.getDataFileName());
							}
							for (int j = 0; j < aParentPeakListRow.getRawDataFiles().length; j++) {
								if(!aBaseFileNameList.contains(aParentPeakListRow.getRawDataFiles()[j].getDataFileName()))
								{
									aBaseFileNotToBeAdded.add(aParentPeakListRow.getRawDataFiles()[j].getDataFileName());
								}
							}
							aCIDNoAndBaseFileNotToAddedNameListMap.put(((LcmsPeakListRowDetails) aFilteredPeakListRow).getCidValue(),aBaseFileNotToBeAdded);
						}
					}
				}
			}
			for (int i = 0; i < theFilterAlignedPeakList.getNumberOfRows(); i++) {
				PeakListRowDetails peakListRow = theFilterAlignedPeakList.getRow(i);
				int aParentRowIndex = ((LcmsPeakListRowDetails) peakListRow).getParentRowIndex();
				
				if(thePeakListParentType.equals("PeakListType"))
				{
					// Only the first raw data file that holds a peak for this row is used
					for (int j = 0; j < theFilterAlignedPeakList.getRawDataFiles().length; j++) {
						LcmsChromatographicPeak peak = (LcmsChromatographicPeak)peakListRow
						.getPeak(theFilterAlignedPeakList.getRawDataFiles()[j]);
						if(peak!=null)
						{
							// Unboxing throws if the CID has no profile number, which aborts the
							// whole map build through the catch below.
							int aCIDProfileNo=aCID_ProfileNo_Map.get(peak.getCidValue());
							List aProfileDetailSacnDetailList=new ArrayList();
							List aBaseFileNotToAddNameList=aCIDNoAndBaseFileNotToAddedNameListMap.get(peak.getCidValue());
							List aChildProfileDetailSacnDetailList1=getProfileDetailSacnDetailList(aCIDProfileNo,aPeakListFolderName,aParentRowIndex,false);
							
							// Index 0 is the details object; index 1, reused further down, is the
							// bytes to read. An empty list from a failed read makes get(0) throw.
							ProfileDetailsData aCIDProfileDetailts=(ProfileDetailsData) aChildProfileDetailSacnDetailList1.get(0);
							
							List aFinalMzListToAdd=new ArrayList();
							List aFinalAverageItensityListToAdd=new ArrayList();
							List aFinalAverageChargeStateListToAdd=new ArrayList();
							List FinalNoOfHitsListToAdd=new ArrayList();
							List IonTypeListToAdd=new ArrayList();
							List CEFAdductListToAdd=new ArrayList();
							List RetentionTimeListToAdd=new ArrayList();
							List MatchedMSMSDataFileCountListToAdd=new ArrayList();
							List IsotopeLabelListToAdd=new ArrayList();
							List BaseFileNameListToAdd=new ArrayList();
							List RowIndexListToAdd=new ArrayList();
							for(int aIndex=0;aIndex<aCIDProfileDetailts.getMzList().size();aIndex++)
							{
								// When a CID has exclusions, only the entries whose base file
								// survived are copied, keeping all parallel lists aligned by
								// index. For example, with files A, B, C and B excluded, entries 0
								// and 2 are kept. With no exclusions, the unfiltered details are
								// used as they are.
								if(aBaseFileNotToAddNameList!=null && aBaseFileNotToAddNameList.size()>0)
								{
									List aBaseFileNameList=aCIDProfileDetailts.getBaseFileNameList();
									if(!aBaseFileNotToAddNameList.contains(aBaseFileNameList.get(aIndex)))
									{
//										 Added Files Data
										aFinalMzListToAdd.add(aCIDProfileDetailts.getMzList().get(aIndex));
										aFinalAverageItensityListToAdd.add(aCIDProfileDetailts.getIntensityList().get(aIndex));
										aFinalAverageChargeStateListToAdd.add(aCIDProfileDetailts.getChargeList().get(aIndex));
										FinalNoOfHitsListToAdd.add(aCIDProfileDetailts.getNumberOfHitsList().get(aIndex));
										IonTypeListToAdd.add(aCIDProfileDetailts.getIonTypeList().get(aIndex));
										CEFAdductListToAdd.add(aCIDProfileDetailts.getCefAdductList().get(aIndex));
										RetentionTimeListToAdd.add(aCIDProfileDetailts.getRetentionTimeList().get(aIndex));
										MatchedMSMSDataFileCountListToAdd.add(aCIDProfileDetailts.getMatchedMsmsDataFileCountList().get(aIndex));
										IsotopeLabelListToAdd.add(aCIDProfileDetailts.getIsotopeLabelList().get(aIndex));
										BaseFileNameListToAdd.add(aCIDProfileDetailts.getBaseFileNameList().get(aIndex));
										RowIndexListToAdd.add(aCIDProfileDetailts.getRowIndexList().get(aIndex));
									}
								}
							}
							if(aBaseFileNotToAddNameList!=null && aBaseFileNotToAddNameList.size()>0)
							{
								ProfileDetailsData aProfileDetails=new ProfileDetailsData();
								aProfileDetails.setMzList(aFinalMzListToAdd);
								aProfileDetails.setIntensityList(aFinalAverageItensityListToAdd);
								aProfileDetails.setChargeList(aFinalAverageChargeStateListToAdd);
								aProfileDetails.setNumberOfHitsList(FinalNoOfHitsListToAdd);
								aProfileDetails.setIonTypeList(IonTypeListToAdd);
								aProfileDetails.setCefAdductList(CEFAdductListToAdd);
								aProfileDetails.setRetentionTimeList(RetentionTimeListToAdd);
								aProfileDetails.setMatchedMsmsDataFileCountList(MatchedMSMSDataFileCountListToAdd);
								aProfileDetails.setIsotopeLabelList(IsotopeLabelListToAdd);
								aProfileDetails.setBaseFileNameList(BaseFileNameListToAdd);
								aProfileDetails.setRowIndexList(RowIndexListToAdd);
								aProfileDetailSacnDetailList.add(aProfileDetails);
								
								aProfileDetailSacnDetailList.add(aChildProfileDetailSacnDetailList1.get(1));
							}
							else
							{
								aProfileDetailSacnDetailList=aChildProfileDetailSacnDetailList1;
							}

							if(aProfileDetailSacnDetailList!=null)
							{
								// The child list from the first pass is extended in place with all
								// siblings of its last child's MS/MS parent, so the same children
								// may appear twice. The map keeps only one entry per child number.
								List aChildList=aCID_MSMS_Map.get(peak.getCidValue());
								if(aChildList!=null && aChildList.size()>0)
								{
									int aMSMSParentProfileNo=((MSProfileModule) itsTopFrame
											.getProfileManager().getProfileModule()).getParentProfileNo((Integer)aChildList.get(aChildList.size()-1));
									List aMSMSChildProfileNoListToBeAdded=((MSProfileModule) itsTopFrame
											.getProfileManager().getProfileModule()).getChildProfileNoList(aMSMSParentProfileNo);
									if(aMSMSChildProfileNoListToBeAdded!=null && aMSMSChildProfileNoListToBeAdded.size()>0)
									{
										aChildList.addAll(aMSMSChildProfileNoListToBeAdded);
									}
									Map aFilterChildProfileDetailMap = new LinkedHashMap();
									for (int k = 0; k < aChildList.size(); k++) {
										int aChildProfileNo=(Integer)aChildList.get(k);
										List aChildProfileDetailSacnDetailList=getProfileDetailSacnDetailList(aChildProfileNo,aPeakListFolderName,aParentRowIndex,false);
										aFilterChildProfileDetailMap.put(aChildProfileNo, aChildProfileDetailSacnDetailList);
									}
									aProfileDetailSacnDetailList.add(aFilterChildProfileDetailMap);
								}else
								{
									// An empty map keeps the third slot present when a CID has no
									// MS/MS children.
									aProfileDetailSacnDetailList.add(new HashMap());
								}
								aFilterProfileDetailMap.put(aCIDProfileNo, aProfileDetailSacnDetailList);
							}
							break;
						}
					}	
				}
				else
				{						LcmsChromatographicPeak peak = (LcmsChromatographicPeak)peakListRow
					.getPeak(theFilterAlignedPeakList.getRawDataFiles()[0]);
					if(peak!=null)
					{
						// Outside peak-list parents, each CID profile and child profile is
						// processed once; aProfileNoList tracks the ones already handled.
						int aCIDProfileNo=aCID_ProfileNo_Map.get(peak.getCidValue());
						if(!aProfileNoList.contains(aCIDProfileNo))
						{
							aProfileNoList.add(aCIDProfileNo);
							List aProfileDetailSacnDetailList=getFilteredCIDPeakListObject(aCIDProfileNo,theFilterAlignedPeakList,peak.getCidValue(),theRelatedRowIndexMap,thePeakListParentType);
							// Children are attached only when the filtered details still hold an
							// M+0 isotope entry.
							boolean aIsBaseIndexExist=((ProfileDetailsData)aProfileDetailSacnDetailList.get(0)).getIsotopeLabelList().contains("M+0");
							if(aProfileDetailSacnDetailList!=null)
							{
								List aChildList=aCID_MSMS_Map.get(peak.getCidValue());
								if(aChildList!=null && aChildList.size()>0 && aIsBaseIndexExist)
								{
									Map aFilterChildProfileDetailMap = new LinkedHashMap();
									for (int k = 0; k < aChildList.size(); k++) {
										int aChildProfileNo=(Integer)aChildList.get(k);
										if(!aProfileNoList.contains(aChildProfileNo))
										{
											aProfileNoList.add(aChildProfileNo);
											List aChildProfileDetailSacnDetailList=getProfileDetailSacnDetailList(aChildProfileNo,aPeakListFolderName,aParentRowIndex,false,isForFilterPeakList);	
											aFilterChildProfileDetailMap.put(aChildProfileNo, aChildProfileDetailSacnDetailList);
										}
									}
									aProfileDetailSacnDetailList.add(aFilterChildProfileDetailMap);
								}else
								{
									aProfileDetailSacnDetailList.add(new HashMap());
								}
								aFilterProfileDetailMap.put(aCIDProfileNo, aProfileDetailSacnDetailList);
							}
							
						}
					}
				}
			
			}
		} catch (Exception aException) {
			aException.printStackTrace();
		}

		return aFilterProfileDetailMap;
	}

	
	/**
	 * Reads without the complete product-ion data.
	 */
	private List getProfileDetailSacnDetailList(int theProfileNo,String aPeakListFolderName,int theParentRowIndex,boolean isForGapFillingProcess) {
		return getProfileDetailSacnDetailList(theProfileNo,
				aPeakListFolderName, theParentRowIndex, isForGapFillingProcess, false);
	}
	
	/**
	 * Returns [details, bytes to read], or an empty list if either read gave null or threw.
	 */
	private List getProfileDetailSacnDetailList(int theProfileNo,String aPeakListFolderName,int theParentRowIndex,boolean isForGapFillingProcess,boolean isCompleteDataNeeded) {
		ScanDetails scanDetailsL = null;
		ProfileDetailsData aProfileDetails = null;
		List aProfileDetailSacnDetailList=new ArrayList();
		int scanProfileTypeL = ((MSProfileModule) itsTopFrame
				.getProfileManager().getProfileModule())
				.getDefaultParameters(theProfileNo)
					.getScansProfileType();

		try {
			// Set before reading, and set again after the scan details read, so the shared flag
			// matches this manager's alignment setting on both reads.
			Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter
				.getIsPeakAlignment();
			
			if (isCompleteDataNeeded) {
				ProfileParameters profileParametersL = ((MSProfileModule) itsTopFrame
						.getProfileManager().getProfileModule())
						.getDefaultParameters(theProfileNo);

				aProfileDetails = Utility.readLCMSProfileDetails(theProfileNo,
						aPeakListFolderName, scanProfileTypeL,
						isCompleteDataNeeded, profileParametersL
								.getProductIonMzIntensityDtMap());
			} else {
				aProfileDetails = Utility.readLCMSProfileDetails(theProfileNo,
						aPeakListFolderName, scanProfileTypeL);

			}
			scanDetailsL = Utility.getProfileScanDetailsObj(theProfileNo,
					itsLCMSDataAnalysisParameter.getIsPeakAlignment(), true);
			
			Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter
				.getIsPeakAlignment();

			if (aProfileDetails != null && scanDetailsL != null) {
				List aParentRowIndex=new ArrayList();
				// Outside gap filling, every entry is tagged with the same parent row index. For
				// example, three m/z values give row indexes [r, r, r].
				if(!isForGapFillingProcess)
				{
					for(int i=0;i<aProfileDetails.getMzList().size();i++)
					{
						aParentRowIndex.add(theParentRowIndex);
					}
					aProfileDetails.setRowIndexList(aParentRowIndex);
				}
				aProfileDetailSacnDetailList.add(aProfileDetails);
				aProfileDetailSacnDetailList.add(scanDetailsL
						.getProfileDetailsBytesToRead());	
			}
			scanDetailsL = null;
			aProfileDetails = null;
		} catch (Exception aException) {
			aException.printStackTrace();
		}

		return aProfileDetailSacnDetailList;
	}
}
