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
 * Peak used for display. The scan numbers and per-scan data points are transient, so they are not
 * serialized. After deserialization both arrays are null until setDataPoint or the two setters
 * fill them.
 */
public class LcmsDisplaySimpleChromatographicPeak implements LcmsChromatographicPeak, Serializable {

    /**
     * Changing this value makes previously serialized peaks unreadable.
     */
    static final long serialVersionUID = -3178884541325570335L;
    // charge value for detected deisotoping peak    
    private int charge = 0;
    // in which isotope level the lcms chromatographic peak is detected
    private String isotopeLevel;
    // original raw data file base name
    private String baseFileName;
    // mz
    private double mz;
    // retention time
    private double rt;
    // peak Height
    private double height;
    // retention time minimum limit 
    private double minRtRange;
    // retention time maximum limit 
    private double maxRtRange;
    // peak area
    private double area;
    //Scan Numbers 
    private transient int[] scanNumbers;
    //Data points per scan number
    private transient LcmsDataPoint[] dataPointsPerScan;
    //File Related to peak detection
    private LcmsRawData dataFile;
    //Count of matched MSMS data files
    private int matchedMsmsDataFileCount;
    //Sum of hits in MSMS data files matching LcmsChromatographicPeak
    private int noOfHits;
    //Set to LcmsPeakIdentity if match is found else null
    private LcmsPeakIdentity lcmsPeakIdentity;
    // child profile numbers
    private List childProfileNoList = null;
    // object contain normalization details
    private LcmsNormalizationResultInfo lcmsNormalizationResultInfo;
    // cid value
    private int cidValue = -1;
    // total scan count
    private int scanCount = 0;
    // offset
    private long offset = 0;
    // byte value for sample type
    private byte sampleType;
    // byte value for PeakDetectedType
    private byte peakDetectedType;

    public LcmsDisplaySimpleChromatographicPeak() {
    }

    public LcmsDisplaySimpleChromatographicPeak(LcmsRawData dataFile, double mz, double rt, double height,
            double area, int[] scanNumbers, LcmsDataPoint[] dataPointsPerScan,
            int representativeScan, int fragmentScanNumber, LcmsRange rtRange,
            LcmsRange mzRange, LcmsRange intensityRange) {

        // Only dataPointsPerScan is checked. A null array throws NullPointerException here.
        // scanNumbers is neither checked nor compared in length, yet getDataPoint assumes both
        // arrays match.
        if (dataPointsPerScan.length == 0) {
            throw new IllegalArgumentException(
                    "Cannot create a SimplePeak instance with no data points");
        }

        // Set data file
        this.dataFile = dataFile;

        // Set main peak attribute values
        this.mz = mz;
        this.rt = rt;
        this.height = height;
        this.area = area;

        // Remember all data points
        this.scanNumbers = scanNumbers;
        this.dataPointsPerScan = dataPointsPerScan;
    }

    public LcmsDisplaySimpleChromatographicPeak(
            LcmsChromatographicPeak peaks) {
        this.dataFile = peaks.getDataFile();
        this.mz = peaks.getMz();
        this.rt = peaks.getRt();
        this.height = peaks.getHeight();
        this.area = peaks.getArea();
        this.scanNumbers = peaks.getScanNumbers();

        dataPointsPerScan = new LcmsDataPoint[scanNumbers.length];

        // dataPointsPerScan is built in the same order as scanNumbers. This keeps both arrays
        // index-aligned, as getDataPoint requires. A scan number the source does not resolve
        // leaves whatever the source returns in that slot.
        for (int i = 0; i < scanNumbers.length; i++) {
            dataPointsPerScan[i] = peaks.getDataPoint(scanNumbers[i]);
        }
    }

    public double getMz() {
        return mz;
    }

    public void setMz(double mz) {
        this.mz = mz;
    }

    public void setRt(double rt) {
        this.rt = rt;
    }

    public double getRt() {
        return rt;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getArea() {
        return area;
    }

    public void setArea(double area) {
        this.area = area;
    }

    public int[] getScanNumbers() {
        return scanNumbers;
    }

    public LcmsDataPoint getDataPoint(int scanNumber) {
        // Binary search only works if scanNumbers is sorted ascending. Index i of scanNumbers must
        // pair with index i of dataPointsPerScan. If scanNumbers is null, as after
        // removeScanMzIntensityPair or deserialization, this throws NullPointerException.
        int index = Arrays.binarySearch(scanNumbers, scanNumber);
        if (index < 0) {
            return null;
        }

        return dataPointsPerScan[index];
    }

    public LcmsRawData getDataFile() {
        return dataFile;
    }

    public void setDataFile(LcmsRawData dataFile) {
        this.dataFile = dataFile;
    }

    public LcmsRange getRawDataPointsIntensityRange() {
        return null;
    }

    public LcmsRange getRawDataPointsMzRange() {
        return null;
    }

    public LcmsRange getRawDataPointsRtRange() {
        return null;
    }

    public double getMinRtRange() {
        return minRtRange;
    }

    public void setMinRtRange(double minRtRange) {
        this.minRtRange = minRtRange;
    }

    public double getMaxRtRange() {
        return maxRtRange;
    }

    public void setMaxRtRange(double maxRtRange) {
        this.maxRtRange = maxRtRange;
    }

    public int getRepresentativeScanNumber() {
        return -1;
    }

    public int getMostIntenseFragmentScanNumber() {
        return -1;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    /**
     * @return the isotopeLevel
     */
    public String getIsotopeLevel() {
        return isotopeLevel;
    }

    /**
     * @param isotopeLevel the isotopeLevel to set
     */
    public void setIsotopeLevel(String isotopeLevel) {
        this.isotopeLevel = isotopeLevel;
    }

    public String toString() {
        // Text form comes entirely from the shared peak formatting utility.
        return LCMSUtility.convertPeakDataToString(this);
    }

    /**
     * @return the baseFileName
     */
    public String getBaseFileName() {
        return baseFileName;
    }

    /**
     * @param baseFileName the baseFileName to set
     */
    public void setBaseFileName(String baseFileName) {
        this.baseFileName = baseFileName;
    }

    public void setNoOfHits(int noOfHits) {
        this.noOfHits = noOfHits;
    }

    public int getNoOfHits() {
        return noOfHits;
    }

    public void setMatchedMsmsDataFileCount(int matchedMsmsDataFileCount) {
        this.matchedMsmsDataFileCount = matchedMsmsDataFileCount;
    }

    public int getMatchedMsmsDataFileCount() {
        return matchedMsmsDataFileCount;
    }

    public LcmsPeakIdentity getLcmsPeakIdentity() {
        return lcmsPeakIdentity;
    }

    public void setLcmsPeakIdentity(LcmsPeakIdentity peakIdentity) {
        this.lcmsPeakIdentity = peakIdentity;
    }

    /**
     * @param childProfileNoList the childProfileNoList to set
     */
    public void setChildProfileNoList(List childProfileNoList) {
        this.childProfileNoList = childProfileNoList;
    }

    /**
     * @return the childProfileNoList
     */
    public List getChildProfileNoList() {
        return childProfileNoList;
    }

    public LcmsNormalizationResultInfo getLcmsNormalizationResultInfo() {
        return lcmsNormalizationResultInfo;
    }

    public void setLcmsNormalizationResultInfo(LcmsNormalizationResultInfo lcmsNormalizationResultInfo) {
        this.lcmsNormalizationResultInfo = lcmsNormalizationResultInfo;
    }

    @Override
    public void setStartValue(int startValue) {
    }

    @Override
    public int getStartValue() {
        return -1;
    }

    @Override
    public void setEndValue(int endValue) {
    }

    @Override
    public int getEndValue() {
        return -1;
    }

    /**
     * @param cidValue the cidValue to set
     */
    @Override
    public void setCidValue(int cidValue) {
        this.cidValue = cidValue;
    }

    /**
     * @return the cidValue
     */
    @Override
    public int getCidValue() {
        return cidValue;
    }

    @Override
    public void setBaseMzForMsmsPrecursor(double theBaseMzForMsmsPrecursor) {
    }

    @Override
    public double getBaseMzForMsmsPrecursor() {
        return -1;
    }

    /**
     * @param offset the offset to set
     */
    @Override
    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * @return the offset
     */
    @Override
    public long getOffset() {
        return offset;
    }

    /**
     * @param scancount the scanCount to set
     */
    @Override
    public void setScanCount(int scancount) {
        this.scanCount = scancount;
    }

    /**
     * @return the scanCount
     */
    @Override
    public int getScanCount() {
        return scanCount;
    }

    /**
     * Drops the scan numbers and data points to save memory
     */
    @Override
    public void removeScanMzIntensityPair() {        
        // After this, getScanNumbers and getDataPointsPerScan return null. getDataPoint throws
        // NullPointerException, and so does copying this peak with the copy constructor.
        this.scanNumbers = null;
        this.dataPointsPerScan = null;
    }

    @Override
    public void setDataPoint(Map<Integer, LcmsDataPoint> scanDataPointMap) {
        // Array order follows the map's key iteration order. getDataPoint uses binary search, so
        // pass a map that iterates keys in ascending order. Otherwise lookups can miss scans that
        // are present. An empty map gives zero-length arrays, which the full constructor would
        // reject.
        scanNumbers = new int[scanDataPointMap.size()];
        dataPointsPerScan = new LcmsDataPoint[scanDataPointMap.size()];        
        Iterator iteratorL = scanDataPointMap.keySet().iterator();
        LcmsDataPoint dataPointL = null;
        Integer scanNoL = null;
        int indexL = 0;
        while (iteratorL.hasNext()) {
            scanNoL = (Integer) iteratorL.next();
            dataPointL = scanDataPointMap.get(scanNoL);
            scanNumbers[indexL] = scanNoL;
            dataPointsPerScan[indexL] = dataPointL;
            indexL++;
        }
        
    }

    @Override
    public void setSampleType(byte sampleType) {
        this.sampleType = sampleType;
    }

    @Override
    public byte getSampleType() {
        return sampleType;
    }

    @Override
    public void setPeakDetectedType(byte peakDetectedType) {
        this.peakDetectedType = peakDetectedType;
    }

    @Override
    public byte getPeakDetectedType() {
        return this.peakDetectedType;
    }

    @Override
    public void setRawDataPointsRtRange(LcmsRange rawDataPointsRtRange) {
    }

    @Override
    public void setRawDataPointsMzRange(LcmsRange rawDataPointsMzRange) {
    }

    @Override
    public void setRawDataPointsIntensityRange(LcmsRange rawDataPointsIntensityRange) {
    }

    @Override
    public void setRepresentativeScanNumber(int representativeScanNumber) {
    }

    @Override
    public void setMostIntenseFragmentScanNumber(int mostIntenseFragmentScanNumber) {
    }

    @Override
    public void setScanNumbers(int[] scanNumbers) {
        // Only scanNumbers is replaced. The caller must keep dataPointsPerScan the same length and
        // in the same order, or getDataPoint returns mismatched points.
        this.scanNumbers = scanNumbers;  
    }

    /**
     * @return the dataPointsPerScan
     */
    public LcmsDataPoint[] getDataPointsPerScan() {
        return dataPointsPerScan;
    }

    /**
     * @param dataPointsPerScan the dataPointsPerScan to set
     */
    public void setDataPointsPerScan(LcmsDataPoint[] dataPointsPerScan) {
        // Must stay index-aligned with scanNumbers, which this setter leaves unchanged.
        this.dataPointsPerScan = dataPointsPerScan;
    }

    /**
     * Drift time (ion mobility) of the peak, -1 when it has none; its range, the id of the
     * retention time peak it was built from, and its similarity score.
     */
    private double driftTime = -1;
    private LcmsRange rawDataPointsDtRange;
    private int parentRTPeakID;
    private double similarityScore;

    public double getDriftTime() {
        return driftTime;
    }

    public void setDriftTime(double driftTime) {
        this.driftTime = driftTime;
    }

    public LcmsRange getRawDataPointsDtRange() {
        return rawDataPointsDtRange;
    }

    public void setRawDataPointsDtRange(LcmsRange rawDataPointsDtRange) {
        this.rawDataPointsDtRange = rawDataPointsDtRange;
    }

    public int getParentRTPeakID() {
        return parentRTPeakID;
    }

    public void setParentRTPeakID(int parentRTPeakID) {
        this.parentRTPeakID = parentRTPeakID;
    }

    public double getSimilarityScore() {
        return similarityScore;
    }

    public void setSimilarityScore(double similarityScore) {
        this.similarityScore = similarityScore;
    }

    /**
     * The number of bytes the peak's points take in the data point file, from its offset.
     */
    private long byteToRead;

    public long getByteToRead() {
        return byteToRead;
    }

    public void setByteToRead(long byteToRead) {
        this.byteToRead = byteToRead;
    }
}
