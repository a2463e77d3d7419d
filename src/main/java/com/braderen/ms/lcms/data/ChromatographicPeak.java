/*
 * Declares the read-only view of a saved peak that SimpleChromatographicPeak implements and that
 * PeakListRow hands out through getPeaks, getPeak and getBestPeak. Each peak gives back its raw
 * data file as an LCMSRawDataFile, the same type PeakListRow.getPeak takes.
 */
package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.utility.Range;
import com.braderen.simlipid.data.NormalizationResultInfo;

import java.util.List;

/**
 * A chromatographic peak of the previous version.
 * Kept so that the database upgrade (UpdateDataBase) can read data saved by the previous
 * version and convert it (to LcmsChromatographicPeak).
 */
public interface ChromatographicPeak {

    public double getMZ();

    public double getRT();

    public double getHeight();

    public double getArea();

    public LCMSRawDataFile getDataFile();

    public int getScanCount();

    public int getRepresentativeScanNumber();

    public int getMostIntenseFragmentScanNumber();

    /**
     * The three raw data point ranges use the older Range type, which
     * LcmsRawData.copyStorableScans turns into LcmsRange through getMin and getMax when it
     * converts scan ranges.
     */
    public Range getRawDataPointsRTRange();

    public Range getRawDataPointsMZRange();

    public Range getRawDataPointsIntensityRange();

    public int getCharge();

    public int getMatchedMSMSDataFileCount();

    public int getNoOfHits();

    public String getIsotopeLevel();

    public String getBaseFileName();

    public PeakIdentity getPeakIdentity();

    public NormalizationResultInfo getNormalizationResultInfo();

    public List getChildProfileNoList();

    public int getStartValue();

    public int getEndValue();

    public int getCIDValue();

    public double getBaseMzForMSMSPrecursor();

    public long getOffset();

    public byte getSampleType();

    public byte getPeakDetectedType();

    /**
     * The only setter in the interface, so every other value is read-only through it.
     */
    public void setNormalizationResultInfo(NormalizationResultInfo normalizationResultInfo);
}
