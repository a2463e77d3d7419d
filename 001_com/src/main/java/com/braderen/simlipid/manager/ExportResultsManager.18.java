package com.braderen.simlipid.manager;
import com.braderen.product.data.HelpFileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.CEFExportFilterParameters;
import com.braderen.simlipid.data.ExportMSAndMSMSDataResultsParams;
import com.braderen.simlipid.data.ExportResultsParameters;
import com.braderen.simlipid.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.ExportMSAndMSMSDataResultsDlg;
import com.braderen.simlipid.gui.ExportMSAndMSMSSetResultsDlg;
import com.braderen.simlipid.gui.ExportProfiledMSSpectraSetResultsDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Runs the export-results dialogs and the CEF export behind a progress dialog. Each inner Runnable
 * builds its dialog off the calling thread, then marks the shared progress dialog as completed
 * unless it was cancelled.
 */
public class ExportResultsManager
{
	private TopFrame topFrame;
	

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
		}
	}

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
	}
}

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
		}
	}

/**
 * Runnable that writes search results for the selected files into CEF files in the output folder,
 * optionally normalising intensity against an internal standard file.
 */
private class GetAndWriteResultsInCefFilePrgBarClass implements Runnable
{
	private SLProgressBarDlg slProgressBarDlg;
	
	
	private MSProfileModule  msProfileModule;
	
	private List             selectedFileNamesList;

	private List			 resultsNotWriteInFilePathList;
	
	private String           outputFolderPath;
	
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
}
}
