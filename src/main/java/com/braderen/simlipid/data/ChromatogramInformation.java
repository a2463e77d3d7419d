/*
 * Stores a maximum total ion current and a maximum base peak intensity as two Serializable doubles
 * with plain accessors.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

public class ChromatogramInformation implements Serializable{
	
	private static final long serialVersionUID = 2829180418192936849L;
	/**
	 * Both maxima start at -1.0 from the instance initializer below, which runs for every
	 * constructor, and keep that value until their setters are called.
	 */
	private double maxTotalIonCurrent;
	private double maxBasePeakIntensity;
	
	{	maxTotalIonCurrent = -1.0;
		maxBasePeakIntensity = -1.0;	
	}
	
	public double getMaxTotalIonCurrent() {
		return maxTotalIonCurrent;
	}
	public void setMaxTotalIonCurrent(double maxTotalIonCurrent) {
		this.maxTotalIonCurrent = maxTotalIonCurrent;
	}
	public double getMaxBasePeakIntensity() {
		return maxBasePeakIntensity;
	}
	public void setMaxBasePeakIntensity(double maxBasePeakIntensity) {
		this.maxBasePeakIntensity = maxBasePeakIntensity;
	}
	
	@Override
	public String toString() {
		// Prints the two values on separate lines, so a value never set shows as -1.0.
		StringBuilder aChromatogramInfoSB = new StringBuilder(" Max Total Ion Current = ").append(maxTotalIonCurrent)
			.append("\n  Max Base Peak Intensity = ").append(maxBasePeakIntensity);
		return aChromatogramInfoSB.toString();
	}
}
