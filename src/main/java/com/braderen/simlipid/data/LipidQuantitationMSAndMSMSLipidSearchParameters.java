/*
 * Serializable value holder for MS and MS/MS lipid search settings. It keeps two error tolerances,
 * precursor-ion and MS/MS, each with a unit label and fixed per-unit min, default and max values.
 * It also holds polarity, an adduct list, a category-class map, a template name, a neutral loss
 * formula and two boolean flags. Getters and setters move values in and out with no validation,
 * unit conversion or required call order. Only the mDa and ppm defaults of the two tolerances have
 * setters; the Da defaults and every min and max keep their constant values, since no method here
 * changes them.
 */
package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LipidQuantitationMSAndMSMSLipidSearchParameters implements Serializable {
    
    /**
     * Explicit stream version id. Java serialization checks it when reading stored objects and
     * uses it instead of computing one from the class shape.
     */
    static final long serialVersionUID = -2928280418192671934L;
    
    /**
     * Precursor bounds per unit. The Da and mDa columns describe the same widths: 0.0001 Da × 1000
     * = 0.1 mDa, 0.5 Da = 500 mDa and 2.0 Da = 2000 mDa. ppm is relative to the measured mass and
     * has its own scale, 1 to 20 with default 5.
     */
    private final float PRECURSOR_ION_ERR_TOL_MIN_DA = 0.0001f;
    private final float PRECURSOR_ION_ERR_TOL_MIN_MDA = 0.1f;
    private final float PRECURSOR_ION_ERR_TOL_MIN_PPM = 1.0f;

    private final float PRECURSOR_ION_ERR_TOL_DEFAULT_DA = 0.5f;
    private final float PRECURSOR_ION_ERR_TOL_DEFAULT_MDA = 500.0f;
    private final float PRECURSOR_ION_ERR_TOL_DEFAULT_PPM = 5.0f;

    private final float PRECURSOR_ION_ERR_TOL_MAX_DA = 2.0f;
    private final float PRECURSOR_ION_ERR_TOL_MAX_MDA = 2000f;
    private final float PRECURSOR_ION_ERR_TOL_MAX_PPM = 20.0f;


    /**
     * The MS/MS bounds repeat the precursor numbers exactly but are held in separate constants and
     * fields. Setting one tolerance's default therefore leaves the other's unchanged.
     */
    private final float MSMS_ERROR_TOLERANCE_MIN_DA = 0.0001f;
    private final float MSMS_ERROR_TOLERANCE_MIN_MDA = 0.1f;
    private final float MSMS_ERROR_TOLERANCE_MIN_PPM = 1.0f;

    private final float MSMS_ERROR_TOLERANCE_DEFAULT_DA = 0.5f;
    private final float MSMS_ERROR_TOLERANCE_DEFAULT_MDA = 500.0f;
    private final float MSMS_ERROR_TOLERANCE_DEFAULT_PPM = 5.0f;

    private final float MSMS_ERROR_TOLERANCE_MAX_DA = 2.0f;
    private final float MSMS_ERROR_TOLERANCE_MAX_MDA = 2000f;
    private final float MSMS_ERROR_TOLERANCE_MAX_PPM = 20.0f;
    
    /**
     * The current precursor tolerance starts at the Da default of 0.5, matching
     * itsPrecursorIonUnit, which also starts at the Da label. Value and unit are set separately
     * and nothing here converts the value when the unit changes. For example, switching the unit
     * to mDa leaves the stored 0.5 untouched.
     */
    private float itsPrecursorIonErrTolValue =  PRECURSOR_ION_ERR_TOL_DEFAULT_DA;
   
    private float itsPrecursorIonErrTolValue_Min_DA = PRECURSOR_ION_ERR_TOL_MIN_DA;
    private float itsPrecursorIonErrTolValue_Min_MDA = PRECURSOR_ION_ERR_TOL_MIN_MDA;
    private float itsPrecursorIonErrTolValue_Min_PPM = PRECURSOR_ION_ERR_TOL_MIN_PPM;
    
    /**
     * Of these three defaults, only the mDa and ppm ones have setters; the Da default stays at
     * 0.5.
     */
    private float itsPrecursorIonErrTolValue_Default_DA = PRECURSOR_ION_ERR_TOL_DEFAULT_DA;
    private float itsPrecursorIonErrTolValue_Default_MDA = PRECURSOR_ION_ERR_TOL_DEFAULT_MDA;
    private float itsPrecursorIonErrTolValue_Default_PPM = PRECURSOR_ION_ERR_TOL_DEFAULT_PPM;
    
    private float itsPrecursorIonErrTolValue_Max_DA = PRECURSOR_ION_ERR_TOL_MAX_DA;
    private float itsPrecursorIonErrTolValue_Max_MDA = PRECURSOR_ION_ERR_TOL_MAX_MDA;
    private float itsPrecursorIonErrTolValue_Max_PPM = PRECURSOR_ION_ERR_TOL_MAX_PPM;
    
    /**
     * The MS/MS tolerance follows the same pattern: it starts at 0.5 in Da units, is paired with
     * itsMSMSErrTolUnit, and is not converted when that unit changes.
     */
    private float itsMSMSErrTolValue = MSMS_ERROR_TOLERANCE_DEFAULT_DA;
    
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
     * Polarity, template name and neutral loss formula start as empty strings rather than null.
     * toString and callers therefore get text until a setter stores null.
     */
    private String itsPolarity = "";
    private String itsPrecursorIonUnit = MenuBundle.getValue("DA");
    private String itsMSMSErrTolUnit = MenuBundle.getValue("DA");
    /**
     * Raw List that starts empty, so getAdductList returns non-null unless setAdductList was given
     * null. The getter hands out the live list, so adding to it changes this object.
     */
    private List itsAdductList = new ArrayList();
    /**
     * Raw Map with no initializer, so getCategoryClassMap returns null until setCategoryClassMap
     * runs.
     */
    private Map itsCategoryClassMap;
    private String itsTemplateName = "";
    private String itsNeutralLossFormula = "";
    /**
     * Both flags start false. They are plain stored values, and nothing in this class reads them
     * to change other settings.
     */
    private boolean itsIsPeakCorrectionPerformed = false;
    private boolean itsIsNeutralLossFragmentFormula = false;
    


    /**
     * @param thePrecursorIonErrTolValue the itsPrecursorIonErrTolValue to set
     */
    public void setPrecursorIonErrTolValue(float thePrecursorIonErrTolValue) {
        // Stores the value without clamping it to the min and max getters of any unit.
        itsPrecursorIonErrTolValue = thePrecursorIonErrTolValue;
    }

    /**
     * @return the itsPrecursorIonErrTolValue
     */
    public float getPrecursorIonErrTolValue() {
        return itsPrecursorIonErrTolValue;
    }

    /**
     * @return the itsPrecursorIonErrTolValue_Min_DA
     */
    public float getPrecursorIonErrTolMinValueDA() {
        return itsPrecursorIonErrTolValue_Min_DA;
    }

    /**
     * @return the itsPrecursorIonErrTolValue_Min_PPM
     */
    public float getPrecursorIonErrTolMinValuePPM() {
        return itsPrecursorIonErrTolValue_Min_PPM;
    }

    /**
     * @return the itsPrecursorIonErrTolValue_Default_DA
     */
    public float getPrecursorIonErrTolDefaultValueDA() {
        return itsPrecursorIonErrTolValue_Default_DA;
    }
    
    /**
     * @return the itsPrecursorIonErrTolValue_Default_PPM
     */
    public float getPrecursorIonErrTolDefaultValuePPM() {
        return itsPrecursorIonErrTolValue_Default_PPM;
    }
    
    /**
     * @param thePrecursorIonErrTolValue_Default_PPM the itsPrecursorIonErrTolValue_Default_PPM to set
     */
    public void setPrecursorIonErrTolDefaultValuePPM(float thePrecursorIonErrTolValue_Default_PPM) {
        // Changes what getPrecursorIonErrTolDefaultValuePPM reports but not the current tolerance
        // value, which keeps whatever was last set.
        itsPrecursorIonErrTolValue_Default_PPM = thePrecursorIonErrTolValue_Default_PPM;
    }

    /**
     * @return the itsPrecursorIonErrTolValue_Max_DA
     */
    public float getPrecursorIonErrTolMaxValueDA() {
        return itsPrecursorIonErrTolValue_Max_DA;
    }

    /**
     * @return the itsPrecursorIonErrTolValue_Max_PPM
     */
    public float getPrecursorIonErrTolMaxValuePPM() {
        return itsPrecursorIonErrTolValue_Max_PPM;
    }
    
    /**
     * @return the itsPrecursorIonErrTolValue_Min_MDA
     */
    public float getPrecursorIonErrTolMinValueMDA() {
        return itsPrecursorIonErrTolValue_Min_MDA;
    }
    
    /**
     * @return the itsPrecursorIonErrTolValue_Default_MDA
     */
    public float getPrecursorIonErrTolDefaultValueMDA() {
        return itsPrecursorIonErrTolValue_Default_MDA;
    }
    
   /**
     * @param thePrecursorIonErrTolValue_Default_MDA the itsPrecursorIonErrTolValue_Default_MDA to set
     */
    public void setPrecursorIonErrTolDefaultValueMDA(
            float thePrecursorIonErrTolValue_Default_MDA) {
        itsPrecursorIonErrTolValue_Default_MDA = thePrecursorIonErrTolValue_Default_MDA;
    }

    /**
     * @return the itsPrecursorIonErrTolValue_Max_MDA
     */
    public float getPrecursorIonErrTolMaxValueMDA() {
        return itsPrecursorIonErrTolValue_Max_MDA;
    }

    /**
     * @return the itsMSMSErrTolValue
     */
    public float getMSMSErrTolValue() {
        return itsMSMSErrTolValue;
    }

    /**
     * @param theMSMSErrTolValue the itsMSMSErrTolValue to set
     */
    public void setMSMSErrTolValue(float theMSMSErrTolValue) {
        // Like the precursor setter, this stores the raw value; the unit in itsMSMSErrTolUnit is
        // not consulted.
        itsMSMSErrTolValue = theMSMSErrTolValue;
    }
    
    /**
     * @return the itsMSMSErrorTolerance_Default_DA
     */
    public float getMSMSErrorToleranceDefaultDA() {
        return itsMSMSErrorTolerance_Default_DA;
    }
    
    /**
     * @return the itsMSMSErrorTolerance_Default_MDA
     */
    public float getMSMSErrorToleranceDefaultMDA() {
        return itsMSMSErrorTolerance_Default_MDA;
    }

    /**
     * @param theMSMSErrorTolerance_Default_MDA the itsMSMSErrorTolerance_Default_MDA to set
     */
    public void setMSMSErrorToleranceDefaultMDA(float theMSMSErrorTolerance_Default_MDA) {
        // Affects only the stored MS/MS mDa default; itsMSMSErrTolValue is left as it is.
        itsMSMSErrorTolerance_Default_MDA = theMSMSErrorTolerance_Default_MDA;
    }
    
    /**
     * @return the itsMSMSErrorTolerance_Default_PPM
     */
    public float getMSMSErrorToleranceDefaultPPM() {
        return itsMSMSErrorTolerance_Default_PPM;
    }

    /**
     * @param theMSMSErrorTolerance_Default_PPM the itsMSMSErrorTolerance_Default_PPM to set
     */
    public void setMSMSErrorToleranceDefaultPPM(float theMSMSErrorTolerance_Default_PPM) {
        itsMSMSErrorTolerance_Default_PPM = theMSMSErrorTolerance_Default_PPM;
    }
    
    /**
     * @return the itsMSMSErrorTolerance_Min_DA
     */
    public float getMSMSErrorToleranceMinDA() {
        return itsMSMSErrorTolerance_Min_DA;
    }

    /**
     * @return the itsMSMSErrorTolerance_Min_MDA
     */
    public float getMSMSErrorToleranceMinMDA() {
        return itsMSMSErrorTolerance_Min_MDA;
    }

    /**
     * @return the itsMSMSErrorTolerance_Min_PPM
     */
    public float getMSMSErrorToleranceMinPPM() {
        return itsMSMSErrorTolerance_Min_PPM;
    }

    /**
     * @return the itsMSMSErrorTolerance_Max_DA
     */
    public float getMSMSErrorToleranceMaxDA() {
        return itsMSMSErrorTolerance_Max_DA;
    }

    /**
     * @return the itsMSMSErrorTolerance_Max_MDA
     */
    public float getMSMSErrorToleranceMaxMDA() {
        return itsMSMSErrorTolerance_Max_MDA;
    }

    /**
     * @return the itsMSMSErrorTolerance_Max_PPM
     */
    public float getMSMSErrorToleranceMaxPPM() {
        return itsMSMSErrorTolerance_Max_PPM;
    }

    /**
     * @return the itsPolarity
     */
    public String getPolarity() {
        return itsPolarity;
    }

    /**
     * @param thePolarity the itsPolarity to set
     */
    public void setPolarity(String thePolarity) {
        this.itsPolarity = thePolarity;
    }

    /**
     * @return the itsPrecursorIonUnit
     */
    public String getPrecursorIonUnit() {
        return itsPrecursorIonUnit;
    }

    /**
     * @param thePrecursorIonUnit the itsPrecursorIonUnit to set
     */
    public void setPrecursorIonUnit(String thePrecursorIonUnit) {
        this.itsPrecursorIonUnit = thePrecursorIonUnit;
    }

    /**
     * @return the itsMSMSErrTolUnit
     */
    public String getMSMSErrTolUnit() {
        return itsMSMSErrTolUnit;
    }

    /**
     * @param theMSMSErrTolUnit the itsMSMSErrTolUnit to set
     */
    public void setMSMSErrTolUnit(String theMSMSErrTolUnit) {
        this.itsMSMSErrTolUnit = theMSMSErrTolUnit;
    }

    /**
     * @return the itsAdductList
     */
    public List getAdductList() {
        return itsAdductList;
    }

    /**
     * @param theAdductList the itsAdductList to set
     */
    public void setAdductList(List theAdductList) {
        // Keeps the caller's list reference, replacing the initial empty list. Passing null makes
        // getAdductList return null.
        this.itsAdductList = theAdductList;
    }
    
    /**
     * @param theCategoryClassMap the itsCategoryClassMap to set
     */
    public void setCategoryClassMap(Map theCategoryClassMap) {
        // Stores the reference, so the raw map's contents are shared with the caller.
        itsCategoryClassMap = theCategoryClassMap;
    }
    
    /**
     * @return the itsCategoryClassMap
     */
    public Map getCategoryClassMap() {
        return itsCategoryClassMap;
    }

    /**
     * @return the itsTemplateName
     */
    public String getTemplateName() {
        return itsTemplateName;
    }

    /**
     * @param theTemplateName the itsTemplateName to set
     */
    public void setTemplateName(String theTemplateName) {
        itsTemplateName = theTemplateName;
    }

    /**
     * @return the itsNeutralLossFormula
     */
    public String getNeutralLossFormula() {
        return itsNeutralLossFormula;
    }

    /**
     * @param theNeutralLossFormula the itsNeutralLossFormula to set
     */
    public void setNeutralLossFormula(String theNeutralLossFormula) {
        itsNeutralLossFormula = theNeutralLossFormula;
    }

    /**
     * @param theIsPeakCorrectionPerformed the itsIsPeakCorrectionPerformed to set
     */
    public void setIsPeakCorrectionPerformed(boolean theIsPeakCorrectionPerformed) {
        itsIsPeakCorrectionPerformed = theIsPeakCorrectionPerformed;
    }

    
    /**
     * @return the itsIsPeakCorrectionPerformed
     */
    public boolean getIsPeakCorrectionPerformed() {
        return itsIsPeakCorrectionPerformed;
    }
    
    /**
     * @return the itsIsNeutralLossFragmentFormula
     */
    public boolean getIsNeutralLossFragmentFormula() {
        return itsIsNeutralLossFragmentFormula;
    }

    /**
     * @param theIsNeutralLossFragmentFormula the itsIsNeutralLossFragmentFormula to set
     */
    public void setIsNeutralLossFragmentFormula(boolean theIsNeutralLossFragmentFormula) {
        itsIsNeutralLossFragmentFormula = theIsNeutralLossFragmentFormula;
    }

    /**
     * String representation of the LipidQuantitationMSAndMSMSLipidSearchParameters class
     */
    public String toString() {
        // Concatenates the settable values one per line: template, precursor value and unit, MS/MS
        // value and unit, polarity, adducts, map, formula, then the two flags. Lists and maps
        // print through their own toString, and a null map prints as null. The min, default and
        // max bounds are left out.
        String description = "Template Name : " + itsTemplateName + "\n" + "Precursor Ion Error Tolerance : " + itsPrecursorIonErrTolValue + "\n" + "Precursor Ion Unit : " + itsPrecursorIonUnit + "\n" + "MSMS ErrorTolerance : " + itsMSMSErrTolValue + "\n" + "MSMS ErrorTolerance Unit : " + itsMSMSErrTolUnit + "\n" + "Polarity : " + itsPolarity + "\n" + "Adduct : " + itsAdductList + "\n" + "Category-Class Map : " + itsCategoryClassMap + "\n" + "Neutral Loss Formula : " + itsNeutralLossFormula + "\n" + "Is Peak Correction Performed : " + itsIsPeakCorrectionPerformed + "\n" + "Is Neutral Loss Fragment Formula : " + itsIsNeutralLossFragmentFormula;
        return description;
    }
}
