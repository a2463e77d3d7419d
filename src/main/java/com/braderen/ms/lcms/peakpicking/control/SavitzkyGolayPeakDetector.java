package com.braderen.ms.lcms.peakpicking.control;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.peakpicking.data.LcmsResolvedPeak;
import com.braderen.ms.lcms.utility.LcmsRange;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves peaks by the first derivative of the chromatogram, taken with a Savitzky-Golay filter:
 * a peak top is where the derivative falls through zero, and the peak reaches on each side to
 * where the derivative turns back (the valley to the next peak) or the intensity falls to the
 * threshold level.
 */
public class SavitzkyGolayPeakDetector implements PeakResolver {

    /**
     * Half width of the derivative filter (5 points).
     */
    private static final int HALF_WIDTH = 2;

    public LcmsChromatographicPeak[] resolvePeaks(LcmsChromatographicPeak theChromatogram, int[] theScanNumbers,
            double[] theRetentionTimes, double[] theIntensities, double theMinimumHeight,
            LcmsRange theDurationRange, double theThresholdLevel) {
        int aCount = theIntensities.length;
        double[] aDerivative = getFirstDerivative(theIntensities, HALF_WIDTH);
        List<LcmsChromatographicPeak> aPeaks = new ArrayList<LcmsChromatographicPeak>();
        int aLastEnd = -1;
        for (int i = 0; i < aCount - 1; i++) {
            // A top is where the derivative turns from positive to zero or negative between i and
            // i + 1; the higher of the two points is taken.
            if (!((aDerivative[i] > 0) && (aDerivative[i + 1] <= 0))) continue;
            int aTop = (theIntensities[i + 1] > theIntensities[i]) ? i + 1 : i;
            // A top that lies inside the previous peak is not used again.
            if ((aTop <= aLastEnd) || (theIntensities[aTop] < theMinimumHeight)
                    || (theIntensities[aTop] <= theThresholdLevel)) continue;
            int aStart = aTop;
            // The start walks back while the curve rises and stays above the threshold, but never
            // into the previous peak.
            while ((aStart > aLastEnd + 1) && (aDerivative[aStart - 1] > 0)
                    && (theIntensities[aStart - 1] > theThresholdLevel)) aStart--;
            int anEnd = aTop;
            while ((anEnd < aCount - 1) && (aDerivative[anEnd + 1] <= 0)
                    && (theIntensities[anEnd + 1] > theThresholdLevel)) anEnd++;
            // This is set even when the width check below rejects the peak, so later tops inside
            // it are still skipped.
            aLastEnd = anEnd;
            if (theDurationRange.contains(theRetentionTimes[anEnd] - theRetentionTimes[aStart])) {
                aPeaks.add(new LcmsResolvedPeak(theChromatogram, aStart, anEnd));
            }
        }
        return aPeaks.toArray(new LcmsChromatographicPeak[aPeaks.size()]);
    }

    /**
     * @return the Savitzky-Golay first derivative (quadratic fit over 2 * theHalfWidth + 1
     *         points) of theValues; at the ends, where the filter does not fit, the plain
     *         difference of the neighbours
     */
    static double[] getFirstDerivative(double[] theValues, int theHalfWidth) {
        int aCount = theValues.length;
        double[] aDerivative = new double[aCount];
        // Sum of k squared for k from -h to h. For h = 2 this is 2 * 3 * 5 / 3 = 10, which gives a
        // slope per point, not per time unit.
        double aNorm = theHalfWidth * (theHalfWidth + 1) * (2 * theHalfWidth + 1) / 3d;
        for (int i = 0; i < aCount; i++) {
            if ((i < theHalfWidth) || (i >= aCount - theHalfWidth)) {
                // At the ends the difference spans up to two steps and is not halved; at the very
                // first and last point it spans one step.
                aDerivative[i] = theValues[Math.min(i + 1, aCount - 1)] - theValues[Math.max(i - 1, 0)];
                continue;
            }
            double aSum = 0;
            for (int k = -theHalfWidth; k <= theHalfWidth; k++) aSum += k * theValues[i + k];
            aDerivative[i] = aSum / aNorm;
        }
        return aDerivative;
    }
}
