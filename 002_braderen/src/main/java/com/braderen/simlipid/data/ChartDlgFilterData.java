/*
 * Holds the selections of a chart filter dialog as plain mutable state: checkbox flags for the
 * filters and peak kinds, from and to m/z values, and integer intensity and MZToBeShown settings.
 * Each accessor reads or writes exactly one field with no checks and no link between fields. A
 * from value above the to value, or a range set while its checkbox flag is false, is stored as
 * given.
 */
package com.braderen.simlipid.data;

public class ChartDlgFilterData {

	/**
	 * No constructor sets these, so every field starts at the Java default (false or zero) until
	 * its setter runs.
	 */
	private boolean itsIsMZRangeChkBoxSel;
	private boolean itsIsIntensityChkBoxSel;
	private double itsMZFromRange;
	private double itsMZToRange;
	private int itsIntensityRange;
	private int itsMZToBeShown;
	private boolean itsIsRefPeakSel;
	private boolean itsIsPepFragSel;
	private boolean itsIsUnmatchedPeakChkBoxSel;

	public boolean isMZRangeChkBoxSel() {
		return itsIsMZRangeChkBoxSel;
	}
	
	public void setIsMZRangeChkBoxSel(boolean theIsMZRangeChkBoxSel) {
		itsIsMZRangeChkBoxSel = theIsMZRangeChkBoxSel;
	}
	
	public boolean isIntensityChkBoxSel() {
		return itsIsIntensityChkBoxSel;
	}
	
	public void setIsIntensityChkBoxSel(boolean theIsIntensityChkBoxSel) {
		itsIsIntensityChkBoxSel = theIsIntensityChkBoxSel;
	}
	
	public double getMZFromRange() {
		return itsMZFromRange;
	}
	
	public void setMZFromRange(double theMZFromRange) {
		itsMZFromRange = theMZFromRange;
	}
	
	public double getMZToRange() {
		return itsMZToRange;
	}
	
	public void setMZToRange(double theMZToRange) {
		itsMZToRange = theMZToRange;
	}
	
	public int getIntensityRange() {
		return itsIntensityRange;
	}
	
	public void setIntensityRange(int theIntensityRange) {
		itsIntensityRange = theIntensityRange;
	}
	
	public int getMZToBeShown() {
		return itsMZToBeShown;
	}
	
	public void setMZToBeShown(int theMZToBeShown) {
		itsMZToBeShown = theMZToBeShown;
	}
	
	public boolean isRefPeakSel() {
		return itsIsRefPeakSel;
	}
	
	public void setRefPeakSel(boolean theIsRefPeakSel) {
		itsIsRefPeakSel = theIsRefPeakSel;
	}
	
	public boolean isPepFragSel() {
		return itsIsPepFragSel;
	}
	
	public void setPepFragSel(boolean theIsPepFragSel) {
		itsIsPepFragSel = theIsPepFragSel;
	}
	
	public boolean isUnmatchedPeakChkBoxSel() {
		return itsIsUnmatchedPeakChkBoxSel;
	}

	public void setItsIsUnmatchedPeakChkBoxSel(boolean theIsUnmatchedPeakChkBoxSel) {
		itsIsUnmatchedPeakChkBoxSel = theIsUnmatchedPeakChkBoxSel;
	}

	/**
	 * Builds one line of field names and values separated by spaces. Booleans print as true or
	 * false, and doubles print in Java's default form, so an m/z of 100 shows as 100.0.
	 */
	public String toString() {
		StringBuilder aSB = new StringBuilder(" itsIsMZRangeChkBoxSel ").append(itsIsMZRangeChkBoxSel)
			.append(" itsIsIntensityChkBoxSel  ").append(itsIsIntensityChkBoxSel).append(" itsMZFromRange ")	
			.append(itsMZFromRange).append(" itsMZToRange ").append(itsMZToRange).append(" itsIntensityRange  ")	
			.append(itsIntensityRange).append(" itsMZToBeShown  ").append(itsMZToBeShown).append(" itsIsRefPeakSel ")
			.append(itsIsRefPeakSel).append(" itsIsUnmatchedPeakChkBoxSel ").append(itsIsUnmatchedPeakChkBoxSel);
		return aSB.toString();
	}
}
