/*
 * Stores scans through MSProfileModule in a fresh H2 project and reads them back with their peaks
 * and parameters. Setup builds the project in a JUnit temporary folder, creates the tables in the
 * TABLE_DEFINITIONS of SLQueries.xml and registers the database and queries with PAppDataBase. The
 * tests cover a Waters raw scan, a peak list made in the editor, sort order after rearranging, a
 * spreadsheet loaded with a relative intensity threshold, and counting with the connection closed.
 * In a fresh database the first profile stored is number 1, which the first tests rely on.
 */
package com.braderen.simlipid.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.braderen.product.database.H2Database;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.QueryManager;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.data.XlsData;

/**
 * A scan stored through MSProfileModule in a project database made in a fresh folder as the
 * program makes it, read back with its peaks and parameters.
 */
public class MSProfileModuleTest {

	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	private H2Database itsDatabase;

	@Before
	public void createProject() throws Exception {
		QueryManager aQueryManager = new QueryManager(getClass().getClassLoader().getResourceAsStream("XMLFiles/SLQueries.xml"));
		itsDatabase = new H2Database();
		itsDatabase.createDatabase(itsFolder.getRoot().getPath(), "Project1");
		itsDatabase.openConnection();
		List aTableDefs = aQueryManager.getTableDefinitions("TABLE_DEFINITIONS");
		for (int i = 0; i < aTableDefs.size(); i++) {
			itsDatabase.executeUpdate((String) aTableDefs.get(i));
		}
		PAppDataBase.setQuerymanager(aQueryManager);
		PAppDataBase.setDatabase(itsDatabase);
	}

	@After
	public void closeProject() {
		itsDatabase.closeConnection();
	}

	@Test
	public void storedScanIsReadBackWithItsPeaksAndParameters() throws Exception {
		MSProfileModule aModule = new MSProfileModule();
		List aMzList = Arrays.asList(new Double[] { 184.07, 760.58 });
		List aIntensityList = Arrays.asList(new Double[] { 35.0, 100.0 });
		// The scan vector is read by position. After the m/z and intensity lists and the scan
		// name, the assertions below tie index 3 to the MS level (2), index 4 to the precursor
		// m/z, index 6 to the retention time and index 7 to the spectrum ID.
		Vector aScan = new Vector(Arrays.asList(new Object[] { aMzList, aIntensityList, "Run1_7", 2, 760.58, 1, 12.5, 7 }));
		// The call is expected to return an empty list.
		assertTrue(aModule.addWatersRawData(aScan, "Run1_F1", 21, 0, 1, 1, "Waters", "Run1", 2, null).isEmpty());

		// In the profile info, element 0 is the m/z list and element 1 the intensity list, and
		// both come back equal to what was stored.
		assertEquals(aMzList, aModule.getProfileInfo(1).get(0));
		assertEquals(aIntensityList, aModule.getProfileInfo(1).get(1));
		ProfileParameters aParams = aModule.getDefaultParameters(1);
		assertEquals(2, aParams.getMsLevel());
		// The precursor is read back as a float, hence the 1e-3 tolerance; the retention time is
		// read back as the string "12.5".
		assertEquals(760.58f, aParams.getPrecursorMbyZ(), 1e-3);
		assertEquals("12.5", aParams.getRetentionTime());
		ResultSet aScans = aModule.getAllRawDataProfileNo("Run1");
		assertTrue(aScans.next());
		assertEquals(1, aScans.getInt(1));
		// The DEFAULTPARAM column yields a ProfileParameters object, whose spectrum ID 7 comes
		// from index 7 of the scan.
		assertEquals(7, ((ProfileParameters) aScans.getObject("DEFAULTPARAM")).getSpectrumId());
	}

	/** A peak list made in the editor (no name given) is stored named, as profile and group. */
	@Test
	public void editorProfileIsStoredWithItsName() throws Exception {
		MSProfileModule aModule = new MSProfileModule();
		ProfileDetailsData aDetails = new ProfileDetailsData();
		aDetails.setMzList(Arrays.asList(new Double[] { 184.07, 760.58 }));
		aDetails.setIntensityList(Arrays.asList(new Double[] { 35.0, 100.0 }));
		// add returns the number given to the new profile; no name is set on the details.
		int aProfileNo = aModule.add(aDetails, new ProfileParameters());

		ProfileData aData = aModule.getProfileData(aProfileNo);
		// The name is built from that number, for example "Peaklist_1" for profile 1, and serves
		// as both the profile name and the group (parent) name.
		assertEquals("Peaklist_" + aProfileNo, aData.getProfileName());
		assertEquals(aData.getProfileName(), aData.getParentName());
		assertEquals(aData.getProfileName(), aModule.getDefaultParameters(aProfileNo).getProfileName());
	}

	/**
	 * Sorting (Rearrange Profiles) gives each profile its sort number; the tree lists the profiles,
	 * and a file's group its profiles, in that order.
	 */
	@Test
	public void sortedProfilesAreListedInTheirSortOrder() throws Exception {
		MSProfileModule aModule = new MSProfileModule();
		Vector aScan = new Vector(Arrays.asList(new Object[] { Arrays.asList(new Double[] { 760.58 }),
				Arrays.asList(new Double[] { 100.0 }), "Run1_7", 1, 0.0, 1, 12.5, 7 }));
		// The same scan is stored three times, as profiles 1 to 3 of file group Run1_F1.
		for (int aProfileNo = 1; aProfileNo <= 3; aProfileNo++)
			assertTrue(aModule.addWatersRawData(aScan, "Run1_F1", 21, aProfileNo - 1, 1, aProfileNo, "Waters", "Run1", 1, null).isEmpty());
		// The map goes from sort number to profile number, so sort 1 is profile 3, giving the
		// expected order 3, 1, 2.
		Map aSortNoProfileNoMap = new LinkedHashMap();
		aSortNoProfileNoMap.put(1, 3);
		aSortNoProfileNoMap.put(2, 1);
		aSortNoProfileNoMap.put(3, 2);
		aModule.updateSortFileNoAndSortProfileNO(aSortNoProfileNoMap);

		List aTreeOrder = new ArrayList();
		for (Object aNode : aModule.getLoadProfileTreeNodeList())
			aTreeOrder.add(((ProfileTreeNode) aNode).getProfileNumber());
		assertEquals(Arrays.asList(3, 1, 2), aTreeOrder);
		// The profiles of Run1_F1 under Waters must come back in the same sort order as the tree.
		assertEquals(Arrays.asList(3, 1, 2), aModule.getProfileNoList("Run1_F1", "Waters"));
	}

	/** A spreadsheet profile loaded with a relative intensity threshold keeps the charges of the peaks it keeps. */
	@Test
	public void spreadsheetPeaksKeepTheirChargesWhenSomeAreLeftOut() throws Exception {
		MSProfileModule aModule = new MSProfileModule();
		aModule.setRelIntensity(10);
		XlsData aData = new XlsData();
		aData.setMbyZList(Arrays.asList(new Double[] { 500.0, 600.0, 700.0 }));
		// Relative to the largest intensity, 100.0, the peak at 600.0 is 1% and falls under the
		// threshold of 10, while the peak at 700.0, at 50%, is kept.
		aData.setIntensityList(Arrays.asList(new Double[] { 100.0, 1.0, 50.0 }));
		aData.setChargeList(Arrays.asList(new Integer[] { 1, 2, 3 }));
		aData.setProfileName("Sheet1_1");
		aData.setFileName("Peaks.xls");
		aData.setSheetName("Sheet1");
		Map aSheets = new HashMap();
		aSheets.put(1, Arrays.asList(aData));
		List aProfileNos = aModule.addXls(aSheets, "Peaks.xls");

		assertEquals(1, aProfileNos.size());
		int aProfileNo = ((Integer) aProfileNos.get(0)).intValue();
		assertEquals(Arrays.asList(new Double[] { 500.0, 700.0 }), aModule.getProfileInfo(aProfileNo).get(0));
		// Element 2 holds one charge list per kept peak. Charge 2 of the dropped peak is gone, and
		// the others stay with their own peaks.
		assertEquals(Arrays.asList(Arrays.asList(1), Arrays.asList(3)), aModule.getProfileInfo(aProfileNo).get(2));
	}

	/** With the project closed (File menu opened before any project), the project counts no profiles. */
	@Test
	public void closedProjectCountsNoProfiles() throws Exception {
		// The connection is closed before the module is made; counting must then give 0 rather
		// than fail.
		itsDatabase.closeConnection();
		assertEquals(0, new MSProfileModule().getTotalPrjMSProfiles());
	}
}
