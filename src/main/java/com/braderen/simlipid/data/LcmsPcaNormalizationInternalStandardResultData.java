/*
 * Holds one internal standard's result for a response, a corrected value and a log2 figure, as a
 * serializable bean; LcmsNormalizationResultInfo keeps these in an array.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

public class LcmsPcaNormalizationInternalStandardResultData implements Serializable 
{
	private static final long serialVersionUID = 7114102892002780411L;

	/**
	 * Both values default to 0.0 until their setters run.
	 */
	private double correctedResponse;
	
	private double log2Re;
	
	public double getCorrectedResponse()
	{
		return correctedResponse;
	}
	
	public void setCorrectedResponse(double correctedResponse)
	{
		this.correctedResponse = correctedResponse;
	}
	
	public double getLog2Re()
	{
		return log2Re;
	}
	
	public void setLog2Re(double log2Re)
	{
		this.log2Re = log2Re;
	}
	
	public String toString()
	{
		return "LcmsPcaNormalizationInternalStandardResultData Corrected Response:"+ correctedResponse + ", Log 2 RE: " + log2Re;
	}

}
