package com.braderen.simlipid.database;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.DisplaySimpleChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDisplaySimpleChromatographicPeak;
import com.braderen.ms.lcms.data.PeakIdentity;
import com.braderen.ms.lcms.data.SimplePeakIdentity;
import com.braderen.ms.lcms.peakpicking.data.LcmsResolvedPeak;
import com.braderen.ms.lcms.peakpicking.data.LcmsSameRangePeak;
import com.braderen.ms.lcms.peakpicking.data.ResolvedPeak;
import com.braderen.ms.lcms.peakpicking.data.SameRangePeak;
import com.braderen.ms.lcms.utility.Range;
import com.braderen.simlipid.data.NormalizationResultInfo;

/**
 * Builds Lcms peak objects from the picked and displayed peak types, copying field by field. Every
 * converter returns null for a null source. Nested values such as ranges, identity, normalization
 * info and the raw data file go through their own converters only when the source value is
 * non-null, so a missing nested value stays unset on the result.
 */
public class UpdateDataBase {
    
    /**
     * Copies a SameRangePeak into a new LcmsSameRangePeak tied to the given raw data. Returns null
     * when sameRangePeak is null. lcmsRawData is attached unchanged and may be null.
     */
    private LcmsSameRangePeak getUpdatedSameRangePeakObject(SameRangePeak sameRangePeak, LcmsRawData lcmsRawData) {
        
        // Stays null when the source is null, so callers have to handle a null result.
        LcmsSameRangePeak lcmsSameRangePeakL = null;
        
        if (sameRangePeak != null) {
            lcmsSameRangePeakL = new LcmsSameRangePeak();                      
            
            lcmsSameRangePeakL.setDataFile(lcmsRawData);
            
            lcmsSameRangePeakL.setMz(sameRangePeak.getMZ());
            lcmsSameRangePeakL.setRt(sameRangePeak.getRT());
            lcmsSameRangePeakL.setHeight(sameRangePeak.getHeight());
            lcmsSameRangePeakL.setArea(sameRangePeak.getArea());
            
            // Each of the four raw-data ranges is checked on its own. A source with an RT range
            // but no m/z range yields a result with only the RT range set. The same local is
            // reused for all four, so each reassignment must stay paired with its own setter.
            Range rangeL = sameRangePeak.getRawDataPointsRTRange();
            if (rangeL != null) {
                lcmsSameRangePeakL.setRawDataPointsRtRange(this.getUpdatedRangeObject(rangeL));
            }
            rangeL = sameRangePeak.getRawDataPointsMZRange();
            if (rangeL != null) {
                lcmsSameRangePeakL.setRawDataPointsMzRange(this.getUpdatedRangeObject(rangeL));
            }
            rangeL = sameRangePeak.getRawDataPointsIntensityRange();
            if (rangeL != null) {
                lcmsSameRangePeakL.setRawDataPointsIntensityRange(this.getUpdatedRangeObject(rangeL));
            }
            rangeL = sameRangePeak.getRawDataPointsAreaRange();
            if (rangeL != null) {
                lcmsSameRangePeakL.setRawDataPointsAreaRange(this.getUpdatedRangeObject(rangeL));
            }

            lcmsSameRangePeakL.setScanCount(sameRangePeak.getScanCount());
            lcmsSameRangePeakL.setMostIntenseFragmentScanNumber(sameRangePeak.getMostIntenseFragmentScanNumber());
            lcmsSameRangePeakL.setRepresentativeScanNumber(sameRangePeak.getRepresentativeScanNumber());
            lcmsSameRangePeakL.setCharge(sameRangePeak.getCharge());
            lcmsSameRangePeakL.setMatchedMsmsDataFileCount(sameRangePeak.getMatchedMSMSDataFileCount());
            lcmsSameRangePeakL.setNoOfHits(sameRangePeak.getNoOfHits());
            lcmsSameRangePeakL.setIsotopeLevel(sameRangePeak.getIsotopeLevel());
            lcmsSameRangePeakL.setBaseFileName(sameRangePeak.getBaseFileName());
           
            PeakIdentity peakIdentityL = sameRangePeak.getPeakIdentity();
            if (peakIdentityL != null) {
                // The identity is cast to SimplePeakIdentity before conversion, so a peak carrying
                // any other PeakIdentity implementation makes this throw ClassCastException. A
                // null identity is skipped and leaves the result's identity unset.
                lcmsSameRangePeakL.setLcmsPeakIdentity(this.getUpdatedSimplePeakIdentityObject((SimplePeakIdentity) peakIdentityL));
            }
             
            // The child profile list is handed over as the getter returns it, with no null check
            // or conversion in this method.
            lcmsSameRangePeakL.setChildProfileNoList(sameRangePeak.getChildProfileNoList());
          
            // Normalization info is converted only when present, so a peak without it leaves the
            // result's normalization info unset.
            NormalizationResultInfo normalizationResultInfoL = sameRangePeak.getNormalizationResultInfo();
            if (normalizationResultInfoL != null) {
                lcmsSameRangePeakL.setLcmsNormalizationResultInfo(this.getUpdatedNormalizationResultInfo(normalizationResultInfoL));
            }
           
            lcmsSameRangePeakL.setStartValue(sameRangePeak.getStartValue());
            lcmsSameRangePeakL.setEndValue(sameRangePeak.getEndValue());
            // The CID value and the base m/z for the MS/MS precursor are copied as they are. No
            // unit or scale conversion happens here.
            lcmsSameRangePeakL.setCidValue(sameRangePeak.getCIDValue());
            lcmsSameRangePeakL.setBaseMzForMsmsPrecursor(sameRangePeak.getBaseMzForMSMSPrecursor());
            lcmsSameRangePeakL.setOffset(sameRangePeak.getOffset());
            lcmsSameRangePeakL.setSampleType(sameRangePeak.getSampleType());
            lcmsSameRangePeakL.setPeakDetectedType(sameRangePeak.getPeakDetectedType());
        }
        
        return lcmsSameRangePeakL;
    }
   
    /**
     * Same copy as the two-argument overload, except that the data file is converted from the
     * source peak's own LCMSRawDataFile rather than supplied by the caller. The two field lists
     * have to be kept in step when a field is added.
     */
    private LcmsResolvedPeak getUpdatedResolvedPeakObject(ResolvedPeak resolvedPeak) {
        
        LcmsResolvedPeak lcmsResolvedPeakL = null;
        
        if (resolvedPeak != null) {
            lcmsResolvedPeakL = new LcmsResolvedPeak();
            
            LCMSRawDataFile lcmsRawDataFileL = resolvedPeak.getDataFile();
            // The source's LCMSRawDataFile is converted for this peak. When the source has none,
            // the result's data file is never set, instead of being set to null.
            if (lcmsRawDataFileL != null) {
                lcmsResolvedPeakL.setDataFile(this.getUpdatedLcmsRawDataFileObject(lcmsRawDataFileL));
            }
            
            lcmsResolvedPeakL.setMz(resolvedPeak.getMZ());
            lcmsResolvedPeakL.setRt(resolvedPeak.getRT());
            lcmsResolvedPeakL.setHeight(resolvedPeak.getHeight());
            lcmsResolvedPeakL.setArea(resolvedPeak.getArea());
            lcmsResolvedPeakL.setScanCount(resolvedPeak.getScanCount());
            lcmsResolvedPeakL.setRepresentativeScanNumber(resolvedPeak.getRepresentativeScanNumber());
            lcmsResolvedPeakL.setMostIntenseFragmentScanNumber(resolvedPeak.getMostIntenseFragmentScanNumber());
            
            Range rangeL = resolvedPeak.getRawDataPointsRTRange();
            if (rangeL != null) {
                lcmsResolvedPeakL.setRawDataPointsRtRange(this.getUpdatedRangeObject(rangeL));
            }
            rangeL = resolvedPeak.getRawDataPointsMZRange();
            if (rangeL != null) {
                lcmsResolvedPeakL.setRawDataPointsMzRange(this.getUpdatedRangeObject(rangeL));
            }
            rangeL = resolvedPeak.getRawDataPointsIntensityRange();
            if (rangeL != null) {
                lcmsResolvedPeakL.setRawDataPointsIntensityRange(this.getUpdatedRangeObject(rangeL));
            }
            rangeL = resolvedPeak.getRawDataPointsAreaRange();
            if (rangeL != null) {
                lcmsResolvedPeakL.setRawDataPointsAreaRange(this.getUpdatedRangeObject(rangeL));
            }

            lcmsResolvedPeakL.setCharge(resolvedPeak.getCharge());
            lcmsResolvedPeakL.setMatchedMsmsDataFileCount(resolvedPeak.getMatchedMSMSDataFileCount());
            lcmsResolvedPeakL.setNoOfHits(resolvedPeak.getNoOfHits());
            lcmsResolvedPeakL.setIsotopeLevel(resolvedPeak.getIsotopeLevel());
            lcmsResolvedPeakL.setBaseFileName(resolvedPeak.getBaseFileName());
            
            PeakIdentity peakIdentityL = resolvedPeak.getPeakIdentity();
            if (peakIdentityL != null) {
                lcmsResolvedPeakL.setLcmsPeakIdentity(this.getUpdatedSimplePeakIdentityObject((SimplePeakIdentity) peakIdentityL));
            }
            
            NormalizationResultInfo normalizationResultInfoL = resolvedPeak.getNormalizationResultInfo();
            if (normalizationResultInfoL != null) {
                lcmsResolvedPeakL.setLcmsNormalizationResultInfo(this.getUpdatedNormalizationResultInfo(normalizationResultInfoL));
            }
            
            lcmsResolvedPeakL.setChildProfileNoList(resolvedPeak.getChildProfileNoList());
            lcmsResolvedPeakL.setStartValue(resolvedPeak.getStartValue());
            lcmsResolvedPeakL.setEndValue(resolvedPeak.getEndValue());
            lcmsResolvedPeakL.setCidValue(resolvedPeak.getCIDValue());
            lcmsResolvedPeakL.setBaseMzForMsmsPrecursor(resolvedPeak.getBaseMzForMSMSPrecursor());
            lcmsResolvedPeakL.setOffset(resolvedPeak.getOffset());
            lcmsResolvedPeakL.setSampleType(resolvedPeak.getSampleType());
            lcmsResolvedPeakL.setPeakDetectedType(resolvedPeak.getPeakDetectedType());
        }
        
        return lcmsResolvedPeakL;
    }
    
    /**
     * Overload for callers that already hold the target LcmsRawData. Every other field is copied
     * as in the single-argument version.
     */
    private LcmsResolvedPeak getUpdatedResolvedPeakObject(ResolvedPeak resolvedPeak, LcmsRawData lcmsRawData) {
        
        LcmsResolvedPeak lcmsResolvedPeakL = null;
        
        if (resolvedPeak != null) {
            lcmsResolvedPeakL = new LcmsResolvedPeak();
            
            // The caller's LcmsRawData is passed to the setter as given, with no conversion and no
            // null check. This differs from the single-argument overload, which derives the data
            // file from the source peak.
            lcmsResolvedPeakL.setDataFile(lcmsRawData);
            lcmsResolvedPeakL.setMz(resolvedPeak.getMZ());
            lcmsResolvedPeakL.setRt(resolvedPeak.getRT());
            lcmsResolvedPeakL.setHeight(resolvedPeak.getHeight());
            lcmsResolvedPeakL.setArea(resolvedPeak.getArea());
            lcmsResolvedPeakL.setScanCount(resolvedPeak.getScanCount());
            lcmsResolvedPeakL.setRepresentativeScanNumber(resolvedPeak.getRepresentativeScanNumber());
            lcmsResolvedPeakL.setMostIntenseFragmentScanNumber(resolvedPeak.getMostIntenseFragmentScanNumber());
            
            Range rangeL = resolvedPeak.getRawDataPointsRTRange();
            if (rangeL != null) {
                lcmsResolvedPeakL.setRawDataPointsRtRange(this.getUpdatedRangeObject(rangeL));
            }
            rangeL = resolvedPeak.getRawDataPointsMZRange();
            if (rangeL != null) {
                lcmsResolvedPeakL.setRawDataPointsMzRange(this.getUpdatedRangeObject(rangeL));
            }
            rangeL = resolvedPeak.getRawDataPointsIntensityRange();
            if (rangeL != null) {
                lcmsResolvedPeakL.setRawDataPointsIntensityRange(this.getUpdatedRangeObject(rangeL));
            }
            rangeL = resolvedPeak.getRawDataPointsAreaRange();
            if (rangeL != null) {
                lcmsResolvedPeakL.setRawDataPointsAreaRange(this.getUpdatedRangeObject(rangeL));
            }

            lcmsResolvedPeakL.setCharge(resolvedPeak.getCharge());
            lcmsResolvedPeakL.setMatchedMsmsDataFileCount(resolvedPeak.getMatchedMSMSDataFileCount());
            lcmsResolvedPeakL.setNoOfHits(resolvedPeak.getNoOfHits());
            lcmsResolvedPeakL.setIsotopeLevel(resolvedPeak.getIsotopeLevel());
            lcmsResolvedPeakL.setBaseFileName(resolvedPeak.getBaseFileName());
            
            PeakIdentity peakIdentityL = resolvedPeak.getPeakIdentity();
            if (peakIdentityL != null) {
                lcmsResolvedPeakL.setLcmsPeakIdentity(this.getUpdatedSimplePeakIdentityObject((SimplePeakIdentity) peakIdentityL));
            }
            
            NormalizationResultInfo normalizationResultInfoL = resolvedPeak.getNormalizationResultInfo();
            if (normalizationResultInfoL != null) {
                lcmsResolvedPeakL.setLcmsNormalizationResultInfo(this.getUpdatedNormalizationResultInfo(normalizationResultInfoL));
            }
            
            lcmsResolvedPeakL.setChildProfileNoList(resolvedPeak.getChildProfileNoList());
            lcmsResolvedPeakL.setStartValue(resolvedPeak.getStartValue());
            lcmsResolvedPeakL.setEndValue(resolvedPeak.getEndValue());
            lcmsResolvedPeakL.setCidValue(resolvedPeak.getCIDValue());
            lcmsResolvedPeakL.setBaseMzForMsmsPrecursor(resolvedPeak.getBaseMzForMSMSPrecursor());
            lcmsResolvedPeakL.setOffset(resolvedPeak.getOffset());
            lcmsResolvedPeakL.setSampleType(resolvedPeak.getSampleType());
            lcmsResolvedPeakL.setPeakDetectedType(resolvedPeak.getPeakDetectedType());
        }
        
        return lcmsResolvedPeakL;
    }

     
    /**
     * Converts a display peak. Its field set differs from the resolved and same-range peaks. The
     * retention-time extent comes as min and max values instead of Range objects, and no start,
     * end, representative-scan or most-intense-fragment-scan values are copied.
     */
    private LcmsDisplaySimpleChromatographicPeak getUpdatedDisplaySimpleChromatographicPeakObject(DisplaySimpleChromatographicPeak displaySimpleChromatographicPeak) {
        
        LcmsDisplaySimpleChromatographicPeak lcmsDisplaySimpleChromatographicPeakL = null;
        
        if (displaySimpleChromatographicPeak != null) {
            lcmsDisplaySimpleChromatographicPeakL = new LcmsDisplaySimpleChromatographicPeak();
            
            LCMSRawDataFile lcmsRawDataFileL = displaySimpleChromatographicPeak.getDataFile();
            if (lcmsRawDataFileL != null) {
                lcmsDisplaySimpleChromatographicPeakL.setDataFile(this.getUpdatedLcmsRawDataFileObject(lcmsRawDataFileL));
            }
            
            lcmsDisplaySimpleChromatographicPeakL.setMz(displaySimpleChromatographicPeak.getMZ());
            lcmsDisplaySimpleChromatographicPeakL.setRt(displaySimpleChromatographicPeak.getRT());
            lcmsDisplaySimpleChromatographicPeakL.setHeight(displaySimpleChromatographicPeak.getHeight());
            lcmsDisplaySimpleChromatographicPeakL.setArea(displaySimpleChromatographicPeak.getArea());
            lcmsDisplaySimpleChromatographicPeakL.setCharge(displaySimpleChromatographicPeak.getCharge());
            lcmsDisplaySimpleChromatographicPeakL.setMatchedMsmsDataFileCount(displaySimpleChromatographicPeak.getMatchedMSMSDataFileCount());
            lcmsDisplaySimpleChromatographicPeakL.setNoOfHits(displaySimpleChromatographicPeak.getNoOfHits());
            lcmsDisplaySimpleChromatographicPeakL.setIsotopeLevel(displaySimpleChromatographicPeak.getIsotopeLevel());
            lcmsDisplaySimpleChromatographicPeakL.setBaseFileName(displaySimpleChromatographicPeak.getBaseFileName());
            
            PeakIdentity peakIdentityL = displaySimpleChromatographicPeak.getPeakIdentity();
            if (peakIdentityL != null) {
                lcmsDisplaySimpleChromatographicPeakL.setLcmsPeakIdentity(this.getUpdatedSimplePeakIdentityObject((SimplePeakIdentity) peakIdentityL));
            }
           
            lcmsDisplaySimpleChromatographicPeakL.setChildProfileNoList(displaySimpleChromatographicPeak.getChildProfileNoList());
            
            NormalizationResultInfo normalizationResultInfoL = displaySimpleChromatographicPeak.getNormalizationResultInfo();
            if (normalizationResultInfoL != null) {
                lcmsDisplaySimpleChromatographicPeakL.setLcmsNormalizationResultInfo(this.getUpdatedNormalizationResultInfo(normalizationResultInfoL));
            }
            
            lcmsDisplaySimpleChromatographicPeakL.setCidValue(displaySimpleChromatographicPeak.getCIDValue());
            lcmsDisplaySimpleChromatographicPeakL.setScanCount(displaySimpleChromatographicPeak.getScanCount());
            lcmsDisplaySimpleChromatographicPeakL.setOffset(displaySimpleChromatographicPeak.getOffset());
            // The RT extent is copied as two separate values rather than through the Range
            // converter used for the other peak types.
            lcmsDisplaySimpleChromatographicPeakL.setMinRtRange(displaySimpleChromatographicPeak.getMinRTRange());
            lcmsDisplaySimpleChromatographicPeakL.setMaxRtRange(displaySimpleChromatographicPeak.getMaxRTRange());
            lcmsDisplaySimpleChromatographicPeakL.setSampleType(displaySimpleChromatographicPeak.getSampleType());
            lcmsDisplaySimpleChromatographicPeakL.setPeakDetectedType(displaySimpleChromatographicPeak.getPeakDetectedType());
        }
        
        return lcmsDisplaySimpleChromatographicPeakL;
    }
    
    /**
     * Display-peak overload that attaches the caller's LcmsRawData directly instead of converting
     * the source's data file. The remaining fields match the single-argument version and have to
     * be changed together with it.
     */
    private LcmsDisplaySimpleChromatographicPeak getUpdatedDisplaySimpleChromatographicPeakObject(DisplaySimpleChromatographicPeak displaySimpleChromatographicPeak, LcmsRawData lcmsRawData) {
        
        LcmsDisplaySimpleChromatographicPeak lcmsDisplaySimpleChromatographicPeakL = null;
        
        if (displaySimpleChromatographicPeak != null) {
            lcmsDisplaySimpleChromatographicPeakL = new LcmsDisplaySimpleChromatographicPeak();
            
            // Set unconditionally, so a null lcmsRawData reaches the setter as null.
            lcmsDisplaySimpleChromatographicPeakL.setDataFile(lcmsRawData);
            
            lcmsDisplaySimpleChromatographicPeakL.setMz(displaySimpleChromatographicPeak.getMZ());
            lcmsDisplaySimpleChromatographicPeakL.setRt(displaySimpleChromatographicPeak.getRT());
            lcmsDisplaySimpleChromatographicPeakL.setHeight(displaySimpleChromatographicPeak.getHeight());
            lcmsDisplaySimpleChromatographicPeakL.setArea(displaySimpleChromatographicPeak.getArea());
            lcmsDisplaySimpleChromatographicPeakL.setCharge(displaySimpleChromatographicPeak.getCharge());
            lcmsDisplaySimpleChromatographicPeakL.setMatchedMsmsDataFileCount(displaySimpleChromatographicPeak.getMatchedMSMSDataFileCount());
            lcmsDisplaySimpleChromatographicPeakL.setNoOfHits(displaySimpleChromatographicPeak.getNoOfHits());
            lcmsDisplaySimpleChromatographicPeakL.setIsotopeLevel(displaySimpleChromatographicPeak.getIsotopeLevel());
            lcmsDisplaySimpleChromatographicPeakL.setBaseFileName(displaySimpleChromatographicPeak.getBaseFileName());
            
            PeakIdentity peakIdentityL = displaySimpleChromatographicPeak.getPeakIdentity();
            if (peakIdentityL != null) {
                lcmsDisplaySimpleChromatographicPeakL.setLcmsPeakIdentity(this.getUpdatedSimplePeakIdentityObject((SimplePeakIdentity) peakIdentityL));
            }
            
            lcmsDisplaySimpleChromatographicPeakL.setChildProfileNoList(displaySimpleChromatographicPeak.getChildProfileNoList());
            
            NormalizationResultInfo normalizationResultInfoL = displaySimpleChromatographicPeak.getNormalizationResultInfo();
            if (normalizationResultInfoL != null) {
                lcmsDisplaySimpleChromatographicPeakL.setLcmsNormalizationResultInfo(this.getUpdatedNormalizationResultInfo(normalizationResultInfoL));
            }
            
            lcmsDisplaySimpleChromatographicPeakL.setCidValue(displaySimpleChromatographicPeak.getCIDValue());
            lcmsDisplaySimpleChromatographicPeakL.setScanCount(displaySimpleChromatographicPeak.getScanCount());
            lcmsDisplaySimpleChromatographicPeakL.setOffset(displaySimpleChromatographicPeak.getOffset());
            lcmsDisplaySimpleChromatographicPeakL.setMinRtRange(displaySimpleChromatographicPeak.getMinRTRange());
            lcmsDisplaySimpleChromatographicPeakL.setMaxRtRange(displaySimpleChromatographicPeak.getMaxRTRange());
            lcmsDisplaySimpleChromatographicPeakL.setSampleType(displaySimpleChromatographicPeak.getSampleType());
            lcmsDisplaySimpleChromatographicPeakL.setPeakDetectedType(displaySimpleChromatographicPeak.getPeakDetectedType());
        }
        
        return lcmsDisplaySimpleChromatographicPeakL;
    }
     

}
