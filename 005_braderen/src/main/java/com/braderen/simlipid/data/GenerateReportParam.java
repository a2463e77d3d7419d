/*
 * Holds the choices for a generated report: a boolean for each possible output column or value,
 * and the path of the output file. It is a plain Serializable bean whose fields are only stored
 * and returned, and toString lists each of them on its own line.
 * GenerateProfiledMSSpectraSetResultsReportParam extends it and builds its own text on top of this
 * toString.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape; adding or
 * renaming fields changes it, and instances saved before the change no longer deserialize.
 */
public class GenerateReportParam implements Serializable {

    /**
     * Every column flag is a primitive boolean, so a new instance has all of them false until the
     * matching setter is called.
     */
    private boolean mz;

    private boolean abbreviation;

    private boolean intensity;

    private boolean deltaMass;

    private boolean ionType;

    private boolean lipidStructure;

    private boolean category;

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
     * These two have setters named setNameWithoutDb and setShortName, while their getters keep the
     * Is prefix, so each getter and setter pair is not matched by name.
     */
    private boolean isNameWithoutDb;

    private boolean isShortName;

    /**
     * Starts as an empty string, not null; nothing here checks that it names an existing or
     * writable file.
     */
    private String filePath = "";

    public boolean getMz() {

        return mz;

    }

    public void setMz(boolean mz) {

        this.mz = mz;

    }

    public boolean getAbbreviation() {

        return abbreviation;

    }

    public void setAbbreviation(boolean abbreviation) {

        this.abbreviation = abbreviation;

    }

    public boolean getIntensity() {

        return intensity;

    }

    public void setIntensity(boolean intensity) {

        this.intensity = intensity;

    }

    public boolean getDeltaMass() {

        return deltaMass;

    }

    public void setDeltaMass(boolean deltaMass) {

        this.deltaMass = deltaMass;

    }

    public boolean getIonType() {

        return ionType;

    }

    public void setIonType(boolean ionType) {

        this.ionType = ionType;

    }

    public boolean getLipidStructure() {

        return lipidStructure;

    }

    public void setLipidStructure(boolean lipidStructure) {

        this.lipidStructure = lipidStructure;

    }

    public boolean getCategory() {

        return category;

    }

    public void setCategory(boolean category) {

        this.category = category;

    }

    public boolean getMassSpectrum() {

        return massSpectrum;

    }

    public void setMassSpectrum(boolean massSpectrum) {

        this.massSpectrum = massSpectrum;

    }

    /**
     * Stores the path as given, including null or an empty string.
     */
    public void setFilePath(String filePath) {

        this.filePath = filePath;

    }

    public String getFilePath() {

        return filePath;

    }

    public boolean getRetentionTime() {

        return retentionTime;

    }

    public void setRetentionTime(boolean retentionTime) {

        this.retentionTime = retentionTime;

    }

    public boolean getDriftTime() {

        return driftTime;

    }

    public void setDriftTime(boolean driftTime) {

        this.driftTime = driftTime;

    }

    public boolean getCarbonDoubleBond() {

        return carbonDoubleBond;

    }

    public void setCarbonDoubleBond(boolean carbonDoubleBond) {

        this.carbonDoubleBond = carbonDoubleBond;

    }

    public boolean getSubClass() {

        return subClass;

    }

    public void setSubClass(boolean subClass) {

        this.subClass = subClass;

    }

    public boolean getNoOfDoubleBond() {

        return noOfDoubleBond;

    }

    public void setNoOfDoubleBond(boolean noOfDoubleBond) {

        this.noOfDoubleBond = noOfDoubleBond;

    }

    public boolean getNoOfTripleBond() {

        return noOfTripleBond;

    }

    public void setNoOfTripleBond(boolean noOfTripleBond) {

        this.noOfTripleBond = noOfTripleBond;

    }

    public boolean getNoOfCcDoubleBond() {

        return noOfCcDoubleBond;

    }

    public void setNoOfCcDoubleBond(boolean noOfCcDoubleBond) {

        this.noOfCcDoubleBond = noOfCcDoubleBond;

    }

    public boolean getMainClass() {

        return mainClass;

    }

    public void setMainClass(boolean mainClass) {

        this.mainClass = mainClass;

    }

    public boolean getKeggId() {

        return keggId;

    }

    public void setKeggId(boolean keggId) {

        this.keggId = keggId;

    }

    public boolean getIsNameWithoutDb() {

        return isNameWithoutDb;

    }

    public void setNameWithoutDb(boolean isNameWithoutDb) {

        this.isNameWithoutDb = isNameWithoutDb;

    }

    public boolean getIsShortName() {

        return isShortName;

    }

    public void setShortName(boolean isShortName) {

        this.isShortName = isShortName;

    }

    /**
     * Builds the text by repeated String concatenation, one label and value per line. The labels
     * carry an its prefix and differ from the field names, such as itsMBYZ for mz. The final line
     * gets no newline, so a subclass that appends after it must add its own.
     */
    public String toString() {

        String stringL = "";

        stringL += "itsMBYZ: " + mz + "\n";

        stringL += "itsAbbreviation: " + abbreviation + "\n";

        stringL += "itsIntensity: " + intensity + "\n";

        stringL += "itsDeltaMass: " + deltaMass + "\n";

        stringL += "itsIonType: " + ionType + "\n";

        stringL += "itsLipidStructure: " + lipidStructure + "\n";

        stringL += "itsCategory: " + category + "\n";

        stringL += "itsMassSpectrum: " + massSpectrum + "\n";

        // The file path is printed between the mass spectrum and retention time flags, following
        // the order of the accessors rather than of the fields.
        stringL += "itsFilePath: " + filePath + "\n";

        stringL += "itsRetentionTime: " + retentionTime + "\n";

        stringL += "itsDriftTime: " + driftTime + "\n";

        stringL += "itsCarbonDoubleBond: " + carbonDoubleBond + "\n";

        stringL += "itsSubClass:" + subClass + "\n";

        stringL += "itsNoOfDoubleBond: " + noOfDoubleBond + "\n";

        stringL += "itsNoOfTripleBond: " + noOfTripleBond + "\n";

        stringL += "itsNoOfCCDoubleBond: " + noOfCcDoubleBond + "\n";

        stringL += "itsMainClass: " + mainClass + "\n";

        stringL += "itsKEGGId: " + keggId + "\n";

        // These last two labels start with a space, so they print indented relative to the lines
        // above.
        stringL += " isNameWithoutDb: " + isNameWithoutDb + "\n";

        stringL += " isShortName: " + isShortName;

        return stringL;

    }

}
