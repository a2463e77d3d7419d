/*
 * Holds one detected chromatographic peak of an LC-MS run: summary values (m/z, retention time,
 * height, area), the raw-data ranges they came from, a per-scan list of data points, and many
 * annotation fields that are filled in later through setters. The per-scan data lives in two
 * parallel arrays, scanNumbers and dataPointsPerScan, where index i of one belongs to index i of
 * the other. getDataPoint finds a scan by binary search, so scanNumbers must be in ascending
 * order. Both arrays are transient, so a deserialized peak has them null until setDataPoint or the
 * array setters fill them again.
 */
package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.utility.LCMSUtility;
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.simlipid.data.LcmsNormalizationResultInfo;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Represents a chromatographic peak.
 * 
 */
public class LcmsSimpleChromatographicPeak implements LcmsChromatographicPeak, Serializable {

	/**
	 * Serialization version id; changing it makes previously serialized peaks fail to deserialize
	 * with InvalidClassException.
	 */
	static final long serialVersionUID = -8745423255703352362L;
	private LcmsRawData dataFile;
	/**
	 * Sorted ascending and the same length as dataPointsPerScan; not serialized, so null after
	 * deserialization.
	 */
	private transient int scanNumbers[];
	private transient LcmsDataPoint dataPointsPerScan[];
	private double mz;
	private double rt;
	private double height;
	private double area;

	private LcmsRange rawDataPointsRtRange;
	private LcmsRange rawDataPointsMzRange;
	private LcmsRange rawDataPointsIntensityRange;
	private int representativeScanNumber;
	private int mostIntenseFragmentScanNumber;

	private int charge = 0;
	private int matchedMsmsDataFileCount;
	private int noOfHits;
	private String isotopeLevel;

	private String baseFileName; // Is used to store the name of the lcms raw
									// file.
	private LcmsPeakIdentity lcmsPeakIdentity;

	private List<Integer> childProfileNoList = null;
	private LcmsNormalizationResultInfo lcmsNormalizationResultInfo;

	/**
	 * These three stay -1 until setStartValue, setEndValue or setCidValue assigns a value.
	 */
	private int startValue = -1;
	private int endValue = -1;
	private int cidValue = -1;

	private double baseMzForMsmsPrecursor;
	/**
	 * Stored on its own; nothing here keeps it equal to scanNumbers.length.
	 */
	private int scanCount = 0;
	private long offset = 0;
	private byte sampleType;
	private byte peakDetectedType;

	/**
	 * Create a peak using given data points.
	 * 
	 * @param mz
	 *            m/z value of the peak.
	 * @param rt
	 *            Retention time of the peak.
	 * @param height
	 *            Intensity of the peak.
	 * @param area
	 *            Area of the peak.
	 * @param scanNumbers
	 *            scan numbers which provide this peak
	 * @param dataPointsPerScan
	 *            data points of this peak, one per scan
	 * @param representativeScan
	 *            scan number representing this peak
	 * @param fragmentScanNumber
	 *            Best fragment (MS/MS) scan for a peak
	 * @param rtRange
	 *            Range of retention times obtained from data points.
	 * @param mzRange
	 *            Range of m/z values obtained from data points.
	 * @param intensityRange
	 *            Range of intensity values obtained from data points.
	 */
	public LcmsSimpleChromatographicPeak(final LcmsRawData dataFile, final double mz, final double rt,
			final double height, final double area, int scanNumbers[], LcmsDataPoint dataPointsPerScan[],
			int representativeScan, final int fragmentScanNumber, final LcmsRange rtRange, final LcmsRange mzRange,
			final LcmsRange intensityRange) {

		// A null array fails here with NullPointerException rather than this message; an empty one
		// is rejected so a constructed peak has at least one data point.
		if (dataPointsPerScan.length == 0) {
			throw new IllegalArgumentException("Cannot create a SimplePeak instance with no data points");
		}

		this.dataFile = dataFile;
		this.mz = mz;
		this.rt = rt;
		this.height = height;
		this.area = area;

		// Stores the caller's array itself, not a copy, so the caller must not reorder it
		// afterwards or getDataPoint's binary search gives wrong results.
		this.scanNumbers = scanNumbers;

		this.representativeScanNumber = representativeScan;
		this.mostIntenseFragmentScanNumber = fragmentScanNumber;
		this.rawDataPointsRtRange = rtRange;
		this.rawDataPointsMzRange = mzRange;
		this.rawDataPointsIntensityRange = intensityRange;
		this.dataPointsPerScan = dataPointsPerScan;

	}

	/**
	 * Constructor that create a peak that is identical with the given peak.
	 * 
	 * @param peaks
	 *            Peak.
	 */
	public LcmsSimpleChromatographicPeak(final LcmsChromatographicPeak peaks) {

		// Copies only the core peak data; charge stays 0, the start, end and cid values stay -1,
		// and identity, file name and the other annotations stay null or zero.
		this.dataFile = peaks.getDataFile();
		this.mz = peaks.getMz();
		this.rt = peaks.getRt();
		this.height = peaks.getHeight();
		this.area = peaks.getArea();

		// Each range is passed to a new LcmsRange, so this peak holds range objects distinct from
		// the source's.
		this.rawDataPointsRtRange = new LcmsRange(peaks.getRawDataPointsRtRange());
		this.rawDataPointsMzRange = new LcmsRange(peaks.getRawDataPointsMzRange());
		this.rawDataPointsIntensityRange = new LcmsRange(peaks.getRawDataPointsIntensityRange());

		// The scan-number array is shared with the source peak, while the data points are gathered
		// into a new array by asking the source for each scan in turn; whatever it returns,
		// including null, is stored.
		this.scanNumbers = peaks.getScanNumbers();
		this.dataPointsPerScan = new LcmsDataPoint[scanNumbers.length];

		for (int i = 0; i < scanNumbers.length; i++) {
			dataPointsPerScan[i] = peaks.getDataPoint(scanNumbers[i]);
		}

		this.representativeScanNumber = peaks.getRepresentativeScanNumber();
		this.mostIntenseFragmentScanNumber = peaks.getMostIntenseFragmentScanNumber();

	}

	/**
	 * Leaves arrays and ranges null and the start, end and cid values at -1; callers fill the peak
	 * through the setters.
	 */
	public LcmsSimpleChromatographicPeak() {

	}

	public double getMz() {
		return this.mz;
	}

	public void setMz(double mz) {
		this.mz = mz;
	}

	public void setRt(double rt) {
		this.rt = rt;
	}

	public double getRt() {
		return this.rt;
	}

	public double getHeight() {
		return this.height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public double getArea() {
		return this.area;
	}

	public void setArea(double area) {
		this.area = area;
	}

	/**
	 * Returns the internal array; changing it changes this peak and can break the ascending order
	 * getDataPoint needs.
	 */
	public int[] getScanNumbers() {
		return this.scanNumbers;
	}

	public LcmsDataPoint getDataPoint(final int scanNumber) {
		// Example: with scanNumbers [10, 12, 15], scan 12 gives index 1 and returns
		// dataPointsPerScan[1], while scan 13 gives a negative insertion point and returns null.
		// Throws NullPointerException when scanNumbers is null.
		int index = Arrays.binarySearch(this.scanNumbers, scanNumber);
		if (index < 0) {
			return null;
		}
		return this.dataPointsPerScan[index];
	}

	public LcmsRawData getDataFile() {
		return this.dataFile;
	}

	public void setDataFile(LcmsRawData dataFile) {
		this.dataFile = dataFile;
	}

	public String toString() {
		return LCMSUtility.convertPeakDataToString(this);
	}

	public LcmsRange getRawDataPointsIntensityRange() {
		return this.rawDataPointsIntensityRange;
	}

	public LcmsRange getRawDataPointsMzRange() {
		return this.rawDataPointsMzRange;
	}

	public LcmsRange getRawDataPointsRtRange() {
		return this.rawDataPointsRtRange;
	}

	public int getRepresentativeScanNumber() {
		return this.representativeScanNumber;

	}

	public int getMostIntenseFragmentScanNumber() {
		return this.mostIntenseFragmentScanNumber;

	}

	public int getCharge() {
		return this.charge;

	}

	public void setCharge(int charge) {
		this.charge = charge;

	}

	public String getIsotopeLevel() {
		return this.isotopeLevel;
	}

	public void setIsotopeLevel(String isotopeLevel) {
		this.isotopeLevel = isotopeLevel;
	}

	public String getBaseFileName() {
		return this.baseFileName;
	}

	public void setBaseFileName(String baseFileName) {
		this.baseFileName = baseFileName;
	}

	public void setNoOfHits(int noOfHits) {
		this.noOfHits = noOfHits;
	}

	public int getNoOfHits() {
		return this.noOfHits;
	}

	public void setMatchedMsmsDataFileCount(int matchedMsmsDataFileCount) {
		this.matchedMsmsDataFileCount = matchedMsmsDataFileCount;
	}

	public int getMatchedMsmsDataFileCount() {
		return this.matchedMsmsDataFileCount;
	}

	public LcmsPeakIdentity getLcmsPeakIdentity() {
		return this.lcmsPeakIdentity;
	}

	public void setLcmsPeakIdentity(LcmsPeakIdentity peakIdentity) {
		this.lcmsPeakIdentity = peakIdentity;
	}

	/**
	 * Stores the given list itself; the field stays null until this is called.
	 */
	public void setChildProfileNoList(List childProfileNoList) {
		this.childProfileNoList = childProfileNoList;
	}

	public List getChildProfileNoList() {
		return childProfileNoList;
	}

	public LcmsNormalizationResultInfo getLcmsNormalizationResultInfo() {
		return this.lcmsNormalizationResultInfo;
	}

	public void setLcmsNormalizationResultInfo(LcmsNormalizationResultInfo lcmsNormalizationResultInfo) {
		this.lcmsNormalizationResultInfo = lcmsNormalizationResultInfo;
	}

	public void setStartValue(int startValue) {
		this.startValue = startValue;
	}

	public int getStartValue() {
		return this.startValue;
	}

	public void setEndValue(int endValue) {
		this.endValue = endValue;
	}

	public int getEndValue() {
		return this.endValue;
	}

	public void setCidValue(int cidValue) {
		this.cidValue = cidValue;
	}

	public int getCidValue() {
		return this.cidValue;
	}

	public void setBaseMzForMsmsPrecursor(double baseMzForMsmsPrecursor) {
		this.baseMzForMsmsPrecursor = baseMzForMsmsPrecursor;
	}

	public double getBaseMzForMsmsPrecursor() {
		return this.baseMzForMsmsPrecursor;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public long getOffset() {
		return this.offset;
	}

	public void setScanCount(int scancount) {
		this.scanCount = scancount;
	}

	public int getScanCount() {
		return this.scanCount;
	}

	/**
	 * Drops the per-scan data, leaving both arrays null; afterwards getDataPoint throws
	 * NullPointerException and the copy constructor cannot copy this peak.
	 */
	public void removeScanMzIntensityPair() {
		this.scanNumbers = null;
		this.dataPointsPerScan = null;

	}

	/**
	 * Rebuilds both arrays in the map's key iteration order; because getDataPoint binary-searches,
	 * the map must iterate its keys in ascending order, as a TreeMap does. For a TreeMap {10→a,
	 * 11→b, 12→c}, scanNumbers becomes [10, 11, 12] and dataPointsPerScan becomes [a, b, c].
	 */
	public void setDataPoint(final Map<Integer, LcmsDataPoint> scanDataPointMap) {

		this.scanNumbers = new int[scanDataPointMap.size()];
		this.dataPointsPerScan = new LcmsDataPoint[scanDataPointMap.size()];
		Iterator<Integer> iterator = scanDataPointMap.keySet().iterator();
		int index = 0;
		while (iterator.hasNext()) {
			Integer scanNo = iterator.next();
			LcmsDataPoint dp = scanDataPointMap.get(scanNo);
			// A null key fails here with NullPointerException when it is unboxed.
			this.scanNumbers[index] = scanNo;
			this.dataPointsPerScan[index] = dp;
			index++;
		}

	}

	public void setSampleType(byte sampleType) {
		this.sampleType = sampleType;

	}

	public byte getSampleType() {
		return this.sampleType;
	}

	public void setPeakDetectedType(byte peakDetectedType) {
		this.peakDetectedType = peakDetectedType;
	}

	public byte getPeakDetectedType() {
		return this.peakDetectedType;
	}

	public void setRawDataPointsRtRange(final LcmsRange rawDataPointsRtRange) {
		this.rawDataPointsRtRange = rawDataPointsRtRange;
	}

	public void setRawDataPointsMzRange(final LcmsRange rawDataPointsMzRange) {
		this.rawDataPointsMzRange = rawDataPointsMzRange;
	}

	public void setRawDataPointsIntensityRange(final LcmsRange rawDataPointsIntensityRange) {
		this.rawDataPointsIntensityRange = rawDataPointsIntensityRange;
	}

	public void setRepresentativeScanNumber(int representativeScanNumber) {
		this.representativeScanNumber = representativeScanNumber;
	}

	public void setMostIntenseFragmentScanNumber(int mostIntenseFragmentScanNumber) {
		this.mostIntenseFragmentScanNumber = mostIntenseFragmentScanNumber;
	}

	/**
	 * Replaces only the scan numbers and leaves dataPointsPerScan as it is, so this setter and
	 * setDataPointsPerScan must be used together with matching length and order.
	 */
	public void setScanNumbers(int[] scanNumbers) {

		this.scanNumbers = scanNumbers;

	}

	/**
	 * Returns the internal array, in the same order as getScanNumbers.
	 */
	public LcmsDataPoint[] getDataPointsPerScan() {
		return dataPointsPerScan;
	}

	public void setDataPointsPerScan(LcmsDataPoint[] dataPointsPerScan) {
		this.dataPointsPerScan = dataPointsPerScan;

	}

}
