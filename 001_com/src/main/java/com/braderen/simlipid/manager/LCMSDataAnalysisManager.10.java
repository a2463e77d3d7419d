package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleScan;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.ms.lcms.utility.ScanUtils;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.AverageSonarScans;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds LC-MS raw data and peak-list results from stored MS profiles. peakDetectionType selects
 * drift-time handling: values 2 and 3 read and carry drift times, and 4 lets every point count
 * toward the base peak regardless of drift time.
 */
public class LCMSDataAnalysisManager {
    protected TopFrame itsTopFrame;
    private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
    private Map<String, List<List<Integer>>> itsPeakListNameMSMSProfileNoListMap = null;
    private int itsMaxNodeValue = -1;
    private int peakDetectionType;


    /**
     * This method gets the MS/MS data points below the given m/z, averages them and
     * calculates the base peak intensity within the drift time range
     * @param theScanNosList .
     * @param mz .
     * @param theLcmsRange drift time range .
     * @param theIsRtQuadOrRtDtPeakDetection .
     * @return list holding the averaged data points and the spectrum ids, empty if no data point was found
     */
    private  List getDataPoints(ArrayList<Integer> theScanNosList ,double mz,LcmsRange theLcmsRange, boolean theIsRtQuadOrRtDtPeakDetection){
        int aSize=theScanNosList.size();
        // The folder name and profile type come from the first scan only and are reused for every
        // scan in the list, so all scan numbers are expected to belong to one peak list. An empty
        // list fails here with an index exception before any filtering.
        String aPeaklistFoldername=((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).fetchParentFolderNameForDeleting(theScanNosList.get(0));
        int aProfileType=((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(theScanNosList.get(0)).getProfile_Type();
        ProfileDetailsData aProfileDetails =   null;
        List<Double> aMzList = null;
        List<Double> aIntList = null;
        List<Double> aDTList = null;
        ArrayList<Integer> aSpectrumIds = new ArrayList<Integer>();

        int aMsLevel = 2;
        List<LcmsDataPoint> aLcmsSimpleDataPointList = new ArrayList<LcmsDataPoint>();

        double aBasePeakIntensityInDTRange = (double) 0;
        DecimalFormat aDecfmt = IAppParameters.DT_DECIMAL_FORMAT;

        for(int i=0; i<aSize; i++){
            // Only MS level 2 scans contribute. Scans at other levels are skipped and their
            // spectrum ids are not recorded.
            int aScan = (Integer)theScanNosList.get(i);
            ProfileParameters aProfileDefaultParam = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aScan);
            if(aProfileDefaultParam.getMsLevel() == aMsLevel){
                aSpectrumIds.add(aProfileDefaultParam.getSpectrumId());

                aProfileDetails = Utility.readRAWDataProfileDetails(aScan,aPeaklistFoldername,aProfileType);
                aMzList = aProfileDetails.getMzList();
                aIntList = aProfileDetails.getIntensityList();
                if(theIsRtQuadOrRtDtPeakDetection){
                    aDTList = aProfileDetails.getDriftTimeList();
                }

                int aListSize = aMzList.size();
                double aMzValue;
                double aDTValue;
                for(int j=0; j<aListSize; j++){
                    aMzValue= aMzList.get(j);
                    if(theIsRtQuadOrRtDtPeakDetection){
                        // The drift time list is read by the same index as the m/z list, so it
                        // must be at least as long. Without drift-time detection the -1
                        // placeholder never falls inside a normal range, so it cannot count toward
                        // the base peak.
                        aDTValue= aDTList.get(j);
                    } else {
                        aDTValue= -1;
                    }
                    // Strictly below mz: a point exactly at the given m/z is excluded.
                    if(aMzValue < mz){
                        LcmsDataPoint aDataPoint = null;
                        if(theIsRtQuadOrRtDtPeakDetection){

                            // The drift time is rounded through the shared drift-time format and
                            // parsed back, so equal drift times from different scans compare
                            // equal. This depends on the format producing text that
                            // Double.parseDouble accepts.
                            aDataPoint = new LcmsSimpleDataPoint(aMzValue,(aIntList.get(j)),Double.parseDouble(aDecfmt.format(aDTValue)));
                        } else{
                            aDataPoint = new LcmsSimpleDataPoint(aMzValue,(aIntList.get(j)));
                        }

                        aLcmsSimpleDataPointList.add(aDataPoint);
                        // find the Base Peak within DT Range
                        if(((theIsRtQuadOrRtDtPeakDetection && (aDTValue >= theLcmsRange.getMinimum()) && (aDTValue <=theLcmsRange.getMaximum()))||(peakDetectionType == 4)) && (aDataPoint.getIntensity()>aBasePeakIntensityInDTRange)){
                            aBasePeakIntensityInDTRange = aDataPoint.getIntensity();
                        }
                    }
                }
                aProfileDetails = null;
                aMzList = null;
                aIntList = null;
                aDTList = null;
                aProfileDefaultParam = null;
            }
        }
        boolean aIsApplyMsSumming =false;
        // Summing is applied to the product ions only when the threshold intensity option equals
        // 1. The threshold value itself is passed to the averager regardless.
        if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingProductIonsParameters().getThresholdIntensityOption() == 1){
            aIsApplyMsSumming =true;
        }
        List aDataList =new ArrayList(3);
        if(aLcmsSimpleDataPointList.size()>0){
            boolean aIsProfileData=true;
             boolean aIsGetBasePeakAlways=true;
            AverageSonarScans aAverageMSMSScans;
            // The last argument is the negation of the drift-time flag, so the averager is told to
            // ignore drift time exactly when none was read.
            aAverageMSMSScans = new AverageSonarScans(aLcmsSimpleDataPointList,aIsProfileData,itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingProductIonsParameters().getMultipleMzPointsWithinRoundoffLimits(),itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductMzToleranceUnit(),itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductMzTolerance(),aIsApplyMsSumming,itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingProductIonsParameters().getThresholdIntensityValue(), !theIsRtQuadOrRtDtPeakDetection);
            aAverageMSMSScans.setAveragingInformationForProductIon(aIsGetBasePeakAlways,aBasePeakIntensityInDTRange);

            aAverageMSMSScans.performAveraging();
            aLcmsSimpleDataPointList = aAverageMSMSScans.getAveragedDataList();
             // The averaged list is copied into an array typed as LcmsSimpleDataPoint. A list
             // element of any other LcmsDataPoint subtype would raise ArrayStoreException here.
             LcmsDataPoint aZeroIntensityDataPoint [] = aLcmsSimpleDataPointList.toArray(new LcmsSimpleDataPoint[aLcmsSimpleDataPointList.size()]);
             aLcmsSimpleDataPointList = null;
             aAverageMSMSScans = null;
             // The result order is fixed: index 0 is the data point array and index 1 is the
             // spectrum id list. When no point was collected, the result is empty rather than
             // null, so callers must check its size.
             aDataList.add(aZeroIntensityDataPoint);
             aDataList.add(aSpectrumIds);

        }
      return aDataList;
    }

    /**
     * This method is used to match the MSMS profile for RT Alignment
     * @param theParentProfileNo
     * @param theParentName
     * @param theMatchedMSMSPeakList
     * @param theMatchedMSMSDataFileCountList
     * @param theRowIndexList
     * @param theBaseFileNameList
     * @param theIsFillGapOptionSelected
     * @param theAllFinalPeakList
     */
    private void matchMSMSProfileForRTAlignment(int theParentProfileNo,String theParentName,PeakListDetails theMatchedMSMSPeakList,List theMatchedMSMSDataFileCountList,List theRowIndexList,List theBaseFileNameList, boolean theIsFillGapOptionSelected, PeakListDetails theAllFinalPeakList) {
        try {
            int aRowIndex;
            int aMSMSProfileNo = 0;
            int aLastProfileNoAdded =theParentProfileNo;
            List aPreviousChildProfileNoList=null;
            List<List<Integer>> aMSMSProfileNoList=null;
            List<Integer> aProfileNosList = null;
            String aBaseFileName="";
            // This local map is never filled; the pairs go into the field
            // itsPeakListNameMSMSProfileNoListMap instead, which must already be non-null.
            Map<String,List<List<Integer>>> aPeakListNameMSMSProfileNoListMap = new LinkedHashMap<String, List<List<Integer>>>();

            LcmsRawData aRawDataFile = null;
            LcmsChromatographicPeak aPeak = null;
            if(theMatchedMSMSDataFileCountList.size()>0 ){
                for(aRowIndex = 0; aRowIndex<theAllFinalPeakList.getNumberOfRows();aRowIndex++){
                    // Only the first peak and first raw data file of each row are used.
                    // theRowIndexList must have an entry for every row of theAllFinalPeakList.
                    LcmsChromatographicPeak aSinglePeakformAllFinalList = theAllFinalPeakList.getRow(aRowIndex).getPeaks()[0];
                    aBaseFileName = theAllFinalPeakList.getRow(aRowIndex).getRawDataFiles()[0].getDataFileName();
                    aPeak = theMatchedMSMSPeakList.getPeak((Integer) theRowIndexList.get(aRowIndex), theAllFinalPeakList.getRow(aRowIndex).getRawDataFiles()[0]);
                    if(aSinglePeakformAllFinalList != null){
                        int aMatchedMSMSDataFileCount = aSinglePeakformAllFinalList.getMatchedMsmsDataFileCount();
                        if(aMatchedMSMSDataFileCount>0){
                            aPreviousChildProfileNoList=aSinglePeakformAllFinalList.getChildProfileNoList();
                            if(aPreviousChildProfileNoList != null){
                                List aChildProfileNoList = new ArrayList();
                                for(int j=0;j<aPreviousChildProfileNoList.size();j++){
                                    aMSMSProfileNo = (Integer)aPreviousChildProfileNoList.get(j);
                                    aLastProfileNoAdded++;
                                    // Tracks the highest profile number handed out so far, so
                                    // later numbering can continue from it.
                                    itsMaxNodeValue = aLastProfileNoAdded;
                                    // the MS/MS profile is copied under the parent profile no
                                    ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).copyMSMSProfileForLCMSDataAnalysis(aMSMSProfileNo, aLastProfileNoAdded,theParentProfileNo, theParentName, 255, "", true, 0.0,
                                        "", 17, MenuBundle.getValue("LCMS_PEAK_LIST"), aSinglePeakformAllFinalList.getCharge(),theAllFinalPeakList.getRow(aRowIndex).getMaximumIntensity(),-1);
                                    aChildProfileNoList.add(aLastProfileNoAdded);

                                    // remember the pair of original and copied profile no per base file name
                                    aProfileNosList = new ArrayList<Integer>();
                                    // Each entry is an [original, copy] pair of profile numbers,
                                    // appended per base file name. Repeated calls keep appending
                                    // to the same list.
                                    aMSMSProfileNoList = itsPeakListNameMSMSProfileNoListMap.get(aBaseFileName);
                                    if(aMSMSProfileNoList == null){
                                        aMSMSProfileNoList = new ArrayList<List<Integer>>();
                                    }
                                    aProfileNosList.add(aMSMSProfileNo);
                                    aProfileNosList.add(aLastProfileNoAdded);
                                    aMSMSProfileNoList.add(aProfileNosList);
                                    itsPeakListNameMSMSProfileNoListMap.put(aBaseFileName, aMSMSProfileNoList);

                                }
                                if(aChildProfileNoList.size()>0){
                                     // The new child numbers are attached to the matched peak only
                                     // if it is the same peak: its m/z and RT are compared with
                                     // exact double equality, and its base file name must also
                                     // match. Otherwise the copies exist but are not linked to the
                                     // peak.
                                     if (aPeak != null && aPeak.getMz() == aSinglePeakformAllFinalList.getMz() && aPeak.getRt() == aSinglePeakformAllFinalList.getRt() && aPeak.getBaseFileName().equals(aSinglePeakformAllFinalList.getBaseFileName())) {
                                        aPeak.setChildProfileNoList(aChildProfileNoList);
                                    }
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
     * This method converts ProfileData in to LCMS Raw Data File
     * @param theSelectedProfileNo
     * @param theIsAutomaticOption whether all m/z values are taken instead of the given mass range
     * @param theMassRangeMinimum
     * @param theMassRangeMaximum
     * @return the raw data file, or null on failure
     */

    public LcmsRawData createRawDataFile(int theSelectedProfileNo, boolean theIsAutomaticOption, double theMassRangeMinimum, double theMassRangeMaximum){
        LcmsRawData aFinalRawDataFile = null;
        DecimalFormat aDecFormat = new DecimalFormat("0.####");
        try {
            String aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(theSelectedProfileNo);
            LcmsRawData aRawDataFileImpl = new LcmsRawData(aProfileName);
            List aScanNoList=((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileNo(aProfileName);
            for(int i=0;i<aScanNoList.size();i++){
                ProfileParameters aDefaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters((Integer)aScanNoList.get(i));
                List aScanAndParentScanForProfile = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getScanAndParentScanForProfile((Integer)aScanNoList.get(i));
                List aProfileInfo= ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getMzIntensityProfileInfo((Integer)aScanNoList.get(i));
                List aMBYZList = (List)aProfileInfo.get(0);
                List aIntensityList = (List)aProfileInfo.get(1);
                List driftTimeListL = null;
                DecimalFormat driftTimeDecimalFormatL = null;
                // Drift times are expected at index 2 of the profile info only for detection types
                // 2 and 3. The same condition guards their use below, so the null list and format
                // are never touched otherwise.
                if(peakDetectionType == 2 || peakDetectionType == 3){
                    driftTimeListL = (List)aProfileInfo.get(2);
                    driftTimeDecimalFormatL = IAppParameters.DT_DECIMAL_FORMAT;
                }

                try{
                    int aScanNumber = (Integer) aScanAndParentScanForProfile.get(0);
                    int aMSLevel = aDefaultParameter.getMsLevel();
                    double aRetentionTime = 0;
                    if(aMSLevel == itsLCMSDataAnalysisParameter.getMsLevel()){
                        // A blank retention time becomes 0. The value is then rounded to at most
                        // four decimals; for example, 12.345678 becomes 12.3457.
                        if(aDefaultParameter.getRetentionTime().trim().length()>0){
                           aRetentionTime = Double.parseDouble(aDefaultParameter.getRetentionTime().trim());
                        }
                        aRetentionTime = Double.parseDouble(aDecFormat.format(aRetentionTime));

                        // Index 1 of the scan info is the parent scan number and index 0 is the
                        // scan number itself.
                        int aParentScan = (Integer) aScanAndParentScanForProfile.get(1);
                        LcmsSimpleScan buildingScan = new LcmsSimpleScan(null, aScanNumber,
                            aMSLevel, aRetentionTime, aParentScan, 0,
                            0, null, new LcmsDataPoint[0], false);
                        buildingScan.setPrecursorMz(aDefaultParameter.getPrecursorMbyZ());
                        buildingScan.setPrecursorCharge(aDefaultParameter.getChargeState());

                        LcmsDataPoint [] completeDataPoints = null;

                        List<LcmsDataPoint> completeDataPointsListL = new ArrayList<LcmsDataPoint>();

                        for(int j=0;j<aMBYZList.size();j++){
                            if(theIsAutomaticOption){
                                LcmsDataPoint lcmsDataPointL =null;
                                if(peakDetectionType != 2 && peakDetectionType != 3){
                                      lcmsDataPointL = new LcmsSimpleDataPoint((Double)aMBYZList.get(j),(Double)aIntensityList.get(j));
                                } else {
                                      lcmsDataPointL = new LcmsSimpleDataPoint((Double)aMBYZList.get(j),(Double)aIntensityList.get(j),Double.parseDouble(driftTimeDecimalFormatL.format((Double)driftTimeListL.get(j))));
                                }
                                completeDataPointsListL.add(lcmsDataPointL);
                            } else {

                                double mzValueL = (Double)aMBYZList.get(j);
                                // The mass range is inclusive at both ends and applies only when
                                // the automatic option is off.
                                if(mzValueL >= theMassRangeMinimum && mzValueL <= theMassRangeMaximum) {
                                    LcmsDataPoint lcmsDataPointL =null;
                                    if(peakDetectionType != 2 && peakDetectionType != 3){
                                        lcmsDataPointL = new LcmsSimpleDataPoint((Double)aMBYZList.get(j),(Double)aIntensityList.get(j));
                                    } else {
                                        lcmsDataPointL = new LcmsSimpleDataPoint((Double)aMBYZList.get(j),(Double)aIntensityList.get(j),Double.parseDouble(driftTimeDecimalFormatL.format((Double)driftTimeListL.get(j))));
                                    }
                                    completeDataPointsListL.add(lcmsDataPointL);
                                }
                            }
                        }
                        // A scan left with no points inside the range is not added to the raw data
                        // file at all.
                        if(completeDataPointsListL.size()!=0){
                            completeDataPoints = completeDataPointsListL.toArray(new LcmsDataPoint[completeDataPointsListL.size()]);
                            // Whether the scan is centroided is decided from the points before
                            // zero-intensity removal, and that decision controls how the zeros are
                            // removed.
                            boolean centroided=ScanUtils.isCentroided(completeDataPoints);
                            buildingScan.setIsCentroided(centroided);
                            LcmsDataPoint[] optimizedDataPoints=ScanUtils.removeZeroDataPoints(completeDataPoints,centroided);
                            buildingScan.setDataPoint(optimizedDataPoints);

                            // Spectrum type 1 marks profile data, and every other value is treated
                            // as centroid.
                            if(aDefaultParameter.getSpectrumType() == 1/*Profile*/){
                                buildingScan.setIsProfileData(true);
                            } else{ //Centroid
                                buildingScan.setIsProfileData(false);
                            }

                            aRawDataFileImpl.addScan(buildingScan);

                            aScanAndParentScanForProfile = null;
                            aMBYZList = null;
                            aIntensityList = null;
                            buildingScan = null;
                            completeDataPoints = null;
                            optimizedDataPoints=null;
                            aDefaultParameter =null;
                            aProfileInfo =null;
                        }
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }

            }

            // finishWriting produces the returned object; the builder itself is not returned.
            aFinalRawDataFile = aRawDataFileImpl.finishWriting();
            aRawDataFileImpl =null;
            aScanNoList =null;
        }catch (Exception e) {
            e.printStackTrace();
        }

        return aFinalRawDataFile;
    }



}
