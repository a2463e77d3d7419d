package com.braderen.simlipid.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
import com.braderen.product.data.IsotopeGroupingParameters;
import com.braderen.simlipid.control.BrukerMZIntensityParser;
import com.braderen.simlipid.control.LcdMZIntensityParser;
import com.braderen.simlipid.control.ThermoMZIntensityParser;
import com.braderen.simlipid.control.WiffMZIntensityParser;
import com.braderen.simlipid.control.WatersRawFileMZIntensityParser;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.LoadLcdFileUtil;
import com.braderen.simlipid.utility.LoadWaterRawFileUtil;
import com.braderen.simlipid.utility.LoadWiffFileUtil;

/**
 * Vendor files read through the converter stand-ins (laid out by stubs/bin/converters.sh in a
 * temporary working folder, as the program finds them under NativeLib/CXT): the program's own
 * header step lists the scans, its scan-data step runs the converter for the selected scans, and
 * its scan loader stores them into a fresh project, read back here (the Thermo and Bruker scan data
 * commands sit in their Load Scan dialogs, so these are run here as those dialogs run them). The
 * main window is not built: the steps get a frame and profile manager holding only the folder,
 * converter name and project they read. The loaders report progress in a dialog, so these need a
 * display.
 */
public class VendorFileLoadingTest {

	/** Two MS scans and an MS/MS scan of the first, in the converters' text form. */
	private static final String RUN = "Scan: 1; MSLevel: 1; Retention Time: 0.50\n760.5851 1000\n782.5670 450\n"
			+ "Scan: 2; MSLevel: 2; Retention Time: 0.52; Precursor Ion: 760.5851; Charge State: 1\n184.0733 900\n577.5190 120\n"
			+ "Scan: 3; MSLevel: 1; Retention Time: 0.80\n760.5851 800\n786.6007 300\n";

	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	private String itsUserDir;
	private H2Database itsDatabase;
	private SLProgressBarDlg itsProgressBar;
	private File itsOutput;
	private TopFrame itsTopFrame;
	private ProfileManager itsProfileManager;
	private MSProfileModule itsModule;

	@Before
	public void createProjectAndLayOutConverters() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		itsUserDir = System.getProperty("user.dir");
		File aWork = itsFolder.newFolder("work");
		Process aLayout = new ProcessBuilder("sh", "stubs/bin/converters.sh", aWork.getPath()).inheritIO().start();
		assertEquals(0, aLayout.waitFor());
		itsOutput = new File(aWork, "Output");
		itsOutput.mkdirs();
		System.setProperty("user.dir", aWork.getPath());

		QueryManager aQueryManager = new QueryManager(getClass().getClassLoader().getResourceAsStream("XMLFiles/SLQueries.xml"));
		itsDatabase = new H2Database();
		itsDatabase.createDatabase(itsFolder.newFolder("project").getPath(), "Project1");
		itsDatabase.openConnection();
		List aTableDefs = aQueryManager.getTableDefinitions("TABLE_DEFINITIONS");
		for (int i = 0; i < aTableDefs.size(); i++) {
			itsDatabase.executeUpdate((String) aTableDefs.get(i));
		}
		PAppDataBase.setQuerymanager(aQueryManager);
		PAppDataBase.setDatabase(itsDatabase);
		Utility.setProfileDetailsFolderPath(itsFolder.getRoot().getPath() + File.separator + "project" + File.separator);
		itsProgressBar = new SLProgressBarDlg(null, "Load", "");

		itsModule = new MSProfileModule();
		itsTopFrame = (TopFrame) allocate(TopFrame.class);
		itsProfileManager = (ProfileManager) allocate(ProfileManager.class);
		set(itsTopFrame, "itsDirectoryPath", itsOutput.getPath() + File.separator);
		set(itsTopFrame, "itsProfileManager", itsProfileManager);
		set(itsProfileManager, "itsTopFrame", itsTopFrame);
		set(itsProfileManager, "itsProfileModule", itsModule);
		set(itsProfileManager, "itsMSGLogFileList", new java.util.ArrayList());
	}

	@After
	public void closeProject() {
		TopFrame.ProfileFileFilter = null;
		if (itsUserDir != null) {
			System.setProperty("user.dir", itsUserDir);
		}
		if (itsDatabase != null) {
			itsDatabase.closeConnection();
			itsProgressBar.dispose();
		}
	}

	/** An instance with its fields unset: the frame and manager are not built here. */
	private static Object allocate(Class theClass) throws Exception {
		Field aField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		aField.setAccessible(true);
		Object aUnsafe = aField.get(null);
		return aUnsafe.getClass().getMethod("allocateInstance", Class.class).invoke(aUnsafe, theClass);
	}

	private static void set(Object theObject, String theName, Object theValue) throws Exception {
		for (Class aClass = theObject.getClass(); aClass != null; aClass = aClass.getSuperclass()) {
			try {
				Field aField = aClass.getDeclaredField(theName);
				aField.setAccessible(true);
				aField.set(theObject, theValue);
				return;
			} catch (NoSuchFieldException theException) {
				// declared further up
			}
		}
		throw new NoSuchFieldException(theName);
	}

	private File raw(String thePath, String theText) throws Exception {
		File aFile = new File(itsFolder.getRoot(), thePath);
		aFile.getParentFile().mkdirs();
		Files.write(aFile.toPath(), theText.getBytes("UTF-8"));
		return aFile;
	}

	private void write(String theName, String theText) throws Exception {
		try (FileWriter aWriter = new FileWriter(new File(itsOutput, theName))) {
			aWriter.write(theText);
		}
	}

	/** Runs the header step of ProfileManager named theClass for theFile, as loadMultipleFiles does. */
	private void runHeaderStep(String theClass, Object... theArgs) throws Exception {
		set(itsProfileManager, "itsMultipleFileArray", new File[] { (File) theArgs[0] });
		Class aClass = Class.forName(ProfileManager.class.getName() + "$" + theClass);
		Constructor aConstructor = aClass.getDeclaredConstructors()[0];
		aConstructor.setAccessible(true);
		Object[] aArgs = new Object[theArgs.length + 2];
		aArgs[0] = itsProfileManager;
		aArgs[1] = itsProgressBar;
		System.arraycopy(theArgs, 0, aArgs, 2, theArgs.length);
		Object aStep = aConstructor.newInstance(aArgs);
		Method aExecute = aClass.getDeclaredMethod("execute");
		aExecute.setAccessible(true);
		aExecute.invoke(aStep);
	}

	private void assertScansStored(List theProfileNos, String theMSMSName) {
		assertEquals(3, theProfileNos.size());
		int aMS = ((Number) theProfileNos.get(0)).intValue();
		assertEquals(Arrays.asList(760.5851, 782.567), round((List) itsModule.getProfileInfo(aMS).get(0)));
		assertEquals(Arrays.asList(1000.0, 450.0), round((List) itsModule.getProfileInfo(aMS).get(1)));
		ProfileParameters aMSMS = itsModule.getDefaultParameters(((Number) theProfileNos.get(1)).intValue());
		assertEquals(2, aMSMS.getMsLevel());
		assertEquals(760.585f, aMSMS.getPrecursorMbyZ(), 1e-2);
		assertEquals(theMSMSName, aMSMS.getProfileName());
		assertEquals(Arrays.asList(184.0733, 577.519), round((List) itsModule.getProfileInfo(((Number) theProfileNos.get(1)).intValue()).get(0)));
	}

	private static List round(List theValues) {
		List aRounded = new java.util.ArrayList();
		for (Object aValue : theValues) {
			aRounded.add(Math.round(((Number) aValue).doubleValue() * 1e4) / 1e4);
		}
		return aRounded;
	}

	@Test
	public void shimadzuLcdScansAreListedExtractedAndStored() throws Exception {
		File aRaw = raw("lcd/run1.lcd", RUN);
		Map aEventMap = new LinkedHashMap();
		runHeaderStep("ParseLcdClass", aRaw, 15, 0, 0, "run1", aEventMap);
		Map aEvents = (Map) aEventMap.get("run1");
		assertEquals(1, aEvents.size());

		// the selection as LoadLcdScanDialog writes it and hands it to the scan loader
		write("run1_Selected.txt", "Segment\tEvent\tScanNo\n1,1,1\n1,1,2\n1,1,3\n");
		new LoadLcdFileUtil(itsTopFrame, aEventMap, itsTopFrame.getOutputFolder(), aRaw.getParent()).generateLcdFileData("run1", 3, true);
		LcdMZIntensityParser aLoader = new LcdMZIntensityParser(
				Arrays.asList("1_1_0.5_1_1_0.0_1", "1_1_0.52_2_2_760.5851_1", "1_1_0.8_1_3_0.0_1"),
				new LoadScansSpecifyRangeParams(), itsTopFrame, itsProgressBar, 0, 0, 3);
		aLoader.parse(new File(itsOutput, "run1_Segment1_Event1.txt"));
		// the event's profile numbers come as one list
		assertScansStored((List) aLoader.getSelectedProfileNoList().get(0), "Scan2");
	}

	@Test
	public void watersQqQScansAreListedExtractedAndStored() throws Exception {
		File aRaw = raw("waters/run1.raw/scans.txt", RUN).getParentFile();
		set(itsTopFrame, "itsSelectedOpenFileAction", 22);
		set(itsTopFrame, "watersExeFileName", "x64//ParseWatersRawFile_x64.exe");
		Map aFunctionMap = new LinkedHashMap();
		runHeaderStep("ParseWatersRawClass", aRaw, 16, 0, 0, "run1", aFunctionMap, true);
		Map aFunctions = (Map) aFunctionMap.get("run1");
		assertEquals(1, aFunctions.size());

		// the selection as LoadWatersRawFileScanDialog writes it and hands it to the scan loader
		write("run1_Selected.txt", "Function\tScanNo\n1,1\n1,2\n1,3\n");
		new LoadWaterRawFileUtil(itsTopFrame, aFunctionMap, itsTopFrame.getOutputFolder(), aRaw.getParent())
				.generateWatersQqQFileData("run1", 3, true, false, null);
		WatersRawFileMZIntensityParser aLoader = new WatersRawFileMZIntensityParser(
				Arrays.asList("1_0.5_1_1_0.0_0", "1_0.52_2_2_760.5851_1", "1_0.8_1_3_0.0_0"),
				new LoadScansSpecifyRangeParams(), itsTopFrame, itsProgressBar, 0, 0, 3, null);
		aLoader.parse(new File(itsOutput, "run1_Function.txt"));
		assertScansStored((List) aLoader.getSelectedProfileNoList().get(0), "Scan2@760.5851_1_0.52");
	}

	private Map thermoHeaderStep(File theRaw, String theName) throws Exception {
		set(itsTopFrame, "itsThermoExeName", "x64" + File.separator + "Thermo" + File.separator + "ParseThermoFile_x64.exe");
		Map aScanDataMap = new LinkedHashMap();
		runHeaderStep("ParseThermoClass", theRaw, 12, 0, 0, theName, aScanDataMap, new java.util.ArrayList());
		return (Map) aScanDataMap.get(theName);
	}

	@Test
	public void thermoRawScansAreListedExtractedAndStored() throws Exception {
		File aRaw = raw("thermo/run1.raw", RUN);
		Map aScans = thermoHeaderStep(aRaw, "run1");
		TopFrame.ProfileFileFilter = new PCustomFileFilter("raw", "Thermo RAW Files");
		assertEquals(Arrays.asList(1, 2, 3), new java.util.ArrayList(aScans.keySet()));

		// the scan data command of LoadThermoRAWScanDialog for the three scans
		write("run1.csv", "1\n2\n3\n");
		String aExe = new File(itsOutput.getParentFile(), "NativeLib/CXT/x64/Thermo/ParseThermoFile_x64.exe").getPath();
		Process aProcess = Runtime.getRuntime().exec(aExe + " -getScansData \"" + aRaw + "\" -o \"" + itsOutput + "/run1.txt\""
				+ " -isCentroidedData n -CentroidPeakWidth 0.0 -isProfileModeLabelData y -isProfileMode_LabelData_CustomTopPeaks n"
				+ " -TotalScans 3 -ScanNos \"" + itsOutput + "/run1.csv\"");
		assertEquals(0, aProcess.waitFor());
		ThermoMZIntensityParser aLoader = new ThermoMZIntensityParser(new java.util.ArrayList(aScans.values()), aScans, "run1",
				itsProgressBar, itsModule, new java.util.ArrayList(), new LinkedHashMap(), false, 2, new IsotopeGroupingParameters(), new LoadScansSpecifyRangeParams());
		assertTrue(aLoader.parse(new File(itsOutput, "run1.txt")).isEmpty());
		assertScansStored(aLoader.getSelectedProfileNoList(), "Scan_2");
	}

	/** A file the converter cannot read lists no scans, which the load reports as of an incompatible format. */
	@Test
	public void fileTheConverterCannotReadListsNoScans() throws Exception {
		assertTrue(thermoHeaderStep(raw("thermo/bad.raw", "not a run\n"), "bad").isEmpty());
	}

	@Test
	public void sciexWiffScansAreListedExtractedAndStored() throws Exception {
		File aRaw = raw("wiff/run1.wiff", RUN);
		java.util.HashMap aSampleMap = new java.util.HashMap(), aCycleExpMap = new java.util.HashMap();
		runHeaderStep("ParseWiffClass", aRaw, 8, 0, 0, "run1", aSampleMap, aCycleExpMap);
		assertEquals(Arrays.asList("1#run1_1"), aSampleMap.get("run1"));

		// the scan headers of the sample's cycles and experiments, as the Load Scan dialog gets them
		LoadWiffFileUtil aUtil = new LoadWiffFileUtil(null, aSampleMap, aCycleExpMap, itsTopFrame.getOutputFolder(), 1,
				aRaw.getParent());
		Class aClass = Class.forName(LoadWiffFileUtil.class.getName() + "$LoadMultipleSampleDataProgBar");
		Constructor aConstructor = aClass.getDeclaredConstructors()[0];
		aConstructor.setAccessible(true);
		Object aHeaders = aConstructor.newInstance(aUtil, itsProgressBar);
		Method aExecute = aClass.getDeclaredMethod("execute");
		aExecute.setAccessible(true);
		aExecute.invoke(aHeaders);
		Map aSamples = (Map) aUtil.getSampleMap().get("run1");
		assertEquals(1, aSamples.size());

		// the selection as LoadWiffScanDialog writes it and hands it to the scan loader
		write("run1_Selected.txt", "Sample\tCycle No.\tExperiment No.\tScan No.\n1,0,0,1\n1,0,1,2\n1,1,0,3\n");
		aUtil.generateWiffFileData("run1", 3, itsProgressBar);
		WiffMZIntensityParser aLoader = new WiffMZIntensityParser(
				Arrays.asList("1_0_0_0.5_1_1_0.0_1", "1_0_1_0.52_2_2_760.5851_1", "1_1_0_0.8_1_3_0.0_1"),
				new LoadScansSpecifyRangeParams(), itsTopFrame, itsProgressBar, 0, 0, 3);
		aLoader.parse(new File(itsOutput, "run1_Sample1.txt"));
		assertScansStored((List) aLoader.getSelectedProfileNoList().get(0), "Scan2");
	}

	@Test
	public void brukerBafScansAreListedExtractedAndStored() throws Exception {
		File aFolder = raw("bruker/b1/analysis.baf", RUN).getParentFile().getParentFile();
		set(itsTopFrame, "itsBrukerExeName", "x64//ParseBrukerDataFiles_x64.exe");
		set(itsProfileManager, "itsMultipleFileArray", new File[] { aFolder });
		set(itsProfileManager, "isToUseCompassXtractForBrukerFiles", true);
		set(itsProfileManager, "itsActualFidFileName", "");
		set(itsProfileManager, "itsAlreadyLoadedScanNoListMap", new LinkedHashMap());
		TopFrame.ProfileFileFilter = new PCustomFileFilter("baf", "baf");
		Class aClass = Class.forName(ProfileManager.class.getName() + "$MultipleLoadScanProgressBar");
		Constructor aConstructor = aClass.getDeclaredConstructors()[0];
		aConstructor.setAccessible(true);
		Object aHeaders = aConstructor.newInstance(itsProfileManager, itsProgressBar, 11, itsTopFrame, "Load", "", 0);
		aClass.getMethod("setBrukerFileType", String.class).invoke(aHeaders, "baf (baf)");
		((Runnable) aHeaders).run();
		Map aScans = (Map) ((Map) aClass.getMethod("getScanDataMap").invoke(aHeaders)).get("b1");
		assertEquals(Arrays.asList(1, 2, 3), new java.util.ArrayList(aScans.keySet()));

		// the scan data command of LoadBrukerScanDialog for the three scans
		write("SelectedScanNos.txt", "1\n2\n3\n");
		String aExe = new File(itsOutput.getParentFile(), "NativeLib/CXT/x64/ParseBrukerDataFiles_x64.exe").getPath();
		Process aProcess = Runtime.getRuntime().exec(aExe + " -getScansData \"" + new File(aFolder, "b1") + "\" -o \"" + itsOutput
				+ "/b1.txt\" -isFIDFile n -isLineData y -TotalScans 3 -ScanNos \"" + itsOutput + "/SelectedScanNos.txt\"");
		assertEquals(0, aProcess.waitFor());
		BrukerMZIntensityParser aLoader = new BrukerMZIntensityParser(new java.util.ArrayList(aScans.values()), "b1",
				itsProgressBar, itsModule, "b1", false, itsModule.lastProfileNo(), itsModule.lastProfileNo() + 1, 2, false, 0.5);
		assertTrue(aLoader.parse(new File(itsOutput, "b1.txt")).isEmpty());
		assertScansStored(aLoader.getSelectedProfileNoList(), "b1_2");
	}
}
