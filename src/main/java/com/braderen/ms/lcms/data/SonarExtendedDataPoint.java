package com.braderen.ms.lcms.data;

import java.util.List;

/**
 * A data point of SONAR data: m/z, intensity and drift time, with the charge states found for it
 * and its similarity score.
 */
public class SonarExtendedDataPoint extends LcmsSimpleDataPoint {

    private static final long serialVersionUID = 1L;

    private List<Integer> chargeState;
    private double similarityScore;

    public SonarExtendedDataPoint(double mz, double intensity, double driftTime,
            List<Integer> chargeState) {
        super(mz, intensity, driftTime);
        this.chargeState = chargeState;
    }

    public SonarExtendedDataPoint(double mz, double intensity, double driftTime,
            List<Integer> chargeState, double similarityScore) {
        this(mz, intensity, driftTime, chargeState);
        this.similarityScore = similarityScore;
    }

    public List<Integer> getChargeState() {
        return chargeState;
    }

    public double getSimilarityScore() {
        return similarityScore;
    }
}
