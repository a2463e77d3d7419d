/*
 * Holds three doubles: a corrected response, a log2 value and a predicted amount. These objects
 * are stored as elements of the array that NormalizationResultInfo carries, and the class only
 * stores and returns the values.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

public class PCANormalizationInternalStandardResultData implements Serializable
{
	private static final long serialVersionUID = 7114102891002780411L;
	
	/**
	 * All three fields start at 0.0 and have no range checks, so a stored 0.0 cannot be told apart
	 * from a value that was never set.
	 */
	private double itsCorrectedResponse;
	private double itsLog2RE;
	private double itsPredictedAmount;
	
	public double getCorrectedResponse()
	{
		return itsCorrectedResponse;
	}
	
	public void setCorrectedResponse(double theCorrectedResponse)
	{
		itsCorrectedResponse = theCorrectedResponse;
	}
	
	public double getLog2RE()
	{
		return itsLog2RE;
	}
	
	public void setLog2RE(double theLog2RE)
	{
		itsLog2RE = theLog2RE;
	}
	
	public double getPredictedAmount()
	{
		return itsPredictedAmount;
	}
	
	public void setPredictedAmount(double thePredictedAmount)
	{
		itsPredictedAmount = thePredictedAmount;
	}

	@Override
	public String toString()
	{
		StringBuilder strBld = new StringBuilder();
		
		strBld.append("PCANormalizationInternalStandardResultData [")
			  .append("itsCorrectedResponse=").append(itsCorrectedResponse).append(", ")
			  .append("itsLog2RE=").append(itsLog2RE).append(", ")
			  .append("itsPredictedAmount=").append(itsPredictedAmount)
			  .append("]");
		
		return strBld.toString();
	}
}
