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
import com.braderen.simlipid.report.ReportMSMSAnnotation;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.JOptionPane;
import java.io.BufferedWriter;
import java.io.FileWriter;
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
import com.braderen.simlipid.report.ReportMSAnnotation;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import com.braderen.simlipid.data.MsSearchParameters;
import java.util.Iterator;
import com.braderen.simlipid.data.ExportMSAndMSMSSetData;
import java.awt.Color;
import com.braderen.simlipid.data.MsmsSearchParameters;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import com.braderen.simlipid.control.FragmentParamXMLParser;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.ProfileParameters;
import java.io.StringReader;
import java.util.Collections;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFRow;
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
import java.util.TreeMap;
import javax.net.ssl.HttpsURLConnection;
import org.jfree.chart.SLChartBundle;
import com.braderen.simlipid.data.CEFExportFilterParameters;
import java.io.BufferedReader;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.control.CefInternalStandardFileReader;
import com.braderen.simlipid.data.AgilentCefWriterData;
import com.braderen.simlipid.data.ExportCEFLipidData;
import com.braderen.simlipid.data.ExportLipidData;
import com.braderen.simlipid.data.NormalizationCefData;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import java.util.Comparator;
import java.util.StringTokenizer;

public class ExportResultsManager {

	/**
	 * This supplies the lipid module whose m/z-to-hit-count map is read during export.
	 */
	private TopFrame itsTopFrame = null;
	/**
	 * These are the result rows that are written out. Each row is itself a Vector of values.
	 */
	private Vector itsResultVector = null;

	public ExportResultsManager(final TopFrame theTopFrame) {

		itsTopFrame = theTopFrame;
	}

	/**
	 * Runs in two stages, each on its own thread behind a progress dialog. The first prepares the
	 * options dialog; the second writes the chosen report, then opens it and saves the parameters.
	 */
	public void exportMSAndMSMSDataResults() {

		ProfileTreeNode aSelectedNode = (ProfileTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
		int aProfileNo = aSelectedNode.getProfileNumber();
		String aProfileParentName = aSelectedNode.getParentName();
		List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
				.getProfileTypeInfoList(aProfileNo);
		// Index 1 of the profile type info list is taken as the file type, so the list must have
		// at least two entries.
		String aFileType = aProfileTypeInfoList.get(1).toString().trim();
		String aDataFilePath = System.getProperty("user.dir") + System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
				+ FileBundle.getValue("EXPORT_MS_MSMS_DATA_RESULTS_FILE");
		SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
				MSGBundle.getValue("LAUNCHING_COMPARE_MS_AND_MSMS_DATA_RESULTS_DLG_MSG"));
		aSLProgressBarDlg.disableStopOrCloseButton();
		ExportMSAndMSMSDataResultsDialogThread aExportMSAndMSMSDataResultsDialogThread = new ExportMSAndMSMSDataResultsDialogThread(
				aSLProgressBarDlg, aSelectedNode, aProfileNo, aProfileParentName, aFileType, aDataFilePath);

		Thread aProcessThread = new Thread(aExportMSAndMSMSDataResultsDialogThread);
		aProcessThread.start();
		// The worker's results are read right after this call returns, so they are only complete
		// if the worker has stored them before the progress dialog closes.
		aSLProgressBarDlg.showSLProgressBarDlg();
		Map aMSMSProfileNoProfileNameMZListMap = aExportMSAndMSMSDataResultsDialogThread.getMSMSProfileNoProfileNameMZListMap();
		ExportMSAndMSMSDataResultsDlg aExportMSAndMSMSDataResultsDlg = aExportMSAndMSMSDataResultsDialogThread.getExportMSAndMSMSDataResultsDlg();
		// A null dialog from the worker means no MS/MS search results, and the export stops with
		// an error.
		if (aExportMSAndMSMSDataResultsDlg != null) {
			// Only a return of 0 continues; any other value ends without exporting.
			if (aExportMSAndMSMSDataResultsDlg.showDlg() == 0) {
				ExportMSAndMSMSDataResultsParams aExportMSAndMSMSDataResultsParams = aExportMSAndMSMSDataResultsDlg.getExportMSAndMSMSDataResultsParameter();
				Map aMBYZProfileNoMap = aExportMSAndMSMSDataResultsDlg.getMBYZProfileNoMap();
				String aSelFilePath = aExportMSAndMSMSDataResultsParams.getFilePath();
				File aReportFile = new File(aSelFilePath);
				aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"),
						MenuBundle.getValue("GENERATING_REPORT"));
				ExportMSAndMSMSDataResultsThread aExportMSAndMSMSDataResultsThread = new ExportMSAndMSMSDataResultsThread(aSLProgressBarDlg,
						aExportMSAndMSMSDataResultsParams, aProfileNo, aReportFile, aFileType, aMBYZProfileNoMap, aMSMSProfileNoProfileNameMZListMap);

				aProcessThread = new Thread(aExportMSAndMSMSDataResultsThread);
				// The status text is set before the worker starts and is reset only when the
				// dialog closes itself after the run.
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
				aProcessThread.start();
				aSLProgressBarDlg.disableStopOrCloseButton();
				aSLProgressBarDlg.showSLProgressBarDlg();
				try {

					// A failed Excel or CSV export shows a "file is open" error. A failed HTML
					// export ends with no message.
					if (aExportMSAndMSMSDataResultsThread.getIsReportGenerated()) {

						if (aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
								|| aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE,
									JOptionPane.INFORMATION_MESSAGE);
						else
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE,
									JOptionPane.INFORMATION_MESSAGE);
						SiteLauncher.displaySite(aReportFile.getAbsolutePath());
						// Parameters are saved to the data file only after a successful export, so
						// a failed run leaves the last saved choices unchanged.
						writeObjectToFile(aExportMSAndMSMSDataResultsParams, aDataFilePath);
						System.gc();
					}
					else {
						if (aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
								|| aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
					}

				}
				catch (Exception theEx) {
					theEx.printStackTrace();
				}
			}

		}
		else {
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MSMS_SEARCH_RESULTS"), PApplication.APP_TITLE,
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Builds the export rows on a worker thread and writes them as an Excel/CSV or HTML report. It
	 * sets the flag that the caller reads once the progress dialog returns.
	 */
	private class ExportMSAndMSMSDataResultsThread implements Runnable {

		int aProfileNo;
		File aReportFile;
		String aFileType;
		/**
		 * Starts true so an HTML export that skips the lipid-structure step still writes its
		 * report at the check below.
		 */
		boolean aIsReportGenerated = true;
		SLProgressBarDlg aSLProgressBarDlg;
		Map aMBYZProfileNoMap, aMSMSProfileNoProfileNameMZListMap;
		ExportMSAndMSMSDataResultsParams aExportMSAndMSMSDataResultsParams;

		public ExportMSAndMSMSDataResultsThread(SLProgressBarDlg theDownLoadPrgDlg,
				ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams, int theProfileNo,
				File theReportFile, String theFileType, Map theMBYZProfileNoMap, Map theMSMSProfileNoProfileNameMZListMap) {
			aSLProgressBarDlg = theDownLoadPrgDlg;
			// The report progress dialog is made modal here, before the caller shows it.
			aSLProgressBarDlg.setModal(true);
			aFileType = theFileType;
			aProfileNo = theProfileNo;
			aReportFile = theReportFile;
			aMBYZProfileNoMap = theMBYZProfileNoMap;
			aExportMSAndMSMSDataResultsParams = theExportMSAndMSMSDataResultsParams;
			aMSMSProfileNoProfileNameMZListMap = theMSMSProfileNoProfileNameMZListMap;
		}

		public void run() {
			execute();
			// Option 2 returns at once, leaving the dialog without its finite bar, "completed"
			// message or Close button.
			if (aSLProgressBarDlg.getOption() == 2) {
				return;
			}
			else {
				aSLProgressBarDlg.setProgressBarFinite();
				aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			}
			// If the box is checked, the dialog closes by itself and the status bar goes back to
			// ready.
			if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
				aSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}

		private void execute() {
			String aMSColumnNames = getMSColNamesExportMSAndMSMSResults(aExportMSAndMSMSDataResultsParams, aFileType);
			String aMSMSColumnNames = getMSMSColNamesExportMSAndMSMSResults(aExportMSAndMSMSDataResultsParams);
			// The rows go into the enclosing itsResultVector field, not a local, so that field
			// holds the latest export's rows for the whole manager.
			itsResultVector = itsTopFrame.getLipidManager().getLipidModule().getMSAndMSMSDataSearchResultsDataVector(
					aExportMSAndMSMSDataResultsParams, aProfileNo, aMSMSProfileNoProfileNameMZListMap, aMSColumnNames,
					aMSMSColumnNames, aMBYZProfileNoMap, aFileType);

			if (aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
					|| aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
				aIsReportGenerated = writeMSAndMSMSDataResultsCSVXLSReport(aExportMSAndMSMSDataResultsParams, aFileType);
			}
			else {

				Set aLipidNoSet = itsTopFrame.getLipidManager().getLipidModule().getExportLipidNoSet();
				Map aExportSelRowIndexLipidNoMap = itsTopFrame.getLipidManager().getLipidModule().getExportSelRowIndexLipidNoMap();

				String aSelFilePath = aReportFile.toString();
				// Adds the HTML suffix when missing, so the image base path is taken from an HTML
				// name.
				if (!aSelFilePath.endsWith(MenuBundle.getValue("DOT_HTML")))
					aSelFilePath += MenuBundle.getValue("DOT_HTML");
				// Keeps everything before the last dot, e.g. "out/rep" becomes "out/rep.html" and
				// then "out/rep". The appended suffix guarantees a dot, so lastIndexOf never
				// returns -1 here.
				String aImgFilePath = aSelFilePath.substring(0, aSelFilePath.lastIndexOf("."));
				// Lipid structure images are generated only when requested; their result decides
				// whether the HTML report is written.
				if (aExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidStructure())
				{
					ReportMSMSAnnotation aReportLipids = new ReportMSMSAnnotation(aImgFilePath, itsTopFrame, aLipidNoSet,
							aExportSelRowIndexLipidNoMap, aExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidStructure(), false, false);
					aIsReportGenerated = aReportLipids.generateReport();
				}
				if (aIsReportGenerated) {
					writeMSAndMSMSDataResultsHTMLImageReport(aReportFile, aExportMSAndMSMSDataResultsParams, aImgFilePath, aFileType);
				}
			}
		}

		private String getMSColNamesExportMSAndMSMSResults(ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams, String theFileType) {
			StringBuffer aMSColumnNamesStrBuffer = new StringBuffer("");
			// MBYZ is always added, so the trim below always has at least "MBYZ, " to cut and the
			// result is never shorter than "MBYZ".
			aMSColumnNamesStrBuffer.append("MBYZ, ");
			if (theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity()) {
				aMSColumnNamesStrBuffer.append("INTENSITY, ");
			}
			if (theExportMSAndMSMSDataResultsParams.getMSChargeState()) {
				aMSColumnNamesStrBuffer.append("CHARGE_STATE, ");
			}
			// Retention and drift time columns are offered only for the MSE file type and are
			// ignored for others even when selected.
			if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime()) {
					aMSColumnNamesStrBuffer.append("RETENTION_TIME, ");
				}
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime()) {
					aMSColumnNamesStrBuffer.append("DRIFT_TIME, ");
				}
			}
			// drop the trailing ", "
			aMSColumnNamesStrBuffer.delete(aMSColumnNamesStrBuffer.length() - 2, aMSColumnNamesStrBuffer.length());

			return aMSColumnNamesStrBuffer.toString();
		}

		private String getMSMSColNamesExportMSAndMSMSResults(ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams) {
			StringBuffer aMSMSColumnNamesStrBuffer = new StringBuffer("");
			if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank()) {
				aMSMSColumnNamesStrBuffer.append("M.RANK, ");
			}
			if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore()) {
				aMSMSColumnNamesStrBuffer.append("M.SCORE, ");
			}
			// LIPIDID is always present, whatever the MS/MS options are.
			aMSMSColumnNamesStrBuffer.append("M.LIPIDID, ");
			if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz()) {
				aMSMSColumnNamesStrBuffer.append("M.THEORETICALMBYZ, ");
			}
			if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory()) {
				aMSMSColumnNamesStrBuffer.append("L.CATEGORY, ");
			}
			if (theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation()) {
				aMSMSColumnNamesStrBuffer.append("L.ABBREVIATION, ");
			}
			if (theExportMSAndMSMSDataResultsParams.getIsMsMsNameWithoutDb()) {
				aMSMSColumnNamesStrBuffer.append("L.NAMEWITHOUTDB, ");
			}
			if (theExportMSAndMSMSDataResultsParams.getIsMsMsShortName()) {
				aMSMSColumnNamesStrBuffer.append("L.SHORTNAME, ");
			}
			if (theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond()) {
				// Carbon and double-bond counts are always exported as a pair.
				aMSMSColumnNamesStrBuffer.append("L.CARBON_COUNT, ");
				aMSMSColumnNamesStrBuffer.append("L.DOUBLEBOND_COUNT, ");
			}
			// These three columns close every list. The last one has no trailing separator, so
			// unlike the MS list nothing needs trimming.
			aMSMSColumnNamesStrBuffer.append("M.COMPOSITION, ");
			aMSMSColumnNamesStrBuffer.append("M.ADDUCT, ");
			aMSMSColumnNamesStrBuffer.append("M.LIPIDNO");

			return aMSMSColumnNamesStrBuffer.toString();
		}

		private boolean getIsReportGenerated() {
			return aIsReportGenerated;
		}

		/**
		 * <p><b>Description:</b> This private inner method Writes the MS and MS/MS
		 * Results datas to the Html file 
		 * </p>
		 * @param 	theReportFile 	File Object that need to be saved
		 * @param theExportMSAndMSMSDataResultsParams 	ExportMSAndMSMSDataParameter
		 * @param theImgFilePath 			folder holding the lipid structure images
		 * @param theFileType 				type of the data file that needs to be 
		 * written
		 */
		private void writeMSAndMSMSDataResultsHTMLImageReport(File theReportFile,
				ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams,String theImgFilePath,String theFileType){
			String aCellString="";
			// This blank cell is shared by separator rows, repeated hit-count cells and missing
			// images.
			String aBlankCell	 	    			= "<td border='0.5' valign='Top'>&nbsp;</td>";

			String aInfoTableString = "<html>"+"<body>";
			// This is computed before the try block. A report name that does not contain the DOT
			// bundle value makes lastIndexOf return -1, and substring then throws to the caller.
			String aRelativePath = theReportFile.getName().substring(0, 
					theReportFile.getName().lastIndexOf(MenuBundle.getValue("DOT")))+"/";
			int aMSColSpan=0;
			String aExportFilePath = theReportFile.toString();
			// The parent folder is taken up to and including the last file separator. It is
			// created if missing so that the FileWriter below can open the report.
			File aExportFolder = new File(aExportFilePath.substring(0, 
					aExportFilePath.lastIndexOf(System.getProperty("file.separator"))+1));
			
			if(!aExportFolder.exists()){
				aExportFolder.mkdirs();
			  }
			
			try{
				// This is the image folder that sits beside the report, named after the report
				// path up to its last '.'.
				String aOutputImageFolderPath = theReportFile.getPath().substring(0, 
						theReportFile.getPath().lastIndexOf('.'));
				File aOutputImageFolder = new File(aOutputImageFolderPath);

				// An image folder left empty is removed. A folder that already holds files is
				// kept.
				if (aOutputImageFolder.exists() && aOutputImageFolder.list().length==0)
					aOutputImageFolder.delete();

				//Open the report file for writing
				BufferedWriter aBufferedWriter=new BufferedWriter(new FileWriter(theReportFile));
				//First table starts
				aInfoTableString+="<table width='100.0%' align='Center' "+
			    	"cellpadding='0.0' cellspacing='5.0' border='0.0'>";
				aCellString="<tr><th border='0.5' colspan='2'><div>"+MenuBundle.getValue("SIMLIPID_RESULTS")+"</div></th></tr>";
				aInfoTableString+=aCellString+"</table><br/><br/>";// first table ends
				
				// Second table starts
				aInfoTableString+="<table width='100.0%' align='Center' "+
		            		"cellpadding='0.0' cellspacing='0.0' border='1.0'>";
	            	
				aCellString="<tr>";

				// Counter for span of MSMS Data info table
				int	aMSMSColSpan=0;
				// Precursors MZ span
            	
				
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsMz())
						aMSColSpan++;
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity())
						aMSColSpan++;
					if(theExportMSAndMSMSDataResultsParams.getMSChargeState())
						aMSColSpan++;
				

				// Retention and drift time columns exist only for the MSE file type. The same
				// condition guards the header, the separator row and the data cells, so the column
				// counts stay equal.
				if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime())
						aMSColSpan++;
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime())
						aMSColSpan++;
            	}
				// for No Of Hits
				aMSColSpan++;
          
				// The first header row groups the columns under two spanning headers whose
				// colspans must equal the number of columns in the second header row.
				aCellString+="<th bgcolor='#00ffff' valign='Top' colspan='"+aMSColSpan+"'>"
						+"<div>"+MenuBundle.getValue("PRECURSORS_MS")+"</div>"+"</th>";

				
					//Profile Name
					aMSMSColSpan++;
				
					// Lipid Rank
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank()){
						aMSMSColSpan++;
					}
					// Lipid Score
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore()){
						aMSMSColSpan++;
					}
					
					//Lipid Id
					aMSMSColSpan++;
					//Theoretical m/z
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz())
						aMSMSColSpan++;
	            	
					//lipid category
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory())
						aMSMSColSpan++;
	            	
					// Abbr
					if(theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation())
						aMSMSColSpan++;
	            		
					//name
					if(theExportMSAndMSMSDataResultsParams.getIsMsMsNameWithoutDb())
						aMSMSColSpan++;
					//SHORT NAME
					if(theExportMSAndMSMSDataResultsParams.getIsMsMsShortName())
						aMSMSColSpan++;
            		
					//chemical composition
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsChemicalComposition())
						aMSMSColSpan++;
					//Structure 
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidStructure())
						aMSMSColSpan++;
					
					//Carbon Double Bond
					if(theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond())
						aMSMSColSpan++;
				
				
						
				aCellString+="<th bgcolor='#00ffff' valign='Top' colspan='"+aMSMSColSpan+"'>"
						+"<div>"+MenuBundle.getValue("PRODUCT_IONS_MSMS")+"</div>"+"</th>";
				aCellString+="</tr>";

				aCellString+="<tr>";	

				//m/z
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsMz()){
					aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
							MenuBundle.getValue("EXPERIMENTAL_MBYZ")+"</div></th>";            
				}
				//intensity
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity()){
					aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
							MenuBundle.getValue("INTENSITY")+"</div></th>";            		
				}
				//ChargeState
				
					if(theExportMSAndMSMSDataResultsParams.getMSChargeState()){
						aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
								MenuBundle.getValue("CHARGE_STATE_LBL")+"</div></th>";            		
					}
				

				if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
					//retention time
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime()){
						aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+							
								MenuBundle.getValue("RETENTION_TIME")+"</div></th>";            		
					}
					//drift time
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime()){
						aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
								MenuBundle.getValue("DRIFT_TIME")+"</div></th>";            		
					}
				}
				
				//No Of Hits in MS Data
				aCellString+="<th bgcolor='#00ffff' valign='Top' width='50' nowrap='true'><div>"+MenuBundle.getValue("TOTAL_NO_OF_HITS")+"</div></th>";            		
				
				//Profile Name 
				aCellString+="<th bgcolor='#00ffff' valign='Top' width='110' nowrap='true'><div>"+MenuBundle.getValue("PROFILE_NAME_SCAN_NAME")+"</div></th>";            		
					
				//Lipid Rank
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank()){
					aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
							MenuBundle.getValue("LIPID_RANK_LABEL")+"</div></th>";            		
				}
				//Lipid Score
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore()){
					aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
							MenuBundle.getValue("LIPID_SCORE_LABEL")+"</div></th>";            		
				}
				//Lipid ID
				aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
							MenuBundle.getValue("LIPID_ID_LBL")+"</div></th>";            		
				//theoretical m/z
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz()){
					aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
							MenuBundle.getValue("THEORETICAL_MBYZ")+"</div></th>";            		
				}
				//lipid category
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory()){
					aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
							MenuBundle.getValue("LIPID_CAT")+"</div></th>";            		
				}
				//abbr
				if(theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation()){
					aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
							MenuBundle.getValue("ABBR")+"</div></th>";            		
				}
				//name
				if(theExportMSAndMSMSDataResultsParams.getIsMsMsNameWithoutDb()){
					aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
							MenuBundle.getValue("NAME_LBL")+"</div></th>";            		
				}
				//SHORT NAME
				if(theExportMSAndMSMSDataResultsParams.getIsMsMsShortName()){
					aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
							MenuBundle.getValue("SHORT_NAME_LBL")+"</div></th>";            		
				}
				//Chemical composition
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsChemicalComposition()){
					aCellString+="<th bgcolor='#00ffff' valign='Top' nowrap='true'><div>"+							
							MenuBundle.getValue("CHEMICAL_COMPOSITION")+"</div></th>";            		
				}	
				// The carbon/double-bond header sits between chemical composition and structure,
				// which is the same order the data cells are written in.
				if(theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond()){
					aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
							MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE")+"</div></th>";            		
				}
				//Structure
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidStructure()){
					aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
							MenuBundle.getValue("STRUCTURE")+"</div></th>";            		
				}              		
				aInfoTableString+=aCellString+"</tr>";
				int aColSapn=0;
				String aFileName="";
				aCellString="";

				int aLipidNo=0;
				double aMByZ=0,aPreviousMByZ=0;
            	String aString="";
            int aCounter;
				
            // An empty result list produces a single message row instead of data rows.
            if(itsResultVector.size() != 0)
        	{
            aCounter=1;
            
            Map aMByZNoOfHitsMap=itsTopFrame.getLipidManager().getLipidModule().getMSAndMSMSDataMByZNoOfHitsMap();
            
            for(int i=0;i<itsResultVector.size();i++)
            {
            	aCellString+="<tr>";
            	int aVectorElementCounter=0;
            	// Each element of itsResultVector is one result row. Its values are read in
            	// exactly the order the header columns are emitted, and only for the flags that
            	// are enabled, so the row layout must match the current export flags.
            	Vector aVector  = (Vector)itsResultVector.get(new Integer(i));   
                
            	// The first element is always the precursor m/z as a Double. It is consumed even
            	// when the m/z column is not exported, because it drives the grouping and the
            	// hit-count lookup.
            	aMByZ= ((Double)aVector.get(aVectorElementCounter++)).doubleValue();
            	// A new m/z value starts: insert an empty separator row first
            	if(aCounter!=1 && aMByZ!=aPreviousMByZ)
                {
                	
                	aCounter+=1;
                	// The separator must contain one blank cell per visible column. These checks
                	// mirror the header and data flags one for one, and any column added elsewhere
                	// must be added here too.
                	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsMz())
                  	  	 aCellString+=aBlankCell;
                	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity())
               	    	aCellString+=aBlankCell;
                	if(theExportMSAndMSMSDataResultsParams.getMSChargeState())
               	    	aCellString+=aBlankCell;
                	if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
                	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime())
               	    	aCellString+=aBlankCell;
                	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime())
               	    	aCellString+=aBlankCell;
                    }
                	aCellString += aBlankCell;//No Of Hits in MS Data-Fill an empty cell in each row
                	aCellString += aBlankCell;//Profile Name- Fill an empty cell in each row
                	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank())
               	    	aCellString+=aBlankCell;
                	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore())
               	    	aCellString+=aBlankCell;
                	aCellString += aBlankCell;//Lipid Id-Fill an empty cell in each row
                	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz())
                		aCellString+=aBlankCell; 
                	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory())
                		aCellString+=aBlankCell; 
                	if(theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation())
                		aCellString+=aBlankCell; 	
                	if(theExportMSAndMSMSDataResultsParams.getIsMsMsNameWithoutDb())
                		aCellString+=aBlankCell; 
                	if(theExportMSAndMSMSDataResultsParams.getIsMsMsShortName())
                		aCellString+=aBlankCell; 
                	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsChemicalComposition())
                		aCellString+=aBlankCell; 
                	if(theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond())
               	    	aCellString+=aBlankCell;
                	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidStructure())
                		aCellString+=aBlankCell;
                	aCellString += "</tr>";
                	aCellString += "<tr>";
                	
                }
            	
            	aCounter+=1;
            	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsMz())
                    aCellString+="<td border='0.5' valign='Top'><div>"+aMByZ+"</div></td>";
            	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity())
                    aCellString+="<td border='0.5' valign='Top'><div>"+
                    						aVector.get(aVectorElementCounter++).toString()+"</div></td>";
            	if(theExportMSAndMSMSDataResultsParams.getMSChargeState())
                    aCellString+="<td border='0.5' valign='Top'><div>"+
                    						aVector.get(aVectorElementCounter++).toString()+"</div></td>";
            	if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
            		if(theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime())
            			aCellString+="<td border='0.5' valign='Top'><div>"+
                    						aVector.get(aVectorElementCounter++).toString()+"</div></td>";
            		if(theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime())
                    	aCellString+="<td border='0.5' valign='Top'><div>"+
                    						aVector.get(aVectorElementCounter++).toString()+"</div></td>";						
            	}
            	
            	// The number of hits is shown only on the first row of each m/z value
            	if (aCounter==2  ||  aMByZ!=aPreviousMByZ)
            	{
            	// The hit map is looked up by the exact Double m/z. A value with no entry makes
            	// get return null, and the toString call then throws into the catch below.
            	aCellString+="<td border='0.5' valign='Top'><div>"+aMByZNoOfHitsMap.get(new Double(aMByZ)) .toString()+"</div></td>";
            	// aPreviousMByZ is updated only here, on the first row of each group. That is
            	// enough because all later rows in the group have the same value.
            	aPreviousMByZ=aMByZ;
            	}
            	else
            	{
            		aCellString+="" + aBlankCell;
            	}
            	aCellString+="<td border='0.5' valign='Top'><div>"+
										aVector.get(aVectorElementCounter++).toString()+"</div></td>";
            	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank())
                    aCellString+="<td border='0.5' valign='Top'><div>"+
										aVector.get(aVectorElementCounter++).toString()+"</div></td>";
            	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore())
                    aCellString+="<td border='0.5' valign='Top'><div>"+
										aVector.get(aVectorElementCounter++).toString()+"</div></td>";
            	
            	aCellString+="<td border='0.5' valign='Top'><div>"+
										aVector.get(aVectorElementCounter++).toString()+"</div></td>";
            
            	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz())
                    aCellString+="<td border='0.5' valign='Top'><div>"+
										aVector.get(aVectorElementCounter++).toString()+"</div></td>";
                	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory())
                    aCellString+="<td border='0.5' valign='Top'><div>"+
										aVector.get(aVectorElementCounter++).toString()+"</div></td>";
                	if(theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation())
                    aCellString+="<td border='0.5' valign='Top'><div>"+
											aVector.get(aVectorElementCounter++).toString()+"</div></td>";	
                	if(theExportMSAndMSMSDataResultsParams.getIsMsMsNameWithoutDb())
                    aCellString+="<td border='0.5' valign='Top'><div>"+
													aVector.get(aVectorElementCounter++).toString()+"</div></td>";
                	if(theExportMSAndMSMSDataResultsParams.getIsMsMsShortName())
                    aCellString+="<td border='0.5' valign='Top'><div>"+
													aVector.get(aVectorElementCounter++).toString()+"</div></td>";
                	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsChemicalComposition())
                	{
                		aString= aVector.get(aVectorElementCounter++).toString(); 
                		if(aString!=null)
                			aCellString+="<td border='0.5' valign='Top'><div>"+aString+"</div></td>";
                		else
                			aCellString+=aBlankCell; 
                	}
                	
                	if(theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond()){
                		// The carbon/double-bond column takes two consecutive Integer elements
                		// from the row. This is the only optional field that consumes two values.
                		int aCarbonCount=(Integer)aVector.get(aVectorElementCounter++);
                		int aDoubleBondCount=(Integer)aVector.get(aVectorElementCounter++);
                		String aTempString="";
                		// A value of -1 or less means the count is absent. A carbon count of 18
                		// and a double-bond count of 2 give "18:2". A carbon count of -1 with 2
                		// double bonds gives ":2". When both are absent, the cell is empty.
                		if(aCarbonCount>-1 || aDoubleBondCount>-1){
                			if(aCarbonCount>-1){
                	  	 		aTempString=aCarbonCount+"";
                	  	}
                			aTempString=aTempString+":";
                			if(aDoubleBondCount>-1){
                				aTempString=aTempString+aDoubleBondCount;
                	  	}
                	  }
                    aCellString+="<td border='0.5' valign='Top'><div>"+
												aTempString+"</div></td>";
                }
                	
                	//See if the image is present add it otherwise add Blank cell
                	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidStructure()){
                		//File name for Lipid Structure image file
                		aLipidNo= Integer.parseInt(aVector.lastElement()+"");
                	
                		aFileName ="";
                		// Lipid number 0 gets no image file name, so that row falls through to a
                		// blank cell.
                		if(aLipidNo!=0)
                			aFileName=theImgFilePath+System.getProperty("file.separator")+MenuBundle.getValue("LIPID")+aLipidNo+
								MenuBundle.getValue("JPEG_EXT");
                		if(new File(aFileName).exists())
                		{
                			// The image is referenced relative to the report, through the folder
                			// named after the report file without its extension. The report and
                			// that folder must stay side by side for the links to resolve.
                			aFileName=aRelativePath+ MenuBundle.getValue("LIPID") +aLipidNo+
                			MenuBundle.getValue("JPEG_EXT");
                			aCellString+="<td border='0.5' valign='Top'>"+
                		"<img src='"+aFileName +"' align='Left'>"+
                		"</td>";            					
                		}
                		else
                			aCellString+=aBlankCell; 
                	}
                	aCellString+="</tr>";
                }
	            }
            else
            {
            	// The message cell spans every visible column, so the table keeps its full width.
            	aColSapn=aMSColSpan+aMSMSColSpan;           	
            	aCellString+="<tr><td valign='Top' colspan='"+aColSapn+"'>"
            	+MSGBundle.getValue("NO_MATCH_FOUND")+"</td></tr>";            	
            }
            
            // The whole document is built in memory and written to the file in one call.
            aInfoTableString+=aCellString+"</table></body></html>";
            
            
            aBufferedWriter.write(aInfoTableString);

            aBufferedWriter.close();
          	}catch(Exception theEx){
           	theEx.printStackTrace(); 
        	}
		}//end writeMSAndMSMSDataResultsHTMLImageReport

	

		/**
		 * Writes the MS and MS/MS data results to a report file.
		 * 
		 * @return true if the report was written, false if writing failed
		 */
		private boolean writeMSAndMSMSDataResultsCSVXLSReport(
				ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams, String theFileType) {

			File aReportFile = null;

			double aPreviousMByZ = 0.0;

			double aMByZ = 0.0;

			String aTabSeparator = new String("\t");

			String aExportFilePath = theExportMSAndMSMSDataResultsParams.getFilePath();

			try {
				// The folder part keeps the trailing separator; with no separator in the path,
				// lastIndexOf gives -1 and the folder path becomes empty.
				String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath
						.lastIndexOf(System.getProperty("file.separator")) + 1);

				File aExportFolder = new File(aExportFolderPath);

				if (!aExportFolder.exists()) {
					aExportFolder.mkdirs();
				}

				aReportFile = new File(aExportFilePath);

				ReportWriter reportWriterObjL = null;

				// writer type 1 for non-CSV paths, 2 for CSV paths
				if (aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {
					reportWriterObjL = ReportWriterFactory.getWriter(ReportWriterFactory.XLS_FILE_WRITER, aExportFilePath);
				} else {
					reportWriterObjL = ReportWriterFactory.getWriter(ReportWriterFactory.CSV_FILE_WRITER, aExportFilePath);
				}

				// The same cells written to the stream are also collected per row and handed to
				// the writer as a two-row header list, so both must be kept in step.
				List<List<String>> headersNameListL = new ArrayList<List<String>>();

				List<String> firstRowHeadersNameListL = new ArrayList<String>();
				List<String> secondRowHeadersNameListL = new ArrayList<String>();
				// First header row: the precursor label, then one blank cell per optional
				// precursor column so the product-ion label lines up over its columns.
				reportWriterObjL.write(MenuBundle.getValue("PRECURSORS_MS"));
				firstRowHeadersNameListL.add(MenuBundle.getValue("PRECURSORS_MS"));
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsMz()) {
					reportWriterObjL.write(aTabSeparator);
					firstRowHeadersNameListL.add(aTabSeparator);
				}
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity()) {
					reportWriterObjL.write(aTabSeparator);
					firstRowHeadersNameListL.add(aTabSeparator);

				}
				if (theExportMSAndMSMSDataResultsParams.getMSChargeState()) {
					reportWriterObjL.write(aTabSeparator);
					firstRowHeadersNameListL.add(aTabSeparator);
				}
				// Retention and drift time columns exist only for the MSE file type, both in the
				// headers and in the data rows.
				if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					if (theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime()) {
						reportWriterObjL.write(aTabSeparator);
						firstRowHeadersNameListL.add(aTabSeparator);

					}
					if (theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime()) {
						reportWriterObjL.write(aTabSeparator);
						firstRowHeadersNameListL.add(aTabSeparator);

					}
				}
				reportWriterObjL.write(aTabSeparator + MenuBundle.getValue("PRODUCT_IONS_MSMS"));
				firstRowHeadersNameListL.add(aTabSeparator + MenuBundle.getValue("PRODUCT_IONS_MSMS"));
				reportWriterObjL.write(aTabSeparator);
				firstRowHeadersNameListL.add(aTabSeparator);

				reportWriterObjL.newLine();

				// Second header row names each column; its order defines the read order of each
				// result vector below.
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsMz()) {
					reportWriterObjL.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ") + aTabSeparator);
				}
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity()) {
					reportWriterObjL.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY") + aTabSeparator);

				}
				if (theExportMSAndMSMSDataResultsParams.getMSChargeState()) {
					reportWriterObjL.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
				}
				if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {

					if (theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime()) {
						reportWriterObjL.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
						secondRowHeadersNameListL.add(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
					}
					if (theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime()) {
						reportWriterObjL.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
						secondRowHeadersNameListL.add(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
					}
				}
				reportWriterObjL.write(MenuBundle.getValue("TOTAL_NO_OF_HITS") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_NO_OF_HITS") + aTabSeparator);
				reportWriterObjL.write(MenuBundle.getValue("PROFILE_NAME_SCAN_NAME") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("PROFILE_NAME_SCAN_NAME") + aTabSeparator);

				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank()) {
					reportWriterObjL.write(MenuBundle.getValue("LIPID_RANK_LABEL") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("LIPID_RANK_LABEL") + aTabSeparator);
				}
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore()) {
					reportWriterObjL.write(MenuBundle.getValue("LIPID_SCORE_LABEL") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("LIPID_SCORE_LABEL") + aTabSeparator);
				}
				reportWriterObjL.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz()) {
					reportWriterObjL.write(MenuBundle.getValue("THEORETICAL_MBYZ") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("THEORETICAL_MBYZ") + aTabSeparator);
				}
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory()) {
					reportWriterObjL.write(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
				}
				if (theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation()) {
					reportWriterObjL.write(MenuBundle.getValue("ABBR") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("ABBR") + aTabSeparator);
				}
				if (theExportMSAndMSMSDataResultsParams.getIsMsMsNameWithoutDb()) {
					reportWriterObjL.write(MenuBundle.getValue("NAME_LBL") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("NAME_LBL") + aTabSeparator);
				}

				if (theExportMSAndMSMSDataResultsParams.getIsMsMsShortName()) {
					reportWriterObjL.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
				}
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsChemicalComposition()) {
					reportWriterObjL.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
				}
				// One flag adds two columns, carbon count then double-bond count.
				if (theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond()) {
					reportWriterObjL.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
					reportWriterObjL.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
				}

				headersNameListL.add(firstRowHeadersNameListL);
				headersNameListL.add(secondRowHeadersNameListL);

				reportWriterObjL.setHeadersNameList(headersNameListL);

				reportWriterObjL.newLine();

				Map aMByZNoOfHitsMap = itsTopFrame.getLipidManager().getLipidModule().getMSAndMSMSDataMByZNoOfHitsMap();

				// An empty result vector writes only the two header rows, a blank line and the
				// no-match message.
				if (itsResultVector.size() != 0) {
					for (int i = 0; i < itsResultVector.size(); i++) {

						// Each result row is read positionally; the index advances only for
						// columns whose export flag is set, so the read order below must match the
						// header order exactly or values shift into the wrong columns.
						int aVectorElementCounter = 0;

						Vector aVector = (Vector) itsResultVector.get(i);

						// The first element is always the m/z value and is consumed even when the
						// m/z column is not exported, because it drives grouping and the hit-count
						// lookup.
						aMByZ = ((Double) aVector.get(aVectorElementCounter++)).doubleValue();

						// Rows are expected to arrive grouped by m/z; a blank line separates each
						// new m/z group from the previous one. Equality is exact double
						// comparison, so values differing only in the last bit start a new group.
						if (i != 0 && aMByZ != aPreviousMByZ) {
							reportWriterObjL.newLine();
						}

						if (theExportMSAndMSMSDataResultsParams.getIsToExportMsMz()) {
							reportWriterObjL.write(aMByZ + aTabSeparator);
						}

						if (theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity()) {
							reportWriterObjL.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
						}
						if (theExportMSAndMSMSDataResultsParams.getMSChargeState()) {
							reportWriterObjL.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
						}
						if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
							if (theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime()) {
								reportWriterObjL.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
							if (theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime()) {
								reportWriterObjL.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
						}
						// the hit count is written only on the first row of each m/z value
						if (i != 0 && aMByZ == aPreviousMByZ) {
							reportWriterObjL.write(aTabSeparator);
						} else {
							// The map is keyed by Double; a missing key writes "null" here.
							reportWriterObjL.write(aMByZNoOfHitsMap.get(new Double(aMByZ)) + aTabSeparator);
							aPreviousMByZ = aMByZ;
						}
						// Product-ion columns are read only when the m/z has at least one hit, so
						// rows with zero hits carry no lipid fields; a missing map entry throws
						// and the export returns false.
						if (((Integer) aMByZNoOfHitsMap.get(new Double(aMByZ))).intValue() > 0) {
							reportWriterObjL.write(aVector.get(aVectorElementCounter++) + aTabSeparator);

							if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank()) {
								reportWriterObjL.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
							if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore()) {
								reportWriterObjL.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}

							// The lipid ID column is always present for rows with hits, between
							// the optional score and theoretical m/z columns.
							reportWriterObjL.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz()) {
								reportWriterObjL.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
							if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory()) {
								reportWriterObjL.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
							if (theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation()) {
								reportWriterObjL.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
							if (theExportMSAndMSMSDataResultsParams.getIsMsMsNameWithoutDb()) {
								reportWriterObjL.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
							if (theExportMSAndMSMSDataResultsParams.getIsMsMsShortName()) {
								reportWriterObjL.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
							if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsChemicalComposition()) {
								String aString = aVector.get(aVectorElementCounter++).toString();
								// The formula string is converted for spreadsheet output before
								// writing.
								String aChemicalComposition = Utility.getFormulaForXLSAndCSVFile(aString);
								reportWriterObjL.write(aChemicalComposition + aTabSeparator);
							}
						}

						// Carbon and double-bond counts are read even for zero-hit rows, so result
						// vectors must include them whenever this flag is set.
						if (theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond()) {
							// negative counts are written as empty cells
							int aCount = (Integer) aVector.get(aVectorElementCounter++);
							if (aCount > -1) {
								reportWriterObjL.write(aCount + aTabSeparator);
							} else {
								reportWriterObjL.write(aTabSeparator);
							}
							aCount = (Integer) aVector.get(aVectorElementCounter++);
							if (aCount > -1) {
								reportWriterObjL.write(aCount + aTabSeparator);
							} else {
								reportWriterObjL.write(aTabSeparator);
							}
						}
						reportWriterObjL.newLine();
					}
				} else {
					reportWriterObjL.newLine();
					reportWriterObjL.write(MSGBundle.getValue("NO_MATCH_FOUND"));
				}
				reportWriterObjL.close();
			} catch (Exception theEx) {
				return false;
			}
			return true;
		}}//end class




	/**
	 * Serializes one object to the path, replacing any existing file; failures are printed and
	 * otherwise ignored.
	 */
	private void writeObjectToFile(Object theObject, String theFilePath) {
		try {
			ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(theFilePath));
			aOut.writeObject(theObject);
			aOut.flush();
			aOut.close();
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}

	/**
	 * Returns null when the file does not exist or cannot be read or deserialized.
	 */
	private Object readObjectFromFile(String theFilePath) {
		Object aReadObject = null;
		File aObjectFile = new File(theFilePath);
		if (aObjectFile.exists()) {
			try {
				ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
				aReadObject = aIn.readObject();
			} catch (Exception theEx) {
			}
			return aReadObject;
		} else {
			return null;
		}

	}

    /**
     * This method exports MS and MS/MS search results for multiple mass spectral data sets.
     */
    public void exportMSAndMSMSSetsResults() {

        // The path sits under the working directory in the data files folder. It is passed to the
        // dialog thread and, after a matched export, receives the chosen parameters so they can be
        // reused.
        String aDataFilePath = System.getProperty("user.dir") + System.getProperty("file.separator")
                + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
                + FileBundle.getValue("EXPORT_MS_MSMS_SET_RESULTS_FILE");

        // Show progress bar dialog while loading
        SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
                MSGBundle.getValue("LAUNCHING_COMPARE_MULTIPLE_DATA_SET_RESULTS_DLG_MSG"));
        // The progress dialog cannot be closed by the user, because the worker thread has no stop
        // path here.
        aSLProgressBarDlg.disableStopOrCloseButton();
        // Invoke thread for MS and MS/MS result set dialog
        ExportMSAndMSMSSetsResultsDialogThread aExportMSAndMSMSSetsResultsDialogThread = new ExportMSAndMSMSSetsResultsDialogThread(aSLProgressBarDlg,
                aDataFilePath);

        // Start thread.
        Thread aProcessThread = new Thread(aExportMSAndMSMSSetsResultsDialogThread);
        // The loading thread starts before the progress dialog is shown. The dialog is read from
        // the thread only after showSLProgressBarDlg returns.
        aProcessThread.start();

        // Show progress bar
        aSLProgressBarDlg.showSLProgressBarDlg();

        // Show MS and MS/MS result set dialog.
        ExportMSAndMSMSSetResultsDlg aExportMSAndMSMSSetResultsDlg = aExportMSAndMSMSSetsResultsDialogThread.getExportMSAndMSMSSetResultsDlg();

        // A null dialog from the loading thread means there were no search results to choose from,
        // so nothing more is done.
        if (aExportMSAndMSMSSetResultsDlg == null) {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_SEARCH_RESULTS"),
                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (aExportMSAndMSMSSetResultsDlg.showDlg() == JOptionPane.OK_OPTION) {

            try {
                // Get export search result parameters.
                ExportResultsParameters aExportSearchResultsParam = aExportMSAndMSMSSetResultsDlg.getExportMSAndMSMSSetResultsParameter();
                File aReportFile = new File(aExportSearchResultsParam.getFilePath());
                // A new progress dialog is made for report generation; the loading one is not
                // reused.
                aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"),
                        MenuBundle.getValue("GENERATING_REPORT"));

                // Invoke thread for exporting results.
                ExportMSAndMSMSSetResultsThread aExportMSAndMSMSSetResultsThread = new ExportMSAndMSMSSetResultsThread(aSLProgressBarDlg, aExportSearchResultsParam,
                        aReportFile, aExportMSAndMSMSSetResultsDlg.getSelectedSetsDataObjectList());
                aProcessThread = new Thread(aExportMSAndMSMSSetResultsThread);
                // The status bar text set here is not reset anywhere in this method.
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
                aProcessThread.start();
                aSLProgressBarDlg.disableStopOrCloseButton();
                aSLProgressBarDlg.showSLProgressBarDlg();

                //check whether the excel file is already opened,if yes then show the message
                if (aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
                        || aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
                    // For Excel and CSV, a report that was not generated is reported as the target
                    // file being open. The method returns before any no-match log is shown.
                    if (!aExportMSAndMSMSSetResultsThread.getIsReportGenerated()) {
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }

                // check for the no results matched strings
                String aNoResultsMatchedString = aExportMSAndMSMSSetResultsThread.getNoResultsMatchedString().trim();

                if (aExportMSAndMSMSSetResultsThread.getIsResultsMatched()) {
                    // If results are exported to Excel or CSV
                    if (aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
                            || aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {

                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                    }

                    // Sets that produced no match are listed in the log even when the export
                    // succeeded for the other sets.
                    if (aNoResultsMatchedString.length() > 0) {
                        ViewLog aViewLog = new ViewLog(itsTopFrame);
                        // The shared message document is cleared first so the log shows only this
                        // export's messages.
                        PApplication.itsMessageDoc.clear();
                        PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("EXPORT_COMBINED_MSANDMSMS_NO_RESULTS_MATCH") + "\n" + aNoResultsMatchedString);
                        aViewLog.showLog(false);
                    }

                    // Display the generated report.
                    SiteLauncher.displaySite(aReportFile.getAbsolutePath());
                    // The parameters are saved only when results matched. Failed or empty exports
                    // leave the previous saved settings in place.
                    writeObjectToFile(aExportSearchResultsParam, aDataFilePath);
                } else if (aNoResultsMatchedString.length() > 0) {
                    ViewLog aViewLog = new ViewLog(itsTopFrame);
                    PApplication.itsMessageDoc.clear();
                    PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("EXPORT_COMBINED_MSANDMSMS_NO_RESULTS_MATCH") + "\n" + aNoResultsMatchedString);
                    aViewLog.showLog(false);
                }

            } catch (Exception theEx) {
                // Any failure while exporting is only printed to the stack trace; the user sees no
                // message.
                theEx.printStackTrace();
            }
        }
    }

    /**
     * This method exports profiled MS spectra results for multiple mass spectral data sets.
     */
    public void exportProfiledMSSpectraSetResults() {

        // Show progress bar dialog while loading
        SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
                MSGBundle.getValue("LAUNCHING_COMPARE_PROFILED_MS_SPECTRA_DLG_MSG"));
        aSLProgressBarDlg.disableStopOrCloseButton();
        // Invoke thread for profiled MS spectra result set dialog
        ExportProfiledMSSpectraDialogThread aExportProfiledMSSpectraDialogThread = new ExportProfiledMSSpectraDialogThread(aSLProgressBarDlg);

        // Start thread.
        Thread aProcessThread = new Thread(aExportProfiledMSSpectraDialogThread);
        aProcessThread.start();

        // Show progress bar
        aSLProgressBarDlg.showSLProgressBarDlg();

        // Show profiled MS spectra result set dialog.
        ExportProfiledMSSpectraSetResultsDlg aExportProfiledMSSpectraSetResultsDlg = aExportProfiledMSSpectraDialogThread.getExportProfiledMSSpectraDlg();

        // If profiled MS spectra result set dialog object is null.
        if (aExportProfiledMSSpectraSetResultsDlg == null) {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MS_SEARCH_RESULTS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (aExportProfiledMSSpectraSetResultsDlg.showDlg() == JOptionPane.OK_OPTION) {
            GenerateProfiledMSSpectraSetResultsReportParam aGenerateProfiledMSSpectraSetResultsReportParam = aExportProfiledMSSpectraSetResultsDlg.getGenerateProfiledMSSpectraSetResultsReportParam();
            String aReportFolderPath = aGenerateProfiledMSSpectraSetResultsReportParam.getFilePath();

            // A chosen folder path already ending in a backslash gets the results folder name
            // appended directly, so no doubled separator appears. Any other ending gets
            // File.separator added first.
            if (aReportFolderPath.charAt(aReportFolderPath.length() - 1) == '\\') {
                aReportFolderPath += (FileBundle.getValue("SIMLIPID_RESULTS_FOLDER"));
            } else {
                aReportFolderPath += (File.separator + FileBundle.getValue("SIMLIPID_RESULTS_FOLDER"));
            }

            File aSimLipidResultsFolder = new File(aReportFolderPath);
            int aReportIndex = 1;

            // A new report folder name is chosen so an earlier report is never overwritten. Each
            // export goes into the next numbered folder under the results folder.
            if (aSimLipidResultsFolder.exists()) {
                //apply filter on files
                FilenameFilter aFileFilter = new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        // This tests the parent folder passed by File.list, not the entry itself,
                        // so plain files with the prefix are also counted.
                        if (dir.isDirectory()) {
                            if (name.startsWith(FileBundle.getValue("REPORT_FOLDER"))) {
                                return true;
                            }
                        }
                        return false;
                    }
                };

                //filtered folder list
                String[] aDirNames = aSimLipidResultsFolder.list(aFileFilter);
                // Starting from zero means that when no folder has a numeric suffix, the increment
                // below still yields 1, matching a fresh results folder. For example, with
                // existing folders named the report prefix plus "3" and plus "7", the largest
                // suffix is 7 and the new folder gets suffix 8.
                aReportIndex = 0;

                for (int i = 0; i < aDirNames.length; i++) {
                    // The suffix is whatever follows the report-folder prefix. The prefix match in
                    // the filter guarantees the substring start is in range.
                    String aReportFolderLastIndex = aDirNames[i].substring(FileBundle.getValue("REPORT_FOLDER").length());
                    try {
                        // Suffixes that are not integers, or are empty, throw here and are skipped
                        // by the empty catch, so they never affect the next index.
                        if (Integer.parseInt(aReportFolderLastIndex) > aReportIndex) {
                            aReportIndex = Integer.parseInt(aReportFolderLastIndex);
                        }
                    } catch (Exception theEx) {
                    }
                }
                aReportFolderPath += (File.separator + FileBundle.getValue("REPORT_FOLDER") + (++aReportIndex));
            } else {
                aReportFolderPath += (File.separator + FileBundle.getValue("REPORT_FOLDER") + aReportIndex);
            }

            aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"),
                    MenuBundle.getValue("GENERATING_REPORT"));

            // Invoke thread for exporting results.
            ExportProfiledMSSpectraThread aExportProfiledMSSpectraThread = new ExportProfiledMSSpectraThread(aSLProgressBarDlg,
                    aGenerateProfiledMSSpectraSetResultsReportParam, aReportFolderPath);
            aProcessThread = new Thread(aExportProfiledMSSpectraThread);
            itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
            aProcessThread.start();
            aSLProgressBarDlg.disableStopOrCloseButton();
            aSLProgressBarDlg.showSLProgressBarDlg();

            try {
                if (aExportProfiledMSSpectraThread.isReportGeneratedSuccessfully()) {

                    if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
                            || aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                    }

                    // Open the report folder in Explorer.
                    Runtime.getRuntime().exec("explorer.exe " + aReportFolderPath.toString());
                } else if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
                        || aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                }
                // Garbage collection is requested after report generation, whether or not it
                // succeeded.
                System.gc();
            } catch (Exception theException) {
                theException.printStackTrace();
            }
        }
    }

    /**
     * This method exports RT alignment MS/MS search results.
     *
     * @param theProfileNo int value of the profile number for which align retention time results has to be exported
     */
    public void exportRTAlignmentMSMSSetResults(int theProfileNo) {
        // Show progress bar dialog while loading
        SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
                MSGBundle.getValue("LAUNCHING_COMPARE_ALIGN_RETENTION_TIME_DLG_MSG"));
        // Get the profile file type saved.
        String aFileType = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getFileType(theProfileNo);

        // Invoke thread for Align retention time MS/MS result set dialog
        ShowRTAlignmentMSMSResultExportDlgPrgBarClass aShowRTAlignmentMSMSResultExportDlgPrgBarClass = new ShowRTAlignmentMSMSResultExportDlgPrgBarClass(aSLProgressBarDlg, aFileType);
        // Start thread.
        Thread aThread = new Thread(aShowRTAlignmentMSMSResultExportDlgPrgBarClass);
        // The runnable is queued on the event dispatch thread rather than started as a separate
        // thread. Its work therefore runs in event order with the progress dialog shown below.
        SwingUtilities.invokeLater(aThread);
        aSLProgressBarDlg.disableStopOrCloseButton();
        aSLProgressBarDlg.showSLProgressBarDlg();

        // Show Align retention time MS/MS result set dialog.
        ExportRTAlignmentMSMSSetResultsDlg aExportRTAlignmentMSMSSetResultsDlg = aShowRTAlignmentMSMSResultExportDlgPrgBarClass.getExportRTAlignmentMSMSSetResultsDlg();

        // A null dialog means the export dialog could not be built for this profile. The reason is
        // written to the shared message log instead of shown in a message box.
        if (aExportRTAlignmentMSMSSetResultsDlg == null) {
            ViewLog aViewLog = new ViewLog(itsTopFrame);
            PApplication.itsMessageDoc.clear();
            PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("EXPORT_CANNOT_BE_PERFORMED_MSG1") + "\n" + MSGBundle.getValue("EXPORT_CANNOT_BE_PERFORMED_MSG2"));
            aViewLog.showLog(false);
        } else if (aExportRTAlignmentMSMSSetResultsDlg.showDlg() == JOptionPane.OK_OPTION) {
            // Get alignment search result parameters.
            ExportRTAlignmentMSMSSearchResultsParams aExportRTAlignmentParams = aExportRTAlignmentMSMSSetResultsDlg.getExportRTAlignmentMSMSSearchResultParams();
            File aReportFile = new File(aExportRTAlignmentParams.getFilePath());
            // If lipid structures or matched fragments are exported, verify the connection to the server.
            if ((aExportRTAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("HTML_LABEL")) && aExportRTAlignmentParams.getIsToExportMsmsLipidStructure())
                    || aExportRTAlignmentParams.getIsMatchedFragments()) {
                // The server URL comes from parseServerConfigFile, which returns null when the
                // server information cannot be read.
                String aURLStr = parseServerConfigFile() + MSGBundle.getValue("FETCH_LIPIDS_SERVLET_PATH");
                if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
                    // The cursor is reset before the error box so the frame does not stay in a
                    // busy state after this early return.
                    itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            SLProgressBarDlg aSLProgBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"),
                    MenuBundle.getValue("GENERATING_REPORT"));
            // Invoke thread for exporting results.
            ExportRTAlignedMSMSSearchResultsThread aExportRTAlignedMSMSSearchResultsThread = new ExportRTAlignedMSMSSearchResultsThread(aSLProgBarDlg, aExportRTAlignmentParams,
                    aReportFile, aShowRTAlignmentMSMSResultExportDlgPrgBarClass.getNoParentProfileNameList(), aFileType);
            Thread aProcessThread = new Thread(aExportRTAlignedMSMSSearchResultsThread);
            itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
            aProcessThread.start();
            aSLProgBarDlg.disableStopOrCloseButton();
            aSLProgBarDlg.showSLProgressBarDlg();

            // If the Excel or CSV file is open, the report is not generated.
            if ((aExportRTAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
                    || aExportRTAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))) {
                if (!aExportRTAlignedMSMSSearchResultsThread.getIsReportGenerated()) {
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            String aNoResultsMatchedString = aExportRTAlignedMSMSSearchResultsThread.getNoResultsMatchedString().trim();

            try {
                if (aExportRTAlignedMSMSSearchResultsThread.getIsResultsMatched()) {
                    // If results are exported to Excel or CSV
                    if ((aExportRTAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
                            || aExportRTAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))) {
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                    }

                    if (aNoResultsMatchedString.length() > 0) {
                        ViewLog aViewLog = new ViewLog(itsTopFrame);
                        PApplication.itsMessageDoc.clear();
                        PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("EXPORT_COMBINED_MSANDMSMS_NO_RESULTS_MATCH") + "\n" + aNoResultsMatchedString);
                        aViewLog.showLog(false);
                    }

                    // Display the generated report.
                    SiteLauncher.displaySite(aReportFile.getAbsolutePath());
                } else if (aNoResultsMatchedString.length() > 0) {
                    ViewLog aViewLog = new ViewLog(itsTopFrame);
                    PApplication.itsMessageDoc.clear();
                    PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("EXPORT_COMBINED_MSANDMSMS_NO_RESULTS_MATCH") + "\n" + aNoResultsMatchedString);
                    aViewLog.showLog(false);
                }
            } catch (Exception theException) {
                theException.printStackTrace();
            }
        }
        // This is reached after a normal finish or a cancelled dialog. The early returns above
        // leave the status bar text as it was set before them.
        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
    }

    /**
     * This method returns the SimLipid server URL from the server information.
     *
     * @return The server URL, or null if it cannot be read
     */
    private String parseServerConfigFile() {
        try {
            return itsTopFrame.getServerInfoObj().getSimLipidServerURL();
        } catch (Exception theEx) {
            // On failure both the frame and the active tabbed pane get the default cursor back,
            // then null is returned to the caller.
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            theEx.printStackTrace();
            return null;
        }
    }

	// Method to get annotated peaks vector and write the results in CEF file
	public void exportResultsInCefFile() {
		MSProfileModule msProfileModuleL = (MSProfileModule) itsTopFrame
				.getProfileManager().getProfileModule();
		Vector dataVectorL = msProfileModuleL.getCEFParentNamesVector();
		if (dataVectorL.size() > 0) {
			SelectCEFProfilesDlg selectCefProfilesDlgL = new SelectCEFProfilesDlg(
					itsTopFrame, dataVectorL, 100);
			// Call Select Profiles DialogBox to select the profiles
			if (selectCefProfilesDlgL.showDlg() == 0) {
				// The name vector is no longer used after the dialog returns, so the reference is
				// dropped.
				dataVectorL = null;
				List selectedFileNamesListL = selectCefProfilesDlgL
						.getSelectedProfileNamesList();
				SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(
						itsTopFrame, MSGBundle.getValue("EXPORT_RESULTS"),
						MenuBundle.getValue("EXPORT_RESULTS"));
				boolean isToNormalizeIntensityL = selectCefProfilesDlgL.getIsIntensityTobeNormalized();
				GetAndWriteResultsInCefFilePrgBarClass getAndWriteResultsInCefFilePrgBarClassL 
				= new GetAndWriteResultsInCefFilePrgBarClass(
						selectedFileNamesListL, msProfileModuleL,
						slProgressBarDlgL, selectCefProfilesDlgL
								.getExportFolderPath(),
						selectCefProfilesDlgL.getCefExportParams(),
						selectCefProfilesDlgL.getInternalStandardFolderPath(),
						isToNormalizeIntensityL,selectCefProfilesDlgL.getIntensityOption());
				Thread processThreadL = new Thread(
						getAndWriteResultsInCefFilePrgBarClassL);
				processThreadL.start();
				slProgressBarDlgL.showSLProgressBarDlg();
				// If cancel button is select to stop the process
				if (slProgressBarDlgL.getOption() == 2) {
					// Thread.stop ends the export at whatever point it has reached, so deleteFile
					// is called afterwards to remove the files already written during this run.
					processThreadL.stop();
					// Delete all the files which is already exported
					getAndWriteResultsInCefFilePrgBarClassL.deleteFile();
				}
				
				List resultsNotWriteInFilePathListL = getAndWriteResultsInCefFilePrgBarClassL
				.getResultsNotWriteInFilePathList();
				List fileNameWithNoNormailzationListL = getAndWriteResultsInCefFilePrgBarClassL
					.getFileNameWithNoInternalStandardMatchedList();
				
				// The log is shown when some files could not be written, or when normalization was
				// requested and either the internal standard file format is not compatible or some
				// files had no matching internal standard. Otherwise the success message is shown,
				// unless the run was cancelled.
				if ((resultsNotWriteInFilePathListL.size() > 0)
						|| ((isToNormalizeIntensityL)
				&&((!getAndWriteResultsInCefFilePrgBarClassL.
								getIsInternalStandardFileFormatCompatible())
						|| ((getAndWriteResultsInCefFilePrgBarClassL
						.getIsInternalStandardFileFormatCompatible()) 
						&& (fileNameWithNoNormailzationListL.size() > 0)))))					
				{

					StringBuilder stringBuilderL = new StringBuilder("");
					ViewLog viewLogL = new ViewLog(itsTopFrame);
					// The shared message document is cleared first, so the log shows only the
					// messages from this export.
					PApplication.itsMessageDoc.clear();
					if (resultsNotWriteInFilePathListL.size() > 0) {
						// To list the files which could not be written in CEF.
						for (int i = 0; i < resultsNotWriteInFilePathListL
								.size(); i++) {
							stringBuilderL
									.append(resultsNotWriteInFilePathListL
											.get(i)
											+ "\n");
						}

						PApplication.itsMessageDoc.insertNormalMsg(MSGBundle
								.getValue("FOLLOW_CEF_FILES_COULD_NOT_BE_WRITE")
								+ "\n"
								+ stringBuilderL.toString()
								+ MSGBundle
										.getValue("CEF_NOT_WRITING_REASONS")
								+ "\n");
						stringBuilderL = null;
					}
					if (isToNormalizeIntensityL)
					{
						if (!getAndWriteResultsInCefFilePrgBarClassL
								.getIsInternalStandardFileFormatCompatible()) {
							PApplication.itsMessageDoc.insertNormalMsg(MSGBundle
									.getValue("INTERNAL_STANDARDS_FILE_FORMAT_IS_NOT_COMPATIBLE"));
						} 
							else if (fileNameWithNoNormailzationListL.size() > 0) {
							stringBuilderL = new StringBuilder("");
							for (int i = 0; i < fileNameWithNoNormailzationListL
									.size(); i++) {
								stringBuilderL
										.append(fileNameWithNoNormailzationListL
												.get(i)
												+ "\n");
							}
							PApplication.itsMessageDoc.insertNormalMsg(MSGBundle
									.getValue("NO_INTERNAL_STANDARD_MATCHED")
									+ "\n" + stringBuilderL.toString());
							stringBuilderL = null;
						}
					}
					viewLogL.showLog(false);
				} 
				 else if (slProgressBarDlgL.getOption() != JOptionPane.CANCEL_OPTION) {
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
							.getValue("RESULTS_EXPORTED"),
							PApplication.APP_TITLE,
							JOptionPane.INFORMATION_MESSAGE);
				}
				 // The export folder is opened whenever at least one file was written, even if the
				 // run was cancelled or the log was shown.
				 if(getAndWriteResultsInCefFilePrgBarClassL.getIsResultExportedForAtLeastOneFile())
				 {
					 try {
						// This call launches the Windows file explorer. Any failure is only
						// printed and does not reach the user.
						Runtime.getRuntime().exec("explorer.exe " + selectCefProfilesDlgL.getExportFolderPath());
					} catch (Exception theException) {
						theException.printStackTrace();
					}
					
				 }
				
				resultsNotWriteInFilePathListL = null;
			}

		} else {
			// With no parents available for CEF export, only an error entry is written to the log
			// and no dialog is opened.
			ViewLog viewLogL = new ViewLog(itsTopFrame);
			PApplication.itsMessageDoc.clear();
			PApplication.itsMessageDoc.insertNormalMsg(MSGBundle
					.getValue("WRITE_CEF_FILE_ERROR_MSG"));
			viewLogL.showLog(false);
		}
	}

	/**
	 * Lets the user select the searched profiles and generates the
	 * high-throughput search results report for them.
	 * 
	 * @param theReportType
	 */
	public void generateHighThroughputSearchResultsReport(int theReportType) {

		Vector aSearchedParentNamesVector;
		// Report type 2 reads the LCMS lists of searched parents and profiles; every other value
		// reads the general lists. The same choice is made again in
		// GenerateReportHTPSelectProfilesDlgThread.
		if(theReportType == 2){
			aSearchedParentNamesVector = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getSearchedProfilesParentNamesVectorForLCMS();
		}else{
			aSearchedParentNamesVector = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getSearchedProfilesParentNamesVector();
		}
		
		if(aSearchedParentNamesVector.size()>0){			
			SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
			// Stop and close are disabled, so the user cannot cancel while the dialog is being
			// built on the worker thread.
			aSLProgressBarDlg.disableStopOrCloseButton();
			GenerateReportHTPSelectParentsDlgThread aGenerateReportSelectParentNameThread = new GenerateReportHTPSelectParentsDlgThread(aSLProgressBarDlg, aSearchedParentNamesVector, theReportType);
			Thread aProcessThread = new Thread(aGenerateReportSelectParentNameThread );
			aProcessThread.start();
			aSLProgressBarDlg.showSLProgressBarDlg();
			
			// The dialog is built on the worker thread and read only after showSLProgressBarDlg
			// returns, so this relies on that call blocking until the worker has finished.
			GenerateReportHTPSelectParentsDlg aSelectProfilesParentNameDlg = aGenerateReportSelectParentNameThread.getGenerateReportHTPSelectParentsDlg();
			
			if(aSelectProfilesParentNameDlg.showDlg() ==0){		
				aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
				GenerateReportHTPSelectProfilesDlgThread aGenerateReportHTPSelectProfilesDlgThread = new GenerateReportHTPSelectProfilesDlgThread(aSLProgressBarDlg, aSelectProfilesParentNameDlg.getSerialNoParentProfileInfoObjectMap(), theReportType);
				aSLProgressBarDlg.disableStopOrCloseButton();
				aProcessThread = new Thread(aGenerateReportHTPSelectProfilesDlgThread);
				aProcessThread.start();
				aSLProgressBarDlg.showSLProgressBarDlg();
				// Same pattern as above: the profiles dialog is read only after the progress
				// dialog returns, and its data comes from the entries picked in the parents
				// dialog.
				GenerateReportHTPSelectProfilesDlg aSelectProfilesDlg = aGenerateReportHTPSelectProfilesDlgThread.getGenerateReportHTPSelectProfilesDlg();			
				if(aSelectProfilesDlg.showDlg()  ==0){		
					Map aSelProfileNoMSLevelMap = aSelectProfilesDlg.getSelectedProfileNoMSLevelMap();
					GenerateHtpReportParameters aGenerateReportHTPSearchResultsParam = aSelectProfilesDlg.getGenerateReportHTPSearchResultsParam();
					// The extension stays empty if the chosen format matches none of the three
					// labels, and execute then falls back to CSV export.
					String aFileExtension="";
					String aFileFormat = aGenerateReportHTPSearchResultsParam.getFileExtensionType();
					if (aFileFormat.equals(MenuBundle.getValue("HTML_LABEL"))){
						aFileExtension =MenuBundle.getValue("DOT_HTML");
					}
					else if (aFileFormat.equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
						aFileExtension = MenuBundle.getValue("DOT_CSV");					
					}else if (aFileFormat.equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {
						aFileExtension = MenuBundle.getValue("XLS_EXTENSION");
					}				
					aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("GENERATE_REPORT_DLG_TITLE"), MenuBundle.getValue("GENERATING_REPORT"));			
					GenerateReportHTPSelectProfilesThread aGenerateReportAllSelectProfilesThread = new GenerateReportHTPSelectProfilesThread(
							aSLProgressBarDlg, aSelProfileNoMSLevelMap,aGenerateReportHTPSearchResultsParam,aFileFormat,aFileExtension);				
					aSLProgressBarDlg.disableStopOrCloseButton();
					aProcessThread = new Thread(aGenerateReportAllSelectProfilesThread);				
					aProcessThread.start();
					aSLProgressBarDlg.showSLProgressBarDlg();
					try{
						String aReportFolderPath = aGenerateReportAllSelectProfilesThread.getReportFolderPath();
						if (aFileFormat.equals(MenuBundle.getValue("HTML_LABEL"))){								
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);								
							// The first HTML page is expected inside the report folder and named
							// after that folder's last path segment plus "_1" and the extension.
							// For example, a folder ending in "<prefix>4" with ".html" opens
							// "<prefix>4_1.html", so this naming must match what the report
							// generator writes.
							String aExportedFileFirstPage = aReportFolderPath + File.separator + aReportFolderPath.substring(aReportFolderPath.lastIndexOf(System.getProperty("file.separator"))+1)+"_"+1+aFileExtension;
							SiteLauncher.displaySite(aExportedFileFirstPage);								
						}else{
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);								
							Runtime.getRuntime().exec("explorer.exe " + aReportFolderPath);
						}
					}catch(Exception theException){
						theException.printStackTrace();
					}
				} 			
			} 		
		}else{
			// The empty-result message depends on the report type, so the LCMS case gets its own
			// text.
			if(theReportType==2){				
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAKLIST_HAVE_SEARCH_RESULTS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);						
			}else{				
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_SEARCH_RESULTS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);					
			}		
		}		
	}



	/**
	 * Worker that creates a new numbered report folder and writes the HTML, XLS or CSV report into
	 * it. Its folder path can be read only after run has finished.
	 */
	private class GenerateReportHTPSelectProfilesThread implements Runnable{

		private Map itsSelProfileNoMSLevelMap;		
		private String itsReportFolderPath;
		private String itsFileFormat;
		private String itsFileExtension;
		private SLProgressBarDlg itsSLProgressBarDlg;
		private GenerateHtpReportParameters itsGenerateReportHTPSearchResultsParam;

		private GenerateReportHTPSelectProfilesThread(SLProgressBarDlg theSLProgressBarDlg, Map theSelProfileNoMSLevelMap,GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam,String theFileFormat,String theFileExtension) {
			itsSLProgressBarDlg = theSLProgressBarDlg;
			itsSelProfileNoMSLevelMap = theSelProfileNoMSLevelMap;			
			itsGenerateReportHTPSearchResultsParam = theGenerateReportHTPSearchResultsParam;
			itsFileFormat = theFileFormat;
			itsFileExtension = theFileExtension;
		}

		public void run() {
			execute();
			// After a cancel the dialog is left unchanged. Otherwise it shows the completed state,
			// and it closes by itself only when its checkbox is selected.
			if (itsSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
			}else{
				itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if(itsSLProgressBarDlg.getIsCheckBoxSelected())	{
					itsSLProgressBarDlg.dispose();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				}
			}		
		}
		private void execute() {

			itsReportFolderPath = itsGenerateReportHTPSearchResultsParam.getFilePath();
			// A single trailing backslash is stripped so that appending the separator below does
			// not produce a doubled separator; other trailing separators are kept as they are.
			if(itsReportFolderPath.charAt(itsReportFolderPath.length()-1)=='\\'){
				itsReportFolderPath = itsReportFolderPath.substring(0,itsReportFolderPath.length()-1);
			}		
			File aSimLipidResultsFolder = new File(itsReportFolderPath);
			int aReportIndex = 1;
			if(aSimLipidResultsFolder.exists()){
				FilenameFilter aFileFilter = new FilenameFilter() {
					public boolean accept(File dir, String name) {
						// Only entries whose names start with the report folder prefix are
						// accepted. The check on dir only tests the parent folder, not the entry
						// itself.
						if (dir.isDirectory() && (name.startsWith(FileBundle.getValue("REPORT_FOLDER"))))
							return true;
						else
							return false;
					}
				};
				String[] aDirNames = aSimLipidResultsFolder.list(aFileFilter );
				// The index is reset to 0 here so that an existing folder with no numbered report
				// subfolders still produces suffix 1 after the pre-increment below.
				aReportIndex =0;
				for(int i=0;i<aDirNames.length;i++){
					String aReportFolderLastIndex = aDirNames[i].substring(FileBundle.getValue("REPORT_FOLDER").length());
					try{
						if(Integer.parseInt(aReportFolderLastIndex)>aReportIndex){
							aReportIndex = Integer.parseInt(aReportFolderLastIndex);
						}
					}catch(Exception theException){
						//Bypass the exception
					}
				}		
				// Folders already named with the report prefix are scanned for their numeric
				// suffix, and the new folder takes the highest one plus one. For example, existing
				// "<prefix>1" and "<prefix>3" give "<prefix>4", so earlier reports are never
				// overwritten; suffixes that do not parse as integers are skipped.
				itsReportFolderPath = itsReportFolderPath+File.separator+FileBundle.getValue("REPORT_FOLDER")+(++aReportIndex);
			}else{
				// When the chosen folder does not exist yet, the first report folder gets suffix 1
				// without scanning.
				itsReportFolderPath = itsReportFolderPath+File.separator+FileBundle.getValue("REPORT_FOLDER")+aReportIndex;
			}			
			if(!(new File(itsReportFolderPath).exists())){
				new File(itsReportFolderPath).mkdirs();
			}
			// Any export failure is only printed, so the caller still shows the success message
			// and opens the folder.
			try{
				if(itsFileFormat.equals(MenuBundle.getValue("HTML_LABEL"))){
					itsTopFrame.getGenerateReportManager().generateHighThroughputReport(itsGenerateReportHTPSearchResultsParam, itsSelProfileNoMSLevelMap, itsReportFolderPath, itsFileExtension);
				}else if(itsFileFormat.equals(MenuBundle.getValue("MICROSOFT_EXCEL"))){
					itsTopFrame.getExportManager().exportHighThroughputResultsInXLS(itsGenerateReportHTPSearchResultsParam, itsSelProfileNoMSLevelMap, itsReportFolderPath,itsFileExtension);				
				}else{
					itsTopFrame.getExportManager().exportHighThroughputResultsInCSV(itsGenerateReportHTPSearchResultsParam, itsSelProfileNoMSLevelMap, itsReportFolderPath,itsFileExtension);				
				}
			}catch(Exception theException){
				theException.printStackTrace();
			}
		}
		private String getReportFolderPath() {
			return itsReportFolderPath;
		}}

	/**
	 * Worker that builds the parent selection dialog while a progress dialog stays on screen.
	 */
	private class GenerateReportHTPSelectParentsDlgThread implements Runnable {
		private Vector itsSearchedParentNamesVector;
		private SLProgressBarDlg itsSLProgressBarDlg;
		private GenerateReportHTPSelectParentsDlg itsGenerateReportHTPSelectParentsDlg;
		private int itsReportType;

		private GenerateReportHTPSelectParentsDlgThread(SLProgressBarDlg theSLProgressBarDlg, Vector theSearchedParentNamesVector,int theReportType) {
			itsSLProgressBarDlg = theSLProgressBarDlg;
			itsSearchedParentNamesVector = theSearchedParentNamesVector;
			itsReportType = theReportType;
		}

		public void run() {
			execute();
			if (itsSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
			}else{
				itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if(itsSLProgressBarDlg.getIsCheckBoxSelected())	{
					itsSLProgressBarDlg.dispose();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				}
			}		
		}
		private void execute() {
			itsGenerateReportHTPSelectParentsDlg = new GenerateReportHTPSelectParentsDlg(itsTopFrame,itsSearchedParentNamesVector,itsReportType);				
		}	
		private GenerateReportHTPSelectParentsDlg getGenerateReportHTPSelectParentsDlg() {
			return itsGenerateReportHTPSelectParentsDlg;
		}}

	/**
	 * Worker that loads the details of the searched profiles for the selected parents and builds
	 * the profile selection dialog with them.
	 */
	private class GenerateReportHTPSelectProfilesDlgThread implements Runnable {

		private SLProgressBarDlg itsSLProgressBarDlg;
		private GenerateReportHTPSelectProfilesDlg itsSelectProfilesDlg;
		private Map itsSerialNoParentProfileInfoObjectMap;
		private int itsReportType;		
		private GenerateReportHTPSelectProfilesDlgThread(SLProgressBarDlg theSLProgressBarDlg, Map theSerialNoParentProfileInfoObjectMap ,int theReportType) {
			itsSLProgressBarDlg = theSLProgressBarDlg;
			itsSerialNoParentProfileInfoObjectMap = theSerialNoParentProfileInfoObjectMap;
			itsReportType = theReportType;
		}

		public void run() {
			execute();
			if (itsSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
			}else{
				itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if(itsSLProgressBarDlg.getIsCheckBoxSelected())	{
					itsSLProgressBarDlg.dispose();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				}
			}		
		}
		private void execute() {
			Vector aSearchedProfileInfoVector;
			if(itsReportType == 2){
				aSearchedProfileInfoVector = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getSearchedProfilesDetailsVectorforLCMS(itsSerialNoParentProfileInfoObjectMap);
			}else{
				aSearchedProfileInfoVector = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getSearchedProfilesDetailsVector(itsSerialNoParentProfileInfoObjectMap);
			}
			// The value 50000 is passed to the dialog constructor unchanged.
			itsSelectProfilesDlg = new GenerateReportHTPSelectProfilesDlg(itsTopFrame,aSearchedProfileInfoVector,50000,itsReportType);				
		}	
		private GenerateReportHTPSelectProfilesDlg getGenerateReportHTPSelectProfilesDlg() {
			return itsSelectProfilesDlg;
		}}

	/**
	 * Holds the settings for exporting profiled MS spectra, including one flag for each selectable
	 * output column.
	 */
	private class ExportProfiledMSSpectraThread implements Runnable {

		private GenerateProfiledMSSpectraSetResultsReportParam aGenerateProfiledMSSpectraSetResultsReportParam;
		private String aReportFolderPath;
		private String aImgFilePath;
		private int aColumnCounter = 0;
		private boolean aIsReportGenerated = true;
		private boolean isMByZChecked, isIntensityChecked, isRetentionTimeChecked, isDriftTimeChecked;
		private boolean isCompositionChecked, isDeltaMassChecked, isAbbreviationChecked, isCategoryChecked;
		private boolean isStructureChecked, isMassSpectrumChecked, isDistinctMByZ, isDistinctChemicalFormula;
		
		//Add boolean variable to save check properties
		private boolean isCarbonDoubleBondChecked, isNameWithoutDbChecked, isShortNameChecked;
		private SLProgressBarDlg aSLProgressBarDlg;

		public ExportProfiledMSSpectraThread(
				SLProgressBarDlg theSLPrgDlg,
				GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraSetResultsReportParam,
				String theReportFolderPath) {
			aColumnCounter = 0;
			// Starts true and is set false only by an exception or by the annotation report's
			// result.
			aIsReportGenerated = true;
			aSLProgressBarDlg = theSLPrgDlg;
			// The progress dialog is made modal so the user cannot act on the main window while
			// the export runs.
			aSLProgressBarDlg.setModal(true);

			aGenerateProfiledMSSpectraSetResultsReportParam = theGenerateProfiledMSSpectraSetResultsReportParam;

			aReportFolderPath = theReportFolderPath;

			// Each option flag is copied once here, so later changes to the parameter object do
			// not affect a running export.
			if (aGenerateProfiledMSSpectraSetResultsReportParam.getMz()) {
				isMByZChecked = true;
			}
			if (aGenerateProfiledMSSpectraSetResultsReportParam.getIntensity()) {
				isIntensityChecked = true;
			}
			if (aGenerateProfiledMSSpectraSetResultsReportParam
					.getRetentionTime()) {
				isRetentionTimeChecked = true;
			}
			if (aGenerateProfiledMSSpectraSetResultsReportParam.getDriftTime()) {
				isDriftTimeChecked = true;
			}

			if (aGenerateProfiledMSSpectraSetResultsReportParam.getIonType()) {
				isCompositionChecked = true;
			}
			if (aGenerateProfiledMSSpectraSetResultsReportParam.getDeltaMass()) {
				isDeltaMassChecked = true;
			}
			if (aGenerateProfiledMSSpectraSetResultsReportParam
					.getAbbreviation()) {
				isAbbreviationChecked = true;
			}
			if (aGenerateProfiledMSSpectraSetResultsReportParam
					.getIsNameWithoutDb()) {
				isNameWithoutDbChecked = true;
			}
			if (aGenerateProfiledMSSpectraSetResultsReportParam
					.getIsShortName()) {
				isShortNameChecked = true;
			}
			if (aGenerateProfiledMSSpectraSetResultsReportParam.getCategory()) {
				isCategoryChecked = true;
			}
			if (aGenerateProfiledMSSpectraSetResultsReportParam.getLipidStructure()) {
				isStructureChecked = true;
			}
			if (aGenerateProfiledMSSpectraSetResultsReportParam.getMassSpectrum()) {
				isMassSpectrumChecked = true;
			}
			if (aGenerateProfiledMSSpectraSetResultsReportParam.getIsDistinctMz()) {
				isDistinctMByZ = true;
			}
			if (aGenerateProfiledMSSpectraSetResultsReportParam.getIsDistinctMolecularFormula()) {
				isDistinctChemicalFormula = true;
			}
			if (aGenerateProfiledMSSpectraSetResultsReportParam
					.getCarbonDoubleBond()) {
				isCarbonDoubleBondChecked = true;
			}
		}

		/**
		 * This method is called when the thread runs
		 */
		public void run() {
			// The differential lipids option uses the combined m/z report instead of the combined
			// profiles report.
			if (aGenerateProfiledMSSpectraSetResultsReportParam
					.getIsDifferentialLipids()) {
				writeCombinedMZProfilesReport();
			} else {
				writeCombinedProfilesReport();
			}

			// If the user cancelled, the dialog is left as is and no completion state is shown.
			if (aSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
				return;
			}

			aSLProgressBarDlg.setProgressBarFinite();
			aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// With the dialog's check box selected, the dialog closes on completion and the status
			// bar is reset. Otherwise the dialog stays open showing the close button.
			if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
				aSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(
						MSGBundle.getValue("READY"));
			}
		}

		/**
		 * Method to write the combined profiles report
		 */
		private void writeCombinedProfilesReport() {
			String aCellString = "";
			String aInfoTableString = "<html><body>";
			try {
				LipidInfo aLipidInformation;
				String aOrderByString = getExportProfiledMSSpectraSetResultsOrderByString(aGenerateProfiledMSSpectraSetResultsReportParam);
				ResultSet[] aProfiledMSSpectraResultSetArray = null;
				ResultSet aCurrentResultSet = null;
				boolean[] aIsWatersMSEProfileArray = null;
				Set[] aAddedMZSetArray = null;
				Set[] aAddedCompositionsSetArray = null;

				String aColumnNames;
				if (isCarbonDoubleBondChecked) {
					aColumnNames = getExportProfiledMSSpectraSetResultsWithCarbonDoubleBondColNames();
				} else {
					aColumnNames = getExportProfiledMSSpectraSetResultsColNames();
				}

				// Chooses which column the per-profile row counts are computed on, so the counts
				// match the de-duplication applied while writing.
				String aColumnString;
				if (isDistinctMByZ) {
					aColumnString = "DISTINCT MBYZ";
				} else if (isDistinctChemicalFormula) {
					aColumnString = "DISTINCT COMPOSITION";
				} else {
					aColumnString = "MBYZ";
				}

				Set aLipidNoSet = new HashSet();
				Map aExportSelRowIndexLipidNoMap = new HashMap();
				int aExportSelRowIndex = -1;
				// Keeps up to four decimals with no trailing zeros, e.g. 123.456789 gives
				// "123.4568" and 2.5 gives "2.5".
				DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
				ReportWriter reportWriterObjL = null;
				File aReportFile = null;
				// Collects every profile number from every set, with duplicates removed, for the
				// annotation report.
				Set aSelectedProfileNoSet = new HashSet();
				String aFileExtention = "";
				List aSelectedProfileNoList;

				// The extension is chosen from the selected format label. An unrecognised label
				// leaves it empty.
				if (aGenerateProfiledMSSpectraSetResultsReportParam
						.getFileExtensionType().equals(
								MenuBundle.getValue("MICROSOFT_EXCEL"))) {
					aFileExtention = MenuBundle.getValue("XLS_EXTENSION");
				} else if (aGenerateProfiledMSSpectraSetResultsReportParam
						.getFileExtensionType().equals(
								MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					aFileExtention = MenuBundle.getValue("DOT_CSV");
				} else if (aGenerateProfiledMSSpectraSetResultsReportParam
						.getFileExtensionType().equals(
								MenuBundle.getValue("HTML_LABEL"))) {
					aFileExtention = MenuBundle.getValue("DOT_HTML");
				}

				// Each entry of the selected sets list is itself a list of profile numbers
				// compared together in one file.
				for (int i = 0; i < aGenerateProfiledMSSpectraSetResultsReportParam
						.getSelectedSetsDataObjectList().size(); i++) {
					// Get selected profile no combinations.
					aSelectedProfileNoList = (ArrayList) aGenerateProfiledMSSpectraSetResultsReportParam
							.getSelectedSetsDataObjectList().get(i);
					// Sized per set, because each set can hold a different number of profiles.
					aIsWatersMSEProfileArray = new boolean[aSelectedProfileNoList
							.size()];

					for (int j = 0; j < aSelectedProfileNoList.size(); j++) {
						aSelectedProfileNoSet
								.add((Integer) aSelectedProfileNoList.get(j));
						List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame
								.getProfileManager().getProfileModule())
								.getProfileTypeInfoList((Integer) aSelectedProfileNoList
										.get(j));
						// A profile counts as an MSE profile only when its type info has type 4
						// and the MSE filter name. The per-profile flag is passed to both the
						// query and the row writers.
						if ((((Integer) aProfileTypeInfoList.get(0))
								.intValue() == 4)
								&& (aProfileTypeInfoList.get(1)
										.equals(MenuBundle
												.getValue("MSE_FILE_FILTER_NAME")))) {
							aIsWatersMSEProfileArray[j] = true;
						} else {
							aIsWatersMSEProfileArray[j] = false;
						}
					}

					// One result set per profile in the selection, in the same order as
					// aSelectedProfileNoList, so index j matches the flag and count arrays.
					aProfiledMSSpectraResultSetArray = itsTopFrame
							.getLipidManager()
							.getLipidModule()
							.getProfiledMSSpectraSetResultSetArray(
									aSelectedProfileNoList, aColumnNames,
									aOrderByString, aIsWatersMSEProfileArray,
									isCarbonDoubleBondChecked);

					// One report file per selected set, named with the set folder label and a
					// 1-based index, e.g. the third set gets the label followed by 3 and the
					// extension.
					aReportFile = new File(aReportFolderPath
							+ System.getProperty("file.separator")
							+ MenuBundle.getValue("SET_FOLDER_NAME") + (i + 1)
							+ aFileExtention);

					String aExportFilePath = aReportFile.toString();
					// Keeps the trailing separator, so the folder path is everything up to and
					// including the last separator.
					String aExportFolderPath = aExportFilePath.substring(0,
							aExportFilePath.lastIndexOf(System
									.getProperty("file.separator")) + 1);
					File aExportFolder = new File(aExportFolderPath);
					// Creates the target folder, including any missing parents, before a writer
					// opens the file.
					if (!aExportFolder.exists()) {
						aExportFolder.mkdirs();
					}

					if (aGenerateProfiledMSSpectraSetResultsReportParam
							.getFileExtensionType().equals(
									MenuBundle.getValue("MICROSOFT_EXCEL"))
							|| aGenerateProfiledMSSpectraSetResultsReportParam
									.getFileExtensionType()
									.equals(MenuBundle
											.getValue("CSV_FILE_FORMAT"))) {
						// Writer type 1 is used unless the path contains the CSV extension, in
						// which case type 2 is used. Type 2 is also the writer for HTML output
						// below.
						if (aExportFilePath.indexOf(MenuBundle
								.getValue("DOT_CSV")) == -1) {
							reportWriterObjL = ReportWriterFactory.getWriter(
									ReportWriterFactory.XLS_FILE_WRITER,
									aExportFilePath);
						} else {
							reportWriterObjL = ReportWriterFactory.getWriter(
									ReportWriterFactory.CSV_FILE_WRITER,
									aExportFilePath);
						}

						writeCombinedProfilesReportCSVXLSHeaders(
								reportWriterObjL, aSelectedProfileNoList,
								aIsWatersMSEProfileArray);
					} else {
						// Appends the HTML extension when the file name lacks it.
						if (!aExportFilePath
								.endsWith(MenuBundle.getValue("DOT_HTML"))) {
							aExportFilePath += MenuBundle.getValue("DOT_HTML");
						}
						// The image folder is derived from the first set's file only. Every set's
						// HTML file shares it, since all files sit in aReportFolderPath.
						if (i == 0) {
							aImgFilePath = aExportFilePath
									.substring(
											0,
											aExportFilePath
													.lastIndexOf(System
															.getProperty("file.separator")) + 1)
									+ MenuBundle
											.getValue("IMAGES_FOLDER_NAME");
						}
						aInfoTableString = aInfoTableString
								+ writeCombinedProfilesReportHTMLHeader(aSelectedProfileNoList);
					}

					int aMaxRowCount = 0;
					int[] aRowCountArray = itsTopFrame.getLipidManager()
							.getLipidModule()
							.getProfiledMSSpectraSetResultsRowCountArray(
									aSelectedProfileNoList, aColumnString);

					// Example: counts {12, 30, 7} give 30 output rows.
					for (int j = 0; j < aRowCountArray.length; j++) {
						if (aRowCountArray[j] > aMaxRowCount) {
							aMaxRowCount = aRowCountArray[j];
						}
					}

					if (isDistinctMByZ) {
						// A fresh set per profile and per file, so values repeat freely across
						// profiles and across sets.
						aAddedMZSetArray = new HashSet[aSelectedProfileNoList
								.size()];
						for (int j = 0; j < aSelectedProfileNoList.size(); j++) {
							aAddedMZSetArray[j] = new HashSet();
						}
					} else if (isDistinctChemicalFormula) {
						aAddedCompositionsSetArray = new HashSet[aSelectedProfileNoList
								.size()];
						for (int j = 0; j < aSelectedProfileNoList.size(); j++) {
							aAddedCompositionsSetArray[j] = new HashSet();
						}
					}

					boolean aIsWatersMSEProfile;
					int aCurrentProfileNo;
					double aCurrentMZ;
					String aCurrentComposition;
					String nameWithoutDbL = "";
					String shortNameL = "";
					// Starts at 2 and is passed to the HTML row writer, then increases by one per
					// HTML row.
					int aRowCounter = 2;
					// Rows are interleaved side by side. Output row c takes the next row of every
					// profile in the set, so profiles are columns of one table. It runs to the
					// longest profile; shorter ones pass a null result set for their remaining
					// cells.
					for (int c = 0; c < aMaxRowCount; c++) {
						aInfoTableString += "<tr>";
						for (int j = 0; j < aProfiledMSSpectraResultSetArray.length; j++) {
							aCurrentResultSet = aProfiledMSSpectraResultSetArray[j];
							if (aCurrentResultSet != null) {
								aIsWatersMSEProfile = aIsWatersMSEProfileArray[j];
								aCurrentProfileNo = (Integer) aSelectedProfileNoList
										.get(j);

								if (aCurrentResultSet.next()) {
									if (isDistinctMByZ) {
										// aRowCountArray[j] holds this profile's row count for
										// aColumnString, a distinct count in the distinct modes.
										// Once c reaches it, the profile has no more distinct
										// values, so its cell is treated as empty even if the
										// cursor still has rows.
										if (c < aRowCountArray[j]) {
											aCurrentMZ = aCurrentResultSet
													.getDouble("MBYZ");
											// Advances this profile's cursor past rows whose m/z
											// was already exported for the same profile, so each
											// m/z appears once per profile. The Double set
											// compares exact values, so 500.1234 and 500.12340001
											// both count as distinct.
											while ((aAddedMZSetArray[j]
													.add(new Double(aCurrentMZ)) == false)) {
												aCurrentResultSet.next();
												aCurrentMZ = aCurrentResultSet
														.getDouble("MBYZ");
											}

											if (isStructureChecked) {
												if (aLipidNoSet
														.add(aCurrentResultSet
																.getInt("LIPIDNO"))) {
													// Maps the export row index (0, 1, 2, ...) to a
													// lipid number, only for the first time each LIPIDNO
													// is seen across all sets. These indexes feed the
													// structure and spectrum pages built at the end.
													aExportSelRowIndexLipidNoMap
															.put(new Integer(
																	++aExportSelRowIndex),
																	aCurrentResultSet
																			.getInt("LIPIDNO"));
												}
											}
										} else {
											aCurrentResultSet = null;
										}
									} else if (isDistinctChemicalFormula) {
										if (c < aRowCountArray[j]) {
											aCurrentComposition = aCurrentResultSet
													.getString("COMPOSITION");
											// Same skipping as for m/z, keyed on the COMPOSITION
											// string per profile.
											while ((aAddedCompositionsSetArray[j]
													.add(aCurrentComposition) == false)) {
												aCurrentResultSet.next();
												aCurrentComposition = aCurrentResultSet
														.getString("COMPOSITION");
											}

											if (isStructureChecked) {
												if (aLipidNoSet
														.add(aCurrentResultSet
																.getInt("LIPIDNO"))) {
													aExportSelRowIndexLipidNoMap
															.put(new Integer(
																	++aExportSelRowIndex),
																	aCurrentResultSet
																			.getInt("LIPIDNO"));
												}
											}
										} else {
											aCurrentResultSet = null;
										}
									} else {
										if (isStructureChecked) {
											if (aLipidNoSet
													.add(aCurrentResultSet
															.getInt("LIPIDNO"))) {
												aExportSelRowIndexLipidNoMap
														.put(new Integer(
																++aExportSelRowIndex),
																aCurrentResultSet
																		.getInt("LIPIDNO"));
											}
										}
									}
								} else {
									aCurrentResultSet = null;
								}

								// In carbon double bond mode the query already returns
								// NAMEWITHOUTDB and SHORTNAME columns. Otherwise each row needs a
								// LipidInfo lookup by LIPIDNO.
								if (isCarbonDoubleBondChecked) {
									if (aCurrentResultSet != null
											&& (isNameWithoutDbChecked
											|| isShortNameChecked)) {
										if (isNameWithoutDbChecked) {
											nameWithoutDbL = aCurrentResultSet
													.getString("NAMEWITHOUTDB");
										}

										if (isShortNameChecked) {
											shortNameL = aCurrentResultSet
													.getString("SHORTNAME");
										}
									}
								}

								else {
									if (aCurrentResultSet != null) {
										if (isNameWithoutDbChecked
												|| isShortNameChecked) {
											aLipidInformation = itsTopFrame
													.getLipidManager()
													.getLipidModule()
													.getLipidInfo(
															aCurrentResultSet
																	.getInt("LIPIDNO"));

											if (isNameWithoutDbChecked) {
												nameWithoutDbL = aLipidInformation
														.getNameWithoutDb();
											}

											if (isShortNameChecked) {
												shortNameL = aLipidInformation
														.getShortName();
											}
										}
									}
								}

								if (aGenerateProfiledMSSpectraSetResultsReportParam
										.getFileExtensionType().equals(
												MenuBundle
														.getValue("MICROSOFT_EXCEL"))
										|| aGenerateProfiledMSSpectraSetResultsReportParam
												.getFileExtensionType()
												.equals(MenuBundle
														.getValue("CSV_FILE_FORMAT"))) {
									writeCombinedProfilesReportCSVXLSData(
											reportWriterObjL, aCurrentResultSet,
											aCurrentProfileNo,
											aIsWatersMSEProfile,
											aDecimalFormat, nameWithoutDbL,
											shortNameL);
								} else {
									aInfoTableString = aInfoTableString
											+ writeCombinedProfilesReportHTMLData(
													aCurrentResultSet,
													aGenerateProfiledMSSpectraSetResultsReportParam,
													aCurrentProfileNo,
													aRowCounter,
													aIsWatersMSEProfile,
													aDecimalFormat,
													nameWithoutDbL, shortNameL);
								}
							}
						}

						if (aGenerateProfiledMSSpectraSetResultsReportParam
								.getFileExtensionType().equals(
										MenuBundle.getValue("HTML_LABEL"))) {
							aInfoTableString += "</tr>";
							aRowCounter++;
							// Resets the column counter after each HTML row, so each row's cells
							// are counted from zero.
							aColumnCounter = 0;
						} else {
							// For CSV and XLS, a new line ends each interleaved output row.
							reportWriterObjL.newLine();
						}
					}
					if (aCurrentResultSet != null) {
						aCurrentResultSet.close();
					}

					if (aGenerateProfiledMSSpectraSetResultsReportParam
							.getFileExtensionType().equals(
									MenuBundle.getValue("HTML_LABEL"))) {
						aInfoTableString += "</table>" + "<br /><br />"
								+ "</body></html>";

						// The HTML is built fully in memory and written in one call with writer
						// type 2 after all of the set's rows are done.
						reportWriterObjL = ReportWriterFactory.getWriter(
								ReportWriterFactory.CSV_FILE_WRITER,
								aExportFilePath);
						reportWriterObjL.write(aInfoTableString);
						reportWriterObjL.close();
						// Cleared so the next set's file does not repeat this set's table.
						aInfoTableString = "";
					} else {
						reportWriterObjL.close();
					}
				}

				// The structure and mass spectrum pages are generated once after all sets, only
				// for HTML. They use the lipids and profiles collected across every set.
				if (aGenerateProfiledMSSpectraSetResultsReportParam
						.getFileExtensionType().equals(
								MenuBundle.getValue("HTML_LABEL"))
						&& (isStructureChecked || isMassSpectrumChecked)) {
					ReportMSAnnotation aReportLipids;
					aReportLipids = new ReportMSAnnotation(aImgFilePath,
							itsTopFrame, aLipidNoSet,
							aExportSelRowIndexLipidNoMap,
							aSelectedProfileNoSet, isStructureChecked,
							isMassSpectrumChecked, false);

					// The overall result becomes whatever the annotation report returns,
					// overwriting the earlier true.
					aIsReportGenerated = aReportLipids.generateReport();
				}
			}

			catch (Exception theEx) {
				theEx.printStackTrace();
				aIsReportGenerated = false;
			}
		}

		/**
		 * Method to get the column names to be fetched for profiled MS spectra
		 * set results.
		 * 
		 * @return String containing the column names separated by ','
		 */
		private String getExportProfiledMSSpectraSetResultsColNames() {
			StringBuffer aMSColumnNamesStrBuffer = new StringBuffer("");

			if (isMByZChecked || isDistinctMByZ)
				aMSColumnNamesStrBuffer
						.append("MBYZ" + ", ");
			if (isIntensityChecked)
				aMSColumnNamesStrBuffer
						.append("INTENSITY"
								+ ", ");
			if (isRetentionTimeChecked)
				aMSColumnNamesStrBuffer
						.append("RETENTION_TIME"
								+ ", ");
			if (isDriftTimeChecked)
				aMSColumnNamesStrBuffer
						.append("DRIFT_TIME"
								+ ", ");
			if (isCompositionChecked || isDistinctChemicalFormula) {

				aMSColumnNamesStrBuffer
						.append("COMPOSITION"
								+ ", ");
				// ADDUCT and CHARGE_STATE are added only for the ion type option. Distinct formula
				// alone fetches COMPOSITION just for de-duplication.
				if (isCompositionChecked) {
					aMSColumnNamesStrBuffer
							.append("ADDUCT"
									+ ", ");

					aMSColumnNamesStrBuffer
							.append("CHARGE_STATE"
									+ ", ");
				}
			}
			if (isDeltaMassChecked)
				aMSColumnNamesStrBuffer
						.append("DELTAMASS"
								+ ", ");
			if (isAbbreviationChecked)
				aMSColumnNamesStrBuffer
						.append("ABBREVIATION"
								+ ", ");
			if (isCategoryChecked)
				aMSColumnNamesStrBuffer
						.append("CATEGORY" + ", ");

			// LIPIDNO is fetched whenever structures or either name is requested, because both the
			// structure map and the LipidInfo lookup key on it.
			if ((isStructureChecked || isNameWithoutDbChecked || isShortNameChecked)) {
				if (isStructureChecked)
					aMSColumnNamesStrBuffer
							.append("LIPIDID"
									+ ", ");
				aMSColumnNamesStrBuffer
						.append("LIPIDNO"
								+ ", ");
			}

			// Delete last ", " substring from StringBuffer.
			aMSColumnNamesStrBuffer.delete(
					aMSColumnNamesStrBuffer.length() - 2,
					aMSColumnNamesStrBuffer.length());

			return aMSColumnNamesStrBuffer.toString();
		}

		/**
		 * Returns the comma-separated select list for the checked columns. M columns come first
		 * and L columns are included only for the name, short name and carbon/double-bond options.
		 */
		private String getExportProfiledMSSpectraSetResultsWithCarbonDoubleBondColNames() {
			// to build Column names separated with ',' to query on DB
			StringBuffer aMSColumnNamesStrBuffer = new StringBuffer("");

			if (isMByZChecked || isDistinctMByZ)
				aMSColumnNamesStrBuffer.append("M.MBYZ, ");
			if (isIntensityChecked)
				aMSColumnNamesStrBuffer.append("M.INTENSITY, ");
			if (isRetentionTimeChecked)
				aMSColumnNamesStrBuffer.append("M.RETENTION_TIME, ");
			if (isDriftTimeChecked)
				aMSColumnNamesStrBuffer.append("M.DRIFT_TIME, ");
			// Composition is selected for either option, but adduct and charge state only when
			// composition itself is checked, not for distinct formula alone.
			if (isCompositionChecked || isDistinctChemicalFormula) {
				aMSColumnNamesStrBuffer.append("M.COMPOSITION, ");
				if (isCompositionChecked) {
					aMSColumnNamesStrBuffer.append("M.ADDUCT, ");
					aMSColumnNamesStrBuffer.append("M.CHARGE_STATE, ");
				}
			}
			if (isDeltaMassChecked)
				aMSColumnNamesStrBuffer.append("M.DELTAMASS, ");
			if (isAbbreviationChecked)
				aMSColumnNamesStrBuffer.append("M.ABBREVIATION, ");
			if (isNameWithoutDbChecked)
				aMSColumnNamesStrBuffer.append("L.NAMEWITHOUTDB, ");
			if (isShortNameChecked)
				aMSColumnNamesStrBuffer.append("L.SHORTNAME, ");
			if (isCategoryChecked)
				aMSColumnNamesStrBuffer.append("M.CATEGORY, ");
			if (isStructureChecked) {
				aMSColumnNamesStrBuffer.append("M.LIPIDID, ");
				aMSColumnNamesStrBuffer.append("M.LIPIDNO, ");
			}

			if (isCarbonDoubleBondChecked) {
				aMSColumnNamesStrBuffer.append("L.CARBON_COUNT, ");
				aMSColumnNamesStrBuffer.append("L.DOUBLEBOND_COUNT, ");
			}

			// Every append ends with ", ", so dropping the last two characters leaves a clean
			// list, e.g. "M.MBYZ, M.INTENSITY, " becomes "M.MBYZ, M.INTENSITY".
			aMSColumnNamesStrBuffer.delete(aMSColumnNamesStrBuffer.length() - 2, aMSColumnNamesStrBuffer.length());// to
																													// cut
																													// ending
																													// ','
			return aMSColumnNamesStrBuffer.toString();
		}

		/**
		 * Builds the ORDER BY body from the sort-by and then-by options. A sort option not in the
		 * list adds no column name.
		 */
		private String getExportProfiledMSSpectraSetResultsOrderByString(GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraReportParam) {
			// to build orderby string based on selected MS data column to query on
			// DB
			String aSortByOption = theGenerateProfiledMSSpectraReportParam.getSortByOption();
			String aThenByOption = theGenerateProfiledMSSpectraReportParam.getThenByOption();
			String aOrderByString = "";

			// When carbon/double-bond columns are requested the query also reads the L table, so
			// sort columns are qualified with the M alias; otherwise they are left bare.
			if (isCarbonDoubleBondChecked) // caz we have to join to get DB count
											// from lipid if iscarbondoubleBond
											// parameter is selected by user
				aOrderByString = "M.";

			if (aSortByOption.equals(MenuBundle.getValue("M_BY_Z")))
				aOrderByString += "MBYZ";
			else if (aSortByOption.equals(MenuBundle.getValue("INTENSITY"))) {
				aOrderByString += "INTENSITY";
			} else if (aSortByOption.equals(MenuBundle.getValue("DELTA_MASS")))
				aOrderByString += "DELTAMASS";
			else if (aSortByOption.equals(MenuBundle.getValue("LIPID_CAT")))
				aOrderByString += "CATEGORY";

			if (theGenerateProfiledMSSpectraReportParam.getOrderByOption().equals(MenuBundle.getValue("DESCENDING_LBL")))
				aOrderByString += " DESC";

			// if we have to do ThenBy sorting as well
			if (!aThenByOption.equals(MenuBundle.getValue("SELECT_ANY")) && !aSortByOption.equals(aThenByOption)) {
				if (isCarbonDoubleBondChecked)
					aOrderByString += ", M.";
				else
					aOrderByString += ", ";

				if (aThenByOption.equals(MenuBundle.getValue("M_BY_Z")))
					aOrderByString += "MBYZ";
				else if (aThenByOption.equals(MenuBundle.getValue("INTENSITY")))
					aOrderByString += "INTENSITY";
				else if (aThenByOption.equals(MenuBundle.getValue("DELTA_MASS")))
					aOrderByString += "DELTAMASS";
				else if (aThenByOption.equals(MenuBundle.getValue("LIPID_CAT")))
					aOrderByString += "CATEGORY";

				// The single order option sets the direction of both the sort-by key and the
				// then-by key.
				if (theGenerateProfiledMSSpectraReportParam.getOrderByOption().equals(MenuBundle.getValue("DESCENDING_LBL")))
					aOrderByString += " DESC";
			}

			// a plain ascending MBYZ ordering yields no order-by clause
			aOrderByString = (aOrderByString.equals("MBYZ") || aOrderByString.equals("M.MBYZ")) ? "" : aOrderByString;
			return aOrderByString;
		}

		/**
		 * Returns the start of the results table: a title table, then a row of profile names
		 * spanning their columns, then a row of per-column headings. The table row itself is left
		 * open for data rows.
		 */
		private String writeCombinedProfilesReportHTMLHeader(List theSelectedProfileNoList) {
			String aCellString = "";
			String aHrefLink = "";
			String aInfoTableString = "";

			try {
				aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
				aCellString = "<tr><th border='0.5' colspan='2'><div>" + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr>";
				aInfoTableString += (aCellString + "</table><br/>");// end of header
																	// table
				aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";
				aCellString = "<tr>";
				int aColspan;
				int aColumnCounter = 0;
				// The first pass only counts columns per profile so that each profile's name cell
				// can span them.
				for (int i = 0; i < theSelectedProfileNoList.size(); i++) {
					aColspan = 0;
					boolean aIsWatersMSEProfile = false;
					List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList((Integer) theSelectedProfileNoList.get(i));
					// Retention and drift time get their own column only for profiles whose type
					// code is 4 and whose file filter name is the MSE one.
					if (((Integer) aProfileTypeInfoList.get(0)).intValue() == 4) {
						if (aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
							aIsWatersMSEProfile = true;
					}

					// The number of header cells per profile must equal the number of row-two
					// cells added for it in the second loop, so these conditions must match the
					// ones there. For example, an MSE profile with retention time, abbreviation
					// and intensity checked gives colspan 3.
					if (aIsWatersMSEProfile && (isRetentionTimeChecked || isDriftTimeChecked))
						aColspan++;

					if (isAbbreviationChecked || isCategoryChecked)
						aColspan++;
					if (isNameWithoutDbChecked)
						aColspan++;
					if (isShortNameChecked)
						aColspan++;
					if (isCarbonDoubleBondChecked) {
						aColspan++;
					}
					if (isCompositionChecked || isMByZChecked || isDeltaMassChecked)
						aColspan++;
					if (isStructureChecked)
						aColspan++;
					if (isIntensityChecked)
						aColspan++;

					// A profile with no selected columns gets no name cell, which keeps the first
					// header row aligned with the second.
					if (aColspan > 0) {
						int aProfileNo = ((Integer) theSelectedProfileNoList.get(i)).intValue();
						String aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
						String aParentName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(aProfileNo);

						// The parent name is appended in parentheses so that profiles sharing a
						// name can be told apart.
						if (aParentName != null)
							aProfileName += "(" + aParentName + ")";

						if (isMassSpectrumChecked) {
							// Only the last path segment is used, so the link is relative to the
							// folder holding the report, e.g. "./imgs/<spectrum name>_7<jpeg
							// ext>".
							String aImageFolderName = aImgFilePath.substring(aImgFilePath.lastIndexOf(System.getProperty("file.separator")) + 1, aImgFilePath.length());
							aHrefLink = "./" + aImageFolderName + "/" + MenuBundle.getValue("SPECTRUM_IMAGE_NAME") + "_" + aProfileNo + MenuBundle.getValue("JPEG_EXT");
							aCellString += "<th border='0.5' width='60' bgcolor='#00ffff' colspan='" + aColspan + "'><a href='" + aHrefLink + "' target='_blank'>" + aProfileName + " - " + MenuBundle.getValue("SPECTRUM_IMAGE_NAME") + "</a><br/><br/></th>";
						} else
							aCellString += "<th border='0.5' valign='Top' bgcolor='#00ffff' colspan='" + aColspan + "'><div>" + aProfileName + "</div></th>";
					}// end of column team select options check

					aColumnCounter += aColspan;
				}// end of adding Profile name as column for each column option
					// selected by User
				aCellString += "</tr><tr>";
				// This local counter hides the field of the same name, so the field is not changed
				// here.
				aColumnCounter = 0;
				for (int i = 0; i < theSelectedProfileNoList.size(); i++) {
					boolean aIsWatersMSEProfile = false;
					List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList((Integer) theSelectedProfileNoList.get(i));
					if (((Integer) aProfileTypeInfoList.get(0)).intValue() == 4) {
						if (aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
							aIsWatersMSEProfile = true;
					}

					// The cells below must be added in the same order for every profile so that
					// they fall under that profile's spanning name cell.
					if (aIsWatersMSEProfile && (isRetentionTimeChecked || isDriftTimeChecked)) {
						String aCellHeaderString = "";
						if (isRetentionTimeChecked)
							aCellHeaderString += MenuBundle.getValue("RETENTION_TIME");
						if (isDriftTimeChecked) {
							if (aCellHeaderString.length() > 0)
								aCellHeaderString += " / ";
							aCellHeaderString += MenuBundle.getValue("DRIFT_TIME");
						}

						aCellString += "<th border='0.5' bgcolor='#00ffff'><div>" + aCellHeaderString + "</div></th>";
					}

					if (isAbbreviationChecked || isCategoryChecked) {
						String aCellHeaderString = "";
						if (isAbbreviationChecked)
							aCellHeaderString += MenuBundle.getValue("ABBR");
						if (isCategoryChecked) {
							if (aCellHeaderString.length() > 0)
								aCellHeaderString += " / ";
							aCellHeaderString += MenuBundle.getValue("LIPID_CAT");
						}
						aCellString += "<th border='0.5' bgcolor='#00ffff'><div>" + aCellHeaderString + "</div></th>";
					}
					if (isNameWithoutDbChecked)
						aCellString += "<th border='0.5' bgcolor='#00ffff'><div>" + MenuBundle.getValue("NAME_LBL") + "</div></th>";
					if (isShortNameChecked)
						aCellString += "<th border='0.5' bgcolor='#00ffff'><div>" + MenuBundle.getValue("SHORT_NAME_LBL") + "</div></th>";

					if (isCarbonDoubleBondChecked) {
						String aCellHeaderString = MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE");
						aCellString += "<th border='0.5' bgcolor='#00ffff'><div>" + aCellHeaderString + "</div></th>";
					}

					if (isCompositionChecked || isMByZChecked || isDeltaMassChecked) {
						String aCellHeaderString = "";
						if (isCompositionChecked)
							aCellHeaderString += MenuBundle.getValue("CHEMICAL_COMPOSITION");
						if (isMByZChecked) {
							if (aCellHeaderString.length() > 0)
								aCellHeaderString += " / ";
							aCellHeaderString += MenuBundle.getValue("M_BY_Z");
						}

						if (isDeltaMassChecked) {
							if (aCellHeaderString.length() > 0)
								aCellHeaderString += " / ";
							// The error tolerance unit comes from the search parameters of this
							// profile. If there are none, the header shows empty parentheses.
							MsSearchParameters aMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam(((Integer) theSelectedProfileNoList.get(i)).intValue(), 4);
							String aErrTolUnit = "";
							if (aMSDataSearchParameters != null)
								aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
							aCellHeaderString += MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")";
						}
						aCellString += "<th border='0.5' bgcolor='#00ffff'><div>" + aCellHeaderString + "</div></th>";
					}
					if (isStructureChecked)
						aCellString += "<th border='0.5' bgcolor='#00ffff'><div>" + MenuBundle.getValue("LIPID_ID_LBL") + "</div></th>";
					if (isIntensityChecked)
						aCellString += "<th border='0.5' bgcolor='#00ffff'><div>" + MenuBundle.getValue("INTENSITY") + "</div></th>";
				}
				aCellString += "</tr>";
				aInfoTableString += aCellString;
			} catch (Exception theEx) {
				theEx.printStackTrace();

				aIsReportGenerated = false;
			}
			return aInfoTableString;
		}
        
        /**
         * Builds the HTML table cells for one profile in one row of the combined report. The
         * column groups are appended in a fixed order, and the header rows must use the same
         * order. Any exception is caught here: it clears aIsReportGenerated and returns an empty
         * string, because aInfoTableString is only filled at the very end.
         */
        private String writeCombinedProfilesReportHTMLData(ResultSet theResultSet, GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraSetResultsReportParam, 
                                                        int theCurrentProfieNo, int theRowCounter, boolean theIsWatersMSEProfile, DecimalFormat theDecimalFormat, 
                                                        String nameWithoutDb, String shortName)
        {
            String aHrefLink = "";
            String aCellData = "";
            String aInfoTableString = "";
            try
            {
                if(theResultSet!=null)
                {
//                  for MSE Profile write Retention time and drift time 
                    if(theIsWatersMSEProfile && (isRetentionTimeChecked || isDriftTimeChecked))
                    {
                        String aCellString = "";
                        if(isRetentionTimeChecked)
                        {
//                          Check retention time 
                            if(new Double(theResultSet.getString("RETENTION_TIME").toString()) == 0)
                            {
                                aCellString += " ";
                            }
                            else
                            {
                                aCellString += theResultSet.getString("RETENTION_TIME");
                            }
                        }
                    
                        if(isDriftTimeChecked)
                        {
                            // The br tag separates the two values only when retention time was
                            // already written, so a cell with drift time alone has no leading
                            // break.
                            if(aCellString.length()>0)
                            {
                                aCellString += "<br/>";
                            }
                            // Drift time follows the same rules as retention time: a value of 0
                            // becomes a blank space, and a null or non-numeric value throws.
                            if(new Double(theResultSet.getString("DRIFT_TIME").toString()) == 0)
                            {
                                aCellString += " ";
                            }
                            else
                            {
                                aCellString += theResultSet.getString("DRIFT_TIME");
                            }
                        }
                    
                        aCellData += "<td border='0.5' valign = 'top'> <div> "+aCellString+" </div></td>";
                    }
                
//                  Check abbreviation and category
                    if(isAbbreviationChecked || isCategoryChecked)
                    {
                        String aCellString = "";
                        if(isAbbreviationChecked)
                        {
                            aCellString+= theResultSet.getString("ABBREVIATION");
                        }
                    
                        if(isCategoryChecked)
                        {
                            // The double break separates category from abbreviation only when the
                            // abbreviation was added first.
                            if(aCellString.length()>0)
                            {
                                aCellString += "<br/><br/>";
                            }
                            aCellString += theResultSet.getString("CATEGORY");
                        }
                        aCellData += "<td border='0.5' valign = 'top'> <div> "+aCellString+" </div></td>";
                    }
                    // Check name
                    if(isNameWithoutDbChecked)
                    {
                        aCellData += "<td border='0.5' valign = 'top'> <div> "+nameWithoutDb+" </div></td>";
                    }
                    
                    // Check Short name
                    if(isShortNameChecked)
                    {
                        aCellData += "<td border='0.5' valign = 'top'> <div> "+shortName+" </div></td>";
                    }
//                  Check number of carbon and number of double bond
                    if(isCarbonDoubleBondChecked)
                    {
                        String aCellString = "";
                        // A count of -1 or less means the value is absent. If both counts are
                        // absent, the cell stays empty. Otherwise the colon is always written, so
                        // 18 carbons and 1 double bond give "18:1", and a missing carbon count
                        // with 2 double bonds gives ":2".
                        if(theResultSet.getInt("CARBON_COUNT") > -1 || theResultSet.getInt("DOUBLEBOND_COUNT") > -1)
                        {
                            if(theResultSet.getInt("CARBON_COUNT") > -1)
                            {
                                aCellString += theResultSet.getInt("CARBON_COUNT");
                            }
                            aCellString += ":";
                            if(theResultSet.getInt("DOUBLEBOND_COUNT") > -1)
                            {
                                aCellString += theResultSet.getInt("DOUBLEBOND_COUNT");
                            }         
                        }             
                        aCellData += "<td border='0.5' valign = 'top'> <div> "+aCellString+" </div></td>";
                    }
                  
//                  Check composition
                    if(isCompositionChecked || isMByZChecked || isDeltaMassChecked)
                    {
                        String aCellString = "";
                        if(isCompositionChecked)
                        {
                            String aNewComposition = "";
                            String aComposition = theResultSet.getString("COMPOSITION");
                            String aAdductStr = theResultSet.getString("ADDUCT");
                            int aCharge = theResultSet.getInt("CHARGE_STATE");
                            String aModestr = "+";
                            MsSearchParameters aMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam(theCurrentProfieNo, 4);
                            // The charge sign comes from the polarity of the profile's search
                            // parameters and is "+" unless the polarity equals the NEGATIVE label.
                            if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
                                aModestr = "-";
                        
                            if(aAdductStr.length()>0)
                            {
                                // Replace the 'M' in the adduct with the composition
                                int aMIndex = aAdductStr.indexOf('M');
                                if(aMIndex != -1)
                                {
                                    StringBuffer aAdduct = new StringBuffer(aAdductStr);
                                    // Only the first 'M' in the adduct is replaced by the
                                    // composition. For example, adduct "[M+H]" with composition
                                    // "C3H6" gives "[C3H6+H]".
                                    aNewComposition = aAdduct.substring(0,aMIndex)+aComposition+aAdduct.substring(aMIndex+1, aAdduct.length());
                                }
                                else
                                {
                                    aNewComposition = aComposition;
                                }
                            }
                            else
                            {
                                aNewComposition = aComposition;
                            }
                        
                            // Example: composition "C3H6" with charge 1 in positive mode gives
                            // "<html>C3H6<sup> 1+</sup></html>".
                            String aTempStr = "<html>" + aNewComposition + "<sup> " + aCharge + aModestr +"</sup></html>";
                            if(aTempStr != null)
                                aCellString += aTempStr;
                        
                            int aCommaIndex = aCellString.indexOf(',');
                            if(aCommaIndex !=-1)
                            {
                                aCellString = aCellString.substring(1,aCommaIndex) + aCellString.substring(aCommaIndex+1,aCellString.length()-1);
                            }                       
                        }
//                      Check m/z
                        if(isMByZChecked)
                        {
                            // m/z and delta mass share the composition cell and are stacked with
                            // line breaks. The br tag is added only when something is already in
                            // the cell.
                            if(aCellString.length()>0)
                            {
                                aCellString += "<br/>";
                            }
                            aCellString += theDecimalFormat.format(theResultSet.getDouble("MBYZ"));
                        }
//                      Check Delta mass
                        if(isDeltaMassChecked)
                        {
                            if(aCellString.length()>0)
                            {
                                aCellString += "<br/>";
                            }
                            aCellString += theDecimalFormat.format(theResultSet.getDouble("DELTAMASS"));
                        }
                        // nowrap keeps the composition, m/z and delta mass lines from wrapping
                        // inside the column.
                        aCellData += "<td border='0.5' valign = 'top' nowrap = 'true'> <div> "+aCellString+" </div></td>";
                    }
                    if(isStructureChecked)
                    {
                        // The image folder name is the last path segment of aImgFilePath, split on
                        // the platform file separator. The link is relative to that folder, so the
                        // images must sit in it next to the report.
                        String aImageFolderName = aImgFilePath.substring(aImgFilePath.lastIndexOf(System.getProperty("file.separator"))+1, aImgFilePath.length());                    
                        // The link target is the LIPID label, then the lipid number, then the JPEG
                        // extension label.
                        aHrefLink = "./"+aImageFolderName+"/"+MenuBundle.getValue("LIPID")+theResultSet.getInt("LIPIDNO")+MenuBundle.getValue("JPEG_EXT");
                        aCellData += "<td border='0.5' valign = 'top'><a href= '"+aHrefLink+"' target = '_blank'> "+theResultSet.getString("LIPIDID")+" </a></td>";
                    }
//                  Intensity
                    if(isIntensityChecked)
                    {
                        aCellData += "<td border='0.5' valign = 'top'> <div> "+theDecimalFormat.format(theResultSet.getDouble("INTENSITY"))+" </div></td>";
                    }
                }
                else
                {
//                  for MSE Profile write Retention time and drift time 
                    if(theIsWatersMSEProfile && (isRetentionTimeChecked || isDriftTimeChecked))
                    {
                        aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";
                    }
                
                    if(isAbbreviationChecked || isCategoryChecked)
                    {
                        aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";
                    }
                    
                    // Check name
                    if(isNameWithoutDbChecked)
                    {
                        aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";
                    }
                    
                    if(isShortNameChecked)
                    {
                        aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";
                    }
                    
//                  Check number of carbon and number of double bond
                    if(isCarbonDoubleBondChecked)
                    {
                        aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";
                    }
                  
//                  Check composition
                    if(isCompositionChecked || isMByZChecked || isDeltaMassChecked)
                    {
                        aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";
                    }
                    if(isStructureChecked)
                    {
                        aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";
                    }
                    if(isIntensityChecked)
                    {
                        aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";
                    }
                }
                aInfoTableString += aCellData;
            }
            catch(Exception theEx)
            {
                theEx.printStackTrace();
                aIsReportGenerated = false;
            }
            return aInfoTableString;
        }
        
        /**
         * Writes the two header rows of the CSV/XLS combined report, one block of columns per
         * selected profile. Each row is written to the writer directly and also collected in a
         * list. aIsWatersMSEProfileArray is read by the same index as theSelectedProfileNoList, so
         * it must be at least as long.
         */
        private void writeCombinedProfilesReportCSVXLSHeaders(ReportWriter reportWriterObj, List theSelectedProfileNoList, boolean[] aIsWatersMSEProfileArray)
        {
            try
            {
                String aHeaderString = "";
                String aTabSeperator = "\t";
                String aProfileName = "";
                String aParentName = "";
                String aFileName = "";
                List<List<String>> headersNameListL = new ArrayList<List<String>>();
                List<String> firstRowHeadersNameListL = new ArrayList<String>();
                List<String> secondRowHeadersNameListL = new ArrayList<String>();
                boolean aIsFileNameWritten = false;
                // First header row: profile file names
                for(int i = 0 ; i < theSelectedProfileNoList.size() ;i++)
                {
                    // The list must hold Integer profile numbers, or this cast throws.
                    int aProfileNo = (Integer)theSelectedProfileNoList.get(i);
                    aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
                    aParentName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(aProfileNo);

                    // When the profile has a parent, the parent name is appended in parentheses,
                    // for example "run1(batch)".
                    if (aParentName == null) {
                        aFileName = aProfileName;
                    }else
                        aFileName = aProfileName + "(" + aParentName + ")";

                    // The file name is written only once, in the first cell of each profile's
                    // block. All later cells of that block in the first row get a bare tab.
                    aIsFileNameWritten = false;

//                  For MS-E Profile Write Retention Time and Drift Time
                    if(aIsWatersMSEProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked))
                    {
                        reportWriterObj.write(aFileName+aTabSeperator);
                        firstRowHeadersNameListL.add(aFileName+aTabSeperator);
                        aIsFileNameWritten = true;
                    }
                    if(isAbbreviationChecked || isCategoryChecked)
                    {
                        if(!aIsFileNameWritten)
                        {
                            reportWriterObj.write(aFileName+aTabSeperator);
                            firstRowHeadersNameListL.add(aFileName+aTabSeperator);
                            aIsFileNameWritten = true;
                        }
                        else
                        {
                            reportWriterObj.write(aTabSeperator);
                            firstRowHeadersNameListL.add(aTabSeperator);
                        }
                    }
                    
                    if(isNameWithoutDbChecked)
                    {
                        reportWriterObj.write(aTabSeperator);
                        firstRowHeadersNameListL.add(aTabSeperator);
                    }
                    
                    if(isShortNameChecked)
                    {
                        reportWriterObj.write(aTabSeperator);
                        firstRowHeadersNameListL.add(aTabSeperator);
                    }
                    
                    if(isCarbonDoubleBondChecked)
                    {
                        // Carbon count and double bond count take two separate columns here, so
                        // two cells are emitted for this group.
                        if(!aIsFileNameWritten)
                        {
                            reportWriterObj.write(aFileName+aTabSeperator);
                            reportWriterObj.write(aTabSeperator);
                            firstRowHeadersNameListL.add(aFileName+aTabSeperator);
                            firstRowHeadersNameListL.add(aTabSeperator);
                            aIsFileNameWritten = true;
                        }
                        else
                        {
                            reportWriterObj.write(aTabSeperator);
                            reportWriterObj.write(aTabSeperator);
                            firstRowHeadersNameListL.add(aTabSeperator);
                            firstRowHeadersNameListL.add(aTabSeperator);
                        }
                    }
                    if(!aIsFileNameWritten)
                    {
                        reportWriterObj.write(aFileName+aTabSeperator);
                        firstRowHeadersNameListL.add(aFileName+aTabSeperator);
                        aIsFileNameWritten = true;
                    }
                    else
                    {
                        reportWriterObj.write(aTabSeperator);
                        firstRowHeadersNameListL.add(aTabSeperator);
                    }
                    // This extra tab covers the intensity column, which every profile block always
                    // has.
                    reportWriterObj.write(aTabSeperator);
                    firstRowHeadersNameListL.add(aTabSeperator);
                                        
                }
                // This ends the first header row. Every cell written before this point belongs to
                // the profile-name row.
                reportWriterObj.newLine();   
                
                // Second header row: column titles
                for(int i = 0 ; i < theSelectedProfileNoList.size() ;i++)
                {
                    if(aIsWatersMSEProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked))
                    {
                        // Retention time and drift time share one column, and their titles are
                        // joined with " / ".
                        aHeaderString = "";
                        if(isRetentionTimeChecked)
                        {
                            aHeaderString += MenuBundle.getValue("RETENTION_TIME");
                        }
                        if(isDriftTimeChecked)
                        {
                            if(aHeaderString.length() > 0)
                            {
                                aHeaderString += " / ";
                            }
                            aHeaderString += MenuBundle.getValue("DRIFT_TIME");
                        }
                        reportWriterObj.write(aHeaderString+aTabSeperator);
                        secondRowHeadersNameListL.add(aHeaderString+aTabSeperator);
                    }
                    if(isAbbreviationChecked || isCategoryChecked)
                    {
                        aHeaderString = "";
                        if(isAbbreviationChecked)
                        {
                            aHeaderString += MenuBundle.getValue("ABBR");
                        }
                    
                        if(isCategoryChecked)
                        {
                            if(aHeaderString.length() > 0)
                            {
                                aHeaderString += " / ";
                            }
                            aHeaderString += MenuBundle.getValue("LIPID_CAT");
                        }
                        reportWriterObj.write(aHeaderString+aTabSeperator);
                        secondRowHeadersNameListL.add(aHeaderString+aTabSeperator);
                    }
                    if(isNameWithoutDbChecked)
                    {
                        reportWriterObj.write(MenuBundle.getValue("NAME_LBL")+aTabSeperator);                    
                        secondRowHeadersNameListL.add(MenuBundle.getValue("NAME_LBL")+aTabSeperator);                    
                    }
                    
                    if(isShortNameChecked)
                    {
                        reportWriterObj.write(MenuBundle.getValue("SHORT_NAME_LBL")+aTabSeperator);                    
                        secondRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL")+aTabSeperator);
                    }
                    
                    if(isCarbonDoubleBondChecked)
                    {
                        // The carbon and double bond titles go in two adjacent columns, matching
                        // the two cells reserved for them in the first row.
                        reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_CARBON")+aTabSeperator);
                        reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")+aTabSeperator);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_CARBON")+aTabSeperator);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")+aTabSeperator);
                    }
                    if(isCompositionChecked || isMByZChecked || isDeltaMassChecked)
                    {
                        aHeaderString = MenuBundle.getValue("CHEMICAL_COMPOSITION");
                        if(isMByZChecked)
                        {
                            aHeaderString += " / "+MenuBundle.getValue("M_BY_Z");
                        }
                        if(isDeltaMassChecked)
                        {
                            // Delta mass is shown in the error-tolerance unit of this profile's
                            // search parameters. If no parameters are found, the unit is left
                            // empty and the title ends in "()".
                            MsSearchParameters aMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam((Integer)theSelectedProfileNoList.get(i), 4);
                            String aErrTolUnit = "";
                            if(aMSDataSearchParameters != null)
                            {
                                aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
                            }
                            aHeaderString += " / "+MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")";
                        }
                        reportWriterObj.write(aHeaderString+aTabSeperator);
                    
                        secondRowHeadersNameListL.add(aHeaderString+aTabSeperator);
                    }
                    // The intensity title is written for every profile, whichever options are
                    // checked.
                    reportWriterObj.write(MenuBundle.getValue("INTENSITY")+aTabSeperator);                    
                    secondRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY")+aTabSeperator);                    
                }
                 // Both header rows are also handed to the writer as lists, the first row before
                 // the second, alongside the text already written.
                 headersNameListL.add(firstRowHeadersNameListL);
                 headersNameListL.add(secondRowHeadersNameListL);
                 reportWriterObj.setHeadersNameList(headersNameListL);
                 // This ends the second header row, so data rows start on a fresh line.
                 reportWriterObj.newLine();                
            }
            catch(Exception theException)
            {
                // Header errors are only printed to the console and do not clear
                // aIsReportGenerated.
                theException.printStackTrace();
            }
        }	

		private void writeCombinedProfilesReportCSVXLSData(ReportWriter reportWriterObj, ResultSet theResultSet, 
				int theCurrentProfileNo, boolean theIsWatersMSEProfile, DecimalFormat theDecimalFormat, String nameWithoutDb, String shortName) {

			String aDataString = "";
			String aTabSeperator = "\t";

			String aNewComposition = "";
			String aComposition = "";
			String aAdductStr = "";
			String aModestr = "";

			try {

				// A null result set means this profile has no row for the current m/z. The else
				// branch writes only empty cells so the later profiles' columns stay aligned.
				if (theResultSet != null) {

					if (theIsWatersMSEProfile == true) {

						if (isRetentionTimeChecked || isDriftTimeChecked) {

							aDataString = "";

							// Write Retention Time & Drift Time in single column
							if (isRetentionTimeChecked) {
								// A zero retention time is left blank
								if (new Double(theResultSet.getString("RETENTION_TIME").toString()) == 0) {
									aDataString = aDataString + "";
								} else {
									aDataString = aDataString + theResultSet.getString("RETENTION_TIME");
								}
							}

							if (isDriftTimeChecked) {
								// The " / " separator is added only when retention time has
								// already put text in the cell, so a lone drift time has no
								// leading separator.
								if (aDataString.length() > 0) aDataString = aDataString + " / ";
								// A zero drift time is written as a single space, not an empty
								// string like a zero retention time, so the joined cell still
								// shows the " / " separator.
								if (new Double(theResultSet.getString("DRIFT_TIME").toString())==0) { // a zero drift time is written as a blank
									aDataString = aDataString + " ";				
								} else {
									aDataString = aDataString + theResultSet.getString("DRIFT_TIME");
								}
							}

							reportWriterObj.write(aDataString+aTabSeperator);

						}
					}

					if (isAbbreviationChecked || isCategoryChecked) {

						aDataString = "";

						// Write Abbreviation & Category Name in single column
						if (isAbbreviationChecked) {
							aDataString = aDataString + theResultSet.getString("ABBREVIATION");
						}
						if (isCategoryChecked) {
							if (aDataString.length() > 0) aDataString = aDataString + " / ";					
							aDataString = aDataString + theResultSet.getString("CATEGORY");
						}
						reportWriterObj.write(aDataString+aTabSeperator);
					}

					if( isNameWithoutDbChecked ) {
						reportWriterObj.write(nameWithoutDb+aTabSeperator);
					}

					if( isShortNameChecked ) {
						reportWriterObj.write(shortName+aTabSeperator);
					}

					if( isCarbonDoubleBondChecked ) {
						// A count of -1 or below is treated as missing and left blank. Zero is a
						// real count and is written.
						if( theResultSet.getInt("CARBON_COUNT") > -1 ) {
							reportWriterObj.write(theResultSet.getInt("CARBON_COUNT")+aTabSeperator);
						} else {
							reportWriterObj.write(""+aTabSeperator);
						}

						if( theResultSet.getInt("DOUBLEBOND_COUNT") > -1 ) {
							reportWriterObj.write(theResultSet.getInt("DOUBLEBOND_COUNT")+aTabSeperator);	
						} else {
							reportWriterObj.write(""+aTabSeperator);
						}
					}

					if( isCompositionChecked || isMByZChecked || isDeltaMassChecked ) {
						aDataString = "";

						if (isCompositionChecked) {
							aNewComposition = "";
							aComposition = theResultSet.getString("COMPOSITION");						
							aAdductStr = theResultSet.getString("ADDUCT");
							int aCharge = theResultSet.getInt("CHARGE_STATE");

							aModestr = "+";
							// The polarity is read per profile, so one set can mix "+" and "-"
							// suffixes.
							MsSearchParameters aMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam(theCurrentProfileNo, 4);
							if (aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
								aModestr = "-";
							}

							if (aAdductStr.length() > 0) {
								// Only the first 'M' in the adduct is replaced by the composition.
								// Adducts without an 'M', and empty adducts, fall back to the bare
								// composition.
								int aMIndex = aAdductStr.indexOf('M');
								if (aMIndex != -1) {
									StringBuffer aAdduct = new StringBuffer(aAdductStr);
									aNewComposition = aAdduct.substring(0, aMIndex) + aComposition + aAdduct.substring((aMIndex+1), aAdduct.length());
								} else {
									aNewComposition = aComposition;
								}
							} else {
								aNewComposition = aComposition;
							}

							// For example, adduct "[M+H]", composition "C5H10", charge 1 and
							// positive polarity give "[C5H10+H]1+".
							aDataString =  aNewComposition+aCharge+aModestr;
						}			

						if (isMByZChecked) {
							if (aDataString.length() > 0) aDataString = aDataString + " / ";
							aDataString = aDataString + theDecimalFormat.format(theResultSet.getDouble("MBYZ"));
						}

						if (isDeltaMassChecked) {
							if (aDataString.length() > 0) aDataString = aDataString + " / ";
							aDataString = aDataString + theDecimalFormat.format(theResultSet.getDouble("DELTAMASS"));
						}

						reportWriterObj.write(aDataString+aTabSeperator);					
					} 

					if (isIntensityChecked) {
						reportWriterObj.write(theDecimalFormat.format(theResultSet.getDouble("INTENSITY"))+aTabSeperator);
					}					
				} else {
					if (theIsWatersMSEProfile == true) {
						if (isRetentionTimeChecked || isDriftTimeChecked) {
							reportWriterObj.write(aTabSeperator);
						}
					}
					if (isAbbreviationChecked || isCategoryChecked) {
						reportWriterObj.write(aTabSeperator);
					}

					if( isNameWithoutDbChecked ) {
						reportWriterObj.write(aTabSeperator);
					}

					if( isShortNameChecked ) {
						reportWriterObj.write(aTabSeperator);
					}

					if( isCarbonDoubleBondChecked ) {						
						reportWriterObj.write(aTabSeperator);
						reportWriterObj.write(aTabSeperator);
					}

					// These two placeholders are written whatever the composition, m/z, delta-mass
					// and intensity flags are, so a profile with no row always takes two cells
					// here.
					reportWriterObj.write(aTabSeperator);
					reportWriterObj.write(aTabSeperator);
				} 
			} catch (Exception theException) {
				theException.printStackTrace();
				// Any exception while writing a row marks the whole report as failed but does not
				// stop the export loop.
				aIsReportGenerated = false;
			}
		}

		private void writeCombinedMZProfilesReport() {

			String aInfoTableString = "<html><body>";
			List aRowNoAndInfoTableString = new ArrayList();

			try {
				List aSelectedProfileNoList = null;
				List aProfileTypeInfoList = null;
				boolean [] aIsWatersMSEProfileArray = null;
				boolean aIsXLSCSVFormat = false;
				String aColumnNames;

				// Combined String with Carbon & DoubleBond.				
				if(isCarbonDoubleBondChecked) {
					// The column list must match the carbon/double-bond flag, because the row
					// writer emits two extra cells when that flag is set.
					aColumnNames = getExportProfiledMSSpectraSetResultsWithCarbonDoubleBondColNames();
				} else {
					aColumnNames = getExportProfiledMSSpectraSetResultsColNames();																									
				}

				Set aLipidNoSet = new HashSet();
				Map aExportSelRowIndexLipidNoMap = new HashMap();
				ReportWriter reportWriterObjL = null;
				File aReportFile = null;				
				// The set collects the profile numbers across all sets and is passed to the
				// annotation report.
				Set aSelectedProfileNoSet = new HashSet();

				// If no format label matches, the extension stays empty and the HTML branch
				// appends DOT_HTML to the path.
				String aFileExtention = "";
				if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {								
					aFileExtention = MenuBundle.getValue("XLS_EXTENSION");
					aIsXLSCSVFormat = true;
				} else if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					aFileExtention = MenuBundle.getValue("DOT_CSV");
					aIsXLSCSVFormat = true;
				} else if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(MenuBundle.getValue("HTML_LABEL"))) {
					aFileExtention = MenuBundle.getValue("DOT_HTML");
				}

				for (int i = 0; i < aGenerateProfiledMSSpectraSetResultsReportParam.getSelectedSetsDataObjectList().size(); i++) {

					aSelectedProfileNoList = (ArrayList) aGenerateProfiledMSSpectraSetResultsReportParam.getSelectedSetsDataObjectList().get(i);
					// This array runs parallel to the set's profile list and is rebuilt for every
					// set.
					aIsWatersMSEProfileArray = new boolean[aSelectedProfileNoList.size()];
					
					for (int j = 0; j < aSelectedProfileNoList.size(); j++) {
						// Collect the selected profile numbers and flag Waters MSE profiles
						aSelectedProfileNoSet.add((Integer) aSelectedProfileNoList.get(j));						

						aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList((Integer)aSelectedProfileNoList.get(j));

						// A profile counts as Waters MSE only when its type code is 4 and its
						// filter name matches MSE_FILE_FILTER_NAME.
						if ((((Integer)aProfileTypeInfoList.get(0)).intValue() == 4) && (aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))) {					
							aIsWatersMSEProfileArray[j] = true;
						} else {
							aIsWatersMSEProfileArray[j] = false;
						}				
					}

					//	New File for Each Set
					aReportFile = new File(aReportFolderPath + System.getProperty("file.separator")  + MenuBundle.getValue("SET_FOLDER_NAME") + (i+1) + aFileExtention);

					String aExportFilePath = aReportFile.toString(); // path of exported file									

					// Create the folder of the exported file if it does not exist yet
					String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1); // Export File Folder				
					File aExportFolder = new File(aExportFolderPath);				
					if (aExportFolder.exists() != true) {
						aExportFolder.mkdirs();
					}

					if (aIsXLSCSVFormat == true) {
						// Writer type 1 is used for XLS paths and type 2 for CSV paths. HTML
						// output also uses type 2.
						if (aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {
							reportWriterObjL = ReportWriterFactory.getWriter(ReportWriterFactory.XLS_FILE_WRITER, aExportFilePath);
						} else {
							reportWriterObjL = ReportWriterFactory.getWriter(ReportWriterFactory.CSV_FILE_WRITER, aExportFilePath);
						} 

						writeCombinedMZProfilesReportCSVXLSHeaders(reportWriterObjL, aSelectedProfileNoList, aIsWatersMSEProfileArray);

					} else {

						if (!aExportFilePath.endsWith(MenuBundle.getValue("DOT_HTML"))) {
							aExportFilePath = aExportFilePath + MenuBundle.getValue("DOT_HTML");
						}		
						
						// The images folder is placed beside the first set's exported file and shared by all sets
						if( i == 0 ) {
							aImgFilePath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
							aImgFilePath = aImgFilePath + MenuBundle.getValue("IMAGES_FOLDER_NAME");		
						}						

						aInfoTableString = aInfoTableString + writeCombinedMZProfilesReportHTMLHeaders(aSelectedProfileNoList, aIsWatersMSEProfileArray);						
					}

					List aMZRowDataVectorMapsList = itsTopFrame.getLipidManager().getLipidModule().getProfiledMSSpectraMZRowDataVectorMapsList(aSelectedProfileNoList, aColumnNames, aIsWatersMSEProfileArray, aGenerateProfiledMSSpectraSetResultsReportParam); 
					Set aMZSet = itsTopFrame.getLipidManager().getLipidModule().getProfiledMSSpectraMZSet(aSelectedProfileNoList);

					Iterator aMZSetIterator = aMZSet.iterator();
					// The row counter starts at 2 and comes back from the HTML writer, so
					// numbering continues across all m/z values of one set.
					int aRowCounter = 2;
					int aMaxSize = -1;
					Double aMZValue = null;
					Vector aSingleMZRowDataVector = null; 
					ArrayList aVectorsList = null; 

					while (aMZSetIterator.hasNext()) {

						aMZValue = (Double) aMZSetIterator.next();
						aVectorsList = new ArrayList();
						// The maximum starts at 0 for each m/z. It stays 0 only when no profile in
						// the set has rows for this value.
						aMaxSize = 0;
						aSingleMZRowDataVector = null;

						for (int j = 0; j < aMZRowDataVectorMapsList.size(); j++) {
							aSingleMZRowDataVector = (Vector) ((Map)aMZRowDataVectorMapsList.get(j)).get(aMZValue);

							if (aSingleMZRowDataVector != null) {
								if (aMaxSize < aSingleMZRowDataVector.size()) {
									aMaxSize = aSingleMZRowDataVector.size();
								}
							} 
							// Null vectors are added as well, so index j in this list always
							// matches position j in aSelectedProfileNoList and
							// aIsWatersMSEProfileArray.
							aVectorsList.add(aSingleMZRowDataVector);
						}

						if (aIsXLSCSVFormat == true) {
							writeCombinedMZProfilesReportCSVXLSData(reportWriterObjL, aMZValue, aVectorsList, aMaxSize, aIsWatersMSEProfileArray);
						} else {
							// The HTML table skips m/z values with no rows at all. The CSV/XLS
							// writer is still called for them.
							if (aMaxSize > 0) {
								aRowNoAndInfoTableString = writeCombinedMZProfilesReportHTMLData(aMZValue, aVectorsList, aMaxSize, aIsWatersMSEProfileArray, aRowCounter, aLipidNoSet, aExportSelRowIndexLipidNoMap);								
								// The HTML writer returns a two-element list: the next row number
								// at index 0 and the HTML fragment at index 1.
								aRowCounter = (Integer)aRowNoAndInfoTableString.get(0);
								aInfoTableString = aInfoTableString + (String)aRowNoAndInfoTableString.get(1);
							}
						}
					}

					if (aIsXLSCSVFormat == true) {
						reportWriterObjL.close(); 
					} else { 
						aInfoTableString = aInfoTableString + "</table><br/><br/></body></html>";
						// HTML is built up in memory and written to disk in one go only after all
						// of the set's rows are collected.
						reportWriterObjL = ReportWriterFactory.getWriter(ReportWriterFactory.CSV_FILE_WRITER, aExportFilePath);	
						reportWriterObjL.write(aInfoTableString);	
						reportWriterObjL.close();
						// Each set's HTML file starts with its own document opening tags
						aInfoTableString = "<html><body>";
					} 						
				}

				// Structure and spectrum images are produced once, after all sets, from the lipid
				// numbers gathered by every set's HTML rows. CSV/XLS exports produce no images.
				if ( !aIsXLSCSVFormat ) {
					if ( isStructureChecked || isMassSpectrumChecked ) {						
						ReportMSAnnotation aReportLipids = new ReportMSAnnotation(aImgFilePath, itsTopFrame, aLipidNoSet, aExportSelRowIndexLipidNoMap, aSelectedProfileNoSet, isStructureChecked, isMassSpectrumChecked, false);
						// The annotation report's result overwrites the flag, so its outcome
						// decides the final status.
						aIsReportGenerated = aReportLipids.generateReport(); 
					} 
				}				
			} catch (Exception theEx) {
				theEx.printStackTrace();
				// An exception here ends the remaining sets. A writer already opened for the
				// current set is not closed on this path.
				aIsReportGenerated = false;
			}
		}

		/**
		 * Method to write Combined M/Z Profiles headers
		 * 
		 * @param theSelectedProfileNoList - profile numbers <code>List</code>
		 * @param aIsWatersMSEProfileArray - A boolean array, to check whether the existing selected profile is fom Waters File and has RT and DT values(only for MS E).
		 * @return - <code>String</code> Combined M/Z Profiles headers
		 */
		private String writeCombinedMZProfilesReportHTMLHeaders(List theSelectedProfileNoList, boolean[] aIsWatersMSEProfileArray) {

			// Builds two header rows. The first has a blank corner cell, then one cell per profile
			// spanning that profile's columns. The second has the M/Z header, then one header per
			// enabled column for each profile.
			String aCellString = "";
			String aCellHeaderString;
			int aColSpan;
			int aProfileNo;
			String aProfileName;
			String aParentName;
			String aImageFolderName;
			String aHrefLink = "";

			String aInfoTableString = "";
			try {
				/*
				 * Adding headers
				 */
				aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' " + "cellspacing='5.0' border='0.0'>";
				aCellString = "<tr><th border='0.5' colspan='2'>" + "<div>" + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div>" + "</th>" + "</tr>";
				aInfoTableString += aCellString + "</table><br/>";
				aInfoTableString += "<table width='100.0%' align='Center' " + "cellpadding='0.0' cellspacing='0.0' border='1.0'>";
				aCellString = "<tr>";
				// This local shadows the field of the same name, so the field is not changed here.
				int aColumnCounter = 0;

				// The blank corner cell sits above the M/Z column of the second header row.
				aCellString += "<tr>" + "<th border='0.5' width='60' " + "bgcolor='#00ffff'></th>";

				// aIsWatersMSEProfileArray must have at least as many entries as
				// theSelectedProfileNoList, or indexing throws. The exception handler then ends
				// the header early.
				for (int i = 0; i < theSelectedProfileNoList.size(); i++) {
					// The colspan counts the columns added per profile below. Paired options share
					// one column. Example: RT on a Waters MSE profile, Abbreviation, Category and
					// Intensity give a colspan of 3.
					aColSpan = 0;
					if ((aIsWatersMSEProfileArray[i]) && ((isRetentionTimeChecked) || (isDriftTimeChecked))) {
						aColSpan += 1;
					}
					if ((isAbbreviationChecked) || (isCategoryChecked)) {
						aColSpan += 1;
					}
					if (isNameWithoutDbChecked) {
						aColSpan += 1;
					}
					if (isShortNameChecked) {
						aColSpan += 1;
					}
					if (isCarbonDoubleBondChecked) {
						aColSpan += 1;
					}
					if ((isCompositionChecked) || (isDeltaMassChecked)) {
						aColSpan += 1;
					}
					if (isStructureChecked) {
						aColSpan += 1;
					}
					if (isIntensityChecked) {
						aColSpan += 1;
					}

					// A profile with no enabled columns gets no header cell. The second row and
					// the data rows also add nothing for it, so the columns stay aligned.
					if (aColSpan > 0) {
						aProfileNo = (Integer) theSelectedProfileNoList.get(i);
						aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
						aParentName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(aProfileNo);

						/*
						 * Cell header string is modified as a combination of Profile
						 * name and Parent Name 
						 */
						if (aParentName != null) {
							aProfileName += ("(" + aParentName + ")");
						}

						/*
						 *  Check whether the Mass Spectrum is to be included as a part of the report
						 */
						if (isMassSpectrumChecked) {
							// If the path has no separator, lastIndexOf returns -1 and the whole
							// path is used.
							aImageFolderName = aImgFilePath.substring(aImgFilePath.lastIndexOf(System.getProperty("file.separator")) + 1, aImgFilePath
									.length());
							aHrefLink = "./" + aImageFolderName + "/" + MenuBundle.getValue("SPECTRUM_IMAGE_NAME") + "_" + aProfileNo
									+ MenuBundle.getValue("JPEG_EXT");
							aCellString += "<th border='0.5' width='60' " + "bgcolor='#00ffff' colspan= '" + aColSpan + "'><a href='" + aHrefLink + "' target='_blank'>" + aProfileName + " - " + MenuBundle.getValue("SPECTRUM_IMAGE_NAME") + "</a><br/><br/></th>";
						} else {
							/*
							 * As the Mass Spectrum is not checked whether to be included in the report,
							 * add only the profile name to the header line
							 */
							aCellString += "<th border='0.5' width='60' " + "bgcolor='#00ffff' colspan= '" + aColSpan + "'><div> " + aProfileName + " </div></th>";
						}
					}
					aColumnCounter += aColSpan;
				}
				aCellString += "</tr>";
				aColumnCounter = 0;

				aCellHeaderString = MenuBundle.getValue("M_BY_Z");
				aCellString = aCellString + "<tr><th border='0.5' bgcolor='#00ffff' align='Center'><div>" + aCellHeaderString + "</div></th>";

				for (int i = 0; i < theSelectedProfileNoList.size(); i++) {
					// The RT/DT column appears only for profiles flagged in the array, so column
					// counts can differ between profiles.
					if ((aIsWatersMSEProfileArray[i]) && ((isRetentionTimeChecked) || (isDriftTimeChecked))) {
						/*
						 * Add a table header cell for Retention time and/or Drift time
						 * column
						 */

						aCellHeaderString = "";
						if (isRetentionTimeChecked) {
							aCellHeaderString += MenuBundle.getValue("RETENTION_TIME");
						}
						if (isDriftTimeChecked) {
							if (aCellHeaderString.length() > 0) {
								aCellHeaderString += " / ";
							}
							aCellHeaderString += MenuBundle.getValue("DRIFT_TIME");
						}
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + aCellHeaderString + "</div></th>";
					}

					if ((isAbbreviationChecked) || (isCategoryChecked)) {
						/*
						 * Add a table header cell for Abbreviation and/or Category column
						 */

						aCellHeaderString = "";
						if (isAbbreviationChecked) {
							aCellHeaderString += MenuBundle.getValue("ABBR");
						}
						if (isCategoryChecked) {
							if (aCellHeaderString.length() > 0) {
								aCellHeaderString += " / ";
							}
							aCellHeaderString += MenuBundle.getValue("LIPID_CAT");
						}

						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + aCellHeaderString + "</div></th>";
					}

					if (isNameWithoutDbChecked) {
						/*
						 * Add a table header cell for Name column
						 */
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + MenuBundle.getValue("NAME_LBL") + "</div></th>";
					}

					/* 
					 * Adds a column header for Short Name
					 */
					if (isShortNameChecked) {
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + MenuBundle.getValue("SHORT_NAME_LBL") + "</div></th>";
					}

					if (isCarbonDoubleBondChecked) {
						/*
						 * Add a table header cell for Isotopic Carbon Ratio and/or Doublebond Ratio column
						 */

						aCellHeaderString = MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE");

						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + aCellHeaderString + "</div></th>";
					}

					if ((isCompositionChecked) || (isDeltaMassChecked)) {
						/*
						 * Add a table header cell for Chemical Composition and/or Delta Mass column
						 */

						aCellHeaderString = "";
						if (isCompositionChecked) {
							aCellHeaderString += MenuBundle.getValue("CHEMICAL_COMPOSITION");
						}
						if (isDeltaMassChecked) {
							if (aCellHeaderString.length() > 0) {
								aCellHeaderString = aCellHeaderString + " / ";
							}
							// Search parameters are fetched for this profile number with argument
							// 4. If they are null, the unit is left empty and the header reads
							// "...()".
							MsSearchParameters aMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam( (Integer) theSelectedProfileNoList.get(i), 4);
							String aErrTolUnit = "";
							if (aMSDataSearchParameters != null) {
								aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
							}
							aCellHeaderString += MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")";
						}

						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + aCellHeaderString + "</div></th>";
					}

					if (isStructureChecked) {
						/*
						 * Add a table header cell for Lipid Structure image column
						 */
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + MenuBundle.getValue("LIPID_ID_LBL") + "</div></th>";
					}

					if (isIntensityChecked) {
						/*
						 * Add a table header cell for Intensity column
						 */

						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + MenuBundle.getValue("INTENSITY") + "</div></th>";
					}
				}

				aInfoTableString += aCellString + "</tr>";
			} catch (Exception theEx) {
				theEx.printStackTrace();
				aIsReportGenerated = false;
			}
			return aInfoTableString;
		}

		/**
		 * Method to write matched M/Z cell contents
		 * 
		 * @param theMZ - M/Z
		 * @param theRowDataVectorsList - containing selected profiles' matched M/Z data.
		 * @param theMaxSize -how many M/Zs are present in the row
		 * @param theIsWatersMSEProfileArray - A boolean array, to check whether the existing selected profile is fom Waters File and has RT and DT values(only for MS E).
		 * @param theRowCounter - the <code>Integer</code> value denoting the current row.
		 * @param theLipidNoSet - the <code>Set</code> denoting the lipid structure nos.
		 * @param theRowNoLipidNoMap - the <code>Map</code> denoting the row nos vs. lipid structure nos.
		 * @return - <code>List</code> holding the row number reached and the matched M/Z cell contents
		 */
		private List writeCombinedMZProfilesReportHTMLData(Double theMZ, List theRowDataVectorsList, int theMaxSize, boolean[] theIsWatersMSEProfileArray, int theRowCounter, Set theLipidNoSet, Map theRowNoLipidNoMap) {
			// Builds theMaxSize rows for one M/Z value. Row k uses element k of each profile's
			// vector. A profile whose vector is null, or has fewer than k+1 entries, gets blank
			// cells: one per enabled column, so the cells stay under their headers.
			int aRowNo = -1;
			String aCellData = "";
			String aInfoTableString = "";
			String aCellString;
			String aHrefLink = "";
			String aImageFolderName;
			Integer aLipidNo = null;
			Vector aVectorOfVector = null;
			Vector aRowVector = null;
			int aRowDataVectorCounter;
			List aRowNoAndInfoTableList = new ArrayList();

			try {
				// Starts at -1 so the first row's increment points to index 0.
				aRowDataVectorCounter = -1;

				// Example: 123.4 formats as "123.4", 100 as "100.0" and 123.456789 as "123.4568".
				DecimalFormat aFormat = new DecimalFormat("0.0###");
				for (aRowNo = theRowCounter; aRowNo < (theRowCounter + theMaxSize); aRowNo++) {
					aColumnCounter = 0;
					aRowDataVectorCounter++;

					// Every row starts with the M/Z cell, under the M/Z header.
					aCellData = "<td valign='Top'><div>" + aFormat.format(theMZ) + " </div></td>";
					for (int j = 0; j < theRowDataVectorsList.size(); j++) {
						aVectorOfVector = (Vector) theRowDataVectorsList.get(j); //Vector of a matched Profile containing matched M/Z data.

						if (aVectorOfVector == null) {
							/*
							 * The Vector is null, as row data is not present for that 
							 * perticular profile. Add blank cells to that profile.
							 */

							if ((theIsWatersMSEProfileArray[j]) && ((isRetentionTimeChecked) || (isDriftTimeChecked))) {
								aCellData += "<td valign='Top'>&nbsp;</td>";
							}
							if ((isAbbreviationChecked) || (isCategoryChecked)) {
								aCellData += "<td valign='Top'>&nbsp;</td>";
							}
							if (isNameWithoutDbChecked) {
								aCellData += "<td valign='Top'>&nbsp;</td>";
							}
							if (isShortNameChecked) {
								aCellData += "<td valign='Top'>&nbsp;</td>";
							}
							if (isCarbonDoubleBondChecked) {
								aCellData += "<td valign='Top'>&nbsp;</td>";
							}
							if ((isCompositionChecked) || (isDeltaMassChecked)) {
								aCellData += "<td valign='Top'>&nbsp;</td>";
							}
							if (isStructureChecked) {
								aCellData += "<td valign='Top'>&nbsp;</td>";
							}
							if (isIntensityChecked) {
								aCellData += "<td valign='Top'>&nbsp;</td>";
							}
						} else if (aVectorOfVector.size() > aRowDataVectorCounter) {
							// Fixed row-vector positions: 0 RT, 1 DT, 2 abbreviation, 3 category,
							// 4 carbon, 5 double bond, 6 composition, 8 delta mass, 9 lipid
							// number, 10 link text, 11 intensity, 12 name, 13 short name.
							aRowVector = (Vector) aVectorOfVector.get(aRowDataVectorCounter);

							aCellString = "";
							/*
							 * The Vector is not null. Fetch data from corresponding column 
							 * from the vector and add to the cell data for the corresponding column
							 */

							if ((theIsWatersMSEProfileArray[j]) && ((isRetentionTimeChecked) || (isDriftTimeChecked))) {
								/*
								 * The Retention time and/ or Drift time column is to be included in the report
								 */
								aCellString = "";
								if (isRetentionTimeChecked) {
									if (aRowVector.get(0).toString().length() > 0) {
										// A zero RT is shown as blank. A non-empty value that is
										// not numeric throws NumberFormatException.
										if ( (new Double(aRowVector.get(0).toString())).doubleValue() == 0) {
											aCellString += " ";
										} else {
											aCellString += aRowVector.get(0).toString();
										}
									} else {
										aCellString += " ";
									}
								}
								if (isDriftTimeChecked) {
									if (aCellString.length() > 0) {
										// RT and DT share one cell, separated by a line break.
										aCellString += "<br/>";
									}
									if (aRowVector.get(1).toString().length() > 0) {
										if ( (new Double(aRowVector.get(1).toString())).doubleValue() == 0) {
											aCellString += " ";
										} else {
											aCellString += aRowVector.get(1).toString();
										}
									} else {
										aCellString += "";
									}
								}
								aCellData += "<td valign='Top'><div>" + aCellString + "</div></td>";
							}
							if ((isAbbreviationChecked) || (isCategoryChecked)) {
								/*
								 * The Abbreviation and/ or Category column is to be included in the report
								 */
								aCellString = "";
								if (isAbbreviationChecked) {
									aCellString += aRowVector.get(2).toString();
								}
								if (isCategoryChecked) {
									if (aCellString.length() > 0) {
										// Abbreviation and category share one cell, separated by a
										// double line break.
										aCellString += "<br/><br/>";
									}
									aCellString += aRowVector.get(3).toString();
								}
								aCellData += "<td valign='Top'><div>" + aCellString + "</div></td>";
							}

							if (isNameWithoutDbChecked) {
								/*
								 * The Name column is to be included in the report
								 */
								aCellData += "<td valign='Top'><div>" + aRowVector.get(12).toString() + "</div></td>";
							}

							/* 
							 * The Short Name is to be included in the report
							 */
							if (isShortNameChecked) {
								aCellData += "<td valign='Top'><div>" + aRowVector.get(13).toString() + "</div></td>";
							}

							if (isCarbonDoubleBondChecked) {
								/*
								 * The Carbon:doublebond column is to be included in the report
								 */
								aCellString = "";

								// A value of -1 or less means the count is absent. The colon is
								// written whenever either count is present. Examples: 18 and 2
								// give "18:2", 18 and -1 give "18:", and -1 with -1 gives an empty
								// cell. Both positions must hold Strings, or the cast fails.
								if ( (Integer.parseInt( (String) aRowVector.get(4)) > -1) || (Integer.parseInt((String) aRowVector.get(5)) > -1)) {
									if (Integer.parseInt((String) aRowVector.get(4)) > -1) {
										aCellString += aRowVector.get(4).toString();
									}

									aCellString += ":";

									if (Integer.parseInt((String) aRowVector.get(5)) > -1) {
										aCellString += aRowVector.get(5).toString();
									}
								}

								aCellData += "<td valign='Top'><div>" + aCellString + "</div></td>";
							}

							if ((isCompositionChecked) || (isDeltaMassChecked)) {
								/*
								 * The Chemical composition and/ or Delta mass column is to be included in the report
								 */
								aCellString = "";
								if (isCompositionChecked) {
									aCellString += aRowVector.get(6).toString();
								}
								if (isDeltaMassChecked) {
									if (aCellString.length() > 0) {
										aCellString += "<br/>";
									}
									aCellString += aRowVector.get(8).toString();
								}
								aCellData += "<td valign='Top' nowrap='true'><div>" + aCellString + "</div></td>";
							}

							if (isStructureChecked) {
								/*
								 * The Lipid structure image column is to be included in the report
								 */

								aLipidNo = new Integer(aRowVector.get(9).toString());
								// This link uses the same last-path-segment rule as the spectrum
								// links in the header.
								aImageFolderName = aImgFilePath.substring(aImgFilePath.lastIndexOf(System.getProperty("file.separator")) + 1, aImgFilePath.length());
								aHrefLink = "./" + aImageFolderName + "/" + MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT");

								/*
								 * Create a Set containing all the lipid structure nos.
								 */
								if (theLipidNoSet.add(aLipidNo)) {
									/*
									 * The lipid structure no. is added for the first time. Hence it is added to
									 * the Map.
									 */
									theRowNoLipidNoMap.put( (new Integer(theRowNoLipidNoMap.size())), aLipidNo);
								}
								aCellData += "<td valign='Top'><a href = '" + aHrefLink + "' target='_blank'>" + aRowVector.get(10).toString() + "</a></td>";
							}
							if (isIntensityChecked) {
								/*
								 * The Intensity column is to be included in the report
								 */
								aCellData += "<td valign='Top' nowrap='true'><div>" + aRowVector.get(11).toString() + "</div></td>";
							}
						} else {
							/*
							 * No Row is present for that profile and M/Z value. Add blank
							 * cells.
							 */
							if ((theIsWatersMSEProfileArray[j]) && ((isRetentionTimeChecked) || (isDriftTimeChecked))) {
								aCellData += "<td valign='Top' nowrap='true'><div>&nbsp;</div></td>";
							}
							if ((isAbbreviationChecked) || (isCategoryChecked)) {
								aCellData += "<td valign='Top' nowrap='true'><div>&nbsp;</div></td>";
							}
							if (isNameWithoutDbChecked) {
								aCellData += "<td valign='Top' nowrap='true'><div>&nbsp;</div></td>";
							}

							/*
							 * Adds a  cell for Short Name
							 */
							if (isShortNameChecked) {
								aCellData += "<td valign='Top' nowrap='true'><div>&nbsp;</div></td>";
							}
							if (isCarbonDoubleBondChecked) {
								aCellData += "<td valign='Top' nowrap='true'><div>&nbsp;</div></td>";
							}
							if ((isCompositionChecked) || (isDeltaMassChecked)) {
								aCellData += "<td valign='Top' nowrap='true'><div>&nbsp;</div></td>";
							}
							if (isStructureChecked) {
								aCellData += "<td valign='Top' nowrap='true'><div>&nbsp;</div></td>";
							}
							if (isIntensityChecked) {
								aCellData += "<td valign='Top' nowrap='true'><div>&nbsp;</div></td>";
							}
						}
					}
				}
				// This closes the row with "</tr>".
				aInfoTableString += aCellData + "</tr>";

				// aRowNo ends at theRowCounter + theMaxSize, which is the next free row number for
				// the caller. The list holds [row number, HTML]. If an exception occurs, the list
				// is returned empty.
				aRowNoAndInfoTableList.add(aRowNo);
				aRowNoAndInfoTableList.add(aInfoTableString);
				return aRowNoAndInfoTableList;
			} catch (Exception theException) {
				theException.printStackTrace();
				aIsReportGenerated = false;
			}
			return aRowNoAndInfoTableList;
		}	
		
		/**
		 * Writes two header rows. The first row puts each profile's file name over that profile's
		 * first column. The second row labels every column. Each write is also added to a list, so
		 * the lists passed to setHeadersNameList hold the same cells, in the same order, as the
		 * written text.
		 */
		private void writeCombinedMZProfilesReportCSVXLSHeaders( ReportWriter reportWriterObj, List theSelectedProfileNoList, boolean[] aIsWatersMSEProfileArray)
		{
			try
			{
				String aHeaderString = "";
				String aTabSeperator = "\t";
				String aProfileName = "";
				String aParentName = "";
				String aFileName = "";
				boolean aIsFileNameWritten = false;
				MsSearchParameters aMSDataSearchParameters = null;
				
				List<List<String>> headersNameListL = new ArrayList<List<String>>();
				List<String> firstRowHeadersNameListL = new ArrayList<String>();
				List<String> secondRowHeadersNameListL = new ArrayList<String>();
				
				//Write File Names Headers
				reportWriterObj.write(aTabSeperator);
				firstRowHeadersNameListL.add(aTabSeperator);
				
				for(int i = 0; i < theSelectedProfileNoList.size(); i++)
				{
					// The list holds Integer profile numbers; any other element type fails this
					// cast and ends the header write in the catch.
					int aProfileNo = (Integer)theSelectedProfileNoList.get(i);
					
					aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
					aParentName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(aProfileNo);
	
					// The file name is the profile name alone, or "name(parent)" when there is a
					// parent, for example "Run1(Batch)".
					if(aParentName == null)
					{
						aFileName= aProfileName;
					}
					else if(aParentName != null)
					{
						aFileName = aProfileName + "(" + aParentName + ")";
					}
					
					// Reset for each profile so that only one cell in that profile's block of
					// first-row columns carries the file name.
					aIsFileNameWritten = false;
									
					// The flag array is indexed in step with the selected profile list and must be
					// at least as long as that list.
					if(aIsWatersMSEProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked))
					{
						reportWriterObj.write(aFileName+aTabSeperator);

						firstRowHeadersNameListL.add(aFileName+aTabSeperator);
						aIsFileNameWritten = true;
					}
					
					//Write Abbreviation, Category Columns
					if(isAbbreviationChecked || isCategoryChecked)
					{
						if(aIsFileNameWritten == false)
						{
							reportWriterObj.write(aFileName+aTabSeperator);
							firstRowHeadersNameListL.add(aFileName+aTabSeperator);
							aIsFileNameWritten = true;
						}
						else 
						{
							reportWriterObj.write(aTabSeperator);
							firstRowHeadersNameListL.add(aTabSeperator);
						}
					}
											
					//Write Name Column
					if(isNameWithoutDbChecked)
					{
						reportWriterObj.write(aTabSeperator);
						firstRowHeadersNameListL.add(aTabSeperator);
					}
					
					//Write Short Name Column
					if(isShortNameChecked)
					{
						reportWriterObj.write(aTabSeperator);
						firstRowHeadersNameListL.add(aTabSeperator);
					}
					
					//Write C:DB Columns
					if(isCarbonDoubleBondChecked)
					{
						if(aIsFileNameWritten == false)
						{
							reportWriterObj.write(aFileName+aTabSeperator);
							reportWriterObj.write(aTabSeperator);
							firstRowHeadersNameListL.add(aFileName+aTabSeperator);
							firstRowHeadersNameListL.add(aTabSeperator);
							aIsFileNameWritten = true;
						}
						else 
						{
							reportWriterObj.write(aTabSeperator);
							reportWriterObj.write(aTabSeperator);
							firstRowHeadersNameListL.add(aTabSeperator);
							firstRowHeadersNameListL.add(aTabSeperator);
						}
					}
						
					// This cell carries the file name when no earlier optional column took it, so
					// every profile block shows the name exactly once.
					if(aIsFileNameWritten == false)
					{
						reportWriterObj.write(aFileName+aTabSeperator);
						firstRowHeadersNameListL.add(aFileName+aTabSeperator);
						aIsFileNameWritten = true;
					}
					else
					{
						reportWriterObj.write(aTabSeperator);
						firstRowHeadersNameListL.add(aTabSeperator);
					}
					
					//Write Intensity Column
					reportWriterObj.write(aTabSeperator);
					firstRowHeadersNameListL.add(aTabSeperator);
				}
				
				reportWriterObj.newLine();
				
				// The second row starts with the m/z label to match the m/z value at the start of
				// each data row.
				reportWriterObj.write(MenuBundle.getValue("M_BY_Z")+aTabSeperator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z")+aTabSeperator);
					
				for(int i = 0; i < theSelectedProfileNoList.size(); i++)
				{
					if(aIsWatersMSEProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked))
					{
						aHeaderString = "";
						
						if(isRetentionTimeChecked)
						{
							aHeaderString += MenuBundle.getValue("RETENTION_TIME");
						}
						if(isDriftTimeChecked)
						{
							if(aHeaderString.length() > 0)
							{
								aHeaderString += " / ";
							}
							
							aHeaderString += MenuBundle.getValue("DRIFT_TIME");
						}
						
						reportWriterObj.write(aHeaderString+aTabSeperator);
						secondRowHeadersNameListL.add(aHeaderString+aTabSeperator);
					}
					
					//Write Abbreviation / Category Column Header
					if(isAbbreviationChecked || isCategoryChecked)
					{
						aHeaderString = "";
						
						if(isAbbreviationChecked)
						{
							aHeaderString += MenuBundle.getValue("ABBR");
						}
						if(isCategoryChecked)
						{
							if(aHeaderString.length() > 0)
							{
								aHeaderString += " / ";
							}
							
							aHeaderString += MenuBundle.getValue("LIPID_CAT");
						}
						
						reportWriterObj.write(aHeaderString+aTabSeperator);
						secondRowHeadersNameListL.add(aHeaderString+aTabSeperator);
					}
						
					if(isNameWithoutDbChecked)
					{
						reportWriterObj.write(MenuBundle.getValue("NAME_LBL")+aTabSeperator);
						secondRowHeadersNameListL.add(MenuBundle.getValue("NAME_LBL")+aTabSeperator);
					}
					
					if(isShortNameChecked)
					{
						reportWriterObj.write(MenuBundle.getValue("SHORT_NAME_LBL")+aTabSeperator);
						secondRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL")+aTabSeperator);
					}
					
					//Write Number Of Carbon / Number Of Double Bond Column Header
					if(isCarbonDoubleBondChecked)
					{
						reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_CARBON")+aTabSeperator);
						reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")+aTabSeperator);
						secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_CARBON")+aTabSeperator);
						secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")+aTabSeperator);
					}
					
					//Write Chemical Composition / Delta Mass Column Header
					if(isCompositionChecked || isDeltaMassChecked)
					{
						aHeaderString = MenuBundle.getValue("CHEMICAL_COMPOSITION");
						
						if(isDeltaMassChecked)
						{
							// When no search parameters come back, the unit is left empty and the
							// header reads "(...)" with nothing inside.
							aMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam((Integer)theSelectedProfileNoList.get(i), 4);
							String aErrTolUnit = "";
							
							if(aMSDataSearchParameters != null)
							{
								aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
							}
							
							aHeaderString += " / " + MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")";
						}
						
						reportWriterObj.write(aHeaderString+aTabSeperator);
						secondRowHeadersNameListL.add(aHeaderString+aTabSeperator);
					}
					
					//Write Intensity Column Header
					reportWriterObj.write(MenuBundle.getValue("INTENSITY")+aTabSeperator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY")+aTabSeperator);
				}
				
				headersNameListL.add(firstRowHeadersNameListL);
				headersNameListL.add(secondRowHeadersNameListL);
				
				reportWriterObj.setHeadersNameList(headersNameListL);
				
				reportWriterObj.newLine();
			}
			catch (Exception theException)
			{
				theException.printStackTrace();
			}
		}
		
		/**
		 * Writes theMaxSize lines for one m/z. Line i holds the i-th row of every profile, and
		 * each line repeats the m/z value. A profile with fewer rows, or with no rows (a null
		 * entry), gets empty cells so the later profiles' columns stay aligned.
		 */
		private void writeCombinedMZProfilesReportCSVXLSData( ReportWriter reportWriterObj, Double theMZ, List theRowDataVectorsList, int theMaxSize,	boolean[] theIsWatersMSEProfileArray)
		{
			String aDataString = "";
			String aTabSeperator = "\t";

			// Keeps at least one decimal and at most four. For example, 500 becomes "500.0" and
			// 301.123456 becomes "301.1235".
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			
			try
			{
				for(int i = 0; i < theMaxSize; i ++)
				{
					reportWriterObj.write( aDecimalFormat.format(theMZ) + aTabSeperator);
					
					for(int j = 0; j < theRowDataVectorsList.size(); j ++)
					{
						// A null entry means this profile has no rows at this m/z.
						Vector aVectorOfVector = (Vector) theRowDataVectorsList.get(j);
						if(aVectorOfVector == null)
						{
							// The branch must write the same set of cells as the filled branch
							// below; otherwise later profiles shift left.
							if(theIsWatersMSEProfileArray[j] && (isRetentionTimeChecked || isDriftTimeChecked)) //j is ProfileIndex
							{	
								reportWriterObj.write(""+aTabSeperator);
							}
	
							//Write Abbreviation, Category Columns
							if(isAbbreviationChecked || isCategoryChecked)
							{
								reportWriterObj.write(""+aTabSeperator);
							}
							
							//Write Name Column
							if(isNameWithoutDbChecked)
							{
								reportWriterObj.write(""+aTabSeperator);
							}
							
							//Write Short Name Column
							if(isShortNameChecked)
							{
								reportWriterObj.write(""+aTabSeperator);
							}
							
							//Write C:DB Columns
							if(isCarbonDoubleBondChecked)
							{
								reportWriterObj.write(""+aTabSeperator);
								reportWriterObj.write(""+aTabSeperator);
							}
							
							//for Intensity Column
							reportWriterObj.write(""+aTabSeperator);
							
							//for Chemical Composition / Delta Mass
							reportWriterObj.write(""+aTabSeperator);
							
							// Skips the size check below, which would fail on a null vector.
							continue;
						}
						
						// A profile with fewer rows than theMaxSize is padded with blanks for the
						// remaining lines.
						if(aVectorOfVector.size() > i)
						{
							// Each row vector is read by fixed positions: 0 retention time, 1
							// drift time, 2 abbreviation, 3 category, 4 and 5 carbon and
							// double-bond counts, 6 composition, 8 delta mass, 11 intensity, 12
							// name and 13 short name.
							Vector aRowVector = (Vector) aVectorOfVector.get(i);

							if(theIsWatersMSEProfileArray[j] && (isRetentionTimeChecked || isDriftTimeChecked)) //j is ProfileIndex
							{
								aDataString = "";
								
								if(isRetentionTimeChecked)
								{
									if(aRowVector.get(0).toString().length() > 0)
									{
										// A retention time of zero is written as an empty cell.
										// Non-numeric text throws here and marks the report as
										// failed.
										if(new Double(aRowVector.get(0).toString()) == 0) 
										{
											aDataString += "";
										}
										else 
										{
										aDataString += aRowVector.get(0).toString();
									}
									}
									else
									{
										aDataString += "";
									}
								}
								if(isDriftTimeChecked)
								{
									// Inserts " / " only when a retention time was written first,
									// so a lone drift time carries no leading separator.
									if(aDataString.length() > 0)
									{
										aDataString += " / ";
									}
									
									if(aRowVector.get(1).toString().length() > 0)
									{
										if(new Double(aRowVector.get(1).toString()) == 0)
										{
											aDataString += " ";
										}
										else
										{
										aDataString += aRowVector.get(1).toString();
									}
									}
									else
									{
										aDataString += "";
									}
								}
								
								reportWriterObj.write(aDataString+aTabSeperator);
							}
							
							//Write Abbreviation, Category Columns
							if(isAbbreviationChecked || isCategoryChecked)
							{
								aDataString = "";
								
								if(isAbbreviationChecked)
								{
									aDataString += aRowVector.get(2).toString();
								}
								if(isCategoryChecked)
								{
									if(aDataString.length() > 0)
									{
										aDataString += " / ";
									}
									
									aDataString += aRowVector.get(3).toString();
								}
								
								reportWriterObj.write(aDataString+aTabSeperator);
							}
							
							//Write Name Column
							if(isNameWithoutDbChecked)
							{
								reportWriterObj.write((aRowVector.get(12).toString())+aTabSeperator);
							}
							
							//Write Short Name Column
							if(isShortNameChecked)
							{
								reportWriterObj.write((aRowVector.get(13).toString())+aTabSeperator);
							}
							
							//Write C:DB Columns
							if(isCarbonDoubleBondChecked)
							{
								// Values of -1 or lower stand for an unknown count and are written
								// blank. The element must be a String holding an integer; anything
								// else throws and marks the report as failed.
								if(Integer.parseInt((String)aRowVector.get(4)) > -1)
								{
									reportWriterObj.write((aRowVector.get(4).toString())+aTabSeperator);
								}
								else
								{
									reportWriterObj.write(""+aTabSeperator);
								}
								
								if(Integer.parseInt((String)aRowVector.get(5)) > -1)
								{
									reportWriterObj.write((aRowVector.get(5).toString())+aTabSeperator);
								}
								else
								{
									reportWriterObj.write(""+aTabSeperator);
								}
							}
							
							//Write Composition / Delta Mass Column
							if(isCompositionChecked || isDeltaMassChecked)
							{
								aDataString = "";
								
								if(isCompositionChecked)
								{
									aDataString += aRowVector.get(6).toString();
								}
								if(isDeltaMassChecked)
								{
									if(aDataString.length() > 0)
									{
										aDataString += " / ";
									}
									
									aDataString += aRowVector.get(8).toString();
								}
								
								reportWriterObj.write(aDataString+aTabSeperator);
							}
							
							if(isIntensityChecked)
							{
								reportWriterObj.write((aRowVector.get(11).toString())+aTabSeperator);
							}
						}
						else //this profile has no row at this index
						{	
							if(theIsWatersMSEProfileArray[j] && (isRetentionTimeChecked || isDriftTimeChecked))
							{	
								reportWriterObj.write(""+aTabSeperator);
							}
							
							//Write Abbreviation, Category Columns
							if(isAbbreviationChecked || isCategoryChecked)
							{
								reportWriterObj.write(""+aTabSeperator);
							}
							
							//Write Name Column
							if(isNameWithoutDbChecked)
							{
								reportWriterObj.write(""+aTabSeperator);
							}
							
							//Write Short Name Column
							if(isShortNameChecked)
							{
								reportWriterObj.write(""+aTabSeperator);
							}
							
							//Write C:DB Columns
							if(isCarbonDoubleBondChecked)
							{
								reportWriterObj.write(""+aTabSeperator);
								reportWriterObj.write(""+aTabSeperator);
							}
							
							reportWriterObj.write(""+aTabSeperator);						
							reportWriterObj.write(""+aTabSeperator);
						}
					}								
					reportWriterObj.newLine();
				}
			}
			catch (Exception theException)
			{
				theException.printStackTrace();
				// A failure partway through leaves the lines already written in place; callers
				// must check isReportGeneratedSuccessfully rather than the file itself.
				aIsReportGenerated = false;
			}
		}
		
		public boolean isReportGeneratedSuccessfully()
		{
			return aIsReportGenerated;
		}}
	
	private class ExportMSAndMSMSSetResultsThread implements Runnable
	{
		SLProgressBarDlg			aSLProgressBarDlg;
		ExportResultsParameters	aExportSearchResultsParam;
		File						aReportFile;
		StringBuffer				aNoResultsMatchedStrBuffer;
		boolean						aIsResultsMatched;
		List                        aExportMSAndMSMSSetsDataObjectList;
		boolean						aIsReportGenerated = true;
			
		/**
		 * The dialog is made modal here, before the thread runs, so the user cannot use the frame
		 * while the export is in progress.
		 */
		public ExportMSAndMSMSSetResultsThread(SLProgressBarDlg theDownLoadPrgDlg, ExportResultsParameters theExportSearchResultsParam, File theReportFile, List theExportMSAndMSMSSetsDataObjectList)
		{
			aSLProgressBarDlg = theDownLoadPrgDlg;
			aSLProgressBarDlg.setModal(true);
			aExportSearchResultsParam = theExportSearchResultsParam;
			aReportFile = theReportFile;
			aIsResultsMatched = false;
			aNoResultsMatchedStrBuffer = new StringBuffer( "");
			aExportMSAndMSMSSetsDataObjectList = theExportMSAndMSMSSetsDataObjectList;
		}

		@Override
		public void run()
		{
			// The completion steps below run only after execute returns, so the dialog shows
			// "completed" only once the work has finished.
			execute();
			// When the option is 2, the run stops here: the dialog is not switched to its finished
			// state and the status bar is left unchanged.
			if(aSLProgressBarDlg.getOption() == 2)
			{
				//Cancel Case
				return;
			}
			
			// Switches the progress bar to a finite display and relabels the button as Close, so
			// the user closes the dialog to confirm completion.
			aSLProgressBarDlg.setProgressBarFinite();
			aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			
			// When the check box is selected, the dialog closes automatically and the status bar
			// is reset to ready. Otherwise the dialog stays open until the user closes it.
			if(aSLProgressBarDlg.getIsCheckBoxSelected())
			{
				aSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}

		/**
		 * Walks every set in aExportMSAndMSMSSetsDataObjectList. A set with no matching rows is
		 * listed in aNoResultsMatchedStrBuffer instead of being written. aIsResultsMatched becomes
		 * true once any set has rows.
		 */
		private void execute(){



			try{

				//boolean variable, to check whether first time or not
				boolean isFirstTime = true;
				String aCellString = "";
				String aInfoTableString = "<html><body>";
				ReportWriter reportWriterObjL = null;
				String aImgFilePath = "";
				String aExportFilePath = aReportFile.toString();
				// Keeps the trailing separator, e.g. "/out/res.csv" gives "/out/". With no
				// separator, lastIndexOf returns -1, so the folder path becomes "".
				String aExportFolderPath = aExportFilePath.substring(0, (aExportFilePath
						.lastIndexOf(System.getProperty("file.separator")) + 1));
				File aExportFolder = new File(aExportFolderPath);

				//To create the specified folder
				if(!aExportFolder.exists()){

					aExportFolder.mkdirs();
				}

				if (aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))){

					// This checks whether the ".csv" text appears anywhere in the path, not only
					// at its end. Paths without it use writer type 1 and paths with it use type 2.
					if (aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {

						reportWriterObjL = ReportWriterFactory.getWriter(ReportWriterFactory.XLS_FILE_WRITER, aExportFilePath);
					}
					else{

						reportWriterObjL = ReportWriterFactory.getWriter(ReportWriterFactory.CSV_FILE_WRITER, aExportFilePath);
					}
				}
				else{ 
					// HTML output always ends in the HTML extension, so the image base path below
					// strips exactly that suffix.
					if (!aExportFilePath.endsWith(MenuBundle.getValue("DOT_HTML"))) {
						aExportFilePath += MenuBundle.getValue("DOT_HTML");
					}

					// Base path for structure images, e.g. "/out/res.html" gives "/out/res".
					aImgFilePath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf("."));
				}


				ResultSet aMSResultSet;
				ResultSet aMSMSResultSet;
				String aMSColumnNames = getMSColNamesExportMSAndMSMSSetResults(aExportSearchResultsParam);
				String aMSMSColumnNames = getMSMSColNamesExportMSAndMSMSSetResults(aExportSearchResultsParam);
				int aNoResultsMatchedCounter = 0;

				for (int i = 0; i < aExportMSAndMSMSSetsDataObjectList.size(); i++) {

					ExportMSAndMSMSSetData aExportMSAndMSMSSetDataObj = (ExportMSAndMSMSSetData) aExportMSAndMSMSSetsDataObjectList.get(i);
					int aMSLevel = aExportMSAndMSMSSetDataObj.getMSLevel();

					// Levels 0 and 1 both use the MS query. Every other level falls through to the
					// MS/MS query.
					if (aMSLevel == 1 || aMSLevel == 0) {

						aMSResultSet = itsTopFrame.getLipidManager().getLipidModule().getMSAndMSMSSetMSResultSet(aMSColumnNames, aExportMSAndMSMSSetDataObj.getProfileNoOne(), aExportMSAndMSMSSetDataObj.getProfileNoTwo());

						 if (aMSResultSet != null){

							 // This next() already moves to the first row before the result set is
							 // handed to the writer methods. They must read that current row
							 // before advancing, or the first row is lost.
							 if (aMSResultSet.next()) {

								 aIsResultsMatched = true;

								 // The same format test recurs throughout. CSV and Excel stream
								 // rows into reportWriterObjL, and everything else builds the HTML
								 // string in memory.
								 if (!(aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))){

									 // The results title table is added only once, on the first
									 // matched set of either level.
									 if (isFirstTime){

										 isFirstTime = false;
										 aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";

										 aCellString = "<tr><th border='0.5' colspan='2'><div>" 
											 + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr>";

										 aInfoTableString += aCellString + "</table><br/>";	
									 }

									 //Gets the export lipid no set from lipid module
									 Set aLipidNoSet = itsTopFrame.getLipidManager().getLipidModule().getExportLipidNoSet();

									 //Gets the export selected row index lipid no map from lipid module
									 Map aExportSelRowIndexLipidNoMap = itsTopFrame.getLipidManager().getLipidModule().getExportSelRowIndexLipidNoMap();

									 // Structure images are generated before the rows are
									 // appended, under aImgFilePath, so the HTML written next can
									 // refer to them.
									 if (aExportSearchResultsParam.getIsToExportMsLipidStructure()){

										 //Creates a ReportMSAnnotation class object
										 ReportMSAnnotation aReportLipids = new ReportMSAnnotation(aImgFilePath, itsTopFrame, 
												 aLipidNoSet, aExportSelRowIndexLipidNoMap, 
												 aExportSearchResultsParam.getIsToExportMsLipidStructure(), false, false);

										 //Generates the annotation report
										 aReportLipids.generateReport();
									 }

									 aInfoTableString += writeMSAndMSMSSetMSResultsHTMLReport(aMSResultSet, aExportSearchResultsParam, aExportMSAndMSMSSetDataObj, aImgFilePath);
								 }
								 else{

									 writeMSAndMSMSSetMSResultsCSVXLSReport(aMSResultSet, aExportSearchResultsParam, reportWriterObjL, aExportMSAndMSMSSetDataObj);
								 }
							 }
							 else{
								 // One counter numbers unmatched sets across both levels, starting
								 // at 1, e.g. "1. ProfileA : ProfileB".
								 aNoResultsMatchedStrBuffer.append(String.valueOf(++aNoResultsMatchedCounter) + ". " 
										 + aExportMSAndMSMSSetDataObj.getProfileOneName() + " : "
										 + aExportMSAndMSMSSetDataObj.getProfileTwoName() + "\n");
							 }

							 // This is only reached when the set is non-null, so a null result set
							 // is neither closed nor listed as unmatched.
							 aMSResultSet.close();
						 }

						 // This runs for every MS set in HTML mode, even when the query returned
						 // null. Each time it writes all text gathered so far through a newly
						 // obtained type 2 writer.
						 if (!(aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))){

							 aInfoTableString += "</body></html>";
							 reportWriterObjL = ReportWriterFactory.getWriter(ReportWriterFactory.CSV_FILE_WRITER, aExportFilePath);
							 reportWriterObjL.write(aInfoTableString);
						 }
					}
					else{

						aMSMSResultSet = itsTopFrame.getLipidManager().getLipidModule().getMSAndMSMSSetMSMSResultSet(aMSMSColumnNames, aExportMSAndMSMSSetDataObj.getProfileNoOne(), aExportMSAndMSMSSetDataObj.getProfileNoTwo());

						 if (aMSMSResultSet != null){

							 if (aMSMSResultSet.next()) {

								 aIsResultsMatched = true;

								 if (!(aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))){

									 if (isFirstTime){

										 isFirstTime = false;
										 aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";

										 aCellString = "<tr><th border='0.5' colspan='2'><div>" 
											 + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr>";

										 aInfoTableString += aCellString + "</table><br/>";	
									 }

									 //Gets the export lipid no set from lipid module
									 Set aLipidNoSet = itsTopFrame.getLipidManager().getLipidModule().getExportLipidNoSet();

									 //Gets the export selected row index lipid no map from lipid module
									 Map aExportSelRowIndexLipidNoMap = itsTopFrame.getLipidManager().getLipidModule().getExportSelRowIndexLipidNoMap();

									 // This mirrors the MS branch, but uses the MS/MS structure
									 // flag and annotation report.
									 if (aExportSearchResultsParam.getIsToExportMsmsLipidStructure()){

										 //Creates a ReportMSMSAnnotation class object
										 ReportMSMSAnnotation aReportLipids = new ReportMSMSAnnotation(aImgFilePath, itsTopFrame, aLipidNoSet, 
												 aExportSelRowIndexLipidNoMap, aExportSearchResultsParam.getIsToExportMsmsLipidStructure(), false, false);

										 //Generates the annotation report
										 aReportLipids.generateReport();
									 }

									 aInfoTableString += writeMSAndMSMSSetMSMSResultsHTMLReport(aMSMSResultSet, aExportSearchResultsParam, aExportMSAndMSMSSetDataObj, aImgFilePath);
								 }
								 else{

									 writeMSAndMSMSSetMSMSResultsCSVXLSReport(aMSMSResultSet, aExportSearchResultsParam, reportWriterObjL, aExportMSAndMSMSSetDataObj);
								 }
							 }
							 else{
								 aNoResultsMatchedStrBuffer.append(String.valueOf(++aNoResultsMatchedCounter) + ". " 
										 + aExportMSAndMSMSSetDataObj.getProfileOneName() + " : "
										 + aExportMSAndMSMSSetDataObj.getProfileTwoName() + "\n");
							 }
							aMSMSResultSet.close();
						}

						// This is the MS/MS counterpart of the HTML write above and also runs once
						// per set.
						if (!(aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))){

							aInfoTableString += "</html></body>";
							reportWriterObjL = ReportWriterFactory.getWriter(ReportWriterFactory.CSV_FILE_WRITER, aExportFilePath);
							reportWriterObjL.write(aInfoTableString);
						}
					}
				}				

				//Checks whether report writer object is not equal to null
				if ( reportWriterObjL != null ) {

					reportWriterObjL.close();
				}		
			}
			catch (Exception theEx){

				//Checks whether the export file extension type is CSV or XLS
				if (aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))){

					aIsReportGenerated = false;
				}
				else{

					theEx.printStackTrace();
				}
			}
		}


		/**
		 * Starts true and turns false only after a CSV/XLS failure in execute().
		 */
		private boolean getIsReportGenerated(){

			return aIsReportGenerated;
		}


		/**
		 * Nothing here resets this flag to false, so it keeps any earlier true value.
		 */
		private boolean getIsResultsMatched(){

			return aIsResultsMatched;
		}


		private String getNoResultsMatchedString(){

			return aNoResultsMatchedStrBuffer.toString();
		}


		/**
		 * Gets MS column names for Export Results
		 * 
		 * @param theExportSearchResultsParam
		 * @return MS column names based on the export search results param object
		 */
		private String getMSColNamesExportMSAndMSMSSetResults(ExportResultsParameters theExportSearchResultsParam) {

			//Creates a StringBuffer class object
			StringBuffer aMSColumnNamesStrBuffer = new StringBuffer("");			

			if (theExportSearchResultsParam.getIsToExportMsMz()) {

				// M1 columns get a "1" suffix so they stay distinct from the same-named M2 columns
				// in the result set. Readers depend on these aliases.
				aMSColumnNamesStrBuffer.append("M1.MBYZ AS MBYZ1, ");														
				aMSColumnNamesStrBuffer.append("M2.MBYZ, ");
			}

			if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {

				aMSColumnNamesStrBuffer.append("M1.DELTAMASS AS DELTAMASS1, ");														
				aMSColumnNamesStrBuffer.append("M2.DELTAMASS, ");
			}

			if (theExportSearchResultsParam.getIsToExportMsIntensity()) {

				aMSColumnNamesStrBuffer.append("M1.INTENSITY AS INTENSITY1, ");														
				aMSColumnNamesStrBuffer.append("M2.INTENSITY, ");
			}

			// The ion type option exports two column pairs, charge state and adduct.
			if (theExportSearchResultsParam.getIsToExportMsIonType()) {

				aMSColumnNamesStrBuffer.append("M1.CHARGE_STATE AS CHARGE_STATE1, ");														
				aMSColumnNamesStrBuffer.append("M2.CHARGE_STATE, ");

				aMSColumnNamesStrBuffer.append("M1.ADDUCT AS ADDUCT1, ");
				aMSColumnNamesStrBuffer.append("M2.ADDUCT, ");
			}

			if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {

				aMSColumnNamesStrBuffer.append("M1.RETENTION_TIME AS RETENTION_TIME1, ");
				aMSColumnNamesStrBuffer.append("M2.RETENTION_TIME, ");
			}

			if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {

				aMSColumnNamesStrBuffer.append("M1.DRIFT_TIME AS DRIFT_TIME1, ");
				aMSColumnNamesStrBuffer.append("M2.DRIFT_TIME, ");
			}

			aMSColumnNamesStrBuffer.append("M1.LIPIDID, ");
			aMSColumnNamesStrBuffer.append("M1.COMPOSITION, ");
			aMSColumnNamesStrBuffer.append("M3.MASS, ");

			if (theExportSearchResultsParam.getIsToExportMsAbbreviation()) {

				aMSColumnNamesStrBuffer.append("M1.ABBREVIATION, ");
			}

			if (theExportSearchResultsParam.getIsMsNameWithoutDb()) {

				aMSColumnNamesStrBuffer.append("M3.NAMEWITHOUTDB, ");
			}

			if (theExportSearchResultsParam.getIsMsShortName()) {

				aMSColumnNamesStrBuffer.append("M3.SHORTNAME, ");
			}

			if (theExportSearchResultsParam.getIsToExportMsCategory()) {

				aMSColumnNamesStrBuffer.append("M1.CATEGORY, ");
			}

			if (theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {

				aMSColumnNamesStrBuffer.append("M3.CARBON_COUNT, ");
				aMSColumnNamesStrBuffer.append("M3.DOUBLEBOND_COUNT, ");
			}

			// Each entry above ends in ", ", so this entry must stay last to close the list.
			aMSColumnNamesStrBuffer.append("M1.LIPIDNO");

			//Returns String
			return aMSColumnNamesStrBuffer.toString();
		}


		/**
		 * Gets MSMS column names for Export Results
		 * 
		 * @param theExportSearchResultsParam
		 * @return MSMS column names based on the export search results param object
		 */
		private String getMSMSColNamesExportMSAndMSMSSetResults(ExportResultsParameters theExportSearchResultsParam) {

			//Creates a StringBuffer class object
			StringBuffer aMSMSColumnNamesStrBuffer = new StringBuffer("");

			if (theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz()) {

				aMSMSColumnNamesStrBuffer.append("M1.THEORETICALMBYZ AS THEORETICALMBYZ1, ");														
				aMSMSColumnNamesStrBuffer.append("M2.THEORETICALMBYZ, ");
			}

			if (theExportSearchResultsParam.getIsToExportMsmsDeltaMass()) {

				aMSMSColumnNamesStrBuffer.append("M1.DELTAMASS AS DELTAMASS1, ");														
				aMSMSColumnNamesStrBuffer.append("M2.DELTAMASS, ");
			}

			if (theExportSearchResultsParam.getIsToExportMsmsLipidRank()) {

				aMSMSColumnNamesStrBuffer.append("M1.RANK AS RANK1, ");														
				aMSMSColumnNamesStrBuffer.append("M2.RANK, ");
			}

			if (theExportSearchResultsParam.getIsToExportMsmsLipidScore()) {

				aMSMSColumnNamesStrBuffer.append("M1.SCORE AS SCORE1, ");														
				aMSMSColumnNamesStrBuffer.append("M2.SCORE, ");
			}

			aMSMSColumnNamesStrBuffer.append("M1.LIPIDID, ");
			aMSMSColumnNamesStrBuffer.append("M1.COMPOSITION, ");
			aMSMSColumnNamesStrBuffer.append("M3.MASS, ");

			if (theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond()) {

				aMSMSColumnNamesStrBuffer.append("M3.CARBON_COUNT, ");
				aMSMSColumnNamesStrBuffer.append("M3.DOUBLEBOND_COUNT, ");
			}
			aMSMSColumnNamesStrBuffer.append("M1.LIPIDNO");

			//Returns String
			return aMSMSColumnNamesStrBuffer.toString();
		}

		/**
		 * Writes the MS results of an MS and MS/MS set comparison as an HTML table.
		 * 
		 * @param theResultSet
		 * @param theExportSearchResultsParam
		 * @param theExportMSAndMSMSSetDataObj
		 * @param theImgFilePath
		 * @return the HTML table
		 */
		private String writeMSAndMSMSSetMSResultsHTMLReport(ResultSet theResultSet,
				ExportResultsParameters theExportSearchResultsParam,
				ExportMSAndMSMSSetData theExportMSAndMSMSSetDataObj, String theImgFilePath) {
			String aCellData = "";
			String aHrefLink = "";
			String aInfoTableString = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='0.0'><tr>";
			// Folder for images that sits beside the report: the file name up to its last DOT
			// value, plus "/". With "." as DOT, "run.html" gives "run/". A name without that
			// separator makes lastIndexOf return -1, so substring throws here, before the try
			// block.
			String aRelativePath = aReportFile.getName().substring(0, aReportFile.getName().lastIndexOf(MenuBundle.getValue("DOT"))) + "/";
			try {

				DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
				Color aTempColor = new Color(0, 255, 255);
				boolean isProfileOneMSE = false;
				boolean isProfileTwoMSE = false;
				// Element 1 of the profile type info holds the profile's file type. It is compared
				// with the MSE filter name to decide whether the time columns apply.
				List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(theExportMSAndMSMSSetDataObj.getProfileNoOne());
				String aFileType = aProfileTypeInfoList.get(1).toString().trim();
				if (aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					isProfileOneMSE = true;
				}
				aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(theExportMSAndMSMSSetDataObj.getProfileNoTwo());
				aFileType = aProfileTypeInfoList.get(1).toString().trim();
				if (aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					isProfileTwoMSE = true;
				}
				aCellData += "<tr><th border='0.5' align='Left'>" + MenuBundle.getValue("PROFILE_ONE") + " : " + theExportMSAndMSMSSetDataObj.getProfileOneName() + "</th></tr>";
				aCellData += "<tr><th border='0.5' align='Left'>" + MenuBundle.getValue("PROFILE_TWO") + " : " + theExportMSAndMSMSSetDataObj.getProfileTwoName() + "</th></tr>";
				aCellData += "<tr><th border='0.5' align='Left'>" + MenuBundle.getValue("MSLEVEL") + " : " + theExportMSAndMSMSSetDataObj.getMSLevel() + "</th></tr>";
				// Closes the summary table of profile names and MS level. The results table opened
				// next is appended to the same returned string.
				aInfoTableString += aCellData + "</tr></table>";

				aCellData = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'><tr>";
				int aColSpan = 0;
				// Each group's colspan must equal the number of header cells emitted for that
				// group in the second header row and the number of data cells per row. Otherwise
				// the group headings no longer line up over their columns.
				if (theExportSearchResultsParam.getIsToExportMsMz()) {
					aColSpan++;
				}
				if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
					aColSpan++;
				}
				if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
					aColSpan++;
				}
				if (theExportSearchResultsParam.getIsToExportMsIonType()) {
					aColSpan++;
				}
				// Retention and drift time apply only to MSE profiles, so they count toward a
				// profile's span only when that profile's file type is MSE.
				if (isProfileOneMSE) {
					if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
						aColSpan++;
					}
					if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
						aColSpan++;
					}
				}
				// When no per-profile column is selected, the group heading is left out entirely
				// rather than given a zero span.
				if (aColSpan > 0) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='" + aColSpan + "'><div>" + theExportMSAndMSMSSetDataObj.getProfileOneName() + "</div></th>";
				}
				// Lipid id, composition and mass are always written, so this group spans at least
				// 3 columns.
				aColSpan = 0;
				aColSpan++;// lipid id
				aColSpan++;// composition
				if (theExportSearchResultsParam.getIsToExportMsAbbreviation()) {
					aColSpan++;// abbr.
				}
				if (theExportSearchResultsParam.getIsMsNameWithoutDb()) {
					aColSpan++;// name (without db)
				}
				if (theExportSearchResultsParam.getIsMsShortName()) {
					aColSpan++;// short name
				}
				if (theExportSearchResultsParam.getIsToExportMsCategory()) {
					aColSpan++;// CATEGORY
				}

				aColSpan++;// lipid mass
				if (theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
					aColSpan++;// iso, carbon, double bond
				}
				if (theExportSearchResultsParam.getIsToExportMsLipidStructure()) {
					aColSpan++;// Structure
				}
				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='" + aColSpan + "'><div>" + MenuBundle.getValue("IDENTIFIED_LIPIDS") + "</div></th>";

				aColSpan = 0;
				if (theExportSearchResultsParam.getIsToExportMsMz()) {
					aColSpan++;
				}
				if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
					aColSpan++;
				}
				if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
					aColSpan++;
				}
				if (theExportSearchResultsParam.getIsToExportMsIonType()) {
					aColSpan++;
				}
				if (isProfileTwoMSE) {
					if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
						aColSpan++;
					}
					if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
						aColSpan++;
					}
				}
				if (aColSpan > 0) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='" + aColSpan + "'><div>" + theExportMSAndMSMSSetDataObj.getProfileTwoName() + "</div></th>";
				}

				MsSearchParameters aFirstMSDataSearchParameters = null;
				MsSearchParameters aSecondMSDataSearchParameters = null;
				// Ion-type superscripts default to positive. Search parameters are fetched only
				// when delta mass or ion type is exported, so they stay null otherwise and the
				// unit lookups below check for that.
				String aFirstModestr = "+", aSecondModestr = "+";
				if (theExportSearchResultsParam.getIsToExportMsDeltaMass() || theExportSearchResultsParam.getIsToExportMsIonType()) {
					aFirstMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoOne(), 4);
					aSecondMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoTwo(), 4);
					if (theExportSearchResultsParam.getIsToExportMsIonType()) {
						if (aFirstMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
							aFirstModestr = "-";
						}
						if (aSecondMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
							aSecondModestr = "-";
						}
					}
				}

				// Ends the group heading row. The row that follows names the individual columns in
				// the same order as the data cells.
				aCellData += "</tr><tr>";

				if (theExportSearchResultsParam.getIsToExportMsMz()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("M_BY_Z") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
					String aErrTolUnit = "";
					if (aFirstMSDataSearchParameters != null)
						aErrTolUnit = aFirstMSDataSearchParameters.getErrorToleranceUnit();
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("INTENSITY") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsIonType()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'><div>" + MenuBundle.getValue("ION_TYPE") + "</div></th>";
				}
				if (isProfileOneMSE) {
					if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
						aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("RETENTION_TIME") + "</div></th>";
					}
					if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
						aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("DRIFT_TIME") + "</div></th>";
					}

				}

				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("LIPID_ID_LBL") + "</div></th>";
				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'><div>" + MenuBundle.getValue("CHEMICAL_COMPOSITION") + "</div></th>";
				if (theExportSearchResultsParam.getIsToExportMsAbbreviation()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("ABBR") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsMsNameWithoutDb()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("NAME_LBL") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsMsShortName()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("SHORT_NAME_LBL") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsCategory()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'><div>" + MenuBundle.getValue("LIPID_CAT") + "</div></th>";
				}

				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("LIPIDMASS") + "</div></th>";
				if (theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
							+ MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE")
							+ "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsLipidStructure()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
							+ MenuBundle.getValue("STRUCTURE")
							+ "</div></th>";
				}

				// The second profile's columns come after the lipid columns, mirroring the first
				// profile's columns on the left.
				if (theExportSearchResultsParam.getIsToExportMsMz()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("M_BY_Z") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
					String aErrTolUnit = "";
					if (aSecondMSDataSearchParameters != null)
						aErrTolUnit = aSecondMSDataSearchParameters.getErrorToleranceUnit();
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("INTENSITY") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsIonType()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'><div>" + MenuBundle.getValue("ION_TYPE") + "</div></th>";
				}
				if (isProfileTwoMSE) {
					if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
						aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("RETENTION_TIME") + "</div></th>";
					}
					if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
						aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("DRIFT_TIME") + "</div></th>";
					}
				}

				// Appends both header rows to the summary table string; the data rows follow after
				// the loop.
				aInfoTableString += aCellData;
				aInfoTableString += "</tr>";
				aCellData = "";
				int aCounter = 1;
				// the first row is read where the cursor already stands, without advancing it
				while (aCounter == 1 || theResultSet.next()) {
					aCellData += "<tr>";
					aCounter++;
					// First-profile values are read from columns with the suffix 1, and
					// second-profile values from the same names without the suffix.
					if (theExportSearchResultsParam.getIsToExportMsMz()) {
						// Rounds to at most four decimals, then parses back so Double.toString
						// prints the value. For example, 123.456789 becomes "123.4568" and prints
						// as 123.4568, while 2 becomes "2" and prints as 2.0.
						aCellData += "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MBYZ1"))) + "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
						aCellData += "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1"))) + "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
						aCellData += "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("INTENSITY1"))) + "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsIonType()) {
						// Writes the adduct with its charge and polarity as a superscript. For
						// example, adduct "M+H", charge 1 and "+" give M+H<sup> 1+</sup>.
						String aString = "<html>" + theResultSet.getString("ADDUCT1") + "<sup> " + theResultSet.getInt("CHARGE_STATE1") + aFirstModestr + "</sup>" + "</html>";
						aCellData += "<td  border='0.5' valign='Top'><div>" + aString + "</div></td>";
					}
					if (isProfileOneMSE) {
						if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
							aCellData += "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("RETENTION_TIME1"))) + "</div></td>";
						}
						if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
							aCellData += "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DRIFT_TIME1"))) + "</div></td>";
						}
					}

					aCellData += "<td  border='0.5' valign='Top'><div>" + theResultSet.getString("LIPIDID") + "</div></td>";
					aCellData += "<td  border='0.5' valign='Top'><div>" + theResultSet.getString("COMPOSITION") + "</div></td>";
					if (theExportSearchResultsParam.getIsToExportMsAbbreviation()) {
						aCellData += "<td  border='0.5' valign='Top'><div>" + theResultSet.getString("ABBREVIATION") + "</div></td>";
					}
					if (theExportSearchResultsParam.getIsMsNameWithoutDb()) {
						aCellData += "<td  border='0.5' valign='Top'><div>" + theResultSet.getString("NAMEWITHOUTDB") + "</div></td>";
					}
					if (theExportSearchResultsParam.getIsMsShortName()) {
						aCellData += "<td  border='0.5' valign='Top'><div>" + theResultSet.getString("SHORTNAME") + "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsCategory()) {
						aCellData += "<td  border='0.5' valign='Top'><div>" + theResultSet.getString("CATEGORY") + "</div></td>";
					}

					aCellData += "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MASS"))) + "</div></td>";

					if (theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
						String aCellString = "";
						// A count of -1 means the value is absent. If both counts are absent, the
						// cell is empty. Carbon 18 with double bond -1 gives "18:", and 18 with 2
						// gives "18:2".
						if (theResultSet.getInt("CARBON_COUNT") > -1 || theResultSet.getInt("DOUBLEBOND_COUNT") > -1) {
							if (theResultSet.getInt("CARBON_COUNT") > -1) {
								aCellString += theResultSet.getInt("CARBON_COUNT");
							}
							aCellString += ":";
							if (theResultSet.getInt("DOUBLEBOND_COUNT") > -1) {
								aCellString += theResultSet.getInt("DOUBLEBOND_COUNT");
							}
						}
						aCellData += "<td  border='0.5' valign='Top'><div>" + aCellString + "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsLipidStructure()) {
						int aLipidNo = theResultSet.getInt("LIPIDNO");
						String aFileName = "";
						// Lipid number 0 has no image, so the file name stays empty and the
						// existence check below fails, giving a blank cell.
						if (aLipidNo != 0) {
							aFileName = theImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT");
						}
						if ((new File(aFileName)).exists()) {// link the structure image only if its file exists
							// Existence is tested on the full image path, but the link uses the
							// folder relative to the report, so the HTML resolves when opened next
							// to that folder.
							aFileName = aRelativePath + MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT");
							aCellData += "<td border='0.5' valign='Top'><img src='" + aFileName + "' align='Left'/></td>";
						} else {
							aCellData += "<td  border='0.5' valign='Top'>&nbsp;</td>";
						}
					}

					if (theExportSearchResultsParam.getIsToExportMsMz()) {
						aCellData += "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MBYZ"))) + "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
						aCellData += "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS"))) + "</div></td>";
					}

					if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
						aCellData += "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("INTENSITY"))) + "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsIonType()) {
						String aString = "<html>" + theResultSet.getString("ADDUCT") + "<sup> " + theResultSet.getInt("CHARGE_STATE") + aSecondModestr + "</sup>" + "</html>";
						aCellData += "<td  border='0.5' valign='Top'><div>" + aString + "</div></td>";
					}
					if (isProfileTwoMSE) {
						if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
							aCellData += "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("RETENTION_TIME"))) + "</div></td>";
						}
						if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
							aCellData += "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DRIFT_TIME"))) + "</div></td>";
						}
					}

					aCellData += "</tr>";

				}
				aInfoTableString += aCellData;
				aInfoTableString += "</table>";
				aInfoTableString += "<br/><br/>";

			}

			catch (Exception theEx) {
				// Any failure is only printed. The table built so far is still returned, so a
				// report may be cut off partway through without the caller being told.
				theEx.printStackTrace();
			}
			return aInfoTableString;
		}
        
        /**
         * Builds one HTML block: a profile info table, then a results table whose columns mirror
         * the export flags. Profile one columns come first, the lipid identity columns sit in the
         * middle, and profile two columns come last. Any exception is printed and whatever HTML
         * was built so far is returned, which can leave the tables unclosed.
         */
        private String writeMSAndMSMSSetMSMSResultsHTMLReport(ResultSet theResultSet,ExportResultsParameters theExportSearchResultsParam ,ExportMSAndMSMSSetData theExportMSAndMSMSSetDataObj, String theImgFilePath)
        {
            String             aCellData            = "";
            String             aHrefLink            = "";
            String             aInfoTableString     = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='0.0'>";
            // Image links are relative to a folder named after the report file minus its
            // extension. For example, "run.html" gives "run/". The name must contain the DOT
            // value, or lastIndexOf returns -1 and substring throws before the try block.
            String             aRelativePath        = aReportFile.getName().substring(0, aReportFile.getName().lastIndexOf(MenuBundle.getValue("DOT"))) + "/";
            
            try
            {
                DecimalFormat  aDecimalFormat       = new DecimalFormat("0.####");
                
                //Write Profile Info
                aCellData        = aCellData + "<tr><th border='0.5' align='Left'>" + MenuBundle.getValue("PROFILE_ONE") + " : " + theExportMSAndMSMSSetDataObj.getProfileOneName() + "</th></tr>";
                aCellData        = aCellData + "<tr><th border='0.5' align='Left'>" + MenuBundle.getValue("PROFILE_TWO") + " : " + theExportMSAndMSMSSetDataObj.getProfileTwoName() + "</th></tr>";
                aCellData        = aCellData + "<tr><th border='0.5' align='Left'>" + MenuBundle.getValue("MSLEVEL") + " : " + theExportMSAndMSMSSetDataObj.getMSLevel() + "</th>";
                aInfoTableString = aInfoTableString + aCellData + "</tr></table>";
                aCellData        = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'><tr>";
                aInfoTableString = aInfoTableString + "";
                
                // aColSpan counts the per-profile columns enabled by the flags. The same count
                // spans both profile headers, so it must match the number of cells written per
                // profile in each row.
                int aColSpan           = 0;
                int aLipidInfoColSpan  = 0;
                //Fill Column Data
                if(theExportSearchResultsParam.getIsToExportMsmsExperimentalMz())
                    aColSpan ++;
                if(theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz())
                    aColSpan ++;
                if(theExportSearchResultsParam.getIsToExportMsmsDeltaMass())
                    aColSpan ++;
                if(theExportSearchResultsParam.getIsToExportMsmsLipidRank())
                    aColSpan ++;
                if(theExportSearchResultsParam.getIsToExportMsmsLipidScore())
                    aColSpan ++;
                // When no per-profile column is enabled, the profile header is left out entirely
                // rather than given colspan 0.
                if(aColSpan > 0)
                {
                    aCellData = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='"+ aColSpan + "'><div>"+ theExportMSAndMSMSSetDataObj.getProfileOneName()+ "</div></th>";
                }
                
                // LipidID, Composition and Mass are always written, so the lipid span starts at 3.
                // It grows to at most 5 with the carbon/double-bond and structure columns.
                aLipidInfoColSpan ++;//LipidID
                aLipidInfoColSpan ++;//Composition
                aLipidInfoColSpan ++;//Mass
                if(theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond())
                    aLipidInfoColSpan ++;
                if(theExportSearchResultsParam.getIsToExportMsmsLipidStructure())
                    aLipidInfoColSpan ++;
                
                aCellData = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='"+ aLipidInfoColSpan + "'><div>"+ MenuBundle.getValue("IDENTIFIED_LIPIDS")+ "</div></th>";
                
                if(aColSpan > 0)
                {
                    aCellData = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='"+ aColSpan + "'><div>"+ theExportMSAndMSMSSetDataObj.getProfileTwoName()+ "</div></th>";
                }
                
                // These stay 0.0 unless experimental m/z export is on. They are read once per
                // profile, not per row, so every row repeats the same precursor value.
                float               aFirstExperimentalMByZ   = 0.0f;
                float               aSecondExperimentalMByZ  = 0.0f;
                MsmsSearchParameters             aFirstMSMSDataSearchParameters      = null;
                MsmsSearchParameters             aSecondMSMSDataSearchParameters      = null;
                //Experimental MZ
                if(theExportSearchResultsParam.getIsToExportMsmsExperimentalMz() || theExportSearchResultsParam.getIsToExportMsmsDeltaMass())
                {
                    aFirstMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoOne(),8);
                    aSecondMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoTwo(),8);
                    
                    if(theExportSearchResultsParam.getIsToExportMsmsExperimentalMz())
                    {
                        // The value is rounded through the four-decimal pattern and parsed back,
                        // so the cell shows, for example, 760.5851 for 760.58512. Trailing zeros
                        // are dropped, and the float printout may differ slightly from the
                        // formatted text.
                        aFirstExperimentalMByZ        = Float.parseFloat(aDecimalFormat.format(aFirstMSMSDataSearchParameters.getPrecursorIonMzValue()));
                        aSecondExperimentalMByZ       = Float.parseFloat(aDecimalFormat.format(aSecondMSMSDataSearchParameters.getPrecursorIonMzValue()));
                    }
                }
              
                aCellData        = aCellData + "</tr><tr>";
                
                //Experimental MByZ
                if(theExportSearchResultsParam.getIsToExportMsmsExperimentalMz()) 
                    aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("EXPERIMENTAL_MBYZ") + "</div></th>";
                //Theoretical MByZ
                if(theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz()) 
                    aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("THEORETICAL_MBYZ") + "</div></th>";
                //Delta Mass
                if(theExportSearchResultsParam.getIsToExportMsmsDeltaMass())
                {
                    String aErrTolUnit = "";
                    // The parameters are null when experimental m/z and delta mass are both off;
                    // the unit then stays empty and shows as "()".
                    if(aFirstMSMSDataSearchParameters != null)
                    {
                        aErrTolUnit = aFirstMSMSDataSearchParameters.getPrecursorIonUnit();
                    }
                    aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("DELTA_MASS") + "("+aErrTolUnit+")" + "</div></th>";
                }
                //Rank
                if(theExportSearchResultsParam.getIsToExportMsmsLipidRank())
                    aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'><div>" + MenuBundle.getValue("RANK") + "</div></th>";
                //Score
                if(theExportSearchResultsParam.getIsToExportMsmsLipidScore())
                    aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("SCORE") + "</div></th>";
                
                //LipidID
                aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("LIPID_ID_LBL") + "</div></th>";
                
                //Composition
                aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'><div>" + MenuBundle.getValue("CHEMICAL_COMPOSITION") + "</div></th>";
                
                //Mass
                aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("LIPIDMASS") + "</div></th>";
                
                //Carbon DB
                if(theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond())
                    aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") + "</div></th>";
                //Structure
                if(theExportSearchResultsParam.getIsToExportMsmsLipidStructure())
                    aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("STRUCTURE") + "</div></th>";
                
                
                //Experimental MByZ
                if(theExportSearchResultsParam.getIsToExportMsmsExperimentalMz()) 
                    aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("EXPERIMENTAL_MBYZ") + "</div></th>";
                //Theoretical MByZ
                if(theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz())
                    aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("THEORETICAL_MBYZ") + "</div></th>";
                //Delta Mass
                if(theExportSearchResultsParam.getIsToExportMsmsDeltaMass())
                {
                    String aErrTolUnit = "";
                    if(aSecondMSMSDataSearchParameters != null)
                    {
                        aErrTolUnit = aSecondMSMSDataSearchParameters.getPrecursorIonUnit();
                    }
                    aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("DELTA_MASS") + "("+aErrTolUnit+")" + "</div></th>";
                }
                
                //Rank
                if(theExportSearchResultsParam.getIsToExportMsmsLipidRank())
                    aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("RANK") + "</div></th>";
                //Score
                if(theExportSearchResultsParam.getIsToExportMsmsLipidScore()) 
                    aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("SCORE") + "</div></th>";
                
                // Closes the second header row. Body rows are collected separately in aCellData
                // and appended after the loop.
                aInfoTableString   = aInfoTableString + aCellData + "</tr>";
                
                aCellData = "";
                // The current row is written first, further rows are read afterwards
                for(int aCounter = 1; (aCounter == 1 || theResultSet.next()); aCounter++)
                {
                    aCellData   = aCellData + "<tr>";
                    
                    // The cell order here must follow the header order above exactly: profile one,
                    // then lipid info, then profile two.
                    if(theExportSearchResultsParam.getIsToExportMsmsExperimentalMz())
                        aCellData   = aCellData + "<td  border='0.5' valign='Top'><div>" + aFirstExperimentalMByZ + "</div></td>";
                    if(theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz())
                        aCellData   = aCellData + "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("THEORETICALMBYZ1"))) + "</div></td>";
                    if(theExportSearchResultsParam.getIsToExportMsmsDeltaMass())
                        aCellData   = aCellData + "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1"))) +"</div></td>";
                    if(theExportSearchResultsParam.getIsToExportMsmsLipidRank())
                        aCellData   = aCellData + "<td  border='0.5' valign='Top'><div>" + theResultSet.getInt("RANK1") +"</div></td>";
                    if(theExportSearchResultsParam.getIsToExportMsmsLipidScore())
                        aCellData   = aCellData + "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("SCORE1"))) + "</div></td>";
                    
                    aCellData   = aCellData + "<td border='0.5' valign='Top'><div>" + theResultSet.getString("LIPIDID") + "</div></td>";
                    aCellData   = aCellData + "<td border='0.5' valign='Top'><div>" + theResultSet.getString("COMPOSITION") + "</div></td>";
                    aCellData   = aCellData + "<td border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MASS"))) + "</div></td>";
                    
                    if(theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond())
                    {
                        String aCellString          = "";
                        
                        // A count of -1 or less means the value is absent. The cell shows "C:D",
                        // ":D" or "C:" depending on which counts are present, and stays empty when
                        // both are absent.
                        if((theResultSet.getInt("CARBON_COUNT") > -1) || (theResultSet.getInt("DOUBLEBOND_COUNT")) > -1)
                        {
                            if(theResultSet.getInt("CARBON_COUNT") > -1)
                                aCellString         = theResultSet.getInt("CARBON_COUNT") + "";
                            
                            aCellString = aCellString + ":";
                            
                            if(theResultSet.getInt("DOUBLEBOND_COUNT") > -1)
                                aCellString = aCellString +  theResultSet.getInt("DOUBLEBOND_COUNT");
                        }
                        aCellData       = aCellData + "<td border='0.5' valign='Top'><div>" + aCellString + "</div></td>";
                    }
                    
                    if(theExportSearchResultsParam.getIsToExportMsmsLipidStructure())
                    {
                        int    aLipidNo       = theResultSet.getInt("LIPIDNO");
                        String aFileName      = "";
                        // A lipid number of 0 leaves the file name empty. That path does not
                        // exist, so the row gets a blank cell instead of an image.
                        if(aLipidNo != 0)
                        {
                            aFileName = theImgFilePath + System.getProperty("file.separator")  + MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT");
                        }
                        // The file is checked under the absolute image directory, but the link
                        // written is relative to the report folder. Images are expected to be
                        // copied to that folder under the same name.
                        File   aFile          = new File(aFileName);
                        if(aFile.exists())
                        {
                            aFileName = aRelativePath + MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT");
                            aCellData       = aCellData + "<td border='0.5' valign='Top'><img src='" + aFileName + "' align='Left'/></td>";    
                        }
                        else
                        {
                            aCellData       = aCellData + "<td border='0.5' valign='Top'>&nbsp;</td>"; 
                        }
                    }
                    
                    if(theExportSearchResultsParam.getIsToExportMsmsExperimentalMz())
                        aCellData   = aCellData + "<td border='0.5' valign='Top'><div>" + aSecondExperimentalMByZ + "</div></td>";
                    if(theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz())
                        aCellData   = aCellData + "<td border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("THEORETICALMBYZ"))) + "</div></td>";
                    if(theExportSearchResultsParam.getIsToExportMsmsDeltaMass())
                        aCellData   = aCellData + "<td border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS"))) + "</div></td>";
                    if(theExportSearchResultsParam.getIsToExportMsmsLipidRank())
                        aCellData   = aCellData + "<td  border='0.5' valign='Top'><div>" + theResultSet.getInt("RANK") +"</div></td>";
                    if(theExportSearchResultsParam.getIsToExportMsmsLipidScore())
                        aCellData   = aCellData + "<td border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("SCORE"))) + "</div></td>";
                    
                    aCellData   = aCellData + "</tr>";
                }
                
                aInfoTableString = aInfoTableString + aCellData + "</table><br/><br/>";
            }
            catch (Exception theEx)
            {
                theEx.printStackTrace();
            }
            return aInfoTableString;
        }

        // Writes the MS-level results of an MS and MS/MS set export to a CSV/XLS report,
        // including the two header rows and the data rows.
        private void writeMSAndMSMSSetMSResultsCSVXLSReport(ResultSet theResultSet,
                ExportResultsParameters theExportSearchResultsParam, ReportWriter reportWriterObj,
                ExportMSAndMSMSSetData theExportMSAndMSMSSetDataObj) {
            String aTabSeparator = new String("\t");
            DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
            try {
                boolean isProfileOneMSE = false;
                boolean isProfileTwoMSE = false;
                List<List<String>> headersNameListL = new ArrayList<List<String>>();
                List<String> firstRowHeadersNameListL = new ArrayList<String>();
                List<String> secondRowHeadersNameListL = new ArrayList<String>();

                List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                        .getProfileTypeInfoList(theExportMSAndMSMSSetDataObj.getProfileNoOne());
                // Index 1 of the profile type info holds the file type name. It is compared after
                // trimming against the MSE filter label to decide whether the profile is MSE.
                String aFileType = aProfileTypeInfoList.get(1).toString().trim();
                if (aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                    isProfileOneMSE = true;
                }
                aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                        .getProfileTypeInfoList(theExportMSAndMSMSSetDataObj.getProfileNoTwo());
                aFileType = aProfileTypeInfoList.get(1).toString().trim();
                if (aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                    isProfileTwoMSE = true;
                }

                boolean aTabConditionFlag = false;
                boolean aGeneralColFlag = theExportSearchResultsParam.getIsToExportMsMz()
                        || theExportSearchResultsParam.getIsToExportMsDeltaMass()
                        || theExportSearchResultsParam.getIsToExportMsIntensity()
                        || theExportSearchResultsParam.getIsToExportMsIonType();

                // When profile one is MSE and none of the m/z, delta mass, intensity or ion type
                // columns is chosen, its block may still hold retention time and drift time
                // columns. Its name cell in the first row is then written only if one of those is
                // chosen. For a profile that is not MSE, only the four general columns count.
                if (isProfileOneMSE && !aGeneralColFlag) {
                    aTabConditionFlag = theExportSearchResultsParam.getIsToExportMsRetentionTime()
                            || theExportSearchResultsParam.getIsToExportMsDriftTime();
                } else {
                    aTabConditionFlag = aGeneralColFlag;
                }

                // The first header row holds one cell for each column of the second row, so the
                // block of cells here must match the columns written for profile one further down.
                // The profile name takes the first cell, which is the m/z column when that is
                // chosen. Each further chosen column adds one empty cell. A check added in one row
                // without the other shifts every later header.
                if (aTabConditionFlag) {
                    reportWriterObj.write(theExportMSAndMSMSSetDataObj.getProfileOneName() + aTabSeparator);
                    firstRowHeadersNameListL.add(theExportMSAndMSMSSetDataObj.getProfileOneName() + aTabSeparator);
                    if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
                        reportWriterObj.write(aTabSeparator);
                        firstRowHeadersNameListL.add(aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
                        reportWriterObj.write(aTabSeparator);
                        firstRowHeadersNameListL.add(aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsIonType()) {
                        reportWriterObj.write(aTabSeparator);
                        firstRowHeadersNameListL.add(aTabSeparator);
                    }
                    if (isProfileOneMSE) {
                        if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
                            reportWriterObj.write(aTabSeparator);
                            firstRowHeadersNameListL.add(aTabSeparator);
                        }
                        if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
                            reportWriterObj.write(aTabSeparator);
                            firstRowHeadersNameListL.add(aTabSeparator);
                        }
                    }
                }

                // The label takes the lipid ID column, and the extra tab below covers chemical
                // composition. Both of these columns are always exported.
                reportWriterObj.write(MenuBundle.getValue("IDENTIFIED_LIPIDS") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("IDENTIFIED_LIPIDS") + aTabSeparator);
                reportWriterObj.write(aTabSeparator);
                firstRowHeadersNameListL.add(aTabSeparator);
                if (theExportSearchResultsParam.getIsToExportMsAbbreviation()) {
                    reportWriterObj.write(aTabSeparator);
                    firstRowHeadersNameListL.add(aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsMsNameWithoutDb()) {
                    reportWriterObj.write(aTabSeparator);
                    firstRowHeadersNameListL.add(aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsMsShortName()) {
                    reportWriterObj.write(aTabSeparator);
                    firstRowHeadersNameListL.add(aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsCategory()) {
                    reportWriterObj.write(aTabSeparator);
                    firstRowHeadersNameListL.add(aTabSeparator);
                }
                reportWriterObj.write(aTabSeparator);// Mass col. header
                firstRowHeadersNameListL.add(aTabSeparator);// Mass col. header
                // Two cells are added because this one option writes two columns: carbon count and
                // double bond count.
                if (theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
                    // Carbon and double bond col. headers
                    reportWriterObj.write(aTabSeparator);
                    reportWriterObj.write(aTabSeparator);
                    firstRowHeadersNameListL.add(aTabSeparator);
                    firstRowHeadersNameListL.add(aTabSeparator);
                }
                // Profile two's name cell follows the same rule as profile one's, using its own
                // MSE flag. Only the flag is reset here; aGeneralColFlag is shared by both
                // profiles.
                if (isProfileTwoMSE && !aGeneralColFlag) {
                    aTabConditionFlag = theExportSearchResultsParam.getIsToExportMsRetentionTime()
                            || theExportSearchResultsParam.getIsToExportMsDriftTime();
                } else {
                    aTabConditionFlag = aGeneralColFlag;
                }

                // No padding follows profile two's name, since it is the last group in the first
                // row and nothing comes after it.
                if (aTabConditionFlag) {
                    reportWriterObj.write(theExportMSAndMSMSSetDataObj.getProfileTwoName() + aTabSeparator);
                    firstRowHeadersNameListL.add(theExportMSAndMSMSSetDataObj.getProfileTwoName() + aTabSeparator);
                }

                // First row of the double headers is set.
                reportWriterObj.newLine();

                // Second row of the double headers is set.
                MsSearchParameters aFirstMSDataSearchParameters = null;
                MsSearchParameters aSecondMSDataSearchParameters = null;
                String aFirstModestr = "+";
                String aSecondModestr = "+";
                // Obtain the search parameters used for both profiles
                if (theExportSearchResultsParam.getIsToExportMsDeltaMass()
                        || theExportSearchResultsParam.getIsToExportMsIonType()) {
                    aFirstMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
                            .getMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoOne(), 4);
                    aSecondMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
                            .getMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoTwo(), 4);
                    if (theExportSearchResultsParam.getIsToExportMsIonType()) {
                        // A sign other than "+" is written only when the polarity matches the
                        // NEGATIVE label exactly. Any other polarity text keeps "+".
                        if (aFirstMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
                            aFirstModestr = "-";
                        }
                        if (aSecondMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
                            aSecondModestr = "-";
                        }
                    }
                }

                if (theExportSearchResultsParam.getIsToExportMsMz()) {
                    reportWriterObj.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
                    String aErrTolUnit = "";
                    // When the parameters were not fetched, the unit falls back to an empty
                    // string, which gives a header such as "Delta Mass()".
                    if (aFirstMSDataSearchParameters != null) {
                        aErrTolUnit = aFirstMSDataSearchParameters.getErrorToleranceUnit();
                    }
                    reportWriterObj
                            .write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
                    secondRowHeadersNameListL
                            .add(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
                    reportWriterObj.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsIonType()) {
                    reportWriterObj.write(MenuBundle.getValue("ION_TYPE") + aTabSeparator);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("ION_TYPE") + aTabSeparator);
                }
                if (isProfileOneMSE) {
                    if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
                        reportWriterObj.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
                        reportWriterObj.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                    }
                }

                // Columns for profile one come first, then the lipid columns, then profile two's.
                // The order of the data row writes below must follow this header order exactly.
                reportWriterObj.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
                secondRowHeadersNameListL.add(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
                reportWriterObj.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);// Adds tab
                secondRowHeadersNameListL.add(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);// Adds tab
                if (theExportSearchResultsParam.getIsToExportMsAbbreviation()) {
                    reportWriterObj.write(MenuBundle.getValue("ABBR") + aTabSeparator);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("ABBR") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsMsNameWithoutDb()) {
                    reportWriterObj.write(MenuBundle.getValue("NAME_LBL") + aTabSeparator);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("NAME_LBL") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsMsShortName()) {
                    reportWriterObj.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsCategory()) {
                    reportWriterObj.write(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
                }
                reportWriterObj.write(MenuBundle.getValue("LIPIDMASS") + aTabSeparator);
                secondRowHeadersNameListL.add(MenuBundle.getValue("LIPIDMASS") + aTabSeparator);
                if (theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
                    reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
                    reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsMz()) {
                    reportWriterObj.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
                    String aErrTolUnit = "";
                    if (aSecondMSDataSearchParameters != null) {
                        aErrTolUnit = aSecondMSDataSearchParameters.getErrorToleranceUnit();
                    }
                    reportWriterObj
                            .write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
                    secondRowHeadersNameListL
                            .add(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
                    reportWriterObj.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsIonType()) {
                    reportWriterObj.write(MenuBundle.getValue("ION_TYPE") + aTabSeparator);
                    secondRowHeadersNameListL.add(MenuBundle.getValue("ION_TYPE") + aTabSeparator);
                }
                if (isProfileTwoMSE) {
                    if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
                        reportWriterObj.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
                        reportWriterObj.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                    }
                }
                headersNameListL.add(firstRowHeadersNameListL);
                headersNameListL.add(secondRowHeadersNameListL);
                // Both header rows are handed to the writer as a list of two lists, first row at
                // index 0 and second row at index 1. Each entry keeps its trailing tab, so an
                // entry's index matches the column it labels.
                reportWriterObj.setHeadersNameList(headersNameListL);// First and second row of double headers added in
                // headersNameList
                reportWriterObj.newLine();

                // Only the value 1 matters here: it lets the loop body run once before next() is
                // called, and any later value hands control to next().
                int aCounter = 1;
                // The first pass skips next(), so the cursor must already sit on the first result
                // row when this method is called; each later pass advances it first. At least one
                // data row is always written, even if no later row exists.
                while ((aCounter == 1) || (theResultSet.next())) {
                    aCounter++;
                    // Columns whose names end in "1" hold profile one's values. The same names
                    // without the suffix hold profile two's values and are written after the lipid
                    // columns.
                    if (theExportSearchResultsParam.getIsToExportMsMz()) {
                        // Formatting with "0.####" and parsing the result back rounds to at most
                        // four decimals and drops trailing zeros. For example, 523.456789 is
                        // written as 523.4568, and 12.5000 as 12.5.
                        reportWriterObj.write(Double
                                .parseDouble(aDecimalFormat.format(theResultSet.getDouble("MBYZ1"))) + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
                        reportWriterObj.write(Double.parseDouble(
                                aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1"))) + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
                        reportWriterObj.write(Double.parseDouble(
                                aDecimalFormat.format(theResultSet.getDouble("INTENSITY1"))) + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsIonType()) {
                        // The ion type is built as an HTML superscript of charge plus sign, for
                        // example adduct "M+H" with charge 1 becomes "<html>M+H<sup>
                        // 1+</sup></html>". It is then turned into the plain file form by the
                        // utility call.
                        String aString = "<html>" + theResultSet.getString("ADDUCT1") + "<sup> "
                                + theResultSet.getInt("CHARGE_STATE1") + aFirstModestr + "</sup></html>";
                        String aComposition = Utility.getFormulaForXLSAndCSVFile(aString);
                        reportWriterObj.write(aComposition + aTabSeparator);
                    }
                    // Retention and drift time are only written for an MSE profile. This matches
                    // the header condition at the same position.
                    if (isProfileOneMSE) {
                        if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
                            reportWriterObj.write(Double.parseDouble(
                                    aDecimalFormat.format(theResultSet.getDouble("RETENTION_TIME1"))) + aTabSeparator);
                        }
                        if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
                            reportWriterObj.write(Double.parseDouble(
                                    aDecimalFormat.format(theResultSet.getDouble("DRIFT_TIME1"))) + aTabSeparator);
                        }
                    }
                    reportWriterObj.write(theResultSet.getString("LIPIDID") + aTabSeparator);
                    reportWriterObj.write(theResultSet.getString("COMPOSITION") + aTabSeparator);
                    if (theExportSearchResultsParam.getIsToExportMsAbbreviation()) {
                        reportWriterObj.write(theResultSet.getString("ABBREVIATION") + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsMsNameWithoutDb()) {
                        reportWriterObj.write(theResultSet.getString("NAMEWITHOUTDB") + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsMsShortName()) {
                        reportWriterObj.write(theResultSet.getString("SHORTNAME") + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsCategory()) {
                        reportWriterObj.write(theResultSet.getString("CATEGORY") + aTabSeparator);
                    }
                    reportWriterObj
                            .write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MASS"))) + aTabSeparator);
                    if (theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
                        // A count of -1 or less is written as an empty cell. The tab is still
                        // written, so the column stays aligned with the headers.
                        if (theResultSet.getInt("CARBON_COUNT") > -1) {
                            reportWriterObj.write(theResultSet.getInt("CARBON_COUNT") + aTabSeparator);
                        } else {
                            reportWriterObj.write(aTabSeparator);
                        }
                        if (theResultSet.getInt("DOUBLEBOND_COUNT") > -1) {
                            reportWriterObj.write(theResultSet.getInt("DOUBLEBOND_COUNT") + aTabSeparator);
                        } else {
                            reportWriterObj.write(aTabSeparator);
                        }
                    }
                    if (theExportSearchResultsParam.getIsToExportMsMz()) {
                        reportWriterObj.write(Double
                                .parseDouble(aDecimalFormat.format(theResultSet.getDouble("MBYZ"))) + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
                        reportWriterObj.write(Double.parseDouble(
                                aDecimalFormat.format(theResultSet.getDouble("DELTAMASS"))) + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
                        reportWriterObj.write(Double.parseDouble(
                                aDecimalFormat.format(theResultSet.getDouble("INTENSITY"))) + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsIonType()) {
                        String aString = "<html>" + theResultSet.getString("ADDUCT") + "<sup> "
                                + theResultSet.getInt("CHARGE_STATE") + aSecondModestr + "</sup></html>";
                        String aIonType = Utility.getFormulaForXLSAndCSVFile(aString);
                        reportWriterObj.write(aIonType + aTabSeparator);
                    }
                    // This uses the same MSE condition as profile two's header columns, so the row
                    // width stays equal to the second header row.
                    if (isProfileTwoMSE) {
                        if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
                            reportWriterObj.write(Double.parseDouble(
                                    aDecimalFormat.format(theResultSet.getDouble("RETENTION_TIME"))) + aTabSeparator);
                        }
                        if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
                            reportWriterObj.write(Double.parseDouble(
                                    aDecimalFormat.format(theResultSet.getDouble("DRIFT_TIME"))) + aTabSeparator);
                        }
                    }
                    reportWriterObj.newLine();// Adds a new line
                }

                // Two blank lines follow the results, which keeps them apart from whatever the
                // writer adds next.
                reportWriterObj.newLine();
                reportWriterObj.newLine();
            } catch (Exception e) {
            }
        }
		
		/**
		 * Writes one tab-separated report: a first header row naming the two profiles, a second
		 * row of column titles, then one line per result row with the first profile's columns, the
		 * shared lipid columns and the second profile's columns. The same headers are also
		 * collected for setHeadersNameList so both outputs keep the same column layout.
		 */
		private void writeMSAndMSMSSetMSMSResultsCSVXLSReport(ResultSet theResultSet,
				ExportResultsParameters theExportSearchResultsParam,
				ReportWriter reportWriterObj,ExportMSAndMSMSSetData theExportMSAndMSMSSetDataObj)
		{
			try {
				DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
				String aTabSeparator = new  String("\t");
				List<List<String>>headersNameListL = new ArrayList<List<String>>();
				List<String> firstRowHeadersNameListL = new ArrayList<String>();
				List<String> secondRowHeadersNameListL = new ArrayList<String>();
				// Every header cell added to the first row must match a column in the second row,
				// or the second profile's name will sit over the wrong column.
				reportWriterObj.write((theExportMSAndMSMSSetDataObj.getProfileOneName())+aTabSeparator);
				firstRowHeadersNameListL.add((theExportMSAndMSMSSetDataObj.getProfileOneName())+aTabSeparator);
				// One blank cell for each optional first-profile column after experimental m/z.
				// Experimental m/z already has the cell holding the profile name, so it needs no
				// extra pad.
				if(theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz()){
					reportWriterObj.write(aTabSeparator);
					firstRowHeadersNameListL.add(aTabSeparator);
					}
				if(theExportSearchResultsParam.getIsToExportMsmsDeltaMass()){
					reportWriterObj.write(aTabSeparator);
					firstRowHeadersNameListL.add(aTabSeparator);
					}
				if(theExportSearchResultsParam.getIsToExportMsmsLipidRank()){
					reportWriterObj.write(aTabSeparator);
					firstRowHeadersNameListL.add(aTabSeparator);
					}
				if(theExportSearchResultsParam.getIsToExportMsmsLipidScore()){
					reportWriterObj.write(aTabSeparator);
					firstRowHeadersNameListL.add(aTabSeparator);
					}
				reportWriterObj.write(MenuBundle.getValue("IDENTIFIED_LIPIDS")+aTabSeparator);
				firstRowHeadersNameListL.add(MenuBundle.getValue("IDENTIFIED_LIPIDS")+aTabSeparator);
				// These two blanks, together with the IDENTIFIED_LIPIDS cell, cover the three
				// fixed lipid columns: id, composition and mass.
				reportWriterObj.write(aTabSeparator);
				firstRowHeadersNameListL.add(aTabSeparator);
				reportWriterObj.write(aTabSeparator);
				firstRowHeadersNameListL.add(aTabSeparator);
				// Two pads match the carbon count and double bond count columns, which are only
				// written when this option is set.
				if(theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond()){
					reportWriterObj.write(aTabSeparator);
					reportWriterObj.write(aTabSeparator);
					firstRowHeadersNameListL.add(aTabSeparator);
					firstRowHeadersNameListL.add(aTabSeparator);
				}
				reportWriterObj.write(theExportMSAndMSMSSetDataObj.getProfileTwoName());
				firstRowHeadersNameListL.add(theExportMSAndMSMSSetDataObj.getProfileTwoName());
				reportWriterObj.newLine();
				float aFirstExperimentalMByZ = 0.0F;
				float aSecondExperimentalMByZ = 0.0F;
				MsmsSearchParameters aFirstMSMSDataSearchParameters = null;
				MsmsSearchParameters aSecondMSMSDataSearchParameters = null;
				// Search parameters are loaded only when a value from them is needed: the
				// precursor m/z for the experimental columns, or the precursor unit for the delta
				// mass headers.
				if(theExportSearchResultsParam.getIsToExportMsmsExperimentalMz() || theExportSearchResultsParam.getIsToExportMsmsDeltaMass())
				{
					aFirstMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoOne(), 8);
					aSecondMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoTwo(), 8);
					if(theExportSearchResultsParam.getIsToExportMsmsExperimentalMz())
					{
						// Rounding through "0.####" keeps at most four decimals, for example
						// 760.58512 becomes 760.5851. The value is the same on every row, so it is
						// computed once here.
						aFirstExperimentalMByZ = Float.parseFloat(aDecimalFormat.format(aFirstMSMSDataSearchParameters.getPrecursorIonMzValue()));
						aSecondExperimentalMByZ = Float.parseFloat(aDecimalFormat.format(aSecondMSMSDataSearchParameters.getPrecursorIonMzValue()));
					}
				}
				if(theExportSearchResultsParam.getIsToExportMsmsExperimentalMz()){
					reportWriterObj.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ")+aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ")+aTabSeparator);
				}
				if(theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz()){
					reportWriterObj.write(MenuBundle.getValue("THEORETICAL_MBYZ")+aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("THEORETICAL_MBYZ")+aTabSeparator);
				}
				if(theExportSearchResultsParam.getIsToExportMsmsDeltaMass()){
					// The unit stays empty when parameters were not loaded, giving a header such
					// as "(...)" with nothing inside the brackets.
					String aErrTolUnit = "";
					if(aFirstMSMSDataSearchParameters != null)
					{
						aErrTolUnit = aFirstMSMSDataSearchParameters.getPrecursorIonUnit();
					}
					reportWriterObj.write(MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")"+aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")"+aTabSeparator);
				}
				if(theExportSearchResultsParam.getIsToExportMsmsLipidRank()){
					reportWriterObj.write(MenuBundle.getValue("RANK")+aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("RANK")+aTabSeparator);
				}
				if(theExportSearchResultsParam.getIsToExportMsmsLipidScore()){
					reportWriterObj.write(MenuBundle.getValue("SCORE")+aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("SCORE")+aTabSeparator);
				}
				reportWriterObj.write(MenuBundle.getValue("LIPID_ID_LBL")+aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("LIPID_ID_LBL")+aTabSeparator);
				reportWriterObj.write(MenuBundle.getValue("CHEMICAL_COMPOSITION")+aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("CHEMICAL_COMPOSITION")+aTabSeparator);
				reportWriterObj.write(MenuBundle.getValue("LIPIDMASS")+aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("LIPIDMASS")+aTabSeparator);
				if(theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond())
				{
					reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_CARBON")+aTabSeparator);
					reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")+aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_CARBON")+aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")+aTabSeparator);
				}
				// The second profile's columns repeat the first profile's optional columns in the
				// same order, and the data rows must follow that order too.
				if(theExportSearchResultsParam.getIsToExportMsmsExperimentalMz()){
					reportWriterObj.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ")+aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ")+aTabSeparator);
				}
				if(theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz()){
					reportWriterObj.write(MenuBundle.getValue("THEORETICAL_MBYZ")+aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("THEORETICAL_MBYZ")+aTabSeparator);
				}
				if(theExportSearchResultsParam.getIsToExportMsmsDeltaMass()){
					String aErrTolUnit = "";
					if(aSecondMSMSDataSearchParameters != null)
					{
						aErrTolUnit = aSecondMSMSDataSearchParameters.getPrecursorIonUnit();
					}
					reportWriterObj.write(MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")"+aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")"+aTabSeparator);
				}
				if(theExportSearchResultsParam.getIsToExportMsmsLipidRank()){
					reportWriterObj.write(MenuBundle.getValue("RANK")+aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("RANK")+aTabSeparator);
				}
				if(theExportSearchResultsParam.getIsToExportMsmsLipidScore()){
					reportWriterObj.write(MenuBundle.getValue("SCORE")+aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("SCORE")+aTabSeparator);
				}
				headersNameListL.add(firstRowHeadersNameListL);
				headersNameListL.add(secondRowHeadersNameListL);
				reportWriterObj.setHeadersNameList(headersNameListL);

				reportWriterObj.newLine();
				// The first row is written from the current cursor position without advancing it.
				int aCounter = 1;
				// The loop runs its body once before calling next(), so the caller must pass a
				// result set already positioned on the first row; an empty or unpositioned set
				// makes the first column reads throw, which ends in the catch below.
				while(aCounter == 1 || theResultSet.next()){
					aCounter++;
					if(theExportSearchResultsParam.getIsToExportMsmsExperimentalMz()){
						reportWriterObj.write(aFirstExperimentalMByZ+aTabSeparator);
					}
					if(theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz()){
						// Columns with suffix 1 belong to the first profile, and unsuffixed
						// columns belong to the second.
						reportWriterObj.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("THEORETICALMBYZ1")))+aTabSeparator);
					}
					if(theExportSearchResultsParam.getIsToExportMsmsDeltaMass()){
						reportWriterObj.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1")))+aTabSeparator);
					}
					if(theExportSearchResultsParam.getIsToExportMsmsLipidRank()){
						reportWriterObj.write(theResultSet.getInt("RANK1")+aTabSeparator);
					}
					if(theExportSearchResultsParam.getIsToExportMsmsLipidScore()){
						reportWriterObj.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("SCORE1")))+aTabSeparator);
					}
								reportWriterObj.write(theResultSet.getString("LIPIDID")+aTabSeparator);
								reportWriterObj.write(theResultSet.getString("COMPOSITION")+aTabSeparator);
								reportWriterObj.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble(("MASS"))))+aTabSeparator);
								if(theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond())
								{
									// A negative count is written as an empty cell, so the columns
									// stay aligned while the value is left out.
									if(theResultSet.getInt("CARBON_COUNT")>-1)
										reportWriterObj.write(theResultSet.getInt("CARBON_COUNT")+aTabSeparator);
									else
										reportWriterObj.write(aTabSeparator);

									if(theResultSet.getInt("DOUBLEBOND_COUNT")>-1)
										reportWriterObj.write(theResultSet.getInt("DOUBLEBOND_COUNT")+aTabSeparator);
									else
										reportWriterObj.write(aTabSeparator);
								}
							if(theExportSearchResultsParam.getIsToExportMsmsExperimentalMz()){
								reportWriterObj.write(aSecondExperimentalMByZ+aTabSeparator);
							}
							if(theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz()){
								reportWriterObj.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("THEORETICALMBYZ")))+aTabSeparator);
							}
							if(theExportSearchResultsParam.getIsToExportMsmsDeltaMass()){
								reportWriterObj.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")))+aTabSeparator);
							}
							if(theExportSearchResultsParam.getIsToExportMsmsLipidRank()){
								reportWriterObj.write(theResultSet.getInt("RANK")+aTabSeparator);
							}
							if(theExportSearchResultsParam.getIsToExportMsmsLipidScore()){
								reportWriterObj.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("SCORE")))+aTabSeparator);
							}
							reportWriterObj.newLine();
				}
				// Two blank lines end this block of the report.
				reportWriterObj.newLine();
				reportWriterObj.newLine();
			}
			catch (Exception theEx) {
				theEx.printStackTrace();
			}
		}}

	/**
	 * Builds the RT alignment export dialog off the calling thread, then updates the progress
	 * dialog. The dialog is created only when at least one parent name is found; otherwise the
	 * getter returns null.
	 */
	private class ShowRTAlignmentMSMSResultExportDlgPrgBarClass implements Runnable{
		SLProgressBarDlg itsSLProgressBarDlg;
		String itsFileType = "";
		ExportRTAlignmentMSMSSetResultsDlg itsExportRTAlignmentMSMSSetResultsDlg = null;
		List itsNoParentProfileNameList = null;
		ShowRTAlignmentMSMSResultExportDlgPrgBarClass(SLProgressBarDlg theSLProgressBarDlg, String theFileType){
			itsSLProgressBarDlg = theSLProgressBarDlg;
			itsFileType = theFileType;
		}
		public void run() {
			// Passed to the module to be filled with names of profiles that have no parent, and
			// read back through getNoParentProfileNameList.
			itsNoParentProfileNameList = new ArrayList();
			List aFileNamesList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).
					getRetentionTimeAlignmentParentNamesList(itsFileType, 8, itsNoParentProfileNameList);
			if(aFileNamesList.size() > 0)
			{
				itsExportRTAlignmentMSMSSetResultsDlg = new ExportRTAlignmentMSMSSetResultsDlg(itsTopFrame
					, FileBundle.getValue("EXPORT_RT_ALIGNMENT_DIALOG_HELP_FILE")
					, aFileNamesList , itsFileType, itsNoParentProfileNameList);
			}
			// Option 2 leaves the progress dialog untouched and returns, so no completion state is
			// shown.
			if(itsSLProgressBarDlg.getOption() == 2){
				return;
			}
			itsSLProgressBarDlg.setProgressBarFinite();
			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// The dialog is disposed of right away only when its check box is selected; otherwise
			// it stays open with a Close button.
			if(itsSLProgressBarDlg.getIsCheckBoxSelected()){
				itsSLProgressBarDlg.dispose();
			}
		}

		public ExportRTAlignmentMSMSSetResultsDlg getExportRTAlignmentMSMSSetResultsDlg() {
			return itsExportRTAlignmentMSMSSetResultsDlg;
		}
		public List getNoParentProfileNameList() {
			return itsNoParentProfileNameList;
		}}
	
	private class ExportRTAlignedMSMSSearchResultsThread implements Runnable {
		SLProgressBarDlg itsSLProgressBarDlg;
		ExportRTAlignmentMSMSSearchResultsParams itsExportRTAlignmentMSMSSearchResultsParams;
		File itsReportFile;
		File itsImageOutputFolder;
		StringBuffer itsNoResultsMatchedStrBuffer;
		boolean itsIsResultsMatched;
		boolean itsIsReportGenerated = true;
        boolean itsIsLipidMass =false;
        boolean itsIsChemicalComposition =false;
        boolean itsIsMByZ =false;
        boolean itsIsIntensity =false;
        boolean itsIsDeltaMass =false;
        boolean itsIsLipidRank =false;
        boolean itsIsLipidScore =false;
        boolean itsIsCarbonDoubleBondCount =false;
        boolean itsIsLipidStructure =false;
        boolean itsIsMatchedFragments =false;
        boolean itsIsDoubleBonds =false;
        boolean itsIsTripleBonds =false;
        boolean itsIsMainClass =false;
        boolean itsIsSubClass =false;
        boolean itsIsCategory =false;
        boolean itsIsAbbreviation =false;
        boolean itsIsCarbonCarbonDoubleBond =false;
        boolean itsIsKEGGID =false;
        /**
         * When set, only the first row of each run of equal RANK1 values is exported.
         */
        boolean itsIsIncludeOnlyTopRankStructure = false;
          private boolean isNameWithoutDb =false;
          private boolean isShortName =false;
		String itsFileOneName = "";
		String itsFileTwoName = "";
		String itsImgFilePath = "";
		String itsFileType = "";
		List itsNoParentProfileNameList;
        /**
         * A value of 1 switches matched-fragment intensities to relative percentages of the
         * profile's highest intensity; any other value keeps them as they are.
         */
        int itsIntensityType = 0;
		HSSFWorkbook itsWorkbook = null;
		HSSFSheet itsSheet = null;
			
		/**
		 * The progress dialog is made modal here, before the thread runs.
		 */
		public ExportRTAlignedMSMSSearchResultsThread(SLProgressBarDlg theDownLoadPrgDlg
				, ExportRTAlignmentMSMSSearchResultsParams theRTAlignmentMSMSSearchResultsParams
				, File theReportFile, List theNoParentProfileNameList, String theFileType){
			itsSLProgressBarDlg = theDownLoadPrgDlg;
			itsSLProgressBarDlg.setModal(true);	
			itsExportRTAlignmentMSMSSearchResultsParams = theRTAlignmentMSMSSearchResultsParams;
			itsReportFile = theReportFile;
			itsNoParentProfileNameList = theNoParentProfileNameList;
			itsIsResultsMatched = false;
			itsNoResultsMatchedStrBuffer= new StringBuffer("");
			itsFileType = theFileType;
		}
		
		public void run() {
			execute();
			// Option 2 returns right after execute without marking completion or resetting the
			// status bar.
			if(itsSLProgressBarDlg.getOption() == 2){
				return;
			}
			itsSLProgressBarDlg.setProgressBarFinite();
			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// The status bar goes back to READY only when the dialog is closed automatically.
			if(itsSLProgressBarDlg.getIsCheckBoxSelected()){
				itsSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
			
		}
		
		/**
		 * Writes the RT-aligned MS/MS search results for each retention time and profile pair to
		 * the report file. It sets itsIsResultsMatched when a pair has rows, and lists pairs
		 * without rows in itsNoResultsMatchedStrBuffer.
		 */
		private void execute() 
		{
			boolean aIsXLSFormat	= false; 
			boolean aIsCSVFormat	= false;
			
			try
			{
				BufferedWriter aFileWriter = null;
				boolean isFirstTime	= true;
				String aInfoTableString = "<html><body>";
				itsIsLipidMass						= itsExportRTAlignmentMSMSSearchResultsParams.getIsLipidMass();
				itsIsChemicalComposition			= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsChemicalComposition();
				itsIsMByZ							= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsExperimentalMz();
				itsIsIntensity						= itsExportRTAlignmentMSMSSearchResultsParams.getIsIntensity();
				itsIsDeltaMass						= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsDeltaMass();
				itsIsLipidRank						= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsLipidRank();
				itsIsLipidScore						= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsLipidScore();
				itsIsCarbonDoubleBondCount			= itsExportRTAlignmentMSMSSearchResultsParams.getIsCarbonDoubleBond();
				itsIsLipidStructure					= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsLipidStructure();
				itsIsMatchedFragments				= itsExportRTAlignmentMSMSSearchResultsParams.getIsMatchedFragments();
				itsIsDoubleBonds					= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsNoOfDoubleBond();
				itsIsTripleBonds					= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsNoOfTripleBond();
				itsIsCarbonCarbonDoubleBond			= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsNoOfCcDoubleBond();
				itsIsCategory						= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsCategory();
				itsIsMainClass						= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsMainClass();
				itsIsSubClass						= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsSubClass();
				itsIsAbbreviation					= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsAbbreviation();
				isNameWithoutDb						= itsExportRTAlignmentMSMSSearchResultsParams.getIsMsNameWithoutDb();
				isShortName							= itsExportRTAlignmentMSMSSearchResultsParams.getIsMsShortName();
				itsIsKEGGID							= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsKeggId();
				itsFileOneName						= itsExportRTAlignmentMSMSSearchResultsParams.getFileOneName();
				itsFileTwoName						= itsExportRTAlignmentMSMSSearchResultsParams.getFileTwoName();
				itsIntensityType					= itsExportRTAlignmentMSMSSearchResultsParams.getIntensityType();
				int aRank							= itsExportRTAlignmentMSMSSearchResultsParams.getRank();
				
				// Only the value 1 limits the export to top-ranked structures; any other value
				// includes all ranks.
				if(itsExportRTAlignmentMSMSSearchResultsParams.getIncludeRankedStructure() == 1)
				{
					itsIsIncludeOnlyTopRankStructure = true;
				}
				else
				{
					itsIsIncludeOnlyTopRankStructure = false;
				}
				// The file type picks one of three outputs: an XLS workbook written once at the
				// end, a CSV stream kept open for all pairs, or an HTML file rewritten after every
				// matched pair.
				if(itsExportRTAlignmentMSMSSearchResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
				{
					aIsXLSFormat	= true;
					itsWorkbook = new HSSFWorkbook();
					itsSheet	= itsWorkbook.createSheet();
					if(itsIsLipidStructure)
					{
						String aOutPutFilePath = itsReportFile.toString();
						if (!aOutPutFilePath.endsWith(MenuBundle.getValue("XLS_EXTENSION"))) 
						{
							aOutPutFilePath	= aOutPutFilePath	+ MenuBundle.getValue("XLS_EXTENSION");
						}
						// The image folder is the report path without its extension; for example
						// "out.xls" gives the folder "out". Only plain files in it are deleted,
						// and subfolders are kept. The extension is added first so that
						// lastIndexOf(".") cuts off that extension and not a dot earlier in the
						// name.
						itsImgFilePath	= aOutPutFilePath.substring(0,aOutPutFilePath.lastIndexOf("."));
						itsImageOutputFolder	= new File(itsImgFilePath);
						if(itsImageOutputFolder.exists())
						{
							File[] aFilesArray = itsImageOutputFolder.listFiles();
							File aTempFile	= null;
							for(int j=0;j<aFilesArray.length;j++)
							{
								aTempFile	= aFilesArray[j];
								if(aTempFile.isFile())
								{
									aTempFile.delete();
								}
								aTempFile	= null;
							}
							aFilesArray	= null;
						}
					}
				}
				else
				{
					if (itsExportRTAlignmentMSMSSearchResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) 
					{
						aFileWriter	= new BufferedWriter(new FileWriter(itsReportFile));
						aIsCSVFormat	= true;
					}
					else
					{
						if(itsIsLipidStructure)
						{
							String aOutPutFilePath = itsReportFile.toString();
							if (!aOutPutFilePath.endsWith(MenuBundle.getValue("DOT_HTML")))
							{
								aOutPutFilePath	= aOutPutFilePath	+ MenuBundle.getValue("DOT_HTML");
							}
							itsImgFilePath	= aOutPutFilePath.substring(0,aOutPutFilePath.lastIndexOf("."));
							itsImageOutputFolder	= new File(itsImgFilePath);
							if(itsImageOutputFolder.exists())
							{
								File[] aFilesArray = itsImageOutputFolder.listFiles();
								File aTempFile	= null;
								for(int j=0;j<aFilesArray.length;j++)
								{
									aTempFile	= aFilesArray[j];
									if(aTempFile.isFile())
									{
										aTempFile.delete();
									}
									aTempFile	= null;
								}
								aFilesArray	= null;
							}
						}
					}					
				}

				String aMSMSColumnNames	= getExportRTAlignedMSMSSrchResultsColNames();
				Map aRetentionTimeProfileNosListMap	= itsExportRTAlignmentMSMSSearchResultsParams.getRetentionTimeProfileNosListMap();
				
				Iterator aMapIterator	= aRetentionTimeProfileNosListMap.keySet().iterator();
				int aNoResultsMatchedCounter	= 0;
				int aProfileOneProfileNo	= -1;
				int aProfileTwoProfileNo	= -1;
				Map aProfileNoDefaultParameterMap = null;
				Float aRetentionTime	= null;
				List aProfileNoList	= null;
				List aRetentionTimeProfileNoSetsList	= null;
				ResultSet aResultSet	= null;
				Set aLipidNoSet	= null;
				ProfileParameters aProfileOneDefaultParameter	= null;
				ProfileParameters aProfileTwoDefaultParameter	= null;
				MsmsSearchParameters aProfileOneMSMSDataSearchParams = null;
				MsmsSearchParameters aProfileTwoMSMSDataSearchParams = null;
				Map aIONMassMap	= null;
				double aHydrogenMass = 0.0;
				FragmentParamXMLParser aFragmentParamXMLParser	= null;
				// Both parameter files are read from the data folder under the working directory,
				// and only when matched fragments are exported.
				if(itsIsMatchedFragments)
				{
					LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
					aLipidParamXMLParser.executeParser(System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("LIPID_PARAMS_FILE"));
					aIONMassMap	= aLipidParamXMLParser.getIonMassMap();
					Map aElementNameMassMap = aLipidParamXMLParser.getSupportedElementsNameMassMap();
					// The hydrogen entry must be in the lipid parameter file. If it is missing,
					// the toString call throws and the whole export is marked as not generated.
					aHydrogenMass = Double.parseDouble(aElementNameMassMap.get(MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION")).toString());
					aLipidParamXMLParser	= null;
					aElementNameMassMap	= null;
					
					//duplicate each ion entry under its name in square brackets
					Map aNewIONMassMap	= new HashMap();
					Set aIonNameSet	= aIONMassMap.keySet();
					Iterator aIt	= aIonNameSet.iterator();
					String aIonName	= "";
					String aIonMass	= "";
					String aNewIonName	= "";
					while(aIt.hasNext())
					{
						aIonName	= (String)aIt.next();
						aIonMass	= (String)aIONMassMap.get(aIonName);
						aNewIonName	= new StringBuilder("[").append(aIonName).append("]").toString();
						aNewIONMassMap.put(aNewIonName, aIonMass);
					}
					aIONMassMap.putAll(aNewIONMassMap);
					
					aIonNameSet	= null;
					aNewIONMassMap	= null;
					
					aFragmentParamXMLParser	= new FragmentParamXMLParser();
					aFragmentParamXMLParser.executeParser(System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("FRAGMENT_PARAMS_FILE"));
				}
				boolean aIsMZXMLProfile	= false;
				if(itsFileType.equals(MenuBundle.getValue("MZXML")))
				{
					aIsMZXMLProfile	= true;
				}
				while (aMapIterator.hasNext()) 
				{
					aRetentionTime	= (Float) aMapIterator.next();
					aRetentionTimeProfileNoSetsList	= (List) aRetentionTimeProfileNosListMap.get(aRetentionTime);
					for(int i=0;i<aRetentionTimeProfileNoSetsList.size();i++)
					{
						// Each set holds two Integer profile numbers, profile one at index 0 and
						// profile two at index 1. Fewer than two entries throw here, and that ends
						// the export as failed.
						aProfileNoList	= (List)aRetentionTimeProfileNoSetsList.get(i); // [0] first profile no, [1] second profile no
						aProfileNoDefaultParameterMap	= ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileNoDefaultParameterMap(aProfileNoList);
						aProfileOneProfileNo	= ((Integer) aProfileNoList.get(0)).intValue();
						aProfileTwoProfileNo	= ((Integer) aProfileNoList.get(1)).intValue();
						aProfileOneDefaultParameter	= (ProfileParameters) aProfileNoDefaultParameterMap.get(aProfileOneProfileNo);
						aProfileTwoDefaultParameter	= (ProfileParameters) aProfileNoDefaultParameterMap.get(aProfileTwoProfileNo);
						//retrieve the results of a profile pair
						aResultSet	= itsTopFrame.getLipidManager().getLipidModule().getRTAlignedMSMSSearchResultsSet(aMSMSColumnNames,aProfileOneProfileNo,aProfileTwoProfileNo, aRank);
						// Search parameters are read only when a column that needs them is
						// exported. Otherwise they keep their value from an earlier pair, or null.
						if(itsIsDeltaMass || itsIsChemicalComposition || itsIsMByZ || itsIsMatchedFragments)
						{
							aProfileOneMSMSDataSearchParams	= itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileOneProfileNo, 8);
							aProfileTwoMSMSDataSearchParams	= itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileTwoProfileNo, 8);
						}
						if(itsIsLipidStructure || itsIsMatchedFragments)
						{
							aLipidNoSet	= itsTopFrame.getLipidManager().getLipidModule().getRTAlignmentMatchedLipidNos(aProfileOneProfileNo, aProfileTwoProfileNo);
						}
						
						if(aResultSet != null)
						{
							// The call to next() moves the cursor onto the first row. Because of
							// that, the report writers get a result set already on its first
							// record.
							if(!aResultSet.next()) // no records 
							{
								// Files listed in itsNoParentProfileNameList are shown without a
								// profile name. Any other file is shown as "file@profile".
								if(itsNoParentProfileNameList.size()>0 && itsNoParentProfileNameList.contains(itsFileOneName))
								{
									itsNoResultsMatchedStrBuffer.append(++aNoResultsMatchedCounter).append(". ").append(itsFileOneName);
								}
								else
								{
									itsNoResultsMatchedStrBuffer.append(++aNoResultsMatchedCounter).append(". ").append(itsFileOneName).append("@").append(aProfileOneDefaultParameter.getProfileName());
								}
								
								if(itsNoParentProfileNameList.size()>0 && itsNoParentProfileNameList.contains(itsFileTwoName))
								{
									itsNoResultsMatchedStrBuffer.append(" : ").append(itsFileTwoName).append("\n");
								}
								else
								{
									itsNoResultsMatchedStrBuffer.append(" : ").append(itsFileTwoName).append("@").append(aProfileTwoDefaultParameter.getProfileName()).append("\n");
								}
							}
							else
							{
								itsIsResultsMatched	= true;
								if(itsIsMatchedFragments)
								{
									fetchFragments(aLipidNoSet);
								}
								if(aIsXLSFormat)
								{
									if(itsIsLipidStructure)
									{
										fetchLipidsAndDrawImage(aLipidNoSet);
									}
									writeRTAlignedMSMSSearchResultsXLSReport(aResultSet,aRetentionTime, aProfileOneDefaultParameter, aProfileTwoDefaultParameter, itsSheet, aProfileOneMSMSDataSearchParams, aProfileTwoMSMSDataSearchParams, aProfileOneProfileNo, aProfileTwoProfileNo, aIsMZXMLProfile);
								}
								else if(aIsCSVFormat)
								{
									writeRTAlignedMSMSSearchResultsCSVReport(aResultSet,aRetentionTime, aProfileOneDefaultParameter, aProfileTwoDefaultParameter, aFileWriter, aProfileOneMSMSDataSearchParams, aProfileTwoMSMSDataSearchParams, aProfileOneProfileNo, aProfileTwoProfileNo, aIsMZXMLProfile);							
								}
								else
								{
									if(itsIsLipidStructure)
									{
										fetchLipidsAndDrawImage(aLipidNoSet);
									}
									// The results heading table is added only once, before the
									// first matched pair.
									if(isFirstTime)
									{
										isFirstTime	= false;
										aInfoTableString = aInfoTableString + "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>" + "<tr><th border='0.5' colspan='2'><div>" + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr>";
										aInfoTableString = aInfoTableString +  "</table>";
									}
									aInfoTableString = aInfoTableString +writeRTAlignedMSMSSearchResultsHTMLReport(aResultSet,aRetentionTime, aProfileOneDefaultParameter, aProfileTwoDefaultParameter, aProfileOneMSMSDataSearchParams, aProfileTwoMSMSDataSearchParams, aProfileOneProfileNo, aProfileTwoProfileNo, aIsMZXMLProfile);
									// the whole report is rewritten each time, so the closing tags are added only to the written text
									aFileWriter	= new BufferedWriter(new FileWriter(itsReportFile));
									aFileWriter.write(aInfoTableString + "</body></html>");
									aFileWriter.close();
								}
							}
							aResultSet.close();
						}
					}
				}
				
				// In the HTML branch with no matched pair, aFileWriter is still null. The close
				// call then throws and the report is marked as not generated.
				if (aIsCSVFormat)
				{
					aFileWriter.close();
				} 
				else if(aIsXLSFormat)
				{
					FileOutputStream aOut = new FileOutputStream(itsReportFile);
					itsWorkbook.write(aOut);
					aOut.close();
				}
				else
				{
					aFileWriter.close();					
				}								
			}
			catch (Exception theException) 
			{
				itsIsReportGenerated = false;
			}			
		}

		/** getter method to return isReportGenerated value */
		private boolean getIsReportGenerated() 
		{
			return itsIsReportGenerated;
		}
		/** getter method to return isResultsMatched value */
		private boolean getIsResultsMatched() 
		{
			return itsIsResultsMatched;
		}		
		/** getter method to return No Results Matched String */
		private String getNoResultsMatchedString() 
		{
			return itsNoResultsMatchedStrBuffer.toString();
		}
		/** this method returns the RTAlignedMSMSSrchResults table column names */
		private String getExportRTAlignedMSMSSrchResultsColNames()
		{
			// Builds the select list for the result query from the export flags. Columns are added
			// in a fixed order, and the report writers read the result set by these names, so any
			// column added here must also be handled by the writers.
			StringBuffer aMSMSColumnNamesStrBuffer = new StringBuffer("");
			
			if(itsIsChemicalComposition == true)
			{
				// Profile one columns get an alias ending in "1" so that they don't clash with the
				// same-named profile two columns in the result set.
				aMSMSColumnNamesStrBuffer.append("M1.COMPOSITION AS COMPOSITION1, ");
				aMSMSColumnNamesStrBuffer.append("M2.COMPOSITION, ");
			}
			if(itsIsDeltaMass == true)
			{
				aMSMSColumnNamesStrBuffer.append("M1.DELTAMASS AS DELTAMASS1, ");
				aMSMSColumnNamesStrBuffer.append("M2.DELTAMASS, ");
			}
			// Both ranks are always selected, so the list is never empty whatever the export
			// options are.
			aMSMSColumnNamesStrBuffer.append("M1.RANK AS RANK1, ");
			aMSMSColumnNamesStrBuffer.append("M2.RANK, ");

			if(itsIsLipidScore == true)
			{
				aMSMSColumnNamesStrBuffer.append("M1.SCORE AS SCORE1, ");
				aMSMSColumnNamesStrBuffer.append("M2.SCORE, ");
			}
			if(itsIsCarbonDoubleBondCount == true)
			{
				aMSMSColumnNamesStrBuffer.append("L1.CARBON_COUNT, ");
				aMSMSColumnNamesStrBuffer.append("L1.DOUBLEBOND_COUNT, ");
			}
			aMSMSColumnNamesStrBuffer.append("L1.LIPIDID, ");
			aMSMSColumnNamesStrBuffer.append("L1.MASS, ");
			if(itsIsDoubleBonds == true)
			{
				aMSMSColumnNamesStrBuffer.append("L1.TOTAL_DOUBLEBOND_COUNT, ");
			}
			if(itsIsTripleBonds == true)
			{
				aMSMSColumnNamesStrBuffer.append("L1.TOTAL_TRIPLEBOND_COUNT, ");
			}
			if(itsIsMainClass == true)
			{
				aMSMSColumnNamesStrBuffer.append("L1.MAIN_CLASS, ");
			}
			if(itsIsSubClass == true)
			{
				aMSMSColumnNamesStrBuffer.append("L1.SUB_CLASS, ");
			}
			if(itsIsCategory == true)
			{
				aMSMSColumnNamesStrBuffer.append("L1.CATEGORY, ");
			}
			if(itsIsAbbreviation == true)
			{
				aMSMSColumnNamesStrBuffer.append("L1.ABBREVIATION, ");
			}
			if(isNameWithoutDb == true)
			{
				aMSMSColumnNamesStrBuffer.append("L1.NAMEWITHOUTDB, ");
			}
			if(isShortName == true)
			{
				aMSMSColumnNamesStrBuffer.append("L1.SHORTNAME, ");
			}
			if(itsIsCarbonCarbonDoubleBond == true)
			{
				aMSMSColumnNamesStrBuffer.append("L1.TOTAL_CARBON_DOUBLEBOND_COUNT, ");
			}
			if(itsIsKEGGID == true)
			{
				aMSMSColumnNamesStrBuffer.append("L1.KEGG_ID, ");
			}
			if(itsIsChemicalComposition == true)
			{
				aMSMSColumnNamesStrBuffer.append("M1.ADDUCT AS ADDUCT1, ");
				aMSMSColumnNamesStrBuffer.append("M2.ADDUCT, ");
			}
			
			// LIPIDNO is appended last and without a trailing comma, so the list ends cleanly and
			// the trimming below is skipped. Both structure images and matched fragments need the
			// lipid number of each row.
			if(itsIsLipidStructure == true || itsIsMatchedFragments)
			{
				aMSMSColumnNamesStrBuffer.append("L1.LIPIDNO");
				return aMSMSColumnNamesStrBuffer.toString();
			}
			// Every column is appended with a trailing ", ", so the last comma is cut off here;
			// for example "M1.RANK AS RANK1, M2.RANK, L1.LIPIDID, L1.MASS, " becomes "M1.RANK AS
			// RANK1, M2.RANK, L1.LIPIDID, L1.MASS". RANK, LIPIDID and MASS are always appended, so
			// a comma is always found.
			return aMSMSColumnNamesStrBuffer.substring(0, aMSMSColumnNamesStrBuffer.lastIndexOf(","));
		}

        /**
         * This method builds one HTML table comparing the two profiles. It writes a group header
         * row, a column header row, and one row per result-set record, with the first profile's
         * values followed by the second's. It returns the table markup, or a partial string if an
         * exception occurs.
         */
        private String writeRTAlignedMSMSSearchResultsHTMLReport(ResultSet theResultSet,
                                        Float theRetentionTime, 
                                        ProfileParameters theProfileOneDefaultParameter, 
                                        ProfileParameters theProfileTwoDefaultParameter, 
                                        MsmsSearchParameters theProfileOneMSMSDataSearchParams, 
                                        MsmsSearchParameters theProfileTwoMSMSDataSearchParams,
                                        int theProfileOneProfileNo,
                                        int theProfileTwoProfileNo,
                                        boolean theIsMZXMLProfile
            )
        {
            String aCellData            = "";
            String aInfoTableString     = "";
            // The blank cell carries a non-breaking space so the cell keeps its border when it has
            // no value.
            String aBlankCell		= "<td border='0.5' valign='Top'>&nbsp;</td>";
            String aFileSep 		= System.getProperty("file.separator");

            try
            {
                // The format keeps at least one and at most four decimals, so 5 becomes "5.0" and
                // 12.3456789 becomes "12.3457".
                DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

                String aProfileOneName = "", aProfileTwoName = "";
                aProfileOneName = itsFileOneName;
                aProfileTwoName = itsFileTwoName;

                // The table opens with two line breaks and closes with two more, so consecutive
                // reports stay separated when they are appended.
                aInfoTableString = "<br/><br/><table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";	// Table Data

                int aColSpan = 0,aLipidInfoColSpan = 0;

                // Number of columns for molecular info and MS data
                if(itsIsMByZ)aColSpan++;
                if(itsIsIntensity)aColSpan++;
                if(itsIsDeltaMass)aColSpan++;
                if(itsIsLipidRank)aColSpan++;
                if(itsIsLipidScore)aColSpan++;
                if(itsIsMatchedFragments)aColSpan++;

                // Number of columns for lipid meta data
                aLipidInfoColSpan++; // Always ID is included
                aLipidInfoColSpan++; // Always SCANNAME is included
                aLipidInfoColSpan++; // Always RETENTIONTIME is included

                if(itsIsLipidMass)aLipidInfoColSpan++;
                if(itsIsCarbonDoubleBondCount)aLipidInfoColSpan++;
                if(itsIsAbbreviation)aLipidInfoColSpan++;

                if(isNameWithoutDb)aLipidInfoColSpan++;
                if(isShortName)aLipidInfoColSpan++;
                if(itsIsDoubleBonds)aLipidInfoColSpan++;
                if(itsIsTripleBonds)aLipidInfoColSpan++;
                if(itsIsCarbonCarbonDoubleBond)aLipidInfoColSpan++;
                
                if(itsIsCategory)aLipidInfoColSpan++;
                if(itsIsMainClass)aLipidInfoColSpan++;
                if(itsIsSubClass)aLipidInfoColSpan++;
                if(itsIsKEGGID)aLipidInfoColSpan++;

                if(itsIsChemicalComposition)aLipidInfoColSpan++;

                //Start-- Define column names for group labels
                aCellData += "<tr>";
                // This single header cell spans all the lipid info columns counted above, so the
                // count must match the header cells written in the second row.
                aCellData += "<th bgcolor='#00ffff' valign='Top' colspan= '" + aLipidInfoColSpan + "'>&nbsp;</th>";// Display value for empty columns
                // Display group label for the first profile
                if(aColSpan>0)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top' colspan= '" + aColSpan + "'>" + aProfileOneName + "</th>";
                }
                // Display group label for the second profile, which also spans its scan name and retention time
                aColSpan++;aColSpan++;
                aCellData += "<th bgcolor='#00ffff' valign='Top' colspan= '" + aColSpan + "'>" + aProfileTwoName + "</th>";
                if(itsIsLipidStructure)
                {   
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>&nbsp;</th>";
                }// Display value for empty column
                aCellData += "</tr>";
                //End-- Define column names for group labels

                //Start-- Define column names
                aCellData += "<tr>";
                aCellData += "<th bgcolor='#00ffff' valign='Top' nowrap='true'>" + MenuBundle.getValue("SCAN_NAME") + "</th>";
                aCellData += "<th bgcolor='#00ffff' valign='Top' nowrap='true'>" + MenuBundle.getValue("RETENTION_TIME") + "</th>";
                aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                        MenuBundle.getValue("LIPID_ID_LBL") + "</th>";

                if(itsIsKEGGID)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue("KEGGID") + "</th>";
                }

                if(itsIsAbbreviation)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue("ABBR") + "</th>";
                }

                if(isNameWithoutDb)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue("NAME_LBL") + "</th>";
                }

                if(isShortName)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue("SHORT_NAME_LBL") + "</th>";
                }

                if(itsIsLipidMass)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue("LIPIDMASS") + "</th>";
                }
                if(itsIsDoubleBonds)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + "</th>";
                }
                if(itsIsCarbonCarbonDoubleBond)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + "</th>";
                }
                if(itsIsCarbonDoubleBondCount)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + "</th>";
                }
                if(itsIsTripleBonds)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + "</th>";
                }
                if(itsIsMainClass)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + "</th>";
                }
                if(itsIsSubClass)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + "</th>";
                }
                if(itsIsCategory)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue("LIPID_CAT") + "</th>";
                }
                if(itsIsChemicalComposition)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top' nowrap='true'>" + MenuBundle.getValue("CHEMICAL_COMPOSITION") + "</th>";
                }

                if (itsIsMByZ)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                            MenuBundle.getValue("EXPERIMENTAL_MBYZ") + "</th>";
                }

                if ( itsIsIntensity)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                            MenuBundle.getValue("INTENSITY") + "</th>";
                }

                if (itsIsDeltaMass)
                {
                        // The delta mass unit is taken from the first profile's search parameters.
                        // The parentheses are left empty when those parameters are null.
                        String aErrTolUnit = "";
                        if(theProfileOneMSMSDataSearchParams!=null)
                            aErrTolUnit = theProfileOneMSMSDataSearchParams.getPrecursorIonUnit();

                        aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                        MenuBundle.getValue("DELTA_MASS") +
                        "(" + aErrTolUnit +
                        ")" + "</th>";
                }

                if(itsIsLipidRank)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                            MenuBundle.getValue("RANK") + "</th>";
                }

                if(itsIsLipidScore)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                            MenuBundle.getValue("SCORE") + "</th>";
                }
                if (itsIsMatchedFragments)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                            MenuBundle.getValue("MATCHED_FRAGMENTS_LBL") + "</th>";
                }
                
                // The second profile's scan name and retention time headers are always present.
                // That is why the group span was increased by two.
                aCellData += "<th bgcolor='#00ffff' valign='Top' nowrap='true'>" + MenuBundle.getValue("SCAN_NAME") + "</th>";
                aCellData += "<th bgcolor='#00ffff' valign='Top' nowrap='true'>" + MenuBundle.getValue("RETENTION_TIME") + "</th>";


                if (itsIsMByZ)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                            MenuBundle.getValue("EXPERIMENTAL_MBYZ") + "</th>";
                }

                if ( itsIsIntensity )
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                            MenuBundle.getValue("INTENSITY") + "</th>";
                }

                if (itsIsDeltaMass)
                {
                        String aErrTolUnit = "";
                        // This is the unit for the second profile's delta mass column, with the
                        // same empty fallback.
                        if(theProfileTwoMSMSDataSearchParams!=null)
                            aErrTolUnit = theProfileTwoMSMSDataSearchParams.getPrecursorIonUnit();

                        aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                        MenuBundle.getValue("DELTA_MASS") +
                        "(" + aErrTolUnit + ")" + "</th>";
                }

                if(itsIsLipidRank)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                            MenuBundle.getValue("RANK") + "</th>";
                }

                if(itsIsLipidScore)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                            MenuBundle.getValue("SCORE") + "</th>";
                }
                if (itsIsMatchedFragments)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                            MenuBundle.getValue("MATCHED_FRAGMENTS_LBL") + "</th>";
                }
                if (itsIsLipidStructure)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                            MenuBundle.getValue("VIEW_LIPID_STRUCTURE") + "</th>";
                }
                aInfoTableString += aCellData + "</tr>";
                // End-- Define column names

                // Start -- Define values assigned to columns from start to end
                aCellData = "";
                // aCounter starts at 1 so the loop condition can tell the first pass from later
                // ones.
                int aCounter = 1;
                int aMIndex = -1;
                String aModestr = "", aAdductStr = "", aTempString = "", aComposition = "";
                StringReader aStringReader = null;
                ArrayList aList = null;
                StringBuffer aRetentionTimeSB = null;
                
                // -1 acts as "no previous rank" for the first row.
                int aPreviousRank = -1;
                int aCurrentRank;
                
                // The first pass reads the row the result set is already positioned on
                while(aCounter==1 || theResultSet.next())
                {
                    aCellData += "<tr>";
                                      
                    if (itsIsIncludeOnlyTopRankStructure)
                    {                
                        // RANK1 is the first profile's rank. It is read here only to drive the
                        // top-rank filter.
                        aCurrentRank = theResultSet.getInt("RANK1");

                        // With the top-rank-only option, a row is dropped when its RANK1 equals
                        // the row just before it. Only adjacent rows are compared, so the rows are
                        // expected to arrive grouped by RANK1. aPreviousRank starts at -1, so the
                        // first row is kept unless its RANK1 is -1.
                        if(aPreviousRank == aCurrentRank)
                            continue;

                        aPreviousRank = aCurrentRank;            
                    }
                    // aCounter is only incremented after the rank filter, so it counts emitted
                    // rows and stops the loop from skipping next() again.
                    aCounter++;
                    
                    // Start - Display molecular info from theResultSet
                    aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theProfileOneDefaultParameter.getProfileName() + "</div></td>";
                    aCellData += "<td border='0.5' valign='Top'><div>" +
                                    aDecimalFormat.format(Double.parseDouble(theRetentionTime.toString())) + "</div></td>";
                    aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theResultSet.getString("LIPIDID")
                                    + "</div></td>";

                    if(itsIsKEGGID)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theResultSet.getString("KEGG_ID")
                                    + "</div></td>";
                    }


                    if(itsIsAbbreviation)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theResultSet.getString("ABBREVIATION")
                                    + "</div></td>";
                    }

                    if(isNameWithoutDb)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theResultSet.getString("NAMEWITHOUTDB")
                                    + "</div></td>";
                    }

                    if(isShortName)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theResultSet.getString("SHORTNAME")
                                    + "</div></td>";
                    }
                    if(itsIsLipidMass)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MASS")))
                                    + "</div></td>";
                    }
                    if(itsIsDoubleBonds)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theResultSet.getInt("TOTAL_DOUBLEBOND_COUNT")
                                    + "</div></td>";
                    }
                    if(itsIsCarbonCarbonDoubleBond)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theResultSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT")
                                    + "</div></td>";
                    }
                    if(itsIsCarbonDoubleBondCount)
                    {
                        String aCellString = "";
                        // Negative counts mean the value is absent. Carbon 18 with double bonds 2
                        // gives "18:2", carbon 18 alone gives "18:", and an empty cell results
                        // when both are negative.
                        if (theResultSet.getInt("CARBON_COUNT") > -1 ||
                                theResultSet.getInt("DOUBLEBOND_COUNT") > -1)
                        {
                            if (theResultSet.getInt("CARBON_COUNT") > -1)
                            {
                                    aCellString += theResultSet.getInt("CARBON_COUNT");
                            }

                            aCellString += ":";

                            if (theResultSet.getInt("DOUBLEBOND_COUNT") > -1)
                            {
                                    aCellString += theResultSet.getInt("DOUBLEBOND_COUNT");
                            }
                        }

                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    aCellString
                                    + "</div></td>";
                    }
                    if(itsIsTripleBonds)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theResultSet.getInt("TOTAL_TRIPLEBOND_COUNT")
                                    + "</div></td>";
                    }

                    if(itsIsMainClass)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theResultSet.getString("MAIN_CLASS")
                                    + "</div></td>";
                    }
                    if(itsIsSubClass)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theResultSet.getString("SUB_CLASS")
                                    + "</div></td>";
                    }
                    if(itsIsCategory)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theResultSet.getString("CATEGORY")
                                    + "</div></td>";
                    }
                    if(itsIsChemicalComposition)
                    {
                        if (theProfileOneMSMSDataSearchParams != null)
                        {
                                aComposition = theResultSet.getString("COMPOSITION1");

                                // Polarity is compared with the localized POSITIVE label. Any
                                // other value, including other spellings, yields "-".
                                if (theProfileOneMSMSDataSearchParams.
                                                getPolarity().equals(MenuBundle.getValue("POSITIVE")))
                                {
                                        aModestr = "+";
                                }
                                else
                                {
                                        aModestr = "-";
                                }

                                aAdductStr = theResultSet.getString("ADDUCT1");

                                // Every "M" in the adduct text is replaced by the composition.
                                // "[M+H]" with composition C6H12 becomes "[C6H12+H]". An empty
                                // adduct leaves the bare composition.
                                if (aAdductStr.length() > 0)
                                {
                                        aTempString = aAdductStr.replace("M", aComposition);
                                }
                                else
                                {
                                        aTempString = aComposition;
                                }

                                // The charge state and sign are written as a superscript, so
                                // charge 1 in positive mode shows as "1+".
                                aComposition = "<html>"+aTempString + "<sup> " +
                                                theProfileOneMSMSDataSearchParams.
                                                getPrecursorIonChargeState()
                                                + aModestr + "</sup></html>";
                        }

                        // A null composition gives a blank cell so that the column stays aligned.
                        if (aComposition != null)
                        {
                                aCellData += "<td border='0.5' valign='Top' nowrap='true'><div>" + aComposition
                                                + "</div></td>";
                        }
                        else
                        {
                                aCellData += aBlankCell;
                        }
                    }

                    if (itsIsMByZ)
                    {
                        // An m/z value that is not above zero is shown as a blank cell rather than
                        // as 0.0.
                        if (theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue() > 0f)
                        {
                                aCellData += "<td border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue()))
                                + "</div></td>";
                        }
                        else
                        {
                                aCellData += aBlankCell;
                        }
                    }


                    if (itsIsIntensity)
                    {
                        // A precursor intensity that is not above zero is shown as a blank cell.
                        if (theProfileOneDefaultParameter.getPrecursorIntensity()>0f )
                        {
                                aCellData += "<td border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theProfileOneDefaultParameter.getPrecursorIntensity()))
                                                + "</div></td>";
                        }
                        else
                        {
                                aCellData += aBlankCell;
                        }
                    }

                    if(itsIsDeltaMass)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1")))
                                    + "</div></td>";
                    }

                    if(itsIsLipidRank)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theResultSet.getInt("RANK1")
                                    + "</div></td>";
                    }

                    if(itsIsLipidScore)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("SCORE1")))
                                    + "</div></td>";
                    }

                    if(itsIsMatchedFragments)
                    {
                        String aMatchedIonsString = 
                            itsTopFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap(theProfileOneProfileNo, theResultSet.getInt("LIPIDNO"));
                        
                        // Intensity type 1 rescales the matched-ion intensities against the
                        // profile's largest intensity. A maximum of 2500 gives a multiplier of
                        // 0.04, so an ion at 1250 becomes 50.
                        if(itsIntensityType==1)
                        {
                            // Get profile intensity list
                            List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(theProfileOneProfileNo);

                            // Get Intensity List
                            List aProfileIntensityList = (List)aMSProfileDataList.get(1);

                            // Determine Max Intensity
                            double aMaxIntensity    = (Double) Collections.max(aProfileIntensityList);

                            // Evaluate multiplier for converting absolute to relative mode
                            double aMultiplyerForIntensity = 100.0 / aMaxIntensity;

                            aMatchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonsString, aMultiplyerForIntensity);
                        }
                        
                        // The matched-ion text is inserted as-is, either in absolute form or in
                        // relative form when converted.
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                                aMatchedIonsString
                                            + "</div></td>";
                    }
                    // End - Display molecular info from theResultSet

                    // Start -- Display MS/MS search details
                    aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theProfileTwoDefaultParameter.getProfileName() + "</div></td>";
                    
                    // An empty retention time string for the second profile gives a blank cell
                    // instead of a parse failure.
                    if(theProfileTwoDefaultParameter.getRetentionTime().length()>0)
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    aDecimalFormat.format(Double.parseDouble(theProfileTwoDefaultParameter.getRetentionTime())) + "</div></td>";
                    else
                        aCellData += aBlankCell;

                    if (itsIsMByZ)
                    {
                        if (theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue() > 0f)
                        {
                                aCellData += "<td border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue()))
                                + "</div></td>";
                        }
                        else
                        {
                                aCellData += aBlankCell;
                        }
                    }


                    if (itsIsIntensity)
                    {
                        if (theProfileTwoDefaultParameter.getPrecursorIntensity()>0f )
                        {
                                aCellData += "<td border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theProfileTwoDefaultParameter.getPrecursorIntensity()))
                                                + "</div></td>";
                        }
                        else
                        {
                                aCellData += aBlankCell;
                        }
                    }

                    if(itsIsDeltaMass)
                    {
                        // The second profile's values come from the unsuffixed columns (DELTAMASS,
                        // RANK, SCORE), while the first profile's come from the columns ending in
                        // 1.
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")))
                                    + "</div></td>";
                    }

                    if(itsIsLipidRank)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theResultSet.getInt("RANK")
                                    + "</div></td>";
                    }

                    if(itsIsLipidScore)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("SCORE")))
                                    + "</div></td>";
                    }
                    if(itsIsMatchedFragments)
                    {
                        String aMatchedIonsString = 
                            itsTopFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap(theProfileTwoProfileNo, theResultSet.getInt("LIPIDNO"));
                        
                        // This is the same relative-intensity conversion, applied against the
                        // second profile's own maximum.
                        if(itsIntensityType==1)
                        {
                            // Get profile intensity list
                            List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(theProfileTwoProfileNo);

                            // Get Intensity List
                            List aProfileIntensityList = (List)aMSProfileDataList.get(1);

                            // Determine Max Intensity
                            double aMaxIntensity    = (Double) Collections.max(aProfileIntensityList);

                            // Evaluate multiplier for converting absolute to relative mode
                            double aMultiplyerForIntensity = 100.0 / aMaxIntensity;

                            aMatchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonsString, aMultiplyerForIntensity);
                        }
                        
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                        aMatchedIonsString
                                    + "</div></td>";
                    }                             
                    
                    // Start -- Display lipid structure image

                    if (itsIsLipidStructure)
                    {
                            // The image file name is the LIPID label, then the lipid number, then
                            // the JPEG extension label, all taken from the bundle.
                            String aImagePath = new File(itsImageOutputFolder + aFileSep + MenuBundle.getValue("LIPID")
                                            + theResultSet.getInt("LIPIDNO") + MenuBundle.getValue("JPEG_EXT")).toString();
                            File aLipidImage = new File(aImagePath);

                            // Existence is checked on the full path, but the img src written below
                            // is relative. It is the image folder's last name segment plus the
                            // file name, so the report must sit in that folder's parent for the
                            // link to resolve.
                            if (aLipidImage.exists())
                            {
                                    aImagePath = itsImageOutputFolder.toString().substring(itsImageOutputFolder.toString().lastIndexOf(System.getProperty("file.separator")) + 1) + aFileSep +
                                                    MenuBundle.getValue("LIPID") + theResultSet.getInt("LIPIDNO")
                                                    + MenuBundle.getValue("JPEG_EXT");

                                    aCellData += "<td border='0.5' valign='Top'><img src='" + aImagePath
                                                    + "' align='Left'</td>";
                            }
                            else
                            {
                                    // A missing image still emits a cell, so the row keeps the
                                    // same column count as the header.
                                    aCellData += aBlankCell;
                            }
                    }

                    // End -- Display lipid structure image

                    aCellData += "</tr>";
                }

                aInfoTableString += aCellData + "</table><br/><br/>";

                //Finish - Display values assigned to columns from start to end
            }
            catch(Exception theException)
            {
                // Any failure is only printed, and the caller receives whatever HTML had been
                // built, possibly without its closing tags.
                theException.printStackTrace();
            }
            // This returns an empty string if the failure happened before the table start was
            // assigned.
            return aInfoTableString;
        }
		
		/**
		 * Writes the three-part report: a line with the file names, a line of column labels, then
		 * one line per result row. Each line holds profile one's columns followed by profile
		 * two's. Expects theResultSet to already sit on its first row.
		 */
		private void writeRTAlignedMSMSSearchResultsCSVReport(ResultSet theResultSet, Float theRetentionTime, 
				ProfileParameters theProfileOneDefaultParameter, ProfileParameters theProfileTwoDefaultParameter,
				BufferedWriter theFileWriter, MsmsSearchParameters theProfileOneMSMSDataSearchParams, MsmsSearchParameters theProfileTwoMSMSDataSearchParams,
				int theProfileOneProfileNo, int theProfileTwoProfileNo, boolean theIsMZXMLProfile)
		{  	 
			try				
			{
				String aTabSeparator = new String("\t");
				String aProfileOneName = "";
				String aProfileTwoName = "";
				
				// Shows at least one and at most four decimals, so 12 becomes "12.0" and 3.14159
				// becomes "3.1416".
				DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
				
				boolean aIsFileNameWritten = false;
				
				aProfileOneName =  itsFileOneName ;
				aProfileTwoName =  itsFileTwoName ; 				
				
				//#RT Alignment Result : <FileNameOne> ------- <FileNameTwo>				
				theFileWriter.write(aTabSeparator);
				theFileWriter.write(aTabSeparator);
				theFileWriter.write(aTabSeparator);
				
				if(itsIsLipidMass)
				{
					theFileWriter.write(aTabSeparator);
				}				
			
				if(itsIsCarbonDoubleBondCount)
				{					
					theFileWriter.write(aTabSeparator);
				}				
				if(itsIsAbbreviation)
				{
					theFileWriter.write(aTabSeparator);
				}
				//write common lipid names without database names
				if(isNameWithoutDb) {
						theFileWriter.write(aTabSeparator);
				}
				
				//write common lipid names 
				if(isShortName) {
						theFileWriter.write(aTabSeparator);
				}
				
				if(itsIsDoubleBonds)
				{					
					theFileWriter.write(aTabSeparator);
				}
				if(itsIsTripleBonds)
				{					
					theFileWriter.write(aTabSeparator);
				}
				if(itsIsCarbonCarbonDoubleBond)
				{					
					theFileWriter.write(aTabSeparator);
				}
				if(itsIsCategory)
				{					
					theFileWriter.write(aTabSeparator);
				}
				if(itsIsMainClass)
				{					
					theFileWriter.write(aTabSeparator);
				}
				if(itsIsSubClass)
				{					
					theFileWriter.write(aTabSeparator);
				}

				if(itsIsKEGGID)
				{
					theFileWriter.write(aTabSeparator);
				}
				if(itsIsChemicalComposition)
				{
					theFileWriter.write(aTabSeparator);
				}
				
				// Profile one's name goes above its first enabled per-profile column, and each
				// later enabled column only adds a tab.
				if(itsIsMByZ)
				{
					theFileWriter.write(aProfileOneName + aTabSeparator);				
					aIsFileNameWritten = true;
				}
				
				if(itsIsIntensity)
				{
					if(!aIsFileNameWritten)
					{
						theFileWriter.write(aProfileOneName + aTabSeparator);				
						aIsFileNameWritten = true;	
					}
					else
					{
						theFileWriter.write(aTabSeparator);
					}
				}
				
				if(itsIsDeltaMass)
				{
					if(!aIsFileNameWritten)
					{
						theFileWriter.write(aProfileOneName + aTabSeparator);				
						aIsFileNameWritten = true;					
					}
					else
					{
						theFileWriter.write(aTabSeparator);
					}
				}
				if(itsIsLipidRank)
				{
					if(!aIsFileNameWritten)
					{
						theFileWriter.write(aProfileOneName + aTabSeparator);				
						aIsFileNameWritten = true;					
					}
					else
					{
						theFileWriter.write(aTabSeparator);
					}
				}
				if(itsIsLipidScore)
				{
					if(!aIsFileNameWritten)
					{
						theFileWriter.write(aProfileOneName + aTabSeparator);				
						aIsFileNameWritten = true;					
					}
					else
					{
						theFileWriter.write(aTabSeparator);
					}
				}
				if(itsIsMatchedFragments)
				{
					if(!aIsFileNameWritten)
					{
						theFileWriter.write(aProfileOneName);				
						aIsFileNameWritten = true;					
					}
					else
					{
						theFileWriter.write(aTabSeparator);
					}
				}
				// Profile two's name starts its block. The tabs that follow pad the remaining
				// per-profile columns.
				theFileWriter.write(aProfileTwoName + aTabSeparator);				
				if(itsIsMByZ)
				{
					theFileWriter.write(aTabSeparator);
				}
				if(itsIsIntensity)
				{					
					theFileWriter.write(aTabSeparator);
				}
				if(itsIsDeltaMass)
				{					
					theFileWriter.write(aTabSeparator);
				}
				if(itsIsLipidRank)
				{					
					theFileWriter.write(aTabSeparator);
				}	
				if(itsIsLipidScore)
				{					
					theFileWriter.write(aTabSeparator);
				}	
				if(itsIsMatchedFragments)
				{					
					theFileWriter.write(aTabSeparator);
				}				
				theFileWriter.newLine();
						
				// column labels
				
				theFileWriter.write(MenuBundle.getValue("SCAN_NAME") + aTabSeparator);
				theFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);								
				theFileWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);			
				
				if(itsIsKEGGID)
				{				
					theFileWriter.write(MenuBundle.getValue("KEGGID") + aTabSeparator);
				}		
			
				if(itsIsAbbreviation)
				{				
					theFileWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
				}	
				
				//common lipid name without database name
				if(isNameWithoutDb)
				{				
					theFileWriter.write(MenuBundle.getValue("NAME_LBL") + aTabSeparator);
				}	
				//common lipid name 
				if(isShortName)
				{				
					theFileWriter.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
				}

				
				if(itsIsLipidMass)
				{
					theFileWriter.write(MenuBundle.getValue("LIPIDMASS") + aTabSeparator);
				}				
				if(itsIsDoubleBonds)
				{				
					theFileWriter.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + aTabSeparator);
				}
				if(itsIsCarbonCarbonDoubleBond)
				{				
					theFileWriter.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + aTabSeparator);
				}
				if(itsIsCarbonDoubleBondCount)
				{				
					theFileWriter.write(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + aTabSeparator);
				}				
				if(itsIsTripleBonds)
				{				
					theFileWriter.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + aTabSeparator);
				}	
				//write main class
				if(itsIsMainClass)
				{				
					theFileWriter.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + aTabSeparator);
				}
				//write sub class
				if(itsIsSubClass)
				{				
					theFileWriter.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + aTabSeparator);
				}
				
				if(itsIsCategory)
				{				
					theFileWriter.write(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
				}
				
				if(itsIsChemicalComposition)
				{
					theFileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
				}
				
				if(itsIsMByZ)
				{				
					theFileWriter.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ") + aTabSeparator);
				}
				if(itsIsIntensity)
				{				
					theFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
				}
				if(itsIsDeltaMass)
				{	
					// The unit suffix is added only when search parameters exist. Without them the
					// header is the bare label.
					if(theProfileOneMSMSDataSearchParams != null)
					{
						theFileWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" +
								theProfileOneMSMSDataSearchParams.getPrecursorIonUnit() + ")" + aTabSeparator);
					}
					else
					{
						theFileWriter.write(MenuBundle.getValue("DELTA_MASS") + aTabSeparator);
					}
				}
				if(itsIsLipidRank)
				{
					theFileWriter.write(MenuBundle.getValue("RANK") + aTabSeparator);
				}	
				if(itsIsLipidScore)
				{				
					theFileWriter.write(MenuBundle.getValue("SCORE") + aTabSeparator);
				}	
				if(itsIsMatchedFragments)
				{				
					theFileWriter.write(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL") + aTabSeparator);
				}
				theFileWriter.write(MenuBundle.getValue("SCAN_NAME") + aTabSeparator);
				theFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
				
				if(itsIsMByZ)
				{				
					theFileWriter.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ") + aTabSeparator);
				}
				if(itsIsIntensity)
				{				
					theFileWriter.write(MenuBundle.getValue("INTENSITY")+ aTabSeparator);
				}
				if(itsIsDeltaMass)
				{	
					if(theProfileTwoMSMSDataSearchParams != null)
					{
						theFileWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" +
								theProfileTwoMSMSDataSearchParams.getPrecursorIonUnit() + ")" + aTabSeparator);
					}
					else
					{
						theFileWriter.write(MenuBundle.getValue("DELTA_MASS") + aTabSeparator);
					}
				}
				if(itsIsLipidRank)
				{
					theFileWriter.write(MenuBundle.getValue("RANK") + aTabSeparator);
				}
				if(itsIsLipidScore)
				{
					theFileWriter.write(MenuBundle.getValue("SCORE") + aTabSeparator);
				}	
				if(itsIsMatchedFragments)
				{				
					theFileWriter.write(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL") + aTabSeparator);
				}				
				theFileWriter.newLine();				
				int aCounter = 1;	
				int aMIndex = -1;
				String aModestr = "";
				String aAdductStr = "";
				String aTempString = "";
				String aComposition = "";
				
				StringBuffer aStringBuffer = null;
				
				// Holds the rank of the last written row. Starting at -1 means the first row is
				// always written when filtering by rank.
				int aPreviousRank = -1;
				
				// the result set is already positioned on its first row, so the first pass reads it without advancing
				while(aCounter == 1 || theResultSet.next())
				{
					// Keeps only the first row of each run of equal RANK1 values. This removes
					// only adjacent duplicates, so it depends on the rows arriving grouped by
					// rank.
					if(itsIsIncludeOnlyTopRankStructure)
					{
						int aCurrentRank = theResultSet.getInt("RANK1");
						if(aPreviousRank == aCurrentRank)
						{
							continue;
						}
						else
						{
							aPreviousRank = aCurrentRank;
						}						
					}										
					// Incremented only after a row passes the rank filter. Once it leaves 1, every
					// later pass advances the result set.
					aCounter++;	

					theFileWriter.write(theProfileOneDefaultParameter.getProfileName() + aTabSeparator);	
					// Going through Float.toString keeps the float's short form. For example,
					// 12.3f gives 12.3 instead of 12.300000190734863 before formatting.
					theFileWriter.write(aDecimalFormat.format(Double.parseDouble(theRetentionTime.toString())) + aTabSeparator);																
					
					theFileWriter.write(theResultSet.getString("LIPIDID") + aTabSeparator);
					
					if(itsIsKEGGID)
					{				
						theFileWriter.write(theResultSet.getString("KEGG_ID") + aTabSeparator);							
					}
					
					if(itsIsAbbreviation)
					{				
						theFileWriter.write(theResultSet.getString("ABBREVIATION") + aTabSeparator);							
					}	
					
					if(isNameWithoutDb)
					{				
						theFileWriter.write(theResultSet.getString("NAMEWITHOUTDB") + aTabSeparator);							
					}

					//write common lipid name
					if(isShortName)
					{				
						theFileWriter.write(theResultSet.getString("SHORTNAME") + aTabSeparator);							
					}

					if(itsIsLipidMass)
					{
						// Formats and then parses back to double. The cell holds at most four
						// decimals in Double.toString form, so 760.58512 is written as 760.5851.
						theFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MASS"))) + aTabSeparator);
					}											
					if(itsIsDoubleBonds)
					{					
						theFileWriter.write(theResultSet.getInt("TOTAL_DOUBLEBOND_COUNT") + aTabSeparator);																											
					}
					if(itsIsCarbonCarbonDoubleBond)
					{					
						theFileWriter.write(theResultSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT") + aTabSeparator);																											
					}
					if(itsIsCarbonDoubleBondCount)
					{		
						String aCellString = "";
						// Builds a "carbons:double bonds" cell in which -1 means the count is
						// unknown. For example, 18 and 2 give "18:2", -1 and 2 give ":2", and both
						// -1 give an empty cell.
						if(theResultSet.getInt("CARBON_COUNT") > -1 || theResultSet.getInt("DOUBLEBOND_COUNT") > -1)
						{
							if(theResultSet.getInt("CARBON_COUNT") > -1)
							{
								aCellString = theResultSet.getInt("CARBON_COUNT") + "";				
							}

							aCellString = aCellString + ":";
							if(theResultSet.getInt("DOUBLEBOND_COUNT") > -1)
							{
								aCellString = aCellString + theResultSet.getInt("DOUBLEBOND_COUNT") ;
							}
						}
						theFileWriter.write(aCellString + aTabSeparator);																											
					}
					if(itsIsTripleBonds)
					{					
						theFileWriter.write(theResultSet.getInt("TOTAL_TRIPLEBOND_COUNT") + aTabSeparator);																											
					}
					// write main class
					if(itsIsMainClass)
					{						
						theFileWriter.write(theResultSet.getString("MAIN_CLASS") + aTabSeparator);
					}
					// write sub class
					if(itsIsSubClass)
					{						
						theFileWriter.write(theResultSet.getString("SUB_CLASS") + aTabSeparator);
					}
			
					if(itsIsCategory)
					{						
						theFileWriter.write(theResultSet.getString("CATEGORY") + aTabSeparator);
					}

					if(itsIsChemicalComposition)
					{		
						aComposition = theResultSet.getString("COMPOSITION1");
						aAdductStr =  theResultSet.getString("ADDUCT1");												
						// Without search parameters the raw composition is written, with no
						// adduct, charge or polarity.
						if(theProfileOneMSMSDataSearchParams != null)
						{
							// Any polarity other than the localized "POSITIVE" label is written as
							// "-".
							if(theProfileOneMSMSDataSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
							{
								aModestr = "+";
							}
							else
							{
								aModestr = "-";
							}
							if(aAdductStr.length() > 0)
							{
								// Replaces the first "M" in the adduct with the composition, so an
								// adduct "[M+H]" becomes "[<composition>+H]". The charge state and
								// sign are appended afterwards. replaceFirst treats "M" as a
								// regular expression, which matches a literal M.
								aTempString = aAdductStr.replaceFirst("M", aComposition);
							}
							else
							{
								aTempString = aComposition;
							}							
							aComposition =  aTempString + " " + theProfileOneMSMSDataSearchParams.getPrecursorIonChargeState()+ aModestr;	
						}						
						theFileWriter.write(aComposition + aTabSeparator);						
					}
					
					if(itsIsMByZ)
					{
						// The parameters are used here without the null check applied for the
						// composition. Any exception ends the whole report through the catch
						// below.
						if(theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue() > 0)
						{
							theFileWriter.write(aDecimalFormat.format(theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue()) + aTabSeparator);	
						}
						else
						{
							theFileWriter.write(aTabSeparator);							
						}
					}
					
					if(itsIsIntensity)
					{						
						// A non-positive intensity is written as an empty cell instead of a
						// number.
						if(theProfileOneDefaultParameter.getPrecursorIntensity() > 0)
						{
							theFileWriter.write(aDecimalFormat.format(theProfileOneDefaultParameter.getPrecursorIntensity()) + aTabSeparator);
						}
						else
						{
							theFileWriter.write(aTabSeparator);	
						}																					
					}
					
					if(itsIsDeltaMass)
					{						
						theFileWriter.write(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1")) + aTabSeparator);
					}
					
					if(itsIsLipidRank)
					{
						theFileWriter.write(theResultSet.getInt("RANK1") + aTabSeparator);
					}
					
					if(itsIsLipidScore)
					{
						theFileWriter.write(aDecimalFormat.format(theResultSet.getDouble("SCORE1")) + aTabSeparator);
					}
					
					if(itsIsMatchedFragments)
					{								 
						// Matched ions are looked up by profile number and LIPIDNO, so the same
						// lipid yields different fragments for each profile.
						String aMatchedIonsString = itsTopFrame.getLipidManager().getLipidModule().
								getMZIntensityDetailsForLCMSExportMap(theProfileOneProfileNo, theResultSet.getInt("LIPIDNO"));
						
						// relative intensity: scale matched ion intensities to a maximum of 100
						if(itsIntensityType == 1)
						{
							List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(theProfileOneProfileNo);
							// Element 1 of the profile info is taken as the list of intensities
							// and is cast to Double when the maximum is found.
							List aProfileIntensityList = (List)aMSProfileDataList.get(1);

							double aMaxIntensity = (Double)Collections.max(aProfileIntensityList);									
							// Scales intensities so that the profile's highest intensity becomes
							// 100. For example, a maximum of 2000 gives 0.05, so an ion at 500
							// becomes 25.
							double aMultiplyerForIntensity = 100.0 / aMaxIntensity;
							aMatchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonsString, aMultiplyerForIntensity);									
						}
			
						theFileWriter.write(aMatchedIonsString + aTabSeparator);						
					}
					
					
					theFileWriter.write(theProfileTwoDefaultParameter.getProfileName()  + aTabSeparator);	
					
					// An empty retention time string produces an empty cell, so no parse is
					// attempted.
					if(theProfileTwoDefaultParameter.getRetentionTime().length() > 0)
					{
						theFileWriter.write(aDecimalFormat.format(Double.parseDouble(theProfileTwoDefaultParameter.getRetentionTime())) + aTabSeparator);
					}
					else
					{
						theFileWriter.write(aTabSeparator);							
					}									
					
					if(itsIsMByZ)
					{
						if(theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue() > 0)
						{
							theFileWriter.write(aDecimalFormat.format(theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue()) + aTabSeparator);	
						}
						else
						{
							theFileWriter.write(aTabSeparator);							
						}
					}
					
					if(itsIsIntensity)
					{						
						if(theProfileTwoDefaultParameter.getPrecursorIntensity() > 0)
						{
							theFileWriter.write(aDecimalFormat.format(theProfileTwoDefaultParameter.getPrecursorIntensity()) + aTabSeparator);
						}
						else
						{
							theFileWriter.write(aTabSeparator);
						}
					}
					
					if(itsIsDeltaMass)
					{						
						// Profile two's values come from the unsuffixed columns (DELTAMASS, RANK,
						// SCORE), while profile one uses the columns ending in 1.
						theFileWriter.write(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")) + aTabSeparator);
					}
					
					if(itsIsLipidRank)
					{
						theFileWriter.write(theResultSet.getDouble("RANK") + aTabSeparator);
					}
					
					if(itsIsLipidScore)
					{
						theFileWriter.write(aDecimalFormat.format(theResultSet.getDouble("SCORE")) + aTabSeparator);
					}
					
					if(itsIsMatchedFragments)
					{								 
						String aMatchedIonsString = itsTopFrame.getLipidManager().getLipidModule().
								getMZIntensityDetailsForLCMSExportMap(theProfileTwoProfileNo, theResultSet.getInt("LIPIDNO"));
						
						// relative intensity: scale matched ion intensities to a maximum of 100
						if(itsIntensityType == 1)
						{
							List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(theProfileTwoProfileNo);
							List aProfileIntensityList = (List)aMSProfileDataList.get(1);

							double aMaxIntensity = (Double)Collections.max(aProfileIntensityList);									
							double aMultiplyerForIntensity = 100.0 / aMaxIntensity;
							aMatchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonsString, aMultiplyerForIntensity);									
						}
			
						theFileWriter.write(aMatchedIonsString + aTabSeparator);						
					}
					
					theFileWriter.newLine();
				}				
				// Two blank lines close the block and separate it from whatever is written next to
				// the same writer.
				theFileWriter.newLine();
				theFileWriter.newLine();
			}
			catch (Exception theException)
			{
				// Any failure stops the report where it is. Lines already written stay in the
				// writer, and the error is only printed, not passed to the caller.
				theException.printStackTrace();
			}
		}

        /**
         * Index of the next row to create. It is advanced after every createRow and carries over
         * from one call to the next, so blocks stack down the sheet.
         */
        private int itsRowCount=0;

        /**
         * Writes one block of rows for a single retention time: a banner row, a header row, then
         * one data row per result. The result set must already be positioned on its first row,
         * because the loop reads that row before it ever calls next(). Profile one is written
         * first, then profile two in the same row, and every row must produce the same column
         * sequence as the header for the columns to line up.
         */
        private void writeRTAlignedMSMSSearchResultsXLSReport(ResultSet theResultSet,Float theRetentionTime,ProfileParameters theProfileOneDefaultParameter,ProfileParameters theProfileTwoDefaultParameter,HSSFSheet theHssfSheet, MsmsSearchParameters theProfileOneMSMSDataSearchParams,MsmsSearchParameters theProfileTwoMSMSDataSearchParams, int theProfileOneProfileNo, int theProfileTwoProfileNo,boolean theIsMZXMLProfile){

            String aFileSep = System.getProperty("file.separator");
            HSSFRow aRow = null;
            HSSFCell aCell = null;
            int aColCount=0;

            try{
                String aTabSeparator = new String("\t");
                String aProfileOneName = "";
                String aProfileTwoName = "";
                DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
                boolean aIsFileNameWritten = false;

                aProfileOneName = itsFileOneName;
                aProfileTwoName = itsFileTwoName;

                //check row count exceeds the limit
                if(isRowLimitExceed()) {
                    // After the limit check asks for a switch, itsSheet replaces the sheet passed
                    // in for the rest of this call.
                    theHssfSheet = itsSheet;
                }

                // Banner row: blank cells sit under the per-lipid columns, profile one's name sits
                // over its first enabled measurement column, and profile two's name sits over its
                // scan-name column. Any column added to the header or data rows needs a matching
                // cell here, or the names drift off their sections.
                aRow = theHssfSheet.createRow(itsRowCount++);
                aColCount = 0;

                   // These three blanks sit under profile one's scan name, retention time and
                   // lipid id columns.
                   aCell = aRow.createCell((short)aColCount++);
                   aCell.setCellValue("");
                   aCell = aRow.createCell((short)aColCount++);
                   aCell.setCellValue("");
                   aCell = aRow.createCell((short)aColCount++);
                   aCell.setCellValue("");
                if( itsIsKEGGID ) {
                    aCell = aRow.createCell((short)aColCount++);
                    aCell.setCellValue("");
                }
                if(itsIsAbbreviation) {
                    aCell = aRow.createCell((short)aColCount++);
                    aCell.setCellValue("");
                }
              if( isNameWithoutDb ){
                    aCell = aRow.createCell((short)aColCount++);
                    aCell.setCellValue("");
                }
                   if( isShortName ){
                  aCell = aRow.createCell((short)aColCount++);
               aCell.setCellValue("");
             }
                if( itsIsLipidMass ){
                  aCell = aRow.createCell((short)aColCount++);
               aCell.setCellValue("");
               }
                   if( itsIsDoubleBonds ) {
                    aCell = aRow.createCell((short)aColCount++);
                    aCell.setCellValue("");
                }
                   if( itsIsCarbonCarbonDoubleBond ) {
                        aCell = aRow.createCell((short)aColCount++);
                        aCell.setCellValue("");
                    }
                     if( itsIsCarbonDoubleBondCount ) {
                        aCell = aRow.createCell((short)aColCount++);
                        aCell.setCellValue("");
                    }
                     if( itsIsTripleBonds ) {
                        aCell = aRow.createCell((short)aColCount++);
                        aCell.setCellValue("");
                    }
                     if( itsIsMainClass ) {
                        aCell = aRow.createCell((short)aColCount++);
                        aCell.setCellValue("");
                    }
                     if( itsIsSubClass ) {
                        aCell = aRow.createCell((short)aColCount++);
                        aCell.setCellValue("");
                    }
                     if( itsIsCategory ) {
                        aCell = aRow.createCell((short)aColCount++);
                        aCell.setCellValue("");
                    }

                     if( itsIsChemicalComposition ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue("");
                    }
                    // Profile one's name goes into the first enabled column among m/z, intensity,
                    // delta mass, rank, score and matched fragments. The flag makes every later
                    // enabled column in that group a blank cell, so the name is written once.
                    if( itsIsMByZ ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue( aProfileOneName );
                       aIsFileNameWritten = true;
                    }
                    if( itsIsIntensity ){
                        if( aIsFileNameWritten == false ){
                            aCell = aRow.createCell((short)aColCount++);
                            aCell.setCellValue( aProfileOneName );
                            aIsFileNameWritten = true;
                        }
                        else{
                           aCell = aRow.createCell((short)aColCount++);
                           aCell.setCellValue("");
                        }
                    }
                    if( itsIsDeltaMass ){
                        if( aIsFileNameWritten == false ){
                            aCell = aRow.createCell((short)aColCount++);
                            aCell.setCellValue( aProfileOneName );
                            aIsFileNameWritten = true;
                        }
                        else{
                           aCell = aRow.createCell((short)aColCount++);
                           aCell.setCellValue("");
                        }
                    }
                    if( itsIsLipidRank ){
                        if( aIsFileNameWritten == false ){
                            aCell = aRow.createCell((short)aColCount++);
                            aCell.setCellValue( aProfileOneName );
                            aIsFileNameWritten = true;
                        }
                        else{
                           aCell = aRow.createCell((short)aColCount++);
                           aCell.setCellValue("");
                        }
                    }
                    if( itsIsLipidScore ){
                        if( aIsFileNameWritten == false ){
                            aCell = aRow.createCell((short)aColCount++);
                            aCell.setCellValue( aProfileOneName );
                            aIsFileNameWritten = true;
                        }
                        else{
                            aCell = aRow.createCell((short)aColCount++);
                            aCell.setCellValue("");
                        }
                    }
                    if( itsIsMatchedFragments ){
                        if( aIsFileNameWritten == false ){
                            aCell = aRow.createCell((short)aColCount++);
                            aCell.setCellValue( aProfileOneName );
                            aIsFileNameWritten = true;
                        }
                        else{
                            aCell = aRow.createCell((short)aColCount++);
                            aCell.setCellValue("");
                        }
                    }
                    // This cell always exists, so profile two's name lands on the column of
                    // profile two's scan name. With every optional flag off, the banner has three
                    // blanks plus this name, which puts it at index 3. The header has SCAN_NAME,
                    // RETENTION_TIME, LIPID_ID, SCAN_NAME, RETENTION_TIME, so index 3 is the
                    // second SCAN_NAME.
                    aCell = aRow.createCell((short)aColCount++);
                    aCell.setCellValue( aProfileTwoName );
                    if( itsIsMByZ ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue("");
                    }
                    if( itsIsIntensity ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue("");
                    }
                    if( itsIsDeltaMass ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue("");
                    }
                    if( itsIsLipidRank ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue("");
                    }
                    if( itsIsLipidScore ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue("");
                    }
                    if( itsIsMatchedFragments ){
                        aCell = aRow.createCell((short)aColCount++);
                        aCell.setCellValue("");
                    }
                    // The structure column belongs only to profile two's section, so it appears
                    // only after profile two's columns here and in the header and data rows.
                    if( itsIsLipidStructure ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue("");
                   }

                    //check row count exceeds the limit
                    if(isRowLimitExceed()) {
                        theHssfSheet = itsSheet;
                    }

                    aRow = theHssfSheet.createRow(itsRowCount++);
                    aColCount = 0;

                    // Header row: its cells follow exactly the same flag order as the banner and
                    // data rows. Profile one gets scan, retention time, lipid id and the optional
                    // lipid columns; profile two gets only scan, retention time and its
                    // measurement columns.
                    aCell = aRow.createCell((short)aColCount++);
                    aCell.setCellValue( MenuBundle.getValue("SCAN_NAME") );

                    aCell = aRow.createCell((short)aColCount++);
                    aCell.setCellValue( MenuBundle.getValue("RETENTION_TIME") );

                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue( MenuBundle.getValue("LIPID_ID_LBL") );
                      if( itsIsKEGGID ) {
                              aCell = aRow.createCell((short)aColCount++);
                             aCell.setCellValue( MenuBundle.getValue("KEGGID") );                    }
                           if(itsIsAbbreviation) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue( MenuBundle.getValue("ABBR"));
                           }
                             if( isNameWithoutDb ){
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue( MenuBundle.getValue("NAME_LBL"));
                           }
                              if( isShortName ){
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue( MenuBundle.getValue("SHORT_NAME_LBL"));
                           }
                           if( itsIsLipidMass ){
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue( MenuBundle.getValue("LIPIDMASS"));
                           }

                          if( itsIsDoubleBonds ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue( MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
                          }
                             if( itsIsCarbonCarbonDoubleBond ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue( MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                          }
                               if( itsIsCarbonDoubleBondCount ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue( MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
                          }
                          if( itsIsTripleBonds ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue( MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
                          }
                          if( itsIsMainClass ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue( MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
                          }
                           if( itsIsSubClass ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue( MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                          }
                           if( itsIsCategory ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue( MenuBundle.getValue("LIPID_CAT"));
                          }

                           if( itsIsChemicalComposition ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue( MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                            }

                    if( itsIsMByZ ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue( MenuBundle.getValue("EXPERIMENTAL_MBYZ") );
                    }
                    if( itsIsIntensity ){
                       aCell = aRow.createCell((short)aColCount++);
                       // The intensity caption for profile one carries a trailing tab character
                       // inside the cell text.
                       aCell.setCellValue(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                    }
                    if( itsIsDeltaMass ){
                       // The precursor ion unit is added to the delta-mass caption only when
                       // search parameters exist; otherwise the bare caption keeps the column in
                       // place.
                       if( theProfileOneMSMSDataSearchParams != null){
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellValue(MenuBundle.getValue("DELTA_MASS")+"("+theProfileOneMSMSDataSearchParams.getPrecursorIonUnit()+")");
                       }
                       else{
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
                       }
                    }
                    if( itsIsLipidRank ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue(MenuBundle.getValue("RANK"));
                    }
                    if( itsIsLipidScore ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue(MenuBundle.getValue("SCORE"));
                    }
                    if( itsIsMatchedFragments ){
                        aCell = aRow.createCell((short)aColCount++);
                        aCell.setCellValue( MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"));
                    }

                    aCell = aRow.createCell((short)aColCount++);
                    aCell.setCellValue( MenuBundle.getValue("SCAN_NAME"));

                    aCell = aRow.createCell((short)aColCount++);
                    aCell.setCellValue( MenuBundle.getValue("RETENTION_TIME") );

                    if( itsIsMByZ ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue( MenuBundle.getValue("EXPERIMENTAL_MBYZ") );
                    }
                    if( itsIsIntensity ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue( MenuBundle.getValue("INTENSITY"));
                    }
                    if( itsIsDeltaMass ){
                       if( theProfileTwoMSMSDataSearchParams != null){
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellValue(MenuBundle.getValue("DELTA_MASS")+"("+theProfileTwoMSMSDataSearchParams.getPrecursorIonUnit()+")");
                       }
                       else{
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
                       }
                    }
                    if( itsIsLipidRank ){
                        aCell = aRow.createCell((short)aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("RANK"));
                    }
                    if( itsIsLipidScore ){
                        aCell = aRow.createCell((short)aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("SCORE"));
                    }
                    if( itsIsMatchedFragments ){
                        aCell = aRow.createCell((short)aColCount++);
                        aCell.setCellValue( MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"));
                    }
                    if( itsIsLipidStructure ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
                    }
                    // Row for the first result. Each pass of the loop creates the next row at its
                    // end, so after the last result one empty row is already in place.
                    aRow = theHssfSheet.createRow(itsRowCount++);
                    aColCount=0;
                int aCounter=1;
                int aMIndex = -1;
                String aModestr = "";
                String aAdductStr = "";
                String aTempString = "";
                String aComposition = "";
                StringBuffer aStringBuffer = null;
                int aPreviousRank = -1;

                BufferedImage aBufferedImage = null;
                ByteArrayOutputStream aArrayOutputStream = null;
                HSSFClientAnchor  aClientAnchor = null;

                // A single top-aligned style is created per call and shared by every data cell of
                // this block. That way image rows, which are taller, keep their text at the top.
                HSSFCellStyle aCellStyle = itsWorkbook.createCellStyle();
                        aCellStyle.setVerticalAlignment(org.apache.poi.ss.usermodel.VerticalAlignment.TOP);

                // On the first pass aCounter is still 1, so the current row is read without
                // advancing. Once aCounter has been incremented, each pass calls next() and the
                // loop ends when the result set runs out.
                while( aCounter == 1 || theResultSet.next()){

                    // In top-rank-only mode, a row whose RANK1 equals the previously kept row's
                    // RANK1 is skipped. Only the first row of each run of equal ranks is exported,
                    // so rows must arrive grouped by RANK1 for this to keep one row per rank.
                    if( itsIsIncludeOnlyTopRankStructure ){
                        int aCurrentRank = theResultSet.getInt("RANK1");
                        if( aPreviousRank == aCurrentRank ){
                            continue;
                        }
                        aPreviousRank = aCurrentRank;
                    }

                       aCounter++;

                    // Profile one's scan column shows the profile name, and its retention time is
                    // the value passed for the whole block.
                    aCell = aRow.createCell((short)aColCount++);
                    aCell.setCellStyle(aCellStyle);
                    aCell.setCellValue( theProfileOneDefaultParameter.getProfileName());

                    aCell = aRow.createCell((short)aColCount++);
                    aCell.setCellStyle(aCellStyle);
                    // The value is rounded through "0.0###" (one to four fraction digits) and
                    // stored as a number. For example, 12.345678 is written as 12.3457, and 5 is
                    // written as 5.0.
                    aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(Double.parseDouble(theRetentionTime.toString()))));

                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellStyle(aCellStyle);
                       aCell.setCellValue(theResultSet.getString("LIPIDID"));
                       if(itsIsKEGGID) {
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(theResultSet.getString("KEGG_ID"));
                       }
                        if(itsIsAbbreviation) {
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(theResultSet.getString("ABBREVIATION"));
                       }
                     if( isNameWithoutDb ){
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(theResultSet.getString("NAMEWITHOUTDB"));
                       }
                           if( isShortName ){
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(theResultSet.getString("SHORTNAME"));
                       }
                       if( itsIsLipidMass ){
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          // The mass is rounded to at most four fraction digits, so 760.58533
                          // becomes 760.5853.
                          aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MASS"))));
                       }

                          if( itsIsDoubleBonds ) {
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(theResultSet.getInt("TOTAL_DOUBLEBOND_COUNT"));
                      }
                           if( itsIsCarbonCarbonDoubleBond ) {
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(theResultSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                      }
                          if( itsIsCarbonDoubleBondCount ) {
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          String aCellString="";
                          // A count below zero counts as unknown and is left out, but the colon
                          // stays if either count is known. For example, 18 and 1 give "18:1", 18
                          // and -1 give "18:", -1 and 2 give ":2", and both unknown give an empty
                          // cell.
                          if( theResultSet.getInt("CARBON_COUNT") > -1 || theResultSet.getInt("DOUBLEBOND_COUNT") > -1 ){

                              if( theResultSet.getInt("CARBON_COUNT") > -1 )
                                  aCellString+=(theResultSet.getInt("CARBON_COUNT"));
                              aCellString+=":";
                           if( theResultSet.getInt("DOUBLEBOND_COUNT") > -1)
                              aCellString+=(theResultSet.getInt("DOUBLEBOND_COUNT"));
                                 }

                          aCell.setCellValue(aCellString );
                      }
                           if( itsIsTripleBonds ) {
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(theResultSet.getInt("TOTAL_TRIPLEBOND_COUNT"));
                      }
                          if( itsIsMainClass ) {
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(theResultSet.getString("MAIN_CLASS"));
                      }
                           if( itsIsSubClass ) {
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(theResultSet.getString("SUB_CLASS"));
                      }
                              if( itsIsCategory ) {
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(theResultSet.getString("CATEGORY"));
                           }

                    // Without profile one's search parameters, the raw COMPOSITION value is
                    // written unchanged.
                    if( itsIsChemicalComposition ){
                    aComposition = theResultSet.getString("COMPOSITION");
                        aAdductStr = theResultSet.getString("ADDUCT1");

                        if(theProfileOneMSMSDataSearchParams != null){

                           // Only a polarity equal to the localized POSITIVE text gives "+"; any
                           // other value gives "-".
                           if (theProfileOneMSMSDataSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE"))) {
                               aModestr = "+";
                           }
                           else {
                               aModestr = "-";
                           }

                           // Every "M" in the adduct is replaced by the composition, and the
                           // charge state and sign are appended. For example, adduct "[M+H]",
                           // composition "C5H10" and charge 1 positive give "[C5H10+H] 1+". An
                           // empty adduct leaves just the composition with the charge.
                           if( aAdductStr.length() >0 ){
                             aTempString = aAdductStr.replace("M", aComposition);
                           }
                           else
                             aTempString = aComposition;

                           aComposition = aTempString +" "+ theProfileOneMSMSDataSearchParams.getPrecursorIonChargeState() +""+aModestr;
                        }
                        aCell = aRow.createCell((short)aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(aComposition);
                     }
                       // A non-positive m/z or intensity is written as an empty cell rather than
                       // skipped, so the column count stays fixed for every row.
                       if( itsIsMByZ ){
                          if( theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue() > 0){
                             aCell = aRow.createCell((short)aColCount++);
                             aCell.setCellStyle(aCellStyle);
                             aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue())));
                          }
                          else{
                             aCell = aRow.createCell((short)aColCount++);
                             aCell.setCellStyle(aCellStyle);
                             aCell.setCellValue( "" );
                          }
                       }
                       if( itsIsIntensity ){
                          if( theProfileOneDefaultParameter.getPrecursorIntensity() > 0){
                             aCell = aRow.createCell((short)aColCount++);
                             aCell.setCellStyle(aCellStyle);
                             aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(theProfileOneDefaultParameter.getPrecursorIntensity())));
                          }
                          else{
                             aCell = aRow.createCell((short)aColCount++);
                             aCell.setCellStyle(aCellStyle);
                             aCell.setCellValue( "" );
                          }
                       }
                       if( itsIsDeltaMass ){
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1"))));
                       }
                       if( itsIsLipidRank ){
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          // Profile one's rank, score and delta mass come from the suffixed
                          // columns RANK1, SCORE1 and DELTAMASS1; profile two uses the same names
                          // without the suffix.
                          aCell.setCellValue(theResultSet.getInt("RANK1"));
                       }
                       if( itsIsLipidScore ){
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("SCORE1"))));
                       }
                       if( itsIsMatchedFragments ){
                           aCell = aRow.createCell((short)aColCount++);
                           aCell.setCellStyle(aCellStyle);

                           // The matched-ion text is looked up per profile number and LIPIDNO, so
                           // profile one and profile two each show their own fragments for the
                           // same lipid.
                           String aMatchedIonsString = itsTopFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap(theProfileOneProfileNo,theResultSet.getInt("LIPIDNO"));

                           // Intensity type 1 means relative intensities. The multiplier is 100
                           // divided by the profile's highest intensity, taken from element 1 of
                           // the profile info list. For example, a maximum of 250000 gives 0.0004,
                           // so an ion at 50000 becomes 20.
                           if( itsIntensityType == 1 ) {
                                // * convert the intensity to relative
                              List aMSProfileDataList  = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(theProfileOneProfileNo);
                              List aProfileIntensityList  =(List)aMSProfileDataList.get(1);

                                // Collections.max throws on an empty list; the outer catch then
                                // ends this block at the current row.
                                double aMaxIntensity = (Double)Collections.max(aProfileIntensityList);
                             double aMultiplyerForIntensity = 100/aMaxIntensity;
                             aMatchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonsString,aMultiplyerForIntensity);
                            }

                           aCell.setCellValue( aMatchedIonsString );
                       }
                       // Profile two's section starts here and uses the same column order as its
                       // header cells.
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellStyle(aCellStyle);
                       // Profile two's scan column holds its profile name, just as profile one's
                       // does.
                       aCell.setCellValue( theProfileTwoDefaultParameter.getProfileName());
                       // Profile two's retention time is held as text. An empty string gives an
                       // empty cell, and any other value must parse as a number.
                       if( theProfileTwoDefaultParameter.getRetentionTime().length() > 0 ){
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(Double.parseDouble(theProfileTwoDefaultParameter.getRetentionTime()))));
                       }
                       else{
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue( "" );
                       }
                       if( itsIsMByZ ){
                          if( theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue() > 0){
                             aCell = aRow.createCell((short)aColCount++);
                             aCell.setCellStyle(aCellStyle);
                             aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue())));
                          }
                          else{
                             aCell = aRow.createCell((short)aColCount++);
                             aCell.setCellStyle(aCellStyle);
                             aCell.setCellValue( "" );
                          }
                       }
                       if( itsIsIntensity ){
                          if( theProfileTwoDefaultParameter.getPrecursorIntensity() > 0){
                             aCell = aRow.createCell((short)aColCount++);
                             aCell.setCellStyle(aCellStyle);
                             aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(theProfileTwoDefaultParameter.getPrecursorIntensity())));
                          }
                          else{
                             aCell = aRow.createCell((short)aColCount++);
                             aCell.setCellStyle(aCellStyle);
                             aCell.setCellValue( "" );
                          }
                       }
                       if( itsIsDeltaMass ){
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS"))));
                       }
                       if( itsIsLipidRank ){
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(theResultSet.getDouble("RANK"));
                       }
                       if( itsIsLipidScore ){
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("SCORE"))));
                       }
                       if( itsIsMatchedFragments ){
                           aCell = aRow.createCell((short)aColCount++);
                           aCell.setCellStyle(aCellStyle);

                           String aMatchedIonsString = itsTopFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap(theProfileTwoProfileNo,theResultSet.getInt("LIPIDNO"));

                           // The same relative conversion is applied, scaled against profile two's
                           // own maximum intensity.
                           if( itsIntensityType == 1 ) {
                                // * convert the intensity to relative
                              List aMSProfileDataList  = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(theProfileTwoProfileNo);
                              List aProfileIntensityList  =(List)aMSProfileDataList.get(1);

                            double aMaxIntensity = (Double)Collections.max(aProfileIntensityList);
                            double aMultiplyerForIntensity = 100/aMaxIntensity;
                            
                            aMatchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonsString,aMultiplyerForIntensity);
                          }

                           aCell.setCellValue( (aMatchedIonsString)+aTabSeparator );
                       }
                       // The cell holds "." as its text, and the structure picture is anchored at
                       // this cell's top-left corner. The image file name is the image folder, the
                       // LIPID label, the LIPIDNO and the JPEG extension joined together.
                       if( itsIsLipidStructure ){
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellValue(".");

                          aBufferedImage = ImageIO.read(new File(itsImageOutputFolder+aFileSep+MenuBundle.getValue("LIPID")+theResultSet.getInt("LIPIDNO")+MenuBundle.getValue("JPEG_EXT")));
                          aArrayOutputStream = new ByteArrayOutputStream();

                          // HSSF row heights are in twentieths of a point, and one pixel is about
                          // three quarters of a point, so each pixel needs 15 units. A 100-pixel
                          // image gives 1500, which is a 75-point row. The short cast holds
                          // heights only up to 2184 pixels.
                          int aImageHeight = 15 * aBufferedImage.getHeight();
                          aRow.setHeight((short)aImageHeight);

                          try{
                             // The image is re-encoded as JPEG in memory because addPicture takes
                             // raw bytes, not a file.
                             ImageIO.write(aBufferedImage,"jpg",aArrayOutputStream);
                             aArrayOutputStream.flush();
                             byte aImageInByte [] = aArrayOutputStream.toByteArray();
                             aArrayOutputStream.close();

                             aClientAnchor = new org.apache.poi.hssf.usermodel.HSSFClientAnchor();
                             aClientAnchor.setCol1(aCell.getColumnIndex());
                             aClientAnchor.setRow1(aCell.getRowIndex());
                             aClientAnchor.setCol1(aCell.getColumnIndex());
                             aClientAnchor.setRow1(aCell.getRowIndex());
                             aClientAnchor.setAnchorType(org.apache.poi.ss.usermodel.ClientAnchor.AnchorType.byId(3));
                             // addPicture returns the picture index the drawing uses to refer to
                             // these bytes.
                             int aImageId = theHssfSheet.getWorkbook().addPicture(aImageInByte, org.apache.poi.ss.usermodel.Workbook.PICTURE_TYPE_JPEG);
                             org.apache.poi.ss.usermodel.Drawing aHSSFDrawingContainer = itsSheet.createDrawingPatriarch();
                             org.apache.poi.hssf.usermodel.HSSFPicture aImageHSSfWriter = (org.apache.poi.hssf.usermodel.HSSFPicture)aHSSFDrawingContainer.createPicture(aClientAnchor, aImageId);
                             // resize() scales the picture to its own pixel size from the anchor's
                             // top-left corner.
                             aImageHSSfWriter.resize();

                             aBufferedImage = null;
                          }catch(IOException theEx){
                             theEx.printStackTrace();
                          }
                       }

                       //check row count exceeds the limit
                       if(isRowLimitExceed()) {
                            theHssfSheet=itsSheet;

                            aRow = theHssfSheet.createRow(itsRowCount++);
                            aColCount = 0;

                                // This repeats the banner built at the start of the call cell for
                                // cell, and it must be kept in step with it.
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                             if( itsIsKEGGID ) {
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                            }
                             if(itsIsAbbreviation) {
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                            }
                             if( isNameWithoutDb ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                             }
                            if( isShortName ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                             }
                             if( itsIsLipidMass ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                             }

                       if( itsIsDoubleBonds ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue("");
                          }
                           if( itsIsCarbonCarbonDoubleBond ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue("");
                          }
                            if( itsIsCarbonDoubleBondCount ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue("");
                          }
                           if( itsIsTripleBonds ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue("");
                          }
                           if( itsIsMainClass ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue("");
                          }
                            if( itsIsSubClass ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue("");
                          }
                            if( itsIsCategory ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue("");
                          }

                            if( itsIsChemicalComposition ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                             }
                            if( itsIsMByZ ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue( aProfileOneName );
                                aIsFileNameWritten = true;
                             }
                             if( itsIsIntensity ){
                                 if( aIsFileNameWritten == false ){
                                     aCell = aRow.createCell((short)aColCount++);
                                     aCell.setCellValue( aProfileOneName );
                                     aIsFileNameWritten = true;
                                 }
                                 else{
                                    aCell = aRow.createCell((short)aColCount++);
                                    aCell.setCellValue("");
                                 }
                             }
                             if( itsIsDeltaMass ){
                                 if( aIsFileNameWritten == false ){
                                     aCell = aRow.createCell((short)aColCount++);
                                     aCell.setCellValue( aProfileOneName );
                                     aIsFileNameWritten = true;
                                 }
                                 else{
                                    aCell = aRow.createCell((short)aColCount++);
                                    aCell.setCellValue("");
                                 }
                             }
                             if( itsIsLipidRank ){
                                 if( aIsFileNameWritten == false ){
                                     aCell = aRow.createCell((short)aColCount++);
                                     aCell.setCellValue( aProfileOneName );
                                     aIsFileNameWritten = true;
                                 }
                                 else{
                                    aCell = aRow.createCell((short)aColCount++);
                                    aCell.setCellValue("");
                                 }
                             }
                             if( itsIsLipidScore ){
                                 if( aIsFileNameWritten == false ){
                                     aCell = aRow.createCell((short)aColCount++);
                                     aCell.setCellValue( aProfileOneName );
                                     aIsFileNameWritten = true;
                                 }
                                 else{
                                     aCell = aRow.createCell((short)aColCount++);
                                     aCell.setCellValue("");
                                 }
                             }
                             if( itsIsMatchedFragments ){
                                 if( aIsFileNameWritten == false ){
                                     aCell = aRow.createCell((short)aColCount++);
                                     aCell.setCellValue( aProfileOneName );
                                     aIsFileNameWritten = true;
                                 }
                                 else{
                                     aCell = aRow.createCell((short)aColCount++);
                                     aCell.setCellValue("");
                                 }
                             }
                             aCell = aRow.createCell((short)aColCount++);
                             aCell.setCellValue( aProfileTwoName );
                             if( itsIsMByZ ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                             }
                              if( itsIsIntensity ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                             }
                             if( itsIsDeltaMass ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                             }
                             if( itsIsLipidRank ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                             }
                             if( itsIsLipidScore ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                             }
                             if( itsIsMatchedFragments ){
                                 aCell = aRow.createCell((short)aColCount++);
                                 aCell.setCellValue("");
                             }
                             if( itsIsLipidStructure ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                            }


                            // This repeats the header row built at the start of the call, and it
                            // must be kept in step with it.
                            aRow = theHssfSheet.createRow(itsRowCount++);
                            aColCount = 0;

                            aCell = aRow.createCell((short)aColCount++);
                            aCell.setCellValue( MenuBundle.getValue("SCAN_NAME") );

                            aCell = aRow.createCell((short)aColCount++);
                            aCell.setCellValue( MenuBundle.getValue("RETENTION_TIME") );

                               aCell = aRow.createCell((short)aColCount++);
                               aCell.setCellValue( MenuBundle.getValue("LIPID_ID_LBL") );
                              if( itsIsKEGGID ) {
                                      aCell = aRow.createCell((short)aColCount++);
                                     aCell.setCellValue( MenuBundle.getValue("KEGGID") );                    }
                                   if(itsIsAbbreviation) {
                                      aCell = aRow.createCell((short)aColCount++);
                                      aCell.setCellValue( MenuBundle.getValue("ABBR"));
                                   }
                                     if( isNameWithoutDb ){
                                      aCell = aRow.createCell((short)aColCount++);
                                      aCell.setCellValue( MenuBundle.getValue("NAME_LBL"));
                                   }
                                      if( isShortName ){
                                      aCell = aRow.createCell((short)aColCount++);
                                      aCell.setCellValue( MenuBundle.getValue("SHORT_NAME_LBL"));
                                   }
                                   if( itsIsLipidMass ){
                                      aCell = aRow.createCell((short)aColCount++);
                                      aCell.setCellValue( MenuBundle.getValue("LIPIDMASS"));
                                   }

                                  if( itsIsDoubleBonds ) {
                                      aCell = aRow.createCell((short)aColCount++);
                                      aCell.setCellValue( MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
                                  }
                                     if( itsIsCarbonCarbonDoubleBond ) {
                                      aCell = aRow.createCell((short)aColCount++);
                                      aCell.setCellValue( MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                                  }
                                       if( itsIsCarbonDoubleBondCount ) {
                                      aCell = aRow.createCell((short)aColCount++);
                                      aCell.setCellValue( MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
                                  }
                                  if( itsIsTripleBonds ) {
                                      aCell = aRow.createCell((short)aColCount++);
                                      aCell.setCellValue( MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
                                  }
                                  if( itsIsMainClass ) {
                                      aCell = aRow.createCell((short)aColCount++);
                                      aCell.setCellValue( MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
                                  }
                                   if( itsIsSubClass ) {
                                      aCell = aRow.createCell((short)aColCount++);
                                      aCell.setCellValue( MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                                  }
                                   if( itsIsCategory ) {
                                      aCell = aRow.createCell((short)aColCount++);
                                      aCell.setCellValue( MenuBundle.getValue("LIPID_CAT"));
                                  }

                                   if( itsIsChemicalComposition ){
                                        aCell = aRow.createCell((short)aColCount++);
                                        aCell.setCellValue( MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                                    }

                            if( itsIsMByZ ){
                               aCell = aRow.createCell((short)aColCount++);
                               aCell.setCellValue( MenuBundle.getValue("EXPERIMENTAL_MBYZ") );
                            }
                            if( itsIsIntensity ){
                               aCell = aRow.createCell((short)aColCount++);
                               aCell.setCellValue(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                            }
                            if( itsIsDeltaMass ){
                               if( theProfileOneMSMSDataSearchParams != null){
                                  aCell = aRow.createCell((short)aColCount++);
                                  aCell.setCellValue(MenuBundle.getValue("DELTA_MASS")+"("+theProfileOneMSMSDataSearchParams.getPrecursorIonUnit()+")");
                               }
                               else{
                                  aCell = aRow.createCell((short)aColCount++);
                                  aCell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
                               }
                            }
                            if( itsIsLipidRank ){
                               aCell = aRow.createCell((short)aColCount++);
                               aCell.setCellValue(MenuBundle.getValue("RANK"));
                            }
                            if( itsIsLipidScore ){
                               aCell = aRow.createCell((short)aColCount++);
                               aCell.setCellValue(MenuBundle.getValue("SCORE"));
                            }
                            if( itsIsMatchedFragments ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue( MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"));
                            }

                            aCell = aRow.createCell((short)aColCount++);
                            aCell.setCellValue( MenuBundle.getValue("SCAN_NAME"));

                            aCell = aRow.createCell((short)aColCount++);
                            aCell.setCellValue( MenuBundle.getValue("RETENTION_TIME") );

                            if( itsIsMByZ ){
                               aCell = aRow.createCell((short)aColCount++);
                               aCell.setCellValue( MenuBundle.getValue("EXPERIMENTAL_MBYZ") );
                            }
                            if( itsIsIntensity ){
                               aCell = aRow.createCell((short)aColCount++);
                               aCell.setCellValue( MenuBundle.getValue("INTENSITY"));
                            }
                            if( itsIsDeltaMass ){
                               if( theProfileTwoMSMSDataSearchParams != null){
                                  aCell = aRow.createCell((short)aColCount++);
                                  aCell.setCellValue(MenuBundle.getValue("DELTA_MASS")+"("+theProfileTwoMSMSDataSearchParams.getPrecursorIonUnit()+")");
                               }
                               else{
                                  aCell = aRow.createCell((short)aColCount++);
                                  aCell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
                               }
                            }
                            if( itsIsLipidRank ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("RANK"));
                            }
                            if( itsIsLipidScore ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("SCORE"));
                            }
                            if( itsIsMatchedFragments ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue( MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"));
                            }
                            if( itsIsLipidStructure ){
                               aCell = aRow.createCell((short)aColCount++);
                               aCell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
                            }

                        }

                    // A fresh row for the next result is created at the end of each pass, which is
                    // why one extra empty row exists after the last result.
                    aRow = theHssfSheet.createRow(itsRowCount++);
                    aColCount=0;
                 }
                // A further row is created after the block, so consecutive blocks are separated by
                // blank rows.
                aRow = theHssfSheet.createRow(itsRowCount++);
             }catch(Exception theException){
                theException.printStackTrace();
             };

          }
		
		private boolean isRowLimitExceed()
		{
			// Once 65535 rows have been counted on the current sheet, a fresh sheet is created and
			// the counter restarts at 0. A true result means the caller must write the next row on
			// the new sheet.
			if(itsRowCount == 65535)
			{
				itsRowCount = 0;
				itsSheet = itsWorkbook.createSheet();
				return true;
			}
			return false;
		}
		
		/**
		 * This downloads structure data for the lipids the module does not yet hold, then writes
		 * one JPEG per lipid number into itsImageOutputFolder. The steps run in order: build a
		 * request text file, gzip it, POST the bytes, save the reply, parse it into the lipid
		 * module, then draw.
		 */
		private void fetchLipidsAndDrawImage(Set theCommonLipidNoSet)
		{
			OutputStream aOutputStream = null;
			InputStream aInputStream = null;
			HttpURLConnection aConnection = null;
			boolean isOutputStreamClosed = false;
			boolean isInputStreamClosed = false;
			boolean isConnectionClosed = false;
			
			try
			{
				LipidModule aLipidModule = itsTopFrame.getLipidManager().getLipidModule();
				// The filter receives a copy of the caller's set, so theCommonLipidNoSet itself is
				// still complete when it is iterated for drawing below.
				Set aLipidNoSet = new HashSet(theCommonLipidNoSet);
				
				// Only the lipid numbers returned by the module's filter are requested from the
				// server. If the filter returns null or an empty set, the download is skipped and
				// drawing uses the data already held in the module.
				Set aFilteredLipidNoSetForLipids = aLipidModule.getFilteredLipidNoSet(aLipidNoSet);
				String 	aUserDir = System.getProperty("user.dir"),
						aFileSep = System.getProperty("file.separator");
				
				File aOutPutFolder = new File(aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME"));
				if(!aOutPutFolder.exists()) aOutPutFolder.mkdirs();
				
				if(aFilteredLipidNoSetForLipids != null && aFilteredLipidNoSetForLipids.size() > 0)
				{
					String 	aURLStr = parseServerConfigFile()+MSGBundle.getValue("FETCH_LIPIDS_SERVLET_PATH"),
							aTextFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHLIPIDS_REQUEST_TEXT_FILE_NAME"), 
							aZipFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHLIPIDS_REQUEST_ZIP_FILE_NAME");
					
					FetchLipidDataTxtFileBuilder aFetchLipidDataTxtFileBuilder = new FetchLipidDataTxtFileBuilder();
					aFetchLipidDataTxtFileBuilder.createRequestTxtFile(aFilteredLipidNoSetForLipids, aTextFilePath);
					
					FileCompresser aFileCompresser = new FileCompresser();
					// The gzip file, not the text file, is the request body. Both temporary files
					// are deleted only after the response has been saved.
					aFileCompresser.compressFileToGZip(aTextFilePath, aZipFilePath);
					
					byte[] abyte = aFileCompresser.getFile(aZipFilePath);
					
					URL aURL = new URL(aURLStr);
						
					if(ServerInfo.SECURE_CONNECTION)
					{
						aConnection = (HttpsURLConnection)aURL.openConnection();
					 	((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
					}
					else
						aConnection = (HttpURLConnection)aURL.openConnection();	
					
					aConnection.setDoOutput(true);
					aConnection.setDoInput(true);
					aConnection.setRequestProperty("Content-Type", "text/xml");
					aConnection.setUseCaches(false);
					aConnection.setRequestMethod("POST");
				
					aOutputStream = aConnection.getOutputStream();
					// The request body is fully written and the output stream closed before
					// getInputStream is called, since HttpURLConnection sends the request only
					// when the response is read.
					aOutputStream.write(abyte);
	                aOutputStream.flush();
	                aOutputStream.close();
	                // These flags record which resources were already released, so the catch block
	                // closes only what is still open.
	                isOutputStreamClosed = true;
	                
	                String aLipidOutputFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHLIPIDS_OUTPUT_FILE");
	                
	                aInputStream = aConnection.getInputStream();
				  
					URLZipFileCreater aZipper = new URLZipFileCreater();
				    aZipper.getFileFromStream(aInputStream,aLipidOutputFilePath);
	                
					if(aInputStream != null) 
					{
						aInputStream.close();
					}
					isInputStreamClosed = true;
					
					if(aConnection != null) aConnection.disconnect();
					isConnectionClosed = true;
					
					File aRequestTextFile = new File(aTextFilePath);
					File aRequestZIPFile = new File(aZipFilePath);
					aRequestTextFile.delete();
					aRequestZIPFile.delete();
					
					File aLipidOutputFile = new File(aLipidOutputFilePath);

					FetchLipidsXMLParser aFetchLipidsXMLParser = new FetchLipidsXMLParser();
					aFetchLipidsXMLParser.parseXML(aLipidOutputFile);
					
					List aMoleculesList = aFetchLipidsXMLParser.getMoleculesList();
					
					// Molecules, bonds and charges are added to the lipid module before drawing,
					// because the loop below reads them back per lipid number through the same
					// module.
					for(int i=0;i<aMoleculesList.size();i++)
					{
						aLipidModule.addMoleculeInfo((List) aMoleculesList.get(i));
					}
					
					List aBondsList = aFetchLipidsXMLParser.getBondsList();
					
					for (int i = 0; i < aBondsList.size(); i++)
					{
						aLipidModule.addBondInfo((List) aBondsList.get(i));
					}
					
					List aChargeList = aFetchLipidsXMLParser.getChargeList();
					
					for (int i = 0; i < aChargeList.size(); i++)
					{
						aLipidModule.addChargeInfo((List) aChargeList.get(i));
					}
					
					// The downloaded reply file is removed only after parsing succeeds. After an
					// exception it stays in the output folder.
					if(aLipidOutputFile != null) aLipidOutputFile.delete();
				
					aZipper=null;
					aInputStream=null;
					aFileCompresser=null;
					aFetchLipidDataTxtFileBuilder=null;
					aFetchLipidsXMLParser = null;
				}			
				int aLipidNo = 0;
				Vector aMoleculeVector = null;
				Map aChargeInfoMap = null;
				List aBondInfoList = null;
				LipidInfo aLipidInfo = null;
				
				Iterator aLipidNoIterator = theCommonLipidNoSet.iterator();
				while (aLipidNoIterator.hasNext()) 
				{
					aLipidNo = (Integer) aLipidNoIterator.next();
					
					// Lipid number 0 is skipped and gets no image.
					if(aLipidNo != 0)
					{
						aMoleculeVector = aLipidModule.getMoleculeInfoVector(aLipidNo);
						aChargeInfoMap = aLipidModule.getChargeInfoMap(aLipidNo);
						aBondInfoList = aLipidModule.getBondsInfoList(aLipidNo);
						aLipidInfo = aLipidModule.getLipidInfo(aLipidNo);
						
						LipidDrawingPanel aLipidDrawingPanel = null;
						
						// A lipid with no molecule info still gets an image, drawn from an empty
						// panel, so every nonzero lipid number yields a file.
						if(aMoleculeVector.size() == 0)
						{
							aLipidDrawingPanel = new LipidDrawingPanel();
						}
						else
						{
							// Interpret molecule info
							Utility.interpretMolecules(aMoleculeVector,aBondInfoList,aChargeInfoMap);
							
							aLipidDrawingPanel = new LipidDrawingPanel(aMoleculeVector,aBondInfoList,aLipidInfo.getAbbreviation(),aLipidInfo.getLipidID());
							Utility.updateLipidDrawingPanel(aLipidDrawingPanel,itsTopFrame.getSize().width,itsTopFrame.getSize().height);
						}
						
						// A failure while drawing one lipid is only printed, so the remaining
						// lipids are still imaged.
						try
						{
							if(!itsImageOutputFolder.exists())
							   itsImageOutputFolder.mkdirs();
							
							String aImageName = MenuBundle.getValue("LIPID")+aLipidNo + SLChartBundle.getValue("JPEG_EXT");
							String aFileName = itsImgFilePath+System.getProperty("file.separator")+aImageName;
							// The existing folder listing is checked, so an image already on disk
							// for this lipid number is never redrawn or overwritten.
							// itsImageOutputFolder and itsImgFilePath must name the same folder,
							// or this check and the written file diverge.
							List aFilesList = Arrays.asList(itsImageOutputFolder.list());
							if(!aFilesList.contains(aImageName))
							ScreenImage.createImage(aLipidDrawingPanel, aFileName,(int)aLipidDrawingPanel.getPreferredSize().getWidth(), (int)aLipidDrawingPanel.getPreferredSize().getHeight()+25);
						}
						catch(Exception theEx)
						{
							theEx.printStackTrace();
						}
					}
				}
			}
			catch (Exception theException)
			{
				theException.printStackTrace();
				
				try
				{
					if (aOutputStream != null && !isOutputStreamClosed) aOutputStream.close();
					if (aInputStream != null && !isInputStreamClosed) aInputStream.close();
					if (aConnection != null	&& !isConnectionClosed) aConnection.disconnect();
				}
				catch(Exception theExc)
				{
					theExc.printStackTrace();
				}
			}
		}
		
		/**
		 * This follows the same request, gzip, POST and parse steps as the lipid fetch, but uses
		 * the fragment servlet and file names and stores the results in the fragment module. No
		 * images are produced.
		 */
		private void fetchFragments(Set theCommonLipidNoSet)
		{
			OutputStream aOutputStream = null;
			InputStream aInputStream = null;
			HttpURLConnection aConnection = null;
			boolean isOutputStreamClosed = false;
			boolean isInputStreamClosed = false;
			boolean isConnectionClosed = false;
			
			try
			{
				// The filter again works on a copy, so the caller's set is left unchanged.
				Set aFragmentLipidNoSet = new HashSet(theCommonLipidNoSet);
				
				Set aFilteredLipidNoSetForFragments = itsTopFrame.getFragmentManager().getFragmentModule().getFilteredLipidNoSet(aFragmentLipidNoSet);
				
				String 	aUserDir = System.getProperty("user.dir"),
						aFileSep = System.getProperty("file.separator");
				
				File aOutPutFolder = new File(aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME"));
				if(!aOutPutFolder.exists()) aOutPutFolder.mkdirs();
				
				if(aFilteredLipidNoSetForFragments != null && aFilteredLipidNoSetForFragments.size() > 0)
				{
					String aURLStr = parseServerConfigFile()+MSGBundle.getValue("FETCH_LIPID_FRAGMENTS_SERVLET_PATH"),

					aTextFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHFRAGMENTS_REQUEST_TEXT_FILE_NAME"), 
					aZipFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHFRAGMENTS_REQUEST_ZIP_FILE_NAME");
								
					FetchLipidDataTxtFileBuilder aFetchLipidDataTxtFileBuilder = new FetchLipidDataTxtFileBuilder();
					aFetchLipidDataTxtFileBuilder.createRequestTxtFile(aFilteredLipidNoSetForFragments, aTextFilePath);
						
					FileCompresser aFileCompresser = new FileCompresser();
					aFileCompresser.compressFileToGZip(aTextFilePath, aZipFilePath);
						
					byte[] abyte = aFileCompresser.getFile(aZipFilePath);
						
					URL aURL = new URL(aURLStr);
					
					if(ServerInfo.SECURE_CONNECTION)
					{
						aConnection = (HttpsURLConnection)aURL.openConnection();
					 	((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
					}
					else
						aConnection = (HttpURLConnection)aURL.openConnection();	
			
					aConnection.setDoOutput(true);
					aConnection.setDoInput(true);
					aConnection.setRequestProperty("Content-Type", "text/xml");
					aConnection.setUseCaches(false);
					aConnection.setRequestMethod("POST");
						
					aOutputStream = aConnection.getOutputStream();
					aOutputStream.write(abyte);
					aOutputStream.flush();
					aOutputStream.close();
					isOutputStreamClosed = true;
					
					String aFragmentsOutputFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHFRAGMENTS_OUTPUT_FILE");
						
					aInputStream = aConnection.getInputStream();
					
					URLZipFileCreater aZipper = new URLZipFileCreater();
				    aZipper.getFileFromStream(aInputStream,aFragmentsOutputFilePath);
				  
					if(aInputStream != null) 
					{
						aInputStream.close();
					}
					isInputStreamClosed = true;
					
					if(aConnection != null) aConnection.disconnect();
					isConnectionClosed = true;

						File aRequestTextFile = new File(aTextFilePath);
						File aRequestZIPFile = new File(aZipFilePath);
						aRequestTextFile.delete();
						aRequestZIPFile.delete();
						
						// read from the fragments xml file
						File aFragmentOutputFile = new File(aFragmentsOutputFilePath);
						
						FetchFragmentsXMLParser aFetchFragmentsXMLParser = new FetchFragmentsXMLParser(aFragmentOutputFile);
						aFetchFragmentsXMLParser.parseXML();
						
						Map aLipidNoFragmentInfoMap = aFetchFragmentsXMLParser.getLipidNoFragmentMap(); 
						Object[] aLipidNoObjectArray = aLipidNoFragmentInfoMap.keySet().toArray();
						
						Map aLipidNoSPFragmentsVariablesListMap = aFetchFragmentsXMLParser.getLipidNoSPFragmentsVariablesListMap();
						
						for(int i=0;i<aLipidNoObjectArray.length;i++)
						{
							// Fragment info is added for every lipid number present in the reply,
							// not only for the numbers that were requested.
							int aLipidNo = (Integer)aLipidNoObjectArray[i];
							
							List aFragmentsInfoList = (List) aLipidNoFragmentInfoMap.get(aLipidNo);
							
							itsTopFrame.getFragmentManager().getFragmentModule().addFragmentsInfo(aFragmentsInfoList,aLipidNo);
							
							// Special fragment variables are optional per lipid; null or empty
							// lists are not added. The lookup boxes the key to match the Integer
							// keys of the parser's map.
							List aSPFragmentsVariablesList = (List) aLipidNoSPFragmentsVariablesListMap.get(new Integer(aLipidNo));
							
							if(aSPFragmentsVariablesList != null && aSPFragmentsVariablesList.size() > 0)
								itsTopFrame.getFragmentManager().getFragmentModule().addSPFragmentVariablesInfo(aSPFragmentsVariablesList, aLipidNo);
						}
						
						if(aFragmentOutputFile != null) aFragmentOutputFile.delete();
							
							aZipper=null;
						aInputStream=null;
						aFileCompresser=null;
						aFetchLipidDataTxtFileBuilder=null;
						aFetchFragmentsXMLParser = null;
					}

			}
			catch (Exception theException)
			{
				theException.printStackTrace();
				
				try
				{
					if (aOutputStream != null && !isOutputStreamClosed) aOutputStream.close();
					if (aInputStream != null && !isInputStreamClosed) aInputStream.close();
					if (aConnection != null	&& !isConnectionClosed) aConnection.disconnect();
				}
				catch(Exception theExc)
				{
					theExc.printStackTrace();
				}
			}
			
			System.gc();
		}}
	
	/**
	 * This builds the data for the export dialog of combined MS and MS/MS results for one profile.
	 * The dialog is created only when at least one MS/MS-searched profile is found.
	 */
	private class ExportMSAndMSMSDataResultsDialogThread implements Runnable
	{
		private int itsProfileNumber;
		private ProfileTreeNode itsSelectedNode;
		private SLProgressBarDlg itsSLProgressBarDlg;
		private String itsProfileParentName, itsFileType, itsDataFilePath;
		private Map itsMSMSProfileNoProfileNameMZListMap;
		
		private ExportMSAndMSMSDataResultsDlg itsExportMSAndMSMSDataResultsDlg;
		
		private ExportMSAndMSMSDataResultsDialogThread(SLProgressBarDlg theSLProgressBarDlg, ProfileTreeNode theSelectedNode, int theProfileNumber, String theProfileParentName, String theFileType, String theDataFilePath)
		{
			itsSLProgressBarDlg = theSLProgressBarDlg; 
			itsProfileNumber = theProfileNumber;
			itsSelectedNode = theSelectedNode;
			itsProfileParentName = theProfileParentName;
			itsFileType = theFileType;
			itsDataFilePath = theDataFilePath;
		}
		
		public void run()
		{
			execute();			
			
			// Option 2 on the progress dialog ends the run with no completion message.
			if(itsSLProgressBarDlg.getOption() == 2)
			{		
				return;
			}
			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));				
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));		
			// If the progress dialog's checkbox is selected, the dialog closes by itself once the
			// work completes and the status bar is reset. Otherwise it stays open with a close
			// button.
			if (itsSLProgressBarDlg.getIsCheckBoxSelected())
			{
				itsSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}
		
		private void execute()
		{
			itsMSMSProfileNoProfileNameMZListMap = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getMSMSSearchedProfileNosProfileNameMap(itsProfileNumber, itsProfileParentName, itsFileType, true);
			
			if(itsMSMSProfileNoProfileNameMZListMap.size() > 0)
			{
				Vector aMSDataSearchResultsVector = null;
				ExportMSAndMSMSDataResultsParams aExportMSAndMSMSDataResultsParams = null;
				
				// Previously saved export parameters are read from itsDataFilePath. When nothing
				// is read back, defaults are used.
				aExportMSAndMSMSDataResultsParams = (ExportMSAndMSMSDataResultsParams) readObjectFromFile(itsDataFilePath);
				
				if(aExportMSAndMSMSDataResultsParams == null)
				{
					aExportMSAndMSMSDataResultsParams = new ExportMSAndMSMSDataResultsParams();
				}
				// For MSE files, the search results are limited by the MS/MS profile map. Other
				// file types use only the profile number.
				if(itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
				{
					aMSDataSearchResultsVector = itsTopFrame.getLipidManager().getLipidModule().
					getMSDataSearchResultsForCombinedResultsReport(itsProfileNumber,itsMSMSProfileNoProfileNameMZListMap);
				}
				else
				{
					aMSDataSearchResultsVector = itsTopFrame.getLipidManager().getLipidModule().
					getMSDataSearchResultsForCombinedResultsReport(itsProfileNumber);
				}
				
				TreeMap aMZProfileNoMap = itsTopFrame.getLipidManager().getLipidModule().getMSAndMSMSDataMZProfileNoMap();
				
				// itsExportMSAndMSMSDataResultsDlg stays null when no MS/MS-searched profiles
				// exist, so callers of its getter must handle null.
				itsExportMSAndMSMSDataResultsDlg = new ExportMSAndMSMSDataResultsDlg(itsTopFrame,aMSDataSearchResultsVector,aExportMSAndMSMSDataResultsParams,itsMSMSProfileNoProfileNameMZListMap, aMZProfileNoMap,itsSelectedNode.getProfileName(), itsProfileParentName, FileBundle.getValue("EXPORT_MS_MS/MS_DATA_RESULTS_DIALOG_HELP_FILE"),itsFileType);
			}
			
		}
		
		private Map getMSMSProfileNoProfileNameMZListMap()
		{
			return itsMSMSProfileNoProfileNameMZListMap;
		}
		
		private ExportMSAndMSMSDataResultsDlg getExportMSAndMSMSDataResultsDlg()
		{
			return itsExportMSAndMSMSDataResultsDlg;
		}}

    /**
     * to create the ExportMSAndMSMSSetResultsDlg
     */
    private class ExportMSAndMSMSSetsResultsDialogThread implements Runnable {

        private SLProgressBarDlg itsSLProgressBarDlg;
        private ExportMSAndMSMSSetResultsDlg itsExportMSAndMSMSSetResultsDlg;
        private String itsDataFilePath;


        /**
         * The progress dialog is shared with the caller; run() reads its cancel option and
         * checkbox after the work is done.
         */
        private ExportMSAndMSMSSetsResultsDialogThread (SLProgressBarDlg theSLProgressBarDlg, String theDataFilePath) {

            itsSLProgressBarDlg = theSLProgressBarDlg;
            itsDataFilePath = theDataFilePath;
        }//end of constructor

        public void run() {

            // Builds the export dialog first; the progress dialog is updated only after this
            // returns.
            execute();

            //to stop in between
            if (itsSLProgressBarDlg.getOption() == 2) {
                return;
            }

            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            // When the checkbox is selected the progress dialog closes itself and the status bar
            // goes back to ready, with no wait for the Close button.
            if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
                itsSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }

        }//end of run

        private void execute () {

            // Profile type 1 lists the searched MS profiles and type 2 the MS/MS profiles; the
            // cast assumes the current profile module is an MSProfileModule.
            List aSearchedMSProfilesDetailsList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetails(1);
            List aSearchedMSMSProfilesDetailsList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetails(2);

            // With no profiles of either type nothing is built and the dialog field stays null, so
            // callers of the getter must allow for null.
            if (aSearchedMSProfilesDetailsList.size() == 0 && aSearchedMSMSProfilesDetailsList.size() == 0) {
                return;
            }

            // Earlier export settings are read back from the data file; if nothing can be read,
            // defaults are used so the dialog always gets a parameter object.
            ExportResultsParameters aExportSearchResultsParam = (ExportResultsParameters)readObjectFromFile(itsDataFilePath);
            if (aExportSearchResultsParam == null) {
                aExportSearchResultsParam = new ExportResultsParameters();
            }

            itsExportMSAndMSMSSetResultsDlg = new ExportMSAndMSMSSetResultsDlg(itsTopFrame, aSearchedMSProfilesDetailsList,
                    aSearchedMSMSProfilesDetailsList, FileBundle.getValue("EXPORT_MS_MS/MS_SET_RESULTS_DIALOG_HELP_FILE"),
                    aExportSearchResultsParam);
        }

        /**
         * Returns null until execute() has run, and still null if there were no profiles.
         */
        private ExportMSAndMSMSSetResultsDlg getExportMSAndMSMSSetResultsDlg () {

            return itsExportMSAndMSMSSetResultsDlg;
        }}//end of ExportMSAndMSMSSetsResultsDialogThread


    private class ExportProfiledMSSpectraDialogThread implements Runnable {

        private SLProgressBarDlg itsSLProgressBarDlg;
        private ExportProfiledMSSpectraSetResultsDlg itsExportProfiledMSSpectraSetResultsDlg;

        private ExportProfiledMSSpectraDialogThread (SLProgressBarDlg theSLProgressBarDlg) {

            itsSLProgressBarDlg = theSLProgressBarDlg;
        }

        public void run() {

            execute();

            //to stop in between
            if (itsSLProgressBarDlg.getOption() == 2) {
                return;
            }

            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
                itsSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }

        }//end of run

        private void execute () {

            // Only MS profiles (type 1) are exported here; MS/MS profiles are not offered.
            List aSearchedMSProfilesDetailsList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetails(1);

            // An empty profile list leaves the dialog field null and the getter returns null.
            if (aSearchedMSProfilesDetailsList.size() == 0) {
                return;
            }

            // A new report parameter object is passed each time, so settings from earlier runs are
            // not carried over here.
            itsExportProfiledMSSpectraSetResultsDlg = new ExportProfiledMSSpectraSetResultsDlg(itsTopFrame, aSearchedMSProfilesDetailsList, FileBundle.getValue(
                    "GENERATE_REPORT_PROFILED_MSSPECTRA_DIALOG_HELP_FILE"), new GenerateProfiledMSSpectraSetResultsReportParam());


        }

        private ExportProfiledMSSpectraSetResultsDlg getExportProfiledMSSpectraDlg() {

            return itsExportProfiledMSSpectraSetResultsDlg;
        }}//end of ExportProfiledMSSpectraDialogThread

    /**
     * Class for Get And Write Results In CEf File Progress Bar Class
     */
    private class GetAndWriteResultsInCefFilePrgBarClass implements Runnable {

        private SLProgressBarDlg slProgressBarDlg;
        private MSProfileModule msProfileModule;
        private List selectedFileNamesList;
        private List resultsNotWriteInFilePathList;
        private String outputFolderPath;
        /**
         * Stays false until some file's results are written.
         */
        private boolean isResultExportedForAtLeastOneFile = false;
        private File outputFile = null;
        private BufferedReader bufferedReader = null;
        private BufferedWriter bufferedWriter = null;
        /**
         * Stays null when the caller passes no filter parameters, since the constructor assigns it
         * only for a non-null argument.
         */
        private CEFExportFilterParameters cefExportParams = null;
        private List fileNameWithNoInternalStandardMatchedList = null;
        private String internalStandardFilePath = "";
        private boolean isToNormalizeIntensity = false;
        private boolean isInternalStandardFileFormatCompatible = false;
        private boolean isTesting = false;
        /**
         * -1 marks the option as unset until the constructor copies the caller's value.
         */
        private int intensityOption = -1;


        public GetAndWriteResultsInCefFilePrgBarClass(List theSelectedFileNamesList, MSProfileModule theMSProfileModule, SLProgressBarDlg theProgressBarDlg,
                                                      String theOutputFolderPath, CEFExportFilterParameters theCefExportFilterParameters, String theInternalStandardFilePath,
                                                      boolean theIsToNormalizeIntensity, int theIntensityOption) {

            slProgressBarDlg = theProgressBarDlg;
            msProfileModule = theMSProfileModule;
            selectedFileNamesList = theSelectedFileNamesList;
            outputFolderPath = theOutputFolderPath;
            // Built empty here so results from each run are collected from a clean list.
            resultsNotWriteInFilePathList = new ArrayList();

            if (theCefExportFilterParameters != null) {
                cefExportParams = theCefExportFilterParameters;
            }

            // Also starts empty for each run, to gather file names with no internal standard
            // match.
            fileNameWithNoInternalStandardMatchedList = new ArrayList();
            isToNormalizeIntensity = theIsToNormalizeIntensity;
            internalStandardFilePath = theInternalStandardFilePath;
            intensityOption = theIntensityOption;
        }

        public void run() {

            execute();

            //to stop in between
            if (slProgressBarDlg.getOption() == 2) {
                return;
            }

            slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            if (slProgressBarDlg.getIsCheckBoxSelected()) {
                slProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }

        }//end of run

    

        /**
         * Processes the selected files in order; a file that cannot be used is added to
         * resultsNotWriteInFilePathList and the loop goes on to the next file.
         */
        public void execute() {
            try {
                List scanNoListOfListL = null;

                Set msScanNoSetL = null;
                Set msmsScanNoSetL = null;

                Iterator scanNoIteratorL = null;

                Map scanNoExportLipidObjMapL = null;
                Map lipidIdExportCefLipidDataObjectMapL = null;

                AgilentCefWriterData agilentFileDataL = null;

                ExportLipidData exportLipidDataL = null;
                ExportLipidData exportLipidDataToBeUsedForWritingL = null;

                String fileSepL = System.getProperty("file.separator");
                String sheetScanNameL = "";
                String lineL = "";
                String tempLineL = "";
                String abbreviationL = "";
                String nameAttributeToSetL = "";
                String blankSpaceL = "";
                String doubleSpaceL = "  ";
                String selectedFileNameL = "";
                String bufferedStringL = "";

                // The output folder is created up front, so later per-file output paths only need
                // to join the folder and the file name.
                File outputFolderL = new File(outputFolderPath);
                if (!outputFolderL.exists()) {
                    outputFolderL.mkdirs();
                }

                boolean isMsmsResultToWriteL = false;
                boolean isMoleculeTagPresentL = false;
                boolean isDataBaseStartTagPrsentL = false;
                boolean isDataBaseEndTagPrsentL = false;
                boolean isEmptyDataBaseTagPrsent = false;
                boolean isMatchScoreTagPresent = false;
                boolean isLineToWriteInFile = false;
                boolean isFirstMatchTag = true;

                String xmlTagL = "<?xml";
                String cefTagL = "<CEF";
                String resultStartTagL = "<Results";
                String spectrumStartTagL = "<Spectrum";
                String locationStartTagL = "<Location";
                String moleculeStartTagL = "<Molecule";
                String databaseStartTagL = "<Database";
                String accessionStartTagL = "<Accession";

                String formulaAttributeL = "formula";
                String nameAttributeL = "name";
                String dbAttributeL = "db";
                String idAttributeL = "id";

                String fileTypeL = MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE");
                String databaseEndTagL = "</Database";
                String databaseEmptyTagL = "Database />";
                String moleculeEndTagL = "</Molecule";
                String resultStartTagForWritingL = "<Results>";
                String resultEndTagForWritingL = "</Results>";
                String databaseStartTagForWritingL = "<Database>";
                String databaseEndTagForWritingL = "</Database>";
                String accession_tag1_for_writingL = "<Accession db=\"Lipid ID\" id=\"";
                String endTagForWriting = "\" />";
                String moleculeEndTagForWritingL = "</Molecule>";
                String matchscoresStartTagL = "<MatchScores";
                String matchscoresEndTagL = "</MatchScores";
                String matchStartTagL = "<Match ";
                String algoAttributeL = "algo";
                String scoreAttributeL = "score";
                String simlipidDbSearchL = "SimLipid DB Search";
                String matchScoresStartTagForWritingL = "<MatchScores>";
                String matchScoresEndTagForWritingL = "</MatchScores>";
                String keggIdValueL = "KEGG ID";
                String pubChemIdValueL = "PubChem ID";
                String chebiIdValueL = "ChEBI ID";
                String compoundStartTagL = "<Compound";
                String compoundEndTagL = "</Compound";
                String compoundListStartTagL = "<CompoundList";
                String mainClassValueL = "Class";
                String subClassValueL = "Sub Class";

                // The value 1 in search-type column 3 marks an MS search; every other value is
                // handled as MS/MS.
                int msProfileInfoMsSearchTypeL = 1;
                int indexL = -1;
                int totalFileCountL = selectedFileNamesList.size();
                int compoundCounterL = 0;

                String getScanInfoResultSetQueryL = PAppDataBase.getQueryManager().getQuery(
                        "MSPROFILEINFO",
                        "GET_SCAN_INFO_QRY");
                String minDeltaMassMsSearchResultsQueryL = PAppDataBase.getQueryManager().getQuery("MSDATASEARCHRESULTS",
                        "GET_EXPORT_CEF_SEARCH_RESULTS_QRY");
                String maxScoreMsmsSearchResultsQueryL = PAppDataBase.getQueryManager().getQuery("MSMSDATASEARCHRESULTS",
                        "GET_EXPORT_CEF_SEARCH_RESULTS_QRY");
                String lipidIdAbbreviationSystematicNameQueryL = PAppDataBase.getQueryManager().getQuery(
                        "LIPIDINFO",
                        "GET_EXPORT_CEF_LIPID_DATA_INFO_FOR_LIPID_NO_QRY");
                String getAgilentFileDataObjectForExportQueryL = PAppDataBase.getQueryManager().getQuery(
                        "MSPROFILEINFO",
                        "GET_AGILENTFILEDATA_OBJECT_QRY");

                ExportCEFLipidData exportInCefLipidDataL = null;

                // The pattern "0.0###" always shows at least one decimal and at most four.
                DecimalFormat decimalFormatL = new DecimalFormat("0.0###");

                double retentimeTimeL = 0.0;
                double precursorMzL = 0.0;
                double lipidScoreL = 0.0;
                double allowedLipidScoreL = 0.0;

                // Without an active score filter the threshold stays 0.0.
                if (cefExportParams != null && cefExportParams.isScoreChecked()) {
                    allowedLipidScoreL = cefExportParams.getScore();
                }

                List<NormalizationCefData> normalizationCefDataListL = null;

                List<String> retentionTimeAndIntensityListL = null;

                NormalizationCefData normalizationCefDataL = null;

                String categoryNameL = "";
                String mainClassL = "";
                String subClassL = "";
                String fileNameL = "";

                int normalizationCefDataListSizeL = -1;

                CefInternalStandardFileReader cefInternalStandardFileReaderL = new CefInternalStandardFileReader(internalStandardFilePath);
                Map abbreviationAndNormalizationCefDataMapL = cefInternalStandardFileReaderL.getAbbreviationNormalizationCefDataMap();

                // Normalization is allowed only when the internal standard file yields at least
                // one abbreviation entry.
                if(abbreviationAndNormalizationCefDataMapL!=null && abbreviationAndNormalizationCefDataMapL.size()>0) {
                    isInternalStandardFileFormatCompatible = true;
                }

                for (int i = 0; i < selectedFileNamesList.size(); i++) {
                    // These collections are rebuilt for every file, so results from one file never
                    // reach another.
                    normalizationCefDataListL = new ArrayList<NormalizationCefData>();
                    scanNoExportLipidObjMapL = new LinkedHashMap();
                    List otherInformationToFetchLipidNoListL = new ArrayList(); //this list stores lipid(s) whose other information like name, etc needs to be fetched

                    // Option 2 ends the whole export at once; the files not yet processed are
                    // neither written nor recorded as failed.
                    if (slProgressBarDlg.getOption() == 2) {
                        return;
                    } else {
                        selectedFileNameL = selectedFileNamesList.get(i).toString();

                        slProgressBarDlg.setTitle("Exporting " + (i + 1) + " out of " + totalFileCountL + " files");
                        slProgressBarDlg.setMessage("Exporting results to file " + selectedFileNameL + ".cef");

                        agilentFileDataL = msProfileModule.getAgilentFileDataObjectForExport(selectedFileNameL, getAgilentFileDataObjectForExportQueryL);

                        if (agilentFileDataL != null) {
                            File fileToBeParsedL = new File(agilentFileDataL.getPath());

                            // The copy is written to the output folder under the source file's own
                            // name, so a source that already sits in that folder is skipped;
                            // otherwise FileWriter would truncate the file while it is still being
                            // read.
                            if (fileToBeParsedL.exists() && (!fileToBeParsedL.getParent().equals(outputFolderL.getAbsolutePath()))) {
                                ResultSet resultSetL = msProfileModule.getScanInfoResultSet(selectedFileNameL, fileTypeL, getScanInfoResultSetQueryL);

                                try {
                                    if (resultSetL != null) {
                                        while (resultSetL.next()) {
                                            retentimeTimeL = 0.0;
                                            precursorMzL = 0.0;

                                            try {
                                                sheetScanNameL = resultSetL.getString(2);

                                                int scanNoL = -1;

                                                // A blank sheet scan name leaves the scan number at
                                                // -1, which fails any compound-number range that
                                                // starts at 0 or above.
                                                if (sheetScanNameL != null && sheetScanNameL.trim().length() > 0) {
                                                    scanNoL = Integer.parseInt(sheetScanNameL);
                                                }

                                                ProfileParameters defaultParamL = (ProfileParameters) resultSetL.getObject("DEFAULTPARAM");

                                                // An empty retention time stays 0.0; with the ignore
                                                // flag off, the filter below lets zero retention
                                                // times and zero precursor m/z values pass the range
                                                // checks instead of rejecting them.
                                                if (!defaultParamL.getRetentionTime().trim().equals("")) {
                                                    retentimeTimeL = Double.parseDouble(defaultParamL.getRetentionTime());
                                                }

                                                precursorMzL = defaultParamL.getPrecursorMbyZ();

                                                // scans outside the export filter are skipped
                                                if (cefExportParams != null
                                                        && ((cefExportParams.isCompundIdChecked() && (scanNoL < cefExportParams.getCompoundNoFrom() || scanNoL > cefExportParams.getCompoundNoTo()))
                                                        || (cefExportParams.isPrecursorMzChecked()
                                                        && (precursorMzL < cefExportParams.getPrecursorMzFrom() || precursorMzL > cefExportParams.getPrecursorMzTo()) && (cefExportParams.getIsIgnoreRtPrecusorMByZ() == true || precursorMzL != 0.0))
                                                        || (cefExportParams.isRetentionTimeChecked()
                                                        && (retentimeTimeL < cefExportParams.getRetentionTimeFrom() || retentimeTimeL > cefExportParams.getRetentionTimeTo()) && (cefExportParams.getIsIgnoreRtPrecusorMByZ() == true || retentimeTimeL != 0.0)))) {
                                                } else {
                                                    // Column 3 holds the search type: 1 takes the MS
                                                    // search row with the smallest delta mass, any other
                                                    // value takes the MS/MS row with the highest score.
                                                    if (resultSetL.getInt(3) == msProfileInfoMsSearchTypeL) {
                                                        ResultSet searchDataResultSetL = msProfileModule.getMinDeltaMassMSSearchResults(resultSetL.getInt(1), minDeltaMassMsSearchResultsQueryL);

                                                        if (searchDataResultSetL != null) {
                                                            if (searchDataResultSetL.next()) {
                                                                exportLipidDataL = new ExportLipidData();

                                                                abbreviationL = searchDataResultSetL.getString("ABBREVIATION");

                                                                exportLipidDataL.setLipidId(searchDataResultSetL.getString("LIPIDID"));
                                                                exportLipidDataL.setComposition(searchDataResultSetL.getString("COMPOSITION"));
                                                                exportLipidDataL.setAbbreviation(abbreviationL);
                                                                exportLipidDataL.setDeltaMass(searchDataResultSetL.getDouble("DELTAMASS"));

                                                                // Lipid numbers are collected without duplicates, so
                                                                // the lipid details are fetched once per lipid in a
                                                                // single batch after all scans are read.
                                                                if (!otherInformationToFetchLipidNoListL.contains(searchDataResultSetL.getInt("LIPIDNO"))) {
                                                                    otherInformationToFetchLipidNoListL.add(searchDataResultSetL.getInt("LIPIDNO"));
                                                                }

                                                                // Results are keyed by scan number; a later row with
                                                                // the same scan number replaces the earlier one, and
                                                                // unnamed scans all share the key -1.
                                                                scanNoExportLipidObjMapL.put(scanNoL, exportLipidDataL);
                                                            }

                                                            searchDataResultSetL.close();
                                                        }
                                                    } else {
                                                        ResultSet searchDataResultSetL = msProfileModule.getMaxScoreMSMSSearchResults(resultSetL.getInt(1), maxScoreMsmsSearchResultsQueryL);

                                                        if (searchDataResultSetL != null) {
                                                            if (searchDataResultSetL.next()) {
                                                                lipidScoreL = searchDataResultSetL.getDouble("SCORE");

                                                                // A score below the threshold drops the whole scan,
                                                                // so it never enters scanNoExportLipidObjMapL. With
                                                                // the score box unchecked the threshold is 0.0.
                                                                if (lipidScoreL < allowedLipidScoreL) {
                                                                    continue;
                                                                }

                                                                exportLipidDataL = new ExportLipidData();

                                                                if (!otherInformationToFetchLipidNoListL.contains(searchDataResultSetL.getInt("LIPIDNO"))) {
                                                                    otherInformationToFetchLipidNoListL.add(searchDataResultSetL.getInt("LIPIDNO"));
                                                                }

                                                                exportLipidDataL.setLipidId(searchDataResultSetL.getString("LIPIDID"));
                                                                exportLipidDataL.setComposition(searchDataResultSetL.getString("COMPOSITION"));
                                                                exportLipidDataL.setAbbreviation("");
                                                                exportLipidDataL.setScore(lipidScoreL);

                                                                scanNoExportLipidObjMapL.put(scanNoL, exportLipidDataL);
                                                            }

                                                            searchDataResultSetL.close();
                                                        }
                                                    }
                                                }
                                            } catch (Exception theException) {
                                                // A failure on one scan row is printed and only that
                                                // row is skipped; the remaining rows and the file
                                                // still go through.
                                                theException.printStackTrace();
                                            }
                                        }

                                        resultSetL.close();
                                    }

                                    if (otherInformationToFetchLipidNoListL.size() > 0) {
                                        lipidIdExportCefLipidDataObjectMapL
                                                = itsTopFrame.getLipidManager().getLipidModule().getLipidIDExportCEFLipidDataObjectMap(otherInformationToFetchLipidNoListL, lipidIdAbbreviationSystematicNameQueryL);
                                    }

                                    otherInformationToFetchLipidNoListL = null;
                                } catch (SQLException theException) {
                                    theException.printStackTrace();
                                }

                                abbreviationL = "";

                                // Keys are 1-based compound numbers that must line up with
                                // compoundCounterL below; each value is a list whose entry 0 is
                                // the MS/MS scan-number set and entry 1 is the MS scan-number set.
                                Map compoundNoScanNoListOfListMapL = agilentFileDataL.getCompoundNoScanNosListMap();
                                outputFile = new File(outputFolderL.getPath() + fileSepL + fileToBeParsedL.getName());

                                // Only the compound-to-scan map is needed from here on, so the
                                // file data object is dropped.
                                agilentFileDataL = null;

                                try {
                                    compoundCounterL = 0;

                                    bufferedReader = new BufferedReader(new InputStreamReader(new DataInputStream(new FileInputStream(fileToBeParsedL))));
                                    bufferedWriter = new BufferedWriter(new FileWriter(outputFile));

                                    String nextLineL = bufferedReader.readLine();

                                    if (nextLineL != null) {
                                        // The XML declaration is optional: when present it is
                                        // copied as the first line, and the next line is then
                                        // checked for the CEF tag.
                                        if (nextLineL.indexOf(xmlTagL) != -1) {
                                            bufferedWriter.write(nextLineL);
                                            bufferedWriter.newLine();

                                            nextLineL = bufferedReader.readLine();
                                        }
                                    }

                                    if (nextLineL != null) {
                                        // Compound processing happens only when a CEF tag line is
                                        // found; otherwise the output holds at most the
                                        // declaration. Every line after this one is written with a
                                        // leading newLine, so no blank line ends the file.
                                        if (nextLineL.indexOf(cefTagL) != -1) {
                                            bufferedWriter.write(nextLineL);

                                            while ((nextLineL = bufferedReader.readLine()) != null) {
                                                // CompoundList also starts with "<Compound", so it
                                                // is excluded here and copied like any other line.
                                                if ((nextLineL.indexOf(compoundStartTagL) != -1)
                                                        && (nextLineL.indexOf(compoundListStartTagL) == -1)) {
                                                    bufferedWriter.newLine();
                                                    bufferedWriter.write(nextLineL);

                                                    bufferedWriter.flush();
                                                    // The counter counts Compound elements in file
                                                    // order, starting at 1, so it matches the compound
                                                    // keys of compoundNoScanNoListOfListMapL only while
                                                    // the source file keeps that order.
                                                    compoundCounterL++;
                                                    normalizationCefDataL = new NormalizationCefData();
                                                    normalizationCefDataL.setCompoundNo(compoundCounterL);
                                                    exportLipidDataToBeUsedForWritingL = null;
                                                    isMsmsResultToWriteL = false;

                                                    // A compound with no entry in the map, or empty scan
                                                    // sets, simply gets no result and is copied through
                                                    // unchanged.
                                                    scanNoListOfListL = (List) compoundNoScanNoListOfListMapL.get(compoundCounterL);

                                                    if (scanNoListOfListL != null && scanNoListOfListL.size() > 0) {
                                                        msmsScanNoSetL = (Set) scanNoListOfListL.get(0);

                                                        // MS/MS results are preferred; among them the
                                                        // highest score wins, and on equal scores the first
                                                        // scan met by the set's iterator is kept.
                                                        if (msmsScanNoSetL != null && msmsScanNoSetL.size() > 0) {
                                                            scanNoIteratorL = msmsScanNoSetL.iterator();

                                                            while (scanNoIteratorL.hasNext()) {
                                                                exportLipidDataL = (ExportLipidData) scanNoExportLipidObjMapL.get(scanNoIteratorL.next());

                                                                if (exportLipidDataL != null) {
                                                                    if (exportLipidDataToBeUsedForWritingL != null) {
                                                                        if (exportLipidDataL.getScore() > exportLipidDataToBeUsedForWritingL.getScore()) {
                                                                            exportLipidDataToBeUsedForWritingL = exportLipidDataL;
                                                                        }
                                                                    } else {
                                                                        exportLipidDataToBeUsedForWritingL = exportLipidDataL;
                                                                    }

                                                                    isMsmsResultToWriteL = true;
                                                                }

                                                                exportLipidDataL = null;
                                                            }
                                                        }

                                                        // MS results are consulted only when no MS/MS scan
                                                        // of the compound has a result; the smallest delta
                                                        // mass wins, and ties keep the first scan found.
                                                        if (exportLipidDataToBeUsedForWritingL == null) {
                                                            msScanNoSetL = (Set) scanNoListOfListL.get(1);

                                                            if (msScanNoSetL != null && msScanNoSetL.size() > 0) {
                                                                scanNoIteratorL = msScanNoSetL.iterator();

                                                                while (scanNoIteratorL.hasNext()) {
                                                                    exportLipidDataL = (ExportLipidData) scanNoExportLipidObjMapL.get(scanNoIteratorL.next());

                                                                    if (exportLipidDataL != null) {
                                                                        if (exportLipidDataToBeUsedForWritingL != null) {
                                                                            if (exportLipidDataL.getDeltaMass() < exportLipidDataToBeUsedForWritingL.getDeltaMass()) {
                                                                                exportLipidDataToBeUsedForWritingL = exportLipidDataL;
                                                                            }
                                                                        } else {
                                                                            exportLipidDataToBeUsedForWritingL = exportLipidDataL;
                                                                        }
                                                                    }

                                                                    exportLipidDataL = null;
                                                                }
                                                            }
                                                        }
                                                    }

                                                    // With no result, the compound is copied through its
                                                    // end tag unchanged, but the retention time and
                                                    // intensity from the Location line are still
                                                    // recorded for normalization.
                                                    if (exportLipidDataToBeUsedForWritingL == null) {
                                                        while ((nextLineL = bufferedReader.readLine()) != null) {
                                                            if (nextLineL.indexOf(compoundEndTagL) != -1) {
                                                                break;
                                                            }

                                                            if (nextLineL.indexOf(locationStartTagL) != -1) { // to find the retention time and intensity value to store it in normalization cef data object
                                                                retentionTimeAndIntensityListL = parseRtIntensity(nextLineL);

                                                                normalizationCefDataL.setRetentionTime(Double.parseDouble(retentionTimeAndIntensityListL.get(0).toString()));
                                                                normalizationCefDataL.setIntensity(Double.parseDouble(retentionTimeAndIntensityListL.get(1).toString()));
                                                            }

                                                            bufferedWriter.newLine();
                                                            bufferedWriter.write(nextLineL);

                                                            bufferedWriter.flush();
                                                        }

                                                        // This writes the Compound end line that ended the
                                                        // loop above.
                                                        bufferedWriter.newLine();
                                                        bufferedWriter.write(nextLineL);

                                                        bufferedWriter.flush();
                                                    } else {
                                                        while ((nextLineL = bufferedReader.readLine()) != null) {
                                                            if (nextLineL.indexOf(compoundEndTagL) != -1) {
                                                                break;
                                                            }

                                                            if (nextLineL.indexOf(locationStartTagL) != -1) {
                                                                bufferedWriter.newLine();
                                                                bufferedWriter.write(nextLineL);

                                                                retentionTimeAndIntensityListL = parseRtIntensity(nextLineL);

                                                                normalizationCefDataL.setRetentionTime(Double.parseDouble(retentionTimeAndIntensityListL.get(0).toString()));
                                                                normalizationCefDataL.setIntensity(Double.parseDouble(retentionTimeAndIntensityListL.get(1).toString()));

                                                                bufferedWriter.flush();

                                                                List<String> bufferedLineListL = new ArrayList<String>();

                                                                // The Location line's leading whitespace is the base
                                                                // indentation for the Results block written below.
                                                                blankSpaceL = nextLineL.substring(0, nextLineL.indexOf("<"));

                                                                // Lines after Location are held back up to and
                                                                // including the Spectrum line, so that Results
                                                                // content can be written or patched before it and
                                                                // the held lines replayed afterwards.
                                                                while ((nextLineL = bufferedReader.readLine()) != null) {
                                                                    if (nextLineL.indexOf(spectrumStartTagL) != -1) {
                                                                        break;
                                                                    }

                                                                    bufferedLineListL.add(nextLineL);
                                                                }

                                                                bufferedLineListL.add(nextLineL);

                                                                // This map is filled only when at least one lipid
                                                                // number was collected, and a chosen result can only
                                                                // exist in that case, so the lookup runs only when
                                                                // the map has been built.
                                                                exportInCefLipidDataL = (ExportCEFLipidData) lipidIdExportCefLipidDataObjectMapL.get(exportLipidDataToBeUsedForWritingL.getLipidId());

                                                                if (exportInCefLipidDataL != null) {
                                                                    // For MS/MS results the name comes from the lipid
                                                                    // table's abbreviation; for MS results it comes from
                                                                    // the search row's abbreviation. An empty
                                                                    // abbreviation falls back to the systematic name,
                                                                    // and no lipid record gives an empty name.
                                                                    if (isMsmsResultToWriteL) {
                                                                        abbreviationL = exportInCefLipidDataL.getAbbreviation();

                                                                        if (abbreviationL == null) {
                                                                            abbreviationL = "";
                                                                        }
                                                                    } else {
                                                                        abbreviationL = exportLipidDataToBeUsedForWritingL.getAbbreviation();
                                                                    }

                                                                    if (abbreviationL.trim().length() == 0) {
                                                                        nameAttributeToSetL = exportInCefLipidDataL.getSystematicName();

                                                                        if (nameAttributeToSetL == null) {
                                                                            nameAttributeToSetL = "";
                                                                        }
                                                                    } else {
                                                                        nameAttributeToSetL = abbreviationL;
                                                                    }
                                                                } else {
                                                                    nameAttributeToSetL = "";
                                                                }

                                                                // When the held block has no Results element, a
                                                                // complete Results/Molecule/Database block is
                                                                // written after the Location line, and the held
                                                                // lines follow it unchanged.
                                                                if (bufferedLineListL.toString().indexOf(resultStartTagL) == -1) {
                                                                    bufferedWriter.newLine();
                                                                    bufferedWriter.write(blankSpaceL + resultStartTagForWritingL);

                                                                    bufferedWriter.newLine();
                                                                    bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                            + moleculeStartTagL + " " + nameAttributeL + "=\""
                                                                            + nameAttributeToSetL + "\" " + formulaAttributeL + "=\""
                                                                            + exportLipidDataToBeUsedForWritingL.getComposition() + "\">");

                                                                    if (isMsmsResultToWriteL) {
                                                                        bufferedWriter.newLine();
                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                + doubleSpaceL + matchScoresStartTagForWritingL);

                                                                        bufferedWriter.newLine();
                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                + doubleSpaceL + doubleSpaceL + matchStartTagL
                                                                                + algoAttributeL + "=\"" + simlipidDbSearchL + "\" " + scoreAttributeL
                                                                                + "=\"" + decimalFormatL.format(exportLipidDataToBeUsedForWritingL.getScore() * 100) + "\" />");

                                                                        bufferedWriter.newLine();
                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                + doubleSpaceL + matchScoresEndTagForWritingL);
                                                                    }

                                                                    bufferedWriter.newLine();
                                                                    bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                            + doubleSpaceL + databaseStartTagForWritingL);

                                                                    bufferedWriter.newLine();
                                                                    bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                            + doubleSpaceL + doubleSpaceL + accession_tag1_for_writingL
                                                                            + exportLipidDataToBeUsedForWritingL.getLipidId() + endTagForWriting);

                                                                    if (exportInCefLipidDataL != null) {
                                                                        if (exportInCefLipidDataL.getPubChemID().trim().length() > 0) {
                                                                            bufferedWriter.newLine();
                                                                            bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                    + doubleSpaceL + doubleSpaceL + accessionStartTagL
                                                                                    + " " + dbAttributeL + "=\"" + pubChemIdValueL + "\" "
                                                                                    + idAttributeL + "=\"" + exportInCefLipidDataL.getPubChemID() + "\" />");
                                                                        }

                                                                        if (exportInCefLipidDataL.getKeggId().trim().length() > 0) {
                                                                            bufferedWriter.newLine();
                                                                            bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                    + doubleSpaceL + doubleSpaceL + accessionStartTagL
                                                                                    + " " + dbAttributeL + "=\"" + keggIdValueL + "\" "
                                                                                    + idAttributeL + "=\"" + exportInCefLipidDataL.getKeggId() + "\" />");
                                                                        }

                                                                        if (exportInCefLipidDataL.getChebiId().trim().length() > 0) {
                                                                            bufferedWriter.newLine();
                                                                            bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                    + doubleSpaceL + doubleSpaceL + accessionStartTagL
                                                                                    + " " + dbAttributeL + "=\"" + chebiIdValueL + "\" "
                                                                                    + idAttributeL + "=\"" + exportInCefLipidDataL.getChebiId() + "\" />");
                                                                        }

                                                                        // Category, main class and sub class are also stored
                                                                        // on the normalization record; a main or sub class
                                                                        // is written as an accession only when it is not
                                                                        // empty.
                                                                        normalizationCefDataL.setCategoryName(exportInCefLipidDataL.getCategoryName());

                                                                        mainClassL = exportInCefLipidDataL.getMainClass();

                                                                        if (mainClassL.length() > 0) {
                                                                            bufferedWriter.newLine();

                                                                            normalizationCefDataL.setMainClass(mainClassL);

                                                                            bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                    + doubleSpaceL + doubleSpaceL + accessionStartTagL
                                                                                    + " " + dbAttributeL + "=\"" + mainClassValueL + "\" "
                                                                                    + idAttributeL + "=\"" + mainClassL + "\" />");
                                                                        }

                                                                        subClassL = exportInCefLipidDataL.getSubClass();

                                                                        if (subClassL.length() > 0) {
                                                                            bufferedWriter.newLine();

                                                                            normalizationCefDataL.setSubClass(subClassL);

                                                                            bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                    + doubleSpaceL + doubleSpaceL + accessionStartTagL
                                                                                    + " " + dbAttributeL + "=\"" + subClassValueL + "\" "
                                                                                    + idAttributeL + "=\"" + subClassL + "\" />");
                                                                        }
                                                                    }

                                                                    bufferedWriter.newLine();
                                                                    bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                            + doubleSpaceL + databaseEndTagForWritingL);

                                                                    bufferedWriter.newLine();
                                                                    bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                            + moleculeEndTagForWritingL);

                                                                    bufferedWriter.newLine();
                                                                    bufferedWriter.write(blankSpaceL + resultEndTagForWritingL);

                                                                    bufferedWriter.flush();

                                                                    for (int j = 0; j < bufferedLineListL.size(); j++) {
                                                                        bufferedWriter.newLine();
                                                                        bufferedWriter.write(bufferedLineListL.get(j).toString());

                                                                        bufferedWriter.flush();
                                                                    }
                                                                } else {
                                                                    isMoleculeTagPresentL = false;
                                                                    isDataBaseStartTagPrsentL = false;
                                                                    isDataBaseEndTagPrsentL = false;
                                                                    isEmptyDataBaseTagPrsent = false;
                                                                    isMatchScoreTagPresent = false;

                                                                    // List.toString joins the held lines as "[a, b,
                                                                    // ...]", so these tag checks look across the whole
                                                                    // held block, not at one line.
                                                                    bufferedStringL = bufferedLineListL.toString();

                                                                    if (bufferedStringL.indexOf(moleculeStartTagL) != -1) {
                                                                        isMoleculeTagPresentL = true;
                                                                    }

                                                                    if (bufferedStringL.indexOf(databaseStartTagL) != -1) {
                                                                        isDataBaseStartTagPrsentL = true;
                                                                    }

                                                                    if (bufferedStringL.indexOf(databaseEndTagL) != -1) {
                                                                        isDataBaseEndTagPrsentL = true;
                                                                    }

                                                                    // A self-closing "<Database />" counts as empty only
                                                                    // when no separate open and close Database tags also
                                                                    // appear in the block.
                                                                    if (bufferedStringL.indexOf(databaseEmptyTagL) != -1) {
                                                                        isEmptyDataBaseTagPrsent = true;

                                                                    }

                                                                    if (isDataBaseEndTagPrsentL && isDataBaseStartTagPrsentL) {
                                                                        isEmptyDataBaseTagPrsent = false;
                                                                    }

                                                                    if (bufferedStringL.indexOf(matchscoresStartTagL) != -1) {
                                                                        isMatchScoreTagPresent = true;
                                                                    }

                                                                    bufferedStringL = null;

                                                                    if (isMoleculeTagPresentL) {
                                                                        for (int j = 0; j < bufferedLineListL.size(); j++) {
                                                                            bufferedWriter.newLine();

                                                                            lineL = bufferedLineListL.get(j).toString();

                                                                            if (lineL.indexOf(moleculeStartTagL) != -1) {
                                                                                // The first occurrence of "name" in the Molecule
                                                                                // line is taken; if it is followed by = and a quote,
                                                                                // the text between the quotes is replaced. For
                                                                                // example, <Molecule name="A" formula="B"> becomes
                                                                                // <Molecule name="PC 34:1" formula="B"> when
                                                                                // nameAttributeToSetL is "PC 34:1".
                                                                                indexL = lineL.indexOf(nameAttributeL);

                                                                                if (indexL != -1) {
                                                                                    tempLineL = lineL.substring(indexL + nameAttributeL.length());

                                                                                    if (tempLineL.trim().indexOf("=") == 0) {
                                                                                        int doubleQuotesIndexL = tempLineL.indexOf("\"");

                                                                                        tempLineL = tempLineL.substring(tempLineL.indexOf("=") + 1);

                                                                                        if (tempLineL.trim().indexOf("\"") == 0) {
                                                                                            tempLineL = tempLineL.substring(tempLineL.indexOf("\"") + 1);

                                                                                            lineL = lineL.substring(0, indexL + nameAttributeL.length() + doubleQuotesIndexL + 1)
                                                                                                    + nameAttributeToSetL + tempLineL.substring(tempLineL.indexOf("\""));
                                                                                        }
                                                                                    }
                                                                                } else {
                                                                                    // With no name attribute, name="..." is inserted
                                                                                    // directly after the "<Molecule" text and the
                                                                                    // original leading indentation is kept.
                                                                                    lineL = lineL.substring(0, lineL.indexOf("<")) + lineL.trim().substring(0, moleculeStartTagL.length())
                                                                                            + " " + nameAttributeL + "=\"" + nameAttributeToSetL + "\"" + lineL.trim().substring(moleculeStartTagL.length());
                                                                                }

                                                                                indexL = lineL.indexOf(formulaAttributeL);

                                                                                if (indexL != -1) {
                                                                                    tempLineL = lineL.substring(indexL + formulaAttributeL.length());

                                                                                    if (tempLineL.trim().indexOf("=") == 0) {
                                                                                        int doubleQuotesIndexL = tempLineL.indexOf("\"");

                                                                                        tempLineL = tempLineL.substring(tempLineL.indexOf("=") + 1);

                                                                                        if (tempLineL.trim().indexOf("\"") == 0) {
                                                                                            tempLineL = tempLineL.substring(tempLineL.indexOf("\"") + 1);

                                                                                            lineL = lineL.substring(0, indexL + formulaAttributeL.length() + doubleQuotesIndexL + 1)
                                                                                                    + exportLipidDataToBeUsedForWritingL.getComposition() + tempLineL.substring(tempLineL.indexOf("\""));
                                                                                        }
                                                                                    }
                                                                                } else {
                                                                                    // With no formula attribute, the formula is inserted
                                                                                    // after the second double quote on the line, which
                                                                                    // is the closing quote of the name value written
                                                                                    // just above.
                                                                                    indexL = lineL.indexOf("\"", lineL.indexOf("\"") + 1);
                                                                                    lineL = lineL.substring(0, indexL + 1) + " " + formulaAttributeL + "=\""
                                                                                            + exportLipidDataToBeUsedForWritingL.getComposition() + "\"" + lineL.substring(indexL + 1);
                                                                                }

                                                                                bufferedWriter.write(lineL);

                                                                                // A MatchScores block is added after the Molecule
                                                                                // line only for MS/MS results and only when the held
                                                                                // block has no MatchScores element.
                                                                                if (isMsmsResultToWriteL && (!isMatchScoreTagPresent)) {
                                                                                    blankSpaceL = lineL.substring(0, lineL.indexOf("<"));

                                                                                    bufferedWriter.newLine();
                                                                                    bufferedWriter.write(blankSpaceL + doubleSpaceL + matchScoresStartTagForWritingL);

                                                                                    bufferedWriter.newLine();
                                                                                    bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                            + doubleSpaceL + matchStartTagL
                                                                                            + algoAttributeL + "=\"" + simlipidDbSearchL + "\" " + scoreAttributeL
                                                                                            + "=\"" + decimalFormatL.format(exportLipidDataToBeUsedForWritingL.getScore() * 100) + "\" />");

                                                                                    bufferedWriter.newLine();
                                                                                    bufferedWriter.write(blankSpaceL + doubleSpaceL + matchScoresEndTagForWritingL);
                                                                                }
                                                                            } else if (isMsmsResultToWriteL && (lineL.indexOf(matchscoresStartTagL) != -1) && (lineL.indexOf("/>") == -1)) {
                                                                                bufferedWriter.write(lineL); // write matchscores start tag

                                                                                bufferedWriter.flush();

                                                                                j++;

                                                                                isLineToWriteInFile = false;
                                                                                isFirstMatchTag = true;

                                                                                if (j < bufferedLineListL.size()) {
                                                                                    lineL = bufferedLineListL.get(j).toString();

                                                                                    while (j < bufferedLineListL.size()) {
                                                                                        if (lineL.indexOf(matchscoresEndTagL) != -1) {
                                                                                            break;
                                                                                        }

                                                                                        if (lineL.indexOf(matchStartTagL) != -1) {
                                                                                            if (isFirstMatchTag) {
                                                                                                indexL = lineL.indexOf(algoAttributeL);

                                                                                                if (indexL != -1) {
                                                                                                    tempLineL = lineL.substring(indexL + algoAttributeL.length());

                                                                                                    if (tempLineL.trim().indexOf("=") == 0) {
                                                                                                        int doubleQuotesIndexL = tempLineL.indexOf("\"");

                                                                                                        tempLineL = tempLineL.substring(tempLineL.indexOf("=") + 1);

                                                                                                        if (tempLineL.trim().indexOf("\"") == 0) {
                                                                                                            tempLineL = tempLineL.substring(tempLineL.indexOf("\"") + 1);

                                                                                                            lineL = lineL.substring(0, indexL + algoAttributeL.length() + doubleQuotesIndexL + 1) + simlipidDbSearchL + tempLineL.substring(tempLineL.indexOf("\""));
                                                                                                        }
                                                                                                    }
                                                                                                } else {
                                                                                                    lineL = lineL.substring(0, lineL.indexOf("<")) + lineL.trim().substring(0, matchStartTagL.length())
                                                                                                            + algoAttributeL + "=\"" + simlipidDbSearchL + "\" " + lineL.trim().substring(matchStartTagL.length());
                                                                                                }

                                                                                                indexL = lineL.indexOf(scoreAttributeL);

                                                                                                if (indexL != -1) {
                                                                                                    tempLineL = lineL.substring(indexL + scoreAttributeL.length());

                                                                                                    if (tempLineL.trim().indexOf("=") == 0) {
                                                                                                        int doubleQuotesIndexL = tempLineL.indexOf("\"");

                                                                                                        tempLineL = tempLineL.substring(tempLineL.indexOf("=") + 1);

                                                                                                        if (tempLineL.trim().indexOf("\"") == 0) {
                                                                                                            tempLineL = tempLineL.substring(tempLineL.indexOf("\"") + 1);

                                                                                                            lineL = lineL.substring(0, indexL + scoreAttributeL.length() + doubleQuotesIndexL + 1)
                                                                                                                    + decimalFormatL.format(exportLipidDataToBeUsedForWritingL.getScore() * 100) + tempLineL.substring(tempLineL.indexOf("\""));
                                                                                                        }
                                                                                                    }
                                                                                                } else {
                                                                                                    indexL = lineL.indexOf("\"", lineL.indexOf("\"") + 1);

                                                                                                    lineL = lineL.substring(0, indexL + 1) + " " + scoreAttributeL + "=\""
                                                                                                            + decimalFormatL.format(exportLipidDataToBeUsedForWritingL.getScore() * 100) + "\"" + lineL.substring(indexL + 1);
                                                                                                }

                                                                                                isLineToWriteInFile = true;
                                                                                                isFirstMatchTag = false;
                                                                                            } else {
                                                                                                isLineToWriteInFile = false;
                                                                                            }
                                                                                        } else {
                                                                                            isLineToWriteInFile = true;
                                                                                        }

                                                                                        if (isLineToWriteInFile) {
                                                                                            bufferedWriter.newLine();
                                                                                            bufferedWriter.write(lineL);
                                                                                        }

                                                                                        j++;

                                                                                        if (j < bufferedLineListL.size()) {
                                                                                            lineL = bufferedLineListL.get(j).toString();
                                                                                        }
                                                                                    }

                                                                                    // No Match line was found before the end tag, so one
                                                                                    // is written at the end tag's indentation plus two
                                                                                    // spaces, and then the end tag itself.
                                                                                    if (isFirstMatchTag) {
                                                                                        bufferedWriter.newLine();

                                                                                        blankSpaceL = lineL.substring(0, lineL.indexOf("<"));

                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + matchStartTagL + algoAttributeL + "=\"" + simlipidDbSearchL + "\" " + scoreAttributeL
                                                                                                + "=\"" + decimalFormatL.format(exportLipidDataToBeUsedForWritingL.getScore() * 100) + "\" />");
                                                                                    }

                                                                                    bufferedWriter.newLine();
                                                                                    bufferedWriter.write(lineL);
                                                                                }
                                                                            } else if (lineL.indexOf(databaseStartTagL) != -1 && lineL.indexOf("/>") == -1) {	//write accession info right after the database start tag
                                                                                bufferedWriter.write(lineL);

                                                                                bufferedWriter.flush();

                                                                                bufferedWriter.newLine();
                                                                                blankSpaceL = lineL.substring(0, lineL.indexOf("<"));

                                                                                bufferedWriter.write(blankSpaceL + doubleSpaceL + accession_tag1_for_writingL
                                                                                        + exportLipidDataToBeUsedForWritingL.getLipidId() + endTagForWriting);

                                                                                if (exportInCefLipidDataL != null) {
                                                                                    if (exportInCefLipidDataL.getPubChemID().trim().length() > 0) {
                                                                                        bufferedWriter.newLine();
                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + accessionStartTagL + " " + dbAttributeL + "=\"" + pubChemIdValueL + "\" "
                                                                                                + idAttributeL + "=\"" + exportInCefLipidDataL.getPubChemID() + "\" />");
                                                                                    }

                                                                                    if (exportInCefLipidDataL.getKeggId().trim().length() > 0) {
                                                                                        bufferedWriter.newLine();
                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + accessionStartTagL + " " + dbAttributeL + "=\"" + keggIdValueL + "\" "
                                                                                                + idAttributeL + "=\"" + exportInCefLipidDataL.getKeggId() + "\" />");
                                                                                    }

                                                                                    if (exportInCefLipidDataL.getChebiId().trim().length() > 0) {
                                                                                        bufferedWriter.newLine();
                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + accessionStartTagL + " " + dbAttributeL + "=\"" + chebiIdValueL + "\" "
                                                                                                + idAttributeL + "=\"" + exportInCefLipidDataL.getChebiId() + "\" />");
                                                                                    }

                                                                                    normalizationCefDataL.setCategoryName(exportInCefLipidDataL.getCategoryName());

                                                                                    mainClassL = exportInCefLipidDataL.getMainClass();

                                                                                    if (mainClassL.length() > 0) {
                                                                                        bufferedWriter.newLine();

                                                                                        normalizationCefDataL.setMainClass(mainClassL);

                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + accessionStartTagL + " " + dbAttributeL + "=\"" + mainClassValueL + "\" "
                                                                                                + idAttributeL + "=\"" + mainClassL + "\" />");
                                                                                    }

                                                                                    subClassL = exportInCefLipidDataL.getSubClass();

                                                                                    if (subClassL.length() > 0) {
                                                                                        bufferedWriter.newLine();

                                                                                        normalizationCefDataL.setSubClass(subClassL);

                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + accessionStartTagL + " " + dbAttributeL + "=\"" + subClassValueL + "\" "
                                                                                                + idAttributeL + "=\"" + subClassL + "\" />");
                                                                                    }
                                                                                }

                                                                                bufferedWriter.flush();

                                                                                j++;

                                                                                if (j < bufferedLineListL.size()) {
                                                                                    lineL = bufferedLineListL.get(j).toString();

                                                                                    while (j < bufferedLineListL.size()) {
                                                                                        if (lineL.indexOf(databaseEndTagL) != -1) {
                                                                                            break;
                                                                                        }

                                                                                        if (lineL.indexOf(accessionStartTagL) == -1) {
                                                                                            bufferedWriter.newLine();
                                                                                            bufferedWriter.write(lineL);
                                                                                        }

                                                                                        j++;

                                                                                        if (j < bufferedLineListL.size()) {
                                                                                            lineL = bufferedLineListL.get(j).toString();
                                                                                        }
                                                                                    }

                                                                                    bufferedWriter.newLine();
                                                                                    bufferedWriter.write(lineL);
                                                                                }
                                                                            } else if (isEmptyDataBaseTagPrsent && (lineL.indexOf(databaseEmptyTagL) != -1)) {
                                                                                blankSpaceL = lineL.substring(0, lineL.indexOf("<"));

                                                                                bufferedWriter.write(blankSpaceL + databaseStartTagForWritingL);

                                                                                bufferedWriter.newLine();
                                                                                bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                        + accession_tag1_for_writingL + exportLipidDataToBeUsedForWritingL.getLipidId() + endTagForWriting);

                                                                                if (exportInCefLipidDataL != null) {
                                                                                    if (exportInCefLipidDataL.getPubChemID().trim().length() > 0) {
                                                                                        bufferedWriter.newLine();
                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + accessionStartTagL + " " + dbAttributeL + "=\"" + pubChemIdValueL + "\" "
                                                                                                + idAttributeL + "=\"" + exportInCefLipidDataL.getPubChemID() + "\" />");
                                                                                    }

                                                                                    if (exportInCefLipidDataL.getKeggId().trim().length() > 0) {
                                                                                        bufferedWriter.newLine();
                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + accessionStartTagL + " " + dbAttributeL + "=\"" + keggIdValueL + "\" "
                                                                                                + idAttributeL + "=\"" + exportInCefLipidDataL.getKeggId() + "\" />");
                                                                                    }

                                                                                    if (exportInCefLipidDataL.getChebiId().trim().length() > 0) {
                                                                                        bufferedWriter.newLine();
                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + accessionStartTagL + " " + dbAttributeL + "=\"" + chebiIdValueL + "\" "
                                                                                                + idAttributeL + "=\"" + exportInCefLipidDataL.getChebiId() + "\" />");
                                                                                    }

                                                                                    normalizationCefDataL.setCategoryName(exportInCefLipidDataL.getCategoryName());

                                                                                    mainClassL = exportInCefLipidDataL.getMainClass();

                                                                                    if (mainClassL.length() > 0) {
                                                                                        bufferedWriter.newLine();

                                                                                        normalizationCefDataL.setMainClass(mainClassL);

                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + accessionStartTagL + " " + dbAttributeL + "=\"" + mainClassValueL + "\" "
                                                                                                + idAttributeL + "=\"" + mainClassL + "\" />");
                                                                                    }

                                                                                    subClassL = exportInCefLipidDataL.getSubClass();

                                                                                    if (subClassL.length() > 0) {
                                                                                        bufferedWriter.newLine();

                                                                                        normalizationCefDataL.setSubClass(subClassL);

                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + accessionStartTagL + " " + dbAttributeL + "=\"" + subClassValueL + "\" "
                                                                                                + idAttributeL + "=\"" + subClassL + "\" />");
                                                                                    }
                                                                                }

                                                                                bufferedWriter.newLine();
                                                                                bufferedWriter.write(blankSpaceL + databaseEndTagForWritingL);
                                                                            } else if ((!isDataBaseStartTagPrsentL) && (lineL.indexOf(moleculeEndTagL) != -1)) {
                                                                                blankSpaceL = lineL.substring(0, lineL.indexOf("<"));

                                                                                bufferedWriter.write(blankSpaceL + doubleSpaceL + databaseStartTagForWritingL);

                                                                                bufferedWriter.newLine();
                                                                                bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                        + doubleSpaceL + accession_tag1_for_writingL
                                                                                        + exportLipidDataToBeUsedForWritingL.getLipidId() + endTagForWriting);

                                                                                if (exportInCefLipidDataL != null) {
                                                                                    if (exportInCefLipidDataL.getPubChemID().trim().length() > 0) {
                                                                                        bufferedWriter.newLine();
                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + doubleSpaceL + accessionStartTagL + " " + dbAttributeL + "=\"" + pubChemIdValueL + "\" "
                                                                                                + idAttributeL + "=\"" + exportInCefLipidDataL.getPubChemID() + "\" />");
                                                                                    }

                                                                                    if (exportInCefLipidDataL.getKeggId().trim().length() > 0) {
                                                                                        bufferedWriter.newLine();
                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + doubleSpaceL + accessionStartTagL + " " + dbAttributeL + "=\"" + keggIdValueL + "\" "
                                                                                                + idAttributeL + "=\"" + exportInCefLipidDataL.getKeggId() + "\" />");
                                                                                    }

                                                                                    if (exportInCefLipidDataL.getChebiId().trim().length() > 0) {
                                                                                        bufferedWriter.newLine();
                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + doubleSpaceL + accessionStartTagL + " " + dbAttributeL + "=\"" + chebiIdValueL + "\" "
                                                                                                + idAttributeL + "=\"" + exportInCefLipidDataL.getChebiId() + "\" />");
                                                                                    }

                                                                                    normalizationCefDataL.setCategoryName(exportInCefLipidDataL.getCategoryName());

                                                                                    mainClassL = exportInCefLipidDataL.getMainClass();

                                                                                    if (mainClassL.length() > 0) {
                                                                                        bufferedWriter.newLine();

                                                                                        normalizationCefDataL.setMainClass(mainClassL);

                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + doubleSpaceL + accessionStartTagL + " " + dbAttributeL + "=\"" + mainClassValueL + "\" "
                                                                                                + idAttributeL + "=\"" + mainClassL + "\" />");
                                                                                    }

                                                                                    subClassL = exportInCefLipidDataL.getSubClass();

                                                                                    if (subClassL.length() > 0) {
                                                                                        bufferedWriter.newLine();

                                                                                        normalizationCefDataL.setSubClass(subClassL);

                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + doubleSpaceL + accessionStartTagL + " " + dbAttributeL + "=\"" + subClassValueL + "\" "
                                                                                                + idAttributeL + "=\"" + subClassL + "\" />");
                                                                                    }
                                                                                }

                                                                                bufferedWriter.newLine();
                                                                                bufferedWriter.write(blankSpaceL + doubleSpaceL + databaseEndTagForWritingL);

                                                                                bufferedWriter.newLine();
                                                                                bufferedWriter.write(lineL);
                                                                            } else {
                                                                                bufferedWriter.write(lineL);
                                                                            }

                                                                            bufferedWriter.flush();
                                                                        }
                                                                    } else {
                                                                        for (int j = 0; j < bufferedLineListL.size(); j++) {
                                                                            bufferedWriter.newLine();

                                                                            lineL = bufferedLineListL.get(j).toString();

                                                                            bufferedWriter.write(lineL);

                                                                            if (lineL.indexOf(resultStartTagL) != -1) {
                                                                                blankSpaceL = lineL.substring(0, lineL.indexOf("<"));

                                                                                bufferedWriter.newLine();
                                                                                bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                        + moleculeStartTagL + " " + nameAttributeL + "=\"" + nameAttributeToSetL + "\" "
                                                                                        + formulaAttributeL + "=\"" + exportLipidDataToBeUsedForWritingL.getComposition() + "\">");

                                                                                if (isMsmsResultToWriteL) {
                                                                                    bufferedWriter.newLine();
                                                                                    bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                            + doubleSpaceL + matchScoresStartTagForWritingL);

                                                                                    bufferedWriter.newLine();
                                                                                    bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                            + doubleSpaceL + doubleSpaceL + matchStartTagL
                                                                                            + algoAttributeL + "=\"" + simlipidDbSearchL + "\" " + scoreAttributeL
                                                                                            + "=\"" + decimalFormatL.format(exportLipidDataToBeUsedForWritingL.getScore() * 100) + "\" />");

                                                                                    bufferedWriter.newLine();
                                                                                    bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                            + doubleSpaceL + matchScoresEndTagForWritingL);
                                                                                }

                                                                                bufferedWriter.newLine();
                                                                                bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                        + doubleSpaceL + databaseStartTagForWritingL);

                                                                                bufferedWriter.newLine();
                                                                                bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                        + doubleSpaceL + doubleSpaceL + accession_tag1_for_writingL
                                                                                        + exportLipidDataToBeUsedForWritingL.getLipidId() + endTagForWriting);

                                                                                if (exportInCefLipidDataL != null) {
                                                                                    if (exportInCefLipidDataL.getPubChemID().trim().length() > 0) {
                                                                                        bufferedWriter.newLine();
                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + doubleSpaceL + doubleSpaceL + accessionStartTagL
                                                                                                + " " + dbAttributeL + "=\"" + pubChemIdValueL + "\" "
                                                                                                + idAttributeL + "=\"" + exportInCefLipidDataL.getPubChemID() + "\" />");
                                                                                    }

                                                                                    if (exportInCefLipidDataL.getKeggId().trim().length() > 0) {
                                                                                        bufferedWriter.newLine();
                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + doubleSpaceL + doubleSpaceL + accessionStartTagL
                                                                                                + " " + dbAttributeL + "=\"" + keggIdValueL + "\" "
                                                                                                + idAttributeL + "=\"" + exportInCefLipidDataL.getKeggId() + "\" />");
                                                                                    }

                                                                                    if (exportInCefLipidDataL.getChebiId().trim().length() > 0) {
                                                                                        bufferedWriter.newLine();
                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + doubleSpaceL + doubleSpaceL + accessionStartTagL
                                                                                                + " " + dbAttributeL + "=\"" + chebiIdValueL + "\" "
                                                                                                + idAttributeL + "=\"" + exportInCefLipidDataL.getChebiId() + "\" />");
                                                                                    }

                                                                                    normalizationCefDataL.setCategoryName(exportInCefLipidDataL.getCategoryName());

                                                                                    mainClassL = exportInCefLipidDataL.getMainClass();

                                                                                    if (mainClassL.length() > 0) {
                                                                                        bufferedWriter.newLine();

                                                                                        normalizationCefDataL.setMainClass(mainClassL);

                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + doubleSpaceL + doubleSpaceL + accessionStartTagL
                                                                                                + " " + dbAttributeL + "=\"" + mainClassValueL + "\" "
                                                                                                + idAttributeL + "=\"" + mainClassL + "\" />");
                                                                                    }

                                                                                    subClassL = exportInCefLipidDataL.getSubClass();

                                                                                    if (subClassL.length() > 0) {
                                                                                        bufferedWriter.newLine();

                                                                                        normalizationCefDataL.setSubClass(subClassL);

                                                                                        bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                                + doubleSpaceL + doubleSpaceL + accessionStartTagL
                                                                                                + " " + dbAttributeL + "=\"" + subClassValueL + "\" "
                                                                                                + idAttributeL + "=\"" + subClassL + "\" />");
                                                                                    }
                                                                                }

                                                                                bufferedWriter.newLine();
                                                                                bufferedWriter.write(blankSpaceL + doubleSpaceL
                                                                                        + doubleSpaceL + databaseEndTagForWritingL);

                                                                                bufferedWriter.newLine();
                                                                                bufferedWriter.write(blankSpaceL + doubleSpaceL + moleculeEndTagForWritingL);
                                                                            }

                                                                            bufferedWriter.flush();
                                                                        }
                                                                    }
                                                                }

                                                                bufferedLineListL = null;
                                                            } else {
                                                                bufferedWriter.newLine();
                                                                bufferedWriter.write(nextLineL);

                                                                bufferedWriter.flush();
                                                            }
                                                        }

                                                        // This writes the Compound end line of a compound
                                                        // that had a result.
                                                        bufferedWriter.newLine();
                                                        bufferedWriter.write(nextLineL);

                                                        bufferedWriter.flush();

                                                        // The name and formula written to the file are
                                                        // copied onto the normalization record so that it
                                                        // matches the exported annotation.
                                                        normalizationCefDataL.setAbbreviation(nameAttributeToSetL);
                                                        normalizationCefDataL.setChemicalComposition(exportLipidDataToBeUsedForWritingL.getComposition());
                                                    }

                                                    // Every compound gets a normalization record,
                                                    // including those with no result, so the list keeps
                                                    // compound order and compound numbers.
                                                    normalizationCefDataListL.add(normalizationCefDataL);

                                                } else {
                                                    bufferedWriter.newLine();
                                                    bufferedWriter.write(nextLineL);

                                                    bufferedWriter.flush();
                                                }
                                            }
                                        }
                                    }

                                    // The flag is set once a file has been copied without an
                                    // exception, even if the file had no compounds.
                                    isResultExportedForAtLeastOneFile = true;

                                    bufferedReader.close();

                                    bufferedWriter.close();
                                } catch (Exception theException) {
                                    // On failure the partly written output file stays on disk;
                                    // only its source path is added to the failure list.
                                    try {
                                        outputFile = null;

                                        bufferedReader.close();

                                        bufferedWriter.close();
                                    } catch (Exception theExc) {
                                        theExc.printStackTrace();
                                    }

                                    resultsNotWriteInFilePathList.add(fileToBeParsedL.getAbsolutePath());

                                    theException.printStackTrace();
                                }


                                //perform normalization
                                if (isToNormalizeIntensity && normalizationCefDataListL.size() > 0 && isInternalStandardFileFormatCompatible) {
                                    performInternalStandardNormaliztion(normalizationCefDataListL, abbreviationAndNormalizationCefDataMapL,
                                            fileToBeParsedL, outputFolderL);
                                }

                                // References are cleared before the next file so that large
                                // per-file maps can be freed, and gc is called for the same
                                // reason.
                                outputFile = null;
                                bufferedReader = null;
                                bufferedWriter = null;
                                scanNoExportLipidObjMapL = null;
                                compoundNoScanNoListOfListMapL = null;
                                lipidIdExportCefLipidDataObjectMapL = null;

                                System.gc();
                            } else {
                                // Here the source file is missing or already sits in the output
                                // folder, so no copy is written for it.
                                resultsNotWriteInFilePathList.add(fileToBeParsedL.getAbsolutePath());
                            }
                        }
                    }
                }
            } catch (Exception exception) {
                // Any exception outside the per-file handlers ends the export, and the remaining
                // files are left unprocessed.
                exception.printStackTrace();
            }
        }
		
		
		/**
		 * Copies the input file line by line to the output. Only lines with a Location tag are
		 * rewritten: their intensity becomes the normalized intensity of the matching list entry.
		 */
		public void writeNormalizedCefFile(String  inputFilePath, String outPutFilePath, List normalizationCefDataList) {
			
			String nextLine = "";			
			try  
		    {
				outputFile = new File(outPutFilePath);
				// Open the file   
				bufferedReader = new BufferedReader(new InputStreamReader(new DataInputStream(new FileInputStream(new File(inputFilePath)))));
				
				bufferedWriter = new BufferedWriter(new FileWriter(outPutFilePath));
				
				// This keeps at most four decimals and drops trailing zeros. For example,
				// 12.345678 becomes 12.3457 and 3.0 becomes 3.
				DecimalFormat decimalFormat = new DecimalFormat("0.####");
				String locationTag = "<Location";
				String intensityTag = "y=";
				String[] tokens = null;
				StringBuffer locationLine = null;
				String tag = "";
				int counter = 0;
				String newIntensity = "";
				NormalizationCefData normalizationCefDataObj = null;
				while ((nextLine = bufferedReader.readLine()) != null)  
		        { 
					// Location lines get their intensity replaced by the next normalized value
					if (nextLine.indexOf(locationTag) != -1) {
						// Splitting on a single space turns runs of spaces into empty tokens. Each
						// empty token is written back followed by a space, so spacing inside a
						// Location line can change.
						tokens = nextLine.split(" ");
						locationLine = new StringBuffer("");						
						for (int i = 0; i < tokens.length; i++) {				
							tag = tokens[i];					
							// This is a substring match, so any token that contains "y=" is
							// replaced, not only one that starts with it.
							if (tag.indexOf(intensityTag) != -1) {
								// The list is read in the order of Location lines, so entry N must
								// belong to the Nth Location line in the input. A file with more
								// Location lines than entries throws here and leaves the output
								// cut off at that point.
								normalizationCefDataObj = (NormalizationCefData)normalizationCefDataList.get(counter);
								newIntensity = intensityTag + "\"" + decimalFormat.format(normalizationCefDataObj.getNormalizedIntensity()) + "\"";
								locationLine.append(newIntensity + " ");
							} else {
								locationLine.append(tag);
								// A token that closes the element ("/>") gets no trailing space,
								// so a line ending with it has no trailing blank.
								if (!tag.equals(" "  ) && tag.indexOf("/>") == -1) {
									locationLine.append(" ");
								}
							}
						}
						bufferedWriter.write(locationLine.toString()); 
						bufferedWriter.newLine();
						// Flushing after every line means everything processed before a failure is
						// already on disk.
						bufferedWriter.flush();
						// counter advances once per Location line, even when the line has no y=
						// token. If a line holds two y= tokens, both get the same entry.
						counter++;
					} else {
						bufferedWriter.write(nextLine); 
						bufferedWriter.newLine();
						bufferedWriter.flush();
					}							
				}
				bufferedReader.close();
				bufferedWriter.close();
				
		   }catch (Exception exception){
			   exception.printStackTrace();
	       }	
		}
		
		
		/**
		 * Writes one header row followed by one row per list entry. An empty list gives a sheet
		 * with only the header.
		 */
		public void writeNormalizedDataXlsxFile(String  outPutFilePath, List normalizationCefDataList) {		
						
	        try {
	            outputFile = new File(outPutFilePath);
	            XSSFWorkbook workbook = new XSSFWorkbook();
	            XSSFSheet sheet = workbook.createSheet(MenuBundle.getValue("NORMALIZED_DATA_REPORT"));
	            int rowCount = 0;
	            int cellCount = 0;
	            DecimalFormat fourDigitsDecimalFormat = new DecimalFormat("0.####");
	            
	            // Row 0 is the header. Its column order must match the order in which each data
	            // row fills its cells below.
	            Row row = sheet.createRow(rowCount++);
	            Cell cell = row.createCell(cellCount++);
	            cell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
	            // Columns are auto-sized while only the header exists, so widths fit the header
	            // text and not the data.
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
	            	            	           
	            int size= normalizationCefDataList.size();
	            NormalizationCefData normalizationCefDataObj = null;
	            List internalStandardNameList = null;
	            List internalStandardRtList = null;
	            StringBuffer internalStandardNameSb = null;
	            StringBuffer internalStandardRtSb = null;
	            String temp = "";
	            for(int i= 0; i < size; i++) {
	            	cellCount = 0;
	            	normalizationCefDataObj = (NormalizationCefData) normalizationCefDataList.get(i);
	            	row = sheet.createRow(rowCount++);
	            	
	            	cell = row.createCell(cellCount++);
	            	// Formatting and then parsing back stores the rounded number in the cell
	            	// rather than the full double.
	            	cell.setCellValue(Double.parseDouble(fourDigitsDecimalFormat.format( normalizationCefDataObj.getRetentionTime())));

	            	cell = row.createCell(cellCount++);	            	
	            	cell.setCellValue(Double.parseDouble(fourDigitsDecimalFormat.format( normalizationCefDataObj.getIntensity())));
	            	
	            	
	            	cell = row.createCell(cellCount++);
			        cell.setCellValue( normalizationCefDataObj.getChemicalComposition());
			        
			        cell = row.createCell(cellCount++);
			        // Internal standard names and retention times are joined into one text cell
			        // per row instead of spread over columns.
			        cell.setCellValue(normalizationCefDataObj.getAbbreviation());
			        
			        cell = row.createCell(cellCount++);
			        internalStandardNameList = normalizationCefDataObj.getInternalStandardNameList();
			        if(internalStandardNameList != null && !internalStandardNameList.isEmpty()) {
			        	internalStandardNameSb = new StringBuffer("");
			        	for(int j =0; j < internalStandardNameList.size(); j++) {
			        		internalStandardNameSb.append(internalStandardNameList.get(j));
			        		internalStandardNameSb.append(", ");
			        	}
			        	// drop the trailing separator
			        	temp = internalStandardNameSb.toString().trim();
			        	cell.setCellValue(temp.substring(0,temp.length()-1));
			        }else {
			        	cell.setCellValue("");
			        }
			        
			        internalStandardRtList = normalizationCefDataObj.getInternalStandardsRetentionTimeList();
			        cell = row.createCell(cellCount++);
			        if(internalStandardRtList != null && !internalStandardRtList.isEmpty()) {
			        	internalStandardRtSb = new StringBuffer("");
			        	for(int j =0; j < internalStandardRtList.size(); j++) {
			        		internalStandardRtSb.append(fourDigitsDecimalFormat.format(internalStandardRtList.get(j)));
			        		internalStandardRtSb.append(", ");
			        	}
			        	temp = internalStandardRtSb.toString().trim();
			        	cell.setCellValue(temp.substring(0,temp.length()-1));
			        }else {
			        	cell.setCellValue("");
			        }
			        
			        cell = row.createCell(cellCount++);
			        cell.setCellValue(Double.parseDouble(fourDigitsDecimalFormat.format( normalizationCefDataObj.getTotalConcentration())));
			        
			        cell = row.createCell(cellCount++);
			        cell.setCellValue(Double.parseDouble(fourDigitsDecimalFormat.format( normalizationCefDataObj.getSumOfIntensity())));
			        
			        cell = row.createCell(cellCount++);
			        cell.setCellValue(normalizationCefDataObj.getMainClass());
			        
			        cell = row.createCell(cellCount++);
			        cell.setCellValue(normalizationCefDataObj.getSubClass());
			        
			        cell = row.createCell(cellCount++);
			        cell.setCellValue(Double.parseDouble(fourDigitsDecimalFormat.format( normalizationCefDataObj.getNormalizedIntensity())));
			        
			        cell = row.createCell(cellCount++);
			        cell.setCellValue(Double.parseDouble(fourDigitsDecimalFormat.format( normalizationCefDataObj.getRelativeQuantity())));		        
			        
	            }
	            
	            // The workbook is built fully in memory and written only once, at the end. An
	            // exception while building rows leaves no file.
	            FileOutputStream fileOutputStream = new FileOutputStream(new File(outPutFilePath));
	            workbook.write(fileOutputStream);
	            fileOutputStream.close();	         

	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		}

		private void performInternalStandardNormaliztion(
				List<NormalizationCefData> normalizationCefDataList,
				Map abbreviationAndNormalizationCefDataMap,
				File fileToBeParsed, File outputFolder) {

			try {

				BufferedWriter testFileWriter = null;

				// In testing mode, the intermediate maps and lists are dumped to Test.txt in the
				// output folder. This file is overwritten on every call.
				if (isTesting) {
					testFileWriter = new BufferedWriter(
							new FileWriter(
									outputFolder.getPath()
											+ System
													.getProperty("file.separator")
											+ "Test.txt"));
				}

				String categoryMainSubClassKey = "";

				Map<String, NormalizationCefData> matchedAbbreviationAndNormalizationCefDataMap = new HashMap<String, NormalizationCefData>();

				Map<String, List<NormalizationCefData>> categoryMainClassAndNormalizationCefDataMap = new HashMap<String, List<NormalizationCefData>>();

				List<NormalizationCefData> normalizationCefDataWithInternalStandardList = new ArrayList<NormalizationCefData>();

				List<NormalizationCefData> normalizationCefDataObjectsList = null;

				int normalizationCefDataListSize = normalizationCefDataList
						.size();

				NormalizationCefData normalizationCefData = null;

				NormalizationCefData tempNormalizationCefData = null;

				NormalizationCefData normalizationCefInternalStandardData = null;

				String allString = "All";

				String categoryName = "";

				String keySeparator = "$";

				String mainClass = "";

				String subClass = "";

				double previousRtDifference = -1.0;

				String abbreviation = "";

				List<Double> internalStandardsRetentionTimeList = null;

				List<String> internalStandardNameList = null;

				NormalizationCefDataComparator normalizationCefDataComparator = new NormalizationCefDataComparator();

				int highestIntensity = 0;

				// Collect the matched internal standards, keyed by abbreviation
				for (int k = 0; k < normalizationCefDataListSize; k++) {

					// Work on a clone so the first pass never changes the caller's list. The
					// second pass below writes results into the original entries.
					normalizationCefData = (NormalizationCefData) normalizationCefDataList
							.get(k).clone();

					abbreviation = normalizationCefData.getAbbreviation();

					mainClass = normalizationCefData.getMainClass();

					// Entries with an empty abbreviation cannot be internal standards and are
					// skipped in this pass.
					if (!"".equals(abbreviation)) {

						normalizationCefInternalStandardData = (NormalizationCefData) abbreviationAndNormalizationCefDataMap
								.get(abbreviation);

						// An entry counts as an internal standard only if its abbreviation is in
						// the standards map and its main class matches that standard's main class.
						if (normalizationCefInternalStandardData != null
								&& mainClass
										.equals(normalizationCefInternalStandardData
												.getMainClass())) {

							tempNormalizationCefData = matchedAbbreviationAndNormalizationCefDataMap
									.get(abbreviation);

							// This abbreviation has been matched before. Each new occurrence folds
							// the running totals of the previous one into itself, and then
							// replaces it in the map.
							if (tempNormalizationCefData != null) {
								normalizationCefData
										.setTotalConcentration(normalizationCefInternalStandardData
												.getConcentration());

								subClass = normalizationCefInternalStandardData
										.getSubClass();

								normalizationCefData
										.setInternalStandardSubClass(subClass);

								normalizationCefData
										.setCategoryName(normalizationCefInternalStandardData
												.getCategoryName());
								internalStandardsRetentionTimeList = new ArrayList<Double>();

								// Keep the retention time of the occurrence with the higher
								// intensity. On a tie, the earlier occurrence is kept.
								if (tempNormalizationCefData.getIntensity() < normalizationCefData
										.getIntensity()) {

									internalStandardsRetentionTimeList
											.add(normalizationCefData
													.getRetentionTime());
								} else {
									internalStandardsRetentionTimeList
											.add(tempNormalizationCefData
													.getRetentionTime());
								}

								normalizationCefData
										.setInternalStandardsRetentionTimeList(internalStandardsRetentionTimeList);

								// With option 1, intensities are summed. For example, three
								// occurrences of 100, 200 and 300 give 600.
								if (intensityOption == 1) {

									normalizationCefData
											.setSumOfIntensity(tempNormalizationCefData
													.getSumOfIntensity()
													+ normalizationCefData
															.getIntensity());
								} else if (intensityOption == 2) {

									// With option 2, the sum and the count are both carried
									// forward. The division into an average happens only after
									// every occurrence has been seen.
									normalizationCefData
											.setAverageCount(tempNormalizationCefData
													.getAverageCount() + 1);

									normalizationCefData
											.setSumOfIntensity(tempNormalizationCefData
													.getSumOfIntensity()
													+ normalizationCefData
															.getIntensity());

								} else if (intensityOption == 3) {

									// With option 3, the running maximum is carried forward. For
									// the intensities 100, 300 and 200 the result is 300.
									if (tempNormalizationCefData
											.getSumOfIntensity() < normalizationCefData
											.getIntensity()) {

										normalizationCefData
												.setSumOfIntensity(normalizationCefData
														.getIntensity());
									} else {

										normalizationCefData
												.setSumOfIntensity(tempNormalizationCefData
														.getSumOfIntensity());
									}
								}

								// The name list is shared with the previous occurrence rather than
								// copied.
								normalizationCefData
										.setInternalStandardNameList(tempNormalizationCefData
												.getInternalStandardNameList());
							} else {

								normalizationCefData
										.setInternalStandardSubClass(normalizationCefInternalStandardData
												.getSubClass());

								normalizationCefData
										.setCategoryName(normalizationCefInternalStandardData
												.getCategoryName());

								normalizationCefData
										.setAverageCount(1);

								normalizationCefData
										.setSumOfIntensity(normalizationCefData
												.getIntensity());

								normalizationCefData
										.setTotalConcentration(normalizationCefInternalStandardData
												.getConcentration());

								internalStandardsRetentionTimeList = new ArrayList<Double>();

								internalStandardsRetentionTimeList
										.add(normalizationCefData
												.getRetentionTime());

								normalizationCefData
										.setInternalStandardsRetentionTimeList(internalStandardsRetentionTimeList);

								internalStandardNameList = new ArrayList<String>();

								internalStandardNameList
										.add(normalizationCefInternalStandardData
												.getAbbreviation());

								normalizationCefData
										.setInternalStandardNameList(internalStandardNameList);
							}

							matchedAbbreviationAndNormalizationCefDataMap.put(
									abbreviation, normalizationCefData);
						}
					}
				}

				if (isTesting) {
					testFileWriter
							.write("\nmatchedAbbreviationAndNormalizationCefDataMapL "
									+ matchedAbbreviationAndNormalizationCefDataMap);
				}

				// Group the matched internal standards by category, main class
				// and sub class
				Iterator mapIterator = matchedAbbreviationAndNormalizationCefDataMap
						.keySet().iterator();

				while (mapIterator.hasNext()) {

					tempNormalizationCefData = matchedAbbreviationAndNormalizationCefDataMap
							.get(mapIterator.next());

					// Finish the option 2 average here. For example, a sum of 600 over a count of
					// 3 gives 200. A single occurrence already holds its own intensity, so it is
					// left as it is.
					if (tempNormalizationCefData.getAverageCount() > 1
							&& intensityOption == 2) {

						tempNormalizationCefData
								.setSumOfIntensity(tempNormalizationCefData
										.getSumOfIntensity()
										/ tempNormalizationCefData
												.getAverageCount());
					}

					// The grouping key is category, main class and standard sub class joined by
					// "$", for example "C$M$All". The second pass looks up groups with keys built
					// the same way.
					categoryMainSubClassKey = tempNormalizationCefData
							.getCategoryName()
							+ keySeparator
							+ tempNormalizationCefData.getMainClass()
							+ keySeparator
							+ tempNormalizationCefData
									.getInternalStandardSubClass();

					normalizationCefDataObjectsList = categoryMainClassAndNormalizationCefDataMap
							.get(categoryMainSubClassKey);

					// The flat list and each group receive separate clones, so changing one never
					// changes the other.
					normalizationCefDataWithInternalStandardList
							.add((NormalizationCefData) tempNormalizationCefData
									.clone());

					if (normalizationCefDataObjectsList != null) {

						normalizationCefDataObjectsList
								.add((NormalizationCefData) tempNormalizationCefData
										.clone());

						categoryMainClassAndNormalizationCefDataMap.put(
								categoryMainSubClassKey,
								normalizationCefDataObjectsList);
					} else {

						normalizationCefDataObjectsList = new ArrayList<NormalizationCefData>();

						normalizationCefDataObjectsList
								.add((NormalizationCefData) tempNormalizationCefData
										.clone());

						categoryMainClassAndNormalizationCefDataMap.put(
								categoryMainSubClassKey,
								normalizationCefDataObjectsList);
					}
				}

				if (isTesting) {
					testFileWriter
							.write("\nnormalizationCefDataWithInternalStandardListL "
									+ normalizationCefDataWithInternalStandardList);
					testFileWriter
							.write("\ncategoryMainClassAndNormalizationCefDataMapL "
									+ categoryMainClassAndNormalizationCefDataMap);
				}

				// If no internal standard matched in this file, nothing is normalized or written.
				// The file is only recorded in the no-match list.
				if (normalizationCefDataWithInternalStandardList.size() > 0) {

					// The nearest-retention-time search below stops at the first difference that
					// grows. That early stop relies on this list being sorted by retention time in
					// ascending order.
					Collections
							.sort(
									normalizationCefDataWithInternalStandardList,
									normalizationCefDataComparator);

					String categoryMainAllSubClassKey = "";

					double totalConcentration = 0.0;

					double sumOfIntensity = 0.0;

					for (int k = 0; k < normalizationCefDataListSize; k++) {

						normalizationCefData = normalizationCefDataList.get(k);

						mainClass = normalizationCefData.getMainClass().trim();

						subClass = normalizationCefData.getSubClass();

						// First try the entry's own sub class. If that group does not exist, fall
						// back to the group of standards whose sub class is "All".
						categoryMainSubClassKey = normalizationCefData
								.getCategoryName()
								+ keySeparator
								+ mainClass
								+ keySeparator + subClass;

						categoryMainAllSubClassKey = normalizationCefData
								.getCategoryName()
								+ keySeparator
								+ mainClass
								+ keySeparator + allString;

						// When the entry's main class has a matching standard group, the entry is
						// normalized against every standard in that group at once.
						if (!mainClass.isEmpty()
								&& (categoryMainClassAndNormalizationCefDataMap
										.get(categoryMainSubClassKey) != null || categoryMainClassAndNormalizationCefDataMap
										.get(categoryMainAllSubClassKey) != null)) {

							normalizationCefDataObjectsList = categoryMainClassAndNormalizationCefDataMap
									.get(categoryMainSubClassKey);

							if (normalizationCefDataObjectsList == null) {

								normalizationCefDataObjectsList = categoryMainClassAndNormalizationCefDataMap
										.get(categoryMainAllSubClassKey);
							}

							internalStandardsRetentionTimeList = new ArrayList<Double>();

							internalStandardNameList = new ArrayList<String>();

							totalConcentration = 0.0;

							sumOfIntensity = 0.0;

							for (int j = 0; j < normalizationCefDataObjectsList
									.size(); j++) {

								tempNormalizationCefData = normalizationCefDataObjectsList
										.get(j);

								// Concentrations and intensities are summed over the whole group.
								// For example, standards of (conc 5, intensity 120) and (conc 5,
								// intensity 80) give a total concentration of 10 and an intensity
								// sum of 200.
								totalConcentration += tempNormalizationCefData
										.getTotalConcentration();

								sumOfIntensity += tempNormalizationCefData
										.getSumOfIntensity();

								internalStandardsRetentionTimeList
										.addAll(tempNormalizationCefData
												.getInternalStandardsRetentionTimeList());

								internalStandardNameList
										.addAll(tempNormalizationCefData
												.getInternalStandardNameList());
							}

							normalizationCefData
									.setTotalConcentration(totalConcentration);

							normalizationCefData
									.setSumOfIntensity(sumOfIntensity);

							// The normalized intensity is the entry's intensity divided by the
							// group's intensity sum. The relative quantity is that ratio times the
							// total concentration. With an intensity of 50 and the sums above, the
							// results are 0.25 and 2.5.
							normalizationCefData
									.setNormalizedIntensity(normalizationCefData
											.getIntensity()
											/ sumOfIntensity);

							normalizationCefData
									.setRelativeQuantity(normalizationCefData
											.getNormalizedIntensity()
											* totalConcentration);

							normalizationCefData
									.setInternalStandardNameList(internalStandardNameList);

							normalizationCefData
									.setInternalStandardsRetentionTimeList(internalStandardsRetentionTimeList);

							normalizationCefDataObjectsList = null;

							tempNormalizationCefData = null;
						} else {

							// Use the internal standard with the nearest
							// retention time
							double firstRtValue = normalizationCefData
									.getRetentionTime();

							double nextRtValue;

							int index = -1;

							for (int j = 0; j < normalizationCefDataWithInternalStandardList
									.size(); j++) {

								double rtDifference = 0.0;

								tempNormalizationCefData = normalizationCefDataWithInternalStandardList
										.get(j);

								nextRtValue = (Double) tempNormalizationCefData
										.getInternalStandardsRetentionTimeList()
										.get(0);

								rtDifference = Math.abs(nextRtValue
										- firstRtValue);

								// The first standard seeds both the best difference and the best
								// index.
								if (j == 0) {

									previousRtDifference = rtDifference;

									index = 0;
								}

								// Stop as soon as the difference grows. An exact match ends the
								// search at once. On equal differences the earlier standard is
								// kept. For example, an entry at 5.0 with standards at 3.0, 4.8
								// and 6.0 picks 4.8 and stops at 6.0.
								if (rtDifference > previousRtDifference) {

									break;
								} else if (rtDifference == 0.0) {

									index = j;

									break;
								} else if (rtDifference < previousRtDifference) {

									previousRtDifference = rtDifference;

									index = j;
								}
							}

							normalizationCefInternalStandardData = normalizationCefDataWithInternalStandardList
									.get(index);

							categoryMainSubClassKey = normalizationCefInternalStandardData
									.getCategoryName()
									+ keySeparator
									+ normalizationCefInternalStandardData
											.getMainClass()
									+ keySeparator
									+ normalizationCefInternalStandardData
											.getInternalStandardSubClass();

							// Look up the chosen standard's group again, and copy the totals from
							// the member that has the same abbreviation. The formulas match the
							// group case, but cover only that one standard.
							normalizationCefDataObjectsList = categoryMainClassAndNormalizationCefDataMap
									.get(categoryMainSubClassKey);

							abbreviation = normalizationCefInternalStandardData
									.getAbbreviation();

							for (int z = 0; z < normalizationCefDataObjectsList
									.size(); z++) {

								tempNormalizationCefData = normalizationCefDataObjectsList
										.get(z);

								if (abbreviation
										.equals(tempNormalizationCefData
												.getAbbreviation())) {

									normalizationCefData
											.setTotalConcentration(tempNormalizationCefData
													.getTotalConcentration());

									normalizationCefData
											.setSumOfIntensity(tempNormalizationCefData
													.getSumOfIntensity());

									normalizationCefData
											.setInternalStandardNameList(tempNormalizationCefData
													.getInternalStandardNameList());

									normalizationCefData
											.setInternalStandardsRetentionTimeList(tempNormalizationCefData
													.getInternalStandardsRetentionTimeList());

									normalizationCefData
											.setNormalizedIntensity(normalizationCefData
													.getIntensity()
													/ normalizationCefData
															.getSumOfIntensity());

									normalizationCefData
											.setRelativeQuantity(normalizationCefData
													.getNormalizedIntensity()
													* normalizationCefData
															.getTotalConcentration());
									break;
								}
							}
							normalizationCefDataObjectsList = null;

							tempNormalizationCefData = null;
						}
					}

					String fileName = fileToBeParsed.getName();

					// Remove the extension before the suffix is added. For example, "run1.cef"
					// becomes "run1" followed by the suffix.
					fileName = fileName.substring(0,
							fileName.lastIndexOf("."));

					String fileSeparator = System
							.getProperty("file.separator");

					fileName = outputFolder.getPath()
							+ fileSeparator
							+ fileName
							+ FileBundle
									.getValue("NORMALIZED_CEF_FILE_SUFFIX");

					// The normalized CEF file is written from the copy of the input that sits in
					// the output folder, not from the input's own location.
					writeNormalizedCefFile(
                            outputFolder.getPath()
                            + fileSeparator
                            +fileToBeParsed.getName(),
                            fileName
                            + MenuBundle.getValue("DOT_CEF"),
                            normalizationCefDataList);

					writeNormalizedDataXlsxFile(fileName
							+ MenuBundle.getValue("XLSX_EXTENSION"),
							normalizationCefDataList);
					
				} else {

					// Files recorded here produced no normalized output.
					fileNameWithNoInternalStandardMatchedList
							.add(fileToBeParsed.getAbsolutePath());
				}

				if (isTesting) {
					testFileWriter.close();
				}

			} catch (Exception excep) {
				// Any failure ends the normalization of this file. The stack trace is printed and
				// nothing is rethrown.
				excep.printStackTrace();
			}
		}

		/**
		 * Gets the results not write in file path list.
		 * 
		 * @return the results not write in file path list
		 */
		public List getResultsNotWriteInFilePathList() {
			return resultsNotWriteInFilePathList;
		}

		/**
		 * Gets the file name with no internal standard matched list.
		 * 
		 * @return the file name with no internal standard matched list
		 */
		public List getFileNameWithNoInternalStandardMatchedList() {
			return fileNameWithNoInternalStandardMatchedList;
		}

		/**
		 * Gets the checks if is internal standard file format compatible.
		 * 
		 * @return the checks if is internal standard file format compatible
		 */
		public boolean getIsInternalStandardFileFormatCompatible() {
			return isInternalStandardFileFormatCompatible;
		}

		/**
		 * Gets the checks if is result exported for at least one file.
		 * 
		 * @return the checks if is result exported for at least one file
		 */
		public boolean getIsResultExportedForAtLeastOneFile() {
			return isResultExportedForAtLeastOneFile;
		}

		/**
		 * Delete file.
		 */
		public void deleteFile() {
			try {

				// The reader and writer are closed only when both are open.
				if (bufferedReader != null && bufferedWriter != null) {

					bufferedReader.close();

					bufferedWriter.close();
				}

				// The partly written output file is removed. Clearing the reference afterwards
				// makes a second call do nothing.
				if (outputFile != null && outputFile.exists()) {

					outputFile.delete();

					outputFile = null;
				}

			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}}

	/**
	 * Collects the retention time and intensity values found in a location tag, as strings, in the
	 * order the tags appear.
	 */
	private List parseRtIntensity(String locationTag) {

		List retentionTimeAndIntensityList = new ArrayList();

		try {

			// The tag is split on whitespace, so each value must be a single token.
			StringTokenizer strTokenizer = new StringTokenizer(locationTag);

			String token = "";

			String rtTag = MenuBundle.getValue("RT_TAG");

			String intensityTag = MenuBundle.getValue("INTENSITY_TAG");

			while (strTokenizer.hasMoreTokens()) {

				token = strTokenizer.nextToken().trim();

				if (token.indexOf(rtTag) != -1) {

					// A retention time token loses its first four characters and its last
					// character. An intensity token loses its first three characters and its last
					// character. For a 10-character retention time token, only characters 4 to 8
					// are kept.
					retentionTimeAndIntensityList.add(token.substring(4, token
							.length() - 1));
				} else if (token.indexOf(intensityTag) != -1) {

					retentionTimeAndIntensityList.add(token.substring(3, token
							.length() - 1));
				}
			}

			return retentionTimeAndIntensityList;

		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return retentionTimeAndIntensityList;
	}

	/**
	 * Orders entries by retention time in ascending order, using Double comparison.
	 */
	private class NormalizationCefDataComparator implements Comparator {

		public NormalizationCefDataComparator() {

		}

		public int compare(Object obj1, Object obj2) {

			NormalizationCefData normalizationCefDataOne = (NormalizationCefData) obj1;

			NormalizationCefData normalizationCefDataTwo = (NormalizationCefData) obj2;

			Double firstRetentionTime = new Double(normalizationCefDataOne
					.getRetentionTime());

			Double secondRetentionTime = new Double(normalizationCefDataTwo
					.getRetentionTime());

			return firstRetentionTime.compareTo(secondRetentionTime);
		}}}//end class ExportResultsManager
