/*
 * Checks that the program's XML parsers read the data files it ships, and pins the values those
 * files hold. dataFile builds each path from the working directory, the data folder name in
 * MenuBundle and the file name in FileBundle. Each test makes a fresh parser, calls executeParser
 * with that path and reads its getters, so no state passes between tests. The expected ion lists,
 * isotope abundances, class counts and index ranges are copied from the shipped files, so editing
 * a data file means updating the matching expectation here. The last test reads the average-scans
 * limit through Utility.
 */
package com.braderen.simlipid.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Each parser reads the data file that the program ships, found the way the program finds it
 * (the data folder under the working directory).
 */
public class ShippedDataFilesTest
{
	/**
	 * Joins the working directory, the data folder and the file name, so the files are found only
	 * when the tests run with a working directory that holds the data folder. For example, a key
	 * naming a file F under folder D gives user.dir/D/F.
	 */
	private static String dataFile(String theKey)
	{
		// The separator comes from the file.separator property, so the same path form works on
		// Windows and on Unix.
		String aSep = System.getProperty("file.separator");
		return System.getProperty("user.dir") + aSep + MenuBundle.getValue("DATA_FILES_FOLDER") + aSep
				+ FileBundle.getValue(theKey);
	}

	@Test
	public void lipidParamsGiveIonsMassesAndElements()
	{
		LipidParamXMLParser aParser = new LipidParamXMLParser();
		aParser.executeParser(dataFile("LIPID_PARAMS_FILE"));

		// The polarity list starts with the "Select" placeholder, and the comparison also fixes
		// the order of the other two entries.
		assertEquals(Arrays.asList("Select", "Positive", "Negative"), aParser.getPolarityList());
		assertEquals("Select", aParser.getChargeList().get(0));
		assertTrue(aParser.getPositiveIonList().containsAll(Arrays.asList("M+H", "M+Na")));
		assertTrue(aParser.getNegativeIonList().contains("M-H"));
		// The map value is parsed through toString, so the check holds whether the map stores the
		// mass as a String or as a Double; M-H carries a negative mass of 1.007276.
		assertEquals(-1.007276, Double.parseDouble(aParser.getIonMassMap().get("M-H").toString()), 1e-9);
		// FragmentManager reads the methyl loss and the hydrogen mass from these maps.
		assertTrue(aParser.getIonMassMap().containsKey(MenuBundle.getValue("METHYL_FRAGMENT_NAME")));
		// Hydrogen is looked up by the notation that MenuBundle gives, not by a literal, so the
		// bundle key and the data file must agree.
		assertEquals(1.007825, Double.parseDouble(aParser.getSupportedElementsNameMassMap()
				.get(MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION")).toString()), 1e-9);
		assertTrue(aParser.getPositiveIonLCMSList().contains("M+H"));
		assertTrue(aParser.getNegativeIonLCMSList().contains("M-H"));
	}

	@Test
	public void isotopeAbundancesLineUpWithTheirElements()
	{
		LipidParamXMLParser aParser = new LipidParamXMLParser();
		aParser.executeParser(dataFile("LIPID_PARAMS_FILE"));

		// The element lists and the M0 to M4 abundance lists are parallel, so the position of "C"
		// in the element list also indexes carbon's abundances.
		int aCarbon = aParser.getSupportedElementsList().indexOf("C");
		// Only the M4 list is checked for length; if the lists were not the same size, the index
		// of "C" could point at another element's abundance.
		assertEquals(aParser.getSupportedElementsList().size(), aParser.getM4ValuesList().size());
		// Carbon's M0 and M1 abundances, 0.9893 and 0.0107, add up to 1.
		assertEquals(0.9893, (Double) aParser.getM0ValuesList().get(aCarbon), 1e-9);
		assertEquals(0.0107, (Double) aParser.getM1ValuesList().get(aCarbon), 1e-9);
	}

	@Test
	public void categoryClassesAreIndexedInOneFlatList()
	{
		CategoryClassXMLParser aParser = new CategoryClassXMLParser();
		aParser.executeParser(dataFile("CATEGORY_CLASS_FILE"));

		Map aMap = aParser.getCategoryClassMap();
		String aGlycerolipids = MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME");
		assertTrue(aMap.containsKey(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME")));
		assertEquals(Arrays.asList("Diradylglycerols [GL02]", "Triradylglycerols [GL03]"), aMap.get(aGlycerolipids));
		// Twelve classes are numbered from 0 in one list across all categories.
		assertEquals(12, aParser.getNoOfClasses());
		// Glycerolipids follow the six glycerophospholipid classes.
		assertEquals(Arrays.asList(6, 7), aParser.getCategoryClassIndexMap().get(aGlycerolipids));
	}

	@Test
	public void subClassesAreGivenAsRangesOfTheFlatLists()
	{
		CategoryClassSubClassXMLParser aParser = new CategoryClassSubClassXMLParser();
		aParser.executeParser(dataFile("CATEGORY_CLASS_SUBCLASS_FILE"));

		String aSphingolipids = MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME");
		Map aClassMap = (Map) aParser.getCategoryClassSubClassMap().get(aSphingolipids);
		assertEquals(2, ((List) aClassMap.get("Phosphosphingolipids [SP03]")).size());
		assertEquals(12, aParser.getNoOfClasses());
		assertEquals(14, aParser.getNoOfSubClasses());
		// The sphingolipid classes take positions 8 and 9 of the flat class list, after the
		// glycerolipids at 6 and 7.
		assertEquals(Arrays.asList(8, 9), aParser.getCategoryClassIndexMap().get(aSphingolipids));
		// The subclass map is keyed by class index: class 9 owns positions 10 and 11 of the flat
		// subclass list of 14.
		assertEquals(Arrays.asList(10, 11), aParser.getClassSubClassIndexMap().get(9));
	}

	/** The MS/MS search has fragment rules for every subclass: none is marked to be left out. */
	@Test
	public void msmsSearchListsEverySubClass()
	{
		CategoryClassSubClassXMLParser aParser = new CategoryClassSubClassXMLParser();
		// Search type 2 is set before executeParser. The subclass count stays at 14, the same as
		// without it, which shows no subclass is dropped for this search.
		aParser.setSearchType(2);
		aParser.executeParser(dataFile("CATEGORY_CLASS_SUBCLASS_FILE"));

		Map aClassMap = (Map) aParser.getCategoryClassSubClassMap().get(MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME"));
		assertEquals(Arrays.asList("Ceramide phosphocholines (sphingomyelins) [SP0301]", "Ceramide phosphoinositols [SP0303]"),
				aClassMap.get("Phosphosphingolipids [SP03]"));
		assertEquals(14, aParser.getNoOfSubClasses());
	}

	@Test
	public void quantitationDefaultsOfEachIonMode()
	{
		CategoryClassSubClassAndAdductXMLParser aPositive = new CategoryClassSubClassAndAdductXMLParser();
		aPositive.executeParser(dataFile("LIPID_QUANTITATION__POSITIVE_MODE_CATEGORY_CLASS_SUB_CLASS_ADDUCTS_FILE"));
		CategoryClassSubClassAndAdductXMLParser aNegative = new CategoryClassSubClassAndAdductXMLParser();
		aNegative.executeParser(dataFile("LIPID_QUANTITATION__NEGATIVE_MODE_CATEGORY_CLASS_SUB_CLASS_ADDUCTS_FILE"));

		// Both adduct lists are compared in file order, not just by content.
		assertEquals(Arrays.asList("M+H", "M+Na"), aPositive.getAdductsList());
		assertEquals(Arrays.asList("M-H", "M+HCOO"), aNegative.getAdductsList());
		assertTrue(aPositive.getCategoryClassSubClassMap().containsKey(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME")));
		// The negative-mode file holds exactly two categories.
		assertEquals(2, aNegative.getCategoryClassSubClassMap().size());
	}

	@Test
	public void fragmentParamsGiveHydrogenListsAndAdductNames()
	{
		FragmentParamXMLParser aParser = new FragmentParamXMLParser();
		aParser.executeParser(dataFile("FRAGMENT_PARAMS_FILE"));

		assertTrue(aParser.getPCHydrogenAddList().contains("M+Na"));
		assertTrue(aParser.getSMHydrogenSubtractList().contains(MenuBundle.getValue("METHYL_FRAGMENT_NAME")));
		// The GL fragment adduct map sends the M+NH4 adduct to the M+H fragment name.
		assertEquals("M+H", aParser.getGLFragmentAdductNameMap().get("M+NH4"));
		assertFalse(aParser.getGPFragmentAdductNameMap().isEmpty());
	}

	/** Tools > Average Scans and its limit dialog read the shipped limit, within the dialog's 1 to 999999. */
	@Test
	public void averageScansLimitLetsScansBeAveraged()
	{
		// The limit is read through a static utility, not a parser. The lower bound is 2 rather
		// than the dialog's 1, because averaging needs at least two scans.
		int aLimit = com.braderen.product.utility.Utility.readAverageScansLimitFile();
		assertTrue(aLimit >= 2 && aLimit <= 999999);
	}
}
