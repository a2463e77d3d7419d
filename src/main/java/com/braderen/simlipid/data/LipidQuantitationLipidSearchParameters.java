package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: LipidQuantitationLipidSearchParameters.java
 */

public class LipidQuantitationLipidSearchParameters implements Serializable {

    /**
     * The fixed serialVersionUID keeps earlier serialized instances readable; changing it makes
     * them fail to deserialize.
     */
    static final long serialVersionUID = -2928131219980236848L;
    
    //Constants declaration
    public final float ERROR_TOLERANCE_MIN_DA = 0.0001f;
    /**
     * The milli-dalton limits are the dalton limits times 1000: 2.0 Da max = 2000 mDa, and 0.5 Da
     * default = 500 mDa. The mDa minimum of 0.1 is 0.0001 Da, matching ERROR_TOLERANCE_MIN_DA.
     */
    public final float ERROR_TOLERANCE_MIN_MDA = 0.1f;
            
    public final float ERROR_TOLERANCE_MIN_PPM = 0.1f; 

    public final float ERROR_TOLERANCE_DEFAULT_DA = 0.5f;
    public final float ERROR_TOLERANCE_DEFAULT_MDA = 500f;
    public final float ERROR_TOLERANCE_DEFAULT_PPM = 5.0f; 
    
    public final float ERROR_TOLERANCE_MAX_DA = 2.0f;
    public final float ERROR_TOLERANCE_MAX_MDA = 2000f;
    public final float ERROR_TOLERANCE_MAX_PPM = 50.0f;
    
    //Declaration of the attributes
    private float itsErrorTolerance = ERROR_TOLERANCE_DEFAULT_DA;

    /**
     * The instance copies of the limits have getters but no setters, so in this class they always
     * equal the constants.
     */
    private float itsErrorTolerance_Min_DA = ERROR_TOLERANCE_MIN_DA;
    private float itsErrorTolerance_Min_PPM = ERROR_TOLERANCE_MIN_PPM;

    private float itsErrorTolerance_Default_DA = ERROR_TOLERANCE_DEFAULT_DA;
    private float itsErrorTolerance_Default_PPM = ERROR_TOLERANCE_DEFAULT_PPM;
    
    private float itsErrorTolerance_Max_DA = ERROR_TOLERANCE_MAX_DA;
    private float itsErrorTolerance_Max_PPM = ERROR_TOLERANCE_MAX_PPM;
    
    private float itsErrorTolerance_Min_MDA = ERROR_TOLERANCE_MIN_MDA;
    private float itsErrorTolerance_Default_MDA = ERROR_TOLERANCE_DEFAULT_MDA;
    private float itsErrorTolerance_Max_MDA = ERROR_TOLERANCE_MAX_MDA;
    
    private String itsPolarity = "";
    /**
     * The raw List and Map fields, and the lists set later, are stored by reference without
     * copying; their elements must be serializable for the object to serialize.
     */
    private List itsAdductList;
    private Map itsCategoryClassMap;
    /**
     * The unit label comes from MenuBundle when the object is built, so it depends on the bundle
     * entry "DA" and is compared as text, not as an enum.
     */
    private String itsErrorToleranceUnit = MenuBundle.getValue("DA");
    private String itsNeutralLossFormula = "";
    private boolean itsIsPeakCorrectionPerformed = false;
    private String itsTemplateName = "";
    private boolean itsIsNeutralLossFragmentFormula = false;
    private Map itsCategoryClassSubClassNameMap;
    /**
     * -1 marks the detailed-info status as not yet set.
     */
    private int itsDetailedInfoStatus = -1;
    /**
     * Arrays.asList returns a fixed-size list, so add or remove on the default charge state list
     * throws UnsupportedOperationException; replace it with setChargeStateList instead.
     */
    private List itsChargeStateList = Arrays.asList(new String[]{MenuBundle.getValue("ONE_CHARGE_STATE")});
    /**
     * Stays null until it is set; toString prints it as "null".
     */
    private List itsSelectedFragmentsList = null;
    private String minDeltaMassFormula = "";
    private int noOfFAThatHaveAllAdducts = 0;
    private double targetMass;

    private int totalNoOfAdducts;
    private List templateAdductsList;
    
    /**
     * Null until it is set, unlike the other string fields, which start as "".
     */
    private String databaseNamesString = null;
    
    /**
     * Method to get the Error Tolerance
     * @return the Error Tolerance
     */
    public float getErrorTolerance() {
        return itsErrorTolerance;
    }
    
    /**
     * No range check here; callers must keep the value inside the min and max limits for the
     * current unit.
     */
    public void setErrorTolerance(final float theErrorTolerance){
        itsErrorTolerance = theErrorTolerance;
    }

    public float getErrorToleranceDefault_DA() {
        return itsErrorTolerance_Default_DA;
    }
    
    public float getErrorToleranceDefault_PPM() {
        return itsErrorTolerance_Default_PPM;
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
    
    public float getErrorToleranceMax_MDA() {
        return itsErrorTolerance_Max_MDA;
    }
    /**
     * Method to get the adduct list
     * @return the List of adducts 
     */
    public List getAdductList() {
        return itsAdductList;
    }

    /**
     * Method to set the Adduct List
     * @param theAdductList the List of adducts to set
     */
    public void setAdductList(final List theAdductList) {
        itsAdductList = theAdductList;
    }

    /**
     * Method to get the Polarity Data
     * @return the polarity 
     */
    public String getPolarity() {
        return itsPolarity;
    }

    /**
     * Method to set the Polarity
     * @param thePolarity the polarity to set
     */
    public void setPolarity(final String thePolarity) {
        itsPolarity = thePolarity;
    }
    
    /**
     * Method to set the Category Class Map
     * @param theCategoryClassMap the Category Class Map to set
     */
    public void setCategoryClassMap(final Map theCategoryClassMap) {
        itsCategoryClassMap = theCategoryClassMap;
    }
    
    /**
     * Method to get the Category Class Map
     * @return the Category Class Map
     */
    public Map getCategoryClassMap() {
        return itsCategoryClassMap;
    }
    
    /**
     * Method to get the Error Tolerance Unit
     * @return the ErrorToleranceUnit
     */
    public String getErrorToleranceUnit() {
        return itsErrorToleranceUnit;
    }
    
    /**
     * Method to set the Error Tolerance Unit
     * @param theErrorToleranceUnit 
     */
    public void setErrorToleranceUnit(final String theErrorToleranceUnit) {        
        itsErrorToleranceUnit = theErrorToleranceUnit;
    }
    
    /**
     * Method to get the Neutral Loss Formula 
     * @return the NeutralLoss Formula to get 
     */
    
    public String getNeutralLossFormula() {
        return itsNeutralLossFormula;
    }
    
    /**
     * Method to set the Neutral Loss Formula
     * @param theNeutralLossFormula the neutral loss formula to set
     */
    public void setNeutralLossFormula(final String theNeutralLossFormula) {        
        itsNeutralLossFormula = theNeutralLossFormula;
    }
    
    /**
     * Method to set isPeakCorrectionPerformed
     * @param theIsPeakCorrectionPerformed the data to set
     */
    public void setIsPeakCorrectionPerformed(final boolean theIsPeakCorrectionPerformed) {
        itsIsPeakCorrectionPerformed = theIsPeakCorrectionPerformed;
    }
    
    /**
     * Method to get the isPeakCorrectionPerformed
     * @return the isPeakCorrectionPerformed
     */
    public boolean getIsPeakCorrectionPerformed() {
        return itsIsPeakCorrectionPerformed;
    }

    /**
     * Method to get the Template Name
     * @return the Template Name
     */
    public String getTemplateName() {
        return itsTemplateName;
    }
    
    /**
     * Method to set the Template Name
     * @param theTemplateName the Template Name to set
     */
    public void setTemplateName(final String theTemplateName) {        
        itsTemplateName = theTemplateName;
    }
    
    /**
     * Method to get isNeutralLossFragmentFormula
     * @return the isNeutralLossFragmentFormula
     */
    public boolean getIsNeutralLossFragmentFormula() {
        return itsIsNeutralLossFragmentFormula;
    }
    
    /**
     * Method to set isNeutralLossFragmentFormula
     * @param theIsNeutralLossFragmentFormula 
     */
    public void setIsNeutralLossFragmentFormula(final boolean theIsNeutralLossFragmentFormula) {
        itsIsNeutralLossFragmentFormula = theIsNeutralLossFragmentFormula;
    }
    
    /**
     * Method to get the Category Class Sub Class Name Map
     * @return the Category Class Sub Class Name Map
     */
    public Map getCategoryClassSubClassNameMap() {
        return itsCategoryClassSubClassNameMap;
    }
    
    /**
     * Method to set the Category Class Sub Class Name Map
     * @param theCategoryClassSubClassNameMap the Category, Class data
     */
    public void setCategoryClassSubClassNameMap(final Map theCategoryClassSubClassNameMap) {        
        itsCategoryClassSubClassNameMap = theCategoryClassSubClassNameMap;
    }
    
    /**
     * Method to get the Detail Information Status
     * @return the itsDetailedInfoStatus
     */
    public int getDetailedInfoStatus() {
        return itsDetailedInfoStatus;
    }
    
    /**
     * Method to set the Detail Information Status
     * @param theDetailedInfoStatus 
     */
    public void setDetailedInfoStatus(final int theDetailedInfoStatus) {        
        itsDetailedInfoStatus = theDetailedInfoStatus;
    }
    
    /**
     * Method to get the Charge State List
     * @return the Charge State List
     */
    public List getChargeStateList() {
        return itsChargeStateList;
    }
    
    /**
     * Method to set the Charge State List
     * @param theChargeStateList 
     */
    public void setChargeStateList(final List theChargeStateList) {        
        itsChargeStateList = theChargeStateList;
    }
    
    /**
     * Method to get the Selected Fragments List
     * @return the Selected Fragments List
     */
    public List getSelectedFragmentsList() {
        return itsSelectedFragmentsList;
    }
    
    /**
     * Method to set the Selected Fragments List
     * @param theSelectedFragmentsList 
     */
    public void setSelectedFragmentsList(final List theSelectedFragmentsList) {        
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
    
    @Override
    public String toString(){
    
        // The output contains a blank line before minDeltaMassFormula, and the error tolerance is
        // printed without its unit.
        final String aStr = "ErrorTolerance :" + itsErrorTolerance + "\n"+
                            "Polarity: " + itsPolarity + "\n"+
                            "Adduct List: " + itsAdductList + "\n"+
                            "itsCategoryClassMap: " + itsCategoryClassMap + "\n"+
                            "Error Tolerance Unit: " + itsErrorToleranceUnit + "\n"+
                            "Neutral Loss Formula: " + itsNeutralLossFormula + "\n"+
                            "Is Peak Correction Performed: " + itsIsPeakCorrectionPerformed + "\n"+
                            "Template Name " + itsTemplateName + "\n"  + 
                            "Is Neutral Loss Fragment Formula: " + itsIsNeutralLossFragmentFormula + "\n"+
                            "Category Class SubClass : " + itsCategoryClassSubClassNameMap + "\n"+
                            "Detailed Info Status : " + itsDetailedInfoStatus + "\n"+
                            "Charge State List : " + itsChargeStateList + "\n"+
                            "Fragments Details List : " + itsSelectedFragmentsList + "\n"+
                 "\n" + " minDeltaMassFormula  : " + minDeltaMassFormula +"\n" 
                 +"Target Mass : "+targetMass+"\n"+"totalNoOfAdducts : "+totalNoOfAdducts+"\n"+"templateAdductsList :"+templateAdductsList+"\n"
                 +"noOfFAThatHaveAllAdducts : "+noOfFAThatHaveAllAdducts
          +"\n"+" databaseNamesString: "+databaseNamesString
            ;
        return aStr;
    }
}
