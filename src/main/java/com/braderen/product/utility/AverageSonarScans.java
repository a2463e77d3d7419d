/*
 * Merges data points whose m/z values fall within a tolerance and whose drift times are exactly
 * equal, giving one point per merged set. performAveraging sorts the input by descending intensity
 * and drops points under an intensity threshold. It then bins the points by m/z, with each bin
 * seeded by its most intense member. Within each bin it merges points of the same drift time into
 * a copy of the strongest one, whose intensity becomes the sum or the mean, or is kept as it is,
 * depending on intensityOption. Optional steps keep only sets covering every listed profile, shift
 * bin m/z to a half-maximum mean, and fill per-profile intensity maps for lipid quantitation. The
 * getters read the result after performAveraging has run.
 */
package com.braderen.product.utility;

import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.data.SonarExtendedDataPoint;
import com.braderen.ms.lcms.utility.DataPointSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.MenuBundle;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each instance is set up by one constructor, optionally adjusted through
 * setAveragingInformationForProductIon, and then averaged by one call to performAveraging.
 */
public class AverageSonarScans {

	/**
	 * performAveraging sorts this array in place and sets it to null when it finishes, so an
	 * instance averages only once.
	 */
	private SonarExtendedDataPoint[] sonarExtendedDataPointArray;
	private List<SonarExtendedDataPoint> averagedDataList;
	private boolean isFullWidthHalfMass;
	/**
	 * A value of 1 sums the merged intensities and 2 takes their mean; 3, or any other value,
	 * keeps the intensity of the most intense merged point.
	 */
	private int intensityOption;
	/**
	 * Compared with the PPM and MDA labels from MenuBundle; any other text makes errorTolerance an
	 * absolute m/z window.
	 */
	private String toleranceUnit = "";
	private double errorTolerance;
	private boolean isAveragingWithChargeState;
	/**
	 * When true, thresholdIntensity is a percentage of the base peak: 5 with a base peak of 20000
	 * drops points below 1000.
	 */
	private boolean isThresholdRelativeIntensity;
	private double thresholdIntensity;

	// Averaging scan for product ion
	private boolean isAveragingForProductIon;
	/**
	 * Stands in for the most intense input point as the base peak for relative thresholds when
	 * isAveragingForProductIon is set.
	 */
	private double basePeakIntensityWithinDtRange;

	// Lipid quantitation
	private Map<Integer, LinkedHashMap<Double, Double>> profileNoMzIntensityMap;

	// grouped mz list
	private Map<Integer, LinkedHashMap<Double, List<Double>>> profileNoMzGroupedMzListMap;

	// is lipid quantitation
	private boolean isLipidQuantitaion;

	// intersection
	private boolean isIntersection;

	// profile no list
	private List<Integer> profileNoList;

	// SONAR HDMSe data
	private boolean isSonarHdmseData;

	// is averaging for isotope cluster
	private boolean isAveragingForIsotopeCluster;

	/**
	 * Wraps plain points with charge state 1 and sets isSonarHdmseData, so sorting uses
	 * SortingProperty.Intensity; charge-state averaging is on, while intersection and lipid
	 * quantitation stay off.
	 */
	public AverageSonarScans(List<LcmsDataPoint> scansDataList, boolean isFullWidthHalfMass, int intensityOption,
			String toleranceUnit, double errorTolerance, boolean isThresholdRelativeIntensity,
			double thresholdIntensity) {

		this.isFullWidthHalfMass = isFullWidthHalfMass;
		this.intensityOption = intensityOption;
		this.toleranceUnit = toleranceUnit;
		this.errorTolerance = errorTolerance;
		this.isAveragingWithChargeState = true;

		this.isThresholdRelativeIntensity = isThresholdRelativeIntensity;
		this.thresholdIntensity = thresholdIntensity;

		sonarExtendedDataPointArray = new SonarExtendedDataPoint[scansDataList.size()];
		this.isSonarHdmseData = true;
		for (int i = 0; i < scansDataList.size(); i++) {
			LcmsDataPoint lcmsDataPoint = scansDataList.get(i);

			// The charge-state merging in performAveraging reads only getChargeState().get(0), so
			// a single entry of 1 is enough.
			List<Integer> chargeState = new ArrayList<>(1);
			chargeState.add(1);

			SonarExtendedDataPoint sonarExtendedDataPoint = new SonarExtendedDataPoint(lcmsDataPoint.getMz(),
					lcmsDataPoint.getIntensity(), lcmsDataPoint.getDriftTime(), chargeState);

			sonarExtendedDataPointArray[i] = sonarExtendedDataPoint;
		}
	}

	/**
	 * For intersection filtering, profileNoList must list the profile numbers that a merged point
	 * has to cover.
	 */
	public AverageSonarScans(List<SonarExtendedDataPoint> scansDataList, boolean isFullWidthHalfMass, int intensityOption,
			String toleranceUnit, double errorTolerance, boolean isAveragingWithChargeState,
			boolean isThresholdRelativeIntensity, double thresholdIntensity, boolean isIntersection,
			List<Integer> profileNoList, boolean isSonarHdmseData) {

		this.isFullWidthHalfMass = isFullWidthHalfMass;
		this.intensityOption = intensityOption;
		this.toleranceUnit = toleranceUnit;
		this.errorTolerance = errorTolerance;
		this.isAveragingWithChargeState = isAveragingWithChargeState;
		
		this.isThresholdRelativeIntensity = isThresholdRelativeIntensity;
		this.thresholdIntensity = thresholdIntensity;
		this.isIntersection = isIntersection;

		this.profileNoList = profileNoList;
		this.isSonarHdmseData = isSonarHdmseData;
		sonarExtendedDataPointArray = scansDataList.toArray(new SonarExtendedDataPoint[scansDataList.size()]);

	}

	/**
	 * Turns on lipid quantitation, which ignores the threshold; both maps must already hold an
	 * entry for every profile number the points carry, because performAveraging fetches them with
	 * get and writes into them.
	 */
	public AverageSonarScans(List<SonarExtendedDataPoint> scansDataList, boolean isFullWidthHalfMass, int intensityOption,
			String toleranceUnit, double errorTolerance, boolean isAveragingWithChargeState,
			boolean isThresholdRelativeIntensity, double thresholdIntensity,
			Map<Integer, LinkedHashMap<Double, Double>> profileNoMzIntensityMap,
			Map<Integer, LinkedHashMap<Double, List<Double>>> profileNoMzGroupedMzListMap, boolean isIntersection,
			List<Integer> profileNoList, boolean isSonarHdmseData) {

		this.isFullWidthHalfMass = isFullWidthHalfMass;
		this.intensityOption = intensityOption;
		this.toleranceUnit = toleranceUnit;
		this.errorTolerance = errorTolerance;
		this.isAveragingWithChargeState = isAveragingWithChargeState;

		this.isThresholdRelativeIntensity = isThresholdRelativeIntensity;
		this.thresholdIntensity = thresholdIntensity;

		this.profileNoMzIntensityMap = profileNoMzIntensityMap;
		this.profileNoMzGroupedMzListMap = profileNoMzGroupedMzListMap;

		this.isLipidQuantitaion = true;
		
		this.isIntersection = isIntersection;
		this.profileNoList = profileNoList;
		this.isSonarHdmseData = isSonarHdmseData;

		sonarExtendedDataPointArray = scansDataList.toArray(new SonarExtendedDataPoint[scansDataList.size()]);

	}

	/**
	 * In isotope cluster mode the highest charge state wins and results come out in ascending m/z;
	 * with the threshold left at 0, no point of non-negative intensity is dropped.
	 */
	public AverageSonarScans(List<SonarExtendedDataPoint> averageDataPointArray, int intensityOption,
			String toleranceUnit, double errorTolerance, boolean isAveragingWithChargeState) {

		this.sonarExtendedDataPointArray = averageDataPointArray
				.toArray(new SonarExtendedDataPoint[averageDataPointArray.size()]);
		this.intensityOption = intensityOption;
		this.toleranceUnit = toleranceUnit;
		this.errorTolerance = errorTolerance;
		this.isAveragingWithChargeState = isAveragingWithChargeState;
		this.isAveragingForIsotopeCluster = true;
	}

	public void performAveraging() {
		averagedDataList = new ArrayList<>();
		// Empty input yields an empty result instead of failing on index 0.
		if (this.sonarExtendedDataPointArray.length == 0) {
			return;
		}

		boolean isPpmToleranceUnit = false;
		boolean isMdaToleranceUnit = false;
		if (toleranceUnit.equals(MenuBundle.getValue("PPM"))) {
			isPpmToleranceUnit = true;
		} else if (toleranceUnit.equals(MenuBundle.getValue("MDA"))) {
			isMdaToleranceUnit = true;
		}

		double mzOfMaxIntensity = 0;
		double localThresholdIntensity = thresholdIntensity;

		// With the most intense point first, index 0 becomes the base peak and the seed of the
		// first bin, and each bin's indices stay in falling intensity.
		if (isSonarHdmseData || isAveragingForIsotopeCluster) {
			Arrays.sort(sonarExtendedDataPointArray,
					new DataPointSorter(SortingProperty.Intensity, SortingDirection.Descending));
		} else {
			Arrays.sort(sonarExtendedDataPointArray,
					new DataPointSorter(SortingProperty.INTENSITYWITHOUTMZ, SortingDirection.Descending));
		}

		// Lipid quantitation skips the threshold, so every point gets binned.
		if (!isLipidQuantitaion) {
			double basePeakIntensity;
			if (isAveragingForProductIon) {
				basePeakIntensity = basePeakIntensityWithinDtRange;
			} else {
				basePeakIntensity = sonarExtendedDataPointArray[0].getIntensity();
			}

			if (isThresholdRelativeIntensity) {
				localThresholdIntensity = (thresholdIntensity / 100) * basePeakIntensity;
			}
		}

		SonarExtendedDataPoint inputScansData = sonarExtendedDataPointArray[0];
		mzOfMaxIntensity = inputScansData.getMz();

		// Element n of dynamicMzArray is the m/z of bin n, and row n of dynamicIntensityArray
		// lists the sorted-array indices of that bin's points, in the order they were added.
		DynamicOneDimDoubleArray dynamicMzArray = new DynamicOneDimDoubleArray();

		DynamicTwoDimIntArray dynamicIntensityArray = new DynamicTwoDimIntArray();

		dynamicMzArray.addElementToArray(mzOfMaxIntensity);
		dynamicIntensityArray.addElementToRow(0);

		SonarExtendedDataPoint inputScansDataNext;
		double dataPointMz;
		// Since the array is sorted, the first point below the threshold ends the loop, because
		// every later point is weaker.
		for (int j = 1; j < sonarExtendedDataPointArray.length; j++) {
			inputScansDataNext = sonarExtendedDataPointArray[j];
			if (!isLipidQuantitaion && inputScansDataNext.getIntensity() < localThresholdIntensity) {
				break;
			}
			dataPointMz = inputScansDataNext.getMz();

			int mzValueIndex = dynamicMzArray.getIndex(dataPointMz);

			// When getIndex finds no bin for this exact m/z, the point is matched against the
			// existing bins within the tolerance window.
			if (mzValueIndex < 0) {
				double mzComparator1 = 0;
				double mzComparator2 = 0;

				// For m/z 500 with 10 ppm, the upper bound is 500e6/999990 ≈ 500.005 and the lower
				// bound is 500e6/1000010 ≈ 499.995.
				if (isPpmToleranceUnit) {
					double divisor = 1000000;
					mzComparator1 = (dataPointMz * divisor) / (divisor - errorTolerance);
					mzComparator2 = (dataPointMz * divisor) / (divisor + errorTolerance);

				} else if (isMdaToleranceUnit) {
					double divisor = 1000d;
					mzComparator1 = (dataPointMz * divisor + errorTolerance) / divisor;
					mzComparator2 = (dataPointMz * divisor - errorTolerance) / divisor;
				} else {
					double divisor = 1d;
					mzComparator1 = (dataPointMz * divisor + errorTolerance) / divisor;
					mzComparator2 = (dataPointMz * divisor - errorTolerance) / divisor;
				}
				boolean isToleranceFound = false;

				int mzArrayLength = dynamicMzArray.getArrayLength();
				// Bins are tested in creation order, and the point joins the first bin whose m/z
				// lies in its window even if a later bin is closer; bin m/z values never move, so
				// joined points do not widen a bin.
				for (int indexMz = 0; indexMz < mzArrayLength; indexMz++) {
					double mz = dynamicMzArray.getElementAt(indexMz);
					if (mz > dataPointMz) {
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

				// No bin matched, so this point seeds a new bin with its own m/z.
				if (!isToleranceFound) {
					dynamicMzArray.addElementToArray(dataPointMz);
					dynamicIntensityArray.addElementToRow(j);
				}

			} else {
				dynamicIntensityArray.addElementToColumn(mzValueIndex, j);
			}
		}

		int maxIntensityProfileNumber = -1;
		int profileNumber = -1;

		Map<Double, List<Double>> groupedMzListMap = null;
		Map<Integer, List<SonarExtendedDataPoint>> profileNoDataPointsList = null;
		List<SonarExtendedDataPoint> dataPointsList = null;
		List<Double> groupedMzList = null;
		Set<Integer> profileNoSet = null;

		int intensityLength = dynamicIntensityArray.getRowLength();
		for (int intensityIndex = 0; intensityIndex < intensityLength; intensityIndex++) {
			List<SonarExtendedDataPoint> averageDataListInRange = new ArrayList<>();
			// The set is created once per bin, so profile numbers collect across all drift-time
			// subsets of the bin, including points outside the current merge.
			profileNoSet = new HashSet<>();

			int[] dataPointIndexArray = dynamicIntensityArray.getColumnData(intensityIndex);

			int i = 0;

			// Each pass consumes the head of the remaining indices; compaction at the end of the
			// pass shortens the array and resets i, so the loop ends when no index is left.
			for (; i < dataPointIndexArray.length; i++) {
				List<SonarExtendedDataPoint> listWithSimilarDriftTime = new ArrayList<>();

				// Index 0 is always the most intense remaining point of the bin, because indices
				// were appended in sorted order.
				inputScansData = sonarExtendedDataPointArray[dataPointIndexArray[0]];

				if (isIntersection) {
					profileNoSet.add(inputScansData.getProfileNo());
				}

				listWithSimilarDriftTime.add(inputScansData);

				// add data point into this map if is lipid quant
				if (isLipidQuantitaion) {
					profileNoDataPointsList = new LinkedHashMap<>();
					maxIntensityProfileNumber = inputScansData.getProfileNo();

					dataPointsList = new ArrayList<>();
					dataPointsList.add(inputScansData);

					profileNoDataPointsList.put(maxIntensityProfileNumber, dataPointsList);
				}

				// An index set to -1 is already merged, and compaction drops it.
				dataPointIndexArray[0] = -1;

				// Outside isotope cluster mode the lowest charge wins, starting from 10, so
				// charges above 10 come out as 10; charges 2 and 3 give 2 here but 3 in isotope
				// cluster mode.
				int chargeState = 10;
				if (isAveragingForIsotopeCluster) {
					chargeState = 0;
					if (inputScansData.getChargeState().get(0) > chargeState) {
						chargeState = inputScansData.getChargeState().get(0);
					}
				} else {
					if (inputScansData.getChargeState().get(0) < chargeState) {
						chargeState = inputScansData.getChargeState().get(0);
					}
				}
				double sumOfIntesity = inputScansData.getIntensity();

				for (int k = i + 1; k < dataPointIndexArray.length; k++) {
					SonarExtendedDataPoint inputScansDataNext2 = sonarExtendedDataPointArray[dataPointIndexArray[k]];

					if (isIntersection) {
						profileNoSet.add(inputScansDataNext2.getProfileNo());
					}

					// Only exactly equal drift times merge; points at other drift times stay for
					// later passes.
					if (inputScansData.getDriftTime() == inputScansDataNext2.getDriftTime()) {
						listWithSimilarDriftTime.add(inputScansDataNext2);
						sumOfIntesity += inputScansDataNext2.getIntensity();

						if (isAveragingForIsotopeCluster) {
							if (inputScansDataNext2.getChargeState().get(0) > chargeState) {
								chargeState = inputScansDataNext2.getChargeState().get(0);
							}
						} else {
							if (inputScansDataNext2.getChargeState().get(0) < chargeState) {
								chargeState = inputScansDataNext2.getChargeState().get(0);
							}
						}

						dataPointIndexArray[k] = -1;

						if (isLipidQuantitaion) {
							profileNumber = inputScansDataNext2.getProfileNo();
							dataPointsList = profileNoDataPointsList.get(profileNumber);
							if (dataPointsList == null) {
								dataPointsList = new ArrayList<>();
								dataPointsList.add(inputScansDataNext2);
								profileNoDataPointsList.put(profileNumber, dataPointsList);
							} else {
								profileNoDataPointsList.get(profileNumber).add(inputScansDataNext2);
							}

							// For profiles other than the anchor's, the merged m/z is recorded
							// under the anchor's m/z in that profile's grouped map, which must
							// already exist.
							if (maxIntensityProfileNumber != profileNumber) {
								groupedMzListMap = profileNoMzGroupedMzListMap.get(profileNumber);
								groupedMzList = groupedMzListMap.get(inputScansData.getMz());
								if (groupedMzList == null) {
									groupedMzList = new ArrayList<>();
									groupedMzList.add(inputScansDataNext2.getMz());
									groupedMzListMap.put(inputScansData.getMz(), groupedMzList);
								} else {
									groupedMzList.add(inputScansDataNext2.getMz());
								}
							}
						}
					}
				}

				SonarExtendedDataPoint dataAfterIntensityOption = null;
				try {
					// The copy keeps the anchor's m/z, drift time and profile, and setIntensity
					// below changes the copy instead of the sorted input point.
					dataAfterIntensityOption = (SonarExtendedDataPoint) listWithSimilarDriftTime.get(0).clone();
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
				// Merged intensities 900, 600 and 300 give 1800 for option 1, 600 for option 2,
				// and 900 for option 3.
				if(intensityOption == 3) {
					
				} else if (intensityOption == 1) {
					dataAfterIntensityOption.setIntensity(sumOfIntesity);
				} else if (intensityOption == 2) {
					dataAfterIntensityOption.setIntensity(sumOfIntesity / listWithSimilarDriftTime.size());
				}

				if (isAveragingWithChargeState) {
					List<Integer> chargeStateList = new ArrayList<>();
					chargeStateList.add(chargeState);
					dataAfterIntensityOption.setChargeState(chargeStateList);
				}

				if (isLipidQuantitaion) {
					// The map key is the anchor's m/z from before any half-maximum adjustment.
					prepareProfileNoMzIntensityMap(profileNoDataPointsList, dataAfterIntensityOption.getMz());
					profileNoDataPointsList = null;
				}

				// With intersection on, a merged point is kept only if the profiles gathered in
				// this bin so far include every entry of profileNoList.
				if (isIntersection && isAllScanConsidered(profileNoSet) || !isIntersection) {
					averageDataListInRange.add(dataAfterIntensityOption);
				}

				// The size is exact because each merged index was marked -1 exactly once.
				int[] tempDataPointIndexArray = new int[dataPointIndexArray.length - listWithSimilarDriftTime.size()];
				int tempTataPointIndex = -1;

				for (int j = 0; j < dataPointIndexArray.length; j++) {
					if (dataPointIndexArray[j] != -1) {
						tempDataPointIndexArray[++tempTataPointIndex] = dataPointIndexArray[j];
					}
				}
				// restart from the first remaining index
				i = -1;
				// Setting i to -1 lets the loop increment bring it back to 0 on the compacted
				// array.
				dataPointIndexArray = tempDataPointIndexArray;
			}
			// Replaces every m/z in the bin with the mean m/z of the points at or above half the
			// bin's strongest intensity.
			if (isFullWidthHalfMass && !averageDataListInRange.isEmpty()) {
				Collections.sort(averageDataListInRange,
						new DataPointSorter(SortingProperty.Intensity, SortingDirection.Descending));

				double mass = 0;
				int massCount = 0;

				double bpc = averageDataListInRange.get(0).getIntensity();
				for (int j = 0; j < averageDataListInRange.size(); j++) {
					SonarExtendedDataPoint sonarExtendedDataPoint = averageDataListInRange.get(j);
					// The strongest point always passes, since it scores 100.
					if (((sonarExtendedDataPoint.getIntensity() * 100) / bpc) >= 50) {
						mass += sonarExtendedDataPoint.getMz();
						massCount++;
					}

				}
				// Intensities 1000 at 500.001, 600 at 500.003 and 300 at 500.010 leave the first
				// two, whose mean is 500.002 after rounding to three decimals.
				double finalMass = mass / massCount;
				DecimalFormat decimalFormat = new DecimalFormat("0.###");
				finalMass = Double.parseDouble(decimalFormat.format(finalMass));
				// Only a positive mean replaces the m/z values.
				if (finalMass > 0.0) {
					for (int j = 0; j < averageDataListInRange.size(); j++) {
						averageDataListInRange.get(j).setMz(finalMass);
					}
				}

			}

			averagedDataList.addAll(averageDataListInRange);
		}

		// Releases the working arrays, including the input, once the result is built.
		dynamicMzArray = null;
		dynamicIntensityArray = null;
		sonarExtendedDataPointArray = null;

		// Isotope cluster results are ordered by ascending m/z; all others by descending
		// intensity.
		if (isAveragingForIsotopeCluster) {
			Collections.sort(averagedDataList, new DataPointSorter(SortingProperty.MZ, SortingDirection.Ascending));
		} else {
			Collections.sort(averagedDataList,
					new DataPointSorter(SortingProperty.Intensity, SortingDirection.Descending));

		}
	}

	/**
	 * Copies m/z, intensity and drift time into new simple points, leaving out the charge state;
	 * call this only after performAveraging, which creates the list.
	 */
	public List<LcmsDataPoint> getAveragedDataList() {

		List<LcmsDataPoint> averageDataList = new ArrayList<>();

		for (int i = 0; i < averagedDataList.size(); i++) {
			SonarExtendedDataPoint sonarExtendedDataPoint = averagedDataList.get(i);

			averageDataList.add(new LcmsSimpleDataPoint(sonarExtendedDataPoint.getMz(),
					sonarExtendedDataPoint.getIntensity(), sonarExtendedDataPoint.getDriftTime()));
		}
		return averageDataList;
	}

	/**
	 * Returns the internal list itself, so changes made by the caller alter this instance's
	 * result.
	 */
	public List<SonarExtendedDataPoint> getAveragedDataListWithChargeState() {
		return averagedDataList;
	}

	/**
	 * Set averaging information for product ion
	 * 
	 * @param isAveragingForProductIon
	 * @param basePeakIntensityWithinDtRange
	 */
	public void setAveragingInformationForProductIon(boolean isAveragingForProductIon,
			double basePeakIntensityWithinDtRange) {

		// Set averaging information for product ion
		this.isAveragingForProductIon = isAveragingForProductIon;
		// Takes effect only if set before performAveraging; the value is used only when the
		// threshold is relative and lipid quantitation is off.
		this.basePeakIntensityWithinDtRange = basePeakIntensityWithinDtRange;
	}

	/**
	 * Prepare map profileNoMzIntensityMap
	 * @param profileNoDataPointsList
	 * @param maxMz
	 */
	public void prepareProfileNoMzIntensityMap(Map<Integer, List<SonarExtendedDataPoint>> profileNoDataPointsList,
			double maxMz) {

		List<SonarExtendedDataPoint> dataPointsList = null;
		int profileNumber = -1;

		double totalIntensity = 0;

		SonarExtendedDataPoint sonarExtendedDataPoint = null;

		SonarExtendedDataPoint dataPoint;

		// For each profile in the merged set, sums that profile's intensities and reduces them by
		// intensityOption, as performAveraging does for the merged point.
		for (Map.Entry<Integer, List<SonarExtendedDataPoint>> entry : profileNoDataPointsList.entrySet()) {
			profileNumber = entry.getKey();

			dataPointsList = entry.getValue();

			totalIntensity = 0;
			for (int i = 0; i < dataPointsList.size(); i++) {
				sonarExtendedDataPoint = dataPointsList.get(i);
				totalIntensity += sonarExtendedDataPoint.getIntensity();
			}

			sonarExtendedDataPoint = dataPointsList.get(0);
			if (intensityOption == 3) {
				sonarExtendedDataPoint = dataPointsList.get(0);
			} else if (intensityOption == 1) {
				dataPoint = dataPointsList.get(0);
				sonarExtendedDataPoint = dataPoint;
				// setIntensity writes onto the profile's first point itself, and that value is
				// what goes into the map.
				sonarExtendedDataPoint.setIntensity(totalIntensity);
			} else if (intensityOption == 2) {
				dataPoint = dataPointsList.get(0);
				sonarExtendedDataPoint = dataPoint;
				sonarExtendedDataPoint.setIntensity(totalIntensity / dataPointsList.size());
			}

			// profileNoMzIntensityMap must hold a map for this profile; a repeated maxMz
			// overwrites the earlier intensity because map keys are unique.
			profileNoMzIntensityMap.get(profileNumber).put(maxMz, sonarExtendedDataPoint.getIntensity());
		}

	}

	/**
	 * Test scan intersection
	 * 
	 * @param profileNoSet
	 * @return boolean
	 */
	private boolean isAllScanConsidered(Set<Integer> profileNoSet) {
		// Returns true for an empty profileNoList; otherwise every listed profile number must be
		// in the set.
		boolean isAllScanConsidered = true;
		for (int i = 0; i < profileNoList.size(); i++) {
			int profileNo = profileNoList.get(i);
			if (!profileNoSet.contains(profileNo)) {
				isAllScanConsidered = false;
				break;
			}
		}
		return isAllScanConsidered;
	}

}
