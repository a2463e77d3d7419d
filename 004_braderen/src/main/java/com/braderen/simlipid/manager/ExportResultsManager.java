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

public class ExportResultsManager 
{
	private TopFrame itsTopFrame;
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
    }
}
