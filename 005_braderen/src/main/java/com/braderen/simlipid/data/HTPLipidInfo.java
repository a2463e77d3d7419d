/*
 * Holds the data kept for one lipid during HTP processing: its number, ID, abbreviation, category,
 * composition, subclass and a name without Db. Callers fill it through setters and read it back
 * through getters. No field is checked or derived from another, so keeping the values consistent
 * is up to the caller.
 */
package com.braderen.simlipid.data;

/**
 * This class contains information of lipid which is required during HTP processing.
 */
public class HTPLipidInfo {

    /**
     * Stays 0 until setLipidNo runs, so an unset object cannot be told apart from a lipid really
     * numbered 0.
     */
    private int itsLipidNo;
    /**
     * The string fields start as empty strings, so getters return "" rather than null on a fresh
     * object. Setters store whatever they are given, null included.
     */
    private String itsLipidID = "";
    private String itsAbbreviation = "";
    private String itsCategory = "";
    private String itsComposition = "";
    private String itsSubClass = "";
    private String nameWithoutDb = "";

    public void setLipidNo(int theLipidNo) {
        itsLipidNo = theLipidNo;
    }

    public int getLipidNo() {
        return itsLipidNo;
    }

    public void setLipidID(String theLipidID) {
        itsLipidID = theLipidID;
    }

    public String getLipidID() {
        return itsLipidID;
    }

    public void setAbbreviation(String theAbbreviation) {
        itsAbbreviation = theAbbreviation;
    }

    public String getAbbreviation() {
        return itsAbbreviation;
    }

    public void setCategory(String theCategory) {
        itsCategory = theCategory;
    }

    public String getCategory() {
        return itsCategory;
    }

    public void setComposition(String theComposition) {
        itsComposition = theComposition;
    }

    public String getComposition() {
        return itsComposition;
    }

    public String getSubClass() {
        return itsSubClass;
    }

    public void setSubClass(String theSubClass) {
        itsSubClass = theSubClass;
    }

    public String getNameWithoutDb() {
        return nameWithoutDb;
    }

    public void setNameWithoutDb(String nameWithoutDb) {
        this.nameWithoutDb = nameWithoutDb;
    }

    @Override
    public String toString() {
        // Builds one line of space-separated label and value pairs for logging. A string field set
        // to null prints as "null".
        StringBuilder aSBuilder = new StringBuilder();
        aSBuilder.append(" itsLipidID ").append(itsLipidID)
                    .append(" itsLipidNo  ").append(itsLipidNo)
                    .append(" itsCategory  ").append(itsCategory)
                    .append(" itsAbbreviation ").append(itsAbbreviation)
                    .append(" itsComposition ").append(itsComposition)
                    .append(" itsSubClass ").append(itsSubClass)
                    .append(" Name Without Db  ").append(nameWithoutDb);
        return aSBuilder.toString();
    }
}
