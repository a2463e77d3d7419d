/*
 * Tests peak smoothing and the Savitzky-Golay and minimum-search resolvers on synthetic
 * chromatograms at m/z 500. buildChromatogram and twoPeaks are package-visible so the
 * deconvolution test can reuse them. resolve hands a resolver the same intensities the
 * chromatogram was built from, together with retention times that match its scans.
 */
package com.braderen.ms.lcms.peakpicking.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleScan;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.peakpicking.data.LcmsChromatogram;
import com.braderen.ms.lcms.utility.LcmsRange;

import org.junit.Test;

/**
 * Smoothing and the two peak resolvers on chromatograms built here: one scan every 0.05 min.
 */
public class PeakPickingTest {

    /**
     * @return a chromatogram at m/z 500 of a data file with one scan per intensity
     */
    static LcmsChromatogram buildChromatogram(String theName, double[] theIntensities) {
        // Every scan is added to the file and the file is finished before the chromatogram is
        // built over it. Scan i + 1 sits at i * 0.05 min.
        LcmsRawData aFile = new LcmsRawData(theName);
        for (int i = 0; i < theIntensities.length; i++) {
            aFile.addScan(new LcmsSimpleScan(null, i + 1, 1, i * 0.05, 0, 0, 0, null,
                    new LcmsDataPoint[] { new LcmsSimpleDataPoint(500, theIntensities[i]) }, true));
        }
        aFile.finishWriting();
        LcmsChromatogram aChromatogram = new LcmsChromatogram(aFile);
        for (int i = 0; i < theIntensities.length; i++) {
            // Each chromatogram point reuses its scan's number, so the chromatogram and the file
            // line up one to one.
            aChromatogram.addMzPeak(i + 1, new LcmsSimpleDataPoint(500, theIntensities[i]));
        }
        aChromatogram.finishChromatogram();
        return aChromatogram;
    }

    /**
     * @return two Gaussian peaks (sigma 0.06 min) at theFirstRt and theSecondRt
     */
    static double[] twoPeaks(double theFirstRt, double theSecondRt, int theCount) {
        double[] anIntensities = new double[theCount];
        for (int i = 0; i < theCount; i++) {
            double aRt = i * 0.05;
            // 0.0072 is 2 × 0.06², the Gaussian denominator for sigma 0.06. The heights are 1000
            // and 600, and at 0.05 min steps tops at 1.0 and 1.6 fall on samples i = 20 and 32.
            anIntensities[i] = 1000 * Math.exp(-Math.pow(aRt - theFirstRt, 2) / 0.0072)
                    + 600 * Math.exp(-Math.pow(aRt - theSecondRt, 2) / 0.0072);
        }
        return anIntensities;
    }

    private LcmsChromatographicPeak[] resolve(PeakResolver theResolver, LcmsChromatogram theChromatogram,
            double[] theIntensities) {
        double[] aRts = new double[theIntensities.length];
        // These times repeat the i * 0.05 spacing used in buildChromatogram, so they match the
        // chromatogram's scans.
        for (int i = 0; i < aRts.length; i++) aRts[i] = i * 0.05;
        return theResolver.resolvePeaks(theChromatogram, theChromatogram.getScanNumbers(), aRts, theIntensities,
                100, new LcmsRange(0.05, 1.0), 10);
    }

    @Test
    public void savitzkyGolayFindsBothPeaks() {
        double[] anIntensities = twoPeaks(1.0, 1.6, 60);
        LcmsChromatographicPeak[] aPeaks = resolve(new SavitzkyGolayPeakDetector(),
                buildChromatogram("sg", anIntensities), anIntensities);
        assertEquals(2, aPeaks.length);
        assertEquals(1.0, aPeaks[0].getRt(), 0.001);
        assertEquals(1.6, aPeaks[1].getRt(), 0.001);
        // At 1.6 min the first peak adds only 1000 × e^-50, so the second top should stay near
        // 600.
        assertEquals(600, aPeaks[1].getHeight(), 10);
        // The first peak's data points must end no later than the second peak's begin, so the two
        // ranges do not overlap.
        assertTrue(aPeaks[0].getRawDataPointsRtRange().getMaximum() <= aPeaks[1].getRawDataPointsRtRange().getMinimum());
    }

    @Test
    public void minimumSearchSplitsAtTheValley() {
        // 40 samples cover 0 to 1.95 min; the tops are only 0.3 min apart, so their flanks
        // overlap.
        double[] anIntensities = twoPeaks(1.0, 1.3, 40);
        LcmsChromatographicPeak[] aPeaks = resolve(new MinimumSearchPeakDetector(),
                buildChromatogram("min", anIntensities), anIntensities);
        assertEquals(2, aPeaks.length);
        assertEquals(1.0, aPeaks[0].getRt(), 0.001);
        assertEquals(1.3, aPeaks[1].getRt(), 0.001);
        // the cut lies at the valley between the tops
        double aCut = aPeaks[0].getRawDataPointsRtRange().getMaximum();
        // The sampled sums are about 251 at 1.1 min, 70 at 1.15 min and 153 at 1.2 min, so the
        // lowest scan sits at 1.15 min.
        assertTrue(aCut > 1.1 && aCut < 1.2);
    }

    @Test
    public void resolversDropPeaksBelowTheMinimumHeight() {
        double[] anIntensities = twoPeaks(1.0, 1.6, 60);
        // Dividing by 20 brings the tops down to 50 and 30, both under the 100 that resolve
        // passes. Neither resolver may then keep a peak.
        for (int i = 0; i < anIntensities.length; i++) anIntensities[i] /= 20;
        LcmsChromatogram aChromatogram = buildChromatogram("low", anIntensities);
        assertEquals(0, resolve(new SavitzkyGolayPeakDetector(), aChromatogram, anIntensities).length);
        assertEquals(0, resolve(new MinimumSearchPeakDetector(), aChromatogram, anIntensities).length);
    }

    @Test
    public void smoothingRemovesNoiseButKeepsTheShape() {
        // a parabola (kept exactly by a quadratic filter) with +-50 alternating noise on it
        double[] anIntensities = new double[15];
        // Odd i add 50 and even i subtract 50. At i = 7 the raw top is 1100 + 50 = 1150, while i =
        // 6 and i = 8 give 1080 - 50 = 1030.
        for (int i = 0; i < 15; i++) anIntensities[i] = 1100 - 20 * (i - 7) * (i - 7) + (i % 2 == 0 ? -50 : 50);
        LcmsChromatogram aChromatogram = buildChromatogram("smooth", anIntensities);
        PeakListDetails aList = new LcmsPeakListDetails("list", aChromatogram.getDataFile());
        LcmsPeakListRowDetails aRow = new LcmsPeakListRowDetails(1);
        aRow.addPeak(aChromatogram.getDataFile(), aChromatogram);
        aList.addRow(aRow);
        assertEquals(1150, aChromatogram.getHeight(), 0.001);

        Smoothing aSmoothing = new Smoothing(aList, 9);
        aSmoothing.performSmoothing();
        LcmsChromatographicPeak aSmoothed = aSmoothing.getFinalPeakList().getRow(0).getPeaks()[0];
        // The smoothed top should come back near the parabola's 1100 and stay at i = 7, that is 7
        // × 0.05 = 0.35 min.
        assertEquals(1100, aSmoothed.getHeight(), 15);
        assertEquals(0.35, aSmoothed.getRt(), 0.001);
    }
}
