/*
 * Holds the settings for a lipid search and quantitation run, including error tolerance, polarity,
 * adducts, category maps, charge states and fragment choices, as a serializable bean. Callers set
 * most values through setters and read them back through getters, which store and return
 * references as given without copying or validation. The class also carries a fixed minimum,
 * default and maximum error tolerance for each of three units, both as public constants and as
 * private fields exposed through read-only getters. toString prints the search settings one per
 * line but leaves out those limit values.
 */
package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class LipidQuantitationLipidSearchParameters implements Serializable {

    /**
     * The serialVersionUID has package access but still controls serialization compatibility. It
     * must stay the same for stored instances to deserialize once fields are added or removed.
     */
    static final long serialVersionUID = -2928131219980236848L;
    /**
     * These limits are public final instance fields, not static ones, so every object carries and
     * serializes its own copy. They can only be reached through an instance.
     */
    public final float ERROR_TOLERANCE_MIN_DA =0.0001f;
    public final float ERROR_TOLERANCE_MIN_MDA =0.1f;
    public final float ERROR_TOLERANCE_MIN_PPM =0.1f;
    public final float ERROR_TOLERANCE_DEFAULT_DA =0.5f;
    public final float ERROR_TOLERANCE_DEFAULT_MDA =500f;
    public final float ERROR_TOLERANCE_DEFAULT_PPM =5.0f;
    public final float ERROR_TOLERANCE_MAX_DA =2.0f;
    public final float ERROR_TOLERANCE_MAX_MDA =2000.0f;
    public final float ERROR_TOLERANCE_MAX_PPM =50.0f;
    
    /**
     * The starting tolerance of 0.5 equals the DA default and pairs with the initial DA unit
     * below. If the unit is changed, the tolerance is not adjusted to match.
     */
    private float itsErrorTolerance = 0.5f ;
    /**
     * These private fields repeat the values of the public constants above. This class has no
     * setter for any of them, so a newly built object always returns the initializer values from
     * its getters.
     */
    private float itsErrorTolerance_Min_DA = 0.0001f ;
    private float itsErrorTolerance_Min_PPM = 0.1f ;
    private float itsErrorTolerance_Default_DA = 0.5f;
    private float itsErrorTolerance_Default_PPM = 5.0f;
    private float itsErrorTolerance_Max_DA=2.0f;
    private float itsErrorTolerance_Max_PPM=50.0f;
    /**
     * The MDA limits are the DA limits times 1000. For example, a minimum of 0.0001 DA becomes 0.1
     * MDA, a default of 0.5 becomes 500, and a maximum of 2.0 becomes 2000.
     */
    private float itsErrorTolerance_Min_MDA = 0.1f ;
    private float itsErrorTolerance_Default_MDA = 500f;
    private float itsErrorTolerance_Max_MDA=2000f;
    /**
     * Polarity, neutral loss formula and template name start as empty strings, not null.
     * databaseNamesString and the fragment list start as null, so readers of those must check for
     * null.
     */
    private String itsPolarity ="";
    private List itsAdductList;
    private Map itsCategoryClassMap;
    /**
     * The unit is held as the text MenuBundle returns for "DA" when the object is created.
     */
    private String itsErrorToleranceUnit = MenuBundle.getValue("DA");
    private String itsNeutralLossFormula ="";
    private boolean itsIsPeakCorrectionPerformed = false;
    private String itsTemplateName ="";
    private boolean itsIsNeutralLossFragmentFormula = false;
    private Map itsCategoryClassSubClassNameMap;
    /**
     * The detailed-info status starts at -1 rather than 0. This class gives the value no meaning
     * beyond storing it.
     */
    private int itsDetailedInfoStatus = -1;
    /**
     * The default charge-state list comes from Arrays.asList, so it is fixed-size. Calling add or
     * remove on the list returned by getChargeStateList throws UnsupportedOperationException until
     * setChargeStateList replaces it.
     */
    private List itsChargeStateList = Arrays.asList(new String[]{MenuBundle.getValue("ONE_CHARGE_STATE")}) ;
    private List itsSelectedFragmentsList = null;
    private String minDeltaMassFormula = "";
    private int noOfFAThatHaveAllAdducts = 0;
    private double targetMass;
    private int totalNoOfAdducts;
    private List templateAdductsList;
    private String databaseNamesString= null;
    /**
     * @return the errorTolerance
     */
    public float getErrorTolerance() {
        return itsErrorTolerance;
    }
    /**
     * @param theErrorTolerance the errorTolerance to set
     */
    public void setErrorTolerance(float theErrorTolerance) {
        // The value is stored as given. It is not clamped against the min or max getters for any
        // unit, so range checks belong to the caller.
        itsErrorTolerance = theErrorTolerance;
    }
    /**
     * @return the errorToleranceDefault_DA
     */
    public float getErrorToleranceDefault_DA() {
        // The limit getters return the private copies, not the public constants. The two sets
        // match only because their initializers are the same.
        return itsErrorTolerance_Default_DA;
    }
    
    public float getErrorToleranceDefault_PPM() {
        return itsErrorTolerance_Default_PPM;
    }
    /**
     * @return the errorToleranceMin_DA
     */
    public float getErrorToleranceMin_DA() {
        return itsErrorTolerance_Min_DA;
    }
    
    public float getErrorToleranceMin_PPM() {
        return itsErrorTolerance_Min_PPM;
    }
    /**
     * @return the errorToleranceMax_DA
     */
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
    
    public float getErrorToleranceMax_MDA() {
        return itsErrorTolerance_Max_MDA;
    }
    /**
     * @return the adductList
     */
    public List getAdductList() {
        return itsAdductList;
    }
    /**
     * @param theAdductList the adductList to set
     */
    public void setAdductList(List theAdductList) {
        // The list reference is kept as is; later changes the caller makes to that list are
        // visible here.
        itsAdductList = theAdductList;
    }
    
    /**
     * @return the polarity
     */
    public String getPolarity() {
        return itsPolarity;
    }
    /**
     * @param thePolarity the polarity to set
     */
    public void setPolarity(String thePolarity) {
        itsPolarity = thePolarity;
    }
    /**
     * @param theCategoryClassMap the categoryClassMap to set
     */
    public void setCategoryClassMap(Map theCategoryClassMap) {
        itsCategoryClassMap = theCategoryClassMap;
    }
    /**
     * @return the categoryClassMap
     */
    public Map getCategoryClassMap() {
        return itsCategoryClassMap;
    }
    
    /**
     * @return the errorToleranceUnit
     */
    public String getErrorToleranceUnit() {
        return itsErrorToleranceUnit;
    }
    /**
     * @param theErrorToleranceUnit the errorToleranceUnit to set
     */
    public void setErrorToleranceUnit(String theErrorToleranceUnit) {
        itsErrorToleranceUnit = theErrorToleranceUnit;
    }
    public String getNeutralLossFormula() {
        return itsNeutralLossFormula;
    }
    public void setNeutralLossFormula(String theNeutralLossFormula) {
        itsNeutralLossFormula = theNeutralLossFormula;
    }
    
    /**
     * @param theIsPeakCorrectionPerformed the isPeakCorrectionPerformed to set
     */
    public void setIsPeakCorrectionPerformed(boolean theIsPeakCorrectionPerformed) {
        itsIsPeakCorrectionPerformed = theIsPeakCorrectionPerformed;
    }
    /**
     * @return the isPeakCorrectionPerformed
     */
    public boolean getIsPeakCorrectionPerformed() {
        return itsIsPeakCorrectionPerformed;
    }
    
    /**
     * @return the templateName
     */
    public String getTemplateName() {
        return itsTemplateName;
    }
    /**
     * @param theTemplateName the templateName to set
     */
    public void setTemplateName(String theTemplateName) {
        itsTemplateName = theTemplateName;
    }
    
    /**
     * @return the isNeutralLossFragmentFormula
     */
    public boolean getIsNeutralLossFragmentFormula() {
        return itsIsNeutralLossFragmentFormula;
    }
    /**
     * @param theIsNeutralLossFragmentFormula the isNeutralLossFragmentFormula to set
     */
    public void setIsNeutralLossFragmentFormula(
            boolean theIsNeutralLossFragmentFormula) {
        itsIsNeutralLossFragmentFormula = theIsNeutralLossFragmentFormula;
    }
    
    public Map getCategoryClassSubClassNameMap() {
        return itsCategoryClassSubClassNameMap;
    }
    
    public void setCategoryClassSubClassNameMap(Map theCategoryClassSubClassNameMap) {
        itsCategoryClassSubClassNameMap = theCategoryClassSubClassNameMap;
    }
    
    public int getDetailedInfoStatus() {
        return itsDetailedInfoStatus;
    }
    
    public void setDetailedInfoStatus(int theDetailedInfoStatus) {
        itsDetailedInfoStatus = theDetailedInfoStatus;
    }
    
    public List getChargeStateList() {
        return itsChargeStateList;
    }
    
    public void setChargeStateList(List theChargeStateList) {
        // Passing a new list here is the only way to get a charge-state list that can grow or
        // shrink, since the default one is fixed-size.
        itsChargeStateList = theChargeStateList;
    }
    
    public List getSelectedFragmentsList() {
        return itsSelectedFragmentsList;
    }
    
    public void setSelectedFragmentsList(List theSelectedFragmentsList) {
        itsSelectedFragmentsList = theSelectedFragmentsList;
    }

    public String getMinDeltaMassFormula() {
        return minDeltaMassFormula;
    }

    public void setMinDeltaMassFormula(String minDeltaMassFormula) {
        this.minDeltaMassFormula = minDeltaMassFormula;
    }

    public int getNoOfFAThatHaveAllAdducts() {
        return noOfFAThatHaveAllAdducts;
    }

    public double getTargetMass() {
        return targetMass;
    }

    public void setNoOfFAThatHaveAllAdducts(int noOfFAThatHaveAllAdducts) {
        this.noOfFAThatHaveAllAdducts = noOfFAThatHaveAllAdducts;
    }

    public void setTargetMass(double targetMass) {
        this.targetMass = targetMass;
    }

    public int getTotalNoOfAdducts() {
        return totalNoOfAdducts;
    }

    public void setTotalNoOfAdducts(int totalNoOfAdducts) {
        this.totalNoOfAdducts = totalNoOfAdducts;
    }

    public List getTemplateAdductsList() {
        return templateAdductsList;
    }

    public void setTemplateAdductsList(List templateAdductsList) {
        this.templateAdductsList = templateAdductsList;
    }
    
    public String getDatabaseNamesString() {
        return databaseNamesString;
    }
    
    public void setDatabaseNamesString(String databaseNamesString) {
        this.databaseNamesString = databaseNamesString;
    }
    
    /**
     * Each setting is printed as "label value" on its own line, with an extra blank line after the
     * fragments list. Null maps and lists print as "null", and the per-unit tolerance limits are
     * not included.
     */
    @Override
    public String toString() {
        return "ErrorTolerance :" + itsErrorTolerance + "\n" + "Polarity: " + itsPolarity
                + "\n" + "Adduct List: " + itsAdductList + "\n" + "itsCategoryClassMap: " +
                        itsCategoryClassMap + "\n" + "Error Tolerance Unit: " + itsErrorToleranceUnit + "\n" +
                        "Neutral Loss Formula: " + itsNeutralLossFormula + "\n" +
                        "Is Peak Correction Performed: " + itsIsPeakCorrectionPerformed + "\n" +
                        "Template Name " + itsTemplateName + "\n" + "Is Neutral Loss Fragment Formula: "
                        + itsIsNeutralLossFragmentFormula + "\n" + "Category Class SubClass : " + itsCategoryClassSubClassNameMap +
                        "\n" + "Detailed Info Status : " + itsDetailedInfoStatus + "\n" +
                        "Charge State List : " + itsChargeStateList + "\n" +
                        "Fragments Details List : " + itsSelectedFragmentsList + "\n" + "\n" +
                        " minDeltaMassFormula  : " + minDeltaMassFormula + "\n" + "Target Mass : " + targetMass +
                        "\n" + "totalNoOfAdducts : " + totalNoOfAdducts + "\n" + "templateAdductsList :" +
                        templateAdductsList + "\n" + "noOfFAThatHaveAllAdducts : " + noOfFAThatHaveAllAdducts +
                        "\n" + " databaseNamesString: " + databaseNamesString + "\n";
    }
    
}
