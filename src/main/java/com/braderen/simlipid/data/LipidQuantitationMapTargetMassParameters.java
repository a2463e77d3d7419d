package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Serializable settings for mapping target masses; the min, default and max fields for each unit
 * are never changed after construction, since no setters exist.
 */
public class LipidQuantitationMapTargetMassParameters implements Serializable {
    /**
     * The starting tolerance of 0.2 equals itsErrorTolerance_Default_DA, which matches the
     * starting unit at line 564.
     */
    private double itsErrorTolerance = 0.2;


    // Min, max and default values of the error tolerance for the units DA, MDA and PPM.
    private double itsErrorTolerance_Min_DA = 0;

    private double itsErrorTolerance_Min_MDA = 0;

    private double itsErrorTolerance_Min_PPM = 0;

    private double itsErrorTolerance_Default_DA = 0.2;

    /**
     * The defaults are given per unit, so the same setting reads 0.2 in DA, 10 in MDA and 5 in
     * PPM.
     */
    private double itsErrorTolerance_Default_MDA = 10;

    private double itsErrorTolerance_Default_PPM = 5;

    private double itsErrorTolerance_Max_DA = 2;

    private double itsErrorTolerance_Max_MDA = 200;

    /**
     * The MDA and PPM upper limits are both 200, while DA is capped at 2.
     */
    private double itsErrorTolerance_Max_PPM = 200;

    private boolean isFAChecked = true;

    private boolean isHGChecked = true;

    private boolean isOthersChecked = true;

    /**
     * The initial unit text comes from MenuBundle with the key "DA" when the object is created, so
     * it depends on what that bundle returns.
     */
    private String itsErrorToleranceUnit = MenuBundle.getValue("DA");

    public double getErrorTolerance() {
        // Returns the stored value with no range check; setErrorTolerance does not clamp it to the
        // min and max values for the current unit.
        return itsErrorTolerance;
    }

    /*
     * For Setting the Target Masses.
     */
    private Map<String, Map> posIonModeCategoryClassSubClassMap;

    private Map<String, Map> negIonModeCategoryClassSubClassMap;

    /**
     * The list is stored and returned by reference, so changes made by a caller are visible
     * through this object.
     */
    private ArrayList<String> databaseNamesList;

    /**
     * Stays 0.0 because no setter exists. It is separate from the per-unit defaults above.
     */
    private double targetMassesErrorToleranceDefaultValue = 0.0;




    /**
     * For Setting the Error Tolerance.
     *
     * @param theErrorTolerance the error tolerance to set
     */
    public void setErrorTolerance(double theErrorTolerance) {
        // Any double is accepted, including negative values or values above the maximum for the
        // unit.
        itsErrorTolerance = theErrorTolerance;
    }


    /**
     * get default error tolerance of unit DA
     * @return
     */
    public double getErrorToleranceDefault_DA() {
        return itsErrorTolerance_Default_DA;
    }


    /**
     * get default error tolerance of unit MDA
     * @return
     */
    public double getErrorToleranceDefault_MDA() {
        return itsErrorTolerance_Default_MDA;
    }

    /**
     * get default error tolerance of unit PPM
     * @return
     */
    public double getErrorToleranceDefault_PPM() {
        return itsErrorTolerance_Default_PPM;
    }


    /**
     * get min error tolerance of unit DA
     * @return
     */
    public double getErrorToleranceMin_DA() {
        return itsErrorTolerance_Min_DA;
    }

    /**
     * get min error tolerance of unit MDA
     * @return
     */
    public double getErrorToleranceMin_MDA() {
        return itsErrorTolerance_Min_MDA;
    }

    /**
     * get min error tolerance of unit PPM
     * @return
     */
    public double getErrorToleranceMin_PPM() {
        return itsErrorTolerance_Min_PPM;
    }


    /**
     * get max error tolerance of unit DA
     * @return
     */
    public double getErrorToleranceMax_DA() {
        return itsErrorTolerance_Max_DA;
    }

    /**
     * get max error tolerance of unit MDA
     * @return
     */
    public double getErrorToleranceMax_MDA() {
        return itsErrorTolerance_Max_MDA;
    }

    /**
     * get max error tolerance of unit PPM
     * @return
     */
    public double getErrorToleranceMax_PPM() {
        return itsErrorTolerance_Max_PPM;
    }




    /**
     * @return Returns the errorToleranceUnit
     */
    public String getErrorToleranceUnit() {
        return itsErrorToleranceUnit;
    }

    /**
     * @param theErrorToleranceUnit to set
     */
    public void setErrorToleranceUnit(String theErrorToleranceUnit) {
        // The unit is stored as given. The tolerance value is not converted when the unit changes.
        itsErrorToleranceUnit = theErrorToleranceUnit;
    }

    /**
     * @return Returns the isFAChecked
     */
    public boolean isFAChecked() {
        return isFAChecked;
    }

    /**
     * @param isFAChecked to set
     */
    public void setFAChecked(boolean isFAChecked) {
        this.isFAChecked = isFAChecked;
    }

    /**
     * @return Returns the isHGChecked
     */
    public boolean isHGChecked() {
        return isHGChecked;
    }

    /**
     * @param isHGChecked, to set
     */
    public void setHGChecked(boolean isHGChecked) {
        this.isHGChecked = isHGChecked;
    }

    /**
     * @return Returns the isOthersChecked
     */
    public boolean isOthersChecked() {
        return isOthersChecked;
    }

    /**
     * @param isOthersChecked, to set
     */
    public void setOthersChecked(boolean isOthersChecked) {
        this.isOthersChecked = isOthersChecked;
    }

    /**
     * @return Returns the posIonModeCategoryClassSubClassMap information.
     */
    public Map<String, Map> getPosIonModeCategoryClassSubClassMap() {
        return posIonModeCategoryClassSubClassMap;
    }

    /**
     * @param posIonModeCategoryClassSubClassMap to set
     */
    public void setPosIonModeCategoryClassSubClassMap(Map<String, Map> posIonModeCategoryClassSubClassMap) {
        this.posIonModeCategoryClassSubClassMap = posIonModeCategoryClassSubClassMap;
    }

    /**
     * @return Returns the negIonModeCategoryClassSubClassMap information.
     */
    public Map<String, Map> getNegIonModeCategoryClassSubClassMap() {
        return negIonModeCategoryClassSubClassMap;
    }

    /**
     * @param negIonModeCategoryClassSubClassMap to set
     */
    public void setNegIonModeCategoryClassSubClassMap(Map<String, Map> negIonModeCategoryClassSubClassMap) {
        this.negIonModeCategoryClassSubClassMap = negIonModeCategoryClassSubClassMap;
    }

    /**
     * This method will set the Database Names List <String>
     */
    public void setDatabaseNamesList(ArrayList<String> databaseNamesList) {
        this.databaseNamesList = databaseNamesList;
    }

    /**
     * This method will get the Database Names List <String>
     *
     * @return
     */
    public ArrayList<String> getDatabaseNamesList() {
        return databaseNamesList;
    }

    /**
     * Get the default value for target masses error tolerance
     *
     * @return
     */
    public double getTargetMassesErrorToleranceDefaultValue() {
        return targetMassesErrorToleranceDefaultValue;
    }


    /**
     * Convert object to String
     *
     * @return object in String.
     */
    @Override
    public String toString() {
        // The min, max and default limits and targetMassesErrorToleranceDefaultValue are left out
        // of this output.
        String aStr = "ErrorTolerance :" + itsErrorTolerance + "\n" +
                "Error Tolerance Unit: " + itsErrorToleranceUnit + "\n" +
                "FA Checked : " + isFAChecked + "\n" +
                "HG Checked : " + isHGChecked + "\n" +
                "Others Checked : " + isOthersChecked + "\n" +
                "posIonModeCategoryClassSubClassMap : " + posIonModeCategoryClassSubClassMap + "\n" +
                "negIonModeCategoryClassSubClassMap : " + negIonModeCategoryClassSubClassMap + "\n" +
                "Database Names List: " + this.databaseNamesList;

        return aStr;
    }
}
