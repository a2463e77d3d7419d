package com.braderen.ms.lcms.peakpicking.control;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.peakpicking.data.LcmsChromatogram;

/**
 * Smooths every chromatogram of a peak list with a Savitzky-Golay filter (quadratic fit over the
 * filter width) and gives a new peak list of the smoothed chromatograms, whose peak values are
 * worked out again from the smoothed intensities.
 */
public class Smoothing {

    private PeakListDetails itsPeakList;
    private int itsFilterWidth;
    private PeakListDetails itsFinalPeakList;

    /**
     * @param thePeakList the peak list to smooth
     * @param theFilterWidth the number of points of the filter; an even width is taken one less
     */
    public Smoothing(PeakListDetails thePeakList, int theFilterWidth) {
        itsPeakList = thePeakList;
        itsFilterWidth = theFilterWidth;
    }

    /**
     * Builds the smoothed peak list.
     */
    public void performSmoothing() {
        LcmsRawData[] aDataFiles = itsPeakList.getRawDataFiles();
        LcmsPeakListDetails aNewList = new LcmsPeakListDetails(itsPeakList.getName(), aDataFiles);
        for (PeakListRowDetails aRow : itsPeakList.getRows()) {
            PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aRow.getId());
            for (LcmsRawData aDataFile : aDataFiles) {
                LcmsChromatographicPeak aPeak = aRow.getPeak(aDataFile);
                if (aPeak != null) aNewRow.addPeak(aDataFile, getSmoothedPeak(aPeak));
            }
            // A row is kept only if some file has a peak in it. Ids are taken from the source
            // rows.
            if (aNewRow.getNumberOfPeaks() > 0) aNewList.addRow(aNewRow);
        }
        aNewList.setMaxCidNumber(itsPeakList.getMaxCidNumber());
        aNewList.setDriftTimeList(itsPeakList.getDriftTimeList());
        aNewList.setParentRTPeaks(itsPeakList.getParentRTPeaks());
        itsFinalPeakList = aNewList;
    }

    /**
     * @return the smoothed peak list, null before performSmoothing
     */
    public PeakListDetails getFinalPeakList() {
        return itsFinalPeakList;
    }

    /**
     * @return a chromatogram of thePeak's points with smoothed intensities (never below zero)
     */
    private LcmsChromatographicPeak getSmoothedPeak(LcmsChromatographicPeak thePeak) {
        int[] aScans = thePeak.getScanNumbers();
        double[] anIntensities = new double[aScans.length];
        for (int i = 0; i < aScans.length; i++) {
            LcmsDataPoint aPoint = thePeak.getDataPoint(aScans[i]);
            // Scans without a point enter the filter as 0, which pulls their neighbours down.
            anIntensities[i] = (aPoint == null) ? 0 : aPoint.getIntensity();
        }
        double[] aSmoothed = smooth(anIntensities, itsFilterWidth);
        LcmsChromatogram aNewPeak = new LcmsChromatogram(thePeak.getDataFile());
        for (int i = 0; i < aScans.length; i++) {
            LcmsDataPoint aPoint = thePeak.getDataPoint(aScans[i]);
            // Scans that had no point stay without one; only their neighbours' values change.
            if (aPoint == null) continue;
            // The smoothed intensity is clamped at zero, while the m/z and drift time of the point
            // are kept.
            aNewPeak.addMzPeak(aScans[i], new LcmsSimpleDataPoint(aPoint.getMz(), Math.max(0, aSmoothed[i]),
                    aPoint.getDriftTime()));
        }
        // The m/z of the source peak is kept rather than recomputed as the median of the points.
        aNewPeak.finishChromatogram(thePeak.getMz());
        aNewPeak.setDriftTime(thePeak.getDriftTime());
        aNewPeak.setRawDataPointsDtRange(thePeak.getRawDataPointsDtRange());
        aNewPeak.setParentRTPeakID(thePeak.getParentRTPeakID());
        return aNewPeak;
    }

    /**
     * @return theValues smoothed with the quadratic Savitzky-Golay filter of theWidth points; the
     *         points at the ends, and those where the fit falls below zero, keep their values
     */
    static double[] smooth(double[] theValues, int theWidth) {
        // A width of 5 or 6 gives a half width of 2. Any width below 5 gives 1, which means a
        // 3-point filter.
        int aHalf = Math.max(1, (theWidth - 1) / 2);
        double[] aWeights = new double[2 * aHalf + 1];
        // Quadratic smoothing weights (3h² + 3h - 1 - 5k²) / norm. For h = 2 the norm is 7 * 5 * 3
        // / 3 = 35, giving -3, 12, 17, 12, -3 over 35.
        double aNorm = (2 * aHalf + 3) * (2 * aHalf + 1) * (2 * aHalf - 1) / 3d;
        for (int k = -aHalf; k <= aHalf; k++) {
            aWeights[k + aHalf] = (3 * aHalf * aHalf + 3 * aHalf - 1 - 5 * k * k) / aNorm;
        }
        double[] aSmoothed = theValues.clone();
        // The first and last aHalf points keep their values; an array no longer than 2 * aHalf is
        // returned unchanged.
        for (int i = aHalf; i < theValues.length - aHalf; i++) {
            double aSum = 0;
            for (int k = -aHalf; k <= aHalf; k++) aSum += aWeights[k + aHalf] * theValues[i + k];
            // A negative fit keeps the raw value, so sharp edges next to zeros do not go below
            // zero.
            if (aSum >= 0) aSmoothed[i] = aSum;
        }
        return aSmoothed;
    }
}
