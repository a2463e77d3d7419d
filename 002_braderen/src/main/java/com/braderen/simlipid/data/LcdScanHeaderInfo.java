/*
 * Plain get/set holder for retention time, precursor m/z, charge state, scan number, MS level,
 * polarity, instrument type, a centroid flag and a scan type; nothing is validated or derived from
 * other fields.
 */
package com.braderen.simlipid.data;

// Header values of a single scan
public class LcdScanHeaderInfo
{
	private double retentionTime;
	/**
	 * Precursor m/z and charge state start at 0 and the string fields empty, so an object whose
	 * setters never run reports 0 and empty text; retentionTime, scanNo and msLevel also start at
	 * Java's default 0.
	 */
	private double precursorIonMZ=0.0;
	private int chargeState=0;
	private int scanNo;
	private int msLevel;
	private String polarity="";
	private String instrumentType="";
	/**
	 * Data is taken as centroid unless setCentroidData(false) is called.
	 */
	private boolean isCentroidData =true;
	private String lcdScanType="";

	public double getRetentionTime()
	{
		return retentionTime;
	}

	public void setRetentionTime(double retentionTime)
	{
		this.retentionTime = retentionTime;
	}

	public double getPrecursorIonMZ()
	{
		return precursorIonMZ;
	}

	public void setPrecursorIonMZ(double precursorIonMZ)
	{
		this.precursorIonMZ = precursorIonMZ;
	}

	public int getChargeState()
	{
		return chargeState;
	}

	public void setChargeState(int chargeState)
	{
		this.chargeState = chargeState;
	}

	public int getScanNo()
	{
		return scanNo;
	}

	public void setScanNo(int scanNo)
	{
		this.scanNo = scanNo;
	}

	public String getPolarity()
	{
		return polarity;
	}

	public int getMsLevel()
	{
		return msLevel;
	}

	public void setMsLevel(int msLevel)
	{
		this.msLevel = msLevel;
	}

	public void setPolarity(String polarity)
	{
		this.polarity = polarity;
	}

	public String getInstrumentType()
	{
		return instrumentType;
	}

	public void setInstrumentType(String instrumentType)
	{
		this.instrumentType = instrumentType;
	}

	public boolean isCentroidData()
	{
		return isCentroidData;
	}

	public void setCentroidData(boolean Centroid_ProfileData)
	{
		this.isCentroidData = Centroid_ProfileData;
	}

	public String getLcdScanType() {
		return lcdScanType;
	}

	public void setLcdScanType(String lcdScanType) {
		this.lcdScanType = lcdScanType;
	}

	public String toString()
	{
		
		// Lists every field except lcdScanType.
		return "LcdScanHeaderInfo [retentionTime="+retentionTime+", precursorIonMZ="+precursorIonMZ+", chargeState="+chargeState+", scanNo="+scanNo+", msLevel="+msLevel+", polarity="+polarity+", instrumentType="+instrumentType+", isCentroidData="+isCentroidData+"]";
	}
}
