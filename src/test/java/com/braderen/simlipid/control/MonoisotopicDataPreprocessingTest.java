package com.braderen.simlipid.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.braderen.product.data.IsotopeGroupingParameters;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class MonoisotopicDataPreprocessingTest
{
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

		assertFalse(aPreprocessing.getChildAndParentScanNoListMap().containsKey(1));
		assertFalse(aPreprocessing.getChildAndParentScanNoListMap().containsKey(3));
		assertEquals(0, aPreprocessing.getParentScanNoTreeSet().size());
	}
}
