package com.braderen.simlipid.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.braderen.product.database.H2Database;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.QueryManager;

/**
 * A 5.6 project (the tables of today less the columns the upgrade steps add) upgraded the way
 * SimLipidDatabase.copyOldDb upgrades it, from its backup copy: every row is kept.
 */
public class UpdateDataBaseTest {

	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	/** The columns the 5.6 and 6.01 steps of UpdateDataBase fill, which a 5.6 project lacks. */
	private static final String[] ADDED_COLUMNS = { "LIPIDINFO SHORTNAME", "LIPIDINFO NAMEWITHOUTDB",
			"MSDATASEARCHRESULTS NAMEWITHOUTDB", "MSMSDATASEARCHRESULTS ADDUCT", "MSMSDATASEARCHRESULTS ABBREVIATION",
			"MSMSDATASEARCHRESULTS NAMEWITHOUTDB", "LCMSPEAKLISTSEARCHRESULTS SUM_RI",
			"LCMSPEAKLISTSEARCHRESULTS DRIFT_TIME", "LCMSPEAKLISTSEARCHRESULTS NAMEWITHOUTDB" };

	@Test
	public void projectOf56KeepsItsRows() throws Exception {
		QueryManager aQueryManager = new QueryManager(getClass().getClassLoader().getResourceAsStream("XMLFiles/SLQueries.xml"));
		PAppDataBase.setQuerymanager(aQueryManager);
		// The backup copy of project P56, as copyOldDb leaves it beside the project folder.
		String aBackupPath = itsFolder.getRoot().getPath() + File.separator + "P56_old";
		// The backup is made in its own folder, P56_old, under the name P56_old.
		H2Database aOld = new H2Database();
		aOld.createDatabase(aBackupPath, "P56_old");
		aOld.openConnection();
		List aTableDefs = aQueryManager.getTableDefinitions("TABLE_DEFINITIONS");
		for (int i = 0; i < aTableDefs.size(); i++)
			aOld.executeUpdate((String) aTableDefs.get(i));
		// Each entry is turned into a statement, so "LIPIDINFO SHORTNAME" gives "ALTER TABLE
		// LIPIDINFO DROP COLUMN SHORTNAME".
		for (String aColumn : ADDED_COLUMNS)
			aOld.executeUpdate("ALTER TABLE " + aColumn.replace(" ", " DROP COLUMN "));
		// DBVERSION 5.6 marks the profile as one of a 5.6 project.
		aOld.executeUpdate("INSERT INTO MSPROFILEINFO (PROFILENO, PROFILENAME, DBVERSION, PRECURSORMZ) VALUES (1, 'Run1_2', 5.6, 760.58)");
		aOld.executeUpdate("INSERT INTO LIPIDINFO (LIPIDNO, LIPIDID, ABBREVIATION, MASS, SERVER_DB_VERSION, CARBON_COUNT) "
				+ "VALUES (7, 'LMGP01010005', 'PC 34:1', 759.5778, 5.6, 42)");
		aOld.executeUpdate("INSERT INTO MSDATASEARCHRESULTS (PROFILENO, MBYZ, ABBREVIATION, LIPIDNO, IS_SELECTED_RESULT) "
				+ "VALUES (1, 760.585, 'PC 34:1', 7, TRUE)");
		// SUM_RI stays in MSMSDATASEARCHRESULTS, because only the LC-MS table loses it.
		aOld.executeUpdate("INSERT INTO MSMSDATASEARCHRESULTS (PROFILENO, RANK, SCORE, LIPIDNO, IS_SELECTED_RESULT, SUM_RI) "
				+ "VALUES (1, 1, 87.5, 7, TRUE, 0.9)");
		aOld.executeUpdate("INSERT INTO LCMSPEAKLISTSEARCHRESULTS (PEAKLIST_PROFILENO, MBYZ, LIPIDNO, PROFILENO) VALUES (3, 760.585, 7, 1)");
		aOld.closeConnection();

		// The version passed is the one the project is upgraded from. The upgraded project is
		// written as P56 beside the backup, which is where it is opened below.
		new UpdateDataBase(5.6f).updateDatabase(aBackupPath, "P56_old");
		// The upgrade leaves its database set in PAppDataBase and open, so it is closed before the
		// project is opened again with a connection of its own.
		PAppDataBase.getDatabase().closeConnection();

		H2Database aNew = new H2Database();
		// The path and name are set, not created, so that the database the upgrade wrote is
		// opened.
		aNew.setDBPathAndName(itsFolder.getRoot().getPath() + File.separator + "P56", "P56");
		aNew.openConnection();
		try {
			Statement aStmt = aNew.getConnection().createStatement();
			ResultSet aRSet = aStmt.executeQuery("SELECT SERVER_DB_VERSION, CARBON_COUNT, SHORTNAME FROM LIPIDINFO WHERE LIPIDNO = 7");
			assertTrue(aRSet.next());
			// Columns a 5.6 project already had keep their values.
			assertEquals(5.6, aRSet.getDouble(1), 1e-6);
			assertEquals(42, aRSet.getInt(2));
			// A column the upgrade adds gets an empty string for rows that came from the old
			// project.
			assertEquals("", aRSet.getString(3));
			aRSet = aStmt.executeQuery("SELECT PRECURSORMZ FROM MSPROFILEINFO WHERE PROFILENO = 1");
			assertTrue(aRSet.next());
			assertEquals(760.58, aRSet.getDouble(1), 1e-3);
			aRSet = aStmt.executeQuery("SELECT ABBREVIATION, NAMEWITHOUTDB FROM MSDATASEARCHRESULTS WHERE PROFILENO = 1");
			assertTrue(aRSet.next());
			assertEquals("PC 34:1", aRSet.getString(1));
			assertEquals("", aRSet.getString(2));
			aRSet = aStmt.executeQuery("SELECT SCORE, ADDUCT, NAMEWITHOUTDB FROM MSMSDATASEARCHRESULTS WHERE PROFILENO = 1");
			assertTrue(aRSet.next());
			assertEquals(87.5, aRSet.getDouble(1), 1e-9);
			assertEquals("", aRSet.getString(2));
			assertEquals("", aRSet.getString(3));
			aRSet = aStmt.executeQuery("SELECT LIPIDNO, SUM_RI FROM LCMSPEAKLISTSEARCHRESULTS WHERE PEAKLIST_PROFILENO = 3");
			assertTrue(aRSet.next());
			assertEquals(7, aRSet.getInt(1));
			// An LC-MS result from the old project gets -1 for the SUM_RI column it lacked.
			assertEquals(-1.0, aRSet.getDouble(2), 0.0);
			aStmt.close();
		} finally {
			aNew.closeConnection();
		}
	}

	/** A table of an earlier version that today's tables no longer have is left out; the tables after it are copied. */
	@Test
	public void tableOfAnEarlierVersionIsLeftOutAndTheRestKept() throws Exception {
		QueryManager aQueryManager = new QueryManager(getClass().getClassLoader().getResourceAsStream("XMLFiles/SLQueries.xml"));
		PAppDataBase.setQuerymanager(aQueryManager);
		String aBackupPath = itsFolder.getRoot().getPath() + File.separator + "P56_old";
		H2Database aOld = new H2Database();
		aOld.createDatabase(aBackupPath, "P56_old");
		aOld.openConnection();
		List aTableDefs = aQueryManager.getTableDefinitions("TABLE_DEFINITIONS");
		for (int i = 0; i < aTableDefs.size(); i++)
			aOld.executeUpdate((String) aTableDefs.get(i));
		for (String aColumn : ADDED_COLUMNS)
			aOld.executeUpdate("ALTER TABLE " + aColumn.replace(" ", " DROP COLUMN "));
		// No table of today's definitions has this name, and its row must not stop the copy of the
		// tables after it.
		aOld.executeUpdate("CREATE TABLE LIPIDQUANTITATIONSEARCHRESULTS (PROFILENO INT, MBYZ DOUBLE)");
		aOld.executeUpdate("INSERT INTO LIPIDQUANTITATIONSEARCHRESULTS VALUES (1, 760.585)");
		aOld.executeUpdate("INSERT INTO MSPROFILEINFO (PROFILENO, PROFILENAME, DBVERSION, PRECURSORMZ) VALUES (1, 'Run1_2', 5.6, 760.58)");
		aOld.closeConnection();

		new UpdateDataBase(5.6f).updateDatabase(aBackupPath, "P56_old");
		PAppDataBase.getDatabase().closeConnection();

		H2Database aNew = new H2Database();
		aNew.setDBPathAndName(itsFolder.getRoot().getPath() + File.separator + "P56", "P56");
		aNew.openConnection();
		try {
			Statement aStmt = aNew.getConnection().createStatement();
			ResultSet aRSet = aStmt.executeQuery("SELECT PROFILENAME FROM MSPROFILEINFO WHERE PROFILENO = 1");
			assertTrue(aRSet.next());
			assertEquals("Run1_2", aRSet.getString(1));
			aStmt.close();
		} finally {
			aNew.closeConnection();
		}
	}
}
