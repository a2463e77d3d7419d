/*
 * Builds extracted-ion chromatograms from an LC-MS raw data file and stores them as a peak list.
 * performChromatogramBuilding first smooths a base-peak chromatogram and finds apex scans that
 * stand out from neighbouring extrema. It calls getScanInformation on every scan to attach a
 * thresholded mass list, then clusters the m/z values of the apex scans into query masses. For
 * each query it sums matching intensities in every scan, lets calculateRunsAfterSmoothing flag
 * scans of changing signal, and cuts those flags into chromatograms filtered by width and height.
 * The scan array, the scan count and the peak list field are shared between these methods, so
 * performChromatogramBuilding must run before the getters are read.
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
import com.braderen.ms.lcms.data.LcmsSimpleMassList;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.peakpicking.data.LcmsChromatogram;
import com.braderen.ms.lcms.utility.DataPointSorter;
import com.braderen.ms.lcms.utility.PeakSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.AverageSonarScans;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ChromatogramBuilder {

	/**
	 * When true, intermediate tables are written as text files under an Output folder of the
	 * working directory and progress goes to standard output; the arrays that decide the result
	 * are not changed by these blocks.
	 */
	boolean isDebug = false;

	private LcmsRawData itsDataFile;

	/**
	 * Number of scans returned by getScanNumbers(1); set by performChromatogramBuilding and reused
	 * by calculateRunsAfterSmoothing, which needs it set first.
	 */
	private int itsTotalScans;

	/**
	 * Next row ID for the peak list; it is restarted at 1 before the final rows are numbered, so
	 * final IDs run 1, 2, 3 and so on in ascending m/z order.
	 */
	private int itsNewPeakID = 1;

	/**
	 * Scan numbers in file order; an index into this array is the scan index used by every
	 * per-scan array in this class.
	 */
	private int scanNumbers[];

	/**
	 * The suffix is appended to the data file's text form to name each peak list; the mass list
	 * name is the key under which getScanInformation stores, and performChromatogramBuilding
	 * reads, each scan's mass list.
	 */
	private String itsSuffix, itsMassListName;

	/**
	 * Used as an absolute m/z window: two values match when their difference is at most
	 * getMzTolerance().
	 */
	private MZTolerance itsMzTolerance;

	/**
	 * Runs whose retention-time span is not strictly greater than this are discarded.
	 */
	private double itsMinimumTimeSpan;

	/**
	 * Applied to apex scans, to run flags and to each finished chromatogram's apex.
	 */
	private double itsMinimumHeight; // absolute threshold

	/**
	 * Replaced several times: first by the smoothed base-peak list, then by each smoothed query
	 * trace inside calculateRunsAfterSmoothing, and finally by the chromatogram list, so it only
	 * holds the result after performChromatogramBuilding returns.
	 */
	private PeakListDetails itsNewPeakList;

	/**
	 * Percentage of the strongest intensity of the same query trace (when flagging runs) or of the
	 * strongest accepted run (when filtering chromatograms) that a point must reach.
	 */
	private double itsMinimumHeight_WRT_Base_Peak_Of_XIC;// relative threshold

	/**
	 * Smoothing width for each query trace; 9 when smoothing is switched off in the parameters,
	 * because the trace is smoothed in either case.
	 */
	private final int itsFilterWidth;

	/**
	 * Threshold in percent of a scan's base peak below which mass list points are dropped.
	 */
	private double itsNoiseLevel = 1.0;

	private LcmsDataAnalysisParameters lcmsDataAnalysisParameters = null;

	/**
	 * Sonar apex scans get intensity averaging, and sonar profile scans always go through the
	 * averaging branch of getScanInformation.
	 */
	private boolean isSonarData = false;

	/**
	 * Compared with IAppParameters.PEAK_DETECTION_TYPE_RT_ONLY to choose the mass detection branch
	 * and to decide whether drift times are cleared.
	 */
	private int peakDetectionType;

	/**
	 * Rounded drift times of every point that passed through getScanInformation on this instance,
	 * kept sorted and unique; nothing in this class clears it.
	 */
	private Set<Double> driftTimeSet = new TreeSet<>();

	/**
	 * Copies the thresholds out of the parameters once; getScanInformation still reads the mass
	 * detector, adduct tolerance, threshold intensity and mass list name from the stored
	 * parameters on each call.
	 */
	public ChromatogramBuilder(LcmsRawData dataFile,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, MZTolerance theMzTolerance, boolean isSonarData,
			int peakDetectionType) {

		itsDataFile = dataFile;

		itsSuffix = theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getSuffix();

		itsMassListName = theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMassListName();

		this.itsMzTolerance = theMzTolerance;
		itsMinimumTimeSpan = theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMinTimeSpan();
		itsMinimumHeight = theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMinimumHeight();
		itsMinimumHeight_WRT_Base_Peak_Of_XIC = theLCMSDataAnalysisParameter
				.getLcmsPeakDetectionAndPickingParameters().getMinimumHeightWrtBasePeakOfXic();

		if (theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsToSmooth()) {
			itsFilterWidth = theLCMSDataAnalysisParameter.getSmoothFilterWidth();
		} else {
			itsFilterWidth = 9;
		}
		itsNoiseLevel = theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getThresholdIntensity();
		lcmsDataAnalysisParameters = theLCMSDataAnalysisParameter;
		this.isSonarData = isSonarData;
		this.peakDetectionType = peakDetectionType;
	}

	public LcmsRawData getDataFile() {
		return itsDataFile;
	}

	/**
	 * Runs the whole pipeline and leaves the result in itsNewPeakList. If the smoothed base-peak
	 * list has no rows, that empty smoothed list is left in place. Any exception is printed and
	 * replaced by an empty peak list, so a failure never leaves a half-built list behind.
	 */
	public void performChromatogramBuilding() {
		try {
			scanNumbers = itsDataFile.getScanNumbers(1);
			itsTotalScans = scanNumbers.length;
			// Tolerance in the same units as the m/z values, since all matching uses the absolute
			// difference.
			double aMZTolerance = itsMzTolerance.getMzTolerance();
			double aThresholdIntensityInPercentage = itsNoiseLevel;

			// A peak top counts as real only when its intensity is more than three times that of a
			// neighbouring extremum.
			double aSignalToNoiseValue = 3.0;
			// Every list built here is named from the data file's text form plus the suffix.
			itsNewPeakList = new LcmsPeakListDetails(itsDataFile + " " + itsSuffix, itsDataFile);
			int aFinalTotalPeakTopScans = 0;

			// m/z values of merged clusters from all accepted apex scans; the TreeSet keeps them
			// sorted ascending and unique, which the query clustering below relies on.
			TreeSet<Double> aUniqueMZValuesFromAllScansSet = new TreeSet<>();

			// Flag arrays indexed by scan index: 1 marks a smoothed peak top, a peak top that
			// passed the ratio test, or a local minimum.
			int[] aPeakTopsArr = new int[itsTotalScans];
			int[] aFinalPeakTopsArr = new int[itsTotalScans];

			int[] aLocalMinimaArr = new int[itsTotalScans];
			// Holds scan indexes, not scan numbers, added in ascending order.
			List<Integer> aPeakTop_Or_LocalMinima_ScanNoIndexList = new ArrayList<>();
			double[] aSignalToNoiseArr = new double[itsTotalScans];

			if (isDebug) {
				System.out.println("STEP NO 3 START Creating Chromatogram");
			}
			LcmsChromatogram aChromatogram = new LcmsChromatogram(itsDataFile);

			long aMZCount = 0;
			for (int i = 0; i < itsTotalScans; i++) {

				LcmsScan currentscan = itsDataFile.getScan(scanNumbers[i]);

				// One point per scan, the scan's base peak, giving a base-peak chromatogram.
				aChromatogram.addMzPeak(scanNumbers[i], new LcmsSimpleDataPoint(currentscan.getBasePeak()));

			}
			if (isDebug) {
				System.out.println("Total Number of mz-intensity  pairs in all the scans : " + aMZCount);
			}

			aChromatogram.finishChromatogram();

			// If finishChromatogram produced no intensity range, no row is added and the empty
			// list below leads straight to the final return.
			if (aChromatogram.getRawDataPointsIntensityRange() != null) {
				PeakListRowDetails newRow = new LcmsPeakListRowDetails(itsNewPeakID);
				itsNewPeakID++;
				newRow.addPeak(itsDataFile, aChromatogram);
				itsNewPeakList.addRow(newRow);
			}

			if (isDebug) {
				System.out.println("STEP NO 3 END Creating Chromatogram");
			}

			// NOISE FILTER APPLIED

			int aSmoothFilterWidth = 7;
			// Smooths with a fixed width of 7, independent of itsFilterWidth; the cast relies on
			// getSmoothedPeakList returning an LcmsPeakListDetails.
			itsNewPeakList = (LcmsPeakListDetails) Utility.getSmoothedPeakList(itsNewPeakList, aSmoothFilterWidth);

			if (itsNewPeakList.getRows().length > 0) {

				PeakListRowDetails aSimplePeakListRow = itsNewPeakList.getRow(0);
				// The smoothed base-peak trace; its scan number list is indexed with the same i as
				// scanNumbers, so it must hold one entry per scan in the same order.
				LcmsChromatographicPeak aChromatographicPeak = aSimplePeakListRow.getPeaks()[0];
				aFinalTotalPeakTopScans = 0;
				for (int i = 0; i < itsTotalScans; i++) {

					// With a single scan there is no neighbour, so no scan is flagged and no
					// chromatogram can be built.
					if (itsTotalScans > 1) {
						LcmsScan currentscan = itsDataFile.getScan(scanNumbers[i]);

						int aCurrentScanNumber = aChromatographicPeak.getScanNumbers()[i];
						LcmsDataPoint aCurrentScanDataPoint = aChromatographicPeak.getDataPoint(aCurrentScanNumber);

						LcmsDataPoint aCurrentScanBasePeak = currentscan.getBasePeak();

						// A scan without a smoothed point gets neither flag.
						if (aCurrentScanDataPoint == null) {
							continue;
						}

						if (i == 0) { // first scan: compare with the next scan only

							int aNextScanNumber = aChromatographicPeak.getScanNumbers()[i + 1];
							LcmsScan nextscan = itsDataFile.getScan(scanNumbers[i + 1]);
							LcmsDataPoint aNextScanDataPoint = aChromatographicPeak.getDataPoint(aNextScanNumber);

							LcmsDataPoint aNextScanBasePeak = nextscan.getBasePeak();

							// Example with smoothed intensities 10, 50, 30, 40, 20: scans 0, 2 and
							// 4 become local minima, and scans 1 and 3 become peak tops. Equal
							// neighbouring intensities set neither flag.
							if (aCurrentScanDataPoint.getIntensity() > aNextScanDataPoint.getIntensity()) { // check
																											// decreasing
																											// with
																											// respect
																											// to next
																											// scan
								aPeakTopsArr[i] = 1;
							} else if (aCurrentScanDataPoint.getIntensity() < aNextScanDataPoint.getIntensity()) {
								aLocalMinimaArr[i] = 1;
							}
						} else if (i == itsTotalScans - 1) { // last scan: compare with the previous scan only

							int aPrevousScanNumber = aChromatographicPeak.getScanNumbers()[i - 1];
							LcmsScan previousscan = itsDataFile.getScan(scanNumbers[i - 1]);
							LcmsDataPoint aPrevousScanDataPoint = aChromatographicPeak.getDataPoint(aPrevousScanNumber);

							LcmsDataPoint aPrevousScanBasePeak = previousscan.getBasePeak();

							if (aCurrentScanDataPoint.getIntensity() > aPrevousScanDataPoint.getIntensity()) { // check
																												// increasing
																												// with
																												// respect
																												// to
																												// previous
																												// scan
								aPeakTopsArr[i] = 1;

							} else if (aCurrentScanDataPoint.getIntensity() < aPrevousScanDataPoint.getIntensity()) {
								aLocalMinimaArr[i] = 1;
							}
						} else { // middle scans: compare with both the previous and the next scan
							int aNextScanNumber = aChromatographicPeak.getScanNumbers()[i + 1];
							LcmsScan nextscan = itsDataFile.getScan(scanNumbers[i + 1]);
							LcmsDataPoint aNextScanDataPoint = aChromatographicPeak.getDataPoint(aNextScanNumber);

							LcmsDataPoint aNextScanBasePeak = nextscan.getBasePeak();

							int aPrevousScanNumber = aChromatographicPeak.getScanNumbers()[i - 1];
							LcmsScan previousscan = itsDataFile.getScan(scanNumbers[i - 1]);
							LcmsDataPoint aPrevousScanDataPoint = aChromatographicPeak.getDataPoint(aPrevousScanNumber);

							LcmsDataPoint aPrevousScanBasePeak = previousscan.getBasePeak();

							if (aCurrentScanDataPoint == null) {// Peak can start from middle
								continue;
							}

							if (aPrevousScanDataPoint == null || aNextScanDataPoint == null) {// start/end of
																								// Chromatogram
								continue;
							}

							if ((aCurrentScanDataPoint.getIntensity() > aNextScanDataPoint.getIntensity())
									&& (aCurrentScanDataPoint.getIntensity() > aPrevousScanDataPoint.getIntensity())) {
								aPeakTopsArr[i] = 1;
							} else if ((aCurrentScanDataPoint.getIntensity() < aNextScanDataPoint.getIntensity())
									&& (aCurrentScanDataPoint.getIntensity() < aPrevousScanDataPoint.getIntensity())) {
								aLocalMinimaArr[i] = 1;
							}
						}
					}

					if ((aPeakTopsArr[i] == 1) || (aLocalMinimaArr[i] == 1)) {
						aPeakTop_Or_LocalMinima_ScanNoIndexList.add(i);
					}

				}

				// Signal to noise
				// step 1 - start
				String aFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") + "Output"
						+ System.getProperty("file.separator") + "PeakTop.txt";
				StringBuilder aSB = new StringBuilder();
				if (isDebug) {
					aSB.append("Scan#\tRT\tIntensity\tPeakTop\nLocalMinima");
					for (int i = 0; i < itsTotalScans; i++) {

						LcmsScan currentscan = itsDataFile.getScan(scanNumbers[i]);

						int aCurrentScanNumber = aChromatographicPeak.getScanNumbers()[i];
						LcmsDataPoint aCurrentScanBasePeak = currentscan.getBasePeak();
						LcmsDataPoint aCurrentScanDataPoint = aChromatographicPeak.getDataPoint(aCurrentScanNumber);

						if (aCurrentScanDataPoint == null) {
							continue;
						}

						aSB.append(aCurrentScanNumber + "\t" + currentscan.getRetentionTime() + "\t"
								+ aCurrentScanBasePeak.getIntensity() + "\t" + aPeakTopsArr[i] + "" + "\t"
								+ aLocalMinimaArr[i] + "\n");
					}

					try {
						Utility.writeToFile(aSB.toString(), aFilePath);
						aSB.setLength(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Continuing the example, the top at scan 1 sits between extrema of 10 and 30, so
				// its ratio is max(50/10, 50/30) = 5 > 3 and it becomes final; the top at scan 3
				// gets max(40/30, 40/20) = 2 and is dropped.
				for (int i = 0; i < aPeakTop_Or_LocalMinima_ScanNoIndexList.size(); i++) {

					int aScanIndex = aPeakTop_Or_LocalMinima_ScanNoIndexList.get(i);

					// Only peak tops are scored; local minima serve solely as neighbours and are
					// never final.
					if (aPeakTopsArr[aScanIndex] == 1) {

						LcmsScan currentscan = itsDataFile.getScan(scanNumbers[aScanIndex]);

						int aCurrentScanNumber = aChromatographicPeak.getScanNumbers()[aScanIndex];
						LcmsDataPoint aCurrentScanDataPoint = aChromatographicPeak.getDataPoint(aCurrentScanNumber);

						LcmsDataPoint aCurrentScanBasePeak = currentscan.getBasePeak();

						// This index list holds both peak tops and local minima, so the neighbour
						// compared here may be either kind. A lone entry has neither and is not kept.
						if (aPeakTop_Or_LocalMinima_ScanNoIndexList.size() == 1) {
							continue;
						}
						if (i == 0) { // first extremum: compare with the next extremum only

							int aNextScanNumber = aChromatographicPeak.getScanNumbers()[aPeakTop_Or_LocalMinima_ScanNoIndexList
									.get(i + 1)];
							LcmsScan nextscan = itsDataFile
									.getScan(scanNumbers[aPeakTop_Or_LocalMinima_ScanNoIndexList.get(i + 1)]);
							LcmsDataPoint aNextScanDataPoint = aChromatographicPeak.getDataPoint(aNextScanNumber);

							LcmsDataPoint aNextScanBasePeak = nextscan.getBasePeak();

							// This is double division, so a neighbouring extremum of intensity 0
							// gives an infinite ratio, which passes the test.
							aSignalToNoiseArr[aScanIndex] = aCurrentScanDataPoint.getIntensity()
									/ aNextScanDataPoint.getIntensity();

							if (aSignalToNoiseArr[aScanIndex] > aSignalToNoiseValue) {
								aFinalPeakTopsArr[aScanIndex] = 1;
							}

						} else if (i == aPeakTop_Or_LocalMinima_ScanNoIndexList.size() - 1) { // last extremum: compare
																								// with the previous
																								// extremum only

							int aPrevousScanNumber = aChromatographicPeak.getScanNumbers()[aPeakTop_Or_LocalMinima_ScanNoIndexList
									.get(i - 1)];
							LcmsScan previousscan = itsDataFile
									.getScan(scanNumbers[aPeakTop_Or_LocalMinima_ScanNoIndexList.get(i - 1)]);
							LcmsDataPoint aPrevousScanDataPoint = aChromatographicPeak.getDataPoint(aPrevousScanNumber);

							LcmsDataPoint aPrevousScanBasePeak = previousscan.getBasePeak();

							aSignalToNoiseArr[aScanIndex] = aCurrentScanDataPoint.getIntensity()
									/ aPrevousScanDataPoint.getIntensity();

							if (aSignalToNoiseArr[aScanIndex] > aSignalToNoiseValue) {
								aFinalPeakTopsArr[aScanIndex] = 1;
							}

						} else { // middle extrema: compare with both neighbouring extrema
							int aNextScanNumber = aChromatographicPeak.getScanNumbers()[aPeakTop_Or_LocalMinima_ScanNoIndexList
									.get(i + 1)];
							LcmsScan nextscan = itsDataFile
									.getScan(scanNumbers[aPeakTop_Or_LocalMinima_ScanNoIndexList.get(i + 1)]);
							LcmsDataPoint aNextScanDataPoint = aChromatographicPeak.getDataPoint(aNextScanNumber);

							LcmsDataPoint aNextScanBasePeak = nextscan.getBasePeak();

							int aPrevousScanNumber = aChromatographicPeak.getScanNumbers()[aPeakTop_Or_LocalMinima_ScanNoIndexList
									.get(i - 1)];
							LcmsScan previousscan = itsDataFile
									.getScan(scanNumbers[aPeakTop_Or_LocalMinima_ScanNoIndexList.get(i - 1)]);
							LcmsDataPoint aPrevousScanDataPoint = aChromatographicPeak.getDataPoint(aPrevousScanNumber);

							LcmsDataPoint aPrevousScanBasePeak = previousscan.getBasePeak();

							if (aCurrentScanDataPoint == null) {// Peak can start from middle
								continue;
							}

							if (aPrevousScanDataPoint == null || aNextScanDataPoint == null) {// start/end of
																								// Chromatogram
								continue;
							}

							aSignalToNoiseArr[aScanIndex] = Math.max(
									aCurrentScanDataPoint.getIntensity() / aPrevousScanDataPoint.getIntensity(),
									aCurrentScanDataPoint.getIntensity() / aNextScanDataPoint.getIntensity());

							if (aSignalToNoiseArr[aScanIndex] > aSignalToNoiseValue) {
								aFinalPeakTopsArr[aScanIndex] = 1;
							}

						}
					}

					if (aFinalPeakTopsArr[aScanIndex] == 1) {
						aFinalTotalPeakTopScans++;
					}

				}

				// Signal to noise
				// step 1 - end

				// Signal to noise
				// step 2 - start
				aFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") + "Output"
						+ System.getProperty("file.separator") + "FinalPeakTop.txt";
				aSB = new StringBuilder();
				if (isDebug) {
					aSB.append("Scan#\tRT\tIntensity\tPeakTop\tLocalMinima\tS/N\tFinalPeakTop\n");

					for (int i = 0; i < itsTotalScans; i++) {

						LcmsScan currentscan = itsDataFile.getScan(scanNumbers[i]);

						int aCurrentScanNumber = aChromatographicPeak.getScanNumbers()[i];
						LcmsDataPoint aCurrentScanBasePeak = currentscan.getBasePeak();
						LcmsDataPoint aCurrentScanDataPoint = aChromatographicPeak.getDataPoint(aCurrentScanNumber);

						if (aCurrentScanDataPoint == null) {
							continue;
						}

						aSB.append(aCurrentScanNumber + "\t" + currentscan.getRetentionTime() + "\t"
								+ aCurrentScanBasePeak.getIntensity() + "\t" + aPeakTopsArr[i] + "" + "\t"
								+ aLocalMinimaArr[i] + "\t" + aSignalToNoiseArr[i] + "\t" + aFinalPeakTopsArr[i]
								+ "\n");
					}

					try {
						Utility.writeToFile(aSB.toString(), aFilePath);
						aSB.setLength(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Signal to noise
				// step 2 - end

				aFinalTotalPeakTopScans = 0;

				// Every scan gets a fresh mass list from getScanInformation, and only final peak
				// tops whose raw base peak reaches itsMinimumHeight contribute m/z values. The
				// query loop below reads the mass list of every scan, so this call must happen for
				// each scan, not only for apexes.
				for (int i = 0; i < itsTotalScans; i++) {

					boolean isAveragingRequiredL = false;

					if ((aFinalPeakTopsArr[i] == 1)
							&& (itsDataFile.getScan(scanNumbers[i]).getBasePeak().getIntensity() >= this.itsMinimumHeight)) {
						// Averaging is requested only for sonar apex scans; all other scans keep
						// their unaveraged points.
						if (isSonarData)
							isAveragingRequiredL = true;

					}

					LcmsScan currentscan = this.getScanInformation(itsDataFile, i, isAveragingRequiredL);

					if ((aFinalPeakTopsArr[i] == 1)
							&& (itsDataFile.getScan(scanNumbers[i]).getBasePeak().getIntensity() >= this.itsMinimumHeight)) {

						// Reads back the list getScanInformation just stored; both names come from
						// getMassListName() of the same parameters.
						LcmsMassList massList = currentscan.getMassList(itsMassListName);
						LcmsDataPoint mzValues[] = massList.getMzPeaks();

						List<LcmsDataPoint> aMZItensityGreaterThanThresholdIntensityList = new ArrayList<>();

						Arrays.sort(mzValues,
								new DataPointSorter(SortingProperty.Intensity, SortingDirection.Descending));

						double aBasePeakIntensity = currentscan.getBasePeak().getIntensity();

						for (int aMZIndex = 0; aMZIndex < mzValues.length; aMZIndex++) {

							// Example: with a base peak of 20000 and a threshold of 0.5, a point
							// is kept only when its intensity exceeds 100.
							if (((mzValues[aMZIndex].getIntensity() * 100.0) / aBasePeakIntensity) > aThresholdIntensityInPercentage) {
								aMZItensityGreaterThanThresholdIntensityList.add(mzValues[aMZIndex]);
							}

						}

						mzValues = aMZItensityGreaterThanThresholdIntensityList.toArray(new LcmsDataPoint[0]);

						Arrays.sort(mzValues,
								new DataPointSorter(SortingProperty.Intensity, SortingDirection.Descending));

						TreeSet<LcmsDataPoint> aDataPointList = new TreeSet<LcmsDataPoint>(
								new DataPointSorter(SortingProperty.MZ, SortingDirection.Ascending));

						int aNonEmptyMZValuesCount = 0;

						// -1.0 marks data points already merged into a stronger one
						for (int j = 0; j < mzValues.length; j++) {

							if ((mzValues[j].getMz() == -1.0) || (mzValues[j].getIntensity() == -1.0)) {
								continue;
							}

							// Points are visited strongest first, and each unmarked point absorbs
							// every later unmarked point within tolerance of its own m/z. Example
							// with tolerance 0.01: (500.100, 1000), (500.104, 300) and (500.300,
							// 200) yield 500.100 with 1300 and 500.300 with 200.
							LcmsDataPoint aDataPoint = mzValues[j];

							double aSumIntensity = mzValues[j].getIntensity();

							for (int k = j + 1; k < mzValues.length; k++) {

								if ((mzValues[k].getMz() == -1.0) || (mzValues[k].getIntensity() == -1.0)) {
									continue;
								}
								LcmsDataPoint aNextDataPoint = mzValues[k];

								if (Math.abs(aDataPoint.getMz() - aNextDataPoint.getMz()) <= aMZTolerance) {

									aSumIntensity = aSumIntensity + aNextDataPoint.getIntensity();
									mzValues[k] = new LcmsSimpleDataPoint(-1.0, -1.0,-1.0);

								}
							}

							mzValues[j] = new LcmsSimpleDataPoint(mzValues[j].getMz(), aSumIntensity,mzValues[j].getDriftTime()); // sum values
							aNonEmptyMZValuesCount++;

							aDataPointList.add(mzValues[j]);
							// Only the cluster's m/z, which is that of its strongest point,
							// reaches the shared set; the summed intensity stays in this scan's
							// local result.
							aUniqueMZValuesFromAllScansSet.add(mzValues[j].getMz());

						}

						mzValues = aDataPointList.toArray(new LcmsDataPoint[0]);

						aFinalTotalPeakTopScans++;
					}

				}

				List<Double> aUniqeMZList = new ArrayList<Double>(aUniqueMZValuesFromAllScansSet);
				List<Double> aFilteredUniqeMZList = new ArrayList<Double>();

				aSB.setLength(0);
				// Collapses the sorted unique m/z values into query masses: each kept value
				// swallows the following values within tolerance of it, and the next kept value is
				// the first one outside. Example with tolerance 0.01: 100.000, 100.005, 100.009
				// and 100.015 keep 100.000 and 100.015.
				for (int i = 0; i < aUniqeMZList.size(); i++) {
					int j;

					double aMZValue = aUniqeMZList.get(i);

					for (j = i + 1; j < aUniqeMZList.size(); j++) {

						double aNextMZValue = aUniqeMZList.get(j);

						if (Math.abs(aMZValue - aNextMZValue) <= aMZTolerance) {
							continue;
						} else {
							break;
						}

					}

					// Setting i to j - 1 lets the loop increment land on the first value outside
					// the window.
					i = j - 1;

					aFilteredUniqeMZList.add(aMZValue);

					if (isDebug) {
						aSB.append(aMZValue + "\n");
					}

				}

				if (isDebug) {
					try {
						aFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") + "Output"
								+ System.getProperty("file.separator") + "UniqueMZValues.txt";
						Utility.writeToFile(aSB.toString(), aFilePath);
						aSB.setLength(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Per-scan cursor into the m/z-sorted mass list: the last index consumed by an
				// earlier query, or -1. Because queries are processed in ascending m/z, matches
				// for a later query never lie before the cursor.
				List<Integer> aScanWise_AlreadyConsideredMzIndex_List = new ArrayList<>();

				for (int i = 0; i < itsTotalScans; i++) {
					aScanWise_AlreadyConsideredMzIndex_List.add(-1);
				}

				if (isDebug) {
					System.out.println("aFilteredUniqeMZList.size() " + aFilteredUniqeMZList.size());
				}

				// Keeps chromatograms in insertion order; the final sort by m/z decides the output
				// order.
				Set<LcmsChromatogram> buildingChromatograms = new LinkedHashSet<>();
				// Caches each scan's mass list sorted ascending by m/z; the cursors above are
				// indexes into these cached arrays, so the arrays must not be re-sorted or fetched
				// again.
				Map<Integer, LcmsDataPoint[]> aScan_MZValues_Map = new LinkedHashMap<>();

				// for all unique mz values, treat them as mz(query)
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

					// for all scans, make an array of intensity and sum all those of which mz
					// values is within tolerance

					LcmsDataPoint[] aDataPointArrForAllScans = new LcmsDataPoint[itsTotalScans];
					int aRunArr[] = new int[itsTotalScans];

					double aPeakWidthArr[] = new double[itsTotalScans];

					// Builds the extracted-ion trace for this query, one point per scan.
					for (int i = 0; i < itsTotalScans; i++) {

						LcmsScan currentscan = itsDataFile.getScan(scanNumbers[i]);
						LcmsMassList massList = currentscan.getMassList(itsMassListName);
						double aSumIntensity = 0.0;

						LcmsDataPoint[] mzValues = null;

						if ((aScan_MZValues_Map.containsKey(scanNumbers[i]))) {
							mzValues = aScan_MZValues_Map.get(scanNumbers[i]);
						} else {
							mzValues = massList.getMzPeaks();
							Arrays.sort(mzValues, new DataPointSorter(SortingProperty.MZ, SortingDirection.Ascending));

							aScan_MZValues_Map.put(scanNumbers[i], mzValues);
						}

						// Scans with no match keep this zero point (m/z 0, intensity 0).
						aDataPointArrForAllScans[i] = new LcmsSimpleDataPoint(0.0, 0.0, 0.0);

						boolean isToleranceMatchFound = false;

						// Example with tolerance 0.01: for mass list 200.00, 300.00, 300.004,
						// 301.00 and query 300.00, the second and third points are summed, the
						// loop stops at 301.00 and the cursor becomes 2, so the next query starts
						// at 301.00. The cursor only moves when a match is followed by a
						// non-match.
						for (int j = aScanWise_AlreadyConsideredMzIndex_List.get(i) + 1; j < mzValues.length; j++) {

							if (Math.abs(mzValues[j].getMz() - aMZ) <= aMZTolerance) {
								isToleranceMatchFound = true;
								aSumIntensity = aSumIntensity + mzValues[j].getIntensity();
								if (mzValues[j].getIntensity() > aDataPointArrForAllScans[i].getIntensity()) {
									aDataPointArrForAllScans[i] = new LcmsSimpleDataPoint(mzValues[j]);
								}
							} else if (isToleranceMatchFound) {
								aScanWise_AlreadyConsideredMzIndex_List.set(i, j - 1);
								break;
							}

						}

						// The stored point pairs the summed intensity with the m/z and drift time
						// of the strongest single match.
						aDataPointArrForAllScans[i] = new LcmsSimpleDataPoint(aDataPointArrForAllScans[i].getMz(),aSumIntensity,aDataPointArrForAllScans[i].getDriftTime());

						if ((i > 0) && (i != itsTotalScans - 1)) { // middle scans

							if (aDataPointArrForAllScans[i - 1].getIntensity() > 0.0) {

								if (aDataPointArrForAllScans[i].getIntensity() != aDataPointArrForAllScans[i - 1]
										.getIntensity()) {
									aRunArr[i - 1] = 1;
								}

							}

						} else if ((i == itsTotalScans - 1)) { // last scan

							if (aDataPointArrForAllScans[i].getIntensity() > 0.0) {

								if (aDataPointArrForAllScans[i].getIntensity() != aDataPointArrForAllScans[i - 1]
										.getIntensity()) {
									aRunArr[i] = 1;
								}

							}

						}

					}

					// runs are recomputed on the smoothed intensities
					aRunArr = new int[itsTotalScans];
					// Flags are recomputed from the smoothed trace; the call also overwrites
					// itsNewPeakList, which is rebuilt after the query loop.
					calculateRunsAfterSmoothing(aDataPointArrForAllScans, aRunArr);

					if (isDebug) {
						for (int i = 0; i < itsTotalScans; i++) {

							LcmsScan currentscan = itsDataFile.getScan(scanNumbers[i]);

							// Calculation of Peak-width - start
							if ((i > 0) && (aRunArr[i] == 1)) {
								LcmsScan previousscan = itsDataFile.getScan(scanNumbers[i - 1]);
								aPeakWidthArr[i] = aPeakWidthArr[i - 1]
										+ (currentscan.getRetentionTime() - previousscan.getRetentionTime());

							}
							// Calculation of Peak-width - end
							aSB.append(scanNumbers[i] + "\t" + currentscan.getRetentionTime() + "\t"
									+ aDataPointArrForAllScans[i].getIntensity() + "\t" + aDataPointArrForAllScans[i].getMz()
									+ "\t" + aPeakWidthArr[i] + "\n");
						}
					}

					List<LcmsDataPoint> aDataPointListForAllRuns = new ArrayList<>();
					List<LcmsChromatogram> aChromatogramListForAllRuns = new ArrayList<>();

					double aMaxIntensityForAllRuns = 0.0;

					// Cuts the flags into runs: a run starts at a scan with flag 0 followed by a
					// flagged scan, covers the flagged scans and ends at the next scan with flag
					// 0. Example with flags 0, 1, 1, 0, 0: the run starts at scan index 0, adds
					// scans 1, 2 and 3, and its width is the retention time of scan 3 minus that
					// of scan 0.
					for (int aRunIndex = 0; aRunIndex < aRunArr.length; aRunIndex++) {

						if (aRunArr[aRunIndex] != 0) {
							continue;
						}

						StringBuffer aSBTemp = new StringBuffer();
						bestChromatogram = new LcmsChromatogram(itsDataFile);
						// The starting scan's intensity, m/z and drift time seed the run's apex,
						// but that scan is not added to the chromatogram.
						double aMaxIntensityForSingleRun = aDataPointArrForAllScans[aRunIndex].getIntensity();
						double aSumIntensity_AREA = aDataPointArrForAllScans[aRunIndex].getIntensity();
						double aMZForMaxIntensityForSingleRun = aDataPointArrForAllScans[aRunIndex].getMz();
						double driftTimeForSingleRunL = aDataPointArrForAllScans[aRunIndex].getDriftTime();
						double aRTForRunStart = itsDataFile.getScan(scanNumbers[aRunIndex]).getRetentionTime();
						double aPeakWidth = 0.0;

						// A zero flag that is not followed by a flag starts nothing.
						if ((aRunIndex + 1 >= aRunArr.length) || (aRunArr[aRunIndex + 1] != 1)) {
							continue;
						}

						int aRunIndex2;
						aRunIndex2 = aRunIndex + 1;

						if (isDebug) {
							aSBTemp.append("\nRun-Started\t" + "Scan#\t" + itsDataFile.getScan(scanNumbers[aRunIndex])
									+ "\n");
							aSBTemp.append("MZ\t" + aDataPointArrForAllScans[aRunIndex].getMz() + "\tIntensity\t"
									+ aDataPointArrForAllScans[aRunIndex].getIntensity() + "\t"
									+ itsDataFile.getScan(scanNumbers[aRunIndex]).getRetentionTime() + "\n");
						}

						for (; aRunIndex2 < aRunArr.length; aRunIndex2++) {

							if (isDebug) {
								aSBTemp.append("MZ\t" + aDataPointArrForAllScans[aRunIndex2].getMz() + "\tIntensity\t"
										+ aDataPointArrForAllScans[aRunIndex2].getIntensity() + "\t"
										+ itsDataFile.getScan(scanNumbers[aRunIndex2]).getRetentionTime() + "\n");
							}

							aSumIntensity_AREA = aSumIntensity_AREA + aDataPointArrForAllScans[aRunIndex2].getIntensity();

							if (aDataPointArrForAllScans[aRunIndex2].getIntensity() > aMaxIntensityForSingleRun) { // record
																													// max
																													// within
																													// run
								aMaxIntensityForSingleRun = aDataPointArrForAllScans[aRunIndex2].getIntensity();
								aMZForMaxIntensityForSingleRun = aDataPointArrForAllScans[aRunIndex2].getMz();
								driftTimeForSingleRunL = aDataPointArrForAllScans[aRunIndex2].getDriftTime();
							}

							// Each scan of the run, including the terminating zero-flag scan,
							// becomes a chromatogram point.
							bestChromatogram.addMzPeak(scanNumbers[aRunIndex2],
									new LcmsSimpleDataPoint(aDataPointArrForAllScans[aRunIndex2].getMz(),
											aDataPointArrForAllScans[aRunIndex2].getIntensity(),
											aDataPointArrForAllScans[aRunIndex2].getDriftTime()));

							if (aRunArr[aRunIndex2] != 0) {
								continue;
							}

							double aRTForRunEnd = itsDataFile.getScan(scanNumbers[aRunIndex2]).getRetentionTime();

							aPeakWidth = aRTForRunEnd - aRTForRunStart;

							break;
						}
						if (aRunIndex2 != aRunIndex + 1) {

							try {
								// If no zero flag follows, the loop runs off the end, the index is
								// pulled back to the last scan and aPeakWidth stays 0.0, so such a
								// run is kept only if 0.0 exceeds the minimum time span.
								if (aRunIndex2 == scanNumbers.length) {
									aRunIndex2--;
								}

								// A run is kept when its span strictly exceeds itsMinimumTimeSpan
								// and the m/z of its strongest point lies within tolerance of the
								// query mass.
								if (((aPeakWidth > itsMinimumTimeSpan) && (Math.abs(aMZForMaxIntensityForSingleRun - aMZ) <= aMZTolerance))) {

									if (isDebug) {
										aSB.append(aSBTemp);
										aSBTemp.setLength(0);
										aSB.append("Chromatogram\t" + aMZForMaxIntensityForSingleRun + "\t"
												+ aMaxIntensityForSingleRun + "\n");
									}
									// finishChromatogram receives the apex m/z of the run.
									bestChromatogram.finishChromatogram(aMZForMaxIntensityForSingleRun);
									aDataPointListForAllRuns.add(new LcmsSimpleDataPoint(aMZForMaxIntensityForSingleRun,
											aMaxIntensityForSingleRun,driftTimeForSingleRunL));
									aChromatogramListForAllRuns.add(bestChromatogram);

									// putting all chromatogram (corresponding to aUniqueMZIndex) in the list
									if (aMaxIntensityForAllRuns < aMaxIntensityForSingleRun) {
										aMaxIntensityForAllRuns = aMaxIntensityForSingleRun;
									}

									if (isDebug) {
										aSB.append("Run-Ended\t" + "Scan#\t" + itsDataFile.getScan(scanNumbers[aRunIndex2])
												+ "\n");
										aSB.append("MaxIntensityForRun\t" + aMaxIntensityForSingleRun + "\n");
										aSB.append("PeakWidth\t" + aPeakWidth + "\n");
									}
								}

							} catch (ArrayIndexOutOfBoundsException e) {
							}

						}

						// After the loop increment the scan loop resumes at the terminating
						// zero-flag scan, which can itself start the next run.
						aRunIndex = aRunIndex2 - 1;

					}// End of for(int aRunIndex = 0; aRunIndex < aRunArr.length; aRunIndex++)

					// Keeps a run only if its apex strictly exceeds itsMinimumHeight and reaches
					// more than itsMinimumHeight_WRT_Base_Peak_Of_XIC percent of the strongest
					// accepted run for this query. Example with apexes 8000 and 300 and a
					// threshold of 5: 300 × 100 / 8000 = 3.75, so the weaker run is dropped.
					for (int aChromatograIndex = 0; aChromatograIndex < aChromatogramListForAllRuns
							.size(); aChromatograIndex++) {

						// putting a check for intensity limit
						if (!(aDataPointListForAllRuns.get(aChromatograIndex).getIntensity() > itsMinimumHeight)) {
							continue;
						}

						// putting a check for relative intensity limit
						double aRelativeIntensity = (aDataPointListForAllRuns.get(aChromatograIndex).getIntensity() * 100.0)
								/ aMaxIntensityForAllRuns;
						if (!(aRelativeIntensity > itsMinimumHeight_WRT_Base_Peak_Of_XIC)) {
							continue;
						}

						buildingChromatograms.add(aChromatogramListForAllRuns.get(aChromatograIndex));

					}

					if (isDebug && aMZ >= 726.5 && aMZ <= 726.65) {
						try {
							aFilePath = System.getProperty("user.dir") +
									System.getProperty("file.separator") + "Output" +
									System.getProperty("file.separator") + "Chromatogram_" + aMZ + ".txt";
							Utility.writeToFile(aSB.toString(), aFilePath);
							aSB.setLength(0);
							System.out.println("File Created " + aFilePath);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}//End of unique MZ values

				LcmsChromatogram[] chromatograms = buildingChromatograms.toArray(new LcmsChromatogram[0]);

				// Sorted by m/z so that the row IDs assigned below increase with m/z.
				Arrays.sort(chromatograms, new PeakSorter(SortingProperty.MZ, SortingDirection.Ascending));

				// Replaces whatever calculateRunsAfterSmoothing left in the field with a fresh
				// list.
				itsNewPeakList = new LcmsPeakListDetails(itsDataFile + " " + itsSuffix, itsDataFile);

				itsNewPeakID = 1;
				for (LcmsChromatographicPeak finishedPeak : chromatograms) {
					if (finishedPeak.getRawDataPointsIntensityRange() != null) {
						PeakListRowDetails newRow = new LcmsPeakListRowDetails(itsNewPeakID);
						itsNewPeakID++;
						newRow.addPeak(itsDataFile, finishedPeak);
						itsNewPeakList.addRow(newRow);
					}// End of if (finishedPeak.getRawDataPointsIntensityRange() != null){
				}

				return;
			}

			return;
		} catch (Exception e) {
			e.printStackTrace();
			// A failure anywhere leaves an empty list with the usual name rather than a partial
			// one.
			itsNewPeakList = new LcmsPeakListDetails(itsDataFile + " " + itsSuffix, itsDataFile);
		}
	}

	/**
	 * Smooths one query trace with itsFilterWidth and sets flags in theRunArr for scans whose
	 * smoothed intensity passes both height thresholds and differs from the next scan's. It reads
	 * scanNumbers and itsTotalScans, so it only works after performChromatogramBuilding has set
	 * them, and it stores the smoothed list in itsNewPeakList as a side effect. Flags already in
	 * theRunArr are set, never cleared.
	 */
	private void calculateRunsAfterSmoothing(LcmsDataPoint[] theDataPointArrForAllScans, int[] theRunArr) {

		LcmsChromatogram aChromatogram = new LcmsChromatogram(itsDataFile);

		long aMZCount = 0;
		for (int i = 0; i < itsTotalScans; i++) {

			aChromatogram.addMzPeak(scanNumbers[i], theDataPointArrForAllScans[i]);

		}
		aChromatogram.finishChromatogram();

		LcmsPeakListDetails aPeakList = new LcmsPeakListDetails(itsDataFile + " " + itsSuffix, itsDataFile);
		int anewPeakID = 1;
		if (aChromatogram.getRawDataPointsIntensityRange() != null) {
			LcmsPeakListRowDetails newRow = new LcmsPeakListRowDetails(itsNewPeakID);
			anewPeakID++;
			newRow.addPeak(itsDataFile, aChromatogram);
			aPeakList.addRow(newRow);
		}

		// Uses the configurable width, unlike the fixed width of 7 used for the base-peak trace.
		itsNewPeakList = (LcmsPeakListDetails) Utility.getSmoothedPeakList(aPeakList, itsFilterWidth);

		// The run flags are read from row 0 of the smoothed list.
		LcmsPeakListRowDetails aSimplePeakListRow = (LcmsPeakListRowDetails) itsNewPeakList.getRow(0);
		LcmsChromatographicPeak aChromatographicPeak = aSimplePeakListRow.getPeaks()[0];
		// The maximum of the smoothed trace is the reference for the relative threshold; it stays
		// 0 if no scan has a point.
		double aMaxIntensity = 0;
		for (int i = 0; i < itsTotalScans; i++) {

			int aCurrentScanNumber = aChromatographicPeak.getScanNumbers()[i];
			LcmsDataPoint aCurrentScanDataPoint = aChromatographicPeak.getDataPoint(aCurrentScanNumber);

			if (aCurrentScanDataPoint == null) {
				continue;
			}

			if (aCurrentScanDataPoint.getIntensity() > aMaxIntensity) {
				aMaxIntensity = aCurrentScanDataPoint.getIntensity();
			}

		}

		for (int i = 0; i < itsTotalScans; i++) {

			int aCurrentScanNumber = aChromatographicPeak.getScanNumbers()[i];
			LcmsDataPoint aCurrentScanDataPoint = aChromatographicPeak.getDataPoint(aCurrentScanNumber);

			if (aCurrentScanDataPoint == null) {
				continue;
			}

			if ((i > 0) && (i != itsTotalScans - 1)) { // middle scans: mark the previous scan as part of a run

				int aPrevousScanNumber = aChromatographicPeak.getScanNumbers()[i - 1];
				LcmsDataPoint aPrevousScanDataPoint = aChromatographicPeak.getDataPoint(aPrevousScanNumber);

				if (aPrevousScanDataPoint == null) {
					continue;
				}
				// For middle scans the tests apply to the previous scan, so scan index 0 can only
				// be flagged from scan 1, while the last scan is tested on its own intensity.
				// Example with itsMinimumHeight 100, a relative threshold of 5 and smoothed
				// intensities 0, 150, 400, 90, 0 (maximum 400): scans 1 and 2 are flagged, giving
				// flags 0, 1, 1, 0, 0.
				if (aPrevousScanDataPoint.getIntensity() < itsMinimumHeight) {// ignore all which have low intensity
					continue;
				}

				if (((aPrevousScanDataPoint.getIntensity() * 100.0) / aMaxIntensity)
						< itsMinimumHeight_WRT_Base_Peak_Of_XIC) {// check relative to the max intensity
					continue;
				}

				if (aPrevousScanDataPoint.getIntensity() > 0.0) {

					// Equal consecutive intensities leave the earlier scan unflagged, so a flat
					// stretch splits a run.
					if (aCurrentScanDataPoint.getIntensity() != aPrevousScanDataPoint.getIntensity()) {
						theRunArr[i - 1] = 1;
					}

				}

			} else if ((i == itsTotalScans - 1)) { // last scan

				int aPrevousScanNumber = aChromatographicPeak.getScanNumbers()[i - 1];
				LcmsDataPoint aPrevousScanDataPoint = aChromatographicPeak.getDataPoint(aPrevousScanNumber);

				if (aPrevousScanDataPoint == null) {
					continue;
				}
				if (aCurrentScanDataPoint.getIntensity() < itsMinimumHeight) {// ignore all which have low intensity
					continue;
				}
				if (((aCurrentScanDataPoint.getIntensity() * 100.0) / aMaxIntensity)
						< itsMinimumHeight_WRT_Base_Peak_Of_XIC) {// check relative to the max intensity
					continue;
				}

				if (aCurrentScanDataPoint.getIntensity() > 0.0) {

					if (aCurrentScanDataPoint.getIntensity() != aPrevousScanDataPoint.getIntensity()) {
						theRunArr[i] = 1;
					}

				}

			}

		}

	}

	/**
	 * Both getters return the same field; it holds the chromatogram list only after
	 * performChromatogramBuilding has finished.
	 */
	public PeakListDetails getSimplePeakList() {
		return itsNewPeakList;
	}

	public PeakListDetails getFinalPeakList() {
		return itsNewPeakList;
	}

	/**
	 * Picks points for one scan, thresholds them, stores them as a mass list on the scan under the
	 * parameters' mass list name and returns that same scan object. Profile scans of RT-only,
	 * non-sonar analyses go through the local-maximum or exact-mass detector chosen by name. Other
	 * profile scans keep their raw points, optionally averaged, and centroid scans keep their
	 * points as they are. Every point's rounded drift time is added to driftTimeSet.
	 */
	public LcmsScan getScanInformation(LcmsRawData finalRawDataFile, int scanNumberIndex,boolean isAveragingRequired) {

		DecimalFormat decimalFormatL = new DecimalFormat("0.0####");
		LocalMaxMassGenerator localMaxMassDetectorL = new LocalMaxMassGenerator();
		ExactMassGenerator exactMassDetectorL = new ExactMassGenerator();
		// The array is fetched again from the given file, so scanNumberIndex indexes that file's
		// scans.
		int scanNumbers[] = finalRawDataFile.getScanNumbers(1);
		LcmsScan lcmsScanL = finalRawDataFile.getScan(scanNumbers[scanNumberIndex]);
		LcmsDataPoint mzPeaksL[] = null;

		if (lcmsScanL.getIsProfileData()) {
			if ((peakDetectionType == IAppParameters.PEAK_DETECTION_TYPE_RT_ONLY) && !(isSonarData)) {

				// The configured detector name is compared case-insensitively with labels from
				// MenuBundle; the detectors run with a noise level of 0.0, so all thresholding
				// happens after this block.
				if (lcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters().getMassDetector()
						.equalsIgnoreCase(MenuBundle.getValue("MASS_DETECTOR_LOCAL_MAXIMA")))

					mzPeaksL = localMaxMassDetectorL.getLocalMaxMassValues(lcmsScanL.getDataPoints(), 0.0);

				else if (lcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters().getMassDetector()
						.equalsIgnoreCase(MenuBundle.getValue("MASS_DETECTOR_EXACT_MASS")))

					mzPeaksL = exactMassDetectorL.getExactMassValues(lcmsScanL.getDataPoints(), 0.0);

			} else {
				boolean isFwhmL = false;
				int intensityOptionL = 3;
				String toleranceUnitL = lcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters()
						.getAdductMzToleranceUnit();
				double errorToleranceL = lcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters()
						.getAdductMzTolerance();

				// Exact-mass detection selects the FWHM mode of the averaging.
				if (lcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters().getMassDetector()
						.equalsIgnoreCase(MenuBundle.getValue("MASS_DETECTOR_EXACT_MASS"))) {
					isFwhmL = true;
				} else {
					isFwhmL = false;
				}

				List<LcmsDataPoint> sonarDataListL = new ArrayList<>(Arrays.asList(lcmsScanL.getDataPoints()));
				// In RT-only mode drift times are set to -1.0 on the point objects, so all these
				// points share one drift time.
				if (peakDetectionType == IAppParameters.PEAK_DETECTION_TYPE_RT_ONLY) {
					for (int indexL = 0; indexL < sonarDataListL.size(); indexL++) {
						LcmsDataPoint lcmsDataPointL = sonarDataListL.get(indexL);
						lcmsDataPointL.setDriftTime(-1.0);
					}
				}

				// Averaging applies the threshold intensity itself, as a relative value, with the
				// tolerance taken from the adduct m/z settings.
				if (isAveragingRequired) {

					boolean isThresholdRelativeIntensityL = true;
					AverageSonarScans averageSonarScansL = new AverageSonarScans(sonarDataListL, isFwhmL,
							intensityOptionL, toleranceUnitL, errorToleranceL, isThresholdRelativeIntensityL,
							lcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters()
									.getThresholdIntensity());
					averageSonarScansL.performAveraging();

					List<LcmsDataPoint> averagedDataListL = averageSonarScansL.getAveragedDataList();

					mzPeaksL = averagedDataListL.toArray(new LcmsSimpleDataPoint[averagedDataListL.size()]);

				}

				else {

					mzPeaksL = sonarDataListL.toArray(new LcmsSimpleDataPoint[sonarDataListL.size()]);

				}

			}
		} else {
			// Centroid data is used without any detection step.
			mzPeaksL = lcmsScanL.getDataPoints();
		}

		// Sorted strongest first so the threshold loop can stop at the first weak point; the
		// TreeSet then reorders by ascending m/z, and where its comparator treats two points as
		// equal, the stronger one, inserted first, is kept.
		Arrays.sort(mzPeaksL, new DataPointSorter(SortingProperty.Intensity, SortingDirection.Descending));
		TreeSet<LcmsDataPoint> dataPointListL = new TreeSet<LcmsDataPoint>(
				new DataPointSorter(SortingProperty.MZ, SortingDirection.Ascending));
		for (int j = 0; j < mzPeaksL.length; j++) {
			LcmsDataPoint dataPointL = mzPeaksL[j];
			// Drift times are rounded to at most five decimals through DecimalFormat before
			// entering the set; the -1.0 of RT-only mode is recorded too.
			driftTimeSet.add(Double.parseDouble(decimalFormatL.format(dataPointL.getDriftTime())));
			if (isAveragingRequired) {
				dataPointListL.add(dataPointL);
			} else {
				// Example: with a base peak of 10000 and a threshold of 1, a point of 90 is 0.9
				// percent, so it and every weaker point are dropped. Averaged points skip this
				// test and are all kept.
				double aThresholdIntensityInPercentageL = dataPointL.getIntensity() * 100.0
						/ lcmsScanL.getBasePeak().getIntensity();
				if (aThresholdIntensityInPercentageL < lcmsDataAnalysisParameters
						.getLcmsPeakDetectionAndPickingParameters().getThresholdIntensity()) {
					break;
				}
				dataPointListL.add(dataPointL);
			}
		}

		mzPeaksL = dataPointListL.toArray(new LcmsDataPoint[0]);
		LcmsSimpleMassList newMassListL = new LcmsSimpleMassList(
				lcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters().getMassListName(),
				lcmsScanL, mzPeaksL);
		// Adding the list makes it available through getMassList, which
		// performChromatogramBuilding relies on for every scan.
		lcmsScanL.addMassList(newMassListL);

		return lcmsScanL;
	}

	/**
	 * Wraps the sorted drift times in a single inner list; the set accumulates over all
	 * getScanInformation calls on this builder.
	 */
	public ArrayList<ArrayList<Double>> getDriftTimeList() {
		ArrayList<ArrayList<Double>> driftTimeListL = new ArrayList<ArrayList<Double>>();
		driftTimeListL.add(new ArrayList<Double>(driftTimeSet));
		return driftTimeListL;
	}

}
