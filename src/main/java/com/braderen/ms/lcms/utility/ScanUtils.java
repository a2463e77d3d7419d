package com.braderen.ms.lcms.utility;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsScan;

import java.util.ArrayList;

/**
 * Helpers on scans and their data points.
 */
public class ScanUtils {

    /**
     * Tells centroided data from profile data: in profile data the base peak is drawn by
     * neighbouring points that are closer to it than the average m/z step and carry intensity.
     *
     * @return true when the points look centroided
     */
    public static boolean isCentroided(LcmsDataPoint[] theDataPoints) {
        // Fewer than five points, an empty array included, count as centroided.
        if (theDataPoints.length < 5) return true;
        // With equal intensities the first highest point stays the base, since the comparison is
        // strict.
        int aBase = 0;
        for (int i = 1; i < theDataPoints.length; i++) {
            if (theDataPoints[i].getIntensity() > theDataPoints[aBase].getIntensity()) aBase = i;
        }
        // A base at either end has no neighbour on one side, so it cannot be judged and counts as
        // centroided.
        if ((aBase == 0) || (aBase == theDataPoints.length - 1)) return true;
        // Assumes the points are in ascending m/z. Example: 11 points from 500.0 to 501.0 give an
        // average step of 0.1.
        double anAverageStep = (theDataPoints[theDataPoints.length - 1].getMz() - theDataPoints[0].getMz())
                / (theDataPoints.length - 1);
        double aStepBefore = theDataPoints[aBase].getMz() - theDataPoints[aBase - 1].getMz();
        double aStepAfter = theDataPoints[aBase + 1].getMz() - theDataPoints[aBase].getMz();
        // A step equal to the average counts as profile. Example: with steps of 0.1 on both sides
        // and both neighbours above zero, the points are profile and the result is false.
        boolean isProfile = (aStepBefore <= anAverageStep) && (aStepAfter <= anAverageStep)
                && (theDataPoints[aBase - 1].getIntensity() > 0) && (theDataPoints[aBase + 1].getIntensity() > 0);
        return !isProfile;
    }

    /**
     * Removes the points of zero intensity. Profile data keeps the zero points next to a point
     * with intensity, so that the peak shapes stay closed.
     */
    public static LcmsDataPoint[] removeZeroDataPoints(LcmsDataPoint[] theDataPoints, boolean theIsCentroided) {
        ArrayList<LcmsDataPoint> aList = new ArrayList<LcmsDataPoint>();
        for (int i = 0; i < theDataPoints.length; i++) {
            // Negative intensities are treated like zero.
            boolean isKept = theDataPoints[i].getIntensity() > 0;
            if (!isKept && !theIsCentroided) {
                // Example: intensities 0, 0, 5, 0, 0 in profile data keep the points 1, 2 and 3;
                // centroided data keeps only point 2.
                isKept = ((i > 0) && (theDataPoints[i - 1].getIntensity() > 0))
                        || ((i < theDataPoints.length - 1) && (theDataPoints[i + 1].getIntensity() > 0));
            }
            if (isKept) aList.add(theDataPoints[i]);
        }
        return aList.toArray(new LcmsDataPoint[aList.size()]);
    }

    /**
     * @return the number of the fragment scan (MS level 2) inside theRtRange whose precursor m/z
     *         lies in theMzRange and whose total ion current is highest, or -1 when there is none
     */
    public static int findBestFragmentScan(LcmsRawData theDataFile, LcmsRange theRtRange, LcmsRange theMzRange) {
        int aBest = -1;
        // Starting at -1 lets a scan with a total ion current of 0 still be chosen.
        double aBestTic = -1;
        for (int aNumber : theDataFile.getScanNumbers(2)) {
            LcmsScan aScan = theDataFile.getScan(aNumber);
            // Scans without a total ion current are passed over; with equal currents the first
            // scan met wins, since the comparison is strict.
            if (theRtRange.contains(aScan.getRetentionTime()) && theMzRange.contains(aScan.getPrecursorMz())
                    && (aScan.getTotalIonCurrent() != null) && (aScan.getTotalIonCurrent() > aBestTic)) {
                aBestTic = aScan.getTotalIonCurrent();
                aBest = aNumber;
            }
        }
        return aBest;
    }
}
