/*
 * Collects the settings of one MS/MS data search into a single Serializable object: the precursor
 * ion m/z and its error tolerance, the MS/MS fragment tolerance, an intensity threshold, polarity
 * and charge state, retention and drift time filters, a template name and the database names to
 * search. For each tolerance the class carries a minimum, a default and a maximum per unit (Da,
 * mDa and ppm), held as public final constants and copied into private fields that the range
 * getters return. Every setter stores its argument as given, with no check against those ranges,
 * so callers must validate values first. toString lists the main choices one per line.
 */
package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * This class includes constant and operations related to MSMS data search parameters.
 * 
 *
 */
public class MSMSDataSearchParameters implements Serializable{

	/**
	 * Declared explicitly, so deserialization compares this number instead of one computed from
	 * the class shape; every non-static field below, including the final limits, is written into
	 * the stream.
	 */
	static final long serialVersionUID = -2829280418192936848L;
	/**
	 * These limits are instance fields, not static, so each object carries its own copy. Each
	 * tolerance has a min, default and max per unit, and the mDa numbers are the Da numbers times
	 * 1000 (0.0001 Da = 0.1 mDa, 0.5 Da = 500 mDa, 2 Da = 2000 mDa), while ppm has its own scale
	 * (0.1, 5, 50). The precursor m/z range is 1.0 to 1,000,000, and its default equals the
	 * minimum.
	 */
	public final float PRECURSOR_ION_MZ_MIN = 1.0f;
	/**
	 * This constant represents the default precursor ion m/z value
	 */
	public final float PRECURSOR_ION_MZ_DEFAULT = 1.0f;
	/**
	 * This constant represents the maximum precursor ion m/z value
	 */
	public final float PRECURSOR_ION_MZ_MAX = 1000000.0f;
	/**
	 * This constant represents the minimum precursor ion error tolerance in Da
	 */
	public final float PRECURSOR_ION_ERR_TOL_MIN_DA = 0.0001f;
	/**
	 * This constant represents the minimum precursor ion error tolerance in mDa
	 */
	public final float PRECURSOR_ION_ERR_TOL_MIN_MDA = 0.1f;
	/**
	 * This constant represents the minimum precursor ion error tolerance in ppm
	 */
	public final float PRECURSOR_ION_ERR_TOL_MIN_PPM = 0.1f;
	/**
	 * This constant represents the default precursor ion error tolerance in Da
	 */
	public final float PRECURSOR_ION_ERR_TOL_DEFAULT_DA = 0.5f;
	/**
	 * This constant represents the default precursor ion error tolerance in mDa
	 */
	public final float PRECURSOR_ION_ERR_TOL_DEFAULT_MDA = 500.0f;
	/**
	 * This constant represents the default precursor ion error tolerance in ppm
	 */
	public final float PRECURSOR_ION_ERR_TOL_DEFAULT_PPM = 5.0f;
	/**
	 * This constant represents the maximum precursor ion error tolerance in Da
	 */
	public final float PRECURSOR_ION_ERR_TOL_MAX_DA = 2.0f;
	/**
	 * This constant represents the maximum precursor ion error tolerance in mDa
	 */
	public final float PRECURSOR_ION_ERR_TOL_MAX_MDA = 2000.0f;
	/**
	 * This constant represents the maximum precursor ion error tolerance in ppm
	 */
	public final float PRECURSOR_ION_ERR_TOL_MAX_PPM = 50.0f;
	/**
	 * This constant represents the minimum value of MSMS error tolerance in Da
	 */
	public final float MSMS_ERROR_TOLERANCE_MIN_DA = 0.0001f;
	/**
	 * This constant represents the minimum value of MSMS error tolerance in mDa
	 */
	public final float MSMS_ERROR_TOLERANCE_MIN_MDA = 0.1f;
	/**
	 * This constant represents the minimum value of MSMS error tolerance in ppm
	 */
	public final float MSMS_ERROR_TOLERANCE_MIN_PPM = 0.1f;
	/**
	 * This constant represents the default MSMS error tolerance in Da
	 */
	public final float MSMS_ERROR_TOLERANCE_DEFAULT_DA = 0.5f;
	/**
	 * This constant represents the default MSMS error tolerance in mDa
	 */
	public final float MSMS_ERROR_TOLERANCE_DEFAULT_MDA = 500.0f;
	/**
	 * This constant represents the default MSMS error tolerance in ppm
	 */
	public final float MSMS_ERROR_TOLERANCE_DEFAULT_PPM = 5.0f;
	/**
	 * This constant represents the maximum MSMS error tolerance in Da
	 */
	public final float MSMS_ERROR_TOLERANCE_MAX_DA = 2.0f;
	/**
	 * This constant represents the maximum MSMS error tolerance in mDa
	 */
	public final float MSMS_ERROR_TOLERANCE_MAX_MDA = 2000.0f;
	/**
	 * This constant represents the maximum MSMS error tolerance in ppm
	 */
	public final float MSMS_ERROR_TOLERANCE_MAX_PPM = 50.0f;
	
	/**
	 * The intensity threshold range runs from 0 to 99.9, and its default equals the minimum, 0.
	 */
	public final double THRESHOLD_INTENSITY_MINIMUM = 0.0d;
	/**
	 * This constant represents the default threshold intensity value 
	 */
	public final double THRESHOLD_INTENSITY_DEF = 0.0d;
		
	/**
	 * The value is widened from a float literal, so the stored double is the float nearest 99.9,
	 * not exactly 99.9.
	 */
	public final double THRESHOLD_INTENSITY_MAXIMUM = 99.9f;
	
	/**
	 * The retention and drift getters further down return the itsMinimum and itsMaximum fields,
	 * not these, so the drift-time maximum they report is 200.0.
	 */
	public final double RETENTION_TIME_TOLERANCE_MIN = 0.0f;	
	public final double RETENTION_TIME_TOLERANCE_MAX = 200.0f;
	public final double DRIFT_TIME_TOLERANCE_MIN = 0.0f;
	public final double DRIFT_TIME_TOLERANCE_MAX = 100.0f;
	
	/**
	 * Starts at 0, below PRECURSOR_ION_MZ_MIN, until setPrecursorIonMzValue stores a value.
	 */
	private float itsPrecursorIonMzValue;
	private float itsPrecursorIonMzValue_Min = PRECURSOR_ION_MZ_MIN;
	private float itsPrecursorIonMzValue_Default = PRECURSOR_ION_MZ_DEFAULT;
	private float itsPrecursorIonMzValue_Max = PRECURSOR_ION_MZ_MAX;
	/**
	 * Starts at 0.5, the Da default, which matches the initial Da label in itsPrecursorIonUnit.
	 * Nothing here rescales it when the unit changes, so a switch to mDa needs the caller to
	 * convert it (0.5 Da becomes 500 mDa).
	 */
	private float itsPrecursorIonErrTolValue = 0.5f;
	/**
	 * The private copies of the limits: min and max have getters only, the mDa and ppm defaults
	 * can be overwritten through their setters, and the Da default has no setter.
	 */
	private float itsPrecursorIonErrTolValue_Min_DA = PRECURSOR_ION_ERR_TOL_MIN_DA;
	private float itsPrecursorIonErrTolValue_Min_MDA = PRECURSOR_ION_ERR_TOL_MIN_MDA;
	private float itsPrecursorIonErrTolValue_Min_PPM = PRECURSOR_ION_ERR_TOL_MIN_PPM;
	private float itsPrecursorIonErrTolValue_Default_DA = PRECURSOR_ION_ERR_TOL_DEFAULT_DA;
	private float itsPrecursorIonErrTolValue_Default_MDA = PRECURSOR_ION_ERR_TOL_DEFAULT_MDA;
	private float itsPrecursorIonErrTolValue_Default_PPM = PRECURSOR_ION_ERR_TOL_DEFAULT_PPM;
	private float itsPrecursorIonErrTolValue_Max_DA = PRECURSOR_ION_ERR_TOL_MAX_DA;
	private float itsPrecursorIonErrTolValue_Max_MDA = PRECURSOR_ION_ERR_TOL_MAX_MDA;
	private float itsPrecursorIonErrTolValue_Max_PPM = PRECURSOR_ION_ERR_TOL_MAX_PPM;
	/**
	 * Starts at the same 0.5 Da default as the precursor tolerance and pairs with
	 * itsMSMSErrTolUnit; it is also not rescaled when that unit changes.
	 */
	private float itsMSMSErrTolValue = 0.5f;
	private float itsMSMSErrorTolerance_Min_DA = MSMS_ERROR_TOLERANCE_MIN_DA;
	private float itsMSMSErrorTolerance_Min_MDA = MSMS_ERROR_TOLERANCE_MIN_MDA;
	private float itsMSMSErrorTolerance_Min_PPM = MSMS_ERROR_TOLERANCE_MIN_PPM;
	private float itsMSMSErrorTolerance_Default_DA = MSMS_ERROR_TOLERANCE_DEFAULT_DA;
	private float itsMSMSErrorTolerance_Default_MDA = MSMS_ERROR_TOLERANCE_DEFAULT_MDA;
	private float itsMSMSErrorTolerance_Default_PPM = MSMS_ERROR_TOLERANCE_DEFAULT_PPM;
	private float itsMSMSErrorTolerance_Max_DA = MSMS_ERROR_TOLERANCE_MAX_DA;
	private float itsMSMSErrorTolerance_Max_MDA = MSMS_ERROR_TOLERANCE_MAX_MDA;
	private float itsMSMSErrorTolerance_Max_PPM = MSMS_ERROR_TOLERANCE_MAX_PPM;
	/**
	 * These strings start empty rather than null, so toString prints a blank for them until they
	 * are set.
	 */
	private String itsPolarity = "";
	/**
	 * Both units start as whatever MenuBundle returns for the key "DA", looked up when each
	 * instance is constructed; a deserialized object keeps the stored text and does not run this
	 * lookup again.
	 */
	private String itsPrecursorIonUnit = MenuBundle.getValue("DA");
	private String itsMSMSErrTolUnit = MenuBundle.getValue("DA");
	private String itsPositiveModeValue = "";
	private String itsNegativeModeValue = "";
	private String itsPrecursorIonChargeState = "";
	/**
	 * A raw Map, so its keys and values go in and come out as Object; serializing this object also
	 * requires the map and its entries to be Serializable.
	 */
	@SuppressWarnings("unchecked")
	private Map itsCategoryClassMap;
	private boolean itsIsMZLessThanEqualPrecursorMZ;
	private String itsTemplateName = "";
	private boolean itsIsCEFSpecifiedIonBasedSearch;
	
	/**
	 * Starts at 0, the threshold default.
	 */
	private double itsThresholdIntensityVal;
	private double itsThresholdIntensityVal_Min = THRESHOLD_INTENSITY_MINIMUM;
	private double itsThresholdIntensityVal_Default = THRESHOLD_INTENSITY_DEF;
	private double itsThresholdIntensityVal_Max = THRESHOLD_INTENSITY_MAXIMUM;
	/**
	 * True by default, so the threshold is treated as relative until
	 * setIsThresholdRelativeIntensity(false) is called.
	 */
	private boolean itsIsThresholdRelativeIntensity = true ;
	private boolean isCCFragInFattyAcidChainOfGPGL;
	/**
	 * Null until setDatabaseNamesList is called; toString then prints "null" for it.
	 */
	private ArrayList<String> itsDatabaseNamesList; 
	
	/**
	 * Both time filters start off. Each flag pairs with one tolerance value below
	 * (itsRetentionTimeValue, itsDriftTimeValue), and both values start at 0.
	 */
	private boolean itsIsRetentionTimeChecked = false ;
	private boolean itsIsDriftTimeChecked = false ;
	
	private double itsRetentionTimeValue;
	private double itsDriftTimeValue;	
	
	/**
	 * 0.0 and 200.0 are exact as floats, so these equal the plain double values; the tolerance
	 * getters return this group.
	 */
	public final double itsMinimumRetentionTimeTolerance = 0.0f;
	public final double itsMaximumRetentionTimeTolerance = 200.0f;
		
	public final double itsMinimumDriftTimeTolerance = 0.0f;
	public final double itsMaximumDriftTimeTolerance = 200.0f;
	
	public void setPrecursorIonMzValue(float thePrecursorIonMzValue)
	{
		itsPrecursorIonMzValue = thePrecursorIonMzValue;
	}
	public float getPrecursorIonMzValue()
	{
		return itsPrecursorIonMzValue;
	}
	public float getPrecursorIonMzMinValue()
	{
		return itsPrecursorIonMzValue_Min;
	}
	public float  getPrecursorIonMzDefaultValue()
	{
		return itsPrecursorIonMzValue_Default;
	}
	public float getPrecursorIonMzMaxValue()
	{
		return itsPrecursorIonMzValue_Max;
	}
	/**
	 * Stores the value in whatever unit itsPrecursorIonUnit currently names; nothing checks it
	 * against the min and max for that unit.
	 */
	public void setPrecursorIonErrTolValue(float thePrecursorIonErrTolValue)
	{
		itsPrecursorIonErrTolValue = thePrecursorIonErrTolValue;
	}
	public float getPrecursorIonErrTolValue()
	{
		return itsPrecursorIonErrTolValue;
	}
	
	public float getPrecursorIonErrTolMinValueDA()
	{
		return itsPrecursorIonErrTolValue_Min_DA;
	}
	
	public float getPrecursorIonErrTolMinValuePPM()
	{
		return itsPrecursorIonErrTolValue_Min_PPM;
	}
	
	public float getPrecursorIonErrTolDefaultValueDA()
	{
		return itsPrecursorIonErrTolValue_Default_DA;
	}
	
	public float getPrecursorIonErrTolDefaultValuePPM()
	{
		return itsPrecursorIonErrTolValue_Default_PPM;
	}
	
	/**
	 * Changes only the stored default: the PRECURSOR_ION_ERR_TOL_DEFAULT_PPM constant stays 5.0,
	 * and the current tolerance in itsPrecursorIonErrTolValue is left unchanged.
	 */
	public void setPrecursorIonErrTolDefaultValuePPM(
			float thePrecursorIonErrTolValue_Default_PPM) {
		itsPrecursorIonErrTolValue_Default_PPM = thePrecursorIonErrTolValue_Default_PPM;
	}
	public float getPrecursorIonErrTolMaxValueDA()
	{
		return itsPrecursorIonErrTolValue_Max_DA;
	}
	
	public float getPrecursorIonErrTolMaxValuePPM()
	{
		return itsPrecursorIonErrTolValue_Max_PPM;
	}
	
	public float getPrecursorIonErrTolMinValueMDA()
	{
		return itsPrecursorIonErrTolValue_Min_MDA;
	}
	
	public float getPrecursorIonErrTolDefaultValueMDA()
	{
		return itsPrecursorIonErrTolValue_Default_MDA;
	}
	/**
	 * As with the ppm default, only the private copy changes; the constant keeps 500.0.
	 */
	public void setPrecursorIonErrTolDefaultValueMDA(
			float thePrecursorIonErrTolValue_Default_MDA) {
		itsPrecursorIonErrTolValue_Default_MDA = thePrecursorIonErrTolValue_Default_MDA;
	}
	public float getPrecursorIonErrTolMaxValueMDA()
	{
		return itsPrecursorIonErrTolValue_Max_MDA;
	}
	public float getMSMSErrTolValue() {
		return itsMSMSErrTolValue;
	}
	/**
	 * Stores the value unchecked, in the unit held by itsMSMSErrTolUnit.
	 */
	public void setMSMSErrTolValue(float theMSMSErrTolValue) {
		itsMSMSErrTolValue = theMSMSErrTolValue;
	}
	
	public float getMSMSErrorToleranceDefaultDA()
	{
		return itsMSMSErrorTolerance_Default_DA;
	}
	
	public float getMSMSErrorToleranceDefaultMDA()
	{
		return itsMSMSErrorTolerance_Default_MDA;
	}
	
	/**
	 * Overwrites the private mDa default only; MSMS_ERROR_TOLERANCE_DEFAULT_MDA and the current
	 * tolerance are unaffected.
	 */
	public void setMSMSErrorToleranceDefaultMDA(
			float theMSMSErrorTolerance_Default_MDA) {
		itsMSMSErrorTolerance_Default_MDA = theMSMSErrorTolerance_Default_MDA;
	}
	
	public float getMSMSErrorToleranceDefaultPPM()
	{
		return itsMSMSErrorTolerance_Default_PPM;
	}
	
	/**
	 * Overwrites the private ppm default only; the constant keeps 5.0.
	 */
	public void setMSMSErrorToleranceDefaultPPM(
			float theMSMSErrorTolerance_Default_PPM) {
		itsMSMSErrorTolerance_Default_PPM = theMSMSErrorTolerance_Default_PPM;
	}
	
	public float getMSMSErrorToleranceMinDA()
	{
		return itsMSMSErrorTolerance_Min_DA;
	}
	
	public float getMSMSErrorToleranceMinMDA()
	{
		return itsMSMSErrorTolerance_Min_MDA;
	}
	
	public float getMSMSErrorToleranceMinPPM()
	{
		return itsMSMSErrorTolerance_Min_PPM;
	}
	
	public float getMSMSErrorToleranceMaxDA()
	{
		return itsMSMSErrorTolerance_Max_DA;
	}
	
	public float getMSMSErrorToleranceMaxMDA()
	{
		return itsMSMSErrorTolerance_Max_MDA;
	}
	
	public float getMSMSErrorToleranceMaxPPM()
	{
		return itsMSMSErrorTolerance_Max_PPM;
	}
	
	public String getPolarity() {
		return itsPolarity;
	}
	public void setPolarity(String thePolarity) {
		itsPolarity = thePolarity;
	}
	public String getPrecursorIonUnit() {
		return itsPrecursorIonUnit;
	}
	public void setPrecursorIonUnit(String thePrecursorIonUnit) {
		itsPrecursorIonUnit = thePrecursorIonUnit;
	}
	public String getMSMSErrTolUnit() {
		return itsMSMSErrTolUnit;
	}
	public void setMSMSErrTolUnit(String theMSMSErrTolUnit) {
		itsMSMSErrTolUnit = theMSMSErrTolUnit;
	}
	public String getPositiveModeValue()
	{
		return itsPositiveModeValue;
	}
	public void setPositiveModeValue(String thePositiveModeValue)
	{
		itsPositiveModeValue = thePositiveModeValue;
	}
	public String getNegativeModeValue()
	{
		return itsNegativeModeValue;
	}
	public void setNegativeModeValue(String theNegativeModeValue)
	{
		itsNegativeModeValue = theNegativeModeValue;
	}
	public String getPrecursorIonChargeState()
	{
		return itsPrecursorIonChargeState;
	}
	public void setPrecursorIonChargeState(String thePrecursorIonChargeState)
	{
		itsPrecursorIonChargeState = thePrecursorIonChargeState;
	}
	/**
	 * Keeps a reference to the caller's map itself, so later changes made through either reference
	 * are seen by both.
	 */
	@SuppressWarnings("unchecked")
	public void setCategoryClassMap(Map theCategoryClassMap)
	{
		itsCategoryClassMap = theCategoryClassMap;
	}
	@SuppressWarnings("unchecked")
	public Map getCategoryClassMap()
	{
		return itsCategoryClassMap;
	}
	
	/**
	 * A plain flag with no effect inside this class; it is only stored and printed.
	 */
	public void setIsMZLessThanEqualToPrecursorMz(boolean theIsMzLessThanEqual)
	{
		itsIsMZLessThanEqualPrecursorMZ = theIsMzLessThanEqual;
	}
	
	public boolean getIsMZLessThanEqualToPrecursorMz()
	{
		return itsIsMZLessThanEqualPrecursorMZ;
	}
	
	public String getTemplateName() {
		return itsTemplateName;
	}
	
	public void setTemplateName(String theTemplateName) {
		itsTemplateName = theTemplateName;
	}
	
	public boolean getIsCEFSpecifiedIonBasedSearch()
	{
		return itsIsCEFSpecifiedIonBasedSearch;
	}
	
	public void setIsCEFSpecifiedIonBasedSearch(boolean theIsCEFSpecifiedIonBasedSearch)
	{
		itsIsCEFSpecifiedIonBasedSearch = theIsCEFSpecifiedIonBasedSearch;
	}
	
	/**
	 * Any double is accepted; the 0 to 99.9 range from the getters below is not applied here.
	 */
	public void setThresholdIntensityValue(double theThresholdIntensityValue)
	{
		itsThresholdIntensityVal = theThresholdIntensityValue;
	}
	
	public double getThresholdIntensityValue()
	{
		return itsThresholdIntensityVal;
	}
	
	public double getThresholdIntensityValueMin()
	{
		return itsThresholdIntensityVal_Min;
	}
	
	public double getThresholdIntensityValueDefault()
	{
		return itsThresholdIntensityVal_Default;
	}
	
	public double getThresholdIntensityValueMax()
	{
		return itsThresholdIntensityVal_Max;
	}
	
	public void setIsThresholdRelativeIntensity(boolean theIsThresholdRelativeIntensity)
	{
		itsIsThresholdRelativeIntensity = theIsThresholdRelativeIntensity;
	}
	
	public boolean getIsThresholdRelativeIntensity()
	{
		return itsIsThresholdRelativeIntensity;
	}
	
	public void setCCFragInFattyAcidChainOfGPGL(boolean theIsCCFragmentsFattyAcid)
	{
		this.isCCFragInFattyAcidChainOfGPGL = theIsCCFragmentsFattyAcid;
	}
	
	public boolean isCCFragInFattyAcidChainOfGPGL()
	{
		return isCCFragInFattyAcidChainOfGPGL;
	}
	
	/**
	 * Keeps a reference to the caller's list, not a copy, so entries added later show up in
	 * getDatabaseNamesList and in toString.
	 */
	public void setDatabaseNamesList(ArrayList<String> theDatabaseNamesList)
	{
		itsDatabaseNamesList = theDatabaseNamesList;
	}
	
	public ArrayList<String> getDatabaseNamesList()
	{
		return itsDatabaseNamesList;
	}
	
	public boolean getIsRetentionTimeChecked() {
		return itsIsRetentionTimeChecked;
	}
	
	public void setIsRetentionTimeChecked(boolean theIsRetentionTimeChecked) {
		itsIsRetentionTimeChecked = theIsRetentionTimeChecked;
	}
		
	public boolean getIsDriftTimeChecked() {
		return itsIsDriftTimeChecked;
	}
	
	public void setIsDriftTimeChecked(boolean theIsDriftTimeChecked) {
		itsIsDriftTimeChecked = theIsDriftTimeChecked;
	}
	/**
	 * Returned whether or not the retention-time flag is set; toString labels it as the retention
	 * time tolerance.
	 */
	public double getRetentionTimeValue() {
		return itsRetentionTimeValue;
	}
	public void setRetentionTimeValue(double theRetentionTimeValue) {
		this.itsRetentionTimeValue = theRetentionTimeValue;
	}
	
	public double getDriftTimeValue() {
		return itsDriftTimeValue;
	}
	
	public void setDriftTimeValue(double theDriftTimeValue) {
		this.itsDriftTimeValue = theDriftTimeValue;
	}
	
	public double getMinimumRetentionTimeTolerance()
	{
		return itsMinimumRetentionTimeTolerance;
	}
	
	public double getMaximumRetentionTimeTolerance()
	{
		return itsMaximumRetentionTimeTolerance;
	}
	
	public double getMinimumDriftTimeTolerance()
	{
		return itsMinimumDriftTimeTolerance;
	}
	
	public double getMaximumDriftTimeTolerance()
	{
		return itsMaximumDriftTimeTolerance;
	}
	
	/**
	 * Builds one "label : value" line per setting, each ending in a newline. Booleans print as
	 * true or false, the database list prints through ArrayList's own toString (or "null" when
	 * unset), and the range limits, the units' min and max, and the category map are not included.
	 */
	public String toString()
	{
		String stringL = "Precursor Ion : " + itsPrecursorIonMzValue + "\n"
			+ "Precursor Ion Error Tolerance : " + itsPrecursorIonErrTolValue + "\n"
			+ "Precursor Ion Unit : " + itsPrecursorIonUnit + "\n"
			+ "MSMS ErrorTolerance : " + itsMSMSErrTolValue + "\n"
			+ "MSMS ErrorTolerance unit : " + itsMSMSErrTolUnit + "\n"
			+ "Threshold Relative Intensity : " + itsIsThresholdRelativeIntensity + "\n"
			+ "Threshold Value: " + itsThresholdIntensityVal + "\n"
			+ "Polarity : " + itsPolarity + "\n"
			+ "Positive Mode Value : " + itsPositiveModeValue + "\n"
			+ "Negative Mode Value : " + itsNegativeModeValue + "\n"
			+ "Precursor Ion Charge State : "  + itsPrecursorIonChargeState + "\n"
			+ "Is m/z less or equal to precursor m/z : " + itsIsMZLessThanEqualPrecursorMZ + "\n"
			+ "Template Name " + itsTemplateName + "\n"
			+ "Is CEF Specified Ion Based Search : " + itsIsCEFSpecifiedIonBasedSearch + "\n"
			+ "Is C-C Fragment in Fatty Acid: " + isCCFragInFattyAcidChainOfGPGL + "\n"
			+ "Database Names List: " + itsDatabaseNamesList + "\n"
			+ "IsRetentionTimeChecked: " + itsIsRetentionTimeChecked + "\n"
			+ "Retention Time Tolerance: " + itsRetentionTimeValue + "\n"
			+ "IsDriftTimeChecked: " + itsIsDriftTimeChecked + "\n"
			+ "Drift Time Tolerance: " + itsDriftTimeValue + "\n"; 
		
			return stringL;
	}
}
