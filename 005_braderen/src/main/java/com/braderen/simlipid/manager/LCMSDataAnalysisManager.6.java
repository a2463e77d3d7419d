package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Creates the stored profiles for a filtered LCMS peak list and renumbers the child profile
 * references held by its peaks, so that they point at the new profiles.
 */
public class LCMSDataAnalysisManager {
	protected TopFrame itsTopFrame;
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
	private LCMSModule itsLCMSModule;

    /**
     * create filtered profile and child profile and create RT node structure
     * for every filtered peak list
     */
    private void saveChildRTNodeForFilterPeakList(PeakListDetails thePeakList, Map theFilterProfileDetailMap,
            int theParent_Profile_PeakNode, String thePeakListName, String theParentPeakListOrProfileNumber,
            int thePeakListNodeNo, int theParentProfileNumber, int theParentPeakListNodeNumber, boolean isSonarData) {
        ProfileDetailsData aProfileDetails = null;
        String aPeakListName = "";

        try {
            aPeakListName = itsLCMSModule.getPeakListName(thePeakListNodeNo);

            Map aProfileNumberFromAndToMap = new HashMap<>();
            Iterator aFilterProfileDetailMapIterator = theFilterProfileDetailMap.keySet().iterator();
            // New profile numbers are allocated one after another, starting just after the last
            // profile number in the module. Each parent profile and each child profile takes the
            // next number. For example, if the last number is 40 and there is one parent with two
            // children, the numbers used are 41, 42 and 43.
            int aMaxNodeNo = (((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).lastProfileNo());
            while (aFilterProfileDetailMapIterator.hasNext()) {
                aMaxNodeNo = aMaxNodeNo + 1;
                // create CID profile file
                int aCIDProfileNo = (Integer) aFilterProfileDetailMapIterator.next();
                List aProfileDetailSacnDetailList = (List) theFilterProfileDetailMap.get(aCIDProfileNo);
                // This is kept separately because aMaxNodeNo keeps growing as children are added,
                // while every child must be copied under this parent's new number.
                int aParentCIDProfileNo = aMaxNodeNo;
                ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                        .copyCIDProfileForFilterPeaklistLCMSDataAnalysis(aCIDProfileNo, aMaxNodeNo,
                                theParent_Profile_PeakNode, aPeakListName, 17,
                                MenuBundle.getValue("LCMS_PEAK_LIST"));

                Utility.itsIsPeaklistAlignment = (this.itsLCMSDataAnalysisParameter.getIsPeakAlignment());
                // Each map value is a list holding the profile details at index 0, the byte count
                // to read at index 1 and a map of MS/MS children at index 2. The children map has
                // the same layout.
                aProfileDetails = (ProfileDetailsData) aProfileDetailSacnDetailList.get(0);
                int aProfileDetailsBytesToRead = (Integer) aProfileDetailSacnDetailList.get(1);
                // Stays 0 unless the data is SONAR and the parent's peak detection type is 2 or 3.
                // Child profiles reuse the type chosen for their parent.
                int profileTypeL = 0;
                if (isSonarData) {
                    int peakDetectionTypeL = TopFrame.ACTIVE_FRAME.getPeakDetectionType(theParent_Profile_PeakNode);
                    if (peakDetectionTypeL == 2) {
                        profileTypeL = 22;
                    } else if (peakDetectionTypeL == 3) {
                        profileTypeL = 23;
                    }
                }
                Utility.writeLCMSProfileDetailsFile(aMaxNodeNo, aProfileDetails, 1, aProfileDetailsBytesToRead,
                        profileTypeL);

                Map aMSMSChildMap = (Map) aProfileDetailSacnDetailList.get(2);
                if (aMSMSChildMap != null && aMSMSChildMap.size() > 0) {
                    Iterator aFilterChildProfileDetailMapIterator = aMSMSChildMap.keySet().iterator();
                    while (aFilterChildProfileDetailMapIterator.hasNext()) {
                        // create MSM profile file
                        int aChildMSMProfileNo = (Integer) aFilterChildProfileDetailMapIterator.next();
                        List aChildProfileDetailSacnDetailList = (List) aMSMSChildMap.get(aChildMSMProfileNo);
                        aMaxNodeNo = aMaxNodeNo + 1;
                        // Only child profiles get an entry here. Parent profile numbers are not
                        // mapped, so peak lists are remapped for MS/MS children only.
                        aProfileNumberFromAndToMap.put(aChildMSMProfileNo, aMaxNodeNo);
                        ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                                .copyCIDProfileForFilterPeaklistLCMSDataAnalysis(aChildMSMProfileNo, aMaxNodeNo,
                                        aParentCIDProfileNo, aPeakListName, 17,
                                        MenuBundle.getValue("LCMS_PEAK_LIST"));
                        Utility.itsIsPeaklistAlignment = (this.itsLCMSDataAnalysisParameter.getIsPeakAlignment());
                        aProfileDetails = (ProfileDetailsData) aChildProfileDetailSacnDetailList.get(0);
                        aProfileDetailsBytesToRead = (Integer) aChildProfileDetailSacnDetailList.get(1);
                        Utility.writeLCMSProfileDetailsFile(aMaxNodeNo, aProfileDetails, 2, aProfileDetailsBytesToRead,
                                profileTypeL);
                    }
                }
            }

            // This empties the caller's map, so the caller cannot reuse its contents after this
            // call.
            theFilterProfileDetailMap.clear();
            // update child RT profile No
            for (int i = 0; i < thePeakList.getNumberOfRows(); i++) {
                PeakListRowDetails aPeakListRow = thePeakList.getRow(i);
                LcmsChromatographicPeak peaks[] = aPeakListRow.getPeaks();
                for (LcmsChromatographicPeak aPeak : peaks) {
                    if (aPeak != null) {
                        List aChildProfileList = aPeak.getChildProfileNoList();
                        List aUpdatedChildProfileList = new ArrayList<>();
                        // Any child number that has no new profile is dropped. A peak whose
                        // children were none of the copied profiles ends up with an empty list.
                        // Peaks with a null or empty list are left as they are.
                        if (aChildProfileList != null && aChildProfileList.size() > 0) {
                            for (int j = 0; j < aChildProfileList.size(); j++) {
                                if (aProfileNumberFromAndToMap.containsKey(aChildProfileList.get(j))) {
                                    aUpdatedChildProfileList.add(aProfileNumberFromAndToMap.get(aChildProfileList.get(j)));
                                }
                            }
                            aPeak.setChildProfileNoList(aUpdatedChildProfileList);
                        }
                    }
                }
            }
            if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
                try {
                    int aProfileID = itsLCMSModule.getCorrespondingProfileIDForPeakList(thePeakListNodeNo);
                    int aProfileNo = -1;
                    List aChildProfileNoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                            .getChildProfileNoList(aProfileID);
                    if (aChildProfileNoList.size() > 0) {
                        Map aProfileNoProfileNameMap = ((MSProfileModule) itsTopFrame.getProfileManager()
                                .getProfileModule()).getProfileNameParentNameForProfileNoMap(aChildProfileNoList);
                        Map<Integer, Integer> aCIDAndChildCountMap = new TreeMap<Integer, Integer>();
                        if (aProfileNoProfileNameMap.size() > 0) {
                            String aProfileName = "";
                            Iterator aIt = aProfileNoProfileNameMap.keySet().iterator();
                            int aCID = -1;
                            int aChildCount = -1;
                            while (aIt.hasNext()) {
                                aProfileNo = (Integer) aIt.next();
                                aProfileName = (String) ((List) aProfileNoProfileNameMap.get(aProfileNo)).get(0);
                                // Reads the CID value from the text of the profile name that sits
                                // between the CID label and the at-the-rate label. If the name has
                                // no such label, substring or parseInt throws. The inner catch
                                // then silently skips the child-count update for the whole list.
                                aCID = Integer.parseInt(aProfileName.substring(MenuBundle.getValue("CID_LBL").length(),
                                        aProfileName.indexOf(MenuBundle.getValue("AT_THE_RATE_LBL"))));
                                aChildCount = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                                        .getChildProfileNoList(aProfileNo).size();
                                // The TreeMap keeps one count per CID value. If two profiles share
                                // the same CID, the later one overwrites the earlier.
                                aCIDAndChildCountMap.put(aCID, aChildCount);
                            }
                            PeakListRowDetails aPeakListRow = null;
                            for (int i = 0; i < thePeakList.getNumberOfRows(); i++) {
                                aPeakListRow = thePeakList.getRow(i);
                                // Rows whose CID value matches no child profile keep their current
                                // count.
                                if (aCIDAndChildCountMap.get(aPeakListRow.getCidValue()) != null) {
                                    aPeakListRow.setNoOfMsmsCorrespondsToMaxIntensity((Integer) aCIDAndChildCountMap.get(aPeakListRow.getCidValue()));
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
            // The peak list is stored only after all profiles are written and remapped. Any
            // failure before this point is printed and nothing is stored.
            itsLCMSModule.addLCMSDataAnalysisPeakListObject(thePeakListNodeNo, thePeakList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
