/*
 * Stand-in for org.proteomecommons.io.Peak of the ProteomeCommons.org IO library, which no
 * package registry serves. Only the members that T2DFileParser calls.
 */
package org.proteomecommons.io;

/**
 * One peak of a peak list: its m/z and intensity.
 */
public class Peak {
    private double itsMassOverCharge;
    private double itsIntensity;

    public Peak(double theMassOverCharge, double theIntensity) {
        itsMassOverCharge = theMassOverCharge;
        itsIntensity = theIntensity;
    }

    public double getMassOverCharge() {
        return itsMassOverCharge;
    }

    public double getIntensity() {
        return itsIntensity;
    }
}
