/*
 * Extends the base export-results settings with options for exporting retention-time alignment
 * MS/MS search results. These cover four display switches that default to true, two file names, a
 * caller-supplied map, and integer selections for intensity type, rank and ranked-structure
 * inclusion. The class also carries fixed limits for checking input: retention-time digits, error
 * tolerance and rank. Those limits are set at construction and exposed only through getters, so
 * any range check happens in the code that reads them. The setters store values unchanged.
 */
package com.braderen.simlipid.data;

import java.util.Map;

public class ExportRTAlignmentMSMSSearchResultsParams extends ExportResultsParameters {

    /**
     * These are instance constants rather than static ones; each object copies them into the limit
     * fields below when it is built.
     */
    private final int RETENTION_TIME_TXT_FIELD_MAX_DIGITS_ALLOWED = 8;        
    private final double ERROR_TOLERANCE_MIN_VALUE = 0.0;
    private final double ERROR_TOLERANCE_MAX_VALUE = 2.0;

    private boolean itsIsCarbonDoubleBond = true;
    private boolean itsIsLipidMass = true;
    private boolean itsIsIntensity = true;
    private boolean itsIsMatchedFragments = true;

    /**
     * No setters exist for these three, so every instance reports 8 digits and a tolerance range
     * of 0.0 to 2.0.
     */
    private int itsRetentionTimeMaximumDigitsAllowed = RETENTION_TIME_TXT_FIELD_MAX_DIGITS_ALLOWED;
    private double itsErrorTolMinValue = ERROR_TOLERANCE_MIN_VALUE;
    private double itsErrorTolMaxValue = ERROR_TOLERANCE_MAX_VALUE;

    /**
     * A raw Map with no default, so it is null until set and toString then prints null; the key
     * and value types are left to callers.
     */
    private Map itsRetentionTimeProfileNosListMap;

    // names of the two compared files
    private String itsFileOneName = "";
    private String itsFileTwoName = "";

    /**
     * Each of these int selections starts at 1; their meanings are not defined here, and the
     * setters accept any int.
     */
    private int itsIntensityType = 1;
    private int itsRank = 1;
    private int itsIncludeRankedStructure = 1;

    /**
     * The rank bounds are only returned, never applied. setRank(0) or setRank(100000) is stored as
     * given, so callers must check values against 1 and 99999 themselves.
     */
    private int itsRankMinValue = 1;
    private int itsRankMaxValue = 99999;
    private int itsRankDefaultValue = 1;

    public int getRetentionTimeMaximumDigitsAllowed() {
        return this.itsRetentionTimeMaximumDigitsAllowed;
    }

    public void setIsCarbonDoubleBond(boolean theIsCarbonDoubleBond) {
        this.itsIsCarbonDoubleBond = theIsCarbonDoubleBond;
    }

    public boolean getIsCarbonDoubleBond() {
        return this.itsIsCarbonDoubleBond;
    }   

    public void setIsLipidMass(boolean theIsLipidMass) {
        this.itsIsLipidMass = theIsLipidMass;
    }

    public boolean getIsLipidMass() {
        return this.itsIsLipidMass;
    }

    public void setIsIntensity(boolean theIsIntensity) {
        this.itsIsIntensity = theIsIntensity;
    }

    public boolean getIsIntensity() {
        return this.itsIsIntensity;
    }

    public void setRetentionTimeProfileNosListMap(Map theRetentionTimeProfileNosListMap) {
        this.itsRetentionTimeProfileNosListMap = theRetentionTimeProfileNosListMap;
    }

    public Map getRetentionTimeProfileNosListMap() {
        return this.itsRetentionTimeProfileNosListMap;
    }

    public void setFileOneName(String theFileOneName) {
        this.itsFileOneName = theFileOneName;
    }

    public String getFileOneName() {
        return this.itsFileOneName;
    }

    public void setFileTwoName(String theFileTwoName) {
        this.itsFileTwoName = theFileTwoName;
    }

    public String getFileTwoName() {
        return this.itsFileTwoName;
    }

    public void setIsMatchedFragments(boolean theIsMatchedFragments) {
        this.itsIsMatchedFragments = theIsMatchedFragments;
    }

    public boolean getIsMatchedFragments() {
        return this.itsIsMatchedFragments;
    }

    public double getErrorTolMinValue() {
        return this.itsErrorTolMinValue;
    }

    public double getErrorTolMaxValue() {
        return this.itsErrorTolMaxValue;
    }

    public void setIntensityType (int theIntensityType) { this.itsIntensityType = theIntensityType; }

    public int getIntensityType () { return this.itsIntensityType; }

    public void setRank(int theRank) { this.itsRank = theRank; }

    public int getRank() { return this.itsRank; }

    public int getIncludeRankedStructure() { return this.itsIncludeRankedStructure; }

    public void setIncludeRankedStructure(int theIncludeRankedStructure) {
        this.itsIncludeRankedStructure = theIncludeRankedStructure; }

    public int getRankMinValue() { return this.itsRankMinValue; }

    public int getRankMaxValue() { return this.itsRankMaxValue; }

    public int getRankDefaultValue() { return this.itsRankDefaultValue; }

    /**
     * Appends this class's fields after the base class's text, so the base output comes first.
     * Booleans and ints print through string concatenation, and the map prints through its own
     * toString.
     */
    public String toString() {
        return super.toString() + "\n"
                + "Is Carbon Double Bond : " + itsIsCarbonDoubleBond + "\n"
                + "Is Lipid Mass : " + itsIsLipidMass + "\n"
                + "Is Intensity : " + itsIsIntensity + "\n"
                + "Is Matched Fragments : " + itsIsMatchedFragments + "\n"
                + "Retention Time Profile Nos List Map : " + itsRetentionTimeProfileNosListMap + "\n"
                + "File One Name : " + itsFileOneName + "\n"
                + "File Two Name : " + itsFileTwoName + "Intensity Type : " + itsIntensityType
                + "Rank :" + itsRank + "Include Ranked Structure : " + itsIncludeRankedStructure;
    }    
}
