package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.utility.LcmsRange;

/**
 * A retention time (or drift time) tolerance, either absolute (in the unit of the values) or
 * relative (a percentage of the value).
 */
public class RTTolerance {

    private boolean isAbsolute;
    private double itsTolerance;

    public RTTolerance(boolean theIsAbsolute, double theTolerance) {
        isAbsolute = theIsAbsolute;
        itsTolerance = theTolerance;
    }

    public boolean isAbsolute() {
        return isAbsolute;
    }

    public double getTolerance() {
        return itsTolerance;
    }

    /**
     * @return the retention times within tolerance of theRt
     */
    public LcmsRange getToleranceRange(double theRt) {
        // Relative 5 at retention time 12.0 gives a width of 0.6, so 11.4 to 12.6; absolute 0.5
        // gives 11.5 to 12.5.
        double aWidth = isAbsolute ? itsTolerance : theRt * itsTolerance / 100d;
        return new LcmsRange(theRt - aWidth, theRt + aWidth);
    }
}
