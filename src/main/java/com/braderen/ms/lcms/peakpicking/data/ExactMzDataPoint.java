package com.braderen.ms.lcms.peakpicking.data;

import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.SimpleDataPoint;

/**
 * A centroid of the previous version with the raw data points it was found in.
 * Kept so that the database upgrade (UpdateDataBase) can read data saved by the previous
 * version and convert it (to LcmsExactMzDataPoint).
 */
public class ExactMzDataPoint extends SimpleDataPoint {

    /**
     * The serialVersionUID must stay 1L to read the saved data.
     */
    private static final long serialVersionUID = 1L;

    private DataPoint[] rawDataPoints;

    public ExactMzDataPoint(DataPoint peakTop, DataPoint[] rawDataPoints) {
        // The centroid takes the m/z and intensity of the peak top.
        super(peakTop.getMZ(), peakTop.getIntensity());
        this.rawDataPoints = rawDataPoints;
    }

    public DataPoint[] getRawDataPoints() {
        return rawDataPoints;
    }
}
