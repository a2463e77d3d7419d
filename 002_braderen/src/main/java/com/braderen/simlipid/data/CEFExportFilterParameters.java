/*
 * Holds the criteria for filtering compounds in a CEF export: compound-number, precursor m/z and
 * retention-time ranges and a score value, each with its own boolean switch, plus a flag for
 * ignoring retention time and precursor m/z. Setters store values as given, with no check that a
 * From value is not above its To value.
 */
package com.braderen.simlipid.data;

public class CEFExportFilterParameters {
	// CompoundNo
	private int itsCompoundNoFrom = 0;
	/**
	 * With From at 0 and To at Integer.MAX_VALUE, the default compound range spans every
	 * non-negative number.
	 */
	private int itsCompoundNoTo = Integer.MAX_VALUE;
	
	// Precursor M/Z
	private double itsPrecursorMZFrom;
	/**
	 * This range defaults to 0.0 to 0.0 until both ends are set; the retention time range below
	 * starts the same way.
	 */
	private double itsPrecursorMZTo;
	
	// Retention Time
	private double itsRetentionTimeFrom;
	private double itsRetentionTimeTo;

	// Score
	private double itsScore;

	// Checked
		private boolean isPrecursorMZChecked = false;
		/**
		 * Each switch starts false, whatever values its range or score holds.
		 */
		private boolean isRetentionTimeChecked = false;
		private boolean isScoreChecked = false;
		private boolean isCompundIDChecked = false;
	
		/**
		 * Ignore retention time and precursor m/z.
		 */
		private boolean isIgnoreRTPrecusorMByZ = false;

	public CEFExportFilterParameters() {

	}

	public double getPrecursorMZFrom() {
		return itsPrecursorMZFrom;
	}

	public void setPrecursorMZFrom(double thePrecursorMZFrom) {
		itsPrecursorMZFrom = thePrecursorMZFrom;
	}

	public double getPrecursorMZTo() {
		return itsPrecursorMZTo;
	}

	public void setPrecursorMZTo(double thePrecursorMZTo) {
		itsPrecursorMZTo = thePrecursorMZTo;
	}

	public double getRetentionTimeFrom() {
		return itsRetentionTimeFrom;
	}

	public void setRetentionTimeFrom(double theRetentionTimeFrom) {
		itsRetentionTimeFrom = theRetentionTimeFrom;
	}

	
	
	public double getRetentionTimeTo() {
		return itsRetentionTimeTo;
	}

	public void setRetentionTimeTo(double theRetentionTimeTo) {
		itsRetentionTimeTo = theRetentionTimeTo;
	}

	public double getScore() {
		return itsScore;
	}

	public void setScore(double theScore) {
		itsScore = theScore;
	}


	public int getCompoundNoFrom() {
		return itsCompoundNoFrom;
	}

	public void setCompoundNoFrom(int theScanNoFrom) {
		itsCompoundNoFrom = theScanNoFrom;
	}

	public int getCompoundNoTo() {
		return itsCompoundNoTo;
	}

	public void setCompoundNoTo(int theScanNoTo) {
		itsCompoundNoTo = theScanNoTo;
	}

	// isPrecursorMZChecked
	public boolean isPrecursorMZChecked() {
		return isPrecursorMZChecked;
	}

	public void setPrecursorMZChecked(boolean theIsPrecursorMZChecked) {
		isPrecursorMZChecked = theIsPrecursorMZChecked;
	}

	// isRetentionTimeChecked
	public boolean isRetentionTimeChecked() {
		return isRetentionTimeChecked;
	}

	public void setRetentionTimeChecked(boolean theIsRetentionTimeChecked) {
		isRetentionTimeChecked = theIsRetentionTimeChecked;
	}

	// isScoreChecked
	public boolean isScoreChecked() {
		return isScoreChecked;
	}

	public void setScoreChecked(boolean theIsScoreChecked) {
		isScoreChecked = theIsScoreChecked;
	}

	
	
	public boolean isCompundIDChecked() {
		return isCompundIDChecked;
	}

	public void setCompundIDChecked(boolean theIsCompundIDChecked) {
		isCompundIDChecked = theIsCompundIDChecked;
	}
	
	
	/**
	 * Stored independently of isPrecursorMZChecked and isRetentionTimeChecked; setting it does not
	 * clear either switch.
	 */
	public void setIgnoreRTPrecusorMByZ(boolean theIgnoreRTPrecusorMByZ){
		isIgnoreRTPrecusorMByZ = theIgnoreRTPrecusorMByZ;
	}
	
	public boolean isIgnoreRTPrecusorMByZ(){
		return isIgnoreRTPrecusorMByZ;
	}
	
	
}
