/*
 * Feeds small hand-written peak list files in T2D, MGF, text and XLS form to the project's
 * readers, and checks the m/z, intensity, precursor and scan fields each one returns. Each test
 * writes its input into a JUnit temporary folder through write, so no test depends on files left
 * by another. The readers return raw maps, vectors and lists, so the tests cast each result to the
 * shape it is expected to have. Lines the readers cannot read must give null rather than an
 * exception.
 */
package com.braderen.simlipid.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ScanData;
import com.braderen.simlipid.data.XlsData;

/**
 * The m/z and intensity readers on small files the test writes.
 */
public class PeakListFileParsersTest
{
	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	/**
	 * Stores theText as UTF-8 in a new file of the per-test folder; TemporaryFolder.newFile throws
	 * if the name already exists, so each test uses a name of its own.
	 */
	private File write(String theName, String theText) throws Exception
	{
		File aFile = itsFolder.newFile(theName);
		Files.write(aFile.toPath(), theText.getBytes("UTF-8"));
		return aFile;
	}

	@Test
	public void t2dPeakListGivesMzIntensityAndPrecursor() throws Exception
	{
		// The last number of the header line, 760.5851, is the value the test later expects as the
		// profile's precursor.
		File aFile = write("spot.t2d", "CalibrationConstants 0.1 0.2 0.3 760.5851\n"
				+ "184.0733 1200\n760.5851 5300.5\n");

		Map aProfileMap = (Map) new T2DFileParser().parse(aFile);

		// The profile sits under the key "1" and holds, in order, the m/z list, the intensity
		// list, the file name and the precursor; 5300.5 is at index 1 because it is the second
		// peak line.
		Vector aProfile = (Vector) aProfileMap.get("1");
		assertEquals(2, ((List) aProfile.get(0)).size());
		assertEquals(5300.5, (Double) ((List) aProfile.get(1)).get(1), 1e-9);
		assertEquals("spot.t2d", aProfile.get(2));
		assertEquals(760.5851, (Double) aProfile.get(3), 1e-9);
	}

	@Test
	public void t2dFileWithBadPeakLineGivesNoProfile() throws Exception
	{
		// The intensity "high" is not a number, so the whole file must give null.
		File aFile = write("bad.t2d", "CalibrationConstants 0 0 0 500\n184.07 high\n");

		assertNull(new T2DFileParser().parse(aFile));
	}

	@Test
	public void mgfSpectraAreReadAsScansByFeatureId() throws Exception
	{
		// The second BEGIN IONS block has no FEATURE_ID, and the test expects it to be dropped,
		// giving a map of size 1 keyed by the integer 12.
		File aFile = write("run.mgf", "MASS=Monoisotopic\nBEGIN IONS\nFEATURE_ID=12\nPEPMASS=760.5851 5300\n"
				+ "CHARGE=1-\nMSLEVEL=2\nRTINSECONDS=30\n184.0733 1200\nEND IONS\nBEGIN IONS\nTITLE=no feature\n86.0964 80\nEND IONS\n");

		Map aScanDataMap = (Map) new MgfFileHeaderParser().parse(aFile);

		assertEquals(1, aScanDataMap.size());
		ScanData aScan = (ScanData) aScanDataMap.get(12);
		assertEquals(760.5851, aScan.getPrecursorMZ(), 1e-9);
		assertEquals(2, aScan.getMSLevel());
		assertEquals(1, aScan.getPolarity());
		// RTINSECONDS=30 is expected back as 30 / 60 = "0.5", a string in minutes.
		assertEquals("0.5", aScan.getRetentionTime());
	}

	/** A text peak list with a charge column keeps each line's m/z and intensity. */
	@Test
	public void txtPeakListWithThirdColumnIsRead() throws Exception
	{
		// The peaks are written with 760.5851 first, but the expected lists are in ascending m/z
		// order, with each intensity kept beside its own m/z.
		File aFile = write("charged.txt", "m/z Intensity Charge\n760.5851 5300 1\n184.0733 1200 1\n");

		ProfileDetailsData aProfile = new TxtFileReader(null, 1).parse(aFile, 1);

		assertEquals(Arrays.asList(184.0733, 760.5851), aProfile.getMzList());
		assertEquals(Arrays.asList(1200.0, 5300.0), aProfile.getIntensityList());
	}

	/** A text peak list with a word among its peaks is reported as unreadable instead of throwing. */
	@Test
	public void txtPeakListWithTextLineGivesNoProfile() throws Exception
	{
		File aFile = write("footer.txt", "m/z Intensity\n184.0733 1200\nTotal 1\n");

		assertNull(new TxtFileReader(null, 1).parse(aFile, 1));
	}

	/** A sheet whose peak block is followed by several missing rows keeps the block's points. */
	@Test
	public void xlsPeakBlockFollowedByMissingRowsIsRead() throws Exception
	{
		// The sheet has a header in row 0 and peaks in rows 1 and 2; rows 3 to 5 are never
		// created, and row 6 has text only in column 3.
		File aFile = itsFolder.newFile("gap.xls");
		try (HSSFWorkbook aBook = new HSSFWorkbook(); FileOutputStream aOut = new FileOutputStream(aFile))
		{
			HSSFSheet aSheet = aBook.createSheet("S1");
			aSheet.createRow(0).createCell(0).setCellValue("m/z");
			aSheet.getRow(0).createCell(1).setCellValue("Intensity");
			aSheet.createRow(1).createCell(0).setCellValue(184.0733);
			aSheet.getRow(1).createCell(1).setCellValue(4100);
			aSheet.createRow(2).createCell(0).setCellValue(577.519);
			aSheet.getRow(2).createCell(1).setCellValue(300);
			aSheet.createRow(6).createCell(3).setCellValue("end of run");
			aBook.write(aOut);
		}

		XlsFileReader aReader = new XlsFileReader();
		Map aProfileMap = (Map) aReader.parse(aFile);

		// An empty error list means the sheet was not flagged; the next line takes the first map
		// value, which is the entry for the single sheet S1.
		assertEquals(Arrays.asList(), aReader.getErrorSheetList());
		XlsData aProfile = (XlsData) ((List) aProfileMap.values().iterator().next()).get(0);
		assertEquals(Arrays.asList(184.0733, 577.519), aProfile.getMbyZList());
	}
}
