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
import com.braderen.ms.lcms.utility.LcmsSortingProperty;
import com.braderen.ms.lcms.utility.PeakListRowSorter;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.utility.SortingDirection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class LCMSDataAnalysisManager
{

	public PeakListDetails getFilteredBlankPeaksAlignedPeakListObject(
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			PeakListDetails theProcessedFilteredPeaklist, Map theRelatedRowIndexMap)
	{
		// The new list reuses the input's raw data files. Its name is the input list's string
		// form.
		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(String.valueOf(theProcessedFilteredPeaklist),
				theProcessedFilteredPeaklist.getRawDataFiles());

		// Starts at -1 so the first pre-incremented index is 0.
		int aCount = -1;

		for(int aPeakListRowIndex = 0; aPeakListRowIndex < theProcessedFilteredPeaklist.getNumberOfRows(); aPeakListRowIndex++)
		{

			PeakListRowDetails peakListRow = theProcessedFilteredPeaklist.getRow(aPeakListRowIndex);
			int aParentRowIndex = ((LcmsPeakListRowDetails) peakListRow).getParentRowIndex();

			PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakListRowIndex);

			int isHighlightColor = 0;
			int aPeakCount = 0;
			double aBlankIntensityValue = 0.0;

			List aSampleTypeSampleIntensityList = new ArrayList();

			boolean isToRemoveRow = true;

			// Sample types: 0 = blank, 1 = sample, 2 = QC sample.
			for(int fileIndex = 0; fileIndex < aFilteredAlignedPeakList.getRawDataFiles().length; fileIndex++)
			{

				LcmsChromatographicPeak peak = peakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex]);

				if(peak != null)
				{

					if(peak.getSampleType() == 0)
					{
						// If several blank peaks exist, each one overwrites the last, so only the
						// last blank file's height is compared.
						aBlankIntensityValue = peak.getHeight();
					}

					if(peak.getSampleType() == 1)
					{
						aSampleTypeSampleIntensityList.add(Double.valueOf(peak.getHeight()));
					}
				}
			}

			for(int aListIndex = 0; aListIndex < aSampleTypeSampleIntensityList.size(); aListIndex++)
			{
				// A row is kept only if at least one sample peak is taller than the blank. A blank
				// of 500 with samples of 400 and 600 keeps the row. A row with no sample-type
				// peaks is always removed.
				if(!(aBlankIntensityValue >= ((Double) aSampleTypeSampleIntensityList.get(aListIndex)).doubleValue()))
				{
					isToRemoveRow = false;
				}

			}

			// Blank peaks are never copied into the new row, so a row holding only blanks ends up
			// empty and is skipped below.
			for(int fileIndex = 0; fileIndex < aFilteredAlignedPeakList.getRawDataFiles().length; fileIndex++)
			{

				if(!isToRemoveRow)
				{

					LcmsChromatographicPeak peak = peakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex]);

					if(peak != null)
					{
						if(peak.getSampleType() == 1)
						{
							aPeakCount = aPeakCount + 1;
							newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex], peak);

						}
						else if(peak.getSampleType() == 2)
						{
							aPeakCount = aPeakCount + 1;
							newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex], peak);

						}
					}

				}
			}

			if(newRow.getNumberOfPeaks() != 0)
			{
				((LcmsPeakListRowDetails) newRow).setParentRowIndex(++aCount);

				// Maps each kept row's new index to its source row's parent index. Keys follow the
				// order in which rows are added.
				theRelatedRowIndexMap.put(Integer.valueOf(aCount), Integer.valueOf(aParentRowIndex));

				// Highlight codes are 1 when every file has a peak, 3 when there is a single peak
				// among more than two files, and 2 otherwise. For example, with 5 files, 5 peaks
				// gives 1, 1 peak gives 3 and 3 peaks gives 2.
				if(aPeakCount == aFilteredAlignedPeakList.getRawDataFiles().length)
				{
					isHighlightColor = 1;
				}
				else if(aPeakCount == 1 && aFilteredAlignedPeakList.getRawDataFiles().length > 2)
				{
					isHighlightColor = 3;
				}
				else
				{
					isHighlightColor = 2;
				}

				newRow.setHightlightColor(isHighlightColor);
				aFilteredAlignedPeakList.addRow(newRow);

			}

		}

		return aFilteredAlignedPeakList;
	}

	public PeakListDetails getFilteredQCPeaksAlignedPeakListObject(PeakListDetails theProcessedFilteredPeaklist,
			int theNotObservedQCPeaks)
	{
		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(String.valueOf(theProcessedFilteredPeaklist),
				theProcessedFilteredPeaklist.getRawDataFiles());

		int aCount = -1;

		for(int aIndex = 0; aIndex < theProcessedFilteredPeaklist.getNumberOfRows(); aIndex++)
		{
			int aQCPeaksCount = 0;

			PeakListRowDetails aPeakListRow = theProcessedFilteredPeaklist.getRow(aIndex);

			for(int fileIndex = 0; fileIndex < aFilteredAlignedPeakList.getRawDataFiles().length; fileIndex++)
			{

				LcmsChromatographicPeak peak = aPeakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex]);

				if(peak != null)
				{

					// Sample type 2 is a QC sample.
					if(peak.getSampleType() == 2)
					{
						aQCPeaksCount = aQCPeaksCount + 1;
					}

				}
			}

			// A row needs both more peaks in total than the threshold and at least that many QC
			// peaks. With a threshold of 2, it needs 3 or more peaks, of which 2 or more are QC.
			if(aPeakListRow.getNumberOfPeaks() > theNotObservedQCPeaks)
			{
				if(aQCPeaksCount >= theNotObservedQCPeaks)
				{
					((LcmsPeakListRowDetails) aPeakListRow).setParentRowIndex(++aCount);
					aFilteredAlignedPeakList.addRow(aPeakListRow);

				}
			}
		}

		return aFilteredAlignedPeakList;

	}

	public PeakListDetails getFilteredRowsWithSameMZAndRT(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			PeakListDetails theProcessedFilteredPeakList)
	{
		double aComparedMZValue = theLCMSDataAnalysisParameter.getMzTolerance();
		double aComparedRTValue = theLCMSDataAnalysisParameter.getAdductRetentionTol();

		PeakListRowDetails[] aSortedRows = theProcessedFilteredPeakList.getRows();
		Arrays.sort(aSortedRows, new PeakListRowSorter(LcmsSortingProperty.CRT, SortingDirection.Ascending));

		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(String.valueOf(theProcessedFilteredPeakList),
				theProcessedFilteredPeakList.getRawDataFiles());

		int aCount = -1;

		// The bound is read again on every pass because the list shrinks after each group. A row
		// left last on its own is never visited as a first row.
		for(int aFirstIndex = 0; aFirstIndex < theProcessedFilteredPeakList.getNumberOfRows() - 1; aFirstIndex++)
		{
			PeakListRowDetails aFirstPeakListRow = theProcessedFilteredPeakList.getRow(aFirstIndex);

			double aFirstMZ = aFirstPeakListRow.getMzCorrespondsToMaximumIntensity();

			double aFirstCorrectedRT = aFirstPeakListRow.getCorrectedRt();

			List aIndexUnderRangeList = new ArrayList();

			aIndexUnderRangeList.add(Integer.valueOf(aFirstIndex));

			for(int aSecondIndex = aFirstIndex + 1; aSecondIndex < theProcessedFilteredPeakList.getNumberOfRows(); aSecondIndex++)
			{
				PeakListRowDetails aSecondPeakListRow = theProcessedFilteredPeakList.getRow(aSecondIndex);

				double aSecondMZ = aSecondPeakListRow.getMzCorrespondsToMaximumIntensity();

				double aSecondCorrectedRT = aSecondPeakListRow.getCorrectedRt();

				// Both tolerances are inclusive and are measured from the group's first row, not
				// between neighbours.
				if(Math.abs(aFirstMZ - aSecondMZ) <= aComparedMZValue
						&& Math.abs(aFirstCorrectedRT - aSecondCorrectedRT) <= aComparedRTValue)
				{
					aIndexUnderRangeList.add(Integer.valueOf(aSecondIndex));

				}
			}

			double aMaxOfTotalIntensity = 0.0;
			double aTempTotalIntensity = 0.0;

			int aIndexTobeAdded = -1;

			if(aIndexUnderRangeList.size() > 0)
			{

				for(int aListIndex = 0; aListIndex < aIndexUnderRangeList.size(); aListIndex++)
				{
					PeakListRowDetails aPeakListRowAtIndex = theProcessedFilteredPeakList.getRow(
							((Integer) aIndexUnderRangeList.get(aListIndex)).intValue());
					// Get the Total Intensity of all the peaks of a Row
					double aTotalIntensity = 0.0;
					for(int aRowDataFileIndex = 0; aRowDataFileIndex < theProcessedFilteredPeakList.getRawDataFiles().length; aRowDataFileIndex++)
					{
						LcmsChromatographicPeak aPeak = aPeakListRowAtIndex
								.getPeak(theProcessedFilteredPeakList.getRawDataFiles()[aRowDataFileIndex]);

						if(aPeak != null)
						{
							aTotalIntensity = aTotalIntensity + aPeak.getHeight();
						}
					}
					aTempTotalIntensity = aTotalIntensity;

					// The row with the highest summed height represents the group. On ties, the
					// earliest row wins. If every total is 0, no row is added.
					if(aTempTotalIntensity > aMaxOfTotalIntensity)
					{
						aMaxOfTotalIntensity = aTempTotalIntensity;

						aIndexTobeAdded = ((Integer) aIndexUnderRangeList.get(aListIndex)).intValue();

					}

				}

				if(aIndexTobeAdded != -1)
				{
					((LcmsPeakListRowDetails) theProcessedFilteredPeakList.getRow(aIndexTobeAdded)).setParentRowIndex(++aCount);
					aFilteredAlignedPeakList.addRow(theProcessedFilteredPeakList.getRow(aIndexTobeAdded));

				}

				PeakListDetails aTempPeakList = new LcmsPeakListDetails(String.valueOf(theProcessedFilteredPeakList),
						theProcessedFilteredPeakList.getRawDataFiles());

				for(int aRowIndex = 0; aRowIndex < theProcessedFilteredPeakList.getNumberOfRows(); aRowIndex++)
				{

					if(!aIndexUnderRangeList.contains(Integer.valueOf(aRowIndex)))
					{
						aTempPeakList.addRow(theProcessedFilteredPeakList.getRow(aRowIndex));

					}
				}

				// The list is rebuilt without the rows just grouped. Later indices and the loop
				// bound refer to this smaller list, so each row joins at most one group.
				theProcessedFilteredPeakList = aTempPeakList;

			}

		}

		// This result is separate from what is returned. The returned list keeps insertion order.
		aSortedRows = aFilteredAlignedPeakList.getRows();
		Arrays.sort(aSortedRows, new PeakListRowSorter(LcmsSortingProperty.CID, SortingDirection.Ascending));

		return aFilteredAlignedPeakList;
	}

	public PeakListDetails getFilteredObservedNoOfPeaksObject(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			PeakListDetails theProcessedFilteredPeakList)
	{
		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(String.valueOf(theProcessedFilteredPeakList),
				theProcessedFilteredPeakList.getRawDataFiles());

		int OvservedNoOfPeaks = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getObservedReplicatesOfSamplesValue();

		for(int aIndex = 0; aIndex < theProcessedFilteredPeakList.getNumberOfRows(); aIndex++)
		{
			PeakListRowDetails aPeakListRow = theProcessedFilteredPeakList.getRow(aIndex);

			// The threshold is inclusive, so a row with exactly the observed-replicates count
			// passes.
			if(aPeakListRow.getNumberOfPeaks() >= OvservedNoOfPeaks)
			{
				aFilteredAlignedPeakList.addRow(aPeakListRow);
			}

		}

		return aFilteredAlignedPeakList;

	}

	public PeakListDetails getFilteredPValues(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			PeakListDetails theProcessedFilteredPeakList)
	{
		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(String.valueOf(theProcessedFilteredPeakList),
				theProcessedFilteredPeakList.getRawDataFiles());

		double aMinumumRangeValue = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPvalueRangeFromValue();
		double aMaxiumnRangeValue = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPvalueRangeToValue();

		int aCount = -1;

		for(int aRowIndex = 0; aRowIndex < theProcessedFilteredPeakList.getNumberOfRows(); aRowIndex++)
		{

			PeakListRowDetails aPeakListRow = theProcessedFilteredPeakList.getRow(aRowIndex);

			double aPValueOfPeakListRow = aPeakListRow.getPvalue();

			// Both p-value bounds are exclusive. With a range of 0 to 0.05, a value of exactly
			// 0.05 is dropped.
			if(aPValueOfPeakListRow > aMinumumRangeValue && aPValueOfPeakListRow < aMaxiumnRangeValue)
			{
				((LcmsPeakListRowDetails) aPeakListRow).setParentRowIndex(++aCount);
				aFilteredAlignedPeakList.addRow(aPeakListRow);

			}

		}

		return aFilteredAlignedPeakList;

	}

	private PeakListDetails performIntensityTransformation(PeakListDetails thePeaklist, boolean isSquareRootOperation)
	{
		PeakListDetails aNewPeakList = new LcmsPeakListDetails(String.valueOf(thePeaklist),
				thePeaklist.getRawDataFiles());

		int aPeakID = 1;
		for(PeakListRowDetails aRow : thePeaklist.getRows())
		{
			// Output rows are renumbered from 1 in input order.
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);
			for(LcmsChromatographicPeak aChromatographicPeak : aRow.getPeaks())
			{
				// Extract the raw intensities in an array.
				int[] aScanNumbers = aChromatographicPeak.getScanNumbers();
				int aNumScans = aScanNumbers.length;
				double[] aIntensities = new double[aNumScans];
				for(int scanIndex = 0; scanIndex < aNumScans; scanIndex++)
				{
					LcmsDataPoint aDataPoint = aChromatographicPeak.getDataPoint(aScanNumbers[scanIndex]);
					// A missing data point counts as intensity 0.
					aIntensities[scanIndex] = (aDataPoint == null ? 0 : aDataPoint.getIntensity());
				}

				// Prepare the transformed intensities from raw intensities.
				double[] aTranformedIntensityArray = prepareTransformedIntensities(aIntensities, isSquareRootOperation);

				// Calculate the height as the maximum transformed intensity, the area as the trapezoidal interpolation and the intensity range.
				LcmsRawData aDataFile = aChromatographicPeak.getDataFile();
				LcmsDataPoint[] aNewDataPoints = new LcmsDataPoint[aNumScans];
				double aMaxIntensity = 0;
				int aMaxScanNumber = -1;
				LcmsDataPoint aMaxDataPoint = null;
				LcmsRange aIntensityRange = null;
				double aArea = 0;
				for(int scanIndex = 0; scanIndex < aNumScans; scanIndex++)
				{
					int aScanNumber = aScanNumbers[scanIndex];
					LcmsDataPoint aDataPoint = aChromatographicPeak.getDataPoint(aScanNumber);
					double aIntensity = aTranformedIntensityArray[scanIndex];
					// Points whose transformed intensity is not positive stay null. This includes
					// zeros and the NaN from the square root of a negative value. They are skipped
					// for height, range and area.
					if(aDataPoint != null && aIntensity > 0)
					{
						// Construct Data Point.
						double aMZ = aDataPoint.getMz();
						double aRetentionTime = aDataFile.getScan(aScanNumber).getRetentionTime();
						LcmsDataPoint aNewDataPoint = new LcmsSimpleDataPoint(aMZ, aIntensity);
						aNewDataPoints[scanIndex] = aNewDataPoint;

						// Height calculation.
						if(aIntensity > aMaxIntensity)
						{
							aMaxIntensity = aIntensity;
							aMaxScanNumber = aScanNumber;
							aMaxDataPoint = aNewDataPoint;
						}

						// Intensity range calculation.
						if(aIntensityRange == null)
						{
							aIntensityRange = new LcmsRange(aIntensity);
						}
						else
						{
							aIntensityRange.extendRange(aIntensity);
						}

						// Area calculation.
						if(scanIndex != 0)
						{
							// A null previous point contributes 0, so the trapezoid falls to zero
							// at a gap.
							LcmsDataPoint aLastDP = aNewDataPoints[scanIndex - 1];
							double aLastIntensity = aLastDP == null ? 0 : aLastDP.getIntensity();
							double aLastRT = aDataFile.getScan(aScanNumbers[scanIndex - 1]).getRetentionTime();
							if(isSquareRootOperation)
							{
								// This is a trapezoidal area over retention time. For an RT step
								// of 0.01 and intensities of 4 and 6, it adds 0.05.
								aArea += (aRetentionTime - aLastRT) * (aIntensity + aLastIntensity) / 2;
							}
							else
							{
								// The squaring branch scales the RT step by 60. The same step of
								// 0.01 with 4 and 6 adds 0.01*60*5 = 3.
								aArea += (aRetentionTime - aLastRT) * 60 * (aIntensity + aLastIntensity) / 2;
							}
						}
					}
				}

				assert(aMaxDataPoint != null);
				// A peak with no positive transformed point is dropped. Its row is still added
				// even if it ends up empty.
				if(aMaxScanNumber >= 0)
				{
					aNewRow.addPeak(
							aDataFile, new LcmsSimpleChromatographicPeak(aDataFile, aMaxDataPoint.getMz(), aChromatographicPeak.getRt(), aMaxIntensity, aArea,
									aScanNumbers, aNewDataPoints, aMaxScanNumber,
									aChromatographicPeak.getMostIntenseFragmentScanNumber(), new LcmsRange(aChromatographicPeak.getRawDataPointsRtRange()),
									new LcmsRange(aChromatographicPeak.getRawDataPointsMzRange()),
									aIntensityRange
									));
				}
			}

			aNewPeakList.addRow(aNewRow);
		}

		return aNewPeakList;
	}

	private double[] prepareTransformedIntensities(double[] theIntensityArray, boolean isSquareRootOperation)
	{
		double[] aTranformedIntensityArray = new double[theIntensityArray.length];
		for(int i = 0; i < theIntensityArray.length; i++)
		{
			if(isSquareRootOperation)
			{
				// A square-root transform compresses large intensities, and squaring stretches
				// them. The output has the same length and order as the input.
				aTranformedIntensityArray[i] = Math.sqrt(theIntensityArray[i]);
			}
			else
			{
				aTranformedIntensityArray[i] = theIntensityArray[i] * theIntensityArray[i];
			}
		}
		return aTranformedIntensityArray;
	}

	private PeakListDetails removePeaksWithBaseline(PeakListDetails thePeaklist, double theBaselinePercentValue)
	{
		PeakListDetails aFilteredAlignedPeakList =
				new LcmsPeakListDetails(String.valueOf(thePeaklist),
						thePeaklist.getRawDataFiles());

		int aPeakID = 1;
		for(PeakListRowDetails aRow : thePeaklist.getRows())
		{
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);
			for(LcmsChromatographicPeak aPeak : aRow.getPeaks())
			{
				int[] aScanNumbers = aPeak.getScanNumbers();
				int aNumScans = aScanNumbers.length;
				double[] aIntensities = new double[aNumScans];

				LcmsRawData aDataFile = aPeak.getDataFile();

				// Find the first and last non-zero intensities of the peak.
				double aFirstIntensity = 0;
				for(int scanIndex = 0; scanIndex < aNumScans; scanIndex++)
				{
					LcmsDataPoint aDataPoint = aPeak.getDataPoint(aScanNumbers[scanIndex]);
					// If every point is missing or zero, the first and last intensities stay 0.
					aFirstIntensity = (aDataPoint == null ? 0 : aDataPoint.getIntensity());
					if(aFirstIntensity > 0)
					{
						break;
					}
				}
				double aLastIntensity = 0;
				for(int scanIndex = aNumScans - 1; scanIndex >= 0; scanIndex--)
				{
					LcmsDataPoint aDataPoint = aPeak.getDataPoint(aScanNumbers[scanIndex]);
					aLastIntensity = (aDataPoint == null ? 0 : aDataPoint.getIntensity());
					if(aLastIntensity > 0)
					{
						break;
					}
				}
				// Keep the peak only if its baseline is below the given percentage of its height.
				double aPeakIntensity = aPeak.getHeight();
				// The height must be at least both edge intensities. Otherwise the peak is
				// dropped.
				if(aPeakIntensity >= aFirstIntensity && aPeakIntensity >= aLastIntensity)
				{
					// The baseline is the lower edge as a percentage of height. For a height of
					// 1000 with edges of 50 and 80, the value is 5, which passes a threshold of
					// 10. A zero height with zero edges gives 0/0 = NaN, which never passes.
					double aFilterValue = 100 * Math.min(aFirstIntensity, aLastIntensity) / aPeakIntensity;
					if(aFilterValue < theBaselinePercentValue)
					{
						aNewRow.addPeak(aDataFile, aPeak);
					}
				}
			}

			// Unlike the intensity transformation, rows left with no peaks are dropped here.
			// Surviving rows are still numbered by input position, so IDs can skip.
			if(aNewRow.getPeaks().length > 0)
			{
				aFilteredAlignedPeakList.addRow(aNewRow);
			}
		}

		return aFilteredAlignedPeakList;
	}

}
