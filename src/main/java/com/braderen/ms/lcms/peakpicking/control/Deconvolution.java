package com.braderen.ms.lcms.peakpicking.control;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingParameters;

/**
 * Deconvolutes co-eluting isomers: each chromatogram of a peak list is split by a peak resolver
 * into the peaks it holds, and each peak found becomes a row of the new peak list. The minimum
 * height, the duration range (minimum time span to maximum peak duration) and the threshold
 * (noise level, in percent of the chromatogram's height) come from the peak detection
 * parameters; for drift time peaks the drift times of the points take the place of the
 * retention times and the drift time peak width gives the duration range.
 */
public class Deconvolution {

    private PeakListDetails itsPeakList;
    private PeakResolver itsPeakResolver;
    private boolean isToKeepUnresolvedPeaks;
    private boolean isDriftTimeDeconvolution;
    private double itsMinimumHeight;
    private LcmsRange itsDurationRange;
    private double itsNoiseLevel;
    private PeakListDetails itsFinalPeakList;

    public Deconvolution(PeakListDetails thePeakList, LcmsDataAnalysisParameters theParameters,
            boolean theIsToKeepUnresolvedPeaks, PeakResolver thePeakResolver) {
        this(thePeakList, theParameters, theIsToKeepUnresolvedPeaks, thePeakResolver, false);
    }

    /**
     * @param theIsToKeepUnresolvedPeaks whether a chromatogram in which no peak is found stays in
     *            the list as it is
     * @param theIsDriftTimeDeconvolution whether the peaks are resolved over drift time
     */
    public Deconvolution(PeakListDetails thePeakList, LcmsDataAnalysisParameters theParameters,
            boolean theIsToKeepUnresolvedPeaks, PeakResolver thePeakResolver, boolean theIsDriftTimeDeconvolution) {
        itsPeakList = thePeakList;
        itsPeakResolver = thePeakResolver;
        isToKeepUnresolvedPeaks = theIsToKeepUnresolvedPeaks;
        isDriftTimeDeconvolution = theIsDriftTimeDeconvolution;
        LcmsPeakDetectionAndPickingParameters aParameters = theParameters.getLcmsPeakDetectionAndPickingParameters();
        itsMinimumHeight = aParameters.getMinimumHeight();
        itsNoiseLevel = aParameters.getThresholdIntensity();
        // Drift time peaks take their width limits from the drift time peak width; retention time
        // peaks are bounded below by the minimum time span and above by the maximum peak duration.
        itsDurationRange = theIsDriftTimeDeconvolution
                ? new LcmsRange(aParameters.getDriftTimePeakWidthFromValue(), aParameters.getDriftTimePeakWidthToValue())
                : new LcmsRange(aParameters.getMinTimeSpan(), aParameters.getMaxPeakDuration());
    }

    /**
     * Builds the deconvoluted peak list; its rows are numbered from 1.
     */
    public void performDeconvolution() {
        LcmsRawData[] aDataFiles = itsPeakList.getRawDataFiles();
        LcmsPeakListDetails aNewList = new LcmsPeakListDetails(itsPeakList.getName(), aDataFiles);
        // Ids run on across rows and data files, because each resolved peak gets its own
        // single-peak row. A row with peaks in three files, each split in two, gives six rows.
        int aNewId = 1;
        for (PeakListRowDetails aRow : itsPeakList.getRows()) {
            for (LcmsRawData aDataFile : aDataFiles) {
                LcmsChromatographicPeak aChromatogram = aRow.getPeak(aDataFile);
                // A row has no peak for a data file where it was not detected, so that file is
                // skipped.
                if (aChromatogram == null) continue;
                LcmsChromatographicPeak[] aPeaks = resolve(aChromatogram);
                // Without the flag, a chromatogram in which no peak is found is dropped and leaves
                // no row.
                if ((aPeaks.length == 0) && isToKeepUnresolvedPeaks) aPeaks = new LcmsChromatographicPeak[] { aChromatogram };
                for (LcmsChromatographicPeak aPeak : aPeaks) {
                    // Each resolved peak keeps the parent retention time peak id of its
                    // chromatogram, so its link to that peak survives the split.
                    aPeak.setParentRTPeakID(aChromatogram.getParentRTPeakID());
                    PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aNewId++);
                    aNewRow.addPeak(aDataFile, aPeak);
                    aNewList.addRow(aNewRow);
                }
            }
        }
        // Only the drift time list and the parent retention time peaks are carried over to the new
        // list.
        aNewList.setDriftTimeList(itsPeakList.getDriftTimeList());
        aNewList.setParentRTPeaks(itsPeakList.getParentRTPeaks());
        itsFinalPeakList = aNewList;
    }

    /**
     * @return the deconvoluted peak list, null before performDeconvolution
     */
    public PeakListDetails getFinalPeakList() {
        return itsFinalPeakList;
    }

    private LcmsChromatographicPeak[] resolve(LcmsChromatographicPeak theChromatogram) {
        int[] aScans = theChromatogram.getScanNumbers();
        double[] anAxis = new double[aScans.length];
        double[] anIntensities = new double[aScans.length];
        for (int i = 0; i < aScans.length; i++) {
            LcmsDataPoint aPoint = theChromatogram.getDataPoint(aScans[i]);
            anIntensities[i] = (aPoint == null) ? 0 : aPoint.getIntensity();
            // A scan without a point repeats the previous drift time (0 at the first scan), so the
            // widths the resolver takes between two indices are not distorted by a 0 inside the
            // axis.
            if (isDriftTimeDeconvolution) anAxis[i] = (aPoint == null) ? (i == 0 ? 0 : anAxis[i - 1]) : aPoint.getDriftTime();
            else anAxis[i] = theChromatogram.getDataFile().getScan(aScans[i]).getRetentionTime();
        }
        // The threshold becomes an absolute intensity: a height of 2000 and a noise level of 5
        // give 100.
        return itsPeakResolver.resolvePeaks(theChromatogram, aScans, anAxis, anIntensities, itsMinimumHeight,
                itsDurationRange, theChromatogram.getHeight() * itsNoiseLevel / 100d);
    }
}
