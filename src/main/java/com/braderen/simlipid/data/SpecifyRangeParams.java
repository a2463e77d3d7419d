/*
 * A serializable set of search criteria. Boolean flags select what to search by: precursor m/z,
 * retention time, TIC, BPI or scan number, plus a flag to ignore retention time for precursors.
 * Matching from/to fields hold each range. Every field starts at zero or false, except the BPI/TIC
 * bounds, which are fixed at 0.0 and 99.9. The class adds no equals, so two instances compare by
 * identity.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

/**
 * This class contains data to be used while searching for particular Retention
 * Time or precursor m/z value details.
 * 
 */
public class SpecifyRangeParams implements Serializable {

	/**
	 * The scan number bounds default to 0. No check keeps the from value at or below the to value.
	 */
	private int itsScanNoFromValue;
	private int itsScanNoToValue;
	
	private boolean itsIsPrecursorMByZ;
	private boolean itsIsIgnoreRTPrecusorMByZ;
	
	/**
	 * All six flags are independent booleans, so several can be true at once. How to combine them
	 * is left to the caller.
	 */
	private boolean isRetentionTime;
	private boolean isTIC;
	private boolean isBPI;
	private boolean isScanNo;
	
	/**
	 * The precursor m/z and retention time bounds are floats, which keep only about seven
	 * significant digits. For example, 1234.56789 is stored as roughly 1234.568.
	 */
	private float itsPrecursorMByZFromValue;
	private float itsPrecursorMByZToValue;

	private float itsRetentionTimeFromValue;
	private float itsRetentionTimeToValue;

	/**
	 * The TIC and BPI values are doubles with their own setters, separate from the fixed float
	 * min/max pair below.
	 */
	private double itsTICvalue;
	private double itsBPIValue;

	/**
	 * These are final instance constants. They seed the two fields below, and no method in the
	 * class reassigns those fields.
	 */
	private final float BPI_TIC_MIN = 0.0f;
	private final float BPI_TIC_MAX = 99.9f;
	
	private float itsBPIAndTICValue_Min = BPI_TIC_MIN;
	private float itsBPIAndTICValue_Max = BPI_TIC_MAX;	

	public boolean getIsPrecursorMByZ() {
		return itsIsPrecursorMByZ;
	}

	public void setIsPrecursorMByZ(boolean theIsPrecursorMByZ) {
		this.itsIsPrecursorMByZ = theIsPrecursorMByZ;
	}
	
	public boolean getIsIgnoreRTPrecusorMByZ() {
		return itsIsIgnoreRTPrecusorMByZ;
	}

	public void setIsIgnoreRTPrecusorMByZ(boolean theIsIgnoreRTPrecusorMByZ) {
		this.itsIsIgnoreRTPrecusorMByZ = theIsIgnoreRTPrecusorMByZ;
	}
	
	public float getPrecursorMByZFromValue() {
		return itsPrecursorMByZFromValue;
	}

	public void setPrecursorMByZFromValue(float thePrecursorMByZFromValue) {
		this.itsPrecursorMByZFromValue = thePrecursorMByZFromValue;
	}

	public float getPrecursorMByZToValue() {
		return itsPrecursorMByZToValue;
	}

	public void setPrecursorMByZToValue(float thePrecursorMByZToValue) {
		this.itsPrecursorMByZToValue = thePrecursorMByZToValue;
	}
	
	/**
	 * No setter exists for this value, so it stays at BPI_TIC_MIN, which is 0.0.
	 */
	public float getBPIAndTICValueMin() 
	{
		 return itsBPIAndTICValue_Min;
	}

	/**
	 * Likewise, this returns BPI_TIC_MAX, which is 99.9.
	 */
	public float getBPIAndTICValueMax() 
	{
		return itsBPIAndTICValue_Max;
	}

	public double getTICValue() {
		return itsTICvalue;
	}

	public void setTICValue(double theTICvalue) {
		this.itsTICvalue = theTICvalue;
	}

	public double getBPIValue() {
		return itsBPIValue;
	}

	public void setBPIValue(double theBPIValue) {
		this.itsBPIValue = theBPIValue;
	}

	public boolean isRetentionTime() {
		return isRetentionTime;
	}

	/**
	 * The parameter shadows the field of the same name, so the "this." prefix is what makes the
	 * assignment reach the field.
	 */
	public void setRetentionTime(boolean isRetentionTime) {
		this.isRetentionTime = isRetentionTime;
	}

	public boolean isTIC() {
		return isTIC;
	}

	/**
	 * The setter is named setIsTIC while the getter is isTIC. Code that looks up properties by
	 * name may therefore not pair the two.
	 */
	public void setIsTIC(boolean isTIC) {
		this.isTIC = isTIC;
	}

	public boolean isBPI() {
		return isBPI;
	}

	public void setIsBPI(boolean isBPI) {
		this.isBPI = isBPI;
	}
	
	public boolean isScanNo() {
		return isScanNo;
	}

	public void setIsScanNo(boolean isScanNo) {
		this.isScanNo = isScanNo;
	}
	
	public int getScanNoFromValue() {
		return itsScanNoFromValue;
	}

	public void setScanNoFromValue(int theScanNoFromValue) {
		this.itsScanNoFromValue = theScanNoFromValue;
	}

	public int getScanNoToValue() {
		return itsScanNoToValue;
	}

	public void setScanNoToValue(int theScanNoToValue) {
		this.itsScanNoToValue = theScanNoToValue;
	}

	/**
	 * Gets the retention time from value.
	 * 
	 * @return the retention time from value
	 */
	public float getRetentionTimeFromValue() {
		return itsRetentionTimeFromValue;
	}

	/**
	 * Sets the retention time from value.
	 * 
	 * @param theRetentionTimeFromValue
	 *            the new retention time from value
	 */
	public void setRetentionTimeFromValue(final float theRetentionTimeFromValue) {
		this.itsRetentionTimeFromValue = theRetentionTimeFromValue;
	}

	/**
	 * Gets the retention time to value.
	 * 
	 * @return the retention time to value
	 */
	public float getRetentionTimeToValue() {
		return itsRetentionTimeToValue;
	}

	/**
	 * Sets the retention time to value.
	 * 
	 * @param theRetentionTimeToValue
	 *            the new retention time to value
	 */
	public void setRetentionTimeToValue(final float theRetentionTimeToValue) {
		this.itsRetentionTimeToValue = theRetentionTimeToValue;
	}

	

}
