/*
 * Carries the settings for normalizing LC-MS sample data as a serializable bean. These are a
 * technique code, mass and retention-time tolerances, a reference sample name, the
 * internal-standard list, centering/scaling and transformation codes with three on/off flags, and
 * three maps of per-file factors and standard indexes. Every getter returns the stored field and
 * every setter stores its argument as given, with no range or null check, so lists and maps are
 * shared with the caller rather than copied. Only the technique code gets a non-default start
 * value.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LcmsNormalizationAlgorithmParameters implements Serializable
{
	/**
	 * Fixed serial version; changing it makes instances serialized under the old value fail to
	 * load with InvalidClassException.
	 */
	private static final long serialVersionUID = 7986682424143684118L;

	/**
	 * Starts at 100 through the constructor; the setter accepts any int.
	 */
	private int normalizationTechnique;
	
	/**
	 * Both default to 0.0 and are stored without any unit, sign or range check.
	 */
	private double massTolerance, rtTolerance;
	
	private String selectedReferenceSampleName;
	
	/**
	 * Begins as an empty ArrayList, so the getter returns null only after the setter is given
	 * null.
	 */
	private List<LcmsPcaInternalStandardNormalizationData> lcmsPcaInternalStandardNormalizationDataList = 
		new ArrayList<>();
	
	private int dataCenteringOrScaling, dataTransformation;
	
	/**
	 * Default to false; the flags are stored independently of the int codes above, so a code can
	 * be set while its flag stays false.
	 */
	private boolean isNormalization, isCenteringOrScaling, isTransformation;
	
	/**
	 * This map and the next two stay null until their setters run, so callers must check for null
	 * before reading entries.
	 */
	private Map<String, Double> baseFileNameNormalizationFactorMap;
	
	private Map<String, Integer> internalStandardIdAndIndexMap;
	
	/**
	 * Each outer string key maps to its own string-to-Double map; the getter hands out both levels
	 * for in-place changes.
	 */
	private Map<String, Map<String, Double>> fileNameWithInternalStandardAndNormFactorMap;
	
	private boolean isReplacePcaSearchResultsWithIsResults;
	
	/**
	 * Only the technique code is set here; the other numbers and flags keep Java defaults (0.0, 0,
	 * false), and the string and maps stay null.
	 */
	public LcmsNormalizationAlgorithmParameters()
	{
		this.normalizationTechnique = 100;
	}
	
	public int getNormalizationTechnique()
	{
		return normalizationTechnique;
	}

	public void setNormalizationTechnique(int normalizationTechnique)
	{
		this.normalizationTechnique = normalizationTechnique;
	}

	public double getMassTolerance()
	{
		return massTolerance;
	}
	
	public void setMassTolerance(double massTolerance)
	{
		this.massTolerance = massTolerance;
	}
	
	public double getRtTolerance()
	{
		return rtTolerance;
	}
	
	public void setRtTolerance(double rtTolerance)
	{
		this.rtTolerance = rtTolerance;
	}
	
	public String getSelectedReferenceSampleName()
	{
		return selectedReferenceSampleName;
	}
	
	public void setSelectedReferenceSampleName(String selectedReferenceSampleName)
	{
		this.selectedReferenceSampleName = selectedReferenceSampleName;
	}
	
	/**
	 * Replaces the held list with the given reference; passing null makes later getter calls
	 * return null.
	 */
	public void setLcmsPcaInternalStandardNormalizationDataList(List<LcmsPcaInternalStandardNormalizationData> 
		lcmsPcaInternalStandardNormalizationData)
	{
		this.lcmsPcaInternalStandardNormalizationDataList = lcmsPcaInternalStandardNormalizationData;
	}

	public List<LcmsPcaInternalStandardNormalizationData> getLcmsPcaInternalStandardNormalizationDataList()
	{
		return lcmsPcaInternalStandardNormalizationDataList;
	}
	
	public Map<String, Double> getBaseFileNameNormalizationFactorMap()
	{
		return baseFileNameNormalizationFactorMap;
	}

	public void setBaseFileNameNormalizationFactorMap(Map<String, Double> baseFileNameNormalizationFactorMap)
	{
		this.baseFileNameNormalizationFactorMap = baseFileNameNormalizationFactorMap;
	}

	public Map<String, Integer> getInternalStandardIdAndIndexMap()
	{
		return internalStandardIdAndIndexMap;
	}

	public void setInternalStandardIdAndIndexMap(Map<String, Integer> internalStandardIdAndIndexMap)
	{
		this.internalStandardIdAndIndexMap = internalStandardIdAndIndexMap;
	}

	public Map<String, Map<String, Double>> getFileNameWithInternalStandardAndNormFactorMap()
	{
		return fileNameWithInternalStandardAndNormFactorMap;
	}

	public void setFileNameWithInternalStandardAndNormFactorMap(Map<String, Map<String, Double>> 
		fileNameWithInternalStandardAndNormFactorMap)
	{
		this.fileNameWithInternalStandardAndNormFactorMap = fileNameWithInternalStandardAndNormFactorMap;
	}

	public boolean getIsReplacePcaSearchResultsWithIsResults()
	{
		return isReplacePcaSearchResultsWithIsResults;
	}

	public void setIsReplacePcaSearchResultsWithIsResults(boolean isReplacePcaSearchResultsWithIsResults)
	{
		this.isReplacePcaSearchResultsWithIsResults = isReplacePcaSearchResultsWithIsResults;
	}
	
	public int getDataCenteringOrScaling()
	{
		return dataCenteringOrScaling;
	}
	
	public void setDataCenteringOrScaling(int dataCenteringOrScaling)
	{
		this.dataCenteringOrScaling = dataCenteringOrScaling;
	}
	
	public int getDataTransformation()
	{
		return dataTransformation;
	}
	
	public void setDataTransformation(int dataTransformation)
	{
		this.dataTransformation = dataTransformation;
	}
	
	public boolean getIsNormalization()
	{
		return isNormalization;
	}
	
	public void setIsNormalization(boolean isNormalization)
	{
		this.isNormalization = isNormalization;
	}

	public boolean getIsCenteringOrScaling()
	{
		return isCenteringOrScaling;
	}

	public void setIsCenteringOrScaling(boolean isCenteringOrScaling)
	{
		this.isCenteringOrScaling = isCenteringOrScaling;
	}

	public boolean getIsTransformation()
	{
		return isTransformation;
	}

	public void setIsTransformation(boolean isTransformation)
	{
		this.isTransformation = isTransformation;
	}
	
	/**
	 * Joins every field into one line; null values print as null, and the list and maps print
	 * through their own toString, so the output grows with their entries.
	 */
	public String toString()
	{
		return "normalizationTechnique = " + normalizationTechnique + ", massTolerance = " + massTolerance 
			+ ", rtTolerance = " + rtTolerance + ", selectedReferenceSampleName = " + selectedReferenceSampleName
			+ ", lcmsPcaInternalStandardNormalizationData = " + lcmsPcaInternalStandardNormalizationDataList
			+ ", dataCenteringOrScaling = " + dataCenteringOrScaling + ", dataTransformation = " + dataTransformation
			+ ", isNormalization = " + isNormalization + ", isCenteringOrScaling = " + isCenteringOrScaling
			+ ", isTransformation = " + isTransformation
			+ ", baseFileNameNormalizationFactorMap = " + baseFileNameNormalizationFactorMap
			+ ", internalStandardIdAndIndexMap = " + internalStandardIdAndIndexMap 
			+ ", fileNameWithInternalStandardAndNormFactorMap = " + fileNameWithInternalStandardAndNormFactorMap 
			+ ", isReplacePcaSearchResultsWithIsResults = " + isReplacePcaSearchResultsWithIsResults;
	}
}
