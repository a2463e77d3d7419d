package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.peakpicking.data.LcmsChromatogram;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingSonarProductIonsParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Matches LC-MS peak list rows to MS/MS scans and creates numbered child profiles under a parent
 * profile, recording the source and new profile numbers as pairs in itsMSMSProfileNoList.
 */
public class LCMSDataAnalysisManager {

    protected TopFrame itsTopFrame;

    private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

    private int itsPeakListMZIndex = 0;

    /**
     * Each entry is a two-element list: the source MS/MS profile number, then the child profile
     * number created for it. It must be non-null before matchMSMSProfiles adds a match.
     */
    private List<List<Integer>> itsMSMSProfileNoList = null;
    /**
     * Set to the last child profile number assigned, so it tracks the highest node number handed
     * out by the matching methods. Stays -1 until a match is made.
     */
    private int itsMaxNodeValue = -1;
    private int peakDetectionType;

    /**
     * Follows the parent chain in the map up to the root parent of the given row.
     *
     * @return int
     */

    private int getRootParentRecursively(Integer theChildRowNumber, Map<Integer, Integer> theSameGroupCIDValueMap) {
        // If the child is not a key, the unboxed null from get throws a NullPointerException, so
        // callers must pass a row that is in the map.
        int aParentNumber = -1;
        aParentNumber = theSameGroupCIDValueMap.get(theChildRowNumber);

        // Recursion stops at the first parent that is not itself a key. For the map {5->3, 3->1},
        // row 5 gives 3, then 3 gives 1, and 1 is returned. A cycle in the map recurses without
        // end.
        if (theSameGroupCIDValueMap.keySet().contains(aParentNumber)) {
            aParentNumber = getRootParentRecursively(aParentNumber, theSameGroupCIDValueMap);
            if (!theSameGroupCIDValueMap.keySet().contains(aParentNumber)) {
                return aParentNumber;
            }
        }
        return aParentNumber;

    }

    /**
     * This function matches the parent peak rt range and m/z with the MS/MS retention times and precursor m/z
     * and, for every match, copies the MS/MS profile as a child profile of the parent.
     */

    private void matchMSMSProfiles(int theParentProfileNo, String theParentName,
                                   PeakListDetails theParentPeakList, Map theMSMSRetentionTimeAndProfileNoPreMZListMap,
                                   List theMZList, List theMatchedMSMSFileDataCountList, List theAdductList,
                                   List theRowIndexList, boolean isSonarFile, double cidMinimumIsotopeLabelInetnsity) {
        try {
            // With an empty MS/MS map nothing is appended to theMatchedMSMSFileDataCountList, so
            // that list stays shorter than theMZList.
            if (theMSMSRetentionTimeAndProfileNoPreMZListMap.size() > 0) {
                int aCurrentProfileNumber = -1;
                int aLastProfileNumber = -1;
                Iterator aRetentionTimeIterator = null;
                int aLastProfileNoAdded = theParentProfileNo;
                int aMatchedMSMSDataFileCount = 0;
                double aMZ = 0;
                double aPrecursorMZ = 0;
                double aMinRT = 0, aMaxRT = 0, aRetentionTime = 0;
                double aErrorTol;
                // SONAR files use the adduct m/z tolerance, but the precursor m/z test below is
                // skipped for them anyway, so any scan in the RT window matches.
                if (isSonarFile) {
                    aErrorTol = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductMzTolerance();
                } else {
                    aErrorTol = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMzTolerance();
                }

                String aAdduct = "";
                List aChildProfileNoList = null;
                List aProfileNoPrecurserMZList = null;
                PeakListRowDetails aPeakListRow = null;
                LcmsChromatographicPeak aPeak = null;
                List<Integer> aProfileNosList = null;

                // theMZList, theAdductList and theRowIndexList are read in parallel by the same
                // index and must have equal length. Exactly one count is appended per m/z,
                // including zero for rows without a peak.
                for (int i = 0; i < theMZList.size(); i++) {
                    aPeakListRow = null;
                    aPeak = null;
                    aChildProfileNoList = new ArrayList();
                    aMatchedMSMSDataFileCount = 0;
                    aMZ = (Double) theMZList.get(i);
                    // An adduct equal to the localized "not available" text is stored as an empty
                    // string.
                    if (((String) theAdductList.get(i)).trim().equals(MenuBundle.getValue("NOT_AVAILABLE"))) {
                        aAdduct = "";
                    } else {
                        aAdduct = ((String) theAdductList.get(i)).trim();
                    }
                    aPeakListRow = theParentPeakList.getRow((Integer) theRowIndexList.get(i));

                    if (aPeakListRow != null) {
                        // Only the peak from the row's first raw data file is matched.
                        aPeak = aPeakListRow.getPeak(aPeakListRow.getRawDataFiles()[0]);
                    }

                    if (aPeak != null) {
                        aMinRT = aPeak.getRawDataPointsRtRange().getMinimum();
                        aMaxRT = aPeak.getRawDataPointsRtRange().getMaximum();
                        // The early break below assumes the map iterates retention times in
                        // ascending order. With an unordered map, matches after the peak window
                        // may be cut off or kept at random.
                        aRetentionTimeIterator = theMSMSRetentionTimeAndProfileNoPreMZListMap.keySet().iterator();
                        while (aRetentionTimeIterator.hasNext()) {
                            aRetentionTime = (Double) aRetentionTimeIterator.next();

                            // Value lists are read as [profile number (Integer), precursor m/z
                            // (Float)]. Other boxed types make these casts fail.
                            if (aRetentionTime >= aMinRT && aRetentionTime <= aMaxRT) {
                                aProfileNoPrecurserMZList = (List) theMSMSRetentionTimeAndProfileNoPreMZListMap.get(aRetentionTime);
                                aPrecursorMZ = (Float) aProfileNoPrecurserMZList.get(1);

                                // The m/z test is strict on both sides. For example, m/z 500.0
                                // with tolerance 0.01 accepts precursors strictly between 499.99
                                // and 500.01.
                                if (isSonarFile || ((aMZ - aErrorTol) < aPrecursorMZ && (aMZ + aErrorTol) > aPrecursorMZ)) {
                                    aMatchedMSMSDataFileCount++;
                                    // Child profile numbers are handed out one after another from
                                    // the parent number. For a parent of 10, the first three
                                    // matches get 11, 12 and 13. This counter is not shared
                                    // between rows of the same parent, so later rows reuse the
                                    // same numbers.
                                    aLastProfileNoAdded++;
                                    itsMaxNodeValue = aLastProfileNoAdded;
                                    aLastProfileNumber = (Integer) aProfileNoPrecurserMZList.get(0);
                                    ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).copyMSMSProfileForLCMSDataAnalysis((Integer) aProfileNoPrecurserMZList.get(0),
                                            aLastProfileNoAdded, theParentProfileNo, theParentName, getIonModeForPeaklist(theParentPeakList.getRawDataFile(0).getDataFileName()), aAdduct,
                                            false, aPeak.getBaseMzForMsmsPrecursor(), aPeakListRow.getRawDataFiles()[0].getDataFileName(), 17, MenuBundle.getValue("LCMS_PEAK_LIST"), aPeak.getCharge(), cidMinimumIsotopeLabelInetnsity);
                                    aChildProfileNoList.add(aLastProfileNoAdded);
                                    aProfileNosList = new ArrayList<Integer>();
                                    aProfileNosList.add((Integer) aProfileNoPrecurserMZList.get(0));
                                    aProfileNosList.add(aLastProfileNoAdded);
                                    itsMSMSProfileNoList.add(aProfileNosList);
                                }
                                aProfileNoPrecurserMZList = null;
                            } else if (aRetentionTime > aMaxRT) {
                                aProfileNoPrecurserMZList = (List) theMSMSRetentionTimeAndProfileNoPreMZListMap.get(aRetentionTime);
                                aPrecursorMZ = (Float) aProfileNoPrecurserMZList.get(1);

                                aCurrentProfileNumber = (Integer) aProfileNoPrecurserMZList.get(0);
                                // aLastProfileNumber is not reset per row, so this continuity
                                // check may compare against a profile accepted for an earlier m/z.
                                if ((aCurrentProfileNumber - aLastProfileNumber) == 1) {
                                    if (isSonarFile || ((aMZ - aErrorTol) < aPrecursorMZ && (aMZ + aErrorTol) > aPrecursorMZ)) {
                                        aMatchedMSMSDataFileCount++;
                                        aLastProfileNoAdded++;
                                        itsMaxNodeValue = aLastProfileNoAdded;
                                        aLastProfileNumber = aCurrentProfileNumber;
                                        ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).copyMSMSProfileForLCMSDataAnalysis((Integer) aProfileNoPrecurserMZList.get(0),
                                                aLastProfileNoAdded, theParentProfileNo, theParentName, getIonModeForPeaklist(theParentPeakList.getRawDataFile(0).getDataFileName()), aAdduct,
                                                false, aPeak.getBaseMzForMsmsPrecursor(), aPeakListRow.getRawDataFiles()[0].getDataFileName(), 17, MenuBundle.getValue("LCMS_PEAK_LIST"),
                                                aPeak.getCharge(), cidMinimumIsotopeLabelInetnsity);
                                        aChildProfileNoList.add(aLastProfileNoAdded);
                                        aProfileNosList = new ArrayList<Integer>();
                                        aProfileNosList.add((Integer) aProfileNoPrecurserMZList.get(0));
                                        aProfileNosList.add(aLastProfileNoAdded);
                                        itsMSMSProfileNoList.add(aProfileNosList);
                                    }
                                    aProfileNoPrecurserMZList = null;
                                } else {
                                    break;
                                }
                            }

                        }
                        // The peak's match data is written only when something matched. A peak
                        // with no matches keeps any values it already had.
                        if (aMatchedMSMSDataFileCount > 0) {
                            aPeak.setMatchedMsmsDataFileCount(aMatchedMSMSDataFileCount);
                            aPeak.setChildProfileNoList(aChildProfileNoList);
                        }

                    }
                    theMatchedMSMSFileDataCountList.add(aMatchedMSMSDataFileCount);
                    aChildProfileNoList = null;
                }
            }

        } catch (Exception theException) {
            itsPeakListMZIndex++;
            theException.printStackTrace();
        }

    }

    /**
     * Builds a drift-time based MS/MS child profile for each peak list row and writes its profile details.
     */
    private void matchMsMsProfilesForDt(int parentProfileNo, String parentName, PeakListDetails parentPeakList,
                                        List mzList, List matchedMsMsFileDataCountList, List adductList,
                                        List rowIndexList, String retentionTimeStringForToolTip, int profileType,
                                        double cidMinimumIsotopeLabelInetnsity) {
        try {
            LcmsPeakDetectionAndPickingSonarProductIonsParameters sonarProductIonsParametersL = itsLCMSDataAnalysisParameter
                    .getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingProductIonsParameters();
            sonarProductIonsParametersL.getIsRemoveCompoundsWithoutProductIons();
            // Unlike matchMSMSProfiles, there is no MS/MS map here. Scans are taken from the
            // parent RT peak of each row and split by drift time.
            if (mzList.size() > 0) {
                DecimalFormat fourDigitDecimalFormatL = IAppParameters.FOUR_DIGIT_DECIMAL_FORMAT;
                DecimalFormat removeDecimalDigitDecimalFormatL = IAppParameters.REMOVE_DECIMAL_DIGIT_DECIMAL_FORMAT;
                // Only the first entry of the drift time list is used for every row.
                ArrayList<Double> dtListL = ((ArrayList<Double>) parentPeakList.getDriftTimeList().get(0));
                int lastProfileNoAddedL = parentProfileNo;
                int matchedMsMsDataFileCountL = 0;
                double minRtL = 0, maxRtL = 0, retentionTimeL = 0;
                String adductL = "";
                int fwhmValueL = sonarProductIonsParametersL.getAveragedScansWithTimePointsValue();
                int countOfUsedPrecedingSuccedingScansL = sonarProductIonsParametersL.getAverageScansPrecedingSucceedingValue();
                boolean isSingleRtSelectedL = sonarProductIonsParametersL.getIsRtAtThePeakAppexOfXicSelected();
                boolean isAvgScanAtTimePointWithFwhmSelectedL = sonarProductIonsParametersL
                        .getIsAveragedScansWithTimePoints();
                boolean isAverageScanForRtSelectedL = sonarProductIonsParametersL.getIsAverageScansPrecedingSucceedingRt();
                List childProfileNoListL = null;
                PeakListRowDetails peakListRowL = null;
                LcmsChromatographicPeak peakL = null, rtPeakL = null;
                LcmsRawData dataFileL = null;
                int scanNoL = 0;
                ArrayList<Integer> scanNosListL = null;
                LcmsDataPoint[] dataPointsL = null;
                int sizeL = mzList.size();
                int lcmsPeakListL = 17;
                String lcmsPeakListStringL = MenuBundle.getValue("LCMS_PEAK_LIST");
                List dataListL;
                List mzIntensityDataListL;
                Map<Double, ArrayList> mzDtIntensitydataMapL;
                ProfileParameters defaultParamObjL = null;
                String driftTimeStringForToolTipL = null, scanNumberStringL = null;
                ProfileDetailsData profileDetailsDataL = null;
                int extraByteL = 0;
                scanNosListL = new ArrayList<Integer>();
                for (int i = 0; i < sizeL; i++) {
                    peakListRowL = null;
                    peakL = null;
                    childProfileNoListL = new ArrayList();
                    matchedMsMsDataFileCountL = 0;
                    // A fresh scan list is built for each row, so scans from one row never carry
                    // into the next.
                    scanNosListL = new ArrayList<Integer>();
                    if (((String) adductList.get(i)).trim().equals(MenuBundle.getValue("NOT_AVAILABLE"))) {
                        adductL = "";
                    } else {
                        adductL = ((String) adductList.get(i)).trim();
                    }
                    peakListRowL = parentPeakList.getRow((Integer) rowIndexList.get(i));
                    if (peakListRowL != null) {
                        peakL = peakListRowL.getPeak(peakListRowL.getRawDataFiles()[0]);
                    }

                    // Rows with no parent RT peaks, or with no peak for the parent ID, add a zero
                    // count and create no profile.
                    if (peakL != null && ((LcmsPeakListDetails) parentPeakList).getParentRTPeaks() != null) {
                        rtPeakL = ((LcmsPeakListDetails) parentPeakList).getChromatographicPeakForParentRtPeakId(peakL
                                .getParentRTPeakID());
                        if (rtPeakL != null) {
                            int[] scanNumbersL;
                            // An exact class test is used, so subclasses of LcmsChromatogram take
                            // the getScanNumbers path.
                            if (rtPeakL.getClass().equals(LcmsChromatogram.class)) {
                                scanNumbersL = ((LcmsChromatogram) rtPeakL).getScanNumbersOfPeak();
                            } else {
                                scanNumbersL = rtPeakL.getScanNumbers();
                            }
                            int numScansL = scanNumbersL.length;
                            dataFileL = rtPeakL.getDataFile();

                            // ##### Scan at the peak apex retention time #####//
                            if (isSingleRtSelectedL) {
                                scanNoL = rtPeakL.getRepresentativeScanNumber();
                                // Scan numbers are stored one higher than the peak's own numbering
                                // in every mode, so the list uses a different base from the peak's
                                // scan numbers.
                                scanNoL += 1;
                                scanNosListL.add(scanNoL);

                                // ############ Averaged scans for a given FWHM value for a
                                // time point ###############//
                            } else if (isAvgScanAtTimePointWithFwhmSelectedL) {
                                minRtL = rtPeakL.getRawDataPointsRtRange().getMinimum();
                                maxRtL = rtPeakL.getRawDataPointsRtRange().getMaximum();
                                // Threshold is a percentage of peak height. For example, a height
                                // of 2000 with a value of 50 keeps scans of at least 1000
                                // intensity.
                                double intensityL = rtPeakL.getHeight() * (fwhmValueL / 100.0);
                                LcmsDataPoint dataPointL = null;
                                for (int k = 0; k < numScansL; k++) {
                                    scanNoL = scanNumbersL[k];
                                    dataPointL = rtPeakL.getDataPoint(scanNoL);
                                    if (dataPointL != null) {
                                        retentionTimeL = dataFileL.getScan(scanNoL).getRetentionTime();
                                        if (retentionTimeL >= minRtL && retentionTimeL <= maxRtL
                                                && dataPointL.getIntensity() >= intensityL) {
                                            scanNoL += 1;
                                            scanNosListL.add(scanNoL);
                                        }
                                    }
                                }
                                // ###########Average Scans for Precedings and Succeeding of Rt
                                // Value #############//
                            } else if (isAverageScanForRtSelectedL) {
                                double rtL = rtPeakL.getRt();
                                for (int k = 0; k < numScansL; k++) {
                                    // Exact double equality with the peak RT picks the centre
                                    // scan. If no scan RT equals it exactly, no scans are added.
                                    if (rtL == dataFileL.getScan(scanNumbersL[k]).getRetentionTime()) {
                                        // The window is clamped to the peak's scans. For example,
                                        // k=1 with 3 scans either side over 10 scans gives indices
                                        // 0 to 4.
                                        int startScanCountL = k - countOfUsedPrecedingSuccedingScansL;
                                        if (startScanCountL < 0) {
                                            startScanCountL = 0;
                                        }
                                        int endScancountL = k + countOfUsedPrecedingSuccedingScansL;
                                        if (endScancountL >= numScansL) {
                                            endScancountL = numScansL - 1;
                                        }
                                        for (int j = startScanCountL; j <= endScancountL; j++) {
                                            scanNoL = scanNumbersL[j];
                                            scanNoL += 1;
                                            scanNosListL.add(scanNoL);
                                        }
                                    }
                                }
                                // Clearing these here only happens in this mode, but it is
                                // harmless because they are reassigned for the next row.
                                rtPeakL = null;
                                scanNumbersL = null;
                                dataFileL = null;
                            }

                            // The code reads this result as [data points array, a number parsed as
                            // an integer, scan list whose toString is wrapped in brackets].
                            dataListL = getDataPoints(scanNosListL, peakL.getMz(), peakL.getRawDataPointsDtRange());
                            if (dataListL.size() > 0) {
                                dataPointsL = (LcmsDataPoint[]) dataListL.get(0);
                                // generateMzVsDtData is read as [m/z-to-drift-time intensity map,
                                // start drift time, -, end drift time, similarity score,
                                // product-ion m/z intensity drift-time map].
                                mzIntensityDataListL = generateMzVsDtData(dataPointsL, dtListL,
                                        peakL.getDataPointsPerScan(), peakL.getRawDataPointsDtRange(), peakL.getHeight());

                                mzDtIntensitydataMapL = (Map<Double, ArrayList>) mzIntensityDataListL.get(0);
                                if (mzDtIntensitydataMapL.size() > 0) {
                                    // Peak detection type 2 shows drift times with no decimals.
                                    // Other types show four decimal places.
                                    if (peakDetectionType == 2) {
                                        driftTimeStringForToolTipL = removeDecimalDigitDecimalFormatL.format(peakL
                                                .getDriftTime())
                                                + "_st:"
                                                + removeDecimalDigitDecimalFormatL
                                                .format((double) mzIntensityDataListL.get(1))
                                                + "_end:"
                                                + removeDecimalDigitDecimalFormatL.format((double) mzIntensityDataListL.get(3));
                                    } else {
                                        driftTimeStringForToolTipL = fourDigitDecimalFormatL.format(peakL.getDriftTime()) + "_st:"
                                                + fourDigitDecimalFormatL.format((double) mzIntensityDataListL.get(1)) + "_end:"
                                                + fourDigitDecimalFormatL.format((double) mzIntensityDataListL.get(3));
                                    }

                                    matchedMsMsDataFileCountL++;
                                    // One child profile per row at most, numbered one after
                                    // another from the parent. Its profile number is passed both
                                    // as the source and as the new number.
                                    lastProfileNoAddedL++;
                                    itsMaxNodeValue = lastProfileNoAddedL;
                                    defaultParamObjL = new ProfileParameters();
                                    defaultParamObjL.setSimilarityScore((double) mzIntensityDataListL.get(4));
                                    defaultParamObjL.setMsLevel(2);
                                    defaultParamObjL.setRetentionTime(Double.toString(peakL.getRt()));
                                    defaultParamObjL.setPrecursorMbyZ((float) peakL.getMz());
                                    defaultParamObjL.setScansProfileType(profileType);
                                    defaultParamObjL.setRetentionTimeStringForToolTip(retentionTimeStringForToolTip);
                                    defaultParamObjL.setDriftTimeStringForToolTip(driftTimeStringForToolTipL);
                                    defaultParamObjL.setDriftTime(Double.toString(peakL.getDriftTime()));
                                    scanNumberStringL = dataListL.get(2).toString();
                                    // Strips the leading and trailing bracket from List.toString,
                                    // so "[12, 13]" becomes "12, 13".
                                    defaultParamObjL.setScanNumberStringForToolTip(scanNumberStringL.substring(1,
                                            scanNumberStringL.length() - 1));
                                    defaultParamObjL.setProductIonMzIntensityDtMap((Map<Double, ArrayList>) mzIntensityDataListL.get(5));
                                    defaultParamObjL.setCidMinimumIsotopeLabelInetnsity(cidMinimumIsotopeLabelInetnsity);
                                    ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                                            .copyMSMSProfileForDTLCMSDataAnalysis(lastProfileNoAddedL, lastProfileNoAddedL,
                                                    parentProfileNo, parentName, getIonModeForPeaklist(parentPeakList.getRawDataFile(0).getDataFileName()),
                                                    adductL, false, peakL.getBaseMzForMsmsPrecursor(), peakListRowL
                                                    .getRawDataFiles()[0].getDataFileName(), lcmsPeakListL,
                                                    lcmsPeakListStringL, peakL.getCharge(), defaultParamObjL);
                                    childProfileNoListL.add(lastProfileNoAddedL);
                                    profileDetailsDataL = createProfileDetailsObject(mzDtIntensitydataMapL);

                                    numScansL = profileDetailsDataL.getMzList().size();
                                    // Allows 4 eight-byte values plus 2 bytes for each m/z entry.
                                    // For example, 10 entries give 10*32 + 10*2 = 340 bytes.
                                    extraByteL = numScansL * 4 * 8
                                            + numScansL * 2;
                                    Utility.writeLCMSProfileDetailsFile(lastProfileNoAddedL, profileDetailsDataL, 2, extraByteL,
                                            Integer.parseInt((dataListL.get(1) + " ").trim()));
                                }
                                if (matchedMsMsDataFileCountL > 0) {
                                    peakL.setMatchedMsmsDataFileCount(matchedMsMsDataFileCountL);
                                    peakL.setChildProfileNoList(childProfileNoListL);
                                }
                                // Called for every row that produced data points, even when no
                                // profile was created.
                                peakL.removeScanMzIntensityPair();
                            }
                        }
                    }
                    matchedMsMsFileDataCountList.add(matchedMsMsDataFileCountL);
                    childProfileNoListL = null;
                    dataPointsL = null;
                    dataListL = null;
                    profileDetailsDataL = null;
                    defaultParamObjL = null;

                }
                sonarProductIonsParametersL = null;
                dataListL = null;
                mzIntensityDataListL = null;
                peakListRowL = null;
                peakL = null;
                rtPeakL = null;
            }

        } catch (Exception theException) {
            itsPeakListMZIndex++;
            theException.printStackTrace();
        }

    }

}
