package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.data.MenuBundle;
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
    private int RAW_DATA_FILE_INDEX_FORPEAKLIST = 0;

    /**
     * Returns the first key of the adduct sub-map for this raw data file as the ion mode, or 255
     * when the file has no entry. Key order follows the sub-map's own iteration order, and an
     * empty sub-map throws.
     */
    public int getIonModeForPeaklist(String theRawDataFileName) {
        Map aAdductmap = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductListMap();
        int aionMode = 255;
        if (aAdductmap.containsKey(theRawDataFileName)) {
            Map aSubMap = (Map) aAdductmap.get(theRawDataFileName);
            aionMode = (Integer) aSubMap.keySet().toArray()[0];
        } else {
            aionMode = 255;
        }
        return aionMode;
    }

    /**
     * Creates (or, with gap filling, reuses) a profile node for the peak list and writes its
     * detail stream. Returns the profile node number, or -1 when an exception occurs before a node
     * is assigned. The detail stream and all other streams are closed on every path, including
     * after an exception.
     */
    public int createProfileWithPeakList(SLProgressBarDlg theSMProgressBarDlg, PeakListDetails thePeakList,
            String theParentPeakListOrProfileNumber, int thePeakListNodeNo, boolean isForFilterPeakList,
            int theParentProfileNumber, int theParentPeakListNodeNumber, Map theRelatedRowIndexMap,
            boolean isFillGapOptionSelected, int theSelectedProfileNo, boolean isSonarData) {
        String aPeakListName = itsLCMSModule.getPeakListName(thePeakListNodeNo);
        thePeakList.setName(aPeakListName);
        int aProfileNodeNo = -1;
        try {
            // Only the structure for the current mode is created; both are reset to null once the
            // child nodes are saved, so they live only for one call.
            if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
                itsPeakListNameMSMSProfileNoListMap = new LinkedHashMap<>();
            } else {
                itsMSMSProfileNoList = new ArrayList<>();
            }
            ProfileParameters aDefaultParam = new ProfileParameters();
            aDefaultParam.setMsLevel(1);
            // Alignment uses the single ion mode from the parameters; otherwise the mode comes
            // from the adduct map of the peak list's first raw data file.
            if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
                aDefaultParam.setIonMode(itsLCMSDataAnalysisParameter.getIonMode());
            } else {
                int aionMode = getIonModeForPeaklist(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST)
                        .getDataFileName());
                aDefaultParam.setIonMode(aionMode);
            }
            String fileTypeL = MenuBundle.getValue("LCMS_PEAK_LIST");
            if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
                fileTypeL = Utility.getFileTypeByPeakDetectionType(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters()
                        .getPeakDetectionType());
            }
            // Reset before each profile creation so the node search starts from the -1 sentinel
            // and not from a value left by an earlier call.
            itsMaxNodeValue = -1;
            // With gap filling the profile already exists, so no new node is made and the peak
            // table is not relinked; the selected profile number is used as it is.
            if (!isFillGapOptionSelected) {
                aProfileNodeNo = getNewProfileSearchNodeNo(aPeakListName, aDefaultParam, 0, true, aPeakListName,
                        itsMaxNodeValue, fileTypeL);
                itsLCMSModule.updateLCMSDataAnalysisPeakTableForProfileInformation(thePeakListNodeNo, aProfileNodeNo);
            } else {
                aProfileNodeNo = theSelectedProfileNo;
            }
            Map aFilterProfileDetailMap = null;
            int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
                    .getPeakListForProfileID(theParentPeakListNodeNumber);
            String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
                    .getPeakListType(aParentPeakListID);
            // The filter detail map is built before the details stream is opened, and only for
            // filter peak lists; otherwise it stays null and is not used.
            if (isForFilterPeakList) {
                aFilterProfileDetailMap = getFilterProfileDetailMap(thePeakList, theParentPeakListNodeNumber,
                        aProfileNodeNo, aPeakListParentType, theRelatedRowIndexMap, isForFilterPeakList);
            }
            if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
                itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters()
                        .setSelectedPeaklistId(thePeakListNodeNo);
            }
            // The search parameters are stored and the details stream opened before the child
            // nodes are saved, since saving writes through that stream.
            itsLCMSModule.addLCMSProfileSearchParam(aProfileNodeNo, itsLCMSDataAnalysisParameter);
            Utility.openLCMSProfileDetailsStream(new StringBuilder(String.valueOf(aProfileNodeNo)).toString(),
                    itsLCMSDataAnalysisParameter.getIsPeakAlignment());
            // Restores the default AWT cursor before the long save step.
            itsTopFrame.setCursor(new Cursor(0));
            if (!isForFilterPeakList) {
                saveChildRTNode_With_Iterative_RT(theSMProgressBarDlg, thePeakList, aProfileNodeNo, aPeakListName,
                        theParentPeakListOrProfileNumber, thePeakListNodeNo, isFillGapOptionSelected, isSonarData);
            } else {
                saveChildRTNodeForFilterPeakList(thePeakList, aFilterProfileDetailMap, aProfileNodeNo, aPeakListName,
                        theParentPeakListOrProfileNumber, thePeakListNodeNo, theParentProfileNumber,
                        theParentPeakListNodeNumber, isSonarData);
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
     * Builds, per CID profile number, a list of the profile's detail data followed by a map of its
     * MS/MS child profiles to their own detail lists. Any exception is printed and the entries
     * built so far are returned, so callers may get a partial or empty map but never null.
     */
    private Map getFilterProfileDetailMap(PeakListDetails theFilterAlignedPeakList, int theParentPeakListNodeNumber,
            int thProfileNodeNo, String thePeakListParentType, Map theRelatedRowIndexMap, boolean isForFilterPeakList) {
        Map aFilterProfileDetailMap = new LinkedHashMap<>();
        int aParentProfile = 0;
        try {
            int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
                    .getPeakListForProfileID(theParentPeakListNodeNumber);
            String aParentPeakListName = itsLCMSModule.getPeakListName(aParentPeakListID);
            PeakListDetails aParentPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aParentPeakListID);
            String aPeakListFolderName = new StringBuilder(String.valueOf(((MSProfileModule) itsTopFrame.getProfileManager()
                    .getProfileModule()).getProfileNoByProfileName(aParentPeakListName.trim(), 17))).toString();
            List aProfileNoList = new ArrayList<>();
            HashMap<Integer, List> aCID_MSMS_Map = new HashMap<>();
            List<Integer> aCIDNOList = new ArrayList<>();
            // First pass: gathers every CID in the filtered list and, for peaks with matched MS/MS
            // files, their child profile numbers. The CID list may hold duplicates when one CID
            // appears in several files.
            for (int i = 0; i < theFilterAlignedPeakList.getNumberOfRows(); i++) {
                PeakListRowDetails peakListRow = theFilterAlignedPeakList.getRow(i);
                // A parent of type "PeakListType" is searched across all raw data files; any other
                // parent type is read only from the first raw data file.
                if (thePeakListParentType.equals("PeakListType")) {
                    for (int j = 0; j < theFilterAlignedPeakList.getRawDataFiles().length; j++) {
                        LcmsChromatographicPeak peak = peakListRow.getPeak(theFilterAlignedPeakList.getRawDataFiles()[j]);
                        if (peak != null) {
                            aCIDNOList.add(Integer.valueOf(peak.getCidValue()));
                            List<Integer> aChildProfileNoList = aCID_MSMS_Map.get(peak.getCidValue());
                            if (aChildProfileNoList == null) {
                                aChildProfileNoList = new ArrayList<>();
                            }
                            if (peak.getMatchedMsmsDataFileCount() > 0) {
                                aChildProfileNoList.addAll(peak.getChildProfileNoList());
                                aCID_MSMS_Map.put(peak.getCidValue(), aChildProfileNoList);
                            }
                        }
                    }
                } else {
                    LcmsChromatographicPeak peak = peakListRow.getPeak(theFilterAlignedPeakList.getRawDataFiles()[0]);
                    if (peak != null) {
                        aCIDNOList.add(Integer.valueOf(peak.getCidValue()));
                        List<Integer> aChildProfileNoList = aCID_MSMS_Map.get(peak.getCidValue());
                        if (aChildProfileNoList == null) {
                            aChildProfileNoList = new ArrayList<>();
                        }
                        if (peak.getMatchedMsmsDataFileCount() > 0) {
                            aChildProfileNoList.addAll(peak.getChildProfileNoList());
                            aCID_MSMS_Map.put(peak.getCidValue(), aChildProfileNoList);
                        }
                    }
                }
            }
            HashMap<Integer, Integer> aCID_ProfileNo_Map = ((MSProfileModule) itsTopFrame.getProfileManager()
                    .getProfileModule()).getProfileNoForCID(theParentPeakListNodeNumber, aCIDNOList);
            List<Integer> aTempProfileNoList = new ArrayList<>();
            Iterator<Integer> aItr = aCID_ProfileNo_Map.keySet().iterator();
            while (aItr.hasNext()) {
                aTempProfileNoList.add(aItr.next());
            }
            aTempProfileNoList.clear();
            aTempProfileNoList = null;
            // Maps each filtered CID to the parent row's base file names that the filtered row no
            // longer has; those files are left out of the copied profile details further on.
            Map<Integer, List> aCIDNoAndBaseFileNotToAddedNameListMap = new HashMap<>();
            for (int i = 0; i < aParentPeakList.getNumberOfRows(); i++) {
                PeakListRowDetails aParentPeakListRow = aParentPeakList.getRow(i);
                ((LcmsPeakListRowDetails) aParentPeakListRow).getParentRowIndex();
                if (thePeakListParentType.equals("PeakListType")) {
                    for (int aIndex = 0; aIndex < theFilterAlignedPeakList.getNumberOfRows(); aIndex++) {
                        PeakListRowDetails aFilteredPeakListRow = theFilterAlignedPeakList.getRow(aIndex);
                        ((LcmsPeakListRowDetails) aFilteredPeakListRow).getParentRowIndex();
                        // Rows are paired by CID value, not by position, because filtering can
                        // drop or reorder rows.
                        if (((LcmsPeakListRowDetails) aFilteredPeakListRow).getCidValue()
                                == ((LcmsPeakListRowDetails) aParentPeakListRow).getCidValue()) {
                            List aBaseFileNameList = new ArrayList<>();
                            List aBaseFileNotToBeAdded = new ArrayList<>();
                            LcmsRawData[] rawDataFiles;
                            int length = (rawDataFiles = aFilteredPeakListRow.getRawDataFiles()).length;
                            for (int fileIndex = 0; fileIndex < length; fileIndex++) {
                                LcmsRawData aBaseFile = rawDataFiles[fileIndex];
                                aBaseFileNameList.add(aBaseFile.getDataFileName());
                            }
                            for (int j = 0; j < aParentPeakListRow.getRawDataFiles().length; j++) {
                                if (!aBaseFileNameList.contains(aParentPeakListRow.getRawDataFiles()[j]
                                        .getDataFileName())) {
                                    aBaseFileNotToBeAdded.add(aParentPeakListRow.getRawDataFiles()[j].getDataFileName());
                                }
                            }
                            aCIDNoAndBaseFileNotToAddedNameListMap.put(((LcmsPeakListRowDetails) aFilteredPeakListRow)
                                    .getCidValue(), aBaseFileNotToBeAdded);
                        }
                    }
                }
            }
            for (int i = 0; i < theFilterAlignedPeakList.getNumberOfRows(); i++) {
                PeakListRowDetails peakListRow = theFilterAlignedPeakList.getRow(i);
                int aParentRowIndex = ((LcmsPeakListRowDetails) peakListRow).getParentRowIndex();
                if (thePeakListParentType.equals("PeakListType")) {
                    int j = 0;
                    while (j < theFilterAlignedPeakList.getRawDataFiles().length) {
                        LcmsChromatographicPeak peak = peakListRow.getPeak(theFilterAlignedPeakList.getRawDataFiles()[j]);
                        if (peak == null) {
                            j++;
                            continue;
                        }
                        // Every CID collected in the first pass was sent to getProfileNoForCID, so
                        // the lookup is expected to hold this key; a missing key makes the
                        // unboxing throw, which ends the whole map build in the outer catch.
                        int aCIDProfileNo = aCID_ProfileNo_Map.get(peak.getCidValue()).intValue();
                        List aProfileDetailSacnDetailList = new ArrayList<>();
                        List aBaseFileNotToAddNameList = aCIDNoAndBaseFileNotToAddedNameListMap.get(peak.getCidValue());
                        List aChildProfileDetailSacnDetailList1 = getProfileDetailSacnDetailList(aCIDProfileNo,
                                aPeakListFolderName, aParentRowIndex, false);
                        ProfileDetailsData aCIDProfileDetailts = (ProfileDetailsData) aChildProfileDetailSacnDetailList1.get(0);
                        List aFinalMzListToAdd = new ArrayList<>();
                        List aFinalAverageItensityListToAdd = new ArrayList<>();
                        List aFinalAverageChargeStateListToAdd = new ArrayList<>();
                        List FinalNoOfHitsListToAdd = new ArrayList<>();
                        List IonTypeListToAdd = new ArrayList<>();
                        List CEFAdductListToAdd = new ArrayList<>();
                        List RetentionTimeListToAdd = new ArrayList<>();
                        List MatchedMSMSDataFileCountListToAdd = new ArrayList<>();
                        List IsotopeLabelListToAdd = new ArrayList<>();
                        List BaseFileNameListToAdd = new ArrayList<>();
                        List RowIndexListToAdd = new ArrayList<>();
                        // Copies each detail entry at the same index across all parallel lists, so
                        // the lists stay aligned; entries whose base file name is in the exclusion
                        // list are dropped from every list together.
                        for (int aIndex = 0; aIndex < aCIDProfileDetailts.getMzList().size(); aIndex++) {
                            if (aBaseFileNotToAddNameList != null && aBaseFileNotToAddNameList.size() > 0) {
                                List aBaseFileNameList = aCIDProfileDetailts.getBaseFileNameList();
                                if (!aBaseFileNotToAddNameList.contains(aBaseFileNameList.get(aIndex))) {
                                    aFinalMzListToAdd.add(aCIDProfileDetailts.getMzList().get(aIndex));
                                    aFinalAverageItensityListToAdd.add(aCIDProfileDetailts.getIntensityList()
                                            .get(aIndex));
                                    aFinalAverageChargeStateListToAdd.add(aCIDProfileDetailts.getChargeList()
                                            .get(aIndex));
                                    FinalNoOfHitsListToAdd.add(aCIDProfileDetailts.getNumberOfHitsList().get(aIndex));
                                    IonTypeListToAdd.add(aCIDProfileDetailts.getIonTypeList().get(aIndex));
                                    CEFAdductListToAdd.add(aCIDProfileDetailts.getCefAdductList().get(aIndex));
                                    RetentionTimeListToAdd.add(aCIDProfileDetailts.getRetentionTimeList().get(aIndex));
                                    MatchedMSMSDataFileCountListToAdd.add(aCIDProfileDetailts.getMatchedMsmsDataFileCountList()
                                            .get(aIndex));
                                    IsotopeLabelListToAdd.add(aCIDProfileDetailts.getIsotopeLabelList().get(aIndex));
                                    BaseFileNameListToAdd.add(aCIDProfileDetailts.getBaseFileNameList().get(aIndex));
                                    RowIndexListToAdd.add(aCIDProfileDetailts.getRowIndexList().get(aIndex));
                                }
                            }
                        }
                        // With no files to exclude, the stored detail list is reused as it is
                        // rather than rebuilt, so the rebuilt and reused cases give the same
                        // layout: details at index 0, the second stored element at index 1, then
                        // the child map.
                        if (aBaseFileNotToAddNameList != null && aBaseFileNotToAddNameList.size() > 0) {
                            ProfileDetailsData aProfileDetails = new ProfileDetailsData();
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
                        } else {
                            aProfileDetailSacnDetailList = aChildProfileDetailSacnDetailList1;
                        }
                        if (aProfileDetailSacnDetailList != null) {
                            // The last child profile number in the list is used to find the MS/MS
                            // parent, whose children are then appended, so the list can hold the
                            // same numbers twice; the LinkedHashMap below keeps one entry per
                            // child number, in first-seen order.
                            List aChildList = aCID_MSMS_Map.get(peak.getCidValue());
                            if (aChildList != null && aChildList.size() > 0) {
                                int aMSMSParentProfileNo = ((MSProfileModule) itsTopFrame.getProfileManager()
                                        .getProfileModule())
                                        .getParentProfileNo(((Integer) aChildList.get(aChildList.size() - 1)).intValue());
                                List aMSMSChildProfileNoListToBeAdded = ((MSProfileModule) itsTopFrame.getProfileManager()
                                        .getProfileModule()).getChildProfileNoList(aMSMSParentProfileNo);
                                if (aMSMSChildProfileNoListToBeAdded != null
                                        && aMSMSChildProfileNoListToBeAdded.size() > 0) {
                                    aChildList.addAll(aMSMSChildProfileNoListToBeAdded);
                                }
                                Map aFilterChildProfileDetailMap = new LinkedHashMap<>();
                                for (int k = 0; k < aChildList.size(); k++) {
                                    int aChildProfileNo = (Integer) aChildList.get(k);
                                    List aChildProfileDetailSacnDetailList = getProfileDetailSacnDetailList(aChildProfileNo,
                                            aPeakListFolderName, aParentRowIndex, false);
                                    aFilterChildProfileDetailMap.put(aChildProfileNo, aChildProfileDetailSacnDetailList);
                                }
                                aProfileDetailSacnDetailList.add(aFilterChildProfileDetailMap);
                            } else {
                                // An empty map is still appended so the third element always
                                // exists for every CID profile, even one without MS/MS children.
                                aProfileDetailSacnDetailList.add(new HashMap());
                            }
                            aFilterProfileDetailMap.put(aCIDProfileNo, aProfileDetailSacnDetailList);
                        }
                        // Only the first raw data file that carries a peak in this row is used,
                        // because that peak's CID already selects the whole CID profile; later
                        // files in the same row would map to the same entry.
                        break;
                    }
                } else {
                    LcmsChromatographicPeak peak = peakListRow.getPeak(theFilterAlignedPeakList.getRawDataFiles()[0]);
                    if (peak != null) {
                        int aCIDProfileNo = aCID_ProfileNo_Map.get(peak.getCidValue()).intValue();
                        // aProfileNoList is shared by CID and child profile numbers, so a profile
                        // is read once per call even when several rows or peaks point at it.
                        if (!aProfileNoList.contains(aCIDProfileNo)) {
                            aProfileNoList.add(Integer.valueOf(aCIDProfileNo));
                            List aProfileDetailSacnDetailList = getFilteredCIDPeakListObject(aCIDProfileNo,
                                    theFilterAlignedPeakList, peak.getCidValue(), theRelatedRowIndexMap,
                                    thePeakListParentType);
                            boolean aIsBaseIndexExist = ((ProfileDetailsData) aProfileDetailSacnDetailList.get(0))
                                    .getIsotopeLabelList().contains("M+0");
                            if (aProfileDetailSacnDetailList != null) {
                                List aChildList = aCID_MSMS_Map.get(peak.getCidValue());
                                // Children are attached only when the filtered isotope labels
                                // still include "M+0"; otherwise an empty map holds the child
                                // slot.
                                if (aChildList != null && aChildList.size() > 0 && aIsBaseIndexExist) {
                                    Map aFilterChildProfileDetailMap = new LinkedHashMap<>();
                                    for (int k = 0; k < aChildList.size(); k++) {
                                        int aChildProfileNo = (Integer) aChildList.get(k);
                                        if (!aProfileNoList.contains(aChildProfileNo)) {
                                            aProfileNoList.add(Integer.valueOf(aChildProfileNo));
                                            List aChildProfileDetailSacnDetailList = getProfileDetailSacnDetailList(aChildProfileNo,
                                                    aPeakListFolderName, aParentRowIndex, false, isForFilterPeakList);
                                            aFilterChildProfileDetailMap.put(aChildProfileNo,
                                                    aChildProfileDetailSacnDetailList);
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
            return aFilterProfileDetailMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aFilterProfileDetailMap;
    }

    /**
     * Shorthand for the five-argument overload with the last flag false.
     */
    private List getProfileDetailSacnDetailList(int theProfileNo, String aPeakListFolderName, int theParentRowIndex,
            boolean isForGapFillingProcess) {
        return getProfileDetailSacnDetailList(theProfileNo, aPeakListFolderName, theParentRowIndex,
                isForGapFillingProcess, false);
    }
}
