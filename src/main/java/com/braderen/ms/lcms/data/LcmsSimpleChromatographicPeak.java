/*
 * Holds one detected chromatographic peak: its summary values (m/z, retention time, height, area),
 * the per-scan data points it was built from, its raw-data ranges, and many annotations that later
 * steps set through setters. Scan numbers and data points live in two parallel arrays, where index
 * i of one belongs to index i of the other. getDataPoint binary-searches scanNumbers, so that
 * array must be in ascending order. The arrays come from a constructor, from setDataPoint(Map) or
 * from their own setters, and removeScanMzIntensityPair drops both. Drift time starts at -1 unless
 * the extended constructor or setDriftTime supplies one.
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
 *  LcmsSimpleChromatographicPeak 
 * data storage class for chromatogram
 */
public class LcmsSimpleChromatographicPeak implements LcmsChromatographicPeak, Serializable {

  /**
   * Fixed so that serialized peaks still deserialize after recompiling; changing it makes
   * instances serialized earlier unreadable.
   */
  static final long serialVersionUID = -8745423255703352362L;
  
  private LcmsRawData dataFile;
  /**
   * Must stay sorted ascending for the binary search in getDataPoint, and dataPointsPerScan must
   * keep the same length so each index pairs a scan with its point.
   */
  private int[] scanNumbers;
  private LcmsDataPoint[] dataPointsPerScan;
  /**
   * Supplied by the constructors or setters; nothing in this class derives them from the data
   * points.
   */
  private double mz, rt, height, area;  
  private LcmsRange rawDataPointsRtRange, rawDataPointsMzRange, rawDataPointsIntensityRange;  
  /**
   * charge stays 0 until setCharge is called; the two scan numbers are only stored, never checked
   * against scanNumbers.
   */
  private int representativeScanNumber, mostIntenseFragmentScanNumber, charge=0;
  private int matchedMsmsDataFileCount, noOfHits;
  private String isotopeLevel, baseFileName;
  private LcmsPeakIdentity lcmsPeakIdentity;
  private List<Integer> childProfileNoList = null;  //profile No list of child peaks
  private LcmsNormalizationResultInfo lcmsNormalizationResultInfo;
  /**
   * All three start at -1 and keep that value until their setters are called.
   */
  private int startValue = -1, endValue = -1, cidValue = -1;
  private double baseMzForMsmsPrecursor;
  private int scanCount = 0;
  /**
   * Paired with byteToRead, which gives how many bytes to take from this offset in the data point
   * file.
   */
  private long offset = 0;
  // peak's SampleType
  private byte sampleType;
  // peak's PeakDetectedType
  private byte peakDetectedType;
  private double driftTime = -1;//ion mobility
  private LcmsRange rawDataPointsDtRange;//ion mobility
  /**
   * Stays 0 unless the extended constructor or setParentRTPeakID sets it.
   */
  private int parentRTPeakID;
  // Similarity score 
  private double similarityScore = 0;

  /**
   * Leaves the arrays, ranges and data file null, so getDataPoint throws a NullPointerException
   * until scan numbers are set.
   */
  public LcmsSimpleChromatographicPeak() {}
  

  
  /**
   * Stores both arrays and all ranges by reference, without copying or sorting. The caller must
   * pass scanNumbers in ascending order and of the same length as dataPointsPerScan; only
   * emptiness of the data points is checked.
   */
  public LcmsSimpleChromatographicPeak(LcmsRawData dataFile, double mz, double rt,
          double height, double area, int scanNumbers[], LcmsDataPoint dataPointsPerScan[], 
          int representativeScan, int fragmentScanNumber, LcmsRange rtRange,
          LcmsRange mzRange, LcmsRange intensityRange) {
      
    // A null dataPointsPerScan throws a NullPointerException here instead of this exception.
    if (dataPointsPerScan.length == 0) {
      throw new IllegalArgumentException("Cannot create a SimplePeak instance with no data points");
    }
    this.dataFile = dataFile;
    this.mz = mz;
    this.rt = rt;
    this.height = height;
    this.area = area;
    
    this.scanNumbers = scanNumbers;
    this.representativeScanNumber = representativeScan;
    this.mostIntenseFragmentScanNumber = fragmentScanNumber;

    this.rawDataPointsRtRange = rtRange;
    this.rawDataPointsMzRange = mzRange;
    this.rawDataPointsIntensityRange = intensityRange;

    this.dataPointsPerScan = dataPointsPerScan;
    
  }
  
  /**
   * Builds the base peak first, then adds the ion-mobility values; maxDt becomes the peak's drift
   * time.
   */
  public LcmsSimpleChromatographicPeak(LcmsRawData dataFile, double mz, double rt,
      double height, double area, int scanNumbers[], LcmsDataPoint dataPointsPerScan[], 
      int representativeScan, int fragmentScanNumber, LcmsRange rtRange,
      LcmsRange mzRange, LcmsRange intensityRange, LcmsRange dtRange,
      double maxDt, int parentRTPeakID, double similarityScore) {
      
      this(dataFile, mz, rt, height, area, scanNumbers, dataPointsPerScan, representativeScan,
              fragmentScanNumber, rtRange, mzRange, intensityRange);
      this.rawDataPointsDtRange = dtRange;
      this.driftTime = maxDt;
      this.similarityScore = similarityScore;
      this.parentRTPeakID = parentRTPeakID;
  }


  /**
   * Builds new LcmsRange objects from the source's ranges, but keeps the source's scanNumbers
   * array itself. It rebuilds dataPointsPerScan by asking the source for each scan in turn, so the
   * points follow the scan order. Charge, identity, drift time and the other annotations aren't
   * taken over and keep their defaults.
   */
  public LcmsSimpleChromatographicPeak(LcmsChromatographicPeak peaks) {
    this.dataFile = peaks.getDataFile();
    this.mz = peaks.getMz();
    this.rt = peaks.getRt();
    this.height = peaks.getHeight();
    this.area = peaks.getArea();
    
    this.rawDataPointsRtRange = new LcmsRange(peaks.getRawDataPointsRtRange());
    this.rawDataPointsMzRange = new LcmsRange(peaks.getRawDataPointsMzRange());
    this.rawDataPointsIntensityRange = new LcmsRange(peaks.getRawDataPointsIntensityRange());
   
    this.scanNumbers = peaks.getScanNumbers();
    // Sized from the shared scan array so the two arrays stay the same length.
    this.dataPointsPerScan = new LcmsDataPoint[scanNumbers.length];
    for(int i=0; i < scanNumbers.length; i++)
        dataPointsPerScan[i] = peaks.getDataPoint(scanNumbers[i]);
    this.representativeScanNumber = peaks.getRepresentativeScanNumber();
    this.mostIntenseFragmentScanNumber = peaks.getMostIntenseFragmentScanNumber();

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
    return this.scanNumbers;
  }

  /**
   * Finds the array index of the scan and returns the point at that same index. With scanNumbers
   * {10, 12, 15}, scan 12 gives index 1 and so dataPointsPerScan[1], while scan 13 gives a
   * negative index and null. If scanNumbers isn't sorted, the search result is undefined.
   */
  public LcmsDataPoint getDataPoint(int scanNumber) {
      
    // Do a binary search in the array
    int index = Arrays.binarySearch(scanNumbers, scanNumber);
    // Arrays.binarySearch returns a negative insertion point when the scan is absent.
    if (index < 0)
      return null;
    
    return dataPointsPerScan[index];
  }

  public LcmsRawData getDataFile() {
    return dataFile;
  }

  public void setDataFile(LcmsRawData dataFile) {
      this.dataFile = dataFile;
  }


  /**
   * The text format is built entirely by LCMSUtility from this peak's getters.
   */
  public String toString() {
      return LCMSUtility.convertPeakDataToString(this);
  }

  public LcmsRange getRawDataPointsIntensityRange() {
    return rawDataPointsIntensityRange;
  }
  
  public LcmsRange getRawDataPointsMzRange() {
    return rawDataPointsMzRange;
  }

  public LcmsRange getRawDataPointsRtRange() {
    return rawDataPointsRtRange;
  }

  public int getRepresentativeScanNumber() {
    return representativeScanNumber;
  }

  public int getMostIntenseFragmentScanNumber() {
    return mostIntenseFragmentScanNumber;
  }
  
  public int getCharge(){
      return this.charge;
  }
  
  public void setCharge(int charge){
      this.charge = charge;
  }
  
  /**
   * @return the isotope level
   * 
   */
  public String getIsotopeLevel(){
      return this.isotopeLevel;
  }
  
  /**
   * @set the isotope level
   * 
   */
  public void setIsotopeLevel(String isotopelevel){
      this.isotopeLevel = isotopelevel;
  }

  /**
   * @return the basefileName
   * 
   */
  public String getBaseFileName(){
      return this.baseFileName;
  }
  
  /**
   * @set the basefileName
   * 
   */
  public void setBaseFileName(String baseFileName){
      this.baseFileName = baseFileName;
  }  
  
  /**
   * @set the noofhits
   * 
   */
  public void setNoOfHits(int noofhits){
      this.noOfHits = noofhits;
  } 
  
  /**
   * @return the noofhits
   * 
   */
  public int getNoOfHits(){
      return this.noOfHits;
  }
  
  /**
   * @set the MatchedMsmsDataFileCount
   * 
   */
  public void setMatchedMsmsDataFileCount(int matchedMsmsDataFileCount){
      this.matchedMsmsDataFileCount = matchedMsmsDataFileCount;
  }  
  
  /**
   * @return the MatchedMsmsDataFileCount
   * 
   */
  public int getMatchedMsmsDataFileCount(){
      return this.matchedMsmsDataFileCount;
  }
  
  /**
   * @return the peak identity
   */
  public LcmsPeakIdentity getLcmsPeakIdentity() {
      return this.lcmsPeakIdentity;
  }

  /**
   * Sets the LcmsPeakIdentity
   * @param peakIdentity
   */
  public void setLcmsPeakIdentity(LcmsPeakIdentity peakIdentity) {
      this.lcmsPeakIdentity = peakIdentity;
  }
  
  /**
   * Sets the childProfileNoList
   * @param childProfileNoList
   */
  public void setChildProfileNoList(List childProfileNoList) {
      this.childProfileNoList = childProfileNoList;
  }
  
  /**
   * @return the childProfileNoList
   */
  public List getChildProfileNoList() {
      return this.childProfileNoList;
  }  
  
  /**
   * @return the normalization result info
   */
  public LcmsNormalizationResultInfo getLcmsNormalizationResultInfo() {
      return this.lcmsNormalizationResultInfo;
  }

  /**
   * Sets the LcmsNormalizationResultInfo
   * @param lcmsNormalizationResultInfo
   */
  public void setLcmsNormalizationResultInfo(LcmsNormalizationResultInfo lcmsNormalizationResultInfo) {
      this.lcmsNormalizationResultInfo = lcmsNormalizationResultInfo;
  }

    public void setStartValue(int startValue){
        this.startValue = startValue;
    }

    public int getStartValue(){
        return this.startValue;
    }
    
    public void setEndValue(int endValue){
        this.endValue = endValue;
    }

    public int getEndValue(){
        return this.endValue;
    }  
    
    public void setCidValue(int cidValue){
        this.cidValue = cidValue;
    }

    public int getCidValue(){
        return this.cidValue;
    }      
    
    public void setBaseMzForMsmsPrecursor(double baseMzForMsmsPrecursor){
        this.baseMzForMsmsPrecursor = baseMzForMsmsPrecursor;
    }
    
    public double getBaseMzForMsmsPrecursor(){
        return this.baseMzForMsmsPrecursor;
    }
    
    public void setOffset(long offset){
        this.offset = offset;
    }
    
    public long getOffset(){
        return this.offset;
    }
    
    public void setScanCount(int scancount){
        this.scanCount = scancount;
    }
    
    public int getScanCount(){
        return this.scanCount;
    }

    /**
     * Drops the per-scan data while keeping the summary values. Afterwards getScanNumbers and
     * getDataPointsPerScan return null and getDataPoint throws a NullPointerException.
     */
    public void removeScanMzIntensityPair(){
        scanNumbers = null;
        dataPointsPerScan = null;
    }    

    /**
     * Rebuilds both arrays from the map in the map's iteration order. The binary search in
     * getDataPoint only works if that order is ascending, as with a TreeMap: {5→a, 3→b} gives
     * scanNumbers {3, 5} and points {b, a}. An empty map gives two empty arrays.
     */
    public void setDataPoint(Map<Integer, LcmsDataPoint> scanDataPointMap){
        scanNumbers = new int[scanDataPointMap.size()];
        dataPointsPerScan = new LcmsDataPoint[scanDataPointMap.size()];
        Iterator itr = scanDataPointMap.keySet().iterator();
        int count =0;
        while(itr.hasNext()){
            // Unboxing means a null key in the map throws a NullPointerException here.
            Integer scan = (Integer)itr.next();
            LcmsDataPoint msd = scanDataPointMap.get(scan);
            scanNumbers[count] = scan;
            dataPointsPerScan[count] = msd;
            count++;
        }
    }

    /**
     * @param sampleType the sampleType to set
     */
    public void setSampleType(byte sampleType) {
        this.sampleType = sampleType;
    }

    /**
     * @return the sampleType
     */
    public byte getSampleType() {
        return sampleType;
    }

    /**
     * @param peakDetectedType the peakDetectedType to set
     */
    public void setPeakDetectedType(byte peakDetectedType) {
        this.peakDetectedType = peakDetectedType;
    }

    /**
     * @return the peakDetectedType
     */
    public byte getPeakDetectedType() {
        return peakDetectedType;
    }

    /**
     * @param rawDataPointsRtRange the rawDataPointsRtRange to set
     */
    public void setRawDataPointsRtRange(LcmsRange rawDataPointsRtRange) {
        this.rawDataPointsRtRange = rawDataPointsRtRange;
    }

    /**
     * @param rawDataPointsMzRange the rawDataPointsMzRange to set
     */
    public void setRawDataPointsMzRange(LcmsRange rawDataPointsMzRange) {
        this.rawDataPointsMzRange = rawDataPointsMzRange;
    }

    /**
     * @param rawDataPointsIntensityRange the rawDataPointsIntensityRange to set
     */
    public void setRawDataPointsIntensityRange(LcmsRange rawDataPointsIntensityRange) {
        this.rawDataPointsIntensityRange = rawDataPointsIntensityRange;
    }

    /**
     * @param representativeScanNumber the representativeScanNumber to set
     */
    public void setRepresentativeScanNumber(int representativeScanNumber) {
        this.representativeScanNumber = representativeScanNumber;
    }

    /**
     * @param mostIntenseFragmentScanNumber the mostIntenseFragmentScanNumber to set
     */
    public void setMostIntenseFragmentScanNumber(int mostIntenseFragmentScanNumber) {
        this.mostIntenseFragmentScanNumber = mostIntenseFragmentScanNumber;
    }

    /**
     * @param scanNumbers the scanNumbers to set
     */
    public void setScanNumbers(int[] scanNumbers) {
        // Replaces only the scan array; dataPointsPerScan must be updated to match in length and
        // order.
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
        // Replaces only the point array; scanNumbers must still pair with it index by index.
        this.dataPointsPerScan = dataPointsPerScan;
    }

    /**
     * @return the driftTime
     */
    public double getDriftTime() {
        return driftTime;
    }

    /**
     * @param dt the driftTime to set
     */
    public void setDriftTime(double dt) {
        this.driftTime = dt;
    }
    
    /**
     * @return the rawDataPointsDtRange
     */
    public LcmsRange getRawDataPointsDtRange() {
        return rawDataPointsDtRange;
    }

    /**
     * @param rawDataPointsDtRange the rawDataPointsDtRange to set
     */
    public void setRawDataPointsDtRange(LcmsRange rawDataPointsDtRange) {
        this.rawDataPointsDtRange = rawDataPointsDtRange;
    }

    /**
     * @param parentRTPeakID the parentRTPeakID to set
     */
    public void setParentRTPeakID(int parentRTPeakID) {
        this.parentRTPeakID = parentRTPeakID;
    }

    /**
     * @return the parentRTPeakID
     */
    public int getParentRTPeakID() {
        return parentRTPeakID;
    }

    /**
     * Returns 0 unless the extended constructor or setSimilarityScore supplied a score.
     */
    @Override
    public double getSimilarityScore() {
        return this.similarityScore;
    }

    @Override
    public void setSimilarityScore(double similarityScore) {
        this.similarityScore = similarityScore;
    }


    /**
     * The number of bytes the peak's points take in the data point file, from its offset.
     */
    private long byteToRead;

    /**
     * Stays 0 until setByteToRead is called.
     */
    public long getByteToRead() {
        return byteToRead;
    }

    public void setByteToRead(long byteToRead) {
        this.byteToRead = byteToRead;
    }
}
