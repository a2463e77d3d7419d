package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.utility.Range;

/**
 * A scan of the previous version: its header values.
 * Kept so that the database upgrade (UpdateDataBase) can read data saved by the previous
 * version and convert it (to LcmsSimpleScan and LcmsStorableScan).
 */
public interface Scan {

    public int getScanNumber();

    public int getMSLevel();

    public double getRetentionTime();

    public double getPrecursorMZ();

    public int getPrecursorCharge();

    public int getParentScanNumber();

    public int[] getFragmentScanNumbers();

    /**
     * May be null; LcmsRawData.convert then keeps null.
     */
    public DataPoint getBasePeak();

    /**
     * May be null; LcmsRawData.copyStorableScans then leaves the m/z range of the new scan null.
     */
    public Range getMZRange();

    public boolean isCentroided();

    public boolean isProfileData();
}
