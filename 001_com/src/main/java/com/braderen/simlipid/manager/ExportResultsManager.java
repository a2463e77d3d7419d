package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ExportMSAndMSMSDataResultsParams;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.ExportMSAndMSMSDataResultsDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.JOptionPane;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.product.utility.Utility;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import com.braderen.product.gui.ViewLog;
import com.braderen.simlipid.data.ExportRTAlignmentMSMSSearchResultsParams;
import com.braderen.simlipid.data.ExportResultsParameters;
import com.braderen.simlipid.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simlipid.gui.ExportMSAndMSMSSetResultsDlg;
import com.braderen.simlipid.gui.ExportProfiledMSSpectraSetResultsDlg;
import com.braderen.simlipid.gui.ExportRTAlignmentMSMSSetResultsDlg;
import java.awt.Cursor;
import java.io.FilenameFilter;
import javax.swing.SwingUtilities;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.gui.GenerateReportHTPSelectParentsDlg;
import com.braderen.simlipid.gui.GenerateReportHTPSelectProfilesDlg;
import com.braderen.simlipid.gui.SelectCEFProfilesDlg;
import com.braderen.simlipid.data.LipidInfo;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.report.ReportMSAnnotation;
import java.util.Iterator;
import com.braderen.simlipid.data.ExportMSAndMSMSSetData;
import com.braderen.simlipid.report.ReportMSMSAnnotation;
import java.awt.Color;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.product.data.HelpFileBundle;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import com.braderen.simlipid.control.FragmentParamXMLParser;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.ProfileParameters;
import java.io.BufferedWriter;
import java.io.FileWriter;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import java.util.Collections;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFPicture;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import com.braderen.product.utility.CustomHostnameVerifier;
import com.braderen.simlipid.control.FetchFragmentsXMLParser;
import com.braderen.simlipid.control.FetchLipidDataTxtFileBuilder;
import com.braderen.simlipid.control.FetchLipidsXMLParser;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.drawing.gui.LipidDrawingPanel;
import com.braderen.simlipid.utility.FileCompresser;
import com.braderen.simlipid.utility.ScreenImage;
import com.braderen.simlipid.utility.ServerInfo;
import com.braderen.simlipid.utility.URLZipFileCreater;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import javax.net.ssl.HttpsURLConnection;
import org.jfree.chart.SLChartBundle;
import com.braderen.simlipid.data.CEFExportFilterParameters;
import java.io.BufferedReader;
import java.util.TreeMap;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.control.CefInternalStandardFileReader;
import com.braderen.simlipid.data.AgilentCefWriterData;
import com.braderen.simlipid.data.ExportCEFLipidData;
import com.braderen.simlipid.data.ExportLipidData;
import com.braderen.simlipid.data.NormalizationCefData;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.StringTokenizer;

public class ExportResultsManager {

    private TopFrame topFrame = null;
	
	public ExportResultsManager(TopFrame topFrame) {
		this.topFrame = topFrame;
	}

	/**
	 * This method is called to export MS & MS/MS result data to the file.
	 */
	public void exportMSAndMSMSDataResults(){
		ProfileTreeNode profileNode = (ProfileTreeNode)topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
		int profileNo = profileNode.getProfileNumber();
		String profileParentName = profileNode.getParentName();
		
		List profileTypeInfoList = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(profileNo);
		String fileType = profileTypeInfoList.get(1).toString().trim();
		
		String dataFilePath = new StringBuilder(System.getProperty("user.dir")).append(System.getProperty("file.separator")).append(MenuBundle.getValue("DATA_FILES_FOLDER")).append(System.getProperty("file.separator")).append(FileBundle.getValue("EXPORT_MS_MSMS_DATA_RESULTS_FILE")).toString();
		
		SLProgressBarDlg slProgressBarDlg = new SLProgressBarDlg(topFrame,MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_COMPARE_MS_AND_MSMS_DATA_RESULTS_DLG_MSG"));
		slProgressBarDlg.disableStopOrCloseButton();
		ExportMSAndMSMSDataResultsDialogThread dialogTrd = new ExportMSAndMSMSDataResultsDialogThread(slProgressBarDlg,profileNode, profileNo, profileParentName, fileType, dataFilePath);
		Thread process = new Thread (dialogTrd);
		process.start();
		// The progress dialog is shown after the worker starts; if it is modal, this call blocks
		// until the worker closes it, so the getters below read what the worker produced.
		slProgressBarDlg.showSLProgressBarDlg();
		
		Map msmsProfileNoProfileNameMzListMap = dialogTrd.getMSMSProfileNoProfileNameMZListMap();
		ExportMSAndMSMSDataResultsDlg exportMSAndMSMSDataResultsDlg = dialogTrd.getExportMSAndMSMSDataResultsDlg();
		
		// A null dialog from the worker means there were no MS/MS search results to offer for
		// export.
		if(exportMSAndMSMSDataResultsDlg == null){
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_MSMS_SEARCH_RESULTS"), PApplication.APP_TITLE, JOptionPane.OK_OPTION);
		}else{
			int dlgOption = exportMSAndMSMSDataResultsDlg.showDlg();
			// Zero is the confirming option of the export dialog; any other value ends the export
			// with nothing written.
			if(dlgOption == 0){
				ExportMSAndMSMSDataResultsParams exportMsAndMsmsDataResultsParams = exportMSAndMSMSDataResultsDlg.getExportMSAndMSMSDataResultsParameter();
				Map mzProfileNoMap = exportMSAndMSMSDataResultsDlg.getMBYZProfileNoMap();
				String selFilePath = exportMsAndMsmsDataResultsParams.getFilePath();
				File reportFile=new File(selFilePath);				
				slProgressBarDlg = new SLProgressBarDlg(topFrame, MSGBundle.getValue("GENERATE_REPORT"),MenuBundle.getValue("GENERATING_REPORT"));
				ExportMSAndMSMSDataResultsThread exportData = new ExportMSAndMSMSDataResultsThread(slProgressBarDlg,exportMsAndMsmsDataResultsParams,profileNo,reportFile,fileType,mzProfileNoMap,msmsProfileNoProfileNameMzListMap);
				process = new Thread (exportData);
				// The status bar is set before the worker starts, so the text is visible while the
				// search is running.
				topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
				process.start();
				slProgressBarDlg.disableStopOrCloseButton();
				slProgressBarDlg.showSLProgressBarDlg();
				
				try{
					// The flag starts true and is only lowered by the Excel/CSV writer, so other
					// formats always take the success branch.
					if(exportData.getIsReportGenerated()){
						if(exportMsAndMsmsDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || exportMsAndMsmsDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))){
							JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						}else{
							JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						}
						SiteLauncher.displaySite(reportFile.getAbsolutePath());
						//write export results params object into the file.
						writeObjectToFile(exportMsAndMsmsDataResultsParams,dataFilePath);
						System.gc();
					}else{
					    // For Excel or CSV a failed write is reported as the target file being
					    // open; other formats show no message on failure.
					    if(exportMsAndMsmsDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || exportMsAndMsmsDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))){
							JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					    }					
					}
				}catch(Exception theEx){
					theEx.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Retrieves the MS and MS/MS search results and writes the report in the background.
	 */
	private class ExportMSAndMSMSDataResultsThread implements Runnable{
		
		int profileNo;
		File reportFile;
		String fileType;
		boolean isReportGenerated = true;
		SLProgressBarDlg slProgressBarDlg;
		Map mzProfileNoMap;
		Map msmsProfileNoProfileNameMzListMap;
		ExportMSAndMSMSDataResultsParams exportMsAndMsmsDataResultsParams;
		
		public ExportMSAndMSMSDataResultsThread(SLProgressBarDlg theDownLoadPrgDlg, ExportMSAndMSMSDataResultsParams theExportMsAndMsmsDataResultsParams, int theProfileNo, File theReportFile, String theFileType, Map theMzProfileNoMap, Map theMsmsProfileNoProfileNameMzListMap){
			slProgressBarDlg = theDownLoadPrgDlg;
			// Making the dialog modal is what holds the caller until this runnable finishes.
			slProgressBarDlg.setModal(true);
			fileType = theFileType;
			profileNo = theProfileNo;
			reportFile = theReportFile;
			mzProfileNoMap = theMzProfileNoMap;
			exportMsAndMsmsDataResultsParams = theExportMsAndMsmsDataResultsParams;
			msmsProfileNoProfileNameMzListMap = theMsmsProfileNoProfileNameMzListMap;
		}
			
		public void run(){
			execute();
			// When the progress dialog reports a cancel, the completion state is not shown and the
			// dialog is left as it is.
			if(slProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
				return;
			slProgressBarDlg.setProgressBarFinite();
			slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// With the dialog's check box selected it closes itself and the status bar returns to
			// ready; otherwise the user closes it from the button relabelled above.
			if(slProgressBarDlg.getIsCheckBoxSelected()){
				slProgressBarDlg.dispose();
				topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}
		
		/**
		 * Fetches the search results and, for Excel or CSV output, writes the report file.
		 */
		private void execute(){
			String msColumnNames = getMsColNamesExportMSAndMSMSResults(exportMsAndMsmsDataResultsParams, fileType);
			String msmsColumnNames = getMsmsColNamesExportMsAndMsmsResults(exportMsAndMsmsDataResultsParams);
			
			// These three collections start empty and are handed to the lipid module to be filled
			// in during the search; the hit counts are then used to write the report.
			Map mzNoOfHitsMap = new HashMap();
			Set exportLipidNoSet = new HashSet();
			Map exportSelRowIndexLipidNoMap = new LinkedHashMap(); 
			// The MS and MS/MS column lists built above are passed on as comma separated strings,
			// so their order decides the order in which the fields are requested.
			Vector resultVector = topFrame.getLipidManager().getLipidModule().getMSAndMSMSDataSearchResultsDataVector(exportMsAndMsmsDataResultsParams, profileNo, msmsProfileNoProfileNameMzListMap, msColumnNames, msmsColumnNames, mzProfileNoMap, fileType, mzNoOfHitsMap, exportLipidNoSet, exportSelRowIndexLipidNoMap);
			
			// The search runs for every format, but this class writes a file only for Excel or
			// CSV.
			if(exportMsAndMsmsDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))  || exportMsAndMsmsDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))){
				isReportGenerated = writeMSAndMSMSDataResultsCSVXLSReport(exportMsAndMsmsDataResultsParams, fileType,resultVector, mzNoOfHitsMap);
			}
		}	
		
		/**
		 * @param exportMsAndMsmsDataResultsParams the selected export options
		 * @param fileType the file type of the profile
		 * @return the comma separated MS column names to export
		 */
		private String getMsColNamesExportMSAndMSMSResults(ExportMSAndMSMSDataResultsParams exportMsAndMsmsDataResultsParams, String fileType){
			StringBuffer msColumnNamesBuffer = new StringBuffer("");
			msColumnNamesBuffer.append("MBYZ, ");
			if(exportMsAndMsmsDataResultsParams.getIsToExportMsIntensity()){
				msColumnNamesBuffer.append("INTENSITY, ");
			}
			if(exportMsAndMsmsDataResultsParams.getMSChargeState()){
				msColumnNamesBuffer.append("CHARGE_STATE, ");
			}
			// Retention time and drift time are only requested for the MSE file type; for other
			// types these export options are ignored even when set.
			if(fileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
				if(exportMsAndMsmsDataResultsParams.getIsToExportMsRetentionTime()){
					msColumnNamesBuffer.append("RETENTION_TIME, ");
				}
				if(exportMsAndMsmsDataResultsParams.getIsToExportMsDriftTime()){
					msColumnNamesBuffer.append("DRIFT_TIME, ");
				}
			}
			// Every branch above leaves a trailing ", " because "MBYZ, " is always appended, so
			// dropping the last two characters yields a clean list such as "MBYZ, INTENSITY".
			msColumnNamesBuffer.delete((msColumnNamesBuffer.length()-2), msColumnNamesBuffer.length());
			
			return msColumnNamesBuffer.toString();
		}
		
		/**
		 * @param exportMsAndMsmsDataResultsParams the selected export options
		 * @return the comma separated MS/MS column names to export
		 */
		private String getMsmsColNamesExportMsAndMsmsResults(ExportMSAndMSMSDataResultsParams exportMsAndMsmsDataResultsParams){
			StringBuffer msmsColumnNamesBuffer = new StringBuffer("");
			if(exportMsAndMsmsDataResultsParams.getIsToExportMsmsLipidRank()){
				msmsColumnNamesBuffer.append("M.RANK, ");
			}
			if(exportMsAndMsmsDataResultsParams.getIsToExportMsmsLipidScore()){
				msmsColumnNamesBuffer.append("M.SCORE, ");
			}
			msmsColumnNamesBuffer.append("L.LIPIDID, ");
			if(exportMsAndMsmsDataResultsParams.getIsToExportMsmsTheoreticalMz()){
				msmsColumnNamesBuffer.append("M.THEORETICALMBYZ, ");
			}
			if(exportMsAndMsmsDataResultsParams.getIsToExportMsmsCategory()){
				msmsColumnNamesBuffer.append("L.CATEGORY, ");
			}
			if(exportMsAndMsmsDataResultsParams.getMSMSAbbreviation()){
				msmsColumnNamesBuffer.append("L.ABBREVIATION, ");
			}
			if(exportMsAndMsmsDataResultsParams.getIsMsMsNameWithoutDb()){
				msmsColumnNamesBuffer.append("L.NAMEWITHOUTDB, ");
			}
			if(exportMsAndMsmsDataResultsParams.getIsMsMsShortName()){
				msmsColumnNamesBuffer.append("L.SHORTNAME, ");
			}
			if(exportMsAndMsmsDataResultsParams.getMSMSCarbonDoubleBond()){
				msmsColumnNamesBuffer.append("L.CARBON_COUNT, ");
				msmsColumnNamesBuffer.append("L.DOUBLEBOND_COUNT, ");
			}
			// The composition, adduct and lipid number columns are always requested, and M.LIPIDNO
			// closes the list without a separator, so no trimming is needed here.
			msmsColumnNamesBuffer.append("L.COMPOSITION, ");
			msmsColumnNamesBuffer.append("M.ADDUCT, ");
			msmsColumnNamesBuffer.append("M.LIPIDNO");
			
			return msmsColumnNamesBuffer.toString();
		}
		
		/**
		 * @return Returns true if Report is generated else return false.
		 */
		private boolean getIsReportGenerated(){
			return isReportGenerated;
		}
		/**
		 * Writes a two-row header followed by one line per result vector. Returns true after the
		 * writer is closed; any exception, including a bad cast or missing map entry, returns
		 * false and leaves the writer unclosed.
		 */
		private boolean writeMSAndMSMSDataResultsCSVXLSReport(ExportMSAndMSMSDataResultsParams exportMsAndMsmsDataResultsParams, String fileType, Vector resultVector, Map mzNoOfHitsMap) {
			File reportFile = null;
			String tabSeparator = new String("\t");
			String exportFilePath = exportMsAndMsmsDataResultsParams.getFilePath();
			try {
				// File type can be CSV and XLS type of file only
				String exportFolderPath = exportFilePath.substring(0, exportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
				File exportFolder = new File(exportFolderPath);
				if (!exportFolder.exists())
					exportFolder.mkdirs();
				reportFile = new File(exportFilePath);

				// Writer type 1 is used for XLS files, 2 for CSV files
				ReportWriter reportWriterObj = null;
				// Any path not containing the CSV extension value gets writer type 1, so a name
				// with no extension is written as XLS.
				if (exportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1)
					reportWriterObj = ReportWriterFactory.getWriter(1, exportFilePath);
				else
					reportWriterObj = ReportWriterFactory.getWriter(2, exportFilePath);

				List<List<String>> headersNameList = new ArrayList<>();
				List<String> firstRowHeadersNameList = new ArrayList<>();
				List<String> secondRowHeadersNameList = new ArrayList<>();

				// Write title row
				// Precursors MS
				reportWriterObj.write(MenuBundle.getValue("PRECURSORS_MS"));
				firstRowHeadersNameList.add(MenuBundle.getValue("PRECURSORS_MS"));

				// The title row holds one tab for each optional precursor column, so the product
				// ions title starts above the first product ion column of the header row below.
				if (exportMsAndMsmsDataResultsParams.getIsToExportMsMz()) {
					reportWriterObj.write(tabSeparator);
					firstRowHeadersNameList.add(tabSeparator);
				}
				if (exportMsAndMsmsDataResultsParams.getIsToExportMsIntensity()) {
					reportWriterObj.write(tabSeparator);
					firstRowHeadersNameList.add(tabSeparator);
				}
				if (exportMsAndMsmsDataResultsParams.getMSChargeState()) {
					reportWriterObj.write(tabSeparator);
					firstRowHeadersNameList.add(tabSeparator);
				}
				// Retention and drift time columns exist only for the MSE file type, and this
				// check is repeated in the header row and in each data row so that all three stay
				// aligned.
				if (fileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					if (exportMsAndMsmsDataResultsParams.getIsToExportMsRetentionTime()) {
						reportWriterObj.write(tabSeparator);
						firstRowHeadersNameList.add(tabSeparator);
					}
					if (exportMsAndMsmsDataResultsParams.getIsToExportMsDriftTime()) {
						reportWriterObj.write(tabSeparator);
						firstRowHeadersNameList.add(tabSeparator);
					}
				}

				// Product Ions MSMS
				reportWriterObj.write(tabSeparator + MenuBundle.getValue("PRODUCT_IONS_MSMS"));
				firstRowHeadersNameList.add(tabSeparator + MenuBundle.getValue("PRODUCT_IONS_MSMS"));
				reportWriterObj.write(tabSeparator);
				firstRowHeadersNameList.add(tabSeparator);
				reportWriterObj.newLine();

				// Column header row
				if (exportMsAndMsmsDataResultsParams.getIsToExportMsMz()) {
					reportWriterObj.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ") + tabSeparator);
					secondRowHeadersNameList.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ") + tabSeparator);
				}
				if (exportMsAndMsmsDataResultsParams.getIsToExportMsIntensity()) {
					reportWriterObj.write(MenuBundle.getValue("INTENSITY") + tabSeparator);
					secondRowHeadersNameList.add(MenuBundle.getValue("INTENSITY") + tabSeparator);
				}
				if (exportMsAndMsmsDataResultsParams.getMSChargeState()) {
					reportWriterObj.write(MenuBundle.getValue("CHARGE_STATE_LBL") + tabSeparator);
					secondRowHeadersNameList.add(MenuBundle.getValue("CHARGE_STATE_LBL") + tabSeparator);
				}
				if (fileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					if (exportMsAndMsmsDataResultsParams.getIsToExportMsRetentionTime()) {
						reportWriterObj.write(MenuBundle.getValue("RETENTION_TIME") + tabSeparator);
						secondRowHeadersNameList.add(MenuBundle.getValue("RETENTION_TIME") + tabSeparator);
					}
					if (exportMsAndMsmsDataResultsParams.getIsToExportMsDriftTime()) {
						reportWriterObj.write(MenuBundle.getValue("DRIFT_TIME") + tabSeparator);
						secondRowHeadersNameList.add(MenuBundle.getValue("DRIFT_TIME") + tabSeparator);
					}
				}

				// Hit count, profile/scan name and lipid ID are always present, and the data rows
				// write them without flag checks.
				reportWriterObj.write(MenuBundle.getValue("TOTAL_NO_OF_HITS") + tabSeparator);
				secondRowHeadersNameList.add(MenuBundle.getValue("TOTAL_NO_OF_HITS") + tabSeparator);
				reportWriterObj.write(MenuBundle.getValue("PROFILE_NAME_SCAN_NAME") + tabSeparator);
				secondRowHeadersNameList.add(MenuBundle.getValue("PROFILE_NAME_SCAN_NAME") + tabSeparator);

				if (exportMsAndMsmsDataResultsParams.getIsToExportMsmsLipidRank()) {
					reportWriterObj.write(MenuBundle.getValue("LIPID_RANK_LABEL") + tabSeparator);
					secondRowHeadersNameList.add(MenuBundle.getValue("LIPID_RANK_LABEL") + tabSeparator);
				}
				if (exportMsAndMsmsDataResultsParams.getIsToExportMsmsLipidScore()) {
					reportWriterObj.write(MenuBundle.getValue("LIPID_SCORE_LABEL") + tabSeparator);
					secondRowHeadersNameList.add(MenuBundle.getValue("LIPID_SCORE_LABEL") + tabSeparator);
				}
				reportWriterObj.write(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparator);
				secondRowHeadersNameList.add(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparator);
				if (exportMsAndMsmsDataResultsParams.getIsToExportMsmsTheoreticalMz()) {
					reportWriterObj.write(MenuBundle.getValue("THEORETICAL_MBYZ") + tabSeparator);
					secondRowHeadersNameList.add(MenuBundle.getValue("THEORETICAL_MBYZ") + tabSeparator);
				}
				if (exportMsAndMsmsDataResultsParams.getIsToExportMsmsCategory()) {
					reportWriterObj.write(MenuBundle.getValue("LIPID_CAT") + tabSeparator);
					secondRowHeadersNameList.add(MenuBundle.getValue("LIPID_CAT") + tabSeparator);
				}
				if (exportMsAndMsmsDataResultsParams.getMSMSAbbreviation()) {
					reportWriterObj.write(MenuBundle.getValue("ABBR") + tabSeparator);
					secondRowHeadersNameList.add(MenuBundle.getValue("ABBR") + tabSeparator);
				}
				if (exportMsAndMsmsDataResultsParams.getIsMsMsNameWithoutDb()) {
					reportWriterObj.write(MenuBundle.getValue("NAME_LBL") + tabSeparator);
					secondRowHeadersNameList.add(MenuBundle.getValue("NAME_LBL") + tabSeparator);
				}				
				if (exportMsAndMsmsDataResultsParams.getIsMsMsShortName()) {
					reportWriterObj.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparator);
					secondRowHeadersNameList.add(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparator);
				}
				if (exportMsAndMsmsDataResultsParams.getIsToExportMsmsChemicalComposition()) {
					reportWriterObj.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + tabSeparator);
					secondRowHeadersNameList.add(MenuBundle.getValue("CHEMICAL_COMPOSITION") + tabSeparator);
				}
				// One flag adds two columns, and the data rows read two values for it.
				if (exportMsAndMsmsDataResultsParams.getMSMSCarbonDoubleBond()) {
					reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_CARBON") + tabSeparator);
					reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + tabSeparator);
					secondRowHeadersNameList.add(MenuBundle.getValue("NUMBER_OF_CARBON") + tabSeparator);
					secondRowHeadersNameList.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + tabSeparator);
				}
				
				// The same header text is handed to the writer as lists, in addition to being
				// written, and must match the cells written above.
				headersNameList.add(firstRowHeadersNameList);
				headersNameList.add(secondRowHeadersNameList);
				reportWriterObj.setHeadersNameList(headersNameList);
				reportWriterObj.newLine();

				double mz = 0.0;
				double previousMz = 0.0;
				// Rows must arrive grouped by m/z: a blank line is written only when m/z changes
				// from the previous row, so equal m/z values split by another value would start a
				// second group.
				if (resultVector.size() != 0) {
					for (int i = 0; i < resultVector.size(); i++) {
						int vectorElementCounter = 0;
						Vector vector = (Vector) resultVector.get(i);
						// Each row vector is read strictly in column order, and the counter
						// advances only for selected columns. The producer must build vectors with
						// the same flags and order as the header rows, or values land under the
						// wrong header or the casts fail.
						mz = (Double) vector.get(vectorElementCounter++);

						if (i != 0 && mz != previousMz)
							reportWriterObj.newLine();

						if (exportMsAndMsmsDataResultsParams.getIsToExportMsMz())
							reportWriterObj.write(mz + tabSeparator);
						if (exportMsAndMsmsDataResultsParams.getIsToExportMsIntensity())
							reportWriterObj.write(vector.get(vectorElementCounter++) + tabSeparator);
						if (exportMsAndMsmsDataResultsParams.getMSChargeState())
							reportWriterObj.write(vector.get(vectorElementCounter++) + tabSeparator);
						if (fileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
							if (exportMsAndMsmsDataResultsParams.getIsToExportMsRetentionTime())
								reportWriterObj.write(vector.get(vectorElementCounter++) + tabSeparator);
							if (exportMsAndMsmsDataResultsParams.getIsToExportMsDriftTime())
								reportWriterObj.write(vector.get(vectorElementCounter++) + tabSeparator);
						}

						// Only the first row of an m/z group carries its hit count; later rows
						// with the same m/z leave that cell empty so the count appears once per
						// group.
						if ((i != 0) && (mz == previousMz)) 
							reportWriterObj.write(tabSeparator);
						else {
							// Map keys are Double objects, so lookup depends on the boxed m/z
							// being exactly equal to the stored key.
							reportWriterObj.write(mzNoOfHitsMap.get(new Double(mz)) + tabSeparator);
							previousMz = mz;
						}

						// Rows whose m/z has zero hits carry no lipid fields, so the element
						// counter skips them and the next value read is the carbon count, if that
						// column is selected. A missing map entry makes this unboxing throw, and
						// the method then returns false.
						if (((Integer) mzNoOfHitsMap.get(new Double(mz))).intValue() > 0) {
							reportWriterObj.write(vector.get(vectorElementCounter++) + tabSeparator);
							if (exportMsAndMsmsDataResultsParams.getIsToExportMsmsLipidRank())
								reportWriterObj.write(vector.get(vectorElementCounter++) + tabSeparator);
							if (exportMsAndMsmsDataResultsParams.getIsToExportMsmsLipidScore())
								reportWriterObj.write(vector.get(vectorElementCounter++) + tabSeparator);
							reportWriterObj.write(vector.get(vectorElementCounter++) + tabSeparator);
							if (exportMsAndMsmsDataResultsParams.getIsToExportMsmsTheoreticalMz())
								reportWriterObj.write(vector.get(vectorElementCounter++) + tabSeparator);
							if (exportMsAndMsmsDataResultsParams.getIsToExportMsmsCategory())
								reportWriterObj.write(vector.get(vectorElementCounter++) + tabSeparator);
							if (exportMsAndMsmsDataResultsParams.getMSMSAbbreviation())
								reportWriterObj.write(vector.get(vectorElementCounter++) + tabSeparator);
							if (exportMsAndMsmsDataResultsParams.getIsMsMsNameWithoutDb())
								reportWriterObj.write(vector.get(vectorElementCounter++) + tabSeparator);
							if (exportMsAndMsmsDataResultsParams.getIsMsMsShortName())
								reportWriterObj.write(vector.get(vectorElementCounter++) + tabSeparator);
							if (exportMsAndMsmsDataResultsParams.getIsToExportMsmsChemicalComposition()) {
								String value = vector.get(vectorElementCounter++).toString();
								String chemicalComposition = Utility.getFormulaForXLSAndCSVFile(value);
								reportWriterObj.write(chemicalComposition + tabSeparator);
							}
						}
						// The carbon and double bond values are read even for zero-hit rows. A
						// negative count is written as an empty cell; for example, -1 gives a
						// blank, and 0 gives "0".
						if (exportMsAndMsmsDataResultsParams.getMSMSCarbonDoubleBond()) {
							int count = (Integer) vector.get(vectorElementCounter++);
							if (count > -1)
								reportWriterObj.write(count + tabSeparator);
							else
								reportWriterObj.write(tabSeparator);
							count = (Integer) vector.get(vectorElementCounter++);
							if (count > -1)
								reportWriterObj.write(count + tabSeparator);
							else
								reportWriterObj.write(tabSeparator);
						}
						reportWriterObj.newLine();
					}
				} else {
					// With no results, the no-match message goes under the headers in place of
					// data rows.
					reportWriterObj.newLine();
					reportWriterObj.write(MSGBundle.getValue("NO_MATCH_FOUND"));
				}
				reportWriterObj.close();
				return true;
			} catch (Exception exe) {
				return false;
			}
		}}

	/**
	 * Serialises the object to the path, replacing any existing file. Failures are only printed,
	 * and the stream is not closed if writeObject throws.
	 */
	private void writeObjectToFile(Object object, String filePath) {
        try {
            ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(filePath));
            outputStream.writeObject(object);
            outputStream.flush();
            outputStream.close();
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    /**
     * Returns null both when the file is absent and when reading or deserialising fails, so
     * callers cannot tell the two cases apart.
     */
    private Object readObjectFromFile(String filePath) {
        Object readObject = null;
        File objectFile = new File(filePath);
        if (objectFile.exists()) {
            try (ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(filePath))) {
                readObject = inputStream.readObject();
            } catch (Exception e) {
            }
            return (readObject);
        } else
            return (null);
    }

	/**
	 * Exports combined MS and MS/MS set results. If the dialog is accepted (showDlg() == 0), it
	 * writes the report and, on success, saves the chosen parameters to the data file path.
	 */
	public void exportMSAndMSMSSetsResults() {
		// Built as <user.dir>/<DATA_FILES_FOLDER>/<EXPORT_MS_MSMS_SET_RESULTS_FILE>. The same path
		// is passed to the dialog loader and later used by writeObjectToFile.
		String dataFilePath = System.getProperty("user.dir")
				+ System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("EXPORT_MS_MSMS_SET_RESULTS_FILE");
		SLProgressBarDlg slProgressBarDlg = new SLProgressBarDlg(
				this.topFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
				MSGBundle
				.getValue("LAUNCHING_COMPARE_MULTIPLE_DATA_SET_RESULTS_DLG_MSG"));
		// No stop or close button, so the progress dialog can only end through the worker.
		slProgressBarDlg.disableStopOrCloseButton();
		ExportMSAndMSMSSetsResultsDialogThread exportMsAndMsmsSetsResultsDialogThread = new ExportMSAndMSMSSetsResultsDialogThread(
				slProgressBarDlg, dataFilePath);
		Thread processThread = new Thread(exportMsAndMsmsSetsResultsDialogThread);
		processThread.start();
		slProgressBarDlg.showSLProgressBarDlg();
		// Read after the progress dialog returns. A null dialog means no search results were
		// available.
		ExportMSAndMSMSSetResultsDlg exportMsAndMsmsSetResultsDlg = exportMsAndMsmsSetsResultsDialogThread
				.getExportMSAndMSMSSetResultsDlg();
		if (exportMsAndMsmsSetResultsDlg == null) {
			JOptionPane.showMessageDialog(this.topFrame,
					MSGBundle.getValue("NO_SEARCH_RESULTS"),
					PApplication.APP_TITLE, 0);
			return;
		}
		if (exportMsAndMsmsSetResultsDlg.showDlg() == 0) {
			try {
				ExportResultsParameters exportSearchResultsParam = exportMsAndMsmsSetResultsDlg
						.getExportMSAndMSMSSetResultsParameter();
				File reportFile = new File(exportSearchResultsParam
						.getFilePath());
				// A new progress dialog is used for generation; the launch dialog is not reused.
				slProgressBarDlg = new SLProgressBarDlg(this.topFrame,
						MSGBundle.getValue("GENERATE_REPORT"),
						MenuBundle.getValue("GENERATING_REPORT"));
				ExportMSAndMSMSSetResultsThread exportMsAndMsmsSetResultsThread = new ExportMSAndMSMSSetResultsThread(
						slProgressBarDlg, exportSearchResultsParam, reportFile,
						exportMsAndMsmsSetResultsDlg
						.getSelectedSetsDataObjectList());
				 processThread = new Thread(exportMsAndMsmsSetResultsThread);

				this.topFrame.getStatusBar().setStatusBarLbl(
						MSGBundle
						.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
				processThread.start();
				slProgressBarDlg.disableStopOrCloseButton();
				slProgressBarDlg.showSLProgressBarDlg();
				// For Excel and CSV, a report that was not generated is reported as the file being
				// open. The method then returns before any result handling or parameter saving.
				if ((exportSearchResultsParam.getFileExtensionType().equals(
						MenuBundle.getValue("MICROSOFT_EXCEL")))
						|| (exportSearchResultsParam.getFileExtensionType()
								.equals(MenuBundle.getValue("CSV_FILE_FORMAT")))) {

					if (!(exportMsAndMsmsSetResultsThread
							.getIsReportGenerated())) {
						JOptionPane.showMessageDialog(this.topFrame, MSGBundle
								.getValue("FILE_IS_OPEN"),
								PApplication.APP_TITLE, 0);
						return;
					}
				}

				// trim() makes a whitespace-only list count as empty, so the log window is not
				// opened for it.
				String noResultsMatchedString = exportMsAndMsmsSetResultsThread
						.getNoResultsMatchedString().trim();

				if (exportMsAndMsmsSetResultsThread.getIsResultsMatched()) {

					if ((exportSearchResultsParam.getFileExtensionType()
							.equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
							|| (exportSearchResultsParam.getFileExtensionType()
									.equals(MenuBundle
											.getValue("CSV_FILE_FORMAT")))) {

						JOptionPane.showMessageDialog(this.topFrame, MSGBundle
								.getValue("RESULTS_EXPORTED"),
								PApplication.APP_TITLE, 1);
					} else
						JOptionPane.showMessageDialog(this.topFrame, MSGBundle
								.getValue("GENERATE_REPORT_EXPORTED"),
								PApplication.APP_TITLE, 1);
					// Unmatched entries replace the shared message document's contents before the
					// log is shown.
					if (noResultsMatchedString.length() > 0) {
						ViewLog viewLog = new ViewLog(this.topFrame);
						PApplication.itsMessageDoc.clear();
						PApplication.itsMessageDoc
								.insertNormalMsg(MSGBundle
										.getValue("EXPORT_COMBINED_MSANDMSMS_NO_RESULTS_MATCH")
										+ "\n" + noResultsMatchedString);

						viewLog.showLog(false);
					}
					SiteLauncher.displaySite(reportFile.getAbsolutePath());

					// Parameters are persisted only when results matched. A run with no match
					// leaves the saved file unchanged.
					writeObjectToFile(exportSearchResultsParam,
							dataFilePath);
				} else {

					if (noResultsMatchedString.length() > 0) {
						ViewLog viewLog = new ViewLog(this.topFrame);
						PApplication.itsMessageDoc.clear();
						PApplication.itsMessageDoc
								.insertNormalMsg(MSGBundle
										.getValue("EXPORT_COMBINED_MSANDMSMS_NO_RESULTS_MATCH")
										+ "\n" + noResultsMatchedString);

						viewLog.showLog(false);
					}
				}

			} catch (Exception exe) {
				exe.printStackTrace();
			}
		}
	}



	/**
	 * Exports profiled MS spectra. Each run writes into a new numbered report folder under
	 * SIMLIPID_RESULTS_FOLDER.
	 */
	public void exportProfiledMSSpectraSetResults() {
		SLProgressBarDlg slProgressBarDlg = new SLProgressBarDlg(this.topFrame, 

				MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle
				.getValue("LAUNCHING_COMPARE_PROFILED_MS_SPECTRA_DLG_MSG"));  

		slProgressBarDlg.disableStopOrCloseButton();


		ExportProfiledMSSpectraDialogThread exportProfiledMsSpectraDialogThread = new ExportProfiledMSSpectraDialogThread(
				slProgressBarDlg); 

		Thread processThread = new Thread(exportProfiledMsSpectraDialogThread); 
		processThread.start();


		slProgressBarDlg.showSLProgressBarDlg(); 


		ExportProfiledMSSpectraSetResultsDlg exportProfiledMsSpectraSetResultsDlg = exportProfiledMsSpectraDialogThread
				.getExportProfiledMSSpectraDlg();
		if (exportProfiledMsSpectraSetResultsDlg == null) {  
			JOptionPane.showMessageDialog(this.topFrame, MSGBundle
					.getValue("NO_MS_SEARCH_RESULTS"),
					PApplication.APP_TITLE,
					0);
			return;
		}

		if (exportProfiledMsSpectraSetResultsDlg.showDlg() == 0) {

			GenerateProfiledMSSpectraSetResultsReportParam generateProfiledMsSpectraSetResultsReportParam = exportProfiledMsSpectraSetResultsDlg
					.getGenerateProfiledMSSpectraSetResultsReportParam();

			String reportFolderPath = generateProfiledMsSpectraSetResultsReportParam
					.getFilePath();
			// Only a trailing backslash is treated as an existing separator. Any other ending gets
			// File.separator inserted before the results folder name.
			if (reportFolderPath.charAt(reportFolderPath.length() - 1) == '\\')
				reportFolderPath = (new StringBuilder(String
						.valueOf(reportFolderPath))).append(
								FileBundle.getValue("SIMLIPID_RESULTS_FOLDER"))
								.toString();
			else
				reportFolderPath = (new StringBuilder(String
						.valueOf(reportFolderPath))).append(File.separator)
						.append(FileBundle.getValue("SIMLIPID_RESULTS_FOLDER"))
						.toString();
			File simLipidResultsFolder = new File(reportFolderPath);
			// Stays 1 when the results folder does not exist yet, so the first report folder gets
			// suffix 1.
			int reportIndex = 1;
			if (simLipidResultsFolder.exists()) {
				// Matches entries by name prefix only. The isDirectory check is made on the parent
				// folder, not on the entry.
				FilenameFilter fileFilter = new FilenameFilter() {
					public boolean accept(File dir, String name) {
						if (dir.isDirectory()
								&& name.startsWith(FileBundle
										.getValue("REPORT_FOLDER")))
							return true;
						return false;
					}
				};
				String dirNames[] = simLipidResultsFolder.list(fileFilter);
				// Reset to 0 so an existing but empty results folder also yields suffix 1 after
				// the increment below.
				reportIndex = 0;
				// Finds the highest numeric suffix. For example, entries with suffixes 1, 3 and a
				// non-numeric one give 3, so the next folder gets suffix 4. Gaps are not reused.
				for (int i = 0; i < dirNames.length; i++) {
					String reportFolderLastIndex = dirNames[i].substring(FileBundle
							.getValue("REPORT_FOLDER").length());
					// Suffixes that are not integers throw here and are skipped.
					try {
						if (Integer.parseInt(reportFolderLastIndex) > reportIndex) {
							reportIndex = Integer.parseInt(reportFolderLastIndex);
						}
					} catch (Exception e) {
					}
				}

				reportFolderPath = (new StringBuilder(String
						.valueOf(reportFolderPath))).append(File.separator)
						.append(FileBundle.getValue("REPORT_FOLDER"))
						.append(++reportIndex).toString();
			} else {
				reportFolderPath = (new StringBuilder(String
						.valueOf(reportFolderPath))).append(File.separator)
						.append(FileBundle.getValue("REPORT_FOLDER")).append(
								reportIndex).toString();
			}
			slProgressBarDlg = new SLProgressBarDlg(this.topFrame,
					MSGBundle.getValue("GENERATE_REPORT"), MenuBundle
					.getValue("GENERATING_REPORT")); 
			ExportProfiledMSSpectraThread exportProfiledMsSpectraThread = new ExportProfiledMSSpectraThread(
					slProgressBarDlg,
					generateProfiledMsSpectraSetResultsReportParam,
					reportFolderPath);  
			processThread = new Thread(
					exportProfiledMsSpectraThread);  

			this.topFrame.getStatusBar().setStatusBarLbl(
					MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));

			processThread.start();
			slProgressBarDlg.disableStopOrCloseButton();  
			slProgressBarDlg.showSLProgressBarDlg();
			try {
				// A failed run only shows a message for Excel and CSV. Other formats fail without
				// a dialog.
				if (!exportProfiledMsSpectraThread.isReportGeneratedSuccessfully()) {
					if ((generateProfiledMsSpectraSetResultsReportParam.getFileExtensionType()
							.equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
							|| (generateProfiledMsSpectraSetResultsReportParam.getFileExtensionType()
									.equals(MenuBundle.getValue("CSV_FILE_FORMAT")))) {
						JOptionPane.showMessageDialog(this.topFrame, MSGBundle
								.getValue("FILE_IS_OPEN"),
								PApplication.APP_TITLE, 0);
					}
				} else {
					if ((generateProfiledMsSpectraSetResultsReportParam.getFileExtensionType()
							.equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
							|| (generateProfiledMsSpectraSetResultsReportParam.getFileExtensionType()
									.equals(MenuBundle.getValue("CSV_FILE_FORMAT"))))
						JOptionPane.showMessageDialog(this.topFrame, MSGBundle
								.getValue("RESULTS_EXPORTED"),
								PApplication.APP_TITLE, 1);
					else
						JOptionPane.showMessageDialog(this.topFrame, MSGBundle
								.getValue("GENERATE_REPORT_EXPORTED"),
								PApplication.APP_TITLE, 1);
					// Opens the new report folder with the Windows shell on success.
					Runtime.getRuntime().exec(
							"explorer.exe " + reportFolderPath);
				}

				System.gc();
			} 
			catch (Exception exception) {
				exception.printStackTrace();
			}

		}
	}

	/**
	 * Exports RT-aligned MS/MS set results for the given profile. The profile's file type is
	 * passed to both the dialog loader and the report worker.
	 */
	public void exportRTAlignmentMSMSSetResults(int profileNo) {
		SLProgressBarDlg slProgressBarDlg = new SLProgressBarDlg(this.topFrame, 

				MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle
				.getValue("LAUNCHING_COMPARE_ALIGN_RETENTION_TIME_DLG_MSG"));  

		// Assumes the profile module is an MSProfileModule; any other module type throws
		// ClassCastException here.
		String fileType=((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getFileType(profileNo);
		
		ShowRTAlignmentMSMSResultExportDlgPrgBarClass showRtAlignmentDlgPrgBar = new ShowRTAlignmentMSMSResultExportDlgPrgBarClass(
				slProgressBarDlg,fileType);

		Thread thread = new Thread(showRtAlignmentDlgPrgBar);

		// invokeLater runs the Runnable on the event dispatch thread. The Thread object is never
		// started as a thread; it only wraps the loader.
		SwingUtilities.invokeLater(thread); 
		slProgressBarDlg.disableStopOrCloseButton();
		slProgressBarDlg.showSLProgressBarDlg();

		ExportRTAlignmentMSMSSetResultsDlg exportRtAlignmentMsmsSetResultsDlg = showRtAlignmentDlgPrgBar
				.getExportRTAlignmentMSMSSetResultsDlg(); 
		// A null dialog leads to the log message that export cannot be performed, instead of an
		// error dialog.
		if (exportRtAlignmentMsmsSetResultsDlg != null){
			if (exportRtAlignmentMsmsSetResultsDlg.showDlg() == 0) {

				ExportRTAlignmentMSMSSearchResultsParams exportRtAlignmentParams = exportRtAlignmentMsmsSetResultsDlg
						.getExportRTAlignmentMSMSSearchResultParams();
				File reportFile = new File(exportRtAlignmentParams
						.getFilePath());

				// Get connection if lipid structure is to be fetched or matched
				// fragments is to be exported
				if (exportRtAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("HTML_LABEL"))
						&& exportRtAlignmentParams
						.getIsToExportMsmsLipidStructure()
						|| exportRtAlignmentParams.getIsMatchedFragments()) { 
					String urlStr = parseServerConfigFile()
							+ MSGBundle.getValue("FETCH_LIPIDS_SERVLET_PATH");
					// On failure the cursor is reset and the method returns before any report
					// thread is started.
					if (!ConnectionManager.verifyConnection(urlStr,
							this.topFrame)) { 
						this.topFrame.setCursor(new Cursor(
								Cursor.DEFAULT_CURSOR));
						JOptionPane.showMessageDialog(this.topFrame, MSGBundle
								.getValue("NO_CONNECTION"),
								PApplication.APP_TITLE, 0);
						return;
					}
				}

				// start thread for report generation
				SLProgressBarDlg slProgBarDlg = new SLProgressBarDlg(this.topFrame, 
						MSGBundle.getValue("GENERATE_REPORT"), MenuBundle
						.getValue("GENERATING_REPORT")); 

				ExportRTAlignedMSMSSearchResultsThread exportRtAlignedMsmsSearchResultsThread = new ExportRTAlignedMSMSSearchResultsThread(
						slProgBarDlg, exportRtAlignmentParams, reportFile,
						showRtAlignmentDlgPrgBar.getNoParentProfileNameList(),fileType);

				Thread processThread = new Thread(
						exportRtAlignedMsmsSearchResultsThread);

				this.topFrame.getStatusBar().setStatusBarLbl(
						MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));

				processThread.start();
				slProgBarDlg.disableStopOrCloseButton();
				slProgBarDlg.showSLProgressBarDlg();

				if ((exportRtAlignmentParams.getFileExtensionType()
						.equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
						|| (exportRtAlignmentParams.getFileExtensionType()
								.equals(MenuBundle.getValue("CSV_FILE_FORMAT")))) {
					// Same rule as the combined export: for Excel and CSV, a failed write is shown
					// as the file being open, and the method stops.
					if (!(exportRtAlignedMsmsSearchResultsThread
							.getIsReportGenerated())) {
						JOptionPane.showMessageDialog(this.topFrame, MSGBundle
								.getValue("FILE_IS_OPEN"),
								PApplication.APP_TITLE, 0);
						return;
					}
				}

				String noResultsMatchedString = exportRtAlignedMsmsSearchResultsThread
						.getNoResultsMatchedString().trim(); 

				try {
					if (exportRtAlignedMsmsSearchResultsThread
							.getIsResultsMatched()) { 
						if ((exportRtAlignmentParams.getFileExtensionType()
								.equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
								|| (exportRtAlignmentParams
										.getFileExtensionType()
										.equals(MenuBundle
												.getValue("CSV_FILE_FORMAT"))))
							JOptionPane.showMessageDialog(this.topFrame,
									MSGBundle.getValue("RESULTS_EXPORTED"),
									PApplication.APP_TITLE, 1);
						else
							JOptionPane.showMessageDialog(this.topFrame,
									MSGBundle
									.getValue("GENERATE_REPORT_EXPORTED"),
									PApplication.APP_TITLE, 1);

						// show no results match message in log window
						if (noResultsMatchedString.length() > 0) {
							ViewLog viewLog = new ViewLog(this.topFrame); 
							PApplication.itsMessageDoc.clear();
							PApplication.itsMessageDoc
							.insertNormalMsg(MSGBundle
									.getValue("EXPORT_COMBINED_MSANDMSMS_NO_RESULTS_MATCH")												
									+ "\n"
									+ noResultsMatchedString);

							viewLog.showLog(false);
						}
						SiteLauncher.displaySite(reportFile.getAbsolutePath());
					} else {

						if (noResultsMatchedString.length() > 0) {
							ViewLog viewLog = new ViewLog(this.topFrame);
							PApplication.itsMessageDoc.clear();
							PApplication.itsMessageDoc
							.insertNormalMsg(MSGBundle
									.getValue("EXPORT_COMBINED_MSANDMSMS_NO_RESULTS_MATCH")												
									+ "\n"
									+ noResultsMatchedString);

							viewLog.showLog(false);
						}
					}
				}

				catch (Exception exception) {
					exception.printStackTrace();
				}

			}
		} else {
			ViewLog viewLog = new ViewLog(this.topFrame);
			PApplication.itsMessageDoc.clear();
			PApplication.itsMessageDoc
			.insertNormalMsg(MSGBundle
					.getValue("EXPORT_CANNOT_BE_PERFORMED_MSG1")												
					+ "\n"
					+ MSGBundle.getValue("EXPORT_CANNOT_BE_PERFORMED_MSG2"));

			viewLog.showLog(false);
		}
		// The status bar returns to READY only when the method falls through to here. The early
		// returns above leave the retrieving message in place.
		this.topFrame.getStatusBar().setStatusBarLbl(
				MSGBundle.getValue("READY"));
	}

	/**
	 * Returns the server URL from the frame's server info. On any exception it restores the
	 * default cursor on the frame and the active tabbed pane, then returns null.
	 */
	private String parseServerConfigFile() {
		try {
			return this.topFrame.getServerInfoObj().getSimLipidServerURL();
		} catch (Exception theEx) {
			this.topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(
					new Cursor(Cursor.DEFAULT_CURSOR));
			theEx.printStackTrace();
			return null;
		}
	}
    
    /** 
     * HTP Related Methods
     */
    
    /*Exports the results of the selected profiles into CEF files*/
    public void exportResultsInCefFile(){
        MSProfileModule msProfileModuleL=(MSProfileModule)topFrame.getProfileManager().getProfileModule();
        Vector dataVectorL=msProfileModuleL.getCEFParentNamesVector();
        if(dataVectorL.size()>0){
            SelectCEFProfilesDlg selectCefProfilesDlgL=new SelectCEFProfilesDlg(topFrame,dataVectorL,100);
            if(selectCefProfilesDlgL.showDlg()==JOptionPane.OK_OPTION){
                dataVectorL=null;
                List filePathListL=null;
                filePathListL=selectCefProfilesDlgL.getSelectedProfileNamesList();
                SLProgressBarDlg slProgressBarDlgL=new SLProgressBarDlg(topFrame, MSGBundle.getValue("EXPORT_RESULTS"), MenuBundle.getValue("EXPORT_RESULTS"));
                boolean isToNormalizeIntensityL=selectCefProfilesDlgL.getIsIntensityTobeNormalized();
                GetAndWriteResultsInCefFilePrgBarClass getAndWriteResultsInCefFilePrgBarClassL=new GetAndWriteResultsInCefFilePrgBarClass(filePathListL, msProfileModuleL, slProgressBarDlgL,
                        selectCefProfilesDlgL.getExportFolderPath(),selectCefProfilesDlgL.getCefExportParams(), selectCefProfilesDlgL.getInternalStandardFolderPath(), isToNormalizeIntensityL, selectCefProfilesDlgL.getIntensityOption());
                Thread processThreadL=new Thread(getAndWriteResultsInCefFilePrgBarClassL);
                processThreadL.start();
                slProgressBarDlgL.showSLProgressBarDlg();
                // Option 2 means the user stopped the export from the progress dialog; the worker
                // is killed with Thread.stop and the file it was writing is deleted, so no partly
                // written CEF file remains.
                if(slProgressBarDlgL.getOption()==2){
                    processThreadL.stop();
                    getAndWriteResultsInCefFilePrgBarClassL.deleteFile();
                }
                List resultsNotWriteInFilePathList=getAndWriteResultsInCefFilePrgBarClassL.getResultsNotWriteInFilePathList();
                List fileNameWithNoNormailzationListL=getAndWriteResultsInCefFilePrgBarClassL.getFileNameWithNoInternalStandardMatchedList();
                // The log is shown when any file could not be written, or, only when normalization
                // was asked for, when the internal standard file format does not match or some
                // files had no matching internal standard.
                if((resultsNotWriteInFilePathList.size()>0) || ((isToNormalizeIntensityL)&&((getAndWriteResultsInCefFilePrgBarClassL.getIsInternalStandardFileFormatCompatible()==false)||(fileNameWithNoNormailzationListL.size()>0)))){
                    StringBuilder stringBuilderL=new StringBuilder("");
                    ViewLog viewLogL=new ViewLog(topFrame);
                    PApplication.itsMessageDoc.clear();
                    if(resultsNotWriteInFilePathList.size()>0){
                        for(int i=0; i < resultsNotWriteInFilePathList.size(); i++){
                            stringBuilderL.append(resultsNotWriteInFilePathList.get(i)+"\n");
                        }
                        PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("FOLLOW_CEF_FILES_COULD_NOT_BE_WRITE")+"\n"+stringBuilderL.toString()+MSGBundle.getValue("CEF_NOT_WRITING_REASONS")+"\n");
                        stringBuilderL=null;
                    }
                    if(isToNormalizeIntensityL){
                        // An incompatible internal standard file takes priority: the per-file "no
                        // internal standard matched" list is not reported in that case.
                        if(!getAndWriteResultsInCefFilePrgBarClassL.getIsInternalStandardFileFormatCompatible()){
                            PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("INTERNAL_STANDARDS_FILE_FORMAT_IS_NOT_COMPATIBLE"));
                        }else if(fileNameWithNoNormailzationListL.size()>0){
                            stringBuilderL=new StringBuilder("");
                            for(int i=0; i < fileNameWithNoNormailzationListL.size(); i++){
                                stringBuilderL.append(fileNameWithNoNormailzationListL.get(i)+"\n");
                            }
                            PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("NO_INTERNAL_STANDARD_MATCHED")+"\n"+stringBuilderL.toString());
                            stringBuilderL=null;
                        }
                    }
                    viewLogL.showLog(false);
                }else if(slProgressBarDlgL.getOption()!=2){
                    JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                }
                // The export folder is opened whenever at least one file was written, including
                // after a stop or partial failure.
                if(getAndWriteResultsInCefFilePrgBarClassL.getIsResultExportedForAtLeastOneFile()){
                    try{
                        // explorer.exe makes this step Windows-only; a failure to launch is only
                        // printed and the export result is not affected.
                        Runtime.getRuntime().exec("explorer.exe "+selectCefProfilesDlgL.getExportFolderPath());
                    } catch(Exception exception){
                        exception.printStackTrace();
                    }
                }
                resultsNotWriteInFilePathList=null;
            }
        }else{
            // An empty parent name list means there is nothing to export, and the log shows the
            // error message instead of the selection dialog.
            ViewLog viewLogL=new ViewLog(topFrame);
            PApplication.itsMessageDoc.clear();
            PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("WRITE_CEF_FILE_ERROR_MSG"));
            viewLogL.showLog(false);
        }
    }
  
    /*Lets the user pick parents and profiles, then generates the high throughput search results report*/
    public void generateHighThroughputSearchResultsReport(int reportType){
        SLProgressBarDlg slProgressBarDlgL=new SLProgressBarDlg(topFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
        slProgressBarDlgL.disableStopOrCloseButton();
        GenerateReportHTPSelectParentsDlgThread generateReportSelectParentNameThreadL=new GenerateReportHTPSelectParentsDlgThread(slProgressBarDlgL, reportType);
        Thread processThreadL=new Thread(generateReportSelectParentNameThreadL);
        // The timer is started before the worker thread so the progress dialog is already
        // animating while the parent list loads; the worker stops it through setStopTimer.
        slProgressBarDlgL.getTimer().start();
        processThreadL.start();
        // The dialog is modal (set in the worker's constructor), so this call blocks until the
        // worker closes it, and only then is the parent dialog read.
        slProgressBarDlgL.showSLProgressBarDlg();
        GenerateReportHTPSelectParentsDlg selectProfilesParentNameDlgL=generateReportSelectParentNameThreadL.getGenerateReportHTPSelectParentsDlg();
        // A null dialog means the worker found no searched parents; report type 2 uses the LC-MS
        // parent list and gets its own message.
        if(selectProfilesParentNameDlgL==null){
            if(reportType==2){
                JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_PEAKLIST_HAVE_SEARCH_RESULTS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            }else{
                JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_SEARCH_RESULTS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            }
            return;
        }
        if(selectProfilesParentNameDlgL.showDlg()==JOptionPane.OK_OPTION){
            slProgressBarDlgL=new SLProgressBarDlg(topFrame, MenuBundle.getValue("LAUNCHING_TITLE"),MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
            GenerateReportHTPSelectProfilesDlgThread generateReportHtpSelectProfilesDlgThreadL=new GenerateReportHTPSelectProfilesDlgThread(slProgressBarDlgL, selectProfilesParentNameDlgL.getSerialNoParentProfileInfoObjectMap(),reportType);
            slProgressBarDlgL.disableStopOrCloseButton();
            processThreadL=new Thread(generateReportHtpSelectProfilesDlgThreadL);
            processThreadL.start();
            slProgressBarDlgL.showSLProgressBarDlg();
            GenerateReportHTPSelectProfilesDlg selectProfilesDlgL=generateReportHtpSelectProfilesDlgThreadL.getGenerateReportHTPSelectProfilesDlg();
            // The profile dialog is used without a null check; the profile worker must always
            // create it before the progress dialog returns.
            if(selectProfilesDlgL.showDlg()==JOptionPane.OK_OPTION){
                Map selProfileNoMsLevelMapL=selectProfilesDlgL.getSelectedProfileNoMSLevelMap();
                GenerateHtpReportParameters generateReportHtpSearchResultsParamL=selectProfilesDlgL.getGenerateReportHTPSearchResultsParam();
                String fileExtensionL="";
                String fileFormatL = generateReportHtpSearchResultsParamL.getFileExtensionType();
                if(fileFormatL.equals(MenuBundle.getValue("HTML_LABEL"))){
                    fileExtensionL=MenuBundle.getValue("DOT_HTML");
                }else if(fileFormatL.equals(MenuBundle.getValue("CSV_FILE_FORMAT"))){
                    fileExtensionL=MenuBundle.getValue("DOT_CSV");
                }else if(fileFormatL.equals(MenuBundle.getValue("MICROSOFT_EXCEL"))){
                    fileExtensionL=MenuBundle.getValue("XLSX_EXTENSION");
                }
                slProgressBarDlgL=new SLProgressBarDlg(topFrame, MenuBundle.getValue("GENERATE_REPORT_DLG_TITLE"),MenuBundle.getValue("GENERATING_REPORT"));
                GenerateReportHTPSelectProfilesThread generateReportAllSelectProfilesThreadL=new GenerateReportHTPSelectProfilesThread(slProgressBarDlgL, selProfileNoMsLevelMapL, generateReportHtpSearchResultsParamL,fileFormatL,fileExtensionL);
                slProgressBarDlgL.disableStopOrCloseButton();
                processThreadL=new Thread(generateReportAllSelectProfilesThreadL);
                processThreadL.start();
                slProgressBarDlgL.showSLProgressBarDlg();
                try {
                    String reportFolderPathL=generateReportAllSelectProfilesThreadL.getReportFolderPath();
                    boolean isToShowMessageForMsmsL=generateReportAllSelectProfilesThreadL.isToShowMessageForMsms();
                    if(fileFormatL.equals(MenuBundle.getValue("HTML_LABEL"))){
                        JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                        // The HTML first page is expected at <folder>/<folder name>_1<ext>; for
                        // example, folder ...\Report3 with ".html" gives
                        // ...\Report3\Report3_1.html.
                        String exportedFileFirstPageL=reportFolderPathL+File.separator+reportFolderPathL.substring(reportFolderPathL.lastIndexOf(System.getProperty("file.separator"))+1)+"_"+1+fileExtensionL;
                        SiteLauncher.displaySite(exportedFileFirstPageL);
                    } else if(isToShowMessageForMsmsL){
                        File reportFolderL=new File(reportFolderPathL);
                        // listFiles returns null if the folder is missing or unreadable, and the
                        // resulting exception is caught below, so no message is shown in that
                        // case.
                        if(reportFolderL.listFiles().length>=1){
                            JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("MS_RESULTS_EXPORTED")+"\n"+MSGBundle.getValue("NO_RESULT_FOUND_FOR_MSMS_PROFILE"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                            Runtime.getRuntime().exec("explorer.exe "+reportFolderPathL);
                        }else{
                            JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_RESULT_FOUND_FOR_MSMS_PROFILE"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                            // An empty report folder is removed, so the numbering in the worker
                            // reuses its index for the next report.
                            reportFolderL.delete();
                        }
                    }else{
                        JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                        Runtime.getRuntime().exec("explorer.exe "+reportFolderPathL);
                    }
                } catch(Exception exception){
                    exception.printStackTrace();
                }
            }
        }
    }
    
    /*Writes the report of the selected profiles into a new numbered report folder*/
    private class GenerateReportHTPSelectProfilesThread implements Runnable{

        private Map selProfileNoMsLevelMap;
        private String reportFolderPath;
        private String fileFormat;
        private String fileExtension;
        private SLProgressBarDlg slProgressBarDlg;
        private GenerateHtpReportParameters generateReportHtpSearchResultsParam;
        private boolean isToShowMessageForMsms=false;
        private GenerateReportHTPSelectProfilesThread(SLProgressBarDlg slProgressBarDlg, Map selProfileNoMsLevelMap, GenerateHtpReportParameters generateReportHtpSearchResultsParam, String fileFormat, String fileExtension){
            this.slProgressBarDlg=slProgressBarDlg;
            this.selProfileNoMsLevelMap=selProfileNoMsLevelMap;
            this.generateReportHtpSearchResultsParam=generateReportHtpSearchResultsParam;
            this.fileFormat=fileFormat;
            this.fileExtension=fileExtension;
        }

        /**
         * Runs on a worker thread while the progress dialog is shown; when the dialog reports
         * option 2 (stopped), the completed state is not shown.
         */
        public void run(){
            execute();
            if(slProgressBarDlg.getOption()==2){
                return;
            }else{
                slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
                slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
                // The dialog closes itself only when its checkbox is selected; otherwise it stays
                // open with a Close button until the user dismisses it.
                if(slProgressBarDlg.getIsCheckBoxSelected()){
                    slProgressBarDlg.dispose();
                    topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
                }
            }
        }
        
        private void execute(){
            reportFolderPath=generateReportHtpSearchResultsParam.getFilePath();
            // Only one trailing backslash is trimmed, so the report folder does not sit after a
            // doubled separator; a path ending in another separator character is kept as it is.
            if(reportFolderPath.charAt(reportFolderPath.length()-1)=='\\'){
                reportFolderPath=reportFolderPath.substring(0,reportFolderPath.length()-1);
            }
            File simLipidResultsFolderL=new File(reportFolderPath);
            String[] dirNamesL;
            int reportIndexL=1;
            if(simLipidResultsFolderL.exists()){
                FilenameFilter fileFilterL=new FilenameFilter(){
                    @Override
                    public boolean accept(File dir, String name){
                        // The check is on dir, the folder being listed, and not on the entry, so a
                        // plain file whose name has the report prefix also passes and is counted
                        // if its suffix is numeric.
                        if((dir.isDirectory())&&(name.startsWith(FileBundle.getValue("REPORT_FOLDER")))){
                            return true;
                        }else{
                            return false;
                        }
                    }
                };
                dirNamesL=simLipidResultsFolderL.list(fileFilterL);
                // next report folder number is one above the highest existing one
                reportIndexL=0;
                for(int i=0; i<dirNamesL.length; i++){
                    // The name after the report folder prefix must be a plain integer; a folder
                    // whose suffix does not parse is skipped by the empty catch and does not
                    // affect the numbering.
                    String reportFolderLastIndexL=dirNamesL[i].substring(FileBundle.getValue("REPORT_FOLDER").length());
                    try{
                        if(Integer.parseInt(reportFolderLastIndexL) > reportIndexL){
                            reportIndexL=Integer.parseInt(reportFolderLastIndexL);
                        }
                    }catch(Exception e){}
                }
                reportFolderPath=reportFolderPath+File.separator+FileBundle.getValue("REPORT_FOLDER")+(++reportIndexL);
            }else{
                // When the base folder does not exist yet the first report folder is numbered 1,
                // and mkdirs below creates the base folder and that report folder together.
                reportFolderPath=reportFolderPath+File.separator+FileBundle.getValue("REPORT_FOLDER")+reportIndexL;
            }
            if(!new File(reportFolderPath).exists()){
                new File(reportFolderPath).mkdirs();
            }
            try{
                if(fileFormat.equals(MenuBundle.getValue("MICROSOFT_EXCEL"))){
                     // The exporter's return value controls the message shown later: true means at
                     // least one MS/MS profile had no result.
                     isToShowMessageForMsms=topFrame.getExportManager().exportHighThroughputResultsInXLS(generateReportHtpSearchResultsParam, selProfileNoMsLevelMap, reportFolderPath, fileExtension);
                } else{
                    isToShowMessageForMsms=topFrame.getExportManager().exportHighThroughputResultsInCSV(generateReportHtpSearchResultsParam, selProfileNoMsLevelMap, reportFolderPath, fileExtension);
                }
            }catch(Exception exception){
                exception.printStackTrace();
            }
        }
        
        public boolean isToShowMessageForMsms() {
            return isToShowMessageForMsms;
        }
        
        private String getReportFolderPath(){
            return reportFolderPath;
        }}
    
    //Fetches the searched parent names and builds the parent selection dialog from them
    private class GenerateReportHTPSelectParentsDlgThread implements Runnable{
        private Vector searchedParentNamesVector;
        private SLProgressBarDlg slProgressBarDlg;
        private GenerateReportHTPSelectParentsDlg generateReportHtpSelectParentsDlg=null;
        private int reportType;
        
        private GenerateReportHTPSelectParentsDlgThread(SLProgressBarDlg slProgressBarDlg, int reportType){
            this.slProgressBarDlg=slProgressBarDlg;
            // Modal is set here so that showSLProgressBarDlg on the calling thread blocks until
            // this worker finishes.
            this.slProgressBarDlg.setModal(true);
            this.reportType=reportType;
        }

        public void run(){
            execute();
            // When option 2 is set, the timer is not stopped and the status bar is not reset.
            if(slProgressBarDlg.getOption()==2){
                return;
            }else{
                slProgressBarDlg.setStopTimer(true);
                topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }
        
        private void execute(){
            if(reportType==2){
                searchedParentNamesVector=((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getSearchedProfilesParentNamesVectorForLCMS();
            }else{
                searchedParentNamesVector=((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getSearchedProfilesParentNamesVector();
            }
            // The dialog is created only for a non-empty list; otherwise the getter returns null,
            // which the caller treats as no search results.
            if(searchedParentNamesVector.size()>0){
                generateReportHtpSelectParentsDlg=new GenerateReportHTPSelectParentsDlg(topFrame, searchedParentNamesVector, reportType);
            }
        }
        
        private GenerateReportHTPSelectParentsDlg getGenerateReportHTPSelectParentsDlg(){
            return generateReportHtpSelectParentsDlg;
        }}

    /**
     * Runnable that gathers searched profile details and builds the profile selection dialog for
     * the chosen report type.
     */
    private class GenerateReportHTPSelectProfilesDlgThread implements Runnable {

        private SLProgressBarDlg slProgressBarDlg;
        private GenerateReportHTPSelectProfilesDlg selectProfilesDlg;
        private Map serialNoParentProfileInfoObjectMap;
        private int reportType;

        private GenerateReportHTPSelectProfilesDlgThread(
                SLProgressBarDlg slProgressBarDlg,
                Map serialNoParentProfileInfoObjectMap,
                int reportType) {
            this.slProgressBarDlg = slProgressBarDlg;
            this.serialNoParentProfileInfoObjectMap = serialNoParentProfileInfoObjectMap;
            this.reportType = reportType;
        }

        public void run() {
            execute();
            // option 2 means the user cancelled
            if (slProgressBarDlg.getOption() == 2) {
                return;
            }
            slProgressBarDlg.setMessage(com.braderen.product.data.MSGBundle.getValue("COMPLETED"));
            slProgressBarDlg.setButtonTitle(com.braderen.product.data.MenuBundle.getValue("CLOSE"));
            // When the dialog's check box is selected, the dialog closes itself on completion and
            // the status bar returns to ready. Otherwise it stays open with a close button.
            if (slProgressBarDlg.getIsCheckBoxSelected()) {
                slProgressBarDlg.dispose();
                topFrame.getStatusBar().setStatusBarLbl(com.braderen.product.data.MSGBundle.getValue("READY"));
            }
        }

        /**
         * Loads the searched profile details for the given serial numbers and builds the selection
         * dialog from them.
         */
        private void execute() {

            Vector searchedProfileInfoVectorL;

            // Report type 2 uses the LC-MS variant of the searched profile details. All other
            // types use the general one.
            if (reportType == 2) {
                searchedProfileInfoVectorL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getSearchedProfilesDetailsVectorforLCMS(serialNoParentProfileInfoObjectMap);
            } else {
                searchedProfileInfoVectorL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getSearchedProfilesDetailsVector(serialNoParentProfileInfoObjectMap);
            }
            selectProfilesDlg = new GenerateReportHTPSelectProfilesDlg(topFrame, searchedProfileInfoVectorL, 100000, reportType);

        }

        /**
         * Returns null until execute has run.
         */
        private GenerateReportHTPSelectProfilesDlg getGenerateReportHTPSelectProfilesDlg() {
            return selectProfilesDlg;
        }}

    /**
     * Runnable that writes the profiled MS spectra set results report for the selected sets.
     */
    private class ExportProfiledMSSpectraThread implements Runnable {

        private String reportFolderPath, imgFilePath;
        private int columnCounterL = 0;
        private boolean isReportGenerated = true,
                isMzChecked, isIntensityChecked, isRetentionTimeChecked, isDriftTimeChecked, isCompositionChecked,
                isDeltaMassChecked, isAbbreviationChecked, isCategoryChecked, isStructureChecked, isMassSpectrumChecked, isDistinctMz,
                isDistinctChemicalFormula, isCarbonDoubleBondChecked, isNameWithoutDbChecked, isShortNameChecked;
        private SLProgressBarDlg slProgressBarDlg;
        private GenerateProfiledMSSpectraSetResultsReportParam generateProfiledMsSpectraSetResultsReportParam;

        /**
         * @param slProgressBarDlg a SLProgressBarDlg object
         */
        public ExportProfiledMSSpectraThread(SLProgressBarDlg slProgressBarDlg,
                GenerateProfiledMSSpectraSetResultsReportParam generateProfiledMsSpectraSetResultsReportParam, String reportFolderPath) {

            this.slProgressBarDlg = slProgressBarDlg;
            // The progress dialog is made modal before the report starts.
            this.slProgressBarDlg.setModal(true);
            this.generateProfiledMsSpectraSetResultsReportParam = generateProfiledMsSpectraSetResultsReportParam;
            this.reportFolderPath = reportFolderPath;

            // Every flag defaults to false, so only options set on the parameter object turn
            // columns on.
            if (this.generateProfiledMsSpectraSetResultsReportParam.getMz()) {
                isMzChecked = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getIntensity()) {
                isIntensityChecked = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getRetentionTime()) {
                isRetentionTimeChecked = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getDriftTime()) {
                isDriftTimeChecked = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getIonType()) {
                isCompositionChecked = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getDeltaMass()) {
                isDeltaMassChecked = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getAbbreviation()) {
                isAbbreviationChecked = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getIsNameWithoutDb()) {
                isNameWithoutDbChecked = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getIsShortName()) {
                isShortNameChecked = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getCategory()) {
                isCategoryChecked = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getLipidStructure()) {
                isStructureChecked = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getMassSpectrum()) {
                isMassSpectrumChecked = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getIsDistinctMz()) {
                isDistinctMz = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getIsDistinctMolecularFormula()) {
                isDistinctChemicalFormula = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getCarbonDoubleBond()) {
                isCarbonDoubleBondChecked = true;
            }

        }

         /**
          * Writes the differential or the combined profiles report, then updates the progress dialog.
          */
         public void run() {

             // A differential-lipids request writes the m/z report. Every other request writes the
             // combined profiles report.
             if (generateProfiledMsSpectraSetResultsReportParam.getIsDifferentialLipids()) {

                 writeCombinedMZProfilesReport();
             } else {
                 writeCombinedProfilesReport();
             }

             // option 2 means the user cancelled
             if (slProgressBarDlg.getOption() == 2) {
                 return;
             }
             // The bar is switched to finite before showing completion, so the final state is not
             // left indeterminate.
             slProgressBarDlg.setProgressBarFinite();
             slProgressBarDlg.setMessage(com.braderen.product.data.MSGBundle.getValue("COMPLETED"));
             slProgressBarDlg.setButtonTitle(com.braderen.product.data.MenuBundle.getValue("CLOSE"));
             if (slProgressBarDlg.getIsCheckBoxSelected()) {
                 slProgressBarDlg.dispose();
                 topFrame.getStatusBar().setStatusBarLbl(com.braderen.product.data.MSGBundle.getValue("READY"));
             }
         }

         /**
          * Writes one combined profiles report file per selected set of profiles.
          */
         private void writeCombinedProfilesReport() {

          String cellStringL = "", infoTableStringL = "<html><body>";
          // For each selected set this opens the result sets, writes the headers, and then writes
          // rows side by side, one column group per profile.
          try {

              //objects for datastorage retrieval and report writing
              String orderByStringL = getExportProfiledMSSpectraSetResultsOrderByString(generateProfiledMsSpectraSetResultsReportParam);
              ResultSet[] profiledMsSpectraResultSetArrayL = null;
              ResultSet currentResultSetL = null;
              boolean[] isWatersMseProfileArrayL = null;
              Set[] addedMzSetArrayL = null;
              Set[] addedCompositionsSetArrayL = null;
              String columnNamesL = getExportProfiledMSSpectraSetResultsWithCarbonDoubleBondColNames();
              String columnStringL;

              // Distinct m/z takes precedence if both distinct options are set. Only this choice
              // decides which values the row counts are taken over.
              if (isDistinctMz) {
                  columnStringL = "DISTINCT MBYZ";
              } else if (isDistinctChemicalFormula) {
                  columnStringL = "DISTINCT COMPOSITION";
              } else {
                  columnStringL = "MBYZ";
              }

              // These live outside the per-set loop, so lipid numbers and structure row indices
              // are shared by every set file in one export.
              Set<Integer> lipidNoSetL = new HashSet<Integer>();
              Map<Integer, Integer> exportSelRowIndexLipidNoMapL = new HashMap<Integer, Integer>();
              int selRowIndexL = -1;

              DecimalFormat decimalFormatL = new DecimalFormat("0.####");
              ReportWriter reportWriterObjL = null;

              File reportFileL = null;
              Set<Integer> selectedProfileNoSetL = new HashSet<Integer>();
              String fileExtentionL = "";
              // The extension stays "" when the chosen type matches none of the three labels.
              if (generateProfiledMsSpectraSetResultsReportParam.getFileExtensionType().equals(com.braderen.product.data.MenuBundle.getValue("MICROSOFT_EXCEL"))) {
                  fileExtentionL = com.braderen.product.data.MenuBundle.getValue("XLS_EXTENSION");
              } else if (generateProfiledMsSpectraSetResultsReportParam.getFileExtensionType().equals(com.braderen.product.data.MenuBundle.getValue("CSV_FILE_FORMAT"))) {
                  fileExtentionL = com.braderen.product.data.MenuBundle.getValue("DOT_CSV");
              } else if (generateProfiledMsSpectraSetResultsReportParam.getFileExtensionType().equals(com.braderen.product.data.MenuBundle.getValue("HTML_LABEL"))) {
                  fileExtentionL = com.braderen.product.data.MenuBundle.getValue("DOT_HTML");
              }

              for (int i = 0; i < generateProfiledMsSpectraSetResultsReportParam.getSelectedSetsDataObjectList().size(); i++) {

                  List selectedProfileNoListL = (ArrayList) generateProfiledMsSpectraSetResultsReportParam.getSelectedSetsDataObjectList().get(i);

                  // A new array is made for each set because each set may hold a different number
                  // of profiles.
                  isWatersMseProfileArrayL = new boolean[selectedProfileNoListL.size()];

                  for (int j = 0; j < selectedProfileNoListL.size(); j++) {
                      selectedProfileNoSetL.add((Integer) selectedProfileNoListL.get(j));
                      List profileTypeInfoListL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList((Integer) selectedProfileNoListL.get(j));
                      // A profile is treated as an MSE profile only when its type code is 4 and
                      // its filter name equals MSE_FILE_FILTER_NAME. The flag array is indexed in
                      // the same order as selectedProfileNoListL.
                      if ((((Integer) profileTypeInfoListL.get(0)).intValue() == 4)
                              && (profileTypeInfoListL.get(1).equals(com.braderen.product.data.MenuBundle.getValue("MSE_FILE_FILTER_NAME")))) {
                          isWatersMseProfileArrayL[j] = true;
                      } else {
                          isWatersMseProfileArrayL[j] = false;
                      }
                  }

                  profiledMsSpectraResultSetArrayL = topFrame.getLipidManager().getLipidModule()
                          .getProfiledMSSpectraSetResultSetArray(selectedProfileNoListL, columnNamesL, orderByStringL, isWatersMseProfileArrayL, isCarbonDoubleBondChecked);

                  // One file per selected set, numbered from 1. For example, the second set is
                  // written as the report folder, a separator, SET_FOLDER_NAME, "2" and the
                  // extension.
                  reportFileL = new File(reportFolderPath + System.getProperty("file.separator") + com.braderen.product.data.MenuBundle.getValue("SET_FOLDER_NAME") + (i + 1) + fileExtentionL);

                  String exportFilePathL = reportFileL.toString();
                  // Keeps everything up to and including the last separator, so the folder can be
                  // created before the writer opens the file.
                  String exportFolderPathL = exportFilePathL.substring(0, exportFilePathL.lastIndexOf(System.getProperty("file.separator")) + 1);
                  File exportFolderL = new File(exportFolderPathL);
                  if (!exportFolderL.exists()) {
                      exportFolderL.mkdirs();
                  }

                  // Headers are written only for Excel and CSV. The HTML choice gets a file name
                  // but no writer here.
                  if (generateProfiledMsSpectraSetResultsReportParam.getFileExtensionType().equals(com.braderen.product.data.MenuBundle.getValue("MICROSOFT_EXCEL")) ||
                          generateProfiledMsSpectraSetResultsReportParam.getFileExtensionType().equals(com.braderen.product.data.MenuBundle.getValue("CSV_FILE_FORMAT"))) {

                      // A path without ".csv" gets writer type 1, used for Excel. A path with it
                      // gets type 2.
                      if (exportFilePathL.indexOf(com.braderen.product.data.MenuBundle.getValue("DOT_CSV")) == -1) {
                          reportWriterObjL = ReportWriterFactory.getWriter(1, exportFilePathL);
                      } else {
                          reportWriterObjL = ReportWriterFactory.getWriter(2, exportFilePathL);
                      }
                      writeCombinedProfilesReportCSVXLSHeaders(reportWriterObjL, selectedProfileNoListL, isWatersMseProfileArrayL);
                  }

                  int maxRowCountL = 0;
                  int[] rowCountArrayL = topFrame.getLipidManager().getLipidModule()
                          .getProfiledMSSpectraSetResultsRowCountArray(selectedProfileNoListL, columnStringL);

                  // Example: row counts {12, 30, 7} give 30 report rows.
                  for (int j = 0; j < rowCountArrayL.length; j++) {
                      if (rowCountArrayL[j] > maxRowCountL) {
                          maxRowCountL = rowCountArrayL[j];
                      }
                  }

                  if (isDistinctMz) {
                      addedMzSetArrayL = new HashSet[selectedProfileNoListL.size()];
                      for (int j = 0; j < selectedProfileNoListL.size(); j++) {
                          addedMzSetArrayL[j] = new HashSet<Double>();
                      }
                  } else if (isDistinctChemicalFormula) {
                      addedCompositionsSetArrayL = new HashSet[selectedProfileNoListL.size()];
                      for (int j = 0; j < selectedProfileNoListL.size(); j++) {
                          addedCompositionsSetArrayL[j] = new HashSet<String>();
                      }
                  }

                  String nameWithoutDbL = "";
                  String shortNameL = "";
                  int rowCounterL = 2;
                  // Rows are written up to the longest profile in the set. A profile that runs out
                  // passes a null result set to the data writer for the remaining rows.
                  for (int counter = 0; counter < maxRowCountL; counter++) {

                      infoTableStringL = infoTableStringL + "<tr>";
                      for (int j = 0; j < profiledMsSpectraResultSetArrayL.length; j++) {

                          currentResultSetL = profiledMsSpectraResultSetArrayL[j];
                          if (currentResultSetL != null) {

                              boolean isWatersMseProfileL = isWatersMseProfileArrayL[j];
                              int currentProfileNoL = ((Integer) selectedProfileNoListL.get(j)).intValue();

                              if (currentResultSetL.next()) {
                                  if (isDistinctMz) {
                                      if (counter < rowCountArrayL[j]) {
                                          // skip rows whose m/z was already written for this profile
                                          double currentMzL = currentResultSetL.getDouble("MBYZ");
                                          // The loop moves forward until it reaches an m/z this
                                          // profile has not yet written. HashSet.add returns false
                                          // for a value already present, so each profile writes a
                                          // given m/z only once. Its row count comes from the
                                          // "DISTINCT MBYZ" query, so this loop only runs while
                                          // counter is below that count.
                                          while (!addedMzSetArrayL[j].add(new Double(currentMzL))) {
                                              currentResultSetL.next();
                                              currentMzL = currentResultSetL.getDouble("MBYZ");
                                          }
                                          if (isStructureChecked) {
                                              if (lipidNoSetL.add(Integer.valueOf(currentResultSetL.getInt("LIPIDNO")))) {
                                                  // Each lipid gets one structure row index the first
                                                  // time it is seen. The pre-increment makes the first
                                                  // index 0, since selRowIndexL starts at -1. A lipid
                                                  // seen again in any profile or set keeps its first
                                                  // index, because lipidNoSetL spans the whole export.
                                                  exportSelRowIndexLipidNoMapL.put(new Integer(++selRowIndexL), Integer.valueOf(currentResultSetL.getInt("LIPIDNO")));
                                              }
                                          }
                                      } else {
                                          currentResultSetL = null;
                                      }
                                  } else if (isDistinctChemicalFormula) {
                                      if (counter < rowCountArrayL[j]) {
                                          // skip rows whose composition was already written for this profile
                                          String currentCompositionL = currentResultSetL.getString("COMPOSITION");
                                          // Same de-duplication as the m/z branch, keyed on the
                                          // COMPOSITION string of each profile. The count checked
                                          // above comes from the "DISTINCT COMPOSITION" query.
                                          while (!addedCompositionsSetArrayL[j].add(currentCompositionL)) {
                                              currentResultSetL.next();
                                              currentCompositionL = currentResultSetL.getString("COMPOSITION");
                                          }
                                          if (isStructureChecked) {
                                              if (lipidNoSetL.add(Integer.valueOf(currentResultSetL.getInt("LIPIDNO")))) {
                                                  exportSelRowIndexLipidNoMapL.put(new Integer(++selRowIndexL), Integer.valueOf(currentResultSetL.getInt("LIPIDNO")));
                                              }
                                          }
                                      } else {
                                          currentResultSetL = null;
                                      }
                                  } else {
                                      if (isStructureChecked) {
                                          if (lipidNoSetL.add(Integer.valueOf(currentResultSetL.getInt("LIPIDNO")))) {
                                              exportSelRowIndexLipidNoMapL.put(new Integer(++selRowIndexL), Integer.valueOf(currentResultSetL.getInt("LIPIDNO")));
                                          }
                                      }
                                  }
                              } else {
                                  currentResultSetL = null;
                              }

                              // With the carbon double bond option, the names come straight from
                              // the query columns. Without it, each name costs one getLipidInfo
                              // lookup by LIPIDNO.
                              if (isCarbonDoubleBondChecked) {
                                  if (currentResultSetL != null && isNameWithoutDbChecked) {
                                      nameWithoutDbL = currentResultSetL.getString("NAMEWITHOUTDB");
                                  }
                                  if (currentResultSetL != null && isShortNameChecked) {
                                      shortNameL = currentResultSetL.getString("SHORTNAME");
                                  }
                              } else {
                                  if (currentResultSetL != null && (isNameWithoutDbChecked || isShortNameChecked)) {
                                      LipidInfo lipidInfoL = topFrame.getLipidManager().getLipidModule().
                                              getLipidInfo(currentResultSetL.getInt("LIPIDNO"));
                                      if (isNameWithoutDbChecked) {
                                          nameWithoutDbL = lipidInfoL.getNameWithoutDb();
                                      }
                                      if (isShortNameChecked) {
                                          shortNameL = lipidInfoL.getShortName();
                                      }
                                  }
                              }
                              // write report with excel and CSV extentions
                              if (generateProfiledMsSpectraSetResultsReportParam.getFileExtensionType().equals(com.braderen.product.data.MenuBundle.getValue("MICROSOFT_EXCEL"))
                                      || generateProfiledMsSpectraSetResultsReportParam.getFileExtensionType().equals(com.braderen.product.data.MenuBundle.getValue("CSV_FILE_FORMAT"))) {

                                  writeCombinedProfilesReportCSVXLSData(reportWriterObjL, currentResultSetL, currentProfileNoL, isWatersMseProfileL, decimalFormatL, nameWithoutDbL, shortNameL);
                              }
                          }
                      }
                      // Ends the report line once every profile's cell for this row index has been
                      // written.
                      reportWriterObjL.newLine();
                  }
                  if (currentResultSetL != null) {
                      currentResultSetL.close();
                  }
                  reportWriterObjL.close();
              }
          } catch (Exception exe) {
              exe.printStackTrace();
              isReportGenerated = false;
          }
         }

         /**
          * Method to get column names
          *
          * @return comma-separated column names
          */
         private String getExportProfiledMSSpectraSetResultsColNames() {

          StringBuffer msColumnNamesStrBufferL = new StringBuffer("");
          // MBYZ is also needed for the distinct-m/z export, because the de-duplication reads that
          // column even when m/z was not ticked.
          if (isMzChecked || isDistinctMz) {
              msColumnNamesStrBufferL.append("MBYZ, ");
         }
         if (isIntensityChecked) {
              msColumnNamesStrBufferL.append("INTENSITY, ");
          }
         if (isRetentionTimeChecked) {
              msColumnNamesStrBufferL.append("RETENTION_TIME, ");
          }
         if (isDriftTimeChecked) {
              msColumnNamesStrBufferL.append("DRIFT_TIME, ");
          }
         // COMPOSITION is likewise read by the distinct-formula de-duplication. ADDUCT and
         // CHARGE_STATE are added only when the ion type itself was ticked.
         if (isCompositionChecked || isDistinctChemicalFormula) {
              msColumnNamesStrBufferL.append("COMPOSITION, ");

              if (isCompositionChecked) {
                  msColumnNamesStrBufferL.append("ADDUCT, ");
                  msColumnNamesStrBufferL.append("CHARGE_STATE, ");
             }
         }
         if (isDeltaMassChecked) {
              msColumnNamesStrBufferL.append("DELTAMASS, ");
          }

         if (isAbbreviationChecked) {
              msColumnNamesStrBufferL.append("ABBREVIATION, ");
          }
         if (isCategoryChecked) {

              msColumnNamesStrBufferL.append("CATEGORY, ");
         }
         // LIPIDNO is fetched whenever structures or either name is wanted. The name lookup in
         // writeCombinedProfilesReport calls getLipidInfo with it, and the structure map stores
         // it.
         if (isStructureChecked || isNameWithoutDbChecked || isShortNameChecked) {
              if (isStructureChecked) {
                  msColumnNamesStrBufferL.append("LIPIDID, ");
             }
             msColumnNamesStrBufferL.append("LIPIDNO, ");
         }
         // Strip the trailing ", " left by the last appended name. At least one column must have
         // been chosen: with an empty buffer the start index would be -2 and StringBuffer.delete
         // throws StringIndexOutOfBoundsException.
         msColumnNamesStrBufferL.delete(msColumnNamesStrBufferL.length() - 2, msColumnNamesStrBufferL.length());

         return msColumnNamesStrBufferL.toString();
        }

        /*
         * Returns the comma separated query column names for the selected export
         * options.
         */
        private String getExportProfiledMSSpectraSetResultsWithCarbonDoubleBondColNames() {
            // The order of these appends is the column order of the result set, so row readers
            // must follow the same order.
            StringBuffer msColumnNamesStrBufferL;
            msColumnNamesStrBufferL = new StringBuffer("");
            // Checking m/z or asking for distinct m/z both add M.MBYZ, so it appears at most once.
            if (isMzChecked || isDistinctMz) {
                msColumnNamesStrBufferL.append("M.MBYZ, ");
            }
            if (isIntensityChecked) {
                msColumnNamesStrBufferL.append("M.INTENSITY, ");
            }
            if (isRetentionTimeChecked) {
                msColumnNamesStrBufferL.append("M.RETENTION_TIME, ");
            }
            if (isDriftTimeChecked) {
                msColumnNamesStrBufferL.append("M.DRIFT_TIME, ");
            }
            
            // L.COMPOSITION is needed for distinct formulas alone, but adduct and charge state are
            // added only when composition itself is selected.
            if (isCompositionChecked || isDistinctChemicalFormula) {
                msColumnNamesStrBufferL.append("L.COMPOSITION, ");

                if (isCompositionChecked) {
                    msColumnNamesStrBufferL.append("M.ADDUCT, ");
                    msColumnNamesStrBufferL.append("M.CHARGE_STATE, ");
                }
            }
            if (isDeltaMassChecked) {
                msColumnNamesStrBufferL.append("M.DELTAMASS, ");
            }

            if (isAbbreviationChecked) {
                msColumnNamesStrBufferL.append("L.ABBREVIATION, ");
            }

            // write compound name
            if (isNameWithoutDbChecked) {
                msColumnNamesStrBufferL.append("L.NAMEWITHOUTDB, ");
            }

            // write short name
            if (isShortNameChecked) {
                msColumnNamesStrBufferL.append("L.SHORTNAME, ");
            }

            if (isCategoryChecked) {
                msColumnNamesStrBufferL.append("L.CATEGORY, ");
            }

            if (isStructureChecked) {
                msColumnNamesStrBufferL.append("L.LIPIDID, ");
                msColumnNamesStrBufferL.append("M.LIPIDNO, ");
            }

            if (isCarbonDoubleBondChecked) {
                msColumnNamesStrBufferL.append("L.CARBON_COUNT, ");
                msColumnNamesStrBufferL.append("L.DOUBLEBOND_COUNT, ");
            }
            // remove the trailing ", "
            msColumnNamesStrBufferL.delete(msColumnNamesStrBufferL.length() - 2, msColumnNamesStrBufferL.length());

            return msColumnNamesStrBufferL.toString();
        }

        /*
         * Returns order by string to get profiled MS spectra sorted in a specific
         * order. Query column names are according to combined profiles report
         * requirement.
         */
        private String getExportProfiledMSSpectraSetResultsOrderByString(
                GenerateProfiledMSSpectraSetResultsReportParam generateProfiledMsSpectraReportParam) {
            String sortByOptionL;
            String orderByStringL;
            String thenByOptionL;

            sortByOptionL = generateProfiledMsSpectraReportParam.getSortByOption();

            orderByStringL = "";

            // The "M." alias is added only in carbon/double-bond mode, when the query joins tables
            // and needs qualified names. Note that CATEGORY is then written as M.CATEGORY,
            // although the column list selects it as L.CATEGORY.
            if (isCarbonDoubleBondChecked) {
                orderByStringL = "M.";
            }

            // set sort by option
            if (sortByOptionL.equals(MenuBundle.getValue("M_BY_Z"))) {
                orderByStringL += "MBYZ";
            } else if (sortByOptionL.equals(MenuBundle.getValue("INTENSITY"))) {
                orderByStringL += "INTENSITY";
            } else if (sortByOptionL.equals(MenuBundle.getValue("DELTA_MASS"))) {
                orderByStringL += "DELTAMASS";
            } else if (sortByOptionL.equals(MenuBundle.getValue("LIPID_CAT"))) {
                orderByStringL += "CATEGORY";
            }

            // set order by to sort by option
            if (generateProfiledMsSpectraReportParam.getOrderByOption().equals(
                    MenuBundle.getValue("DESCENDING_LBL"))) {
                orderByStringL += " DESC";
            }

            thenByOptionL = generateProfiledMsSpectraReportParam.getThenByOption();

            // set then by option if different from 'sort by option'.
            if (!(thenByOptionL.equals(MenuBundle
                    .getValue("SELECT_ANY")) || sortByOptionL
                    .equals(thenByOptionL))) {
                if (isCarbonDoubleBondChecked) {
                    orderByStringL += ", M.";
                } else {
                    orderByStringL += ", ";
                }

                if (thenByOptionL.equals(MenuBundle.getValue("M_BY_Z"))) {
                    orderByStringL += "MBYZ";
                } else if (thenByOptionL.equals(MenuBundle
                        .getValue("INTENSITY"))) {
                    orderByStringL += "INTENSITY";
                } else if (thenByOptionL.equals(MenuBundle
                        .getValue("DELTA_MASS"))) {
                    orderByStringL += "DELTAMASS";
                } else if (thenByOptionL.equals(MenuBundle
                        .getValue("LIPID_CAT"))) {
                    orderByStringL += "CATEGORY";
                }

                // set 'then by option' order according to order by option
                if (generateProfiledMsSpectraReportParam.getOrderByOption()
                        .equals(MenuBundle.getValue("DESCENDING_LBL"))) {
                    orderByStringL += " DESC";
                }
            }

            // no need to make a sorted query for sorting by m/z
            if (orderByStringL.equals("MBYZ") || orderByStringL.equals("M.MBYZ"))
            {
                orderByStringL = "";
            }
            return orderByStringL;
        }

        /*
         * Writes the headers for csv and xls file.
         */
        @SuppressWarnings("rawtypes")
        private void writeCombinedProfilesReportCSVXLSHeaders(ReportWriter reportWriterObj,
                List selectedProfileNoList, boolean[] isWatersMseProfileArray) {
            // Any exception is only printed, so the header may be left half written and
            // setHeadersNameList never called.
            try {
                String headerStringL;
                String tabSeperatorL;
                int profileNoL;
                String profileNameL;
                String parentNameL;
                String fileNameL;
                List<String> firstRowHeadersNameListL;
                List<String> secondRowHeadersNameListL;
                List<List<String>> headersNameListL;
                MsSearchParameters msDataSearchParametersL;
                String errTolUnitL;

                boolean isFileNameWrittenL;

                headerStringL = "";
                tabSeperatorL = "\t";
                profileNameL = "";
                parentNameL = "";
                fileNameL = "";
                firstRowHeadersNameListL = new ArrayList<String>();
                secondRowHeadersNameListL = new ArrayList<String>();
                // The first row holds one cell per column of each profile, with the file name in
                // the first cell of the profile's group and blanks elsewhere, so it lines up with
                // the labels in row two.
                isFileNameWrittenL = false;

                // write profile names in the first row
                for (int i = 0; i < selectedProfileNoList.size(); i++) // for
                // every
                // profile
                // selected
                {
                    // Each list element is cast to Integer; isWatersMseProfileArray is indexed in
                    // step with it and must be at least as long.
                    profileNoL = (Integer) selectedProfileNoList.get(i);
                    // get profile No for profiles selected
                    profileNameL = ((MSProfileModule) topFrame.getProfileManager()
                            .getProfileModule()).getProfileName(profileNoL);
                    parentNameL = ((MSProfileModule) topFrame.getProfileManager()
                            .getProfileModule()).getParentName(profileNoL);

                    // A profile without a parent shows only its name; otherwise the parent is
                    // added, as in "name(parent)".
                    if (parentNameL == null) {
                        fileNameL = profileNameL;
                    } else {
                        fileNameL = profileNameL + "(" + parentNameL + ")";
                    }

                    isFileNameWrittenL = false;

                    // The retention/drift column exists only for profiles marked true in the
                    // array, matching its conditional label below.
                    if (isWatersMseProfileArray[i]) {
                        if (isRetentionTimeChecked || isDriftTimeChecked) {
                            reportWriterObj.write(fileNameL + tabSeperatorL);
                            firstRowHeadersNameListL.add(fileNameL
                                    + tabSeperatorL);
                            isFileNameWrittenL = true;
                        }
                    }

                    if (isAbbreviationChecked || isCategoryChecked) {
                        if (!isFileNameWrittenL) {
                            reportWriterObj.write(fileNameL + tabSeperatorL);
                            firstRowHeadersNameListL.add(fileNameL
                                    + tabSeperatorL);
                            isFileNameWrittenL = true;
                        } else {
                            reportWriterObj.write(tabSeperatorL);
                            firstRowHeadersNameListL.add(tabSeperatorL);
                        }
                    }

                    // write compound name
                    if (isNameWithoutDbChecked) {
                        reportWriterObj.write(tabSeperatorL);
                        firstRowHeadersNameListL.add(tabSeperatorL);
                    }

                    // write short name
                    if (isShortNameChecked) {
                        reportWriterObj.write(tabSeperatorL);
                        firstRowHeadersNameListL.add(tabSeperatorL);
                    }

                    // Carbon count and double-bond count are two columns, so two cells are
                    // written.
                    if (isCarbonDoubleBondChecked) {
                        if (!isFileNameWrittenL) {
                            reportWriterObj.write(fileNameL + tabSeperatorL);
                            reportWriterObj.write(tabSeperatorL);

                            firstRowHeadersNameListL.add(fileNameL
                                    + tabSeperatorL);
                            firstRowHeadersNameListL.add(tabSeperatorL);
                            isFileNameWrittenL = true;
                        } else {
                            reportWriterObj.write(tabSeperatorL);
                            reportWriterObj.write(tabSeperatorL);
                            firstRowHeadersNameListL.add(tabSeperatorL);
                            firstRowHeadersNameListL.add(tabSeperatorL);
                        }
                    }

                    // Pairs with the composition/m/z/delta-mass label in row two. That label is
                    // written only when one of those options is set, whereas this cell is always
                    // written, so the rows can fall out of line.
                    if (!isFileNameWrittenL) {
                        reportWriterObj.write(fileNameL + tabSeperatorL);
                        firstRowHeadersNameListL.add(fileNameL + tabSeperatorL);
                        isFileNameWrittenL = true;
                    } else {
                        reportWriterObj.write(tabSeperatorL);
                        firstRowHeadersNameListL.add(tabSeperatorL);
                    }

                    // Pairs with the intensity column, which every profile always gets.
                    reportWriterObj.write(tabSeperatorL);
                    firstRowHeadersNameListL.add(tabSeperatorL);

                }

                // Ends the first header row; the loop below writes the labels in the same group
                // order.
                reportWriterObj.newLine(); // for second header

                // display column names in second row
                for (int i = 0; i < selectedProfileNoList.size(); i++) // for
                // every
                // profile
                // selected
                {
                    if (isWatersMseProfileArray[i]) {
                        if (isRetentionTimeChecked || isDriftTimeChecked) {
                            headerStringL = "";
                            if (isRetentionTimeChecked) {
                                headerStringL += MenuBundle
                                        .getValue("RETENTION_TIME");
                            }
                            if (isDriftTimeChecked) {
                                if (headerStringL.length() > 0) {
                                    headerStringL += " / ";
                                }
                                headerStringL += MenuBundle
                                        .getValue("DRIFT_TIME");
                            }
                            reportWriterObj
                                    .write(headerStringL + tabSeperatorL);
                            secondRowHeadersNameListL.add(headerStringL
                                    + tabSeperatorL);
                        }
                    }

                    if (isAbbreviationChecked || isCategoryChecked) {
                        headerStringL = "";
                        if (isAbbreviationChecked) {
                            headerStringL += MenuBundle
                                    .getValue("ABBR");
                        }
                        if (isCategoryChecked) {
                            if (headerStringL.length() > 0) {
                                headerStringL += " / ";
                            }
                            headerStringL += MenuBundle
                                    .getValue("LIPID_CAT");
                        }
                        reportWriterObj.write(headerStringL + tabSeperatorL);
                        secondRowHeadersNameListL.add(headerStringL
                                + tabSeperatorL);
                    }

                    // write compound name
                    if (isNameWithoutDbChecked) {
                        reportWriterObj.write(MenuBundle
                                .getValue("NAME_LBL")
                                + tabSeperatorL);
                        secondRowHeadersNameListL.add(MenuBundle
                                .getValue("NAME_LBL")
                                + tabSeperatorL);
                    }

                    // write short name
                    if (isShortNameChecked) {
                        reportWriterObj.write(MenuBundle
                                .getValue("SHORT_NAME_LBL")
                                + tabSeperatorL);
                        secondRowHeadersNameListL.add(MenuBundle
                                .getValue("SHORT_NAME_LBL")
                                + tabSeperatorL);
                    }

                    if (isCarbonDoubleBondChecked) {
                        reportWriterObj.write(MenuBundle
                                .getValue("NUMBER_OF_CARBON")
                                + tabSeperatorL);
                        reportWriterObj
                                .write(MenuBundle
                                        .getValue("NUMBER_OF_DOUBLE_BOND")
                                        + tabSeperatorL);

                        secondRowHeadersNameListL.add(MenuBundle
                                .getValue("NUMBER_OF_CARBON")
                                + tabSeperatorL);
                        secondRowHeadersNameListL
                                .add(MenuBundle
                                        .getValue("NUMBER_OF_DOUBLE_BOND")
                                        + tabSeperatorL);
                    }

                    if (isCompositionChecked || isMzChecked
                            || isDeltaMassChecked) {
                        headerStringL = MenuBundle
                                .getValue("CHEMICAL_COMPOSITION");
                        if (isMzChecked) {
                            headerStringL += " / "
                                    + MenuBundle.getValue("M_BY_Z");
                        }
                        if (isDeltaMassChecked) {
                            // The unit for the delta-mass header comes from this profile's search
                            // parameters with argument 4. If they are null the unit is empty,
                            // giving "DELTA_MASS()".
                            msDataSearchParametersL = topFrame
                                    .getLipidManager().getLipidModule()
                                    .getMSDataSearchParam(
                                            (Integer) selectedProfileNoList
                                                    .get(i),
                                            4);
                            errTolUnitL = "";
                            if (msDataSearchParametersL != null) {
                                errTolUnitL = msDataSearchParametersL
                                        .getErrorToleranceUnit();
                            }
                            headerStringL += " / "
                                    + MenuBundle
                                            .getValue("DELTA_MASS")
                                    + "(" + errTolUnitL + ")";
                        }

                        reportWriterObj.write(headerStringL + tabSeperatorL);
                        secondRowHeadersNameListL.add(headerStringL
                                + tabSeperatorL);
                    }

                    reportWriterObj.write(MenuBundle
                            .getValue("INTENSITY") + tabSeperatorL);
                    secondRowHeadersNameListL.add(MenuBundle
                            .getValue("INTENSITY") + tabSeperatorL);
                }

                // set headers name list in the report writer object
                headersNameListL = new ArrayList<List<String>>();
                headersNameListL.add(firstRowHeadersNameListL);
                headersNameListL.add(secondRowHeadersNameListL);
                reportWriterObj.setHeadersNameList(headersNameListL);

                reportWriterObj.newLine();

            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
		private boolean isReportGenerated = true;
		/**
		 * Writes one profile's cells for one row of the combined report, one tab-terminated cell
		 * per checked column group, and clears isReportGenerated instead of throwing. A null
		 * resultSet stands for a profile with no row here and is padded with empty cells so later
		 * profiles stay in their columns.
		 */
		private void writeCombinedProfilesReportCSVXLSData(ReportWriter reportWriterObj, ResultSet resultSet, int currentProfileNo,
														   boolean isWatersMseProfile, DecimalFormat decimalFormat,
														   String nameWithoutDb, String shortName) {
				String dataString = "";
				String tabSeperator = "\t";
				String newComposition = ""; // temporary
				// variable to enter
				// "M" of the adduct
				// avilable in the
				// adduct list
				String composition = "";
				String adductStr = "";
				String modeStr = "";
				try {
										if (resultSet != null) {
						if (isWatersMseProfile) {
							// if both RT and DT are selected, display both
							// values separated with slash (RT / DT)
							if ((isRetentionTimeChecked)
									|| (isDriftTimeChecked)) {
								dataString = "";
								if (isRetentionTimeChecked) {
									// if actual RT value is zero, then do not add
									if (new Double(resultSet
														   .getString("RETENTION_TIME").toString())
												.doubleValue() == 0) {
										dataString += "";
									} else {
										dataString += resultSet
															  .getString("RETENTION_TIME");
									}
								}
								if (isDriftTimeChecked) {
									if (dataString.length() > 0) {
										dataString += " / ";
									}
									// if actual DT value is zero, then do not add
									if (new Double(resultSet.getString("DRIFT_TIME")
														   .toString()).doubleValue() == 0) {
										dataString += " ";
									} else {
										dataString += resultSet
															  .getString("DRIFT_TIME");
									}
								}
								reportWriterObj.write(dataString + tabSeperator);
							}
						}
						// Abbreviation and category share one cell, joined with " / " only when
						// both are present.
						if ((isAbbreviationChecked) || (isCategoryChecked)) {
							dataString = "";
							if (isAbbreviationChecked) {
								dataString += resultSet.getString("ABBREVIATION");
							}
							if (isCategoryChecked) {
								if (dataString.length() > 0) {
									dataString += " / ";
								}
								dataString += resultSet.getString("CATEGORY");
							}
							reportWriterObj.write(dataString + tabSeperator);
						}
						if ((isNameWithoutDbChecked)) {
							reportWriterObj.write(nameWithoutDb + tabSeperator);
						}

						if ((isShortNameChecked)) {
							reportWriterObj.write(shortName + tabSeperator);
						}

						// if carbon/double bond found, then display carbons and
						// double bond separately, not as C:nn"db" format, so that
						// excel can arrage them correctly
						if (isCarbonDoubleBondChecked) {
							// A count of -1 or lower means unknown and gives an empty cell.
							// Carbons and double bonds stay two separate numeric columns.
							if (resultSet.getInt("CARBON_COUNT") > -1) {
								reportWriterObj.write(resultSet
																	  .getInt("CARBON_COUNT")
															+ tabSeperator);
							} else { // if carbon count is not known
								reportWriterObj.write("" + tabSeperator);
							}
							if (resultSet.getInt("DOUBLEBOND_COUNT") > -1) {
								reportWriterObj.write(resultSet
																	  .getInt("DOUBLEBOND_COUNT")
															+ tabSeperator);
							} else { // if double bond is not known
								reportWriterObj.write("" + tabSeperator);
							}
						}
						// Composition, m/z and delta mass share one cell, joined with " / "; m/z
						// and delta mass use the caller's decimalFormat.
						if ((isCompositionChecked) || (isMzChecked)
								|| (isDeltaMassChecked)) {
							dataString = "";
							if (isCompositionChecked) {
								newComposition = "";
								composition = resultSet
															  .getString("COMPOSITION");
								adductStr = resultSet.getString("ADDUCT");
								int charge = resultSet.getInt("CHARGE_STATE");
								modeStr = "+";
								// Polarity is read from the profile's search parameters, looked up
								// with type 4, and only the localized NEGATIVE value gives "-".
								MsSearchParameters msDataSearchParameters = topFrame
																					.getLipidManager()
																					.getLipidModule()
																					.getMSDataSearchParam(
																							currentProfileNo,
																							4);
								if (msDataSearchParameters.getPolarity()
											  .equals(MenuBundle.getValue("NEGATIVE"))) {
									modeStr = "-";
								}
								// the character M in the adduct string is
								// replaced by the composition
								if (adductStr.length() > 0) {
									// Only the first 'M' in the adduct is replaced by the
									// composition. For example, adduct "[M+H]", composition
									// "C5H10", charge 1 and positive mode give "[C5H10+H]1+". An
									// empty adduct, or one without 'M', gives the bare
									// composition.
									int mindex = adductStr
															 .indexOf('M'); // index
																			// of
																			// M
									// character
									if (mindex != -1) {
										StringBuffer adduct = new StringBuffer(
																					  adductStr);
										newComposition = adduct
																			 .substring(0,
																					 mindex)
																 + composition
																 + adduct
																		   .substring(
																				   mindex + 1,
																				   adduct.length());
									} else {
										newComposition = composition;
									}
								} else {
									newComposition = composition;
								}
								dataString = newComposition + charge + modeStr;
							}
							if (isMzChecked) {
								if (dataString.length() > 0) {
									dataString += " / ";
								}
								dataString += decimalFormat.format(resultSet
																		   .getDouble("MBYZ"));
							}
							if (isDeltaMassChecked) {
								if (dataString.length() > 0) {
									dataString += " / ";
								}
								dataString += decimalFormat.format(resultSet
																		   .getDouble("DELTAMASS"));
							}
							reportWriterObj.write(dataString + tabSeperator);
						}
						if (isIntensityChecked) {
							reportWriterObj.write(decimalFormat.format(resultSet
																			   .getDouble("INTENSITY"))
														  + tabSeperator);
						}
					} else { // in case there is no data,
						// provide empty values
						if (isWatersMseProfile) {
							if ((isRetentionTimeChecked)
									|| (isDriftTimeChecked)) {
								reportWriterObj.write("" + tabSeperator);
							}
						}
						if ((isAbbreviationChecked) || (isCategoryChecked)) {
							reportWriterObj.write("" + tabSeperator);
						}
						if ((isNameWithoutDbChecked)) {
							reportWriterObj.write("" + tabSeperator);
						}
						if ((isShortNameChecked)) {
							reportWriterObj.write("" + tabSeperator);
						}

						// carbons and double bonds are written in separate columns
						if (isCarbonDoubleBondChecked) {
							reportWriterObj.write("" + tabSeperator);
							reportWriterObj.write("" + tabSeperator);
						}
						// These two empty cells stand in for the composition/m/z cell and the
						// intensity cell whatever their checkboxes are, while the filled branch
						// writes them only when they are checked, so the columns can shift when
						// those options are off.
						reportWriterObj.write("" + tabSeperator);
						reportWriterObj.write("" + tabSeperator);
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					isReportGenerated = false;
				}
			}
			private void writeCombinedMZProfilesReport() {
				String infoTableString = "<html><body>";
				List lipidInfoList = new ArrayList();
				try {
					List selectedProfileNoList = null;
					List profileTypeInfoList = null;
					boolean[] isWatersMseProfileArray = null;
					boolean isXlsCsvFormat = false;
					String columnNames = getExportProfiledMSSpectraSetResultsWithCarbonDoubleBondColNames();
					// used to collect individual lipid keys
					Set lipidNoSet = new HashSet();
					Map exportSelRowIndexLipidNoMap = new HashMap();
					ReportWriter reportWriterObj = null;
					File reportFile = null;
					Set selectedProfileNoSet = new HashSet();
					String fileExtention = "";
					// based on user preferences, choose the file format
					if ((generateProfiledMsSpectraSetResultsReportParam
								 .getFileExtensionType())
								.equals(MenuBundle
												.getValue("MICROSOFT_EXCEL"))) {
						// EXCEL
						fileExtention = MenuBundle
												.getValue("XLS_EXTENSION");
						isXlsCsvFormat = true;
					} else if ((generateProfiledMsSpectraSetResultsReportParam
										.getFileExtensionType())
									   .equals(MenuBundle
													   .getValue("CSV_FILE_FORMAT"))) {
						// CSV
						fileExtention = MenuBundle
												.getValue("DOT_CSV");
						isXlsCsvFormat = true;
					} else if ((generateProfiledMsSpectraSetResultsReportParam
										.getFileExtensionType())
									   .equals(MenuBundle
													   .getValue("HTML_LABEL"))) {
						// HTML
						fileExtention = MenuBundle
												.getValue("DOT_HTML");
					}
					// Collect selected profiles
					for (int i = 0; i < generateProfiledMsSpectraSetResultsReportParam
										.getSelectedSetsDataObjectList().size(); i++) {
						selectedProfileNoList = (ArrayList) generateProfiledMsSpectraSetResultsReportParam
																			.getSelectedSetsDataObjectList()
																			.get(i);
						// initialize array lenght with arrayList size
						isWatersMseProfileArray = new boolean[selectedProfileNoList
																		.size()];
						for (int j = 0; j < selectedProfileNoList.size(); j++) {
							// set selected profile nos list
							selectedProfileNoSet.add((Integer) selectedProfileNoList
																	  .get(j));
							// Retrive profiletype information list
							profileTypeInfoList = ((MSProfileModule) topFrame
																							 .getProfileManager()
																							 .getProfileModule())
																	.getProfileTypeInfoList((Integer) selectedProfileNoList
																									.get(j));
							// A profile counts as Waters MSE only when its type info has 4 as the
							// first element and the MSE file filter name as the second. That flag
							// controls whether the RT/DT column is written for that profile.
							if (((Integer) profileTypeInfoList.get(0)).intValue() == 4
									&& profileTypeInfoList
											   .get(1)
											   .equals(MenuBundle
															   .getValue("MSE_FILE_FILTER_NAME"))) {
								isWatersMseProfileArray[j] = true;
							} else {
								isWatersMseProfileArray[j] = false;
							}
						}
						// Each selected set gets its own file: with a set folder name of "Set",
						// set index 0 and an extension of ".csv", the path is reportFolderPath +
						// separator + "Set1.csv".
						reportFile = new File(
								reportFolderPath
										+ System
												  .getProperty("file.separator")
										+ MenuBundle.getValue("SET_FOLDER_NAME")
										+ (i + 1) + fileExtention);
						String exportFilePath = reportFile.toString();
						// Get the last index of "/" or "\", and get
						// folder path - this should be related to OS
						String exportFolderPath = exportFilePath
																  .substring(
																		  0,
																		  exportFilePath
																				  .lastIndexOf(System
																									   .getProperty("file.separator")) + 1);
						// The folder part is cut at the last OS file separator, keeping the
						// separator itself, and missing folders are created before a writer opens
						// the file.
						File exportFolder = new File(exportFolderPath);
						if (!exportFolder.exists()) {
							exportFolder.mkdirs();
						}
						// create report writer
						// write headers and data into report
						if (isXlsCsvFormat) {
							// The writer type depends on whether the path contains the CSV
							// extension string: paths without it get writer 1 and paths with it
							// get writer 2, the same type the HTML branch uses.
							if (exportFilePath.indexOf(MenuBundle
																	.getValue("DOT_CSV")) == -1) {
								// csv file extension does not exists
								reportWriterObj = ReportWriterFactory
																		  .getWriter(
																				  1,
																				  exportFilePath);
							} else {
								reportWriterObj = ReportWriterFactory
																		  .getWriter(
																				  2,
																				  exportFilePath);
							}
							writeCombinedMZProfilesReportCSVXLSHeaders(
									reportWriterObj, selectedProfileNoList,
									isWatersMseProfileArray);
						}
						// Colllect MZ dataset - collect MZ values set
						List mzRowDataVectorMapsList = topFrame
																	 .getLipidManager()
																	 .getLipidModule()
																	 .getProfiledMSSpectraMZRowDataVectorMapsList(
																			 selectedProfileNoList,
																			 columnNames,
																			 isWatersMseProfileArray,
																			 generateProfiledMsSpectraSetResultsReportParam);
						Set mzSet = topFrame.getLipidManager()
												 .getLipidModule()
												 .getProfiledMSSpectraMZSet(
														 selectedProfileNoList);
						Iterator mzSetIterator = mzSet.iterator();
						// rowCounter and maxSize are reset for every m/z set; maxSize ends up as
						// the largest number of rows any profile holds for the current m/z, and
						// stays 0 when no profile has one.
						int rowCounter = 2;
						int maxSize = -1;
						Double mzValue = null;
						Vector singleMzRowDataVector = null;
						ArrayList vectorsList = null;
						while (mzSetIterator.hasNext()) {
							// collect across profiles
							mzValue = (Double) mzSetIterator.next();
							vectorsList = new ArrayList();
							maxSize = 0;
							singleMzRowDataVector = null;
							for (int j = 0; j < mzRowDataVectorMapsList
														.size(); j++) {
								singleMzRowDataVector = (Vector) ((Map) mzRowDataVectorMapsList
																				.get(j))
																		.get(mzValue);
								// track the largest number of rows
								// for the current m/z
								if (singleMzRowDataVector != null) {
									if (maxSize < singleMzRowDataVector
														  .size()) {
										maxSize = singleMzRowDataVector
																  .size();
									}
								}
								// The null entry is added as well, so that vectorsList keeps the
								// same index and order as selectedProfileNoList and
								// isWatersMseProfileArray.
								vectorsList.add(singleMzRowDataVector);
							}
							if (isXlsCsvFormat) {
								writeCombinedMZProfilesReportCSVXLSData(
										reportWriterObj, mzValue, vectorsList,
										maxSize, isWatersMseProfileArray);
								// CSV/XLS rows are written as soon as each m/z is collected; HTML
								// output only gets the closing tags written below.
								continue;
							}
						}
						// write the end table html tag, only done in case of HTML Report
						if (isXlsCsvFormat) {
							reportWriterObj.close();
						} else {
							// In the HTML branch reportWriterObj is only created here, after the
							// loop, so the file holds just the accumulated table markup.
							// infoTableString is then emptied, so files for later sets start
							// without the opening html and body tags.
							infoTableString += "</table><br/><br/></body></html>";
							reportWriterObj = ReportWriterFactory.getWriter(2,
									exportFilePath);
							reportWriterObj.write(infoTableString);
							reportWriterObj.close();
							infoTableString = "";
						}
					}
					// adjust the report for images
					if (!isXlsCsvFormat) {
						// add images and structure data in the MS report
						if (isStructureChecked || isMassSpectrumChecked) {
								ReportMSAnnotation reportLipids = new ReportMSAnnotation(
										this.imgFilePath,
										ExportResultsManager.this.topFrame,
										lipidNoSet,
										exportSelRowIndexLipidNoMap,
										selectedProfileNoSet,
										isStructureChecked,
										isMassSpectrumChecked, false);
								isReportGenerated = reportLipids
																.generateReport();
						}
					}
				} catch (Exception exe) {
					exe.printStackTrace();
					this.isReportGenerated = false;
				}
			}

		/**
		 * Writes the two header rows: the first puts each profile's file name over the first
		 * column of its block, and the second names each column. The same text is also collected
		 * per row and passed to setHeadersNameList.
		 */
		private void writeCombinedMZProfilesReportCSVXLSHeaders(ReportWriter reportWriterObj, List selectedProfileNoList, boolean isWatersMseProfileArray[]) {
            try {
                String headerStringL = "";
                String tabSeperatorL = "\t";
                String profileNameL = "";
                String parentNameL = "";
                String fileNameL = "";
                int profileNoL;
                boolean isFileNameWrittenL = false;
                MsSearchParameters msDataSearchParametersL = null;

                List<String> firstRowHeadersNameListL = new ArrayList<String>();

                //write file namme row
                reportWriterObj.write(tabSeperatorL); //first cell of the row
                firstRowHeadersNameListL.add(tabSeperatorL);

                for (int i = 0, n = selectedProfileNoList.size(); i < n; i++) {
                    profileNoL = ((Integer) selectedProfileNoList.get(i)).intValue();
                    profileNameL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getProfileName(profileNoL);
                    parentNameL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getParentName(profileNoL);
                    // A profile without a parent shows its own name; otherwise it shows as
                    // "profile(parent)".
                    if (parentNameL == null) {
                        fileNameL = profileNameL;
                    } else {
                        fileNameL = profileNameL + "(" + parentNameL + ")";
                    }
                    // The file name goes in the first cell of each profile's block, and every
                    // further column of that block gets only a tab, so the name sits once over its
                    // block.
                    isFileNameWrittenL = false;
                    // Retention and drift time columns exist only for profiles flagged in
                    // isWatersMseProfileArray, and only when one of the two is checked; the array
                    // must be at least as long as the selected list.
                    if (isWatersMseProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked)) {
                        reportWriterObj.write(fileNameL + tabSeperatorL);
                        firstRowHeadersNameListL.add(fileNameL + tabSeperatorL);
                        isFileNameWrittenL = true;
                    }
                    if (isAbbreviationChecked || isCategoryChecked) {
                        if (!isFileNameWrittenL) {
                            reportWriterObj.write(fileNameL + tabSeperatorL);
                            firstRowHeadersNameListL.add(fileNameL + tabSeperatorL);
                            isFileNameWrittenL = true;
                        } else {
                            reportWriterObj.write(tabSeperatorL);
                            firstRowHeadersNameListL.add(tabSeperatorL);
                        }
                    }
                    if (isNameWithoutDbChecked) {
                        reportWriterObj.write(tabSeperatorL);
                        firstRowHeadersNameListL.add(tabSeperatorL);
                    }
                    if (isShortNameChecked) {
                        reportWriterObj.write(tabSeperatorL);
                        firstRowHeadersNameListL.add(tabSeperatorL);
                    }
                    if (isCarbonDoubleBondChecked) {
                        if (!isFileNameWrittenL) {
                            reportWriterObj.write(fileNameL + tabSeperatorL);
                            // The carbon/double-bond option takes two columns, so two cells are
                            // written here.
                            reportWriterObj.write(tabSeperatorL);
                            firstRowHeadersNameListL.add(fileNameL + tabSeperatorL);
                            firstRowHeadersNameListL.add(tabSeperatorL);
                            isFileNameWrittenL = true;
                        } else {
                            reportWriterObj.write(tabSeperatorL);
                            reportWriterObj.write(tabSeperatorL);
                            firstRowHeadersNameListL.add(tabSeperatorL);
                            firstRowHeadersNameListL.add(tabSeperatorL);
                        }
                    }
                    // This cell sits over the composition/delta-mass column; it is always written,
                    // even when neither option is checked.
                    if (!isFileNameWrittenL) {
                        reportWriterObj.write(fileNameL + tabSeperatorL);
                        firstRowHeadersNameListL.add(fileNameL + tabSeperatorL);
                        isFileNameWrittenL = true;
                    } else {
                        reportWriterObj.write(tabSeperatorL);
                        firstRowHeadersNameListL.add(tabSeperatorL);
                    }
                    // This last tab sits over the intensity column, which the second row always
                    // labels.
                    reportWriterObj.write(tabSeperatorL);
                    firstRowHeadersNameListL.add(tabSeperatorL);

                } //end of for loop

                reportWriterObj.newLine();

                //write header row for profiled spectra data
                reportWriterObj.write(MenuBundle.getValue("M_BY_Z") + tabSeperatorL); //first cell of the row
                List<String> secondRowHeadersNameListL = new ArrayList<String>();
                secondRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z") + tabSeperatorL);
                for (int i = 0, n = selectedProfileNoList.size(); i < n; i++) {
                    if (isWatersMseProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked)) {
                        headerStringL = "";
                        if (isRetentionTimeChecked) {
                            headerStringL = headerStringL + MenuBundle.getValue("RETENTION_TIME");
                        }
                        if (isDriftTimeChecked) {
                            if (headerStringL.length() > 0) {
                                headerStringL = headerStringL + " / ";
                            }
                            headerStringL = headerStringL + MenuBundle.getValue("DRIFT_TIME");
                        }
                        reportWriterObj.write(headerStringL + tabSeperatorL);
                        secondRowHeadersNameListL.add(headerStringL + tabSeperatorL);
                    }
                    if (isAbbreviationChecked || isCategoryChecked) {
                        headerStringL = "";
                        if (isAbbreviationChecked) {
                            headerStringL = headerStringL + MenuBundle.getValue("ABBR");
                        }
                        if (isCategoryChecked) {
                            if (headerStringL.length() > 0) {
                                headerStringL = headerStringL + " / ";
                            }
                            headerStringL = headerStringL + MenuBundle.getValue("LIPID_CAT");
                        }
                        reportWriterObj.write(headerStringL + tabSeperatorL);
                        secondRowHeadersNameListL.add(headerStringL + tabSeperatorL);
                    }
                    if (isNameWithoutDbChecked) {
                        reportWriterObj.write(MenuBundle.getValue("NAME_LBL") + tabSeperatorL);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("NAME_LBL") + tabSeperatorL);
                    }

                    if (isShortNameChecked) {
                        reportWriterObj.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeperatorL);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeperatorL);
                    }

                    if (isCarbonDoubleBondChecked) {
                        reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_CARBON") + tabSeperatorL);
                        reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + tabSeperatorL);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_CARBON") + tabSeperatorL);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + tabSeperatorL);
                    }

                    // When neither box is checked no column is written here, but the first header
                    // row and the blank-cell branches still reserve one, so the two header rows
                    // can differ in length.
                    if (isCompositionChecked || isDeltaMassChecked) {
                        headerStringL = MenuBundle.getValue("CHEMICAL_COMPOSITION");
                        if (isDeltaMassChecked) {
                            msDataSearchParametersL = topFrame.getLipidManager().getLipidModule().
                                        getMSDataSearchParam((Integer) selectedProfileNoList.get(i), 4);
                            String errTolUnitL = "";
                            if(msDataSearchParametersL != null){
                                errTolUnitL = msDataSearchParametersL.getErrorToleranceUnit();
                            }
                            headerStringL = headerStringL + " / " + MenuBundle.getValue("DELTA_MASS") + "(" + errTolUnitL + ")";
                        }
                        reportWriterObj.write(headerStringL + tabSeperatorL);
                        secondRowHeadersNameListL.add(headerStringL + tabSeperatorL);
                    }
                    reportWriterObj.write(MenuBundle.getValue("INTENSITY") + tabSeperatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY") + tabSeperatorL);
                } //end of for loop
                List<List<String>> headersNameListL = new ArrayList<List<String>>();
                headersNameListL.add(firstRowHeadersNameListL);
                headersNameListL.add(secondRowHeadersNameListL);
                reportWriterObj.setHeadersNameList(headersNameListL);
                reportWriterObj.newLine();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        private void writeCombinedMZProfilesReportCSVXLSData(ReportWriter reportWriterObj, Double mz, List rowDataVectorsList, int maxSize, boolean[] isWatersMseProfileArray) {
            String dataStringL = "";
            String tabSeperatorL = "\t";
            // At least one decimal place and at most four, e.g. 500 becomes "500.0" and 500.123456
            // becomes "500.1235".
            DecimalFormat decimalFormatL = new DecimalFormat("0.0###");
            Vector vectorOfVectorL;
            Vector rowVectorL;
            try {
                for (int i = 0; i < maxSize; i++) { //loop to write all rows

                    //write mz
                    reportWriterObj.write(decimalFormatL.format(mz) + tabSeperatorL);

                    //loop to write data corresponding to all the files
                    for (int j = 0, n = rowDataVectorsList.size(); j < n; j++) {
                        // rowDataVectorsList is indexed in the same order as
                        // isWatersMseProfileArray and as the profiles in the header rows, so j
                        // picks the same profile's columns in every row.
                        vectorOfVectorL = (Vector) rowDataVectorsList.get(j);

                        if (vectorOfVectorL == null) { //data for this profile for this mz not exists
                            // The blank cells here must equal, one for one, the columns the data
                            // branch below writes for a profile; if a column is added there and
                            // not here, every later profile in the row shifts left.
                            if (isWatersMseProfileArray[j] && (isRetentionTimeChecked || isDriftTimeChecked)) {
                                reportWriterObj.write(tabSeperatorL);
                            }
                            if (isAbbreviationChecked || isCategoryChecked) {
                                reportWriterObj.write(tabSeperatorL);
                            }
                            if(isNameWithoutDbChecked){
                                reportWriterObj.write(tabSeperatorL);
                            }
                            if(isShortNameChecked){
                                reportWriterObj.write(tabSeperatorL);
                            }
                            if (isCarbonDoubleBondChecked) {
                                reportWriterObj.write(tabSeperatorL);
                                reportWriterObj.write(tabSeperatorL);
                            }
                            // These two closing blanks fill the composition/delta-mass cell and
                            // the intensity cell; they are written whether or not those options
                            // are checked.
                            reportWriterObj.write(tabSeperatorL);
                            reportWriterObj.write(tabSeperatorL);
                        } else {
                            if (vectorOfVectorL.size() > i) { // data for this profile for this mz exists at index 'i'
                                rowVectorL = (Vector) vectorOfVectorL.get(i);

                                if (isWatersMseProfileArray[j] && (isRetentionTimeChecked || isDriftTimeChecked)) {
                                    dataStringL = "";
                                    if (isRetentionTimeChecked) {
                                        // An empty retention time adds nothing, and a value that
                                        // parses to zero also adds nothing, so a zero time shows
                                        // as a blank cell rather than "0".
                                        if(rowVectorL.get(0).toString().length() > 0){
                                            // A non-empty value that is not numeric throws
                                            // NumberFormatException here, which ends the whole
                                            // export through the catch below.
                                            if(new Double(rowVectorL.get(0).toString()).doubleValue() == 0d){
                                                dataStringL = dataStringL+ "" ;
                                            }else{
                                                dataStringL = dataStringL + rowVectorL.get(0).toString();
                                            }
                                        }else{
                                            dataStringL = dataStringL + "";
                                        }
                                    }
                                    if (isDriftTimeChecked) {
                                        if (dataStringL.length() > 0) {
                                            dataStringL = dataStringL + " / ";
                                        }
                                        if(rowVectorL.get(1).toString().length() > 0){
                                            // A zero drift time adds a single space rather than an
                                            // empty string, so with both times checked the cell
                                            // reads "rt / " followed by a space.
                                            if(new Double(rowVectorL.get(1).toString()).doubleValue() == 0d){
                                                dataStringL = dataStringL + " ";
                                            }else{
                                                dataStringL = dataStringL + rowVectorL.get(1).toString();
                                            }
                                        }else{
                                            dataStringL = dataStringL + "";
                                        }
                                    }
                                    reportWriterObj.write(dataStringL + tabSeperatorL);
                                }//end of retention time/drift time if condition
                                if (isAbbreviationChecked || isCategoryChecked) {
                                    dataStringL = "";
                                    if (isAbbreviationChecked) {
                                        // Fixed slots in rowVectorL: 0 retention time, 1 drift
                                        // time, 2 abbreviation, 3 category, 4 carbons, 5 double
                                        // bonds, 6 composition, 8 delta mass, 11 intensity, 12
                                        // name, 13 short name.
                                        dataStringL = dataStringL + rowVectorL.get(2).toString();
                                    }
                                    if (isCategoryChecked) {
                                        if (dataStringL.length() > 0) {
                                            dataStringL = dataStringL + " / ";
                                        }
                                        dataStringL = dataStringL + rowVectorL.get(3).toString();
                                    }
                                    reportWriterObj.write(dataStringL + tabSeperatorL);
                                }
                                //name (without DB-ID)
                                if(isNameWithoutDbChecked){
                                    reportWriterObj.write(rowVectorL.get(12).toString()+tabSeperatorL);
                                }
                                //short name without database
                                if(isShortNameChecked){
                                    reportWriterObj.write(rowVectorL.get(13).toString()+tabSeperatorL);
                                }

                                if (isCarbonDoubleBondChecked) {
                                    // The carbon and double-bond slots must hold Strings of
                                    // integers; a value of -1 or below is written as a blank cell,
                                    // so -1 marks an unknown count.
                                    if (Integer.parseInt((String) rowVectorL.get(4)) > -1) {
                                        reportWriterObj.write(rowVectorL.get(4).toString() + tabSeperatorL);
                                    } else {
                                        reportWriterObj.write(tabSeperatorL);
                                    }
                                    if (Integer.parseInt((String) rowVectorL.get(5)) > -1) {
                                        reportWriterObj.write(rowVectorL.get(5).toString() + tabSeperatorL);
                                    } else {
                                        reportWriterObj.write(tabSeperatorL);
                                    }
                                }
                                if (isCompositionChecked || isDeltaMassChecked) {
                                    dataStringL = "";
                                    if (isCompositionChecked) {
                                        dataStringL = rowVectorL.get(6).toString();
                                    }
                                    if (isDeltaMassChecked) {
                                        if (dataStringL.length() > 0) {
                                            dataStringL = dataStringL + " / ";
                                        }
                                        dataStringL = dataStringL + rowVectorL.get(8).toString();
                                    }
                                    reportWriterObj.write(dataStringL + tabSeperatorL);
                                }
                                // Unlike the header and the blank branches, the intensity cell is
                                // written only when intensity is checked, so an unchecked box
                                // gives one column fewer than the header for this profile.
                                if (isIntensityChecked) {
                                    reportWriterObj.write(rowVectorL.get(11).toString() + tabSeperatorL);
                                } //end of intensity check
                            } else { //data for this profile for this mz not exists
                                // The profile has fewer matches than maxSize for this m/z, so this
                                // row gets the same run of blanks as a profile with no data at
                                // all.
                                if (isWatersMseProfileArray[j] && (isRetentionTimeChecked || isDriftTimeChecked)) {
                                    reportWriterObj.write(tabSeperatorL);
                                }
                                if (isAbbreviationChecked || isCategoryChecked) {
                                    reportWriterObj.write(tabSeperatorL);
                                }
                                if(isNameWithoutDbChecked){
                                    reportWriterObj.write(tabSeperatorL);
                                }
                                if(isShortNameChecked){
                                    reportWriterObj.write(tabSeperatorL);
                                }
                                if (isCarbonDoubleBondChecked) {
                                    reportWriterObj.write(tabSeperatorL);
                                    reportWriterObj.write(tabSeperatorL);
                                }
                                reportWriterObj.write(tabSeperatorL);
                                reportWriterObj.write(tabSeperatorL);
                            }
                        }
                    }//end of data writing for all profiles for the mz

                    reportWriterObj.newLine(); //create new row
                }//end of data writing for all rows
            } catch (Exception exception) {
                exception.printStackTrace();
                isReportGenerated = false;
            }
        }

        public boolean isReportGeneratedSuccessfully(){
            return isReportGenerated;
        }} //end of inner class for writing combined mz profiles


	private class ExportMSAndMSMSSetResultsThread implements Runnable {

        SLProgressBarDlg slProgressBarDlg = null;
        /**
         * This must be set before run. It is read in the catch block as well, so a null value
         * there would throw out of execute.
         */
        ExportResultsParameters exportSearchResultsParam = null;//Parameters used for exporting the results.
        File reportFile = null;//Report file
        /**
         * The creator must set this before run, because execute appends to it without checking for
         * null.
         */
        StringBuffer noResultsMatchedStrBuffer = null;
        boolean isResultsMatched = false;//Results matched.
        List exportMsAndMsmsSetsDataObjectList = null;
        boolean isReportGenerated = true;

        public ExportMSAndMSMSSetResultsThread(SLProgressBarDlg slProgressBarDlg,
        ExportResultsParameters exportSearchResultsParam, File reportFile, List exportMsAndMsmsSetsDataObjectList) {
            this.slProgressBarDlg = slProgressBarDlg;
            // The dialog is made modal here, before the export runs, so the user cannot use the
            // main window until the dialog is closed.
            this.slProgressBarDlg.setModal(true);
            this.exportSearchResultsParam = exportSearchResultsParam;
            this.reportFile = reportFile;
            this.isResultsMatched = false;
            // The buffer starts empty and isResultsMatched starts false for this export, so each
            // new export begins with no results marked as matched.
            this.noResultsMatchedStrBuffer = new StringBuffer("");
            this.exportMsAndMsmsSetsDataObjectList = exportMsAndMsmsSetsDataObjectList;
        }//Whether the report is generated


        public void run()
        {
            // execute catches every Exception itself, so run always goes on to the dialog updates
            // below.
            execute();

            // option 2 means the export was cancelled
            if(slProgressBarDlg.getOption() == 2)
                return;

            slProgressBarDlg.setProgressBarFinite();
            // set message, complete
            slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            // Now take action based on whether the checkbox is checked or not.
            slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            // When the checkbox is not selected, the dialog stays open with the button retitled
            // "Close", and the status bar is left unchanged.
            if(slProgressBarDlg.getIsCheckBoxSelected())
            {// checked, just close
                slProgressBarDlg.dispose();
                topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }


/*
  *Exports the MS and MSMS results
  */
        private void execute()
        {
            try
            {
                boolean isFirstTime = true;
                String cellString = "";
                String infoTableString = "<html><body>";
                ReportWriter reportWriterObj = null;
                String imgFilePath = "";

                String exportFilePath = reportFile.toString();
                // The folder path keeps the trailing separator. For "C:\out\run.html" it is
                // "C:\out\". If the path has no separator, lastIndexOf gives -1 and the folder
                // path becomes the empty string.
                String exportFolderPath = exportFilePath.substring(0, exportFilePath.lastIndexOf(System.getProperty("file.separator"))+1);
                File exportFolder = new File(exportFolderPath);

                if(!exportFolder.exists())//if file does not exist
                    exportFolder.mkdirs(); //Create directory

                /*
                * Obtains the ReportWriter object based on the format selected by the user
                * 1. If the format is Excel or CSV and the file path has no csv extension, writer type 1 is used
                * 2. If the format is Excel or CSV and the file path has a csv extension, writer type 2 is used
                * 3. Otherwise, the file is prepared in HTML format
                */
                if(exportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || exportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
                {
                    // Writer type 1 is used whenever the path has no CSV extension, so an Excel or
                    // CSV export to a path without that extension still goes to writer 1. The test
                    // is indexOf, so the extension may appear anywhere in the path, not only at
                    // its end.
                    if(exportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1)
                        reportWriterObj =ReportWriterFactory.getWriter(1, exportFilePath);
                    else
                        reportWriterObj =ReportWriterFactory.getWriter(2, exportFilePath);
                }
                else
                {
                    // The HTML extension is added only when it is missing, so "run" becomes
                    // "run.html" and "run.html" is left as it is.
                    if (!exportFilePath.endsWith(MenuBundle.getValue("DOT_HTML")))
                        exportFilePath += MenuBundle.getValue("DOT_HTML");

                    // The image path is the report path without its extension. For
                    // "C:\out\run.html" it is "C:\out\run", and ReportMSMSAnnotation and the HTML
                    // writer both build image names from it, so it must be set before the loop.
                    imgFilePath = exportFilePath.substring(0, exportFilePath.lastIndexOf("."));//Obtain the image file path from report file path.
                }
                /*
                * Obtains the MS module columns (eg., LIPIDNO, MBYZ, NAMEWITHOUTDB, etc) and
                * MSMS module columns (eg., LIPIDNO, THEORETICALMBYZ, RANK, SCORE, etc) based on the corresponding checkbox selection.
                */
                String msColumnNames = getMSColNamesExportMSAndMSMSSetResults(exportSearchResultsParam);
                String msmsColumnNames = getMSMSColNamesExportMSAndMSMSSetResults(exportSearchResultsParam);

                int msLevel = 0;//The ms level
                ResultSet resultSet = null;
                int noResultsMatchedCounter = 0;//The count of profile pairs that does not have matching lipids

                /*
                * Iterate the MS and MSMS set data objects to export
                */
                for(int i=0; i<exportMsAndMsmsSetsDataObjectList.size(); i++)
                {
                    // The list holds raw ExportMSAndMSMSSetData objects, so any other element type
                    // makes this cast throw ClassCastException. That exception is caught by the
                    // handler below.
                    ExportMSAndMSMSSetData exportMsAndMsmsSetDataObj = (ExportMSAndMSMSSetData)exportMsAndMsmsSetsDataObjectList.get(i);
                    msLevel = exportMsAndMsmsSetDataObj.getMSLevel();

                    // The set and map are new for each data object. The module query fills them,
                    // and they are then passed to ReportMSMSAnnotation for the same set.
                    Set lipidNoSet = new HashSet();//Stores the lipidNo values for all MSMS lipids
                    Map exportSelRowIndexLipidNoMap = new LinkedHashMap();//Stores the export selected rows (i.e MS lipids) as key and corresponding lipidNo as value.

                    /*
                     * Get the corresponding MS results if the MSLevel is 0 or 1, otherwise get MSMS results.
                     */
                    if(msLevel==0 || msLevel==1)//if msLevel is 0 or 1
                    {
                        /*
                         * Gets the MS set results
                         */
                        resultSet = topFrame.getLipidManager().getLipidModule().getMSAndMSMSSetMSResultSet(msColumnNames, exportMsAndMsmsSetDataObj.getProfileNoOne(), exportMsAndMsmsSetDataObj.getProfileNoTwo(), lipidNoSet, exportSelRowIndexLipidNoMap);

                        /*
                         * If resultSet is not null.
                         */
                        if(resultSet !=null)
                        {// MS results exist

                            /*
                             * The resultSet does not contain any rows i.e no matching profile1 and profile2 values;
                             * in that case resultSet.next() returns false
                             */
                            if(!resultSet.next())
                            {// No MS results matched for this profileNoOne and profileNoTwo combination
                                // The counter is shared by MS and MSMS sets, so the numbering runs
                                // 1, 2, 3, ... across the whole export. The message lists the
                                // pairs as "1. ProfileA : ProfileB", one per line.
                                noResultsMatchedStrBuffer.append(""+ (++noResultsMatchedCounter) + ". " + exportMsAndMsmsSetDataObj.getProfileOneName() + " : " + exportMsAndMsmsSetDataObj.getProfileTwoName() + "\n");
                            }
                            else
                            {// Some or all MS results matched for selected profiles combination should export atleast one record

                                /*
                                * This  flag denotes that atleast one profile of matching lipids are found.
                                * This will be used if all matching profile lipids are not found.
                                */
                                isResultsMatched = true;//atleast one of the match record.

                                if(exportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || exportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
                                {// Write the MS results in CSV or Excel format
                                    writeMSAndMSMSSetMSResultsCSVXLSReport(resultSet, exportSearchResultsParam, reportWriterObj, exportMsAndMsmsSetDataObj);
                                }
                            }
                            // This close is reached only when resultSet is not null. An exception
                            // thrown before it leaves the result set open.
                            resultSet.close();
                        }// end of resultSet != null

                        if(!exportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) && !exportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
                        {//prepare the file in html format
                            // The MS branch adds no table rows to infoTableString, so an HTML
                            // export of MS sets holds only the opening tags and repeated closing
                            // tags.
                            infoTableString += "</body></html>";
                            // In HTML mode a new writer of type 2 is opened on every pass of the
                            // loop and given the whole infoTableString built so far. The writer
                            // from the previous pass is never closed here, and only the last one
                            // is closed after the loop.
                            reportWriterObj =ReportWriterFactory.getWriter(2, exportFilePath);
                            reportWriterObj.write(infoTableString);
                        }
                    }
                    else
                    {// otherwise export the MSMS results

                        /*
                        * Obtain the MSMS module lipids (representing the matched lipids of profile pairs)
                        */
                        resultSet = topFrame.getLipidManager().getLipidModule().getMSAndMSMSSetMSMSResultSet(msmsColumnNames, exportMsAndMsmsSetDataObj.getProfileNoOne(), exportMsAndMsmsSetDataObj.getProfileNoTwo(), lipidNoSet, exportSelRowIndexLipidNoMap);

                        if(resultSet !=null)
                        {// MSMS results exist

                            /*
                             * The resultSet does not contain any rows i.e no matching profile1 and profile2 values;
                             * in that case resultSet.next() returns false
                             */
                            if(!resultSet.next())
                            {// No MSMS results matched for this profileNoOne and profileNoTwo combination
                                noResultsMatchedStrBuffer.append(""+ (++noResultsMatchedCounter) + ". " + exportMsAndMsmsSetDataObj.getProfileOneName() + " : " + exportMsAndMsmsSetDataObj.getProfileTwoName() + "\n");
                            }
                            else
                            {// Some or all MSMS results matched for selected profiles combination

                                /*
                                * This  flag denotes that atleast one profile of matching lipids are found.
                                * This will be used if all matching profile lipids are not found.
                                */
                                isResultsMatched = true;

                                /*
                                * if fileFormat is not Excel/CSV file format, then prepare the column (representing the each lipid data)
                                * header and table header, and add it to infoTableString.
                                * These header titles will be added to the exported data.
                                */
                                if(!exportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) && !exportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
                                {
                                    // The results title table is added to infoTableString only
                                    // once, before the first MSMS set that matched, however many
                                    // sets follow.
                                    if(isFirstTime)
                                    {
                                        isFirstTime = false;
                                        infoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
                                        cellString =  "<tr><th border='0.5' colspan='2'><div>" + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr>";
                                        infoTableString += cellString + "</table><br/>";
                                    }

                                    /*
                                     * If the user has selected the option to export the lipid structures of each MSMS set data.
                                     */
                                    if(exportSearchResultsParam.getIsToExportMsmsLipidStructure())
                                    {
                                        /*
                                        * Obtain the MSMS module lipids (representing the matched lipids of profile pairs)
                                        * 1. Create the (lipid) structure image of each lipid based on the corresponding lipidNo
                                        * 2. Create the matched fragments table of each lipid
                                        */
                                        ReportMSMSAnnotation reportLipids = new ReportMSMSAnnotation(imgFilePath, topFrame, lipidNoSet, exportSelRowIndexLipidNoMap, exportSearchResultsParam.getIsToExportMsmsLipidStructure(), false, false);
                                        // Structure images and fragment tables are written before
                                        // the HTML rows for this set are added, so the image files
                                        // should already exist when the report links to them.
                                        reportLipids.generateReport();
                                    }

                                    /*
                                     * Writes the MS and MSMS results of profile pairs in html format
                                     */
                                    infoTableString += writeMSAndMSMSSetMSMSResultsHTMLReport(resultSet, exportSearchResultsParam, exportMsAndMsmsSetDataObj, imgFilePath);
                                }
                                else
                                {// Write the MSMS results in CSV or Excel format
                                    writeMSAndMSMSSetMSMSResultsCSVXLSReport(resultSet, exportSearchResultsParam, reportWriterObj, exportMsAndMsmsSetDataObj);
                                }

                            }
                            resultSet.close();
                        }// end of resultSet != null

                        if(!exportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) && !exportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
                        {//prepare the file in html format
                            // These closing tags are appended on every MSMS pass, so with several
                            // MSMS sets they appear several times in infoTableString, in the order
                            // "</html></body>".
                            infoTableString += "</html></body>";
                            reportWriterObj =ReportWriterFactory.getWriter(2, exportFilePath);
                            reportWriterObj.write(infoTableString);
                        }

                    }// end of export MSMS results

                }// end of loop

                // reportWriterObj stays null only if the loop never assigned it, that is in HTML
                // mode with an empty list. In that case no file is written.
                if(reportWriterObj != null)
                    reportWriterObj.close();

            }catch(Exception exe)
            {
                // A failure in Excel or CSV mode is only recorded through isReportGenerated. In
                // HTML mode it is only printed, and isReportGenerated stays true.
                if(exportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || exportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
                {
                    isReportGenerated = false;
                }
                else
                    exe.printStackTrace();
            }
        }

        /*
        * If true,the report is generated.
        * If false,the report is not generated
        * return boolean
        */
        private boolean getIsReportGenerated()
        {
            return isReportGenerated;
        }


        /*
        * Returns true if atleast one profile of matching lipids  is found, false if all matching profile lipids are not found
        * return boolean
        */
        private boolean getIsResultsMatched()
        {
            return isResultsMatched;
        }


        /*
        * Returns the numbered list of profile pairs that have no matching lipids.
        * return String
        */
        private String getNoResultsMatchedString()
        {
            // This throws NullPointerException if noResultsMatchedStrBuffer was never assigned.
            // execute appends to the same buffer and has the same requirement.
            return noResultsMatchedStrBuffer.toString();
        }


        /*
         * Returns the columns names to be included in query builder. These columns are used for Export MS and MSMS Set Results.
         * param exportSearchResultsParam - exportSearchResultsParam object contains the parameters that are selected for exporting the MS and MSMS set results.
         * return String -  The column names for a search query for MS profiles.
         */
        private String getMSColNamesExportMSAndMSMSSetResults(ExportResultsParameters exportSearchResultsParam)
        {
            // The order of columns here decides the order of columns in the query and in the
            // export. Pairs are added as M1 first, then M2, and the M1 copy gets a "1" alias so
            // the two names do not clash.
            StringBuffer msColumnNamesStrBuffer = new StringBuffer("");

            if(exportSearchResultsParam.getIsToExportMsMz())
            {
                msColumnNamesStrBuffer.append("M1.MBYZ AS MBYZ1, ");
                msColumnNamesStrBuffer.append("M2.MBYZ, ");
            }
            if(exportSearchResultsParam.getIsToExportMsDeltaMass())
            {
                msColumnNamesStrBuffer.append("M1.DELTAMASS AS DELTAMASS1, ");
                msColumnNamesStrBuffer.append("M2.DELTAMASS, ");
            }
            if(exportSearchResultsParam.getIsToExportMsIntensity())
            {
                msColumnNamesStrBuffer.append("M1.INTENSITY AS INTENSITY1, ");
                msColumnNamesStrBuffer.append("M2.INTENSITY, ");
            }
            if(exportSearchResultsParam.getIsToExportMsIonType())
            {
                // Choosing the ion type adds both the charge state and the adduct, giving four
                // columns.
                msColumnNamesStrBuffer.append("M1.CHARGE_STATE AS CHARGE_STATE1, ");
                msColumnNamesStrBuffer.append("M2.CHARGE_STATE, ");
                msColumnNamesStrBuffer.append("M1.ADDUCT AS ADDUCT1, ");
                msColumnNamesStrBuffer.append("M2.ADDUCT, ");
            }
            if(exportSearchResultsParam.getIsToExportMsRetentionTime())
            {
                msColumnNamesStrBuffer.append("M1.RETENTION_TIME AS RETENTION_TIME1, ");
                msColumnNamesStrBuffer.append("M2.RETENTION_TIME, ");
            }
            if(exportSearchResultsParam.getIsToExportMsDriftTime())
            {
                msColumnNamesStrBuffer.append("M1.DRIFT_TIME AS DRIFT_TIME1, ");
                msColumnNamesStrBuffer.append("M2.DRIFT_TIME, ");
            }

            // LIPIDID and COMPOSITION are always included, whatever the checkboxes say.
            msColumnNamesStrBuffer.append("M3.LIPIDID, ");
            msColumnNamesStrBuffer.append("M3.COMPOSITION, ");

            if(exportSearchResultsParam.getIsToExportMsAbbreviation())
                msColumnNamesStrBuffer.append("M3.ABBREVIATION, ");

            if(exportSearchResultsParam.getIsMsNameWithoutDb())
                msColumnNamesStrBuffer.append("M3.NAMEWITHOUTDB, ");

            if(exportSearchResultsParam.getIsMsShortName())
                msColumnNamesStrBuffer.append("M3.SHORTNAME, ");

            if(exportSearchResultsParam.getIsToExportMsCategory())
                msColumnNamesStrBuffer.append("M3.CATEGORY, ");

            if(exportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond())
            {
                msColumnNamesStrBuffer.append("M3.CARBON_COUNT, ");
                msColumnNamesStrBuffer.append("M3.DOUBLEBOND_COUNT, ");
            }

            // add lipidno at the end
            msColumnNamesStrBuffer.append("M1.LIPIDNO");

            return msColumnNamesStrBuffer.toString();
        }// end of getMSColNamesExportMSAndMSMSSetResults


        /*
         *  Returns the columns names to be included in query builder. These columns are used for Export MS and MSMS Set Results.
         * param exportSearchResultsParam - exportSearchResultsParam object contains the parameters that are selected for exporting the MS and MSMS set results.
         * return String -  The column names for a search query for MSMS profiles.
         */
        private String getMSMSColNamesExportMSAndMSMSSetResults(ExportResultsParameters exportSearchResultsParam)
        {
            StringBuffer msmsColumnNamesStrBuffer = new StringBuffer("");

            if(exportSearchResultsParam.getIsToExportMsmsTheoreticalMz())
            {
                msmsColumnNamesStrBuffer.append("M1.THEORETICALMBYZ AS THEORETICALMBYZ1, ");
                msmsColumnNamesStrBuffer.append("M2.THEORETICALMBYZ, ");
            }
            if(exportSearchResultsParam.getIsToExportMsmsDeltaMass())
            {
                msmsColumnNamesStrBuffer.append("M1.DELTAMASS AS DELTAMASS1, ");
                msmsColumnNamesStrBuffer.append("M2.DELTAMASS, ");
            }
            if(exportSearchResultsParam.getIsToExportMsmsLipidRank())
            {
                msmsColumnNamesStrBuffer.append("M1.RANK AS RANK1, ");
                msmsColumnNamesStrBuffer.append("M2.RANK, ");
            }
            if(exportSearchResultsParam.getIsToExportMsmsLipidScore())
            {
                msmsColumnNamesStrBuffer.append("M1.SCORE AS SCORE1, ");
                msmsColumnNamesStrBuffer.append("M2.SCORE, ");
            }
            msmsColumnNamesStrBuffer.append("M3.LIPIDID, ");
            msmsColumnNamesStrBuffer.append("M3.COMPOSITION, ");

            if(exportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond())
            {
                msmsColumnNamesStrBuffer.append("M3.CARBON_COUNT, ");
                msmsColumnNamesStrBuffer.append("M3.DOUBLEBOND_COUNT, ");
            }

            // As in the MS list, LIPIDNO is added last without a comma, which closes the comma
            // chain.
            msmsColumnNamesStrBuffer.append("M1.LIPIDNO");

            return msmsColumnNamesStrBuffer.toString();
        }

		/**
		 * Returns the HTML for a heading table naming both profiles and the MS level, followed by
		 * a results table with one row per result-set row. Profile one's columns come first, then
		 * the lipid columns, then profile two's. Any exception is printed and whatever HTML was
		 * built so far is returned.
		 */
		private String writeMSAndMSMSSetMSResultsHTMLReport(
				ResultSet resultSet,
				ExportResultsParameters exportSearchResultsParam,
				ExportMSAndMSMSSetData exportMsAndMsmsSetData,
				String imgFilePath) {
			String cellData = "";
			String hrefLink = "";
			String infoTableString = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='0.0'>" +
					"<tr>";
			// Image links are relative to a folder named after the report file's name up to the
			// last DOT text, e.g. a stem "run1" gives "run1/". This runs outside the try, so a
			// report file name without that text makes substring throw.
			String relativePath = reportFile.getName().substring(0, reportFile.getName().lastIndexOf(MenuBundle.getValue("DOT"))) +
					"/";
			try {

				//Instantiating DecimalFormat
				DecimalFormat decimalFormat = new DecimalFormat("0.####");

				Color rowColor = new Color(0, 255, 255);//cyan
				boolean isProfileOneMse = false;
				boolean isProfileTwoMse = false;

				List profileTypeInfoList = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).
						getProfileTypeInfoList(exportMsAndMsmsSetData.getProfileNoOne());
				// Element 1 of the profile type list is its file type, so the list needs at least
				// two entries. Only MSe profiles get the retention and drift time columns.
				String fileType = profileTypeInfoList.get(1).toString().trim();
				if (fileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					isProfileOneMse = true;
				}

				profileTypeInfoList = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).
						getProfileTypeInfoList(exportMsAndMsmsSetData.getProfileNoTwo());
				fileType = profileTypeInfoList.get(1).toString().trim();
				if (fileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					isProfileTwoMse = true;
				}

				//Profile Information.
				cellData += "<tr><th border='0.5' align='Left'>" + MenuBundle.getValue("PROFILE_ONE") + " : " +
						exportMsAndMsmsSetData.getProfileOneName() + "</th></tr>";
				cellData += "<tr><th border='0.5' align='Left'>" + MenuBundle.getValue("PROFILE_TWO") + " : " +
						exportMsAndMsmsSetData.getProfileTwoName() + "</th></tr>";
				cellData += "<tr><th border='0.5' align='Left'>" + MenuBundle.getValue("MSLEVEL") + " : " +
						exportMsAndMsmsSetData.getMSLevel() + "</th></tr>";
				// The profile and MS-level heading is finished as its own table before the results
				// table starts.
				infoTableString += cellData + "</tr></table>";

				cellData = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'><tr>";

				// Profile one header span.
				int colSpan = 0;

				// Each group's colspan must equal the number of column headers added for that
				// group further down. Any flag added here must be added there too, or the header
				// cells go out of line.
				if (exportSearchResultsParam.getIsToExportMsMz()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsToExportMsDeltaMass()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsToExportMsIntensity()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsToExportMsIonType()) {
					colSpan++;
				}
				if (isProfileOneMse) {
					if (exportSearchResultsParam.getIsToExportMsRetentionTime()) {
						colSpan++;
					}
					if (exportSearchResultsParam.getIsToExportMsDriftTime()) {
						colSpan++;
					}
				}

				// If no profile-one columns are chosen, its group header is left out entirely.
				if (colSpan > 0) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='" + colSpan + "'>" +
							"<div>" +
							exportMsAndMsmsSetData.getProfileOneName() + "</div></th>";
				}

				//Identified Lipids Information.
				colSpan = 0;
				// Lipid ID and chemical composition are always shown.
				colSpan++;
				colSpan++;
				if (exportSearchResultsParam.getIsToExportMsAbbreviation()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsMsNameWithoutDb()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsMsShortName()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsToExportMsCategory()) {
					colSpan++;
				}
				// Lipid mass is always shown.
				colSpan++;
				if (exportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsToExportMsLipidStructure()) {
					colSpan++;
				}

				cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='" + colSpan + "'>" +
						"<div>" +
						MenuBundle.getValue("IDENTIFIED_LIPIDS") + "</div></th>";

				// Profile two header span.
				colSpan = 0;
				if (exportSearchResultsParam.getIsToExportMsMz()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsToExportMsDeltaMass()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsToExportMsIntensity()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsToExportMsIonType()) {
					colSpan++;
				}
				if (isProfileTwoMse) {
					if (exportSearchResultsParam.getIsToExportMsRetentionTime()) {
						colSpan++;
					}
					if (exportSearchResultsParam.getIsToExportMsDriftTime()) {
						colSpan++;
					}
				}
				if (colSpan > 0) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='" + colSpan + "'>" +
							"<div>" +
							exportMsAndMsmsSetData.getProfileTwoName() + "</div></th>";
				}

				MsSearchParameters firstMsDataSearchParameters = null;
				MsSearchParameters secondMsDataSearchParameters = null;
				String firstModeStr = "+";
				String secondModeStr = "+";

				// Search parameters are loaded only when delta mass or ion type needs them.
				// Otherwise both stay null, and the delta-mass header falls back to an empty unit.
				if (exportSearchResultsParam.getIsToExportMsDeltaMass() || exportSearchResultsParam.getIsToExportMsIonType()) {
					firstMsDataSearchParameters = topFrame.getLipidManager().getLipidModule().
							getMSDataSearchParam(exportMsAndMsmsSetData.getProfileNoOne(), 4);
					secondMsDataSearchParameters = topFrame.getLipidManager().getLipidModule().
							getMSDataSearchParam(exportMsAndMsmsSetData.getProfileNoTwo(), 4);

					if (exportSearchResultsParam.getIsToExportMsIonType()) {
						// Polarity decides the sign after the charge state, e.g. charge 1 in
						// negative mode gives "1-". The sign defaults to "+".
						if (firstMsDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
							firstModeStr = "-";
						}
						if (secondMsDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
							secondModeStr = "-";
						}
					}
				}

				// Profile one column headers.
				cellData += "</tr>" + "<tr>";

				if (exportSearchResultsParam.getIsToExportMsMz()) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
							"<div>" +
							MenuBundle.getValue("M_BY_Z") + "</div></th>";
				}

				if (exportSearchResultsParam.getIsToExportMsDeltaMass()) {
					String errTolUnit = "";
					// Guards the case where the parameters were never loaded above.
					if (firstMsDataSearchParameters != null) {
						errTolUnit = firstMsDataSearchParameters.getErrorToleranceUnit();
					}
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
							"<div>" +
							MenuBundle.getValue("DELTA_MASS") + "(" + errTolUnit + ")" + "</div></th>";
				}

				if (exportSearchResultsParam.getIsToExportMsIntensity()) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
							"<div>" +
							MenuBundle.getValue("INTENSITY") + "</div></th>";
				}

				if (exportSearchResultsParam.getIsToExportMsIonType()) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'>" +
							"<div>" +
							MenuBundle.getValue("ION_TYPE") + "</div></th>";
				}

				if (isProfileOneMse) {
					if (exportSearchResultsParam.getIsToExportMsRetentionTime()) {
						cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
								"<div>" +
								MenuBundle.getValue("RETENTION_TIME") + "</div></th>";
					}

					if (exportSearchResultsParam.getIsToExportMsDriftTime()) {
						cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
								"<div>" +
								MenuBundle.getValue("DRIFT_TIME") + "</div></th>";
					}
				}

				cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
						"<div>" +
						MenuBundle.getValue("LIPID_ID_LBL") + "</div></th>";

				cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'>" +
						"<div>" +
						MenuBundle.getValue("CHEMICAL_COMPOSITION") + "</div></th>";

				if (exportSearchResultsParam.getIsToExportMsAbbreviation()) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
							"<div>" +
							MenuBundle.getValue("ABBR") + "</div></th>";
				}

				if (exportSearchResultsParam.getIsMsNameWithoutDb()) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
							"<div>" +
							MenuBundle.getValue("NAME_LBL") + "</div></th>";
				}

				if (exportSearchResultsParam.getIsMsShortName()) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
							"<div>" +
							MenuBundle.getValue("SHORT_NAME_LBL") + "</div></th>";
				}

				if (exportSearchResultsParam.getIsToExportMsCategory()) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'>" +
							"<div>" +
							MenuBundle.getValue("LIPID_CAT") + "</div></th>";
				}

				cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
						"<div>" +
						MenuBundle.getValue("LIPIDMASS") + "</div></th>";

				if (exportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
							"<div>" +
							MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") + "</div></th>";
				}

				if (exportSearchResultsParam.getIsToExportMsLipidStructure()) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
							"<div>" +
							MenuBundle.getValue("STRUCTURE") + "</div></th>";
				}


				// Profile two column headers.
				if (exportSearchResultsParam.getIsToExportMsMz()) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
							"<div>" +
							MenuBundle.getValue("M_BY_Z") + "</div></th>";
				}

				if (exportSearchResultsParam.getIsToExportMsDeltaMass()) {
					String errTolUnit = "";
					if (secondMsDataSearchParameters != null) {
						errTolUnit = secondMsDataSearchParameters.getErrorToleranceUnit();
					}

					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
							"<div>" +
							MenuBundle.getValue("DELTA_MASS") + "(" + errTolUnit + ")" + "</div></th>";
				}

				if (exportSearchResultsParam.getIsToExportMsIntensity()) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
							"<div>" +
							MenuBundle.getValue("INTENSITY") + "</div></th>";
				}

				if (exportSearchResultsParam.getIsToExportMsIonType()) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'>" +
							"<div>" +
							MenuBundle.getValue("ION_TYPE") + "</div></th>";
				}

				if (isProfileTwoMse) {
					if (exportSearchResultsParam.getIsToExportMsRetentionTime()) {
						cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
								"<div>" +
								MenuBundle.getValue("RETENTION_TIME") + "</div></th>";
					}

					if (exportSearchResultsParam.getIsToExportMsDriftTime()) {
						cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
								"<div>" +
								MenuBundle.getValue("DRIFT_TIME") + "</div></th>";
					}
				}

				// Closes the header row; the data rows follow, and the table is closed after the
				// loop.
				infoTableString += cellData + "</tr>";

				int counter = 1;
				cellData = "";
				// The result set is expected to be positioned on its first row already.
				while (counter == 1 || resultSet.next()) {
					cellData += "<tr>";
					counter++;

					if (exportSearchResultsParam.getIsToExportMsMz()) {
						cellData += "<td  border='0.5' valign='Top'>" +
								"<div>" +
								Double.parseDouble(decimalFormat.format(resultSet.getDouble("MBYZ1"))) + "</div></td>";
					}
					if (exportSearchResultsParam.getIsToExportMsDeltaMass()) {
						cellData += "<td  border='0.5' valign='Top'>" +
								"<div>" +
								Double.parseDouble(decimalFormat.format(resultSet.getDouble("DELTAMASS1"))) + "</div></td>";
					}
					if (exportSearchResultsParam.getIsToExportMsIntensity()) {
						cellData += "<td  border='0.5' valign='Top'>" +
								"<div>" +
								Double.parseDouble(decimalFormat.format(resultSet.getDouble("INTENSITY1"))) + "</div></td>";
					}
					if (exportSearchResultsParam.getIsToExportMsIonType()) {
						// Result columns ending in "1" (MBYZ1, ADDUCT1, ...) belong to profile
						// one; the unsuffixed ones belong to profile two.
						String adductString = "<html>" + resultSet.getString("ADDUCT1") + "<sup> " +
								resultSet.getInt("CHARGE_STATE1") + firstModeStr + "</sup></html>";
						cellData += "<td  border='0.5' valign='Top'>" +
								"<div>" +
								adductString + "</div></td>";
					}
					if (isProfileOneMse) {
						if (exportSearchResultsParam.getIsToExportMsRetentionTime()) {
							cellData += "<td  border='0.5' valign='Top'>" +
									"<div>" +
									Double.parseDouble(decimalFormat.format(resultSet.getDouble("RETENTION_TIME1"))) + "</div></td>";
						}
						if (exportSearchResultsParam.getIsToExportMsDriftTime()) {
							cellData += "<td  border='0.5' valign='Top'>" +
									"<div>" +
									Double.parseDouble(decimalFormat.format(resultSet.getDouble("DRIFT_TIME1"))) + "</div></td>";
						}
					}

					cellData += "<td  border='0.5' valign='Top'>" +
							"<div>" +
							resultSet.getString("LIPIDID") + "</div></td>";

					cellData += "<td  border='0.5' valign='Top'>" +
							"<div>" +
							resultSet.getString("COMPOSITION") + "</div></td>";
					if (exportSearchResultsParam.getIsToExportMsAbbreviation()) {
						cellData += "<td  border='0.5' valign='Top'>" +
								"<div>" +
								resultSet.getString("ABBREVIATION") + "</div></td>";
					}
					if (exportSearchResultsParam.getIsMsNameWithoutDb()) {
						cellData += "<td  border='0.5' valign='Top'>" +
								"<div>" +
								resultSet.getString("NAMEWITHOUTDB") + "</div></td>";
					}
					if (exportSearchResultsParam.getIsMsShortName()) {
						cellData += "<td  border='0.5' valign='Top'>" +
								"<div>" +
								resultSet.getString("SHORTNAME") + "</div></td>";
					}
					if (exportSearchResultsParam.getIsToExportMsCategory()) {
						cellData += "<td  border='0.5' valign='Top'>" +
								"<div>" +
								resultSet.getString("CATEGORY") + "</div></td>";
					}

					cellData += "<td  border='0.5' valign='Top'>" +
							"<div>" +
							Double.parseDouble(decimalFormat.format(resultSet.getDouble("MASS"))) + "</div></td>";

					if (exportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
						String cellString = "";
						// -1 marks an unknown count. With 18 and 2 the cell shows "18:2", with 16
						// and -1 it shows "16:", and when both are -1 it is empty.
						if (resultSet.getInt("CARBON_COUNT") > -1 || resultSet.getInt("DOUBLEBOND_COUNT") > -1) {
							if (resultSet.getInt("CARBON_COUNT") > -1) {
								cellString = resultSet.getInt("CARBON_COUNT") + "";
							}
							cellString += ":";
							if (resultSet.getInt("DOUBLEBOND_COUNT") > -1) {
								cellString += resultSet.getInt("DOUBLEBOND_COUNT");
							}
						}
						cellData += "<td  border='0.5' valign='Top'>" +
								"<div>" +
								cellString + "</div></td>";
					}

					// set the Lipid Structure information.
					if (exportSearchResultsParam.getIsToExportMsLipidStructure()) {
						int lipidNo = resultSet.getInt("LIPIDNO");
						String fileName = "";

						// With lipidNo 0 the name stays "", and File("") does not exist, so the
						// cell is left blank.
						if (lipidNo != 0) {
							fileName = imgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("LIPID") +
									lipidNo + MenuBundle.getValue("JPEG_EXT");
						}

						if (new File(fileName).exists()) {
							// The existence check uses imgFilePath, but the page links through
							// relativePath, so the images must sit in the folder beside the
							// report.
							fileName = relativePath + MenuBundle.getValue("LIPID") + lipidNo + MenuBundle.getValue("JPEG_EXT");
							cellData += "<td border='0.5' valign='Top'><img src='" + fileName + "' align='Left'/></td>";
						} else {
							cellData += "<td  border='0.5' valign='Top'>&nbsp;</td>";
						}
					}

					// set the profile two information.
					if (exportSearchResultsParam.getIsToExportMsMz()) {
						cellData += "<td  border='0.5' valign='Top'>" +
								"<div>" +
								Double.parseDouble(decimalFormat.format(resultSet.getDouble("MBYZ"))) + "</div></td>";
					}
					if (exportSearchResultsParam.getIsToExportMsDeltaMass()) {
						cellData += "<td  border='0.5' valign='Top'>" +
								"<div>" +
								Double.parseDouble(decimalFormat.format(resultSet.getDouble("DELTAMASS"))) + "</div></td>";
					}
					if (exportSearchResultsParam.getIsToExportMsIntensity()) {
						cellData += "<td  border='0.5' valign='Top'>" +
								"<div>" +
								Double.parseDouble(decimalFormat.format(resultSet.getDouble("INTENSITY"))) + "</div></td>";
					}
					if (exportSearchResultsParam.getIsToExportMsIonType()) {
						String adductString = "<html>" + resultSet.getString("ADDUCT") + "<sup> " +
								resultSet.getInt("CHARGE_STATE") + secondModeStr + "</sup></html>";
						cellData += "<td  border='0.5' valign='Top'>" +
								"<div>" +
								adductString + "</div></td>";
					}
					if (isProfileTwoMse) {
						if (exportSearchResultsParam.getIsToExportMsRetentionTime()) {
							cellData += "<td  border='0.5' valign='Top'>" +
									"<div>" +
									Double.parseDouble(decimalFormat.format(resultSet.getDouble("RETENTION_TIME"))) + "</div></td>";
						}
						if (exportSearchResultsParam.getIsToExportMsDriftTime()) {
							cellData += "<td  border='0.5' valign='Top'>" +
									"<div>" +
									Double.parseDouble(decimalFormat.format(resultSet.getDouble("DRIFT_TIME"))) + "</div></td>";
						}
					}

					cellData += "</tr>";
				}

				// Both tables are joined and followed by blank lines so the next section starts
				// apart.
				infoTableString += cellData + "</table><br/><br/>";
				return infoTableString;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return infoTableString;
		}

		/**
		 * This method writes the MS and MS/MS results in the Html file.
		 * 
		 * @param resultSet
		 *            This parameter stores the database connection resultant
		 *            set.
		 * @param exportSearchResultsParam
		 *            This parameter stores which columns are to be exported.
		 * @param exportMsAndMsmsSetDataObj
		 *            This parameter stores the two compared profiles.
		 * @param imgFilePath
		 *            This parameter stores the folder of the lipid structure
		 *            images.
		 * @return This method returns the Html table text.
		 */
		private String writeMSAndMSMSSetMSMSResultsHTMLReport(ResultSet resultSet, ExportResultsParameters exportSearchResultsParam, ExportMSAndMSMSSetData exportMsAndMsmsSetDataObj, String imgFilePath) {
			String cellData = "";
			String hrefLink = "";
			String infoTableString = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='0.0'>";
			// Image links use a folder named after the report file without its extension, ending
			// in "/". This runs outside the try, so a report name with no DOT separator makes
			// substring throw to the caller.
			String relativePath = reportFile.getName().substring(
					0, reportFile.getName().lastIndexOf(MenuBundle.getValue("DOT"))) + "/";
			try {
				DecimalFormat decimalFormat = new DecimalFormat("0.####");
				cellData += "<tr><th border='0.5' align='Left'>"
						+ MenuBundle.getValue("PROFILE_ONE") + " : "
						+ exportMsAndMsmsSetDataObj.getProfileOneName() + "</th>"
						+ "</tr>";
				cellData += "<tr><th border='0.5' align='Left'>"
						+ MenuBundle.getValue("PROFILE_TWO") + " : "
						+ exportMsAndMsmsSetDataObj.getProfileTwoName() + "</th>"
						+ "</tr>";
				cellData += "<tr><th border='0.5' align='Left'>"
						+ MenuBundle.getValue("MSLEVEL") + " : "
						+ exportMsAndMsmsSetDataObj.getMSLevel() + "</th>";
				// The profile and MS level summary is a separate borderless table, closed before
				// the bordered results table starts.
				infoTableString += cellData + "</tr></table>";
				cellData = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>" + "<tr>";
				/* Start of processing of MS/MS Data */
				int colSpan = 0;
				int lipidInfoColSpan = 0;
				if (exportSearchResultsParam.getIsToExportMsmsExperimentalMz()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsToExportMsmsTheoreticalMz()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsToExportMsmsDeltaMass()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsToExportMsmsLipidRank()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsToExportMsmsLipidScore()) {
					colSpan++;
				}
				// colSpan counts the optional per-profile columns. The first header row spans each
				// profile over that many cells, so it must stay in step with the conditions that
				// add those columns. If no such column is selected, the profile headers are
				// dropped.
				if (colSpan > 0) {
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top'"
							+ " colspan='" + colSpan + "'>"
							+ "<div>" + exportMsAndMsmsSetDataObj.getProfileOneName()
							+ "</div>" + "</th>";
				}
				/* Start of Processing of IDENTIFIED Lipids. */
				lipidInfoColSpan++; // Lipid ID, chemical composition and mass
				lipidInfoColSpan++;
				lipidInfoColSpan++;
				if (exportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond()) {
					lipidInfoColSpan++;
				}
				if (exportSearchResultsParam.getIsToExportMsmsLipidStructure()) {
					lipidInfoColSpan++;
				}
				// The identified lipid group always has the ID, composition and mass columns, plus
				// the optional carbon:double bond and structure columns.
				cellData = cellData
						+ "<th border='0.0' bgcolor='#00ffff' valign='Top'"
						+ " colspan='" + lipidInfoColSpan + "'>"
						+ "<div>" + MenuBundle.getValue("IDENTIFIED_LIPIDS")
						+ "</div>" + "</th>";
				/* End of Processing of IDENTIFIED Lipids. */
				if (colSpan > 0) {
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top'"
							+ " colspan='" + colSpan + "'>"
							+ "<div>" + exportMsAndMsmsSetDataObj.getProfileTwoName()
							+ "</div>" + "</th>";
				}
				float firstExperimentalMz = 0;
				float secondExperimentalMz = 0;
				MsmsSearchParameters firstMsmsDataSearchParameters = null;
				MsmsSearchParameters secondMsmsDataSearchParameters = null;
				// Search parameters are fetched only when a column needs them. Otherwise both stay
				// null, and the delta mass headers fall back to an empty unit.
				if (exportSearchResultsParam.getIsToExportMsmsExperimentalMz()
						|| exportSearchResultsParam.getIsToExportMsmsDeltaMass()) {
					firstMsmsDataSearchParameters = topFrame.getLipidManager()
									.getLipidModule().getMSMSDataSearchParam(
											exportMsAndMsmsSetDataObj.getProfileNoOne(), 8);
					secondMsmsDataSearchParameters = topFrame.getLipidManager()
							.getLipidModule().getMSMSDataSearchParam(
									exportMsAndMsmsSetDataObj.getProfileNoTwo(), 8);
					if (exportSearchResultsParam.getIsToExportMsmsExperimentalMz()) {
						// Precursor m/z is rounded to at most four decimals by formatting and
						// reparsing. For example, 760.58551 becomes "760.5855" and then 760.5855f.
						firstExperimentalMz = Float.parseFloat(decimalFormat
								.format(firstMsmsDataSearchParameters.getPrecursorIonMzValue()));
						secondExperimentalMz = Float.parseFloat(decimalFormat
								.format(secondMsmsDataSearchParameters.getPrecursorIonMzValue()));
					}
				}
				// The first header row ends here and the per-column header row begins. The left
				// group, the lipid group and the right group must appear in the same order as in
				// the first row.
				cellData = cellData + "</tr>" + "<tr>";
				if (exportSearchResultsParam.getIsToExportMsmsExperimentalMz()) {
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top'>"
							+ "<div>" + MenuBundle.getValue("EXPERIMENTAL_MBYZ")
							+ "</div>" + "</th>";
				}
				if (exportSearchResultsParam.getIsToExportMsmsTheoreticalMz()) {
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top'>"
							+ "<div>" + MenuBundle.getValue("THEORETICAL_MBYZ")
							+ "</div>" + "</th>";
				}
				if (exportSearchResultsParam.getIsToExportMsmsDeltaMass()) {
					String errTolUnit = "";
					// The unit comes from profile one's precursor settings. Profile two's block
					// below uses its own settings, so the two units may differ.
					if (firstMsmsDataSearchParameters != null) {
						errTolUnit = firstMsmsDataSearchParameters.getPrecursorIonUnit();
					}
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top'>"
							+ "<div>" + MenuBundle.getValue("DELTA_MASS") + "("
							+ errTolUnit + ")" + "</div>"
							+ "</th>";
				}
				if (exportSearchResultsParam.getIsToExportMsmsLipidRank()) {
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'>"
							+ "<div>" + MenuBundle.getValue("RANK")
							+ "</div>" + "</th>";
				}
				if (exportSearchResultsParam.getIsToExportMsmsLipidScore()) {
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top'>"
							+ "<div>" + MenuBundle.getValue("SCORE")
							+ "</div>" + "</th>";
				}
				/* Start of Processing of IDENTIFIED Lipids. */
				cellData = cellData
						+ "<th border='0.0' bgcolor='#00ffff' valign='Top'>"
						+ "<div>" + MenuBundle.getValue("LIPID_ID_LBL")
						+ "</div>" + "</th>";
				cellData = cellData
						+ "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'>"
						+ "<div>" + MenuBundle.getValue("CHEMICAL_COMPOSITION")
						+ "</div>" + "</th>";
				cellData = cellData
						+ "<th border='0.0' bgcolor='#00ffff' valign='Top'>"
						+ "<div>" + MenuBundle.getValue("LIPIDMASS") + "</div>"
						+ "</th>";
				if (exportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond()) {
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top'>"
							+ "<div>" + MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE")
							+ "</div>" + "</th>";
				}
				if (exportSearchResultsParam.getIsToExportMsmsLipidStructure()) {
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top'>"
							+ "<div>" + MenuBundle.getValue("STRUCTURE")
							+ "</div>" + "</th>";
				}
				/* End of Processing of IDENTIFIED Lipids. */
				if (exportSearchResultsParam.getIsToExportMsmsExperimentalMz()) {
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top'>"
							+ "<div>" + MenuBundle.getValue("EXPERIMENTAL_MBYZ")
							+ "</div>" + "</th>";
				}
				if (exportSearchResultsParam.getIsToExportMsmsTheoreticalMz()) {
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top'>"
							+ "<div>" + MenuBundle.getValue("THEORETICAL_MBYZ")
							+ "</div>" + "</th>";
				}
				if (exportSearchResultsParam.getIsToExportMsmsDeltaMass()) {
					String errTolUnit = "";
					if (secondMsmsDataSearchParameters != null) {
						errTolUnit = secondMsmsDataSearchParameters.getPrecursorIonUnit();
					}
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top'>"
							+ "<div>" + MenuBundle.getValue("DELTA_MASS") + "("
							+ errTolUnit + ")" + "</div>"
							+ "</th>";
				}
				if (exportSearchResultsParam.getIsToExportMsmsLipidRank()) {
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top'>"
							+ "<div>" + MenuBundle.getValue("RANK")
							+ "</div>" + "</th>";
				}
				if (exportSearchResultsParam.getIsToExportMsmsLipidScore()) {
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top'>"
							+ "<div>" + MenuBundle.getValue("SCORE")
							+ "</div>" + "</th>";
				}
				// Both header rows are added only once the column set is fully decided. The data
				// rows are then gathered separately in cellData.
				infoTableString = infoTableString + cellData + "</tr>";
				// counter only marks the first pass. The caller must leave resultSet already
				// positioned on a row, because the first row is read before any call to next().
				int counter = 1;
				cellData = "";
				// The first row is read without advancing the result set
				while (counter == 1 || resultSet.next()) {
					counter++;
					cellData = cellData + "<tr>";
					// The experimental m/z comes from the profile's search parameters, not from
					// the row, so every row repeats the same value for that profile.
					if (exportSearchResultsParam.getIsToExportMsmsExperimentalMz()) {
						cellData = cellData
								+ "<td  border='0.5' valign='Top'>"
								+ "<div>" + firstExperimentalMz + "</div>"
								+ "</td>";
					}
					// Columns with a "1" suffix belong to profile one and unsuffixed ones to
					// profile two. Each cell order must match the second header row exactly, or
					// the values shift under the wrong headings.
					if (exportSearchResultsParam.getIsToExportMsmsTheoreticalMz()) {
						cellData = cellData
								+ "<td  border='0.5' valign='Top'>"
								+ "<div>"
								+ Double.parseDouble(decimalFormat.format(resultSet.getDouble("THEORETICALMBYZ1"))) + "</div>"
										+ "</td>";
					}
					if (exportSearchResultsParam.getIsToExportMsmsDeltaMass()) {
						cellData = cellData
								+ "<td  border='0.5' valign='Top'>"
								+ "<div>"
								+ Double.parseDouble(decimalFormat.format(resultSet
										.getDouble("DELTAMASS1"))) + "</div>"
										+ "</td>";
					}
					if (exportSearchResultsParam.getIsToExportMsmsLipidRank()) {
						cellData = cellData
								+ "<td  border='0.5' valign='Top'>"
								+ "<div>" + resultSet.getInt("RANK1")
								+ "</div>" + "</td>";
					}
					if (exportSearchResultsParam.getIsToExportMsmsLipidScore()) {
						cellData = cellData
								+ "<td  border='0.5' valign='Top'>"
								+ "<div>"
								+ Double.parseDouble(decimalFormat.format(resultSet.getDouble("SCORE1")))
								+ "</div>" + "</td>";
					}
					/* Start of Processing of IDENTIFIED Lipids. */
					cellData = cellData + "<td border='0.5' valign='Top'>"
							+ "<div>" + resultSet.getString("LIPIDID")
							+ "</div>" + "</td>";
					cellData = cellData + "<td border='0.5' valign='Top'>"
							+ "<div>" + resultSet.getString("COMPOSITION")
							+ "</div>" + "</td>";
					cellData = cellData + "<td border='0.5' valign='Top'>" + "<div>"
							+ Double.parseDouble(decimalFormat.format(resultSet.getDouble("MASS")))
							+ "</div>" + "</td>";
					if (exportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond()) {
						String cellString = "";
						// A count below zero means the value is absent. For carbon 18 and double
						// bond 2 the cell reads "18:2". With only double bond 1 it reads ":1",
						// with only carbon 18 it reads "18:", and with neither the cell is empty.
						if (resultSet.getInt("CARBON_COUNT") > -1
								|| resultSet.getInt("DOUBLEBOND_COUNT") > -1) {
							if (resultSet.getInt("CARBON_COUNT") > -1) {
								cellString = resultSet.getInt("CARBON_COUNT") + ":";
							} else {
								cellString = ":";
							}
							if (resultSet.getInt("DOUBLEBOND_COUNT") > -1) {
								cellString = cellString
										+ resultSet.getInt("DOUBLEBOND_COUNT");
							}
						}
						cellData = cellData + "<td border='0.5' valign='Top'>" + "<div>" + cellString
								+ "</div>" + "</td>";
					}
					if (exportSearchResultsParam.getIsToExportMsmsLipidStructure()) {
						int lipidNo = resultSet.getInt("LIPIDNO");
						String fileName = "";
						// A LIPIDNO of 0 means no structure image. The empty file name then fails
						// the exists() check, so the cell is left blank.
						if (lipidNo != 0) {
							fileName = imgFilePath + System.getProperty("file.separator")
									+ MenuBundle.getValue("LIPID") + lipidNo
									+ MenuBundle.getValue("JPEG_EXT");
						}
						if (new File(fileName).exists()) {
							// The existence check above uses the absolute imgFilePath. The img src
							// uses the report-relative folder, so the report stays portable when
							// moved together with that folder.
							fileName = relativePath + MenuBundle.getValue("LIPID")
									+ lipidNo + MenuBundle.getValue("JPEG_EXT");
							cellData = cellData + "<td border='0.5' valign='Top'>" + "<img src='"
									+ fileName + "' align='Left'/></td>";
						} else {
							cellData = cellData + "<td border='0.5' valign='Top'>" + "&nbsp;</td>";
						}
					}
					/* End of Processing of IDENTIFIED Lipids. */
					if (exportSearchResultsParam.getIsToExportMsmsExperimentalMz()) {
						cellData = cellData
								+ "<td border='0.5' valign='Top'>"
								+ "<div>" + secondExperimentalMz + "</div>"
								+ "</td>";
					}
					if (exportSearchResultsParam.getIsToExportMsmsTheoreticalMz()) {
						cellData = cellData
								+ "<td border='0.5' valign='Top'>"
								+ "<div>"
								+ Double.parseDouble(decimalFormat.format(resultSet
										.getDouble("THEORETICALMBYZ"))) + "</div>"
										+ "</td>";
					}
					if (exportSearchResultsParam.getIsToExportMsmsDeltaMass()) {
						cellData = cellData
								+ "<td border='0.5' valign='Top'>"
								+ "<div>"
								+ Double.parseDouble(decimalFormat.format(resultSet
										.getDouble("DELTAMASS"))) + "</div>"
										+ "</td>";
					}
					if (exportSearchResultsParam.getIsToExportMsmsLipidRank()) {
						cellData = cellData
								+ "<td  border='0.5' valign='Top'>"
								+ "<div>" + resultSet.getInt("RANK")
								+ "</div>" + "</td>";
					}
					if (exportSearchResultsParam.getIsToExportMsmsLipidScore()) {
						cellData = cellData
								+ "<td border='0.5' valign='Top'>"
								+ "<div>"
								+ Double.parseDouble(decimalFormat.format(resultSet.getDouble("SCORE")))
								+ "</div>" + "</td>";
					}
					cellData = cellData + "</tr>";
				} // end of while loop
				/* End of processing of MS/MS Data */
				infoTableString = infoTableString + cellData + "</table><br/><br/>";
				// On success, the whole results table is closed and followed by spacing.
				return infoTableString;
			} catch (Exception exception) {
				// Any failure, including an empty or unpositioned result set, lands here. The rows
				// gathered in cellData are then not added, and only the text built so far is
				// returned.
				exception.printStackTrace();
			}
			return infoTableString;
		}

        /**
         * This method writes MS - MS/MS Set results in CSV and XLS format
         * @param resultSet
         * @param exportSearchResultsParam
         * @param reportWriterObj
         * @param exportMsAndMsmsSetDataObj
         */
        private void writeMSAndMSMSSetMSResultsCSVXLSReport(ResultSet resultSet,
                ExportResultsParameters exportSearchResultsParam, ReportWriter reportWriterObj,
                ExportMSAndMSMSSetData exportMsAndMsmsSetDataObj) {
            // Reused for both profiles' delta-mass unit headers.
            StringBuilder errorToleranceTypeL = new StringBuilder(50);
            // Every cell, including the last in a row, is followed by this tab.
            String tabSeparatorL = new String("\t");
            DecimalFormat decimalFormatL = new DecimalFormat("0.####");
            try {
                boolean isProfileOneMseL = false;
                boolean isProfileTwoMseL = false;

                List<String> firstRowHeadersNameListL = new ArrayList<String>();
                List<String> secondRowHeadersNameListL = new ArrayList<String>();

                // the profile type is held at index 1 of the profile type info list
                List profileTypeInfoListL = ((MSProfileModule) topFrame.getProfileManager()
                        .getProfileModule()).getProfileTypeInfoList(exportMsAndMsmsSetDataObj.getProfileNoOne());
                String fileTypeL = profileTypeInfoListL.get(1).toString()
                        .trim();
                if (fileTypeL.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                    isProfileOneMseL = true;
                }

                profileTypeInfoListL = ((MSProfileModule) topFrame.getProfileManager()
                        .getProfileModule()).getProfileTypeInfoList(exportMsAndMsmsSetDataObj.getProfileNoTwo());
                fileTypeL = profileTypeInfoListL.get(1).toString()
                        .trim();
                if (fileTypeL.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                    isProfileTwoMseL = true;
                }

                boolean tabConditionFlagL = false;
                // These four options are the per-profile columns that exist for every profile
                // type; if any is chosen, each profile gets a group heading whether or not it is
                // MSE.
                boolean generalColFlagL = exportSearchResultsParam.getIsToExportMsMz()
                        || exportSearchResultsParam.getIsToExportMsDeltaMass()
                        || exportSearchResultsParam.getIsToExportMsIntensity()
                        || exportSearchResultsParam.getIsToExportMsIonType();

                // A non-MSE profile with none of the general columns has no columns under its
                // heading, so it gets none. An MSE profile still needs one when only retention or
                // drift time is chosen, since those two columns appear only for MSE profiles.
                if (isProfileOneMseL && !generalColFlagL) {
                    tabConditionFlagL = exportSearchResultsParam.getIsToExportMsRetentionTime()
                            || exportSearchResultsParam.getIsToExportMsDriftTime();
                }
                else {
                    tabConditionFlagL = generalColFlagL;
                }

                // The first header row spans each column group: the group name fills the first
                // cell and one extra tab is written for each further column in that group, so the
                // names line up above the second row. Any column added to the second row or the
                // data rows must add a matching tab here.
                if (tabConditionFlagL) {
                    reportWriterObj.write(exportMsAndMsmsSetDataObj.getProfileOneName() + tabSeparatorL);
                    firstRowHeadersNameListL.add(exportMsAndMsmsSetDataObj.getProfileOneName() + tabSeparatorL);
                    if (exportSearchResultsParam.getIsToExportMsDeltaMass()) {
                        reportWriterObj.write(tabSeparatorL);
                        firstRowHeadersNameListL.add(tabSeparatorL);
                    }
                    if (exportSearchResultsParam.getIsToExportMsIntensity()) {
                        reportWriterObj.write(tabSeparatorL);
                        firstRowHeadersNameListL.add(tabSeparatorL);
                    }
                    if (exportSearchResultsParam.getIsToExportMsIonType()) {
                        reportWriterObj.write(tabSeparatorL);
                        firstRowHeadersNameListL.add(tabSeparatorL);
                    }
                    if (isProfileOneMseL) {
                        if (exportSearchResultsParam.getIsToExportMsRetentionTime()) {
                            reportWriterObj.write(tabSeparatorL);
                            firstRowHeadersNameListL.add(tabSeparatorL);
                        }
                        if (exportSearchResultsParam.getIsToExportMsDriftTime()) {
                            reportWriterObj.write(tabSeparatorL);
                            firstRowHeadersNameListL.add(tabSeparatorL);
                        }
                    }
                }
                
               
                // The identified-lipid group always has at least the lipid id, composition and
                // mass columns, so its heading is written whatever options are chosen.
                reportWriterObj.write(MenuBundle.getValue("IDENTIFIED_LIPIDS") + tabSeparatorL);
                firstRowHeadersNameListL.add(MenuBundle.getValue("IDENTIFIED_LIPIDS") + tabSeparatorL);
                
              
                // Pads the composition column; the lipid id column sits under the heading cell
                // itself.
                reportWriterObj.write(tabSeparatorL);
                firstRowHeadersNameListL.add(tabSeparatorL);
                if (exportSearchResultsParam.getIsToExportMsAbbreviation()) {
                    reportWriterObj.write(tabSeparatorL);
                    firstRowHeadersNameListL.add(tabSeparatorL);
                }
                if (exportSearchResultsParam.getIsMsNameWithoutDb()) {
                    reportWriterObj.write(tabSeparatorL);
                    firstRowHeadersNameListL.add(tabSeparatorL);
                }
                if (exportSearchResultsParam.getIsMsShortName()) {
                    reportWriterObj.write(tabSeparatorL);
                    firstRowHeadersNameListL.add(tabSeparatorL);
                }
                if (exportSearchResultsParam.getIsToExportMsCategory()) {
                    reportWriterObj.write(tabSeparatorL);
                    firstRowHeadersNameListL.add(tabSeparatorL);
                }
                // Pads the mass column, which is always exported.
                reportWriterObj.write(tabSeparatorL);
                firstRowHeadersNameListL.add(tabSeparatorL);
                // Carbon count and double-bond count are two columns, so two pads are needed.
                if (exportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
                    reportWriterObj.write(tabSeparatorL);
                    reportWriterObj.write(tabSeparatorL);
                    firstRowHeadersNameListL.add(tabSeparatorL);
                    firstRowHeadersNameListL.add(tabSeparatorL);
                }
                // The same heading rule is applied again for the second profile, which may be MSE
                // while the first is not.
                if (isProfileTwoMseL && !generalColFlagL) {
                    tabConditionFlagL = exportSearchResultsParam.getIsToExportMsRetentionTime()
                            || exportSearchResultsParam.getIsToExportMsDriftTime();
                }
                else {
                    tabConditionFlagL = generalColFlagL;
                }
                // No tabs are padded after the second profile's name because it is the last group
                // on the row.
                if (tabConditionFlagL) {
                    reportWriterObj.write(exportMsAndMsmsSetDataObj.getProfileTwoName() + tabSeparatorL);
                    firstRowHeadersNameListL.add(exportMsAndMsmsSetDataObj.getProfileTwoName() + tabSeparatorL);
                }
                reportWriterObj.newLine();
                MsSearchParameters firstMsDataSearchParametersL = null;
                MsSearchParameters secondMsDataSearchParametersL = null;

                String firstModestrL = "+";
                String secondModestrL = "+";

                // Search parameters are fetched only when delta mass or ion type needs them, so
                // both stay null otherwise; the delta-mass headers check for null, but the
                // polarity reads below rely on the fetch having returned a value.
                if (exportSearchResultsParam.getIsToExportMsDeltaMass()
                        || exportSearchResultsParam.getIsToExportMsIonType()) {
                    firstMsDataSearchParametersL = topFrame.getLipidManager().getLipidModule()
                            .getMSDataSearchParam(exportMsAndMsmsSetDataObj.getProfileNoOne(),
                                    4);
                    secondMsDataSearchParametersL = topFrame.getLipidManager().getLipidModule()
                            .getMSDataSearchParam(exportMsAndMsmsSetDataObj.getProfileNoTwo(),
                                    4);
                    // Ion-type cells end in the charge sign, which comes from the profile's
                    // polarity: "-" only for negative mode, "+" otherwise, including when ion type
                    // is not exported.
                    if (exportSearchResultsParam.getIsToExportMsIonType()) {
                        if (firstMsDataSearchParametersL.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
                            firstModestrL = "-";
                        }
                        if (secondMsDataSearchParametersL.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
                            secondModestrL = "-";
                        }
                    }
                }
                // The second header row names each column, in the order the data rows write them:
                // first-profile columns, then lipid columns, then second-profile columns.
                if (exportSearchResultsParam.getIsToExportMsMz()) {
                    reportWriterObj.write(MenuBundle.getValue("M_BY_Z") + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z") + tabSeparatorL);
                }
                if (exportSearchResultsParam.getIsToExportMsDeltaMass()) {
                    // The buffer is emptied first because it is shared between the two profiles'
                    // delta-mass headers.
                    errorToleranceTypeL.delete(0, errorToleranceTypeL.toString().length());
                    // With no search parameters the unit is left empty and the header reads with
                    // empty parentheses.
                    if (firstMsDataSearchParametersL != null) {
                        errorToleranceTypeL.append(firstMsDataSearchParametersL.getErrorToleranceUnit());
                    }
                    reportWriterObj.write(MenuBundle.getValue("DELTA_MASS") + "("
                            + errorToleranceTypeL.toString() + ")" + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("DELTA_MASS") + "("
                            + errorToleranceTypeL.toString() + ")" + tabSeparatorL);
                }
                if (exportSearchResultsParam.getIsToExportMsIntensity()) {
                    reportWriterObj.write(MenuBundle.getValue("INTENSITY") + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY") + tabSeparatorL);
                }
                if (exportSearchResultsParam.getIsToExportMsIonType()) {
                    reportWriterObj.write(MenuBundle.getValue("ION_TYPE") + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("ION_TYPE") + tabSeparatorL);
                }
                // Retention and drift time columns exist only for an MSE profile, matching the
                // heading padding and the data rows.
                if (isProfileOneMseL) {
                    if (exportSearchResultsParam.getIsToExportMsRetentionTime()) {
                        reportWriterObj.write(MenuBundle.getValue("RETENTION_TIME") + tabSeparatorL);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("RETENTION_TIME") + tabSeparatorL);
                    }
                    if (exportSearchResultsParam.getIsToExportMsDriftTime()) {
                        reportWriterObj.write(MenuBundle.getValue("DRIFT_TIME") + tabSeparatorL);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("DRIFT_TIME") + tabSeparatorL);
                    }
                }
                reportWriterObj.write(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparatorL);
                secondRowHeadersNameListL.add(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparatorL);
                
                
                reportWriterObj.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + tabSeparatorL);
                secondRowHeadersNameListL.add(MenuBundle.getValue("CHEMICAL_COMPOSITION") + tabSeparatorL);
                if (exportSearchResultsParam.getIsToExportMsAbbreviation()) {
                    reportWriterObj.write(MenuBundle.getValue("ABBR") + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("ABBR") + tabSeparatorL);
                }
                if (exportSearchResultsParam.getIsMsNameWithoutDb()) {
                    reportWriterObj.write(MenuBundle.getValue("NAME_LBL") + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("NAME_LBL") + tabSeparatorL);
                }
                if (exportSearchResultsParam.getIsMsShortName()) {
                    reportWriterObj.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparatorL);
                }
                if (exportSearchResultsParam.getIsToExportMsCategory()) {
                    reportWriterObj.write(MenuBundle.getValue("LIPID_CAT") + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("LIPID_CAT") + tabSeparatorL);
                }
                reportWriterObj.write(MenuBundle.getValue("LIPIDMASS") + tabSeparatorL);
                secondRowHeadersNameListL.add(MenuBundle.getValue("LIPIDMASS") + tabSeparatorL);
                if (exportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
                    reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_CARBON") + tabSeparatorL);
                    reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")
                            + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_CARBON") + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")
                            + tabSeparatorL);
                }
                if (exportSearchResultsParam.getIsToExportMsMz()) {
                    reportWriterObj.write(MenuBundle.getValue("M_BY_Z") + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z") + tabSeparatorL);
                }
                if (exportSearchResultsParam.getIsToExportMsDeltaMass()) {
                    errorToleranceTypeL.delete(0, errorToleranceTypeL.toString().length());
                    if (secondMsDataSearchParametersL != null) {
                        errorToleranceTypeL.append(secondMsDataSearchParametersL.getErrorToleranceUnit());
                    }
                    reportWriterObj.write(MenuBundle.getValue("DELTA_MASS") + "("
                            + errorToleranceTypeL.toString() + ")" + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("DELTA_MASS") + "("
                            + errorToleranceTypeL.toString() + ")" + tabSeparatorL);
                }
                if (exportSearchResultsParam.getIsToExportMsIntensity()) {
                    reportWriterObj.write(MenuBundle.getValue("INTENSITY") + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY") + tabSeparatorL);
                }
                if (exportSearchResultsParam.getIsToExportMsIonType()) {
                    reportWriterObj.write(MenuBundle.getValue("ION_TYPE") + tabSeparatorL);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("ION_TYPE") + tabSeparatorL);
                }
                if (isProfileTwoMseL) {
                    if (exportSearchResultsParam.getIsToExportMsRetentionTime()) {
                        reportWriterObj.write(MenuBundle.getValue("RETENTION_TIME") + tabSeparatorL);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("RETENTION_TIME") + tabSeparatorL);
                    }
                    if (exportSearchResultsParam.getIsToExportMsDriftTime()) {
                        reportWriterObj.write(MenuBundle.getValue("DRIFT_TIME") + tabSeparatorL);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("DRIFT_TIME") + tabSeparatorL);
                    }
                }
                // Both header rows are handed to the writer as well as being written directly;
                // each entry keeps its trailing tab.
                List<List<String>> headersNameListL = new ArrayList<List<String>>();
                headersNameListL.add(firstRowHeadersNameListL);
                headersNameListL.add(secondRowHeadersNameListL);
                
                reportWriterObj.setHeadersNameList(headersNameListL);

                // Ends the second header row; the first was ended before the parameter lookups.
                reportWriterObj.newLine();
                // A counter of 1 marks the first pass; after it is incremented the loop condition
                // falls through to next().
                int counterL = 1;
                String stringL;
                // the current row is written first, before the result set is advanced
                while (counterL == 1 || resultSet.next()) {
                    counterL++;
                    // Columns suffixed 1 belong to the first profile; the unsuffixed ones further
                    // down belong to the second.
                    if (exportSearchResultsParam.getIsToExportMsMz()) {
                        // Formatting to at most four decimals and parsing back trims the value for
                        // output, e.g. 524.371234 is written as 524.3712 and 2.5000 as 2.5. The
                        // parse relies on the default locale using a dot as decimal separator.
                        reportWriterObj.write(Double.parseDouble(decimalFormatL.format(resultSet
                                .getDouble("MBYZ1")))
                                + tabSeparatorL);
                    }
                    if (exportSearchResultsParam.getIsToExportMsDeltaMass()) {
                        reportWriterObj.write(Double.parseDouble(decimalFormatL.format(resultSet
                                .getDouble("DELTAMASS1")))
                                + tabSeparatorL);
                    }
                    if (exportSearchResultsParam.getIsToExportMsIntensity()) {
                        reportWriterObj.write(Double.parseDouble(decimalFormatL.format(resultSet
                                .getDouble("INTENSITY1")))
                                + tabSeparatorL);
                    }
                    if (exportSearchResultsParam.getIsToExportMsIonType()) {
                        // The ion type is first built as an HTML superscript, for example an
                        // adduct with charge 1 in negative mode becomes the adduct text followed
                        // by "<sup> 1-</sup>", and then converted to the plain form used in CSV
                        // and XLS cells.
                        StringBuilder ionTypeSBL = new StringBuilder(50);
                        ionTypeSBL.append("<html>");
                        ionTypeSBL.append(resultSet.getString("ADDUCT1"));
                        ionTypeSBL.append("<sup> ").append(
                                resultSet.getInt("CHARGE_STATE1")).append(
                                firstModestrL);
                        ionTypeSBL.append("</sup></html>");
                        stringL = ionTypeSBL.toString();
                        stringL = Utility.getFormulaForXLSAndCSVFile(stringL);
                        reportWriterObj.write(stringL + tabSeparatorL);
                    }
                    if (isProfileOneMseL) {
                        if (exportSearchResultsParam.getIsToExportMsRetentionTime()) {
                            reportWriterObj.write(Double.parseDouble(decimalFormatL.format(resultSet
                                    .getDouble("RETENTION_TIME1")))
                                    + tabSeparatorL);
                        }
                        if (exportSearchResultsParam.getIsToExportMsDriftTime()) {
                            reportWriterObj.write(Double.parseDouble(decimalFormatL.format(resultSet
                                    .getDouble("DRIFT_TIME1")))
                                    + tabSeparatorL);
                        }
                    }
                    // Lipid id and composition are always written, matching the headers that are
                    // always present.
                    reportWriterObj.write(resultSet.getString("LIPIDID")
                            + tabSeparatorL);
                    reportWriterObj.write(resultSet.getString("COMPOSITION")
                            + tabSeparatorL);
                    
                    

                    if (exportSearchResultsParam.getIsToExportMsAbbreviation()) {
                        reportWriterObj.write(resultSet
                                .getString("ABBREVIATION")
                                + tabSeparatorL);
                        
                    }
                    if (exportSearchResultsParam.getIsMsNameWithoutDb()) {
                        reportWriterObj.write(resultSet
                                .getString("NAMEWITHOUTDB")
                                + tabSeparatorL);
                    }
                    if (exportSearchResultsParam.getIsMsShortName()) {
                        reportWriterObj.write(resultSet
                                .getString("SHORTNAME")
                                + tabSeparatorL);
                    
                    }
                    
                    if (exportSearchResultsParam.getIsToExportMsCategory()) {
                        reportWriterObj.write(resultSet
                                .getString("CATEGORY")
                                + tabSeparatorL);
                    
                    }
                    reportWriterObj.write(Double.parseDouble(decimalFormatL.format(resultSet
                            .getDouble("MASS")))
                            + tabSeparatorL);
                    // A negative carbon or double-bond count means no value; the cell is left
                    // empty but its tab is still written so later columns stay aligned.
                    if (exportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
                        // The count is read twice, once to test and once to write, both from the
                        // same row.
                        if (resultSet.getInt("CARBON_COUNT") > -1) {
                            reportWriterObj.write(resultSet
                                    .getInt("CARBON_COUNT")
                                    + tabSeparatorL);
                        }
                        else {
                            reportWriterObj.write(tabSeparatorL);
                        }
                        if (resultSet.getInt("DOUBLEBOND_COUNT") > -1) {
                            reportWriterObj.write(resultSet
                                    .getInt("DOUBLEBOND_COUNT")
                                    + tabSeparatorL);
                        }
                        else {
                            reportWriterObj.write(tabSeparatorL);
                        }
                    }
                    // Second-profile values come from the unsuffixed columns and mirror the first
                    // profile's order exactly.
                    if (exportSearchResultsParam.getIsToExportMsMz()) {
                        reportWriterObj.write(Double.parseDouble(decimalFormatL.format(resultSet
                                .getDouble("MBYZ")))
                                + tabSeparatorL);
                    }
                    if (exportSearchResultsParam.getIsToExportMsDeltaMass()) {
                        reportWriterObj.write(Double.parseDouble(decimalFormatL.format(resultSet
                                .getDouble("DELTAMASS")))
                                + tabSeparatorL);
                    }
                    if (exportSearchResultsParam.getIsToExportMsIntensity()) {
                        reportWriterObj.write(Double.parseDouble(decimalFormatL.format(resultSet
                                .getDouble("INTENSITY")))
                                + tabSeparatorL);
                    }
                    if (exportSearchResultsParam.getIsToExportMsIonType()) {
                        StringBuilder ionTypeSBL = new StringBuilder(50);
                        ionTypeSBL.append("<html>");
                        ionTypeSBL.append(resultSet.getString("ADDUCT"));
                        ionTypeSBL.append("<sup> ").append(
                                resultSet.getInt("CHARGE_STATE")).append(
                                secondModestrL);
                        ionTypeSBL.append("</sup></html>");
                        stringL = ionTypeSBL.toString();
                        stringL = Utility.getFormulaForXLSAndCSVFile(stringL);
                        reportWriterObj.write(stringL + tabSeparatorL);
                    }
                    // Retention and drift time are written only when the second profile is MSE, as
                    // in its headers.
                    if (isProfileTwoMseL) {
                        if (exportSearchResultsParam.getIsToExportMsRetentionTime()) {
                            reportWriterObj.write(Double.parseDouble(decimalFormatL.format(resultSet
                                    .getDouble("RETENTION_TIME")))
                                    + tabSeparatorL);
                        }
                        if (exportSearchResultsParam.getIsToExportMsDriftTime()) {
                            reportWriterObj.write(Double.parseDouble(decimalFormatL.format(resultSet
                                    .getDouble("DRIFT_TIME")))
                                    + tabSeparatorL);
                        }
                    }
                    reportWriterObj.newLine();
                }
                // Two blank lines follow the last row, separating this section from whatever the
                // writer adds next.
                reportWriterObj.newLine();
                reportWriterObj.newLine();
            }
            catch (Exception exceptionObj) {
            }
        }
		
		/**
		 * This method will write MSMS results shown in xls or csv format
		 * @param result
		 * @param exportSearchResultsParamTheObj
		 * @param reportWriterTheObj
		 * @param exportMSAndMSMSSetDataTheObj
		 */
		private void writeMSAndMSMSSetMSMSResultsCSVXLSReport(ResultSet result,
				ExportResultsParameters exportSearchResultsParamTheObj,
				ReportWriter reportWriterTheObj,
				ExportMSAndMSMSSetData exportMSAndMSMSSetDataTheObj)
		{
			try
			{
				// Values are rounded to at most four decimals and then parsed back to numbers, so
				// trailing zeros drop. For example, 523.12000 is written as 523.12, and 523.123456
				// as 523.1235.
				DecimalFormat decimalFormatLObj = new DecimalFormat("0.####");
				String tabSeparatorTypeLStr     = new String("\t");

				List<String> firstRowHeadersNameListLObj  = new ArrayList<String>(); 
				List<String> secondRowHeadersNameListLObj = new ArrayList<String>();

				reportWriterTheObj.write(exportMSAndMSMSSetDataTheObj.getProfileOneName()+tabSeparatorTypeLStr);
				firstRowHeadersNameListLObj.add(exportMSAndMSMSSetDataTheObj.getProfileOneName()+tabSeparatorTypeLStr);

				// Each optional column of profile one adds one empty cell here. This keeps the
				// shared lipid header and the second profile name above their own column groups in
				// the second header row.
				if(exportSearchResultsParamTheObj.getIsToExportMsmsTheoreticalMz())
				{
					reportWriterTheObj.write(tabSeparatorTypeLStr);
					firstRowHeadersNameListLObj.add(tabSeparatorTypeLStr);
				}

				if(exportSearchResultsParamTheObj.getIsToExportMsmsDeltaMass())
				{
					reportWriterTheObj.write(tabSeparatorTypeLStr);
					firstRowHeadersNameListLObj.add(tabSeparatorTypeLStr);
				}

				if(exportSearchResultsParamTheObj.getIsToExportMsmsLipidRank())
				{
					reportWriterTheObj.write(tabSeparatorTypeLStr);
					firstRowHeadersNameListLObj.add(tabSeparatorTypeLStr);
				}

				if(exportSearchResultsParamTheObj.getIsToExportMsmsLipidScore())
				{
					reportWriterTheObj.write(tabSeparatorTypeLStr);
					firstRowHeadersNameListLObj.add(tabSeparatorTypeLStr);
				}
				
				// The shared lipid block is always three columns wide: ID, composition and mass.
				// The label takes one cell and two empty cells follow.
				reportWriterTheObj.write(MenuBundle.getValue("IDENTIFIED_LIPIDS")+tabSeparatorTypeLStr);
				firstRowHeadersNameListLObj.add(MenuBundle.getValue("IDENTIFIED_LIPIDS")+tabSeparatorTypeLStr);
				
				reportWriterTheObj.write(tabSeparatorTypeLStr);
				firstRowHeadersNameListLObj.add(tabSeparatorTypeLStr);
				
				reportWriterTheObj.write(tabSeparatorTypeLStr);
				firstRowHeadersNameListLObj.add(tabSeparatorTypeLStr);
				
				// Carbon and double bond counts are two columns, so two empty cells are added.
				if(exportSearchResultsParamTheObj.getIsToExportMsmsCarbonAndDoubleBond())
				{
					reportWriterTheObj.write(tabSeparatorTypeLStr);
					reportWriterTheObj.write(tabSeparatorTypeLStr);
					firstRowHeadersNameListLObj.add(tabSeparatorTypeLStr);
					firstRowHeadersNameListLObj.add(tabSeparatorTypeLStr);
				}

				// Unlike the other cells, the last header cell has no trailing tab.
				reportWriterTheObj.write(exportMSAndMSMSSetDataTheObj.getProfileTwoName());
				firstRowHeadersNameListLObj.add(exportMSAndMSMSSetDataTheObj.getProfileTwoName());
				reportWriterTheObj.newLine();

				// Both stay 0 unless experimental m/z export is on. When it is off, the data loop
				// never writes them.
				float firstExpMzValueLFloat = 0f , secondExpMzValueLFloat = 0f; 
				MsmsSearchParameters searchParam1LObj = null , searchParam2LObj = null;

				// Search parameters are loaded when either experimental m/z or delta mass is on.
				// Delta mass needs them only for its unit label, and experimental m/z needs the
				// precursor value.
				if(exportSearchResultsParamTheObj.getIsToExportMsmsExperimentalMz() ||
						exportSearchResultsParamTheObj.getIsToExportMsmsDeltaMass())
				{
					searchParam1LObj = topFrame.getLipidManager().getLipidModule().
					getMSMSDataSearchParam(exportMSAndMSMSSetDataTheObj.getProfileNoOne(),
							8);
					
					searchParam2LObj = topFrame.getLipidManager().getLipidModule().
					getMSMSDataSearchParam(exportMSAndMSMSSetDataTheObj.getProfileNoTwo(),
							8);

					if(exportSearchResultsParamTheObj.getIsToExportMsmsExperimentalMz())
					{
						// The precursor m/z of each profile is the same for every data row. It is
						// computed once here and repeated on each row.
						firstExpMzValueLFloat  = Float.parseFloat(
								decimalFormatLObj.format(searchParam1LObj.getPrecursorIonMzValue()));
						secondExpMzValueLFloat = Float.parseFloat(
								decimalFormatLObj.format(searchParam2LObj.getPrecursorIonMzValue()));
					}
				}

				if(exportSearchResultsParamTheObj.getIsToExportMsmsExperimentalMz())
				{
					reportWriterTheObj.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ")+
							tabSeparatorTypeLStr);
					secondRowHeadersNameListLObj.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ")+
							tabSeparatorTypeLStr);
				}

				if(exportSearchResultsParamTheObj.getIsToExportMsmsTheoreticalMz())
				{
					reportWriterTheObj.write(MenuBundle.getValue("THEORETICAL_MBYZ")+
							tabSeparatorTypeLStr);
					secondRowHeadersNameListLObj.add(MenuBundle.getValue("THEORETICAL_MBYZ")+
							tabSeparatorTypeLStr);
				}

				if(exportSearchResultsParamTheObj.getIsToExportMsmsDeltaMass())
				{
					// The unit stays empty, giving "()" in the header, when no parameters were
					// loaded for profile one.
					String errTolUnitLStr = "";

					if(searchParam1LObj != null)
						errTolUnitLStr = searchParam1LObj.getPrecursorIonUnit();

					reportWriterTheObj.write(MenuBundle.getValue("DELTA_MASS")+
							"("+errTolUnitLStr +")"+
							tabSeparatorTypeLStr);
					secondRowHeadersNameListLObj.add(MenuBundle.getValue("DELTA_MASS")+
							"("+errTolUnitLStr +")"+
							tabSeparatorTypeLStr);
				}

				if(exportSearchResultsParamTheObj.getIsToExportMsmsLipidRank())
				{
					reportWriterTheObj.write(MenuBundle.getValue("RANK")+
							tabSeparatorTypeLStr);
					secondRowHeadersNameListLObj.add(MenuBundle.getValue("RANK")+
							tabSeparatorTypeLStr);
				}

				if(exportSearchResultsParamTheObj.getIsToExportMsmsLipidScore())
				{
					reportWriterTheObj.write(MenuBundle.getValue("SCORE")+tabSeparatorTypeLStr);
					secondRowHeadersNameListLObj.add(MenuBundle.getValue("SCORE")+tabSeparatorTypeLStr);
				}

				reportWriterTheObj.write(MenuBundle.getValue("LIPID_ID_LBL")+tabSeparatorTypeLStr);
				secondRowHeadersNameListLObj.add(MenuBundle.getValue("LIPID_ID_LBL")+tabSeparatorTypeLStr);
				reportWriterTheObj.write(MenuBundle.getValue("CHEMICAL_COMPOSITION")+tabSeparatorTypeLStr);
				secondRowHeadersNameListLObj.add(MenuBundle.getValue("CHEMICAL_COMPOSITION")+tabSeparatorTypeLStr);
				reportWriterTheObj.write(MenuBundle.getValue("LIPIDMASS")+tabSeparatorTypeLStr);
				secondRowHeadersNameListLObj.add(MenuBundle.getValue("LIPIDMASS")+tabSeparatorTypeLStr);

				if(exportSearchResultsParamTheObj.getIsToExportMsmsCarbonAndDoubleBond())
				{
					reportWriterTheObj.write(MenuBundle.getValue("NUMBER_OF_CARBON")+tabSeparatorTypeLStr);
					reportWriterTheObj.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")+tabSeparatorTypeLStr);
					secondRowHeadersNameListLObj.add(MenuBundle.getValue("NUMBER_OF_CARBON")+tabSeparatorTypeLStr);
					secondRowHeadersNameListLObj.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")+tabSeparatorTypeLStr);					
				}

				if(exportSearchResultsParamTheObj.getIsToExportMsmsExperimentalMz())
				{
					reportWriterTheObj.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ")+
							tabSeparatorTypeLStr);
					secondRowHeadersNameListLObj.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ")+
							tabSeparatorTypeLStr);
				}

				if(exportSearchResultsParamTheObj.getIsToExportMsmsTheoreticalMz())
				{
					reportWriterTheObj.write(MenuBundle.getValue("THEORETICAL_MBYZ")+
							tabSeparatorTypeLStr);
					secondRowHeadersNameListLObj.add(MenuBundle.getValue("THEORETICAL_MBYZ")+
							tabSeparatorTypeLStr);
				}

				if(exportSearchResultsParamTheObj.getIsToExportMsmsDeltaMass())
				{
					String errTol2UnitLStr = "";

					if(searchParam2LObj != null)
						errTol2UnitLStr = searchParam2LObj.getPrecursorIonUnit();

					reportWriterTheObj.write(MenuBundle.getValue("DELTA_MASS")+
							"("+errTol2UnitLStr +")"+
							tabSeparatorTypeLStr);
					secondRowHeadersNameListLObj.add(MenuBundle.getValue("DELTA_MASS")+
							"("+errTol2UnitLStr +")"+
							tabSeparatorTypeLStr);
				}

				if(exportSearchResultsParamTheObj.getIsToExportMsmsLipidRank())
				{
					reportWriterTheObj.write(MenuBundle.getValue("RANK")+
							tabSeparatorTypeLStr);
					secondRowHeadersNameListLObj.add(MenuBundle.getValue("RANK")+
							tabSeparatorTypeLStr);
				}

				if(exportSearchResultsParamTheObj.getIsToExportMsmsLipidScore())
				{
					reportWriterTheObj.write(MenuBundle.getValue("SCORE")+tabSeparatorTypeLStr);
					secondRowHeadersNameListLObj.add(MenuBundle.getValue("SCORE")+tabSeparatorTypeLStr);
				}

				// The two header rows are kept as lists as well as written as text, so the writer
				// can rebuild them for spreadsheet output. Each list entry keeps its trailing tab,
				// matching what was written.
				List<List<String>> headerNamesList = new ArrayList<List<String>>();
				headerNamesList.add(firstRowHeadersNameListLObj);
				headerNamesList.add(secondRowHeadersNameListLObj);

				reportWriterTheObj.setHeadersNameList(headerNamesList);
				reportWriterTheObj.newLine();

				// The counter only marks the first pass of the loop below. After the first
				// increment its value is never read again.
				int iLInt = 1;

				// The first row is already current when the method is called, so it is written before advancing
				while((iLInt == 1) || (result.next()))
				{
					iLInt++;

					// Each data row must keep the same column order as the second header row. The
					// first profile's columns (suffix 1) come first, then the shared lipid
					// columns, then the second profile's columns (no suffix). Adding or reordering
					// a column here means changing both header rows too.
					if(exportSearchResultsParamTheObj.getIsToExportMsmsExperimentalMz())
					{
						reportWriterTheObj.write(firstExpMzValueLFloat+
								tabSeparatorTypeLStr);
					}

					if(exportSearchResultsParamTheObj.getIsToExportMsmsTheoreticalMz())
					{
						reportWriterTheObj.write(Double.parseDouble(decimalFormatLObj.format(
								result.getDouble("THEORETICALMBYZ1")))+tabSeparatorTypeLStr);
					}

					if(exportSearchResultsParamTheObj.getIsToExportMsmsDeltaMass())
					{
						reportWriterTheObj.write(Double.parseDouble(decimalFormatLObj.format(
								result.getDouble("DELTAMASS1")))+tabSeparatorTypeLStr);
					}

					if(exportSearchResultsParamTheObj.getIsToExportMsmsLipidRank())
					{
						reportWriterTheObj.write((result.getInt("RANK1"))+tabSeparatorTypeLStr);
					}

					if(exportSearchResultsParamTheObj.getIsToExportMsmsLipidScore())
						reportWriterTheObj.write(Double.parseDouble(decimalFormatLObj.format(
								result.getDouble("SCORE1")))+tabSeparatorTypeLStr);

					reportWriterTheObj.write(result.getString("LIPIDID")+tabSeparatorTypeLStr);
					reportWriterTheObj.write(result.getString("COMPOSITION")+tabSeparatorTypeLStr);
					reportWriterTheObj.write(Double.parseDouble(decimalFormatLObj.format(
							result.getDouble("MASS")))+tabSeparatorTypeLStr);

					if(exportSearchResultsParamTheObj.getIsToExportMsmsCarbonAndDoubleBond())
					{
						// A negative count is written as an empty cell so the column stays
						// aligned. Zero is still written as 0.
						if(result.getInt("CARBON_COUNT") > -1)
						{
							reportWriterTheObj.write((result.getInt("CARBON_COUNT"))+
									tabSeparatorTypeLStr);
						}
						else
							reportWriterTheObj.write(tabSeparatorTypeLStr);

						if(result.getInt("DOUBLEBOND_COUNT") > -1)
						{
							reportWriterTheObj.write((result.getInt("DOUBLEBOND_COUNT"))+
									tabSeparatorTypeLStr);
						}
						else
							reportWriterTheObj.write(tabSeparatorTypeLStr);
					}

					if(exportSearchResultsParamTheObj.getIsToExportMsmsExperimentalMz())
					{
						reportWriterTheObj.write(secondExpMzValueLFloat+
								tabSeparatorTypeLStr);
					}

					if(exportSearchResultsParamTheObj.getIsToExportMsmsTheoreticalMz())
					{
						reportWriterTheObj.write(Double.parseDouble(decimalFormatLObj.format(
								result.getDouble("THEORETICALMBYZ")))+
								tabSeparatorTypeLStr);
					}

					if(exportSearchResultsParamTheObj.getIsToExportMsmsDeltaMass())
					{
						reportWriterTheObj.write(Double.parseDouble(decimalFormatLObj.format(
								result.getDouble("DELTAMASS")))+
								tabSeparatorTypeLStr);
					}

					if(exportSearchResultsParamTheObj.getIsToExportMsmsLipidRank())
						reportWriterTheObj.write((result.getInt("RANK"))+tabSeparatorTypeLStr);

					if(exportSearchResultsParamTheObj.getIsToExportMsmsLipidScore())
						reportWriterTheObj.write(Double.parseDouble(decimalFormatLObj.format(
								result.getDouble("SCORE")))+tabSeparatorTypeLStr);

					reportWriterTheObj.newLine();
				}

				// Two blank lines end the block, separating it from whatever the writer receives
				// next.
				reportWriterTheObj.newLine();
				reportWriterTheObj.newLine();
			}
			catch (Exception theExObj)
			{
				theExObj.printStackTrace();
			}
		}}// end of exportMSAndMSMSSetResultsThread

	
	/**
	 * Builds the dialog on a worker thread while the progress dialog is shown. The dialog is read
	 * back through the getters once the thread finishes.
	 */
	private class ShowRTAlignmentMSMSResultExportDlgPrgBarClass implements Runnable 
	{
		SLProgressBarDlg slProgressBarDlg;
		String fileType                                     = "";
		ExportRTAlignmentMSMSSetResultsDlg exportRtAlignmentMsmsSetResultsDlg = null;
		List noParentProfileNameList                        = null;

		ShowRTAlignmentMSMSResultExportDlgPrgBarClass(SLProgressBarDlg progressBarTheDlgObj,String fileTypeTheStr)
		{
			slProgressBarDlg = progressBarTheDlgObj;
			fileType         = fileTypeTheStr;
		}

		public void run()
		{
			// A new list is created on every run. It is filled by the module call with profiles
			// that have no alignment parent, and it is then passed to the dialog.
			noParentProfileNameList = new ArrayList();
			List fileNamesListLObj  = (((MSProfileModule)topFrame.getProfileManager().
					getProfileModule()).getRetentionTimeAlignmentParentNamesList(fileType,
							8,noParentProfileNameList));

			// With no parent names, no dialog is created and the getter returns null.
			if(fileNamesListLObj.size() > 0) 
			{
				exportRtAlignmentMsmsSetResultsDlg = new ExportRTAlignmentMSMSSetResultsDlg(topFrame,
						HelpFileBundle.getValue("EXPORT_RT_ALIGNMENT_DIALOG_HELP_FILE"),
						fileNamesListLObj, fileType, noParentProfileNameList);
			}

			// When the progress dialog option is 2, the progress dialog is left without the
			// completed state.
			if(slProgressBarDlg.getOption() == 2)
				return;

			slProgressBarDlg.setProgressBarFinite();
			slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

			// With the check box selected, the progress dialog closes on its own once loading
			// completes.
			if(slProgressBarDlg.getIsCheckBoxSelected())
				slProgressBarDlg.dispose();
		}

		public ExportRTAlignmentMSMSSetResultsDlg getExportRTAlignmentMSMSSetResultsDlg()
		{
			return exportRtAlignmentMsmsSetResultsDlg;
		}

		public List getNoParentProfileNameList()
		{
			return noParentProfileNameList;
		}}
	
	/**
	 * Holds the export settings that are chosen in the dialog for the aligned MS/MS export.
	 */
	private class ExportRTAlignedMSMSSearchResultsThread implements Runnable
	{
      SLProgressBarDlg slProgressBarDlg;
      ExportRTAlignmentMSMSSearchResultsParams exportRtAlignmentMsmsSearchResultsParams;
      File reportFile, imageOutputFolder;
      StringBuffer noResultsMatchedStrBuffer ;
      /**
       * The report counts as generated until a step sets this to false.
       */
      boolean isResultsMatched, isReportGenerated = true, isLipidMass;
      boolean isChemicalComposition, isMz, isIntensity;
      boolean isDeltaMass, isLipidRank,isLipidScore;
      boolean isCarbonDoubleBondCount, isLipidStructure;
      boolean isMatchedFragments, isDoubleBonds,isTripleBonds;
      boolean isMainClass,isSubClass,isCategory,isAbbreviation;
      boolean isCarbonCarbonDoubleBond,isKeggId;
      boolean isIncludeOnlyTopRankStructure;
      private boolean isNameWithoutDb, isShortName;
      
      String itsFileOneName = "",fileTwoName = "";
      String imgFilePath = "";
      String fileType = "";
      List noParentProfileNameList;
      int intensityType;
      /**
       * Stays null unless a spreadsheet export creates it.
       */
      SXSSFWorkbook workbook = null;
      /**
       * Starts true and is only cleared when execute() catches an exception.
       */
      boolean                                       isReportGenerated = true;
      String                                        itsFileOneName    = "";
      String                                        fileTwoName       = "";
      SXSSFSheet                                    sheet = null;
      
      /** Constructor used for initializing the variables
       *  @param theDownLoadPrgDlg SLProgressBarDlg
       *  @param rtAlignmentMsmsSearchResultsParams ExportRTAlignmentMSMSSearchResultsParams
       *  @param theReportFile File
       *  @param theNoParentProfileNameList List
       *  @param theFileType String
       */
      public ExportRTAlignedMSMSSearchResultsThread(SLProgressBarDlg theDownLoadPrgDlg, 
                    ExportRTAlignmentMSMSSearchResultsParams rtAlignmentMsmsSearchResultsParams, File theReportFile, List theNoParentProfileNameList, String theFileType) {
         slProgressBarDlg = theDownLoadPrgDlg;
         // The dialog is made modal when the thread is built, before run() starts, so the frame
         // behind it is blocked while exporting.
         slProgressBarDlg.setModal(true);
         exportRtAlignmentMsmsSearchResultsParams = rtAlignmentMsmsSearchResultsParams;
         reportFile = theReportFile;
         noParentProfileNameList = theNoParentProfileNameList;
         // Stays false until at least one profile pair returns a row. The export then decides
         // between a report and a no-match list based on this flag.
         isResultsMatched = false;
         noResultsMatchedStrBuffer = new StringBuffer("");
         fileType = theFileType;
      }
      
      /** This method is used to execute the export rt aligned Search results */
      public void run() {
         execute();               
         
         // Option 2 on the progress dialog ends the run early, so the completion message and Close
         // button are never set.
         if(slProgressBarDlg.getOption() == 2) {
            return;
         }
         
         slProgressBarDlg.setProgressBarFinite();    
         slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
         slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

         // The dialog is only disposed, and the status bar reset, when its check box is selected.
         // Otherwise it stays open showing the completed state.
         if(slProgressBarDlg.getIsCheckBoxSelected() == true) {
            slProgressBarDlg.dispose();
            topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
         }
              
         return;
       }
      
      /** This method is used to export the Search results */
      private void execute() {
         BufferedWriter                                      fileWriter        = null;
         boolean                                             isFirstTime       = true;
         boolean                                             isXlsFormat       = false;
         boolean                                             isCsvFormat       = false;
         List                                                profileNoList;
         Map                                                 retentionTimeProfileNosListMap;
         Iterator                                            mapIterator;
         ResultSet                                           resultSet;
         String                                              msmsColumnNames;
         String                                              infoTableString   = "<html><body>";
         int                                                 profileOneProfileNo;
         int                                                 profileTwoProfileNo;
         Float                                               retentionTime;
         Map                                                 profileNoProfileParameterMap;
         MsmsSearchParameters                                profileOneMsmsDataSearchParams;
         MsmsSearchParameters                                profileTwoMsmsDataSearchParams;
         List                                                retentionTimeProfileNoSetsList;
         ProfileParameters                                   profileOneProfileParameter;
         ProfileParameters                                   profileTwoProfileParameter;
         Map                                                 ionMassMap        = null;
         Map                                                 elementNameMassMap;
         Map                                                 newIonMassMap;
         Set                                                 ionNameSet;
         Iterator                                            iterator;
         double                                              hydrogenMass      = 0.0;
         int                                                 noResultsMatchedCounter = 0;
         FragmentParamXMLParser                              fragmentParamXmlParser = null;
         String                                              ionName;
         String                                              ionMass;
         String                                              newIonName;
         boolean                                             isMzxmlProfile    = false;
         FileOutputStream                                    out;
         String                                              outPutFilePath;
         Set                                                 lipidNoSet = null;
                 
         try {
            isLipidMass                = exportRtAlignmentMsmsSearchResultsParams.getIsLipidMass();
            isChemicalComposition      = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsmsChemicalComposition();
            isMz                       = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsmsExperimentalMz();
            isIntensity                = exportRtAlignmentMsmsSearchResultsParams.getIsIntensity();
            isDeltaMass                = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsmsDeltaMass();
            isLipidRank                = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsmsLipidRank();
            isLipidScore               = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsmsLipidScore();
            isCarbonDoubleBondCount    = exportRtAlignmentMsmsSearchResultsParams.getIsCarbonDoubleBond();
            isLipidStructure           = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsmsLipidStructure();
            isMatchedFragments         = exportRtAlignmentMsmsSearchResultsParams.getIsMatchedFragments();
            isDoubleBonds              = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsmsNoOfDoubleBond();
            isTripleBonds              = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsmsNoOfTripleBond();
            isCarbonCarbonDoubleBond   = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsmsNoOfCcDoubleBond();
            isCategory                 = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsmsCategory();
            isMainClass                = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsmsMainClass();
            isSubClass                 = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsmsSubClass();
            isAbbreviation             = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsAbbreviation();
            isNameWithoutDb            = exportRtAlignmentMsmsSearchResultsParams.getIsMsNameWithoutDb();
            isShortName                = exportRtAlignmentMsmsSearchResultsParams.getIsMsShortName();                  
            isKeggId                   = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsmsKeggId();
            itsFileOneName             = exportRtAlignmentMsmsSearchResultsParams.getFileOneName();
            fileTwoName                = exportRtAlignmentMsmsSearchResultsParams.getFileTwoName();
            intensityType              = exportRtAlignmentMsmsSearchResultsParams.getIntensityType(); 
            int rank                   = exportRtAlignmentMsmsSearchResultsParams.getRank(); 
            
            // A value of 1 means only the top-ranked structure is included. Any other value
            // includes them all.
            if(exportRtAlignmentMsmsSearchResultsParams.getIncludeRankedStructure() == 1) {
               isIncludeOnlyTopRankStructure = true;   
            }else {
               isIncludeOnlyTopRankStructure = false;
            }
            		
            if(exportRtAlignmentMsmsSearchResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {              
               isXlsFormat = true;  
               // SXSSF keeps only the last 10000 rows in memory and flushes older ones to
               // temporary storage, so large exports don't hold the whole sheet in the heap.
               workbook = new SXSSFWorkbook(10000);
               sheet = workbook.createSheet();;
               
               
               
               if(isLipidStructure) {
                  outPutFilePath = reportFile.toString();
                  
                  // The extension is appended only to work out the image folder name. The workbook
                  // itself is still written to reportFile exactly as given.
                  if(!outPutFilePath.endsWith(MenuBundle.getValue("XLS_EXTENSION"))) {
                     outPutFilePath += MenuBundle.getValue("XLS_EXTENSION");
                  }
                  
                  // The image folder is the output path without its extension. For example,
                  // "out.xls" gives a folder named "out" next to it.
                  imgFilePath = outPutFilePath.substring(0, outPutFilePath.lastIndexOf("."));
                                    
                  imageOutputFolder = new File(imgFilePath);
                                    
                  // Only plain files are deleted from an existing folder. Subfolders are kept, so
                  // images from an earlier export don't mix with new ones.
                  if(imageOutputFolder.exists()) {
                     File[] filesArray = imageOutputFolder.listFiles();
                     File tempFile = null;
                     
                     // Delete the files in the imageOutputFolder
                     for(int j = 0; j < filesArray.length; j++) {
                        tempFile = filesArray[j];
                        
                        if(tempFile.isFile()) {
                           tempFile.delete();
                        }
                        
                        tempFile = null;
                     }
                     
                     filesArray = null;
                  }
               }
            } else if(exportRtAlignmentMsmsSearchResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {            
               // With neither Excel nor CSV selected, fileWriter stays null and the final close()
               // throws. The catch then marks the report as not generated.
               fileWriter = new BufferedWriter(new FileWriter(reportFile));
               isCsvFormat = true;
            }
            
            msmsColumnNames = getExportRTAlignedMSMSSrchResultsColNames();
            retentionTimeProfileNosListMap = exportRtAlignmentMsmsSearchResultsParams.getRetentionTimeProfileNosListMap();
            mapIterator = retentionTimeProfileNosListMap.keySet().iterator();
            // Counter for the numbered "n. name : name" lines listing pairs with no results.
            noResultsMatchedCounter = 0;
            profileOneProfileNo = -1;
            profileTwoProfileNo = -1;
            profileNoProfileParameterMap = null;
            retentionTime = null;
            profileNoList = null;
            retentionTimeProfileNoSetsList = null;
            resultSet = null;
            lipidNoSet = null;
            profileOneProfileParameter = null;
            profileTwoProfileParameter = null;
            profileOneMsmsDataSearchParams = null;
            profileTwoMsmsDataSearchParams = null;

            if(isMatchedFragments) {
               LipidParamXMLParser            lipidParamXmlParser = new LipidParamXMLParser();
               
               lipidParamXmlParser.executeParser(System.getProperty("user.dir") + 
               System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") +   
               System.getProperty("file.separator") + FileBundle.getValue("LIPID_PARAMS_FILE")); 
               ionMassMap                 = lipidParamXmlParser.getIonMassMap(); 
               elementNameMassMap         = lipidParamXmlParser.getSupportedElementsNameMassMap();
               // The hydrogen mass is read as a string from the element map and parsed. A missing
               // key or a non-numeric value lands in the catch below.
               hydrogenMass               = Double.parseDouble(elementNameMassMap.get(MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION")).toString());
               lipidParamXmlParser        = null;
               elementNameMassMap         = null;
               //add both ion name and [ion name] together
               newIonMassMap              = new HashMap();
               ionNameSet                 = ionMassMap.keySet();
               iterator                   = ionNameSet.iterator();
               ionName                    = "";
               ionMass                    = "";
               newIonName                 = "";
                          
               // For every ion "X", an entry "[X]" with the same mass is added. Either spelling
               // then finds a mass, so an ion named "M+H" is reachable as both "M+H" and "[M+H]".
               while(iterator.hasNext()) {
               // adding ionmassmap to ionmassmap, so that we get both ionname and [ionname] mass
                  ionName = (String)iterator.next();
                  ionMass = (String)ionMassMap.get(ionName);
                  newIonName = new StringBuilder("[").
                  append(ionName).append("]").toString(); 
                  newIonMassMap.put(newIonName, ionMass);
               }
                       
               // The bracketed copies are collected in a separate map and merged afterwards,
               // because putting into ionMassMap while iterating its key set would break the
               // iterator.
               ionMassMap.putAll(newIonMassMap);
               ionNameSet  = null;
               newIonMassMap = null;
               fragmentParamXmlParser = new FragmentParamXMLParser();
               fragmentParamXmlParser.executeParser(System.getProperty("user.dir") + 
               System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") +   
               System.getProperty("file.separator") + FileBundle.getValue("FRAGMENT_PARAMS_FILE")); 
            }
     
            if(fileType.equals(MenuBundle.getValue("MZXML"))) {
               isMzxmlProfile = true;
            }
           
            while(mapIterator.hasNext()) {
                // Keys are taken to be Float retention times. Each maps to a list of
                // profile-number pairs.
                retentionTime = (Float) mapIterator.next();   
                retentionTimeProfileNoSetsList = (List) retentionTimeProfileNosListMap.get(retentionTime);

                for(int i = 0; i < retentionTimeProfileNoSetsList.size(); i++) {

                   profileNoList = (List) retentionTimeProfileNoSetsList.get(i);
                   
                   profileNoProfileParameterMap = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getProfileNoDefaultParameterMap(profileNoList);
                   
                   // Each entry must hold at least two Integers: index 0 is profile one and index
                   // 1 is profile two. Any further entries are ignored.
                   profileOneProfileNo = ((Integer)profileNoList.get(0)).intValue();
                   profileTwoProfileNo = ((Integer)profileNoList.get(1)).intValue();
                   profileOneProfileParameter = (ProfileParameters) profileNoProfileParameterMap.get(profileOneProfileNo);
                   profileTwoProfileParameter = (ProfileParameters) profileNoProfileParameterMap.get(profileTwoProfileNo);
                   
                   resultSet = topFrame.getLipidManager().getLipidModule().getRTAlignedMSMSSearchResultsSet(msmsColumnNames, profileOneProfileNo, profileTwoProfileNo, rank);
                   
                   if(isDeltaMass ||isChemicalComposition || isMz || isMatchedFragments) {
                       // Search parameters are only loaded when a column that needs them is
                       // exported. Otherwise they keep their previous value, or stay null.
                       profileOneMsmsDataSearchParams = topFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(profileOneProfileNo , 8);
                       profileTwoMsmsDataSearchParams = topFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(profileTwoProfileNo , 8);
                    }    
                   
                   if(isLipidStructure || isMatchedFragments ) {
                       // lipidNoSet is only refreshed when structures or fragments are wanted.
                       // Otherwise it keeps its previous value, or stays null.
                       lipidNoSet = topFrame.getLipidManager().getLipidModule().getRTAlignmentMatchedLipidNos(profileOneProfileNo, profileTwoProfileNo);
                   }
                   
                   if(resultSet != null) {
                                     
                      // next() moves onto the first row. When that row exists, the writers are
                      // called with the cursor already positioned there.
                      if(!resultSet.next()) {
                         // Profile names are left off for file names in noParentProfileNameList.
                         // Otherwise the line reads "file@profile".
                         if(noParentProfileNameList.size() > 0 && noParentProfileNameList.contains(itsFileOneName)) {
                           noResultsMatchedStrBuffer.append(++noResultsMatchedCounter).append(". ").append(itsFileOneName);
                         }
                         else {
                            noResultsMatchedStrBuffer.append(++noResultsMatchedCounter).append(". ").append(itsFileOneName).append("@").
                            append(profileOneProfileParameter.getProfileName());
                         }
                      
                         if(noParentProfileNameList.size() > 0 && noParentProfileNameList.contains(fileTwoName)) {
                            noResultsMatchedStrBuffer.append(" : ").append(fileTwoName).append("\n");
                         } else {
                            
                            noResultsMatchedStrBuffer.append(" : ").append(fileTwoName).append("@").
                            append(profileTwoProfileParameter.getProfileName()).append("\n");
                         }
                    
                      } else {
                        isResultsMatched = true;
                        
                        if(isMatchedFragments) {
                           fetchFragments(lipidNoSet);
                        }
                        
                        if(isXlsFormat) {
                           if(isLipidStructure) {
                              fetchLipidsAndDrawImage(lipidNoSet);  
                           }
                           
                           writeRTAlignedMSMSSearchResultsXLSReport(resultSet, retentionTime, profileOneProfileParameter, profileTwoProfileParameter,
                           sheet, profileOneMsmsDataSearchParams, profileTwoMsmsDataSearchParams, profileOneProfileNo, profileTwoProfileNo, isMzxmlProfile);
                        } else if(isCsvFormat) {
                           writeRTAlignedMSMSSearchResultsCSVReport(resultSet, retentionTime, profileOneProfileParameter, profileTwoProfileParameter,
                           fileWriter, profileOneMsmsDataSearchParams, profileTwoMsmsDataSearchParams, profileOneProfileNo, profileTwoProfileNo, isMzxmlProfile);
                        }
                     }
                     // Each pair's result set is closed before the next pair is queried. If an
                     // exception is thrown first, it is not closed.
                     resultSet.close();
                  }
               }
            }
             //write the matched data to workbook
            
            if(isCsvFormat) {
               // All pairs go into one writer or sheet, and the output is written only after every
               // retention time has been processed.
               fileWriter.close();
            } else if(isXlsFormat) {
               // The workbook is written to reportFile itself, not to the path extended with
               // ".xls" that was used for the image folder.
               out = new FileOutputStream(reportFile);
               workbook.write(out);
               out.close();
            } else {
               fileWriter.close();
            }    
         }  catch(Exception exception) {
            isReportGenerated = false;
         }
      }
      
      /** This method is used to check whether report is generated
       *  @return boolean
       */
      private boolean getIsReportGenerated() {
         return isReportGenerated;
      }
      
      private boolean getIsResultsMatched() {
         return isResultsMatched;
      }
      
      private String getNoResultsMatchedString() {
         return noResultsMatchedStrBuffer.toString();
      }
      
      /** This method is used to get the msms results column names
       *  @return String
       */
      private String getExportRTAlignedMSMSSrchResultsColNames() {
         StringBuffer       msmsColumnNamesStrBuffer = new StringBuffer("");
          
         if(isChemicalComposition) {
            // The same column comes out twice, once aliased COMPOSITION1 and once under its own
            // name, so the report writers can read it by two labels. Each "...1" alias is paired
            // with the plain name in the same way.
            msmsColumnNamesStrBuffer.append("L1.COMPOSITION AS COMPOSITION1, ");
            msmsColumnNamesStrBuffer.append("L1.COMPOSITION, ");
         }
         
         if(isDeltaMass) {
            // M1 values are aliased with a "1" suffix so they don't clash with the same M2 column
            // in the result set. For example, DELTAMASS1 belongs to profile one and DELTAMASS to
            // profile two.
            msmsColumnNamesStrBuffer.append("M1.DELTAMASS AS DELTAMASS1, ");
            msmsColumnNamesStrBuffer.append("M2.DELTAMASS, ");
         }
         
         // Both ranks are always selected, whatever the export options say, so the column list is
         // never empty before trimming.
         msmsColumnNamesStrBuffer.append("M1.RANK AS RANK1, ");
         
         msmsColumnNamesStrBuffer.append("M2.RANK, ");
         
         if(isLipidScore) {
            msmsColumnNamesStrBuffer.append("M1.SCORE AS SCORE1, ");
            msmsColumnNamesStrBuffer.append("M2.SCORE, ");
         } 
         
         if(isCarbonDoubleBondCount) {
            msmsColumnNamesStrBuffer.append("L1.CARBON_COUNT, ");
            msmsColumnNamesStrBuffer.append("L1.DOUBLEBOND_COUNT, ");
         }
         msmsColumnNamesStrBuffer.append("L1.LIPIDID, ");
         
         msmsColumnNamesStrBuffer.append("L1.MASS, ");
         
         if(isDoubleBonds) {
            msmsColumnNamesStrBuffer.append("L1.TOTAL_DOUBLEBOND_COUNT, ");
         }
         if(isTripleBonds) {
            msmsColumnNamesStrBuffer.append("L1.TOTAL_TRIPLEBOND_COUNT, ");
         }
         
         if(isMainClass) {
            msmsColumnNamesStrBuffer.append("L1.MAIN_CLASS, ");
         }
         
         if(isSubClass) {
            msmsColumnNamesStrBuffer.append("L1.SUB_CLASS, ");
         }
         
         if(isCategory) {
            msmsColumnNamesStrBuffer.append("L1.CATEGORY, ");
         }
         if(isAbbreviation) {
            msmsColumnNamesStrBuffer.append("L1.ABBREVIATION, ");
         }
         if(isNameWithoutDb) {
            msmsColumnNamesStrBuffer.append("L1.NAMEWITHOUTDB, ");
         }
         if(isShortName) {
            msmsColumnNamesStrBuffer.append("L1.SHORTNAME, "); 
         }
         if(isCarbonCarbonDoubleBond) {
            msmsColumnNamesStrBuffer.append("L1.TOTAL_CARBON_DOUBLEBOND_COUNT, ");
         }         
         if(isKeggId) {
            msmsColumnNamesStrBuffer.append("L1.KEGG_ID, ");
         }
         
         // Adduct columns are tied to isChemicalComposition rather than to a flag of their own.
         if(isChemicalComposition) {
            msmsColumnNamesStrBuffer.append("M1.ADDUCT AS ADDUCT1, ");
            msmsColumnNamesStrBuffer.append("M2.ADDUCT, ");
         }          
         
         if(isLipidStructure || isMatchedFragments) {
            // LIPIDNO is appended last and without a trailing separator, so it needs no trimming.
            // It is only added when structures or matched fragments are wanted.
            msmsColumnNamesStrBuffer.append("L1.LIPIDNO");
         } else {
            // drop the trailing comma
            return msmsColumnNamesStrBuffer.substring(0, msmsColumnNamesStrBuffer.lastIndexOf(","));
         }

         return msmsColumnNamesStrBuffer.toString();
      }
		
		

		/**
		 * Writes one two-profile block: a group row naming each file, a column-label row, one data
		 * row per result row, then two blank lines. The caller must leave the cursor on the first
		 * row. Any exception is only printed, so a partly written block can stay in the file.
		 */
		private void writeRTAlignedMSMSSearchResultsCSVReport(ResultSet result, Float s1RetentionTime, ProfileParameters s1ProfileParam,
				ProfileParameters s2ProfileParam, BufferedWriter resultsBufferedWriter, MsmsSearchParameters s1DataSearchParam,
				MsmsSearchParameters s2DataSearchParam, int s1ProfileNo, int s2ProfileNo, boolean isMzmlProfile) {
			try {
				
				String tabSeparater = new String("\t");
				
				//Export values with up to four decimals
				DecimalFormat df = new DecimalFormat("0.0###");

				
				// The group row puts the first file name above the first per-file column that is
				// enabled. The other enabled columns get blank cells.
				boolean isFileNameWritten = false;

				String fileName = itsFileOneName;

				
				// These three tabs cover the scan name, retention time and lipid ID columns. Each
				// enabled lipid column adds one more tab, so the file name lands over the first
				// per-profile column.
				resultsBufferedWriter.write(tabSeparater);
				resultsBufferedWriter.write(tabSeparater);
				resultsBufferedWriter.write(tabSeparater);
				if (isLipidMass)
					resultsBufferedWriter.write(tabSeparater);
				if (isCarbonDoubleBondCount)
					resultsBufferedWriter.write(tabSeparater);
				if (isKeggId)
					resultsBufferedWriter.write(tabSeparater);
				if (isAbbreviation)
					resultsBufferedWriter.write(tabSeparater);
				if (isNameWithoutDb)
					resultsBufferedWriter.write(tabSeparater);
				if (isShortName)
					resultsBufferedWriter.write(tabSeparater);
				if (isDoubleBonds)
					resultsBufferedWriter.write(tabSeparater);
				if (isTripleBonds)
					resultsBufferedWriter.write(tabSeparater);
				if (isCarbonCarbonDoubleBond)
					resultsBufferedWriter.write(tabSeparater);
				if (isCategory)
					resultsBufferedWriter.write(tabSeparater);
				if (isMainClass)
					resultsBufferedWriter.write(tabSeparater);
				if (isSubClass)
					resultsBufferedWriter.write(tabSeparater);

				if (isChemicalComposition)
					resultsBufferedWriter.write(tabSeparater);

				if (isMz) {
					resultsBufferedWriter.write(fileName + tabSeparater);
					isFileNameWritten = true;
				}

				if (isIntensity) {
					if (!isFileNameWritten) {
						resultsBufferedWriter.write(fileName + tabSeparater);
						isFileNameWritten = true;
					} else
						resultsBufferedWriter.write(tabSeparater);

				}

				if (isDeltaMass) {
					if (!isFileNameWritten) {
						resultsBufferedWriter.write(fileName + tabSeparater);
						isFileNameWritten = true;
					} else
						resultsBufferedWriter.write(tabSeparater);
				}
				if (isLipidRank) {
					if (!isFileNameWritten) {
						resultsBufferedWriter.write(fileName + tabSeparater);
						isFileNameWritten = true;
					} else
						resultsBufferedWriter.write(tabSeparater);
				}
				if (isLipidScore) {
					if (!isFileNameWritten) {
						resultsBufferedWriter.write(fileName + tabSeparater);
						isFileNameWritten = true;
					} else
						resultsBufferedWriter.write(tabSeparater);
				}

				if (isMatchedFragments) {
					if (!isFileNameWritten) {
						resultsBufferedWriter.write(fileName);
						isFileNameWritten = true;
					} else
						resultsBufferedWriter.write(tabSeparater);
				}

				// The second file name sits over the second scan-name column. It is followed by
				// one tab per enabled column of the second block.
				fileName = fileTwoName;
				resultsBufferedWriter.write(fileName + tabSeparater);

				if (isMz)
					resultsBufferedWriter.write(tabSeparater);

				if (isIntensity)
					resultsBufferedWriter.write(tabSeparater);

				if (isDeltaMass)
					resultsBufferedWriter.write(tabSeparater);

				if (isLipidRank)
					resultsBufferedWriter.write(tabSeparater);

				if (isLipidScore)
					resultsBufferedWriter.write(tabSeparater);

				if (isMatchedFragments)
					resultsBufferedWriter.write(tabSeparater);

				resultsBufferedWriter.newLine();

				// Labels must stay in the same order as the cells written in the data loop.
				// Otherwise the values shift under the wrong headers.
				resultsBufferedWriter.write(MenuBundle.getValue("SCAN_NAME") + tabSeparater);
				resultsBufferedWriter.write(MenuBundle.getValue("RETENTION_TIME") + tabSeparater);
				resultsBufferedWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparater);

				if (isKeggId)
					resultsBufferedWriter.write(MenuBundle.getValue("KEGGID") + tabSeparater);

				if (isAbbreviation)
					resultsBufferedWriter.write(MenuBundle.getValue("ABBR") + tabSeparater);

				if (isNameWithoutDb)
					resultsBufferedWriter.write(MenuBundle.getValue("NAME_LBL") + tabSeparater);
				
				if (isShortName)
					resultsBufferedWriter.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparater);
				
				if (isLipidMass)
					resultsBufferedWriter.write(MenuBundle.getValue("LIPIDMASS") + tabSeparater);

				if (isDoubleBonds)
					resultsBufferedWriter.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + tabSeparater);
				if (isCarbonCarbonDoubleBond)
					resultsBufferedWriter.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + tabSeparater);

				if (isCarbonDoubleBondCount)
					resultsBufferedWriter.write(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + tabSeparater);

				if (isTripleBonds)
					resultsBufferedWriter.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + tabSeparater);

				if (isMainClass)
					resultsBufferedWriter.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + tabSeparater);

				if (isSubClass)
					resultsBufferedWriter.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + tabSeparater);

				if (isCategory)
					resultsBufferedWriter.write(MenuBundle.getValue("LIPID_CAT") + tabSeparater);

				if (isChemicalComposition)
					resultsBufferedWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + tabSeparater);

				if (isMz)
					resultsBufferedWriter.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ") + tabSeparater);

				if (isIntensity)
					resultsBufferedWriter.write(MenuBundle.getValue("INTENSITY") + tabSeparater);

				if (isDeltaMass){
					
					// The delta-mass label carries the precursor unit in parentheses when search
					// parameters exist, for example "(ppm)".
					if (s1DataSearchParam != null)
						resultsBufferedWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" + s1DataSearchParam.getPrecursorIonUnit() + ")" + tabSeparater);
					else
						resultsBufferedWriter.write(MenuBundle.getValue("DELTA_MASS") + tabSeparater);
				}

				if (isLipidRank)
					resultsBufferedWriter.write(MenuBundle.getValue("RANK") + tabSeparater);

				if (isLipidScore)
					resultsBufferedWriter.write(MenuBundle.getValue("SCORE") + tabSeparater);

				if (isMatchedFragments)
					resultsBufferedWriter.write(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL") + tabSeparater);

				// Second-profile columns: scan name, retention time, then the same per-profile
				// columns. Their values come from the unsuffixed result fields, while the first
				// profile uses fields ending in 1.
				resultsBufferedWriter.write(MenuBundle.getValue("SCAN_NAME") + tabSeparater);
				resultsBufferedWriter.write(MenuBundle.getValue("RETENTION_TIME") + tabSeparater);
				
				if (isMz)
					resultsBufferedWriter.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ") + tabSeparater);

				if (isIntensity)
					resultsBufferedWriter.write(MenuBundle.getValue("INTENSITY") + tabSeparater);

				if (isDeltaMass)
					if (s2DataSearchParam != null)
						resultsBufferedWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" + s2DataSearchParam.getPrecursorIonUnit() + ")" + tabSeparater);
					else
						resultsBufferedWriter.write(MenuBundle.getValue("DELTA_MASS") + tabSeparater);

				if (isLipidRank)
					resultsBufferedWriter.write(MenuBundle.getValue("RANK") + tabSeparater);

				if (isLipidScore)
					resultsBufferedWriter.write(MenuBundle.getValue("SCORE") + tabSeparater);

				if (isMatchedFragments)
					resultsBufferedWriter.write(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL") + tabSeparater);

				resultsBufferedWriter.newLine();

				int previousRank1 = -1;
				int counter = 1;
				int mIndex = -1;
				String modeStr = "";
				String adductStr = "";
				String tempString = "";
				String composition = "";
				StringBuffer sb = null;
				// The first row is already current, later rows are fetched with next()
				while (counter == 1 ? true : result.next()) {
					
					
					
					// Only the first row of each run of equal RANK1 values is written. This relies
					// on the rows arriving grouped by RANK1. The counter increment comes after
					// this check, so a skipped row does not count as written.
					if(isIncludeOnlyTopRankStructure) {
						int rankNo = result.getInt("RANK1");
						
						if(previousRank1 == rankNo)
							continue;					
						
						previousRank1 = rankNo; 
					}
					
					counter++;
					
					resultsBufferedWriter.write(s1ProfileParam.getProfileName() + tabSeparater);

					
					// The Float is converted through its string form so that DecimalFormat rounds
					// it like the other values.
					resultsBufferedWriter.write(df.format(Double.parseDouble(s1RetentionTime.toString())) + tabSeparater);

					String lipidId = result.getString("LIPIDID");
					resultsBufferedWriter.write(lipidId + tabSeparater);

					if (isKeggId)
						resultsBufferedWriter.write(result.getString("KEGG_ID") + tabSeparater);

					if (isAbbreviation) 
						resultsBufferedWriter.write(result.getString("ABBREVIATION") + tabSeparater);
				

					if (isNameWithoutDb)
						resultsBufferedWriter.write(result.getString("NAMEWITHOUTDB") + tabSeparater);

					if (isShortName)
						resultsBufferedWriter.write(result.getString("SHORTNAME") + tabSeparater);
					
					if (isLipidMass) {
						// The value is formatted and then parsed back, so it is written through
						// Double.toString. For example, 760.58512 becomes "760.5851", and very
						// large or very small values may come out in exponent form.
						resultsBufferedWriter.write(Double.parseDouble(df.format(result.getDouble("MASS"))) + tabSeparater);
						
					}

					if (isDoubleBonds) {
						resultsBufferedWriter.write(result.getInt("TOTAL_DOUBLEBOND_COUNT") + tabSeparater);
					}
					
					if (isCarbonCarbonDoubleBond) {
						resultsBufferedWriter.write(result.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT") + tabSeparater);
					}

					
					if (isCarbonDoubleBondCount) {
						String cellString = "";
						
						// -1 marks an unknown count. Carbons 18 and bonds 2 give "18:2", carbons
						// -1 and bonds 2 give ":2", and both -1 give an empty cell.
						if (result.getInt("CARBON_COUNT") > -1 || result.getInt("DOUBLEBOND_COUNT") > -1) {
							
							if (result.getInt("CARBON_COUNT") > -1)
								cellString += result.getInt("CARBON_COUNT");
							
							cellString += ":";
							
							if (result.getInt("DOUBLEBOND_COUNT") > -1) 
								cellString += result.getInt("DOUBLEBOND_COUNT");
						}
						resultsBufferedWriter.write(cellString + tabSeparater);
					}


					if (isTripleBonds) {
						resultsBufferedWriter.write(result.getInt("TOTAL_TRIPLEBOND_COUNT") + tabSeparater);
					}

					if (isMainClass)
						resultsBufferedWriter.write(result.getString("MAIN_CLASS") + tabSeparater);

					if (isSubClass)
						resultsBufferedWriter.write(result.getString("SUB_CLASS") + tabSeparater);

					if (isCategory)
						resultsBufferedWriter.write(result.getString("CATEGORY") + tabSeparater);

					if (isChemicalComposition) {
						
						composition = result.getString("COMPOSITION1");
						adductStr = result.getString("ADDUCT1");
						
						if (s1DataSearchParam != null) {
							

							
							// The polarity is compared against the localized "POSITIVE" label, so
							// any other value gives "-".
							if (s1DataSearchParam.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
								modeStr = "+";
							else
								modeStr = "-";
							
							// The first "M" of the adduct is replaced by the composition. For
							// example, adduct "[M+H]" with charge 1 in positive mode gives
							// "[C42H82NO8P+H] 1+".
							if (adductStr.length() > 0)
								tempString = adductStr.replaceFirst("M", composition);
							else
								tempString = composition;
							
							composition = tempString + " " + s1DataSearchParam.getPrecursorIonChargeState() + "" + modeStr;

						}
						resultsBufferedWriter.write(composition + tabSeparater);
					}

					if (isMz){
						// An m/z or intensity of zero or less is left as a blank cell, which keeps
						// the column alignment.
						if(s1DataSearchParam.getPrecursorIonMzValue() > 0)
							resultsBufferedWriter.write(df.format(s1DataSearchParam.getPrecursorIonMzValue()) + tabSeparater);
						else
							resultsBufferedWriter.write(tabSeparater);
					}
					
					
					
					if (isIntensity){
						
						if(s1ProfileParam.getPrecursorIntensity() > 0)
							resultsBufferedWriter.write(df.format(s1ProfileParam.getPrecursorIntensity()) + tabSeparater);
						else
							resultsBufferedWriter.write(tabSeparater);
					}
					
						
					if (isDeltaMass)
						resultsBufferedWriter.write(df.format(result.getDouble("DELTAMASS1")) + tabSeparater);

					if (isLipidRank)
						resultsBufferedWriter.write(result.getInt("RANK1") + tabSeparater);

					if (isLipidScore)
						resultsBufferedWriter.write(df.format(result.getDouble("SCORE1")) + tabSeparater);

					if (isMatchedFragments) {
						String matchedIonsString = topFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap(s1ProfileNo, result.getInt("LIPIDNO"));
						// intensityType 1 rescales fragment intensities to a percentage of the
						// profile's highest intensity. Element 1 of the profile info is taken as
						// the intensity list. For example, a maximum of 5000 gives a multiplier of
						// 0.02, so a peak of 2500 is reported as 50.
						if (intensityType == 1) {
							List msProfileDataList = topFrame.getProfileManager().getProfileModule().getProfileInfo(s1ProfileNo);
							List profileIntensityList = (List) msProfileDataList.get(1);
							double maxIntensity = (Double) Collections.max(profileIntensityList);
							double multiplyerForIntensity = 100 / maxIntensity;
							matchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(matchedIonsString, multiplyerForIntensity);
						}
						resultsBufferedWriter.write(matchedIonsString + tabSeparater);
					}
					resultsBufferedWriter.write(s2ProfileParam.getProfileName() + tabSeparater);
					
					// An empty retention-time string produces a blank cell instead of a parse
					// error.
					if(s2ProfileParam.getRetentionTime().length() > 0)
						resultsBufferedWriter.write(df.format(Double.parseDouble(s2ProfileParam.getRetentionTime())) + tabSeparater);
					else
						resultsBufferedWriter.write(tabSeparater);
					
					if (isMz){
						if(s2DataSearchParam.getPrecursorIonMzValue()> 0)
							resultsBufferedWriter.write(df.format(s2DataSearchParam.getPrecursorIonMzValue()) + tabSeparater);
						else
							resultsBufferedWriter.write(tabSeparater);
					}
					
					if (isIntensity){
						if(s2ProfileParam.getPrecursorIntensity()> 0)
							resultsBufferedWriter.write(df.format(s2ProfileParam.getPrecursorIntensity()) + tabSeparater);
						else
							resultsBufferedWriter.write(tabSeparater);
					}
					
					if (isDeltaMass)
						resultsBufferedWriter.write(df.format(result.getDouble("DELTAMASS")) + tabSeparater);

					if (isLipidRank)
						resultsBufferedWriter.write(result.getDouble("RANK") + tabSeparater);

					if (isLipidScore)
						resultsBufferedWriter.write(df.format(result.getDouble("SCORE")) + tabSeparater);

					if (isMatchedFragments) {
						String matchedIonsString = topFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap(s2ProfileNo, result.getInt("LIPIDNO"));
						if (intensityType == 1) {
							List msProfileDataList = topFrame.getProfileManager().getProfileModule().getProfileInfo(s2ProfileNo);
							List profileIntensityList = (List) msProfileDataList.get(1);
							double maxIntensity = (Double) Collections.max(profileIntensityList);
							double multiplyerForIntensity = 100 / maxIntensity;
							matchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(matchedIonsString, multiplyerForIntensity);
						}
						resultsBufferedWriter.write(matchedIonsString + tabSeparater);
					}

					resultsBufferedWriter.newLine();
				}
				// Two blank lines separate this block from whatever is written next.
				resultsBufferedWriter.newLine();
				resultsBufferedWriter.newLine();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        /**
         * The next row index on the current sheet. It is shared across calls so that successive
         * blocks append below each other.
         */
        private int rowCount = 0;
        /**
         * This is only an initial value. Each write call replaces it with the configured
         * rows-per-sheet setting.
         */
        private int xlsRowLimit = 500000;

        /**
         * Writes the RT-aligned MS/MS search results of two profiles to the sheet,
         * repeating the header rows whenever the row limit of a sheet is exceeded.
         */
        private void writeRTAlignedMSMSSearchResultsXLSReport(ResultSet resultSet, Float retentionTime,
                ProfileParameters profileOneProfileParameter,
                ProfileParameters profileTwoProfileParameter,
                SXSSFSheet hssfSheet, MsmsSearchParameters profileOneMsmsDataSearchParams,
                MsmsSearchParameters profileTwoMsmsDataSearchParams, int profileOneProfileNo,
                int profileTwoProfileNo, boolean isMzxmlProfile) {
            String fileSep = System.getProperty("file.separator");
            Row row = null;
            Cell cell = null;
            int colCount = 0;
            try {
                String tabSeparator = new String("\t");
                String profileOneName = "";
                String profileTwoName = "";
                DecimalFormat decimalFormat = new DecimalFormat("0.0###");
                boolean isFileNameWritten = false;
                profileOneName = itsFileOneName;
                profileTwoName = fileTwoName;
                // The limit is read again on each call, so a changed setting takes effect for the
                // next block. The 500000 field default only applies until the first call.
                xlsRowLimit = Utility.getNumberOfRowsPerSheetInXlsReport();
                // isRowLimitExceed() is checked before each header row so that a block never
                // starts past the limit. When it returns true, writing moves to the sheet field
                // instead of the passed-in sheet.
                if (isRowLimitExceed()) {
                    hssfSheet = sheet;
                }
                // This is the first of two header rows. It carries the profile names above the
                // column groups they label, and the other cells are empty padding.
                row = hssfSheet.createRow(rowCount++);
                colCount = 0;
                cell = row.createCell((short) colCount++);
                cell.setCellValue("");
                cell = row.createCell((short) colCount++);
                cell.setCellValue("");
                cell = row.createCell((short) colCount++);
                cell.setCellValue("");
                if (isKeggId) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isAbbreviation) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }

                if (isNameWithoutDb) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }

                if (isShortName) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isLipidMass) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isDoubleBonds) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isCarbonCarbonDoubleBond) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isCarbonDoubleBondCount) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isTripleBonds) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isMainClass) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isSubClass) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isCategory) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isChemicalComposition) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                // profileOneName is written once, above the first enabled profile-one column of
                // m/z, intensity, delta mass, rank, score and matched fragments. The rest of that
                // group gets blanks. If none of these is enabled, the name is never written on
                // this row.
                if (isMz) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(profileOneName);
                    isFileNameWritten = true;
                }
                if (isIntensity) {
                    if (!isFileNameWritten) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(profileOneName);
                        isFileNameWritten = true;
                    } else {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue("");
                    }
                }
                if (isDeltaMass) {
                    if (!isFileNameWritten) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(profileOneName);
                        isFileNameWritten = true;
                    } else {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue("");
                    }
                }
                if (isLipidRank) {
                    if (!isFileNameWritten) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(profileOneName);
                        isFileNameWritten = true;
                    } else {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue("");
                    }
                }
                if (isLipidScore) {
                    if (!isFileNameWritten) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(profileOneName);
                        isFileNameWritten = true;
                    } else {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue("");
                    }
                }
                if (isMatchedFragments) {
                    if (!isFileNameWritten) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(profileOneName);
                        isFileNameWritten = true;
                    } else {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue("");
                    }
                }
                // profileTwoName always sits above the second profile's scan name column. This
                // matches the column that always begins the second profile's group in the next
                // rows.
                cell = row.createCell((short) colCount++);
                cell.setCellValue(profileTwoName);
                // These blanks keep the header aligned with the profile-two columns after scan
                // name. That header row also has a retention time column, so from here on the name
                // row is one cell shorter than the label row.
                if (isMz) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isIntensity) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isDeltaMass) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isLipidRank) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isLipidScore) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isMatchedFragments) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                if (isLipidStructure) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue("");
                }
                // This check sits between the two header rows so that a limit reached on the first
                // row still puts the second row on the sheet field.
                if (isRowLimitExceed()) {
                    hssfSheet = sheet;
                }
                // This is the second header row, with the column labels. Its column order must
                // match the data rows written in the loop below.
                row = hssfSheet.createRow(rowCount++);
                colCount = 0;
                cell = row.createCell((short) colCount++);
                cell.setCellValue(MenuBundle.getValue("SCAN_NAME"));
                cell = row.createCell((short) colCount++);
                cell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
                cell = row.createCell((short) colCount++);
                cell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));
                if (isKeggId) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("KEGGID"));
                }
                if (isAbbreviation) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("ABBR"));
                }
                if (isNameWithoutDb) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("NAME_LBL"));
                }
                if (isShortName) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("SHORT_NAME_LBL"));
                }
                if (isLipidMass) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("LIPIDMASS"));
                }
                if (isDoubleBonds) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
                }
                if (isCarbonCarbonDoubleBond) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                }
                if (isCarbonDoubleBondCount) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
                }
                if (isTripleBonds) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
                }
                if (isMainClass) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
                }
                if (isSubClass) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                }
                if (isCategory) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
                }
                if (isChemicalComposition) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                }
                if (isMz) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
                }
                if (isIntensity) {
                    cell = row.createCell((short) colCount++);
                    // This appends a tab to the profile-one intensity label, while the profile-two
                    // label at column group two has none.
                    cell.setCellValue(MenuBundle.getValue("INTENSITY") + tabSeparator);
                }
                if (isDeltaMass) {
                    // The delta-mass label shows the precursor ion unit in brackets when search
                    // parameters exist, and the plain label otherwise.
                    if (profileOneMsmsDataSearchParams != null) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(MenuBundle.getValue("DELTA_MASS") + "(" + profileOneMsmsDataSearchParams.getPrecursorIonUnit() + ")");
                    } else {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
                    }
                }
                if (isLipidRank) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("RANK"));
                }
                if (isLipidScore) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("SCORE"));
                }
                if (isMatchedFragments) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"));
                }
                cell = row.createCell((short) colCount++);
                cell.setCellValue(MenuBundle.getValue("SCAN_NAME"));
                cell = row.createCell((short) colCount++);
                cell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
                if (isMz) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
                }
                if (isIntensity) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("INTENSITY"));
                }
                if (isDeltaMass) {
                    if (profileTwoMsmsDataSearchParams != null) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(MenuBundle.getValue("DELTA_MASS") + "(" + profileTwoMsmsDataSearchParams.getPrecursorIonUnit() + ")");
                    } else {
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
                    }
                }
                if (isLipidRank) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("RANK"));
                }
                if (isLipidScore) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("SCORE"));
                }
                if (isMatchedFragments) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"));
                }
                if (isLipidStructure) {
                    cell = row.createCell((short) colCount++);
                    cell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
                }

                // This creates the first data row before the loop starts. Each later data row is
                // created at the end of the loop body.
                row = hssfSheet.createRow(rowCount++);
                colCount = 0;
                int counter = 1;
                int mindex = -1;
                String modestr = "";
                String adductStr = "";
                String tempString = "";
                String composition = "";
                StringBuffer stringBuffer = null;
                int previousRank = -1;
                BufferedImage bufferedImage = null;
                ByteArrayOutputStream arrayOutputStream = null;
                XSSFClientAnchor clientAnchor = null;
                // The creation helper and top-aligned style are made once per call and shared by
                // every data cell. Top alignment keeps text at the top of rows that are made
                // taller for structure images.
                CreationHelper helper = workbook.getCreationHelper();
                CellStyle cellStyle = workbook.createCellStyle();
                cellStyle.setVerticalAlignment(VerticalAlignment.TOP);
                // The first pass runs without calling next(), so the caller must have already
                // positioned the result set on its first row. Later passes advance the cursor. An
                // empty or unpositioned result set makes the first getInt or getString throw, and
                // the outer catch then swallows the exception.
                while (counter == 1 || resultSet.next()) {
                    // In top-rank-only mode, only the first row of each run of equal RANK1 values
                    // is written. Later rows with the same rank are skipped. This relies on the
                    // rows arriving grouped or sorted by RANK1.
                    if (isIncludeOnlyTopRankStructure) {
                        int currentRank = resultSet.getInt("RANK1");
                        if (previousRank == currentRank) {
                            // The skip happens before counter is incremented. That is safe only
                            // because the first pass sets previousRank from -1 to a real rank, so
                            // counter is always 2 after the first pass and the loop never
                            // re-enters without calling next().
                            continue;
                        }
                        previousRank = currentRank;
                    }
                    // Once counter leaves 1, every later pass of the condition calls
                    // resultSet.next().
                    ++counter;
                    cell = row.createCell((short) colCount++);
                    cell.setCellStyle(cellStyle);
                    cell.setCellValue(profileOneProfileParameter.getProfileName());
                    cell = row.createCell((short) colCount++);
                    cell.setCellStyle(cellStyle);
                    // The value is rounded through the pattern "0.0###", which keeps one to four
                    // decimals, and is stored back as a number. For example, 12.345678 is stored
                    // as 12.3457. The parse relies on the default locale formatting with a '.'
                    // decimal point.
                    cell.setCellValue(Double.parseDouble(decimalFormat.format(Double.parseDouble(retentionTime.toString()))));
                    cell = row.createCell((short) colCount++);
                    cell.setCellStyle(cellStyle);
                    cell.setCellValue(resultSet.getString("LIPIDID"));
                    if (isKeggId) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(resultSet.getString("KEGG_ID"));
                    }
                    if (isAbbreviation) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(resultSet.getString("ABBREVIATION"));
                    }
                    if (isNameWithoutDb) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(resultSet.getString("NAMEWITHOUTDB"));
                    }
                    if (isShortName) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(resultSet.getString("SHORTNAME"));
                    }
                    if (isLipidMass) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(Double.parseDouble(decimalFormat.format(resultSet.getDouble("MASS"))));
                    }
                    if (isDoubleBonds) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(resultSet.getInt("TOTAL_DOUBLEBOND_COUNT"));
                    }
                    if (isCarbonCarbonDoubleBond) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(resultSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                    }
                    if (isCarbonDoubleBondCount) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        String cellString = "";
                        // The carbon and double-bond counts are written as "C:D". A count of -1 or
                        // lower is left out of its side. For example, 18 and 2 give "18:2", 18 and
                        // -1 give "18:", and both at -1 give an empty cell.
                        if (resultSet.getInt("CARBON_COUNT") > -1
                                || resultSet.getInt("DOUBLEBOND_COUNT") > -1) {
                            if (resultSet.getInt("CARBON_COUNT") > -1) {
                                cellString = resultSet.getInt("CARBON_COUNT") + "";
                            }
                            cellString += ":";
                            if (resultSet.getInt("DOUBLEBOND_COUNT") > -1) {
                                cellString += resultSet.getInt("DOUBLEBOND_COUNT");
                            }
                        }
                        cell.setCellValue(cellString);
                    }
                    if (isTripleBonds) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(resultSet.getInt("TOTAL_TRIPLEBOND_COUNT"));
                    }
                    if (isMainClass) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(resultSet.getString("MAIN_CLASS"));
                    }
                    if (isSubClass) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(resultSet.getString("SUB_CLASS"));
                    }
                    if (isCategory) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(resultSet.getString("CATEGORY"));
                    }
                    if (isChemicalComposition) {
                        // The adduct text has each "M" replaced by the composition, then the
                        // charge state and polarity sign are appended. For example, adduct
                        // "[M+H]", composition "C10H20O2", charge 1 and positive polarity give
                        // "[C10H20O2+H] 1+". With no search parameters, only the bare composition
                        // is written.
                        composition = resultSet.getString("COMPOSITION");
                        adductStr = resultSet.getString("ADDUCT1");
                        if (profileOneMsmsDataSearchParams != null) {
                            // Any polarity other than the localized "POSITIVE" text is treated as
                            // negative.
                            if (profileOneMsmsDataSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE"))) {
                                modestr = "+";
                            } else {
                                modestr = "-";
                            }
                            if (adductStr.length() > 0) {
                                tempString = adductStr.replace("M", composition);
                            } else {
                                tempString = composition;
                            }
                            composition = tempString + " " + profileOneMsmsDataSearchParams.getPrecursorIonChargeState()
                                    + modestr;
                        }
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(composition);
                    }
                    if (isMz) {
                        // The m/z value is written only when it is positive. Otherwise the cell is
                        // left blank so the columns stay aligned.
                        if (profileOneMsmsDataSearchParams.getPrecursorIonMzValue()>0) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellStyle(cellStyle);
                            cell.setCellValue(Double.parseDouble(
                                    decimalFormat.format(profileOneMsmsDataSearchParams.getPrecursorIonMzValue())));
                        }
                        else {
                            cell = row.createCell((short) colCount++);
                            cell.setCellStyle(cellStyle);
                            cell.setCellValue("");
                        }
                    }
                    if (isIntensity) {
                        if (profileOneProfileParameter.getPrecursorIntensity()>0) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellStyle(cellStyle);
                            cell.setCellValue(Double.parseDouble(
                                    decimalFormat.format(profileOneProfileParameter.getPrecursorIntensity())));
                        }
                        else {
                            cell = row.createCell((short) colCount++);
                            cell.setCellStyle(cellStyle);
                            cell.setCellValue("");
                        }
                    }
                    if (isDeltaMass) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(Double.parseDouble(
                                decimalFormat.format(resultSet.getDouble("DELTAMASS1"))));
                    }
                    if (isLipidRank) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(resultSet.getInt("RANK1"));
                    }
                    if (isLipidScore) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(Double.parseDouble(
                                decimalFormat.format(resultSet.getDouble("SCORE1"))));
                    }
                    String matchedIonsString;
                    if (isMatchedFragments) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        matchedIonsString = topFrame.getLipidManager().getLipidModule().
                                getMZIntensityDetailsForLCMSExportMap(profileOneProfileNo,
                                        resultSet.getInt("LIPIDNO"));
                        // When intensityType is 1, the matched-ion intensities are rescaled
                        // relative to the profile's highest intensity. The multiplier is 100 /
                        // max, so for a maximum of 2000.0 the multiplier is 0.05 and 2000.0 maps
                        // to 100. The intensities are taken as element 1 of the profile info list.
                        if (intensityType == 1) {
                            List msProfileDataList = topFrame.getProfileManager().getProfileModule().
                                    getProfileInfo(profileOneProfileNo);
                            List profileIntensityList = (List) msProfileDataList.get(1);
                            double maxIntensity = (Double) Collections.max(profileIntensityList);
                            double multiplyerForIntensity = 100 / maxIntensity;
                            matchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(matchedIonsString,
                                    multiplyerForIntensity);
                        }
                        cell.setCellValue(matchedIonsString);
                    }
                    // The second profile's group always starts with scan name and retention time,
                    // whatever flags are set.
                    cell = row.createCell((short) colCount++);
                    cell.setCellStyle(cellStyle);
                    cell.setCellValue(profileTwoProfileParameter.getProfileName());
                    // An empty retention time string gives a blank cell instead of a parse
                    // failure.
                    if (profileTwoProfileParameter.getRetentionTime().length() > 0) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(Double.parseDouble(
                                decimalFormat.format(Double.parseDouble(profileTwoProfileParameter.getRetentionTime()))));
                    } else {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue("");
                    }
                    if (isMz) {
                        if (profileTwoMsmsDataSearchParams.getPrecursorIonMzValue()>0) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellStyle(cellStyle);
                            cell.setCellValue(Double.parseDouble(
                                decimalFormat.format(profileTwoMsmsDataSearchParams.getPrecursorIonMzValue())));
                        }
                        else {
                            cell = row.createCell((short) colCount++);
                            cell.setCellStyle(cellStyle);
                            cell.setCellValue("");
                        }
                    }
                    if (isIntensity) {
                        if (profileTwoProfileParameter.getPrecursorIntensity()>0) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellStyle(cellStyle);
                            cell.setCellValue(Double.parseDouble(
                                decimalFormat.format(profileTwoProfileParameter.getPrecursorIntensity())));
                        }
                        else {
                            cell = row.createCell((short) colCount++);
                            cell.setCellStyle(cellStyle);
                            cell.setCellValue("");
                        }
                    }
                    if (isDeltaMass) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(Double.parseDouble(
                                decimalFormat.format(resultSet.getDouble("DELTAMASS"))));
                    }
                    if (isLipidRank) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        // Unlike profile one's RANK1, which is written as an int, this rank is
                        // read as a double.
                        cell.setCellValue(resultSet.getDouble("RANK"));
                    }
                    if (isLipidScore) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(Double.parseDouble(
                                decimalFormat.format(resultSet.getDouble("SCORE"))));
                    }
                    if (isMatchedFragments) {
                        cell = row.createCell((short) colCount++);
                        cell.setCellStyle(cellStyle);
                        matchedIonsString = topFrame.getLipidManager().getLipidModule().
                                getMZIntensityDetailsForLCMSExportMap(profileTwoProfileNo,
                                        resultSet.getInt("LIPIDNO"));
                        if (intensityType == 1) {
                            List msProfileDataList = topFrame.getProfileManager().getProfileModule().
                                    getProfileInfo(profileTwoProfileNo);
                            List profileIntensityList = (List) msProfileDataList.get(1);
                            double maxIntensity = (Double) Collections.max(profileIntensityList);
                            double multiplyerForIntensity = 100 / maxIntensity;
                            matchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(matchedIonsString,
                                    multiplyerForIntensity);
                        }
                        cell.setCellValue(matchedIonsString + tabSeparator);
                    }
                    if (isLipidStructure) {
                        cell = row.createCell((short) colCount++);
                        // This placeholder marks the cell where the structure image is anchored.
                        cell.setCellValue(".");/*To keep place for the image*/

                        // The image file name is the localized LIPID prefix, then LIPIDNO, then
                        // the localized JPEG extension, inside imageOutputFolder. An unreadable
                        // file leaves bufferedImage null, and the outer catch then ends the whole
                        // block.
                        bufferedImage = ImageIO.read(new File(imageOutputFolder + fileSep + MenuBundle.getValue("LIPID")
                                + resultSet.getInt("LIPIDNO") + MenuBundle.getValue("JPEG_EXT")));
                        arrayOutputStream = new ByteArrayOutputStream();
                        // The row height is set in twips as the image height times 15, which is
                        // roughly pixels converted to twentieths of a point. This makes the row
                        // tall enough to hold the picture.
                        int imageHeight = bufferedImage.getHeight() * 15;
                        row.setHeight((short) (imageHeight));
                        try {
                            ImageIO.write(bufferedImage, "jpg", arrayOutputStream);
                            arrayOutputStream.flush();
                            byte[] imageInByte = arrayOutputStream.toByteArray();
                            arrayOutputStream.close();

                            clientAnchor = (XSSFClientAnchor) helper.createClientAnchor();
                            clientAnchor.setCol1(cell.getColumnIndex());
                            clientAnchor.setRow1(cell.getRowIndex());
                            // The anchor covers only the structure cell. The picture is then
                            // resized to its own size from that corner.
                            clientAnchor.setAnchorType(ClientAnchor.AnchorType.DONT_MOVE_AND_RESIZE);
                            int imageId = hssfSheet.getWorkbook().addPicture(imageInByte, Workbook.PICTURE_TYPE_JPEG);
                            // The drawing patriarch is taken from the sheet field, not hssfSheet.
                            // The two must point to the same sheet, or the image lands elsewhere.
                            Drawing hssfDrawingContainer = sheet.createDrawingPatriarch();
                            SXSSFPicture imageHssfWriter = (SXSSFPicture) hssfDrawingContainer.createPicture(clientAnchor, imageId);
                            imageHssfWriter.resize();
                            bufferedImage = null;

                        } catch (IOException exe) {
                            exe.printStackTrace();
                        }
                    }
                    // When the sheet's row limit is passed, isRowLimitExceed() makes sheet the new
                    // target. The two header rows are then written again so every sheet reads on
                    // its own. These rows must keep the same column order as the header rows above
                    // and the data row built in this loop.
                    if (isRowLimitExceed()) {
                        hssfSheet = sheet;
                        row = hssfSheet.createRow(rowCount++);
                        colCount = 0;
                        // This resets the flag so profileOneName again lands in the first
                        // profile-one column that is switched on, as in the first header.
                        isFileNameWritten = false;
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue("");
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue("");
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue("");
                        if (isKeggId) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isAbbreviation) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isNameWithoutDb) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isShortName) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isLipidMass) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isDoubleBonds) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isCarbonCarbonDoubleBond) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isCarbonDoubleBondCount) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isTripleBonds) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isMainClass) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isSubClass) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isCategory) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isChemicalComposition) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isMz) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(profileOneName);
                            isFileNameWritten = true;
                        }
                        if (isIntensity) {
                            if (!isFileNameWritten) {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue(profileOneName);
                                isFileNameWritten = true;
                            } else {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue("");
                            }
                        }
                        if (isDeltaMass) {
                            if (!isFileNameWritten) {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue(profileOneName);
                                isFileNameWritten = true;
                            } else {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue("");
                            }
                        }
                        if (isLipidRank) {
                            if (!isFileNameWritten) {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue(profileOneName);
                                isFileNameWritten = true;
                            } else {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue("");
                            }
                        }
                        if (isLipidScore) {
                            if (!isFileNameWritten) {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue(profileOneName);
                                isFileNameWritten = true;
                            } else {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue("");
                            }
                        }
                        if (isMatchedFragments) {
                            if (!isFileNameWritten) {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue(profileOneName);
                                isFileNameWritten = true;
                            } else {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue("");
                            }
                        }
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(profileTwoName);
                        if (isMz) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isIntensity) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isDeltaMass) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isLipidRank) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isLipidScore) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isMatchedFragments) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }
                        if (isLipidStructure) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue("");
                        }

                        row = hssfSheet.createRow(rowCount++);
                        colCount = 0;
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(MenuBundle.getValue("SCAN_NAME"));
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));
                        if (isKeggId) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("KEGGID"));
                        }
                        if (isAbbreviation) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("ABBR"));
                        }
                        if (isNameWithoutDb) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("NAME_LBL"));
                        }
                        if (isShortName) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("SHORT_NAME_LBL"));
                        }
                        if (isLipidMass) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("LIPIDMASS"));
                        }
                        if (isDoubleBonds) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
                        }
                        if (isCarbonCarbonDoubleBond) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                        }
                        if (isCarbonDoubleBondCount) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
                        }
                        if (isTripleBonds) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
                        }
                        if (isMainClass) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
                        }
                        if (isSubClass) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                        }
                        if (isCategory) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
                        }
                        if (isChemicalComposition) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                        }
                        if (isMz) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
                        }
                        if (isIntensity) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("INTENSITY") + tabSeparator);
                        }
                        if (isDeltaMass) {
                            if (profileOneMsmsDataSearchParams != null) {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue(MenuBundle.getValue("DELTA_MASS") + "(" + profileOneMsmsDataSearchParams.getPrecursorIonUnit() + ")");
                            } else {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
                            }
                        }
                        if (isLipidRank) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("RANK"));
                        }
                        if (isLipidScore) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("SCORE"));
                        }
                        if (isMatchedFragments) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"));
                        }
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(MenuBundle.getValue("SCAN_NAME"));
                        cell = row.createCell((short) colCount++);
                        cell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
                        if (isMz) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
                        }
                        if (isIntensity) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("INTENSITY"));
                        }
                        if (isDeltaMass) {
                            if (profileTwoMsmsDataSearchParams != null) {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue(MenuBundle.getValue("DELTA_MASS") + "(" + profileTwoMsmsDataSearchParams.getPrecursorIonUnit() + ")");
                            } else {
                                cell = row.createCell((short) colCount++);
                                cell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
                            }
                        }
                        if (isLipidRank) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("RANK"));
                        }
                        if (isLipidScore) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("SCORE"));
                        }
                        if (isMatchedFragments) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"));
                        }
                        if (isLipidStructure) {
                            cell = row.createCell((short) colCount++);
                            cell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
                        }
                    }
                    // A fresh row is prepared for the next result. After the last result, this
                    // leaves one empty row created on the sheet.
                    row = hssfSheet.createRow(rowCount++);
                    colCount = 0;
                }
                // This adds one more blank row after the block, separating it from whatever the
                // caller writes next on the same sheet.
                row = hssfSheet.createRow(rowCount++);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
		
		
		/**
		 * Checks whether Row limit exceed in single sheet or not; if so, starts a new sheet.
		 * @return true if the limit was reached and a new sheet was created
		 */
		private boolean isRowLimitExceed()
		{
			// The check is for equality, so it fires only if rowCount is advanced one row at a
			// time and checked after each row. Resetting to 0 means the count restarts for the new
			// sheet.
			if(rowCount == xlsRowLimit)
		   	{
				rowCount = 0;
				// Later rows go to this new sheet, because the sheet field is replaced here.
				sheet = workbook.createSheet(); 
		   		return true;
		   	}
			return false;
		}
		
		/**
		 * This method fetches the lipids not yet fetched from server, stores them in the lipid module
		 * and writes an image file for each lipid.
		 * @param commonLipidNoSet
		 */
		private void fetchLipidsAndDrawImage(Set commonLipidNoSet)
		{
				
			OutputStream outputStream = null;
			InputStream inputStream = null;
			HttpURLConnection connection = null;
			boolean isOutputStreamClosed = false;
			boolean isInputStreamClosed = false;
			boolean isConnectionClosed = false;
										
			try
			{
				//Getting lipid module object for setting lipid details in this object.
				LipidModule lipidModule = topFrame.getLipidManager().getLipidModule();
				
				//Filter those lipids which are not already fetched from server
				Set lipidNoSet = new HashSet(commonLipidNoSet);
				
				Set filteredLipidNoSetForLipids = lipidModule.getFilteredLipidNoSet(lipidNoSet);

				String userDir = System.getProperty("user.dir"); 
				String fileSep = System.getProperty("file.separator");
				
				File outputFolder = new File(userDir + fileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME"));
			
				if (!outputFolder.exists())
					outputFolder.mkdirs();
					
				//If there is any lipid which is not fetched from server
				if(filteredLipidNoSetForLipids != null && filteredLipidNoSetForLipids.size() > 0)
				{
					String urlStr = parseServerConfigFile() + MSGBundle.getValue("FETCH_LIPIDS_SERVLET_PATH");
	
					String textFilePath = userDir + fileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + fileSep + FileBundle.getValue("FETCHLIPIDS_REQUEST_TEXT_FILE_NAME");
					String zipFilePath = userDir + fileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + fileSep + FileBundle.getValue("FETCHLIPIDS_REQUEST_ZIP_FILE_NAME");
					
					FetchLipidDataTxtFileBuilder fetchLipidDataTxtFileBuilder = new FetchLipidDataTxtFileBuilder();
					fetchLipidDataTxtFileBuilder.createRequestTxtFile(filteredLipidNoSetForLipids, textFilePath);
					
					FileCompresser fileCompresser = new FileCompresser();
					fileCompresser.compressFileToGZip(textFilePath,zipFilePath);
	
					byte[] bytes = fileCompresser.getFile(zipFilePath);
						
					URL url = new URL(urlStr);
									
					//Establishing connection with server
					if(ServerInfo.SECURE_CONNECTION)
					{
						connection = (HttpsURLConnection) url.openConnection();
						((HttpsURLConnection)connection).setHostnameVerifier(new CustomHostnameVerifier());
					}
					else
						connection = (HttpURLConnection) url.openConnection();
						
					connection.setDoOutput(true);
					connection.setDoInput(true);
					connection.setRequestProperty("Content-Type", "text/xml");
					connection.setUseCaches(false);
					connection.setRequestMethod("POST");
				
					//Sending the compressed request to server
					outputStream = connection.getOutputStream(); 
					outputStream.write(bytes);			
					outputStream.flush();
					outputStream.close(); 
					// These flags tell the catch block which resources are already closed, so it
					// does not close them a second time.
					isOutputStreamClosed = true;
						
					String lipidOutputFilePath = userDir + fileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + fileSep + FileBundle.getValue("FETCHLIPIDS_OUTPUT_FILE");

					inputStream = connection.getInputStream();  
					URLZipFileCreater zipper = new URLZipFileCreater();
					zipper.getFileFromStream(inputStream,lipidOutputFilePath);
	
			        // Resources are closed here on the normal path. The catch block closes them
			        // only when an exception occurs.
			        if(inputStream != null)
			        	inputStream.close();
			        isInputStreamClosed = true;
			        
			        if(connection != null)
			        	connection.disconnect();
			        isConnectionClosed = true;
			        
			        //Deleting temporary request files
				    File requestTextFile = new File(textFilePath);
				    File requestZipFile = new File(zipFilePath);
				    
			        // The temporary request files are deleted only when the exchange succeeds. If
			        // it fails, they stay in the output folder.
			        requestTextFile.delete();
			        requestZipFile.delete();
			        
					//Parsing the file that returned from server			        
					File lipidOutputFile = new File(lipidOutputFilePath);
					FetchLipidsXMLParser fetchLipidsXmlParser = new FetchLipidsXMLParser();
					fetchLipidsXmlParser.parseXML(lipidOutputFile);
							
					//Setting molecule info in database
					List moleculesList = fetchLipidsXmlParser.getMoleculesList();
		
					for(int i=0; i < moleculesList.size(); i++)
						lipidModule.addMoleculeInfo((List)moleculesList.get(i));
		
					//Setting Bond Info in database
					List bondsList = fetchLipidsXmlParser.getBondsList();
					
					for(int i=0; i < bondsList.size(); i++)
						lipidModule.addBondInfo((List)bondsList.get(i));
					
					//Setting Charge Info in database
					List chargeList = fetchLipidsXmlParser.getChargeList();
		
					for(int i=0; i < chargeList.size(); i++)
						lipidModule.addChargeInfo((List)chargeList.get(i));

					// The response file is removed only after all three lists have been stored.
					if(lipidOutputFile != null)
						lipidOutputFile.delete();
																				  
					zipper = null;
					inputStream = null;
					fileCompresser = null;
					fetchLipidDataTxtFileBuilder = null;
					fetchLipidsXmlParser = null;
					
				}	//End Fetch lipid information
					
				//Drawing an image for each lipid
				int lipidNo = 0;
				Vector moleculeVector = null;
				Map chargeInfoMap = null;
				List bondInfoList = null;
				LipidInfo lipidInfo = null;
				
				for(Iterator lipidNoIterator = commonLipidNoSet.iterator(); lipidNoIterator.hasNext();)
				{
					lipidNo =(Integer) lipidNoIterator.next();
					
					// Lipid number 0 is skipped and gets no image.
					if(lipidNo != 0)
					{
						//Getting molecule Vector and bond Information that used to draw lipid on panel.
						moleculeVector = lipidModule.getMoleculeInfoVector(lipidNo);
						chargeInfoMap = lipidModule.getChargeInfoMap(lipidNo);
						bondInfoList = lipidModule.getBondsInfoList(lipidNo);
						lipidInfo = lipidModule.getLipidInfo(lipidNo);
						
						//Drawing lipid
						LipidDrawingPanel lipidDrawingPanel = null;
						
						// If a lipid has no molecule data, it is drawn as an empty panel instead
						// of being skipped.
						if(moleculeVector.size() == 0)		//Empty panel if moleculeVector is empty
							lipidDrawingPanel = new LipidDrawingPanel();
						else
						{														
								//interpreting molecules
								Utility.interpretMolecules(moleculeVector, bondInfoList, chargeInfoMap);
						
								//creating lipid drawing panel
								lipidDrawingPanel = new LipidDrawingPanel(moleculeVector, bondInfoList, lipidInfo.getAbbreviation(), lipidInfo.getLipidID());
								
								// The panel is sized from the current size of the top frame.
								Utility.updateLipidDrawingPanel(lipidDrawingPanel, topFrame.getSize().width, topFrame.getSize().height);
						}
							
						// This try is per lipid, so if one image fails, the rest are still
						// written.
						try
						{
							//writing lipid drawing panel into image file.
							if(!imageOutputFolder.exists())
								imageOutputFolder.mkdirs();
							
							// The name is the LIPID bundle text, then the lipid number, then the
							// JPEG extension from the chart bundle.
							String imageName = MenuBundle.getValue("LIPID") + lipidNo + SLChartBundle.getValue("JPEG_EXT");
							
							// The name is checked in imageOutputFolder, but the file is written
							// under imgFilePath. Both must point to the same directory, or every
							// image will be redrawn.
							String fileName = imgFilePath + System.getProperty("file.separator")+imageName;
							
							List filesList = Arrays.asList(imageOutputFolder.list());
							
							// An image that already exists is not redrawn. The extra 25 pixels are
							// added to the panel's preferred height.
							if(!filesList.contains(imageName))
								ScreenImage.createImage(lipidDrawingPanel, fileName, (int)lipidDrawingPanel.getPreferredSize().getWidth(),(int)lipidDrawingPanel.getPreferredSize().getHeight() + 25);
						}	//End of Draw Lipid image
						catch(Exception exe)
						{
							exe.printStackTrace();
						}
					}	//End of if lipidNo !=0
				}	//End of draw image for all lipid of table
			}
			catch(Exception exception)
			{
				// Only the streams and the connection are cleaned up here. Temporary files from a
				// failed run stay on disk.
				exception.printStackTrace();
				
				try
				{
					//Closing connections and streams if open
					if(outputStream != null && !isOutputStreamClosed)
						outputStream.close();
					
					if(inputStream != null && !isInputStreamClosed)
						inputStream.close();
					
					if(connection != null && !isConnectionClosed)
						connection.disconnect();
				}
				catch(Exception exe)
				{
					exe.printStackTrace();
				}
			}
		}


		/**
		 * This method fetches the fragments not yet fetched from server and stores them in the fragment module.
		 * @param commonLipidNoSet
		 */
		private void fetchFragments(Set commonLipidNoSet)
		{
				
				OutputStream outputStream = null;
				InputStream inputStream = null;
				HttpURLConnection connection = null;
				boolean isOutputStreamClosed = false;
				boolean isInputStreamClosed = false;
				boolean isConnectionClosed = false;
									
				try
				{
					//Filter those lipids which are not already fetched from server
					Set lipidNoSet = new HashSet(commonLipidNoSet);
					
					// Only lipids whose fragments are not yet in the fragment module are
					// requested. The caller's set is left unchanged because a copy is filtered.
					Set filteredLipidNoSetForFragments = topFrame.getFragmentManager().getFragmentModule().getFilteredLipidNoSet(lipidNoSet);

					String userDir = System.getProperty("user.dir"); 
					String fileSep = System.getProperty("file.separator");
				
					File outputFolder = new File(userDir+fileSep+MenuBundle.getValue("OUTPUT_FOLDER_NAME"));
					
					if (!outputFolder.exists())
						outputFolder.mkdirs();

					//If there is any lipid which is not fetched from server
					if(filteredLipidNoSetForFragments != null && filteredLipidNoSetForFragments.size() > 0)
					{
						String urlStr = parseServerConfigFile() + MSGBundle.getValue("FETCH_LIPID_FRAGMENTS_SERVLET_PATH");
		
						String textFilePath = userDir+fileSep+MenuBundle.getValue("OUTPUT_FOLDER_NAME")+fileSep+FileBundle.getValue("FETCHFRAGMENTS_REQUEST_TEXT_FILE_NAME");
						String zipFilePath = userDir+fileSep+MenuBundle.getValue("OUTPUT_FOLDER_NAME")+fileSep+FileBundle.getValue("FETCHFRAGMENTS_REQUEST_ZIP_FILE_NAME");						

						FetchLipidDataTxtFileBuilder fetchLipidDataTxtFileBuilder = new FetchLipidDataTxtFileBuilder();
						fetchLipidDataTxtFileBuilder.createRequestTxtFile(filteredLipidNoSetForFragments, textFilePath); 
						
						FileCompresser fileCompresser = new FileCompresser();
						fileCompresser.compressFileToGZip(textFilePath,zipFilePath);

						byte[] bytes = fileCompresser.getFile(zipFilePath);
						URL url = new URL(urlStr);

						//Establishing connection with server
						if(ServerInfo.SECURE_CONNECTION)
						{
							connection = (HttpsURLConnection) url.openConnection();
							((HttpsURLConnection)connection).setHostnameVerifier(new CustomHostnameVerifier());
						}
						else
							connection = (HttpURLConnection) url.openConnection();

						connection.setDoOutput(true);
						connection.setDoInput(true);
						connection.setRequestProperty("Content-Type", "text/xml");
						connection.setUseCaches(false);
						connection.setRequestMethod("POST");

						//Sending the compressed request to server
						outputStream = connection.getOutputStream(); 
						outputStream.write(bytes);			
						outputStream.flush();
						outputStream.close(); 
						isOutputStreamClosed = true;

						String fragmentsOutputFilePath = userDir+fileSep+MenuBundle.getValue("OUTPUT_FOLDER_NAME")+fileSep+FileBundle.getValue("FETCHFRAGMENTS_OUTPUT_FILE");
						
						inputStream = connection.getInputStream();  
						URLZipFileCreater zipper = new URLZipFileCreater();
						zipper.getFileFromStream(inputStream,fragmentsOutputFilePath);
		
				        if(inputStream != null)
				        	inputStream.close();
				        isInputStreamClosed = true;
				        
				        if(connection != null)
				        	connection.disconnect();
				        isConnectionClosed = true;
				        
				        //Deleting temporary request files
					    File requestTextFile = new File(textFilePath);
					    File requestZipFile = new File(zipFilePath);
					    
				        requestTextFile.delete();
				        requestZipFile.delete();
				        
						//Parsing the file that returned from server			        
						File fragmentOutputFile = new File(fragmentsOutputFilePath);
						FetchFragmentsXMLParser fetchFragmentsXmlParser = new FetchFragmentsXMLParser(fragmentOutputFile);
						fetchFragmentsXmlParser.parseXML();
				        
						//Inserting the fetched Fragment data into Database
						Map lipidNoFragmentInfoMap = fetchFragmentsXmlParser.getLipidNoFragmentMap();
				        // Keys are copied to an array first so they can be used by index while the
				        // module is updated.
				        Object[] lipidNoObjectArray = lipidNoFragmentInfoMap.keySet().toArray();
				        Map lipidNoSpFragmentsVariablesListMap = fetchFragmentsXmlParser.getLipidNoSPFragmentsVariablesListMap();
				        
						for(int i=0; i < lipidNoObjectArray.length; i++)
						{
							 // The keys are taken as Integer. Map lookups below box lipidNo back
							 // to Integer, so keys of another numeric type would not match.
							 int lipidNo = ((Integer)lipidNoObjectArray[i]).intValue();
							 
						     //Adding fragments in database	 
							 List fragmentsInfoList = (List)lipidNoFragmentInfoMap.get(lipidNo);
							 topFrame.getFragmentManager().getFragmentModule().addFragmentsInfo(fragmentsInfoList,lipidNo);
							 
							 //Adding Fragments Variables
							 List spFragmentsVariablesList = (List)lipidNoSpFragmentsVariablesListMap.get(new Integer(lipidNo));
							 if(spFragmentsVariablesList != null && spFragmentsVariablesList.size() > 0)
								 topFrame.getFragmentManager().getFragmentModule().addSPFragmentVariablesInfo(spFragmentsVariablesList, lipidNo);
						}
																		  
						if(fragmentOutputFile != null)
							fragmentOutputFile.delete();
																		  
						zipper = null;
				    	inputStream = null;
					    fileCompresser = null;
						fetchLipidDataTxtFileBuilder = null;
						fetchFragmentsXmlParser = null;
					}
				}
				
				catch(Exception theException)
				{
					theException.printStackTrace();
					
					try
					{
						//Closing connections and streams if open
						if(outputStream != null && !isOutputStreamClosed)
							outputStream.close();
						
						if(inputStream != null && !isInputStreamClosed)
							inputStream.close();
						
						if(connection != null && !isConnectionClosed)
							connection.disconnect();
					}
					catch(Exception exe)
					{
						exe.printStackTrace();
					}
				}
				// This runs on both the success and the failure path.
				System.gc();
		}}
	

	/**
	 * Gathers the MS and MS/MS search results for one profile and builds the export dialog for
	 * them. The getters return null until execute has run and found at least one searched MS/MS
	 * profile.
	 */
	private class ExportMSAndMSMSDataResultsDialogThread implements Runnable
	{
		private int 			profileNumber;
		private ProfileTreeNode selectedNode;
		private SLProgressBarDlg slProgressBarDlg;
		private String 		    profileParentName;
		private String          fileType;
		private String          dataFilePath;
		private Map             msmsProfileNoProfileNameMzListMap;
		private ExportMSAndMSMSDataResultsDlg   exportMsAndMsmsDataResultsDlg;
		
		/**
		* It is a Constructor.
		* @param slProgressBarDlgP
		* @param selectedNodeP
		* @param profileNumberP
		* @param profileParentNameP
		* @param fileTypeP
		* @param dataFilePathP
		*/
		private ExportMSAndMSMSDataResultsDialogThread(SLProgressBarDlg slProgressBarDlgP,
                                                     ProfileTreeNode selectedNodeP,
                                                     int profileNumberP,
                                                     String profileParentNameP,
                                                     String fileTypeP,
                                                     String dataFilePathP)
		{
			slProgressBarDlg    = slProgressBarDlgP;
			profileNumber 		= profileNumberP;
			selectedNode        = selectedNodeP;
			profileParentName   = profileParentNameP;
			fileType            = fileTypeP;
			dataFilePath        = dataFilePathP;
		}
		/**
		* To call the execute method and update the progress dialog
		*/
		public void run() 
		{
			execute();
			// option 2: the progress dialog was cancelled
			if (slProgressBarDlg.getOption() == 2)
			{
				return;
			}
			
			slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// When the check box is selected the progress dialog closes itself on completion and
			// the status bar goes back to ready. Otherwise it stays open showing the completed
			// message with a Close button.
			if (slProgressBarDlg.getIsCheckBoxSelected())
			{
				slProgressBarDlg.dispose();
				topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}	
		}
		
		/**
		* To load the search results and create the export dialog
		*/
		private void execute()
		{   
			// Loads the MS/MS profiles searched for this profile, keyed by profile number. The
			// export dialog is only created when this map is non-empty, so an empty result leaves
			// the dialog field null and the caller gets null from the getter.
			msmsProfileNoProfileNameMzListMap = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getMSMSSearchedProfileNosProfileNameMap(profileNumber,
					                                                                                                                                       profileParentName,
					                                                                                                                                       fileType,
					                                                                                                                                       true);
	    	if (msmsProfileNoProfileNameMzListMap.size() > 0)
	    	{
	    		Vector msDataSearchResultsVectorL = null;
	    		// The saved export settings are read back from the data file. If nothing can be
	    		// read, fresh default parameters are used so the dialog always receives a non-null
	    		// parameter object.
	    		ExportMSAndMSMSDataResultsParams exportMsAndMsmsDataResultsParamsL = (ExportMSAndMSMSDataResultsParams) readObjectFromFile(dataFilePath);
	    		if (exportMsAndMsmsDataResultsParamsL == null)
	    			exportMsAndMsmsDataResultsParamsL = new ExportMSAndMSMSDataResultsParams();
	    		// This map starts empty and is filled by the search call below. It must be created
	    		// before that call and then passed unchanged to the dialog.
	    		TreeMap mzProfileNoMapL = new TreeMap();
	    		// The file type decides which search query runs. Only for the MSE file filter are
	    		// the MS/MS profile map and the m/z map both passed, so the combined report can
	    		// link MS hits to MS/MS profiles. Otherwise only the m/z to profile number map is
	    		// filled.
	    		if (fileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
	    		{
	    		  msDataSearchResultsVectorL = topFrame.getLipidManager().getLipidModule().getMSDataSearchResultsForCombinedResultsReport(profileNumber,
                                                                                                                                     msmsProfileNoProfileNameMzListMap,
                                                                                                                                     mzProfileNoMapL);
	    		}
	    		else
	    		{
	    		  msDataSearchResultsVectorL = topFrame.getLipidManager().getLipidModule().getMSDataSearchResultsForCombinedResultsReport(profileNumber, mzProfileNoMapL);
	    		}
	    		exportMsAndMsmsDataResultsDlg = new ExportMSAndMSMSDataResultsDlg(topFrame,
                                                                                msDataSearchResultsVectorL,
                                                                                exportMsAndMsmsDataResultsParamsL,
                                                                                msmsProfileNoProfileNameMzListMap,
                                                                                mzProfileNoMapL,
                                                                                selectedNode.getProfileName(),
                                                                                profileParentName,
                                                                                HelpFileBundle.getValue("EXPORT_MS_MS/MS_DATA_RESULTS_DIALOG_HELP_FILE"),
                                                                                fileType);
	    	}
		}
				  	
        /**
		* To get the MSMS profile number to profile name map
		* @return Map
		*/
		private Map getMSMSProfileNoProfileNameMZListMap() 
		{
			
			return msmsProfileNoProfileNameMzListMap;
		}
		 
	  /**
		* To get the export MS/MS data results dialog object
		* @return ExportMSAndMSMSDataResultsDlg
		*/
		private ExportMSAndMSMSDataResultsDlg getExportMSAndMSMSDataResultsDlg()
		{
			return exportMsAndMsmsDataResultsDlg;
		}}

/**
 * Builds the set-results export dialog from all searched MS and MS/MS profiles. Profile details
 * are requested with type 1 for MS and type 2 for MS/MS.
 */
private class ExportMSAndMSMSSetsResultsDialogThread implements Runnable
{
	
	private String dataFilePath;
	private SLProgressBarDlg slProgressBarDlg;
	private ExportMSAndMSMSSetResultsDlg exportMsAndMsmsSetResultsDlg;
	/**
	* It is a Constructor.
	* @param slProgressBarDlgP
	* @param dataFilePathP
	*/
	private ExportMSAndMSMSSetsResultsDialogThread(SLProgressBarDlg slProgressBarDlgP,
											 String dataFilePathP)
	{
		slProgressBarDlg    = slProgressBarDlgP;
		dataFilePath       	= dataFilePathP;
	}
	/**
	* To call  execute method    
	*/
	public void run() 
	{
		execute();
		// option 2: the progress dialog was cancelled
		if (slProgressBarDlg.getOption() == 2)
		{
			return;
		}
		
		slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
		slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
		if (slProgressBarDlg.getIsCheckBoxSelected())
		{
			slProgressBarDlg.dispose();
			topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		}	
	}
	
	/**
	* To load the searched profiles and create the export dialog
	*/
	private void execute()
	{
		List searchedMsProfilesDetailsListL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getProfileDetails(1);
		List searchedMsmsProfilesDetailsListL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getProfileDetails(2);
	       
    	// The dialog is only built when at least one MS or MS/MS profile has been searched.
    	// Otherwise execute returns early and the dialog getter returns null.
    	if (searchedMsProfilesDetailsListL.size() == 0 && searchedMsmsProfilesDetailsListL.size() == 0)
    		return;
    	// Falls back to default parameters when the saved settings file cannot be read, the same
    	// as the data-results export does.
    	ExportResultsParameters exportSearchResultsParamL = (ExportResultsParameters) readObjectFromFile(dataFilePath);
    	if (exportSearchResultsParamL == null)
    		exportSearchResultsParamL = new ExportResultsParameters();
    	exportMsAndMsmsSetResultsDlg = new ExportMSAndMSMSSetResultsDlg(topFrame, searchedMsProfilesDetailsListL, searchedMsmsProfilesDetailsListL,
    			HelpFileBundle.getValue("EXPORT_MS_MS/MS_SET_RESULTS_DIALOG_HELP_FILE"), exportSearchResultsParamL);
	}
    
	/**
	* To get export MS and MS MS dialog object    
	* @return object
	*/
	private ExportMSAndMSMSSetResultsDlg getExportMSAndMSMSSetResultsDlg()
	{
		return exportMsAndMsmsSetResultsDlg;
	}}

	/**
	 * Builds the profiled MS spectra export dialog from the searched MS profiles only. It always
	 * starts from new report parameters, since no saved settings are read.
	 */
	private class ExportProfiledMSSpectraDialogThread implements Runnable
	{
		private SLProgressBarDlg slProgressBarDlg;
		private ExportProfiledMSSpectraSetResultsDlg exportProfiledMsSpectraSetResultsDlg;
		/**
		* It is a Constructor.
		* @param slProgressBarDlgP
		*/
		private ExportProfiledMSSpectraDialogThread(SLProgressBarDlg slProgressBarDlgP)
		{
			slProgressBarDlg    = slProgressBarDlgP;
		}
		/**
		* To call the execute method    
		*/
		public void run() 
		{
			execute();
			// option 2: the progress dialog was cancelled
			if (slProgressBarDlg.getOption() == 2)
			{
				return;
			}
			
			slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if (slProgressBarDlg.getIsCheckBoxSelected())
			{
				slProgressBarDlg.dispose();
				topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}	
		}
		/**
	    * To load the searched MS profiles and create the export dialog
	    */	
		private void execute()
		{
			List searchedMsProfilesDetailsListL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getProfileDetails(1);
	       
	    	// With no searched MS profiles no dialog is created, so the getter returns null.
	    	if (searchedMsProfilesDetailsListL.size() == 0)
	    		return;
	    	exportProfiledMsSpectraSetResultsDlg = new ExportProfiledMSSpectraSetResultsDlg(topFrame, searchedMsProfilesDetailsListL,
	    			HelpFileBundle.getValue("GENERATE_REPORT_PROFILED_MSSPECTRA_DIALOG_HELP_FILE"), new GenerateProfiledMSSpectraSetResultsReportParam());
		}
	    
		/**
		* To geet the Export profiled ms spectra dialog  
		* @return object 
		*/
		private ExportProfiledMSSpectraSetResultsDlg getExportProfiledMSSpectraDlg()
		{
			return exportProfiledMsSpectraSetResultsDlg;
		}}

/**
 * Runnable that writes search results for the selected files into CEF files in the output folder,
 * optionally normalising intensity against an internal standard file.
 */
private class GetAndWriteResultsInCefFilePrgBarClass implements Runnable
{
		private SLProgressBarDlg slProgressBarDlg = null;
		private MSProfileModule msProfileModule = null;
		private List selectedFileNamesList = null; 	
		private List resultsNotWriteInFilePathList = null;
		private String outputFolderPath  = null;
	
	private boolean          isResultExportedForAtLeastOneFile = false;
	
	private File             outputFile = null;
	
	private BufferedReader   bufferedReader = null;
	
	private BufferedWriter   bufferedWriter = null;
	
	private CEFExportFilterParameters cefExportParams = null;
	
	private List fileNameWithNoInternalStandardMatchedList = null;
	
	private String			 internalStandardFilePath = "";
	
	private boolean			 isToNormalizeIntensity = false;
	
	private boolean			 isInternalStandardFileFormatCompatible = false;
	
	private boolean			 isTesting = false;
	
	private int				 intensityOption = -1;
	
	/**
	 * It is a Constructor.
	 * 
	 * @param selectedFileNamesListP
	 * @param msProfileModuleP
	 * @param slProgressBarDlgP
	 * @param outputFolderPathP
	 * @param cefExportFilterParamsP
	 * @param internalStandardFilePathP
	 * @param isToNormalizeIntesityP
	 * @param intensityOptionP
	 */
	public GetAndWriteResultsInCefFilePrgBarClass (List selectedFileNamesListP, 
													MSProfileModule  msProfileModuleP,
													SLProgressBarDlg slProgressBarDlgP,
													String 			outputFolderPathP,
													CEFExportFilterParameters cefExportFilterParamsP,
													String			internalStandardFilePathP,
													boolean			isToNormalizeIntesityP,
													int				intensityOptionP)
	{
		this.slProgressBarDlg               = slProgressBarDlgP;
		this.msProfileModule 				= msProfileModuleP;
		this.selectedFileNamesList			= selectedFileNamesListP;
		this.outputFolderPath 		  		= outputFolderPathP;
		// These lists start empty and collect the file paths whose results were not written and
		// the files with no internal standard match during execute.
		this.resultsNotWriteInFilePathList  = new ArrayList();
		// The filter parameters are only stored when they are given, so the field stays null when
		// the caller passes none.
		if (cefExportFilterParamsP != null)
			this.cefExportParams 			= cefExportFilterParamsP;		
		this.fileNameWithNoInternalStandardMatchedList = new ArrayList();
		this.isToNormalizeIntensity						= isToNormalizeIntesityP;
		this.internalStandardFilePath					= internalStandardFilePathP;
		this.intensityOption							= intensityOptionP;
		
	}

	/**
	* To call the required methods    
	*/
	public void run() 
	{
		execute();
		// option 2: the progress dialog was cancelled
		if (slProgressBarDlg.getOption() == 2)
		{
			return;
		}
		
		slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
		slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
		if (slProgressBarDlg.getIsCheckBoxSelected())
		{
			slProgressBarDlg.dispose();
			topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		}
		
	}

		/**
		 * Files are handled one at a time. Any failure in one file adds its path to
		 * resultsNotWriteInFilePathList and moves on to the next file. The outer catch only covers
		 * setup steps and failures outside the per-file handling.
		 */
		public void execute() {
			  try {
					List scanNoListOfList = null;
					Set msScanNoSet = null;
					Set msmsScanNoSet = null;
					Iterator scanNoIterator = null;
					Map scanNoExportLipidObjMap = null;
					Map lipidIdExportCefLipidDataObjectMap = null;
					AgilentCefWriterData agilentFileData = null;
					ExportLipidData exportLipidData = null;
					ExportLipidData exportLipidDataToBeUsedForWriting = null;

					String fileSep = System.getProperty("file.separator");
					String sheetScanName = "";
					String line = "";
					String tempLine = "";
					String abbreviation = "";
					String nameAttributeToSet = "";
					String blankSpace = "";
					String doubleSpace = "  ";
					String selectedFileName = "";
					String bufferedString = "";

					File outputFolder = new File(outputFolderPath);
					if ( !outputFolder.exists() ) {
						outputFolder.mkdirs();
					}

					boolean isMsmsResultToWrite = false;
					boolean isMoleculeTagPresent = false;
					boolean isDataBaseStartTagPrsent = false;
					boolean isDataBaseEndTagPrsent = false;
					boolean isEmptyDataBaseTagPrsent = false;
					boolean isMatchScoreTagPresent = false;
					boolean isLineToWriteInFile = false;
					boolean isFirstMatchTag = true;

					/*
					 * used for checking cef tags.
					 */
					String xmlTag ="<?xml";
					String cefTag = "<CEF";
					String resultStartTag = "<Results" ;
					String spectrumStartTag = "<Spectrum";
					String locationStartTag = "<Location";
					String moleculeStartTag = "<Molecule";
					String databaseStartTag = "<Database";
					String accessionStartTag = "<Accession";					
					String formulaAttribute = "formula";
					String nameAttribute = "name";
					String dbAttribute = "db";
					String idAttribute = "id";

					/*
					 * format of file which is to be exported in cef format.
					 */
					String fileType = MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE");

					/*
					 *  used for writing to files.
					 */
					String databaseEndTag = "</Database";
					String databaseEmptyTag = "Database />";
					String moleculeEndTag = "</Molecule";
					String resultStartTagForWriting = "<Results>";		
					String resultEndTagForWriting = "</Results>";
					String databaseStartTagForWriting = "<Database>";
					String databaseEndTagForWriting = "</Database>";
					String accession_tag1_for_writing = "<Accession db=\"Lipid ID\" id=\"";
					String endTagForWriting = "\" />";
					String moleculeEndTagForWriting = "</Molecule>";

					String matchscoresStartTag = "<MatchScores";
					String matchscoresEndTag = "</MatchScores";
					String matchStartTag = "<Match ";
					String algoAttribute = "algo";
					String scoreAttribute = "score";
					String simlipidDbSearch = "SimLipid DB Search";
					String matchScoresStartTagForWriting = "<MatchScores>";
					String matchScoresEndTagForWriting = "</MatchScores>";
					String keggIdValue = "KEGG ID";
					String pubChemIdValue = "PubChem ID";
					String chebiIdValue = "ChEBI ID";

					/*
					 * Used for the normalization CEF file.
					 */
					String compoundStartTag = "<Compound";
					String compoundEndTag = "</Compound";
					String compoundListStartTag = "<CompoundList";

					/*
					 * Used for the normalization CEF file.
					 */
					String mainClassValue = "Class";
					String subClassValue = "Sub Class";

					int msProfileInfoMsSearchType = 1;
					int index = -1;
					int totalFileCount = selectedFileNamesList.size();
					int compoundCounter = 0;

					String getScanInfoResultSetQuery = PAppDataBase.getQueryManager().getQuery(
					"MSPROFILEINFO", "GET_SCAN_INFO_QRY");
					String minDeltaMassMsSearchResultsQuery = PAppDataBase.getQueryManager().getQuery(
					"MSDATASEARCHRESULTS", "GET_EXPORT_CEF_SEARCH_RESULTS_QRY");
					String maxScoreMsmsSearchResultsQuery = PAppDataBase.getQueryManager().getQuery(
					"MSMSDATASEARCHRESULTS", "GET_EXPORT_CEF_SEARCH_RESULTS_QRY");
					String lipidIdAbbreviationSystematicNameQuery = PAppDataBase.getQueryManager().getQuery(
					"LIPIDINFO", "GET_EXPORT_CEF_LIPID_DATA_INFO_FOR_LIPID_NO_QRY");
					String getAgilentFileDataObjectForExportQuery = PAppDataBase.getQueryManager().getQuery(
					"MSPROFILEINFO", "GET_AGILENTFILEDATA_OBJECT_QRY");

					ExportCEFLipidData exportInCefLipidData = null;
					// Scores are written as percentages with at least one and at most four
					// decimals. For example, 0.87654 * 100 gives "87.654", 0.5 * 100 gives "50.0",
					// and 0.1234567 * 100 rounds to "12.3457".
					DecimalFormat decimalFormat = new DecimalFormat("0.0###");

					double retentimeTime = 0.0;
					double precursorMz = 0.0;
					double lipidScore = 0.0;
					double allowedLipidScore = 0.0;
					// An unchecked score filter leaves the minimum at 0.0. Any non-negative MSMS
					// score then passes the test below.
					if ( cefExportParams != null && cefExportParams.isScoreChecked() ) {
						allowedLipidScore = cefExportParams.getScore();
					}

					double lipidMatchedRi = 0.0;
					double allowedLipidMatchedRi = 0.0;
					// As with the score, an unchecked matched RI filter leaves the minimum at 0.0.
					if ( cefExportParams != null && cefExportParams.isMatchedRiChecked() ) {
						allowedLipidMatchedRi = cefExportParams.getMatchedRi();
					}

					/*
					 * Used for the normalization CEF file.
					 */
					List<NormalizationCefData> normalizationCefDataList = null;
					List<String> retentionTimeAndIntensityList = null;
					NormalizationCefData normalizationCefData = null;
					String categoryName = "";
					String mainClass = "";
					String subClass = "";
					String fileName = "";
					int normalizationCefDataListSize = -1;

					CefInternalStandardFileReader cefInternalStandardFileReader = new
					CefInternalStandardFileReader(internalStandardFilePath);

					/*
					 * retrieves the abbreviation and normalization cef data object map
					 */
					Map abbreviationAndNormalizationCefDataMap = 
					cefInternalStandardFileReader.getAbbreviationNormalizationCefDataMap();

					// Normalization is allowed only when the internal standard file gave at least
					// one entry. A null or empty map keeps the flag false, so
					// performInternalStandardNormaliztion is never called.
					if ( abbreviationAndNormalizationCefDataMap != null && abbreviationAndNormalizationCefDataMap.size() > 0 ) {
						isInternalStandardFileFormatCompatible = true;
					}

					/*
					 * for all files which are to be exported in cef format forming the cef data list.
					 */
					for ( int i = 0; i < selectedFileNamesList.size(); i++ ) {
						/*
						 * Used for the normalization CEF file.
						 */
						normalizationCefDataList = new ArrayList<NormalizationCefData>();
						// LinkedHashMap keeps scan numbers in result set order. A later row with
						// the same scan number replaces the earlier hit.
						scanNoExportLipidObjMap = new LinkedHashMap();
						// Holds each LIPIDNO once. The list is used for a single batched lookup of
						// lipid details after all scans are read.
						List otherInformationToFetchLipidNoList = new ArrayList();

						/*
						 * option 2 stops the export.
						 */
						if ( slProgressBarDlg.getOption() == 2 ) {
							return;
						}

						// Cancellation is checked only at the start of each file. A file already
						// being written is finished before the export stops.
						selectedFileName = selectedFileNamesList.get(i).toString();

						slProgressBarDlg.setTitle( new StringBuilder("Exporting ").append((i+1)).append(" out of ").
						append(totalFileCount).append(" files").toString() );
						slProgressBarDlg.setMessage( new StringBuilder("Exporting results to file ").
						append(selectedFileName).append(".cef").toString() );

						agilentFileData = msProfileModule.getAgilentFileDataObjectForExport(selectedFileName, 
						getAgilentFileDataObjectForExportQuery);

						// A name with no stored source file data is skipped silently and is not
						// added to the failed list.
						if ( agilentFileData == null ) {
							continue;
						}

						/*
						 *  fileToBeParsed is the source cef file of the results.
						 */
						File fileToBeParsed = new File(agilentFileData.getPath());

						/*
						 * the file is skipped if it is missing or if its folder is the output folder,
						 * so that the source file won't be overwritten.
						 */
						if ( !fileToBeParsed.exists() || fileToBeParsed.getParent().equals(outputFolder.getAbsolutePath()) ) {
							// The source path is reported as not written, so the caller can list
							// files that got no export.
							resultsNotWriteInFilePathList.add( fileToBeParsed.getAbsolutePath() );
							continue;
						}

						ResultSet resultSet = msProfileModule.getScanInfoResultSet( selectedFileName, fileType,
						getScanInfoResultSetQuery );

						try {
							if ( resultSet != null ) {
								while ( resultSet.next() ) {
									retentimeTime = 0.0;
									precursorMz = 0.0;

									try {
										sheetScanName = resultSet.getString(2);
										int scanNo = -1;
										// A blank or null sheet scan name keeps scanNo at -1. That
										// value is then compared against the compound number range
										// filter.
										if(sheetScanName != null && sheetScanName.trim().length() > 0){
											scanNo = Integer.parseInt(sheetScanName);
										}

										ProfileParameters defaultParam = Utility.
										readDefaultParameter(resultSet.getBytes("DEFAULTPARAM"));

										// An empty retention time leaves it at 0.0. Zero has a
										// special meaning in the range filters below.
										if ( !(defaultParam.getRetentionTime().trim().equals("")) ) {
											retentimeTime = Double.parseDouble(defaultParam.getRetentionTime());
										}
										precursorMz = defaultParam.getPrecursorMbyZ();

										// Skips the scan when any checked filter rejects it. A
										// compound number outside From..To always rejects. A
										// precursor m/z or retention time outside its range
										// rejects only if the ignore flag is set or the value is
										// non-zero. So with the flag off, scans whose value is 0.0
										// (unknown) are kept.
										if ( cefExportParams != null &&
										(( cefExportParams.isCompundIdChecked() && ( scanNo < cefExportParams.getCompoundNoFrom() ||
										scanNo > cefExportParams.getCompoundNoTo() ) ) || ( cefExportParams.isPrecursorMzChecked() &&
										( precursorMz < cefExportParams.getPrecursorMzFrom() || precursorMz >
										cefExportParams.getPrecursorMzTo() ) && ( cefExportParams.getIsIgnoreRtPrecusorMByZ() || 
										precursorMz != 0.0 ) ) || ( cefExportParams.isRetentionTimeChecked() && 
										( retentimeTime < cefExportParams.getRetentionTimeFrom() || retentimeTime > 
										cefExportParams.getRetentionTimeTo() ) && ( cefExportParams.getIsIgnoreRtPrecusorMByZ() || 
										retentimeTime != 0.0 ) ) ) )
										{
											continue;
										}

										/*
										 *  resultSet.getInt(3) holds the scan type, 1 for MS, otherwise MSMS.
										 */
										if ( resultSet.getInt(3) == msProfileInfoMsSearchType ) {

											// For MS scans only one row is read: the hit with the
											// smallest delta mass, as the query name says.
											ResultSet searchDataResultSet = msProfileModule.getMinDeltaMassMSSearchResults(
											resultSet.getInt(1), minDeltaMassMsSearchResultsQuery );

											if ( searchDataResultSet == null ) {
												continue;
											}

											if ( searchDataResultSet.next() ) {
												exportLipidData = new ExportLipidData();
												abbreviation = searchDataResultSet.getString("ABBREVIATION");

												exportLipidData.setLipidId(searchDataResultSet.getString("LIPIDID"));
												exportLipidData.setComposition(searchDataResultSet.getString("COMPOSITION"));
												exportLipidData.setAbbreviation(abbreviation);
												exportLipidData.setDeltaMass(searchDataResultSet.getDouble("DELTAMASS"));								

												// contains() with an Integer checks equality, so
												// each LIPIDNO is listed once however many scans hit
												// it.
												if ( !otherInformationToFetchLipidNoList.contains(searchDataResultSet.getInt("LIPIDNO")) ) {
													otherInformationToFetchLipidNoList.add(searchDataResultSet.getInt("LIPIDNO"));
												}		

												scanNoExportLipidObjMap.put( scanNo, exportLipidData );
											}
											searchDataResultSet.close();
										}else{
											// For MSMS scans only the top-scoring row is read. Its
											// score and summed RI must both reach the minimums, or
											// the scan gets no hit.
											ResultSet searchDataResultSet = msProfileModule.getMaxScoreMSMSSearchResults(
											resultSet.getInt(1), maxScoreMsmsSearchResultsQuery );

											if ( searchDataResultSet == null ) {
												continue;
											}

											if ( searchDataResultSet.next() ) {
												lipidScore = searchDataResultSet.getDouble("SCORE");
												// The continue leaves the search result set unclosed
												// for this scan.
												if ( lipidScore < allowedLipidScore ) {
													continue;
												}
												lipidMatchedRi = searchDataResultSet.getDouble("SUM_RI");
												if ( lipidMatchedRi < allowedLipidMatchedRi ) {
													continue;
												}

												exportLipidData = new ExportLipidData();
												if ( !otherInformationToFetchLipidNoList.contains(searchDataResultSet.getInt("LIPIDNO")) ) {
													otherInformationToFetchLipidNoList.add(searchDataResultSet.getInt("LIPIDNO"));
												}

												exportLipidData.setLipidId(searchDataResultSet.getString("LIPIDID"));
												exportLipidData.setComposition(searchDataResultSet.getString("COMPOSITION"));
												// MSMS hits carry an empty abbreviation. When
												// writing, the abbreviation comes from the lipid
												// details looked up by lipid id instead.
												exportLipidData.setAbbreviation("");
												exportLipidData.setScore(lipidScore);

												scanNoExportLipidObjMap.put( scanNo, exportLipidData );
											}
											searchDataResultSet.close();
										}

									}catch( Exception theException ) {
										theException.printStackTrace();
									}
								}

								resultSet.close();
							}

							/*
							 * retrieving the lipid information using lipid no of all the lipid samples.
							 */
							if ( otherInformationToFetchLipidNoList.size() > 0 ) {
								// One lookup for all lipids of this file. If no scan produced a
								// hit the map keeps its previous value, which is null after the
								// first file.
								lipidIdExportCefLipidDataObjectMap = topFrame.getLipidManager().getLipidModule().
								getLipidIDExportCEFLipidDataObjectMap( otherInformationToFetchLipidNoList,
								lipidIdAbbreviationSystematicNameQuery );
							}
							otherInformationToFetchLipidNoList = null;

						}catch ( SQLException theException ) {
							theException.printStackTrace();
						}

						abbreviation = "";
						// Maps compound number (counting from 1 in file order) to a list: index 0
						// holds the MSMS scan number set, index 1 the MS scan number set.
						Map compoundNoScanNoListOfListMap = agilentFileData.getCompoundNoScanNosListMap();
						// The output file has the same name as the source file, inside the output
						// folder. The earlier parent folder check keeps the two from being the
						// same file.
						outputFile = new File( new StringBuilder(String.valueOf(outputFolder.getPath())).
						append(fileSep).append(fileToBeParsed.getName()).toString() );
						agilentFileData = null;

						try {
							// The compound numbering must restart for each file. It has to match
							// the keys of compoundNoScanNoListOfListMap, which count Compound tags
							// from 1.
							compoundCounter = 0;
							bufferedReader = new BufferedReader( new InputStreamReader( new DataInputStream( new
							FileInputStream(fileToBeParsed) ) ) );
							bufferedWriter = new BufferedWriter( new FileWriter(outputFile) );

							// Only an XML declaration on the first line and a CEF tag on the next
							// line are recognized. A file without a CEF start tag produces an
							// output with at most the declaration.
							String nextLine = bufferedReader.readLine();

							/*
							 * for writing the xml declaration line to the output file.
							 */
							if ( nextLine != null && nextLine.indexOf(xmlTag) != -1 ) {
								// The declaration is followed by a line break. Every later line is
								// written as a newLine before its content, so the output never
								// ends with a trailing separator.
								bufferedWriter.write(nextLine);
								/*
								 * writes the line separator to the output line.
								 */
								bufferedWriter.newLine();
								nextLine = bufferedReader.readLine();
							}

							/*
							 * for writing the CEF start tag line to the output file.
							 */
							if ( nextLine != null && nextLine.indexOf(cefTag) != -1 ) {
								bufferedWriter.write(nextLine);

								while ( (nextLine = bufferedReader.readLine()) != null ) {
									/*
									 * the tag "<CompoundList" also starts with "<Compound", so it is excluded here.
									 */
									if ( nextLine.indexOf(compoundStartTag) != -1 && nextLine.indexOf(compoundListStartTag) == -1 ) {
										// Each Compound start increments the counter before the
										// lookup, so the first Compound in the file is compound 1.
										bufferedWriter.newLine();
										bufferedWriter.write(nextLine);
										bufferedWriter.flush();

										compoundCounter++;

										/*
										 * creating NormalizationCefData object.
										 */
										normalizationCefData = new NormalizationCefData();
										normalizationCefData.setCompoundNo(compoundCounter);

										/*
										 * fetching scanNoListOfList for each compound.
										 */
										exportLipidDataToBeUsedForWriting = null;
										isMsmsResultToWrite = false;
										// An MSMS hit always wins. MS hits are examined only when
										// no scan of this compound has an MSMS result.
										scanNoListOfList = (List) compoundNoScanNoListOfListMap.get( compoundCounter );

										/*
										 * checking for max score msms results.
										 */
										if ( scanNoListOfList != null && scanNoListOfList.size() > 0 ) {
											msmsScanNoSet = (Set) scanNoListOfList.get(0);
											if ( msmsScanNoSet != null && msmsScanNoSet.size() > 0 ) {
												scanNoIterator = msmsScanNoSet.iterator();

												while ( scanNoIterator.hasNext() ) {
													/*
													 * exportLipidData contains the lipidId, composition, abbreviation, score, deltamass for that scanNo.
													 */
													exportLipidData = (ExportLipidData) scanNoExportLipidObjMap.get(
													scanNoIterator.next());

													if ( exportLipidData != null ) {
														if ( exportLipidDataToBeUsedForWriting != null ) {
															// Strictly greater: on equal scores the first scan
															// in set iteration order is kept.
															if ( exportLipidData.getScore() > exportLipidDataToBeUsedForWriting.getScore() ) {
																/*
																 * storing the max score msms results from the results.
																 */
																exportLipidDataToBeUsedForWriting = exportLipidData;
															}
														}else {
															exportLipidDataToBeUsedForWriting = exportLipidData;
														}
														// Records that the chosen hit came from MSMS. This
														// decides whether MatchScores are written and where
														// the abbreviation is taken from.
														isMsmsResultToWrite = true;
													}
													exportLipidData = null;
												}
											}

											/*
											 * checking for min delta mass lipid search results.
											 */
											if ( exportLipidDataToBeUsedForWriting == null ) {
												msScanNoSet = (Set) scanNoListOfList.get(1);
												if ( msScanNoSet != null && msScanNoSet.size() > 0 ) {
													scanNoIterator = msScanNoSet.iterator();

													while ( scanNoIterator.hasNext() ) {
														/*
														 * exportLipidData contains the lipidId, composition, abbreviation, score, deltamass for that scanNo.
														 */
														exportLipidData = (ExportLipidData) scanNoExportLipidObjMap.get(
														scanNoIterator.next());

														if ( exportLipidData != null ) {
															if ( exportLipidDataToBeUsedForWriting != null ) {
																// Strictly smaller: on equal delta mass the first
																// scan in set iteration order is kept.
																if ( exportLipidData.getDeltaMass() <
																exportLipidDataToBeUsedForWriting.getDeltaMass() ) {
																	/*
																	 * storing min delta mass results from the results.
																	 */
																	exportLipidDataToBeUsedForWriting = exportLipidData;
																}
															}else {
																exportLipidDataToBeUsedForWriting = exportLipidData;
															}
														}
														exportLipidData = null;
													}
												}
											}
										}

										/*
										 * if exportLipidDataToBeUsedForWriting is null no results information will be written,
										 * the compound lines are copied up to the </Compound tag.
										 */
										if ( exportLipidDataToBeUsedForWriting == null ) {
											// Copies the compound body unchanged while still
											// reading RT and intensity for normalization. A
											// compound without a Location line keeps the defaults
											// of its NormalizationCefData.
											while ( (nextLine = bufferedReader.readLine()) != null && nextLine.indexOf(compoundEndTag) == -1 ) {
												/*
												 * for getting the retention time and intensity(normalization cef file information). 
												 */
												if( nextLine.indexOf( locationStartTag ) != -1 ) {
													/*
													 * parsing the <Location RT= Intensity=> tag.
													 */
													retentionTimeAndIntensityList = parseRtIntensity( nextLine );
													normalizationCefData.setRetentionTime(Double.parseDouble(retentionTimeAndIntensityList.get(0).
													toString()));
													normalizationCefData.setIntensity(Double.parseDouble(retentionTimeAndIntensityList.get(1).
													toString()));
												}
												bufferedWriter.newLine();
												bufferedWriter.write(nextLine);
												bufferedWriter.flush();
											}												

											// Writes the line that ended the loop, which is the
											// Compound end line.
											bufferedWriter.newLine();
											bufferedWriter.write(nextLine);
											bufferedWriter.flush();
											/*
											 * if exportLipidDataToBeUsedForWriting is not null,
											 * all Molecule information or simply results information will be
											 * written and will represented in a new format.
											 */						
										}else {
											// Compound with a chosen hit: every line is copied
											// except the part after Location, which gets the
											// result data inserted.
											while ( (nextLine = bufferedReader.readLine()) != null && nextLine.indexOf(compoundEndTag) == -1 ) {
												/*
												 * for getting the retention time and intensity(normalization cef file information). 
												 */
												if( nextLine.indexOf( locationStartTag ) != -1 ){
													bufferedWriter.newLine();
													bufferedWriter.write(nextLine);	
													/*
													 * parsing the <Location RT= Intensity=> tag.
													 */
													retentionTimeAndIntensityList = parseRtIntensity( nextLine);

													normalizationCefData.setRetentionTime(Double.parseDouble(
													retentionTimeAndIntensityList.get(0).toString()));
													normalizationCefData.setIntensity(Double.parseDouble(retentionTimeAndIntensityList.get(1).toString()));

													bufferedWriter.flush();
													List<String> bufferedLineList = new ArrayList<String>();
													// Indentation of the Location line. New tags are
													// indented relative to it with doubleSpace steps.
													blankSpace = nextLine.substring( 0, nextLine.indexOf("<") );

													// Buffers every line after Location up to and
													// including the first Spectrum line. The Results
													// block sits between them and is rewritten from this
													// buffer. If the file ends first, null is added as
													// the last element.
													while ( (nextLine = bufferedReader.readLine()) != null &&
													nextLine.indexOf(spectrumStartTag) == -1 ) {			
														bufferedLineList.add(nextLine);
													}
													bufferedLineList.add(nextLine);
													/*
													 * getting the exportCefLipidDataObject from map to be used to fetch the lipid 
													 * information by lipid id.
													 */
													exportInCefLipidData =
													(ExportCEFLipidData)lipidIdExportCefLipidDataObjectMap.get(exportLipidDataToBeUsedForWriting.getLipidId());							

													if ( exportInCefLipidData != null ) {
														if ( isMsmsResultToWrite ) {
															abbreviation = exportInCefLipidData.getAbbreviation();
															if ( abbreviation == null ) {
																abbreviation = "";
															}
														}else {
															abbreviation = exportLipidDataToBeUsedForWriting.getAbbreviation();
														}

														// The Molecule name is the abbreviation when one is
														// set, else the systematic name, else empty. With no
														// lipid details the name is empty.
														if ( abbreviation.trim().length() == 0 ) {
															nameAttributeToSet = exportInCefLipidData.getSystematicName();
															if ( nameAttributeToSet == null ) {
																nameAttributeToSet = "";
															}
														}else {
															nameAttributeToSet = abbreviation;
														}
													}else {
														nameAttributeToSet = "";
													}

													// List.toString joins all buffered lines into one
													// string, so the search spans the whole block. No
													// Results tag means a full Results block is written
													// before the buffered lines.
													if ( bufferedLineList.toString().indexOf(resultStartTag) == -1 ) {
														bufferedWriter.newLine();
														bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
														append(resultStartTagForWriting).toString() );
														bufferedWriter.newLine();
														bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
														append(doubleSpace).append("<Molecule name=\"").append(nameAttributeToSet).
														append("\" formula=\"").append(exportLipidDataToBeUsedForWriting.getComposition()).
														append("\">").toString() );
														if ( isMsmsResultToWrite ) {
															bufferedWriter.newLine();
															bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
															append(doubleSpace).append(doubleSpace).append(matchScoresStartTagForWriting).
															toString() );
															bufferedWriter.newLine();
															// The score is stored as a fraction and written
															// times 100. For example, 0.9 is written as "90.0".
															bufferedWriter.write(new StringBuilder(String.valueOf(blankSpace)).
															append(doubleSpace).append(doubleSpace).append(doubleSpace).append(matchStartTag).
															append(algoAttribute).append("=\"").append(simlipidDbSearch).append("\" ").
															append(scoreAttribute).append("=\"").append(decimalFormat.format(exportLipidDataToBeUsedForWriting.
															getScore()*100)).append("\" />").toString() );
															bufferedWriter.newLine();
															bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
															append(doubleSpace).append(doubleSpace).append(matchScoresEndTagForWriting).
															toString() );
														}
														bufferedWriter.newLine();
														bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
														append(doubleSpace).append(doubleSpace).append(databaseStartTagForWriting).
														toString() );
														bufferedWriter.newLine();
														bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
														append(doubleSpace).append(doubleSpace).append(doubleSpace).append(accession_tag1_for_writing).
														append(exportLipidDataToBeUsedForWriting.getLipidId()).append(endTagForWriting).toString() );

														// PubChem, KEGG and ChEBI accessions are written
														// only when non-blank. Class and Sub Class are
														// written only when non-empty and are also stored
														// for normalization. The same block is repeated in
														// each branch below, with different indentation.
														if(exportInCefLipidData!=null){
															if(exportInCefLipidData.getPubChemID().trim().length()>0){
																bufferedWriter.newLine();
																bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																append(doubleSpace).append(doubleSpace).append(doubleSpace).append(accessionStartTag).
																append(" ").append(dbAttribute).append("=\"").append(pubChemIdValue).append("\" ").
																append(idAttribute).append("=\"").append( exportInCefLipidData.
																getPubChemID()).append("\" />").toString() );
															}

															if(exportInCefLipidData.getKeggId().trim().length()>0){
																bufferedWriter.newLine();
																bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																append(doubleSpace).append(doubleSpace).append(doubleSpace).append(accessionStartTag).
																append(" ").append(dbAttribute).append("=\"").append(keggIdValue).append("\" ").
																append(idAttribute).append("=\"").append( exportInCefLipidData.
																getKeggId()).append("\" />").toString());
															}

															if(exportInCefLipidData.getChebiId().trim().length()>0){
																bufferedWriter.newLine();
																bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																append(doubleSpace).append(doubleSpace).append(doubleSpace).append(accessionStartTag).
																append(" ").append(dbAttribute).append("=\"").append(chebiIdValue).append("\" ").
																append(idAttribute).append("=\"").append( exportInCefLipidData.
																getChebiId()).append("\" />").toString());
															}
															normalizationCefData.setCategoryName(exportInCefLipidData.getCategoryName());
															mainClass=exportInCefLipidData.getMainClass();
															if(mainClass.length()>0){
																bufferedWriter.newLine();
																normalizationCefData.setMainClass(mainClass);
																bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																append(doubleSpace).append(doubleSpace).append(doubleSpace).append(accessionStartTag).
																append(" ").append(dbAttribute).append("=\"").append(mainClassValue).append("\" ").append(idAttribute).
																append("=\"").append(mainClass).append("\" />").toString() );
															}

															subClass=exportInCefLipidData.getSubClass();
															if(subClass.length()>0){
																bufferedWriter.newLine();
																normalizationCefData.setSubClass(subClass);
																bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																append(doubleSpace).append(doubleSpace).append(doubleSpace).append(accessionStartTag).
																append(" ").append(dbAttribute).append("=\"").append(subClassValue).append("\" ").append(idAttribute).
																append("=\"").append(subClass).append("\" />").toString() );
															}
														}

														bufferedWriter.newLine();
														bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
														append(doubleSpace).append(doubleSpace).append(databaseEndTagForWriting).
														toString() );
														bufferedWriter.newLine();
														bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
														append(doubleSpace).append(moleculeEndTagForWriting).toString() );
														bufferedWriter.newLine();
														bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
														append(resultEndTagForWriting).toString() );
														bufferedWriter.flush();

														for ( int j = 0; j < bufferedLineList.size(); j++ ) {
															bufferedWriter.newLine();
															bufferedWriter.write( bufferedLineList.get(j).toString() );
															bufferedWriter.flush();
														}
													}else {		
														// Existing Results block: these flags describe which
														// tags the buffered block already has. They decide
														// whether tags are edited or inserted.
														isMoleculeTagPresent = false;
														isDataBaseStartTagPrsent = false;
														isDataBaseEndTagPrsent = false;
														isEmptyDataBaseTagPrsent = false;
														isMatchScoreTagPresent = false;

														// Tag checks run on the joined buffer, so a tag on
														// any buffered line counts.
														bufferedString = bufferedLineList.toString();

														if ( bufferedString.indexOf(moleculeStartTag) != -1 ) {
															isMoleculeTagPresent = true;
														}

														if ( bufferedString.indexOf(databaseStartTag) != -1 ) {
															isDataBaseStartTagPrsent = true;
														}

														if ( bufferedString.indexOf(databaseEndTag) != -1 ) {
															isDataBaseEndTagPrsent = true;
														}

														// "<Database />" matches both this check and the
														// Database start check, so the start flag alone
														// cannot tell a full block from an empty tag.
														if ( bufferedString.indexOf(databaseEmptyTag) != -1 ) {
															isEmptyDataBaseTagPrsent = true;
														}

														// A start and an end tag together mean a full
														// Database block. Any empty-form match is then
														// ignored, so accessions are inserted only once.
														if ( isDataBaseEndTagPrsent && isDataBaseStartTagPrsent ) {
															isEmptyDataBaseTagPrsent = false;
														}

														if ( bufferedString.indexOf(matchscoresStartTag) != -1 ) {
															isMatchScoreTagPresent = true;
														}
														bufferedString = null;

														// With a Molecule tag, each buffered line is
														// rewritten or passed through. Without one, a whole
														// Molecule block is added after the Results start
														// line.
														if ( isMoleculeTagPresent ) {
															for ( int j = 0; j < bufferedLineList.size(); j++ ) {
																bufferedWriter.newLine();
																line = bufferedLineList.get(j).toString();

																/*
																 * If molecule tag is present in the line.
																 */
																if ( line.indexOf(moleculeStartTag) != -1 ) {

																	// Text match on "name". It finds the first
																	// occurrence anywhere in the line, not only a
																	// separate attribute.
																	index = line.indexOf(nameAttribute);

																	if ( index != -1 ) {
																		/*
																		 * Substring from the word "name" to end.
																		 */
																		tempLine = line.substring(index+nameAttribute.length());
																		// Replaces only the value between the quotes after
																		// name=. For example, `<Molecule name="X"
																		// formula="Y">` becomes `<Molecule name="NEW"
																		// formula="Y">`. The prefix keeps everything through
																		// the opening quote, and the tail starts at the
																		// closing quote.
																		if ( tempLine.trim().indexOf("=") == 0 ) {
																			/*
																			 * Holds the index of first quote.
																			 */
																			int doubleQuotesIndex = tempLine.indexOf("\"");
																			/*
																			 * Substring from "=" in tempLine to end.
																			 */
																			tempLine = tempLine.substring( tempLine.indexOf("=")+1 );

																			// When the value after "=" is not quoted, the line
																			// is left as it was.
																			if ( tempLine.trim().indexOf("\"") == 0 ) {
																				/*
																				 * Substring from the first double quotes to end.
																				 */
																				tempLine = tempLine.substring(tempLine.indexOf("\"")+1);

																				/*
																				 * Set in the line value to "nameAttributeToSet".
																				 */
																				line = new StringBuilder(String.valueOf(line.substring(0,
																				(index+nameAttribute.length()+doubleQuotesIndex+1)))).
																				append(nameAttributeToSet).append(tempLine.
																				substring( tempLine.indexOf("\"") )).toString();
																			}
																		}
																	}else {
																		/*
																		 * Setting the name attribute with
																		 * nameAttributeToSet value.
																		 */
																		line = new StringBuilder(String.valueOf(line.substring(0,
																		line.indexOf("<")))).append(line.trim().substring(0,
																		moleculeStartTag.length() )).append(" ").append(nameAttribute).append("=\"").
																		append(nameAttributeToSet).append("\"").append( line.trim().
																		substring(moleculeStartTag.length()) ).toString();
																	}

																	// Same quoted-value replacement as for name, with
																	// the composition of the chosen hit as the new
																	// value.
																	index = line.indexOf(formulaAttribute);

																	if ( index != -1 ) {
																		tempLine = line.substring(index+formulaAttribute.length());
																		if ( tempLine.trim().indexOf("=") == 0 ) {
																			int doubleQuotesIndex = tempLine.indexOf("\"");
																			tempLine = tempLine.substring(tempLine.indexOf("=")+1);

																			if ( tempLine.trim().indexOf("\"") == 0 ) {
																				tempLine = tempLine.substring( tempLine.indexOf("\"")+1 );
																				/*
																				 * Setting the value of formula as per chemical composition
																				 * lipid Id for molecule tag.
																				 */
																				line = new StringBuilder(String.valueOf(line.substring(0,
																				(index+formulaAttribute.length()+doubleQuotesIndex+1)))).
																				append(exportLipidDataToBeUsedForWriting.getComposition()).
																				append(tempLine.substring(tempLine.indexOf("\""))).toString();
																			}
																		}
																	}else {
																		// The second quote in the line closes the name
																		// value, which was just ensured above, so formula is
																		// inserted right after it.
																		index = line.indexOf("\"", line.indexOf("\"")+1);

																		/*
																		 * Setting the formula attribute of molecule tag
																		 * after the closing quote of the name attribute.
																		 */
																		line = new StringBuilder(String.valueOf(line.substring(0, (index+1)))).
																		append(" ").append(formulaAttribute).append("=\"").append( exportLipidDataToBeUsedForWriting.
																		getComposition()).append("\"").append(line.substring(index+1)).toString();
																	}

																	/*
																	 * write the molecule tag line with name and formula.
																	 */
																	bufferedWriter.write(line);

																	/*
																	 * when MSMS result is there for that compound,
																	 * but <MatchScores tag is missing then
																	 * a new <MatchScores tag will be written.
																	 */
																	if ( isMsmsResultToWrite && !isMatchScoreTagPresent ) {
																		// The new MatchScores block is indented relative to
																		// the Molecule line.
																		blankSpace = line.substring( 0, line.indexOf("<") );
																		bufferedWriter.newLine();
																		bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																		append(doubleSpace).append(matchScoresStartTagForWriting).
																		toString() );
																		bufferedWriter.newLine();
																		bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																		append(doubleSpace).append(doubleSpace).append(matchStartTag).
																		append(algoAttribute).append("=\"").append(simlipidDbSearch).
																		append("\" ").append(scoreAttribute).append("=\"").append(
																		decimalFormat.format( exportLipidDataToBeUsedForWriting.
																		getScore()*100)).append("\" />").toString() );
																		bufferedWriter.newLine();
																		bufferedWriter.write( new StringBuilder(String.
																		valueOf(blankSpace)).append(doubleSpace).append(matchScoresEndTagForWriting).
																		toString() );
																	}	
																}else if ( isMsmsResultToWrite && line.indexOf(matchscoresStartTag) != -1 &&
																line.indexOf("/>") == -1 ) {
																	/*
																	 *  matchscoresStartTag ---> <MatchScores
																	 *  executed only when an MSMS result is to be written
																	 */
																	bufferedWriter.write(line);
																	bufferedWriter.flush();

																	// This branch consumes lines itself by advancing j.
																	// The outer for loop then continues after the
																	// MatchScores end line.
																	j++;
																	isLineToWriteInFile = false;
																	isFirstMatchTag = true;

																	if ( j < bufferedLineList.size() ) {
																		line = bufferedLineList.get(j).toString();
																		while ( j < bufferedLineList.size() && line.indexOf(matchscoresEndTag) == -1 ) {

																			if ( line.indexOf( matchStartTag ) != -1 ) {
																				// Only the first Match line is kept, with algo and
																				// score rewritten. Later Match lines in the same
																				// block are dropped.
																				if ( isFirstMatchTag ) {
																					index = line.indexOf(algoAttribute);
																					if ( index != -1 ) {
																						/*
																						 * Information String for algo attribute
																						 */
																						tempLine = line.substring(index+algoAttribute.length());
																						if ( tempLine.trim().indexOf("=") == 0 ) {
																							int doubleQuotesIndex = tempLine.indexOf("\"");
																							tempLine = tempLine.substring(tempLine.indexOf("=")+1);
																							if ( tempLine.trim().indexOf("\"") == 0 ) {
																								tempLine = tempLine.substring( tempLine.indexOf("\"")+1 );
																								line = new StringBuilder( String.valueOf(
																								line.substring(0, (index+algoAttribute.length()+
																								doubleQuotesIndex+1) )) ).append(simlipidDbSearch).
																								append( tempLine.substring( tempLine.indexOf("\"") ) ).
																								toString();
																							}
																						}
																					}else {
																						// No algo attribute: it is inserted after "<Match ".
																						// matchStartTag already ends with a space, so no
																						// extra separator is added.
																						line = new StringBuilder( String.valueOf(line.substring(0,
																						line.indexOf("<"))) ).append(line.trim().substring(0,
																						matchStartTag.length()) ).append(algoAttribute).append("=\"").
																						append(simlipidDbSearch).append("\" ").append(
																						line.trim().substring(matchStartTag.length())).toString();
																					}

																					index = line.indexOf(scoreAttribute);

																					if ( index != -1 ) {
																						tempLine = line.substring(index+scoreAttribute.length());
																						if ( tempLine.trim().indexOf("=") == 0 ) {
																							int doubleQuotesIndex = tempLine.indexOf("\"");
																							tempLine = tempLine.substring(tempLine.indexOf("=")+1);
																							if ( tempLine.trim().indexOf("\"") == 0 ) {
																								tempLine = tempLine.substring( tempLine.indexOf("\"")+1 );
																								line = new StringBuilder( String.valueOf(
																								line.substring(0, (index+scoreAttribute.length()+
																								doubleQuotesIndex+1) )) ).append(
																								decimalFormat.format( exportLipidDataToBeUsedForWriting.
																								getScore()*100)).append(tempLine.substring(
																								tempLine.indexOf("\""))).toString();
																							}
																						}
																					}else {
																						// No score attribute: it is inserted after the
																						// second quote, which is the closing quote of the
																						// algo value just ensured.
																						index = line.indexOf("\"", line.indexOf("\"") + 1);
																						line = new StringBuilder( String.valueOf(line.
																						substring(0, (index+1))) ).append(" ").
																						append(scoreAttribute).append("=\"").append(
																						decimalFormat.format( exportLipidDataToBeUsedForWriting.
																						getScore()*100)).append("\"").append(line.
																						substring(index+1)).toString();
																					}
																					isLineToWriteInFile =  true;
																					isFirstMatchTag = false;
																				}else {
																					isLineToWriteInFile =  false;
																				}
																			}else {
																				// Non-Match lines inside MatchScores are copied
																				// unchanged.
																				isLineToWriteInFile =  true;
																			}

																			if ( isLineToWriteInFile ) {
																				bufferedWriter.newLine();
																				bufferedWriter.write(line);
																			}

																			j++;
																			if ( j < bufferedLineList.size() ) {
																				line = bufferedLineList.get(j).toString();
																			}
																			
																		}

																		// A MatchScores block with no Match line gets one
																		// added, indented from the line that ended the scan.
																		if ( isFirstMatchTag ){
																			bufferedWriter.newLine();
																			blankSpace = line.substring( 0, line.indexOf("<") );
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(matchStartTag).append(algoAttribute).
																			append("=\"").append(simlipidDbSearch).append("\" ").append(scoreAttribute).
																			append("=\"").append(decimalFormat.format(
																			exportLipidDataToBeUsedForWriting.getScore()*100)).
																			append("\" />").toString() );
																		}
																		/*
																		 * writes the line which ended the loop, the </MatchScores line.
																		 */
																		bufferedWriter.newLine();
																		// If the list ran out before an end tag, this writes
																		// the last buffered line again.
																		bufferedWriter.write(line);
																	}

																}else if ( line.indexOf(databaseStartTag) != -1 && line.indexOf("/>") == -1 ) {
																	// Full Database block: the lipid id accession and
																	// the non-blank extra accessions are written right
																	// after its start tag.
																	bufferedWriter.write(line);
																	bufferedWriter.flush();
																	bufferedWriter.newLine();
																	blankSpace = line.substring( 0, line.indexOf("<") );
																	bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																	append(doubleSpace).append(accession_tag1_for_writing).append(
																	exportLipidDataToBeUsedForWriting.getLipidId()).append(endTagForWriting).
																	toString() );

																	if(exportInCefLipidData!=null){
																		if(exportInCefLipidData.getPubChemID().trim().length()>0){
																			bufferedWriter.newLine();
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(accessionStartTag).append(" ").append(
																			dbAttribute).append("=\"").append(pubChemIdValue).append("\" ").
																			append(idAttribute).append("=\"").append( exportInCefLipidData.
																			getPubChemID()).append("\" />").toString() );
																		}

																		if(exportInCefLipidData.getKeggId().trim().length()>0){
																			bufferedWriter.newLine();
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(accessionStartTag).append(" ").append(
																			dbAttribute).append("=\"").append(keggIdValue).append("\" ").
																			append(idAttribute).append("=\"").append( exportInCefLipidData.
																			getKeggId()).append("\" />").toString());
																		}

																		if(exportInCefLipidData.getChebiId().trim().length()>0){
																			bufferedWriter.newLine();
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(accessionStartTag).append(" ").append(
																			dbAttribute).append("=\"").append(chebiIdValue).append("\" ").
																			append(idAttribute).append("=\"").append( exportInCefLipidData.
																			getChebiId()).append("\" />").toString());
																		}
																		normalizationCefData.setCategoryName(exportInCefLipidData.getCategoryName());
																		mainClass=exportInCefLipidData.getMainClass();
																		if(mainClass.length()>0){
																			bufferedWriter.newLine();
																			normalizationCefData.setMainClass(mainClass);
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(accessionStartTag).append(" ").append(dbAttribute).
																			append("=\"").append(mainClassValue).append("\" ").append(idAttribute).
																			append("=\"").append(mainClass).append("\" />").toString() );
																		}

																		subClass=exportInCefLipidData.getSubClass();
																		if(subClass.length()>0){
																			bufferedWriter.newLine();
																			normalizationCefData.setSubClass(subClass);
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(accessionStartTag).append(" ").append(dbAttribute).
																			append("=\"").append(subClassValue).append("\" ").append(idAttribute).append(
																			"=\"").append(subClass).append("\" />").toString() );
																		}
																	}

																	bufferedWriter.flush();
																	// Advances past the start tag. Existing Accession
																	// lines up to the Database end are dropped, so old
																	// ids are not kept next to the new ones. Other lines
																	// are copied.
																	j++;
																	if ( j < bufferedLineList.size() ) {
																		line = bufferedLineList.get(j).toString();
																		/*
																		 *  databaseEndTag ---> </Database
																		 *  accessionStartTag ---> <Accession
																		 */
																		while ( j < bufferedLineList.size() && line.indexOf(databaseEndTag) == -1 ) {
																			if ( line.indexOf(accessionStartTag) == -1 ) {
																				bufferedWriter.newLine();
																				bufferedWriter.write(line);
																			}
																			j++;
																			if ( j < bufferedLineList.size() ) {
																				line = bufferedLineList.get(j).toString();
																			}
																		}
																		/*
																		 *  writes the line which ended the loop, the </Database line.
																		 */
																		bufferedWriter.newLine();
																		bufferedWriter.write(line);
																	}
																}else if ( isEmptyDataBaseTagPrsent && line.indexOf(databaseEmptyTag) != -1 ) {
																	// Empty "<Database />" is replaced by a full
																	// Database block with the accessions. It is used
																	// only when no full Database block exists in the
																	// buffer.
																	blankSpace = line.substring( 0, line.indexOf("<") );
																	bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																	append(databaseStartTagForWriting).toString() );
																	bufferedWriter.newLine();
																	bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																	append(doubleSpace).append(accession_tag1_for_writing).
																	append( exportLipidDataToBeUsedForWriting.getLipidId()).
																	append(endTagForWriting).toString() );

																	if(exportInCefLipidData!=null){
																		if(exportInCefLipidData.getPubChemID().trim().length()>0){
																			bufferedWriter.newLine();
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(accessionStartTag).append(" ").append(
																			dbAttribute).append("=\"").append(pubChemIdValue).append("\" ").
																			append(idAttribute).append("=\"").append(exportInCefLipidData.
																			getPubChemID()).append("\" />").toString() );
																		}

																		if(exportInCefLipidData.getKeggId().trim().length()>0){
																			bufferedWriter.newLine();
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(accessionStartTag).append(" ").append(
																			dbAttribute).append("=\"").append(keggIdValue).append("\" ").
																			append(idAttribute).append("=\"").append(exportInCefLipidData.
																			getKeggId()).append("\" />").toString());
																		}

																		if(exportInCefLipidData.getChebiId().trim().length()>0){
																			bufferedWriter.newLine();
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(accessionStartTag).append(" ").append(
																			dbAttribute).append("=\"").append(chebiIdValue).append("\" ").
																			append(idAttribute).append("=\"").append(exportInCefLipidData.
																			getChebiId()).append("\" />").toString());
																		}
																		normalizationCefData.setCategoryName(exportInCefLipidData.getCategoryName());
																		mainClass=exportInCefLipidData.getMainClass();
																		if(mainClass.length()>0){
																			bufferedWriter.newLine();
																			normalizationCefData.setMainClass(mainClass);
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(accessionStartTag).append(" ").append(dbAttribute).
																			append("=\"").append(mainClassValue).append("\" ").append(idAttribute).
																			append("=\"").append(mainClass).append("\" />").toString() );
																		}

																		subClass=exportInCefLipidData.getSubClass();
																		if(subClass.length()>0){
																			bufferedWriter.newLine();
																			normalizationCefData.setSubClass(subClass);
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(accessionStartTag).append(" ").append(dbAttribute).
																			append("=\"").append(subClassValue).append("\" ").append(idAttribute).
																			append("=\"").append(subClass).append("\" />").toString() );
																		}
																	}
																	
																	bufferedWriter.newLine();
																	bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																	append(databaseEndTagForWriting).toString() );
																}else if ( !isDataBaseStartTagPrsent && line.indexOf(moleculeEndTag) != -1 ) {			
																	// No Database tag at all: one is added just before
																	// the Molecule end tag, indented one level deeper
																	// than that tag.
																	blankSpace = line.substring( 0, line.indexOf("<") );
																	bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																	append(doubleSpace).append(databaseStartTagForWriting).toString() );
																	bufferedWriter.newLine();
																	bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																	append(doubleSpace).append(doubleSpace).append(accession_tag1_for_writing).
																	append( exportLipidDataToBeUsedForWriting.getLipidId()).
																	append(endTagForWriting).toString() );

																	if(exportInCefLipidData!=null){
																		if(exportInCefLipidData.getPubChemID().trim().length()>0){
																			bufferedWriter.newLine();
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(doubleSpace).append(accessionStartTag).
																			append(" ").append(dbAttribute).append("=\"").append(pubChemIdValue).
																			append("\" ").append(idAttribute).append("=\"").append(exportInCefLipidData.
																			getPubChemID()).append("\" />").toString() );
																		}

																		if(exportInCefLipidData.getKeggId().trim().length()>0){
																			bufferedWriter.newLine();
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(doubleSpace).append(accessionStartTag).
																			append(" ").append(dbAttribute).append("=\"").append(keggIdValue).
																			append("\" ").append(idAttribute).append("=\"").append(exportInCefLipidData.
																			getKeggId()).append("\" />").toString());
																		}

																		if(exportInCefLipidData.getChebiId().trim().length()>0){
																			bufferedWriter.newLine();
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(doubleSpace).append(accessionStartTag).
																			append(" ").append(dbAttribute).append("=\"").append(chebiIdValue).
																			append("\" ").append(idAttribute).append("=\"").append(exportInCefLipidData.
																			getChebiId()).append("\" />").toString());
																		}
																		normalizationCefData.setCategoryName(exportInCefLipidData.getCategoryName());
																		mainClass=exportInCefLipidData.getMainClass();
																		if(mainClass.length()>0){
																			bufferedWriter.newLine();
																			normalizationCefData.setMainClass(mainClass);
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(doubleSpace).append(accessionStartTag).append(" ").
																			append(dbAttribute).append("=\"").append(mainClassValue).append("\" ").
																			append(idAttribute).append("=\"").append(mainClass).
																			append("\" />").toString() );
																		}

																		subClass=exportInCefLipidData.getSubClass();
																		if(subClass.length()>0){
																			bufferedWriter.newLine();
																			normalizationCefData.setSubClass(subClass);
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(doubleSpace).append(accessionStartTag).append(" ").
																			append(dbAttribute).append("=\"").append(subClassValue).append("\" ").
																			append(idAttribute).append("=\"").append(subClass).append("\" />").toString() );
																		}
																	}

																	bufferedWriter.newLine();
																	bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																	append(doubleSpace).append(databaseEndTagForWriting).
																	toString() );
																	bufferedWriter.newLine();
																	bufferedWriter.write(line);
																}else {
																	// Lines needing no change are copied as they are.
																	// The newLine was already written at the top of the
																	// loop.
																	bufferedWriter.write(line);
																}
																bufferedWriter.flush();
															}
														}else {
															for ( int j = 0; j < bufferedLineList.size(); j++ ) {
																bufferedWriter.newLine();	
																line = bufferedLineList.get(j).toString();
																bufferedWriter.write(line);

																// The Molecule block is placed right after the
																// Results start line, with the same layout as a
																// newly written Results block.
																if ( line.indexOf(resultStartTag) != -1 ) {
																	blankSpace = line.substring( 0, line.indexOf("<") );
																	bufferedWriter.newLine();
																	bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																	append(doubleSpace).append(moleculeStartTag).append(" name=\"").
																	append(nameAttributeToSet).append("\" formula=\"").
																	append(exportLipidDataToBeUsedForWriting.getComposition()).
																	append("\">").toString() );
																	if ( isMsmsResultToWrite ) {
																		bufferedWriter.newLine();
																		bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																		append(doubleSpace).append(doubleSpace).append(matchScoresStartTagForWriting).
																		toString() );
																		bufferedWriter.newLine();
																		bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																		append(doubleSpace).append(doubleSpace).append(doubleSpace).append(
																		matchStartTag).append(algoAttribute).append("=\"").append(simlipidDbSearch).
																		append("\" ").append(scoreAttribute).append("=\"").append(
																		decimalFormat.format( exportLipidDataToBeUsedForWriting.
																		getScore()*100)).append("\" />").toString() );
																		bufferedWriter.newLine();
																		bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																		append(doubleSpace).append(doubleSpace).
																		append(matchScoresEndTagForWriting).toString() );
																	}
																	bufferedWriter.newLine();
																	bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																	append(doubleSpace).append(doubleSpace).append(databaseStartTagForWriting).
																	toString() );
																	bufferedWriter.newLine();
																	bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																	append(doubleSpace).append(doubleSpace).append(doubleSpace).
																	append(accession_tag1_for_writing).append(exportLipidDataToBeUsedForWriting.
																	getLipidId()).append(endTagForWriting).toString() );

																	if(exportInCefLipidData!=null){
																		if(exportInCefLipidData.getPubChemID().trim().length()>0){
																			bufferedWriter.newLine();
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(doubleSpace).append(doubleSpace).append(
																			accessionStartTag).append(" ").append(dbAttribute).append("=\"").
																			append(pubChemIdValue).append("\" ").append(idAttribute).append(
																			"=\"").append(exportInCefLipidData.getPubChemID()).
																			append("\" />").toString() );
																		}

																		if(exportInCefLipidData.getKeggId().trim().length()>0){
																			bufferedWriter.newLine();
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(doubleSpace).append(doubleSpace).append(
																			accessionStartTag).append(" ").append(dbAttribute).append("=\"").
																			append(keggIdValue).append("\" ").append(idAttribute).append(
																			"=\"").append(exportInCefLipidData.getKeggId()).
																			append("\" />").toString());
																		}

																		if(exportInCefLipidData.getChebiId().trim().length()>0){
																			bufferedWriter.newLine();
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(doubleSpace).append(doubleSpace).append(
																			accessionStartTag).append(" ").append(dbAttribute).append("=\"").
																			append(chebiIdValue).append("\" ").append(idAttribute).append(
																			"=\"").append( exportInCefLipidData.getChebiId()).append(
																			"\" />").toString());
																		}
																		normalizationCefData.setCategoryName(exportInCefLipidData.getCategoryName());
																		mainClass=exportInCefLipidData.getMainClass();
																		if(mainClass.length()>0){
																			bufferedWriter.newLine();
																			normalizationCefData.setMainClass(mainClass);
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(doubleSpace).append(doubleSpace).append(
																			accessionStartTag).append(" ").append(dbAttribute).append("=\"").
																			append(mainClassValue).append("\" ").append(idAttribute).append(
																			"=\"").append(mainClass).append("\" />").toString() );
																		}

																		subClass=exportInCefLipidData.getSubClass();
																		if(subClass.length()>0){
																			bufferedWriter.newLine();
																			normalizationCefData.setSubClass(subClass);
																			bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																			append(doubleSpace).append(doubleSpace).append(doubleSpace).append(
																			accessionStartTag).append(" ").append(dbAttribute).append("=\"").
																			append(subClassValue).append("\" ").append(idAttribute).append(
																			"=\"").append(subClass).append("\" />").toString() );
																		}
																	}

																	bufferedWriter.newLine();
																	bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																	append(doubleSpace).append(doubleSpace).append(databaseEndTagForWriting).
																	toString() );
																	bufferedWriter.newLine();
																	bufferedWriter.write( new StringBuilder(String.valueOf(blankSpace)).
																	append(doubleSpace).append(moleculeEndTagForWriting).toString() );							
																}
																bufferedWriter.flush();
															}
														}
													}
													bufferedLineList = null;

												}else {
													bufferedWriter.newLine();
													bufferedWriter.write(nextLine);
													bufferedWriter.flush();
												}
											}

											// Writes the Compound end line that stopped the loop,
											// or the string "null" if the file ended first.
											bufferedWriter.newLine();
											bufferedWriter.write(nextLine);	
											bufferedWriter.flush();

											// Name and formula are stored for normalization only
											// when a hit was written. Compounds without one keep
											// only RT and intensity.
											normalizationCefData.setAbbreviation(nameAttributeToSet);
											normalizationCefData.setChemicalComposition(exportLipidDataToBeUsedForWriting.getComposition());		
										}

										/*
										 * Adding normalizationCefData to normalizationCefDataList.
										 */
										normalizationCefDataList.add( normalizationCefData );

									}else {
										bufferedWriter.newLine();	
										bufferedWriter.write(nextLine);	
										bufferedWriter.flush();
									}
								}						
							}

							// Reached only after the whole source file was copied without an
							// exception.
							isResultExportedForAtLeastOneFile = true;
							bufferedReader.close();
							bufferedWriter.close();

						}catch ( Exception theException ) {				
							// On failure the partial output stays on disk, and the source path is
							// reported as not written.
							try {
								outputFile =null;
								bufferedReader.close();
								bufferedWriter.close();

							}catch ( Exception theExc ) {
								theExc.printStackTrace();
							}
							resultsNotWriteInFilePathList.add( fileToBeParsed.getAbsolutePath() );
							theException.printStackTrace();
						}              

						/*
						 * For Normalization of intensity.
						 * This implies only if the internal standard file format compatible and the 
						 * application user wants to normalize the CEF file then normalization should take place. 
						 */	
						if ( isToNormalizeIntensity && normalizationCefDataList.size() > 0 && isInternalStandardFileFormatCompatible ) {
							// Runs per file after its output is closed. It uses that file's
							// compound data and the shared internal standard map.
							performInternalStandardNormaliztion( normalizationCefDataList, abbreviationAndNormalizationCefDataMap, 
							fileToBeParsed, outputFolder );
						}

						// Reset per file so no reader, writer or map carries over to the next
						// file.
						outputFile = null;
						bufferedReader = null;
						bufferedWriter = null;    		  
						scanNoExportLipidObjMap = null;
						compoundNoScanNoListOfListMap = null;
						lipidIdExportCefLipidDataObjectMap = null;

						System.gc();
					}
			}catch( Exception exception ) {
				exception.printStackTrace();
			}
		}

        /**
         * Copies the input CEF file to the output path, replacing the intensity
         * ("y=") of each Location line with the matching normalized intensity.
         */
        public void writeNormalizedCefFile(String inputFilePath, String outPutFilePath, List normalizationCefDataList) {

            String nextLine = "";
            int counter = 0;

            try {

                outputFile = new File(outPutFilePath);
                // The reader and writer are closed only at the end of the try block, so an
                // exception partway leaves both open and the output file holds only the lines
                // written so far.
                bufferedReader = new BufferedReader(new InputStreamReader(new DataInputStream(new FileInputStream(new File(inputFilePath)))));
                bufferedWriter = new BufferedWriter(new FileWriter(outPutFilePath));
                String[] temp = null;
                StringBuffer locationLine = null;
                DecimalFormat decimalFormater = new DecimalFormat("0.####");
                String locationTag = "<Location";
                String intensityTag = "y=";
                String tag = "";
                String newIntensity = "";
                NormalizationCefData normalizationCefDataObj = null;

                while ((nextLine = bufferedReader.readLine()) != null) {

                    if (nextLine.indexOf(locationTag) != -1) {

                        // The line is split on single spaces, so runs of spaces give empty tokens.
                        // Each empty token is re-emitted as one space, which keeps the original
                        // spacing.
                        temp = nextLine.split(" ");
                        locationLine = new StringBuffer("");
                        for (int i = 0; i < temp.length; i++) {
                            tag = temp[i];
                            // Every token containing "y=" gets the same entry's normalized value,
                            // so a line with several such tokens repeats it.
                            if (tag.indexOf(intensityTag) != -1) {
                                // The n-th Location line takes the n-th list entry, so the list
                                // must hold at least as many entries as the file has Location
                                // lines, in the same order.
                                normalizationCefDataObj = (NormalizationCefData) normalizationCefDataList.get(counter);
                                // "0.####" keeps at most four fraction digits and drops trailing
                                // zeros. For example, 12.345678 becomes "12.3457" and 3.0 becomes
                                // "3".
                                newIntensity = intensityTag + "\"" + decimalFormater.format(normalizationCefDataObj.getNormalizedIntensity()) + "\"";
                                locationLine.append(newIntensity + " ");
                            } else {
                                locationLine.append(tag);
                                // A token holding "/>" closes the element, so no space is added
                                // after it and the written line ends there.
                                if (!tag.equals(" ") && tag.indexOf("/>") == -1) {
                                    locationLine.append(" ");
                                }
                            }
                        }
                        bufferedWriter.write(locationLine.toString());
                        bufferedWriter.newLine();
                        // Flushing after each line puts the output on disk progressively instead
                        // of only at close.
                        bufferedWriter.flush();
                        // The counter advances for every Location line, even one with no "y="
                        // token, so such a line still uses up a list entry.
                        counter++;
                        continue;
                    } else {
                        bufferedWriter.write(nextLine);
                        bufferedWriter.newLine();
                        bufferedWriter.flush();
                    }
                }
                bufferedReader.close();
                bufferedWriter.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        /**
         * Writes normalized data into XLSX output file.
         */
        public void writeNormalizedDataXlsxFile(String outPutFilePath, List normalizationCefDataList) {
            try {

                outputFile = new File(outPutFilePath);
                // The streaming workbook keeps a window of 10000 rows in memory and pushes older
                // rows to temporary storage, which keeps large result lists from being held in
                // memory at once.
                SXSSFWorkbook workbook = new SXSSFWorkbook(10000);
                SXSSFSheet sheet = workbook.createSheet(MenuBundle.getValue("NORMALIZED_DATA_REPORT"));
                // A streaming sheet can only auto-size columns it is tracking, so tracking has to
                // be switched on before the header cells are sized.
                sheet.trackAllColumnsForAutoSizing();
                int rowCount = 0;
                int cellCount = 0;
                DecimalFormat fourDigitsDecimalFormater = new DecimalFormat("0.####");

                Row row = sheet.createRow(rowCount++);
                Cell cell = row.createCell(cellCount++);
                cell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
                sheet.autoSizeColumn(cell.getColumnIndex());
                cell = row.createCell(cellCount++);
                cell.setCellValue(MenuBundle.getValue("INTENSITY"));
                sheet.autoSizeColumn(cell.getColumnIndex());
                cell = row.createCell(cellCount++);
                cell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                sheet.autoSizeColumn(cell.getColumnIndex());
                cell = row.createCell(cellCount++);
                cell.setCellValue(MenuBundle.getValue("ABBR"));
                sheet.autoSizeColumn(cell.getColumnIndex());
                cell = row.createCell(cellCount++);
                cell.setCellValue(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL"));
                sheet.autoSizeColumn(cell.getColumnIndex());
                cell = row.createCell(cellCount++);
                cell.setCellValue(MenuBundle.getValue("IS_RETENTION_TIME"));
                sheet.autoSizeColumn(cell.getColumnIndex());
                cell = row.createCell(cellCount++);
                cell.setCellValue(MenuBundle.getValue("INTERNAL_STANDARD_CONCENTRATION"));
                sheet.autoSizeColumn(cell.getColumnIndex());
                cell = row.createCell(cellCount++);
                cell.setCellValue(MenuBundle.getValue("INTERNAL_STANDARD_INTENSITY"));
                sheet.autoSizeColumn(cell.getColumnIndex());
                cell = row.createCell(cellCount++);
                cell.setCellValue(MenuBundle.getValue("CLASS_TITLE"));
                sheet.autoSizeColumn(cell.getColumnIndex());
                cell = row.createCell(cellCount++);
                cell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                sheet.autoSizeColumn(cell.getColumnIndex());
                cell = row.createCell(cellCount++);
                cell.setCellValue(MenuBundle.getValue("NORMALIZED_INTENSITY_LBL"));
                sheet.autoSizeColumn(cell.getColumnIndex());
                cell = row.createCell(cellCount++);
                cell.setCellValue(MenuBundle.getValue("RELATIVE_QUANTITY_LBL"));
                sheet.autoSizeColumn(cell.getColumnIndex());

                // Tracking stops after the header, so column widths follow the header labels only
                // and data rows do not widen the columns.
                sheet.untrackAllColumnsForAutoSizing();

                int size = normalizationCefDataList.size();
                NormalizationCefData normalizationCefDataObj = null;
                List internalStandardNameList = null;
                List internalStandardRtList = null;
                StringBuffer internaStandardNameSb = null;
                StringBuffer internaStandardRtSb = null;
                String temp = "";

                // Each row's cells must follow the header order above, from retention time through
                // relative quantity.
                for (int i = 0; i < size; i++) {
                    cellCount = 0;
                    normalizationCefDataObj = (NormalizationCefData) normalizationCefDataList.get(i);
                    row = sheet.createRow(rowCount++);
                    cell = row.createCell(cellCount++);
                    // Rounding through the four-digit format before parsing stores numeric cells
                    // with at most four fraction digits. For example, 1.234567 is stored as
                    // 1.2346.
                    cell.setCellValue(Double.parseDouble(fourDigitsDecimalFormater.format(normalizationCefDataObj.getRetentionTime())));
                    cell = row.createCell(cellCount++);
                    cell.setCellValue(Double.parseDouble(fourDigitsDecimalFormater.format(normalizationCefDataObj.getIntensity())));
                    cell = row.createCell(cellCount++);
                    cell.setCellValue(normalizationCefDataObj.getChemicalComposition());
                    cell = row.createCell(cellCount++);
                    cell.setCellValue(normalizationCefDataObj.getAbbreviation());
                    // This cell receives the internal standard names, built below.
                    cell = row.createCell(cellCount++);

                    internalStandardNameList = normalizationCefDataObj.getInternalStandardNameList();
                    // A null or empty name list leaves an empty string in the cell, so the column
                    // always exists.
                    if (internalStandardNameList != null && !internalStandardNameList.isEmpty()) {
                        internaStandardNameSb = new StringBuffer("");
                        for (int j = 0; j < internalStandardNameList.size(); j++) {
                            internaStandardNameSb.append(internalStandardNameList.get(j));
                            internaStandardNameSb.append(", ");
                        }
                        // Drop the trailing comma
                        temp = internaStandardNameSb.toString().trim();
                        // Each item is followed by ", ". Trimming removes the final space, and
                        // dropping the last character removes the final comma. For example, "A, B,
                        // " becomes "A, B".
                        cell.setCellValue(temp.substring(0, temp.length() - 1));
                    } else {
                        cell.setCellValue("");
                    }
                    internalStandardRtList = normalizationCefDataObj.getInternalStandardsRetentionTimeList();

                    cell = row.createCell(cellCount++);
                    if (internalStandardRtList != null && !internalStandardRtList.isEmpty()) {
                        internaStandardRtSb = new StringBuffer("");
                        for (int j = 0; j < internalStandardRtList.size(); j++) {
                            // Each internal standard retention time uses the same four-digit
                            // format and is joined with ", ", the same way as the names.
                            internaStandardRtSb.append(fourDigitsDecimalFormater.format(internalStandardRtList.get(j)));
                            internaStandardRtSb.append(", ");
                        }
                        temp = internaStandardRtSb.toString().trim();
                        cell.setCellValue(temp.substring(0, temp.length() - 1));
                    } else {
                        cell.setCellValue("");
                    }
                    cell = row.createCell(cellCount++);
                    cell.setCellValue(Double.parseDouble(fourDigitsDecimalFormater.format(normalizationCefDataObj.getTotalConcentration())));
                    cell = row.createCell(cellCount++);
                    cell.setCellValue(Double.parseDouble(fourDigitsDecimalFormater.format(normalizationCefDataObj.getSumOfIntensity())));
                    cell = row.createCell(cellCount++);
                    cell.setCellValue(normalizationCefDataObj.getMainClass());
                    cell = row.createCell(cellCount++);
                    cell.setCellValue(normalizationCefDataObj.getSubClass());
                    cell = row.createCell(cellCount++);
                    cell.setCellValue(Double.parseDouble(fourDigitsDecimalFormater.format(normalizationCefDataObj.getNormalizedIntensity())));
                    cell = row.createCell(cellCount++);
                    cell.setCellValue(Double.parseDouble(fourDigitsDecimalFormater.format(normalizationCefDataObj.getRelativeQuantity())));
                }
                // The file is written only after every row is built, so an exception while
                // building rows leaves no XLSX file.
                FileOutputStream fileOutputStream = new FileOutputStream(new File(outPutFilePath));
                workbook.write(fileOutputStream);
                fileOutputStream.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        
		
		private void performInternalStandardNormaliztion(List<NormalizationCefData>
				normalizationCefDataList,Map
				abbreviationAndNormalizationCefDataMap,File
				fileToBeParsed,File outputFolder){
			try{
		        //Testing
            	BufferedWriter  testWriter=null;
            	  if(isTesting){
                	      testWriter = new BufferedWriter(new FileWriter(outputFolder.getPath()+
                	    		  System.getProperty("file.separator")+"Test.txt"));
            	  }
	            String categoryMainSubClassKey="";
	        	
				Map<String,NormalizationCefData> matchedAbbreviationMap=new HashMap<String, NormalizationCefData>();
				Map<String,List<NormalizationCefData>> categoryMainClassMap=new HashMap<String,List<NormalizationCefData>>();
				List<NormalizationCefData> normalizationCefDataWithInternalStandardList=
						new ArrayList<NormalizationCefData>();
				
				int normalizationCefDataListSize=normalizationCefDataList.size();
				
				NormalizationCefData normalizationCefData=null;
				NormalizationCefData tempNormalizationCefData=null;
				NormalizationCefData internalStandardData=null;

				String allString="All";
				String categoryName="";
				String keySeparator="$";
				String mainClass="";
				String subClass="";
				
				double previousRtDifference=-1.0;

				String abbreviation="";
				
				List<Double> internalStandardsRetentionTimeList=null;
				
				List<NormalizationCefData> normalizationCefDataObjectsList=null;
				List<String> internalStandardNameList=null;
				NormalizationCefDataComparator comparator
				=new NormalizationCefDataComparator();
				int highestIntensity=0;
				for(int k=0;k<normalizationCefDataListSize;k++){
					// A clone is worked on so that the merge fields do not alter the caller's
					// list. The second pass further down does write into the original list
					// objects.
					normalizationCefData=
					 (NormalizationCefData)normalizationCefDataList.get(k).clone();
					 abbreviation=normalizationCefData.getAbbreviation();
					 mainClass=normalizationCefData.getMainClass();

					 // This is a reference comparison, so an empty abbreviation that is not the
					 // interned literal still goes on to the map lookup. An unmatched abbreviation
					 // yields null and is skipped.
					 if(abbreviation!=""){
						 internalStandardData=(NormalizationCefData)abbreviationAndNormalizationCefDataMap.get(abbreviation);

					 	 // A row counts as an internal standard only when its abbreviation is in
					 	 // the standards map and its main class agrees with the standard's.
					 	 if(internalStandardData!=null &&mainClass.equals(internalStandardData.getMainClass())){
						     tempNormalizationCefData=matchedAbbreviationMap.get(abbreviation); 
						     
						     // A repeat hit on the same abbreviation merges into the earlier
						     // entry. The option decides the merge: 1 sums intensities, 2 sums and
						     // counts so the average can be taken later, and 3 keeps the maximum.
						     // The retention time kept is the one from the more intense of the two
						     // rows.
						     if(tempNormalizationCefData!=null){
						    	     normalizationCefData.setTotalConcentration(internalStandardData.getConcentration());
						    	     subClass=internalStandardData.getSubClass();
						    	     normalizationCefData.setInternalStandardSubClass(subClass);
						    	     
						    	     normalizationCefData.setCategoryName(internalStandardData.getCategoryName());
						    	     internalStandardsRetentionTimeList=new ArrayList<Double>();
						    	     if(tempNormalizationCefData.getIntensity()<normalizationCefData.getIntensity()){
						    		     internalStandardsRetentionTimeList.add(normalizationCefData.getRetentionTime());
						    	     }else{
						    		     internalStandardsRetentionTimeList.add(tempNormalizationCefData.getRetentionTime());
						    	     }
						    	     
						    	     normalizationCefData.setInternalStandardsRetentionTimeList(internalStandardsRetentionTimeList);
						    	     
						    	     if(intensityOption==1){
						    	    	 normalizationCefData.setSumOfIntensity(tempNormalizationCefData.getSumOfIntensity()
						    	    		+normalizationCefData.getIntensity());
						    	     }else if(intensityOption==2){
                                        normalizationCefData.setAverageCount(tempNormalizationCefData.getAverageCount()+1);
						    	    	normalizationCefData.setSumOfIntensity(tempNormalizationCefData.getSumOfIntensity()
						    	    		+normalizationCefData.getIntensity());
						    	     }else if(intensityOption==3){
						    	    	 if(tempNormalizationCefData.getSumOfIntensity()<normalizationCefData.getIntensity()){
						    	    		 normalizationCefData.setSumOfIntensity(normalizationCefData.getIntensity());
						    	    	 }else {
						    	    		 normalizationCefData.setSumOfIntensity(tempNormalizationCefData.getSumOfIntensity());
						    	    	 }
						    	     }
						    	     normalizationCefData.setInternalStandardNameList(tempNormalizationCefData.getInternalStandardNameList());
						     }else{
						    	 normalizationCefData.setInternalStandardSubClass(internalStandardData.getSubClass());
						    	 normalizationCefData.setCategoryName(internalStandardData.getCategoryName());
						    	 
						    	 normalizationCefData.setAverageCount(1);
						    	 normalizationCefData.setSumOfIntensity(normalizationCefData.getIntensity());
						    	 normalizationCefData.setTotalConcentration(internalStandardData.getConcentration());
						    	 
						    	 internalStandardsRetentionTimeList=new ArrayList<Double>();
						    	 internalStandardsRetentionTimeList.add(normalizationCefData.getRetentionTime());
						    	 normalizationCefData.setInternalStandardsRetentionTimeList(internalStandardsRetentionTimeList);
						    	 
						    	 internalStandardNameList=new ArrayList<String>();
						    	 internalStandardNameList.add(internalStandardData.getAbbreviation());
						    	 
						    	 normalizationCefData.setInternalStandardNameList(internalStandardNameList);
						     }
						     matchedAbbreviationMap.put(abbreviation,normalizationCefData);
					     }
				     }
				}
				if(isTesting){
					testWriter.write("\nmatchedAbbreviationAndNormalizationCefDataMapL "+matchedAbbreviationMap);
				}
				Iterator mapIterator=matchedAbbreviationMap.keySet().iterator();

				while(mapIterator.hasNext()){
					tempNormalizationCefData=
					matchedAbbreviationMap.get(mapIterator.next());
					// The deferred averaging for option 2 is applied once per abbreviation, and
					// only after all rows have been merged. For example, intensities of 100 and
					// 300 give a sum of 400 and a count of 2, which averages to 200.
					if(tempNormalizationCefData.getAverageCount()>1&&intensityOption==2){
						tempNormalizationCefData.setSumOfIntensity(tempNormalizationCefData.getSumOfIntensity()
								/tempNormalizationCefData.getAverageCount());
					}

					// Groups are keyed as category$main$standardSubClass. The lookups below build
					// the same shape of key from each row's own sub class, or from "All".
					categoryMainSubClassKey=tempNormalizationCefData.getCategoryName()
					+keySeparator+tempNormalizationCefData.getMainClass()+
					keySeparator+tempNormalizationCefData.getInternalStandardSubClass(); 
				  
					normalizationCefDataObjectsList=categoryMainClassMap.get(categoryMainSubClassKey);

					// Clones are stored here and in each group, so later changes to the rows
					// themselves do not change the grouped standards.
					normalizationCefDataWithInternalStandardList.add((NormalizationCefData)
							tempNormalizationCefData.clone());

					if(normalizationCefDataObjectsList!=null){
					
					 normalizationCefDataObjectsList.add((NormalizationCefData)tempNormalizationCefData.clone());
					 categoryMainClassMap.put(categoryMainSubClassKey,normalizationCefDataObjectsList);
					}else{
					  normalizationCefDataObjectsList=new ArrayList<NormalizationCefData>();
					  normalizationCefDataObjectsList.add((NormalizationCefData)tempNormalizationCefData.clone());
					  
					  categoryMainClassMap.put(categoryMainSubClassKey,normalizationCefDataObjectsList);
					  
					}
				}
				if(isTesting){
					testWriter.write("\nnormalizationCefDataWithInternalStandardListL "
					+normalizationCefDataWithInternalStandardList);
					testWriter.write("\ncategoryMainClassAndNormalizationCefDataMapL "+categoryMainClassMap);
				}
				// When no standard matched, no output files are written, and the file path is
				// recorded instead.
				if(normalizationCefDataWithInternalStandardList.size()>0){
					
					Collections.sort(normalizationCefDataWithInternalStandardList,comparator);
					String categoryMainAllSubClassKey="";
					double totalConcentration=0.0;
					double sumOfIntensity=0.0;
					for(int k=0;k<normalizationCefDataListSize;k++){
						normalizationCefData=normalizationCefDataList.get(k);
						mainClass=normalizationCefData.getMainClass().trim();
						subClass=normalizationCefData.getSubClass();
						categoryMainSubClassKey=normalizationCefData.getCategoryName()
						+keySeparator+mainClass+keySeparator+subClass;
						categoryMainAllSubClassKey=normalizationCefData.getCategoryName()
						+keySeparator+mainClass+keySeparator+allString;

						// The exact category$main$sub group is preferred, and the
						// category$main$All group is the fallback. If neither exists, the row
						// takes its standard from the nearest retention time instead.
						if((mainClass!="")&&((categoryMainClassMap.get(categoryMainSubClassKey)!=null)||(
								categoryMainClassMap.get(categoryMainAllSubClassKey)!=null))){
						
							normalizationCefDataObjectsList=categoryMainClassMap.get(categoryMainSubClassKey);

							if(normalizationCefDataObjectsList==null){
								normalizationCefDataObjectsList=categoryMainClassMap.get(categoryMainAllSubClassKey);
							}
							internalStandardsRetentionTimeList=new ArrayList<Double>();
							internalStandardNameList=new ArrayList<String>();
							totalConcentration=0.0;sumOfIntensity=0.0;
							// Every group member's concentration, intensity, retention times and
							// names are summed into this row, so a group with two standards
							// contributes the total of both.
							for(int j=0;j<normalizationCefDataObjectsList.size();j++){
								tempNormalizationCefData=
								normalizationCefDataObjectsList.get(j);
								totalConcentration=totalConcentration+
								tempNormalizationCefData.getTotalConcentration();
								sumOfIntensity=sumOfIntensity+tempNormalizationCefData.getSumOfIntensity();
								
								internalStandardsRetentionTimeList.addAll
								(tempNormalizationCefData.getInternalStandardsRetentionTimeList());
								
								internalStandardNameList.addAll(tempNormalizationCefData.getInternalStandardNameList());
							}
							normalizationCefData.setTotalConcentration(totalConcentration);
							normalizationCefData.setSumOfIntensity(sumOfIntensity);
							// Normalized intensity is the row intensity divided by the pooled
							// standard intensity, then scaled by the pooled concentration. For
							// example, an intensity of 200 over a sum of 400 with a concentration
							// of 10 gives 0.5 and 5.0. A sum of 0 produces Infinity or NaN, not an
							// exception.
							normalizationCefData.setNormalizedIntensity(normalizationCefData.getIntensity()/sumOfIntensity);
							normalizationCefData.setRelativeQuantity(normalizationCefData.getNormalizedIntensity()*
									totalConcentration);
							
							normalizationCefData.setInternalStandardNameList(internalStandardNameList);
							normalizationCefData.setInternalStandardsRetentionTimeList(
									internalStandardsRetentionTimeList);
							normalizationCefDataObjectsList=null;
							tempNormalizationCefData=null;
						}else{
							double firstRtValue=normalizationCefData.getRetentionTime();
							double nextRtValue;
							double rtDifference;
							int index=-1;
							// The candidates are sorted by the first retention time on each entry,
							// so the distance to this row's retention time falls and then rises.
							// The scan stops at the first increase, or at an exact match, and
							// keeps the nearest index. Ties keep the earlier entry. Example: an rt
							// of 5.0 against 2.0, 4.5, 6.0 picks 4.5 and breaks at 6.0.
							for(int j=0;j<normalizationCefDataWithInternalStandardList.size();j++){
								tempNormalizationCefData=normalizationCefDataWithInternalStandardList.get(j);
								
								nextRtValue=(Double)tempNormalizationCefData.getInternalStandardsRetentionTimeList().get(0);
								
								rtDifference=Math.abs(nextRtValue-firstRtValue);
								
								if(j==0){
									previousRtDifference=rtDifference;
									index=0;
								}
								
								if(rtDifference>previousRtDifference){
									break;
								}else if(rtDifference==0){
									index=j;
									break;
								}else if(rtDifference<previousRtDifference){
									previousRtDifference=rtDifference;
									index=j;
								}
							}
							internalStandardData=normalizationCefDataWithInternalStandardList.get(index);
							categoryMainSubClassKey=
							internalStandardData.getCategoryName()+keySeparator+internalStandardData.getMainClass()+
							keySeparator+internalStandardData.getInternalStandardSubClass();
							// This assumes the nearest standard's group key exists. It always
							// does, because every list entry was filed under exactly this key.
							normalizationCefDataObjectsList=categoryMainClassMap.get(categoryMainSubClassKey);
							
							abbreviation=internalStandardData.getAbbreviation();
							for(int i=0;i<normalizationCefDataObjectsList.size();i++){
								tempNormalizationCefData=normalizationCefDataObjectsList.get(i);
								if(abbreviation.equals(tempNormalizationCefData.getAbbreviation())){
									normalizationCefData.setTotalConcentration(tempNormalizationCefData.
										getTotalConcentration());
									normalizationCefData.setSumOfIntensity(tempNormalizationCefData.getSumOfIntensity());

									normalizationCefData.setInternalStandardNameList(tempNormalizationCefData.
											getInternalStandardNameList());
									normalizationCefData.setInternalStandardsRetentionTimeList
									(tempNormalizationCefData.getInternalStandardsRetentionTimeList());
									
									normalizationCefData.setNormalizedIntensity(normalizationCefData.getIntensity()/
															normalizationCefData.getSumOfIntensity());
									normalizationCefData.setRelativeQuantity(normalizationCefData.getNormalizedIntensity()*
												normalizationCefData.getTotalConcentration());
									break;
								}
							}
							normalizationCefDataObjectsList=null;
							tempNormalizationCefData=null;
						}
				    }
					
					//Creating normalized Cef File path
					String fileName=fileToBeParsed.getName();
					fileName=fileName.substring(0,fileName.lastIndexOf("."));

					String fileSeparator=System.getProperty("file.separator");
					// Output base is the input file's name with only its last extension removed,
					// placed in outputFolder, plus the suffix from FileBundle. For "run1.cef" it
					// becomes "<outputFolder>/run1" followed by that suffix; the .cef and .xlsx
					// extensions are appended afterwards.
					fileName=outputFolder.getPath()+fileSeparator+fileName+
					FileBundle.getValue("NORMALIZED_CEF_FILE_SUFFIX");					

					//Writes the .cef file after normalizing the class results
					writeNormalizedCefFile(outputFolder.getPath()+fileSeparator+fileToBeParsed.getName(),
							fileName+MenuBundle.getValue("DOT_CEF"),normalizationCefDataList);

					//Create normalizationCefData file
					writeNormalizedDataXlsxFile(fileName+MenuBundle.getValue("XLSX_EXTENSION"),
							normalizationCefDataList);
				}else{
					fileNameWithNoInternalStandardMatchedList.add(fileToBeParsed.getAbsolutePath());
				}
				 if(isTesting){testWriter.close();}
			}catch(Exception exception){
				exception.printStackTrace();
			}
		}

		public List getResultsNotWriteInFilePathList(){
		return  resultsNotWriteInFilePathList;
		}
		
		public List getFileNameWithNoInternalStandardMatchedList(){
			return fileNameWithNoInternalStandardMatchedList;
		}
		
		public boolean getIsInternalStandardFileFormatCompatible(){
			return  isInternalStandardFileFormatCompatible;
		}
				
		public boolean getIsResultExportedForAtLeastOneFile(){
			return isResultExportedForAtLeastOneFile;
		}
		
		public void deleteFile(){
		 try{	
			 // The reader and writer are closed only when both are set. The output file is then
			 // deleted if it exists, and the reference is cleared.
			 if(bufferedReader!=null && bufferedWriter!=null){
				 bufferedReader.close();
				 bufferedWriter.close();
			 }
			if(outputFile!=null&&outputFile.exists()){
				outputFile.delete();
				outputFile=null;
			}
		 }catch(Exception exception){
			 exception.printStackTrace();
	     }
		}}

	/**
	 * This method takes a string of rt intensity, parses it and returns
	 * the list of rt and intensity value
	 * @param locationTag text holding the rt and intensity tags
	 * @return list of the rt and intensity values as strings
	 */
	private List parseRtIntensity(String locationTag){
		List retentionTimeAndIntensityList=new ArrayList();
		try{
			StringTokenizer strTokenizer=new StringTokenizer(locationTag);
			
			String token="";
			String rtTag=MenuBundle.getValue("RT_TAG");
			String intensityTag=MenuBundle.getValue("INTENSITY_TAG");
			
			while(strTokenizer.hasMoreTokens()){
			  token=strTokenizer.nextToken().trim();
			  if(token.indexOf(rtTag)!=-1){
			   // The RT token's first four characters and last character are dropped, and the
			   // intensity token's first three and last character. Both tag values are taken from
			   // MenuBundle. Values are appended in token order, so the list alternates as the
			   // tags appear.
			   retentionTimeAndIntensityList.add(token.substring(4,token.length()-1));
			  }else if(token.indexOf(intensityTag)!=-1){
			    retentionTimeAndIntensityList.add
			    (token.substring(3,token.length()-1));
			  }
			}
			return retentionTimeAndIntensityList;
		}catch(Exception exception){
			exception.printStackTrace();
		}
		return retentionTimeAndIntensityList;
	}

	private class NormalizationCefDataComparator implements Comparator{
		
		public NormalizationCefDataComparator(){
			
		}
		
		/**
		 * Orders entries by ascending retention time. This ordering is required by the
		 * nearest-retention-time scan.
		 */
		public int compare(Object obj1,Object obj2){
			NormalizationCefData normalizationCefDataOne=
				(NormalizationCefData)obj1;
			NormalizationCefData normalizationCefDataTwo=
				(NormalizationCefData)obj2;
			
			Double firstRetentionTime=new Double(normalizationCefDataOne.
					getRetentionTime());
			Double secondRetentionTime=new Double(normalizationCefDataTwo.
					getRetentionTime());

			return firstRetentionTime.compareTo(secondRetentionTime);
		}}}// end of class
