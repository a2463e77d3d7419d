/*
 * Carries the saved state of one scan, its data points included, and hands each field back through
 * a getter. No constructor or setter assigns the fields, so their values come from the serialized
 * form that is read back; fields absent from that form stay zero, false or null.
 */
package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.utility.Range;

import java.io.Serializable;

/**
 * A scan of the previous version held with its data points, as saved (to LcmsSimpleScan).
 */
public class SimpleScan implements Scan, Serializable {

    /**
     * Must stay 1 for saved scans to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private int scanNumber;
    private int msLevel;
    private double retentionTime;
    private double precursorMZ;
    private int precursorCharge;
    private int parentScanNumber;
    private int[] fragmentScanNumbers;
    private DataPoint basePeak;
    private Range mzRange;
    private boolean centroided;
    private boolean profileData;
    private LCMSRawDataFile dataFile;
    private DataPoint[] dataPoints;
    /**
     * Boxed, so the total ion current can be null rather than zero.
     */
    private Double tic;

    public int getScanNumber() {
        return scanNumber;
    }

    public int getMSLevel() {
        return msLevel;
    }

    public double getRetentionTime() {
        return retentionTime;
    }

    public double getPrecursorMZ() {
        return precursorMZ;
    }

    public int getPrecursorCharge() {
        return precursorCharge;
    }

    public int getParentScanNumber() {
        return parentScanNumber;
    }

    public int[] getFragmentScanNumbers() {
        return fragmentScanNumbers;
    }

    public DataPoint getBasePeak() {
        return basePeak;
    }

    public Range getMZRange() {
        return mzRange;
    }

    public boolean isCentroided() {
        return centroided;
    }

    public boolean isProfileData() {
        return profileData;
    }

    public LCMSRawDataFile getDataFile() {
        return dataFile;
    }

    /**
     * Returns the stored array itself, so a caller's changes show in this scan.
     */
    public DataPoint[] getDataPoints() {
        return dataPoints;
    }

    public Double getTIC() {
        return tic;
    }
}
