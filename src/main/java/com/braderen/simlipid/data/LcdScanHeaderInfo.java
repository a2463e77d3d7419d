/*
 * Holds the header of one LCD scan: retention time, precursor m/z, charge, scan number, MS level,
 * polarity, instrument type, centroid flag and scan type. Instances are what LcdFileEventInfo
 * gathers in its scan list.
 */
package com.braderen.simlipid.data;

public class LcdScanHeaderInfo {

	private double retentionTime;
	private double precursorIonMz;
	private int chargeState; 
	private int scanNo;
	private int msLevel;
	/**
	 * Strings start as "" and numbers at 0 until set.
	 */
	private String polarity = "" ;
	private String instrumentType = ""; 
	/**
	 * Defaults to true, so a header counts as centroid data unless setIsCentroidData(false) is
	 * called.
	 */
	private boolean isCentroidData = true;
	private String lcdScanType = "" ; //LcdScanType
	
	public double getRetentionTime() {
		return retentionTime;
	}
	
	public void setRetentionTime(double retentionTime) {
		this.retentionTime = retentionTime;
	}
	
	public double getPrecursorIonMz() {
		return precursorIonMz;
	}
	
	public void setPrecursorIonMz(double precursorIonMz) {
		this.precursorIonMz = precursorIonMz;
	}
	
	public int getChargeState() {
		return chargeState;
	}
	
	public void setChargeState(int chargeState) {
		this.chargeState = chargeState;
	}
	
	public int getScanNo() {
		return scanNo;
	}
	
	public void setScanNo(int scanNo) {
		this.scanNo = scanNo;
	}
	
	public String getPolarity() {
		return polarity;
	}
	
	public int getMsLevel() {
		return msLevel;
	}
	
	public void setMsLevel(int msLevel) {
		this.msLevel = msLevel;
	}
	
	public void setPolarity(String polarity) {
		this.polarity = polarity;
	}
	
	public String getInstrumentType() {
		return instrumentType;
	}
	
	public void setInstrumentType(String instrumentType) {
		this.instrumentType = instrumentType;
	}
	
	/**
	 * The boolean getter uses a get prefix rather than is, matching the field name.
	 */
	public boolean getIsCentroidData() {
		return isCentroidData;
	}
	
	public void setIsCentroidData(boolean isCentroidData) {
		this.isCentroidData = isCentroidData;
	}
	
	public String getLcdScanType() {
		return lcdScanType;
	}
	
	public void setLcdScanType(String lcdScanType) {
		this.lcdScanType = lcdScanType;
	}
	
	@Override
	public String toString() {
		// Omits lcdScanType, so two headers differing only in scan type print identically.
		return "LcdScanHeaderInfo [retentionTime=" + retentionTime
				+ ", precursorIonMZ=" + precursorIonMz + ", chargeState="
				+ chargeState + ", scanNo=" + scanNo + ", msLevel=" + msLevel
				+ ", polarity=" + polarity + ", instrumentType="
				+ instrumentType + ", isCentroidData=" + isCentroidData + "]";
	}

	
	
	
	
}
