/*
 * Holds the settings for selecting mass-spectrum profiles in lipid quantitation, and can be
 * serialized. It keeps the allowed minimum, default and maximum for m/z precision, intensity
 * threshold and centroid peak width, plus fixed target mass and m/z range limits. The user's
 * chosen values are set through setters. The bounds are copied from public final constants into
 * private fields when an instance is built, and this class only exposes them through getters. No
 * setter checks its value against those bounds, so callers must enforce them. toString prints only
 * the chosen values, one labelled line each.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.Map;

/**
 * Silences the raw-type warnings raised by the untyped Map field and its accessors.
 */
@SuppressWarnings("rawtypes")
public class LipidQuantitationSelectMSProfilesParameters implements Serializable{

	/**
	 * Kept at 1L so serialized instances match this class; changing it stops previously serialized
	 * forms from deserializing.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * These constants are instance fields, not static, so every object carries and serializes its
	 * own copy. Precision runs from 0 to 4, with a default of 1.
	 */
	public final int MZ_PRECISION_MIN=0;
	public final int MZ_PRECISION_DEFAULT=1;
	public final int MZ_PRECISION_MAX=4;

	/**
	 * The threshold bounds span 0.0 to 99.9, with a default of 0.0.
	 */
	public final float THRESHOLD_INTENSITY_MIN=0.0f;
	public final float THRESHOLD_INTENSITY_DEFAULT=0.0f;
	public final float THRESHOLD_INTENSITY_MAX=99.9f;

	public final double CENTROID_WITH_PEAK_WIDTH_MIN = 0;
	public final double CENTROID_WITH_PEAK_WIDTH_DEFAULT = 0;
	public final double CENTROID_WITH_PEAK_WIDTH_MAX = 1;
	
	/**
	 * The target mass and m/z range is fixed at 1.0 to 1,000,000.0, and only getters expose it.
	 */
	public final float TARGET_MASS_MZ_RANGE_MIN=(float)1.0;
	public final float TARGET_MASS_MZ_RANGE_MAX=(float)1000000.0;

	
	
	/**
	 * These private copies of the bound constants are filled at construction and have no setters.
	 */
	private int itsMZPrecision_Min = MZ_PRECISION_MIN;
	private int itsMZPrecision_Default = MZ_PRECISION_DEFAULT;
	private int itsMZPrecision_Max = MZ_PRECISION_MAX;
	
	/**
	 * Not initialized explicitly, so it starts at 0.0f, which equals the threshold default.
	 */
	private float itsThresholdValue;
	private float itsThresholdValue_Min = THRESHOLD_INTENSITY_MIN;
	private float itsThresholdValue_Default = THRESHOLD_INTENSITY_DEFAULT;
	private float itsThresholdValue_Max = THRESHOLD_INTENSITY_MAX;
	
	private double itsCentroidWithPeakWidth_Min = CENTROID_WITH_PEAK_WIDTH_MIN;
	private double itsCentroidWithPeakWidth_Default = CENTROID_WITH_PEAK_WIDTH_DEFAULT;
	private double itsCentroidWithPeakWidth_Max = CENTROID_WITH_PEAK_WIDTH_MAX;
	

	/**
	 * Starts true, so the threshold counts as relative intensity until
	 * setIsThresholdRelativeIntensity(false) is called.
	 */
	private boolean itsIsThresholdRelativeIntensity = true;
	
	
	private float itsTargetMassAndMZRangeMin = TARGET_MASS_MZ_RANGE_MIN;
	private float itsTargetMassAndMZRangeMax = TARGET_MASS_MZ_RANGE_MAX;
	
	private Map itsProfileNoSampleNameMap;
	/**
	 * The chosen precision lives apart from the itsMZPrecision bounds. It starts at 0, and its
	 * setter accepts any int.
	 */
	private int itsMZPrecisionUptoDecimalPoints;
	private boolean itsIsPeaksFromAllSamplesChacked;
	private boolean itsIsAverageIntensity;
	private int itsDataPreprocessingType;
	private double itsCentroidWithPeakWidth;
	
	/**
	 * Empty strings and -1 are the starting values, so toString prints these instead of null
	 * before the setters run.
	 */
	private String itsOriginalMSProfileParentName = "";
	private String itsOriginalMSFileType = "";
	private int itsOriginalMSProfileNo = -1;
	private String itsExperimnetName = "";
	
	public int getMZPrecisionUptoDecimalPoints() {
		return itsMZPrecisionUptoDecimalPoints;
	}

	public void setMZPrecisionUptoDecimalPoints(int theMZPrecisionUptoDecimalPoints) {
		itsMZPrecisionUptoDecimalPoints = theMZPrecisionUptoDecimalPoints;
	}

	public boolean getIsPeaksFromAllSamplesChacked() {
		return itsIsPeaksFromAllSamplesChacked;
	}

	public void setIsPeaksFromAllSamplesChacked(boolean theIsPeaksFromAllSamplesChacked) {
		itsIsPeaksFromAllSamplesChacked = theIsPeaksFromAllSamplesChacked;
	}

	public boolean getIsAverageIntensity() {
		return itsIsAverageIntensity;
	}

	/**
	 * The setter name carries the "its" prefix. Callers must use this exact name, and it pairs
	 * with getIsAverageIntensity.
	 */
	public void setitsIsAverageIntensity(boolean theIsAverageIntensity) {
		itsIsAverageIntensity = theIsAverageIntensity;
	}

	// Getters and Setters
	public int getMZPrecisionMin(){
		return itsMZPrecision_Min;
	}
	
	public int getMZPrecisionDefault(){
		return itsMZPrecision_Default;
	}
	
	public int getMZPrecisionMax(){
		return itsMZPrecision_Max;
	}
	
	public void setThresholdValue(float theThresholdValue){
		this.itsThresholdValue = theThresholdValue;
	}
	
	public float getThresholdValue(){
		return itsThresholdValue;
	}
	
	public float getThresholdValueMin(){
		return itsThresholdValue_Min;
	}
	
	public float getThresholdValueDefault(){
		return itsThresholdValue_Default;
	}
	
	public float getThresholdValueMax(){
		return itsThresholdValue_Max;
	}
	
	
	
	public double getCentroidWithPeakWidthMin(){
		return itsCentroidWithPeakWidth_Min;
	}
	/**
	 * @return default centroid with peak width value
	 */
	public double getCentroidWithPeakWidthDefault()
	{
		return itsCentroidWithPeakWidth_Default;
	}
	/**
	 * @return maximum centroid with peak width value
	 */
	
	public double getCentroidWithPeakWidthMax()
	{
		return itsCentroidWithPeakWidth_Max;
	}
	
	

	public boolean getIsThresholdRelativeIntensity(){
		return itsIsThresholdRelativeIntensity;
	}

	public void setIsThresholdRelativeIntensity(boolean theIsThresholdRelativeIntensity){
		this.itsIsThresholdRelativeIntensity = theIsThresholdRelativeIntensity;
	}
	
	/**
	 * Returns the stored reference itself, so changes the caller makes to the map show up in this
	 * object.
	 */
	public Map getProfileNoSampleNameMap(){
		return itsProfileNoSampleNameMap;
	}
	
	public void setProfileNoSampleNameMap(Map theProfileNoSampleNameMap){
		itsProfileNoSampleNameMap = theProfileNoSampleNameMap;
	}
	
	public int getDataPreprocessingType(){
		return itsDataPreprocessingType;
	}
	
	public void setDataPreprocessingType(int theDataPreprocessingType){
		itsDataPreprocessingType = theDataPreprocessingType;
	}
	
	public double getCentroidWithPeakWidth(){
		return itsCentroidWithPeakWidth;
	}
	
	public void setCentroidWithPeakWidth(double theCentroidWithPeakWidth){
		itsCentroidWithPeakWidth = theCentroidWithPeakWidth;
	}
	
	public void setOriginalMSProfileParentName(String theOriginalMSProfileParentName){
		itsOriginalMSProfileParentName = theOriginalMSProfileParentName;
	}
	
	public String getOriginalMSProfileParentName(){
		return itsOriginalMSProfileParentName;
	}
	
	public void setOriginalMSFileType(String theOriginalMSFileType){
		itsOriginalMSFileType = theOriginalMSFileType;
	}
	
	public String getOriginalMSFileType(){
		return itsOriginalMSFileType;
	}
	
	public void setOriginalMSProfileNo(int theOriginalMSProfileNo){
		itsOriginalMSProfileNo = theOriginalMSProfileNo;
	}
	
	public int getOriginalMSProfileNo(){
		return itsOriginalMSProfileNo;
	}
	
	
	public String getExperimnetName() {
		return itsExperimnetName;
	}

	/**
	 * The setter keeps the "Its" prefix and pairs with getExperimnetName.
	 */
	public void setItsExperimnetName(String theExperimnetName) {
		itsExperimnetName = theExperimnetName;
	}

	public float getTargetMassAndMZRangeMin() {
		return itsTargetMassAndMZRangeMin;
	}

	public float getTargetMassAndMZRangeMax() {
		return itsTargetMassAndMZRangeMax;
	}

	public String toString(){
		
		// Each chosen value gets its own line. A null map prints as "null", and the last line has
		// no trailing newline.
		String stringL = new StringBuilder().append("Profile No Map: ").append(itsProfileNoSampleNameMap).append("\n")
				.append("MZ Precision: ").append(itsMZPrecisionUptoDecimalPoints).append("\n")
				.append("Is Peaks From All Samples: ").append(itsIsPeaksFromAllSamplesChacked).append("\n")
				.append("Is Average Intensity: ").append(itsIsAverageIntensity).append("\n")
				.append("Threshhold Value: ").append(itsThresholdValue).append("\n")
				.append("Is Realative intensity: ").append(	itsIsThresholdRelativeIntensity).append("\n")
				.append("Data Preprocessing Type: ").append(itsDataPreprocessingType).append("\n")
				.append("Centroid With Peak Width: ").append(itsCentroidWithPeakWidth).append("\n")
				.append("Original MS Profile No: ").append(itsOriginalMSProfileNo).append("\n")
				.append("Original MS Profile Parent Name: ").append(itsOriginalMSProfileParentName).append("\n")
				.append("Original MS Profile Type: ").append(itsOriginalMSFileType).append("\n")
				.append("Experimnet Name ").append(itsExperimnetName).toString();
		
		return stringL;
	}
	
}
