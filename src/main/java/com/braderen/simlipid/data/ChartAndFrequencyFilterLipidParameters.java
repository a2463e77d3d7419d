/*
 * Holds the settings that decide which lipid results feed the charts and frequency views, and how
 * they are filtered and grouped. Boolean flags switch each source and each filter on or off. Each
 * numeric threshold comes as a group of four fields: a default, a minimum, a maximum and the
 * current value, which starts out equal to the default. Setters store what they are given, and the
 * bounds are only reported through getters, so any range check has to be done by the caller. The
 * object is a plain holder with no shared state and no required order of calls.
 */
package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

/**
 * This class will support storing chart and frequency filter lipids
 * parameters/values
 */
public class ChartAndFrequencyFilterLipidParameters {

    /**
     * Every include and filter flag starts true except the MS peaklist inclusion flag two lines
     * down, so a fresh instance applies every filter to MS/MS results by default but leaves MS
     * results for peaklist and aligned peaklist out.
     */
    private boolean isIncludMsDataResults = true;
    private boolean isIncludMsmsDataResults = true;
    private boolean isIncludMsDataResultsForPeaklistAndAlignPeaklist = false;
    private boolean isToFilterLipidsFromTopPeaks = true;
    private boolean isToFilterLipidsByRelativeIntensity = true;
    private boolean isToFilterLipidsByScoreForMsmsDataResults = true;
    private boolean isToFilterLipidsByMatchedRiForMsmsDataResults = true;
    private boolean isToFilterLipidsByScoreForPeaklistAndAlignPeaklist = true;
    private boolean isToFilterLipidsByMatchedRiForPeaklistAndAlignPeaklist = true;

    /**
     * The top-peaks count ranges from 1 to 1000 and defaults to 5. Default, minimum and maximum
     * have getters but no setters, and nothing in this class reassigns them, so they keep these
     * initial values for the life of the object.
     */
    private int noOfTopPeaksDefaultValue = 5;
    private int noOfTopPeaksMinimumValue = 1;
    private int noOfTopPeaksMaximumValue = 1000;
    /**
     * Each current value is initialised from its default field. Java rejects a forward reference
     * to an instance field in an initializer, so the default must stay declared above the value
     * that reads it.
     */
    private int noOfTopPeaksValue = noOfTopPeaksDefaultValue;
    /**
     * The relative intensity threshold ranges from 0.0 to 100 and defaults to 1.0.
     */
    private double relativeIntensityDefaultValue = 1.0;
    private double relativeIntensityMaxValue = 100;
    private double relativeIntensityMinValue = 0.0;
    private double relativeIntensityValue = relativeIntensityDefaultValue;
    /**
     * The MS/MS score threshold ranges from 0.0 to 1.0 and defaults to 0.1.
     */
    private double msmsDataResultsScoreDefaultValue = 0.1;
    private double msmsDataResultsScoreMaxValue = 1.0;
    private double msmsDataResultsScoreMinValue = 0.0;
    private double msmsDataResultsScoreValue = msmsDataResultsScoreDefaultValue;
    /**
     * The MS/MS matched RI threshold ranges from 0.0 to 100000000 and defaults to 100.
     */
    private double msmsDataResultsMatchedRiDefaultValue = 100;
    private double msmsDataResultsMatchedRiMaxValue = 100000000;
    private double msmsDataResultsMatchedRiMinValue = 0.0;
    private double msmsDataResultsMatchedRiValue = msmsDataResultsMatchedRiDefaultValue;
    /**
     * The peaklist and aligned peaklist score uses the same range and default as the MS/MS score,
     * but it is held separately, so the two can be set independently.
     */
    private double peaklistAndAlignPeaklistScoreDefaultValue = 0.1;
    private double peaklistAndAlignPeaklistScoreMaxValue = 1.0;
    private double peaklistAndAlignPeaklistScoreMinValue = 0.0;
    private double peaklistAndAlignPeaklistScoreValue = peaklistAndAlignPeaklistScoreDefaultValue;
    /**
     * The peaklist and aligned peaklist matched RI uses the same range and default as the MS/MS
     * matched RI, again held separately.
     */
    private double peaklistAndAlignPeaklistMatchedRiDefaultValue = 100;
    private double peaklistAndAlignPeaklistMatchedRiMaxValue = 100000000;
    private double peaklistAndAlignPeaklistMatchedRiMinValue = 0.0;
    private double peaklistAndAlignPeaklistMatchedRiValue = peaklistAndAlignPeaklistMatchedRiDefaultValue;

    /**
     * The initial group-by option is looked up from MenuBundle under the key "NAME" each time an
     * instance is created. Its value therefore depends on what that bundle returns at construction
     * time.
     */
    private String lipidGroupByOption = MenuBundle.getValue("NAME");

    /**
     * The constructor does no work of its own, so all initial state comes from the field
     * initializers above.
     */
    public ChartAndFrequencyFilterLipidParameters() {
    }

    public boolean getIsIncludMsDataResults() {
        return isIncludMsDataResults;
    }

    public void setIsIncludMsDataResults(boolean isIncludMsDataResults) {
        this.isIncludMsDataResults = isIncludMsDataResults;
    }

    public boolean getIsIncludMsmsDataResults() {
        return isIncludMsmsDataResults;
    }

    public void setIsIncludMsmsDataResults(boolean isIncludMsmsDataResults) {
        this.isIncludMsmsDataResults = isIncludMsmsDataResults;
    }

    public boolean getIsIncludMsDataResultsForPeaklistAndAlignPeaklist() {
        return isIncludMsDataResultsForPeaklistAndAlignPeaklist;
    }

    public void setIsIncludMsDataResultsForPeaklistAndAlignPeaklist(
            boolean isIncludMsDataResultsForPeaklistAndAlignPeaklist) {
        this.isIncludMsDataResultsForPeaklistAndAlignPeaklist = isIncludMsDataResultsForPeaklistAndAlignPeaklist;
    }

    public boolean getIsToFilterLipidsFromTopPeaks() {
        return isToFilterLipidsFromTopPeaks;
    }

    public void setIsToFilterLipidsFromTopPeaks(boolean isToFilterLipidsFromTopPeaks) {
        this.isToFilterLipidsFromTopPeaks = isToFilterLipidsFromTopPeaks;
    }

    public boolean getIsToFilterLipidsByRelativeIntensity() {
        return isToFilterLipidsByRelativeIntensity;
    }

    public void setIsToFilterLipidsByRelativeIntensity(boolean isToFilterLipidsByRelativeIntensity) {
        this.isToFilterLipidsByRelativeIntensity = isToFilterLipidsByRelativeIntensity;
    }

    public boolean getIsToFilterLipidsByScoreForMsmsDataResults() {
        return isToFilterLipidsByScoreForMsmsDataResults;
    }

    public void setIsToFilterLipidsByScoreForMsmsDataResults(boolean isToFilterLipidsByScoreForMsmsDataResults) {
        this.isToFilterLipidsByScoreForMsmsDataResults = isToFilterLipidsByScoreForMsmsDataResults;
    }

    public boolean getIsToFilterLipidsByMatchedRiForMsmsDataResults() {
        return isToFilterLipidsByMatchedRiForMsmsDataResults;
    }

    public void setIsToFilterLipidsByMatchedRiForMsmsDataResults(
            boolean isToFilterLipidsByMatchedRiForMsmsDataResults) {
        this.isToFilterLipidsByMatchedRiForMsmsDataResults = isToFilterLipidsByMatchedRiForMsmsDataResults;
    }

    public boolean getIsToFilterLipidsByScoreForPeaklistAndAlignPeaklist() {
        return isToFilterLipidsByScoreForPeaklistAndAlignPeaklist;
    }

    public void setIsToFilterLipidsByScoreForPeaklistAndAlignPeaklist(
            boolean isToFilterLipidsByScoreForPeaklistAndAlignPeaklist) {
        this.isToFilterLipidsByScoreForPeaklistAndAlignPeaklist = isToFilterLipidsByScoreForPeaklistAndAlignPeaklist;
    }

    public boolean getIsToFilterLipidsByMatchedRiForPeaklistAndAlignPeaklist() {
        return isToFilterLipidsByMatchedRiForPeaklistAndAlignPeaklist;
    }

    public void setIsToFilterLipidsByMatchedRiForPeaklistAndAlignPeaklist(
            boolean isToFilterLipidsByMatchedRiForPeaklistAndAlignPeaklist) {
        this.isToFilterLipidsByMatchedRiForPeaklistAndAlignPeaklist = isToFilterLipidsByMatchedRiForPeaklistAndAlignPeaklist;
    }

    /**
     * Reports the fixed default of 5, which a caller can use to reset the count, because the
     * setter below only changes the current value.
     */
    public int getNoOfTopPeaksDefaultValue() {
        return noOfTopPeaksDefaultValue;
    }

    public int getNoOfTopPeaksMinimumValue() {
        return noOfTopPeaksMinimumValue;
    }

    public int getNoOfTopPeaksMaximumValue() {
        return noOfTopPeaksMaximumValue;
    }

    public int getNoOfTopPeaksValue() {
        return noOfTopPeaksValue;
    }

    /**
     * The count is stored as given, with no check against the minimum of 1 or the maximum of 1000.
     * Passing 0 or 5000 is kept as is, so callers must clamp it using the minimum and maximum
     * getters.
     */
    public void setNoOfTopPeaksValue(int noOfTopPeaksValue) {
        this.noOfTopPeaksValue = noOfTopPeaksValue;
    }

    public double getRelativeIntensityDefaultValue() {
        return relativeIntensityDefaultValue;
    }

    public double getRelativeIntensityMaxValue() {
        return relativeIntensityMaxValue;
    }

    public double getRelativeIntensityMinValue() {
        return relativeIntensityMinValue;
    }

    public double getRelativeIntensityValue() {
        return relativeIntensityValue;
    }

    /**
     * The value is stored without comparing it to the 0.0 to 100 range exposed by the getters
     * above.
     */
    public void setRelativeIntensityValue(double relativeIntensityValue) {
        this.relativeIntensityValue = relativeIntensityValue;
    }

    public double getMsmsDataResultsScoreDefaultValue() {
        return msmsDataResultsScoreDefaultValue;
    }

    public double getMsmsDataResultsScoreMaxValue() {
        return msmsDataResultsScoreMaxValue;
    }

    public double getMsmsDataResultsScoreMinValue() {
        return msmsDataResultsScoreMinValue;
    }

    public double getMsmsDataResultsScoreValue() {
        return msmsDataResultsScoreValue;
    }

    /**
     * The score is stored without comparing it to the 0.0 to 1.0 range, so a value such as 1.5 is
     * kept unchanged.
     */
    public void setMsmsDataResultsScoreValue(double msmsDataResultsScoreValue) {
        this.msmsDataResultsScoreValue = msmsDataResultsScoreValue;
    }

    public double getMsmsDataResultsMatchedRiDefaultValue() {
        return msmsDataResultsMatchedRiDefaultValue;
    }

    public double getMsmsDataResultsMatchedRiMaxValue() {
        return msmsDataResultsMatchedRiMaxValue;
    }

    public double getMsmsDataResultsMatchedRiMinValue() {
        return msmsDataResultsMatchedRiMinValue;
    }

    public double getMsmsDataResultsMatchedRiValue() {
        return msmsDataResultsMatchedRiValue;
    }

    /**
     * The matched RI is stored without comparing it to the 0.0 to 100000000 range.
     */
    public void setMsmsDataResultsMatchedRiValue(double msmsDataResultsMatchedRiValue) {
        this.msmsDataResultsMatchedRiValue = msmsDataResultsMatchedRiValue;
    }

    public double getPeaklistAndAlignPeaklistScoreDefaultValue() {
        return peaklistAndAlignPeaklistScoreDefaultValue;
    }

    public double getPeaklistAndAlignPeaklistScoreMaxValue() {
        return peaklistAndAlignPeaklistScoreMaxValue;
    }

    public double getPeaklistAndAlignPeaklistScoreMinValue() {
        return peaklistAndAlignPeaklistScoreMinValue;
    }

    public double getPeaklistAndAlignPeaklistScoreValue() {
        return peaklistAndAlignPeaklistScoreValue;
    }

    /**
     * This setter is independent of the MS/MS score setter: changing one leaves the other at its
     * own value.
     */
    public void setPeaklistAndAlignPeaklistScoreValue(double peaklistAndAlignPeaklistScoreValue) {
        this.peaklistAndAlignPeaklistScoreValue = peaklistAndAlignPeaklistScoreValue;
    }

    public double getPeaklistAndAlignPeaklistMatchedRiDefaultValue() {
        return peaklistAndAlignPeaklistMatchedRiDefaultValue;
    }

    public double getPeaklistAndAlignPeaklistMatchedRiMaxValue() {
        return peaklistAndAlignPeaklistMatchedRiMaxValue;
    }

    public double getPeaklistAndAlignPeaklistMatchedRiMinValue() {
        return peaklistAndAlignPeaklistMatchedRiMinValue;
    }

    public double getPeaklistAndAlignPeaklistMatchedRiValue() {
        return peaklistAndAlignPeaklistMatchedRiValue;
    }

    /**
     * The value is stored without comparing it to the 0.0 to 100000000 range, and it is
     * independent of the MS/MS matched RI.
     */
    public void setPeaklistAndAlignPeaklistMatchedRiValue(double peaklistAndAlignPeaklistMatchedRiValue) {
        this.peaklistAndAlignPeaklistMatchedRiValue = peaklistAndAlignPeaklistMatchedRiValue;
    }

    public String getLipidGroupByOption() {
        return lipidGroupByOption;
    }

    /**
     * Any string is accepted here, including one that differs from the bundle value assigned at
     * construction.
     */
    public void setLipidGroupByOption(String lipidGroupByOption) {
        this.lipidGroupByOption = lipidGroupByOption;
    }

    @Override
    public String toString() {
        // The text lists every flag, each current threshold value and the group-by option. The
        // default, minimum and maximum fields are left out, so two instances with equal settings
        // print identically.
        return "ChartAndFrequencyFilterLipidParameters [isIncludMsDataResults=" + isIncludMsDataResults
                + ", isIncludMsmsDataResults=" + isIncludMsmsDataResults + ", isIncludMsDataResultsForPeaklistAndAlignPeaklist="
                + isIncludMsDataResultsForPeaklistAndAlignPeaklist + ", isToFilterLipidsFromTopPeaks="
                + isToFilterLipidsFromTopPeaks + ", isToFilterLipidsByRelativeIntensity="
                + isToFilterLipidsByRelativeIntensity + ", isToFilterLipidsByScoreForMsmsDataResults="
                + isToFilterLipidsByScoreForMsmsDataResults + ", isToFilterLipidsByMatchedRiForMsmsDataResults="
                + isToFilterLipidsByMatchedRiForMsmsDataResults + ", isToFilterLipidsByScoreForPeaklistAndAlignPeaklist="
                + isToFilterLipidsByScoreForPeaklistAndAlignPeaklist
                + ", isToFilterLipidsByMatchedRiForPeaklistAndAlignPeaklist="
                + isToFilterLipidsByMatchedRiForPeaklistAndAlignPeaklist + ", noOfTopPeaksValue=" + noOfTopPeaksValue
                + ", relativeIntensityValue=" + relativeIntensityValue + ", msmsDataResultsScoreValue="
                + msmsDataResultsScoreValue + ", msmsDataResultsMatchedRiValue=" + msmsDataResultsMatchedRiValue
                + ", peaklistAndAlignPeaklistScoreValue=" + peaklistAndAlignPeaklistScoreValue
                + ", peaklistAndAlignPeaklistMatchedRiValue=" + peaklistAndAlignPeaklistMatchedRiValue
                + ", lipidGroupByOption=" + lipidGroupByOption + "]";
    }

   }
