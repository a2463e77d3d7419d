package com.braderen.simlipid.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.database.H2Database;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.QueryManager;
import com.braderen.simlipid.control.HTPTxtFileBuilder;
import com.braderen.simlipid.control.MSDataSearchResultXMLParser;
import com.braderen.simlipid.data.FilterLipidsParameters;
import com.braderen.simlipid.data.HtpProfileDetailsData;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.HTPModule;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.utility.FileCompresser;
import com.braderen.simlipid.utility.URLZipFileCreater;
import com.sun.net.httpserver.HttpServer;

import searchservice.SearchServer;

/**
 * A high-throughput lipid search against the search service stand-in (started here on a free
 * port), with the request files, status and results files of HTPTxtFileBuilder and
 * URLZipFileCreater sent as HTPAnalysis and HTPManager send them, the results stored as
 * HTPManager.saveHTPResults stores them in a fresh project, and read back by the rows the MS
 * search results view shows.
 */
public class HtpLipidSearchTest
{
	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	private HttpServer itsServer;
	private String itsUrl;
	private H2Database itsDatabase;
	private HTPTxtFileBuilder itsBuilder = new HTPTxtFileBuilder();
	private URLZipFileCreater itsZipper = new URLZipFileCreater();
	private MsSearchParameters itsParams;

	@Before
	public void startServerAndProject() throws Exception
	{
		System.setProperty("searchservice.htpDelayMs", "200");
		itsServer = SearchServer.start(0);
		itsUrl = "http://localhost:" + itsServer.getAddress().getPort() + "/simlipid";
		QueryManager aQueries = new QueryManager(getClass().getClassLoader().getResourceAsStream("XMLFiles/SLQueries.xml"));
		itsDatabase = new H2Database();
		itsDatabase.createDatabase(itsFolder.newFolder("project").getPath(), "Project1");
		itsDatabase.openConnection();
		for (Object aTable : aQueries.getTableDefinitions("TABLE_DEFINITIONS"))
			itsDatabase.executeUpdate((String) aTable);
		PAppDataBase.setQuerymanager(aQueries);
		PAppDataBase.setDatabase(itsDatabase);
	}

	@After
	public void stop()
	{
		itsDatabase.closeConnection();
		itsServer.stop(0);
		System.clearProperty("searchservice.htpDelayMs");
	}

	@Test
	public void searchIsSubmittedCompletedAndItsResultsStoredAndReadBack() throws Exception
	{
		HtpProfileDetailsData aDetails = new HtpProfileDetailsData();
		String aJobNo = submit(7, aDetails);
		HTPModule aHTPModule = new HTPModule();
		int aProcessID = aHTPModule.addHTPInfo(aJobNo, null);
		aHTPModule.addHTPSearchParam(new HashMap(), Collections.singletonMap(7, itsParams));
		assertEquals(aJobNo, aHTPModule.getProcessIDRandomNoMap(Arrays.asList(aProcessID)).get(aProcessID));

		// Status, as HTPManager fetches it, until no profile of the job is pending.
		Map aJobs = Collections.singletonMap(aJobNo, Collections.singletonMap(aProcessID, Arrays.asList(7)));
		List aPending = Arrays.asList(7);
		for (int i = 0; i < 50 && !aPending.isEmpty(); i++)
		{
			Thread.sleep(100);
			String aRequest = itsFolder.getRoot() + "/status.txt";
			itsBuilder.createRequestFileForHtpSearchStatus(aJobs, aRequest);
			new FileCompresser().compressFileToGZip(aRequest, aRequest + ".gzip");
			HttpURLConnection aConnection = post("FETCH_HTP_SEARCH_STATUS_SERVLET_PATH", new FileCompresser().getFile(aRequest + ".gzip"));
			itsZipper.getFileFromStream(aConnection.getInputStream(), itsFolder.getRoot() + "/statusout.txt");
			aPending = (List) itsBuilder.readHtpSearchStatusOutputFile(itsFolder.getRoot() + "/statusout.txt", aJobs).get(aProcessID);
		}
		assertEquals(Collections.emptyList(), aPending);

		File aResults = itsFolder.newFolder(aJobNo);
		HttpURLConnection aConnection = fetchResults(aJobNo, 7, aResults);
		assertNull(aConnection.getHeaderField("Status"));
		itsZipper.getZippedFileFromStream(aConnection.getInputStream(), aResults.getPath());

		LipidModule aLipidModule = new LipidModule();
		MSDataSearchResultXMLParser aParser = new MSDataSearchResultXMLParser(null, null, null, 0, aLipidModule);
		aParser.parseHTPMSSearchLipidInfoResults(new File(aResults, FileBundle.getValue("HTP_LIPIDINFO_FILE_NAME")));
		aLipidModule.addLipidInformation(aParser.getLipidInfoList());
		aParser = new MSDataSearchResultXMLParser(aDetails.getIntensityList(), null, null, 7, aLipidModule);
		aParser.parseHTPMSSearchResults(new File(aResults, "7.xml"));
		assertEquals("", aParser.getErrorMsg());
		PreparedStatement aStatement = itsDatabase.getPreparedStatement(aLipidModule.getQueryFromSectionName("MSDATASEARCHRESULTS", "ADD_PROPS_QRY"));
		assertTrue(aLipidModule.addMSDataHTPSearchResults(aParser.getMSDataSearchResultsList(), 7,
				aHTPModule.getLipidNoHTPInfoMap(aParser.getUniqueLipidNoList()), false, true, aStatement));

		// The peak at 760.5851 is PC(16:0/18:1) [M+H]+ of the stand-in's table; the one at 20 % of
		// it stayed under the 25 % threshold and was not sent.
		aLipidModule.addMSDataSearchParam(7, itsParams);
		Vector aRows = aLipidModule.getMSDataSearchResultDataVector(7, "Other");
		assertEquals(1, aRows.size());
		assertEquals("760.5851", ((List) aRows.get(0)).get(1));
		assertEquals("PC(16:0/18:1)", aLipidModule.getLipidInfo(((Number) ((List) aRows.get(0)).get(7)).intValue()).getAbbreviation());
		// Once the results are in, HTPManager drops the parameters the request was sent with.
		assertNotNull(aLipidModule.getMSDataSearchParam(7, 12));
		aHTPModule.deleteHTPSearchParam(Arrays.asList(7));
		assertNull(aLipidModule.getMSDataSearchParam(7, 12));
	}

	/** Results asked for before the job is done come back as a Status header and no results. */
	@Test
	public void resultsOfAJobNotDoneAreAStatusAndNothingElse() throws Exception
	{
		System.setProperty("searchservice.htpDelayMs", "60000");
		String aJobNo = submit(8, new HtpProfileDetailsData());
		File aResults = itsFolder.newFolder(aJobNo);
		HttpURLConnection aConnection = fetchResults(aJobNo, 8, aResults);
		String aStatus = aConnection.getHeaderField("Status");
		assertNotNull(aStatus);
		assertTrue(aStatus, aStatus.contains("1 of 1 profiles pending"));
		assertEquals(-1, aConnection.getInputStream().read());
	}

	/** Writes and sends the request of one MS profile as HTPAnalysis does; returns the job number. */
	private String submit(int theProfileNo, HtpProfileDetailsData theDetails) throws Exception
	{
		File aFolder = itsFolder.newFolder();
		itsBuilder.createParametersTxtFile(aFolder + "/" + FileBundle.getValue("PARAM_FILE"), new ArrayList<String>());
		MsSearchParameters aParams = itsParams = new MsSearchParameters();
		aParams.setErrorTolerance(10);
		aParams.setErrorToleranceUnit("ppm");
		aParams.setPolarity("Positive");
		aParams.setAdductList(new ArrayList<String>(Arrays.asList("M+H", "M+Na")));
		aParams.setFilterLipidsParameters(new FilterLipidsParameters());
		itsBuilder.createMsParametersTxtFile(aParams, aFolder + "/" + FileBundle.getValue("MSPARAM_FILE"));
		ProfileDetailsData aProfile = new ProfileDetailsData();
		aProfile.setMzList(new ArrayList<Double>(Arrays.asList(760.5851, 810.6)));
		aProfile.setIntensityList(new ArrayList<Double>(Arrays.asList(1500.0, 300.0)));
		aProfile.setChargeList(new ArrayList<List>(Arrays.asList(Arrays.asList(1), Arrays.asList(1))));
		HtpProfileDetailsData aSent = itsBuilder.createRequestMsTxtFile(aProfile, theProfileNo, 25, true, aFolder + "/" + theProfileNo + ".txt", "Other");
		theDetails.setIntensityList(aSent.getIntensityList());
		itsZipper.zipFiles(new ArrayList<String>(Arrays.asList(aFolder.list())), aFolder.getPath(), FileBundle.getValue("HTP_SEARCH_REQUEST_FILE_NAME"));
		HttpURLConnection aConnection = post("HTP_SEARCH_SERVLET_PATH",
				new FileCompresser().getFile(aFolder + "/" + FileBundle.getValue("HTP_SEARCH_REQUEST_FILE_NAME")));
		String aJobNo = "";
		BufferedReader aReader = new BufferedReader(new InputStreamReader(aConnection.getInputStream()));
		for (String aLine; (aLine = aReader.readLine()) != null;)
			aJobNo = aLine.indexOf("randomno") != -1 ? aLine.substring(aLine.indexOf("=") + 1) : "";
		assertTrue(aJobNo, aJobNo.matches("[A-Za-z0-9]+"));
		return aJobNo;
	}

	/** Asks for the results of the job's profile as HTPAnalysis does. */
	private HttpURLConnection fetchResults(String theJobNo, int theProfileNo, File theFolder) throws Exception
	{
		itsBuilder.createRequestFileForResponse(theJobNo, Arrays.asList(theProfileNo), theFolder + "/" + theJobNo + ".txt");
		itsZipper.zipFiles(new ArrayList<String>(Arrays.asList(theJobNo + ".txt")), theFolder.getPath(), theJobNo + ".zip");
		byte[] aBytes = new FileCompresser().getFile(theFolder + "/" + theJobNo + ".zip");
		new File(theFolder, theJobNo + ".zip").delete();
		return post("FETCH_HTP_SEARCH_RESULTS_SERVLET_PATH", aBytes);
	}

	private HttpURLConnection post(String theServletKey, byte[] theBody) throws Exception
	{
		HttpURLConnection aConnection = (HttpURLConnection) new URL(itsUrl + MSGBundle.getValue(theServletKey)).openConnection();
		aConnection.setDoOutput(true);
		aConnection.setRequestProperty("Content-Type", "text/xml");
		aConnection.setRequestMethod("POST");
		try (OutputStream aOut = aConnection.getOutputStream())
		{
			aOut.write(theBody);
		}
		return aConnection;
	}
}
