/*
 * Checks UpdateDataBase on projects in an older table layout. Each such backup is made by creating
 * today's tables and then dropping the columns in ADDED_COLUMNS. The first two tests fill the
 * backup "P56_old", run updateDatabase on it and open the upgraded database "P56" beside it to
 * check that the rows survive and that the added columns hold defaults. The third test writes a
 * peak list object and its data point file into a profile details folder and makes serialisation
 * fail during updateProfileDetatilsFolderObjects, then checks that both files are left intact. The
 * query manager is passed through the static PAppDataBase, and the upgrade leaves a database
 * registered there, which each test closes before it opens P56 itself.
 */
package com.braderen.simlipid.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.LcmsSimpleChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.product.data.FileBundle;
import com.braderen.product.database.H2Database;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.QueryManager;
import com.braderen.product.utility.Utility;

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
		// The query manager must be registered before updateDatabase runs, since the upgrade reads
		// its statements through PAppDataBase.
		PAppDataBase.setQuerymanager(aQueryManager);
		// The backup copy of project P56, as copyOldDb leaves it beside the project folder.
		String aBackupPath = itsFolder.getRoot().getPath() + File.separator + "P56_old";
		H2Database aOld = new H2Database();
		aOld.createDatabase(aBackupPath, "P56_old");
		aOld.openConnection();
		List aTableDefs = aQueryManager.getTableDefinitions("TABLE_DEFINITIONS");
		for (int i = 0; i < aTableDefs.size(); i++)
			aOld.executeUpdate((String) aTableDefs.get(i));
		for (String aColumn : ADDED_COLUMNS)
			aOld.executeUpdate("ALTER TABLE " + aColumn.replace(" ", " DROP COLUMN "));
		// One row per table the upgrade must carry over, linked to each other through PROFILENO 1
		// and LIPIDNO 7.
		aOld.executeUpdate("INSERT INTO MSPROFILEINFO (PROFILENO, PROFILENAME, DBVERSION, PRECURSORMZ) VALUES (1, 'Run1_2', 5.6, 760.58)");
		aOld.executeUpdate("INSERT INTO LIPIDINFO (LIPIDNO, LIPIDID, ABBREVIATION, MASS, SERVER_DB_VERSION, CARBON_COUNT) "
				+ "VALUES (7, 'LMGP01010005', 'PC 34:1', 759.5778, 5.6, 42)");
		aOld.executeUpdate("INSERT INTO MSDATASEARCHRESULTS (PROFILENO, MBYZ, ABBREVIATION, LIPIDNO, IS_SELECTED_RESULT) "
				+ "VALUES (1, 760.585, 'PC 34:1', 7, TRUE)");
		aOld.executeUpdate("INSERT INTO MSMSDATASEARCHRESULTS (PROFILENO, RANK, SCORE, LIPIDNO, IS_SELECTED_RESULT, SUM_RI) "
				+ "VALUES (1, 1, 87.5, 7, TRUE, 0.9)");
		aOld.executeUpdate("INSERT INTO LCMSPEAKLISTSEARCHRESULTS (PEAKLIST_PROFILENO, MBYZ, LIPIDNO, PROFILENO) VALUES (3, 760.585, 7, 1)");
		// The backup is closed before the upgrade opens it.
		aOld.closeConnection();

		new UpdateDataBase(5.6f).updateDatabase(aBackupPath, "P56_old");
		// Closes the connection the upgrade left in PAppDataBase before a second H2Database opens
		// the upgraded files.
		PAppDataBase.getDatabase().closeConnection();

		H2Database aNew = new H2Database();
		// The upgraded project is named without the backup's "_old" suffix and sits beside the
		// backup in the same folder.
		aNew.setDBPathAndName(itsFolder.getRoot().getPath() + File.separator + "P56", "P56");
		aNew.openConnection();
		try {
			Statement aStmt = aNew.getConnection().createStatement();
			ResultSet aRSet = aStmt.executeQuery("SELECT SERVER_DB_VERSION, CARBON_COUNT, SHORTNAME FROM LIPIDINFO WHERE LIPIDNO = 7");
			assertTrue(aRSet.next());
			assertEquals(5.6, aRSet.getDouble(1), 1e-6);
			assertEquals(42, aRSet.getInt(2));
			// A column added by the upgrade holds an empty string in rows carried over from the
			// old project.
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
			// An old LCMS search row gets -1.0 in the added SUM_RI column; the delta of 0.0
			// requires that exact value.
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
		// This table is not among today's definitions; the test only requires that MSPROFILEINFO,
		// copied after it, still reaches P56.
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

	/** Drift times that cannot be written while itsWriteFails is set, as on a full disk. */
	private static class DriftTimes extends ArrayList<Double> {
		/**
		 * The flag is static, so the test resets it in a finally block; otherwise any later
		 * serialisation of this class would keep failing.
		 */
		private static boolean itsWriteFails;

		/**
		 * Java serialisation calls this private hook for the class, and the IOException it throws
		 * aborts writing the whole peak list that holds the list.
		 */
		private void writeObject(ObjectOutputStream theOut) throws IOException {
			if (itsWriteFails)
				throw new IOException("No space left on device");
			theOut.defaultWriteObject();
		}
	}

	/** A 5.6 peak list that cannot be written back keeps its object and the data point file its offsets point into. */
	@Test
	public void peakListThatCannotBeWrittenKeepsItsDataPointFile() throws Exception {
		String aRoot = itsFolder.getRoot().getPath() + File.separator;
		// The trailing separator in aRoot is part of the path given here, and the folders below
		// are built on it.
		Utility.setProfileDetailsFolderPath(aRoot);
		File aDetails = new File(aRoot + FileBundle.getValue("PROFILE_DETAILS_FOLDER"));
		File aDataPoints = new File(aDetails, FileBundle.getValue("DATAPOINT_FOLDER"));
		File aLcms = new File(aDetails, FileBundle.getValue("LCMS_FOLDER"));
		aDataPoints.mkdirs();
		aLcms.mkdirs();
		// One peak of two scans at offset 0, in the 20-byte points (scan, m/z, intensity) of a 5.6 project.
		ByteBuffer aPoints = ByteBuffer.allocate(40);
		// Each point is a 4-byte int plus two 8-byte doubles, 20 bytes, written in ByteBuffer's
		// default big-endian order; two points fill all 40 bytes.
		aPoints.putInt(1).putDouble(760.58).putDouble(1000).putInt(2).putDouble(760.59).putDouble(900);
		// The data point file and the peak list object file both start with "5".
		File aDataPointFile = new File(aDataPoints, "5" + FileBundle.getValue("PEAK_DATA_POINT_FILE"));
		Files.write(aDataPointFile.toPath(), aPoints.array());
		LcmsRawData aRun = new LcmsRawData("run1");
		LcmsSimpleChromatographicPeak aPeak = new LcmsSimpleChromatographicPeak(aRun, 760.58, 5.0, 1000, 1000, new int[] { 1, 2 },
				new LcmsDataPoint[] { new LcmsSimpleDataPoint(760.58, 1000), new LcmsSimpleDataPoint(760.59, 900) }, 1, 1,
				new LcmsRange(5.0), new LcmsRange(760.58), new LcmsRange(1000));
		aPeak.setScanCount(2);
		LcmsPeakListRowDetails aRow = new LcmsPeakListRowDetails(1);
		aRow.addPeak(aRun, aPeak);
		LcmsPeakListDetails aList = new LcmsPeakListDetails("run1", aRun);
		aList.addRow(aRow);
		ArrayList<ArrayList<Double>> aDriftTimes = new ArrayList<ArrayList<Double>>();
		aDriftTimes.add(new DriftTimes());
		// Holding a DriftTimes instance makes every write of this peak list reach
		// DriftTimes.writeObject.
		aList.setDriftTimeList(aDriftTimes);
		File aPeakListFile = new File(aLcms, "5" + FileBundle.getValue("LCMS_PEAKLIST_OBJECT_DETAILS_FILE"));
		// This write runs while itsWriteFails is still false, so the setup itself succeeds and
		// leaves a readable object file.
		assertTrue(Utility.writeObjectToFile(aList, aPeakListFile.getPath()));

		// The failure is switched on only for the upgrade call and switched off again even if that
		// call throws.
		DriftTimes.itsWriteFails = true;
		try {
			new UpdateDataBase(5.6f).updateProfileDetatilsFolderObjects(aDetails);
		} finally {
			DriftTimes.itsWriteFails = false;
		}

		// The object file must still deserialise, and the data point file must keep both 20-byte
		// points.
		assertNotNull(Utility.readObjectFromFile(aPeakListFile.getPath()));
		assertEquals(40, aDataPointFile.length());
	}
}
