/*
 * Each test gets a search server on a free port and a new H2 project, whose tables are created
 * from the TABLE_DEFINITIONS of SLQueries.xml. Both are installed as the static query manager and
 * database, and both are closed after the test. The first test writes a one-fragment PIS/NLS
 * request for two m/z values. searchAndStore then zips that request, posts it to the server,
 * parses the XML answer, stores it under node 12 and returns the rows read back. The second test
 * checks only the text of a two-fragment request, written with the static Utility.isSLEEClient
 * flag set and then restored.
 */
package com.braderen.simlipid.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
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
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.LipidQuantitationLipidSearchTxtFileBuilder;
import com.braderen.simlipid.control.LipidQuantitationSearchResultsXMLParser;
import com.braderen.simlipid.data.FilterLipidsParameters;
import com.braderen.simlipid.data.LipidQuantitationFragmentsInfo;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.LipidQuantitationModule;
import com.braderen.simlipid.utility.FileCompresser;
import com.braderen.simlipid.utility.URLZipFileCreater;
import com.sun.net.httpserver.HttpServer;

import searchservice.SearchServer;

/**
 * The PIS/NLS lipid search of a quantitation node against the search service stand-in (started
 * here on a free port): the request written by LipidQuantitationLipidSearchTxtFileBuilder and sent
 * as LipidQuantitationAnalysis sends it, the answer stored as LipidQuantitationManager stores it in
 * a fresh project and read back by the rows of the quantitation search results view. The full-scan
 * search runs from the screen in SearchJobsScreenTest.
 */
public class LipidQuantitationSearchTest
{
	/**
	 * JUnit gives each test a new folder and deletes it afterwards, so each project database and
	 * request folder starts empty.
	 */
	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	private HttpServer itsServer;
	private H2Database itsDatabase;

	@Before
	public void startServerAndProject() throws Exception
	{
		// Port 0 lets the system choose the port; searchAndStore reads the port back from the
		// server's address to build its URL.
		itsServer = SearchServer.start(0);
		QueryManager aQueries = new QueryManager(getClass().getClassLoader().getResourceAsStream("XMLFiles/SLQueries.xml"));
		itsDatabase = new H2Database();
		itsDatabase.createDatabase(itsFolder.newFolder("project").getPath(), "Project1");
		itsDatabase.openConnection();
		// The connection must be open before these updates; each definition is a SQL string, cast
		// from the untyped list.
		for (Object aTable : aQueries.getTableDefinitions("TABLE_DEFINITIONS"))
			itsDatabase.executeUpdate((String) aTable);
		// The modules built later in searchAndStore take no connection, so these static setters
		// must run before them.
		PAppDataBase.setQuerymanager(aQueries);
		PAppDataBase.setDatabase(itsDatabase);
	}

	@After
	public void stop()
	{
		// Runs even when a test fails, so no connection or server is left over for the next test.
		itsDatabase.closeConnection();
		itsServer.stop(0);
	}

	/**
	 * PIS/NLS: the fragment 18:1 (FA) of the diacylglycerophosphocholines marks, among them, the
	 * lipids carrying that chain: PC(16:0/18:1) at 760.5851, not PC(16:0/18:2) at 758.5694.
	 */
	@Test
	public void pisNlsSearchIsStoredWithItsFragment() throws Exception
	{
		LipidQuantitationSearchParameters aParams = parameters();
		LipidQuantitationFragmentsInfo aFragment = new LipidQuantitationFragmentsInfo();
		aFragment.setFragmentName("18:1");
		aFragment.setFragmentType("FA");
		aFragment.setCategoryName("Glycerophospholipids [GP]");
		aFragment.setClassName("Glycerophosphocholines [GP01]");
		aFragment.setSubClassName("Diacylglycerophosphocholines [GP0101]");
		aFragment.setAdducts("M+H");
		aParams.setSelectedFragmentsList(new ArrayList(Arrays.asList(aFragment)));
		File aRequest = itsFolder.newFolder();
		// LinkedHashMap keeps insertion order, so the request lists 760.5851 before 758.5694.
		Map aMzs = new LinkedHashMap();
		aMzs.put(760.5851, "1");
		aMzs.put(758.5694, "1");
		// The request is named 12.txt, the same number as the node under which searchAndStore
		// parses and stores the results.
		new LipidQuantitationLipidSearchTxtFileBuilder().createMsRequestTxtFileForPisNlsFound(aMzs, aParams, aRequest + "/12.txt");

		Vector aRows = searchAndStore(aRequest, aParams);
		// There is one row per requested m/z, in request order. Column 8 of the first row holds
		// the lipid name, and the second row has "758.5694" in column 0 and -1 in column 17.
		assertEquals(2, aRows.size());
		assertEquals("PC(16:0/18:1)", ((List) aRows.get(0)).get(8));
		assertEquals("758.5694", ((List) aRows.get(1)).get(0));
		assertEquals(-1, ((List) aRows.get(1)).get(17));
	}

	/**
	 * PIS/NLS request of an enterprise (SLEE) client with two fragments, the first with a database
	 * name and the second without: each fragment's block is written whole, the database block
	 * only in the first, and the m/z and charge state blocks follow.
	 */
	@Test
	public void pisNlsRequestOfFragmentsWithAndWithoutDatabaseIsWrittenWhole() throws Exception
	{
		LipidQuantitationSearchParameters aParams = parameters();
		List aFragments = new ArrayList();
		for (String aName : Arrays.asList("18:1", "16:0"))
		{
			LipidQuantitationFragmentsInfo aFragment = new LipidQuantitationFragmentsInfo();
			aFragment.setFragmentName(aName);
			aFragment.setFragmentType("FA");
			aFragment.setCategoryName("Glycerophospholipids [GP]");
			aFragment.setClassName("Glycerophosphocholines [GP01]");
			aFragment.setSubClassName("Diacylglycerophosphocholines [GP0101]");
			aFragment.setAdducts("M+H");
			aFragments.add(aFragment);
		}
		((LipidQuantitationFragmentsInfo) aFragments.get(0)).setDatabaseName("LIPIDMAPS");
		aParams.setSelectedFragmentsList(new ArrayList(aFragments));
		Map aMzs = new LinkedHashMap();
		aMzs.put(760.5851, "1");
		File aRequest = new File(itsFolder.newFolder(), "12.txt");
		// The old value is saved and restored in finally, so an exception in the builder cannot
		// leave the static flag set for other tests.
		boolean isSLEEClient = Utility.isSLEEClient;
		Utility.isSLEEClient = true;
		try
		{
			new LipidQuantitationLipidSearchTxtFileBuilder().createMsRequestTxtFileForPisNlsFound(aMzs, aParams, aRequest.getPath());
		}
		finally
		{
			Utility.isSLEEClient = isSLEEClient;
		}
		String aWritten = new String(Files.readAllBytes(aRequest.toPath()), StandardCharsets.UTF_8);
		String aBlock = "Glycerophospholipids [GP]\nGlycerophosphocholines [GP01]\n";
		String aRest = "SubClassStart\n'Diacylglycerophosphocholines [GP0101]'\nSubClassEnd\nM+H\nfragmentinfoend\n";
		// This one string fixes the whole order of the request. The 18:1 block runs name, type,
		// category and class, then its database block, then subclass, adduct and end. The 16:0
		// block repeats the same lines without a database block, and the m/z block follows
		// directly.
		assertTrue(aWritten, aWritten.contains("fragmentinfostart=\n18:1\nFA\n" + aBlock + "databasenamesstart=\n'LIPIDMAPS'\ndatabasenamesend=\n" + aRest
				+ "fragmentinfostart=\n16:0\nFA\n" + aBlock + aRest + "mzstart=\n760.5851\nmzend\n"));
		assertTrue(aWritten, aWritten.endsWith("chargestateend\n"));
	}

	/**
	 * These are the shared search settings: 10 ppm, Positive, adducts M+H and M+Na, and charge
	 * state 1. Each test then adds its own fragments.
	 */
	private static LipidQuantitationSearchParameters parameters()
	{
		LipidQuantitationSearchParameters aParams = new LipidQuantitationSearchParameters();
		aParams.setErrorTolerance(10);
		aParams.setErrorToleranceUnit("ppm");
		aParams.setPolarity("Positive");
		aParams.setAdductList(new ArrayList<String>(Arrays.asList("M+H", "M+Na")));
		aParams.setFilterLipidsParameters(new FilterLipidsParameters());
		aParams.setChargeStateList(new ArrayList<String>(Arrays.asList("1")));
		return aParams;
	}

	/** Zips and sends the request folder, parses, stores and reads back node 12's results. */
	private Vector searchAndStore(File theRequest, LipidQuantitationSearchParameters theParams) throws Exception
	{
		LipidQuantitationLipidSearchTxtFileBuilder aBuilder = new LipidQuantitationLipidSearchTxtFileBuilder();
		// The parameter file is written into the request folder first, so the listing passed to
		// the zip includes it beside 12.txt.
		aBuilder.writeProductParameters(new BufferedWriter(new FileWriter(theRequest + "/" + FileBundle.getValue("PARAM_FILE"))));
		String aZip = FileBundle.getValue("LIPID_QUANTITATION_MS_SEARCH_REQUEST_FILE_NAME");
		// theRequest.list() is evaluated before zipFiles runs, so the archive written into the
		// same folder does not list itself.
		new URLZipFileCreater().zipFiles(new ArrayList<String>(Arrays.asList(theRequest.list())), theRequest.getPath(), aZip);
		HttpURLConnection aConnection = (HttpURLConnection) new URL("http://localhost:" + itsServer.getAddress().getPort() + "/simlipid"
				+ MSGBundle.getValue("LIPID_QUANTITATION_LIPIDSEARCH_SERVLET_PATH")).openConnection();
		aConnection.setDoOutput(true);
		aConnection.setRequestProperty("Content-Type", "text/xml");
		aConnection.setRequestMethod("POST");
		// Closing the stream ends the request body; only then does getInputStream send the request
		// and wait for the answer.
		try (OutputStream aOut = aConnection.getOutputStream())
		{
			aOut.write(new FileCompresser().getFile(theRequest + "/" + aZip));
		}
		File aAnswer = new File(theRequest, "answer.xml");
		new URLZipFileCreater().getFileFromStream(aConnection.getInputStream(), aAnswer.getPath());

		LipidQuantitationModule aModule = new LipidQuantitationModule();
		LipidQuantitationSearchResultsXMLParser aParser = new LipidQuantitationSearchResultsXMLParser(12, aModule,
				new ArrayList<Double>(Arrays.asList(5000.0, 800.0)));
		aParser.parse(aAnswer);
		// An empty error message means the answer parsed cleanly; otherwise the assertion shows
		// the parser's message.
		assertEquals("", aParser.getErrorMsg());
		// The search parameters for node 12 are stored before its results, and the lipid details
		// are added after them. The rows are then read back for node 12 under "+".
		aModule.addLipidQuantitationLipidSearchParam(12, theParams);
		aModule.addLipidQuantitationLipidSearchResults(aParser.getMZLipidSearchResultsListMap(), 12, aParser.getLipidInfoMap(),
				theParams.getErrorToleranceUnit(), true);
		new LipidModule().addLipidInformation(aParser.getLipidDataInfoList());
		return aModule.getLipidQuantitationSearchResultsDataVector(12, "+");
	}
}
