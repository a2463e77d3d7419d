package com.braderen.simlipid.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.SearchServiceProject;
import com.braderen.simlipid.control.DataBaseSearchResultXMLParser;
import com.braderen.simlipid.control.FragmentParamXMLParser;
import com.braderen.simlipid.control.LipidFetchXMLParser;
import com.braderen.simlipid.control.LipidFragmentFetchXMLParser;
import com.braderen.simlipid.control.MSDataSearchResultXMLParser;
import com.braderen.simlipid.control.MSDataSearchTxtFileBuilder;
import com.braderen.simlipid.control.MSMSDataSearchResultXMLParser;
import com.braderen.simlipid.control.MSMSDataSearchTxtFileBuilder;
import com.braderen.simlipid.control.XMLBuilder;
import com.braderen.simlipid.data.DbSearchParameters;
import com.braderen.simlipid.data.FilterLipidsParameters;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.database.FragmentModule;
import com.braderen.simlipid.database.HTPModule;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.utility.XMLHandler;

/**
 * The program's searches against the search service stand-in, as LipidAnalysis, the fetch
 * analyses and LipidManager/FragmentManager join them: the request built by the program's own
 * builders and sent to the URL ServerInfo builds, the answer parsed by its parsers, stored in a
 * fresh project through LipidModule and FragmentModule and read back as the result views read it.
 */
public class LipidSearchesTest
{
	@Rule
	public SearchServiceProject itsProject = new SearchServiceProject();

	private final LipidModule itsLipidModule = new LipidModule();

	/** PC(16:0/18:1) of the stand-in's table: [M+H]+ 760.5851, [M+Na]+ 782.5670. */
	private static final double PC_34_1_H = 760.5851;

	private static Map categories(String theCategory, String theClass, String... theSubClasses)
	{
		Map aClasses = new LinkedHashMap();
		aClasses.put(theClass, new ArrayList(Arrays.asList(theSubClasses)));
		Map aCategories = new LinkedHashMap();
		aCategories.put(theCategory, aClasses);
		return aCategories;
	}

	private MsSearchParameters msParameters(String... theAdducts)
	{
		MsSearchParameters aParams = new MsSearchParameters();
		aParams.setErrorTolerance(10f);
		aParams.setErrorToleranceUnit(MenuBundle.getValue("PPM"));
		aParams.setPolarity(MenuBundle.getValue("POSITIVE"));
		aParams.setAdductList(new ArrayList(Arrays.asList(theAdducts)));
		aParams.setFilterLipidsParameters(new FilterLipidsParameters());
		aParams.setCategoryClassSubClassMap(categories("Glycerophospholipids [GP]", "Glycerophosphocholines [GP01]",
				"Diacylglycerophosphocholines [GP0101]"));
		return aParams;
	}

	/** Builds, sends and parses an MS search as LipidAnalysis and saveMSDataSearchResults do. */
	private MSDataSearchResultXMLParser msSearch(MsSearchParameters theParams, List<Double> theMzs, List<Double> theIntensities)
			throws Exception
	{
		List aCharges = new ArrayList();
		for (int i = 0; i < theMzs.size(); i++)
			aCharges.add(new ArrayList(Arrays.asList(1)));
		String aRequest = itsProject.outputFile("MSDATASEARCH_REQUEST_TEXT_FILE_NAME");
		new MSDataSearchTxtFileBuilder().createRequestTxtFile(theMzs, aCharges, theParams, aRequest, "mzXML");
		String aOutput = itsProject.outputFile("LIPID_SEARCH_OUTPUT_FILE");
		itsProject.post("SEARCH_LIPID_SERVLET_PATH", aRequest, aOutput);
		MSDataSearchResultXMLParser aParser = new MSDataSearchResultXMLParser(theIntensities, null, null, 7, itsLipidModule,
				null, null);
		aParser.parseMSSearchResults(new File(aOutput));
		return aParser;
	}

	@Test
	public void msSearchHitsAreStoredAndReadBackWithTheNoHitRow() throws Exception
	{
		MsSearchParameters aParams = msParameters("M+H", "M+Na");
		MSDataSearchResultXMLParser aParser = msSearch(aParams, Arrays.asList(PC_34_1_H, 782.567, 300.0),
				Arrays.asList(1500.0, 400.0, 20.0));
		assertEquals("", aParser.getErrorMsg());
		assertEquals(Arrays.asList(1, 1, 0), aParser.getNoOfHitsList());

		itsLipidModule.addMSDataSearchParam(7, aParams);
		assertTrue(itsLipidModule.addMSDataSearchResults(aParser.getMSDataSearchResultsList(), 7, aParser.getLipidInfoMap(), aParams));
		itsLipidModule.addLipidInformation(aParser.getLipidInfoList());

		// The rows in m/z order: the no-hit row of 300.0, then the [M+H]+ and [M+Na]+ hits.
		Vector aRows = itsLipidModule.getMSDataSearchResultDataVector(7, "mzXML");
		assertEquals(3, aRows.size());
		assertEquals(Arrays.asList("300.0", "0.0", "0.0", "20.0", "", ""), ((List) aRows.get(0)).subList(0, 6));
		List aHit = (List) aRows.get(1);
		assertEquals(Arrays.asList("760.5851", "760.5851", "0.0", "1500.0", "Diacylglycerophosphocholines [GP0101]",
				"PC(16:0/18:1)", "<html>C42H82NO8P+H<sup> 1+</sup></html>"), aHit.subList(0, 7));
		// The lipid information panel: one property for each of its 13 captions (ID, abbreviation,
		// carbons:double bonds, ... molecular formula as the ion, other databases).
		Vector aProperties = itsLipidModule.getLipidPropertiesForMSDataSearch((Integer) aHit.get(7), "M+H");
		assertEquals(13, aProperties.size());
		assertEquals(Arrays.asList("LMGP01010001", "PC(16:0/18:1)", "34:1"), aProperties.subList(0, 3));
		assertEquals("C42H82NO8P+H", aProperties.get(11));
		assertEquals(Arrays.asList("782.567", "782.567"), ((List) aRows.get(2)).subList(0, 2));
		assertEquals("<html>C42H82NO8P+Na<sup> 1+</sup></html>", ((List) aRows.get(2)).get(6));
	}

	/** A request the server can't read gets its error answer, which the save shows and stores nothing of. */
	@Test
	public void serverErrorAnswerIsShownAndNothingIsStored() throws Exception
	{
		MSDataSearchResultXMLParser aParser = msSearch(msParameters("M+Xe"), Arrays.asList(PC_34_1_H), Arrays.asList(1500.0));
		assertTrue(aParser.getErrorMsg(), aParser.getErrorMsg().contains("Unknown adduct M+Xe"));
		assertEquals(Collections.emptyList(), aParser.getMSDataSearchResultsList());
		assertEquals(Collections.emptyList(), aParser.getLipidInfoList());
	}

	@Test
	public void msmsSearchRanksTheLipidWhoseFragmentsArePresent() throws Exception
	{
		MsmsSearchParameters aParams = new MsmsSearchParameters();
		aParams.setPrecursorIonMzValue(760.585f);
		aParams.setPrecursorIonErrTolValue(0.05f);
		aParams.setPrecursorIonChargeState("1");
		aParams.setMsmsErrTolValue(0.02f);
		aParams.setPolarity(MenuBundle.getValue("POSITIVE"));
		aParams.setPositiveModeValue("[M+H]");
		aParams.setFilterLipidsParameters(new FilterLipidsParameters());
		aParams.setCategoryClassSubClassMap(categories("Glycerophospholipids [GP]", "Glycerophosphocholines [GP01]",
				"Diacylglycerophosphocholines [GP0101]"));
		// Phosphocholine, the loss of it and of 18:1, and a peak no fragment explains.
		List aMzs = Arrays.asList(184.0733, 478.3292, 577.519, 600.0);
		List aIntensities = Arrays.asList(1000.0, 50.0, 200.0, 250.0);
		String aRequest = itsProject.outputFile("MSMSDATASEARCH_REQUEST_TEXT_FILE_NAME");
		assertTrue(new MSMSDataSearchTxtFileBuilder().createRequestTxtFile(aParams, aRequest, aMzs, aIntensities));
		String aOutput = itsProject.outputFile("MSMSDATASEARCH_OUTPUT_FILE");
		itsProject.post("MSMSSEARCH_LIPID_SERVLET_PATH", aRequest, aOutput);

		MSMSDataSearchResultXMLParser aParser = new MSMSDataSearchResultXMLParser(itsLipidModule, aParams);
		aParser.parse(new File(aOutput));
		assertEquals("", aParser.getErrorMsg());
		itsLipidModule.addMSMSDataSearchParam(9, aParams);
		itsLipidModule.addMSMSDataSearchResults(9, aParser.getMSMSDataSearchResultsList(), 1);
		itsLipidModule.addLipidInformation(aParser.getLipidInfoList());
		new HTPModule().addMSMSHTPMatchedMZIntensityData(9, aParser.getHTPMatchedMZIntensityList());

		Vector aRows = itsLipidModule.getMSMSDataSearchResultDataVector(9);
		assertEquals(1, aRows.size());
		// Rank, ID, ion, precursor, theoretical m/z, delta, sum of RI (100 + 5 + 20), score (1250 of 1500).
		assertEquals(Arrays.asList("1", "LMGP01010001", "<html>[C42H82NO8P+H]<sup> 1+</sup></html>", "760.585",
				"760.5851", "0.0001", "125.0", "83.33"), ((List) aRows.get(0)).subList(0, 8));
		assertEquals("184.0733(1000.0),478.3292(50.0),577.519(200.0)",
				itsLipidModule.getMZIntensityDetailsForLCMSExportMap(9, 1004));
	}

	@Test
	public void findLipidsByNameWithinACarbonRange() throws Exception
	{
		DbSearchParameters aParams = new DbSearchParameters();
		aParams.setSearchType(MenuBundle.getValue("LIPID_ABBR_LBL"));
		aParams.setSearchValue("pe(");
		aParams.setTotalNoOfFromCarbons(30);
		aParams.setTotalNoOfToCarbons(36);
		aParams.setTotalNoOfFromDoubleBonds(-1);
		String aRequest = itsProject.outputFile("DATABASESEARCH_REQUEST_XML_FILE_NAME");
		new XMLHandler().writeDocumentToFile(new XMLBuilder().getFindLipidsRequestDoc(aParams), aRequest);
		String aOutput = itsProject.outputFile("DATABASESEARCH_OUTPUT_FILE");
		itsProject.post("FIND_LIPID_SERVLET_PATH", aRequest, aOutput);

		DataBaseSearchResultXMLParser aParser = new DataBaseSearchResultXMLParser(itsLipidModule);
		aParser.parse(new File(aOutput));
		assertEquals("", aParser.getErrorMsg());
		itsLipidModule.addDatabaseSearchParam(11, aParams);
		itsLipidModule.addDataBaseSearchResults(aParser.getDataBaseSearchResultsList(), 11);
		itsLipidModule.addLipidInformation(aParser.getLipidInfoList());

		// PE 34:1 and PE 36:2 are in the range; PE 38:4 is not.
		Vector aRows = itsLipidModule.getDataBaseSearchResultsDataVector(11);
		assertEquals(2, aRows.size());
		assertEquals(Arrays.asList("717.5309", "LMGP02010001", "34", "1", "C39H76NO8P", "PE(16:0/18:1)"),
				((List) aRows.get(0)).subList(0, 6));
		assertEquals("PE(18:1/18:1)", ((List) aRows.get(1)).get(5));
	}

	/** The structure view's fetch (LipidDrawingManager) stored and read back. */
	@Test
	public void structureOfAHitIsFetchedAndStored() throws Exception
	{
		LipidFetchAnalysis aFetch = new LipidFetchAnalysis(null, itsProject.url("FETCH_LIPID_INFO_SERVLET_PATH") + 1004);
		aFetch.fetchLipid();
		assertTrue(aFetch.getProcessFlagStatus());
		LipidFetchXMLParser aParser = new LipidFetchXMLParser(new File(itsProject.outputFile("LIPID_INFO_OUTPUT_FILE")), 1004);
		aParser.parseXML();
		itsLipidModule.addMoleculeInfo(aParser.getMoleculesList());
		itsLipidModule.addBondInfo(aParser.getBondsList());
		itsLipidModule.addChargeInfo(aParser.getChargeList());

		// C42H82NO8P drawn without its hydrogens, a tree of 52 atoms; the choline N+ and phosphate O-.
		assertEquals(52, itsLipidModule.getMoleculeInfoVector(1004).size());
		assertEquals(51, itsLipidModule.getBondsInfoList(1004).size());
		assertEquals(2, itsLipidModule.getChargeInfoMap(1004).size());
	}

	/** The fragment view's fetch (FragmentManager) stored and its m/z as the view reckons them. */
	@Test
	public void fragmentsOfAHitAreFetchedAndShownAtTheirIonMz() throws Exception
	{
		LipidInfo aLipid = new LipidInfo();
		aLipid.setLipidNo(1004);
		aLipid.setLipidID("LMGP01010001");
		aLipid.setCategory("Glycerophospholipids [GP]");
		itsLipidModule.addLipidInformation(Arrays.asList(aLipid));
		LipidFragmentFetchAnalysis aFetch = new LipidFragmentFetchAnalysis(null,
				itsProject.url("FETCH_LIPID_FRAGMENT_SERVLET_PATH") + 1004 + "&lipidinfo=1&productversion=1");
		aFetch.fetchLipidWithFragments();
		assertTrue(aFetch.getProcessFlagStatus());
		LipidFragmentFetchXMLParser aParser = new LipidFragmentFetchXMLParser(
				new File(itsProject.outputFile("LIPID_FRAGMENT_OUTPUT_FILE")), 1004);
		aParser.parseXML();
		FragmentModule aFragments = new FragmentModule();
		aFragments.addFragmentsInfo(aParser.getFragmentList(), 1004);

		FragmentParamXMLParser aFragmentParams = new FragmentParamXMLParser();
		aFragmentParams.executeParser(System.getProperty("user.dir") + File.separator + MenuBundle.getValue("DATA_FILES_FOLDER")
				+ File.separator + FileBundle.getValue("FRAGMENT_PARAMS_FILE"));
		Vector aRows = aFragments.getFragmentsInfoVector(1004, 1.007825, 15.023475, 1.007276, "[M+H]", false, "LMGP01010001",
				true, "M+H", aFragmentParams, false, true, false, "Glycerophospholipids [GP]",
				"Diacylglycerophosphocholines [GP0101]", "PC(16:0/18:1)", "Glycerophosphocholines [GP01]");
		assertEquals(7, aRows.size());
		assertEquals(Arrays.asList(1, "Phosphocholine", 184.0733), ((List) aRows.get(0)).subList(0, 3));
		assertEquals(Arrays.asList("M-FA 18:1", 478.3292), ((List) aRows.get(5)).subList(1, 3));
	}

	/** The start's calls write the server's database version and profile load limit for the program. */
	@Test
	public void startupCallsWriteTheDatabaseVersionAndLoadLimit() throws Exception
	{
		String aServer = itsProject.url("DB_VERSION_URL").replace(com.braderen.product.data.MSGBundle.getValue("DB_VERSION_URL"), "");
		Utility.getServerDBVersion(aServer);
		Utility.getMaxProfilesLoadCount(aServer);
		File aData = new File(System.getProperty("user.dir"), MenuBundle.getValue("DATA_FILES_FOLDER"));
		assertEquals(Arrays.asList("3.4"), Files.readAllLines(new File(aData, FileBundle.getValue("DBVERSION_FILE")).toPath()));
		assertEquals(Arrays.asList("500000"),
				Files.readAllLines(new File(aData, FileBundle.getValue("MAX_PROFILES_LOAD_COUNT_FILE")).toPath()));
	}
}
