/*
 * Converts a scan's profile points into one centroid per peak. getLocalMaxima splits the scan into
 * runs ending at valleys or zero points and keeps each run whose top exceeds the noise level,
 * together with the run's points. calculateExactMass then takes the midpoint of the two
 * half-height crossings, each found by linear interpolation on those points. getExactMassValues
 * re-stamps each top with that m/z and returns the tops in the m/z comparator's order. Both
 * collections are TreeSets, so entries their comparators rank equal are kept only once.
 */
package com.braderen.ms.lcms.peakpicking.control;

import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.peakpicking.data.LcmsExactMzDataPoint;
import com.braderen.ms.lcms.utility.DataPointSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Counterpart of LocalMaxMassGenerator that finds the exact Mz
 * of each peak in a scan from the middle of its half-height width.
 * 
 */
public class ExactMassGenerator {

    /**
     * It takes peaks in a scan and returns an LcmsDataPoint[] consisting
     * of exact mass values as Mz. The value of theNoiseLevel controls the level
     * of points which are extracted out or not.
     * 
     * @param theOrignalDataPoits
     * @param theNoiseLevel
     * @return Array of LcmsDataPoints
     * 
     */
    public LcmsDataPoint[] getExactMassValues(LcmsDataPoint[] theOrignalDataPoits, double theNoiseLevel) {
        TreeSet<LcmsExactMzDataPoint> mzPeaks = new TreeSet<>(
                new DataPointSorter(SortingProperty.MZ, SortingDirection.Ascending));
        TreeSet<LcmsExactMzDataPoint> candidatePeaks = new TreeSet<>(
                new DataPointSorter(SortingProperty.Intensity, SortingDirection.Descending));
        getLocalMaxima(theOrignalDataPoits, candidatePeaks, theNoiseLevel);
        while (candidatePeaks.size() > 0) {
            LcmsExactMzDataPoint currentCandidate = candidatePeaks.first();
            candidatePeaks.remove(currentCandidate);
            double exactMz = calculateExactMass(currentCandidate);
            // setMz changes the candidate itself, so it is added to mzPeaks only after its m/z is
            // final and the m/z ordering sees the new value.
            currentCandidate.setMz(exactMz);
            mzPeaks.add(currentCandidate);
        }
        return mzPeaks.toArray(new LcmsExactMzDataPoint[0]);
    }

    private void getLocalMaxima(LcmsDataPoint[] theOrignalDataPoits, TreeSet<LcmsExactMzDataPoint> candidatePeaks, double noiseLevel) {
        LcmsDataPoint[] scanDataPoints = theOrignalDataPoits;
        // An empty scan yields no candidates. The loop below stops one short of the last point, so
        // a peak still falling at the scan end is not emitted.
        if (scanDataPoints.length == 0) {
            return;
        }
        //
        // Finding local maxima on the scan.
        //
        LcmsDataPoint currentMzPeakTop;
        currentMzPeakTop = scanDataPoints[0];
        ArrayList<LcmsDataPoint> rangeDataPoints = new ArrayList<>();
        boolean ascending = true;
        for (int dataPointIndex = 0; dataPointIndex < scanDataPoints.length - 1; dataPointIndex++) {
            // Example: intensities 5, 10, 7, 3, 0 give one candidate with top 10 and range 5, 10,
            // 7, 3, provided 10 exceeds the noise level.
            boolean nextIsBigger = scanDataPoints[dataPointIndex + 1].getIntensity() > scanDataPoints[dataPointIndex].getIntensity();
            boolean nextIsZero = scanDataPoints[dataPointIndex + 1].getIntensity() == 0;
            boolean currentIsZero = scanDataPoints[dataPointIndex].getIntensity() == 0;

            // Zero points are skipped and never enter a range.
            if (currentIsZero) {
                continue;
            }
            rangeDataPoints.add(scanDataPoints[dataPointIndex]);
            if (ascending && !nextIsBigger) {
                // The top is the first point whose successor is not higher, so on a plateau the
                // leftmost of the equal points is taken.
                currentMzPeakTop = scanDataPoints[dataPointIndex];
                ascending = false;
                continue;
            }
            // A run ends at a valley (the next point rises) or just before a zero. The valley
            // point stays in this run, and the range restarts after it.
            if (!ascending && (nextIsBigger || nextIsZero)) {
                if (currentMzPeakTop.getIntensity() > noiseLevel) {
                    LcmsDataPoint[] rawDataPoints = rangeDataPoints.toArray(new LcmsDataPoint[0]);
                    candidatePeaks.add(new LcmsExactMzDataPoint(currentMzPeakTop, rawDataPoints));
                }
                ascending = true;
                rangeDataPoints.clear();
            }
        }
    }

    private double calculateExactMass(LcmsExactMzDataPoint currentCadidate) {
        double xRight = -1, curY2, curX2, curY1, curX1;
        double xLeft = -1;
        double mLeft, mRight;
        double halfIntensity = currentCadidate.getIntensity() / 2;
        LcmsDataPoint[] rangeDataPoints = currentCadidate.getRawDataPoints();

        for (int rawDataPointIndex = 0; rawDataPointIndex < rangeDataPoints.length - 1; rawDataPointIndex++) {
            // Left crossing: a point at or below half height, left of the top, followed by one at
            // or above it. A later match overwrites an earlier one.
            if (rangeDataPoints[rawDataPointIndex].getIntensity() <= halfIntensity
                    && rangeDataPoints[rawDataPointIndex].getMz() < currentCadidate.getMz() && rangeDataPoints[rawDataPointIndex + 1].getIntensity() >= halfIntensity) {
                curY1 = rangeDataPoints[rawDataPointIndex].getIntensity();
                curX1 = rangeDataPoints[rawDataPointIndex].getMz();
                curY2 = rangeDataPoints[rawDataPointIndex + 1].getIntensity();
                curX2 = rangeDataPoints[rawDataPointIndex + 1].getMz();

                mLeft = (curY1 - curY2) / (curX1 - curX2);
                // Linear interpolation solves y = halfIntensity on the line through the two
                // points.
                xLeft = curX1 + (halfIntensity - curY1) / mLeft;
            } else if (rangeDataPoints[rawDataPointIndex].getIntensity() >= halfIntensity
                    && rangeDataPoints[rawDataPointIndex].getMz() >= currentCadidate.getMz() && rangeDataPoints[rawDataPointIndex + 1].getIntensity() <= halfIntensity) {
                curY1 = rangeDataPoints[rawDataPointIndex].getIntensity();
                curX1 = rangeDataPoints[rawDataPointIndex].getMz();
                curY2 = rangeDataPoints[rawDataPointIndex + 1].getIntensity();
                curX2 = rangeDataPoints[rawDataPointIndex + 1].getMz();

                mRight = (curY1 - curY2) / (curX1 - curX2);
                xRight = curX1 + (halfIntensity - curY1) / mRight;
                // The first right crossing ends the search.
                break;
            }
        }

        double exactMass;

        // -1 marks a side with no crossing, such as a peak cut off at a range edge; the top's own
        // m/z is then kept.
        if (xRight == -1 || xLeft == -1) // it's on the edge
        {
            return currentCadidate.getMz();
        }

        // Worked example: m/z 100.0, 100.1, 100.2, 100.3 with intensities 5, 10, 7, 3 and top 10
        // at 100.1 give half 5. That yields xLeft 100.0 from slope 50, xRight 100.25 from slope
        // -40, and an exact m/z of 100.125.
        exactMass = (xLeft + xRight) / 2;
        return exactMass;
    }
}
