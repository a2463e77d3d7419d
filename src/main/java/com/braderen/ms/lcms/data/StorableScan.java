/*
 * Carries the saved state of one scan whose full list of data points is not held in the object: it
 * keeps their count, a storageID and the scan's mass lists instead. No constructor or setter
 * assigns the fields, so their values come from the serialized form that is read back, and each
 * getter returns its field as stored.
 */
package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.utility.Range;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A scan of the previous version kept in its raw data file's storage, with its mass lists, as
 * saved (to LcmsStorableScan).
 */
public class StorableScan implements Scan, Serializable {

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
    private int storageID;
    /**
     * Boxed, so the total ion current can be null rather than zero.
     */
    private Double tic;
    private int numberOfDataPoints;
    private ArrayList<MassList> massList;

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

    public int getStorageID() {
        return storageID;
    }

    public Double getTic() {
        return tic;
    }

    public int getNumberOfDataPoints() {
        return numberOfDataPoints;
    }

    /**
     * Returns the list itself, so adding or removing mass lists through it changes this scan.
     */
    public ArrayList<MassList> getMassList() {
        return massList;
    }
}
