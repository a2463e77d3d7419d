package com.braderen.simlipid.manager;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.LcmsSimpleChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.utility.LcmsRange;

/**
 * The non-RANSAC peak alignment: two peak lists exported for the aligner, aligned by the aligner
 * stand-in (laid out by stubs/bin/converters.sh in a temporary working folder) within the m/z and
 * RT tolerances, and its result read back into an aligned peak list whose rows group the peaks.
 */
public class PeakListAlignerTest {

	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	private String itsUserDir;

	@Before
	public void layOutAligner() throws Exception {
		itsUserDir = System.getProperty("user.dir");
		File aWork = itsFolder.getRoot();
		Process aLayout = new ProcessBuilder("sh", "stubs/bin/converters.sh", aWork.getPath()).inheritIO().start();
		assertEquals(0, aLayout.waitFor());
		System.setProperty("user.dir", aWork.getPath());
	}

	@After
	public void restoreUserDir() {
		System.setProperty("user.dir", itsUserDir);
	}

	private static void addRow(PeakListDetails theList, int theId, double theMz, double theRt) {
		LcmsRawData aFile = theList.getRawDataFile(0);
		LcmsDataPoint[] aPoints = { new LcmsSimpleDataPoint(theMz, 1000) };
		PeakListRowDetails aRow = new LcmsPeakListRowDetails(theId);
		aRow.addPeak(aFile, new LcmsSimpleChromatographicPeak(aFile, theMz, theRt, 1000, 1000, new int[] { 1 },
				aPoints, 1, -1, new LcmsRange(theRt), new LcmsRange(theMz), new LcmsRange(1000)));
		theList.addRow(aRow);
	}

	private static Object call(Object theManager, String theName, Object... theArgs) throws Exception {
		for (Method aMethod : LCMSDataAnalysisManager.class.getDeclaredMethods()) {
			if (aMethod.getName().equals(theName) && aMethod.getParameterCount() == theArgs.length) {
				aMethod.setAccessible(true);
				return aMethod.invoke(theManager, theArgs);
			}
		}
		throw new NoSuchMethodException(theName);
	}

	@Test
	public void twoPeakListsAreAlignedIntoGroupedRows() throws Exception {
		PeakListDetails aFirst = new LcmsPeakListDetails("run1", new LcmsRawData("run1"));
		PeakListDetails aSecond = new LcmsPeakListDetails("run2", new LcmsRawData("run2"));
		for (int i = 0; i < 3; i++) {
			addRow(aFirst, i + 1, 700 + 30 * i, 2.0 + i);
			addRow(aSecond, i + 1, 700.002 + 30 * i, 2.05 + i);
		}
		// within the m/z tolerance of the first row but 1 min later: a row of its own
		addRow(aSecond, 4, 700.001, 3.5);
		LCMSDataAnalysisManager aManager = new LCMSDataAnalysisManager();
		LinkedHashMap aPeakListMap = new LinkedHashMap();
		aPeakListMap.put("run1", call(aManager, "exportSimplePeaklistForAlignment", aFirst));
		aPeakListMap.put("run2", call(aManager, "exportSimplePeaklistForAlignment", aSecond));

		aManager.createAlignedPeakListFile(0.01, 0.2);
		PeakListDetails aAligned = (PeakListDetails) call(aManager, "createAlignedPeakListObject",
				call(aManager, "parseAlignedPeaklistFile"), aPeakListMap);

		assertEquals(4, aAligned.getNumberOfRows());
		for (int i = 0; i < 3; i++) {
			PeakListRowDetails aRow = aAligned.getRow(i);
			assertEquals(2, aRow.getNumberOfPeaks());
			assertEquals(700 + 30 * i, aRow.getPeak(aFirst.getRawDataFile(0)).getMz(), 1e-6);
			assertEquals(700.002 + 30 * i, aRow.getPeak(aSecond.getRawDataFile(0)).getMz(), 1e-6);
		}
		assertEquals(1, aAligned.getRow(3).getNumberOfPeaks());
		assertEquals(3.5, aAligned.getRow(3).getPeak(aSecond.getRawDataFile(0)).getRt(), 1e-9);
	}
}
