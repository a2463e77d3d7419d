package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serializable parameter holder for one normalization run; every field is set and read by other
 * code, and no setter checks or copies its argument, so callers share the maps and list they pass
 * in.
 */
public class NormalizationAlgorithmParameter implements Serializable
{
	private static final long serialVersionUID = 8060810679616616907L;

	/**
	 * The constructor starts this at 100; any other value comes only from
	 * setNormalizationTechnique.
	 */
	private int itsNormalizationTechnique;
	private double itsMassTolerance;
	private double itsRTTolerance;
	
	private String itsSelectedReferenceSampleName;
	/**
	 * Starts as an empty list rather than null, but the setter accepts null and replaces the list,
	 * so readers cannot count on it being non-null.
	 */
	private List<PCAInternalStandardNormalizationData> itsPCAInternalStandardNormalizationDataList = new ArrayList<PCAInternalStandardNormalizationData>();
	private int itsDataCenteringOrScaling;
	private int itsDataTransformation;
	private boolean isNormalization;
	private boolean isCenteringOrScaling;
	private boolean isTransformation;
	
	//Map containing base file name as key and its normalization factor as value
	private Map<String, Double> itsBaseFileNameNormalizationFactorMap;
	
	/**
	 * Stays null until its setter is called; no constructor builds it, and the same holds for the
	 * other map fields.
	 */
	private Map<String, Integer> itsInternalStandardIDAndIndexMap;
	
	//Map containing file name as key and its value as map of internal standard ID as key and its normalization factor as value
	private Map<String, Map<String, Double>> itsFileNameWithInternalStandardAndNormFactorMap;
	private boolean isReplacePCASearchResultsWithISResults;
	/**
	 * Raw Map, so the compiler does not check its keys or values, and readers must cast what they
	 * take out of it.
	 */
	private Map itsCalibrationCurveDataMap;
	
	public NormalizationAlgorithmParameter()
	{
		// A new instance reports technique 100 until a caller sets another value; the three mode
		// flags still start false and the two mode ints start at 0.
		itsNormalizationTechnique = 100;
	}

	public int getNormalizationTechnique() 
	{
		return itsNormalizationTechnique; 
	}

	public void setNormalizationTechnique(int theNormalizationTechnique)
	{
		this.itsNormalizationTechnique = theNormalizationTechnique;
	}

	/**
	 * @return the massTolerance
	 */
	public double getMassTolerance()
	{
		return itsMassTolerance;
	}

	/**
	 * @param theMassTolerance the massTolerance to set
	 */
	public void setMassTolerance(double theMassTolerance)
	{
		this.itsMassTolerance = theMassTolerance;
	}

	/**
	 * @return the rtTolerance
	 */
	public double getRTTolerance()
	{
		return itsRTTolerance;
	}

	/**
	 * @param theRTTolerance the rtTolerance to set
	 */
	public void setRTTolerance(double theRTTolerance)
	{
		this.itsRTTolerance = theRTTolerance;
	}

	/**
	 * @return the selectedReferenceSampleName
	 */
	public String getSelectedReferenceSampleName()
	{
		return itsSelectedReferenceSampleName;
	}

	/**
	 * @param theSelectedReferenceSampleName the selectedReferenceSampleName to set
	 */
	public void setSelectedReferenceSampleName(String theSelectedReferenceSampleName)
	{
		this.itsSelectedReferenceSampleName = theSelectedReferenceSampleName;
	}

	/**
	 * @param thePCAInternalStandardNormalizationDataList the pcaInternalStandardNormalizationDataList to set
	 */
	public void setPCAInternalStandardNormalizationDataList(List<PCAInternalStandardNormalizationData> thePCAInternalStandardNormalizationDataList) 
	{
		this.itsPCAInternalStandardNormalizationDataList = thePCAInternalStandardNormalizationDataList;
	}

	/**
	 * @return the pcaInternalStandardNormalizationDataList
	 */
	public List<PCAInternalStandardNormalizationData> getPCAInternalStandardNormalizationDataList() 
	{
		// Returns the live list, not a copy, so changes made by a caller show up in this object
		// and in its serialized form.
		return itsPCAInternalStandardNormalizationDataList;
	}

	/**
	 * @return the itsBaseFileNameNormalizationFactorMap
	 */
	public Map<String, Double> getBaseFileNameNormalizationFactorMap()
	{
		// May return null when the map was never set.
		return itsBaseFileNameNormalizationFactorMap;
	}
	
	/**
	 * @param theBaseFileNameNormalizationFactorMap the itsBaseFileNameNormalizationFactorMap to set
	 */
	public void setBaseFileNameNormalizationFactorMap(Map<String, Double> theBaseFileNameNormalizationFactorMap)
	{
		itsBaseFileNameNormalizationFactorMap = theBaseFileNameNormalizationFactorMap;
	}

	/**
	 * @return the itsInternalStandardIDAndIndexMap
	 */
	public Map<String, Integer> getInternalStandardIDAndIndexMap()
	{
		return itsInternalStandardIDAndIndexMap;
	}

	/**
	 * @param theInternalStandardIDAndIndexMap the itsInternalStandardIDAndIndexMap to set
	 */
	public void setInternalStandardIDAndIndexMap(Map<String, Integer> theInternalStandardIDAndIndexMap)
	{
		itsInternalStandardIDAndIndexMap = theInternalStandardIDAndIndexMap;
	}

	/**
	 * Returns map containing file name as key and its value as map of internal standard ID as key and its normalization factor as value
	 * @return the itsFileNameWithInternalStandardAndNormFactorMap
	 */
	public Map<String, Map<String, Double>> getFileNameWithInternalStandardAndNormFactorMap() 
	{
		return itsFileNameWithInternalStandardAndNormFactorMap;
	}

	/**
	 * set map containing file name as key and its value as map of internal standard ID as key and its normalization factor as value
	 * @param theFileNameWithInternalStandardAndNormFactorMap the itsFileNameWithInternalStandardAndNormFactorMap to set
	 */
	public void setFileNameWithInternalStandardAndNormFactorMap(Map<String, Map<String, Double>> theFileNameWithInternalStandardAndNormFactorMap) 
	{
		itsFileNameWithInternalStandardAndNormFactorMap = theFileNameWithInternalStandardAndNormFactorMap;
	}

	/**
	 * @return the isReplacePCASearchResultsWithISResults
	 */
	public boolean isReplacePCASearchResultsWithISResults()
	{
		return isReplacePCASearchResultsWithISResults;
	}

	/**
	 * @param theReplaceResultsWithISResults the isReplacePCASearchResultsWithISResults to set
	 */
	public void setReplacePCASearchResultsWithISResults(boolean theReplaceResultsWithISResults)
	{
		isReplacePCASearchResultsWithISResults = theReplaceResultsWithISResults;
	}

	/**
	 * Raw Map; see the field for the cast this puts on callers.
	 */
	public Map getCalibrationCurveDataMap()
	{
		return itsCalibrationCurveDataMap;
	}

	public void setCalibrationCurveDataMap(Map theCalibrationCurveDataMap)
	{
		itsCalibrationCurveDataMap = theCalibrationCurveDataMap;
	}

	/**	 
	 * @return the itsDataCenteringOrScaling
	 */
	public int getDataCenteringOrScaling() 
	{
		return itsDataCenteringOrScaling;
	}

	/**
	 * @param itsDataCenteringOrScaling the itsDataCenteringOrScaling to set
	 */
	public void setDataCenteringOrScaling(int itsDataCenteringOrScaling)
	{
		this.itsDataCenteringOrScaling = itsDataCenteringOrScaling;
	}

	/**
	 * @return the itsDataTransformation
	 */
	public int getDataTransformation() 
	{
		return itsDataTransformation;
	}

	/**
	 * @param itsDataTransformation the itsDataTransformation to set
	 */
	public void setDataTransformation(int itsDataTransformation) 
	{
		this.itsDataTransformation = itsDataTransformation;
	}

	public boolean isNormalization() 
	{
		return isNormalization;
	}

	public void setNormalization(boolean isNormaliationTechnique) 
	{
		this.isNormalization = isNormaliationTechnique;
	}

	public boolean isCenteringOrScaling()
	{
		return isCenteringOrScaling;
	}

	public void setCenteringOrScaling(boolean isDataCenteringOrScaling)
	{
		this.isCenteringOrScaling = isDataCenteringOrScaling;
	}
	
	public boolean isTransformation() 
	{
		return isTransformation;
	}

	public void setTransformation(boolean isDataTransformation) 
	{
		this.isTransformation = isDataTransformation;
	}

	@Override
	public String toString()
	{
		StringBuilder strBld = new StringBuilder();
		
		// Only the first group of fields sits inside the brackets; the flags and the two mode ints
		// follow after "]" with no separators. Mass and RT tolerance print, but the replace flag
		// and calibration map do not.
		strBld.append("NormalizationAlgorithmParameter [")
			  .append("itsNormalizationTechnique=").append(itsNormalizationTechnique).append(", ")
			  .append("itsMassTolerance=").append(itsMassTolerance).append(", ")
			  .append("itsRTTolerance=").append(itsRTTolerance).append(", ")
			  .append("itsSelectedReferenceSampleName=").append(itsSelectedReferenceSampleName).append(", ")
			  .append("itsPCAInternalStandardNormalizationDataList=").append(itsPCAInternalStandardNormalizationDataList).append(", ")
			  .append("itsBaseFileNameNormalizationFactorMap=").append(itsBaseFileNameNormalizationFactorMap).append(", ")
			  .append("itsInternalStandardIDAndIndexMap=").append(itsInternalStandardIDAndIndexMap).append(", ")
			  .append("itsFileNameWithInternalStandardAndNormFactorMap=").append(itsFileNameWithInternalStandardAndNormFactorMap)
			  .append("]")
			  .append("isNormalization=").append(isNormalization)
			  .append("isCenteringOrScaling=").append(isCenteringOrScaling)
			  .append("isTransformation=").append(isTransformation)
			  .append("Normalization Data Centering Or Scaling [ itsDataCenteringOrScaling =").append(itsDataCenteringOrScaling).append("]")
			  .append("Normalization Data Transformation [ itsDataTransformation =").append(itsDataTransformation).append("]");
		
		return strBld.toString();
	}
	
	
}
