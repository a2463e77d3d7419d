package com.braderen.ms.lcms.data;

/**
 * A peak of a saved peak list of the previous version, with the retention time range shown for
 * it (to LcmsDisplaySimpleChromatographicPeak).
 */
public class DisplaySimpleChromatographicPeak extends SimpleChromatographicPeak {

    /**
     * Changing this value makes saved peak lists unreadable by Java serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These fields are part of the serialized form and are only read.
     */
    private double minRTRange;
    private double maxRTRange;

    public double getMinRTRange() {
        return minRTRange;
    }

    public double getMaxRTRange() {
        return maxRTRange;
    }
}
