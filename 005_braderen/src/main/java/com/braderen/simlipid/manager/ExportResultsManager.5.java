package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.GenerateReportHTPSelectParentsDlg;
import com.braderen.simlipid.gui.GenerateReportHTPSelectProfilesDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.gui.SelectCEFProfilesDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FilenameFilter;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;

public class ExportResultsManager {

	private TopFrame itsTopFrame;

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
		}
	}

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
		}
	}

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
		}
	}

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
	}

}
