/*
 * Drives LipidQuantitationModule through a fresh H2 project built from the table definitions and
 * queries of SLQueries.xml, registered with PAppDataBase before each test. The helpers peak, lipid
 * and run build search results, lipid records and isotopic-correction rows that differ only in the
 * fields a test varies. The tests store search results and select among them, mark an internal
 * standard, build the peak list, export quantitation per sample with and without standards,
 * average by m/z, and align scans into groups by m/z tolerance. The expected serial numbers (1, 2,
 * 3) rely on rows being numbered from 1 in the order they are inserted into a fresh database.
 */
package com.braderen.simlipid.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.H2Database;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.QueryManager;
import com.braderen.simlipid.data.IsotopicCorrectionData;
import com.braderen.simlipid.data.LipidQuantitationLipidInfo;
import com.braderen.simlipid.data.LipidQuantitationLipidSearchResults;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;

/**
 * Quantitation data stored and read back through LipidQuantitationModule, on a project database
 * created in a fresh folder from XMLFiles/SLTables.xml with the queries of XMLFiles/SLQueries.xml.
 */
public class LipidQuantitationQueriesTest {

	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	private H2Database itsDatabase;
	private LipidQuantitationModule itsModule;

	@Before
	public void createProject() throws Exception {
		QueryManager aQueryManager = new QueryManager(getClass().getClassLoader().getResourceAsStream("XMLFiles/SLQueries.xml"));
		itsDatabase = new H2Database();
		itsDatabase.createDatabase(itsFolder.getRoot().getPath(), "Quantitation");
		itsDatabase.openConnection();
		List aTableDefs = aQueryManager.getTableDefinitions("TABLE_DEFINITIONS");
		for (int i = 0; i < aTableDefs.size(); i++) {
			// DDL statements report 0 affected rows, so setup fails at the first table statement
			// that reports anything else.
			assertEquals(0, itsDatabase.executeUpdate((String) aTableDefs.get(i)));
		}
		PAppDataBase.setQuerymanager(aQueryManager);
		PAppDataBase.setDatabase(itsDatabase);
		itsModule = new LipidQuantitationModule();
		itsModule.setsNo(1);
	}

	@After
	public void closeProject() {
		itsDatabase.closeConnection();
	}

	/**
	 * All peaks are singly charged, with intensity 1000 and the fragment 184 of type HG. The lipid
	 * numbers and their m/z are parallel arrays, copied into ArrayLists so the lists can be
	 * changed.
	 */
	private LipidQuantitationLipidSearchResults peak(double theMz, Integer[] theLipidNos, Double[] theLipidMzs) {
		LipidQuantitationLipidSearchResults aPeak = new LipidQuantitationLipidSearchResults();
		aPeak.setMByZValue(theMz);
		aPeak.setIntensity(1000.0);
		aPeak.setAdduct("[M+H]+");
		aPeak.setChargeState(1);
		aPeak.setLipidList(new ArrayList(Arrays.asList(theLipidNos)));
		aPeak.setLipidMZList(new ArrayList(Arrays.asList(theLipidMzs)));
		aPeak.setFragmentName("184");
		aPeak.setFragmentType("HG");
		return aPeak;
	}

	/**
	 * Lipids share composition, category, class and subclass; only the number, the abbreviation
	 * and the derived ID (for example "LM42") differ.
	 */
	private LipidQuantitationLipidInfo lipid(int theLipidNo, String theAbbreviation) {
		LipidQuantitationLipidInfo aInfo = new LipidQuantitationLipidInfo();
		aInfo.setLipidNo(theLipidNo);
		aInfo.setAbbreviation(theAbbreviation);
		aInfo.setComposition("C42H83NO8P");
		aInfo.setCategory("GP");
		aInfo.setLipidClass("PC");
		aInfo.setSubClass("PC diacyl");
		aInfo.setNameWithoutDb(theAbbreviation);
		aInfo.setShortName(theAbbreviation);
		aInfo.setLipidID("LM" + theLipidNo);
		return aInfo;
	}

	/** The closest lipid of each m/z is selected; a marked standard and the selection make the peak list. */
	@Test
	public void searchResultsAreReadBackWithTheirSelectionAndPeakList() throws Exception {
		LinkedHashMap aResults = new LinkedHashMap();
		// The first m/z has two candidates, lipid 42 off by 0.0039 and lipid 43 off by 0.0001, so
		// 43 is the closest; the second m/z has only lipid 44.
		aResults.put(new Double(760.5851), Arrays.asList(peak(760.5851, new Integer[] { 42, 43 }, new Double[] { 760.5812, 760.5850 })));
		aResults.put(new Double(782.5670), Arrays.asList(peak(782.5670, new Integer[] { 44 }, new Double[] { 782.5694 })));
		Map aLipids = new HashMap();
		aLipids.put(new Integer(42), lipid(42, "PC 34:1"));
		aLipids.put(new Integer(43), lipid(43, "PE 37:1"));
		aLipids.put(new Integer(44), lipid(44, "PC 36:4"));
		itsModule.addLipidQuantitationLipidSearchResults(aResults, 7, aLipids, "Da", false);
		// Rows 1 and 2 hold the two candidates of the first m/z and row 3 the single candidate of
		// the second. The closest rows are therefore 2 (lipid 43) and 3 (lipid 44).
		assertEquals(Arrays.asList(new Integer[] { 2, 3 }), itsModule.getSelectedSNOList());
		// Marks row 3 of scan 7 as the internal standard, with 5 written in the internal-standard
		// cell.
		itsModule.updateLipidQuantitationSearchResultSelectedInternalStandard(7, 3, LipidQuantitationModule.INTERNAL_STANDARD_CELL, 5);

		// One row is returned for each distinct m/z of scan 7. Reading them also fills the
		// selected-standard m/z list checked next; 782.5670 appears as 782.567.
		Vector aRows = itsModule.getLipidQuantitationDistinctmzSearchResultsDataVector(7, "+");
		assertEquals(2, aRows.size());
		assertEquals(Arrays.asList(new Double[] { 782.567 }), itsModule.getSelectedInternalStandardMZList());
		// In the second row, column 13 holds the standard flag and column 18 the value 5 set
		// above.
		assertEquals(Boolean.TRUE, ((Vector) aRows.get(1)).get(13));
		assertEquals(5, ((Vector) aRows.get(1)).get(18));

		// The peak list is built from the selected rows, so column 14 carries lipids 43 and 44 in
		// m/z order.
		itsModule.addLipidQuantitationPeakListResults(7);
		Vector aPeakList = itsModule.getLipidQuantitationPeaklistDataVector(7);
		assertEquals(2, aPeakList.size());
		assertEquals(43, ((Number) ((Vector) aPeakList.get(0)).get(14)).intValue());
		assertEquals(44, ((Number) ((Vector) aPeakList.get(1)).get(14)).intValue());
	}

	/**
	 * Only the m/z and the standard flag vary; a standard gets the abbreviation "PC IS".
	 */
	private IsotopicCorrectionData run(double theMz, boolean theIsStandard) {
		IsotopicCorrectionData aData = new IsotopicCorrectionData();
		aData.setMz(theMz);
		aData.setAbbreviation(theIsStandard ? "PC IS" : "PC 34:1");
		aData.setLipidClass("PC");
		aData.setAbbreviationSubclass("PC diacyl");
		aData.setComposition("C42H83NO8P");
		aData.setProductComposition("");
		aData.setLipidNo(42);
		aData.setNameWithoutDb("PC 34:1");
		aData.setShortName("PC 16:0_18:1");
		aData.setLipidId("LMGP01010005");
		aData.setFragmentName("184");
		aData.setFragmentType("HG");
		aData.setIsInternalStandard(theIsStandard);
		return aData;
	}

	/** The export of a sample leaves the internal standards out unless no standard was used; averages go by m/z. */
	@Test
	public void quantitationResultsAreExportedByScanAndAveragedByMz() throws Exception {
		// In sample Liver of node 7, scan 11 holds the lipid at 760.5851 and the standard at
		// 678.5068; scan 12 holds the lipid only.
		List aRuns = Arrays.asList(run(760.5851, false), run(678.5068, true));
		itsModule.addLipidQuantitationResults(7, 11, aRuns, Arrays.asList(1200.0, 500.0), Arrays.asList(1200.0, 500.0), null, "Liver",
				Arrays.asList(1200.0, 500.0));
		itsModule.addLipidQuantitationResults(7, 12, Arrays.asList(run(760.5851, false)), Arrays.asList(800.0), Arrays.asList(800.0), null,
				"Liver", Arrays.asList(800.0));

		// The sample export leaves out the standard row, so only the two lipid rows come back, in
		// profile order 11 then 12.
		ResultSet aRSet = itsModule.getLipidQuantitationSampleWiseExportResultSet(7, "Liver", "PROFILENO, MBYZ", "MBYZ, PROFILENO");
		assertTrue(aRSet.next());
		assertEquals(11, aRSet.getInt("PROFILENO"));
		assertTrue(aRSet.next());
		assertEquals(12, aRSet.getInt("PROFILENO"));
		assertFalse(aRSet.next());
		// The no-standard export keeps the standard row. Sorted by m/z, 678.5068 comes first.
		aRSet = itsModule.getLipidQuantitationSampleWiseExportResultSetForNoISUsed(7, "Liver", "PROFILENO, MBYZ", "MBYZ, PROFILENO");
		assertTrue(aRSet.next());
		assertEquals(678.5068, aRSet.getDouble("MBYZ"), 1e-9);

		// The average for 760.5851 is taken over both scans: (1200 + 800) / 2 = 1000.
		Map aAverages = itsModule.getMZCorrectedIntensityTotalAbundanceMap(7, 1, "MBYZ, AVERAGE_CORRECTED_INTENSITY");
		assertEquals(Arrays.asList(new Double[] { 1000.0 }), aAverages.get(new Double(760.5851)));
	}

	/** The selected results of the scans of a sample are aligned into one group that adds up their responses. */
	@Test
	public void alignedScansCombineTheirResponses() throws Exception {
		Map aLipids = new HashMap();
		aLipids.put(new Integer(42), lipid(42, "PC 34:1"));
		// Scans 11 and 12 each store one peak at 760.5851 matched to lipid 42.
		for (int aScanNo = 11; aScanNo <= 12; aScanNo++) {
			LinkedHashMap aResults = new LinkedHashMap();
			aResults.put(new Double(760.5851), Arrays.asList(peak(760.5851, new Integer[] { 42 }, new Double[] { 760.5850 })));
			itsModule.addLipidQuantitationLipidSearchResults(aResults, aScanNo, aLipids, "Da", true);
		}
		Map aSamples = new HashMap();
		// The sample maps to its set of scan numbers and the node number 2, under which the
		// aligned results are then read and stored.
		aSamples.put("Liver", Arrays.asList(new HashSet(Arrays.asList(new Integer[] { 11, 12 })), new Integer(2)));
		itsModule.performAlignmentAndSaveResults(aSamples, 1);

		// Reads the aligned groups of node 2 with the SUM option.
		Vector aGroups = itsModule.getLipidQuantitationScanAlignmentResults(2, "", false, null, MenuBundle.getValue("SUM"));
		assertEquals(1, aGroups.size());
		Vector aGroup = (Vector) aGroups.get(0);
		assertEquals("1000.0", aGroup.get(10)); // the average corrected intensity, which Average swaps in
		// The group sums the responses of the two scans, 1000 each, giving 2000.
		assertEquals("2000.0", aGroup.get(19));
	}

	/** Two unmatched m/z within the tolerance form one group even when an identified lipid lies between them. */
	@Test
	public void unmatchedMzAroundALipidShareTheirGroup() throws Exception {
		Map aLipids = new HashMap();
		aLipids.put(new Integer(42), lipid(42, "PC 34:1"));
		LinkedHashMap aResults = new LinkedHashMap();
		// Scan 11 holds an unmatched peak at 700.0 and a peak at 700.1 matched to lipid 42.
		aResults.put(new Double(700.0), Arrays.asList(peak(700.0, new Integer[0], new Double[0])));
		aResults.put(new Double(700.1), Arrays.asList(peak(700.1, new Integer[] { 42 }, new Double[] { 700.1 })));
		itsModule.addLipidQuantitationLipidSearchResults(aResults, 11, aLipids, "Da", true);
		// Rows 1 and 2 of scan 11, and then row 3 of scan 12, are selected so that alignment uses
		// them.
		itsModule.updateLipidQuantitationSearchResults(11, Arrays.asList(new Integer[] { 1, 2 }));
		aResults = new LinkedHashMap();
		aResults.put(new Double(700.2), Arrays.asList(peak(700.2, new Integer[0], new Double[0])));
		// Scan 12 holds only an unmatched peak at 700.2.
		itsModule.addLipidQuantitationLipidSearchResults(aResults, 12, aLipids, "Da", true);
		itsModule.updateLipidQuantitationSearchResults(12, Arrays.asList(new Integer[] { 3 }));
		// The parameters are stored under scan 11.
		itsModule.addLipidQuantitationLipidSearchParam(11, new LipidQuantitationSearchParameters()); // 0.5 Da
		Map aSamples = new HashMap();
		aSamples.put("Liver", Arrays.asList(new HashSet(Arrays.asList(new Integer[] { 11, 12 })), new Integer(2)));
		itsModule.performAlignmentAndSaveResults(aSamples, 1);

		ResultSet aRSet = itsDatabase.executeQuery("SELECT MBYZ, GROUPNO FROM LQALIGNMENTRESULTS WHERE NODENO = 2 ORDER BY MBYZ");
		Map aGroupOfMz = new HashMap();
		while (aRSet.next())
			aGroupOfMz.put(new Double(aRSet.getDouble(1)), new Integer(aRSet.getInt(2)));
		aRSet.close();
		// 700.0 and 700.2 differ by 0.2, within the 0.5 tolerance, so they share a group even
		// though the identified 700.1 between them falls in a group of its own.
		assertEquals(3, aGroupOfMz.size());
		assertEquals(aGroupOfMz.get(new Double(700.0)), aGroupOfMz.get(new Double(700.2)));
		assertFalse(aGroupOfMz.get(new Double(700.0)).equals(aGroupOfMz.get(new Double(700.1))));
	}
}
