/*
 * Holds peak detection and picking settings as a mutable, serializable bean whose starting values
 * depend on the int passed to the constructor. Type 2 starts the time-point averaging value and
 * its default at 40 and the similarity score value and default at 30, while every other type uses
 * 50 for all four; every other field ends up the same either way. Working settings have getters
 * and setters, whereas the minimum, maximum and default bounds have only getters, so they stay as
 * construction left them. Setters store values without checking them against those bounds, and
 * toString lists the working settings one per line.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

public class LcmsPeakDetectionAndPickingSonarProductIonsParameters implements Serializable{
	/**
	 * Deserialization restores fields from the stream without running the constructor or the field
	 * initializers, so a restored object keeps the type-specific values it was saved with rather
	 * than those of a new one.
	 */
	private static final long serialVersionUID = -7230101200292901406L;
	
	/**
	 * isRtAtThePeakAppexOfXicSelected, isAverageScansPrecedingSucceedingRt and
	 * isSmoothChromatogramChecked all start false, and both constructor branches set all three to
	 * false again.
	 */
	private boolean isRtAtThePeakAppexOfXicSelected = false;
	private boolean isAverageScansPrecedingSucceedingRt = false;
		private boolean isSmoothChromatogramChecked = false;
		
		/**
		 * The preceding/succeeding scan count starts at 1, with bounds 1 to 200 and default 1. The
		 * constructor never touches these, and only the value has a setter, so the bounds stay
		 * fixed.
		 */
		private int averageScansPrecedingSucceedingValue = 1;
		private int averageScansPrecedingSucceedingMinimumValue = 1;
		private int averageScansPrecedingSucceedingMaximumValue = 200;
		private int averageScansPrecedingSucceedingDefaultValue = 1;

	/**
	 * The time-point averaging flag starts true with a value of 40 and bounds 0 to 100. The
	 * constructor keeps the bounds but sets the value and its default to 40 for type 2 and to 50
	 * for any other type.
	 */
	private boolean isAveragedScansWithTimePoints = true;
		private int averagedScansWithTimePointsValue = 40;
		private int averageScansWithTimePointsMinimumValue = 0;
		private int averageScansWithTimePointsMaximumValue = 100;
		private int averageScansWithTimePointsDefaultValue = 40;

	/**
	 * The score field starts at 30 while its default field starts at 50. The constructor always
	 * overwrites both, giving 30 and 30 for type 2 and 50 and 50 otherwise, so value and default
	 * agree on a new object.
	 */
	private boolean isMinimumSimilarityScoreChecked = false;
		private int minimumSimilarityScoreValue = 30;
		
	private int minimumSimilarityScoreMinimumValue = 0;
	private int minimumSimilarityScoreMaximumValue = 100;
	private int minimumSimilarityScoreDefaultValue = 50;
	
	/**
	 * isRemoveCompoundsWithoutProductIons keeps its initial true because the constructor does not
	 * assign it; multipleMzPointsWithinRoundoffLimits is reset to its initial 3 in both branches.
	 */
	private boolean isRemoveCompoundsWithoutProductIons = true;
	private int multipleMzPointsWithinRoundoffLimits = 3;
	
	/**
	 * thresholdIntensityOption starts at 1. The class holds two bound sets, the thresholdValue
	 * bounds and the thresholdRelative bounds, but both share the single thresholdIntensityValue,
	 * and nothing here picks a bound set by option.
	 */
	private int thresholdIntensityOption = 1;
		
		private float thresholdIntensityValue = 5.0f;
		
		private float thresholdValueMin = 0.0f;
		private float thresholdValueDefault = 5.0f;
		/**
		 * As a float, 1.0e+9f is held exactly, but neighbouring floats near it are 64 apart, so a
		 * threshold of 999999999 is stored as 1.0e+9f.
		 */
		private float thresholdValueMax = 1.0e+9f;

		/**
		 * The relative bounds run from 0 to 100 with default 5, and both constructor branches set
		 * them to the same numbers.
		 */
		private float thresholdRelativeMax = 100.0f;
		private float thresholdRelativeMin = 0.0f;
		private float thresholdRelativeDefault = 5.0f;
		
		/**
		 * smoothChromatogramValue starts at 3 and keeps it for every detection type, since the
		 * constructor does not assign it.
		 */
		private int smoothChromatogramValue = 3;

		private int dtSonarProductIonsDataFromScanOption = 1;
		
	/**
	 * Field initializers run before this body, so each branch overwrites their values. Only the
	 * four fields that differ between the branches can end up different from their initializers;
	 * the rest receive their initial values again.
	 */
	public LcmsPeakDetectionAndPickingSonarProductIonsParameters(int peakDetectionType){
		// Only the exact value 2 selects this branch; 0, 1, negative numbers and any other integer
		// fall through to the else branch with the 50-based values.
		if(peakDetectionType == 2) {
			isRtAtThePeakAppexOfXicSelected = false;
			isAveragedScansWithTimePoints = true;
			averagedScansWithTimePointsValue = 40;
			isAverageScansPrecedingSucceedingRt = false;
			isMinimumSimilarityScoreChecked = false;
			
			minimumSimilarityScoreValue = 30;
			minimumSimilarityScoreMinimumValue = 0;
			minimumSimilarityScoreMaximumValue = 100;
			minimumSimilarityScoreDefaultValue = 30;
			
			isSmoothChromatogramChecked = false;
			averageScansWithTimePointsDefaultValue = 40;
			multipleMzPointsWithinRoundoffLimits = 3;
			
			thresholdIntensityOption = 1;
			thresholdIntensityValue = 5.0f;
			thresholdValueMin = 0.0f;
			thresholdValueMax = 1.0e+9f;
			thresholdValueDefault = 5.0f;
			
			thresholdRelativeMax = 100.0f;
			thresholdRelativeMin = 0.0f;
			thresholdRelativeDefault = 5.0f;
		}else {
			isRtAtThePeakAppexOfXicSelected = false;
			isAveragedScansWithTimePoints = true;
			averagedScansWithTimePointsValue = 50;
			isAverageScansPrecedingSucceedingRt = false;
			isMinimumSimilarityScoreChecked = false;
			
			minimumSimilarityScoreValue = 50;
			minimumSimilarityScoreMinimumValue = 0;
			minimumSimilarityScoreMaximumValue = 100;
			minimumSimilarityScoreDefaultValue = 50;
			
			isSmoothChromatogramChecked = false;
			averageScansWithTimePointsDefaultValue = 50;
			multipleMzPointsWithinRoundoffLimits = 3;
			
			thresholdIntensityOption = 1;
			thresholdIntensityValue = 5.0f;
			thresholdValueMin = 0.0f;
			thresholdValueMax = 1.0e+9f;
			thresholdValueDefault = 5.0f;
			
			thresholdRelativeMax = 100.0f;
			thresholdRelativeMin = 0.0f;
			thresholdRelativeDefault = 5.0f;
		}	
	}
    
	/**
	 * @return the isRtAtThePeakAppexOfXicSelected
	 */
	public boolean getIsRtAtThePeakAppexOfXicSelected() {
		return isRtAtThePeakAppexOfXicSelected;
	}

	/**
	 * @param isRtAtThePeakAppexOfXicSelected the isRtAtThePeakAppexOfXicSelected to set
	 */
	public void setIsRtAtThePeakAppexOfXicSelected(
			boolean isRtAtThePeakAppexOfXicSelected) {
		this.isRtAtThePeakAppexOfXicSelected = isRtAtThePeakAppexOfXicSelected;
	}

	/**
	 * @return the isSmoothChromatogramChecked
	 */
	public boolean getIsSmoothChromatogramChecked() {
		return isSmoothChromatogramChecked;
	}

	/**
	 * @param isSmoothChromatogramChecked the isSmoothChromatogramChecked to set
	 */
	public void setIsSmoothChromatogramChecked(boolean isSmoothChromatogramChecked) {
		this.isSmoothChromatogramChecked = isSmoothChromatogramChecked;
	}

	/**
	 * @return the isAverageScansPrecedingSucceedingRt
	 */
	public boolean getIsAverageScansPrecedingSucceedingRt() {
		return isAverageScansPrecedingSucceedingRt;
	}

	/**
	 * @param isAverageScansPrecedingSucceedingRt the isAverageScansPrecedingSucceedingRt to set
	 */
	public void setIsAverageScansPrecedingSucceedingRt(
			boolean isAverageScansPrecedingSucceedingRt) {
		this.isAverageScansPrecedingSucceedingRt = isAverageScansPrecedingSucceedingRt;
	}

	/**
	 * @return the averageScansPrecedingSucceedingValue
	 */
	public int getAverageScansPrecedingSucceedingValue() {
		return averageScansPrecedingSucceedingValue;
	}

	/**
	 * @param averageScansPrecedingSucceedingValue the averageScansPrecedingSucceedingValue to set
	 */
	public void setAverageScansPrecedingSucceedingValue(
			int averageScansPrecedingSucceedingValue) {
		this.averageScansPrecedingSucceedingValue = averageScansPrecedingSucceedingValue;
	}

	/**
	 * @return the averageScansPrecedingSucceedingMinimumValue
	 */
	public int getAverageScansPrecedingSucceedingMinimumValue() {
		return averageScansPrecedingSucceedingMinimumValue;
	}

	/**
	 * @return the averageScansPrecedingSucceedingMaximumValue
	 */
	public int getAverageScansPrecedingSucceedingMaximumValue() {
		return averageScansPrecedingSucceedingMaximumValue;
	}

	/**
	 * @return the averageScansPrecedingSucceedingDefaultValue
	 */
	public int getAverageScansPrecedingSucceedingDefaultValue() {
		return averageScansPrecedingSucceedingDefaultValue;
	}

	/**
	 * @return the isAveragedScansWithTimePoints
	 */
	public boolean getIsAveragedScansWithTimePoints() {
		return isAveragedScansWithTimePoints;
	}

	/**
	 * @param isAveragedScansWithTimePoints the isAveragedScansWithTimePoints to set
	 */
	public void setIsAveragedScansWithTimePoints(
			boolean isAveragedScansWithTimePoints) {
		this.isAveragedScansWithTimePoints = isAveragedScansWithTimePoints;
	}

	/**
	 * @return the averagedScansWithTimePointsValue
	 */
	public int getAveragedScansWithTimePointsValue() {
		return averagedScansWithTimePointsValue;
	}

	/**
	 * @param averagedScansWithTimePointsValue the averagedScansWithTimePointsValue to set
	 */
	public void setAveragedScansWithTimePointsValue(
			int averagedScansWithTimePointsValue) {
		this.averagedScansWithTimePointsValue = averagedScansWithTimePointsValue;
	}

	/**
	 * @return the averageScansWithTimePointsMinimumValue
	 */
	public int getAverageScansWithTimePointsMinimumValue() {
		return averageScansWithTimePointsMinimumValue;
	}

	/**
	 * @return the averageScansWithTimePointsMaximumValue
	 */
	public int getAverageScansWithTimePointsMaximumValue() {
		return averageScansWithTimePointsMaximumValue;
	}

	/**
	 * @return the averageScansWithTimePointsDefaultValue
	 */
	public int getAverageScansWithTimePointsDefaultValue() {
		return averageScansWithTimePointsDefaultValue;
	}

	/**
	 * @return the isMinimumSimilarityScoreChecked
	 */
	public boolean getIsMinimumSimilarityScoreChecked() {
		return isMinimumSimilarityScoreChecked;
	}

	/**
	 * @param isMinimumSimilarityScoreChecked the isMinimumSimilarityScoreChecked to set
	 */
	public void setIsMinimumSimilarityScoreChecked(
			boolean isMinimumSimilarityScoreChecked) {
		this.isMinimumSimilarityScoreChecked = isMinimumSimilarityScoreChecked;
	}

	/**
	 * @return the minimumSimilarityScoreValue
	 */
	public int getMinimumSimilarityScoreValue() {
		return minimumSimilarityScoreValue;
	}

	/**
	 * @param minimumSimilarityScoreValue the minimumSimilarityScoreValue to set
	 */
	public void setMinimumSimilarityScoreValue(int minimumSimilarityScoreValue) {
		// Stores the score as given without comparing it to the minimum and maximum getters, so
		// setMinimumSimilarityScoreValue(150) leaves 150 in place while
		// getMinimumSimilarityScoreMaximumValue still returns 100.
		this.minimumSimilarityScoreValue = minimumSimilarityScoreValue;
	}

	/**
	 * @return the isRemoveCompoundsWithoutProductIons
	 */
	public boolean getIsRemoveCompoundsWithoutProductIons() {
		return isRemoveCompoundsWithoutProductIons;
	}

	/**
	 * @param isRemoveCompoundsWithoutProductIons the isRemoveCompoundsWithoutProductIons to set
	 */
	public void setIsRemoveCompoundsWithoutProductIons(
			boolean isRemoveCompoundsWithoutProductIons) {
		this.isRemoveCompoundsWithoutProductIons = isRemoveCompoundsWithoutProductIons;
	}

	/**
	 * @return the multipleMzPointsWithinRoundoffLimits
	 */
	public int getMultipleMzPointsWithinRoundoffLimits() {
		return multipleMzPointsWithinRoundoffLimits;
	}

	/**
	 * @param multipleMzPointsWithinRoundoffLimits the multipleMzPointsWithinRoundoffLimits to set
	 */
	public void setMultipleMzPointsWithinRoundoffLimits(
			int multipleMzPointsWithinRoundoffLimits) {
		this.multipleMzPointsWithinRoundoffLimits = multipleMzPointsWithinRoundoffLimits;
	}

	public int getThresholdIntensityOption() {
		return thresholdIntensityOption;
	}

	public void setThresholdIntensityOption(int thresholdIntensityOption) {
		this.thresholdIntensityOption = thresholdIntensityOption;
	}

	/**
	 * One value is shared by both threshold bound sets, and this setter checks it against neither.
	 */
	public void setThresholdIntensityValue(float thresholdIntensityValue) {
		this.thresholdIntensityValue = thresholdIntensityValue;
	}
	
	public float getThresholdIntensityValue(){
		return thresholdIntensityValue;
	}

	/**
	 * @return the thresholdValueMin
	 */
	public float getThresholdValueMin() {
		return thresholdValueMin;
	}

	/**
	 * @return the thresholdValueDefault
	 */
	public float getThresholdValueDefault() {
		return thresholdValueDefault;
	}

	/**
	 * @return the thresholdValueMax
	 */
	public float getThresholdValueMax() {
		return thresholdValueMax;
	}

	/**
	 * @return the thresholdRelativeMax
	 */
	public float getThresholdRelativeMax() {
		return thresholdRelativeMax;
	}

	/**
	 * @return the thresholdRelativeMin
	 */
	public float getThresholdRelativeMin() {
		return thresholdRelativeMin;
	}

	/**
	 * @return the thresholdRelativeDefault
	 */
	public float getThresholdRelativeDefault() {
		return thresholdRelativeDefault;
	}

	/**
	 * @return the minimumSimilarityScoreMinimumValue
	 */
	public int getMinimumSimilarityScoreMinimumValue() {
		return minimumSimilarityScoreMinimumValue;
	}

	/**
	 * @return the minimumSimilarityScoreMaximumValue
	 */
	public int getMinimumSimilarityScoreMaximumValue() {
		return minimumSimilarityScoreMaximumValue;
	}

	/**
	 * @return the minimumSimilarityScoreDefaultValue
	 */
	public int getMinimumSimilarityScoreDefaultValue() {
		return minimumSimilarityScoreDefaultValue;
	}
	
	/**
	 * @return the smoothChromatogramValue
	 */
	public int getSmoothChromatogramValue() {
		return smoothChromatogramValue;
	}

	/**
	 * @param smoothChromatogramValue the smoothChromatogramValue to set
	 */
	public void setSmoothChromatogramValue(int smoothChromatogramValue) {
		this.smoothChromatogramValue = smoothChromatogramValue;
	}

	@Override
	public String toString() {
		// Starts with a newline and puts one label=value pair per line, with no trailing newline.
		// It reports the flags and working values plus the threshold option and value, but none of
		// the minimum, maximum or default bounds. For type 2 the similarity line reads Minimum
		// Similarity Score Value= 30, and for other types it reads 50.
		return "\nRT At The Peak Appex Of Xic Selected= " + isRtAtThePeakAppexOfXicSelected + "\n" + 
		"Average Scans Preceding/Succeeding Selected= " + isAverageScansPrecedingSucceedingRt + "\n" + 
		"Average Scans Preceding/Succeeding Value= " + averageScansPrecedingSucceedingValue + "\n" + 
		"Averaged Scans With Time Points Selected= " + isAveragedScansWithTimePoints + "\n" + 
		"Averaged Scans With Time Points Value= " + averagedScansWithTimePointsValue + "\n" + 
		"Smooth The Chromatogram Checked= " + isSmoothChromatogramChecked + "\n" + 
		"Smooth The Chromatogram Value= " + smoothChromatogramValue + "\n" + 
		"Minimum Similarity Score Checked= " + isMinimumSimilarityScoreChecked + "\n" + 
		"Minimum Similarity Score Value= " + minimumSimilarityScoreValue + "\n" + 
		"Remove Compounds Without Product Ions Checked= " + isRemoveCompoundsWithoutProductIons + "\n" + 
		"multipleMzPointsWithinRoundoffLimits= " + multipleMzPointsWithinRoundoffLimits + "\n" +
		"Threshold Intensity Option= " + thresholdIntensityOption + "\n" +
		"Threshold Intensity Value= " + thresholdIntensityValue;
	}
}
