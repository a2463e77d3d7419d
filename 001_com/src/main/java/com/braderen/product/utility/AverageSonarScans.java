/*
 * Merges centroided data points whose m/z values fall within a tolerance and collapses points with
 * equal drift time into a single point. performAveraging sorts the input by descending intensity,
 * drops points below an intensity threshold, and clusters the rest into m/z groups. Within each
 * group, points with identical drift time are merged using the chosen intensity option and the
 * lowest charge state. Full-width-half-mass mode can then replace every m/z in a group with one
 * centroid. The static methods read points and parameter rows from text files, run one averaging
 * per parameter row, and write each result to a CSV file.
 */
package com.braderen.product.utility;

import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.data.SonarExtendedDataPoint;
import com.braderen.ms.lcms.utility.DataPointSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.MenuBundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AverageSonarScans {
	/**
	 * Input points, sorted in place by performAveraging. The m/z groups store indices into this
	 * array, and the reference is dropped once averaging finishes.
	 */
	private SonarExtendedDataPoint[] sonarExtendedDataPointArray = null;
	/**
	 * Result of the last performAveraging call, sorted by descending intensity. It stays null
	 * until that call.
	 */
	private List<SonarExtendedDataPoint> averagedDataList = null;
	private boolean isFullWidthHalfMass = false;
	/**
	 * 1 sums the intensities of points merged by drift time, 2 averages them, and 3 keeps the
	 * first point's intensity.
	 */
	private int intensityOption = 0;
	private String toleranceUnit = "";
	private double errorTolerance = 0;
	private boolean isAveragingWithChargeState = false;
	private boolean isThresholdRelativeIntensity = false;
	private double thresholdIntensity = 0;
	private boolean isAveragingForProductIon = false;
	/**
	 * Read only when isAveragingForProductIon is true. It then replaces the most intense input
	 * point as the base peak for the relative threshold.
	 */
	private double basePeakIntensityWithinDtRange = 0;

	/**
	 * Builds a new point for each input with charge state 1. performAveraging's changes to
	 * intensity, m/z and charge therefore never reach the caller's objects.
	 */
	public AverageSonarScans(List<LcmsDataPoint> scansDataList, boolean isFullWidthHalfMass, int intensityOption, String toleranceUnit, double errorTolerance, boolean isThresholdRelativeIntensity, double thresholdIntensity) {
		this.isFullWidthHalfMass = isFullWidthHalfMass;
		this.intensityOption = intensityOption;		
		this.toleranceUnit = toleranceUnit;
		this.errorTolerance = errorTolerance;		
		this.isAveragingWithChargeState = false;		
		this.isThresholdRelativeIntensity = isThresholdRelativeIntensity;
		this.thresholdIntensity = thresholdIntensity;

		sonarExtendedDataPointArray = new SonarExtendedDataPoint[scansDataList.size()];
		for (int i = 0; i < scansDataList.size(); i++) {

			LcmsDataPoint lcmsDataPoint = scansDataList.get(i);
			List<Integer> chargeState = new ArrayList<Integer>(1);
			chargeState.add(1);
			SonarExtendedDataPoint sonarExtendedDataPoint = new SonarExtendedDataPoint(lcmsDataPoint.getMz(), lcmsDataPoint.getIntensity(), lcmsDataPoint.getDriftTime(), chargeState);

			sonarExtendedDataPointArray[i] = sonarExtendedDataPoint;
		}

	}

	/**
	 * The array holds the caller's own point objects, so performAveraging changes their intensity,
	 * charge state and possibly m/z in place.
	 */
	public AverageSonarScans(List<SonarExtendedDataPoint> scansDataList, boolean isFullWidthHalfMass, int intensityOption, String toleranceUnit, double errorTolerance, boolean isAveragingWithChargeState, boolean isThresholdRelativeIntensity, double thresholdIntensity) {
		this.isFullWidthHalfMass = isFullWidthHalfMass;
		this.intensityOption = intensityOption;
		this.toleranceUnit = toleranceUnit;
		this.errorTolerance = errorTolerance;
		this.isAveragingWithChargeState = isAveragingWithChargeState;
		this.isThresholdRelativeIntensity = isThresholdRelativeIntensity;
		this.thresholdIntensity = thresholdIntensity;

		sonarExtendedDataPointArray = scansDataList.toArray(new SonarExtendedDataPoint[scansDataList.size()]);
	}

	/**
	 * Groups by m/z within tolerance, merges equal drift times inside each group, applies optional
	 * FWHM centroiding, and fills averagedDataList. An empty input leaves an empty result list.
	 */
	public void performAveraging() {

		averagedDataList = new ArrayList<SonarExtendedDataPoint>();

		if (sonarExtendedDataPointArray.length == 0) {
			return;
		}

		boolean isPpmToleranceUnit = false;

		boolean isMdaToleranceUnit = false;
		// The unit string is compared with the menu labels for ppm and mDa. Any other value makes
		// the tolerance an absolute m/z width.
		if (toleranceUnit.equals(MenuBundle.getValue("PPM"))) {
			isPpmToleranceUnit = true;
		} else if (toleranceUnit.equals(MenuBundle.getValue("MDA"))) {
			isMdaToleranceUnit = true;
		}

		double mzOfMaxIntensity = 0;
		double thresholdIntensityL = thresholdIntensity;
		double basePeakIntensity;

		// Descending order makes index 0 the most intense point. It also lets the threshold loop
		// stop at the first point that is too weak.
		Arrays.sort(sonarExtendedDataPointArray, new DataPointSorter(SortingProperty.Intensity, SortingDirection.Descending));// find base peak
		
		if (isAveragingForProductIon) {
			basePeakIntensity = basePeakIntensityWithinDtRange;
		} else {
			basePeakIntensity = sonarExtendedDataPointArray[0].getIntensity();
		}

		if (isThresholdRelativeIntensity) {
			// A percentage of the base peak, e.g. threshold 5 with base peak 236 gives 0.05 * 236
			// = 11.8.
			thresholdIntensityL = (thresholdIntensityL / 100) * basePeakIntensity;
		}

		// The most intense point always seeds group 0, even when it falls below the threshold.
		SonarExtendedDataPoint inputScansData = sonarExtendedDataPointArray[0];
		mzOfMaxIntensity = inputScansData.getMz();

		DynamicOneDimDoubleArray dynamicMzArray = new DynamicOneDimDoubleArray();
		DynamicTwoDimIntArray dynamicIntensityArray = new DynamicTwoDimIntArray();

		dynamicMzArray.addElementToArray(mzOfMaxIntensity);
		dynamicIntensityArray.addElementToRow(0);

		// Each point either joins an existing m/z group as a column entry or starts a new row.
		// Groups are created in intensity order.
		for (int j = 1; j < sonarExtendedDataPointArray.length; j++) {

			SonarExtendedDataPoint inputScansDataNext = sonarExtendedDataPointArray[j];

			// Discard points with low intensity
			if (inputScansDataNext.getIntensity() < thresholdIntensityL) {
				// Break rather than continue, because every later point in the sorted array is at
				// most as intense.
				break;
			}

			double dataPointMz = inputScansDataNext.getMz();

			// A non-negative index puts the point straight into that group without a tolerance
			// check.
			int mzValueIndex = dynamicMzArray.getIndex(dataPointMz);

			if (mzValueIndex < 0) {

				double mzComparator1 = 0;
				double mzComparator2 = 0;

				if (isPpmToleranceUnit) {
					double divisor = 1000000.0;

					// Asymmetric ppm window around the point's m/z, e.g. m/z 500 with 10 ppm gives
					// an upper limit of 500e6 / 999990 ≈ 500.005 and a lower limit of 500e6 /
					// 1000010 ≈ 499.995.
					mzComparator1 = (dataPointMz * divisor) / (divisor - this.errorTolerance);
					mzComparator2 = (dataPointMz * divisor) / (divisor + this.errorTolerance);
				} else if (isMdaToleranceUnit) {
					double divisor = 1000.0;

					// mDa window: m/z 500 with tolerance 5 gives 500.005 and 499.995.
					mzComparator1 = (dataPointMz * divisor + this.errorTolerance) / divisor;
					mzComparator2 = (dataPointMz * divisor - this.errorTolerance) / divisor;
				} else {
					double divisor = 1.0;

					mzComparator1 = (dataPointMz * divisor + this.errorTolerance) / divisor;
					mzComparator2 = (dataPointMz * divisor - this.errorTolerance) / divisor;
				}

				boolean isToleranceFound = false;

				int mzArrayLength = dynamicMzArray.getArrayLength();

				double mz;
				// Compares against each group's seed m/z, which is never updated. The first group
				// in creation order, i.e. the one seeded by the more intense point, wins when
				// windows overlap.
				for (int indexMz = 0; indexMz < mzArrayLength; indexMz++) {
					mz = dynamicMzArray.getElementAt(indexMz);
					// A seed above the point is tested against the upper limit, and one at or
					// below it against the lower limit.
					if (mz > dataPointMz)
					{
						if (mz <= mzComparator1) {

							dynamicIntensityArray.addElementToColumn(indexMz, j);
							isToleranceFound = true;

							break;
						}
					} else {
						if (mz >= mzComparator2) {

							dynamicIntensityArray.addElementToColumn(indexMz, j);
							isToleranceFound = true;

							break;
						}
					}
				}

				if (!isToleranceFound) {
					dynamicMzArray.addElementToArray(dataPointMz);
					dynamicIntensityArray.addElementToRow(j);
				}
			} else {
				dynamicIntensityArray.addElementToColumn(mzValueIndex, j);
			}
		}

		// find average
		int intensityLength = dynamicIntensityArray.getRowLength();

		// Each row holds indices of one m/z group, and every row has at least its seed index, so
		// averageDataListInRange is never empty.
		for (int intensityIndex = 0; intensityIndex < intensityLength; intensityIndex++) {

			List<SonarExtendedDataPoint> averageDataListInRange = new ArrayList<SonarExtendedDataPoint>();

			int[] dataPointIndexArray = dynamicIntensityArray.getColumnData(intensityIndex);

			for (int dataPointIndexArrayIndex = 0; dataPointIndexArrayIndex < dataPointIndexArray.length; dataPointIndexArrayIndex++) {

				List<SonarExtendedDataPoint> listWithSimilarDriftTime = new ArrayList<SonarExtendedDataPoint>();

				// Slot 0 is always the next unprocessed point, because the index array is rebuilt
				// without consumed entries at the end of each pass.
				inputScansData = sonarExtendedDataPointArray[dataPointIndexArray[0]];

				listWithSimilarDriftTime.add(inputScansData);

				dataPointIndexArray[0] = -1;

				// Keeps the smallest first charge state among merged points, capped at 10.
				int chargeState = 10; // assuming largest charge state = 10

				if (inputScansData.getChargeState().get(0) < chargeState) {
					chargeState = inputScansData.getChargeState().get(0);
				}

				// lookfor identical drift time
				double sumOfIntesity = inputScansData.getIntensity();

				for (int i = 1; i < dataPointIndexArray.length; i++) {

					SonarExtendedDataPoint inputScansDataNext = sonarExtendedDataPointArray[dataPointIndexArray[i]];

					// Drift times must match exactly. Near-equal values stay as separate points.
					if (inputScansData.getDriftTime() == inputScansDataNext.getDriftTime()) {
						listWithSimilarDriftTime.add(inputScansDataNext);
						sumOfIntesity += inputScansDataNext.getIntensity();

						if (inputScansDataNext.getChargeState().get(0) < chargeState) {
							chargeState = inputScansDataNext.getChargeState().get(0);
						}

						dataPointIndexArray[i] = -1;
					}
				}

				// put averaged data
				SonarExtendedDataPoint dataAfterIntensityOption = null;

				// The first point of the drift-time set is reused as the merged point and changed
				// in place, e.g. intensities 40 and 20 give 60 with option 1 and 30 with option 2.
				if (intensityOption == 3) // No Change
				{
					dataAfterIntensityOption = listWithSimilarDriftTime.get(0);

				} else if (intensityOption == 1) // Total
				{
					dataAfterIntensityOption = listWithSimilarDriftTime.get(0);
					dataAfterIntensityOption.setIntensity(sumOfIntesity);

				} else if (intensityOption == 2) // average
				{
					dataAfterIntensityOption = listWithSimilarDriftTime.get(0);
					dataAfterIntensityOption.setIntensity(sumOfIntesity / listWithSimilarDriftTime.size());
				}

				List<Integer> chargeStateList = new ArrayList<Integer>();
				chargeStateList.add(chargeState);

				dataAfterIntensityOption.setChargeState(chargeStateList);

				averageDataListInRange.add(dataAfterIntensityOption);

				// reordering dataPointIndexArray to eliminate taken drift time
				int[] tempTataPointIndexArray = new int[dataPointIndexArray.length - listWithSimilarDriftTime.size()];
				int tempTataPointIndex = -1;
				for (int i = 0; i < dataPointIndexArray.length; i++) {
					if (dataPointIndexArray[i] != -1) {
						tempTataPointIndex++;
						tempTataPointIndexArray[tempTataPointIndex] = dataPointIndexArray[i];
					}
				}

				// Set to -1 so the loop increment restarts at 0 over the shorter array. The loop
				// ends when no indices remain.
				dataPointIndexArrayIndex = -1;

				dataPointIndexArray = tempTataPointIndexArray;
			}

			// Averages the m/z of merged points at or above half the group's top intensity. For
			// intensities 100, 60 and 40 at m/z 500.001, 500.003 and 500.010, the first two
			// qualify and give 500.002.
			if (this.isFullWidthHalfMass) {

				// find base peak
				Collections.sort(averageDataListInRange, new DataPointSorter(SortingProperty.Intensity, SortingDirection.Descending));

				double finalMass = 0;
				int massCount = 0;

				double bpc = averageDataListInRange.get(0).getIntensity();// find base peak

				for (int i = 0; i < averageDataListInRange.size(); i++) {
					SonarExtendedDataPoint sonarExtendedDataPoint = averageDataListInRange.get(i);

					double intensity = sonarExtendedDataPoint.getIntensity();

					if (((intensity * 100) / bpc) >= 50) {

						finalMass += sonarExtendedDataPoint.getMz();

						massCount++;
					}
				}

				// take average
				finalMass = finalMass / massCount;

				DecimalFormat decimalFormat = new DecimalFormat("0.###");

				// Rounds the centroid to three decimals by formatting and parsing it back.
				finalMass = Double.parseDouble(decimalFormat.format(finalMass));

				// Only a positive centroid overwrites the m/z of every point in the group.
				if (finalMass > 0) {

					for (int i = 0; i < averageDataListInRange.size(); i++) {
						averageDataListInRange.get(i).setMz(finalMass);
					}
				}
			}

			averagedDataList.addAll(averageDataListInRange);
		}

		// cleanup
		dynamicMzArray = null;
		dynamicIntensityArray = null;
		sonarExtendedDataPointArray = null;

		// Sorts the final list by descending intensity. FWHM and merging may have changed
		// intensities since the first sort.
		Collections.sort(averagedDataList, new DataPointSorter(SortingProperty.Intensity, SortingDirection.Descending));

	}

	/**
	 * Needs a prior performAveraging call. It returns fresh simple points without charge state, in
	 * the result order.
	 */
	public List<LcmsDataPoint> getAveragedDataList() {
		List<LcmsDataPoint> averageDataList = new ArrayList<LcmsDataPoint>();

		for (int i = 0; i < averagedDataList.size(); i++) {
			SonarExtendedDataPoint sonarExtendedDataPoint = averagedDataList.get(i);

			averageDataList.add(new LcmsSimpleDataPoint(sonarExtendedDataPoint.getMz(), sonarExtendedDataPoint.getIntensity(), sonarExtendedDataPoint.getDriftTime()));
		}
		return averageDataList;
	}

	public List<SonarExtendedDataPoint> getAveragedDataListWithChargeState() {

		// Returns the internal list itself, not a copy.
		return averagedDataList;
	}

	/**
	 * Must be called before performAveraging to affect the base-peak choice for the relative
	 * threshold.
	 */
	public void setAveragingInformationForProductIon(boolean isAveragingForProductIon, double basePeakIntensityWithinDtRange) {

		this.isAveragingForProductIon = isAveragingForProductIon;

		this.basePeakIntensityWithinDtRange = basePeakIntensityWithinDtRange;

	}

		/**
		 * Writes the averaged points as comma-separated m/z, drift time and intensity lines under
		 * a header. outputFileCount distinguishes the file name, and an IOException is only
		 * printed.
		 */
		public void writeToFile(int outputFileCount) {

			String filePath = "D:\\Exchange\\SimLipid\\SimLipid_App\\Workspace\\SimLipid_Client\\scans\\New\\Output " + outputFileCount + ".csv";

		StringBuffer stringBuffer = new StringBuffer();

		stringBuffer.append("mz,driftTime,intensity,charge state");
		stringBuffer.append(System.lineSeparator());

		for (int i = 0; i < averagedDataList.size(); i++) {
			SonarExtendedDataPoint inputScansData = averagedDataList.get(i);

			stringBuffer.append(inputScansData.getMz() + "," + inputScansData.getDriftTime() + "," + inputScansData.getIntensity());
			stringBuffer.append(System.lineSeparator());
		}

		try {

			FileWriter fileWriter = new FileWriter(new File(filePath));

			fileWriter.write(stringBuffer.toString());

			fileWriter.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}



	/**
	 * Reads one point per line in the order m/z, drift time, intensity, charge state. On an
	 * IOException it prints the trace and returns the points read so far.
	 */
	public static List<LcmsDataPoint> readDataFiles() {
		List<LcmsDataPoint> scansDataList = new ArrayList<LcmsDataPoint>();


		String filePath = "D:\\Exchange\\SimLipid\\SimLipid_App\\Workspace\\SimLipid_Client\\scans\\Lipidcheck\\SD_DataPoint_lipidcheck.txt";

		BufferedReader bufferedReader = null;

		String fileLine = "";

		try {

			bufferedReader = new BufferedReader(new FileReader(new File(filePath)));
			
			while ((fileLine = bufferedReader.readLine()) != null) {
				
				String[] data = fileLine.split(",");

				double mz = Double.parseDouble(data[0]);
				double driftTime = Double.parseDouble(data[1]);
				double intensity = Double.parseDouble(data[2]);
				int chargeState = Integer.parseInt(data[3].trim());

				List<Integer> chargeStateList = new ArrayList<Integer>();
				chargeStateList.add(chargeState);

				scansDataList.add(new SonarExtendedDataPoint(mz, intensity, driftTime, chargeStateList));

			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return scansDataList;
	}

	/**
	 * Runs one averaging and one output file per parameter row, numbered from 1, all over the same
	 * input list.
	 */
	public static void main(String[] args) {


		List<LcmsDataPoint> scansDataList = readDataFiles();
		List<List<String>> parameterList = getInputParameters();

		Iterator<List<String>> iteratorParameter = parameterList.iterator();


		int parameterCount = 0;
		while (iteratorParameter.hasNext()) {

			parameterCount++;
			List<String> tempParameterList = iteratorParameter.next();

			boolean isFwhm = Boolean.parseBoolean(tempParameterList.get(0));
			int intensityOption = Integer.parseInt(tempParameterList.get(1));
			String toleranceUnit = tempParameterList.get(2);
			double tolerance = Double.parseDouble(tempParameterList.get(3));
			boolean isThresholdRelativeIntensity = Boolean.parseBoolean(tempParameterList.get(4));
			double thresholdIntensity = Double.parseDouble(tempParameterList.get(5));
			
			// The data list holds SonarExtendedDataPoint objects, but this constructor copies them
			// into new points with charge state 1.
			AverageSonarScans averageSonarScans = new AverageSonarScans(scansDataList, isFwhm, intensityOption, toleranceUnit, tolerance, isThresholdRelativeIntensity, thresholdIntensity);
			// Fixes the product-ion base-peak intensity for every run, so the relative threshold
			// is a percentage of that constant.
			averageSonarScans.setAveragingInformationForProductIon(true, 236);

			System.out.println(tempParameterList);
			averageSonarScans.performAveraging();
			averageSonarScans.writeToFile(parameterCount);
		}
	}

	/**
	 * Skips the header line, then reads six trimmed fields per row: FWHM flag, intensity option,
	 * tolerance unit, tolerance, relative-threshold flag and threshold. A row with fewer than six
	 * fields throws.
	 */
	public static List<List<String>> getInputParameters() {

		String filePath = "D:\\Exchange\\SimLipid\\SimLipid_App\\Workspace\\SimLipid_Client\\scans\\Parameters1.txt";

		BufferedReader bufferedReader = null;

		String fileLine = "";
		List<List<String>> parameterList = new ArrayList<List<String>>();

		List<String> tempParameterList = null;
		boolean isFirstLine = true;
		try {
			
			bufferedReader = new BufferedReader(new FileReader(new File(filePath)));
			
			while ((fileLine = bufferedReader.readLine()) != null) {
				
				if (isFirstLine) {
					isFirstLine = false;
					continue;
				}
				
				String[] data = fileLine.split(",");

				tempParameterList = new ArrayList<String>();
				tempParameterList.add(data[0].trim());
				tempParameterList.add(data[1].trim());
				tempParameterList.add(data[2].trim());
				tempParameterList.add(data[3].trim());
				tempParameterList.add(data[4].trim());
				tempParameterList.add(data[5].trim());

				parameterList.add(tempParameterList);

			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return parameterList;
	}

}
