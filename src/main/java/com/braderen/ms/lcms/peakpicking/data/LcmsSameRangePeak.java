/*
 * A chromatographic peak made of one data point per scan number of a raw data file. Points go in
 * through addDatapoint, or through setDataPoint, which loops over it; each call keeps running
 * retention time, m/z and intensity ranges. finalizePeak then trims zero-intensity points from
 * both ends, rebuilds those ranges and derives height, retention time, representative scan,
 * trapezoidal area, median m/z, best fragment scan and charge. The scan-to-point map is transient,
 * so after Java deserialization it is null until addDatapoint or setScanNumberDataPointMap
 * supplies one. Most other fields are plain values that callers set and read through the peak
 * interface.
 */
package com.braderen.ms.lcms.peakpicking.data;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsPeakIdentity;
import com.braderen.ms.lcms.data.LcmsScan;
import com.braderen.ms.lcms.utility.CollectionUtils;
import com.braderen.ms.lcms.utility.LCMSUtility;
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.ms.lcms.utility.ScanUtils;
import com.braderen.simlipid.data.LcmsNormalizationResultInfo;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LcmsSameRangePeak implements LcmsChromatographicPeak, Serializable {

    private static final long serialVersionUID = -8875541635990712237L;

    /**
     * Source of the scans: addDatapoint and finalizePeak both look up retention times here by scan
     * number, so it must be set before either runs.
     */
    private LcmsRawData dataFile;

    // M/z value
    private double mz;

    // Retention time of the highest intensity data point
    private double rt;

    // Height
    private double height;

    // Integrated peak intensity
    private double area;


    // Retention time, m/z and intensity ranges of the raw data points
    private LcmsRange rawDataPointsRtRange;
    private LcmsRange rawDataPointsMzRange;
    private LcmsRange rawDataPointsIntensityRange;

    /**
     * finalizePeak creates this from the area on its first run and extends it on later runs, so
     * calling finalizePeak again widens it rather than replacing it.
     */
    private LcmsRange rawDataPointsAreaRange;

    // scanNumber as key and data point (m/z, intensity) as value
    private transient TreeMap<Integer, LcmsDataPoint> scanNumberDataPointMap;

    // Number of scans belonging to this peak
    private int scanCount = 0;

    // This variable stores the Most intense fragment scan number
    private int mostIntenseFragmentScanNumber;
    /**
     * Scan number of the highest-intensity point, chosen by finalizePeak together with height and
     * rt.
     */
    private int representativeScanNumber;
    /**
     * Zero means no charge is known; finalizePeak fills it from a fragment scan only while it is
     * still zero.
     */
    private int charge = 0;

    private int matchedMsmsDataFileCount;

    private int noOfHits;

    private String isotopeLevel;

    private String baseFileName;

    /* This variable stores the Object of peak identity (Compound) */
    private LcmsPeakIdentity lcmsPeakIdentity;

    private List childProfileNoList = null;

    private LcmsNormalizationResultInfo lcmsNormalizationResultInfo;

    /**
     * These three hold -1 until their setters are called.
     */
    private int startValue = -1;
    private int endValue = -1;
    private int cidValue = -1;

    private double baseMzForMsmsPrecursor;

    /**
     * Together with byteToRead, this locates the peak's points in the data point file.
     */
    private long offset = 0;

    private byte sampleType;

    private byte peakDetectedType;

    /**
     * Leaves dataFile and the map null: addDatapoint creates the map on demand, but setDataFile
     * must be called before any point is added.
     */
    public LcmsSameRangePeak() {

    }

    public LcmsSameRangePeak(LcmsRawData dataFile) {
        this.dataFile = dataFile;
        scanNumberDataPointMap = new TreeMap<>();
    }

    @Override
    public double getMz() {
        return mz;
    }


    @Override
    public double getRt() {
        return rt;
    }


    @Override
    public double getHeight() {
        return height;
    }


    @Override
    public double getArea() {
        return area;
    }


    @Override
    public int[] getScanNumbers() {
        // The map is a TreeMap, so the scan numbers come back in ascending order.
        return CollectionUtils.toIntArray(scanNumberDataPointMap.keySet());
    }

    @Override
    public LcmsDataPoint getDataPoint(int scanNumber) {
        // Returns null for a scan number that is not part of the peak.
        return scanNumberDataPointMap.get(scanNumber);
    }


    @Override
    public LcmsRange getRawDataPointsIntensityRange() {
        return rawDataPointsIntensityRange;
    }

    public LcmsRange getRawDataPointsAreaRange() {
        return rawDataPointsAreaRange;
    }

    @Override
    public LcmsRange getRawDataPointsMzRange() {
        return rawDataPointsMzRange;
    }

    @Override
    public LcmsRange getRawDataPointsRtRange() {
        return rawDataPointsRtRange;
    }


    @Override
    public LcmsRawData getDataFile() {
        return dataFile;
    }

    @Override
    public String toString() {
        return LCMSUtility.convertPeakDataToString(this);
    }

    /**
     * The first point of an empty map starts each range at its own value, and later points extend
     * those ranges. A repeated scan number replaces the stored point, but the ranges still include
     * the values of the replaced point until finalizePeak rebuilds them.
     */
    public void addDatapoint(int scanNumber, LcmsDataPoint dataPoint) {
        // The scan is looked up before anything else, so the scan number must exist in dataFile.
        double rt = dataFile.getScan(scanNumber).getRetentionTime();
        // The map is null after the no-argument constructor, after deserialization, or after
        // removeScanMzIntensityPair.
        if (scanNumberDataPointMap == null) {
            scanNumberDataPointMap = new TreeMap<Integer, LcmsDataPoint>();
        }
        if (scanNumberDataPointMap.isEmpty()) {
            rawDataPointsRtRange = new LcmsRange(rt);
            rawDataPointsMzRange = new LcmsRange(dataPoint.getMz());
            rawDataPointsIntensityRange = new LcmsRange(dataPoint.getIntensity());
        } else {
            rawDataPointsRtRange.extendRange(rt);
            rawDataPointsMzRange.extendRange(dataPoint.getMz());
            rawDataPointsIntensityRange.extendRange(dataPoint.getIntensity());
        }
        scanNumberDataPointMap.put(scanNumber, dataPoint);
    }


    /**
     * Needs a non-null map with at least one point of positive intensity, otherwise it throws.
     * Height is not reset here, so on a repeat call a new maximum replaces the earlier one only if
     * it is strictly higher.
     */
    public void finalizePeak() {

        // Check boundary scans and delete zero intensity scans
        int scanNumber;
        // Leading and trailing zero-intensity points are removed, but inner ones are kept. For
        // example, with intensities 0, 0, 5, 0, 7, 0 on scans 10 to 15, scans 12 to 14 remain,
        // including the zero at scan 13.
        while (!scanNumberDataPointMap.isEmpty()) {
            scanNumber = scanNumberDataPointMap.firstKey().intValue();
            if (scanNumberDataPointMap.get(scanNumber).getIntensity() > 0)
                break;
            scanNumberDataPointMap.remove(scanNumber);
        }
        while (!scanNumberDataPointMap.isEmpty()) {
            scanNumber = scanNumberDataPointMap.lastKey().intValue();
            if (scanNumberDataPointMap.get(scanNumber).getIntensity() > 0)
                break;
            scanNumberDataPointMap.remove(scanNumber);
        }
        // Reached only when every point had zero intensity, since both loops remove points until
        // they meet a positive one.
        if (scanNumberDataPointMap.isEmpty()) {
            throw (new IllegalStateException("Peak can not be finalized without any data points"));
        }

        // Update the list of scan numbers
        int allScanNumbers[] = CollectionUtils.toIntArray(scanNumberDataPointMap.keySet());
        // Overwrites any value set earlier through setScanCount.
        scanCount = allScanNumbers.length;

        // Calculate retention time, representativeScanNumber, and height
        for (int i = 0; i < allScanNumbers.length; i++) {
            double rt = dataFile.getScan(allScanNumbers[i]).getRetentionTime();
            // Rebuild the rt, m/z and intensity ranges from the points left after trimming
            LcmsDataPoint dataPoint = scanNumberDataPointMap.get(allScanNumbers[i]);
            // The ranges are rebuilt from scratch so that the trimmed zero points no longer widen
            // them.
            if (i == 0) {
                rawDataPointsRtRange = new LcmsRange(rt);
                rawDataPointsMzRange = new LcmsRange(dataPoint.getMz());
                rawDataPointsIntensityRange = new LcmsRange(dataPoint.getIntensity());
            } else {
                rawDataPointsRtRange.extendRange(rt);
                rawDataPointsMzRange.extendRange(dataPoint.getMz());
                rawDataPointsIntensityRange.extendRange(dataPoint.getIntensity());
            }
            // The strict comparison means the first of several equal maxima wins. The first kept
            // point always has positive intensity, so on a first run with height still zero,
            // height, rt and representativeScanNumber are always set.
            if (scanNumberDataPointMap.get(allScanNumbers[i]).getIntensity() > height) {
                height = scanNumberDataPointMap.get(allScanNumbers[i]).getIntensity();
                representativeScanNumber = allScanNumbers[i];
                this.rt = rt;
            }
        }

        // Calculate area with the trapezoidal rule, retention times in seconds
        area = 0;
        // Trapezoids between neighbouring points. For example, retention times of 1.00 and 1.01
        // become 60 and 60.6 seconds, a difference of 0.6; intensities of 100 and 300 average 200,
        // giving 0.6 × 200 = 120. A single-point peak has no pairs, so its area is 0.
        for (int i = 1; i < allScanNumbers.length; i++) {
            double rtStart = dataFile.getScan(allScanNumbers[i - 1]).getRetentionTime() * 60d;
            double rtEnd = dataFile.getScan(allScanNumbers[i]).getRetentionTime() * 60d;
            double rtDiff = rtEnd - rtStart;
            double intensityStart = scanNumberDataPointMap.get(allScanNumbers[i - 1]).getIntensity();
            double intensityEnd = scanNumberDataPointMap.get(allScanNumbers[i]).getIntensity();
            double averageIntensity = (intensityStart + intensityEnd) / 2d;
            area += rtDiff * averageIntensity;
        }
        // A null range is started from this area; an existing one, set before or left by an
        // earlier run, is extended.
        if (rawDataPointsAreaRange == null)
            rawDataPointsAreaRange = new LcmsRange(area);
        else
            rawDataPointsAreaRange.extendRange(area);

        // Calculate m/z value as a median of all data points the peak consists of
        double mzValues[] = new double[allScanNumbers.length];
        // The m/z values are gathered in ascending scan order before the median is taken.
        for (int i = 0; i < allScanNumbers.length; i++) {
            mzValues[i] = scanNumberDataPointMap.get(allScanNumbers[i]).getMz();
        }
        mz = LCMSUtility.calculateQuantileValue(mzValues, 0.5);

        // Determine best fragment scan
        mostIntenseFragmentScanNumber =
                ScanUtils.findBestFragmentScan(dataFile, rawDataPointsRtRange, rawDataPointsMzRange);

        // Estimate charge
        if (mostIntenseFragmentScanNumber > 0) {
            // The fragment scan is read only when a positive scan number was found. Its precursor
            // charge is used only when positive and no charge is set yet, so a charge given
            // earlier through setCharge wins.
            LcmsScan fragmentScan = dataFile.getScan(mostIntenseFragmentScanNumber);
            int precursorCharge = fragmentScan.getPrecursorCharge();
            if (precursorCharge > 0) {
                if (charge == 0)
                    charge = precursorCharge;
            }
        }
    }

    @Override
    public void setMz(double mz) {
        this.mz = mz;
    }


    @Override
    public void setScanNumbers(int[] scanNumbers) {}

    @Override
    public int getRepresentativeScanNumber() {
        return representativeScanNumber;
    }

    @Override
    public int getMostIntenseFragmentScanNumber() {
        return mostIntenseFragmentScanNumber;
    }


    @Override
    public int getCharge() {
        return charge;
    }

    @Override
    public void setCharge(int charge) {
        this.charge = charge;
    }

    @Override
    public String getIsotopeLevel() {
        return isotopeLevel;
    }

    @Override
    public void setIsotopeLevel(String isotopeLevel) {
        this.isotopeLevel = isotopeLevel;
    }


    @Override
    public String getBaseFileName() {
        return baseFileName;
    }

    @Override
    public void setBaseFileName(String baseFileName) {
        this.baseFileName = baseFileName;
    }

    @Override
    public void setNoOfHits(int noOfHits) {
        this.noOfHits = noOfHits;
    }

    @Override
    public int getNoOfHits() {
        return noOfHits;
    }

    @Override
    public void setMatchedMsmsDataFileCount(int matchedMsmsDataFileCount) {
        this.matchedMsmsDataFileCount = matchedMsmsDataFileCount;
    }

    @Override
    public int getMatchedMsmsDataFileCount() {
        return matchedMsmsDataFileCount;
    }

    @Override
    public LcmsNormalizationResultInfo getLcmsNormalizationResultInfo() {
        return lcmsNormalizationResultInfo;
    }

    @Override
    public void setLcmsNormalizationResultInfo(
            LcmsNormalizationResultInfo lcmsNormalizationResultInfo) {
        this.lcmsNormalizationResultInfo = lcmsNormalizationResultInfo;
    }

    @Override
    public LcmsPeakIdentity getLcmsPeakIdentity() {
        return lcmsPeakIdentity;
    }

    @Override
    public void setLcmsPeakIdentity(LcmsPeakIdentity peakIdentity) {
        this.lcmsPeakIdentity = peakIdentity;
    }

    @Override
    public void setChildProfileNoList(List childProfileNoList) {
        this.childProfileNoList = childProfileNoList;
    }

    @Override
    public List getChildProfileNoList() {
        return childProfileNoList;
    }

    @Override
    public void setStartValue(int startValue) {
        this.startValue = startValue;
    }

    @Override
    public int getStartValue() {
        return startValue;
    }

    @Override
    public void setEndValue(int endValue) {
        this.endValue = endValue;
    }

    @Override
    public int getEndValue() {
        return endValue;
    }

    @Override
    public void setCidValue(int cidValue) {
        this.cidValue = cidValue;
    }

    @Override
    public int getCidValue() {
        return cidValue;
    }

    @Override
    public void setBaseMzForMsmsPrecursor(double baseMzForMsmsPrecursor) {
        this.baseMzForMsmsPrecursor = baseMzForMsmsPrecursor;
    }

    @Override
    public double getBaseMzForMsmsPrecursor() {
        return baseMzForMsmsPrecursor;
    }

    /**
     * Drops every point. getScanNumbers, getDataPoint, finalizePeak and getDataPointsPerScan all
     * read the map, so they need a new one from addDatapoint or setScanNumberDataPointMap first.
     */
    @Override
    public void removeScanMzIntensityPair() {
        scanNumberDataPointMap = null;
    }

    @Override
    public void setOffset(long offset) {
        this.offset = offset;
    }

    @Override
    public long getOffset() {
        return offset;
    }

    @Override
    public void setScanCount(int scancount) {
        this.scanCount = scancount;
    }

    @Override
    public int getScanCount() {
        return this.scanCount;
    }

    /**
     * Each entry goes through addDatapoint, so the points are merged into any already held and the
     * ranges are extended rather than replaced.
     */
    @Override
    public void setDataPoint(Map<Integer, LcmsDataPoint> scanDataPointMap) {
        Iterator i = scanDataPointMap.keySet().iterator();
        while (i.hasNext()) {
            Integer scanNo = (Integer) i.next();
            LcmsDataPoint dataPoint = scanDataPointMap.get(scanNo);
            addDatapoint(scanNo, dataPoint);
        }
    }

    @Override
    public void setSampleType(byte sampleType) {
        this.sampleType = sampleType;
    }

    @Override
    public byte getSampleType() {
        return this.sampleType;
    }

    @Override
    public void setPeakDetectedType(byte peakDetectedType) {
        this.peakDetectedType = peakDetectedType;
    }

    @Override
    public byte getPeakDetectedType() {
        return this.peakDetectedType;
    }

    /**
     * The object given here is the one that later addDatapoint calls extend in place, unless the
     * map is empty at that moment, in which case it is replaced.
     */
    @Override
    public void setRawDataPointsRtRange(LcmsRange rawDataPointsRtRange) {
        this.rawDataPointsRtRange = rawDataPointsRtRange;
    }

    @Override
    public void setRawDataPointsMzRange(LcmsRange rawDataPointsMzRange) {
        this.rawDataPointsMzRange = rawDataPointsMzRange;
    }

    @Override
    public void setRawDataPointsIntensityRange(LcmsRange rawDataPointsIntensityRange) {
        this.rawDataPointsIntensityRange = rawDataPointsIntensityRange;
    }

    public void setRawDataPointsAreaRange(LcmsRange rawDataPointsAreaRange) {
        this.rawDataPointsAreaRange = rawDataPointsAreaRange;
    }

    @Override
    public void setRt(double rt) {
        this.rt = rt;
    }

    @Override
    public void setHeight(double height) {
        this.height = height;
    }

    @Override
    public void setArea(double area) {
        this.area = area;
    }

    @Override
    public void setRepresentativeScanNumber(int representativeScanNumber) {
        this.representativeScanNumber = representativeScanNumber;
    }

    @Override
    public void setMostIntenseFragmentScanNumber(int mostIntenseFragmentScanNumber) {
        this.mostIntenseFragmentScanNumber = mostIntenseFragmentScanNumber;
    }

    public TreeMap<Integer, LcmsDataPoint> getScanNumberDataPointMap() {
        return scanNumberDataPointMap;
    }

    /**
     * Stores the given map as is; ranges, height and area are not recomputed until finalizePeak
     * runs.
     */
    public void setScanNumberDataPointMap(TreeMap<Integer, LcmsDataPoint> scanNumberDataPointMap) {
        this.scanNumberDataPointMap = scanNumberDataPointMap;
    }

    @Override
    public void setDataFile(LcmsRawData dataFile) {
        this.dataFile = dataFile;
    }

    /**
     * Drift time (ion mobility) of the peak, -1 when it has none; its range, the id of the
     * retention time peak it was built from, and its similarity score.
     */
    private double driftTime = -1;
    /**
     * Range of the drift-time values.
     */
    private LcmsRange rawDataPointsDtRange;
    /**
     * Identifier of the retention time peak this peak was built from.
     */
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

    /**
     * @return the points of the peak in scan number order
     */
    public LcmsDataPoint[] getDataPointsPerScan() {
        // Values of a TreeMap, so the points come in ascending scan number order; an empty map
        // gives an empty array.
        return scanNumberDataPointMap.values().toArray(new LcmsDataPoint[0]);
    }
}
