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
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class LCMSDataAnalysisManager {

	// Peak smoothening parameters
	private boolean isSmoothingPerformedOnRow = false;

	/**
	 * Builds a new list keeping only sample (type 1) and QC (type 2) peaks of rows where some
	 * sample peak is taller than the blank; blank (type 0) peaks are never copied. Each kept row's
	 * new index is mapped to its source row's parent index in theRelatedRowIndexMap.
	 */
	public PeakListDetails getFilteredBlankPeaksAlignedPeakListObject(
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			final PeakListDetails theProcessedFilteredPeaklist, Map theRelatedRowIndexMap) {
		// Applying blank filter - initializing final peaklist object
		final PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(theProcessedFilteredPeaklist + "",
				theProcessedFilteredPeaklist.getRawDataFiles());
		// Starts at -1 so the first kept row gets index 0 through the pre-increment.
		int aCount = -1;
		for (int aPeakListRowIndex = 0; aPeakListRowIndex < theProcessedFilteredPeaklist
				.getNumberOfRows(); aPeakListRowIndex++) {
			final PeakListRowDetails peakListRow = theProcessedFilteredPeaklist.getRow(aPeakListRowIndex);

			int aParentRowIndex = ((LcmsPeakListRowDetails) peakListRow).getParentRowIndex();
			final PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakListRowIndex);
			int isHighlightColor = 0;
			int aPeakCount = 0;
			double aBlankIntensityValue = 0.0d;
			List aSampleTypeSampleIntensityList = new ArrayList();
			boolean isToRemoveRow = true;
			for (int fileIndex = 0; fileIndex < aFilteredAlignedPeakList.getRawDataFiles().length; fileIndex++) {
				final LcmsChromatographicPeak peak = (LcmsChromatographicPeak) peakListRow
						.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex]);
				if (peak != null) {

					if (peak.getSampleType() == 0) {
						// When a row holds several blank peaks, this is overwritten, so the last
						// blank file in file order sets the threshold.
						aBlankIntensityValue = peak.getHeight();

					}

					if (peak.getSampleType() == 1) {

						aSampleTypeSampleIntensityList.add(peak.getHeight());
					}
				}
			}

			// The row is kept if any sample intensity exceeds the blank intensity
			for (int aListIndex = 0; aListIndex < aSampleTypeSampleIntensityList.size(); aListIndex++) {
				// The comparison is strict: a sample equal to the blank does not keep the row. A
				// row with no sample peaks is always removed, even if it has QC peaks.
				if (!(aBlankIntensityValue >= (double) aSampleTypeSampleIntensityList.get(aListIndex))) {
					isToRemoveRow = false;
				}
			}

			for (int fileIndex = 0; fileIndex < aFilteredAlignedPeakList.getRawDataFiles().length; fileIndex++) {

				if (!isToRemoveRow) {
					final LcmsChromatographicPeak peak = (LcmsChromatographicPeak) peakListRow
							.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex]);
					if (peak != null) {

						if (peak.getSampleType() == 1) {

							aPeakCount++;
							newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex], peak);
						} else if (peak.getSampleType() == 2) {
							aPeakCount++;
							newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex], peak);
						}
					}
				}
			}

			// Rows whose kept peaks are all absent add nothing, and the index counter does not
			// advance for them.
			if (newRow.getNumberOfPeaks() != 0) {
				((LcmsPeakListRowDetails) newRow).setParentRowIndex(++aCount);
				theRelatedRowIndexMap.put(aCount, aParentRowIndex);

				// The highlight is 1 when every raw file contributed a peak, 3 for a lone peak
				// when there are more than two files, and 2 otherwise. With 5 files, 5 peaks gives
				// 1, 1 peak gives 3, and 3 peaks gives 2.
				if (aPeakCount == aFilteredAlignedPeakList.getRawDataFiles().length) {
					isHighlightColor = 1;
					newRow.setHightlightColor(isHighlightColor);
				} else if (aPeakCount == 1 && aFilteredAlignedPeakList.getRawDataFiles().length > 2) {
					isHighlightColor = 3;
					newRow.setHightlightColor(isHighlightColor);
				} else {
					isHighlightColor = 2;
					newRow.setHightlightColor(isHighlightColor);
				}
				aFilteredAlignedPeakList.addRow(newRow);
			}

		}

		return aFilteredAlignedPeakList;
	}

	public PeakListDetails getFilteredQCPeaksAlignedPeakListObject(final PeakListDetails theProcessedFilteredPeaklist,
			final int theNotObservedQCPeaks) {
		final PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(theProcessedFilteredPeaklist + "",
				theProcessedFilteredPeaklist.getRawDataFiles());

		int aCount = -1;
		for (int aIndex = 0; aIndex < theProcessedFilteredPeaklist.getNumberOfRows(); aIndex++) {
			int aQCPeaksCount = 0;
			PeakListRowDetails aPeakListRow = theProcessedFilteredPeaklist.getRow(aIndex);
			for (int fileIndex = 0; fileIndex < aFilteredAlignedPeakList.getRawDataFiles().length; fileIndex++) {
				final LcmsChromatographicPeak peak = (LcmsChromatographicPeak) aPeakListRow
						.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex]);

				if (peak != null) {
					if (peak.getSampleType() == 2) {
						aQCPeaksCount++;
					}
				}
			}

			// Both tests use the same threshold: the row needs strictly more peaks in total, but
			// only at least as many QC peaks. With a threshold of 2, a row with 3 peaks, 2 of them
			// QC, passes, while a row with exactly 2 QC peaks and nothing else fails.
			if (aPeakListRow.getNumberOfPeaks() > theNotObservedQCPeaks && aQCPeaksCount >= theNotObservedQCPeaks) {
				((LcmsPeakListRowDetails) aPeakListRow).setParentRowIndex(++aCount);
				aFilteredAlignedPeakList.addRow(aPeakListRow);
			}

		}
		return aFilteredAlignedPeakList;
	}

	/**
	 * Groups rows whose m/z at maximum intensity and corrected RT both lie within tolerance of a
	 * reference row, inclusive at both ends, and keeps only the group member with the largest
	 * summed peak height.
	 */
	public PeakListDetails getFilteredRowsWithSameMZAndRT(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			PeakListDetails theProcessedFilteredPeakList) {
		double aComparedMZValue = theLCMSDataAnalysisParameter.getMzTolerance();
		double aComparedRTValue = theLCMSDataAnalysisParameter.getAdductRetentionTol();

		final PeakListRowSorter aCRTSorter = new PeakListRowSorter(SortingProperty.CRT, SortingDirection.Ascending);
		PeakListRowDetails[] aSortedRows = theProcessedFilteredPeakList.getRows();
		Arrays.sort(aSortedRows, aCRTSorter);

		final PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(theProcessedFilteredPeakList + "",
				theProcessedFilteredPeakList.getRawDataFiles());
		int aCount = -1;
		// The bound is read again on each pass, and the list shrinks as grouped rows are removed
		// below. Later indices therefore refer to the rows that are left, not to the original
		// positions.
		for (int aFirstIndex = 0; aFirstIndex < theProcessedFilteredPeakList.getNumberOfRows() - 1; aFirstIndex++) {

			PeakListRowDetails aFirstPeakListRow = theProcessedFilteredPeakList.getRow(aFirstIndex);
			double aFirstMZ = aFirstPeakListRow.getMzCorrespondsToMaximumIntensity();
			double aFirstCorrectedRT = aFirstPeakListRow.getCorrectedRt();
			List aIndexUnderRangeList = new ArrayList();
			aIndexUnderRangeList.add(aFirstIndex);

			for (int aSecondIndex = aFirstIndex + 1; aSecondIndex < theProcessedFilteredPeakList
					.getNumberOfRows(); aSecondIndex++) {
				PeakListRowDetails aSecondPeakListRow = theProcessedFilteredPeakList.getRow(aSecondIndex);
				double aSecondMZ = aSecondPeakListRow.getMzCorrespondsToMaximumIntensity();
				double aSecondCorrectedRT = aSecondPeakListRow.getCorrectedRt();

				if (Math.abs(aFirstMZ - aSecondMZ) <= aComparedMZValue
						&& Math.abs(aFirstCorrectedRT - aSecondCorrectedRT) <= aComparedRTValue) {
					aIndexUnderRangeList.add(aSecondIndex);
				}

			}

			double aMaxOfTotalIntensity = 0.0d;
			double aTempTotalIntensity = 0.0d;
			// Stays -1 when every candidate totals 0, so a group made only of zero-height rows
			// adds nothing yet is still removed.
			int aIndexTobeAdded = -1;
			if (aIndexUnderRangeList.size() > 0) {
				// Keep only the row with the highest total intensity among the matching rows
				for (int aListIndex = 0; aListIndex < aIndexUnderRangeList.size(); aListIndex++) {

					PeakListRowDetails aPeakListRowAtIndex = theProcessedFilteredPeakList
							.getRow((int) aIndexUnderRangeList.get(aListIndex));
					double aTotalIntensity = 0.0d;
					for (int aRowDataFileIndex = 0; aRowDataFileIndex < theProcessedFilteredPeakList
							.getRawDataFiles().length; aRowDataFileIndex++) {
						final LcmsChromatographicPeak aPeak = (LcmsChromatographicPeak) aPeakListRowAtIndex
								.getPeak(theProcessedFilteredPeakList.getRawDataFiles()[aRowDataFileIndex]);
						if (aPeak != null) {
							aTotalIntensity = aTotalIntensity + aPeak.getHeight();
						}

					}

					aTempTotalIntensity = aTotalIntensity;
					// The comparison is strict, so on equal totals the earlier index in the group
					// wins.
					if (aTempTotalIntensity > aMaxOfTotalIntensity) {
						aMaxOfTotalIntensity = aTempTotalIntensity;
						aIndexTobeAdded = (int) aIndexUnderRangeList.get(aListIndex);
					}
				}

				if (aIndexTobeAdded != -1) {
					((LcmsPeakListRowDetails) theProcessedFilteredPeakList.getRow(aIndexTobeAdded))
							.setParentRowIndex(++aCount);
					aFilteredAlignedPeakList.addRow(theProcessedFilteredPeakList.getRow(aIndexTobeAdded));
				}

				// Rebuilds the working list without the whole group, including the reference row.
				// Those rows cannot be matched again by later references.
				PeakListDetails aTempPeakList = new LcmsPeakListDetails(theProcessedFilteredPeakList + "",
						theProcessedFilteredPeakList.getRawDataFiles());
				for (int aRowIndex = 0; aRowIndex < theProcessedFilteredPeakList.getNumberOfRows(); aRowIndex++) {
					if (!aIndexUnderRangeList.contains(aRowIndex)) {
						aTempPeakList.addRow(theProcessedFilteredPeakList.getRow(aRowIndex));
					}
				}
				theProcessedFilteredPeakList = aTempPeakList;

			}

		}

		aSortedRows = aFilteredAlignedPeakList.getRows();
		Arrays.sort(aSortedRows, new PeakListRowSorter(SortingProperty.CID, SortingDirection.Ascending));
		return aFilteredAlignedPeakList;
	}

	public PeakListDetails getFilteredObservedNoOfPeaksObject(
			final LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			PeakListDetails theProcessedFilteredPeakList) {
		final PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(theProcessedFilteredPeakList + "",
				theProcessedFilteredPeakList.getRawDataFiles());

		int OvservedNoOfPeaks = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
				.getObservedReplicatesOfSamplesValue();
		for (int aIndex = 0; aIndex < theProcessedFilteredPeakList.getNumberOfRows(); aIndex++) {

			PeakListRowDetails aPeakListRow = theProcessedFilteredPeakList.getRow(aIndex);
			// This threshold is inclusive, and unlike the other filters this one leaves parent
			// indices unchanged.
			if (aPeakListRow.getNumberOfPeaks() >= OvservedNoOfPeaks) {
				aFilteredAlignedPeakList.addRow(aPeakListRow);
			}

		}
		return aFilteredAlignedPeakList;
	}

	public PeakListDetails getFilteredPValues(final LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			final PeakListDetails theProcessedFilteredPeakList) {
		final PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(theProcessedFilteredPeakList + "",
				theProcessedFilteredPeakList.getRawDataFiles());

		double aMinumumRangeValue = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
				.getPvalueRangeFromValue();
		double aMaxiumnRangeValue = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
				.getPvalueRangeToValue();
		int aCount = -1;
		for (int aRowIndex = 0; aRowIndex < theProcessedFilteredPeakList.getNumberOfRows(); aRowIndex++) {

			PeakListRowDetails aPeakListRow = theProcessedFilteredPeakList.getRow(aRowIndex);
			double aPValueOfPeakListRow = aPeakListRow.getPvalue();
			// Both bounds are exclusive: a p-value exactly equal to either limit is dropped.
			if (aPValueOfPeakListRow > aMinumumRangeValue && aPValueOfPeakListRow < aMaxiumnRangeValue) {
				((LcmsPeakListRowDetails) aPeakListRow).setParentRowIndex(++aCount);
				aFilteredAlignedPeakList.addRow(aPeakListRow);
			}

		}
		return aFilteredAlignedPeakList;
	}

	/**
	 * Rebuilds every peak with square-rooted or squared intensities and recomputes height, area
	 * and intensity range from them. Rows are renumbered from 1 in input order.
	 */
	private PeakListDetails performIntensityTransformation(PeakListDetails thePeaklist, boolean isSquareRootOperation) {

		PeakListDetails aNewPeakList = new LcmsPeakListDetails(thePeaklist + "", thePeaklist.getRawDataFiles());

		double[] aTranformedIntensityArray;
		int aPeakID = 1;

		for (PeakListRowDetails aRow : thePeaklist.getRows()) {
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);
			for (LcmsChromatographicPeak aChromatographicPeak : aRow.getPeaks()) {

				int[] aScanNumbers = aChromatographicPeak.getScanNumbers();
				int aNumScans = aScanNumbers.length;
				double[] aIntensities = new double[aNumScans];
				for (int scanIndex = 0; scanIndex < aNumScans; scanIndex++) {
					LcmsDataPoint aDataPoint = aChromatographicPeak.getDataPoint(aScanNumbers[scanIndex]);
					// Scans with no data point count as intensity 0; sqrt(0) and 0² are both 0, so
					// those scans stay empty below.
					aIntensities[scanIndex] = ((aDataPoint == null) ? 0 : aDataPoint.getIntensity());
				}

				// Transform intensities with square root or square
				aTranformedIntensityArray = prepareTransformedIntensities(aIntensities, isSquareRootOperation);
				LcmsRawData aDataFile = aChromatographicPeak.getDataFile();
				LcmsDataPoint[] aNewDataPoints = new LcmsDataPoint[aNumScans];
				double aMaxIntensity = 0d;
				int aMaxScanNumber = -1;
				LcmsDataPoint aMaxDataPoint = null;
				LcmsRange aIntensityRange = null;

				// Store the new transformed intensities in the data points
				// and calculate the Max intensity and the area of the peak
				double aArea = 0d;
				for (int scanIndex = 0; scanIndex < aNumScans; scanIndex++) {
					int aScanNumber = aScanNumbers[scanIndex];
					LcmsDataPoint aDataPoint = aChromatographicPeak.getDataPoint(aScanNumber);
					double aIntensity = aTranformedIntensityArray[scanIndex];

					// Scans with zero transformed intensity get no new data point, and their slot
					// in aNewDataPoints stays null.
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

						if (scanIndex != 0) {
							LcmsDataPoint aLastDP = aNewDataPoints[scanIndex - 1];
							// A null previous slot counts as 0, so area is still accumulated from
							// a zero baseline after a gap.
							double aLastIntensity = (aLastDP == null) ? 0 : aLastDP.getIntensity();
							double aLastRT = aDataFile.getScan(aScanNumbers[scanIndex - 1]).getRetentionTime();
							// The area is a trapezoid sum over retention time. The squaring branch
							// scales the time step by 60. For RTs 1.00 and 1.01 with intensities 4
							// and 6, the root branch adds 0.01·5 = 0.05, and the square branch
							// adds 0.6·5 = 3.
							if (isSquareRootOperation)
								aArea += (aRetentionTime - aLastRT) * (aIntensity + aLastIntensity) / 2;
							else
								aArea += (aRetentionTime - aLastRT) * 60 * (aIntensity + aLastIntensity) / 2;
						}
					}
				}

				assert aMaxDataPoint != null;
				// A peak with no positive transformed intensity is dropped. Its row is still added
				// below, even if it ends up with no peaks.
				if (aMaxScanNumber >= 0) {
					aNewRow.addPeak(aDataFile,
							new LcmsSimpleChromatographicPeak(aDataFile, aMaxDataPoint.getMz(),
									aChromatographicPeak.getRt(), aMaxIntensity, aArea, aScanNumbers, aNewDataPoints,
									aMaxScanNumber, aChromatographicPeak.getMostIntenseFragmentScanNumber(),
									new LcmsRange(aChromatographicPeak.getRawDataPointsRtRange()),
									new LcmsRange(aChromatographicPeak.getRawDataPointsMzRange()), aIntensityRange));
				}
			}

			aNewPeakList.addRow(aNewRow);
		}

		return aNewPeakList;
	}

	private double[] prepareTransformedIntensities(double[] theIntensityArray, boolean isSquareRootOperation) {
		double[] aTranformedIntensityArray = new double[theIntensityArray.length];
		for (int valueIndex = 0; valueIndex < theIntensityArray.length; valueIndex++) {
			if (isSquareRootOperation) {
				aTranformedIntensityArray[valueIndex] = Math.sqrt(theIntensityArray[valueIndex]);
			} else {
				aTranformedIntensityArray[valueIndex] = theIntensityArray[valueIndex] * theIntensityArray[valueIndex];
			}
		}

		return aTranformedIntensityArray;
	}

	/**
	 * Keeps a peak only when its lower edge intensity, as a percentage of its height, is under the
	 * given percentage. Rows left with no peaks are dropped, and surviving rows are renumbered
	 * from 1.
	 */
	private PeakListDetails removePeaksWithBaseline(PeakListDetails thePeaklist, double theBaselinePercentValue) {
		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(thePeaklist + "",
				thePeaklist.getRawDataFiles());

		double aPeakIntensity;
		double aFilterValue;
		int aPeakID = 1;
		for (PeakListRowDetails aRow : thePeaklist.getRows()) {
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);
			for (LcmsChromatographicPeak aPeak : aRow.getPeaks()) {
				int[] aScanNumbers = aPeak.getScanNumbers();
				int aNumScans = aScanNumbers.length;
				double[] aIntensities = new double[aNumScans];

				LcmsRawData aDataFile = aPeak.getDataFile();

				double aFirstIntensity = 0d;
				// Scans forward to the first nonzero intensity. If every scan is 0 or missing, the
				// edge stays 0.
				for (int scanIndex = 0; scanIndex < aNumScans; scanIndex++) {
					LcmsDataPoint aDataPoint = aPeak.getDataPoint(aScanNumbers[scanIndex]);
					aFirstIntensity = ((aDataPoint == null) ? 0 : aDataPoint.getIntensity());
					if (aFirstIntensity > 0)
						break;
				}

				double aLastIntensity = 0d;
				for (int scanIndex = (aNumScans - 1); scanIndex >= 0; scanIndex--) {
					LcmsDataPoint aDataPoint = aPeak.getDataPoint(aScanNumbers[scanIndex]);
					aLastIntensity = ((aDataPoint == null) ? 0 : aDataPoint.getIntensity());
					if (aLastIntensity > 0)
						break;
				}

				aPeakIntensity = aPeak.getHeight();
				// A peak whose height is below either edge intensity is dropped without computing
				// the ratio.
				if (aPeakIntensity >= aFirstIntensity && aPeakIntensity >= aLastIntensity) {
					// For example, a height of 1000 with edges of 50 and 80 gives 100·50/1000 =
					// 5%, which passes a limit of 10.
					aFilterValue = 100d * Math.min(aFirstIntensity, aLastIntensity) / aPeakIntensity;
					if (aFilterValue < theBaselinePercentValue) {
						aNewRow.addPeak(aDataFile, aPeak);
					}
				}
			}

			if (aNewRow.getPeaks().length > 0)
				aFilteredAlignedPeakList.addRow(aNewRow);
		}

		return aFilteredAlignedPeakList;
	}

	private PeakListDetails removePeaksWithLocalMaxima(PeakListDetails thePeaklist, int theLocalMaximaValue) {
		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(thePeaklist + "",
				thePeaklist.getRawDataFiles());

		short aLocalMaxFound = 1;
		int aPeakID = 1;
		for (PeakListRowDetails aRow : thePeaklist.getRows()) {
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);

			for (LcmsChromatographicPeak aPeak : aRow.getPeaks()) {
				int[] aScanNumbers = aPeak.getScanNumbers();
				int aNumScans = aScanNumbers.length;
				double[] aIntensityArray = new double[aNumScans];

				LcmsRawData aDataFile = aPeak.getDataFile();

				// fill the intensity array with all the scans
				for (int scanIndex = 0; scanIndex < aNumScans; scanIndex++) {
					LcmsDataPoint aDataPoint = aPeak.getDataPoint(aScanNumbers[scanIndex]);
					aIntensityArray[scanIndex] = ((aDataPoint == null) ? 0 : aDataPoint.getIntensity());
				}

				// local maxima calculation
				int aSumOfLocalMaxima = 0;
				// A first or last scan is counted as a maximum when it beats its only neighbour.
				// Inner scans must be strictly above both neighbours, so plateaus are not counted.
				// For [1,3,2,5,4], the maxima are at indices 1 and 3, giving 2.
				for (int scanIndex = 0; scanIndex < aNumScans; scanIndex++) {
					if (scanIndex == 0) {
						if (aIntensityArray[scanIndex] > aIntensityArray[scanIndex + 1])
							aSumOfLocalMaxima++;
					} else if (scanIndex == (aNumScans - 1)) {
						if (aIntensityArray[scanIndex] > aIntensityArray[scanIndex - 1])
							aSumOfLocalMaxima++;
					} else {
						if ((aIntensityArray[scanIndex] > aIntensityArray[scanIndex - 1])
								&& (aIntensityArray[scanIndex] > aIntensityArray[scanIndex + 1]))
							aSumOfLocalMaxima++;
					}
				}

				// local maxima based filtering
				if (aSumOfLocalMaxima < theLocalMaximaValue) {
					aNewRow.addPeak(aDataFile, aPeak);
				}
			}

			if (aNewRow.getPeaks().length > 0)
				aFilteredAlignedPeakList.addRow(aNewRow);
		}
		return aFilteredAlignedPeakList;

	}

	public void setSmoothingPerformedOnRow(boolean theSmoothingPerformedOnRow) {
		isSmoothingPerformedOnRow = theSmoothingPerformedOnRow;
	}

}
