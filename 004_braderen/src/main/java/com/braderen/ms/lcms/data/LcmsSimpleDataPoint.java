/*
 * Mutable m/z and intensity pair that implements LcmsDataPoint and compares by value against any
 * LcmsDataPoint.
 */
package com.braderen.ms.lcms.data;

import java.io.Serializable;

public class LcmsSimpleDataPoint implements LcmsDataPoint, Serializable {
	
	private static final long serialVersionUID = -7454173599862261785L;
	private double mz, intensity;

    public LcmsSimpleDataPoint() {
        super();
    }

    public LcmsSimpleDataPoint(LcmsDataPoint dp) {
        super();
        this.mz = dp.getMz();
        this.intensity = dp.getIntensity();
    }

    /**
     * Creates new LcmsSimpleDataPoint
     */
    public LcmsSimpleDataPoint(double mz, double intensity) {
        this.mz = mz;
        this.intensity = intensity;
    }

    /**
     * @see com.braderen.ms.lcms.data.LcmsDataPoint#getIntensity()
     */
    public double getIntensity() {
        return intensity;
    }

    /**
     * @see com.braderen.ms.lcms.data.LcmsDataPoint#getMz()
     */
    public double getMz() {
        return mz;
    }

    /**
     * @param mz
     *            The mz to set.
     */
    public void setMz(double mz) {
        this.mz = mz;
    }

    /**
     * @param intensity
     *            The intensity to set.
     */
    public void setIntensity(double intensity) {
        this.intensity = intensity;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        // Matches any LcmsDataPoint implementation and compares both values with exact double
        // equality, so 100.0 and 100.0000001 differ.
        if (!(obj instanceof LcmsDataPoint))
            return false;
        LcmsDataPoint dp = (LcmsDataPoint) obj;
        if ((mz == dp.getMz()) && (intensity == dp.getIntensity()))
            return true;
        return false;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Truncates the sum toward zero: mz 100.7 and intensity 5.5 give 106.2, hashed as 106, and
        // sums beyond the int range saturate to Integer.MAX_VALUE or MIN_VALUE. Equal points give
        // equal sums, so this agrees with equals.
        return (int) (mz + intensity);
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return "LcmsSimpleDataPoint mz: " + mz + "\n intensity:" + intensity;
    }

}
