package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleScan;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.peakpicking.control.AdductSearch;
import com.braderen.ms.lcms.peakpicking.control.Deconvolution;
import com.braderen.ms.lcms.peakpicking.control.MinimumSearchPeakDetector;
import com.braderen.ms.lcms.peakpicking.control.PeakResolver;
import com.braderen.ms.lcms.peakpicking.control.SavitzkyGolayPeakDetector;
import com.braderen.ms.lcms.peakpicking.control.Smoothing;
import com.braderen.ms.lcms.utility.ScanUtils;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LCMSDataAnalysisManager {

   /** TopFrame Object */
   protected TopFrame itsTopFrame;

   private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

   private int itsPeakListMZIndex = 0;

   private Map<String, List<List<Integer>>> itsPeakListNameMSMSProfileNoListMap = null;

   private List<List<Integer>> itsMSMSProfileNoList = null;

   private int itsMaxNodeValue = -1;

   private int RAW_DATA_FILE_INDEX_FORPEAKLIST = 0;

   /**
    * Follows child-to-parent links in the map until it reaches a number that is not a key itself,
    * and returns that root. Throws if the child is not a key, because unboxing the null lookup
    * fails; a cycle in the links never ends.
    */
   private int getRootParentRecursively(Integer theChildRowNumber, Map<Integer, Integer> theSameGroupCIDValueMap) {
      int aParentNumber = -1;
      aParentNumber = theSameGroupCIDValueMap.get(theChildRowNumber);
      if (theSameGroupCIDValueMap.keySet().contains(aParentNumber)) {
         aParentNumber = getRootParentRecursively(aParentNumber, theSameGroupCIDValueMap);
         if (!(theSameGroupCIDValueMap.keySet().contains(aParentNumber))) {
            return aParentNumber;
         }
      }
      return aParentNumber;
   }

   /**
    * Matches MS/MS profiles to the peaks of the parent peak list and copies them as child profiles.
    * 
    * @param theParentProfileNo the best profile No.
    */
   private void matchMSMSProfiles(int theParentProfileNo, String theParentName, PeakListDetails theParentPeakList, Map theMSMSRetentionTimeAndProfileNoPreMZListMap, List theMZList, List theMatchedMSMSFileDataCountList, List theAdductList, List theRowIndexList) {
      try {
         if (theMSMSRetentionTimeAndProfileNoPreMZListMap.size() > 0) {
            int aCurrentProfileNumber = -1;
            int aLastProfileNumber = -1;
            Iterator aRetentionTimeIterator = null;
            int aLastProfileNoAdded = theParentProfileNo;
            int aMatchedMSMSDataFileCount = 0;
            double aMZ = 0;
            double aPrecursorMZ = 0;
            double aMinRT = 0, aMaxRT = 0, aRetentionTime = 0;
            double aErrorTol = itsLCMSDataAnalysisParameter.getMzTolerance();
            String aAdduct = "";
            List aChildProfileNoList = null;
            List aProfileNoPrecurserMZList = null;
            PeakListRowDetails aPeakListRow = null;
            LcmsChromatographicPeak aPeak = null;
            List<Integer> aProfileNosList = null;
            // theMZList, theAdductList and theRowIndexList are read by the same index, so they
            // must be the same length and in the same order.
            for (int i = 0; i < theMZList.size(); i++) {
               aPeakListRow = null;
               aPeak = null;
               aChildProfileNoList = new ArrayList();
               aMatchedMSMSDataFileCount = 0;
               aMZ = (Double) theMZList.get(i);
               // An adduct equal to the "not available" text is passed on as an empty string.
               if (((String) theAdductList.get(i)).trim().equals(MenuBundle.getValue("NOT_AVAILABLE"))) {
                  aAdduct = "";
               } else {
                  aAdduct = ((String) theAdductList.get(i)).trim();
               }
               aPeakListRow = theParentPeakList.getRow((Integer) theRowIndexList.get(i));
               if (aPeakListRow != null) {
                  aPeak = aPeakListRow.getPeak(aPeakListRow.getRawDataFiles()[0]);
               }
               if (aPeak != null) {
                  aMinRT = aPeak.getRawDataPointsRtRange().getMinimum();
                  aMaxRT = aPeak.getRawDataPointsRtRange().getMaximum();
                  aRetentionTimeIterator = theMSMSRetentionTimeAndProfileNoPreMZListMap.keySet().iterator();
                  while (aRetentionTimeIterator.hasNext()) {
                     aRetentionTime = (Double) aRetentionTimeIterator.next();
                     // Entries are matched when their retention time falls inside the peak's raw
                     // data point RT range, bounds included, and their precursor m/z lies strictly
                     // within the m/z tolerance of the row's m/z.
                     if ((aRetentionTime >= aMinRT) && (aRetentionTime <= aMaxRT)) {
                        aProfileNoPrecurserMZList = (List) theMSMSRetentionTimeAndProfileNoPreMZListMap.get(aRetentionTime);
                        // Index 0 of each map value holds the source MS/MS profile number as an
                        // Integer and index 1 the precursor m/z as a Float; any other types make
                        // the cast throw and end matching for every remaining row.
                        aPrecursorMZ = (Float) aProfileNoPrecurserMZList.get(1);
                        if ((aMZ - aErrorTol < aPrecursorMZ) && (aMZ + aErrorTol > aPrecursorMZ)) {
                           aMatchedMSMSDataFileCount++;
                           // New child profile numbers are handed out one after another from the
                           // parent profile number, so the first copy becomes parent + 1, the next
                           // parent + 2, and so on; itsMaxNodeValue always ends up holding the
                           // last number used.
                           aLastProfileNoAdded++;
                           itsMaxNodeValue = aLastProfileNoAdded;
                           aLastProfileNumber = (Integer) aProfileNoPrecurserMZList.get(0);
                           ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).copyMSMSProfileForLCMSDataAnalysis((Integer) aProfileNoPrecurserMZList.get(0), aLastProfileNoAdded, theParentProfileNo, theParentName, getIonModeForPeaklist(theParentPeakList.getRawDataFile(0).getDataFileName()), aAdduct, false, aPeak.getBaseMzForMsmsPrecursor(), aPeakListRow.getRawDataFiles()[0].getDataFileName(), 17, MenuBundle.getValue("LCMS_PEAK_LIST"), aPeak.getCharge());
                           aChildProfileNoList.add(aLastProfileNoAdded);
                           aProfileNosList = new ArrayList();
                           aProfileNosList.add((Integer) aProfileNoPrecurserMZList.get(0));
                           aProfileNosList.add(aLastProfileNoAdded);
                           // Each pair stored here is the source MS/MS profile number followed by
                           // the number it was copied to.
                           itsMSMSProfileNoList.add(aProfileNosList);
                        }
                        aProfileNoPrecurserMZList = null;
                     } else if (aRetentionTime > aMaxRT) {
                        aProfileNoPrecurserMZList = (List) theMSMSRetentionTimeAndProfileNoPreMZListMap.get(aRetentionTime);
                        aPrecursorMZ = (Float) aProfileNoPrecurserMZList.get(1);
                        aCurrentProfileNumber = (Integer) aProfileNoPrecurserMZList.get(0);
                        // After the peak's RT window has been passed, later entries are taken only
                        // while their profile numbers run on consecutively from the last match;
                        // the first gap ends the scan, so the map's key order decides how far
                        // matching extends beyond the peak.
                        if ((aCurrentProfileNumber - aLastProfileNumber) == 1) {
                           if ((aMZ - aErrorTol < aPrecursorMZ) && (aMZ + aErrorTol > aPrecursorMZ)) {
                              aMatchedMSMSDataFileCount++;
                              aLastProfileNoAdded++;
                              itsMaxNodeValue = aLastProfileNoAdded;
                              aLastProfileNumber = aCurrentProfileNumber;
                              ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).copyMSMSProfileForLCMSDataAnalysis((Integer) aProfileNoPrecurserMZList.get(0), aLastProfileNoAdded, theParentProfileNo, theParentName, getIonModeForPeaklist(theParentPeakList.getRawDataFile(0).getDataFileName()), aAdduct, false, aPeak.getBaseMzForMsmsPrecursor(), aPeakListRow.getRawDataFiles()[0].getDataFileName(), 17, MenuBundle.getValue("LCMS_PEAK_LIST"), aPeak.getCharge());
                              aChildProfileNoList.add(aLastProfileNoAdded);
                              aProfileNosList = new ArrayList();
                              aProfileNosList.add((Integer) aProfileNoPrecurserMZList.get(0));
                              aProfileNosList.add(aLastProfileNoAdded);
                              itsMSMSProfileNoList.add(aProfileNosList);
                           }
                           aProfileNoPrecurserMZList = null;
                        } else break;
                     }
                  }
                  if (aMatchedMSMSDataFileCount > 0) {
                     aPeak.setMatchedMsmsDataFileCount(aMatchedMSMSDataFileCount);
                     aPeak.setChildProfileNoList(aChildProfileNoList);
                  }
               }
               // A count is appended for every m/z entry, zero included, so this list stays
               // index-aligned with theMZList even when the row or peak is missing.
               theMatchedMSMSFileDataCountList.add(aMatchedMSMSDataFileCount);
               aChildProfileNoList = null;
            }
         }
      } catch (Exception theException) {
         // An exception stops matching for all remaining rows; only the index counter is moved on
         // and the stack trace printed.
         itsPeakListMZIndex++;
         theException.printStackTrace();
      }
   }

   private void matchMSMSProfileForRTAlignment(int theParentProfileNo, String theParentName, PeakListDetails thePeakList, List theMatchedMSMSDataFileCountList, List theRowIndexList, List theBaseFileNameList, boolean isFillGapOptionSelected, PeakListDetails theCombinedPeakList) {
      try {
         int aMatchedMSMSDataFileCount = 0;
         int aMSMSProfileNo = 0;
         int aLastProfileNoAdded = theParentProfileNo;
         List aPreviousChildProfileNoList = null;
         List<List<Integer>> aMSMSProfileNoList = null;
         List<Integer> aProfileNosList = null;
         String aBaseFileName = "";
         // This local map is never filled; the pairs are recorded in
         // itsPeakListNameMSMSProfileNoListMap.
         Map<String, List<List<Integer>>> aPeakListNameMSMSProfileNoListMap = new LinkedHashMap();
         LcmsRawData aRawDataFile = null;
         LcmsChromatographicPeak aPeak = null;
         if (theMatchedMSMSDataFileCountList.size() > 0) {
            // theRowIndexList is read with the combined list's row index, so it must have at least
            // one entry per combined row.
            for (int aRowIndex = 0; aRowIndex < theCombinedPeakList.getNumberOfRows(); aRowIndex++) {
               LcmsChromatographicPeak aSinglePeakformRow = theCombinedPeakList.getRow(aRowIndex).getPeaks()[0];
               aBaseFileName = theCombinedPeakList.getRow(aRowIndex).getRawDataFiles()[0].getDataFileName();
               aPeak = thePeakList.getPeak((Integer) theRowIndexList.get(aRowIndex), theCombinedPeakList.getRow(aRowIndex).getRawDataFiles()[0]);
               if (aSinglePeakformRow != null) {
                  int aMSMSCount = aSinglePeakformRow.getMatchedMsmsDataFileCount();
                  if (aMSMSCount > 0) {
                     aPreviousChildProfileNoList = aSinglePeakformRow.getChildProfileNoList();
                     if (aPreviousChildProfileNoList != null) {
                        List aChildProfileNoList = new ArrayList();
                        for (int j = 0; j < aPreviousChildProfileNoList.size(); j++) {
                           aMSMSProfileNo = (Integer) aPreviousChildProfileNoList.get(j);
                           // Child numbers keep counting up from the parent number, one per copied
                           // MS/MS profile, across all rows of the combined list.
                           aLastProfileNoAdded++;
                           itsMaxNodeValue = aLastProfileNoAdded;
                           ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).copyMSMSProfileForLCMSDataAnalysis(aMSMSProfileNo, aLastProfileNoAdded, theParentProfileNo, theParentName, 255, "", true, 0.0, "", 17, MenuBundle.getValue("LCMS_PEAK_LIST"), aSinglePeakformRow.getCharge());
                           aChildProfileNoList.add(aLastProfileNoAdded);
                           aProfileNosList = new ArrayList();
                           // The source-to-copy pairs are grouped per base raw data file name;
                           // each list is kept in the instance map and added to on later calls.
                           aMSMSProfileNoList = itsPeakListNameMSMSProfileNoListMap.get(aBaseFileName);
                           if (aMSMSProfileNoList == null)
                              aMSMSProfileNoList = new ArrayList();
                           aProfileNosList.add(aMSMSProfileNo);
                           aProfileNosList.add(aLastProfileNoAdded);
                           aMSMSProfileNoList.add(aProfileNosList);
                           itsPeakListNameMSMSProfileNoListMap.put(aBaseFileName, aMSMSProfileNoList);
                        }
                        // The new child numbers are attached to the peak only when it has the same
                        // m/z, RT and base file name as the combined row's peak.
                        if (aChildProfileNoList.size() > 0 && aPeak != null && aPeak.getMz() == aSinglePeakformRow.getMz() && aPeak.getRt() == aSinglePeakformRow.getRt() && aPeak.getBaseFileName().equals(aSinglePeakformRow.getBaseFileName())) {
                           aPeak.setChildProfileNoList(aChildProfileNoList);
                        }
                     }
                  }
               }
            }
         }
      } catch (Exception theException) {
         theException.printStackTrace();
      }
   }


   /**
    * Builds a raw data file from the scans of the selected profile's parent.
    * 
    * @param theSelectedProfileNo profile selected.
    */
   public LcmsRawData createRawDataFile(int theSelectedProfileNo) {
      LcmsRawData aFinalRawDataFile = null;
      LcmsRawData aRawDataFileImpl = null;
      DecimalFormat aFormat = new DecimalFormat("0.####");
      String aProfileName = "";
      ProfileParameters aDefaultParameter = null;
      try {
         aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(theSelectedProfileNo);
         aRawDataFileImpl = new LcmsRawData(aProfileName);
         List aScanNoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileNo(aProfileName);
         List aScanAndParentScanForProfile = null;
         List aProfileInfo = null;
         List aMBYZList = null, aIntensityList = null;
         int aScanNumber = -1, aParentScan = -1, aMSLevel = 0;
         double aRetentionTime = 0;
         LcmsSimpleScan buildingScan = null;
         LcmsDataPoint[] completeDataPoints;
         LcmsDataPoint[] optimizedDataPoints;
         boolean centroided;
         // Only scans whose MS level matches the analysis MS level are added; a scan that fails
         // while being read is silently skipped, as is any failure in the whole build, which then
         // returns null.
         for (int i = 0; i < aScanNoList.size(); i++) {
            aDefaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters((Integer) aScanNoList.get(i));
            aScanAndParentScanForProfile = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getScanAndParentScanForProfile((Integer) aScanNoList.get(i));
            aProfileInfo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getMzIntensityProfileInfo((Integer) aScanNoList.get(i));
            aMBYZList = (List) aProfileInfo.get(0);
            aIntensityList = (List) aProfileInfo.get(1);
            try {
               aScanNumber = (Integer) aScanAndParentScanForProfile.get(0);
               aMSLevel = aDefaultParameter.getMsLevel();
               if (aMSLevel == itsLCMSDataAnalysisParameter.getMsLevel()) {
                  aRetentionTime = Double.parseDouble(aDefaultParameter.getRetentionTime().trim());
                  ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getFileType(aScanNumber);
                  // The retention time is rounded to at most four decimals, e.g. 12.345678 becomes
                  // 12.3457.
                  aRetentionTime = Double.parseDouble(aFormat.format(aRetentionTime));
                  aParentScan = (Integer) aScanAndParentScanForProfile.get(1);
                  buildingScan = new LcmsSimpleScan(null, aScanNumber, aMSLevel, aRetentionTime, aParentScan, 0D, 0, null, new LcmsDataPoint[0], false);
                  buildingScan.setPrecursorMz(aDefaultParameter.getPrecursorMbyZ());
                  buildingScan.setPrecursorCharge(aDefaultParameter.getChargeState());
                  completeDataPoints = new LcmsDataPoint[aMBYZList.size()];
                  for (int j = 0; j < aMBYZList.size(); j++) {
                     completeDataPoints[j] = new LcmsSimpleDataPoint((Double) aMBYZList.get(j), (Double) aIntensityList.get(j));
                  }
                  // Centroid detection runs on the full point array before zero-intensity points
                  // are removed, and its result is passed to that removal step.
                  centroided = ScanUtils.isCentroided(completeDataPoints);
                  buildingScan.setIsCentroided(centroided);
                  optimizedDataPoints = ScanUtils.removeZeroDataPoints(completeDataPoints, centroided);
                  buildingScan.setDataPoint(optimizedDataPoints);
                  // Spectrum type 1 marks the scan as profile data; any other value marks it as
                  // not profile.
                  if (aDefaultParameter.getSpectrumType() == 1) {
                     buildingScan.setIsProfileData(true);
                  } else {
                     buildingScan.setIsProfileData(false);
                  }
                  aRawDataFileImpl.addScan(buildingScan);
                  aScanAndParentScanForProfile = null;
                  aMBYZList = null;
                  aIntensityList = null;
                  buildingScan = null;
                  completeDataPoints = null;
                  optimizedDataPoints = null;
                  aDefaultParameter = null;
                  aProfileInfo = null;
               }
            } catch (Exception e) {}
         }
         // The returned file is the one from finishWriting, not the object the scans were added
         // to.
         aFinalRawDataFile = aRawDataFileImpl.finishWriting();
         aRawDataFileImpl = null;
         aScanNoList = null;
      } catch (Exception e) {}
      return aFinalRawDataFile;
   }



   /**
    * Returns the processed PeakList according to the peakpicking parameters.
    * 
    * @param thePeakList the peaklist.
    */
   public PeakListDetails getProcessedPeakList(PeakListDetails thePeakList) {
      PeakListDetails aPeakList[] = new PeakListDetails[1];
      PeakListDetails aPeakListTemp = thePeakList;
      PeakResolver aPeakResolver = null;
      Deconvolution aTask = null;
      Smoothing aTask2 = null;
      try {
         MZTolerance aMzTolerance = new MZTolerance(itsLCMSDataAnalysisParameter.getMzTolerance(), itsLCMSDataAnalysisParameter.getPpmTolerance());
         // Smoothing runs only when it is enabled and peak alignment is off.
         if (itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsToSmooth() && !(itsLCMSDataAnalysisParameter.getIsPeakAlignment())) {
            aTask2 = new Smoothing(aPeakListTemp, itsLCMSDataAnalysisParameter.getSmoothFilterWidth());
            aTask2.performSmoothing();
            aPeakListTemp = aTask2.getFinalPeakList();
         }
         // Isomer deconvolution is applied only when no existing peak list was selected, and only
         // for the two resolver types named in the menu bundle; any other type leaves the list
         // unchanged.
         if (!itsLCMSDataAnalysisParameter.getIsPeakListSelected()) {

            if (itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsDeconvoluteIsomersTypeSeleted()) {
               if (itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getDeconvoluteIsomersType().equalsIgnoreCase(MenuBundle.getValue("SAVITZKY_GOLAY"))) {
                  aPeakResolver = new SavitzkyGolayPeakDetector();
                  aTask = new Deconvolution(aPeakListTemp, itsLCMSDataAnalysisParameter, true, aPeakResolver);
                  aTask.performDeconvolution();
                  aPeakListTemp = aTask.getFinalPeakList();
               } else if (itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getDeconvoluteIsomersType().equalsIgnoreCase(MenuBundle.getValue("LOCAL_MINIMA"))) {

                  aPeakResolver = new MinimumSearchPeakDetector();
                  aTask = new Deconvolution(aPeakListTemp, itsLCMSDataAnalysisParameter, true, aPeakResolver);
                  aTask.performDeconvolution();
                  aPeakListTemp = aTask.getFinalPeakList();
               }
            }
         }

         // The local-maxima, baseline and fold-difference filters run in this order, each on the
         // result of the one before.
         if ((itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsRemovePeakWithLocalMaximaChecked())) {
            aPeakListTemp = removePeaksWithLocalMaxima(aPeakListTemp, itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getRemovePeakWithLocalMaximaValue());
         }


         if ((itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsRemovePeakWithBaseLineChecked())) {
            aPeakListTemp = removePeaksWithBaseline(aPeakListTemp, itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getRemovePeakWithBaseLineValue());
         }

         if ((itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsMaxFoldDiffChecked())) {
            aPeakListTemp = removePeaksWithCompoundDetectionRange(aPeakListTemp, itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMaximumFoldDiffOfHighAndLowPeak());
         }

         // De-isotoping is skipped during peak alignment and for an empty list.
         if (!(itsLCMSDataAnalysisParameter.getIsPeakAlignment())) {
            if (aPeakListTemp.getNumberOfRows() > 0)
               aPeakListTemp = getDeIsotopicPeaks(aPeakListTemp, aMzTolerance, itsLCMSDataAnalysisParameter);
         }

         aPeakList[0] = aPeakListTemp;
         itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsChrmatogramWithAdductSearch();
         Map aAdductListmap = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductListMap();
         // The adduct search runs only when the adduct map has an entry for the input list's raw
         // data file name; it works on the filtered list, not the input.
         if (aAdductListmap.containsKey(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName())) {
            AdductSearch aTask2nd = new AdductSearch(itsLCMSDataAnalysisParameter, aPeakList[0]);
            aTask2nd.performAdductSearch();
            aPeakListTemp = aTask2nd.getFinalPeakList();
         }
         aPeakList = null;
         aPeakResolver = null;
      } catch (Exception e) {
         e.printStackTrace();
      }

      return aPeakListTemp;
   }
}
