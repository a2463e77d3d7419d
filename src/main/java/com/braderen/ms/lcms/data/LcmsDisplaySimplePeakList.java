/*
 * Holds a named peak list over one or more raw data files as an ordered list of rows, where each
 * row can return a peak for a given raw data file. The queries walk the rows in insertion order.
 * getPeaks gathers one file's peaks and skips rows that have none for it, while
 * getRowsInsideScanAndMzRange keeps rows whose average retention time and maximum-intensity m/z
 * fall inside both ranges. The range, intensity and CID accessors return fixed values, and their
 * setters store nothing.
 */
package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.utility.LcmsRange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

public class LcmsDisplaySimplePeakList implements PeakListDetails, Serializable {

    private static final long serialVersionUID = -3233874541325570725L;
    private LcmsRawData dataFiles[];
    private String name;
    private ArrayList<PeakListRowDetails> peakListRows;

    /**
     * Leaves dataFiles and peakListRows null, so the count methods and addRow throw
     * NullPointerException until setRawDataFiles and setPeakListRows have been called.
     */
    public LcmsDisplaySimplePeakList() {
    }

    /**
     * Construct one-file peak list
     *
     * @param name
     * @param dataFile
     */
    public LcmsDisplaySimplePeakList(String name, LcmsRawData dataFile) {
        // Wraps the single file in a one-element array so the shared constructor's empty check and
        // copy apply to it.
        this(name, new LcmsRawData[]{dataFile});
    }

    public LcmsDisplaySimplePeakList(String name, LcmsRawData dataFiles[]) {

        // Check parameters
        if ((dataFiles == null) || (dataFiles.length == 0)) {
            throw new IllegalArgumentException(
                    "Cannot create a peak list with no data files");
        }

        this.name = name;
        // Copies into a fresh array, so later changes to the caller's array slots do not reach
        // this list, though the file objects are shared; null elements are accepted.
        this.dataFiles = new LcmsRawData[dataFiles.length];

        for (int i = 0; i < dataFiles.length; i++) {
            LcmsRawData dataFile = dataFiles[i];

            // Remember the data file
            this.dataFiles[i] = dataFile;
        }

        // Create new list for peaks
        peakListRows = new ArrayList<PeakListRowDetails>();
    }

    public String getName() {
        return name;
    }

    public int getNumberOfRawDataFiles() {
        return dataFiles.length;
    }

    public LcmsRawData[] getRawDataFiles() {
        return dataFiles;
    }

    public LcmsRawData getRawDataFile(int position) {
        // Position must be from 0 to getNumberOfRawDataFiles() - 1, otherwise
        // ArrayIndexOutOfBoundsException is thrown.
        return dataFiles[position];
    }

    public int getNumberOfRows() {
        return peakListRows.size();
    }

    public LcmsChromatographicPeak getPeak(int row, LcmsRawData rawDataFile) {
        PeakListRowDetails peakListRow = peakListRows.get(row);
        return peakListRow.getPeak(rawDataFile);
    }

    public LcmsChromatographicPeak[] getPeaks(LcmsRawData rawDataFile) {

        Vector<LcmsChromatographicPeak> peakSetL = new Vector<LcmsChromatographicPeak>();

        // With three rows where only rows 0 and 2 hold a peak for the file, the result has two
        // elements in row order, so result indexes need not match row numbers.
        for (int row = 0; row < getNumberOfRows(); row++) {
            LcmsChromatographicPeak peakL = peakListRows.get(row).getPeak(rawDataFile);
            if (peakL != null) {
                peakSetL.add(peakL);
            }
        }

        return peakSetL.toArray(new LcmsChromatographicPeak[0]);
    }

    public PeakListRowDetails getRow(int row) {
        return peakListRows.get(row);
    }

    public PeakListRowDetails[] getRows() {
        // Returns a new array, whereas getPeakListRows hands out the live list, so changes made
        // through that list show up in every later query.
        return peakListRows.toArray(new PeakListRowDetails[0]);
    }

    public PeakListRowDetails[] getRowsInsideScanAndMzRange(LcmsRange rtRange, LcmsRange mzRange) {

        Vector<PeakListRowDetails> rowsInsideL = new Vector<PeakListRowDetails>();

        for (PeakListRowDetails row : peakListRows) {
            if (rtRange.contains(row.getAverageRt())
                    && mzRange.contains(row.getMzCorrespondsToMaximumIntensity())) {
                rowsInsideL.add(row);
            }
        }

        return rowsInsideL.toArray(new PeakListRowDetails[0]);
    }

    public void addRow(PeakListRowDetails row) {
        peakListRows.add(row);
    }

    /**
     * Always 0 whatever the rows hold, and setMaxDataPointIntensity discards its argument.
     */
    public double getMaxDataPointIntensity() {
        return 0d;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public LcmsRange getMzRange() {
        return null;
    }

    @Override
    public LcmsRange getRtRange() {
        return null;
    }

    @Override
    public int getMaxCidNumber() {
        return -1;
    }

    @Override
    public void setMaxCidNumber(int maxCidNumber) {
    }

    /**
     * @return the peakListRows
     */
    public ArrayList<PeakListRowDetails> getPeakListRows() {
        return peakListRows;
    }

    /**
     * @param dataFiles the dataFiles to set
     */
    @Override
    public void setRawDataFiles(LcmsRawData[] dataFiles) {
        // Stores the array as given, with no copy and no null or empty check, unlike the
        // constructor.
        this.dataFiles = dataFiles;
    }

    /**
     * @param peakListRows the peakListRows to set
     */
    @Override
    public void setPeakListRows(ArrayList<PeakListRowDetails> peakListRows) {
        this.peakListRows = peakListRows;
    }

    public String toString() {
        return name;
    }

    @Override
    public void setMaxDataPointIntensity(double maxDataPointIntensity) {
    }

    @Override
    public void setMzRange(LcmsRange mzRange) {
    }

    @Override
    public void setRtRange(LcmsRange rtRange) {
    }

    /**
     * The retention time peaks the drift time peaks were built from, by id, and the drift times
     * of the list.
     */
    private Map<Integer, LcmsChromatographicPeak> parentRTPeaks;
    private ArrayList<ArrayList<Double>> driftTimeList;

    public Map<Integer, LcmsChromatographicPeak> getParentRTPeaks() {
        return parentRTPeaks;
    }

    public void setParentRTPeaks(Map<Integer, LcmsChromatographicPeak> parentRTPeaks) {
        this.parentRTPeaks = parentRTPeaks;
    }

    public ArrayList<ArrayList<Double>> getDriftTimeList() {
        return driftTimeList;
    }

    public void setDriftTimeList(ArrayList<ArrayList<Double>> driftTimeList) {
        this.driftTimeList = driftTimeList;
    }
}
