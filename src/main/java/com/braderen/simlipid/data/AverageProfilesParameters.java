/*
 * Holds the settings for building average profiles: intensity thresholds, mass error tolerances
 * for precursor and fragment matching, a retention time tolerance, TIC and BPI filters for MS and
 * MSMS, and a drift time switch. Each setting is a plain field read and written through getters
 * and setters. Fixed Min, Default and Max constants beside them give callers the bounds and start
 * values for a setting. No setter checks a value against those bounds. One constructor flag
 * changes the PPM defaults, and the object is Serializable, so its field layout is tied to
 * serialVersionUID.
 */
package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;

public class AverageProfilesParameters implements Serializable {
	private static final long serialVersionUID = -2859851219989236348L;
	/**
	 * Codes stored in itsIntensityOption. These are instance fields rather than static, so a
	 * caller needs an object to read them.
	 */
	public final int SUM_INTENSITY = 1;
    public final int AVERAGE_INTENSITY = 2;
    public final int HIGHEST_INTENSITY = 3;

    /**
     * Threshold bounds: relative values run from 0.0 up to 99.9, while the absolute ceiling
     * further down is 1000000. The tagged defaults of 2.0 are read only through the Lcd and
     * WatersQqQ getters.
     */
    public final float THRESHOLD_INTENSITY_MIN = 0.0f;
    public final float THRESHOLD_INTENSITY_DEFAULT = 0.0f;
    public final float THRESHOLD_INTENSITY_DEFAULT_LCD = 2.0f;
    public final float THRESHOLD_INTENSITY_DEFAULT_WATERS_QQQ = 2.0f;
    public final float THRESHOLD_INTENSITY_RELATIVE_MAX = 99.9f;

    /**
     * Precursor tolerance bounds per unit: DA runs from 0.0001 through 0.01 to 2.0, and PPM from
     * 0.1 through 5.0 to 50.0. The tagged DA defaults of 0.1 have their own getters.
     */
    private final float PRECURSOR_ION_ERR_TOL_MIN_DA = 0.0001f;
    private final float PRECURSOR_ION_ERR_TOL_MIN_PPM = 0.1f;
    private final float PRECURSOR_ION_ERR_TOL_DEFAULT_DA = 0.01f;
    private final float LCD_PRECURSOR_ION_ERR_TOL_DEFAULT_DA= 0.1f;
    private final float WATERS_QQQ_PRECURSOR_ION_ERR_TOL_DEFAULT_DA= 0.1f;
    private final float PRECURSOR_ION_ERR_TOL_DEFAULT_PPM = 5.0f;
    private final float PRECURSOR_ION_ERR_TOL_MAX_DA = 2.0f;
    private final float PRECURSOR_ION_ERR_TOL_MAX_PPM = 50.0f;

    /**
     * Retention time tolerance runs from 0.0 to 2.0, and 0.3 is both the default and the starting
     * value of itsRetentionTimeTolerance.
     */
    private final float RETENTION_TIME_MIN = 0.0f;
    private final float RETENTION_TIME_DEFAULT = 0.3f;
    private final float RETENTION_TIME_MAX = 2.0f;

    /**
     * Error tolerance bounds mirror the precursor ones, except that the quantitation and tagged DA
     * defaults are wider, at 0.2.
     */
    private final float ERROR_TOLERANCE_MIN_DA = 0.0001f;
    private final float ERROR_TOLERANCE_MIN_PPM = 0.1f;
    private final float ERROR_TOLERANCE_DEFAULT_DA = 0.01f;
    private final float LCD_ERROR_TOLERANCE_DEFAULT_DA = 0.2f;
    private final float WATERS_QQQ_ERROR_TOLERANCE_DEFAULT_DA = 0.2f;
    private final float ERROR_TOLERANCE_DEFAULT_DA_QUANTITATION = 0.2f;
    private final float ERROR_TOLERANCE_DEFAULT_PPM = 5.0f;
    private final float ERROR_TOLERANCE_MAX_DA = 2.0f;
    private final float ERROR_TOLERANCE_MAX_PPM = 50.0f;
    public final float THRESHOLD_INTENSITY_VALUE_MAX = 1000000.0f;
    /**
     * A third unit scale, MDA, with bounds 0.1, 10.0 and 2000.0, read through the MinMDA,
     * DefaultMDA and MaxMDA getters.
     */
    private final float ERROR_TOLERANCE_MIN_MDA = 0.1f;
    private final float ERROR_TOLERANCE_DEFAULT_MDA = 10.0f;
    private final float ERROR_TOLERANCE_MAX_MDA = 2000.0f;

    /**
     * Starts at the Java default of 0.0, which equals THRESHOLD_INTENSITY_DEFAULT, until
     * setThresholdValue is called.
     */
    private float itsThresholdValue;
    private float itsThresholdValue_Min = THRESHOLD_INTENSITY_MIN;
    private float itsThresholdValue_Default = THRESHOLD_INTENSITY_DEFAULT;
    private float thresholdValue_Default_Lcd = THRESHOLD_INTENSITY_DEFAULT_LCD;
    private float thresholdValue_Default_Water_QqQ = THRESHOLD_INTENSITY_DEFAULT_WATERS_QQQ;
    private float itsThresholdRelative_Max = THRESHOLD_INTENSITY_RELATIVE_MAX;
    /**
     * True by default, so a threshold counts as relative, and getThresholdValueMax gives the
     * matching 99.9 ceiling.
     */
    private boolean itsIsThresholdRelativeIntensity = true;


    /**
     * Both tolerances start at 0.01, which equals the DA defaults, and both unit fields below
     * start at the DA label.
     */
    private float itsErrorTolernace = 0.01f;
    private float itsMSMSErrorTolernace = 0.01f;
    private boolean itsIsPeaksFromAllSamplesChacked;
    /**
     * Defaults to 2, the AVERAGE_INTENSITY code.
     */
    private int itsIntensityOption = AVERAGE_INTENSITY;

    /**
     * TIC and BPI bounds share one set: 0.0 to 99.9, with default 0.01.
     */
    private final float BPI_TIC_MIN = 0.0f;
    private final float BPI_TIC_MAX = 99.9f;
    private final float BPI_TIC_DEFAULT = 0.01f;
    private float itsBPIAndTICValue_Min = BPI_TIC_MIN;
    private float itsBPIAndTICValue_Max = BPI_TIC_MAX;
    private float itsBPIAndTICValue_Default = BPI_TIC_DEFAULT;

    private float itsPrecursorIonErrTolValue = 0.01f;
    private float precursorIonErrTolValue_Lcd = LCD_PRECURSOR_ION_ERR_TOL_DEFAULT_DA;
    private float precursorIonErrTolValue_Waters_QqQ = WATERS_QQQ_PRECURSOR_ION_ERR_TOL_DEFAULT_DA;
    private float itsPrecursorIonErrTolValue_Min_DA = PRECURSOR_ION_ERR_TOL_MIN_DA;
    private float itsPrecursorIonErrTolValue_Min_PPM = PRECURSOR_ION_ERR_TOL_MIN_PPM;
    private float itsPrecursorIonErrTolValue_Default_DA = PRECURSOR_ION_ERR_TOL_DEFAULT_DA;
    private float itsPrecursorIonErrTolValue_Default_PPM = PRECURSOR_ION_ERR_TOL_DEFAULT_PPM;
    private float itsPrecursorIonErrTolValue_Max_DA = PRECURSOR_ION_ERR_TOL_MAX_DA;
    private float itsPrecursorIonErrTolValue_Max_PPM = PRECURSOR_ION_ERR_TOL_MAX_PPM;
    /**
     * The label is fetched from MenuBundle once, when the instance is built, so each unit field
     * keeps that string until a setter replaces it.
     */
    private String itsPrecursorIonUnit = MenuBundle.getValue("DA");

    private String itsErrTolUnit = MenuBundle.getValue("DA");
    private String itsMSMSErrTolUnit = MenuBundle.getValue("DA");

    /**
     * False by default, so the retention time tolerance is off until it is set to true.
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
    private float itsErrorTolerance_Max_DA =ERROR_TOLERANCE_MAX_DA ;
    private float itsErrorTolerance_Max_PPM = ERROR_TOLERANCE_MAX_PPM;

    private float itsThresholdValue_Max =THRESHOLD_INTENSITY_VALUE_MAX;

    private float itsErrorTolerance_Min_MDA = ERROR_TOLERANCE_MIN_MDA;
    private float itsErrorTolerance_Default_MDA = ERROR_TOLERANCE_DEFAULT_MDA;
    private float itsErrorTolerance_Max_MDA = ERROR_TOLERANCE_MAX_MDA;

    private boolean isMSTIC;
    private boolean isMSBPI;
    private boolean isMSMSTIC;
    private boolean isMSMSBPI;
    private boolean isMS1OptionSelected;
    private boolean isMS2OptionSelected;

    /**
     * TIC and BPI values for MS and MSMS start at 0.0. Each sits beside an is* flag that callers
     * can read to decide whether the value applies.
     */
    private double itsMSTICvalue;
    private double itsMSBPIValue;
    private double itsMSMSTICvalue;
    private double itsMSMSBPIValue;

    /**
     * Leaves every field at its declared start value, with PPM defaults of 5.0.
     */
    public AverageProfilesParameters() {

    }
    /**
     * Declared after the first constructor, but Java runs field initializers before any
     * constructor body, so this is already false when either constructor runs.
     */
    private boolean isIgnoreDriftTime = false;

    /**
     * The flag raises both PPM defaults from 5.0 to 10.0. This works because field initializers
     * have already run by the time the body runs; for example, itsErrorTolerance_Default_PPM goes
     * from 5.0 to 10.0. The DA and MDA defaults stay as declared.
     */
    public AverageProfilesParameters(boolean isShimadzuQtofFile) {
        if (isShimadzuQtofFile) {
            itsErrorTolerance_Default_PPM = 10.0f;
            itsPrecursorIonErrTolValue_Default_PPM = 10.0f;
        }
    }

    public float getErrorTolerance() {
        return itsErrorTolernace;
    }

    /**
     * Stores the value as given, with no check against getErrorToleranceMinDA or the other bounds,
     * so a caller has to clamp it first.
     */
    public void setErrorTolerance(float theErrorTollerance) {
        itsErrorTolernace = theErrorTollerance;
    }

    public boolean getIsPeaksFromAllSamplesChacked() {
        return itsIsPeaksFromAllSamplesChacked;
    }

    public void setIsPeaksFromAllSamplesChacked(boolean theIsPeaksFromAllSamplesChacked) {
        itsIsPeaksFromAllSamplesChacked = theIsPeaksFromAllSamplesChacked;
    }

    public int getIntensityOption() {
        return itsIntensityOption;
    }

    /**
     * Takes any int; only 1, 2 and 3 have named constants.
     */
    public void setIntensityOption(int theIntensityOption) {
        itsIntensityOption = theIntensityOption;
    }

    /**
     * No range check here; the value is read back unchanged by getThresholdValue and shown by
     * toString.
     */
    public void setThresholdValue(float theThresholdValue) {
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
     * Returns the relative ceiling of 99.9, not the 1000000 returned by getThresholdValue_Max, so
     * the two getters differ only by the underscore.
     */
    public float getThresholdValueMax() {
        return itsThresholdRelative_Max;
    }

    public boolean getIsThresholdRelativeIntensity() {
        return itsIsThresholdRelativeIntensity;
    }

    public void setIsThresholdRelativeIntensity(boolean theIsThresholdRelativeIntensity) {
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

    public void setPrecursorIonErrTolValue(float thePrecursorIonErrTolValue) {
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
     * Overwrites the default that the constructor may have set to 10.0, so a later
     * getPrecursorIonErrTolDefaultValuePPM returns this value instead.
     */
    public void setPrecursorIonErrTolDefaultValuePPM(float thePrecursorIonErrTolValue_Default_PPM) {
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

    public void setPrecursorIonUnit(String thePrecursorIonUnit) {
        itsPrecursorIonUnit = thePrecursorIonUnit;
    }

    public boolean isRetentionTimeTolerance() {
        return isRetentionTimeTolerance;
    }

    /**
     * Only stores the flag; the tolerance value is kept separately and is unchanged by this call.
     */
    public void setRetentionTimeTolerance(boolean theRetentionTimeTolerance) {
        isRetentionTimeTolerance = theRetentionTimeTolerance;
    }

    public float getRetentionTimeToleranceValue() {
        return itsRetentionTimeTolerance;
    }

    public void setRetentionTimeToleranceValue(float theRetentionTimeTolerance) {
        itsRetentionTimeTolerance = theRetentionTimeTolerance;
    }

    public float getRetentionTime_Min() {
        return itsRetentionTime_Min;
    }

    public void setRetentionTime_Min(float theRetentionTime_Min) {
        itsRetentionTime_Min = theRetentionTime_Min;
    }

    public float getRetentionTime_Default() {
        return itsRetentionTime_Default;
    }

    public void setRetentionTime_Default(float theRetentionTime_Default) {
        itsRetentionTime_Default = theRetentionTime_Default;
    }

    public float getRetentionTime_Max() {
        return itsRetentionTime_Max;
    }

    public void setRetentionTime_Max(float theRetentionTime_Max) {
        itsRetentionTime_Max = theRetentionTime_Max;
    }

    public String getErrorTolUnit() {
        return itsErrTolUnit;
    }

    public void setErrorTolUnit(String theErrTolUnit) {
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
     * Like the precursor PPM default setter, this replaces the constructor-chosen 5.0 or 10.0.
     */
    public void setErrorToleranceDefaultPPM(float theErrorTolerance_Default_PPM) {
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

    public float getMSMSErrorTolerance() {
        return itsMSMSErrorTolernace;
    }

    /**
     * Stored as given, with no check against the error tolerance bounds, like setErrorTolerance.
     */
    public void setMSMSErrorTolerance(float theMSMSErrorTollerance) {
        itsMSMSErrorTolernace = theMSMSErrorTollerance;
    }

    /**
     * Absolute ceiling of 1000000, kept apart from the 99.9 relative ceiling.
     */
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
     * These tagged getters return fixed start values that no setter in this class changes.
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
        return  precursorIonErrTolValue_Waters_QqQ;
    }

    public float getWatersQqQErrorTolerance_Default_DA() {
        return errorTolerance_Default_DA_Waters_QqQ;
    }

    public float getWatersQqQThresholdValueDefault() {
        return thresholdValue_Default_Water_QqQ;
    }

    /**
     * Builds one line per setting, with a label then the value, for a readable dump. The drift
     * time flag, the bounds and the defaults are left out.
     */
    @Override
    public String toString() {
        String aStr = "Error Tolerance: " + itsErrorTolernace +
                "\nIs Peaks From All Samples: " + itsIsPeaksFromAllSamplesChacked +
                "\nIntensity Option: "+ itsIntensityOption +
                "\nThreshhold Value: "+ itsThresholdValue +
                "\nIs Relative Intensity: "+ itsIsThresholdRelativeIntensity+
                "\nisMS1OptionSelected "+isMS1OptionSelected+
                "\nisMS2OptionSelected "+isMS2OptionSelected+
                "\nisMSBPI "+isMSBPI +
                "\nisMSTIC "+isMSTIC +
                "\nitsMSBPIValue "+itsMSBPIValue +
                "\nitsMSTICvalue "+itsMSTICvalue +
                "\nisMSMSBPI "+isMSMSBPI +
                "\nisMSMSTIC "+isMSMSTIC +
                "\nitsMSMSBPIValue "+itsMSMSBPIValue +
                "\nitsMSMSTICvalue "+itsMSMSTICvalue +
                "\nitsErrTolUnit "+itsErrTolUnit +
                "\nitsErrorTolernace "+itsErrorTolernace +
                "\nitsMSMSErrTolUnit "+itsMSMSErrTolUnit +
                "\nitsMSMSErrorTolernace "+itsMSMSErrorTolernace +
                "\nisRetentionTimeTolerance: "+ isRetentionTimeTolerance +
                "\nitsRetentionTimeTolerance "+ itsRetentionTimeTolerance +
                "\nitsPrecursorIonErrTolValue "+itsPrecursorIonErrTolValue;
        return aStr;
    }

    /**
     * False unless setIgnoreDriftTime(true) has been called.
     */
    public boolean isIgnoreDriftTime() {
        return isIgnoreDriftTime;
    }

    public void setIgnoreDriftTime(boolean isIgnoreDriftTime) {
        this.isIgnoreDriftTime = isIgnoreDriftTime;
    }
}
