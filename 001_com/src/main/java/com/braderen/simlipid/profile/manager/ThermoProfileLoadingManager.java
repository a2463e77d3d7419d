/*
 * Reads scan headers from one or more Thermo RAW files, lets the user pick scans, then loads the
 * chosen scans, averages them and adds the profiles to the project tree. loadProfile runs two
 * phases, each on a worker thread while a progress dialog is shown. In the first, a
 * MultipleLoadScanProgressBar starts one ParseThermoClass thread per file, and each thread fills a
 * shared scan-data map keyed by file name. In the second, after LoadThermoRAWScanDialog returns a
 * selection, a MultiFileSelLoadThermoRawScanPrgBarClass loads the chosen scans. A dialog option
 * value of 2 marks a stop and ends a phase early, and clear empties the instance maps at the end
 * of every loadProfile call.
 */
package com.braderen.simlipid.profile.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.simlipid.control.Parser;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.ScanData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.LoadThermoRAWScanDialog;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.ParserFactory;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ThermoProfileLoadingManager {
	private TopFrame topFrame;
	/**
	 * The files chosen for loading. Each parser thread compares the progress value against its
	 * length to tell when the last file has been counted.
	 */
	private File[] multipleFileArray;
	/**
	 * Names of files whose header parse gave no scans, listed by showMultipleFileMsgLog.
	 */
	private List msgLogFileList = new ArrayList();
	/**
	 * Scan errors from the load phase, later passed to showErrorSheetLog.
	 */
	private Map itsFileErrorSheetMap = new LinkedHashMap();
	/**
	 * For each file name without its extension, the scan numbers the profile module reports as
	 * already loaded. It is filled only when isOpen is true and is handed to
	 * LoadThermoRAWScanDialog.
	 */
	private Map itsAlreadyLoadedScanNoListMap = new HashMap();

	/**
	 * Returns null when the header phase is stopped, when any file yields no scans, or when the
	 * user cancels the scan selection; on success it returns an empty list. The caller's
	 * selectedScanFilePathList is replaced in place with the paths of the parsed files.
	 */
	public List<Object> loadProfile(int fileFormat, int alreadyLoadedProfilesCount, TopFrame topFrame, File[] multipleFileArray, List selectedScanFilePathList) {
		this.topFrame = topFrame;
		this.multipleFileArray = multipleFileArray;
		SLProgressBarDlg slProgressBarDlg = new SLProgressBarDlg(topFrame, MenuBundle.getValue("LOAD_THERMO"), MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));

		List<Object> scanDataFileNameList = openLoadScanProgressBar(slProgressBarDlg, fileFormat, alreadyLoadedProfilesCount);
		// Null here means the stop button ended header retrieval.
		if (scanDataFileNameList == null) {
			clear();
			return scanDataFileNameList;
		}

		Map scanDataMap = (Map) scanDataFileNameList.get(0); // gets the scan data map from the returned object
		List fileNameList = (List) scanDataFileNameList.get(1);
		// This is always false on entry; showAndLoadScanData sets its own copy when the load phase
		// reports scan errors.
		boolean isError = false;
		List<Object> tempList = showAndLoadScanData(slProgressBarDlg, scanDataMap, selectedScanFilePathList, fileNameList, fileFormat, isError);
		clear();
		return tempList;
	}

	/**
	 * The worker thread starts before the dialog is shown, so its progress updates reach the
	 * dialog while it is displayed. The returned list holds the scan-data map at index 0 and the
	 * path list at index 1.
	 */
	private List<Object> openLoadScanProgressBar(SLProgressBarDlg slProgressBarDlg, int fileFormat, int alreadyLoadedProfilesCount) {
		List<Object> scanDataFileNameList = null;
		MultipleLoadScanProgressBar loadScanProgBarObj = new MultipleLoadScanProgressBar(slProgressBarDlg, fileFormat, alreadyLoadedProfilesCount);
		// With isOpen set, getHeaderInformation records the already loaded scan numbers for every
		// file.
		loadScanProgBarObj.setOpen(true);
		Thread loadScanThread = new Thread(loadScanProgBarObj);
		loadScanThread.start();
		topFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));

		slProgressBarDlg.showSLProgressBarDlg();
		topFrame.getStatusBar().setStatusBarLbl("Ready");
		// Option 2 is the stop button, so nothing is collected and null is returned.
		if (slProgressBarDlg.getOption() == 2) {
			topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); /*** change the cursor to default cursor on stop button pressed ***/
			return scanDataFileNameList;
		}
		scanDataFileNameList = new ArrayList();
		scanDataFileNameList.add(loadScanProgBarObj.getScanDataMap());
		scanDataFileNameList.add(loadScanProgBarObj.getFileNameList());
		return scanDataFileNameList;
	}

	/**
	 * This method starts one parser thread per file and returns without waiting for any of them.
	 * The stop check before each file prevents further threads from starting, but threads that are
	 * already running carry on. All threads share scanDataMap and fileNameList.
	 */
	private void getHeaderInformation(boolean isOpen, SLProgressBarDlg slProgressBarDlg, int fileFormat, int alreadyLoadedProfilesCount, Map scanDataMap, List fileNameList) {
		String selectedFileName = "";
		ParseThermoClass parseThermoFile = null;
		MSProfileModule msProfileModule = (MSProfileModule) topFrame.getProfileManager().getProfileModule();

		for (int i = 0; i < multipleFileArray.length; i++) {

			if (slProgressBarDlg.getOption() == 2) {
				return;
			}
			String fileName = multipleFileArray[i].toString();
			/*** Get only file name from given full path **/
			selectedFileName = new File(fileName).getName();
			// A name with no dot is kept whole.
			if (selectedFileName.indexOf('.') != -1) {
				// Only the extension is cut, so "run.01.raw" becomes "run.01".
				selectedFileName = selectedFileName.substring(0, selectedFileName.lastIndexOf('.'));
			}
			if (isOpen) {
				itsAlreadyLoadedScanNoListMap.put(selectedFileName, msProfileModule.getAlreadyLoadedScanNoList(selectedFileName, 13, MenuBundle.getValue("THERMO_RAW_FILES")));
			}
			parseThermoFile = new ParseThermoClass(slProgressBarDlg, new File(fileName), selectedFileName, scanDataMap, fileNameList);
			Thread thread = new Thread(parseThermoFile);
			thread.start();
		}
	}

	/*** show the load scan dialog and also load the profiles ***/
	private List<Object> showAndLoadScanData(SLProgressBarDlg slProgressBarDlg, Map scanDataMap, List selectedScanFilePathList, List fileNameList, int fileFormat, boolean isError) {
		// A file whose parse failed gets an empty map in ParseThermoClass's catch block, so it is
		// caught by this check.
		Iterator iterator = scanDataMap.keySet().iterator();

		List errorFileList = new ArrayList();
		String tempName = "";
		Map tempScanDataMap = null;
		while (iterator.hasNext()) {
			tempName = (String) iterator.next();
			tempScanDataMap = (Map) scanDataMap.get(tempName);
			if (tempScanDataMap == null || tempScanDataMap.isEmpty()) {
				errorFileList.add(tempName);
			}
		}
		tempScanDataMap = null;

		// A single bad file aborts the whole load, even when the other files parsed.
		if (!errorFileList.isEmpty()) {
			msgLogFileList = errorFileList;
			showMultipleFileMsgLog();
			topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); /*** change the cursor to default cursor on completion of all task ***/
			return null;
		}
		if (fileNameList != null) {
			// The paths appear in the order the parser threads finished, which need not match the
			// order of multipleFileArray.
			selectedScanFilePathList.clear();
			selectedScanFilePathList.addAll(fileNameList); /*** file path =which is previously created ***/
		}
		if (slProgressBarDlg.getOption() == 2) {
			return null;
		}

		System.gc();
		// This puts the header dialog into its completed state, the same way ParseThermoClass does
		// for the last file.
		slProgressBarDlg.setProgressBarFinite();
		slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
		slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
		if (slProgressBarDlg.getIsCheckBoxSelected()) {
			slProgressBarDlg.dispose();
		} else {
			slProgressBarDlg.enableStopOrCloseButton();
		}

		LoadThermoRAWScanDialog loadScanDialogObj = new LoadThermoRAWScanDialog(topFrame, selectedScanFilePathList, scanDataMap, itsAlreadyLoadedScanNoListMap, (MSProfileModule) topFrame.getProfileManager().getProfileModule());
		// isLoadScan is read right after construction to tell the OK button from Cancel or Close.
		if (loadScanDialogObj.isLoadScan) {
			/*** if Ok button is clicked then perform further operations ***/
			int totalScans = 0;
			List multiFileSelScanNumberList = loadScanDialogObj.getSelectedScanDataObjList();
			Map selectedFileMap = null;
			// Only the first key of each selected map is counted. For example, two maps whose
			// first keys hold lists of 3 and 5 scans give totalScans = 8, which becomes both the
			// label and the progress maximum.
			for (int counter = 0; counter < multiFileSelScanNumberList.size(); counter++) {
				selectedFileMap = (Map) multiFileSelScanNumberList.get(counter);
				if (selectedFileMap.keySet().iterator().hasNext()) {
					totalScans += ((ArrayList) selectedFileMap.get(new ArrayList(selectedFileMap.keySet()).get(0))).size();
				}
			}

			SLProgressBarDlg scanProgressBarDlg = new SLProgressBarDlg(topFrame, MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"), "Loading 1 out of " + totalScans+" scans...");
			scanProgressBarDlg.setProgressBarMaxValue(totalScans);
			MultiFileSelLoadThermoRawScanPrgBarClass scanProgressTask = new MultiFileSelLoadThermoRawScanPrgBarClass(loadScanDialogObj, scanProgressBarDlg);
			Thread scanProgressThread = new Thread(scanProgressTask);
			scanProgressThread.start();
			topFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));

			scanProgressBarDlg.showSLProgressBarDlg();
			topFrame.getStatusBar().setStatusBarLbl("Ready");
			// This is null if the load thread threw before getMultiFileSelScanDataMap returned.
			Map errorScanMap = scanProgressTask.getErrorScanMap();

			loadScanDialogObj.dispose(); /*** remove object from memory */

			/*** show the error flag message ***/
			if (!isError && errorScanMap != null && !errorScanMap.isEmpty()) {
				isError = true;
				itsFileErrorSheetMap = errorScanMap;
			}

			/*** Perform the Average Profile ***/
			topFrame.getProfileManager().performAveraging(scanProgressTask.getLoadedProfileNoList(), scanProgressTask.getMaxTicList(), scanProgressTask.getMaxBpiList(), scanProgressTask.getAverageProfileParameterList());
			/*** Add the profiles to the tree ***/
			topFrame.getProfileManager().addToTreeNode(scanProgressTask.getToBeAddedInTreeProfileNoListsList());

			/*** show the error flag message ***/
			if (isError) {
				String messageString = topFrame.getProfileManager().showErrorSheetLog(false, itsFileErrorSheetMap, new LinkedHashMap());
				topFrame.getProfileManager().showMZXML_MZDataErrorLog(messageString);
			}
		} else /*** return null if user clicks on Cancel or Close(X) ***/ {
			topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); /*** change the cursor to default cursor on completion of all task ***/
			return null;
		}
		// A non-null result tells the caller that the load went through.
		return new ArrayList();
	}

	/**
	 * Runs the header phase. It sets the progress maximum to the file count and starts parsing
	 * only when fileFormat is 12; for any other format the map and list stay empty. On an
	 * exception the map is set to null.
	 */
	private class MultipleLoadScanProgressBar implements Runnable {
		private List fileNameList;
		private int fileFormat;
		private int alreadyLoadedProfilesCount;
		private Map scanDataMap = null;
		private SLProgressBarDlg slProgressBarDlg;
		private boolean isOpen = true;

		MultipleLoadScanProgressBar(SLProgressBarDlg slProgressBarDlg, int fileFormat, int alreadyLoadedProfilesCount) {
			this.fileFormat = fileFormat;
			this.slProgressBarDlg = slProgressBarDlg;
			this.alreadyLoadedProfilesCount = alreadyLoadedProfilesCount;
		}

		public void setOpen(boolean isOpen) {
			this.isOpen = isOpen;
		}

		public void run() {
			try {
				scanDataMap = new LinkedHashMap();
				fileNameList = new ArrayList();
				// Each parser thread adds one to the progress value, so the bar fills once every
				// file is counted.
				slProgressBarDlg.setProgressBarMaxValue(multipleFileArray.length);
				if (fileFormat == 12) {
					getHeaderInformation(isOpen, slProgressBarDlg, fileFormat, alreadyLoadedProfilesCount, scanDataMap, fileNameList);
				}
			} catch (Exception exception) {
				exception.printStackTrace();
				scanDataMap = null;
			}
		}

		/*** returns the scanDataMap ***/
		public Map getScanDataMap() {
			return scanDataMap;
		}

		/*** returns the fileNameList ***/
		public List getFileNameList() {
			return fileNameList;
		}
	}

	/*** class which performs the task of loading scan for Thermo raw ***/
	private class MultiFileSelLoadThermoRawScanPrgBarClass implements Runnable {
		/**
		 * Runs the scan-loading phase. After loading, it copies the dialog's results into its
		 * fields so that showAndLoadScanData can read them once the dialog returns.
		 */
		private LoadThermoRAWScanDialog loadThermoRawScanDialog;
		private Map errorScanMap = null;
		private SLProgressBarDlg slProgressBarDlg;
		private ArrayList<ArrayList> loadedProfileNoList;
		private ArrayList<ArrayList> maxTicList;
		private ArrayList<ArrayList> maxBpiList;
		private List<AverageProfilesParameters> averageProfilesParametersList;
		private List toBeAddedInTreeProfileNoListsList;

		MultiFileSelLoadThermoRawScanPrgBarClass(LoadThermoRAWScanDialog loadThermoRawScanDialog, SLProgressBarDlg slProgressBarDlg) {
			this.loadThermoRawScanDialog = loadThermoRawScanDialog;
			this.slProgressBarDlg = slProgressBarDlg;
		}

		public void run() {
			/*** load the scanned profiles and also show the progress bar ***/
			try { // errorScanMap contains parse errors
				// This call does the loading and advances the given progress dialog.
				errorScanMap = loadThermoRawScanDialog.getMultiFileSelScanDataMap(slProgressBarDlg);
				// The stop button is disabled once loading ends, so the tree and averaging data
				// are gathered without interruption.
				slProgressBarDlg.disableStopOrCloseButton();
				slProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
				toBeAddedInTreeProfileNoListsList = loadThermoRawScanDialog.getToBeAddedInTreeProfileNoListsList();
				loadedProfileNoList = loadThermoRawScanDialog.getLoadedProfileNoList();
				maxTicList = loadThermoRawScanDialog.getMaxTICList();
				maxBpiList = loadThermoRawScanDialog.getMaxBPIList();
				averageProfilesParametersList = loadThermoRawScanDialog.getAverageProfileParameterList();
			} catch (Exception theException) {
				theException.printStackTrace();
				// When the user stopped parsing, each selected raw file's text output in the
				// output folder under user.dir is deleted. The name comes from the first key of
				// each map with the extension cut, so "/data/run.raw" gives "run.txt".
				if (loadThermoRawScanDialog.isParsingStopped) {
					if ("Stopped by user - While Parsing MZ/Intensity values...".equals(theException.getMessage())) {
						for (int i = 0; i < loadThermoRawScanDialog.getSelectedScanDataObjList().size(); i++) {
							Map scanMap = (Map) loadThermoRawScanDialog.getSelectedScanDataObjList().get(i);
							if (scanMap.keySet().iterator().hasNext()) {
								File rawFile = new File(scanMap.keySet().iterator().next().toString());
								String outputLocation = System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + System.getProperty("file.separator");

								String rawFileName = rawFile.getName();
								String fileName = rawFileName.substring(0, rawFileName.lastIndexOf('.'));

								File outputFile = new File(outputLocation + fileName + ".txt");
								if (outputFile.exists()) {
									outputFile.delete();
								}
							}
						}
					}
				}
				// Profiles loaded before the failure are still added to the tree. If there is no
				// such list, the tree nodes for the last profile number are loaded instead.
				List toBeAddedInTreeProfileNoLists = loadThermoRawScanDialog.getToBeAddedInTreeProfileNoListsList();
				if (toBeAddedInTreeProfileNoLists != null) {
					topFrame.getProjectGUIPanel().getProjectTreePanel().addProfilesInTree(toBeAddedInTreeProfileNoLists);

					slProgressBarDlg.enableStopOrCloseButton();
				} else {
					try {
						MSProfileModule msProfileModule = (MSProfileModule) topFrame.getProfileManager().getProfileModule();

						int lastProfileNo = msProfileModule.lastProfileNo();
						String parentName = msProfileModule.getParentName(lastProfileNo);
						String fileType = msProfileModule.getFileType(lastProfileNo);
						List profileTreeNodeList = msProfileModule.getLoadProfileTreeNodeList();
						topFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(profileTreeNodeList, parentName, fileType, lastProfileNo, null, true);
					} catch (Exception theEx) {
						theEx.printStackTrace();
					}
				}
			}
			// This runs after both a successful load and a caught failure, so the dialog always
			// reaches its completed state.
			topFrame.setErrorFlag(false);
			slProgressBarDlg.setProgressBarFinite();
			slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if (slProgressBarDlg.getIsCheckBoxSelected()) {
				slProgressBarDlg.dispose();
			} else {
				slProgressBarDlg.enableStopOrCloseButton();
			}
		}

		/*** returns the error scan map ***/
		public Map getErrorScanMap() {
			return errorScanMap;
		}

		public List<AverageProfilesParameters> getAverageProfileParameterList() {
			return averageProfilesParametersList;
		}

		public ArrayList<ArrayList> getMaxBpiList() {
			return maxBpiList;
		}

		public ArrayList<ArrayList> getMaxTicList() {
			return maxTicList;
		}

		public ArrayList<ArrayList> getLoadedProfileNoList() {
			return loadedProfileNoList;
		}

		public List getToBeAddedInTreeProfileNoListsList() {
			return toBeAddedInTreeProfileNoListsList;
		}
	}

	/**
	 * Parses one RAW file's scan headers. It runs the external reader to write a text file, parses
	 * that file into ScanData objects, and records the result in the shared map, counting itself
	 * into the progress value.
	 */
	private class ParseThermoClass implements Runnable {
		private File defaultPath;
		private Parser parser;
		private String selectedFileName;
		private SLProgressBarDlg slProgressBarDlg;
		private Map scanDataMap;
		private List fileNameList;

		public ParseThermoClass(SLProgressBarDlg slProgressBarDlg, File defaultPath, String selectedFileName, Map scanDataMap, List fileNameList) {
			this.defaultPath = defaultPath;
			this.selectedFileName = selectedFileName;
			this.slProgressBarDlg = slProgressBarDlg;
			this.scanDataMap = scanDataMap;
			this.fileNameList = fileNameList;
		}

		public void run() {
			execute();
		}

		private void execute() {
			try {
				String fileSeparator = System.getProperty("file.separator");
				String userDirectory = System.getProperty("user.dir");

				String outputFileName = topFrame.getOutputFolder() + selectedFileName + MenuBundle.getValue("TXT_EXTENTION");
				// The reader path is built from user.dir, the native library folder, a subfolder
				// and the reader name supplied by topFrame; the arguments name the RAW file and
				// the output text file.
				String thermoExeName = userDirectory + fileSeparator + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") + fileSeparator + MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + fileSeparator + topFrame.getThermoMSFileReaderExeName();
				thermoExeName = thermoExeName + " -getScansHeaders " + "\"" + defaultPath.getAbsolutePath() + "\"" + " -o " + "\"" + outputFileName + "\"";
				Process process = Runtime.getRuntime().exec(thermoExeName);
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String line = "";
				// drain the reader's output until it finishes
				while ((line = bufferedReader.readLine()) != null) {
				}

				// The format 12 parser reads the text file the reader wrote into the output
				// folder.
				parser = ParserFactory.getParser(12);
				String scansListTxtFile = topFrame.getOutputFolder() + selectedFileName + ".txt";
				Map thermoScanDataMap = createThermoScanDataMap((Map) parser.parse(new File(scansListTxtFile)));
				// A stop at this point returns without adding an entry or counting progress, so
				// this thread never reaches the completion check below.
				if (slProgressBarDlg.getOption() == 2) {
					return;
				}
				// Keyed by the file name without its extension, so each selected file has its own
				// entry.
				synchronized (scanDataMap) {
					scanDataMap.put(selectedFileName, thermoScanDataMap);
					fileNameList.add(defaultPath.toString()); /**** add the file path in fileNameList ****/
					slProgressBarDlg.setProgressBarValue(slProgressBarDlg.getProgressBarValue() + 1);
				}
				// The intermediate text file is deleted once its contents have been parsed.
				File fileToBeDeleted = new File(scansListTxtFile);
				if (fileToBeDeleted.exists()) {
					fileToBeDeleted.delete();
				}
			} catch (Exception theException) {
				theException.printStackTrace();
				synchronized (scanDataMap) {
					// An empty map marks this file for the error log in showAndLoadScanData and
					// still counts progress, so the dialog can reach completion.
					scanDataMap.put(selectedFileName, new LinkedHashMap());
					slProgressBarDlg.setProgressBarValue(slProgressBarDlg.getProgressBarValue() + 1);
				}
			}
			// Each file's parser thread counts itself into the progress value, on success or failure. Only the
			// thread that brings the value up to the number of files switches the dialog to its
			// completed state.
			if (slProgressBarDlg.getProgressBarValue() == multipleFileArray.length) {
				slProgressBarDlg.setProgressBarFinite();
				slProgressBarDlg.setMessage("Completed");
				slProgressBarDlg.setButtonTitle("Close");
				if (slProgressBarDlg.getIsCheckBoxSelected()) {
					slProgressBarDlg.dispose();
				} else {
					slProgressBarDlg.enableStopOrCloseButton();
				}
			}
		}
	}

	/**
	 * The parser result is keyed "1" to "n" in row order, and each value is a Vector. Index 1
	 * holds the scan number, 2 the MS level, 3 the precursor m/z, 4 the charge list, 5 the
	 * analyzer type, 6 the retention time as a Double, 7 the base peak intensity and 8 the total
	 * ion current; index 0 is not read. The output is keyed by scan number, so rows with a
	 * duplicate scan number keep the last one. Empty input gives an empty map, which the caller
	 * treats as a failed file.
	 */
	private Map createThermoScanDataMap(Map map) {
		Map tempMap = new LinkedHashMap();

		if (map.size() > 0) {
			Vector vector = null;
			List list = null;
			// Every retention time is labelled with the minutes unit.
			String retentionTimeUnit = MenuBundle.getValue("UNIT_MINUTES");
			for (int i = 0; i < map.size(); i++) {
				vector = (Vector) map.get(String.valueOf(i + 1));
				ScanData scanData = new ScanData();
				scanData.setScanNo(Integer.parseInt(vector.get(1).toString()));
				scanData.setMSLevel(Integer.parseInt(vector.get(2).toString()));
				scanData.setPrecursorMZ(Double.parseDouble(vector.get(3).toString()));
				scanData.setChargeStateList((List) vector.get(4));
				list = (List) vector.get(4);
				// The first listed charge becomes the default; an empty list leaves the default
				// unset.
				if (list.size() > 0) {
					scanData.setDefaultChargeState(Integer.parseInt(list.get(0).toString()));
				}
				scanData.setThermoMassAnalyzerType(vector.get(5).toString());
				scanData.setRetentionTime(((Double) vector.get(6)).toString());
				scanData.setRetentionTimeUnit(retentionTimeUnit);
				scanData.setBasePeakIntensity(Double.parseDouble(vector.get(7).toString()));
				scanData.setTotalIonCurrent(Double.parseDouble(vector.get(8).toString()));

				tempMap.put(scanData.getScanNo(), scanData);
			}
			return tempMap;
		}
		return tempMap;
	}

	/*** show error log for multiple select files ***/
	private void showMultipleFileMsgLog() {
		// The names are joined with a newline between them and none after the last, so ["a", "b"]
		// gives "a\nb".
		StringBuffer profileListBuffer = new StringBuffer();
		for (int i = 0; i < msgLogFileList.size(); i++) {
			profileListBuffer.append((String) msgLogFileList.get(i));
			if (i != msgLogFileList.size() - 1) {
				profileListBuffer.append('\n');
			}
		}

		ViewLog viewLog = new ViewLog(topFrame);
		// The message document is cleared first, so the log shows only this error.
		PApplication.itsMessageDoc.clear();
		PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n\n" + profileListBuffer.toString().trim() + "\n\nIncompatible file format.");
		viewLog.showLog(false);
	}

	/**** to make the object null ****/
	private void clear() {
		// All three instance fields are emptied and set to null here.
		if (msgLogFileList != null) {
			msgLogFileList.clear();
			msgLogFileList = null;
		}
		if (itsFileErrorSheetMap != null) {
			itsFileErrorSheetMap.clear();
			itsFileErrorSheetMap = null;
		}
		if (itsAlreadyLoadedScanNoListMap != null) {
			itsAlreadyLoadedScanNoListMap.clear();
			itsAlreadyLoadedScanNoListMap = null;
		}
	}
}
