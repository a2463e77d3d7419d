package com.braderen.ms.lcms.peakpicking.control;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.utility.LcmsRange;

/**
 * Splits a chromatogram into the peaks it holds (used to deconvolute co-eluting isomers).
 */
public interface PeakResolver {

    /**
     * @param theChromatogram the chromatogram to split
     * @param theScanNumbers its scan numbers
     * @param theRetentionTimes the retention time of each scan
     * @param theIntensities the intensity of each scan (0 where the chromatogram has no point)
     * @param theMinimumHeight the least height of a peak
     * @param theDurationRange the range of retention time widths a peak may have
     * @param theThresholdLevel the intensity below which no peak is taken
     * @return the peaks found, in retention time order
     */
    public LcmsChromatographicPeak[] resolvePeaks(LcmsChromatographicPeak theChromatogram, int[] theScanNumbers,
            double[] theRetentionTimes, double[] theIntensities, double theMinimumHeight,
            LcmsRange theDurationRange, double theThresholdLevel);
}
