/*
 * Builds an empty H2 project database in a temporary folder from the table definitions in
 * SLQueries.xml and registers it, with its query manager, as the PAppDataBase globals. Each test
 * then lists a run's scans with a header parser from ParserFactory and stores them with the
 * matching scan loader into an MSProfileModule, which reads them back. createProject and
 * closeProject set and clear the static state the loaders rely on: the database, the profile
 * details folder and TopFrame.ProfileFileFilter. The loaders report through an SLProgressBarDlg
 * window, so every test is skipped on a headless machine.
 */
package com.braderen.simlipid.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.braderen.product.database.H2Database;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.QueryManager;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PCustomFileFilter;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.manager.ProfileManager;
import com.braderen.simlipid.utility.ParserFactory;

/**
 * An mzXML and an mzData file with an MS and an MS/MS scan, listed by the file's header parser
 * and stored by its scan loader (as the Load Scan dialog does) into a fresh project, then read
 * back. The loaders report progress in a dialog, so these need a display.
 */
public class ScanFileLoadingTest {

	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	/**
	 * Project database of the current test, opened in createProject and closed in closeProject.
	 */
	private H2Database itsDatabase;

	/**
	 * Progress dialog passed to every loader; it is disposed after each test.
	 */
	private SLProgressBarDlg itsProgressBar;

	@Before
	public void createProject() throws Exception {
		// A failed assumption skips the test instead of failing it; closeProject still runs, with
		// itsDatabase still null.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		QueryManager aQueryManager = new QueryManager(getClass().getClassLoader().getResourceAsStream("XMLFiles/SLQueries.xml"));
		itsDatabase = new H2Database();
		itsDatabase.createDatabase(itsFolder.getRoot().getPath(), "Project1");
		itsDatabase.openConnection();
		// The database must be created and opened before these statements run, because every table
		// comes from the definitions in SLQueries.xml.
		List aTableDefs = aQueryManager.getTableDefinitions("TABLE_DEFINITIONS");
		for (int i = 0; i < aTableDefs.size(); i++) {
			itsDatabase.executeUpdate((String) aTableDefs.get(i));
		}
		// The loaders reach the database and queries through these static setters rather than
		// through arguments, so they must be set before any loader runs.
		PAppDataBase.setQuerymanager(aQueryManager);
		PAppDataBase.setDatabase(itsDatabase);
		Utility.setProfileDetailsFolderPath(itsFolder.getRoot().getPath() + File.separator);
		itsProgressBar = new SLProgressBarDlg(null, "Load", "");
	}

	@After
	public void closeProject() {
		// itsDatabase is null when the headless assumption skipped the test, so nothing is closed
		// then.
		if (itsDatabase != null) {
			itsDatabase.closeConnection();
			itsProgressBar.dispose();
		}
		// Each test sets this static filter to its file type, and clearing it keeps one test's
		// type from reaching the next.
		TopFrame.ProfileFileFilter = null;
	}

	private static File resource(String theName) throws Exception {
		return new File(ScanFileLoadingTest.class.getResource("/peaklists/" + theName).toURI());
	}

	private static void assertTwoScansStored(MSProfileModule theModule, List theStoredProfileNos) {
		// The two scans are stored as profiles 1 and 2 of the fresh project.
		assertEquals(Arrays.asList(1, 2), theStoredProfileNos);
		// Element 1 of the first two entries of profile 1's info holds the values 760.58 and
		// 100.0.
		assertEquals(760.58, ((Number) ((List) theModule.getProfileInfo(1).get(0)).get(1)).doubleValue(), 1e-2);
		assertEquals(100.0, ((Number) ((List) theModule.getProfileInfo(1).get(1)).get(1)).doubleValue(), 1e-3);
		ProfileParameters aMSMS = theModule.getDefaultParameters(2);
		assertEquals(2, aMSMS.getMsLevel());
		assertEquals(760.58f, aMSMS.getPrecursorMbyZ(), 1e-2);
		// The MS/MS profile is named after the name given to the loader, "TwoScans", followed by
		// "_2".
		assertEquals("TwoScans_2", aMSMS.getProfileName());
	}

	@Test
	public void mzXMLScansAreStoredAndReadBack() throws Exception {
		File aFile = resource("TwoScans.mzXML");
		TopFrame.ProfileFileFilter = new PCustomFileFilter("mzXML", "mzXML");
		// Parser 5 lists the mzXML scans here; its map is what the loader takes as aScanDataMap.
		Map aScanDataMap = (Map) ParserFactory.getParser(5).parse(aFile);
		MSProfileModule aModule = new MSProfileModule();
		LoadMgfScanMZXMLParser aLoader = new LoadMgfScanMZXMLParser(aFile.getPath(), Arrays.asList(1, 2),
				itsProgressBar, aScanDataMap, "TwoScans", aModule, 0, null);
		// parse(false) must return an empty collection for the load to count as complete.
		assertTrue(aLoader.parse(false).isEmpty());
		assertTwoScansStored(aModule, aLoader.getSelectedProfileNoList());
		// The stored retention time is a string in minutes, so a scan at 61 s reads back as 61 /
		// 60, about 1.0167.
		assertEquals(61.0 / 60, Double.parseDouble(aModule.getDefaultParameters(2).getRetentionTime()), 1e-9);
	}

	@Test
	public void mzDataScansAreStoredAndReadBack() throws Exception {
		File aFile = resource("TwoScans.mzData");
		TopFrame.ProfileFileFilter = new PCustomFileFilter("mzData", "mzData");
		Map aScanDataMap = (Map) ParserFactory.getParser(6).parse(aFile);
		MSProfileModule aModule = new MSProfileModule();
		LoadScanMZDataParser aLoader = new LoadScanMZDataParser(aFile.getPath(), Arrays.asList(1, 2),
				itsProgressBar, aScanDataMap, "TwoScans", aModule, 0, null);
		assertTrue(aLoader.parse(false).isEmpty());
		assertTwoScansStored(aModule, aLoader.getSelectedProfileNoList());
	}

	/** Ion mode 0 is positive and 1 negative: each mzData scan keeps its file's polarity. */
	@Test
	public void mzDataScansKeepTheirPolarity() throws Exception {
		// ISO-8859-1 maps every byte to exactly one char, so writing back with the same charset
		// changes nothing but the replaced attribute.
		String aText = new String(java.nio.file.Files.readAllBytes(resource("TwoScans.mzData").toPath()), "ISO-8859-1");
		File aFile = new File(itsFolder.getRoot(), "TwoScansNegative.mzData");
		java.nio.file.Files.write(aFile.toPath(), aText.replace("value=\"Positive\"", "value=\"Negative\"").getBytes("ISO-8859-1"));
		TopFrame.ProfileFileFilter = new PCustomFileFilter("mzData", "mzData");
		MSProfileModule aModule = new MSProfileModule();
		// Both files are loaded into the same module, so the positive file gives profiles 1 and 2
		// and the negative file gives 3 and 4.
		assertTrue(new LoadScanMZDataParser(resource("TwoScans.mzData").getPath(), Arrays.asList(1, 2), itsProgressBar,
				(Map) ParserFactory.getParser(6).parse(resource("TwoScans.mzData")), "TwoScans", aModule, 0, null).parse(false).isEmpty());
		assertTrue(new LoadScanMZDataParser(aFile.getPath(), Arrays.asList(1, 2), itsProgressBar,
				(Map) ParserFactory.getParser(6).parse(aFile), "TwoScansNegative", aModule, 0, null).parse(false).isEmpty());
		// The expected list is 0, 0 for the positive scans and 1, 1 for the negative ones.
		assertEquals(Arrays.asList(0, 0, 1, 1), Arrays.asList(aModule.getDefaultParameters(1).getIonMode(),
				aModule.getDefaultParameters(2).getIonMode(), aModule.getDefaultParameters(3).getIonMode(),
				aModule.getDefaultParameters(4).getIonMode()));
	}

	/**
	 * Two mzXML files whose names differ only after the first dot, read together by the scan
	 * reader of File > Open > mzXML: each is keyed by its name without the extension and keeps
	 * its own scans.
	 */
	@Test
	public void mzXMLFilesDifferingAfterTheFirstDotKeepTheirOwnScans() throws Exception {
		// Both names share "run" before the first dot, so keying each file by that prefix alone
		// would make them collide.
		File[] aFiles = { new File(itsFolder.getRoot(), "run.01.mzXML"), new File(itsFolder.getRoot(), "run.02.mzXML") };
		for (File aFile : aFiles) {
			java.nio.file.Files.copy(resource("TwoScans.mzXML").toPath(), aFile.toPath());
		}
		ProfileManager aManager = new ProfileManager(null, false);
		aManager.setMultipleFileArray(aFiles);
		// MultipleLoadScanProgressBar is a private inner class, so it is reached by reflection;
		// taking constructor [0] assumes it declares only one.
		Class aReaderClass = Class.forName(ProfileManager.class.getName() + "$MultipleLoadScanProgressBar");
		Constructor aConstructor = aReaderClass.getDeclaredConstructors()[0];
		aConstructor.setAccessible(true);
		// For an inner class the first argument is the enclosing ProfileManager, and the rest
		// follow that one constructor's parameters.
		Runnable aReader = (Runnable) aConstructor.newInstance(aManager, itsProgressBar, 5, null, "Load", "", 0);
		aReader.run();
		// each file is parsed on a thread of its own, which moves the bar on when it is done
		for (int i = 0; i < 100 && itsProgressBar.getProgressBarValue() < aFiles.length; i++) {
			Thread.sleep(100);
		}
		Method aGetScanDataMap = aReaderClass.getDeclaredMethod("getScanDataMap");
		aGetScanDataMap.setAccessible(true);
		// Copying into a TreeMap sorts the keys, so their order can be compared with a fixed list.
		Map aScanDataMap = new TreeMap((Map) aGetScanDataMap.invoke(aReader));
		// Each key is its file name with only the trailing ".mzXML" removed.
		assertEquals(Arrays.asList("run.01", "run.02"), Arrays.asList(aScanDataMap.keySet().toArray()));
		assertEquals(2, ((Map) aScanDataMap.get("run.01")).size());
		assertEquals(2, ((Map) aScanDataMap.get("run.02")).size());
	}
}
