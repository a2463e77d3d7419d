package com.braderen.ms.lcms.peakpicking.data;

import com.braderen.ms.lcms.data.SimpleChromatographicPeak;

/**
 * A peak resolved out of a chromatogram in the previous version, as saved.
 * Kept so that the database upgrade (UpdateDataBase) can read data saved by the previous
 * version and convert it (to LcmsResolvedPeak).
 */
public class ResolvedPeak extends SimpleChromatographicPeak {

    /**
     * Must stay 1 so the saved objects still match this class when the upgrade reads them.
     */
    private static final long serialVersionUID = 1L;
}
