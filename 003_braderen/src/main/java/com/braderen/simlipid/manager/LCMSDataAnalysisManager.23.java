package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.LcmsSimpleChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.utility.DataPointSorter;
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.drawing.gui.ViewChromatogramDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LCMSDataAnalysisManager {

    private int peakDetectionType;

    public PeakListDetails calculateDeconvoluteDriftTimeRun(PeakListDetails currentPeakListDetailObject, LcmsDataAnalysisParameters aLcmsDataAnalysisParameters) {
        boolean isToBeConsideredAsARowL = false;
        PeakListDetails newPeakListL = new LcmsPeakListDetails(currentPeakListDetailObject.toString(), currentPeakListDetailObject.getRawDataFiles());

        newPeakListL.setParentRTPeaks(currentPeakListDetailObject.getParentRTPeaks());
        newPeakListL.setDriftTimeList(currentPeakListDetailObject.getDriftTimeList());
        // Only the first drift-time list is read; every peak in every row is resampled onto this
        // one grid, so all rebuilt peaks share the same drift-time axis.
        ArrayList<Double> driftTimeListL = (ArrayList<Double>) currentPeakListDetailObject.getDriftTimeList().get(0);
        int peakIdL = 1;
        for (PeakListRowDetails rowL : currentPeakListDetailObject.getRows()) {
            for (LcmsChromatographicPeak peakL : rowL.getPeaks()) {
                peakL.getDataPointsPerScan();
                // The array is copied into a fresh list so that sorting and removal below leave
                // the peak's own array untouched, while the point objects stay shared.
                List<LcmsDataPoint> dataPointsPerScanListL = new ArrayList<>(Arrays.asList(peakL.getDataPointsPerScan()));
                Collections.sort(dataPointsPerScanListL, new DataPointSorter(SortingProperty.DT, SortingDirection.Ascending));

                LcmsDataPoint lcmsDataPointTempL;
                List<LcmsDataPoint> totalDataPointsListL = new ArrayList<>();
                // The m/z for zero-filled points comes from the lowest-drift-time point; an empty
                // data point array throws here, before the emptiness check below.
                double mzValueL = dataPointsPerScanListL.get(0).getMz();
                DecimalFormat driftTimeDecimalFormatL = IAppParameters.DT_DECIMAL_FORMAT;
                // Output has exactly one point per grid entry: a matched point or a zero-intensity
                // filler. For example, a grid of 5 drift times with points at only 2 of them
                // yields 2 real points and 3 fillers.
                for (int i = 0; i < driftTimeListL.size(); i++) {
                    double driftTimeL = driftTimeListL.get(i).doubleValue();

                    if (dataPointsPerScanListL.size() > 0) {
                        lcmsDataPointTempL = null;
                        for (int k = 0; k < dataPointsPerScanListL.size(); k++) {
                            double driftTimeFromdataPointsPerScanListL = dataPointsPerScanListL.get(k).getDriftTime();

                            // With detection type 3, each point's drift time is rounded through
                            // DT_DECIMAL_FORMAT before the exact equality test, so it can match
                            // grid values stored at that precision; other types need bit-exact
                            // equality or the point is treated as missing.
                            if (peakDetectionType == 3) {
                                driftTimeFromdataPointsPerScanListL = Double.parseDouble(driftTimeDecimalFormatL.format(driftTimeFromdataPointsPerScanListL));
                            }

                            if (driftTimeL == driftTimeFromdataPointsPerScanListL) {
                                lcmsDataPointTempL = dataPointsPerScanListL.get(k);
                                // The point is written back with the rounded drift time, which
                                // changes the caller's data point object in place, not a copy.
                                lcmsDataPointTempL.setDriftTime(driftTimeFromdataPointsPerScanListL);
                                totalDataPointsListL.add(lcmsDataPointTempL);
                                break;
                            }
                        }
                        if (lcmsDataPointTempL == null) {
                            // No data point at this drift time, so a
                            // zero-intensity point is added in its place
                            lcmsDataPointTempL = new LcmsSimpleDataPoint(mzValueL, 00.0, driftTimeL);
                            totalDataPointsListL.add(lcmsDataPointTempL);
                        } else {
                            // Remove the matched point so that it is not
                            // matched again
                            dataPointsPerScanListL.remove(lcmsDataPointTempL);
                        }
                    } else {
                        // If the array is empty, then we put zeros with the DT
                        // of drift time list
                        lcmsDataPointTempL = new LcmsSimpleDataPoint(mzValueL, 00.0, driftTimeL);
                        totalDataPointsListL.add(lcmsDataPointTempL);
                    }
                }
                LcmsRawData rawDataFileL = peakL.getDataFile();
                double maxPeakIntensityL = 0;
                double peakAreaL = 0;
                double maximumTimeL;
                double minimumTimeL;
                int totalDataPointListSizeL = totalDataPointsListL.size();
                List<LcmsDataPoint> lcmsDataPointListL = new ArrayList<>();
                List<Integer> runListL = new ArrayList<>();
                // This builds pairwise run flags: lcmsDataPointListL gets the previous point and
                // runListL a 1 when the previous point is non-zero and intensity changes,
                // otherwise 0. Intensities 0,5,8,8,0 give flags 0,1,0,0 plus a closing 0, and the
                // list ends with the last point, so both lists stay the same length.
                for (int i = 0; i < totalDataPointListSizeL; i++) {
                    LcmsDataPoint currentLcmsDataPointL = totalDataPointsListL.get(i);
                    if (currentLcmsDataPointL != null) {
                        if ((i > 0) && (i != totalDataPointListSizeL - 1)) {
                            LcmsDataPoint previousLcmsDataPointL = totalDataPointsListL.get(i - 1);
                            if (previousLcmsDataPointL == null) {
                                continue;
                            }
                            lcmsDataPointListL.add(previousLcmsDataPointL);
                            // A change in intensity after a non-zero point continues the run(peak)
                            if (previousLcmsDataPointL.getIntensity() > 0 && currentLcmsDataPointL.getIntensity() != previousLcmsDataPointL.getIntensity()) {
                                runListL.add(1);
                            } else {
                                runListL.add(0);//Peak ends previous point
                            }
                        }
                        // Only the last point appends itself after its predecessor, with a
                        // trailing 0 that closes any open run. A single-point input adds nothing,
                        // so runListL stays empty and the peak yields no rows.
                        if (i == totalDataPointListSizeL - 1 && i != 0) {
                            LcmsDataPoint previousLcmsDataPointL = totalDataPointsListL.get(i - 1);
                            if (previousLcmsDataPointL != null) {
                                lcmsDataPointListL.add(previousLcmsDataPointL);
                                if (previousLcmsDataPointL.getIntensity() > 0 && currentLcmsDataPointL.getIntensity() != previousLcmsDataPointL.getIntensity()) {
                                    runListL.add(1);
                                } else {
                                    runListL.add(0);
                                }
                                runListL.add(0);
                                lcmsDataPointListL.add(currentLcmsDataPointL);
                            }
                        }
                    }
                }
                if (runListL.size() > 0) {
                    for (int runIndexL = 0; runIndexL < runListL.size(); runIndexL++) {
                        List<LcmsDataPoint> lcmsDataPointsListL = new ArrayList<>();
                        // Each 0 in runListL, and index 0, starts a segment; the loop body
                        // advances runIndexL itself, and the decrement at the end of the block
                        // steps back one so the closing point of one segment is visited again as
                        // the opening point of the next.
                        if ((runListL.get(runIndexL) == 0) || (runIndexL == 0)) {
                            isToBeConsideredAsARowL = false;
                            lcmsDataPointListL.get(runIndexL).getDriftTime();

                            double endDriftTimeL = 0;
                            maxPeakIntensityL = 0;
                            LcmsDataPoint lcmsDataPointHavingMaxIntensityL = null;
                            runIndexL++;
                            lcmsDataPointsListL.add(lcmsDataPointListL.get(runIndexL - 1));
                            // A segment is extended only when the next flag is 1 or the next index
                            // is the last one; otherwise it holds just its starting point and is
                            // never marked as a row.
                            if ((runIndexL < runListL.size() && (runListL.get(runIndexL)) == 1) || (runIndexL == (runListL.size() - 1))) {

                                do {
                                    lcmsDataPointsListL.add(lcmsDataPointListL.get(runIndexL));
                                    if (lcmsDataPointListL.get(runIndexL).getIntensity() > maxPeakIntensityL) {
                                        maxPeakIntensityL = lcmsDataPointListL.get(runIndexL).getIntensity();
                                        lcmsDataPointHavingMaxIntensityL = lcmsDataPointListL.get(runIndexL);
                                    }
                                    // The run stops at the first point flagged 0 or at the final
                                    // index; that end point is kept in the segment, which is why
                                    // the outer step-back is needed.
                                    if (runListL.get(runIndexL) == 0 || runIndexL == runListL.size() - 1) {
                                        endDriftTimeL = lcmsDataPointListL.get(runIndexL).getDriftTime();
                                        isToBeConsideredAsARowL = true;
                                        break;
                                    }
                                    runIndexL++;
                                } while (runIndexL < runListL.size());
                            }
                            // Find Max intensity location
                            double maxDriftTimeL = 0, fiftyPercentOfIntensityL;
                            // Reset Max intensity, but it is already set
                            // from previous section
                            maxPeakIntensityL = 0;
                            int maxDriftTimeIndexL = 0;
                            double driftTimeLeftL = 0, driftTimeRightL = 0;
                            // flag to see if you found one
                            int leftL = 0, rightL = 0;

                            // The maximum is found again over the segment itself, including its
                            // opening point, so maxDriftTimeIndexL is an index into
                            // lcmsDataPointsListL.
                            for (int i = 0; i < lcmsDataPointsListL.size(); i++) {
                                LcmsDataPoint lcmsDataPointL = lcmsDataPointsListL.get(i);
                                if (lcmsDataPointL.getIntensity() > maxPeakIntensityL) {
                                    maxPeakIntensityL = lcmsDataPointL.getIntensity();
                                    maxDriftTimeL = lcmsDataPointL.getDriftTime();
                                    maxDriftTimeIndexL = i;
                                }
                            }
                            // 50% of Maximum Intensity
                            fiftyPercentOfIntensityL = maxPeakIntensityL * 0.5;

                            // The left edge is the earliest point before the apex at or above half
                            // its intensity, scanning outward-in, so the width spans the outermost
                            // half-maximum points, not the nearest ones.
                            for (int i = 0; (i < maxDriftTimeIndexL) && (isToBeConsideredAsARowL); i++) {
                                // Find the first half-maximum point before the maximum
                                if (lcmsDataPointsListL.get(i).getDriftTime() < maxDriftTimeL) {
                                    if (lcmsDataPointsListL.get(i).getIntensity() >= fiftyPercentOfIntensityL) {
                                        driftTimeLeftL = lcmsDataPointsListL.get(i).getDriftTime();
                                        leftL = 1;
                                        break;
                                    }
                                }
                            }
                            // Find the last half-maximum point after the maximum
                            for (int i = lcmsDataPointsListL.size() - 1; (i > maxDriftTimeIndexL) && (isToBeConsideredAsARowL); i--) {
                                if (lcmsDataPointsListL.get(i).getDriftTime() > maxDriftTimeL) {
                                    if (lcmsDataPointsListL.get(i).getIntensity() >= fiftyPercentOfIntensityL) {
                                        driftTimeRightL = lcmsDataPointsListL.get(i).getDriftTime();
                                        rightL = 1;
                                        break;
                                    }
                                }
                            }
                            // Calculating peak parameters and create a new row
                            List<Integer> scanNumberListL = new ArrayList<>();
                            List<Double> driftTimeListForMaxAndMinL = new ArrayList<>();
                            int representativeScanNumberL = 0;

                            peakAreaL = 0;
                            maxPeakIntensityL = 0;

                            for (int i = 0; i < lcmsDataPointsListL.size(); i++) {
                                // Scan numbers are just positions 1..n within the segment, not raw
                                // data scan numbers, while representativeScanNumberL is the
                                // 0-based index of the apex.
                                scanNumberListL.add((i + 1));
                                LcmsDataPoint lcmsDataPointL = lcmsDataPointsListL.get(i);
                                driftTimeListForMaxAndMinL.add(lcmsDataPointL.getDriftTime());

                                // Area is the plain sum of intensities, with no weighting by
                                // drift-time spacing.
                                peakAreaL += lcmsDataPointL.getIntensity();
                                if (lcmsDataPointL.getIntensity() > maxPeakIntensityL) {
                                    maxPeakIntensityL = lcmsDataPointL.getIntensity();
                                    maxDriftTimeL = lcmsDataPointL.getDriftTime();
                                    representativeScanNumberL = i;
                                }
                            }
                            maximumTimeL = aLcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters().getDriftTimePeakWidthToValue();
                            minimumTimeL = aLcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters().getDriftTimePeakWidthFromValue();
                            // FWHM here is the drift-time distance between the two half-maximum
                            // points. With edges 2.1 and 2.9 it is 0.8, which is kept only if
                            // from-value <= 0.8 < to-value (lower bound inclusive, upper bound
                            // exclusive).
                            double peakWidthFwhmL = Math.abs(driftTimeRightL - driftTimeLeftL);
                            int[] scanNumbersArrayL = Arrays.stream(scanNumberListL.toArray(new Integer[scanNumberListL.size()])).mapToInt(Integer::intValue).toArray();

                            if (lcmsDataPointHavingMaxIntensityL != null && rawDataFileL != null && lcmsDataPointsListL != null && lcmsDataPointsListL.size() > 0 && isToBeConsideredAsARowL && (leftL == 1 && rightL == 1) && ((peakWidthFwhmL >= minimumTimeL) && (peakWidthFwhmL < maximumTimeL))) {
                                PeakListRowDetails rowDetailDtL;
                                // Peak IDs are numbered from 1 across the whole new list, shared
                                // by all source rows and peaks, and only consumed when a row is
                                // added.
                                rowDetailDtL = new LcmsPeakListRowDetails(peakIdL++);
                                LcmsRange dtRangeL = new LcmsRange(Collections.min(driftTimeListForMaxAndMinL), Collections.max(driftTimeListForMaxAndMinL));
                                // RT, fragment scan, RT/m/z/intensity ranges, parent RT peak ID
                                // and similarity score are carried over from the source peak; m/z
                                // comes from the max point found during run extension, while
                                // intensity, area and drift-time data come from the segment.
                                LcmsSimpleChromatographicPeak lcmsSimpleChromatographicPeakL = new LcmsSimpleChromatographicPeak(rawDataFileL, lcmsDataPointHavingMaxIntensityL.getMz(), peakL.getRt(), maxPeakIntensityL, peakAreaL, scanNumbersArrayL, lcmsDataPointsListL.toArray(new LcmsDataPoint[lcmsDataPointsListL.size()]), representativeScanNumberL, peakL.getMostIntenseFragmentScanNumber(), new LcmsRange(peakL.getRawDataPointsRtRange()), new LcmsRange(peakL.getRawDataPointsMzRange()), peakL.getRawDataPointsIntensityRange(), dtRangeL, maxDriftTimeL, peakL.getParentRTPeakID(), peakL.getSimilarityScore());
                                rowDetailDtL.addPeak(rawDataFileL, lcmsSimpleChromatographicPeakL);
                                newPeakListL.addRow(rowDetailDtL);
                            }
                            runIndexL--;
                        }
                    }
                }
            }

        }
        return newPeakListL;
    }

    /**
     * Runs a view dialog while a progress dialog is shown. The 4-argument constructor selects the
     * chromatogram view and the 5-argument one selects the overlay view.
     */
    private class LcmsViewXicAndOverlayDialogThread implements Runnable {

        private ViewChromatogramDlg viewChromatogramDialog = null;
        private SLProgressBarDlg slProgressBarDialog;
        private int parentProfileNumber;
        private int profileNumber;
        private boolean isDriftTimeAvailable;
        private boolean isProductIonOverlay;
        private boolean isForViewOverlay = false;
        private int peaklistId;
        private int newRow;

        public LcmsViewXicAndOverlayDialogThread(SLProgressBarDlg slProgressBarDialog, int parentProfileNumber, int profileNumber,
                                                 boolean isDriftTimeAvailable) {
            this.slProgressBarDialog = slProgressBarDialog;
            this.parentProfileNumber = parentProfileNumber;
            this.profileNumber = profileNumber;
            this.isDriftTimeAvailable = isDriftTimeAvailable;
            this.isForViewOverlay = false;
        }

        public LcmsViewXicAndOverlayDialogThread(SLProgressBarDlg slProgressBarDialog, int parentProfileNumber, int profileNumber,
                                                 boolean isDriftTimeAvailable, boolean isProductIonOverlay) {
            this.slProgressBarDialog = slProgressBarDialog;
            this.parentProfileNumber = parentProfileNumber;
            this.profileNumber = profileNumber;
            this.isDriftTimeAvailable = isDriftTimeAvailable;
            this.isProductIonOverlay = isProductIonOverlay;
            this.isForViewOverlay = true;
        }

        @Override
        public void run() {
            slProgressBarDialog.setModal(true);
            if (isForViewOverlay) {
                viewChromatogramDialog = showLCMSViewOverlayDialog(parentProfileNumber, profileNumber, isDriftTimeAvailable, isProductIonOverlay);
            } else {
                viewChromatogramDialog = showLcmsViewChromatogramDialog(parentProfileNumber, profileNumber, isDriftTimeAvailable, this);
            }
            // Option 2 on the progress dialog makes run() return early, leaving the dialog as is
            // and skipping the completion state.
            if (slProgressBarDialog.getOption() == 2) {
                return;
            }
            slProgressBarDialog.disableStopOrCloseButton();
            slProgressBarDialog.setProgressBarFinite();
            slProgressBarDialog.setMessage(MSGBundle.getValue("COMPLETED"));
            slProgressBarDialog.setButtonTitle(MenuBundle.getValue("CLOSE"));

            // The progress dialog is disposed only when its check box is selected; otherwise it
            // stays open showing the completed message with a close button.
            if (slProgressBarDialog.getIsCheckBoxSelected()) {
                slProgressBarDialog.dispose();
            }
            slProgressBarDialog = null;
        }

        public ViewChromatogramDlg getViewChromatogramDialog() {
            return viewChromatogramDialog;
        }

        public int getPeaklistId() {
            return peaklistId;
        }

        public void setPeaklistId(int peaklistId) {
            this.peaklistId = peaklistId;
        }

        public int getNewRow() {
            return newRow;
        }

        public void setNewRow(int newRow) {
            this.newRow = newRow;
        }

    }

    /**
     * Returns a new array one element longer with value appended; the source array is not
     * modified.
     */
    private LcmsDataPoint[] addLcmsDataPointObjectToArray(LcmsDataPoint[] source, LcmsDataPoint value) {
        LcmsDataPoint[] destinationL = new LcmsDataPoint[source.length + 1];
        System.arraycopy(source, 0, destinationL, 0, source.length);
        destinationL[destinationL.length - 1] = value;
        return destinationL;
    }


}
