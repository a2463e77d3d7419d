package com.braderen.simlipid.data;

import java.util.List;

/**
 * Holds the peaks read from one spreadsheet sheet together with its source names. The m/z,
 * intensity and charge lists are untyped and are presumably parallel, but nothing here keeps them
 * the same length.
 */
public class XlsData
 {

    private int itsParentNo;
    
    /**
     * The level defaults to 1, so an object never given a level is treated as MS rather than
     * MS/MS.
     */
    private int itsMSLevel=1;
    
    /**
     * No list is created here, so each list getter returns null until its setter has been called.
     */
    private List itsMbyZList;

    private List itsIntensityList;

    private List itsChargeList;    
    
    private String itsProfileName;
    
    private String itsSheetName;
    
    private String itsFileName;
    
    /**
     * The value starts as an empty string rather than null, so it can be read before any set
     * without a null check.
     */
    private String itsFuncValue="";
    
    /**
     * A value of 0 here means no precursor was set. This suits MS-level data, which has no
     * precursor.
     */
    private float itsPrecursorMbyZ = 0;

    /**
     * @return the itsParentNo
     */
    public int getParentNo() {

        return itsParentNo;
    }

    /**
     * @param theParentNo the itsParentNo to set
     */
    public void setParentNo(int theParentNo) {

        itsParentNo = theParentNo;
    }

    /**
     * @return the itsMbyZList
     */
    public List getMbyZList() {

        return itsMbyZList;
    }

    /**
     * @param theMbyZList the itsMbyZList to set
     */
    public void setMbyZList(List theMbyZList) {

        // The caller's list is stored by reference, and later changes to that list are seen
        // through getMbyZList.
        itsMbyZList = theMbyZList;
    }

    /**
     * @return the itsIntensityList
     */
    public List getIntensityList() {

        return itsIntensityList;
    }

    /**
     * @param theIntensityList the itsIntensityList to set
     */
    public void setIntensityList(List theIntensityList) {

        itsIntensityList = theIntensityList;
    }

    /**
     * @return the itsProfileName
     */
    public String getProfileName() {

        return itsProfileName;
    }

    /**
     * @param theProfileName the itsProfileName to set
     */
    public void setProfileName(String theProfileName) {

        itsProfileName = theProfileName;
    }

    /**
     * @return the itsSheetName
     */
    public String getSheetName() {

        return itsSheetName;
    }

    /**
     * @param theSheetName the itsSheetName to set
     */
    public void setSheetName(String theSheetName) {

        itsSheetName = theSheetName;
    }

    /**
     * @return the itsFileName
     */
    public String getFileName() {

        return itsFileName;
    }

    /**
     * @param theFileName the itsFileName to set
     */
    public void setFileName(String theFileName) {

        itsFileName = theFileName;
    }

    
    /**
     * @return the itsChargeList
     */
    public List getChargeList() {

        return itsChargeList;
    }

    /**
     * @param theChargeList the itsChargeList to set
     */
    public void setChargeList(List theChargeList) {

        itsChargeList = theChargeList;
    }

    /**
     * @return the PrecursorMbyZ
     */
    public float getPrecursorMbyZ()
    {

        return itsPrecursorMbyZ;
    }

    /**
     * @param thePrecursorMbyZ the PrecursorMbyZ to set
     */
    public void setPrecursorMbyZ(float thePrecursorMbyZ)
    {

        itsPrecursorMbyZ = thePrecursorMbyZ;
    }

    /**
     * @return the itsMSLevel
     */
    public int getMSLevel() {

        return itsMSLevel;
    }

    /**
     * @param theMSLevel the itsMSLevel to set
     */
    public void setMSLevel(int theMSLevel) {

        itsMSLevel = theMSLevel;
    }

    /**
     * @return the itsFuncValue
     */
    public String getFuncValue() {

        return itsFuncValue;
    }

    /**
     * @param theFuncValue the itsFuncValue to set
     */
    public void setFuncValue(String theFuncValue) {

        itsFuncValue = theFuncValue;
    }
}
