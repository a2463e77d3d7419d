package com.braderen.ms.lcms.peakpicking.data;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleChromatographicPeak;
import com.braderen.ms.lcms.utility.LcmsRange;

/**
 * One peak resolved out of a chromatogram: the points of the chromatogram from one scan index to
 * another, with the peak values worked out from them. Its scan numbers are the scans of those
 * points only.
 */
public class LcmsResolvedPeak extends LcmsSimpleChromatographicPeak {

    private static final long serialVersionUID = 1L;

    private LcmsRange rawDataPointsAreaRange;

    public LcmsResolvedPeak() { }

    /**
     * Resolves the peak of theChromatogram that spans the indices theStart to theEnd (both
     * included) of its scan numbers.
     */
    public LcmsResolvedPeak(LcmsChromatographicPeak theChromatogram, int theStart, int theEnd) {
        // The part gets the same data file, so its values refer to the same raw data.
        LcmsChromatogram aPart = new LcmsChromatogram(theChromatogram.getDataFile());
        int[] aScans = theChromatogram.getScanNumbers();
        // theStart and theEnd are indices into the scan number array, not scan numbers; theEnd
        // must be below its length or the loop throws.
        for (int i = theStart; i <= theEnd; i++) {
            LcmsDataPoint aPoint = theChromatogram.getDataPoint(aScans[i]);
            // Scans with no point in the chromatogram are left out, so the part can hold fewer
            // points than the span.
            if (aPoint != null) aPart.addMzPeak(aScans[i], aPoint);
        }
        // Runs once all points are in and before any value is read from the part; every peak value
        // below is taken from it.
        aPart.finishChromatogram();
        // The scan numbers come from the part, so there can be fewer than theEnd - theStart + 1 of
        // them.
        int[] aPeakScans = aPart.getScanNumbersOfPeak();
        LcmsDataPoint[] aPoints = new LcmsDataPoint[aPeakScans.length];
        // aPoints[i] belongs to aPeakScans[i]; both arrays keep the same order.
        for (int i = 0; i < aPeakScans.length; i++) aPoints[i] = aPart.getDataPoint(aPeakScans[i]);
        setDataFile(theChromatogram.getDataFile());
        setScanNumbers(aPeakScans);
        setDataPointsPerScan(aPoints);
        setMz(aPart.getMz());
        setRt(aPart.getRt());
        setHeight(aPart.getHeight());
        setArea(aPart.getArea());
        setRepresentativeScanNumber(aPart.getRepresentativeScanNumber());
        setMostIntenseFragmentScanNumber(aPart.getMostIntenseFragmentScanNumber());
        setRawDataPointsRtRange(aPart.getRawDataPointsRtRange());
        setRawDataPointsMzRange(aPart.getRawDataPointsMzRange());
        setRawDataPointsIntensityRange(aPart.getRawDataPointsIntensityRange());
        setScanCount(aPeakScans.length);
        // Data file and drift time come from the whole chromatogram; all other values come from
        // the resolved part.
        setDriftTime(theChromatogram.getDriftTime());
    }

    /**
     * Not set by the constructor; stays null until setRawDataPointsAreaRange is called.
     */
    public LcmsRange getRawDataPointsAreaRange() {
        return rawDataPointsAreaRange;
    }

    public void setRawDataPointsAreaRange(LcmsRange theRawDataPointsAreaRange) {
        rawDataPointsAreaRange = theRawDataPointsAreaRange;
    }
}
