/*
 * Holds the settings for a search. These are a mass error tolerance with its unit and fixed
 * minimum, default and maximum bounds in Da, ppm and mDa; an intensity threshold and its bounds;
 * polarity and adducts; a template name; an optional MZ range; database names; retention and drift
 * time tolerance settings; filter parameters; and a category map. Getters and setters store and
 * return values without range checks, so any bound must be enforced by the caller through the
 * matching min and max getters. clone copies the object, and toString prints the settings for
 * logging.
 */
package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MsSearchParameters implements Serializable, Cloneable
{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the field layout stays
	 * compatible. Change it only when that compatibility is meant to break.
	 */
	private static final long serialVersionUID = -2048463115549493067L;
	
	/**
	 * The working tolerance starts at 0.5, equal to the Da default, and the unit starts as the
	 * MenuBundle value for DA, so a fresh object is set up consistently in Da.
	 */
	private float errorTolerance               = 0.5f;
	
	private float errorToleranceMinDa          = 0.0001f;
	private float errorToleranceMinPpm         = 0.1f;
	
	/**
	 * Only the ppm and mDa defaults have setters. The Da default and every min and max are fixed
	 * here for the life of the object.
	 */
	private float errorToleranceDefaultDa      = 0.5f;
	private float errorToleranceDefaultPpm     = 5f;
	
	private float errorToleranceMaxDa          = 2.0f;
	private float errorToleranceMaxPpm         = 50.0f;
	
	/**
	 * The mDa bounds are the Da bounds times 1000: 0.0001 Da is 0.1 mDa, 0.5 Da is 500 mDa, and
	 * 2.0 Da is 2000 mDa.
	 */
	private float errorToleranceMinMda         = 0.1f;
	private float errorToleranceDefaultMda     = 500f;
	private float errorToleranceMaxMda         = 2000.0f;
	
	/**
	 * The threshold bounds run from 0 to 99.9 with a default of 0. isThresholdRelativeIntensity
	 * starts true and is a separate flag, so these bounds do not change when it flips.
	 */
	private float thresholdValue               = 0.0f;
	
	private float thresholdValMin               = 0.0f;
	private float thresholdValDefault           = 0.0f;
	private float thresholdValMax               = 99.9f;
	
	private String polarity                    = "";
	/**
	 * A raw List that stays null until set; the getter returns the same list, so element types and
	 * edits are up to the caller.
	 */
	private List adductList                    = null;
	private String errorToleranceUnit          = MenuBundle.getValue("DA");
	private boolean isThresholdRelativeIntensity  = true;
	private String templateName                   = "";
	private boolean  isCefSpecifiedIonBasedSearch = false;
	/**
	 * The MZ range is off by default, and both ends start at 0. The setters accept any pair,
	 * including a minimum above the maximum, so nothing here keeps the two in order.
	 */
	private boolean  isMzRangeChecked             = false;
	private double minimumMzRangeValue            = 0.0;
	private double maximumMzRangeValue            = 0.0;
	private ArrayList<String> databaseNamesList   = null;
	/**
	 * rtParamType and dtParamType are plain ints starting at 0, and the tolerance values that go
	 * with them also start at 0.0.
	 */
	private int rtParamType                       = 0;
	private int dtParamType                       = 0;
	private double retentionTimeValue             = 0.0;
	private double driftTimeValue                 = 0.0;
	/**
	 * The retention and drift time tolerance bounds are final, from 0 to 200, and have getters
	 * only, so they are the same for every instance.
	 */
	private final double minimumRetentionTimeTolerance = 0.0;
	private final double maximumRetentionTimeTolerance = 200;
	private final double minimumDriftTimeTolerance     = 0.0;
	private final double maximumDriftTimeTolerance     = 200;
	/**
	 * Starts null. clone calls clone on it without a check, so it must be set before an instance
	 * is cloned.
	 */
	private FilterLipidsParameters filterLipidsParameters;
	private Map categoryClassSubClassMap		  = null;
	
	public MsSearchParameters()
    {
	
    }
	
	public float getErrorTolerance()
	{
		return this.errorTolerance;
	}
	public void setErrorTolerance( float errorTolerance )
	{
		this.errorTolerance = errorTolerance;
	}
	
	public float getErrorToleranceDefaultDa()
	{
		return this.errorToleranceDefaultDa;
	}
	public float getErrorToleranceDefaultPpm()
	{
		return this.errorToleranceDefaultPpm;
	}
	public void setErrorToleranceDefaultPpm(float errorToleranceDefaultPpm) 
	{
		this.errorToleranceDefaultPpm = errorToleranceDefaultPpm;
	}
	
	public float getErrorToleranceMinDa()
	{
		return this.errorToleranceMinDa;
	}
	
	public float getErrorToleranceMinPpm()
	{
		return this.errorToleranceMinPpm;
	}
	
	public float getErrorToleranceMaxDa()
	{
		return this.errorToleranceMaxDa;
	}
	public float getErrorToleranceMaxPpm()
	{
		return this.errorToleranceMaxPpm;
	}
	
	public float getErrorToleranceMinMda() {
		return errorToleranceMinMda;
	}
	public float getErrorToleranceDefaultMda() {
		return errorToleranceDefaultMda;
	}
	public void setErrorToleranceDefaultMda(float errorToleranceDefaultMda) {
		this.errorToleranceDefaultMda = errorToleranceDefaultMda;
	}
	public float getErrorToleranceMaxMda() {
		return errorToleranceMaxMda;
	}
	
	public List getAdductList()
	{
		return this.adductList;
	}
	public void setAdductList( List adductList )
	{
		this.adductList = adductList;
	}
	
	public String getPolarity()
	{
		return this.polarity;
	}
	
	public void setPolarity( String polarity )
	{
		this.polarity = polarity;
	}
    public void setThresholdValue( float thresholdValue )
    {
    	this.thresholdValue = thresholdValue;
    }
    
    public float getThresholdValue()
    {
    	return thresholdValue;
    }
    
    public float getThresholdValueMin()
    {
    	return thresholdValMin;
    }
    
    public float getThresholdValueDefault()
    {
    	return thresholdValDefault;
    }

    public void setThresholdValueDefault( float thresholdValDefault )
    {
    	this.thresholdValDefault = thresholdValDefault;
    }
    
    public float getThresholdValueMax()
    {
    	return thresholdValMax;
    }
    
    public String getErrorToleranceUnit()
    {
    	return this.errorToleranceUnit;
    }
    public void setErrorToleranceUnit( String errorToleranceUnit )
    {
    	this.errorToleranceUnit = errorToleranceUnit;
    }
    
    public boolean getIsThresholdRelativeIntensity()
    {
    	return isThresholdRelativeIntensity;
    }
    public void setIsThresholdRelativeIntensity(boolean isThresholdRelativeIntensity)
    {
    	this.isThresholdRelativeIntensity = isThresholdRelativeIntensity;
    }
    public String getTemplateName()
    {
    	return this.templateName;
    }
    public void setTemplateName(String templateName)
    {
    	this.templateName = templateName;
    }
    public boolean getIsCefSpecifiedIonBasedSearch()
    {
    	return this.isCefSpecifiedIonBasedSearch;
    }
    public void setIsCefSpecifiedIonBasedSearch(boolean isCefSpecifiedIonBasedSearch)
    {
    	this.isCefSpecifiedIonBasedSearch = isCefSpecifiedIonBasedSearch;
    }
	public boolean getIsMzRangeChecked() {
		return isMzRangeChecked;
	}
	public void setIsMzRangeChecked(boolean isMzRangeChecked) {
		this.isMzRangeChecked = isMzRangeChecked;
	}
	public void setMinimumMzRangeValue(double minimumMzRangeValue)
	{
		this.minimumMzRangeValue = minimumMzRangeValue;
	}
	public double getMinimumMzRangeValue()
	{
		return this.minimumMzRangeValue;
	}
	public void setMaximumMzRangeValue(double maximumMzRangeValue)
	{
		this.maximumMzRangeValue = maximumMzRangeValue;
	}
	public double getMaximumMzRangeValue()
	{
		return this.maximumMzRangeValue;
	}
	public void setDatabaseNamesList(ArrayList<String> databaseNamesList)
	{
		this.databaseNamesList = databaseNamesList;
	}
	public ArrayList<String> getDatabaseNamesList()
	{
		return this.databaseNamesList;
	}
	
	public int getRtParamType()
	{
		return this.rtParamType;
	}
	public void setRtParamType(int rtParamType)
	{
		this.rtParamType = rtParamType;
	}
	
	public int getDtParamType()
	{
		return this.dtParamType;
	}
	public void setDtParamType(int dtParamType)
	{
		this.dtParamType = dtParamType;
	}
	
	public double getRetentionTimeValue()
	{
		return this.retentionTimeValue;
	}
	public void setRetentionTimeValue(double retentionTimeValue)
	{
		this.retentionTimeValue = retentionTimeValue;
	}
	public double getDriftTimeValue()
	{
		return this.driftTimeValue;
	}
	public void setDriftTimeValue(double driftTimeValue)
	{
		this.driftTimeValue = driftTimeValue;
	}
	
	public double getMinimumRetentionTimeTolerance()
	{
		return this.minimumRetentionTimeTolerance;
	}
	public double getMaximumRetentionTimeTolerance()
	{
		return this.maximumRetentionTimeTolerance;
	}
	public double getMinimumDriftTimeTolerance()
	{
		return this.minimumDriftTimeTolerance;
	}
	public double getMaximumDriftTimeTolerance()
	{
		return this.maximumDriftTimeTolerance;
	}
	
	public FilterLipidsParameters getFilterLipidsParameters() {
		return filterLipidsParameters;
	}
	public void setFilterLipidsParameters(FilterLipidsParameters filterLipidsParameters) {
		this.filterLipidsParameters = filterLipidsParameters;
	}
	public Map getCategoryClassSubClassMap() {
		return categoryClassSubClassMap;
	}
	public void setCategoryClassSubClassMap(Map categoryClassSubClassMap) {
		this.categoryClassSubClassMap = categoryClassSubClassMap;
	}
	/**
	 * Because this class implements Cloneable, Object.clone makes a field-by-field copy and the
	 * catch branch is not reached. The copy's filter parameters are then replaced by a clone cast
	 * back to FilterLipidsParameters.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException 
	{
		MsSearchParameters msSearchParametersL = null;
		
		 try
		 {
		   msSearchParametersL = (MsSearchParameters) super.clone();
		 }catch(CloneNotSupportedException cloneNotSupportedException)
		 {
	       cloneNotSupportedException.printStackTrace();
		 }
		 
		// the filter parameters are copied deeply, everything else is shared
		msSearchParametersL.filterLipidsParameters = (FilterLipidsParameters) this.filterLipidsParameters.clone();
	
		 return msSearchParametersL;
	}
	
	/**
	 * Appends each value through StringBuilder, so a null list, map or filter parameter object
	 * prints as null, and the filter parameters come last through their own toString. rtParamType
	 * and dtParamType appear under the labels IsRetentionTimeChecked and itsIsDriftTimeChecked.
	 * The min, max and default bounds are not printed.
	 */
	@Override
    public String toString()
    {
		StringBuilder searchParameters =new StringBuilder("ErrorTolerance :").append(errorTolerance).append("\n").append("Threshold Value: ").append(thresholdValue).append("\n")
										.append("Polarity: ").append(polarity).append("\n")
										.append("Adduct List: ").append(adductList).append("\n")
										.append("Category Class Sub Class Map: ").append(categoryClassSubClassMap).append("\n")
										.append("Error Tolerance Unit: ").append(errorToleranceUnit).append("\n")
										.append("Threshold Relative Intensity: ").append(isThresholdRelativeIntensity).append("\n")
										.append("Template Name ").append(templateName).append("\n")
										.append("Is CEF Specified Ion Based search: ").append(isCefSpecifiedIonBasedSearch).append("\n")
										.append("Is MZRange: ").append(isMzRangeChecked).append("\n")
										.append("Minimum Mz Range: ").append(minimumMzRangeValue).append("\n")
										.append("Maximum Mz Range: ").append(maximumMzRangeValue).append("\n")
										
										.append("Database Names List: ").append(databaseNamesList).append("\n")
										.append("IsRetentionTimeChecked: ").append(rtParamType).append("\n")
										.append("Retention Time Tolerance: ").append(retentionTimeValue).append("\n")
										.append("itsIsDriftTimeChecked: ").append(dtParamType).append("\n")
										.append("Drift Time TOlerance: ").append(driftTimeValue).append("\n")										
										.append("Filter Lipids Parameters:").append(filterLipidsParameters);
		
		return searchParameters.toString();
    }

}
