/*
 * Stores one raw data file's chromatogram data: a file name, lists for profile numbers, MS levels,
 * retention times, TIC and BPC, and start and end values for m/z and retention time.
 * ChromatogramChartInformation keys these objects by file name. ChromatogramChartParameters reads
 * the four start and end values when it builds its per-file ranges. Every accessor reads or
 * replaces one field directly.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChromatogramChartDetails implements Serializable {

    /**
     * A fixed serialVersionUID lets serialized instances load in later builds as long as the
     * fields stay compatible. Changing it makes existing serialized data fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -340145155445966181L;
    private String rawDataFileName;
    private List<Integer> profileNoList;
    private List<Integer> msLevelList;
    private List<Double> retentionTimeList;
    private List<Double> ticList;
    private List<Double> bpcList;
    private double mzStartValue;
    private double mzEndValue;
    private double rtStartValue;
    private double rtEndValue;

    /**
     * The lists start as empty ArrayLists rather than null, so callers can add to them at once.
     * All four bounds start at 0.0, and the file name stays null until set.
     */
    public ChromatogramChartDetails() {
        this.profileNoList = new ArrayList<Integer>();
        this.msLevelList = new ArrayList<Integer>();
        this.retentionTimeList = new ArrayList<Double>();
        this.ticList = new ArrayList<Double>();
        this.bpcList = new ArrayList<Double>();
        this.mzStartValue = 0.0;
        this.mzEndValue = 0.0;
        this.rtStartValue = 0.0;
        this.rtEndValue = 0.0;
    }

    public String getRawDataFileName() {
        return this.rawDataFileName;
    }

    public void setRawDataFileName(String rawDataFileName) {
        this.rawDataFileName = rawDataFileName;
    }

    /**
     * The list getters return the live lists, not copies. The list setters store the caller's
     * reference without copying, so the caller and this object share one list.
     */
    public List<Integer> getProfileNoList() {
        return this.profileNoList;
    }

    public void setProfileNoList(List<Integer> profileNoList) {
        this.profileNoList = profileNoList;
    }

    public List<Integer> getMsLevelList() {
        return this.msLevelList;
    }

    public void setMsLevelList(List<Integer> msLevelList) {
        this.msLevelList = msLevelList;
    }

    public List<Double> getRetentionTimeList() {
        return this.retentionTimeList;
    }

    public void setRetentionTimeList(List<Double> theRetentionTimeList) {
        retentionTimeList = theRetentionTimeList;
    }

    public List<Double> getTicList() {
        return this.ticList;
    }

    public void setTicList(List<Double> ticList) {
        this.ticList = ticList;
    }

    public List<Double> getBpcList() {
        return this.bpcList;
    }

    public void setBpcList(List<Double> bpcList) {
        this.bpcList = bpcList;
    }

    public double getMzStartValue() {
        return this.mzStartValue;
    }

    public void setMzStartValue(double mzStartValue) {
        this.mzStartValue = mzStartValue;
    }

    public double getMzEndValue() {
        return this.mzEndValue;
    }

    public void setMzEndValue(double mzEndValue) {
        this.mzEndValue = mzEndValue;
    }

    public double getRtStartValue() {
        return this.rtStartValue;
    }

    public void setRtStartValue(double rtStartValue) {
        this.rtStartValue = rtStartValue;
    }

    public double getRtEndValue() {
        return this.rtEndValue;
    }

    public void setRtEndValue(double rtEndValue) {
        this.rtEndValue = rtEndValue;
    }

    /**
     * Lists print in ArrayList's bracketed form, for example [1, 2, 3], and an unset file name
     * prints as null.
     */
    @Override
    public String toString() {
        StringBuilder aChromatogramChartDetailsSB = new StringBuilder(
                "ChromatogramChartDetails Raw Data File Name:").append(rawDataFileName)
                .append("\n ProfileNo List:").append(profileNoList).append("\n MS Level List:").append(msLevelList)
                .append("\n Retention Time List:").append(retentionTimeList).append("\n TIC List:").append(ticList)
                .append("\n BPC List:").append(bpcList).append("\n MZ Start Value:").append(mzStartValue)
                .append("\n MZ End Value:").append(mzEndValue).append("\n RT Start Value:").append(rtStartValue)
                .append("\n RT End Value:").append(rtEndValue);
        return aChromatogramChartDetailsSB.toString();
    }
}
