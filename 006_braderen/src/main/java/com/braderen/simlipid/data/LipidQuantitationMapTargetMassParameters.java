/*
 * Serializable value holder for target-mass map settings: a current error tolerance with a unit
 * label, three boolean selection flags, positive- and negative-ion-mode maps, and a list of
 * database names. Each setter stores its argument as given and each getter returns the stored
 * value or reference, so there is no validation, no unit conversion and no required call order.
 * The per-unit minimum, default and maximum values are copied from the public constants when the
 * object is built, and they have no setters. toString renders the settable state one item per
 * line.
 */
package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class LipidQuantitationMapTargetMassParameters implements Serializable{
    
    /**
     * These are public final instance fields, not static ones, so each object carries its own copy
     * and they are reached through an instance. MIN is 0 for all three units, so a tolerance of
     * zero lies inside every range.
     */
    public final float ERROR_TOLERANCE_MIN_DA = 0.0f;
    public final float ERROR_TOLERANCE_MIN_MDA = 0.0f;
    public final float ERROR_TOLERANCE_MIN_PPM = 0.0f;
    public final float ERROR_TOLERANCE_DEFAULT_DA = 0.2f;
    public final float ERROR_TOLERANCE_DEFAULT_MDA = 10.0f;
    public final float ERROR_TOLERANCE_DEFAULT_PPM = 5.0f;
    public final float ERROR_TOLERANCE_MAX_DA = 2.0f;
    public final float ERROR_TOLERANCE_MAX_MDA = 200f;
    public final float ERROR_TOLERANCE_MAX_PPM = 200.0f;

    /**
     * Starts at the Da default of 0.2 to agree with the unit field below, which also starts at the
     * Da label. setErrorTolerance and setErrorToleranceUnit change the two independently, so
     * switching units means setting both.
     */
    private float itsErrorTolerance = ERROR_TOLERANCE_DEFAULT_DA;
    /**
     * Per-unit bounds and defaults are copied from the constants above and no method here writes
     * them. The getters therefore return 0, 0.2 and 2 for Da, 0, 10 and 200 for mDa, and 0, 5 and
     * 200 for ppm.
     */
    private float itsErrorTolerance_Min_DA = ERROR_TOLERANCE_MIN_DA;
    private float itsErrorTolerance_Min_MDA = ERROR_TOLERANCE_MIN_MDA;
    private float itsErrorTolerance_Min_PPM = ERROR_TOLERANCE_MIN_PPM;
    private float itsErrorTolerance_Default_DA = ERROR_TOLERANCE_DEFAULT_DA;
    private float itsErrorTolerance_Default_MDA = ERROR_TOLERANCE_DEFAULT_MDA;
    private float itsErrorTolerance_Default_PPM = ERROR_TOLERANCE_DEFAULT_PPM;
    private float itsErrorTolerance_Max_DA = ERROR_TOLERANCE_MAX_DA;
    private float itsErrorTolerance_Max_MDA = ERROR_TOLERANCE_MAX_MDA;
    private float itsErrorTolerance_Max_PPM = ERROR_TOLERANCE_MAX_PPM;
    
    /**
     * All three flags start true, so a fresh object has every group selected until a setter clears
     * one.
     */
    private boolean isFAChecked = true;
    
    private boolean isHGChecked = true;
    
    private boolean isOthersChecked = true;
    
    /**
     * The label is fetched from MenuBundle with key "DA" once, at construction. Nothing in this
     * class compares it with anything, so the unit means only what callers read back.
     */
    private String itsErrorToleranceUnit = MenuBundle.getValue("DA");
    
    /**
     * The raw inner Map type leaves the values unchecked. Both ion-mode maps start null until
     * their setters run, and the setters keep the caller's reference, so later edits by the caller
     * show up here.
     */
    private Map<String, Map>  posIonModeCategoryClassSubClassMap;
    
    private Map<String, Map>  negIonModeCategoryClassSubClassMap;
    
    /**
     * Starts null. getDatabaseNamesList returns the same ArrayList that was set, so edits through
     * it change this object's state.
     */
    private ArrayList<String> databaseNamesList;

    public float getErrorTolerance() {
        return itsErrorTolerance;
    }

    public void setErrorTolerance(float theErrorTolerance) {
        // Stores the value as given, with no check against the min and max getters or against the
        // current unit.
        itsErrorTolerance = theErrorTolerance;
    }
    
    public float getErrorToleranceDefault_DA() {
        return itsErrorTolerance_Default_DA;
    }

    public float getErrorToleranceDefault_MDA() {
        return itsErrorTolerance_Default_MDA;
    }

    /**
     * @return the itsErrorTolerance_Default_PPM
     */
    public float getErrorToleranceDefault_PPM() {
        return itsErrorTolerance_Default_PPM;
    }

    /**
     * @return the itsErrorTolerance_Min_DA
     */
    public float getErrorToleranceMin_DA() {
        return itsErrorTolerance_Min_DA;
    }

    /**
     * @return the itsErrorTolerance_Min_MDA
     */
    public float getErrorToleranceMin_MDA() {
        return itsErrorTolerance_Min_MDA;
    }

    /**
     * @return the itsErrorTolerance_Min_PPM
     */
    public float getErrorToleranceMin_PPM() {
        return itsErrorTolerance_Min_PPM;
    }
    
    /**
     * @return the itsErrorTolerance_Max_DA
     */
    public float getErrorToleranceMax_DA() {
        return itsErrorTolerance_Max_DA;
    }

    /**
     * @return the itsErrorTolerance_Max_MDA
     */
    public float getErrorToleranceMax_MDA() {
        return itsErrorTolerance_Max_MDA;
    }


    /**
     * @return the itsErrorTolerance_Max_PPM
     */
    public float getErrorToleranceMax_PPM() {
        return itsErrorTolerance_Max_PPM;
    }
    
    /**
     * @return the itsErrorToleranceUnit
     */
    public String getErrorToleranceUnit() {
        return itsErrorToleranceUnit;
    }

    /**
     * @param theErrorToleranceUnit the itsErrorToleranceUnit to set
     */
    public void setErrorToleranceUnit(String theErrorToleranceUnit) {
        itsErrorToleranceUnit = theErrorToleranceUnit;
    }

    /**
     * @return the isFAChecked
     */
    public boolean isFAChecked() {
        return isFAChecked;
    }

    /**
     * @param isFAChecked the isFAChecked to set
     */
    public void setFAChecked(boolean isFAChecked) {
        this.isFAChecked = isFAChecked;
    }

    /**
     * @return the isHGChecked
     */
    public boolean isHGChecked() {
        return isHGChecked;
    }

    /**
     * @param isHGChecked the isHGChecked to set
     */
    public void setHGChecked(boolean isHGChecked) {
        this.isHGChecked = isHGChecked;
    }

    /**
     * @return the isOthersChecked
     */
    public boolean isOthersChecked() {
        return isOthersChecked;
    }

    /**
     * @param isOthersChecked the isOthersChecked to set
     */
    public void setOthersChecked(boolean isOthersChecked) {
        this.isOthersChecked = isOthersChecked;
    }

    /**
     * @return the posIonModeCategoryClassSubClassMap
     */
    public Map<String, Map> getPosIonModeCategoryClassSubClassMap() {
        return posIonModeCategoryClassSubClassMap;
    }

    /**
     * @param posIonModeCategoryClassSubClassMap the posIonModeCategoryClassSubClassMap to set
     */
    public void setPosIonModeCategoryClassSubClassMap(Map<String, Map> posIonModeCategoryClassSubClassMap) {
        this.posIonModeCategoryClassSubClassMap = posIonModeCategoryClassSubClassMap;
    }

    /**
     * @return the negIonModeCategoryClassSubClassMap
     */
    public Map<String, Map> getNegIonModeCategoryClassSubClassMap() {
        return negIonModeCategoryClassSubClassMap;
    }

    /**
     * @param negIonModeCategoryClassSubClassMap the negIonModeCategoryClassSubClassMap to set
     */
    public void setNegIonModeCategoryClassSubClassMap(Map<String, Map> negIonModeCategoryClassSubClassMap) {
        this.negIonModeCategoryClassSubClassMap = negIonModeCategoryClassSubClassMap;
    }
    
    public void setDatabaseNamesList(ArrayList<String> databaseNamesList){
        this.databaseNamesList = databaseNamesList;
    }
    
    public ArrayList<String> getDatabaseNamesList(){
       return databaseNamesList;
    }
    
    /**
     * String representation of the LipidQuantitationMapTargetMassParameters class
     */
    public String toString() {
        
        // String concatenation prints a null map or list as the text null and otherwise uses the
        // map's or list's own toString. The min, default and max fields are not included.
        String description = "ErrorTolerance :" + itsErrorTolerance + "\n"
                + "Error Tolerance Unit: " + itsErrorToleranceUnit + "\n"
                + "FA Checked : " + isFAChecked + "\n"
                + "HG Checked : " + isHGChecked + "\n" 
                + "Others Checked : " + isOthersChecked + "\n"
                + "posIonModeCategoryClassSubClassMap : " + posIonModeCategoryClassSubClassMap + "\n"
                + "negIonModeCategoryClassSubClassMap : " + negIonModeCategoryClassSubClassMap + "\n"
                + "Database Names List: " + databaseNamesList;

        return description;
    }
    
}
