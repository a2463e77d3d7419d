package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.data.FileBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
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

public class LCMSDataAnalysisManager {
	protected TopFrame itsTopFrame;
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
	private LCMSModule itsLCMSModule;
	private Map<String, List<List<Integer>>> itsPeakListNameMSMSProfileNoListMap = null;
	private List<List<Integer>> itsMSMSProfileNoList = null;
	private int itsMaxNodeValue = -1;
	private long itsTotalScanCount = 0;
	private long itsOffset = 0;
	private int RAW_DATA_FILE_INDEX_FORPEAKLIST = 0;

	/**
	 * Writes each peak's scan m/z and intensity pairs to the data point file and records on each
	 * peak where its block starts. Offsets count from zero for every file, so the counters are
	 * reset before writing and again after closing.
	 */
	public void createDataPointFile(final int theDataPointFile, final PeakListDetails theProcessedPeakList) {
		itsOffset = 0;
		itsTotalScanCount = 0;
		// Closes any read-only handle first so the file can be opened for writing.
		Utility.closeDataPointStreamForReadOnly();
		Utility.openDataPointStream(theDataPointFile + FileBundle.getValue("PEAK_DATA_POINT_FILE"));
		for (int k = 0; k < theProcessedPeakList.getRawDataFiles().length; k++) {
			LcmsChromatographicPeak aChromatographicPeaks[] = theProcessedPeakList.getPeaks(theProcessedPeakList.getRawDataFiles()[k]);
			for (int j = 0; j < aChromatographicPeaks.length; j++) {
				final LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];
				if (aPeak != null) {
					itsTotalScanCount = itsTotalScanCount + aPeak.getScanNumbers().length;
					aPeak.setScanCount(aPeak.getScanNumbers().length);
					for (int i = 0; i < aPeak.getScanNumbers().length; i++) {
						final List aMzIntensityList = new ArrayList();
						LcmsDataPoint dp = aPeak.getDataPoint(aPeak.getScanNumbers()[i]);
						// A scan with no data point still gets a (-1, -1) entry. Every scan number
						// then takes exactly one entry, which the offset arithmetic below relies
						// on.
						if (dp == null) {
							aMzIntensityList.add(Double.valueOf(-1));
							aMzIntensityList.add(Double.valueOf(-1));
						} else {
							aMzIntensityList.add(Double.valueOf(aPeak.getDataPoint(aPeak.getScanNumbers()[i]).getMz()));
							aMzIntensityList.add(Double.valueOf(aPeak.getDataPoint(aPeak.getScanNumbers()[i]).getIntensity()));
						}
						Utility.writeDataPointStream(aPeak.getScanNumbers()[i], aMzIntensityList);
					}
					// The offset must be stored before it is advanced, so that it points at the
					// first entry of this peak. For example, a first peak with 3 scans gets offset
					// 0, and the next peak gets 0 + 3 * 20 = 60.
					aPeak.setOffset(itsOffset);
					// each scan entry takes 20 bytes in the data point file
					itsOffset = itsOffset + (aPeak.getScanNumbers().length * 20);
					// The pairs are already in the file at this point, so they are removed from
					// the peak.
					aPeak.removeScanMzIntensityPair();
				}
			}
		}
		Utility.closeDataPointStreamForReadOnly();
		Utility.closeDataPointStream();
		itsOffset = 0;
		itsTotalScanCount = 0;
	}
	
	
	/**
	 * Gets the ion mode for the peak list of the given raw data file.
	 * @param theRawDataFileName
	 * @return the ion mode, or 255 when the file has no adduct entry
	 */
	public int getIonModeForPeaklist(String theRawDataFileName){
		Map aAdductmap = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductListMap();
		// 255 is returned when the file has no adduct entry.
		int aionMode = 255;
		if(aAdductmap.containsKey(theRawDataFileName)){
			Map aSubMap = (Map)aAdductmap.get(theRawDataFileName);
			// Only the first key of the per-file adduct map is used as the ion mode.
			aionMode = (Integer)aSubMap.keySet().toArray()[0];
		}else{
			aionMode = 255;
		}
		return aionMode;
	}

	/**
	 * Creates a profile node from the peak list and saves its retention-time children. This
	 * returns -1 if an exception occurs before a profile number is assigned. Exceptions are
	 * printed rather than thrown, so the detail streams are still closed.
	 */
	public int createProfileWithPeakList(final SLProgressBarDlg theSMProgressBarDlg,
			final PeakListDetails thePeakList, final String theParentPeakListOrProfileNumber,
			final int thePeakListNodeNo, final boolean isForFilterPeakList, final int theParentProfileNumber,
			final int theParentPeakListNodeNumber, final Map theRelatedRowIndexMap,
			final boolean isFillGapOptionSelected, final int theSelectedProfileNo) {
		final String aPeakListName = itsLCMSModule.getPeakListName(thePeakListNodeNo);
		thePeakList.setName(aPeakListName);
		int aProfileNodeNo = -1;
		try {
			// With alignment, MSMS profile numbers are collected per peak list name. Without it, a
			// single list is used. Both are cleared to null when saving finishes.
			if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				itsPeakListNameMSMSProfileNoListMap = new LinkedHashMap();
			} else {
				itsMSMSProfileNoList = new ArrayList();
			}
			ProfileParameters aDefaultParam = new ProfileParameters();
			aDefaultParam.setMsLevel(1);			
			if(itsLCMSDataAnalysisParameter.getIsPeakAlignment()){
				aDefaultParam.setIonMode(itsLCMSDataAnalysisParameter.getIonMode());
			}
			else{
				/* Getting the ionmode for peaklist */
				int aionMode=getIonModeForPeaklist(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName());
				aDefaultParam.setIonMode(aionMode);
			}
			itsMaxNodeValue = -1;

			// With fill-gap selected, no new node is created and the caller's profile number is
			// reused.
			if (!isFillGapOptionSelected) {
				aProfileNodeNo = getNewProfileSearchNodeNo(aPeakListName, aDefaultParam, 0, true, aPeakListName,
						itsMaxNodeValue);
				itsLCMSModule.updateLCMSDataAnalysisPeakTableForProfileInformation(thePeakListNodeNo, aProfileNodeNo);
			} else {
				aProfileNodeNo = theSelectedProfileNo;
			}
			Map aFilterProfileDetailMap = null;
			int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentPeakListNodeNumber);
			String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aParentPeakListID);  
			
			if (isForFilterPeakList)
				aFilterProfileDetailMap = getFilterProfileDetailMap(thePeakList, theParentPeakListNodeNumber,
						aProfileNodeNo ,aPeakListParentType, theRelatedRowIndexMap);
			if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().setSelectedPeaklistId(thePeakListNodeNo);
			}
			// The search parameters are stored before the details stream for this profile is
			// opened.
			itsLCMSModule.addLCMSProfileSearchParam(aProfileNodeNo, itsLCMSDataAnalysisParameter);
			Utility.openLCMSProfileDetailsStream((new StringBuilder()).append(aProfileNodeNo).toString(), itsLCMSDataAnalysisParameter.getIsPeakAlignment());
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			if (!isForFilterPeakList) {
				
				saveChildRTNode_With_Iterative_RT(theSMProgressBarDlg, thePeakList, aProfileNodeNo, aPeakListName,
						theParentPeakListOrProfileNumber, thePeakListNodeNo,isFillGapOptionSelected);
			} else {
				
					saveChildRTNodeForFilterPeakList(thePeakList, aFilterProfileDetailMap, aProfileNodeNo,
							aPeakListName,
							theParentPeakListOrProfileNumber, thePeakListNodeNo, theParentProfileNumber,
							theParentPeakListNodeNumber);
			}
			itsPeakListNameMSMSProfileNoListMap = null;
			itsMSMSProfileNoList = null;
		} catch (Exception e) {
			e.printStackTrace();
		}		
		Utility.closeLCMSProfileDetailsStream(itsLCMSDataAnalysisParameter.getIsPeakAlignment());
		Utility.closeAllStreams();
		return aProfileNodeNo;
	}
	
	/**
	 * Builds a map from each CID profile number to a list laid out as [profile details, scan
	 * details, map of child profile number to its own detail list]. For a peak list parent, all
	 * raw files of a row are examined. For other parents, only the first raw file is used.
	 */
	private Map getFilterProfileDetailMap(PeakListDetails theFilterAlignedPeakList, int theParentPeakListNodeNumber,
			int thProfileNodeNo,String thePeakListParentType,Map theRelatedRowIndexMap) {
		Map aFilterProfileDetailMap = new LinkedHashMap();
		int aParentProfile = 0;
		try{
		int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentPeakListNodeNumber);
		
		String aParentPeakListName = itsLCMSModule.getPeakListName(aParentPeakListID);
		PeakListDetails aParentPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aParentPeakListID);
		String aPeakListFolderName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
				.getProfileNoByProfileName(aParentPeakListName.trim(), 17) +"";
		List aProfileNoList = new ArrayList();
		HashMap aCID_MSMS_Map = new HashMap();
		List<Integer> aCIDNOList = new ArrayList<Integer>();
		// collect the CID numbers and the MSMS child profiles of each CID
		for (int i = 0; i < theFilterAlignedPeakList.getNumberOfRows(); i++) {
			PeakListRowDetails peakListRow = theFilterAlignedPeakList.getRow(i);
			if(thePeakListParentType.equals("PeakListType")){
			for (int j = 0; j < theFilterAlignedPeakList.getRawDataFiles().length; j++) {
				LcmsChromatographicPeak peak = peakListRow.getPeak(theFilterAlignedPeakList.getRawDataFiles()[j]);
				if (peak != null) {
					aCIDNOList.add(peak.getCidValue());
					// A CID's child list is put into the map only when the peak has matched MSMS
					// files. A CID without such files is left out of aCID_MSMS_Map, even though it
					// is in aCIDNOList.
					List<Integer> aChildProfileNoList = (List<Integer>) aCID_MSMS_Map.get(peak.getCidValue());
					if (aChildProfileNoList == null) {
						aChildProfileNoList = new ArrayList<Integer>();
					}
					if (peak.getMatchedMsmsDataFileCount() > 0) {
						aChildProfileNoList.addAll(peak.getChildProfileNoList());
						aCID_MSMS_Map.put(peak.getCidValue(), aChildProfileNoList);
					}
				}
			}
			}else {
				LcmsChromatographicPeak peak = peakListRow.getPeak(theFilterAlignedPeakList.getRawDataFiles()[0]);
				if(peak!=null){
					aCIDNOList.add(peak.getCidValue());
					List<Integer> aChildProfileNoList = (List<Integer>) aCID_MSMS_Map.get(peak.getCidValue());
					if (aChildProfileNoList == null) {
						aChildProfileNoList = new ArrayList<Integer>();
					}
					if (peak.getMatchedMsmsDataFileCount() > 0) {
						aChildProfileNoList.addAll(peak.getChildProfileNoList());
						aCID_MSMS_Map.put(peak.getCidValue(), aChildProfileNoList);
					}
				}
			}
			}

		HashMap<Integer, Integer> aCID_ProfileNo_Map = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
				.getProfileNoForCID(theParentPeakListNodeNumber, aCIDNOList);
		List<Integer> aTempProfileNoList = new ArrayList<Integer>();
		Iterator<Integer> aItr = aCID_ProfileNo_Map.keySet().iterator();
		while (aItr.hasNext()) {
			aTempProfileNoList.add(aItr.next());
		}
		aTempProfileNoList.clear();
		aTempProfileNoList = null;
		
		// for each CID, the base files of the parent row that are missing from the filtered row
		Map<Integer,List> aCIDNoAndBaseFileNotToAddedNameListMap =new HashMap<Integer,List>();
		for (int i = 0; i < aParentPeakList.getNumberOfRows(); i++) {
			PeakListRowDetails aParentPeakListRow = aParentPeakList.getRow(i);
			int aParentRowIndex = ((LcmsPeakListRowDetails) aParentPeakListRow).getParentRowIndex();		
			if(thePeakListParentType.equals("PeakListType")){
				for (int aIndex = 0; aIndex < theFilterAlignedPeakList.getNumberOfRows(); aIndex++) {
					PeakListRowDetails aFilteredPeakListRow= theFilterAlignedPeakList.getRow(aIndex);
					int aFilteredRowIndex = ((LcmsPeakListRowDetails) aFilteredPeakListRow).getParentRowIndex();
					if(((LcmsPeakListRowDetails) aFilteredPeakListRow).getCidValue() ==((LcmsPeakListRowDetails) aParentPeakListRow).getCidValue()){
						List aBaseFileNameList =new ArrayList();
						List aBaseFileNotToBeAdded =new ArrayList();
						for(LcmsRawData aBaseFile : aFilteredPeakListRow.getRawDataFiles()){
							aBaseFileNameList.add(aBaseFile.getDataFileName());
						}
						for(int j=0;j<aParentPeakListRow.getRawDataFiles().length;j++){
							if(!aBaseFileNameList.contains(aParentPeakListRow.getRawDataFiles()[j].getDataFileName())){
								aBaseFileNotToBeAdded.add(aParentPeakListRow.getRawDataFiles()[j].getDataFileName());
							}
						}
						aCIDNoAndBaseFileNotToAddedNameListMap.put(((LcmsPeakListRowDetails) aFilteredPeakListRow).getCidValue(), aBaseFileNotToBeAdded);
					}
				}
			}
		}
		
		for (int i = 0; i < theFilterAlignedPeakList.getNumberOfRows(); i++) {
			PeakListRowDetails peakListRow = theFilterAlignedPeakList.getRow(i);
			int aParentRowIndex = ((LcmsPeakListRowDetails) peakListRow).getParentRowIndex();
			List aProfileDetailSacnDetailList = null;
			 int aCIDProfileNo =0;

			if(thePeakListParentType.equals("PeakListType")){
			for (int j = 0; j < theFilterAlignedPeakList.getRawDataFiles().length; j++) {
				LcmsChromatographicPeak peak = peakListRow.getPeak(theFilterAlignedPeakList.getRawDataFiles()[j]);
				if (peak != null) {
					aCIDProfileNo =  aCID_ProfileNo_Map.get(peak.getCidValue());
					aProfileDetailSacnDetailList = new ArrayList();
					
					List aBaseFileNotToAddNameList = aCIDNoAndBaseFileNotToAddedNameListMap.get(peak.getCidValue());
					
					 List aChildProfileDetailSacnDetailList1 = getProfileDetailSacnDetailList(aCIDProfileNo,
								aPeakListFolderName, aParentRowIndex, false);
						
					// Element 0 holds the profile details and element 1 holds the scan details.
					ProfileDetailsData aCIDProfileDetailts = (ProfileDetailsData)aChildProfileDetailSacnDetailList1.get(0);
					List aFinalMzListToAdd =new ArrayList();
					List aFinalAverageItensityListToAdd =new ArrayList();
					List aFinalAverageChargeStateListToAdd =new ArrayList();
					List FinalNoOfHitsListToAdd =new ArrayList();
					List IonTypeListToAdd =new ArrayList();
					List CEFAdductListToAdd =new ArrayList();
					List RetentionTimeListToAdd =new ArrayList();
					List MatchedMSMSDataFileCountListToAdd =new ArrayList();
					List IsotopeLabelListToAdd =new ArrayList();
					List BaseFileNameListToAdd =new ArrayList();
					List RowIndexListToAdd =new ArrayList();
					// keep only the entries whose base file is still present in the filtered row
					for(int aIndex=0;aIndex< aCIDProfileDetailts.getMzList().size();aIndex++){
						if(aBaseFileNotToAddNameList!=null && aBaseFileNotToAddNameList.size()>0){
						List aBaseFileNameList = aCIDProfileDetailts.getBaseFileNameList();
						if(!aBaseFileNotToAddNameList.contains(aBaseFileNameList.get(aIndex))){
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
					// A rebuilt details object is used only when some base files are excluded.
					// Otherwise the stored list is used as it is.
					if(aBaseFileNotToAddNameList!=null && aBaseFileNotToAddNameList.size()>0){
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
						
					}else{
						aProfileDetailSacnDetailList = aChildProfileDetailSacnDetailList1;
					}

					if (aProfileDetailSacnDetailList != null) {
						List aChildList = (List) aCID_MSMS_Map.get(peak.getCidValue());
						if (aChildList != null && aChildList.size() > 0) {
							// get the MSMS parent profile no and add its child profiles too
							int aMSMSParentProfileNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
									.getParentProfileNo((Integer) aChildList.get(aChildList.size() - 1));
							List aMSMSChildProfileNoListToBeAdded = ((MSProfileModule) itsTopFrame.getProfileManager()
									.getProfileModule()).getChildProfileNoList(aMSMSParentProfileNo);
							if (aMSMSChildProfileNoListToBeAdded != null && aMSMSChildProfileNoListToBeAdded.size() > 0) {
								aChildList.addAll(aMSMSChildProfileNoListToBeAdded);
							}
							Map aFilterChildProfileDetailMap = new LinkedHashMap();
							for (int k = 0; k < aChildList.size(); k++) {
								int aChildProfileNo = (Integer) aChildList.get(k);
								List aChildProfileDetailSacnDetailList = getProfileDetailSacnDetailList(aChildProfileNo,
										aPeakListFolderName, aParentRowIndex, false);

								aFilterChildProfileDetailMap.put(aChildProfileNo, aChildProfileDetailSacnDetailList);
							}
							aProfileDetailSacnDetailList.add(aFilterChildProfileDetailMap);
						} else {
							// An empty map keeps the list at three elements even when there are no
							// children.
							aProfileDetailSacnDetailList.add(new HashMap());
						}
						aFilterProfileDetailMap.put(aCIDProfileNo, aProfileDetailSacnDetailList);
					}
					// Only the first raw file with a peak is used for each row.
					break;
				}
			}
			}else {
				LcmsChromatographicPeak peak = peakListRow.getPeak(theFilterAlignedPeakList.getRawDataFiles()[0]);
				if(peak!=null){
					aCIDProfileNo =  aCID_ProfileNo_Map.get(peak.getCidValue());
					// aProfileNoList makes sure each CID or child profile is loaded only once
					// across all rows.
					if(!aProfileNoList.contains(aCIDProfileNo)){
						aProfileNoList.add(aCIDProfileNo);
						 aProfileDetailSacnDetailList = getFilteredCIDPeakListObject(aCIDProfileNo,
								theFilterAlignedPeakList, peak.getCidValue(), theRelatedRowIndexMap , thePeakListParentType);
						 // Child profiles are attached only if the filtered details still contain
						 // the M+0 isotope entry.
						 boolean aIsBaseIndexExist = ((ProfileDetailsData) aProfileDetailSacnDetailList.get(0)).getIsotopeLabelList().contains("M+0");
						if (aProfileDetailSacnDetailList != null) {
							List aChildList = (List) aCID_MSMS_Map.get(peak.getCidValue());
							if (aChildList != null && aChildList.size() > 0 && aIsBaseIndexExist) {
								Map aFilterChildProfileDetailMap = new LinkedHashMap();
								for (int k = 0; k < aChildList.size(); k++) {
									int aChildProfileNo = (Integer) aChildList.get(k);
									if(!aProfileNoList.contains(aChildProfileNo)){
										aProfileNoList.add(aChildProfileNo);
									List aChildProfileDetailSacnDetailList = getProfileDetailSacnDetailList(aChildProfileNo,
											aPeakListFolderName, aParentRowIndex, false);
									aFilterChildProfileDetailMap.put(aChildProfileNo, aChildProfileDetailSacnDetailList);
									}
								}
								aProfileDetailSacnDetailList.add(aFilterChildProfileDetailMap);
							} else {
								aProfileDetailSacnDetailList.add(new HashMap());								
							}
							aFilterProfileDetailMap.put(aCIDProfileNo, aProfileDetailSacnDetailList);
						}
					}
				}
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		return aFilterProfileDetailMap;
	}
}
