/*
 * Holds one m/z and intensity pair, fixed by the constructor since the class has no setters.
 */
package com.braderen.ms.lcms.data;

import java.io.Serializable;

/**
 * A data point of the previous version (to LcmsSimpleDataPoint).
 */
public class SimpleDataPoint implements DataPoint, Serializable {

    /**
     * Must stay 1 so saved instances still deserialize.
     */
    private static final long serialVersionUID = 1L;

    private double mz, intensity;

    public SimpleDataPoint(double mz, double intensity) {
        this.mz = mz;
        this.intensity = intensity;
    }

    public double getMZ() {
        return mz;
    }

    public double getIntensity() {
        return intensity;
    }
}
