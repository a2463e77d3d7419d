/*
 * Builds a new H2 project database in a temporary folder before each test, creating every table
 * that SLQueries.xml defines, and closes it afterwards. The tests store and read back MS and MS/MS
 * search results through LipidModule once the static PAppDataBase points at this database and
 * query manager. Others update a stored parameter object through prepared queries and check how
 * empty queries behave. Each test gets its own folder and database, so no stored row carries over.
 */
package com.braderen.product.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.data.MSDataSearchResults;
import com.braderen.simlipid.data.MSMSDataSearchResults;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.LipidModule;

/**
 * A project database made in a fresh folder the way SimLipidDatabase makes it: an H2 database,
 * the queries of XMLFiles/SLQueries.xml and the table definitions of XMLFiles/SLTables.xml.
 */
public class ProjectDatabaseTest {

	/**
	 * The rule makes and deletes a fresh folder around every test, so each createProject call
	 * writes a new Project1.
	 */
	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	private QueryManager itsQueryManager;
	private H2Database itsDatabase;

	@Before
	public void createProject() throws Exception {
		// SLQueries.xml is loaded from the test classpath; it holds both the named queries and the
		// table definitions read below.
		itsQueryManager = new QueryManager(getClass().getClassLoader().getResourceAsStream("XMLFiles/SLQueries.xml"));
		itsDatabase = new H2Database();
		// The database is created first and connected next; the tables are made only once the
		// connection is open.
		itsDatabase.createDatabase(itsFolder.getRoot().getPath(), "Project1");
		itsDatabase.openConnection();
		List aTableDefs = itsQueryManager.getTableDefinitions("TABLE_DEFINITIONS");
		for (int i = 0; i < aTableDefs.size(); i++) {
			// A table definition changes no rows, so each one is expected to report an update
			// count of 0.
			assertEquals(0, itsDatabase.executeUpdate((String) aTableDefs.get(i)));
		}
	}

	@After
	public void closeProject() {
		itsDatabase.closeConnection();
	}

	@Test
	public void projectDatabaseIsCreatedInItsFolder() {
		// H2 stores a database named Project1 as Project1.h2.db in the given folder.
		assertTrue(new File(itsFolder.getRoot(), "Project1.h2.db").exists());
		assertTrue(itsDatabase.isValidDatabase());
	}

	/**
	 * An MS search stored as LipidManager stores it (parameters, results, then the lipids they
	 * name) is read back through the rows the MS search results view shows.
	 */
	@Test
	public void searchResultsAreReadBackWithTheirLipids() {
		// The module is made only after PAppDataBase's static setters point it at this test's
		// query manager and database.
		PAppDataBase.setQuerymanager(itsQueryManager);
		PAppDataBase.setDatabase(itsDatabase);
		LipidModule aModule = new LipidModule();
		MsSearchParameters aParams = new MsSearchParameters();
		aParams.setPolarity(MenuBundle.getValue("POSITIVE"));
		MSDataSearchResults aResult = new MSDataSearchResults();
		aResult.setProfileNo(7);
		aResult.setMByZValue(760.5900);
		aResult.setIntensity(1500.0);
		aResult.setAdduct("[M+H]+");
		aResult.setChargeState(1);
		// The lipid numbers and their m/z values are parallel lists, one entry per candidate lipid
		// of this peak.
		aResult.setLipidList(Arrays.asList(new Integer[] { 42 }));
		aResult.setLipidMZList(Arrays.asList(new Double[] { 760.5851 }));
		LipidInfo aLipid = new LipidInfo();
		aLipid.setLipidNo(42);
		aLipid.setLipidID("LMGP01010005");
		aLipid.setSubClass("Diacylglycerophosphocholines");
		aLipid.setComposition("C42H82NO8P");
		aLipid.setNameWithoutDb("PC 34:1");
		Map aLipidInfoMap = new HashMap();
		aLipidInfoMap.put(42, aLipid);

		aModule.addMSDataSearchParam(7, aParams);
		assertTrue(aModule.addMSDataSearchResults(Arrays.asList(aResult), 7, aLipidInfoMap, aParams));
		aModule.addLipidInformation(Arrays.asList(aLipid));

		Vector aRows = aModule.getMSDataSearchResultDataVector(7, "mzXML");
		assertEquals(1, aRows.size());
		// The third field is 760.5900 - 760.5851 = 0.0049; the formula is shown with the [M+H]+
		// adduct's H and the charge state 1 as HTML.
		assertEquals(Arrays.asList("760.59", "760.5851", "0.0049", "1500.0", "Diacylglycerophosphocholines",
				"PC 34:1", "<html>[C42H82NO8P+H]+<sup> 1+</sup></html>", 42, 0), aRows.get(0));
		assertEquals("LMGP01010005", aModule.getLipidInfo(42).getLipidID());
	}

	/**
	 * MS/MS search results stored as LipidManager stores them are read back by the rows the MS/MS
	 * search results view shows.
	 */
	@Test
	public void msmsSearchResultsAreReadBack() {
		PAppDataBase.setQuerymanager(itsQueryManager);
		PAppDataBase.setDatabase(itsDatabase);
		LipidModule aModule = new LipidModule();
		MsmsSearchParameters aParams = new MsmsSearchParameters();
		aParams.setPolarity(MenuBundle.getValue("POSITIVE"));
		aParams.setPrecursorIonChargeState("1");
		aParams.setPrecursorIonMzValue(760.59f);
		MSMSDataSearchResults aResult = new MSMSDataSearchResults();
		aResult.setLipidRank(1);
		aResult.setLipidScore(87.5);
		aResult.setLipidID("LMGP01010005");
		aResult.setChemicalComposition("C42H82NO8P");
		aResult.setLipidNo(42);
		aResult.setTheoreticalMByZ(760.5851);
		// The stored delta mass is negative, yet the row at the end shows it as 0.0049.
		aResult.setDeltaMass(-0.0049);
		aResult.setSumOfRelativeIntensity(64.25);
		aResult.setAdductName("[M+H]");

		aModule.addMSMSDataSearchParam(9, aParams);
		aModule.addMSMSDataSearchResults(9, Arrays.asList(aResult), 1);

		Vector aRows = aModule.getMSMSDataSearchResultDataVector(9);
		assertEquals(1, aRows.size());
		assertEquals(Arrays.asList("1", "LMGP01010005", "<html>[C42H82NO8P+H]<sup> 1+</sup></html>", "760.59",
				"760.5851", "0.0049", "64.25", "87.5", 42), aRows.get(0));
	}

	/** Search parameters are kept as objects, one per profile and parameter type. */
	@Test
	public void searchParametersAreUpdatedInPlace() throws Exception {
		// ADD_PROPS_QRY takes profile number, parameter type, then the parameter object;
		// UPDATE_PROPS_QRY below takes the object first, then the same two keys.
		PreparedStatement aAdd = itsDatabase.getPreparedStatement(itsQueryManager.getQuery("SEARCHPARAMS", "ADD_PROPS_QRY"));
		ProfileParameters aFirst = new ProfileParameters();
		aFirst.setProfileName("first");
		aAdd.setInt(1, 3);
		aAdd.setInt(2, 4);
		aAdd.setObject(3, aFirst);
		assertEquals(1, itsDatabase.executeUpdate(aAdd));
		PreparedStatement aUpdate = itsDatabase.getPreparedStatement(itsQueryManager.getQuery("SEARCHPARAMS", "UPDATE_PROPS_QRY"));
		ProfileParameters aSecond = new ProfileParameters();
		aSecond.setProfileName("second");
		aUpdate.setObject(1, aSecond);
		aUpdate.setInt(2, 3);
		aUpdate.setInt(3, 4);
		// An update count of 1 shows the update found the row the insert made for profile 3 and
		// type 4.
		assertEquals(1, itsDatabase.executeUpdate(aUpdate));

		HashMap aMap = new HashMap();
		aMap.put(IAttribute.PROFILENO, "3");
		aMap.put(IAttribute.PARAMTYPE, "4");
		// The inner getQuery returns the query text; the outer fills it with the map's profile
		// number and parameter type.
		ResultSet aRSet = itsDatabase.executeQuery(
				itsQueryManager.getQuery(itsQueryManager.getQuery("SEARCHPARAMS", "GET_SRCH_PARAM_QRY"), aMap));
		assertTrue(aRSet.next());
		assertEquals("second", ((ProfileParameters) aRSet.getObject(1)).getProfileName());
		// A single row means the update replaced the object in place rather than adding a second
		// row.
		assertFalse(aRSet.next());
	}

	/** An unknown name gives an empty query, which Database runs as nothing. */
	@Test
	public void unknownQueryRunsAsNothing() {
		String aQuery = itsQueryManager.getQuery("MSPROFILEINFO", "NO_SUCH_QRY");
		assertEquals("", aQuery);
		assertEquals("", itsQueryManager.getQuery("NO_SUCH_SECTION", "ADD_PROPS_QRY"));
		// An empty query gives a null result set and an update count of 0.
		assertNull(itsDatabase.executeQuery(aQuery));
		assertEquals(0, itsDatabase.executeUpdate(aQuery));
	}
}
