/*
 * Serializable value holder for MS profile selection settings. It holds m/z precision, an
 * intensity threshold with a relative-intensity flag, a centroid peak width, a preprocessing type,
 * a raw profile map, and fields describing the original MS profile and the experiment. Precision,
 * threshold and centroid width each have min, default and max getters, and the target mass and m/z
 * range has only min and max. All of these are backed by fields copied from public constants with
 * no setters, so the bounds stay fixed. Setters store values without checking them against those
 * bounds, no call order is needed, and toString lists the settable values one per line.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.Map;

public class LipidQuantitationSelectMSProfilesParameters implements Serializable{

    /**
     * Explicit serialization version 1L. Java serialization compares it when reading stored
     * objects, instead of computing an id from the class shape.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Precision bounds run from 0 to 4 with a default of 1. Like every constant here, these are
     * public final instance fields, so each object holds its own copy.
     */
    public final int MZ_PRECISION_MIN = 0;
    public final int MZ_PRECISION_DEFAULT = 1;
    public final int MZ_PRECISION_MAX = 4;
    
    /**
     * Threshold range is 0 to 99.9 with a default of 0, so a threshold of zero sits exactly at the
     * minimum.
     */
    public final float THRESHOLD_INTENSITY_MIN = 0.0f;
    public final float THRESHOLD_INTENSITY_DEFAULT = 0.0f;
    public final float THRESHOLD_INTENSITY_MAX = 99.9f;
    
    public final double CENTROID_WITH_PEAK_WIDTH_MIN = 0.0;
    public final double CENTROID_WITH_PEAK_WIDTH_DEFAULT = 0.0;
    public final double CENTROID_WITH_PEAK_WIDTH_MAX = 1.0;
    
    /**
     * Target mass and m/z range limits are 1 to 1000000. There is no default constant for this
     * range, and only min and max getters exist.
     */
    public final float TARGET_MASS_MZ_RANGE_MIN = 1.0f;
    public final float TARGET_MASS_MZ_RANGE_MAX = 1000000f;
    
    private int itsMZPrecision_Min = MZ_PRECISION_MIN;
    private int itsMZPrecision_Default = MZ_PRECISION_DEFAULT;
    private int itsMZPrecision_Max = MZ_PRECISION_MAX;
    
    /**
     * With no initializer, the threshold starts at the language default of 0.0, which equals
     * THRESHOLD_INTENSITY_DEFAULT.
     */
    private float itsThresholdValue;
    private float itsThresholdValue_Min = THRESHOLD_INTENSITY_MIN;
    private float itsThresholdValue_Default = THRESHOLD_INTENSITY_DEFAULT;
    private float itsThresholdValue_Max = THRESHOLD_INTENSITY_MAX;
    
    private double itsCentroidWithPeakWidth_Min = CENTROID_WITH_PEAK_WIDTH_MIN;
    private double itsCentroidWithPeakWidth_Default = CENTROID_WITH_PEAK_WIDTH_DEFAULT;
    private double itsCentroidWithPeakWidth_Max = CENTROID_WITH_PEAK_WIDTH_MAX;
    
    /**
     * Starts true. The threshold value is stored independently, and nothing here rescales it when
     * this flag changes.
     */
    private boolean itsIsThresholdRelativeIntensity = true;    
    
    private float itsTargetMassAndMZRangeMin = TARGET_MASS_MZ_RANGE_MIN;
    private float itsTargetMassAndMZRangeMax = TARGET_MASS_MZ_RANGE_MAX;
   
    /**
     * Raw Map that starts null. The setter keeps the caller's reference and the getter returns it,
     * so both sides share one map.
     */
    private Map itsProfileNoSampleNameMap;
    /**
     * Starts at 0, the language default and the minimum, not at MZ_PRECISION_DEFAULT of 1. Only
     * setMZPrecisionUptoDecimalPoints changes it, with no range check.
     */
    private int itsMZPrecisionUptoDecimalPoints;
    /**
     * Both flags start false until their setters run. The average flag's setter is named
     * setitsIsAverageIntensity, so callers must use that exact name.
     */
    private boolean itsIsPeaksFromAllSamplesChacked;
    private boolean itsIsAverageIntensity;
    
    /**
     * Plain int starting at 0; this class gives its values no meaning and accepts any int.
     */
    private int itsDataPreprocessingType;
    
    /**
     * Starts at 0.0, which equals both the min and the default centroid width; any double can be
     * set.
     */
    private double itsCentroidWithPeakWidth;    
    
    /**
     * The original-profile strings start empty and the profile number starts at -1. Before any
     * setter runs, toString shows blanks and -1 rather than null or 0.
     */
    private String itsOriginalMSProfileParentName = "";
    private String itsOriginalMSFileType = "";
    private int itsOriginalMSProfileNo = -1;
    private String itsExperimnetName = "";
    
    /**
     * @return the itsMZPrecisionUptoDecimalPoints
     */
    public int getMZPrecisionUptoDecimalPoints() {
        return itsMZPrecisionUptoDecimalPoints;
    }

    /**
     * @param theMZPrecisionUptoDecimalPoints the itsMZPrecisionUptoDecimalPoints to set
     */
    public void setMZPrecisionUptoDecimalPoints(int theMZPrecisionUptoDecimalPoints) {
        itsMZPrecisionUptoDecimalPoints = theMZPrecisionUptoDecimalPoints;
    }

    /**
     * @return the itsIsPeaksFromAllSamplesChacked
     */
    public boolean getIsPeaksFromAllSamplesChacked() {
        return itsIsPeaksFromAllSamplesChacked;
    }

    /**
     * @param theIsPeaksFromAllSamplesChacked the itsIsPeaksFromAllSamplesChacked to set
     */
    public void setIsPeaksFromAllSamplesChacked(boolean theIsPeaksFromAllSamplesChacked) {
        itsIsPeaksFromAllSamplesChacked = theIsPeaksFromAllSamplesChacked;
    }

    /**
     * @return the itsIsAverageIntensity
     */
    public boolean getIsAverageIntensity() {
        return itsIsAverageIntensity;
    }

    /**
     * @param theIsAverageIntensity the itsIsAverageIntensity to set
     */
    public void setitsIsAverageIntensity(boolean theIsAverageIntensity) {
        // Setter for the value getIsAverageIntensity returns; it stores the argument directly.
        this.itsIsAverageIntensity = theIsAverageIntensity;
    }

    /**
     * @return the itsMZPrecision_Min
     */
    public int getMZPrecisionMin() {
        return itsMZPrecision_Min;
    }
    
    /**
     * @return the itsMZPrecision_Default
     */
    public int getMZPrecisionDefault() {
        return itsMZPrecision_Default;
    }
    
    /**
     * @return the itsMZPrecision_Max
     */
    public int getMZPrecisionMax() {
        return itsMZPrecision_Max;
    }

    /**
     * @param theThresholdValue the itsThresholdValue to set
     */
    public void setThresholdValue(float theThresholdValue) {
        itsThresholdValue = theThresholdValue;
    }

    /**
     * @return the itsThresholdValue
     */
    public float getThresholdValue() {
        return itsThresholdValue;
    }
    
    /**
     * @return the itsThresholdValue_Min
     */
    public float getThresholdValueMin() {
        return itsThresholdValue_Min;
    }
    
    /**
     * @return the itsThresholdValue_Default
     */
    public float getThresholdValueDefault() {
        return itsThresholdValue_Default;
    }

    /**
     * @return the itsThresholdValue_Max
     */
    public float getThresholdValueMax() {
        return itsThresholdValue_Max;
    }
    
    /**
     * @return the itsCentroidWithPeakWidth_Min
     */
    public double getCentroidWithPeakWidthMin() {
        return itsCentroidWithPeakWidth_Min;
    }
    
    /**
     * @return the itsCentroidWithPeakWidth_Default
     */
    public double getCentroidWithPeakWidthDefault() {
        return itsCentroidWithPeakWidth_Default;
    }

    /**
     * @return the itsCentroidWithPeakWidth_Max
     */
    public double getCentroidWithPeakWidthMax() {
        return itsCentroidWithPeakWidth_Max;
    }
    
    /**
     * @return the itsIsThresholdRelativeIntensity
     */
    public boolean getIsThresholdRelativeIntensity() {
        return itsIsThresholdRelativeIntensity;
    }

    /**
     * @param theIsThresholdRelativeIntensity the itsIsThresholdRelativeIntensity to set
     */
    public void setIsThresholdRelativeIntensity(
            boolean theIsThresholdRelativeIntensity) {
        itsIsThresholdRelativeIntensity = theIsThresholdRelativeIntensity;
    }

    /**
     * @return the itsProfileNoSampleNameMap
     */
    public Map getProfileNoSampleNameMap() {
        return itsProfileNoSampleNameMap;
    }

    /**
     * @param theProfileNoSampleNameMap the itsProfileNoSampleNameMap to set
     */
    public void setProfileNoSampleNameMap(Map theProfileNoSampleNameMap) {
        itsProfileNoSampleNameMap = theProfileNoSampleNameMap;
    }
    
    

    /**
     * @return the itsDataPreprocessingType
     */
    public int getDataPreprocessingType() {
        return itsDataPreprocessingType;
    }

    /**
     * @param theDataPreprocessingType the itsDataPreprocessingType to set
     */
    public void setDataPreprocessingType(int theDataPreprocessingType) {
        this.itsDataPreprocessingType = theDataPreprocessingType;
    }

    /**
     * @return the itsCentroidWithPeakWidth
     */
    public double getCentroidWithPeakWidth() {
        return itsCentroidWithPeakWidth;
    }

    /**
     * @param theCentroidWithPeakWidth the itsCentroidWithPeakWidth to set
     */
    public void setCentroidWithPeakWidth(double theCentroidWithPeakWidth) {
        itsCentroidWithPeakWidth = theCentroidWithPeakWidth;
    }

    /**
     * @param theOriginalMSProfileParentName the itsOriginalMSProfileParentName to set
     */
    public void setOriginalMSProfileParentName(String theOriginalMSProfileParentName) {
        itsOriginalMSProfileParentName = theOriginalMSProfileParentName;
    }

    /**
     * @return the itsOriginalMSProfileParentName
     */
    public String getOriginalMSProfileParentName() {
        return itsOriginalMSProfileParentName;
    }
    
    /**
     * @param theOriginalMSFileType the itsOriginalMSFileType to set
     */
    public void setOriginalMSFileType(String theOriginalMSFileType) {
        itsOriginalMSFileType = theOriginalMSFileType;
    }

    /**
     * @return the itsOriginalMSFileType
     */
    public String getOriginalMSFileType() {
        return itsOriginalMSFileType;
    }
    
    /**
     * @param theOriginalMSProfileNo the itsOriginalMSProfileNo to set
     */
    public void setOriginalMSProfileNo(int theOriginalMSProfileNo) {
        // Accepts any int, including negatives such as the initial -1.
        itsOriginalMSProfileNo = theOriginalMSProfileNo;
    }

    /**
     * @return the itsOriginalMSProfileNo
     */
    public int getOriginalMSProfileNo() {
        return itsOriginalMSProfileNo;
    }
    
    /**
     * @return the itsExperimnetName
     */
    public String getExperimnetName() {
        return itsExperimnetName;
    }

    /**
     * @param theExperimnetName the itsExperimnetName to set
     */
    public void setItsExperimnetName(String theExperimnetName) {
        // Setter for the value getExperimnetName returns; the Its prefix appears only in this
        // method's name.
        this.itsExperimnetName = theExperimnetName;
    }
    
    /**
     * @return the itsTargetMassAndMZRangeMin
     */
    public float getTargetMassAndMZRangeMin() {
        return itsTargetMassAndMZRangeMin;
    }

    /**
     * @return the itsTargetMassAndMZRangeMax
     */
    public float getTargetMassAndMZRangeMax() {
        return itsTargetMassAndMZRangeMax;
    }
    
    /**
     * String representation of the LipidQuantitationSelectMSProfilesParameters class
     */
    public String toString() {

        // Builds one line per settable value, starting with the profile map and ending with the
        // experiment name. A null profile map prints as null, and the constant bounds and the
        // target mass range are left out.
        String description = "Profile No Map: " + itsProfileNoSampleNameMap + "\n" + "MZ Precision: " + itsMZPrecisionUptoDecimalPoints + "\n" + "Is Peaks From All Samples: "
                + itsIsPeaksFromAllSamplesChacked + "\n" + "Is Average Intensity: " + itsIsAverageIntensity + "\n" + "Threshhold Value: " + itsThresholdValue + "\n"
                + "Is Realative intensity: " + itsIsThresholdRelativeIntensity + "\n" + "Data Preprocessing Type: "
                + itsDataPreprocessingType + "\n" + "Centroid With Peak Width: " + itsCentroidWithPeakWidth + "\n" 
                + "Original MS Profile No: " + itsOriginalMSProfileNo + "\n"  + "Original MS Profile Parent Name: " + itsOriginalMSProfileParentName + "\n" 
                + "Original MS Profile Type: " + itsOriginalMSFileType + "\n" 
                + "Experimnet Name "  + itsExperimnetName;

        return description;
    }
}
