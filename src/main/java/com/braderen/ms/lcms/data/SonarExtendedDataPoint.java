package com.braderen.ms.lcms.data;

import java.util.List;

/**
 * A data point of SONAR data: m/z, intensity and drift time, with the charge states found for it
 * and its similarity score.
 */
public class SonarExtendedDataPoint extends LcmsSimpleDataPoint implements Cloneable {

    private static final long serialVersionUID = 1L;

    private List<Integer> chargeState;
    /**
     * Stays 0 when the point is built without a score.
     */
    private double similarityScore;
    /** The profile the point was read from; 0 when it was not told. */
    private int profileNo;

    public SonarExtendedDataPoint(double mz, double intensity, double driftTime,
            List<Integer> chargeState) {
        super(mz, intensity, driftTime);
        // The list is kept as given; later changes to it by the caller show in this point.
        this.chargeState = chargeState;
    }

    /**
     * The four-argument constructor runs first, so the charge state is set the same way in both.
     */
    public SonarExtendedDataPoint(double mz, double intensity, double driftTime,
            List<Integer> chargeState, double similarityScore) {
        this(mz, intensity, driftTime, chargeState);
        this.similarityScore = similarityScore;
    }

    public List<Integer> getChargeState() {
        return chargeState;
    }

    public void setChargeState(List<Integer> chargeState) {
        this.chargeState = chargeState;
    }

    public double getSimilarityScore() {
        return similarityScore;
    }

    public int getProfileNo() {
        return profileNo;
    }

    public void setProfileNo(int profileNo) {
        this.profileNo = profileNo;
    }

    /**
     * A copy of this point; the copy shares the charge state list until one of them is given
     * another.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
