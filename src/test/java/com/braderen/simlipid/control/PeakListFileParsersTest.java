package com.braderen.simlipid.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.braderen.simlipid.data.ScanData;

/**
 * The m/z and intensity readers on small files the test writes.
 */
public class PeakListFileParsersTest
{
	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	private File write(String theName, String theText) throws Exception
	{
		File aFile = itsFolder.newFile(theName);
		Files.write(aFile.toPath(), theText.getBytes("UTF-8"));
		return aFile;
	}

	@Test
	public void t2dPeakListGivesMzIntensityAndPrecursor() throws Exception
	{
		File aFile = write("spot.t2d", "CalibrationConstants 0.1 0.2 0.3 760.5851\n"
				+ "184.0733 1200\n760.5851 5300.5\n");

		Map aProfileMap = (Map) new T2DFileParser().parse(aFile);

		Vector aProfile = (Vector) aProfileMap.get("1");
		assertEquals(2, ((List) aProfile.get(0)).size());
		assertEquals(5300.5, (Double) ((List) aProfile.get(1)).get(1), 1e-9);
		assertEquals("spot.t2d", aProfile.get(2));
		assertEquals(760.5851, (Double) aProfile.get(3), 1e-9);
	}

	@Test
	public void t2dFileWithBadPeakLineGivesNoProfile() throws Exception
	{
		File aFile = write("bad.t2d", "CalibrationConstants 0 0 0 500\n184.07 high\n");

		assertNull(new T2DFileParser().parse(aFile));
	}

	@Test
	public void mgfSpectraAreReadAsScansByFeatureId() throws Exception
	{
		File aFile = write("run.mgf", "MASS=Monoisotopic\nBEGIN IONS\nFEATURE_ID=12\nPEPMASS=760.5851 5300\n"
				+ "CHARGE=1-\nMSLEVEL=2\nRTINSECONDS=30\n184.0733 1200\nEND IONS\nBEGIN IONS\nTITLE=no feature\n86.0964 80\nEND IONS\n");

		Map aScanDataMap = (Map) new MgfFileHeaderParser().parse(aFile);

		assertEquals(1, aScanDataMap.size());
		ScanData aScan = (ScanData) aScanDataMap.get(12);
		assertEquals(760.5851, aScan.getPrecursorMZ(), 1e-9);
		assertEquals(2, aScan.getMSLevel());
		assertEquals(1, aScan.getPolarity());
		assertEquals("0.5", aScan.getRetentionTime());
	}
}
