package com.braderen.simlipid.manager;

import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.ExportHtpReportScanResultsInfo;
import com.braderen.simlipid.database.LipidModule;
import java.util.Comparator;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.ExportParam;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.ExportMSDataResultsDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;
import com.braderen.simlipid.data.ExportMSDataHighlightedResultsParam;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import javax.swing.tree.DefaultMutableTreeNode;
import com.braderen.simlipid.data.ExportLipidQuantitationSearchResultsParam;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import com.braderen.product.data.FileBundle;
import com.braderen.product.utility.PCustomFileFilter;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.gui.MSAnnotationPanel;
import com.braderen.simlipid.gui.MSMSAnnotationPanel;
import com.braderen.simlipid.report.ExportMSAnnotation;
import com.braderen.simlipid.report.ExportMSMSAnnotation;
import com.braderen.toolkit300.utility.PFileChooser;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import javax.swing.JFileChooser;
import com.braderen.simlipid.data.LipidInfo;
import java.io.BufferedWriter;
import java.io.FileWriter;
import com.braderen.product.data.HelpFileBundle;
import com.braderen.simlipid.data.ExportLipidQuantitationParam;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.gui.ExportLipidQuantitationResultsDlg;
import java.util.TreeMap;
import java.util.TreeSet;
import com.braderen.simlipid.data.InternalStandardData;
import com.braderen.simlipid.data.ExportProfileParam;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.gui.ExportProfileDataDlg;
import javax.swing.SwingUtilities;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.simlipid.utility.FileWriterUtil;
import com.braderen.simlipid.data.GenerateReportProfileData;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.data.ExportLipidQuantitationSampleSearchResultsParam;
import com.braderen.simlipid.data.ExportLipidQuantitationExperimentSearchResultsParams;
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.awt.Color;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import java.io.StringReader;
import java.util.Collections;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.report.ReportMSAnnotation;
import org.apache.poi.common.usermodel.Hyperlink;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.utility.ExportResultSorter;
import com.braderen.simlipid.utility.SortingDirection;
import com.braderen.simlipid.data.GenerateHtpReportFilterParameters;
import com.braderen.simlipid.utility.SortingProperty;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.GenerateReportLcmsResultsInfo;

public class ExportManager  extends AbstractManager
{

	
	private TopFrame topFrame = null;
	private LipidModule lipidModule;
	
	/**
	 * Instantiates a new export manager.
	 *
	 * @param aTopFrame the top frame
	 */
	public ExportManager(TopFrame aTopFrame)
	{
		// save the top frame
		super(aTopFrame);
		topFrame = aTopFrame;
		lipidModule = new LipidModule();
	}
	
	/**
	 * The Class GenerateHtpReportAreaComparator.
	 */
	private class GenerateHtpReportAreaComparator implements Comparator<ExportHtpReportScanResultsInfo>
	{

		/**
		 * Instantiates a new generate htp report area comparator.
		 */
		public GenerateHtpReportAreaComparator()
		{
			
		}
		
		/* (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		public int compare(ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoOne, ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoTwo)
		{
			// All five comparators share one ordering: adduct ascending, then charge state
			// ascending, then a per-comparator metric. Rows with equal adduct and charge therefore
			// stay grouped, and the metric only ranks within a group.
			ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoOneL = exportHtpReportScanResultsInfoOne;
			ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoTwoL = exportHtpReportScanResultsInfoTwo;

			// Areas are read as Double and compared with compareTo. A null area throws only when
			// the adduct and charge state are equal, because the value is not used before then.
			Double areaValue1 = exportHtpReportScanResultsInfoOneL.getArea();
			Double areaValue2 = exportHtpReportScanResultsInfoTwoL.getArea();
			
			// getAdduct must return a non-null value for both rows, because compareTo is called on
			// the first row's adduct.
			int nameCompareL = exportHtpReportScanResultsInfoOneL.getAdduct().compareTo(exportHtpReportScanResultsInfoTwoL.getAdduct());
			
			if (nameCompareL == 0)
			{
				// Charge states are subtracted rather than compared, so the sign is correct only
				// while the difference fits in an int. Small charge values such as 1 and 3 give
				// -2, which sorts the charge 1 row first.
				int chargeStateCompareL = exportHtpReportScanResultsInfoOneL.getChargeState() - exportHtpReportScanResultsInfoTwoL.getChargeState();
				
				if (chargeStateCompareL != 0)
				{
					return chargeStateCompareL;
				}
				else
				{
					// The arguments are swapped so the larger area sorts first. For areas 500.0
					// and 200.0 this returns a negative value for the 500.0 row.
					return areaValue2.compareTo(areaValue1);
				}
			}
			else
			{
				return nameCompareL;
			}
		}}
	
	/**
	 * The Class GenerateHtpReportIntensityComparator.
	 */
	private class GenerateHtpReportIntensityComparator implements Comparator<ExportHtpReportScanResultsInfo>
	{

		/**
		 * Instantiates a new generate htp report intensity comparator.
		 */
		public GenerateHtpReportIntensityComparator()
		{
			
		}
		
		/* (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		public int compare(ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoOne, ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoTwo)
		{
			ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoOneL = exportHtpReportScanResultsInfoOne;
			ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoTwoL = exportHtpReportScanResultsInfoTwo;

			Double intensityValue1 = exportHtpReportScanResultsInfoOneL.getIntensity();
			Double intensityValue2 = exportHtpReportScanResultsInfoTwoL.getIntensity();
			
			int nameCompareL = exportHtpReportScanResultsInfoOneL.getAdduct().compareTo(exportHtpReportScanResultsInfoTwoL.getAdduct());
			// The result of the comparison never depends on this value, since every branch returns
			// directly.
			int toReturn = 1;
			
			if (nameCompareL == 0)
			{
				int chargeStateCompareL = exportHtpReportScanResultsInfoOneL.getChargeState() - exportHtpReportScanResultsInfoTwoL.getChargeState();
				
				if (chargeStateCompareL != 0)
				{
					return chargeStateCompareL;
				}
				else
				{
					// Intensity is ranked in descending order, the same as area: the higher
					// intensity comes first within an adduct and charge group.
					return intensityValue2.compareTo(intensityValue1);
				}
			}
			else
			{
				return nameCompareL;
			}
		}}
	
	/**
	 * The Class GenerateHtpReportMatchedRiComparator.
	 */
	private class GenerateHtpReportMatchedRiComparator implements Comparator<ExportHtpReportScanResultsInfo>
	{

		/**
		 * Instantiates a new generate htp report matched ri comparator.
		 */
		public GenerateHtpReportMatchedRiComparator()
		{
			
		}
		
		/* (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		public int compare(ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoOne, ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoTwo)
		{
			ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoOneL = exportHtpReportScanResultsInfoOne;
			ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoTwoL = exportHtpReportScanResultsInfoTwo;
			
			Double sumOfRiValue1 = exportHtpReportScanResultsInfoOneL.getSumOfRelativeIntensity();
			Double sumOfRiValue2 = exportHtpReportScanResultsInfoTwoL.getSumOfRelativeIntensity();
			
			int nameCompareL = exportHtpReportScanResultsInfoOneL.getAdduct().compareTo(exportHtpReportScanResultsInfoTwoL.getAdduct());
			
			if (nameCompareL == 0)
			{
				int chargeStateCompareL = exportHtpReportScanResultsInfoOneL.getChargeState() - exportHtpReportScanResultsInfoTwoL.getChargeState();
				
				if (chargeStateCompareL != 0)
				{
					return chargeStateCompareL;
				}
				else if ((sumOfRiValue2.doubleValue() == 0) && (sumOfRiValue1.doubleValue() == 0))
				{
					Double areaValue1 = exportHtpReportScanResultsInfoOneL.getArea();
					Double areaValue2 = exportHtpReportScanResultsInfoTwoL.getArea();

					// Area is ranked in descending order, the same as in the area comparator.
					return areaValue2.compareTo(areaValue1);
				}
				else
				{
					// The relative intensity sum is ranked in descending order. Double.compareTo
					// treats -0.0 as less than 0.0, although the equality test above treats them
					// as the same.
					return sumOfRiValue2.compareTo(sumOfRiValue1);
				}
			}
			else
			{
				return nameCompareL;
			}
		}}
	
	/**
	 * The Class GenerateHtpReportMinDeltaMassComparator.
	 */
	private class GenerateHtpReportMinDeltaMassComparator implements Comparator<ExportHtpReportScanResultsInfo>
	{

		/**
		 * Instantiates a new generate htp report min delta mass comparator.
		 */
		public GenerateHtpReportMinDeltaMassComparator()
		{
			
		}
		
		/* (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		public int compare(ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoOne, ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoTwo)
		{
			ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoOneL = exportHtpReportScanResultsInfoOne;
			ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoTwoL = exportHtpReportScanResultsInfoTwo;

			Double minDeltaValue1 = exportHtpReportScanResultsInfoOneL.getDeltaMass();
			Double minDeltaValue2 = exportHtpReportScanResultsInfoTwoL.getDeltaMass();
			
			int nameCompareL = exportHtpReportScanResultsInfoOneL.getAdduct().compareTo(exportHtpReportScanResultsInfoTwoL.getAdduct());
			
			if (nameCompareL == 0)
			{
				int chargeStateCompareL = exportHtpReportScanResultsInfoOneL.getChargeState() - exportHtpReportScanResultsInfoTwoL.getChargeState();
				
				if (chargeStateCompareL != 0)
				{
					return chargeStateCompareL;
				}
				else
				{
					// Unlike the other metrics, delta mass is ranked in ascending order, so the
					// smallest delta is listed first. Signed values are compared as they are, so
					// -0.5 sorts before 0.1.
					return minDeltaValue1.compareTo(minDeltaValue2);
				}
			}
			else
			{
				return nameCompareL;
			}
		}}
	
	/**
	 * The Class GenerateHtpReportScoreComparator.
	 */
	private class GenerateHtpReportScoreComparator implements Comparator<ExportHtpReportScanResultsInfo>
	{

		/**
		 * Instantiates a new generate htp report score comparator.
		 */
		public GenerateHtpReportScoreComparator()
		{
			
		}
		
		/* (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		public int compare(ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoOne, ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoTwo)
		{
			ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoOneL = exportHtpReportScanResultsInfoOne;
			ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoTwoL = exportHtpReportScanResultsInfoTwo;
			
			Double scoreValue1 = exportHtpReportScanResultsInfoOneL.getLipidScore();
			Double scoreValue2 = exportHtpReportScanResultsInfoTwoL.getLipidScore();
			
			int nameCompareL = exportHtpReportScanResultsInfoOneL.getAdduct().compareTo(exportHtpReportScanResultsInfoTwoL.getAdduct());
			
			if (nameCompareL == 0)
			{
				int chargeStateCompareL = exportHtpReportScanResultsInfoOneL.getChargeState() - exportHtpReportScanResultsInfoTwoL.getChargeState();
				
				if (chargeStateCompareL != 0)
				{
					return chargeStateCompareL;
				}
				else if ((scoreValue2.doubleValue() == 0) && (scoreValue1.doubleValue() == 0))
				{
					Double areaValue1 = exportHtpReportScanResultsInfoOneL.getArea();
					Double areaValue2 = exportHtpReportScanResultsInfoTwoL.getArea();

					return areaValue2.compareTo(areaValue1);
				}
				else
				{
					// The score is ranked in descending order, so the highest lipid score is
					// listed first within its group.
					return scoreValue2.compareTo(scoreValue1);
				}
			}
			else
			{
				return nameCompareL;
			}
		}}

	/*
	 * Exports the MS data search results to a delimited report file, writing
	 * only the columns chosen by the user, and then opens the exported file.
	 */
	public void exportMSDataSearchResults() {
		int profileNumber = -1;
		Map<Integer, ExportLipidInfo> lipidNoExportLipidInfoMap = null;
		// The profile number comes from the profile node when one is selected, otherwise from the
		// LC-MS data analysis node.
		if (topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
			profileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
		} else {
			profileNumber = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
		}

		List profileTypeInfoList = ((MSProfileModule) topFrame.getProfileManager().getProfileModule())
				.getProfileTypeInfoList(profileNumber);

		// Retention and drift times are only available for this profile type and file filter.
		boolean isRetentionDriftTimeAvailable = false;
		// Element 0 of the profile type info is the profile type and element 1 is the file filter
		// name.
		if (((Integer) profileTypeInfoList.get(0)).intValue() == 4
				&& profileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
			isRetentionDriftTimeAvailable = true;

		SLProgressBarDlg progressBarDlg = new SLProgressBarDlg(topFrame,
				MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_EXPORT_RESULTS_DLG_MSG"));
		// The progress dialog cannot be stopped or closed while the export dialog is being
		// prepared.
		progressBarDlg.disableStopOrCloseButton();

		ExportMSDataResultsThread exportResultsThread = new ExportMSDataResultsThread(progressBarDlg,
				profileNumber, isRetentionDriftTimeAvailable);
		Thread processThread = new Thread(exportResultsThread);
		processThread.start();

		// The progress dialog is shown after the worker thread starts; the export dialog is
		// fetched from that thread only once this call returns.
		progressBarDlg.showSLProgressBarDlg();

		ExportMSDataResultsDlg exportResultsDlg = exportResultsThread.getExportMSDataResultsDlg();
		int option = exportResultsDlg.showDlg();

		final String tabSeparator = new String("\t");
		if (option == JOptionPane.OK_OPTION) {
			ExportParam exportParam = exportResultsDlg.getExportParam();
			String exportFilePath = exportResultsDlg.getExportFilePath();
			Vector dataVector = exportResultsDlg.getTableModel().getDataVector();

			lipidNoExportLipidInfoMap = topFrame.getLipidManager().getLipidModule()
					.getLipidNoExportLipidInfoMap(exportResultsDlg.getSelLipidNoList(), exportParam, 1);

			Iterator iterator = exportResultsDlg.getSelRowNoSet().iterator();
			try {

				// Keeps everything up to and including the last separator, for example
				// "C:\out\res.xls" gives "C:\out\". If the path has no separator this is an empty
				// string.
				String exportFolderPath = exportFilePath.substring(0, exportFilePath
						.lastIndexOf(System.getProperty("file.separator")) + 1);
				File exportFolder = new File(exportFolderPath);
				ExportLipidInfo exportLipidInfo = null;
				if (!exportFolder.exists()) {
					exportFolder.mkdirs();
				}

				File reportFile = new File(exportFilePath);
				ReportWriter reportWriter = null;
				// Paths without the CSV extension get writer type 1 and paths with it get type 2;
				// the match is a substring search anywhere in the path, not only at the end.
				if (exportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1)// For
																					// Excel
																					// reports.
				{
					reportWriter = ReportWriterFactory.getWriter(1, exportFilePath);
				} else {
					reportWriter = ReportWriterFactory.getWriter(2, exportFilePath);
				}

				// For the addition of Headers while exporting the
				// lipids profiles.
				List<String> firstRowHeadersNameList = new ArrayList<String>();
				// Header cells must be written in the same order and under the same conditions as
				// the data cells in the row loop below, or values shift under the wrong headings.
				if (exportParam.getMBYZ()) {
					reportWriter.write(MenuBundle.getValue("M_BY_Z") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("M_BY_Z") + tabSeparator);
				}
				if (exportParam.getIntensity()) {
					reportWriter.write(MenuBundle.getValue("INTENSITY") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("INTENSITY") + tabSeparator);
				}
				// Retention and drift time columns are gated twice, by profile availability and by
				// the user's choice, and the row loop repeats the same gating.
				if (isRetentionDriftTimeAvailable) {
					if (exportParam.getRetentionTime()) {
						reportWriter.write(MenuBundle.getValue("RETENTION_TIME") + tabSeparator);

						firstRowHeadersNameList.add(MenuBundle.getValue("RETENTION_TIME") + tabSeparator);
					}
					if (exportParam.getDriftTime()) {
						reportWriter.write(MenuBundle.getValue("DRIFT_TIME") + tabSeparator);

						firstRowHeadersNameList.add(MenuBundle.getValue("DRIFT_TIME") + tabSeparator);
					}
				}
				reportWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparator);

				firstRowHeadersNameList.add(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparator);
				if (exportParam.getKEGGId()) {
					reportWriter.write(MenuBundle.getValue("KEGGID") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("KEGGID") + tabSeparator);
				}
				if (exportParam.getIonType()) {
					reportWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("CHEMICAL_COMPOSITION") + tabSeparator);
				}
				if (exportParam.getAbbreviation()) {
					reportWriter.write(MenuBundle.getValue("ABBR") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("ABBR") + tabSeparator);
				}

				if (exportParam.getNameWithoutDb()) {
					reportWriter.write(MenuBundle.getValue("NAME_LBL") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("NAME_LBL") + tabSeparator);
				}

				if (exportParam.getShortName()) {
					reportWriter.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparator);
				}

				// This one option produces two columns, carbon count and double bond count, so the
				// row loop must also write two cells for it.
				if (exportParam.getCarbonDoubleBond()) {
					reportWriter.write(
							MenuBundle.getValue("NUMBER_OF_CARBON") + MenuBundle.getValue("IN_FATTY_ACYLS")
									+ tabSeparator);
					reportWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")
							+ MenuBundle.getValue("IN_FATTY_ACYLS") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("NUMBER_OF_CARBON")
							+ MenuBundle.getValue("IN_FATTY_ACYLS") + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")
							+ MenuBundle.getValue("IN_FATTY_ACYLS") + tabSeparator);
				}
				if (exportParam.getNoOfDoubleBond()) {
					reportWriter.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + tabSeparator);
				}
				if (exportParam.getNoOfCCDoubleBond()) {
					reportWriter.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT")
							+ tabSeparator);
				}
				if (exportParam.getNoOfTripleBond()) {
					reportWriter.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + tabSeparator);
				}
				if (exportParam.getCategory()) {
					reportWriter.write(MenuBundle.getValue("LIPID_CAT") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("LIPID_CAT") + tabSeparator);
				}
				if (exportParam.getMainClass()) {
					reportWriter.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + tabSeparator);
				}
				if (exportParam.getSubClass()) {
					reportWriter.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + tabSeparator);
				}
				// The tolerance unit is shown in the header; with no stored search parameters the
				// header reads "()" with an empty unit.
				if (exportParam.getDeltaMass()) {
					MsSearchParameters msDataSearchParameters = topFrame.getLipidManager()
							.getLipidModule().getMSDataSearchParam(profileNumber, 4);
					String errTolUnit = "";
					if (msDataSearchParameters != null) {
						errTolUnit = msDataSearchParameters.getErrorToleranceUnit();
					}

					reportWriter
							.write(MenuBundle.getValue("DELTA_MASS") + "(" + errTolUnit + ")" + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("DELTA_MASS") + "(" + errTolUnit + ")"
							+ tabSeparator);
				}
				// The writer takes a list of header rows; this export supplies a single row.
				List<List<String>> headersNameList = new ArrayList<List<String>>();
				headersNameList.add(firstRowHeadersNameList);

				// Setting the headers on the report.
				reportWriter.setHeadersNameList(headersNameList);

				// Ends the header row before the data rows begin.
				reportWriter.newLine();

				int lipidNo = -1;
				Vector vector = null;
				while (iterator.hasNext()) {
					// Each selected row number indexes the dialog's table data; column 5 of that
					// row holds the lipid number used to look up the extra lipid details.
					vector = (Vector) dataVector.get(((Integer) iterator.next()).intValue());
					lipidNo = ((Integer) vector.get(5)).intValue();
					// This map lookup has no null check, so any enabled column that reads from
					// exportLipidInfo requires an entry for every selected lipid number.
					exportLipidInfo = lipidNoExportLipidInfoMap.get(new Integer(lipidNo));

					if (exportParam.getMBYZ()) {
						reportWriter.write(vector.get(3) + tabSeparator);
					}
					if (exportParam.getIntensity()) {
						reportWriter.write(vector.get(6) + tabSeparator);
					}
					if (isRetentionDriftTimeAvailable) {
						if (exportParam.getRetentionTime()) {
							// A zero retention time is written as a blank cell rather than as 0.
							if ((new Double(vector.get(9).toString())).doubleValue() == 0) {
								reportWriter.write(" " + tabSeparator);
							} else {
								reportWriter.write(vector.get(9) + tabSeparator);
							}
						}
						if (exportParam.getDriftTime()) {
							if ((new Double(vector.get(10).toString())).doubleValue() == 0) {
								reportWriter.write(" " + tabSeparator);
							} else {
								reportWriter.write(vector.get(10) + tabSeparator);
							}
						}
					}
					reportWriter.write(vector.get(1) + tabSeparator);

					if (exportParam.getKEGGId()) {
						reportWriter.write(exportLipidInfo.getKeggId() + tabSeparator);
					}

					if (exportParam.getIonType()) {
						String ionTypeString = vector.get(4).toString();
						String tempStr = new String(ionTypeString);
						String chemicalComposition = Utility.getFormulaForXLSAndCSVFile(tempStr);
						reportWriter.write(chemicalComposition + tabSeparator);
					}

					if (exportParam.getAbbreviation()) {
						reportWriter.write(exportLipidInfo.getAbbreviation() + tabSeparator);
					}

					if (exportParam.getNameWithoutDb()) {
						reportWriter.write(exportLipidInfo.getNameWithoutDb() + tabSeparator);
					}

					if (exportParam.getShortName()) {
						reportWriter.write(exportLipidInfo.getShortName() + tabSeparator);
					}

					if (exportParam.getCarbonDoubleBond()) {
						// A negative count is written as an empty cell; the tab is still written
						// so that the following columns stay aligned.
						if (exportLipidInfo.getFattyAcylsCarbonCount() > -1) {
							reportWriter.write(exportLipidInfo.getFattyAcylsCarbonCount() + tabSeparator);
						} else {
							reportWriter.write(tabSeparator);
						}
						if (exportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
							reportWriter.write(exportLipidInfo.getFattyAcylsDoubleBondCount() + tabSeparator);
						} else {
							reportWriter.write(tabSeparator);
						}
					}
					if (exportParam.getNoOfDoubleBond()) {
						reportWriter.write(exportLipidInfo.getTotalDoubleBondCount() + tabSeparator);
					}
					if (exportParam.getNoOfCCDoubleBond()) {
						reportWriter.write(exportLipidInfo.getTotalCarbonDoubleBondCount() + tabSeparator);
					}
					if (exportParam.getNoOfTripleBond()) {
						reportWriter.write(exportLipidInfo.getTotalTripleBondCount() + tabSeparator);
					}

					if (exportParam.getCategory()) {
						reportWriter.write(vector.get(8) + tabSeparator);
					}
					if (exportParam.getMainClass()) {
						reportWriter.write(exportLipidInfo.getMainClass() + tabSeparator);
					}
					if (exportParam.getSubClass()) {
						reportWriter.write(exportLipidInfo.getSubClass() + tabSeparator);
					}
					if (exportParam.getDeltaMass()) {
						reportWriter.write(vector.get(7) + tabSeparator);
					}
					reportWriter.newLine();
				}
				// Closing here happens only on success; if an exception is thrown earlier the
				// writer is not closed.
				reportWriter.close();

				// The chosen export parameters are saved only after a successful write.
				writeObjectToFile(exportParam, getDataFilePath());

				JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("RESULTS_EXPORTED"),
						PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				SiteLauncher.displaySite(exportFilePath);
			} catch (FileNotFoundException ex) {
				JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FILE_IS_OPEN"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * This function exports MS search Results in tab-separated or CSV format
	 * 
	 * @param exportMSDataHighlightedResultsParam
	 * @param errTolUnit
	 * @param resultVector
	 * @param selRowList
	 * @param exportMSDataHighlightedResultsFilePath
	 * @param exportFilePath
	 * @param isRetentionDriftTimeAvailable
	 * @param lipidNoExportLipidInfoMap
	 * @param slProgressBarDlg
	 */

	public void exportMSDataHighlightedSearchResults(
			ExportMSDataHighlightedResultsParam exportMSDataHighlightedResultsParam,
			String errTolUnit, Vector resultVector, List selRowList,
			String exportMSDataHighlightedResultsFilePath, String exportFilePath,
			boolean isRetentionDriftTimeAvailable, Map lipidNoExportLipidInfoMap,
			SLProgressBarDlg slProgressBarDlg) {

		File reportFile = null;
		String tabSeparator = new String("\t");
		ExportMSDataHighlightedResultsParam highlightedResultsParam = exportMSDataHighlightedResultsParam;// get parameter
		List selRows = selRowList;// get selected rows
		String filePath = exportFilePath;// get export file path
		// Each element of the selected row list is an Integer index into resultVector, not a row
		// itself.
		Iterator iterator = selRows.listIterator();

		try {
			// crate folders for file
			String exportFolderPath = filePath.substring(0,
					filePath.lastIndexOf(System.getProperty("file.separator")) + 1);
			File exportFolder = new File(exportFolderPath);
			if (!exportFolder.exists()) {
				// mkdirs also creates any missing parent folders, so a deep new path can be
				// exported to.
				exportFolder.mkdirs();
			}// end
			// write file
			reportFile = new File(filePath);
			ReportWriter reportWriterObj = null;

			// set writer object according to file format
			if (filePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1)
				reportWriterObj = ReportWriterFactory.getWriter(1, filePath);
			else
				reportWriterObj = ReportWriterFactory.getWriter(2, filePath);

			// create first row and write in file
			List<String> firstRowHeadersNameList = new ArrayList<String>();// create
																																			// list
																																			// for
																																			// header
																																			// names

			// write MbyZ if selected
			if (highlightedResultsParam.getMBYZ()) {
				reportWriterObj.write(MenuBundle.getValue("M_BY_Z") + tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("M_BY_Z") + tabSeparator);
			}
			// write intensity if selected
			if (highlightedResultsParam.getIntensity()) {
				reportWriterObj.write(MenuBundle.getValue("INTENSITY") + tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("INTENSITY") + tabSeparator);
			}

			// write LipidID
			reportWriterObj.write(MenuBundle.getValue("LIPID_ID_LBL")+ tabSeparator);
			firstRowHeadersNameList.add(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparator);

			// write KEGG id if selected
			if (highlightedResultsParam.getKEGGId()) {
				reportWriterObj.write(MenuBundle.getValue("KEGGID") + tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("KEGGID") + tabSeparator);
			}

			// write retention time and drift time if retention time and drift time
			// available
			if (isRetentionDriftTimeAvailable) {
				if (highlightedResultsParam.getRetentionTime()) {
					reportWriterObj.write(MenuBundle.getValue("RETENTION_TIME") + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("RETENTION_TIME") + tabSeparator);
				}
				if (highlightedResultsParam.getDriftTime()) {
					reportWriterObj.write(MenuBundle.getValue("DRIFT_TIME") + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("DRIFT_TIME") + tabSeparator);
				}
			}

			// write iontype if selected
			if (highlightedResultsParam.getIonType()) {
				reportWriterObj.write(MenuBundle.getValue("ION_TYPE") + tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("ION_TYPE") + tabSeparator);
			}

			// write delta if selected
			if (highlightedResultsParam.getDeltaMass()) {
				reportWriterObj.write(
						MenuBundle.getValue("DELTA_MASS") + "(" + errTolUnit + ")" + tabSeparator);
				firstRowHeadersNameList.add(
						MenuBundle.getValue("DELTA_MASS") + "(" + errTolUnit + ")" + tabSeparator);
			}

			// write abbreviation if selected
			if (highlightedResultsParam.getAbbreviation()) {
				reportWriterObj.write(MenuBundle.getValue("ABBR") + tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("ABBR") + tabSeparator);
			}

			// write name if selected
			if (highlightedResultsParam.getNameWithoutDb()) {
				reportWriterObj.write(MenuBundle.getValue("NAME_LBL") + tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("NAME_LBL") + tabSeparator);
			}

			// write short name if selected
			if (highlightedResultsParam.getShortName()) {
				reportWriterObj.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparator);
			}

			// write carbon double bond in fatty ascyl chain if selected
			if (highlightedResultsParam.getCarbonDoubleBondInFattyAcyleChain()) {
				reportWriterObj.write(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS")+ tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS")
						+ tabSeparator);
			}

			// write no of double bonds if selected
			if (highlightedResultsParam.getNoOfDoubleBond()) {
				reportWriterObj.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT")
						+ tabSeparator);
			}

			// write no of carbon double bonds if selected
			if (highlightedResultsParam.getNoOfCCDoubleBond()) {
				reportWriterObj.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT")
						+ tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT")
						+ tabSeparator);
			}

			// write no of triple bonds if selected
			if (highlightedResultsParam.getNoOfTripleBond()) {
				reportWriterObj.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT")
						+ tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT")
						+ tabSeparator);
			}

			// write category if selected
			if (highlightedResultsParam.getCategory()) {
				reportWriterObj.write(MenuBundle.getValue("LIPID_CAT") + tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("LIPID_CAT") + tabSeparator);
			}

			// write main class if selected
			if (highlightedResultsParam.getMainClass()) {
				reportWriterObj.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS")
						+ tabSeparator);
			}

			// write sub class in selected
			if (highlightedResultsParam.getSubClass()) {
				reportWriterObj.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS")
						+ tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS")
						+ tabSeparator);
			}

			// The writer takes a list of header rows. This export has exactly one.
			List<List<String>> headersNameList = new ArrayList<List<String>>();
			headersNameList.add(firstRowHeadersNameList);

			reportWriterObj.setHeadersNameList(headersNameList);

			// write the rows
			reportWriterObj.newLine();
			// Row layout used below: 0 lipid ID, 2 m/z, 3 ion type, 4 lipid number, 5 intensity, 6
			// delta mass, 7 category, 8 retention time, 9 drift time.
			int lipidNo = -1;
			ExportLipidInfo exportLipidInfo = null;
			while (iterator.hasNext()) {
				Vector vector = (Vector) resultVector.get(((Integer) iterator.next()).intValue());

				// The lipid number is the key into lipidNoExportLipidInfoMap. It is autoboxed back
				// to Integer for the lookup, so the map must be keyed by Integer.
				lipidNo = (Integer) vector.get(4);
				exportLipidInfo = (ExportLipidInfo) lipidNoExportLipidInfoMap.get(lipidNo);
				if (highlightedResultsParam.getMBYZ()) {
					reportWriterObj.write(vector.get(2) + tabSeparator);
				}
				if (highlightedResultsParam.getIntensity()) {
					reportWriterObj.write(vector.get(5) + tabSeparator);
				}
				reportWriterObj.write(vector.get(0) + tabSeparator);
				if (highlightedResultsParam.getKEGGId()) {
					reportWriterObj.write(exportLipidInfo.getKeggId() + tabSeparator);
				}
				if (isRetentionDriftTimeAvailable) {
					if (highlightedResultsParam.getRetentionTime()) {
						// a zero retention time is written as blank
						if ((new Double(vector.get(8).toString())).doubleValue() == 0d) {
							reportWriterObj.write(" " + tabSeparator);
						} else {
							reportWriterObj.write(vector.get(8) + tabSeparator);
						}
					}
					if (highlightedResultsParam.getDriftTime()) {
						// a zero drift time is written as blank
						if ((new Double(vector.get(9).toString())).doubleValue() == 0d) {
							reportWriterObj.write(" " + tabSeparator);
						} else {
							reportWriterObj.write(vector.get(9) + tabSeparator);
						}
					}
				}
				if (highlightedResultsParam.getIonType()) {
					String ionTypeString = (vector.get(3)).toString();
					String tempStr = new String(ionTypeString);
					// The ion type formula is converted to the form used for spreadsheet and CSV
					// files before it is written.
					String ionType = Utility.getFormulaForXLSAndCSVFile(tempStr);
					reportWriterObj.write(ionType + tabSeparator);
				}
				if (highlightedResultsParam.getDeltaMass()) {
					reportWriterObj.write(vector.get(6) + tabSeparator);
				}
				if (highlightedResultsParam.getAbbreviation()) {
					reportWriterObj.write(exportLipidInfo.getAbbreviation() + tabSeparator);
				}
				if (highlightedResultsParam.getNameWithoutDb()) {
					reportWriterObj.write(exportLipidInfo.getNameWithoutDb() + tabSeparator);
				}
				if (highlightedResultsParam.getShortName()) {
					reportWriterObj.write(exportLipidInfo.getShortName() + tabSeparator);
				}
				if (highlightedResultsParam.getCarbonDoubleBondInFattyAcyleChain()) {
					// A count of -1 means not available. Carbon 18 and double bonds 2 give "18:2".
					// Carbon 18 with double bonds -1 gives "18:". If both are -1, the cell is left
					// empty.
					String carbonDoubleBondStr = "";

					if ((exportLipidInfo.getFattyAcylsCarbonCount() > -1)
							|| (exportLipidInfo.getFattyAcylsDoubleBondCount() > -1)) {
						if (exportLipidInfo.getFattyAcylsCarbonCount() > -1) {
							carbonDoubleBondStr += exportLipidInfo.getFattyAcylsCarbonCount();
						}
						carbonDoubleBondStr += ":";
						if (exportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
							carbonDoubleBondStr += exportLipidInfo.getFattyAcylsDoubleBondCount();
						}
					}
					reportWriterObj.write(carbonDoubleBondStr + tabSeparator);
				}
				if (highlightedResultsParam.getNoOfDoubleBond()) {
					reportWriterObj.write(exportLipidInfo.getTotalDoubleBondCount() + tabSeparator);
				}
				if (highlightedResultsParam.getNoOfCCDoubleBond()) {
					reportWriterObj.write(exportLipidInfo.getTotalCarbonDoubleBondCount()
							+ tabSeparator);
				}
				if (highlightedResultsParam.getNoOfTripleBond()) {
					reportWriterObj.write(exportLipidInfo.getTotalTripleBondCount()
							+ tabSeparator);
				}
				if (highlightedResultsParam.getCategory()) {
					reportWriterObj.write(vector.get(7) + tabSeparator);
				}
				if (highlightedResultsParam.getMainClass()) {
					reportWriterObj.write(exportLipidInfo.getMainClass() + tabSeparator);
				}
				if (highlightedResultsParam.getSubClass()) {
					reportWriterObj.write(exportLipidInfo.getSubClass() + tabSeparator);
				}
				reportWriterObj.newLine();

			}
			// The writer is closed before completion is reported and before the file is opened, so
			// the opened file is complete.
			reportWriterObj.close();
			slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// If the check box in the dialog is selected, the dialog closes itself. Otherwise it
			// stays open with a close button.
			if (slProgressBarDlg.getIsCheckBoxSelected()) {
				slProgressBarDlg.dispose();
			}
			// Stores the chosen column options at the given path.
			writeObjectToFile(highlightedResultsParam,
					exportMSDataHighlightedResultsFilePath);
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("RESULTS_EXPORTED"),
					PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			// Opens the exported file for the user.
			SiteLauncher.displaySite(filePath);

		} catch (FileNotFoundException exe) {
			// A FileNotFoundException is reported as the file being open elsewhere. Any other
			// failure is only printed, and the progress dialog is left as it is.
			slProgressBarDlg.dispose();
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FILE_IS_OPEN"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		} catch (Exception exe) {
			exe.printStackTrace();
		}
	}

	/**
	 * Exports the high throughput results of the selected profiles in CSV format,
	 * MS profiles and MS/MS profiles separately.
	 * 
	 * @param generateReportHtpSearchResultsParam
	 * @param selProfileNoMsLevelMap
	 * @param reportNameFolderPath
	 * @param fileExtension
	 * @return result of the MS/MS export, false if there are no MS/MS profiles
	 */
	public boolean exportHighThroughputResultsInCSV(
			GenerateHtpReportParameters generateReportHtpSearchResultsParam,
			Map selProfileNoMsLevelMap, String reportNameFolderPath, String fileExtension) {

		// The MS and MS/MS profiles are exported separately. Only the MS/MS result is returned.
		GenerateHtpReportParameters genrateHtpReportParam = generateReportHtpSearchResultsParam;
		boolean isToShowMessageForMsms = false;
		try {

			// Stays empty when the selected tree node is neither an LC-MS analysis node nor the
			// LC-MS data analysis folder node.
			String htpFileType = "";
			if (topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
				htpFileType = ((LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel()
						.getProjectTreePanel().getSelectedNode()).getFileType();
			} else if (topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode && topFrame.getProjectGUIPanel()
					.getProjectTreePanel().getSelectedNode().toString().equals(MenuBundle
							.getValue("LCMS_DATA_ANALYSIS_NODE"))) {
				// The LC-MS data analysis folder node itself is treated as a peak list source.
				htpFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
			}

			// create two list for profile numbers
			List<Integer> msmsProfileNoList = new ArrayList<Integer>();
			List<Integer> msProfileNoList = new ArrayList<Integer>();

			int msLevel = 0; // variable for ms level
			int profileNo = 0;// variable for profile no
			// MS level 0 or 1 counts as an MS profile. Any other level counts as MS/MS. Each
			// profile number is placed in exactly one of the two lists.
			for (Iterator profileNoIterator = selProfileNoMsLevelMap.keySet()
					.iterator(); profileNoIterator.hasNext();) {
				profileNo = (Integer) profileNoIterator.next();
				msLevel = (Integer) selProfileNoMsLevelMap.get(new Integer(profileNo));
				if (msLevel == 0 || msLevel == 1) {
					msProfileNoList.add(profileNo);
				} else {
					msmsProfileNoList.add(profileNo);
				}
			}// end for

			// check ms profile no list
			if (msProfileNoList.size() > 0) {
				// if Detailed report selected
				if (genrateHtpReportParam.getMsLipidOption() == 2) {
					exportMsHighThroughputDetailedReportInCsv(genrateHtpReportParam,
							selProfileNoMsLevelMap, reportNameFolderPath, fileExtension,
							htpFileType, msProfileNoList);
				} else {
					exportMsHighThroughputLipidIdReportInCsv(genrateHtpReportParam,
							reportNameFolderPath, fileExtension, htpFileType, msProfileNoList);
				}
			}

			// export ms/ms level profiles
			if (msmsProfileNoList.size() > 0) {
				// if Detailed report selected
				if (genrateHtpReportParam.getMsmsLipidOption() == 2) {
					if (genrateHtpReportParam.getMsmsReportLayoutType() == 1) {
						isToShowMessageForMsms = exportMsmsHighThroughputResultsAllLipidOfScanInSingleRowInCsv(
								genrateHtpReportParam, msmsProfileNoList, reportNameFolderPath,
								fileExtension, true);
					}else {
						isToShowMessageForMsms = exportMsmsHighThroughputResultsEachLipidInIndividualRowInCsv(
								genrateHtpReportParam, msmsProfileNoList, reportNameFolderPath,
								fileExtension, true);
					}
				} else if (genrateHtpReportParam.getMsmsLipidOption() == 4) {// if only
																																			// targeted
																																			// Res.
					if (genrateHtpReportParam.getMsmsReportLayoutType() == 1) {
						isToShowMessageForMsms = exportMsmsHighThroughputResultsAllLipidOfScanInSingleRowInCsv(
								genrateHtpReportParam, msmsProfileNoList, reportNameFolderPath,
								fileExtension, false);
					} else {
						isToShowMessageForMsms = exportMsmsHighThroughputResultsEachLipidInIndividualRowInCsv(
								genrateHtpReportParam, msmsProfileNoList, reportNameFolderPath,
								fileExtension, false);
					}
				} else { // lipid ID report
					isToShowMessageForMsms = exportMsmsHighThroughputOnlyLipidIdInCsv(genrateHtpReportParam,
							msmsProfileNoList, reportNameFolderPath, fileExtension, true);
				}
			}
		} catch (Exception exe) {
			exe.printStackTrace();
		}

		// False when there were no MS/MS profiles or the export failed before finishing. Otherwise
		// this is the value returned by the chosen MS/MS export.
		return isToShowMessageForMsms;
	}

    /**
     * Builds the comma-separated column list for the MS report from the chosen options. MBYZ is
     * always first and LIPIDNO always last, so the result is never empty. Selecting ion type adds
     * both CHARGE_STATE and ADDUCT.
     */
    private String getMSHTPReportColumnNames(GenerateHtpReportParameters generateReportHtpSearchResultsParam) {
        StringBuffer columnNamesBuffer = new StringBuffer("");
        columnNamesBuffer.append("MBYZ, ");
        if (generateReportHtpSearchResultsParam.getIsToExportMsRetentionTime()) {
            columnNamesBuffer.append("RETENTION_TIME, ");
        }
        if (generateReportHtpSearchResultsParam.getIsToExportMsDriftTime()) {
            columnNamesBuffer.append("DRIFT_TIME, ");
        }
        if (generateReportHtpSearchResultsParam.getIsToExportMsIntensity()) {
            columnNamesBuffer.append("INTENSITY, ");
        }
        if (generateReportHtpSearchResultsParam.getIsToExportMsIonType()) {
            columnNamesBuffer.append("CHARGE_STATE, ");
            columnNamesBuffer.append("ADDUCT, ");
        }
        if (generateReportHtpSearchResultsParam.getIsToExportMsDeltaMass()) {
            columnNamesBuffer.append("DELTAMASS, ");
        }
        columnNamesBuffer.append("LIPIDNO, ");
        // drop the trailing ", "
        columnNamesBuffer.delete(columnNamesBuffer.length() - 2, columnNamesBuffer.length());
        return columnNamesBuffer.toString();
    }

    /**
     * Builds the comma-separated column list for the MS/MS report. The three fixed columns always
     * come first, followed by the optional ones in this order.
     */
    private String getMsmsHtpReportColumnNames(GenerateHtpReportParameters generateHtpReportParameters) {
        StringBuffer columnNamesBuffer = new StringBuffer("");
        columnNamesBuffer.append("L.LIPIDID, ");
        columnNamesBuffer.append("M.LIPIDNO, ");
        columnNamesBuffer.append("M.RANK, ");
        if (generateHtpReportParameters.getIsToExportMsmsTheoreticalMz()) {
            columnNamesBuffer.append("M.THEORETICALMBYZ, ");
        }
        if (generateHtpReportParameters.getIsToExportMsmsDeltaMass()) {
            columnNamesBuffer.append("M.DELTAMASS, ");
        }
        if (generateHtpReportParameters.getIsToExportMsmsLipidScore()) {
            columnNamesBuffer.append("M.SCORE, ");
        }
        if (generateHtpReportParameters.getIsToExportMsmsChemicalComposition()) {
            columnNamesBuffer.append("M.ADDUCT, ");
        }
        if (generateHtpReportParameters.getIsMatchedIonIntensitySumToBeExported()) {
            columnNamesBuffer.append("M.SUM_RI, ");
        }
        // drop the trailing ", "
        columnNamesBuffer.delete(columnNamesBuffer.length() - 2, columnNamesBuffer.length());
        return columnNamesBuffer.toString();
    }

    /**
     * Writes the selected quantitation rows for profileNo to exportFilePath. It writes one header
     * line built from the chosen options, then one line per result row, with tab-terminated cells.
     * selSnoList holds the serial numbers to export. exportSelectedParametersNames is the column
     * list sent to the query. The chosen options are then saved to
     * exportLipidQuantitationFilePath.
     */
    public void exportLipidQuantitationSearchResults(int profileNo, ExportLipidQuantitationSearchResultsParam exportLipidQuantitationSearchResultsParam, List selSnoList, String exportFilePath, String exportLipidQuantitationFilePath, String exportSelectedParametersNames) {
        try {
            String tabSeparator = new String("\t");
            ExportLipidQuantitationSearchResultsParam exportParam = exportLipidQuantitationSearchResultsParam;
            LipidQuantitationSearchParameters searchParams = null;
            if (exportParam.getIsDeltaMass() || exportParam.getIsChemicalFormula()) {
                searchParams = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(profileNo);
            }
            String filePath = exportFilePath;
            // Keeps everything up to and including the last separator, so the folder path ends
            // with the separator. A path with no separator gives an empty folder path.
            String exportFolderPath = filePath.substring(0, filePath.lastIndexOf(System.getProperty("file.separator")) + 1);
            File exportFolder = new File(exportFolderPath);
            if (!exportFolder.exists()) {
                exportFolder.mkdirs();
            }
            new File(filePath);
            ReportWriter reportWriter = null;
            // writer type 2 for .csv files, 1 otherwise
            if (filePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {
                reportWriter = ReportWriterFactory.getWriter(1, filePath);
            } else {
                reportWriter = ReportWriterFactory.getWriter(2, filePath);
            }
            // Each header is written to the file and also recorded in firstRowHeaderNames, in the
            // same order. The row loop below must write values in exactly this order with one tab
            // per header, or cells shift under the wrong titles.
            List<String> firstRowHeaderNames = new ArrayList();
            if (exportParam.getIsExperimentalMz()) {
                reportWriter.write(MenuBundle.getValue("OBSERVED_MZ_LBL") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("OBSERVED_MZ_LBL") + tabSeparator);
            }
            if (exportParam.getIsTheoreticalMz()) {
                reportWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("THEORETICAL_MBYZ") + tabSeparator);
            }
            // If searchParams is absent, the unit is left blank and the header reads like
            // "DELTA_MASS()".
            if (exportParam.getIsDeltaMass()) {
                String errTolUnit = "";
                if (searchParams != null) {
                    errTolUnit = searchParams.getErrorToleranceUnit();
                }
                reportWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" + errTolUnit + ")" + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("DELTA_MASS") + "(" + errTolUnit + ")" + tabSeparator);
            }
            if (exportParam.getIsIntensity()) {
                reportWriter.write(MenuBundle.getValue("INTENSITY") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("INTENSITY") + tabSeparator);
            }
            if (exportParam.getIsObservedIntensity()) {
                reportWriter.write(MenuBundle.getValue("OBSERVED_INTENSITY") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("OBSERVED_INTENSITY") + tabSeparator);
            }
            if (exportParam.getIsCorrectedIntensity()) {
                reportWriter.write(MenuBundle.getValue("CORRECTED_INTENSITY") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("CORRECTED_INTENSITY") + tabSeparator);
            }
            if (exportParam.getIsTotalAbundance()) {
                reportWriter.write(MenuBundle.getValue("TOTAL_ABUNDANCE") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("TOTAL_ABUNDANCE") + tabSeparator);
            }
            if (exportParam.getIsLipidClass()) {
                reportWriter.write(MenuBundle.getValue("CLASS_TITLE") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("CLASS_TITLE") + tabSeparator);
            }
            if (exportParam.getIsChemicalFormula()) {
                reportWriter.write(MenuBundle.getValue("CHEMICAL_FORMULA") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("CHEMICAL_FORMULA") + tabSeparator);
            }
            if (exportParam.getIsAbbreviation()) {
                reportWriter.write(MenuBundle.getValue("ABBR") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("ABBR") + tabSeparator);
            }
            // This option produces two columns, so it adds two headers here and always writes two
            // cells per row below.
            if (exportParam.getIsCarbonDoubleBond()) {
                reportWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON") + tabSeparator);
                reportWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("NUMBER_OF_CARBON") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + tabSeparator);
            }
            if (exportParam.isName()) {
                reportWriter.write(MenuBundle.getValue("NAME") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("NAME") + tabSeparator);
            }
            if (exportParam.isShortName()) {
                reportWriter.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparator);
            }
            if (exportParam.isLipidId()) {
                reportWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparator);
                firstRowHeaderNames.add(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparator);
            }
            List<List<String>> headersNameList = new ArrayList();
            headersNameList.add(firstRowHeaderNames);
            reportWriter.setHeadersNameList(headersNameList);
            reportWriter.newLine();
            List snoList = selSnoList;
            // rows are fetched in batches of 500 serial numbers
            int loopCounter = (snoList.size()) / 500;
            List subList = null;
            String selectedSnoString;
            ResultSet resultSet = null;
            // The format shows at least one and at most four decimals. For example, 5 becomes
            // "5.0" and 123.456789 becomes "123.4568".
            DecimalFormat decimalFormat = new DecimalFormat("0.0###");

            String composition = "";
            String chargeMode = "";
            String anAdductStr = "";
            int mIndex = 0;

            if (exportParam.getIsCarbonDoubleBond()) {
                // LIPIDNO is added to the queried columns only when carbon and double bond output
                // is selected, because that branch reads LIPIDNO to decide whether to print the
                // counts.
                exportSelectedParametersNames = exportSelectedParametersNames + ", " + "LIPIDNO";
            }

            boolean isCorrectedIntensitySelected = exportParam.getIsCorrectedIntensity();
            boolean isTotalAbundanceSelected = exportParam.getIsTotalAbundance();
            boolean correctedIntensityTotalAbundanceBothSelected = false;
            int selection = -1;
            if (isCorrectedIntensitySelected || isTotalAbundanceSelected) {
                StringBuffer columnsName = new StringBuffer("MBYZ,");
                if (isCorrectedIntensitySelected && isTotalAbundanceSelected) {
                    selection = 3;
                    columnsName.append("AVERAGE_CORRECTED_INTENSITY,");
                    columnsName.append("AVERAGE_TOTAL_ABUNDANCE");
                    correctedIntensityTotalAbundanceBothSelected = true;
                } else if (isCorrectedIntensitySelected) {
                    selection = 1;
                    columnsName.append("AVERAGE_CORRECTED_INTENSITY");
                } else {
                    selection = 2;
                    columnsName.append("AVERAGE_TOTAL_ABUNDANCE");
                }
            }

            String lipidFilePath = exportLipidQuantitationFilePath;

            for (int i = 0; i <= loopCounter; i++) {
                // The last batch is clipped to the list size so subList never goes past the end.
                if ((i + 1) * 500 > snoList.size()) {
                    subList = snoList.subList(i * 500, snoList.size());
                } else {
                    subList = snoList.subList(i * 500, (i + 1) * 500);
                }
                // An empty batch happens when the list is empty or its size is a multiple of 500.
                // No query is run for it.
                if (subList.size() > 0) {
                    // List.toString gives "[a, b, c]". Stripping the first and last character
                    // leaves "a, b, c", the comma-separated form passed to the query for this
                    // batch.
                    selectedSnoString = subList.toString();
                    selectedSnoString = selectedSnoString.substring(1, selectedSnoString.length() - 1);
                    resultSet = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getExportLipidQuantitationSelRowsVector(profileNo, exportSelectedParametersNames, selectedSnoString);
                    if (resultSet != null) {
                        double mz = 0.0d;
                        while (resultSet.next()) {
                            mz = resultSet.getDouble("MBYZ");
                            if (exportParam.getIsExperimentalMz()) {
                                reportWriter.write(decimalFormat.format(mz) + tabSeparator);
                            }
                            if (exportParam.getIsTheoreticalMz()) {
                                // A value of zero or below is written as an empty cell rather than
                                // a number. The tab is still written so the column count per row
                                // stays fixed.
                                if (resultSet.getDouble("THEORETICALMBYZ") > 0.0d) {
                                    reportWriter.write(decimalFormat.format(resultSet.getDouble("THEORETICALMBYZ")) + tabSeparator);
                                } else {
                                    reportWriter.write("" + tabSeparator);
                                }
                            }
                            if (exportParam.getIsDeltaMass()) {
                                if (resultSet.getDouble("DELTAMASS") > 0.0d) {
                                    reportWriter.write(decimalFormat.format(resultSet.getDouble("DELTAMASS")) + tabSeparator);
                                } else {
                                    reportWriter.write("" + tabSeparator);
                                }
                            }
                            if (exportParam.getIsIntensity()) {
                                if (resultSet.getDouble("INTENSITY") > 0.0) {
                                    reportWriter.write(decimalFormat.format(resultSet.getDouble("INTENSITY")) + tabSeparator);
                                } else {
                                    reportWriter.write("" + tabSeparator);
                                }
                            }
                            if (exportParam.getIsObservedIntensity()) {
                                reportWriter.write(decimalFormat.format(resultSet.getDouble("OBSERVED_INTENSITY")) + tabSeparator);
                            }
                            if (exportParam.getIsCorrectedIntensity()) {
                                double correctedIntensity = resultSet.getDouble("CORRECTED_INTENSITY");
                                if (correctedIntensity > 0.0) {
                                    reportWriter.write(decimalFormat.format(correctedIntensity) + tabSeparator);
                                } else {
                                    reportWriter.write("" + tabSeparator);
                                }
                            }
                            if (exportParam.getIsTotalAbundance()) {
                                double totalAbundance = resultSet.getDouble("TOTAL_ABUNDANCE");
                                if (totalAbundance > 0.0) {
                                    reportWriter.write(decimalFormat.format(totalAbundance) + tabSeparator);
                                } else {
                                    reportWriter.write("" + tabSeparator);
                                }
                            }
                            if (exportParam.getIsLipidClass()) {
                                reportWriter.write(resultSet.getString("MAIN_CLASS") + tabSeparator);
                            }
                            if (exportParam.getIsChemicalFormula()) {
                                composition = resultSet.getString("COMPOSITION");
                                // searchParams is loaded earlier whenever the chemical formula
                                // option is set, so it is non-null in this branch.
                                if (searchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE"))) {
                                    chargeMode = "+";
                                } else {
                                    chargeMode = "-";
                                }
                                anAdductStr = resultSet.getString("ADDUCT");
                                mIndex = anAdductStr.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
                                if (mIndex != -1) {
                                    // The first occurrence of the adduct marker is replaced by the
                                    // composition, then the charge state and sign are appended.
                                    // With marker M, adduct "[M+H]", composition "C5H10" and
                                    // charge 1 in positive mode, the cell becomes "[C5H10+H] 1+".
                                    // If the marker is absent, the bare composition is written.
                                    composition = anAdductStr.substring(0, mIndex) + composition + anAdductStr.substring(mIndex + 1, anAdductStr.length()) + " " + resultSet.getInt("CHARGE_STATE") + chargeMode;
                                }
                                reportWriter.write(composition + tabSeparator);
                            }
                            if (exportParam.getIsAbbreviation()) {
                                reportWriter.write(resultSet.getString("ABBREVIATION") + tabSeparator);
                            }
                            if (exportParam.getIsCarbonDoubleBond()) {
                                // A LIPIDNO below 0 means both count cells are left empty. Counts
                                // below 0 are blanked individually.
                                if (resultSet.getInt("LIPIDNO") > -1) {
                                    if (resultSet.getInt("CARBON_COUNT") > -1) {
                                        reportWriter.write(resultSet.getInt("CARBON_COUNT") + tabSeparator);
                                    } else {
                                        reportWriter.write("" + tabSeparator);
                                    }
                                    if (resultSet.getInt("DOUBLEBOND_COUNT") > -1) {
                                        reportWriter.write(resultSet.getInt("DOUBLEBOND_COUNT") + tabSeparator);
                                    } else {
                                        reportWriter.write("" + tabSeparator);
                                    }
                                } else {
                                    reportWriter.write("" + tabSeparator);
                                    reportWriter.write("" + tabSeparator);
                                }
                            }
                            if (exportParam.isName()) {
                                reportWriter.write(resultSet.getString("NAMEWITHOUTDB") + tabSeparator);
                            }
                            if (exportParam.isShortName()) {
                                reportWriter.write(resultSet.getString("SHORTNAME") + tabSeparator);
                            }
                            if (exportParam.isLipidId()) {
                                reportWriter.write(resultSet.getString("LIPIDID") + tabSeparator);
                            }
                            reportWriter.newLine();
                        }
                        resultSet.close();
                    }
                }
            }
            reportWriter.close();
            // The export settings are saved only after every row has been written and the writer
            // closed. A failure earlier skips the save, the message and opening the file.
            writeObjectToFile(exportParam, lipidFilePath);
            JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
            // Opens the exported file once the user has seen the success message.
            SiteLauncher.displaySite(filePath);
        } catch (FileNotFoundException exe) {
            JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

	/**
	 * Write the given Object to the given file path
	 * @param object
	 * @param filePath
	 */
	private void writeObjectToFile(Object object, String filePath){        
		// Any failure is only printed, so a caller cannot tell whether the file was written. An
		// exception thrown by writeObject skips close and leaves the stream open.
		try {
		    //Construct the ObjectOutputStream and write the object to a file
		    ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(filePath));
		    out.writeObject(object);
		    out.flush();
		    out.close(); 

		} catch (Exception exe) {
		    exe.printStackTrace();
		}
	}
	
	/**
	 * Read an Object from the given file path
	 * @param filePath
	 */
	private Object readObjectFromFile(String filePath){
		try {
            //Construct the ObjectInputStream object
            ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(filePath));
            // The stream is never closed. Any failure, including a missing file or an unknown
            // class, returns null.
            Object readObject = inputStream.readObject();
			    
            return readObject;
		}
		catch(Exception theEx){
			return null;
		}
	}
	
	public void exportMSAnnotation() {
		MSAnnotationPanel msAnnotationPanel = TopFrame.ACTIVE_FRAME.getMSAnnotationPanel();
		Set lipidNoSet = new HashSet();
		
		// Get all data in the table
		Vector dataVector = msAnnotationPanel.getTableModel().getDataVector();
		Map selRowMap = new LinkedHashMap();
		
		// Rows are collected if any one of three conditions holds: the selected main tab is the MS
		// annotation tab, a file tree node is set, or the selected peak-list results tab is the
		// peak-list annotation tab. Because the conditions are joined by ||, the peak-list tab
		// title is read only when the first two are false.
		if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_ANNOTATION")) || TopFrame.ACTIVE_FRAME.getFileTreeNode() != null || TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAKLIST_ANNOTATION"))) {
			Vector rowDataVector = null;
			
			for(int index=0; index < dataVector.size(); index++) {
				rowDataVector = (Vector)dataVector.get(index);
				
				// If the Boolean value is true (the row selected) in the given column
				if(((Boolean)rowDataVector.get(5)).booleanValue()) {
					// Column 5 holds the selection flag and column 6 the lipid number. The map key
					// is the row's position in dataVector, and LinkedHashMap keeps the rows in
					// table order for the report.
					selRowMap.put(new Integer(index), rowDataVector.get(6));
					
					// Only positive lipid numbers are collected
					if(((Integer)rowDataVector.get(6)).intValue() > 0) {
						lipidNoSet.add(rowDataVector.get(6));
					}
				}
			}
		}
		
		// An empty map also results when none of the tab or node conditions matched. In that case
		// the user sees the same "nothing selected" message even if rows are ticked.
		if (selRowMap.size() == 0){
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_FRAG_SELECTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		//Show Dialog to Specify Path to Export the Lipid Fragments
		String selFileName = browseFile();
		
		// An empty name is read as a cancelled dialog, and nothing is written.
		if(selFileName.length() == 0) {
			return;
		}
		
		//By default append the .html extension
		if(!selFileName.endsWith(MenuBundle.getValue("DOT_HTML"))) {
			selFileName += MenuBundle.getValue("DOT_HTML");
		}
		
		String imgFilePath = null;
		ExportMSAnnotation reportLipids = null;
		File reportFile = null;
		boolean isReportToBeGenerated = false;
		
		// The image base path is the file name with its last extension removed. For example,
		// "C:\out\run1.html" gives "C:\out\run1". Because the .html suffix is appended first,
		// lastIndexOf(".") always finds a dot here.
		imgFilePath = selFileName.substring(0, selFileName.lastIndexOf("."));
		reportLipids = new ExportMSAnnotation(imgFilePath, topFrame, lipidNoSet, selRowMap);
		// The HTML report is written and opened only when the image export reports success.
		// Otherwise the method ends with no message.
		isReportToBeGenerated = reportLipids.exportLipids();
		
		try{
			if(isReportToBeGenerated) {
				reportFile = new File(selFileName);
				
				// Images are exported before this step, so they exist when the report refers to
				// them through imgFilePath.
				writeHTMLImageReport(reportFile, dataVector, imgFilePath, selRowMap);
				
				JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				
				SiteLauncher.displaySite(reportFile.getAbsolutePath());
			}

			System.gc();
		}
		catch(Exception exe) {
			exe.printStackTrace();
		}
	}
	
    /**
     * export the LC-MS or PCA peak list to XLS or CSV format
     */
    public void exportLCMSandPCAPeaklist()
    {
        // Only the peak-list and aligned-peak-list tabs lead to the save dialog. For any other tab
        // this method does nothing.
        if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAK_LIST")))
        {
            try
            {
                doSaveAs(topFrame);
            }
            catch (IOException exe)
            {
                exe.printStackTrace();
            }
        }
        else
        {
            if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("ALIGNED_PEAK_LIST_NODE")))
            {
                try
                {
                    doSaveAs(topFrame);
                }
                catch (IOException exe)
                {
                    exe.printStackTrace();
                }
            }
                                            
        }       
    }
    
    /**
     * create a new file chooser and selects the file formats to be saved
     * @param theTopFrame
     * @throws IOException
     */
    public void doSaveAs(TopFrame theTopFrame) throws IOException
	{
        PFileChooser fileChooser = null;
        
        String path = "";

        // The output folder name appears twice, so the chooser opens two levels deep, for example
        // home\OUTPUT\OUTPUT.
        path = getHomeDir()  + System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME")
                + System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME");
        
        fileChooser = new PFileChooser();                   
        
        // The chooser made just above is replaced by the one from the frame. The id 1007 is passed
        // through as given.
        fileChooser = topFrame.createFileChooser(1007, path);
        
        // Adding the filters
        PCustomFileFilter filter = 
                new PCustomFileFilter(MenuBundle.getValue("XLS_FILE_FORMAT"), MenuBundle.getValue("XLS_EXTENSION"));
        
        fileChooser.addChoosableFileFilter(filter);
        
        filter = 
                new PCustomFileFilter(MenuBundle.getValue("CSV_FILE_FORMAT"), MenuBundle.getValue("DOT_CSV"));
        
        fileChooser.addChoosableFileFilter(filter);
               
        int option = fileChooser.showSaveDialog(topFrame);
        
        if(option == JFileChooser.APPROVE_OPTION)
        {
            String filename = fileChooser.getSelectedFile().getPath();
            // The path is split at the last backslash, the name part is trimmed, and the two are
            // joined again. This only strips spaces around the name. If there is no backslash,
            // lastIndexOf returns -1, so the whole path is treated as the name.
            String fileName = filename.substring(filename.lastIndexOf("\\") + 1, filename.length()).trim();
            String folderLocation = filename.substring(0,filename.lastIndexOf("\\") + 1);
            filename = folderLocation + fileName;
            String selectedOpt = fileChooser.getFileFilter().getDescription();
            
            // The filter is chosen by matching its description text, so this string must match
            // exactly the description PCustomFileFilter builds. If it doesn't, no branch runs and
            // nothing is exported.
            if(selectedOpt.equals("."+MenuBundle.getValue("XLS_FILE_FORMAT") +" (*."+ MenuBundle.getValue("XLS_FILE_FORMAT") +")"))
            {
                if(!filename.endsWith(MenuBundle.getValue("XLS_EXTENSION")))
                {
                    filename += MenuBundle.getValue("XLS_EXTENSION");
                }                               
           
                if (new File(filename).exists())
                {
                    String message = filename + MenuBundle.getValue("FILE_ALREADY_EXIST_MSG");
                    
                    /* display the information to the user*/
                    int confirmOption = 
                            JOptionPane.showConfirmDialog(topFrame, message, PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
                    // A value of 0 is YES_OPTION. The existing file is deleted before the export
                    // thread starts, so the thread never writes into old data.
                    if (confirmOption == 0)
                    {
                        //delete the file
                        (new File(filename)).delete();
                        // The export runs only while the peak-list tab is selected. For the
                        // aligned peak list tab, the user gets the dialog and the overwrite
                        // prompt, but no export is started.
                        if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAK_LIST")))
                        {
                            SLProgressBarDlg slPrgBarDlg;
                            // Progress Bar
                            slPrgBarDlg = new SLProgressBarDlg(topFrame, MSGBundle.getValue("EXPORT_TITLE"), MSGBundle.getValue("EXPORTING_MSG"));
                            // The selected project tree node is cast to LCMSDataAnalysisTreeNode.
                            // If a different node type is selected, the cast throws
                            // ClassCastException, and that exception is not caught in this branch.
                            LCMSDataAnalysisTreeNode lcmsDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                            ExportPeaklistandPCAPeaklistPrgBarClass exportPeaklistandPcaPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(lcmsDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber(), filename, slPrgBarDlg);
                            // The export runs on its own thread so the progress dialog can be
                            // shown while it works. The dialog's close button is disabled after
                            // start, and the export is given the dialog so it can close it when
                            // done.
                            Thread processThread = new Thread(exportPeaklistandPcaPeaklistPrgBarClass);
                            processThread.start();	 
                            // Disable the close icon action to not cancel the process
                            slPrgBarDlg.disableStopOrCloseButton();
                            slPrgBarDlg.showSLProgressBarDlg();
                        }
                    }
                    else
                    {
                        // Answering No reopens the chooser by calling this method again. Each No
                        // adds one stack frame, and the return keeps this call from going on to
                        // the CSV check.
                        doSaveAs(topFrame);                                              
                        return;
                    }
                }
                else
                {
                    if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAK_LIST")))
                    {
                        SLProgressBarDlg slPrgBarDlg;
                        // Progress Bar
                        slPrgBarDlg = new SLProgressBarDlg(topFrame, MSGBundle.getValue("EXPORT_TITLE"), MSGBundle.getValue("EXPORTING_MSG"));
                        LCMSDataAnalysisTreeNode lcmsDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                        ExportPeaklistandPCAPeaklistPrgBarClass exportPeaklistandPcaPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(lcmsDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber(), filename, slPrgBarDlg);
                        Thread processThread = new Thread(exportPeaklistandPcaPeaklistPrgBarClass);
                        processThread.start();	 
                        // Disable the close icon action to not cancel the process
                        slPrgBarDlg.disableStopOrCloseButton();
                        slPrgBarDlg.showSLProgressBarDlg();
                    }
                }
            }
                        
            // The CSV description is built from the CSV key and the CSV_FILE_FORMAT key, while the
            // XLS description uses XLS_FILE_FORMAT twice. Both keys must produce exactly the
            // filter's description for this branch to run.
            if(selectedOpt.equals("."+MenuBundle.getValue("CSV") +" (*."+ MenuBundle.getValue("CSV_FILE_FORMAT") +")"))
            {
                if(!filename.endsWith(MenuBundle.getValue("DOT_CSV")))
                {
                    filename += MenuBundle.getValue("DOT_CSV");                     
                }                
                   
                if (new File(filename).exists())
                {
                    String message = filename + MenuBundle.getValue("FILE_ALREADY_EXIST_MSG");
                    
                    /* display the information to the user*/
                    int confirmOption = 
                            JOptionPane.showConfirmDialog(topFrame, message, PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
                    if (confirmOption == 0)
                    {
                        //delete the file
                        (new File(filename)).delete();
                        // file gets saved when you click on yes button                                            
                        if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAK_LIST")))
                        {
                            try
                            {
                                SLProgressBarDlg slPrgBarDlg;
                                // Progress Bar
                                slPrgBarDlg = new SLProgressBarDlg(topFrame, MSGBundle.getValue("EXPORT_TITLE"), MSGBundle.getValue("EXPORTING_MSG"));
                                LCMSDataAnalysisTreeNode lcmsDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                                ExportPeaklistandPCAPeaklistPrgBarClass exportPeaklistandPcaPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(lcmsDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber(), filename, slPrgBarDlg);
                                Thread processThread = new Thread(exportPeaklistandPcaPeaklistPrgBarClass);
                                processThread.start();	 
                                // Disable the close icon action to not cancel the process
                                slPrgBarDlg.disableStopOrCloseButton();
                                slPrgBarDlg.showSLProgressBarDlg();
                            }
                            catch(Exception exe)
                            {
                                exe.printStackTrace();
                            }
                        }
                    }
                    else
                    {
                        doSaveAs(topFrame); 
                        return;
                    }
                }
                else
                {
                    if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAK_LIST")))
                    {
                        try
                        {
                            SLProgressBarDlg slPrgBarDlg;
                            // Progress Bar
                            slPrgBarDlg = new SLProgressBarDlg(topFrame, MSGBundle.getValue("EXPORT_TITLE"), MSGBundle.getValue("EXPORTING_MSG"));
                            LCMSDataAnalysisTreeNode lcmsDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                            ExportPeaklistandPCAPeaklistPrgBarClass exportPeaklistandPcaPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(lcmsDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber(), filename, slPrgBarDlg);
                            Thread processThread = new Thread(exportPeaklistandPcaPeaklistPrgBarClass);
                            processThread.start();	 
                            // Disable the close icon action to not cancel the process
                            slPrgBarDlg.disableStopOrCloseButton();
                            slPrgBarDlg.showSLProgressBarDlg();
                        }
                        catch(Exception theEx)
                        {
                            theEx.printStackTrace();
                        }
                    }
                    
                }                                
            }           
        }
    }
	      
	public void exportMSMSAnnotation() {
		MSMSAnnotationPanel msmsAnnotationPanel = TopFrame.ACTIVE_FRAME.getMSMSAnnotationPanel();
		
		// Get all data in the table
		Vector dataVector = ((PDefaultTableModel)msmsAnnotationPanel.getTableModel()).getDataVector();
		Map selRowMap = new LinkedHashMap();
		
		// This uses the same three conditions as the MS annotation export, in a different order.
		// Here the peak-list results pane is checked for null before its title is read.
		if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MSMS_ANNOTATION")) || TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null && TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAKLIST_ANNOTATION")) || TopFrame.ACTIVE_FRAME.getFileTreeNode() != null) {
			Vector rowDataVector = null;
			
			for(int index=0; index < dataVector.size(); index++) {
				rowDataVector = (Vector)dataVector.get(index);
				
				// If the Boolean value is true (the row selected) in the given column
				if(((Boolean)rowDataVector.get(6)).booleanValue()) {
					selRowMap.put(new Integer(index), rowDataVector.get(7));
				}
			}
		}
		
		if (selRowMap.size() == 0){
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_FRAG_SELECTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
			
		//Show Dialog to Specify Path to Export the Lipid Fragments
		String selFileName = browseFile();

		if(selFileName.length() == 0) {
			return;
		}
		
		//By default append the .html extension
		if(!selFileName.endsWith(MenuBundle.getValue("DOT_HTML"))) {
			selFileName += MenuBundle.getValue("DOT_HTML");
		}
		
		String imgFilePath = selFileName.substring(0, selFileName.lastIndexOf("."));
		ExportMSMSAnnotation reportLipids = new ExportMSMSAnnotation(imgFilePath, topFrame, selRowMap);
		// Unlike the MS export, this does not check the result of the fragment export. The HTML
		// report is always written afterwards.
		reportLipids.exportFragments();  
		
		try{
			File reportFile = new File(selFileName);
			writeHTMLImageReportForMSMSAnnotation(reportFile, dataVector, imgFilePath, selRowMap);
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			SiteLauncher.displaySite(reportFile.getAbsolutePath());
			
			System.gc();
		}
		catch(Exception exe) {
			exe.printStackTrace();
		}
	}
	
    private String getDataFilePath(){
        // This path is relative to the working directory (user.dir), not to the home directory
        // used by doSaveAs.
        String homeDirPath = System.getProperty("user.dir"); 
        String dataFilePath = homeDirPath + System.getProperty("file.separator") +
        					MenuBundle.getValue("DATA_FILES_FOLDER") + 
        					System.getProperty("file.separator") + 
        					FileBundle.getValue("EXPORT_DIALOG_FILE");
        
        return dataFilePath;
    }

	/**
	 * Writes the selected rows as an HTML report, with the structure image of each lipid
	 * taken from imgFilePath when it exists.
	 */
	private void writeHTMLImageReport(File reportFile, Vector dataVector, String imgFilePath, Map selRowMap){
        String lcmsProfileName = "";
        String cellString = "";
        String infoTableString = "<html>" + // Start
            "<body>";
        // Check whether the profile name or retention time and drift time should be written in the html file
        if(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel()!=null){
            LCMSDataAnalysisTreeNode treeNode = (LCMSDataAnalysisTreeNode) topFrame.getProjectGUIPanel().
            																getProjectTreePanel().getSelectedNode();
            int profileNo = treeNode.getProfileNumber();
            String parentName = "";
            String parentType = "";
            // Only positive profile numbers are looked up. With no parent name the parent type
            // stays empty, which selects column 11.
            if(profileNo>0)
                parentName = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getParentName(profileNo);
            if(parentName.length()>0)
                parentType = topFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(parentName);

            // The hidden column holding the profile number sits at index 12 when the parent type
            // is "ProfileType" and at 11 otherwise, so the lookup below depends on this parent
            // type check.
            int profileNoHiddenColumnNumber = 0;
            if(parentType.equals("ProfileType")){
                profileNoHiddenColumnNumber = 12;
            }
            else{
                profileNoHiddenColumnNumber = 11;
            }
            int selRow = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();
            int profileNum = 0;
            // getSelectedRow returns -1 when no row is selected. In that case profileNum stays 0
            // and lcmsProfileName stays empty, so the header falls back to the input file name
            // form.
            if(selRow>-1){
                profileNum = (Integer)TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().
                                getValueAt(selRow, profileNoHiddenColumnNumber);
            }
            if(profileNum>0){
                lcmsProfileName = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).
                                  getProfileName(profileNum);
            }
        }
        boolean isRetentionDriftTimeAvailable = false;
        DefaultMutableTreeNode selectedNode = topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();

      	// Retention and drift time columns are only considered when the selected tree node is not
      	// an LC-MS analysis node.
      	if(!(selectedNode instanceof LCMSDataAnalysisTreeNode)){
		    int profileNumber = -1;

            // The profile number comes from the profile tree node if there is one, otherwise from
            // the scan panel of the file tree node. It stays -1 when neither exists.
            if(TopFrame.ACTIVE_FRAME.getProfileTreeNode()!=null){
			    profileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
            }
            else if(TopFrame.ACTIVE_FRAME.getFileTreeNode()!=null){
            	profileNumber = TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo();
		    }
		    List profileTypeInfoList = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).
		    													getProfileTypeInfoList(profileNumber);

		    // The extra columns are shown only when the first profile type entry is 4 and the
		    // second equals the MSE file filter name. The size check guards the first get.
		    if(profileTypeInfoList.size()>0 && ((Integer)profileTypeInfoList.get(0)).intValue()==4  && 
		    		profileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
		    			isRetentionDriftTimeAvailable = true;
      	}
        //Checking whether the file already exists or not
        if(!reportFile.exists()){
            reportFile = new File(reportFile.toString());
        }
        // The image folder is the report path without its extension; for example "out/report.html"
        // gives the folder "out/report". The report name must contain a dot, otherwise lastIndexOf
        // returns -1 and substring throws outside the try block.
        String htmlFolderPath = reportFile.getPath().substring(0,reportFile.getPath().lastIndexOf('.'));
        // The image src values use "report/" relative to the HTML file, so the report and its
        // folder can be moved together.
        String relativePath = reportFile.getName().
        						substring(0,reportFile.getName().lastIndexOf(MenuBundle.getValue("DOT")))+
        						"/";
		try{
			File htmlFolder = new File(htmlFolderPath);
			// The folder is created before any rows are written, even if no image ends up in it.
			if(!htmlFolder.exists())
				htmlFolder.mkdirs();
			BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(reportFile));
			// Get the table data
			try{
                // Check whether some rows of the table are selected or not
                if(selRowMap!=null){
                    // The selected node must have a parent and a grandparent, or the casts and
                    // getParent calls fail. The exception is caught by the inner catch.
                    DefaultMutableTreeNode selectedNodeParent = (DefaultMutableTreeNode)selectedNode.getParent();
                    DefaultMutableTreeNode secParent = (DefaultMutableTreeNode)selectedNodeParent.getParent();
                    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)selectedNode.getRoot();
                    // Rows are emitted in the key iteration order of selRowMap, so the map type
                    // decides the row order in the report.
                    Iterator selRowIterator = selRowMap.keySet().iterator();
                    MSAnnotationPanel msAnnotationPanel = TopFrame.ACTIVE_FRAME.getMSAnnotationPanel();
                    int totalFragment = selRowMap.size();
                    float loopCounter = 0;
                    float pageLimit = 500;
                    float loops = (totalFragment/pageLimit);
                    int counter = 0;
                    int pageNo = 0;
                    if(loops > Math.round(loops)){
                        loopCounter = Math.round(loops)+1;
                    }
                    else{
                        loopCounter = Math.round(loops);
                    }
                    //To avoid having the loopCounter as zero
                    if(loopCounter==0){
                        loopCounter +=1;
                    }
                    infoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
                    cellString = 	"<tr>"+
							    	"<th border='0.5' colspan='2'>"+
							    	"<div>"+MenuBundle.getValue("SIMLIPID_RESULTS")+"</div>"+
							    	"</th>"+
							    	"</tr>";
							    	
                    cellString += "</table>";
                    infoTableString += cellString;
                    infoTableString += 	"<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='10.0' border='0.0'>";
							    	
                    // A grandparent equal to the root means the node sits two levels below the
                    // root, where it is itself the peak list or input file. Deeper nodes are
                    // scans, and their parent is the input file.
                    if(secParent.equals(rootNode)){
                        // The peak list and profile form is used only when an LC-MS profile name
                        // was resolved above.
                        if(selectedNode instanceof LCMSDataAnalysisTreeNode && lcmsProfileName.length()>0){
		                        cellString =	"<tr>"+
								    			"<th border='0.5' align='Left'>"+
								    			"<div>"+MenuBundle.getValue("PEAKLIST_NAME")+ ": "+
								    			selectedNode +"</div>"+
								    			"<div> "+MenuBundle.getValue("PROFILE_NAME")+
								    			": "+lcmsProfileName+
        		                             	" </div>"+
						                     	"</th>"+
						                     	"</tr>";
												
                        }
                        else{
                        	cellString =	"<tr>"+
								    			"<th border='0.5' align='Left'>"+
								    			"<div>"+MenuBundle.getValue("INPUT_FILE_NAME") +
								    			selectedNode +
        		                             	"</div>";
                            // The scan line is added only when a file tree node is active, using
                            // the scan panel's selected profile.
                            if(TopFrame.ACTIVE_FRAME.getFileTreeNode()!=null){
                            	cellString +=	"<div> "+MenuBundle.getValue("SCAN_NO")+
								    							((MSProfileModule)topFrame.getProfileManager().
								    							getProfileModule()).getProfileName(TopFrame.ACTIVE_FRAME.
								    							getScanDataPanel().getSelectedProfileNo()) +
		                             							"</div>";
		                     }
		                     cellString +=	"</th>"+
		                     				"</tr>";
                        }
                    }
                    else{
                        cellString =	"<tr>"+
						    			"<th border='0.5' align='Left'>"+
						    			"<div>"+MenuBundle.getValue("INPUT_FILE_NAME") +selectedNodeParent +
		                             	"</div>"+
                                 		"<div> "+MenuBundle.getValue("SCAN_NO")+
										selectedNode+" </div>"+
								     		"</th>"+
								     		"</tr>";
						}
						cellString += "</table>";
                        infoTableString += cellString;
						                            
                    // Add the peak list data
                    infoTableString += 	"<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";
                    
                    cellString = "";
                    // Add the table header
                    cellString = 	"<tr>"+
					    			"<th border='0.5' bgcolor='#00ffff' align='Center' width='80'>"+
					    			"<div> "+MenuBundle.getValue("M_BY_Z")+	" </div>"+
					    			"</th>";
					// This condition must match the one in the row loop, or header and data
					// columns shift.
					if(isRetentionDriftTimeAvailable){
						cellString +=	"<th border='0.5' bgcolor='#00ffff' align='Center' width='80'>"+
							    		"<div> "+MenuBundle.getValue("RETENTION_TIME")+	" </div>"+
							    		"</th>"+
							    		"<th border='0.5' bgcolor='#00ffff' align='Center' width='80'>"+
										"<div> "+MenuBundle.getValue("DRIFT_TIME")+	" </div>"+
							    		"</th>";
				    }
					cellString +=	"<th border='0.5' bgcolor='#00ffff' align='Center' width='80'>"+
							    	"<div> "+MenuBundle.getValue("INTENSITY")+" </div>"+
							    	"</th>"+
							    	"<th border='0.5' bgcolor='#00ffff' align='Center' width='50'>"+
					    			"<div> "+MenuBundle.getValue("ABBR")+	" </div>"+
							    	"</th>"+
							    	"<th border='0.5' bgcolor='#00ffff' align='Center' width='50'>"+
							    	"<div> "+MenuBundle.getValue("NAME_LBL")+		" </div>"+
							    	"</th>"+
							    	"<th border='0.5' bgcolor='#00ffff' align='Center' width='50'>"+
							    	"<div> "+MenuBundle.getValue("SHORT_NAME_LBL")+	" </div>"+
							    	"</th>"+
							    	"<th border='0.5' bgcolor='#00ffff' align='Center' width='110' nowrap='true'>"+
						    		"<div> "+MenuBundle.getValue("ION_TYPE")+	" </div>"+
						    		"</th>"+
						    		"<th border='0.5' bgcolor='#00ffff' align='Center'>"+
						    		"<div> "+MenuBundle.getValue("STRUCTURE")+ " </div>"+
						    		"</th>"+
						    		"</tr>";
							
                    LipidInfo lipidInfo = null;
                    while(selRowIterator.hasNext()){
                        	counter++;
                        Integer key = (Integer)selRowIterator.next();
                        // Keys are row indices into the annotation table and dataVector. Values
                        // are lipid numbers.
                        Integer lipidNo = (Integer)selRowMap.get(key);
                        int selRowNo = key.intValue();
                        cellString += 	"<tr>"; 
                        cellString += 	"<td border='0.5' valign='Baseline'>"+
                        				"<div>"+
                        				msAnnotationPanel.getTable().
                        					getValueAt(selRowNo, 1).toString()+
                        					"</div>"+
							    			"</td>";
                        if(isRetentionDriftTimeAvailable){
                        	// In dataVector, index 8 holds the retention time and index 9 holds
                        	// the drift time for the row.
                        	Vector rowDataVector = (Vector)(dataVector.get(selRowNo));
                            // A value of zero is written as an empty cell rather than "0".
                            if(new Double(rowDataVector.get(8).toString()).doubleValue()==0){
                                            cellString += 	"<td border='0.5' valign='Baseline'>"+
							    							"&nbsp;"+
							    							"</td>";
                            }
                            else{
								            cellString += 	"<td border='0.5' valign='Baseline'>"+
							    							"<div>"+rowDataVector.get(8).toString()+
							    							"</div>"+
							    							"</td>";
                            }
                            if(new Double(rowDataVector.get(9).toString()).doubleValue()==0){
								            cellString += 	"<td border='0.5' valign='Baseline'>"+
							    							"&nbsp;"+
							    							"</td>";
                            }
                            else{
								            cellString += 	"<td border='0.5' valign='Baseline'>"+
						    								"<div>"+rowDataVector.get(9).toString()+
						    								"</div>"+
						    								"</td>";
						    }
                        }
                        cellString += 	"<td border='0.5' valign='Baseline'>"+
						    			"<div>"+
						    			msAnnotationPanel.getTable().getValueAt(selRowNo, 2).toString()+
						    			"</div>"+
						    			"</td>";
                            
                        lipidInfo = topFrame.getLipidManager().getLipidModule().getLipidInfo(lipidNo);
                        // Without lipid info, three blank cells keep the abbreviation, name and
                        // short name columns aligned.
                        if(lipidInfo==null){
                            cellString += 	"<td border='0.5'>"+
									    	"&nbsp;"+
									    	"</td>"+
									    	"<td border='0.5'>"+
									    	"&nbsp;"+
									    	"</td>"+
								     		"<td border='0.5'>"+
								     		"&nbsp;"+
								     		"</td>";                               
                        }
                        else{
                        	cellString += 	"<td border='0.5' valign='Baseline'>"+
								    		"<div>"+
								    		lipidInfo.getAbbreviation()+
								    		"</div>"+
								    		"</td>"+
								    		"<td border='0.5' valign='Baseline'>"+
								    		"<div>"+
								    		lipidInfo.getNameWithoutDb()+
								    		"</div>"+
								     		"</td>"+
								     		"<td border='0.5' valign='Baseline'>"+
								     		"<div>"+
								     		lipidInfo.getShortName()+
								     		"</div>"+
								     		"</td>";
                        }
                        cellString += 	"<td border='0.5' valign='Baseline'>"+
							    		"<div>"+
							    		msAnnotationPanel.getTable().getValueAt(selRowNo, 4).toString()+
							    		"</div>"+
							    		"</td>";
                                    
                        String fileName = "";
                        // An image path is built only for non-zero lipid numbers.
                        if(!lipidNo.equals(new Integer(0))){
                            fileName = imgFilePath +System.getProperty("file.separator")+
                            			MenuBundle.getValue("LIPID")+lipidNo+
                            			".jpeg";
                        }
                        // Existence is checked on the absolute path under imgFilePath, but the src
                        // below is rewritten to the relative folder path. This means the image
                        // must already have been copied into the report folder under the same
                        // name.
                        if(new File(fileName).exists()){
                                	fileName = relativePath+
                                    	MenuBundle.getValue("LIPID")+lipidNo+
                                    	".jpeg";
                            cellString += 	"<td border='0.5'>"+
							    			"<img src='"+fileName+
							    			"' align='Left'/>"+
							    			"</td>";
                        }
                        else{
                		            // A missing image still emits a cell so each row keeps the
                		            // same column count.
                		            cellString += 	"<td border='0.5'>"+
							    				"&nbsp;"+
							    				"</td>";
                        }
                        cellString += 	"</tr>";
                    }
                    infoTableString += cellString + 	"</table>";
                }
            }
            catch(Exception theEx){
                theEx.printStackTrace();
            }
            infoTableString += "</body>"+ // End
                "</html>";
            // The whole document is built in memory and written in a single call. A write failure
            // skips close and is caught by the outer handler.
            bufferedWriter.write(infoTableString);
            bufferedWriter.close();

		}
		catch(Exception exe){
            exe.printStackTrace();
        }
	}

	/**
	 * Writes an HTML report of the selected MS/MS annotation rows, with a
	 * header table, one row per selected fragment and a link to the fragment
	 * image when one exists.
	 */
	private void writeHTMLImageReportForMSMSAnnotation(File reportFile,
			final Vector dataVector,
			final String imgFilePath, final Map selRowMap) {
		// Both names stay empty unless a results row with a positive profile number is selected.
		String lcmsProfileName = "";
		String lcmsParentProfileName = "";

		String cellString = "";
		String labelString = "";
		String fileName;

		String infoTableString = "<html><body>";

		// Report file name without its extension plus "/", e.g. "report.html" gives "report/".
		// Image links are made relative to the report, so the report opens with its sibling
		// folder. This runs outside the try, so a name with no dot throws to the caller.
		String relativePath = reportFile.getName().substring(0,
				reportFile.getName().lastIndexOf(MenuBundle.getValue("DOT")))
				+ "/";

		if (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null) {
			final int profileNo = ((LCMSDataAnalysisTreeNode) topFrame
					.getProjectGUIPanel().getProjectTreePanel()
					.getSelectedNode()).getProfileNumber();

			String parentName = "";
			String parentType = "";
			if (profileNo > 0) {
				parentName = ((MSProfileModule) topFrame.getProfileManager()
						.getProfileModule()).getParentName(profileNo);
			}

			if (parentName.length() > 0) {
				parentType = topFrame.getLCMSDataAnalysisManager()
						.getLCMSModule().getParentTypeForProfileNo(parentName);
			}
			// The hidden profile number column of the results model sits at index 12 under a
			// "ProfileType" parent and at 11 otherwise. Reading the wrong one breaks the Integer
			// cast below.
			int profileNoHiddenColumnNumber = 0;
			if (parentType.equals("ProfileType")) {
				profileNoHiddenColumnNumber = 12;
			} else {
				profileNoHiddenColumnNumber = 11;
			}

			final int selRow = TopFrame.ACTIVE_FRAME
					.getLCMSDataAnalysisSearchResultsPanel().getTable()
					.getSelectedRow();
			int selectedProfileNo = 0;
			int parentProfileNo = 0;
			// getSelectedRow returns -1 with no selection; the profile names then stay empty and
			// the header falls back to the input file form.
			if (selRow > -1) {
				selectedProfileNo = (Integer) TopFrame.ACTIVE_FRAME
						.getLCMSDataAnalysisSearchResultsModel().getValueAt(
								selRow, profileNoHiddenColumnNumber);
			}
			if (selectedProfileNo > 0) {
				lcmsProfileName = ((MSProfileModule) topFrame
						.getProfileManager().getProfileModule())
						.getProfileName(selectedProfileNo);
				parentProfileNo = ((MSProfileModule) topFrame
						.getProfileManager().getProfileModule())
						.getParentProfileNo(selectedProfileNo);
				if (parentProfileNo > 0) {
					lcmsParentProfileName = ((MSProfileModule) topFrame
							.getProfileManager().getProfileModule())
							.getProfileName(parentProfileNo);
				}
			}
		}
		// Decides whether the retention and drift time columns appear. It is taken from the
		// profile tree node if one is set, otherwise from the scan panel's selected profile.
		boolean isRetentionDriftTimeAvailable = false;

		if (TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null) {
			final List profileTypeInfoList = ((MSProfileModule) topFrame
					.getProfileManager().getProfileModule())
					.getProfileTypeInfoList(TopFrame.ACTIVE_FRAME
							.getProfileTreeNode().getProfileNumber());
			// The extra retention and drift time columns are shown only when the type list starts
			// with 4 and its second entry equals the MSE file filter name.
			if (profileTypeInfoList.size() > 0
					&& (Integer) profileTypeInfoList.get(0) == 4) {
				if (profileTypeInfoList.get(1).equals(
						MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					isRetentionDriftTimeAvailable = true;
				}
			}
		} else if (TopFrame.ACTIVE_FRAME.getFileTreeNode() != null) {
			final List profileTypeInfoList = ((MSProfileModule) topFrame
					.getProfileManager().getProfileModule())
					.getProfileTypeInfoList(TopFrame.ACTIVE_FRAME
							.getScanDataPanel().getSelectedProfileNo());
			if (profileTypeInfoList.size() > 0
					&& (Integer) profileTypeInfoList.get(0) == 4) {
				if (profileTypeInfoList.get(1).equals(
						MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					isRetentionDriftTimeAvailable = true;
				}
			}

		}

		if (!reportFile.exists()) {
			reportFile = new File(reportFile.toString());
		}

		// Same stem as relativePath but with the full path, e.g. "/out/report.html" gives
		// "/out/report". The folder is created before writing so it exists when the relative image
		// links are resolved.
		final String htmlFolderPath = reportFile.getPath().substring(0,
				reportFile.getPath().lastIndexOf('.'));
		try {
			final File htmlFolder = new File(htmlFolderPath);

			if (!htmlFolder.exists()) {
				htmlFolder.mkdirs();
			}

			final BufferedWriter bufferedWriter = new BufferedWriter(
					new FileWriter(reportFile));

			
			// Failures while building the table are caught here so the closing body tags are still
			// appended and whatever was built so far is still written.
			try {
				// With a null map the report is only an empty html body.
				if (selRowMap != null) {
					DefaultMutableTreeNode secParent;
					final DefaultMutableTreeNode selectedNode = topFrame
							.getProjectGUIPanel().getProjectTreePanel()
							.getSelectedNode();
					final DefaultMutableTreeNode selectedNodeParent = (DefaultMutableTreeNode) selectedNode
							.getParent();

					secParent = (DefaultMutableTreeNode) selectedNodeParent
							.getParent();

					final DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) selectedNode
							.getRoot();

					final Iterator selRowIterator = selRowMap.keySet()
							.iterator();

					Integer fragmentNo;
					String fragmentName;
					Vector rowDataVector;
					int selRowNo;

					final int retentionTimeHiddenColIndex = 8;
					final int driftTimeHiddenColIndex = 9;
					final int fragmentNameColIndex = 4;
					final int mzColIndex = 1;
					final int intensityColIndex = 2;
					final int relativeIntensityColIndex = 3;

					final MSMSAnnotationPanel msmsAnnotationPanel = TopFrame.ACTIVE_FRAME
							.getMSMSAnnotationPanel();

					final int totalFragment = selRowMap.size();
					float loopCounter = 0;

					final float pageLimit = 500;
					int counter = 0;

					// Number of 500-row pages, rounded up and at least one. For example 1200 rows
					// give 2.4, so 3 pages; 1000 rows give exactly 2; an empty map gives 1.
					final float loop = (float) totalFragment / pageLimit;

					int pageNo = 0;

					if (loop > Math.round(loop)) {
						loopCounter = Math.round(loop) + 1;
					} else {
						loopCounter = Math.round(loop);
					}

					if (loopCounter == 0) {
						loopCounter = loopCounter + 1;
					}

					// The first table holds only the title row; the second holds the file and
					// profile labels; the third holds the fragment rows.
					infoTableString = infoTableString
							+ "<table width='100.0%' align='Center' cellpadding='0.0'"
							+ " cellspacing='5.0'" + " border='0.0'>";
					cellString = "<tr>"
							+ "<th border='0.5' colspan='2'><div>"
							+ MenuBundle.getValue("SIMLIPID_RESULTS")
							+ "</div>"
							+ "</th></tr>";

					infoTableString += cellString;
					cellString = "";
					infoTableString += "</table>";

					infoTableString += "<table width='100.0%' align='Center' cellpadding= "
							+ "'0.0' cellspacing='10.0' border='0.0'>";

					// The selected node's grandparent is the root only when the node sits two
					// levels below it. Deeper nodes are treated as scans and their parent is shown
					// as the input file.
					if (secParent.equals(rootNode)) {
						if (selectedNode instanceof LCMSDataAnalysisTreeNode
								&& lcmsProfileName.length() > 0) {
							// The parent profile name is appended in brackets only when the
							// selected profile has a parent.
							if (lcmsParentProfileName.length() > 0) {
								labelString = MenuBundle.getValue("PROFILE_NAME")
										+ ": " + lcmsProfileName + " ("
										+ lcmsParentProfileName + ")";
							} else {
								labelString = MenuBundle.getValue("PROFILE_NAME")
										+ ": " + lcmsProfileName;
							}

							cellString = "<tr><th border='0.5' align='Left'><div>"
									+ MenuBundle.getValue("PEAKLIST_NAME") + ": "
									+ selectedNode + "</div>" + "<div> "
									+ labelString + " </div></th></tr>";
						} else {
							if (TopFrame.ACTIVE_FRAME.getFileTreeNode() != null) {
								labelString = "";

								labelString = MenuBundle.getValue("SCAN_NO")
										+ ((MSProfileModule) topFrame
												.getProfileManager()
												.getProfileModule())
												.getProfileName(TopFrame.ACTIVE_FRAME
														.getScanDataPanel()
														.getSelectedProfileNo());
							}
							cellString = "<tr><th border='0.5' align='Left'><div>"
									+ MenuBundle.getValue("INPUT_FILE_NAME")
									+ selectedNode
									+ "</div>"
									+ "<div> "
									+ labelString + " </div></th></tr>";
						}
					} else {
						labelString = MenuBundle.getValue("SCAN_NO")
								+ selectedNode;

						cellString = "<tr><th border='0.5' align='Left'><div>"
								+ MenuBundle.getValue("INPUT_FILE_NAME")
								+ selectedNodeParent + "</div>"
								+ "<div> " + labelString
								+ " </div></th></tr>";
					}

					infoTableString += cellString + "</table>";
					cellString = "";
					labelString = "";

					infoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' "
							+ "border='1.0'>" + "<tr>";
					cellString += "<th border='0.5' bgcolor='#00ffff' width='80'><div>"
							+ MenuBundle.getValue("M_BY_Z") + "</div></th>";

					if (isRetentionDriftTimeAvailable) {
						cellString += "<th border='0.5' bgcolor='#00ffff' width='80'><div>"
								+ MenuBundle.getValue("RETENTION_TIME")
								+ "</div></th>";

						cellString += "<th border='0.5' bgcolor='#00ffff' width='80'><div>"
								+ MenuBundle.getValue("DRIFT_TIME")
								+ "</div></th>";
					}

					cellString += "<th border='0.5' bgcolor='#00ffff' width='80'><div>"
							+ MenuBundle.getValue("INTENSITY") + "</div></th>";
					cellString += "<th border='0.5' bgcolor='#00ffff' width='80'><div>"
							+ MenuBundle
									.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY")
							+ "</div></th>";
					cellString += "<th border='0.5' bgcolor='#00ffff' width='50'><div>"
							+ MenuBundle.getValue("FRAGMENT_NAME_COLUMN")
							+ "</div></th>";
					cellString += "<th border='0.5' bgcolor='#00ffff'><div>"
							+ MenuBundle.getValue("STRUCTURE")
							+ "</div></th></tr>";

					infoTableString += cellString;
					cellString = "";

					final String gpCategory = MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME");
					final String glCategory = MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME");
					LipidInfo lipidInfo;
					String categoryName;

					// Keys are table row indexes and values are fragment numbers; rows are written
					// in the map's iteration order, not table order.
					while (selRowIterator.hasNext()) {
						counter++;
						final Integer rowKey = (Integer) selRowIterator.next();
						fragmentNo = (Integer) selRowMap.get(rowKey);
						selRowNo = rowKey.intValue();
						cellString += "<tr><td border='0.5' valign='Baseline'><div>"
								+ msmsAnnotationPanel.getTable()
										.getValueAt(selRowNo, mzColIndex)
										.toString() + "</div></td>";
						// Header and row cells for retention and drift time are gated by the same
						// flag, so the column count of every row matches the header.
						if (isRetentionDriftTimeAvailable) {
							rowDataVector = (Vector) dataVector.get(selRowNo);

							// A zero retention or drift time is written as an empty cell, not "0".
							// The value is parsed from its string form, so a non-numeric entry
							// throws and ends the rows at this point.
							if (new Double(rowDataVector.get(
									retentionTimeHiddenColIndex).toString())
									.doubleValue() == 0) {
								cellString += "<td border='0.5' valign='Baseline'></td>";
							} else {
								cellString += "<td border='0.5' valign='Baseline'><div>"
										+ rowDataVector.get(
												retentionTimeHiddenColIndex)
												.toString()
										+ "</div></td>";
							}

							if (new Double(rowDataVector.get(
									driftTimeHiddenColIndex).toString())
									.doubleValue() == 0) {
								cellString += "<td border='0.5' valign='Baseline'></td>";
							} else {
								cellString += "<td border='0.5' valign='Baseline'><div>"
										+ rowDataVector.get(
												driftTimeHiddenColIndex)
												.toString() + "</div></td>";
							}
						}
						cellString += "<td border='0.5' valign='Baseline'><div>"
								+ msmsAnnotationPanel.getTable()
										.getValueAt(selRowNo, intensityColIndex)
										.toString() + "</div></td>";
						cellString += "<td border='0.5' valign='Baseline'><div>"
								+ msmsAnnotationPanel
										.getTable()
										.getValueAt(selRowNo,
												relativeIntensityColIndex)
										.toString() + "</div></td>";
						fragmentName = msmsAnnotationPanel.getTable()
								.getValueAt(selRowNo, fragmentNameColIndex).toString();

						lipidInfo = lipidModule.getLipidInfo(msmsAnnotationPanel.getLipidNo());
						lipidInfo.getLipidID();
						categoryName = lipidInfo.getCategory();

						// Complex fragment names for glycerophospholipid and glycerolipid
						// categories already carry html markup and are inserted into the cell as
						// they are.
						if ((categoryName.equals(gpCategory)
								|| categoryName.equals(glCategory))
								&& fragmentName.contains("<html>")) { // for
																		// complex
																		// fragment
							if (fragmentName != null) {
								cellString += "<td border='0.5' valign='Baseline'><div>"
										+ fragmentName + "</div></td>";
							} else {
								cellString += "<td border='0.5' valign='Baseline'></td>";
							}
						} else {
							cellString += "<td border='0.5' valign='Baseline'><div>"
									+ fragmentName + "</div></td>";
						}

						fileName = "";

						// A fragment number of 0 means there is no image. Otherwise the image is
						// looked up under imgFilePath, but the link written uses relativePath, so
						// the image is expected to sit in the report folder under the same name.
						if (!fragmentNo.equals(new Integer(0))) {
							fileName = imgFilePath
									+ System.getProperty("file.separator")
									+ MenuBundle.getValue("FRAGMENT")
									+ fragmentNo + ".jpeg";
						}
						// The image cell is filled only when the image file exists on disk;
						// otherwise an empty cell keeps the row aligned with the header.
						if (new File(fileName).exists()) {
							fileName = relativePath
									+ MenuBundle.getValue("FRAGMENT")
									+ fragmentNo
									+ ".jpeg";
							cellString += "<td border='0.5'><img src='"
									+ fileName
									+ "' align='Left'/></td>";
						} else {
							cellString += "<td border='0.5'></td>";
						}
						cellString += "</tr>";
					}
					infoTableString += cellString;
					infoTableString += "</table>";
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			infoTableString += "</body></html>";

			bufferedWriter.write(infoTableString);
			bufferedWriter.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}
		
		/**
		 * Exports the active lipid quantitation node's results to a file chosen in the dialog,
		 * either one block per sample or all samples combined. Nothing is written when the dialog
		 * is not confirmed with OK.
		 */
		public void exportLipidQuantitationResults()
			{
				final String homeDirPath = System.getProperty("user.dir");
				String dataFilePath = homeDirPath + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("EXPORT_LIPID_QUANTITATION_PARAM_FILE");
			
				// Reads the options saved by the last successful export from the data folder under
				// the working directory.
				ExportLipidQuantitationParam exportLipidQuantitationParam = (ExportLipidQuantitationParam) this.readObjectFromFile(dataFilePath);

				LipidQuantitationTreeNode treeNode = TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode();
				final int profileNumber = treeNode.getLipidQuantitationNodeNumber();
				
				Vector resultVector = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getExportLipidQuantitationMSDataVector(profileNumber);
				
				final String helpFileName = HelpFileBundle.getValue("LIPID_QUANTITATION_EXPORT_RESULT_HELP_FILE");
				
				LipidQuantitationSearchParameters lipidSearchParam = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(profileNumber);
				boolean isNeutralLossFragmentFormula = lipidSearchParam.getIsNeutralLossFragmentFormula();
				boolean isPeakCorrectionPerformed = lipidSearchParam.getIsPeakCorrectionPerformed();
				
				boolean isInternalStandardUsed = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().isInternalStandardUsed(profileNumber);		
				
				ExportLipidQuantitationResultsDlg exportDlg = new ExportLipidQuantitationResultsDlg(topFrame, resultVector, exportLipidQuantitationParam, helpFileName, isPeakCorrectionPerformed, isNeutralLossFragmentFormula);
				int option = exportDlg.showDlg();
					
				File reportFile = null;
				
				if(option == JOptionPane.OK_OPTION)
					{
						exportLipidQuantitationParam = exportDlg.getExportLipidQuantitationParam();
						String exportFilePath = exportDlg.getExportFilePath();
						Map sampleNameProfileNoListMap = exportDlg.getSampleNameProfileNoListMap();
					  	
						try
							{
								// Keep the trailing separator in the folder path. When the path
								// holds no separator, lastIndexOf returns -1 and the folder path
								// is empty.
								String exportFolderPath = exportFilePath.substring(0, exportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
								
								File exportFolder = new File(exportFolderPath);
								if(!exportFolder.exists())
									{
										exportFolder.mkdirs();
									}					 
							 
								reportFile = new File(exportFilePath);
								
								ReportWriter reportWriterObj = null;
									
								// The writer kind depends on whether the CSV extension text
								// appears anywhere in the path, not only at its end. Paths without
								// it get writer kind 1.
								if(exportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1)
									{						
										reportWriterObj = ReportWriterFactory.getWriter(1, exportFilePath);
									}
								else
									{
										reportWriterObj = ReportWriterFactory.getWriter(2, exportFilePath);
									}	
								
					 			List selSampleNameList = exportDlg.getSelectedSampleNamesList();
								
					 			String exportLipidQuantitationColumnNames = this.getExportLipidQuantitationColumnNames(exportLipidQuantitationParam);
					 			
					 			// Each SQL ordering ends with PROFILENO, so rows keep a stable
					 			// order within equal m/z and class values. The "SAMPLE_NAME, "
					 			// prefix depends on one of the then-by branches below to complete
					 			// the list.
					 			String orderByString = "";
					 			
								if(exportDlg.getSortByComboBoxSelectedOption().equals(MenuBundle.getValue("SAMPLE_WISE")))
									{
										orderByString += "SAMPLE_NAME, ";
									}		
								if(exportDlg.getThenByComboBoxSelectedOption().equals(MenuBundle.getValue("OBSERVED_MZ_LBL")))
									{
										orderByString += "MBYZ, ";	
										orderByString += "MAIN_CLASS, ";									
										orderByString += "PROFILENO";		
									}
								else if(exportDlg.getThenByComboBoxSelectedOption().equals(MenuBundle.getValue("CLASS_TITLE")))
									{
										orderByString += "MAIN_CLASS, ";		
										orderByString += "MBYZ, ";		
										orderByString += "PROFILENO";		
									}
								
					 			if(exportDlg.getSortByComboBoxSelectedOption().equals(MenuBundle.getValue("SAMPLE_WISE")))
									{
										for(int i = 0; i < selSampleNameList.size(); i++)
											{
												// lipid quantitation sample wise export results sql
												ResultSet resultSet;
												
												// The query differs depending on whether an internal
												// standard was used for this profile.
												if(!isInternalStandardUsed)
													resultSet = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationSampleWiseExportResultSetForNoISUsed(profileNumber, selSampleNameList.get(i).toString(), exportLipidQuantitationColumnNames, orderByString);
												else 
													resultSet = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationSampleWiseExportResultSet(profileNumber, selSampleNameList.get(i).toString(), exportLipidQuantitationColumnNames, orderByString);
												
												Map childProfileNoProfileNameMap = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getChildProfileNoProfileNameMap(profileNumber, 11);
												
												// The neutral loss line and the column headers are
												// written only once, before the first sample. Rows
												// for every later sample follow under the same
												// header.
												if(i == 0)
													{
														LipidQuantitationSearchParameters searchParams = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(profileNumber);
														String neutralLossFormula = searchParams.getNeutralLossFormula();
														
														if(neutralLossFormula.length() > 0)
															{
																reportWriterObj.write(MenuBundle.getValue("NEUTRAL_LOSS") + "\t");
																reportWriterObj.write(neutralLossFormula);
																reportWriterObj.newLine();
																reportWriterObj.newLine();
															}
														
														this.writeLipidQuantitationResultsReportHeaders(exportLipidQuantitationParam, reportWriterObj, childProfileNoProfileNameMap);
													}
												
												if(resultSet != null)
													{
														// In sample-wise mode the child profile count is
														// passed so the report can lay out per-child values.
														// In combined mode below, 0 is passed and the header
														// map is null.
														this.writeLipidQuantitationResultsReport(resultSet, exportLipidQuantitationParam, profileNumber, reportWriterObj, childProfileNoProfileNameMap.size());
														
														resultSet.close();
													}
											}
									}
								else if(exportDlg.getSortByComboBoxSelectedOption().equals(MenuBundle.getValue("COMBINED_SAMPLES")))
									{
										String finalProfileNosStr = "";
										
										for(int i = 0; i < selSampleNameList.size(); i++)
											{
												String selectedSampleName = selSampleNameList.get(i).toString();
												List profileNoList = (List) sampleNameProfileNoListMap.get(selectedSampleName);
												String tempProfileNosStr = profileNoList.toString();
												// List.toString renders as "[3, 7]"; dropping the
												// first and last characters leaves "3, 7" so the
												// lists can be joined into one comma separated list
												// of profile numbers.
												tempProfileNosStr = tempProfileNosStr.substring(1, tempProfileNosStr.length() - 1);
												finalProfileNosStr += tempProfileNosStr + ", ";
											}
									
										// Remove the ", " added after the last sample's numbers,
										// e.g. "3, 7, 9, " becomes "3, 7, 9".
										finalProfileNosStr = finalProfileNosStr.substring(0, finalProfileNosStr.length() - 2);
										
										// lipid quantitation combined samples export results sql
										ResultSet resultSet;
										
										if(!isInternalStandardUsed)
											resultSet = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationCombinedSamplesExportResultSetForNoISUsed(profileNumber, finalProfileNosStr, exportLipidQuantitationColumnNames, orderByString);
										else
											resultSet = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationCombinedSamplesExportResultSet(profileNumber, finalProfileNosStr, exportLipidQuantitationColumnNames, orderByString);
										
										LipidQuantitationSearchParameters searchParams = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(profileNumber);
										String neutralLossFormula = searchParams.getNeutralLossFormula();
										
										if(neutralLossFormula.length() > 0)
											{
												reportWriterObj.write(MenuBundle.getValue("NEUTRAL_LOSS") + "\t");
												reportWriterObj.write(neutralLossFormula);
												reportWriterObj.newLine();
												reportWriterObj.newLine();
											}
										
										// Combined mode runs one query over all selected profile
										// numbers, so the header is written exactly once.
										this.writeLipidQuantitationResultsReportHeaders(exportLipidQuantitationParam, reportWriterObj, null);
										
										if(resultSet != null)
											{
												this.writeLipidQuantitationResultsReport(resultSet, exportLipidQuantitationParam, profileNumber, reportWriterObj, 0);
												
												resultSet.close();
											}
									}
											
								// The writer must be closed before the file is opened in the
								// external viewer below.
								reportWriterObj.close();
								
								// The chosen options are saved only after the report is written,
								// so the next export dialog starts from them. They are not saved
								// if an exception aborts the export.
								writeObjectToFile(exportLipidQuantitationParam, dataFilePath);
			
								JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);		
								SiteLauncher.displaySite(exportFilePath);				
							}
					  	catch (FileNotFoundException exe)
					  		{
					  			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					  		}
					  	catch(Exception exe)
					  		{
					  			exe.printStackTrace();
					  		}
					}
			}
		
		
		/**
		 * Builds the comma separated column list for the export query from the chosen options. A
		 * column is included when either its per-row or its averaged variant is chosen, because
		 * both are computed from the same stored column.
		 */
		private String getExportLipidQuantitationColumnNames(ExportLipidQuantitationParam exportLipidQuantitationParam)
			{
				StringBuffer columnNamesStrBuffer = new StringBuffer("");
				columnNamesStrBuffer.append("PROFILENO, ");
				
				if(exportLipidQuantitationParam.getSampleName())
					{
						columnNamesStrBuffer.append("SAMPLE_NAME, ");
					}
				
				if(exportLipidQuantitationParam.getLipidAbbreviation())
					{
						columnNamesStrBuffer.append("ABBREVIATION, ");
					}
				
				if(exportLipidQuantitationParam.getParentIon())
					{
						columnNamesStrBuffer.append("COMPOSITION, ");
					}
				
				if(exportLipidQuantitationParam.getProductIon())
					{
						columnNamesStrBuffer.append("PRODUCTCOMPOSITION, ");
					}
				
				// MAIN_CLASS is fetched not only for the class output but also when the internal
				// standard name or amount is chosen.
				if(exportLipidQuantitationParam.getLipidClass() || exportLipidQuantitationParam.getInternalStandardName() || exportLipidQuantitationParam.getAmountOfInternalStandard())
					{
						columnNamesStrBuffer.append("MAIN_CLASS, ");
					}
				
				if(exportLipidQuantitationParam.getMBYZ())
					{
						columnNamesStrBuffer.append("MBYZ, ");
					}
				
				if(exportLipidQuantitationParam.getUnCorrectedIntensity() || exportLipidQuantitationParam.isAvgUnCorrectedIntensity())
					{
						columnNamesStrBuffer.append("UNCORRECTED_INTENSITY, ");
					}
				
				if(exportLipidQuantitationParam.getCorrectedIntensity() || exportLipidQuantitationParam.isAvgCorrectedIntensity())
					{
						columnNamesStrBuffer.append("CORRECTED_INTENSITY, ");
					}
				
				if(exportLipidQuantitationParam.getTotalAbundance() || exportLipidQuantitationParam.isAvgTotalAbundance())
					{
						columnNamesStrBuffer.append("TOTAL_ABUNDANCE, ");
					}
				
				// NORMALIZED_INTENSITY is fetched whenever relative quantity is chosen, so
				// RELATIVE_QUANTITY never appears in the list without it.
				if(exportLipidQuantitationParam.getNormalizedIntensity() || exportLipidQuantitationParam.getRelativeQuantity() || exportLipidQuantitationParam.isAvgNormalizedIntensity() || exportLipidQuantitationParam.isAvgRelativeQuantity())
					{
						columnNamesStrBuffer.append("NORMALIZED_INTENSITY, ");
						
						if(exportLipidQuantitationParam.getRelativeQuantity() || exportLipidQuantitationParam.isAvgRelativeQuantity())
						{
							columnNamesStrBuffer.append("RELATIVE_QUANTITY, ");
						}
					}
				
				if(exportLipidQuantitationParam.getCarbonDoubleBondCount())
					{
						columnNamesStrBuffer.append("CARBON_COUNT, ");
						columnNamesStrBuffer.append("DOUBLEBOND_COUNT, ");
					}
				
				if(exportLipidQuantitationParam.isName())
					{
						columnNamesStrBuffer.append("NAMEWITHOUTDB, ");
					}
				
				if(exportLipidQuantitationParam.isShortName())
					{
						columnNamesStrBuffer.append("SHORTNAME, ");
					}
				
				if(exportLipidQuantitationParam.isLipidId())
					{
						columnNamesStrBuffer.append("LIPIDID, ");
					}
				
				if(exportLipidQuantitationParam.isRelativeIntensity() || exportLipidQuantitationParam.isAvgRelativeIntensity())
					{
						columnNamesStrBuffer.append("RELATIVE_INTENSITY, ");
					}
				
				if(exportLipidQuantitationParam.isRelativeTotalAbundance() || exportLipidQuantitationParam.isAvgRelativeTotalAbundance())
					{
						columnNamesStrBuffer.append("RELATIVE_TOTAL_ABUNDANCE, ");
					}
				
				// Strip the trailing ", " left by the last appended column, e.g. "PROFILENO, MBYZ,
				// " becomes "PROFILENO, MBYZ". PROFILENO is always appended first, so the buffer
				// is never shorter than two characters here.
				columnNamesStrBuffer.delete(columnNamesStrBuffer.length() - 2, columnNamesStrBuffer.length());
				
				return columnNamesStrBuffer.toString();
			}

	/**
	 * Writes the two header rows of the lipid quantitation results report, for
	 * Excel and text formats: the replicate profile names in the first row and
	 * the column titles in the second. Both rows are also handed to the
	 * ReportWriter as the header name list.
	 */
	private void writeLipidQuantitationResultsReportHeaders(ExportLipidQuantitationParam exportLipidQuantitationParam, ReportWriter reportWriterObj,
			Map childProfileNoProfileNameMap) {

		try {
			List<String> firstRowHeadersNameListL = new ArrayList();
			List<String> secondRowHeadersNameListL = new ArrayList();
			String tabSeparatorL = new String("\t");
			// The number of replicates is the map size. It sets how many replicate names the first
			// row holds and how often the per-replicate labels repeat in the second row.
			int noOfraplicatsL = childProfileNoProfileNameMap.size();
			// Counts the columns written once per row, before the first replicate. Only the count
			// matters here, so these checks may run in any order, while the second row fixes the
			// actual column order.
			int noOftabBeforeFirstRaplicateL = 0;
			// Counts the columns repeated for every replicate. It must match the set of labels
			// written inside the replicate loop of the second row.
			int noOfTabAfterReplicateL = 0;
			if (exportLipidQuantitationParam.getScanName()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.getSampleName()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.getLipidAbbreviation()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.getParentIon()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.getProductIon()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.getLipidClass()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.getMBYZ()) {
				noOftabBeforeFirstRaplicateL++;

			}
			if (exportLipidQuantitationParam.getInternalStandardName()) {
				noOftabBeforeFirstRaplicateL++;
			}

			if (exportLipidQuantitationParam.getUnCorrectedIntensity()) {
				noOfTabAfterReplicateL++;
			}
			if (exportLipidQuantitationParam.getCorrectedIntensity()) {
				noOfTabAfterReplicateL++;
			}
			if (exportLipidQuantitationParam.getTotalAbundance()) {
				noOfTabAfterReplicateL++;
			}
			if (exportLipidQuantitationParam.getAmountOfInternalStandard()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.getNormalizedIntensity()) {
				noOfTabAfterReplicateL++;
			}
			if (exportLipidQuantitationParam.getRelativeQuantity()) {
				noOfTabAfterReplicateL++;
			}
			if (exportLipidQuantitationParam.getCarbonDoubleBondCount()) {
				// Carbon count and double bond count are two separate columns, so this option adds
				// two.
				noOftabBeforeFirstRaplicateL++;
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.isName()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.isShortName()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.isLipidId()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.isAvgCorrectedIntensity()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.isAvgNormalizedIntensity()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.isAvgRelativeIntensity()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.isAvgRelativeQuantity()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.isAvgRelativeTotalAbundance()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.isAvgTotalAbundance()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.isAvgUnCorrectedIntensity()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.isRelativeIntensity()) {
				noOfTabAfterReplicateL++;
			}
			if (exportLipidQuantitationParam.isRelativeTotalAbundance()) {
				noOfTabAfterReplicateL++;
			}

			// The first row is written only when at least one per-replicate column is selected.
			// Otherwise the first row is empty, and its list stays empty.
			if (noOfTabAfterReplicateL != 0) {
				// The TreeMap orders replicates by ascending profile number. The names in the
				// first row then follow the same order as the repeated label groups in the second
				// row.
				TreeMap<Integer, String> sortedChildProfileNoProfileNameMapL = new TreeMap(childProfileNoProfileNameMap);
				List profileNoListL = new ArrayList(new TreeSet(sortedChildProfileNoProfileNameMapL.keySet()));
				// For Excel, one fewer tab goes between replicate names. For example, with 3
				// per-replicate columns, Excel gets 2 tabs between names and text gets 3.
				if (exportLipidQuantitationParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {
					noOfTabAfterReplicateL--;
				}
				// These leading tabs shift the first replicate name above its first per-replicate
				// column. Each tab is also recorded as its own entry in the header list.
				for (int i = 0; i < noOftabBeforeFirstRaplicateL; i++) {
					reportWriterObj.write(tabSeparatorL);
					firstRowHeadersNameListL.add(tabSeparatorL);
				}
				// With per-replicate columns selected but an empty map, get(0) throws. The catch
				// block below then prints the error, and the header list and the closing newline
				// are skipped.
				reportWriterObj.write(sortedChildProfileNoProfileNameMapL.get(profileNoListL.get(0)));
				firstRowHeadersNameListL.add(sortedChildProfileNoProfileNameMapL.get(profileNoListL.get(0)));

				// The first name was written before this loop. Each later name is preceded by the
				// gap that spans the previous replicate's columns.
				for (int i = 1; i < profileNoListL.size(); i++) {
					if (noOfTabAfterReplicateL >= 0) {
						for (int j = 0; j < noOfTabAfterReplicateL; j++) {
							reportWriterObj.write(tabSeparatorL);
							firstRowHeadersNameListL.add(tabSeparatorL);

						}
					}
					reportWriterObj.write(sortedChildProfileNoProfileNameMapL.get(profileNoListL.get(i)));
					firstRowHeadersNameListL.add(sortedChildProfileNoProfileNameMapL.get(profileNoListL.get(i)));
				}
			}
			// Ends the first row. This runs even when the first row was skipped, so the column
			// titles are always on the second line.
			reportWriterObj.newLine();
			if (exportLipidQuantitationParam.getSampleName()) {
				// Every label carries its own trailing tab, so the second row ends with a tab
				// after its last cell.
				reportWriterObj.write(MenuBundle.getValue("SAMPLE_NAME") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("SAMPLE_NAME") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.getLipidAbbreviation()) {
				reportWriterObj.write(MenuBundle.getValue("ABBR") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("ABBR") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.getParentIon()) {
				reportWriterObj.write(MenuBundle.getValue("PARENT_ION") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("PARENT_ION") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.getProductIon()) {
				reportWriterObj.write(MenuBundle.getValue("PRODUCT_ION") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("PRODUCT_ION") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.getLipidClass()) {
				reportWriterObj.write(MenuBundle.getValue("CLASS_TITLE") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("CLASS_TITLE") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.isName()) {
				reportWriterObj.write(MenuBundle.getValue("NAME") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("NAME") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.isShortName()) {
				reportWriterObj.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.isLipidId()) {
				reportWriterObj.write(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.getMBYZ()) {
				reportWriterObj.write(MenuBundle.getValue("OBSERVED_MZ_LBL") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("OBSERVED_MZ_LBL") + tabSeparatorL);

			}
			if (exportLipidQuantitationParam.getInternalStandardName()) {
				reportWriterObj.write(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.getAmountOfInternalStandard()) {
				reportWriterObj.write(MenuBundle.getValue("AMOUNT_OF_IS_LBL") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AMOUNT_OF_IS_LBL") + tabSeparatorL);
			}
			// Two titles are written here, matching the two columns counted for this option above.
			if (exportLipidQuantitationParam.getCarbonDoubleBondCount()) {
				reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_CARBON") + tabSeparatorL);
				reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_CARBON") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.isAvgUnCorrectedIntensity()) {
				reportWriterObj.write(MenuBundle.getValue("AVERAGE_UNCORRECTED_INTENSITY_LBL") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_UNCORRECTED_INTENSITY_LBL") + tabSeparatorL);

			}
			if (exportLipidQuantitationParam.isAvgCorrectedIntensity()) {
				reportWriterObj.write(MenuBundle.getValue("AVERAGE_CORRECTED_INTENSITY_LBL") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_CORRECTED_INTENSITY_LBL") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.isAvgTotalAbundance()) {
				reportWriterObj.write(MenuBundle.getValue("AVERAGE_TOTAL_ABUNDANCE_LBL") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_TOTAL_ABUNDANCE_LBL") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.isAvgNormalizedIntensity()) {
				reportWriterObj.write(MenuBundle.getValue("AVERAGE_NORMALIZED_INTENSITY_LBL") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_NORMALIZED_INTENSITY_LBL") + tabSeparatorL);
			}

			if (exportLipidQuantitationParam.isAvgRelativeQuantity()) {
				reportWriterObj.write(MenuBundle.getValue("AVERAGE_RELATIVE_QUANTITY_LBL") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_RELATIVE_QUANTITY_LBL") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.isAvgRelativeIntensity()) {
				reportWriterObj.write(MenuBundle.getValue("AVERAGE_RELATIVE_INTENSITY_LBL") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_RELATIVE_INTENSITY_LBL") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.isAvgRelativeTotalAbundance()) {
				reportWriterObj.write(MenuBundle.getValue("AVERAGE_RELATIVE_TOTAL_ABUNDANCE_LBL") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_RELATIVE_TOTAL_ABUNDANCE_LBL") + tabSeparatorL);
			}
			// The per-replicate labels repeat once per replicate, in the same order for every
			// replicate. This order must stay in line with the value columns written for each
			// replicate.
			for (int i = 0; i < noOfraplicatsL; i++) {
				if (exportLipidQuantitationParam.getUnCorrectedIntensity()) {
					reportWriterObj.write(MenuBundle.getValue("UNCORRECTED_INTENSITY") + tabSeparatorL);
					secondRowHeadersNameListL.add(MenuBundle.getValue("UNCORRECTED_INTENSITY") + tabSeparatorL);
				}
				if (exportLipidQuantitationParam.getCorrectedIntensity()) {
					reportWriterObj.write(MenuBundle.getValue("CORRECTED_INTENSITY") + tabSeparatorL);
					secondRowHeadersNameListL.add(MenuBundle.getValue("CORRECTED_INTENSITY") + tabSeparatorL);
				}
				if (exportLipidQuantitationParam.getTotalAbundance()) {
					reportWriterObj.write(MenuBundle.getValue("TOTAL_ABUNDANCE") + tabSeparatorL);
					secondRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_ABUNDANCE") + tabSeparatorL);
				}
				if (exportLipidQuantitationParam.getNormalizedIntensity()) {
					reportWriterObj.write(MenuBundle.getValue("NORMALIZED_INTENSITY_LBL") + tabSeparatorL);
					secondRowHeadersNameListL.add(MenuBundle.getValue("NORMALIZED_INTENSITY_LBL") + tabSeparatorL);
				}
				if (exportLipidQuantitationParam.getRelativeQuantity()) {
					reportWriterObj.write(MenuBundle.getValue("RELATIVE_QUANTITY_LBL") + tabSeparatorL);
					secondRowHeadersNameListL.add(MenuBundle.getValue("RELATIVE_QUANTITY_LBL") + tabSeparatorL);
				}
				if (exportLipidQuantitationParam.isRelativeIntensity()) {
					reportWriterObj.write(MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY") + tabSeparatorL);
					secondRowHeadersNameListL.add(MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY") + tabSeparatorL);
				}
				if (exportLipidQuantitationParam.isRelativeTotalAbundance()) {
					reportWriterObj.write(MenuBundle.getValue("RELATIVE_TOTAL_ABUNDANCE") + tabSeparatorL);
					secondRowHeadersNameListL.add(MenuBundle.getValue("RELATIVE_TOTAL_ABUNDANCE") + tabSeparatorL);
				}
			}
			// The header list holds the first-row cells at index 0 and the second-row cells at
			// index 1.
			List<List<String>> headersNameListL = new ArrayList();
			headersNameListL.add(firstRowHeadersNameListL);
			headersNameListL.add(secondRowHeadersNameListL);
			reportWriterObj.setHeadersNameList(headersNameListL);
			reportWriterObj.newLine();
		} catch (Exception ioException) {
			// Any failure while writing headers is only printed and not rethrown, so the caller
			// continues with headers that may be partly written.
			ioException.printStackTrace();
		}
	}	
	
	/**
	 * Writes one tab-separated line per lipid, taking noOfReplicates consecutive rows of the
	 * result set for each line. Per-lipid columns come first, then the requested averages, then
	 * the per-replicate values grouped replicate by replicate.
	 */
	private void writeLipidQuantitationResultsReport(ResultSet resultSet,ExportLipidQuantitationParam exportLipidQuantitationParam,int profileNumber,ReportWriter reportWriterObj,int noOfReplicates) {
		try{
			String tabSeparatorL = new String("\t");
			// At least one and at most four decimals, for example 12 becomes 12.0 and 0.123456
			// becomes 0.1235.
			DecimalFormat decimalFormatL = new DecimalFormat("0.0###");
			InternalStandardData internalStandardDataL = null;										
			int loopCounterL = 0;
			while(resultSet.next()){									
				// Cleared on each row so an internal standard found for an earlier lipid is never
				// written for this one.
				internalStandardDataL = null;
				if(exportLipidQuantitationParam.getSampleName()){
					reportWriterObj.write(resultSet.getString("SAMPLE_NAME")+tabSeparatorL);										
				}
				if(exportLipidQuantitationParam.getLipidAbbreviation()){
					reportWriterObj.write(resultSet.getString("ABBREVIATION")+tabSeparatorL);
				}
				if(exportLipidQuantitationParam.getParentIon()){					
					String finalCompositionL = "";
					String compositionL = resultSet.getString("COMPOSITION");
					finalCompositionL = Utility.getFormulaForXLSAndCSVFile(compositionL);
					reportWriterObj.write(finalCompositionL +tabSeparatorL);
				}
				if(exportLipidQuantitationParam.getProductIon()){
					reportWriterObj.write(resultSet.getString("PRODUCTCOMPOSITION")+tabSeparatorL);
				}
				if(exportLipidQuantitationParam.getLipidClass()){
					reportWriterObj.write(resultSet.getString("MAIN_CLASS")+tabSeparatorL);
				}
				if(exportLipidQuantitationParam.isName()){
					reportWriterObj.write(resultSet.getString("NAMEWITHOUTDB")+tabSeparatorL);						
				}
				if(exportLipidQuantitationParam.isShortName()){
					reportWriterObj.write(resultSet.getString("SHORTNAME")+tabSeparatorL);						
				}
				if(exportLipidQuantitationParam.isLipidId()){
					reportWriterObj.write(resultSet.getString("LIPIDID")+tabSeparatorL);						
				}	
				if(exportLipidQuantitationParam.getMBYZ()){
					reportWriterObj.write(decimalFormatL.format(resultSet.getDouble("MBYZ"))+tabSeparatorL);										
				}
				// The lookup happens only when a standard column is requested, which avoids
				// fetching the profile's map for exports that do not need it.
				if(exportLipidQuantitationParam.getInternalStandardName() || exportLipidQuantitationParam.getAmountOfInternalStandard()){
					// The map is keyed by main lipid class, so every lipid of one class gets the
					// same internal standard. A class with no entry writes empty cells, which
					// keeps the column count the same on every line.
					Map internalStandardClassAndDataObjMapL = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getInternalStandardClassAndInternalStandardDataObjectMap(profileNumber);
					internalStandardDataL = (InternalStandardData)internalStandardClassAndDataObjMapL.get(resultSet.getString("MAIN_CLASS"));
				}
				if(exportLipidQuantitationParam.getInternalStandardName()){							
					if(internalStandardDataL != null)
						reportWriterObj.write(internalStandardDataL.getName()+tabSeparatorL);
					else{								
						reportWriterObj.write(tabSeparatorL);
					}
				}
				if(exportLipidQuantitationParam.getAmountOfInternalStandard()){							
					if(internalStandardDataL != null)
						reportWriterObj.write(decimalFormatL.format(internalStandardDataL.getAmount())+tabSeparatorL);
					else{
						reportWriterObj.write(tabSeparatorL);
					}
				}				
				if(exportLipidQuantitationParam.getCarbonDoubleBondCount()){
					// A count of -1 or lower means no value, and it is written as an empty cell so
					// the columns stay aligned.
					if(resultSet.getInt("CARBON_COUNT") > -1){
						reportWriterObj.write(resultSet.getInt("CARBON_COUNT")+tabSeparatorL);
					}else{
						reportWriterObj.write(""+tabSeparatorL);
					}
					if(resultSet.getInt("DOUBLEBOND_COUNT") > -1){
						reportWriterObj.write(resultSet.getInt("DOUBLEBOND_COUNT")+tabSeparatorL);
					}else{
						reportWriterObj.write(""+tabSeparatorL);
					}
				}
				// These are the flag values stored in the derived measure columns. They are
				// compared only after the averages are written, and they are always excluded from
				// the sums by the non-negative check.
				int quantitationNotPerformedL = -2;
				int noIsSpecifiedL = -1;
				
				double avgUncorrectedIntensityL = 0;
				double avgCorrectedIntensityL = 0;
				double avgTotalAbundanceL = 0;
				double avgNormalizedIntensityL = 0;
				double avgRelativeQuantityL = 0;
				double avgRelativeIntensityL = 0;
				double avgRelativeTotalAbundanceL = 0;
				double valueL = 0;
				boolean isAtleastOneUncorrectedIntensityGreaterThanZeroL = false;
				boolean isAtleastOneCorrectedIntensityGreaterThanZeroL = false;	
				boolean isAtleastOneTotalAbundanceGreaterThanZeroL = false;	
				boolean isAtleastOneNormalizedIntensityGreaterThanZeroL = false;
				boolean isAtleastOneRelativeQuantityGreaterThanZeroL = false;
				boolean isAtleastOneRelativeIntensityGreaterThanZeroL = false;	
				boolean isAtleastOneRelativeTotalAbundanceGreaterThanZeroL = false;
				
				List allRaplicatesInfoListL = new ArrayList();
				List raplicateInfoListL = new ArrayList();
				// the replicates of one lipid are consecutive rows of the result set
				for(int i=0;i<noOfReplicates;i++){
					raplicateInfoListL = new ArrayList();
					
					// Each replicate list always holds seven entries in a fixed order
					// (uncorrected, corrected, total abundance, normalized, relative quantity,
					// relative intensity, relative total abundance). A zero is stored when a
					// measure is neither averaged nor exported, so the indexes 0 to 6 used when
					// writing stay aligned.
					if(!exportLipidQuantitationParam.isAvgUnCorrectedIntensity() && !exportLipidQuantitationParam.getUnCorrectedIntensity()){
						raplicateInfoListL.add(0.0);
					}else{
						valueL = resultSet.getDouble("UNCORRECTED_INTENSITY");
						raplicateInfoListL.add(valueL);
						// Negative values are left out of the sum because -1 and -2 are the flags
						// for no internal standard and quantitation not performed. The divisor
						// further down is still noOfReplicates, so skipped replicates pull the
						// average down.
						if(exportLipidQuantitationParam.isAvgUnCorrectedIntensity() && valueL >=0){
							avgUncorrectedIntensityL += valueL;
							isAtleastOneUncorrectedIntensityGreaterThanZeroL = true;
						}
					}
					if(!exportLipidQuantitationParam.isAvgCorrectedIntensity() && !exportLipidQuantitationParam.getCorrectedIntensity()){
						raplicateInfoListL.add(0.0);
					}else{							
						valueL = resultSet.getDouble("CORRECTED_INTENSITY");	
						raplicateInfoListL.add(valueL);
						if(exportLipidQuantitationParam.isAvgCorrectedIntensity() && valueL >=0){
							avgCorrectedIntensityL += valueL;
							isAtleastOneCorrectedIntensityGreaterThanZeroL = true;
						}
					}
					
					if(!exportLipidQuantitationParam.isAvgTotalAbundance() && !exportLipidQuantitationParam.getTotalAbundance()){
						raplicateInfoListL.add(0.0);
					}else{
						valueL = resultSet.getDouble("TOTAL_ABUNDANCE");		
						raplicateInfoListL.add(valueL);
						if(exportLipidQuantitationParam.isAvgTotalAbundance() && valueL >=0){
							avgTotalAbundanceL += valueL;
							isAtleastOneTotalAbundanceGreaterThanZeroL = true;
						}
					}
					
					if(!exportLipidQuantitationParam.isAvgNormalizedIntensity() && !exportLipidQuantitationParam.getNormalizedIntensity()){
						raplicateInfoListL.add(0.0);
					}else{
						valueL = resultSet.getDouble("NORMALIZED_INTENSITY");		
						raplicateInfoListL.add(valueL);
						if(exportLipidQuantitationParam.isAvgNormalizedIntensity() && valueL >=0){
							avgNormalizedIntensityL += valueL;
							isAtleastOneNormalizedIntensityGreaterThanZeroL = true;
						}
					}

					if(!exportLipidQuantitationParam.isAvgRelativeQuantity() && !exportLipidQuantitationParam.getRelativeQuantity()){
						raplicateInfoListL.add(0.0);
					}else{
						valueL = resultSet.getDouble("RELATIVE_QUANTITY");		
						raplicateInfoListL.add(valueL);
						if(exportLipidQuantitationParam.isAvgRelativeQuantity() && valueL >=0){
							avgRelativeQuantityL += valueL;
							isAtleastOneRelativeQuantityGreaterThanZeroL = true;
						}
					}
					
					if(!exportLipidQuantitationParam.isAvgRelativeIntensity() && !exportLipidQuantitationParam.isRelativeIntensity()){
						raplicateInfoListL.add(0.0);
					}else{
						valueL = resultSet.getDouble("RELATIVE_INTENSITY");		
						raplicateInfoListL.add(valueL);
						if(exportLipidQuantitationParam.isAvgRelativeIntensity() && valueL >=0){
							avgRelativeIntensityL += valueL;
							isAtleastOneRelativeIntensityGreaterThanZeroL = true;
						}
					}
					
					if(!exportLipidQuantitationParam.isAvgRelativeTotalAbundance() && !exportLipidQuantitationParam.isRelativeTotalAbundance()){
						raplicateInfoListL.add(0.0);
					}else{
						valueL = resultSet.getDouble("RELATIVE_TOTAL_ABUNDANCE");		
						raplicateInfoListL.add(valueL);
						if(exportLipidQuantitationParam.isAvgRelativeTotalAbundance() && valueL >=0){
							avgRelativeTotalAbundanceL += valueL;
							isAtleastOneRelativeTotalAbundanceGreaterThanZeroL = true;
						}
					}
					
					allRaplicatesInfoListL.add(raplicateInfoListL);
					
					// Advancing after the last replicate would skip the first row of the next
					// lipid, since the outer while advances as well.
					if(i < (noOfReplicates - 1))
						resultSet.next();	
				}	
				if(exportLipidQuantitationParam.isAvgUnCorrectedIntensity()){
					if(isAtleastOneUncorrectedIntensityGreaterThanZeroL)
						reportWriterObj.write(decimalFormatL.format((avgUncorrectedIntensityL / noOfReplicates))+tabSeparatorL);	
					else
						reportWriterObj.write(""+tabSeparatorL);
				}
				if(exportLipidQuantitationParam.isAvgCorrectedIntensity()){
					if(isAtleastOneCorrectedIntensityGreaterThanZeroL)
						reportWriterObj.write(decimalFormatL.format((avgCorrectedIntensityL / noOfReplicates))+tabSeparatorL);	
					else
						reportWriterObj.write(""+tabSeparatorL);
				}
				
				if(exportLipidQuantitationParam.isAvgTotalAbundance()){
					if(isAtleastOneTotalAbundanceGreaterThanZeroL)
						reportWriterObj.write(decimalFormatL.format((avgTotalAbundanceL / noOfReplicates))+tabSeparatorL);	
					else
						reportWriterObj.write(""+tabSeparatorL);
				}
				
				if(exportLipidQuantitationParam.isAvgNormalizedIntensity()){
					if(isAtleastOneNormalizedIntensityGreaterThanZeroL)
						reportWriterObj.write(decimalFormatL.format((avgNormalizedIntensityL / noOfReplicates))+tabSeparatorL);	
					else
						reportWriterObj.write(""+tabSeparatorL);
				}
				
				if(exportLipidQuantitationParam.isAvgRelativeQuantity()){
					if(isAtleastOneRelativeQuantityGreaterThanZeroL)
						reportWriterObj.write(decimalFormatL.format((avgRelativeQuantityL / noOfReplicates))+tabSeparatorL);	
					else
						reportWriterObj.write(""+tabSeparatorL);
				}
				
				if(exportLipidQuantitationParam.isAvgRelativeIntensity()){
					if(isAtleastOneRelativeIntensityGreaterThanZeroL)
						reportWriterObj.write(decimalFormatL.format((avgRelativeIntensityL / noOfReplicates))+tabSeparatorL);							
					else
						reportWriterObj.write(""+tabSeparatorL);
				}
				
				if(exportLipidQuantitationParam.isAvgRelativeTotalAbundance()){
					if(isAtleastOneRelativeTotalAbundanceGreaterThanZeroL)
						reportWriterObj.write(decimalFormatL.format((avgRelativeTotalAbundanceL / noOfReplicates))+tabSeparatorL);	
					else
						reportWriterObj.write(""+tabSeparatorL);
				}

				String noIsSpecifiedMsgL = MSGBundle.getValue("NO_INTERNAL_STANDARD_SPECIFIED");
				String quantitationNotPerformedMsgL = MSGBundle.getValue("QUANTITATION_NOT_PERFORM");
				
				for(int i=0;i<noOfReplicates;i++){
					raplicateInfoListL = (List)allRaplicatesInfoListL.get(i);
					
					if(exportLipidQuantitationParam.getUnCorrectedIntensity()){							
						// Uncorrected, corrected intensity and total abundance are always written
						// as numbers, without checking for the -1 or -2 flags used for the derived
						// measures below.
						reportWriterObj.write(decimalFormatL.format(raplicateInfoListL.get(0))+tabSeparatorL);
					}
					if(exportLipidQuantitationParam.getCorrectedIntensity()){							
						reportWriterObj.write(decimalFormatL.format(raplicateInfoListL.get(1))+tabSeparatorL);
					}
					if(exportLipidQuantitationParam.getTotalAbundance()){							
						reportWriterObj.write(decimalFormatL.format(raplicateInfoListL.get(2))+tabSeparatorL);
					}
					if(exportLipidQuantitationParam.getNormalizedIntensity()){		
						// A stored -1 is written as the message for no internal standard, and -2
						// as the message for quantitation not performed. The comparison of an int
						// with a double is exact, so only those exact values match.
						double normalizedIntesityL = (Double)raplicateInfoListL.get(3);
						if(normalizedIntesityL == noIsSpecifiedL)
							reportWriterObj.write(noIsSpecifiedMsgL+tabSeparatorL);
						else if(normalizedIntesityL == quantitationNotPerformedL)
							reportWriterObj.write(quantitationNotPerformedMsgL+tabSeparatorL);
						else
							reportWriterObj.write(decimalFormatL.format(normalizedIntesityL)+tabSeparatorL);
					}
					
					if(exportLipidQuantitationParam.getRelativeQuantity()){
						double relativeQuantityL = (Double)raplicateInfoListL.get(4);
						if(relativeQuantityL == noIsSpecifiedL)
							reportWriterObj.write(noIsSpecifiedMsgL+tabSeparatorL);
						else if(relativeQuantityL == quantitationNotPerformedL)
							reportWriterObj.write(quantitationNotPerformedMsgL+tabSeparatorL);
						else
							reportWriterObj.write(decimalFormatL.format(relativeQuantityL)+tabSeparatorL);
					}
					
					if(exportLipidQuantitationParam.isRelativeIntensity()){
						double relativeIntensityL = (Double)raplicateInfoListL.get(5);
						
						if(relativeIntensityL == noIsSpecifiedL)
							reportWriterObj.write(noIsSpecifiedMsgL+tabSeparatorL);
						else if(relativeIntensityL == quantitationNotPerformedL)
							reportWriterObj.write(quantitationNotPerformedMsgL+tabSeparatorL);
						else
							reportWriterObj.write(decimalFormatL.format(relativeIntensityL)+tabSeparatorL);
					}
					
					if(exportLipidQuantitationParam.isRelativeTotalAbundance()){	
						double relativeTotalAbundance = (Double)raplicateInfoListL.get(6);	
						if(relativeTotalAbundance == noIsSpecifiedL)
							reportWriterObj.write(noIsSpecifiedMsgL+tabSeparatorL);
						else if(relativeTotalAbundance == quantitationNotPerformedL)
							reportWriterObj.write(quantitationNotPerformedMsgL+tabSeparatorL);
						else
							reportWriterObj.write(decimalFormatL.format(relativeTotalAbundance)+tabSeparatorL);
					}					
				}				
				reportWriterObj.newLine();								
				loopCounterL++;
			}
			// A blank line follows the block only when at least one lipid was written, so an empty
			// result set adds nothing to the report.
			if(loopCounterL > 0){
				reportWriterObj.newLine();
			}
						
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void exportLipidQuantitationPeakListResults(int profileNo, ExportLipidQuantitationSearchResultsParam theExportLipidQuantitationSearchResultsParam,List selSnoList,String exportFilePath,String exportLipidQuantitationFilePath,String exportSelectedParametersNames){
		try{
			
			//Parameters definations and intializations
			String tabSeparator=new String("\t");
			
			ExportLipidQuantitationSearchResultsParam exportLipidQuantitationSearchResultsParam=theExportLipidQuantitationSearchResultsParam;
			LipidQuantitationSearchParameters theLipidQuantitationSearchParam=null;
			//Getting the LipidQuantitation Search parameters.
			if(exportLipidQuantitationSearchResultsParam.getIsDeltaMass() || exportLipidQuantitationSearchResultsParam.getIsChemicalFormula()) {
				theLipidQuantitationSearchParam=topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(profileNo);
			}
			
			//IF the Folder does not exists, It is created.
			
			String filePath=exportFilePath;
			
			// The folder is everything up to and including the last platform separator; a path
			// without one yields an empty folder path.
			String folderPath=filePath.substring(0,filePath.lastIndexOf(System.getProperty("file.separator"))+1);
			 
			 File folder=new File(folderPath);
			 
			 if(!folder.exists()) {
				 
				 folder.mkdirs();
			 }
			 File file=new File(filePath);
			 ReportWriter reportWriter=null;
			 // Writer type 1 is used unless the path contains the CSV extension anywhere, in which
			 // case type 2 is used.
			 if(filePath.indexOf(MenuBundle.getValue("DOT_CSV"))==-1){
			 	reportWriter=ReportWriterFactory.getWriter(1, filePath);
			 }
			 else{
			 	reportWriter=ReportWriterFactory.getWriter(2, filePath);
			 }
			 
			//Writing the headers.	
			 List<String> headersName=new ArrayList<String>();
			 
			if(exportLipidQuantitationSearchResultsParam.getIsExperimentalMz()){
				 
				 // Each header is both written and kept in headersName so the writer receives the
				 // same column list through setHeadersNameList; the order here must match the
				 // order cells are written per row.
				 reportWriter.write(MenuBundle.getValue("OBSERVED_MZ_LBL")+tabSeparator);
				 headersName.add(MenuBundle.getValue("OBSERVED_MZ_LBL")+tabSeparator);
				
			 }
			 
			 if(exportLipidQuantitationSearchResultsParam.getIsTheoreticalMz()){
				 reportWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ")+tabSeparator);
				 headersName.add(MenuBundle.getValue("THEORETICAL_MBYZ")+tabSeparator);
			 }
				
		
			 if(exportLipidQuantitationSearchResultsParam.getIsDeltaMass()){
				 //Delta mass header carries the error tolerance unit.
				 String errTolUnit="";
				 if(theLipidQuantitationSearchParam!=null){
					 errTolUnit=theLipidQuantitationSearchParam.getErrorToleranceUnit();
				 }
				
				 reportWriter.write(MenuBundle.getValue("DELTA_MASS")+"("+errTolUnit+")"+tabSeparator);
				 headersName.add(MenuBundle.getValue("DELTA_MASS")+"("+errTolUnit+")"+tabSeparator);
			 }
			 
			 if(exportLipidQuantitationSearchResultsParam.getIsObservedIntensity()){
				 reportWriter.write(MenuBundle.getValue("OBSERVED_INTENSITY")+tabSeparator);
				 headersName.add(MenuBundle.getValue("OBSERVED_INTENSITY")+tabSeparator);
			 }
			 
			 if(exportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity()){
				 reportWriter.write(MenuBundle.getValue("CORRECTED_INTENSITY")+tabSeparator);
				 headersName.add(MenuBundle.getValue("CORRECTED_INTENSITY")+tabSeparator);
			 }
			 if(exportLipidQuantitationSearchResultsParam.getIsTotalAbundance()){
				 reportWriter.write(MenuBundle.getValue("TOTAL_ABUNDANCE")+tabSeparator);
				 headersName.add(MenuBundle.getValue("TOTAL_ABUNDANCE")+tabSeparator);
			 }
			 
			 if(exportLipidQuantitationSearchResultsParam.getIsLipidClass()){
				 reportWriter.write(MenuBundle.getValue("CLASS_TITLE")+tabSeparator);
				 headersName.add(MenuBundle.getValue("CLASS_TITLE")+tabSeparator);
			 }
			 
			 if(exportLipidQuantitationSearchResultsParam.getIsChemicalFormula()){
				 reportWriter.write(MenuBundle.getValue("CHEMICAL_FORMULA")+tabSeparator);
				 headersName.add(MenuBundle.getValue("CHEMICAL_FORMULA")+tabSeparator);
			 }
			 
			 if(exportLipidQuantitationSearchResultsParam.getIsAbbreviation()){
				 reportWriter.write(MenuBundle.getValue("ABBR")+tabSeparator);
				 headersName.add(MenuBundle.getValue("ABBR")+tabSeparator);
			 }
			 // This option produces two columns, so rows must always write two cells for it,
			 // including when no lipid is matched.
			 if(exportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond()){
				 reportWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON")+tabSeparator);
				 reportWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")+tabSeparator);
				 headersName.add(MenuBundle.getValue("NUMBER_OF_CARBON")+tabSeparator);
				 headersName.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")+tabSeparator);
			 }
			 
			 if(exportLipidQuantitationSearchResultsParam.isName()){
				 reportWriter.write(MenuBundle.getValue("NAME")+tabSeparator);
				 headersName.add(MenuBundle.getValue("NAME")+tabSeparator);
			 }
			 if(exportLipidQuantitationSearchResultsParam.isShortName()){
				 reportWriter.write(MenuBundle.getValue("SHORT_NAME_LBL")+tabSeparator);
				 headersName.add(MenuBundle.getValue("SHORT_NAME_LBL")+tabSeparator);
			 }
			 if(exportLipidQuantitationSearchResultsParam.isLipidId()){
				 reportWriter.write(MenuBundle.getValue("LIPID_ID_LBL")+tabSeparator);
				 headersName.add(MenuBundle.getValue("LIPID_ID_LBL")+tabSeparator);
			 }
			 
			 List<List<String>> headersList=new ArrayList<List<String>>();
			 headersList.add(headersName);
			 reportWriter.setHeadersNameList(headersList);
			 reportWriter.newLine();
			 
			 //Selected serial numbers are fetched in batches of 500.
			 int step=0,rowCount=0;
			 
			 List selSnos=selSnoList;
			 step=500;
			 rowCount=selSnos.size();
			 
			 int batches=(int)rowCount/step;
			 List batch=null;
			 
			 ResultSet resultSet=null;
			 
			Double mbyZ;
			DecimalFormat decimalFormat=new DecimalFormat("0.0###");
			
			String	composition="";
			String chargeMode="";
			String adductStr="";
			int mIndex=0;
			if(exportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond()){
				// LIPIDNO is added to the queried columns because the carbon and double-bond cells
				// below depend on it to decide whether the row has a matched lipid.
				exportSelectedParametersNames=exportSelectedParametersNames+", LIPIDNO";
			}
			
			// get results for corrected and total abundance for all the rows(whole batch) outer loop
			boolean isCorrected=exportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity();
			boolean isTotalAbundancecheked=exportLipidQuantitationSearchResultsParam.getIsTotalAbundance();
			Map correctedTotal=null;
			int selected=-1;
			boolean correctedAndTotalBothSelecte=false;
			// The averaged values come from one query per export, not per batch; selected is 1 for
			// corrected only, 2 for total only, and 3 for both.
			if(isCorrected || isTotalAbundancecheked ){
				StringBuffer selectedParametersNamesVector = new StringBuffer("MBYZ,");
					
				if(isCorrected && isTotalAbundancecheked ){
					correctedAndTotalBothSelecte=true;
					selected=3;
					selectedParametersNamesVector.append("AVERAGE_CORRECTED_INTENSITY,");
					selectedParametersNamesVector.append("AVERAGE_TOTAL_ABUNDANCE");
				}else if(isCorrected){
					selected=1;
					selectedParametersNamesVector.append("AVERAGE_CORRECTED_INTENSITY");
				}else {
					selected=2;
					selectedParametersNamesVector.append("AVERAGE_TOTAL_ABUNDANCE");
				}
				
				correctedTotal = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getMZCorrectedIntensityTotalAbundanceMap(profileNo,selected,selectedParametersNamesVector.toString());
			}// if ends
			
			 for(int i=0;i<=batches;i++){
				 // The loop runs batches+1 times so the remainder is included; when rowCount is an
				 // exact multiple of 500 the last pass gets an empty subList, which the size check
				 // below skips. Example: 1200 snos give batches 2 and slices 0-500, 500-1000,
				 // 1000-1200.
				 if((i+1)*step>selSnos.size()){
					 batch=selSnos.subList((i)*step, selSnos.size());
				 
				 }else{
					 batch=selSnos.subList((i)*step, (i+1)*step);
					 
				 }
				
				 if(batch.size()>0){
					String selectedSnos = batch.toString();
					// List.toString yields "[a, b, c]"; stripping the brackets leaves a
					// comma-separated list passed to the query as the selected serial numbers.
					selectedSnos=selectedSnos.substring(1,selectedSnos.length()-1);
					
					resultSet=topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getExportPeakListSelectedRowsVector(profileNo,exportSelectedParametersNames,selectedSnos);
					 
					 if(resultSet!=null)	{
						 while(resultSet.next()){
								mbyZ=0.0;
							 	 mbyZ=resultSet.getDouble("MBYZ");
								 if(exportLipidQuantitationSearchResultsParam.getIsExperimentalMz()){
									 reportWriter.write(decimalFormat.format(mbyZ)+tabSeparator);
								 }
								 if(exportLipidQuantitationSearchResultsParam.getIsTheoreticalMz()){
									 // Zero or negative theoretical m/z and delta mass are treated
									 // as absent and leave an empty cell so columns stay aligned.
									 if(resultSet.getDouble("THEORETICALMBYZ")>0){
										 
										 reportWriter.write(decimalFormat.format(resultSet.getDouble("THEORETICALMBYZ"))+tabSeparator);
									 }else{
										 reportWriter.write(tabSeparator);
									 }
								 }
								 if(exportLipidQuantitationSearchResultsParam.getIsDeltaMass()){
									 if(resultSet.getDouble("DELTAMASS")>0){
										 reportWriter.write(decimalFormat.format(resultSet.getDouble("DELTAMASS"))+tabSeparator);
									 }else{
										 reportWriter.write(tabSeparator);
									 }
								 }
								 if(exportLipidQuantitationSearchResultsParam.getIsObservedIntensity()){
									 reportWriter.write(decimalFormat.format(resultSet.getDouble("OBSERVED_INTENSITY"))+tabSeparator);
								 }
								 if(exportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity()){
									 // The map is keyed by the row's MBYZ value, so a row whose
									 // m/z has no entry in correctedTotal fails here. When only
									 // corrected intensity is chosen, index 0 holds it.
									 reportWriter.write(decimalFormat.format(((List)correctedTotal.get(mbyZ)).get(0))+tabSeparator);
								 }
								 
								 // With both columns selected the map value holds corrected
								 // intensity at index 0 and total abundance at index 1, matching
								 // the order the names were appended above.
								 if(correctedAndTotalBothSelecte){
									 reportWriter.write(decimalFormat.format(((List)correctedTotal.get(mbyZ)).get(1))+tabSeparator);
								 }else{
									 if(exportLipidQuantitationSearchResultsParam.getIsTotalAbundance()){
										 // When total abundance is the only averaged column it
										 // sits at index 0, and it is written unformatted, unlike
										 // the other numeric columns.
										 reportWriter.write(((List)correctedTotal.get(mbyZ)).get(0)+tabSeparator);
									 }
								 }
								 
								
								 if(exportLipidQuantitationSearchResultsParam.getIsLipidClass()){
									 reportWriter.write(resultSet.getString("MAIN_CLASS")+tabSeparator);
								 }
								 
								if(exportLipidQuantitationSearchResultsParam.getIsChemicalFormula()){
									composition=resultSet.getString("COMPOSITION");
									
									if(theLipidQuantitationSearchParam.getPolarity().equals(MenuBundle.getValue("POSITIVE"))){
										chargeMode="+";
									}else{
										chargeMode="-";
									}
									adductStr=resultSet.getString("ADDUCT");
									// If the adduct contains the M marker, the marker is replaced
									// by the composition and the charge state and sign are
									// appended; otherwise the plain composition is written.
									mIndex=adductStr.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
									if(mIndex!=-1){
										composition=adductStr.substring(0, mIndex)+composition+adductStr.substring(mIndex+1, adductStr.length())+" "+resultSet.getInt("CHARGE_STATE")+chargeMode;
									}
									reportWriter.write(composition+tabSeparator);
								 }
								 
								if(exportLipidQuantitationSearchResultsParam.getIsAbbreviation()){
								
									reportWriter.write(resultSet.getString("ABBREVIATION")+tabSeparator);
								}
								if(exportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond()){
									// A negative LIPIDNO means no lipid is matched, so both carbon
									// and double-bond cells are left empty; negative counts are
									// likewise written as empty cells.
									if(resultSet.getInt("LIPIDNO")>-1){
										if(resultSet.getInt("CARBON_COUNT")>-1){
											reportWriter.write(resultSet.getInt("CARBON_COUNT")+tabSeparator);
										
										}else{
											reportWriter.write(tabSeparator);
										}
										if(resultSet.getInt("DOUBLEBOND_COUNT")>-1){
											reportWriter.write(resultSet.getInt("DOUBLEBOND_COUNT")+tabSeparator);
										
										}else{
											reportWriter.write(tabSeparator);
										}
									}
									else{
										reportWriter.write(tabSeparator);
										reportWriter.write(tabSeparator);
									}
								}
								if(exportLipidQuantitationSearchResultsParam.isName()){
									reportWriter.write(resultSet.getString("NAMEWITHOUTDB")+tabSeparator);
								}
								if(exportLipidQuantitationSearchResultsParam.isShortName()){
									reportWriter.write(resultSet.getString("SHORTNAME")+tabSeparator);
								}
								if(exportLipidQuantitationSearchResultsParam.isLipidId()){
									reportWriter.write(resultSet.getString("LIPIDID")+tabSeparator);
								}
								reportWriter.newLine();
						}
						 
						 // Each batch's result set is closed before the next query is issued.
						 resultSet.close();
					 }/*resultSet !=null*/
				}/*Main list end*/
				
			}/*selected S no Batch End*/
			 reportWriter.close();
			
			 String exportLipidFile=exportLipidQuantitationFilePath;
			 
			// The chosen export options are saved after the report is closed, so they are stored
			// only when writing finished without an exception.
			writeObjectToFile(exportLipidQuantitationSearchResultsParam,exportLipidFile); 
			
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("RESULTS_EXPORTED"),PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
			
			//Open the text file.
			SiteLauncher.displaySite(filePath);
		}catch(FileNotFoundException exe){
			// A FileNotFoundException is reported to the user as the target file being open
			// elsewhere; any other exception is only printed, with no message shown.
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FILE_IS_OPEN"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
			return;
		}
		catch(Exception exe){
			exe.printStackTrace();
		}
	}

	/**
	 * function to perform Export Profile data results
	 */
	public void exportProfileDataResults(int profileNumber)
	{
		try 
		{
			boolean isProfileTreeNode = false;
			boolean isRetentionDriftTimeAvailable = false;
			boolean isNoOfHitsAvailable = false;
			boolean isAgilentProfile = false;
			boolean isAlignePeaklist = false;
			String fileType = "";
			int msLevel = 0;
			
			if(topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
			{
				isAgilentProfile = false;
				isProfileTreeNode = false;
				
				String parentName = "";
				String parentType = "";
				
				// Only a positive profile number is looked up for a parent; if the parent name is
				// empty, the profile is not treated as an aligned peak list.
				if(profileNumber > 0)
				{
					parentName = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getParentName(profileNumber);
					
					if(parentName.length() > 0)
					{
						parentType = topFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(parentName);
						
						if(parentType.equals("PeakListType"))
						{
							isAlignePeaklist = true;
						}
					}
				}
				
				ProfileParameters profileParameters=((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getDefaultParameters(profileNumber);
				msLevel=profileParameters.getMsLevel();
				fileType = ((LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType();
			}
			else if(topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode || 
					topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode) 
			{
				List profileTypeInfoList = (((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(profileNumber));
				// The list must hold the profile type as an Integer at index 0 and the file type
				// at index 1, otherwise the cast or get throws and the export is abandoned in the
				// catch below.
				int profileTreeNodeProfileType = (Integer) profileTypeInfoList.get(0);
				fileType = profileTypeInfoList.get(1).toString();

				// Retention/drift time is offered only when the profile type is 4 and the file
				// type matches the MSE filter name; both must hold.
				if(profileTreeNodeProfileType == 4 && fileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
				{
					isRetentionDriftTimeAvailable = true;
				}
				else if(profileTreeNodeProfileType == 15 && 
						fileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
				{
					isAgilentProfile = true;
				}
				
				isProfileTreeNode = true;
				
				ProfileParameters profileParameters=((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getDefaultParameters(profileNumber);
				msLevel=profileParameters.getMsLevel();
			}
			
			// Level 0 or 1 makes the hit count exportable, and for a node that is not a profile
			// tree node it also enables retention/drift time, even when the branch above left it
			// false.
			if((msLevel==0)||(msLevel==1))
			{
				isNoOfHitsAvailable=true;
			
				if(isProfileTreeNode == false)
				{
					isRetentionDriftTimeAvailable = true;
				}
			}
			
			String dataFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER")
			+ System.getProperty("file.separator") + FileBundle.getValue("EXPORT_PROFILE_PARAM_FILE");
			
			// The saved parameters are read from the working directory's data folder, and the same
			// path is handed to the export task.
			ExportProfileParam exportProfileParam = (ExportProfileParam)readObjectFromFile(dataFilePath);
			String helpFileName = HelpFileBundle.getValue("LIPID_QUANTITATION_HELP_FILE");
			
			ExportProfileDataDlg exportProfileDataDlg = new ExportProfileDataDlg(topFrame, exportProfileParam, isRetentionDriftTimeAvailable,isNoOfHitsAvailable ,helpFileName, isAgilentProfile,
					isProfileTreeNode, msLevel, fileType,isAlignePeaklist);
			
			int option = exportProfileDataDlg.showDlg();
	
			// Option 0 means the user confirmed the dialog; any other value leaves without
			// exporting.
			if(option == 0)
			{
				SLProgressBarDlg slPrgBarDlg = new SLProgressBarDlg(topFrame, PApplication.APP_TITLE, MenuBundle.getValue(""));
				
				ExportProfileDataResultsPrgBarClass exportProfileDataResultsPrgBarClass = new ExportProfileDataResultsPrgBarClass(slPrgBarDlg,exportProfileDataDlg.getExportProfileParam(), profileNumber,
						dataFilePath, msLevel, isProfileTreeNode, isAlignePeaklist, fileType);
				
				Thread  processThread =new Thread(exportProfileDataResultsPrgBarClass);						
				// The runnable goes onto the event queue, so it runs on the Swing thread after
				// this method returns and not as a separate thread. The progress dialog is shown
				// below, after the task is queued.
				SwingUtilities.invokeLater(processThread);
				
				// The stop/close button is disabled before the dialog is shown, so the export
				// cannot be cancelled from it.
				slPrgBarDlg.disableStopOrCloseButton();
				slPrgBarDlg.showSLProgressBarDlg();
			}
		}
		catch (Exception exe)
		{
			exe.printStackTrace();
		}
	}
	
	/**
	 * function to browse for an HTML output file
	 * @return selected file path without its extension, or an empty string if cancelled
	 */
	private String browseFile()
	{
		String selFileName = "";
		String path = "";
		
		path = getHomeDir() + System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME") 
		+ System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME");
		PFileChooser newFileChooser = new PFileChooser();
		newFileChooser = topFrame.createFileChooser(1003, path);
		if (newFileChooser.showSaveDialog(topFrame) == JFileChooser.APPROVE_OPTION) 
		{
			String fileChooserPath = newFileChooser.getSelectedFile().toString();
			// The path is split on backslashes only, so the file name is trimmed only when Windows
			// separators are used; with other separators the whole path is kept.
			String fileName = fileChooserPath.substring(fileChooserPath.lastIndexOf("\\")+1, fileChooserPath.length()).trim();
			String folderLocation = fileChooserPath.substring(0, fileChooserPath.lastIndexOf("\\")+1);

			fileChooserPath = folderLocation + fileName;
			if (!fileChooserPath.endsWith(MenuBundle.getValue("DOT_HTML")))
			{
				fileChooserPath += MenuBundle.getValue("DOT_HTML");
			}
			// After the extension is added, the text from the last dot onward is dropped, so the
			// caller always receives a path without an extension. For example, "C:\out\report"
			// becomes "C:\out\report.html" and then "C:\out\report".
			if(fileChooserPath.contains("."))
			{
				selFileName = fileChooserPath.substring(0, fileChooserPath.lastIndexOf("."));
			}
			else
			{
				selFileName = fileChooserPath;
			}
		}
		else
		{
			// Cancelling returns an empty string, which callers can test for.
			selFileName = "";
		}
				
		return selFileName;
	}
	
	/**
	 * function to get  the Home directory
	 * @return the working directory path
	 */
	private String getHomeDir()
	{
		String homeDirPath = System.getProperty("user.dir");
		
		return homeDirPath;
	}
	
	/**
	 * task to perform Profile data results export operation
	 */
	private class ExportProfileDataResultsPrgBarClass implements Runnable
	{
		private SLProgressBarDlg slProgressBarDlg;
		private ExportProfileParam exportProfileParam;
		private int profileNumber;
		private int msLevel;
		private String dataFilePath;
		private boolean isProfileTreeNode;
		private boolean isAlignePeaklist;
		private String fileType;

		/**
		 * Class constructor
		 * @param profileNumber Profile Number
		 */
		public ExportProfileDataResultsPrgBarClass(SLProgressBarDlg slProgressBarDlg, ExportProfileParam exportProfileParam,int profileNumber,
				final String dataFilePath, int msLevel, boolean isProfileTreeNode, boolean isAlignePeaklist, String fileType) 
		{
			this.slProgressBarDlg = slProgressBarDlg;
			this.exportProfileParam = exportProfileParam;
			this.profileNumber = profileNumber;
			this.dataFilePath = dataFilePath;
			this.msLevel = msLevel;
			this.isProfileTreeNode = isProfileTreeNode;
			this.isAlignePeaklist = isAlignePeaklist;
			this.fileType = fileType;
		}
		
		@Override
		public void run(){
			try{
				String exportFilePath = exportProfileParam.getFilePath();
				
				/** Create the export folder if it does not exist yet */
				String exportFolderPath = exportFilePath.substring(0, exportFilePath.lastIndexOf(System.getProperty("file.separator"))+1);
				
				File exportFolder = new File(exportFolderPath);
				// mkdirs creates any missing parent folders as well. Its result is not checked, so
				// a failure shows up when the writer opens the file.
				if(!exportFolder.exists()){
					exportFolder.mkdirs();
				}
				
				// Writer type 1 for non-CSV files, 2 for CSV files
				ReportWriter reportWriter = null;
				// Only the presence of the CSV extension text anywhere in the path decides the
				// writer type. Its case must match the bundle value.
				if(exportFilePath.indexOf(MenuBundle.getValue("DOT_CSV"))==-1) {
					reportWriter = ReportWriterFactory.getWriter(1, exportFilePath);
				} else {
					reportWriter = ReportWriterFactory.getWriter(2, exportFilePath);
				}
				
				List <List <String>> headersNameList = new ArrayList <List <String>> ();
				List <String> firstRowHeadersNameList = new ArrayList <String> ();
				// Every cell, including the last one in a row, is followed by a tab.
				String  tabSeparator = new String("\t");
				
				if(isProfileTreeNode){
					if(exportProfileParam.getMBYZ()){
						reportWriter.write(MenuBundle.getValue("M_BY_Z")+tabSeparator);
						firstRowHeadersNameList.add(MenuBundle.getValue("M_BY_Z"));
					}
					if(exportProfileParam.getRetentionTime()){
						reportWriter.write(MenuBundle.getValue("RETENTION_TIME")+tabSeparator);
						firstRowHeadersNameList.add(MenuBundle.getValue("RETENTION_TIME"));
					}
					if(exportProfileParam.getDriftTime()){
						if ( MenuBundle.getValue("WATERS_SONAR_FILES").equals(fileType) || MenuBundle.getValue("AVERAGE_SONAR_RAW_FILE").equals(fileType)) {
							reportWriter.write(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
						} else {
							reportWriter.write(MenuBundle.getValue("DRIFT_TIME")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("DRIFT_TIME"));
						}
					}
					if(exportProfileParam.getIntensity()){
						reportWriter.write(MenuBundle.getValue("INTENSITY")+tabSeparator);
						firstRowHeadersNameList.add(MenuBundle.getValue("INTENSITY"));
					}
					if(exportProfileParam.getChargeState()){
						reportWriter.write(MenuBundle.getValue("CHARGE_STATE_LBL")+tabSeparator);
						firstRowHeadersNameList.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
					}
					// The hit count column is only offered for MS level 0 or 1, and the row loop
					// applies the same test.
					if(msLevel == 0 || msLevel == 1){
						if(exportProfileParam.getNoOfHits()){
							reportWriter.write(MenuBundle.getValue("NO_OF_HITS")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("NO_OF_HITS"));
						}
						
					}
				}else{

					// Every header branch here must match a row loop further down, in the same
					// order and under the same conditions. A column added or moved in only one
					// place shifts every cell after it under the wrong header.
					if(msLevel == 0 || msLevel == 1){
						if(exportProfileParam.getMBYZ()){
							reportWriter.write(MenuBundle.getValue("M_BY_Z")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("M_BY_Z"));
						}
						if(exportProfileParam.getRetentionTime()){
							reportWriter.write(MenuBundle.getValue("RETENTION_TIME")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("RETENTION_TIME"));
						}
						/** If drift time available in peaklist and export param set */
						if ((false == isAlignePeaklist) && (exportProfileParam.getDriftTime())) {
							if ( MenuBundle.getValue("WATERS_SONAR_FILES").equals(fileType) || MenuBundle.getValue("AVERAGE_SONAR_RAW_FILE").equals(fileType)) {
								reportWriter.write(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN")+tabSeparator);
								firstRowHeadersNameList.add(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
							} else {
								reportWriter.write(MenuBundle.getValue("DRIFT_TIME")+tabSeparator);
								firstRowHeadersNameList.add(MenuBundle.getValue("DRIFT_TIME"));
							}
						}
						if(exportProfileParam.getFileName()){
							reportWriter.write(MenuBundle.getValue("FILE_NAME")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("FILE_NAME"));
						}
						if(exportProfileParam.getAdduct()){
							reportWriter.write(MenuBundle.getValue("ADDUCT_LBL")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("ADDUCT_LBL"));
						}
						if(exportProfileParam.getIntensity()){
							reportWriter.write(MenuBundle.getValue("INTENSITY")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("INTENSITY"));
						}
						if(exportProfileParam.getChargeState()){
							reportWriter.write(MenuBundle.getValue("CHARGE_STATE_LBL")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
						}
						if(exportProfileParam.getNoOfHits()){
							reportWriter.write(MenuBundle.getValue("NO_OF_HITS")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("NO_OF_HITS"));
						}
						if(exportProfileParam.getMSMSDataFiles()){
							reportWriter.write(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL"));
						}
						if(exportProfileParam.getIsotopeLabel()){
							reportWriter.write(MenuBundle.getValue("ISOTOPE_LEVEL_LBL")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"));
						}
					}else{
						if(exportProfileParam.getMBYZ()){
							reportWriter.write(MenuBundle.getValue("M_BY_Z")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("M_BY_Z"));
						}
						if(exportProfileParam.getIntensity()){
							reportWriter.write(MenuBundle.getValue("INTENSITY")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("INTENSITY"));
						}
						if(exportProfileParam.getChargeState()){
							reportWriter.write(MenuBundle.getValue("CHARGE_STATE_LBL")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
						}
						
					}
				}
				/** Create headers name list for tab separator csv file */
				headersNameList.add(firstRowHeadersNameList);
				// The CSV writer gets a single header row. It is built alongside the header cells
				// written above, so both hold the same names in the same order.
				reportWriter.setHeadersNameList(headersNameList);

				// Ends the header line before any data rows are written.
				reportWriter.newLine();
				
				MSProfileModule profileModule = (MSProfileModule)topFrame.getProfileManager().getProfileModule();
				ProfileDetailsData profileDetails = profileModule.getProfileDetailsObject(profileNumber);
				@SuppressWarnings("unchecked")
				List <Double> mzList = profileDetails.getMzList();
				@SuppressWarnings("unchecked")
				List <Double> retentionTimeList = profileDetails.getRetentionTimeList();
				@SuppressWarnings("unchecked")
				List <Double> driftTimeList = profileDetails.getDriftTimeList();
				@SuppressWarnings("unchecked")
				List <Double> intensityList = profileDetails.getIntensityList();
				List <?> chargeStateList = profileDetails.getChargeList();
				List <?> noOfHitsList = profileDetails.getNumberOfHitsList();
				
				List <?> fileNameList = null;
				List <?> adductList = null;
				List <?> msmsDataFileList = null;
				List <?> isotopeLabelList = null;
				// These four lists are only used by the non-tree branch, so they are only fetched
				// there and stay null otherwise.
				if(isProfileTreeNode==false){
					fileNameList = profileDetails.getBaseFileNameList();
					adductList = profileDetails.getIonTypeList();
					msmsDataFileList = profileDetails.getMatchedMsmsDataFileCountList();
					isotopeLabelList = profileDetails.getIsotopeLabelList();
				}
				// Prints at least one and at most four decimals: 3 gives "3.0", 12.5 gives "12.5"
				// and 1.234567 gives "1.2346".
				DecimalFormat decimalFormat = new DecimalFormat("0.0###");
				if(isProfileTreeNode){
					// Each of these lists is read at the same index i, so they are expected to be
					// at least as long as mzList. A shorter list ends the export with an
					// exception.
					for (int i = 0; i < mzList.size(); i++) {
						if(exportProfileParam.getMBYZ()){
							reportWriter.write(decimalFormat.format(mzList.get(i))+tabSeparator);
						}
						if(exportProfileParam.getRetentionTime()){
							// A retention time of zero or less is written as an empty cell. The
							// tab is still written, so the following columns stay aligned.
							if(retentionTimeList.get(i) > 0){
								reportWriter.write(decimalFormat.format(retentionTimeList.get(i))+tabSeparator);
							}else{
								reportWriter.write(tabSeparator);
							}
						}
						if(exportProfileParam.getDriftTime()){
							if (MenuBundle.getValue("WATERS_SONAR_FILES").equals(fileType) || MenuBundle.getValue("AVERAGE_SONAR_RAW_FILE").equals(fileType)) {
								// For SONAR file types the value is a quadrupole position bin and
								// is written without decimals. Other file types use decimalFormat.
								reportWriter.write(Utility.formatNumberToRemoveDecimal(driftTimeList.get(i)) + tabSeparator);
							} else {
								reportWriter.write(decimalFormat.format(driftTimeList.get(i)) + tabSeparator);
							}
						}
						if(exportProfileParam.getIntensity()){
							reportWriter.write(decimalFormat.format(intensityList.get(i))+tabSeparator);
						}
						if(exportProfileParam.getChargeState()){
							// Drops the first and last character of the value's text. For example,
							// a value printing as "[2, 3]" is written as "2, 3".
							reportWriter.write(chargeStateList.get(i).toString().substring(1, chargeStateList.get(i).toString().length() - 1)+tabSeparator);
						}
						if(msLevel == 0 || msLevel == 1){
							if(exportProfileParam.getNoOfHits()){
								reportWriter.write(noOfHitsList.get(i)+tabSeparator);
							}
							
						}
						reportWriter.newLine();
					}
					// The export options are saved only for the profile tree node path. This
					// happens after all rows are written and before the writer is closed.
					writeObjectToFile(exportProfileParam, dataFilePath);	
				}else{
					if(msLevel == 0 || msLevel == 1){
						for (int i = 0; i < mzList.size(); i++) {
							if(exportProfileParam.getMBYZ()){
								reportWriter.write(decimalFormat.format(mzList.get(i))+tabSeparator);
							}
							if(exportProfileParam.getRetentionTime()){
								if(retentionTimeList.get(i) > 0){
									reportWriter.write(decimalFormat.format(retentionTimeList.get(i))+tabSeparator);
								}else{
									reportWriter.write(tabSeparator);
								}
							}
							/** If drift time available in peaklist and export param set */
							if ((false == isAlignePeaklist) && (exportProfileParam.getDriftTime())) {
								if (MenuBundle.getValue("WATERS_SONAR_FILES").equals(fileType) || MenuBundle.getValue("AVERAGE_SONAR_RAW_FILE").equals(fileType)) {
									reportWriter.write(Utility.formatNumberToRemoveDecimal(driftTimeList.get(i)) + tabSeparator);
								} else {
									reportWriter.write(decimalFormat.format(driftTimeList.get(i)) + tabSeparator);
								}
							}
							if(exportProfileParam.getFileName()){
								reportWriter.write(fileNameList.get(i)+tabSeparator);
							}
							if(exportProfileParam.getAdduct()){
								// An adduct of exactly "NA" is written as an empty cell rather
								// than as the text.
								if(adductList.get(i).toString().equals("NA")){
									reportWriter.write(tabSeparator);
								}else{
									reportWriter.write(adductList.get(i)+tabSeparator);
								}
							}
							if(exportProfileParam.getIntensity()){
								reportWriter.write(decimalFormat.format(intensityList.get(i))+tabSeparator);
							}
							if(exportProfileParam.getChargeState()){
								// Same bracket stripping as in the profile tree branch.
								reportWriter.write(chargeStateList.get(i).toString().substring(1, chargeStateList.get(i).toString().length() - 1)+tabSeparator);
							}
							if(exportProfileParam.getNoOfHits()){
								reportWriter.write(noOfHitsList.get(i)+tabSeparator);
							}
							if(exportProfileParam.getMSMSDataFiles()){
								reportWriter.write(msmsDataFileList.get(i)+tabSeparator);
							}
							if(exportProfileParam.getIsotopeLabel()){
								reportWriter.write(isotopeLabelList.get(i)+tabSeparator);
							}
							reportWriter.newLine();
						}
					}else{
						for (int i = 0; i < mzList.size(); i++) {
							if(exportProfileParam.getMBYZ()){
								reportWriter.write(decimalFormat.format(mzList.get(i))+tabSeparator);
							}
							if(exportProfileParam.getIntensity()){
								reportWriter.write(decimalFormat.format(intensityList.get(i))+tabSeparator);
							}
							if(exportProfileParam.getChargeState()){
								reportWriter.write(chargeStateList.get(i).toString().substring(1, chargeStateList.get(i).toString().length() - 1)+tabSeparator);
							}
							reportWriter.newLine();
						}
					}
				}
				// The writer is closed before the message and the launch of the file, so the
				// opened file is complete.
				reportWriter.close();
				
				// Set progress bar properties
				setProgressBarProperties();
				
				JOptionPane.showMessageDialog(topFrame ,MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				
				// Opens the exported file after the user has dismissed the success message.
				SiteLauncher.displaySite(exportFilePath);
				
			}catch(FileNotFoundException theEx){
				// Set progress bar properties
				setProgressBarProperties();
				
				// A missing or locked output file is reported as the file being open elsewhere.
				// The progress dialog is finished first so it does not stay in its running state.
				JOptionPane.showMessageDialog(topFrame ,MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			}catch(Exception theEx){
				// Any other exception is only printed. The progress dialog is not updated and no
				// message is shown.
				theEx.printStackTrace();
			}
		}
		
		/** This method will set progress bar properties */
		private void setProgressBarProperties() {
			
			// Set progress bar message, button, visibility
			slProgressBarDlg.setProgressBarFinite();
			slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

			// Without the checkbox the dialog stays open, showing "completed" and a Close button.
			if (slProgressBarDlg.getIsCheckBoxSelected()) {
				slProgressBarDlg.dispose();
			}
		}}

	private class ExportMSDataResultsThread implements Runnable
	{
		int profileNumber;
		SLProgressBarDlg slProgressBarDlg;
		
		private boolean isRetentionDriftTimeAvailable;
		
		private ExportMSDataResultsDlg exportMsDataResultsDlg; 
		
		/**
		 * Class constructor
		 * @param slProgressBarDlg Progress dialog
		 * @param profileNumber Profile Number
		 * @param isRetentionDriftTimeAvailable Retention Drift Time availablity flag
		 */
		private ExportMSDataResultsThread(SLProgressBarDlg slProgressBarDlg, int profileNumber, boolean isRetentionDriftTimeAvailable) 
		{
			this.slProgressBarDlg = slProgressBarDlg;
			this.profileNumber = profileNumber;
			this.isRetentionDriftTimeAvailable = isRetentionDriftTimeAvailable;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() 
		{
			execute();
			
			// Option 2 returns early, leaving the progress dialog without the completed message or
			// close title.
			if(slProgressBarDlg.getOption() == 2)
			{
				return;
			}
			
			slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			
			// When the check box is selected, the dialog is disposed and the status bar goes back
			// to ready; otherwise the dialog stays open showing the completed message.
			if(slProgressBarDlg.getIsCheckBoxSelected())
			{
				slProgressBarDlg.dispose();
				topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}			
		}
		
		/**
		 * builds the export dialog from the profile's search results
		 */
		private void execute()
		{
			// The file type is trimmed before it is passed to the search-result lookup.
			String fileType = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(profileNumber).get(1).toString().trim(); 
			
			exportMsDataResultsDlg = new ExportMSDataResultsDlg(topFrame,
					topFrame.getLipidManager().getLipidModule().getMSDataSearchResultDataVectorForExport(profileNumber, fileType),
					(ExportParam)readObjectFromFile(getDataFilePath()),
					HelpFileBundle.getValue("EXPORT_RESULTS_DIALOG_HELP_FILE"), isRetentionDriftTimeAvailable);
		}
		
		private ExportMSDataResultsDlg getExportMSDataResultsDlg()
		{
			return exportMsDataResultsDlg;
		}}
	
	public void search()
	{
		
	}
	
	public void clearResults()
	{
		
	}

	public void load()
	{
		
	}

	public void delete()
	{
	
	}

	public void deleteAll()
	{
		
	}

	public void export()
	{
		
	}

	/** Private progress bar dialog class for exporting peaklist and PCA peaklist files */
	private class ExportPeaklistandPCAPeaklistPrgBarClass implements Runnable {
		
		/**
		 * peakList is never set by the constructor, so it stays null unless assigned elsewhere.
		 */
		PeakListDetails peakList = null;
		SLProgressBarDlg slProgressBarDlg;
		int lcmsOrPcaDataAnalysisNodeNo;
		String filePath;
		String profileType = "ProfileType";
		
		/**
		 * Stores the node number, the target file path and the dialog to report progress on.
		 */
		public ExportPeaklistandPCAPeaklistPrgBarClass(int lcmsOrPcaDataAnalysisNodeNo, String filePath, SLProgressBarDlg slProgressBarDlg) {
			
			this.slProgressBarDlg = slProgressBarDlg;
			this.lcmsOrPcaDataAnalysisNodeNo  = lcmsOrPcaDataAnalysisNodeNo;
			this.filePath = filePath;
			
		}
		
		@Override
		public void run() {
			
			// peakList is only loaded when the selected tree node is an LCMS data-analysis node.
			// For any other selection it stays null, and getNumberOfRows below then throws. That
			// error is caught by the generic handler and only printed.
			if (topFrame
					.getProjectGUIPanel()
					.getProjectTreePanel()
					.getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {

				int parentPeakListId = topFrame.getLCMSDataAnalysisManager()
						.getLCMSModule()
						.getPeakListForProfileID(lcmsOrPcaDataAnalysisNodeNo);
				peakList = topFrame
						.getLCMSDataAnalysisManager()
						.getLCMSModule()
						.getLCMSPeakListObjectForSearchNode(
								parentPeakListId);

			}
			int peakDetectionType = 0;
			String parentPeaklistType = "";
			// parentPeaklistType stays "" for any other node, so none of the type-specific columns
			// are added. peakDetectionType is only read for profile-type peak lists.
			if (topFrame.getProjectGUIPanel().getProjectTreePanel()
					.getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {

				parentPeaklistType = topFrame.getLCMSDataAnalysisManager()
						.getLCMSModule()
						.getParentTypeForProfileNo(peakList.getName());
				if (parentPeaklistType.equals(profileType)) {
					peakDetectionType = topFrame.getPeakDetectionType(lcmsOrPcaDataAnalysisNodeNo);
				}
			}
			int rowCount = peakList.getNumberOfRows();

			// This array is allocated but never filled or read.
			String[][] data2dArray = new String[rowCount + 2][];

			String tabSeparator = new String("\t");

			// The value is written with at least one and at most four decimals, for example 12.3
			// gives "12.3" and 12.345678 gives "12.3457".
			DecimalFormat decimalFormat = new DecimalFormat("0.0###");
			// The value is written with one or two decimals, for example 2.0 gives "2.0" and 1.456
			// gives "1.46".
			DecimalFormat twoDecimalFormat = new DecimalFormat("0.0#");

			try {

				// currentDir is never used. The report always goes to filePath.
				String currentDir = FileWriterUtil.TEMP_OUTPUT_TESTING_PCA_ANALYSIS;

				File outputFile = new File(filePath);

				List<String> firstRowHeadersName = new ArrayList<String>();

				ReportWriter reportWriterObj = null;

				// Writer type 1 for text output, 2 for CSV output
				if (filePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {

					reportWriterObj = ReportWriterFactory.getWriter(
							1, filePath);
				} else {

					reportWriterObj = ReportWriterFactory.getWriter(
							2, filePath);
				}
				reportWriterObj.write("Retention Time" + " " + tabSeparator);
				
				firstRowHeadersName.add("Retention Time" + " " + tabSeparator);

				// A profile-type list gets one extra column between Retention Time and m/z.
				// Detection type 2 labels it as the quadrupole position bin, and any other type
				// labels it as drift time.
				if (parentPeaklistType.equals(profileType)) {
					// Detection type 2 reports the Waters SONAR quadrupole bin instead of drift time
					if(peakDetectionType == 2){
						reportWriterObj.write((MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN")) + tabSeparator);
						firstRowHeadersName.add((MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN")) + tabSeparator);
					}
					else{					
						reportWriterObj.write((MenuBundle.getValue("DRIFT_TIME")) + tabSeparator);
						firstRowHeadersName.add((MenuBundle.getValue("DRIFT_TIME")) + tabSeparator);
					}
				}
				reportWriterObj.write("m/z" + tabSeparator);

				firstRowHeadersName.add("m/z" + tabSeparator);

				if (parentPeaklistType.equals("PeakListType")) {

					reportWriterObj.write("CID" + tabSeparator);
					reportWriterObj.write("Charge State" + " " + tabSeparator);
					reportWriterObj.write("Adduct" + tabSeparator);
					reportWriterObj.write("Isotope Label" + " " + tabSeparator);
					reportWriterObj.write("No. of Hits" + " " + tabSeparator);
					reportWriterObj.write("No. of MS/MS" + " " + tabSeparator);
					reportWriterObj.write("P-Value" + " " + tabSeparator);
					reportWriterObj.write("Max. Fold Change" + " "
							+ tabSeparator);

					firstRowHeadersName.add("CID" + tabSeparator);
					firstRowHeadersName.add("Charge State" + " " + tabSeparator);
					firstRowHeadersName.add("Adduct" + tabSeparator);
					firstRowHeadersName.add("Isotope Label" + " " + tabSeparator);
					firstRowHeadersName.add("No. of Hits" + " " + tabSeparator);
					firstRowHeadersName.add("No. of MS/MS" + " " + tabSeparator);
					firstRowHeadersName.add("P-Value" + " " + tabSeparator);
					firstRowHeadersName.add("Max. Fold Change" + " "
							+ tabSeparator);

				}

				LcmsRawData[] rawDataFile;

				rawDataFile = peakList.getRawDataFiles();

				// Row one names each raw file and then pads the rest of its block, so each file
				// keeps as many columns as it gets in row two and in the data rows.
				for (int j = 0; j < rawDataFile.length; j++) {
					// Only the first comma in a file name is removed before the name goes into a
					// header cell. A name with two commas still contains one.
					if (rawDataFile[j].getDataFileName().contains(",")) {
						rawDataFile[j].getDataFileName();
						StringBuffer tempBuffer = new StringBuffer(rawDataFile[j].getDataFileName());
						tempBuffer.deleteCharAt(tempBuffer.indexOf(","));
						reportWriterObj.write(tempBuffer.toString()+ tabSeparator);
						firstRowHeadersName.add(tempBuffer.toString()+ tabSeparator);

					} else {
						reportWriterObj.write(rawDataFile[j].getDataFileName()+ tabSeparator);
						firstRowHeadersName.add(rawDataFile[j].getDataFileName()+ tabSeparator);
					}

					// A peak-list block is two columns wide (intensity and normalization
					// response), so one filler follows the name. Any other block is ten columns
					// wide, so nine fillers follow it.
					if (parentPeaklistType.equals("PeakListType")) {
						reportWriterObj.write(" " + tabSeparator);
						firstRowHeadersName.add(" " + tabSeparator);
					} else {

						reportWriterObj.write(" " + tabSeparator);
						reportWriterObj.write(" " + tabSeparator);
						reportWriterObj.write(" " + tabSeparator);
						reportWriterObj.write(" " + tabSeparator);
						reportWriterObj.write(" " + tabSeparator);
						reportWriterObj.write(" " + tabSeparator);
						reportWriterObj.write(" " + tabSeparator);
						reportWriterObj.write(" " + tabSeparator);
						reportWriterObj.write(" " + tabSeparator);
						firstRowHeadersName.add(" " + tabSeparator);
						firstRowHeadersName.add(" " + tabSeparator);
						firstRowHeadersName.add(" " + tabSeparator);
						firstRowHeadersName.add(" " + tabSeparator);
						firstRowHeadersName.add(" " + tabSeparator);
						firstRowHeadersName.add(" " + tabSeparator);
						firstRowHeadersName.add(" " + tabSeparator);
						firstRowHeadersName.add(" " + tabSeparator);
						firstRowHeadersName.add(" " + tabSeparator);

					}
				}

				// Row two holds blank cells under Retention Time, under the drift or bin column
				// when there is one, under m/z and under the eight summary columns. Each raw-file
				// block then gets its sub-column titles.
				List<String> secondRowHeadersName = new ArrayList<String>();

				reportWriterObj.newLine();

				reportWriterObj.write("" + tabSeparator);
				secondRowHeadersName.add("" + tabSeparator);

				if (parentPeaklistType.equals(profileType)) {
					reportWriterObj.write("" + tabSeparator);
					secondRowHeadersName.add("" + tabSeparator);
				}

				reportWriterObj.write("" + tabSeparator);
				secondRowHeadersName.add("" + tabSeparator);

				if (parentPeaklistType.equals("PeakListType")) {
					reportWriterObj.write("" + tabSeparator);
					reportWriterObj.write("" + tabSeparator);
					reportWriterObj.write("" + tabSeparator);
					reportWriterObj.write("" + tabSeparator);
					reportWriterObj.write("" + tabSeparator);
					reportWriterObj.write("" + tabSeparator);
					reportWriterObj.write("" + tabSeparator);
					reportWriterObj.write("" + tabSeparator);

					secondRowHeadersName.add("" + tabSeparator);
					secondRowHeadersName.add("" + tabSeparator);
					secondRowHeadersName.add("" + tabSeparator);
					secondRowHeadersName.add("" + tabSeparator);
					secondRowHeadersName.add("" + tabSeparator);
					secondRowHeadersName.add("" + tabSeparator);
					secondRowHeadersName.add("" + tabSeparator);
					secondRowHeadersName.add("" + tabSeparator);
				}
				for (int j = 0; j < rawDataFile.length; j++) {
					if (parentPeaklistType.equals("PeakListType")) {
						reportWriterObj.write("Intensity" + " " + tabSeparator);
						reportWriterObj.write("Normalization Response" + " "
								+ tabSeparator);

						secondRowHeadersName.add("Intensity" + " "
								+ tabSeparator);
						secondRowHeadersName.add("Normalization Response" + " "
								+ tabSeparator);
					} else {
						reportWriterObj.write("CID" + " " + tabSeparator);
						reportWriterObj.write("Observed Retention Time" + " "
								+ tabSeparator);
						reportWriterObj.write("Observed m/z" + tabSeparator);
						reportWriterObj.write("Intensity" + " " + tabSeparator);
						reportWriterObj.write("Area" + " " + tabSeparator);
						reportWriterObj.write("Charge State" + " "
								+ tabSeparator);
						reportWriterObj.write("Adduct" + tabSeparator);
						reportWriterObj.write("Isotope Label" + " "
								+ tabSeparator);
						reportWriterObj.write("No. of Hits" + " "
								+ tabSeparator);
						reportWriterObj.write("No. of MS/MS" + " "
								+ tabSeparator);

						secondRowHeadersName.add("CID" + " " + tabSeparator);
						secondRowHeadersName
								.add("Observed Retention Time" + " "
										+ tabSeparator);
						secondRowHeadersName.add("Observed m/z" + tabSeparator);
						secondRowHeadersName.add("Intensity" + " "
								+ tabSeparator);
						secondRowHeadersName.add("Area" + " " + tabSeparator);
						secondRowHeadersName.add("Charge State" + " "
								+ tabSeparator);
						secondRowHeadersName.add("Adduct" + tabSeparator);
						secondRowHeadersName.add("Isotope Label" + " "
								+ tabSeparator);
						secondRowHeadersName.add("No. of Hits" + " "
								+ tabSeparator);
						secondRowHeadersName.add("No. of MS/MS" + " "
								+ tabSeparator);
					}

				}

				// The header texts are kept separately in the same order they were written, so the
				// writer can rebuild the two header rows. Any change to a write call above must be
				// mirrored in its add call.
				List<List<String>> headersNameList = new ArrayList<List<String>>();

				headersNameList.add(firstRowHeadersName);
				headersNameList.add(secondRowHeadersName);

				reportWriterObj.setHeadersNameList(headersNameList);

				reportWriterObj.newLine();

				// Every data row has to keep the column order set by the two header rows. That
				// means Retention Time, then the optional drift or bin column, then m/z, then the
				// eight peak-list summary columns, then one block per raw file in the order
				// getRawDataFiles returned them.
				for (int i = 0; i < rowCount; i++) {
					PeakListRowDetails peakListRow = peakList.getRow(i);

					reportWriterObj.write(decimalFormat.format(peakListRow
							.getCorrectedRt()) + " " + tabSeparator);
					if (parentPeaklistType.equals(profileType)) {
						// Under detection type 2 the averaged value is a bin number, so it is
						// written without decimals. Otherwise it is written as a drift time with 1
						// to 4 decimals.
						if(peakDetectionType == 2){
							reportWriterObj.write(Utility.formatNumberToRemoveDecimal(peakListRow
								.getAverageDriftTime()).toString() + tabSeparator);
						}
						else{
							reportWriterObj.write(decimalFormat.format(peakListRow
							.getAverageDriftTime()) + tabSeparator);
						}

					}

					reportWriterObj.write(decimalFormat.format(peakListRow
							.getMzCorrespondsToMaximumIntensity()) + " "
							+ tabSeparator);

					if (parentPeaklistType.equals("PeakListType")) {

						reportWriterObj.write(peakListRow.getCidValue() + " "
								+ tabSeparator);
						reportWriterObj.write(peakListRow
								.getChargeStateCorrespondsToMaxIntensity()
								+ " " + tabSeparator);
						if (peakListRow.getAdductCorrespondsToMaxIntensity() != null) {
							reportWriterObj.write(peakListRow
									.getAdductCorrespondsToMaxIntensity()
									.getName()
									+ " " + tabSeparator);
						} else {
							reportWriterObj.write(" " + tabSeparator);
						}
						reportWriterObj.write(peakListRow
								.getIsotopeLabelCorrespondsToMaxIntensity()
								+ " " + tabSeparator);
						reportWriterObj.write(peakListRow
								.getNoOfHitsCorrespondsToMaxIntensity() + " "
								+ tabSeparator);
						reportWriterObj.write(peakListRow
								.getNoOfMsmsCorrespondsToMaxIntensity() + " "
								+ tabSeparator);

						// A p-value of zero or below is treated as absent and left blank.
						if (peakListRow.getPvalue() > 0) {
							reportWriterObj.write(peakListRow.getPvalue() + " "
									+ tabSeparator);
						} else {
							reportWriterObj.write(" " + tabSeparator);
						}
						// The fold change is stored as text. A non-numeric value makes parseDouble
						// throw, which aborts the export through the generic handler.
						if (peakListRow
								.getMaxFoldChangeCorrespondsToMaxIntensity() != null) {
							reportWriterObj
									.write(twoDecimalFormat.format(Double
											.parseDouble(peakListRow
													.getMaxFoldChangeCorrespondsToMaxIntensity()))
											+ " " + tabSeparator);
						} else {
							reportWriterObj.write("NA" + tabSeparator);
						}

					}

					for (int j = 0; j < rawDataFile.length; j++) {
						LcmsChromatographicPeak chromatographicPeak = peakListRow
								.getPeak(rawDataFile[j]);

						if (chromatographicPeak != null) {

							if (parentPeaklistType.equals("PeakListType")) {

								reportWriterObj.write(chromatographicPeak
										.getHeight() + " " + tabSeparator);

								if (chromatographicPeak
										.getLcmsNormalizationResultInfo() != null) {
									reportWriterObj
											.write(chromatographicPeak
													.getLcmsNormalizationResultInfo()
													.getNormalizedResponse()
													+ " " + tabSeparator);
								} else {

									reportWriterObj.write(" " + tabSeparator);
								}

							} else {

								reportWriterObj.write(chromatographicPeak
										.getCidValue() + " " + tabSeparator);

								reportWriterObj.write(decimalFormat
										.format(chromatographicPeak.getRt())
										+ " " + tabSeparator);
								reportWriterObj.write(decimalFormat
										.format(chromatographicPeak.getMz())
										+ " " + tabSeparator);
								reportWriterObj.write(decimalFormat
										.format(chromatographicPeak.getHeight())
										+ " " + tabSeparator);
								reportWriterObj.write(decimalFormat
										.format(chromatographicPeak.getArea())
										+ " " + tabSeparator);
								reportWriterObj.write(chromatographicPeak
										.getCharge() + " " + tabSeparator);

								if (chromatographicPeak.getLcmsPeakIdentity() != null) {
									reportWriterObj
											.write(chromatographicPeak
													.getLcmsPeakIdentity()
													.getName()
													+ " " + tabSeparator);
								} else {
									reportWriterObj.write(" " + tabSeparator);
								}
								reportWriterObj.write(chromatographicPeak
										.getIsotopeLevel()
										+ " "
										+ tabSeparator);
								reportWriterObj.write(chromatographicPeak
										.getNoOfHits()
										+ " "
										+ tabSeparator);
								reportWriterObj
										.write(chromatographicPeak
												.getMatchedMsmsDataFileCount()
												+ " " + tabSeparator);
							}
						} else {
							if (parentPeaklistType.equals("PeakListType")) {
								reportWriterObj.write(tabSeparator);

								reportWriterObj.write(tabSeparator);

							} else {

								reportWriterObj.write(tabSeparator);
								reportWriterObj.write(tabSeparator);

								reportWriterObj.write(tabSeparator);
								reportWriterObj.write(tabSeparator);

								reportWriterObj.write(tabSeparator);
								reportWriterObj.write(tabSeparator);

								reportWriterObj.write(tabSeparator);
								reportWriterObj.write(tabSeparator);

								reportWriterObj.write(tabSeparator);
								reportWriterObj.write(tabSeparator);
							}

						}

					}
					reportWriterObj.newLine();
				}

				// The writer is closed only on success. If an exception occurs it stays open, and
				// the progress dialog is never switched to its finished state.
				reportWriterObj.close();

				// Switching the progress bar to finite state ends its indeterminate animation. The
				// dialog is then closed automatically only if the user ticked its checkbox.
				slProgressBarDlg.setProgressBarFinite();
				slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if (slProgressBarDlg.getIsCheckBoxSelected()) {
					slProgressBarDlg.dispose();
				}
				JOptionPane.showMessageDialog(topFrame,
						MSGBundle.getValue("REPORT_EXPORTED"),
						PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

				// The finished report is opened with the system's default handler.
				SiteLauncher.displaySite(outputFile.getAbsolutePath());
			} catch (FileNotFoundException theEx) {
				slProgressBarDlg.setProgressBarFinite();
				slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if (slProgressBarDlg.getIsCheckBoxSelected()) {
					slProgressBarDlg.dispose();
				}
				JOptionPane.showMessageDialog(topFrame,
						MSGBundle.getValue("FILE_IS_OPEN"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

			} catch (Exception theEx) {
				theEx.printStackTrace();
			}
		}}
 	
	/**
	 * 
	 * This class is responsible for implementing the user defined sorting in the report
	 */
	private class ProfileComparator implements Comparator{
		
		private String sortBy = "";
		
		private String thenBy = "";
		
		private String orderBy = "";
		
		private boolean isPrecursorMzSortByOption = false;
		
		private boolean isPrecursorIntensitySortByOption = false;

		private boolean isRetentionTimeSortByOption = false;

		private boolean isAscendingOrder = false;

		private boolean isPrecursorMzThenByOption = false;
		
		private boolean isPrecursorIntensityThenByOption = false;

		private boolean isRetentionTimeThenByOption = false;

		private boolean isFurtherSortingPossible = false;
		
		private boolean isDriftTimeSortByOption = false;
		
		private boolean isDriftTimeThenByOption = false;
		
		/**
		 * To initialize the user parameters
		 * 
		 * 
		 * @param theSortBy
 		 * @param thanBy
		 * @param order
		 */
		public ProfileComparator(String theSortBy,String thanBy, String order ) {
			sortBy = theSortBy;
			thenBy = thanBy;
			orderBy = order;
			// The labels are matched against localized menu text, so sortBy and thenBy must be the
			// displayed option strings. A label matching none of them sets no flag, and the
			// primary comparison then stays 0.
			if (sortBy.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {
				isPrecursorMzSortByOption = true;
			}else if (sortBy.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {
				isPrecursorIntensitySortByOption = true;
			}else if (sortBy.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {
				isRetentionTimeSortByOption = true;
			}else if(MenuBundle.getValue("DRIFT_TIME").equalsIgnoreCase(sortBy) || MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equalsIgnoreCase(sortBy) || MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equalsIgnoreCase(sortBy)) {
				isDriftTimeSortByOption = true;
			}
			
			if (thenBy.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {
				isPrecursorMzThenByOption = true;
			}else if (thenBy.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {
				isPrecursorIntensityThenByOption = true;
			}else if (thenBy.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {
				isRetentionTimeThenByOption = true;
			}else if(MenuBundle.getValue("DRIFT_TIME").equalsIgnoreCase(thenBy) || MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equalsIgnoreCase(thenBy) || MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equalsIgnoreCase(thenBy)) {
				isDriftTimeThenByOption = true;
			}
			
			// sortBy is compared to thenBy case-sensitively here, while the option flags above
			// match case-insensitively. Two labels that differ only in case therefore still enable
			// the secondary sort.
			if (!sortBy.equals(thenBy) && !thenBy.equalsIgnoreCase(MenuBundle.getValue("SELECT_ANY"))) {
				isFurtherSortingPossible = true;
			}
			
			// Any order label other than the ascending one, including an empty string, gives
			// descending order. Descending order is made by swapping the operands rather than
			// negating the result.
			if (orderBy.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL"))) {
				isAscendingOrder = true;
			}
		}
		@Override
		public int compare(Object obj1, Object obj2) {
			// Each element must be a GenerateReportProfileData; any other element type fails this
			// cast with a ClassCastException.
			GenerateReportProfileData profile1L = (GenerateReportProfileData)obj1;
			GenerateReportProfileData profile2L = (GenerateReportProfileData)obj2;
			int compareL = 0;
			if (isPrecursorMzSortByOption) {
				if (isAscendingOrder) {
					compareL = Double.valueOf(profile1L.getPrecursorMByZ()).compareTo(Double.valueOf(profile2L.getPrecursorMByZ()));
				}else {
					compareL = Double.valueOf(profile2L.getPrecursorMByZ()).compareTo(Double.valueOf(profile1L.getPrecursorMByZ()));
				}
			}else if (isPrecursorIntensitySortByOption) {
				if (isAscendingOrder) {
					compareL = Float.valueOf(profile1L.getPrecursorIntensity()).compareTo(Float.valueOf(profile2L.getPrecursorIntensity()));
				}else {
					compareL = Float.valueOf(profile2L.getPrecursorIntensity()).compareTo(Float.valueOf(profile1L.getPrecursorIntensity()));
				}
			}else if (isRetentionTimeSortByOption) {
				// An empty retention time on either side makes the pair compare equal and returns
				// at once, so the secondary key is never consulted for that pair. Each non-empty
				// retention time string must parse as a double, or new Double throws a
				// NumberFormatException.
				if (profile1L.getRetentionTime().equals("") || profile2L.getRetentionTime().equals("")) {
					return compareL;
				}
				if (isAscendingOrder) {
					compareL = (new Double(profile1L.getRetentionTime())).compareTo(new Double(profile2L.getRetentionTime()));
				}else {
					compareL = (new Double(profile2L.getRetentionTime())).compareTo(new Double(profile1L.getRetentionTime()));
				}
			}else if(isDriftTimeSortByOption) {
				if (isAscendingOrder) {
                    compareL = (new Double(profile1L.getDriftTime())).compareTo(new Double(profile2L.getDriftTime()));
                }else {
                	compareL = (new Double(profile2L.getDriftTime())).compareTo(new Double(profile1L.getDriftTime()));
                }
			}
			
			// The secondary key is used only when the primary key ties and it differs from the
			// primary key and is not the "select any" choice. It is applied in the same direction
			// as the primary key.
			if (compareL == 0 && isFurtherSortingPossible) {
				if (isPrecursorMzThenByOption) {
					if (isAscendingOrder) {
						compareL = Double.valueOf(profile1L.getPrecursorMByZ()).compareTo(Double.valueOf(profile2L.getPrecursorMByZ()));
					}else {
						compareL = Double.valueOf(profile2L.getPrecursorMByZ()).compareTo(Double.valueOf(profile1L.getPrecursorMByZ()));
					}
				}else if (isPrecursorIntensityThenByOption) {
					if (isAscendingOrder) {
						compareL = Float.valueOf(profile1L.getPrecursorIntensity()).compareTo(Float.valueOf(profile2L.getPrecursorIntensity()));
					}else {
						compareL = Float.valueOf(profile2L.getPrecursorIntensity()).compareTo(Float.valueOf(profile1L.getPrecursorIntensity()));
					}
				}else if (isRetentionTimeThenByOption) {
					if (profile1L.getRetentionTime().equals("") || profile2L.getRetentionTime().equals("")) {
						return compareL;
					}
					if (isAscendingOrder) {
						compareL = (new Double(profile1L.getRetentionTime())).compareTo(new Double(profile2L.getRetentionTime()));
					}else {
						compareL = (new Double(profile2L.getRetentionTime())).compareTo(new Double(profile1L.getRetentionTime()));
					}
				}else if(isDriftTimeThenByOption) {
					if (isAscendingOrder) {
                        compareL = (new Double(profile1L.getDriftTime())).compareTo(new Double(profile2L.getDriftTime()));
                    }else {
                    	compareL = (new Double(profile2L.getDriftTime())).compareTo(new Double(profile1L.getDriftTime()));
                    }
				}
			}
			return compareL;
		}}
	
	/**
	 * To export the HTP MS and MSMS search results in the XLS format.
	 * 
	 * @param generateReportHtpSearchResultsParam
	 * @param selProfileNoMsLevelMap
	 * @param reportNameFolderPath
	 * @param fileExtension 
	 * @return isToShowMessageForMsmsL
	 */
	public boolean exportHighThroughputResultsInXLS(GenerateHtpReportParameters generateReportHtpSearchResultsParam, Map selProfileNoMsLevelMap, String reportNameFolderPath,String fileExtension) {
		GenerateHtpReportParameters generateReportHtpSearchResultsParamL = generateReportHtpSearchResultsParam;
		
		boolean isToShowMessageForMsmsL = false;
		
		try {
			
			String htpFileTypeL = "";
			
			String imgFilePathL = "";
			
			// Msms lipid option 2 selects the detailed unique report and 4 the detailed report,
			// with the unique flag passed as true and false respectively. Ms lipid option 2
			// selects the ms detailed report.
			boolean detailedUniqueReportOptionL = generateReportHtpSearchResultsParamL.getMsmsLipidOption() == 2;
			
			boolean detailedReportOptionL = generateReportHtpSearchResultsParamL.getMsmsLipidOption() == 4;
			
			boolean msDetailedReportOptionL = generateReportHtpSearchResultsParamL.getMsLipidOption() == 2;
			
			// The images folder is created only when a detailed report is chosen and a structure
			// export is requested. Otherwise imgFilePathL stays empty and is passed on as it is.
			if ((detailedUniqueReportOptionL || msDetailedReportOptionL || detailedReportOptionL)
					&& (generateReportHtpSearchResultsParam.getIsToExportMsLipidStructure()
							|| generateReportHtpSearchResultsParam.getIsToExportMsmsLipidStructure())) {
				imgFilePathL = reportNameFolderPath + File.separator + MenuBundle.getValue("IMAGES_FOLDER_NAME");
				File imageFolderL = new File(imgFilePathL);
				if (!imageFolderL.exists()) {
					imageFolderL.mkdirs();
				}
			}
			
			// A tree node of the LCMS data analysis type supplies its own file type. The plain
			// LCMS data analysis root node maps to the peak list type, and any other selection
			// leaves htpFileTypeL empty.
			if (topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
				htpFileTypeL = ((LCMSDataAnalysisTreeNode)(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode())).getFileType();
			}else if(topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode
					&& topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode().toString().equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))){
				htpFileTypeL = MenuBundle.getValue("LCMS_PEAK_LIST");
			}
			
			List<Integer> msmsProfileNoListL = new ArrayList<>();
			
			List<Integer> msProfileNoListL = new ArrayList<>();
			
			int profileNoL;
			int msLevelL;
			
			Iterator profileNoIteratorL = selProfileNoMsLevelMap.keySet().iterator();
			
			// Profiles with ms level 0 or 1 go to the ms list and every other level goes to the
			// msms list. A null key or value in the map fails the unboxing, and the exception is
			// caught below.
			while (profileNoIteratorL.hasNext()) {
				profileNoL = (int)profileNoIteratorL.next();
				
				msLevelL = (int)selProfileNoMsLevelMap.get(new Integer(profileNoL));
				if (msLevelL == 0 || msLevelL == 1) {
					msProfileNoListL.add(new Integer(profileNoL));
				}else {
					msmsProfileNoListL.add(new Integer(profileNoL));					
				}
			}
			
			// The ms and msms exports run independently, so a selection with both levels produces
			// both reports.
			if (msProfileNoListL.size() > 0) {
				if (msDetailedReportOptionL) {
					exportMsHighThroughputDetailedReportInXls(generateReportHtpSearchResultsParamL,reportNameFolderPath,fileExtension, htpFileTypeL,msProfileNoListL,imgFilePathL);
				}else {
					exportMsHighThroughputLipidIdReportInXls(generateReportHtpSearchResultsParamL,reportNameFolderPath,fileExtension,htpFileTypeL,msProfileNoListL);
				}	
			}
			
			if (msmsProfileNoListL.size() > 0) {
				if (detailedUniqueReportOptionL) {
					// A layout type of 1 puts all lipids of a scan in one row; any other value
					// gives one lipid per row.
					if (generateReportHtpSearchResultsParamL.getMsmsReportLayoutType() == 1) {
						isToShowMessageForMsmsL = exportMsmsHighThroughputResultsAllLipidOfScanInSingleRowInXls(generateReportHtpSearchResultsParamL, msmsProfileNoListL, reportNameFolderPath, fileExtension,imgFilePathL,true);
					}else {
						isToShowMessageForMsmsL =exportMsmsHighThroughputResultsEachLipidInIndividualRowInXls(generateReportHtpSearchResultsParamL, msmsProfileNoListL, reportNameFolderPath,fileExtension,imgFilePathL,true);
					}
				
				}else if (detailedReportOptionL) {
					if (generateReportHtpSearchResultsParamL.getMsmsReportLayoutType() == 1) {
						isToShowMessageForMsmsL =exportMsmsHighThroughputResultsAllLipidOfScanInSingleRowInXls(generateReportHtpSearchResultsParamL, msmsProfileNoListL, reportNameFolderPath,fileExtension,imgFilePathL,false);
					}else {
						isToShowMessageForMsmsL =exportMsmsHighThroughputResultsEachLipidInIndividualRowInXls(generateReportHtpSearchResultsParamL, msmsProfileNoListL, reportNameFolderPath,fileExtension,imgFilePathL,false);
					}
				}else {
					isToShowMessageForMsmsL =exportMsmsHighThroughputOnlyLipidIdInXls(generateReportHtpSearchResultsParamL, msmsProfileNoListL, reportNameFolderPath,fileExtension,true);
				}
			}
		} catch (Exception exe) {
			exe.printStackTrace();
		}
		// The flag comes only from the msms exporters. It stays false when no msms profiles were
		// selected.
		return isToShowMessageForMsmsL;
	}

	/**
	 * Writes peak list search results to a delimited CSV or XLS report,
	 * including the header rows and the data rows selected by the report
	 * parameters.
	 *
	 * @param generateReportPeakListParam
	 * @param headerRowColNamesVec
	 * @param lipidOptionsColumnCount
	 * @param thePeakListOptionsColumnCount
	 * @param customizedDataVector
	 * @param peakListObj
	 * @param peakDetectionType
	 * @return true if the report was written, false otherwise
	 */
	public boolean writePeakListSearchResultsCSVXLSReport(GenerateReportPeakListParam generateReportPeakListParam,  Vector[] headerRowColNamesVec, 
			int lipidOptionsColumnCount, int thePeakListOptionsColumnCount, 
			Vector customizedDataVector, PeakListDetails peakListObj, int peakDetectionType) {
		File reportFileL = null;
		String tabSeparatorL = new String("\t");
		
		String exportFilePathL						 = generateReportPeakListParam.getFilePath(); 
		boolean isCorrectedRtL						 = generateReportPeakListParam.getCorrectedRt();
		boolean isAverageMzL						 = generateReportPeakListParam.getAverageMz();
		boolean isChargeState						 = generateReportPeakListParam.getChargeState();
		boolean  isIsotope							 = generateReportPeakListParam.getIsotopeLabel();
		boolean isAdduct							 = generateReportPeakListParam.getAdduct();
		boolean isChemcicalCompL                     = generateReportPeakListParam.getChemicalComposition();
		boolean isDeltaMassL                         = generateReportPeakListParam.getDeltaMass();
		boolean isScoreL                             = generateReportPeakListParam.getScore();
		boolean  isAbbreviationL                     = generateReportPeakListParam.getAbbreviation();
		boolean isLipidClassL                        = generateReportPeakListParam.getLipidClass();
		boolean isSubClassL                          = generateReportPeakListParam.getLipidSubClass();
		boolean isLipidMassL                         = generateReportPeakListParam.getLipidMass();
		boolean isKeggIdL                            = generateReportPeakListParam.getLipidKeggId();
		boolean isCarbonDoubleBondCountL             = generateReportPeakListParam.getCarbonDoubleBondCount();
		boolean isTotalDoubleBondCountL              = generateReportPeakListParam.getDoubleBondCount();
		boolean isTripleBondCountL                   = generateReportPeakListParam.getTripleBondCount();
		boolean isCarbonCarbonDoubleBondCountL       = generateReportPeakListParam.getCarbonCarbonDoubleBondCount();
		boolean isMatchedIons						 = generateReportPeakListParam.getMatchedIons();
		boolean isObservedRtL                        = generateReportPeakListParam.getObservedRt();
		boolean isObservedMzL                        = generateReportPeakListParam.getObservedMz();
		boolean isIntensityL 						 = generateReportPeakListParam.getIntensity(); 
		boolean isAreaL                              = generateReportPeakListParam.getArea();
		boolean isNoOfHitsL                          = generateReportPeakListParam.getNoOfHits(); 
		boolean isNoOfMsmsScanL                      = generateReportPeakListParam.getNoOfMsMsDataFiles(); 
		boolean isMsmsScanNoL                        = generateReportPeakListParam.getMsMsScanNo(); 
		boolean isNormalizedResponseL                = generateReportPeakListParam.getNormalizedResponse();
		boolean islipidDriftTimeToExportedL          = generateReportPeakListParam.getIslipidDriftTimeToExported();
		boolean isPeakListDriftTimeToExportedL       = generateReportPeakListParam.getIsPeakListDriftTimeToExported();
		boolean isPeakListSimilarityScoreToBeExportedL= generateReportPeakListParam.getIsPeaklistSimilarityScoreToBeExported();
		boolean isNameWithoutDbL                     = generateReportPeakListParam.getIsNameWithoutDb();
		boolean isShortNameL                         = generateReportPeakListParam.getIsShortName();                      
		boolean isMsmsTheoreticalMzCheckedL          = generateReportPeakListParam.getIsMsmsTheoreticalMzChecked();
		boolean isPeaklistNameCheckedL               = generateReportPeakListParam.getIsPeaklistNameChecked();
		boolean isFileNameCheckedL                   = generateReportPeakListParam.getIsFileNameChecked();
		boolean isPvalueCheckedL                     = generateReportPeakListParam.getIsPvalueChecked(); 
		boolean isFoldChangeCheckedL                 = generateReportPeakListParam.getIsFoldChangeChecked();
		boolean isMatchedIonIntensitySumCheckedL     = generateReportPeakListParam.getIsMatchedIonIntensitySumChecked();
		boolean isLipidIdL                           = generateReportPeakListParam.getLipidId();
		generateReportPeakListParam.getSelectedPeaklistNameList();
		String selectedPeaklistTypeL = generateReportPeakListParam.getSelectedPeaklistType();

		try {
			// The folder is everything up to and including the last platform file separator, so
			// "/out/run1/report.csv" gives "/out/run1/". With no separator, lastIndexOf returns -1
			// and the folder path becomes the empty string.
			String exportFolderPathL = exportFilePathL.substring(0, exportFilePathL
					.lastIndexOf(System.getProperty("file.separator"))+1);
			File exportFolderL = new File(exportFolderPathL);
			// Missing parent folders are created before the writer opens the file, so the writer
			// can open a path in a new folder. The mkdirs result is not checked; a failure shows
			// up later when the writer opens the file.
			if(!exportFolderL.exists()){
				exportFolderL.mkdirs();
			}
			reportFileL = new File(exportFilePathL);
			ReportWriter reportWriterObjL = null;
			
			// Writer type 1 for Excel, 2 for CSV.
			if(exportFilePathL.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {
				reportWriterObjL = ReportWriterFactory.getWriter(1, exportFilePathL);
			}else {
				reportWriterObjL = ReportWriterFactory.getWriter(2, exportFilePathL);
			}
			
			List<List<String>> headersNameListL = new ArrayList<List<String>>();
			List<String> firstRowHeadersNameListL = new ArrayList<String>();
			List<String> secondRowHeadersNameListL = new ArrayList<String>();
			
			int rowCountL = 0;			
			for (int headerRowIndexL = 0; headerRowIndexL < headerRowColNamesVec.length; headerRowIndexL++) {
				Vector<String> headerRowL = headerRowColNamesVec[headerRowIndexL];

				// Row 0 carries the group headings and every later row carries the sub-column
				// names. The padding below keeps the two rows lined up with the data columns.
				if (headerRowIndexL == 0) {
					// Writes the first row to file
					for (int colIndex = 0; colIndex < headerRowL.size(); colIndex++) {

						// Headers after the Lipid Options span the peak list
						// option columns, so they are followed by blank places.
						if (colIndex >= lipidOptionsColumnCount) {
							reportWriterObjL.write(headerRowL.get(colIndex) + tabSeparatorL);
							firstRowHeadersNameListL.add(headerRowL.get(colIndex)+ tabSeparatorL);
							
							for (int i = 1; i < thePeakListOptionsColumnCount; i++) {
								reportWriterObjL.write(" " + tabSeparatorL);
								firstRowHeadersNameListL.add(" "+ tabSeparatorL);
							}
							
						} else {
							reportWriterObjL.write(headerRowL.get(colIndex) + tabSeparatorL);
							firstRowHeadersNameListL.add(headerRowL.get(colIndex) + tabSeparatorL);
						}

					}// end of for for columns in the first row.

				} else {
					reportWriterObjL.newLine();
					// Leave blank places corresponding to the Lipid Options in
					// case of second row.
					for (int i = 0; i < lipidOptionsColumnCount; i++) {
						reportWriterObjL.write(" " + tabSeparatorL);
						secondRowHeadersNameListL.add(" " + tabSeparatorL);
					}

					for (int colIndex = 0; colIndex < headerRowL.size(); colIndex++) {
						// For second row, no need to leave blank places where
						// Peak name col name is there.
						reportWriterObjL.write(headerRowL.get(colIndex) + tabSeparatorL);
						secondRowHeadersNameListL.add(headerRowL.get(colIndex) + tabSeparatorL);
					}

				}// end of else of if(headerRowIndexL == 0)

			}// end of for for different row from where headers of data are to be
			// written to file.
			
			// Option 3 is the MetaboAnalyst compatible report.
			boolean isMetaboanalystCompatibleReportOptionSelectedL = generateReportPeakListParam
					.getMsmsLipidOption() == 3 ? true : false;

			// The stored header names keep their trailing tab, exactly as they were written, so
			// the writer receives the same cell text.
			headersNameListL.add(firstRowHeadersNameListL);
			headersNameListL.add(secondRowHeadersNameListL);
			reportWriterObjL.setHeadersNameList(headersNameListL);

			// Ends the last header row before any data row is written.
			reportWriterObjL.newLine();							
							
			
			// Option 1 writes only the distinct lipid ids.
			if (generateReportPeakListParam.getMsmsLipidOption() == 1) {
				Set lipidIdSetL = new HashSet();
				String lipididL = "";
				for (int i = 0; i < customizedDataVector.size(); i++) {
					Vector dataVectorL = (Vector) customizedDataVector.get(i);
					lipididL = dataVectorL.get(8).toString(); // Value at 8th
																// index is
																// lipid Id
					if (lipidIdSetL.add(lipididL)) {
						rowCountL++;
						reportWriterObjL.write(lipididL);
						reportWriterObjL.newLine();
					}

				}
			} else {

				// In every other option each input row is written and counted. The column order
				// below must match the header built above, because every optional column is
				// written only when its flag is set.
				for (int i = 0; i < customizedDataVector.size(); i++) {
					rowCountL++;
					Vector vectorL = (Vector) customizedDataVector.get(i);

					// First column, left out of the MetaboAnalyst compatible report.
					if(!isMetaboanalystCompatibleReportOptionSelectedL) {
						reportWriterObjL.write(vectorL.get(0).toString()+tabSeparatorL);
					}
					// corrected RT value
					if (isCorrectedRtL) {
						reportWriterObjL.write(vectorL.get(1).toString() + tabSeparatorL);
					}
					
					// Lipid drift time value
					if(selectedPeaklistTypeL.equals("ProfileType")){
						if (islipidDriftTimeToExportedL) {
							// With peakDetectionType 2 the value is parsed as a number and written
							// without decimals. Text that does not parse throws, and the outer
							// catch then makes the method return false.
							if(peakDetectionType == 2){
								double lipidDriftTimeValue = new Double(vectorL.get(2).toString()).doubleValue();
								String str = Utility.formatNumberToRemoveDecimal(lipidDriftTimeValue).toString();
								reportWriterObjL.write(str + tabSeparatorL);
							}else{
								reportWriterObjL.write(vectorL.get(2).toString() + tabSeparatorL);
							}					
						}
					}
					
					// Average mass to charge ratio
					if (isAverageMzL) {
						reportWriterObjL.write(vectorL.get(3).toString() + tabSeparatorL);
					}

					// Charge state value
					if (isChargeState) {
						reportWriterObjL.write(vectorL.get(4).toString() + tabSeparatorL);
					}

					// Isotope label
					if (isIsotope) {
						reportWriterObjL.write(vectorL.get(5).toString() + tabSeparatorL);
					}

					// Adduct value
					if (isAdduct) {
						reportWriterObjL.write(vectorL.get(6).toString() + tabSeparatorL);
					}

					if (isNoOfMsmsScanL) {
						reportWriterObjL.write(vectorL.get(7).toString() + tabSeparatorL);
					}
					
					if (isLipidIdL) {
						reportWriterObjL.write(vectorL.get(8).toString() + tabSeparatorL);
					}
					
					if (isMsmsTheoreticalMzCheckedL) {
						reportWriterObjL.write(vectorL.get(9).toString() + tabSeparatorL);
					}

					// Chemical composition.
					if (isChemcicalCompL) {
						reportWriterObjL.write(vectorL.get(10).toString() + tabSeparatorL);
					}

					// Delta Mass.
					if (isDeltaMassL) {
						reportWriterObjL.write(vectorL.get(11).toString() + tabSeparatorL);
					}

					if(!isMetaboanalystCompatibleReportOptionSelectedL) {
						reportWriterObjL.write(vectorL.get(12).toString() + tabSeparatorL);
					}
					
					// Score range Info
					if (isScoreL) {
						reportWriterObjL.write(vectorL.get(13).toString() + tabSeparatorL);
					}

					// Abbreviation value
					if (isAbbreviationL) {
						reportWriterObjL.write(vectorL.get(14).toString() + tabSeparatorL);
					}

					// name without Database prefix
					if (isNameWithoutDbL) {
						reportWriterObjL.write(vectorL.get(15).toString() + tabSeparatorL);
					}

					// short Name value
					if (isShortNameL) {
						reportWriterObjL.write(vectorL.get(16).toString() + tabSeparatorL);
					}

					// Lipid Class
					if (isLipidClassL) {
						reportWriterObjL.write(vectorL.get(17).toString() + tabSeparatorL);
					}

					// Lipid sub class name
					if (isSubClassL) {
						reportWriterObjL.write(vectorL.get(18).toString() + tabSeparatorL);
					}

					// Lipid Mass
					if (isLipidMassL) {
						reportWriterObjL.write(vectorL.get(19).toString() + tabSeparatorL);
					}

					// Kegg ID
					if (isKeggIdL) {
						reportWriterObjL.write(vectorL.get(20).toString() + tabSeparatorL);
					}

					// Lipid double bond sequence info
					if (isCarbonDoubleBondCountL) {
						// When both parts are empty the cell is still written as a lone tab, which
						// keeps the later columns in place. Otherwise the two values are joined
						// with a colon, for example "18" and "1" become "18:1".
						if(vectorL.get(21).toString().isEmpty() && vectorL.get(22).toString().isEmpty()){
							reportWriterObjL.write(
									tabSeparatorL);
						}else{
							reportWriterObjL.write(vectorL.get(21).toString()+
									":"+vectorL.get(22).toString() + tabSeparatorL);
						}
					}

					// Total double bond count
					if (isTotalDoubleBondCountL) {
						reportWriterObjL.write(vectorL.get(23).toString() + tabSeparatorL);
					}

					// Triple bond count
					if (isTripleBondCountL) {
						reportWriterObjL.write(vectorL.get(24).toString() + tabSeparatorL);
					}

					// Carbon carbon double bond
					if (isCarbonCarbonDoubleBondCountL) {
						reportWriterObjL.write(vectorL.get(25).toString()+ tabSeparatorL);
					}

					// Matched ions value
					if (isMatchedIons) {
						reportWriterObjL.write(vectorL.get(26).toString() + tabSeparatorL);
					}
					
					// Matched Ion intensity sum
					if (isMatchedIonIntensitySumCheckedL) {
						reportWriterObjL.write(vectorL.get(27).toString() + tabSeparatorL);
					}
					
					// Fold Change.
					if(selectedPeaklistTypeL.equals("PeakListType")){
						if (isFoldChangeCheckedL) {
							reportWriterObjL.write(vectorL.get(28).toString() + tabSeparatorL);
						}
					}
					
					// p-value.
					if(selectedPeaklistTypeL.equals("PeakListType")){
						if (isPvalueCheckedL) {
							reportWriterObjL.write(vectorL.get(29).toString() + tabSeparatorL);
						}
					}
					
					// File Name
					if (isFileNameCheckedL) {
						reportWriterObjL.write(vectorL.get(30).toString()+ tabSeparatorL);
					}
					
					// Peaklist Name.
					if(selectedPeaklistTypeL.equals("PeakListType")){
						if (isPeaklistNameCheckedL) {
							reportWriterObjL.write(vectorL.get(31).toString() + tabSeparatorL);
						}
					}
					
					// MS/MS scan number information.
					if (isMsmsScanNoL) {
						reportWriterObjL.write(vectorL.get(32).toString() + tabSeparatorL);
					}

					// No of Hits
					if (isNoOfHitsL) {
						reportWriterObjL.write(vectorL.get(33).toString() + tabSeparatorL);
					}

					int differenceL = 0;

					// Writing the observed values of each raw data file.
					for (int k = 0; k < peakListObj.getNumberOfRawDataFiles(); k++) {

						differenceL = 0;
						// Each raw data file takes seven columns.
						if (k > 0) {
							differenceL = 7 * k;
						}

						peakListObj.getRawDataFile(k);

						if (isObservedRtL) {
							reportWriterObjL.write(vectorL.get(36 + differenceL).toString() + tabSeparatorL);
						}
						
						if (selectedPeaklistTypeL.equals("ProfileType") && isPeakListDriftTimeToExportedL) {
							if(peakDetectionType == 2){
								double lipidDriftTimeValue = new Double(vectorL.get(37).toString()).doubleValue();
								String str = Utility.formatNumberToRemoveDecimal(lipidDriftTimeValue).toString();
								reportWriterObjL.write(str + tabSeparatorL);
							}else{
								reportWriterObjL.write(vectorL.get(37).toString() + tabSeparatorL);
							}					
						}
						
						if (selectedPeaklistTypeL.equals("ProfileType") && isPeakListSimilarityScoreToBeExportedL) {
							reportWriterObjL.write(vectorL.get(38).toString()+ tabSeparatorL);
						}
						
						if (isObservedMzL) {
							reportWriterObjL.write(vectorL.get(39 + differenceL).toString() + tabSeparatorL);
						}

						if (isIntensityL) {
							reportWriterObjL.write(vectorL.get(40 + differenceL).toString() + tabSeparatorL);
						}

						if (isAreaL) {
							reportWriterObjL.write(vectorL.get(41 + differenceL).toString() + tabSeparatorL);
						}

						if (selectedPeaklistTypeL.equals("PeakListType") && isNormalizedResponseL) {
							reportWriterObjL.write(vectorL.get(42 + differenceL).toString() + tabSeparatorL);
						}
					}

					// Ends the current data row. An empty line then follows the last row, before
					// the total.
					reportWriterObjL.newLine();
					
				} // end of for for data corresponding to lipid.
				
			} // end of else of
			// if(generateReportPeakListParam.getMsmsLipidOption()==1)

			reportWriterObjL.newLine();
			
			if(!isMetaboanalystCompatibleReportOptionSelectedL) {
			
				// Writes a label cell and the row count. In option 1 that count is the number of
				// distinct lipid ids.
				reportWriterObjL.write(MenuBundle.getValue("TOTAL_REPORTED_LIPIDS_GENERATE_REPORT_LABEL") + tabSeparatorL);
				reportWriterObjL.write(rowCountL+"");
				reportWriterObjL.newLine();
			}

			// The file is closed only when every write has succeeded.
			reportWriterObjL.close();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	// Exports lipid quantitation sample search results: writes the selected columns as a header row
	// and then one row per data entry, then opens the exported file.
	public void exportLipidQuantitationSampleSearchResults(ExportLipidQuantitationSampleSearchResultsParam exportLipidQuantSampleSearchResultsParam, Vector dataVector)
	{
		try
		{
			final String TAB_SEPARATOR = new String("\t");
			String exportFilePath = exportLipidQuantSampleSearchResultsParam.getFilePath();
			
			// Keeps the trailing separator. If the path has no separator, lastIndexOf gives -1 and
			// the folder path is empty.
			String exportFolderPath = exportFilePath.substring(0, exportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
			File exportFolder = new File(exportFolderPath);
			// Missing parent folders are created so that opening the writer on a new location can
			// succeed.
			if(exportFolder.exists() == false)
			{
				exportFolder.mkdirs();
			}
			
			File exportFile = new File(exportFilePath);
			
			boolean isAbbreviation = exportLipidQuantSampleSearchResultsParam.isAbbreviation();
			boolean isCarbonDoubleBond = exportLipidQuantSampleSearchResultsParam.isCarbonDoubleBond();
			
			ReportWriter reportWriter = null;
			
			// writer type 1 for non-CSV files, 2 for CSV files
			if(exportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1)
			{
				reportWriter = ReportWriterFactory.getWriter(1, exportFilePath);
			}
			else
			{
				reportWriter = ReportWriterFactory.getWriter(2, exportFilePath);
			}
			
			List<String> firstRowHeadersNameList = new ArrayList<String>();
			
			if(isAbbreviation == true)
			{
				// adding the column header names
				reportWriter.write(MenuBundle.getValue("ABBR") + TAB_SEPARATOR);
				firstRowHeadersNameList.add(MenuBundle.getValue("ABBR") + TAB_SEPARATOR);
			}
			
			if(isCarbonDoubleBond == true)
			{
				reportWriter.write(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") + TAB_SEPARATOR);	
				firstRowHeadersNameList.add(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") + TAB_SEPARATOR);
			}
			
			boolean isName = exportLipidQuantSampleSearchResultsParam.isName();
			if(isName == true)
			{
				reportWriter.write(MenuBundle.getValue("NAME_LBL")+ TAB_SEPARATOR);	
				firstRowHeadersNameList.add(MenuBundle.getValue("NAME_LBL")+ TAB_SEPARATOR);
			}
			
			boolean isShortName = exportLipidQuantSampleSearchResultsParam.isShortName();
			if(isShortName == true)
			{
				reportWriter.write(MenuBundle.getValue("SHORT_NAME_LBL")+ TAB_SEPARATOR);	
				firstRowHeadersNameList.add(MenuBundle.getValue("SHORT_NAME_LBL")+ TAB_SEPARATOR);
			}
	
			boolean isChemicalFormula = exportLipidQuantSampleSearchResultsParam.isChemicalFormula();
			if(isChemicalFormula == true)
			{
				reportWriter.write(MenuBundle.getValue("CHEMICAL_FORMULA")+ TAB_SEPARATOR);
				firstRowHeadersNameList.add(MenuBundle.getValue("CHEMICAL_FORMULA")+ TAB_SEPARATOR);
			}	
			
			boolean isLipidClass = exportLipidQuantSampleSearchResultsParam.isLipidClass();
			if(isLipidClass == true)
			{
				reportWriter.write(MenuBundle.getValue("CLASS_TITLE")+ TAB_SEPARATOR);
				firstRowHeadersNameList.add(MenuBundle.getValue("CLASS_TITLE")+ TAB_SEPARATOR);
			}
			
			boolean isObservedIntensity = exportLipidQuantSampleSearchResultsParam.isObservedIntensity();
			if(isObservedIntensity == true)
			{
				reportWriter.write(MenuBundle.getValue("UNCORRECTED_INTENSITY")+ TAB_SEPARATOR);
				firstRowHeadersNameList.add(MenuBundle.getValue("UNCORRECTED_INTENSITY")+ TAB_SEPARATOR);
			}
			
			boolean isCorrectedIntensity = exportLipidQuantSampleSearchResultsParam.isCorrectedIntensity();
			if(isCorrectedIntensity == true)
			{
				reportWriter.write(MenuBundle.getValue("CORRECTED_INTENSITY")+ TAB_SEPARATOR);
				firstRowHeadersNameList.add(MenuBundle.getValue("CORRECTED_INTENSITY")+ TAB_SEPARATOR);
			}
	
			boolean isTotalAbundance = exportLipidQuantSampleSearchResultsParam.isTotalAbundance();
			if(isTotalAbundance == true)
			{
				reportWriter.write(MenuBundle.getValue("TOTAL_ABUNDANCE")+ TAB_SEPARATOR);
				firstRowHeadersNameList.add(MenuBundle.getValue("TOTAL_ABUNDANCE")+ TAB_SEPARATOR);
			}
	
			boolean isRelativeQuantity = exportLipidQuantSampleSearchResultsParam.isRelativeQuantity();
			if(isRelativeQuantity == true)
			{
				reportWriter.write(MenuBundle.getValue("RELATIVE_QUANTITY_LBL")+ TAB_SEPARATOR);
				firstRowHeadersNameList.add(MenuBundle.getValue("RELATIVE_QUANTITY_LBL")+ TAB_SEPARATOR);
			}
			
			// The writer receives a single header row, holding the same tab-suffixed labels that
			// were just written.
			List<List<String>> headersNameList = new ArrayList<List<String>>();
			headersNameList.add(firstRowHeadersNameList);
			
			reportWriter.setHeadersNameList(headersNameList);
			// Ends the header line before any data rows are written.
			reportWriter.newLine();
	
			// Fixed positions in each row vector, so every row must hold at least 23 elements.
			// Otherwise get throws and the export stops partway through.
			int abbrColumnIndex = 13;
			int carbonDoubleBondColumnIndex = 14;
			int nameColumnIndex = 15;
			int shortNameColumnIndex = 16;
			int chemicalFormulaColumnIndex = 17;
			int lipidClassColumnIndex = 18;
			int unCorrectedIntensityColumnIndex = 19;
			int correctedIntensityColumnIndex = 20;
			int totalAbundanceColumnIndex = 21;
			int relativeQuantityColumnIndex = 22;
	
			// Each data column is written in the same order as the header block above, so the two
			// sequences must change together.
			for(int i = 0; i < dataVector.size(); i++)
			{
	//			Writing the data rows
				Vector rowDataVector = (Vector)dataVector.get(i);
				
				if(isAbbreviation == true)
				{
					reportWriter.write((String)rowDataVector.get(abbrColumnIndex) + TAB_SEPARATOR);	
				}
				if(isCarbonDoubleBond == true)
				{
					reportWriter.write(" " + (String)rowDataVector.get(carbonDoubleBondColumnIndex) + TAB_SEPARATOR);				
				}
				if(isName == true)
				{
					reportWriter.write((String)rowDataVector.get(nameColumnIndex) + TAB_SEPARATOR);	
				}
				if(isShortName == true)
				{
					reportWriter.write((String)rowDataVector.get(shortNameColumnIndex) + TAB_SEPARATOR);	
				}
				if(isChemicalFormula == true)
				{
					String chemicalFormula = (String)rowDataVector.get(chemicalFormulaColumnIndex);
					// An empty formula writes nothing, not even the tab, so later cells in that
					// row start one column earlier than their headers.
					if(!chemicalFormula.equals(""))
					{
						// The formula must contain "[", "]", "<sup>" and "</sup>", or substring
						// throws StringIndexOutOfBoundsException. That ends the whole export in
						// the generic catch, leaving the file partly written and unclosed.
						String formula = chemicalFormula.substring(chemicalFormula.indexOf("["), chemicalFormula.indexOf("]") + 1);
						// The offset of 6 is one more than the five characters of "<sup>", so the
						// character right after the tag is never part of the exported power.
						String power = chemicalFormula.substring(chemicalFormula.indexOf("<sup>") + 6, chemicalFormula.indexOf("</sup>"));
		
						reportWriter.write(formula + " " + power + TAB_SEPARATOR);				
					}
				}
				if(isLipidClass == true)
				{
					reportWriter.write((String)rowDataVector.get(lipidClassColumnIndex) + TAB_SEPARATOR);	
				}
				if(isObservedIntensity == true)
				{
					reportWriter.write((String)rowDataVector.get(unCorrectedIntensityColumnIndex) + TAB_SEPARATOR);	
				}
				if(isCorrectedIntensity == true)
				{
					reportWriter.write((String)rowDataVector.get(correctedIntensityColumnIndex) + TAB_SEPARATOR);	
				}
				if(isTotalAbundance == true)
				{
					reportWriter.write((String)rowDataVector.get(totalAbundanceColumnIndex) + TAB_SEPARATOR);	
				}
				if(isRelativeQuantity == true)
				{
					reportWriter.write((String)rowDataVector.get(relativeQuantityColumnIndex) + TAB_SEPARATOR);	
				}
				
				reportWriter.newLine();
			}	
			
			// The writer is closed before the success dialog and the launch, so the whole file is
			// written out before the user is told and it is opened.
			reportWriter.close();	
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			SiteLauncher.displaySite(exportFilePath);
			
		}
		catch (FileNotFoundException e)
		{
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		}
		catch(Exception ex)
			
		{
			ex.printStackTrace();
		}

	}
	
	
	
	/**
	 * Writes the experiment search-results table to a text or CSV file, using only the columns
	 * selected in the params. The "show all" view and the aligned per-sample view use different
	 * column layouts in the table model.
	 */
	public void exportLipidQuantitationExperimentSearchResults(int experimentNodeProfileNo, ExportLipidQuantitationExperimentSearchResultsParams exportLipidQuantitationExperimentSearchResultsParams, Map sampleProfileNoSampleNameMap, String selectedRadioButtonName){
        try{        	
	        boolean isAbbreviation = exportLipidQuantitationExperimentSearchResultsParams.isAbbreviation();        	
	        boolean isLipidClass = exportLipidQuantitationExperimentSearchResultsParams.isLipidClass();
	        boolean isIsName = exportLipidQuantitationExperimentSearchResultsParams.getIsIsName();
	        boolean isAmountOfIs = exportLipidQuantitationExperimentSearchResultsParams.getIsAmountOfIs();	        
	        boolean isObservedIntensity = exportLipidQuantitationExperimentSearchResultsParams.isObservedIntensity();
	        boolean isCorrectedIntensity = exportLipidQuantitationExperimentSearchResultsParams.isCorrectedIntensity();
	        boolean isTotalAbundance = exportLipidQuantitationExperimentSearchResultsParams.isTotalAbundance();
	        boolean isRelativeQuantity = exportLipidQuantitationExperimentSearchResultsParams.isRelativeQuantity();
	        boolean isSampleName = exportLipidQuantitationExperimentSearchResultsParams.isSampleName();	        
	        boolean isShortName = exportLipidQuantitationExperimentSearchResultsParams.isShortName();
	        boolean isNameWithoutDb = exportLipidQuantitationExperimentSearchResultsParams.isName();
	        boolean isCarbonDoubleBond = exportLipidQuantitationExperimentSearchResultsParams.isCarbonDoubleBond();
	        boolean isChemicalFormula = exportLipidQuantitationExperimentSearchResultsParams.isChemicalFormula();
			        
	        
	        String exportFilePath = exportLipidQuantitationExperimentSearchResultsParams.getFilePath();        
	        // Keeps the trailing separator, so the folder path ends in it. A path without a
	        // separator yields an empty folder path.
	        String exportFolderPath = exportFilePath.substring(0, exportFilePath.lastIndexOf(System.getProperty("file.separator"))+1);	                
	        
	        String tabSeparator = new String("\t");	        
	        File exportFolder = new File(exportFolderPath);
	        new File(exportFilePath);

	        // Creates any missing parent folders before the writer opens the file.
	        if(!exportFolder.exists())
	        	exportFolder.mkdirs();
	        
	        Vector rowVector = null;
	     
	        Vector dataVector = TopFrame.ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel().getTableModel().getDataVector();
			
			ReportWriter reportWriterObj = null;
			// Files whose path does not contain the CSV extension get writer type 1; all others
			// get type 2.
			if(exportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1){
				reportWriterObj = ReportWriterFactory.getWriter(1, exportFilePath);				
			}else{
				reportWriterObj = ReportWriterFactory.getWriter(2, exportFilePath);				
			}						
			
			
			// Column indices 0 to 10 are fixed positions in the "show all" table model. The header
			// and the row loop must test the same flags in the same order, or values fall under
			// the wrong titles.
			if(selectedRadioButtonName.equals(MenuBundle.getValue("SHOW_ALL_LBL"))){
				int abbreviationColIndex = 0;
		        int carbonDoubleBondColIndex = 1;
		        int nameWithoutDbColIndex = 2;
		        int shortNameColIndex = 3;
		        int chemicalFormulaColIndex = 4;
		        int lipidClassColIndex = 5;
		        int sampleNameColIndex = 6;
		        int observedIntensityColIndex = 7;
		        int correctedIntensityColIndex = 8;
		        int totalAbundanceColIndex = 9;
		        int relativeQuantityColIndex = 10;

		        List<List<String>> headersNameList = new ArrayList<List<String>>();
		        
		        List<String> firstRowHeadersNameList = new ArrayList<String>();
		        
		        if(isAbbreviation){
		        	reportWriterObj.write(MenuBundle.getValue("ABBR") + tabSeparator);
		        	firstRowHeadersNameList.add(MenuBundle.getValue("ABBR") + tabSeparator); 
		        }
		        	
				if(isCarbonDoubleBond){
					reportWriterObj.write(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") + tabSeparator);
				}
				if(isNameWithoutDb){
					reportWriterObj.write(MenuBundle.getValue("NAME_LBL") + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("NAME_LBL") + tabSeparator);
				}
				if(isShortName){
					reportWriterObj.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparator);
				}
				if(isChemicalFormula){
					reportWriterObj.write(MenuBundle.getValue("CHEMICAL_FORMULA") + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("CHEMICAL_FORMULA") + tabSeparator);
				}
				if(isLipidClass){
					reportWriterObj.write(MenuBundle.getValue("CLASS_TITLE") + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("CLASS_TITLE") + tabSeparator);
				}		
				
				if(isSampleName){					
					reportWriterObj.write(MenuBundle.getValue("SAMPLE_NAME") + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("SAMPLE_NAME") + tabSeparator);
				}
				if(isObservedIntensity){
					reportWriterObj.write(MenuBundle.getValue("OBS_INTENSITY") + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("OBS_INTENSITY") + tabSeparator);
				}
				if(isCorrectedIntensity){
					reportWriterObj.write(MenuBundle.getValue("CORR_INTENSITY") + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("CORR_INTENSITY") + tabSeparator);
				}
				if(isTotalAbundance){
					reportWriterObj.write(MenuBundle.getValue("TOTAL_ABUNDANCE") + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("TOTAL_ABUNDANCE") + tabSeparator);
				}
				if(isRelativeQuantity){
					reportWriterObj.write(MenuBundle.getValue("RELATIVE_QUANTITY_LBL") + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("RELATIVE_QUANTITY_LBL") + tabSeparator);
				}
					
				headersNameList.add(firstRowHeadersNameList);
				
				// The writer receives the header titles after they have been written, each title
				// still carrying its trailing tab.
				reportWriterObj.setHeadersNameList(headersNameList);
				
				reportWriterObj.newLine();
				
				int dataVectorSize = dataVector.size();		
				
				for (int i=0; i<dataVectorSize; i++) {
				    rowVector = (Vector)dataVector.get(i);
				    
				    if(isAbbreviation)
				    	reportWriterObj.write(rowVector.get(abbreviationColIndex) + tabSeparator);
				    if(isCarbonDoubleBond)
				    	reportWriterObj.write(" " + (rowVector.get(carbonDoubleBondColIndex)) + tabSeparator);
				    if(isNameWithoutDb)
				    	reportWriterObj.write(rowVector.get(nameWithoutDbColIndex) + tabSeparator);
				    if(isShortName)
				    	reportWriterObj.write(rowVector.get(shortNameColIndex) + tabSeparator);
				    // An empty formula cell writes nothing at all, not even a separator.
				    if(isChemicalFormula){
				    	String chemicalFormula = (String)rowVector.get(chemicalFormulaColIndex);
				    	String formula = "";
				    	String power = "";
				    	// The bracketed formula is kept and the superscript text is appended after
				    	// a space.
				    	if(!chemicalFormula.equals("")){
				    		// the table cell holds HTML markup: "[formula]" followed by a <sup> charge part
					    	formula = chemicalFormula.substring(chemicalFormula.indexOf("["), (chemicalFormula.indexOf("]")+1));
					    	power = chemicalFormula.substring((chemicalFormula.indexOf("<sup>")+6), chemicalFormula.indexOf("</sup>"));
					    	reportWriterObj.write(formula + " " + power + tabSeparator);
				    	}
				    }
				    if(isLipidClass)
				    	reportWriterObj.write(rowVector.get(lipidClassColIndex) + tabSeparator);				     		
					
					if(isSampleName)
						reportWriterObj.write(rowVector.get(sampleNameColIndex) + tabSeparator);
				    if(isObservedIntensity)
				    	reportWriterObj.write(rowVector.get(observedIntensityColIndex) + tabSeparator);
				    if(isCorrectedIntensity)
				    	reportWriterObj.write(rowVector.get(correctedIntensityColIndex) + tabSeparator);
				    if(isTotalAbundance)
				    	reportWriterObj.write(rowVector.get(totalAbundanceColIndex) + tabSeparator);
				    if(isRelativeQuantity)
				    	reportWriterObj.write(rowVector.get(relativeQuantityColIndex) + tabSeparator);
				    
					reportWriterObj.newLine();
				}
				
			}else{
				// These three counters start at -1 and hold the last index, not a count. All loops
				// below use <=. For example, selecting name, lipid class and amount of IS gives
				// mainColumnCount 2 and three cells.
				int mainColumnCount = -1;
		        int sampleOptionColumnCount = -1;
		        int totalNoOfSamples = -1;
		        
		        Vector sampleOptionColVector = new Vector();
		        
		        String fileSeparator = System.getProperty("file.separator");
		        
		        // The alignment file is found under the project database folder, in a subfolder
		        // named after the currently selected experiment tree node.
		        String filePath = topFrame.getProjectManager().getProjectInfo().getDatabasePath()
				+ fileSeparator + FileBundle.getValue("PROFILE_DETAILS_FOLDER") + fileSeparator
				+ FileBundle.getValue("LIPID_QUANTITATION_PROFILE_DETAILS_FOLDER") + fileSeparator
				+ ((LipidQuantitationExperimentTreeNode)topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).toString()
				+ fileSeparator + FileBundle.getValue("LIPID_QUANTITATION_EXPERIMENT_ALIGNMENT_FILE");
        		        
		        String colName = (String)Utility.readObjectFromFile(filePath);
		        
		        Vector colNameVector = new Vector();
		        
		        // Name, short name and abbreviation all map to the single aligned-name column,
		        // whose title comes from the experiment's alignment file.
		        if(isShortName || isNameWithoutDb || isAbbreviation){
		        	colNameVector.add(colName);
		        	mainColumnCount++;
		        }
		        
		        if(isCarbonDoubleBond){       
		        	colNameVector.add(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"));
		        	mainColumnCount++;
		        }
		        
		        if(isLipidClass){
		        	colNameVector.add(MenuBundle.getValue("CLASS_TITLE"));
		        	mainColumnCount++;
		        }
		        
		        if(isIsName){
		        	colNameVector.add(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL"));
		        	mainColumnCount++;
		        }
		        
		        if(isAmountOfIs){
		        	colNameVector.add(MenuBundle.getValue("AMOUNT_OF_IS_LBL"));
		        	mainColumnCount++;
		        }
		        
		        if(isObservedIntensity){
		        	sampleOptionColVector.add(MenuBundle.getValue("OBS_INTENSITY"));
		        	sampleOptionColumnCount++;
		        }
		        
		        if(isCorrectedIntensity){
		        	sampleOptionColVector.add(MenuBundle.getValue("CORR_INTENSITY"));
		        	sampleOptionColumnCount++;
		        }
		        
		        if(isTotalAbundance){
		        	sampleOptionColVector.add(MenuBundle.getValue("TOTAL_ABUNDANCE"));
		        	sampleOptionColumnCount++;
		        }
		        
		        if(isRelativeQuantity){
		        	sampleOptionColVector.add(MenuBundle.getValue("RELATIVE_QUANTITY_LBL"));
		        	sampleOptionColumnCount++;
		        }
		        		        
		        ArrayList<Integer> sampleNoList = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getDistinctSampleNoForExperiment(experimentNodeProfileNo);
		       
		        // -1 means no per-sample value is selected, so the sample-name header row stays
		        // empty apart from its line break.
		        if(sampleOptionColumnCount!=-1){
		        	Iterator<Map.Entry<Integer, String>> sampleProfileNoSampleNameMapIterator = sampleProfileNoSampleNameMap.entrySet().iterator();
		        	Map.Entry<Integer, String> mapEntry = null;
		        	
		        	// One blank cell per main column, so the first sample name lines up above the
		        	// first per-sample column.
		        	for(int i=0; i<=mainColumnCount; i++)
		        		reportWriterObj.write(new StringBuilder().append(tabSeparator).toString());
	        		       
			        while(sampleProfileNoSampleNameMapIterator.hasNext()){
			        	mapEntry =  sampleProfileNoSampleNameMapIterator.next();
			        		
			        	// Only samples that belong to this experiment are counted. The data
			        	// columns are then read in this map's iteration order, so both must agree.
			        	if(sampleNoList.contains(mapEntry.getKey())){
			        		totalNoOfSamples++;
			        		reportWriterObj.write(mapEntry.getValue() + tabSeparator);
			        		// Pads each sample name with one blank cell per extra selected value,
			        		// so the name spans its group. With three values selected, the name is
			        		// followed by two tabs.
			        		for(int j=1; j<=sampleOptionColumnCount; j++)
			        			reportWriterObj.write(new StringBuilder().append(tabSeparator).toString());
			        	}        	
			        }
		        }
		        
		      
		        reportWriterObj.newLine();
		        
		        for(int i=0; i<=mainColumnCount; i++)
		        	reportWriterObj.write(colNameVector.get(i) + tabSeparator);
		        
		        // Repeats the selected value titles once for each counted sample, in the same
		        // order the row loop writes them.
		        for(int i=0; i<=totalNoOfSamples; i++)
		        	for(int j=0; j<=sampleOptionColumnCount; j++)
		        		reportWriterObj.write(sampleOptionColVector.get(j) + tabSeparator);
		        
		        reportWriterObj.newLine();
		        		        
		        // Fixed positions of the shared columns in the aligned table model; they differ
		        // from the "show all" indices above.
		        int alignmentOptionColIndex = 8;        
		        int lipidClassColIndex = 10;
		        int amountOfIsColIndex = 12;
		        int isNameColIndex = 11;
		        int carbonDoubleBondColIndex = 9;		        
		        
		        int dataVectorSize = dataVector.size();
		        
		        for (int i=0; i<dataVectorSize; i++) {
				    rowVector = (Vector)dataVector.get(i);
				    // per-sample values start at column 13, four columns for each sample
				    int dynamicColStartIndex = 13;
				    
				    if(isShortName || isNameWithoutDb || isAbbreviation)
				    	reportWriterObj.write(rowVector.get(alignmentOptionColIndex) + tabSeparator);
				    if(isCarbonDoubleBond)
				    	reportWriterObj.write(" " + (rowVector.get(carbonDoubleBondColIndex)) + tabSeparator);
				    if(isLipidClass)
				    	reportWriterObj.write(rowVector.get(lipidClassColIndex) + tabSeparator);
				    if(isIsName)
				    	reportWriterObj.write(rowVector.get(isNameColIndex) + tabSeparator);
				    if(isAmountOfIs)
				    	reportWriterObj.write(rowVector.get(amountOfIsColIndex) + tabSeparator);				     					     					     				     	    
				    
				    // Each sample always takes four columns in the row, whatever is selected. So
				    // dynamicColStartIndex moves by 4 even when only one value is written. The
				    // second sample's observed intensity is at 17, the third's at 21.
				    for(int j=0; j<=totalNoOfSamples; j++){
				    	if(isObservedIntensity)
				    		reportWriterObj.write(rowVector.get(dynamicColStartIndex) + tabSeparator);
				    	if(isCorrectedIntensity)
				    		reportWriterObj.write(rowVector.get(dynamicColStartIndex + 1) + tabSeparator);
				    	if(isTotalAbundance)
				    		reportWriterObj.write(rowVector.get(dynamicColStartIndex + 2) + tabSeparator);
				    	if(isRelativeQuantity)
				    		reportWriterObj.write(rowVector.get(dynamicColStartIndex + 3) + tabSeparator);
				    	
				    	dynamicColStartIndex += 4;
				    }
				    
				    reportWriterObj.newLine();
				}
		        
			}
			
			// Closed before the dialog and the launch, so the opened file is complete.
			reportWriterObj.close();
			
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			
			SiteLauncher.displaySite(exportFilePath);				        
		}catch(FileNotFoundException fileNotFoundException){
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FILE_IS_OPEN"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		}catch(Exception exception){			
			exception.printStackTrace();
		}
	}

    /**
     * Writes a tab-separated matrix with one row per fragment key and one column per sub class,
     * then a row composition total and a final concentration row. If isPercentCompositionSelected,
     * it also writes a second file holding each cell as a percentage of its column's
     * concentration. Returns the export folder when the second file is written, the report path
     * otherwise, and "" if anything throws.
     */
    public String generateConcXCompositionMatrixReportInCsv(ArrayList<LinkedHashMap<String, LinkedHashMap<String, Double>>> fragStringSubClassAbundanceSumMapList,
            HashMap<String, ArrayList> profileNoPolarityTargetMassListsMap, ArrayList<String> uniqueSubClassList, String exportFilePath, boolean isPercentCompositionSelected) {
        String path = "";
        try {

            Iterator<String> iterator = null;

            DecimalFormat df = new DecimalFormat("0.0###");
            ArrayList<Double> concentrationList = new ArrayList<Double>();
            LinkedHashMap<String, LinkedHashMap<String, Double>> fragStringSubClassAbundanceSumMap = null;

            String profileNo = "";
            String fragmentName = "";
            String fragmentType = "";
            String tabSeparator = new String("\t");
            // Keeps the trailing separator so that file names can be appended directly. A path
            // with no separator gives an empty folder path.
            String exportFolderPath = exportFilePath.substring(0, exportFilePath.lastIndexOf(java.lang.System.getProperty("file.separator")) + 1);
            String naString = MenuBundle.getValue("NOT_AVAILABLE");
            String noIsSpecified =  MSGBundle.getValue("NO_INTERNAL_STANDARD_SPECIFIED");
            String quantitaionNotPerformed =  MSGBundle.getValue("QUANTITATION_NOT_PERFORM");

            File exportFolder = new File(exportFolderPath);
            // Upstream code stores these negative values in place of abundance sums. They are
            // compared against doubles, so -1 and -2 must stay exact integers to match.
            int noInternalStandardSpecified = -1;
            int internalStandardIntensityZero = -2;

            // Incremented once per sub class cell and never reset. It is zero only for the very
            // first cell of the first row, which is where the column-0 concentration is seeded
            // instead of added to.
            int counter = 0;
            if (!exportFolder.exists()) {
                exportFolder.mkdirs();
            }

            File reportFile = new File(exportFilePath);
            BufferedWriter fileWriter = new BufferedWriter(new FileWriter(reportFile));

            fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString()); // column 1: Scan Type
            fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString()); // column 2: Polarity
            fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString()); // column 3: Target Mass
            fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString()); // column 4: Fragment Type
            fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString()); // column 5: Fragment Name.

            int uniqueClassCount = uniqueSubClassList.size();
            for (int i = 0;
                    i < uniqueClassCount;
                    i++) {
                fileWriter.write(new StringBuilder(String.valueOf((String) uniqueSubClassList.get(i))).append(tabSeparator).toString());
                concentrationList.add(0.0d);
            }
            fileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("COMPOSITION"))).append(tabSeparator).toString());
            fileWriter.newLine();

            fileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("SCAN_TYPE"))).append(tabSeparator).toString());
            fileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("POLARITY"))).append(tabSeparator).toString());
            fileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("TARGET_MASS"))).append(tabSeparator).toString());
            fileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("FRAGMENT_TYPE_LABEL"))).append(tabSeparator).toString());
            fileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("FRAGMENT_NAME_LBL"))).append(tabSeparator).toString());

            // Uses <= so that the second header row gets uniqueClassCount + 1 blank cells: one per
            // sub class plus one under the COMPOSITION heading.
            for (int i = 0;
                    i <= uniqueClassCount;
                    i++) {
                fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString());
            }
            fileWriter.newLine();

            ArrayList polarityTargetMassList = null;
            LinkedHashMap<String, Double> subClassAbundanceSumMap = null;
            double composition = 0.0d;
            double sumValue = 0.0d;
            double concentrationValue = 0.0d;
            int profileNoCount = fragStringSubClassAbundanceSumMapList.size();
            for (int j = 0;
                    j < profileNoCount;
                    j++) {

                fragStringSubClassAbundanceSumMap = fragStringSubClassAbundanceSumMapList.get(j);
                iterator = fragStringSubClassAbundanceSumMap.keySet().iterator();

                while (iterator.hasNext()) {

                    String fragmentString = iterator.next();
                    // StringTokenizer treats every character of "#$#" as a delimiter, so keys
                    // split on any '#' or '$'. A key with one token holds only the profile number.
                    // Any other key must yield at least three tokens: profile number, fragment
                    // type, fragment name.
                    StringTokenizer fragDetails = new StringTokenizer(fragmentString, "#$#");
                    int fragLength = fragDetails.countTokens();

                    if (fragLength != 1) {
                        profileNo = fragDetails.nextToken();
                        fragmentType = fragDetails.nextToken();
                        fragmentName = fragDetails.nextToken();
                    } else {
                        profileNo = fragDetails.nextToken();
                        fragmentName = "";
                        fragmentType = "";
                    }
                    // The list is read by position: index 2 is scan type, 0 is polarity and 1 is
                    // target mass. Every profile number found in a key must be present in this
                    // map.
                    polarityTargetMassList = profileNoPolarityTargetMassListsMap.get(profileNo);

                    fileWriter.write(polarityTargetMassList.get(2) + tabSeparator);
                    fileWriter.write(polarityTargetMassList.get(0) + tabSeparator);

                    // The target mass is taken through its string form so that either a numeric or
                    // a text entry parses. A value of zero or less marks the mass as unavailable
                    // for this row.
                    double targetMass = Double.parseDouble(new StringBuilder().append(polarityTargetMassList.get(1)).toString());

                    if (targetMass > 0) {
                        fileWriter.write(new StringBuilder(String.valueOf(targetMass)).append(tabSeparator).toString());
                        fileWriter.write(new StringBuilder(String.valueOf(fragmentType)).append(tabSeparator).toString());
                        fileWriter.write(new StringBuilder(String.valueOf(fragmentName)).append(tabSeparator).toString());

                    } else {
                        fileWriter.write(new StringBuilder(String.valueOf(naString)).append(tabSeparator).toString());
                        fileWriter.write(new StringBuilder(String.valueOf(naString)).append(tabSeparator).toString());
                        fileWriter.write(new StringBuilder(String.valueOf(naString)).append(tabSeparator).toString());
                    }
                    subClassAbundanceSumMap = fragStringSubClassAbundanceSumMap.get(fragmentString);
                    String subClass = null;
                    for (int i = 0;
                            i < uniqueClassCount;
                            i++) {
                        subClass = uniqueSubClassList.get(i);

                        if (subClassAbundanceSumMap.containsKey(subClass)) {
                            sumValue = subClassAbundanceSumMap.get(subClass).doubleValue();
                            concentrationValue = concentrationList.get(i).doubleValue();
                            // The first sub class column starts the row's composition. A negative
                            // first value, including the -1/-2 markers, sets both composition and
                            // this column's running concentration to 0.
                            if (i == 0) {
                                if (sumValue < 0) {
                                    composition = 0.0d;
                                    concentrationValue = 0;
                                } else {
                                    composition = sumValue;
                                    if (counter != 0) {
                                        concentrationValue = concentrationValue + sumValue;
                                    } else {
                                        concentrationValue = sumValue;
                                    }

                                }
                            } else if (sumValue > 0) {
                                if (composition < 0) {
                                    composition = 0.0d;
                                }
                                if (concentrationValue < 0) {
                                    concentrationValue = 0.0d;
                                }
                                composition = composition + sumValue;
                                concentrationValue = concentrationValue + sumValue;
                            }

                            if (sumValue == noInternalStandardSpecified) {
                                fileWriter.write(new StringBuilder(String.valueOf(noIsSpecified)).append(tabSeparator).toString());
                            } else if (sumValue == internalStandardIntensityZero) {
                                fileWriter.write(new StringBuilder(String.valueOf(quantitaionNotPerformed)).append(tabSeparator).toString());
                            } else {
                                fileWriter.write(new StringBuilder(String.valueOf(df.format(sumValue))).append(tabSeparator).toString());
                            }
                            // Column totals accumulate over every row of every profile. Example:
                            // column values 2.0 and 3.0 in two rows give a concentration of 5.0.
                            // The percent file divides by these totals.
                            concentrationList.set(i, Double.valueOf(concentrationValue));
                        } else {
                            fileWriter.write(new StringBuilder(String.valueOf(naString)).append(tabSeparator).toString());
                        }
                        counter++;
                    }
                    
                    // The marker checks only match if composition still equals a marker value;
                    // after the clamping above it is normally 0 or a positive sum.
                    if (composition == noInternalStandardSpecified) {
                        fileWriter.write(new StringBuilder(String.valueOf(noIsSpecified)).append(tabSeparator).toString());
                    } else if (composition == internalStandardIntensityZero) {
                        fileWriter.write(new StringBuilder(String.valueOf(quantitaionNotPerformed)).append(tabSeparator).toString());
                    } else {
                        fileWriter.write(new StringBuilder(String.valueOf(df.format(composition))).append(tabSeparator).toString());
                    }

                    // Reset so the next row starts fresh. concentrationList is deliberately not
                    // reset.
                    composition = 0.0d;
                    fileWriter.newLine();
                }
            }
            //Concentration
            fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString()); // column 1: Scan Type
            fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString()); // column 2: Polarity
            fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString()); // column 3: Target Mass
            // Four blanks here and the label in the fifth column put CONCENTRATION under Fragment
            // Name, so the totals line up with the sub class columns.
            fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString());

            fileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("CONCENTRATION"))).append(tabSeparator).toString());

            for (int i = 0;
                    i < uniqueClassCount;
                    i++) 
            {
                concentrationValue = concentrationList.get(i).doubleValue();
                if (concentrationValue == noInternalStandardSpecified) {
                    fileWriter.write(new StringBuilder(String.valueOf(noIsSpecified)).append(tabSeparator).toString());
                } else if (concentrationValue == internalStandardIntensityZero) {
                    fileWriter.write(new StringBuilder(String.valueOf(quantitaionNotPerformed)).append(tabSeparator).toString());
                } else {
                    fileWriter.write(new StringBuilder(String.valueOf(df.format(concentrationValue))).append(tabSeparator).toString());
                }
            }
            fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString());
            // The main report is closed before the percent file is opened. The percent pass reads
            // the finished concentrationList, so it must run after the loop above.
            fileWriter.flush();
            fileWriter.close();

            // Export Percent Composition report.
            if (isPercentCompositionSelected) {
                // Takes the base name between the last separator and the last '.', so the export
                // path must have an extension. Otherwise substring throws, the generic handler
                // catches it, and "" is returned.
                String fileName = exportFilePath.substring(exportFilePath.lastIndexOf(java.lang.System.getProperty("file.separator")) + 1, exportFilePath.lastIndexOf('.'));
                // The percent file sits beside the main report; its name is the base name plus a
                // suffix from the menu bundle.
                String filePath = exportFolderPath + fileName + MenuBundle.getValue("HEAT_MAP_CSV_FILE_NAME");
                reportFile = new File(filePath);

                fileWriter = new BufferedWriter(new FileWriter(reportFile));
                //write blank cells
                fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString()); // column 1: Target Mass
                fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString()); // column 2: Fragment Type
                fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString()); // column 3: Fragment Name.

                for (int i = 0;
                        i < uniqueClassCount;
                        i++) {
                    fileWriter.write(new StringBuilder(String.valueOf((String) uniqueSubClassList.get(i))).append(tabSeparator).toString()); // present unique sub classes
                }
                fileWriter.newLine();

                fileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("TARGET_MASS"))).append(tabSeparator).toString());
                fileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("FRAGMENT_TYPE_LABEL"))).append(tabSeparator).toString());
                fileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("FRAGMENT_NAME_LBL"))).append(tabSeparator).toString());
                fileWriter.newLine();

                // Walks the same keys in the same order as the main report, so row N here matches
                // row N there.
                for (int j = 0; j < profileNoCount; j++) {

                    fragStringSubClassAbundanceSumMap = fragStringSubClassAbundanceSumMapList.get(j);
                    iterator = fragStringSubClassAbundanceSumMap.keySet().iterator();

                    while (iterator.hasNext()) {

                        String fragmentString = iterator.next();
                        StringTokenizer fragDetails = new StringTokenizer(fragmentString, "#$#");
                        int fragLength = fragDetails.countTokens();

                        if (fragLength != 1) {
                            profileNo = fragDetails.nextToken();
                            fragmentType = fragDetails.nextToken();
                            fragmentName = fragDetails.nextToken();
                        } else {
                            profileNo = fragDetails.nextToken();
                            fragmentName = "";
                            fragmentType = "";
                        }
                        polarityTargetMassList = profileNoPolarityTargetMassListsMap.get(profileNo);

                        double targetMass = Double.parseDouble(new StringBuilder().append(polarityTargetMassList.get(1)).toString());

                        if (targetMass > 0) {
                            fileWriter.write(new StringBuilder(String.valueOf(targetMass)).append(tabSeparator).toString());
                            fileWriter.write(new StringBuilder(String.valueOf(fragmentType)).append(tabSeparator).toString());
                            fileWriter.write(new StringBuilder(String.valueOf(fragmentName)).append(tabSeparator).toString());
                        } else {
                            fileWriter.write(new StringBuilder(String.valueOf(naString)).append(tabSeparator).toString());
                            fileWriter.write(new StringBuilder(String.valueOf(naString)).append(tabSeparator).toString());
                            fileWriter.write(new StringBuilder(String.valueOf(naString)).append(tabSeparator).toString());
                        }
                        subClassAbundanceSumMap = fragStringSubClassAbundanceSumMap.get(fragmentString);
                        String subClass = null;
                        for (int i = 0; i < uniqueClassCount; i++) {
                            subClass = uniqueSubClassList.get(i);

                            if (subClassAbundanceSumMap.containsKey(subClass)) {
                                sumValue = subClassAbundanceSumMap.get(subClass).doubleValue();
                                concentrationValue = concentrationList.get(i).doubleValue();

                                // Marker values and absent sub classes are written as 0 so that
                                // this file stays purely numeric.
                                if (sumValue == noInternalStandardSpecified) {
                                    fileWriter.write(new StringBuilder(String.valueOf(0)).append(tabSeparator).toString());
                                } else if (sumValue == internalStandardIntensityZero) {
                                    fileWriter.write(new StringBuilder(String.valueOf(0)).append(tabSeparator).toString());
                                } else {
                                    // Cell share of its column total. Example: 2.0 against a
                                    // concentration of 5.0 gives (2.0 / 5.0) * 100 = 40, formatted
                                    // by "0.0###" as "40.0".
                                    fileWriter.write(new StringBuilder(String.valueOf(df.format((sumValue / concentrationValue)* 100))).append(tabSeparator).toString());
                                }
                            } else {
                                fileWriter.write(new StringBuilder(String.valueOf(0)).append(tabSeparator).toString());
                            }
                            counter++;
                        }
                        fileWriter.newLine();
                    }
                }
                fileWriter.flush();
                fileWriter.close();

            }

            // Callers get the folder when two files were produced, since both live there.
            if (isPercentCompositionSelected) {
                path = exportFolderPath;
            } else {
                path = exportFilePath;
            }

            iterator = null;
            concentrationList = null;
            fragStringSubClassAbundanceSumMap = null;
            fileWriter = null;
            StringTokenizer fragDetails = null;
            polarityTargetMassList = null;
            subClassAbundanceSumMap = null;
            reportFile = null;
            df = null;
            return path;

        } catch (FileNotFoundException fe) {
            JOptionPane.showMessageDialog(this.topFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

        } catch (Exception exe) {
            exe.printStackTrace();
        }
        return path;
    }


	// Writes the concentration and composition matrix report to an Excel workbook,
	// with an optional heat map sheet.
	public String generateConcXCompositionMatrixReportInXls(ArrayList<LinkedHashMap<String,LinkedHashMap<String,Double>>> fragStringSubClassAbundanceSumMapList,HashMap<String,ArrayList> profileNoPolarityTargetMassListsMap, ArrayList<String> uniqueSubClassList,String exportFilePath,boolean isPercentCompositionSelected,ArrayList<ArrayList<Double>> allPartitionsToFromListsList,ArrayList<Color> allPartitionsColorsList) {
		String path = "";
		try {
			int selectedPartitionCount = allPartitionsColorsList.size();
			// Selecting any colour partition forces the heat map sheet on, since the partition
			// colours only appear on that sheet.
			if(selectedPartitionCount>0 && !isPercentCompositionSelected) {
				isPercentCompositionSelected = true;
			}
			Iterator<String> fragmentIterator=null;
			DecimalFormat decimalFormat = new DecimalFormat("0.0###");
			ArrayList<Double> concentrationList = new ArrayList<Double>();
			LinkedHashMap<String,LinkedHashMap<String,Double>> fragStringSubClassAbundanceSumMap = null;
			String profileNo="",fragmentName="",fragmentType="",exportFolderPath;
			// The folder path is the prefix up to and including the last separator. If the path
			// has no separator, lastIndexOf gives -1, so the prefix is empty.
			exportFolderPath = exportFilePath.substring(0, exportFilePath.lastIndexOf(System.getProperty("file.separator"))+1);
			String naString = MenuBundle.getValue("NOT_AVAILABLE");
			String noInternalStandardMessage = MSGBundle.getValue("NO_INTERNAL_STANDARD_SPECIFIED");
			String quantitaionNotPerformed = MSGBundle.getValue("QUANTITATION_NOT_PERFORM");
			File exportFolder = new File(exportFolderPath);
			// Abundance sums of -1 and -2 act as markers, not values. Every sum, composition and
			// concentration is checked against them before it is printed.
			int noInternalStandardSpecified = -1;
			int internalStandardIntensityZero = -2;
			int counter = 0;
			if(!exportFolder.exists()) {
				exportFolder.mkdirs();
			}
			// The streaming workbook keeps a window of 10000 rows in memory and flushes older
			// rows. Rows already written are not revisited later.
			SXSSFWorkbook workbook  = new SXSSFWorkbook(10000);
			SXSSFSheet sheet = workbook.createSheet(MenuBundle.getValue("MATRIX_REPORT"));
			int rowCount = 0;
			int cellCount = 0;
			org.apache.poi.ss.usermodel.Row row = sheet.createRow(rowCount++);
			org.apache.poi.ss.usermodel.Cell cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");

			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			int uniqueClassCount = uniqueSubClassList.size();
			for (int i = 0; i < uniqueClassCount; i++) {
				cell = row.createCell(cellCount++);
				cell.setCellValue(uniqueSubClassList.get(i));
				concentrationList.add(0.0);
			}
			cell = row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("COMPOSITION"));		
			row = sheet.createRow(rowCount++);
			cellCount = 0;	
			cell = row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("SCAN_TYPE"));
			cell = row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("POLARITY"));
			cell = row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("TARGET_MASS"));
			cell = row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("FRAGMENT_TYPE_LABEL"));
			cell = row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("FRAGMENT_NAME_LBL"));
			// This loop runs uniqueClassCount + 1 times so the blank header cells also cover the
			// composition column.
			for (int i = 0; i <= uniqueClassCount; i++) {
				cell = row.createCell(cellCount++);
				cell.setCellValue(" ");
			}
			
			row = sheet.createRow(rowCount++);
			cellCount = 0;
			ArrayList polarityTargetMassList = null;
			LinkedHashMap<String,Double> subClassAbundanceSumMap = null;
			double composition =0,sumValue=0,concentrationValue=0;
			int profileNoCount = fragStringSubClassAbundanceSumMapList.size();
			for (int j = 0; j < profileNoCount; j++) {
				fragStringSubClassAbundanceSumMap = (LinkedHashMap<String, LinkedHashMap<String, Double>>) fragStringSubClassAbundanceSumMapList.get(j);
				
				fragmentIterator = fragStringSubClassAbundanceSumMap.keySet().iterator();
				while (fragmentIterator.hasNext()) {
					String fragmentString = fragmentIterator.next();
					// StringTokenizer treats "#$#" as a set of delimiter characters ('#' and '$'),
					// not as one sequence, and runs of them collapse. For example, "12#$#MS2#$#PC"
					// gives the tokens 12, MS2 and PC.
					StringTokenizer fragDetails = new StringTokenizer(fragmentString, "#$#");
					int fragLength = fragDetails.countTokens();
					// Any token count other than 1 is read as profile number, fragment type and
					// fragment name, in that order.
					if (fragLength != 1) {
						profileNo = fragDetails.nextToken();
						fragmentType = fragDetails.nextToken();
						fragmentName = fragDetails.nextToken();
					} else {
						profileNo = fragDetails.nextToken();
						fragmentName = "";
						fragmentType = "";
					}
					// Each list is read by position: index 0 is polarity, index 1 is target mass
					// and index 2 is scan type. This matches the header columns above.
					polarityTargetMassList = (ArrayList) profileNoPolarityTargetMassListsMap.get(profileNo);

					cell = row.createCell(cellCount++);
					cell.setCellValue(polarityTargetMassList.get(2)+" ");
					cell = row.createCell(cellCount++);
					cell.setCellValue(polarityTargetMassList.get(0)+" ");
					double targetMass = Double.parseDouble(polarityTargetMassList.get(1)+"");
					// A target mass of zero or below prints the not-available text in the mass,
					// type and name columns.
					if (targetMass > 0) {
						cell = row.createCell(cellCount++);
						cell.setCellValue(targetMass);
						cell = row.createCell(cellCount++);
						cell.setCellValue(fragmentType);
						cell = row.createCell(cellCount++);
						cell.setCellValue(fragmentName);
					}else {
						cell = row.createCell(cellCount++);
						cell.setCellValue(naString);
						cell = row.createCell(cellCount++);
						cell.setCellValue(naString);
						cell = row.createCell(cellCount++);
						cell.setCellValue(naString);
					}
					subClassAbundanceSumMap = fragStringSubClassAbundanceSumMap.get(fragmentString);
					for (int i = 0; i < uniqueClassCount; i++) {
						String subClass = (String) uniqueSubClassList.get(i);
						if (subClassAbundanceSumMap.containsKey(subClass)) {
							sumValue = subClassAbundanceSumMap.get(subClass);
							concentrationValue = concentrationList.get(i);
							// The first subclass column starts this row's composition. A negative
							// sum, including the -1 and -2 markers, contributes 0 to both the
							// composition and the column total.
							if (i == 0) {
								if (sumValue < 0) {
									composition = 0;
									concentrationValue = 0;
								} else {
									composition = sumValue;
									// counter is only 0 for the very first subclass cell written.
									// From then on, the first column adds to its running total
									// instead of replacing it.
									if (counter != 0) {
										concentrationValue = concentrationValue + sumValue;
									} else {
										concentrationValue = sumValue;
									}
								}
							} else {
								// Later columns add only positive sums. Any negative running value
								// is raised to 0 first, so markers never reduce the totals.
								if (sumValue > 0) {
									if (composition < 0) {
										composition = 0;
									}
									if (concentrationValue < 0) {
										concentrationValue = 0;
									}
									composition = composition + sumValue;
									concentrationValue = concentrationValue + sumValue;
								}
							}
							// The marker text is shown in the cell even though the marker itself
							// was left out of the totals.
							if (sumValue == noInternalStandardSpecified) {
								cell = row.createCell(cellCount++);
								cell.setCellValue(noInternalStandardMessage);
							}else if (sumValue == internalStandardIntensityZero) {
								cell = row.createCell(cellCount++);
								cell.setCellValue(quantitaionNotPerformed);
							} else {
								cell = row.createCell(cellCount++);
								cell.setCellValue(decimalFormat.format(sumValue));
							}
							// concentrationList holds one running total per subclass across every
							// row of every profile. The heat map uses it as the denominator.
							concentrationList.set(i, concentrationValue);
						} else {
							cell = row.createCell(cellCount++);
							cell.setCellValue(naString);
						}
						counter++;
					}
					// The composition can only equal a marker value if no column added to it, so
					// this check normally prints the formatted sum.
					if (composition == noInternalStandardSpecified) {
						cell = row.createCell(cellCount++);
						cell.setCellValue(noInternalStandardMessage);
					}else if (composition == internalStandardIntensityZero) {
						cell = row.createCell(cellCount++);
						cell.setCellValue(quantitaionNotPerformed);
					} else {
						cell = row.createCell(cellCount++);
						cell.setCellValue(decimalFormat.format(composition));
					}
					// The composition is reset so the next fragment row starts from 0.
					composition = 0;
					row = sheet.createRow(rowCount++);
					cellCount = 0;
				}
			}

			// The row created at the end of the last loop pass is still empty. It becomes the
			// concentration totals row.
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("CONCENTRATION"));
			for (int i = 0; i < uniqueClassCount; i++) {
				concentrationValue = concentrationList.get(i);
				if (concentrationValue == noInternalStandardSpecified) {
					cell = row.createCell(cellCount++);
					cell.setCellValue(noInternalStandardMessage);
				}else if (concentrationValue == internalStandardIntensityZero) {
					cell = row.createCell(cellCount++);
					cell.setCellValue(quantitaionNotPerformed);
				} else {
					cell = row.createCell(cellCount++);
					cell.setCellValue(decimalFormat.format(concentrationValue));
				}
			}
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");	
			// The heat map repeats the fragment rows, but only with mass, type and name in front
			// of the subclass columns.
			if(isPercentCompositionSelected) {
				XSSFCellStyle cellStyle = (XSSFCellStyle) workbook.createCellStyle();
				cellStyle.setFillForegroundColor(IndexedColors.BLACK.getIndex());
				cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
				XSSFCellStyle partitionCellStyle = null;
				cellCount = 0;
				rowCount = 0;
				Color color = null;
				
				sheet = workbook.createSheet(MenuBundle.getValue("HEAT_MAP"));
				
				row = sheet.createRow(rowCount++);
				cell = row.createCell(cellCount++);
				cell.setCellValue(" ");
				cell = row.createCell(cellCount++);
				cell.setCellValue(" ");
				cell = row.createCell(cellCount++);
				cell.setCellValue(" ");
				for(int i = 0;i<uniqueClassCount;i++) {
					cell = row.createCell(cellCount++);
					cell.setCellValue(uniqueSubClassList.get(i));
				}
				row = sheet.createRow(rowCount++);
				cellCount = 0;	
				cell = row.createCell(cellCount++);
				cell.setCellValue(MenuBundle.getValue("TARGET_MASS"));
				cell = row.createCell(cellCount++);
				cell.setCellValue(MenuBundle.getValue("FRAGMENT_TYPE_LABEL"));
				cell = row.createCell(cellCount++);
				cell.setCellValue(MenuBundle.getValue("FRAGMENT_NAME_LBL"));
				
				row = sheet.createRow(rowCount++);
				cellCount = 0;	
				double calculatedComposition;
				for (int j = 0; j < profileNoCount; j++) {
					fragStringSubClassAbundanceSumMap = (LinkedHashMap<String, LinkedHashMap<String, Double>>) fragStringSubClassAbundanceSumMapList.get(j);
					fragmentIterator = fragStringSubClassAbundanceSumMap.keySet().iterator();
					while (fragmentIterator.hasNext()) {
						String fragmentString = fragmentIterator.next();
						StringTokenizer fragDetails = new StringTokenizer(fragmentString, "#$#");
						int fragLength = fragDetails.countTokens();
						if (fragLength != 1) {
							profileNo = fragDetails.nextToken();
							fragmentType = fragDetails.nextToken();
							fragmentName = fragDetails.nextToken();
						} else {
							profileNo = fragDetails.nextToken();
							fragmentName = "";
							fragmentType = "";
						}
						polarityTargetMassList = (ArrayList) profileNoPolarityTargetMassListsMap.get(profileNo);

						double targetMass = Double.parseDouble(polarityTargetMassList.get(1)+"");
						if (targetMass > 0) {
							cell = row.createCell(cellCount++);
							cell.setCellValue(targetMass);
							cell = row.createCell(cellCount++);
							cell.setCellValue(fragmentType);
							cell = row.createCell(cellCount++);
							cell.setCellValue(fragmentName);
						}else {
							cell = row.createCell(cellCount++);
							cell.setCellValue(naString);
							cell = row.createCell(cellCount++);
							cell.setCellValue(naString);
							cell = row.createCell(cellCount++);
							cell.setCellValue(naString);
						}
						subClassAbundanceSumMap = fragStringSubClassAbundanceSumMap.get(fragmentString);
						for (int i = 0; i < uniqueClassCount; i++) {
							String subClass = (String) uniqueSubClassList.get(i);
							if (subClassAbundanceSumMap.containsKey(subClass)) {
								sumValue = subClassAbundanceSumMap.get(subClass);
								concentrationValue = concentrationList.get(i);
								// Marker sums and missing subclasses are written as 0. When
								// partitions are selected, these cells get the solid black style.
								if (sumValue == noInternalStandardSpecified) {
									cell = row.createCell(cellCount++);
									cell.setCellValue(0);
									if(selectedPartitionCount>0) {
										cell.setCellStyle(cellStyle);
									}
								}else if (sumValue == internalStandardIntensityZero) {
									cell = row.createCell(cellCount++);
									cell.setCellValue(0);
									if(selectedPartitionCount>0) {
										cell.setCellStyle(cellStyle);
									}
								} else {
									cell = row.createCell(cellCount++);
									// The value is this row's share of the column total, as a
									// percentage. For example, sums of 2.0 and 6.0 in one column
									// give a total of 8.0, which shows as 25 and 75.
									calculatedComposition = (sumValue/concentrationValue)*100;
									cell.setCellValue(decimalFormat.format(calculatedComposition));
									if(selectedPartitionCount>0) {
										for (int k = 0; k < selectedPartitionCount; k++) {
											ArrayList<Double> toAndFromValueList = (ArrayList<Double>) allPartitionsToFromListsList.get(k);
											// Each partition covers the range from (exclusive) to
											// to (inclusive), and the first matching partition
											// wins. If none match, color keeps the colour from the
											// previous match, which is null before any match.
											if(toAndFromValueList.get(0)<calculatedComposition && toAndFromValueList.get(1)>=calculatedComposition) {
												color = allPartitionsColorsList.get(k);
												break;
											}
										}
										// A new style is created for every coloured cell so that
										// each cell can hold its own fill colour.
										partitionCellStyle = (XSSFCellStyle) workbook.createCellStyle();
										partitionCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
										partitionCellStyle.setFillForegroundColor(new XSSFColor(color));
										cell.setCellStyle(partitionCellStyle);
									}
								}
							} else {
								cell = row.createCell(cellCount++);
								cell.setCellValue(0);
								if(selectedPartitionCount>0) {
									cell.setCellStyle(cellStyle);
								}
							}
							counter++;
						}
						row = sheet.createRow(rowCount++);
						cellCount = 0;
					}
				}
				// The workbook is written only after both sheets are complete. path is set only
				// when writing succeeds.
				FileOutputStream fileOutputStream = new FileOutputStream(new File(exportFilePath));
				workbook.write(fileOutputStream);
				fileOutputStream.close();
				path = exportFilePath;
			}else {
				FileOutputStream fileOutputStream = new FileOutputStream(new File(exportFilePath));
				workbook.write(fileOutputStream);
				fileOutputStream.close();
				path = exportFilePath;
			}			
			
			fragmentIterator=null;
			concentrationList=null;
			fragStringSubClassAbundanceSumMap=null;
			StringTokenizer fragDetails =null;
			polarityTargetMassList=null;
			subClassAbundanceSumMap=null;
			decimalFormat=null;
		} catch (FileNotFoundException fileNotFoundException) {
			JOptionPane.showMessageDialog(topFrame,
					MSGBundle.getValue("FILE_IS_OPEN"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		} catch (Exception e) {
			// Any other failure is only printed, and the caller receives an empty path.
			e.printStackTrace();
		}
		return path;
	}

  /**
   * Writes MS/MS search results to a tab-separated file named after the report folder plus "_MSMS"
   * and the extension, one lipid hit per row. Returns true when nothing was written because no
   * lipid numbers were found, so the caller can show a message; it also returns the current flag
   * value after any caught exception.
   */
  private boolean exportMsmsHighThroughputResultsEachLipidInIndividualRowInCsv(GenerateHtpReportParameters generateReportHtpSearchResultsParam, List<Integer> msmsProfileNoList, String reportNameFolderPath, String fileExtension, boolean isOnlyUniqueLipids) {
    boolean isToShowMessageForMsms = true;
    try {
      String htpFileType = "";
      if (this.topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
        // This reads the selected node through itsTopFrame, while the instanceof check above it
        // uses topFrame.
        htpFileType = ((LCMSDataAnalysisTreeNode)this.itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType();
      } else if (this.topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode)this.topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).toString().equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))) {
        htpFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
      } 
      
      int maxNoOfLipidsToExport = generateReportHtpSearchResultsParam.getPredictedStructureValue();
      int exportLipidNo = -1;
      boolean isHeadersToWrite = true;
      LipidModule lipidModule = this.topFrame.getLipidManager().getLipidModule();
      String experimentalMzStr = "";
      double driftTimeDefaultValue = -1.0D;
      Vector tempVector = null;
      String tabSeparator = new String("\t");
      StringReader stringReader = null;
      StringBuffer strBuffer = null;
      ArrayList ionTypeList = null;
      DecimalFormat decimalFormat = new DecimalFormat("0.0###");
      String selFileName = reportNameFolderPath.substring(reportNameFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1);
      String exportFilePath = "";
      File reportFile = null;
      BufferedWriter fileWriter = null;
      ExportLipidInfo exportLipidInfo = null;
      String previousProfileParentName = "";
      String fileType = "";
      String previousFileType = "";
      exportFilePath = String.valueOf(reportNameFolderPath) + File.separator + selFileName + "_MSMS" + fileExtension;
      reportFile = new File(exportFilePath);
      boolean isMsmsAbbreviation = generateReportHtpSearchResultsParam.getIsToExportMsmsAbbreviation();
      boolean isMsmsRetentionTime = generateReportHtpSearchResultsParam.getIsToExportMsmsRetentionTime();
      boolean isMsmsExperimentalMz = generateReportHtpSearchResultsParam.getIsToExportMsmsExperimentalMz();
      boolean isMsmsIntensity = generateReportHtpSearchResultsParam.getIsToExportMsmsIntensity();
      boolean isMsmsNoOfHits = generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfHits();
      boolean isMsmsDeltaMass = generateReportHtpSearchResultsParam.getIsToExportMsmsDeltaMass();
      boolean isMsmsLipidScore = generateReportHtpSearchResultsParam.getIsToExportMsmsLipidScore();
      boolean isMatchedIons = generateReportHtpSearchResultsParam.getIsToExportMatchedIons();
      boolean isMsmsChemicalComposition = generateReportHtpSearchResultsParam.getIsToExportMsmsChemicalComposition();
      boolean isMsmsCategory = generateReportHtpSearchResultsParam.getIsToExportMsmsCategory();
      boolean isMsmsFattyAcylsCarbonBond = generateReportHtpSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond();
      boolean isMsmsMainClass = generateReportHtpSearchResultsParam.getIsToExportMsmsMainClass();
      boolean isMsmsSubClass = generateReportHtpSearchResultsParam.getIsToExportMsmsSubClass();
      boolean isMsmsNoOfDoubleBonds = generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfDoubleBond();
      boolean isMsmsNoTripleBonds = generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfTripleBond();
      boolean isMsmsNoCcDoubleBonds = generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfCcDoubleBond();
      boolean isMsmsKeggId = generateReportHtpSearchResultsParam.getIsToExportMsmsKeggId();
      boolean isMsmsStructure = generateReportHtpSearchResultsParam.getIsToExportMsmsLipidStructure();
      boolean isMsmsDriftTime = generateReportHtpSearchResultsParam.getIsToExportHtpReportMsmsDriftTime();
      boolean isMsmsSimilarityScore = generateReportHtpSearchResultsParam.getIsToExportHtpReportMsmsSimilarityScore();
      boolean isMsmsTheoreticalMbyzChecked = generateReportHtpSearchResultsParam.getIsToExportMsmsTheoreticalMz();
      boolean isMsMsMatchedIonIntensitySum = generateReportHtpSearchResultsParam.getIsMatchedIonIntensitySumToBeExported();
      int matchedIonIntensityType = generateReportHtpSearchResultsParam.getMatchedIonIntensityType();

      boolean isMsMsNameWithoutDb = generateReportHtpSearchResultsParam.getIsMsMsNameWithoutDb();
      boolean isMsMsShortName = generateReportHtpSearchResultsParam.getIsMsMsShortName();

      int mindex = -1;
      int intensityType = generateReportHtpSearchResultsParam.getIntensityType();
      List lipidNoList = null;
      double msmsScoreValue = 0.0D;
      double msmsMatchedRiValue = 0.0D;
      if (generateReportHtpSearchResultsParam.getIsMsmsScoreChecked()) {
        msmsScoreValue = generateReportHtpSearchResultsParam.getMsmsScoreValue();
      }
      if (generateReportHtpSearchResultsParam.getIsMsmsMatchedRiChecked()) {
        msmsMatchedRiValue = generateReportHtpSearchResultsParam.getMsmsMatchedRiValue();
      }
      // LC-MS peak-list and DIA profiles count as LC-MS. This changes the search query and lets
      // rows from different file types of the same parent stay in one group.
      boolean isLcmsProfile = (htpFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || Utility.getIsDiaLipidProfile(htpFileType)) ? true : false;
      List sortedMsmsProfileNoList = msmsProfileNoList;
      Map<Integer, String[]> profileNoAndProfileParameterProfileDataInfoMap = ((MSProfileModule)this.topFrame.getProfileManager().getProfileModule()).getProfileNoProfileParameterProfileDataInfoMap(msmsProfileNoList, 2);

      Set<Integer> lipidNoSet = new HashSet<Integer>();
      Vector<ExportHtpReportScanResultsInfo> resultVector = new Vector<ExportHtpReportScanResultsInfo>();
      Vector dataVector = null;
      Map<Integer, Integer> profileNoAndNoOfHitsMap = lipidModule.getMsmsTotalNoOfHitsMap(msmsProfileNoList);
      for (int i = 0; i < msmsProfileNoList.size(); i++) {
        int profileNo = ((Integer)msmsProfileNoList.get(i)).intValue();
        // Each profile must have an entry in the hits map, because the count is unboxed directly.
        // Element 0 of the returned vector holds the result rows and element 1 holds the lipid
        // numbers they refer to.
        dataVector = lipidModule.getMsMsDataSearchResultDataVectorForHtpExport(profileNo, maxNoOfLipidsToExport, msmsMatchedRiValue, msmsScoreValue, profileNoAndProfileParameterProfileDataInfoMap.get(Integer.valueOf(profileNo)), ((Integer)profileNoAndNoOfHitsMap.get(Integer.valueOf(profileNo))).intValue(), isLcmsProfile, isOnlyUniqueLipids);
        resultVector.addAll((Vector<ExportHtpReportScanResultsInfo>)dataVector.get(0));
        lipidNoSet.addAll((List<Integer>)dataVector.get(1));
      } 
      // The set removes lipid numbers that repeat across profiles before details are fetched in
      // bulk.
      lipidNoList = new ArrayList(lipidNoSet);

      Map<Integer, Double> lipidNoAndRetentionTimeMap = new HashMap<Integer, Double>();
      Vector<ExportHtpReportScanResultsInfo> filteredVector = null;
      // Only the unique-lipids path is filtered and re-sorted; otherwise rows keep the order in
      // which profiles were collected.
      if (isOnlyUniqueLipids) {
        filteredVector = filterResults(resultVector, generateReportHtpSearchResultsParam
                .getGenerateMsMsHtpReportFilterParameters(), false, lipidNoAndRetentionTimeMap);

        sortMsMsDataResults(filteredVector, generateReportHtpSearchResultsParam);
      } else {
        filteredVector = new Vector<ExportHtpReportScanResultsInfo>(resultVector);
      } 
      Map<Integer, ExportLipidInfo> lipidNoExportLipidInfoMap = lipidModule.getLipidNoExportLipidInfoMap(lipidNoList, generateReportHtpSearchResultsParam, 2);
      Map profileNoLipidNoMzIntensityDetailsMap = lipidModule.getMzIntensityDetailsForExportMap(msmsProfileNoList, lipidNoList);
      String experimentalMz = "";
      String msmsIntensityString = "";
      String msmsRetentionTime = "";
      double multiplyerForIntensity = 1.0D;
      ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfo = null;
      if (fileWriter == null) {
        fileWriter = new BufferedWriter(new FileWriter(reportFile));
      }
      for (int i = 0; i < filteredVector.size(); i++) {
        experimentalMz = "";
        double msmsIntensity = 0.0D;
        msmsIntensityString = "";
        msmsRetentionTime = "";
        exportHtpReportScanResultsInfo = (ExportHtpReportScanResultsInfo)filteredVector.get(i);
        int profileNo = exportHtpReportScanResultsInfo.getScanNo();
        Map lipidNoMzIntensityDetailsMap = (TreeMap)profileNoLipidNoMzIntensityDetailsMap.get(Integer.valueOf(profileNo));
        // Relative intensities need the profile's peak maximum. For example, a max intensity of
        // 2000 gives a multiplier of 100 / 2000 = 0.05, which maps the peak to 100. The multiplier
        // keeps its last value across rows when this branch is skipped.
        if (intensityType == 1 || matchedIonIntensityType == 2) {
          List msProfileDataList = this.topFrame.getProfileManager().getProfileModule().getProfileInfo(profileNo);
          List profileIntensityList = (List)msProfileDataList.get(1);
          double maxIntensity = ((Double)Collections.max(profileIntensityList)).doubleValue();
          multiplyerForIntensity = 100.0D / maxIntensity;
        } 
        String profileName = exportHtpReportScanResultsInfo.getScanName();
        String parentName = null;
        parentName = exportHtpReportScanResultsInfo.getFileName();
        fileType = exportHtpReportScanResultsInfo.getFileType();
        // This is only false when no profile yielded any lipid number. In that case no header or
        // row is written, the file is left empty, and the return flag stays true.
        if (lipidNoList.size() >= 1) {
          isToShowMessageForMsms = false;
          // The header is written once, just before the first data row. Its optional columns must
          // stay in the same order and use the same flags as the per-row writes below, or columns
          // will shift.
          if (isHeadersToWrite) {
            isHeadersToWrite = false;
            fileWriter.write(MenuBundle.getValue("FILE_NAME") + tabSeparator);
            fileWriter.write(MenuBundle.getValue("SCAN_NAME") + tabSeparator);
            fileWriter.write(MenuBundle.getValue("MSLEVEL") + tabSeparator);
            if (isMsmsRetentionTime) {
              fileWriter.write(MenuBundle.getValue("RETENTION_TIME") + tabSeparator);
            }
            if (isMsmsExperimentalMz) {
              fileWriter.write(MenuBundle.getValue("M_BY_Z") + tabSeparator);
            }
            if (isMsmsIntensity) {
              fileWriter.write(MenuBundle.getValue("INTENSITY") + tabSeparator);
            }
            if (isMsmsNoOfHits) {
              fileWriter.write(MenuBundle.getValue("NO_OF_HITS") + tabSeparator);
            }
            fileWriter.write(MenuBundle.getValue("LIPID_RANK_LABEL") + tabSeparator);
            String cellString = "";
            if (isMsmsChemicalComposition) {
              fileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + tabSeparator);
            }
            if (isMsmsAbbreviation) {
              fileWriter.write(MenuBundle.getValue("ABBR") + tabSeparator);
            }

            if (isMsMsNameWithoutDb) {
              fileWriter.write(MenuBundle.getValue("NAME_LBL") + tabSeparator);
            }
            
            if (isMsMsShortName) {
              fileWriter.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparator);
            }
            

            if (isMsmsFattyAcylsCarbonBond) {
              fileWriter.write(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + tabSeparator);
            }
            if (isMsmsNoOfDoubleBonds) {
              fileWriter.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + tabSeparator);
            }
            if (isMsmsNoCcDoubleBonds) {
              fileWriter.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + tabSeparator);
            }
            if (isMsmsNoTripleBonds) {
              fileWriter.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + tabSeparator);
            }
            if (isMsmsCategory) {
              fileWriter.write(MenuBundle.getValue("LIPID_CAT") + tabSeparator);
            }
            if (isMsmsMainClass) {
              fileWriter.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + tabSeparator);
            }
            if (isMsmsSubClass) {
              fileWriter.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + tabSeparator);
            }
            fileWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparator);
            if (isMsmsKeggId) {
              fileWriter.write(MenuBundle.getValue("KEGGID") + tabSeparator);
            }
            if (isMsMsMatchedIonIntensitySum) {
              fileWriter.write(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM") + tabSeparator);
            }
            if (isMsmsTheoreticalMbyzChecked) {
              fileWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ") + tabSeparator);
            }
            if (isMsmsDeltaMass) {
              fileWriter.write(MenuBundle.getValue("DELTA_MASS") + tabSeparator);
            }
            if (isMsmsLipidScore) {
              fileWriter.write(MenuBundle.getValue("SCORE") + tabSeparator);
            }
            if (isMatchedIons) {
              fileWriter.write(MenuBundle.getValue("MATCHED_IONS") + tabSeparator);
            }

            if (isMsmsDriftTime) {
              fileWriter.write(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME") + tabSeparator);
            }
            if (isMsmsSimilarityScore) {
              fileWriter.write(MenuBundle.getValue("SIMILARITY_SCORE") + tabSeparator);
            }
          } 
          // A blank line separates groups: it is added before a row whose parent name is null or
          // empty, differs from the previous row's, or whose file type changed (file type is
          // ignored for LC-MS or DIA profiles). The first row never gets one because i is 0.
          if (i > 0 && ((parentName == null || parentName == "" || !parentName.equals(previousProfileParentName) || (!fileType.equals(previousFileType) && !isLcmsProfile)))) {
            fileWriter.newLine();
          }
          previousProfileParentName = parentName;
          previousFileType = fileType;
          int lipidNo = 0;
          int charge = 0;
          String ionTypeTempStr = "";
          String newComposition = "";
          String composition = "";
          String modestr = "+";
          if (isMsmsChemicalComposition) {
            modestr = "+";
            if (exportHtpReportScanResultsInfo.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) 
              modestr = "-"; 
            charge = exportHtpReportScanResultsInfo.getChargeState();
          } 
          int count = 1;
          fileWriter.newLine();
          // Without a parent file name, the scan name goes in the file-name column and the
          // scan-name column is left blank, so the column count stays the same.
          if (parentName == null) {
            fileWriter.write(String.valueOf(profileName) + tabSeparator);
            fileWriter.write(String.valueOf(tabSeparator));
          } else {
            fileWriter.write(String.valueOf(parentName) + tabSeparator);
            fileWriter.write(String.valueOf(profileName) + tabSeparator);
          } 
          fileWriter.write(String.valueOf(exportHtpReportScanResultsInfo.getMsLevel()) + tabSeparator);
          lipidNo = exportHtpReportScanResultsInfo.getLipidNo();
          if (isMsmsRetentionTime) {
            if (lipidNoAndRetentionTimeMap != null && lipidNoAndRetentionTimeMap.size() > 0)
            {
              // This unboxes the map entry directly, so every exported lipid number must have an
              // entry once the map is non-empty, or unboxing fails. The map is filled only by
              // filterResults on the unique-lipids path; otherwise it stays empty and the m/z or
              // scan retention time below is used.
              if (((Double)lipidNoAndRetentionTimeMap.get(Integer.valueOf(lipidNo))).doubleValue() > 0.0D) {
                msmsRetentionTime = String.valueOf(msmsRetentionTime) + decimalFormat.format(lipidNoAndRetentionTimeMap.get(Integer.valueOf(lipidNo))) + tabSeparator;
              } else {
                msmsRetentionTime = String.valueOf(msmsRetentionTime) + tabSeparator;
              } 
            } else if (exportHtpReportScanResultsInfo.getRetentionTimeOfmz() != 0.0D) {
              msmsRetentionTime = String.valueOf(msmsRetentionTime) + decimalFormat.format(exportHtpReportScanResultsInfo.getRetentionTimeOfmz()) + tabSeparator;
            } else {
              msmsRetentionTime = String.valueOf(msmsRetentionTime) + decimalFormat.format(exportHtpReportScanResultsInfo.getRetentionTimeOfScan()) + tabSeparator;
            } 
            fileWriter.write(msmsRetentionTime);
          } 
          if (isMsmsExperimentalMz) {
            if (exportHtpReportScanResultsInfo.getExperimentalMz() > 0.0D) {
              experimentalMz = String.valueOf(experimentalMz) + decimalFormat.format(exportHtpReportScanResultsInfo.getExperimentalMz()) + tabSeparator;
            } else {
              experimentalMz = String.valueOf(experimentalMz) + tabSeparator;
            } 
            fileWriter.write(experimentalMz);
          } 
          if (isMsmsIntensity) {
            msmsIntensity = exportHtpReportScanResultsInfo.getIntensity();
            if (msmsIntensity > 0.0D)
            {
              msmsIntensityString = String.valueOf(msmsIntensityString) + decimalFormat.format(msmsIntensity) + tabSeparator;
              
              }
            else {
              
              msmsIntensityString = String.valueOf(msmsIntensityString) + tabSeparator;
            } 
            fileWriter.write(msmsIntensityString);
          } 
          if (isMsmsNoOfHits) {
            fileWriter.write(String.valueOf(exportHtpReportScanResultsInfo.getNoOfHits()) + tabSeparator);
          }
          
          fileWriter.write(String.valueOf(exportHtpReportScanResultsInfo.getLipidRank()) + tabSeparator);
          count++;
          String adductStr = "";
          exportLipidInfo = lipidNoExportLipidInfoMap.get(Integer.valueOf(lipidNo));
          // Every lipid number in a result row is expected to have an entry in the export info
          // map; a missing one fails here.
          String lipidId = exportLipidInfo.getLipidId();
          String cellString = "";
          if (isMsmsChemicalComposition) {
            newComposition = "";
            adductStr = exportHtpReportScanResultsInfo.getAdduct();
            composition = exportLipidInfo.getComposition();
            // The adduct's first "M" is replaced with the lipid composition, and the charge and
            // polarity sign are appended as a superscript before the result is converted into file
            // form.
            if (adductStr.length() > 0) {
              newComposition = adductStr.replaceFirst("M", composition);
            } else {
              newComposition = composition;
            } 
            ionTypeTempStr = "<html>" + newComposition + "<sup> " + charge + modestr + "</sup></html>";
            String chemicalComposition = Utility.getFormulaForXLSAndCSVFile(ionTypeTempStr);
            fileWriter.write(String.valueOf(chemicalComposition) + tabSeparator);
          } 
          if (isMsmsAbbreviation) {
            fileWriter.write(String.valueOf(exportLipidInfo.getAbbreviation()) + tabSeparator);
          }

          if (isMsMsNameWithoutDb) {
            fileWriter.write(String.valueOf(exportLipidInfo.getNameWithoutDb()) + tabSeparator);
          }
          
          if (isMsMsShortName) {
            fileWriter.write(String.valueOf(exportLipidInfo.getShortName()) + tabSeparator);
          }
          
         
          if (isMsmsFattyAcylsCarbonBond) {
            String carbonDoubleBondStr = "";
            // Counts of -1 or below mean unknown. Examples: carbon 18 and double bonds 2 give
            // "18:2"; only a double-bond count of 2 gives ":2"; both unknown leaves the cell
            // empty.
            if (exportLipidInfo.getFattyAcylsCarbonCount() > -1 || exportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
              if (exportLipidInfo.getFattyAcylsCarbonCount() > -1) {
                carbonDoubleBondStr = String.valueOf(carbonDoubleBondStr) + exportLipidInfo.getFattyAcylsCarbonCount();
              }
              carbonDoubleBondStr = String.valueOf(carbonDoubleBondStr) + ":";
              if (exportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
                carbonDoubleBondStr = String.valueOf(carbonDoubleBondStr) + exportLipidInfo.getFattyAcylsDoubleBondCount();
              }
            } 
            fileWriter.write(String.valueOf(carbonDoubleBondStr) + tabSeparator);
          } 
          if (isMsmsNoOfDoubleBonds) {
            fileWriter.write(String.valueOf(exportLipidInfo.getTotalDoubleBondCount()) + tabSeparator);
          }
          if (isMsmsNoCcDoubleBonds) {
            fileWriter.write(String.valueOf(exportLipidInfo.getTotalCarbonDoubleBondCount()) + tabSeparator);
          }
          if (isMsmsNoTripleBonds) {
            fileWriter.write(String.valueOf(exportLipidInfo.getTotalTripleBondCount()) + tabSeparator);
          }
          if (isMsmsCategory) {
            fileWriter.write(String.valueOf(exportLipidInfo.getCategory()) + tabSeparator);
          }
          if (isMsmsMainClass) {
            fileWriter.write(String.valueOf(exportLipidInfo.getMainClass()) + tabSeparator);
          }
          if (isMsmsSubClass) {
            fileWriter.write(String.valueOf(exportLipidInfo.getSubClass()) + tabSeparator);
          }
          fileWriter.write(String.valueOf(lipidId) + tabSeparator);
          if (isMsmsKeggId) {
            fileWriter.write(String.valueOf(exportLipidInfo.getKeggId()) + tabSeparator);
          }
          if (isMsMsMatchedIonIntensitySum) {
            String matchedIonString = "";
            if (matchedIonIntensityType == 1) {
              matchedIonString = decimalFormat.format(exportHtpReportScanResultsInfo.getSumOfRelativeIntensity());
            } else {
              // Here the relative sum is divided by the multiplier to return to absolute scale;
              // with a multiplier of 0.05, a sum of 40 is written as 800.
              matchedIonString = decimalFormat.format(exportHtpReportScanResultsInfo.getSumOfRelativeIntensity() / multiplyerForIntensity);
            } 
            fileWriter.write(String.valueOf(matchedIonString) + tabSeparator);
          } 
          if (isMsmsTheoreticalMbyzChecked) {
            fileWriter.write(String.valueOf(decimalFormat.format(exportHtpReportScanResultsInfo.getTheoreticalMz())) + tabSeparator);
          }
          if (isMsmsDeltaMass) {
            String msmsDeltaMass = String.valueOf(decimalFormat.format(exportHtpReportScanResultsInfo.getDeltaMass())) + " " + exportHtpReportScanResultsInfo.getErrorTolUnit();
            fileWriter.write(String.valueOf(msmsDeltaMass) + tabSeparator);
          } 
          if (isMsmsLipidScore) {
            String msmsLipidScore = decimalFormat.format(exportHtpReportScanResultsInfo.getLipidScore());
            fileWriter.write(String.valueOf(msmsLipidScore) + tabSeparator);
          } 
          if (isMatchedIons) {
            String matchedIonString = (String)lipidNoMzIntensityDetailsMap.get(new Integer(lipidNo));
            // Matched ions are rescaled only when the intensity type is 1. The matched-ion
            // intensity sum uses its own type setting instead.
            if (intensityType == 1) {
              matchedIonString = Utility.convertMatchedIonsIntensityAsRelative(matchedIonString, multiplyerForIntensity);
            }
            fileWriter.write(String.valueOf(matchedIonString) + tabSeparator);
          } 

          if (isMsmsDriftTime) {
            // For this file type the drift value is written with its decimal removed, and -1 is
            // used when it is missing. Other types use the 0.0### format, and a missing value is
            // written as the raw double text "-1.0".
            if (MenuBundle.getValue("LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE").equals(fileType)) {
              if (exportHtpReportScanResultsInfo.getDriftTime() > 0.0D) {
                fileWriter.write(Utility.formatNumberToRemoveDecimal((new Double(exportHtpReportScanResultsInfo.getDriftTime())).doubleValue()) + tabSeparator);
              } else {
                fileWriter.write(Utility.formatNumberToRemoveDecimal((new Double(driftTimeDefaultValue)).doubleValue()) + tabSeparator);
              }
            
            }
            else if (exportHtpReportScanResultsInfo.getDriftTime() > 0.0D) {
              fileWriter.write(decimalFormat.format(new Double(exportHtpReportScanResultsInfo.getDriftTime())) + tabSeparator);
            } else {
              fileWriter.write(driftTimeDefaultValue + tabSeparator);
            } 
            
          }

          if (isMsmsSimilarityScore) {
            fileWriter.write(decimalFormat.format(exportHtpReportScanResultsInfo.getSimilarityScore()) + tabSeparator);
          } 
          
          // Flushing after every row puts partial output on disk if a later row throws.
          fileWriter.flush();
        } 
      } 
      // The writer is closed only on success. If an exception is thrown partway, control skips
      // this line and the file handle stays open.
      if (fileWriter != null)
        fileWriter.close(); 
      return isToShowMessageForMsms;
    }
    catch (FileNotFoundException theEx) {
      // FileNotFoundException is reported as the file being open elsewhere, for example locked by
      // another program.
      JOptionPane.showMessageDialog(this.topFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, 0);
    } catch (Exception theEx) {
      theEx.printStackTrace();
    } 
    return isToShowMessageForMsms;
  }


    /**
     * Writes one tab-separated file of MS/MS results, one row per scan, with each ranked lipid hit
     * laid out in its own block of columns. Returns true when no lipid was found, so the caller
     * can show a message. Returns false once lipids exist. Because the flag is set before any
     * writing, an error after that point still returns false.
     */
    private boolean exportMsmsHighThroughputResultsAllLipidOfScanInSingleRowInCsv(final GenerateHtpReportParameters generateReportHtpSearchResultsParam, final List<Integer> msmsProfileNoList, final String reportNameFolderPath, final String fileExtension, final boolean isOnlyUniqueLipids) {
        boolean isToShowMessageForMsmsL = true;
        try {
            int profileNoL = -1;
            String lipidIdL = "";
            String ionTypeTempStrL = "";
            String profileNameL = "";
            String parentNameL = "";
            String fileTypeL = "";

            String previousProfileParentNameL = "";
            String previousProfileNameL = "";
            String previousFileTypeL = "";
            String htpFileTypeL = "";
            LipidModule lipidModuleL = topFrame.getLipidManager().getLipidModule();

            if (topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
                // The top frame was tested above, but the node is read again here through
                // itsTopFrame, so both fields must refer to the same frame.
                final LCMSDataAnalysisTreeNode selectedNodeL = (LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                htpFileTypeL = selectedNodeL.getFileType();
            } else if (topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode && topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode().toString().equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))) {
                htpFileTypeL = MenuBundle.getValue("LCMS_PEAK_LIST");
            }
            // This is the number of rank blocks in every row. The header loops and the blank-block
            // padding all repeat this many times.
            final int maxNoOfLipidsToExportL = generateReportHtpSearchResultsParam.getPredictedStructureValue();

            int exportLipidNoL = -1;
            boolean isHeadersToWriteL = true;
            final double driftTimeDefaultValueL = -1.00D;
            StringReader ionTypeReaderL = null;
            StringBuffer ionTypeStrBufferL = null;
            ArrayList ionTypeListL = null;
            final DecimalFormat decimalFormatL = new DecimalFormat("0.0###");
            // The report file is named after the last path element of the folder. For example,
            // folder ".../run7" gives "run7_MSMS" plus the extension.
            final String selFileNameL = reportNameFolderPath.substring(reportNameFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1);
            String exportFilePathL = "";
            File reportFileL = null;
            BufferedWriter fileWriterL = null;
            ExportLipidInfo exportLipidInfoL = null;
            final String tabSeparatorL = new String("\t");

            exportFilePathL = reportNameFolderPath + File.separator + selFileNameL + "_MSMS" + fileExtension;
            reportFileL = new File(exportFilePathL);
            //get selected export options
            final boolean isMsmsAbbreviationL = generateReportHtpSearchResultsParam.getIsToExportMsmsAbbreviation();
            final boolean isMsmsRetentionTimeL = generateReportHtpSearchResultsParam.getIsToExportMsmsRetentionTime();
            final boolean isMsmsExperimentalMzL = generateReportHtpSearchResultsParam.getIsToExportMsmsExperimentalMz();
            final boolean isMsmsIntensityL = generateReportHtpSearchResultsParam.getIsToExportMsmsIntensity();
            final boolean isMsmsNoOfHitsL = generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfHits();
            final boolean isMsmsDeltaMassL = generateReportHtpSearchResultsParam.getIsToExportMsmsDeltaMass();
            final boolean isMsmsLipidScoreL = generateReportHtpSearchResultsParam.getIsToExportMsmsLipidScore();
            final boolean isMatchedIons = generateReportHtpSearchResultsParam.getIsToExportMatchedIons();
            final boolean isMsmsChemicalCompositionL = generateReportHtpSearchResultsParam.getIsToExportMsmsChemicalComposition();
            final boolean isMsmsCategoryL = generateReportHtpSearchResultsParam.getIsToExportMsmsCategory();
            final boolean isMsmsFattyAcylsCarbonBondL = generateReportHtpSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond();
            final boolean isMsmsMainClassL = generateReportHtpSearchResultsParam.getIsToExportMsmsMainClass();
            final boolean isMsmsSubClassL = generateReportHtpSearchResultsParam.getIsToExportMsmsSubClass();
            final boolean isMsmsNoOfDoubleBondsL = generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfDoubleBond();
            final boolean isMsmsNoTripleBondsL = generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfTripleBond();
            final boolean isMsmsNoCcDoubleBondsL = generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfCcDoubleBond();
            final boolean isMsmsKeggIdL = generateReportHtpSearchResultsParam.getIsToExportMsmsKeggId();
            final boolean isMsmsLipidStructureL = generateReportHtpSearchResultsParam.getIsToExportMsmsLipidStructure();
            final boolean isMsmsDriftTimeL = generateReportHtpSearchResultsParam.getIsToExportHtpReportMsmsDriftTime();
            final boolean isMsmsSimilarityScoreL = generateReportHtpSearchResultsParam.getIsToExportHtpReportMsmsSimilarityScore();
            final boolean isMsmsTheoreticalMbyzCheckedL = generateReportHtpSearchResultsParam.getIsToExportMsmsTheoreticalMz();
            final boolean isMsMsMatchedIonIntensitySumL = generateReportHtpSearchResultsParam.getIsMatchedIonIntensitySumToBeExported();
            final int matchedIonIntensityTypeL = generateReportHtpSearchResultsParam.getMatchedIonIntensityType();
            final boolean isMsMsNameWithoutDbL = generateReportHtpSearchResultsParam.getIsMsMsNameWithoutDb();
            final boolean isMsMsShortNameL = generateReportHtpSearchResultsParam.getIsMsMsShortName();

            int mindexL = -1;
            final int intensityTypeL = generateReportHtpSearchResultsParam.getIntensityType();
            List lipidNoListL = null;
            double msmsScoreValueL = 0.00D;
            double msmsMatchedRiValueL = 0.00D;

            if (generateReportHtpSearchResultsParam.getIsMsmsScoreChecked()) {
                msmsScoreValueL = generateReportHtpSearchResultsParam.getMsmsScoreValue();
            }

            if (generateReportHtpSearchResultsParam.getIsMsmsMatchedRiChecked()) {
                msmsMatchedRiValueL = generateReportHtpSearchResultsParam.getMsmsMatchedRiValue();
            }

            int rankCounterL = 1/*starting from 1st rank*/;

            // Peak lists and DIA profiles differ in two ways. The search call takes this as a
            // parameter. A change of file type alone does not start a blank separator line for
            // them.
            final boolean isLcmsProfileL = htpFileTypeL.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || Utility.getIsDiaLipidProfile(htpFileTypeL);

            final Map<Integer, String[]> profileNoAndProfileParameterProfileDataInfoMapL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getProfileNoProfileParameterProfileDataInfoMap(msmsProfileNoList, 2);

            final Set<Integer> lipidNoSetL = new HashSet<Integer>();
            final Vector<ExportHtpReportScanResultsInfo> resultVectorL = new Vector<>();
            Vector dataVectorL = null;

            // Hit counts are looked up once for all profiles. The per-profile get must not return
            // null, or the unboxing in the search call throws.
            final Map<Integer, Integer> profileNoAndNoOfHitsMapL = lipidModuleL.getMsmsTotalNoOfHitsMap(msmsProfileNoList);

            for (int i = 0; i < msmsProfileNoList.size(); i++) {
                profileNoL = msmsProfileNoList.get(i);
                // Each result holds two parts: element 0 is the scan results vector and element 1
                // is the lipid numbers it touches. Collecting those numbers in a set removes
                // duplicates before the lipid info is looked up.
                dataVectorL = lipidModuleL.getMsMsDataSearchResultDataVectorForHtpExport(profileNoL, maxNoOfLipidsToExportL, msmsMatchedRiValueL, msmsScoreValueL, profileNoAndProfileParameterProfileDataInfoMapL.get(profileNoL), profileNoAndNoOfHitsMapL.get(profileNoL), isLcmsProfileL, isOnlyUniqueLipids);
                resultVectorL.addAll((Vector) dataVectorL.get(0));
                lipidNoSetL.addAll((List) dataVectorL.get(1));
            }

            lipidNoListL = new ArrayList<Integer>(lipidNoSetL);

            // An empty lipid list means the report has no hits. In that case the file is never
            // created, because the writer is opened lazily inside the row loop.
            if (lipidNoListL.size() < 1) {
                isToShowMessageForMsmsL = true;
            } else {
                isToShowMessageForMsmsL = false;
            }
            //lipid no to retention time, used for the retention time column when not empty
            final Map<Integer, Double> lipidNoAndRetentionTimeMapL = new HashMap();


            //filter results according to filter selected
            Vector<ExportHtpReportScanResultsInfo> filteredVectorL = null;

            // Only the unique-lipid path is filtered and re-sorted. The other path keeps the
            // search order, which must already group rows by scan and ascend by rank, or the rank
            // padding below goes wrong.
            if (isOnlyUniqueLipids) {
                filteredVectorL = filterResults(resultVectorL, generateReportHtpSearchResultsParam.getGenerateMsMsHtpReportFilterParameters(), false, lipidNoAndRetentionTimeMapL);
                sortMsMsDataResults(filteredVectorL, generateReportHtpSearchResultsParam);
            } else {
                filteredVectorL = new Vector<ExportHtpReportScanResultsInfo>(resultVectorL);
            }

            final Map<Integer, ExportLipidInfo> lipidNoExportLipidInfoMapL = lipidModuleL.getLipidNoExportLipidInfoMap(lipidNoListL, generateReportHtpSearchResultsParam, 2);
            final Map profileNoLipidNoMzIntensityDetailsMapL = lipidModuleL.getMzIntensityDetailsForExportMap(msmsProfileNoList, lipidNoListL);
            String experimentalMzL = "";
            String msmsIntensityStringL = "";
            String msmsRetnetionTimeL = "";
            double multiplyerForIntensityL = 1.00D;
            ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoL = null;
            for (int i = 0; i < filteredVectorL.size(); i++) {
                exportHtpReportScanResultsInfoL = (ExportHtpReportScanResultsInfo) filteredVectorL.get(i);
                profileNoL = exportHtpReportScanResultsInfoL.getScanNo();
                // Entries are keyed by scan number. Matched-ion lookups below read this map, so a
                // scan with no entry would give null.
                final Map lipidNoMzIntensityDetailsMapL = (TreeMap) profileNoLipidNoMzIntensityDetailsMapL.get(profileNoL);

                multiplyerForIntensityL = 1.00D;
                //relative intensities need the maximum absolute intensity value of the spectra
                if (intensityTypeL == 1 || matchedIonIntensityTypeL == 2) {
                    final List msProfileDataListL = this.topFrame.getProfileManager().getProfileModule().getProfileInfo(profileNoL);
                    final List profileIntensityListL = (List) msProfileDataListL.get(1);
                    final double maxIntensityL = (Double) Collections.max(profileIntensityListL);
                    multiplyerForIntensityL = 100.00D / maxIntensityL;
                }

                profileNameL = exportHtpReportScanResultsInfoL.getScanName();
                parentNameL = exportHtpReportScanResultsInfoL.getFileName();
                fileTypeL = exportHtpReportScanResultsInfoL.getFileType();
                // The writer is opened on the first result only, so an empty result set leaves any
                // existing file untouched.
                if (fileWriterL == null) {
                    fileWriterL = new BufferedWriter(new FileWriter(reportFileL));
                }

                // There are two header lines. The first puts the rank label once over each block
                // and pads the rest of the block with tabs. The second names every column. Both
                // must emit exactly as many cells as a data block.
                if (isHeadersToWriteL) {
                    isHeadersToWriteL = false;

                    fileWriterL.write(MenuBundle.getValue("FILE_NAME") + tabSeparatorL);
                    fileWriterL.write(MenuBundle.getValue("SCAN_NAME") + tabSeparatorL);

                    fileWriterL.write(MenuBundle.getValue("MSLEVEL") + tabSeparatorL);

                    if (isMsmsRetentionTimeL) {
                        fileWriterL.write(MenuBundle.getValue("RETENTION_TIME") + tabSeparatorL);
                    }
                    if (isMsmsExperimentalMzL) {
                        fileWriterL.write(MenuBundle.getValue("M_BY_Z") + tabSeparatorL);
                    }
                    if (isMsmsIntensityL) {
                        fileWriterL.write(MenuBundle.getValue("INTENSITY") + tabSeparatorL);
                    }

                    if (isMsmsNoOfHitsL) {
                        fileWriterL.write(MenuBundle.getValue("NO_OF_HITS") + tabSeparatorL);
                    }

                    //rank header line
                    for (int j = 1; j <= maxNoOfLipidsToExportL; j++) {
                        fileWriterL.write(MenuBundle.getValue("LIPID_RANK_LABEL") + j);

                        if (isMsmsChemicalCompositionL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsAbbreviationL) {
                            fileWriterL.write(tabSeparatorL);
                        }
                        if (isMsMsNameWithoutDbL) {
                            fileWriterL.write(tabSeparatorL);
                        }
                        if (isMsMsShortNameL) {
                            fileWriterL.write(tabSeparatorL);
                        }
                        if (isMsmsFattyAcylsCarbonBondL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsNoOfDoubleBondsL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsNoCcDoubleBondsL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsNoTripleBondsL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsCategoryL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsMainClassL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsSubClassL) {
                            fileWriterL.write(tabSeparatorL);
                        }


                        // This tab stands for the lipid ID column, which is always written.
                        fileWriterL.write(tabSeparatorL);

                        if (isMsmsKeggIdL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsTheoreticalMbyzCheckedL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsDeltaMassL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsLipidScoreL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMatchedIons) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsDriftTimeL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsSimilarityScoreL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        // The first header line puts the matched-ion intensity sum last in the
                        // block, but the second header line and the data put it right after KEGG
                        // ID. The cell counts match, so only its position differs.
                        if (isMsMsMatchedIonIntensitySumL) {
                            fileWriterL.write(tabSeparatorL);
                        }
                    }


                    fileWriterL.newLine();
                    // Three tabs skip the file, scan and MS level cells, which are always present.
                    fileWriterL.write(tabSeparatorL);
                    fileWriterL.write(tabSeparatorL);
                    fileWriterL.write(tabSeparatorL);

                    if (isMsmsRetentionTimeL) {
                        fileWriterL.write(tabSeparatorL);
                    }

                    if (isMsmsExperimentalMzL) {
                        fileWriterL.write(tabSeparatorL);
                    }

                    if (isMsmsIntensityL) {
                        fileWriterL.write(tabSeparatorL);
                    }

                    if (isMsmsNoOfHitsL) {
                        fileWriterL.write(tabSeparatorL);
                    }

                    String cellStringL = "";
                    for (int j = 1; j <= maxNoOfLipidsToExportL; j++) {
                        if (isMsmsChemicalCompositionL) {
                            fileWriterL.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + tabSeparatorL);
                        }

                        if (isMsmsAbbreviationL) {
                            fileWriterL.write(MenuBundle.getValue("ABBR") + tabSeparatorL);
                        }
                        if (isMsMsNameWithoutDbL) {
                            fileWriterL.write(MenuBundle.getValue("NAME_LBL") + tabSeparatorL);
                        }
                        if (isMsMsShortNameL) {
                            fileWriterL.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparatorL);
                        }
                        if (isMsmsFattyAcylsCarbonBondL) {
                            fileWriterL.write(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + tabSeparatorL);
                        }

                        if (isMsmsNoOfDoubleBondsL) {
                            fileWriterL.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + tabSeparatorL);
                        }

                        if (isMsmsNoCcDoubleBondsL) {
                            fileWriterL.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + tabSeparatorL);
                        }

                        if (isMsmsNoTripleBondsL) {
                            fileWriterL.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + tabSeparatorL);
                        }

                        if (isMsmsCategoryL) {
                            fileWriterL.write(MenuBundle.getValue("LIPID_CAT") + tabSeparatorL);
                        }

                        if (isMsmsMainClassL) {
                            fileWriterL.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + tabSeparatorL);
                        }

                        if (isMsmsSubClassL) {
                            fileWriterL.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + tabSeparatorL);
                        }

                        fileWriterL.write(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparatorL);

                        if (isMsmsKeggIdL) {
                            fileWriterL.write(MenuBundle.getValue("KEGGID") + tabSeparatorL);
                        }

                        if (isMsMsMatchedIonIntensitySumL) {
                            fileWriterL.write(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM") + tabSeparatorL);
                        }

                        if (isMsmsTheoreticalMbyzCheckedL) {
                            fileWriterL.write(MenuBundle.getValue("THEORETICAL_MBYZ") + tabSeparatorL);
                        }

                        if (isMsmsDeltaMassL) {
                            fileWriterL.write(MenuBundle.getValue("DELTA_MASS") + tabSeparatorL);
                        }

                        if (isMsmsLipidScoreL) {
                            fileWriterL.write(MenuBundle.getValue("SCORE") + tabSeparatorL);
                        }

                        if (isMatchedIons) {
                            fileWriterL.write(MenuBundle.getValue("MATCHED_IONS") + tabSeparatorL);
                        }

                        if (isMsmsDriftTimeL) {
                            fileWriterL.write(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME") + tabSeparatorL);
                        }

                        if (isMsmsSimilarityScoreL) {
                            fileWriterL.write(MenuBundle.getValue("SIMILARITY_SCORE") + tabSeparatorL);
                        }
                    }
                    fileWriterL.newLine();
                }

                // A blank line separates groups. It is written when the parent file changes or is
                // missing. For non-LC-MS data it is also written when the file type changes. The
                // first result never gets one.
                if (i > 0 && (parentNameL == null || parentNameL.isEmpty() || !parentNameL.equals(previousProfileParentNameL) || !fileTypeL.equals(previousFileTypeL) && !isLcmsProfileL)) {
                    fileWriterL.newLine();
                }

                previousProfileParentNameL = parentNameL;
                previousFileTypeL = fileTypeL;

                int lipidNoL = 0;
                int chargeL = 0;
                String newCompositionL = "";
                String compositionL = "";
                String modestrL = "+";

                // A new scan name starts a new row, and rank counting restarts at 1. Results for
                // the same scan keep adding blocks to this row.
                if (!previousProfileNameL.equals(profileNameL)) {
                    fileWriterL.newLine();
                    rankCounterL = 1/*starting from 1st rank*/;
                    // Without a parent file name, the scan name moves into the file column and the
                    // scan column is left empty.
                    if (parentNameL == null) {
                        fileWriterL.write(profileNameL + tabSeparatorL);
                        fileWriterL.write(tabSeparatorL);
                    } else {
                        fileWriterL.write(parentNameL + tabSeparatorL);
                        fileWriterL.write(profileNameL + tabSeparatorL);
                    }
                    fileWriterL.write(exportHtpReportScanResultsInfoL.getMsLevel() + tabSeparatorL);
                    //get lipid no
                    lipidNoL = exportHtpReportScanResultsInfoL.getLipidNo();
                    //set retnetion time
                    if (isMsmsRetentionTimeL) {
                        if (lipidNoAndRetentionTimeMapL != null && lipidNoAndRetentionTimeMapL.size() > 0) {
                            // This unboxes the stored time directly. A lipid missing from a
                            // non-empty map throws here, and the catch below ends the export.
                            if (lipidNoAndRetentionTimeMapL.get(lipidNoL) > 0.00D) {
                                fileWriterL.write(decimalFormatL.format(lipidNoAndRetentionTimeMapL.get(lipidNoL)) + tabSeparatorL);
                            } else {
                                fileWriterL.write(tabSeparatorL);
                            }
                        } else if (exportHtpReportScanResultsInfoL.getRetentionTimeOfmz() != 0D) {
                            fileWriterL.write(decimalFormatL.format(exportHtpReportScanResultsInfoL.getRetentionTimeOfmz()) + tabSeparatorL);
                        } else {
                            fileWriterL.write(decimalFormatL.format(exportHtpReportScanResultsInfoL.getRetentionTimeOfScan()) + tabSeparatorL);
                        }
                    }
                    if (isMsmsExperimentalMzL) {
                        if (exportHtpReportScanResultsInfoL.getExperimentalMz() > 0.00D) {
                            fileWriterL.write(decimalFormatL.format(exportHtpReportScanResultsInfoL.getExperimentalMz()) + tabSeparatorL);
                        } else {
                            fileWriterL.write(tabSeparatorL);
                        }
                    }
                    if (isMsmsIntensityL) {
                        if (exportHtpReportScanResultsInfoL.getIntensity() > 0.00D) {
                            fileWriterL.write(decimalFormatL.format(exportHtpReportScanResultsInfoL.getIntensity()) + tabSeparatorL);
                        } else {
                            fileWriterL.write(tabSeparatorL);
                        }
                    }
                    if (isMsmsNoOfHitsL) {
                        fileWriterL.write(profileNoAndNoOfHitsMapL.get(profileNoL) + tabSeparatorL);
                    }
                    previousProfileNameL = profileNameL;
                }

                // After the block above, the names always match, so every result writes its lipid
                // block.
                if (previousProfileNameL.equals(profileNameL)) {
                    if (isMsmsChemicalCompositionL) {
                        modestrL = "+";
                        if (exportHtpReportScanResultsInfoL.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
                            modestrL = "-";
                        }
                        chargeL = exportHtpReportScanResultsInfoL.getChargeState();
                    }

                    String adductStrL = "";

                    lipidNoL = exportHtpReportScanResultsInfoL.getLipidNo();

                    exportLipidInfoL = (ExportLipidInfo) lipidNoExportLipidInfoMapL.get(lipidNoL);
                    // Every lipid number in the results was added to the lookup list. A missing
                    // entry would throw here.
                    lipidIdL = exportLipidInfoL.getLipidId();

                    //leave empty cells for the ranks before this lipid's rank
                    while (rankCounterL != exportHtpReportScanResultsInfoL.getLipidRank()) {
                        rankCounterL++;

                        if (isMsmsChemicalCompositionL) {
                            fileWriterL.write(tabSeparatorL);
                        }
                        if (isMsmsAbbreviationL) {
                            fileWriterL.write(tabSeparatorL);
                        }
                        if (isMsMsNameWithoutDbL) {
                            fileWriterL.write(tabSeparatorL);
                        }
                        if (isMsMsShortNameL) {
                            fileWriterL.write(tabSeparatorL);
                        }
                        if (isMsmsFattyAcylsCarbonBondL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsNoOfDoubleBondsL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsNoCcDoubleBondsL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsNoTripleBondsL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsCategoryL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsMainClassL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsSubClassL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        fileWriterL.write(tabSeparatorL);

                        if (isMsmsKeggIdL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsTheoreticalMbyzCheckedL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsDeltaMassL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsLipidScoreL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMatchedIons) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsDriftTimeL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsmsSimilarityScoreL) {
                            fileWriterL.write(tabSeparatorL);
                        }

                        if (isMsMsMatchedIonIntensitySumL) {
                            fileWriterL.write(tabSeparatorL);
                        }
                    }

                    //to write new formatting if adduct is present for the lipid.
                    if (isMsmsChemicalCompositionL) {
                        newCompositionL = "";

                        adductStrL = exportHtpReportScanResultsInfoL.getAdduct();
                        compositionL = exportLipidInfoL.getComposition();

                        if (adductStrL.length() > 0) {
                            // Only the first "M" of the adduct is replaced by the composition, and
                            // the rest of the adduct is kept. An empty adduct uses the plain
                            // composition.
                            newCompositionL = adductStrL.replaceFirst("M", compositionL);
                        } else {
                            newCompositionL = compositionL;
                        }

                        // The formula is first built with the charge and polarity as a
                        // superscript, then turned into plain text for the file.
                        ionTypeTempStrL = "<html>" + newCompositionL + "<sup> " + chargeL + modestrL + "</sup></html>";
                        // chemical formula as plain text for the file
                        final String chemicalCompositionL = Utility.getFormulaForXLSAndCSVFile(ionTypeTempStrL);
                        fileWriterL.write(chemicalCompositionL + tabSeparatorL);
                    }

                    if (isMsmsAbbreviationL) {
                        fileWriterL.write(exportLipidInfoL.getAbbreviation() + tabSeparatorL);
                    }
                    if (isMsMsNameWithoutDbL) {
                        fileWriterL.write(exportLipidInfoL.getNameWithoutDb() + tabSeparatorL);
                    }
                    if (isMsMsShortNameL) {
                        fileWriterL.write(exportLipidInfoL.getShortName() + tabSeparatorL);
                    }
                    if (isMsmsFattyAcylsCarbonBondL) {
                        String carbonDoubleBondStrL = "";
                        // A count of -1 means unknown. For example, 18 and -1 give "18:", while
                        // both counts being -1 gives an empty cell.
                        if (exportLipidInfoL.getFattyAcylsCarbonCount() > -1 || exportLipidInfoL.getFattyAcylsDoubleBondCount() > -1) {
                            if (exportLipidInfoL.getFattyAcylsCarbonCount() > -1) {
                                carbonDoubleBondStrL += exportLipidInfoL.getFattyAcylsCarbonCount();
                            }
                            carbonDoubleBondStrL += ":";
                            if (exportLipidInfoL.getFattyAcylsDoubleBondCount() > -1) {
                                carbonDoubleBondStrL += exportLipidInfoL.getFattyAcylsDoubleBondCount();
                            }
                        }
                        fileWriterL.write(carbonDoubleBondStrL + tabSeparatorL);
                    }

                    if (isMsmsNoOfDoubleBondsL) {
                        fileWriterL.write(exportLipidInfoL.getTotalDoubleBondCount() + tabSeparatorL);
                    }

                    if (isMsmsNoCcDoubleBondsL) {
                        fileWriterL.write(exportLipidInfoL.getTotalCarbonDoubleBondCount() + tabSeparatorL);
                    }

                    if (isMsmsNoTripleBondsL) {
                        fileWriterL.write(exportLipidInfoL.getTotalTripleBondCount() + tabSeparatorL);
                    }

                    if (isMsmsCategoryL) {
                        fileWriterL.write(exportLipidInfoL.getCategory() + tabSeparatorL);
                    }

                    if (isMsmsMainClassL) {
                        fileWriterL.write(exportLipidInfoL.getMainClass() + tabSeparatorL);
                    }

                    if (isMsmsSubClassL) {
                        fileWriterL.write(exportLipidInfoL.getSubClass() + tabSeparatorL);
                    }

                    fileWriterL.write(lipidIdL + tabSeparatorL);

                    if (isMsmsKeggIdL) {
                        fileWriterL.write(exportLipidInfoL.getKeggId() + tabSeparatorL);
                    }

                    if (isMsMsMatchedIonIntensitySumL) {
                        String matchedIonStringL = (String) lipidNoMzIntensityDetailsMapL.get(new Integer(lipidNoL));
                        // The map value read above is always replaced here. By default the stored
                        // sum is divided by the multiplier. Type 1 writes the stored sum
                        // unchanged.
                        matchedIonStringL = decimalFormatL.format(exportHtpReportScanResultsInfoL.getSumOfRelativeIntensity() / multiplyerForIntensityL);

                        if (matchedIonIntensityTypeL == 1) {
                            matchedIonStringL = decimalFormatL.format(exportHtpReportScanResultsInfoL.getSumOfRelativeIntensity());
                        }
                        fileWriterL.write(matchedIonStringL + tabSeparatorL);
                    }

                    if (isMsmsTheoreticalMbyzCheckedL) {
                        fileWriterL.write(decimalFormatL.format(exportHtpReportScanResultsInfoL.getTheoreticalMz()) + tabSeparatorL);
                    }

                    if (isMsmsDeltaMassL) {
                        final String msmsDeltaMassL = decimalFormatL.format(exportHtpReportScanResultsInfoL.getDeltaMass()) + " " + exportHtpReportScanResultsInfoL.getErrorTolUnit();
                        // This string always holds at least the space, so the cell is always
                        // written.
                        if (msmsDeltaMassL.length() > 0) {
                            fileWriterL.write(msmsDeltaMassL + tabSeparatorL);
                        }
                    }

                    if (isMsmsLipidScoreL) {
                        final String msmsLipidScoreL = decimalFormatL.format(exportHtpReportScanResultsInfoL.getLipidScore());
                        fileWriterL.write(msmsLipidScoreL + tabSeparatorL);
                    }

                    if (isMatchedIons) {
                        String matchedIonStringL = (String) lipidNoMzIntensityDetailsMapL.get(new Integer(lipidNoL));

                        if (intensityTypeL == 1) {
                            // The ion text is rescaled only when the main intensity type is
                            // relative. The matched-ion sum type has no effect here.
                            matchedIonStringL = Utility.convertMatchedIonsIntensityAsRelative(matchedIonStringL, multiplyerForIntensityL);
                        }
                        fileWriterL.write(matchedIonStringL + tabSeparatorL);
                    }

                    if (isMsmsDriftTimeL) {
                        // For this file type, the drift time is written as a whole number. Other
                        // types use four decimal places. Without a value, -1 is written in the
                        // style of each branch.
                        if (MenuBundle.getValue("LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE").equals(fileTypeL)) {
                            if (exportHtpReportScanResultsInfoL.getDriftTime() > 0.00D) {
                                fileWriterL.write(Utility.formatNumberToRemoveDecimal(exportHtpReportScanResultsInfoL.getDriftTime()) + tabSeparatorL);
                            } else {
                                fileWriterL.write(Utility.formatNumberToRemoveDecimal(driftTimeDefaultValueL) + tabSeparatorL);
                            }
                        } else {
                            if (exportHtpReportScanResultsInfoL.getDriftTime() > 0.00D) {
                                fileWriterL.write(decimalFormatL.format(exportHtpReportScanResultsInfoL.getDriftTime()) + tabSeparatorL);
                            } else {
                                fileWriterL.write(driftTimeDefaultValueL + tabSeparatorL);
                            }
                        }

                    }

                    if (isMsmsSimilarityScoreL) {
                        fileWriterL.write(decimalFormatL.format(exportHtpReportScanResultsInfoL.getSimilarityScore()) + tabSeparatorL);
                    }

                    rankCounterL++;
                }
                previousProfileNameL = profileNameL;
                // The file is flushed after every result, so a failure partway through still
                // leaves the rows already written on disk.
                fileWriterL.flush();
            }

            // The writer is closed only on the normal path. An exception above leaves it open.
            if (fileWriterL != null) {
                fileWriterL.close();
            }

        } catch (final FileNotFoundException theEx) {
            // If the report file cannot be opened, it is usually locked by another program. The
            // user sees a message and the method still returns the flag.
            JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        } catch (final Exception theEx) {
            theEx.printStackTrace();
        }
        return isToShowMessageForMsmsL;
    }
	
	/**
	 * Writes the MS/MS high-throughput results to one XLSX workbook. Each scan gets one row, and
	 * its ranked lipids sit side by side on that row, one block of columns per rank. It returns
	 * true when no lipid numbers were collected, so the caller can show a "no results" message. A
	 * FileNotFoundException while writing shows the file-is-open dialog. Any other exception is
	 * printed and the current flag is still returned.
	 */
	@SuppressWarnings("resource")
	private boolean exportMsmsHighThroughputResultsAllLipidOfScanInSingleRowInXls(GenerateHtpReportParameters generateReportHtpSearchResultsParam,List<Integer> msmsProfileNoList,String reportNameFolderPath,String fileExtension,String imgFilePath,boolean isOnlyUniqueLipids){
		
		// Starts as true, so any exception thrown before the lipid list is built makes the method
		// report "no results".
		boolean isToShowMessageForMsms = true;	
		
		try {
			String htpFileType="";
		
			String fileSep = System.getProperty("file.separator");
			Map msmsIndexLipidNoMap = null;
												
			// The file type comes from the node selected in the project tree. If the node is
			// neither kind checked here, htpFileType stays empty and the export is treated as
			// non-LCMS.
			if (topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode){					
				htpFileType =   ((LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType();
            }
            else if(topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode
                    && topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode().toString().equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))){
				htpFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
        	}
			
			
			// This is both the number of ranked lipid blocks in the header and the limit passed to
			// the per-profile search query.
			int maxNoOfLipidsToExport = generateReportHtpSearchResultsParam.getPredictedStructureValue();
			int exportLipidNo = -1;
	    	
	    	
	    	boolean isHeadersToWrite = true;
	    	    
		     Map mzNoOfHitsMap = null;
		     
		     ProfileData profileData = null;
		     
		     LipidModule lipidModule = topFrame.getLipidManager().getLipidModule();
		     String experimentalMzStr = "";
		     double driftTimeDefaultValue = -1;
		     
		     StringReader ionTypeReader = null;
			StringBuffer ionTypeStrBuffer = null;
			ArrayList ionTypeList = null;
		   
			DecimalFormat decimalFormat = new DecimalFormat("0.0###");	    	 	
			
			// Takes the last path segment of the report folder as the base name. For example,
			// ".../reports/run1" gives "run1", and the export becomes "run1_MSMS" plus
			// fileExtension inside that folder.
			String selFileName = reportNameFolderPath.substring(reportNameFolderPath.lastIndexOf(System.getProperty("file.separator"))+1, reportNameFolderPath.length());
			
			String exportFilePath = "";
			File reportFile = null;
			SXSSFWorkbook workbook = null;
			// When rowCount reaches this value, a new sheet is started and the headers are written
			// again.
			int rowCountPerSheet = Utility.getNumberOfRowsPerSheetInXlsReport();
			Sheet sheet = null;
			Row row = null;
			Cell cell = null;
			
			Hyperlink link = null;
			ExportLipidInfo exportLipidInfo = null;
		
			String value = "";
			String previousProfileParentName = "";
			String previousProfileName = "";
			String fileType = "";
			String previousFileType ="";		 
	    	workbook = null;
	    	sheet = null;
	    	 
	    	exportFilePath = reportNameFolderPath + File.separator + selFileName + "_MSMS"+fileExtension;
		
			int rowCount = 0;
			int colCount = 0;
			
			boolean isMsmsAbbreviation = generateReportHtpSearchResultsParam.getIsToExportMsmsAbbreviation(); 
			boolean isMsmsRetentionTime = generateReportHtpSearchResultsParam.getIsToExportMsmsRetentionTime();
			boolean isMsmsExperimentalMz = generateReportHtpSearchResultsParam.getIsToExportMsmsExperimentalMz();
			
			boolean isMsmsIntensity = generateReportHtpSearchResultsParam.getIsToExportMsmsIntensity();
			boolean isMsmsNoOfHits = generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfHits(); 
			boolean isMsmsDeltaMass = generateReportHtpSearchResultsParam.getIsToExportMsmsDeltaMass();
			boolean isMsmsLipidScore = generateReportHtpSearchResultsParam.getIsToExportMsmsLipidScore();
			boolean isMatchedIons =  generateReportHtpSearchResultsParam.getIsToExportMatchedIons();
			
			boolean isMsmsChemicalComposition = generateReportHtpSearchResultsParam.getIsToExportMsmsChemicalComposition();	
			boolean isMsmsCategory = generateReportHtpSearchResultsParam.getIsToExportMsmsCategory();
			boolean isMsmsFattyAcylsCarbonBond = generateReportHtpSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond();
			boolean isMsmsMainClass = generateReportHtpSearchResultsParam.getIsToExportMsmsMainClass();
			boolean isMsmsSubClass = generateReportHtpSearchResultsParam.getIsToExportMsmsSubClass();
			boolean isMsmsNoOfDoubleBonds = generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfDoubleBond(); 
			
			boolean isMsmsNoTripleBonds = generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfTripleBond();
			boolean isMsmsNoCcDoubleBonds = generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfCcDoubleBond();
			boolean isMsmsKeggId = generateReportHtpSearchResultsParam.getIsToExportMsmsKeggId();
			boolean isMsmsLipidStructure = generateReportHtpSearchResultsParam.getIsToExportMsmsLipidStructure();
			boolean isMsmsDriftTime = generateReportHtpSearchResultsParam.getIsToExportHtpReportMsmsDriftTime();
			
			boolean isMsmsSimilarityScore = generateReportHtpSearchResultsParam.getIsToExportHtpReportMsmsSimilarityScore();
			boolean isMsmsTheoreticalMbyzChecked = generateReportHtpSearchResultsParam.getIsToExportMsmsTheoreticalMz();
			
			int intensityType = generateReportHtpSearchResultsParam.getIntensityType();
			int matchedIonIntensityType;
			boolean isMsMsMatchedIonIntensitySum = generateReportHtpSearchResultsParam.getIsMatchedIonIntensitySumToBeExported(); 
			matchedIonIntensityType = generateReportHtpSearchResultsParam.getMatchedIonIntensityType();
			boolean isMsMsNameWithoutDb = generateReportHtpSearchResultsParam.getIsMsMsNameWithoutDb();
			boolean isMsMsShortName = generateReportHtpSearchResultsParam.getIsMsMsShortName();

			// The map is only created when structures are exported. Every later use of
			// msmsIndexLipidNoMap is guarded by the same flag.
			if(isMsmsLipidStructure){
			    msmsIndexLipidNoMap = new LinkedHashMap();
			}
			
			int lipidNoMapIndex = -1; 
			int mindex = -1;
			List lipidNoList = null;
			
			StringBuffer adduct = null;

			double multiplyerForIntensity = 1;
			double msmsScoreValue =0d;
			double msmsMatchedRiValue=0d;
			// Unchecked score and relative-intensity filters are passed to the query as 0.
			if (generateReportHtpSearchResultsParam.getIsMsmsScoreChecked()){
				msmsScoreValue = generateReportHtpSearchResultsParam.getMsmsScoreValue();
			}
			
			if (generateReportHtpSearchResultsParam.getIsMsmsMatchedRiChecked()){
				msmsMatchedRiValue = generateReportHtpSearchResultsParam.getMsmsMatchedRiValue();
			}
			// LCMS peak lists and DIA profiles count as LCMS. For these, a change of file type
			// alone does not add a separator row.
			boolean isLcmsProfile = htpFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || Utility.getIsDiaLipidProfile(htpFileType);
			int rankCounter = 1;
			
			Map<Integer, String[]> profileNoAndProfileParameterProfileDataInfoMap = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getProfileNoProfileParameterProfileDataInfoMap(msmsProfileNoList, 2);
			Set<Integer> lipidNoSet = new HashSet<Integer>();
			
			Vector<ExportHtpReportScanResultsInfo> resultVector = new Vector<ExportHtpReportScanResultsInfo>();
			Vector dataVector = null;
			
			Map<Integer,Integer> profileNoAndNoOfHitsMap = lipidModule.getMsmsTotalNoOfHitsMap(msmsProfileNoList);
			
			// Collects the result rows and the lipid numbers of every requested profile. A profile
			// missing from either lookup map passes null to the query.
			for (int i =0 ;i<msmsProfileNoList.size();i++){
			int profileNo = msmsProfileNoList.get(i);	
			
			dataVector = lipidModule.getMsMsDataSearchResultDataVectorForHtpExport(profileNo, maxNoOfLipidsToExport, msmsMatchedRiValue, msmsScoreValue, profileNoAndProfileParameterProfileDataInfoMap.get(profileNo), profileNoAndNoOfHitsMap.get(profileNo),isLcmsProfile,isOnlyUniqueLipids);

			resultVector.addAll((Vector)dataVector.get(0));
			lipidNoSet.addAll((List<Integer>)dataVector.get(1));
			}
			
			// The set removes lipid numbers that several profiles share. The list order then
			// follows HashSet iteration, not profile order.
			lipidNoList = new ArrayList<Integer>(lipidNoSet);
			if(lipidNoList.size()<1){
				isToShowMessageForMsms = true;
			}
			else{
				isToShowMessageForMsms = false;
			}
			
			Map<Integer,Double> lipidNoAndRetentionTimeMap = new HashMap<Integer,Double>();
			Vector<ExportHtpReportScanResultsInfo> filteredVector = null;
			// Only the unique-lipid export filters and re-sorts the rows, and only that filter
			// fills lipidNoAndRetentionTimeMap. Otherwise the rows keep query order and the map
			// stays empty.
			if(isOnlyUniqueLipids){
				filteredVector = filterResults(resultVector,generateReportHtpSearchResultsParam.getGenerateMsMsHtpReportFilterParameters(), false,lipidNoAndRetentionTimeMap);
				sortMsMsDataResults(filteredVector,generateReportHtpSearchResultsParam);
			}
			else{
				filteredVector = new Vector<ExportHtpReportScanResultsInfo>(resultVector);
			}

			Map<Integer,ExportLipidInfo> lipidNoExportLipidInfoMap = lipidModule.getLipidNoExportLipidInfoMap(lipidNoList,generateReportHtpSearchResultsParam, 2);								
			Map profileNoLipidNoMzIntensityDetailsMap =  lipidModule.getMzIntensityDetailsForExportMap(msmsProfileNoList,lipidNoList);
			
			ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfo = null;
			
			String modestr = "+";
			
				// The layout below assumes filteredVector keeps all rows of one scan next to each
				// other, in rank order. A new scan row starts whenever the scan name changes.
				for(int i=0;i<filteredVector.size();i++){
					exportHtpReportScanResultsInfo = filteredVector.get(i);
					
					int profileNo = exportHtpReportScanResultsInfo.getScanNo();
				// Reset for every row, so a profile that is not rescaled divides by 1.
				multiplyerForIntensity = 1;
					Map lipidNoMzIntensityDetailsMap = (TreeMap)profileNoLipidNoMzIntensityDetailsMap.get(profileNo);		    		        	
					
					// scale intensities relative to the profile's highest intensity
					if(intensityType == 1 || matchedIonIntensityType == 2){
						List msProfileDataList = topFrame.getProfileManager().getProfileModule().getProfileInfo(profileNo);
						List profileIntensityList = (List) msProfileDataList.get(1);
						double maxIntensity = (Double) Collections.max(profileIntensityList);
						multiplyerForIntensity = (double)100 / maxIntensity;
					}
					profileData = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getProfileData(profileNo);
					
		        	String profileName = exportHtpReportScanResultsInfo.getScanName();
		        	String parentName = exportHtpReportScanResultsInfo.getFileName();
		        	fileType = exportHtpReportScanResultsInfo.getFileType();
		        	// The workbook is created lazily. If there are no rows, no file is written.
		        	// SXSSF keeps 10000 rows in memory and flushes older ones to disk.
		        	if(workbook==null){
		        	workbook = new SXSSFWorkbook(10000);
		        	sheet = workbook.createSheet();
		        	}
					// The header spans two rows. The first holds the fixed columns and a "rank N"
					// label at the start of each rank block. The second holds the field names
					// inside each block. The number and order of cells per block must match the
					// data cells and the gap-filling loop below, or the columns shift.
					if(isHeadersToWrite){
						isHeadersToWrite = false;
						row = sheet.createRow(rowCount++);
		        		
								 cell = row.createCell((short)colCount++);													
								 cell.setCellValue(MenuBundle.getValue("FILE_NAME"));
								 cell = row.createCell((short)colCount++);
								 cell.setCellValue(MenuBundle.getValue("SCAN_NAME"));
								 cell = row.createCell((short)colCount++);
								 cell.setCellValue(MenuBundle.getValue("MSLEVEL"));

				        		 if(isMsmsRetentionTime){
						        	cell = row.createCell((short)colCount++);													
									cell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
				        		 }
				        		 if(isMsmsExperimentalMz){
						        	cell = row.createCell((short)colCount++);													
									cell.setCellValue(MenuBundle.getValue("M_BY_Z"));
				        		 }
				        		
				        		 if(isMsmsIntensity){
						        	cell = row.createCell((short)colCount++);													
									cell.setCellValue(MenuBundle.getValue("INTENSITY"));
				        		 }
									
				        		 if(isMsmsNoOfHits){
						        	cell = row.createCell((short)colCount++);													
									cell.setCellValue(MenuBundle.getValue("NO_OF_HITS"));
				        		 }
				        		 
				        		 // Creates the empty cells that make up the rest of each rank
				        		 // block, so the next rank label lands at the block's first
				        		 // column.
				        		 for(int j=1; j<=maxNoOfLipidsToExport;j++){
				        			 cell = row.createCell((short)colCount++);													
				        			 cell.setCellValue(MenuBundle.getValue("LIPID_RANK_LABEL") + j);
								 
				        			 if(isMsmsChemicalComposition){
									 cell = row.createCell((short)colCount++);													
									}
				        			 if(isMsmsAbbreviation){
									 cell = row.createCell((short)colCount++);													
									}
				        			 if (isMsMsNameWithoutDb) {
				 						cell = row.createCell((short)colCount++);													
			 						 }
			         				if (isMsMsShortName) {
			         					cell = row.createCell((short)colCount++);													
				 					}
				        			 if(isMsmsFattyAcylsCarbonBond){
									 cell = row.createCell((short)colCount++);													
									}
				        			 if(isMsmsNoOfDoubleBonds){
									cell = row.createCell((short)colCount++);													
								 	}
				        			 if(isMsmsNoCcDoubleBonds){
									cell =row.createCell((short)colCount++);													
								 	}
				        			 if(isMsmsNoTripleBonds){
									cell = row.createCell((short)colCount++);													
								 	}
				        			 if(isMsmsCategory){
									cell = row.createCell((short)colCount++);													
									}
				        			 if(isMsmsMainClass){
									cell = row.createCell((short)colCount++);													
					        		 }
				        			 
									if(isMsmsSubClass){
										cell = row.createCell((short)colCount++);													
					        		}
				        			
									if(isMsmsKeggId){
										cell = row.createCell((short)colCount++);													
					        		}
									
				        			 if(isMsmsTheoreticalMbyzChecked){
                                            cell = row.createCell((short)colCount++);													
                                    }
				        			 if(isMsmsDeltaMass){
									cell = row.createCell((short)colCount++);													
					        		}
				        			
				        			 if(isMsmsLipidScore){
									cell = row.createCell((short)colCount++);													
					        		}
				        			
									if(isMatchedIons){
										cell = row.createCell((short)colCount++);													
					        		}
									
				        			 if(isMsmsDriftTime){
									cell = row.createCell((short)colCount++);													
					        		 }
				        			
				        			 if(isMsmsSimilarityScore){
									cell = row.createCell((short)colCount++);													
					        		}
				        			
				        			 if(isMsMsMatchedIonIntensitySum){
				        			cell = row.createCell((short)colCount++);													
				        			}
								}
		        		 
						 // Second header row. Its fixed columns are left blank so that only the
						 // block field names show.
						 row = sheet.createRow(rowCount++);
		        		 colCount =0;
						 cell = row.createCell((short)colCount++);													
						 cell = row.createCell((short)colCount++);													
						 cell = row.createCell((short)colCount++);													
				        		
						if(isMsmsRetentionTime){
				        	cell = row.createCell((short)colCount++);													
						}
				        if(isMsmsExperimentalMz){
				        	cell = row.createCell((short)colCount++);													
						}
				        if(isMsmsIntensity){
				        	cell = row.createCell((short)colCount++);													
						}
				        
				        if(isMsmsNoOfHits){
				        	cell = row.createCell((short)colCount++);													
						}
				        
				        String cellString = "";
		        		 
		        		
		        		 for(int j=1; j<=maxNoOfLipidsToExport;j++){
				        
		        		 if(isMsmsChemicalComposition){
				        	cell = row.createCell((short)colCount++);													
							cell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
		        		 }
		        		 
		        		 if(isMsmsAbbreviation){
				        	cell = row.createCell((short)colCount++);													
							cell.setCellValue(MenuBundle.getValue("ABBR"));
		        		 }
		        		
						 if (isMsMsNameWithoutDb) {
							  cell = row.createCell((short)colCount++);													
 							 cell.setCellValue(MenuBundle.getValue("NAME_LBL"));

						 }
        				
						 if (isMsMsShortName) {
                             cell = row.createCell((short)colCount++);													
							 cell.setCellValue(MenuBundle.getValue("SHORT_NAME_LBL"));
						 }
						 
						 
						 if(isMsmsFattyAcylsCarbonBond){
				        	cell =row.createCell((short)colCount++);													
							cell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
		        		 
		        		 }
		        		 
		        		
						 if(isMsmsNoOfDoubleBonds){
				        	cell = row.createCell((short)colCount++);													
							cell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
		        		 
		        		 }
		        		 
		        		 
						 
						 if(isMsmsNoCcDoubleBonds){
                             cell = row.createCell((short)colCount++);													
 							 cell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
		        		 
		        		 }
		        		
						 if(isMsmsNoTripleBonds){
                             cell = row.createCell((short)colCount++);													
 							 cell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
		        		 }
		        		
						 
						 if(isMsmsCategory){
				        	cell = row.createCell((short)colCount++);													
							cell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
		        		 }
		        		 
						 
						 if(isMsmsMainClass){
				        	cell = row.createCell((short)colCount++);													
							cell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
		        		 }
		        		 
					
						 if(isMsmsSubClass){
				        	cell = row.createCell((short)colCount++);													
							cell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
		        		 }
		        		 
				        
						// The lipid ID column is always present. Its header reads "view structure"
						// when structure links are exported.
						cell = row.createCell((short)colCount++);													 
						if(isMsmsLipidStructure){
							cell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
	        		 	}
						else{
							cell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));
						}
						if(isMsmsKeggId){
				        	cell = row.createCell((short)colCount++);													
							cell.setCellValue(MenuBundle.getValue("KEGGID"));
		        		}	
				        
						// This header sits before the theoretical m/z, delta mass, score, matched
						// ions, drift time and similarity columns. In the data row, the
						// matched-ion intensity sum cell is written after KEGG ID in the same
						// place.
						if(isMsMsMatchedIonIntensitySum){ 
				        	cell = row.createCell((short)colCount++);													
							cell.setCellValue(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM"));
		        		}
						
						if(isMsmsTheoreticalMbyzChecked){
                            cell = row.createCell((short)colCount++);													
                            cell.setCellValue(MenuBundle.getValue("THEORETICAL_MBYZ"));
                        } 
						
						 if(isMsmsDeltaMass){
				        	cell = row.createCell((short)colCount++);													
							cell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
		        		 }

						if(isMsmsLipidScore){
                            cell = row.createCell((short)colCount++);													
 							 cell.setCellValue(MenuBundle.getValue("SCORE"));
		        		 }
						
						
						if(isMatchedIons){
                            cell = row.createCell((short)colCount++);													
 							 cell.setCellValue(MenuBundle.getValue("MATCHED_IONS"));
		        		 }
				        
						if(isMsmsDriftTime){
                            cell = row.createCell((short)colCount++);													
							 cell.setCellValue(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));
		        		 }
						
						if(isMsmsSimilarityScore){
                            cell = row.createCell((short)colCount++);													
							 cell.setCellValue(MenuBundle.getValue("SIMILARITY_SCORE"));
		        		 }
		        		 }
						
				        
				        row = sheet.createRow(rowCount++);
				        colCount =0;
				       } 
					
					// Inserts a blank separator row before a row whose parent file is empty, or
					// whose parent differs from the previous row's parent, or whose file type
					// changed. The file-type check applies to non-LCMS exports only. Nothing is
					// inserted before the first row.
					if(( i > 0) && ((parentName==null || "".equals(parentName)) || !parentName.equals(previousProfileParentName) || !( fileType.equals(previousFileType) || isLcmsProfile))){
						row = sheet.createRow(rowCount++);
					}
					
					previousProfileParentName = parentName;
					previousFileType = fileType;
					
					// A new scan name starts a new row: file name, scan name, MS level and the
					// optional scan-level columns. rankCounter is reset so the lipid blocks start
					// at rank 1.
					if(!previousProfileName.equals(profileName)){ 
						previousProfileName = profileName;
						rankCounter = 1;
						row = sheet.createRow(rowCount++);
						colCount =0;
						 // With no parent name, the scan name goes in the first column and the
						 // second column stays blank.
						 if(parentName == null){
							 cell = row.createCell((short)colCount++);													 
							 cell.setCellValue(profileName);
		                	 cell = row.createCell((short)colCount++);													 
		                 }else{
		                	 cell = row.createCell((short)colCount++);													 
							 cell.setCellValue(parentName);
		                	 cell = row.createCell((short)colCount++);													 
		                	 cell.setCellValue(profileName);
		                 }
		        		 
		        			
		        		    cell = row.createCell((short)colCount++);													 
		                    cell.setCellValue(exportHtpReportScanResultsInfo.getMsLevel());
		                    int lipidNo = exportHtpReportScanResultsInfo.getLipidNo();
		        			if(isMsmsRetentionTime){
		        				cell = row.createCell((short)colCount++);
		        				// Uses the retention time collected by the unique-lipid filter
		        				// when that map has entries. Otherwise it uses the m/z retention
		        				// time, or the scan retention time when the m/z value is 0. If the
		        				// lipid is not in a non-empty map, unboxing throws, and the export
		        				// ends in the generic catch.
		        				if(lipidNoAndRetentionTimeMap != null && lipidNoAndRetentionTimeMap.size()>0){
		        					if (lipidNoAndRetentionTimeMap.get(lipidNo) > 0){
		        						value = decimalFormat.format(lipidNoAndRetentionTimeMap.get(lipidNo));
		        					}
		        				}
		        				else{
		        					if(exportHtpReportScanResultsInfo.getRetentionTimeOfmz() != 0){
			        					value = decimalFormat.format(exportHtpReportScanResultsInfo.getRetentionTimeOfmz());
			        				}
			        				else{
			        					value = decimalFormat.format(exportHtpReportScanResultsInfo.getRetentionTimeOfScan());
			        				}
		        				}
		        				// value is reused from earlier columns and rows and is not
		        				// cleared. If nothing was formatted on this pass, the cell
		        				// receives the previous value.
		        				if(!value.trim().equals("")){
		        					cell.setCellValue(Double.parseDouble(value));
		        				}
		        				else{
		        					cell.setCellValue(value);
		        				}
		        			}
		        			
		        			if(isMsmsExperimentalMz){
		        				cell = row.createCell((short)colCount++);
		        				// A non-positive m/z or intensity leaves the cell blank.
		        				if(exportHtpReportScanResultsInfo.getExperimentalMz()> 0){
		        					value = decimalFormat.format(exportHtpReportScanResultsInfo.getExperimentalMz());
		        					if(!value.trim().equals("")){
		    		        			cell.setCellValue(Double.parseDouble(value));
		    		        		}
		                			else{
		                				cell.setCellValue(value);
		                			}
		        				}
		        				
		        		    }
		                    if(isMsmsIntensity){
                                cell = row.createCell((short)colCount++);
		        				if(exportHtpReportScanResultsInfo.getIntensity()>0){
		        					value = decimalFormat.format(exportHtpReportScanResultsInfo.getIntensity());
		        					if(!value.trim().equals("")){
		    		        			cell.setCellValue(Double.parseDouble(value));
		    		        		}
                					else{
                						cell.setCellValue(value);
                					}
		        				}
		        		 }
		        		    if(isMsmsNoOfHits){
                                cell = row.createCell((short)colCount++);
		        		    	cell.setCellValue(profileNoAndNoOfHitsMap.get(profileNo));
		        		    }
				        }
		        		    int lipidNo = 0;
		        		    int charge = 0;
			        		String newComposition ="";
		        			String composition="";

		        			 // Always true here, because previousProfileName was set to
		        			 // profileName for a new scan above.
		        			 if(previousProfileName.equals(profileName)){
		        			     	if(isMsmsChemicalComposition){
										// Polarity and charge only feed the composition text, for
										// example "<sup> 1+</sup>".
										if(exportHtpReportScanResultsInfo.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
											modestr = "-";
										}else{
											modestr = "+";
										}
										charge = exportHtpReportScanResultsInfo.getChargeState();
									}
										
									// leave empty cells for the ranks missing before this lipid's rank
									while (rankCounter!=exportHtpReportScanResultsInfo.getLipidRank()){
										rankCounter++;
										cell = row.createCell((short)colCount++);
										if(isMsmsChemicalComposition){
											cell = row.createCell((short)colCount++);
										}
										if(isMsmsAbbreviation){
											cell = row.createCell((short)colCount++);
										}
										if(isMsMsNameWithoutDb){
											cell = row.createCell((short)colCount++);
										}
										if(isMsMsShortName){
											cell = row.createCell((short)colCount++);
										}
										if(isMsmsFattyAcylsCarbonBond){
											cell = row.createCell((short)colCount++);
										}
										
										if(isMsmsNoOfDoubleBonds){
											cell = row.createCell((short)colCount++);
										}
										if(isMsmsNoCcDoubleBonds){
						        			cell = row.createCell((short)colCount++);
					        			}
										if(isMsmsNoTripleBonds){
				        					cell = row.createCell((short)colCount++);
				        				}
										if(isMsmsCategory){
											cell = row.createCell((short)colCount++);
										}
										if(isMsmsMainClass){
											cell = row.createCell((short)colCount++);
						        		}
										if(isMsmsSubClass){
											cell = row.createCell((short)colCount++);
						        		}
										if(isMsmsKeggId){
											cell = row.createCell((short)colCount++);
						        		}
										if(isMsmsTheoreticalMbyzChecked){
											cell = row.createCell((short)colCount++);
						        		}
										if(isMsmsDeltaMass){
											cell = row.createCell((short)colCount++);
						        		}
										if(isMsmsLipidScore){
											cell = row.createCell((short)colCount++);
						        		}
										if(isMatchedIons){
											cell = row.createCell((short)colCount++);
						        		}
										if(isMsmsDriftTime){
											cell = row.createCell((short)colCount++);
						        		}
										if(isMsmsSimilarityScore){
											cell = row.createCell((short)colCount++);
						        		}
										if(isMsMsMatchedIonIntensitySum){
						        			cell = row.createCell((short)colCount++);
										}
									}
		        		    lipidNo = exportHtpReportScanResultsInfo.getLipidNo();
							// Every exported lipid number must have an entry in this map. A
							// missing entry throws on the next line and is caught by the generic
							// handler.
							exportLipidInfo = lipidNoExportLipidInfoMap.get(lipidNo);										
							
							String lipidId = exportLipidInfo.getLipidId();
							String cellString = "";
								
        					if(isMsmsChemicalComposition){
	        		            cell = row.createCell((short)colCount++);
	        		            newComposition="";
	        					composition = exportLipidInfo.getComposition();
	        					adduct = new StringBuffer(exportHtpReportScanResultsInfo.getAdduct());
	        					String adductStr = adduct.toString();
	        					if (adductStr.length()>0){
	        			
	        					// Replaces the first "M" in the adduct text with the composition.
	        					// An empty adduct leaves the bare composition.
	        					newComposition = adduct.toString().replaceFirst("M", composition);
	        					}else{
	        						newComposition = composition;
	        					}

	        					String ionTypeTempStr = "<html>"+newComposition+"<sup> "+charge+modestr+ "</sup></html>";
	        					String ionType = Utility.getFormulaForXLSAndCSVFile(ionTypeTempStr);
	        					
	    		        		cell.setCellValue(ionType);	
	        				}
	    		        	
	    		            if(isMsmsAbbreviation){
	    		            	
	    		            	cell = row.createCell((short)colCount++);
	    		            	cell.setCellValue(exportLipidInfo.getAbbreviation());
	    		            }
	    		            
							if(isMsMsNameWithoutDb){
                                cell = row.createCell((short)colCount++);
        		            	cell.setCellValue(exportLipidInfo.getNameWithoutDb());
							}
							if(isMsMsShortName){
                                cell = row.createCell((short)colCount++);
        		            	cell.setCellValue(exportLipidInfo.getShortName());
							}
	    		            if(isMsmsFattyAcylsCarbonBond){
		                		String carbonDoubleBondStr = "";
		        			    // Builds "carbons:double bonds" from the fatty acyl counts. -1
		        			    // means unknown, so a missing side is left out, for example "18:"
		        			    // when the double-bond count is -1. If both counts are unknown,
		        			    // the cell is empty.
		        			    if(exportLipidInfo.getFattyAcylsCarbonCount() > -1 || exportLipidInfo.getFattyAcylsDoubleBondCount() > -1){
		        			    	if(exportLipidInfo.getFattyAcylsCarbonCount() > -1){
		        			    		carbonDoubleBondStr += exportLipidInfo.getFattyAcylsCarbonCount();
		        			    	}
		        			    	
		        			    	carbonDoubleBondStr += ":";
		        			    	if(exportLipidInfo.getFattyAcylsDoubleBondCount() > -1){
		        			    		carbonDoubleBondStr += exportLipidInfo.getFattyAcylsDoubleBondCount();
		        			    	}
		        			    }
		        			    cell = row.createCell((short)colCount++);
			    		        cell.setCellValue(carbonDoubleBondStr);	    			    	
		    		        }
		    		        
	    		        	if(isMsmsNoOfDoubleBonds){
                                cell = row.createCell((short)colCount++);
		        		        cell.setCellValue(exportLipidInfo.getTotalDoubleBondCount());
	    		            }
		        	        if(isMsmsNoCcDoubleBonds){
                                cell = row.createCell((short)colCount++);
		        		        cell.setCellValue(exportLipidInfo.getTotalCarbonDoubleBondCount());
	    		            }	
		    		        if(isMsmsNoTripleBonds){
                                cell = row.createCell((short)colCount++);
		        		    	cell.setCellValue(exportLipidInfo.getTotalTripleBondCount());
	    		            }
		        		   
		                   	
		        			if(isMsmsCategory){
		                		cell = row.createCell((short)colCount++);
		        		        cell.setCellValue(exportLipidInfo.getCategory());
                            }
	    	        		
	    	        	    if(isMsmsMainClass){
		                    	cell = row.createCell((short)colCount++);
		        			    cell.setCellValue(exportLipidInfo.getMainClass());
                            }
	    		          
		                    if(isMsmsSubClass){
		                    	cell = row.createCell((short)colCount++);
		        			    cell.setCellValue(exportLipidInfo.getSubClass());
                            }
	    		        
		
							cell = row.createCell((short)colCount++);
	    					cell.setCellValue(lipidId);
	    						
								String fileNameStr = "";
			        		
				        		if(isMsmsLipidStructure){
				        		// Lipid number 0 gets no structure link and is not added to the
				        		// image index.
				        		if(lipidNo != 0){
				        		fileNameStr = imgFilePath + System.getProperty("file.separator") +MenuBundle.getValue("LIPID")+lipidNo+ MenuBundle.getValue("JPEG_EXT");
				        		
				        		// Each lipid appears once in the index map. The keys start at -1
				        		// and go up by one for each new lipid.
				        		if(!msmsIndexLipidNoMap.containsValue(lipidNo)){
				        			msmsIndexLipidNoMap.put(new Integer(lipidNoMapIndex), lipidNo);
				        			lipidNoMapIndex++;
						    	}
				        	}
				        	
				        	// link the lipid id cell to the structure image
				        	if(!fileNameStr.equals("")){
			        			CreationHelper helper = workbook.getCreationHelper();
			        			 link = helper.createHyperlink(HyperlinkType.FILE);
			        			File imageFilePath  = new File(imgFilePath+fileSep+MenuBundle.getValue("LIPID")+lipidNo+MenuBundle.getValue("JPEG_EXT"));
			        			link.setAddress(imageFilePath.toURI().toString());
					            cell.setHyperlink((org.apache.poi.ss.usermodel.Hyperlink)link);
				        	}
	        				 }

		        			if(isMsmsKeggId){
		        				cell = row.createCell((short)colCount++);
		        				cell.setCellValue(exportLipidInfo.getKeggId());
				        	}
		        			
		        			if(isMsMsMatchedIonIntensitySum){
			    		        cell = row.createCell((short)colCount++);
			        			String matchedIonString = (String) lipidNoMzIntensityDetailsMap.get(new Integer(lipidNo));
	
			        			// Converts the relative intensity sum back with the profile
			        			// multiplier. Intensity type 1 exports the relative sum unchanged.
			        			// The value read from the map on the line above is overwritten
			        			// before it is used.
			        			matchedIonString = decimalFormat.format(exportHtpReportScanResultsInfo.getSumOfRelativeIntensity() / multiplyerForIntensity);
			        			if(matchedIonIntensityType == 1){
			        				matchedIonString = decimalFormat.format(exportHtpReportScanResultsInfo.getSumOfRelativeIntensity());
			        			}
			        			
			        			if(!matchedIonString.trim().equals("")){
			    		        		cell.setCellValue(Double.parseDouble(matchedIonString));
			        			}
			        			else{
			        				cell.setCellValue(matchedIonString);
			        			}
			    	        }
				        	
				        	if(isMsmsTheoreticalMbyzChecked){
                                cell = row.createCell((short)colCount++);
				        		cell.setCellValue(decimalFormat.format(exportHtpReportScanResultsInfo.getTheoreticalMz()));
				        	}
				        	
				        	if(isMsmsDeltaMass){
				        	cellString = "";
				        	String msmsDeltaMass= decimalFormat.format(exportHtpReportScanResultsInfo.getDeltaMass())+" "+exportHtpReportScanResultsInfo.getErrorTolUnit();
				        	// The cell is skipped only when the formatted text is empty, and a
				        	// unit is always appended, so the cell is effectively always created.
				        	if(msmsDeltaMass.length() > 0){
				        		cellString += msmsDeltaMass;
		    	    		}
				        	
				        	if(cellString.length() > 0){
				        		cell = row.createCell((short)colCount++);
				        		cell.setCellValue(cellString);
		    	    		}
				        	}
		    		     
				        	if(isMsmsLipidScore){
			        			cell = row.createCell((short)colCount++);
				        		
				        		String msmsLipidScore= decimalFormat.format(exportHtpReportScanResultsInfo.getLipidScore());
				        		if(!msmsLipidScore.trim().equals("")){
				        			cell.setCellValue(Double.parseDouble(msmsLipidScore));
			        			}
			        			else{
			        				cell.setCellValue(msmsLipidScore);
			        			}
				        	}
		    		     
				        	if(isMatchedIons){
				        		cell = row.createCell((short)colCount++);
			        		   	String matchedIonString = (String) lipidNoMzIntensityDetailsMap.get(new Integer(lipidNo));
								
								// Matched-ion intensities are converted to relative values only
								// for intensity type 1, using the same multiplier as the sum.
								if(intensityType == 1){
									matchedIonString = Utility.convertMatchedIonsIntensityAsRelative(matchedIonString,multiplyerForIntensity);
								}
								
				        		cell.setCellValue(matchedIonString);
		    		         }
		    		     
				        	if(isMsmsDriftTime){
				        		cell = row.createCell((short)colCount++);
				        		// Quadrupole-bin DIA files export the drift value as a whole
				        		// number. Other files keep up to four decimals. A non-positive
				        		// value is written as -1.
				        		if(MenuBundle.getValue("LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE").equals(fileType)){
			        				if(exportHtpReportScanResultsInfo.getDriftTime() > 0){
			        					cell.setCellValue(Utility.formatNumberToRemoveDecimal(exportHtpReportScanResultsInfo.getDriftTime()).intValue());
			        				}else{
			        					cell.setCellValue(Utility.formatNumberToRemoveDecimal((double)driftTimeDefaultValue).intValue());
			        				}
			        			} else{
			        				if(exportHtpReportScanResultsInfo.getDriftTime() > 0){
			    				    	cell.setCellValue(Double.parseDouble(decimalFormat.format(exportHtpReportScanResultsInfo.getDriftTime())));
			        				}else{
			        					cell.setCellValue(driftTimeDefaultValue);
			        				}
			        			}
				        		 
				        	}
		    		     
				        	if(isMsmsSimilarityScore){
				        		cell = row.createCell((short)colCount++);
				        		cell.setCellValue(Double.parseDouble(decimalFormat.format(exportHtpReportScanResultsInfo.getSimilarityScore())));
				        		 
				        	}
							// Moves to the next expected rank, so the next lipid of the scan
							// either fills the next block or triggers the gap filling.
							rankCounter++;
		        			}
		        			previousProfileName = profileName;
		        		 // The check runs once per result row. A separator row and a new scan row
		        		 // can both be added in a single pass, so rowCount can step past the
		        		 // limit, and then no new sheet is ever started.
		        		 if(rowCount == rowCountPerSheet){
		        			 rowCount = 0;
		        			 colCount = 0;
		        			 sheet = workbook.createSheet();
		        			 isHeadersToWrite = true;
		        		 }
				}
			
			// Passes the distinct lipid numbers and their index map to ReportMSAnnotation, which
			// writes the structure images that the hyperlinks point to.
			if(isMsmsLipidStructure){
				Set msmsLipidNoSet = new HashSet(msmsIndexLipidNoMap.values());
				ReportMSAnnotation reportLipids = new ReportMSAnnotation(imgFilePath, topFrame, msmsLipidNoSet, msmsIndexLipidNoMap,isMsmsLipidStructure,false,false);
				reportLipids.generateReport();
			}
			
			if(workbook != null){
				// A FileNotFoundException here, for example because the file is open in another
				// program, shows the file-is-open dialog. The stream is not closed if write
				// throws.
				FileOutputStream out = new FileOutputStream(exportFilePath);
				workbook.write(out);
				out.close();
			}	
			
		}
		catch(FileNotFoundException exe){
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE); 
		}
		
		catch(Exception exe){
			exe.printStackTrace();
		}
		
		return isToShowMessageForMsms;
	}

  /**
   * Creates MS/MS report each lipid in individual list. One lipid details in each row of xls file.
   * 
   * @param generateReportHtpSearchResultsParam GenerateHtpReportParameters object.
   * @param msmsProfileNoList list of MS/MS profile numbers to export.
   * @param reportNameFolderPath String type variable representing folder path of the report.
   * @param fileExtension String type variable representing extension for xls file.
   * @param imgFilePath String type variable representing images folder path.
   * @param isOnlyUniqueLipids boolean type true for only unique lipids.
   * 
   * @return boolean type true if no MS/MS results were exported.
   */
  private boolean exportMsmsHighThroughputResultsEachLipidInIndividualRowInXls(
      GenerateHtpReportParameters generateReportHtpSearchResultsParam, List<Integer> msmsProfileNoList,
      String reportNameFolderPath, String fileExtension, String imgFilePath, boolean isOnlyUniqueLipids) {
    GenerateHtpReportParameters generateReportHtpSearchResultsParamL = generateReportHtpSearchResultsParam;
    boolean isToShowMessageForMsmsL = true;
    try {
      String htpFileTypeL = "";
      String fileSepL = System.getProperty("file.separator");
      Map msmsIndexLipidNoMapL = null;
      
      String experimentalMzStrL = "";
      Map<Integer, String[]> profileNoAndProfileParameterProfileDataInfoMapL = null;

      if(topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
        htpFileTypeL = ((LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType();
      }
      else if(topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode &&
              topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode().toString().equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))) {
        htpFileTypeL = MenuBundle.getValue("LCMS_PEAK_LIST");
      }
      int maxNoOfLipidsToExportL = generateReportHtpSearchResultsParamL.getPredictedStructureValue();
      boolean isHeadersToWriteL = true;

      Map mzNoOfHitsMapL = null;
      LipidModule lipidModuleL = topFrame.getLipidManager().getLipidModule();
      double driftTimeDefaultValueL = -1.0;
      
      Map profileNoLipidNoMzIntensityDetailsMapL = null;
      StringReader ionTypeReaderL = null;
      StringBuffer ionTypeStrBufferL = null;
      ArrayList ionTypeListL = null;
      
      // This pattern gives at least one and at most four decimals. For example, 12.345678 becomes
      // "12.3457" and 5 becomes "5.0". The formatted text is parsed back to a double so the cell
      // stays numeric.
      DecimalFormat decimalFormatL = new DecimalFormat("0.0###");

      String selFileNameL = reportNameFolderPath.substring(reportNameFolderPath.lastIndexOf(System.getProperty("file.separator"))+1);
      String exportFilePathL = "";

      File reportFileL = null;
      SXSSFWorkbook workbookL = null;
      int rowCountPerSheetL = Utility.getNumberOfRowsPerSheetInXlsReport();

      Sheet sheetL = null;
      Row rowL = null;
      Cell cellL = null;

      Hyperlink linkL = null;
      ExportLipidInfo exportLipidInfoL = null;
      
      String compositionL = "";

      String previousProfileParentNameL = "";
      String fileTypeL = "";
      String previousFileTypeL = "";

      workbookL = null;
      sheetL = null;
      // The output file is named after the report folder. For example, folder "Run1" gives
      // "Run1/Run1_MSMS" followed by the extension.
      exportFilePathL = reportNameFolderPath+File.separator+selFileNameL+"_MSMS"+fileExtension;

      int rowCountL = 0;
      int colCountL = 0;
      
      boolean isMsmsAbbreviationL = generateReportHtpSearchResultsParamL.getIsToExportMsmsAbbreviation();
      boolean isMsmsRetentionTimeL = generateReportHtpSearchResultsParamL.getIsToExportMsmsRetentionTime();
      boolean isMsmsExperimentalMzL = generateReportHtpSearchResultsParamL.getIsToExportMsmsExperimentalMz();
      boolean isMsmsIntensityL = generateReportHtpSearchResultsParamL.getIsToExportMsmsIntensity();
      boolean isMsmsNoOfHitsL = generateReportHtpSearchResultsParamL.getIsToExportMsmsNoOfHits();
      boolean isMsmsDeltaMassL = generateReportHtpSearchResultsParamL.getIsToExportMsmsDeltaMass();
      boolean isMsmsLipidScoreL = generateReportHtpSearchResultsParamL.getIsToExportMsmsLipidScore();
      boolean isMatchedIons = generateReportHtpSearchResultsParamL.getIsToExportMatchedIons();
      boolean isMsmsChemicalCompositionL = generateReportHtpSearchResultsParamL.getIsToExportMsmsChemicalComposition();
      boolean isMsmsCategoryL = generateReportHtpSearchResultsParamL.getIsToExportMsmsCategory();
      boolean isMsmsFattyAcylsCarbonBondL = generateReportHtpSearchResultsParamL.getIsToExportMsmsCarbonAndDoubleBond();
      boolean isMsmsMainClassL = generateReportHtpSearchResultsParamL.getIsToExportMsmsMainClass();
      boolean isMsmsSubClassL = generateReportHtpSearchResultsParamL.getIsToExportMsmsSubClass();
      boolean isMsmsNoOfDoubleBondsL = generateReportHtpSearchResultsParamL.getIsToExportMsmsNoOfDoubleBond();
      boolean isMsmsNoTripleBondsL = generateReportHtpSearchResultsParamL.getIsToExportMsmsNoOfTripleBond();
      boolean isMsmsNoCcDoubleBondsL = generateReportHtpSearchResultsParamL.getIsToExportMsmsNoOfCcDoubleBond();
      boolean isMsmsKeggIdL = generateReportHtpSearchResultsParamL.getIsToExportMsmsKeggId();
      boolean isMsmsLipidStructureL = generateReportHtpSearchResultsParamL.getIsToExportMsmsLipidStructure();
      boolean isMsmsDriftTimeL = generateReportHtpSearchResultsParamL.getIsToExportHtpReportMsmsDriftTime();
      boolean isMsmsSimilarityScoreL = generateReportHtpSearchResultsParamL.getIsToExportHtpReportMsmsSimilarityScore();
      boolean isMsmsTheoreticalMbyzCheckedL = generateReportHtpSearchResultsParamL.getIsToExportMsmsTheoreticalMz();

      int intensityTypeL = generateReportHtpSearchResultsParamL.getIntensityType();
      boolean isMsMsMatchedIonIntensitySumL = generateReportHtpSearchResultsParamL.getIsMatchedIonIntensitySumToBeExported();
      int matchedIonIntensityTypeL = generateReportHtpSearchResultsParamL.getMatchedIonIntensityType();
      boolean isMsMsNameWithoutDbL = generateReportHtpSearchResultsParamL.getIsMsMsNameWithoutDb();
      boolean isMsMsShortNameL = generateReportHtpSearchResultsParamL.getIsMsMsShortName();
      
      if(isMsmsLipidStructureL) msmsIndexLipidNoMapL = new LinkedHashMap<>();
      int lipidNoMapIndexL = -1;
      
      ResultSet msmsDataResultSetL = null;
      int mindexL = -1;
      List lipidNoListL = null;
      StringBuffer adductL = null;
      
      double msmsScoreValueL = 0;
      double msmsMatchedRiValueL = 0;
      
      // A score or matched RI threshold is applied only when its option is checked. Otherwise the
      // threshold stays 0.
      if(generateReportHtpSearchResultsParamL.getIsMsmsScoreChecked()) msmsScoreValueL = generateReportHtpSearchResultsParamL.getMsmsScoreValue();
      if(generateReportHtpSearchResultsParamL.getIsMsmsMatchedRiChecked()) msmsMatchedRiValueL = generateReportHtpSearchResultsParamL.getMsmsMatchedRiValue();
        
      // Both LC-MS peak lists and DIA profiles count as LC-MS here. This affects the search call
      // and whether a change of file type starts a new group.
      boolean isLcmsProfileL = htpFileTypeL.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || Utility.getIsDiaLipidProfile(htpFileTypeL);

      List profileNoListL = msmsProfileNoList;
      List sortedMsmsProfileNoListL  = profileNoListL;
      profileNoAndProfileParameterProfileDataInfoMapL = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).
                                                                                                  getProfileNoProfileParameterProfileDataInfoMap(profileNoListL, 2);
      Set<Integer> lipidNoSetL = new HashSet<>();
      Vector<ExportHtpReportScanResultsInfo> resultVectorL = new Vector<>();
      Vector dataVectorL = null;
      
      // The hit count for each profile is later unboxed for every result. A profile with no entry
      // in this map would throw at that point.
      Map<Integer, Integer> profileNoAndNoOfHitsMapL = lipidModuleL.getMsmsTotalNoOfHitsMap(profileNoListL);
      
      for(int i=0; i<profileNoListL.size(); i++) {
        int profileNoL = (int)profileNoListL.get(i);
        
        dataVectorL = lipidModuleL.getMsMsDataSearchResultDataVectorForHtpExport(profileNoL, maxNoOfLipidsToExportL, msmsMatchedRiValueL, msmsScoreValueL, 
                                                          profileNoAndProfileParameterProfileDataInfoMapL.get(profileNoL), 
                                                          profileNoAndNoOfHitsMapL.get(profileNoL), isLcmsProfileL, isOnlyUniqueLipids);
        resultVectorL.addAll((Vector)dataVectorL.get(0));
        lipidNoSetL.addAll((List)dataVectorL.get(1));
      }
      // The set removes duplicate lipid numbers collected across profiles before the lipid details
      // are looked up.
      lipidNoListL = new ArrayList<>(lipidNoSetL);
      
      Map<Integer, Double> lipidNoAndRetentionTimeMapL = new HashMap<>();
      Vector<ExportHtpReportScanResultsInfo> filteredVectorL = null;
      // Only the unique-lipid export filters and sorts the results. The filter also fills the
      // lipid-number-to-retention-time map. Otherwise that map stays empty, and retention times
      // come from each result instead.
      if(isOnlyUniqueLipids) {
        filteredVectorL = filterResults(resultVectorL, generateReportHtpSearchResultsParam.getGenerateMsMsHtpReportFilterParameters(), 
                                                                                  false, lipidNoAndRetentionTimeMapL);
        sortMsMsDataResults(filteredVectorL, generateReportHtpSearchResultsParamL);
      }
      else {
        filteredVectorL = new Vector<>(resultVectorL);
      }
      Map<Integer, ExportLipidInfo> lipidNoExportLipidInfoMapL = lipidModuleL.getLipidNoExportLipidInfoMap(lipidNoListL, generateReportHtpSearchResultsParam, 2);
      
      profileNoLipidNoMzIntensityDetailsMapL = lipidModuleL.getMzIntensityDetailsForExportMap(profileNoListL, lipidNoListL);
      
      ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoL = null;
      int profileNoL = 0;
      int lipidNoL = 0;
      int chargeL = 0;
      double multiplyerForIntensityL = 1.0;

      String newCompositionL = "";
      String profileNameL = "";
      String parentNameL = "";
      String modestrL = "+";
      String adductStrL = "";
      
      java.util.Map lipidNoMzIntensityDetailsMapL = null;
      for(int i=0; i<filteredVectorL.size(); i++) {
        exportHtpReportScanResultsInfoL = filteredVectorL.get(i);
        profileNoL = exportHtpReportScanResultsInfoL.getScanNo();
        multiplyerForIntensityL = 1.0;
        
        lipidNoMzIntensityDetailsMapL = (TreeMap) profileNoLipidNoMzIntensityDetailsMapL.get(profileNoL);

        // For relative intensity, the multiplier scales the profile's highest intensity to 100.
        // For example, a maximum of 5000 gives 100/5000 = 0.02. An empty intensity list makes
        // Collections.max throw, which ends the export through the generic catch below.
        if(intensityTypeL == 1 || matchedIonIntensityTypeL == 2) {
          List msProfileDataListL = topFrame.getProfileManager().getProfileModule().getProfileInfo(profileNoL);
          List profileIntensityListL = (List)msProfileDataListL.get(1);
          double maxIntensityL = (double)Collections.max(profileIntensityListL);
          
          multiplyerForIntensityL = 100/maxIntensityL;
        }
        
        profileNameL = exportHtpReportScanResultsInfoL.getScanName();
        parentNameL = exportHtpReportScanResultsInfoL.getFileName();
        fileTypeL = exportHtpReportScanResultsInfoL.getFileType();
        
        if(lipidNoListL.size() >= 1) {
          isToShowMessageForMsmsL = false;
          
          // The workbook is created only when there is at least one result to write. If there is
          // none, no file is written and the method returns true so the caller can show its
          // message.
          if(workbookL == null) {
            // The streaming workbook keeps only the last 10000 rows in memory and flushes older
            // rows to a temporary file. This lets very large exports be written without holding
            // every row.
            workbookL = new SXSSFWorkbook(10000);
            sheetL = workbookL.createSheet(); 
          }
          
          // The per-sheet row count includes the header row. Once the count reaches the limit, the
          // next row goes to a new sheet, which gets its header first.
          if(rowCountL == rowCountPerSheetL) {
            rowCountL = 0;
            sheetL = workbookL.createSheet();
            isHeadersToWriteL = true;
          }
          if(isHeadersToWriteL) {
            isHeadersToWriteL = false;
            rowL = sheetL.createRow(rowCountL++);
            writeMsmsHeaderForEachLipidInIndividualRowInXls(generateReportHtpSearchResultsParamL, sheetL, rowL, false);
          }

          int noOfHitsL = profileNoAndNoOfHitsMapL.get(profileNoL);
          
          // A blank row separates groups of results. It is never added before the first result,
          // and is added whenever the parent name is null or empty, the parent name changes, or
          // (for non-LC-MS profiles only) the file type changes. This row counts toward the
          // per-sheet limit.
          if(i > 0 && (parentNameL == null || parentNameL == "" || 
               !parentNameL.equals(previousProfileParentNameL) || 
               (!fileTypeL.equals(previousFileTypeL) && (!isLcmsProfileL)))) {
            rowL = sheetL.createRow(rowCountL++);
          }
          
          previousProfileParentNameL = parentNameL;
          previousFileTypeL = fileTypeL;
          
          int msLevelL = exportHtpReportScanResultsInfoL.getMsLevel();
          lipidNoL = 0;
          chargeL = 0;
          newCompositionL = "";
          compositionL = "";
          modestrL = "+";
          adductStrL = "";
          
          if(isMsmsChemicalCompositionL) {
            if(exportHtpReportScanResultsInfoL.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) modestrL = "-";
            else modestrL = "+";
            
            chargeL = exportHtpReportScanResultsInfoL.getChargeState();
          }
          
          // The limit is checked again here because the blank separator row above may have filled
          // the sheet. The new sheet starts with its own header row, so every sheet can be read on
          // its own.
          if(rowCountL == rowCountPerSheetL) {
            rowCountL = 0;
            sheetL = workbookL.createSheet();
            rowL = sheetL.createRow(rowCountL++);
            writeMsmsHeaderForEachLipidInIndividualRowInXls(generateReportHtpSearchResultsParamL, sheetL, rowL, false);
          }
          
          rowL = sheetL.createRow(rowCountL++);
          colCountL = 0;
          // Without a parent name, the profile name goes in the first column and the second cell
          // is left empty. This keeps the later columns in the same positions as the header.
          if(parentNameL == null) {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(profileNameL);
            
            cellL = rowL.createCell((short)colCountL++);
          }
          else {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(parentNameL);
            
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(profileNameL);
          }
          
          cellL = rowL.createCell((short)colCountL++);
          cellL.setCellValue(msLevelL);
          
          lipidNoL = exportHtpReportScanResultsInfoL.getLipidNo();

          String valueL = "";

          if(isMsmsRetentionTimeL) {
            cellL = rowL.createCell((short)colCountL++);
            // A non-empty map means the filtered path ran, so a single retention time per lipid
            // number is used. A value of zero or less leaves the cell as an empty string.
            if(lipidNoAndRetentionTimeMapL != null && lipidNoAndRetentionTimeMapL.size() > 0) {
              if(lipidNoAndRetentionTimeMapL.get(lipidNoL) > 0) valueL = decimalFormatL.format(lipidNoAndRetentionTimeMapL.get(lipidNoL));

              if(!valueL.trim().equals("")) cellL.setCellValue(Double.parseDouble(valueL));
              else cellL.setCellValue(valueL);
            }
            else {
              // The retention time of the m/z value is preferred. The scan's retention time is
              // used only when the m/z one is zero.
              if(exportHtpReportScanResultsInfoL.getRetentionTimeOfmz() != 0) valueL = decimalFormatL.format(exportHtpReportScanResultsInfoL.getRetentionTimeOfmz());
              else valueL += decimalFormatL.format(exportHtpReportScanResultsInfoL.getRetentionTimeOfScan());
              cellL.setCellValue(valueL);
            }
          }

          if(isMsmsExperimentalMzL) {
            cellL = rowL.createCell((short)colCountL++);
            if(exportHtpReportScanResultsInfoL.getExperimentalMz() > 0) {
              valueL = decimalFormatL.format(exportHtpReportScanResultsInfoL.getExperimentalMz());
              if(!valueL.trim().equals("")) cellL.setCellValue(Double.parseDouble(valueL));
              else cellL.setCellValue(valueL);
            }
          }
          
          if(isMsmsIntensityL) {             
            cellL = rowL.createCell((short)colCountL++);
            if(exportHtpReportScanResultsInfoL.getIntensity() > 0) {
              valueL = decimalFormatL.format(exportHtpReportScanResultsInfoL.getIntensity());
              if(!valueL.trim().equals("")) cellL.setCellValue(Double.parseDouble(valueL));
              else cellL.setCellValue(valueL);
            }
          }
          
          if(isMsmsNoOfHitsL) {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(noOfHitsL);
          }

          // The rank column and the lipid ID column are always written, whatever the export
          // options are.
          cellL = rowL.createCell((short)colCountL++);
          cellL.setCellValue(exportHtpReportScanResultsInfoL.getLipidRank());
          
          exportLipidInfoL = lipidNoExportLipidInfoMapL.get(lipidNoL);
          
          String lipidIdL = exportLipidInfoL.getLipidId();
          String cellStringL = "";

          if(isMsmsChemicalCompositionL) {
            newCompositionL = "";
            compositionL = exportLipidInfoL.getComposition();
            adductStrL = exportHtpReportScanResultsInfoL.getAdduct();
            
            // The first "M" in the adduct is replaced by the lipid's composition. For example,
            // composition C40H80NO8P with adduct "M+H" gives "C40H80NO8P+H". An empty adduct
            // leaves the bare composition.
            if(adductStrL.length() > 0) newCompositionL = adductStrL.replaceFirst("M", compositionL);
            else newCompositionL = compositionL;
            
            // The charge and polarity sign are wrapped as a superscript, for example "<sup>
            // 1+</sup>". The markup is then converted into a spreadsheet-ready formula string.
            String ionTypeTempStrL = "<html>" + newCompositionL + "<sup> " + chargeL + modestrL + "</sup></html>";
            String ionTypeL = Utility.getFormulaForXLSAndCSVFile(ionTypeTempStrL);
            
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(ionTypeL);
          }
          
          if(isMsmsAbbreviationL) {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(exportLipidInfoL.getAbbreviation());
          }
          if(isMsMsNameWithoutDbL) {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(exportLipidInfoL.getNameWithoutDb());
          }
          if(isMsMsShortNameL) {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(exportLipidInfoL.getShortName());
          }
          
          if(isMsmsFattyAcylsCarbonBondL) {
            String carbonDoubleBondStrL = "";
            // A count of -1 means the value is unknown. For example, 34 carbons with an unknown
            // double-bond count gives "34:", while both unknown gives an empty cell. The cell is
            // always created, so the columns stay aligned with the header.
            if(exportLipidInfoL.getFattyAcylsCarbonCount() > -1 || 
                exportLipidInfoL.getFattyAcylsDoubleBondCount() > -1) {
              if(exportLipidInfoL.getFattyAcylsCarbonCount() > -1) carbonDoubleBondStrL  = carbonDoubleBondStrL+
                                                                              exportLipidInfoL.getFattyAcylsCarbonCount();
              carbonDoubleBondStrL += ":";

              if(exportLipidInfoL.getFattyAcylsDoubleBondCount() > -1) carbonDoubleBondStrL = carbonDoubleBondStrL+
                                                                                exportLipidInfoL.getFattyAcylsDoubleBondCount();
            }
            
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(carbonDoubleBondStrL);
          }

          if(isMsmsNoOfDoubleBondsL) {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(exportLipidInfoL.getTotalDoubleBondCount());
          }
          if(isMsmsNoCcDoubleBondsL) {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(exportLipidInfoL.getTotalCarbonDoubleBondCount());
          }
          if(isMsmsNoTripleBondsL) {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(exportLipidInfoL.getTotalTripleBondCount());
          }
          
          if(isMsmsCategoryL) {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(exportLipidInfoL.getCategory());
          }
          if(isMsmsMainClassL) {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(exportLipidInfoL.getMainClass());
          }
          if(isMsmsSubClassL) {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(exportLipidInfoL.getSubClass());
          }

          cellL = rowL.createCell((short)colCountL++);
          cellL.setCellValue(lipidIdL);
          
          if(isMsmsLipidStructureL) {
            String fileNameStrL = "";
            if(lipidNoL != 0) {
              fileNameStrL = imgFilePath+System.getProperty("file.separator")+MenuBundle.getValue("LIPID")+lipidNoL+MenuBundle.getValue("JPEG_EXT");
              // Each lipid number is recorded once, so the structure image report draws every
              // lipid only one time.
              if(!msmsIndexLipidNoMapL.containsValue(lipidNoL)) {
                msmsIndexLipidNoMapL.put(new Integer(lipidNoMapIndexL), new Integer(lipidNoL));
                lipidNoMapIndexL++;
              }
            }
            // The hyperlink is attached to the lipid ID cell, because cellL still refers to that
            // cell at this point. Lipid number 0 gets no link.
            if(!fileNameStrL.equals("")) {
              CreationHelper helper = workbookL.getCreationHelper();
              linkL = helper.createHyperlink(HyperlinkType.FILE);
              File imageFilePathL = new File(imgFilePath+fileSepL+MenuBundle.getValue("LIPID")+lipidNoL+MenuBundle.getValue("JPEG_EXT"));
              linkL.setAddress(imageFilePathL.toURI().toString());
              cellL.setHyperlink((org.apache.poi.ss.usermodel.Hyperlink) linkL);
            }
          }
          if(isMsmsKeggIdL) {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(exportLipidInfoL.getKeggId());
          }
          
          if(isMsMsMatchedIonIntensitySumL) {
            cellL = rowL.createCell((short)colCountL++);
            String matchedIonStringL = (String)lipidNoMzIntensityDetailsMapL.get(new Integer(lipidNoL));
            // The relative sum is divided by the multiplier to turn it back into an absolute
            // value. For example, a relative sum of 50 with a multiplier of 0.02 gives 2500. When
            // the multiplier stays 1.0, the value is unchanged.
            matchedIonStringL = decimalFormatL.format(exportHtpReportScanResultsInfoL.getSumOfRelativeIntensity()/multiplyerForIntensityL);

            // Matched ion intensity type 1 keeps the relative sum exactly as stored.
            if(matchedIonIntensityTypeL == 1) matchedIonStringL = decimalFormatL.format(exportHtpReportScanResultsInfoL.getSumOfRelativeIntensity());

            if(!matchedIonStringL.trim().equals("")) cellL.setCellValue(Double.parseDouble(matchedIonStringL));
            else cellL.setCellValue(matchedIonStringL);
          }
          
          if(isMsmsTheoreticalMbyzCheckedL) {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(decimalFormatL.format(exportHtpReportScanResultsInfoL.getTheoreticalMz()));
          }

          if(isMsmsDeltaMassL) {
            cellStringL = "";
            String msmsDeltaMassL = decimalFormatL.format(exportHtpReportScanResultsInfoL.getDeltaMass())+" "+exportHtpReportScanResultsInfoL.getErrorTolUnit();
            if(msmsDeltaMassL.length() > 0) cellStringL = cellStringL + msmsDeltaMassL;
            
            if(cellStringL.length() > 0) {
              cellL = rowL.createCell((short)colCountL++);
              cellL.setCellValue(cellStringL);
            }
          }
          
          if(isMsmsLipidScoreL) {
            cellL = rowL.createCell((short)colCountL++);
            String msmsLipidScoreL = decimalFormatL.format(exportHtpReportScanResultsInfoL.getLipidScore());

            if(!msmsLipidScoreL.trim().equals("")) cellL.setCellValue(Double.parseDouble(msmsLipidScoreL));
            else cellL.setCellValue(msmsLipidScoreL);
          }
          
          if(isMatchedIons) {
            cellL = rowL.createCell((short)colCountL++);
            String matchedIonStringL = (String)lipidNoMzIntensityDetailsMapL.get(new Integer(lipidNoL));
            // With intensity type 1, the matched-ion string is converted to relative intensities
            // using the same per-profile multiplier.
            if(intensityTypeL == 1) matchedIonStringL = Utility.convertMatchedIonsIntensityAsRelative(matchedIonStringL,multiplyerForIntensityL);
            
            cellL.setCellValue(matchedIonStringL);
          }

          if(isMsmsDriftTimeL) {
            cellL = rowL.createCell((short)colCountL++);
            // For the DIA RT-plus-quad-m/z file type, drift time is written as an integer. Other
            // file types use the four-decimal format. A missing drift time, zero or less, is
            // written as -1.
            if(MenuBundle.getValue("LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE").equals(exportHtpReportScanResultsInfoL.getFileType())) {
              if(exportHtpReportScanResultsInfoL.getDriftTime() > 0) cellL.setCellValue(Utility.formatNumberToRemoveDecimal(exportHtpReportScanResultsInfoL.getDriftTime()).intValue());
              else cellL.setCellValue(Utility.formatNumberToRemoveDecimal(driftTimeDefaultValueL).intValue());
            }
            else {
              if(exportHtpReportScanResultsInfoL.getDriftTime() > 0) cellL.setCellValue(Double.parseDouble(decimalFormatL.format(exportHtpReportScanResultsInfoL.getDriftTime())));
              else cellL.setCellValue(driftTimeDefaultValueL);
            }
          }

          if(isMsmsSimilarityScoreL) {
            cellL = rowL.createCell((short)colCountL++);            
            cellL.setCellValue(Double.parseDouble(decimalFormatL.format(exportHtpReportScanResultsInfoL.getSimilarityScore())));
          }
        }
      }
      
      // The structure image report runs after all rows are built, so it sees every lipid number
      // collected in the loop.
      if(isMsmsLipidStructureL) {
        Set msmsLipidNoSetL = new HashSet<>(msmsIndexLipidNoMapL.values());
        ReportMSAnnotation reportLipidsL = new ReportMSAnnotation(imgFilePath, topFrame, 
                                                                  msmsLipidNoSetL, msmsIndexLipidNoMapL, 
                                                                  isMsmsLipidStructureL, false, false);
        reportLipidsL.generateReport();
      }
      
      // The file is written only if a workbook was created.
      if(workbookL != null) {
        FileOutputStream outL = new FileOutputStream(exportFilePathL);
        workbookL.write(outL);
        outL.close();
      }
    }
    catch(FileNotFoundException theEx) {
      JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
    }
    catch(Exception theEx) {
      theEx.printStackTrace();
    }
    
    return isToShowMessageForMsmsL;
  }



	
	/**
	 * Write Header For High Throughput Search Results 
	 * @param generateReportHtpSearchResultsParam
	 * @param hssfSheet
	 * @param hssfRow 
	 */
	private void writeMsmsHeaderForEachLipidInIndividualRowInXls( GenerateHtpReportParameters generateReportHtpSearchResultsParam , Sheet hssfSheet , Row hssfRow, boolean onlyLipidId) {
        // Column order here must match the order in which the row writer fills cells. With
        // onlyLipidId set, this header matches the one written to the tab-separated file: optional
        // retention time, composition, lipid id, optional theoretical m/z, optional drift time.
        Cell hssfCell = null;
        int colCount = 0;
        if( onlyLipidId ) {
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsRetentionTime()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "RETENTION_TIME" ));
            }
            hssfCell = hssfRow.createCell((short)colCount++);
            hssfCell.setCellValue(MenuBundle.getValue( "CHEMICAL_COMPOSITION"));
            hssfCell = hssfRow.createCell((short)colCount++);
            hssfCell.setCellValue(MenuBundle.getValue( "LIPID_ID_LBL"));
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsTheoreticalMz()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "THEORETICAL_MBYZ" ));
            }
            if( generateReportHtpSearchResultsParam.getIsToExportHtpReportMsmsDriftTime()) {
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME" ));
            }

        } else {
            // Without onlyLipidId, the file name, scan name, MS level and rank columns are always
            // written. Every other column depends on its own export flag.
            hssfCell = hssfRow.createCell((short)colCount++);
            hssfCell.setCellValue(  MenuBundle.getValue("FILE_NAME") );
            hssfCell = hssfRow.createCell((short)colCount++);
            hssfCell.setCellValue( MenuBundle.getValue("SCAN_NAME") );
            hssfCell = hssfRow.createCell((short)colCount++);
            hssfCell.setCellValue(  MenuBundle.getValue("MSLEVEL") );

            if(generateReportHtpSearchResultsParam.getIsToExportMsmsRetentionTime()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "RETENTION_TIME" ));
            }
            
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsExperimentalMz()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue(  MenuBundle.getValue("M_BY_Z") );
            }
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsIntensity()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue(  MenuBundle.getValue("INTENSITY") );
            }                
            
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfHits()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "NO_OF_HITS" ));
            }
            hssfCell = hssfRow.createCell((short)colCount++);
            hssfCell.setCellValue( MenuBundle.getValue( "LIPID_RANK_LABEL" ));

            if(generateReportHtpSearchResultsParam.getIsToExportMsmsChemicalComposition()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "CHEMICAL_COMPOSITION" ));
            }
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsAbbreviation()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "ABBR" ));
            }
            
            if(generateReportHtpSearchResultsParam.getIsMsMsNameWithoutDb()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "NAME_LBL" ));
            }
            
            if(generateReportHtpSearchResultsParam.getIsMsMsShortName()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue(  MenuBundle.getValue("SHORT_NAME_LBL") );
            }            

            if(generateReportHtpSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "CARBON_DOUBLEBOND_FATTY_ACYLS" ));
            }

            if(generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfDoubleBond()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue(  MenuBundle.getValue( "TOTAL_DOUBLEBOND_COUNT" ) );
            }
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfCcDoubleBond()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue(    MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
            }	
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfTripleBond()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") );
            }

            if(generateReportHtpSearchResultsParam.getIsToExportMsmsCategory()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "LIPID_CAT" ));
            }
            
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsMainClass()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "LIPIDINFO_MAIN_CLASS" ));
            }
            
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsSubClass()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "LIPIDINFO_SUB_CLASS" ));
            }
            
            // This column is always created, so later columns keep their position. Only its label
            // depends on the structure flag.
            hssfCell = hssfRow.createCell((short)colCount++);
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsLipidStructure()){
                hssfCell.setCellValue( MenuBundle.getValue( "VIEW_LIPID_STRUCTURE" ));
            }else{
                hssfCell.setCellValue( MenuBundle.getValue( "LIPID_ID_LBL" ));
            }
            
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsKeggId()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "KEGGID" ));
            }
            
            if(generateReportHtpSearchResultsParam.getIsMatchedIonIntensitySumToBeExported()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "MATCHED_ION_INTENSITY_SUM" ));
            }
            
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsTheoreticalMz()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "THEORETICAL_MBYZ" ));
            }
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsDeltaMass()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "DELTA_MASS" ));
            }
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsLipidScore()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "SCORE" ));
            }
            if( generateReportHtpSearchResultsParam.getIsToExportMatchedIons() ) {
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "MATCHED_IONS" ));
            }

            if( generateReportHtpSearchResultsParam.getIsToExportHtpReportMsmsDriftTime()) {
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME" ));
            }
            if(generateReportHtpSearchResultsParam.getIsToExportHtpReportMsmsSimilarityScore()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "SIMILARITY_SCORE" ));
            }


        }
    }

	/*
	 * Writes the MSMS lipid id report as a tab separated file.
	 * Returns true when no rows were written, so that a message is to be shown.
	 */
	private boolean exportMsmsHighThroughputOnlyLipidIdInCsv(GenerateHtpReportParameters generateReportHtpSearchResultsParam,
            List<Integer> msmsProfileNoList,String reportNameFolderPath,String fileExtension , boolean isOnlyUniqueLipids) {
        
		
            boolean isToShowMessageForMsms = true;
	
        try{
            String htpFileType="";
            // The file type comes from the node selected in the project tree. The LC-MS data
            // analysis node itself counts as an LC-MS peak list, and any other node leaves the
            // type empty.
            if(topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode){
                htpFileType=((LCMSDataAnalysisTreeNode)(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode())).getFileType();
            }
            else if(topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode){
                if(topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode().toString().equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))){
                    //For MSMS Scan in LCMSDataAnalysis Node
                    htpFileType=MenuBundle.getValue("LCMS_PEAK_LIST");
                }
            }

            // This limit on how many lipids to export is passed into the search for each profile.
            int maxNoOfLipidsToExport = generateReportHtpSearchResultsParam.getPredictedStructureValue();
            int exportLipidNo = -1;  
            boolean isHeadersToWrite = true;
            LipidModule lipidModule=topFrame.getLipidManager().getLipidModule();
            double driftTimeDefaultValue = -1;
            
            String tabSeparator = new String( "\t" );
            StringReader ionTypeReader = null;
            StringBuffer ionTypeStrBuffer = null; 
            ArrayList ionTypeList = null;
            // The format keeps one to four decimals, for example 5 gives "5.0" and 0.123456 gives
            // "0.1235".
            DecimalFormat decimalFormat = new DecimalFormat("0.0###");
            // This is the last path segment of the report folder. For a folder "/out/run1" with
            // extension ".txt", line 247 builds "/out/run1/run1_MSMS.txt".
            String selFileName = reportNameFolderPath.substring( reportNameFolderPath.lastIndexOf( System.getProperty("file.separator") ) + 1 );   

            String exportFilePath = "";
            File reportFile = null;
            BufferedWriter fileWriter = null;
            ExportLipidInfo exportLipidInfo = null;
            String previousProfileParentName = "";
            String fileType = "";
            String previousFileType = "";
            
            exportFilePath = reportNameFolderPath + File.separator  + selFileName + "_MSMS" + fileExtension;
            reportFile = new File( exportFilePath );
                
            boolean isMsmsRetentionTime = generateReportHtpSearchResultsParam.getIsToExportMsmsRetentionTime();
            boolean isMsmsDriftTime = generateReportHtpSearchResultsParam.getIsToExportHtpReportMsmsDriftTime();
            boolean isMsmsTheoreticalMbyzChecked = generateReportHtpSearchResultsParam.getIsToExportMsmsTheoreticalMz();

            int mindex=-1;
            List lipidNoList = null;
            double msmsScoreValue = 0;
            double msmsMatchedRiValue = 0;
            // Each threshold stays 0 unless its option is checked.
            if( generateReportHtpSearchResultsParam.getIsMsmsScoreChecked() ) {
                msmsScoreValue = generateReportHtpSearchResultsParam.getMsmsScoreValue();
            }
            if( generateReportHtpSearchResultsParam.getIsMsmsMatchedRiChecked() ) {
                msmsMatchedRiValue = generateReportHtpSearchResultsParam.getMsmsMatchedRiValue();
            }
            // For LC-MS profiles, including DIA profiles, a change of file type alone does not
            // start a new block of rows.
            boolean isLcmsProfile =(htpFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || Utility.getIsDiaLipidProfile(htpFileType));

            List sortedMSsmsProfileNoList = msmsProfileNoList;
            // Profile parameters are fetched once for all profile numbers, so the loop only looks
            // them up by profile number.
            Map<Integer, String[]> profileNoAndProfileParameterProfileDataInfoMap = ((MSProfileModule)(topFrame.getProfileManager().getProfileModule())).getProfileNoProfileParameterProfileDataInfoMap(msmsProfileNoList, 2);
            
            Set<Integer> lipidNoSet = new HashSet<>();
            Vector<ExportHtpReportScanResultsInfo> resultVector = new Vector<>();
            Vector dataVector = null;
            for(int i=0 ; i< msmsProfileNoList.size() ; i++ ) {
                int profileNo = msmsProfileNoList.get(i);
                dataVector = lipidModule.getMsMsDataSearchResultDataVectorForHtpExport(profileNo, maxNoOfLipidsToExport, msmsMatchedRiValue, msmsScoreValue,
                        profileNoAndProfileParameterProfileDataInfoMap.get(profileNo), 0, isLcmsProfile,isOnlyUniqueLipids);

                // Element 0 holds the scan results and element 1 holds the lipid numbers found.
                // The set merges numbers that appear in more than one profile.
                resultVector.addAll((Vector) dataVector.get(0));
                lipidNoSet.addAll((List) dataVector.get(1));
            }
            lipidNoList = new ArrayList<>(lipidNoSet);
            Map<Integer, Double> lipidNoAndRetentionTimeMap= new HashMap<>();
            // Besides returning the kept rows, this call fills lipidNoAndRetentionTimeMap. The
            // retention time column read at line 335 depends on it, so it must run before the rows
            // are written.
            Vector<ExportHtpReportScanResultsInfo> filteredVector = filterResults(resultVector, generateReportHtpSearchResultsParam.getGenerateMsMsHtpReportFilterParameters(), false,lipidNoAndRetentionTimeMap );
            // Rows are sorted before writing because the blank-line grouping at line 314 only
            // compares each row with the one before it.
            sortMsMsDataResults( filteredVector ,generateReportHtpSearchResultsParam);
            Map<Integer, ExportLipidInfo> lipidNoExportLipidInfoMap = lipidModule.getLipidNoExportLipidInfoMap(lipidNoList, generateReportHtpSearchResultsParam, 2);
            String msmsRetnetionTime = "";
            ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfo = null;
            if( fileWriter == null ) {
                // FileWriter replaces any existing file at this path. A file locked by another
                // program shows up as a FileNotFoundException.
                fileWriter = new BufferedWriter( new FileWriter( reportFile ) );
            }
            for(int i=0; i < filteredVector.size(); i++ ) {
                msmsRetnetionTime="";
                exportHtpReportScanResultsInfo = filteredVector.get(i);
                String adductStr = "";
                int scanNo = exportHtpReportScanResultsInfo.getScanNo();
                String scanName = exportHtpReportScanResultsInfo.getScanName();
                String parentName = exportHtpReportScanResultsInfo.getFileName();
                fileType = exportHtpReportScanResultsInfo.getFileType();
                // Rows are written only when at least one lipid number was collected. Clearing the
                // flag tells the caller that the report is not empty.
                if (lipidNoList.size() >= 1) {
                    isToShowMessageForMsms =false;
                    // The header is written once, before the first row, and is not ended with a
                    // newline. The newline at line 332 that starts each row also ends the header
                    // line.
                    if( isHeadersToWrite ) { 
                        isHeadersToWrite = false;
                        if(isMsmsRetentionTime){
                            fileWriter.write( MenuBundle.getValue("RETENTION_TIME") +  tabSeparator  );
                        }
                        fileWriter.write( MenuBundle.getValue("CHEMICAL_COMPOSITION") +  tabSeparator  );
                        fileWriter.write( MenuBundle.getValue("LIPID_ID_LBL") +  tabSeparator  );
                        if(isMsmsTheoreticalMbyzChecked){
                            fileWriter.write( MenuBundle.getValue("THEORETICAL_MBYZ") +  tabSeparator  );
                        }
                        if( isMsmsDriftTime ) {
                            fileWriter.write( MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME") +  tabSeparator  );
                        }
                    }
                    // A blank line separates blocks of rows. A block ends when the parent file
                    // name changes or is missing, or, for profiles other than LC-MS, when the file
                    // type changes. The check i > 0 keeps a blank line from appearing right after
                    // the header.
                    if( i > 0 && 
                        ( parentName == null || parentName == "" || !parentName.equals( previousProfileParentName ) || 
                            ( !fileType.equals( previousFileType ) && !isLcmsProfile ) ) ) {
                        fileWriter.newLine();                        
                    }
                    previousProfileParentName = parentName;
                    previousFileType = fileType;
                    int lipidNo = 0;
                    int charge = 0;
                    String newComposition = "";
                    String composition = "";
                    String modestr="+";
                    modestr="+";

                    // Only the negative polarity label gives "-". Every other polarity is written
                    // as "+".
                    if( exportHtpReportScanResultsInfo.getPolarity().equals( MenuBundle.getValue("NEGATIVE") ) ) {
                        modestr="-";
                    }
                    charge= exportHtpReportScanResultsInfo.getChargeState();
                    fileWriter.newLine();  
                    lipidNo = exportHtpReportScanResultsInfo.getLipidNo();
                    if( isMsmsRetentionTime ) {
                        // A retention time of zero or less gives an empty cell, that is, only the
                        // tab, so the columns stay aligned.
                        if ( lipidNoAndRetentionTimeMap.get( lipidNo ) > 0.0 ) {
                            msmsRetnetionTime = msmsRetnetionTime + decimalFormat.format( lipidNoAndRetentionTimeMap.get( lipidNo ) ) + tabSeparator;
                        }else{
                            msmsRetnetionTime = msmsRetnetionTime + tabSeparator;
                        }
                        fileWriter.write(msmsRetnetionTime);
                    }
                    exportLipidInfo = lipidNoExportLipidInfoMap.get( lipidNo );
                    String lipidId1 = exportLipidInfo.getLipidId();
                    newComposition = "";
                    adductStr = exportHtpReportScanResultsInfo.getAdduct();
                    composition = exportLipidInfo.getComposition();
                    if(adductStr.length()>0){
                        // The first "M" in the adduct is replaced by the lipid composition. For
                        // example, adduct "[M+H]" with composition "C6H12O6" becomes
                        // "[C6H12O6+H]". An empty adduct keeps the plain composition.
                        newComposition = adductStr.replaceFirst("M", composition);
                    }else{
                        newComposition = composition;
                    }
                    // The charge and sign are wrapped as an HTML superscript, for example charge 1
                    // in negative mode gives "<sup> 1-</sup>". The utility then turns this markup
                    // into plain formula text for the file.
                    String ionTypeTempStr = "<html>" + newComposition + "<sup> " + charge + modestr + "</sup></html>";
                    String chemicalComposition = Utility.getFormulaForXLSAndCSVFile( ionTypeTempStr );
                    fileWriter.write( chemicalComposition + tabSeparator );
                    fileWriter.write( lipidId1 + tabSeparator  );
                    if(isMsmsTheoreticalMbyzChecked){
                        fileWriter.write( decimalFormat.format(exportHtpReportScanResultsInfo.getTheoreticalMz()) + tabSeparator  );
                    }
                    if( isMsmsDriftTime ) {
                        // For the RT plus quadrupole m/z file type, the value is a quadrupole
                        // position bin, so it is written without decimals. Other types use the
                        // decimal format.
                        if( MenuBundle.getValue( "LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE" ).equals( fileType ) ) {
                            if( exportHtpReportScanResultsInfo.getDriftTime() > 0.0 ) {
                                fileWriter.write( Utility.formatNumberToRemoveDecimal( new Double( exportHtpReportScanResultsInfo.getDriftTime() ) ) + tabSeparator );
                            }
                            else {
                                fileWriter.write( Utility.formatNumberToRemoveDecimal( driftTimeDefaultValue ) + tabSeparator );
                            }
                        }
                        else {
                            if( exportHtpReportScanResultsInfo.getDriftTime() > 0.0 ) {
                                fileWriter.write( decimalFormat.format( new Double( exportHtpReportScanResultsInfo.getDriftTime() ) ) +  tabSeparator );
                            }
                            else {
                                // A missing drift time here is written as the default value
                                // concatenated as a double, which gives "-1.0" rather than a
                                // formatted number.
                                fileWriter.write( driftTimeDefaultValue + tabSeparator );
                            }
                        }
                    }
                    // Each row is flushed as it is written, so rows written before an exception
                    // stay in the file.
                    fileWriter.flush();
                }
            }
            if( fileWriter != null ) {
                fileWriter.close();
            }
        }catch( FileNotFoundException theEx ) {
            // A file that cannot be opened for writing gets a "file is open" message. Any other
            // exception is only printed, and the return value still reflects whether rows were
            // reached.
            JOptionPane.showMessageDialog( topFrame, MSGBundle.getValue("FILE_IS_OPEN") , PApplication.APP_TITLE , JOptionPane.ERROR_MESSAGE );
        }catch( Exception theEx ) {
            theEx.printStackTrace();
        }
        return isToShowMessageForMsms;
    }
    /**
     * Writes one row per filtered MS/MS hit into a streamed workbook at
     * "<folder>/<folderName>_MSMS<ext>". Returns true when no row was written and so no file was
     * created, letting the caller show a "nothing exported" message; returns false once any row is
     * written.
     */
    private boolean exportMsmsHighThroughputOnlyLipidIdInXls( GenerateHtpReportParameters generateReportHtpSearchResultsParam, List<Integer> msmsProfileNoList, String reportNameFolderPath ,String fileExtension, boolean isOnlyUniqueLipids )
    {
        GenerateHtpReportParameters generateReportParams = generateReportHtpSearchResultsParam;
        boolean isToShowMessageForMsms = true;
        try
        {
            String htpFileType = "";           
            String fileSeparator = System.getProperty("file.separator");

            Map msmsIndexLipidNoMap = null;
            if((topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode))
            {
                htpFileType = ((LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType();                        
            }
            else if( (topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode) && (topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode().toString().equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))) )
            {
                htpFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
            }

            int msmsLevel = 2;

            int maxNoOfLipidsToExport = generateReportParams.getPredictedStructureValue();
            int exportLipidNo = -1;
            boolean isHeadersToWrite = true;
            Map mzNoOfHitsMap = null;

            LipidModule lipidModule = topFrame.getLipidManager().getLipidModule();

            String experimentalMzStr = "";

            double driftTimeDefaultValue = -1.0;
            
            Vector rowDataVector = null;

            StringReader ionTypeReader = null;
            StringBuffer ionTypeStrBuffer = null;
            ArrayList ionTypeList = null;
            DecimalFormat decimalFormat = new DecimalFormat("0.0###");

            String selFileName = reportNameFolderPath.substring(reportNameFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1);
            String exportFilePath = "";
            File reportFile = null;
            SXSSFWorkbook workbook = null;
            int rowCountPerSheet = Utility.getNumberOfRowsPerSheetInXlsReport();           
            Sheet sheet = null;
            Row row = null;
            Cell cell = null;
            ExportLipidInfo exportLipidInfo = null;
            String value = "";

            workbook = null;
            sheet = null;
            // Example: folder "/out/run1" and ".xlsx" give "/out/run1/run1_MSMS.xlsx".
            exportFilePath = reportNameFolderPath + File.separator + selFileName + "_MSMS" + fileExtension;

            int rowCount = 0;
            int colCount = 0;

            boolean isExportMsmsRetentionTime = generateReportParams.getIsToExportMsmsRetentionTime();
            boolean isMsmsChemicalComposition = generateReportParams.getIsToExportMsmsChemicalComposition();
            boolean isMsmsDriftTime = generateReportParams.getIsToExportHtpReportMsmsDriftTime();

            boolean isMsmsTheoreticalMbyzChecked = generateReportParams.getIsToExportMsmsTheoreticalMz();

            int lipidNoListMapIndex = -1;
            ResultSet msmsDataResultSet = null;
            int mindex = -1;
            List lipidNoList = null;

            StringBuffer adduct = null;

            double msmsScoreValue = 0.0;
            double msmsMatchedRiValue = 0.0;

            // When a threshold box is unchecked, its value stays at 0.0 for the search call.
            if(generateReportParams.getIsMsmsScoreChecked())
            {
                msmsScoreValue = generateReportParams.getMsmsScoreValue();
            }

            if(generateReportParams.getIsMsmsMatchedRiChecked())
            {
                msmsMatchedRiValue = generateReportParams.getMsmsMatchedRiValue();
            }

            // Peak-list and DIA profiles count as LC-MS for the search calls below.
            boolean isLcmsProfile = htpFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || Utility.getIsDiaLipidProfile(htpFileType);
            
            List sortedMsmsProfileNoList = msmsProfileNoList;

            Map<Integer, String[]> profileNoAndProfileParameterProfileDataInfoMap = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getProfileNoProfileParameterProfileDataInfoMap(msmsProfileNoList, msmsLevel);
            
            Set<Integer> lipidNoSet = new HashSet<>();
            Vector<ExportHtpReportScanResultsInfo> resultVector = new Vector<>(); 
            Vector dataVector = null;
            int profileNo;
            for(int i = 0; i < msmsProfileNoList.size(); i++)
            {
                profileNo = msmsProfileNoList.get(i);

                dataVector = lipidModule.getMsMsDataSearchResultDataVectorForHtpExport(profileNo, maxNoOfLipidsToExport, msmsMatchedRiValue, msmsScoreValue, profileNoAndProfileParameterProfileDataInfoMap.get(profileNo), 0, isLcmsProfile, isOnlyUniqueLipids);
                // Element 0 holds the hit rows and element 1 holds their lipid numbers. The set
                // removes duplicate lipids across profiles before their details are fetched once.
                resultVector.addAll((Vector<ExportHtpReportScanResultsInfo>)dataVector.get(0));
                lipidNoSet.addAll((List<Integer>)dataVector.get(1));
            }
            
            lipidNoList = new ArrayList<>(lipidNoSet);
            Map<Integer, Double> lipidNoAndRetentionTimeMap = new HashMap<>();
            // filterResults also fills lipidNoAndRetentionTimeMap, which supplies the
            // retention-time column.
            Vector<ExportHtpReportScanResultsInfo> filteredVector = filterResults(resultVector, generateReportParams.getGenerateMsMsHtpReportFilterParameters(), false, lipidNoAndRetentionTimeMap);

            sortMsMsDataResults(filteredVector, generateReportParams);

            Map<Integer, ExportLipidInfo> lipidNoExportLipidInfoMap = lipidModule.getLipidNoExportLipidInfoMap(lipidNoList, generateReportHtpSearchResultsParam, msmsLevel);
                
            ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfo = null;

            int scanNo = -1;
            int msLevel = -1;

            for(int i = 0; i < filteredVector.size(); i++)
            {
                exportHtpReportScanResultsInfo = filteredVector.get(i);
                scanNo = (exportHtpReportScanResultsInfo.getScanNo());

                // lipidNoList holds every lipid from every profile, so this check is the same for
                // each row.
                if(lipidNoList.size() >= 1)
                {
                    isToShowMessageForMsms = false;

                    if(workbook == null)
                    {
                        // The streaming workbook keeps only a window of 10000 rows in memory and
                        // flushes older rows to temporary storage. It is created lazily, so no
                        // file is written when nothing passes the filters.
                        workbook = new SXSSFWorkbook(10000);
                        sheet = workbook.createSheet();
                    }

                    // Starts a new sheet when the per-sheet row limit is reached. The header is
                    // rewritten so each sheet stands alone.
                    if(rowCount == (rowCountPerSheet))
                    {
                        rowCount = 0;
                        sheet = workbook.createSheet();
                        isHeadersToWrite = true;
                    }

                    //Write header details
                    if(isHeadersToWrite)
                    {
                        isHeadersToWrite = false;

                        row = sheet.createRow(rowCount++);

                        writeMsmsHeaderForEachLipidInIndividualRowInXls(generateReportParams, sheet, row, true);

                    }

                    msLevel = exportHtpReportScanResultsInfo.getMsLevel();

                    int lipidNo = 0;
                    int charge = 0;
                    String newComposition = "";
                    String composition = "";
                    String modestr = "+";

                    String adductStr = "";

                    if(exportHtpReportScanResultsInfo.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
                    {
                        modestr = "-";
                    }
                    else
                    {
                        modestr = "+";
                    }

                    charge = exportHtpReportScanResultsInfo.getChargeState();

                    // Repeats the sheet rollover after the header write. This covers a header that
                    // itself filled the sheet.
                    if(rowCount == (rowCountPerSheet))
                    {
                        rowCount = 0;
                        sheet = workbook.createSheet();

                        row = sheet.createRow(rowCount++);

                        writeMsmsHeaderForEachLipidInIndividualRowInXls(generateReportParams, sheet, row, true);
                    }

                    row = sheet.createRow(rowCount++);                        
                    colCount = 0;
                    lipidNo = exportHtpReportScanResultsInfo.getLipidNo();
                    
                    if(isExportMsmsRetentionTime)
                    {
                        cell = row.createCell((short)colCount++);

                        // The retention time comes from the map filled by filterResults. Zero or
                        // negative times leave the cell empty.
                        if(lipidNoAndRetentionTimeMap.get(lipidNo) > 0.000)
                        {
                            // DecimalFormat "0.0###" keeps 1 to 4 decimals, e.g. 12.345678 becomes
                            // "12.3457". The value is parsed back so the cell holds a number, not
                            // text.
                            value = decimalFormat.format(lipidNoAndRetentionTimeMap.get(lipidNo));

                            if(!value.trim().equals(""))
                            {
                                cell.setCellValue(Double.parseDouble(value));
                            }
                            else
                            {
                                cell.setCellValue(value);
                            }
                        }
                    }

                    // Every lipid number in the filtered hits is expected to come from
                    // lipidNoList, which built this map.
                    exportLipidInfo = lipidNoExportLipidInfoMap.get(lipidNo);

                    String lipidId = exportLipidInfo.getLipidId();
                    String cellString = "";
                    newComposition = "";
                    composition = exportLipidInfo.getComposition();

                    adductStr = exportHtpReportScanResultsInfo.getAdduct();
                    
                    if(adductStr.length() > 0)
                    {
                        // The adduct uses "M" as a placeholder for the molecule. For example,
                        // "M+H" with composition "C10H20" gives "C10H20+H". replaceFirst treats
                        // its first argument as a regex and its replacement as a pattern, so '$'
                        // or '\' in the composition would be interpreted.
                        newComposition = adductStr.replaceFirst("M", composition);

                    }
                    else
                    {
                        newComposition = composition;
                    }

                    // Builds an HTML ion label with the charge and sign as a superscript, e.g.
                    // charge 1 and "-" gives "<sup> 1-</sup>". It is then converted to a plain
                    // form for the cell.
                    String ionTypeTempStr = "<html>" + newComposition + "<sup> " + charge + modestr + "</sup></html>";
                    String ionType = Utility.getFormulaForXLSAndCSVFile(ionTypeTempStr);
                    cell = row.createCell((short)colCount++);
                    cell.setCellValue(ionType);            
                    
                    cell = row.createCell((short)colCount++);                        
                    cell.setCellValue(lipidId);

                    if(isMsmsTheoreticalMbyzChecked)
                    {
                        cell = row.createCell((short)colCount++);                        
                        cell.setCellValue(decimalFormat.format(exportHtpReportScanResultsInfo.getTheoreticalMz()));
                    }

                    if(isMsmsDriftTime)
                    {
                        cell = row.createCell((short)colCount++);

                        // For the DIA RT plus quad m/z type, drift time is written as a whole
                        // number, and -1 marks a missing value. Other types keep up to 4 decimals.
                        if(MenuBundle.getValue("LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE").equals(exportHtpReportScanResultsInfo.getFileType()))
                        {
                            if(exportHtpReportScanResultsInfo.getDriftTime() > 0.000)
                            {
                                cell.setCellValue(Utility.formatNumberToRemoveDecimal(exportHtpReportScanResultsInfo.getDriftTime()).intValue());
                            }
                            else
                            {
                                cell.setCellValue(Utility.formatNumberToRemoveDecimal((double)driftTimeDefaultValue).intValue());
                            }
                        }
                        else
                        {
                            if(exportHtpReportScanResultsInfo.getDriftTime() > 0.000)
                            {
                                cell.setCellValue(Double.parseDouble(decimalFormat.format(exportHtpReportScanResultsInfo.getDriftTime())));
                            }
                            else
                            {
                                cell.setCellValue(driftTimeDefaultValue);
                            }
                        }

                    }                    
                } 
            }

            if(workbook != null)
            {
                // The file is written only after all rows exist, so an error part way through
                // leaves no partial file.
                FileOutputStream out = new FileOutputStream(exportFilePath);
                workbook.write(out);
                out.close();            
            }
        }
        catch(FileNotFoundException theEx)
        {
            JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        }
        catch(Exception theEx)
        {
            theEx.printStackTrace();
        }

        return isToShowMessageForMsms;
    }

    
    /**
     * Reorders profile numbers so that each run of consecutive profiles sharing a non-empty parent
     * name is sorted by the user's MS/MS sort options. For LC-MS profiles the file type is
     * ignored; otherwise it must also match. Profiles without a parent keep their place. Example:
     * [A1, A2, X, B1] with parents A, A, none, B gives sorted(A1, A2), X, B1.
     */
    private List sortMsmsProfileNo( GenerateHtpReportParameters generateReportHtpSearchResultsParam, List msmsProfileNoList, boolean isLcmsProfile )
    {
        List sortedMsmsProfileNoList = new ArrayList();

        int profileNo;
        ProfileData profileData = null;
        String profileName = "";
        String fileType = "";
        String previousProfileParentName = "";
        String previousFileType = ""; 
        ProfileParameters profileParameters = null;
        GenerateReportProfileData generateReportProfileData = null;
        List generateReportProfileDataList = new ArrayList();
        MsmsSearchParameters msmsDataSearchParameters = null;
        
        for(int i = 0; i < msmsProfileNoList.size(); i++)
        {
            profileNo = (Integer)msmsProfileNoList.get(i);
            
            profileData = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getProfileData(profileNo);
            
            profileName = profileData.getProfileName();
            String parentName = profileData.getParentName();
            fileType = profileData.getFileType();            

            profileParameters = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getDefaultParameters(profileNo);                

            generateReportProfileData = new GenerateReportProfileData();
            generateReportProfileData.setPrecursorIntensity(profileParameters.getPrecursorIntensity());
            generateReportProfileData.setRetentionTime(profileParameters.getRetentionTime());
            generateReportProfileData.setProfileNo(profileNo);
            // The drift time is held as a string here, and parseDouble throws if it is not
            // numeric.
            generateReportProfileData.setDriftTime(Double.parseDouble(profileParameters.getDriftTime()));

            msmsDataSearchParameters = topFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(profileNo, 8);
            generateReportProfileData.setPrecursorMByZ(msmsDataSearchParameters.getPrecursorIonMzValue());

            if(parentName != null && !parentName.equals(""))
            {
                // Extends the current group only when this profile continues the previous one's
                // parent and type. Any break flushes the group first, so groups never merge across
                // gaps.
                if(previousProfileParentName.equals(parentName) && (previousFileType.equals(fileType) || isLcmsProfile))
                {
                    generateReportProfileDataList.add(generateReportProfileData);

                }
                else
                {
                    if(generateReportProfileDataList.size() > 0)
                    {
                        Collections.sort(generateReportProfileDataList, new ProfileComparator(generateReportHtpSearchResultsParam.getMsmsSortByOption(), generateReportHtpSearchResultsParam.getMsmsThenByOption(), generateReportHtpSearchResultsParam.getMsmsOrder()));
                        for(int j = 0; j < generateReportProfileDataList.size(); j++)
                        {
                            sortedMsmsProfileNoList.add(((GenerateReportProfileData)generateReportProfileDataList.get(j)).getProfileNo());

                            // Clears the group once its last entry is copied. The loop then sees
                            // size 0 and stops.
                            if(j == (generateReportProfileDataList.size() - 1))
                            {
                                generateReportProfileDataList = new ArrayList();
                            }
                        }
                    }

                    generateReportProfileDataList.add(generateReportProfileData);
                }
            }
            else
            {
                if(generateReportProfileDataList.size() > 0)
                {
                    Collections.sort(generateReportProfileDataList, new ProfileComparator(generateReportHtpSearchResultsParam.getMsmsSortByOption(), generateReportHtpSearchResultsParam.getMsmsThenByOption(), generateReportHtpSearchResultsParam.getMsmsOrder()));
                    for(int j = 0; j < generateReportProfileDataList.size(); j++)
                    {
                        sortedMsmsProfileNoList.add(((GenerateReportProfileData)generateReportProfileDataList.get(j)).getProfileNo());

                        if(j == (generateReportProfileDataList.size() - 1))
                        {
                            generateReportProfileDataList = new ArrayList();
                        }
                    }
                }

                sortedMsmsProfileNoList.add(profileNo);
            }

            // The final profile may still be holding an unflushed group, so it is sorted and
            // appended here.
            if(i == (msmsProfileNoList.size() - 1))
            {
                if(parentName != null && !parentName.equals(""))
                {
                    if(generateReportProfileDataList.size() > 0)
                    {
                        Collections.sort(generateReportProfileDataList, new ProfileComparator(generateReportHtpSearchResultsParam.getMsmsSortByOption(), generateReportHtpSearchResultsParam.getMsmsThenByOption(), generateReportHtpSearchResultsParam.getMsmsOrder()));

                        for(int j = 0; j < generateReportProfileDataList.size(); j++)
                        {
                            sortedMsmsProfileNoList.add(((GenerateReportProfileData)generateReportProfileDataList.get(j)).getProfileNo());
                        }
                    }
                }
            }

            // A null parent is stored as "" so the equals call above never runs on null.
            if(parentName != null)
            {
                previousProfileParentName = parentName;
            }
            else
            {
                previousProfileParentName = "";
            }

            previousFileType = fileType;
        }

        return sortedMsmsProfileNoList;
    }
    
    /**
     * Collects MS-level search hits for each profile, filters and sorts them, and then writes them
     * to CSV through writeHtpMsSearchResultsInCsv.
     */
    public void exportMsHighThroughputDetailedReportInCsv( GenerateHtpReportParameters generateReportHtpSearchResultsParam, Map selProfileNoMsLevelMap, String reportNameFolderPath, String fileExtension, String htpFileType, List<Integer> msProfileNoList )
    {
        GenerateHtpReportParameters generateReportParams = generateReportHtpSearchResultsParam;
        boolean isToShowMessageForMsms = false;
        
        try
        {
            int msLevel = 1;
            int exportLipidNo = -1;
            Vector<ExportHtpReportScanResultsInfo> resultsVector = new Vector<>();
            Vector dataVector = null;
            // A single map instance is passed to every profile's search. As a result, each entry
            // in profileNoMzNoOfHitsMap points to this same map.
            Map<Double, Integer> mzNoOfHitsMap = new HashMap<>();            
            Map lipidNoExportLipidInfoMap = null;
            
            Iterator<Integer> profileNoIterator = msProfileNoList.iterator();

            LipidModule lipidModule = topFrame.getLipidManager().getLipidModule();
            Vector rowDataVector = null;

            Map<Integer, String[]> profileNoAndProfileParameterProfileDataInfoMap = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getProfileNoProfileParameterProfileDataInfoMap(msProfileNoList, msLevel);
            Map<Integer, Map<Double, Integer>> profileNoMzNoOfHitsMap = new HashMap<>();

            String retentionTime = "";
            String[] profileParameterProfileDataInfoArray = null;
            Set<Integer> lipidNoSet = new HashSet<>();
            int profileNo;
            while(profileNoIterator.hasNext())
            {
                profileNo = profileNoIterator.next();
                
                profileParameterProfileDataInfoArray = profileNoAndProfileParameterProfileDataInfoMap.get(profileNo);
                
                dataVector = lipidModule.getMsDataSearchResultDataVectorForHtpExport(profileNo, fileExtension, generateReportParams, htpFileType, mzNoOfHitsMap, profileParameterProfileDataInfoArray);

                if(mzNoOfHitsMap != null)
                {
                    profileNoMzNoOfHitsMap.put(profileNo, mzNoOfHitsMap);
                }                

                // Profiles with no search result return null and are skipped.
                if(dataVector != null)
                {
                    resultsVector.addAll((Vector<ExportHtpReportScanResultsInfo>)dataVector.get(0));
                    lipidNoSet.addAll((List<Integer>)dataVector.get(1));
                }
            }
            
            // When no lipid was found, lipidNoExportLipidInfoMap stays null and is passed on as
            // null.
            if(lipidNoSet.size() > 0)
            {
                lipidNoExportLipidInfoMap = lipidModule.getLipidNoExportLipidInfoMap(new ArrayList<>(lipidNoSet), generateReportParams, msLevel);
            }

            Map<Integer, Double> lipidNoAndRetentionTimeMap = new HashMap<>();
            // Passing true selects MS-level filtering, and the retention-time map is filled for
            // the CSV writer.
            Vector<ExportHtpReportScanResultsInfo> filteredVector = filterResults(resultsVector, generateReportParams.generateMsHtpReportFilterParameters(), true, lipidNoAndRetentionTimeMap);

            sortMsDataResults(filteredVector, generateReportParams);

            writeHtpMsSearchResultsInCsv(generateReportParams, filteredVector, lipidNoExportLipidInfoMap, selProfileNoMsLevelMap, reportNameFolderPath, fileExtension, lipidNoAndRetentionTimeMap, profileNoMzNoOfHitsMap);

        
        }
        catch(Exception theEx)
        {
            theEx.printStackTrace();
        }
    }

    /**
     * Gathers search results for each MS profile, filters and sorts them, then writes a detailed
     * report. selFile is used as the output path.
     */
    public void exportMsHighThroughputDetailedReportInXls(GenerateHtpReportParameters generateReportHtpSearchResultsParam,
    													String selFile,
    													String fileExtention,
    													String fileType,
    													List msProfileNoList,
    													String selectedMode) {

        try {

    		Vector<ExportHtpReportScanResultsInfo> lipidIdResList	= new Vector<ExportHtpReportScanResultsInfo>();
    		Vector modeResultVector									= null;
    		Map<Double, Integer> mzNoOfHitsMap						= new HashMap<Double, Integer>();
    		Map<Integer, ExportLipidInfo> lipidNo_exportLipidInfo_Map							= null;
    		
    		Iterator profileNoIterator		= msProfileNoList.iterator();
    		LipidModule lipidModule			= topFrame.getLipidManager().getLipidModule();
    		Map<Integer, String[]> profileNo_profileParameterProfileDataInfoArray_Map = ((MSProfileModule)topFrame.getProfileManager().getProfileModule())
																						.getProfileNoProfileParameterProfileDataInfoMap(msProfileNoList, 1);
    		Map<Integer, Map<Double, Integer>> profileNo_mzNoOfHitsMap	= new HashMap<Integer, Map<Double,Integer>>();
    		String[] profileParameterProfileDataInfoArray = null;
    		Set<Integer> lipidNoSet				= new HashSet<Integer>();
    		
    		int profileNo = 0;
    		
    		while(profileNoIterator.hasNext()) {
    			
    			profileNo = (Integer)profileNoIterator.next();
    			
    			profileParameterProfileDataInfoArray	= profileNo_profileParameterProfileDataInfoArray_Map.get(profileNo);
    			
    			// each profile collects its own m/z hit counts
    			mzNoOfHitsMap				= new HashMap<Double, Integer>();
    			modeResultVector			= lipidModule.getMsDataSearchResultDataVectorForHtpExport(	profileNo,
    																									fileExtention,
    																									generateReportHtpSearchResultsParam,
    																									fileType,
    																									mzNoOfHitsMap,
    																									profileParameterProfileDataInfoArray);
    			
    			if(mzNoOfHitsMap != null) {
    				profileNo_mzNoOfHitsMap.put(profileNo, mzNoOfHitsMap);
    			}
    			
    			if(modeResultVector != null) {
    				// Element 0 of the result holds the scan result rows and element 1 holds the
    				// lipid numbers they refer to. The set removes duplicate lipid numbers so each
    				// lipid's export info is fetched only once.
    				lipidIdResList.addAll((Vector<ExportHtpReportScanResultsInfo>)modeResultVector.get(0));
    				lipidNoSet.addAll((List)modeResultVector.get(1));
    			}
    			
	    	}
    		
    		// When no profile produced a hit, the lipid-info map stays null and is passed to the
    		// writer as null.
    		if(lipidNoSet.size() > 0) {
    			lipidNo_exportLipidInfo_Map = lipidModule.getLipidNoExportLipidInfoMap(new ArrayList<Integer>(lipidNoSet), generateReportHtpSearchResultsParam, 1);
    		}
    		
    		//filtering of scans by the advanced filter parameters of the report
            Map<Integer, Double> lipidNoRetentionTime_Map = new HashMap<Integer, Double>();
            
            // The filter fills lipidNoRetentionTime_Map as a side effect, and the writer reads
            // from it afterwards, so filtering must run before writing.
            Vector<ExportHtpReportScanResultsInfo> filteredVector = filterResults(	lipidIdResList,
            								generateReportHtpSearchResultsParam.generateMsHtpReportFilterParameters(),
            								true,
            								lipidNoRetentionTime_Map);
    		
            // Sorting happens after filtering, so only the rows that are kept get ordered.
            sortMsDataResults(filteredVector, generateReportHtpSearchResultsParam);
					
					writeHtpMsSearchResultsInXls(	generateReportHtpSearchResultsParam,
													filteredVector,
													lipidNo_exportLipidInfo_Map,
													selFile,
													fileExtention,
													selectedMode,
													profileNo_mzNoOfHitsMap,
													lipidNoRetentionTime_Map);
        }
        catch( Exception ex) {
            // Any failure, including an I/O error, is only printed. The caller is not told, and a
            // partial file may be left behind.
            ex.printStackTrace();
        }
	}
	
	/**
	 * Writes a tab-separated lipid ID report to a single "_MS" file inside selFile. Retention
	 * time, drift time and theoretical m/z columns are added only when their export flags are set.
	 */
	public void exportMsHighThroughputLipidIdReportInCsv(	GenerateHtpReportParameters generateReportHtpSearchResultsParam,
															String selFile,
															String fileExtention,
															String fileType,
															List msProfileNoList) {
		
		try {
			
    		Vector<ExportHtpReportScanResultsInfo> lipidIdResList			= new Vector<ExportHtpReportScanResultsInfo>();
    		Vector modeResultVector = null;
    		Map<Double, Integer> mzNoOfHitsMap = new HashMap<Double, Integer>();
    		
    		Iterator profileNoIterator = msProfileNoList.iterator();
    		
    		Map<Integer, ExportLipidInfo> lipidNo_exportLipidInfo_Map						= null;
			
    		int profileNo = 0;
    		LipidModule lipidModule			= topFrame.getLipidManager().getLipidModule();
    		Set<Integer> lipidNoSet		= new HashSet<Integer>();
    		String[] profileParameterProfileDataInfoArray	= null;
    		
    		Map<Integer, String[]> profileNo_profileParameterProfileDataInfoArray_Map = null;
    		
    		profileNo_profileParameterProfileDataInfoArray_Map = ((MSProfileModule)topFrame.getProfileManager().getProfileModule())
    				.getProfileNoProfileParameterProfileDataInfoMap(msProfileNoList, 1);
    		
			while(profileNoIterator.hasNext()) {
		    			
		    			profileNo = (Integer)profileNoIterator.next();
		    			
		    			profileParameterProfileDataInfoArray	= profileNo_profileParameterProfileDataInfoArray_Map.get(profileNo);
		    			// This loop reuses one hit-count map for every profile, unlike the
		    			// detailed export, which gives each profile its own map; the counts
		    			// gathered here are not read again after the call.
		    			modeResultVector			= lipidModule.getMsDataSearchResultDataVectorForHtpExport(profileNo, fileExtention, generateReportHtpSearchResultsParam, fileType, mzNoOfHitsMap, profileParameterProfileDataInfoArray);
		    			
		    			if(modeResultVector != null) {
		    				lipidIdResList.addAll((Vector<ExportHtpReportScanResultsInfo>)modeResultVector.get(0));
		    				lipidNoSet.addAll((List)modeResultVector.get(1));
		    			}
		    	}
        	
			if(lipidNoSet.size() > 0) {
				lipidNo_exportLipidInfo_Map = lipidModule.getLipidNoExportLipidInfoMap(new ArrayList<Integer>(lipidNoSet), generateReportHtpSearchResultsParam, 1);
			}
			
			Map<Integer, Double> lipidNoRetentionTime_Map = new HashMap<Integer, Double>();
			Vector<ExportHtpReportScanResultsInfo> filteredVector = filterResults(	lipidIdResList,
											generateReportHtpSearchResultsParam.generateMsHtpReportFilterParameters(),
											true,
											lipidNoRetentionTime_Map);
			
			ExportResultSorter exportResultSorter 		= new ExportResultSorter(false);
        	
        	// The direction comes from comparing the user's sort-order text with the localized
        	// ascending label; any other value sorts descending.
        	if(generateReportHtpSearchResultsParam.getMsOrder().equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL"))) {
				
        		exportResultSorter.setDirection(SortingDirection.Ascending);
	        	
        	}else {
        		
        		exportResultSorter.setDirection(SortingDirection.Descending);
        	}
        	
        	Collections.sort(filteredVector, exportResultSorter);
			
			BufferedWriter fileWriter = null;
			
			int lipidNo					= 0;
			ExportHtpReportScanResultsInfo lipidInfo	= null;
			String profileName			= "";
			String parentName			= "";
			String tabSeparator 		= new String("\t");
			// Writes at least one and at most four decimals, so 760.5 becomes "760.5" and
			// 760.58501 becomes "760.585".
			DecimalFormat decimalFormat	= new DecimalFormat("0.0###");
			
    		// Takes the last path component of selFile to use as the base file name, for example
    		// "/out/run1" gives "run1".
    		String selFileNm	= selFile.substring(selFile.lastIndexOf(File.separator) + 1);
    		
    		String filePathMS		= "";
    		File fileMS				= null;
    		
    		boolean isAnyMsProfileExist		= false;
    		ExportLipidInfo exportLipidInfo	= null;
			
			boolean isMsRetentionTime				 		= generateReportHtpSearchResultsParam.getIsToExportMsRetentionTime();
			boolean isMsDriftTime				 			= generateReportHtpSearchResultsParam.getIsToExportMsDriftTime();
			boolean isMsTheoreticalMz						= generateReportHtpSearchResultsParam.getIsToExportMsTheoreticalMz();
			boolean isMsIonType								= generateReportHtpSearchResultsParam.getIsToExportMsIonType();
			boolean isToFilterMsLipidAtDifferentRTValues = generateReportHtpSearchResultsParam.generateMsHtpReportFilterParameters()
																.getIsToFilterMsLipidsWithSameLipidIdAtDifferentRtValues();
			boolean firstMetaObolites = generateReportHtpSearchResultsParam.getMsLipidOption() == 1;
			double driftTimeDefaultValue	= -1.0;
			
			// The flag starts false, so the file is always opened at this point, before the
			// headers are written; the same check inside the loop is then never true. The output
			// is a single file named "<selected name>_MS<extension>", placed inside the selected
			// path.
			if(!isAnyMsProfileExist) {
				
                filePathMS			= selFile + File.separator + selFileNm + "_MS" + fileExtention;
                fileMS				= new File(filePathMS);
                
                fileWriter 			= new BufferedWriter(new FileWriter(fileMS));
                
                isAnyMsProfileExist = true;
			}
			
			//headers
            if (isMsRetentionTime){
    			fileWriter.write(MenuBundle.getValue("RETENTION_TIME")+tabSeparator);
    		}
            if (isMsDriftTime){
    			fileWriter.write(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME")+tabSeparator);
    		}
            fileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION")+tabSeparator);
            
            if(isMsTheoreticalMz) {
    			fileWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ")+tabSeparator);
    		}
            fileWriter.write(MenuBundle.getValue("LIPID_ID_LBL")+tabSeparator);
            fileWriter.newLine();
			
			for(int j = 0; j < filteredVector.size(); j++) {
    			
				lipidInfo = filteredVector.get(j);
				
				profileNo = lipidInfo.getScanNo();
				lipidNo = lipidInfo.getLipidNo();
				
				if(!isAnyMsProfileExist) {
					filePathMS		= selFile + File.separator + selFileNm + "_MS" + fileExtention;
                	fileMS			= new File(filePathMS);
                	fileWriter 		= new BufferedWriter(new FileWriter(fileMS));
                	isAnyMsProfileExist = true;
                }
				
				profileName = lipidInfo.getScanName();
				parentName = lipidInfo.getFileName();
				// The lookup result is used without a null check below, so every lipid number left
				// after filtering must have an entry in this map. If the search returned no lipid
				// numbers, the map is still null here, but then filteredVector has no rows to
				// reach this line.
				exportLipidInfo = lipidNo_exportLipidInfo_Map.get(lipidNo);
				
				if(isMsRetentionTime) {
					// filterResults fills lipidNoRetentionTime_Map. The value is keyed by lipid
					// number, so every row of one lipid shows the same retention time.
					fileWriter.write(decimalFormat.format(lipidNoRetentionTime_Map.get(Integer.valueOf(lipidNo))) + tabSeparator);
				}
				if(isMsDriftTime) {
			    	
					double driftTime = lipidInfo.getDriftTime();
					
					// LC-MS DIA quadrupole files record a quadrupole position bin in this column,
					// so the value is written without decimals and anything not positive becomes
					// -1. Other file types write the raw drift time, with exactly 0.0 standing in
					// as -1.0.
					if(MenuBundle.getValue("LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE").equals(lipidInfo.getFileType())) {
						if(driftTime > 0.0) {
							fileWriter.write(Utility.formatNumberToRemoveDecimal(driftTime) + tabSeparator);
						}else {
							fileWriter.write(Utility.formatNumberToRemoveDecimal(driftTimeDefaultValue).toString() + tabSeparator);
						}
					}else if(driftTime == 0.0) {
						fileWriter.write(driftTimeDefaultValue + tabSeparator);
					}else {
						fileWriter.write(driftTime + tabSeparator);
					}
		    	}
				
				String newComposition = "";
				String adductStr = lipidInfo.getAdduct();
				int chargeState = lipidInfo.getChargeState();
				newComposition = "";
				if(adductStr.length() > 0) {
			          int mindex = adductStr.indexOf('M');
			          if(mindex != -1) {
			          	StringBuffer adduct = new StringBuffer(adductStr);
			          	// Rebuilds the formula by putting the lipid composition in place of the
			          	// first 'M' in the adduct, keeping the text before and after it; for
			          	// example "[M+H]" with composition C40H80NO8P gives "[C40H80NO8P+H]". An
			          	// empty adduct, or one with no 'M', gives an empty composition.
			          	newComposition = adduct.substring(0, mindex) + exportLipidInfo.getComposition() + adduct.substring( mindex+1, adduct.length() );
			          }else {
			        	  newComposition = "";
			          }
				}else{
					newComposition = "";
				}

				// The charge and polarity are wrapped as an HTML superscript, and
				// Utility.getFormulaForXLSAndCSVFile then turns that markup into the text written
				// to the file; this holds even when the composition part is empty.
				newComposition = "<html>"+newComposition+"<sup> "+chargeState+lipidInfo.getPolarity()+"</sup></html>";
				
				fileWriter.write(Utility.getFormulaForXLSAndCSVFile(newComposition) + tabSeparator);
				
				if(isMsTheoreticalMz) {
					fileWriter.write(decimalFormat.format(lipidInfo.getTheoreticalMz()) + tabSeparator);
		    	}
				
				fileWriter.write(exportLipidInfo.getLipidId() + tabSeparator);
				
				fileWriter.newLine();
			}
			
			fileWriter.newLine();
			fileWriter.newLine();
			
			// The writer is closed only on the normal path; if an exception is thrown earlier, it
			// is printed and the file is left open.
			if(isAnyMsProfileExist) {
				fileWriter.close();
			}
			
		}catch( Exception ex) {
			ex.printStackTrace();
		}
	}

	
	public void exportMsHighThroughputLipidIdReportInXls(GenerateHtpReportParameters generateReportHtpSearchResultsParam,
			String reportNameFolderPath,String fileExtension,String htpFileType,List msProfileNoList )
	{
	
		
		try
		{
			int exportLipidNo=-1;
			Vector<ExportHtpReportScanResultsInfo> resultsVector=new Vector<ExportHtpReportScanResultsInfo>();
			Vector dataVector=null;
			Map<Double, Integer> mzNoOfHitsMap = new HashMap<Double, Integer>();
			Map lipidNoExportLipidInfoMap=null;
			Iterator<Integer> iterator=msProfileNoList.iterator();
			LipidModule lipidModule=topFrame.getLipidManager().getLipidModule();
			Vector rowDataVector=null;
			
			MSProfileModule profileModule = (MSProfileModule) topFrame.getProfileManager().getProfileModule();

		      Map<Integer, String[]> profileNoAndProfileParameterProfileDataInfoMap =profileModule.getProfileNoProfileParameterProfileDataInfoMap(msProfileNoList,1);

		      Map<Integer,Map<Double,Integer>> profileNoMzNoOfHitsMap=new HashMap<Integer,Map<Double,Integer>>();
		      
		      String profileParameterProfileDataInfoArray[]=null;
		      Set<Integer> lipidNoSet=new HashSet<Integer>();
			
				int profileNo=0;
			while(iterator.hasNext())
			{
				profileNo=iterator.next();
		         profileParameterProfileDataInfoArray = profileNoAndProfileParameterProfileDataInfoMap.get(profileNo);
		         mzNoOfHitsMap = new HashMap<Double, Integer>();
				// A fresh map is passed for each profile; the call fills it with hit counts, and
				// the map is stored per profile number.
				dataVector=lipidModule.getMsDataSearchResultDataVectorForHtpExport(profileNo,fileExtension,generateReportHtpSearchResultsParam,htpFileType,mzNoOfHitsMap,profileParameterProfileDataInfoArray);
				if(mzNoOfHitsMap != null)
					profileNoMzNoOfHitsMap.put(profileNo, mzNoOfHitsMap);
				if(dataVector!=null)
				{
					// Element 0 holds the scan results and element 1 holds the lipid numbers they
					// refer to. Results from all profiles are merged before filtering and sorting.
					resultsVector.addAll((Vector<ExportHtpReportScanResultsInfo>)dataVector.get(0));
					lipidNoSet.addAll((List<Integer>)dataVector.get(1));
		         }
			}
			
			if(lipidNoSet.size()>0)
				lipidNoExportLipidInfoMap=lipidModule.getLipidNoExportLipidInfoMap(new ArrayList(lipidNoSet), generateReportHtpSearchResultsParam, 1);
				
			
			Map<Integer,Double> lipidNoAndRetentionTimeMap=new HashMap<Integer,Double>();
			
			Vector<ExportHtpReportScanResultsInfo> filteredVector=filterResults(resultsVector,generateReportHtpSearchResultsParam.generateMsHtpReportFilterParameters(),true,lipidNoAndRetentionTimeMap);
			ExportResultSorter exportResultSorter=new ExportResultSorter(false);
			
			// Any order label other than the ascending one sorts in descending order.
			if (generateReportHtpSearchResultsParam.getMsOrder().equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL")))
				exportResultSorter.setDirection(SortingDirection.Ascending);
			else
				exportResultSorter.setDirection(SortingDirection.Descending);
			
			Collections.sort(filteredVector,exportResultSorter);
			
			ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfo=null;
			String profileName="";
			String parentName="";
			String separator="\t";
			
			DecimalFormat decimalFormat=new DecimalFormat("0.0###");
			// The report folder's last path element names the file. For example,
			// ".../reports/run1" gives "run1_MS" followed by the extension, written inside that
			// same folder.
			String selFileName=reportNameFolderPath.substring(reportNameFolderPath.lastIndexOf(System.getProperty("file.separator"))+1);
			String exportFilePath="";
			
			File reportFile=null;
			boolean isAnyMsProfileExist = false;
			ExportLipidInfo exportLipidInfo=null;
			
			
			boolean isMsRetentionTime;
			boolean isMsDriftTime;
			boolean isMsTheoreticalMz;
			boolean isMsIonType;
			boolean isFilterMsLipidsToAvoidRedundancyWithRTRange;
			boolean isForHTPReportLipidIdWise;
			String predictedStructureValue;
			
			isMsRetentionTime=generateReportHtpSearchResultsParam.getIsToExportMsRetentionTime();
			isMsDriftTime=generateReportHtpSearchResultsParam.getIsToExportMsDriftTime();
			isMsTheoreticalMz=generateReportHtpSearchResultsParam.getIsToExportMsTheoreticalMz();
			isMsIonType=generateReportHtpSearchResultsParam.getIsToExportMsIonType();
			isFilterMsLipidsToAvoidRedundancyWithRTRange=generateReportHtpSearchResultsParam.generateMsHtpReportFilterParameters().getIsToFilterMsLipidsWithSameLipidIdAtDifferentRtValues();
			isForHTPReportLipidIdWise=(generateReportHtpSearchResultsParam.getMsLipidOption()==1);
			
			separator=System.getProperty("file.separator");
			
			Map msIndexLipidNoMap=null;
			
			 String previousProfileParentName="";
			
			predictedStructureValue = generateReportHtpSearchResultsParam.getPredictedStructureValue();
			
			boolean isHeadersToWrite=true;
			
			int rowCount=0;
			int colCount=0;
			
			int  index=-1;
			int lipidNoMapIndex=-1;
			
			double driftTimeDefaultValue=-1;
			
			StringReader ionTypeReader=null;
			StringBuffer ionTypeStrBuffer=null;
			ArrayList ionTypeList=null;
			
			
			ProfileParameters profileParameters=null;
			
			
			SXSSFWorkbook workbook=null;
			Sheet sheet=null;
			Row row=null;
			Cell cell=null;
			Hyperlink link=null;
			 boolean isToWriteHeader=true;
			
			
			
		
			 String value = "";
			
			int rowCountPerSheet=Utility.getNumberOfRowsPerSheetInXlsReport();
 
			    exportFilePath= reportNameFolderPath+File.separator+selFileName+ "_MS"+fileExtension;
			    
			   // The streaming workbook keeps only the last 10000 rows in memory and flushes older
			   // rows to temporary storage.
			   workbook = new SXSSFWorkbook(10000);
				   sheet=workbook.createSheet();
				   
				   String fileType = "";
				   String previousFileType = "";
			 for(int i=0;i<filteredVector.size();i++)
			 {
			 
				 
				 
				 exportHtpReportScanResultsInfo=filteredVector.get(i);
				 profileName=exportHtpReportScanResultsInfo.getScanName();
				 parentName=exportHtpReportScanResultsInfo.getFileName();
				 fileType = exportHtpReportScanResultsInfo.getFileType();
				 
				 
				 
				 if(isToWriteHeader)
				 {
					 isToWriteHeader=false;
					 row=sheet.createRow(rowCount++);
				
					 if(isMsRetentionTime)
					 {
						 cell = row.createCell((short)colCount++);
						 cell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
					 }
					 
					 if(isMsDriftTime)
					 {
						 cell = row.createCell((short)colCount++);
						 cell.setCellValue(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));
					 }
					 
     				cell = row.createCell((short)colCount++);
					 cell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
					 if(isMsTheoreticalMz)
					 {
						 cell = row.createCell((short)colCount++);
						 cell.setCellValue(MenuBundle.getValue("THEORETICAL_MBYZ"));
					 }
					 
					 cell = row.createCell((short)colCount++);
					 cell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));
					 
					 // After the header, the first data row is created at once; the check for a
					 // change of file or file type is skipped for i == 0, so that row is used as
					 // it is.
					 row=sheet.createRow(rowCount++);
				 }
				 
				 colCount=0;
				 rowDataVector=null;
				 

				 if(msIndexLipidNoMap!=null)
					 lipidNoMapIndex=msIndexLipidNoMap.size();
			 
					
				 
				  index=-1;
				 profileParameters=null;
				 
				
				 exportLipidNo=exportHtpReportScanResultsInfo.getLipidNo();
				 // lipidNoExportLipidInfoMap is filled only when lipidNoSet is non-empty, but
				 // filteredVector is also empty in that case, so the loop body never runs.
				 exportLipidInfo=(ExportLipidInfo)lipidNoExportLipidInfoMap.get(exportLipidNo);
				 
				 
				 // leave a blank row between results of different files or file types
				 if(i>0 && (parentName==null || parentName==""|| !parentName.equals(previousProfileParentName) || !fileType.equals(previousFileType)))
					 row=sheet.createRow(rowCount++);
				 
				 previousProfileParentName=parentName;
				 previousFileType=fileType;
				 
				 
				 //adding data
				 if(isMsRetentionTime)
				 {
					 // Unboxing assumes filterResults put an entry for every lipid number that
					 // passes the filter; a missing entry throws a NullPointerException, and the
					 // catch below then ends the export with no file written.
					 if(lipidNoAndRetentionTimeMap.get(exportLipidNo)>0)
				     {
						 cell = row.createCell((short)colCount++);
						 cell.setCellValue(Double.parseDouble(decimalFormat.format(lipidNoAndRetentionTimeMap.get(exportLipidNo))));
				     }
				     else
					 {
						 cell=row.createCell((short)colCount++);
						 cell.setCellValue("");
					 }
						 
				 }
				 String lipidId=exportLipidInfo.getLipidId();
				 
			
				 //for adding drift time data
				 if(isMsDriftTime)
				 {
					 index++;
					 int vectorIndex=index;
					 double driftTimeStr = exportHtpReportScanResultsInfo.getDriftTime();
					 cell = row.createCell((short)colCount++);
						
					 
					 // For this file type the value is written as a whole number after passing
					 // through Utility.formatNumberToRemoveDecimal; a value that is not positive
					 // becomes -1.
					 if(MenuBundle.getValue("LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE").equals(exportHtpReportScanResultsInfo.getFileType()))
					 {
						 if(driftTimeStr>0)
						 cell.setCellValue(Utility.formatNumberToRemoveDecimal(driftTimeStr).intValue());
						 else
						 cell.setCellValue(Utility.formatNumberToRemoveDecimal(driftTimeDefaultValue).intValue());
					}
					 else
					{
						 // For other file types, 0 means no drift time and is written as -1; any
						 // other value, negative ones included, is written unchanged.
						 if(new Double(driftTimeStr)==0)
						 cell.setCellValue(driftTimeDefaultValue);
						 else							 
						 cell.setCellValue(driftTimeStr);
							 
					}
				 } 
				  String newComposition="";
				 //for adding  formula
				 	 String adduct=exportHtpReportScanResultsInfo.getAdduct();//adding adduct in place of ion name
				 	 int charge=exportHtpReportScanResultsInfo.getChargeState();
				 	
					if(adduct.length()>0)
					 {
				
						// The first 'M' in the adduct is replaced by the lipid composition. For
						// example, adduct "[M+H]" with composition "C40H80NO8P" gives
						// "[C40H80NO8P+H]". With no 'M', or an empty adduct, the composition is
						// left empty and only the charge and polarity remain.
						int mIndex=adduct.indexOf('M');
					 
				   
						if(mIndex!=-1)
						{
							StringBuffer sb=new StringBuffer(adduct);
							newComposition =sb.substring(0, mIndex)+exportLipidInfo.getComposition() +sb.substring(mIndex+1, sb.length());
						}
						else
							newComposition="";
					 }
					 else
						 newComposition="";
				  
					 // The charge and polarity go inside a <sup> tag so that
					 // Utility.getFormulaForXLSAndCSVFile can turn the HTML form into the text
					 // written to the cell.
					 newComposition="<html>"+newComposition+"<sup> "+charge+exportHtpReportScanResultsInfo.getPolarity()+"</sup></html>";
					 String ionType=Utility.getFormulaForXLSAndCSVFile(newComposition);
					 cell = row.createCell((short)colCount++);
					 cell.setCellValue(ionType);
					 
					
					 if(isMsTheoreticalMz)
					 {
						
						 cell = row.createCell((short)colCount++);
						 cell.setCellValue(exportHtpReportScanResultsInfo.getTheoreticalMz());
						 
					 }
					 
		
			
					
					cell = row.createCell((short)colCount++);
					 cell.setCellValue(lipidId);
					 

					 // once the sheet reaches its row limit, continue in a new sheet with a fresh header
					if(rowCount==rowCountPerSheet)
					{
						rowCount=0;
						colCount=0;
						sheet=workbook.createSheet();
						// This row is created before the header is written, and the header then
						// creates another row with its own index, so every sheet after the first
						// starts with one empty row.
						row=sheet.createRow(rowCount++);
						 isToWriteHeader=true;
					}
				 // The next result's row is created ahead of time, so the sheet always ends with
				 // one empty row after the last result.
				 row=sheet.createRow(rowCount++);
				 colCount=0;	
				
			 }
			 
			 
				// The stream is closed only if write succeeds; an exception is printed in the
				// catch below and nothing is rethrown to the caller.
				FileOutputStream out = new FileOutputStream(exportFilePath);
				workbook.write(out);
				out.close();
			workbook = null;
		
			sheet = null;
			
		}	
	
		catch (Exception exe) {
			exe.printStackTrace();
		}
		
	}

	/**
	 * Exporting scan results table to the file.
	 * 
	 */
	private void writeHtpMsSearchResultsInCsv(GenerateHtpReportParameters generateReportHtpSearchResultsParam,
			List dataVector, Map lipidNoExportLipidInfoMap, Map selProfileNoMsLevelMap, String reportNameFolderPath,
			String fileExtension, Map lipidNoAndRetentionTimeMap,
			Map<Integer, Map<Double, Integer>> profileNoMzNoOfHitsMap) {

		BufferedWriter fileWriterL = null;

		int profileNoL = 0;
		int msLevelL = 0;
		int lipidNoL = 0;
		double retentionTimeOfMzL = 0d;
		double retentionTimeL = 0d;

		ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoL = null;

		String profileNameL = "";
		String parentNameL = "";
		String tabSeparatorL = new String("\t");
		// At least one and at most four decimals, so 3 is written "3.0", 12.5 stays "12.5" and
		// 1.234567 becomes "1.2346".
		DecimalFormat decimalFormatL = new DecimalFormat("0.0###");
		// This takes the last path segment as the base file name. For a folder "/out/run1" and
		// extension ".csv" the file is "/out/run1/run1_MS.csv".
		String selFileNameL = reportNameFolderPath
				.substring(reportNameFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1);
		String exportFilePathL = "";
		File reportFileL = null;
		boolean isAnyMsProfileExistL = false;

		ExportLipidInfo exportLipidInfoL = null;

		boolean isMsRetentionTimeL = generateReportHtpSearchResultsParam.getIsToExportMsRetentionTime();
		boolean isMsDriftTimeL = generateReportHtpSearchResultsParam.getIsToExportMsDriftTime();
		boolean isMsMzL = generateReportHtpSearchResultsParam.getIsToExportMsMz();
		boolean isMsTheoreticalMzL = generateReportHtpSearchResultsParam.getIsToExportMsTheoreticalMz();
		boolean isMsIntensityL = generateReportHtpSearchResultsParam.getIsToExportMsIntensity();
		boolean isNoOfHitsL = generateReportHtpSearchResultsParam.getIsToExportNoOfHits();
		boolean isMsIonTypeL = generateReportHtpSearchResultsParam.getIsToExportMsIonType();
		boolean isMsAbbreviationL = generateReportHtpSearchResultsParam.getIsToExportMsAbbreviation();
		boolean isMsDeltaMassL = generateReportHtpSearchResultsParam.getIsToExportMsDeltaMass();
		boolean isMsCategoryL = generateReportHtpSearchResultsParam.getIsToExportMsCategory();
		boolean isMsFattyAcylsCarbonBondL = generateReportHtpSearchResultsParam.getIsToExportMsCarbonAndDoubleBond();
		boolean isMsMainClassL = generateReportHtpSearchResultsParam.getIsToExportMsMainClass();
		boolean isMsSubClassL = generateReportHtpSearchResultsParam.getIsToExportMsSubClass();
		boolean isMsNoOfDoubleBondsL = generateReportHtpSearchResultsParam.getIsToExportMsNoOfDoubleBond();
		boolean isMsNoTripleBondsL = generateReportHtpSearchResultsParam.getIsToExportMsNoOfTripleBond();

		boolean isMsNoCcDoubleBondsL = generateReportHtpSearchResultsParam.getIsToExportMsNoOfCcDoubleBond();
		boolean isMsKeggIdL = generateReportHtpSearchResultsParam.getIsToExportMsKeggId();
		boolean isMsNameWithoutDbL = generateReportHtpSearchResultsParam.getIsMsNameWithoutDb();
		boolean isMsShortNameL = generateReportHtpSearchResultsParam.getIsMsShortName();
		boolean isFilterCheckedL = generateReportHtpSearchResultsParam.generateMsHtpReportFilterParameters()
				.getIsToFilterMsLipidsWithSameLipidIdAtDifferentRtValues();
		topFrame.getLipidManager().getLipidModule();
		// A lipid option of 1 forces the chemical composition column, just as the ion type or the
		// same-lipid-id filter do.
		boolean lipidOptionReportL = (generateReportHtpSearchResultsParam.getMsLipidOption() == 1) ? true : false;

		String previousProfileParentNameL = "";
		String fileTypeL = "";
		String previousFileTypeL = "";

		try {

			double driftTimeDefaultValueL = -1d;

			// The flag starts false, so the writer is always opened here before the header. A
			// FileWriter that cannot open the file, for example because another program holds it,
			// raises the FileNotFoundException handled below.
			if (!isAnyMsProfileExistL) {
				// Exporting to separate file
				exportFilePathL = reportNameFolderPath + File.separator + selFileNameL + "_" + "MS" + fileExtension;
				reportFileL = new File(exportFilePathL);
				fileWriterL = new BufferedWriter(new FileWriter(reportFileL));
				isAnyMsProfileExistL = true;
			}

			// Header columns must stay in exactly the same order and under the same conditions as
			// the values written per row, or the columns shift.
			fileWriterL.write(MenuBundle.getValue("FILE_NAME") + tabSeparatorL);

			fileWriterL.write(MenuBundle.getValue("SCAN_NAME") + tabSeparatorL);

			fileWriterL.write(MenuBundle.getValue("MSLEVEL") + tabSeparatorL);

			if (isMsRetentionTimeL) {
				fileWriterL.write(MenuBundle.getValue("RETENTION_TIME") + tabSeparatorL);
			}
			if (isMsDriftTimeL) {
				fileWriterL.write(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME") + tabSeparatorL);
			}
			if (isMsMzL) {
				fileWriterL.write(MenuBundle.getValue("M_BY_Z") + tabSeparatorL);
			}
			if (isMsIntensityL) {
				fileWriterL.write(MenuBundle.getValue("INTENSITY") + tabSeparatorL);
			}
			if (isNoOfHitsL) {
				fileWriterL.write(MenuBundle.getValue("NO_OF_HITS") + tabSeparatorL);
			}
			// This condition must match the one guarding the composition value in the row loop.
			if (isMsIonTypeL || isFilterCheckedL || lipidOptionReportL) {
				fileWriterL.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + tabSeparatorL);
			}
			if (isMsTheoreticalMzL) {
				fileWriterL.write(MenuBundle.getValue("THEORETICAL_MBYZ") + tabSeparatorL);
			}

			if (isMsAbbreviationL) {
				fileWriterL.write(MenuBundle.getValue("ABBR") + tabSeparatorL);
			}

			if (isMsNameWithoutDbL) {
				fileWriterL.write(MenuBundle.getValue("NAME_LBL") + tabSeparatorL);
			}

			if (isMsShortNameL) {
				fileWriterL.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparatorL);
			}

			if (isMsFattyAcylsCarbonBondL) {
				fileWriterL.write(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + tabSeparatorL);
			}
			if (isMsNoOfDoubleBondsL) {
				fileWriterL.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + tabSeparatorL);
			}

			if (isMsNoCcDoubleBondsL) {
				fileWriterL.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + tabSeparatorL);
			}
			if (isMsNoTripleBondsL) {
				fileWriterL.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + tabSeparatorL);
			}
			if (isMsCategoryL) {
				fileWriterL.write(MenuBundle.getValue("LIPID_CAT") + tabSeparatorL);
			}
			if (isMsMainClassL) {
				fileWriterL.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + tabSeparatorL);
			}
			if (isMsSubClassL) {
				fileWriterL.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + tabSeparatorL);
			}
			// The lipid ID column is written unconditionally, so every row needs a lipid entry.
			fileWriterL.write(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparatorL);

			if (isMsKeggIdL) {
				fileWriterL.write(MenuBundle.getValue("KEGGID") + tabSeparatorL);
			}
			if (isMsDeltaMassL) {
				fileWriterL.write(MenuBundle.getValue("DELTA_MASS") + tabSeparatorL);
			}
			fileWriterL.newLine();

			for (int j = 0; j < dataVector.size(); j++) {

				exportHtpReportScanResultsInfoL = (ExportHtpReportScanResultsInfo) dataVector.get(j);
				profileNoL = ((ExportHtpReportScanResultsInfo) dataVector.get(j)).getScanNo();
				lipidNoL = exportHtpReportScanResultsInfoL.getLipidNo();
				// Every scan number in dataVector needs an entry here. A missing one unboxes null
				// and throws, which ends the export through the generic catch.
				msLevelL = ((Integer) selProfileNoMsLevelMap.get(profileNoL)).intValue();
				fileTypeL = exportHtpReportScanResultsInfoL.getFileType();

				if (!isAnyMsProfileExistL) {
					// Exporting to separate file
					exportFilePathL = reportNameFolderPath + File.separator + selFileNameL + "_" + "MS" + fileExtension;
					reportFileL = new File(exportFilePathL);
					fileWriterL = new BufferedWriter(new FileWriter(reportFileL));
					isAnyMsProfileExistL = true;
				}

				profileNameL = exportHtpReportScanResultsInfoL.getScanName();
				parentNameL = exportHtpReportScanResultsInfoL.getFileName();

				// A blank line separates groups of rows. It is inserted when the file name or the
				// file type changes from the previous row, or when the file name is null. The ==
				// "" test compares references, not content.
				if (j > 0) {
					if (parentNameL == null || parentNameL == ""
							|| (!(parentNameL.equals(previousProfileParentNameL)) || !fileTypeL.equals(previousFileTypeL))) {

						fileWriterL.newLine();
					}
				}
				previousProfileParentNameL = parentNameL;
				previousFileTypeL = fileTypeL;

				// With no file name, the scan name goes into the file name column and the scan
				// name column stays empty.
				if (parentNameL == null) {
					fileWriterL.write(profileNameL + tabSeparatorL);
					fileWriterL.write(tabSeparatorL);
				} else {
					fileWriterL.write(parentNameL + tabSeparatorL);
					fileWriterL.write(profileNameL + tabSeparatorL);
				}

				fileWriterL.write(msLevelL + tabSeparatorL);

				// The lipid columns below dereference this entry, so lipidNoExportLipidInfoMap
				// must hold every lipid number in dataVector.
				exportLipidInfoL = (ExportLipidInfo) lipidNoExportLipidInfoMap.get(lipidNoL);

				if (isMsRetentionTimeL) {
					// The retention time comes from the per-lipid map, not from the scan row. A
					// missing entry makes DecimalFormat throw.
					fileWriterL.write(
							decimalFormatL.format(lipidNoAndRetentionTimeMap.get(lipidNoL)) + tabSeparatorL);

				}
				if (isMsDriftTimeL) {
					double driftTimeL = exportHtpReportScanResultsInfoL.getDriftTime();

					// For the DIA RT plus quadrupole m/z file type, the value is written without
					// decimals, and any value of zero or less becomes -1. For other types only an
					// exact 0 becomes -1.0, and other values are written as the raw double.
					if(MenuBundle.getValue("LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE").equals(exportHtpReportScanResultsInfoL.getFileType())) {
						if(driftTimeL > 0d) {
							fileWriterL.write(Utility.formatNumberToRemoveDecimal(driftTimeL) + tabSeparatorL);
						}else {
							fileWriterL.write(Utility.formatNumberToRemoveDecimal(driftTimeDefaultValueL).toString() + tabSeparatorL);
						}
					}else {
						if (driftTimeL == 0) {
							fileWriterL.write(driftTimeDefaultValueL + tabSeparatorL);
						} else {
							fileWriterL.write(driftTimeL + tabSeparatorL);
						}
					}
				}
				if (isMsMzL) {
					fileWriterL.write(decimalFormatL.format(exportHtpReportScanResultsInfoL.getExperimentalMz()) + tabSeparatorL);
				}

				// Intensity
				if (isMsIntensityL) {
					fileWriterL.write(decimalFormatL.format(exportHtpReportScanResultsInfoL.getIntensity()) + tabSeparatorL);
				}

				if (isNoOfHitsL) {
					// The hit count is looked up by scan number and then by the exact double m/z.
					// An m/z that is absent from the inner map is written as "null", while a
					// missing scan gives an empty cell.
					if (profileNoMzNoOfHitsMap != null
							&& profileNoMzNoOfHitsMap.containsKey(exportHtpReportScanResultsInfoL.getScanNo())) {
						fileWriterL.write(profileNoMzNoOfHitsMap.get(exportHtpReportScanResultsInfoL.getScanNo()).get(exportHtpReportScanResultsInfoL.getExperimentalMz()) + tabSeparatorL);
					} else {
						fileWriterL.write(tabSeparatorL);
					}
				}

				// Print Molecular formula with adducts
				if (isMsIonTypeL || isFilterCheckedL || lipidOptionReportL) {

					String newCompositionL = "";

					String adductStrL = exportHtpReportScanResultsInfoL.getAdduct();
					int chargeStateL = exportHtpReportScanResultsInfoL.getChargeState();

					newCompositionL = "";

					// The composition replaces the first 'M' in the adduct. Adduct "M+H" with
					// composition "C40H80NO8P" gives "C40H80NO8P+H". Without an 'M', or with an
					// empty adduct, only the charge part remains.
					if (adductStrL.length() > 0) {

						int mindexL = adductStrL.indexOf('M');
						if (mindexL != -1) {
							StringBuffer adductL = new StringBuffer(adductStrL);
							newCompositionL = adductL.substring(0, mindexL) + exportLipidInfoL.getComposition()
									+ adductL.substring(mindexL + 1, adductL.length());
						} else
							newCompositionL = "";
					} else
						newCompositionL = "";
					// The charge state and polarity are appended as an HTML superscript, then
					// converted by Utility into the form used in file output.
					newCompositionL = "<html>" + newCompositionL + "<sup> " + chargeStateL
							+ exportHtpReportScanResultsInfoL.getPolarity() + "</sup></html>";

					fileWriterL.write(Utility.getFormulaForXLSAndCSVFile(newCompositionL) + tabSeparatorL);
				}

				if (isMsTheoreticalMzL) {
					fileWriterL.write(decimalFormatL.format(exportHtpReportScanResultsInfoL.getTheoreticalMz()) + tabSeparatorL);
				}

				if (isMsAbbreviationL) {
					fileWriterL.write(exportLipidInfoL.getAbbreviation() + tabSeparatorL);
				}

				if (isMsNameWithoutDbL) {
					fileWriterL.write(exportLipidInfoL.getNameWithoutDb() + tabSeparatorL);
				}

				if (isMsShortNameL) {
					fileWriterL.write(exportLipidInfoL.getShortName() + tabSeparatorL);
				}

				if (isMsFattyAcylsCarbonBondL) {

					String carbonDoubleBondStrL = "";

					// A count of -1 means the value is unknown. Carbon 36 with double bonds 2
					// gives "36:2", and 36 with -1 gives "36:". When both are -1 the cell is
					// empty.
					if ((exportLipidInfoL.getFattyAcylsCarbonCount() > -1)
							|| (exportLipidInfoL.getFattyAcylsDoubleBondCount() > -1)) {
						if (exportLipidInfoL.getFattyAcylsCarbonCount() > -1) {
							carbonDoubleBondStrL += exportLipidInfoL.getFattyAcylsCarbonCount();
						}
						carbonDoubleBondStrL += ":";
						if (exportLipidInfoL.getFattyAcylsDoubleBondCount() > -1) {
							carbonDoubleBondStrL += exportLipidInfoL.getFattyAcylsDoubleBondCount();
						}
					}
					fileWriterL.write(carbonDoubleBondStrL + tabSeparatorL);
				}
				if (isMsNoOfDoubleBondsL) {
					fileWriterL.write(exportLipidInfoL.getTotalDoubleBondCount() + tabSeparatorL);
				}
				if (isMsNoCcDoubleBondsL) {
					fileWriterL.write(exportLipidInfoL.getTotalCarbonDoubleBondCount() + tabSeparatorL);
				}
				if (isMsNoTripleBondsL) {
					fileWriterL.write(exportLipidInfoL.getTotalTripleBondCount() + tabSeparatorL);
				}
				if (isMsCategoryL) {
					fileWriterL.write(exportLipidInfoL.getCategory() + tabSeparatorL);
				}
				if (isMsMainClassL) {
					fileWriterL.write(exportLipidInfoL.getMainClass() + tabSeparatorL);
				}
				if (isMsSubClassL) {
					fileWriterL.write(exportLipidInfoL.getSubClass() + tabSeparatorL);
				}
				fileWriterL.write(exportLipidInfoL.getLipidId() + tabSeparatorL);
				if (isMsKeggIdL) {
					fileWriterL.write(exportLipidInfoL.getKeggId() + tabSeparatorL);
				}
				if (isMsDeltaMassL) {
					// The delta mass is followed by its tolerance unit in parentheses, for example
					// "2.5(ppm)".
					fileWriterL.write(decimalFormatL.format(exportHtpReportScanResultsInfoL.getDeltaMass()) + "("
							+ exportHtpReportScanResultsInfoL.getErrorTolUnit() + ")" + tabSeparatorL);
				}
				fileWriterL.newLine();
			}
			// Two blank lines end the table before the writer is closed.
			fileWriterL.newLine();
			fileWriterL.newLine();
			if (isAnyMsProfileExistL) {
				fileWriterL.close();
			}
		} catch (FileNotFoundException theEx) {
			// This reports that the target file cannot be opened for writing, typically because it
			// is open elsewhere.
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
					JOptionPane.ERROR_MESSAGE);
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}
    
    /**
     * This writes MS search results into an xlsx workbook. There is one row per record, the
     * columns are chosen by the export flags in the parameters, and the sheets are split at the
     * configured row count. Every record's lipid number must exist in both lipid maps.
     */
    private void writeHtpMsSearchResultsInXls(GenerateHtpReportParameters generateReportHtpSearchResultsParam, Vector<ExportHtpReportScanResultsInfo> dataVector ,Map lipidNoExportLipidInfoMap, String reportNameFolderPath,String fileExtension,String imgFilePath, Map<Integer,Map<Double, Integer>> profileNoMzNoOfHitsMap, Map<Integer,Double> lipidNoAndRetentionTimeMap){
        BufferedWriter theJDKBuffWriter = null;
        int theProfileNo=0;
        int theMSLevel=0;
        int theLipidNo = 0;
        double theMz = 0;
        double theRetentionTime = 0;
        ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfo = null;
        String theScanName="";
        String theFileName="";
        String separator=new String("\t");
        DecimalFormat decimalFormat = new DecimalFormat("0.0###");
        // This takes the last path segment as the base of the report file name. For example,
        // ".../reports/run1" gives "run1_MS" plus the extension.
        String selFileName=reportNameFolderPath.substring(reportNameFolderPath.lastIndexOf(System.getProperty("file.separator"))+1);
        String exportFilePath="";
        File newReport=null;
        boolean isAnyMSProfileExist=false;
        ExportLipidInfo exportLipidInfo = null;
        boolean isToExportMSRetentionTime=generateReportHtpSearchResultsParam.getIsToExportMsRetentionTime();
        boolean isToExportMSDriftTime=generateReportHtpSearchResultsParam.getIsToExportMsDriftTime();
        boolean isToExportMSMZ=generateReportHtpSearchResultsParam.getIsToExportMsMz();
        boolean isToExportMSTheoraticalMZ=generateReportHtpSearchResultsParam.getIsToExportMsTheoreticalMz();
        boolean isToExportMSIntensity=generateReportHtpSearchResultsParam.getIsToExportMsIntensity();
        boolean isToExportMSNoOfHits= generateReportHtpSearchResultsParam.getIsToExportNoOfHits();
        boolean isToExportMSIonType = generateReportHtpSearchResultsParam.getIsToExportMsIonType();
        boolean isToExportMSAbbr = generateReportHtpSearchResultsParam.getIsToExportMsAbbreviation();
        boolean isToExportMSDeltaMass = generateReportHtpSearchResultsParam.getIsToExportMsDeltaMass();
        boolean isToExportMSCategory = generateReportHtpSearchResultsParam.getIsToExportMsCategory();
        boolean isToExportMSFAcarbonAndDoubleBond = generateReportHtpSearchResultsParam.getIsToExportMsCarbonAndDoubleBond();
        boolean isToExportMSMainClass= generateReportHtpSearchResultsParam.getIsToExportMsMainClass();
        boolean isToExportMSSubClass= generateReportHtpSearchResultsParam.getIsToExportMsSubClass();
        boolean isToExportMSNoOfDoubleBond= generateReportHtpSearchResultsParam.getIsToExportMsNoOfDoubleBond();
        boolean isToExportMSNoOfTripleBond= generateReportHtpSearchResultsParam.getIsToExportMsNoOfTripleBond();
        boolean isToExportMSNoOfCcDoubleBond= generateReportHtpSearchResultsParam.getIsToExportMsNoOfCcDoubleBond();
        boolean isToExportLipidStructure = generateReportHtpSearchResultsParam.getIsToExportMsLipidStructure();
        boolean isToExportMsKeggId      = generateReportHtpSearchResultsParam.getIsToExportMsKeggId();
        boolean isToExportMsNameWithoutDb = generateReportHtpSearchResultsParam.getIsMsNameWithoutDb();
        boolean isToExportMSShortName = generateReportHtpSearchResultsParam.getIsMsShortName();
        boolean isToFilterMSMinDifferentRTs=generateReportHtpSearchResultsParam.generateMsHtpReportFilterParameters().getIsToFilterMsLipidsWithSameLipidIdAtDifferentRtValues();
        int isLipidModule=topFrame.getLipidManager().getLipidModule();
        boolean isLipidOption = (generateReportHtpSearchResultsParam.getMsLipidOption() == 1)?true:false;
        
        try {
            String appSeperator = System.getProperty("file.separator");
            Map msIndexLipidNoMap = null;
            int predictedStructureValue = generateReportHtpSearchResultsParam.getPredictedStructureValue();
            int lipidIndex = -1;
            boolean theIsFirstRow = true;
            Vector theReportHeaderRow = null;
            Vector rowData=null;
            int rowNum=0;
            int theExportCellNo=0;
            ProfileData pData = null;
            MsSearchParameters mMSDataSearchParameters = null;   
            double driftTimeDefaultValue=-1;
            Vector rowData1 = null;
            StringReader in = null;
            StringBuffer sb = null;
            ArrayList lipidEquPeakList = null;
            ProfileParameters pp = null;
            SXSSFWorkbook  wb = null;
            Sheet   sheet = null;
            Row   row = null;
            Cell  cell = null;
            Hyperlink link=null;
            boolean writeHeader = true;
            String hyperlinkImgName = "";
            int rowsPerSheet = Utility.getNumberOfRowsPerSheetInXlsReport();
            
            //making an excel report
            
            if(isToExportLipidStructure){
                // A LinkedHashMap keeps insertion order, so the structure report sees lipids in
                // the order they first appear in the sheet.
                msIndexLipidNoMap = new LinkedHashMap<Integer, Integer>();
            }
            
            exportFilePath=reportNameFolderPath+File.separator+selFileName+"_MS"+fileExtension;
            // The streaming workbook keeps only 10000 rows in memory and flushes older ones to
            // temporary storage. Rows above that window can no longer be revisited once they are
            // flushed.
            wb = new SXSSFWorkbook(10000);
            sheet = wb.createSheet();            
            
            String previousProfileParentName="";
            String fileType = "";
            String previousFileType = "";
            for(int samplesHtpRows=0;samplesHtpRows<dataVector.size();samplesHtpRows++){
                exportHtpReportScanResultsInfo = dataVector.get(samplesHtpRows);
                theMSLevel=exportHtpReportScanResultsInfo.getMsLevel();
                theScanName = exportHtpReportScanResultsInfo.getScanName();
                theFileName = exportHtpReportScanResultsInfo.getFileName();
                fileType = exportHtpReportScanResultsInfo.getFileType();
                // The header is written before the first data row and again after each sheet
                // rollover, because the rollover resets writeHeader to true. Header columns must
                // stay in the same order and under the same flags as the data cells below, or
                // values land under the wrong titles.
                if (writeHeader) {
                    writeHeader = false;
                    row = sheet.createRow(rowNum++);
                    int col = 0;
                    cell = row.createCell((short) col++);
                    cell.setCellValue(MenuBundle.getValue("FILE_NAME")+": ");
                    cell = row.createCell((short) col++);
                    cell.setCellValue(MenuBundle.getValue("SCAN_NAME")+": ");
                    cell = row.createCell((short) col++);
                    cell.setCellValue(MenuBundle.getValue("MSLEVEL")+": ");
                    cell = row.createCell((short) col++);
                    cell.setCellValue(MenuBundle.getValue("RETENTION_TIME")+": ");

                    if(isToExportMSDriftTime){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));
                    }
                    if(isToExportMSMZ){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("M_BY_Z"));//MZ
                    }
                    if(isToExportMSIntensity){
                        cell= row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("INTENSITY"));
                    }
                    if(isToExportMSNoOfHits){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("NO_OF_HITS"));
                    }
                    if(isToExportMSIonType){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                    }
                    if(isToExportMSTheoraticalMZ){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("THEORETICAL_MBYZ"));//Theoretical MZ
                    }
                    if(isToExportMSAbbr){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("ABBR"));
                    }
                    if(isToExportMsNameWithoutDb){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("NAME_LBL"));
                    }
                    if(isToExportMSShortName){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("SHORT_NAME_LBL"));
                    }
                    if(isToExportMSFAcarbonAndDoubleBond){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
                    }
                    
                    if(isToExportMSNoOfDoubleBond){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));                        
                    }
                    if(isToExportMSNoOfCcDoubleBond){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));                        
                    }
                    
                    if(isToExportMSNoOfTripleBond){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));                        
                    }
                    if(isToExportMSCategory){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
                    }
                    
                    if(isToExportMSMainClass){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));                        
                    }
                    if(isToExportMSSubClass){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                    }
                    cell = row.createCell((short) col++);
                    if(isToExportLipidStructure){
                        cell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));                        
                    }else{
                        cell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));                        
                    }
                    if(isToExportMsKeggId){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("KEGGID"));
                    }
                    if(isToExportMSDeltaMass){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("DELTA_MASS"));                        
                    }
                    row = sheet.createRow(rowNum++);
                }
                theExportCellNo = 0;
                rowData = null;
                // lipidIndex continues from the current map size, so new keys stay consecutive
                // across records.
                if(msIndexLipidNoMap != null){
                    lipidIndex = msIndexLipidNoMap.size();
                }
                int driftIndex=-1;
                int exportLipidNo=exportHtpReportScanResultsInfo.getLipidNo();
                exportLipidInfo = (ExportLipidInfo)lipidNoExportLipidInfoMap.get(exportLipidNo);
                // A new row is started when the file name or file type changes from the previous
                // record, or when the name is null or the very same object as the empty literal.
                // Because that second check uses == on the string, other empty strings do not
                // trigger it. Together with the trailing row opened at the end of each record,
                // this leaves one blank line between groups. The first record is skipped by the
                // samplesHtpRows > 0 test.
                if(samplesHtpRows > 0 && (theFileName == null 
                        || theFileName == ""
                        || !theFileName.equals(previousProfileParentName)
                        || !fileType.equals(previousFileType))){
                    row = sheet.createRow(rowNum++);
                }
                previousProfileParentName=theFileName;
                previousFileType = fileType;
                if (theFileName==null) {
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(theScanName);

                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue("");
                } else {
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(theFileName);

                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(theScanName);
                }
                
                cell = row.createCell((short) theExportCellNo++);
                cell.setCellValue(theMSLevel);
                // This unboxes the map value, so every exported lipid number must have a retention
                // time entry. Values of zero or less are written as an empty cell. Positive values
                // are rounded to at most four decimals, for example 12.345678 becomes 12.3457.
                if(lipidNoAndRetentionTimeMap.get(exportLipidNo)>0){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(Double.parseDouble(decimalFormat.format(lipidNoAndRetentionTimeMap.get(exportLipidNo))));
                }else{
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue("");
                }
                String lipidStr = exportLipidInfo.getLipidId();
                if(isToExportMSDriftTime){
                    driftIndex++;
                    int vectorIndex=driftIndex;

                  double driftTime = exportHtpReportScanResultsInfo.getDriftTime();
                    
                   cell = row.createCell((short) theExportCellNo++);
                   // For this file type the drift column holds a whole number, and a missing value
                   // (0 or less) falls back to -1. Other file types write the raw double, with
                   // exactly 0 replaced by -1.
                   if(MenuBundle.getValue("LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE").equals(exportHtpReportScanResultsInfo.getFileType())){
                       if(driftTime > 0){
                          cell.setCellValue(Utility.formatNumberToRemoveDecimal(driftTime).intValue());
                       }else{
                         cell.setCellValue(Utility.formatNumberToRemoveDecimal(driftTimeDefaultValue).intValue());
                       }                          
                   }else if(driftTime == 0){
                       cell.setCellValue(driftTimeDefaultValue);  
                   }else{
                       cell.setCellValue(driftTime);  
                   }                        
                }

                if(isToExportMSMZ){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(exportHtpReportScanResultsInfo.getExperimentalMz());
                }
                if(isToExportMSIntensity){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(exportHtpReportScanResultsInfo.getIntensity());
                }
                if(isToExportMSNoOfHits){
                    cell = row.createCell((short) theExportCellNo++);
                    // The hit count is looked up by scan number and then by the exact experimental
                    // m/z double. A scan that is present but has no entry for that m/z unboxes
                    // null and aborts the export through the generic catch.
                    if(profileNoMzNoOfHitsMap != null && profileNoMzNoOfHitsMap.containsKey(exportHtpReportScanResultsInfo.getScanNo())){
                        cell.setCellValue(((Integer)profileNoMzNoOfHitsMap.get(exportHtpReportScanResultsInfo.getScanNo()).get(exportHtpReportScanResultsInfo.getExperimentalMz())).intValue());
                    }else{
                        cell.setCellValue("");
                    }
                }
                if(isToExportMSIonType){
                  
                   String newComposition = "";
                   String adductStr = exportHtpReportScanResultsInfo.getAdduct();
                   int chargeState = exportHtpReportScanResultsInfo.getChargeState();
                   // The first 'M' in the adduct is replaced by the lipid composition. For
                   // example, "M+H" with composition C5H10 gives "C5H10+H". An empty adduct, or
                   // one without 'M', leaves only the charge and polarity superscript.
                   if(adductStr.length()>0){
                       int mindex = adductStr.indexOf('M');
                       if(mindex != -1) {
                           StringBuffer adduct = new StringBuffer(adductStr);
                           newComposition = adduct.substring(0,mindex)+exportLipidInfo.getComposition()+adduct.substring(mindex+1,adduct.length());                 
                       }else{
                            newComposition = "";
                       }
                   }else{
                       newComposition = "";
                   }
                   
                   // The HTML markup is built only so that Utility.getFormulaForXLSAndCSVFile can
                   // turn it into the plain text written to the cell.
                   newComposition = "<html>"+newComposition+"<sup> "+ chargeState+exportHtpReportScanResultsInfo.getPolarity()+"</sup></html>";
                   
                   String ionTypeStr = Utility.getFormulaForXLSAndCSVFile(newComposition);
                   cell = row.createCell((short) theExportCellNo++);
                   cell.setCellValue(ionTypeStr);
                }
                if(isToExportMSTheoraticalMZ){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(exportHtpReportScanResultsInfo.getTheoreticalMz());
                }
                if(isToExportMSAbbr){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(exportLipidInfo.getAbbreviation());
                }
                if(isToExportMsNameWithoutDb){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(exportLipidInfo.getNameWithoutDb());
                }
                if(isToExportMSShortName){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(exportLipidInfo.getShortName());
                }
                if(isToExportMSFAcarbonAndDoubleBond){
                    String lipidFaString = "";
                    
                    // Counts of -1 mean unknown. The colon is kept whenever either count is known,
                    // so 18 and -1 gives "18:", and -1 and 2 gives ":2". If both counts are
                    // unknown, the cell is empty.
                    if(exportLipidInfo.getFattyAcylsCarbonCount() > -1 || exportLipidInfo.getFattyAcylsDoubleBondCount() >-1){
                        if(exportLipidInfo.getFattyAcylsCarbonCount() > -1)
                            lipidFaString +=exportLipidInfo.getFattyAcylsCarbonCount();
                        lipidFaString+=":";
                        if(exportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
                            lipidFaString +=exportLipidInfo.getFattyAcylsDoubleBondCount();  
                    }                        
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(lipidFaString);
                }
                if(isToExportMSNoOfDoubleBond){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(exportLipidInfo.getTotalDoubleBondCount());
                }
                
                if(isToExportMSNoOfCcDoubleBond){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(exportLipidInfo.getTotalCarbonDoubleBondCount());
                }
                
                if(isToExportMSNoOfTripleBond){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(exportLipidInfo.getTotalTripleBondCount());
                }
                if(isToExportMSCategory){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(exportLipidInfo.getCategory());
                }
                if(isToExportMSMainClass){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(exportLipidInfo.getMainClass());                    
                    
                }
                if(isToExportMSSubClass){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(exportLipidInfo.getSubClass());                    
                }
                // The lipid id column is always written. When structures are exported, this same
                // cell also gets a file hyperlink, so the header text switches to the structure
                // label.
                cell = row.createCell((short) theExportCellNo++);
                cell.setCellValue(lipidStr);
                if(isToExportLipidStructure){
                    String structureFileName = "";
                    // Lipid number 0 gets no image link. Every other number is recorded once in
                    // msIndexLipidNoMap, keyed by the order of first appearance, which then drives
                    // the structure image report.
                    if(exportLipidNo != 0){
                        structureFileName = imgFilePath+System.getProperty("file.separator")+MenuBundle.getValue("LIPID")+exportLipidNo+MenuBundle.getValue("JPEG_EXT");
                        if(!msIndexLipidNoMap.containsValue(exportLipidNo)){
                            msIndexLipidNoMap.put(new Integer(lipidIndex), new Integer(exportLipidNo));
                            lipidIndex++;
                        }
                    }                    
                    if(!structureFileName.equals("")){
                        CreationHelper helper = wb.getCreationHelper();
                        link = helper.createHyperlink(HyperlinkType.FILE);
                        File imageFilePath = new File(imgFilePath+appSeperator+MenuBundle.getValue("LIPID")+exportLipidNo+MenuBundle.getValue("JPEG_EXT"));
                        link.setAddress(imageFilePath.toURI().toString());
                        cell.setHyperlink((org.apache.poi.ss.usermodel.Hyperlink)link);
                    }
                }
                if(isToExportMsKeggId){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(exportLipidInfo.getKeggId());                                    
                }
                if(isToExportMSDeltaMass){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(decimalFormat.format(exportHtpReportScanResultsInfo.getDeltaMass())+"("+exportHtpReportScanResultsInfo.getErrorTolUnit()+")");                                        
                }  
                  
                // start a new sheet (with its own header) once the row limit is reached
                if(rowNum==rowsPerSheet){
                    // Rows are counted per sheet, so the limit applies to each sheet separately.
                    // The new sheet's first row (index 0) is created here and then dropped when
                    // the header block creates row 0 again on the next record. The header block
                    // then adds its own blank row after the header.
                    rowNum = 0;
                    theExportCellNo = 0;
                    sheet = wb.createSheet();
                    row = sheet.createRow(rowNum++);                        
                    writeHeader = true;
                }
                // A fresh row is always opened after each record, so every record ends with one
                // empty trailing row ready for the next record. When the next record changes file
                // or file type, a second row is opened, leaving a blank separator line between
                // groups.
                row = sheet.createRow(rowNum++);
                theExportCellNo = 0;
            }

            // The structure images are generated before the workbook is written. A failure here
            // skips writing the file, because the error is caught by the generic handler.
            if(isToExportLipidStructure){     
                Set uniqueDropDownSet = new HashSet(msIndexLipidNoMap.values());              
                ReportMSAnnotation generateReport = new ReportMSAnnotation(imgFilePath,(TopFrame) topFrame,uniqueDropDownSet,msIndexLipidNoMap,isToExportLipidStructure,false,false);               
                generateReport.generateReport();                
            }
        
            // Opening a file that is locked by another program raises FileNotFoundException, which
            // is shown to the user as a "file is open" message. The stream is not closed if the
            // write throws.
            FileOutputStream out11 = new FileOutputStream(exportFilePath);
            wb.write(out11);
            out11.close();
            wb=null;
            sheet = null;

        } catch (FileNotFoundException theEx) {
            JOptionPane.showMessageDialog(this.topFrame, MSGBundle.getValue("FILE_IS_OPEN"), 
                    PApplication.APP_TITLE,
                    JOptionPane.ERROR_MESSAGE);
            
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

	/**
	 * The method filterResults groups the results by lipid no., sorts each group and keeps the first result
	 * of each adduct and charge state; the retention time of the best result of each lipid is stored in the given map
	 *@param resultsVector The Vector of results
	 *@param generateHtpReportFilterParameters The filter parameters of the HTP report
	 *@param isMsSearch true if Htp Ms Search result is opened else false
	 *@param lipidNoAndRetentionTimeMap The map that receives the retention time for each lipid no.
	 *@return Vector The filtered vector
	 *
	 */
	public Vector<ExportHtpReportScanResultsInfo> filterResults(Vector<ExportHtpReportScanResultsInfo> resultsVector, GenerateHtpReportFilterParameters generateHtpReportFilterParameters,
			boolean isMsSearch,Map<Integer, Double> lipidNoAndRetentionTimeMap) {
		
		Vector<ExportHtpReportScanResultsInfo> updatedVectorL = new Vector<ExportHtpReportScanResultsInfo>();
		
		try {
			ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoL = null;
			// Rows are grouped by lipid no. through their indexes. Indexes within a group stay in
			// input order, but groups are visited in HashMap key order, so the output order of
			// lipids is unspecified and the caller sorts afterwards.
			Map<Integer,List<Integer>> lipidNoAndRowIndexListMapL = new HashMap<>(); //for key Lipid no ., value : list of row indexes;
			
			List<Integer> rowIndexListL = new ArrayList<>();
			
			int lipidNoL = 0;
			
			//creating a map of unique lipid no.
			for(int k=0;k<resultsVector.size();k++){
				exportHtpReportScanResultsInfoL = resultsVector.get(k);
				lipidNoL = exportHtpReportScanResultsInfoL.getLipidNo();
				
				
				if(lipidNoAndRowIndexListMapL.containsKey(lipidNoL)){
					
					rowIndexListL = lipidNoAndRowIndexListMapL.get(lipidNoL);
					rowIndexListL.add(k);
					
				}else{
				
					rowIndexListL = new ArrayList<>();
					rowIndexListL.add(k);
				
					lipidNoAndRowIndexListMapL.put(lipidNoL,rowIndexListL);
				}
				
						
			}
			
			Iterator<Integer> lipidNoAndRowIndexListIteratorL = lipidNoAndRowIndexListMapL.keySet().iterator();
			
			
			int indexL=0;
			boolean isToFilterLipidsWithSameLipidIdAtDifferentRtValuesL=false;
			int filterLipidIdAtDiffRtValuesL=0;
			double retentionTimeL = 0.0;
			
			// MS and MSMS have separate filter settings. The numeric code selects the ranking: 1
			// intensity, 2 area, 3 matched abundance, 4 lipid score, 5 minimum delta mass. Any
			// other code leaves the group in its input order when filtering is on.
			if(isMsSearch)
			{
				filterLipidIdAtDiffRtValuesL = generateHtpReportFilterParameters.getFilterMsLipidsWithSameLipidIdAtDifferentRtValues();
				isToFilterLipidsWithSameLipidIdAtDifferentRtValuesL = generateHtpReportFilterParameters.getIsToFilterMsLipidsWithSameLipidIdAtDifferentRtValues();
			}
			else {//for MSMS
				
				isToFilterLipidsWithSameLipidIdAtDifferentRtValuesL = generateHtpReportFilterParameters.getIsToFilterMsMsLipidsWithSameLipidIdAtDifferentRtValues();
				filterLipidIdAtDiffRtValuesL = generateHtpReportFilterParameters.getFilterMsMsLipidsWithSameLipidIdAtDifferentRtValues();
				
			}
			
			Vector<ExportHtpReportScanResultsInfo> tempVectorL = null;
			
			GenerateHtpReportIntensityComparator generateHtpReportIntensityComparatorL = new GenerateHtpReportIntensityComparator();
			GenerateHtpReportMinDeltaMassComparator generateHtpReportMinDeltaComparatorL = new GenerateHtpReportMinDeltaMassComparator();
			GenerateHtpReportMatchedRiComparator generateHtpReportMatchedRiComparatorL = new GenerateHtpReportMatchedRiComparator();
			GenerateHtpReportScoreComparator generateHtpReportScoreComparatorL = new GenerateHtpReportScoreComparator();
			GenerateHtpReportAreaComparator generateHtpReportAreaComparatorL = new GenerateHtpReportAreaComparator();//for LCMS
			
			double maxValueL=0.0;
			String previousAdductL = "",adductL ="";
			int previousChangeStateL=0,changeStateL=0;
			// Report type 1 is treated as LCMS. Without a filter, LCMS ranks by area, MS search by
			// intensity, and MSMS by matched abundance.
			boolean isGenerateReportLcmsL = (generateHtpReportFilterParameters.getReportType()==1);
			
			
			while(lipidNoAndRowIndexListIteratorL.hasNext())
			{
				// Each lipid group starts with empty state. Otherwise the previous group's last
				// adduct and best value would suppress or outrank rows of this group.
				adductL ="";
				previousAdductL = "";
				retentionTimeL = 0.0;
				maxValueL = 0.0;
				previousChangeStateL = 0;
				changeStateL = 0;
				lipidNoL = lipidNoAndRowIndexListIteratorL.next();
				
				rowIndexListL = lipidNoAndRowIndexListMapL.get(lipidNoL);
				
				tempVectorL = new Vector<ExportHtpReportScanResultsInfo>();
				
				for(int k=0;k<rowIndexListL.size();k++)
				{
					exportHtpReportScanResultsInfoL = resultsVector.get(rowIndexListL.get(k));
					
					tempVectorL.add(exportHtpReportScanResultsInfoL);
				}
		
				
				if(isToFilterLipidsWithSameLipidIdAtDifferentRtValuesL){
					
					if(filterLipidIdAtDiffRtValuesL == 5){//"minimum delta mass"
						
						Collections.sort(tempVectorL,generateHtpReportMinDeltaComparatorL );
					}
					else if(filterLipidIdAtDiffRtValuesL == 1){//"highest intensity"
						
						Collections.sort(tempVectorL,generateHtpReportIntensityComparatorL );
					}
					else if(filterLipidIdAtDiffRtValuesL == 3){//"matched abundance"
						
						Collections.sort(tempVectorL,generateHtpReportMatchedRiComparatorL );
					}
					else if(filterLipidIdAtDiffRtValuesL == 4){//"lipid score"
						
						Collections.sort(tempVectorL,generateHtpReportScoreComparatorL );
					}
					else if(filterLipidIdAtDiffRtValuesL == 2){
						
						Collections.sort(tempVectorL,generateHtpReportAreaComparatorL );
					}
				}else{
					
					if(isGenerateReportLcmsL){//for LCMS
						
						Collections.sort(tempVectorL,generateHtpReportAreaComparatorL );
					}
					else if(isMsSearch){
						Collections.sort(tempVectorL,generateHtpReportIntensityComparatorL );
					}
					else{
						Collections.sort(tempVectorL,generateHtpReportMatchedRiComparatorL );
					}
				}
				
				double comparisonValueL = 0.0;
				boolean isAllZerosL=false;
				
				// For LCMS with matched abundance or lipid score, a group whose checked values are
				// all zero cannot be ranked by them. In that case the selection below falls back
				// to area. The scan stops at the first positive value, so one non-zero row is
				// enough to keep the chosen measure.
				if(isGenerateReportLcmsL && (filterLipidIdAtDiffRtValuesL == 3 || filterLipidIdAtDiffRtValuesL == 4))
				{//for LCMS matched abundance or lipid score
					isAllZerosL=true;
					
					for(int k1=0;k1<tempVectorL.size();k1++)
					{
						exportHtpReportScanResultsInfoL = tempVectorL.get(k1);
						adductL = exportHtpReportScanResultsInfoL.getAdduct();
						changeStateL = exportHtpReportScanResultsInfoL.getChargeState();
								
						if(!previousAdductL.equals(adductL) || (previousAdductL.equals(adductL) && previousChangeStateL != changeStateL))//new adduct found
						{
							if(filterLipidIdAtDiffRtValuesL == 3)
							{
								if(exportHtpReportScanResultsInfoL.getSumOfRelativeIntensity()>0.0)//if any matched abundance value is not zero
								{
									isAllZerosL = false;
									break;
								}
							}
							else 
							{
								if (exportHtpReportScanResultsInfoL.getLipidScore()>0.0)//if any lipid score is not zero
								{
									isAllZerosL = false;
									break;
								}
							}
						}
					}
					// Reset so the selection loop below compares its first row against empty
					// state, as if this scan had not run.
					previousAdductL="";
					previousChangeStateL =0;
				}

				for(int k1=0;k1<tempVectorL.size();k1++)
				{
					exportHtpReportScanResultsInfoL = tempVectorL.get(k1);
					
					adductL = exportHtpReportScanResultsInfoL.getAdduct();
					changeStateL = exportHtpReportScanResultsInfoL.getChargeState();
					
					// A row is kept when its adduct or charge state differs from the last kept
					// row. Comparison is only with the previous kept row, so duplicates of an
					// adduct and charge pair collapse to one only when the sort made them
					// adjacent. The first kept row of each run is the best one under the sort.
					if(!previousAdductL.equals(adductL) || (previousAdductL.equals(adductL) && previousChangeStateL != changeStateL))//new adduct found
					{
						previousAdductL = adductL;
						previousChangeStateL = changeStateL;
						
						// The value read here must be the same measure the group was sorted by.
						// Otherwise the best value that picks the retention time would disagree
						// with the sort order.
						if(isToFilterLipidsWithSameLipidIdAtDifferentRtValuesL)
						{
							if(isGenerateReportLcmsL && isAllZerosL){//to filter based on area if isAllZerosL true
								comparisonValueL = exportHtpReportScanResultsInfoL.getArea();
							}
							else if(filterLipidIdAtDiffRtValuesL == 5){//to filter based on delta mass
								comparisonValueL = exportHtpReportScanResultsInfoL.getDeltaMass();
							}
							else if(filterLipidIdAtDiffRtValuesL == 1){//"highest intensity"
								comparisonValueL = exportHtpReportScanResultsInfoL.getIntensity();
							}
							else if(filterLipidIdAtDiffRtValuesL == 3){//"matched abundance"
								comparisonValueL = exportHtpReportScanResultsInfoL.getSumOfRelativeIntensity();
							}
							else if(filterLipidIdAtDiffRtValuesL == 4){//"lipid score"
								comparisonValueL = exportHtpReportScanResultsInfoL.getLipidScore();
							}
							else if(filterLipidIdAtDiffRtValuesL == 2){//"based on area"
								comparisonValueL = exportHtpReportScanResultsInfoL.getArea();
							}
						}
						else
						{
							if(isGenerateReportLcmsL){
								comparisonValueL = exportHtpReportScanResultsInfoL.getArea();
							}
							else if(isMsSearch){
								comparisonValueL = exportHtpReportScanResultsInfoL.getIntensity();
							}
							else{
								comparisonValueL = exportHtpReportScanResultsInfoL.getSumOfRelativeIntensity();
							}
						}
						
						// Delta mass ranks smallest first, so the comparison is reversed. k1 == 0
						// forces the first row to seed maxValueL whatever its value. For example,
						// delta masses 0.004, 0.002 and 0.003 on three different adducts store the
						// retention time of the 0.002 row.
						if(filterLipidIdAtDiffRtValuesL == 5){//for delta mass
							
							if(maxValueL>comparisonValueL || k1==0)//because maxValueL will be minimum in this case
							{	
								retentionTimeL = exportHtpReportScanResultsInfoL.getRetentionTimeOfmz();
								
								// A zero m/z retention time means there is none, so the scan
								// retention time is used instead.
								if(retentionTimeL == 0){
									retentionTimeL = exportHtpReportScanResultsInfoL.getRetentionTimeOfScan();
								}
								
								// Only the best row of the lipid sets the map entry, but every
								// first row of an adduct and charge pair is still added to the
								// output below.
								lipidNoAndRetentionTimeMap.put(lipidNoL, retentionTimeL);
								maxValueL = comparisonValueL;
							}
						}
						else{
							if(maxValueL<comparisonValueL || k1==0){
								
								retentionTimeL = exportHtpReportScanResultsInfoL.getRetentionTimeOfmz();
								
								if(retentionTimeL == 0){
									retentionTimeL = exportHtpReportScanResultsInfoL.getRetentionTimeOfScan();
								}
								
								lipidNoAndRetentionTimeMap.put(lipidNoL, retentionTimeL);
								maxValueL = comparisonValueL;
							}
						}
						
						updatedVectorL.add(exportHtpReportScanResultsInfoL);	
					}				
				}				
			
			} 
		
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
		
		return updatedVectorL;
	}
	

	/**
	 * This method sorts ms data results on the basis of the preferences set by user
	 * @param filteredVector The unsorted vector consisting of filtered results
	 * @param generateReportHtpSearchResultsParam Parameters used in this method(all the options selected by user)
	 */
	private void sortMsDataResults(Vector<ExportHtpReportScanResultsInfo> filteredVector,GenerateHtpReportParameters generateReportHtpSearchResultsParam) {

		// The sort and then-by settings are matched case-insensitively against localized menu
		// labels, so they only match in the current bundle's language. An unmatched option leaves
		// that sorter property unset.
		ExportResultSorter exportResultSorterL=new ExportResultSorter(false);
		
		String sortByL=generateReportHtpSearchResultsParam.getMsSortByOption();
		String thenByL=generateReportHtpSearchResultsParam.getMsThenByOption();
		String orderStringL=generateReportHtpSearchResultsParam.getMsOrder();

		if(sortByL.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))){
			exportResultSorterL.setPropertyOne(SortingProperty.MZ);
		}else if (sortByL.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))){
			exportResultSorterL.setPropertyOne(SortingProperty.INTENSITY);
		}else if (sortByL.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))){
			exportResultSorterL.setPropertyOne(SortingProperty.RT_MS);
		}else if (sortByL.equalsIgnoreCase(MenuBundle.getValue("DELTA_MASS"))){
			exportResultSorterL.setPropertyOne(SortingProperty.DELTAMASS);
		} else if (sortByL.equalsIgnoreCase(MenuBundle.getValue("DRIFT_TIME")) || 
				sortByL.equalsIgnoreCase(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN")) || 
				sortByL.equalsIgnoreCase(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"))){
			exportResultSorterL.setPropertyOne(SortingProperty.DT);
		}

		if(thenByL.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))){
			exportResultSorterL.setPropertyTwo(SortingProperty.MZ);
		}else if (thenByL.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))){
			exportResultSorterL.setPropertyTwo(SortingProperty.INTENSITY);
		}else if (thenByL.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))){
			exportResultSorterL.setPropertyTwo(SortingProperty.RT_MS);
		}else if (thenByL.equalsIgnoreCase(MenuBundle.getValue("DELTA_MASS"))){
			exportResultSorterL.setPropertyTwo(SortingProperty.DELTAMASS);
		}else if (thenByL.equalsIgnoreCase(MenuBundle.getValue("DRIFT_TIME")) || 
				thenByL.equalsIgnoreCase(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN")) ||
				thenByL.equalsIgnoreCase(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"))){
			exportResultSorterL.setPropertyTwo(SortingProperty.DT);
		}
			
		// Any order label other than ascending, including an unknown one, sorts descending.
		if(orderStringL.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL"))){
			exportResultSorterL.setDirection(SortingDirection.Ascending);
		}
		else{
			exportResultSorterL.setDirection(SortingDirection.Descending);
		}
	
		// Sorts the given Vector in place. The sort is stable, so rows equal on both properties
		// keep their filtered order.
		Collections.sort(filteredVector,exportResultSorterL);
	}
	

	/**
	 * This method sorts msms data results on the basis of the preferences set by user
	 * @param filteredVector The unsorted vector consisting of filtered results
	 * @param generateReportHtpSearchResultsParam Parameters used in this method(all the options selected by user)
	 */
	private void sortMsMsDataResults(Vector<ExportHtpReportScanResultsInfo> filteredVector,GenerateHtpReportParameters generateReportHtpSearchResultsParam) {

		// Unlike the MS variant, there is no delta mass option here, and retention time maps to
		// the MSMS retention property.
		ExportResultSorter exportResultSorterL=new ExportResultSorter(true);
		
		String sortByL=generateReportHtpSearchResultsParam.getMsmsSortByOption();
		String thenByL=generateReportHtpSearchResultsParam.getMsmsThenByOption();
		String orderStringL=generateReportHtpSearchResultsParam.getMsmsOrder();

		if(sortByL.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))){
			exportResultSorterL.setPropertyOne(SortingProperty.MZ);
		}else if (sortByL.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))){
			exportResultSorterL.setPropertyOne(SortingProperty.INTENSITY);
		}else if (sortByL.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))){
			exportResultSorterL.setPropertyOne(SortingProperty.RT_MSMS);
		}else if (MenuBundle.getValue("DRIFT_TIME").equalsIgnoreCase(sortByL) ||
				MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equalsIgnoreCase(sortByL) ||
				MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equalsIgnoreCase(sortByL)){
			exportResultSorterL.setPropertyOne(SortingProperty.DT);
		}

		if(thenByL.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))){
			exportResultSorterL.setPropertyTwo(SortingProperty.MZ);
		}else if (thenByL.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))){
			exportResultSorterL.setPropertyTwo(SortingProperty.INTENSITY);
		}else if (thenByL.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))){
			exportResultSorterL.setPropertyTwo(SortingProperty.RT_MSMS);
		}else if (MenuBundle.getValue("DRIFT_TIME").equalsIgnoreCase(thenByL) ||
				MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equalsIgnoreCase(thenByL) ||
				MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equalsIgnoreCase(thenByL)){
			exportResultSorterL.setPropertyTwo(SortingProperty.DT);
		}
			
		if(orderStringL.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL"))){
			exportResultSorterL.setDirection(SortingDirection.Ascending);
		}
		else{
			exportResultSorterL.setDirection(SortingDirection.Descending);
		}
	
		// Sorts the given Vector in place, and the sort is stable.
		Collections.sort(filteredVector,exportResultSorterL);
	}


	/**
     * Method writes the Peak List Search Detailed lipid Id Results to the CSV Xls Report File.
     * 
     * @param generateReportPeakListParam object contains the Report options.
     * @param headerRowColNamesVec header row vector holds the column names which need to export into the report File.
     * @param lipidOptionsColumnCount total number of option display as a column name in the LipidId tab of HTP report. 
     * @param thePeakListOptionsColumnCount total number of option display as a column name in the PeakList tab of HTP report.
     * @param customizedDataVector object contains the customize Data of the report File.
     * @param peakListObj object contains the peak list details.
     * @param peakDetectionType type of peak detection method.
     * @param lipidNoAndRetentionTimeMap object contains the Lipid No and retention time.
     * @return True if the Peak List Search Detailed lipid Id Results Exported Successfully, return false in other case.
     */
	public boolean writePeakListSearchDetailedLipidIdResultsCsvXlsReport(GenerateReportPeakListParam generateReportPeakListParam,
			Vector<String>[] headerRowColNamesVec, int lipidOptionsColumnCount, int thePeakListOptionsColumnCount, 
			Vector<ExportHtpReportScanResultsInfo> customizedDataVector, PeakListDetails peakListObj, int peakDetectionType, Map<Integer, Double> lipidNoAndRetentionTimeMap) {

		File reportFileL = null;
		// variable stores the tab separator.
		String tabSeparatorL = new String("\t"); 
		// variable stores the file path.
		String exportFilePathL = generateReportPeakListParam.getFilePath();

		// variable stores the corrected RT.
		boolean isCorrectedRtL = generateReportPeakListParam.getCorrectedRt();
		// variable stores the average mz.
		boolean isAverageMzL = generateReportPeakListParam.getAverageMz();
		// variable stores the charge state.
		boolean isChargeState = generateReportPeakListParam.getChargeState();
		// variable stores the isotope.
		boolean isIsotope = generateReportPeakListParam.getIsotopeLabel();
		// variable stores the adduct.
		boolean isAdduct = generateReportPeakListParam.getAdduct();
		// variable stores the chemical composition.
		boolean isChemcicalCompL = generateReportPeakListParam.getChemicalComposition();
		// variable stores the delta mass.
		boolean isDeltaMassL = generateReportPeakListParam.getDeltaMass();
		// variable stores the score.
		boolean isScoreL = generateReportPeakListParam.getScore();
		// variable stores the abbreviation.
		boolean isAbbreviationL = generateReportPeakListParam.getAbbreviation();
		// variable stores the lipid class.
		boolean isLipidClassL = generateReportPeakListParam.getLipidClass();
		// variable stores the sub class.
		boolean isSubClassL = generateReportPeakListParam.getLipidSubClass();
		// variable stores the lipid mass.
		boolean isLipidMassL = generateReportPeakListParam.getLipidMass();
		// variable stores the kegg ID.
		boolean isKeggIdL = generateReportPeakListParam.getLipidKeggId();
		// variable stores the Carbon Double Bond Count.
		boolean isCarbonDoubleBondCountL = generateReportPeakListParam.getCarbonDoubleBondCount();
		// variable stores the total Double Bond Count.
		boolean isTotalDoubleBondCountL = generateReportPeakListParam.getDoubleBondCount();
		// variable stores the  Triple Bond Count.
		boolean isTripleBondCountL = generateReportPeakListParam.getTripleBondCount();
		// variable stores the  CarbonCarbon Double Bond Count.
		boolean isCarbonCarbonDoubleBondCountL = generateReportPeakListParam.getCarbonCarbonDoubleBondCount();
		// variable stores the  Matched Ions.
		boolean isMatchedIons = generateReportPeakListParam.getMatchedIons();
		// variable stores the  Observed RT.
		boolean isObservedRtL = generateReportPeakListParam.getObservedRt();
		// variable stores the  Observed Mz.
		boolean isObservedMzL = generateReportPeakListParam.getObservedMz();
		// variable stores the  intensity.
		boolean isIntensityL = generateReportPeakListParam.getIntensity();
		// variable stores the Area.
		boolean isAreaL = generateReportPeakListParam.getArea();
		// variable stores the No of Hits.
		boolean isNoOfHitsL = generateReportPeakListParam.getNoOfHits();
		// variable stores the No Of Msms Scan.
		boolean isNoOfMsmsScanL = generateReportPeakListParam.getNoOfMsMsDataFiles();
		// variable stores the Msms Scan No.
		boolean isMsmsScanNoL = generateReportPeakListParam.getMsMsScanNo();
		// variable stores the Normalized Reponse.
		boolean isNormalizedResponseL = generateReportPeakListParam.getNormalizedResponse();
		// variable stores the lipid drift time.
		boolean islipidDriftTimeToExportedL = generateReportPeakListParam.getIslipidDriftTimeToExported();
		// variable stores the PeakList Drift Time.
		boolean isPeakListDriftTimeToExportedL = generateReportPeakListParam.getIsPeakListDriftTimeToExported();
		// variable stores the PeakList Similarity Score.
		boolean isPeakListSimilarityScoreToBeExportedL = generateReportPeakListParam.getIsPeaklistSimilarityScoreToBeExported();
		// variable stores the Name Without Db.
		boolean isNameWithoutDbL = generateReportPeakListParam.getIsNameWithoutDb();
		// variable stores the  Short Name.
		boolean isShortNameL = generateReportPeakListParam.getIsShortName();
		// variable stores the Msms Theoretical Mz Checked.
		boolean isMsmsTheoreticalMzCheckedL = generateReportPeakListParam.getIsMsmsTheoreticalMzChecked();
		// variable stores the Peaklist Name.
		boolean isPeaklistNameCheckedL = generateReportPeakListParam.getIsPeaklistNameChecked();
		// variable stores the File Name Checked.
		boolean isFileNameCheckedL = generateReportPeakListParam.getIsFileNameChecked();
		// variable stores the Pvalue Checked.
		boolean isPvalueCheckedL = generateReportPeakListParam.getIsPvalueChecked();
		// variable stores the Fold Change Checked.
		boolean isFoldChangeCheckedL = generateReportPeakListParam.getIsFoldChangeChecked();
		// variable stores the Matched Ion Intensity Sum Checked.
		boolean isMatchedIonIntensitySumCheckedL = generateReportPeakListParam.getIsMatchedIonIntensitySumChecked();
		// variable stores the Lipid ID.
		boolean isLipidIdL = generateReportPeakListParam.getLipidId();
		generateReportPeakListParam.getSelectedPeaklistNameList();
		// get selected peaklist type from GenerateReportPeakListParam class.
		String selectedPeaklistTypeL = generateReportPeakListParam.getSelectedPeaklistType();

		try {

			// get root path from export file path.
			String exportFolderPathL = exportFilePathL.substring(0,exportFilePathL.lastIndexOf(System.getProperty("file.separator"))+1 );

			File exportFolderL = new File(exportFolderPathL);

			if(!exportFolderL.exists())
				exportFolderL.mkdirs();

			reportFileL = new File(exportFilePathL);

			ReportWriter reportWriterObjL = null;

			// A path that does not contain the CSV extension gets writer type 1; one that contains
			// it gets type 2. The test uses indexOf, so the extension may appear anywhere in the
			// path, not just at the end.
			if(exportFilePathL.indexOf(MenuBundle.getValue("DOT_CSV")) == - 1)
				reportWriterObjL = ReportWriterFactory.getWriter(1, exportFilePathL);
			else
				reportWriterObjL = ReportWriterFactory.getWriter(2, exportFilePathL);

			// list of header names
			List<List<String>> headersNameListL = new ArrayList<>();
			List<String> firstRowHeadersNameListL = new ArrayList<>();
			List<String> secondRowHeadersNameListL = new ArrayList<>();

			int rowCountL = 0;

			String modestrL = "";
			String newCompositionL = "";
			String compositionL = "";
			String adductStrL = "";

			LipidParamXMLParser lipidParamXmlParserL = new LipidParamXMLParser();

			// The lipid parameters file is read from the data folder under the working directory
			// on every call. It supplies the positive and negative ion lists used to decide adduct
			// polarity.
			lipidParamXmlParserL.executeParser(System.getProperty("user.dir") + System.getProperty("file.separator")
					+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") +
					FileBundle.getValue("LIPID_PARAMS_FILE"));

			// stores the PositiveIon list.
			List<String> positiveAdductListL = lipidParamXmlParserL.getPositiveIonList();
			// stores the NegativeIon list.
			List<String> negativeAdductListL = lipidParamXmlParserL.getNegativeIonList();

			// Row 0 of headerRowColNamesVec holds the lipid column names and then one name per
			// raw-data group; every later row holds the per-group sub-column names. Both rows are
			// also collected into lists for the writer, so they must stay in step with what is
			// written.
			for(int headerRowIndexL = 0;headerRowIndexL < headerRowColNamesVec.length;headerRowIndexL++) {

				Vector<String> headerRowL = headerRowColNamesVec[headerRowIndexL];

				if(headerRowIndexL == 0) {

					for(int colIndex = 0;colIndex < headerRowL.size();colIndex++) {

						// From this index on, each name heads a group of
						// thePeakListOptionsColumnCount columns. The name fills the first cell and
						// blanks pad the rest, so the group name sits over the first of its
						// sub-columns. With 3 options per group, one name becomes "name", " ", "
						// ".
						if(colIndex >= lipidOptionsColumnCount) {

							reportWriterObjL.write((headerRowL.get(colIndex)) + tabSeparatorL);
							firstRowHeadersNameListL.add((headerRowL.get(colIndex)) + tabSeparatorL);

							// write empty column
							for(int i = 1 ;i < thePeakListOptionsColumnCount;i++) {
								reportWriterObjL.write(" " + tabSeparatorL);
								firstRowHeadersNameListL.add(" " + tabSeparatorL);
							}

						} else {

							reportWriterObjL.write((headerRowL.get(colIndex)) + tabSeparatorL);
							firstRowHeadersNameListL.add((headerRowL.get(colIndex)) + tabSeparatorL);
						}
					}

				} else {

					// Each sub-header row starts on a new line. Row 0 gets no newLine before it,
					// so it is the first line of the file.
					reportWriterObjL.newLine();

					// write empty column
					for(int i = 0;i < lipidOptionsColumnCount;i++) {
						reportWriterObjL.write(" " + tabSeparatorL);
						secondRowHeadersNameListL.add(" " + tabSeparatorL);
					}

					for(int colIndex = 0;colIndex < headerRowL.size();colIndex++) {
						reportWriterObjL.write((headerRowL.get(colIndex)) + tabSeparatorL);
						secondRowHeadersNameListL.add((headerRowL.get(colIndex)) + tabSeparatorL);
					}
				}
			}

			// check whether the Lipid option is selected during report generation from LipidId tab
			boolean isLipidIdReportOptionSelectedL = (generateReportPeakListParam.getMsmsLipidOption() == 1);

			// The header lists are set on the writer after both header rows are written and before
			// any data row.
			headersNameListL.add(firstRowHeadersNameListL);
			headersNameListL.add(secondRowHeadersNameListL);
			reportWriterObjL.setHeadersNameList(headersNameListL);

			reportWriterObjL.newLine();

			int chargeStateL = 0;
			String adductL = "";
			LipidInfo lipidInfoL = null;
			int lipidNoL = 0;
			double retentionTimeL = 0;

			// The cells of each data row must follow the same order and conditions as the header
			// columns. Adding, removing or reordering a write here without the matching header
			// change shifts every later column.
			for(int i = 0;i < customizedDataVector.size();i++) {

				rowCountL++;
				// The vector is declared with the scan results type, but each element is cast to
				// the LCMS results type; any other element type throws ClassCastException and the
				// method returns false.
				GenerateReportLcmsResultsInfo generateReportLcmsResultsInfoL = (GenerateReportLcmsResultsInfo)customizedDataVector.get(i);

				lipidInfoL = generateReportLcmsResultsInfoL.getLipidInfo();

				// The CID column and the rank column below are written only when the LipidId
				// option is off, which matches the header layout for that mode.
				if(!isLipidIdReportOptionSelectedL)
					reportWriterObjL.write(generateReportLcmsResultsInfoL.getCid() + tabSeparatorL);

				lipidNoL = generateReportLcmsResultsInfoL.getLipidNo();

				if(isCorrectedRtL) {

					// When corrected retention times were supplied, the map value is used;
					// auto-unboxing throws NullPointerException if lipidNoL has no entry, and the
					// method returns false.
					if(lipidNoAndRetentionTimeMap.size()> 0) {

						retentionTimeL = lipidNoAndRetentionTimeMap.get(lipidNoL);

						if(retentionTimeL > 0.00) 
							reportWriterObjL.write(retentionTimeL + tabSeparatorL);
						else
							reportWriterObjL.write("" + tabSeparatorL);	

					} else {

						// With no corrected map, the retention time of the m/z is used, and the
						// scan retention time is the fallback when that is 0. A value of 0 or
						// below gives an empty cell.
						retentionTimeL = generateReportLcmsResultsInfoL.getRetentionTimeOfmz();

						if(retentionTimeL == 0.00)
							retentionTimeL = generateReportLcmsResultsInfoL.getRetentionTimeOfScan();

						if(retentionTimeL> 0.00)
							reportWriterObjL.write(retentionTimeL + tabSeparatorL );
						else
							reportWriterObjL.write("" + tabSeparatorL);	
					}

				}

				if(selectedPeaklistTypeL.equals("ProfileType") && islipidDriftTimeToExportedL)
				{
					// Peak detection type 2 writes the drift time with the decimals removed; other
					// types write the raw double.
					if(peakDetectionType == 2)
						reportWriterObjL.write(Utility.formatNumberToRemoveDecimal(generateReportLcmsResultsInfoL.getDriftTime()) + tabSeparatorL);
					else
						reportWriterObjL.write(generateReportLcmsResultsInfoL.getDriftTime() + tabSeparatorL);
				}

				if(isAverageMzL)
					reportWriterObjL.write(generateReportLcmsResultsInfoL.getExperimentalMz() + tabSeparatorL);

				chargeStateL = generateReportLcmsResultsInfoL.getChargeState();

				if(isChargeState)
					reportWriterObjL.write(chargeStateL + tabSeparatorL);

				if(isIsotope)
					reportWriterObjL.write(generateReportLcmsResultsInfoL.getIsotopeLabel() + tabSeparatorL);

				adductL = generateReportLcmsResultsInfoL.getAdduct();	

				if(isAdduct)
					reportWriterObjL.write(adductL + tabSeparatorL);

				if(isNoOfMsmsScanL)
					reportWriterObjL.write(generateReportLcmsResultsInfoL.getTotalNoOfMsms() + tabSeparatorL);

				if(isLipidIdL)
					reportWriterObjL.write(lipidInfoL.getLipidID() + tabSeparatorL);

				if(isMsmsTheoreticalMzCheckedL)
					reportWriterObjL.write(generateReportLcmsResultsInfoL.getTheoreticalMz() + tabSeparatorL);

				// The composition column is always written in LipidId mode, even if the chemical
				// composition option is off.
				if(isChemcicalCompL || isLipidIdReportOptionSelectedL) {

					newCompositionL = "";
					compositionL = lipidInfoL.getComposition();
					adductStrL = generateReportLcmsResultsInfoL.getAdduct();
					int chargeL = generateReportLcmsResultsInfoL.getChargeState();
					modestrL = "";

					// The adduct's polarity decides the charge sign, and its first "M" is replaced
					// by the lipid composition. For example, an adduct "M+H" on composition
					// "C40H80NO8P" gives "C40H80NO8P+H". An empty adduct leaves the plain
					// composition.
					if(adductStrL.length() > 0) {

						if((Utility.getPolarityByAdduct(positiveAdductListL, negativeAdductListL, adductStrL)).equals(MenuBundle.getValue("POSITIVE")))
							modestrL = "+";
						else
							modestrL = "-";

						newCompositionL = adductStrL.replaceFirst("M", compositionL);

					} else
						newCompositionL = compositionL;

					// The formula is built as HTML with the charge and sign in a superscript, for
					// example "<html>X<sup> 1+</sup></html>", and then converted for XLS/CSV
					// output.
					reportWriterObjL.write(Utility.getFormulaForXLSAndCSVFile("<html>" + newCompositionL + "<sup> " + chargeL
							+ modestrL + "</sup></html>" ) + tabSeparatorL);
				}

				if(isDeltaMassL)
					reportWriterObjL.write(generateReportLcmsResultsInfoL.getDeltaMass() + tabSeparatorL);

				if(!isLipidIdReportOptionSelectedL) {

					if(generateReportLcmsResultsInfoL.getLipidRank() > 0)
						reportWriterObjL.write(generateReportLcmsResultsInfoL.getLipidRank() + tabSeparatorL);
					else
						reportWriterObjL.write("" + tabSeparatorL);	
				}

				if(isScoreL) {

					if(generateReportLcmsResultsInfoL.getLipidScore() > 0) 
						reportWriterObjL.write(generateReportLcmsResultsInfoL.getLipidScore() + tabSeparatorL);
					else
						reportWriterObjL.write("" + tabSeparatorL);	
				}

				if(isAbbreviationL)
					reportWriterObjL.write(lipidInfoL.getAbbreviation() + tabSeparatorL);

				if(isNameWithoutDbL)
					reportWriterObjL.write(lipidInfoL.getNameWithoutDb() + tabSeparatorL);

				if(isShortNameL)
					reportWriterObjL.write(lipidInfoL.getShortName() + tabSeparatorL);

				if(isLipidClassL)
					reportWriterObjL.write(lipidInfoL.getMainClass() + tabSeparatorL);

				if(isSubClassL)
					reportWriterObjL.write(lipidInfoL.getSubClass() + tabSeparatorL);

				if(isLipidMassL)
					reportWriterObjL.write(lipidInfoL.getMass() + tabSeparatorL);

				if(isKeggIdL)
					reportWriterObjL.write(lipidInfoL.getKEGGID() + tabSeparatorL);

				if(isCarbonDoubleBondCountL) {

					String carbonBondCountL = "";
					String doubleBondCountL = "";

					// A count of -1 marks an unknown value and is written as an empty part. When
					// both counts are unknown the cell is empty; when only one is unknown the
					// colon stays, for example "18:" or ":2".
					if(lipidInfoL.getCarbonCount() == -1)
						carbonBondCountL = "";
					else
						carbonBondCountL = lipidInfoL.getCarbonCount() + "";

					if(lipidInfoL.getDoubleBondCount() == -1)
						doubleBondCountL = "";
					else
						doubleBondCountL = lipidInfoL.getDoubleBondCount() + "";

					if(carbonBondCountL.equals("") && doubleBondCountL.equals(""))
						reportWriterObjL.write("" + tabSeparatorL);
					else
						reportWriterObjL.write(carbonBondCountL + ":" + doubleBondCountL + tabSeparatorL);
				}

				if(isTotalDoubleBondCountL) {

					if(lipidInfoL.getTotalDoubleBondCount() != -1)
						reportWriterObjL.write(lipidInfoL.getTotalDoubleBondCount() + tabSeparatorL);
					else
						reportWriterObjL.write("" + tabSeparatorL);
				}

				if(isTripleBondCountL) {

					if(lipidInfoL.getTotalTripleBondCount() != -1)
						reportWriterObjL.write(lipidInfoL.getTotalTripleBondCount() + tabSeparatorL);
					else
						reportWriterObjL.write("" + tabSeparatorL);
				}

				if(isCarbonCarbonDoubleBondCountL) {

					if(lipidInfoL.getTotalCarbonCarbonDoubleBondCount() != -1)
						reportWriterObjL.write(lipidInfoL.getTotalCarbonCarbonDoubleBondCount() + tabSeparatorL);
					else
						reportWriterObjL.write("" + tabSeparatorL);				}

				if(isMatchedIons)
					reportWriterObjL.write(generateReportLcmsResultsInfoL.getMatchedIonString() + tabSeparatorL);

				if(isMatchedIonIntensitySumCheckedL)
					reportWriterObjL.write(generateReportLcmsResultsInfoL.getMatchedIonIntensitySumString() + tabSeparatorL);

				// Fold change, p-value and peak list name are exported only for the "PeakListType"
				// peak list type. Profile-only columns test "ProfileType" instead.
				if(selectedPeaklistTypeL.equals("PeakListType")) {

					if(isFoldChangeCheckedL)
						reportWriterObjL.write(generateReportLcmsResultsInfoL.getFoldChange() + tabSeparatorL);

					if(isPvalueCheckedL)
						reportWriterObjL.write(generateReportLcmsResultsInfoL.getpvalue() + tabSeparatorL);
				}

				if(isFileNameCheckedL)
					reportWriterObjL.write(generateReportLcmsResultsInfoL.getFileName() + tabSeparatorL);

				if(selectedPeaklistTypeL.equals("PeakListType")) {

					if(isPeaklistNameCheckedL)
						reportWriterObjL.write(generateReportLcmsResultsInfoL.getScanName() + tabSeparatorL);					
				}

				if(isMsmsScanNoL) {

					if(generateReportLcmsResultsInfoL.getMsmsScanNo() > 0)
						reportWriterObjL.write(generateReportLcmsResultsInfoL.getMsmsScanNo() + tabSeparatorL);
					else
						reportWriterObjL.write("" + tabSeparatorL);	
				}

				if(isNoOfHitsL)
					reportWriterObjL.write(generateReportLcmsResultsInfoL.getNoOfHits() + tabSeparatorL);

				int differenceL = 0;

				// stores the retention time of lipidID in the different raw files
				double[] observerRtArrayL = generateReportLcmsResultsInfoL.getObserverRtArray();
				// stores the driftime 
				double[] driftTimeArrayL = generateReportLcmsResultsInfoL.getDriftTimeArray();
				// stores the similarity score
				double[] similarityScoreArrayL = generateReportLcmsResultsInfoL.getSimilarityScoreArray();
				// stores the observed Mz of lipidID in the different raw files
				double[] observedMzArrayL = generateReportLcmsResultsInfoL.getObservedMzArray();
				// stores the intensity of lipidID in the different raw files
				double[] intensityArrayL = generateReportLcmsResultsInfoL.getIntensityArray();
				// stores the area of lipidID in the different raw files
				double[] areaArrayL = generateReportLcmsResultsInfoL.getAreaArray();
				// stores the Normalized Response of lipidID in the different raw files
				double[] normalizedResponseArrayL = generateReportLcmsResultsInfoL.getNormalizedResponseArray();

				// The raw-file arrays are indexed by the length of the observed RT array, so every
				// other per-file array must be at least that long or the loop throws
				// ArrayIndexOutOfBoundsException. Each raw file adds one group of columns,
				// matching a header group.
				for(int k = 0 ;k < observerRtArrayL.length;k++) {

					peakListObj.getRawDataFile(k);

					if(isObservedRtL) {

						// Non-positive per-file values are treated as absent and written as empty
						// cells, keeping the column count fixed.
						if(observerRtArrayL[k] > 0) 
							reportWriterObjL.write(observerRtArrayL[k] + tabSeparatorL);
						else
							reportWriterObjL.write("" + tabSeparatorL);	
					}

					if(selectedPeaklistTypeL.equals("ProfileType") && isPeakListDriftTimeToExportedL) {
						if(peakDetectionType == 2)
							reportWriterObjL.write(Utility.formatNumberToRemoveDecimal(driftTimeArrayL[k]) + tabSeparatorL);
						else
							reportWriterObjL.write(driftTimeArrayL[k] + tabSeparatorL);
					}

					if(selectedPeaklistTypeL.equals("ProfileType") && isPeakListSimilarityScoreToBeExportedL) {

						if(similarityScoreArrayL[k] > 0) 
							reportWriterObjL.write(similarityScoreArrayL[k] + tabSeparatorL);
						else
							reportWriterObjL.write("" + tabSeparatorL);	
					}

					if(isObservedMzL) {

						if(observedMzArrayL[k] > 0) 
							reportWriterObjL.write(observedMzArrayL[k] + tabSeparatorL);
						else
							reportWriterObjL.write("" + tabSeparatorL);	
					}

					if(isIntensityL) {

						if(intensityArrayL[k] > 0)
							reportWriterObjL.write(intensityArrayL[k] + tabSeparatorL);
						else
							reportWriterObjL.write("" + tabSeparatorL);	
					}

					if(isAreaL) {

						if(areaArrayL[k] > 0) 
							reportWriterObjL.write(areaArrayL[k] + tabSeparatorL);
						else
							reportWriterObjL.write("" + tabSeparatorL);	
					}

					if(selectedPeaklistTypeL.equals("PeakListType") && isNormalizedResponseL) {
						if(normalizedResponseArrayL[k] > 0)
							reportWriterObjL.write(normalizedResponseArrayL[k] + tabSeparatorL);
						else
							reportWriterObjL.write("" + tabSeparatorL);	
					}
				}

				reportWriterObjL.newLine();
			}

			// A blank line separates the data from the summary. The total-lipids line is written
			// only when the LipidId option is off; rowCountL then equals the number of data rows.
			reportWriterObjL.newLine();

			if(!isLipidIdReportOptionSelectedL) {
				reportWriterObjL.write(MenuBundle.getValue("TOTAL_REPORTED_LIPIDS_GENERATE_REPORT_LABEL") + tabSeparatorL);
				reportWriterObjL.write(rowCountL + "");
				reportWriterObjL.newLine();
			}

			// The writer is closed only on the success path. Any exception before this point
			// leaves it open and returns false after printing the stack trace.
			reportWriterObjL.close();

		} catch (Exception excep) {
			excep.printStackTrace();
			return false;
		}

		return true;
	}}
