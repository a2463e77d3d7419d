package com.braderen.simlipid.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.jfree.chart.ChartFactory;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.SearchServiceProject;
import com.braderen.simlipid.control.MSDataSearchResultXMLParser;
import com.braderen.simlipid.control.MSDataSearchTxtFileBuilder;
import com.braderen.simlipid.control.MSMSDataSearchResultXMLParser;
import com.braderen.simlipid.control.MSMSDataSearchTxtFileBuilder;
import com.braderen.simlipid.data.ExportHtpReportScanResultsInfo;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.ExportParam;
import com.braderen.simlipid.data.FilterLipidsParameters;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLChartPanel;
import com.braderen.simlipid.utility.ExportResultSorter;
import com.braderen.simlipid.utility.SortingDirection;
import com.braderen.simlipid.utility.SortingProperty;

/**
 * What the exports and reports of search results read: scans of two Waters files stored as their
 * loader stores them, an MS and MS/MS search of each against the search service stand-in stored
 * as LipidManager stores them, then read as File > Export Results, Compare Results, Align
 * Retention Time and the HTP report read them.
 */
public class SearchResultsExportsTest
{
	@Rule
	public SearchServiceProject itsProject = new SearchServiceProject();

	private final LipidModule itsLipidModule = new LipidModule();
	private final MSProfileModule itsProfileModule = new MSProfileModule();

	/** Profiles 1 (MS) and 2 (MS/MS, precursor 760.585 at 12.5 min) of RunA; 3 and 4 of RunB. */
	@Before
	public void storeScansAndSearchThem() throws Exception
	{
		for (String aRun : new String[] { "RunA", "RunB" })
		{
			int aLast = aRun.equals("RunA") ? 0 : 2;
			Vector aMs = new Vector(Arrays.asList(Arrays.asList(760.5851, 782.567), Arrays.asList(1500.0, 400.0),
					aRun + "_1", 1, 0.0, 1, 12.4, 1));
			Vector aMsms = new Vector(Arrays.asList(Arrays.asList(184.0733, 577.519), Arrays.asList(1000.0, 200.0),
					aRun + "_2", 2, 760.585, 1, 12.5, 2));
			itsProfileModule.addWatersRawData(aMs, aRun, 21, aLast, 1, 1, "Waters", aRun, 2, null);
			itsProfileModule.addWatersRawData(aMsms, aRun, 21, aLast + 1, 1, 1, "Waters", aRun, 2, null);
			msSearch(aLast + 1);
			msmsSearch(aLast + 2);
		}
	}

	private static Map categories()
	{
		Map aClasses = new LinkedHashMap();
		aClasses.put("Glycerophosphocholines [GP01]", new ArrayList(Arrays.asList("Diacylglycerophosphocholines [GP0101]")));
		Map aCategories = new LinkedHashMap();
		aCategories.put("Glycerophospholipids [GP]", aClasses);
		return aCategories;
	}

	private void msSearch(int theProfileNo) throws Exception
	{
		MsSearchParameters aParams = new MsSearchParameters();
		aParams.setErrorTolerance(10f);
		aParams.setErrorToleranceUnit(MenuBundle.getValue("PPM"));
		aParams.setPolarity(MenuBundle.getValue("POSITIVE"));
		aParams.setAdductList(new ArrayList(Arrays.asList("M+H", "M+Na")));
		aParams.setFilterLipidsParameters(new FilterLipidsParameters());
		aParams.setCategoryClassSubClassMap(categories());
		List aMzs = Arrays.asList(760.5851, 782.567);
		String aRequest = itsProject.outputFile("MSDATASEARCH_REQUEST_TEXT_FILE_NAME");
		new MSDataSearchTxtFileBuilder().createRequestTxtFile(aMzs,
				Arrays.asList(new ArrayList(Arrays.asList(1)), new ArrayList(Arrays.asList(1))), aParams, aRequest, "Waters");
		String aOutput = itsProject.outputFile("LIPID_SEARCH_OUTPUT_FILE");
		itsProject.post("SEARCH_LIPID_SERVLET_PATH", aRequest, aOutput);
		MSDataSearchResultXMLParser aParser = new MSDataSearchResultXMLParser(Arrays.asList(1500.0, 400.0), null, null,
				theProfileNo, itsLipidModule, null, null);
		aParser.parseMSSearchResults(new File(aOutput));
		assertEquals("", aParser.getErrorMsg());
		itsLipidModule.addMSDataSearchParam(theProfileNo, aParams);
		assertTrue(itsLipidModule.addMSDataSearchResults(aParser.getMSDataSearchResultsList(), theProfileNo,
				aParser.getLipidInfoMap(), aParams));
		itsLipidModule.addLipidInformation(aParser.getLipidInfoList());
		itsProfileModule.updateMSProfileInfoSearchType(theProfileNo, 1);
	}

	private void msmsSearch(int theProfileNo) throws Exception
	{
		MsmsSearchParameters aParams = new MsmsSearchParameters();
		aParams.setPrecursorIonMzValue(760.585f);
		aParams.setPrecursorIonErrTolValue(0.05f);
		aParams.setPrecursorIonChargeState("1");
		aParams.setMsmsErrTolValue(0.02f);
		aParams.setPolarity(MenuBundle.getValue("POSITIVE"));
		aParams.setPositiveModeValue("[M+H]");
		aParams.setFilterLipidsParameters(new FilterLipidsParameters());
		aParams.setCategoryClassSubClassMap(categories());
		String aRequest = itsProject.outputFile("MSMSDATASEARCH_REQUEST_TEXT_FILE_NAME");
		assertTrue(new MSMSDataSearchTxtFileBuilder().createRequestTxtFile(aParams, aRequest,
				Arrays.asList(184.0733, 577.519), Arrays.asList(1000.0, 200.0)));
		String aOutput = itsProject.outputFile("MSMSDATASEARCH_OUTPUT_FILE");
		itsProject.post("MSMSSEARCH_LIPID_SERVLET_PATH", aRequest, aOutput);
		MSMSDataSearchResultXMLParser aParser = new MSMSDataSearchResultXMLParser(itsLipidModule, aParams);
		aParser.parse(new File(aOutput));
		itsLipidModule.addMSMSDataSearchParam(theProfileNo, aParams);
		itsLipidModule.addMSMSDataSearchResults(theProfileNo, aParser.getMSMSDataSearchResultsList(), 1);
		itsLipidModule.addLipidInformation(aParser.getLipidInfoList());
		itsProfileModule.updateMSProfileInfoSearchType(theProfileNo, 2);
	}

	/**
	 * File > Export Results, the MS report and the HTP report write each row's lipid details (and
	 * the HTP report its lipid ID) from the lipid information of the row's lipid number (column 5
	 * of the export dialog's rows).
	 */
	@Test
	public void exportedRowsFindTheirLipidInformation()
	{
		Vector aRows = itsLipidModule.getMSDataSearchResultDataVectorForExport(1, "Waters");
		assertEquals(2, aRows.size());
		Integer aLipidNo = (Integer) ((Vector) aRows.get(0)).get(5);
		ExportParam aParam = new ExportParam();
		aParam.setAbbreviation(true);
		aParam.setSubClass(true);
		aParam.setCarbonDoubleBond(true);
		Map<Integer, ExportLipidInfo> aInfo = itsLipidModule.getLipidNoExportLipidInfoMap(Arrays.asList(aLipidNo), aParam, 1);
		assertEquals("LMGP01010001", aInfo.get(aLipidNo).getLipidId());
		assertEquals("PC(16:0/18:1)", aInfo.get(aLipidNo).getAbbreviation());
		assertEquals("Diacylglycerophosphocholines [GP0101]", aInfo.get(aLipidNo).getSubClass());
		assertEquals(34, aInfo.get(aLipidNo).getFattyAcylsCarbonCount());
	}

	/**
	 * Compare Results > MS and MS/MS Data: the MS/MS scans of an MS scan's file that have search
	 * results, with their precursor m/z (Waters and mzXML scans stand side by side, no children).
	 */
	@Test
	public void msScanIsComparedWithTheSearchedMsmsScansOfItsFile()
	{
		Map aMap = itsProfileModule.getMSMSSearchedProfileNosProfileNameMap(1, "RunA", "Waters", true);
		assertEquals(Arrays.asList(2), new ArrayList(aMap.keySet()));
		assertEquals(760.585f, ((Float) ((List) aMap.get(2)).get(1)).floatValue(), 1e-3);
	}

	/**
	 * Compare Results > Align Retention Time: the MS/MS scans of both files at one retention time,
	 * each carrying its profile number where the dialog reads it, and their common results.
	 */
	@Test
	public void scansAlignedByRetentionTimeGiveTheirCommonResults() throws Exception
	{
		Map aMap = itsProfileModule.getRetentionTimeDefaultParameterObjListMap("RunA", "RunB", "Waters", 8,
				new ArrayList(), 0.5);
		assertEquals(1, aMap.size());
		List aScans = (List) aMap.values().iterator().next();
		int aFirst = ((ProfileParameters) aScans.get(0)).getPeakCount();
		int aSecond = ((ProfileParameters) aScans.get(1)).getPeakCount();
		assertEquals(Arrays.asList(2, 4), Arrays.asList(aFirst, aSecond));
		ResultSet aRows = itsLipidModule.getRTAlignedMSMSSearchResultsSet("M1.RANK, L1.LIPIDID", aFirst, aSecond, 1);
		assertTrue(aRows.next());
		assertEquals("LMGP01010001", aRows.getString("LIPIDID"));
	}

	/** The HTP report of an MS/MS profile takes one lipid per rank up to the rank asked for. */
	@Test
	public void htpReportTakesTheLipidsUpToTheRank()
	{
		assertEquals(Arrays.asList(1004), itsLipidModule.getMinDelMassForSameRankLipidNosList(2, 1));
	}

	/**
	 * The MS/MS rows of the HTP report, taken rank by rank from two scans of one file with the
	 * same precursor m/z, sorted by m/z: each scan's lipids together and in rank order, as the
	 * report writes one line per scan.
	 */
	@Test
	public void msmsReportRowsAreSortedScanByScanInRankOrder()
	{
		Vector<ExportHtpReportScanResultsInfo> aRows = new Vector<ExportHtpReportScanResultsInfo>();
		for (String aRow : Arrays.asList("RunA_2 1", "RunA_4 1", "RunA_2 2", "RunA_4 2"))
		{
			ExportHtpReportScanResultsInfo aInfo = new ExportHtpReportScanResultsInfo();
			aInfo.setFileName("RunA");
			aInfo.setScanName(aRow.split(" ")[0]);
			aInfo.setLipidRank(Integer.parseInt(aRow.split(" ")[1]));
			aInfo.setExperimentalMz(760.585);
			aRows.add(aInfo);
		}
		ExportResultSorter aSorter = new ExportResultSorter(true);
		aSorter.setPropertyOne(SortingProperty.MZ);
		aSorter.setDirection(SortingDirection.Ascending);
		Collections.sort(aRows, aSorter);
		List aSorted = new ArrayList();
		for (ExportHtpReportScanResultsInfo aInfo : aRows)
			aSorted.add(aInfo.getScanName() + " " + aInfo.getLipidRank());
		assertEquals(Arrays.asList("RunA_2 1", "RunA_2 2", "RunA_4 1", "RunA_4 2"), aSorted);
	}

	/** The mass spectrum of a report is the chart panel written as an image. */
	@Test
	public void reportSpectrumChartIsWrittenAsAnImage() throws Exception
	{
		XYSeries aSeries = new XYSeries("Matched");
		aSeries.add(760.5851, 100.0);
		SLChartPanel aPanel = new SLChartPanel(ChartFactory.createXYBarChart("Mass Spectrum", "m/z", false, "Intensity",
				new XYSeriesCollection(aSeries)));
		aPanel.setSize(400, 300);
		File aImage = new File(itsProject.outputFile("LIPID_SEARCH_OUTPUT_FILE") + ".jpeg");
		aPanel.createImage(aImage.getPath());
		BufferedImage aRead = ImageIO.read(aImage);
		assertEquals(400, aRead.getWidth());
		assertEquals(300, aRead.getHeight());
	}
}
