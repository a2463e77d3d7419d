/*
 * Holds the settings for averaging peak profiles across samples in a Serializable bean: the
 * current MS and MS/MS error tolerances with their unit strings, the precursor ion tolerance, an
 * intensity threshold, an intensity-combining option, retention-time and drift-time switches, and
 * TIC/BPI filters for MS1 and MS2. Each current value sits beside minimum, default and maximum
 * bounds in Da, ppm and mDa, which callers read through getters. Setters only store what they are
 * given; no setter checks a value against those bounds or converts it when a unit changes.
 */
package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;

public class AverageProfilesParameters implements Serializable{
	
	/**
	 * Keep this fixed: deserializing an instance written under a different serialVersionUID throws
	 * InvalidClassException. The its* fields are restored from the stream rather than from their
	 * initializers, so changing a constant here does not change the bounds of already saved
	 * instances.
	 */
	private static final long serialVersionUID = -2859851219989236348L;
	/**
	 * Codes for itsIntensityOption. They are instance fields, not static, so a caller needs an
	 * instance to name them, and setIntensityOption accepts any int, including values outside 1 to
	 * 3.
	 */
	public final int SUM_INTENSITY = 1;
	public final int AVERAGE_INTENSITY = 2;
	public final int HIGHEST_INTENSITY = 3;
	
	/**
	 * Intensity threshold bounds: the relative cap is 99.9, the absolute cap
	 * THRESHOLD_INTENSITY_VALUE_MAX further down is 1,000,000, and the Lcd and QqQ variants
	 * default to 2 instead of 0.
	 */
	public final float THRESHOLD_INTENSITY_MIN = 0.0F;
	public final float THRESHOLD_INTENSITY_DEFAULT = 0.0F;
	public final float THRESHOLD_INTENSITY_DEFAULT_LCD = 2F;
	public final float THRESHOLD_INTENSITY_DEFAULT_WATERS_QQQ = 2F;
	public final float THRESHOLD_INTENSITY_RELATIVE_MAX = 99.9F;
	
	/**
	 * Precursor ion tolerance bounds, kept per unit: Da runs from 0.0001 to 2.0 with default 0.01
	 * (0.1 for the Lcd and QqQ variants), and ppm runs from 0.1 to 50 with default 5.
	 */
	private final float PRECURSOR_ION_ERR_TOL_MIN_DA = 0.0001F;
	private final float PRECURSOR_ION_ERR_TOL_MIN_PPM = 0.1F;
	private final float PRECURSOR_ION_ERR_TOL_DEFAULT_DA = 0.01F;
	private final float LCD_PRECURSOR_ION_ERR_TOL_DEFAULT_DA = 0.1F;
	private final float WATERS_QQQ_PRECURSOR_ION_ERR_TOL_DEFAULT_DA = 0.1F;
	private final float PRECURSOR_ION_ERR_TOL_DEFAULT_PPM = 5.0F;
	private final float PRECURSOR_ION_ERR_TOL_MAX_DA = 2.0F;
	private final float PRECURSOR_ION_ERR_TOL_MAX_PPM = 50.0F;
	
	/**
	 * Retention time tolerance bounds are 0 to 2.0 with default 0.3, and that default also seeds
	 * itsRetentionTimeTolerance.
	 */
	private final float RETENTION_TIME_MIN = 0.0F;
	private final float RETENTION_TIME_DEFAULT = 0.3F;
	private final float RETENTION_TIME_MAX = 2.0F;
	
	/**
	 * Error tolerance bounds per unit. The Da range 0.0001 to 2.0 equals the mDa range 0.1 to 2000
	 * below, and the 0.01 Da default equals the 10 mDa default; ppm runs from 0.1 to 50 with
	 * default 5.
	 */
	private final float ERROR_TOLERANCE_MIN_DA = 0.0001F;
	private final float ERROR_TOLERANCE_MIN_PPM = 0.1F;
	private final float ERROR_TOLERANCE_DEFAULT_DA = 0.01F;
	private final float LCD_ERROR_TOLERANCE_DEFAULT_DA = 0.2F;
	
	private final float WATERS_QQQ_ERROR_TOLERANCE_DEFAULT_DA = 0.2F;
	/**
	 * A larger 0.2 Da default, kept apart from the general 0.01 Da default and read only through
	 * getErrorToleranceDefaultDAQuantitation.
	 */
	private final float ERROR_TOLERANCE_DEFAULT_DA_QUANTITATION = 0.2F;
	
	private final float ERROR_TOLERANCE_DEFAULT_PPM = 5.0F;
	private final float ERROR_TOLERANCE_MAX_DA = 2.0F;
	private final float ERROR_TOLERANCE_MAX_PPM = 50.0F;
	
	public final float THRESHOLD_INTENSITY_VALUE_MAX = 1000000F;
	
	private final float ERROR_TOLERANCE_MIN_MDA = 0.1F;
	private final float ERROR_TOLERANCE_DEFAULT_MDA = 10.0F;
	private final float ERROR_TOLERANCE_MAX_MDA = 2000.0F;
	
	/**
	 * Current intensity threshold; it has no initializer, so it starts at 0, which equals both the
	 * minimum and the default.
	 */
	private float itsThresholdValue;
	private float itsThresholdValue_Min = THRESHOLD_INTENSITY_MIN;
	private float itsThresholdValue_Default = THRESHOLD_INTENSITY_DEFAULT;
	private float thresholdValue_Default_Lcd = THRESHOLD_INTENSITY_DEFAULT_LCD;
	private float thresholdValue_Default_Water_QqQ = THRESHOLD_INTENSITY_DEFAULT_WATERS_QQQ;
	
	/**
	 * Cap returned by getThresholdValueMax. The relative flag next to it starts true.
	 */
	private float itsThresholdRelative_Max = THRESHOLD_INTENSITY_RELATIVE_MAX;
	private boolean itsIsThresholdRelativeIntensity = true;
	/**
	 * The MS and MS/MS tolerances both start at the 0.01 Da default and are independent
	 * afterwards; their units live in itsErrTolUnit and itsMSMSErrTolUnit.
	 */
	private float itsErrorTolernace = ERROR_TOLERANCE_DEFAULT_DA;
	private float itsMSMSErrorTolernace = ERROR_TOLERANCE_DEFAULT_DA;
	private boolean itsIsPeaksFromAllSamplesChacked;
	/**
	 * Defaults to AVERAGE_INTENSITY, which is 2.
	 */
	private int itsIntensityOption = AVERAGE_INTENSITY;
	/**
	 * Bounds for the TIC/BPI values, read through the getBPIAndTICValue getters. The four double
	 * TIC/BPI values further down start at 0.0, not at this 0.01 default, so the default is never
	 * applied to them automatically.
	 */
	private final float BPI_TIC_MIN = 0.0F;
	private final float BPI_TIC_MAX = 99.9F;
	private final float BPI_TIC_DEFAULT = 0.01F;
	
	private float itsBPIAndTICValue_Min = BPI_TIC_MIN;
	private float itsBPIAndTICValue_Max = BPI_TIC_MAX;
	private float itsBPIAndTICValue_Default = BPI_TIC_DEFAULT;
	
	/**
	 * Current precursor tolerance, starting at 0.01; its unit is held separately in
	 * itsPrecursorIonUnit.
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
	 * Unit strings are looked up through MenuBundle once, when an instance is constructed; a
	 * deserialized instance keeps the strings it was saved with.
	 */
	private String itsPrecursorIonUnit = MenuBundle.getValue("DA");
	private String itsErrTolUnit = MenuBundle.getValue("DA");
	private String itsMSMSErrTolUnit = MenuBundle.getValue("DA");	
	/**
	 * Off by default; itsRetentionTimeTolerance keeps its value whether or not this flag is on.
	 */
	private boolean isRetentionTimeTolerance;
	private float itsRetentionTimeTolerance = RETENTION_TIME_DEFAULT;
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
	/**
	 * Absolute intensity cap of 1,000,000, read only through getThresholdValue_Max.
	 */
	private float itsThresholdValue_Max = THRESHOLD_INTENSITY_VALUE_MAX;
	private float itsErrorTolerance_Min_MDA = ERROR_TOLERANCE_MIN_MDA;
	private float itsErrorTolerance_Default_MDA = ERROR_TOLERANCE_DEFAULT_MDA;
	private float itsErrorTolerance_Max_MDA = ERROR_TOLERANCE_MAX_MDA;
	
	/**
	 * Switches for the TIC/BPI filters at each level and the MS1/MS2 selections; all start false.
	 */
	private boolean isMSTIC;
	private boolean isMSBPI;
	private boolean isMSMSTIC;
	private boolean isMSMSBPI;
	private boolean isMS1OptionSelected;
	private boolean isMS2OptionSelected;
	
	/**
	 * Values paired with the four TIC/BPI switches above; each starts at 0.0 and is stored
	 * whatever the state of its switch.
	 */
	private double itsMSTICvalue;
	private double itsMSBPIValue;
	private double itsMSMSTICvalue;
	private double itsMSMSBPIValue;
	/**
	 * Ignore drift time in average peaks.
	 */
	private boolean isIgnoreDriftTime = false;	
	
	public AverageProfilesParameters() {
	}
	
	public float getErrorTolerance() {
		return itsErrorTolernace;
	}
	public void setErrorTolerance(
			float theErrorTollerance
			) {
		itsErrorTolernace = theErrorTollerance;
	}
	
	public boolean getIsPeaksFromAllSamplesChacked() {
		return itsIsPeaksFromAllSamplesChacked;
	}
	public void setIsPeaksFromAllSamplesChacked(
			boolean theIsPeaksFromAllSamplesChacked
			) {
		itsIsPeaksFromAllSamplesChacked = theIsPeaksFromAllSamplesChacked;
	}

	public int getIntensityOption() {
		return itsIntensityOption;
	}

	public void setIntensityOption(
			int theIntensityOption
			) {
		itsIntensityOption = theIntensityOption;
	}
	
	/**
	 * Stores the threshold as given; nothing checks it against the minimum, against either cap, or
	 * against the relative flag.
	 */
	public void setThresholdValue(
			float theThresholdValue
			) {
		itsThresholdValue = theThresholdValue;
	}
	public float getThresholdValue() {
		return itsThresholdValue;
	}
	public float getThresholdValueMin() {
		return itsThresholdValue_Min;
	}
	public float getThresholdValueDefault() {
		return itsThresholdValue_Default;
	}

	/**
	 * Returns the relative cap of 99.9 from itsThresholdRelative_Max, not itsThresholdValue_Max;
	 * the 1,000,000 absolute cap comes from getThresholdValue_Max.
	 */
	public float getThresholdValueMax() {
		return itsThresholdRelative_Max;
	}
	
	public boolean getIsThresholdRelativeIntensity() {
		return itsIsThresholdRelativeIntensity;
	}

	public void setIsThresholdRelativeIntensity(
			boolean theIsThresholdRelativeIntensity
			) {
		itsIsThresholdRelativeIntensity = theIsThresholdRelativeIntensity;
	}


	public float getBPIAndTICValueMin() {
		return itsBPIAndTICValue_Min;
	}

	public float getBPIAndTICValueMax() {
		return itsBPIAndTICValue_Max;
	}

	public float getBPIAndTICValue_Default() {
		return itsBPIAndTICValue_Default;
	}	

	/**
	 * Stores the value with no conversion, so it pairs with whatever string itsPrecursorIonUnit
	 * holds at the time.
	 */
	public void setPrecursorIonErrTolValue(
			float thePrecursorIonErrTolValue
			) {
		itsPrecursorIonErrTolValue = thePrecursorIonErrTolValue;
	}
	public float getPrecursorIonErrTolValue() {
		return itsPrecursorIonErrTolValue;
	}	

	public float getPrecursorIonErrTolMinValueDA() {
		return itsPrecursorIonErrTolValue_Min_DA;
	}

	public float getPrecursorIonErrTolMinValuePPM() {
		return itsPrecursorIonErrTolValue_Min_PPM;
	}	
	
	public float getPrecursorIonErrTolDefaultValueDA() {
		return itsPrecursorIonErrTolValue_Default_DA;
	}
	public float getPrecursorIonErrTolDefaultValuePPM() {
		return itsPrecursorIonErrTolValue_Default_PPM;
	}	
	
	/**
	 * Among the precursor bounds only the ppm default has a setter; no method here changes the Da
	 * default or any minimum or maximum.
	 */
	public void setPrecursorIonErrTolDefaultValuePPM(
			float thePrecursorIonErrTolValue_Default_PPM
			) {
		itsPrecursorIonErrTolValue_Default_PPM = thePrecursorIonErrTolValue_Default_PPM;
	}
	
	public float getPrecursorIonErrTolMaxValueDA() {
		return itsPrecursorIonErrTolValue_Max_DA;
	}
	public float getPrecursorIonErrTolMaxValuePPM() {
		return itsPrecursorIonErrTolValue_Max_PPM;
	}

	public String getPrecursorIonUnit() {
		return itsPrecursorIonUnit;
	}

	/**
	 * Changing the unit does not rescale itsPrecursorIonErrTolValue: switching from Da to ppm
	 * leaves 0.01 in place, which paired with the new unit sits below the 0.1 ppm minimum.
	 */
	public void setPrecursorIonUnit(
			String thePrecursorIonUnit
			) {
		itsPrecursorIonUnit = thePrecursorIonUnit;
	}

	public boolean isRetentionTimeTolerance() {
		return isRetentionTimeTolerance;
	}

	public void setRetentionTimeTolerance(
			boolean theRetentionTimeTolerance
			) {
		isRetentionTimeTolerance = theRetentionTimeTolerance;
	}

	public float getRetentionTimeToleranceValue() {
		return itsRetentionTimeTolerance;
	}
	
	
	public void setRetentionTimeToleranceValue(
			float theRetentionTimeTolerance
			) {
		itsRetentionTimeTolerance = theRetentionTimeTolerance;
	}
	public float getRetentionTime_Min() {
		return itsRetentionTime_Min;
	}
	/**
	 * The retention time minimum, default and maximum can all be changed; nothing keeps minimum <=
	 * default <= maximum or moves the current tolerance into a new range.
	 */
	public void setRetentionTime_Min(
			float theRetentionTime_Min
			) {
		itsRetentionTime_Min = theRetentionTime_Min;
	}
	public float getRetentionTime_Default() {
		return itsRetentionTime_Default;
	}
	public void setRetentionTime_Default(
			float theRetentionTime_Default
			) {
		itsRetentionTime_Default = theRetentionTime_Default;
	}
	public float getRetentionTime_Max() {
		return itsRetentionTime_Max;
	}
	public void setRetentionTime_Max(
			float theRetentionTime_Max
			) {
		itsRetentionTime_Max = theRetentionTime_Max;
	}	
	public String getErrorTolUnit() {
		return itsErrTolUnit;
	}
	/**
	 * As with the precursor unit, the stored tolerance is not converted when this changes, and the
	 * MS/MS unit is a separate field with its own setter.
	 */
	public void setErrorTolUnit(
			String theErrTolUnit
			) {
		itsErrTolUnit = theErrTolUnit;
	}
	public float getErrorToleranceDefaultDA() {
		return itsErrorTolerance_Default_DA;
	}
	
	public float getErrorToleranceDefaultDAQuantitation() {
		return itsErrorTolerance_Default_DA_Quantitation;
	}
	public float getErrorToleranceDefaultPPM() {
		return itsErrorTolerance_Default_PPM;
	}
	
	/**
	 * The only error tolerance bound with a setter; the Da and mDa bounds keep their initial
	 * values.
	 */
	public void setErrorToleranceDefaultPPM(
			float theErrorTolerance_Default_PPM
			) {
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
		this.itsMSTICvalue = theMSTICvalue;
	}

	public double getMSBPIValue() {
		return itsMSBPIValue;
	}

	public void setMSBPIValue(double theMSBPIValue) {
		this.itsMSBPIValue = theMSBPIValue;
	}

	public double getMSMSTICValue() {
		return itsMSMSTICvalue;
	}

	public void setMSMSTICValue(double theMSMSTICvalue) {
		this.itsMSMSTICvalue = theMSMSTICvalue;
	}

	public double getMSMSBPIValue() {
		return itsMSMSBPIValue;
	}

	public void setMSMSBPIValue(double theMSMSBPIValue) {
		this.itsMSMSBPIValue = theMSMSBPIValue;
	}

	public String getMSMSErrorTolUnit() {
		return itsMSMSErrTolUnit;
	}

	public void setMSMSErrorTolUnit(
			String theMSMSErrTolUnit
			) {
		itsMSMSErrTolUnit = theMSMSErrTolUnit;
	}

	public float getMSMSErrorTolerance() {
		return itsMSMSErrorTolernace;
	}

	public void setMSMSErrorTolerance(float theMSMSErrorTollerance) {
		itsMSMSErrorTolernace = theMSMSErrorTollerance;
	}	

	public float getThresholdValue_Max() {
		return itsThresholdValue_Max;
	}
	
	public float getErrorToleranceMinMDA() {
		return itsErrorTolerance_Min_MDA;
	}

	public float getErrorToleranceDefaultMDA() {
		return itsErrorTolerance_Default_MDA;
	}
	
	
	public float getErrorToleranceMaxMDA() {
		return itsErrorTolerance_Max_MDA;
	}
	
	
	/**
	 * Defaults for the Lcd and QqQ variants: precursor tolerance 0.1 Da, error tolerance 0.2 Da,
	 * threshold 2. No method in this class copies them into the current values; they are only
	 * read.
	 */
	public float getLcdPrecursorIonErrTolValue() {
		return precursorIonErrTolValue_Lcd;
	}	
	public float getLcdErrorTolerance_Default_DA() {
		return errorTolerance_Default_DA_Lcd;
	}
	public float getLcdThresholdValueDefault() {
		return thresholdValue_Default_Lcd;
	}
	public float getWatersQqQPrecursorIonErrTolValue() {
		return precursorIonErrTolValue_Waters_QqQ;
	}	
	public float getWatersQqQErrorTolerance_Default_DA() {
		return errorTolerance_Default_DA_Waters_QqQ;
	}
	public float getWatersQqQThresholdValueDefault() {
		return thresholdValue_Default_Water_QqQ;
	}
	
	@Override
	public String toString() {
		
		// Builds a newline-separated dump of the current values with no trailing newline. The
		// error tolerance appears twice, and the bounds, the precursor unit, the ignore-drift-time
		// flag and the Lcd and QqQ defaults are not included.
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

	public boolean isIgnoreDriftTime() {
		return isIgnoreDriftTime;
	}

	public void setIgnoreDriftTime(boolean isIgnoreDriftTime) {
		this.isIgnoreDriftTime = isIgnoreDriftTime;
	}		
}
