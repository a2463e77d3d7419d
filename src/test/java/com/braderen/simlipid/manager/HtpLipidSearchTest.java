package com.braderen.simlipid.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.braderen.simlipid.control.HTPTxtFileBuilder;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.utility.URLZipFileCreater;

/**
 * The request file of one MS profile of a high-throughput search, as HTPAnalysis writes it with
 * HTPTxtFileBuilder: peaks under the intensity threshold (percent of the highest) are not sent.
 * The search itself, its status and results are tried from the screen (HtpSearchScreenTest).
 */
public class HtpLipidSearchTest
{
	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	@Test
	public void peaksUnderTheIntensityThresholdAreNotSent() throws Exception
	{
		ProfileDetailsData aProfile = new ProfileDetailsData();
		aProfile.setMzList(new ArrayList<Double>(Arrays.asList(760.5851, 810.6)));
		aProfile.setIntensityList(new ArrayList<Double>(Arrays.asList(1500.0, 300.0)));
		aProfile.setChargeList(new ArrayList<List>(Arrays.asList(Arrays.asList(1), Arrays.asList(1))));
		// 300 is 20 % of 1500, under the 25 % threshold.
		List aSent = new HTPTxtFileBuilder().createRequestMsTxtFile(aProfile, 7, 25, true, itsFolder.getRoot() + "/7.txt", "Other")
				.getIntensityList();
		assertEquals(Arrays.asList(1500.0), aSent);
	}

	/**
	 * The status of two jobs sent under one search ID, as the server answers it (one block per
	 * block sent, in that order): each job gets its own pending profiles.
	 */
	@Test
	public void eachJobOfOneSearchIdGetsItsOwnStatus() throws Exception
	{
		Map aJobs = new LinkedHashMap();
		aJobs.put(1, Arrays.asList(10, 11));
		aJobs.put(2, Arrays.asList(20));
		Map aSent = new LinkedHashMap();
		aSent.put("4711", aJobs);
		File aAnswer = itsFolder.newFile("HTPSearchStatusOutput.txt");
		Files.write(aAnswer.toPath(), "randomno=4711\nprofilenostart=\n11\nprofilenoend\nrandomno=4711\nprofilenostart=\nprofilenoend\n"
				.getBytes(StandardCharsets.UTF_8));
		assertEquals("{1=[11], 2=[]}", new HTPTxtFileBuilder().readHtpSearchStatusOutputFile(aAnswer.getPath(), aSent).toString());
	}

	/** A status answer the program cannot read is an error, not a status without the unread jobs. */
	@Test(expected = NumberFormatException.class)
	public void anUnreadableStatusAnswerIsAnError() throws Exception
	{
		Map aJobs = new LinkedHashMap();
		aJobs.put(1, Arrays.asList(10));
		aJobs.put(2, Arrays.asList(20));
		Map aSent = new LinkedHashMap();
		aSent.put("4711", aJobs);
		File aAnswer = itsFolder.newFile("HTPSearchStatusOutput.txt");
		Files.write(aAnswer.toPath(), "randomno=4711\nprofilenostart=\nprofilenoend\nrandomno=4711\nprofilenostart=\n2O\nprofilenoend\n"
				.getBytes(StandardCharsets.UTF_8));
		new HTPTxtFileBuilder().readHtpSearchStatusOutputFile(aAnswer.getPath(), aSent);
	}

	/** The request files go into the request zip byte for byte, whatever their text holds. */
	@Test
	public void requestFilesAreZippedAsWritten() throws Exception
	{
		byte[] aWritten = "scanname=Probe \u00b5g 1\n".getBytes(StandardCharsets.UTF_8);
		Files.write(itsFolder.newFile("7.txt").toPath(), aWritten);
		String aZip = new URLZipFileCreater().zipFiles(new ArrayList<String>(Arrays.asList("7.txt")), itsFolder.getRoot().getPath(),
				"HTPSearchRequest.zip");
		try (ZipInputStream aIn = new ZipInputStream(new FileInputStream(aZip)))
		{
			assertEquals("7.txt", aIn.getNextEntry().getName());
			assertArrayEquals(aWritten, aIn.readAllBytes());
		}
	}

	/** A folder entry in the results zip is no file; the results after it are still unpacked. */
	@Test
	public void resultsAfterAFolderEntryAreUnpacked() throws Exception
	{
		ByteArrayOutputStream aBytes = new ByteArrayOutputStream();
		try (ZipOutputStream aZip = new ZipOutputStream(aBytes))
		{
			aZip.putNextEntry(new ZipEntry("results/"));
			aZip.putNextEntry(new ZipEntry("results/7.xml"));
			aZip.write("<results/>".getBytes(StandardCharsets.UTF_8));
		}
		File aFolder = itsFolder.newFolder("output");
		new URLZipFileCreater().getZippedFileFromStream(new ByteArrayInputStream(aBytes.toByteArray()), aFolder.getPath());
		assertEquals("<results/>", new String(Files.readAllBytes(new File(aFolder, "7.xml").toPath()), StandardCharsets.UTF_8));
	}
}
