package com.braderen.ms.lcms.peakpicking.control;

import com.braderen.ms.lcms.data.LcmsDataPoint;

import java.util.ArrayList;

/**
 * Returns the top point of each local maximum above the noise level, unchanged.
 */
public class LocalMaxMassGenerator {

    /**
     * It takes peaks in a scan and returns an LcmsDataPoint[] consisting
     * of the local maxima. The value of theNoiseLevel controls the level
     * of points which are extracted out or not.
     * 
     * @param theOrignalDataPoits and the noiseLevel.
     * @return Array of LcmsDataPoints
     * 
     */
    public LcmsDataPoint[] getLocalMaxMassValues(LcmsDataPoint[] theOrignalDataPoits, double theNoiseLevel) {

        double noiseLevel = theNoiseLevel;
        ArrayList<LcmsDataPoint> mzPeaks = new ArrayList<LcmsDataPoint>();
        LcmsDataPoint[] dataPoints = theOrignalDataPoits;
        //
        // Finding local maxima on the scan.
        //
        LcmsDataPoint currentMzPeakTop = null;
        boolean ascending = true;
        // The last point is never examined itself, so a maximum still falling at the end of the
        // scan is not returned.
        for (int dataPointIndex = 0; dataPointIndex < dataPoints.length - 1; dataPointIndex++) {
            boolean nextIsBigger = dataPoints[dataPointIndex + 1].getIntensity() > dataPoints[dataPointIndex].getIntensity();
            boolean nextIsZero = dataPoints[dataPointIndex + 1].getIntensity() == 0;
            boolean currentIsZero = dataPoints[dataPointIndex].getIntensity() == 0;

            if (currentIsZero) {
                continue;
            }
            if (ascending && !nextIsBigger) {
                currentMzPeakTop = dataPoints[dataPointIndex];
                ascending = false;
                continue;
            }
            assert ascending || currentMzPeakTop != null;
            if (!ascending && (nextIsBigger || nextIsZero)) {
                // Strictly above the noise level. Points at exactly that level are dropped.
                if (currentMzPeakTop.getIntensity() > noiseLevel) {
                    mzPeaks.add(currentMzPeakTop);
                }
                ascending = true;
            }
        }
        return mzPeaks.toArray(new LcmsDataPoint[0]);
    }
}
