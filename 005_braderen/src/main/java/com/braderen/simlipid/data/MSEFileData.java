/*
 * Holds one MSE record: a precursor m/z, an intensity, a retention time, a drift time, a charge
 * state, and separate m/z and intensity lists for its fragments. Setters store values unchecked,
 * and toString draws the record as a block between dashed lines.
 */
package com.braderen.simlipid.data;

import java.util.List;

public class MSEFileData {

	private double itsPrecursorMZ;
	private double itsIntensity;
	private double itsRetentionTime;
	private double itsDriftTime;
	/**
	 * Defaults to 1 rather than 0, so a record whose charge is never set reports a charge of 1.
	 */
	private int itsChargeState = 1;
	/**
	 * Both lists stay null until set and are shared with the caller, not copied.
	 */
	private List itsMbyZList = null;
	private List itsIntensityList = null;

	public double getPrecursorMZ() {
		return itsPrecursorMZ;
	}

	public void setPrecursorMZ(double thePrecursorMZ) {
		this.itsPrecursorMZ = thePrecursorMZ;
	}

	public double getIntensity() {
		return itsIntensity;
	}

	public void setIntensity(double theIntensity) {
		this.itsIntensity = theIntensity;
	}

	public double getRetentionTime() {
		return itsRetentionTime;
	}

	public void setRetentionTime(double theRetentionTime) {
		this.itsRetentionTime = theRetentionTime;
	}

	public double getDriftTime() {
		return itsDriftTime;
	}

	public void setDriftTime(double theDriftTime) {
		this.itsDriftTime = theDriftTime;
	}

	public int getChargeState() {
		return itsChargeState;
	}

	public void setChargeState(int theChargeState) {
		this.itsChargeState = theChargeState;
	}

	public List getMbyZList() {
		return itsMbyZList;
	}

	public void setMbyZList(List theMbyZList) {
		this.itsMbyZList = theMbyZList;
	}

	public List getIntensityList() {
		return itsIntensityList;
	}

	public void setIntensityList(List theIntensityList) {
		this.itsIntensityList = theIntensityList;
	}

	/**
	 * Starts with a newline and a dashed rule and ends with another rule, so records printed one
	 * after another appear as separate blocks.
	 */
	public String toString() {
		String stringL = "";
		stringL += "\n-----------------------------------------";
		stringL += "\nPrecursotMZ:   " + itsPrecursorMZ + "\n";
		stringL += "Intensity:    " + itsIntensity + "\n";
		stringL += "RetentionTime: " + itsRetentionTime + "\n";
		stringL += "DriftTime: " + itsDriftTime + "\n";
		stringL += "ChargeState:  " + itsChargeState + "\n";
		stringL += "MbyZList:   " + itsMbyZList + "\n";
		stringL += "IntensityList: " + itsIntensityList + "\n";
		stringL += "-----------------------------------------";

		return (stringL + "");
	}

}
