/*
 * Holds one normalization outcome for a response value: the observed, normalized and
 * log-normalized responses, an average log2 figure, the ratio to the internal standard, and an
 * array of per-standard results of type LcmsPcaNormalizationInternalStandardResultData. It is a
 * plain serializable bean whose accessors store and return fields as given.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.Arrays;

public class LcmsNormalizationResultInfo implements Serializable 
{
	private static final long serialVersionUID = 8408819916693136097L;

	private double observedResponse;
	
	private double normalizedResponse;
	
	private double logNormalizedResponse;
	
	private double isAverageLog2Re;
	
	/**
	 * The explicit 0 matches the default for double, so every double here starts at 0.0.
	 */
	private double ratioResponseToInternalStandard = 0;
	
	/**
	 * Null until set; the setter keeps the caller's array itself, so later element writes by the
	 * caller show up here.
	 */
	private LcmsPcaNormalizationInternalStandardResultData lcmsPcaNormalizationIsResultDataArray[];

	public LcmsPcaNormalizationInternalStandardResultData[] getLcmsPcaNormalizationIsResultDataArray()
	{
		return lcmsPcaNormalizationIsResultDataArray;
	}

	public void setLcmsPcaNormalizationIsResultDataArray(LcmsPcaNormalizationInternalStandardResultData 
		lcmsPcaNormalizationIsResultDataArray[])
	{
		this.lcmsPcaNormalizationIsResultDataArray = lcmsPcaNormalizationIsResultDataArray;
	}

	public double getIsAverageLog2Re()
	{
		return isAverageLog2Re;
	}

	public void setIsAverageLog2Re(double isAverageLog2Re)
	{
		this.isAverageLog2Re = isAverageLog2Re;
	}

	public double getLogNormalizedResponse()
	{
		return logNormalizedResponse;
	}

	public void setLogNormalizedResponse(double logNormalizedResponse)
	{
		this.logNormalizedResponse = logNormalizedResponse;
	}

	public double getNormalizedResponse()
	{
		return normalizedResponse;
	}

	public void setNormalizedResponse(double normalizedResponse)
	{
		this.normalizedResponse = normalizedResponse;
	}

	public double getObservedResponse()
	{
		return observedResponse;
	}

	public void setObservedResponse(double observedResponse)
	{
		this.observedResponse = observedResponse;
	}

	public double getRatioResponseToInternalStandard() {
		return ratioResponseToInternalStandard;
	}

	public void setRatioResponseToInternalStandard(double ratioResponseToInternalStandard) {
		this.ratioResponseToInternalStandard = ratioResponseToInternalStandard;
	}

	/**
	 * Arrays.toString prints null for an unset array and otherwise lists each element through its
	 * own toString.
	 */
	public String toString()
	{
		return "LcmsNormalizationResultInfo Observed Response:"  + observedResponse
			+ ", Normalized Response:" + normalizedResponse + ", Log Normalized Response:" + logNormalizedResponse 
			+  ",IS Average Log2RE:" + isAverageLog2Re + ", Ratio Response To InternalStandard:" 
			+  ratioResponseToInternalStandard + ", LCMS PCA Normalization IS Result Data=" 
			+ Arrays.toString(lcmsPcaNormalizationIsResultDataArray);
	}
}
