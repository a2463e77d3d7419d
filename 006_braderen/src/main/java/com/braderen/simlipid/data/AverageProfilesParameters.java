/*
 * Holds the settings for building average MS and MSMS profiles: intensity option, intensity
 * threshold, error tolerances with their units, precursor-ion tolerance, retention-time tolerance,
 * and TIC/BPI choices with their values. For each numeric setting the class also carries a fixed
 * minimum, default and maximum, in DA and PPM variants and in some cases LCD and Waters QqQ
 * variants, which callers read to build inputs and check them. No setter checks or clamps
 * anything, so every range rule must be enforced by the caller before a value is stored. The
 * object is Serializable, so all non-static fields travel with it.
 */
package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;

public class AverageProfilesParameters  implements Serializable {

	private static final long serialVersionUID = -2859851219989236348L;
	
	/**
	 * Codes for getIntensityOption; itsIntensityOption starts at AVERAGE_INTENSITY (2), and
	 * setIntensityOption accepts any int, not just 1, 2 or 3.
	 */
	public final int SUM_INTENSITY = 1;
	public final int AVERAGE_INTENSITY = 2;
	public final int HIGHEST_INTENSITY = 3;
	/**
	 * These public constants are instance fields, so they are read through an instance; the
	 * private constants below can only be reached through the getters that copy them.
	 */
	public final float THRESHOLD_INTENSITY_MIN = 0;
	public final float THRESHOLD_INTENSITY_DEFAULT = 0;
	public final float THRESHOLD_INTENSITY_DEFAULT_LCD = 2;
	public final float THRESHOLD_INTENSITY_DEFAULT_WATERS_QQQ = 2;
	public final float THRESHOLD_INTENSITY_RELATIVE_MAX = 99.9f;
	private final float PRECURSOR_ION_ERR_TOL_MIN_DA = 0.0001f; 
	private final float PRECURSOR_ION_ERR_TOL_MIN_PPM = 0.1f;
	private final float PRECURSOR_ION_ERR_TOL_DEFAULT_DA = 0.01f;
	private final float LCD_PRECURSOR_ION_ERR_TOL_DEFAULT_DA = 0.1f;
	private final float WATERS_QQQ_PRECURSOR_ION_ERR_TOL_DEFAULT_DA = 0.1f;
	private final float PRECURSOR_ION_ERR_TOL_DEFAULT_PPM = 5.0f;
	private final float PRECURSOR_ION_ERR_TOL_MAX_DA = 2.0f;
	private final float PRECURSOR_ION_ERR_TOL_MAX_PPM = 50.0f;
	private final float RETENTION_TIME_MIN  = 0;
	private final float RETENTION_TIME_DEFAULT = 0.3f;
	private final float RETENTION_TIME_MAX  = 2;
	private final float ERROR_TOLERANCE_MIN_DA = 0.0001f; 
	private final float ERROR_TOLERANCE_MIN_PPM = 0.1f;
	private final float ERROR_TOLERANCE_DEFAULT_DA = 0.01f;
	private final float LCD_ERROR_TOLERANCE_DEFAULT_DA= 0.2f;
	private final float WATERS_QQQ_ERROR_TOLERANCE_DEFAULT_DA= 0.2f;
	private final float ERROR_TOLERANCE_DEFAULT_DA_QUANTITATION = 0.2f;
	private final float ERROR_TOLERANCE_DEFAULT_PPM = 5.0f;
	private final float ERROR_TOLERANCE_MAX_DA = 2.0f;
	private final float ERROR_TOLERANCE_MAX_PPM = 50.0f;

	public final float THRESHOLD_INTENSITY_VALUE_MAX = 1000000.0f;
	
	private final float ERROR_TOLERANCE_MIN_MDA  = 0.1f;
	private final float ERROR_TOLERANCE_DEFAULT_MDA = 10.0f;
	private final float ERROR_TOLERANCE_MAX_MDA = 2000.0f;
	
	
	/**
	 * Starts at 0, the Java default, which equals THRESHOLD_INTENSITY_DEFAULT; setThresholdValue
	 * stores whatever it is given.
	 */
	private float itsThresholdValue;
	private float itsThresholdValue_Min = THRESHOLD_INTENSITY_MIN;
	private float itsThresholdValue_Default = THRESHOLD_INTENSITY_DEFAULT;
	private float thresholdValue_Default_Lcd = THRESHOLD_INTENSITY_DEFAULT_LCD;
	private float thresholdValue_Default_Water_QqQ = THRESHOLD_INTENSITY_DEFAULT_WATERS_QQQ;
	
	/**
	 * Upper limit for a relative threshold (99.9), returned by getThresholdValueMax; the absolute
	 * upper limit (1000000) is itsThresholdValue_Max further down.
	 */
	private float itsThresholdRelative_Max = THRESHOLD_INTENSITY_RELATIVE_MAX;
	
	/**
	 * Starts true. The limit getters never consult this flag, so a caller must read it to choose
	 * between getThresholdValueMax and getThresholdValue_Max.
	 */
	private boolean itsIsThresholdRelativeIntensity = true;
	
	/**
	 * Both tolerances start at the general DA default of 0.01, matching the DA units that
	 * itsErrTolUnit and itsMSMSErrTolUnit start with.
	 */
	private float itsErrorTolernace = ERROR_TOLERANCE_DEFAULT_DA;
	private float itsMSMSErrorTolernace = ERROR_TOLERANCE_DEFAULT_DA;
	
	private boolean itsIsPeaksFromAllSamplesChacked;
	private int itsIntensityOption = AVERAGE_INTENSITY;
	
	private final float BPI_TIC_MIN = 0;
	private final float BPI_TIC_MAX = 99.9f;
	private final float BPI_TIC_DEFAULT = 0.01f;
	private float itsBPIAndTICValue_Min = BPI_TIC_MIN;
	private float itsBPIAndTICValue_Max = BPI_TIC_MAX;
	private float itsBPIAndTICValue_Default = BPI_TIC_DEFAULT;
	
	/**
	 * The current precursor tolerance starts at 0.01 DA; the LCD and Waters QqQ defaults beside it
	 * (0.1) are separate values that this field never reads.
	 */
	private float itsPrecursorIonErrTolValue = PRECURSOR_ION_ERR_TOL_DEFAULT_DA;
	private float precursorIonErrTolValue_Lcd = LCD_PRECURSOR_ION_ERR_TOL_DEFAULT_DA;
	private float precursorIonErrTolValue_Waters_QqQ = WATERS_QQQ_PRECURSOR_ION_ERR_TOL_DEFAULT_DA;
	
	private float itsPrecursorIonErrTolValue_Min_DA = PRECURSOR_ION_ERR_TOL_MIN_DA;
	private float itsPrecursorIonErrTolValue_Min_PPM = PRECURSOR_ION_ERR_TOL_MIN_PPM;
	private float itsPrecursorIonErrTolValue_Default_DA = PRECURSOR_ION_ERR_TOL_DEFAULT_DA;
	private float itsPrecursorIonErrTolValue_Default_PPM = PRECURSOR_ION_ERR_TOL_DEFAULT_PPM;
	private float itsPrecursorIonErrTolValue_Max_DA = PRECURSOR_ION_ERR_TOL_MAX_DA;
	private float itsPrecursorIonErrTolValue_Max_PPM = PRECURSOR_ION_ERR_TOL_MAX_PPM;
	/**
	 * Each unit string is resolved through MenuBundle with the key "DA" when the object is built.
	 * Because it is serialized with the object, a deserialized instance keeps the string resolved
	 * at build time, so callers that compare units must compare against the same lookup.
	 */
	private String itsPrecursorIonUnit = MenuBundle.getValue("DA");
	
	private String itsErrTolUnit = MenuBundle.getValue("DA");
	private String itsMSMSErrTolUnit = MenuBundle.getValue("DA");
	
	/**
	 * Starts false, while itsRetentionTimeTolerance already holds 0.3; the value is kept whether
	 * or not the flag is on.
	 */
	private boolean isRetentionTimeTolerance ;
	private float itsRetentionTimeTolerance = RETENTION_TIME_DEFAULT;
	
	/**
	 * Unlike the other ranges, the retention-time minimum, default and maximum have setters, so
	 * they can change after construction.
	 */
	private float itsRetentionTime_Min = RETENTION_TIME_MIN;
	private float itsRetentionTime_Default = RETENTION_TIME_DEFAULT;
	private float itsRetentionTime_Max = RETENTION_TIME_MAX;
	
	private float itsErrorTolerance_Min_DA = ERROR_TOLERANCE_MIN_DA;
	private float itsErrorTolerance_Min_PPM = ERROR_TOLERANCE_MIN_PPM;
	private float itsErrorTolerance_Default_DA = ERROR_TOLERANCE_DEFAULT_DA;
	private float errorTolerance_Default_DA_Lcd = LCD_ERROR_TOLERANCE_DEFAULT_DA;
	private float errorTolerance_Default_DA_Waters_QqQ = WATERS_QQQ_ERROR_TOLERANCE_DEFAULT_DA;
	private float itsErrorTolerance_Default_DA_Quantitation = ERROR_TOLERANCE_DEFAULT_DA_QUANTITATION;
	private float itsErrorTolerance_Default_PPM = ERROR_TOLERANCE_DEFAULT_PPM;
	private float itsErrorTolerance_Max_DA = ERROR_TOLERANCE_MAX_DA;
	private float itsErrorTolerance_Max_PPM = ERROR_TOLERANCE_MAX_PPM;
	
	private float itsThresholdValue_Max = THRESHOLD_INTENSITY_VALUE_MAX;
	
	/**
	 * The MDA limits are the DA limits times 1000: 0.0001 becomes 0.1, 0.01 becomes 10 and 2.0
	 * becomes 2000.
	 */
	private float itsErrorTolerance_Min_MDA = ERROR_TOLERANCE_MIN_MDA;
	private float itsErrorTolerance_Default_MDA = ERROR_TOLERANCE_DEFAULT_MDA;
	private float itsErrorTolerance_Max_MDA = ERROR_TOLERANCE_MAX_MDA;
	
	
	/**
	 * The four flags start false and the four values below start at 0.0 until set.
	 */
	private boolean isMSTIC, isMSBPI,  isMSMSTIC, isMSMSBPI  ;
	private boolean isMS1OptionSelected ; //This is for MS one option selection in Average MS profiles
	private boolean isMS2OptionSelected ; //This is for msms two option selection in Average MSMS profiles
	
	private double itsMSTICvalue, itsMSBPIValue , itsMSMSTICvalue , itsMSMSBPIValue;
	
	/**
	 * The returned number carries no unit; read getErrorTolUnit to know whether it is in DA, PPM
	 * or MDA.
	 */
	public float getErrorTolerance() {
		return itsErrorTolernace;
	}
	
	public void setErrorTolerance(float theErrorTollerance) {
		itsErrorTolernace = theErrorTollerance;
	}
	
	public boolean getIsPeaksFromAllSamplesChacked(){
		return itsIsPeaksFromAllSamplesChacked;
	}
	
	public void setIsPeaksFromAllSamplesChacked(boolean theIsPeaksFromAllSamplesChacked){
		this.itsIsPeaksFromAllSamplesChacked = theIsPeaksFromAllSamplesChacked;
	}
	
	public int  getIntensityOption() {
		return itsIntensityOption;
	}
	
	public void setIntensityOption(int theIntensityOption) {
		itsIntensityOption = theIntensityOption;
	}
	
	/**
	 * No check against getThresholdValueMin or either maximum; a negative or oversized value is
	 * stored as given.
	 */
	public void setThresholdValue(float theThresholdValue){
		itsThresholdValue = theThresholdValue;
	}

	public float getThresholdValue(){
		return itsThresholdValue;
	}

	public float getThresholdValueMin(){
		return itsThresholdValue_Min;
	}

	public float getThresholdValueDefault(){
		return itsThresholdValue_Default;
	}

	/**
	 * Returns the relative maximum of 99.9, not the absolute 1000000 that getThresholdValue_Max
	 * returns.
	 */
	public float getThresholdValueMax(){
		return itsThresholdRelative_Max;
	}

	public boolean getIsThresholdRelativeIntensity(){
		return itsIsThresholdRelativeIntensity;
	}

	public void setIsThresholdRelativeIntensity(boolean theIsThresholdRelativeIntensity){
		itsIsThresholdRelativeIntensity = theIsThresholdRelativeIntensity;
	}

	
	
	
	public float getBPIAndTICValueMin(){
		return itsBPIAndTICValue_Min;
	}

	public float getBPIAndTICValueMax(){
		return itsBPIAndTICValue_Max;
	}
	
	public float getBPIAndTICValue_Default() {
		return itsBPIAndTICValue_Default;
	}

	public void setPrecursorIonErrTolValue(float thePrecursorIonErrTolValue){
		itsPrecursorIonErrTolValue = thePrecursorIonErrTolValue;
	}

	public float getPrecursorIonErrTolValue(){
		return itsPrecursorIonErrTolValue;
	}

	public float getPrecursorIonErrTolMinValueDA(){
		return itsPrecursorIonErrTolValue_Min_DA;
	}

	
	public float getPrecursorIonErrTolMinValuePPM(){
		return itsPrecursorIonErrTolValue_Min_PPM;
	}
	 
	public float getPrecursorIonErrTolDefaultValueDA(){
		return itsPrecursorIonErrTolValue_Default_DA;
	}
	
	public float getPrecursorIonErrTolDefaultValuePPM(){
		return itsPrecursorIonErrTolValue_Default_PPM;
	}
	
	
	/**
	 * Changes only the stored PPM default; the current itsPrecursorIonErrTolValue is left as it
	 * is.
	 */
	public void setPrecursorIonErrTolDefaultValuePPM(float thePrecursorIonErrTolValue_Default_PPM){
		itsPrecursorIonErrTolValue_Default_PPM = thePrecursorIonErrTolValue_Default_PPM;
	}
	
	public float getPrecursorIonErrTolMaxValueDA(){
		return itsPrecursorIonErrTolValue_Max_DA;
	}
	
	
	

	public float getPrecursorIonErrTolMaxValuePPM(){
		return itsPrecursorIonErrTolValue_Max_PPM;
	}
	
	
	public String getPrecursorIonUnit(){
		return itsPrecursorIonUnit;
	}
	
	/**
	 * Any string is accepted; the DA and PPM getters do not switch on this unit, so the caller
	 * pairs the unit with the matching limits.
	 */
	public void setPrecursorIonUnit(String thePrecursorIonUnit){
		itsPrecursorIonUnit = thePrecursorIonUnit;
	}
	
	

	public boolean isRetentionTimeTolerance() {
		return isRetentionTimeTolerance;
	}

	public void setRetentionTimeTolerance(boolean theRetentionTimeTolerance) {
		isRetentionTimeTolerance = theRetentionTimeTolerance;
	}

	public float getRetentionTimeToleranceValue() {
		return itsRetentionTimeTolerance;
	}

	public void setRetentionTimeToleranceValue(float theRetentionTimeTolerance) {
		itsRetentionTimeTolerance = theRetentionTimeTolerance;
	}
 
	
	
	public float getRetentionTime_Min(){
		return itsRetentionTime_Min;
	}
	
	
	/**
	 * The three retention-time setters are independent, so a minimum above the maximum or a
	 * default outside them is accepted.
	 */
	public void setRetentionTime_Min(float theRetentionTime_Min){
		itsRetentionTime_Min = theRetentionTime_Min;
	}
	
	
	public float getRetentionTime_Default(){
		return itsRetentionTime_Default;
	}
	
	public void setRetentionTime_Default(float theRetentionTime_Default){
		itsRetentionTime_Default = theRetentionTime_Default;
	}
	
	public float getRetentionTime_Max(){
		return itsRetentionTime_Max;
	}
	
	public void setRetentionTime_Max(float theRetentionTime_Max){
		itsRetentionTime_Max = theRetentionTime_Max;
	}
 
	


	public String getErrorTolUnit() {
		return itsErrTolUnit;
	}

	public void setErrorTolUnit(String theErrTolUnit) {
		itsErrTolUnit = theErrTolUnit;
	}
	
 
	public float getErrorToleranceDefaultDA(){
		return itsErrorTolerance_Default_DA;
	}
	
	public float getErrorToleranceDefaultDAQuantitation(){
		return itsErrorTolerance_Default_DA_Quantitation;
	}
 
	
	public float getErrorToleranceDefaultPPM(){
		return itsErrorTolerance_Default_PPM;
	}
	
	/**
	 * Only the PPM default is settable; the DA, min and max tolerance limits stay fixed for the
	 * life of the object.
	 */
	public void setErrorToleranceDefaultPPM(float theErrorTolerance_Default_PPM){
		itsErrorTolerance_Default_PPM = theErrorTolerance_Default_PPM;
	}
	
 

	public float getErrorToleranceMinDA() {
		return itsErrorTolerance_Min_DA;
	}



	public float getErrorToleranceMinPPM() {
		return itsErrorTolerance_Min_PPM;
	}
	
	


	public float getErrorToleranceMaxDA() {
		return itsErrorTolerance_Max_DA;
	}




	public float getErrorToleranceMaxPPM() {
		return itsErrorTolerance_Max_PPM;
	}
	
	
	public boolean isMSTIC() {
		return isMSTIC;
	}

	public void setIsMSTIC(boolean isMSTIC) {
		this.isMSTIC = isMSTIC;
	}

	public boolean isMSBPI() {
		return isMSBPI;
	}

	public void setIsMSBPI(boolean isMSBPI) {
		this.isMSBPI = isMSBPI;
	}

	public boolean isMSMSTIC() {
		return isMSMSTIC;
	}

	public void setIsMSMSTIC(boolean isMSMSTIC) {
		this.isMSMSTIC = isMSMSTIC;
	}

	public boolean isMSMSBPI() {
		return isMSMSBPI;
	}

	public void setIsMSMSBPI(boolean isMSMSBPI) {
		this.isMSMSBPI = isMSMSBPI;
	}

	public boolean isMS1OptionSelected() {
		return isMS1OptionSelected;
	}

	public void setMS1OptionSelected(boolean isMS1OptionSelected) {
		this.isMS1OptionSelected = isMS1OptionSelected;
	}

	public boolean isMS2OptionSelected() {
		return isMS2OptionSelected;
	}

	public void setMS2OptionSelected(boolean isMS2OptionSelected) {
		this.isMS2OptionSelected = isMS2OptionSelected;
	}

	public double getMSTICValue() {
		return itsMSTICvalue;
	}

	public void setMSTICValue(double theMSTICvalue) {
		itsMSTICvalue = theMSTICvalue;
	}

	public double getMSBPIValue() {
		return itsMSBPIValue;
	}

	public void setMSBPIValue(double theMSBPIValue) {
		itsMSBPIValue = theMSBPIValue;
	}

	public double getMSMSTICValue() {
		return itsMSMSTICvalue;
	}

	public void setMSMSTICValue(double theMSMSTICvalue) {
		itsMSMSTICvalue = theMSMSTICvalue;
	}

	public double getMSMSBPIValue() {
		return itsMSMSBPIValue;
	}

	public void setMSMSBPIValue(double theMSMSBPIValue) {
		itsMSMSBPIValue = theMSMSBPIValue;
	}

	public String getMSMSErrorTolUnit() {
		return itsMSMSErrTolUnit;
	}

	public void setMSMSErrorTolUnit(String theMSMSErrTolUnit) {
		itsMSMSErrTolUnit = theMSMSErrTolUnit;
	}
	
	/**
	 * The MSMS tolerance is separate from getErrorTolerance and has its own unit in
	 * itsMSMSErrTolUnit; setting one leaves the other unchanged.
	 */
	public float getMSMSErrorTolerance() {
		return itsMSMSErrorTolernace;
	}
	
	public void setMSMSErrorTolerance(float theMSMSErrorTollerance) {
		itsMSMSErrorTolernace = theMSMSErrorTollerance;
	}
	
	/**
	 * Absolute threshold limit of 1000000, for use when the threshold is not relative.
	 */
	public float getThresholdValue_Max(){
		return itsThresholdValue_Max;
	}
	
	public float getErrorToleranceMinMDA(){
		return itsErrorTolerance_Min_MDA;
	}
	
	public float getErrorToleranceDefaultMDA(){
		return itsErrorTolerance_Default_MDA;
	}
	
	public float getErrorToleranceMaxMDA(){
		return itsErrorTolerance_Max_MDA;
	}
	
	/**
	 * LCD and Waters QqQ defaults are wider than the general ones: precursor 0.1 vs 0.01 DA, error
	 * tolerance 0.2 vs 0.01 DA, threshold 2 vs 0.
	 */
	public float getLcdPrecursorIonErrTolValue(){
		return precursorIonErrTolValue_Lcd;
	}
	
	public float getLcdErrorTolerance_Default_DA(){
		return errorTolerance_Default_DA_Lcd;
	}
	
	public float getLcdThresholdValueDefault(){
		return thresholdValue_Default_Lcd;
	}
	
	public float getWatersQqQPrecursorIonErrTolValue(){
		return precursorIonErrTolValue_Waters_QqQ;
	}
	
	public float getWatersQqQErrorTolerance_Default_DA(){
		return errorTolerance_Default_DA_Waters_QqQ;
	}
	
	public float getWatersQqQThresholdValueDefault(){
		return thresholdValue_Default_Water_QqQ;
	}
	 
	/**
	 * Builds one line per current setting. Error tolerance appears twice, under two labels, and no
	 * minimum, maximum or default is included.
	 */
	public String toString() {
		String aStr = "Error Tolerance: " + itsErrorTolernace + "\n" +
		"Is Peaks From All Samples: " + itsIsPeaksFromAllSamplesChacked + "\n" +
		"Intensity Option: " + itsIntensityOption + "\n" +
		"Threshhold Value: " + itsThresholdValue + "\n" +
		"Is Relative Intensity: " + itsIsThresholdRelativeIntensity + "\n" +
		
		"isMS1OptionSelected " + isMS1OptionSelected + "\n" +
		"isMS2OptionSelected " + isMS2OptionSelected + "\n" +
		"isMSBPI " + isMSBPI + "\n" +
		"isMSTIC " + isMSTIC + "\n" +
		"itsMSBPIValue " + itsMSBPIValue + "\n" +
		"itsMSTICvalue " + itsMSTICvalue + "\n" +
		"isMSMSBPI " + isMSMSBPI + "\n" +
		"isMSMSTIC " + isMSMSTIC + "\n" +
		"itsMSMSBPIValue " + itsMSMSBPIValue + "\n" +
		"itsMSMSTICvalue " + itsMSMSTICvalue + "\n" +
		"itsErrTolUnit " + itsErrTolUnit + "\n" +
		"itsErrorTolernace " + itsErrorTolernace + "\n" +
		"itsMSMSErrTolUnit " + itsMSMSErrTolUnit + "\n" +
		"itsMSMSErrorTolernace " + itsMSMSErrorTolernace + "\n" +
		"isRetentionTimeTolerance: " + isRetentionTimeTolerance + "\n" +
		"itsRetentionTimeTolerance " + itsRetentionTimeTolerance + "\n" +
		"itsPrecursorIonErrTolValue " + itsPrecursorIonErrTolValue;
		return aStr;
		}
	  
}
