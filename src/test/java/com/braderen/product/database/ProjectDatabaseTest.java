package com.braderen.product.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.braderen.simlipid.data.ProfileParameters;

/**
 * A project database made in a fresh folder the way SimLipidDatabase makes it: an H2 database,
 * the queries of XMLFiles/SLQueries.xml and the table definitions of XMLFiles/SLTables.xml.
 */
public class ProjectDatabaseTest {

	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	private QueryManager itsQueryManager;
	private H2Database itsDatabase;

	@Before
	public void createProject() throws Exception {
		itsQueryManager = new QueryManager(getClass().getClassLoader().getResourceAsStream("XMLFiles/SLQueries.xml"));
		itsDatabase = new H2Database();
		itsDatabase.createDatabase(itsFolder.getRoot().getPath(), "Project1");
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

	@Test
	public void projectDatabaseIsCreatedInItsFolder() {
		assertTrue(new File(itsFolder.getRoot(), "Project1.h2.db").exists());
		assertTrue(itsDatabase.isValidDatabase());
	}

	/** The MS search result rows and the lipids they name, as LipidModule stores and reads them. */
	@Test
	public void searchResultsAreReadBackWithTheirLipids() throws Exception {
		PreparedStatement aLipid = itsDatabase.getPreparedStatement(itsQueryManager.getQuery("LIPIDINFO", "ADD_PROPS_QRY"));
		for (int i = 1; i <= 30; i++) {
			aLipid.setObject(i, null);
		}
		aLipid.setInt(1, 42);
		aLipid.setString(2, "LMGP01010005");
		aLipid.setString(3, "PC(16:0/18:1)");
		aLipid.setString(9, "C42H82NO8P");
		aLipid.setString(30, "PC 34:1");
		assertEquals(1, itsDatabase.executeUpdate(aLipid));

		PreparedStatement aResult = itsDatabase.getPreparedStatement(itsQueryManager.getQuery("MSDATASEARCHRESULTS", "ADD_PROPS_QRY"));
		Object[] aRow = { 7, 760.5851, 760.5856, 1500.0, 0.66, "[M+H]+", 1, 42, 12.5, -1.0, -1, "", "", -1, false };
		for (int i = 0; i < aRow.length; i++) {
			aResult.setObject(i + 1, aRow[i]);
		}
		assertEquals(1, itsDatabase.executeUpdate(aResult));

		HashMap aMap = new HashMap();
		aMap.put(IAttribute.PROFILENO, "7");
		ResultSet aRSet = itsDatabase.executeQuery(
				itsQueryManager.getQuery(itsQueryManager.getQuery("MSDATASEARCHRESULTS", "GET_SEARCHRESULTS_QRY"), aMap));
		assertTrue(aRSet.next());
		assertEquals(760.5851, aRSet.getDouble("MBYZ"), 1e-9);
		assertEquals("[M+H]+", aRSet.getString("ADDUCT"));
		assertEquals(42, aRSet.getInt("LIPIDNO"));
		assertEquals("LMGP01010005", aRSet.getString("LIPIDID"));
		assertEquals("PC 34:1", aRSet.getString("NAMEWITHOUTDB"));
		assertEquals("C42H82NO8P", aRSet.getString("COMPOSITION"));
		assertFalse(aRSet.getBoolean("IS_SELECTED_RESULT"));
		assertFalse(aRSet.next());
	}

	/** Search parameters are kept as objects, one per profile and parameter type. */
	@Test
	public void searchParametersAreUpdatedInPlace() throws Exception {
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
		assertEquals(1, itsDatabase.executeUpdate(aUpdate));

		HashMap aMap = new HashMap();
		aMap.put(IAttribute.PROFILENO, "3");
		aMap.put(IAttribute.PARAMTYPE, "4");
		ResultSet aRSet = itsDatabase.executeQuery(
				itsQueryManager.getQuery(itsQueryManager.getQuery("SEARCHPARAMS", "GET_SRCH_PARAM_QRY"), aMap));
		assertTrue(aRSet.next());
		assertEquals("second", ((ProfileParameters) aRSet.getObject(1)).getProfileName());
		assertFalse(aRSet.next());
	}

	/** An unknown name gives an empty query, which Database runs as nothing. */
	@Test
	public void unknownQueryRunsAsNothing() {
		String aQuery = itsQueryManager.getQuery("MSPROFILEINFO", "NO_SUCH_QRY");
		assertEquals("", aQuery);
		assertEquals("", itsQueryManager.getQuery("NO_SUCH_SECTION", "ADD_PROPS_QRY"));
		assertNull(itsDatabase.executeQuery(aQuery));
		assertEquals(0, itsDatabase.executeUpdate(aQuery));
	}
}
