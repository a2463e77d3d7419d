/*
 * Carries one LC-MS result row for report generation, on top of the inherited scan result fields.
 * It holds scalar identifiers and statistics, a LipidInfo, matched-ion text and seven double
 * arrays. The accessors pass values and array references straight through, with no copying or
 * checks. toString renders this class's fields, printing each array element by element.
 */
package com.braderen.simlipid.data;

import java.util.Arrays;

public class GenerateReportLcmsResultsInfo extends ExportHtpReportScanResultsInfo
{
	
	/**
	 * Numeric fields default to 0 and text fields to empty. The exception is isotopeLabel, which
	 * has no initialiser and so stays null until set.
	 */
	private int cid = 0;
	private String    isotopeLabel;
	private LipidInfo lipidInfo = null;
	private String foldChange = "";
	private double pvalue = 0;
	/**
	 * The scan number is held as a double, so it keeps whatever value, fractional or not, the
	 * setter receives.
	 */
	private double msmsScanNo = 0;
	private int totalNoOfMsms = 0;
	private String matchedIonString  = "";
	private String matchedIonIntensitySumString  = "";
	
	/**
	 * The arrays start null. Nothing here requires them to share a length, so callers that index
	 * them together must check the lengths themselves.
	 */
	private double[] observerRtArray = null;
	private double[] driftTimeArray = null;
	private double[] similarityScoreArray = null;
	private double[] observedMzArray = null;
	private double[] intensityArray = null;
	private double[] areaArray = null;
	private double[] normalizedResponseArray = null;
	
	
	public int  getCid()
	{
		return cid;
	}
	
	public void setCid(int cid)
	{
		this.cid = cid;
	}

	public  String getIsotopeLabel()
	{
		return isotopeLabel;
	}

	public void setIsotopeLabel(String isotopeLabel) 
	{
		this.isotopeLabel = isotopeLabel;
	}
	
	public LipidInfo getLipidInfo() 
	{
		return lipidInfo;
	}

	public void setLipidInfo(LipidInfo lipidInfo)
	{
		this.lipidInfo = lipidInfo;
	}
	
	public String getFoldChange()
	{
		return foldChange;
	}

	public void setFoldChange(String foldChange) 
	{
		this.foldChange = foldChange;
	}
	
	public double getpvalue() 
	{
		return pvalue;
	}

	public void setpvalue(double pvalue)
	{
		this.pvalue = pvalue;
	}
	
	public double getMsmsScanNo() 
	{
		return msmsScanNo;
	}

	public void setMsmsScanNo(double msmsScanNo)
	{
		this.msmsScanNo = msmsScanNo;
	}
	
	public int getTotalNoOfMsms()
	{
		return totalNoOfMsms;
	}

	public void setTotalNoOfMsms(int totalNoOfMsms)
	{
		this.totalNoOfMsms = totalNoOfMsms;
	}
	
		
	/**
	 * Returns the stored array itself, not a copy, so writing into it changes this object; each
	 * array setter likewise keeps the caller's array.
	 */
	public double[] getObserverRtArray()
	{
		return observerRtArray;
	}

	public void setObserverRtArray(double[] observerRtArray)
	{
		this.observerRtArray = observerRtArray;
	}
	
	public double[] getDriftTimeArray()
	{
		return driftTimeArray;
	}

	public void setDriftTimeArray(double[] driftTimeArray)
	{
		this.driftTimeArray = driftTimeArray;
	}
	
	public double[] getSimilarityScoreArray()
	{
		return similarityScoreArray;
	}

	public void setSimilarityScoreArray(double[] similarityScoreArray)
	{
		this.similarityScoreArray = similarityScoreArray;
	}
	
	public double[] getObservedMzArray()
	{
		return observedMzArray;
	}

	public void setObservedMzArray(double[] observedMzArray)
	{
		this.observedMzArray = observedMzArray;
	}
	
	
	public double[] getIntensityArray()
	{
		return intensityArray;
	}

	public void setIntensityArray(double[] intensityArray)
	{
		this.intensityArray = intensityArray;
	}
	
	public double[] getAreaArray()
	{
		return areaArray;
	}

	public void setAreaArray(double[] areaArray)
	{
		this.areaArray = areaArray;
	}
	
	public double[] getNormalizedResponseArray()
	{
		return normalizedResponseArray;
	}

	public void setNormalizedResponseArray(double[] normalizedResponseArray)
	{
		this.normalizedResponseArray = normalizedResponseArray;
	}
	
	public String getMatchedIonString() 
	{
		return matchedIonString;
	}

	public void setMatchedIonString(String matchedIonString)
	{
		this.matchedIonString = matchedIonString;
	}
	
	public String getMatchedIonIntensitySumString() 
	{
		return matchedIonIntensitySumString;
	}

	public void setMatchedIonIntensitySumString(String matchedIonIntensitySumString)
	{
		this.matchedIonIntensitySumString = matchedIonIntensitySumString;
	}
	
	/**
	 * Lists only this class's fields and does not call super.toString, so the inherited scan
	 * fields are left out. Arrays.toString prints a null array as null; an unset areaArray, for
	 * example, gives "areaArray: null".
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("GenerateReportLcmsResultsInfo \ncid: ");
		builder.append(cid);
		builder.append("\n isotopeLabel: ");
		builder.append(isotopeLabel);
		builder.append("\n lipidInfo: ");
		// Appending lipidInfo uses its own toString, or the text null when it is unset.
		builder.append(lipidInfo);
		builder.append("\n foldChange: ");
		builder.append(foldChange);
		builder.append("\n pvalue: ");
		builder.append(pvalue);
		builder.append("\n msmsScanNo: ");
		builder.append(msmsScanNo);
		builder.append("\n totalNoOfMsms: ");
		builder.append(totalNoOfMsms);
		builder.append("\n observerRtArray: ");
		builder.append(Arrays.toString(observerRtArray));
		builder.append("\n driftTimeArray: ");
		builder.append(Arrays.toString(driftTimeArray));
		builder.append("\n similarityScoreArray: ");
		builder.append(Arrays.toString(similarityScoreArray));
		builder.append("\n observedMzArray: ");
		builder.append(Arrays.toString(observedMzArray));
		builder.append("\n intensityArray: ");
		builder.append(Arrays.toString(intensityArray));
		builder.append("\n areaArray: ");
		builder.append(Arrays.toString(areaArray));
		builder.append("\n normalizedResponseArray: ");
		builder.append(Arrays.toString(normalizedResponseArray));
		builder.append("\n matchedIonString: ");
		builder.append(matchedIonString);
		builder.append("\n matchedIonIntensitySumString: ");
		builder.append(matchedIonIntensitySumString);
		
		return builder.toString();
		
	}

		
}
