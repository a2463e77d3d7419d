/*
 * Holds a set of response values, namely observed, normalized and log-normalized response, an
 * average log2 value and a ratio to the internal standard, along with an array of
 * PCANormalizationInternalStandardResultData results. Getters and setters store and return values
 * as given, with no checks and no derived fields, so changing one value never updates the others.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.Arrays;

public class NormalizationResultInfo implements Serializable
{
	private static final long serialVersionUID = 8408899916693136097L;
	
	private double itsObservedResponse;
	private double itsNormalizedResponse;
	private double itsLogNormalizedResponse;
	private double itsISAverageLog2RE;
	/**
	 * Set explicitly to 0.00, which matches the default for an unset double field, so a ratio that
	 * was never set reads as 0 and not as a distinct marker.
	 */
	private double itsRatioResponseToInternalStandard = 0.00;
	/**
	 * Null until the setter is called. The getter returns this same array, so writing elements
	 * through the returned reference changes this object.
	 */
	private PCANormalizationInternalStandardResultData[] itsInternalStandardDataArr;
	
	/**
	 * @return the itsInternalStandardDataArr
	 */
	public PCANormalizationInternalStandardResultData[] getPCANormalizationInternalStandardResultDataArr()
	{
		return itsInternalStandardDataArr;
	}

	/**
	 * @param theInternalStandardDataArr the itsInternalStandardDataArr to set
	 */
	public void setPCANormalizationInternalStandardResultDataArr(PCANormalizationInternalStandardResultData[] theInternalStandardDataArr)
	{
		itsInternalStandardDataArr = theInternalStandardDataArr;
	}

	
	public double getISAverageLog2RE()
	{
		return itsISAverageLog2RE;
	}

	public void setISAverageLog2RE(double theISAverageLog2RE)
	{
		itsISAverageLog2RE = theISAverageLog2RE;
	}

	public double getLogNormalizedResponse()
	{
		return itsLogNormalizedResponse;
	}

	public void setLogNormalizedResponse(double theLogNormalizedResponse)
	{
		itsLogNormalizedResponse = theLogNormalizedResponse;
	}
	
	public double getNormalizedResponse()
	{
		return itsNormalizedResponse;
	}

	public void setNormalizedResponse(double theNormalizedResponse)
	{
		itsNormalizedResponse = theNormalizedResponse;
	}

	public double getObservedResponse()
	{
		return itsObservedResponse;
	}

	public void setObservedResponse(double theObservedResponse)
	{
		itsObservedResponse = theObservedResponse;
	}
	
	public double getRatioResponseToInternalStandard() 
	{
		return itsRatioResponseToInternalStandard;
	}

	public void setRatioResponseToInternalStandard(double theRatioResponseToInternalStandard) 
	{
		itsRatioResponseToInternalStandard = theRatioResponseToInternalStandard;
	}

	@Override
	public String toString()
	{
		StringBuilder strBld = new StringBuilder();
		
		// Arrays.toString prints each element through its own toString, and prints "null" when the
		// array was never set.
		strBld.append("NormalizationResultInfo [")
			  .append("itsObservedResponse=").append(itsObservedResponse).append(", ")
			  .append("itsNormalizedResponse=").append(itsNormalizedResponse).append(", ")
			  .append("itsLogNormalizedResponse=").append(itsLogNormalizedResponse).append(", ")
			  .append("itsISAverageLog2RE=").append(itsISAverageLog2RE).append(", ")
			  .append("itsRatioResponseToInternalStandard=").append(itsRatioResponseToInternalStandard).append(", ")
			  .append("itsInternalStandardDataArr=").append(Arrays.toString(itsInternalStandardDataArr))
			  .append("]");
		
		return strBld.toString();
	}
}
