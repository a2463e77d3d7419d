/*
 * Carries yes/no switches for report content plus a target file path as a plain serializable bean:
 * a caller sets flags through the setters, and whoever builds the report reads them back through
 * the getters. No method checks or combines flags; each setter overwrites one field and each
 * getter returns it unchanged. All flags start false except category, isNameWithoutDb and
 * isShortName, which start true. toString dumps every field on its own line for logging.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

/**
 * Every field is a boolean or a String, so standard Java serialization can write and read an
 * instance as a whole without custom hooks.
 */
public class GenerateReportParam implements Serializable{

    private boolean mz;
    private boolean abbreviation;
    private boolean intensity;
    private boolean deltaMass;
    private boolean ionType;
    private boolean lipidStructure;
    /**
     * Because category starts true, a freshly built instance already reports this switch as on
     * even if no setter is ever called.
     */
    private boolean category = true;
    private boolean massSpectrum;
    private boolean retentionTime;
    private boolean driftTime;
    private boolean carbonDoubleBond;
    private boolean subClass;
    private boolean noOfDoubleBond;
    private boolean noOfTripleBond;
    private boolean noOfCcDoubleBond;
    private boolean mainClass;
    private boolean keggId;
    
    /**
     * Both naming switches default to true. Their setters are named setNameWithoutDb and
     * setShortName, without the 'Is' the getters carry, so callers must use these exact names.
     * Bean introspection also treats getIsX and setX as two different properties.
     */
    private boolean isNameWithoutDb=true;
    private boolean isShortName = true;
    

    /**
     * Starts as an empty string, so getFilePath returns "" rather than null until a path is set;
     * setFilePath stores its argument as given, so null can still be stored.
     */
    private String filePath = "";

    public boolean getMz() {
        return this.mz;
    }

    public void setMz(boolean p_mz) {
        this.mz = p_mz;
    }

    public boolean getAbbreviation() {
        return this.abbreviation;
    }

    public void setAbbreviation(boolean p_abbreviation) {
        this.abbreviation = p_abbreviation;
    }

    public boolean getIntensity() {
        return this.intensity;
    }

    public void setIntensity(boolean p_intensity) {
        this.intensity = p_intensity;
    }

    public boolean getDeltaMass() {
        return this.deltaMass;
    }

    public void setDeltaMass(boolean p_deltaMass) {
        this.deltaMass = p_deltaMass;
    }

    public boolean getIonType() {
        return this.ionType;
    }

    public void setIonType(boolean p_ionType) {
        this.ionType = p_ionType;
    }

    public boolean getLipidStructure() {
        return this.lipidStructure;
    }

    public void setLipidStructure(boolean p_lipidStructure) {
        this.lipidStructure = p_lipidStructure;
    }

    public boolean getCategory() {
        return this.category;
    }

    public void setCategory(boolean p_category) {
        this.category = p_category;
    }

    public boolean getMassSpectrum() {
        return this.massSpectrum;
    }

    public void setMassSpectrum(boolean p_massSpectrum) {
        this.massSpectrum = p_massSpectrum;
    }

    /**
     * No normalisation or check: the path is kept exactly as passed, with or without an extension.
     */
    public void setFilePath(String p_filePath) {
        this.filePath = p_filePath;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public boolean getRetentionTime() {
        return this.retentionTime;
    }

    public void setRetentionTime(boolean p_retentionTime) {
        this.retentionTime = p_retentionTime;
    }

    public boolean getDriftTime() {
        return this.driftTime;
    }

    public void setDriftTime(boolean p_driftTime) {
        this.driftTime = p_driftTime;
    }  

    public boolean getCarbonDoubleBond() {
        return this.carbonDoubleBond;
    }

    public void setCarbonDoubleBond(boolean p_carbonDoubleBond) {
        this.carbonDoubleBond = p_carbonDoubleBond;
    }

    public boolean getSubClass() {
        return this.subClass;
    }

    public void setSubClass(boolean p_subClass) {
        this.subClass = p_subClass;
    }

    public boolean getNoOfDoubleBond() {
        return this.noOfDoubleBond;
    }

    public void setNoOfDoubleBond(boolean p_noOfDoubleBond) {
        this.noOfDoubleBond = p_noOfDoubleBond;
    }

    public boolean getNoOfTripleBond() {
        return this.noOfTripleBond;
    }

    public void setNoOfTripleBond(boolean p_noOfTripleBond) {
        this.noOfTripleBond = p_noOfTripleBond;
    }

    public boolean getNoOfCcDoubleBond() {
        return this.noOfCcDoubleBond;
    }

    public void setNoOfCcDoubleBond(boolean p_noOfCcDoubleBond) {
        this.noOfCcDoubleBond = p_noOfCcDoubleBond;
    } 
    
    public boolean getMainClass() {
        return this.mainClass;
    }

    public void setMainClass(boolean p_mainClass) {
        this.mainClass = p_mainClass;
    } 

    public boolean getKeggId() {
        return this.keggId;
    }

    public void setKeggId(boolean p_keggId) {
        this.keggId = p_keggId;
    } 
    
    
    /**
     * @return the isNameWithoutDb
     */
    public boolean getIsNameWithoutDb() {
        return isNameWithoutDb;
    }

    /**
     * @param isNameWithoutDb the isNameWithoutDb to set
     */
    public void setNameWithoutDb(boolean isNameWithoutDb) {
        this.isNameWithoutDb = isNameWithoutDb;
    }

    /**
     * @return the isShortName
     */
    public boolean getIsShortName() {
        return isShortName;
    }

    /**
     * @param isShortName the isShortName to set
     */
    public void setShortName(boolean isShortName) {
        this.isShortName = isShortName;
    }
    

    /**
     * Builds a single string by concatenation, one 'label: value' per line in a fixed order, with
     * no trailing newline. Some labels differ from field names (for example mz prints as itsMBYZ),
     * so match log lines by the label text written here. An empty filePath prints as nothing after
     * its label.
     */
    @Override
    public String toString() {

        String stringL = "itsMBYZ: " + this.mz + "\n" + "itsAbbreviation: " + this.abbreviation + "\n"
                + "itsIntensity: " + this.intensity + "\n" + "itsDeltaMass: " + this.deltaMass + "\nitsIonType: " + this.ionType
                + "\nitsLipidStructure: " + this.lipidStructure + "\nitsCategory: " + this.category + "\nitsMassSpectrum: " + this.massSpectrum
                + "\nitsFilePath: " + this.filePath + "\nitsRetentionTime: " + this.retentionTime + "\nitsDriftTime: " + this.driftTime
                +"\nitsCarbonDoubleBond: " + this.carbonDoubleBond + "\nitsSubClass:" + this.subClass 
                + "\nitsNoOfDoubleBond: " + this.noOfDoubleBond + "\nitsNoOfTripleBond: " + this.noOfTripleBond
                + "\nitsNoOfCCDoubleBond: " + this.noOfCcDoubleBond + "\nitsMainClass: " + this.mainClass + "\nitsKEGGId: " + this.keggId
                 + "\n isNameWithoutDb: " + isNameWithoutDb + "\n isShortName: " + isShortName;

        return stringL;
    }

}
