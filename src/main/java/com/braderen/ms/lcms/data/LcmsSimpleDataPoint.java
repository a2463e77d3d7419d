/*
 * Holds a mutable m/z and intensity pair with an optional drift time, which is -1 whenever no
 * drift time is given. equals compares all three values exactly, while hashCode uses only m/z and
 * intensity, so two equal instances of this class get the same hash.
 */
package com.braderen.ms.lcms.data;

import java.io.Serializable;

/**
 * Simple data point implementation
*/
public class LcmsSimpleDataPoint implements LcmsDataPoint, Serializable{
    
    private static final long serialVersionUID = -7454173599862261785L;
    
    private double mz, intensity;
    private double driftTime=-1;
    
    public LcmsSimpleDataPoint() { }

    
    /**
     * Reads all three values through the interface, so any LcmsDataPoint can be copied into this
     * class.
     */
    public LcmsSimpleDataPoint(LcmsDataPoint dp) {
        this.mz = dp.getMz();
        this.intensity = dp.getIntensity();
        this.driftTime = dp.getDriftTime();        
    }
    

    public double getIntensity() {
        return intensity;
    }

    public double getMz() {
        return mz;
    }

    public void setMz(double mz) {
        this.mz = mz;
    }
    
    public void setIntensity(double intensity) {
        this.intensity = intensity;
    }


    /**
     * Sets simple data point parameters
    */
    public LcmsSimpleDataPoint(double mz, double intensity) {
        this.mz = mz;
        this.intensity = intensity;
    }
    
    /**
     * Sets simple data point parameters
    */
    public LcmsSimpleDataPoint(double mz, double intensity, double driftTime) {
        this.mz = mz;
        this.intensity = intensity;
        this.driftTime = driftTime;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof LcmsDataPoint)) {
            return false;
        }
        LcmsDataPoint dp = (LcmsDataPoint) obj;
        // Exact double comparison: 100.0 and 100.00001 count as different, and two points without
        // drift time match on their shared -1.
        if (mz == dp.getMz() && intensity == dp.getIntensity() && driftTime == dp.getDriftTime()) {
            return true;
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Truncates the sum, so m/z 300.7 and intensity 1000.4 hash to 1301; drift time is left
        // out, which keeps the hash consistent with equals.
        return (int) (mz + intensity);
    }

    @Override
    public double getDriftTime() {
        return this.driftTime;
    }

    @Override
    public void setDriftTime(double driftTime) {
        this.driftTime = driftTime;
    }
    
    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("\n[mz=").append(this.mz).append(", ");
        sb.append("intensity=").append(this.intensity).append(", ");
        sb.append("driftTime=").append(this.driftTime).append("]");
        
        return sb.toString();
    }
}
