package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.utility.LcmsRange;

import java.util.ArrayList;

/**
 * A scan of one raw data file, with header values, data points and named mass lists. Every header
 * getter has a matching setter, so implementations are mutable.
 */
public interface LcmsScan {

	/**
	 * Returns the raw data file, this scan belongs to.
	 */
	public LcmsRawData getRawDataFile();

	/**
	 * Returns the scan number of this scan in the data file.
	 */
	public int getScanNumber();

	/**
	 * Returns the MS level of this scan.
	 */
	public int getMsLevel();

	/**
	 * Returns the retention time of this scan.
	 */
	public double getRetentionTime();

	/**
	 * This is set through setMzRange. Nothing in this interface ties it to the m/z values returned
	 * by getDataPoints().
	 */
	public LcmsRange getMzRange();

	/**
	 * Returns the highest peak in this scan.
	 */
	public LcmsDataPoint getBasePeak();

	/**
	 * Returns the sum of intensities of all peaks in this scan (the total ion
	 * chromatogram value for this scan).
	 */
	public Double getTotalIonCurrent();

	/**
	 * Returns true if this scan is centroided, or false if it is continuous.
	 */
	public boolean getIsCentroided();

	/**
	 * Returns the scan number of this scan's parent.
	 */
	public int getParentScan();

	/**
	 * Returns the precursor m/z value if this scan is a fragment scan (i.e., a
	 * scan of MSLevel 2,3,4..)
	 */
	public double getPrecursorMz();

	/**
	 * Returns the precursor charge if this scan is a fragment scan (i.e., a
	 * scan of MSLevel 2,3,4..).
	 */
	public int getPrecursorCharge();

	/**
	 * Returns the scan numbers of any fragmentation scans made of this scan.
	 */
	public int[] getFragmentScans();

	/**
	 * Returns the number of data points in this scan. Note that the number of
	 * data points does not necessary mean the number of peaks if the data is in
	 * profile mode. If the data is in profile mode, individual peaks might be
	 * composed of a high number of data points.
	 */
	public int getNumberOfDataPoints();

	/**
	 * Returns the data points of this scan.
	 */
	public LcmsDataPoint[] getDataPoints();

	/**
	 * Returns the data points within the given M/Z range.
	 * 
	 * @param rangeMZ
	 */
	public LcmsDataPoint[] getDataPointsByMass(LcmsRange rangeMZ);

	/**
	 * Returns all mass lists attached to this scan.
	 */
	public LcmsMassList[] getMassLists();

	/**
	 * Returns a mass list by name.
	 */
	public LcmsMassList getMassList(String name);

	/**
	 * Adds a mass list.
	 */
	public void addMassList(LcmsMassList massList);

	/**
	 * Removes a mass list.
	 */
	public void removeMassList(LcmsMassList massList);

	/**
	 * @return True if the data is in profile mode.
	 */
	public boolean getIsProfileData();

	/**
	 * @param parentScan the parentScan to set
	 */
	public void setParentScan(int parentScan);

	/**
	 * @param fragmentScans the fragmentScans to set
	 */
	public void setFragmentScans(int[] fragmentScans);

	/**
	 * @param storageId the storageId to set
	 */
	public void setStorageId(int storageId);

	/**
	 * @param massLists the massLists to set
	 */
	public void setMassLists(ArrayList<LcmsMassList> massLists);

	/**
	 * @param basePeak the basePeak to set
	 */
	public void setBasePeak(LcmsDataPoint basePeak);

	/**
	 * @param mzRange the mzRange to set
	 */
	public void setMzRange(LcmsRange mzRange);

	/**
	 * @param retentionTime the retentionTime to set
	 */
	public void setRetentionTime(double retentionTime);

	/**
	 * @param precursorMz the precursorMz to set
	 */
	public void setPrecursorMz(double precursorMz);

	/**
	 * @param precursorCharge the precursorCharge to set
	 */
	public void setPrecursorCharge(int precursorCharge);

	/**
	 * @param msLevel the msLevel to set
	 */
	public void setMsLevel(int msLevel);

	/**
	 * @param rawDataFile the rawDataFile to set
	 */
	public void setRawDataFile(LcmsRawData rawDataFile);

	/**
	 * @param totalIonCurrent the totalIonCurrent to set
	 */
	public void setTotalIonCurrent(Double totalIonCurrent);

	/**
	 * @param scanNumber the scanNumber to set
	 */
	public void setScanNumber(int scanNumber);

	/**
	 * @param numberOfDataPoints the numberOfDataPoints to set
	 */
	public void setNumberOfDataPoints(int numberOfDataPoints);

	/**
	 * @param isCentroided the isCentroided to set
	 */
	public void setIsCentroided(boolean isCentroided);

}
