/*
 * Checks how LipidModule stores the LC-MS search results of an aligned peak list. Before each
 * test, an empty H2 project is created in a JUnit temporary folder, every table in the
 * TABLE_DEFINITIONS of SLQueries.xml is built, and the database and query manager are registered
 * with PAppDataBase, where the module finds them. The single test stores one hit together with
 * two-peak profile details, then reads back with plain SQL the row written for the peak that no
 * lipid matched.
 */
package com.braderen.simlipid.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.H2Database;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.QueryManager;
import com.braderen.simlipid.data.MSDataSearchResults;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.ProfileDetailsData;

/**
 * The MS search results of an LC-MS peak list node as LipidModule stores them, on a project
 * database made in a fresh folder as the program makes it.
 */
public class LcmsAnalysisMsSearchResultsTest {

	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	private H2Database itsDatabase;

	/**
	 * The connection must be open before the table statements run. The two PAppDataBase setters
	 * must run before any module is used, because modules reach the database only through them.
	 */
	@Before
	public void createProject() throws Exception {
		QueryManager aQueryManager = new QueryManager(getClass().getClassLoader().getResourceAsStream("XMLFiles/SLQueries.xml"));
		itsDatabase = new H2Database();
		itsDatabase.createDatabase(itsFolder.getRoot().getPath(), "Project1");
		itsDatabase.openConnection();
		List aTableDefs = aQueryManager.getTableDefinitions("TABLE_DEFINITIONS");
		for (int i = 0; i < aTableDefs.size(); i++)
			itsDatabase.executeUpdate((String) aTableDefs.get(i));
		PAppDataBase.setQuerymanager(aQueryManager);
		PAppDataBase.setDatabase(itsDatabase);
	}

	/**
	 * Each test gets its own database, and the connection opened for it is closed here.
	 */
	@After
	public void closeProject() {
		itsDatabase.closeConnection();
	}

	/** A noise peak of an aligned peak list is stored with its own run and isotope label, not those of the last hit. */
	@Test
	public void noisePeakKeepsItsOwnRunAndIsotopeLabel() throws Exception {
		// The detail lists are parallel by index. Index 0 is the identified peak (760.5851, RunA,
		// M+0); index 1 is the noise peak at 300.1, from RunB, labelled M+1.
		ProfileDetailsData aDetails = new ProfileDetailsData();
		aDetails.setMzList(Arrays.asList(new Double[] { 760.5851, 300.1 }));
		aDetails.setIntensityList(Arrays.asList(new Double[] { 1000.0, 5.0 }));
		aDetails.setRetentionTimeList(Arrays.asList(new Double[] { 1.5, 2.5 }));
		aDetails.setIsotopeLabelList(Arrays.asList(new String[] { "M+0", "M+1" }));
		aDetails.setBaseFileNameList(Arrays.asList(new String[] { "RunA", "RunB" }));
		// The hit describes only peak 0, with RunA and M+0, and has no lipids.
		MSDataSearchResults aHit = new MSDataSearchResults();
		aHit.setProfileNo(5);
		aHit.setMByZValue(760.5851);
		aHit.setIntensity(1000.0);
		aHit.setAdduct("[M+H]");
		aHit.setRetentionTime(1.5);
		aHit.setLipidList(new ArrayList());
		aHit.setLipidMZList(new ArrayList());
		aHit.setLCMSGroupID(1);
		aHit.setIsotopeLevel("M+0");
		aHit.setPeakListName("RunA");
		MsSearchParameters aParameters = new MsSearchParameters();
		aParameters.setErrorToleranceUnit(MenuBundle.getValue("DA"));

		// The hit is stored under profile 5 with Da tolerance and LC-MS group 1; the call is
		// expected to report success.
		assertTrue(new LipidModule().addLCMSDataAnalysisMSSearchResults(Arrays.asList(aHit), 5, new HashMap(), aParameters,
				Arrays.asList(new Integer[] { 1 }), aDetails));

		// LIPIDNO -1 selects the row of the unmatched peak. Its run and label must come from index
		// 1 of the details, not from the hit at index 0.
		ResultSet aRSet = itsDatabase.executeQuery("SELECT ISOTOPE_LEVEL, PEAKLIST_NAME FROM MSDATASEARCHRESULTS WHERE LIPIDNO = -1");
		assertTrue(aRSet.next());
		assertEquals("M+1", aRSet.getString(1));
		assertEquals("RunB", aRSet.getString(2));
		aRSet.close();
	}
}
