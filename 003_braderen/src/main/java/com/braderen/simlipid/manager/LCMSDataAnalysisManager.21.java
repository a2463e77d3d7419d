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
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.ms.lcms.utility.PeakListRowSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.analysis.PValueDataAnalysis;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class LCMSDataAnalysisManager {

	protected TopFrame itsTopFrame;

	/**
	 * Returns the aligned peak list holding only the rows with more peaks than the
	 * given count and at least that many QC peaks.
	 * 
	 * @param theProcessedFilteredPeaklist
	 * @param theNotObservedQCPeaks
	 * @return
	 */
	public PeakListDetails getFilteredQCPeaksAlignedPeakListObject(PeakListDetails theProcessedFilteredPeaklist,
			int theNotObservedQCPeaks) {

		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(theProcessedFilteredPeaklist + "",
				theProcessedFilteredPeaklist.getRawDataFiles());
		int count = -1;

		// iterate through rows of last processed aligned peak list
		for (int aIndex = 0; aIndex < theProcessedFilteredPeaklist.getNumberOfRows(); aIndex++) {
			int aQCPeaksCount = 0;
			PeakListRowDetails aPeakListRow = theProcessedFilteredPeaklist.getRow(aIndex);

			// iterate through raw data files of aligned peak list
			for (int rawFileIndex = 0; rawFileIndex < aFilteredAlignedPeakList.getRawDataFiles().length; rawFileIndex++) {
				LcmsChromatographicPeak peak = aPeakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[rawFileIndex]);
				if (peak != null) {
					// sample type 2 marks a QC sample
					if (peak.getSampleType() == 2) {
						aQCPeaksCount++;
					}
				}
			}

			// A row passes only if it has strictly more peaks than the threshold and at least that
			// many QC peaks. With a threshold of 0, every row passes.
			if (aPeakListRow.getNumberOfPeaks() > theNotObservedQCPeaks && aQCPeaksCount >= theNotObservedQCPeaks) {
				// prepare the details for add row method, because to add
				// the row using add row method ID field of row has no
				// importance because row is common for peak list
				((LcmsPeakListRowDetails) aPeakListRow).setParentRowIndex(++count);
				aFilteredAlignedPeakList.addRow(aPeakListRow);
			}
		}

		return aFilteredAlignedPeakList;

	}

	public PeakListDetails getFilteredRowsWithSameMZAndRT(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			PeakListDetails theProcessedFilteredPeakList) {
		double aComparedMZValue = theLCMSDataAnalysisParameter.getMzTolerance();
		double aComparedRTValue = theLCMSDataAnalysisParameter.getAdductRetentionTol();
		PeakListRowDetails[] aSortedRows = theProcessedFilteredPeakList.getRows();
		Arrays.sort(aSortedRows, new PeakListRowSorter(SortingProperty.CRT, SortingDirection.Ascending));

		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(theProcessedFilteredPeakList + "",
				theProcessedFilteredPeakList.getRawDataFiles());
		int count = -1;

		// Rows are read from the caller's list, not from aSortedRows; whether the sort affects
		// this order depends on whether getRows returns the list's own array. The last row never
		// starts a group, so a list of zero or one rows yields an empty result.
		for (int aFirstIndex = 0; aFirstIndex < theProcessedFilteredPeakList.getNumberOfRows() - 1; aFirstIndex++) {

			PeakListRowDetails aFirstPeakListRow = theProcessedFilteredPeakList.getRow(aFirstIndex);
			double aFirstMZ = aFirstPeakListRow.getMzCorrespondsToMaximumIntensity();
			double aFirstCorrectedRT = aFirstPeakListRow.getCorrectedRt();

			List aIndexUnderRangeList = new ArrayList();
			aIndexUnderRangeList.add(aFirstIndex);
			// iterate through rows of last processed aligned peak list
			for (int aSecondIndex = aFirstIndex + 1; aSecondIndex < theProcessedFilteredPeakList.getNumberOfRows(); aSecondIndex++) {

				PeakListRowDetails aSecondPeakListRow = theProcessedFilteredPeakList.getRow(aSecondIndex);
				double aSecondMZ = aSecondPeakListRow.getMzCorrespondsToMaximumIntensity();
				double aSecondCorrectedRT = aSecondPeakListRow.getCorrectedRt();

				// Both tolerances are inclusive and are measured from the first row of the group,
				// not chained. With an m/z tolerance of 0.01, rows at 500.000, 500.008 and 500.016
				// group only the first two.
				if ((Math.abs(aFirstMZ - aSecondMZ) <= aComparedMZValue)
						&& (Math.abs(aFirstCorrectedRT - aSecondCorrectedRT) <= aComparedRTValue)) {
					aIndexUnderRangeList.add(aSecondIndex);
				}

			}// for
			double aMaxOfTotalIntensity = 0;
			double aTempTotalIntensity = 0;
			int aIndexTobeAdded = -1;
			// The list always holds aFirstIndex, so this branch always runs.
			if (aIndexUnderRangeList.size() > 0) {
				for (int aListIndex = 0; aListIndex < aIndexUnderRangeList.size(); aListIndex++) {
					PeakListRowDetails aPeakListRowAtIndex = theProcessedFilteredPeakList
							.getRow((Integer) aIndexUnderRangeList.get(aListIndex));
					double aTotalIntensity = 0;
					for (int aRowDataFileIndex = 0; aRowDataFileIndex < theProcessedFilteredPeakList
							.getRawDataFiles().length; aRowDataFileIndex++) {
						LcmsChromatographicPeak aPeak = aPeakListRowAtIndex
								.getPeak(theProcessedFilteredPeakList.getRawDataFiles()[aRowDataFileIndex]);
						if (aPeak != null) {
							aTotalIntensity = aTotalIntensity + aPeak.getHeight();
						}
					}
					aTempTotalIntensity = aTotalIntensity;

					// The comparison is strict, so the earlier row in the group wins a tie. A
					// group whose summed heights are all zero adds no row, but its rows are still
					// removed below.
					if (aTempTotalIntensity > aMaxOfTotalIntensity) {
						aMaxOfTotalIntensity = aTempTotalIntensity;
						aIndexTobeAdded = (Integer) aIndexUnderRangeList.get(aListIndex);
					}
				}
				if (!(aIndexTobeAdded == -1)) {

					// prepare the prepare for add row method, because to add
					// the row using add row method ID field of row has no
					// importance because row is common for peak list
					((LcmsPeakListRowDetails) theProcessedFilteredPeakList.getRow(aIndexTobeAdded))
							.setParentRowIndex(++count);
					aFilteredAlignedPeakList.addRow(theProcessedFilteredPeakList.getRow(aIndexTobeAdded));
				}
				// remove rows from peak list
				PeakListDetails aTempPeakList = new LcmsPeakListDetails(theProcessedFilteredPeakList + "",
						theProcessedFilteredPeakList.getRawDataFiles());
				// Rows in the group, including the kept one, are dropped, and the list used by the
				// outer loop is replaced. Later indices therefore refer to the shrunken list, and
				// the loop bound is re-read on every pass.
				for (int aRowIndex = 0; aRowIndex < theProcessedFilteredPeakList.getNumberOfRows(); aRowIndex++) {
					if (!aIndexUnderRangeList.contains(aRowIndex)) {
						aTempPeakList.addRow(theProcessedFilteredPeakList.getRow(aRowIndex));
					}
				}
				theProcessedFilteredPeakList = aTempPeakList;

			} // if
		}

		// The result is built in m/z and RT grouping order. This sorts the returned array by ID
		// afterwards.
		aSortedRows = aFilteredAlignedPeakList.getRows();
		Arrays.sort(aSortedRows, new PeakListRowSorter(SortingProperty.CID, SortingDirection.Ascending));

		return aFilteredAlignedPeakList;
	}

	/**
	 * Returns the filtered aligned peak list object with observed number of peaks
	 * 
	 * @param theLCMSDataAnalysisParameter
	 * @param theProcessedFilteredPeakList
	 * @return
	 */
	public PeakListDetails getFilteredObservedNoOfPeaksObject(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			PeakListDetails theProcessedFilteredPeakList) {
		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(theProcessedFilteredPeakList + "",
				theProcessedFilteredPeakList.getRawDataFiles());

		int OvservedNoOfPeaks = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
				.getObservedReplicatesOfSamplesValue();

		// finds the row with no of peaks greater or equal to observed no of peaks

		// iterate through rows of last processed aligned peak list

		for (int aIndex = 0; aIndex < theProcessedFilteredPeakList.getNumberOfRows(); aIndex++) {

			PeakListRowDetails aPeakListRow = theProcessedFilteredPeakList.getRow(aIndex);

			// This threshold is inclusive, unlike the strict threshold in the QC filter. Rows
			// added here keep their existing parent row index.
			if (aPeakListRow.getNumberOfPeaks() >= OvservedNoOfPeaks) {
				aFilteredAlignedPeakList.addRow(aPeakListRow);
			}

		}

		return aFilteredAlignedPeakList;

	}

	/**
	 * Returns the filtered aligned peak list object with observed Pvalues
	 * 
	 * @param theLCMSDataAnalysisParameter
	 * @param theProcessedFilteredPeakList
	 * @return
	 */
	public PeakListDetails getFilteredPValues(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			PeakListDetails theProcessedFilteredPeakList) {
		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(theProcessedFilteredPeakList + "",
				theProcessedFilteredPeakList.getRawDataFiles());

		double aMinumumRangeValue = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
				.getPvalueRangeFromValue();
		double aMaxiumnRangeValue = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
				.getPvalueRangeToValue();
		int count = -1;

		// finds the rows whose p value lies strictly inside the configured range

		// iterate through rows of last processed aligned peak list

		for (int aRowIndex = 0; aRowIndex < theProcessedFilteredPeakList.getNumberOfRows(); aRowIndex++) {

			PeakListRowDetails aPeakListRow = theProcessedFilteredPeakList.getRow(aRowIndex);
			double aPValueOfPeakListRow = aPeakListRow.getPvalue();
			// Both bounds are exclusive, so a p value equal to either bound is dropped. If the
			// range is empty or reversed, no row passes.
			if ((aPValueOfPeakListRow > aMinumumRangeValue) && (aPValueOfPeakListRow < aMaxiumnRangeValue)) {
				((LcmsPeakListRowDetails) aPeakListRow).setParentRowIndex(++count);
				aFilteredAlignedPeakList.addRow(aPeakListRow);

			}

		}

		return aFilteredAlignedPeakList;

	}

	/**
	 * Builds a new list in which every peak's intensities are square-rooted or squared. Rows get
	 * fresh IDs starting at 1, and peaks with no positive transformed point are dropped; a row
	 * left empty is still added.
	 */
	private PeakListDetails performIntensityTransformation(PeakListDetails thePeaklist,
			boolean isSquareRootOperation) {

		PeakListDetails aNewPeakList = new LcmsPeakListDetails(thePeaklist + "", thePeaklist.getRawDataFiles());

		// Prepare new per case
		int aPeakID = 1;
		for (PeakListRowDetails aRow : thePeaklist.getRows()) {
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);
			for (LcmsChromatographicPeak aChromatographicPeak : aRow.getPeaks()) {
				int aScanNumbers[] = aChromatographicPeak.getScanNumbers();
				int aNumScans = aScanNumbers.length;

				// Create arrays for data points.
				double[] aIntensities = new double[aNumScans];

				// Get the consolidated intensity plot data
				for (int scanIndex = 0; scanIndex < aNumScans; scanIndex++) {
					LcmsDataPoint aDataPoint = aChromatographicPeak.getDataPoint(aScanNumbers[scanIndex]);
					// A missing data point counts as intensity 0, which stays 0 after either
					// transform and is then skipped.
					aIntensities[scanIndex] = (aDataPoint == null) ? 0 : aDataPoint.getIntensity();
				}

				double[] aTranformedIntensityArray = prepareTransformedIntensities(aIntensities,
						isSquareRootOperation);

				// Create arrays for data points.
				LcmsRawData aDataFile = aChromatographicPeak.getDataFile();
				LcmsDataPoint[] aNewDataPoints = new LcmsDataPoint[aNumScans];
				double aMaxIntensity = 0.0F;
				int aMaxScanNumber = -1;
				LcmsDataPoint aMaxDataPoint = null;
				LcmsRange aIntensityRange = null;
				double aArea = 0.0F;
				for (int scanIndex = 0; scanIndex < aNumScans; scanIndex++) {
					int aScanNumber = aScanNumbers[scanIndex];
					LcmsDataPoint aDataPoint = aChromatographicPeak.getDataPoint(aScanNumber);
					double aIntensity = aTranformedIntensityArray[scanIndex];
					// Only points with positive transformed intensity are stored. Any other slot
					// in aNewDataPoints stays null, and the area step treats a null neighbour as
					// intensity 0.
					if ((aDataPoint != null) && (aIntensity > 0)) {
						double aMZ = aDataPoint.getMz();
						double aRetentionTime = aDataFile.getScan(aScanNumber).getRetentionTime();
						LcmsDataPoint aNewDataPoint = new LcmsSimpleDataPoint(aMZ, aIntensity);
						aNewDataPoints[scanIndex] = aNewDataPoint;
						if (aIntensity > aMaxIntensity) {
							aMaxIntensity = aIntensity;
							aMaxScanNumber = aScanNumber;
							aMaxDataPoint = aNewDataPoint;
						}
						if (aIntensityRange == null)
							aIntensityRange = new LcmsRange(aIntensity);
						else
							aIntensityRange.extendRange(aIntensity);
						// The first scan has no previous retention time, so it adds no area.
						if (scanIndex == 0)
							continue;
						LcmsDataPoint aLastDP = aNewDataPoints[scanIndex - 1];
						double aLastIntensity = (aLastDP == null) ? 0 : aLastDP.getIntensity();
						double aLastRT = aDataFile.getScan(aScanNumbers[scanIndex - 1]).getRetentionTime();
						// The area is found by the trapezoid rule over retention time. In the
						// squared branch the time difference is multiplied by 60. For example, a
						// step of 0.01 with intensities 4 and 6 adds 0.01*60*5 = 3, while the
						// square-root branch would add 0.05.
						if (isSquareRootOperation) {
							aArea += (aRetentionTime - aLastRT) * (aIntensity + aLastIntensity) / 2.0F;
						} else {
							aArea += (aRetentionTime - aLastRT) * 60F * (aIntensity + aLastIntensity) / 2.0F;
						}
					}
				}
				assert aMaxDataPoint != null;
				// A peak is added only if some point had positive intensity; otherwise
				// aMaxScanNumber stays -1.
				if (aMaxScanNumber >= 0)
					aNewRow.addPeak(aDataFile,
							new LcmsSimpleChromatographicPeak(aDataFile, aMaxDataPoint.getMz(),
									aChromatographicPeak.getRt(), aMaxIntensity, aArea, aScanNumbers, aNewDataPoints,
									aMaxScanNumber, aChromatographicPeak.getMostIntenseFragmentScanNumber(),
									new LcmsRange(aChromatographicPeak.getRawDataPointsRtRange()),
									new LcmsRange(aChromatographicPeak.getRawDataPointsMzRange()), aIntensityRange));
			} // per chromatographic peak
			aNewPeakList.addRow(aNewRow);
		} // per row

		return aNewPeakList;
	}

	/**
	 * Each element is transformed on its own. Example: 16 becomes 4 under the square root, or 256
	 * when squared.
	 */
	private double[] prepareTransformedIntensities(double[] theIntensityArray, boolean isSquareRootOperation) {
		double aTranformedIntensityArray[] = new double[theIntensityArray.length];
		for (int index = 0; index < theIntensityArray.length; index++) {
			if (isSquareRootOperation) {
				aTranformedIntensityArray[index] = Math.sqrt(theIntensityArray[index]);
			} else {
				aTranformedIntensityArray[index] = theIntensityArray[index] * theIntensityArray[index];
			}
		} // end for
		return aTranformedIntensityArray;
	}

	private PeakListDetails removePeaksWithBaseline(PeakListDetails thePeaklist, double theBaselinePercentValue) {

		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(thePeaklist + "",
				thePeaklist.getRawDataFiles());

		// Prepare new per case
		int aPeakID = 1;
		for (PeakListRowDetails aRow : thePeaklist.getRows()) {
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);
			for (LcmsChromatographicPeak aPeak : aRow.getPeaks()) {
				int scanNumbers[] = aPeak.getScanNumbers();
				int numScans = scanNumbers.length;

				// Create arrays for data points.
				double intensities[] = new double[numScans];
				LcmsRawData aDataFile = aPeak.getDataFile();

				double aFirstPointIntensity = 0.0f;
				// Finds the first positive intensity scanning forward; if none exists it ends at
				// 0.
				for (int scanIndex = 0; scanIndex < numScans; scanIndex++) {
					LcmsDataPoint aDataPoint = aPeak.getDataPoint(scanNumbers[scanIndex]);
					aFirstPointIntensity = (aDataPoint == null) ? 0 : aDataPoint.getIntensity();
					if (aFirstPointIntensity > 0.0f)
						break;
				}
				// The last point
				double aLastPointIntensity = 0.0F;
				for (int scanIndex = numScans - 1; scanIndex >= 0; scanIndex--) {
					LcmsDataPoint aDataPoint = aPeak.getDataPoint(scanNumbers[scanIndex]);
					aLastPointIntensity = (aDataPoint == null) ? 0 : aDataPoint.getIntensity();
					if (aLastPointIntensity > 0.0F)
						break;
				}
				double aPeakIntensity = aPeak.getHeight();
				// A peak with a height below either edge point is always dropped. The edge ratio
				// uses the lower of the two edges as a percentage of the height. For example,
				// edges of 10 and 30 with a height of 200 give 5, which is kept only if 5 is below
				// theBaselinePercentValue. A zero height with zero edges gives NaN, which fails
				// the test and drops the peak.
				if (aPeakIntensity >= aFirstPointIntensity && aPeakIntensity >= aLastPointIntensity) {
					double aFilterValue = 100.0 * Math.min(aFirstPointIntensity, aLastPointIntensity) / aPeakIntensity;
					if (aFilterValue < theBaselinePercentValue) {
						aNewRow.addPeak(aDataFile, aPeak);
					}
				}
			} // per chromatographic peak
			// Rows left with no peaks are dropped, and surviving rows get fresh IDs.
			if (aNewRow.getPeaks().length > 0) {
				aFilteredAlignedPeakList.addRow(aNewRow);
			}
		} // per row
		return aFilteredAlignedPeakList;
	}

	private PeakListDetails removePeaksWithLocalMaxima(PeakListDetails thePeaklist, int theLocalMaximaValue) {

		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(thePeaklist + "",
				thePeaklist.getRawDataFiles());

		short aLocalMaxFound = 1;
		// Prepare new per case
		int aPeakID = 1;
		for (PeakListRowDetails aRow : thePeaklist.getRows()) {
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);
			for (LcmsChromatographicPeak aPeak : aRow.getPeaks()) {
				int aScanNumbers[] = aPeak.getScanNumbers();
				int aNumScans = aScanNumbers.length;
				// Create arrays for data points.
				double aIntensityArray[] = new double[aNumScans];
				LcmsRawData aDataFile = aPeak.getDataFile();
				for (int scanIndex = 0; scanIndex < aNumScans; scanIndex++) {
					LcmsDataPoint aDataPoint = aPeak.getDataPoint(aScanNumbers[scanIndex]);
					aIntensityArray[scanIndex] = (aDataPoint == null) ? 0 : aDataPoint.getIntensity();
				}
				int aSumOfLocalMaxima = 0;
				// Edge scans count as maxima when they exceed their one neighbour. Only strict
				// rises count, so a flat top is not counted. A single-scan peak reads index 1 and
				// throws.
				for (int scanIndex = 0; scanIndex < aNumScans; scanIndex++) {
					if (scanIndex == 0) {
						if (aIntensityArray[scanIndex] > aIntensityArray[scanIndex + 1])
							aSumOfLocalMaxima++;
					} else if (scanIndex == (aNumScans - 1)) {
						if (aIntensityArray[scanIndex] > aIntensityArray[scanIndex - 1])
							aSumOfLocalMaxima++;
					} else {
						if (aIntensityArray[scanIndex] > aIntensityArray[scanIndex - 1]
								&& aIntensityArray[scanIndex] > aIntensityArray[scanIndex + 1])
							aSumOfLocalMaxima++;
					}
				} // end for
				// The limit is exclusive: with a limit of 2, only peaks with zero or one local
				// maximum are kept.
				if (aSumOfLocalMaxima < theLocalMaximaValue) {
					aNewRow.addPeak(aDataFile, aPeak);
				}
			} // per chromatographic peak
			if (aNewRow.getPeaks().length > 0) {
				aFilteredAlignedPeakList.addRow(aNewRow);
			}
		} // per row
		return aFilteredAlignedPeakList;
	}

	private boolean isSmoothingPerformedOnRow = false;

	/**
	 * @param theSmoothingPerformedOnRow whether smoothing was performed on the row
	 */
	public void setSmoothingPerformedOnRow(boolean theSmoothingPerformedOnRow) {
		this.isSmoothingPerformedOnRow = theSmoothingPerformedOnRow;
	}

	private SLProgressBarDlg itsSLProgressBarDlg;

	/**
	 * Runs the p value calculation in a background thread while a progress bar
	 * dialog is shown
	 * 
	 * @param thePeakList
	 * @param theLCMSDataAnalysisParameter
	 */
	public void calculatePValue(PeakListDetails thePeakList,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {

		// Initialiaze progress bar dialog
		itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("P_VALUE"),
				MSGBundle.getValue("PROCESSING_PROFILES"));
		itsSLProgressBarDlg.disableStopOrCloseButton();

		// Set background thread for pvalue calculation
		SLCalculatePValueProgressBarClass aCalPValueProgBarClass = new SLCalculatePValueProgressBarClass(
				itsSLProgressBarDlg, thePeakList, theLCMSDataAnalysisParameter);
		// The calculation runs off this thread while the progress dialog is shown. The check below
		// runs after the dialog returns.
		Thread aSearched = new Thread(aCalPValueProgBarClass);
		aSearched.start();
		itsSLProgressBarDlg.showSLProgressBarDlg();

		// Options 1 and 2 end the worker thread with Thread.stop and reset the status bar.
		if (itsSLProgressBarDlg.getOption() == 2
				|| itsSLProgressBarDlg.getOption() == 1) {
			System.gc();
			aSearched.stop();
			itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		}
	} // method calculatePValue

	/**
	 * Performs the actual p value calculation on the peak list and updates the
	 * progress bar message when it succeeds
	 * 
	 * @param theSLProgressBarDlg
	 * @param thePeakList
	 * @param theLCMSDataAnalysisParameter
	 */
	public String calculatePValue(SLProgressBarDlg theSLProgressBarDlg, PeakListDetails thePeakList,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {

		PeakListDetails aPeakList = thePeakList;

		if (aPeakList != null) {

			// get the grouping details

			Map<String, List<String>> aSampleNameAndPeaklistNameMap = theLCMSDataAnalysisParameter
					.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters()
					.getSampleNameAndPeakListNamesMap();

			// do the p value calculation
			PValueDataAnalysis aPValueDataAnalysis = new PValueDataAnalysis();
			boolean isPValueCalculatedSuccessfully;

			isPValueCalculatedSuccessfully = aPValueDataAnalysis.performPValueDataAnalysis(aPeakList,
					aSampleNameAndPeaklistNameMap);

			// report the saving step in the progress bar

			if (isPValueCalculatedSuccessfully) {
				theSLProgressBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));
			}

		}

		return "";
	}

} // class LCMSDataAnalysisManager
