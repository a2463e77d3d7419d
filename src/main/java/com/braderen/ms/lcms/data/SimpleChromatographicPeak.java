/*
 * Carries one saved peak's values as private fields exposed through the ChromatographicPeak
 * getters, and DisplaySimpleChromatographicPeak extends it with a retention time range. Apart from
 * setNormalizationResultInfo nothing in the class assigns a field, so as a Serializable every
 * other value comes from the deserialized stream and stays as read.
 */
package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.utility.Range;
import com.braderen.simlipid.data.NormalizationResultInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A chromatographic peak of the previous version, as saved (to LcmsSimpleChromatographicPeak).
 */
public class SimpleChromatographicPeak implements ChromatographicPeak, Serializable {

    /**
     * Fixed at 1; DisplaySimpleChromatographicPeak streams also carry this class's descriptor, so
     * changing it makes saved streams of either class unreadable.
     */
    private static final long serialVersionUID = 1L;

    private double mz;
    private double rt;
    private double height;
    private double area;
    /**
     * When peaks written in one stream refer to the same LCMSRawDataFile object, Java
     * serialization restores them sharing one object again.
     */
    private LCMSRawDataFile dataFile;
    private int scanCount;
    private int representativeScanNumber;
    private int mostIntenseFragmentScanNumber;
    private Range rawDataPointsRTRange;
    private Range rawDataPointsMZRange;
    private Range rawDataPointsIntensityRange;
    private int charge;
    private int matchedMSMSDataFileCount;
    private int noOfHits;
    private String isotopeLevel;
    private String baseFileName;
    private PeakIdentity peakIdentity;
    /**
     * Null until set or read from the stream, and the only field that can be replaced after the
     * peak is read.
     */
    private NormalizationResultInfo normalizationResultInfo;
    /**
     * A raw List with no element type, so callers must cast what they take from it.
     */
    private List childProfileNoList;
    private int startValue;
    private int endValue;
    private int cIDValue;
    private double baseMzForMSMSPrecursor;
    private long offset;
    /**
     * sampleType and peakDetectedType are bytes, so each holds a value from -128 to 127.
     */
    private byte sampleType;
    private byte peakDetectedType;
    /**
     * Not part of ChromatographicPeak; its getter is reached only through this class type.
     */
    private Range rawDataPointsAreaRange;

    public double getMZ() {
        return mz;
    }

    public double getRT() {
        return rt;
    }

    public double getHeight() {
        return height;
    }

    public double getArea() {
        return area;
    }

    public LCMSRawDataFile getDataFile() {
        return dataFile;
    }

    public int getScanCount() {
        return scanCount;
    }

    public int getRepresentativeScanNumber() {
        return representativeScanNumber;
    }

    public int getMostIntenseFragmentScanNumber() {
        return mostIntenseFragmentScanNumber;
    }

    public Range getRawDataPointsRTRange() {
        return rawDataPointsRTRange;
    }

    public Range getRawDataPointsMZRange() {
        return rawDataPointsMZRange;
    }

    public Range getRawDataPointsIntensityRange() {
        return rawDataPointsIntensityRange;
    }

    public int getCharge() {
        return charge;
    }

    public int getMatchedMSMSDataFileCount() {
        return matchedMSMSDataFileCount;
    }

    public int getNoOfHits() {
        return noOfHits;
    }

    public String getIsotopeLevel() {
        return isotopeLevel;
    }

    public String getBaseFileName() {
        return baseFileName;
    }

    public PeakIdentity getPeakIdentity() {
        return peakIdentity;
    }

    public NormalizationResultInfo getNormalizationResultInfo() {
        return normalizationResultInfo;
    }

    public List getChildProfileNoList() {
        return childProfileNoList;
    }

    public int getStartValue() {
        return startValue;
    }

    public int getEndValue() {
        return endValue;
    }

    public int getCIDValue() {
        return cIDValue;
    }

    public double getBaseMzForMSMSPrecursor() {
        return baseMzForMSMSPrecursor;
    }

    public long getOffset() {
        return offset;
    }

    public byte getSampleType() {
        return sampleType;
    }

    public byte getPeakDetectedType() {
        return peakDetectedType;
    }

    /**
     * Code holding the interface must cast to this class to call it.
     */
    public Range getRawDataPointsAreaRange() {
        return rawDataPointsAreaRange;
    }

    /**
     * Stores the reference as passed; null clears it.
     */
    public void setNormalizationResultInfo(NormalizationResultInfo normalizationResultInfo) {
        this.normalizationResultInfo = normalizationResultInfo;
    }
}
