package com.braderen.ms.lcms.peakpicking.data;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleChromatographicPeak;
import com.braderen.ms.lcms.utility.CollectionUtils;
import com.braderen.ms.lcms.utility.LCMSUtility;
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.ms.lcms.utility.ScanUtils;

import java.util.TreeMap;
import java.util.Vector;

/**
 * A chromatogram built scan by scan: addMzPeak adds the data point of each scan, and
 * finishChromatogram then works out the peak values (m/z, retention time and height of the top,
 * area, ranges). Its scan numbers are all MS1 scans of the data file; getDataPoint gives null for
 * the scans that have no point.
 */
public class LcmsChromatogram extends LcmsSimpleChromatographicPeak {

    private static final long serialVersionUID = 1L;

    /**
     * A TreeMap keeps scan numbers ascending, which the area sum and the top search rely on.
     */
    private TreeMap<Integer, LcmsDataPoint> dataPointsMap = new TreeMap<Integer, LcmsDataPoint>();
    private LcmsDataPoint lastMzPeak;
    private Vector<Integer> buildingSegment = new Vector<Integer>();
    private int numOfCommittedSegments;
    private LcmsRange rawDataPointsAreaRange;

    public LcmsChromatogram() { }

    public LcmsChromatogram(LcmsRawData theDataFile) {
        setDataFile(theDataFile);
    }

    /**
     * Adds the point of scan theScanNumber, replacing any point it had.
     */
    public void addMzPeak(int theScanNumber, LcmsDataPoint theDataPoint) {
        // The scan is appended to buildingSegment even when it replaces a point, so the segment
        // may list a scan twice.
        dataPointsMap.put(theScanNumber, theDataPoint);
        lastMzPeak = theDataPoint;
        buildingSegment.add(theScanNumber);
    }

    /**
     * @return the numbers of the scans that have a point, ascending
     */
    public int[] getScanNumbersOfPeak() {
        return CollectionUtils.toIntArray(dataPointsMap.keySet());
    }

    /**
     * Works out the peak values; the m/z is the median m/z of the points.
     */
    public void finishChromatogram() {
        double[] aMzValues = new double[dataPointsMap.size()];
        int i = 0;
        for (LcmsDataPoint aPoint : dataPointsMap.values()) aMzValues[i++] = aPoint.getMz();
        finishChromatogram(LCMSUtility.calculateQuantileValue(aMzValues, 0.5));
    }

    /**
     * Works out the peak values, with theMz as the m/z of the chromatogram. Leaves the ranges
     * null when no point was added.
     */
    public void finishChromatogram(double theMz) {
        int[] aPeakScans = getScanNumbersOfPeak();
        // With scans, the chromatogram spans every MS1 scan of the file, and the scans without a
        // point get null. Without scans, it spans only the scans that have points.
        int[] anAllScans = isWithScans() ? getDataFile().getScanNumbers(1) : aPeakScans;
        LcmsDataPoint[] aPoints = new LcmsDataPoint[anAllScans.length];
        for (int i = 0; i < anAllScans.length; i++) aPoints[i] = dataPointsMap.get(anAllScans[i]);
        setScanNumbers(anAllScans);
        setDataPointsPerScan(aPoints);
        setMz(theMz);
        // With no points, only the scans, the points and the m/z are set; the height, area and
        // ranges stay unset.
        if (aPeakScans.length == 0) return;
        LcmsRange aRtRange = null, aMzRange = null, anIntensityRange = null;
        double anArea = 0, aPreviousRt = 0, aPreviousIntensity = 0;
        int aTopScan = aPeakScans[0];
        for (int i = 0; i < aPeakScans.length; i++) {
            LcmsDataPoint aPoint = dataPointsMap.get(aPeakScans[i]);
            double aRt = getRetentionTime(aPeakScans[i]);
            if (i == 0) {
                aRtRange = new LcmsRange(aRt);
                aMzRange = new LcmsRange(aPoint.getMz());
                anIntensityRange = new LcmsRange(aPoint.getIntensity());
            } else {
                aRtRange.extendRange(aRt);
                aMzRange.extendRange(aPoint.getMz());
                anIntensityRange.extendRange(aPoint.getIntensity());
                // Trapezoid area with the retention time step scaled by 60. A step of 0.01 with
                // intensities 100 and 300 gives 0.01 * 60 * 400 / 2 = 120.
                anArea += (aRt - aPreviousRt) * 60d * (aPoint.getIntensity() + aPreviousIntensity) / 2;
            }
            // The strict comparison keeps the earliest of equal tops.
            if (aPoint.getIntensity() > dataPointsMap.get(aTopScan).getIntensity()) aTopScan = aPeakScans[i];
            aPreviousRt = aRt;
            aPreviousIntensity = aPoint.getIntensity();
        }
        setRt(getRetentionTime(aTopScan));
        setHeight(dataPointsMap.get(aTopScan).getIntensity());
        setArea(anArea);
        setRepresentativeScanNumber(aTopScan);
        setRawDataPointsRtRange(aRtRange);
        setRawDataPointsMzRange(aMzRange);
        setRawDataPointsIntensityRange(anIntensityRange);
        setScanCount(aPeakScans.length);
        if (isWithScans()) {
            setMostIntenseFragmentScanNumber(ScanUtils.findBestFragmentScan(getDataFile(), aRtRange, aMzRange));
        }
    }

    /**
     * @return true when the data file holds its scans
     */
    private boolean isWithScans() {
        return (getDataFile() != null) && (getDataFile().getNumOfScans() > 0);
    }

    /**
     * @return the retention time of scan theScanNumber; without scans, the scan number
     */
    private double getRetentionTime(int theScanNumber) {
        // Without scans, retention times, the retention time range and the area are all in
        // scan-number units.
        return isWithScans() ? getDataFile().getScan(theScanNumber).getRetentionTime() : theScanNumber;
    }

    public LcmsDataPoint getLastMzPeak() {
        return lastMzPeak;
    }

    public void setLastMzPeak(LcmsDataPoint theLastMzPeak) {
        lastMzPeak = theLastMzPeak;
    }

    public Vector<Integer> getBuildingSegment() {
        return buildingSegment;
    }

    public void setBuildingSegment(Vector<Integer> theBuildingSegment) {
        buildingSegment = theBuildingSegment;
    }

    public int getNumOfCommittedSegments() {
        return numOfCommittedSegments;
    }

    public void setNumOfCommittedSegments(int theNumOfCommittedSegments) {
        numOfCommittedSegments = theNumOfCommittedSegments;
    }

    public LcmsRange getRawDataPointsAreaRange() {
        return rawDataPointsAreaRange;
    }

    public void setRawDataPointsAreaRange(LcmsRange theRawDataPointsAreaRange) {
        rawDataPointsAreaRange = theRawDataPointsAreaRange;
    }
}
