package com.braderen.ms.lcms.data;

/**
 * An m/z and intensity pair of the previous version.
 * Kept so that the database upgrade (UpdateDataBase) can read data saved by the previous
 * version and convert it (to LcmsDataPoint).
 */
public interface DataPoint {

    /**
     * LcmsRawData.convert keeps this m/z and intensity unchanged.
     */
    public double getMZ();

    public double getIntensity();
}
