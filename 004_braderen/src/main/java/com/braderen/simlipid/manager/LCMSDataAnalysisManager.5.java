package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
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
  private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
  private LCMSModule itsLCMSModule;

  /**
   * Returns an empty list when the profile details or scan details cannot be read or an exception
   * occurs, otherwise the details and the bytes to read in that order.
   */
  private List getProfileDetailSacnDetailList(int theProfileNo,
      String aPeakListFolderName, int theParentRowIndex,
      boolean isForGapFillingProcess) {
    ScanDetails scanDetailsL = null;
    ProfileDetailsData aProfileDetails = null;
    List aProfileDetailSacnDetailList = new ArrayList();
    try {

      // The alignment flag is set before reading because the shared Utility reads depend on it,
      // and set again afterwards so the value holds after the reads.
      Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter
          .getIsPeakAlignment();
      aProfileDetails = Utility.readLCMSProfileDetails(theProfileNo,
          String.valueOf(aPeakListFolderName));
      scanDetailsL = Utility.getProfileScanDetailsObj(theProfileNo,
          itsLCMSDataAnalysisParameter.getIsPeakAlignment(), true);

      Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter
          .getIsPeakAlignment();

      if (aProfileDetails != null && scanDetailsL != null) {
        List aParentRowIndex = new ArrayList();
        // Outside gap filling every m/z entry is tagged with the same parent row index, one per
        // entry; for gap filling the row index list is left as it was read.
        if (!isForGapFillingProcess) {
          for (int i = 0; i < aProfileDetails.getMzList().size(); i++)
            aParentRowIndex.add(theParentRowIndex);
          aProfileDetails
              .setRowIndexList(aParentRowIndex);
        }
        aProfileDetailSacnDetailList.add(aProfileDetails);// Profile
                                    // Details
                                    // object
        aProfileDetailSacnDetailList.add(scanDetailsL
            .getProfileDetailsBytesToRead());
      }
      scanDetailsL = null;
      aProfileDetails = null;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return aProfileDetailSacnDetailList;
  }

  /**
   * Copies the filtered CID profiles and their MSMS child profiles under the
   * peak list node, remaps the child profile numbers of the peaks and saves
   * the peak list.
   */
  private void saveChildRTNodeForFilterPeakList(
      PeakListDetails thePeakList,
      Map theFilterProfileDetailMap,
      int theParent_Profile_PeakNode,
      String thePeakListName,
      String theParentPeakListOrProfileNumber,
      int thePeakListNodeNo,
      int theParentProfileNumber,
      int theParentPeakListNodeNumber) {
    ProfileDetailsData aProfileDetails = null;
    String aPeakListName = "";
    try {

      aPeakListName = itsLCMSModule
          .getPeakListName(thePeakListNodeNo);

      Map aProfileNumberFromAndToMap = new HashMap();

      Iterator aFilterProfileDetailMapIterator = theFilterProfileDetailMap
          .keySet().iterator();

      // Copies are numbered upward from the current last profile number; every CID copy and every
      // MSMS child copy takes the next number, so a CID with two children uses three consecutive
      // numbers.
      int aMaxNodeNo = ((MSProfileModule) itsTopFrame
          .getProfileManager().getProfileModule()).lastProfileNo();

      while (aFilterProfileDetailMapIterator.hasNext()) {
        aMaxNodeNo++;

        int aCIDProfileNo = (int) aFilterProfileDetailMapIterator
            .next();

        List aProfileDetailSacnDetailList = (List) theFilterProfileDetailMap
            .get(aCIDProfileNo);

        // Remember the CID copy's number before the child loop advances aMaxNodeNo, because the
        // child copies are placed under this CID copy.
        int aParentCIDProfileNo = aMaxNodeNo;

        ((MSProfileModule) itsTopFrame.getProfileManager()
            .getProfileModule())
            .copyCIDProfileForFilterPeaklistLCMSDataAnalysis(
                aCIDProfileNo, aMaxNodeNo, theParent_Profile_PeakNode,
                aPeakListName, 17,
                MenuBundle.getValue("LCMS_PEAK_LIST"));

        // update isPeakAlignment in utility object
        Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter
            .getIsPeakAlignment();

        aProfileDetails = (ProfileDetailsData) aProfileDetailSacnDetailList
            .get(0);

        int aProfileDetailsBytesToRead = (int) aProfileDetailSacnDetailList
            .get(1);
        // The CID copy is written with level 1 and the MSMS children with level 2.
        Utility.writeLCMSProfileDetailsFile(aMaxNodeNo, aProfileDetails,
            1, aProfileDetailsBytesToRead);

        // Each value list holds the profile details at index 0, the bytes to read at index 1 and
        // the MSMS child map at index 2; the child lists hold only the first two entries.
        Map aMSMSChildMap = (Map) aProfileDetailSacnDetailList.get(2);
        if (aMSMSChildMap != null && aMSMSChildMap.size() > 0) {

          Iterator aFilterChildProfileDetailMapIterator = aMSMSChildMap
              .keySet().iterator();

          while (aFilterChildProfileDetailMapIterator.hasNext()) {
            int aChildMSMProfileNo = (int) aFilterChildProfileDetailMapIterator
                .next();
            List aChildProfileDetailSacnDetailList = (List) aMSMSChildMap
                .get(aChildMSMProfileNo);
            aMaxNodeNo++;

            // Record old child number to new copy number so the peaks can be pointed at the copies
            // further down.
            aProfileNumberFromAndToMap.put(aChildMSMProfileNo, aMaxNodeNo);

            ((MSProfileModule) itsTopFrame.getProfileManager()
                .getProfileModule())
                .copyCIDProfileForFilterPeaklistLCMSDataAnalysis(
                    aChildMSMProfileNo, aMaxNodeNo, aParentCIDProfileNo,
                    aPeakListName, 17,
                    MenuBundle.getValue("LCMS_PEAK_LIST"));

            // update isPeakAlignment in utility object
            Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter
                .getIsPeakAlignment();

            aProfileDetails = (ProfileDetailsData) aChildProfileDetailSacnDetailList
                .get(0);

            aProfileDetailsBytesToRead = (int) aChildProfileDetailSacnDetailList
                .get(1);
            Utility.writeLCMSProfileDetailsFile(aMaxNodeNo,
                aProfileDetails, 2, aProfileDetailsBytesToRead);
          }
        }
      }

      // The caller's map is emptied here, so it cannot be reused after this call.
      theFilterProfileDetailMap.clear();

      // replace the child profile numbers of each peak with those of the copies
      for (int i = 0; i < thePeakList.getNumberOfRows(); i++) {
        PeakListRowDetails aPeakListRow = thePeakList.getRow(i);

        for (LcmsChromatographicPeak aPeak : aPeakListRow.getPeaks()) {

          if (aPeak != null) {

            List aChildProfileList = aPeak
                .getChildProfileNoList();

            List aUpdatedChildProfileList = new ArrayList();

            if (aChildProfileList != null && aChildProfileList.size() > 0) {

              for (int j = 0; j < aChildProfileList.size(); j++) {
                // Child numbers with no copy are dropped, so a peak can end up with a shorter or
                // empty list.
                if (aProfileNumberFromAndToMap
                    .containsKey(aChildProfileList.get(j))) {

                  aUpdatedChildProfileList.add(aProfileNumberFromAndToMap
                      .get(aChildProfileList.get(j)));
                }
              }

              aPeak.setChildProfileNoList(aUpdatedChildProfileList);
            }
          }
        }
      }
      // update No of Msms corresponds to each row from filter peak list to
      // its corresponding profile
      if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
        try {
          int aProfileID = itsLCMSModule
              .getCorrespondingProfileIDForPeakList(
                  thePeakListNodeNo);

          // Only every profile number is assigned in the loop; -1 is never used.
          int aProfileNo = -1;

          List aChildProfileNoList = ((MSProfileModule) itsTopFrame
              .getProfileManager().getProfileModule())
              .getChildProfileNoList(aProfileID);

          if (aChildProfileNoList.size() > 0) {

            Map aProfileNoProfileNameMap = ((MSProfileModule) itsTopFrame
                .getProfileManager().getProfileModule())
                .getProfileNameParentNameForProfileNoMap(aChildProfileNoList);

            // Keyed by CID value, so when two profiles share a CID the later one's child count
            // wins.
            Map aCIDAndChildCountMap = new TreeMap();

            if (aProfileNoProfileNameMap.size() > 0) {
              String aProfileName = "";

              Iterator aIt = aProfileNoProfileNameMap.keySet().iterator();

              int aCID = -1;

              int aChildCount = -1;

              while (aIt.hasNext()) {
                aProfileNo = (int) aIt.next();

                aProfileName = (String) ((List) aProfileNoProfileNameMap
                    .get(aProfileNo)).get(0);

                // The CID value is the text between the CID label prefix and the at-sign label in
                // the profile name; a name without that label gives indexOf of -1, the substring
                // call throws, and the empty catch below skips the whole count update.
                aCID = Integer
                    .parseInt(
                        aProfileName.substring(
                            MenuBundle.getValue("CID_LBL").length(),
                            aProfileName.indexOf(MenuBundle
                                .getValue("AT_THE_RATE_LBL"))));

                aChildCount = ((MSProfileModule) itsTopFrame
                    .getProfileManager().getProfileModule())
                    .getChildProfileNoList(aProfileNo).size();

                aCIDAndChildCountMap.put(aCID, aChildCount);
              }

              PeakListRowDetails aPeakListRow = null;
              for (int i = 0; i < thePeakList.getNumberOfRows(); i++) {

                aPeakListRow = thePeakList.getRow(i);

                // Rows whose CID has no matching profile keep their existing MSMS count.
                if (aCIDAndChildCountMap.get(aPeakListRow
                    .getCidValue()) != null) {
                  aPeakListRow
                      .setNoOfMsmsCorrespondsToMaxIntensity((int) aCIDAndChildCountMap
                          .get(aPeakListRow.getCidValue()));
                }
              }
            }
          }
        } catch (Exception e) {
        }
      }

      // Saved whether or not the alignment count update succeeded.
      itsLCMSModule.addLCMSDataAnalysisPeakListObject(
          thePeakListNodeNo, thePeakList);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
