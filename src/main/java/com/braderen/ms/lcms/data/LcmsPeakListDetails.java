/*
 * Holds a peak list: a fixed array of raw data files and an ordered list of rows, each row giving
 * at most one peak per file. addRow checks that a row uses only this list's files. It then grows
 * the list-wide maximum intensity and the m/z and RT ranges that range queries read back. Rows can
 * also be filtered by RT and m/z window, or collected per file as peak arrays. Setters replace any
 * field, including the rows, directly and without those checks.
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
import java.util.Map;
import java.util.Vector;

public class LcmsPeakListDetails implements PeakListDetails, Serializable {

	private static final long serialVersionUID = -3233874541325570725L;

	private String name;
	private LcmsRawData dataFiles[];
	private ArrayList<PeakListRowDetails> peakListRows;
	private double maxDataPointIntensity = 0;

	private String dateCreated;
	private LcmsRange mzRange;
	private LcmsRange rtRange;
	private int maxCidNumber;
	/**
	 * Shared by every instance and used to stamp dateCreated in the multi-argument constructor.
	 */
	public static DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	
	/**
	 * Null until setParentRTPeaks is called, and getChromatographicPeakForParentRtPeakId depends
	 * on it being set.
	 */
	private Map<Integer, LcmsChromatographicPeak> parentRTPeaks;
	private ArrayList<ArrayList<Double>> driftTimeList;
         
	
	/**
	 * Leaves every field null, so getNumberOfRows, addRow and getNumberOfRawDataFiles throw
	 * NullPointerException until the setters supply rows and files.
	 */
	public LcmsPeakListDetails() {
		
	}
	
	public LcmsPeakListDetails(String name, LcmsRawData dataFile) {
		this(name, new LcmsRawData[] { dataFile });
	}

	public LcmsPeakListDetails(String name, LcmsRawData dataFiles[]) {
		if (dataFiles == null || dataFiles.length == 0)
			throw new IllegalArgumentException(
					"Cannot create a peak list with no data files");
		this.name = name;

		// Copies the references into a new array, so later changes to the caller's array do not
		// reach this list.
		this.dataFiles = new LcmsRawData[dataFiles.length];

		for (int i = 0; i < dataFiles.length; i++) {
			LcmsRawData dataFile = dataFiles[i];
			this.dataFiles[i] = dataFile;
		}

		peakListRows = new ArrayList<PeakListRowDetails>();
		dateCreated = dateFormat.format(new Date());
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}

	public int getNumberOfRawDataFiles() {
		return dataFiles.length;
	}

	public LcmsRawData[] getRawDataFiles() {
		return dataFiles;
	}

	public LcmsRawData getRawDataFile(int position) {
		return dataFiles[position];
	}

	public int getNumberOfRows() {
		return peakListRows.size();
	}

	public LcmsChromatographicPeak getPeak(int row, LcmsRawData rawDataFile) {
		return peakListRows.get(row).getPeak(rawDataFile);
	}

	/**
	 * Rows with no peak for the file are skipped, so the result can be shorter than the row count.
	 * The peaks follow row order.
	 */
	public LcmsChromatographicPeak[] getPeaks(LcmsRawData rawDataFile) {
		Vector<LcmsChromatographicPeak> peakSetL = new Vector<LcmsChromatographicPeak>();
		for (int row = 0; row < getNumberOfRows(); row++) {
			LcmsChromatographicPeak peaksL = peakListRows.get(row).getPeak(
					rawDataFile);
			if (peaksL != null)
				peakSetL.add(peaksL);
		}

		return peakSetL
				.toArray(new LcmsChromatographicPeak[0]);
	}

	public PeakListRowDetails getRow(int row) {
		return peakListRows.get(row);
	}

	public PeakListRowDetails[] getRows() {
		return peakListRows.toArray(new PeakListRowDetails[0]);
	}

	public PeakListRowDetails[] getRowsInsideScanAndMzRange(LcmsRange rtRange,
			LcmsRange mzRange) {
		Vector<PeakListRowDetails> rowsInsideL = new Vector<PeakListRowDetails>();
		for (PeakListRowDetails row : peakListRows) {
			// Tests each row's average RT and tallest-peak m/z, not its corrected RT.
			if (rtRange.contains(row.getAverageRt())
					&& mzRange.contains(row.getMzCorrespondsToMaximumIntensity()))
				rowsInsideL.add(row);
		}
		return rowsInsideL.toArray(new PeakListRowDetails[0]);
	}

	public void addRow(PeakListRowDetails row) {

		LcmsRawData myFilesL[] = getRawDataFiles();

		// Verify that all raw data files in the row are part of this peak list
		LcmsRawData rawDataFiles[] = row.getRawDataFiles();
		List<LcmsRawData> myFilesL1 = Arrays.asList(myFilesL);
		for (LcmsRawData testFile : rawDataFiles) {
			// The check runs before the row is stored, so a rejected row leaves the rows, the
			// maximum and the ranges unchanged.
			if (!myFilesL1.contains(testFile))
				throw new IllegalArgumentException("Data file " + testFile
						+ " is not in this peak list");
		}

		peakListRows.add(row);

		// LcmsDisplaySimplePeakListRow reports -1, so rows of that type never raise this value
		// above its starting 0.
		if (row.getMaxDataPointIntensity() > maxDataPointIntensity)
			maxDataPointIntensity = row.getMaxDataPointIntensity();
		// Update the overall mz and RT ranges
		if (mzRange == null) {
			// The first row seeds both ranges from its single values and later rows extend them.
			// Only setMzRange and setRtRange replace them.
			mzRange = new LcmsRange(row.getMzCorrespondsToMaximumIntensity());
			rtRange = new LcmsRange(row.getAverageRt());
		} else {
			mzRange.extendRange(row.getMzCorrespondsToMaximumIntensity());
			rtRange.extendRange(row.getAverageRt());
		}

	}

	public double getMaxDataPointIntensity() {
		return maxDataPointIntensity;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(String date) {
		dateCreated = date;
	}

	/**
	 * Returns the mz interval over the m/z range from first peak row to last
	 * peak row.
	 */
	public LcmsRange getMzRange() {
		return mzRange;
	}

	/**
	 * Returns the RT range from the first peak row to last peak row.
	 */
	public LcmsRange getRtRange() {
		return rtRange;
	}

	@Override
	public int getMaxCidNumber() {
		 
		return maxCidNumber;
	}

	@Override
	public void setMaxCidNumber(int maxCidNumber) {
		this.maxCidNumber=maxCidNumber;
		
	}

	/**
	 * Returns the live list, as getAllRows does, whereas getRows copies the rows into an array.
	 * Adding through the live list skips the file check and the range updates.
	 */
	public ArrayList<PeakListRowDetails> getPeakListRows() {
		return peakListRows;
	}
	
	public void setRawDataFiles(LcmsRawData[] dataFiles) {
		this.dataFiles = dataFiles;
	}
	
	/**
	 * Replaces the rows without validating them or recomputing the maximum and ranges.
	 */
	public void setPeakListRows(ArrayList<PeakListRowDetails> peakListRows) {
		this.peakListRows = peakListRows;
	}
	
	public void setMaxDataPointIntensity(double maxDataPointIntensity) {
		this.maxDataPointIntensity = maxDataPointIntensity;
    }
	
	public void setMzRange(LcmsRange mzRange) {
		this.mzRange = mzRange;
	}
	
	public void setRtRange(LcmsRange rtRange) {
		this.rtRange = rtRange;
	}

	public Map<Integer, LcmsChromatographicPeak> getParentRTPeaks() {
		return parentRTPeaks;
	}
	
	/**
	 * Looks up by the boxed id and returns null for an unknown id. It throws NullPointerException
	 * while parentRTPeaks is unset.
	 */
	public LcmsChromatographicPeak getChromatographicPeakForParentRtPeakId (int parentRtPeakId) {
		return parentRTPeaks.get(parentRtPeakId);
	}
	
	public ArrayList<PeakListRowDetails> getAllRows() {
		return this.peakListRows;
	}

	@Override
	public ArrayList<ArrayList<Double>> getDriftTimeList() {
		
		return driftTimeList;
	}

	@Override
	public void setDriftTimeList(ArrayList<ArrayList<Double>> driftTimeListList) {
		this.driftTimeList =driftTimeListList;
		
	}

	public void setParentRTPeaks(Map<Integer, LcmsChromatographicPeak> parentRTPeaks) {
		this.parentRTPeaks = parentRTPeaks;
	}


}
