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

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.Rule;
import org.junit.Test;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.SearchServiceProject;
import com.braderen.simlipid.control.FragmentParamXMLParser;
import com.braderen.simlipid.control.LipidFetchXMLParser;
import com.braderen.simlipid.control.LipidFragmentFetchXMLParser;
import com.braderen.simlipid.control.MSDataSearchResultXMLParser;
import com.braderen.simlipid.control.MSDataSearchTxtFileBuilder;
import com.braderen.simlipid.data.FilterLipidsParameters;
import com.braderen.simlipid.data.FragmentsInfo;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.database.FragmentModule;
import com.braderen.simlipid.database.LipidModule;

/**
 * The paths beside the searches (which SearchJobsScreenTest runs in the program) against the
 * search service stand-in, as LipidAnalysis, the fetch analyses and LipidManager/FragmentManager
 * join them: the server's error answer, a hit's structure and fragments and the start's calls,
 * sent to the URL ServerInfo builds, parsed by the program's parsers, stored in a fresh project
 * through LipidModule and FragmentModule and read back as the views read them.
 */
public class LipidSearchesTest
{
	@Rule
	public SearchServiceProject itsProject = new SearchServiceProject();

	/**
	 * Built with the test instance, before the rule's before() runs. It is only used inside the
	 * tests, after the project database is set.
	 */
	private final LipidModule itsLipidModule = new LipidModule();

	/** PC(16:0/18:1) of the stand-in's table: [M+H]+ 760.5851, [M+Na]+ 782.5670. */
	private static final double PC_34_1_H = 760.5851;

	/**
	 * LinkedHashMap keeps the single category and class in insertion order. The subclass list is a
	 * modifiable copy.
	 */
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
		// Every m/z gets its own list holding the single charge 1.
		for (int i = 0; i < theMzs.size(); i++)
			aCharges.add(new ArrayList(Arrays.asList(1)));
		String aRequest = itsProject.outputFile("MSDATASEARCH_REQUEST_TEXT_FILE_NAME");
		new MSDataSearchTxtFileBuilder().createRequestTxtFile(theMzs, aCharges, theParams, aRequest, "mzXML");
		String aOutput = itsProject.outputFile("LIPID_SEARCH_OUTPUT_FILE");
		itsProject.post("SEARCH_LIPID_SERVLET_PATH", aRequest, aOutput);
		// Intensities pair with the m/z values by position. Profile 7 is the number the results
		// are tied to.
		MSDataSearchResultXMLParser aParser = new MSDataSearchResultXMLParser(theIntensities, null, null, 7, itsLipidModule,
				null, null);
		aParser.parseMSSearchResults(new File(aOutput));
		return aParser;
	}

	/** Writes theFile again as the same document with ordinary indentation between its elements. */
	private static void indent(File theFile) throws Exception
	{
		Transformer aTransformer = TransformerFactory.newInstance().newTransformer();
		aTransformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// The indent-amount key is the JDK's Xalan output property. Without it, INDENT alone may
		// add line breaks but no spaces.
		aTransformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		// The file is fully parsed into memory before the transform writes over it.
		aTransformer.transform(new DOMSource(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(theFile)),
				new StreamResult(theFile));
	}

	/** An MS search answer written with indentation gives the hits' lipid fields as the compact one does. */
	@Test
	public void indentedMsSearchAnswerGivesTheSameLipidFields() throws Exception
	{
		MSDataSearchResultXMLParser aCompact = msSearch(msParameters("M+H"), Arrays.asList(PC_34_1_H), Arrays.asList(1500.0));
		File aOutput = new File(itsProject.outputFile("LIPID_SEARCH_OUTPUT_FILE"));
		// Must come after the compact answer is parsed, since both are read from the same file.
		indent(aOutput);
		MSDataSearchResultXMLParser aIndented = new MSDataSearchResultXMLParser(Arrays.asList(1500.0), null, null, 7,
				itsLipidModule, null, null);
		aIndented.parseMSSearchResults(aOutput);

		// Guards the loop below from passing on an empty list.
		assertTrue(aCompact.getLipidInfoList().size() > 0);
		assertEquals(aCompact.getLipidInfoList().size(), aIndented.getLipidInfoList().size());
		for (int i = 0; i < aCompact.getLipidInfoList().size(); i++)
		{
			LipidInfo aExpected = (LipidInfo) aCompact.getLipidInfoList().get(i);
			LipidInfo aRead = (LipidInfo) aIndented.getLipidInfoList().get(i);
			assertEquals(aExpected.getAbbreviation(), aRead.getAbbreviation());
			assertEquals(aExpected.getCarbonCount(), aRead.getCarbonCount());
			assertEquals(aExpected.getDoubleBondCount(), aRead.getDoubleBondCount());
		}
	}

	/** A structure and fragments answer written with indentation is read as the compact one is. */
	@Test
	public void indentedFragmentsAnswerIsReadWithItsStructure() throws Exception
	{
		LipidFragmentFetchAnalysis aFetch = new LipidFragmentFetchAnalysis(null,
				itsProject.url("FETCH_LIPID_FRAGMENT_SERVLET_PATH") + 1004 + "&lipidinfo=1&productversion=1");
		aFetch.fetchLipidWithFragments();
		assertTrue(aFetch.getProcessFlagStatus());
		File aOutput = new File(itsProject.outputFile("LIPID_FRAGMENT_OUTPUT_FILE"));
		LipidFragmentFetchXMLParser aCompact = new LipidFragmentFetchXMLParser(aOutput, 1004);
		// Parsed before indent() rewrites the file in place.
		aCompact.parseXML();
		indent(aOutput);
		LipidFragmentFetchXMLParser aIndented = new LipidFragmentFetchXMLParser(aOutput, 1004);
		aIndented.parseXML();

		assertEquals(52, aIndented.getMoleculesList().size());
		// A tree of 52 atoms has 51 bonds.
		assertEquals(51, aIndented.getBondsList().size());
		assertEquals(2, aIndented.getChargeList().size());
		assertEquals(aCompact.getFragmentList().size(), aIndented.getFragmentList().size());
		assertEquals(((FragmentsInfo) aCompact.getFragmentList().get(0)).getFragmentName(),
				((FragmentsInfo) aIndented.getFragmentList().get(0)).getFragmentName());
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
		// A tree of 52 atoms has 51 bonds.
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
		// 760.5851 - 282.2559 (the 18:1 acid, C18H34O2) = 478.3292.
		assertEquals(Arrays.asList("M-FA 18:1", 478.3292), ((List) aRows.get(5)).subList(1, 3));
	}

	/** The start's calls write the server's database version and profile load limit for the program. */
	@Test
	public void startupCallsWriteTheDatabaseVersionAndLoadLimit() throws Exception
	{
		// Removing the version servlet path leaves the server's base URL, which the Utility calls
		// take.
		String aServer = itsProject.url("DB_VERSION_URL").replace(com.braderen.product.data.MSGBundle.getValue("DB_VERSION_URL"), "");
		Utility.getServerDBVersion(aServer);
		Utility.getMaxProfilesLoadCount(aServer);
		File aData = new File(System.getProperty("user.dir"), MenuBundle.getValue("DATA_FILES_FOLDER"));
		// Both files are written into the Data folder of the temporary user.dir, not the program's
		// own.
		assertEquals(Arrays.asList("3.4"), Files.readAllLines(new File(aData, FileBundle.getValue("DBVERSION_FILE")).toPath()));
		assertEquals(Arrays.asList("500000"),
				Files.readAllLines(new File(aData, FileBundle.getValue("MAX_PROFILES_LOAD_COUNT_FILE")).toPath()));
	}
}
