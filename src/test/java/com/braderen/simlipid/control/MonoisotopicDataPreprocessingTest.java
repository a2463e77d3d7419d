/*
 * Exercises MonoisotopicDataPreprocessing in two steps. First, dataProcessing is fed scans in file
 * order as (MS level, scan number, already-loaded list), and each level 2 scan must be linked to
 * the latest level 1 scans, up to the collate count. Second,
 * prepareMonoisotopeCorrectionInfoObject takes such a child-to-parent map and the parent scans'
 * m/z and intensity lists. It moves a precursor read on an isotope peak back to the cluster's
 * monoisotopic peak.
 */
package com.braderen.simlipid.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.braderen.product.data.IsotopeGroupingParameters;
import com.braderen.simlipid.data.LoadScanMZIntensityData;
import com.braderen.simlipid.data.MonoisotopeCorrectionInfo;
import com.braderen.simlipid.data.ScanData;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class MonoisotopicDataPreprocessingTest
{
	/**
	 * Only the collate count is set; every other grouping parameter keeps its default.
	 */
	private MonoisotopicDataPreprocessing newPreprocessing(int theParentScans)
	{
		IsotopeGroupingParameters aParameters = new IsotopeGroupingParameters();
		aParameters.setNumberOfParentScansToBeCollated(theParentScans);
		return new MonoisotopicDataPreprocessing(aParameters);
	}

	@Test
	public void childGetsTheLastParentScansReadBeforeIt()
	{
		MonoisotopicDataPreprocessing aPreprocessing = newPreprocessing(2);
		aPreprocessing.dataProcessing(1, 1, null);
		aPreprocessing.dataProcessing(1, 2, null);
		aPreprocessing.dataProcessing(1, 3, null);
		aPreprocessing.dataProcessing(2, 4, null);
		aPreprocessing.dataProcessing(1, 5, null);
		aPreprocessing.dataProcessing(2, 6, null);

		// With a limit of 2, child 4 keeps the last two parents read before it, 2 and 3, and drops
		// 1; child 6 gets 3 and 5. Scan 1 serves no child, so it is absent from the parent set.
		assertEquals(Arrays.asList(2, 3), aPreprocessing.getChildAndParentScanNoListMap().get(4));
		assertEquals(Arrays.asList(3, 5), aPreprocessing.getChildAndParentScanNoListMap().get(6));
		assertEquals("[2, 3, 5]", aPreprocessing.getParentScanNoTreeSet().toString());
	}

	@Test
	public void childWithoutParentOrAlreadyLoadedIsLeftOut()
	{
		MonoisotopicDataPreprocessing aPreprocessing = newPreprocessing(5);
		aPreprocessing.dataProcessing(2, 1, null);
		aPreprocessing.dataProcessing(1, 2, null);
		aPreprocessing.dataProcessing(2, 3, Collections.singletonList(3));

		// Scan 1 comes before any parent, so it gets no entry. Scan 3 has parent 2 but is in the
		// already-loaded list, so it is skipped and no parent is recorded.
		assertFalse(aPreprocessing.getChildAndParentScanNoListMap().containsKey(1));
		assertFalse(aPreprocessing.getChildAndParentScanNoListMap().containsKey(3));
		assertEquals(0, aPreprocessing.getParentScanNoTreeSet().size());
	}

	/** Parent scan 1 holds an isotopic cluster at 760.585 (charge 1) and a small peak below it. */
	private Map<Integer, LoadScanMZIntensityData> parentScan()
	{
		LoadScanMZIntensityData aData = new LoadScanMZIntensityData();
		aData.setMzList(Arrays.asList(759.582, 760.585, 761.588, 762.592));
		aData.setIntensityList(Arrays.asList(5.0, 100.0, 45.0, 12.0));
		Map<Integer, LoadScanMZIntensityData> aMap = new HashMap<Integer, LoadScanMZIntensityData>();
		aMap.put(1, aData);
		return aMap;
	}

	@Test
	public void precursorPickedAtTheSecondIsotopeIsMovedToTheMonoisotopicPeak()
	{
		IsotopeGroupingParameters aParameters = new IsotopeGroupingParameters();
		aParameters.setMaximumIsotopicComparisonPeakValue(50);
		ScanData aScanData = new ScanData(761.5882, 40.0, 1);

		// Child scan 2 maps to parent scan 1, whose peaks are searched for the precursor.
		MonoisotopeCorrectionInfo aInfo = MonoisotopicDataPreprocessing.prepareMonoisotopeCorrectionInfoObject(
				Collections.singletonMap(2, Arrays.asList(1)), parentScan(), aParameters, aScanData, 2);

		// Trace: 761.5882 matches 761.588, one isotope spacing above 760.585. The precursor moves
		// to 760.585 and takes its intensity of 100, while the file value stays in
		// getFilePrecursorMZ. The cluster leaves out 759.582 and totals 100 + 45 + 12 = 157.
		assertEquals(760.585, aScanData.getPrecursorMZ(), 1e-9);
		assertEquals(100.0, aScanData.getPrecursorIntensity(), 1e-9);
		assertEquals(761.5882, aScanData.getFilePrecursorMZ(), 1e-9);
		assertEquals(Arrays.asList(760.585, 761.588, 762.592), aInfo.getMzList());
		assertEquals(157.0, aInfo.getTotalIntensityOfIsotopicCluster(), 1e-9);
		assertEquals(1, aInfo.getChargeState());
	}

	@Test
	public void precursorMissingFromTheParentScansIsLeftAlone()
	{
		// 800.5 matches no peak of parent scan 1.
		ScanData aScanData = new ScanData(800.5, 40.0, 1);

		// With no match, null is returned and the ScanData precursor m/z stays at 800.5.
		assertNull(MonoisotopicDataPreprocessing.prepareMonoisotopeCorrectionInfoObject(
				Collections.singletonMap(2, Arrays.asList(1)), parentScan(), new IsotopeGroupingParameters(), aScanData, 2));
		assertEquals(800.5, aScanData.getPrecursorMZ(), 1e-9);
	}
}
