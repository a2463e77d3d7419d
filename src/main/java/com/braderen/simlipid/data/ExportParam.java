/*
 * Keeps one export request's settings as a mutable, serializable bag: many independent boolean
 * switches plus an output file path and a file extension type. Callers set the switches through
 * paired setters and read them back through getters. Nothing is derived or checked, so the object
 * holds exactly what was last set. toString renders most of that state as readable text, one field
 * per line.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

public class ExportParam implements Serializable {

    /**
     * Every boolean switch here starts false, Java's default, until its setter is called, so a
     * newly built object selects none of them.
     */
    private boolean itsMBYZ;
    private boolean itsAbbreviation;
    private boolean itsIntensity;
    private boolean itsDeltaMass;
    private boolean itsIonType;
    private boolean itsCategory;
    /**
     * Both strings start empty rather than null, so a getter called before its setter returns an
     * empty string; a setter may still store null, and toString would then print "null".
     */
    private String itsFilePath = "";
    private String itsFileExtensionType = "";
    private boolean itsRetentionTime;
    private boolean itsDriftTime;

    private boolean itsCarbonDoubleBond;
    private boolean itsSubClass;
    private boolean itsNoOfDoubleBond;
    private boolean itsNoOfTripleBond;
    private boolean itsNoOfCCDoubleBond;
    private boolean itsMainClass;

    // KEGG Id field used to export
    private boolean itsKEGGId;
	/**
	 * These explicit false initialisers match the Java default and behave like the fields above;
	 * their getters drop the is prefix, as in getNameWithoutDb.
	 */
	private boolean isNameWithoutDb = false;
	private boolean isShortName = false;

    public boolean getMBYZ() {
        return itsMBYZ;
    }

    public void setMBYZ(boolean theMBYZ) {
        this.itsMBYZ = theMBYZ;
    }

    public boolean getAbbreviation() {
        return itsAbbreviation;
    }

    public void setAbbreviation(boolean theAbbreviation) {
        this.itsAbbreviation = theAbbreviation;
    }

    public boolean getIntensity() {
        return itsIntensity;
    }

    public void setIntensity(boolean theIntensity) {
        this.itsIntensity = theIntensity;
    }

    public boolean getDeltaMass() {
        return itsDeltaMass;
    }

    public void setDeltaMass(boolean theDeltaMass) {
        this.itsDeltaMass = theDeltaMass;
    }

    public boolean getIonType() {
        return itsIonType;
    }

    public void setIonType(boolean theIonType) {
        this.itsIonType = theIonType;
    }

    public boolean getCategory() {
        return itsCategory;
    }

    public void setCategory(boolean theCategory) {
        this.itsCategory = theCategory;
    }

    /**
     * The path is stored as given, with no check that it exists or can be written.
     */
    public void setFilePath(String theValue) {
        this.itsFilePath = theValue;
    }

    public String getFilePath() {
        return this.itsFilePath;
    }

    /**
     * Stored verbatim; the value is not checked against any list of known types.
     */
    public void setFileExtensionType(String theFileExtensionType) {
        this.itsFileExtensionType = theFileExtensionType;
    }

    public String getFileExtensionType() {
        return this.itsFileExtensionType;
    }

    public boolean getRetentionTime() {
        return itsRetentionTime;
    }

    public void setRetentionTime(boolean theRetentionTime) {
        this.itsRetentionTime = theRetentionTime;
    }

    public boolean getDriftTime() {
        return itsDriftTime;
    }

    public void setDriftTime(boolean theDriftTime) {
        this.itsDriftTime = theDriftTime;
    }

    public boolean getCarbonDoubleBond() {
        return itsCarbonDoubleBond;
    }

    public void setCarbonDoubleBond(boolean theCarbonDoubleBond) {
        this.itsCarbonDoubleBond = theCarbonDoubleBond;
    }

    public boolean getSubClass() {
        return itsSubClass;
    }

    public void setSubClass(boolean theSubClass) {
        this.itsSubClass = theSubClass;
    }

    public boolean getNoOfDoubleBond() {
        return itsNoOfDoubleBond;
    }

    public void setNoOfDoubleBond(boolean theNoOfDoubleBond) {
        this.itsNoOfDoubleBond = theNoOfDoubleBond;
    }

    public boolean getNoOfTripleBond() {
        return itsNoOfTripleBond;
    }

    public void setNoOfTripleBond(boolean theNoOfTripleBond) {
        this.itsNoOfTripleBond = theNoOfTripleBond;
    }

    public boolean getNoOfCCDoubleBond() {
        return itsNoOfCCDoubleBond;
    }

    public void setNoOfCCDoubleBond(boolean theNoOFCCDoubleBond) {
        this.itsNoOfCCDoubleBond = theNoOFCCDoubleBond;
    }

    public boolean getMainClass() {
        return itsMainClass;
    }

    public void setMainClass(boolean theMainClass) {
        this.itsMainClass = theMainClass;
    }

    /**
     * @return the itsKEGGId
     */
    public boolean getKEGGId() {
        return itsKEGGId;
    }

    /**
     * @param theKEGGId the itsKEGGId to set
     */
    public void setKEGGId(boolean theKEGGId) {
        this.itsKEGGId = theKEGGId;
    }

    /**
     * Builds one "name: value" line per field, with no newline after the last one. Each boolean is
     * written as true or false, so with only the intensity switch set the third line reads
     * itsIntensity: true. The name-without-db and short-name flags are not included.
     */
    public String toString() {
        String aStr = "itsMBYZ: " + ((itsMBYZ == true) ? "true" : "false") + "\n"
                + "itsAbbreviation: " + ((itsAbbreviation == true) ? "true" : "false") + "\n"
                + "itsIntensity: " + ((itsIntensity == true) ? "true" : "false") + "\n"
                + "itsDeltaMass: " + ((itsDeltaMass == true) ? "true" : "false") + "\n"
                + "itsIonType: " + ((itsIonType == true) ? "true" : "false") + "\n"
                + "itsCategory: " + ((itsCategory == true) ? "true" : "false") + "\n"
                + "itsFilePath: " + itsFilePath + "\n"
                + "itsFileExtensionType: " + itsFileExtensionType + "\n"
                + "itsRetentionTime: " + ((itsRetentionTime == true) ? "true" : "false") + "\n"
                + "itsDriftTime: " + ((itsDriftTime == true) ? "true" : "false") + "\n"
                + "itsCarbonDoubleBond: " + ((itsCarbonDoubleBond == true) ? "true" : "false") + "\n"
                + "itsSubClass:" + ((itsSubClass == true) ? "true" : "false") + "\n"
                + "itsNoOfDoubleBond: " + ((itsNoOfDoubleBond == true) ? "true" : "false") + "\n"
                + "itsNoOfTripleBond: " + ((itsNoOfTripleBond == true) ? "true" : "false") + "\n"
                + "itsNoOfCCDoubleBond: " + ((itsNoOfCCDoubleBond == true) ? "true" : "false") + "\n"
                + "itsMainClass: " + ((itsMainClass == true) ? "true" : "false") + "\n"
                + "itsKEGGId: " + ((itsKEGGId == true) ? "true" : "false");
        return aStr;
    }
	
	public boolean getNameWithoutDb() {
		return isNameWithoutDb;
	}
	
	public boolean getShortName() {
		return isShortName;
	}
	
	/**
	 * The parameter shares the field's name, so the this. qualifier is what makes the assignment
	 * reach the field rather than the parameter itself.
	 */
	public void setNameWithoutDb(boolean isNameWithoutDb) {
		this.isNameWithoutDb = isNameWithoutDb;
	}

	public void setShortName(boolean theShortName) {
		this.isShortName = theShortName;
	}
}
