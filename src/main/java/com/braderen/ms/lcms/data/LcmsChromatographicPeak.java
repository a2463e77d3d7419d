package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.simlipid.data.LcmsNormalizationResultInfo;

import java.util.List;
import java.util.Map;

/**
 * Accessors here use the spellings Mz, Rt, Cid and Msms. LCMSPeakListRow calls getMZ, getRT,
 * getCIDValue and getMatchedMSMSDataFileCount on ChromatographicPeak instead, so this interface
 * alone does not match those calls.
 */
public interface LcmsChromatographicPeak {

	/**
	 * This method returns the m/z value of this peak.
	 */
	public double getMz();

	/**
	 * This method returns retention time of this peak.
	 */
	public double getRt();

	/**
	 * This method returns the height of this peak.
	 */
	public double getHeight();

	/**
	 * This method returns the chromatographic area of this peak.
	 */
	public double getArea();

	/**
	 * This method returns the data file this peak belongs to.
	 */
	public LcmsRawData getDataFile();

	
	public int[] getScanNumbers();

	public int getRepresentativeScanNumber();

	
	/**
	 * Looks up the point for one scan number; what a scan with no point yields is left to
	 * implementations.
	 */
	public LcmsDataPoint getDataPoint(int scanNum);
	
	/**
	 * Takes a whole map keyed by Integer in place of single-point setters.
	 */
	public void setDataPoint(Map<Integer, LcmsDataPoint> dataPointMap);

	/**
	 * This method sets file offset of peaks.
	 *
	 */
	public void setOffset(long offset);

	/**
	 * This method gets file offset of peaks.
	 *
	 * @return offset value as a long
	 */
	public long getOffset();

	/**
	 * This method sets scan count.
	 *
	 */
	public void setScanCount(int scanCount);

	/**
	 * This method gets scan count.
	 *
	 * @return scan count value as an int
	 */
	public int getScanCount();

	/**
	 * Each raw-data range getter pairs with the setter of the same name further down.
	 */
	public LcmsRange getRawDataPointsRtRange();

	
	public LcmsRange getRawDataPointsMzRange();

	
	public LcmsRange getRawDataPointsIntensityRange();

	public int getMostIntenseFragmentScanNumber();

	/**
	 * This method sets the charge value of the peak.
	 */
	public void setCharge(int theCharge);

	/**
	 * @return the charge
	 */
	public int getCharge();
        
        public void setIsotopeLevel(String theIsotopeLevel);
        
        public String getIsotopeLevel();
        
        public void setBaseFileName(String theBaseFileName);
        
        public String getBaseFileName();

    void setNoOfHits(int itsNoOfHits);

    int getNoOfHits();

    void setMatchedMsmsDataFileCount(int MatchedMSMSDataFileCount);

    int getMatchedMsmsDataFileCount();

    LcmsNormalizationResultInfo getLcmsNormalizationResultInfo();

    void setLcmsNormalizationResultInfo(LcmsNormalizationResultInfo normalizationResultInfo);

    LcmsPeakIdentity getLcmsPeakIdentity();

    void setLcmsPeakIdentity(LcmsPeakIdentity LcmsPeakIdentity);

    void setChildProfileNoList(List childProfileNoList);

    List getChildProfileNoList();

    void setStartValue(int startValue);

    int getStartValue();

    void setEndValue(int endValue);

    int getEndValue();

    void setCidValue(int cidValue);

    int getCidValue();

    void setBaseMzForMsmsPrecursor(double baseMzForMsmsPrecursor);

    double getBaseMzForMsmsPrecursor();

    void removeScanMzIntensityPair();

   /**
    * Sample and detection types are byte codes whose meaning this interface does not define.
    */
   void setSampleType(byte sampleType);

    byte getSampleType();

    void setPeakDetectedType(byte PeakDetectedType);

    byte getPeakDetectedType();

    void setRawDataPointsRtRange(LcmsRange RawDataPointsRTRange);

    void setRawDataPointsMzRange(LcmsRange RawDataPointsMZRange);

    void setRawDataPointsIntensityRange(LcmsRange DataPointsIntensityRange);

    void setMz(double mz);

    void setRt(double Rt);

    void setHeight(double Height);

    void setArea(double Area);
    
    void setRepresentativeScanNumber(int representativeScanNumber);
    
    void setMostIntenseFragmentScanNumber(int mostIntenseFragmentScanNumber);
    
    void setDataFile(LcmsRawData DataFile);
    
    void setScanNumbers(int[] ScanNumbers);

    double getDriftTime();

    void setDriftTime(double theDriftTime);

    LcmsRange getRawDataPointsDtRange();

    void setRawDataPointsDtRange(LcmsRange theRawDataPointsDtRange);

    int getParentRTPeakID();

    void setParentRTPeakID(int theParentRTPeakID);

    double getSimilarityScore();

    void setSimilarityScore(double theSimilarityScore);

    /**
     * The points of the peak, one for each of its scan numbers, in the same order.
     */
    LcmsDataPoint[] getDataPointsPerScan();

    /**
     * The number of bytes the peak's points take in the data point file, from its offset.
     */
    long getByteToRead();

    void setByteToRead(long theByteToRead);
}
