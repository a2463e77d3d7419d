/*
 * Carries the settings for exporting retention-time alignment MS/MS search results on top of the
 * inherited export parameters. Four boolean column switches default to true, while intensity type,
 * rank and include-ranked-structure are ints starting at 1. The two file names start empty and the
 * profile-number map starts null. Fixed bounds are exposed only through getters with no setters: 8
 * retention-time digits, error tolerance from 0.0 to 2.0, and rank from 1 to 99999 with default 1.
 * No setter here checks a value against them.
 */
package com.braderen.simlipid.data;

import java.util.Map;

public class ExportRTAlignmentMSMSSearchResultsParams extends ExportSearchResultsParam
{
	/**
	 * These instance constants are copied into the fields below at construction, and because those
	 * fields have no setters, their getters always return these values.
	 */
	private final int	   RETENTION_TIME_TXT_FIELD_MAX_DIGITS_ALLOWED	= 8;
	private final double	ERROR_TOLERANCE_MIN_VALUE					= 0.0;
	private final double	ERROR_TOLERANCE_MAX_VALUE					= 2.0;

	private boolean			itsIsCarbonDoubleBond						= true;
	private boolean			itsIsLipidMass								= true;
	private boolean			itsIsIntensity								= true;
	private boolean			itsIsMatchedFragments						= true;

	private int				itsRetentionTimeMaximumDigitsAllowed		= RETENTION_TIME_TXT_FIELD_MAX_DIGITS_ALLOWED;

	private double			itsErrorTolMinValue							= ERROR_TOLERANCE_MIN_VALUE;
	private double			itsErrorTolMaxValue							= ERROR_TOLERANCE_MAX_VALUE;

	/**
	 * This is a raw Map with no enforced key or value types, and it is null until set. The getter
	 * returns the same reference the caller passed in, so later changes to that map show up here.
	 */
	private Map				itsRetentionTimeProfileNosListMap;
	private String			itsFileOneName								= "";
	private String			itsFileTwoName								= "";
	
	private int 			itsIntensityType							= 1;
	
	private int 			itsRank										=1;
	private int 			itsIncludeRankedStructure					=1;

	/**
	 * The rank bounds are not applied by setRank. For example, setRank(0) stores 0 even though
	 * getRankMinValue returns 1.
	 */
	private int 			itsRankMinValue		=1;
	private int 			itsRankMaxValue		=99999;
	
	/**
	 * This value equals the initial itsRank.
	 */
	private int             itsRankDefaultValue =1;
	/**
	 * The constructor only calls super(). All defaults come from the field initialisers, which run
	 * after the superclass constructor returns.
	 */
	public ExportRTAlignmentMSMSSearchResultsParams()
	{
		super();
	}

	public int getRetentionTimeMaximumDigitsAllowed()
	{
		return itsRetentionTimeMaximumDigitsAllowed;
	}

	public void setIsCarbonDoubleBond(boolean theIsCarbonDoubleBond)
	{
		this.itsIsCarbonDoubleBond = theIsCarbonDoubleBond;
	}

	public boolean getIsCarbonDoubleBond()
	{
		return itsIsCarbonDoubleBond;
	}

	public void setIsLipidMass(boolean theIsLipidMass)
	{
		this.itsIsLipidMass = theIsLipidMass;
	}

	public boolean getIsLipidMass()
	{
		return itsIsLipidMass;
	}

	public void setIsIntensity(boolean theIsIntensity)
	{
		this.itsIsIntensity = theIsIntensity;
	}

	public boolean getIsIntensity()
	{
		return itsIsIntensity;
	}

	public void setRetentionTimeProfileNosListMap(Map theRetentionTimeProfileNosListMap)
	{
		this.itsRetentionTimeProfileNosListMap = theRetentionTimeProfileNosListMap;
	}

	public Map getRetentionTimeProfileNosListMap()
	{
		return itsRetentionTimeProfileNosListMap;
	}

	public void setFileOneName(String theFileOneName)
	{
		this.itsFileOneName = theFileOneName;
	}

	public String getFileOneName()
	{
		return itsFileOneName;
	}

	public void setFileTwoName(String theFileTwoName)
	{
		this.itsFileTwoName = theFileTwoName;
	}

	public String getFileTwoName()
	{
		return itsFileTwoName;
	}

	public void setIsMatchedFragments(boolean theIsMatchedFragments)
	{
		this.itsIsMatchedFragments = theIsMatchedFragments;
	}

	public boolean getIsMatchedFragments()
	{
		return itsIsMatchedFragments;
	}

	public double getErrorTolMinValue()
	{
		return itsErrorTolMinValue;
	}

	public double getErrorTolMaxValue()
	{
		return itsErrorTolMaxValue;
	}
	
	public void setIntensityType(int theIntensityType)
	{
		this.itsIntensityType=theIntensityType;
	}
	
	public int getIntensityType()
	{
		return itsIntensityType;
	}
	
	public void setRank(int theRank)
	{
		this.itsRank=theRank;
	}
	
	public int getRank()
	{
		return itsRank;
	}
	
	public int getIncludeRankedStructure() 
	{
		return itsIncludeRankedStructure;
	}

	public void setIncludeRankedStructure(int theIncludeRankedStructure) 
	{
		itsIncludeRankedStructure = theIncludeRankedStructure;
	}

	public int getRankMinValue()
	{
		return itsRankMinValue;
	}
	
	public int getRankMaxValue()
	{
		return itsRankMaxValue;
	}
	
	public int getRankDefaultValue()
	{
		return itsRankDefaultValue;
	}
	
	@Override
	public String toString()
	{
		// Lines are newline-separated up to File Two Name. Intensity Type, Rank and Include Ranked
		// Structure follow with no separator, for example "File Two Name : bIntensity Type : 1Rank
		// :1Include Ranked Structure : 1".
		return super.toString()+ 
					"\n" + "Is Carbon Double Bond : " + itsIsCarbonDoubleBond +"\n"
					+ "Is Lipid Mass : " + itsIsLipidMass +"\n" 
					+ "Is Intensity : " + itsIsIntensity +"\n" 
					+ "Is Matched Fragments : " + itsIsMatchedFragments
					+"\n" + "Retention Time Profile Nos List Map : " + itsRetentionTimeProfileNosListMap
					+"\n" + "File One Name : " + itsFileOneName + "\n" + "File Two Name : " + itsFileTwoName
					+"Intensity Type : "+ itsIntensityType 
					+"Rank :" + itsRank
					+"Include Ranked Structure : " + itsIncludeRankedStructure;

	}

}
