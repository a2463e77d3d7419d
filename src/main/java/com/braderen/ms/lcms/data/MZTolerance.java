package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.utility.LcmsRange;

/**
 * An m/z tolerance: an absolute width in m/z and a relative one in ppm; at a given m/z the wider
 * of the two applies.
 */
public class MZTolerance {

    private double itsMzTolerance;
    private double itsPpmTolerance;

    public MZTolerance(double theMzTolerance, double thePpmTolerance) {
        itsMzTolerance = theMzTolerance;
        itsPpmTolerance = thePpmTolerance;
    }

    public double getMzTolerance() {
        return itsMzTolerance;
    }

    public double getPpmTolerance() {
        return itsPpmTolerance;
    }

    /**
     * @return the tolerance in m/z that applies at theMz
     */
    public double getMzToleranceForMass(double theMz) {
        // At m/z 500 a tolerance of 10 ppm is 0.005, wider than an absolute 0.001, so 0.005
        // applies; at m/z 50 it is 0.0005, so 0.001 applies.
        return Math.max(itsMzTolerance, theMz / 1000000d * itsPpmTolerance);
    }

    /**
     * @return the m/z values within tolerance of theMz
     */
    public LcmsRange getToleranceRange(double theMz) {
        double aTolerance = getMzToleranceForMass(theMz);
        // The range is symmetric about theMz.
        return new LcmsRange(theMz - aTolerance, theMz + aTolerance);
    }
}
