package com.braderen.ms.lcms.peakpicking.data;

import com.braderen.ms.lcms.data.SimpleChromatographicPeak;

/**
 * A peak found by gap filling in the previous version, as saved.
 * Kept so that the database upgrade (UpdateDataBase) can read data saved by the previous
 * version and convert it (to LcmsSameRangePeak).
 */
public class SameRangePeak extends SimpleChromatographicPeak {

    /**
     * Must stay 1 so the saved objects still match this class when the upgrade reads them.
     */
    private static final long serialVersionUID = 1L;
}
