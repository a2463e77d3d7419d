/*
 * Represents a named peak list over a set of raw data files, holding its rows in insertion order.
 * addRow is the path that keeps the list consistent. It rejects rows that hold peaks from other
 * files, then raises the stored maximum data-point intensity and widens the m/z and RT ranges to
 * cover the new row. Lookups by row index or by file read through to each row's own peak map. The
 * setters replace state wholesale without recomputing the ranges or the maximum.
 */
package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.utility.LcmsRange;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * PeakList simple implementation 
 */
public class LcmsPeakListDetails implements PeakListDetails, Serializable {

    private static final long serialVersionUID = -3233874541325570725L;

    private String name;
    private LcmsRawData dataFiles[];
    private ArrayList<PeakListRowDetails> peakListRows;
    /**
     * Only addRow raises it, starting from zero, so rows that report negative values such as -1
     * never change it.
     */
    private double maxDataPointIntensity = 0.0;

    private String dateCreated;

    /**
     * Both are null until the first addRow or a setter; addRow takes a null mzRange as the sign of
     * the first row.
     */
    private LcmsRange mzRange, rtRange;

    /**
     * Stored only through setMaxCidNumber; nothing here derives it from the rows.
     */
    private int maxCidNumber;

    /**
     * Shared by every instance; the pattern gives year/month/day followed by 24-hour time.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    /**
     * Leaves the rows list, the file array and the name null, so setPeakListRows and
     * setRawDataFiles must be called before rows are counted, read or added.
     */
    public LcmsPeakListDetails() {

    }

    /**
     * Constructs a empty peak list.
     * 
     * @param name peak list name.
     * @param dataFile raw data file.
     */
    public LcmsPeakListDetails(String name, LcmsRawData dataFile) {
        // Wraps the single file in a one-element array, so a null file passes the length check
        // below and is stored as a null entry.
        this(name, new LcmsRawData[] { dataFile });
    }

    /**
     * Constructs a empty peak list.
     * 
     * @param name peak list name.
     * @param dataFiles raw data files.
     */
    public LcmsPeakListDetails(String name, LcmsRawData dataFiles[]) {

        // A null or empty array is refused, so these constructors never create a list without
        // files.
        if ((dataFiles == null) || (dataFiles.length == 0)) {
            throw new IllegalArgumentException("Cannot create a peak list with no data files");
        }

        this.name = name;

        // Keep a copy of the given array
        this.dataFiles = new LcmsRawData[dataFiles.length];
        // Copies element by element, so later changes to the caller's array do not reach this
        // list; setRawDataFiles, by contrast, keeps the array it is given.
        for (int i = 0; i < dataFiles.length; i++) {
            LcmsRawData dataFile = dataFiles[i];
            this.dataFiles[i] = dataFile;
        }

        peakListRows = new ArrayList<PeakListRowDetails>();

        // Stamped once, at construction, as formatted text.
        dateCreated = dateFormat.format(new Date());

    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public int getNumberOfRawDataFiles() {
        return dataFiles.length;
    }

    @Override
    public LcmsRawData[] getRawDataFiles() {
        // Returns the internal array, so writes to it change this list's files, including what
        // addRow accepts.
        return dataFiles;
    }

    @Override
    public LcmsRawData getRawDataFile(int position) {
        return dataFiles[position];
    }

    @Override
    public int getNumberOfRows() {
        return peakListRows.size();
    }

    @Override
    public LcmsChromatographicPeak getPeak(int row, LcmsRawData rawDataFile) {
        // Throws IndexOutOfBoundsException for a bad row index, and returns null when the row has
        // no peak for that file.
        return peakListRows.get(row).getPeak(rawDataFile);
    }

    @Override
    public LcmsChromatographicPeak[] getPeaks(LcmsRawData rawDataFile) {
        // Rows without a peak for the file are skipped, so the result can be shorter than the row
        // count, and its positions need not match row indices.
        Vector<LcmsChromatographicPeak> peakSetL = new Vector<LcmsChromatographicPeak>();
        for (int row = 0; row < getNumberOfRows(); row++) {
            LcmsChromatographicPeak peaksL = peakListRows.get(row).getPeak(rawDataFile);
            if (peaksL != null)
                peakSetL.add(peaksL);
        }
        return peakSetL.toArray(new LcmsChromatographicPeak[0]);
    }

    @Override
    public PeakListRowDetails getRow(int row) {
        return peakListRows.get(row);
    }

    @Override
    public PeakListRowDetails[] getRows() {
        return peakListRows.toArray(new PeakListRowDetails[0]);
    }

    @Override
    public PeakListRowDetails[] getRowsInsideScanAndMzRange(LcmsRange rtRange, LcmsRange mzRange) {

        Vector<PeakListRowDetails> rowsInsideL = new Vector<PeakListRowDetails>();

        for (PeakListRowDetails row : peakListRows) {

            // Tests each row's average RT and tallest-peak m/z; both ranges must be non-null.
            if (rtRange.contains(row.getAverageRt()) && mzRange.contains(row.getMzCorrespondsToMaximumIntensity()))
                rowsInsideL.add(row);

        }

        return rowsInsideL.toArray(new PeakListRowDetails[0]);
    }

    @Override
    public void addRow(PeakListRowDetails row) {

        // Check if peaks in added row contain only peaks from data files in
        // this peak list
        List<LcmsRawData> myFilesL = Arrays.asList(getRawDataFiles());
        // Membership is by equals against the current file array. A row with no files passes, and
        // a failing row throws before it is added, leaving the list unchanged.
        for (LcmsRawData testFile : row.getRawDataFiles()) {
            if (!myFilesL.contains(testFile))
                throw new IllegalArgumentException("Data file " + testFile + " is not in this peak list");
        }
        peakListRows.add(row);
        if (row.getMaxDataPointIntensity() > maxDataPointIntensity)
            maxDataPointIntensity = row.getMaxDataPointIntensity();

        // The first row's m/z and RT seed both ranges together, and each later row only extends
        // them. So if a setter leaves rtRange null while mzRange is set, extendRange on rtRange
        // throws NullPointerException.
        if (mzRange == null) {
            mzRange = new LcmsRange(row.getMzCorrespondsToMaximumIntensity());
            rtRange = new LcmsRange(row.getAverageRt());
        } else {
            mzRange.extendRange(row.getMzCorrespondsToMaximumIntensity());
            rtRange.extendRange(row.getAverageRt());
        }

    }

    @Override
    public double getMaxDataPointIntensity() {
        return maxDataPointIntensity;
    }


    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getDateCreated() {
        return this.dateCreated;
    }

    public void setDateCreated(String date) {
        this.dateCreated = date;
    }

    @Override
    public LcmsRange getMzRange() {
        return mzRange;
    }

    @Override
    public LcmsRange getRtRange() {
        return rtRange;
    }

    @Override
    public int getMaxCidNumber() {
        return this.maxCidNumber;
    }

    @Override
    public void setMaxCidNumber(int maxCidNumber) {
        this.maxCidNumber = maxCidNumber;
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
    public void setRawDataFiles(LcmsRawData dataFiles[]) {
        this.dataFiles = dataFiles;
    }

    /**
     * @param peakListRows the peakListRows to set
     */
    @Override
    public void setPeakListRows(ArrayList<PeakListRowDetails> peakListRows) {
        // Replaces the rows without checking their files or recomputing the ranges and maximum
        // intensity, which keep their old values.
        this.peakListRows = peakListRows;
    }

    /**
     * @param maxDataPointIntensity the maxDataPointIntensity to set
     */
    @Override
    public void setMaxDataPointIntensity(double maxDataPointIntensity) {
        this.maxDataPointIntensity = maxDataPointIntensity;
    }

    /**
     * @param mzRange the mzRange to set
     */
    @Override
    public void setMzRange(LcmsRange mzRange) {
        this.mzRange = mzRange;
    }

    /**
     * @param rtRange the rtRange to set
     */
    @Override
    public void setRtRange(LcmsRange rtRange) {
        this.rtRange = rtRange;
    }
}
