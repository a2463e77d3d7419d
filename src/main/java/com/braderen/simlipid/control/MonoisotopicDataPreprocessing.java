package com.braderen.simlipid.control;

import com.braderen.product.data.IsotopeGroupingParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.LoadScanMZIntensityData;
import com.braderen.simlipid.data.MonoisotopeCorrectionInfo;
import com.braderen.simlipid.data.ScanData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Works out, while the scans of a raw file are read in order, which MS1 (parent) scans serve to
 * find the monoisotopic precursor of each MS/MS (child) scan: the last
 * numberOfParentScansToBeCollated MS1 scans read before the child. The parents chosen for all
 * children are collected so that their data is loaded too.
 */
public class MonoisotopicDataPreprocessing
{
	/** The mass difference between the 13C and 12C isotopes, in Da. */
	private static final double ISOTOPE_MASS_DIFFERENCE = 1.0033548;

	/**
	 * Count of recent MS1 scans kept for each child. At 0 or below the recent list is emptied on
	 * every MS1 scan, so no child ever gets parents.
	 */
	private int itsNumberOfParentScans;

	/** The most recent MS1 scan numbers, oldest first. */
	private List<Integer> itsRecentParentScanNoList = new ArrayList<Integer>();

	/** Each child scan number to the parent scan numbers chosen for it, oldest first. */
	private Map<Integer, List<Integer>> itsChildAndParentScanNoListMap = new LinkedHashMap<Integer, List<Integer>>();

	/** Every parent scan number chosen for some child. */
	private TreeSet<Integer> itsParentScanNoTreeSet = new TreeSet<Integer>();

	public MonoisotopicDataPreprocessing(IsotopeGroupingParameters theIsotopeGroupingParameters)
	{
		// Read once here, so later changes to the parameters do not reach this object.
		itsNumberOfParentScans = theIsotopeGroupingParameters.getNumberOfParentScansToBeCollated();
	}

	/**
	 * Takes the next scan read. An MS1 scan joins the recent parents (dropping the oldest past the
	 * limit). A child scan gets the recent parents, unless it is in theAlreadyLoadedScanNoList or
	 * no MS1 scan came before it: such a child is left out.
	 */
	public void dataProcessing(int theMSLevel, Integer theScanNo, List theAlreadyLoadedScanNoList)
	{
		if (theMSLevel == 1)
		{
			itsRecentParentScanNoList.add(theScanNo);
			// Each MS1 scan adds one entry, so removing one oldest entry keeps the list at the
			// limit. For example, with limit 3 and MS1 scans 1, 4, 7, 10 the list ends as 4, 7,
			// 10.
			if (itsRecentParentScanNoList.size() > itsNumberOfParentScans)
				itsRecentParentScanNoList.remove(0);
		}
		else if (theMSLevel > 1)
		{
			// MS levels below 1 fall through both branches and are ignored.
			if (itsRecentParentScanNoList.isEmpty()
					|| (theAlreadyLoadedScanNoList != null && theAlreadyLoadedScanNoList.contains(theScanNo)))
				return;
			// The list is copied so that later MS1 scans do not change this child's parents. A
			// child scan number seen twice keeps only its last parents.
			itsChildAndParentScanNoListMap.put(theScanNo, new ArrayList<Integer>(itsRecentParentScanNoList));
			// The set drops duplicates and keeps the parent scan numbers in ascending order.
			itsParentScanNoTreeSet.addAll(itsRecentParentScanNoList);
		}
	}

	/**
	 * Hands out the live map, so a caller's changes alter this object's state.
	 */
	public Map<Integer, List<Integer>> getChildAndParentScanNoListMap()
	{
		return itsChildAndParentScanNoListMap;
	}

	public TreeSet<Integer> getParentScanNoTreeSet()
	{
		return itsParentScanNoTreeSet;
	}

	/**
	 * Finds the monoisotopic peak of a child scan's precursor in its parent scans. The parent in
	 * which the precursor peak (within the precursor m/z tolerance) is most intense is used. The
	 * charge is read from the raw data when so set and given, else it is the charge (up to the
	 * maximum) whose isotope spacing finds the most peaks above the precursor. From the precursor
	 * peak the search steps down one isotope spacing at a time, up to the maximum number of
	 * isotopic peaks, while a peak stands there and (when the check is on) holds at least the set
	 * percentage of the peak above it. theScanData then takes the monoisotopic m/z, its intensity
	 * and the charge.
	 *
	 * @return the isotopic cluster from the monoisotopic peak up, or null when the scan has no
	 *         parent scans or no parent holds the precursor peak (theScanData is left unchanged)
	 */
	public static MonoisotopeCorrectionInfo prepareMonoisotopeCorrectionInfoObject(
			Map<Integer, List<Integer>> theChildAndParentScanNoListMap,
			Map<Integer, LoadScanMZIntensityData> theParentScanNoDataObjectMap,
			IsotopeGroupingParameters theParameters, ScanData theScanData, int theScanNo)
	{
		List<Integer> aParentScanNoList = theChildAndParentScanNoListMap == null ? null
				: theChildAndParentScanNoListMap.get(theScanNo);
		double aPrecursorMz = theScanData.getPrecursorMZ();
		// A precursor m/z of 0 or below leaves nothing to match, and theScanData stays unchanged.
		if (aParentScanNoList == null || theParentScanNoDataObjectMap == null || aPrecursorMz <= 0)
			return null;

		LoadScanMZIntensityData aParentData = null;
		int aPeakIndex = -1;
		for (Integer aParentScanNo : aParentScanNoList)
		{
			LoadScanMZIntensityData aData = theParentScanNoDataObjectMap.get(aParentScanNo);
			if (aData == null || aData.getMbyZList() == null || aData.getIntensityList() == null)
				continue;
			int aIndex = findPeak(aData, aPrecursorMz, theParameters);
			// Only a strictly more intense peak replaces the choice, so on a tie the older parent
			// is kept.
			if (aIndex >= 0 && (aParentData == null
					|| valueAt(aData.getIntensityList(), aIndex) > valueAt(aParentData.getIntensityList(), aPeakIndex)))
			{
				aParentData = aData;
				aPeakIndex = aIndex;
			}
		}
		if (aParentData == null)
			return null;

		List aMzList = aParentData.getMbyZList();
		List aIntensityList = aParentData.getIntensityList();
		int aMaximumIsotopicPeak = theParameters.getMaximumIsotopicPeakValue();
		// 0 comes back when the charge is not to be read or is absent; the charge is then worked
		// out below.
		int aChargeState = readChargeState(aParentData, aPeakIndex, theParameters);
		if (aChargeState <= 0)
		{
			int aMostPeaks = 0;
			// At least charge 1 is tried, even when the set maximum charge is 0 or negative.
			for (int aCharge = 1; aCharge <= Math.max(1, theParameters.getIsotopeCharge()); aCharge++)
			{
				int aPeaks = 0;
				// Each step is measured from the precursor peak, not from the last peak found. For
				// example, charge 2 looks at precursor + 0.5016774, then + 1.0033548, and so on.
				// The count stops at the first gap.
				while (aPeaks < aMaximumIsotopicPeak && findPeak(aParentData,
						valueAt(aMzList, aPeakIndex) + (aPeaks + 1) * ISOTOPE_MASS_DIFFERENCE / aCharge, theParameters) >= 0)
					aPeaks++;
				// A strict comparison means a lower charge wins a tie.
				if (aPeaks > aMostPeaks)
				{
					aMostPeaks = aPeaks;
					aChargeState = aCharge;
				}
			}
			// No charge found even one peak above the precursor: the scan's own charge is used,
			// else 1.
			if (aChargeState <= 0)
				aChargeState = theScanData.getDefaultChargeState() > 0 ? theScanData.getDefaultChargeState() : 1;
		}
		// For example, charge 2 gives 0.5016774 Da between isotopes.
		double aSpacing = ISOTOPE_MASS_DIFFERENCE / aChargeState;

		int aMonoIndex = aPeakIndex;
		for (int i = 0; i < aMaximumIsotopicPeak; i++)
		{
			int aLowerIndex = findPeak(aParentData, valueAt(aMzList, aMonoIndex) - aSpacing, theParameters);
			// A peak found again at the same index means there is no distinct lower peak, for
			// example when the tolerance is wider than the spacing.
			if (aLowerIndex < 0 || aLowerIndex == aMonoIndex)
				break;
			// The lower peak must hold at least the set percentage of the peak above it. For
			// example, with 30 and an upper peak of 1000, a lower peak under 300 stops the walk.
			if (theParameters.getIsMaximumIsotopicComparisionPeakChecked()
					&& valueAt(aIntensityList, aLowerIndex) * 100 < theParameters.getMaximumIsotopicComparisonPeakValue()
							* valueAt(aIntensityList, aMonoIndex))
				break;
			aMonoIndex = aLowerIndex;
		}

		List<Double> aClusterMzList = new ArrayList<Double>();
		List<Double> aClusterIntensityList = new ArrayList<Double>();
		double aTotalIntensity = 0;
		int aIndex = aMonoIndex;
		// The cluster holds up to the maximum plus one peaks: the monoisotopic peak and that many
		// isotopes above it.
		while (aClusterMzList.size() <= aMaximumIsotopicPeak)
		{
			aClusterMzList.add(valueAt(aMzList, aIndex));
			aClusterIntensityList.add(valueAt(aIntensityList, aIndex));
			aTotalIntensity += valueAt(aIntensityList, aIndex);
			// Each step starts from the m/z of the peak found, so the walk follows the data rather
			// than adding up the theoretical spacing.
			int aNextIndex = findPeak(aParentData, valueAt(aMzList, aIndex) + aSpacing, theParameters);
			if (aNextIndex < 0 || aNextIndex == aIndex)
				break;
			aIndex = aNextIndex;
		}

		// The m/z read from the file is kept only when none was kept before, so a second
		// correction does not overwrite it.
		if (theScanData.getFilePrecursorMZ() == 0)
			theScanData.setFilePrecursorMZ(aPrecursorMz);
		// theScanData is changed only here, after every lookup has succeeded.
		theScanData.setPrecursorMZ(valueAt(aMzList, aMonoIndex));
		theScanData.setPrecursorIntensity(valueAt(aIntensityList, aMonoIndex));
		theScanData.setDefaultChargeState(aChargeState);

		MonoisotopeCorrectionInfo aCorrectionInfo = new MonoisotopeCorrectionInfo();
		aCorrectionInfo.setMzList(aClusterMzList);
		aCorrectionInfo.setIntensityList(aClusterIntensityList);
		aCorrectionInfo.setChargeState(aChargeState);
		aCorrectionInfo.setTotalIntensityOfIsotopicCluster(aTotalIntensity);
		return aCorrectionInfo;
	}

	/**
	 * The charge the raw data gives the peak, when the parameters say to read it; else 0.
	 */
	private static int readChargeState(LoadScanMZIntensityData theData, int theIndex, IsotopeGroupingParameters theParameters)
	{
		List aChargeStateList = theData.getChargeStateList();
		// An index past the end of the charge list also gives 0, the same as a charge not read.
		if (!theParameters.getIsToBeReadPrecursorIonChargeStateFromRawData() || aChargeStateList == null
				|| theIndex >= aChargeStateList.size())
			return 0;
		Object aCharge = aChargeStateList.get(theIndex);
		// An entry may itself be a list; its first value is used, and an empty list gives 0.
		if (aCharge instanceof List)
			aCharge = ((List) aCharge).isEmpty() ? null : ((List) aCharge).get(0);
		return aCharge instanceof Number ? ((Number) aCharge).intValue() : 0;
	}

	/**
	 * The index of the most intense peak within the precursor m/z tolerance of theMz, or -1.
	 */
	private static int findPeak(LoadScanMZIntensityData theData, double theMz, IsotopeGroupingParameters theParameters)
	{
		double aTolerance = theParameters.getPrecursorMzToleranceValue();
		// Any unit other than Da counts as ppm. For example, 10 ppm at m/z 800 is 0.008 Da.
		if (!MenuBundle.getValue("DA").equals(theParameters.getPrecursorMzToleranceUnit()))
			aTolerance = theMz * aTolerance / 1e6;
		List aMzList = theData.getMbyZList();
		int aFoundIndex = -1;
		for (int i = 0; i < aMzList.size(); i++)
		{
			// Only a strictly higher intensity takes over, so on a tie the lowest index wins.
			// Every point is scanned on every call.
			if (Math.abs(valueAt(aMzList, i) - theMz) <= aTolerance && (aFoundIndex < 0
					|| valueAt(theData.getIntensityList(), i) > valueAt(theData.getIntensityList(), aFoundIndex)))
				aFoundIndex = i;
		}
		return aFoundIndex;
	}

	private static double valueAt(List theList, int theIndex)
	{
		// Each element must be a Number, otherwise this cast throws.
		return ((Number) theList.get(theIndex)).doubleValue();
	}
}
