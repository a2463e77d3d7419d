package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.PCustomFileFilter;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.control.Parser;
import com.braderen.simlipid.data.AverageData;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.AgilentCEFSpecifyRangeDlg;
import com.braderen.simlipid.gui.LoadAgilentCEFScanDialog;
import com.braderen.simlipid.gui.LoadBrukerFidScanDialog;
import com.braderen.simlipid.gui.LoadBrukerScanDialog;
import com.braderen.simlipid.gui.LoadProfilesDialog;
import com.braderen.simlipid.gui.LoadScanDialog;
import com.braderen.simlipid.gui.LoadThermoRAWScanDialog;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.ParserFactory;
import com.braderen.toolkit300.utility.PFileChooser;

import java.awt.Cursor;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * This class is a Manager class which provides Profile Management services.
 * 
 */
public class ProfileManager extends AbstractManager {
	
	/**
	 * Holds the reference of the Top Frame of the application.
	 */
	private TopFrame itsTopFrame;
	
	/**
	 * Holds the folder location in which the selected files are present.
	 */
	private String itsFolderLocation = "";
	
	/**
	 * Holds the Fid file name from selected file.
	 */
	private String itsActualFidFileName = "";
	
	/**
	 * This is the reference of Profile Module.
	 */
	private ProfileModule itsProfileModule;
	
	/**
	 * This is the reference of Sim SL ProgressBar Dialog.
	 */
	private SLProgressBarDlg itsSLProgressBarDlg;
	
	/**
	 * Array of selected Multiple Files Path.
	 */
	private File itsMultipleFileArray[] = null;
	
	
	/**
	 * List of Profiles which already exists for Profiles Load.
	 */
	private List itsAlreadyExistProfileList = null;
	
	/**
	 * List of File name for which Error Message Log need to be shown.
	 */
	private List itsMSGLogFileList = new ArrayList();
	
	/**
	 * List of File name for which Error Message Log for WIFF file loading need to be shown.
	 */
	private List itsWiffErrorFileList;
	
	/**
	 * List of File name for which Name is not allowed.
	 */
	private List itsFileNameNotAllowedList;
	
	/**
	 * List of Averaged profile List for Message Log.
	 */
	private List itsAveragedProfileNoList  = null;
	
	/**
	 * This map holds the error scans of the loaded files.
	 */
	private Map itsFileErrorSheetMap = new LinkedHashMap();
	
	/**
	 * This map holds the error sheet names.
	 */
	private Map itsErrorSheetNameMap = new LinkedHashMap();
	
	/**
	 * This map holds the File Name as Key and already loaded ScanNo as value.
	 */
	private Map itsAlreadyLoadedScanNoListMap = new HashMap();
	
	/**
	 * The map holds pkl file name and its peak list as key and value.
	 */
	private Map itsPKLProfileMap;
	
	/**
	 * This map holds, per file, the scan numbers with invalid parent precursor data.
	 */
	private Map<String,List<Integer>> itsFileErrorParentPrecursorMap = new LinkedHashMap<String, List<Integer>>();
	
	/**
	 * Holds the Relative Intensity.
	 */
	private float itsRelIntensity = 0.0f;
	
	/**
	 * Vector to hold PKL Profiles.
	 */
	private Vector itsProfileRowsVector = new Vector();
	
	/**
	 * Flag passed to the scan loading progress bars.
	 */
	private boolean isOpen = false;
	
	/**
	 * To hold the PKL success's Boolean.
	 */
	private boolean itsIsPKLSuccess;
	
	/**
	 * To hold the PKL any PKL Profile remaining's Boolean.
	 */
	private boolean itsIsAnyPKLProfileRemaining;
	
	/**
	 * A boolean value is used to decide whether to use CompassXtract libraries
	 * for reading Bruker files.
	 */
	private boolean isToUseCompassXtractForBrukerFiles = false;
	
	/**
	 * Lcd error File List.
	 */
	private List lcdErrorFileList;
	
	/**
	 * Waters qqQ Error File List.
	 */
	private List watersQqQErrorFileList ;
	
	/**
	 * This method loads profile as needed to the database.
	 */
	private void loadMultipleFiles(int theAlreadyLoadedProfilesCount) {
		
		// Loads the files picked in a multi-select chooser as profiles, routing each file type to
		// its own scan-reading progress bar, selection dialog and log.
		// theAlreadyLoadedProfilesCount is checked against TopFrame.MAX_PROFILES_LOAD_COUNT before
		// anything is read, so a pick of 3 files with 98 loaded and a limit of 100 is refused
		// outright. Every early return below first resets the wait cursor to the default cursor,
		// except a few cancel paths that return straight away.
		boolean aCondition = true;
		boolean aIsError = false;
		
		boolean aIsLoadProfilesTxtXlsDlgOK = false;
		boolean aIsPKLProfileAlreadyExist = false;
		String aLoadedPKLProfileNamesStr = "";
		// The per-load lists and maps are rebuilt on every call, so errors from an earlier load
		// never show up in this load's message logs.
		itsFileNameNotAllowedList = new ArrayList();
		itsMSGLogFileList = new ArrayList();
		itsFileErrorSheetMap = new LinkedHashMap();
		itsErrorSheetNameMap = new LinkedHashMap();
		List aSelScanFilePathList = new ArrayList();
		itsAlreadyLoadedScanNoListMap = new HashMap();
		
		itsActualFidFileName = "";
		// isOpen is set before any progress bar is built because the mzXML and Thermo bars read it
		// through setOpen, and the WIFF branch only shows its information log while it is true.
		isOpen = true;
		ArrayList<ArrayList> aLoadedProfileNoList = null;
		ArrayList<ArrayList> aMaxTICList = null;
		ArrayList<ArrayList> aMaxBPIList = null;
		List<AverageProfilesParameters> aAverageProfilesParametersList = null;
		List aToBeAddedInTreeProfileNoListsList = null;
		Map aSampleNameNotLoadedScanNoMapForWiff = null;
		Map eventNameNotLoadedScanNoMapForLcd = null;
		Map functionNameNotLoadedScanNoMapForWaters = null;
		
		// The last folder the user visited is kept in a file under the working directory, so the
		// chooser reopens where the previous load left off.
		String aDataFilePath = System.getProperty("user.dir") + System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("SAVE_LOAD_PROFILES_PATH_FILE_NAME");
		String aSelectedProfilePath = "";
		String aLastVisitedDir = "";
		String aTypeOfFile = "";
		if(new File(aDataFilePath).exists()) {
			// The stored object is turned into a string with toString, so the file must hold a
			// non-null object whenever it exists.
			aSelectedProfilePath = readObjectFromFile(aDataFilePath).toString();
		}
		if (aSelectedProfilePath != null && !aSelectedProfilePath.equals("")) {
			aLastVisitedDir = aSelectedProfilePath;
		} else {
			aLastVisitedDir = System.getProperty("user.dir");
		}
		File aDefaultPath = new File(aLastVisitedDir);
		// A stored folder that no longer exists is created again, so the chooser always gets a
		// real directory to open in.
		if (!aDefaultPath.exists()) {
			aDefaultPath.mkdir();
		}
		
		PFileChooser aPFileChooser = itsTopFrame.createMultipleFileChooser(aLastVisitedDir);
		aCondition = aPFileChooser.showOpenDialog(itsTopFrame) == JFileChooser.APPROVE_OPTION;
		
		// The relative intensity is read from the chooser even when the user cancels, but it only
		// reaches the profile module inside the approved branch.
		setRelIntensity(aPFileChooser.getRelIntensityFieldValue());
		
		// The description of the chosen filter, not the file extension, decides the format code
		// below, so renaming a filter description changes which branch runs.
		aTypeOfFile = aPFileChooser.getFileFilter().getDescription();
		
		int aFileFormat = -1;
		if (aCondition) {

			if (aPFileChooser != null) {
				TopFrame.ProfileFileFilter = (PCustomFileFilter) aPFileChooser.getFileFilter();
				// The chosen filter and the selected path are stored for the next session only
				// after the user approves.
				writeObjectToFile(aPFileChooser.getSelectedFile().getAbsolutePath(),aDataFilePath);
			}
			if (aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) != -1
					|| aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) != -1
					|| aTypeOfFile.indexOf(MenuBundle
							.getValue("BRUKER_FILE_TYPE_BAF")) != -1) {
				// For the Bruker YEP, FID and BAF types only the single selected file or folder is
				// kept, even if the chooser returned more than one.
				itsMultipleFileArray = new File[1];
				itsMultipleFileArray[0] = aPFileChooser.getSelectedFile();
			} else {
				itsMultipleFileArray = aPFileChooser.getSelectedFiles();
			}
			
			// The project-wide profile limit counts the selected files, not the profiles they will
			// produce, so a file holding many samples still counts as one here.
			if ((theAlreadyLoadedProfilesCount + itsMultipleFileArray.length) > TopFrame.MAX_PROFILES_LOAD_COUNT) {
				JOptionPane.showMessageDialog(itsTopFrame, "In a project, you can load up to "
								+ TopFrame.MAX_PROFILES_LOAD_COUNT
								+ " profiles.\n"
								+ theAlreadyLoadedProfilesCount
								+ " profiles "
								+ "are already loaded. You can load "
								+ (TopFrame.MAX_PROFILES_LOAD_COUNT - theAlreadyLoadedProfilesCount)
								+ " more.",PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);

				return;
			}
			
			((MSProfileModule) itsProfileModule).setRelIntensity(itsRelIntensity);
			
			itsTopFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// The exact matches for PKL and MSE are tested first, because their descriptions may
			// also contain the substrings tested below. Order matters: "raw" is tested before the
			// mzXML and mzData checks, and "xml" comes after "mzXML", so an mzXML filter never
			// falls into the mzData code 6. A description matching none of these leaves the code
			// at -1, which later falls into the generic text/xls path.
			if (aTypeOfFile.equals(MenuBundle.getValue("PKLFILE_DESCRIPTION"))) {
				aFileFormat = 9;
			} else if (aTypeOfFile.equals(MenuBundle.getValue("MSEDATAFILE_DESCRIPTION"))) {
				aFileFormat = 10;
			} else if (aTypeOfFile.indexOf("txt") != -1) {
				aFileFormat = 4;
			} else if (aTypeOfFile.indexOf("xls") != -1) {
				aFileFormat = 3;
			} else if (aTypeOfFile.indexOf("wiff") != -1) {
				aFileFormat = 8;
			} else if (aTypeOfFile.indexOf("t2d") != -1) {
				aFileFormat = 7;
			} else if (aTypeOfFile.indexOf("raw") != -1) {
				// Raw files share one filter, and the Waters flags on the top frame split them
				// into Waters (16) and Thermo (12).
				if(itsTopFrame.isWatersQqQFile()
						|| itsTopFrame.isWatersOtherFile()) {
					aFileFormat = 16;
				} else {
					aFileFormat = 12;
				}
			} else if (aTypeOfFile.indexOf("mzXML") != -1
					|| aTypeOfFile.indexOf("mzxml") != -1) {
				aFileFormat = 5;
			} else if (aTypeOfFile.indexOf("mzData") != -1
					|| aTypeOfFile.indexOf("mzdata") != -1
					|| aTypeOfFile.indexOf("xml") != -1) {
				aFileFormat = 6;
			} else if (aTypeOfFile.indexOf(MenuBundle
					.getValue("BRUKER_FILE_TYPE_YEP")) != -1
					|| aTypeOfFile.indexOf(MenuBundle
							.getValue("BRUKER_FILE_TYPE_FID")) != -1
					|| aTypeOfFile.indexOf(MenuBundle
							.getValue("BRUKER_FILE_TYPE_BAF")) != -1) {
				aFileFormat = 11;
			} else if(aTypeOfFile.indexOf(MenuBundle.getValue("AGILENT_CEF_FILE_FORMAT")) != -1) {
				aFileFormat = 13;
			} else if(aTypeOfFile.indexOf("lcd") != -1) {
				aFileFormat = 15;
			}
			
			// Per-format batch limits. mzData, mzXML, Thermo, WIFF and LCD allow 200 files.
			// Agilent CEF allows 100 in batch mode and 3 otherwise. Waters allows 500 in batch
			// mode, otherwise 20 for QqQ and 3 for other Waters files. Going over the limit aborts
			// the whole load before any file is read.
			if(itsMultipleFileArray.length > 200 
					&& (aFileFormat == 6
							|| aFileFormat == 5
							|| aFileFormat == 12
							|| aFileFormat == 8
							|| aFileFormat == 15)) {
				JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("MAX_FILES_LOAD_LIMIT1") + 200 + MSGBundle.getValue("MAX_FILES_LOAD_LIMIT2"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				return;
			} else if(aFileFormat == 13) {
				if(itsTopFrame.getIsAgilentCEFFileLoadInBatchMode() 
						&& itsMultipleFileArray.length > 100) {
					JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("MAX_FILES_LOAD_LIMIT1") + 100 + MSGBundle.getValue("MAX_FILES_LOAD_LIMIT2"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				} else if(!itsTopFrame.getIsAgilentCEFFileLoadInBatchMode()
						&& itsMultipleFileArray.length > 3) {
					JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("MAX_FILES_LOAD_LIMIT1") + 3 + MSGBundle.getValue("MAX_FILES_LOAD_LIMIT2"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				} 
			} else if(aFileFormat == 16) {
				if(itsTopFrame.isWatersFileLoadInBatchMode()
						&& itsMultipleFileArray.length > 500) {
					JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("MAX_FILES_LOAD_LIMIT1") + 500 + MSGBundle.getValue("MAX_FILES_LOAD_LIMIT2"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				} else if(!itsTopFrame.isWatersFileLoadInBatchMode()){
					if(itsTopFrame.isWatersQqQFile()
							&& itsMultipleFileArray.length > 20) {
						JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("MAX_FILES_LOAD_LIMIT1") + 20 + MSGBundle.getValue("MAX_FILES_LOAD_LIMIT2"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					} else if(itsTopFrame.isWatersOtherFile()
							&& itsMultipleFileArray.length > 3) {
						JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("MAX_FILES_LOAD_LIMIT1") + 3 + MSGBundle.getValue("MAX_FILES_LOAD_LIMIT2"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}
				}
			}
			
			

			// YEP and BAF need the vendor libraries up front, while FID is only checked later when
			// no row data comes back, so FID can still load without them.
			if ((aFileFormat == 11)
					&& (aTypeOfFile.indexOf(MenuBundle
							.getValue("BRUKER_FILE_TYPE_YEP")) != -1 || aTypeOfFile
							.indexOf(MenuBundle
									.getValue("BRUKER_FILE_TYPE_BAF")) != -1)) {
				/*
				 * This is the check put for Bruker YEP and BAF file formats.
				 * These file formats need CompassXtract dll to be installed
				 * i.e. Bruker Daltonics products should be installed.
				 */
				if (!itsTopFrame.isBrukerDaltonicsInstalled()) {
					itsTopFrame
							.createApplicationNotInstalledMsgDialog(
									MSGBundle
											.getValue("COMPASS_XTRACT_NOT_INSTALLED"),
									FileBundle.getValue("LOAD_PROFILES_HELP_FILE"),
									FileBundle
											.getValue("LOAD_PROFILES_BRUKER_BOOKMARK_HELP_FILE"));
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				// Once set, this flag is never reset in this method, so it stays true for later
				// loads in the same session.
				isToUseCompassXtractForBrukerFiles = true;
			}

			
			Parser aParser = null;
			int aNodeType = 0 ;
			// The first selected file decides the folder location and, for the WIFF, LCD and
			// Waters paths, the base name used in messages and for deleting temporary text files.
			String aTempStr = itsMultipleFileArray[0].toString();

			// The folder is cut at the last backslash, so a path without a backslash makes
			// substring throw.
			itsFolderLocation = aTempStr.substring(0, aTempStr.lastIndexOf('\\'));

			List aFileNameList = null;

			String MSDATASEARCH_NODE = MenuBundle.getValue("MSDATASEARCH_NODE");
			String DATABASESEARCH_NODE = MenuBundle.getValue("DATABASESEARCH_NODE");
			String LIPID_QUANTITATION = MenuBundle.getValue("LIPID_QUANTITATION");

			String PROJECT_NAME = itsTopFrame.getProjectManager().getProjectInfo().getProjectName();
			// A file whose base name, cut at the first dot, matches a reserved tree node or the
			// project name is set aside and never loaded, so it cannot clash with those tree
			// labels.
			for (int i = 0; i < itsMultipleFileArray.length; i++) {
				String aFileNameStr = itsMultipleFileArray[i].toString();
				if(aFileNameStr.indexOf(".") != -1) {
					// The match uses the full path string up to the first dot, so a dot in a
					// folder name shortens the name compared here.
					aFileNameStr = aFileNameStr.substring(0, aFileNameStr.indexOf('.'));
				}
				if (aFileNameStr.equalsIgnoreCase(MSDATASEARCH_NODE) || aFileNameStr.equalsIgnoreCase(DATABASESEARCH_NODE) 
						|| aFileNameStr.equalsIgnoreCase(LIPID_QUANTITATION) || aFileNameStr.equalsIgnoreCase(PROJECT_NAME)) {
					itsFileNameNotAllowedList.add(aFileNameStr);
				} else {
					aSelScanFilePathList.add(aFileNameStr);
				}
			}

			Map aScanDataMap = null;
			Map aSampleVectorMap = null;
			Map aCycleExpVectorMap = null;
			Map eventMapL = null;
			Map functionMapL = null;
			Map aSelFileIsDataAvailableListMapForBruker = null;
			Map aSelFileProfileLineDataMapForBruker = null;
			Map aProfileNameFidFilePathMapForFid = null;
			Vector aRowDataVectorForFid = null;
			boolean aIsLineDataAvailableForAnyScanOfProfileForFid = false;
			boolean aIsProfileDataAvailableForAnyScanOfProfileForFid = false;
			boolean aIsPeakListAvailableForAnyProfileForFid = false;
			List aErrorFidFilePathList = null;
			Map aProfileNameBafYepFilePathMap = null;

			// This local progress dialog hides the field of the same name. The code below works
			// only on this instance until the generic and PKL paths assign the field itself.
			SLProgressBarDlg itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LOAD_MZXML_MZDATA"), MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));

			// Each reader path below follows the same order. The scan reader starts on its own
			// thread, then the progress dialog is shown and blocks until it closes. Option 2 from
			// the dialog means the user stopped, which ends the load before any result is read.
			if (aFileFormat == 5) {

				aNodeType = 2;
				String aTitle = MenuBundle.getValue("LOAD_MZXML_MZDATA");
				// The same format code 5 serves the Bruker branch when the filter text has no
				// "mzXML", and only the dialog title differs.
				if(aTypeOfFile.indexOf("mzXML") == -1) aTitle = MenuBundle.getValue("LOAD_BRUKER");
				MultipleLoadScanProgressBar aMultipleLoadScanProgressBarObj = new MultipleLoadScanProgressBar(itsSLProgressBarDlg,aFileFormat,itsTopFrame,aTitle,MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"),theAlreadyLoadedProfilesCount);
				aMultipleLoadScanProgressBarObj.setOpen(isOpen);
				Thread aLoadScanThread = new Thread(aMultipleLoadScanProgressBarObj);
				aLoadScanThread.start();
				
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				if(itsSLProgressBarDlg.getOption() == 2) {
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				aScanDataMap = aMultipleLoadScanProgressBarObj.getScanDataMap();
				aFileNameList = aMultipleLoadScanProgressBarObj.getFileNameList();
				

			} else if (aFileFormat == 6) {
				aNodeType = 2;
				MultipleLoadScanProgressBar aSLProgBarObj = new MultipleLoadScanProgressBar(itsSLProgressBarDlg,aFileFormat,itsTopFrame,MenuBundle.getValue("LOAD_MZXML_MZDATA"), MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"),theAlreadyLoadedProfilesCount);
				Thread aLoadScanThread = new Thread(aSLProgBarObj);
				aLoadScanThread.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				if(itsSLProgressBarDlg.getOption() == 2) {
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				aScanDataMap = aSLProgBarObj.getScanDataMap();
				aFileNameList = aSLProgBarObj.getFileNameList();
				
			} else if(aFileFormat == 8) {
				File aFile = new File(System.getProperty("user.dir")
															+ System.getProperty("file.separator")
															+ FileBundle.getValue("DATA_FILES_FOLDER")
															+ System.getProperty("file.separator")
															+ FileBundle.getValue("WIFF_LAUNCH"));
				// Before WIFF reading, an information log is shown if the launch marker file
				// exists, and ticking its checkbox deletes the marker so the log is not shown
				// again.
				if(isOpen) {
					if(aFile.exists()) {
						ViewLog aViewLog = new ViewLog(itsTopFrame, PApplication.APP_TITLE);
						PApplication.itsMessageDoc.clear();
						String aMessage = MenuBundle.getValue("WIFF_INFORMATION_MSG");
						PApplication.itsMessageDoc.insertNormalMsg(aMessage);
						aViewLog.setCheckBoxMessage(MenuBundle.getValue("WIFF_CHECKBOX_MSG_FOR_LOG"));
						aViewLog.removeCancelButton();
						aViewLog.setActionAndShowHelpButton();
						aViewLog.setSize(aViewLog.getSize().width,aViewLog.getSize().height - 100);
						// The log is centred on the top frame after being made 100 pixels shorter.
						int aHorzLocation = itsTopFrame.getWidth() / 2 - aViewLog.getSize().width / 2;
						int aVertLocation = itsTopFrame.getHeight() / 2 - aViewLog.getSize().height / 2;
						aViewLog.setLocation(aHorzLocation,aVertLocation);
						if(aViewLog.showWithCheckBox(true)) {
							aFile.delete();
						}
					}
				}
				aParser = ParserFactory.getParser(8);
				itsSLProgressBarDlg.hideStopButton(false);
				MultipleLoadScanProgressBar aSLProgBarObj = new MultipleLoadScanProgressBar(itsSLProgressBarDlg,aFileFormat,itsTopFrame,MenuBundle.getValue("LOAD_WIFF"), MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"),theAlreadyLoadedProfilesCount);
				Thread aLoadScanThread = new Thread(aSLProgBarObj);
				aLoadScanThread.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				if(itsSLProgressBarDlg.getOption() == 2) {
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				aSampleVectorMap = aSLProgBarObj.getSampleVectorMap();
				aCycleExpVectorMap = aSLProgBarObj.getCycleExpMap();
			} else if(aFileFormat == 11) {
				
				String aTitle = MenuBundle.getValue("LOAD_BRUKER");
				String aMessage = "";
				aMessage = MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FOLDER");
				MultipleLoadScanProgressBar aMultipleLoadScanProgressBar = new MultipleLoadScanProgressBar(itsSLProgressBarDlg,aFileFormat,itsTopFrame,aTitle,aMessage,theAlreadyLoadedProfilesCount);
				aMultipleLoadScanProgressBar.setBrukerFileType(aTypeOfFile);
				Thread aLoadScanThread = new Thread(aMultipleLoadScanProgressBar);
				aLoadScanThread.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(aMessage);
				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				if(itsSLProgressBarDlg.getOption() == 2) {
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				// The Bruker reader fills different results for FID than for YEP and BAF, so only
				// the matching set is read back. The other set stays null, and the branch further
				// down must take the same FID test.
				if(aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) == -1) {
					aScanDataMap = aMultipleLoadScanProgressBar.getScanDataMap();
					aFileNameList = aMultipleLoadScanProgressBar.getFileNameList();
					aSelFileProfileLineDataMapForBruker = aMultipleLoadScanProgressBar.getSelFileProfileLineDataMapForBruker();
					aSelFileIsDataAvailableListMapForBruker = aMultipleLoadScanProgressBar.getSelFileIsDataAvailableListMapForBruker();
					aProfileNameBafYepFilePathMap = aMultipleLoadScanProgressBar.getProfileNameBafYepFilePathMap();
				} else {
					aErrorFidFilePathList = aMultipleLoadScanProgressBar.getErrorFidFilePathList();
					aRowDataVectorForFid = aMultipleLoadScanProgressBar.getRowDataVectorForFid();
					aIsLineDataAvailableForAnyScanOfProfileForFid = aMultipleLoadScanProgressBar.getIsLineDataAvailableForAnyScanOfProfileForFid();
					aIsProfileDataAvailableForAnyScanOfProfileForFid = aMultipleLoadScanProgressBar.getIsProfileDataAvailableForAnyScanOfProfileForFid();
					aIsPeakListAvailableForAnyProfileForFid = aMultipleLoadScanProgressBar.getIsPeakListAvailableForAnyProfileForFid();
					aProfileNameFidFilePathMapForFid = aMultipleLoadScanProgressBar.getProfileNameFidFilePathMapForFid();
				}
			
			} else if(aFileFormat == 12) {
				aNodeType = 13;
				MultipleLoadScanProgressBar aLoadScanProgBarObj = new MultipleLoadScanProgressBar(itsSLProgressBarDlg,aFileFormat, itsTopFrame, MenuBundle.getValue("LOAD_THERMO"), MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"),theAlreadyLoadedProfilesCount);
				aLoadScanProgBarObj.setOpen(isOpen);
				Thread aLoadScanThread = new Thread(aLoadScanProgBarObj);
				aLoadScanThread.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				if(itsSLProgressBarDlg.getOption() == 2) {
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				aScanDataMap = aLoadScanProgBarObj.getScanDataMap();
				aFileNameList = aLoadScanProgBarObj.getFileNameList();
			} else if(aFileFormat == 13
					&& !itsTopFrame.getIsAgilentCEFFileLoadInBatchMode()) {
				aNodeType = 15;
				MultipleLoadScanProgressBar aLoadScanProgBarObj = new MultipleLoadScanProgressBar(itsSLProgressBarDlg,aFileFormat,itsTopFrame,MenuBundle.getValue("LOAD_AGILENT_CEF_FILES"), MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"),theAlreadyLoadedProfilesCount);
				Thread aLoadScanThread = new Thread(aLoadScanProgBarObj);
				aLoadScanThread.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				if(itsSLProgressBarDlg.getOption() == 2) {
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				aScanDataMap = aLoadScanProgBarObj.getScanDataMap();
				aFileNameList = aLoadScanProgBarObj.getFileNameList();
			}  else if(aFileFormat == 16) {
				
				aParser = ParserFactory.getParser(16);
				itsSLProgressBarDlg.hideStopButton(false);
				
				MultipleLoadScanProgressBar sLProgBarObjL = null;
				if(itsTopFrame.isWatersQqQFile()) {
					sLProgBarObjL = new MultipleLoadScanProgressBar(itsSLProgressBarDlg,aFileFormat, itsTopFrame, MenuBundle.getValue("LOAD_QQQ"), MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"),theAlreadyLoadedProfilesCount);
				} else {
					sLProgBarObjL = new MultipleLoadScanProgressBar(itsSLProgressBarDlg,aFileFormat, itsTopFrame, MenuBundle.getValue("LOAD_OTHER"), MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"),theAlreadyLoadedProfilesCount);
				}
				Thread loadScanThreadL = new Thread(sLProgBarObjL);
				loadScanThreadL.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				if(itsSLProgressBarDlg.getOption() == 2) {
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				functionMapL = sLProgBarObjL.getFunctionMap();
			}  else if (aFileFormat == 15) {
				aParser = ParserFactory.getParser(15);
				itsSLProgressBarDlg.hideStopButton(false);
				MultipleLoadScanProgressBar sLProgBarObjL = new MultipleLoadScanProgressBar(itsSLProgressBarDlg,aFileFormat, itsTopFrame, MenuBundle.getValue("LOAD_LCD"), MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"),theAlreadyLoadedProfilesCount);
				Thread loadScanThreadL = new Thread(sLProgBarObjL);
				loadScanThreadL.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				if(itsSLProgressBarDlg.getOption() == 2) {
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				eventMapL = sLProgBarObjL.getEventMap();
			} 
			// Text, xls, t2d and any unrecognised format (still -1) are the only cases left here.
			// They share a generic per-file loader that fills itsProfileRowsVector.
			if (aNodeType == 0 && aFileFormat != 8 && aFileFormat != 10 
					&& aFileFormat != 9 && aFileFormat != 11 
					&& aFileFormat != 12
					&& aFileFormat != 13 && aFileFormat != 15 
					&& aFileFormat != 16) {
				itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,"Loading Profile","Loading 1 out of "+ itsMultipleFileArray.length + " files...");
				// aParser is still null on this path, so the loader has to choose its own parser
				// from the format code.
				SLMultipleFileProgressBarClass aResults = new SLMultipleFileProgressBarClass(itsSLProgressBarDlg,null,aParser,aFileFormat);
				Thread aSearched = new Thread(aResults);

				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_PROFILE_STATUS_BAR_MSG"));

				aSearched.start();

				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				// Stopping from the dialog kills the loader thread with the deprecated
				// Thread.stop, which can leave partly written state.
				if (itsSLProgressBarDlg.getOption() == 2)
					aSearched.stop();

				if (!itsProfileRowsVector.isEmpty()) {
					LoadProfilesDialog aDlg = new LoadProfilesDialog(itsTopFrame,
							itsProfileRowsVector,aFileFormat);

					if (aDlg.showDlg() == JOptionPane.OK_OPTION) {
						saveProfilesToDatabase((PDefaultTableModel) aDlg.getProfileTable().getModel(),aFileFormat,aDlg.getLoadScansSpecifyRangeParams());
						// itsAlreadyExistProfileList is expected to be non-null by now, since this
						// method never creates it on this path.
						if (itsAlreadyExistProfileList.size() > 0)
							aIsLoadProfilesTxtXlsDlgOK = true;
						if (itsMSGLogFileList.size() > 0) {
							showMultipleFileTxtT2DMsgLog();
							itsProfileRowsVector = new Vector();							
						}
					}
					// The row vector is cleared whether the dialog is confirmed or cancelled, so
					// rows never carry over to the next load.
					itsProfileRowsVector = new Vector();					
				} else {
					if (itsAlreadyExistProfileList.size() > 0) {
						aIsLoadProfilesTxtXlsDlgOK = true;
					}

					if (itsMSGLogFileList.size() > 0) {
						showMultipleFileTxtT2DMsgLog();
						itsProfileRowsVector = new Vector();	
					}
				}				
			} else if (aNodeType == 2) {
				// For mzXML and mzData, any file that yields no scans stops the whole load after
				// its log is shown. Loading only the good files is not attempted here.
				if(aFileFormat == 5) {
					Iterator aIt = aScanDataMap.keySet().iterator();
					List aErrorFileList = new ArrayList();
					String aTempName = "";
					Map aTempScanDataMap = null;
					while(aIt.hasNext()) {
						aTempName = (String) aIt.next();
						aTempScanDataMap = (Map) aScanDataMap.get(aTempName);
						if (aTempScanDataMap == null || aTempScanDataMap.isEmpty()) {
							aErrorFileList.add(aTempName);
						}
					}
					if (!aErrorFileList.isEmpty()) {
						itsMSGLogFileList = aErrorFileList;
						showMultipleFileMsgLog();
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}
				} 
				if (aFileFormat == 6) {
					Iterator aIt = aScanDataMap.keySet().iterator();
					List aErrorFileList = new ArrayList();
					String aTempName = "";
					Map aTempScanDataMap = null;
					while(aIt.hasNext()) {
						aTempName = (String) aIt.next();
						aTempScanDataMap = (Map) aScanDataMap.get(aTempName);
						if (aTempScanDataMap == null || aTempScanDataMap.isEmpty()) {
							aErrorFileList.add(aTempName);
						}
					}
					if (!aErrorFileList.isEmpty()) {
						itsMSGLogFileList = aErrorFileList;
						showMultipleFileMsgLog();
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}
				}
				// The scan dialog expects 2 for mzData and 1 for everything else that reaches this
				// path.
				int aScanFileType = 0;
				if(aFileFormat == 6)
					aScanFileType = 2;
				else 
					aScanFileType = 1;
				
				// The reader's file list replaces the chooser list, so reserved-name files already
				// set aside do not come back, and names reflect what the reader actually opened.
				if(aFileNameList != null) {
					aSelScanFilePathList.clear();
					aSelScanFilePathList.addAll(aFileNameList);
				}
				
				// This repeats the cancel check already done after the reader dialog, and it
				// returns without resetting the cursor.
				if(itsSLProgressBarDlg.getOption() == 2) {
					return;
				}
				LoadScanDialog aLoadScanDialogObj;
				
				aLoadScanDialogObj = new LoadScanDialog(itsTopFrame,aSelScanFilePathList,aScanFileType,aScanDataMap,true,
						itsAlreadyLoadedScanNoListMap,itsActualFidFileName, (MSProfileModule)itsProfileModule,itsMultipleFileArray[0].getAbsolutePath(),theAlreadyLoadedProfilesCount);
				
				// The scan maps can be large, so a collection is asked for before the next dialog
				// allocates more.
				System.gc();
				itsSLProgressBarDlg.setProgressBarFinite();
				itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				
				// If the user ticked the checkbox, the reader dialog closes on its own. Otherwise
				// it stays open and shows a Close button.
				if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
					itsSLProgressBarDlg.dispose();
				} else {
					itsSLProgressBarDlg.enableStopOrCloseButton();
				}
				
				if(!aLoadScanDialogObj.isLoadScan) {
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					itsActualFidFileName = "";
					return;
				}
				
				int aTotalScans = 0;
				List aMultiFileSelScanNumberList = aLoadScanDialogObj.getSelectedScanDataObjList();
				Map aSelFileMap = null;
				String aKeyFileName = "";
				// Each selection entry is a one-key map from file name to its chosen scan list.
				// The sizes are added together to set the second progress bar's maximum, for
				// example 3 files with 10, 5 and 0 scans give 15.
				for(int aC = 0 ; aC < aMultiFileSelScanNumberList.size(); aC++) {
					aSelFileMap = (Map) aMultiFileSelScanNumberList.get(aC);
					// Taking key 0 assumes each entry holds exactly one key. The Thermo and Bruker
					// loops guard against an empty map, but this one does not.
					aKeyFileName = (String) new ArrayList(aSelFileMap.keySet())
					.get(0);
					aTotalScans = aTotalScans + ((ArrayList)aSelFileMap.get(aKeyFileName)).size();
				}
				SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"),"Loading 1 out of "+ aTotalScans + " scans...");
				aSLProgressBarDlg.setProgressBarMaxValue(aTotalScans);
				
				MultiFileSelMZXmlMZDataLoadScanPrgBarClass aSLSProgBarObj = new MultiFileSelMZXmlMZDataLoadScanPrgBarClass(aFileFormat,aLoadScanDialogObj,aSLProgressBarDlg);
				Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
				aSelProgBarThread.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
				aSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				Map aErrorScanMap = aSLSProgBarObj.getErrorScanMap();
				aLoadedProfileNoList = aSLSProgBarObj.getLoadedProfileNoList();
				aMaxTICList = aSLSProgBarObj.getMaxTICList();
				aMaxBPIList = aSLSProgBarObj.getMaxBPIList();
				aAverageProfilesParametersList = aSLSProgBarObj.getAverageProfileParameterList();
				aToBeAddedInTreeProfileNoListsList = aSLSProgBarObj.getToBeAddedInTreeProfileNoListsList();
				aLoadScanDialogObj.dispose();

				// Only the first error map of a load is kept, though each path sets at most one.
				if (!aIsError) {
					if(aErrorScanMap != null && !aErrorScanMap.isEmpty()) {
						aIsError = true;
						itsFileErrorSheetMap = aErrorScanMap;
					}
				}
			} else if(aFileFormat == 12) {
				// Thermo uses the same empty-scan rule as mzXML, where any one unreadable file
				// ends the load.
				Iterator aIt = aScanDataMap.keySet().iterator();
				List aErrorFileList = new ArrayList();
				String aTempName = "";
				Map aTempScanDataMap = null;
				while(aIt.hasNext()) {
					aTempName = (String) aIt.next();
					aTempScanDataMap = (Map) aScanDataMap.get(aTempName);
					if (aTempScanDataMap == null || aTempScanDataMap.isEmpty()) {
						aErrorFileList.add(aTempName);
					}
				}
				aTempScanDataMap = null;
				if (!aErrorFileList.isEmpty()) {
					itsMSGLogFileList = aErrorFileList;
					showMultipleFileMsgLog();
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				if(aFileNameList != null) {
					aSelScanFilePathList.clear();
					aSelScanFilePathList.addAll(aFileNameList);
				}
				
				if(itsSLProgressBarDlg.getOption() == 2) {
					return;
				}
				LoadThermoRAWScanDialog aLoadScanDialogObj = new LoadThermoRAWScanDialog(itsTopFrame,aSelScanFilePathList,aScanDataMap,itsAlreadyLoadedScanNoListMap,(MSProfileModule)itsProfileModule);
				System.gc();
				itsSLProgressBarDlg.setProgressBarFinite();
				itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
					
				if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
					itsSLProgressBarDlg.dispose();
				} else {
					itsSLProgressBarDlg.enableStopOrCloseButton();
				}
				if(!aLoadScanDialogObj.isLoadScan) {
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					itsActualFidFileName = "";
					return;
				}
				int aTotalScans = 0;
				List aMultiFileSelScanNumberList = aLoadScanDialogObj.getSelectedScanDataObjList();
				Map aSelFileMap = null;
				for(int aCounter = 0; aCounter < aMultiFileSelScanNumberList.size(); aCounter++) {
					aSelFileMap = (Map) aMultiFileSelScanNumberList.get(aCounter);
					if(aSelFileMap.keySet().iterator().hasNext()) {
						aTotalScans = aTotalScans + ((ArrayList)aSelFileMap.get((String)new ArrayList(aSelFileMap.keySet()).get(0))).size();
					}
				}
				SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"),"Loading 1 out of "+ aTotalScans + " scans...");
				aSLProgressBarDlg.setProgressBarMaxValue(aTotalScans);
				
				MultiFileSelLoadThermoRAWScanPrgBarClass aSLSProgBarObj = new MultiFileSelLoadThermoRAWScanPrgBarClass(aFileFormat,aLoadScanDialogObj,aSLProgressBarDlg);
				Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
				aSelProgBarThread.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
				aSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				Map aErrorScanMap = aSLSProgBarObj.getErrorScanMap();
				aLoadedProfileNoList = aSLSProgBarObj.getLoadedProfileNoList();
				aMaxTICList = aSLSProgBarObj.getMaxTICList();
				aMaxBPIList = aSLSProgBarObj.getMaxBPIList();
				aAverageProfilesParametersList = aSLSProgBarObj.getAverageProfileParameterList();
				aToBeAddedInTreeProfileNoListsList = aSLSProgBarObj.getToBeAddedInTreeProfileNoListsList();
				aLoadScanDialogObj.dispose();

				if (!aIsError) {
					if(aErrorScanMap != null && !aErrorScanMap.isEmpty()) {
						aIsError = true;
						itsFileErrorSheetMap = aErrorScanMap;
					}
				}
			} else if(aFileFormat == 8) {
				// WIFF results come back as an ordered list. Index 0 is the dialog status and
				// indices 1 to 6 are loaded profile numbers, max TIC, max BPI, averaging
				// parameters, tree node lists and the scans not loaded.
				itsAlreadyExistProfileList = new ArrayList();
				File aTempFile = new File(aTempStr);
				String aFileName = aTempFile.getName();
				// This cut needs a dot in the first file's name, or substring throws.
				aFileName = aFileName.substring(0, aFileName.indexOf('.'));
				int aScanFileType = 1;
				int aWiffScanDlgShown=-1;

				itsWiffErrorFileList = new ArrayList();
				String aProfileFile;
				Iterator aSampleNameIterator = aSampleVectorMap.keySet().iterator();
				while(aSampleNameIterator.hasNext()){
					aProfileFile = aSampleNameIterator.next().toString();
					// Samples with no scans are dropped from both the sample and cycle-experiment
					// maps so the dialog never lists them. If none remain, the whole file is
					// reported.
					if(((ArrayList)aSampleVectorMap.get(aProfileFile)).size() == 0)
						itsWiffErrorFileList.add(aProfileFile);
				}
				aSampleVectorMap.keySet().removeAll(itsWiffErrorFileList);
				aCycleExpVectorMap.keySet().removeAll(itsWiffErrorFileList);
				if(aSampleVectorMap.keySet().size() == 0){
					itsMSGLogFileList = new ArrayList();
					itsMSGLogFileList.add(aTempFile.getName());
					showMultipleWiffFileMsgLog();
					itsTopFrame.setCursor(Cursor.DEFAULT_CURSOR);
					return;
				}
				List aTempList = showWiffSampleDialog(aSampleVectorMap,itsTopFrame.getOutputFolder(),aScanFileType,FileBundle.getValue("LOAD_PROFILES_HELP_FILE"),aFileFormat,aCycleExpVectorMap);

				// An empty result means the dialog was closed without loading, and the method
				// returns with the wait cursor still set.
				if(aTempList.size() <= 0)
					return;
				else
					aWiffScanDlgShown = Integer.parseInt(aTempList.get(0) + "");

				aLoadedProfileNoList = (ArrayList)aTempList.get(1);
				aMaxTICList = (ArrayList)aTempList.get(2);
				aMaxBPIList = (ArrayList)aTempList.get(3);
				aAverageProfilesParametersList = (List)aTempList.get(4);
				aToBeAddedInTreeProfileNoListsList = (List)aTempList.get(5);
				aSampleNameNotLoadedScanNoMapForWiff = (Map)aTempList.get(6);

				// Status -1 or any empty sample reports the file once and deletes the text files
				// written for the failed samples. Statuses 1 and -2 delete the file's own text
				// output and go on. Status 0 deletes it and stops.
				if(aWiffScanDlgShown == -1 || (!itsWiffErrorFileList.isEmpty())) {

					if(itsMSGLogFileList.isEmpty()) {

						itsMSGLogFileList.add(aTempFile.getName());
						showMultipleWiffFileMsgLog();
					}
					for(int i = 0 ; i < itsWiffErrorFileList.size();i++) {
						File aFileToBeDeleted = new File(itsTopFrame.getOutputFolder() + itsWiffErrorFileList.get(i) + ".txt");
						aFileToBeDeleted.delete();
					}

					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

				} else if ((aWiffScanDlgShown == 1) || (aWiffScanDlgShown == -2)) {
					File aFileToBeDeleted = new File(itsTopFrame.getOutputFolder() + aFileName + ".txt");
					aFileToBeDeleted.delete();
				} else if(aWiffScanDlgShown == 0) {
					File aFileToBeDeleted = new File(itsTopFrame.getOutputFolder() + aFileName + ".txt");
					aFileToBeDeleted.delete();
					return;
				}

				// Text files named after each selected file are cleared from the output folder
				// whatever the status, so leftovers do not pile up there.
				for(int i = 0; i < itsMultipleFileArray.length; i++) {
					String aTempFileName = itsMultipleFileArray[i].getName();
					aTempFileName = aTempFileName.substring(0, aTempFileName.lastIndexOf('.'));
					File aFileToBeDeleted = new File(itsTopFrame.getOutputFolder() + aTempFileName + ".txt");
					if(aFileToBeDeleted.exists()) {
						aFileToBeDeleted.delete();
					}
				}

				if (itsAlreadyExistProfileList.size() > 0){
					showXlsErrorLog();
				}

				if (itsFileNameNotAllowedList.size() > 0) {
					JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NAME_NOT_ALLOWED"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				}
			} else if(aFileFormat == 11) {
				if(aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) == -1) {
					// A map that is present but empty means the reader found no YEP or BAF file in
					// the chosen folder. A null map skips this message.
					if((aProfileNameBafYepFilePathMap != null && aProfileNameBafYepFilePathMap.size() == 0)) {
						String aErrorMsg = "";
						if(aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) != -1) {
							aErrorMsg = MSGBundle.getValue("YEP_FILE_NOT_FOUND");
						} else if(aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) != -1) {
							aErrorMsg = MSGBundle.getValue("BAF_FILE_NOT_FOUND");
						}
						JOptionPane.showMessageDialog(itsTopFrame,aErrorMsg,PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}

					Iterator aIt = aScanDataMap.keySet().iterator();
					List aErrorFileList = new ArrayList();
					while(aIt.hasNext()) {
						String aTempName = (String) aIt.next();			
						Map aTempScanDataMap = (Map) aScanDataMap.get(aTempName);
						if (aTempScanDataMap == null || aTempScanDataMap.isEmpty()) {
							aErrorFileList.add(aTempName);
						}
					}

					if (!aErrorFileList.isEmpty()) {
						itsMSGLogFileList = aErrorFileList;
						if(aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) != -1
								|| aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) != -1
								|| aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) != -1) {
							showBrukerFileErrorLog();
						} else {
							showMultipleFileMsgLog();							
						}

						// Failed files are taken out of every parallel map and out of the name
						// list, so the scan dialog gets consistent inputs. The name list is keyed
						// by file path, which is why the path map is used for lookup.
						for(int i=0 ; i<aErrorFileList.size() ;i++){
							String aErrorFileName = aErrorFileList.get(i).toString().trim();
							aScanDataMap.remove(aErrorFileName);
							aSelFileIsDataAvailableListMapForBruker.remove(aErrorFileName);
							aSelFileProfileLineDataMapForBruker.remove(aErrorFileName);
							aFileNameList.remove(aProfileNameBafYepFilePathMap.get(aErrorFileName));
						}
					}
					
					if(aFileNameList != null) {
						aSelScanFilePathList.clear();
						aSelScanFilePathList.addAll(aFileNameList);
					}
					
					if(itsSLProgressBarDlg.getOption() == 2) {
						return;
					}
					
					// If every file failed, there is nothing to show, so the load ends after the
					// error log.
					if(aScanDataMap.size() == 0){
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}

					LoadBrukerScanDialog aLoadScanDialogObj = new LoadBrukerScanDialog(itsTopFrame,aSelScanFilePathList,
							aScanDataMap,itsAlreadyLoadedScanNoListMap,itsActualFidFileName, (MSProfileModule)itsProfileModule,
							itsMultipleFileArray[0].getAbsolutePath(),aTypeOfFile,false,aSelFileProfileLineDataMapForBruker,aSelFileIsDataAvailableListMapForBruker);					

					System.gc();
					itsSLProgressBarDlg.setProgressBarFinite();
					itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
					itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

					boolean aIsToParsePeakList = false;
					if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
						itsSLProgressBarDlg.dispose();
					} else {
						itsSLProgressBarDlg.enableStopOrCloseButton();
					}
					if(!aLoadScanDialogObj.isLoadScan) {
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						itsActualFidFileName = "";
						return;
					}

					aIsToParsePeakList = aLoadScanDialogObj.getIsToParsePeakList();
					int aTotalScans = 0;
					List aMultiFileSelScanNumberList = aLoadScanDialogObj.getSelectedScanDataObjList();
					for(int aC = 0 ; aC < aMultiFileSelScanNumberList.size(); aC++) {
						Map aSelFileMap = (Map) aMultiFileSelScanNumberList.get(aC);
						if(aSelFileMap.keySet().iterator().hasNext()) {
							String aKeyFileName = (String) new ArrayList(aSelFileMap.keySet()).get(0);
							aTotalScans = aTotalScans + ((ArrayList)aSelFileMap.get(aKeyFileName)).size();
						}
					}
					SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"),"Loading 1 out of "+ aTotalScans + " scans...");
					aSLProgressBarDlg.setProgressBarMaxValue(aTotalScans);
					
					BrukerParseAndLoadSelScanClass aSLSProgBarObj = new BrukerParseAndLoadSelScanClass(aFileFormat,aLoadScanDialogObj,aSLProgressBarDlg,aIsToParsePeakList);
					Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
					aSelProgBarThread.start();
					itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
					aSLProgressBarDlg.showSLProgressBarDlg();
					itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
					Map aErrorScanMap = aSLSProgBarObj.getErrorScanMap();
					aLoadedProfileNoList = aSLSProgBarObj.getLoadedProfileNoList();
					aMaxTICList = aSLSProgBarObj.getMaxTICList();
					aMaxBPIList = aSLSProgBarObj.getMaxBPIList();
					aAverageProfilesParametersList = aSLSProgBarObj.getAverageProfileParameterList();
					aToBeAddedInTreeProfileNoListsList = aSLSProgBarObj.getToBeAddedInTreeProfileNoListsList();
					Map<String,List<Integer>> aScanNoListForInvalidDataParentPrecursorMap = aSLSProgBarObj.getScanNoListForInvalidDataParentPrecursorMap();
					aLoadScanDialogObj.dispose();

					if (!aIsError) {
						if(aErrorScanMap != null && !aErrorScanMap.isEmpty()) {
							aIsError = true;
							itsFileErrorSheetMap = aErrorScanMap;
							// The invalid precursor scans are kept only when the scan error map is
							// non-empty. With no scan errors they are dropped.
							itsFileErrorParentPrecursorMap = aScanNoListForInvalidDataParentPrecursorMap;
						}
					}
				} else {
					// FID treats an empty path map as no files found. An empty row vector means
					// nothing could be read, which is blamed on the missing vendor libraries when
					// they are absent, and on the listed files otherwise.
					if(aProfileNameFidFilePathMapForFid.size() == 0) {
						JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("FID_FILE_NOT_FOUND"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}

					if(aRowDataVectorForFid.size() == 0) {
						if(!itsTopFrame.isBrukerDaltonicsInstalled()) {
							itsTopFrame.createApplicationNotInstalledMsgDialog(MSGBundle.getValue("COMPASS_XTRACT_NOT_INSTALLED"), 
									FileBundle.getValue("LOAD_PROFILES_HELP_FILE"), FileBundle.getValue("LOAD_PROFILES_BRUKER_BOOKMARK_HELP_FILE"));
						} else {
							itsMSGLogFileList.addAll(aErrorFidFilePathList);
							showBrukerFileErrorLog();
						}
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}

					// Files that failed are logged, but the remaining FID files still go to the
					// scan dialog.
					if(aErrorFidFilePathList.size() > 0) {
						itsMSGLogFileList.addAll(aErrorFidFilePathList);
						showBrukerFileErrorLog();
					}

					LoadBrukerFidScanDialog aLoadBrukerFidScanDialog = new LoadBrukerFidScanDialog(itsTopFrame, (MSProfileModule)itsProfileModule,itsMultipleFileArray[0].getAbsolutePath(),aProfileNameFidFilePathMapForFid,
							aRowDataVectorForFid,aIsLineDataAvailableForAnyScanOfProfileForFid,aIsProfileDataAvailableForAnyScanOfProfileForFid,aIsPeakListAvailableForAnyProfileForFid);

					itsSLProgressBarDlg.setProgressBarFinite();
					itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
					itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

					boolean aIsToParsePeakList = false;
					if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
						itsSLProgressBarDlg.dispose();
					} else {
						itsSLProgressBarDlg.enableStopOrCloseButton();
					}
					if(!aLoadBrukerFidScanDialog.isLoadScan) {
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}

					aIsToParsePeakList = aLoadBrukerFidScanDialog.getIsToParsePeakList();
					int aTotalScans = 0;
					Map aProfileNameSelectedScanDataObjListMap = aLoadBrukerFidScanDialog.getProfileNameSelectedScanDataObjListMap();
					String aProfileName = "";
					// FID selections are keyed by profile name, and their list sizes add up to the
					// total scans shown on the progress bar.
					Iterator aProfileNameIt = aProfileNameSelectedScanDataObjListMap.keySet().iterator();
					while(aProfileNameIt.hasNext()) {
						aProfileName = aProfileNameIt.next().toString();
						aTotalScans = aTotalScans + ((List)aProfileNameSelectedScanDataObjListMap.get(aProfileName)).size();
					}
					SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"),"Loading 1 out of "+ aTotalScans + " scans...");
					aSLProgressBarDlg.setProgressBarMaxValue(aTotalScans);

					BrukerParseAndLoadSelScanClass aSLSProgBarObj = new BrukerParseAndLoadSelScanClass(aFileFormat,aLoadBrukerFidScanDialog,aSLProgressBarDlg,aIsToParsePeakList);
					Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
					aSelProgBarThread.start();
					itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
					aSLProgressBarDlg.showSLProgressBarDlg();
					itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
					Map aErrorScanMap = aSLSProgBarObj.getErrorScanMap();
					aLoadedProfileNoList = aSLSProgBarObj.getLoadedProfileNoList();
					aMaxTICList = aSLSProgBarObj.getMaxTICList();
					aMaxBPIList = aSLSProgBarObj.getMaxBPIList();
					aAverageProfilesParametersList = aSLSProgBarObj.getAverageProfileParameterList();
					aToBeAddedInTreeProfileNoListsList = aSLSProgBarObj.getToBeAddedInTreeProfileNoListsList();
					aLoadBrukerFidScanDialog.dispose();

					if (!aIsError) {
						if(aErrorScanMap != null && !aErrorScanMap.isEmpty()) {
							aIsError = true;
							itsFileErrorSheetMap = aErrorScanMap;
						}
					}

				}
			} else if(aFileFormat == 13) {
				// Batch mode skips per-scan selection. One range dialog applies to all files, and
				// the first call's return value is unused.
				if(itsTopFrame.getIsAgilentCEFFileLoadInBatchMode()) {
					aNodeType = 15;
					AgilentCEFSpecifyRangeDlg aAgilentCEFSpecifyRangeDlg = new AgilentCEFSpecifyRangeDlg(itsTopFrame);
					if(aAgilentCEFSpecifyRangeDlg.showDlg() == JOptionPane.OK_OPTION) {
						aAgilentCEFSpecifyRangeDlg.getAgilentCEFSpecifyRangeParams();
						SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,MSGBundle.getValue("RETRIEVING_SELECTED_FILES"),"Loading files...");
						MultiFileSelLoadAgilentCEFScanPrgBarClass aSLSProgBarObj = new MultiFileSelLoadAgilentCEFScanPrgBarClass(aSLProgressBarDlg,aAgilentCEFSpecifyRangeDlg.getAgilentCEFSpecifyRangeParams());
						Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
						aSelProgBarThread.start();
						itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
						aSLProgressBarDlg.showSLProgressBarDlg();
						itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				} else  {
					// When no CEF file produced scans, the dialog is skipped and only the message
					// log, if any, is shown.
					if(aScanDataMap.size() > 0) {
						LoadAgilentCEFScanDialog aLoadScanDlg = new LoadAgilentCEFScanDialog(itsTopFrame,aFileNameList,aScanDataMap,itsAlreadyLoadedScanNoListMap);
						if(aLoadScanDlg.showDlg() == JOptionPane.OK_OPTION) {
							SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"),"Loading 1 out of "+ aLoadScanDlg.getTotalNoOfScansToBeLoaded() + " scans...");
							MultiFileSelLoadAgilentCEFScanPrgBarClass aSLSProgBarObj = new MultiFileSelLoadAgilentCEFScanPrgBarClass(aSLProgressBarDlg,aLoadScanDlg.getFilePathSelectedScanInfoMap(), aLoadScanDlg.getTotalNoOfScansToBeLoaded(), aLoadScanDlg.getFileNameAgilentCEFSpecifyRangeParamsMap());
							Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
							aSelProgBarThread.start();
							itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
							aSLProgressBarDlg.showSLProgressBarDlg();
							itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
						}
					}
				} 
				if(itsMSGLogFileList.size() > 0) {
					showAgilentMultipleFileMsgLog();
				}
			} else if(aFileFormat == 16) {
				List tempListL = new ArrayList();
				int aWaterQqQScanDlgShown = -1;
				
				itsAlreadyExistProfileList = new ArrayList();
				File tempFileL = new File(aTempStr);
				
				String aFileName = tempFileL.getName();
				if(aFileName.indexOf('.') != -1) {
					aFileName = aFileName.substring(0, aFileName.indexOf('.'));
				}
				
				watersQqQErrorFileList = new ArrayList();
				String aProfileFile;
				// Waters files whose function map is empty are dropped. If none remain, every
				// selected file is named in the log.
				Iterator aEventNameIterator = functionMapL.keySet().iterator();
				while(aEventNameIterator.hasNext()){
					aProfileFile = aEventNameIterator.next().toString();
					if(((LinkedHashMap)functionMapL.get(aProfileFile)).size() == 0)
						watersQqQErrorFileList.add(aProfileFile);
				}
				functionMapL.keySet().removeAll(watersQqQErrorFileList);
				
				if(functionMapL.keySet().size() == 0) {
					itsMSGLogFileList = new ArrayList();
					File fileNameL;
					for(int i = 0; i < itsMultipleFileArray.length; i++) {
						fileNameL = itsMultipleFileArray[i];
						itsMSGLogFileList.add(fileNameL.getName());
					}
					showMultipleWiffFileMsgLog();
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				
				// Both modes use node type 21. The only difference is the batch flag passed to the
				// function dialog.
				if(functionMapL.keySet().size() > 0) {
					if(itsTopFrame.isWatersFileLoadInBatchMode()) {
						aNodeType = 21;
						tempListL = showWatersFunctionDialog(functionMapL,itsTopFrame.getOutputFolder(),FileBundle.getValue("LOAD_PROFILES_HELP_FILE"),aFileFormat, true);
					} else {
						aNodeType = 21;
						tempListL = showWatersFunctionDialog(functionMapL,itsTopFrame.getOutputFolder(),FileBundle.getValue("LOAD_PROFILES_HELP_FILE"),aFileFormat, false);
					}
				}
				
				if(tempListL.size() <= 0) {
					return;
				} else {
					aWaterQqQScanDlgShown = Integer.parseInt(tempListL.get(0) + "");
				}

				aLoadedProfileNoList = (ArrayList)tempListL.get(1);
				aMaxTICList = (ArrayList)tempListL.get(2);
				aMaxBPIList = (ArrayList)tempListL.get(3);
				aAverageProfilesParametersList = (List)tempListL.get(4);
				aToBeAddedInTreeProfileNoListsList = (List)tempListL.get(5);
				functionNameNotLoadedScanNoMapForWaters = (Map)tempListL.get(6);
				
				// If nothing loaded and no scans were listed as not loaded, every remaining file
				// goes to the log. The error-file list is added only when no other log entries
				// exist.
				if(aLoadedProfileNoList.size() == 0 &&
						functionNameNotLoadedScanNoMapForWaters.size() == 0) {
					itsMSGLogFileList = new ArrayList();
					itsMSGLogFileList.addAll(functionMapL.keySet());
				} else if(aWaterQqQScanDlgShown == -1 ||
						(!watersQqQErrorFileList.isEmpty())) {
					if(itsMSGLogFileList.isEmpty() && functionNameNotLoadedScanNoMapForWaters.size() == 0) {
						itsMSGLogFileList.addAll(watersQqQErrorFileList);
					}
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				} else if(aWaterQqQScanDlgShown == 0) {
					return;
				} 

				for(int i = 0; i < itsMultipleFileArray.length; i++) {
					String aTempFileName = itsMultipleFileArray[i].getName();
					// Only .raw names have their matching text output removed here.
					if(aTempFileName.endsWith(".raw")) {
						aTempFileName = aTempFileName.substring(0, aTempFileName.lastIndexOf('.'));
						File aFileToBeDeleted = new File(itsTopFrame.getOutputFolder() + aTempFileName + ".txt");
						if(aFileToBeDeleted.exists()) {
							aFileToBeDeleted.delete();
						}						
					}
				}

				if (itsAlreadyExistProfileList.size() > 0){
					showXlsErrorLog();
				}

				if (itsMSGLogFileList.size() > 0) {
					showWatersQqQMultipleFileMessageLog();
				}
			} else if(aFileFormat == 15) {
				itsAlreadyExistProfileList = new ArrayList();
				File aTempFile = new File(aTempStr);
				String aFileName = aTempFile.getName();
				// This cut needs a dot in the first file's name, or substring throws.
				aFileName = aFileName.substring(0, aFileName.indexOf('.'));
				int aLcdScanDlgShown = -1;

				lcdErrorFileList = new ArrayList();
				String aProfileFile;
				// LCD mirrors the WIFF flow, with events in place of samples and the same status
				// codes for the dialog result.
				Iterator aEventNameIterator = eventMapL.keySet().iterator();
				while(aEventNameIterator.hasNext()){
					aProfileFile = aEventNameIterator.next().toString();
					if(((LinkedHashMap)eventMapL.get(aProfileFile)).size() == 0)
						lcdErrorFileList.add(aProfileFile);
				}
				eventMapL.keySet().removeAll(lcdErrorFileList);
				if(eventMapL.keySet().size() == 0){
					itsMSGLogFileList = new ArrayList();
					itsMSGLogFileList.add(aTempFile.getName());
					showMultipleWiffFileMsgLog();
					itsTopFrame.setCursor(Cursor.DEFAULT_CURSOR);
					return;
				}
				List aTempList = showLcdEventDialog(eventMapL,itsTopFrame.getOutputFolder(),FileBundle.getValue("LOAD_PROFILES_HELP_FILE"),aFileFormat);

				if(aTempList.size() <= 0)
					return;
				else
					aLcdScanDlgShown = Integer.parseInt(aTempList.get(0) + "");

				aLoadedProfileNoList = (ArrayList)aTempList.get(1);
				aMaxTICList = (ArrayList)aTempList.get(2);
				aMaxBPIList = (ArrayList)aTempList.get(3);
				aAverageProfilesParametersList = (List)aTempList.get(4);
				aToBeAddedInTreeProfileNoListsList = (List)aTempList.get(5);
				eventNameNotLoadedScanNoMapForLcd = (Map)aTempList.get(6);

				if(aLcdScanDlgShown == -1 || (!lcdErrorFileList.isEmpty())) {
					if(itsMSGLogFileList.isEmpty()) {
						itsMSGLogFileList.add(aTempFile.getName());
						showMultipleWiffFileMsgLog();
					}

					for(int i = 0 ; i < lcdErrorFileList.size();i++) {
						File aFileToBeDeleted = new File(itsTopFrame.getOutputFolder() + lcdErrorFileList.get(i) + ".txt");
						aFileToBeDeleted.delete();
					}
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				} else if ((aLcdScanDlgShown == 1) || (aLcdScanDlgShown == -2)) {
					File aFileToBeDeleted = new File(itsTopFrame.getOutputFolder() + aFileName + ".txt");
					aFileToBeDeleted.delete();
				} else if(aLcdScanDlgShown == 0) {
					File aFileToBeDeleted = new File(itsTopFrame.getOutputFolder() + aFileName + ".txt");
					aFileToBeDeleted.delete();
					return;
				}
				for(int i = 0; i < itsMultipleFileArray.length; i++) {
					String aTempFileName = itsMultipleFileArray[i].getName();
					aTempFileName = aTempFileName.substring(0, aTempFileName.lastIndexOf('.'));
					File aFileToBeDeleted = new File(itsTopFrame.getOutputFolder() + aTempFileName + ".txt");
					if(aFileToBeDeleted.exists()) {
						aFileToBeDeleted.delete();
					}
				}
				if (itsAlreadyExistProfileList.size() > 0){
					showXlsErrorLog();
				}
				if (itsFileNameNotAllowedList.size() > 0) {
					JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NAME_NOT_ALLOWED"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				}		
			} else if (aFileFormat == 10 || aFileFormat == 9) {
				// The PKL loader may clear this flag during its run, which skips the limit checks
				// below.
				itsIsPKLSuccess = true;
				itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,"Loading Profile","Loading 1 out of "+ itsMultipleFileArray.length + " files...");
				SLMultipleFileProgressBarClass aResults = new SLMultipleFileProgressBarClass(itsSLProgressBarDlg,null,aParser,aFileFormat);
				Thread aSearched = new Thread(aResults);

				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_PROFILE_STATUS_BAR_MSG"));

				aSearched.start();

				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				if (itsSLProgressBarDlg.getOption() == 2)
					aSearched.stop();

				if(aFileFormat == 9 && itsIsPKLSuccess) { 
					// When exactly one new profile remains and the loader left some unsaved, the
					// user is asked to confirm before it is added past the limit. When more than
					// one remains and none loaded, the limit message is only informational.
					if(itsMultipleFileArray.length - itsAlreadyExistProfileList.size() == 1) {
						if(itsIsAnyPKLProfileRemaining) {
							int aOption = JOptionPane.showConfirmDialog(itsTopFrame,"In a project, you can load up to "
									+ TopFrame.MAX_PROFILES_LOAD_COUNT
									+ " profiles.\n"	+ getTotalProfilesLoaded()
									+ " profiles are already loaded. You can load "
									+ (TopFrame.MAX_PROFILES_LOAD_COUNT - getTotalProfilesLoaded())
									+ " more.\nDo you want to continue?",PApplication.APP_TITLE,JOptionPane.YES_NO_OPTION);
							if (aOption == JOptionPane.YES_OPTION) {
								addPKLFileToDatabase(itsPKLProfileMap,aFileFormat);
							}
						}
					} else if(itsMultipleFileArray.length - itsAlreadyExistProfileList.size() > 1
							&& aResults.getLoadedPKLFilesNameVector().size() == 0) {
						JOptionPane.showMessageDialog(
								itsTopFrame,"In a project, you can load up to "
								+ TopFrame.MAX_PROFILES_LOAD_COUNT
								+ " profiles.\n"	+ getTotalProfilesLoaded()
								+ " profiles are already loaded. You can load "
								+ (TopFrame.MAX_PROFILES_LOAD_COUNT - getTotalProfilesLoaded())
								+ " more.\n",PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
					} else if(itsIsAnyPKLProfileRemaining) {
						aLoadedPKLProfileNamesStr = aResults.getLoadedPKLFilesNameVector().toString();
						// The vector's toString brackets are removed and the separators turned
						// into line breaks, so [a, b] becomes "a" and "b" on separate lines.
						aLoadedPKLProfileNamesStr = aLoadedPKLProfileNamesStr.substring(1, aLoadedPKLProfileNamesStr.length() - 1);
						aLoadedPKLProfileNamesStr = aLoadedPKLProfileNamesStr.replaceAll(", ","\n");
					}
				}
				
				// A non-empty message log clears the row vector first, so the second PKL pass
				// below is skipped.
				if (itsMSGLogFileList.size() > 0) {
					showMultipleFileMsgLog();
					itsProfileRowsVector = new Vector();							
				}

				if (!itsProfileRowsVector.isEmpty()) {
					itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,"Loading Profile",MenuBundle.getValue("LOADING_PROFILE"));
					LoadPKLProfilePrgBarClass aResultsThread = new LoadPKLProfilePrgBarClass(itsSLProgressBarDlg,aFileFormat);
					aSearched = new Thread(aResultsThread);

					itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_PROFILE_STATUS_BAR_MSG"));

					aSearched.start();

					itsSLProgressBarDlg.showSLProgressBarDlg();
					itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					if (itsSLProgressBarDlg.getOption() == 2) {
						aSearched.stop();
					}
					itsProfileRowsVector = new Vector();					
					if (itsAlreadyExistProfileList.size() > 0) {
						aIsPKLProfileAlreadyExist = true;	
					}
				} else {
					if (itsAlreadyExistProfileList.size() > 0) {
						aIsPKLProfileAlreadyExist = true;
					}
				}
			}
			
			// No shown format code reaches this tree refresh apart from 10 and -1, so MSE, the
			// unrecognised case and any code added later are the ones that use it. Errors are only
			// printed, so the load still counts as finished.
			if (aFileFormat != 4
					&& aFileFormat != 7
					&& aFileFormat != 3
					&& aFileFormat != 12
					&& aFileFormat != 9
					&& aFileFormat != 8 
					&& aFileFormat != 5
					&& aFileFormat != 6
					&& aFileFormat != 11
					&& aFileFormat != 13
					&& aFileFormat != 15
					&& aFileFormat != 16) {
				try {
					int aLastProfileNo = ((MSProfileModule) getProfileModule()).getLastFileProfileNo();
					String aParentName = ((MSProfileModule) getProfileModule()).getParentName(aLastProfileNo);
					String aFileType = ((MSProfileModule) getProfileModule()).getFileType(aLastProfileNo);
					List aProfileTreeNodeList = ((MSProfileModule) getProfileModule()).getLoadProfileTreeNodeList();
					itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(aProfileTreeNodeList,aParentName,aFileType,aLastProfileNo,null,true);
				} catch(Exception theException) {
					theException.printStackTrace();
				}
			}

			// The xls error log appears only after the user confirmed the profiles dialog and some
			// profiles already existed.
			if (aNodeType == 0 && aFileFormat != 8 && aFileFormat != 11
					&& aFileFormat != 12
					&& aFileFormat != 15
					&& aFileFormat != 16) {
				if ((itsFileErrorSheetMap.size() > 0) || (itsAlreadyExistProfileList.size() > 0) || (itsErrorSheetNameMap.size() > 0)) {
					if (aIsLoadProfilesTxtXlsDlgOK) {
						showXlsErrorLog();
					}
				}
			}

			if ((aFileFormat == 10 || aFileFormat == 9)
					&& aIsPKLProfileAlreadyExist){
				showPKLErrorLog(aLoadedPKLProfileNamesStr);
			}
			aSelScanFilePathList = null;
			System.gc();
			// Scan-based formats can average peak lists after loading. The averaging lists are
			// indexed in step with the loaded profile lists, one entry per file.
			if(aNodeType == 2 
					|| aFileFormat == 12 
					|| aFileFormat == 8
					|| aFileFormat == 11
					|| aFileFormat == 15
					|| aFileFormat == 16) {
				itsAveragedProfileNoList = new ArrayList();
				
				int aCurrentProfileNo = 0;
				
				if(aLoadedProfileNoList != null && aLoadedProfileNoList.size() > 0) {
					for(int i = 0; i < aLoadedProfileNoList.size(); i++) {
						AverageProfilesParameters aAverageProfilesParameters;
						if(itsTopFrame.isWatersFileLoadInBatchMode()) {
							// In Waters batch mode a single parameter set applies to every file,
							// so index 0 is reused.
							aAverageProfilesParameters = aAverageProfilesParametersList.get(0);
						} else {
							aAverageProfilesParameters = aAverageProfilesParametersList.get(i);
						}
						
						// Averaging runs only when MS1 or MS2 is selected and the file produced at
						// least one profile. Its first profile number names the parent.
						if (aAverageProfilesParameters!= null && (aAverageProfilesParameters.isMS1OptionSelected()||aAverageProfilesParameters.isMS2OptionSelected()) && ((ArrayList) aLoadedProfileNoList.get(i)).size() > 0) {
							aCurrentProfileNo = Integer.parseInt(((ArrayList) aLoadedProfileNoList.get(i)).get(0) + "");
							List aProfileTypeFileTypeList = ((MSProfileModule) getProfileModule()).getProfileTypeInfoList(aCurrentProfileNo);
							SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("AVERAGE_PEAK_LISTS"), MenuBundle.getValue("AVERAGE_PEAK_LIST_PROGRESSBAR_MSG"));

							AveragePeakListPrgBarClass aSLSProgBarObj = new AveragePeakListPrgBarClass(aSLProgressBarDlg,((MSProfileModule) getProfileModule()).getParentName(aCurrentProfileNo),0, null,MenuBundle.getValue("UNIT_MINUTES"),aAverageProfilesParameters,aProfileTypeFileTypeList.get(1).toString(),new AverageData());
							aSLSProgBarObj.setLoadedProfileNoList((ArrayList) aLoadedProfileNoList.get(i));
							aSLSProgBarObj.setMaxTICList((ArrayList) aMaxTICList.get(i));
							aSLSProgBarObj.setMaxBPIList((ArrayList) aMaxBPIList.get(i));
							aSLSProgBarObj.setIsAveragingWhileScanLoading(true);
							
							Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
							aSelProgBarThread.start();

							itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("AVERAGE_PEAK_LIST_PROGRESSBAR_MSG"));
							aSLProgressBarDlg.showSLProgressBarDlg();
							itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
						}
					}
				}
				
				// When averaged profiles exist, they are added as one more node list so the tree
				// shows them beside the scans. Without any lists, the tree falls back to
				// refreshing from the last profile number.
				if(aToBeAddedInTreeProfileNoListsList != null && aToBeAddedInTreeProfileNoListsList.size() > 0) {
					if (itsAveragedProfileNoList.size() > 0) {
						aToBeAddedInTreeProfileNoListsList.add(itsAveragedProfileNoList);
					}
					itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addMZXMLMZDataProfilesInTree(aToBeAddedInTreeProfileNoListsList);
				} else {
					try {
						int aLastProfileNo = ((MSProfileModule) getProfileModule()).lastProfileNo();

						String aParentName = ((MSProfileModule) getProfileModule()).getParentName(aLastProfileNo);
						String aFileType = ((MSProfileModule) getProfileModule()).getFileType(aLastProfileNo);
						List aProfileTreeNodeList = ((MSProfileModule) getProfileModule()).getLoadProfileTreeNodeList();
						itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(aProfileTreeNodeList,aParentName,aFileType,aLastProfileNo,null,true);
					} catch(Exception theException) {
						theException.printStackTrace();
					}
				}

				// Each format reports skipped scans through its own map. The other scan formats
				// show the error-sheet log only if an error map was kept above.
				if(aFileFormat == 8) {
					if(aSampleNameNotLoadedScanNoMapForWiff.size() > 0)
						showMultipleFilScanErrorMsgLog(aSampleNameNotLoadedScanNoMapForWiff);
				} else if(aFileFormat == 15) {
					if(eventNameNotLoadedScanNoMapForLcd.size() > 0)
						showMultipleFilScanErrorMsgLog(eventNameNotLoadedScanNoMapForLcd);
				} else if(aFileFormat == 16) {
					if(functionNameNotLoadedScanNoMapForWaters.size() > 0) {
						showMultipleFilScanErrorMsgLog(functionNameNotLoadedScanNoMapForWaters);
					}
				} else {
					if (aIsError) {
						String aMSGStr = showErrorSheetLog(false);
						showMZXML_MZDataErrorLog(aMSGStr);
					}					
				}
			}
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			System.gc();
		}
	}
	
}
