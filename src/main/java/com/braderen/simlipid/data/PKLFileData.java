/*
 * Carries one precursor's m/z, intensity, retention time, drift time and charge state, plus
 * parallel lists of the same quantities. It is a plain holder with no logic of its own. Setters
 * store the values and references they are given and getters return them as they are.
 */
package com.braderen.simlipid.data;

import java.util.List;

public class PKLFileData {
	private double itsPrecursorMZ;
	private double itsIntensity;
	private double itsRetentionTime;
	private double itsDriftTime;
	/**
	 * Charge state starts at 1, while the other scalars start at 0.0 and every list starts as
	 * null.
	 */
	private int itsChargeState=1;
	private List  itsMbyZList;
	private List  itsIntensityList;
	private List  itsRetentionTimeList;
	private List  itsDriftTimeList;
	private List  itsChargeStateList;

	public double getPrecursorMZ() {
		return itsPrecursorMZ;
	}

	public void setPrecursorMZ(final double thePrecursorMZ) {
		this.itsPrecursorMZ = thePrecursorMZ;
	}

	public double getIntensity() {
		return itsIntensity;
	}

	public void setIntensity(final double theIntensity) {
		this.itsIntensity = theIntensity;
	}

	public double getRetentionTime() {
		return itsRetentionTime;
	}

	public void setRetentionTime(final double theRetentionTime) {
		this.itsRetentionTime = theRetentionTime;
	}

	public double getDriftTime() {
		return itsDriftTime;
	}

	public void setDriftTime(final double theDriftTime) {
		this.itsDriftTime = theDriftTime;
	}

	public int getChargeState() {
		return itsChargeState;
	}

	public void setChargeState(final int theChargeState) {
		this.itsChargeState = theChargeState;
	}

	public List  getMbyZList() {
		return itsMbyZList;
	}

	/**
	 * Keeps the caller's list reference, so the caller and this object share one list. The same
	 * holds for the other list setters.
	 */
	public void setMbyZList(final List  theMbyZList) {
		this.itsMbyZList = theMbyZList;
	}

	public List  getIntensityList() {
		return itsIntensityList;
	}

	public void setIntensityList(final List  theIntensityList) {
		this.itsIntensityList = theIntensityList;
	}

	public List  getRetentionTimeList() {
		return itsRetentionTimeList;
	}

	public void setRetentionTimeList(final List  theRetentionTimeList) {
		this.itsRetentionTimeList = theRetentionTimeList;
	}

	public List  getDriftTimeList() {
		return itsDriftTimeList;
	}

	public void setDriftTimeList(final List  theDriftTimeList) {
		this.itsDriftTimeList = theDriftTimeList;
	}

	public List  getChargeStateList() {
		return itsChargeStateList;
	}

	public void setChargeStateList(final List  theChargeStateList) {
		this.itsChargeStateList = theChargeStateList;
	}
}
