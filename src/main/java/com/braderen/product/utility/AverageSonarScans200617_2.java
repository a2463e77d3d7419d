/*
 * Collapses a list of mass-spectrometry data points into fewer averaged points, and includes a
 * small file-driven harness that runs it. A constructor stores the settings and copies the input
 * into a working array. performAveraging then sorts that array by falling intensity and assigns
 * each point above the threshold to the first m/z tolerance bin it fits. Within each bin it merges
 * points of equal drift time, optionally centres the bin's m/z, and collects every result into one
 * list sorted by intensity. The result list stays null until performAveraging runs, so the getters
 * and writeToFile must come after it, and setAveragingInformationForProductIon must come before it
 * to take effect.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AverageSonarScans200617_2 {
	/**
	 * Working copy of the input; performAveraging re-sorts it in place, and the bins refer to its
	 * points by position.
	 */
	private SonarExtendedDataPoint[] sonarExtendedDataPointArray = null;
	private List<SonarExtendedDataPoint> averagedDataList = null;
	private boolean isFullWidthHalfMass = false;
	private int intensityOption = 0;
	/**
	 * Compared against the MenuBundle texts for "PPM" and "MDA"; any other unit leaves the divisor
	 * at 1, so the tolerance is a plain m/z difference.
	 */
	private String toleranceUnit = "";
	private double errorTolerance = 0.0d;
	private boolean isAveragingWithChargeState = false;
	private boolean isThresholdRelativeIntensity = false;
	private double thresholdIntensity = 0.0d;
	private boolean isAveragingForProductIon = false;
	/**
	 * Used as the base peak only when isAveragingForProductIon is true.
	 */
	private double basePeakIntensityWithinDtRange = 0.0d;

	/**
	 * Every copied point gets charge state 1, so charge states in the input are not kept, and
	 * averaging with charge state is switched off.
	 */
	public AverageSonarScans200617_2(List<LcmsDataPoint> scansDataList,
			boolean isFullWidthHalfMass, int intensityOption,
			String toleranceUnit, double errorTolerance,
			boolean isThresholdRelativeIntensity, double thresholdIntensity) {
		this.isFullWidthHalfMass = isFullWidthHalfMass;
		this.intensityOption = intensityOption;
		this.toleranceUnit = toleranceUnit;
		this.errorTolerance = errorTolerance;
		this.isAveragingWithChargeState = false;
		this.isThresholdRelativeIntensity = isThresholdRelativeIntensity;
		this.thresholdIntensity = thresholdIntensity;


		// Filter threshold data

		double basePeakIntensity = 236.0d;
		// This cut always treats thresholdIntensity as a percentage of the fixed base 236,
		// whatever isThresholdRelativeIntensity says. For example, 5 gives 5 / 100 * 236 = 11.8;
		// performAveraging then applies its own threshold again.
		double intensityThreshold = this.thresholdIntensity / 100 * basePeakIntensity;
		LcmsDataPoint lcmsDataPoint = null;
		
System.out.println("1111111111111111111111111111");

		// To filter data

		int count = 0;
		// The first pass only counts the survivors, so the array below can be sized exactly before
		// the second pass fills it with the same test.
		for (int i = 0; i < scansDataList.size(); i++) {
			lcmsDataPoint = scansDataList.get(i);

			if (lcmsDataPoint.getIntensity() < intensityThreshold) {
				continue;
			}

			count++;
		}

System.out.println("count : " + count);
		// Copy the data points above the threshold

		sonarExtendedDataPointArray = new SonarExtendedDataPoint[count];
		int index = -1;

		for (int i = 0; i < scansDataList.size(); i++) {
			lcmsDataPoint = scansDataList.get(i);

			if (lcmsDataPoint.getIntensity() < intensityThreshold) {
				continue;
			}

			List<Integer> chargeState = new ArrayList<Integer>();
			chargeState.add(1);

			SonarExtendedDataPoint sonarExtendedDataPoint = new SonarExtendedDataPoint(
					lcmsDataPoint.getMz(), lcmsDataPoint.getIntensity(),
					lcmsDataPoint.getDriftTime(), chargeState);


			sonarExtendedDataPointArray[++index] = sonarExtendedDataPoint;
		}

	}

	/**
	 * Keeps each point's own charge-state list; only the list is copied into an array, and sorting
	 * later does not reorder the caller's list.
	 */
	public AverageSonarScans200617_2(List<SonarExtendedDataPoint> scansDataList,
			boolean isFullWidthHalfMass, int intensityOption,
			String toleranceUnit, double errorTolerance,
			boolean isAveragingWithChargeState,
			boolean isThresholdRelativeIntensity, double thresholdIntensity) {
		this.isFullWidthHalfMass = isFullWidthHalfMass;
		this.intensityOption = intensityOption;
		this.toleranceUnit = toleranceUnit;
		this.errorTolerance = errorTolerance;
		this.isAveragingWithChargeState = isAveragingWithChargeState;
		this.isThresholdRelativeIntensity = isThresholdRelativeIntensity;
		this.thresholdIntensity = thresholdIntensity;
		sonarExtendedDataPointArray = scansDataList
				.toArray(new SonarExtendedDataPoint[scansDataList.size()]);
	}

	public void performAveraging() {
		boolean isPPM = false;
		boolean isMDA = false;

		if (toleranceUnit.equals(MenuBundle.getValue("PPM"))) {
			isPPM = true;
		} else if (toleranceUnit.equals(MenuBundle.getValue("MDA"))) {
			isMDA = true;
		}
		Map<Double, List<Integer>> mzDataPointMap = new LinkedHashMap<Double, List<Integer>>();

		double startTime = System.currentTimeMillis();

		averagedDataList = new ArrayList<SonarExtendedDataPoint>();

		// The empty case must return here, before the sort and before reading index 0 as the base
		// peak.
		if (sonarExtendedDataPointArray.length == 0) {
			return;
		}

		double mzOfMaxIntensity = 0.0d;
		double divisor = 1.0d;
		double intensityThreshold = this.thresholdIntensity;
		
		// Descending order makes index 0 the most intense point. It also lets the scan below stop
		// at the first point under the threshold, and means each bin lists its indices from
		// strongest to weakest.
		Arrays.sort(sonarExtendedDataPointArray,
				new DataPointSorter(SortingProperty.Intensity,
						SortingDirection.Descending));

		List<SonarExtendedDataPoint> dataListInRange = new ArrayList<SonarExtendedDataPoint>();

		double basePeakIntensity;

		if (isAveragingForProductIon) {
			basePeakIntensity = this.basePeakIntensityWithinDtRange;
		} else {
			basePeakIntensity = sonarExtendedDataPointArray[0].getIntensity();
		}

		if (isThresholdRelativeIntensity) {
			// A relative threshold is a percentage of the base peak; for example, 5 with a base of
			// 1000 becomes an absolute cut of 50.
			intensityThreshold = intensityThreshold / 100 * basePeakIntensity;
		}

		int mzArrCount = 0;
		int mzIndex = 0;

		int MAX_ARRAY_ROWS = 200000;
		int MAX_ARRAY_COLUMNS = 3000;
		
		// Both bounds are capped at the point count, since there can be no more bins or members
		// than points; each bin row is allocated only when used and grows as members are added.
		if(MAX_ARRAY_ROWS > sonarExtendedDataPointArray.length) {
			MAX_ARRAY_ROWS = sonarExtendedDataPointArray.length;
		}
		
		if(MAX_ARRAY_COLUMNS > sonarExtendedDataPointArray.length) {
			MAX_ARRAY_COLUMNS = sonarExtendedDataPointArray.length;
		}
		
		int ROW_ARRAY_INCREMENT = 1000;
		int COLUMN_ARRAY_INCREMENT = 10;
		
		// These arrays run in parallel by bin number: the seed m/z, the indices of member points,
		// and how many indices are in use. There can be no more bins than points, so length rows
		// is always enough.
		double[] mzArr = new double[MAX_ARRAY_ROWS];
		int[][] intensityIndexArr = new int[MAX_ARRAY_ROWS][];
		int[] intensityIndexCount = new int[MAX_ARRAY_ROWS];
		
		System.out.println("11111111111111111111111111111111");
		boolean isFirstTimeProcessing = true;

		// Group the peaks into mz tolerance bins, starting from the most intense peak
		for(int i=0; i < sonarExtendedDataPointArray.length; i++) {
			dataListInRange = new ArrayList<SonarExtendedDataPoint>();
			
			// The most intense point always seeds bin 0.
			SonarExtendedDataPoint inputScansData = sonarExtendedDataPointArray[0];

			mzArr[0] = inputScansData.getMz();
			mzArrCount = 1;
			intensityIndexArr[0] = addIndex(intensityIndexArr[0], intensityIndexCount[0], 0, COLUMN_ARRAY_INCREMENT);
			intensityIndexCount[0] ++;

			// Run loop from next peak
			for(int j=1; j<sonarExtendedDataPointArray.length; j++) {
				SonarExtendedDataPoint inputScansDataNext = sonarExtendedDataPointArray[j];
				boolean isToleranceFound = false;

				// Points are sorted by intensity, so the first one below the threshold ends the scan
				if (inputScansDataNext.getIntensity() < intensityThreshold) {
					break;
				}

				// mzIndex is the last bin created, so bins 0 to mzIndex are searched in the order
				// they were made.
				mzArrCount = mzIndex + 1;
				for(int k=0; k < mzArrCount; k++) {
					double mz = mzArr[k];
					divisor = 1.0d;

					if (isPPM) {
						// In ppm the difference is scaled by 1e6 / seed m/z. At m/z 500 a
						// difference of 0.005 becomes 0.005 * 2000 = 10, which is compared with
						// errorTolerance; in mDa the same difference becomes 5.
						divisor = 1e6 / mz;
					} else if (isMDA) {
						divisor = 1e3;
					}

					// A point joins the first bin within tolerance, not the nearest one, so a
					// point in range of two seeds always goes to the earlier and stronger one.
					if (Math.abs(inputScansDataNext.getMz() - mz) * divisor <= errorTolerance) {
						intensityIndexArr[k] = addIndex(intensityIndexArr[k], intensityIndexCount[k], j, COLUMN_ARRAY_INCREMENT);
						intensityIndexCount[k] ++;
						isToleranceFound = true;
						break;
					}
				}
		
				// A point that fits no bin seeds a new bin with its own m/z; later points compare
				// only against seeds, never against other members.
				if(!isToleranceFound) {
					mzIndex++;
					mzArr[mzIndex] = inputScansDataNext.getMz();
					intensityIndexArr[mzIndex] = addIndex(intensityIndexArr[mzIndex], intensityIndexCount[mzIndex], j, COLUMN_ARRAY_INCREMENT);
					intensityIndexCount[mzIndex]++;
				}
			}

				
			if(isFirstTimeProcessing) {
				isFirstTimeProcessing = false;
			}

			int index = -1;
			mzDataPointMap.keySet().iterator();

			// Average each bin: the points of one drift time merge into one point, seeded by the
			// most intense one left. Intensity option 1 sums, 2 takes the mean and any other keeps
			// the seed's intensity; averaging with charge state keeps the lowest, at most 10.
			for (int k = 0; k <= mzIndex; k++) {
				List<SonarExtendedDataPoint> averageDataListInRange = new ArrayList<SonarExtendedDataPoint>();

				for (int m = 0; m < intensityIndexCount[k]; m++) {
					if (intensityIndexArr[k][m] == -1) {
						continue;
					}
					// The first index not yet merged is the most intense remaining point of the
					// bin, because the indices are kept in descending intensity order.
					SonarExtendedDataPoint seedData = sonarExtendedDataPointArray[intensityIndexArr[k][m]];
					dataListInRange = new ArrayList<SonarExtendedDataPoint>();
					double sumOfIntensity = 0.0d;
					int chargeState = 10;

					// Merged points are marked -1 so that they seed no later point
					for (int n = m; n < intensityIndexCount[k]; n++) {
						if (intensityIndexArr[k][n] == -1) {
							continue;
						}
						SonarExtendedDataPoint sameDriftTimeData = sonarExtendedDataPointArray[intensityIndexArr[k][n]];

						// Drift times must match exactly as doubles. For example, a bin holding
						// 100 at drift time 2.0, 80 at 3.0 and 40 at 2.0 yields the groups {100,
						// 40} and {80}.
						if (sameDriftTimeData.getDriftTime() == seedData.getDriftTime()) {
							dataListInRange.add(sameDriftTimeData);
							sumOfIntensity += sameDriftTimeData.getIntensity();
							// Only the first entry of each charge-state list is read; the starting
							// value of 10 caps the result.
							chargeState = Math.min(chargeState, sameDriftTimeData.getChargeState().get(0));
							intensityIndexArr[k][n] = -1;
						}
					}

					SonarExtendedDataPoint averagedData = null;
					try {
						// The clone carries the seed's m/z and drift time. Only intensity and,
						// optionally, charge state are replaced, so any other intensity option
						// leaves the seed's own intensity.
						averagedData = (SonarExtendedDataPoint) seedData.clone();
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}

					if (intensityOption == 1) {
						averagedData.setIntensity(sumOfIntensity);
					} else if (intensityOption == 2) {
						// With the example group {100, 40}, option 1 gives 140 and option 2 gives
						// 70.
						averagedData.setIntensity(sumOfIntensity / dataListInRange.size());
					}

					if (isAveragingWithChargeState) {
						List<Integer> chargeStateList = new ArrayList<Integer>();
						chargeStateList.add(chargeState);
						averagedData.setChargeState(chargeStateList);
					}
					averageDataListInRange.add(averagedData);
				}

				// Full width at half mass: every point of the bin takes the mean m/z of the points
				// at 50% or more of the bin's strongest, rounded to three decimals.
				if (isFullWidthHalfMass) {
					Collections.sort(averageDataListInRange, new DataPointSorter(
							SortingProperty.Intensity, SortingDirection.Descending));
					double mass = 0.0d;
					int massCount = 0;

					for (int m = 0; m < averageDataListInRange.size(); m++) {
						// Each point is compared with the bin's strongest. For intensities 200,
						// 120 and 90, the ratios 60 and 45 mean only 200 and 120 enter the mean
						// m/z.
						if (averageDataListInRange.get(m).getIntensity() * 100 / averageDataListInRange.get(0).getIntensity() >= 50) {
							mass += averageDataListInRange.get(m).getMz();
							massCount++;
						}
					}

					DecimalFormat decimalFormat = new DecimalFormat("0.###");
					double finalMass = Double.parseDouble(decimalFormat.format(mass / massCount));

					// A bin always holds at least its seed, so massCount is at least 1 here.
					if (finalMass > 0.0d) {
						for (int m = 0; m < averageDataListInRange.size(); m++) {
							averageDataListInRange.get(m).setMz(finalMass);
						}
					}
				}

				averagedDataList.addAll(averageDataListInRange);
			}

			// Only a single pass is made over the data
			i = sonarExtendedDataPointArray.length;
		}

		double endTime = System.currentTimeMillis();

		System.out.println("Total Averaging Time : "
				+ ((endTime - startTime) / 1000d));

		// Sort the data in descending order of intensity

		Collections.sort(averagedDataList, new DataPointSorter(
				SortingProperty.Intensity, SortingDirection.Descending));
	}

	/**
	 * Returns the row to store back in place of the old one, because growing it yields a new
	 * array. A null row starts at initialSize slots, and a full row doubles, for example from 10
	 * to 20.
	 */
	private static int[] addIndex(int[] row, int count, int value, int initialSize) {
		if (row == null) {
			row = new int[initialSize];
		} else if (count >= row.length) {
			row = Arrays.copyOf(row, row.length * 2);
		}
		row[count] = value;
		return row;
	}

	/**
	 * Builds a new list on each call, copying only m/z, intensity and drift time, so charge states
	 * are left out.
	 */
	public List<LcmsDataPoint> getAveragedDataList() {
		List<LcmsDataPoint> averageDataList = new ArrayList<LcmsDataPoint>();

		for (int i = 0; i < averagedDataList.size(); i++) {
			SonarExtendedDataPoint sonarExtendedDataPoint = averagedDataList
					.get(i);
			LcmsDataPoint lcmsDataPoint = new LcmsSimpleDataPoint(
					sonarExtendedDataPoint.getMz(),
					sonarExtendedDataPoint.getIntensity(),
					sonarExtendedDataPoint.getDriftTime());

			averageDataList.add(lcmsDataPoint);
		}

		return averageDataList;
	}

	/**
	 * Returns the internal list itself, so changes made through it alter this object's results.
	 */
	public List<SonarExtendedDataPoint> getAveragedDataListWithChargeState() {
		return this.averagedDataList;
	}

	/**
	 * Only the relative threshold in the next performAveraging call reads these values.
	 */
	public void setAveragingInformationForProductIon(
			boolean isAveragingForProductIon,
			double basePeakIntensityWithinDtRange) {
		this.isAveragingForProductIon = isAveragingForProductIon;
		this.basePeakIntensityWithinDtRange = basePeakIntensityWithinDtRange;

		System.out.println("basePeakIntensityWithinDtRange : "
				+ basePeakIntensityWithinDtRange);
	}

	public void writeToFile(int outputFileCount) {

		// The file name is the given count followed by "new.csv" in the output folder under the
		// working directory; an existing file is overwritten.
		String filePath = System.getProperty("user.dir")
				+ System.getProperty("file.separator") + "output"
				+ System.getProperty("file.separator") + outputFileCount
				+ "new.csv";

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("mz,driftTime,intensity,charge state");
		stringBuffer.append(System.lineSeparator());


		for (int i = 0; i < averagedDataList.size(); i++) {
			SonarExtendedDataPoint inputScansData = averagedDataList.get(i);

			// Each row holds m/z, drift time and intensity in that order.
			stringBuffer.append(inputScansData.getMz() + "," + inputScansData.getDriftTime()  + "," + 
					+ inputScansData.getIntensity());
			stringBuffer.append(System.lineSeparator());
		}

		try {
			FileWriter fileWriter = new FileWriter(new File(filePath));

			fileWriter.write(stringBuffer.toString());

			fileWriter.close();
		} catch (IOException e) {
			// Failures to open or write the file are printed and not passed on.
			e.printStackTrace();
		}

	}

	/**
	 * Each line must have four comma-separated fields: m/z, drift time, intensity and charge
	 * state. There is no header line, and on a read error the points read so far are returned.
	 */
	public static List<LcmsDataPoint> readDataFiles() {
		List<LcmsDataPoint> scansDataList = new ArrayList<LcmsDataPoint>();

		String filePath = System.getProperty("user.dir")
				+ System.getProperty("file.separator") + "output"
				+ System.getProperty("file.separator")
				+ "SD_DataPoint_lipidcheck.txt";
		BufferedReader bufferedReader = null;
		String fileLine = "";

		try {
			bufferedReader = new BufferedReader(new FileReader(new File(
					filePath)));

			while ((fileLine = bufferedReader.readLine()) != null) {
				String[] data = fileLine.split(",");
				double mz = Double.parseDouble(data[0]);
				double driftTime = Double.parseDouble(data[1]);
				double intensity = Double.parseDouble(data[2]);
				int chargeState = Integer.parseInt(data[3].trim());
				List<Integer> chargeStateList = new ArrayList<Integer>();
				chargeStateList.add(chargeState);

				// The constructor takes intensity before drift time, unlike the order in the file.
				scansDataList.add(new SonarExtendedDataPoint(mz, intensity,
						driftTime, chargeStateList));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return scansDataList;
	}

	/**
	 * Each parameter row runs one averaging over the same input points, and its results are
	 * written to its own numbered file starting at 1.
	 */
	public static void main(String[] args) {
		List<LcmsDataPoint> scansDataList = readDataFiles();
		List<List<String>> parameterList = getInputParameters();

		AverageSonarScans200617_2 averageSonarScans;
		Iterator<List<String>> iteratorParameter = parameterList.iterator();
		int parameterCount = 0;

		boolean isFwhm;
		int intensityOption;
		String toleranceUnit;
		double tolerance;
		boolean isThresholdRelativeIntensity;
		double thresholdIntensity;
		List<String> tempParameterList;

		while (iteratorParameter.hasNext()) {
			parameterCount++;
			tempParameterList = iteratorParameter.next();
			isFwhm = Boolean.parseBoolean(tempParameterList.get(0));
			intensityOption = Integer.parseInt(tempParameterList.get(1));
			toleranceUnit = tempParameterList.get(2);
			tolerance = Double.parseDouble(tempParameterList.get(3));
			isThresholdRelativeIntensity = Boolean
					.parseBoolean(tempParameterList.get(4));
			thresholdIntensity = Double.parseDouble(tempParameterList.get(5));

			averageSonarScans = new AverageSonarScans200617_2(scansDataList,
					isFwhm, intensityOption, toleranceUnit, tolerance,
					isThresholdRelativeIntensity, thresholdIntensity);

			System.out.println(tempParameterList);
			// The product-ion mode is switched on with a fixed base of 236, so the relative
			// threshold in performAveraging uses that value rather than the strongest point.
			averageSonarScans.setAveragingInformationForProductIon(true, 236);
			averageSonarScans.performAveraging();
			averageSonarScans.writeToFile(parameterCount);
		}
	}

	/**
	 * Skips the first line as a header. Each later line yields six trimmed strings, read by main
	 * as the FWHM flag, intensity option, tolerance unit, tolerance, relative-threshold flag and
	 * threshold.
	 */
	public static List<List<String>> getInputParameters() {
		String filePath = System.getProperty("user.dir")
				+ System.getProperty("file.separator") + "output"
				+ System.getProperty("file.separator")
				+ "Parameters1.txt";
		BufferedReader bufferedReader = null;
		String fileLine = "";
		List<List<String>> parameterList = new ArrayList<List<String>>();

		List<String> tempParameterList = null;

		boolean isFirstLine = true;

		try {
			bufferedReader = new BufferedReader(new FileReader(new File(
					filePath)));

			while ((fileLine = bufferedReader.readLine()) != null) {

				if (isFirstLine) {
					isFirstLine = false;
					continue;
				}

				// A line with fewer than six fields makes the indexing below throw, which is not
				// caught here.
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
