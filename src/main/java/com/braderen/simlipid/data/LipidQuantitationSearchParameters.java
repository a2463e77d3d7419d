/*
 * Holds the settings for a lipid quantitation search as a plain serializable bean. It covers error
 * tolerance with fixed per-unit bounds, polarity, adduct and charge-state lists, category and
 * class maps, neutral-loss and fragment options, template details and nested lipid filter
 * settings. Callers fill it through setters and read it back through getters, and no method checks
 * one field against another or validates a value. List and Map getters return the stored
 * reference, so a caller that mutates a returned collection changes this object's state.
 */
package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class LipidQuantitationSearchParameters implements Serializable{

    /**
     * Fixed stream version for Java serialization; changing this number, or changing the field
     * layout incompatibly, makes previously saved instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 4550136051507146059L;

    /**
     * Current tolerance, read in the unit held by errorToleranceUnit; it starts at 0.5, the same
     * as errorToleranceDefaultDa, while the unit field starts from the "DA" menu key.
     */
    private float errorTolerance = 0.5f;
    /**
     * The min/default/max fields have getters only, so each constructed instance keeps these
     * literals. The Da and mDa triples agree by a factor of 1000: 0.0001 Da = 0.1 mDa, 0.5 Da =
     * 500 mDa and 2 Da = 2000 mDa. Ppm is a relative unit with its own range of 0.1 to 50 and a
     * default of 5.
     */
    private float errorToleranceMinDa = 0.0001f;
    private float errorToleranceMinPpm = 0.1f;
    private float errorToleranceDefaultDa = 0.5f;
    private float errorToleranceDefaultPpm = 5f;
    private float errorToleranceMaxDa = 2f;
    private float errorToleranceMaxPpm = 50f;
    private float errorToleranceMinMda = 0.1f;
    private float errorToleranceDefaultMda = 500f;
    private float errorToleranceMaxMda = 2000f;
    /**
     * Empty until set, so toString prints a blank after its label rather than "null".
     */
    private String polarity = "";
    /**
     * The collection fields other than chargeStateList start null, so readers must handle null
     * until the matching setter runs; serializing a non-null collection also needs every element
     * to be serializable.
     */
    private List adductList = null;
    private Map categoryClassMap = null;
    /**
     * Looked up from MenuBundle once per construction, so the starting unit text is whatever that
     * bundle returns for the "DA" key at that moment.
     */
    private String errorToleranceUnit = MenuBundle.getValue("DA");
    private String neutralLossFormula = "";
    private boolean isPeakCorrectionPerformed = false;
    private String templateName = "";
    private boolean isNeutralLossFragmentFormula = false;
    private Map categoryClassSubClassNameMap = null;
    /**
     * Starts at -1 and keeps that value until setDetailedInfoStatus is called.
     */
    private int detailedInfoStatus =-1;
    /**
     * Starts as a one-element list holding the MenuBundle value for the "ONE_CHARGE_STATE" key.
     * Arrays.asList returns a fixed-size list, so calling add or remove on the list from
     * getChargeStateList throws UnsupportedOperationException; replace it through
     * setChargeStateList instead.
     */
    private List chargeStateList = Arrays.asList(MenuBundle.getValue("ONE_CHARGE_STATE"));
    private List selectedFragmentsList = null;
    private String minDeltaMassFormula = "";
    private int noOfFaThatHaveAllAdducts = 0;
    /**
     * No initializer, so targetMass starts at 0.0 and totalNoOfAdducts at 0.
     */
    private double targetMass;
    private int totalNoOfAdducts;
    private List templateAdductsList = null;
    private String databaseNamesString = null;
    /**
     * Serializing this bean while this field is non-null requires its runtime class to be
     * Serializable, otherwise writeObject throws NotSerializableException.
     */
    private FilterLipidsParameters filterLipidsParameters = null;

    /**
     * Starts true, unlike the other boolean flags here, which start false.
     */
    private boolean isSelectionApplyOnAllSamples = true;

    public LipidQuantitationSearchParameters() {

    }

    public float getErrorTolerance() {
        return errorTolerance;
    }

    /**
     * Stored as given with no clamping to the min/max getters. Keeping it within the range for
     * errorToleranceUnit is left to the caller. For example, switching from Da to ppm leaves 0.5
     * in place, which is inside the ppm range of 0.1 to 50 but differs from the ppm default of 5.
     */
    public void setErrorTolerance(float theErrorTolerance) {
        errorTolerance = theErrorTolerance;
    }

    public float getErrorToleranceDefaultDa() {
        return errorToleranceDefaultDa;
    }

    public float getErrorToleranceDefaultPpm() {
        return errorToleranceDefaultPpm;
    }

    public float getErrorToleranceMinDa() {
        return errorToleranceMinDa;
    }

    public float getErrorToleranceMinPpm() {
        return errorToleranceMinPpm;
    }

    public float getErrorToleranceMaxDa() {
        return errorToleranceMaxDa;
    }

    public float getErrorToleranceMaxPpm() {
        return errorToleranceMaxPpm;
    }

    public float getErrorToleranceMinMda() {
        return errorToleranceMinMda;
    }

    public float getErrorToleranceDefaultMda() {
        return errorToleranceDefaultMda;
    }

    public float getErrorToleranceMaxMda() {
        return errorToleranceMaxMda;
    }


    public List getAdductList() {
        return adductList;
    }

    public void setAdductList(List theAdductList) {
        adductList = theAdductList;
    }

    public String getPolarity() {
        return polarity;
    }

    public void setPolarity(String thePolarity) {
        polarity = thePolarity;
    }

    public void setCategoryClassMap(Map theCategoryClassMap){
        categoryClassMap = theCategoryClassMap;
    }
    public Map getCategoryClassMap(){
        return categoryClassMap;
    }

    public String getErrorToleranceUnit() {
        return errorToleranceUnit;
    }

    /**
     * Changing the unit does not rescale errorTolerance, so the caller converts the value itself;
     * for example, 0.5 Da corresponds to 500 mDa.
     */
    public void setErrorToleranceUnit(String theErrorToleranceUnit) {
        errorToleranceUnit = theErrorToleranceUnit;
    }

    public String getNeutralLossFormula() {
        return neutralLossFormula;
    }

    public void setNeutralLossFormula(String theNeutralLossFormula) {
        neutralLossFormula = theNeutralLossFormula;
    }

    public void setIsPeakCorrectionPerformed(boolean theIsPeakCorrectionPerformed){
        isPeakCorrectionPerformed = theIsPeakCorrectionPerformed;
    }

    public boolean getIsPeakCorrectionPerformed(){
        return isPeakCorrectionPerformed;
    }



    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String theTemplateName) {
        templateName = theTemplateName;
    }

    public boolean getIsNeutralLossFragmentFormula() {
        return isNeutralLossFragmentFormula;
    }

    public void setIsNeutralLossFragmentFormula(boolean theIsNeutralLossFragmentFormula) {
        isNeutralLossFragmentFormula = theIsNeutralLossFragmentFormula;
    }

    public Map getCategoryClassSubClassNameMap() {
        return categoryClassSubClassNameMap;
    }

    public void setCategoryClassSubClassNameMap(Map theCategoryClassSubClassNameMap) {
        categoryClassSubClassNameMap = theCategoryClassSubClassNameMap;
    }

    public int getDetailedInfoStatus() {
        return detailedInfoStatus;
    }

    public void setDetailedInfoStatus(int theDetailedInfoStatus) {
        detailedInfoStatus = theDetailedInfoStatus;
    }

    public List getChargeStateList() {
        return chargeStateList;
    }

    public void setChargeStateList(List theChargeStateList) {
        chargeStateList = theChargeStateList;
    }

    public List getSelectedFragmentsList() {
        return selectedFragmentsList;
    }

    public void setSelectedFragmentsList(List theSelectedFragmentsList) {
        selectedFragmentsList = theSelectedFragmentsList;
    }

    public String getMinDeltaMassFormula() {
        return minDeltaMassFormula;
    }

    public void setMinDeltaMassFormula(String theMinDeltaMassFormula) {
        minDeltaMassFormula = theMinDeltaMassFormula;
    }

    public int getNoOfFaThatHaveAllAdducts() {
        return noOfFaThatHaveAllAdducts;
    }

    public double getTargetMass() {
        return targetMass;
    }

    public void setNoOfFaThatHaveAllAdducts(int theNoOfFAThatHaveAllAdducts) {
        noOfFaThatHaveAllAdducts = theNoOfFAThatHaveAllAdducts;
    }

    public void setTargetMass(double theTargetMass) {
        targetMass = theTargetMass;
    }

    public int getTotalNoOfAdducts() {
        return totalNoOfAdducts;
    }

    public void setTotalNoOfAdducts(int theTotalNoOfAdducts) {
        totalNoOfAdducts = theTotalNoOfAdducts;
    }

    public List getTemplateAdductsList() {
        return templateAdductsList;
    }

    public void setTemplateAdductsList(List theTemplateAdductsList) {
        templateAdductsList = theTemplateAdductsList;
    }

    public String getDatabaseNamesString() {
        return databaseNamesString;
    }

    public void setDatabaseNamesString(String theDatabaseNamesString) {
        databaseNamesString = theDatabaseNamesString;
    }

    public  FilterLipidsParameters getFilterLipidsParameters(){
        return filterLipidsParameters;
    }

    public void setFilterLipidsParameters(FilterLipidsParameters theFilterLipidsParameters){
        filterLipidsParameters = theFilterLipidsParameters;
    }


    public boolean getIsSelectionApplyOnAllSamples(){
        return isSelectionApplyOnAllSamples;
    }

    public void setIsSelectionApplyOnAllSamples( boolean theSelectionApplyOnAllSamples){
        isSelectionApplyOnAllSamples = theSelectionApplyOnAllSamples;
    }

     /**
      * Concatenation prints each null field as "null" and embeds the collections' and
      * filterLipidsParameters' own toString output. The min, default and max tolerance bounds are
      * left out.
      */
     public String toString() {
        return  "ErrorTolerance :" +errorTolerance+"\n"+
                "Polarity: "+polarity+"\n"+
                "Adduct List: "+adductList+"\n"+
                   "itsCategoryClassMap: " +categoryClassMap +"\n"+
                "Error Tolerance Unit: "+errorToleranceUnit+"\n"+
                "Neutral Loss Formula: "+neutralLossFormula+"\n"+
                "Is Peak Correction Performed: "+isPeakCorrectionPerformed+"\n"+
                "Template Name "+templateName+"\n"+
                "Is Neutral Loss Fragment Formula: "+isNeutralLossFragmentFormula+"\n"+
                "Category Class SubClass : "+categoryClassSubClassNameMap+"\n"+
                "Detailed Info Status : "+detailedInfoStatus+"\n"+
                "Charge State List : "+chargeStateList+"\n"+
                "Fragments Details List : "+selectedFragmentsList+"\n"+
                "\n"+
                " minDeltaMassFormula  : "+minDeltaMassFormula+"\n"+
                "Target Mass : "+targetMass+"\n"+
                "totalNoOfAdducts : "+totalNoOfAdducts+"\n"+
                "templateAdductsList :"+templateAdductsList+"\n"+
                "noOfFAThatHaveAllAdducts : "+noOfFaThatHaveAllAdducts+"\n"+
                " databaseNamesString: "+databaseNamesString+"\n"+
                "Filter Lipids Parameters:"+ filterLipidsParameters+"\n"+
                "isSelectionApplyOnAllSamples :"+isSelectionApplyOnAllSamples;
    }
}
