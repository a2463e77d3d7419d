/*
 * Holds one scan's metadata as mutable fields behind plain getters and setters, with toString
 * listing every field on its own line. No method checks or converts its input: each setter stores
 * the value as given and each getter returns it. The two charge state lists are raw List
 * references kept exactly as passed in, so a caller that later changes such a list changes what
 * this object reports. Each field keeps the default from its declaration until its setter runs.
 */
package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.util.List;

public class ScanData
{

    private int itsScanNo = 0;

    private int itsMSLevel = 0;

    private double itsPrecursorMZ = 0.0;

    private int itsParentSpecID = 0;

    /**
     * Starts at -1 rather than 0, like the total ion current and base peak intensity below;
     * toString prints it as -1.0.
     */
    private double itsPrecursorIntensity = -1;

    /**
     * Null until setChargeStateList runs, and toString then prints the word null for it.
     */
    private List itsChargeStateList = null;

    /**
     * Starts at 1 and is independent of the charge state list; nothing here derives one from the
     * other.
     */
    private int itsDefaultChargeState = 1;

    /**
     * Held apart from itsPrecursorMZ, and no method here copies one into the other, so the two can
     * differ.
     */
    private double itsFilePrecursorMZ = 0.0;

    private List itsFileChargeStateList = null;

    /**
     * Retention time is kept as text, empty until set, with its unit in a separate field.
     */
    private String itsRetentionTime = "";

    /**
     * Each new object looks the unit label up in MenuBundle while it is being constructed, so the
     * bundle must be readable then; the drift time unit below works the same way.
     */
    private String itsRetentionTimeUnit = MenuBundle.getValue("UNIT_MINUTES");

    /**
     * Drift time is also text; its default is the string Double.toString gives for -1.0, that is
     * "-1.0".
     */
    private String itsDriftTime = Double.toString(-1.0);

    private String itsDriftTimeUnit = MenuBundle.getValue("UNIT_SECONDS");

    /**
     * Starts at 255 until setPolarity runs; polarity is an int here, while Sample keeps polarity
     * as a String.
     */
    private int itsPolarity = 255;

    private boolean itsIsRAWFileToBeCentroided = false;

    /**
     * A float, unlike the double m/z and intensity fields, starting at 0.
     */
    private float itsCentroidPeakWidth = 0;

    /**
     * Starts true, while the centroiding flag above starts false.
     */
    private boolean itsIsProfileModePeakTopsOnly = true;

    private double itsTotalIonCurrent = -1;

    private double itsBasePeakIntensity = -1;

    private String itsThermoMassAnalyzerType = "";
    
    /**
     * Starts at 1 until setSpectrumType runs.
     */
    private int itsSpectrumType = 1;

    public int getScanNo()
    {
        return itsScanNo;
    }

    public void setScanNo(int theScanNo)
    {
        this.itsScanNo = theScanNo;
    }

    public int getMSLevel()
    {
        return itsMSLevel;
    }

    public void setMSLevel(int theMSLevel)
    {
        this.itsMSLevel = theMSLevel;
    }

    public double getPrecursorMZ()
    {
        return itsPrecursorMZ;
    }

    public void setPrecursorMZ(double thePrecursorMZ)
    {
        this.itsPrecursorMZ = thePrecursorMZ;
    }

    public int getParentSpecID()
    {
        return itsParentSpecID;
    }

    public void setParentSpecID(int theParentSpecID)
    {
        this.itsParentSpecID = theParentSpecID;
    }

    public double getPrecursorIntensity()
    {
        return itsPrecursorIntensity;
    }

    public void setPrecursorIntensity(double thePrecursorIntensity)
    {
        this.itsPrecursorIntensity = thePrecursorIntensity;
    }

    /**
     * Returns the stored reference itself, so the caller and this object share one list.
     */
    public List getChargeStateList()
    {
        return itsChargeStateList;
    }

    public void setChargeStateList(List theChargeStateList)
    {
        this.itsChargeStateList = theChargeStateList;
    }

    public void setDefaultChargeState(int theDefaultChargeState)
    {
        this.itsDefaultChargeState = theDefaultChargeState;
    }

    public int getDefaultChargeState()
    {
        return itsDefaultChargeState;
    }

    public double getFilePrecursorMZ()
    {
        return itsFilePrecursorMZ;
    }

    /**
     * Stores the argument in itsFilePrecursorMZ, which getFilePrecursorMZ then returns unchanged.
     */
    public void setFilePrecursorMZ(double theFilePrecursorIntensity)
    {
        this.itsFilePrecursorMZ = theFilePrecursorIntensity;
    }

    public List getFileChargeStateList()
    {
        return itsFileChargeStateList;
    }

    public void setFileChargeStateList(List theFileChargeStateList)
    {
        this.itsFileChargeStateList = theFileChargeStateList;
    }

    public String getRetentionTime()
    {
        return itsRetentionTime;
    }

    public void setRetentionTime(String theRetentionTime)
    {
        this.itsRetentionTime = theRetentionTime;
    }

    public String getDriftTime()
    {
        return itsDriftTime;
    }

    public void setDriftTime(String theDriftTime)
    {
        this.itsDriftTime = theDriftTime;
    }

    public String getRetentionTimeUnit()
    {
        return itsRetentionTimeUnit;
    }

    public void setRetentionTimeUnit(String theRetentionTimeUnit)
    {
        this.itsRetentionTimeUnit = theRetentionTimeUnit;
    }

    public String getDriftTimeUnit()
    {
        return itsDriftTimeUnit;
    }

    public void setDriftTimeUnit(String theDriftTimeUnit)
    {
        this.itsDriftTimeUnit = theDriftTimeUnit;
    }

    public int getPolarity()
    {
        return itsPolarity;
    }

    public void setPolarity(int thePolarity)
    {
        this.itsPolarity = thePolarity;
    }

    public boolean getIsRAWFileToBeCentroided()
    {
        return itsIsRAWFileToBeCentroided;
    }

    public void setIsRAWFileToBeCentroided(boolean theRAWFileToBeCentroided)
    {
        this.itsIsRAWFileToBeCentroided = theRAWFileToBeCentroided;
    }

    public float getCentroidPeakWidth()
    {
        return itsCentroidPeakWidth;
    }

    public void setCentroidPeakWidth(float theCentroidPeakWidth)
    {
        this.itsCentroidPeakWidth = theCentroidPeakWidth;
    }

    public boolean getIsProfileModePeakTopsOnly()
    {
        return itsIsProfileModePeakTopsOnly;
    }

    public void setIsProfileModePeakTopsOnly(boolean theIsProfileModePeakTopsOnly)
    {
        this.itsIsProfileModePeakTopsOnly = theIsProfileModePeakTopsOnly;
    }

    public double getBasePeakIntensity()
    {
        return this.itsBasePeakIntensity;
    }

    public void setBasePeakIntensity(double theBasePeakIntensity)
    {
        this.itsBasePeakIntensity = theBasePeakIntensity;
    }

    public double getTotalIonCurrent()
    {
        return this.itsTotalIonCurrent;
    }

    public void setTotalIonCurrent(double theTotalIonCurrent)
    {
        this.itsTotalIonCurrent = theTotalIonCurrent;
    }

    public String getThermoMassAnalyzerType()
    {
        return this.itsThermoMassAnalyzerType;
    }

    public void setThermoMassAnalyzerType(String theThermoMassAnalyzerType)
    {
        this.itsThermoMassAnalyzerType = theThermoMassAnalyzerType;
    }
    
    /**
     * Method to get spectrum type.
     * @return int
     */
    public int getSpectrumType()
    {
        return this.itsSpectrumType;
    }
    
    /**
     * Method to set spectrum type.
     * @param theSpectrumType
     */
    public void setSpectrumType(final int theSpectrumType)
    {
        this.itsSpectrumType = theSpectrumType;
    }
    
    /**
     * Lists all fields of this scan data, one per line.
     */
    public String toString()
    {
        // Entries are appended in an order that differs from the field declarations, with
        // FilePrecursorMZ after Polarity and FileChargeStateList near the end.
        StringBuffer sb = new StringBuffer();
        sb.append("ScanNo : ").append(itsScanNo).append("\n");
        sb.append("PrecursorMZ : ").append(itsPrecursorMZ).append("\n");
        sb.append("MSLevel : ").append(itsMSLevel).append("\n");
        sb.append("ParentSpecID : ").append(itsParentSpecID).append("\n");
        sb.append("PrecursorIntensity : ").append(itsPrecursorIntensity).append("\n");
        // A null list appends the text null; a set list appends its own toString output.
        sb.append("ChargeStateList : ").append(itsChargeStateList).append("\n");      
        sb.append("DefaultChargeState : ").append(itsDefaultChargeState).append("\n");
        sb.append("RetentionTime : ").append(itsRetentionTime).append("\n");
        sb.append("DriftTime : ").append(itsDriftTime).append("\n");
        sb.append("RetentionTimeUnit : ").append(itsRetentionTimeUnit).append("\n");
        sb.append("DriftTimeUnit : ").append(itsDriftTimeUnit).append("\n");
        sb.append("Polarity : ").append(itsPolarity).append("\n");
        sb.append("FilePrecursorMZ : ").append(itsFilePrecursorMZ).append("\n");
        sb.append("IsProfileModePeakTopsOnly : ").append(itsIsProfileModePeakTopsOnly).append(
                "\n");
        sb.append("IsRAWFileToBeCentroided : ").append(itsIsRAWFileToBeCentroided).append("\n");
        sb.append("CentroidPeakWidth : ").append(itsCentroidPeakWidth).append("\n");
        sb.append("BasePeakIntensity : ").append(itsBasePeakIntensity).append("\n");
        sb.append("TotalIonCurrent : ").append(itsTotalIonCurrent).append("\n");
        sb.append("ThermoMassAnalyzerType : ").append(itsThermoMassAnalyzerType).append("\n");

        sb.append("FileChargeStateList : ").append(itsFileChargeStateList).append("\n");
        // The last entry has no trailing newline, unlike every entry before it.
        sb.append("SpectrumType : ").append(itsSpectrumType);
        return sb.toString();
    }
}
