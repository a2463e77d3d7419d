package com.braderen.ms.lcms.peakpicking.control;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.peakpicking.data.LcmsResolvedPeak;
import com.braderen.ms.lcms.utility.LcmsRange;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves peaks by local minimum search: the chromatogram is cut at every point that is lowest
 * within a few scans on each side (or at the threshold level), and each piece whose top is high
 * enough and whose width fits the duration range is a peak.
 */
public class MinimumSearchPeakDetector implements PeakResolver {

    /**
     * Number of scans on each side within which a cut point must be the lowest.
     */
    private static final int SEARCH_WIDTH = 2;

    public LcmsChromatographicPeak[] resolvePeaks(LcmsChromatographicPeak theChromatogram, int[] theScanNumbers,
            double[] theRetentionTimes, double[] theIntensities, double theMinimumHeight,
            LcmsRange theDurationRange, double theThresholdLevel) {
        int aCount = theIntensities.length;
        List<LcmsChromatographicPeak> aPeaks = new ArrayList<LcmsChromatographicPeak>();
        int aStart = 0;
        while ((aStart < aCount) && (theIntensities[aStart] <= theThresholdLevel)) aStart++;
        // At least two points must remain, because a single point cannot make a peak.
        while (aStart < aCount - 1) {
            int anEnd = aStart + 1;
            // The end moves to the first local minimum, the first point at or below the threshold,
            // or the last point, whichever comes first.
            while ((anEnd < aCount - 1) && (theIntensities[anEnd] > theThresholdLevel)
                    && !isLocalMinimum(theIntensities, anEnd)) anEnd++;
            // A cut point at or below the threshold is left out of the peak. A local minimum above
            // it ends this peak and also starts the next one.
            int aLast = (theIntensities[anEnd] > theThresholdLevel) ? anEnd : anEnd - 1;
            int aTop = aStart;
            for (int i = aStart; i <= aLast; i++) {
                if (theIntensities[i] > theIntensities[aTop]) aTop = i;
            }
            // aLast > aStart requires at least two points in a peak.
            if ((aLast > aStart) && (theIntensities[aTop] >= theMinimumHeight)
                    && theDurationRange.contains(theRetentionTimes[aLast] - theRetentionTimes[aStart])) {
                aPeaks.add(new LcmsResolvedPeak(theChromatogram, aStart, aLast));
            }
            aStart = anEnd;
            while ((aStart < aCount) && (theIntensities[aStart] <= theThresholdLevel)) aStart++;
        }
        return aPeaks.toArray(new LcmsChromatographicPeak[aPeaks.size()]);
    }

    /**
     * @return true when the point at theIndex is the lowest of the points within SEARCH_WIDTH
     *         scans on each side and lower than at least one of them
     */
    private boolean isLocalMinimum(double[] theIntensities, int theIndex) {
        boolean isLower = false;
        for (int k = Math.max(0, theIndex - SEARCH_WIDTH); k <= Math.min(theIntensities.length - 1, theIndex + SEARCH_WIDTH); k++) {
            if (theIntensities[k] < theIntensities[theIndex]) return false;
            if (theIntensities[k] > theIntensities[theIndex]) isLower = true;
        }
        return isLower;
    }
}
