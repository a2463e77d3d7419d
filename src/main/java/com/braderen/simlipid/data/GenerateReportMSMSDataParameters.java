/*
 * Holds the on/off choices for which columns an MS/MS report should include, plus the path of the
 * output file, as a serializable settings bean. Each field has its own getter and setter pair with
 * no checks and no rules linking one field to another, so callers may set them in any order. Every
 * flag starts false and the path starts empty, so a fresh instance selects no columns. toString
 * renders the settings as labelled lines for logging.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

/**
 * Serializable is implemented without a declared serialVersionUID, so the JVM computes one from
 * the class shape; adding, removing or renaming fields changes it and stops copies serialized
 * earlier from being read back.
 */
public class GenerateReportMSMSDataParameters implements Serializable
{
    /**
     * Every boolean here starts false through Java's default field values, because the constructor
     * only sets the path.
     */
    private boolean itsIsExperimentalMz;
    private boolean itsIsTheoreticalMz;
    private boolean itsIsMassSpectrum;
    private boolean itsIsLipidFragment;
    private boolean itsIsLipidStructure;
    private boolean itsIsChemicalComposition;
    private boolean itsIsDeltaMass;
    private boolean itsIsRank;
    private boolean itsIsScore;
    private boolean itsIsLipidID;
    /**
     * Output location for the report, stored exactly as given by setFilePath.
     */
    private String itsFilePath;
    private boolean itsFattyAcylCarbonDoubleBond;
    /**
     * Like the other NoOf fields, this is a yes/no flag, not a number.
     */
    private boolean itsNoOfDoubleBond;
    private boolean itsNoOfTripleBond;
    private boolean itsNoOfCCDoubleBond;
    private boolean itsMainClass;
    private boolean itsSubClass;
    private boolean itsCategory;
    private boolean itsKEGGId;

    /**
     * The path starts as an empty string rather than null, so code that reads it before
     * setFilePath, including toString, gets a non-null value.
     */
    public GenerateReportMSMSDataParameters()
    {
        itsFilePath = "";
    }

    public boolean getIsExperimentalMz()
    {
        return itsIsExperimentalMz;
    }

    public void setIsExperimentalMz(boolean theIsExperimentalMz)
    {
        itsIsExperimentalMz = theIsExperimentalMz;
    }

    public boolean getIsTheoreticalMz()
    {
        return itsIsTheoreticalMz;
    }

    public void setIsTheoreticalMz(boolean theIsTheoreticalMz)
    {
        itsIsTheoreticalMz = theIsTheoreticalMz;
    }

    public boolean getIsDeltaMass()
    {
        return itsIsDeltaMass;
    }

    public void setIsDeltaMass(boolean theIsDeltaMass)
    {
        itsIsDeltaMass = theIsDeltaMass;
    }

    public boolean getIsChemicalComposition()
    {
        return itsIsChemicalComposition;
    }

    public void setIsChemicalComposition(boolean theIsChemicalComposition)
    {
        itsIsChemicalComposition = theIsChemicalComposition;
    }

    public boolean getIsLipidStructure()
    {
        return itsIsLipidStructure;
    }

    public void setIsLipidStructure(boolean theIsLipidStructure)
    {
        itsIsLipidStructure = theIsLipidStructure;
    }

    public boolean getIsRank()
    {
        return itsIsRank;
    }

    public void setIsRank(boolean theIsRank)
    {
        itsIsRank = theIsRank;
    }

    public boolean getIsScore()
    {
        return itsIsScore;
    }

    public void setIsScore(boolean theIsScore)
    {
        itsIsScore = theIsScore;
    }

    public boolean getIsLipidFragment()
    {
        return itsIsLipidFragment;
    }

    public void setIsLipidFragment(boolean theIsLipidFragment)
    {
        itsIsLipidFragment = theIsLipidFragment;
    }

    public boolean getIsMassSpectrum()
    {
        return itsIsMassSpectrum;
    }

    public void setIsMassSpectrum(boolean theIsMassSpectrum)
    {
        itsIsMassSpectrum = theIsMassSpectrum;
    }

    public boolean getIsLipidID()
    {
        return itsIsLipidID;
    }

    public void setIsLipidID(boolean theIsLipidID)
    {
        itsIsLipidID = theIsLipidID;
    }

    /**
     * A null argument is accepted; getFilePath then returns null instead of the empty default.
     */
    public void setFilePath(String theFilePath)
    {
        itsFilePath = theFilePath;
    }

    public String getFilePath()
    {
        return itsFilePath;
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

    public void setNoOfCCDoubleBond(boolean theNoOfCCDoubleBond)
    {
        itsNoOfCCDoubleBond = theNoOfCCDoubleBond;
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

    public boolean getSubClass()
    {
        return itsSubClass;
    }

    public void setSubClass(boolean theSubClass)
    {
        itsSubClass = theSubClass;
    }

    public boolean getCategory()
    {
        return itsCategory;
    }

    public void setCategory(boolean theCategory)
    {
        itsCategory = theCategory;
    }

    public boolean getFattyAcylCarbonDoubleBond()
    {
        return itsFattyAcylCarbonDoubleBond;
    }

    public void setFattyAcylCarbonDoubleBond(boolean theFattyAcylCarbonDoubleBond)
    {
        itsFattyAcylCarbonDoubleBond = theFattyAcylCarbonDoubleBond;
    }
    
    /**
     * Builds one "label: value" line per setting, each ending in a newline; booleans print as true
     * or false, and a null path prints as the text null through string concatenation.
     */
    public String toString()
    {
        // The labels are fixed text, so renaming a field does not change this output, and the
        // lines follow their own order rather than the order of the fields.
        String aString = "Is Experimental m/z: " + itsIsExperimentalMz + "\n" +
                      "Is Theoretical m/z: " + itsIsTheoreticalMz + "\n" +
                      "Is Delta Mass: " + itsIsDeltaMass + "\n" +
                      "Is Lipid Fragment: " + itsIsLipidFragment + "\n" +
                      "Is Chemical Composition: " + itsIsChemicalComposition + "\n" +
                      "Is Lipid Structure: " + itsIsLipidStructure + "\n" +
                      "Is Rank: " + itsIsRank + "\n" +
                      "Is Lipid ID: " + itsIsLipidID + "\n" +
                      "Is Mass Spectrum: " + itsIsMassSpectrum + "\n" +
                      "FilePath: " + itsFilePath + "\n" +
                      "Is Category: " + itsCategory + "\n" +
                      "Is Main Class: " + itsMainClass + "\n" +
                      "Is Sub Class: " + itsSubClass + "\n" +
                      "Is FattyAcyl Carbon Double Bond:" + itsFattyAcylCarbonDoubleBond + "\n" +
                      "Is Total Double Bonds: " + itsNoOfDoubleBond + "\n" +
                      "Is Total Triple Bonds: " + itsNoOfTripleBond + "\n" +
                      "Is Total Carbon Carbon Double Bonds: " + itsNoOfCCDoubleBond + "\n" +
                      "Is KEGG ID: " + itsKEGGId + "\n";
        return aString;
    }
}
