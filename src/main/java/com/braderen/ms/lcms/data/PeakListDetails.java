package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.utility.LcmsRange;

import java.util.ArrayList;
import java.util.Map;

/**
 * A peak list over an ordered set of raw data files. Each row holds at most one chromatographic
 * peak per file, and the list also keeps summary m/z and RT ranges and a maximum intensity.
 */
public interface PeakListDetails {

	public String getName();

	public void setName(String name);

	/**
	 * @return Number of raw data files
	 */
	public int getNumberOfRawDataFiles();

	/**
	 * Returns ordered vector of raw data files for this Peak List
	 * 
	 * @return Order of Raw data files
	 */
	public LcmsRawData[] getRawDataFiles();

	/**
	 * @return Returns the raw data file at the given index.
	 */
	public LcmsRawData getRawDataFile(int index);

	/**
	 * @return Number of rows
	 */
	public int getNumberOfRows();

	/**
	 * Returns the chromatographic peak for this peak list row in a given raw
	 * data file
	 * 
	 * @param row
	 *            Row index
	 * @param rawData
	 *            Raw data file
	 * @return Chromatographic peak
	 */
	public LcmsChromatographicPeak getPeak(int row, LcmsRawData rawData);

	/**
	 * Returns an array of chromatographic peaks of the given raw data file
	 * 
	 */
	public LcmsChromatographicPeak[] getPeaks(LcmsRawData rawDataFile);

	/**
	 * Returns the peak row at given index
	 * 
	 * @return Peak list row
	 */
	public PeakListRowDetails getRow(int row);

	/**
	 * Returns all rows in this peak list
	 */
	public PeakListRowDetails[] getRows();

	/**
	 * Returns all rows in this peak list which are inside the chosen scan and
	 * mz range
	 */
	public PeakListRowDetails[] getRowsInsideScanAndMzRange(LcmsRange rtRange, LcmsRange mzRange);

	/**
	 * Returns the maximum data point intensity of original peak lists
	 */
	public double getMaxDataPointIntensity();

	/**
	 * Adds a row to the list.
	 */
	public void addRow(PeakListRowDetails row);

	/**
	 * Returns the m/z range of the peaks in this peak list
	 * 
	 * @return Range of m/z
	 */
	public LcmsRange getMzRange();

	/**
	 * Returns the retention time range of the peaks in this peak list
	 * 
	 * @return Range of retention time
	 */
	public LcmsRange getRtRange();

	public int getMaxCidNumber();

	public void setMaxCidNumber(int maxCidNumber);

	/**
	 * The order of this array is the order later reported by getRawDataFiles and
	 * getRawDataFile(index).
	 */
	public void setRawDataFiles(LcmsRawData[] rawDataFilesList);

	/**
	 * Replaces the rows wholesale. Row indices used by getRow and getPeak refer to positions in
	 * this list.
	 */
	public void setPeakListRows(ArrayList<PeakListRowDetails> rowsList);

	/**
	 * These summary setters store values as given; nothing in this interface recomputes them from
	 * the rows.
	 */
	public void setMaxDataPointIntensity(double maxDataPointIntensity);

	public void setMzRange(LcmsRange signalMzRange);

	public void setRtRange(LcmsRange signalRtRange);

	/**
	 * The peaks of the retention time run from which the drift time peaks were built, by id.
	 */
	public Map<Integer, LcmsChromatographicPeak> getParentRTPeaks();

	public void setParentRTPeaks(Map<Integer, LcmsChromatographicPeak> theParentRTPeaks);

	public ArrayList<ArrayList<Double>> getDriftTimeList();

	public void setDriftTimeList(ArrayList<ArrayList<Double>> theDriftTimeList);

}
