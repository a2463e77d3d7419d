/*
 * Holds the choices for which columns a lipid report includes, the output file path, and two
 * naming options, as a serializable settings bean. The column flags start false and the path
 * starts empty, while the two naming options start true, so a fresh instance selects no columns
 * but has both naming options on. Some fields can be reached through two accessor names, so
 * callers using either spelling read and write the same state. toString lists the column flags and
 * the path under their field names for logging.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the fields; changing them breaks
 * reading back instances serialized before the change.
 */
public class GenerateReportParam implements Serializable
{
    /**
     * This one field backs both getMBYZ/setMBYZ and getMz/setMz, so a change made through either
     * pair is visible through the other.
     */
    private boolean itsMBYZ;
    private boolean itsAbbreviation;
    private boolean itsIntensity;
    private boolean itsDeltaMass;
    private boolean itsIonType;
    private boolean itsLipidStructure;
    private boolean itsCategory;
    private boolean itsMassSpectrum;
    private boolean itsRetentionTime;
    private boolean itsDriftTime;
    private boolean itsCarbonDoubleBond;
    private boolean itsSubClass;
    private boolean itsNoOfDoubleBond;
    private boolean itsNoOfTripleBond;
    /**
     * Read by both getNoOfCCDoubleBond and getNoOfCcDoubleBond.
     */
    private boolean itsNoOfCCDoubleBond;
    private boolean itsMainClass;
    /**
     * Read by both getKEGGId and getKeggId.
     */
    private boolean itsKEGGId;
    private String itsFilePath;
    
    /**
     * Unlike the column flags, these two default to true, so a caller that never sets them gets
     * both naming options turned on.
     */
    private boolean isNameWithoutDb=true;
    private boolean isShortName = true;

    /**
     * Only the path needs an explicit start value here; the booleans take false, or true for the
     * two naming options that are initialized at their declarations.
     */
    public GenerateReportParam()
    {
        itsFilePath = "";
    }

    public boolean getMBYZ()
    {
        return itsMBYZ;
    }

    public void setMBYZ(boolean theMBYZ)
    {
        itsMBYZ = theMBYZ;
    }

    public boolean getAbbreviation()
    {
        return itsAbbreviation;
    }

    public void setAbbreviation(boolean theAbbreviation)
    {
        itsAbbreviation = theAbbreviation;
    }

    public boolean getIntensity()
    {
        return itsIntensity;
    }

    public void setIntensity(boolean theIntensity)
    {
        itsIntensity = theIntensity;
    }

    public boolean getDeltaMass()
    {
        return itsDeltaMass;
    }

    public void setDeltaMass(boolean theDeltaMass)
    {
        itsDeltaMass = theDeltaMass;
    }

    public boolean getIonType()
    {
        return itsIonType;
    }

    public void setIonType(boolean theIonType)
    {
        itsIonType = theIonType;
    }

    public boolean getLipidStructure()
    {
        return itsLipidStructure;
    }

    public void setLipidStructure(boolean theLipidStructure)
    {
        itsLipidStructure = theLipidStructure;
    }

    public boolean getCategory()
    {
        return itsCategory;
    }

    public void setCategory(boolean theCategory)
    {
        itsCategory = theCategory;
    }

    public boolean getMassSpectrum()
    {
        return itsMassSpectrum;
    }

    public void setMassSpectrum(boolean theMassSpectrum)
    {
        itsMassSpectrum = theMassSpectrum;
    }

    /**
     * The value is stored unchecked, so null replaces the empty default and toString then shows
     * the text null.
     */
    public void setFilePath(String theValue)
    {
        itsFilePath = theValue;
    }

    public String getFilePath()
    {
        return itsFilePath;
    }

    public boolean getRetentionTime()
    {
        return itsRetentionTime;
    }

    public void setRetentionTime(boolean theRetentionTime)
    {
        itsRetentionTime = theRetentionTime;
    }

    public boolean getDriftTime()
    {
        return itsDriftTime;
    }

    public void setDriftTime(boolean theDriftTime)
    {
        itsDriftTime = theDriftTime;
    }

    public boolean getCarbonDoubleBond()
    {
        return itsCarbonDoubleBond;
    }

    public void setCarbonDoubleBond(boolean theCarbonDoubleBond)
    {
        itsCarbonDoubleBond = theCarbonDoubleBond;
    }

    public boolean getSubClass()
    {
        return itsSubClass;
    }

    public void setSubClass(boolean theSubClass)
    {
        itsSubClass = theSubClass;
    }

    public boolean getNoOfDoubleBond()
    {
        return itsNoOfDoubleBond;
    }

    public void setNoOfDoubleBond(boolean theNoOfDoubleBond)
    {
        itsNoOfDoubleBond = theNoOfDoubleBond;
    }

    public boolean getNoOfTripleBond()
    {
        return itsNoOfTripleBond;
    }

    public void setNoOfTripleBond(boolean theNoOfTripleBond)
    {
        itsNoOfTripleBond = theNoOfTripleBond;
    }

    public boolean getNoOfCCDoubleBond()
    {
        return itsNoOfCCDoubleBond;
    }

    public void setNoOfCCDoubleBond(boolean theNoOFCCDoubleBond)
    {
        itsNoOfCCDoubleBond = theNoOFCCDoubleBond;
    }

    public boolean getMainClass()
    {
        return itsMainClass;
    }

    public void setMainClass(boolean theMainClass)
    {
        itsMainClass = theMainClass;
    }

    public boolean getKEGGId()
    {
        return itsKEGGId;
    }

    public void setKEGGId(boolean theKEGGId)
    {
        itsKEGGId = theKEGGId;
    }

    /**
     * Uses the raw field names as labels and adds no newline after the last line, unlike the MS/MS
     * settings string; the two naming options do not appear.
     */
    public String toString()
    {
        String aStr = "itsMBYZ: " + itsMBYZ + "\n" +
                           "itsAbbreviation: " + itsAbbreviation + "\n" +
                           "itsIntensity: " + itsIntensity + "\n" +
                           "itsDeltaMass: " + itsDeltaMass + "\n" +
                           "itsIonType: " + itsIonType + "\n" +
                           "itsLipidStructure: " + itsLipidStructure + "\n" +
                           "itsCategory: " + itsCategory + "\n" + 
                           "itsMassSpectrum: " + itsMassSpectrum +"\n" +
                           "itsFilePath: " + itsFilePath + "\n" +
                           "itsRetentionTime: " + itsRetentionTime + "\n" +
                           "itsDriftTime: " + itsDriftTime + "\n" +
                           "itsCarbonDoubleBond: " + itsCarbonDoubleBond + "\n" +
                           "itsSubClass:" + itsSubClass + "\n" +
                           "itsNoOfDoubleBond: " + itsNoOfDoubleBond + "\n" +
                           "itsNoOfTripleBond: " + itsNoOfTripleBond + "\n" +
                           "itsNoOfCCDoubleBond: " + itsNoOfCCDoubleBond + "\n" +
                           "itsMainClass: " + itsMainClass + "\n" +
                           "itsKEGGId: " + itsKEGGId;
        return aStr;
    }

    
    
    /**
     * @return the isNameWithoutDb
     */
    public boolean getIsNameWithoutDb() {
        return isNameWithoutDb;
    }

    /**
     * @return the isShortName
     */
    public boolean getIsShortName() {
        return isShortName;
    }


    /**
     * A second name for getKEGGId that reads the same field; there is no setKeggId, so writes go
     * through setKEGGId.
     */
    public boolean getKeggId() {
        return this.itsKEGGId;
    }

    /**
     * A second name for getNoOfCCDoubleBond that reads the same field; writes go through
     * setNoOfCCDoubleBond.
     */
    public boolean getNoOfCcDoubleBond() {
        return this.itsNoOfCCDoubleBond;
    }

    /**
     * @param isNameWithoutDb the isNameWithoutDb to set
     */
    public void setNameWithoutDb(boolean isNameWithoutDb) {
        // Pairs with getIsNameWithoutDb, even though the setter name drops the Is prefix that the
        // getter name has.
        this.isNameWithoutDb = isNameWithoutDb;
    }

    /**
     * @param isShortName the isShortName to set
     */
    public void setShortName(boolean isShortName) {
        // Pairs with getIsShortName; as with the other naming option, the setter name has no Is
        // prefix.
        this.isShortName = isShortName;
    }

    public boolean getMz() {
        // Alias of getMBYZ: both return itsMBYZ.
        return this.itsMBYZ;
    }

    public void setMz(boolean p_mz) {
        // Alias of setMBYZ: writing here changes what getMBYZ returns.
        this.itsMBYZ = p_mz;
    }
}
