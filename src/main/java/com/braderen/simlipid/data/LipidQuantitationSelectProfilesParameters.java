/*
 * Carries the settings for choosing and preprocessing profiles in lipid quantitation. These
 * include m/z decimal precision, an intensity threshold, centroid peak width, peak-sourcing and
 * averaging flags, a profile-number-to-sample map, identifiers of the source profile and
 * experiment, and nested lipid filter settings. Each adjustable value has fixed min/default/max
 * fields with getters only, giving callers the range to offer and check. The setters store
 * whatever they receive, and toString lists the user-set values for logging.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.Map;

public class LipidQuantitationSelectProfilesParameters implements Serializable {

    /**
     * Fixed stream version; changing it, or changing the field layout incompatibly, makes
     * previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 6500019021543641422L;

    /**
     * Allowed m/z decimal places run from 0 to 4, with a default of 1. The working field
     * mzPrecisionUptoDecimalPoints starts at 0 rather than this default, so a fresh instance
     * reports 0 until a caller sets it.
     */
    private int mzPrecisionMin = 0;
    private int mzPrecisionDefault = 1;
    private int mzPrecisionMax = 4;
    /**
     * No initializer, so it starts at 0.0f, equal to thresholdValueDefault, within bounds of 0.0
     * to 99.9.
     */
    private float thresholdValue;
    private float thresholdValueMin = 0.0f;
    private float thresholdValueDefault = 0.0f;
    private float thresholdValueMax = 99.9f;
    /**
     * Centroid peak width ranges from 0.0 to 1.0 with a default of 0.0; the working value
     * centroidWithPeakWidth also starts at 0.0 by Java default.
     */
    private double centroidWithPeakWidthMin = 0.0;
    private double centroidWithPeakWidthDefault = 0.0;
    private double centroidWithPeakWidthMax = 1.0;
    /**
     * The only flag here that starts true; the other boolean fields start false.
     */
    private boolean isThresholdRelativeIntensity = true;
    /**
     * Bounds of 1 to 1,000,000 with getters only and no matching default field.
     */
    private float targetMassAndMzRangeMin = 1;
    private float targetMassAndMzRangeMax = 1000000;
    /**
     * Starts null; the getter returns the stored map itself, so the caller and this object share
     * it.
     */
    private Map profileNoSampleNameMap;
    private int mzPrecisionUptoDecimalPoints;
    private boolean isPeaksFromAllSamplesChacked;
    private boolean isAverageIntensity;
    /**
     * Starts at 0 by Java default until setDataPreprocessingType runs.
     */
    private int dataPreprocessingType;
    private double centroidWithPeakWidth;
    /**
     * The source profile fields start as empty strings, with profile number -1, and keep those
     * values until their setters run.
     */
    private String originalMsProfileParentName = "";
    private String originalMsFileType = "";
    private int originalMsProfileNo = -1;
    private String experimnetName = "";

    /**
     * Starts null; serializing this bean with a non-null value requires that value's class to be
     * Serializable.
     */
    private FilterLipidsParameters filterLipidsParameters;


    public int getMzPrecisionUptoDecimalPoints() {
        return mzPrecisionUptoDecimalPoints;
    }

    /**
     * Stored without checking against getMzPrecisionMin and getMzPrecisionMax, so keeping it
     * within 0 to 4 is up to the caller.
     */
    public void setMzPrecisionUptoDecimalPoints(int theMzPrecision) {
        mzPrecisionUptoDecimalPoints = theMzPrecision;
    }

    public boolean getIsPeaksFromAllSamplesChacked() {
        return isPeaksFromAllSamplesChacked;
    }

    public void setIsPeaksFromAllSamplesChacked(boolean theIsPeaksFromAllSamplesChacked) {
        isPeaksFromAllSamplesChacked = theIsPeaksFromAllSamplesChacked;
    }

    public boolean getIsAverageIntensity() {
        return isAverageIntensity;
    }

    public void setIsAverageIntensity(boolean theIsAverageIntensity) {
        isAverageIntensity = theIsAverageIntensity;
    }

    public int getMzPrecisionMin() {
        return mzPrecisionMin;
    }

    public int getMzPrecisionDefault() {
        return mzPrecisionDefault;
    }

    public int getMzPrecisionMax() {
        return mzPrecisionMax;
    }

    /**
     * Stored as given; keeping it within 0.0 to 99.9 is up to the caller.
     */
    public void setThresholdValue(float theThreshholdValue) {
        thresholdValue = theThreshholdValue;
    }

    public float getThresholdValue() {
        return thresholdValue;
    }

    public float getThresholdValueMin() {
        return thresholdValueMin;
    }

    public float getThresholdValueDefault() {
        return thresholdValueDefault;
    }

    public float getThresholdValueMax() {
        return thresholdValueMax;
    }

    public double getCentroidWithPeakWidthMin() {
        return centroidWithPeakWidthMin;
    }

    public double getCentroidWithPeakWidthDefault() {
        return centroidWithPeakWidthDefault;
    }

    public double getCentroidWithPeakWidthMax() {
        return centroidWithPeakWidthMax;
    }

    public boolean getIsThresholdRelativeIntensity() {
        return isThresholdRelativeIntensity;
    }

    public void setIsThresholdRelativeIntensity(boolean theIsThresholdRelativeIntensity) {
        isThresholdRelativeIntensity = theIsThresholdRelativeIntensity;
    }

    public Map getProfileNoSampleNameMap() {
        return profileNoSampleNameMap;
    }

    public void setProfileNoSampleNameMap(Map theProfileNoSampleNameMap) {
        profileNoSampleNameMap = theProfileNoSampleNameMap;
    }

    public int getDataPreprocessingType() {
        return dataPreprocessingType;
    }

    public void setDataPreprocessingType(int theDataPreprocessingType) {
        dataPreprocessingType = theDataPreprocessingType;
    }

    public double getCentroidWithPeakWidth() {
        return centroidWithPeakWidth;
    }

    public void setCentroidWithPeakWidth(double theCentroidWithPeakWidth) {
        centroidWithPeakWidth = theCentroidWithPeakWidth;
    }

    public void setOriginalMsProfileParentName(String theOriginalMsProfileParentName) {
        originalMsProfileParentName = theOriginalMsProfileParentName;
    }

    public String getOriginalMsProfileParentName() {
        return originalMsProfileParentName;
    }

    public void setOriginalMsFileType(String theOriginalMsFileType) {
        originalMsFileType = theOriginalMsFileType;
    }

    public String getOriginalMsFileType() {
        return originalMsFileType;
    }

    public void setOriginalMsProfileNo(int theOriginalMsProfileNo) {
        originalMsProfileNo = theOriginalMsProfileNo;
    }

    public int getOriginalMsProfileNo() {
        return originalMsProfileNo;
    }

    public String getExperimnetName() {
        return experimnetName;
    }

    public void setExperimnetName(String theExperimnetName) {
        experimnetName = theExperimnetName;
    }

    public float getTargetMassAndMzRangeMin() {
        return targetMassAndMzRangeMin;
    }

    public float getTargetMassAndMzRangeMax() {
        return targetMassAndMzRangeMax;
    }

    public FilterLipidsParameters getFilterLipidsParameters() {
        return filterLipidsParameters;
    }

    public void setFilterLipidsParameters(FilterLipidsParameters theFilterLipidsParameters) {
        this.filterLipidsParameters = theFilterLipidsParameters;
    }

    /**
     * Prints only the user-set values, not the min/default/max bounds; an unset map or filter
     * prints as "null".
     */
    public String toString() {
        return "Profile No Map: " + profileNoSampleNameMap + "\n" +
                "MZ Precision: " + mzPrecisionUptoDecimalPoints + "\n" +
                "Is Peaks From All Samples: " + isPeaksFromAllSamplesChacked + "\n" +
                "Is Average Intensity: " + isAverageIntensity + "\n" +
                "Threshhold Value: " + thresholdValue + "\n" +
                "Is Realative intensity: " + isThresholdRelativeIntensity + "\n" +
                "Data Preprocessing Type: " + dataPreprocessingType + "\n" +
                "Centroid With Peak Width: " + centroidWithPeakWidth + "\n" +
                "Original MS Profile No: " + originalMsProfileNo + "\n" +
                "Original MS Profile Parent Name: " + originalMsProfileParentName + "\n" +
                "Original MS Profile Type: " + originalMsFileType + "\n" +
                "Experimnet Name " + experimnetName + "\n" +
                "Filter Lipids Parameters:" + filterLipidsParameters;
    }


}
