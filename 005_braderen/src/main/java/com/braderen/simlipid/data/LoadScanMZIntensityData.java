/*
 * Holds one scan's peak data: a scan number, a peak count, an ion mode, a retention time, separate
 * m/z, intensity and charge state lists, and the base peak and total ion current values. Every
 * field is set separately through plain setters, and nothing here checks the peak count against
 * the list sizes or derives the base peak from the lists.
 */
package com.braderen.simlipid.data;

import java.util.List;

public class LoadScanMZIntensityData {
	
	private int itsScanNo;
	/**
	 * Set independently of the lists, so it can disagree with their sizes.
	 */
	private int itsPeaksCount;
	private int itsIonMode;
	/**
	 * Kept as text and starting empty, whereas MSEFileData keeps its retention time as a double.
	 */
	private String itsRetentionTime = "";
	private List itsMbyZList = null;
	private List itsIntensityList = null;
	/**
	 * Null until setChargeStateList runs, like the m/z and intensity lists.
	 */
	private List itsChargeStateList = null;
	/**
	 * These three values start at -1 and keep it until their setters run.
	 */
	private double itsBasePeakIntensity = -1;
	private double itsBasePeakMZ = -1;
	private double itsTotalIonCurrent = -1;
	
	public int getScanNo() {
		return itsScanNo;
	}
	public void setScanNo(int theScanNo) {
		this.itsScanNo = theScanNo;
	}
	public int getPeaksCount() {
		return itsPeaksCount;
	}
	public void setPeaksCount(int thePeaksCount) {
		this.itsPeaksCount = thePeaksCount;
	}
	public int getIonMode() {
		return itsIonMode;
	}
	public void setIonMode(int theIonMode) {
		this.itsIonMode = theIonMode;
	}
	public String getRetentionTime() {
		return itsRetentionTime;
	}
	public void setRetentionTime(String theRetentionTime) {
		this.itsRetentionTime = theRetentionTime;
	}
	public List getMzList() {
		return itsMbyZList;
	}
	public void setMzList(List theMbyZList) {
		this.itsMbyZList = theMbyZList;
	}
	public List getIntensityList() {
		return itsIntensityList;
	}
	public void setIntensityList(List theIntensityList) {
		this.itsIntensityList = theIntensityList;
	}
	public double getBasePeakIntensity() {
		return itsBasePeakIntensity;
	}
	public void setBasePeakIntensity(double theBasePeakIntensity) {
		this.itsBasePeakIntensity = theBasePeakIntensity;
	}
	public double getBasePeakMz() {
		return itsBasePeakMZ;
	}
	public void setBasePeakMz(double theBasePeakMZ) {
		this.itsBasePeakMZ = theBasePeakMZ;
	}
	public List getChargeStateList() {
		return itsChargeStateList;
	}
	public void setChargeStateList(List theChargeStateList) {
		this.itsChargeStateList = theChargeStateList;
	}
	public double getTotalIonCurrent() {
		return itsTotalIonCurrent;
	}
	public void setTotalIonCurrent(double theTotalIonCurrent) {
		this.itsTotalIonCurrent = theTotalIonCurrent;
	}
	/**
	 * Prints one field per line, in a different order from the declarations: base peak values
	 * first, total ion current last.
	 */
	public String toString()
	{
		String stringL = "";
		stringL += "itsScan No " +itsScanNo+"\n";
		stringL += " itsBasePeakIntensity "+itsBasePeakIntensity+"\n";
		stringL += " itsBasePeakMZ "+itsBasePeakMZ+"\n";
		stringL += " itsIonMode "+itsIonMode +"\n";
		stringL += "itsPeaksCount "+itsPeaksCount +"\n";
		stringL += "itsRetentionTime "+itsRetentionTime +"\n";
		stringL += "itsIntensityList "+itsIntensityList +"\n";
		stringL += "itsMbyZList "+itsMbyZList +"\n";
		stringL += "itsChargeStateList "+itsChargeStateList +"\n";
		stringL += " itsTotalIonCurrent "+itsTotalIonCurrent ;
		return (stringL + "");
	}
	
}
