/*
 * A plain, serializable settings holder that keeps an m/z range, a retention time range and three
 * integer type codes. Each field has a getter and a setter that store values unchanged, with no
 * validation and no ordering between calls. toString prints every field on its own line. equals
 * compares all seven fields, and two instances match only when every value agrees exactly.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

public class SettingsInfo implements Serializable{
	
	/**
	 * Both range bounds start at 0.0. The setters accept any double, so nothing ensures the from
	 * value is less than or equal to the to value.
	 */
	private double itsMZRangeFromValue = 0.0;
	private double itsMZRangeToValue = 0.0;
	private double itsRetentionTimeFromValue = 0.0;
	private double itsRetentionTimeToValue = 0.0;
	/**
	 * The three integer codes default to 1, 3 and 1. Nothing in this class checks or interprets
	 * them, so the callers that read them decide what each number means.
	 */
	private int itsChromatogramDataType = 1;
	private int itsScanType = 3;
	private int itsChromatogramType = 1;

	public void setMZRangeFromValue(double theMZRangeFromValue) {
		this.itsMZRangeFromValue = theMZRangeFromValue;
	}

	public double getMZRangeFromValue() {
		return itsMZRangeFromValue;
	}

	public void setMZRangeToValue(double theMZRangeToValue) {
		this.itsMZRangeToValue = theMZRangeToValue;
	}

	public double getMZRangeToValue() {
		return itsMZRangeToValue;
	}

	public void setRetentionTimeFromValue(double theRetentionTimeFromValue) {
		this.itsRetentionTimeFromValue = theRetentionTimeFromValue;
	}

	public double getRetentionTimeFromValue() {
		return itsRetentionTimeFromValue;
	}

	public void setRetentionTimeToValue(double theRetentionTimeToValue) {
		this.itsRetentionTimeToValue = theRetentionTimeToValue;
	}

	public double getRetentionTimeToValue() {
		return itsRetentionTimeToValue;
	}

	public void setScanType(int theScanType) {
		this.itsScanType = theScanType;
	}

	public int getScanType() {
		return itsScanType;
	}
	
	public void setChromatogramDataType(int theChromatogramDataType) {
		this.itsChromatogramDataType = theChromatogramDataType;
	}

	public int getChromatogramDataType() {
		return itsChromatogramDataType;
	}
	
	public void setChromatogramType(int theChromatogramType) {
		this.itsChromatogramType = theChromatogramType;
	}

	public int getChromatogramType() {
		return itsChromatogramType;
	}
	
	/**
	 * Builds one "label: value" line per field, so the result always ends with a newline. The
	 * first label puts its colon before the space, unlike the others.
	 */
	public String toString(){
		final String aStr = new StringBuilder("MZRangeFromValue :").append(itsMZRangeFromValue).append("\n")
		.append("MZRangeToValue: ").append(itsMZRangeToValue).append("\n")
		.append("RetentionTimeFromValue: ").append(itsRetentionTimeFromValue).append("\n")
		.append("RetentionTimeToValue: ").append(itsRetentionTimeToValue).append("\n")
		.append("ScanType: ").append(itsScanType).append("\n")
		.append("ChromatogramType: ").append(itsChromatogramType).append("\n")
		.append("ChromatogramDataType: ").append(itsChromatogramDataType).append("\n")
		.toString();
		return aStr;
		
	}
	/**
	 * Uses getClass instead of instanceof, so an instance of a subclass never equals a plain
	 * SettingsInfo, even when every field matches.
	 */
	public boolean equals(Object theObj) {
        if (this == theObj) {
            return true;
        }
        if (theObj == null) {
            return false;
        }
        if (getClass() != theObj.getClass()) {
            return false;
        }
        final SettingsInfo aSettingsInfo = (SettingsInfo) theObj;
        if (itsChromatogramDataType != aSettingsInfo.itsChromatogramDataType) {
        	
            return false;
        }
        if (itsChromatogramType != aSettingsInfo.itsChromatogramType) {
            return false;
        }
        // doubleToLongBits compares bit patterns rather than using ==. As a result, two NaN bounds
        // count as equal, while 0.0 and -0.0 count as different.
        if (Double.doubleToLongBits(itsMZRangeFromValue) != Double.doubleToLongBits(aSettingsInfo.itsMZRangeFromValue)) {
        	
            return false;
        }
        if (Double.doubleToLongBits(itsMZRangeToValue) != Double.doubleToLongBits(aSettingsInfo.itsMZRangeToValue)) {
        	
            return false;
        }
       
        if (Double.doubleToLongBits(itsRetentionTimeFromValue) != Double.doubleToLongBits(aSettingsInfo.itsRetentionTimeFromValue)) {
        	
            return false;
        }
        
        if (Double.doubleToLongBits(itsRetentionTimeToValue) != Double.doubleToLongBits(aSettingsInfo.itsRetentionTimeToValue)) {
        	
            return false;
        }

        if (itsScanType != aSettingsInfo.itsScanType) {
        	
            return false;
        }
        return true;
    }

}
