/*
 * Holds the filter settings for a CEF export. Each criterion has a value or a From/To range plus a
 * *Checked flag that callers can read to decide whether it applies: precursor m/z, retention time,
 * score, compound number and matched RI. An extra flag marks ignoring retention time and precursor
 * m/z. Several setters exist in two spellings that write the same field.
 */
package com.braderen.simlipid.data;

public class CEFExportFilterParameters {
    /**
     * Ranges and the score start at 0.0 until set.
     */
    private double precursorMzFrom;
    private double precursorMzTo;
    private double retentionTimeFrom;
    private double retentionTimeTo;
    private double score;

    /**
     * Starts as the widest range, 0 to Integer.MAX_VALUE, so every non-negative compound number
     * falls inside until narrowed.
     */
    private int compoundNoFrom = 0;
    private int compoundNoTo = Integer.MAX_VALUE;

    /**
     * Every criterion starts unchecked, so a new instance enables no filter.
     */
    private boolean isPrecursorMzChecked = false;
    private boolean isRetentionTimeChecked = false;
    private boolean isScoreChecked = false;
    private boolean isCompundIdChecked = false;
    private boolean isIgnoreRtPrecusorMz = false;
    private boolean isMatchedRiChecked = false;

    private double matchedRi;

    public double getPrecursorMzFrom() {
        return precursorMzFrom;
    }

    public void setPrecursorMzFrom(double precursorMzFrom) {
        this.precursorMzFrom = precursorMzFrom;
    }

    public double getPrecursorMzTo() {
        return precursorMzTo;
    }

    public void setPrecursorMzTo(double precursorMzTo) {
        this.precursorMzTo = precursorMzTo;
    }

    public double getRetentionTimeFrom() {
        return retentionTimeFrom;
    }

    public void setRetentionTimeFrom(double retentionTimeFrom) {
        this.retentionTimeFrom = retentionTimeFrom;
    }

    public double getRetentionTimeTo() {
        return retentionTimeTo;
    }

    public void setRetentionTimeTo(double theRetentionTimeTo) {
        retentionTimeTo = theRetentionTimeTo;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getCompoundNoFrom() {
        return compoundNoFrom;
    }

    public void setCompoundNoFrom(int compoundNoFrom) {
        this.compoundNoFrom = compoundNoFrom;
    }

    public int getCompoundNoTo() {
        return compoundNoTo;
    }

    public void setCompoundNoTo(int compoundNoTo) {
        this.compoundNoTo = compoundNoTo;
    }

    public boolean isPrecursorMzChecked() {
        return isPrecursorMzChecked;
    }

    public void setPrecursorMzChecked(boolean isPrecursorMzChecked) {
        this.isPrecursorMzChecked = isPrecursorMzChecked;
    }

    public boolean isRetentionTimeChecked() {
        return isRetentionTimeChecked;
    }

    public void setRetentionTimeChecked(boolean isRetentionTimeChecked) {
        this.isRetentionTimeChecked = isRetentionTimeChecked;
    }

    public boolean isScoreChecked() {
        return isScoreChecked;
    }

    public void setScoreChecked(boolean isScoreChecked) {
        this.isScoreChecked = isScoreChecked;
    }

    public boolean isCompundIdChecked() {
        return isCompundIdChecked;
    }

    public void setCompundIdChecked(boolean isCompundIdChecked) {
        this.isCompundIdChecked = isCompundIdChecked;
    }

    /**
     * The getter for this field is getIsIgnoreRtPrecusorMByZ, and setIgnoreRTPrecusorMByZ writes
     * the same field.
     */
    public void setIgnoreRtPrecusorMz(boolean isIgnoreRtPrecusorMz) {
        this.isIgnoreRtPrecusorMz = isIgnoreRtPrecusorMz;
    }

    public boolean getIsIgnoreRtPrecusorMByZ() {
        return isIgnoreRtPrecusorMz;
    }

    public boolean isMatchedRiChecked() {
        return isMatchedRiChecked;
    }

    public void setMatchedRiChecked(boolean isMatchedRiChecked) {
        this.isMatchedRiChecked = isMatchedRiChecked;
    }

    public double getMatchedRi() {
        return matchedRi;
    }

    public void setMatchedRi(double matchedRi) {
        this.matchedRi = matchedRi;
    }

	/**
	 * Same effect as setCompundIdChecked; the two spellings share one field, so the last call
	 * wins.
	 */
	public void setCompundIDChecked(boolean theIsCompundIDChecked) {
		isCompundIdChecked = theIsCompundIDChecked;
	}
	
	
	public void setIgnoreRTPrecusorMByZ(boolean theIgnoreRTPrecusorMByZ){
		isIgnoreRtPrecusorMz = theIgnoreRTPrecusorMByZ;
	}

	/**
	 * These three are alternate spellings of setPrecursorMzChecked, setPrecursorMzFrom and
	 * setPrecursorMzTo, writing the same fields.
	 */
	public void setPrecursorMZChecked(boolean theIsPrecursorMZChecked) {
		isPrecursorMzChecked = theIsPrecursorMZChecked;
	}

	public void setPrecursorMZFrom(double thePrecursorMZFrom) {
		precursorMzFrom = thePrecursorMZFrom;
	}

	public void setPrecursorMZTo(double thePrecursorMZTo) {
		precursorMzTo = thePrecursorMZTo;
	}
}
