/*
 * Holds one scan in memory as a bean that LcmsRawData files by getScanNumber and reads in
 * finishWriting through getMsLevel, getRetentionTime and getMzRange to build each MS level's
 * ranges. setDataPoints, reached from the constructor and from setDataPoint, is where the m/z
 * range, base peak, total ion current and point count are derived. The plain setters overwrite
 * those values directly, so a later setDataPoints call discards them. LcmsStorableScan extends it,
 * and LcmsRawData.copyStorableScans fills such a scan field by field without data points.
 */
package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.utility.LcmsRange;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A scan held in memory: its header values, data points and mass lists. Setting the data points
 * also sets the m/z range, the base peak and the total ion current from them.
 */
public class LcmsSimpleScan implements LcmsScan, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Set by LcmsRawData.addScan and copyStorableScans, so the scan and its file point at each
     * other.
     */
    private LcmsRawData rawDataFile;
    private int scanNumber, msLevel, parentScan, precursorCharge, storageId;
    private int numberOfDataPoints;
    private int[] fragmentScans;
    /**
     * Starts empty rather than null, so getDataPointsByMass works on a scan made with the
     * no-argument constructor.
     */
    private LcmsDataPoint[] dataPoints = new LcmsDataPoint[0];
    private LcmsDataPoint basePeak;
    private double retentionTime, precursorMz;
    /**
     * Boxed, so setTotalIonCurrent may store null, while setDataPoints always leaves a number.
     */
    private Double totalIonCurrent;
    private LcmsRange mzRange;
    private boolean isCentroided, isProfileData;
    private ArrayList<LcmsMassList> massLists = new ArrayList<LcmsMassList>();

    public LcmsSimpleScan() { }

    /**
     * Creates a scan with the given header values and data points.
     */
    public LcmsSimpleScan(LcmsRawData rawDataFile, int scanNumber, int msLevel,
            double retentionTime, int parentScan, double precursorMz, int precursorCharge,
            int fragmentScans[], LcmsDataPoint[] dataPoints, boolean isCentroided) {
        this.rawDataFile = rawDataFile;
        this.scanNumber = scanNumber;
        this.msLevel = msLevel;
        this.retentionTime = retentionTime;
        this.parentScan = parentScan;
        this.precursorMz = precursorMz;
        this.precursorCharge = precursorCharge;
        this.fragmentScans = fragmentScans;
        this.isCentroided = isCentroided;
        // Called last so the derived values follow the given points; isProfileData and storageId
        // keep their defaults, false and 0.
        setDataPoints(dataPoints);
    }

    /**
     * Sets the data points and the m/z range, base peak, total ion current and number of data
     * points that follow from them.
     */
    public void setDataPoints(LcmsDataPoint[] dataPoints) {
        // Kept as passed, not copied, so later changes to its elements show through getDataPoints
        // without updating the derived values.
        this.dataPoints = dataPoints;
        numberOfDataPoints = dataPoints == null ? 0 : dataPoints.length;
        // Reset first so a null or empty array keeps nothing from earlier points; for this reason
        // LcmsRawData.removeDataPoints saves the base peak, m/z range and total ion current before
        // calling it and restores them after.
        mzRange = null;
        basePeak = null;
        totalIonCurrent = 0d;
        if (dataPoints == null) return;
        for (LcmsDataPoint aPoint : dataPoints) {
            if (mzRange == null) mzRange = new LcmsRange(aPoint.getMz());
            else mzRange.extendRange(aPoint.getMz());
            // Strict greater-than keeps the first of equally intense points: for (100, 5), (200,
            // 20) and (150, 20) the base peak is (200, 20), the total ion current 45 and the point
            // count 3.
            if ((basePeak == null) || (aPoint.getIntensity() > basePeak.getIntensity())) basePeak = aPoint;
            totalIonCurrent += aPoint.getIntensity();
        }
        // Reached as null only with an empty array, since any point sets mzRange in the loop; the
        // scan then reports 0 to 0.
        if (mzRange == null) mzRange = new LcmsRange(0, 0);
    }

    /**
     * Same as setDataPoints.
     */
    public void setDataPoint(LcmsDataPoint[] dataPoints) {
        setDataPoints(dataPoints);
    }

    public LcmsDataPoint[] getDataPoints() {
        return dataPoints;
    }

    /**
     * Keeps the order of dataPoints in a new array; rangeMZ.contains decides which bounds count as
     * inside.
     */
    public LcmsDataPoint[] getDataPointsByMass(LcmsRange rangeMZ) {
        ArrayList<LcmsDataPoint> aList = new ArrayList<LcmsDataPoint>();
        for (LcmsDataPoint aPoint : dataPoints) {
            if (rangeMZ.contains(aPoint.getMz())) aList.add(aPoint);
        }
        return aList.toArray(new LcmsDataPoint[aList.size()]);
    }

    public LcmsRawData getRawDataFile() {
        return rawDataFile;
    }

    public void setRawDataFile(LcmsRawData rawDataFile) {
        this.rawDataFile = rawDataFile;
    }

    public int getScanNumber() {
        return scanNumber;
    }

    public void setScanNumber(int scanNumber) {
        this.scanNumber = scanNumber;
    }

    public int getMsLevel() {
        return msLevel;
    }

    public void setMsLevel(int msLevel) {
        this.msLevel = msLevel;
    }

    public double getRetentionTime() {
        return retentionTime;
    }

    public void setRetentionTime(double retentionTime) {
        this.retentionTime = retentionTime;
    }

    public LcmsRange getMzRange() {
        return mzRange;
    }

    public void setMzRange(LcmsRange mzRange) {
        this.mzRange = mzRange;
    }

    public LcmsDataPoint getBasePeak() {
        return basePeak;
    }

    public void setBasePeak(LcmsDataPoint basePeak) {
        this.basePeak = basePeak;
    }

    public Double getTotalIonCurrent() {
        return totalIonCurrent;
    }

    public void setTotalIonCurrent(Double totalIonCurrent) {
        this.totalIonCurrent = totalIonCurrent;
    }

    public boolean getIsCentroided() {
        return isCentroided;
    }

    public void setIsCentroided(boolean isCentroided) {
        this.isCentroided = isCentroided;
    }

    public boolean getIsProfileData() {
        return isProfileData;
    }

    public void setIsProfileData(boolean isProfileData) {
        this.isProfileData = isProfileData;
    }

    public int getParentScan() {
        return parentScan;
    }

    public void setParentScan(int parentScan) {
        this.parentScan = parentScan;
    }

    /**
     * Same as setParentScan.
     */
    public void setParentScanNumber(int parentScan) {
        this.parentScan = parentScan;
    }

    public double getPrecursorMz() {
        return precursorMz;
    }

    public void setPrecursorMz(double precursorMz) {
        this.precursorMz = precursorMz;
    }

    public int getPrecursorCharge() {
        return precursorCharge;
    }

    public void setPrecursorCharge(int precursorCharge) {
        this.precursorCharge = precursorCharge;
    }

    public int[] getFragmentScans() {
        return fragmentScans;
    }

    public void setFragmentScans(int[] fragmentScans) {
        this.fragmentScans = fragmentScans;
    }

    public int getNumberOfDataPoints() {
        return numberOfDataPoints;
    }

    /**
     * Overwrites the count setDataPoints made; copyStorableScans uses it to carry the stored count
     * for a scan holding no points.
     */
    public void setNumberOfDataPoints(int numberOfDataPoints) {
        this.numberOfDataPoints = numberOfDataPoints;
    }

    public int getStorageId() {
        return storageId;
    }

    public void setStorageId(int storageId) {
        this.storageId = storageId;
    }

    /**
     * A new array on each call, so changing it leaves the scan's list alone.
     */
    public LcmsMassList[] getMassLists() {
        return massLists.toArray(new LcmsMassList[massLists.size()]);
    }

    /**
     * Searches in insertion order; the first list whose name equals the argument wins, and null
     * comes back when none does.
     */
    public LcmsMassList getMassList(String name) {
        for (LcmsMassList aList : massLists) {
            if (aList.getName().equals(name)) return aList;
        }
        return null;
    }

    public void addMassList(LcmsMassList massList) {
        massLists.add(massList);
    }

    public void removeMassList(LcmsMassList massList) {
        massLists.remove(massList);
    }

    /**
     * Stores the given list itself, so the caller's later changes to it change this scan's mass
     * lists.
     */
    public void setMassLists(ArrayList<LcmsMassList> massLists) {
        this.massLists = massLists;
    }

    public String toString() {
        return "Scan #" + scanNumber;
    }
}
