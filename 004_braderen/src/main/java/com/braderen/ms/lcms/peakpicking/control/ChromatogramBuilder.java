/*
 * Builds extracted-ion chromatograms from one raw LC-MS file and gathers them into a peak list.
 * performChromatogramBuilding first smooths a base-peak trace across the scans. It keeps the scans
 * whose base peak rises well above the neighbouring minima, and pools the masses of those scans
 * into a list of distinct m/z values merged within the m/z tolerance. For each distinct m/z it
 * sums the matching intensities in every scan, and calculateRunsAfterSmoothing marks which scans
 * of that trace lie inside a run; the trace is then cut into runs, and runs that pass width, m/z
 * and height limits are kept. The kept chromatograms are sorted by m/z and numbered into the peak
 * list that both getters return, so performChromatogramBuilding must run first, and
 * calculateRunsAfterSmoothing depends on the scan fields it sets.
 */
package com.braderen.ms.lcms.peakpicking.control;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsMassList;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.LcmsScan;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.peakpicking.data.LcmsChromatogram;
import com.braderen.ms.lcms.utility.DataPointSorter;
import com.braderen.ms.lcms.utility.PeakSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Holds the settings read at construction plus the scan numbers, scan count and result list that
 * performChromatogramBuilding fills in; the getters return null until that method has run.
 */
public class ChromatogramBuilder {

    /**
     * Turns on console progress lines and the tab-separated dump files written under an Output
     * folder in the working directory.
     */
    boolean isDebug = false;
    private LcmsRawData itsDataFile;
    private int itsTotalScans;
    /**
     * Next row ID for the peak list; it is reset to 1 before the final rows are numbered.
     */
    private int itsNewPeakID = 1;
    /**
     * Filled by performChromatogramBuilding; calculateRunsAfterSmoothing walks exactly this many
     * scans, so it must not be called before this is set.
     */
    private int[] itsScanNumbers;
    private String itsSuffix, itsMassListName;
    private MZTolerance itsMzTolerance;
    private double itsMinimumTimeSpan, itsMinimumHeight;
    private PeakListDetails itsNewPeakList;
    /**
     * Percentage of the tallest point of one extracted trace that a point or run must reach;
     * compared against intensity * 100 / max.
     */
    private double itsMinimumHeight_WRT_Base_Peak_Of_XIC;
    /**
     * Smoothing width used only by calculateRunsAfterSmoothing; it is the configured width when
     * smoothing is enabled and 9 otherwise, while the base-peak trace always uses its own width of
     * 7.
     */
    private final int itsFilterWidth;
    /**
     * Percent of a scan's base peak that a mass must exceed to be pooled; the constructor
     * overwrites the 0.1 default with the configured value.
     */
    private double itsNoiseLevel = 0.1;//0.1 percent

    /**
     * Copies all thresholds out of the parameter object once, so later changes to that object do
     * not affect this builder.
     */
    public ChromatogramBuilder(LcmsRawData dataFile, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, MZTolerance theMzTolerance) {

        itsDataFile = dataFile;
        itsSuffix = theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getSuffix();
        itsMassListName = theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMassListName();
        itsMzTolerance = theMzTolerance;
        itsMinimumTimeSpan = theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMinTimeSpan();
        itsMinimumHeight = theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMinimumHeight();
        itsMinimumHeight_WRT_Base_Peak_Of_XIC = theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMinimumHeightWrtBasePeakOfXic();
        if (theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsToSmooth()) {
            itsFilterWidth = theLCMSDataAnalysisParameter.getSmoothFilterWidth();
        } else {
            itsFilterWidth = 9;
        }
        itsNoiseLevel = theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getNoiseLevel();
    }

    public LcmsRawData getDataFile() {
        return this.itsDataFile;
    }

    /**
     * Runs the whole pipeline and leaves the result in itsNewPeakList; any exception is printed
     * and replaced by a new peak list with no rows added, so callers never see a partly built
     * list.
     */
    public void performChromatogramBuilding() {

        try {

            // The scan numbers are taken once here; every array below is indexed by position in
            // this array, not by scan number.
            itsScanNumbers = itsDataFile.getScanNumbers(1);
            itsTotalScans = itsScanNumbers.length;

            double aMZTolerance = itsMzTolerance.getMzTolerance();

            // A percentage of the base peak, not an absolute intensity.
            double aThresholdIntensityInPercentage = itsNoiseLevel;
            // A peak-top scan is kept only if its base-peak intensity is more than 3 times that of
            // a neighbouring marked scan.
            double aSignalToNoiseValue = 3;

            itsNewPeakList = new LcmsPeakListDetails(itsDataFile + " " + itsSuffix, itsDataFile);
            int aFinalTotalPeakTopScans = 0;

            TreeSet<Double> aUniqueMZValuesFromAllScansSet = new TreeSet<Double>();
            // Parallel flag arrays, one slot per scan position: 1 marks a peak top, a local
            // minimum, or a peak top that passed the S/N test; the ratios are kept for the debug
            // dump.
            int[] aPeakTopsArr = new int[itsTotalScans];
            int[] aFinalPeakTopsArr = new int[itsTotalScans];
            int[] aLocalMinimaArr = new int[itsTotalScans];
            // Positions of scans flagged as peak top or local minimum, in scan order; the S/N step
            // uses the neighbours within this list, not the neighbouring scans.
            List<Integer> aPeakTop_Or_LocalMinima_ScanNoIndexList = new ArrayList<Integer>();
            double[] aSignalToNoiseArr = new double[itsTotalScans];

            if (isDebug) {
                System.out.println("STEP NO 3 START Creating Chromatogram");
            }

            LcmsChromatogram aChromatogram = new LcmsChromatogram(itsDataFile);
            long aMZCount = 0;

            // Builds one trace from each scan's base peak; the mass-list size is summed only for
            // the debug count.
            for (int i = 0; i < itsTotalScans; i++) {

                LcmsScan currentscan = itsDataFile.getScan(itsScanNumbers[i]);
                aMZCount += currentscan.getMassList(itsMassListName).getMzPeaks().length;
                aChromatogram.addMzPeak(itsScanNumbers[i], new LcmsSimpleDataPoint(currentscan.getBasePeak()));
            }

            if (isDebug) {
                System.out.println("Total Number of mz-intensity  pairs in all the scans : " + aMZCount);
            }

            // The trace is finished before its intensity range is checked, and a null range means
            // no point was added, so no row is created.
            aChromatogram.finishChromatogram();

            // If chromatogram has some elements, add it into new peaklist
            if (aChromatogram.getRawDataPointsIntensityRange() != null) {
                PeakListRowDetails newRow = new LcmsPeakListRowDetails(itsNewPeakID);
                itsNewPeakID++;
                newRow.addPeak(this.itsDataFile, aChromatogram);
                itsNewPeakList.addRow(newRow);
            }

            if (isDebug) {
                System.out.println("STEP NO 3 END Creating Chromatogram");
            }


            int aSmoothFilterWidth = 7;
            // Smooths the base-peak trace with a fixed width of 7 before peaks and minima are
            // read, so single-scan spikes are less likely to be taken as tops.
            itsNewPeakList = (LcmsPeakListDetails) Utility.getSmoothedPeakList(itsNewPeakList, aSmoothFilterWidth);

            // Get peak top of chromatograph
            if (itsNewPeakList.getRows().length > 0) {

                // The list holds at most the one row created above, so row 0 and its first peak
                // are the smoothed base-peak trace.
                PeakListRowDetails aSimplePeakListRow = itsNewPeakList.getRow(0);
                LcmsChromatographicPeak aChromatographicPeak = (LcmsChromatographicPeak) aSimplePeakListRow.getPeaks()[0];

                // Step11					
                aFinalTotalPeakTopScans = 0;
                // Compares each smoothed point with its direct neighbours: the first scan only
                // with the next, the last only with the previous, the others with both; equal
                // intensities mark nothing.
                for (int i = 0; i < itsTotalScans; i++) {

                    // With a single scan there is no neighbour to compare with, so nothing is
                    // marked and no chromatogram is built.
                    if (itsTotalScans > 1) {
                        LcmsScan currentscan = itsDataFile.getScan(itsScanNumbers[i]);
                        int aCurrentScanNumber = aChromatographicPeak.getScanNumbers()[i];

                        LcmsDataPoint aCurrentScanDataPoint = aChromatographicPeak.getDataPoint(aCurrentScanNumber);
                        currentscan.getBasePeak();

                        // A scan with no point in the smoothed trace is neither top nor minimum.
                        if (aCurrentScanDataPoint == null) {
                            continue;
                        }

                        if (i == 0) {

                            int aNextScanNumber = aChromatographicPeak.getScanNumbers()[i + 1];
                            LcmsScan nextscan = itsDataFile.getScan(itsScanNumbers[i + 1]);
                            LcmsDataPoint aNextScanDataPoint = aChromatographicPeak.getDataPoint(aNextScanNumber);
                            nextscan.getBasePeak();

                            if (aCurrentScanDataPoint.getIntensity() > aNextScanDataPoint.getIntensity()) {
                                aPeakTopsArr[i] = 1;
                            } //If intensity of current scan point is < intensity of next scan point then mark the scan as LOCAL MINIMA
                            else if (aCurrentScanDataPoint.getIntensity() < aNextScanDataPoint.getIntensity()) {
                                aLocalMinimaArr[i] = 1;
                            }
                        } else if (i == itsTotalScans - 1) {
                            int aPrevousScanNumber = aChromatographicPeak.getScanNumbers()[i - 1];
                            LcmsScan previousscan = itsDataFile.getScan(itsScanNumbers[i - 1]);
                            LcmsDataPoint aPrevousScanDataPoint = aChromatographicPeak.getDataPoint(aPrevousScanNumber);
                            previousscan.getBasePeak();

                            //If intensity of current scan point is > intensity of previous scan point - mark the scan as PEAK TOP
                            if (aCurrentScanDataPoint.getIntensity() > aPrevousScanDataPoint.getIntensity()) {
                                aPeakTopsArr[i] = 1;
                            } //If intensity of current scan point is < intensity of previous scan point - mark the scan as LOCAL MINIMA
                            else if (aCurrentScanDataPoint.getIntensity() < aPrevousScanDataPoint.getIntensity()) {
                                aLocalMinimaArr[i] = 1;
                            }
                        } else {
                            int aNextScanNumber = aChromatographicPeak.getScanNumbers()[i + 1];
                            LcmsScan nextscan = itsDataFile.getScan(itsScanNumbers[i + 1]);
                            LcmsDataPoint aNextScanDataPoint = aChromatographicPeak.getDataPoint(aNextScanNumber);
                            nextscan.getBasePeak();

                            int aPrevousScanNumber = aChromatographicPeak.getScanNumbers()[i - 1];
                            LcmsScan previousscan = itsDataFile.getScan(itsScanNumbers[i - 1]);
                            LcmsDataPoint aPrevousScanDataPoint = aChromatographicPeak.getDataPoint(aPrevousScanNumber);
                            previousscan.getBasePeak();

                            // In the middle case a missing neighbour leaves the scan unmarked.
                            if (aCurrentScanDataPoint == null || aPrevousScanDataPoint == null || aNextScanDataPoint == null) {
                                continue;
                            }

                            //If intensity of current scan point is > intensity of next scan point and > intensity of previous scan point - mark the scan as PEAK TOP
                            if (aCurrentScanDataPoint.getIntensity() > aNextScanDataPoint.getIntensity() && aCurrentScanDataPoint.getIntensity() > aPrevousScanDataPoint.getIntensity()) {
                                aPeakTopsArr[i] = 1;
                            } //If intensity of current scan point is < intensity of next scan point and < intensity of previous scan point - mark the scan as LOCAL MINIMA
                            else if (aCurrentScanDataPoint.getIntensity() < aNextScanDataPoint.getIntensity() && aCurrentScanDataPoint.getIntensity() < aPrevousScanDataPoint.getIntensity()) {
                                aLocalMinimaArr[i] = 1;
                            }
                        }
                    }

                    //To check whether the scan is Peak Top or Local Minima, add it to 'aPeakTop_Or_LocalMinima_ScanNoIndexList' object so that further peak tops can be found on the basis of these scans
                    if (aPeakTopsArr[i] == 1 || aLocalMinimaArr[i] == 1) {
                        aPeakTop_Or_LocalMinima_ScanNoIndexList.add(i);
                    }
                } //End of for loop - for all scans (STEP9 - 11)

                // Debug dump of the top and minimum marks; it is written only when isDebug is set.
                String aFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") + "Output" + System.getProperty("file.separator") + "PeakTop.txt";
                StringBuilder aSB = new StringBuilder();

                if (isDebug) {

                    aSB.append("Scan#\tRT\tIntensity\tPeakTop\tLocalMinima\n");
                    for (int i = 0; i < itsTotalScans; i++) {

                        LcmsScan currentscan = itsDataFile.getScan(itsScanNumbers[i]);
                        int aCurrentScanNumber = aChromatographicPeak.getScanNumbers()[i];

                        LcmsDataPoint aCurrentScanBasePeak = currentscan.getBasePeak();

                        LcmsDataPoint aCurrentScanDataPoint = aChromatographicPeak.getDataPoint(aCurrentScanNumber);

                        if (aCurrentScanDataPoint != null) {
                            aSB.append(aCurrentScanNumber + "\t" + currentscan.getRetentionTime() + "\t" + aCurrentScanBasePeak.getIntensity() + "\t" + aPeakTopsArr[i] + "\t" + aLocalMinimaArr[i] + "\n");
                        }
                    }

                    try {
                        Utility.writeToFile(aSB.toString(), aFilePath);
                        aSB.setLength(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Walks the marked list and tests only peak tops; the ratio uses the adjacent
                // marked entries, which are normally the minima on each side.
                for (int i = 0; i < aPeakTop_Or_LocalMinima_ScanNoIndexList.size(); i++) {
                    int aScanIndex = aPeakTop_Or_LocalMinima_ScanNoIndexList.get(i);

                    if (aPeakTopsArr[aScanIndex] == 1) {

                        LcmsScan currentscan = itsDataFile.getScan(itsScanNumbers[aScanIndex]);
                        int aCurrentScanNumber = aChromatographicPeak.getScanNumbers()[aScanIndex];

                        LcmsDataPoint aCurrentScanDataPoint = aChromatographicPeak.getDataPoint(aCurrentScanNumber);
                        currentscan.getBasePeak();

                        // The first entry of the marked list needs a following entry and the last
                        // needs a preceding one; a lone entry has neither and is not kept.
                        if (aPeakTop_Or_LocalMinima_ScanNoIndexList.size() == 1) {
                            continue;
                        }
                        if (i == 0) // If peak top is the scan of first element
                        {
                            int aNextScanNumber = aChromatographicPeak.getScanNumbers()[aPeakTop_Or_LocalMinima_ScanNoIndexList.get(i + 1)];
                            LcmsScan nextscan = itsDataFile.getScan(itsScanNumbers[aPeakTop_Or_LocalMinima_ScanNoIndexList.get(i + 1)]);
                            LcmsDataPoint aNextScanDataPoint = aChromatographicPeak.getDataPoint(aNextScanNumber);
                            nextscan.getBasePeak();

                            // At the first marked entry only the following entry exists, so S/N is
                            // a single ratio; for 900 against 250 it is 3.6, which passes.
                            aSignalToNoiseArr[aScanIndex] = aCurrentScanDataPoint.getIntensity() / aNextScanDataPoint.getIntensity();

                            if (aSignalToNoiseArr[aScanIndex] > aSignalToNoiseValue) {
                                aFinalPeakTopsArr[aScanIndex] = 1;
                            }

                        } else if (i == aPeakTop_Or_LocalMinima_ScanNoIndexList.size() - 1) // If peak top is the scan of last index Scan
                        {
                            int aPrevousScanNumber = aChromatographicPeak.getScanNumbers()[aPeakTop_Or_LocalMinima_ScanNoIndexList.get(i - 1)];
                            LcmsScan previousscan = itsDataFile.getScan(itsScanNumbers[aPeakTop_Or_LocalMinima_ScanNoIndexList.get(i - 1)]);
                            LcmsDataPoint aPrevousScanDataPoint = aChromatographicPeak.getDataPoint(aPrevousScanNumber);
                            previousscan.getBasePeak();

                            // At the last marked entry only the preceding entry exists.
                            aSignalToNoiseArr[aScanIndex] = aCurrentScanDataPoint.getIntensity() / aPrevousScanDataPoint.getIntensity();

                            if (aSignalToNoiseArr[aScanIndex] > aSignalToNoiseValue) {
                                aFinalPeakTopsArr[aScanIndex] = 1;
                            }
                        } else // other middle indexed scans
                        {
                            int aNextScanNumber = aChromatographicPeak.getScanNumbers()[aPeakTop_Or_LocalMinima_ScanNoIndexList.get(i + 1)];
                            LcmsScan nextscan = itsDataFile.getScan(itsScanNumbers[aPeakTop_Or_LocalMinima_ScanNoIndexList.get(i + 1)]);
                            LcmsDataPoint aNextScanDataPoint = aChromatographicPeak.getDataPoint(aNextScanNumber);
                            nextscan.getBasePeak();

                            int aPrevousScanNumber = aChromatographicPeak.getScanNumbers()[aPeakTop_Or_LocalMinima_ScanNoIndexList.get(i - 1)];
                            LcmsScan previousscan = itsDataFile.getScan(itsScanNumbers[aPeakTop_Or_LocalMinima_ScanNoIndexList.get(i - 1)]);
                            LcmsDataPoint aPrevousScanDataPoint = aChromatographicPeak.getDataPoint(aPrevousScanNumber);
                            previousscan.getBasePeak();

                            if (aCurrentScanDataPoint == null || aPrevousScanDataPoint == null || aNextScanDataPoint == null) {
                                continue;
                            }

                            //Calculate S/N =  the max of (ratio of intensity of peak top / intensity of previous scan)   and   (ratio of intensity of peak top / intensity of next scan)
                            aSignalToNoiseArr[aScanIndex] = Math.max(aCurrentScanDataPoint.getIntensity() / aPrevousScanDataPoint.getIntensity(), aCurrentScanDataPoint.getIntensity() / aNextScanDataPoint.getIntensity());

                            if (aSignalToNoiseArr[aScanIndex] > aSignalToNoiseValue) {
                                aFinalPeakTopsArr[aScanIndex] = 1;
                            }
                        }
                    }

                    // This count is reset to zero before it is used again below.
                    if (aFinalPeakTopsArr[aScanIndex] == 1) {
                        aFinalTotalPeakTopScans++;
                    }
                }

                // Second debug dump, adding the S/N ratio and the final peak-top flag per scan.
                aFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") + "Output" + System.getProperty("file.separator") + "FinalPeakTop.txt";
                aSB = new StringBuilder();

                if (isDebug) {
                    aSB.append("Scan#\tRT\tIntensity\tPeakTop\tLocalMinima\tS/N\tFinalPeakTop\n");
                    for (int i = 0; i < itsTotalScans; i++) {
                        LcmsScan currentscan = itsDataFile.getScan(itsScanNumbers[i]);
                        int aCurrentScanNumber = aChromatographicPeak.getScanNumbers()[i];

                        LcmsDataPoint aCurrentScanBasePeak = currentscan.getBasePeak();

                        LcmsDataPoint aCurrentScanDataPoint = aChromatographicPeak.getDataPoint(aCurrentScanNumber);

                        if (aCurrentScanDataPoint != null) {
                            aSB.append(aCurrentScanNumber + "\t" + currentscan.getRetentionTime() + "\t" + aCurrentScanBasePeak.getIntensity() + "\t" + aPeakTopsArr[i] + "\t" + aLocalMinimaArr[i] + "\t" + aSignalToNoiseArr[i] + "\t" + aFinalPeakTopsArr[i] + "\n");
                        }
                    }

                    try {
                        Utility.writeToFile(aSB.toString(), aFilePath);
                        aSB.setLength(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //STEP - 12 Get the list of unique m/z values from all scans

                aFinalTotalPeakTopScans = 0;

                // Only scans that passed the S/N test contribute m/z values to the pooled set.
                for (int i = 0; i < itsTotalScans; i++) {

                    if (aFinalPeakTopsArr[i] == 1) {
                        LcmsScan currentscan = itsDataFile.getScan(itsScanNumbers[i]);

                        LcmsMassList massList = currentscan.getMassList(itsMassListName);
                        LcmsDataPoint[] mzValues = massList.getMzPeaks();

                        List<LcmsDataPoint> aMZItensityGreaterThanThresholdIntensityList = new ArrayList<LcmsDataPoint>();

                        // Sort by intensity
                        Arrays.sort(mzValues, new DataPointSorter(SortingProperty.Intensity, SortingDirection.Descending));

                        double aBasePeakIntensity = currentscan.getBasePeak().getIntensity();
                        for (int aMZIndex = 0; aMZIndex < mzValues.length; aMZIndex++) {
                            // Example: base peak 50000 and level 0.1 give a cut of 50; a mass of
                            // 60 scores 0.12 percent and is kept, a mass of 50 scores exactly 0.1
                            // and is dropped.
                            double aThisMZPairRelativeIntensity = (mzValues[aMZIndex].getIntensity() * 100.00) / aBasePeakIntensity;

                            if (aThisMZPairRelativeIntensity > aThresholdIntensityInPercentage) {
                                aMZItensityGreaterThanThresholdIntensityList.add(mzValues[aMZIndex]);
                            }
                        }

                        mzValues = aMZItensityGreaterThanThresholdIntensityList.toArray(new LcmsDataPoint[0]);

                        Arrays.sort(mzValues, new DataPointSorter(SortingProperty.Intensity, SortingDirection.Descending));

                        TreeSet<LcmsDataPoint> aDataPointList = new TreeSet<LcmsDataPoint>(new DataPointSorter(SortingProperty.MZ, SortingDirection.Ascending));

                        int aNonEmptyMZValuesCount = 0;

                        // Greedy merge: each mass not yet absorbed takes in every later mass
                        // within tolerance of its own m/z and sums their intensities, so a group
                        // is always centred on its strongest member.
                        for (int j = 0; j < mzValues.length; j++) {
                            // Mass and intensity of -1 mark an entry already absorbed into a
                            // stronger one, so it is skipped here and in the inner scan.
                            if (mzValues[j].getMz() != -1 && mzValues[j].getIntensity() != -1) {
                                LcmsDataPoint aDataPoint = mzValues[j];
                                double aSumIntensity = mzValues[j].getIntensity();

                                for (int k = j + 1; k < mzValues.length; k++) {

                                    if (mzValues[k].getMz() != -1 && mzValues[k].getIntensity() != -1) {
                                        LcmsDataPoint aNextDataPoint = mzValues[k];

                                        if ((Math.abs((aDataPoint.getMz() - aNextDataPoint.getMz()))) <= aMZTolerance) {
                                            aSumIntensity += aNextDataPoint.getIntensity();
                                            // Overwriting the absorbed entry, instead of removing
                                            // it, keeps the indices of the outer loop stable.
                                            mzValues[k] = new LcmsSimpleDataPoint(-1.0, -1.0);
                                        }
                                    }
                                }
                                mzValues[j] = new LcmsSimpleDataPoint(mzValues[j].getMz(), aSumIntensity);

                                aNonEmptyMZValuesCount++;
                                aDataPointList.add(mzValues[j]);
                                // Only the m/z of each surviving group enters the pooled set, and
                                // the TreeSet keeps the pooled values sorted ascending with exact
                                // repeats once.
                                aUniqueMZValuesFromAllScansSet.add(mzValues[j].getMz());
                            }
                        }

                        mzValues = aDataPointList.toArray(new LcmsDataPoint[0]);

                        aFinalTotalPeakTopScans++;
                    }
                }// end of final peak top scan loop

                List<Double> aUniqeMZList = new ArrayList<Double>(aUniqueMZValuesFromAllScansSet);
                List<Double> aFilteredUniqeMZList = new ArrayList<Double>();

                aSB.setLength(0);
                // Collapses the sorted pooled values: each kept value swallows every following
                // value within tolerance of itself, and the scan resumes at the first value
                // outside that window.
                for (int i = 0; i < aUniqeMZList.size(); i++) {
                    double aMZValue = aUniqeMZList.get(i);
                    int j;
                    for (j = i + 1; j < aUniqeMZList.size(); j++) {
                        double aNextMZValue = aUniqeMZList.get(j);

                        // The distance is measured from the kept value, not from the previous one,
                        // so a chain of close values can still yield more than one entry; with
                        // tolerance 0.01, the values 100.000, 100.005, 100.009 and 100.020 keep
                        // 100.000 and 100.020.
                        if ((Math.abs((aMZValue - aNextMZValue))) <= aMZTolerance) {
                            continue;
                        } else {
                            break;
                        }
                    }

                    // Setting i to j - 1 makes the loop's increment land on j, the first value
                    // outside the window.
                    i = j - 1;
                    aFilteredUniqeMZList.add(aMZValue);
                    if (isDebug) {
                        aSB.append(aMZValue + "\n");
                    }
                }

                if (isDebug) {
                    try {
                        aFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") + "Output" + System.getProperty("file.separator") + "UniqueMZValues.txt";
                        Utility.writeToFile(aSB.toString(), aFilePath);
                        aSB.setLength(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Per-scan cursor holding the last mass-list index already matched, starting at
                // -1; it carries over from one distinct m/z to the next.
                List<Integer> aScanWise_AlreadyConsideredMzIndex_List = new ArrayList<Integer>();

                for (int i = 0; i < itsTotalScans; i++) {
                    aScanWise_AlreadyConsideredMzIndex_List.add(-1);
                }

                if (isDebug) {
                    System.out.println("aFilteredUniqeMZList.size() " + aFilteredUniqeMZList.size());
                }

                // Accepts the chromatograms of all distinct m/z values; insertion order is kept,
                // but the final order comes from the sort after the loop.
                Set<LcmsChromatogram> buildingChromatograms = new LinkedHashSet<LcmsChromatogram>();

                // Caches each scan's mass list sorted by ascending m/z under its scan number, so
                // each list is sorted only once and the cursors above point into the same array on
                // later passes.
                Map<Integer, LcmsDataPoint[]> aScan_MZValues_Map = new LinkedHashMap<>();

                // The distinct values ascend, as do the cached mass lists, which is what lets each
                // scan's cursor only move forward.
                for (int aUniqueMZIndex = 0; aUniqueMZIndex < aFilteredUniqeMZList.size(); aUniqueMZIndex++) {
                    if (isDebug && aUniqueMZIndex % 1000 == 0) {
                        System.out.println(aUniqueMZIndex + " out of " + aFilteredUniqeMZList.size());
                    }
                    LcmsChromatogram bestChromatogram = new LcmsChromatogram(itsDataFile);
                    double aMZ = aFilteredUniqeMZList.get(aUniqueMZIndex);
                    aSB.setLength(0);

                    if (isDebug) {
                        aSB.append("UniqueMZ\t" + aMZ + "\n");
                        aSB.append("Scan#\tRT\tIntensity\tRep.MZ\tPeakWidth\n");
                    }

                    // One point per scan for this m/z: the m/z of the strongest matching mass with
                    // the summed intensity of all matches, or 0, 0 when nothing matches.
                    LcmsDataPoint[] aDataPointArrForAllScans = new LcmsDataPoint[itsTotalScans];

                    //Step 13: Go for all the scan and find closest of THIS  m/z value (UNIQUE MZ) to aMZ variable and add its intensity
                    int[] aRunArr = new int[itsTotalScans];

                    double[] aPeakWidthArr = new double[itsTotalScans];

                    for (int i = 0; i < itsTotalScans; i++) {

                        LcmsScan currentscan = itsDataFile.getScan(itsScanNumbers[i]);
                        LcmsMassList massList = currentscan.getMassList(itsMassListName);

                        double aSumIntensity = 0;

                        LcmsDataPoint[] mzValues = null;

                        if (aScan_MZValues_Map.containsKey(itsScanNumbers[i])) {
                            mzValues = aScan_MZValues_Map.get(itsScanNumbers[i]);
                        } else {
                            mzValues = massList.getMzPeaks();
                            Arrays.sort(mzValues, new DataPointSorter(SortingProperty.MZ, SortingDirection.Ascending));
                            aScan_MZValues_Map.put(itsScanNumbers[i], mzValues);
                        }

                        //Instead of starting the mz values array of this scan from the its 0th index, start from the index next to the MZ index where ID matched is found in previous iteration
                        aDataPointArrForAllScans[i] = new LcmsSimpleDataPoint(0.0, 0.0);
                        boolean isToleranceMatchFound = false;
                        // The search starts just past the cursor, because masses up to it were
                        // matched by a smaller distinct m/z.
                        for (int j = aScanWise_AlreadyConsideredMzIndex_List.get(i) + 1; j < mzValues.length; j++) {

                            if (Math.abs(mzValues[j].getMz() - aMZ) <= aMZTolerance) {
                                isToleranceMatchFound = true;
                                aSumIntensity += mzValues[j].getIntensity();

                                if (mzValues[j].getIntensity() > aDataPointArrForAllScans[i].getIntensity()) {
                                    aDataPointArrForAllScans[i] = new LcmsSimpleDataPoint((mzValues[j]));
                                }
                            } else if (isToleranceMatchFound) {
                                // The first non-match after a match ends the window; the cursor is
                                // set to the last matching index. Example: masses 100.000,
                                // 100.004, 100.020, tolerance 0.01, m/z 100.001 matches indices 0
                                // and 1, stops at 2 and stores 1.
                                aScanWise_AlreadyConsideredMzIndex_List.set(i, j - 1);
                                break;
                            }
                        }
                        // Replaces the intensity of the strongest match with the sum over all
                        // matches in this scan, keeping that match's m/z.
                        aDataPointArrForAllScans[i] = new LcmsSimpleDataPoint(aDataPointArrForAllScans[i].getMz(), aSumIntensity);//Here setting the intensity of INTENSITY of the datapoint as sum of intensities of same m/z values in one scan
                        //Step 14: neither the first nor the last scan
                        if (i > 0 && i != itsTotalScans - 1) {

                            //Step 16: Determine if Start of a RUN
                            if (aDataPointArrForAllScans[i - 1].getIntensity() > 0) {

                                if (aDataPointArrForAllScans[i].getIntensity() != aDataPointArrForAllScans[i - 1].getIntensity()) {
                                    aRunArr[i - 1] = 1;
                                }
                            }
                        } //Step 17
                        else if (i == itsTotalScans - 1) {
                            if (aDataPointArrForAllScans[i].getIntensity() > 0) {
                                if (aDataPointArrForAllScans[i].getIntensity() != aDataPointArrForAllScans[i - 1].getIntensity()) {
                                    aRunArr[i] = 1;
                                }
                            }
                        }
                    }

                    //Step 18
                    aRunArr = new int[itsTotalScans];
                    // The run marks used from here on come only from calculateRunsAfterSmoothing,
                    // applied to the trace in a freshly zeroed array.
                    calculateRunsAfterSmoothing(aDataPointArrForAllScans, aRunArr);

                    if (isDebug) {

                        // Debug only: accumulates the retention-time width while consecutive scans
                        // stay marked, for the per-m/z dump.
                        for (int i = 0; i < itsTotalScans; i++) {
                            LcmsScan currentscan = itsDataFile.getScan(itsScanNumbers[i]);

                            //Peak width of this scan
                            if (i > 0) {
                                if (aRunArr[i] == 1) {
                                    LcmsScan previousscan = itsDataFile.getScan(itsScanNumbers[i - 1]);
                                    aPeakWidthArr[i] = aPeakWidthArr[i - 1] + (currentscan.getRetentionTime() - previousscan.getRetentionTime());
                                }
                            }

                            aSB.append(itsScanNumbers[i] + "\t" + currentscan.getRetentionTime() + "\t" + aDataPointArrForAllScans[i].getIntensity() + "\t" + aDataPointArrForAllScans[i].getMz() + "\t" + aPeakWidthArr[i] + "\n");
                        }
                    }

                    List<LcmsDataPoint> aDataPointListForAllRuns = new ArrayList<LcmsDataPoint>();
                    List<LcmsChromatogram> aChromatogramListForAllRuns = new ArrayList<LcmsChromatogram>();

                    //Collect the chromatograms of all runs; the good ones are added to the Main Peaklist. Step 22
                    double aMaxIntensityForAllRuns = 0;
                    // A run is a 0 mark directly followed by 1 marks and closed by the next 0; the
                    // opening and closing scans both belong to it.
                    for (int aRunIndex = 0; aRunIndex < aRunArr.length; aRunIndex++) {
                        if (aRunArr[aRunIndex] == 0) {
                            StringBuffer aSBTemp = new StringBuffer();
                            bestChromatogram = new LcmsChromatogram(itsDataFile);

                            // The opening scan is seeded into the maximum and the area, but only
                            // the scans after it are added to the chromatogram.
                            double aMaxIntensityForSingleRun = aDataPointArrForAllScans[aRunIndex].getIntensity();
                            double aSumIntensity_AREA = aDataPointArrForAllScans[aRunIndex].getIntensity();

                            double aMZForMaxIntensityForSingleRun = aDataPointArrForAllScans[aRunIndex].getMz();
                            double aRTForRunStart,
                             aRTForRunEnd;
                            aRTForRunStart = itsDataFile.getScan(itsScanNumbers[aRunIndex]).getRetentionTime();
                            double aPeakWidth = 0;

                            int aRunIndex2 = aRunIndex + 1;

                            // A 0 mark in the last position, or one not followed by a 1, opens no
                            // run.
                            if (aRunIndex2 < aRunArr.length) {
                                if (aRunArr[aRunIndex2] == 1) {

                                    if (isDebug) {
                                        aSBTemp.append("\nRun-Started\tScan#\t" + itsDataFile.getScan(itsScanNumbers[aRunIndex]) + "\n");
                                        aSBTemp.append("MZ\t" + aDataPointArrForAllScans[aRunIndex].getMz() + "\tIntensity\t" + aDataPointArrForAllScans[aRunIndex].getIntensity() + "\t" + itsDataFile.getScan(itsScanNumbers[aRunIndex]).getRetentionTime() + "\n");
                                    }

                                    // Adds every scan up to and including the next 0 mark; the
                                    // maximum records the m/z of the tallest point.
                                    for (; aRunIndex2 < aRunArr.length; aRunIndex2++) {
                                        if (isDebug) {
                                            aSBTemp.append("MZ\t" + aDataPointArrForAllScans[aRunIndex2].getMz() + "\tIntensity\t" + aDataPointArrForAllScans[aRunIndex2].getIntensity() + "\t" + itsDataFile.getScan(itsScanNumbers[aRunIndex2]).getRetentionTime() + "\n");
                                        }
                                        aSumIntensity_AREA += aDataPointArrForAllScans[aRunIndex2].getIntensity();

                                        if (aDataPointArrForAllScans[aRunIndex2].getIntensity() > aMaxIntensityForSingleRun) {
                                            aMaxIntensityForSingleRun = aDataPointArrForAllScans[aRunIndex2].getIntensity();
                                            aMZForMaxIntensityForSingleRun = aDataPointArrForAllScans[aRunIndex2].getMz();
                                        }

                                        bestChromatogram.addMzPeak(itsScanNumbers[aRunIndex2], new LcmsSimpleDataPoint(aDataPointArrForAllScans[aRunIndex2].getMz(), aDataPointArrForAllScans[aRunIndex2].getIntensity()));

                                        if (aRunArr[aRunIndex2] == 0) {
                                            aRTForRunEnd = itsDataFile.getScan(itsScanNumbers[aRunIndex2]).getRetentionTime();

                                            // Width is the retention-time span from the opening
                                            // scan to the closing scan; if the marks run to the
                                            // end without a closing 0 the width stays 0 and the
                                            // run fails the width test.
                                            aPeakWidth = aRTForRunEnd - aRTForRunStart;

                                            break;
                                        }
                                    }

                                    if (aRunIndex2 == aRunIndex + 1) {

                                    } else {
                                        try {
                                            // After running off the end, this keeps aRunIndex2 a
                                            // valid position for the debug line that reads the
                                            // closing scan.
                                            if (aRunIndex2 == itsScanNumbers.length) {
                                                aRunIndex2--;
                                            }

                                            // The width must be strictly greater than the minimum
                                            // span.
                                            if (aPeakWidth > itsMinimumTimeSpan) {
                                                // The run's apex must still sit within tolerance of
                                                // the distinct m/z it was built for; otherwise the
                                                // run is dropped.
                                                if (Math.abs(aMZForMaxIntensityForSingleRun - aMZ) <= aMZTolerance) {

                                                    if (isDebug) {
                                                        aSB.append(aSBTemp);
                                                        aSBTemp.setLength(0);
                                                        aSB.append("Chromatogram\t" + aMZForMaxIntensityForSingleRun + "\t" + aMaxIntensityForSingleRun + "\n");
                                                    }

                                                    // The chromatogram is finished with the apex m/z,
                                                    // and its apex m/z and height are recorded at the
                                                    // same list position so the height filter below can
                                                    // pair them.
                                                    bestChromatogram.finishChromatogram(aMZForMaxIntensityForSingleRun);

                                                    aDataPointListForAllRuns.add(new LcmsSimpleDataPoint(aMZForMaxIntensityForSingleRun, aMaxIntensityForSingleRun));
                                                    aChromatogramListForAllRuns.add(bestChromatogram);

                                                    if (aMaxIntensityForAllRuns < aMaxIntensityForSingleRun) {
                                                        aMaxIntensityForAllRuns = aMaxIntensityForSingleRun;
                                                    }

                                                    if (isDebug) {
                                                        aSB.append("Run-Ended\tScan#\t" + itsDataFile.getScan(itsScanNumbers[aRunIndex2]) + "\n");
                                                        aSB.append("MaxIntensityForRun\t" + aMaxIntensityForSingleRun + "\n");

                                                        aSB.append("PeakWidth\t" + aPeakWidth + "\n");
                                                    }
                                                }
                                            }

                                        } catch (ArrayIndexOutOfBoundsException e) {

                                        }
                                    }

                                    // Resumes at the closing 0 scan, since the loop's increment
                                    // lands on it, so that scan can open the next run. Example:
                                    // marks 0,1,1,0,1,0 give one run over positions 0 to 3 and
                                    // another over 3 to 5.
                                    aRunIndex = aRunIndex2 - 1;
                                }
                            }
                        }
                    }

                    for (int aChromatograIndex = 0; aChromatograIndex < aChromatogramListForAllRuns.size(); aChromatograIndex++) {

                        // A run must clear the absolute height and a share of the tallest kept run
                        // for this m/z. Example: maxima 8000 and 300 with a 5 percent limit: 300
                        // is 3.75 percent and is dropped.
                        if (aDataPointListForAllRuns.get(aChromatograIndex).getIntensity() > itsMinimumHeight) {
                            double aRelativeIntensity = (aDataPointListForAllRuns.get(aChromatograIndex).getIntensity() * 100) / aMaxIntensityForAllRuns;
                            if (aRelativeIntensity > itsMinimumHeight_WRT_Base_Peak_Of_XIC) {

                                buildingChromatograms.add(aChromatogramListForAllRuns.get(aChromatograIndex));
                            }

                        }
                    }

                    // Debug dump per distinct m/z, restricted to a fixed m/z window.
                    if (isDebug && aMZ >= 726.5 && aMZ <= 726.65) {

                        try {
                            aFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") + "Output" + System.getProperty("file.separator") + "Chromatogram_" + aMZ + ".txt";
                            Utility.writeToFile(aSB.toString(), aFilePath);
                            aSB.setLength(0);
                            System.out.println("File Created " + aFilePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }// end of unique mz values loop
                //sort the chromatograms object

                LcmsChromatogram[] chromatograms = buildingChromatograms.toArray(new LcmsChromatogram[0]);
                // Sorting by m/z gives the final rows a deterministic order regardless of which
                // m/z produced them first.
                Arrays.sort(chromatograms, new PeakSorter(SortingProperty.MZ, SortingDirection.Ascending));

                // Replaces the base-peak list built at the start, so the result holds only the
                // extracted chromatograms, with IDs counting from 1.
                itsNewPeakList = new LcmsPeakListDetails(itsDataFile + " " + itsSuffix, itsDataFile);
                itsNewPeakID = 1;
                for (LcmsChromatographicPeak finishedPeak : chromatograms) {
                    // If chromatogram has some elements, add it into new peaklist
                    if (finishedPeak.getRawDataPointsIntensityRange() != null) {
                        PeakListRowDetails newRow = new LcmsPeakListRowDetails(itsNewPeakID);
                        itsNewPeakID++;
                        newRow.addPeak(this.itsDataFile, finishedPeak);
                        this.itsNewPeakList.addRow(newRow);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure leaves a new list with no rows added in place of whatever was built so
            // far.
            itsNewPeakList = new LcmsPeakListDetails(itsDataFile + " " + itsSuffix, itsDataFile);
        }

    }

    /**
     * Sets run marks for one extracted trace, given one point per scan position. It puts the
     * points into a chromatogram, smooths it with itsFilterWidth and finds the tallest smoothed
     * point. A position is marked 1 when the smoothed point before it is present, at least
     * itsMinimumHeight, at least the relative share of the tallest point, above 0, and different
     * from the current point; the mark goes on that previous position. The last position is marked
     * by testing itself instead. For example, with a maximum of 1000, a minimum height of 50 and 5
     * percent, a previous point of 40 leaves no mark. Unmarked positions stay 0, so the caller
     * must pass a zeroed array of itsTotalScans slots.
     */
    private void calculateRunsAfterSmoothing(LcmsDataPoint[] theDataPointArrForAllScans, int[] theRunArr) {
        LcmsChromatogram aChromatogram = new LcmsChromatogram(itsDataFile);
        long aMZCount = 0;

        for (int i = 0; i < itsTotalScans; i++) {
            aChromatogram.addMzPeak(itsScanNumbers[i], theDataPointArrForAllScans[i]);
        }

        // Finishing the chromatogram is what gives it an intensity range; a null range means no
        // point was added.
        aChromatogram.finishChromatogram();

        LcmsPeakListDetails aPeakList = new LcmsPeakListDetails(itsDataFile + " " + itsSuffix, itsDataFile);
        int anewPeakID = 1;

        // If chromatogram has some elements, add it into new peaklist
        if (aChromatogram.getRawDataPointsIntensityRange() != null) {
            PeakListRowDetails newRow = new LcmsPeakListRowDetails(itsNewPeakID);
            anewPeakID++;
            newRow.addPeak(this.itsDataFile, aChromatogram);
            aPeakList.addRow(newRow);
        }

        // The marks below are read from this smoothed list.
        aPeakList = (LcmsPeakListDetails) Utility.getSmoothedPeakList(aPeakList, itsFilterWidth);

        LcmsPeakListRowDetails aSimplePeakListRow = (LcmsPeakListRowDetails) aPeakList.getRow(0);
        LcmsChromatographicPeak aChromatographicPeak = (LcmsChromatographicPeak) aSimplePeakListRow.getPeaks()[0];

        double aMaxIntensity = 0;
        // The tallest smoothed point sets the base for the relative-height test; scans with no
        // smoothed point are skipped.
        for (int i = 0; i < itsTotalScans; i++) {
            int aCurrentScanNumber = aChromatographicPeak.getScanNumbers()[i];
            LcmsDataPoint aCurrentScanDataPoint = aChromatographicPeak.getDataPoint(aCurrentScanNumber);

            if (aCurrentScanDataPoint != null && aCurrentScanDataPoint.getIntensity() > aMaxIntensity) {
                aMaxIntensity = aCurrentScanDataPoint.getIntensity();
            }
        }

        for (int i = 0; i < itsTotalScans; i++) {
            int aCurrentScanNumber = aChromatographicPeak.getScanNumbers()[i];
            LcmsDataPoint aCurrentScanDataPoint = aChromatographicPeak.getDataPoint(aCurrentScanNumber);

            if (aCurrentScanDataPoint != null) { // Step 15

                if (i > 0 && i != itsTotalScans - 1) { // Step 16 
                    int aPrevousScanNumber = aChromatographicPeak.getScanNumbers()[i - 1];
                    LcmsDataPoint aPrevousScanDataPoint = aChromatographicPeak.getDataPoint(aPrevousScanNumber);

                    // All conditions are on the previous point, so a scan is marked because the
                    // one after it exists and differs.
                    if (aPrevousScanDataPoint != null && !(aPrevousScanDataPoint.getIntensity() < this.itsMinimumHeight) && !((aPrevousScanDataPoint.getIntensity() * 100 / aMaxIntensity) < this.itsMinimumHeight_WRT_Base_Peak_Of_XIC)) {

                        if (aPrevousScanDataPoint.getIntensity() > 0) {
                            if (aCurrentScanDataPoint.getIntensity() != aPrevousScanDataPoint.getIntensity()) {
                                theRunArr[i - 1] = 1;
                            }
                        }
                    }
                } else if (i == itsTotalScans - 1) {
                    int aPrevousScanNumber = aChromatographicPeak.getScanNumbers()[i - 1];
                    LcmsDataPoint aPrevousScanDataPoint = aChromatographicPeak.getDataPoint(aPrevousScanNumber);

                    // At the last scan the thresholds are applied to the current point, since no
                    // scan follows to mark it.
                    if (aPrevousScanDataPoint != null && !(aCurrentScanDataPoint.getIntensity() < this.itsMinimumHeight) && !((aCurrentScanDataPoint.getIntensity() * 100 / aMaxIntensity) < this.itsMinimumHeight_WRT_Base_Peak_Of_XIC)) {
                        if (aCurrentScanDataPoint.getIntensity() > 0) {
                            if (aCurrentScanDataPoint.getIntensity() != aPrevousScanDataPoint.getIntensity()) {
                                theRunArr[i] = 1;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the same list as getFinalPeakList; it is null before performChromatogramBuilding has
     * run.
     */
    public PeakListDetails getSimplePeakList() {
        return itsNewPeakList;
    }

    /**
     * Same field as getSimplePeakList: the sorted chromatograms after a successful run, or a list
     * with no rows added after a failure.
     */
    public PeakListDetails getFinalPeakList() {
        return itsNewPeakList;
    }
}
