/*
 * Holds the settings for a peak-alignment run as one serializable bean: which peak lists to align,
 * retention-time windows before and after correction, the alignment method flags, filters on
 * sample, replicate, blank and QC observations, a p-value range, and nested PCA settings. Defaults
 * come from the field initializers. The constructor then creates two maps and the PCA object, so
 * those are non-null on a fresh instance, while the two name lists and the sample-amount map stay
 * null until a caller sets them. Each accessor reads or writes one field directly, with no checks
 * or copies, so callers share the stored collections with this object. toString renders every
 * field as name = value text.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializable with primitive, String, List, Map and parameter-object fields; writing an instance
 * succeeds only if the stored collections' contents and the nested PCA parameters are serializable
 * too.
 */
public class LcmsPeakAlignmentParameters implements Serializable
{

	/**
	 * Fixed serial version id: streams written earlier still deserialize while this value is kept,
	 * and changing it makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -6962472550171395107L;
	private boolean isRansacWithGapFilling = true;
	private List selectedPeakListNameList;
	/**
	 * Retention-time window defaults are 0.25 before correction and 0.30 after; a fresh object
	 * carries these until the matching setters are called.
	 */
	private double retentionTimeBeforeCorrection = 0.25;
	private double retentionTimeAfterCorrection = 0.30;
	/**
	 * RANSAC defaults to true and GaleShapely to false, but the setters change each flag
	 * independently, so both can be true or both false at once.
	 */
	private boolean isRansacAlgorithm = true;
	private boolean isGaleShapelyAlgorithm;
	private boolean isAllUnalignedPeak = true;
	/**
	 * isObseredSamples starts false with obseredSamplesValue 0.0, while
	 * isObservedReplicatesOfSamples starts true with observedReplicatesOfSamplesValue 2. A fresh
	 * object therefore has the replicate-count filter on and the sample filter off.
	 */
	private boolean isObseredSamples;
	private boolean isObservedReplicatesOfSamples = true;
	private double obseredSamplesValue;
	private int observedReplicatesOfSamplesValue = 2;

	/**
	 * Defaults to an empty string rather than null, so toString and callers get "" until a name is
	 * set.
	 */
	private String alignedPeaklistName = "";

	/**
	 * Initialized to null here but replaced with a HashMap in the constructor, so it is non-null
	 * after construction unless setPeakListNameAndSampleTypeMap(null) is called.
	 */
	private Map<String, String> peakListNameAndSampleTypeMap = null;
	
	
	/**
	 * show lipid species present in blank
	 */
	private boolean isPeakObservedInBlank = true;
	/**
	 * hide lipid species with a low abundance in QC samples
	 */
	private boolean isPeakNotObservedInQcSample = true;
	/**
	 * value of peak not observed in qc sample
	 */
	private int peakNotObservedInQcSampleValue = 1;
	/**
	 * exclude compounds with similar elution information (exclude rows with same m/z & Rt)
	 */
	private boolean isRemoveRowsWithSameMByZAndRt = true;
	
	
	//%%%%%%%%%%%%%%%%%PVALUE%%%%%%%%%%%%%%%%%%%%%%%%%%%//
	/**
	 * align by adduct Retaining compounds
	 */
	private boolean isAlignByAdductRetainingCompounds = false;
	
	/**
	 * pValue from and to is Selected
	 */
	private boolean isPvalueRangeSelected;	
	/**
	 * pvalue range from value
	 */
	private float pvalueRangeFromValue;
	/**
	 * pvalue range to value
	 */
	private float pvalueRangeToValue;
	
	//%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%PCA%%%%%%%%%%%%%%%%%%%%%%%%%%//
	private LcmsDifferentialAnalysisPcaParameters lcmsDifferentialAnalysisPcaParameters;
	
	/**
	 * Raw Map created empty in the constructor through its setter; this class fixes neither its
	 * key nor its value type.
	 */
	private Map dataFileAndPeaksAddedIntoCidInfoMap;
	
	
	/**
	 * selected blank type peak list name list
	 */
	private List blankTypePeakListNameList;
	/**
	 * Unlike the maps above, this map and both name lists are not created in the constructor and
	 * stay null until set, so readers must handle null.
	 */
	private Map addedSampleNameAmountNumberMap;
	
	/**
	 * Field initializers run before this body, so every default above is already in place when the
	 * containers are created here.
	 */
	public LcmsPeakAlignmentParameters()
	{
		peakListNameAndSampleTypeMap = new HashMap();
		lcmsDifferentialAnalysisPcaParameters = new LcmsDifferentialAnalysisPcaParameters();
		setDataFileAndPeaksAddedIntoCidInfoMap(new HashMap());
	}

	public boolean getIsRansacWithGapFilling()
	{
		return isRansacWithGapFilling;
	}

	public void setIsRansacWithGapFilling(boolean isRansacWithGapFilling)
	{
		this.isRansacWithGapFilling = isRansacWithGapFilling;
	}

	public List getSelectedPeakListNameList()
	{
		return selectedPeakListNameList;
	}

	public void setSelectedPeakListNameList(List selectedPeakListNameList)
	{
		this.selectedPeakListNameList = selectedPeakListNameList;
	}

	public double getRetentionTimeBeforeCorrection()
	{
		return retentionTimeBeforeCorrection;
	}

	public void setRetentionTimeBeforeCorrection(
			double retentionTimeBeforeCorrection)
	{
		this.retentionTimeBeforeCorrection = retentionTimeBeforeCorrection;
	}

	public double getRetentionTimeAfterCorrection()
	{
		return retentionTimeAfterCorrection;
	}

	public void setRetentionTimeAfterCorrection(
			double retentionTimeAfterCorrection)
	{
		this.retentionTimeAfterCorrection = retentionTimeAfterCorrection;
	}

	public boolean getIsRansacAlgorithm()
	{
		return isRansacAlgorithm;
	}

	public void setIsRansacAlgorithm(boolean isRansacAlgorithm)
	{
		this.isRansacAlgorithm = isRansacAlgorithm;
	}

	public boolean getIsGaleShapelyAlgorithm()
	{
		return isGaleShapelyAlgorithm;
	}

	public void setIsGaleShapelyAlgorithm(boolean isGaleShapelyAlgorithm)
	{
		this.isGaleShapelyAlgorithm = isGaleShapelyAlgorithm;
	}

	public boolean getIsAllUnalignedPeak()
	{
		return isAllUnalignedPeak;
	}

	public void setIsAllUnalignedPeak(boolean isAllUnalignedPeak)
	{
		this.isAllUnalignedPeak = isAllUnalignedPeak;
	}

	public boolean getIsObseredSamples()
	{
		return isObseredSamples;
	}

	public void setIsObseredSamples(boolean isObseredSamples)
	{
		this.isObseredSamples = isObseredSamples;
	}

	public boolean getIsObservedReplicatesOfSamples()
	{
		return isObservedReplicatesOfSamples;
	}

	public void setIsObservedReplicatesOfSamples(
			boolean isObservedReplicatesOfSamples)
	{
		this.isObservedReplicatesOfSamples = isObservedReplicatesOfSamples;
	}

	public double getObseredSamplesValue()
	{
		return obseredSamplesValue;
	}

	public void setObseredSamplesValue(double obseredSamplesValue)
	{
		this.obseredSamplesValue = obseredSamplesValue;
	}

	public int getObservedReplicatesOfSamplesValue()
	{
		return observedReplicatesOfSamplesValue;
	}

	public void setObservedReplicatesOfSamplesValue(
			int observedReplicatesOfSamplesValue)
	{
		this.observedReplicatesOfSamplesValue = observedReplicatesOfSamplesValue;
	}

	public String getAlignedPeaklistName()
	{
		return alignedPeaklistName;
	}

	public void setAlignedPeaklistName(String alignedPeaklistName)
	{
		this.alignedPeaklistName = alignedPeaklistName;
	}

	/**
	 * Returns the live map, not a copy, so a caller's edits change this object's state and what
	 * toString prints.
	 */
	public Map getPeakListNameAndSampleTypeMap()
	{
		return peakListNameAndSampleTypeMap;
	}

	/**
	 * Takes a raw Map and stores it as is, replacing the map made in the constructor.
	 */
	public void setPeakListNameAndSampleTypeMap(
			Map peakListNameAndSampleTypeMap)
	{
		this.peakListNameAndSampleTypeMap = peakListNameAndSampleTypeMap;
	}
	public boolean getIsPeakObservedInBlank()
	{
		return isPeakObservedInBlank;
	}

	public void setIsPeakObservedInBlank(boolean isPeakObservedInBlank)
	{
		this.isPeakObservedInBlank = isPeakObservedInBlank;
	}
	

	public boolean getIsPeakNotObservedInQcSample()
	{
		return isPeakNotObservedInQcSample;
	}

	public void setIsPeakNotObservedInQcSample(
			boolean isPeakNotObservedInQcSample)
	{
		this.isPeakNotObservedInQcSample = isPeakNotObservedInQcSample;
	}

	public int getPeakNotObservedInQcSampleValue()
	{
		return peakNotObservedInQcSampleValue;
	}

	public void setPeakNotObservedInQcSampleValue(
			int peakNotObservedInQcSampleValue)
	{
		this.peakNotObservedInQcSampleValue = peakNotObservedInQcSampleValue;
	}

	public boolean getIsRemoveRowsWithSameMByZAndRt()
	{
		return isRemoveRowsWithSameMByZAndRt;
	}

	public void setIsRemoveRowsWithSameMByZAndRt(
			boolean isRemoveRowsWithSameMByZAndRt)
	{
		this.isRemoveRowsWithSameMByZAndRt = isRemoveRowsWithSameMByZAndRt;
	}
	
	public boolean getIsAlignByAdductRetainingCompounds()
	{
		return isAlignByAdductRetainingCompounds;
	}

	public void setIsAlignByAdductRetainingCompounds(boolean isAlignByAdductRetainingCompounds)
	{
		this.isAlignByAdductRetainingCompounds = isAlignByAdductRetainingCompounds;
	}	
	

	public boolean getIsPvalueRangeSelected()
	{
		return isPvalueRangeSelected;
	}

	public void setIsPvalueRangeSelected(boolean isPvalueRangeSelected)
	{
		this.isPvalueRangeSelected = isPvalueRangeSelected;
	}

	/**
	 * Both p-value bounds default to 0.0f and are stored as given; nothing here orders them, so
	 * the from value may exceed the to value.
	 */
	public float getPvalueRangeFromValue()
	{
		return pvalueRangeFromValue;
	}

	public void setPvalueRangeFromValue(float pvalueRangeFromValue)
	{
		this.pvalueRangeFromValue = pvalueRangeFromValue;
	}

	public float getPvalueRangeToValue()
	{
		return pvalueRangeToValue;
	}

	public void setPvalueRangeToValue(float pvalueRangeToValue)
	{
		this.pvalueRangeToValue = pvalueRangeToValue;
	}
	
	/**
	 * Returns the nested object itself, so a caller can change PCA settings through it without
	 * calling the setter.
	 */
	public LcmsDifferentialAnalysisPcaParameters getLcmsDifferentialAnalysisPcaParameters()
	{
		return lcmsDifferentialAnalysisPcaParameters;
	}

	public void setLcmsDifferentialAnalysisPcaParameters(LcmsDifferentialAnalysisPcaParameters lcmsDifferentialAnalysisPcaParameters)
	{
		this.lcmsDifferentialAnalysisPcaParameters = lcmsDifferentialAnalysisPcaParameters;
	}

	public Map getDataFileAndPeaksAddedIntoCidInfoMap()
	{
		return dataFileAndPeaksAddedIntoCidInfoMap;
	}

	public void setDataFileAndPeaksAddedIntoCidInfoMap(Map dataFileAndPeaksAddedIntoCidInfoMap)
	{
		this.dataFileAndPeaksAddedIntoCidInfoMap = dataFileAndPeaksAddedIntoCidInfoMap;
	}

	public List getBlankTypePeakListNameList()
	{
		return blankTypePeakListNameList;
	}

	public void setBlankTypePeakListNameList(List blankTypePeakListNameList)
	{
		this.blankTypePeakListNameList = blankTypePeakListNameList;
	}

	public Map getAddedSampleNameAmountNumberMap()
	{
		return addedSampleNameAmountNumberMap;
	}

	public void setAddedSampleNameAmountNumberMap(Map addedSampleNameAmountNumberMap)
	{
		this.addedSampleNameAmountNumberMap = addedSampleNameAmountNumberMap;
	}

	/**
	 * Builds one line of name = value pairs joined by ", " in field order. Null lists or maps
	 * print as "null", and collections and the PCA object use their own toString, so the output
	 * grows with their contents.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("isRansacWithGapFilling = ");
		sb.append(isRansacWithGapFilling);
		sb.append(", selectedPeakListNameList = ");
		sb.append(selectedPeakListNameList);
		sb.append(", retentionTimeBeforeCorrection = ");
		sb.append(retentionTimeBeforeCorrection);
		sb.append(", retentionTimeAfterCorrection = ");
		sb.append(retentionTimeAfterCorrection);
		sb.append(", isRansacAlgorithm = ");
		sb.append(isRansacAlgorithm);
		sb.append(", isGaleShapelyAlgorithm = ");
		sb.append(isGaleShapelyAlgorithm);
		sb.append(", isAllUnalignedPeak = ");
		sb.append(isAllUnalignedPeak);
		sb.append(", isObseredSamples = ");
		sb.append(isObseredSamples);
		sb.append(", isObservedReplicatesOfSamples = ");
		sb.append(isObservedReplicatesOfSamples);
		sb.append(", obseredSamplesValue = ");
		sb.append(obseredSamplesValue);
		sb.append(", observedReplicatesOfSamplesValue = ");
		sb.append(observedReplicatesOfSamplesValue);
		sb.append(", alignedPeaklistName = ");
		sb.append(alignedPeaklistName);
		sb.append(", peakListNameAndSampleTypeMap = ");
		sb.append(peakListNameAndSampleTypeMap);	
		sb.append(", isPeakObservedInBlank = ");
		sb.append(isPeakObservedInBlank);
		sb.append(", isPeakNotObservedInQcSample = ");
		sb.append(isPeakNotObservedInQcSample);
		sb.append(", peakNotObservedInQcSampleValue = ");
		sb.append(peakNotObservedInQcSampleValue);
		sb.append(", isRemoveRowsWithSameMByZAndRt = ");
		sb.append(isRemoveRowsWithSameMByZAndRt);
		sb.append(", isAlignByAdductRetainingCompounds = ");
		sb.append(isAlignByAdductRetainingCompounds);
		sb.append(", isPvalueRangeSelected = ");
		sb.append(isPvalueRangeSelected);
		sb.append(", pvalueRangeFromValue = ");
		sb.append(pvalueRangeFromValue);
		sb.append(", pvalueRangeToValue = ");
		sb.append(pvalueRangeToValue);
		sb.append(", lcmsDifferentialAnalysisPcaParameters = ");
		sb.append(lcmsDifferentialAnalysisPcaParameters);
		sb.append(", dataFileAndPeaksAddedIntoCidInfoMap = ");
		sb.append(dataFileAndPeaksAddedIntoCidInfoMap);
		sb.append(", blankTypePeakListNameList = ");
		sb.append(blankTypePeakListNameList);
		sb.append(", addedSampleNameAmountNumberMap = ");
		sb.append(addedSampleNameAmountNumberMap);
		
		return sb.toString();
	}
}
