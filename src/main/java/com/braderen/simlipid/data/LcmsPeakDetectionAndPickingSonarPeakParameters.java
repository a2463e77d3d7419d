/*
 * Holds the settings for detecting and picking sonar peaks: on/off flags, most paired with a
 * numeric value. Four of those values also carry fixed minimum, maximum and default bounds. The
 * constructor takes a detection type, and only the chromatogram-smoothing flag depends on it. The
 * bounds have getters but no setters, so callers can read the allowed range, while the value
 * setters store any int unchecked. The isomer-deconvolution type is a text label taken from
 * MenuBundle when the object is built, and toString prints flags and values one per line.
 */
package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;

/**
 * A deserialized instance takes its fields from the stream without running the constructor or the
 * field initializers, so the bounds and the label keep the values saved with it.
 */
public class LcmsPeakDetectionAndPickingSonarPeakParameters implements Serializable
{

	/**
	 * Fixed serial version id; keeping it lets earlier serialized streams of this class still be
	 * read.
	 */
	private static final long serialVersionUID = -1683397507185299375L;
	
	/**
	 * rt at the peak appex of xic selected
	 */
	private boolean isRtAtThePeakAppexOfXicSelected = false;
	/**
	 * selected
	 */
	private boolean isSmoothChromatogramChecked = true;	
	
	/**
	 * average scan preceding/succeeding Rt selected
	 */
	private boolean isAverageScansPrecedingSucceedingRt = false;
	/**
	 * Preceding/succeeding averaging value with range 1 to 200 and default 1; its flag starts
	 * false.
	 */
	private int averageScansPrecedingSucceedingValue = 1;
	private int averageScansPrecedingSucceedingMinimumValue = 1;
	private int averageScansPrecedingSucceedingMaximumValue = 200;
	private int averageScansPrecedingSucceedingDefaultValue = 1;
	
	
	
	/**
	 * selected
	 */
	private boolean isAveragedScansWithTimePoints = true;	
	
	/**
	 * Averaged-scans value starts at 50 within 0 to 100, and unlike the preceding/succeeding
	 * option its flag is on by default.
	 */
	private int averagedScansWithTimePointsValue = 50;
	private int averageScansWithTimePointsMinimumValue = 0;
	private int averageScansWithTimePointsMaximumValue = 100;
	private int averageScansWithTimePointsDefaultValue = 50;
	
	//remove compounds without isotopologues
	private boolean isRemoveCompoundsWithoutIsotopologuesChecked = false;
	
	/**
	 * Isotopologue value defaults to 2 within 1 to 30; its flag starts false, so a fresh object
	 * has this option off.
	 */
	private int removeCompoundsWithoutIsotopologuesValue = 2;
	private int removeCompoundsWithoutIsotopologuesMinimumValue = 1;
	private int removeCompoundsWithoutIsotopologuesMaximumValue = 30;
	private int removeCompoundsWithoutIsotopologuesDefaultValue = 2;
	
	
	//Minimum similarity score between ion species
	private boolean isMinimumSimilarityScoreBetweenIonSpeciesChecked = false;

	/**
	 * Similarity score defaults to 50 within 0 to 100, with its flag off by default.
	 */
	private int minimumSimilarityScoreBetweenIonSpeciesValue = 50;
	private int minimumSimilarityScoreBetweenIonSpeciesMinimumValue = 0;
	private int minimumSimilarityScoreBetweenIonSpeciesMaximumValue = 100;
	private int minimumSimilarityScoreBetweenIonSpeciesDefaultValue = 50;
	
	/**
	 * Resolved once per new instance from MenuBundle with the key LOCAL_MINIMA and stored as the
	 * returned text, so a later change in the bundle does not reach existing objects.
	 */
	private String deconvoluteIsomersType = MenuBundle.getValue("LOCAL_MINIMA");
	
	private boolean isDeconvoluteIsomersTypeSelected = true;
	
	/**
	 * Smoothing value 3 is kept even when the constructor turns smoothing off, and toString prints
	 * it either way.
	 */
	private int smoothChromatogramValue = 3;
	
	private int dtSonarPeaksChromatogramOption = 1;
	
	
	/**
	 * Both branches set the same six other flags to their initializer values and differ only in
	 * isSmoothChromatogramChecked. For example, type 2 gives true, while 0, 1 or any other int
	 * gives false, overriding the initializer's true.
	 */
	public LcmsPeakDetectionAndPickingSonarPeakParameters(int peakDetectionType)
	{
		// chromatogram smoothing is on only for detection type 2
		if(peakDetectionType==2)
		{
			isRtAtThePeakAppexOfXicSelected = false;
			isAveragedScansWithTimePoints = true;
			isAverageScansPrecedingSucceedingRt = false;
			isSmoothChromatogramChecked = true;
			isDeconvoluteIsomersTypeSelected = true;
			isRemoveCompoundsWithoutIsotopologuesChecked = false;
			isMinimumSimilarityScoreBetweenIonSpeciesChecked = false;
		}
		else
		{
			isRtAtThePeakAppexOfXicSelected = false;
			isAveragedScansWithTimePoints = true;
			isAverageScansPrecedingSucceedingRt = false;
			isSmoothChromatogramChecked = false;
			isDeconvoluteIsomersTypeSelected = true;
			isRemoveCompoundsWithoutIsotopologuesChecked = false;
			isMinimumSimilarityScoreBetweenIonSpeciesChecked = false;
		}
	}

	public boolean getIsSmoothChromatogramChecked()
	{
		return isSmoothChromatogramChecked;
	}

	public void setIsSmoothChromatogramChecked(boolean isSmoothChromatogramChecked)
	{
		this.isSmoothChromatogramChecked = isSmoothChromatogramChecked;
	}

	public boolean getIsAverageScansPrecedingSucceedingRt()
	{
		return isAverageScansPrecedingSucceedingRt;
	}

	public void setIsAverageScansPrecedingSucceedingRt(boolean isAverageScansPrecedingSucceedingRt)
	{
		this.isAverageScansPrecedingSucceedingRt = isAverageScansPrecedingSucceedingRt;
	}

	public int getAverageScansPrecedingSucceedingValue()
	{
		return averageScansPrecedingSucceedingValue;
	}

	/**
	 * Stores the value without comparing it to the 1 to 200 bounds; for example, 500 is kept as
	 * is, so callers must clamp it themselves.
	 */
	public void setAverageScansPrecedingSucceedingValue(
			int averageScansPrecedingSucceedingValue)
	{
		this.averageScansPrecedingSucceedingValue = averageScansPrecedingSucceedingValue;
	}
	public int getAverageScansPrecedingSucceedingMinimumValue()
	{
		return averageScansPrecedingSucceedingMinimumValue;
	}

	public int getAverageScansPrecedingSucceedingMaximumValue()
	{
		return averageScansPrecedingSucceedingMaximumValue;
	}

	public int getAverageScansPrecedingSucceedingDefaultValue()
	{
		return averageScansPrecedingSucceedingDefaultValue;
	}
	
	

	public boolean getIsAveragedScansWithTimePoints()
	{
		return isAveragedScansWithTimePoints;
	}

	public void setIsAveragedScansWithTimePoints(
			boolean isAveragedScansWithTimePoints)
	{
		this.isAveragedScansWithTimePoints = isAveragedScansWithTimePoints;
	}

	public int getAveragedScansWithTimePointsValue()
	{
		return averagedScansWithTimePointsValue;
	}

	/**
	 * Writes averagedScansWithTimePointsValue despite the differently named parameter, with no
	 * check against the 0 to 100 range.
	 */
	public void setAveragedScansWithTimePointsValue(
			int averageScansWithTimePointsValue)
	{
		this.averagedScansWithTimePointsValue = averageScansWithTimePointsValue;
	}
	public int getAverageScansWithTimePointsMinimumValue()
	{
		return averageScansWithTimePointsMinimumValue;
	}

	public int getAverageScansWithTimePointsMaximumValue()
	{
		return averageScansWithTimePointsMaximumValue;
	}

	public int getAverageScansWithTimePointsDefaultValue()
	{
		return averageScansWithTimePointsDefaultValue;
	}
	
	public boolean getIsRemoveCompoundsWithoutIsotopologuesChecked()
	{
		return isRemoveCompoundsWithoutIsotopologuesChecked;
	}

	public void setIsRemoveCompoundsWithoutIsotopologuesChecked(
			boolean isRemoveCompoundsWithoutIsotopologuesChecked)
	{
		this.isRemoveCompoundsWithoutIsotopologuesChecked = isRemoveCompoundsWithoutIsotopologuesChecked;
	}

	public int getRemoveCompoundsWithoutIsotopologuesValue()
	{
		return removeCompoundsWithoutIsotopologuesValue;
	}

	public void setRemoveCompoundsWithoutIsotopologuesValue(
			int removeCompoundsWithoutIsotopologuesValue)
	{
		this.removeCompoundsWithoutIsotopologuesValue = removeCompoundsWithoutIsotopologuesValue;
	}

	public int getRemoveCompoundsWithoutIsotopologuesMinimumValue()
	{
		return removeCompoundsWithoutIsotopologuesMinimumValue;
	}

	public int getRemoveCompoundsWithoutIsotopologuesMaximumValue()
	{
		return removeCompoundsWithoutIsotopologuesMaximumValue;
	}

	public int getRemoveCompoundsWithoutIsotopologuesDefaultValue() 
	{
		return removeCompoundsWithoutIsotopologuesDefaultValue;
	}

	public boolean getIsMinimumSimilarityScoreBetweenIonSpeciesChecked() 
	{
		return isMinimumSimilarityScoreBetweenIonSpeciesChecked;
	}

	public void setIsMinimumSimilarityScoreBetweenIonSpeciesChecked(
			boolean isMinimumSimilarityScoreBetweenIonSpeciesChecked)
	{
		this.isMinimumSimilarityScoreBetweenIonSpeciesChecked = isMinimumSimilarityScoreBetweenIonSpeciesChecked;
	}

	public int getMinimumSimilarityScoreBetweenIonSpeciesValue() 
	{
		return minimumSimilarityScoreBetweenIonSpeciesValue;
	}

	public void setMinimumSimilarityScoreBetweenIonSpeciesValue(
			int minimumSimilarityScoreBetweenIonSpeciesValue)
	{
		this.minimumSimilarityScoreBetweenIonSpeciesValue = minimumSimilarityScoreBetweenIonSpeciesValue;
	}

	public int getMinimumSimilarityScoreBetweenIonSpeciesMinimumValue() 
	{
		return minimumSimilarityScoreBetweenIonSpeciesMinimumValue;
	}

	public int getMinimumSimilarityScoreBetweenIonSpeciesMaximumValue()
	{
		return minimumSimilarityScoreBetweenIonSpeciesMaximumValue;
	}

	public int getMinimumSimilarityScoreBetweenIonSpeciesDefaultValue()
	{
		return minimumSimilarityScoreBetweenIonSpeciesDefaultValue;
	}
	
	public boolean getIsRtAtThePeakAppexOfXicSelected() 
	{
		return isRtAtThePeakAppexOfXicSelected;
	}

	public void setIsRtAtThePeakAppexOfXicSelected(boolean isRtAtThePeakAppexOfXicSelected) 
	{
		this.isRtAtThePeakAppexOfXicSelected = isRtAtThePeakAppexOfXicSelected;
	}

	
	
	/**
	 * Despite the coeluting-isomers name, reads deconvoluteIsomersType, whose default is the
	 * LOCAL_MINIMA label.
	 */
	public String getDeconvoluteCoelutingIsomersType()
	{
		return deconvoluteIsomersType;
	}

	public void setDeconvoluteCoelutingIsomersType(String deconvoluteIsomersType)
	{
		this.deconvoluteIsomersType = deconvoluteIsomersType;
	}
	
	

	/**
	 * Reads isDeconvoluteIsomersTypeSelected, which both constructor branches set to true.
	 */
	public boolean getIsDeconvoluteCoelutingIsomersSeleted()
	{
		return isDeconvoluteIsomersTypeSelected;
	}

	public void setIsDeconvoluteCoelutingIsomersSeleted(boolean isDeconvoluteIsomersTypeSelected)
	{
		this.isDeconvoluteIsomersTypeSelected = isDeconvoluteIsomersTypeSelected;
	}
	
	

	public int getSmoothChromatogramValue()
	{
		return smoothChromatogramValue;
	}

	public void setSmoothChromatogramValue(int smoothChromatogramValue)
	{
		this.smoothChromatogramValue = smoothChromatogramValue;
	}

	/**
	 * Each entry begins with a newline, so the result starts with a line break; the minimum,
	 * maximum and default bounds are not printed.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("\nRT At The Peak Appex Of Xic Selected= ");
		sb.append(isRtAtThePeakAppexOfXicSelected);
		sb.append("\nAverage Scans Preceding/Succeeding Selected= ");
		sb.append(isAverageScansPrecedingSucceedingRt);
		sb.append("\nAverage Scans Preceding/Succeeding Value= ");
		sb.append(averageScansPrecedingSucceedingValue);
		sb.append("\nAveraged Scans With Time Points Selected=");
		sb.append(isAveragedScansWithTimePoints);
		sb.append("\nAveraged Scans With Time Points Value= ");
		sb.append(averagedScansWithTimePointsValue);
		sb.append("\nSmooth The Chromatogram Checked= ");
		sb.append(isSmoothChromatogramChecked);
		sb.append("\nSmooth The Chromatogram Value =");
		sb.append(smoothChromatogramValue);
		sb.append("\nDeconvolute Coeluting Isomers Checked= ");
		sb.append(isDeconvoluteIsomersTypeSelected);
		sb.append("\nDeconvolute Coeluting Isomers Value= ");
		sb.append(deconvoluteIsomersType);
		sb.append("\nRemove Compounds Without Isotopologues Checked= ");
		sb.append(isRemoveCompoundsWithoutIsotopologuesChecked);
		sb.append("\nRemove Compounds Without Isotopologues Value = ");
		sb.append(removeCompoundsWithoutIsotopologuesValue);
		sb.append("\nMinimum Similarity Score Between Ion SpeciesChecked= ");
		sb.append(isMinimumSimilarityScoreBetweenIonSpeciesChecked);
		sb.append("\nMinimum Similarity Score Between Ion Species Value= ");
		sb.append(minimumSimilarityScoreBetweenIonSpeciesValue);
		return sb.toString();

	}
}
