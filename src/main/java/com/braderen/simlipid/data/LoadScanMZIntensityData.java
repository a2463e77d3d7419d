/*
 * Holds one scan's loaded peak data: scan number, peak count, ion mode, retention time as text,
 * the m/z, intensity and charge-state lists, base peak intensity and m/z, and total ion current.
 * Values are stored as given, and the peak count is its own field rather than being derived from
 * the list sizes. setMzList and setBasePeakMz write the same fields as setMbyZList and
 * setBasePeakMZ.
 */
package com.braderen.simlipid.data;

import java.util.List;

public class LoadScanMZIntensityData {

    private int itsScanNo = 0 ;
    /**
     * Set independently through setPeaksCount, so it matches the list sizes only if the caller
     * keeps the two in step.
     */
    private int itsPeaksCount = 0 ;
    private int itsIonMode = 0;
    /**
     * Kept as a String that starts empty; no numeric parsing or unit conversion happens here.
     */
    private String itsRetentionTime = "";
    private List itsMbyZList = null;
    private List itsIntensityList = null;
    /**
     * The three lists start null until their setters run, and each getter returns the stored list
     * itself.
     */
    private List itsChargeStateList = null;
    /**
     * Base peak intensity, base peak m/z and total ion current all start at -1 and keep that value
     * until the matching setter runs.
     */
    private double itsBasePeakIntensity = -1;
    private double itsBasePeakMZ = -1;
    private double itsTotalIonCurrent = -1;

    public int getScanNo() {
        return itsScanNo;
    }

    public void setScanNo(int theScanNo) {
        itsScanNo = theScanNo;
    }

    public int getPeaksCount() {
        return itsPeaksCount;
    }

    public void setPeaksCount(int thePeaksCount) {
        itsPeaksCount = thePeaksCount;
    }

    public int getIonMode() {
        return itsIonMode;
    }

    public void setIonMode(int theIonMode) {
        itsIonMode = theIonMode;
    }

    public String getRetentionTime () {
        return itsRetentionTime;
    }

    public void setRetentionTime (String theRetentionTime) {
        itsRetentionTime = theRetentionTime;
    }

    public List getMbyZList() {
        return itsMbyZList;
    }

    public void setMbyZList(List theMbyZList) {
        itsMbyZList = theMbyZList;
    }

    public List getIntensityList() {
        return itsIntensityList;
    }

    public void setIntensityList(List theIntensityList) {
        itsIntensityList = theIntensityList;
    }

    public double getBasePeakIntensity() {
        return itsBasePeakIntensity;
    }

    public void setBasePeakIntensity(double theBasePeakIntensity) {
        itsBasePeakIntensity = theBasePeakIntensity;
    }

    public double getBasePeakMZ() {
        return itsBasePeakMZ;
    }

    public void setBasePeakMZ(double theBasePeakMZ) {
        itsBasePeakMZ = theBasePeakMZ;
    }

    public List getChargeStateList() {
        return itsChargeStateList;
    }

    public void setChargeStateList(List theChargeStateList) {
        itsChargeStateList = theChargeStateList;
    }

    public double getTotalIonCurrent(){
        return itsTotalIonCurrent;
    }

    public void setTotalIonCurrent(double theTotalIonCurrent) {
        itsTotalIonCurrent = theTotalIonCurrent;
    }

    /**
     * Prints every field on its own line; lists use their own toString, or print as "null" when
     * unset.
     */
    public String  toString(){
       return "itsScan No " + itsScanNo + "\n" +
               " itsBasePeakIntensity " + itsBasePeakIntensity + "\n" +
               " itsBasePeakMZ " + itsBasePeakMZ + "\n" +
               " itsIonMode " + itsIonMode + "\n" +
               "itsPeaksCount " + itsPeaksCount + "\n" +
               "itsRetentionTime " + itsRetentionTime + "\n" +
               "itsIntensityList " + itsIntensityList + "\n" +
               "itsMbyZList " + itsMbyZList + "\n" +
               "itsChargeStateList " + itsChargeStateList + "\n" +
               " itsTotalIonCurrent " + itsTotalIonCurrent;
    }
	/**
	 * Same effect as setMbyZList; both replace the one list held in itsMbyZList.
	 */
	public void setMzList(List theMbyZList) {
		this.itsMbyZList = theMbyZList;
	}
	/**
	 * Same effect as setBasePeakMZ; both write itsBasePeakMZ.
	 */
	public void setBasePeakMz(double theBasePeakMZ) {
		this.itsBasePeakMZ = theBasePeakMZ;
	}
}
