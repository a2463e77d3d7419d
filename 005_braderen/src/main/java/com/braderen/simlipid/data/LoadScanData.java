/*
 * Holds one loaded scan: a scan number, an ion mode, separate m/z and intensity lists, the total
 * ion current and the base peak intensity. Setters store their values without checks, and the
 * lists stay null until they are set.
 */
package com.braderen.simlipid.data;

import java.util.List;

public class LoadScanData {

	/**
	 * Stored as the scan number, but read and written only through getSpectrumId and
	 * setSpectrumId.
	 */
	private int itsScanNo;
	private int itsIonMode;
	private List itsMbyZList = null;
	private List itsIntensityList = null;
	/**
	 * Both doubles start at -1 and keep that value until their setters run.
	 */
	private double itsTotalIonCurrent = -1;
	private double itsBasePeakIntensity = -1;
	
	public int getSpectrumId() {
		return itsScanNo;
	}
	public void setSpectrumId(int theScanNo) {
		this.itsScanNo = theScanNo;
	}
	public int getIonMode() {
		return itsIonMode;
	}
	public void setIonMode(int theIonMode) {
		this.itsIonMode = theIonMode;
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
	public double getTotalIonCurrent() {
		return itsTotalIonCurrent;
	}
	public void setTotalIonCurrent(double theTotalIonCurrent) {
		this.itsTotalIonCurrent = theTotalIonCurrent;
	}
	public double getBasePeakIntensity() {
		return itsBasePeakIntensity;
	}
	public void setBasePeakIntensity(double theBasePeakIntensity) {
		this.itsBasePeakIntensity = theBasePeakIntensity;
	}
	/**
	 * Prints one field per line, with the intensity list before the m/z list.
	 */
	public String toString()
	{
		String stringL = "";
		stringL += "itsScanNo : "+itsScanNo +"\n";
		stringL += "itsIonMode : "+itsIonMode +"\n";
		stringL += "itsIntensityList : "+itsIntensityList +"\n";
		stringL += "itsMbyZList : "+itsMbyZList +"\n";
		stringL += "itsTotalIonCurrent : "+itsTotalIonCurrent +"\n";
		stringL += "itsBasePeakIntensity : "+itsBasePeakIntensity;
		
		return (stringL + "");
	}
	
	
}
