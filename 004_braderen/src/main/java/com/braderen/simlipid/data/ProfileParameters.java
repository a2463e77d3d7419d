/*
 * Carries the settings and measurements of one spectrum profile as a serializable bean: ion mode,
 * MS level, precursor values, base peak and total ion current, retention and drift times with
 * units, and instrument and file bookkeeping numbers. The constructor gives nearly every field a
 * default, so getters return usable values before any setter runs. Setters just store their
 * argument, except the text overloads for precursor m/z and intensity, which parse it. toString
 * renders a subset of the fields as labelled lines.
 */
package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfileParameters implements Serializable {
	
	/**
	 * Stream version id; altering it breaks reading of instances serialized before the change.
	 */
	private static final long serialVersionUID = 8337285191265171347L;

	/**
	 * Raw List, created empty in the constructor, so it stays non-null unless a caller passes null
	 * to setChargeStateList; that setter keeps the caller's list, not a copy.
	 */
	private List chargeStateList;
	private int ionMode;
	private int spectrumId;
	private int msLevel;
	private int peakCount;
	private int chargeState;
	private int spectrumType;
	/**
	 * Stored as float, so a parsed value keeps only about seven significant decimal digits and
	 * trailing digits of a long m/z string may be lost.
	 */
	private float precursorMbyZ;
	private float precursorIntensity;
	/**
	 * Retention and drift times are kept as text exactly as given; the empty string, not null,
	 * marks these text fields as unset, so callers can concatenate them without a null check.
	 */
	private String retentionTime;
	private String retentionTimeUnit;
	private String driftTime;
	private String driftTimeUnit;
	private String profileName;
	private String watersXlsFuncValue;
	private String cefMsmsIonType;
	private double basePeakIntensity;
	private double basePeakMbyZ;
	private double totalIonCurrent;
	
	/**
	 * Experiment, cycle, segment, event and function numbers all default to 0; nothing here checks
	 * their range, so any int a caller sets is kept.
	 */
	private int experimentNo;
	private int cycleNo;
	private String polarity;
	private String instrumentType;
	/**
	 * False until setIsCentroidedData runs.
	 */
	private boolean isCentroidedData;

	private String rawDataFileName;
	private int segmentNo;
	private int eventNo;
	private String lcdScanType;
	private int functionNo;
	private String watersQqQFilesFunctionType;
	/**
	 * Not assigned in the constructor, so it holds Java's default of 0 until setCeValue runs.
	 */
	private int ceValue;
	
	
	//Constructor
	public ProfileParameters(){
		// A fresh empty list per instance, so two instances never share a charge list by default.
		chargeStateList				= new ArrayList();
		ionMode						= 0;
		spectrumId					= 0;
		// MS level, charge state and spectrum type start at 1 rather than 0, so an untouched
		// instance reads as MS level 1 with charge 1.
		msLevel						= 1;
		peakCount					= 0;
		chargeState					= 1;
		spectrumType				= 1;
		precursorMbyZ				= 0.0f;
		precursorIntensity			= 0.0f;
		retentionTime				= "";
		// Units are fetched once, at construction, from MenuBundle by key; the returned string is
		// stored, so later lookups don't affect this instance, and setRetentionTimeUnit or
		// setDriftTimeUnit replace it.
		retentionTimeUnit			= MenuBundle.getValue("UNIT_MINUTES");
		driftTime					= "";
		driftTimeUnit				= MenuBundle.getValue("UNIT_SECONDS");
		profileName					= "";
		watersXlsFuncValue			= "";
		cefMsmsIonType				= "";
		basePeakIntensity			= 0.0d;
		basePeakMbyZ				= 0.0d;
		totalIonCurrent				= 0.0d;
		
		experimentNo				= 0;
		cycleNo						= 0;
		polarity					= "";
		instrumentType				= "";
		isCentroidedData			= false;

		rawDataFileName				= "";
		segmentNo					= 0;
		eventNo						= 0;
		lcdScanType					= "";
		functionNo					= 0;
		watersQqQFilesFunctionType	= "";
		
	}


	public int getChargeState() {
		return chargeState;
	}

	public void setChargeState(int chargeState) {
		this.chargeState = chargeState;
	}

	public void setChargeStateList(List chargeStateList) {
		this.chargeStateList = chargeStateList;
	}
	
	public List getChargeStateList() {
		return chargeStateList;
	}
	
	public float getPrecursorMbyZ() {
		return precursorMbyZ;
	}

	/**
	 * Trims surrounding whitespace before parsing, so " 524.37 " becomes 524.37f; null input
	 * throws NullPointerException and non-numeric text throws NumberFormatException, and in both
	 * cases the field keeps its old value because the assignment never happens.
	 */
	public void setPrecursorMbyZ(String precursorMbyZ) {
		this.precursorMbyZ = Float.valueOf(precursorMbyZ.trim());
	}

	public void setPrecursorMbyZ(float precursorMbyZ) {
		this.precursorMbyZ = precursorMbyZ;
	}
	
	public int getIonMode() {
		return ionMode;
	}

	public void setIonMode(int ionMode) {
		this.ionMode = ionMode;
	}

	public double getBasePeakMbyZ() {
		return basePeakMbyZ;
	}

	public void setBasePeakMbyZ(double basePeakMbyZ) {
		this.basePeakMbyZ = basePeakMbyZ;
	}

	public double getBasePeakIntensity() {
		return basePeakIntensity;
	}

	public void setBasePeakIntensity(double basePeakIntensity) {
		this.basePeakIntensity = basePeakIntensity;
	}

	public double getTotalIonCurrent() {
		return totalIonCurrent;
	}

	public void setTotalIonCurrent(double totalIonCurrent) {
		this.totalIonCurrent = totalIonCurrent;
	}

	public String getRetentionTime() {
		return retentionTime;
	}

	public void setRetentionTime(String retentionTime) {
		this.retentionTime = retentionTime;
	}

	public int getPeakCount() {
		return peakCount;
	}

	public void setPeakCount(int peakCount) {
		this.peakCount = peakCount;
	}

	public float getPrecursorIntensity() {
		return precursorIntensity;
	}

	public void setPrecursorIntensity(float precursorIntensity) {
		this.precursorIntensity = precursorIntensity;
	}

	/**
	 * Parses like the text form of setPrecursorMbyZ: trims, parses with Float.valueOf and unboxes,
	 * so "1.5E4" yields 15000.0f; bad or null text throws before the field changes.
	 */
	public void setPrecursorIntensity(String precursorIntensity) {
		this.precursorIntensity = Float.valueOf(precursorIntensity.trim());
	}

	public int getMsLevel() {
		return msLevel;
	}

	public void setMsLevel(int msLevel) {
		this.msLevel = msLevel;
	}

	public int getSpectrumId() {
		return spectrumId;
	}

	public void setSpectrumId(int spectrumId) {
		this.spectrumId = spectrumId;
	}

	public String getDriftTime() {
		return driftTime;
	}

	public void setDriftTime(String driftTime) {
		this.driftTime = driftTime;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getRetentionTimeUnit() {
		return retentionTimeUnit;
	}

	public void setRetentionTimeUnit(String retentionTimeUnit) {
		this.retentionTimeUnit = retentionTimeUnit;
	}

	public String getDriftTimeUnit() {
		return driftTimeUnit;
	}

	public void setDriftTimeUnit(String driftTimeUnit) {
		this.driftTimeUnit = driftTimeUnit;
	}

	public String getWatersXlsFuncValue() {
		return watersXlsFuncValue;
	}

	public void setWatersXlsFuncValue(String watersXlsFuncValue) {
		this.watersXlsFuncValue = watersXlsFuncValue;
	}
	
	public void setCefMsmsIonType(String cefMsmsIonType) {   
		this.cefMsmsIonType = cefMsmsIonType;
	}
	
	public String getCefMsmsIonType() {   
		return cefMsmsIonType;
	}
	
	public int getSpectrumType() {
		return spectrumType;
	}
	
	public int getExperimentNo() { 
		return experimentNo; 
	}

	public void setExperimentNo(int experimentNo) { 
		this.experimentNo = experimentNo; 
	}
	
	public int getCycleNo() {
		return cycleNo; 
	}

	public void setCycleNo( int cycleNo ) { 
		this.cycleNo = cycleNo; 
	}
	
	/**
	 * Named with get rather than is, so frameworks that look for isX accessors on boolean
	 * properties won't match it by that convention.
	 */
	public boolean getIsCentroidedData() {
		return isCentroidedData;
	}

	public void setIsCentroidedData( boolean isCentroidedData ) { 
		this.isCentroidedData = isCentroidedData;
	}
	
	public String getPolarity() {
		return polarity;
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
	
	public void setSpectrumType(int spectrumType) {
		this.spectrumType = spectrumType;
	}
	
	public String getRawDataFileName() {
		return rawDataFileName;
	}
	public void setRawDataFileName(String rawDataFileName) {
		this.rawDataFileName = rawDataFileName;
	}
	
	public int getSegmentNo() {
		return segmentNo;
	}
	public void setSegmentNo(int segmentNo) {
		this.segmentNo = segmentNo;
	}
	
	public int getEventNo() {
		return eventNo;
	}
	public void setEventNo(int eventNo) {
		this.eventNo = eventNo;
	}
	
	public String getLcdScanType() {
		return lcdScanType;
	}
	public void setLcdScanType(String lcdScanType) {
		this.lcdScanType = lcdScanType;
	}
	
	public int getFunctionNo() {
		return functionNo;
	}
	public void setFunctionNo(int functionNo) {
		this.functionNo = functionNo;
	}
	
	public String getWaterQqQFilesFunctionType() {
		return watersQqQFilesFunctionType;
	}
	public void setWaterQqQFilesFunctionType(String watersQqQFilesFunctionType) {
		this.watersQqQFilesFunctionType = watersQqQFilesFunctionType;
	}
	
	public int getCeValue()						  
  {		
      return ceValue;		
  }
			
	public void setCeValue(int ceValue)			  
	{		

		this.ceValue = ceValue;		
	}		
	
	/**
	 * Puts one labelled field per line, joined with \n, for display or logging; experiment, cycle,
	 * polarity, instrument type, centroid flag, segment, event, scan type, function number and
	 * function type are not printed, so their values must be read through their getters.
	 */
	public String toString(){
		
		String retStr   = "ProfileName : "       + this.profileName  			+ "\n" +
		                  "IonMode : "           + this.ionMode       			+ "\n" +
		                  "SpectrumId : "        + this.spectrumId    			+ "\n" +
		                  "MSLevel : "           + this.msLevel       			+ "\n" +
		                  "PeakCount : "         + this.peakCount     			+ "\n" +
		                  "SelChargeState : "    + this.chargeState   			+ "\n" +
		                  "PrecursorMbyZ : "     + this.precursorMbyZ 			+ "\n" +
		                  "PrecursorIntensity : "+ this.precursorIntensity     + "\n" +
		                  "RetentionTime  "      + this.retentionTime          + "\n" +
		                  "RetentionTimeUnit : " + this.retentionTimeUnit      + "\n" +
		                  "DriftTime : "         + this.driftTime              + "\n" +
		                  "DriftTimeUnit : "     + this.driftTimeUnit          + "\n" +
		                  "ChargeList : "        + this.chargeStateList        + "\n" +
		                  "WatersXlsFuncValue : "+ this.watersXlsFuncValue     + "\n" +
		                  "BasePeakIntensity : " + this.basePeakIntensity      + "\n" +
		                  "BasePeakMbyZ : "      + this.basePeakMbyZ           + "\n" +
		                  "TotalIonCurrent : "   + this.totalIonCurrent        + "\n" +
		                  "CEFMSMSIonType : "    + this.cefMsmsIonType         + "\n" +
		                  "SpectrumType : "      + this.spectrumType           + "\n" +
		                  "RawDataFileName : "   + this.rawDataFileName        +
		                   "ceValue"  +ceValue;		
		return  retStr;
	}
}
