/*
 * Carries the chromatogram data for one raw data file: lists of profile numbers, MS levels,
 * retention times, TIC and BPC values, plus m/z and retention-time start and end bounds. All lists
 * begin empty and all bounds begin at 0. Getters return the stored lists themselves, so callers
 * fill them in place or swap them out whole through the setters. The object is Serializable, so
 * the list contents are serialized with it.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChromatogramChartData implements Serializable {

	private static final long serialVersionUID = -339145155445966181L;

	private String itsRawDataFileName;

	/**
	 * Each list starts as an empty ArrayList, so a fresh object never returns null from these
	 * getters unless a setter was given null.
	 */
	private List<Integer> itsProfileNoList = new ArrayList<Integer>();
	private List<Integer> itsMSLevelList = new ArrayList<Integer>();
	private List<Double> itsRetentionTimeList = new ArrayList<Double>();
	private List<Double> itsTICList = new ArrayList<Double>();
	
	private List<Double> itsBPCList = new ArrayList<Double>();
	
	/**
	 * All four bounds start at 0, so a start and end of 0 cannot be told apart from bounds never
	 * being set.
	 */
	private double itsMZStartValue = 0;
	private double itsMZEndValue = 0;
	private double itsRTStartValue = 0;
	private double itsRTEndValue = 0;

		
	public String getItsRawDataFileName() {
		return itsRawDataFileName;
	}
	public void setRawDataFileName(String theRawDataFileName) {
		itsRawDataFileName = theRawDataFileName;
	}
	
	public List<Integer> getProfileNoList() {
		return itsProfileNoList;
	}

	/**
	 * Each list setter replaces the reference rather than copying it; passing null makes the
	 * matching getter return null.
	 */
	public void setProfileNoList(List<Integer> theProfileNoList) {
		this.itsProfileNoList = theProfileNoList;
	}

	public List<Integer> getMSLevelList() {
		return itsMSLevelList;
	}

	public void setMSLevelList(List<Integer> theMSLevelList) {
		this.itsMSLevelList = theMSLevelList;
	}

	public List<Double> getRetentionTimeList() {
		return itsRetentionTimeList;
	}

	public void setRetentionTimeList(List<Double> theRetentionTimeList) {
		this.itsRetentionTimeList = theRetentionTimeList;
	}
	
	public List<Double> getTICList() {
		return itsTICList;
	}

	public void setTICList(List<Double> theTICList) {
		this.itsTICList = theTICList;
	}
	public List<Double> getBPCList() {
		return itsBPCList;
	}

	public void setBPCList(List<Double> theBPCList) {
		this.itsBPCList = theBPCList;
	}
	
	
	public double getMZStartValue() {
		return itsMZStartValue;
	}
	public void setMZStartValue(double theMZStartValue) {
		itsMZStartValue = theMZStartValue;
	}
	
	public double getMZEndValue() {
		return itsMZEndValue;
	}
	public void setMZEndValue(double theMZEndValue) {
		itsMZEndValue = theMZEndValue;
	}
	
	
	public double getRTStartValue() {
		return itsRTStartValue;
	}
	public void setRTStartValue(double theRTStartValue) {
		itsRTStartValue = theRTStartValue;
	}
	
	public double getRTEndValue() {
		return itsRTEndValue;
	}
	public void setRTEndValue(double theRTEndValue) {
		itsRTEndValue = theRTEndValue;
	}
	

}//eof
