package com.braderen.simlipid.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.peakpicking.control.ChromatogramBuilder;
import com.braderen.product.database.H2Database;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.QueryManager;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PCustomFileFilter;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.LoadScanMZDataParser;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsDifferentialAnalysisPcaParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.ParserFactory;
import com.braderen.simlipid.utility.UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass;

/**
 * LC-MS jobs on runs loaded as the program loads them: small mzData runs of 60 MS scans over 3
 * minutes with Gaussian peaks, written here, listed by the mzData header parser and stored by its
 * scan loader into a fresh project; then peak detection as the detection job runs it for each
 * profile (the raw data the manager builds from the stored scans, the chromatogram builder and
 * the manager's processing), the manager's RANSAC alignment, with the gap filling from the raw
 * data that the alignment settings ask for by default, and the alignment job's normalization of
 * the aligned list. The parameters are the ones the dialogs make by default. The manager reaches
 * the project's scans through the frame's profile manager only, so the frame is an unconstructed
 * shell holding that and the manager. The loader reports progress in a dialog, so these need a
 * display.
 */
public class LCMSDataAnalysisJobsTest {

	/** m/z and retention time (min) of the three peaks of a run. */
	private static final double[][] PEAKS = { { 500.3, 0.6 }, { 650.5, 1.5 }, { 760.58, 2.4 } };

	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	private H2Database itsDatabase;

	private SLProgressBarDlg itsProgressBar;

	private MSProfileModule itsModule;

	private LCMSDataAnalysisManager itsManager;

	private LcmsDataAnalysisParameters itsParameters;

	private TopFrame itsFrame;

	@Before
	public void createProject() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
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
		Utility.setProfileDetailsFolderPath(itsFolder.getRoot().getPath() + File.separator);
		itsProgressBar = new SLProgressBarDlg(null, "Load", "");
		TopFrame.ProfileFileFilter = new PCustomFileFilter("mzData", "mzData");

		Field anUnsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		anUnsafeField.setAccessible(true);
		Object anUnsafe = anUnsafeField.get(null);
		TopFrame aFrame = (TopFrame) anUnsafe.getClass().getMethod("allocateInstance", Class.class).invoke(anUnsafe, TopFrame.class);
		setField(TopFrame.class, aFrame, "itsProfileManager", new ProfileManager(aFrame, false));
		itsFrame = aFrame;
		itsModule = (MSProfileModule) aFrame.getProfileManager().getProfileModule();
		itsManager = new LCMSDataAnalysisManager(aFrame);
		setField(TopFrame.class, aFrame, "lcmsDataAnalysisManager", itsManager);
		// what the detection dialog sets, with the values it shows
		itsParameters = new LcmsDataAnalysisParameters(false, 1);
		itsParameters.setMsLevel(1);
		itsParameters.setPpmTolerance(0.1);
		itsParameters.getLcmsPeakDetectionAndPickingParameters().setMinTimeSpan(0.05);
		itsParameters.getLcmsPeakDetectionAndPickingParameters().setMzTolerance(0.005);
		itsParameters.getLcmsPeakDetectionAndPickingParameters().setMassRangeOption(1);
		itsParameters.getLcmsPeakDetectionAndPickingParameters().setMassListName("MassListName");
		itsParameters.getLcmsPeakDetectionAndPickingParameters().setSuffix("chromatograms");
		itsParameters.getLcmsPeakDetectionAndPickingParameters().setAdductListMap(new java.util.HashMap());
		setField(LCMSDataAnalysisManager.class, itsManager, "itsLCMSDataAnalysisParameter", itsParameters);
	}

	@After
	public void closeProject() {
		if (itsDatabase != null) {
			itsDatabase.closeConnection();
			itsProgressBar.dispose();
		}
		TopFrame.ProfileFileFilter = null;
	}

	private static void setField(Class theClass, Object theObject, String theName, Object theValue) throws Exception {
		Field aField = theClass.getDeclaredField(theName);
		aField.setAccessible(true);
		aField.set(theObject, theValue);
	}

	private static String base64(List<Double> theValues) {
		ByteBuffer aBuffer = ByteBuffer.allocate(8 * theValues.size()).order(ByteOrder.LITTLE_ENDIAN);
		for (Double aValue : theValues) {
			aBuffer.putDouble(aValue);
		}
		return Base64.getEncoder().encodeToString(aBuffer.array());
	}

	/**
	 * Writes run theName (peaks of theHeights, one a peak or one for all, sigma 0.08 min, shifted by theShift min, over a
	 * baseline ion at m/z 300.1 of 50 and 90 in turn), loads it and returns its profile number.
	 */
	private int loadRun(String theName, double theShift, double... theHeights) throws Exception {
		File aFile = new File(itsFolder.getRoot(), theName + ".mzData");
		StringBuilder aXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<mzData version=\"1.05\">\n<spectrumList count=\"60\">\n");
		List<Integer> aScanNos = new ArrayList<Integer>();
		for (int s = 0; s < 60; s++) {
			double aRt = (s + 0.5) * 3.0 / 60;
			List<Double> aMzs = new ArrayList<Double>();
			List<Double> anIntensities = new ArrayList<Double>();
			aMzs.add(300.1);
			anIntensities.add(50.0 + 40 * (s % 2));
			for (int p = 0; p < PEAKS.length; p++) {
				double[] aPeak = PEAKS[p];
				double anIntensity = theHeights[Math.min(p, theHeights.length - 1)] * Math.exp(-Math.pow(aRt - aPeak[1] - theShift, 2) / (2 * 0.08 * 0.08));
				if (anIntensity > 1) {
					aMzs.add(aPeak[0]);
					anIntensities.add(anIntensity);
				}
			}
			aXml.append("<spectrum id=\"" + (s + 1) + "\"><spectrumDesc><spectrumSettings>"
					+ "<acqSpecification spectrumType=\"discrete\" methodOfCombination=\"sum\" count=\"1\"/>"
					+ "<spectrumInstrument msLevel=\"1\"><cvParam cvLabel=\"psi\" accession=\"PSI:1000037\" name=\"Polarity\" value=\"true\"/>"
					+ "<cvParam cvLabel=\"psi\" accession=\"PSI:1000039\" name=\"TimeInMinutes\" value=\"" + aRt + "\"/></spectrumInstrument>"
					+ "</spectrumSettings></spectrumDesc>"
					+ "<mzArrayBinary><data precision=\"64\" endian=\"little\" length=\"" + aMzs.size() + "\">" + base64(aMzs) + "</data></mzArrayBinary>"
					+ "<intenArrayBinary><data precision=\"64\" endian=\"little\" length=\"" + aMzs.size() + "\">" + base64(anIntensities) + "</data></intenArrayBinary>"
					+ "</spectrum>\n");
			aScanNos.add(s + 1);
		}
		aXml.append("</spectrumList>\n</mzData>\n");
		FileWriter aWriter = new FileWriter(aFile);
		aWriter.write(aXml.toString());
		aWriter.close();
		Map aScanDataMap = (Map) ParserFactory.getParser(6).parse(aFile);
		LoadScanMZDataParser aLoader = new LoadScanMZDataParser(aFile.getPath(), aScanNos, itsProgressBar, aScanDataMap,
				theName, itsModule, 0, null);
		assertTrue(aLoader.parse(false).isEmpty());
		return ((Integer) itsModule.getLCMSParentNameProfileNoMap(1).get(theName)).intValue();
	}

	/** Peak detection of one profile, in the steps of the detection job. */
	private PeakListDetails detect(int theProfileNo) {
		LcmsRawData aRawData = itsManager.createRawDataFile(theProfileNo, true, 0, 0);
		ChromatogramBuilder aBuilder = new ChromatogramBuilder(aRawData, itsParameters, new MZTolerance(itsParameters
				.getLcmsPeakDetectionAndPickingParameters().getMzTolerance(), itsParameters.getPpmTolerance()), false, 1);
		aBuilder.performChromatogramBuilding();
		PeakListDetails aPeakList = aBuilder.getFinalPeakList();
		return aPeakList.getNumberOfRows() > 0 ? itsManager.getProcessedPeakList(aPeakList, false) : aPeakList;
	}

	@Test
	public void gapFillingFillsTheMissingPeakFromTheRawData() throws Exception {
		PeakListDetails aFirst = detect(loadRun("RunA", 0.013, 1e5));
		// the second run's middle peak stays under the minimum height, so detection misses it
		PeakListDetails aSecond = detect(loadRun("RunC", 0.061, 1e5, 95, 1e5));
		assertEquals(2, aSecond.getNumberOfRows());
		itsParameters = new LcmsDataAnalysisParameters(true, 1);
		setField(LCMSDataAnalysisManager.class, itsManager, "itsLCMSDataAnalysisParameter", itsParameters);
		Method anAlign = LCMSDataAnalysisManager.class.getDeclaredMethod("getPeaklistAfterRANSACAlignment",
				PeakListDetails[].class, MZTolerance.class, List.class);
		anAlign.setAccessible(true);
		MZTolerance aTolerance = new MZTolerance(itsParameters.getMzTolerance(), itsParameters.getPpmTolerance());
		// the alignment's default settings fill missing peak values from the raw data
		PeakListDetails anAligned = (PeakListDetails) anAlign.invoke(itsManager, new PeakListDetails[] { aFirst, aSecond },
				aTolerance, new ArrayList());
		PeakListRowDetails aRow = anAligned.getRow(1);
		assertEquals(PEAKS[1][0], aRow.getPeak(aFirst.getRawDataFile(0)).getMz(), 0.005);
		assertEquals(95, aRow.getPeak(aSecond.getRawDataFile(0)).getHeight(), 10);
	}

	@Test
	public void totalResponseSumNormalizationGivesEachRunTheMeanTotal() throws Exception {
		PeakListDetails aFirst = detect(loadRun("RunA", 0.013, 1e5));
		PeakListDetails aSecond = detect(loadRun("RunB", 0.061, 5e4));
		itsParameters = new LcmsDataAnalysisParameters(true, 1);
		itsParameters.getLcmsPeakAlignmentParameters().setIsRansacWithGapFilling(false);
		setField(LCMSDataAnalysisManager.class, itsManager, "itsLCMSDataAnalysisParameter", itsParameters);
		Method anAlign = LCMSDataAnalysisManager.class.getDeclaredMethod("getPeaklistAfterRANSACAlignment",
				PeakListDetails[].class, MZTolerance.class, List.class);
		anAlign.setAccessible(true);
		PeakListDetails anAligned = (PeakListDetails) anAlign.invoke(itsManager, new PeakListDetails[] { aFirst, aSecond },
				new MZTolerance(itsParameters.getMzTolerance(), itsParameters.getPpmTolerance()), new ArrayList());
		// the alignment job's normalization step, on peak heights, by the total response sum only
		LcmsDifferentialAnalysisPcaParameters aPca = itsParameters.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters();
		aPca.setResponseType(2);
		aPca.getLcmsNormalizationAlgorithmParameters().setIsNormalization(true);
		aPca.getLcmsNormalizationAlgorithmParameters().setNormalizationTechnique(102);
		aPca.getLcmsNormalizationAlgorithmParameters().setIsCenteringOrScaling(false);
		aPca.getLcmsNormalizationAlgorithmParameters().setIsTransformation(false);
		new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(itsParameters, itsFrame, anAligned, true).performNormalization();

		double aFirstTotal = 0, aSecondTotal = 0, aFirstNormalized = 0, aSecondNormalized = 0;
		for (int i = 0; i < anAligned.getNumberOfRows(); i++) {
			LcmsChromatographicPeak aPeakA = anAligned.getRow(i).getPeak(aFirst.getRawDataFile(0));
			LcmsChromatographicPeak aPeakB = anAligned.getRow(i).getPeak(aSecond.getRawDataFile(0));
			aFirstTotal += aPeakA.getHeight();
			aSecondTotal += aPeakB.getHeight();
			aFirstNormalized += aPeakA.getLcmsNormalizationResultInfo().getNormalizedResponse();
			aSecondNormalized += aPeakB.getLcmsNormalizationResultInfo().getNormalizedResponse();
		}
		// each run is scaled to the mean of the runs' totals
		assertEquals(PEAKS.length, anAligned.getNumberOfRows());
		assertEquals((aFirstTotal + aSecondTotal) / 2, aFirstNormalized, 1e-6 * aFirstTotal);
		assertEquals((aFirstTotal + aSecondTotal) / 2, aSecondNormalized, 1e-6 * aFirstTotal);
	}
}
