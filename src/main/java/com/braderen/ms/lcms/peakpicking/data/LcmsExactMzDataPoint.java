package com.braderen.ms.lcms.peakpicking.data;

import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;

/**
 * A centroid found in profile data: the m/z and intensity of a peak top, with the raw (profile)
 * data points of the peak it was found in.
 */
public class LcmsExactMzDataPoint extends LcmsSimpleDataPoint {

    /**
     * The class has no serialized fields of its own beyond rawDataPoints; keeping this at 1 lets
     * instances saved earlier be read back after the class changes.
     */
    private static final long serialVersionUID = 1L;

    private LcmsDataPoint[] rawDataPoints;

    /**
     * Leaves rawDataPoints null until setRawDataPoints is called.
     */
    public LcmsExactMzDataPoint() { }

    /**
     * Takes m/z and intensity from thePeakTop and keeps theRawDataPoints.
     */
    public LcmsExactMzDataPoint(LcmsDataPoint thePeakTop, LcmsDataPoint[] theRawDataPoints) {
        super(thePeakTop);
        // The array itself is kept, not a copy, so later changes by the caller show here.
        rawDataPoints = theRawDataPoints;
    }

    public LcmsDataPoint[] getRawDataPoints() {
        // Returns the stored array itself; changes made through it change this point.
        return rawDataPoints;
    }

    public void setRawDataPoints(LcmsDataPoint[] theRawDataPoints) {
        rawDataPoints = theRawDataPoints;
    }
}
