/*
 * Holds one spectrum as loaded: its ID, ion mode, m/z and intensity lists, total ion current and
 * base peak intensity. Two setters and one getter at the end repeat existing accessors under
 * alternate names and read or write the same fields.
 */
package com.braderen.simlipid.data;

import java.util.List;

public class LoadScanData {
    private int itsSpectrumID = 0;
    private int itsIonMode = 0;
    private List itsMbyZList = null;
    private List itsIntensityList = null;
    /**
     * Both start at -1 and keep that value until the matching setter runs, while ion mode and
     * spectrum ID start at 0.
     */
    private double itsTotalIonCurrent = -1;
    private double itsBasePeakIntensity = -1;

    public int getSpectrumID() {
        return itsSpectrumID;
    }

    public void setSpectrumID(int theSpectrumID) {
        itsSpectrumID = theSpectrumID;
    }

    public int getIonMode() {
        return itsIonMode;
    }

    public void setIonMode(int theIonMode) {
        itsIonMode = theIonMode;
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

    public double getTotalIonCurrent(){
        return itsTotalIonCurrent;
    }

    public void setTotalIonCurrent( double theTotalIonCurrent){
        itsTotalIonCurrent = theTotalIonCurrent;
    }

    public double getBasePeakIntensity(){
        return itsBasePeakIntensity;
    }

    public void setBasePeakIntensity(double theBasePeakIntensity){
        itsBasePeakIntensity = theBasePeakIntensity;
    }

    /**
     * Labels the spectrum ID as "itsScanNo" in the output; lists print through their own toString,
     * or as "null" when unset.
     */
    public String toString(){
        return "itsScanNo : " + itsSpectrumID + "\n" +
                "itsIonMode : " + itsIonMode + "\n" +
                "itsIntensityList : " + itsIntensityList + "\n" +
                "itsMbyZList : " + itsMbyZList + "\n" +
                "itsTotalIonCurrent : " + itsTotalIonCurrent + "\n" +
                "itsBasePeakIntensity : " + itsBasePeakIntensity;

    }
	/**
	 * Writes the same field as setSpectrumID, so either name can be used.
	 */
	public void setSpectrumId(int theScanNo) {
		this.itsSpectrumID = theScanNo;
	}
	/**
	 * Reads the same list that getMbyZList returns and setMbyZList replaces, so a change made
	 * under one name is seen under the other.
	 */
	public List getMzList() {
		return itsMbyZList;
	}
	public void setMzList(List theMbyZList) {
		this.itsMbyZList = theMbyZList;
	}
}
