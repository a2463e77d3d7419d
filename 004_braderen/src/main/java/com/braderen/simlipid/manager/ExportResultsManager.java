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
import com.braderen.product.gui.ViewLog;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportResultsParameters;
import com.braderen.simlipid.gui.ExportMSAndMSMSSetResultsDlg;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import com.braderen.simlipid.data.ExportRTAlignmentMSMSSearchResultsParams;
import com.braderen.simlipid.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simlipid.gui.ExportProfiledMSSpectraSetResultsDlg;
import com.braderen.simlipid.gui.ExportRTAlignmentMSMSSetResultsDlg;
import com.braderen.simlipid.gui.SelectCEFProfilesDlg;
import java.awt.Cursor;
import java.io.FilenameFilter;
import javax.swing.SwingUtilities;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.gui.GenerateReportHTPSelectParentsDlg;
import com.braderen.simlipid.gui.GenerateReportHTPSelectProfilesDlg;
import com.braderen.simlipid.report.ReportMSAnnotation;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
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
import org.apache.poi.hssf.usermodel.HSSFPicture;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.ss.usermodel.Drawing;
import com.braderen.product.utility.CustomHostnameVerifier;
import com.braderen.simlipid.control.FetchFragmentsXMLParser;
import com.braderen.simlipid.control.FetchLipidDataTxtFileBuilder;
import com.braderen.simlipid.control.FetchLipidsXMLParser;
import com.braderen.simlipid.data.LipidInfo;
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
import com.braderen.simlipid.data.AgilentCefWriterData;
import com.braderen.simlipid.data.ExportCEFLipidData;
import com.braderen.simlipid.data.ExportLipidData;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.LinkedHashMap;

public class ExportResultsManager 
{
	
	
	private TopFrame itsTopFrame = null;
	private Vector   itsResultVector;
		
	public ExportResultsManager(TopFrame theTopFrame)
	{
		itsTopFrame = theTopFrame;
	}
	
	/**
	 * This method is used to export MS and MS/MS Data Search Results.
	 */
	public void exportMSAndMSMSDataResults()
	{
		//Get the Selected Profile Node
		ProfileTreeNode aSelectedNode = (ProfileTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
		
		//Get Profile Number
		int aProfileNo = aSelectedNode.getProfileNumber();
		
		//Get the parent name of the Selected Node
		String aProfileParentName = aSelectedNode.getParentName();
		
		//MS File Type
		List aProfileTypeInfoList =((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aProfileNo);
		// Index 1 of the profile type list is read as the MS file type. The list must hold at
		// least two entries, or get(1) throws before any dialog is shown.
		String aFileType = aProfileTypeInfoList.get(1).toString().trim();
		
		//File Path of the ExportMSAndMSMSDataResultsParams Object
		String aDataFilePath = System.getProperty("user.dir")+
							 	   System.getProperty("file.separator")+
							   MenuBundle.getValue("DATA_FILES_FOLDER")+
							 	   System.getProperty("file.separator")+
							 	   FileBundle.getValue("EXPORT_MS_MSMS_DATA_RESULTS_FILE");
		
		SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, 
													              MenuBundle.getValue("LAUNCHING_TITLE"), 
													              MSGBundle.getValue("LAUNCHING_COMPARE_MS_AND_MSMS_DATA_RESULTS_DLG_MSG"));
		aSLProgressBarDlg.disableStopOrCloseButton();
		ExportMSAndMSMSDataResultsDialogThread aExportMSAndMSMSDataResultsDialogThread = new ExportMSAndMSMSDataResultsDialogThread(aSLProgressBarDlg,
																														   			aSelectedNode,
																														   			aProfileNo,
																														   			aProfileParentName,
																														   			aFileType,
																														   			aDataFilePath);																			
		Thread aProcessThread = new Thread(aExportMSAndMSMSDataResultsDialogThread);
		aProcessThread.start();
		// Runs on the calling thread. Line 61 disables the dialog's stop/close button, and the
		// worker's results are read right after this call. That only works if this call blocks
		// until the worker closes the dialog, as a modal dialog would.
		aSLProgressBarDlg.showSLProgressBarDlg();
		
		// Both values come from the launcher worker after the progress dialog has returned. A null
		// dialog means no MS/MS search results were found, so the error branch below runs instead.
		Map aMSMSProfileNoProfileNameMZListMap = aExportMSAndMSMSDataResultsDialogThread.getMSMSProfileNoProfileNameMZListMap();
		ExportMSAndMSMSDataResultsDlg aExportMSAndMSMSDataResultsDlg = aExportMSAndMSMSDataResultsDialogThread.getExportMSAndMSMSDataResultsDlg();
		
		if(aExportMSAndMSMSDataResultsDlg != null)
		{
			if(aExportMSAndMSMSDataResultsDlg.showDlg() == JOptionPane.YES_OPTION) 
			{
				ExportMSAndMSMSDataResultsParams aExportMSAndMSMSDataResultsParams = aExportMSAndMSMSDataResultsDlg.getExportMSAndMSMSDataResultsParameter();
				Map aMBYZProfileNoMap = aExportMSAndMSMSDataResultsDlg.getMBYZProfileNoMap();
				
				String  aSelFilePath = aExportMSAndMSMSDataResultsParams.getFilePath();
				File    aReportFile = new File(aSelFilePath);
				
				aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, 
													     MSGBundle.getValue("GENERATE_REPORT"), 
														 MenuBundle.getValue("GENERATING_REPORT"));
				
				ExportMSAndMSMSDataResultsThread aExportMSAndMSMSDataResultsThread = new ExportMSAndMSMSDataResultsThread(aSLProgressBarDlg,
														 					       									aExportMSAndMSMSDataResultsParams,
														 					       									aProfileNo,
														  					       									aReportFile,
														  					        								aFileType,
														  					        								aMBYZProfileNoMap,
														  					        								aMSMSProfileNoProfileNameMZListMap);										
	
				aProcessThread = new Thread(aExportMSAndMSMSDataResultsThread);
				
				// The status bar is set before the worker starts. The worker resets it to Ready
				// only when its dialog closes itself.
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
				
				aProcessThread.start();
				aSLProgressBarDlg.disableStopOrCloseButton();
				aSLProgressBarDlg.showSLProgressBarDlg();
				
				try
				{
					// Only a successful report is opened in the browser and has its parameters
					// saved for reuse next time. A failed CSV/XLS export is reported as the file
					// being open. A failed HTML export shows no message.
					if(aExportMSAndMSMSDataResultsThread.getIsReportGenerated())
					{
						if(aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) ||
						   aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
							JOptionPane.showMessageDialog(itsTopFrame,
							        	 	 	   	      MSGBundle.getValue("RESULTS_EXPORTED"),
							        	 	 	   	      PApplication.APP_TITLE,
							        	 	 	   	      JOptionPane.INFORMATION_MESSAGE);
						else
							JOptionPane.showMessageDialog(itsTopFrame,
							        	 	 	   	      MSGBundle.getValue("GENERATE_REPORT_EXPORTED"),
							        	 	 	   	      PApplication.APP_TITLE,
							        	 	 	   	      JOptionPane.INFORMATION_MESSAGE);
						
						SiteLauncher.displaySite(aReportFile.getAbsolutePath());
						// Saves the chosen parameters to the data file built above, so the dialog
						// can be reloaded with them.
						writeObjectToFile(aExportMSAndMSMSDataResultsParams,aDataFilePath); //write the object to a file.
						System.gc();
					}
					else
					{
						if(aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) ||
						   aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
						{
							JOptionPane.showMessageDialog(itsTopFrame,
			                         					  MSGBundle.getValue("FILE_IS_OPEN"),
			                         					  PApplication.APP_TITLE,
			                         					  JOptionPane.ERROR_MESSAGE);	
						}
					}
				}
				catch(Exception theEx)
				{
					theEx.printStackTrace();
				}
			}
			
		}
		else
		{
			JOptionPane.showMessageDialog(itsTopFrame,
			 	 				   	      MSGBundle.getValue("NO_MSMS_SEARCH_RESULTS"),
			 	 				   	      PApplication.APP_TITLE,
			 	 				   	      JOptionPane.ERROR_MESSAGE);
		}
	}
	
    /**
     * This worker queries the MS and MS/MS search results and writes them as CSV/XLS, or as HTML
     * with optional lipid structure images. Its result flag is read by the caller once the modal
     * progress dialog closes.
     */
    private class ExportMSAndMSMSDataResultsThread implements Runnable
    {
    	int aProfileNo;
    	File aReportFile;
    	String aFileType;
    	/**
    	 * Starts as true, so an HTML export without lipid structures still writes the report. It
    	 * turns false only when the CSV/XLS writer or the structure report fails.
    	 */
    	boolean aIsReportGenerated = true;
    	
        SLProgressBarDlg aSLProgressBarDlg;
        Map aMBYZProfileNoMap;
        Map aMSMSProfileNoProfileNameMZListMap;
        
        ExportMSAndMSMSDataResultsParams aExportMSAndMSMSDataResultsParams;
        
        public ExportMSAndMSMSDataResultsThread(SLProgressBarDlg theDownLoadPrgDlg, 
        								    ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams,
        								    int theProfileNo,
				  					       File    theReportFile,
				  					       String  theFileType,
				  					       Map     theMBYZProfileNoMap,
				  					       Map     theMSMSProfileNoProfileNameMZListMap)
        {
            aSLProgressBarDlg = theDownLoadPrgDlg;
            // The progress dialog must be modal so that showSLProgressBarDlg in the caller blocks
            // until this worker finishes. Otherwise getIsReportGenerated would be read before
            // execute sets it.
            aSLProgressBarDlg.setModal(true);
            aFileType = theFileType;
            aProfileNo = theProfileNo;
            aReportFile = theReportFile;
            aMBYZProfileNoMap = theMBYZProfileNoMap;
            aExportMSAndMSMSDataResultsParams = theExportMSAndMSMSDataResultsParams;
            aMSMSProfileNoProfileNameMZListMap = theMSMSProfileNoProfileNameMZListMap;
        }

        @Override
        public void run()
        {
            execute();
            // option 2: the progress dialog was stopped
            if(aSLProgressBarDlg.getOption() == 2)
            {
                return;
            }
            
            aSLProgressBarDlg.setProgressBarFinite();
            aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
           
            // The dialog closes itself only when its check box is selected. Otherwise the user
            // closes it with the button, which is retitled to Close.
            if(aSLProgressBarDlg.getIsCheckBoxSelected())
                {
                aSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        private void execute()
        {
        	//Get the MSColumn Names.
        	String aMSColumnNames  = getMSColNamesExportMSAndMSMSResults(aExportMSAndMSMSDataResultsParams,aFileType);
        	//Get the MSMSColumn Names.
        	String aMSMSColumnNames  = getMSMSColNamesExportMSAndMSMSResults(aExportMSAndMSMSDataResultsParams);
        	
        	 // The result vector is stored on the outer manager, not in this worker. The CSV/XLS
        	 // and HTML writers below take it from there.
        	 itsResultVector = itsTopFrame.getLipidManager().getLipidModule().getMSAndMSMSDataSearchResultsDataVector(aExportMSAndMSMSDataResultsParams,
   							aProfileNo, 
							aMSMSProfileNoProfileNameMZListMap, 
							aMSColumnNames, 
							aMSMSColumnNames,
							aMBYZProfileNoMap,
							aFileType);
        	
        	// The Excel and CSV formats share one writer. Any other extension type is handled as
        	// HTML.
        	if(aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) ||
        			aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
        	{
        		aIsReportGenerated = writeMSAndMSMSDataResultsCSVXLSReport(aExportMSAndMSMSDataResultsParams, aFileType);
        	}
        	else // HTML File Format
        	{
	        	Set    aLipidNoSet = itsTopFrame.getLipidManager().getLipidModule().getExportLipidNoSet();
	
		  		  //Get the selected rows index and corresponding lipidnos.
		  		  Map aExportSelRowIndexLipidNoMap = itsTopFrame.getLipidManager().getLipidModule().getExportSelRowIndexLipidNoMap();
		  		      
		          //selected file name.
		          String aSelFilePath = aReportFile.toString();
		          // The HTML extension is appended when it is missing, so that the image path
		          // below has a known extension to cut off.
		          if(!aSelFilePath.endsWith(MenuBundle.getValue("DOT_HTML")))
		              aSelFilePath += MenuBundle.getValue("DOT_HTML");
		          
		          // The image file path is the report path without its extension. For example,
		          // "out.html" gives "out", which is used as the base name for the structure
		          // images.
		          String aImgFilePath = aSelFilePath.substring(0,aSelFilePath.lastIndexOf("."));

	//	 Export Lipid Structure
		          if(aExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidStructure())
		          {
		              ReportMSMSAnnotation aReportLipids = new ReportMSMSAnnotation(aImgFilePath,
		            		  itsTopFrame,
		            		  aLipidNoSet,
		            		  aExportSelRowIndexLipidNoMap,
		            		  aExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidStructure(),
		            		  false,
		                      false);
	
		              // If generating the structure report fails, the HTML report is not written.
		              aIsReportGenerated = aReportLipids.generateReport();
		          }
		
		          if(aIsReportGenerated)
		          		writeMSAndMSMSDataResultsHTMLImageReport(aReportFile,aExportMSAndMSMSDataResultsParams,aImgFilePath,aFileType);
        	}
     
        }
        
        private String getMSColNamesExportMSAndMSMSResults(ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams,
                								    String theFileType)
        {
        	StringBuffer aMSColumnNamesStrBuffer = new StringBuffer("");
        	
        	//MBYZ
        	aMSColumnNamesStrBuffer.append("MBYZ, ");
    		if(theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity())
    			aMSColumnNamesStrBuffer.append("INTENSITY, ");
    		
    		if(theExportMSAndMSMSDataResultsParams.getMSChargeState())
    			aMSColumnNamesStrBuffer.append("CHARGE_STATE, ");
    		
    		// Retention time and drift time columns are added only for the MSE file type. For
    		// other file types these flags are ignored even when set.
    		if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
    		{
    			if(theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime())
    				aMSColumnNamesStrBuffer.append("RETENTION_TIME, ");
    			
    			if(theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime())
    				aMSColumnNamesStrBuffer.append("DRIFT_TIME, ");
    		}
    		
    		// Every appended column ends with ", ", so the last two characters are the trailing
    		// separator and are removed. "MBYZ, " is always appended first, so the buffer is never
    		// shorter than 2. For example, "MBYZ, INTENSITY, " becomes "MBYZ, INTENSITY".
    		aMSColumnNamesStrBuffer.delete(aMSColumnNamesStrBuffer.length()-2,aMSColumnNamesStrBuffer.length());
    		
			return aMSColumnNamesStrBuffer.toString();
        }
        
        private String getMSMSColNamesExportMSAndMSMSResults(ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams)
        {
        	StringBuffer aMSMSColumnNamesStrBuffer = new StringBuffer("");
        	
        	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank())
        		aMSMSColumnNamesStrBuffer.append("M.RANK, ");
        	
        	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore())
        		aMSMSColumnNamesStrBuffer.append("M.SCORE, ");

			// LIPIDID, COMPOSITION and LIPIDNO are always selected. LIPIDNO comes last without a
			// separator, so no trailing comma needs trimming here, unlike the MS list.
			aMSMSColumnNamesStrBuffer.append("M.LIPIDID, ");
			
			if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz())
				aMSMSColumnNamesStrBuffer.append("M.THEORETICALMBYZ, ");
			
			if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory())
				aMSMSColumnNamesStrBuffer.append("L.CATEGORY, ");
			
			if(theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation())
				aMSMSColumnNamesStrBuffer.append("L.ABBREVIATION, ");
			
			if(theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond())
			{
				aMSMSColumnNamesStrBuffer.append("L.CARBON_COUNT, ");
				aMSMSColumnNamesStrBuffer.append("L.DOUBLEBOND_COUNT, ");
			}
			
			aMSMSColumnNamesStrBuffer.append("M.COMPOSITION, ");
			aMSMSColumnNamesStrBuffer.append("M.LIPIDNO");
			
			return aMSMSColumnNamesStrBuffer.toString();
        }
        
        private boolean getIsReportGenerated()
        {
        	return aIsReportGenerated;
        }

		/*
		 * Writes the MS and MS/MS results as an HTML table; lipid structure images
		 * are linked relative to the report file.
		 */
		private void writeMSAndMSMSDataResultsHTMLImageReport(
				File theReportFile, ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams,
				String theImgFilePath, String theFileType) {

			String aCellString = "";
			String aBlankCell = "<td border='0.5' valign='Top'>&nbsp;</td>";

			String aInfoTableString = "<html><body>";
			
			// Image links are relative to the report: a report named "run1.html" gives "run1/", so
			// the HTML and its image folder can be moved together.
			String aRelativePath = theReportFile.getName().substring(0, theReportFile.getName().lastIndexOf(MenuBundle.getValue("DOT")))+"/";
		  String aExportFilePath = theReportFile.toString();
		  // Parent directory of the report, created if absent so the FileWriter below can open the
		  // file.
		  File aExportFolder = new File (aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator"))+1));
		  if(!aExportFolder.exists()){
			  	aExportFolder.mkdirs();
      }
			
			try {				
				// The image folder shares the report's path minus its extension; an empty one is
				// removed so no empty folder is left beside the report.
				String aOutputImageFolderPath = theReportFile.getPath().substring(0, theReportFile.getPath().lastIndexOf('.'));
				File aOutputImageFolder = new File(aOutputImageFolderPath);
				if(aOutputImageFolder.exists() && aOutputImageFolder.list().length == 0){
					aOutputImageFolder.delete();
				}
				BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(theReportFile));
				aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
				aCellString = "<tr>"+ "<th border='0.5' colspan='2'><div>"+MenuBundle.getValue("SIMLIPID_RESULTS")+"</div></th>" + "</tr>";
				aInfoTableString = aInfoTableString + aCellString + "</table><br/><br/>";

				aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";
				aCellString = "<tr>";
				// The MS span counts each chosen MS column plus the hits column added at the end;
				// it must match the second header row or the table will be misaligned.
				int aMSColSpan = 0;
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsMz())
					aMSColSpan++;
		
		    if (theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity())
					aMSColSpan++;
		    if (theExportMSAndMSMSDataResultsParams.getMSChargeState()){
					aMSColSpan++;
		    }
		    
				// Retention and drift time columns exist only for the MSE file type; the header,
				// separator and data sections all repeat this check.
				if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					
					if (theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime())
						aMSColSpan++;
					if (theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime())
						aMSColSpan++;
				}
				aMSColSpan++;
				aCellString = aCellString + "<th bgcolor='#00ffff' valign='"+"Top"+"' colspan='"+aMSColSpan+"'><div>"+MenuBundle.getValue("PRECURSORS_MS")+"</div></th>";

				// The MS/MS span starts with the profile/scan name column and later adds the lipid
				// id column, both always present.
				int aMSMSColSpan = 0;
				aMSMSColSpan++;
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank())
					aMSMSColSpan++;
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore())
					aMSMSColSpan++;
				
				aMSMSColSpan++;
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz())
					aMSMSColSpan++;
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory())
					aMSMSColSpan++;
				if (theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation())
					aMSMSColSpan++;
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsChemicalComposition())
					aMSMSColSpan++;
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidStructure())
					aMSMSColSpan++;
				if (theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond())
					aMSMSColSpan++;
				aCellString = aCellString + "<th bgcolor='#00ffff' valign='"+"Top"+"' colspan='"+aMSMSColSpan+"'><div>"+MenuBundle.getValue("PRODUCT_IONS_MSMS")+"</div></th>"+"</tr><tr>";

				// write table heading
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsMz())
					aCellString = aCellString
							+ "<th bgcolor='#00ffff' valign='Top'><div>"+MenuBundle.getValue("EXPERIMENTAL_MBYZ")+"</div></th>";

				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity())
					aCellString = aCellString
							+ "<th bgcolor='#00ffff' valign='Top'><div>"+MenuBundle.getValue("INTENSITY")+"</div></th>";
				
        if (theExportMSAndMSMSDataResultsParams.getMSChargeState())
					aCellString += "<th bgcolor='#00ffff' valign='Top'><div>"+MenuBundle.getValue("CHARGE_STATE_LBL")+"</div></th>";
        if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					if (theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime())
						aCellString = aCellString
								+ "<th bgcolor='#00ffff' valign='Top'><div>"+MenuBundle.getValue("RETENTION_TIME")+"</div></th>";
					if (theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime())
						aCellString = aCellString
								+ "<th bgcolor='#00ffff' valign='Top'><div>"+MenuBundle.getValue("DRIFT_TIME")+"</div></th>";
				}

				aCellString = aCellString + "<th bgcolor='#00ffff' valign='Top' width='50' nowrap='true'><div>"+MenuBundle.getValue("TOTAL_NO_OF_HITS")+"</div></th>";
				aCellString = aCellString + "<th bgcolor='#00ffff' valign='Top' width='110' nowrap='true'><div>"+MenuBundle.getValue("PROFILE_NAME_SCAN_NAME")+"</div></th>";
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank())
					aCellString = aCellString
							+ "<th bgcolor='#00ffff' valign='Top'><div>"+MenuBundle.getValue("LIPID_RANK_LABEL")+"</div></th>";
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore())
					aCellString = aCellString
							+ "<th bgcolor='#00ffff' valign='Top'><div>"+MenuBundle.getValue("LIPID_SCORE_LABEL")+"</div></th>";

				aCellString = aCellString + "<th bgcolor='#00ffff' valign='Top'><div>"+MenuBundle.getValue("LIPID_ID_LBL")+"</div></th>";

				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz())
					aCellString = aCellString
							+ "<th bgcolor='#00ffff' valign='Top'><div>"+MenuBundle.getValue("THEORETICAL_MBYZ")+"</div></th>";

				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory())
					aCellString = aCellString
							+ "<th bgcolor='#00ffff' valign='Top'><div>"+MenuBundle.getValue("LIPID_CAT")+"</div></th>";
				if (theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation())
					aCellString = aCellString
							+ "<th bgcolor='#00ffff' valign='Top'><div>"+MenuBundle.getValue("ABBR")+"</div></th>";
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsChemicalComposition())
					aCellString = aCellString
							+ "<th bgcolor='#00ffff' valign='Top' nowrap='true'><div>"+MenuBundle.getValue("CHEMICAL_COMPOSITION")+"</div></th>";
				// Carbon:double bond comes before structure here, and the data and separator rows
				// keep this same order.
				if (theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond())
					aCellString = aCellString
							+ "<th bgcolor='#00ffff' valign='Top'><div>"+MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE")+"</div></th>";
				
				if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidStructure())
					aCellString = aCellString
							+ "<th bgcolor='#00ffff' valign='Top'><div>"+MenuBundle.getValue("STRUCTURE")+"</div></th>";

				aInfoTableString = aInfoTableString + aCellString + "</tr>";

				aCellString = "";

				// With no results, a single "no match" row spans all columns instead.
				if (itsResultVector.size() != 0) {
					// aCounter is 1 only before the first row is written; it drives both the
					// separator rows and whether the hits count is printed.
					int aCounter = 1;
					int aVectorElementCounter = 0;
	
					double aMByZ = 0;
					double aPreviousMByZ = 0;

					// Keys are the m/z values boxed as Double, matching the lookup made for each
					// row.
					Map aMByZNoOfHitsMap = itsTopFrame.getLipidManager()
							.getLipidModule().getMSAndMSMSDataMByZNoOfHitsMap();
					// Field order in each row vector: m/z first, then the chosen MS fields,
					// profile/scan name, the chosen rank and score, lipid id, the chosen MS/MS
					// fields, with the lipid number as the last element. Each read advances
					// aVectorElementCounter, so the flag checks must follow this order exactly.
					for (int i = 0; i < itsResultVector.size(); i++) {
						aCellString = aCellString + "<tr>";
						aVectorElementCounter = 0;
						Vector aVector = (Vector) itsResultVector.get(new Integer(i));
						aMByZ = ((Double) aVector.get(aVectorElementCounter++))
								.doubleValue();
						// A blank row separates groups with different m/z, but never comes before
						// the first row. Example for m/z 500, 500, 600: row, row, blank row, row.
						if (!(aCounter == 1) && !(aMByZ == aPreviousMByZ)) {
							aCounter++;
							// blank separator row before a new m/z value
							if (theExportMSAndMSMSDataResultsParams
									.getIsToExportMsMz()) {
								aCellString = aCellString + aBlankCell;
							}
		
		          if (theExportMSAndMSMSDataResultsParams
									.getIsToExportMsIntensity()) {
								aCellString = aCellString + aBlankCell;
							}
		
	            if (theExportMSAndMSMSDataResultsParams.getMSChargeState()){
									aCellString = aCellString + aBlankCell;
							}

							if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
								
								if (theExportMSAndMSMSDataResultsParams
										.getIsToExportMsRetentionTime()) {
									aCellString = aCellString + aBlankCell;
								}
								if (theExportMSAndMSMSDataResultsParams
										.getIsToExportMsDriftTime()) {
									aCellString = aCellString + aBlankCell;
								}
							}

							// Blank cells for the hits and profile/scan name columns, which have
							// no flag.
							aCellString = aCellString + aBlankCell;
							aCellString = aCellString + aBlankCell;

							if (theExportMSAndMSMSDataResultsParams
									.getIsToExportMsmsLipidRank())
								aCellString = aCellString + aBlankCell;

							if (theExportMSAndMSMSDataResultsParams
									.getIsToExportMsmsLipidScore())
								aCellString = aCellString + aBlankCell;
							
							// Blank cell for the lipid id column, which is always present.
							aCellString = aCellString + aBlankCell;
							
							if (theExportMSAndMSMSDataResultsParams
									.getIsToExportMsmsTheoreticalMz())
								aCellString = aCellString + aBlankCell;
							if (theExportMSAndMSMSDataResultsParams
									.getIsToExportMsmsCategory())
								aCellString = aCellString + aBlankCell;

							if (theExportMSAndMSMSDataResultsParams
									.getMSMSAbbreviation())
								aCellString = aCellString + aBlankCell;
							
							if (theExportMSAndMSMSDataResultsParams
									.getIsToExportMsmsChemicalComposition())
								aCellString = aCellString + aBlankCell;
							
							if (theExportMSAndMSMSDataResultsParams
									.getMSMSCarbonDoubleBond())
								aCellString = aCellString + aBlankCell;
								
							if (theExportMSAndMSMSDataResultsParams
									.getIsToExportMsmsLipidStructure())
								aCellString = aCellString + aBlankCell;

							// The separator must have the same cell count as a data row so later
							// columns stay aligned.
							aCellString = aCellString + "</tr><tr>";
						}
						aCounter++;
						// write export data

						if (theExportMSAndMSMSDataResultsParams.getIsToExportMsMz())
							aCellString = aCellString
									+ "<td border='0.5' valign='Top'><div>" + aMByZ + "</div></td>";

						if (theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity())
							aCellString = aCellString
									+ "<td border='0.5' valign='Top'><div>"
									+ aVector.get(aVectorElementCounter++).toString() + "</div></td>";

		        if (theExportMSAndMSMSDataResultsParams.getMSChargeState())
							aCellString += "<td border='0.5' valign='Top'><div>"+aVector.get(aVectorElementCounter++).toString()+"</div></td>";
		        if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
							if (theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime())
								aCellString = aCellString
										+ "<td border='0.5' valign='Top'><div>"
										+ aVector.get(aVectorElementCounter++).toString() + "</div></td>";

							if (theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime())
								aCellString = aCellString
										+ "<td border='0.5' valign='Top'><div>"
										+ aVector.get(aVectorElementCounter++).toString() + "</div></td>";
						}

						// Only the first row of a group shows the hit count; later rows with the
						// same m/z get a blank. On the first row aCounter is already 2, so its
						// count is always written. Example for m/z 500, 500, 600: the first 500
						// row and the 600 row show counts, the second 500 row is blank.
						if (!(aCounter == 2) && (aMByZ == aPreviousMByZ))
							aCellString = aCellString+ aBlankCell;
						else {
							aCellString = aCellString
									+ "<td border='0.5' valign='Top'><div>"
									+ aMByZNoOfHitsMap.get(new Double(aMByZ)).toString()
									+ "</div></td>";
							// The previous m/z is updated only when a count is written, and rows
							// with the same m/z do not change it.
							aPreviousMByZ = aMByZ;
						}
						
						// Profile/scan name, always written.
						aCellString = aCellString
								+ "<td border='0.5' valign='Top'><div>"
								+ aVector.get(aVectorElementCounter++).toString()
								+ "</div></td>";

						if (theExportMSAndMSMSDataResultsParams
								.getIsToExportMsmsLipidRank())
							aCellString = aCellString
									+ "<td border='0.5' valign='Top'><div>"
									+ aVector.get(aVectorElementCounter++).toString()
									+ "</div></td>";

						if (theExportMSAndMSMSDataResultsParams
								.getIsToExportMsmsLipidScore())
							aCellString = aCellString
									+ "<td border='0.5' valign='Top'><div>"+aVector.get(aVectorElementCounter++).toString()+ "</div></td>";
						
						// Lipid id, always written.
						aCellString = aCellString
								+ "<td border='0.5' valign='Top'><div>"+aVector.get(aVectorElementCounter++).toString()+ "</div></td>";

						if (theExportMSAndMSMSDataResultsParams
								.getIsToExportMsmsTheoreticalMz())
							aCellString = aCellString
									+ "<td border='0.5' valign='Top'><div>"
									+ aVector.get(aVectorElementCounter++).toString()
									+ "</div></td>";

						if (theExportMSAndMSMSDataResultsParams
								.getIsToExportMsmsCategory())
							aCellString = aCellString
									+ "<td border='0.5' valign='Top'><div>"
									+ aVector.get(aVectorElementCounter++).toString()
									+ "</div></td>";

						if (theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation())
							aCellString = aCellString
									+ "<td border='0.5' valign='Top'><div>"
									+ aVector.get(aVectorElementCounter++).toString()
									+ "</div></td>";
						
						if (theExportMSAndMSMSDataResultsParams
								.getIsToExportMsmsChemicalComposition()){
							String aString = aVector.get(aVectorElementCounter++).toString();
							if(aString != null){
								aCellString = aCellString
										+ "<td border='0.5' valign='Top'><div>"
										+ aString
										+ "</div></td>";
							}
							else{
								aCellString = aCellString + aBlankCell;
							}							
						}
						
						if (theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond()){
							 // Carbon and double bond counts are two separate Integer fields; -1
							 // means the value is absent.
							 int aCarbonCount = ((Integer) aVector.get(aVectorElementCounter++));
							 int aDoubleBondCount = ((Integer) aVector.get(aVectorElementCounter++));
							 String aTempString = "";
							 // Output examples: 18 and 2 give "18:2", 18 and -1 give "18:", -1 and
							 // 2 give ":2", and both -1 give an empty cell.
							 if(aCarbonCount>-1 || aDoubleBondCount>-1){
								 if(aCarbonCount>-1){
									 aTempString = aCarbonCount +""; 
								 }
								 aTempString = aTempString +":";
								 if(aDoubleBondCount>-1){
									 aTempString = aTempString + aDoubleBondCount;
								 }
							 }
							  aCellString = aCellString
							  	+ "<td border='0.5' valign='Top'><div>"
								+ aTempString
								+ "</div></td>";
						}
							  									
						if (theExportMSAndMSMSDataResultsParams
								.getIsToExportMsmsLipidStructure()){
							// The lipid number is read from the last element, not at the running
							// counter, so it does not depend on which other fields are present.
							int aLipidNo = Integer.parseInt(aVector.lastElement()+"");
							String aFileName = "";
							// A lipid number of 0 produces no image path.
							if (aLipidNo != 0){
								aFileName = theImgFilePath + System.getProperty("file.separator")+ MenuBundle.getValue("LIPID")+ aLipidNo+ MenuBundle.getValue("JPEG_EXT");
							}
							
							// The file's existence is checked under theImgFilePath, but the link
							// written uses the path relative to the report.
							if(new File(aFileName).exists()){
								aFileName = aRelativePath + MenuBundle.getValue("LIPID")+ aLipidNo+ MenuBundle.getValue("JPEG_EXT");
								aCellString = aCellString
									+ "<td border='0.5' valign='Top'>"+ "<img src='" + aFileName +  "' align='Left'>";
								aCellString = aCellString	+ "</td>";
							}else{
							 aCellString = aCellString + aBlankCell;
							}
						}
						aCellString = aCellString + "</tr>";
					} // for
				} else {
					int aColSapn = (aMSColSpan + aMSMSColSpan);
					aCellString = "<tr>"
							+ "<td valign='Top' colspan='"+aColSapn+"'>"
							+ MSGBundle.getValue("NO_MATCH_FOUND") + "</td>"
							+ "</tr>";
				}
				// The whole document is built in memory and written in a single call.
				aInfoTableString = aInfoTableString + aCellString + "</table></body></html>";
				aBufferedWriter.write(aInfoTableString);
				aBufferedWriter.close();	
			} catch (Exception theEx) {
				theEx.printStackTrace();
			}

		}
		/**
		 * Writes a two-line header followed by one tab-separated line per result row, and returns
		 * false on any exception. The first header line fills one empty cell per enabled MS
		 * column, so "PRECURSORS_MS" and "PRODUCT_IONS_MSMS" line up over their column groups.
		 * Retention and drift time are included only for the MSE file type, in both the header and
		 * the rows.
		 */
		private boolean writeMSAndMSMSDataResultsCSVXLSReport(ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams, String theFileType)
		{
			File aReportFile = null;
			String aTabSeparator = new String("\t");
			String aExportFilePath = theExportMSAndMSMSDataResultsParams.getFilePath();
			
			try
			{
				// Keeps everything up to and including the last platform separator, so the folder
				// can be created before the file is opened. A path with no separator gives an
				// empty folder path.
				String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
				File aExportFolder = new File(aExportFolderPath);
				
				if(!aExportFolder.exists())
					aExportFolder.mkdirs();
				
				aReportFile = new File(aExportFilePath);
				
				BufferedWriter aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
				
				// PRECURSORS_MS
				aFileWriter.write(MenuBundle.getValue("PRECURSORS_MS"));
				
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsMz())
					aFileWriter.write(aTabSeparator);
				
				// INTENSITY
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity())
					aFileWriter.write(aTabSeparator);
				
				// CHARGE_STATE_LBL
				if(theExportMSAndMSMSDataResultsParams.getMSChargeState())
					aFileWriter.write(aTabSeparator);
				
				// MSE_FILE_FILTER_NAME
				if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
				{
					// RETENTION_TIME
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime())
						aFileWriter.write(aTabSeparator);
					
					// DRIFT_TIME
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime())
						aFileWriter.write(aTabSeparator);
					
				}
				
				// This extra tab matches the always-present hit-count cell in the second header
				// line, which is how the MS/MS label ends up over the product-ion columns.
				aFileWriter.write(aTabSeparator);
				
				// PRODUCT_IONS_MSMS
				aFileWriter.write(MenuBundle.getValue("PRODUCT_IONS_MSMS") + aTabSeparator);
				aFileWriter.newLine();
				
				// EXPERIMENTAL_MBYZ
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsMz())
				{
					aFileWriter.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ") + aTabSeparator);
				}
				
				// INTENSITY
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity())
				{
					aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
				}
				
				// CHARGE_STATE_LBL
				if(theExportMSAndMSMSDataResultsParams.getMSChargeState())
				{
					aFileWriter.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
				}
				
				// MSE_FILE_FILTER_NAME
				if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
				{
					// RETENTION_TIME
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime())
					{
						aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
					}
					
					// DRIFT_TIME
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime())
					{
						aFileWriter.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
					}
				}
				
				// TOTAL_NO_OF_HITS
				aFileWriter.write(MenuBundle.getValue("TOTAL_NO_OF_HITS") + aTabSeparator);
				aFileWriter.write(MenuBundle.getValue("PROFILE_NAME_SCAN_NAME") + aTabSeparator);
				
				// LIPID_RANK_LABEL
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank())
				{
					aFileWriter.write(MenuBundle.getValue("LIPID_RANK_LABEL") + aTabSeparator);
				}
				
				// LIPID_SCORE_LABEL
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore())
				{
					aFileWriter.write(MenuBundle.getValue("LIPID_SCORE_LABEL") + aTabSeparator);
				}
				
				// LIPID_ID_LBL
				aFileWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
				
				// THEORETICAL_MBYZ
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz())
				{
					aFileWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ") + aTabSeparator);
				}
				
				// LIPID_CAT
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory())
				{
					aFileWriter.write(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
				}
				
				// ABBR
				if(theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation())
				{
					aFileWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
				}
				
				// CHEMICAL_COMPOSITION
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsChemicalComposition())
				{
					aFileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
				}
				
				// Both labels are written under a single flag, matching the two Integers read per
				// row below.
				if(theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond())
				{
					aFileWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
					aFileWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
				}
				
				aFileWriter.newLine();
				
				double aMByZ = 0;
				double aPreviousMByZ = 0;
				Map aMByZNoOfHitsMap = itsTopFrame.getLipidManager().getLipidModule().getMSAndMSMSDataMByZNoOfHitsMap();
				
				//If results are not empty
				if(itsResultVector.size() != 0)
				{
					// Retrieve each Vector element and write it to file
					for(int i = 0; i < itsResultVector.size(); i++)
					{
						int aVectorElementCounter = 0;
						Vector aVector = (Vector)itsResultVector.get(i);
						// Each row Vector is read positionally. Element 0 is always the
						// experimental m/z, even when that column is not exported. Every later
						// element is consumed only when its column flag is set, so the row must be
						// built with the same flags and in the same order as this reader. One
						// mismatch shifts every following column or ends in a cast exception.
						aMByZ = ((Double)aVector.get(aVectorElementCounter++)).doubleValue();
						
						// Rows are assumed to arrive grouped by m/z. A blank line is inserted only
						// when the m/z differs from the row before, so each m/z group forms one
						// block. A value that reappears after a different one starts a new block
						// and repeats its hit count.
						if(i != 0 && aMByZ != aPreviousMByZ)
						{
							aFileWriter.newLine();
						}
						
						// EXPERIMENTAL_MBYZ
						if(theExportMSAndMSMSDataResultsParams.getIsToExportMsMz())
						{
							aFileWriter.write(aMByZ + aTabSeparator);
						}
						
						// INTENSITY
						if(theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity())
						{
							aFileWriter.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
						}
						
						// CHARGE_STATE_LBL
						if(theExportMSAndMSMSDataResultsParams.getMSChargeState())
						{
							aFileWriter.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
						}
						
						// MSE_FILE_FILTER_NAME
						if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
						{
							// RETENTION_TIME
							if(theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime())
							{
								aFileWriter.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
							
							//DRIFT_TIME
							if(theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime())
							{
								aFileWriter.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
						}
						
						// The total number of hits is written only on the first row of each m/z value
						if(i != 0 && aMByZ == aPreviousMByZ)
						{
							// TOTAL_NO_OF_HITS
							aFileWriter.write(aTabSeparator);
						}
						else
						{
							// The key is boxed as a Double to match the map's keys, which are
							// compared by Double.equals. For example, an m/z of 500.25 with 3 hits
							// writes "3" on the first row of its block and an empty cell on the
							// rest.
							aFileWriter.write(aMByZNoOfHitsMap.get(new Double(aMByZ)) + aTabSeparator);
							aPreviousMByZ = aMByZ;
						}
						
						// LIPID_RANK_LABEL, LIPID_SCORE_LABEL, LIPID_ID_LBL, THEORETICAL_MBYZ, LIPID_CAT, ABBR, CHEMICAL_COMPOSITION
						if(((Integer)aMByZNoOfHitsMap.get(new Double(aMByZ))).intValue() > 0)
						{
							// PROFILE_NAME_SCAN_NAME
							aFileWriter.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							
							// LIPID_RANK_LABEL
							if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank())
							{
								aFileWriter.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
							
							// LIPID_SCORE_LABEL
							if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore())
							{
								aFileWriter.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
							
							// LIPID_ID_LBL
							aFileWriter.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							
							// THEORETICAL_MBYZ
							if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz())
							{
								aFileWriter.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
							
							// LIPID_CAT
							if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory())
							{
								aFileWriter.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
							
							// ABBR
							if(theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation())
							{
								aFileWriter.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
							
							// CHEMICAL_COMPOSITION
							if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsChemicalComposition())
							{
								String aString = aVector.get(aVectorElementCounter++).toString();
								String aChemicalComposition = Utility.getFormulaForXLSAndCSVFile(aString);
								aFileWriter.write(aChemicalComposition + aTabSeparator);
							}
							
						}
						
						// The carbon and double-bond counts sit after the optional lipid fields
						// and are read even for zero-hit rows. Each vector must therefore always
						// end with these two Integers when the flag is on.
						if(theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond())
						{
							int aCount = ((Integer)aVector.get(aVectorElementCounter++)).intValue();
							
							// A negative count marks "not applicable" and is written as an empty
							// cell, so the column stays aligned. For example, 18 writes "18" and
							// -1 writes nothing before the tab.
							if(aCount > -1)
							{
								aFileWriter.write(aCount + aTabSeparator);
							}
							else
							{
								aFileWriter.write(aTabSeparator);
							}
							
							aCount = ((Integer)aVector.get(aVectorElementCounter++)).intValue();
							
							if(aCount > -1)
							{
								aFileWriter.write(aCount + aTabSeparator);
							}
							else
							{
								aFileWriter.write(aTabSeparator);
							}
						}
						
						aFileWriter.newLine();
					}
					
				}
				//if results are empty
				else
				{
					// With no results the header is still written, followed by a single message
					// line, and the call still returns true.
					aFileWriter.newLine();
					aFileWriter.write(MSGBundle.getValue("NO_MATCH_FOUND"));
				}
				
				// The writer is closed only on the success path; if an exception is thrown, it
				// stays open until collected.
				aFileWriter.flush();
				aFileWriter.close();
				
				return true;
			}
			catch(Exception theEx)
			{
				return false;
			}
		}}
	
	private void writeObjectToFile(Object theObject, String theFilePath)
	{
		try
		{
			ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(theFilePath));
			aOut.writeObject(theObject);
			aOut.flush();
			aOut.close();
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
	}
	
	/**
	 * Returns null when the file does not exist or cannot be deserialized. The stream is not
	 * closed here.
	 */
	private Object readObjectFromFile(String theFilePath)
	{
		Object aReadObject = null;
		File aObjectFile = new File(theFilePath);
		
		if(aObjectFile.exists())
		{
			try
			{
				ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
				aReadObject = aIn.readObject();
			}
			catch(Exception theEx)
			{
			}
			
			return aReadObject;
		}
		
		return null;
	}
	
	public void exportMSAndMSMSSetsResults()
	{
		// Settings from the last successful export are saved to this file, under the working
		// directory's data folder.
		String aDataFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("EXPORT_MS_MSMS_SET_RESULTS_FILE");
		
		SLProgressBarDlg aSLProgressBarDlg;
		aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_COMPARE_MULTIPLE_DATA_SET_RESULTS_DLG_MSG"));
		aSLProgressBarDlg.disableStopOrCloseButton();
		
		ExportMSAndMSMSSetsResultsDialogThread aExportMSAndMSMSSetsResultsDialogThread = new ExportMSAndMSMSSetsResultsDialogThread(aSLProgressBarDlg, aDataFilePath);
		Thread aProcessThread = new Thread(aExportMSAndMSMSSetsResultsDialogThread);
		aProcessThread.start();
		// The progress dialog is shown after the thread starts. The dialog it opens is read only
		// after the progress dialog returns, so the code relies on the worker closing that dialog
		// once it is done.
		aSLProgressBarDlg.showSLProgressBarDlg();
		
		ExportMSAndMSMSSetResultsDlg aExportMSAndMSMSSetResultsDlg = aExportMSAndMSMSSetsResultsDialogThread.getExportMSAndMSMSSetResultsDlg();
		
		// A null dialog is reported as no search results being available.
		if(aExportMSAndMSMSSetResultsDlg == null)
		{
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_SEARCH_RESULTS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// Zero is taken as confirmation; any other value leaves without exporting.
		if(aExportMSAndMSMSSetResultsDlg.showDlg() == 0)
		{
			try
			{
				ExportResultsParameters aExportSearchResultsParam = aExportMSAndMSMSSetResultsDlg.getExportMSAndMSMSSetResultsParameter();
				File aReportFile = new File(aExportSearchResultsParam.getFilePath());
				
				aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"), MenuBundle.getValue("GENERATING_REPORT"));
				
				ExportMSAndMSMSSetResultsThread aExportMSAndMSMSSetResultsThread = new ExportMSAndMSMSSetResultsThread(aSLProgressBarDlg, aExportSearchResultsParam, aReportFile, aExportMSAndMSMSSetResultsDlg.getSelectedSetsDataObjectList());
				aProcessThread = new Thread(aExportMSAndMSMSSetResultsThread);
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
				aProcessThread.start();
				aSLProgressBarDlg.disableStopOrCloseButton();
				aSLProgressBarDlg.showSLProgressBarDlg();
				
				// For Excel and CSV, a report that was not generated is reported as the file being
				// open, since the writer could not replace it.
				if((aExportSearchResultsParam.getFileExtensionType()).equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || (aExportSearchResultsParam.getFileExtensionType()).equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
				{
					if(!aExportMSAndMSMSSetResultsThread.getIsReportGenerated())
					{
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				
				String aNoResultsMatchedString = aExportMSAndMSMSSetResultsThread.getNoResultsMatchedString().trim();
				
				if(aExportMSAndMSMSSetResultsThread.getIsResultsMatched())
				{
					if((aExportSearchResultsParam.getFileExtensionType()).equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || (aExportSearchResultsParam.getFileExtensionType()).equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
					{
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					}
					else
					{
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					}

					// Unmatched sets are listed in the log even on success, after the export
					// message.
					if(aNoResultsMatchedString.length() > 0)
					{
						ViewLog aViewLog = new ViewLog(itsTopFrame);
						PApplication.itsMessageDoc.clear();
						PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("EXPORT_COMBINED_MSANDMSMS_NO_RESULTS_MATCH") + "\n" + aNoResultsMatchedString);
						aViewLog.showLog(false);
					}

					SiteLauncher.displaySite(aReportFile.getAbsolutePath());
					// Parameters are saved only after a successful matched export, so a failed or
					// empty run never changes the stored defaults.
					writeObjectToFile(aExportSearchResultsParam, aDataFilePath);
					
					return;
				}
				else
				{
					if(aNoResultsMatchedString.length() > 0)
					{
						ViewLog aViewLog = new ViewLog(itsTopFrame);
						PApplication.itsMessageDoc.clear();
						PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("EXPORT_COMBINED_MSANDMSMS_NO_RESULTS_MATCH") + "\n" + aNoResultsMatchedString);
						aViewLog.showLog(false);
					}
					
					return;
				}
			}
			catch(Exception theEx)
			{
				theEx.printStackTrace();
			}
		}
	}

    /**
     * Shows the Export MS Spectra dialog and generates the report in a new numbered report folder.
     */
    public void exportProfiledMSSpectraSetResults() {
        SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_COMPARE_PROFILED_MS_SPECTRA_DLG_MSG"));
        aSLProgressBarDlg.disableStopOrCloseButton();
        ExportProfiledMSSpectraDialogThread aExportProfiledMSSpectraDialogThread = new ExportProfiledMSSpectraDialogThread(aSLProgressBarDlg);
        Thread aProcessThread = new Thread(aExportProfiledMSSpectraDialogThread);
        aProcessThread.start();
        // This call blocks until the worker closes the progress dialog, so the export dialog read
        // on the next line is ready only after it returns.
        aSLProgressBarDlg.showSLProgressBarDlg();
        ExportProfiledMSSpectraSetResultsDlg aExportProfiledMSSpectraSetResultsDlg = aExportProfiledMSSpectraDialogThread.getExportProfiledMSSpectraDlg();
        // A null dialog means the worker found nothing to export, so the user gets an error and no
        // report folder is created.
        if (aExportProfiledMSSpectraSetResultsDlg == null) {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MS_SEARCH_RESULTS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            return;
        } else {
            // A return value of 0 means the user confirmed; any other value ends the export with
            // nothing written.
            if (aExportProfiledMSSpectraSetResultsDlg.showDlg() == 0) {
                GenerateProfiledMSSpectraSetResultsReportParam aGenerateProfiledMSSpectraSetResultsReportParam = aExportProfiledMSSpectraSetResultsDlg.getGenerateProfiledMSSpectraSetResultsReportParam();
                String aReportFolderPath = aGenerateProfiledMSSpectraSetResultsReportParam.getFilePath();
                // The results folder name is joined without a separator when the chosen path
                // already ends in a backslash, so "C:\" gives "C:\" plus the folder name rather
                // than a doubled separator.
                if (aReportFolderPath.charAt(aReportFolderPath.length() - 1) == '\\') {
                    aReportFolderPath += FileBundle.getValue("SIMLIPID_RESULTS_FOLDER");
                } else {
                    aReportFolderPath += File.separator + FileBundle.getValue("SIMLIPID_RESULTS_FOLDER");
                }
                File aSimLipidResultsFolder = new File(aReportFolderPath);
                int aReportIndex = 1;
                if (aSimLipidResultsFolder.exists()) {
                    // The new report folder gets the number after the highest existing one
                    FilenameFilter aFileFilter = new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            if (dir.isDirectory() && name.startsWith(FileBundle.getValue("REPORT_FOLDER"))) {
                                return true;
                            }
                            return false;
                        }
                    };
                    String aDirNames[] = aSimLipidResultsFolder.list(aFileFilter);
                    // The count restarts at 0 because the folder exists; when no numbered report
                    // folder is found, the increment below still gives 1.
                    aReportIndex = 0;
                    for (int i = 0; i < aDirNames.length; i++) {
                        // Only the text after the report folder prefix is read as the number, so
                        // for a prefix of "Report", "Report7" yields 7.
                        String aReportFolderLastIndex = aDirNames[i].substring(FileBundle.getValue("REPORT_FOLDER").length());
                        try {
                            // Names whose suffix is not a whole number are skipped, which means a
                            // folder such as "Report7_old" never takes part in numbering.
                            if (Integer.parseInt(aReportFolderLastIndex) > aReportIndex) {
                                aReportIndex = Integer.parseInt(aReportFolderLastIndex);
                            }

                        } catch (Exception e) {
                            continue;
                        }
                    }
                    // With existing folders numbered 3 and 7, the new folder gets 8; gaps left by
                    // deleted folders are never reused.
                    aReportFolderPath += File.separator + FileBundle.getValue("REPORT_FOLDER") + (++aReportIndex);
                } else {
                    // A results folder that does not yet exist always starts numbering at 1.
                    aReportFolderPath += File.separator + FileBundle.getValue("REPORT_FOLDER") + (aReportIndex);
                }
                aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"), MenuBundle.getValue("GENERATING_REPORT"));
                ExportProfiledMSSpectraThread aExportProfiledMSSpectraThread = new ExportProfiledMSSpectraThread(aSLProgressBarDlg, aGenerateProfiledMSSpectraSetResultsReportParam, aReportFolderPath);
                aProcessThread = new Thread(aExportProfiledMSSpectraThread);
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
                aProcessThread.start();
                aSLProgressBarDlg.disableStopOrCloseButton();
                // The success check below runs only after this blocking call returns, that is,
                // after the worker has finished the report.
                aSLProgressBarDlg.showSLProgressBarDlg();
                try {
                    //Show the success message only if the report was generated
                    if (aExportProfiledMSSpectraThread.isReportGeneratedSuccessfully()) {
                        if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))|| aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                        } else {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                        }
                        // The report folder is opened in Windows Explorer only when the report was
                        // written.
                        Runtime.getRuntime().exec("explorer.exe "+aReportFolderPath);
                    } else {
                        if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
                            //An Excel or CSV report that could not be written is assumed to be open elsewhere
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    // This runs on both the success and the failure path, after the messages are
                    // shown.
                    System.gc();
                } catch (Exception theException) {
                    theException.printStackTrace();
                }
            }
        }
    }

    public void exportRTAlignmentMSMSSetResults(int theProfileNo) {
        SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
                    MSGBundle.getValue("LAUNCHING_COMPARE_ALIGN_RETENTION_TIME_DLG_MSG"));
        // The file type is read before the worker starts and passed to both worker objects, so the
        // dialog and the export use the same value.
        String aFileType = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getFileType(theProfileNo);
        ShowRTAlignmentMSMSResultExportDlgPrgBarClass aShowRTAlignmentMSMSResultExportDlgPrgBarClass = new ShowRTAlignmentMSMSResultExportDlgPrgBarClass(aSLProgressBarDlg, aFileType);
        Thread aThread = new Thread(aShowRTAlignmentMSMSResultExportDlgPrgBarClass);
        // The worker is queued on the Swing event thread rather than started as its own thread, so
        // it runs once the modal progress dialog below is showing.
        SwingUtilities.invokeLater(aThread);
        aSLProgressBarDlg.disableStopOrCloseButton();
        aSLProgressBarDlg.showSLProgressBarDlg();
        ExportRTAlignmentMSMSSetResultsDlg aExportRTAlignmentMSMSSetResultsDlg = aShowRTAlignmentMSMSResultExportDlgPrgBarClass.getExportRTAlignmentMSMSSetResultsDlg();
        if (aExportRTAlignmentMSMSSetResultsDlg != null) {
            if (aExportRTAlignmentMSMSSetResultsDlg.showDlg() == 0) {
                ExportRTAlignmentMSMSSearchResultsParams aExportRTAlignmentParams = aExportRTAlignmentMSMSSetResultsDlg.getExportRTAlignmentMSMSSearchResultParams();
                File aReportFile = new File(aExportRTAlignmentParams.getFilePath());
                // A server connection is needed only for HTML reports that include MS/MS lipid
                // structures, or for any export of matched fragments; other exports skip the
                // check.
                if ((aExportRTAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("HTML_LABEL")) && (aExportRTAlignmentParams.getIsToExportMsmsLipidStructure())) || aExportRTAlignmentParams.getIsMatchedFragments()) {
                    // If the server URL cannot be read, null is concatenated, and this string
                    // starts with "null".
                    String aURLStr = (parseServerConfigFile() + MSGBundle.getValue("FETCH_LIPIDS_SERVLET_PATH"));
                    if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
                        // The cursor is reset before the error dialog, and the method returns
                        // without starting the export.
                        itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                SLProgressBarDlg aSLProgBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"), MenuBundle.getValue("GENERATING_REPORT"));
                ExportRTAlignedMSMSSearchResultsThread aExportRTAlignedMSMSSearchResultsThread = new ExportRTAlignedMSMSSearchResultsThread(aSLProgBarDlg, aExportRTAlignmentParams, aReportFile,
                        aShowRTAlignmentMSMSResultExportDlgPrgBarClass.getNoParentProfileNameList(), aFileType);
                Thread aProcessThread = new Thread(aExportRTAlignedMSMSSearchResultsThread);
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
                aProcessThread.start();
                aSLProgBarDlg.disableStopOrCloseButton();
                aSLProgBarDlg.showSLProgressBarDlg();
                // For Excel or CSV output, a failed write is reported as the file being open
                // elsewhere, and the method then returns before the status bar is set back to
                // ready.
                if ((aExportRTAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || aExportRTAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))) {
                    if ((!aExportRTAlignedMSMSSearchResultsThread.getIsReportGenerated())) {
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                
                // Names with no matching results are listed in the message log whether or not
                // other results matched, so partial matches still show both the success message
                // and the log.
                String aNoResultsMatchedString = aExportRTAlignedMSMSSearchResultsThread.getNoResultsMatchedString().trim();
                try {
                    if (aExportRTAlignedMSMSSearchResultsThread.getIsResultsMatched()) {
                        if (aExportRTAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || aExportRTAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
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
                        // The generated report is opened only when at least one result matched.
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
        } else {
            // This branch runs when the worker produced no export dialog; the reason is shown in
            // the message log rather than in a popup.
            ViewLog aviewLog = new ViewLog(itsTopFrame);
            PApplication.itsMessageDoc.clear();
            PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("EXPORT_CANNOT_BE_PERFORMED_MSG1") + "\n" + MSGBundle.getValue("EXPORT_CANNOT_BE_PERFORMED_MSG2"));
            aviewLog.showLog(false);
        }
        // The status bar is reset here on every path except the early returns above.
        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
    }

    /**
     * Returns the SimLipid server URL, or null if it cannot be read.
     */
    private String parseServerConfigFile() {
        try {
            // Any failure to read the server information is turned into a null return, after the
            // cursors on the frame and on the active tabbed pane are reset so they do not stay
            // busy.
            return  itsTopFrame.getServerInfoObj().getSimLipidServerURL();
        } catch (Exception theEx) {
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            theEx.printStackTrace();
            return null;
        }
    }

    public void exportResultsInCEFFile() {
        MSProfileModule aMSProfileModule = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule());
        Vector aDataVector = aMSProfileModule.getCEFParentNamesVector();
        // With no parent names to choose from, the selection dialog is never shown and an error is
        // logged instead.
        if (aDataVector.size() > 0) {
            // The value 100 is passed to the dialog's constructor together with the list of names.
            SelectCEFProfilesDlg aSelectCEFProfilesDlg = new SelectCEFProfilesDlg(itsTopFrame, aDataVector, 100);
            if (aSelectCEFProfilesDlg.showDlg() == 0) {
                // The name vector is not used again once the user has confirmed a selection.
                aDataVector = null;
                List aSelectedFileNamesList = aSelectCEFProfilesDlg.getSelectedProfileNamesList();
                SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("EXPORT_RESULTS"), MenuBundle.getValue("EXPORT_RESULTS"));
                GetAndWriteResultsInCEFFilePrgBarClass aGetAndWriteResultsInCEFFilePrgBarClass = new GetAndWriteResultsInCEFFilePrgBarClass(aSelectedFileNamesList,
                        aMSProfileModule, aSLProgressBarDlg, aSelectCEFProfilesDlg.getExportFolderPath(), aSelectCEFProfilesDlg.getCEFExportParams());
                Thread aProcessThread = new Thread(aGetAndWriteResultsInCEFFilePrgBarClass);
                aProcessThread.start();
                aSLProgressBarDlg.showSLProgressBarDlg();
                // Option 2: the export was stopped from the progress dialog
                if (aSLProgressBarDlg.getOption() == 2) {
                    // Thread.stop ends the worker immediately, and deleteFile then removes the
                    // file that was being written.
                    aProcessThread.stop();
                    aGetAndWriteResultsInCEFFilePrgBarClass.deleteFile();
                }

                List aResultsNotWriteInFilePathList = aGetAndWriteResultsInCEFFilePrgBarClass.getResultsNotWriteInFilePathList();
                // Files that could not be written are listed in the log, and this takes priority
                // over the success message.
                if (aResultsNotWriteInFilePathList.size() > 0) {
                    StringBuilder aStringBuilder = new StringBuilder("");
                    for (int i = 0; i < aResultsNotWriteInFilePathList.size(); i++) {
                        aStringBuilder.append(aResultsNotWriteInFilePathList.get(i) + "\n");
                    }
                    ViewLog aViewLog = new ViewLog(itsTopFrame);
                    PApplication.itsMessageDoc.clear();
                    PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("FOLLOW_CEF_FILES_COULD_NOT_BE_WRITE") + "\n" + aStringBuilder.toString() + MSGBundle.getValue("CEF_NOT_WRITING_REASONS"));
                    aViewLog.showLog(false);
                    aStringBuilder = null;
                } else if (aSLProgressBarDlg.getOption() != 2) {
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                }

                // The export folder opens whenever at least one file was written, including when
                // some files failed or the export was stopped part way through.
                if (aGetAndWriteResultsInCEFFilePrgBarClass.getIsResultExportedForAtLeastOneFile()) {

                    try {
                        Runtime.getRuntime().exec("explorer.exe "+aSelectCEFProfilesDlg.getExportFolderPath());
                    } catch (Exception theException) {
                        theException.printStackTrace();
                    }

                }
                aResultsNotWriteInFilePathList = null;
            }
        } else {

            ViewLog aViewLog = new ViewLog(itsTopFrame);
            PApplication.itsMessageDoc.clear();
            PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("WRITE_CEF_FILE_ERROR_MSG"));
            aViewLog.showLog(false);
        }
    }

    /**
     *
     * @param theReportType 2 for an LC-MS report, any other value for a high-throughput report
     */
    public void generateHighThroughputSearchResultsReport(int theReportType) {
        Vector aSearchedParentNamesVector;
        // Report type 2 lists parents with LC-MS search results; any other value lists those with
        // high-throughput search results.
        if (theReportType == 2) {
            aSearchedParentNamesVector = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getSearchedProfilesParentNamesVectorForLCMS();
        } else {
            aSearchedParentNamesVector = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getSearchedProfilesParentNamesVector();
        }

        // An empty list shows an error and opens no dialogs; the message depends on the report
        // type.
        if (aSearchedParentNamesVector.size() > 0) {
            SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
            aSLProgressBarDlg.disableStopOrCloseButton();
            GenerateReportHTPSelectParentsDlgThread aGenerateReportSelectParentNameThread = new GenerateReportHTPSelectParentsDlgThread(aSLProgressBarDlg, aSearchedParentNamesVector, theReportType);
            Thread aProcessThread = new Thread(aGenerateReportSelectParentNameThread);
            aProcessThread.start();
            // The progress dialog is shown while the worker thread builds the parent selection
            // dialog; reading the built dialog right after this call relies on the progress dialog
            // blocking until the worker has finished.
            aSLProgressBarDlg.showSLProgressBarDlg();

            // This returns null if the worker has not yet assigned the dialog, and showDlg would
            // then throw.
            GenerateReportHTPSelectParentsDlg aSelectProfilesParentNameDlg = aGenerateReportSelectParentNameThread.getGenerateReportHTPSelectParentsDlg();
            if (aSelectProfilesParentNameDlg.showDlg() == JOptionPane.OK_OPTION) {

                aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
                GenerateReportHTPSelectProfilesDlgThread aGenerateReportHTPSelectProfilesDlgThread = new GenerateReportHTPSelectProfilesDlgThread(aSLProgressBarDlg, aSelectProfilesParentNameDlg.getSerialNoParentProfileInfoObjectMap(), theReportType);
                aSLProgressBarDlg.disableStopOrCloseButton();
                aProcessThread = new Thread(aGenerateReportHTPSelectProfilesDlgThread);
                aProcessThread.start();

                // As above, the profile selection dialog is read only after the progress dialog
                // returns, so the worker must have finished building it by then.
                aSLProgressBarDlg.showSLProgressBarDlg();

                GenerateReportHTPSelectProfilesDlg aSelectProfilesDlg = aGenerateReportHTPSelectProfilesDlgThread.getGenerateReportHTPSelectProfilesDlg();
                if (aSelectProfilesDlg.showDlg() == JOptionPane.OK_OPTION) {

                    Map aSelProfileNoMSLevelMap = aSelectProfilesDlg.getSelectedProfileNoMSLevelMap();
                    GenerateHtpReportParameters aGenerateReportHTPSearchResultsParam = aSelectProfilesDlg.getGenerateReportHTPSearchResultsParam();
                    // The extension stays empty if the chosen format matches none of the three
                    // labels; the export worker then falls through to CSV output with an empty
                    // extension.
                    String aFileExtension = "";
                    String aFileFormat = aGenerateReportHTPSearchResultsParam.getFileExtensionType();
                    if (aFileFormat.equals(MenuBundle.getValue("HTML_LABEL"))) {
                        aFileExtension = MenuBundle.getValue("DOT_HTML");

                    } else if (aFileFormat.equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
                        aFileExtension = MenuBundle.getValue("DOT_CSV");

                    } else if (aFileFormat.equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {
                        aFileExtension = MenuBundle.getValue("XLS_EXTENSION");
                    }

                    aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("GENERATE_REPORT_DLG_TITLE"), MenuBundle.getValue("GENERATING_REPORT"));
                    GenerateReportHTPSelectProfilesThread aGenerateReportAllSelectProfilesThread = new GenerateReportHTPSelectProfilesThread(aSLProgressBarDlg, aSelProfileNoMSLevelMap, aGenerateReportHTPSearchResultsParam, aFileFormat, aFileExtension);
                    aSLProgressBarDlg.disableStopOrCloseButton();
                    aProcessThread = new Thread(aGenerateReportAllSelectProfilesThread);
                    aProcessThread.start();
                    // getReportFolderPath below reads the folder chosen by the worker, so it must
                    // run only after the export thread has finished and the progress dialog has
                    // closed.
                    aSLProgressBarDlg.showSLProgressBarDlg();

                    try {
                        String aReportFolderPath = aGenerateReportAllSelectProfilesThread.getReportFolderPath();
                        if (aFileFormat.equals(MenuBundle.getValue("HTML_LABEL"))) {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                            // The HTML report's first page sits inside the new report folder and
                            // is named after that folder's last path segment plus "_1" and the
                            // extension; with a path ending in REPORT_FOLDER3 this opens
                            // REPORT_FOLDER3/REPORT_FOLDER3_1 followed by the extension.
                            String aExportedFileFirstPage = aReportFolderPath + File.separator + aReportFolderPath.substring(aReportFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1) + "_" + 1 + aFileExtension;
                            SiteLauncher.displaySite(aExportedFileFirstPage);

                        } else {

                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                            // Non-HTML results are shown by opening the report folder in the
                            // Windows file explorer.
                            Runtime.getRuntime().exec("explorer.exe " + aReportFolderPath);
                        }

                    } catch (Exception theException) {
                        theException.printStackTrace();
                    }
                }
            }

        } else {

            if (theReportType == 2) {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAKLIST_HAVE_SEARCH_RESULTS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            } else {

                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_SEARCH_RESULTS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            }
        }

    }

    /**
     * Worker that creates a new numbered report folder under the chosen path and writes the
     * selected profiles as HTML, Excel or CSV there.
     */
    private class GenerateReportHTPSelectProfilesThread implements Runnable {

        private Map itsSelProfileNoMSLevelMap;
        private String itsReportFolderPath;
        private String itsFileFormat;
        private String itsFileExtension;
        private SLProgressBarDlg itsSLProgressBarDlg;
        private GenerateHtpReportParameters itsGenerateReportHTPSearchResultsParam;

        private GenerateReportHTPSelectProfilesThread(SLProgressBarDlg theSLProgressBarDlg, Map theSelProfileNoMSLevelMap, GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam, String theFileFormat, String theFileExtension) {
            itsSLProgressBarDlg = theSLProgressBarDlg;
            itsSelProfileNoMSLevelMap = theSelProfileNoMSLevelMap;
            itsGenerateReportHTPSearchResultsParam = theGenerateReportHTPSearchResultsParam;
            itsFileFormat = theFileFormat;
            itsFileExtension = theFileExtension;
        }

        @Override
        public void run() {
            execute();
            // Option 2 from the progress dialog ends the run early without the completion message;
            // the same check appears in every worker below.
            if (itsSLProgressBarDlg.getOption() == 2) {

                return;
            }
            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            // If the dialog's checkbox is ticked, it closes itself on completion and the status
            // bar is reset to ready; otherwise it stays open showing a Close button.
            if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {

                itsSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }

        }

        private void execute() {

            itsReportFolderPath = itsGenerateReportHTPSearchResultsParam.getFilePath();
            // A trailing backslash is removed so that appending File.separator does not produce a
            // doubled separator; only a backslash is checked, and an empty path would throw here.
            if (itsReportFolderPath.charAt(itsReportFolderPath.length() - 1) == '\\') {
                itsReportFolderPath = itsReportFolderPath.substring(0, itsReportFolderPath.length() - 1);
            }

            File aSimLipidResultsFolder = new File(itsReportFolderPath);
            int aReportIndex = 1;

            if (aSimLipidResultsFolder.exists()) {
                FilenameFilter aFileFilter = new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        // The filter keeps names starting with REPORT_FOLDER; dir is the folder
                        // being listed, so the isDirectory test checks that folder, not each
                        // entry.
                        if (dir.isDirectory()) {
                            if (name.startsWith(FileBundle.getValue("REPORT_FOLDER"))) {
                                return true;
                            }
                        }
                        return false;
                    }

                };

                String[] aDirNames = aSimLipidResultsFolder.list(aFileFilter);
                // Reset to 0 so the scan below finds the current maximum; the pre-increment at the
                // end then yields 1 when no numbered folder exists yet.
                aReportIndex = 0;
                for (int i = 0; i < aDirNames.length; i++) {
                    // The suffix is whatever follows the REPORT_FOLDER prefix; names whose suffix
                    // does not parse as an integer fall into the catch and do not affect the
                    // index.
                    String aReportFolderLastIndex = aDirNames[i].substring(FileBundle.getValue("REPORT_FOLDER").length());
                    try {
                        if (Integer.parseInt(aReportFolderLastIndex) > aReportIndex) {
                            aReportIndex = Integer.parseInt(aReportFolderLastIndex);
                        }
                    } catch (Exception theException) {
                        // folders without a numeric suffix are skipped
                    }
                }
                // The new folder takes the highest numeric suffix found plus one, so existing
                // reports are never reused; if suffixes 1, 2 and 5 exist the new folder gets
                // suffix 6, and with no matching folders the suffix is 1.
                itsReportFolderPath = itsReportFolderPath + File.separator + FileBundle.getValue("REPORT_FOLDER") + ++aReportIndex;

            } else {
                // When the chosen base folder does not exist yet there can be no earlier reports,
                // so the first report folder gets suffix 1.
                itsReportFolderPath = itsReportFolderPath + File.separator + FileBundle.getValue("REPORT_FOLDER") + aReportIndex;
            }

            // mkdirs also creates the missing base folder, so the report folder exists before any
            // writer runs.
            if (!new File(itsReportFolderPath).exists()) {
                new File(itsReportFolderPath).mkdirs();
            }
            try {
                if (itsFileFormat.equals(MenuBundle.getValue("HTML_LABEL"))) {
                    itsTopFrame.getGenerateReportManager().generateHighThroughputReport(itsGenerateReportHTPSearchResultsParam, itsSelProfileNoMSLevelMap, itsReportFolderPath, itsFileExtension);

                } else if (itsFileFormat.equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {

                    itsTopFrame.getExportManager().exportHighThroughputResultsInXLS(itsGenerateReportHTPSearchResultsParam, itsSelProfileNoMSLevelMap, itsReportFolderPath, itsFileExtension);

                } else {
                    // Any format other than HTML or Excel is exported as CSV.
                    itsTopFrame.getExportManager().exportHighThroughputResultsInCSV(itsGenerateReportHTPSearchResultsParam, itsSelProfileNoMSLevelMap, itsReportFolderPath, itsFileExtension);
                }
            } catch (Exception theException) {
                theException.printStackTrace();
            }

        }

        private String getReportFolderPath() {
            return itsReportFolderPath;
        }}

    /**
     * Worker that builds the parent selection dialog off the calling thread while a progress
     * dialog is displayed.
     */
    private class GenerateReportHTPSelectParentsDlgThread implements Runnable {

        private Vector itsSearchedParentNamesVector;
        private SLProgressBarDlg itsSLProgressBarDlg;
        private GenerateReportHTPSelectParentsDlg itsGenerateReportHTPSelectParentsDlg;
        private int itsReportType;

        private GenerateReportHTPSelectParentsDlgThread(SLProgressBarDlg theSLProgressBarDlg, Vector theSearchedParentNamesVector, int theReportType) {
            itsSLProgressBarDlg = theSLProgressBarDlg;
            itsSearchedParentNamesVector = theSearchedParentNamesVector;
            itsReportType = theReportType;

        }

        @Override
        public void run() {
            execute();
            if (itsSLProgressBarDlg.getOption() == 2) {

                return;
            }
            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {

                itsSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }

        }

        private void execute() {
            itsGenerateReportHTPSelectParentsDlg = new GenerateReportHTPSelectParentsDlg(itsTopFrame, itsSearchedParentNamesVector, itsReportType);
        }

        private GenerateReportHTPSelectParentsDlg getGenerateReportHTPSelectParentsDlg() {

            return itsGenerateReportHTPSelectParentsDlg;
        }}

    /**
     * Worker that loads the searched profile details for the chosen parents and builds the profile
     * selection dialog from them.
     */
    private class GenerateReportHTPSelectProfilesDlgThread implements Runnable {

        private SLProgressBarDlg itsSLProgressBarDlg;
        private GenerateReportHTPSelectProfilesDlg itsSelectProfilesDlg;
        private Map itsSerialNoParentProfileInfoObjectMap;
        private int itsReportType;

        private GenerateReportHTPSelectProfilesDlgThread(SLProgressBarDlg theSLProgressBarDlg, Map theSerialNoParentProfileInfoObjectMap, int theReportType) {
            itsSLProgressBarDlg = theSLProgressBarDlg;
            itsSerialNoParentProfileInfoObjectMap = theSerialNoParentProfileInfoObjectMap;
            itsReportType = theReportType;
        }

        @Override
        public void run() {
            execute();
            if (itsSLProgressBarDlg.getOption() == 2) {

                return;
            }

            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {

                itsSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }

        }

        private void execute() {
            Vector aSearchedProfileInfoVector;
            // Report type 2 loads LC-MS profile details for the chosen parents; any other value
            // loads the high-throughput details.
            if (itsReportType == 2) {
                aSearchedProfileInfoVector = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getSearchedProfilesDetailsVectorforLCMS(itsSerialNoParentProfileInfoObjectMap);
            } else {
                aSearchedProfileInfoVector = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getSearchedProfilesDetailsVector(itsSerialNoParentProfileInfoObjectMap);
            }

            // 50000 is passed to the profile selection dialog unchanged.
            itsSelectProfilesDlg = new GenerateReportHTPSelectProfilesDlg(itsTopFrame, aSearchedProfileInfoVector, 50000, itsReportType);
        }

        private GenerateReportHTPSelectProfilesDlg getGenerateReportHTPSelectProfilesDlg() {

            return itsSelectProfilesDlg;
        }}

    /**
     * Worker that writes the profiled MS spectra report; the constructor copies each column choice
     * from the parameters into a flag.
     */
    private class ExportProfiledMSSpectraThread implements Runnable {

        private String aReportFolderPath;
        private String aImgFilePath;
        private int aColumnCounter = 0;
        private boolean aIsReportGenerated = true;
        private boolean isMByZChecked, isIntensityChecked, isRetentionTimeChecked, isDriftTimeChecked, isCompositionChecked,
                isDeltaMassChecked, isAbbreviationChecked, isCategoryChecked, isStructureChecked, isMassSpectrumChecked,
                isDistinctMByZ, isDistinctChemicalFormula, isCarbonDoubleBondChecked;
        private SLProgressBarDlg aSLProgressBarDlg;
        private GenerateProfiledMSSpectraSetResultsReportParam aGenerateProfiledMSSpectraSetResultsReportParam;

        public ExportProfiledMSSpectraThread(SLProgressBarDlg theSLPrgDlg, GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraSetResultsReportParam, String theReportFolderPath) {
            aSLProgressBarDlg = theSLPrgDlg;
            // Making the progress dialog modal keeps the caller blocked until this worker closes
            // or disposes it.
            aSLProgressBarDlg.setModal(true);
            aGenerateProfiledMSSpectraSetResultsReportParam = theGenerateProfiledMSSpectraSetResultsReportParam;
            aReportFolderPath = theReportFolderPath;

            if (aGenerateProfiledMSSpectraSetResultsReportParam.getMBYZ()) {
                isMByZChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getIntensity()) {
                isIntensityChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getRetentionTime()) {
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
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getAbbreviation()) {
                isAbbreviationChecked = true;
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
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getIsDistinctMZ()) {
                isDistinctMByZ = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getIsDistinctMolecularFormula()) {
                isDistinctChemicalFormula = true;
            }

            if (aGenerateProfiledMSSpectraSetResultsReportParam.getCarbonDoubleBond()) {
                isCarbonDoubleBondChecked = true;
            }

        }

        @Override
        public void run() {
            // Differential lipid reports use the combined m/z layout; all other reports use the
            // combined profiles layout.
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getIsDifferentialLipids()) {
                writeCombinedMZProfilesReport();
            } else {
                writeCombinedProfilesReport();
            }

            if (aSLProgressBarDlg.getOption() == 2) {
                return;
            } else {
                // The bar is switched to finite so that it can show completion.
                aSLProgressBarDlg.setProgressBarFinite();
                aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
                aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
                if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
                    aSLProgressBarDlg.dispose();
                    itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
                }
            }
        }

		/**
		 * This API writes combined profiles report.
		 */
		private void writeCombinedProfilesReport() {
			String aCellString = "";
			String aInfoTableString = "<html><body>";
			try {
				String aOrderByString = getExportProfiledMSSpectraSetResultsOrderByString(aGenerateProfiledMSSpectraSetResultsReportParam);
				ResultSet[] aProfiledMSSpectraResultSetArray = null;
				ResultSet aCurrentResultSet = null;
				boolean[] aIsWatersMSEProfileArray = null;
				Set[] aAddedMZSetArray = null;
				Set[] aAddedCompositionsSetArray = null;
				// columns to be queried
				String aColumnNames;
				if (isCarbonDoubleBondChecked) {
					aColumnNames = getExportProfiledMSSpectraSetResultsWithCarbonDoubleBondColNames();
				} else {
					aColumnNames = getExportProfiledMSSpectraSetResultsColNames();
				}
				// columns to be used to calculate maximum row count
				String aColumnString;
				// DISTINCT MBYZ takes precedence over DISTINCT COMPOSITION when both flags are
				// set, which matches the branch order below.
				if (isDistinctMByZ) {
					aColumnString = "DISTINCT MBYZ";
				} else if (isDistinctChemicalFormula) {
					aColumnString = "DISTINCT COMPOSITION";
				} else {
					aColumnString = "MBYZ";
				}
				// This set and the index map collect lipids across every set. They feed the single
				// annotation report built after the loop.
				Set aLipidNoSet = new HashSet<>();
				Map aExportSelRowIndexLipidNoMap = new HashMap<>();
				int aSelRowIndex = -1;
				DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
				BufferedWriter aFileWriter = null;
				File aReportFile = null;
				// This holds profile numbers from all selected sets, not just the current one.
				Set itsSelectedProfileNoSet = new HashSet<>();
				String aFileExtention = "";
				//get file extension
				if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(
						MenuBundle.getValue("MICROSOFT_EXCEL"))) {
					aFileExtention = MenuBundle.getValue("XLS_EXTENSION");
				} else if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(
						MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					aFileExtention = MenuBundle.getValue("DOT_CSV");
				} else if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(
						MenuBundle.getValue("HTML_LABEL"))) {
					aFileExtention = MenuBundle.getValue("DOT_HTML");
				}
				//write one combined profiles file for each selected set
				for (int i = 0; i < aGenerateProfiledMSSpectraSetResultsReportParam.getSelectedSetsDataObjectList()
						.size(); i++) {
					// Each entry of the selected sets list is itself a list of profile numbers.
					// Those numbers fix the column order of the output file.
					List aSelectedProfileNoList = (ArrayList) aGenerateProfiledMSSpectraSetResultsReportParam
							.getSelectedSetsDataObjectList().get(i);
					//store if the selected profile is waters MSE profile
					aIsWatersMSEProfileArray = new boolean[aSelectedProfileNoList.size()];
					//collect the selected profile Nos and check each profile's type
					for (int j = 0; j < aSelectedProfileNoList.size(); j++) {
						itsSelectedProfileNoSet.add((Integer) aSelectedProfileNoList.get(j));
						List aProfileTypeInfoList = ((MSProfileModule) ExportResultsManager.this.itsTopFrame.getProfileManager()
								.getProfileModule()).getProfileTypeInfoList((Integer) aSelectedProfileNoList.get(j));
						// profile type 4 with the MSE filter name marks a Waters MSE profile
						if (((Integer) aProfileTypeInfoList.get(0)).intValue() == 4
								&& aProfileTypeInfoList.get(1)
										.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
							aIsWatersMSEProfileArray[j] = true;
						} else {
							aIsWatersMSEProfileArray[j] = false;
						}
					}
					//get the set of profiled MS query results
					aProfiledMSSpectraResultSetArray = ExportResultsManager.this.itsTopFrame.getLipidManager().getLipidModule()
							.getProfiledMSSpectraSetResultSetArray(aSelectedProfileNoList, aColumnNames, aOrderByString,
									aIsWatersMSEProfileArray, isCarbonDoubleBondChecked);
					//create a file named after the set with its number appended
					aReportFile = new File(aReportFolderPath + System.getProperty("file.separator")
							+ MenuBundle.getValue("SET_FOLDER_NAME") + (i + 1) + aFileExtention);
					//create the folder if it does not exists
					String aExportFilePath = aReportFile.toString();
					String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath
							.lastIndexOf(System.getProperty("file.separator"))
							+ 1);
					File aExportFolder = new File(aExportFolderPath);
					if (!aExportFolder.exists()) {
						aExportFolder.mkdirs();
					}
					if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(
							MenuBundle.getValue("MICROSOFT_EXCEL"))
							|| aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(
									MenuBundle.getValue("CSV_FILE_FORMAT"))) {
						aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
						//write headers in csv format for XLS or CSV
						writeCombinedProfilesReportCSVXLSHeaders(aFileWriter, aSelectedProfileNoList,
								aIsWatersMSEProfileArray);
					} else {
						// This adds the HTML extension only when missing. The suffixed path is
						// used only to derive the image folder, while the file itself is still
						// written to aReportFile.
						if (!aExportFilePath.endsWith(MenuBundle.getValue("DOT_HTML"))) {
							aExportFilePath = aExportFilePath + MenuBundle.getValue("DOT_HTML");
						}
						// The image folder path is taken from the first set only, since all sets
						// share the report folder.
						if (i == 0) {
							aImgFilePath = aExportFilePath.substring(0, aExportFilePath
									.lastIndexOf(System.getProperty("file.separator"))
									+ 1)
									+ MenuBundle.getValue("IMAGES_FOLDER_NAME");
						}
						//write headers in HTML format for HTML format
						aInfoTableString += writeCombinedProfilesReportHTMLHeader(aSelectedProfileNoList);
					}
					//get maximum row count from the set of result sets
					int aMaxRowCount = 0;
					int[] aRowCountArray = ExportResultsManager.this.itsTopFrame.getLipidManager().getLipidModule()
							.getProfiledMSSpectraSetResultsRowCountArray(aSelectedProfileNoList, aColumnString);
					for (int j = 0; j < aRowCountArray.length; j++) {
						if (aRowCountArray[j] > aMaxRowCount) {
							aMaxRowCount = aRowCountArray[j];
						}
					}
					if (isDistinctMByZ) {
						aAddedMZSetArray = new HashSet[aSelectedProfileNoList.size()];
						for (int j = 0; j < aSelectedProfileNoList.size(); j++) {
							aAddedMZSetArray[j] = new HashSet();
						}
					} else if (isDistinctChemicalFormula) {
						aAddedCompositionsSetArray = new HashSet[aSelectedProfileNoList.size()];
						for (int j = 0; j < aSelectedProfileNoList.size(); j++) {
							aAddedCompositionsSetArray[j] = new HashSet();
						}
					}
					// HTML data rows start at 2, which leaves row 1 for the header.
					int aRowCounter = 2;
					//write each row by iterating through each result set
					for (int c = 0; c < aMaxRowCount; c++) {
						aInfoTableString += "<tr>";
						for (int j = 0; j < aProfiledMSSpectraResultSetArray.length; j++) {
							aCurrentResultSet = aProfiledMSSpectraResultSetArray[j];
							if (aCurrentResultSet != null) {
								boolean aIsWatersMSEProfile = aIsWatersMSEProfileArray[j];
								int aCurrentProfileNo = (Integer) aSelectedProfileNoList.get(j);
								//get the result set cursor to the current row
								if (aCurrentResultSet.next()) {
									// Check for distinct M/Z
									if (isDistinctMByZ) {
										// Once row c reaches this profile's distinct count, its
										// remaining rows are all duplicates. The cell is then
										// written as empty through a null result set.
										if (c < aRowCountArray[j]) {
											double aCurrentMZ = aCurrentResultSet.getDouble("MBYZ");
											// Skips rows whose M/Z this profile has already
											// written, so each profile column lists each M/Z once.
											// The row count for this profile comes from a DISTINCT
											// MBYZ count, so row c maps to the c-th new value.
											while (!aAddedMZSetArray[j].add(new Double(aCurrentMZ))) {
												aCurrentResultSet.next();
												aCurrentMZ = aCurrentResultSet.getDouble("MBYZ");
											}
											// check for distinct structures
											if (isStructureChecked) {
												if (aLipidNoSet.add(aCurrentResultSet.getInt("LIPIDNO"))) {
													// Row indexes count only newly seen lipid numbers
													// across all sets. Each lipid therefore gets a
													// single structure or spectrum entry in the
													// annotation report.
													aExportSelRowIndexLipidNoMap.put(new Integer(++aSelRowIndex),
															aCurrentResultSet.getInt("LIPIDNO"));
												}
											}
										} else {
											// A null result set makes the data writers emit an
											// empty cell for this profile in this row. Only the
											// local reference is cleared, so the array entry keeps
											// its cursor.
											aCurrentResultSet = null;
										}
									}
									// Check for distinct molecular formula
									else if (isDistinctChemicalFormula) {
										if (c < aRowCountArray[j]) {
											String aCurrentComposition = aCurrentResultSet.getString("COMPOSITION");
											// Skips rows whose composition this profile has
											// already written. The distinct composition count
											// bounds how many rows reach this point.
											while (!aAddedCompositionsSetArray[j].add(aCurrentComposition)) {
												aCurrentResultSet.next();
												aCurrentComposition = aCurrentResultSet.getString("COMPOSITION");
											}
											if (isStructureChecked) {
												if (aLipidNoSet.add(aCurrentResultSet.getInt("LIPIDNO"))) {
													aExportSelRowIndexLipidNoMap.put(new Integer(++aSelRowIndex),
															aCurrentResultSet.getInt("LIPIDNO"));
												}
											}
										} else {
											aCurrentResultSet = null;
										}
									} else if (isStructureChecked) {
										if (aLipidNoSet.add(aCurrentResultSet.getInt("LIPIDNO"))) {
											aExportSelRowIndexLipidNoMap.put(new Integer(++aSelRowIndex),
													aCurrentResultSet.getInt("LIPIDNO"));
										}
									}
								} else {
									// Shorter profiles run out of rows before aMaxRowCount. From
									// then on they produce empty cells, so every row keeps one
									// column group per profile.
									aCurrentResultSet = null;
								}
								if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(
										MenuBundle.getValue("MICROSOFT_EXCEL"))
										|| aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType()
												.equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
									writeCombinedProfilesReportCSVXLSData(aFileWriter, aCurrentResultSet,
											aCurrentProfileNo, aIsWatersMSEProfile, aDecimalFormat);
								} else {
									aInfoTableString += writeCombinedProfilesReportHTMLData(aCurrentResultSet,
											aGenerateProfiledMSSpectraSetResultsReportParam, aCurrentProfileNo,
											aRowCounter, aIsWatersMSEProfile, aDecimalFormat);
								}
							}
						}
						if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(
								MenuBundle.getValue("HTML_LABEL"))) {
							aInfoTableString += "</tr>";
							aRowCounter++;
							// The column counter restarts for each HTML row. The HTML data writer
							// uses it per cell.
							this.aColumnCounter = 0;
						} else {
							aFileWriter.newLine();
						}
					}
					// This closes only the last profile's result set, and only if it is still
					// non-null at this point.
					if (aCurrentResultSet != null) {
						aCurrentResultSet.close();
					}
					if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(
							MenuBundle.getValue("HTML_LABEL"))) {
						aInfoTableString += "</table><br /><br /></body></html>";
						// HTML output is built in memory and written once per set. The buffer is
						// then reset so the next set's file starts fresh.
						aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
						aFileWriter.write(aInfoTableString);
						aFileWriter.close();
						// This reset must match the initial value of aInfoTableString.
						aInfoTableString = "<html><body>";
					} else {
						aFileWriter.close();
					}
				}
				// Structure and spectrum images are generated only for HTML output, once for all
				// sets together.
				if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(
						MenuBundle.getValue("HTML_LABEL"))
						&& (isStructureChecked || isMassSpectrumChecked)) {
					ReportMSAnnotation aReportLipids = new ReportMSAnnotation(aImgFilePath,
							ExportResultsManager.this.itsTopFrame, aLipidNoSet, aExportSelRowIndexLipidNoMap,
							itsSelectedProfileNoSet, isStructureChecked, isMassSpectrumChecked, false);
					aIsReportGenerated = aReportLipids.generateReport();
				}
			} catch (Exception theEx) {
				theEx.printStackTrace();
				aIsReportGenerated = false;
			}
		}

		/**
		 * This API returns the set of column names which has to be included in
		 * the result set.
		 * 
		 * @return String The set of column names to be queried from Profile
		 *         table
		 */
		private String getExportProfiledMSSpectraSetResultsColNames() {
			StringBuffer aMSColumnNamesStrBuffer = new StringBuffer("");
			// M/Z is queried whenever distinct M/Z is requested, even if it is not displayed,
			// because the duplicate check reads MBYZ.
			if (isMByZChecked || isDistinctMByZ) {
				aMSColumnNamesStrBuffer.append("MBYZ, ");
			}

			if (isIntensityChecked) {
				aMSColumnNamesStrBuffer.append("INTENSITY, ");
			}
			
			if (isRetentionTimeChecked) {
				aMSColumnNamesStrBuffer.append("RETENTION_TIME, ");
			}
			
			if (isDriftTimeChecked) {
				aMSColumnNamesStrBuffer.append("DRIFT_TIME, ");
			}

			// Composition is queried for the distinct formula check. Adduct and charge are added
			// only when composition is shown.
			if (isCompositionChecked || isDistinctChemicalFormula) {
				aMSColumnNamesStrBuffer.append("COMPOSITION, ");
				if (isCompositionChecked) {
					aMSColumnNamesStrBuffer.append("ADDUCT, ");
					aMSColumnNamesStrBuffer.append("CHARGE_STATE, ");
				}

			}
			if (isDeltaMassChecked) {
				aMSColumnNamesStrBuffer.append("DELTAMASS, ");
			}

			if (isAbbreviationChecked) {
				aMSColumnNamesStrBuffer.append("ABBREVIATION, ");
			}

			if (isCategoryChecked) {
				aMSColumnNamesStrBuffer.append("CATEGORY, ");
			}

			// LIPIDNO is needed for the structure de-duplication in the report loop.
			if (isStructureChecked) {
				aMSColumnNamesStrBuffer.append("LIPIDID, ");
				aMSColumnNamesStrBuffer.append("LIPIDNO, ");
			}
			
			// This strips the trailing ", ". If no column flag is set the buffer is empty, and
			// delete(-2, 0) throws StringIndexOutOfBoundsException.
			aMSColumnNamesStrBuffer.delete(aMSColumnNamesStrBuffer.length() - 2, aMSColumnNamesStrBuffer
					.length());
			return aMSColumnNamesStrBuffer.toString();
		}
		
		/**
		 * This API returns the set of column names which has to be included in
		 * the result set if carbon count and double bond count has been checked.
		 * 
		 * @return String The set of column names to be queried from Profile and LIPID
		 *         table
		 */
		private String getExportProfiledMSSpectraSetResultsWithCarbonDoubleBondColNames() {
			// This builds the same columns as the plain version, qualified with M. for the profile
			// table. CARBON_COUNT and DOUBLEBOND_COUNT come from L, so both tables are part of the
			// query.
			StringBuffer aMSColumnNamesStrBuffer = new StringBuffer("");
			if (isMByZChecked || isDistinctMByZ) {
				aMSColumnNamesStrBuffer.append("M.MBYZ, ");
			}

			if (isIntensityChecked) {
				aMSColumnNamesStrBuffer.append("M.INTENSITY, ");
			}
			
			if (isRetentionTimeChecked) {
				aMSColumnNamesStrBuffer.append("M.RETENTION_TIME, ");
			}
			
			if (isDriftTimeChecked) {
				aMSColumnNamesStrBuffer.append("M.DRIFT_TIME, ");
			}

			if (isCompositionChecked || isDistinctChemicalFormula) {
				aMSColumnNamesStrBuffer.append("M.COMPOSITION, ");
				if (isCompositionChecked) {
					aMSColumnNamesStrBuffer.append("M.ADDUCT, ");
					aMSColumnNamesStrBuffer.append("M.CHARGE_STATE, ");
				}

			}
			if (isDeltaMassChecked) {
				aMSColumnNamesStrBuffer.append("M.DELTAMASS, ");
			}

			if (isAbbreviationChecked) {
				aMSColumnNamesStrBuffer.append("M.ABBREVIATION, ");
			}

			if (isCategoryChecked) {
				aMSColumnNamesStrBuffer.append("M.CATEGORY, ");
			}

			if (isStructureChecked) {
				aMSColumnNamesStrBuffer.append("M.LIPIDID, ");
				aMSColumnNamesStrBuffer.append("M.LIPIDNO, ");
			}
			
			// This check repeats the caller's own condition, since this method is called only when
			// carbon and double bond counts are chosen.
			if (isCarbonDoubleBondChecked) {
				aMSColumnNamesStrBuffer.append("L.CARBON_COUNT, ");
				aMSColumnNamesStrBuffer.append("L.DOUBLEBOND_COUNT, ");
			}

			aMSColumnNamesStrBuffer.delete(aMSColumnNamesStrBuffer.length() - 2, aMSColumnNamesStrBuffer
					.length());
			return aMSColumnNamesStrBuffer.toString();
		}

		/**
		 * This method returns the OrderBy Clause to query the result set in the
		 * Profile File
		 * 
		 * @param theGenerateProfiledMSSpectraReportParam
		 *            the parameters required for generating profiled MS report
		 * @return the ORDER BY Clause to query the result set in the Profile
		 *         File
		 */
		private String getExportProfiledMSSpectraSetResultsOrderByString(
				GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraReportParam) {
			String aSortByOption = theGenerateProfiledMSSpectraReportParam.getSortByOption();
			String aThenByOption = theGenerateProfiledMSSpectraReportParam.getThenByOption();
			String aOrderByString = "";
			// With the carbon and double bond join, sort columns need the M. prefix to avoid
			// ambiguity.
			if (isCarbonDoubleBondChecked) {
				aOrderByString = "M.";
			}
			// An unmatched sort option leaves only the prefix, either "" or "M.".
			if (aSortByOption.equals(MenuBundle.getValue("M_BY_Z"))) {
				aOrderByString += "MBYZ";
			} else if (aSortByOption.equals(MenuBundle.getValue("INTENSITY"))) {
				aOrderByString += "INTENSITY";
			} else if (aSortByOption.equals(MenuBundle.getValue("DELTA_MASS"))) {
				aOrderByString += "DELTAMASS";
			} else if (aSortByOption.equals(MenuBundle.getValue("LIPID_CAT"))) {
				aOrderByString += "CATEGORY";
			}

			// A single ascending or descending choice applies to both the sort column and the
			// then-by column.
			if (theGenerateProfiledMSSpectraReportParam.getOrderByOption().equals(
					MenuBundle.getValue("DESCENDING_LBL"))) {
				aOrderByString += " DESC";
			}
			if (!aThenByOption.equals(MenuBundle.getValue("SELECT_ANY"))) {
				// A then-by equal to the sort option is skipped to avoid listing one column twice.
				if (!aSortByOption.equals(aThenByOption)) {
					if (isCarbonDoubleBondChecked) {
						aOrderByString += ", M.";
					} else {
						aOrderByString += ", ";
					}
					if (aThenByOption.equals(MenuBundle.getValue("M_BY_Z"))) {
						aOrderByString += "MBYZ";
					} else if (aThenByOption.equals(MenuBundle.getValue("INTENSITY"))) {
						aOrderByString += "INTENSITY";
					} else if (aThenByOption.equals(MenuBundle.getValue("DELTA_MASS"))) {
						aOrderByString += "DELTAMASS";
					} else if (aThenByOption.equals(MenuBundle.getValue("LIPID_CAT"))) {
						aOrderByString += "CATEGORY";
					}
					if (theGenerateProfiledMSSpectraReportParam.getOrderByOption().equals(
							MenuBundle.getValue("DESCENDING_LBL"))) {
						aOrderByString += " DESC";
					}
				}
			}
			// A plain ascending M/Z order becomes an empty string. For example, "MBYZ" returns ""
			// while "MBYZ DESC" is kept. How "" is applied depends on the lipid module's query.
			if (aOrderByString.equals("MBYZ") || aOrderByString.equals("M.MBYZ")) {
				aOrderByString = "";
			}
			return aOrderByString;
		}

		/****************************************************************************************************/
		/**
		 * This method writes the header part in the HTML file for data table. <br>
		 *
		 * @param theSelectedProfileNoList <code>List</code> containing numbers of selected profiles.
		 *
		 * @return <code>String</code> containing HTML codes for header of data table as string.
		 */
		private String writeCombinedProfilesReportHTMLHeader( final List theSelectedProfileNoList )
		{
			String aCellString  = "";
			String aHrefLink    = "";
			String aInfoTableString = "";

			try
			{
				aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";

				aCellString = "<tr><th border='0.5' colspan='2'><div>" + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr>";
				aInfoTableString += aCellString;

				aInfoTableString += "</table><br/>";
				aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";

				aCellString = "<tr>";

				int aColumnCounter = 0;

				/** Write the profile name above the corresponding sub column. */
				for ( int i = 0; i < theSelectedProfileNoList.size(); i++ )
				{
					int aColSpan     = 0;
					boolean aIsWatersMSEProfile = false;

					/** Get profile type information of selected profile. */
					final List aProfileTypeInfoList
						= ( (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule() ).
														getProfileTypeInfoList( (Integer) theSelectedProfileNoList.get(i) );

					/** Profile type 4 with the MSE filter name marks a Waters MSE profile. */
					if ( ((Integer) aProfileTypeInfoList.get(0)).intValue() == 4 &&
							aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")) )
						aIsWatersMSEProfile = true;


					/** One column is used by Retention time and/or Drift Time columns. */
					if ( aIsWatersMSEProfile && ( isRetentionTimeChecked || isDriftTimeChecked ) )
						aColSpan++;
					/** One column is used by Abbreviation and/or Category columns. */
					if ( isAbbreviationChecked || isCategoryChecked )
						aColSpan++;
					/** One column is used by carbon count and double bond count. */
					if ( isCarbonDoubleBondChecked )
						aColSpan++;
					/** One column is used by chemical formula M/Z and delta mass columns. */
					if ( isCompositionChecked || isMByZChecked || isDeltaMassChecked )
						aColSpan++;
					/** One column is used by Structure. */
					if ( isStructureChecked )
						aColSpan++;
					/** One column is used by intensity. */
					if ( isIntensityChecked )
						aColSpan++;

					/** If any one of the above is checked to display, print the profile name. */
					if ( aColSpan > 0 )
					{
						/** Profile name to display as header. */
						int aProfileNo     = (Integer) theSelectedProfileNoList.get(i);
						String aProfileName = ( (MSProfileModule) itsTopFrame.getProfileManager().
																	getProfileModule() ).getProfileName(aProfileNo);
						/** Get the parent name of profile. */
						final String aParentName = ( (MSProfileModule) itsTopFrame.getProfileManager().
																	getProfileModule() ).getParentName(aProfileNo);

						// When the profile has a parent, its name is appended in parentheses, for
						// example "P2(P1)".
						if ( aParentName != null )
							aProfileName += "(" + aParentName + ")";

						if ( isMassSpectrumChecked )
						{
							/** Image Folder Name.*/
							final String aImageFolderName =
								aImgFilePath.substring( aImgFilePath.lastIndexOf(System.getProperty("file.separator")) + 1, aImgFilePath.length() );

							/** Link to the spectrum image of the profile. */
							aHrefLink = "./" + aImageFolderName + "/" +
										MenuBundle.getValue("SPECTRUM_IMAGE_NAME") + "_" + aProfileNo + MenuBundle.getValue("JPEG_EXT");

							aCellString += "<th border='0.5' width='60' bgcolor='#00ffff' colspan='" + aColSpan + "'>" +
											"<a href='" + aHrefLink + "' target='_blank'>" +
												aProfileName + " - " + MenuBundle.getValue("SPECTRUM_IMAGE_NAME") +
											"</a>" +
											"<br/><br/>" + "</th>";
						}
						else
							aCellString += "<th border='0.5' valign='Top' bgcolor='#00ffff' colspan='" + aColSpan + "'>" +
											"<div>" + aProfileName+ "</div></th>";
					}

					// This accumulates into a local counter that hides the field of the same name,
					// and the loop never reads the total.
					aColumnCounter += aColSpan;
				}

				aCellString += "</tr><tr>";

				aColumnCounter = 0;

				/**
				 * Write the 2nd row of header in the Data table based on the selected options.
				 */
				for ( int i = 0; i < theSelectedProfileNoList.size(); i++ )
				{
					boolean aIsWatersMSEProfile = false;

					/** Get profile type information of selected profile. */
					final List aProfileTypeInfoList
						= ( (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule() ).
														getProfileTypeInfoList( (Integer) theSelectedProfileNoList.get(i) );

					if ( ((Integer) aProfileTypeInfoList.get(0)).intValue() == 4 &&
							aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")) )
						aIsWatersMSEProfile = true;


					/**
					 * If the retention time and/or drift time options are selected
					 * then add column names of "Retention Time" and/or "Drift time"
					 * as a column header in the HTML file.
					 */
					if ( aIsWatersMSEProfile && ( isRetentionTimeChecked || isDriftTimeChecked ) )
					{
						String aCellHeaderString = "";

						if ( isRetentionTimeChecked )
							aCellHeaderString += MenuBundle.getValue("RETENTION_TIME");

						if ( isDriftTimeChecked )
						{
							if ( aCellHeaderString.length() > 0 )
								aCellHeaderString += " / ";

							aCellHeaderString += MenuBundle.getValue("DRIFT_TIME");
						}

						aCellString += "<th border='0.5' bgcolor='#00ffff'>" +
										"<div>" + aCellHeaderString + "</div></th>";
					}


					/**
					 * If the abbreviation and/or category options are selected
					 * then add column names of "Abbreviation" and/or "Category"
					 * as a column header in the HTML file.
					 */
					if ( isAbbreviationChecked || isCategoryChecked )
					{
						String aCellHeaderString = "";

						if ( isAbbreviationChecked )
							aCellHeaderString += MenuBundle.getValue("ABBR");

						if ( isCategoryChecked )
						{
							if ( aCellHeaderString.length() > 0 )
								aCellHeaderString += " / ";

							aCellHeaderString += MenuBundle.getValue("LIPID_CAT");
						}

						aCellString += "<th border='0.5' bgcolor='#00ffff'>" +
										"<div>" + aCellHeaderString + "</div></th>";
					}

					if ( isCarbonDoubleBondChecked )
					{
						String aCellHeaderString = MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE");

						aCellString += "<th border='0.5' bgcolor='#00ffff'>" +
										"<div>" + aCellHeaderString + "</div></th>";
					}

					/**
					 * If the composition and/or M/Z and/or Delta mass options are selected
					 * then add column names of "Composition" and/or "M/Z" and/or "Delta mass"
					 * as a column header in the HTML file.
					 */
					if ( isCompositionChecked || isMByZChecked || isDeltaMassChecked )
					{
						String aCellHeaderString = "";

						if ( isCompositionChecked )
							aCellHeaderString += MenuBundle.getValue("CHEMICAL_COMPOSITION");

						if ( isMByZChecked )
						{
							if ( aCellHeaderString.length() > 0 )
								aCellHeaderString += " / ";

							aCellHeaderString += MenuBundle.getValue("M_BY_Z");
						}

						if ( isDeltaMassChecked )
						{
							if ( aCellHeaderString.length() > 0 )
								aCellHeaderString += " / ";

							// The error-tolerance unit comes from the search parameters stored for
							// this profile with the value 4. If no parameters exist, the header
							// shows empty parentheses.
							MsSearchParameters aMSDataSearchParameters
								= itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam
									( (Integer) theSelectedProfileNoList.get(i), 4 );

							String aErrTolUnit = "";

							if ( aMSDataSearchParameters != null )
								aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();

							aCellHeaderString += MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")";
						}

						aCellString += "<th border='0.5' bgcolor='#00ffff'>" +
										"<div>" + aCellHeaderString + "</div></th>";
					}


					/**
					 * If the structure option is selected
					 * then add the lipid ID column header in the HTML file.
					 */
					if ( isStructureChecked )
					{
						String aCellHeaderString = MenuBundle.getValue("LIPID_ID_LBL");

						aCellString += "<th border='0.5' bgcolor='#00ffff'>" +
										"<div>" + aCellHeaderString + "</div></th>";
					}


					/**
					 * If the intensity option is selected
					 * then add column name of "Intensity" as a column header in the HTML file.
					 */
					if ( isIntensityChecked )
					{
						final String aCellHeaderString = MenuBundle.getValue("INTENSITY");

						aCellString += "<th border='0.5' bgcolor='#00ffff'>" +
										"<div>" + aCellHeaderString + "</div></th>";
					}
				}

				aCellString += "</tr>";
				aInfoTableString += aCellString;

				return aInfoTableString;
			}
			catch ( Exception theEx )
			{
				theEx.printStackTrace();
				aIsReportGenerated = false;
			}

			return aInfoTableString;
		}


		/****************************************************************************************************/
		/**
		 * This method writes the data part of the HTML file based on the data in the result set. <br>
		 *
		 * @param theResultSet <code>ResultSet</code> containing the identifications data of a profile.
		 * @param theGenerateProfiledMSSpectraSetResultsReportParam <code>GenerateProfiledMSSpectraSetResultsReportParam</code>
		 * 							input parameters provided by the user.
		 * @param theCurrentProfieNo <code>int</code> profile number whose result set passed is generating the HTML file.
		 * @param theRowCounter <code>int</code> contains row counter no of the result set.
		 * @param theIsWatersMSEProfile <code>boolean</code> true if the profile is a Waters MSE profile.
		 * @param theDecimalFormat <code>DecimalFormat</code> used to format numeric values.
		 *
		 * @return <code>String</code> containing HTML codes for data part in the table as string.
		 */
		private String writeCombinedProfilesReportHTMLData
				( 	final ResultSet theResultSet,
					final GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraSetResultsReportParam,
					final int theCurrentProfieNo,
					final int theRowCounter,
					boolean theIsWatersMSEProfile,
					final DecimalFormat theDecimalFormat  )
		{
			String aHrefLink   = "";
			String aCellData   = "";
			String aInfoTableString = "";

			try
			{
				// A null result set means the profile has no identification for this row. The else
				// branch still writes one blank cell for each column group, so the column count
				// matches the header and the table stays aligned across profiles.
				if ( theResultSet != null )
				{
					/**
					 * If the retention time and/or drift time options are selected
					 * then add retention time and/or drift time columns or corresponding
					 * values in the HTML file.
					 */
					if ( theIsWatersMSEProfile && ( isRetentionTimeChecked || isDriftTimeChecked ) )
					{
						String aCellString = "";

						if ( isRetentionTimeChecked )
						{
							// A stored time of exactly zero is shown as a blank cell rather than
							// "0". A null or non-numeric value throws, and the catch block then
							// ends the row early and flags the report as failed.
							if ( new Double(theResultSet.getString( "RETENTION_TIME" ).toString()).doubleValue() == 0.0 )
								aCellString += " ";
							else
								aCellString += theResultSet.getString( "RETENTION_TIME" );
						}

						if ( isDriftTimeChecked )
						{
							if ( aCellString.length() > 0 )
								aCellString += "<br/>";

							if ( new Double(theResultSet.getString( "DRIFT_TIME" ).toString()).doubleValue() == 0.0 )
								aCellString += " ";
							else
								aCellString += theResultSet.getString( "DRIFT_TIME" );
						}

						aCellData += "<td border='0.5' valign = 'top'> <div> "   + aCellString + " </div></td>";
					}

					/**
					 * If the abbreviation and/or category options are selected
					 * then add abbreviation and/or category columns or corresponding
					 * values in the HTML file.
					 */
					if ( isAbbreviationChecked || isCategoryChecked )
					{
						String aCellString = "";

						if ( isAbbreviationChecked )
							aCellString += theResultSet.getString( "ABBREVIATION" );

						if ( isCategoryChecked )
						{
							if ( aCellString.length() > 0 )
								aCellString += "<br/><br/>";

							aCellString += theResultSet.getString( "CATEGORY" );
						}

						aCellData += "<td border='0.5' valign = 'top'> <div> "  + aCellString + " </div></td>";
					}

					/**
					 * If the carbon count and double bond count option is selected
					 * then add the carbon count and double bond count as "carbons:double bonds"
					 * in the HTML file.
					 */
					if ( isCarbonDoubleBondChecked )
					{
						String aCellString = "";

						// A count below zero means no value. The colon is written whenever either
						// count is present, so a missing carbon count alone gives ":2", and when
						// both are missing the cell stays empty.
						if (theResultSet.getInt("CARBON_COUNT") > -1 || theResultSet.getInt("DOUBLEBOND_COUNT") > -1 )
						{
							if (theResultSet.getInt("CARBON_COUNT") > -1)
								aCellString += theResultSet.getInt("CARBON_COUNT");

							aCellString += ":";

							if (theResultSet.getInt("DOUBLEBOND_COUNT") > -1)
								aCellString += theResultSet.getInt("DOUBLEBOND_COUNT");
						}

						aCellData += "<td border='0.5' valign = 'top'> <div> "   + aCellString + " </div></td>";
					}

					/**
					 * If the composition and/or M/Z and/or delta mass columns are selected
					 * then add composition and/or M/Z and/or delta mass columns or corresponding
					 * values in the HTML file.
					 */
					if ( isCompositionChecked || isMByZChecked || isDeltaMassChecked )
					{
						String aCellString = "";

						if ( isCompositionChecked )
						{
							String aNewComposition = "";
							final String aComposition = theResultSet.getString("COMPOSITION");
							final String aAdductStr = theResultSet.getString("ADDUCT");
							final int aCharge = theResultSet.getInt("CHARGE_STATE");
							String aModestr = "+";

							final MsSearchParameters aMSDataSearchParameters
								= itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam
									( theCurrentProfieNo, 4 );

							// This call assumes search parameters exist for the profile. A null
							// result throws here, and the catch block then marks the report as not
							// generated and returns only the cells built so far.
							if( aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")) )
								aModestr = "-";

							if( aAdductStr.length() > 0)
							{
								final int aMIndex = aAdductStr.indexOf('M');

								if(aMIndex != -1)
								{
									final StringBuffer aAdduct = new StringBuffer(aAdductStr);

									// The first 'M' in the adduct string is replaced by the
									// composition, keeping the text before and after it. For
									// example adduct "[M+H]" with composition "C3H6" gives
									// "[C3H6+H]". With no 'M', or an empty adduct, the composition
									// is used as it stands.
									aNewComposition = aAdduct.substring(0,aMIndex) + aComposition +
											aAdduct.substring(aMIndex+1,aAdduct.length());
								}
								else
									aNewComposition = aComposition;
							}
							else
								aNewComposition = aComposition;

							// The charge is written before the polarity sign in the superscript,
							// so charge 1 on a negative profile reads "1-".
							final String aTempStr  = "<html>" +  aNewComposition + "<sup> "
																	+ aCharge + aModestr + "</sup>" + "</html>";
							if(aTempStr !=null)
								aCellString += aTempStr;

							// If a comma is present, drop it together with the first and last characters.
							final int aCommaIndex;
							// Drops the character at index 0 and the last character along with the
							// first comma. With a composition such as "C2,H4", the first character
							// dropped is '<' of the leading "<html>" tag and the last is '>' of
							// the closing "</html>", so the cell keeps unbalanced fragments of
							// those tags around the joined text.
							if((aCommaIndex=aCellString.indexOf(',')) != -1)
								aCellString = aCellString.substring(1,aCommaIndex) +
												aCellString.substring(aCommaIndex + 1, aCellString.length()-1);
						}

						if ( isMByZChecked )
						{
							if ( aCellString.length() > 0 )
								aCellString += "<br/>";

							// M/Z, delta mass and intensity all use the same caller-supplied
							// format, so their precision cannot be set apart.
							aCellString += theDecimalFormat.format(theResultSet.getDouble("MBYZ"));
						}

						if ( isDeltaMassChecked )
						{
							if ( aCellString.length() > 0 )
								aCellString += "<br/>";

							aCellString += theDecimalFormat.format(theResultSet.getDouble("DELTAMASS"));
						}

						aCellData += "<td border='0.5' valign = 'top' nowrap = 'true'> <div> " 
																				+ aCellString + " </div></td>";
					}

					/**
					 * If the structure option is selected
					 * then add structure column with structure
					 * image link in the HTML file.
					 */
					if ( isStructureChecked )
					{
						/** Image Folder Name.*/
						final String aImageFolderName =
							aImgFilePath.substring( aImgFilePath.lastIndexOf(System.getProperty("file.separator")) + 1, aImgFilePath.length() );

						/** Link to the structure image of the lipid. */
						aHrefLink = "./" + aImageFolderName + "/"
										+ MenuBundle.getValue("LIPID") + theResultSet.getInt("LIPIDNO") + MenuBundle.getValue("JPEG_EXT");

						aCellData += "<td border='0.5' valign = 'top'><a href= '" + aHrefLink +  "' " 
										+ "target = '_blank'> " + theResultSet.getString( "LIPIDID" ) + " </a></td>";
					}


					/**
					 * If the intensity option is selected
					 * then add intensity column with intensity value
					 * in the HTML file.
					 */
					if ( isIntensityChecked )
					{
						aCellData += "<td border='0.5' valign = 'top'> <div> "
													+ theDecimalFormat.format((theResultSet.getDouble("INTENSITY"))) + " </div></td>";
					}
				}
				else
				{
					/**
					 * If the retention time and/or drift time options are selected
					 * then add retention time and/or drift time columns with white space in
					 * the HTML file.
					 */
					if ( theIsWatersMSEProfile && ( isRetentionTimeChecked || isDriftTimeChecked ) )
						aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";

					/**
					 * If the abbreviation and/or category options are selected
					 * then add abbreviation and/or category columns with white space in
					 * the HTML file.
					 */
					if ( isAbbreviationChecked || isCategoryChecked )
						aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";

					if ( isCarbonDoubleBondChecked )
						aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";


					/**
					 * If the composition and/or M/Z and/or delta mass columns are selected
					 * then add composition and/or M/Z and/or delta mass columns with white space in
					 * the HTML file.
					 */
					if ( isCompositionChecked || isMByZChecked || isDeltaMassChecked )
						aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";

					/**
					 * If the structure option is selected
					 * then add structure column with white space in
					 * the HTML file.
					 */
					if ( isStructureChecked )
						aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";

					/**
					 * If the intensity option is selected
					 * then add intensity column with white space in
					 * the HTML file.
					 */
					if ( isIntensityChecked )
						aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";
				}

				aInfoTableString += aCellData;
			}
			catch ( Exception theEx )
			{
				theEx.printStackTrace();
				aIsReportGenerated = false;
			}

			return aInfoTableString;
		}

        private void writeCombinedProfilesReportCSVXLSHeaders(
                BufferedWriter theFileWriter, List theSelectedProfileNoList, boolean[] aIsWatersMSEProfileArray) {
            try {

                String aHeaderString = "";
                String aTabSeperator = "\t";
                String aProfileName = "";
                String aParentName = "";
                String aFileName = "";
                boolean aIsFileNameWritten = false;

                // The first header line puts each profile's file name over the first of its
                // columns and pads the rest with tabs. The cell count per profile must equal the
                // number of columns that profile gets on the second header line.
                for (int i = 0; i < theSelectedProfileNoList.size(); i++) {

                    int aProfileNo = ((Integer) theSelectedProfileNoList.get(i)).intValue();
                    aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
                    aParentName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(aProfileNo);

                    if (aParentName == null) {
                        aFileName = aProfileName;
                    } else {
                        aFileName = aProfileName + "(" + aParentName + ")";
                    }

                    aIsFileNameWritten = false;

                    // The retention/drift column exists only for Waters MSE profiles. This is why
                    // the file-name cell may fall on a later column.
                    if (aIsWatersMSEProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked)) {
                        theFileWriter.write(aFileName + aTabSeperator);
                        aIsFileNameWritten = true;
                    }
                    if (isAbbreviationChecked || isCategoryChecked) {
                        if (!aIsFileNameWritten) {
                            theFileWriter.write(aFileName + aTabSeperator);
                            aIsFileNameWritten = true;
                        } else {
                            theFileWriter.write(aTabSeperator);
                        }
                    }
                    // The carbon/double-bond option takes two columns, so it is padded with two
                    // cells.
                    if (isCarbonDoubleBondChecked) {
                        if (!aIsFileNameWritten) {
                            theFileWriter.write(aFileName + aTabSeperator);
                            theFileWriter.write(aTabSeperator);
                            aIsFileNameWritten = true;
                        } else {
                            theFileWriter.write(aTabSeperator);
                            theFileWriter.write(aTabSeperator);
                        }
                    }
                    // This pair, together with the tab after it, reserves the composition and
                    // intensity columns. A profile with no optional columns therefore still spans
                    // two cells.
                    if (!aIsFileNameWritten) {
                        theFileWriter.write(aFileName + aTabSeperator);
                        aIsFileNameWritten = true;
                    } else {
                        theFileWriter.write(aTabSeperator);
                    }

                    theFileWriter.write(aTabSeperator);
                }
                theFileWriter.newLine();
                for (int i = 0; i < theSelectedProfileNoList.size(); i++) {
                    if (aIsWatersMSEProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked)) {
                        aHeaderString = "";
                        if (isRetentionTimeChecked) {
                            aHeaderString += MenuBundle.getValue("RETENTION_TIME");
                        }
                        if (isDriftTimeChecked) {
                            if (aHeaderString.length() > 0)
                                aHeaderString += " / ";
                            aHeaderString += MenuBundle.getValue("DRIFT_TIME");
                        }
                        theFileWriter.write(aHeaderString + aTabSeperator);
                    }
                    if (isAbbreviationChecked || isCategoryChecked) {
                        aHeaderString = "";

                        if (isAbbreviationChecked) {
                            aHeaderString += MenuBundle.getValue("ABBR");
                        }
                        if (isCategoryChecked) {
                            if (aHeaderString.length() > 0)
                                aHeaderString += " / ";
                            aHeaderString += MenuBundle.getValue("LIPID_CAT");
                        }
                        theFileWriter.write(aHeaderString + aTabSeperator);

                    }
                    if (isCarbonDoubleBondChecked) {
                        theFileWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeperator);
                        theFileWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeperator);
                    }
                    if (isCompositionChecked || isMByZChecked || isDeltaMassChecked) {

                        aHeaderString = MenuBundle.getValue("CHEMICAL_COMPOSITION");
                        if (isMByZChecked) {
                            aHeaderString += " / " + MenuBundle.getValue("M_BY_Z");
                        }
                        if (isDeltaMassChecked) {
                            // The tolerance unit is read from search parameters of kind 4 for this
                            // profile. When there are no parameters the header shows empty
                            // parentheses.
                            MsSearchParameters aMSDataSearchParameters = itsTopFrame.getLipidManager()
                                    .getLipidModule()
                                    .getMSDataSearchParam(((Integer) theSelectedProfileNoList.get(i)).intValue(), 4);
                            String aErrTolUnit = "";
                            if (aMSDataSearchParameters != null) {
                                aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
                            }
                            aHeaderString += " / " + MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")";
                        }
                        theFileWriter.write(aHeaderString + aTabSeperator);
                    }
                    // The intensity header is written for every profile whatever the intensity
                    // option.
                    theFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeperator);
                }
                theFileWriter.newLine();
            } catch (Exception theException) {
                theException.printStackTrace();
            }
        }

        private void writeCombinedProfilesReportCSVXLSData(
                BufferedWriter theFileWriter, ResultSet theResultSet, int theCurrentProfileNo,
                boolean theIsWatersMSEProfile, DecimalFormat theDecimalFormat) {

            String aDataString = "";
            String aTabSeperator = "\t";
            String aNewComposition = "";
            String aComposition = "";
            String aAdductStr = "";
            String aModestr = "";

            try {
                if (theResultSet != null) {
                    if (theIsWatersMSEProfile && (isRetentionTimeChecked || isDriftTimeChecked)) {
                        aDataString = "";
                        if (isRetentionTimeChecked) {
                            // A retention time of exactly 0.0 is written as an empty value. A null
                            // or non-numeric RETENTION_TIME value throws here, and the catch marks
                            // the report as not generated.
                            if ((new Double(theResultSet.getString("RETENTION_TIME")
                                    .toString())).doubleValue() == 0.0) {
                                aDataString += "";
                            } else {
                                aDataString += theResultSet.getString("RETENTION_TIME");
                            }
                        }
                        if (isDriftTimeChecked) {
                            if (aDataString.length() > 0) {
                                aDataString += " / ";
                            }
                            // A drift time of 0.0 is written as a single space, not an empty
                            // string. A retention time plus a zero drift time therefore gives
                            // "12.3 /  ".
                            if ((new Double(theResultSet.getString("DRIFT_TIME").toString()))
                                    .doubleValue() == 0.0) {
                                aDataString += " ";
                            } else {
                                aDataString += theResultSet.getString("DRIFT_TIME");
                            }
                        }
                        theFileWriter.write(aDataString + aTabSeperator);
                    }
                    if (isAbbreviationChecked || isCategoryChecked) {
                        aDataString = "";
                        if (isAbbreviationChecked) {
                            aDataString += theResultSet.getString("ABBREVIATION");
                        }
                        if (isCategoryChecked) {
                            if (aDataString.length() > 0) {
                                aDataString += " / ";
                            }
                            aDataString += theResultSet.getString("CATEGORY");
                        }
                        theFileWriter.write(aDataString + aTabSeperator);
                    }
                    if (isCarbonDoubleBondChecked) {
                        // A negative carbon or double-bond count is written as an empty cell,
                        // while 0 is written as "0".
                        if (theResultSet.getInt("CARBON_COUNT") > -1) {
                            theFileWriter.write(theResultSet.getInt("CARBON_COUNT")
                                    + aTabSeperator);
                        } else {
                            theFileWriter.write("" + aTabSeperator);
                        }
                        if (theResultSet.getInt("DOUBLEBOND_COUNT") > -1) {
                            theFileWriter.write(theResultSet.getInt("DOUBLEBOND_COUNT")
                                    + aTabSeperator);
                        } else {
                            theFileWriter.write("" + aTabSeperator);
                        }
                    }
                    if (isCompositionChecked || isMByZChecked || isDeltaMassChecked) {
                        aDataString = "";
                        if (isCompositionChecked) {
                            aNewComposition = "";
                            aComposition = theResultSet.getString("COMPOSITION");
                            aAdductStr = theResultSet.getString("ADDUCT");

                            int aCharge = theResultSet.getInt("CHARGE_STATE");
                            aModestr = "+";
                            MsSearchParameters aMSDataSearchParameters = itsTopFrame.getLipidManager()
                                    .getLipidModule()
                                    .getMSDataSearchParam(theCurrentProfileNo, 4);

                            // The polarity comes from search parameters of kind 4 for the current
                            // profile. Any polarity other than the localized "NEGATIVE" text is
                            // written as "+".
                            if (aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
                                aModestr = "-";
                            }
                            if (aAdductStr.length() > 0) {

                                // Put the composition in place of the 'M' of the adduct
                                int aMIndex = aAdductStr.indexOf('M');
                                if (aMIndex != -1) {
                                    StringBuffer aAdduct = new StringBuffer(aAdductStr);
                                    // Only the first 'M' of the adduct is replaced. For example,
                                    // adduct "[M+H]", composition "C10H20O2", charge 1 and
                                    // positive polarity give "[C10H20O2+H]1+".
                                    aNewComposition = aAdduct.substring(0, aMIndex) + aComposition
                                            + aAdduct.substring(aMIndex + 1, aAdduct.length());
                                } else {
                                    aNewComposition = aComposition;
                                }
                            } else {
                                aNewComposition = aComposition;
                            }
                            // The charge number comes before the polarity sign. A negative charge
                            // state would be printed with its own minus sign ahead of the polarity
                            // sign.
                            aDataString = aNewComposition + aCharge + aModestr;
                        }
                        if (isMByZChecked) {
                            if (aDataString.length() > 0) {
                                aDataString += " / ";
                            }
                            aDataString += theDecimalFormat.format(theResultSet
                                    .getDouble("MBYZ"));
                        }
                        if (isDeltaMassChecked) {
                            if (aDataString.length() > 0) {
                                aDataString += " / ";
                            }
                            aDataString += theDecimalFormat.format(theResultSet
                                    .getDouble("DELTAMASS"));
                        }
                        theFileWriter.write(aDataString + aTabSeperator);
                    }
                    if (isIntensityChecked) {
                        theFileWriter
                                .write(theDecimalFormat.format(theResultSet
                                        .getDouble("INTENSITY"))
                                        + aTabSeperator);
                    }
                } else {
                    if (theIsWatersMSEProfile && (isRetentionTimeChecked || isDriftTimeChecked)) {
                        theFileWriter.write("" + aTabSeperator);
                    }
                    if (isAbbreviationChecked || isCategoryChecked) {
                        theFileWriter.write("" + aTabSeperator);
                    }
                    if (isCarbonDoubleBondChecked) {
                        theFileWriter.write("" + aTabSeperator);
                        theFileWriter.write("" + aTabSeperator);
                    }
                    // These two empty cells stand for the composition column and the intensity
                    // column.
                    theFileWriter.write("" + aTabSeperator);
                    theFileWriter.write("" + aTabSeperator);
                }
            } catch (Exception theException) {
                // Any failure while writing a row marks the whole report as failed. Writing still
                // continues with the next row.
                theException.printStackTrace();
                aIsReportGenerated = false;
            }
        }


        /**
         * Writes one report file per selected set, named SET_FOLDER_NAME plus the 1-based set
         * index plus the extension. For example, the third set becomes "<folder>/<set name>3.csv".
         * Each set lists one row per m/z value across the profiles in that set.
         */
        private void writeCombinedMZProfilesReport() {

            String aInfoTableString = "<html><body>";

            List aRowNoAndInfoTableString = new ArrayList();
            try {
                List aSelectedProfileNoList = null;
                List aProfileTypeInfoList = null;
                boolean aIsWatersMSEProfileArray[] = null;
                boolean aIsXLSCSVFormat = false;

                String aColumnNames = "";

                // The column list passed to the m/z row query depends on whether carbon and
                // double-bond counts are exported.
                if (isCarbonDoubleBondChecked) {
                    aColumnNames = getExportProfiledMSSpectraSetResultsWithCarbonDoubleBondColNames();
                } else {
                    aColumnNames = getExportProfiledMSSpectraSetResultsColNames();
                }

                Set aLipidNoSet = new HashSet();
                Map aExportSelRowIndexLipidNoMap = new HashMap();

                BufferedWriter aFileWriter = null;
                File aReportFile = null;

                Set itsSelectedProfileNoSet = new HashSet();

                String aFileExtention = "";

                // A file type that matches none of the three labels leaves the extension empty. It
                // also leaves the format flag false, so that set is handled by the HTML path.
                if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(
                        MenuBundle.getValue("MICROSOFT_EXCEL"))) {
                    aFileExtention = MenuBundle.getValue("XLS_EXTENSION");
                    aIsXLSCSVFormat = true;
                } else if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(
                        MenuBundle.getValue("CSV_FILE_FORMAT"))) {
                    aFileExtention = MenuBundle.getValue("DOT_CSV");
                    aIsXLSCSVFormat = true;
                } else if (aGenerateProfiledMSSpectraSetResultsReportParam.getFileExtensionType().equals(
                        MenuBundle.getValue("HTML_LABEL"))) {
                    aFileExtention = MenuBundle.getValue("DOT_HTML");
                }

                List aMZRowDataVectorMapsList = null;
                Double aMZValue = null;
                Vector aSingleMZRowDataVector = null;

                // Each entry of the selected-sets list is itself a list of Integer profile
                // numbers.
                for (int i = 0; i < aGenerateProfiledMSSpectraSetResultsReportParam.getSelectedSetsDataObjectList().size(); i++) {
                    aSelectedProfileNoList = (ArrayList) aGenerateProfiledMSSpectraSetResultsReportParam
                            .getSelectedSetsDataObjectList().get(i);

                    aIsWatersMSEProfileArray = new boolean[aSelectedProfileNoList.size()];
                    for (int j = 0; j < aSelectedProfileNoList.size(); j++) {
                        // Profile numbers from all sets are collected here and passed to the
                        // annotation report once at the end.
                        itsSelectedProfileNoSet.add((Integer) aSelectedProfileNoList.get(j));
                        aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager()
                                .getProfileModule()).getProfileTypeInfoList((Integer) aSelectedProfileNoList.get(j));

                        // A profile counts as Waters MSE only when its type code is 4 and its
                        // filter name matches the MSE filter label. Index j in the flag array
                        // matches index j in the set's profile list.
                        if (((Integer) aProfileTypeInfoList.get(0)).intValue() == 4
                                && aProfileTypeInfoList.get(1).equals(
                                MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                            aIsWatersMSEProfileArray[j] = true;
                        } else {
                            aIsWatersMSEProfileArray[j] = false;
                        }
                    }

                    aReportFile = new File(aReportFolderPath + System.getProperty("file.separator")
                            + MenuBundle.getValue("SET_FOLDER_NAME") + (i + 1) + aFileExtention);

                    String aExportFilePath = aReportFile.toString();
                    // The parent folder is taken from the file path and created if needed, before
                    // any writer opens the file.
                    String aExportFolderPath = aExportFilePath.substring(0,
                            aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
                    File aExportFolder = new File(aExportFolderPath);
                    if (!aExportFolder.exists()) {
                        aExportFolder.mkdirs();
                    }

                    if (aIsXLSCSVFormat) {
                        // CSV and XLS files are streamed row by row while the set is processed.
                        // HTML is built in memory and written once the set's table is complete.
                        aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
                        writeCombinedMZProfilesReportCSVXLSHeaders(aFileWriter, aSelectedProfileNoList,
                                aIsWatersMSEProfileArray);
                    } else // HTML Report
                    {
                        // The extended path is used only to derive the image folder. The file
                        // itself is still written to aReportFile.
                        if (!aExportFilePath.endsWith(MenuBundle.getValue("DOT_HTML"))) {
                            aExportFilePath += MenuBundle.getValue("DOT_HTML");
                        }
                        // The image folder is set from the first set only, so every set's
                        // structure and spectrum images share one folder beside the report files.
                        if (i == 0) {
                            aImgFilePath = aExportFilePath.substring(
                                    0,
                                    aExportFilePath.lastIndexOf(System
                                            .getProperty("file.separator")) + 1)
                                    + MenuBundle.getValue("IMAGES_FOLDER_NAME");
                        }
                        aInfoTableString += writeCombinedMZProfilesReportHTMLHeaders(aSelectedProfileNoList,
                                aIsWatersMSEProfileArray);
                    }

                    aMZRowDataVectorMapsList = itsTopFrame.getLipidManager().getLipidModule()
                            .getProfiledMSSpectraMZRowDataVectorMapsList(aSelectedProfileNoList, aColumnNames,
                                    aIsWatersMSEProfileArray, aGenerateProfiledMSSpectraSetResultsReportParam);

                    Set aMZSet = itsTopFrame.getLipidManager().getLipidModule().getProfiledMSSpectraMZSet(
                            aSelectedProfileNoList);
                    Iterator aMZSetIterator = aMZSet.iterator();
                    // HTML row numbering starts at 2. Each HTML data call returns the next row
                    // number at index 0 and the table fragment at index 1.
                    int aRowCounter = 2;
                    int aMaxSize = -1;
                    ArrayList aVectorsList = null;

                    while (aMZSetIterator.hasNext()) {
                        aMZValue = (Double) aMZSetIterator.next();
                        aVectorsList = new ArrayList();
                        aMaxSize = 0;
                        aSingleMZRowDataVector = null;

                        // A null vector is still added so that position j in aVectorsList keeps
                        // matching map j and its profile column. aMaxSize is the largest vector
                        // size at this m/z. For example, sizes 1, null and 3 give 3 sub-rows.
                        for (int j = 0; j < aMZRowDataVectorMapsList.size(); j++) {
                            aSingleMZRowDataVector = (Vector) ((Map) aMZRowDataVectorMapsList.get(j))
                                    .get(aMZValue);
                            if (aSingleMZRowDataVector != null && aMaxSize < aSingleMZRowDataVector.size()) {
                                aMaxSize = aSingleMZRowDataVector.size();
                            }
                            aVectorsList.add(aSingleMZRowDataVector);
                        }

                        // CSV and XLS rows are written even when no profile has data for this m/z.
                        // HTML rows are skipped in that case.
                        if (aIsXLSCSVFormat) {
                            writeCombinedMZProfilesReportCSVXLSData(aFileWriter, aMZValue, aVectorsList,
                                    aMaxSize, aIsWatersMSEProfileArray);
                        } else {
                            if (aMaxSize > 0) {
                                aRowNoAndInfoTableString = writeCombinedMZProfilesReportHTMLData(aMZValue,
                                        aVectorsList, aMaxSize, aIsWatersMSEProfileArray, aRowCounter, aLipidNoSet,
                                        aExportSelRowIndexLipidNoMap);
                                aRowCounter = (Integer) aRowNoAndInfoTableString.get(0);
                                aInfoTableString += (String) aRowNoAndInfoTableString.get(1);
                            }
                        }
                    }
                    if (aIsXLSCSVFormat) {
                        aFileWriter.close();
                    } else {
                        // The HTML string is reset after each set, so the next set's text holds
                        // only its own tables.
                        aInfoTableString += "</table><br/><br/></body></html>";
                        aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
                        aFileWriter.write(aInfoTableString);
                        aFileWriter.close();
                        aInfoTableString = "";
                    }
                }
                // Structure and mass-spectrum annotation runs only for HTML output. It uses the
                // lipid numbers and row-to-lipid map gathered while the HTML rows were written.
                if (!aIsXLSCSVFormat && (isStructureChecked || isMassSpectrumChecked)) {
                    ReportMSAnnotation aReportLipids = new ReportMSAnnotation(aImgFilePath,
                            itsTopFrame, aLipidNoSet, aExportSelRowIndexLipidNoMap, itsSelectedProfileNoSet,
                            isStructureChecked, isMassSpectrumChecked, false);
                    // The annotation result overwrites the flag, so its return value decides the
                    // reported outcome when the sets themselves succeeded.
                    aIsReportGenerated = aReportLipids.generateReport();
                }

            } catch (Exception theEx) {
                theEx.printStackTrace();
                aIsReportGenerated = false;
            }
        }
        
        /**
         * Builds the title table and the two header rows of the combined m/z table. Returns the
         * HTML without the closing table tag, so that data rows can be appended.
         */
        private String writeCombinedMZProfilesReportHTMLHeaders(List theSelectedProfileNoList, boolean[] aIsWatersMSEProfileArray) {

            String aCellString = "";
            String aHrefLink = "";
            String aInfoTableString = "";

            try {

                /* Write the header of Search Information Table. */
                aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
                aCellString = "<tr><th border='0.5' colspan='2'>" + "<div>" + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr>";
                aInfoTableString += aCellString + "</table><br/>";

                aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";
                aCellString = "<tr>";
                int aColumnCounter = 0;
                aCellString += "<tr><th border='0.5' width='60' bgcolor='#00ffff'></th>";
                for (int i = 0; i < theSelectedProfileNoList.size(); i++) {
                    int aColSpan = 0;

                    // The column span per profile must match the number of cells that
                    // writeCombinedMZProfilesReportHTMLData writes for that profile in each
                    // branch, or data rows shift under the wrong headers. Paired options such as
                    // retention time and drift time share one column, so the span grows by one for
                    // the pair, not by one for each option.
                    if (aIsWatersMSEProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked)) {
                        aColSpan++;
                    }

                    if (isAbbreviationChecked || isCategoryChecked) {
                        aColSpan++;
                    }

                    if (isCarbonDoubleBondChecked) {
                        aColSpan++;
                    }

                    if (isCompositionChecked || isDeltaMassChecked) {
                        aColSpan++;
                    }
                    if (isStructureChecked) {
                        aColSpan++;
                    }
                    if (isIntensityChecked) {
                        aColSpan++;
                    }

                    // A profile with no selected columns gets no header cell at all, which matches
                    // the data rows, where it also gets no cells.
                    if (aColSpan > 0) {
                        int aProfileNo = (Integer) theSelectedProfileNoList.get(i);
                        String aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
                        String aParentName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(aProfileNo);
                        if (aParentName != null) {
                            aProfileName = aProfileName + "(" + aParentName + ")";
                        }

                        /* Set the profile name in the header of the result rows. */                       
                        if (isMassSpectrumChecked) {
                            // Only the last path element of aImgFilePath is kept, so the link is
                            // relative to the report file and works when the report sits next to
                            // the image folder. If there is no separator, lastIndexOf gives -1 and
                            // the whole path is kept.
                            String aImageFolderName = aImgFilePath.substring(aImgFilePath.lastIndexOf(System.getProperty("file.separator")) + 1, aImgFilePath.length());
                            aHrefLink = "./" + aImageFolderName + "/" + MenuBundle.getValue("SPECTRUM_IMAGE_NAME") + "_" + aProfileNo + MenuBundle.getValue("JPEG_EXT");
                            aCellString += "<th border='0.5' width='60' bgcolor='#00ffff' colspan= '" + aColSpan + "'>"
                                    + "<a href='" + aHrefLink + "' target='_blank'>" + aProfileName + " - "
                                    + MenuBundle.getValue("SPECTRUM_IMAGE_NAME") + "</a><br/><br/></th>";
                        } else {
                            aCellString += "<th border='0.5' width='60' bgcolor='#00ffff' colspan= '" + aColSpan + "'><div> "
                                    + aProfileName + " </div></th>";
                        }
                    }
                    aColumnCounter += aColSpan;
                }
                aCellString += "</tr>";

                /* Write the header of MS Spectra Table. */
                aColumnCounter = 0;
                String aCellHeaderString = MenuBundle.getValue("M_BY_Z");
                aCellString += "<tr><th border='0.5' bgcolor='#00ffff' align='Center'><div>" + aCellHeaderString + "</div></th>";

                // The second header row must list columns in the same order as the data cells:
                // time, abbreviation and category, carbon and double bond, composition and delta
                // mass, structure, intensity. The time column appears only for profiles flagged in
                // aIsWatersMSEProfileArray, which must have at least as many entries as
                // theSelectedProfileNoList.
                for (int i = 0; i < theSelectedProfileNoList.size(); i++) {

                    if (aIsWatersMSEProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked)) {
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

                    if (isAbbreviationChecked || isCategoryChecked) {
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
                    
                    if (isCarbonDoubleBondChecked) {
                        aCellHeaderString = MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE");
                        aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + aCellHeaderString + "</div></th>";
                    }

                    if (isCompositionChecked || isDeltaMassChecked) {
                        aCellHeaderString = "";
                        if (isCompositionChecked) {
                            aCellHeaderString += MenuBundle.getValue("CHEMICAL_COMPOSITION");
                        }
                        if (isDeltaMassChecked) {
                            if (aCellHeaderString.length() > 0) {
                                aCellHeaderString += " / ";
                            }
                            // The error tolerance unit is read per profile, so the delta mass
                            // heading can show a different unit for each profile. When no search
                            // parameters exist, the heading ends in empty parentheses.
                            MsSearchParameters aMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam((Integer) theSelectedProfileNoList.get(i), 4);
                            String aErrTolUnit = "";
                            if (aMSDataSearchParameters != null) {
                                aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
                            }
                            aCellHeaderString += MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")";
                        }
                        aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + aCellHeaderString + "</div></th>";
                    }

                    if (isStructureChecked) {
                        aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + MenuBundle.getValue("LIPID_ID_LBL") + "</div></th>";
                    }
                    if (isIntensityChecked) {
                        aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + MenuBundle.getValue("INTENSITY") + "</div></th>";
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
         * Builds the data cells for one m/z value across all selected profiles.
         * theRowDataVectorsList holds one Vector of row Vectors for each profile, in the same
         * order as the headers, or null for a profile with no hits.
         */
        private List writeCombinedMZProfilesReportHTMLData(Double theMZ, List theRowDataVectorsList, int theMaxSize, boolean[] theIsWatersMSEProfileArray, int theRowCounter, Set theLipidNoSet, Map theRowNoLipidNoMap) {

            List aRowNoAndInfoTableList = new ArrayList();
            
            String aCellData = "";
            String aInfoTableString = "";
            String aHrefLink = "";
            int aRowNo = -1;

            try {

                int aRowDataVectorCounter = -1;
                String aImageFolderName = "";
                String aCellString = "";
                Integer aLipidNo = null;
                Vector aVectorOfVector = null;
                Vector aRowVector = null;
                // Shows at least one decimal place and at most four, so 500 prints as "500.0" and
                // 500.123456 prints as "500.1235".
                DecimalFormat aFormat = new DecimalFormat("0.0###");

                // Each pass rebuilds the cell text for one row index, from theRowCounter up to
                // theRowCounter + theMaxSize - 1; aRowDataVectorCounter runs from 0 in step, so
                // each profile's Vector is read by position. With theRowCounter 10 and theMaxSize
                // 3, rows 10, 11 and 12 read entries 0, 1 and 2.
                for (aRowNo = theRowCounter; aRowNo < (theRowCounter + theMaxSize); aRowNo++) {
                    // This writes the outer class field, not the header method's local variable of
                    // the same name.
                    aColumnCounter = 0;
                    aRowDataVectorCounter++;
                    aCellData = "<td valign='Top'><div>" + aFormat.format(theMZ) + " </div></td>";

                    for (int j = 0; j < theRowDataVectorsList.size(); j++) {
                        aVectorOfVector = (Vector) theRowDataVectorsList.get(j);

                        // A null entry means the profile has no hits at this m/z. Blank cells are
                        // still written, one per column, so the later profiles stay aligned under
                        // their headers.
                        if (aVectorOfVector == null) {
                            /* Empty cells so that row aligns with proper column header. */
                            if (theIsWatersMSEProfileArray[j] && (isRetentionTimeChecked || isDriftTimeChecked)) {
                                aCellData += "<td valign='Top'>&nbsp;</td>";
                            }
                            if (isAbbreviationChecked || isCategoryChecked) {
                                aCellData += "<td valign='Top'>&nbsp;</td>";
                            }
                            if (isCarbonDoubleBondChecked) {
                                aCellData += "<td valign='Top'>&nbsp;</td>";
                            }
                            if (isCompositionChecked || isDeltaMassChecked) {
                                aCellData += "<td valign='Top'>&nbsp;</td>";
                            }
                            if (isStructureChecked) {
                                aCellData += "<td valign='Top'>&nbsp;</td>";
                            }
                            if (isIntensityChecked) {
                                aCellData += "<td valign='Top'>&nbsp;</td>";
                            }
                        } else if (aVectorOfVector.size() > aRowDataVectorCounter) {
                            aRowVector = (Vector) aVectorOfVector.get(aRowDataVectorCounter);
                            aCellString = "";
                            if (theIsWatersMSEProfileArray[j] && (isRetentionTimeChecked || isDriftTimeChecked)) {
                                aCellString = "";
                                if (isRetentionTimeChecked) {
                                    // A time of zero is shown as a blank, as is an empty string. A
                                    // text value that is not a number throws
                                    // NumberFormatException, which ends the row and marks the
                                    // report as not generated.
                                    if (aRowVector.get(0).toString().length() > 0) {
                                        if (new Double(aRowVector.get(0).toString()).doubleValue() == 0.0) {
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
                                        aCellString += "<br/>";
                                    }
                                    if (aRowVector.get(1).toString().length() > 0) {
                                        if (new Double(aRowVector.get(1).toString()).doubleValue() == 0.0) {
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
                            if (isAbbreviationChecked || isCategoryChecked) {
                                aCellString = "";
                                if (isAbbreviationChecked) {
                                    aCellString += aRowVector.get(2).toString();
                                }
                                if (isCategoryChecked) {
                                    if (aCellString.length() > 0) {
                                        aCellString += "<br/><br/>";
                                    }
                                    aCellString += aRowVector.get(3).toString();
                                }
                                aCellData += "<td valign='Top'><div>" + aCellString + "</div></td>";
                            }
                            if (isCarbonDoubleBondChecked) {
                                aCellString = "";
                                // Indices 4 and 5 hold the carbon count and the double bond count
                                // as strings, and -1 means unknown. The colon is written when
                                // either one is known, so 18 and -1 give "18:", and both -1 give
                                // an empty cell. A non-String element throws ClassCastException.
                                if (Integer.parseInt((String) aRowVector.get(4)) > -1 || Integer.parseInt((String) aRowVector.get(5)) > -1) {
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
                            if (isCompositionChecked || isDeltaMassChecked) {
                                aCellString = "";
                                if (isCompositionChecked) {
                                    // Index 6 is the composition and index 8 is the delta mass;
                                    // index 7 is not shown in this table.
                                    aCellString = aRowVector.get(6).toString();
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
                                aLipidNo = new Integer(aRowVector.get(9).toString());
                                aImageFolderName = aImgFilePath.substring(aImgFilePath.lastIndexOf(System.getProperty("file.separator")) + 1, aImgFilePath.length());
                                // The link name is the LIPID prefix followed by the lipid number,
                                // and it must match the name used when the structure images are
                                // written.
                                aHrefLink = "./" + aImageFolderName + "/" + MenuBundle.getValue("LIPID") + aLipidNo.intValue() + MenuBundle.getValue("JPEG_EXT");
                                // A lipid is recorded only the first time it is seen.
                                // theRowNoLipidNoMap gets keys 0, 1, 2... in order of first
                                // appearance, so the caller can produce each structure image once.
                                if (theLipidNoSet.add(aLipidNo)) {
                                    theRowNoLipidNoMap.put(new Integer(theRowNoLipidNoMap.size()), aLipidNo);
                                }
                                aCellData += "<td valign='Top'><a href = '" + aHrefLink + "' target='_blank'>" + aRowVector.get(10).toString() + "</a></td>";
                            }
                            if (isIntensityChecked) {
                                aCellData += "<td valign='Top' nowrap='true'><div>" + aRowVector.get(11).toString() + "</div></td>";
                            }
                        } else {
                            if (theIsWatersMSEProfileArray[j] && (isRetentionTimeChecked || isDriftTimeChecked)) {
                                aCellData += "<td valign='Top' nowrap='true'><div>&nbsp;</div></td>";
                            }
                            if (isAbbreviationChecked || isCategoryChecked) {
                                aCellData += "<td valign='Top' nowrap='true'><div>&nbsp;</div></td>";
                            }
                            if (isCarbonDoubleBondChecked) {
                                aCellData += "<td valign='Top' nowrap='true'><div>&nbsp;</div></td>";
                            }
                            if (isCompositionChecked || isDeltaMassChecked) {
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
                aInfoTableString += aCellData + "</tr>";
                // The list always holds two entries on success: first the row number after the
                // loop, which is theRowCounter + theMaxSize, so the caller can pass it as the next
                // theRowCounter; second the HTML for the row. On an exception the list stays
                // empty.
                aRowNoAndInfoTableList.add(aRowNo);
                aRowNoAndInfoTableList.add(aInfoTableString);
            } catch (Exception theException) {
                theException.printStackTrace();
                aIsReportGenerated = false;
            }
            return aRowNoAndInfoTableList;
        }

        /**
         * This method write the headers in a lipidsearch combined MZ Profile report
         * @param theFileWriter BufferedWriter describes the file to which the report to be written
         * @param theSelectedProfileNoList Selected profile list
         * @param aIsWatersMSEProfileArray if the profile is Waters MSE profile
         */
        private void writeCombinedMZProfilesReportCSVXLSHeaders(BufferedWriter theFileWriter, List theSelectedProfileNoList, boolean[] aIsWatersMSEProfileArray) {
            // Writes two header rows. The first row holds each profile's file name over its column
            // group. The second row holds the column titles. Both rows must produce the same
            // number of cells per profile as the data rows, or the columns will drift.
            try {
                String aHeaderString = "";
                String aTabSeperator = "\t";
                String aProfileName = "";
                String aParentName = "";
                String aFileName = "";
                boolean aIsFileNameWritten = false;
                int aProfileNo;
                MsSearchParameters aMSDataSearchParameters = null;

                //Write the empty cell;
                theFileWriter.write(aTabSeperator);

                // Write the file name
                for (int i = 0; i < theSelectedProfileNoList.size(); i++) {
                    // The list holds Integer profile numbers. aIsWatersMSEProfileArray is read
                    // with the same index, so it must be at least as long as the list.
                    aProfileNo = ((Integer) theSelectedProfileNoList.get(i)).intValue();
                    aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
                    aParentName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(aProfileNo);
                    // A null parent name marks an uploaded profile, which is shown by its own
                    // name. A derived profile is shown as "name(parent)".
                    if (aParentName == null) {
                        // It means that the profile is uploaded raw profile. So need no change
                        aFileName = aProfileName;
                    } else {
                        // It means that the profile is derived profile. So need change
                        aFileName = aProfileName + "(" + aParentName + ")";
                    }

                    // The file name goes into the first cell of the group, whichever column that
                    // turns out to be. Every later column in the group gets an empty cell. For
                    // example, a non-Waters MSE profile with only the carbon/double-bond option
                    // writes the name, one empty cell, one more empty cell, and one last empty
                    // cell: four cells in total.
                    aIsFileNameWritten = false;
                    // The retention/drift time column exists only for Waters MSE profiles, and
                    // only when one of those two options is checked.
                    if (aIsWatersMSEProfileArray[i] == true && (isRetentionTimeChecked == true || isDriftTimeChecked == true)) {
                        theFileWriter.write(aFileName + aTabSeperator);
                        aIsFileNameWritten = true;
                    }

                    if (isAbbreviationChecked == true || isCategoryChecked == true) {
                        if (aIsFileNameWritten == false) {
                            theFileWriter.write(aFileName + aTabSeperator);
                            aIsFileNameWritten = true;
                        } else {
                            theFileWriter.write(aTabSeperator);
                        }
                    }

                    // The carbon and double-bond counts take two cells, so this group always adds
                    // two tabs.
                    if (isCarbonDoubleBondChecked == true) {
                        if (aIsFileNameWritten == false) {
                            theFileWriter.write(aFileName + aTabSeperator);
                            theFileWriter.write(aTabSeperator);
                            aIsFileNameWritten = true;
                        } else {
                            theFileWriter.write(aTabSeperator);
                            theFileWriter.write(aTabSeperator);
                        }
                    }

                    // These last two cells are always written, whatever options are set. They line
                    // up with the composition/delta mass column and the intensity column.
                    if (aIsFileNameWritten == false) {
                        theFileWriter.write(aFileName + aTabSeperator);
                        aIsFileNameWritten = true;
                    } else {
                        theFileWriter.write(aTabSeperator);
                    }
                    theFileWriter.write(aTabSeperator);
                }

                // Ends the file-name row. The title row that follows starts with the M/Z column.
                theFileWriter.newLine();

                // Write the M/Z column header
                theFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeperator);

                // Write the rest of the column header
                for (int i = 0; i < theSelectedProfileNoList.size(); i++) {
                    if (aIsWatersMSEProfileArray[i] == true && (isRetentionTimeChecked == true || isDriftTimeChecked == true)) {
                        aHeaderString = "";
                        if (isRetentionTimeChecked == true) {
                            aHeaderString += MenuBundle.getValue("RETENTION_TIME");
                        }

                        if (isDriftTimeChecked == true) {
                            if (aHeaderString.length() > 0) {
                                // When both options are set, they share one column and are joined
                                // as "A / B".
                                aHeaderString += " / ";
                            }
                            aHeaderString += MenuBundle.getValue("DRIFT_TIME");
                        }
                        theFileWriter.write(aHeaderString + aTabSeperator);
                    }

                    if (isAbbreviationChecked == true || isCategoryChecked == true) {
                        aHeaderString = "";
                        if (isAbbreviationChecked == true) {
                            aHeaderString += MenuBundle.getValue("ABBR");
                        }
                        if (isCategoryChecked == true) {
                            if (aHeaderString.length() > 0) {
                                aHeaderString += " / ";
                            }
                            aHeaderString += MenuBundle.getValue("LIPID_CAT");
                        }
                        theFileWriter.write(aHeaderString + aTabSeperator);
                    }

                    if (isCarbonDoubleBondChecked == true) {
                        theFileWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeperator);
                        theFileWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeperator);
                    }

                    if (isCompositionChecked == true || isDeltaMassChecked == true) {
                        aHeaderString = MenuBundle.getValue("CHEMICAL_COMPOSITION");
                        if (isDeltaMassChecked == true) {
                            // Delta mass is reported in the profile's error tolerance unit. If no
                            // search parameters are found, the unit is left empty and the title
                            // ends in "()".
                            aMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam(((Integer) theSelectedProfileNoList.get(i)).intValue(), 4);
                            String aErrTolUnit = "";
                            if (aMSDataSearchParameters != null) {
                                aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
                            }
                            aHeaderString += (" / " + MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")");
                        }
                        theFileWriter.write(aHeaderString + aTabSeperator);
                    }

                    // The intensity title is written whatever isIntensityChecked is, but the data
                    // writer fills this cell only when that option is set.
                    theFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeperator);
                }

                theFileWriter.newLine();

            } catch (Exception theException) {
                // The exception is printed and otherwise swallowed, so the caller carries on
                // writing data rows.
                theException.printStackTrace();
            }
        }

        /**
         * This method writes data in a lipidsearch combined MZ Profile report.
         * 
         * @param theFileWriter BufferedWriter describes the file to which the report to be written
         * @param theMZ Double describes M/Z value of the profile
         * @param theRowDataVectorsList List describes the profile information per MZ value
         * @param theMaxSize int describes how may peak present in each profile
         * @param theIsWatersMSEProfileArray boolean[] describes if profile is Waters MSE profile
         */
        private void writeCombinedMZProfilesReportCSVXLSData(BufferedWriter theFileWriter, Double theMZ, List theRowDataVectorsList, int theMaxSize, boolean[] theIsWatersMSEProfileArray) {
            // Writes theMaxSize rows for one M/Z value. Row i takes the i-th peak of each profile.
            // Profiles with fewer peaks, or no data at all, get empty cells, so every profile
            // keeps its column group.
            String aDataString = "";
            String aTabSeperator = "\t";
            // The pattern keeps at least one decimal and at most four. For example, 5 becomes
            // "5.0", 123.4 stays "123.4", and 123.456789 becomes "123.4568".
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            try {
                for (int i = 0; i < theMaxSize; i++) {
                    // The M/Z value is repeated at the start of every row, so each peak row can be
                    // read on its own.
                    theFileWriter.write(aDecimalFormat.format(theMZ) + aTabSeperator);
                    for (int j = 0; j < theRowDataVectorsList.size(); j++) {
                        Vector aVectorOfVector = (Vector) theRowDataVectorsList.get(j);

                        if (aVectorOfVector == null) {

                            // No data for this profile: write empty cells
                            if (theIsWatersMSEProfileArray[j] == true && (isRetentionTimeChecked == true || isDriftTimeChecked == true)) {
                                theFileWriter.write(aTabSeperator);
                            }

                            if (isAbbreviationChecked == true || isCategoryChecked == true) {
                                theFileWriter.write(aTabSeperator);
                            }

                            if (isCarbonDoubleBondChecked == true) {
                                theFileWriter.write(aTabSeperator);
                                theFileWriter.write(aTabSeperator);
                            }

                            theFileWriter.write(aTabSeperator);

                            theFileWriter.write(aTabSeperator);

                        } else {
                            if (aVectorOfVector.size() > i) {
                                // Row vector layout as used here: 0 retention time, 1 drift time,
                                // 2 abbreviation, 3 category, 4 carbon count, 5 double-bond count,
                                // 6 composition, 8 delta mass, 11 intensity.
                                Vector aRowVector = (Vector) aVectorOfVector.get(i);

                                if (theIsWatersMSEProfileArray[j] == true && (isRetentionTimeChecked == true || isDriftTimeChecked == true)) {
                                    aDataString = "";
                                    if (isRetentionTimeChecked == true) {
                                        if (aRowVector.get(0).toString().length() > 0) {
                                            // A zero retention time is written as an empty value.
                                            // A non-numeric, non-empty value throws, which is
                                            // caught below and marks the report as failed.
                                            if (new Double(aRowVector.get(0).toString()).doubleValue() == 0.00) {
                                                aDataString += "";
                                            } else {
                                                aDataString += aRowVector.get(0).toString();
                                            }
                                        } else {
                                            aDataString += "";
                                        }
                                    }

                                    if (isDriftTimeChecked == true) {
                                        if (aDataString.length() > 0) {
                                            aDataString += " / ";
                                        }
                                        if (aRowVector.get(1).toString().length() > 0) {
                                            // A zero drift time is written as a single space
                                            // rather than an empty string.
                                            if (new Double(aRowVector.get(1).toString()).doubleValue() == 0.00) {
                                                aDataString += " ";
                                            } else {
                                                aDataString += aRowVector.get(1).toString();
                                            }
                                        } else {
                                            aDataString += "";
                                        }
                                    }
                                    theFileWriter.write(aDataString + aTabSeperator);
                                }

                                if (isAbbreviationChecked == true || isCategoryChecked == true) {
                                    aDataString = "";
                                    if (isAbbreviationChecked == true) {
                                        aDataString += aRowVector.get(2).toString();
                                    }
                                    if (isCategoryChecked == true) {
                                        if (aDataString.length() > 0) {
                                            aDataString += " / ";
                                        }
                                        aDataString += aRowVector.get(3).toString();
                                    }
                                    theFileWriter.write(aDataString + aTabSeperator);
                                }

                                if (isCarbonDoubleBondChecked == true) {
                                    // Negative counts are written as empty cells. These entries
                                    // are cast to String and parsed, so any other type or
                                    // non-integer text ends the export through the catch below.
                                    if (Integer.parseInt((String) aRowVector.get(4)) > -1) {
                                        theFileWriter.write(aRowVector.get(4).toString() + aTabSeperator);
                                    } else {
                                        theFileWriter.write(aTabSeperator);
                                    }
                                    if (Integer.parseInt((String) aRowVector.get(5)) > -1) {
                                        theFileWriter.write(aRowVector.get(5).toString() + aTabSeperator);
                                    } else {
                                        theFileWriter.write(aTabSeperator);
                                    }
                                }

                                if (isCompositionChecked == true || isDeltaMassChecked == true) {
                                    aDataString = "";
                                    if (isCompositionChecked == true) {
                                        // The composition is assigned rather than appended,
                                        // because it is always the first part of this cell.
                                        aDataString = aRowVector.get(6).toString();
                                    }

                                    if (isDeltaMassChecked == true) {
                                        if (aDataString.length() > 0) {
                                            aDataString += " / ";
                                        }
                                        aDataString += aRowVector.get(8).toString();
                                    }

                                    theFileWriter.write(aDataString + aTabSeperator);
                                }

                                // When intensity is not checked, no cell is written here. With the
                                // option off, this row has one fewer cell per profile than the two
                                // header rows and the empty-row cases.
                                if (isIntensityChecked == true) {
                                    theFileWriter.write((aRowVector.get(11)).toString() + aTabSeperator);
                                }
                            } else {
                                if (theIsWatersMSEProfileArray[j] == true && (isRetentionTimeChecked == true || isDriftTimeChecked == true)) {
                                    theFileWriter.write(aTabSeperator);
                                }

                                if (isAbbreviationChecked == true || isCategoryChecked == true) {
                                    theFileWriter.write(aTabSeperator);
                                }

                                if (isCarbonDoubleBondChecked == true) {
                                    theFileWriter.write(aTabSeperator);
                                    theFileWriter.write(aTabSeperator);
                                }

                                theFileWriter.write(aTabSeperator);

                                theFileWriter.write(aTabSeperator);
                            }
                        }
                    }
                    theFileWriter.newLine();
                }

            } catch (Exception theException) {
                theException.printStackTrace();
                // The first failure stops writing rows for this M/Z value, and
                // isReportGeneratedSuccessfully then reports false.
                aIsReportGenerated = false;
            }
        }

        public boolean isReportGeneratedSuccessfully() {
            return aIsReportGenerated;
        }}

    /**
     * Runnable that exports MS and MS/MS set results while a progress dialog is shown, then
     * switches the dialog to its completed state.
     */
    private class ExportMSAndMSMSSetResultsThread implements Runnable {

        SLProgressBarDlg aSLProgressBarDlg;
		
		ExportResultsParameters aExportSearchResultsParam	= null;
		File aReportFile								    = null;
		
		StringBuffer  aNoResultsMatchedStrBuffer   	= null;
		boolean  aIsResultsMatched 			       	= false;
		List aExportMSAndMSMSSetsDataObjectList  	= null;
        boolean aIsReportGenerated = true;

        public ExportMSAndMSMSSetResultsThread(SLProgressBarDlg theDownLoadPrgDlg, ExportResultsParameters theExportSearchResultsParam, File theReportFile, List theExportMSAndMSMSSetsDataObjectList) {

            aSLProgressBarDlg = theDownLoadPrgDlg;
            // The dialog is made modal here, before the thread runs, so the user cannot use the
            // main frame during the export.
            aSLProgressBarDlg.setModal(true);
            aExportSearchResultsParam = theExportSearchResultsParam;
            aReportFile = theReportFile;
            aIsResultsMatched = false;
            aNoResultsMatchedStrBuffer = new StringBuffer("");
            aExportMSAndMSMSSetsDataObjectList = theExportMSAndMSMSSetsDataObjectList;

        }

        @Override
        public void run() {

            // The export runs first. The dialog is only updated once it returns.
            execute();

            // Option 2: the dialog was closed by the user
            if (aSLProgressBarDlg.getOption() == 2) {
                // Returning here leaves the dialog and the status bar exactly as they were, with
                // no completed message.
                return;
            }

            // Switches the dialog from its indefinite state to a finished one, labels it
            // completed, and turns its button into a close button.
            aSLProgressBarDlg.setProgressBarFinite();
            aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            // When the dialog's check box is selected, the dialog closes itself and the status bar
            // is reset to ready. Otherwise the user has to close it.
            if (aSLProgressBarDlg.getIsCheckBoxSelected() == true) {
                aSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }
		
		/*
		 * Query the MS or MSMS results of each MS and MSMS set and write them
		 * to the report file as HTML, or as CSV / Excel data
		 */
		private void execute() {
			
			try {
				boolean isFirstTime	   = true;
				String aCellString	   = "";
				String aInfoTableString = "<html><body>";

				String aImgFilePath = "";
				BufferedWriter aFileWriter	= null;
				
				String aExportFilePath 	  = aReportFile.toString();
				// Keeps everything up to and including the last separator, e.g. "/a/b/r.csv" gives
				// "/a/b/"; with no separator the index is -1 and the folder path is empty.
				String aExportFolderPath  = aExportFilePath.substring(0, (aExportFilePath.lastIndexOf(System.getProperty("file.separator"))+1));
				File aExportFolder 		  = new File(aExportFolderPath);
				
				if(! aExportFolder.exists()) {
					aExportFolder.mkdirs();
				}
				
				// CSV and Excel are written row by row through one writer opened here; HTML is
				// built in memory and written later, so the writer stays null in that case.
				if(aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) ||
						aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					aFileWriter      = new BufferedWriter(new FileWriter(aReportFile));
				} else {
					// The ".html" suffix goes only onto the string path used for image names; the
					// report file object itself is not renamed.
					if(!aExportFilePath.endsWith(MenuBundle.getValue("DOT_HTML"))) {
						aExportFilePath	   += MenuBundle.getValue("DOT_HTML");
					}
					// Image path is the export path minus its extension, e.g. "out/report.html"
					// becomes "out/report"; annotation reports get this as their base path.
					aImgFilePath       			= aExportFilePath.substring(0, aExportFilePath.lastIndexOf("."));
				}
				
				// Get the MS columns names to be queried 
				String aMSColumnNames      		  		  = getMSColNamesExportMSAndMSMSSetResults(aExportSearchResultsParam);
				// Get the MSMS columns names to be queried
				String aMSMSColumnNames    		          = getMSMSColNamesExportMSAndMSMSSetResults(aExportSearchResultsParam);
				
				int aNoResultsMatchedCounter 			  = 0;
				
				// Query MS or MSMS results for each MS and MSMS set depending on its MS level
				for(int i=0 ; i<aExportMSAndMSMSSetsDataObjectList.size() ; i++) {

					ExportMSAndMSMSSetData aExportMSAndMSMSSetDataObj = (ExportMSAndMSMSSetData)aExportMSAndMSMSSetsDataObjectList.get(i);
					int aMSLevel 				  	 			  = aExportMSAndMSMSSetDataObj.getMSLevel();
				
					// Levels 0 and 1 go to the MS query; every other level is treated as MSMS.
					if((aMSLevel == 0)  || (aMSLevel == 1)) {
						// Get MS Result Set from database
						ResultSet aMSResultSet = itsTopFrame.getLipidManager().getLipidModule().
								getMSAndMSMSSetMSResultSet(aMSColumnNames, aExportMSAndMSMSSetDataObj.getProfileNoOne(), aExportMSAndMSMSSetDataObj.getProfileNoTwo());
						
						if(aMSResultSet != null) {
					        // Calling next() to test for rows moves the cursor onto the first row,
					        // so the writers below receive a result set already positioned on that
					        // row.
					        if(aMSResultSet.next() == false) {
					        	// Each set without rows adds a numbered line "n. profileOne :
					        	// profileTwo"; the counter is shared across MS and MSMS sets.
					        	aNoResultsMatchedStrBuffer.append(++aNoResultsMatchedCounter).append(". ").append(aExportMSAndMSMSSetDataObj.getProfileOneName()).
					        			append(" : ").append(aExportMSAndMSMSSetDataObj.getProfileTwoName()).append("\n");
					        } else {
					        	aIsResultsMatched = true;
					        	if(aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) ||
										aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					        		
					        		writeMSAndMSMSSetMSResultsCSVXLSReport(aMSResultSet, aExportSearchResultsParam, aFileWriter, aExportMSAndMSMSSetDataObj);
					        	} else {
						        	// The results heading table is added once, before the first
						        	// set that has rows, whether that set is MS or MSMS.
						        	if(isFirstTime) {
						        		isFirstTime = false;
						        		aInfoTableString 	 +=  "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
						        		
						        		aCellString			 = "<tr><th border='0.5' colspan='2'><div>";
						        		aCellString          += MenuBundle.getValue("SIMLIPID_RESULTS"); 
						        		aCellString          += "</div></th></tr>";
						        		aInfoTableString 	 += aCellString;
						        		
						        		aInfoTableString     += "</table><br/>";
						        	}
						        	
						        	Set aLipidNoSet 	                = itsTopFrame.getLipidManager().getLipidModule().getExportLipidNoSet();
						        	Map aExportSelRowIndexLipidNoMap    = itsTopFrame.getLipidManager().getLipidModule().getExportSelRowIndexLipidNoMap();
						        	
						    		// Structure images are produced only when the user chose to
						    		// export MS lipid structures.
						    		if(aExportSearchResultsParam.getIsToExportMsLipidStructure()) {
						    			ReportMSAnnotation aReportLipids = new ReportMSAnnotation(aImgFilePath, itsTopFrame, aLipidNoSet, aExportSelRowIndexLipidNoMap, 
						    					aExportSearchResultsParam.getIsToExportMsLipidStructure(), false, false);
						    			aReportLipids.generateReport();
						    		 }
						    		
						    		aInfoTableString = aInfoTableString + writeMSAndMSMSSetMSResultsHTMLReport(aMSResultSet, aExportSearchResultsParam, aExportMSAndMSMSSetDataObj, aImgFilePath);
						        }
					        	
					        }
					        
					        // Closed only when the query returned a result set; an exception in
					        // the writers skips this close.
					        aMSResultSet.close();
						}
					} else {
						// Get MSMS Result Set from database
						ResultSet aMSMSResultSet = itsTopFrame.getLipidManager().getLipidModule().
								getMSAndMSMSSetMSMSResultSet(aMSMSColumnNames, aExportMSAndMSMSSetDataObj.getProfileNoOne(), aExportMSAndMSMSSetDataObj.getProfileNoTwo());
						
						if(aMSMSResultSet != null) {
					        if(aMSMSResultSet.next() == false) {
					        	aNoResultsMatchedStrBuffer.append(++aNoResultsMatchedCounter).append(". ").append(aExportMSAndMSMSSetDataObj.getProfileOneName()).
					        			append(" : ").append(aExportMSAndMSMSSetDataObj.getProfileTwoName()).append("\n");
					        } else {
					        	aIsResultsMatched = true;
					        	if(aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) ||
										aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					        		
					        		writeMSAndMSMSSetMSMSResultsCSVXLSReport(aMSMSResultSet, aExportSearchResultsParam, aFileWriter, aExportMSAndMSMSSetDataObj);
					        	} else {
						        	if(isFirstTime) {
						        		isFirstTime = false;
						        		aInfoTableString 	 +=  "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
						        		
						        		aCellString			 = "<tr><th border='0.5' colspan='2'><div>";
						        		aCellString          += MenuBundle.getValue("SIMLIPID_RESULTS");
						        		aCellString          += "</div></th></tr>";
						        		aInfoTableString 	 += aCellString;
						        		
						        		aInfoTableString     += "</table><br/>";
						        	}
						        	
						        	Set aLipidNoSet 	                = itsTopFrame.getLipidManager().getLipidModule().getExportLipidNoSet();
						        	Map aExportSelRowIndexLipidNoMap    = itsTopFrame.getLipidManager().getLipidModule().getExportSelRowIndexLipidNoMap();
						        	
						    		if(aExportSearchResultsParam.getIsToExportMsmsLipidStructure()) {
						    			ReportMSMSAnnotation aReportLipids = new ReportMSMSAnnotation(aImgFilePath, itsTopFrame, aLipidNoSet, aExportSelRowIndexLipidNoMap, 
						    					aExportSearchResultsParam.getIsToExportMsmsLipidStructure(), false, false);
						    			aReportLipids.generateReport();
						    		 }
						    		
						    		aInfoTableString = aInfoTableString + writeMSAndMSMSSetMSMSResultsHTMLReport(aMSMSResultSet, aExportSearchResultsParam, aExportMSAndMSMSSetDataObj, aImgFilePath);
						        }
					        }
					        
					        aMSMSResultSet.close();
						}
					}
					
					// For HTML the whole document is rewritten to the report file on every loop
					// pass, reopening the writer each time, so the file always holds everything
					// built so far; the closing body and html tags are appended to the accumulated
					// string each pass, so after two sets the text carries two copies of them.
					if(!(aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || 
		           			aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))) {
		           		aInfoTableString = aInfoTableString + "</body></html>";
		           		if(aFileWriter != null) {
		           			aFileWriter.close();
		           		}
		           		aFileWriter      = new BufferedWriter(new FileWriter(aReportFile));
						aFileWriter.write(aInfoTableString);
		           }
			        
				}
				
				
				if(aFileWriter != null) {
					aFileWriter.flush();
					aFileWriter.close();
				}
				
				
				
			} catch(Exception theEx) {
				// CSV/Excel failures mark the report as not generated; HTML failures are only
				// printed, so the report still counts as generated.
				if(aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) ||
						aExportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					aIsReportGenerated = false;
				} else {
					theEx.printStackTrace();
				}
			}

		}
		
		private boolean getIsReportGenerated() {
			return aIsReportGenerated;
		}

		private boolean getIsResultsMatched() {
			return aIsResultsMatched;
		}

		private String getNoResultsMatchedString() {
			// Must not be called unless the buffer was assigned; it starts as null in this class.
			return aNoResultsMatchedStrBuffer.toString();
		}

		 // Construct MS column names for lipids in query based on the user selection of export data option  
		 //@param theExportSearchResultsParam
		 private String getMSColNamesExportMSAndMSMSSetResults(ExportResultsParameters theExportSearchResultsParam) {
			 
			 StringBuffer aMSColumnNamesStrBuffer = new StringBuffer("");
			 if(theExportSearchResultsParam.getIsToExportMsMz()) {
				 aMSColumnNamesStrBuffer.append("M1.MBYZ AS MBYZ1, ");
				 aMSColumnNamesStrBuffer.append("M2.MBYZ, ");
			 }
			 if(theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
				 aMSColumnNamesStrBuffer.append("M1.DELTAMASS AS DELTAMASS1, ");
				 aMSColumnNamesStrBuffer.append("M2.DELTAMASS, ");
			 }
			 if(theExportSearchResultsParam.getIsToExportMsIntensity()) {
				 aMSColumnNamesStrBuffer.append("M1.INTENSITY AS INTENSITY1, ");
				 aMSColumnNamesStrBuffer.append("M2.INTENSITY, ");
			 }
			 // Ion type is exported as both charge state and adduct for both profiles.
			 if(theExportSearchResultsParam.getIsToExportMsIonType()) {
				 aMSColumnNamesStrBuffer.append("M1.CHARGE_STATE AS CHARGE_STATE1, ");
				 aMSColumnNamesStrBuffer.append("M2.CHARGE_STATE, ");
				 aMSColumnNamesStrBuffer.append("M1.ADDUCT AS ADDUCT1, ");
				 aMSColumnNamesStrBuffer.append("M2.ADDUCT, ");
			 }
			 
			 if(theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
				 aMSColumnNamesStrBuffer.append("M1.RETENTION_TIME AS RETENTION_TIME1, ");
				 aMSColumnNamesStrBuffer.append("M2.RETENTION_TIME, ");
			 }
			 
			 if(theExportSearchResultsParam.getIsToExportMsDriftTime()) {
				 aMSColumnNamesStrBuffer.append("M1.DRIFT_TIME AS DRIFT_TIME1, ");
				 aMSColumnNamesStrBuffer.append("M2.DRIFT_TIME, ");
			 }
			 
			 aMSColumnNamesStrBuffer.append("M1.LIPIDID, ");
			 aMSColumnNamesStrBuffer.append("M1.COMPOSITION, ");
			 
			 if(theExportSearchResultsParam.getIsToExportMsAbbreviation()) { 
				 aMSColumnNamesStrBuffer.append("M1.ABBREVIATION, ");
			 }
			 
			 if(theExportSearchResultsParam.getIsToExportMsCategory()) {
				 aMSColumnNamesStrBuffer.append("M1.CATEGORY, ");
			 }
			 
			 // Carbon and double bond counts come from M3, which the MS query must join.
			 if(theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
				 aMSColumnNamesStrBuffer.append("M3.CARBON_COUNT, ");
				 aMSColumnNamesStrBuffer.append("M3.DOUBLEBOND_COUNT, ");
			 }
			 
			 aMSColumnNamesStrBuffer.append("M1.LIPIDNO");
			 return aMSColumnNamesStrBuffer.toString();
		 }

		 // Construct MSMS column names for lipids in query based on the user selection of export data option  
		 //@param theExportSearchResultsParam
		 private String getMSMSColNamesExportMSAndMSMSSetResults(ExportResultsParameters theExportSearchResultsParam) {
			 
			 StringBuffer aMSMSColumnNamesStrBuffer = new StringBuffer("");
			 if(theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz()) {
				 aMSMSColumnNamesStrBuffer.append("M1.THEORETICALMBYZ AS THEORETICALMBYZ1, ");
				 aMSMSColumnNamesStrBuffer.append("M2.THEORETICALMBYZ, ");
			 }
			 if(theExportSearchResultsParam.getIsToExportMsmsDeltaMass()) {
				 aMSMSColumnNamesStrBuffer.append("M1.DELTAMASS AS DELTAMASS1, ");
				 aMSMSColumnNamesStrBuffer.append("M2.DELTAMASS, ");
			 }
			 
			 if(theExportSearchResultsParam.getIsToExportMsmsLipidRank()) {
				 aMSMSColumnNamesStrBuffer.append("M1.RANK AS RANK1, ");
				 aMSMSColumnNamesStrBuffer.append("M2.RANK, ");
			 }
			 
			 if(theExportSearchResultsParam.getIsToExportMsmsLipidScore()) {
				 aMSMSColumnNamesStrBuffer.append("M1.SCORE AS SCORE1, ");
				 aMSMSColumnNamesStrBuffer.append("M2.SCORE, ");
			 }
			 
			 aMSMSColumnNamesStrBuffer.append("M1.LIPIDID, ");
			 aMSMSColumnNamesStrBuffer.append("M1.COMPOSITION, ");
			 
		 	 if(theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond()) {
		 		aMSMSColumnNamesStrBuffer.append("M3.CARBON_COUNT, ");
		 		aMSMSColumnNamesStrBuffer.append("M3.DOUBLEBOND_COUNT, ");
			 }
		 	 
		 	 aMSMSColumnNamesStrBuffer.append("M1.LIPIDNO");
			 return aMSMSColumnNamesStrBuffer.toString();
		 }
		/**
		 * Method for MS search and MS/MS set search report writing
		 */
		private String writeMSAndMSMSSetMSResultsHTMLReport(ResultSet theResultSet, ExportResultsParameters theExportSearchResultsParam,
				ExportMSAndMSMSSetData theExportMSAndMSMSSetDataObj, String theImgFilePath) {
	
	    MsSearchParameters aFirstMSDataSearchParameters=null;
	    MsSearchParameters aSecondMSDataSearchParameters=null;
	    //calculating the columns size 
	    int aColSpan = 0;
    	String aCellData = "";
    	String aHrefLink = "";
	    String aInfoTableString = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='0.0'><tr>";
	    // Image links are written relative to the report, into a folder named after the report
	    // file without its extension, e.g. "run1.html" gives "run1/". A report name with no dot
	    // makes lastIndexOf return -1 and substring throw before the try block.
	    String aRelativePath=aReportFile.getName().substring(0, aReportFile.getName().lastIndexOf(MenuBundle.getValue("DOT")))+"/";
	    try {
		    String aFirstModestr="+";
		    String aSecondModestr="+";
		   
	    	DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
			// to get the profile names and MS level
			Color aNoIonTypeColor = new Color(0, 255, 255);
        	boolean isProfileOneMSE = false;
        	boolean isProfileTwoMSE = false;
            List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(theExportMSAndMSMSSetDataObj.getProfileNoOne());
    		// Element 1 of the profile type list holds the file type; a profile counts as MSE only
    		// when it matches the MSE filter name, and only then are retention and drift time
    		// columns added for that profile.
    		String aFileType = aProfileTypeInfoList.get(1).toString().trim();
    		if(aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
    			isProfileOneMSE = true;
    		}
    		aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(theExportMSAndMSMSSetDataObj.getProfileNoTwo());
    		aFileType = aProfileTypeInfoList.get(1).toString().trim();
    		if(aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
    			isProfileTwoMSE = true;
    		}
		    aCellData+="<tr><th border='0.5' align='Left'>"+MenuBundle.getValue("PROFILE_ONE")+" : "+theExportMSAndMSMSSetDataObj.getProfileOneName()+"</th></tr>";
		    aCellData+="<tr><th border='0.5' align='Left'>"+MenuBundle.getValue("PROFILE_TWO")+" : "+theExportMSAndMSMSSetDataObj.getProfileTwoName()+"</th></tr>";
		    aCellData+="<tr><th border='0.5' align='Left'>"+MenuBundle.getValue("MSLEVEL")+" : "+theExportMSAndMSMSSetDataObj.getMSLevel()+"</th></tr>";
		    aInfoTableString += aCellData + "</tr></table>";
		    aCellData = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'><tr>";
			aColSpan = 0;
			// The span counted here must equal the number of profile-one columns written in the
			// second header row and in every data row; adding a column in one place without the
			// others misaligns the table.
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
			// to add two more columns if user has display MSE profile
			if(isProfileOneMSE){
				if(theExportSearchResultsParam.getIsToExportMsRetentionTime()){
					aColSpan++;
				}
				if(theExportSearchResultsParam.getIsToExportMsDriftTime()){
					aColSpan++;
				}
			}
			if(aColSpan > 0) {
			aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='"+aColSpan+"'><div>"+(theExportMSAndMSMSSetDataObj.getProfileOneName())+"</div></th>";
			}
			// Lipid ID, chemical composition and mass are always written, so this span is at least
			// 3 and the identified-lipids header is always present.
			aColSpan = 0;
			aColSpan++; //For lipid ID column
			aColSpan++; //For chemical composition column
			if (theExportSearchResultsParam.getIsToExportMsAbbreviation()) {
				aColSpan++;
			}
			if (theExportSearchResultsParam.getIsToExportMsCategory()) {
				aColSpan++;
			}
			aColSpan++; //For Lipid mass
			if (theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
				aColSpan++;
			}
			if (theExportSearchResultsParam.getIsToExportMsLipidStructure()) {
				aColSpan++;
			}
			if(aColSpan > 0) {
				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='"+aColSpan+"'><div>"+(MenuBundle.getValue("IDENTIFIED_LIPIDS"))+"</div></th>";
			}
			// Same count as for profile one, but the MSE extras depend on the second profile's
			// type.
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
			// to add two more columns if user has display MSE profile
			if(isProfileTwoMSE){
				if(theExportSearchResultsParam.getIsToExportMsRetentionTime()){
					aColSpan++;
				}
				if(theExportSearchResultsParam.getIsToExportMsDriftTime()){
					aColSpan++;
				}
			}
			if(aColSpan > 0) {
				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='"+aColSpan+"'><div>"+(theExportMSAndMSMSSetDataObj.getProfileTwoName())+"</div></th>";
			}
			if(theExportSearchResultsParam.getIsToExportMsDeltaMass() || theExportSearchResultsParam.getIsToExportMsIonType()){
			 // Parameter sets are fetched only when delta mass or ion type is exported; otherwise
			 // both stay null, which is why the delta-mass headers below check for null before
			 // reading the unit.
			 aFirstMSDataSearchParameters = itsTopFrame
						.getLipidManager().getLipidModule().getMSDataSearchParam(
					 theExportMSAndMSMSSetDataObj.getProfileNoOne(), 4);
     		 aSecondMSDataSearchParameters = itsTopFrame
						.getLipidManager().getLipidModule().getMSDataSearchParam(
							theExportMSAndMSMSSetDataObj.getProfileNoTwo(), 4);
			if(theExportSearchResultsParam.getIsToExportMsIonType()){
 			// The ion-type superscript ends in "-" for negative polarity and "+" otherwise, e.g.
 			// charge 1 in negative mode shows as "1-".
 			if(aFirstMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
 				aFirstModestr="-";
 			if(aSecondMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
 				aSecondModestr="-";
			}
			}
			// Ends the group header row; the column headers that follow must keep the order
			// profile one, identified lipid, profile two, matching the data cells.
			aCellData += "</tr><tr>";
			
			if (theExportSearchResultsParam.getIsToExportMsMz()) {
				aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"+(MenuBundle.getValue("M_BY_Z"))+"</div></th>";
			}
			if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
				String aErrTolUnit="";
				if(aFirstMSDataSearchParameters!=null)
					aErrTolUnit = aFirstMSDataSearchParameters.getErrorToleranceUnit();
				aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"+(MenuBundle.getValue("DELTA_MASS"))+"("+aErrTolUnit+")"+"</div></th>";
			}
			if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
				aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"+(MenuBundle.getValue("INTENSITY"))+"</div></th>";
			}
			if (theExportSearchResultsParam.getIsToExportMsIonType()) {
				aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'><div>"+(MenuBundle.getValue("ION_TYPE"))+"</div></th>";
			}
			// to add two more columns if user has display MSE profile
			if(isProfileOneMSE){
				if(theExportSearchResultsParam.getIsToExportMsRetentionTime()){
					aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"+(MenuBundle.getValue("RETENTION_TIME"))+"</div></th>";
				}
				if(theExportSearchResultsParam.getIsToExportMsDriftTime()){
					aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"+(MenuBundle.getValue("DRIFT_TIME"))+"</div></th>";
				}
			}
			aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"+(MenuBundle.getValue("LIPID_ID_LBL"))+"</div></th>";
			aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'><div>"+(MenuBundle.getValue("CHEMICAL_COMPOSITION"))+"</div></th>";
			if (theExportSearchResultsParam.getIsToExportMsAbbreviation()) {
				aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"+(MenuBundle.getValue("ABBR"))+"</div></th>";
			}
			if (theExportSearchResultsParam.getIsToExportMsCategory()) {
				aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'><div>"+(MenuBundle.getValue("LIPID_CAT"))+"</div></th>";
			}
			aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"+(MenuBundle.getValue("LIPIDMASS"))+"</div></th>";
			if (theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
				aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"+(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"))+"</div></th>";
			}
			if (theExportSearchResultsParam.getIsToExportMsLipidStructure()) {
				aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"+(MenuBundle.getValue("STRUCTURE"))+"</div></th>";
			}
			
			if (theExportSearchResultsParam.getIsToExportMsMz()) {
				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
						+ (MenuBundle.getValue("M_BY_Z")) + "</div></th>";
			}
			if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
				String aErrTolUnit="";
				if (aSecondMSDataSearchParameters != null)
					aErrTolUnit = aSecondMSDataSearchParameters
							.getErrorToleranceUnit();
				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
						+ (MenuBundle.getValue("DELTA_MASS"))
						+ "("
						+ aErrTolUnit
						+ ")" + "</div></th>";
			}
			if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
						+ (MenuBundle.getValue("INTENSITY"))
						+ "</div></th>";
			}
			if (theExportSearchResultsParam.getIsToExportMsIonType()) {
				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'><div>"
						+ (MenuBundle.getValue("ION_TYPE")) + "</div></th>";
			}
			if(isProfileTwoMSE){
				if(theExportSearchResultsParam.getIsToExportMsRetentionTime()){
					aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"+(MenuBundle.getValue("RETENTION_TIME"))+"</div></th>";
				}
				if(theExportSearchResultsParam.getIsToExportMsDriftTime()){
					aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"+(MenuBundle.getValue("DRIFT_TIME"))+"</div></th>";
				}
			}
			aInfoTableString += aCellData + "</tr>";
			aCellData = "";
			// the result set is already on its first row when passed in
			int aCounter = 1;
			// The result set must already be positioned on its first row: the counter makes the
			// first pass skip next(), so that row is written before advancing. An empty result set
			// passed unpositioned would make the column reads throw, which the catch below turns
			// into a header-only return.
			while (aCounter == 1 || theResultSet.next()) {
				aCellData += "<tr>";
				aCounter++;
				// Columns suffixed with 1 belong to profile one; the unsuffixed ones further down
				// belong to profile two.
				if (theExportSearchResultsParam.getIsToExportMsMz()) {
					// Values are rounded to at most four decimals and parsed back to double, so
					// trailing zeros drop but Double's own formatting applies, e.g. 1234.56789
					// prints as 1234.5679 and very large or small values may print in exponent
					// form.
					aCellData+="<td  border='0.5' valign='Top'><div>"+(Double.parseDouble(aDecimalFormat
							.format(theResultSet
									.getDouble("MBYZ1"))))+"</div></td>";
				}

				if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
					
					aCellData+="<td  border='0.5' valign='Top'><div>"+(Double.parseDouble(aDecimalFormat
							.format(theResultSet.getDouble("DELTAMASS1"))))+"</div></td>";
				}
				if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
					aCellData += "<td  border='0.5' valign='Top'><div>"
							+ (Double.parseDouble(aDecimalFormat
									.format(theResultSet
											.getDouble("INTENSITY1"))))
							+ "</div></td>";
				}
				if (theExportSearchResultsParam.getIsToExportMsIonType()) {
					String aString = "<html>" + 
							theResultSet.getString("ADDUCT1") + 
							"<sup> " + 
							theResultSet.getInt("CHARGE_STATE1") +
							aFirstModestr +
							"</sup></html>";
					aCellData += "<td  border='0.5' valign='Top'><div>"
							+ (aString) + "</div></td>";
				}
				if(isProfileOneMSE){
					if(theExportSearchResultsParam.getIsToExportMsRetentionTime()){
						aCellData+="<td  border='0.5' valign='Top'><div>"+(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("RETENTION_TIME1"))))+"</div></td>";
					}
					if(theExportSearchResultsParam.getIsToExportMsDriftTime()){
						aCellData+="<td  border='0.5' valign='Top'><div>"+(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DRIFT_TIME1"))))+"</div></td>";
					}
				}
				aCellData+="<td  border='0.5' valign='Top'><div>"+(theResultSet.getString("LIPIDID"))+"</div></td>";
				aCellData+="<td  border='0.5' valign='Top'><div>"+(theResultSet.getString("COMPOSITION"))+"</div></td>";
				if (theExportSearchResultsParam.getIsToExportMsAbbreviation()) {
					
					aCellData+="<td  border='0.5' valign='Top'><div>"+(theResultSet.getString("ABBREVIATION"))+"</div></td>";
				}
				if (theExportSearchResultsParam.getIsToExportMsCategory()) {
					
					aCellData+="<td  border='0.5' valign='Top'><div>"+(theResultSet.getString("CATEGORY"))+"</div></td>";
				}
				aCellData+="<td  border='0.5' valign='Top'><div>"+(Double.parseDouble(aDecimalFormat
						.format(theResultSet.getDouble("MASS"))))+"</div></td>";
				if (theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
					String aCellString = "";
					// A count of -1 or less means unknown. The cell shows "carbon:doublebond",
					// leaving out an unknown side, e.g. "18:" when only carbons are known; it
					// stays empty when both are unknown.
					if (theResultSet.getInt("CARBON_COUNT") > -1
							|| theResultSet.getInt("DOUBLEBOND_COUNT") > -1) {

						if (theResultSet.getInt("CARBON_COUNT") > -1)
							aCellString = theResultSet.getInt("CARBON_COUNT")
									+ "";
						aCellString += ":";
						if (theResultSet.getInt("DOUBLEBOND_COUNT") > -1)
							aCellString += theResultSet.getInt("DOUBLEBOND_COUNT");
					}
					aCellData += "<td  border='0.5' valign='Top'><div>"
							+ (aCellString) + "</div></td>";
				}
				if (theExportSearchResultsParam.getIsToExportMsLipidStructure()) {
					int aLipidNo = theResultSet.getInt("LIPIDNO");
					String aFileName = "";
					// Lipid number 0 leaves the file name empty, so the existence check fails and
					// a blank cell is written.
					if (aLipidNo != 0)
						aFileName = theImgFilePath
								+  System.getProperty("file.separator")
								+ MenuBundle.getValue("LIPID")
								+ aLipidNo
								+ MenuBundle
										.getValue("JPEG_EXT");
					File aImgFile = new File(aFileName);
					// The image is checked at its absolute path but linked through the
					// report-relative folder, so the report works only if the images sit in that
					// folder next to it.
					if(aImgFile.exists()){
						aFileName = aRelativePath + MenuBundle.getValue("LIPID")
						+ aLipidNo
						+ MenuBundle
								.getValue("JPEG_EXT");
						aCellData += "<td border='0.5' valign='Top'><img src='" + aFileName + "' align='Left'/></td>";
					}
					else{
						aCellData+="<td  border='0.5' valign='Top'>&nbsp;</td>";
					}
				}
				
				if (theExportSearchResultsParam.getIsToExportMsMz()) {
					
					aCellData+="<td  border='0.5' valign='Top'><div>"+(Double.parseDouble(aDecimalFormat
							.format(theResultSet
									.getDouble("MBYZ"))))+"</div></td>";
				}
				if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
					
					aCellData+="<td  border='0.5' valign='Top'><div>"+(Double.parseDouble(aDecimalFormat
							.format(theResultSet.getDouble("DELTAMASS"))))+"</div></td>";
					
				}
				if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
					aCellData += "<td  border='0.5' valign='Top'><div>"
							+ (Double
									.parseDouble(aDecimalFormat.format(theResultSet
											.getDouble("INTENSITY"))))
							+ "</div></td>";
				}
				if (theExportSearchResultsParam.getIsToExportMsIonType()) {
					String aString = "<html>" + 
					theResultSet.getString("ADDUCT") + 
					"<sup> " + 
					theResultSet.getInt("CHARGE_STATE") +
					aSecondModestr + 
					"</sup></html>";
					aCellData += "<td  border='0.5' valign='Top'><div>"
							+ (aString) + "</div></td>";
				}
				
				if(isProfileTwoMSE){
					if(theExportSearchResultsParam.getIsToExportMsRetentionTime()){
						aCellData+="<td  border='0.5' valign='Top'><div>"+(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("RETENTION_TIME"))))+"</div></td>";
					}
					if(theExportSearchResultsParam.getIsToExportMsDriftTime()){
						aCellData+="<td  border='0.5' valign='Top'><div>"+(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DRIFT_TIME"))))+"</div></td>";
					}
				}
				aCellData += "</tr>";
			}
			aInfoTableString += aCellData + "</table><br/><br/>";
			
			return aInfoTableString;
	    } catch (Exception theEx) {
	        theEx.printStackTrace();
	    }
	    return aInfoTableString;
	}
		
		private String writeMSAndMSMSSetMSMSResultsHTMLReport (
				ResultSet theResultSet, ExportResultsParameters theExportSearchResultsParam
				, ExportMSAndMSMSSetData theExportMSAndMSMSSetDataObj, String theImgFilePath) {
			
			String aCellData = "";
			int aColSpan = 0;
			int aLipidInfoColSpan = 0;
			
			// Outer table holding the profile names and MS level; the results table is appended to
			// this same string after it closes.
			String aInfoTableString
				= "<table width='" + 100.0 + "%"
					+ "' align='Center' cellpadding='" +  0.0
					+ "' cellspacing='" +  0.0 +  "' border='" +  0.0 + "'>";
			
			// The report's base name without its extension names the sibling folder that holds the
			// structure images, so img tags can use a relative path; a report name with no dot
			// makes lastIndexOf return -1 and substring throw before the try block.
			String aRelativePath = aReportFile.getName ().substring (0
					, aReportFile.getName ().lastIndexOf (MenuBundle.getValue ("DOT")));
			aRelativePath += ("/");
			
			try {
				
				DecimalFormat aDecimalFormat = new DecimalFormat ("0.####");
				
				aCellData += "<tr><th border='" + 0.5 + "' align='Left'>" + MenuBundle.getValue ("PROFILE_ONE")
						+ " : " +  theExportMSAndMSMSSetDataObj.getProfileOneName ()
						+ "</th></tr>";
				
				aCellData += "<tr><th border='" + 0.5 + "' align='Left'>" + MenuBundle.getValue ("PROFILE_TWO")
						+ " : " +  theExportMSAndMSMSSetDataObj.getProfileTwoName ()
						+ "</th></tr>";
				
				aCellData += "<tr><th border='" + 0.5 + "' align='Left'>" + MenuBundle.getValue ("MSLEVEL")
				+ " : " +  theExportMSAndMSMSSetDataObj.getMSLevel ()
				+ "</th>";
				
				aInfoTableString += (aCellData + "</tr>" + "</table>");
				
				aCellData
					= "<table width='" + 100.0 + "%" + "' align='Center' cellpadding='" +  0.0
					+ "' cellspacing='" + 0.0 +  "' border='" +  1.0 + "'><tr>";
				
				// Each selected per-profile column widens the profile heading by one, and the same
				// count is used for both profiles since they show the same columns.
				if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz ()) aColSpan++;
				if (theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz ()) aColSpan++;
				if (theExportSearchResultsParam.getIsToExportMsmsDeltaMass ()) aColSpan++;
				if (theExportSearchResultsParam.getIsToExportMsmsLipidRank ()) aColSpan++;
				if (theExportSearchResultsParam.getIsToExportMsmsLipidScore ()) aColSpan++;
				
				// With no per-profile columns selected the profile headings are left out entirely,
				// because a colspan of zero would not match any cell below.
				if (aColSpan > 0) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='"
							+ aColSpan + "'><div>" + theExportMSAndMSMSSetDataObj.getProfileOneName ()
							+ "</div></th>";
				}
				
				// Lipid ID, composition and mass are always shown, so the lipid block spans at
				// least three columns.
				aLipidInfoColSpan++;
				aLipidInfoColSpan++;
				aLipidInfoColSpan++;
				
				if (theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond ()) {
					aLipidInfoColSpan++;
				}
				if (theExportSearchResultsParam.getIsToExportMsmsLipidStructure ()) {
					aLipidInfoColSpan++;
				}
				
				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='"
						+ aLipidInfoColSpan + "'><div>" + MenuBundle.getValue ("IDENTIFIED_LIPIDS")
						+ "</div></th>";
				
				if (aColSpan > 0) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='"
							+ aColSpan + "'><div>" + theExportMSAndMSMSSetDataObj.getProfileTwoName ()
							+ "</div></th>";
				}
				
				
				float aFirstExperimentalMByZ = 0.0f;
				float aSecondExperimentalMByZ = 0.0f;
				MsmsSearchParameters aFirstMSMSDataSearchParameters = null;
				MsmsSearchParameters aSecondMSMSDataSearchParameters = null;
				if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz ()
						|| theExportSearchResultsParam.getIsToExportMsmsDeltaMass ()) {
					
					// Loaded only when experimental m/z or delta mass is exported; otherwise these
					// stay null, which the delta mass header checks below allow for.
					aFirstMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam (
							theExportMSAndMSMSSetDataObj.getProfileNoOne (), 8);
					
					aSecondMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam (
							theExportMSAndMSMSSetDataObj.getProfileNoTwo (), 8);
					
					if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz ()) {
						// Rounding through the four-decimal format and back to float keeps the
						// printed value short; for example 760.58512 prints as 760.5851. Both
						// profiles use a single precursor value for every row.
						aFirstExperimentalMByZ = Float.parseFloat (aDecimalFormat.format
								(aFirstMSMSDataSearchParameters.getPrecursorIonMzValue ()));
						aSecondExperimentalMByZ = Float.parseFloat (aDecimalFormat.format
								(aSecondMSMSDataSearchParameters.getPrecursorIonMzValue ()));
					}
				}
				
				// The second header row must list columns in the same order as the data cells in
				// the loop: profile one columns, the lipid columns, then profile two columns.
				aCellData += ("</tr><tr>");
				
				if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz ()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
						+ MenuBundle.getValue ("EXPERIMENTAL_MBYZ") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz ()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
						+ MenuBundle.getValue ("THEORETICAL_MBYZ") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsmsDeltaMass ()) {
					String aErrTolUnit = "";
					if (aFirstMSMSDataSearchParameters != null) {
						aErrTolUnit = aFirstMSMSDataSearchParameters.getPrecursorIonUnit ();
					}
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
						+ MenuBundle.getValue ("DELTA_MASS")
						+ "(" + aErrTolUnit + ")" + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsmsLipidRank ()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'><div>"
						+ MenuBundle.getValue ("RANK") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsmsLipidScore ()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
						+ MenuBundle.getValue ("SCORE") + "</div></th>";
				}
				
				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
					+ MenuBundle.getValue ("LIPID_ID_LBL") + "</div></th>";
				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'><div>"
					+ MenuBundle.getValue ("CHEMICAL_COMPOSITION") + "</div></th>";
				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
					+ MenuBundle.getValue ("LIPIDMASS") + "</div></th>";
				
				if (theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond ()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
						+ MenuBundle.getValue ("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsmsLipidStructure ()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
							+ MenuBundle.getValue ("STRUCTURE") + "</div></th>";
				}
				
				if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz ()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
						+ MenuBundle.getValue ("EXPERIMENTAL_MBYZ") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz ()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
						+ MenuBundle.getValue ("THEORETICAL_MBYZ") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsmsDeltaMass ()) {
					String aErrTolUnit = "";
					if (aSecondMSMSDataSearchParameters != null) {
						aErrTolUnit = aSecondMSMSDataSearchParameters.getPrecursorIonUnit ();
					}
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
						+ MenuBundle.getValue ("DELTA_MASS")
						+ "(" + aErrTolUnit + ")" + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsmsLipidRank ()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
						+ MenuBundle.getValue ("RANK") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsmsLipidScore ()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
						+ MenuBundle.getValue ("SCORE") + "</div></th>";
				}
				
				aCellData += ("</tr>");
				aInfoTableString += (aCellData);
				aCellData = "";
				
				int aCounter = 1;
				
				File aLipidStructImageFile = null;
				String aFileName = "";
				int aLipidNo = 0;
				String aCellString = "";
				
				// The result set is already positioned on its first row
				while (true) {
					
					// Advancing only after the first pass keeps the already positioned first row
					// from being skipped.
					if (aCounter != 1) {
						
						if (!theResultSet.next ()) break;
					}
					
					aCounter++;
					aCellData += ("<tr>");
					
					if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz ()) {
						aCellData += "<td  border='0.5' valign='Top'><div>"
						+ aFirstExperimentalMByZ + "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz ()) {
						// Columns ending in 1 belong to profile one; the unsuffixed ones of the
						// same name belong to profile two.
						aCellData += "<td  border='0.5' valign='Top'><div>"
						+ Double.parseDouble (aDecimalFormat.format
								(theResultSet.getDouble ("THEORETICALMBYZ1")))
						+ "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsmsDeltaMass ()) {
						aCellData += "<td  border='0.5' valign='Top'><div>"
						+ Double.parseDouble (aDecimalFormat.format
								(theResultSet.getDouble ("DELTAMASS1")))
						+ "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsmsLipidRank ()) {
						aCellData += "<td  border='0.5' valign='Top'><div>"
							+ theResultSet.getInt ("RANK1") + "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsmsLipidScore ()) {
						aCellData += "<td  border='0.5' valign='Top'><div>"
						+ Double.parseDouble (aDecimalFormat.format 
								(theResultSet.getDouble ("SCORE1"))) + "</div></td>";
					}
					aCellData += "<td border='0.5' valign='Top'><div>" +   theResultSet.getString ("LIPIDID")
						+  "</div></td>";
					aCellData += "<td border='0.5' valign='Top'><div>" + theResultSet.getString ("COMPOSITION")
						+  "</div></td>";
					aCellData += "<td border='0.5' valign='Top'><div>"
						+ Double.parseDouble (aDecimalFormat.format
								(theResultSet.getDouble ("MASS")))
						+  "</div></td>";
					
					if (theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond ()) {
						
						aCellString = "";
						
						// A count below zero means it is unknown; with both unknown the cell stays
						// empty, and with one unknown only its side of the colon is left blank, as
						// in "18:".
						if (theResultSet.getInt ("CARBON_COUNT") > -1
								|| theResultSet.getInt ("DOUBLEBOND_COUNT") > -1) {
							if (theResultSet.getInt ("CARBON_COUNT") > -1) {
								aCellString += theResultSet.getInt ("CARBON_COUNT") + "";
							}
							aCellString += ":";
							if (theResultSet.getInt ("DOUBLEBOND_COUNT") > -1) {
								aCellString += theResultSet.getInt ("DOUBLEBOND_COUNT") + "";
							}
						}
						aCellData += "<td border='0.5' valign='Top'><div>" + aCellString + "</div></td>";
					}
					
					if (theExportSearchResultsParam.getIsToExportMsmsLipidStructure ()) {
						
						aLipidNo = theResultSet.getInt ("LIPIDNO");
						
						aFileName = "";
						// A lipid number of zero gives an empty path, which does not exist, so the
						// cell falls back to a blank.
						if (aLipidNo != 0) {
							aFileName = theImgFilePath + System.getProperty ("file.separator")
									+ MenuBundle.getValue ("LIPID")
									+ aLipidNo + MenuBundle.getValue ("JPEG_EXT");
						}
						
						aLipidStructImageFile = new File (aFileName);
						
						// The existence check uses the absolute image path, but the img tag gets
						// the path relative to the report so the report can be moved together with
						// its image folder.
						if (aLipidStructImageFile.exists ()) {
							aFileName = aRelativePath + MenuBundle.getValue ("LIPID")
									+ aLipidNo + MenuBundle.getValue ("JPEG_EXT");
							
							aCellData += "<td border='0.5' valign='Top'><img src='"
									+ aFileName + "' align='Left'/></td>";
							
						} else {
							aCellData += "<td border='0.5' valign='Top'>&nbsp;</td>";
						}
					}
					
					if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz ()) {
						aCellData += "<td border='0.5' valign='Top'><div>"
						+ aSecondExperimentalMByZ + "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz ()) {
						aCellData += "<td border='0.5' valign='Top'><div>"
						+ Double.parseDouble (aDecimalFormat.format
								(theResultSet.getDouble ("THEORETICALMBYZ")))
						+ "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsmsDeltaMass ()) {
						aCellData += "<td border='0.5' valign='Top'><div>"
						+ Double.parseDouble (aDecimalFormat.format
								(theResultSet.getDouble ("DELTAMASS")))
						+ "</div></td>";
					}
					
					if (theExportSearchResultsParam.getIsToExportMsmsLipidRank ()) {
						aCellData += "<td  border='0.5' valign='Top'><div>"
							+ theResultSet.getInt ("RANK") + "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsmsLipidScore ()) {
						aCellData += "<td border='0.5' valign='Top'><div>"
						+ Double.parseDouble (aDecimalFormat.format
								(theResultSet.getDouble ("SCORE"))) + "</div></td>";
					}
					
					aCellData += ("</tr>");
				}
				
				aInfoTableString += (aCellData);
				
				aInfoTableString  += "</table><br/><br/>";
				
				return aInfoTableString;
				
			} catch (Exception theEx) {
				theEx.printStackTrace ();
			}
			
			// Reached only when an exception occurs; returns whatever was built so far, which may
			// be a partial table with unclosed tags.
			return aInfoTableString;
		}

        private void writeMSAndMSMSSetMSResultsCSVXLSReport(ResultSet theResultSet,
                                                            ExportResultsParameters theExportSearchResultsParam,
				BufferedWriter aBufferedWriter, ExportMSAndMSMSSetData theExportMSAndMSMSSetDataObj) {
            String aTabSeparator = new String("\t");
            boolean aTabConditionFlag = false;
            // "0.####" keeps at most four fraction digits and drops trailing zeros.
            DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
            try {
                boolean isProfileOneMSE = false, isProfileTwoMSE = false;
                //check if the profile comes from MSE data file.
                List aProfileTypeInfoList = null;
                String aFileType = null;
				// Element 1 of the profile type info list is taken as the file type and compared
				// with the localized MSE filter name; a list with fewer than two entries throws
				// and the export writes nothing.
				aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
						.getProfileTypeInfoList(theExportMSAndMSMSSetDataObj.getProfileNoOne());
                aFileType = aProfileTypeInfoList.get(1).toString().trim();
				if (aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                    isProfileOneMSE = true;
                }
				aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
						.getProfileTypeInfoList(theExportMSAndMSMSSetDataObj.getProfileNoTwo());
                aFileType = aProfileTypeInfoList.get(1).toString().trim();
				if (aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                    isProfileTwoMSE = true;
                }
                // Profile one's title cell is written only when it heads at least one column; for
                // MSE profiles retention and drift time also count, since those columns exist only
                // for MSE data.
                boolean aGeneralColFlag = (theExportSearchResultsParam.getIsToExportMsMz() || theExportSearchResultsParam
                    .getIsToExportMsDeltaMass() || theExportSearchResultsParam.getIsToExportMsIntensity() ||
                    theExportSearchResultsParam.getIsToExportMsIonType());
                if (!(isProfileOneMSE)) {
                    aTabConditionFlag = aGeneralColFlag;
                } else {
                    if (!aGeneralColFlag) {
                        aTabConditionFlag = theExportSearchResultsParam.getIsToExportMsRetentionTime() || theExportSearchResultsParam.getIsToExportMsDriftTime();
                    } else {
                        aTabConditionFlag = aGeneralColFlag;
                    }
                }
                // The profile name fills the first cell, then one extra tab per selected column,
                // so the next title starts exactly above the first lipid column.
                if (aTabConditionFlag) {
                    aBufferedWriter.write(theExportMSAndMSMSSetDataObj.getProfileOneName());
                    if (theExportSearchResultsParam.getIsToExportMsMz()) {
                        aBufferedWriter.write(aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
                        aBufferedWriter.write(aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
                        aBufferedWriter.write(aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsIonType()) {
                        aBufferedWriter.write(aTabSeparator);
                    }
                    if (isProfileOneMSE) {
                        if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
                            aBufferedWriter.write(aTabSeparator);
                        }
                        if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
                            aBufferedWriter.write(aTabSeparator);
                        }
                    }
                }
				// The lipid block always has lipid ID, composition and mass; the two fixed tabs
				// and the one after the optional ones account for those three, and
				// carbon/double-bond adds two.
				aBufferedWriter.write(MenuBundle.getValue("IDENTIFIED_LIPIDS"));
                aBufferedWriter.write(aTabSeparator);
                aBufferedWriter.write(aTabSeparator);
				if (theExportSearchResultsParam.getIsToExportMsAbbreviation()) {
                    aBufferedWriter.write(aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsCategory()) {
                    aBufferedWriter.write(aTabSeparator);
                }
                aBufferedWriter.write(aTabSeparator);
                if (theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
                    aBufferedWriter.write(aTabSeparator);
                    aBufferedWriter.write(aTabSeparator);
                }
                // Same rule as for profile one, applied to profile two, whose columns come after
                // the lipid columns.
                if (!(isProfileTwoMSE)) {
                    aTabConditionFlag = aGeneralColFlag;
                } else {
                    if (!aGeneralColFlag) {
                        aTabConditionFlag = theExportSearchResultsParam.getIsToExportMsRetentionTime() || theExportSearchResultsParam.getIsToExportMsDriftTime();
                    } else {
                        aTabConditionFlag = aGeneralColFlag;
                    }
                }
                if (aTabConditionFlag) {
                    aBufferedWriter.write(theExportMSAndMSMSSetDataObj.getProfileTwoName() + aTabSeparator);
                }
                aBufferedWriter.newLine();
                MsSearchParameters aFirstMSDataSearchParameters = null, aSecondMSDataSearchParameters = null;
                String aFirstModestr = "+", aSecondModestr = "+";
                // Search parameters are fetched only when delta-mass units or polarity are needed;
                // otherwise they stay null and the delta-mass header falls back to an empty unit.
                if (theExportSearchResultsParam.getIsToExportMsDeltaMass() || theExportSearchResultsParam.getIsToExportMsIonType()) {
                    aFirstMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam
                                    (theExportMSAndMSMSSetDataObj.getProfileNoOne(), 4);
                    aSecondMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam
                            (theExportMSAndMSMSSetDataObj.getProfileNoTwo(), 4);
                    // Polarity defaults to "+" and changes to "-" only when the profile's
                    // parameters match the localized NEGATIVE label.
                    if (theExportSearchResultsParam.getIsToExportMsIonType()) {
						if (aFirstMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
                            aFirstModestr = "-";
                        }
						if (aSecondMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
                            aSecondModestr = "-";
                        }
                    }
                }
                if (theExportSearchResultsParam.getIsToExportMsMz()) {
					aBufferedWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
                    String aErrTolUnit = "";
                    // The null check covers the case where the parameters were not fetched; a
                    // lookup that itself returns null also ends up here with an empty unit.
                    if(aFirstMSDataSearchParameters != null){
                        aErrTolUnit = aFirstMSDataSearchParameters.getErrorToleranceUnit();
                    }
					aBufferedWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
					aBufferedWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsIonType()) {
					aBufferedWriter.write(MenuBundle.getValue("ION_TYPE") + aTabSeparator);
                }
                // Retention and drift time header columns appear only for MSE profiles, matching
                // the row cells written under the same condition.
                if (isProfileOneMSE) {
                    if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
						aBufferedWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
						aBufferedWriter.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                    }
                }
				aBufferedWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
				aBufferedWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
				if (theExportSearchResultsParam.getIsToExportMsAbbreviation()) {
					aBufferedWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsCategory()) {
					aBufferedWriter.write(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
                }
				aBufferedWriter.write(MenuBundle.getValue("LIPIDMASS") + aTabSeparator);
                if (theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
					aBufferedWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
					aBufferedWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsMz()) {
					aBufferedWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
                    String aErrTolUnit = "";
                    if(aSecondMSDataSearchParameters != null){
                        aErrTolUnit = aSecondMSDataSearchParameters.getErrorToleranceUnit();
                    }
					aBufferedWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
					aBufferedWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsIonType()) {
					aBufferedWriter.write(MenuBundle.getValue("ION_TYPE") + aTabSeparator);
                }
                if (isProfileTwoMSE) {
                    if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
						aBufferedWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
						aBufferedWriter.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                    }
                }
                aBufferedWriter.newLine();
                String aString = null;
                String aComposition = null, aIonType = null;
                int aCounter = 1;
                // Loop condition: the first pass skips next(), so the caller must already have the
                // cursor on the first row; a result set still before its first row makes the first
                // getDouble throw, and the catch below then ends the export silently after the two
                // header lines.
                while (aCounter == 1 || theResultSet.next()) {
                    aCounter++;
                    if (theExportSearchResultsParam.getIsToExportMsMz()) {
                        // Values go through format then parseDouble, so the cell holds a double's
                        // own text with at most four decimals, e.g. 760.58512 becomes "760.5851"
                        // then 760.5851, and 12.0 prints as "12.0" rather than "12".
                        aBufferedWriter.write((Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MBYZ1"))))
                                + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
                        aBufferedWriter.write((Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1"))))
                                + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
                        aBufferedWriter.write((Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("INTENSITY1"))))
                                + aTabSeparator);
                    }
                    // Columns suffixed with 1 belong to profile one and the unsuffixed ones to
                    // profile two; each block must mirror the order of the column header line, or
                    // cells shift under the wrong titles.
                    if (theExportSearchResultsParam.getIsToExportMsIonType()) {
                        // The ion type is built as HTML (adduct, then a superscript charge and
                        // polarity sign, e.g. charge 1 with negative polarity gives "1-") and
                        // converted to plain text for the CSV/XLS cell.
                        aString = "<html>" + theResultSet.getString("ADDUCT1") + "<sup> "
                                + theResultSet.getInt("CHARGE_STATE1") + aFirstModestr + "</sup></html>";
                        aComposition = Utility.getFormulaForXLSAndCSVFile(aString);
                        aBufferedWriter.write(aComposition + aTabSeparator);
                    }
                    if (isProfileOneMSE) {
                        if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
                            aBufferedWriter.write((Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("RETENTION_TIME1"))))
                                    + aTabSeparator);
                        }
                        if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
                            aBufferedWriter.write((Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DRIFT_TIME1"))))
                                    + aTabSeparator);
                        }
                    }
                    aBufferedWriter.write(theResultSet.getString("LIPIDID") + aTabSeparator);
                    aBufferedWriter.write(theResultSet.getString("COMPOSITION") + aTabSeparator);
                    if (theExportSearchResultsParam.getIsToExportMsAbbreviation()) {
                        aBufferedWriter.write(theResultSet.getString("ABBREVIATION") + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsCategory()) {
                        aBufferedWriter.write(theResultSet.getString("CATEGORY") + aTabSeparator);
                    }
                    aBufferedWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MASS"))) + aTabSeparator);
                    if (theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
                        // Counts of -1 or below are written as an empty cell, but the tab is still
                        // emitted so the following columns stay aligned.
                        if (theResultSet.getInt("CARBON_COUNT") > -1) {
                            aBufferedWriter.write(theResultSet.getInt("CARBON_COUNT") + aTabSeparator);
                        } else {
                            aBufferedWriter.write(aTabSeparator);
                        }
                        if (theResultSet.getInt("DOUBLEBOND_COUNT") > -1) {
                            aBufferedWriter.write(theResultSet.getInt("DOUBLEBOND_COUNT") + aTabSeparator);
                        } else {
                            aBufferedWriter.write(aTabSeparator);
                        }
                    }
                    if (theExportSearchResultsParam.getIsToExportMsMz()) {
                        aBufferedWriter.write((Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MBYZ"))))
                                + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
                        aBufferedWriter.write((Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS"))))
                                + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
                        aBufferedWriter.write((Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("INTENSITY"))))
                                + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsIonType()) {
                        aString = "<html>" + theResultSet.getString("ADDUCT") + "<sup> "
                                + theResultSet.getInt("CHARGE_STATE") + aSecondModestr + "</sup></html>";
                        aIonType = Utility.getFormulaForXLSAndCSVFile(aString);
                        aBufferedWriter.write(aIonType + aTabSeparator);
                    }
                    if (isProfileTwoMSE) {
                        if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
                            aBufferedWriter.write((Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("RETENTION_TIME"))))
                                    + aTabSeparator);
                        }
                        if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
                            aBufferedWriter.write((Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DRIFT_TIME"))))
                                    + aTabSeparator);
                        }
                    }
                    aBufferedWriter.newLine();
                }
                // Two blank lines close the set so that a following section in the same file is
                // visibly separate.
                aBufferedWriter.newLine();
                aBufferedWriter.newLine();
            } catch (Exception anExp) {
                
            }
        }

        /**
         * Writes one tab-separated block for two compared profiles: a title line, a column header
         * line, one line per result row, then two blank lines. Every optional column is guarded by
         * the same export flag in all three parts, so header and data columns stay aligned; adding
         * a column means adding it to each part.
         */
        private void writeMSAndMSMSSetMSMSResultsCSVXLSReport(
                ResultSet theResultSet,
                ExportResultsParameters theExportSearchResultsParam,
                BufferedWriter aFileWriter,
                ExportMSAndMSMSSetData theExportMSAndMSMSSetDataObj) {

            try {
                int aCounter;

                DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
                String aTabSeparator = new String("\t");

                // First Line
                aFileWriter.write(theExportMSAndMSMSSetDataObj.getProfileOneName());
                // Each enabled first-profile column before the lipid columns gets one empty cell
                // here, so the first profile name sits over those columns and the second name
                // lands above the second profile's columns.
                if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz()) {
                    aFileWriter.write(aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz()) {
                    aFileWriter.write(aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsmsDeltaMass()) {
                    aFileWriter.write(aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsmsLipidRank()) {
                    aFileWriter.write(aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsmsLipidScore()) {
                    aFileWriter.write(aTabSeparator);
                }
                // The three tabs after this label cover the lipid id, composition and mass
                // columns; the carbon and double bond tabs below cover the two optional count
                // columns.
                aFileWriter.write(MenuBundle.getValue("IDENTIFIED_LIPIDS"));
                aFileWriter.write(aTabSeparator);
                aFileWriter.write(aTabSeparator);
                aFileWriter.write(aTabSeparator);

                if (theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond()) {
                    aFileWriter.write(aTabSeparator); // carbon
                    aFileWriter.write(aTabSeparator); // double bond
                }
                aFileWriter.write(theExportMSAndMSMSSetDataObj.getProfileTwoName());
                aFileWriter.newLine();


                // Search parameters of both profiles
                float aFirstExperimentalMByZ = 0;
                float aSecondExperimentalMByZ = 0;
                MsmsSearchParameters aFirstMSMSDataSearchParameters = null;
                MsmsSearchParameters aSecondMSMSDataSearchParameters = null;
                // Search parameters are loaded only when a column needs them: the precursor m/z
                // for the experimental column and the unit for the delta mass header. Otherwise
                // both stay null and the headers fall back to an empty unit.
                if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz()
                        || theExportSearchResultsParam.getIsToExportMsmsDeltaMass()) {
                    aFirstMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().
                            getMSMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoOne(), 8);

                    aSecondMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().
                            getMSMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoTwo(), 8);

                    if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz()) {
                        // Rounding through "0.####" and parsing back keeps at most four decimals,
                        // so 512.345678 is written as 512.3457. The value is the same on every row
                        // of a profile, so it is computed once here.
                        aFirstExperimentalMByZ = Float.parseFloat(aDecimalFormat.format(aFirstMSMSDataSearchParameters.getPrecursorIonMzValue()));
                        aSecondExperimentalMByZ = Float.parseFloat(aDecimalFormat.format(aSecondMSMSDataSearchParameters.getPrecursorIonMzValue()));
                    }
                }


                //write sub header: second line
                if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz()) {
                    aFileWriter.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz()) {
                    aFileWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsmsDeltaMass()) {
                    String aErrTolUnit = "";
                    if (aFirstMSMSDataSearchParameters != null) {
                        aErrTolUnit = aFirstMSMSDataSearchParameters.getPrecursorIonUnit();
                    }
                    aFileWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsmsLipidRank()) {
                    aFileWriter.write(MenuBundle.getValue("RANK") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsmsLipidScore()) {
                    aFileWriter.write(MenuBundle.getValue("SCORE") + aTabSeparator);
                }

                aFileWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
                aFileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
                aFileWriter.write(MenuBundle.getValue("LIPIDMASS") + aTabSeparator);

                if (theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond()) {
                    aFileWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator); // carbon
                    aFileWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator); // double bond
                }

                if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz()) {
                    aFileWriter.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz()) {
                    aFileWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsmsDeltaMass()) {
                    String aErrTolUnit = "";
                    if (aSecondMSMSDataSearchParameters != null) {
                        aErrTolUnit = aSecondMSMSDataSearchParameters.getPrecursorIonUnit();
                    }
                    aFileWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsmsLipidRank()) {
                    aFileWriter.write(MenuBundle.getValue("RANK") + aTabSeparator);
                }
                if (theExportSearchResultsParam.getIsToExportMsmsLipidScore()) {
                    aFileWriter.write(MenuBundle.getValue("SCORE") + aTabSeparator);
                }
                aFileWriter.newLine();


                // Data: the current row is written first, then the remaining rows
                aCounter = 1;
                // The caller must pass a result set already positioned on its first row: the first
                // pass reads that row without calling next(), and only later passes advance the
                // cursor. With no current row the first read fails and the catch below ends the
                // report silently.
                while (aCounter == 1 || theResultSet.next()) {
                    aCounter++;

                    // Write 1st profile data...
                    if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz()) {
                        aFileWriter.write(aFirstExperimentalMByZ + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz()) {
                        // Columns ending in 1 hold the first profile's values; the unsuffixed
                        // columns further down hold the second profile's. The shared lipid id,
                        // composition and mass sit between the two groups.
                        aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("THEORETICALMBYZ1"))) + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsmsDeltaMass()) {
                        aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1"))) + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsmsLipidRank()) {
                        aFileWriter.write(theResultSet.getInt("RANK1") + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsmsLipidScore()) {
                        aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("SCORE1"))) + aTabSeparator);
                    }
                    aFileWriter.write(theResultSet.getString("LIPIDID") + aTabSeparator);
                    aFileWriter.write(theResultSet.getString("COMPOSITION") + aTabSeparator);
                    aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MASS"))) + aTabSeparator);

                    if (theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond()) {
                        // carbon
                        if (theResultSet.getInt("CARBON_COUNT") > -1) {
                            aFileWriter.write(theResultSet.getInt("CARBON_COUNT") + aTabSeparator); // carbon
                        } else {
                            aFileWriter.write(aTabSeparator);
                        }
                        // double bond
                        if (theResultSet.getInt("DOUBLEBOND_COUNT") > -1) {
                            aFileWriter.write(theResultSet.getInt("DOUBLEBOND_COUNT") + aTabSeparator);
                        } else {
                            aFileWriter.write(aTabSeparator);
                        }
                    }

                    // write 2nd profile data...
                    if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz()) {
                        aFileWriter.write(aSecondExperimentalMByZ + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz()) {
                        aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("THEORETICALMBYZ"))) + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsmsDeltaMass()) {
                        aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS"))) + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsmsLipidRank()) {
                        aFileWriter.write(theResultSet.getInt("RANK") + aTabSeparator);
                    }
                    if (theExportSearchResultsParam.getIsToExportMsmsLipidScore()) {
                        aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("SCORE"))) + aTabSeparator);
                    }
                    aFileWriter.newLine();
                }

                // Two blank lines separate this block from whatever is written after it in the
                // same file.
                aFileWriter.newLine();
                aFileWriter.newLine();

            } catch (Exception e) {
            }
        }}

    /**
     * Thread runs to show RT align export dialog
     */
    private class ShowRTAlignmentMSMSResultExportDlgPrgBarClass implements Runnable {

        SLProgressBarDlg itsSLProgressBarDlg;
        String itsFileType = "";
        ExportRTAlignmentMSMSSetResultsDlg itsExportRTAlignmentMSMSSetResultsDlg = null;
        List itsNoParentProfileNameList = null;

        /**
         * The file type is passed to the parent-name lookup and to the dialog so that only
         * profiles of that type are listed.
         */
        ShowRTAlignmentMSMSResultExportDlgPrgBarClass(
                SLProgressBarDlg theSLProgressBarDlg,
                String theFileType) {
            itsSLProgressBarDlg = theSLProgressBarDlg;
            itsFileType = theFileType;
        }

        public void run() {
            List aFileNamesList;

            // A new list is made on every run; the lookup fills it with profile names that have no
            // alignment parent, and the dialog and getNoParentProfileNameList() both see that same
            // list.
            itsNoParentProfileNameList = new ArrayList();
            aFileNamesList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getRetentionTimeAlignmentParentNamesList(
                    itsFileType, 8, itsNoParentProfileNameList);

            // The dialog is created only when at least one parent name is found, so callers must
            // expect a null dialog from getExportRTAlignmentMSMSSetResultsDlg().
            if (aFileNamesList.size() > 0) {
                itsExportRTAlignmentMSMSSetResultsDlg = new ExportRTAlignmentMSMSSetResultsDlg(itsTopFrame, FileBundle.getValue("EXPORT_RT_ALIGNMENT_DIALOG_HELP_FILE"),
                        aFileNamesList, itsFileType, itsNoParentProfileNameList);
            }

            // When the user cancelled, the progress dialog is left as it is and not switched to
            // its completed state.
            if (itsSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
                return;
            }

            itsSLProgressBarDlg.setProgressBarFinite();
            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            // The checkbox on the progress dialog closes it automatically once work is done;
            // otherwise it stays open with a Close button.
            if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
                itsSLProgressBarDlg.dispose();
            }
        }

        public ExportRTAlignmentMSMSSetResultsDlg getExportRTAlignmentMSMSSetResultsDlg() {
            return itsExportRTAlignmentMSMSSetResultsDlg;
        }

        public List getNoParentProfileNameList() {
            return itsNoParentProfileNameList;
        }}

    /**
     * Thread runs to export RT alignment results.
     */
    private class ExportRTAlignedMSMSSearchResultsThread implements Runnable {

        SLProgressBarDlg itsSLProgressBarDlg;
        ExportRTAlignmentMSMSSearchResultsParams itsExportRTAlignmentMSMSSearchResultsParams;
        File itsReportFile, itsImageOutputFolder;
        StringBuffer itsNoResultsMatchedStrBuffer;
        boolean itsIsResultsMatched, itsIsReportGenerated = true;
        boolean itsIsLipidMass, itsIsChemicalComposition, itsIsMByZ, itsIsIntensity,
                itsIsDeltaMass, itsIsLipidRank, itsIsLipidScore, itsIsCarbonDoubleBondCount,
                itsIsLipidStructure, itsIsMatchedFragments, itsIsDoubleBonds, itsIsTripleBonds;
        boolean itsIsMainClass, itsIsSubClass, itsIsCategory, itsIsAbbreviation, itsIsCarbonCarbonDoubleBond, itsIsKEGGID;
        String itsFileOneName = "", itsFileTwoName = "";
        String itsImgFilePath = "", itsFileType = "";
        List itsNoParentProfileNameList;
        int itsIntensityType;
        HSSFWorkbook itsWorkbook = null;
        HSSFSheet itsSheet = null;
		boolean  itsIsIncludeOnlyTopRankStructure   = false;

        /**
         * The progress dialog is made modal here, before the thread runs, so it blocks other input
         * while the export is running.
         */
        public ExportRTAlignedMSMSSearchResultsThread(SLProgressBarDlg theDownLoadPrgDlg,
                ExportRTAlignmentMSMSSearchResultsParams theRTAlignmentMSMSSearchResultsParams,
                File theReportFile, List theNoParentProfileNameList, String theFileType) {
            itsSLProgressBarDlg = theDownLoadPrgDlg;
            itsSLProgressBarDlg.setModal(true);
            itsExportRTAlignmentMSMSSearchResultsParams = theRTAlignmentMSMSSearchResultsParams;
            itsReportFile = theReportFile;
            itsNoParentProfileNameList = theNoParentProfileNameList;
            // The match flag starts false and the no-match buffer starts empty for each new
            // export, and the report is treated as generated until shown otherwise.
            itsIsResultsMatched = false;
            itsNoResultsMatchedStrBuffer = new StringBuffer("");
            itsFileType = theFileType;
        }

        public void run() {
            execute();

            // After a cancel the dialog and status bar are left untouched.
            if (itsSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
                return;
            }

            itsSLProgressBarDlg.setProgressBarFinite();
            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
                itsSLProgressBarDlg.dispose();
                // The status bar is reset to ready only when the dialog closes itself; when the
                // user closes it manually this line is not reached.
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }
    	
	    /**
	     * itsIsResultsMatched stays false until at least one pair returns a row.
	     * itsIsReportGenerated starts true and is cleared only by a failure in execute.
	     */
	    private ExportRTAlignedMSMSSearchResultsThread(){
        	itsIsReportGenerated = true;
        	itsIsLipidMass = false;   
        	itsIsChemicalComposition = false;           
        	itsIsMByZ = false;                            
        	itsIsIntensity = false;                           
        	itsIsDeltaMass = false;                        
        	itsIsLipidRank = false;                       
        	itsIsLipidScore = false;                        
        	itsIsCarbonDoubleBondCount = false; 
        	itsIsLipidStructure = false;
        	itsIsMatchedFragments = false;
        	itsIsDoubleBonds = false;
        	itsIsTripleBonds = false;
        	itsIsMainClass = false;                                    
        	itsIsSubClass = false;                   
        	itsIsCategory = false;                         
        	itsIsAbbreviation = false;
        	itsIsCarbonCarbonDoubleBond = false;
        	itsIsKEGGID = false;
        	itsIsIncludeOnlyTopRankStructure = false;
        	itsFileOneName = "";
        	itsFileTwoName = "";
        	itsImgFilePath = "";
        	itsFileType = "";
        	
        	itsWorkbook = null;
            itsSheet = null;
	    }
	    
	    private boolean getIsReportGenerated(){
	    	return itsIsReportGenerated;
	    }
	    
	    private boolean getIsResultsMatched(){
	    	return itsIsResultsMatched;
	    }
	    
	    private String getNoResultsMatchedString(){
	    	return itsNoResultsMatchedStrBuffer.toString();
	    }
	    
	    /**
	     * Reads the export options, prepares the output for the chosen format and writes one block
	     * for each profile pair that has matches. Pairs with no match are collected into
	     * itsNoResultsMatchedStrBuffer instead. The caller must set the params, the report file,
	     * the no-parent list and the buffer before run().
	     */
	    private void execute(){
	        boolean aIsXLSFormat = false;
	        boolean aIsCSVFormat = false;
	        
	        try{
		        BufferedWriter aFileWriter = null;
		        boolean isFirstTime = true;
		        String aInfoTableString = "<html><body>";
		    	
		        itsIsLipidMass = itsExportRTAlignmentMSMSSearchResultsParams.getIsLipidMass();
	
		    	itsIsChemicalComposition = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsChemicalComposition();           
		    	itsIsMByZ = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsExperimentalMz();                            
		    	itsIsIntensity = itsExportRTAlignmentMSMSSearchResultsParams.getIsIntensity();                          
		    	itsIsDeltaMass = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsDeltaMass();                      
		    	itsIsLipidRank = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsLipidRank();                    
		    	itsIsLipidScore = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsLipidScore();                             
		    	itsIsCarbonDoubleBondCount = itsExportRTAlignmentMSMSSearchResultsParams.getIsCarbonDoubleBond();
		    	itsIsLipidStructure = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsLipidStructure();
		    	itsIsMatchedFragments = itsExportRTAlignmentMSMSSearchResultsParams.getIsMatchedFragments();
		    	itsIsDoubleBonds = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsNoOfDoubleBond();
		    	itsIsTripleBonds = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsNoOfTripleBond();
		    	itsIsCarbonCarbonDoubleBond = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsNoOfCcDoubleBond();
		    	itsIsCategory = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsCategory();
		    	itsIsMainClass = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsMainClass();         
		    	itsIsSubClass = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsSubClass();           
		    	itsIsAbbreviation = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsAbbreviation();
		    	itsIsKEGGID = itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsKeggId();
		    	
		    	itsFileOneName = itsExportRTAlignmentMSMSSearchResultsParams.getFileOneName();
		    	itsFileTwoName = itsExportRTAlignmentMSMSSearchResultsParams.getFileTwoName();
		    	itsIntensityType = itsExportRTAlignmentMSMSSearchResultsParams.getIntensityType();
		    	int aRank = itsExportRTAlignmentMSMSSearchResultsParams.getRank();
		    	
		    	// Only the value 1 selects top-rank-only, and any other value turns it off.
		    	if(itsExportRTAlignmentMSMSSearchResultsParams.getIncludeRankedStructure() == 1){
		    		itsIsIncludeOnlyTopRankStructure = true;
		    	}else{
		    		itsIsIncludeOnlyTopRankStructure = false;
		    	}
		    	
		    	if(itsExportRTAlignmentMSMSSearchResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))){
		    		aIsXLSFormat = true;
		    		itsWorkbook = new HSSFWorkbook();
		            itsSheet = itsWorkbook.createSheet();
		            
		    		if(itsIsLipidStructure){
		    			String aOutPutFilePath = itsReportFile.toString();
		    			if(!aOutPutFilePath.endsWith(MenuBundle.getValue("XLS_EXTENSION"))){
		    				aOutPutFilePath = aOutPutFilePath + MenuBundle.getValue("XLS_EXTENSION");
		    			}
		    			// The image folder is the report path without its extension. For example,
		    			// "out.xls" gives the folder "out", and "out" first becomes "out.xls" and
		    			// then "out".
		    			itsImgFilePath = aOutPutFilePath.substring(0, aOutPutFilePath.lastIndexOf("."));
		    			itsImageOutputFolder = new File(itsImgFilePath);
		    			
		    			// Only plain files left from an earlier export are deleted. Subfolders are
		    			// kept, and a missing folder is left for the image step to handle.
		    			if(itsImageOutputFolder.exists()){
		    				File[] aFilesArray = itsImageOutputFolder.listFiles();
		    				File aTempFile = null;
		    				for(int j = 0; j < aFilesArray.length; j++){
		    					aTempFile = aFilesArray[j];
		    					if(aTempFile.isFile()){
		    						aTempFile.delete();
		    					}
		    					aTempFile = null;
		    				}
		    				aFilesArray = null;
		    			}
		    		}
		    		
		    	}else if(itsExportRTAlignmentMSMSSearchResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))){
		    		aFileWriter = new BufferedWriter(new FileWriter(itsReportFile));
		    		aIsCSVFormat = true;
		    	}else{
		    		// Any format other than Excel or CSV is treated as HTML. No writer is opened
		    		// here because the HTML branch creates one for each write.
		    		if(itsIsLipidStructure){
		    			String aOutPutFilePath = itsReportFile.toString();
		    			if(!aOutPutFilePath.endsWith(MenuBundle.getValue("DOT_HTML"))){
		    				aOutPutFilePath = aOutPutFilePath + MenuBundle.getValue("DOT_HTML");
		    			}
		    			itsImgFilePath = aOutPutFilePath.substring(0, aOutPutFilePath.lastIndexOf("."));
		    			itsImageOutputFolder = new File(itsImgFilePath);
		    			if(itsImageOutputFolder.exists()){
		    				File[] aFilesArray = itsImageOutputFolder.listFiles();
		    				File aTempFile = null;
		    				for(int j = 0; j < aFilesArray.length; j++){
		    					aTempFile = aFilesArray[j];
		    					if(aTempFile.isFile()){
		    						aTempFile.delete();
		    					}
		    					aTempFile = null;
		    				}
		    				aFilesArray = null;
		    			}
		    		}
		    	}
	
		        String aMSMSColumnNames = getExportRTAlignedMSMSSrchResultsColNames();
		    	
		        Map aRetentionTimeProfileNosListMap = itsExportRTAlignmentMSMSSearchResultsParams.getRetentionTimeProfileNosListMap();
		        Iterator aMapIterator = aRetentionTimeProfileNosListMap.keySet().iterator();
		        
		        int aNoResultsMatchedCounter = 0;
		        int aProfileOneProfileNo = -1;
		        int aProfileTwoProfileNo = -1;
		        
		        Map aProfileNoDefaultParameterMap = null;
		        Float aRetentionTime = null;
		        List aProfileNoList = null;
		        List aRetentionTimeProfileNoSetsList = null;
		        ResultSet aResultSet = null;
		        Set aLipidNoSet = null;
		        ProfileParameters aProfileOneDefaultParameter = null;
		        ProfileParameters aProfileTwoDefaultParameter = null;
		        MsmsSearchParameters aProfileOneMSMSDataSearchParams = null;
		        MsmsSearchParameters aProfileTwoMSMSDataSearchParams = null;
		        Map aIONMassMap = null;
		        double aHydrogenMass = 0.00;
		        FragmentParamXMLParser aFragmentParamXMLParser = null;
		        // The parameter XML files are parsed only when matched fragments are exported.
		        // They are read from the data folder under the working directory, so the export
		        // depends on the directory the program was started from.
		        if(itsIsMatchedFragments){
		        	LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
		        	aLipidParamXMLParser.executeParser(System.getProperty("user.dir")+System.getProperty("file.separator")+
		        			MenuBundle.getValue("DATA_FILES_FOLDER")+System.getProperty("file.separator")+FileBundle.getValue("LIPID_PARAMS_FILE"));
		        	aIONMassMap = aLipidParamXMLParser.getIonMassMap();
		        	Map aElementNameMassMap = aLipidParamXMLParser.getSupportedElementsNameMassMap();
		        	// The hydrogen entry must exist in the element map, or toString() on the null
		        	// entry throws and the export fails.
		        	aHydrogenMass = Double.parseDouble(aElementNameMassMap.get(MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION")).toString());
		        	
		        	aLipidParamXMLParser = null;
		        	aElementNameMassMap = null;
		        	
		        	// Also register every ion under its bracketed name ("[name]") with the same mass
		        	Map aNewIONMassMap = new HashMap();
		        	Set aIonNameSet = aIONMassMap.keySet();
		        	Iterator aIt = aIonNameSet.iterator();
		        	String aIonName = "";
		        	String aIonMass = "";
		        	String aNewIonName = "";
		        	while(aIt.hasNext()){
		        		aIonName = (String)aIt.next();
		        		aIonMass = (String)aIONMassMap.get(aIonName);
		        		aNewIonName = new StringBuilder("[").append(aIonName).append("]").toString();
		        		aNewIONMassMap.put(aNewIonName, aIonMass);
		        	}
		        	// After this merge every ion can be looked up both as "Na" and as "[Na]", for
		        	// example, and both keys map to the same mass string. The new keys go into a
		        	// separate map first because putting into aIONMassMap while iterating its key
		        	// set would break the iteration.
		        	aIONMassMap.putAll(aNewIONMassMap);
		        	
		        	aIonNameSet = null;
		        	aNewIONMassMap = null;
		        	
		        	aFragmentParamXMLParser = new FragmentParamXMLParser();
		        	aFragmentParamXMLParser.executeParser(System.getProperty("user.dir")+System.getProperty("file.separator")+
		        			MenuBundle.getValue("DATA_FILES_FOLDER")+System.getProperty("file.separator")+FileBundle.getValue("FRAGMENT_PARAMS_FILE"));
		        }
		        
		    	boolean aIsMZXMLProfile = false;
		    	// itsFileType is initialised to "" and is not set in execute. It stays "" unless
		    	// the caller assigns it before run(), and then the profile is treated as not
		    	// mzXML.
		    	if(itsFileType.equals(MenuBundle.getValue("MZXML"))){
		    		aIsMZXMLProfile = true;
		    	}
	    	
		        while(aMapIterator.hasNext()){
		        	
		        	aRetentionTime = (Float)aMapIterator.next();
		        	aRetentionTimeProfileNoSetsList = (List)aRetentionTimeProfileNosListMap.get(aRetentionTime);
		        	for(int i = 0; i < aRetentionTimeProfileNoSetsList.size(); i++){
		        		aProfileNoList = (List)aRetentionTimeProfileNoSetsList.get(i);
		        		aProfileNoDefaultParameterMap = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNoDefaultParameterMap(aProfileNoList);
		        		
		        		// Each inner list is expected to hold the first file's profile number at
		        		// index 0 and the second file's at index 1.
		        		aProfileOneProfileNo = (Integer)aProfileNoList.get(0);
		        		aProfileTwoProfileNo = (Integer)aProfileNoList.get(1);
		        		aProfileOneDefaultParameter = ((ProfileParameters)aProfileNoDefaultParameterMap.get(aProfileOneProfileNo));
		        		aProfileTwoDefaultParameter = ((ProfileParameters)aProfileNoDefaultParameterMap.get(aProfileTwoProfileNo));
		        		
		        		aResultSet = itsTopFrame.getLipidManager().getLipidModule().getRTAlignedMSMSSearchResultsSet(aMSMSColumnNames, aProfileOneProfileNo, aProfileTwoProfileNo,aRank);
		        		// MSMS search parameters are fetched only for the columns that need them.
		        		// Otherwise the variables keep the previous pair's values, or null on the
		        		// first pair.
		        		if(itsIsDeltaMass || itsIsChemicalComposition || itsIsMByZ || itsIsMatchedFragments){
			        		aProfileOneMSMSDataSearchParams = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileOneProfileNo, 8);
			        		aProfileTwoMSMSDataSearchParams = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileTwoProfileNo, 8);
		        		}
		        		
		        		// Lipid numbers are fetched only when structures or fragments are
		        		// exported. In other cases aLipidNoSet stays from the previous pair, or
		        		// null.
		        		if(itsIsLipidStructure || itsIsMatchedFragments){
		        			aLipidNoSet = itsTopFrame.getLipidManager().getLipidModule().getRTAlignmentMatchedLipidNos(aProfileOneProfileNo, aProfileTwoProfileNo);
		        		}
		        		
		        		if(aResultSet!=null){
		        			// Calling next() to test for rows moves the cursor to the first row.
		        			// The writers are handed a result set already positioned on row one,
		        			// so they must read that row before advancing.
		        			if(!aResultSet.next()){ // For retention time aligned report No Matched Results will exclude the retention time ranges
			        			// Files listed in itsNoParentProfileNameList are named without the
			        			// "@profile" suffix. Each unmatched pair becomes one numbered
			        			// line, such as "3. fileA@p1 : fileB@p2".
			        			if(itsNoParentProfileNameList.size() > 0 && itsNoParentProfileNameList.contains(itsFileOneName)){
				        			itsNoResultsMatchedStrBuffer.append(++aNoResultsMatchedCounter+". "+itsFileOneName);
				        		}else {
				        			itsNoResultsMatchedStrBuffer.append(++aNoResultsMatchedCounter+". "+itsFileOneName+"@"+aProfileOneDefaultParameter.getProfileName());
				        		}
			        			
			        			if(itsNoParentProfileNameList.size() > 0 && itsNoParentProfileNameList.contains(itsFileTwoName)){
				        			itsNoResultsMatchedStrBuffer.append(" : "+itsFileTwoName+"\n");
				        		}else {
				        			itsNoResultsMatchedStrBuffer.append(" : "+itsFileTwoName+"@"+aProfileTwoDefaultParameter.getProfileName()+"\n");
				        		}
			                }else{
			                	itsIsResultsMatched = true;
			                	
			                	if(itsIsMatchedFragments){
			        				fetchFragments(aLipidNoSet);
			        			}
			                	
			                	if(aIsXLSFormat){
			                		if(itsIsLipidStructure){
				        				fetchLipidsAndDrawImage(aLipidNoSet);
				        			}
			                		
			                		writeRTAlignedMSMSSearchResultsXLSReport(aResultSet, aRetentionTime, aProfileOneDefaultParameter, aProfileTwoDefaultParameter, itsSheet, 
			                				aProfileOneMSMSDataSearchParams, aProfileTwoMSMSDataSearchParams, aProfileOneProfileNo, aProfileTwoProfileNo, aIONMassMap, aHydrogenMass,
			                				aFragmentParamXMLParser, aIsMZXMLProfile);
			                	}else if(aIsCSVFormat){
			                		writeRTAlignedMSMSSearchResultsCSVReport(aResultSet, aRetentionTime, aProfileOneDefaultParameter, aProfileTwoDefaultParameter, aFileWriter,
			                				aProfileOneMSMSDataSearchParams, aProfileTwoMSMSDataSearchParams, aProfileOneProfileNo, aProfileTwoProfileNo, aIONMassMap, aHydrogenMass,
			                				aFragmentParamXMLParser, aIsMZXMLProfile);
			                	}else{
			                		if(itsIsLipidStructure){
				        				fetchLipidsAndDrawImage(aLipidNoSet);
				        			}
			                		
				        			// The results heading table is emitted once, before the first
				        			// matched pair only.
				        			if(isFirstTime){	
			    		    			isFirstTime = false;
					                	aInfoTableString = aInfoTableString+"<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
				
					                	aInfoTableString = aInfoTableString+"<tr><th border='0.5' colspan='2'><div>" +MenuBundle.getValue("SIMLIPID_RESULTS")
					                	+ "</div></th></tr>";
				
										aInfoTableString = aInfoTableString+"</table>";
				        			}
									
				        			aInfoTableString = aInfoTableString+ writeRTAlignedMSMSSearchResultsHTMLReport(aResultSet, aRetentionTime, aProfileOneDefaultParameter, aProfileTwoDefaultParameter,
			                				aProfileOneMSMSDataSearchParams, aProfileTwoMSMSDataSearchParams, aProfileOneProfileNo, aProfileTwoProfileNo, aIONMassMap, aHydrogenMass,
			                				aFragmentParamXMLParser, aIsMZXMLProfile);
				        			
				        			// The closing tags become part of aInfoTableString itself, not
				        			// just the written copy. Later pairs therefore land after
				        			// "</html>" in the accumulated string.
				        			aInfoTableString = aInfoTableString+ "</body></html>";
				        			// The HTML file is rewritten in full for every matched profile
				        			// pair. Each write holds all tables so far plus a closing body
				        			// and html tag, and the next pair appends after that closing
				        			// tag.
				        			aFileWriter = new BufferedWriter(new FileWriter(itsReportFile));
									aFileWriter.write(aInfoTableString);
									aFileWriter.close();
			                	}
			                }
		        			aResultSet.close();
		        		}
		        	}
		        }
		        
		        if(aIsCSVFormat){
		        	// When no pair matched, the CSV file holds only what the writer had already
		        	// put into it.
		        	aFileWriter.close();
		        }else if(aIsXLSFormat){
		        	// The XLS workbook lives only in memory until this point. An exception before
		        	// here leaves no XLS report file written.
		        	FileOutputStream aOut = new FileOutputStream(itsReportFile);
			        itsWorkbook.write(aOut);
			        aOut.close();
		        }else{
		        	// In the HTML branch aFileWriter is the writer from the last rewrite and is
		        	// already closed. If nothing matched it is still null, which throws here and
		        	// marks the report as not generated.
		        	aFileWriter.close();
		        }
	        }catch(Exception theException){
	        	itsIsReportGenerated = false;
	        }
	    }
	    
	    /**
	     * Builds the SELECT column list for the aligned search query from the export flags. Its
	     * order is the order the report writers read columns in, so a new column must be added in
	     * step with them.
	     */
	    private String getExportRTAlignedMSMSSrchResultsColNames(){
        	StringBuffer aMSMSColumnNamesStrBuffer = new StringBuffer("");
        	
        	// Columns from the first profile are aliased with a trailing 1 because the second
        	// profile's column has the same name. Without the alias the two would clash in the
        	// result set.
        	if(itsIsChemicalComposition){
        		aMSMSColumnNamesStrBuffer.append("M1.COMPOSITION AS COMPOSITION1, ");
        		aMSMSColumnNamesStrBuffer.append("M2.COMPOSITION, ");
        	}
        	if(itsIsDeltaMass){
        		aMSMSColumnNamesStrBuffer.append("M1.DELTAMASS AS DELTAMASS1, ");
        		aMSMSColumnNamesStrBuffer.append("M2.DELTAMASS, ");
        	}
        	// Rank columns, lipid id and mass are selected whatever the export flags say. With
        	// every flag off the list is still "M1.RANK AS RANK1, M2.RANK, L1.LIPIDID, L1.MASS".
        	aMSMSColumnNamesStrBuffer.append("M1.RANK AS RANK1, ");
        	aMSMSColumnNamesStrBuffer.append("M2.RANK, ");
			if(itsIsLipidScore){
        		aMSMSColumnNamesStrBuffer.append("M1.SCORE AS SCORE1, ");
        		aMSMSColumnNamesStrBuffer.append("M2.SCORE, ");
        	}
        	if(itsIsCarbonDoubleBondCount){
        		aMSMSColumnNamesStrBuffer.append("L1.CARBON_COUNT, ");
        		aMSMSColumnNamesStrBuffer.append("L1.DOUBLEBOND_COUNT, ");
        	}
        	
    		aMSMSColumnNamesStrBuffer.append("L1.LIPIDID, ");
    		aMSMSColumnNamesStrBuffer.append("L1.MASS, ");
        	
        	if(itsIsDoubleBonds){
        		aMSMSColumnNamesStrBuffer.append("L1.TOTAL_DOUBLEBOND_COUNT, ");
        	}
        	if(itsIsTripleBonds){
        		aMSMSColumnNamesStrBuffer.append("L1.TOTAL_TRIPLEBOND_COUNT, ");
        	}
        	
        	if(itsIsMainClass){
        		aMSMSColumnNamesStrBuffer.append("L1.MAIN_CLASS, ");
        	}
        	if(itsIsSubClass){
        		aMSMSColumnNamesStrBuffer.append("L1.SUB_CLASS, ");
        	}
        	
        	if(itsIsCategory){
        		aMSMSColumnNamesStrBuffer.append("L1.CATEGORY, ");
        	}
        	
        	if(itsIsAbbreviation){
        		aMSMSColumnNamesStrBuffer.append("L1.ABBREVIATION, ");
        	}
        	if(itsIsCarbonCarbonDoubleBond){
        		aMSMSColumnNamesStrBuffer.append("L1.TOTAL_CARBON_DOUBLEBOND_COUNT, ");
        	}
        	
        	if(itsIsKEGGID){
        		aMSMSColumnNamesStrBuffer.append("L1.KEGG_ID, ");
        	}
        	
        	// LIPIDNO is appended last and without a separator. Any new column added after it must
        	// add its own leading comma, or the SQL list breaks.
        	if(itsIsLipidStructure || itsIsMatchedFragments){
        		aMSMSColumnNamesStrBuffer.append("L1.LIPIDNO");
        	}else{
        		// Every appended fragment ends with ", ", so cutting at the last comma drops the
        		// trailing separator. This branch is the only way out when LIPIDNO is not
        		// requested. RANK1, RANK, LIPIDID and MASS are always appended, so a comma is
        		// always present and the cut is never at -1.
        		return aMSMSColumnNamesStrBuffer.substring(0, aMSMSColumnNamesStrBuffer.lastIndexOf(","));
        	}
        	
        	return aMSMSColumnNamesStrBuffer.toString();	
	    }

		/**
		 * Returns an HTML table comparing profile one and profile two for each lipid row in
		 * theResultSet. The result set must already be positioned on its first row. Each row
		 * supplies per-profile values through paired columns: RANK1, SCORE1 and DELTAMASS1 for
		 * profile one, and RANK, SCORE and DELTAMASS for profile two. If any exception occurs, it
		 * is printed and the string built so far is returned.
		 */
		private String writeRTAlignedMSMSSearchResultsHTMLReport( ResultSet theResultSet, Float theRetentionTime, ProfileParameters theProfileOneDefaultParameter, ProfileParameters theProfileTwoDefaultParameter, MsmsSearchParameters theProfileOneMSMSDataSearchParams, MsmsSearchParameters theProfileTwoMSMSDataSearchParams, int theProfileOneProfileNo, int theProfileTwoProfileNo, Map theIONMassMap, double theHydrogenMass, FragmentParamXMLParser theFragmentParamXMLParser, boolean theIsMZXMLProfile )
		{
			String aCellData = "";
			String aInfoTableString = "";
			String aBlankCell = "<td border='0.5' valign='Top'>&nbsp;</td>";
			String aProfileOneAdductName = "";
			String aProfileTwoAdductName = "";
			String aProfileOneMSMSErrorErrorToleranceUnit = "";
			String aProfileTwoMSMSErrorErrorToleranceUnit = "";
			String aFileSep = System.getProperty( "file.separator" );
			boolean aIsProfileOnePositiveIonMode = false;
			boolean aIsProfileTwoPositiveIonMode = false;
			boolean aIsProfileOnePositiveHydrogenAdduct = false;
			boolean aIsProfileOnePositiveAmmoniumAdduct = false;
			boolean aIsProfileTwoPositiveHydrogenAdduct = false;
			boolean aIsProfileTwoPositiveAmmoniumAdduct = false;
			boolean aIsProfileOneNegativeHydrogenAdduct = false;
			boolean aIsProfileTwoNegativeHydrogenAdduct = false;
			float aProfileOneMSMSErrorTolerance = 0;
			float aProfileTwoMSMSErrorTolerance = 0;
			double aProfileOneAdductMass = 0;
			double aProfileTwoAdductMass = 0;
			double aMethylMass = 0;
			int aProfileOneChargeState = -1;
			int aProfileTwoChargeState = -1;
			// Search parameters for both profiles are read only when matched fragments are
			// exported. Otherwise both parameter objects may go unused in this block.
			if ( itsIsMatchedFragments )
			{
				aProfileOneMSMSErrorTolerance = theProfileOneMSMSDataSearchParams.getMsmsErrTolValue();
				// Any polarity other than the POSITIVE label is treated as negative mode.
				if ( theProfileOneMSMSDataSearchParams.getPolarity().equals( MenuBundle.getValue( "POSITIVE" ) ) )
				{
					aIsProfileOnePositiveIonMode = true;
					aProfileOneAdductName = theProfileOneMSMSDataSearchParams.getPositiveModeValue();
				}
				else
				{
					aIsProfileOnePositiveIonMode = false;
					aProfileOneAdductName = theProfileOneMSMSDataSearchParams.getNegativeModeValue();
				}
				// The adduct name chosen by polarity must be a key in theIONMassMap, because the
				// looked-up value is parsed as a double.
				aProfileOneAdductMass = Double.parseDouble( theIONMassMap.get( aProfileOneAdductName ).toString() );
				// The precursor charge state is held as a string and must parse as an integer.
				aProfileOneChargeState = Integer.parseInt( theProfileOneMSMSDataSearchParams.getPrecursorIonChargeState() );
				aProfileOneMSMSErrorErrorToleranceUnit = theProfileOneMSMSDataSearchParams.getMsmsErrTolUnit();
				if ( aProfileOneAdductName.equals( MenuBundle.getValue( "POSITIVE_HYDROGEN_ADDUCT" ) ) || aProfileOneAdductName.equals( MenuBundle.getValue( "POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS" ) ) )
				{
					aIsProfileOnePositiveHydrogenAdduct = true;
				}
				if ( aProfileOneAdductName.equals( MenuBundle.getValue( "POSITIVE_AMMONIUM_ADDUCT" ) ) || aProfileOneAdductName.equals( MenuBundle.getValue( "POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS" ) ) )
				{
					aIsProfileOnePositiveAmmoniumAdduct = true;
				}
				else if ( aProfileOneAdductName.equals( MenuBundle.getValue( "NEGATIVE_HYDROGEN_ADDUCT" ) ) || aProfileOneAdductName.equals( MenuBundle.getValue( "NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS" ) ) )
				{
					aIsProfileOneNegativeHydrogenAdduct = true;
				}
				aProfileTwoMSMSErrorTolerance = theProfileTwoMSMSDataSearchParams.getMsmsErrTolValue();
				if ( theProfileTwoMSMSDataSearchParams.getPolarity().equals( MenuBundle.getValue( "POSITIVE" ) ) )
				{
					aIsProfileTwoPositiveIonMode = true;
					aProfileTwoAdductName = theProfileTwoMSMSDataSearchParams.getPositiveModeValue();
				}
				else
				{
					aIsProfileTwoPositiveIonMode = false;
					aProfileTwoAdductName = theProfileTwoMSMSDataSearchParams.getNegativeModeValue();
				}
				aProfileTwoAdductMass = Double.parseDouble( theIONMassMap.get( aProfileTwoAdductName ).toString() );
				aProfileTwoChargeState = Integer.parseInt( theProfileTwoMSMSDataSearchParams.getPrecursorIonChargeState() );
				aProfileTwoMSMSErrorErrorToleranceUnit = theProfileTwoMSMSDataSearchParams.getMsmsErrTolUnit();
				if ( aProfileTwoAdductName.equals( MenuBundle.getValue( "POSITIVE_HYDROGEN_ADDUCT" ) ) || aProfileTwoAdductName.equals( MenuBundle.getValue( "POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS" ) ) )
				{
					aIsProfileTwoPositiveHydrogenAdduct = true;
				}
				else if ( aProfileTwoAdductName.equals( MenuBundle.getValue( "POSITIVE_AMMONIUM_ADDUCT" ) ) || aProfileTwoAdductName.equals( MenuBundle.getValue( "POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS" ) ) )
				{
					aIsProfileTwoPositiveAmmoniumAdduct = true;
				}
				else if ( aProfileTwoAdductName.equals( MenuBundle.getValue( "NEGATIVE_HYDROGEN_ADDUCT" ) ) || aProfileTwoAdductName.equals( MenuBundle.getValue( "NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS" ) ) )
				{
					aIsProfileTwoNegativeHydrogenAdduct = true;
				}
				// The methyl fragment mass is taken as an absolute value, so the sign stored in
				// the map does not matter here.
				aMethylMass = Math.abs( new Double( theIONMassMap.get( MenuBundle.getValue( "METHYL_FRAGMENT_NAME" ) ).toString() ).doubleValue() );
			}
			try
			{
				// "0.0###" always shows at least one decimal and at most four. For example, 2
				// gives "2.0" and 3.14159 gives "3.1416".
				DecimalFormat aDecimalFormat = new DecimalFormat( "0.0###" );
				String aProfileOneName = "";
				String aProfileTwoName = "";
				aProfileOneName = itsFileOneName;
				aProfileTwoName = itsFileTwoName;
				aInfoTableString = "<br/><br/><table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";
				int aColSpan = 0;
				int aLipidInfoColSpan = 0;
				if ( itsIsMByZ )
				{
					aColSpan++;
				}
				if ( itsIsIntensity )
				{
					aColSpan++;
				}
				if ( itsIsDeltaMass )
				{
					aColSpan++;
				}
				if ( itsIsLipidRank )
				{
					aColSpan++;
				}
				if ( itsIsLipidScore )
				{
					aColSpan++;
				}
				if ( itsIsMatchedFragments )
				{
					aColSpan++;
				}
				aLipidInfoColSpan++; // Scan name
				aLipidInfoColSpan++; // Retention time
				aLipidInfoColSpan++; // Lipid ID
				if ( itsIsLipidMass )
				{
					aLipidInfoColSpan++;
				}
				if ( itsIsCarbonDoubleBondCount )
				{
					aLipidInfoColSpan++;
				}
				if ( itsIsAbbreviation )
				{
					aLipidInfoColSpan++;
				}
				if ( itsIsDoubleBonds )
				{
					aLipidInfoColSpan++;
				}
				if ( itsIsTripleBonds )
				{
					aLipidInfoColSpan++;
				}
				if ( itsIsCarbonCarbonDoubleBond )
				{
					aLipidInfoColSpan++;
				}
				if ( itsIsCategory )
				{
					aLipidInfoColSpan++;
				}
				if ( itsIsMainClass )
				{
					aLipidInfoColSpan++;
				}
				if ( itsIsSubClass )
				{
					aLipidInfoColSpan++;
				}
				if ( itsIsKEGGID )
				{
					aLipidInfoColSpan++;
				}
				if ( itsIsChemicalComposition )
				{
					aLipidInfoColSpan++;
				}
				// The first header row groups the columns of the second header row, so each
				// colspan here must equal the number of cells emitted below for that group. The
				// lipid-info span already includes profile one's scan name and retention time. For
				// example, with only KEGG ID and abbreviation enabled, the span is 3 + 2 = 5.
				aCellData += "<tr>" + "<th bgcolor='#00ffff' valign='Top' colspan= '" + aLipidInfoColSpan + "'>&nbsp;</th>";
				// The profile one group is left out entirely when no per-profile columns are
				// enabled, because a colspan of 0 would not match any cells.
				if ( aColSpan > 0 )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top' colspan= '" + aColSpan + "'>" + aProfileOneName + "</th>";
				}
				// Profile two always gets its own scan name and retention time cells, which adds
				// two to its span. With m/z and intensity enabled, profile one spans 2 and profile
				// two spans 4.
				aColSpan++;
				aColSpan++;
				aCellData += "<th bgcolor='#00ffff' valign='Top' colspan= '" + aColSpan + "'>" + aProfileTwoName + "</th>";
				if ( itsIsLipidStructure )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>&nbsp;</th>";
				}
				aCellData += "</tr>";

				// The order of the header cells must match the order of the data cells in the row
				// loop below. When adding a column, update its header, its colspan counter and its
				// data cell together.
				aCellData += "<tr><th bgcolor='#00ffff' valign='Top' nowrap='true'>" + MenuBundle.getValue( "SCAN_NAME" )+"</th>";
				aCellData += "<th bgcolor='#00ffff' valign='Top' nowrap='true'>" + MenuBundle.getValue( "RETENTION_TIME" )+"</th>";
				aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "LIPID_ID_LBL" )+"</th>";

				if ( itsIsKEGGID )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "KEGGID" ) + "</th>";
				}

				if ( itsIsAbbreviation )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "ABBR" ) + "</th>";
				}
				if ( itsIsLipidMass )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "LIPIDMASS" ) + "</th>";
				}

				if ( itsIsDoubleBonds )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "TOTAL_DOUBLEBOND_COUNT" ) + "</th>";
				}
				if ( itsIsCarbonCarbonDoubleBond )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "TOTAL_CARBON_DOUBLEBOND_COUNT" ) + "</th>";
				}
				if ( itsIsCarbonDoubleBondCount )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "CARBON_DOUBLEBOND_FATTY_ACYLS" ) + "</th>";
				}
				if ( itsIsTripleBonds )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "TOTAL_TRIPLEBOND_COUNT" ) + "</th>";
				}
				if ( itsIsMainClass )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "LIPIDINFO_MAIN_CLASS" ) + "</th>";
				}
				if ( itsIsSubClass )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "LIPIDINFO_SUB_CLASS" ) + "</th>";
				}
				if ( itsIsCategory )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "LIPID_CAT" ) + "</th>";
				}
				if ( itsIsChemicalComposition )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top' nowrap='true'>" + MenuBundle.getValue( "CHEMICAL_COMPOSITION" ) + "</th>";
				}

				if ( itsIsMByZ )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "EXPERIMENTAL_MBYZ" ) + "</th>";
				}
				if ( itsIsIntensity )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "INTENSITY" ) + "</th>";
				}
				if ( itsIsDeltaMass )
				{
					String aErrTolUnit = "";
					// The unit is left empty when no search parameters are given for the profile,
					// so the header still renders.
					if ( theProfileOneMSMSDataSearchParams != null )
					{
						aErrTolUnit = theProfileOneMSMSDataSearchParams.getPrecursorIonUnit();
					}
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "DELTA_MASS" ) + "(" + aErrTolUnit + ")</th>";
				}
				if ( itsIsLipidRank )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "RANK" ) + "</th>";
				}

				if ( itsIsLipidScore )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "SCORE" ) + "</th>";
				}
				if ( itsIsMatchedFragments )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "MATCHED_FRAGMENTS_LBL" ) + "</th>";
				}
				aCellData += "<th bgcolor='#00ffff' valign='Top' nowrap='true'>" + MenuBundle.getValue( "SCAN_NAME" )+"</th>"; 
				aCellData += "<th bgcolor='#00ffff' valign='Top' nowrap='true'>" + MenuBundle.getValue( "RETENTION_TIME" )+"</th>"; 
				
				if ( itsIsMByZ )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "EXPERIMENTAL_MBYZ" ) + "</th>";
				}
				if ( itsIsIntensity )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "INTENSITY" ) + "</th>";
				}
				if ( itsIsDeltaMass )
				{
					String aErrTolUnit = "";
					if ( theProfileTwoMSMSDataSearchParams != null )
					{
						aErrTolUnit = theProfileTwoMSMSDataSearchParams.getPrecursorIonUnit();
					}
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "DELTA_MASS" ) + "(" + aErrTolUnit + ")</th>";
				}
				if ( itsIsLipidRank )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "RANK" ) + "</th>";
				}
				if ( itsIsLipidScore )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "SCORE" ) + "</th>";
				}
				if ( itsIsMatchedFragments )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue("MATCHED_FRAGMENTS_LBL")+"</th>";
				}
				if ( itsIsLipidStructure )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "VIEW_LIPID_STRUCTURE" )+"</th>";
				}
				// The header rows are closed here, and aCellData is reset so it accumulates only
				// data rows.
				aInfoTableString += aCellData + "</tr>";
				aCellData = "";
				int aCounter = 1;
				int aMIndex = -1;
				String aModestr = "";
				String aAdductStr = "";
				String aTempString = "";
				String aComposition = "";
				StringReader aStringReader = null;
				ArrayList aList = null;
				StringBuffer aRetentionTimeSB = null;
				int aPreviousRank = -1;
				// The first row is read without advancing; the result set is already positioned on it
				while ( aCounter == 1 || theResultSet.next() )
				{
					// Only consecutive rows with the same RANK1 are collapsed, so this keeps one
					// row per rank only when the result set is ordered with equal ranks adjacent.
					if ( itsIsIncludeOnlyTopRankStructure )
					{
						int aCurrentRank = theResultSet.getInt( "RANK1" );
						if ( aPreviousRank == aCurrentRank )
						{
							// aCounter is not incremented on this path, so a skip before the first
							// row is emitted re-enters the loop without calling next().
							continue;
						}
						aPreviousRank = aCurrentRank;
					}
					aCellData += "<tr>";
					aCounter++;
					aCellData += "<td border='0.5' valign='Top'><div>" + theProfileOneDefaultParameter.getProfileName() + "</div></td>";
					// Profile one's retention time comes from theRetentionTime and is the same on
					// every row. Profile two's retention time is read from its default parameter.
					aCellData += "<td border='0.5' valign='Top'><div>" + aDecimalFormat.format( Double.parseDouble( theRetentionTime.toString() ) ) + "</div></td>";
					aCellData += "<td border='0.5' valign='Top'><div>" + theResultSet.getString( "LIPIDID" ) + "</div></td>";
					if ( itsIsKEGGID )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + theResultSet.getString( "KEGG_ID" ) + "</div></td>";
					}
					if ( itsIsAbbreviation )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + theResultSet.getString( "ABBREVIATION" ) + "</div></td>";
					}
					if ( itsIsLipidMass )
					{
						// Formatting with "0.0###" and then parsing back to a double keeps at most
						// four decimals and prints the value through Double.toString. For example,
						// 734.56789 becomes 734.5679, and 5 becomes 5.0.
						aCellData += "<td border='0.5' valign='Top'><div>" + Double.parseDouble( aDecimalFormat.format( theResultSet.getDouble( "MASS" ) ) ) + "</div></td>";
					}
					if ( itsIsDoubleBonds )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + theResultSet.getInt( "TOTAL_DOUBLEBOND_COUNT" ) + "</div></td>";
					}
					if ( itsIsCarbonCarbonDoubleBond )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + theResultSet.getInt( "TOTAL_CARBON_DOUBLEBOND_COUNT" ) + "</div></td>";
					}
					if ( itsIsCarbonDoubleBondCount )
					{
						String aCellString = "";
						// A count of -1 means the value is absent. Carbon 18 with double bonds 2
						// gives "18:2". Carbon 18 with double bonds -1 gives "18:". When both
						// counts are -1, the cell is empty.
						if ( theResultSet.getInt( "CARBON_COUNT" ) > -1 || theResultSet.getInt( "DOUBLEBOND_COUNT" ) > -1 )
						{
							if ( theResultSet.getInt( "CARBON_COUNT" ) > -1 )
							{
								aCellString = theResultSet.getInt( "CARBON_COUNT" ) + "";
							}
							aCellString += ":";
							if ( theResultSet.getInt( "DOUBLEBOND_COUNT" ) > -1 )
							{
								aCellString += theResultSet.getInt( "DOUBLEBOND_COUNT" );
							}
						}
						aCellData += "<td border='0.5' valign='Top'><div>" + aCellString + "</div></td>";
					}
					if ( itsIsTripleBonds )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + theResultSet.getInt( "TOTAL_TRIPLEBOND_COUNT" ) + "</div></td>";
					}
					if ( itsIsMainClass )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + theResultSet.getString( "MAIN_CLASS" ) + "</div></td>";
					}
					if ( itsIsSubClass )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + theResultSet.getString( "SUB_CLASS" ) + "</div></td>";
					}
					if ( itsIsCategory )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + theResultSet.getString( "CATEGORY" ) + "</div></td>";
					}
					if ( itsIsChemicalComposition )
					{
						if ( theProfileOneMSMSDataSearchParams != null )
						{
							aComposition = theResultSet.getString( "COMPOSITION1" );
							if ( theProfileOneMSMSDataSearchParams.getPolarity().equals( MenuBundle.getValue( "POSITIVE" ) ) )
							{
								aModestr = "+";
								aAdductStr = theProfileOneMSMSDataSearchParams.getPositiveModeValue();
							}
							else
							{
								aModestr = "-";
								aAdductStr = theProfileOneMSMSDataSearchParams.getNegativeModeValue();
							}
							if ( aAdductStr.length() > 0 )
							{
								// Replace the 'M' in the adduct notation with the composition
								aMIndex = aAdductStr.indexOf( 'M' );
								if ( aMIndex != -1 )
								{
									StringBuffer aAdduct = new StringBuffer( aAdductStr );
									aTempString = aAdduct.substring( 0, aMIndex ) + aComposition + aAdduct.substring( aMIndex + 1, aAdduct.length() );
								}
								else
								{
									aTempString = aComposition;
								}
							}
							else
							{
								aTempString = aComposition;
							}

							aComposition = "<html>" + aTempString + "<sup> " + theProfileOneMSMSDataSearchParams.getPrecursorIonChargeState() + aModestr + "</sup></html>";
						}

						if ( aComposition != null )
						{
							aCellData += "<td border='0.5' valign='Top' nowrap='true'><div>" + aComposition + "</div></td>";
						}
						else
						{
							aCellData += aBlankCell;
						}
					}
					if ( itsIsMByZ )
					{
						// An m/z value of zero or less is shown as a blank cell rather than a
						// number.
						if ( theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue() > 0 )
						{
							aCellData += "<td border='0.5' valign='Top'><div>" + Double.parseDouble( aDecimalFormat.format( theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue() ) ) + "</div></td>";
						}
						else
						{
							aCellData += aBlankCell;
						}
					}
					if ( itsIsIntensity )
					{
						// An intensity of zero or less is shown as a blank cell.
						if ( theProfileOneDefaultParameter.getPrecursorIntensity() > 0 )
						{
							aCellData += "<td border='0.5' valign='Top'><div>" + Double.parseDouble( aDecimalFormat.format( theProfileOneDefaultParameter.getPrecursorIntensity() ) ) + "</div></td>";
						}
						else
						{
							aCellData += aBlankCell;
						}
					}
					if ( itsIsDeltaMass )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + Double.parseDouble( aDecimalFormat.format( theResultSet.getDouble( "DELTAMASS1" ) ) ) + "</div></td>";
					}
					if ( itsIsLipidRank )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + theResultSet.getInt( "RANK1" ) + "</div></td>";
					}
					if ( itsIsLipidScore )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + Double.parseDouble( aDecimalFormat.format( theResultSet.getDouble( "SCORE1" ) ) ) + "</div></td>";
					}
					if ( itsIsMatchedFragments )
					{
						// Matched ions are looked up by profile number and LIPIDNO, once per row.
						String aMatchedIonsString = itsTopFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap( theProfileOneProfileNo, theResultSet.getInt( "LIPIDNO" ) );
						if ( itsIntensityType == 1 )
						{
							List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo( theProfileOneProfileNo );
							List aProfileIntensityList = (List) aMSProfileDataList.get( 1 );
							double aMaxIntensity = ( ( Double ) Collections.max( aProfileIntensityList ) );
							// This rescales the matched ion intensities to a percentage of the
							// profile's largest intensity. For example, a maximum of 2,000,000
							// gives a multiplier of 0.00005, so an ion at 500,000 becomes 25.
							// Element 1 of the profile info list is read as the intensity list.
							double aMultiplyerForIntensity = 100 / aMaxIntensity;
							aMatchedIonsString = Utility.convertMatchedIonsIntensityAsRelative( aMatchedIonsString, aMultiplyerForIntensity );
						}
						aCellData += "<td border='0.5' valign='Top'><div>" + aMatchedIonsString + "</div></td>";
					}
					aCellData += "<td border='0.5' valign='Top'><div>" + theProfileTwoDefaultParameter.getProfileName() + "</div></td>";
					// An empty retention time string gives a blank cell instead of failing to
					// parse.
					if ( theProfileTwoDefaultParameter.getRetentionTime().length() > 0 )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + aDecimalFormat.format( Double.parseDouble( theProfileTwoDefaultParameter.getRetentionTime() ) ) + "</div></td>";
					}
					else
					{
						aCellData += aBlankCell;
					}
					if ( itsIsMByZ )
					{
						if ( theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue() > 0 )
						{
							aCellData += "<td border='0.5' valign='Top'><div>" + Double.parseDouble( aDecimalFormat.format( theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue() ) ) + "</div></td>";
						}
						else
						{
							aCellData += aBlankCell;
						}
					}
					if ( itsIsIntensity )
					{
						if ( theProfileTwoDefaultParameter.getPrecursorIntensity() > 0 )
						{
							aCellData += "<td border='0.5' valign='Top'><div>" + Double.parseDouble( aDecimalFormat.format( theProfileTwoDefaultParameter.getPrecursorIntensity() ) ) + "</div></td>";
						}
						else
						{
							aCellData += aBlankCell;
						}
					}
					if ( itsIsDeltaMass )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + Double.parseDouble( aDecimalFormat.format( theResultSet.getDouble( "DELTAMASS" ) ) ) + "</div></td>";
					}
					if ( itsIsLipidRank )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + theResultSet.getInt( "RANK" ) + "</div></td>";
					}
					if ( itsIsLipidScore )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + Double.parseDouble( aDecimalFormat.format( theResultSet.getDouble( "SCORE" ) ) ) + "</div></td>";
					}
					if ( itsIsMatchedFragments )
					{
						String aMatchedIonsString = itsTopFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap( theProfileTwoProfileNo, theResultSet.getInt( "LIPIDNO" ) );
						if ( itsIntensityType == 1 )
						{
							List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo( theProfileTwoProfileNo );
							List aProfileIntensityList = (List) aMSProfileDataList.get( 1 );
							double aMaxIntensity = ( ( Double ) Collections.max( aProfileIntensityList ) );
							double aMultiplyerForIntensity = 100 / aMaxIntensity;
							aMatchedIonsString = Utility.convertMatchedIonsIntensityAsRelative( aMatchedIonsString, aMultiplyerForIntensity );
						}
						aCellData += "<td border='0.5' valign='Top'><div>" + aMatchedIonsString + "</div></td>";
					}
					if ( itsIsLipidStructure )
					{
						// The image is looked for under the output folder using the name LIPID
						// label + LIPIDNO + JPEG extension. A blank cell is written when the file
						// does not exist.
						String aImagePath = new File( itsImageOutputFolder + aFileSep + MenuBundle.getValue( "LIPID" ) + theResultSet.getInt( "LIPIDNO" ) + MenuBundle.getValue( "JPEG_EXT" ) ).toString();
						if ( new File( aImagePath ).exists() )
						{
							// The img src is made relative: it uses only the last folder name plus
							// the file name. For example, ".../report/images" gives "images"
							// followed by the separator and the file name. This resolves only when
							// the HTML sits in that folder's parent.
							aImagePath = itsImageOutputFolder.toString().substring( itsImageOutputFolder.toString().lastIndexOf( System.getProperty( "file.separator" ) ) + 1 ) + aFileSep + MenuBundle.getValue( "LIPID" ) + theResultSet.getInt( "LIPIDNO" ) + MenuBundle.getValue( "JPEG_EXT" );
							aCellData += "<td border='0.5' valign='Top'><img src='" + aImagePath + "' align='Left'></td>";
						}
						else
						{
							aCellData += aBlankCell;
						}
					}
					aCellData += "</tr>";
				}
				// Data rows are added after the header, and the table is closed only when no
				// exception occurred.
				aInfoTableString += aCellData;
				aInfoTableString += "</table><br/><br/>";
			}
			catch ( Exception theException )
			{
				theException.printStackTrace();
			}
			return aInfoTableString;
		}
	
/**
 * Writes one retention-time block of the aligned report: two header lines, then one row per
 * result, then two blank lines. Each row holds the profile-one columns followed by the profile-two
 * columns. Every optional column is gated by the same its* flag in both header lines and in the
 * rows, so any column added or moved must change all three places in the same order.
 */
private void writeRTAlignedMSMSSearchResultsCSVReport(ResultSet theResultSet,
    Float theRetentionTime, ProfileParameters theProfileOneDefaultParameter,
    ProfileParameters theProfileTwoDefaultParameter, BufferedWriter theFileWriter,
    MsmsSearchParameters theProfileOneMSMSDataSearchParams,
    MsmsSearchParameters theProfileTwoMSMSDataSearchParams, int theProfileOneProfileNo,
    int theProfileTwoProfileNo, Map theIONMassMap, double theHydrogenMass,
    FragmentParamXMLParser theFragmentParamXMLParser, boolean theIsMZXMLProfile)
  {
    String aComposition;
    String aProfileOneAdductName = "";
    String aProfileTwoAdductName = "";    
    
    String aProfileOneMSMSErrorErrorToleranceUnit = "";
    String aProfileTwoMSMSErrorErrorToleranceUnit = "";
    
    boolean aIsProfileOnePositiveIonMode=false;
    boolean aIsProfileTwoPositiveIonMode=false;
    
    boolean aIsProfileOnePositiveHydrogenAdduct=false;
    boolean aIsProfileOnePositiveAmmoniumAdduct=false;
    
    boolean aIsProfileTwoPositiveHydrogenAdduct=false;
    boolean aIsProfileTwoPositiveAmmoniumAdduct=false;
    
    boolean aIsProfileOneNegativeHydrogenAdduct=false;
    boolean aIsProfileTwoNegativeHydrogenAdduct=false;
    
    float aProfileOneMSMSErrorTolerance = 0.0f;
    float aProfileTwoMSMSErrorTolerance = 0.0f;
    
    double aProfileOneAdductMass=0.0;
    double aProfileTwoAdductMass=0.0;
    
    double aMethylMass=0;
       
    int aProfileOneChargeState = -1;
    int aProfileTwoChargeState = -1;
    
    // Adduct, charge and tolerance values are looked up only when matched fragments are exported.
    // This block sits outside the try, so a missing ion mass entry or a non-numeric charge state
    // escapes to the caller instead of being printed.
    if(itsIsMatchedFragments)
        {
        aProfileOneMSMSErrorTolerance = theProfileOneMSMSDataSearchParams.getMsmsErrTolValue();
        
        if(theProfileOneMSMSDataSearchParams.getPolarity().equals(com.braderen.product.data.MenuBundle.getValue("POSITIVE")))
            {
            aIsProfileOnePositiveIonMode=true;
            aProfileOneAdductName = theProfileOneMSMSDataSearchParams.getPositiveModeValue();
            }
        else
            {
            aIsProfileOnePositiveIonMode=false;
            aProfileOneAdductName = theProfileOneMSMSDataSearchParams.getNegativeModeValue();
            }
        
        // The adduct name must be a key in theIONMassMap, and its value must parse as a double.
        aProfileOneAdductMass = Double.parseDouble(theIONMassMap.get(aProfileOneAdductName).toString());
        aProfileOneChargeState = Integer.parseInt(theProfileOneMSMSDataSearchParams.getPrecursorIonChargeState());
        aProfileOneMSMSErrorErrorToleranceUnit = theProfileOneMSMSDataSearchParams.getMsmsErrTolUnit();
        
        // Adduct names are matched with and without brackets. At most one adduct flag is set per
        // profile, and names that match neither form leave all three false.
        if(aProfileOneAdductName.equals(com.braderen.product.data.MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT")) ||
           aProfileOneAdductName.equals(com.braderen.product.data.MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
           aIsProfileOnePositiveHydrogenAdduct=true;
        else if(aProfileOneAdductName.equals(com.braderen.product.data.MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT")) ||
           aProfileOneAdductName.equals(com.braderen.product.data.MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS")))
           aIsProfileOnePositiveAmmoniumAdduct=true;
           else if(aProfileOneAdductName.equals(com.braderen.product.data.MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT")) || 
                   aProfileOneAdductName.equals(com.braderen.product.data.MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                aIsProfileOneNegativeHydrogenAdduct=true;
        
        aProfileTwoMSMSErrorTolerance = theProfileTwoMSMSDataSearchParams.getMsmsErrTolValue();
        
        if(theProfileTwoMSMSDataSearchParams.getPolarity().equals(com.braderen.product.data.MenuBundle.getValue("POSITIVE")))
            {
            aIsProfileTwoPositiveIonMode=true;
            aProfileTwoAdductName = theProfileTwoMSMSDataSearchParams.getPositiveModeValue();
            }
        else
            {
            aIsProfileTwoPositiveIonMode=false;
            aProfileTwoAdductName = theProfileTwoMSMSDataSearchParams.getNegativeModeValue();
            }
        
        aProfileTwoAdductMass = Double.parseDouble(theIONMassMap.get(aProfileTwoAdductName).toString());
        aProfileTwoChargeState = Integer.parseInt(theProfileTwoMSMSDataSearchParams.getPrecursorIonChargeState());
        aProfileTwoMSMSErrorErrorToleranceUnit = theProfileTwoMSMSDataSearchParams.getMsmsErrTolUnit();
        
        if(aProfileTwoAdductName.equals(com.braderen.product.data.MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT")) || 
           aProfileTwoAdductName.equals(com.braderen.product.data.MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
           aIsProfileTwoPositiveHydrogenAdduct=true;
        else if(aProfileTwoAdductName.equals(com.braderen.product.data.MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT")) || 
                aProfileTwoAdductName.equals(com.braderen.product.data.MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS")))
                aIsProfileTwoPositiveAmmoniumAdduct=true;
                else if(aProfileTwoAdductName.equals(com.braderen.product.data.MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT")) || 
                        aProfileTwoAdductName.equals(com.braderen.product.data.MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                     aIsProfileTwoNegativeHydrogenAdduct=true;
                  
        // The methyl mass is stored as an absolute value, so a negative entry in the map becomes
        // positive.
        aMethylMass = Math.abs(new Double(theIONMassMap.get(com.braderen.product.data.MenuBundle.getValue("METHYL_FRAGMENT_NAME")).toString()).doubleValue());
        }
    
    // Any failure from here on, whether an SQL, parse or IO error, is only printed. The rows
    // already written stay in the file and the method returns normally.
    try	
      	{
    	String aTabSeparator= new String("\t");
    	String aProfileOneName = "";
    	String aProfileTwoName = "";
    	// Keeps one to four decimals, e.g. 5 gives "5.0", 12.3 gives "12.3" and 1.234567 gives
    	// "1.2346".
    	DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
    	boolean aIsFileNameWritten = false;
    	aProfileOneName = itsFileOneName;
    	aProfileTwoName = itsFileTwoName;            
      	        
      	// The first header line only places the two file names above their column groups. It
      	// starts with three tabs for the fixed scan, retention time and lipid id columns, plus one
      	// tab per enabled lipid-detail column.
      	theFileWriter.write(aTabSeparator);
		theFileWriter.write(aTabSeparator);
		theFileWriter.write(aTabSeparator);
		
		if(itsIsLipidMass)
		theFileWriter.write(aTabSeparator);
		if(itsIsCarbonDoubleBondCount)					  
		theFileWriter.write(aTabSeparator);
		if(itsIsAbbreviation)					  
		theFileWriter.write(aTabSeparator);
		if(itsIsDoubleBonds)
		theFileWriter.write(aTabSeparator);
		if(itsIsTripleBonds)
		theFileWriter.write(aTabSeparator);
		if(itsIsCarbonCarbonDoubleBond)
		theFileWriter.write(aTabSeparator);					  
		if(itsIsCategory)					  
		theFileWriter.write(aTabSeparator);					  
		if(itsIsMainClass)					  
		theFileWriter.write(aTabSeparator);					  
		if(itsIsSubClass)					  
		theFileWriter.write(aTabSeparator);					  
		if(itsIsKEGGID)
		theFileWriter.write(aTabSeparator);					  
		if(itsIsChemicalComposition)
		theFileWriter.write(aTabSeparator);					  
		
		// The profile-one name goes above the first enabled profile-one value column. Each later
		// enabled column adds only a tab.
		if(itsIsMByZ)	
		{
		theFileWriter.write( aProfileOneName + aTabSeparator);
		aIsFileNameWritten = true;
		}
		if(itsIsIntensity)
		{
			if(!aIsFileNameWritten)
			{
			theFileWriter.write( aProfileOneName + aTabSeparator);
			aIsFileNameWritten = true;
			}
			else
			theFileWriter.write( aTabSeparator);
		}
		if(itsIsDeltaMass)
		{
			if(!aIsFileNameWritten)
			{
			theFileWriter.write( aProfileOneName + aTabSeparator);
			aIsFileNameWritten = true;
			}
			else
			theFileWriter.write( aTabSeparator);
		}
		if(itsIsLipidRank)
		{
			if(!aIsFileNameWritten)
			{
			theFileWriter.write( aProfileOneName + aTabSeparator);
			aIsFileNameWritten = true;
			}
			else
			theFileWriter.write( aTabSeparator);
		}
		if(itsIsLipidScore) 
		{
			if(!aIsFileNameWritten)
			{
			theFileWriter.write( aProfileOneName + aTabSeparator);
			aIsFileNameWritten = true;
			}
			else
			theFileWriter.write( aTabSeparator);
		}
		if(itsIsMatchedFragments)	
		{	
			if(!aIsFileNameWritten)
			{
			theFileWriter.write( aProfileOneName);
			aIsFileNameWritten = true;
			}
			else
			theFileWriter.write( aTabSeparator);
		}
		
		// The profile-two name sits above the profile-two scan name column. One tab follows for
		// the retention time, and one for each enabled value column.
		theFileWriter.write( aProfileTwoName + aTabSeparator);
		if(itsIsMByZ)	
		theFileWriter.write(aTabSeparator);
		if(itsIsIntensity)			
		theFileWriter.write(aTabSeparator);
		if(itsIsDeltaMass)			
		theFileWriter.write(aTabSeparator);
		if(itsIsLipidRank)			
		theFileWriter.write(aTabSeparator);
		if(itsIsLipidScore) 		
		theFileWriter.write(aTabSeparator);
		if(itsIsMatchedFragments)		
		theFileWriter.write(aTabSeparator);
		
		theFileWriter.newLine();                   
		
		// The second header line gives the column titles. The lipid-detail titles are written in a
		// different order from the blank cells above them, but the count is the same, so the name
		// positions still line up.
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("SCAN_NAME") + aTabSeparator);     
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("RETENTION_TIME") + aTabSeparator); 
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);     
		if(itsIsKEGGID)
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("KEGGID") + aTabSeparator); 
		if(itsIsAbbreviation)					  
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("ABBR") + aTabSeparator); 
		if(itsIsLipidMass)
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("LIPIDMASS") + aTabSeparator);						  
		if(itsIsDoubleBonds)
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + aTabSeparator);					 
		if(itsIsCarbonCarbonDoubleBond) 
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + aTabSeparator);					
		if(itsIsCarbonDoubleBondCount) 
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + aTabSeparator);					
		if(itsIsTripleBonds)
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + aTabSeparator); 
		if(itsIsMainClass)
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + aTabSeparator); 					  
		if(itsIsSubClass)		
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + aTabSeparator); 
		if(itsIsCategory)		
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("LIPID_CAT") + aTabSeparator); 
		if(itsIsChemicalComposition)
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator); 
		if(itsIsMByZ)	
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("EXPERIMENTAL_MBYZ") + aTabSeparator); 
		if(itsIsIntensity)			
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("INTENSITY") + aTabSeparator); 
		// When search parameters exist, the delta-mass title carries the precursor ion unit in
		// brackets.
		if(itsIsDeltaMass)
		if(theProfileOneMSMSDataSearchParams != null)
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("DELTA_MASS")+ "(" +theProfileOneMSMSDataSearchParams.getPrecursorIonUnit() +")"+ aTabSeparator); 
		else
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("DELTA_MASS") + aTabSeparator); 
		if(itsIsLipidRank)
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("RANK") + aTabSeparator); 
		if(itsIsLipidScore) 
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("SCORE") + aTabSeparator); 
		if(itsIsMatchedFragments)		
		theFileWriter.write(com.braderen.product.data.MenuBundle.getValue("MATCHED_FRAGMENTS_LBL") + aTabSeparator); 
		
		theFileWriter.write( com.braderen.product.data.MenuBundle.getValue ("SCAN_NAME")+ aTabSeparator);     
		theFileWriter.write( com.braderen.product.data.MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
		if(itsIsMByZ)	
		theFileWriter.write( com.braderen.product.data.MenuBundle.getValue("EXPERIMENTAL_MBYZ") + aTabSeparator); 
		if(itsIsIntensity)			
		theFileWriter.write( com.braderen.product.data.MenuBundle.getValue("INTENSITY") + aTabSeparator); 
		if(itsIsDeltaMass)
		if(theProfileTwoMSMSDataSearchParams != null)
		theFileWriter.write( com.braderen.product.data.MenuBundle.getValue("DELTA_MASS")+ "(" +theProfileTwoMSMSDataSearchParams.getPrecursorIonUnit() +")"+ aTabSeparator); 
		else
		theFileWriter.write( com.braderen.product.data.MenuBundle.getValue("DELTA_MASS") + aTabSeparator); 
		if(itsIsLipidRank)			
		theFileWriter.write( com.braderen.product.data.MenuBundle.getValue("RANK") + aTabSeparator); 
		if(itsIsLipidScore) 		
		theFileWriter.write( com.braderen.product.data.MenuBundle.getValue("SCORE") + aTabSeparator); 
		if(itsIsMatchedFragments)		
		theFileWriter.write( com.braderen.product.data.MenuBundle.getValue("MATCHED_FRAGMENTS_LBL") + aTabSeparator); 
		theFileWriter.newLine();           		    		    				                    
		
		String aModestr = "";
	    int aMIndex = -1;
	    String aAdductStr = ""; 
	    String aTempString = "";
        
        // The first pass does not call next(), so theResultSet must already be positioned on its
        // first row. Later passes advance the cursor, and the loop ends when no row is left.
        int aCounter = 1;
       
        int aPreviousRank = -1;
        StringBuffer aStringBuffer = null;
		while(aCounter == 1 || theResultSet.next())
			{
			// In top-rank mode, a row is skipped when its RANK1 equals the one before it. This
			// keeps only the first row of each run of equal ranks, which assumes rows arrive
			// grouped by rank. The skip calls next() through the loop condition.
			if (this.itsIsIncludeOnlyTopRankStructure)
			{
			int aCurrentRank = theResultSet.getInt("RANK1");
			if (aPreviousRank == aCurrentRank)
			continue;
			else
			aPreviousRank = aCurrentRank;
			}
              aCounter++;
			
			theFileWriter.write(theProfileOneDefaultParameter.getProfileName() + aTabSeparator);
	      
	        // Every row repeats the same retention time for the block.
	        theFileWriter.write(aDecimalFormat.format(Double.parseDouble(theRetentionTime.toString())) + aTabSeparator);
      	
	      
	        theFileWriter.write( theResultSet.getString("LIPIDID")+ aTabSeparator);
	        
	        if(this.itsIsKEGGID)
	        {
	        	theFileWriter.write( theResultSet.getString("KEGG_ID")+aTabSeparator);
	        }
	        if(this.itsIsAbbreviation)
	        {
	        	theFileWriter.write( theResultSet.getString("ABBREVIATION")+aTabSeparator);
	        }
	        
	        
	        // The mass is formatted, then parsed back to a double and concatenated. The cell
	        // therefore shows Double.toString of the rounded value, e.g. 5 becomes "5.0".
	        if(itsIsLipidMass)
	        theFileWriter.write( Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MASS"))) + aTabSeparator);			            	
	        if(itsIsDoubleBonds)
	        theFileWriter.write(theResultSet.getInt("TOTAL_DOUBLEBOND_COUNT")+aTabSeparator);			      
	        if(itsIsCarbonCarbonDoubleBond) 
	        theFileWriter.write(theResultSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT")+aTabSeparator);	
	        // Builds "carbons:double bonds" and treats -1 as unknown. For example, 18 and 2 give
	        // "18:2", 18 and -1 give "18:", and -1 and -1 give an empty cell.
	        if (itsIsCarbonDoubleBondCount)
		    {
	        	String aCellString = "";
		        if(theResultSet.getInt("CARBON_COUNT") > -1 || theResultSet.getInt("DOUBLEBOND_COUNT") > -1) 
	        	{
	        	if(theResultSet.getInt("CARBON_COUNT") > -1) 
	        	aCellString = theResultSet.getInt("CARBON_COUNT") + "";
	        	aCellString = aCellString + ":";
	        	if(theResultSet.getInt("DOUBLEBOND_COUNT") > -1) 
	        	aCellString = aCellString + theResultSet.getInt("DOUBLEBOND_COUNT");
	        	}
	        	theFileWriter.write(aCellString+aTabSeparator);
		    }
	        if(itsIsTripleBonds)
	        theFileWriter.write(theResultSet.getInt("TOTAL_TRIPLEBOND_COUNT")+aTabSeparator);
	        if(itsIsMainClass)
	        theFileWriter.write(theResultSet.getString("MAIN_CLASS")+aTabSeparator);					  
	        if(itsIsSubClass)					  
	        theFileWriter.write(theResultSet.getString("SUB_CLASS")+aTabSeparator);					  
	        
	        if(itsIsCategory)					  
            theFileWriter.write(theResultSet.getString("CATEGORY")+aTabSeparator);					  
	        // With search parameters present, the composition is placed inside the adduct text at
	        // its first 'M', and the charge state and polarity sign are appended. For example,
	        // adduct "[M+H]+", composition "C5H10" and charge "1" give "[C5H10+H]+ 1+". If the
	        // adduct is empty or has no 'M', only the composition is used.
	        if(itsIsChemicalComposition)
	        {
	        aComposition = theResultSet.getString("COMPOSITION1");
	        // Without profile-one search parameters, the raw COMPOSITION1 value is written
	        // unchanged.
	        if(theProfileOneMSMSDataSearchParams != null)
	        {
	      if(theProfileOneMSMSDataSearchParams.getPolarity().equals(com.braderen.product.data.MenuBundle.getValue("POSITIVE")))
	      	 {
	      	 aModestr ="+" ;
	      	 aAdductStr =theProfileOneMSMSDataSearchParams.getPositiveModeValue();
	      	 }
	      else
	      	 {
	      	 aModestr ="-";
	      	 aAdductStr =theProfileOneMSMSDataSearchParams.getNegativeModeValue();
	      	 }
	      	
	      if(aAdductStr.length() > 0)
	      { 
	     aMIndex = aAdductStr.indexOf('M');
	  	  if(aMIndex != -1)
	  	  {
	  	   aStringBuffer = new StringBuffer(aAdductStr);
	  	    aTempString = aStringBuffer.substring(0,aMIndex) + aComposition + aStringBuffer.substring(aMIndex +1, aStringBuffer.length()) ;	  		
	  	  }
	  	   else
	  		aTempString = aComposition; 
	      }  
	      else
	    	  aTempString = aComposition; 
			               aComposition = aTempString + " " + theProfileOneMSMSDataSearchParams.getPrecursorIonChargeState() + aModestr;      
		        }
		        theFileWriter.write(aComposition+aTabSeparator);
	        }
	        // The m/z and intensity cells stay empty unless the value is positive, so zero or
	        // negative values never appear in the file.
	        if(itsIsMByZ)	
	        {
	        	if (theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue() > 0)
		        theFileWriter.write(aDecimalFormat.format(theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue())+ aTabSeparator );     
		        else
		        theFileWriter.write(aTabSeparator);
	        }
	        
	        if(itsIsIntensity)			
	        {
	        	 if (theProfileOneDefaultParameter.getPrecursorIntensity() > 0)
	        	 theFileWriter.write(aDecimalFormat.format(theProfileOneDefaultParameter.getPrecursorIntensity())+ aTabSeparator);
	        	 else
	        	 theFileWriter.write(aTabSeparator);
	        }
	        // Profile-one delta mass, rank and score come from the columns suffixed 1. Profile two
	        // uses the unsuffixed DELTAMASS, RANK and SCORE.
	        if(itsIsDeltaMass)
	        theFileWriter.write(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1")) + aTabSeparator);		      
	      
	        if(itsIsLipidRank)
	        theFileWriter.write(theResultSet.getInt("RANK1")+ aTabSeparator);			                   
	        if(itsIsLipidScore) 
	        theFileWriter.write(aDecimalFormat.format(theResultSet.getDouble("SCORE1"))+ aTabSeparator);			                	
	        // Matched ions are fetched per profile number and LIPIDNO, so the same lipid can show
	        // different fragments for each profile.
	        if(itsIsMatchedFragments)
	        {
	        String aMatchedIonsString = itsTopFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap(theProfileOneProfileNo, theResultSet.getInt("LIPIDNO"));
	        // Intensity type 1 rescales matched ion intensities relative to the profile's highest
	        // intensity, taken as element 1 of the profile info. The multiplier is 100 / max: for
	        // a max of 2500 it is 0.04, so an intensity of 1250 becomes 50. An empty intensity
	        // list makes Collections.max throw, which ends the block through the catch.
	        if(this.itsIntensityType == 1)
	        {
	        	List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(theProfileOneProfileNo);
		        List aProfileIntensityList = (List)aMSProfileDataList.get(1);
		        double aMaxIntensity = (Double) Collections.max(aProfileIntensityList);
		        double aMultiplyerForIntensity = 100.0 / aMaxIntensity;
		        aMatchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonsString, aMultiplyerForIntensity);
	        }
	        
	        theFileWriter.write(aMatchedIonsString+ aTabSeparator);
	        }
	           
	        theFileWriter.write(theProfileTwoDefaultParameter.getProfileName()+ aTabSeparator);
              	      
                      
            // An empty profile-two retention time leaves its cell blank, while a non-numeric value
            // fails the parse.
            if(theProfileTwoDefaultParameter.getRetentionTime().length() > 0)
            theFileWriter.write(aDecimalFormat.format(Double.parseDouble(theProfileTwoDefaultParameter.getRetentionTime()))+ aTabSeparator);
            else
        	theFileWriter.write(aTabSeparator);
            
			if(itsIsMByZ)	
			{
				if (theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue() > 0)
		        theFileWriter.write(aDecimalFormat.format(theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue())+ aTabSeparator );     
		        else
		        theFileWriter.write(aTabSeparator);
			}
			
            if(itsIsIntensity)			
            {
            	if ( theProfileTwoDefaultParameter.getPrecursorIntensity() > 0)
            	theFileWriter.write(aDecimalFormat.format(theProfileTwoDefaultParameter.getPrecursorIntensity())+ aTabSeparator);
            	else
            	theFileWriter.write(aTabSeparator);
            }
            
            if(itsIsDeltaMass)
            theFileWriter.write(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")) + aTabSeparator);		      
            // Profile-two rank is read as a double, so it is written with a decimal point, e.g.
            // "1.0", unlike the integer RANK1.
            if(itsIsLipidRank)
            theFileWriter.write(theResultSet.getDouble("RANK")+ aTabSeparator);			                   
            if(itsIsLipidScore) 
            theFileWriter.write(aDecimalFormat.format(theResultSet.getDouble("SCORE"))+ aTabSeparator);			                	
            
            if(itsIsMatchedFragments)
            {
            String aMatchedIonsString = itsTopFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap(theProfileTwoProfileNo, theResultSet.getInt("LIPIDNO"));
            // This uses the same relative scaling as profile one, but against the profile-two
            // intensity maximum.
            if(this.itsIntensityType == 1)
	        {
	        	List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(theProfileTwoProfileNo);
		        List aProfileIntensityList = (List)aMSProfileDataList.get(1);
		        double aMaxIntensity = (Double) Collections.max(aProfileIntensityList);
		        double aMultiplyerForIntensity = 100.0 / aMaxIntensity;
		        aMatchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonsString, aMultiplyerForIntensity);
	        }
	        
	        theFileWriter.write(aMatchedIonsString+ aTabSeparator);
	        }
            theFileWriter.newLine(); 
		}
		
		
		// Two blank lines separate this block from the next one written to the same file.
		theFileWriter.newLine();
		theFileWriter.newLine();
      	}
  	catch (Exception aException)
      	{
  			aException.printStackTrace();
      	}
  }
	

		private int itsRowCount = 0;

        /**
         * This function will write the RT aligned MSMS search results of two profiles into the XLS sheet
         */
        private void writeRTAlignedMSMSSearchResultsXLSReport(final ResultSet theResultSet, final Float theRetentionTime,
                final ProfileParameters theProfileOneDefaultParameter, final ProfileParameters theProfileTwoDefaultParameter,
                HSSFSheet theHssfSheet, final MsmsSearchParameters theProfileOneMSMSDataSearchParams, final MsmsSearchParameters theProfileTwoMSMSDataSearchParams,
                final int theProfileOneProfileNo, final int theProfileTwoProfileNo, final Map theIONMassMap, final double theHydrogenMass,
                final FragmentParamXMLParser theFragmentParamXMLParser, final boolean theIsMZXMLProfile)
        {
            String aProfileOneAdductName = "", aProfileTwoAdductName = "", aProfileOneMSMSErrorErrorToleranceUnit = "", aProfileTwoMSMSErrorErrorToleranceUnit = "";

            final String aFileSep = System.getProperty("file.separator");

            float aProfileOneMSMSErrorTolerance = 0, aProfileTwoMSMSErrorTolerance = 0;

            boolean aIsProfileOnePositiveIonMode = false,
                    aIsProfileTwoPositiveIonMode = false,
                    aIsProfileOnePositiveHydrogenAdduct = false,
                    aIsProfileOnePositiveAmmoniumAdduct = false,
                    aIsProfileTwoPositiveHydrogenAdduct = false,
                    aIsProfileTwoPositiveAmmoniumAdduct = false,
                    aIsProfileOneNegativeHydrogenAdduct = false,
                    aIsProfileTwoNegativeHydrogenAdduct = false;

            double aProfileOneAdductMass = 0d, aProfileTwoAdductMass = 0d, aMethylMass = 0D;

            int aProfileOneChargeState = -1, aProfileTwoChargeState = -1;

            HSSFRow aRow = null;
            HSSFCell aCell = null;

            int aColCount = 0;

            // The adduct, charge and tolerance values set up here are only read when matched
            // fragments are exported. When that flag is on, both MSMS parameter objects must be
            // non-null. Each adduct name must also be a key in theIONMassMap, or the lookup below
            // throws before the try block can catch it.
            if (itsIsMatchedFragments)
            {
                // getting ready for experimental fragment and precursor
                // calculation

                // the below code is added for Profile One
                aProfileOneMSMSErrorTolerance = theProfileOneMSMSDataSearchParams.getMsmsErrTolValue();
                if (theProfileOneMSMSDataSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
                {
                    aIsProfileOnePositiveIonMode = true;
                    aProfileOneAdductName = theProfileOneMSMSDataSearchParams.getPositiveModeValue();
                }

                else
                {
                    aIsProfileOnePositiveIonMode = false;
                    aProfileOneAdductName = theProfileOneMSMSDataSearchParams.getNegativeModeValue();
                }

                // The map value is read through toString and parsed, so it may be held as a String
                // or as a Number.
                aProfileOneAdductMass = Double.parseDouble(theIONMassMap.get(aProfileOneAdductName).toString());
                // The charge state is stored as text and must parse as an int. For example, "2"
                // gives 2, while an empty string throws NumberFormatException.
                aProfileOneChargeState = Integer.parseInt(theProfileOneMSMSDataSearchParams.getPrecursorIonChargeState());

                aProfileOneMSMSErrorErrorToleranceUnit = theProfileOneMSMSDataSearchParams.getMsmsErrTolUnit();

                // Each adduct is matched against both its plain and its bracketed label, so either
                // spelling sets the same flag. At most one of the three flags is set per profile,
                // and an adduct that matches none leaves all of them false.
                if (aProfileOneAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT")) || aProfileOneAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                {
                    aIsProfileOnePositiveHydrogenAdduct = true;
                }
                else if (aProfileOneAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT")) || aProfileOneAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS")))
                {
                    aIsProfileOnePositiveAmmoniumAdduct = true;
                }
                else if (aProfileOneAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT")) || aProfileOneAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                    aIsProfileOneNegativeHydrogenAdduct = true;

                // the below code is added for Profile Two
                aProfileTwoMSMSErrorTolerance = theProfileTwoMSMSDataSearchParams.getMsmsErrTolValue();
                if (theProfileTwoMSMSDataSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
                {
                    aIsProfileTwoPositiveIonMode = true;
                    aProfileTwoAdductName = theProfileTwoMSMSDataSearchParams.getPositiveModeValue();
                }
                else
                {
                    aIsProfileTwoPositiveIonMode = false;
                    aProfileTwoAdductName = theProfileTwoMSMSDataSearchParams.getNegativeModeValue();
                }

                aProfileTwoAdductMass = Double.parseDouble(theIONMassMap.get(aProfileTwoAdductName).toString());
                aProfileTwoChargeState = Integer.parseInt(theProfileTwoMSMSDataSearchParams.getPrecursorIonChargeState());

                aProfileTwoMSMSErrorErrorToleranceUnit = theProfileTwoMSMSDataSearchParams.getMsmsErrTolUnit();

                if (aProfileTwoAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT")) || aProfileTwoAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                {
                    aIsProfileTwoPositiveHydrogenAdduct = true;
                }
                else if (aProfileTwoAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT")) || aProfileTwoAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS")))
                {
                    aIsProfileTwoPositiveAmmoniumAdduct = true;
                }
                else if (aProfileTwoAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT")) || aProfileTwoAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                    aIsProfileTwoNegativeHydrogenAdduct = true;

                // The methyl mass is stored as an absolute value, so a negative entry in the map
                // gives the same result as a positive one.
                aMethylMass = Math.abs(new Double(theIONMassMap.get(MenuBundle.getValue("METHYL_FRAGMENT_NAME")).toString()).doubleValue());
            }

            try
            {
                final String aTabSeparator = new String("\t");

                String aProfileOneName = "", aProfileTwoName = "";

                final DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

                boolean aIsFileNameWritten = false;

                aProfileOneName = itsFileOneName;
                aProfileTwoName = itsFileTwoName;

                // If the limit is already reached on entry, the title row goes to the overflow
                // sheet instead of the sheet that was passed in.
                if (isRowLimitExceed())
                {
                    theHssfSheet = itsSheet;
                }
                // Title row: the profile names sit above their own column groups. Every other
                // column gets an empty cell so that the names line up with the label row below.
                aRow = theHssfSheet.createRow(itsRowCount++);
                aColCount = 0;

                aCell = aRow.createCell((short) aColCount++);
                aCell.setCellValue("");

                aCell = aRow.createCell((short) aColCount++);
                aCell.setCellValue("");

                aCell = aRow.createCell((short) aColCount++);
                aCell.setCellValue("");

                if (itsIsKEGGID)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                if (itsIsAbbreviation)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                if (itsIsLipidMass)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                if (itsIsDoubleBonds)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                if (itsIsCarbonCarbonDoubleBond)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                if (itsIsCarbonDoubleBondCount)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                if (itsIsTripleBonds)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                if (itsIsMainClass)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                if (itsIsSubClass)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                if (itsIsCategory)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                if (itsIsChemicalComposition)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                // Profile one's name goes into the first selected column among m/z, intensity,
                // delta mass, rank, score and matched fragments, and the rest stay empty. If none
                // of these is selected, profile one's name is not written at all.
                if (itsIsMByZ)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(aProfileOneName);

                    aIsFileNameWritten = true;
                }
                if (itsIsIntensity)
                {
                    if (!aIsFileNameWritten)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aProfileOneName);

                        aIsFileNameWritten = true;
                    }
                    else
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue("");
                    }
                }

                if (itsIsDeltaMass)
                {
                    if (!aIsFileNameWritten)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aProfileOneName);

                        aIsFileNameWritten = true;
                    }
                    else
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue("");
                    }
                }

                if (itsIsLipidRank)
                {
                    if (!aIsFileNameWritten)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aProfileOneName);

                        aIsFileNameWritten = true;
                    }
                    else
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue("");
                    }
                }

                if (itsIsLipidScore)
                {
                    if (!aIsFileNameWritten)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aProfileOneName);

                        aIsFileNameWritten = true;
                    }
                    else
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue("");
                    }
                }

                if (itsIsMatchedFragments)
                {
                    if (!aIsFileNameWritten)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aProfileOneName);

                        aIsFileNameWritten = true;
                    }
                    else
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue("");
                    }
                }

                // Profile two's name is always written. It sits above profile two's scan name
                // column, which is always present.
                aCell = aRow.createCell((short) aColCount++);
                aCell.setCellValue(aProfileTwoName);

                if (itsIsMByZ)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }
                if (itsIsIntensity)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                if (itsIsDeltaMass)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }
                if (itsIsLipidRank)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }
                if (itsIsLipidScore)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }
                if (itsIsMatchedFragments)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                if (itsIsLipidStructure)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                if (isRowLimitExceed())
                {
                    theHssfSheet = itsSheet;
                }

                // Label row. Its column order must match the data row written in the loop exactly.
                aRow = theHssfSheet.createRow(itsRowCount++);
                aColCount = 0;

                aCell = aRow.createCell((short) aColCount++);
                aCell.setCellValue(MenuBundle.getValue("SCAN_NAME"));

                aCell = aRow.createCell((short) aColCount++);
                aCell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));

                aCell = aRow.createCell((short) aColCount++);
                aCell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));

                if (itsIsKEGGID)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("KEGGID"));
                }

                if (itsIsAbbreviation)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("ABBR"));
                }

                if (itsIsLipidMass)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("LIPIDMASS"));
                }

                if (itsIsDoubleBonds)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
                }

                if (itsIsCarbonCarbonDoubleBond)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                }

                if (itsIsCarbonDoubleBondCount)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
                }

                if (itsIsTripleBonds)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
                }

                if (itsIsMainClass)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
                }

                if (itsIsSubClass)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                }

                if (itsIsCategory)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
                }

                if (itsIsChemicalComposition)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                }

                if (itsIsMByZ)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
                }

                if (itsIsIntensity)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    // This intensity label, and its counterpart in the repeated header, ends with
                    // a tab character. Profile two's intensity label does not.
                    aCell.setCellValue(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                }

                if (itsIsDeltaMass)
                {
                    // The delta mass label shows the precursor ion unit in brackets when
                    // parameters are available, for example "Delta Mass(ppm)". It falls back to
                    // the bare label when they are not.
                    if (theProfileOneMSMSDataSearchParams != null)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("DELTA_MASS") + "(" + theProfileOneMSMSDataSearchParams.getPrecursorIonUnit() + ")");
                    }
                    else
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
                    }

                }

                if (itsIsLipidRank)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("RANK"));
                }

                if (itsIsLipidScore)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("SCORE"));
                }

                if (itsIsMatchedFragments)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"));
                }

                aCell = aRow.createCell((short) aColCount++);
                aCell.setCellValue(MenuBundle.getValue("SCAN_NAME"));

                aCell = aRow.createCell((short) aColCount++);
                aCell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));

                if (itsIsMByZ)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
                }

                if (itsIsIntensity)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("INTENSITY"));
                }

                if (itsIsDeltaMass)
                {
                    if (theProfileTwoMSMSDataSearchParams != null)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("DELTA_MASS") + "(" + theProfileTwoMSMSDataSearchParams.getPrecursorIonUnit() + ")");
                    }
                    else
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
                    }
                }

                if (itsIsLipidRank)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("RANK"));
                }

                if (itsIsLipidScore)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("SCORE"));
                }

                if (itsIsMatchedFragments)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"));
                }

                if (itsIsLipidStructure)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
                }

                // The first data row is created before the loop. Each pass fills aRow and then
                // creates the row for the next pass, so one empty row is always left behind.
                aRow = theHssfSheet.createRow(itsRowCount++);
                aColCount = 0;

                int aCounter = 1;

                int aMIndex = -1;
                String aModestr = "", aAdductStr = "", aTempString = "";

                String aComposition = "";
                StringBuffer aStringBuffer = null;
                int aPreviousRank = -1;

                BufferedImage aBufferedImage = null;
                ByteArrayOutputStream aArrayOutputStream = null;
                HSSFClientAnchor aClientAnchor = null;

                // One shared style is used for all data cells. This keeps the workbook's style
                // count from growing with each row, and top alignment keeps text at the top of
                // rows that a structure image has made taller.
                final HSSFCellStyle aCellStyle = itsWorkbook.createCellStyle();
                aCellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);

                // the first pass uses the row the result set is already positioned on
                while ((aCounter == 1) || theResultSet.next())
                {
                    // With top-rank-only on, a row is skipped when its RANK1 equals the previous
                    // row's RANK1. This only removes duplicates if rows with the same rank come
                    // next to each other in the result set. Skipped rows do not touch aRow, so the
                    // next kept row reuses it.
                    if (itsIsIncludeOnlyTopRankStructure)
                    {
                        final int aCurrentRank = theResultSet.getInt("RANK1");

                        if (aPreviousRank == aCurrentRank)
                        {
                            continue;
                        }
                        else
                        {
                            aPreviousRank = aCurrentRank;
                        }
                    }

                    // Incrementing the counter means that later passes advance the cursor through
                    // next() instead of reusing the current row.
                    ++aCounter;
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellStyle(aCellStyle);
                    aCell.setCellValue(theProfileOneDefaultParameter.getProfileName());

                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellStyle(aCellStyle);
                    // All numbers go through "0.0###", which keeps at least one and at most four
                    // decimals. For example, 12 becomes "12.0", 12.3 stays "12.3" and 1.234567
                    // becomes "1.2346".
                    aCell.setCellValue(aDecimalFormat.format(Double.parseDouble(theRetentionTime.toString())));

                    // lipid id goes here
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellStyle(aCellStyle);
                    aCell.setCellValue(theResultSet.getString("LIPIDID"));

                    // KEGG ID Goes here
                    if (itsIsKEGGID)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(theResultSet.getString("KEGG_ID"));
                    }

                    // abbreviation goes here
                    if (itsIsAbbreviation)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(theResultSet.getString("ABBREVIATION"));
                    }

                    if (itsIsLipidMass)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        // The mass is rounded to four decimals through the format and then parsed
                        // back, so the cell holds a number rather than text. For example,
                        // 760.58512 is stored as 760.5851.
                        aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MASS"))));
                    }

                    if (itsIsDoubleBonds)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(theResultSet.getInt("TOTAL_DOUBLEBOND_COUNT"));
                    }

                    if (itsIsCarbonCarbonDoubleBond)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(theResultSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                    }

                    if (itsIsCarbonDoubleBondCount)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        String aCellString = "";
                        // A count of -1 means the value is unknown. For example, 18 and 2 give
                        // "18:2", 18 and -1 give "18:", -1 and 2 give ":2", and both -1 leave the
                        // cell empty.
                        if ((theResultSet.getInt("CARBON_COUNT") > -1) || (theResultSet.getInt("DOUBLEBOND_COUNT") > -1))
                        {
                            if (theResultSet.getInt("CARBON_COUNT") > -1)
                            {
                                aCellString = (new StringBuilder().append(theResultSet.getInt("CARBON_COUNT")).toString());
                            }
                            aCellString += ":";
                            if (theResultSet.getInt("DOUBLEBOND_COUNT") > -1)
                            {
                                aCellString += theResultSet.getInt("DOUBLEBOND_COUNT");
                            }
                        }
                        aCell.setCellValue(aCellString);
                    }

                    if (itsIsTripleBonds)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(theResultSet.getInt("TOTAL_TRIPLEBOND_COUNT"));
                    }

                    if (itsIsMainClass)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(theResultSet.getString("MAIN_CLASS"));
                    }

                    if (itsIsSubClass)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(theResultSet.getString("SUB_CLASS"));
                    }

                    if (itsIsCategory)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(theResultSet.getString("CATEGORY"));
                    }

                    // The composition is only decorated when profile one's parameters exist.
                    // Otherwise the raw COMPOSITION value is written.
                    if (itsIsChemicalComposition)
                    {
                        aComposition = theResultSet.getString("COMPOSITION");
                        if (theProfileOneMSMSDataSearchParams != null)
                        {
                            if (theProfileOneMSMSDataSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
                            {
                                aModestr = "+";
                                aAdductStr = theProfileOneMSMSDataSearchParams.getPositiveModeValue();
                            }
                            else
                            {
                                aModestr = "-";
                                aAdductStr = theProfileOneMSMSDataSearchParams.getNegativeModeValue();
                            }

                            // Put the lipid composition in place of the M in the adduct notation
                            if (aAdductStr.length() > 0)
                            {
                                aMIndex = aAdductStr.indexOf('M');
                                if (aMIndex != -1)
                                {
                                    aStringBuffer = new StringBuffer(aAdductStr);
                                    aTempString = aStringBuffer.substring(0, aMIndex) + aComposition + aStringBuffer.substring(aMIndex + 1, aStringBuffer.length());
                                }
                                else
                                {
                                    aTempString = aComposition;
                                }
                            }
                            else
                            {
                                aTempString = aComposition;
                            }

                            aComposition = aTempString + " " + theProfileOneMSMSDataSearchParams.getPrecursorIonChargeState() + aModestr;
                        }
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(aComposition);

                    }

                    if (itsIsMByZ)
                    {
                        // An m/z of zero or less is written as an empty cell. The cell is still
                        // created so that the columns stay aligned.
                        if (theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue() > 0)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellStyle(aCellStyle);
                            aCell.setCellValue(aDecimalFormat.format(theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue()));
                        }
                        else
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellStyle(aCellStyle);
                            aCell.setCellValue("");
                        }
                    }

                    if (itsIsIntensity)
                    {
                        if (theProfileOneDefaultParameter.getPrecursorIntensity() > 0)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellStyle(aCellStyle);
                            aCell.setCellValue(aDecimalFormat.format(theProfileOneDefaultParameter.getPrecursorIntensity()));
                        }
                        else
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellStyle(aCellStyle);
                            aCell.setCellValue("");
                        }
                    }

                    if (itsIsDeltaMass)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1")));
                    }

                    if (itsIsLipidRank)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(theResultSet.getInt("RANK1"));
                    }

                    if (itsIsLipidScore)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(aDecimalFormat.format(theResultSet.getDouble("SCORE1")));
                    }
                    // applying itsIntensityType for Relative and Absolute
                    if (itsIsMatchedFragments)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        String aMatchedIonsString = itsTopFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap(theProfileOneProfileNo,
                                theResultSet.getInt("LIPIDNO"));

                        // When the intensity type is 1, matched ion intensities are scaled so that
                        // the profile's highest intensity becomes 100. For example, a maximum of
                        // 2000 gives a factor of 0.05, so 500 is written as 25. Element 1 of the
                        // profile info list must be a non-empty list of Double values. An empty
                        // list makes Collections.max throw, and a maximum of 0 makes the factor
                        // infinite.
                        if (itsIntensityType == 1)
                        {
                            final List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(theProfileOneProfileNo);
                            final List aProfileIntensityList = (List) aMSProfileDataList.get(1);

                            final double aMaxIntensity = ((Double) Collections.max(aProfileIntensityList)).doubleValue();
                            final double aMultiplyerForIntensity = (100.0 / aMaxIntensity);
                            aMatchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonsString, aMultiplyerForIntensity);
                        }
                        aCell.setCellValue(aMatchedIonsString);
                    }

                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellStyle(aCellStyle);

                    aCell.setCellValue(theProfileTwoDefaultParameter.getProfileName());

                    // An empty retention time for profile two gives an empty cell. Any other value
                    // must parse as a double.
                    if (theProfileTwoDefaultParameter.getRetentionTime().length() > 0)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(aDecimalFormat.format(Double.parseDouble(theProfileTwoDefaultParameter.getRetentionTime())));
                    }
                    else
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue("");
                    }

                    if (itsIsMByZ)
                    {
                        if (theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue() > 0)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellStyle(aCellStyle);
                            aCell.setCellValue(aDecimalFormat.format(theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue()));
                        }
                        else
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellStyle(aCellStyle);
                            aCell.setCellValue("");
                        }
                    }

                    if (itsIsIntensity)
                    {
                        if (theProfileTwoDefaultParameter.getPrecursorIntensity() > 0)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellStyle(aCellStyle);
                            aCell.setCellValue(aDecimalFormat.format(theProfileTwoDefaultParameter.getPrecursorIntensity()));
                        }
                        else
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellStyle(aCellStyle);
                            aCell.setCellValue("");
                        }
                    }

                    if (itsIsDeltaMass)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")));
                    }
                    if (itsIsLipidRank)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(theResultSet.getDouble("RANK"));
                    }
                    if (itsIsLipidScore)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(aDecimalFormat.format(theResultSet.getDouble("SCORE")));
                    }

                    if (itsIsMatchedFragments)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        String aMatchedIonsString = itsTopFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap(theProfileTwoProfileNo,
                                theResultSet.getInt("LIPIDNO"));

                        // Same relative scaling as for profile one, but using profile two's own
                        // maximum intensity.
                        if (itsIntensityType == 1)
                        {
                            final List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(theProfileTwoProfileNo);
                            final List aProfileIntensityList = (List) aMSProfileDataList.get(1);

                            final double aMaxIntensity = ((Double) Collections.max(aProfileIntensityList)).doubleValue();

                            final double aMultiplyerForIntensity = (100.0 / aMaxIntensity);
                            aMatchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonsString, aMultiplyerForIntensity);
                        }

                        // Profile two's matched fragments cell ends with a tab character, while
                        // profile one's does not.
                        aCell.setCellValue(aMatchedIonsString + aTabSeparator);
                    }

                    // The cell only holds a "." placeholder, and the structure image is drawn over
                    // it. The JPEG is read from the image output folder using the name LIPID label
                    // + LIPIDNO + extension. If the file cannot be read, the outer catch ends the
                    // whole export.
                    if (itsIsLipidStructure)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(".");

                        aBufferedImage = ImageIO.read(new File(itsImageOutputFolder + aFileSep + MenuBundle.getValue("LIPID") + theResultSet.getInt("LIPIDNO") + MenuBundle.getValue("JPEG_EXT")));
                        aArrayOutputStream = new ByteArrayOutputStream();

                        // The row height is the image height in pixels times 15. For example, a
                        // 100 px image gives a height of 1500, which must stay within the short
                        // range. A 2185 px or taller image wraps negative when cast to short.
                        final int aImageHeight = aBufferedImage.getHeight() * 15;
                        aRow.setHeight((short) aImageHeight);

                        try
                        {
                            // The image is re-encoded as JPEG into memory because addPicture takes
                            // a byte array. A failure here only prints the error, and the row
                            // keeps its enlarged height without a picture.
                            ImageIO.write(aBufferedImage, "jpg", aArrayOutputStream);
                            aArrayOutputStream.flush();
                            final byte[] aImageInByte = aArrayOutputStream.toByteArray();
                            aArrayOutputStream.close();

                            aClientAnchor = new HSSFClientAnchor();
                            aClientAnchor.setCol1(aCell.getColumnIndex());
                            aClientAnchor.setRow1(aCell.getRowIndex());
                            aClientAnchor.setCol1(aCell.getColumnIndex());
                            aClientAnchor.setRow1(aCell.getRowIndex());
                            aClientAnchor.setAnchorType(3);

                            // The picture is added to the workbook of the current sheet, but it is
                            // drawn through itsSheet's patriarch. It only appears on the sheet
                            // being filled when those are the same sheet.
                            final int aImageId = theHssfSheet.getWorkbook().addPicture(aImageInByte, HSSFWorkbook.PICTURE_TYPE_JPEG);

                            final Drawing aHSSFDrawingContainer = itsSheet.createDrawingPatriarch();
                            final HSSFPicture aImageHSSfWriter = (HSSFPicture) aHSSFDrawingContainer.createPicture(aClientAnchor, aImageId);
                            // resize() sets the anchor's far corner from the picture's own size,
                            // so only the top-left cell needs to be set beforehand.
                            aImageHSSfWriter.resize();
                            aBufferedImage = null;
                        }
                        catch (final IOException theEx)
                        {
                            theEx.printStackTrace();
                        }
                    }

                    // on reaching the row limit, continue on itsSheet and repeat both header rows there
                    if (isRowLimitExceed())
                    {
                        theHssfSheet = itsSheet;

                        aRow = theHssfSheet.createRow(itsRowCount++);
                        aColCount = 0;

                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue("");

                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue("");

                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue("");

                        if (itsIsKEGGID)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        if (itsIsAbbreviation)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        if (itsIsLipidMass)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        if (itsIsDoubleBonds)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        if (itsIsCarbonCarbonDoubleBond)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        if (itsIsCarbonDoubleBondCount)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        if (itsIsTripleBonds)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        if (itsIsMainClass)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        if (itsIsSubClass)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        if (itsIsCategory)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        if (itsIsChemicalComposition)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        // aIsFileNameWritten is still true from the first title row, so profile
                        // one's name is never repeated here. The first selected column is left
                        // empty, and if m/z is selected it always gets the name.
                        if (itsIsMByZ)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aProfileOneName);

                            aIsFileNameWritten = true;
                        }
                        if (itsIsIntensity)
                        {
                            if (!aIsFileNameWritten)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aProfileOneName);

                                aIsFileNameWritten = true;
                            }
                            else
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue("");
                            }
                        }

                        if (itsIsDeltaMass)
                        {
                            if (!aIsFileNameWritten)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aProfileOneName);

                                aIsFileNameWritten = true;
                            }
                            else
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue("");
                            }
                        }

                        if (itsIsLipidRank)
                        {
                            if (!aIsFileNameWritten)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aProfileOneName);

                                aIsFileNameWritten = true;
                            }
                            else
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue("");
                            }
                        }

                        if (itsIsLipidScore)
                        {
                            if (!aIsFileNameWritten)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aProfileOneName);

                                aIsFileNameWritten = true;
                            }
                            else
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue("");
                            }
                        }

                        if (itsIsMatchedFragments)
                        {
                            if (!aIsFileNameWritten)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aProfileOneName);

                                aIsFileNameWritten = true;
                            }
                            else
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue("");
                            }
                        }

                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aProfileTwoName);

                        if (itsIsMByZ)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }
                        if (itsIsIntensity)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        if (itsIsDeltaMass)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }
                        if (itsIsLipidRank)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }
                        if (itsIsLipidScore)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }
                        if (itsIsMatchedFragments)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        if (itsIsLipidStructure)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        aRow = theHssfSheet.createRow(itsRowCount++);
                        aColCount = 0;

                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("SCAN_NAME"));

                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));

                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));

                        // KEGG ID Goes here
                        if (itsIsKEGGID)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("KEGGID"));
                        }

                        // abbreviation goes here
                        if (itsIsAbbreviation)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("ABBR"));
                        }

                        if (itsIsLipidMass)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("LIPIDMASS"));
                        }

                        if (itsIsDoubleBonds)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
                        }

                        if (itsIsCarbonCarbonDoubleBond)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                        }

                        if (itsIsCarbonDoubleBondCount)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
                        }

                        if (itsIsTripleBonds)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
                        }

                        if (itsIsMainClass)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
                        }

                        if (itsIsSubClass)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                        }

                        if (itsIsCategory)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
                        }

                        if (itsIsChemicalComposition)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                        }

                        if (itsIsMByZ)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
                        }

                        if (itsIsIntensity)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                        }

                        if (itsIsDeltaMass)
                        {
                            if (theProfileOneMSMSDataSearchParams != null)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("DELTA_MASS") + "(" + theProfileOneMSMSDataSearchParams.getPrecursorIonUnit() + ")");
                            }
                            else
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
                            }
                        }

                        if (itsIsLipidRank)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("RANK"));
                        }

                        if (itsIsLipidScore)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("SCORE"));
                        }

                        if (itsIsMatchedFragments)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"));
                        }

                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("SCAN_NAME"));

                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));

                        if (itsIsMByZ)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
                        }

                        if (itsIsIntensity)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("INTENSITY"));
                        }

                        if (itsIsDeltaMass)
                        {
                            if (theProfileTwoMSMSDataSearchParams != null)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("DELTA_MASS") + "(" + theProfileTwoMSMSDataSearchParams.getPrecursorIonUnit() + ")");
                            }
                            else
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
                            }
                        }

                        if (itsIsLipidRank)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("RANK"));
                        }

                        if (itsIsLipidScore)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("SCORE"));
                        }

                        if (itsIsMatchedFragments)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"));
                        }

                        if (itsIsLipidStructure)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
                        }
                    }
                    // Create the row the next pass will fill. When the loop ends it stays empty.
                    aRow = theHssfSheet.createRow(itsRowCount++);
                    aColCount = 0;
                }
                // One more empty row separates this block from whatever is written next into the
                // same sheet.
                aRow = theHssfSheet.createRow(itsRowCount++);
            }
            catch (final Exception theException)
            {
                theException.printStackTrace();
            }
        }
    	
    	private boolean isRowLimitExceed()
    	{
	    	// 65535 data rows fill the sheet; the counter restarts at 0 and rows continue on a
	    	// freshly created sheet. Returns true only when that rollover happened, so callers
	    	// must re-read itsSheet after a true result.
	    	if(itsRowCount==65535)
	        {
	    		itsRowCount=0;
	    		itsSheet=itsWorkbook.createSheet();
	    		return true;
	        }
	    	else
	    		return false;
    		
    	
    	}
      
    	
       /**
        * Downloads molecule, bond and charge data for lipids in theCommonLipidNoSet that are
        * missing locally, then writes one JPEG per lipid into itsImageOutputFolder. Any failure is
        * printed and swallowed; open streams and the connection are released in the catch.
        */
       private void fetchLipidsAndDrawImage(Set theCommonLipidNoSet)
       {
    	 	
//    		Fetch Lipids data for Lipids not present in DB
    		OutputStream aOutputStream = null ;
    		InputStream aInputStream = null ;
    		HttpURLConnection aConnection = null ;
    		boolean isOutputStreamClosed = false ;
    		boolean isInputStreamClosed = false ;
    		boolean isConnectionClosed = false ;
    		
        try
        {
	     	LipidModule aLipidModule = itsTopFrame.getLipidManager().getLipidModule() ;
	    	
	    	//Preparing lipidNumbers set with lipids for which data is not present in 
//			DB to fetch data as per requirement of fetchLipids().
	    	Set aLipidNoSet = new HashSet(theCommonLipidNoSet) ;
	    	// Only lipid numbers whose data is not yet in the local module are sent to the server;
	    	// if none remain, the network step is skipped and drawing uses what the module already
	    	// holds.
	    	Set aFilteredLipidNoSetForLipids = aLipidModule.getFilteredLipidNoSet(aLipidNoSet) ;
	    		
	    	String aUserDir = System.getProperty("user.dir") ;
	    	String aFileSep = System.getProperty("file.separator") ;
	
	    	//Creating Output Folder
	    	File aOutPutFolder = new File(aUserDir + aFileSep +  MenuBundle.getValue("OUTPUT_FOLDER_NAME")) ;
	    	if(!aOutPutFolder.exists())
	    		aOutPutFolder.mkdirs() ;
	    	
	    	if(aFilteredLipidNoSetForLipids != null && aFilteredLipidNoSetForLipids.size() > 0)
	    	{
	    		String aURLStr = parseServerConfigFile() + MSGBundle.getValue("FETCH_LIPIDS_SERVLET_PATH") ;
				String aTextFilePath = aUserDir + aFileSep +  MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + 
											FileBundle.getValue("FETCHLIPIDS_REQUEST_TEXT_FILE_NAME") ;
				String aZipFilePath = aUserDir + aFileSep +  MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + 
											FileBundle.getValue("FETCHLIPIDS_REQUEST_ZIP_FILE_NAME") ;
	    		
	    		FetchLipidDataTxtFileBuilder aFetchLipidDataTxtFileBuilder = new FetchLipidDataTxtFileBuilder() ;
				aFetchLipidDataTxtFileBuilder.createRequestTxtFile(aFilteredLipidNoSetForLipids,aTextFilePath) ;
					
//					Create .GZ file of the request text file and get compressed bytes from .GZ file in byte array
				FileCompresser aFileCompresser = new FileCompresser() ;
				aFileCompresser.compressFileToGZip(aTextFilePath,aZipFilePath) ;
				byte[] aFileBytes = aFileCompresser.getFile(aZipFilePath) ;
					
//					Sending compressed byte data to Server Through HttpUrlConnection.
				URL aURL = new URL (aURLStr);
				// In secure mode the connection is cast to HttpsURLConnection so a custom hostname
				// verifier can be attached; the rest of the request setup is shared with plain
				// HTTP.
				if (ServerInfo.SECURE_CONNECTION) {
					aConnection = (HttpsURLConnection) aURL.openConnection();
					((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
				}
				else {
					aConnection = (HttpURLConnection) aURL.openConnection();
				}
				aConnection.setDoOutput(true) ;
				aConnection.setDoInput(true) ;
				aConnection.setRequestProperty ("Content-Type", "text/xml" ) ;
				aConnection.setUseCaches (false) ;
				aConnection.setRequestMethod("POST") ;
				aOutputStream = aConnection.getOutputStream() ;
				aOutputStream.write (aFileBytes) ;
				aOutputStream.flush() ;
				// The request body must be written and closed before getInputStream() is called;
				// HttpURLConnection sends the POST only once output is complete.
				aOutputStream.close() ;
				isOutputStreamClosed = true ;
				
				String aLipidOutputFilePath = aUserDir + aFileSep +  MenuBundle.getValue("OUTPUT_FOLDER_NAME")+aFileSep +
																FileBundle.getValue("FETCHLIPIDS_OUTPUT_FILE") ;
				aInputStream = aConnection.getInputStream() ;
				URLZipFileCreater aZipper = new URLZipFileCreater() ;
				aZipper.getFileFromStream(aInputStream,aLipidOutputFilePath) ;	
					
				// By this point the response body has been fully written to aLipidOutputFilePath,
				// so the stream and connection can be closed before parsing. The flags stop the
				// catch block from closing them a second time.
				if (aInputStream != null)
					aInputStream.close() ;
				isInputStreamClosed = true ;
	
				if (aConnection != null)
					aConnection.disconnect() ;
				isConnectionClosed = true ;
				
				// The request text and gzip files are temporary and are removed once the response
				// has been received.
				File aRequestTextFile = new File(aTextFilePath) ;
				File aRequestZIPFile = new File(aZipFilePath) ;
				aRequestTextFile.delete() ;
				aRequestZIPFile.delete() ;
					
//					Parse the lipid output file and add parsed lipid data
//					through lipidModule.addMoleculeInfo,addBondInfo,addChargeInfo methods
				File aLipidOutputFile = new File(aLipidOutputFilePath) ;
				FetchLipidsXMLParser aFetchLipidsXMLParser = new FetchLipidsXMLParser() ;
				aFetchLipidsXMLParser.parseXML(aLipidOutputFile) ;
				List aMoleculesList = aFetchLipidsXMLParser.getMoleculesList() ;		
				// Each element of the parsed lists is itself a List describing one record, handed
				// unchanged to the lipid module; molecules are added before bonds and charges.
				for (int i=0 ; i<aMoleculesList.size() ; i++)
					aLipidModule.addMoleculeInfo((List)aMoleculesList.get(i)) ;
					
				List aBondsList = aFetchLipidsXMLParser.getBondsList() ;
				for (int i=0 ; i<aBondsList.size() ; i++)
					aLipidModule.addBondInfo((List)aBondsList.get(i)) ;
					
				List aChargeList = aFetchLipidsXMLParser.getChargeList() ;
				for (int i=0 ; i<aChargeList.size() ; i++)
					aLipidModule.addChargeInfo((List)aChargeList.get(i)) ;
	
				if(aLipidOutputFile != null)
					aLipidOutputFile.delete() ;
				
				aZipper = null ;
				aInputStream = null ;
				aFileCompresser = null ;
				aFetchLipidDataTxtFileBuilder = null ;
				aFetchLipidsXMLParser = null ;
	    	}
    	
	    	Iterator aLipidNoIterator ;
	        int aLipidNo = 0 ;
	        Vector aMoleculeVector = null ;
	        Map aChargeInfoMap = null ;
	        List aBondInfoList = null ;
	        LipidInfo aLipidInfo = null ;
	        aLipidNoIterator = theCommonLipidNoSet.iterator();
	        while (aLipidNoIterator.hasNext()) {
	        	aLipidNo = (Integer)aLipidNoIterator.next();
	            // Lipid number 0 is skipped and never produces an image.
	            if(aLipidNo != 0)
	            {
	            	aMoleculeVector = aLipidModule.getMoleculeInfoVector(aLipidNo) ;
	                aChargeInfoMap = aLipidModule.getChargeInfoMap(aLipidNo) ;
	            	aBondInfoList = aLipidModule.getBondsInfoList(aLipidNo) ;
	            	aLipidInfo = aLipidModule.getLipidInfo(aLipidNo) ;
	            	
	            	LipidDrawingPanel aLipidDrawingPanel=null;	            	
	            	// With no molecule data a default empty panel is still drawn, so an image file
	            	// is created even for lipids the server returned nothing for.
	            	if(aMoleculeVector.size() == 0){
	            		aLipidDrawingPanel = new LipidDrawingPanel() ;
	            	}
	            	else {
	            		Utility.interpretMolecules(aMoleculeVector, aBondInfoList, aChargeInfoMap) ;
	            		aLipidDrawingPanel = new LipidDrawingPanel(aMoleculeVector,aBondInfoList,
	            				                             aLipidInfo.getAbbreviation(),aLipidInfo.getLipidID()) ;
	            		Utility.updateLipidDrawingPanel(aLipidDrawingPanel, itsTopFrame.getSize().width,itsTopFrame.getSize().height) ;
	            	}
	            	// A failure drawing one lipid is printed and the loop goes on with the next
	            	// lipid number.
	            	try
	            	{
	        			if(!itsImageOutputFolder.exists())
	        			     itsImageOutputFolder.mkdirs();
	        			// Image name is the LIPID label, the lipid number and the JPEG extension,
	        			// for example lipid number 42 gives the label followed by 42 and the
	        			// extension.
	        			String aImageName=MenuBundle.getValue("LIPID")+aLipidNo+SLChartBundle.getValue("JPEG_EXT");
	        			String aFileName =itsImgFilePath+System.getProperty("file.separator")+aImageName;
	        			
//	        			creating a list of all the image names in the folder
	        			List aFilesList=Arrays.asList(itsImageOutputFolder.list());
	        			
	        			// An existing image with the same name is kept and not redrawn, so
	        			// repeated exports reuse earlier images.
	        			if(!aFilesList.contains(aImageName))
	        				 				
	        				ScreenImage.createImage(aLipidDrawingPanel,aFileName,
	        						    (int)aLipidDrawingPanel.getPreferredSize().getWidth(),
	        						    (int)aLipidDrawingPanel.getPreferredSize().getHeight()+25);
	            	}
	            	catch(Exception theEx)
	            	{ theEx.printStackTrace(); }	            	
	            }
	        }
			
        }
        catch(Exception theException) {
			theException.printStackTrace();
			try{
				if (aOutputStream != null && !(isOutputStreamClosed))
					aOutputStream.close() ;
				if (aInputStream != null && !(isInputStreamClosed))
					aInputStream.close() ;
				if (aConnection != null && !(isConnectionClosed))
					aConnection.disconnect() ;
			}
			catch(Exception theExc) {
				theExc.printStackTrace();
			}
		}
        
       }//fetchLipidsAndDrawImage() ends
      
       /**
        * Same request, download and parse sequence as fetchLipidsAndDrawImage, but for fragment
        * data of lipids missing from the fragment module; nothing is drawn.
        */
       private void fetchFragments(Set theCommonLipidNoSet)
       {
		OutputStream aOutputStream = null ;
		InputStream aInputStream = null ;
		HttpURLConnection aConnection = null ;
		boolean isOutputStreamClosed = false ;
		boolean isInputStreamClosed = false ;
		boolean isConnectionClosed = false ;
		
		try {
           Set aFragmentLipidNoSet = new HashSet (theCommonLipidNoSet);
           Set aFilteredLipidNoSetForFragments = itsTopFrame.getFragmentManager().getFragmentModule().getFilteredLipidNoSet(aFragmentLipidNoSet);
			   
		   	String aUserDir = System.getProperty("user.dir"); 
		   	String aFileSep = System.getProperty("file.separator");

		   	//Creating Output Folder
		    File aOutPutFolder = new File(aUserDir + aFileSep +  MenuBundle.getValue("OUTPUT_FOLDER_NAME")) ;
		    if (!aOutPutFolder.exists()){
			aOutPutFolder.mkdirs(); 
		    }
			   
		    if(aFilteredLipidNoSetForFragments != null && aFilteredLipidNoSetForFragments.size() >0){
				String aURLStr  = parseServerConfigFile()+ MSGBundle.getValue("FETCH_LIPID_FRAGMENTS_SERVLET_PATH");
				String aTextFilePath = aUserDir + aFileSep+MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep+ 
												FileBundle.getValue("FETCHFRAGMENTS_REQUEST_TEXT_FILE_NAME");
				String aZipFilePath = aUserDir + aFileSep+MenuBundle.getValue("OUTPUT_FOLDER_NAME")+aFileSep+
												FileBundle.getValue("FETCHFRAGMENTS_REQUEST_ZIP_FILE_NAME");

			 	FetchLipidDataTxtFileBuilder aFetchLipidDataTxtFileBuilder = new FetchLipidDataTxtFileBuilder();
			 	aFetchLipidDataTxtFileBuilder.createRequestTxtFile(aFilteredLipidNoSetForFragments,aTextFilePath);
				
			 	FileCompresser aFileCompresser = new FileCompresser();
			 	aFileCompresser.compressFileToGZip(aTextFilePath,aZipFilePath) ;
			 	byte[] aFileBytes = aFileCompresser.getFile(aZipFilePath) ;
				
			 	URL aURL = new URL (aURLStr);
			 	if (ServerInfo.SECURE_CONNECTION) {
			 	   	aConnection = (HttpsURLConnection) aURL.openConnection();
			 	   	((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
			 	}
			 	else {
			 	   	aConnection = (HttpURLConnection) aURL.openConnection();
			 	}
				aConnection.setDoOutput(true);
				aConnection.setDoInput(true);
				aConnection.setRequestProperty("Content-Type","text/xml");
				aConnection.setUseCaches(false);
				aConnection.setRequestMethod("POST");
				aOutputStream = aConnection.getOutputStream();
				aOutputStream.write(aFileBytes);
				aOutputStream.flush();
				aOutputStream.close();
				isOutputStreamClosed = true ;
				
				String aFragmentsOutputFilePath = aUserDir + aFileSep+MenuBundle.getValue("OUTPUT_FOLDER_NAME")+aFileSep+
											FileBundle.getValue("FETCHFRAGMENTS_OUTPUT_FILE");
		    	aInputStream = aConnection.getInputStream();
				URLZipFileCreater aZipper = new URLZipFileCreater();
				aZipper.getFileFromStream(aInputStream,aFragmentsOutputFilePath);
				
				if (aInputStream != null)
				   aInputStream.close();
				isInputStreamClosed = true ;
				
				if (aConnection != null)
					aConnection.disconnect() ;
				isConnectionClosed = true ;
		
				File aRequestTextFile = new File(aTextFilePath);
				File aRequestZIPFile = new File(aZipFilePath);
				aRequestTextFile.delete();
				aRequestZIPFile.delete();
				
			 	File aFragmentOutputFile = new File(aFragmentsOutputFilePath);
			 	FetchFragmentsXMLParser aFetchFragmentsXMLParser = new FetchFragmentsXMLParser(aFragmentOutputFile);
			 	aFetchFragmentsXMLParser.parseXML();
			 
			 	Map aLipidNoFragmentInfoMap = aFetchFragmentsXMLParser.getLipidNoFragmentMap();
			 	Object []aLipidNoObjectArray = aLipidNoFragmentInfoMap.keySet().toArray();
			 
			 	
			 	Map aLipidNoSPFragmentsVariablesListMap = aFetchFragmentsXMLParser.getLipidNoSPFragmentsVariablesListMap();
			 	
			 	
			 	// Every lipid number in the parsed fragment map gets its fragment list stored; SP
			 	// fragment variables are added only when a non-empty list exists for that number.
			 	for(int i = 0 ; i< aLipidNoObjectArray.length ; i++){
			 		int aLipidNo = ((Integer)aLipidNoObjectArray[i]).intValue();
					List aFragmentsInfoList = (List)aLipidNoFragmentInfoMap.get(aLipidNo);
			 		itsTopFrame.getFragmentManager().getFragmentModule().addFragmentsInfo(aFragmentsInfoList,aLipidNo);
			 		List aSPFragmentsVariablesList = (List)aLipidNoSPFragmentsVariablesListMap.get(new Integer(aLipidNo));
			 		if(aSPFragmentsVariablesList != null && aSPFragmentsVariablesList.size() >0)
			 			itsTopFrame.getFragmentManager().getFragmentModule().addSPFragmentVariablesInfo(aSPFragmentsVariablesList,aLipidNo);

			 	}
				
			 	if(aFragmentOutputFile != null)
				    aFragmentOutputFile.delete();
				
			 	aZipper = null;
			 	aInputStream = null;
			 	aFileCompresser = null;
			 	aFetchLipidDataTxtFileBuilder = null;
			 	aFetchFragmentsXMLParser = null;
            }	
		}
          catch(Exception theException) {
          theException.printStackTrace();
          try{
			if (aOutputStream != null && !(isOutputStreamClosed))
			  aOutputStream.close() ;
			if (aInputStream != null && !(isInputStreamClosed))
			  aInputStream.close() ;
			if (aConnection != null && !(isConnectionClosed))
			  aConnection.disconnect() ;
           }
           catch(Exception theExc){
          	  theExc.printStackTrace();
           }
        }
        // Runs after both success and failure, since it follows the try-catch.
        System.gc();           
	}}// Thread class ENDs
    
    
    /**
     * Prepares the data for the combined MS and MS/MS export dialog on a separate thread while a
     * progress dialog is shown.
     */
    private class ExportMSAndMSMSDataResultsDialogThread implements Runnable
	 {
	 	private int itsProfileNumber ;
	 	private ProfileTreeNode itsSelectedNode ;
	 	private SLProgressBarDlg itsSLProgressBarDlg ;
	 	private String itsProfileParentName,itsFileType,itsDataFilePath;
	 	private Map itsMSMSProfileNoProfileNameMZListMap ;			//profileNo to profilename and mz list map
	 	
	 	private ExportMSAndMSMSDataResultsDlg itsExportMSAndMSMSDataResultsDlg ;
	 	
	 	private ExportMSAndMSMSDataResultsDialogThread(SLProgressBarDlg theSLProgressBarDlg, ProfileTreeNode theSelectedNode,
	 	                                    int theProfileNumber, String theProfileParentName, 
	 	                                    String theFileType, String theDataFilePath){
	 		itsSLProgressBarDlg = theSLProgressBarDlg ;
	 		itsProfileNumber = theProfileNumber ;
	 		itsSelectedNode = theSelectedNode ;
	 		itsProfileParentName = theProfileParentName ;
	 		itsFileType = theFileType ;
	 		itsDataFilePath = theDataFilePath ;
	 	}
	 	
	 	public void run(){
	 		execute() ;
	 		// Option 2 on the progress dialog ends the run without the completion message or
	 		// button change.
	 		if(itsSLProgressBarDlg.getOption() == 2)
	 			return ;
	 		itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED")) ;
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE")) ;
			// When the dialog's checkbox is selected, it is closed right away instead of waiting
			// for the user to press Close.
			if(itsSLProgressBarDlg.getIsCheckBoxSelected()){
				itsSLProgressBarDlg.dispose();
				//if checkbox is checked,set the status bar text accordingly
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY")) ;
			}
	 	}
	 	
	 	/**
	 	 * Builds the export dialog only when at least one MS/MS searched profile is found;
	 	 * otherwise itsExportMSAndMSMSDataResultsDlg stays null.
	 	 */
	 	private void execute(){
	 	
	 		itsMSMSProfileNoProfileNameMZListMap = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
	 													getMSMSSearchedProfileNosProfileNameMap(itsProfileNumber, 
	 													                    itsProfileParentName,itsFileType,true) ;
	 		
	 		if(itsMSMSProfileNoProfileNameMZListMap.size() > 0){
	 		
				Vector aMSDataSearchResultsVector = null ;
				ExportMSAndMSMSDataResultsParams aExportMSAndMSMSDataResultsParams = 
							             	(ExportMSAndMSMSDataResultsParams)
										     readObjectFromFile(itsDataFilePath);
							
												
				// When no saved parameters can be read from itsDataFilePath, default parameters
				// are used.
				if(aExportMSAndMSMSDataResultsParams == null)
					aExportMSAndMSMSDataResultsParams = new ExportMSAndMSMSDataResultsParams() ;
				// MSE files use the overload that also takes the MS/MS profile map; all other file
				// types use the profile number alone.
				if (itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
				{
					//get total data.
					aMSDataSearchResultsVector = itsTopFrame.getLipidManager().getLipidModule().
										getMSDataSearchResultsForCombinedResultsReport(itsProfileNumber,itsMSMSProfileNoProfileNameMZListMap);
				}
				else
				{
				   // get total data
			       aMSDataSearchResultsVector = itsTopFrame.getLipidManager().getLipidModule().
			       getMSDataSearchResultsForCombinedResultsReport(itsProfileNumber) ;
				}
				
				TreeMap aMZProfileNoMap = itsTopFrame.getLipidManager().getLipidModule().getMSAndMSMSDataMZProfileNoMap() ;
				itsExportMSAndMSMSDataResultsDlg = new ExportMSAndMSMSDataResultsDlg(itsTopFrame, aMSDataSearchResultsVector, 
									aExportMSAndMSMSDataResultsParams, itsMSMSProfileNoProfileNameMZListMap, 
									aMZProfileNoMap, itsSelectedNode.getProfileName(), 
									itsProfileParentName, FileBundle.getValue("EXPORT_MS_MS/MS_DATA_RESULTS_DIALOG_HELP_FILE"), itsFileType) ;
		    }
	    }
		/**
		 * @return Returns the itsMSMSProfileNoProfileNameMZListMap.
		 */
		private Map getMSMSProfileNoProfileNameMZListMap() {
			
			return itsMSMSProfileNoProfileNameMZListMap;
		}
		/**
		 * @return Returns the itsExportMSAndMSMSDataResultsDlg.
		 */
		private ExportMSAndMSMSDataResultsDlg getExportMSAndMSMSDataResultsDlg() {
			return itsExportMSAndMSMSDataResultsDlg;
		}}

    /**
     * Runs on a worker thread behind the progress dialog and builds the MS and MS/MS set export
     * dialog from the current profile details and saved export parameters.
     */
    private class ExportMSAndMSMSSetsResultsDialogThread implements Runnable {

        private String itsDataFilePath;
        private SLProgressBarDlg itsSLProgressBarDlg;
        private ExportMSAndMSMSSetResultsDlg itsExportMSAndMSMSSetResultsDlg;

        private ExportMSAndMSMSSetsResultsDialogThread(SLProgressBarDlg theSLProgressBarDlg,
                                                       String theDataFilePath) {
            itsSLProgressBarDlg = theSLProgressBarDlg;
            itsDataFilePath = theDataFilePath;
        }

        @Override
        public void run() {
            execute();

            // Option 2 from the progress dialog ends the thread before the completion message is
            // shown, so the dialog is left as the user set it.
            if (itsSLProgressBarDlg.getOption() == 2) {
                return;
            }

            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            // When the progress dialog's check box is selected it is closed as soon as the work
            // finishes and the status bar is reset to ready; otherwise it stays open with a close
            // button.
            if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
                itsSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        private void execute() {
            // check details set in profile Panel
            List aSearchedMSProfilesDetailsList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetails(1);
            List aSearchedMSMSProfilesDetailsList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetails(2);

            // The export dialog is only built when at least one MS or MS/MS profile detail exists;
            // with both lists empty the dialog field stays null and the getter returns null.
            if (aSearchedMSProfilesDetailsList.size() == 0
                    && aSearchedMSMSProfilesDetailsList.size() == 0) {
                return;
            }


            // A missing or unreadable saved parameter file yields null here; the fallback below
            // then opens the dialog with default export parameters instead of failing.
            ExportResultsParameters aExportSearchResultsParam = (ExportResultsParameters) readObjectFromFile(itsDataFilePath);

            if (aExportSearchResultsParam == null) {
                aExportSearchResultsParam = new ExportResultsParameters();
            }

            itsExportMSAndMSMSSetResultsDlg = new ExportMSAndMSMSSetResultsDlg(itsTopFrame, aSearchedMSProfilesDetailsList,
                    aSearchedMSMSProfilesDetailsList,
                    FileBundle.getValue("EXPORT_MS_MS/MS_SET_RESULTS_DIALOG_HELP_FILE"),
                    aExportSearchResultsParam);
        }

        private ExportMSAndMSMSSetResultsDlg getExportMSAndMSMSSetResultsDlg() {
            return itsExportMSAndMSMSSetResultsDlg;
        }}

    /**
     * Worker that builds the profiled MS spectra export dialog behind the progress dialog.
     */
    private class ExportProfiledMSSpectraDialogThread implements Runnable {

        private SLProgressBarDlg itsSLProgressBarDlg;
        private ExportProfiledMSSpectraSetResultsDlg itsExportProfiledMSSpectraSetResultsDlg;

        private ExportProfiledMSSpectraDialogThread(SLProgressBarDlg theSLProgressBarDlg) {
            itsSLProgressBarDlg = theSLProgressBarDlg;
        }

        @Override
        public void run() {
            execute();

            if (itsSLProgressBarDlg.getOption() == 2) {
                return;
            }

            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
                itsSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        private void execute() {
            // check details set in profile Panel
            List aSearchedMSProfilesDetailsList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetails(1);

            // Only MS profile details matter here; with none, no dialog is built and
            // getExportProfiledMSSpectraDlg returns null.
            if (aSearchedMSProfilesDetailsList.size() == 0) {
                return;
            }

            // Unlike the MS and MS/MS export, no saved parameters are read; each run starts from a
            // fresh report parameter object.
            itsExportProfiledMSSpectraSetResultsDlg = new ExportProfiledMSSpectraSetResultsDlg(itsTopFrame, aSearchedMSProfilesDetailsList,
                    FileBundle.getValue("GENERATE_REPORT_PROFILED_MSSPECTRA_DIALOG_HELP_FILE"),
                    new GenerateProfiledMSSpectraSetResultsReportParam());
        }

        private ExportProfiledMSSpectraSetResultsDlg getExportProfiledMSSpectraDlg() {
            return itsExportProfiledMSSpectraSetResultsDlg;
        }}

    /**
     * Worker that writes results for the selected files into CEF files in the output folder while
     * the progress dialog is shown.
     */
    private class GetAndWriteResultsInCEFFilePrgBarClass implements Runnable {

        private SLProgressBarDlg aSLProgressBarDlg;
        private MSProfileModule aMSProfileModule;
        private List aSelectedFileNamesList;
        private List aResultsNotWriteInFilePathList;
        private String aOutputFolderPath;
        private boolean isResultExportedForAtLeastOneFile = false;
        private File aOutputFile = null;
        private BufferedReader aBufferedReader = null;
        private BufferedWriter aBufferedWriter = null;

        private CEFExportFilterParameters itsCEFExportParams = null;


        public GetAndWriteResultsInCEFFilePrgBarClass(List theSelectedFileNamesList, MSProfileModule theMSProfileModule,
                                                      SLProgressBarDlg theSLProgressBarDlg,
                                                      String theOutputFolderPath,
                                                      CEFExportFilterParameters theCEFExportFilterParameters) {
            aSLProgressBarDlg = theSLProgressBarDlg;
            aMSProfileModule = theMSProfileModule;
            aSelectedFileNamesList = theSelectedFileNamesList;
            aOutputFolderPath = theOutputFolderPath;
            // Collects the paths whose results could not be written, so it starts empty for every
            // run rather than null.
            aResultsNotWriteInFilePathList = new ArrayList();

            // A null filter argument leaves the CEF export parameters at their null default.
            if (theCEFExportFilterParameters != null) {
                itsCEFExportParams = theCEFExportFilterParameters;
            }
        }

        @Override
        public void run() {
            execute();

            // As in the dialog threads, option 2 from the progress dialog skips the completion
            // message and close handling.
            if (aSLProgressBarDlg.getOption() == 2) {
                return;
            }

            aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
                aSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        public void execute() {
            List aScanNoListOfList = null;
            Set aMSScanNoSet = null;
            Set aMSMSScanNoSet = null;
            Iterator aScanNoIterator = null;
            Map aScanNoExportLipidObjMap = null;
            Map aLipidIDExportCEFLipidDataObjectMap = null;
            AgilentCefWriterData aAgilentFileData = null;
            ExportLipidData aExportLipidData = null;
            ExportLipidData aExportLipidDataToBeUsedForWriting = null;

            String aFileSep = System.getProperty("file.separator");
            String aSheetScanName = "";
            String aLine = "";
            String aTempLine = "";
            String aAbbreviation = "";
            String aNameAttributeToSet = "";
            String aBlankSpace = "";
            String aDoubleSpace = "  ";
            String aFileName = "";
            String aBufferedString = "";
            // The output folder is created on demand, together with any missing parents.
            File aOutPutFolder = new File(aOutputFolderPath);
            if (!aOutPutFolder.exists()) {
                aOutPutFolder.mkdirs();
            }

            boolean isMSMSResultToWrite = false;
            boolean isMoleculeTagPresent = false, isDataBaseStartTagPrsent = false, isDataBaseEndTagPrsent = false, isEmptyDataBaseTagPrsent = false, isMatchScoreTagPresent = false;
            boolean isLineToWriteInFile = false, isFirstMatchTag = true;

            final String CEF_TAG = "<CEF";
            final String RESULT_START_TAG = "<Results";
            final String SPECTRUM_START_TAG = "<Spectrum";
            final String LOCATION_START_TAG = "<Location";
            final String MOLECULE_START_TAG = "<Molecule";
            final String DATABASE_START_TAG = "<Database";
            final String ACCESSION_START_TAG = "<Accession";
            final String FORMULA_ATTRIBUTE = "formula";
            final String NAME_ATTRIBUTE = "name";
            final String DB_ATTRIBUTE = "db";
            final String ID_ATTRIBUTE = "id";
            final String FILE_TYPE = MenuBundle
                    .getValue("AGILENT_CEF_FILE_CHOOSER_TYPE");
            final String DATABASE_END_TAG = "</Database";
            final String DATABASE_EMPTY_TAG = "Database />";
            final String MOLECULE_END_TAG = "</Molecule";
            final String RESULT_START_TAG_FOR_WRITING = "<Results>";
            final String RESULT_END_TAG_FOR_WRITING = "</Results>";
            final String DATABASE_START_TAG_FOR_WRITING = "<Database>";
            final String DATABASE_END_TAG_FOR_WRITING = "</Database>";
            final String ACCESSION_TAG1_FOR_WRITING = "<Accession db=\"Lipid ID\" id=\"";
            final String END_TAG_FOR_WRITING = "\" />";
            final String MOLECULE_END_TAG_FOR_WRITING = "</Molecule>";
            final String MATCHSCORES_START_TAG = "<MatchScores";
            final String MATCHSCORES_END_TAG = "</MatchScores";
            final String MATCH_START_TAG = "<Match ";
            final String ALGO_ATTRIBUTE = "algo";
            final String SCORE_ATTRIBUTE = "score";
            final String SIMLIPID_DB_SEARCH = "SimLipid DB Search";
            final String MATCHSCORES_START_TAG_FOR_WRITING = "<MatchScores>";
            final String MATCHSCORES_END_TAG_FOR_WRITING = "</MatchScores>";
            final String KEGG_ID_VALUE = "KEGG ID", PUBCHEM_ID_VALUE = "PubChem ID", CHEBI_ID_VALUE = "ChEBI ID";
            final String COMPOUND_START_TAG = "<Compound";
            final String COMPOUND_END_TAG = "</Compound";
            final String COMPOUNDLIST_START_TAG = "<CompoundList";
            // Search type 1 selects the MS result query; any other value selects the MS/MS query.
            final int MSPROFILEINFO_MS_SEARCH_TYPE = 1;//MS search; any other type is an MS/MS search

            int aIndex = -1, aDoubleQuotesIndex;
            int aTotalFileCount = aSelectedFileNamesList.size(), aCompoundCounter = 0;
            String aGetScanInfoResultSetQuery = PAppDataBase.getQueryManager().getQuery("MSPROFILEINFO", "GET_SCAN_INFO_QRY");
            String aMinDeltaMassMSSearchResultsQuery = PAppDataBase.getQueryManager().getQuery("MSDATASEARCHRESULTS", "GET_EXPORT_CEF_SEARCH_RESULTS_QRY");
            String aMaxScoreMSMSSearchResultsQuery = PAppDataBase.getQueryManager().getQuery("MSMSDATASEARCHRESULTS", "GET_EXPORT_CEF_SEARCH_RESULTS_QRY");
            String aLipidIDAbbreviationSystematicNameQuery = PAppDataBase.getQueryManager().getQuery("LIPIDINFO", "GET_EXPORT_CEF_LIPID_DATA_INFO_FOR_LIPID_NO_QRY");
            String aGetAgilentFileDataObjectForExportQuery = PAppDataBase.getQueryManager().getQuery("MSPROFILEINFO", "GET_AGILENTFILEDATA_OBJECT_QRY");

            ExportCEFLipidData aExportInCEFLipidData = null;
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            ResultSet aRSet = null, aSearchDataResultSet = null;
            List aOtherInformationToFetchLipidNoList;
            double aRetentimeTime = 0, aPrecursorMZ = 0, aLipidScore = 0, aAllowedLipidScore = 0;

            // The score threshold applies only when export parameters exist and the score box is
            // checked.
            if (itsCEFExportParams != null) {
                if (itsCEFExportParams.isScoreChecked()) {
                    aAllowedLipidScore = itsCEFExportParams.getScore();
                }
            }

            for (int i = 0; i < aSelectedFileNamesList.size(); i++) {
                aScanNoExportLipidObjMap = new LinkedHashMap();
                aOtherInformationToFetchLipidNoList = new ArrayList();
                // Option 2 from the progress dialog stops the export before the next file. Files
                // already written stay on disk.
                if (aSLProgressBarDlg.getOption() == 2) {
                    break;
                }
                aFileName = aSelectedFileNamesList.get(i).toString();
                aSLProgressBarDlg.setTitle("Exporting " + (i + 1) + " out of " + aTotalFileCount + " files");
                aSLProgressBarDlg.setMessage("Exporting results to file " + aFileName + ".cef");
                aAgilentFileData = aMSProfileModule.getAgilentFileDataObjectForExport(aFileName, aGetAgilentFileDataObjectForExportQuery);
                if (aAgilentFileData != null) {
                    File aFileToBeParsed = new File(aAgilentFileData.getPath());
                    //If result are exported to original folder then it will overwrite result in this.
                    //So files are not written
                    if (aFileToBeParsed.exists() && !aFileToBeParsed.getParent().equals(aOutPutFolder.getAbsolutePath())) {
                        aRSet = aMSProfileModule.getScanInfoResultSet(aFileName, FILE_TYPE, aGetScanInfoResultSetQuery);
                        try {
                            if (aRSet != null) {
                                while (aRSet.next()) {
                                    aRetentimeTime = 0;
                                    aPrecursorMZ = 0;
                                    try {
                                        aSheetScanName = aRSet.getString(2);
                                        int aScanNo = -1;
                                        // The scan number is read from column 2. A blank value
                                        // leaves -1, which still goes into the map and can match
                                        // only a -1 scan number in the compound sets.
                                        if (aSheetScanName != null && aSheetScanName.trim().length() > 0) {
                                            aScanNo = Integer.parseInt(aSheetScanName);
                                        }
                                        ProfileParameters aDefaultParam = (ProfileParameters) aRSet.getObject("DEFAULTPARAM");
                                        if (!aDefaultParam.getRetentionTime().trim().equals("")) {
                                            aRetentimeTime = Double.parseDouble(aDefaultParam.getRetentionTime());
                                        }
                                        aPrecursorMZ = aDefaultParam.getPrecursorMbyZ();
                                        //Check Filter Condition
                                        if (itsCEFExportParams != null) {
                                            if (itsCEFExportParams.isCompundIDChecked()) {
                                                if (aScanNo < itsCEFExportParams.getCompoundNoFrom() || aScanNo > itsCEFExportParams.getCompoundNoTo()) {
                                                    continue;
                                                }
                                            }
                                            if (itsCEFExportParams.isPrecursorMZChecked()) {
                                                if (aPrecursorMZ < itsCEFExportParams.getPrecursorMZFrom() || aPrecursorMZ > itsCEFExportParams.getPrecursorMZTo()) {
                                                    // A scan outside the precursor m/z range is still
                                                    // kept when its precursor is exactly 0, meaning no
                                                    // value, unless isIgnoreRTPrecusorMByZ is set.
                                                    // Retention time at 185 follows the same rule.
                                                    if (itsCEFExportParams.isIgnoreRTPrecusorMByZ() || aPrecursorMZ != 0) {
                                                        continue;
                                                    }
                                                }
                                            }
                                            if (itsCEFExportParams.isRetentionTimeChecked()) {
                                                if (aRetentimeTime < itsCEFExportParams.getRetentionTimeFrom() || aRetentimeTime > itsCEFExportParams.getRetentionTimeTo()) {
                                                    if (itsCEFExportParams.isIgnoreRTPrecusorMByZ() || aRetentimeTime != 0) {
                                                        continue;
                                                    }
                                                }
                                            }
                                        }
                                        // Column 3 is the search type and column 1 is the key
                                        // passed to the result query. For an MS search, only the
                                        // first row of the minimum delta mass query is used.
                                        if (aRSet.getInt(3) == MSPROFILEINFO_MS_SEARCH_TYPE) {
                                            aSearchDataResultSet = aMSProfileModule
                                                    .getMinDeltaMassMSSearchResults(aRSet.getInt(1), aMinDeltaMassMSSearchResultsQuery);
                                            if (aSearchDataResultSet != null) {
                                                if (aSearchDataResultSet.next()) {
                                                    aExportLipidData = new ExportLipidData();
                                                    aAbbreviation = aSearchDataResultSet.getString("ABBREVIATION");
                                                    aExportLipidData.setLipidID(aSearchDataResultSet.getString("LIPIDID"));
                                                    aExportLipidData.setComposition(aSearchDataResultSet.getString("COMPOSITION"));
                                                    aExportLipidData.setAbbreviation(aAbbreviation);
                                                    aExportLipidData.setDeltaMass(aSearchDataResultSet.getDouble("DELTAMASS"));
                                                    // Lipid numbers are collected without duplicates, so
                                                    // each lipid's extra data is fetched once for the
                                                    // file.
                                                    if (!aOtherInformationToFetchLipidNoList
                                                            .contains(aSearchDataResultSet.getInt("LIPIDNO"))) {
                                                        aOtherInformationToFetchLipidNoList.add(aSearchDataResultSet.getInt("LIPIDNO"));
                                                    }
                                                    // Results are keyed by scan number. A repeated scan
                                                    // number replaces the earlier result.
                                                    aScanNoExportLipidObjMap.put(aScanNo, aExportLipidData);
                                                }
                                                aSearchDataResultSet.close();
                                            }
                                        } else {
                                            aSearchDataResultSet = aMSProfileModule
                                                    .getMaxScoreMSMSSearchResults(aRSet.getInt(1), aMaxScoreMSMSSearchResultsQuery);
                                            if (aSearchDataResultSet != null) {
                                                if (aSearchDataResultSet.next()) {
                                                    aLipidScore = aSearchDataResultSet.getDouble("SCORE");
                                                    // aAllowedLipidScore is 0 unless the score filter is
                                                    // on. MS/MS hits below it are dropped, while MS hits
                                                    // are never score-filtered.
                                                    if (aLipidScore < aAllowedLipidScore) {
                                                        aSearchDataResultSet.close();
                                                        continue;
                                                    }
                                                    aExportLipidData = new ExportLipidData();
                                                    if (!aOtherInformationToFetchLipidNoList
                                                            .contains(aSearchDataResultSet.getInt("LIPIDNO"))) {
                                                        aOtherInformationToFetchLipidNoList.add(aSearchDataResultSet.getInt("LIPIDNO"));
                                                    }
                                                    aExportLipidData.setLipidID(aSearchDataResultSet.getString("LIPIDID"));
                                                    aExportLipidData.setComposition(aSearchDataResultSet.getString("COMPOSITION"));
                                                    aExportLipidData.setAbbreviation("");
                                                    aExportLipidData.setScore(aLipidScore);
                                                    aScanNoExportLipidObjMap.put(aScanNo, aExportLipidData);
                                                }
                                                aSearchDataResultSet.close();
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                aRSet.close();
                            }
                            // The lipid data lookup runs only when at least one result was stored.
                            // Otherwise the map stays null, which is fine because no compound can
                            // then select a result.
                            if (aOtherInformationToFetchLipidNoList.size() > 0) {
                                aLipidIDExportCEFLipidDataObjectMap = itsTopFrame.getLipidManager()
                                        .getLipidModule()
                                        .getLipidIDExportCEFLipidDataObjectMap(aOtherInformationToFetchLipidNoList,
                                        aLipidIDAbbreviationSystematicNameQuery);
                            }
                            aOtherInformationToFetchLipidNoList = null;

                        } catch (SQLException theException) {
                            theException.printStackTrace();
                        }
                        aAbbreviation = "";
                        Map aCompoundNoScanNoListOfListMap = aAgilentFileData.getCompoundNoScanNosListMap();
                        // The output file takes the same name as the source file, inside the
                        // output folder. Because of the folder check above, reader and writer
                        // never point at the same file.
                        aOutputFile = new File(aOutPutFolder.getPath() + aFileSep + aFileToBeParsed.getName());
                        // Only the compound-to-scan map is needed from here on, so the file data
                        // reference is dropped.
                        aAgilentFileData = null;
                        try {
                            aCompoundCounter = 0;
                            aBufferedReader = new BufferedReader(
                                    new InputStreamReader(
                                    new DataInputStream(new FileInputStream(aFileToBeParsed))));
                            aBufferedWriter = new BufferedWriter(
                                    new FileWriter(aOutputFile));
                            String aNextLine = aBufferedReader.readLine();
                            if (aNextLine != null) {
                                // The first line must contain "<CEF" and is written without a
                                // preceding newline. Every later line is written after newLine(),
                                // so the line structure is kept. Without that first line, the
                                // output file stays empty.
                                if (aNextLine.indexOf(CEF_TAG) != -1) {
                                    aBufferedWriter.write(aNextLine);
                                    while ((aNextLine = aBufferedReader.readLine()) != null) {
                                        if (aNextLine.indexOf(COMPOUND_START_TAG)
                                                != -1 && aNextLine.indexOf(COMPOUNDLIST_START_TAG) == -1) {
                                            aBufferedWriter.newLine();
                                            aBufferedWriter.write(aNextLine);
                                            aBufferedWriter.flush();
                                            aCompoundCounter++;
                                            aExportLipidDataToBeUsedForWriting = null;
                                            isMSMSResultToWrite = false;
                                            // aCompoundCounter is the 1-based position of this
                                            // <Compound element in the file. It is the key into
                                            // the compound-to-scan map from the Agilent file data,
                                            // so compounds must be counted in file order.
                                            // <CompoundList also contains "<Compound", and it is
                                            // excluded at 266 so that it does not shift the count.
                                            aScanNoListOfList = (List) aCompoundNoScanNoListOfListMap
                                                    .get(aCompoundCounter);
                                            if (aScanNoListOfList != null && aScanNoListOfList.size() > 0) {
                                                // Each compound maps to a list of two scan number
                                                // sets. Index 0 holds the MS/MS search scans and
                                                // index 1 holds the MS search scans. An MS/MS result
                                                // always wins over an MS result for the same
                                                // compound.
                                                aMSMSScanNoSet = (Set) aScanNoListOfList.get(0);//0 for msmssearch scans
                                                if (aMSMSScanNoSet != null && aMSMSScanNoSet.size() > 0) {
                                                    aScanNoIterator = aMSMSScanNoSet.iterator();
                                                    // Among the MS/MS scans of this compound, the result
                                                    // with the highest score is kept. The comparison is
                                                    // strict, so on a tie the first scan in set
                                                    // iteration order stays. Scans with no entry in
                                                    // aScanNoExportLipidObjMap are skipped; they were
                                                    // filtered out or had no search hit.
                                                    while (aScanNoIterator.hasNext()) {
                                                        aExportLipidData = (ExportLipidData) aScanNoExportLipidObjMap
                                                                .get(aScanNoIterator.next());
                                                        if (aExportLipidData != null) {
                                                            if (aExportLipidDataToBeUsedForWriting != null) {
                                                                if (aExportLipidData.getScore() > aExportLipidDataToBeUsedForWriting
                                                                        .getScore()) {
                                                                    aExportLipidDataToBeUsedForWriting = aExportLipidData;
                                                                }
                                                            } else {
                                                                aExportLipidDataToBeUsedForWriting = aExportLipidData;
                                                            }
                                                            isMSMSResultToWrite = true;
                                                        }
                                                        aExportLipidData = null;
                                                    }
                                                }
                                                // MS scans are looked at only when no MS/MS scan
                                                // gave a result. Among them, the smallest delta mass
                                                // wins, again keeping the first on a tie.
                                                // isMSMSResultToWrite stays false on this path, so
                                                // no MatchScores block is written.
                                                if (aExportLipidDataToBeUsedForWriting == null) {
                                                    aMSScanNoSet = (Set) aScanNoListOfList.get(1);//1 for mssearch scans
                                                    if (aMSScanNoSet != null && aMSScanNoSet.size() > 0) {
                                                        aScanNoIterator = aMSScanNoSet.iterator();
                                                        while (aScanNoIterator.hasNext()) {
                                                            aExportLipidData = (ExportLipidData) aScanNoExportLipidObjMap
                                                                    .get(aScanNoIterator.next());
                                                            if (aExportLipidData != null) {
                                                                if (aExportLipidDataToBeUsedForWriting != null) {
                                                                    if (aExportLipidData.getDeltaMass() < aExportLipidDataToBeUsedForWriting
                                                                            .getDeltaMass()) {
                                                                        aExportLipidDataToBeUsedForWriting = aExportLipidData;
                                                                    }
                                                                } else {
                                                                    aExportLipidDataToBeUsedForWriting = aExportLipidData;
                                                                }
                                                            }
                                                            aExportLipidData = null;
                                                        }
                                                    }
                                                }
                                            }
                                            // When no result applies to this compound, every line
                                            // up to and including the </Compound line is copied
                                            // unchanged, and the outer loop continues with the
                                            // next line.
                                            if (aExportLipidDataToBeUsedForWriting == null) {
                                                while ((aNextLine = aBufferedReader.readLine()) != null) {
                                                    if (aNextLine
                                                            .indexOf(COMPOUND_END_TAG) != -1) {
                                                        break;
                                                    }
                                                    aBufferedWriter.newLine();
                                                    aBufferedWriter.write(aNextLine);
                                                    aBufferedWriter.flush();
                                                }
                                                // Writes the </Compound line that ended the copy
                                                // loop.
                                                aBufferedWriter.newLine();
                                                aBufferedWriter.write(aNextLine);
                                                aBufferedWriter.flush();
                                                continue;
                                            }
                                            while ((aNextLine = aBufferedReader.readLine()) != null) {
                                                if (aNextLine
                                                        .indexOf(COMPOUND_END_TAG) != -1) {
                                                    break;
                                                }
                                                if (aNextLine
                                                        .indexOf(LOCATION_START_TAG)
                                                        != -1) {
                                                    aBufferedWriter.newLine();
                                                    aBufferedWriter.write(aNextLine);
                                                    aBufferedWriter.flush();
                                                    //Now extract Result Part from it
                                                    List aBufferedLineList = new ArrayList();
                                                    // The indentation in front of the <Location line
                                                    // becomes the base indentation for any Results block
                                                    // written for this compound. Nested elements add two
                                                    // spaces (aDoubleSpace) per level.
                                                    aBlankSpace = aNextLine
                                                            .substring(0, aNextLine.indexOf("<"));
                                                    // Every line after <Location up to the first
                                                    // <Spectrum line is buffered. The <Spectrum line
                                                    // itself is added at 358. The buffered lines are
                                                    // then rewritten as a unit, so that a new or updated
                                                    // Results block can be placed before the spectrum.
                                                    while ((aNextLine = aBufferedReader
                                                            .readLine()) != null) {
                                                        if (aNextLine
                                                                .indexOf(SPECTRUM_START_TAG)
                                                                != -1) {
                                                            break;
                                                        }
                                                        aBufferedLineList.add(aNextLine);
                                                    }
                                                    aBufferedLineList.add(aNextLine);
                                                    // The key is the lipid ID of the chosen result. This
                                                    // map is non-null here: a chosen result exists only
                                                    // if some scan stored a result, and each stored
                                                    // result also added its LIPIDNO to the fetch list,
                                                    // so the map was loaded at 240.
                                                    aExportInCEFLipidData = (ExportCEFLipidData) aLipidIDExportCEFLipidDataObjectMap
                                                            .get(aExportLipidDataToBeUsedForWriting
                                                            .getLipidID());

                                                    if (aExportInCEFLipidData != null) {
                                                        // The Molecule name comes from the abbreviation. For
                                                        // MS/MS results it is taken from the lipid data map,
                                                        // because the MS/MS row stores an empty abbreviation
                                                        // (227). For MS results it is taken from the search
                                                        // row. When the abbreviation is blank, the
                                                        // systematic name is used, and when there is no
                                                        // lipid data at all the name is empty.
                                                        if (isMSMSResultToWrite) {
                                                            aAbbreviation = aExportInCEFLipidData.getAbbreviation();
                                                            if (aAbbreviation == null) {
                                                                aAbbreviation = "";
                                                            }
                                                        } else {
                                                            aAbbreviation = aExportLipidDataToBeUsedForWriting
                                                                    .getAbbreviation();
                                                        }
                                                        if (aAbbreviation.trim()
                                                                .length() == 0) {
                                                            aNameAttributeToSet = aExportInCEFLipidData
                                                                    .getSystematicName();
                                                            if (aNameAttributeToSet == null) {
                                                                aNameAttributeToSet = "";
                                                            }
                                                        } else {
                                                            aNameAttributeToSet = aAbbreviation;
                                                        }
                                                    } else {
                                                        aNameAttributeToSet = "";
                                                    }
                                                    // The check uses the list's toString, so it matches
                                                    // "<Results" anywhere in the buffered lines. When it
                                                    // is absent, a complete block is written before the
                                                    // buffered lines: Results, then Molecule with name
                                                    // and formula, then an optional MatchScores block,
                                                    // then Database with Accessions.
                                                    if (aBufferedLineList
                                                            .toString().indexOf(RESULT_START_TAG) == -1) {
                                                        //No Results block present: write a new one
                                                        aBufferedWriter.newLine();
                                                        aBufferedWriter.write(aBlankSpace + RESULT_START_TAG_FOR_WRITING);
                                                        aBufferedWriter.newLine();
                                                        aBufferedWriter.write(aBlankSpace + aDoubleSpace
                                                                + "<Molecule " + NAME_ATTRIBUTE + "=\"" + aNameAttributeToSet
                                                                + "\" " + FORMULA_ATTRIBUTE + "=\""
                                                                + aExportLipidDataToBeUsedForWriting.getComposition() + "\">");
                                                        if (isMSMSResultToWrite) {
                                                            aBufferedWriter.newLine();
                                                            aBufferedWriter
                                                                    .write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                            + MATCHSCORES_START_TAG_FOR_WRITING);
                                                            aBufferedWriter.newLine();
                                                            // Scores are stored as fractions and written as
                                                            // percentages with one to four decimals. For
                                                            // example, 0.8734 is written as "87.34", and 0.5 is
                                                            // written as "50.0".
                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                    + aDoubleSpace + MATCH_START_TAG + ALGO_ATTRIBUTE + "=\""
                                                                    + SIMLIPID_DB_SEARCH + "\" " + SCORE_ATTRIBUTE + "=\""
                                                                    + aDecimalFormat.format(
                                                                    aExportLipidDataToBeUsedForWriting
                                                                    .getScore() * 100) + "\" />");
                                                            aBufferedWriter.newLine();
                                                            aBufferedWriter
                                                                    .write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                            + MATCHSCORES_END_TAG_FOR_WRITING);
                                                        }
                                                        aBufferedWriter.newLine();
                                                        aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                + DATABASE_START_TAG_FOR_WRITING);
                                                        aBufferedWriter.newLine();
                                                        // The "Lipid ID" accession is always written. The
                                                        // PubChem, KEGG and ChEBI accessions follow only
                                                        // when their IDs are non-blank after trimming.
                                                        aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                + aDoubleSpace + ACCESSION_TAG1_FOR_WRITING
                                                                + aExportLipidDataToBeUsedForWriting.getLipidID() + END_TAG_FOR_WRITING);
                                                        if (aExportInCEFLipidData != null) {
                                                            if (aExportInCEFLipidData.getPubChemID().trim().length() > 0) {
                                                                aBufferedWriter.newLine();
                                                                aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                        + aDoubleSpace + ACCESSION_START_TAG + " " + DB_ATTRIBUTE
                                                                        + "=\"" + PUBCHEM_ID_VALUE + "\" " + ID_ATTRIBUTE
                                                                        + "=\"" + aExportInCEFLipidData.getPubChemID()
                                                                        + "\" />");
                                                            }
                                                            if (aExportInCEFLipidData.getKEGGID().trim().length() > 0) {
                                                                aBufferedWriter.newLine();
                                                                aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                        + aDoubleSpace + ACCESSION_START_TAG + " " + DB_ATTRIBUTE
                                                                        + "=\"" + KEGG_ID_VALUE + "\" " + ID_ATTRIBUTE
                                                                        + "=\"" + aExportInCEFLipidData.getKEGGID()
                                                                        + "\" />");
                                                            }
                                                            if (aExportInCEFLipidData.getChebiID().trim().length() > 0) {
                                                                aBufferedWriter.newLine();
                                                                aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                        + aDoubleSpace + ACCESSION_START_TAG + " " + DB_ATTRIBUTE
                                                                        + "=\"" + CHEBI_ID_VALUE + "\" " + ID_ATTRIBUTE
                                                                        + "=\"" + aExportInCEFLipidData.getChebiID()
                                                                        + "\" />");
                                                            }
                                                        }
                                                        aBufferedWriter.newLine();
                                                        aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                + DATABASE_END_TAG_FOR_WRITING);
                                                        aBufferedWriter.newLine();
                                                        aBufferedWriter.write(aBlankSpace + aDoubleSpace + MOLECULE_END_TAG_FOR_WRITING);
                                                        aBufferedWriter.newLine();
                                                        aBufferedWriter.write(aBlankSpace + RESULT_END_TAG_FOR_WRITING);
                                                        aBufferedWriter.flush();
                                                        //Now write the other line of bufferedlines
                                                        for (int j = 0; j < aBufferedLineList.size(); j++) {
                                                            aBufferedWriter.newLine();
                                                            aBufferedWriter.write(aBufferedLineList.get(j).toString());
                                                            aBufferedWriter.flush();
                                                        }
                                                    } else {
                                                        // An existing Results block is edited in place.
                                                        // These flags record which elements the buffered
                                                        // text already holds, and they decide whether
                                                        // Molecule, MatchScores and Database parts are
                                                        // updated or inserted.
                                                        isMoleculeTagPresent = false;
                                                        isDataBaseStartTagPrsent = false;
                                                        isDataBaseEndTagPrsent = false;
                                                        isEmptyDataBaseTagPrsent = false;
                                                        isMatchScoreTagPresent = false;
                                                        aBufferedString = aBufferedLineList.toString();
                                                        if (aBufferedString.indexOf(MOLECULE_START_TAG) != -1) {
                                                            isMoleculeTagPresent = true;
                                                        }
                                                        if (aBufferedString.indexOf(DATABASE_START_TAG) != -1) {
                                                            isDataBaseStartTagPrsent = true;
                                                        }
                                                        if (aBufferedString.indexOf(DATABASE_END_TAG) != -1) {
                                                            isDataBaseEndTagPrsent = true;
                                                        }
                                                        if (aBufferedString.indexOf(DATABASE_EMPTY_TAG) != -1) {
                                                            isEmptyDataBaseTagPrsent = true;
                                                        }
                                                        // A self-closing "Database />" counts as empty only
                                                        // when no separate <Database ... </Database pair is
                                                        // also present. Otherwise the full pair is updated
                                                        // and the empty tag is left alone.
                                                        if (isDataBaseEndTagPrsent && isDataBaseStartTagPrsent) {
                                                            isEmptyDataBaseTagPrsent = false;
                                                        }
                                                        if (aBufferedString.indexOf(MATCHSCORES_START_TAG) != -1) {
                                                            isMatchScoreTagPresent = true;
                                                        }
                                                        aBufferedString = null;
                                                        if (isMoleculeTagPresent) {
                                                            for (int j = 0; j < aBufferedLineList.size(); j++) {
                                                                aBufferedWriter.newLine();
                                                                aLine = aBufferedLineList.get(j).toString();
                                                                if (aLine.indexOf(MOLECULE_START_TAG) != -1) {
                                                                    // Rewrites the name value in place. For the line
                                                                    // `<Molecule name="X" formula="Y">`, aTempLine
                                                                    // becomes `="X" formula="Y">` and aDoubleQuotesIndex
                                                                    // is 1. The kept prefix runs through `name="`, then
                                                                    // the new name is added, then the rest from the
                                                                    // closing quote of "X". When the text after name is
                                                                    // not `="`, the line is left as it is.
                                                                    aIndex = aLine.indexOf(NAME_ATTRIBUTE);
                                                                    if (aIndex != -1) {
                                                                        aTempLine = aLine.substring(aIndex + NAME_ATTRIBUTE.length());
                                                                        if (aTempLine.trim().indexOf("=") == 0) {
                                                                            aDoubleQuotesIndex = aTempLine.indexOf("\"");
                                                                            aTempLine = aTempLine.substring(aTempLine.indexOf("=") + 1);
                                                                            if (aTempLine.trim().indexOf("\"") == 0) {
                                                                                aTempLine = aTempLine.substring(aTempLine.indexOf("\"") + 1);
                                                                                aLine = aLine.substring(0,
                                                                                        aIndex + NAME_ATTRIBUTE.length() + aDoubleQuotesIndex + 1)
                                                                                        + aNameAttributeToSet + aTempLine.substring(aTempLine.indexOf("\""));
                                                                            }
                                                                        }
                                                                    } else {
                                                                        // With no name attribute, the name is inserted right
                                                                        // after "<Molecule", and the original leading
                                                                        // whitespace is kept.
                                                                        aLine = aLine.substring(0, aLine.indexOf("<"))
                                                                                + aLine.trim().substring(0, MOLECULE_START_TAG.length())
                                                                                + " " + NAME_ATTRIBUTE + "=\"" + aNameAttributeToSet + "\""
                                                                                + aLine.trim().substring(MOLECULE_START_TAG.length());
                                                                    }
                                                                    // The formula value is replaced the same way as
                                                                    // name, with the chosen result's composition.
                                                                    aIndex = aLine.indexOf(FORMULA_ATTRIBUTE);
                                                                    if (aIndex != -1) {
                                                                        aTempLine = aLine.substring(aIndex + FORMULA_ATTRIBUTE.length());
                                                                        if (aTempLine.trim().indexOf("=") == 0) {
                                                                            aDoubleQuotesIndex = aTempLine.indexOf("\"");
                                                                            aTempLine = aTempLine.substring(aTempLine.indexOf("=") + 1);
                                                                            if (aTempLine.trim().indexOf("\"") == 0) {
                                                                                aTempLine = aTempLine.substring(aTempLine.indexOf("\"") + 1);
                                                                                aLine = aLine.substring(0,
                                                                                        aIndex + FORMULA_ATTRIBUTE.length() + aDoubleQuotesIndex + 1)
                                                                                        + aExportLipidDataToBeUsedForWriting.getComposition()
                                                                                        + aTempLine.substring(aTempLine.indexOf("\""));
                                                                            }
                                                                        }
                                                                    } else {
                                                                        // With no formula attribute, the formula is inserted
                                                                        // after the second double quote on the line. That is
                                                                        // the closing quote of the first attribute, which is
                                                                        // normally the name set just above.
                                                                        aIndex = aLine.indexOf("\"", aLine.indexOf("\"") + 1);
                                                                        aLine = aLine.substring(0, aIndex + 1) + " " + FORMULA_ATTRIBUTE + "=\""
                                                                                + aExportLipidDataToBeUsedForWriting.getComposition() + "\"" + aLine.substring(aIndex + 1);
                                                                    }
                                                                    aBufferedWriter.write(aLine);
                                                                    if (isMSMSResultToWrite) {
                                                                        // A MatchScores block is added under the Molecule
                                                                        // line only for MS/MS results, and only when none
                                                                        // exists. An existing block is edited in the branch
                                                                        // below instead.
                                                                        if (!isMatchScoreTagPresent) {
                                                                            aBlankSpace = aLine.substring(0, aLine.indexOf("<"));
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter
                                                                                    .write(aBlankSpace + aDoubleSpace
                                                                                            + MATCHSCORES_START_TAG_FOR_WRITING);
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                                    + MATCH_START_TAG + ALGO_ATTRIBUTE + "=\""
                                                                                    + SIMLIPID_DB_SEARCH + "\" "
                                                                                    + SCORE_ATTRIBUTE + "=\""
                                                                                    + aDecimalFormat.format(
                                                                                    aExportLipidDataToBeUsedForWriting
                                                                                    .getScore() * 100)
                                                                                    + "\" />");
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace
                                                                                    + MATCHSCORES_END_TAG_FOR_WRITING);
                                                                        }
                                                                    }
                                                                } else if (isMSMSResultToWrite && aLine.indexOf(MATCHSCORES_START_TAG) != -1
                                                                        && aLine.indexOf("/>") == -1) {
                                                                    aBufferedWriter.write(aLine);
                                                                    aBufferedWriter.flush();
                                                                    j++;
                                                                    isLineToWriteInFile = false;
                                                                    isFirstMatchTag = true;

                                                                    if (j < aBufferedLineList.size()) {
                                                                        aLine = aBufferedLineList.get(j).toString();
                                                                        while (j < aBufferedLineList.size()) {
                                                                            if (aLine.indexOf(MATCHSCORES_END_TAG) != -1) {
                                                                                break;
                                                                            }
                                                                            if (aLine.indexOf(MATCH_START_TAG) != -1) {
                                                                                if (isFirstMatchTag) {
                                                                                    aIndex = aLine.indexOf(ALGO_ATTRIBUTE);
                                                                                    if (aIndex != -1) {
                                                                                        aTempLine = aLine.substring(aIndex + ALGO_ATTRIBUTE.length());
                                                                                        if (aTempLine.trim().indexOf("=") == 0) {
                                                                                            aDoubleQuotesIndex = aTempLine.indexOf("\"");
                                                                                            aTempLine = aTempLine.substring(aTempLine.indexOf("=") + 1);
                                                                                            if (aTempLine.trim().indexOf("\"") == 0) {
                                                                                                aTempLine = aTempLine.substring(aTempLine.indexOf("\"") + 1);
                                                                                                aLine = aLine.substring(0,
                                                                                                        aIndex + ALGO_ATTRIBUTE.length() + aDoubleQuotesIndex + 1)
                                                                                                        + SIMLIPID_DB_SEARCH + aTempLine.substring(aTempLine.indexOf("\""));
                                                                                            }
                                                                                        }
                                                                                    } else {
                                                                                        // With no algo attribute, algo is inserted directly
                                                                                        // after "<Match ". The trailing space in
                                                                                        // MATCH_START_TAG keeps it separated from the tag
                                                                                        // name.
                                                                                        aLine = aLine.substring(0, aLine.indexOf("<"))
                                                                                                + aLine.trim().substring(0, MATCH_START_TAG.length())
                                                                                                + ALGO_ATTRIBUTE + "=\""
                                                                                                + SIMLIPID_DB_SEARCH + "\" "
                                                                                                + aLine.trim().substring(MATCH_START_TAG.length());
                                                                                    }
                                                                                    aIndex = aLine.indexOf(SCORE_ATTRIBUTE);
                                                                                    if (aIndex != -1) {
                                                                                        aTempLine = aLine.substring(aIndex + SCORE_ATTRIBUTE.length());
                                                                                        if (aTempLine.trim().indexOf("=") == 0) {
                                                                                            aDoubleQuotesIndex = aTempLine.indexOf("\"");
                                                                                            aTempLine = aTempLine.substring(aTempLine.indexOf("=") + 1);
                                                                                            if (aTempLine.trim().indexOf("\"") == 0) {
                                                                                                aTempLine = aTempLine.substring(aTempLine.indexOf("\"") + 1);
                                                                                                aLine = aLine.substring(0,
                                                                                                        aIndex + SCORE_ATTRIBUTE.length() + aDoubleQuotesIndex + 1)
                                                                                                        + aDecimalFormat.format(aExportLipidDataToBeUsedForWriting
                                                                                                        .getScore() * 100) + aTempLine.substring(aTempLine.indexOf("\""));
                                                                                            }
                                                                                        }
                                                                                    } else {
                                                                                        aIndex = aLine.indexOf("\"", aLine.indexOf("\"") + 1);
                                                                                        aLine = aLine.substring(0, aIndex + 1) + " " + SCORE_ATTRIBUTE + "=\""
                                                                                                + aDecimalFormat.format(aExportLipidDataToBeUsedForWriting
                                                                                                .getScore() * 100) + "\"" + aLine.substring(aIndex + 1);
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
                                                                                aBufferedWriter.newLine();
                                                                                aBufferedWriter.write(aLine);
                                                                            }
                                                                            j++;
                                                                            if (j < aBufferedLineList.size()) {
                                                                                aLine = aBufferedLineList.get(j).toString();
                                                                            }
                                                                        }
                                                                        // The block held no <Match line, so one is added
                                                                        // before the closing line. Its indentation comes
                                                                        // from that closing line.
                                                                        if (isFirstMatchTag) {
                                                                            aBufferedWriter.newLine();
                                                                            //No Matches Present So Add One Match Tag
                                                                            aBlankSpace = aLine.substring(0, aLine.indexOf("<"));
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + MATCH_START_TAG
                                                                                    + ALGO_ATTRIBUTE + "=\"" + SIMLIPID_DB_SEARCH + "\" "
                                                                                    + SCORE_ATTRIBUTE + "=\""
                                                                                    + aDecimalFormat.format(aExportLipidDataToBeUsedForWriting
                                                                                    .getScore() * 100) + "\" />");
                                                                        }
                                                                        aBufferedWriter.newLine();
                                                                        aBufferedWriter.write(aLine);
                                                                    }
                                                                } else if (aLine.indexOf(DATABASE_START_TAG) != -1
                                                                        && aLine.indexOf("/>") == -1) {
                                                                    aBufferedWriter.write(aLine);
                                                                    aBufferedWriter.flush();
                                                                    aBufferedWriter.newLine();
                                                                    aBlankSpace = aLine.substring(0, aLine.indexOf("<"));
                                                                    aBufferedWriter.write(aBlankSpace + aDoubleSpace + ACCESSION_TAG1_FOR_WRITING
                                                                            + aExportLipidDataToBeUsedForWriting.getLipidID() + END_TAG_FOR_WRITING);
                                                                    if (aExportInCEFLipidData != null) {
                                                                        if (aExportInCEFLipidData.getPubChemID().trim().length() > 0) {
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + ACCESSION_START_TAG + " "
                                                                                    + DB_ATTRIBUTE + "=\"" + PUBCHEM_ID_VALUE + "\" " + ID_ATTRIBUTE + "=\""
                                                                                    + aExportInCEFLipidData.getPubChemID() + "\" />");
                                                                        }
                                                                        if (aExportInCEFLipidData.getKEGGID().trim().length() > 0) {
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + ACCESSION_START_TAG + " "
                                                                                    + DB_ATTRIBUTE + "=\"" + KEGG_ID_VALUE + "\" " + ID_ATTRIBUTE + "=\""
                                                                                    + aExportInCEFLipidData.getKEGGID() + "\" />");
                                                                        }
                                                                        if (aExportInCEFLipidData.getChebiID().trim().length() > 0) {
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + ACCESSION_START_TAG + " "
                                                                                    + DB_ATTRIBUTE + "=\"" + CHEBI_ID_VALUE + "\" " + ID_ATTRIBUTE + "=\""
                                                                                    + aExportInCEFLipidData.getChebiID() + "\" />");
                                                                        }
                                                                    }
                                                                    aBufferedWriter.flush();
                                                                    j++;
                                                                    if (j < aBufferedLineList.size()) {
                                                                        aLine = aBufferedLineList.get(j).toString();
                                                                        while (j < aBufferedLineList.size()) {
                                                                            if (aLine.indexOf(DATABASE_END_TAG) != -1) {
                                                                                break;
                                                                            }
                                                                            if (aLine.indexOf(ACCESSION_START_TAG) == -1) {
                                                                                aBufferedWriter.newLine();
                                                                                aBufferedWriter.write(aLine);
                                                                            }
                                                                            j++;
                                                                            if (j < aBufferedLineList.size()) {
                                                                                aLine = aBufferedLineList.get(j).toString();
                                                                            }
                                                                        }
                                                                        aBufferedWriter.newLine();
                                                                        aBufferedWriter.write(aLine);
                                                                    }
                                                                } else if (isEmptyDataBaseTagPrsent
                                                                        && aLine.indexOf(DATABASE_EMPTY_TAG)
                                                                        != -1) {
                                                                    aBlankSpace = aLine.substring(0, aLine.indexOf("<"));
                                                                    aBufferedWriter.write(aBlankSpace + DATABASE_START_TAG_FOR_WRITING);
                                                                    aBufferedWriter.newLine();
                                                                    aBufferedWriter.write(aBlankSpace + aDoubleSpace + ACCESSION_TAG1_FOR_WRITING
                                                                            + aExportLipidDataToBeUsedForWriting.getLipidID() + END_TAG_FOR_WRITING);
                                                                    if (aExportInCEFLipidData != null) {
                                                                        if (aExportInCEFLipidData.getPubChemID().trim().length() > 0) {
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + ACCESSION_START_TAG + " "
                                                                                    + DB_ATTRIBUTE + "=\"" + PUBCHEM_ID_VALUE + "\" " + ID_ATTRIBUTE + "=\""
                                                                                    + aExportInCEFLipidData.getPubChemID() + "\" />");
                                                                        }
                                                                        if (aExportInCEFLipidData.getKEGGID().trim().length() > 0) {
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + ACCESSION_START_TAG + " "
                                                                                    + DB_ATTRIBUTE + "=\"" + KEGG_ID_VALUE + "\" " + ID_ATTRIBUTE + "=\""
                                                                                    + aExportInCEFLipidData.getKEGGID() + "\" />");
                                                                        }
                                                                        if (aExportInCEFLipidData.getChebiID().trim().length() > 0) {
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + ACCESSION_START_TAG + " "
                                                                                    + DB_ATTRIBUTE + "=\"" + CHEBI_ID_VALUE + "\" " + ID_ATTRIBUTE + "=\""
                                                                                    + aExportInCEFLipidData.getChebiID() + "\" />");
                                                                        }
                                                                    }
                                                                    aBufferedWriter.newLine();
                                                                    aBufferedWriter.write(aBlankSpace + DATABASE_END_TAG_FOR_WRITING);
                                                                } else if (!isDataBaseStartTagPrsent
                                                                        && aLine.indexOf(MOLECULE_END_TAG) != -1) {
                                                                    aBlankSpace = aLine.substring(0, aLine.indexOf("<"));
                                                                    aBufferedWriter.write(aBlankSpace + aDoubleSpace + DATABASE_START_TAG_FOR_WRITING);
                                                                    aBufferedWriter.newLine();
                                                                    aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                            + ACCESSION_TAG1_FOR_WRITING + aExportLipidDataToBeUsedForWriting.getLipidID() + END_TAG_FOR_WRITING);
                                                                    if (aExportInCEFLipidData != null) {
                                                                        if (aExportInCEFLipidData.getPubChemID().trim().length() > 0) {
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace + ACCESSION_START_TAG + " "
                                                                                    + DB_ATTRIBUTE + "=\"" + PUBCHEM_ID_VALUE + "\" " + ID_ATTRIBUTE + "=\""
                                                                                    + aExportInCEFLipidData.getPubChemID() + "\" />");
                                                                        }
                                                                        if (aExportInCEFLipidData.getKEGGID().trim().length() > 0) {
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace + ACCESSION_START_TAG + " "
                                                                                    + DB_ATTRIBUTE + "=\"" + KEGG_ID_VALUE + "\" " + ID_ATTRIBUTE + "=\""
                                                                                    + aExportInCEFLipidData.getKEGGID() + "\" />");
                                                                        }
                                                                        if (aExportInCEFLipidData.getChebiID().trim().length() > 0) {
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace + ACCESSION_START_TAG + " "
                                                                                    + DB_ATTRIBUTE + "=\"" + CHEBI_ID_VALUE + "\" " + ID_ATTRIBUTE + "=\""
                                                                                    + aExportInCEFLipidData.getChebiID() + "\" />");
                                                                        }
                                                                    }
                                                                    aBufferedWriter.newLine();
                                                                    aBufferedWriter.write(aBlankSpace + aDoubleSpace + DATABASE_END_TAG_FOR_WRITING);
                                                                    aBufferedWriter.newLine();
                                                                    aBufferedWriter.write(aLine);
                                                                } else {
                                                                    aBufferedWriter.write(aLine);
                                                                }
                                                                aBufferedWriter.flush();
                                                            }
                                                        } else {
                                                            // A Results element without a Molecule gets a full
                                                            // Molecule element, with optional MatchScores and
                                                            // Database, written right after the <Results line.
                                                            // All buffered lines are still written in their
                                                            // original order.
                                                            for (int j = 0; j < aBufferedLineList.size(); j++) {
                                                                aBufferedWriter.newLine();
                                                                aLine = aBufferedLineList.get(j).toString();
                                                                aBufferedWriter.write(aLine);
                                                                if (aLine.indexOf(RESULT_START_TAG) != -1) {
                                                                    aBlankSpace = aLine.substring(0, aLine.indexOf("<"));
                                                                    aBufferedWriter.newLine();
                                                                    aBufferedWriter.write(aBlankSpace + aDoubleSpace + MOLECULE_START_TAG + " "
                                                                            + NAME_ATTRIBUTE + "=\"" + aNameAttributeToSet + "\" "
                                                                            + FORMULA_ATTRIBUTE + "=\""
                                                                            + aExportLipidDataToBeUsedForWriting.getComposition() + "\">");
                                                                    if (isMSMSResultToWrite) {
                                                                        aBufferedWriter.newLine();
                                                                        aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                                + MATCHSCORES_START_TAG_FOR_WRITING);
                                                                        aBufferedWriter.newLine();
                                                                        aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                                + aDoubleSpace + MATCH_START_TAG + ALGO_ATTRIBUTE + "=\""
                                                                                + SIMLIPID_DB_SEARCH + "\" " + SCORE_ATTRIBUTE + "=\""
                                                                                + aDecimalFormat.format(
                                                                                aExportLipidDataToBeUsedForWriting
                                                                                .getScore() * 100) + "\" />");
                                                                        aBufferedWriter.newLine();
                                                                        aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                                + MATCHSCORES_END_TAG_FOR_WRITING);
                                                                    }
                                                                    aBufferedWriter.newLine();
                                                                    aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                            + DATABASE_START_TAG_FOR_WRITING);
                                                                    aBufferedWriter.newLine();
                                                                    aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                            + aDoubleSpace + ACCESSION_TAG1_FOR_WRITING
                                                                            + aExportLipidDataToBeUsedForWriting.getLipidID() + END_TAG_FOR_WRITING);
                                                                    if (aExportInCEFLipidData != null) {
                                                                        if (aExportInCEFLipidData.getPubChemID().trim().length() > 0) {
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                                    + aDoubleSpace + ACCESSION_START_TAG + " " + DB_ATTRIBUTE + "=\""
                                                                                    + PUBCHEM_ID_VALUE + "\" " + ID_ATTRIBUTE + "=\""
                                                                                    + aExportInCEFLipidData.getPubChemID() + "\" />");
                                                                        }
                                                                        if (aExportInCEFLipidData.getKEGGID().trim().length() > 0) {
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                                    + aDoubleSpace + ACCESSION_START_TAG + " " + DB_ATTRIBUTE + "=\""
                                                                                    + KEGG_ID_VALUE + "\" " + ID_ATTRIBUTE + "=\""
                                                                                    + aExportInCEFLipidData.getKEGGID() + "\" />");
                                                                        }
                                                                        if (aExportInCEFLipidData.getChebiID().trim().length() > 0) {
                                                                            aBufferedWriter.newLine();
                                                                            aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                                    + aDoubleSpace + ACCESSION_START_TAG + " " + DB_ATTRIBUTE + "=\""
                                                                                    + CHEBI_ID_VALUE + "\" " + ID_ATTRIBUTE + "=\""
                                                                                    + aExportInCEFLipidData.getChebiID() + "\" />");
                                                                        }
                                                                    }
                                                                    aBufferedWriter.newLine();
                                                                    aBufferedWriter.write(aBlankSpace + aDoubleSpace + aDoubleSpace
                                                                            + DATABASE_END_TAG_FOR_WRITING);
                                                                    aBufferedWriter.newLine();
                                                                    aBufferedWriter.write(aBlankSpace + aDoubleSpace + MOLECULE_END_TAG_FOR_WRITING);
                                                                }
                                                                aBufferedWriter.flush();
                                                            }
                                                        }
                                                    }
                                                    aBufferedLineList = null;
                                                    continue;
                                                }
                                                aBufferedWriter.newLine();
                                                aBufferedWriter.write(aNextLine);
                                                aBufferedWriter.flush();
                                            }
                                            // Writes the </Compound line after the compound's
                                            // other lines.
                                            aBufferedWriter.newLine();
                                            aBufferedWriter.write(aNextLine);
                                            aBufferedWriter.flush();
                                            continue;
                                        }
                                        aBufferedWriter.newLine();
                                        aBufferedWriter.write(aNextLine);
                                        aBufferedWriter.flush();
                                    }// while ends
                                }
                            }
                            // This flag is set for every file that reaches this point without an
                            // exception. That includes a file whose first line lacks "<CEF", where
                            // the output is left empty.
                            isResultExportedForAtLeastOneFile = true;
                            aBufferedReader.close();
                            aBufferedWriter.close();
                        } catch (Exception theException) {
                            try {
                                aOutputFile = null;
                                aBufferedReader.close();
                                aBufferedWriter.close();
                            } catch (Exception e) {
                            }
                            aResultsNotWriteInFilePathList.add(aFileToBeParsed.getAbsolutePath());
                            theException.printStackTrace();
                        }
                        // Per-file state is cleared so that the next file starts fresh and
                        // deleteFile has no stale file to act on.
                        aOutputFile = null;
                        aBufferedReader = null;
                        aBufferedWriter = null;
                        aScanNoExportLipidObjMap = null;
                        aCompoundNoScanNoListOfListMap = null;
                        aLipidIDExportCEFLipidDataObjectMap = null;
                        System.gc();
                    } else {
                        // A source file that is missing, or that lives in the output folder
                        // itself, is reported as not written.
                        aResultsNotWriteInFilePathList.add(aFileToBeParsed.getAbsolutePath());
                    }
                }
            }
        }

        /**
         * Holds the absolute paths of source files that were skipped or failed.
         */
        public List getResultsNotWriteInFilePathList() {
            return aResultsNotWriteInFilePathList;
        }

        public boolean getIsResultExportedForAtLeastOneFile() {
            return isResultExportedForAtLeastOneFile;
        }

        /**
         * Closes the open reader and writer, but only when both are set, and then deletes the
         * output file currently being written. After a file finishes or fails, aOutputFile is
         * null, so no finished file is deleted.
         */
        public void deleteFile() {
            try {
                if (aBufferedReader != null && aBufferedWriter != null) {
                    aBufferedReader.close();
                    aBufferedWriter.close();
                }
                if (aOutputFile != null && aOutputFile.exists()) {
                    aOutputFile.delete();
                }
            } catch (Exception theException) {
                theException.printStackTrace();
            }
        }}}
