/*
 * Turns a retention-time peak list into drift-time chromatograms. performDtChromatogramBuilding
 * walks the source rows from tallest to lowest. For each row's first peak, collateSpectra picks
 * scans by one of three retention-time modes set in the sonar parameters, gathers every scan point
 * whose m/z lies within the adduct tolerance of the peak, averages them with AverageSonarScans,
 * drops points below the minimum height and sorts the rest by drift time. Each result becomes a
 * new row, optionally smoothed by a moving average, in a fresh peak list. getFinalPeakList returns
 * that list, and returns null until performDtChromatogramBuilding has run.
 */
package com.braderen.ms.lcms.peakpicking.control;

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
import com.braderen.ms.lcms.utility.PeakListRowSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.AverageSonarScans;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingSonarPeakParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * THis class returns the final chromatogram desired as of any
 * drift time chromatogram preparation
 *
 */
public class DtChromatogramBuilder {

    /**
     * Source list, read only through getRows, getRawDataFiles, getDriftTimeList and toString.
     */
    private final PeakListDetails originalPeakList;
    /**
     * Assigned only in performDtChromatogramBuilding, so it stays null before that call.
     */
    private LcmsPeakListDetails newPeakList;
    /**
     * Scales a relative m/z difference to parts per million in collateSpectra.
     */
    private static final double MILLION = 1E06;

    private LcmsPeakDetectionAndPickingParameters lcmsPeakDetectionAndPickingParameters;
    private LcmsPeakDetectionAndPickingSonarPeakParameters peakDetectionAndPickingSonarPeakParameters;

    
    /**
     * Constructor for building drift time chromatogram from the newly
     * detected peak param
     * 
     * @param peakList 
     */
    public DtChromatogramBuilder(PeakListDetails peakList,
            LcmsPeakDetectionAndPickingParameters lcmsPeakDetectionAndPickingParameters,
            LcmsPeakDetectionAndPickingSonarPeakParameters peakDetectionAndPickingSonarParameters) {

        originalPeakList = peakList;
        
        this.lcmsPeakDetectionAndPickingParameters = lcmsPeakDetectionAndPickingParameters;
        this.peakDetectionAndPickingSonarPeakParameters = peakDetectionAndPickingSonarParameters;
    }

    /**
     * Prepares and calculates drift time (drift time vs
     * intensity) data points from the peak list
     */
    public void performDtChromatogramBuilding() {

        // The new list takes the source's name string and raw data files, so each run replaces any
        // earlier result.
        newPeakList = new LcmsPeakListDetails(originalPeakList.toString(),
                originalPeakList.getRawDataFiles());
        int peakId = 1;
        PeakListRowDetails newRow;

        PeakListRowDetails[] rows = originalPeakList.getRows();
        // Sorting by height descending means parent RT peak IDs are handed out tallest first; for
        // example, the tallest row's peak gets ID 0.
        Arrays.sort(rows, new PeakListRowSorter(SortingProperty.Height, SortingDirection.Descending));

        int index = 0;

        Map<Integer, LcmsChromatographicPeak> parentRtPeaks = new HashMap<>();
        LcmsChromatographicPeak peak;
        List updatedDataList;
        int pointValue = peakDetectionAndPickingSonarPeakParameters.getSmoothChromatogramValue();
        boolean isSmoothChromatogram = peakDetectionAndPickingSonarPeakParameters.getIsSmoothChromatogramChecked();

        for (PeakListRowDetails row : rows) {

            // peakId advances for every source row, so rows skipped below leave gaps in the new
            // IDs.
            newRow = new LcmsPeakListRowDetails(peakId++);
            // Only the first peak of each row is used.
            peak = row.getPeaks()[0];
            peak.setParentRTPeakID(index);
            peak.setScanCount(peak.getScanNumbers().length);
            // Every peak goes into the parent map, including ones whose collation comes back empty
            // and so get no new row.
            parentRtPeaks.put(index++, peak);

            updatedDataList = collateSpectra(peak);
            LcmsDataPoint[] dtDataPoints;
            LcmsRange dtRange;
            LcmsSimpleChromatographicPeak peakBeforeSmoothing;

            // An empty list means no point survived the tolerance and minimum-height filters, and
            // the row is dropped.
            if (updatedDataList.size() > 0) {

                dtDataPoints = (LcmsDataPoint[]) updatedDataList.get(0);
                // The first and last points give the full drift-time extent because collateSpectra
                // returns them sorted by ascending drift time.
                dtRange = new LcmsRange(dtDataPoints[0].getDriftTime(),
                              dtDataPoints[dtDataPoints.length - 1].getDriftTime());

                LcmsRawData dataFile = peak.getDataFile();
                // The casts follow collateSpectra's fixed index layout: 6 m/z of the top point, 4
                // maximum intensity, 5 area, 1 scan numbers, 3 top scan number, 7 intensity range,
                // 2 drift time of the top point. Retention time and the RT and m/z ranges come
                // from the source peak.
                peakBeforeSmoothing = new LcmsSimpleChromatographicPeak(dataFile,
                        (double) updatedDataList.get(6), peak.getRt(),
                        (double) updatedDataList.get(4), (double) updatedDataList.get(5),
                        (int[]) updatedDataList.get(1), dtDataPoints, (int) updatedDataList.get(3),
                        peak.getMostIntenseFragmentScanNumber(), new LcmsRange(peak.getRawDataPointsRtRange()),
                        new LcmsRange(peak.getRawDataPointsMzRange()), (LcmsRange) updatedDataList.get(7), 
                        dtRange, (double) updatedDataList.get(2),
                        peak.getParentRTPeakID(), peak.getSimilarityScore());
                
                // pointValue from the sonar parameters is passed to Utility's moving average;
                // otherwise the collated peak is added as it is.
                if(isSmoothChromatogram)
                    newRow.addPeak(dataFile, Utility.getChromatogramAfterMovingAverage(peakBeforeSmoothing, pointValue));
                else
                    newRow.addPeak(dataFile, peakBeforeSmoothing);
                newPeakList.addRow(newRow);
            }
        }
        // Set after the loop so the map holds every source peak keyed by the IDs assigned above.
        newPeakList.setParentRTPeaks(parentRtPeaks);
        newPeakList.setDriftTimeList(originalPeakList.getDriftTimeList());
        rows = null;
        peak = null;
        updatedDataList = null;
    }

    /**
     * creates the final spectra to be rendered and perform
     * averaging on the obtained raw data
     * 
     * @param peak the retention time peak whose scans are collated
     * @return list of the sorted data points, scan numbers, drift time of the
     *         most intense point, scan number, maximum intensity, area,
     *         m/z of the most intense point and intensity range; empty if no
     *         data point remains
     */
    private List collateSpectra(LcmsChromatographicPeak peak) {

        // fwhmValue is a percentage of the peak height, used as the scan cutoff in the FWHM mode.
        int fwhmValue = peakDetectionAndPickingSonarPeakParameters.getAveragedScansWithTimePointsValue();
        int countOfUsedPrecedingSucceedingScans = peakDetectionAndPickingSonarPeakParameters.getAverageScansPrecedingSucceedingValue();
        double tolerance = lcmsPeakDetectionAndPickingParameters.getAdductMzTolerance();
        boolean isPpmSelected = false;
        
        // Tolerance is read as ppm only when the unit equals the localized PPM label; any other
        // unit gives an absolute m/z window.
        if(lcmsPeakDetectionAndPickingParameters.getAdductMzToleranceUnit().equals(MenuBundle.getValue("PPM")))
            isPpmSelected = true;

        ArrayList<Integer> scanNosList = new ArrayList<>();

        LcmsRawData dataFile = peak.getDataFile();
        double rt = peak.getRt(), intensity = peak.getHeight();
        // The three mode flags are tested in the order single RT, FWHM, then preceding/succeeding,
        // so if several are set only the first applies; if none is set no scan is chosen.
        boolean isSingleRtSelected = peakDetectionAndPickingSonarPeakParameters.getIsRtAtThePeakAppexOfXicSelected();
        boolean isAvgScanAtTimePointWithFwhmSelected = peakDetectionAndPickingSonarPeakParameters.getIsAveragedScansWithTimePoints();
        boolean isAverageScanForRtSelected = peakDetectionAndPickingSonarPeakParameters.getIsAverageScansPrecedingSucceedingRt();
        LcmsRange rtRange = peak.getRawDataPointsRtRange();

        if (isAvgScanAtTimePointWithFwhmSelected) {
            // Example: height 1000 with fwhmValue 50 gives a cutoff of 500, so a scan passes only
            // if its point is at least 500.
            intensity *= (fwhmValue / 100.0d);
        }

        int[] scanNumbers = peak.getScanNumbers();
        
        int numScans = scanNumbers.length, scanNumber;
        LcmsDataPoint dataPoint;

        for (int i = 0; i < numScans; i++) {
            scanNumber = scanNumbers[i];
            // In every mode, scans with no data point for this peak are skipped.
            dataPoint = peak.getDataPoint(scanNumber);

            if (dataPoint != null) {
                if (isSingleRtSelected) {
                    // This is an exact double comparison, so only a scan whose retention time
                    // equals the peak's RT value is taken.
                    if (rt == dataFile.getScan(scanNumber).getRetentionTime()) {
                        scanNosList.add(scanNumber);
                    }
                } else if (isAvgScanAtTimePointWithFwhmSelected) {
                    // rt is reused for each scan's time. The branches that compare against the
                    // peak's rt are not taken in this mode.
                    rt = dataFile.getScan(scanNumber).getRetentionTime();
                    if (rtRange.getMaximum() >= rt && rtRange.getMinimum() <= rt && dataPoint.getIntensity() >= intensity) {
                        scanNosList.add(scanNumber);
                    }
                } else if (isAverageScanForRtSelected) {
                    if (rt == dataFile.getScan(scanNumber).getRetentionTime()) {
                        // The window around the matching scan is clipped to the array. For
                        // example, 2 preceding/succeeding scans and a match at i=1 of 10 take
                        // indices 0 to 3.
                        int startScanCount = (i - countOfUsedPrecedingSucceedingScans);
                        if (startScanCount < 0) {
                            startScanCount = 0;
                        }
                        int endScanCount = (i + countOfUsedPrecedingSucceedingScans);
                        if (endScanCount >= numScans) {
                            endScanCount = numScans - 1;
                        }

                        for (int j = startScanCount; j <= endScanCount; j++) {
                            scanNosList.add(scanNumbers[j]);
                        }
                    }
                }
            }
        }


        numScans = scanNosList.size();
        scanNumber = 0;
        int maxScanNumber = 0;

        LcmsDataPoint[] rowDataPoints = null, mzPeaks;
        LcmsDataPoint rowData;
        List<LcmsDataPoint> consideredDataPointList = new ArrayList<>();

        double maxIntensity = 0.0d, maxDt = -1.0d, maxIntensitiesMz = 0.0d;
        double mz = peak.getMz(), area = 0.0d;
        LcmsRange intensityRange = null;
        
        double minimumHeight = lcmsPeakDetectionAndPickingParameters.getMinimumHeight();

        
        for (int i = 0; i < numScans; i++) {

            scanNumber = scanNosList.get(i);
            // Every point of every selected scan is tested, not only the peak's own data point.
            rowDataPoints = dataFile.getScan(scanNumber).getDataPoints();
            int dataPointCount = rowDataPoints.length;

            for (int j = 0; j < dataPointCount; j++) {
                boolean isToConsiderMz = false;
                rowData = rowDataPoints[j];
                double dataPointMz = rowData.getMz();
                if(isPpmSelected)
                {
                    // Example: mz 500 with a tolerance of 10 ppm accepts 499.995 to 500.005.
                    if(Math.abs((dataPointMz - mz)/mz * MILLION) <= tolerance)
                        isToConsiderMz = true;
                }
                else
                {
                    // Example: mz 500 with a tolerance of 0.01 accepts 499.99 to 500.01, ends
                    // included.
                    if(dataPointMz >= mz - tolerance && dataPointMz <= mz + tolerance )
                        isToConsiderMz = true;
                }
                if (isToConsiderMz) {
                        intensity = rowData.getIntensity();
                        LcmsSimpleDataPoint newDataPoint = new LcmsSimpleDataPoint(dataPointMz,intensity, rowData.getDriftTime());
                        consideredDataPointList.add(newDataPoint);

                        if (intensity > maxIntensity) {
                            maxIntensity = intensity;
                            // maxScanNumber records the scan holding the most intense raw point in
                            // tolerance. It stays 0 if nothing matched and is not updated after
                            // averaging.
                            maxScanNumber = scanNumber;
                        }
                }
            }
        }
        
                boolean isFwhm = false;
        // isFwhm follows the mass detector choice: it is true only for the exact-mass detector
        // label, compared ignoring case.
        if(lcmsPeakDetectionAndPickingParameters.getMassDetector().equalsIgnoreCase(MenuBundle.getValue("MASS_DETECTOR_EXACT_MASS")))
            isFwhm = true;
        else
            isFwhm = false;
        boolean isThresholdRelativeIntensity = false;
        // The averaged list replaces the raw points. Relative-intensity thresholding is off, and
        // minimumHeight is passed through.
        AverageSonarScans averageSonarScans = new AverageSonarScans(consideredDataPointList, isFwhm, 3, lcmsPeakDetectionAndPickingParameters.getAdductMzToleranceUnit(), tolerance, isThresholdRelativeIntensity, minimumHeight);
        averageSonarScans.performAveraging();
        consideredDataPointList = averageSonarScans.getAveragedDataList();
        
        mzPeaks = consideredDataPointList.toArray(new LcmsSimpleDataPoint[consideredDataPointList.size()]);


        int dataPointCount = mzPeaks.length;
        consideredDataPointList = null;
        consideredDataPointList = new ArrayList<LcmsDataPoint>();
        
        // Reset so the maxima below describe the averaged points, not the raw ones.
        maxIntensity = 0.0d;
        for (int j = 0; j < dataPointCount; j++) {

                        rowData = mzPeaks[j];
                        intensity = rowData.getIntensity();

                        // Only points at or above minimumHeight count toward the maximum, the
                        // intensity range and the area.
                        if (intensity >= minimumHeight) {
                            consideredDataPointList.add(rowData);
                            if (intensity > maxIntensity) {
                                maxIntensity = intensity;
                                maxDt = rowData.getDriftTime();
                                maxIntensitiesMz = rowData.getMz();
                            }

                            if (intensityRange == null) {
                                intensityRange = new LcmsRange(intensity);
                            } else {
                                intensityRange.extendRange(intensity);
                            }

                            // Area is a plain sum of intensities; for example, kept points of 200,
                            // 500 and 300 give 1000.
                            area += intensity;
                        }
        }
        
        mzPeaks = consideredDataPointList.toArray(new LcmsSimpleDataPoint[consideredDataPointList.size()]);


        // This drift-time order is what lets performDtChromatogramBuilding take the first and last
        // points as the drift range.
        Arrays.sort(mzPeaks, new DataPointSorter(SortingProperty.DT, SortingDirection.Ascending));
        numScans = mzPeaks.length;
        List updatedDataList = new ArrayList<>();

        // When nothing survives, an empty list is returned and the caller skips the row.
        if (numScans > 0) {

            // Consecutive numbers from maxScanNumber. For example, 120 with 3 points gives 120,
            // 121, 122, and maxScanNumber stays 120.
            int[] dataPointScanNo = new int[numScans];
            for (int i = 0; i < numScans; i++) {
                dataPointScanNo[i] = maxScanNumber + i;
            }
            // performDtChromatogramBuilding casts by these positions, so the order of the adds
            // must not change.
            updatedDataList.add(mzPeaks);//index = 0
            updatedDataList.add(dataPointScanNo);
            updatedDataList.add(maxDt);
            updatedDataList.add(maxScanNumber);
            updatedDataList.add(maxIntensity);//index = 4
            updatedDataList.add(area);
            updatedDataList.add(maxIntensitiesMz);
            updatedDataList.add(intensityRange);
        }

        mzPeaks = null;
        averageSonarScans = null;
        rt = 0;
        mz = 0;
        numScans = scanNumber = maxScanNumber = 0;
        maxIntensity = area = maxDt = 0;
        rowDataPoints = null;
        rowData = null;
        consideredDataPointList = null;
        LcmsSimpleDataPoint newDataPoint = null;
        scanNumbers = null;
        rtRange = null;
        dataPoint = null;
        scanNosList = null;
        intensityRange = null;
        dataFile = null;

        return updatedDataList;
    }

    public PeakListDetails getFinalPeakList() {
        return newPeakList;
    }
}
