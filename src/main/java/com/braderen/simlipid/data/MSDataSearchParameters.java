/*
 * Holds the parameters for searching MS data, and can be serialized. It keeps the mass error
 * tolerance with its bounds in three units (Da, ppm and mDa), two sets of intensity threshold
 * bounds, polarity, adducts, a category map, an m/z range filter, database names, and retention
 * and drift time settings. Bounds are copied from public final constants into private fields at
 * construction. Among the bounds, only the ppm and mDa defaults can be changed afterwards. The
 * error tolerance unit is filled from MenuBundle when an object is built, so that lookup must work
 * at that point. Setters store whatever they receive without checking it against the bounds.
 */
package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MSDataSearchParameters implements Serializable {

	/**
	 * Fixed UID so previously serialized parameter objects still match this class. Changing it
	 * makes them fail to deserialize.
	 */
	static final long serialVersionUID = -2829130418190236848L;

	/**
	 * Da tolerance runs from 0.0001 to 2.0 with a default of 0.5. ppm tolerance runs from 0.1 to
	 * 50.0 with a default of 5.0.
	 */
	public final float ERROR_TOLERANCE_MIN_DA = 0.0001f;
	public final float ERROR_TOLERANCE_MIN_PPM = 0.1f;
	public final float ERROR_TOLERANCE_DEFAULT_DA = 0.5f;
	public final float ERROR_TOLERANCE_DEFAULT_PPM = 5.0f;
	public final float ERROR_TOLERANCE_MAX_DA = 2.0f;
	public final float ERROR_TOLERANCE_MAX_PPM = 50.0f;

	public final float THRESHOLD_INTENSITY_MINIMUM = 0.0f;
	public final float THRESHOLD_INTENSITY_DEF = 0.0f;
	public final float THRESHOLD_INTENSITY_MAXIMUM = 99.9f;

	/**
	 * Integer counterparts of the float threshold bounds, spanning 0 to 99 instead of 0.0 to 99.9.
	 */
	public final int THRESHOLD_INTENSITY_MIN = 0;
	public final int THRESHOLD_INTENSITY_DEFAULT = 0;
	public final int THRESHOLD_INTENSITY_MAX = 99;

	// For MDA
	public final float ERROR_TOLERANCE_MIN_MDA = 0.1f;
	/**
	 * These are the Da values scaled by 1000. A default of 0.5 Da gives 500 mDa, a maximum of 2.0
	 * Da gives 2000 mDa, and a minimum of 0.1 mDa equals 0.0001 Da.
	 */
	public final float ERROR_TOLERANCE_DEFAULT_MDA = 500.0f;
	public final float ERROR_TOLERANCE_MAX_MDA = 2000.0f;

	// Retention time tolerance
	public final double RETENTION_TIME_TOLERANCE_MIN = 0.0;
	public final double RETENTION_TIME_TOLERANCE_MAX = 200.00;

	// Drift Time tolerance
	public final double DRIFT_TIME_TOLERANCE_MIN = 0.0;
	public final double DRIFT_TIME_TOLERANCE_MAX = 100.00;
	
	/**
	 * Starts at the Da default of 0.5, matching the unit field, which also starts from the "DA"
	 * key.
	 */
	private float itsErrorTolerance = ERROR_TOLERANCE_DEFAULT_DA;

	private float itsErrorTolerance_Min_DA = ERROR_TOLERANCE_MIN_DA;
	private float itsErrorTolerance_Min_PPM = ERROR_TOLERANCE_MIN_PPM;
	private float itsErrorTolerance_Default_DA = ERROR_TOLERANCE_DEFAULT_DA;
	private float itsErrorTolerance_Default_PPM = ERROR_TOLERANCE_DEFAULT_PPM;
	private float itsErrorTolerance_Max_DA = ERROR_TOLERANCE_MAX_DA;
	private float itsErrorTolerance_Max_PPM = ERROR_TOLERANCE_MAX_PPM;

	private float itsErrorTolerance_Min_MDA = ERROR_TOLERANCE_MIN_MDA;
	private float itsErrorTolerance_Default_MDA = ERROR_TOLERANCE_DEFAULT_MDA;
	private float itsErrorTolerance_Max_MDA = ERROR_TOLERANCE_MAX_MDA;

	/**
	 * This float is what setThresholdValue and getThresholdValue read and write. It starts at
	 * 0.0f, and its bounds come from the float constants.
	 */
	private float itsThresholdVal;
	private float itsThresholdVal_Min = THRESHOLD_INTENSITY_MINIMUM;
	private float itsThresholdVal_Default = THRESHOLD_INTENSITY_DEF;
	private float itsThresholdVal_Max = THRESHOLD_INTENSITY_MAXIMUM;

	/**
	 * An int threshold with its own 0 to 99 bounds, kept separate from the float threshold above.
	 */
	private int itsThresholdValue;
	private int itsThresholdValue_Min = THRESHOLD_INTENSITY_MIN;
	private int itsThresholdValue_Default = THRESHOLD_INTENSITY_DEFAULT;
	private int itsThresholdValue_Max = THRESHOLD_INTENSITY_MAX;

	private String itsPolarity = "";
	private List itsAdductList;
	private Map itsCategoryClassMap;
	/**
	 * Resolved once per construction by looking up "DA" in MenuBundle. Deserialized objects keep
	 * the stored string, and setErrorToleranceUnit replaces it.
	 */
	private String itsErrorToleranceUnit = MenuBundle.getValue("DA");
	private boolean itsIsThresholdRelativeIntensity = true;
	private String itsTemplateName = "";
	private boolean itsIsCEFSpecifiedIonBasedSearch;
	private boolean itsIsMZRangeChecked;
	/**
	 * Both ends start at 0.0 and are stored apart from the range flag. The setters do not check
	 * that the minimum is at most the maximum.
	 */
	private double itsMinimumMZRangeValue=0.0;
	private double itsMaximumMZRangeValue=0.0;
	/**
	 * Holds the caller's list reference as passed in. It is null until setDatabaseNamesList runs.
	 */
	private ArrayList<String> itsDatabaseNamesList;
	/**
	 * Both type codes start at 0 and accept any int. toString prints them under the
	 * "IsRetentionTimeChecked" and "itsIsDriftTimeChecked" labels.
	 */
	private int itsRTTParamType = 0;
	private int itsDTTParamType = 0;
	/**
	 * The chosen tolerances are not initialized, so they start at 0.0. Their setters accept any
	 * double.
	 */
	private double itsRetentionTimeValue;
	private double itsDriftTimeValue;
	
	/**
	 * The four retention and drift tolerance getters return these fields. Both minima are 0.0, and
	 * both maxima here are 200.0.
	 */
	public final double itsMinimumRetentionTimeTolerance = 0.0;
	public final double itsMaximumRetentionTimeTolerance = 200.00;

	public final double itsMinimumDriftTimeTolerance = 0.0;
	public final double itsMaximumDriftTimeTolerance = 200.00;
	

	public float getErrorTolerance() {
		return itsErrorTolerance;
	}

	/**
	 * Stores the value as is. Which unit it is in depends on the separate itsErrorToleranceUnit.
	 */
	public void setErrorTolerance(float theErrorTolerance) {
		itsErrorTolerance = theErrorTolerance;
	}

	public float getErrorToleranceDefault_DA() {
		return itsErrorTolerance_Default_DA;
	}

	public float getErrorToleranceDefault_PPM() {
		return itsErrorTolerance_Default_PPM;
	}
	
	/**
	 * The ppm default is one of only two defaults that can be changed after construction, the
	 * other being the mDa default. The Da default stays fixed.
	 */
	public void setErrorToleranceDefault_PPM(float theErrorTolerance_Default_PPM) {
		itsErrorTolerance_Default_PPM = theErrorTolerance_Default_PPM;
	}

	public float getErrorToleranceMin_DA() {
		return itsErrorTolerance_Min_DA;
	}
	
	public float getErrorToleranceMin_PPM() {
		return itsErrorTolerance_Min_PPM;
	}
	
	public float getErrorToleranceMax_DA() {
		return itsErrorTolerance_Max_DA;
	}

	public float getErrorToleranceMax_PPM() {
		return itsErrorTolerance_Max_PPM;
	}

	public float getErrorToleranceMin_MDA() {
		return itsErrorTolerance_Min_MDA;
	}

	public float getErrorToleranceDefault_MDA() {
		return itsErrorTolerance_Default_MDA;
	}

	/**
	 * Replaces the mDa default that getErrorToleranceDefault_MDA returns. The mDa minimum and
	 * maximum stay fixed.
	 */
	public void setErrorToleranceDefault_MDA(float theErrorTolerance_Default_MDA) {
		itsErrorTolerance_Default_MDA = theErrorTolerance_Default_MDA;
	}

	public float getErrorToleranceMax_MDA() {
		return itsErrorTolerance_Max_MDA;
	}

	/**
	 * Returns the stored list reference itself, so the caller and this object share one list.
	 */
	public List getAdductList() {
		return itsAdductList;
	}

	public void setAdductList(List theAdductList) {
		itsAdductList = theAdductList;
	}

	public String getPolarity() {
		return itsPolarity;
	}

	public void setPolarity(String thePolarity) {
		itsPolarity = thePolarity;
	}

	public void setThresholdValue(float theThresholdValue) {
		this.itsThresholdVal = theThresholdValue;
	}

	public float getThresholdValue() {
		return itsThresholdVal;
	}

	public float getThresholdValueMin() {
		return itsThresholdVal_Min;
	}

	public float getThresholdValueDefault() {
		return itsThresholdVal_Default;
	}

	public float getThresholdValueMax() {
		return itsThresholdVal_Max;
	}
	
	/**
	 * Stores the caller's map reference. The raw Map type means this class places no limit on its
	 * key or value types.
	 */
	public void setCategoryClassMap(Map theCategoryClassMap) {
		itsCategoryClassMap = theCategoryClassMap;
	}

	public Map getCategoryClassMap() {
		return itsCategoryClassMap;
	}
	
	public String getErrorToleranceUnit() {
		return itsErrorToleranceUnit;
	}

	public void setErrorToleranceUnit(String theErrorToleranceUnit) {
		itsErrorToleranceUnit = theErrorToleranceUnit;
	}

	public boolean getIsThresholdRelativeIntensity() {
		return itsIsThresholdRelativeIntensity;
	}

	public void setIsThresholdRelativeIntensity(boolean theIsThresholdRelativeIntensity) {
		this.itsIsThresholdRelativeIntensity = theIsThresholdRelativeIntensity;
	}

	public String getTemplateName() {
		return itsTemplateName;
	}

	public void setTemplateName(String theTemplateName) {
		this.itsTemplateName = theTemplateName;
	}

	public boolean getIsCEFSpecifiedIonBasedSearch() {
		return itsIsCEFSpecifiedIonBasedSearch;
	}

	public void setIsCEFSpecifiedIonBasedSearch(boolean theIsCEFSpecifiedIonBasedSearch) {
		this.itsIsCEFSpecifiedIonBasedSearch = theIsCEFSpecifiedIonBasedSearch;
	}

	/**
	 * The accessor names use "ToBeCheck", while the field they read and write is
	 * itsIsMZRangeChecked.
	 */
	public boolean getIsMZRangeToBeCheck(){
		return itsIsMZRangeChecked;
	}
	
	public void setIsMZRangeToBeCheck(boolean theIsMZRangeChecked){
		itsIsMZRangeChecked = theIsMZRangeChecked;
	}
	
	public void setMinimumMZRangeValue(double theMinimumMZValue){
		itsMinimumMZRangeValue = theMinimumMZValue;
	}
	
	public double getMinimumMZRangeValue(){
		return itsMinimumMZRangeValue;
	}
	
	public void setMaximumMZRangeValue(double theMaximumMZValue){
		itsMaximumMZRangeValue = theMaximumMZValue;
	}
	
	public double getMaximumMZRangeValue(){
		return itsMaximumMZRangeValue;
	}
	
	public void setDatabaseNamesList(ArrayList<String> theDatabaseNamesList){
		itsDatabaseNamesList = theDatabaseNamesList;
	}
	
	public ArrayList<String> getDatabaseNamesList(){
		return itsDatabaseNamesList;
	}
	
	public int getRTParamType(){
		return itsRTTParamType;
	}
	
	public void setRTParamType(int theRTTParamType){
		itsRTTParamType = theRTTParamType;
	}
	
	public int getDTParamType(){
		return itsDTTParamType;
	}
	
	public void setDTParamType(int theDTTParamType){
		itsDTTParamType = theDTTParamType;
	}
	
	public double getRetentionTimeValue(){
		return itsRetentionTimeValue;
	}
	
	public void setRetentionTimeValue(double theRetentionTimeValue){
		itsRetentionTimeValue = theRetentionTimeValue;
	}
	
	public double getDriftTimeValue(){
		return itsDriftTimeValue;
	}
	
	public void setDriftTimeValue(double theDriftTimeValue){
		itsDriftTimeValue = theDriftTimeValue;
	}
	
	public double getMinimumRetentionTimeTolerance(){
		return itsMinimumRetentionTimeTolerance;
	}
	
	public double getMaximumRetentionTimeTolerance(){
		return itsMaximumRetentionTimeTolerance;
	}
	
	public double getMinimumDriftTimeTolerance(){
		return itsMinimumDriftTimeTolerance;
	}
	
	public double getMaximumDriftTimeTolerance(){
		return itsMaximumDriftTimeTolerance;
	}
	
	
	/**
	 * Prints only the chosen values, not the bounds or the int threshold, one labelled line each,
	 * ending with a newline. Lists and the map print through their own toString, or as "null" when
	 * unset.
	 */
	public String toString() {

		String stringL = new StringBuilder().append("ErrorTolerance :").append(itsErrorTolerance).append("\n")
				.append("Threshold Value: ").append(itsThresholdVal).append("\n").append("Polarity: ")
				.append(itsPolarity).append("\n").append("Adduct List: ").append(itsAdductList).append("\n")
				.append("Error Tolerance Unit: ").append(itsErrorToleranceUnit).append("\n")
				.append("Threshold Relative Intensity: ").append(itsIsThresholdRelativeIntensity).append("\n")
				.append("Template Name ").append(itsTemplateName).append("\n")
				.append("Is CEF Specified Ion Based search: ").append(itsIsCEFSpecifiedIonBasedSearch).append("\n")
				.append("Is MZRange: ").append(itsIsMZRangeChecked).append("\n").append("Minimum Mz Range: ").append(itsMinimumMZRangeValue)
				.append("\n").append("Maximum Mz Range: ").append(itsMaximumMZRangeValue).append("\n").append("Database Names List: ").append(itsDatabaseNamesList)
				.append("\n").append("IsRetentionTimeChecked: ").append(itsRTTParamType)
				.append("\n").append("Retention Time Tolerance: ").append(itsRetentionTimeValue)
				.append("\n").append("itsIsDriftTimeChecked: ").append(itsDTTParamType)
				.append("\n").append("Drift Time TOlerance: ").append(itsDriftTimeValue)
				.append("\n").toString();

		return stringL;
	}
}
