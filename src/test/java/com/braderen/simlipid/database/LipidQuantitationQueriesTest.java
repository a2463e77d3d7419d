package com.braderen.simlipid.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.braderen.product.database.H2Database;
import com.braderen.product.database.IAttribute;
import com.braderen.product.database.QueryManager;

/**
 * Quantitation data written with the SQL LipidQuantitationModule binds (XMLFiles/SLQueries.xml)
 * and read back by the queries the result views and exports use, on a project database created
 * in a fresh folder from XMLFiles/SLTables.xml.
 */
public class LipidQuantitationQueriesTest {

	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	private QueryManager itsQueryManager;
	private H2Database itsDatabase;

	@Before
	public void createProject() throws Exception {
		itsQueryManager = new QueryManager(getClass().getClassLoader().getResourceAsStream("XMLFiles/SLQueries.xml"));
		itsDatabase = new H2Database();
		itsDatabase.createDatabase(itsFolder.getRoot().getPath(), "Quantitation");
		itsDatabase.openConnection();
		List aTableDefs = itsQueryManager.getTableDefinitions("TABLE_DEFINITIONS");
		for (int i = 0; i < aTableDefs.size(); i++) {
			assertEquals(0, itsDatabase.executeUpdate((String) aTableDefs.get(i)));
		}
	}

	@After
	public void closeProject() {
		itsDatabase.closeConnection();
	}

	/** The named query with its tokens put in and theValues bound, as the module prepares it. */
	private PreparedStatement prepare(String theSection, String theName, Map theTokens, Object... theValues) throws Exception {
		String aQuery = itsQueryManager.getQuery(theSection, theName);
		PreparedStatement aPStmt = itsDatabase.getPreparedStatement(theTokens == null ? aQuery : itsQueryManager.getQuery(aQuery, theTokens));
		for (int i = 0; i < theValues.length; i++) {
			aPStmt.setObject(i + 1, theValues[i]);
		}
		return aPStmt;
	}

	private int run(String theSection, String theName, Map theTokens, Object... theValues) throws Exception {
		return prepare(theSection, theName, theTokens, theValues).executeUpdate();
	}

	private ResultSet select(String theSection, String theName, Map theTokens, Object... theValues) throws Exception {
		return prepare(theSection, theName, theTokens, theValues).executeQuery();
	}

	private void addSearchResult(int theSNo, double theMz, int theLipidNo, String theAbbreviation) throws Exception {
		assertEquals(1, run("LQSEARCHRESULTS", "ADD_PROPS_QRY", null, 7, theSNo, theMz, theMz - 0.004, 0.004, 1000.0, 1000.0,
				1000.0, -1.0, "[M+H]+", 1, theLipidNo, "C42H83NO8P", "GP", "PC", "PC diacyl", theAbbreviation, 34, 1,
				"PC 34:1", "PC 16:0_18:1", "LMGP01010005", "184", "HG", Boolean.TRUE, 0, -1));
	}

	/** The search results of a node, their selection and the peak list made from the selected ones. */
	@Test
	public void searchResultsAreReadBackWithTheirSelectionAndPeakList() throws Exception {
		addSearchResult(1, 760.5851, 42, "PC 34:1");
		addSearchResult(2, 760.5851, 43, "PE 37:1");
		addSearchResult(3, 782.5670, 44, "PC 36:4");
		Map aTokens = new HashMap();
		aTokens.put(IAttribute.SNO, "1, 3");
		assertEquals(3, run("LQSEARCHRESULTS", "UPDATE_SELECTION_QRY", aTokens, 7));
		assertEquals(1, run("LQSEARCHRESULTS", "UPDATE_INTERNAL_STANDARD_QRY", null, 3, 5, 7, 3));

		ResultSet aRSet = select("LQSEARCHRESULTS", "GET_DISTINCT_MZ_SEARCHRESULTS_QRY", null, 7, 7);
		assertTrue(aRSet.next());
		assertEquals(1, aRSet.getInt("SNO"));
		assertEquals("PC 34:1", aRSet.getString("ABBREVIATION"));
		assertTrue(aRSet.getBoolean("IS_SELECTED"));
		assertTrue(aRSet.next());
		assertEquals(3, aRSet.getInt("SNO"));
		assertEquals(3, aRSet.getInt("CELL_COLOR"));
		assertEquals(5, aRSet.getInt("IS_SNO"));
		assertFalse(aRSet.next());

		assertEquals(2, run("LQPEAKLISTRESULTS", "ADD_FROM_SEARCHRESULTS_QRY", null, 7));
		aRSet = select("LQPEAKLISTRESULTS", "GET_PEAKLIST_QRY", null, 7);
		assertTrue(aRSet.next());
		assertEquals(42, aRSet.getInt("LIPIDNO"));
		assertTrue(aRSet.next());
		assertEquals(44, aRSet.getInt("LIPIDNO"));
		assertFalse(aRSet.next());
	}

	private void addResult(int theScanNo, double theMz, boolean theIsStandard, double theCorrected, double theRelQuantity) throws Exception {
		assertEquals(1, run("LQRESULTS", "ADD_PROPS_QRY", null, 7, theScanNo, "Liver", 1, theMz, "PC 34:1", "PC", "PC diacyl",
				"C42H83NO8P", "", 42, 34, 1, "PC 34:1", "PC 16:0_18:1", "LMGP01010005", "184", "HG", theIsStandard,
				"PC IS", theCorrected, theCorrected, -1.0, 2.5, theRelQuantity / 2.5, theRelQuantity, 100.0, -1.0));
	}

	/** The export of a sample leaves the internal standards out unless no standard was used. */
	@Test
	public void quantitationResultsAreExportedByScanAndAveragedByMz() throws Exception {
		addResult(11, 760.5851, false, 1200.0, 6.0);
		addResult(12, 760.5851, false, 800.0, 4.0);
		addResult(11, 678.5068, true, 500.0, 2.5);
		Map aTokens = new HashMap();
		aTokens.put(IAttribute.COLUMN_NAMES, "PROFILENO, SAMPLE_NAME, MBYZ, RELATIVE_QUANTITY");
		aTokens.put(IAttribute.ORDER_BY, "ORDER BY MBYZ, PROFILENO");

		ResultSet aRSet = select("LQRESULTS", "GET_SAMPLE_EXPORT_QRY", aTokens, 7, "Liver", Boolean.FALSE);
		assertTrue(aRSet.next());
		assertEquals(11, aRSet.getInt("PROFILENO"));
		assertEquals(6.0, aRSet.getDouble("RELATIVE_QUANTITY"), 1e-9);
		assertTrue(aRSet.next());
		assertEquals(12, aRSet.getInt("PROFILENO"));
		assertFalse(aRSet.next());

		aRSet = select("LQRESULTS", "GET_SAMPLE_EXPORT_QRY", aTokens, 7, "Liver", null);
		assertTrue(aRSet.next());
		assertEquals(678.5068, aRSet.getDouble("MBYZ"), 1e-9);

		aTokens.put(IAttribute.COLUMN_NAMES, "MBYZ, AVERAGE_CORRECTED_INTENSITY");
		aRSet = select("LQRESULTS", "GET_AVERAGES_QRY", aTokens, 7);
		assertTrue(aRSet.next());
		assertTrue(aRSet.next());
		assertEquals(760.5851, aRSet.getDouble("MBYZ"), 1e-9);
		assertEquals(1000.0, aRSet.getDouble("AVERAGE_CORRECTED_INTENSITY"), 1e-9);
		assertFalse(aRSet.next());
	}

	/** Scans aligned into one group add up (or average) their responses; an uncalculated total abundance stays -1. */
	@Test
	public void alignedScansCombineTheirResponses() throws Exception {
		for (int aScanNo = 11; aScanNo <= 12; aScanNo++) {
			assertEquals(1, run("LQALIGNMENTRESULTS", "ADD_PROPS_QRY", null, 2, 1, 1, aScanNo, "Liver", 760.5851, 42, "[M+H]+",
					aScanNo * 100.0, aScanNo * 10.0, -1.0, "PC 34:1", "PC", "PC diacyl", "C42H83NO8P", 34, 1, "PC 34:1", "PC 16:0_18:1"));
		}
		Map aTokens = new HashMap();
		aTokens.put(IAttribute.AGGREGATE, "SUM");
		ResultSet aRSet = select("LQALIGNMENTRESULTS", "GET_GROUP_RESPONSES_QRY", aTokens, 2, 1);
		assertTrue(aRSet.next());
		assertEquals(2300.0, aRSet.getDouble(5), 1e-9);
		assertEquals(230.0, aRSet.getDouble(6), 1e-9);
		assertEquals(-1.0, aRSet.getDouble(7), 1e-9);
		assertEquals(2, aRSet.getInt(23));
		assertFalse(aRSet.next());
		aTokens.put(IAttribute.AGGREGATE, "AVG");
		aRSet = select("LQALIGNMENTRESULTS", "GET_GROUP_RESPONSES_QRY", aTokens, 2, 1);
		assertTrue(aRSet.next());
		assertEquals(1150.0, aRSet.getDouble(5), 1e-9);
	}
}
