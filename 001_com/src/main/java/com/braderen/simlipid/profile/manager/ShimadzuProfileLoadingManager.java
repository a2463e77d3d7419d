package com.braderen.simlipid.profile.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.simlipid.control.Parser;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.LoadLcdScanDialog;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.LoadLcdFileUtil;
import com.braderen.simlipid.utility.ParserFactory;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JOptionPane;

/**
 * Defines Shimadzu profile loading functionality at the top level.
 * 
 * 
 */
public class ShimadzuProfileLoadingManager {

	private TopFrame topFrame;
	private File multipleFileArray[];
	private String folderLocation = "";
	private List msgLogFileList = new ArrayList();
	private SLProgressBarDlg slProgressBarDlg;
	private Map alreadyLoadedScanNoListMap = new HashMap();
	private List lcdErrorFileList = new ArrayList();
	private List fileNameNotAllowedList;

	/**
	 * Starting method that is caller invoked.
	 * 
	 * @param fileFormat
	 *            Identifies the file format of the file
	 * @param topFrame
	 *            Reference to the TopFrame
	 * @param multipleFileArray
	 *            The LCD files to be loaded
	 * @param fileName
	 *            The name of the file
	 * @param folderLocation
	 *            Location of the selected files
	 * @param fileNameNotAllowedList
	 *            Names of the files that are not allowed
	 */
	public List<Object> loadProfile(int fileFormat, TopFrame topFrame,
			File multipleFileArray[], String fileName, String folderLocation,
			List fileNameNotAllowedList) {
		this.topFrame = topFrame;
		this.multipleFileArray = multipleFileArray;
		this.folderLocation = folderLocation;
		this.fileNameNotAllowedList = fileNameNotAllowedList;
		SLProgressBarDlg progressBarDlg = new SLProgressBarDlg(topFrame,
				MenuBundle.getValue("LOAD_MZXML_MZDATA"), MenuBundle
						.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
		Map eventMap = openLoadScanProgressBar(progressBarDlg);
		if (eventMap == null) {
			clear();
			return null;
		}
		List<Object> result = showAndLoadScanData(eventMap, fileName,
				fileFormat);
		clear();
		return result;
	}

	/**
	 * Opens up the progress bar dialog with the appropriate message.
	 * 
	 * @param slProgressBarDlg
	 *            The progress bar dialog to be shown
	 * @return Map Returns the map containing the events of each LCD file, or
	 *         null if the user stopped the loading.
	 */
	private Map openLoadScanProgressBar(SLProgressBarDlg slProgressBarDlg) {
		Map eventMap = null;

		// The parser is requested once before the worker starts; each file then requests its own
		// parser in ParseLcdClass.
		ParserFactory.getParser(15);
		slProgressBarDlg.hideStopButton(false);
		String progressBarTitle = MenuBundle.getValue("LOAD_SHIMADZU_QQQ_FILES");
		if (topFrame.getShimadzuLcdFileType() == 2) {
			progressBarTitle = MenuBundle.getValue("LOAD_SHIMADZU_QTOF_FILES");
		}
		MultipleLoadScanProgressBar loadScanProgressBar = new MultipleLoadScanProgressBar(
				slProgressBarDlg, progressBarTitle, MenuBundle
						.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
		Thread loadScanThread = new Thread(loadScanProgressBar);
		// The worker fills the event map while the dialog is shown; the map is read only after
		// showSLProgressBarDlg returns.
		loadScanThread.start();
		topFrame.getStatusBar().setStatusBarLbl(
				MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
		slProgressBarDlg.showSLProgressBarDlg();
		topFrame.getStatusBar().setStatusBarLbl("Ready");
		// Option 2 skips reading the map, and null tells loadProfile to clear and return null.
		if (slProgressBarDlg.getOption() == 2) {
			topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return eventMap;
		}
		// This may still be null when the worker failed before creating the map.
		eventMap = loadScanProgressBar.getEventMap();
		return eventMap;
	}

	private class MultipleLoadScanProgressBar implements Runnable {
		private Map eventMap;
		private SLProgressBarDlg slProgressBarDlg;

		MultipleLoadScanProgressBar(SLProgressBarDlg slProgressBarDlg,
				String title, String messageLabel) {
			this.slProgressBarDlg = slProgressBarDlg;
			this.slProgressBarDlg.setTitle(title);
			this.slProgressBarDlg.setMessage(messageLabel);
		}

		public void run() {
			try {
				slProgressBarDlg.setProgressBarMaxValue(multipleFileArray.length);
				eventMap = new LinkedHashMap();
				Collections.synchronizedMap(eventMap);
				boolean isSuccess = getHeaderInformation(
						this.slProgressBarDlg, eventMap);
				if (!isSuccess) {
					return;
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			// This also runs after an exception, so the dialog can still be closed when parsing
			// failed.
			this.slProgressBarDlg.setProgressBarFinite();
			this.slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			this.slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if (this.slProgressBarDlg.getIsCheckBoxSelected())
				this.slProgressBarDlg.dispose();
			else
				this.slProgressBarDlg.enableStopOrCloseButton();

		}

		public Map getEventMap() {
			return eventMap;
		}
	}

	/**
	 * For retreiving the events of all the samples in the Shimadzu Lcd files.
	 * 
	 * @param slProgressBarDlg
	 *            The progress bar dialog showing the loading status
	 * @param eventMap
	 *            Map receiving the events of each file
	 * 
	 * @return false if the user stopped the loading, true otherwise
	 */
	private boolean getHeaderInformation(SLProgressBarDlg slProgressBarDlg,
			Map eventMap) {
		boolean isShimadzuQtofFile = false;
		String fileType = MenuBundle.getValue("LCD_FILES");
		if (topFrame.getShimadzuLcdFileType() == 2) {
			isShimadzuQtofFile = true;
			fileType = MenuBundle.getValue("LCD_QTOF_FILES");
		}
		MSProfileModule msProfileModule = (MSProfileModule) topFrame
				.getProfileManager().getProfileModule();
		for (int i = 0; i < multipleFileArray.length; i++) {
			if (isShimadzuQtofFile) {
				slProgressBarDlg.setMessage("Loading file " + (i + 1)
						+ " out of " + multipleFileArray.length + " files...");
			} else {
				slProgressBarDlg.setMessage("Loading events of file " + (i + 1)
						+ " out of " + multipleFileArray.length + " files...");
				topFrame.getStatusBar().setStatusBarLbl(
						MenuBundle.getValue("LOADING_EVENT"));
			}
			// The option is checked before each file, so a stop takes effect between files, not
			// during a converter run.
			if (slProgressBarDlg.getOption() == 2) {
				return false;
			}
			File filePath = multipleFileArray[i];
			String selectedFileName = filePath.getName();
			// The name without its extension keys both alreadyLoadedScanNoListMap and eventMap,
			// so "run.1.lcd" and "run.2.lcd" keep entries of their own.
			if (selectedFileName.indexOf('.') != -1) {
				selectedFileName = selectedFileName.substring(0, selectedFileName
						.lastIndexOf('.'));
			}
			// The earlier loaded scan list is recorded per base name before parsing, so a file's
			// entry exists even if its conversion fails.
			alreadyLoadedScanNoListMap
					.put(selectedFileName, msProfileModule
							.getAlreadyLoadedScanNoList(selectedFileName,
									18, fileType));
			ParseLcdClass parseLcdClass = new ParseLcdClass(slProgressBarDlg,
					filePath, selectedFileName, eventMap);
			parseLcdClass.execute();
		}
		return true;

	}

	/**
	 * Shows the LCD scan selection dialog for the retrieved events and loads
	 * the selected scans into the profile tree.
	 * 
	 * @param eventMap
	 *            Map containing the events of each LCD file
	 * @param fileName
	 *            The name of the file
	 * @param fileFormat
	 *            Identifies the file format of the file
	 * @return an empty list when the scans were loaded, null otherwise
	 */
	private List showAndLoadScanData(Map eventMap, String fileName,
			int fileFormat) {
		File tempFile = new File(fileName);
		String baseFileName = tempFile.getName();
		// fileName must contain a dot, or substring throws; the base name is cut at the last dot,
		// so "run.1.lcd" gives "run.1", as the event key.
		baseFileName = baseFileName.substring(0, baseFileName.lastIndexOf('.'));
		int lcdScanDlgShown = -1;
		Iterator eventNameIterator = eventMap.keySet().iterator();
		while (eventNameIterator.hasNext()) {
			String profileFile = eventNameIterator.next().toString();
			// A file whose parse produced an empty event map is treated as unloadable and dropped
			// before the dialog opens.
			if (((LinkedHashMap) eventMap.get(profileFile)).size() == 0) {
				lcdErrorFileList.add(profileFile);
			}
		}
		// files without any event cannot be loaded
		eventMap.keySet().removeAll(lcdErrorFileList);
		// With every file rejected, the log shows only these files, and the scan dialog is never
		// opened.
		if (eventMap.keySet().size() == 0) {
			msgLogFileList = new ArrayList();
			msgLogFileList.addAll(lcdErrorFileList);
			showMultipleShimadzuFileMessageLog();
			topFrame.setCursor(Cursor.DEFAULT_CURSOR);
			return null;
		}
		List tempList = showLcdEventDialog(eventMap,
				topFrame.getOutputFolder(), fileFormat);
		if (tempList.size() > 0) {
			// Layout of tempList, built by showLcdEventDialog: 0 dialog state, 1 loaded profile
			// numbers, 2 max TIC, 3 max BPI, 4 averaging parameters, 5 profile numbers for the
			// tree, 6 scans not loaded per event name.
			lcdScanDlgShown = Integer.parseInt("" + tempList.get(0));
			ArrayList<ArrayList> loadedProfileNoList = (ArrayList) tempList.get(1);
			ArrayList<ArrayList> maxTicList = (ArrayList) tempList.get(2);
			ArrayList<ArrayList> maxBpiList = (ArrayList) tempList.get(3);
			List<AverageProfilesParameters> averageProfilesParametersList = (List) tempList
					.get(4);
			List toBeAddedInTreeProfileNoListsList = (List) tempList.get(5);
			Map eventNameNotLoadedScanNoMap = (Map) tempList.get(6);
			// When error files exist, the log is shown only if showLcdEventDialog has not already
			// filled the message list, so the same files are not reported twice.
			if (lcdScanDlgShown == -1 || !lcdErrorFileList.isEmpty()) {
				if (msgLogFileList.isEmpty()) {
					msgLogFileList.addAll(lcdErrorFileList);
					showMultipleShimadzuFileMessageLog();
				}
				for (int i = 0; i < lcdErrorFileList.size(); i++) {
					new File(topFrame.getOutputFolder()
							+ lcdErrorFileList.get(i) + ".txt").delete();
				}
				topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			} else if (lcdScanDlgShown != 1 && lcdScanDlgShown != -2) {
				if (lcdScanDlgShown == 0) {
					File fileToBeDeleted = new File(topFrame.getOutputFolder()
							+ baseFileName + ".txt");
					fileToBeDeleted.delete();
					return null;
				}
			} else {
				File fileToBeDeleted = new File(topFrame.getOutputFolder()
						+ baseFileName + ".txt");
				fileToBeDeleted.delete();
			}
			// remove the temporary scan header files of all selected files
			for (int i = 0; i < multipleFileArray.length; i++) {
				String tempFileName = multipleFileArray[i].getName();
				// This cuts at the last dot, as getHeaderInformation does; for "a.b.lcd" this
				// gives "a.b". Files with no dot make lastIndexOf return -1 and substring throw.
				tempFileName = tempFileName.substring(0, tempFileName
						.lastIndexOf('.'));
				File fileToBeDeleted = new File(topFrame.getOutputFolder()
						+ tempFileName + ".txt");
				if (fileToBeDeleted.exists()) {
					fileToBeDeleted.delete();
				}
			}
			if (fileNameNotAllowedList.size() > 0) {
				JOptionPane.showMessageDialog(topFrame, MSGBundle
						.getValue("NAME_NOT_ALLOWED"), PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
			}
			topFrame.getProfileManager().performAveraging(loadedProfileNoList,
					maxTicList, maxBpiList, averageProfilesParametersList);
			topFrame.getProfileManager().addToTreeNode(
					toBeAddedInTreeProfileNoListsList);
			if (eventNameNotLoadedScanNoMap.size() > 0) {
				topFrame.getProfileManager().showMultipleFilScanErrorMsgLog(
						eventNameNotLoadedScanNoMap);
			}
			// An empty list signals success to the caller; null means nothing was loaded.
			return new ArrayList();
		}
		return null;
	}

	/**
	 * Retrieves the scan headers of one LCD file with the native converter and
	 * parses them into the event map.
	 */
	private class ParseLcdClass {
		private File defaultPathFile;
		private Parser parser;
		private String selFileName;
		private SLProgressBarDlg slProgressBarDlg;
		private Map eventMap;

		private ParseLcdClass(SLProgressBarDlg slProgressBarDlg,
				File defaultPathFile, String selFileName, Map eventMap) {
			this.defaultPathFile = defaultPathFile;
			this.selFileName = selFileName;
			this.slProgressBarDlg = slProgressBarDlg;
			this.eventMap = eventMap;
		}

		private void execute() {
			try {
				String qtofFlag = "n";
				if (topFrame.getShimadzuLcdFileType() == 2) {
					qtofFlag = "y";
				}
				String fileSeparator = System.getProperty("file.separator");
				String userDir = System.getProperty("user.dir");
				String outputFileName = topFrame.getOutputFolder() + selFileName
						+ MenuBundle.getValue("TXT_EXTENTION");
				String lcdExeName = userDir + fileSeparator
						+ MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME")
						+ fileSeparator
						+ MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME")
						+ fileSeparator + MenuBundle.getValue("LCD_EXE_NAME");
				// Both paths are quoted so spaces in file or folder names stay within a single
				// argument.
				String command = lcdExeName + " -getScansHeaders " + "\""
						+ defaultPathFile.getAbsolutePath() + "\"" + " -o "
						+ "\"" + outputFileName + "\"" + " isQTOF " + qtofFlag;
				Process process = Runtime.getRuntime().exec(command);

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(process.getInputStream()));
				String line = "";
				// Reading stdout to the end blocks until the converter closes its output, so the
				// header text file is written before it is parsed. It also keeps the child process
				// from stalling on a full pipe.
				while ((line = reader.readLine()) != null) {
				}
				parser = ParserFactory.getParser(15);
				String scansListTxtFile = topFrame.getOutputFolder()
						+ selFileName + ".txt";
				// eventMap is a LinkedHashMap, so files keep their load order; a repeated key
				// replaces the value but keeps its first position.
				eventMap.put(selFileName, (Map) parser.parse(new File(scansListTxtFile)));
				File fileToBeDeleted = new File(scansListTxtFile);
				if (fileToBeDeleted.exists()) {
					fileToBeDeleted.delete();
				}
				// A stop or close option leaves the progress value unchanged, so the completion
				// check below does not close the dialog for this file.
				if (slProgressBarDlg.getOption() == 2
						|| slProgressBarDlg.getOption() == 1) {
					return;
				}
				slProgressBarDlg.setProgressBarValue(slProgressBarDlg
						.getProgressBarValue() + 1);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			// ParseLcdClass runs on the loader thread one file at a time, so the value equals the
			// file count only after the last file has parsed successfully. A failed file is never
			// counted, which keeps this branch from running.
			if (slProgressBarDlg.getProgressBarValue() == multipleFileArray.length) {
				slProgressBarDlg.setProgressBarFinite();
				slProgressBarDlg.setMessage("Completed");
				slProgressBarDlg.setButtonTitle("Close");
				if (slProgressBarDlg.getIsCheckBoxSelected())
					slProgressBarDlg.dispose();
				else
					slProgressBarDlg.enableStopOrCloseButton();
			}
		}
	}

	/**
	 * Shows Message Log for all the unloadable files.
	 * 
	 */
	private void showMultipleShimadzuFileMessageLog() {
		StringBuffer profileListString = new StringBuffer();
		// The TreeSet removes duplicates, so the singular or plural message is chosen by the
		// number of distinct files.
		Set messageLogFiles = new TreeSet();
		if (msgLogFileList != null) {
			messageLogFiles.addAll(msgLogFileList);
		}
		for (int i = 0; i < messageLogFiles.size(); i++) {
			profileListString.append(" " + (String) msgLogFileList.get(i));
			if (i != messageLogFiles.size() - 1) {
				profileListString.append('\n');
			}
		}
		// The shared message document is cleared first, so the log shows only this run's files.
		PApplication.itsMessageDoc.clear();
		StringBuffer message = null;
		if (messageLogFiles.size() > 1) {
			message = new StringBuffer(MSGBundle
					.getValue("MULTIPLE_WIFF_FILES_COULD_NOT_BE_LOADED"));
		} else {
			message = new StringBuffer(MSGBundle
					.getValue("SINGLE_WIFF_FILE_COULD_NOT_BE_LOADED"));
		}
		message.append(profileListString.toString());
		if (topFrame.getShimadzuLcdFileType() == 2) {
			message.append('\n'
					+ MSGBundle.getValue("SHIMADZU_QTOF_NOT_LOADING_REASONS"));
		} else {
			message.append('\n' + MSGBundle.getValue("SHIMADZU_QQQ_NOT_LOADING_REASONS"));
		}
		PApplication.itsMessageDoc.insertNormalMsg(message.toString());
		ViewLog viewLog = new ViewLog(topFrame);
		viewLog.showLog(false);
	}

	/**
	 * Shows the LCD scan dialog and loads the selected scans.
	 * 
	 * @return the dialog state followed by the loaded profile information, or
	 *         an empty list if the dialog was not confirmed
	 */
	private List showLcdEventDialog(Map eventMap, String scanFilePath,
			int fileFormat) {
		int format = fileFormat;
		int isSpectrumDlgShown = 0;
		LoadLcdFileUtil loadLcdFileUtil = new LoadLcdFileUtil(this.topFrame,
				eventMap, scanFilePath, this.folderLocation);
		LoadLcdScanDialog loadLcdScanDialog = loadLcdFileUtil
				.createLcdScanDilaog();
		lcdErrorFileList.addAll(loadLcdScanDialog.getLcdErrorList());
		// From here msgLogFileList and lcdErrorFileList are the same list, so later additions to
		// one show in the other, and clear() empties it through either field.
		msgLogFileList = lcdErrorFileList;
		if (lcdErrorFileList.size() > 0) {
			showMultipleShimadzuFileMessageLog();
		}

		// A size below 1 means the dialog holds no rows to select from.
		long dataVectorMapSize = loadLcdScanDialog.getDataVectorSizeFromMap();
		if (dataVectorMapSize < 1) {
			loadLcdScanDialog = null;
			topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return new ArrayList();
		}
		eventMap.keySet();
		boolean isProceedToParse = true;
		// Only a return of 0 from showDlg proceeds; any other value returns an empty list, which
		// the caller treats as not loaded.
		if (loadLcdScanDialog.showDlg() == 0) {
			isProceedToParse = true;
		} else {
			isProceedToParse = false;
		}

		List infoToBeReturned = new ArrayList();

		if (isProceedToParse == true) {
			try {
				isSpectrumDlgShown = 1;
				// Entry 0 is set to 1 before loading, so on an exception the list can hold the
				// state alone with fewer than seven entries.
				infoToBeReturned.add(new Integer(isSpectrumDlgShown));
				SelLcdfMultipleSamplePrgBarClass selectedProgressBarObj = new SelLcdfMultipleSamplePrgBarClass(
						format, loadLcdScanDialog, loadLcdFileUtil, MenuBundle
								.getValue("RETRIEVING_SCANNED_VALUE"),
						MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
				Thread selectedProgBarThread = new Thread(
						selectedProgressBarObj);
				selectedProgBarThread.start();
				topFrame.getStatusBar().setStatusBarLbl(
						MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
				// This shows the dialog that the SelLcdfMultipleSamplePrgBarClass constructor
				// assigned to the outer field, so that object must be built before this call.
				this.slProgressBarDlg.showSLProgressBarDlg();
				topFrame.getStatusBar().setStatusBarLbl("Ready");
				// The results are read only after the progress dialog returns, once run has set
				// them.
				selectedProgressBarObj.getSelectedSampleMap();
				if (selectedProgressBarObj.itsErrorVal != 0) {
					topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return new ArrayList();
				}
				infoToBeReturned.add(selectedProgressBarObj
						.getLoadedProfileNoList());
				infoToBeReturned.add(selectedProgressBarObj.getMaxTicList());
				infoToBeReturned.add(selectedProgressBarObj.getMaxBpiList());
				infoToBeReturned.add(selectedProgressBarObj
						.getAverageProfileParameterList());
				infoToBeReturned.add(selectedProgressBarObj
						.getToBeAddedInTreeProfileNoListsList());
				infoToBeReturned.add(loadLcdScanDialog
						.geFileNameSampleScanNoMap());

			} catch (Exception exception) {
				exception.printStackTrace();
			}
		} else {
			topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		return infoToBeReturned;
	}

	/**
	 * 
	 * Class for creating the progress bar.
	 * 
	 */
	private class SelLcdfMultipleSamplePrgBarClass implements Runnable {
		private Map itsSelectedScanDataMap = null;
		private int fileFormat;
		private LoadLcdFileUtil loadLcdFileUtil;
		private LoadLcdScanDialog loadLcdScanDialog;
		private int itsErrorVal = 0;
		private ArrayList<ArrayList> loadedProfileNoList;
		private ArrayList<ArrayList> maxTicList;
		private ArrayList<ArrayList> maxBpiList;
		private List<AverageProfilesParameters> averageProfilesParametersList;
		private List toBeAddedInTreeLcdProfileNoList = new ArrayList();

		/**
		 * @param fileFormat
		 *            Identifies the file format of the file
		 * @param loadLcdScanDialog
		 *            The dialog holding the scans selected by the user
		 * @param loadLcdFileUtil
		 *            Reference to the LoadLcdFileUtil
		 * @param theTitle
		 *            Title of the progress bar
		 * @param theMessageLabel
		 *            Message at the progress bar
		 */
		public SelLcdfMultipleSamplePrgBarClass(int fileFormat,
				LoadLcdScanDialog loadLcdScanDialog,
				LoadLcdFileUtil loadLcdFileUtil, String theTitle,
				String theMessageLabel) {
			this.fileFormat = fileFormat;
			// This replaces the outer slProgressBarDlg field, not a local, so showLcdEventDialog
			// shows this new dialog.
			slProgressBarDlg = new SLProgressBarDlg(topFrame, theTitle,
					theMessageLabel);
			this.loadLcdFileUtil = loadLcdFileUtil;
			this.loadLcdScanDialog = loadLcdScanDialog;
		}

		/**
		 * Creates the thread for performing the selected scans loading into
		 * GUI.
		 */
		public void run() {
			try {
				itsSelectedScanDataMap = loadLcdScanDialog
						.getSelectedScanDataMap(slProgressBarDlg,
								loadLcdFileUtil);
				List tempProfileNoList = null;
				tempProfileNoList = loadLcdScanDialog.getProfileNoListTobeAdded();
				// The profile numbers are copied into this object's own list before the
				// already-loaded check may replace it.
				if (tempProfileNoList.size() > 0) {
					toBeAddedInTreeLcdProfileNoList.addAll(tempProfileNoList);
				}
				if (loadLcdScanDialog.isAnySelectedLcdFileAlreadyLoaded()) {
					// If any selected file was loaded before, no profile numbers are passed on for
					// adding to the tree.
					toBeAddedInTreeLcdProfileNoList = new ArrayList();
				}
				// The stop button is disabled once scan retrieval ends, so the tree-loading step
				// cannot be stopped midway.
				slProgressBarDlg.disableStopOrCloseButton();
				slProgressBarDlg.setMessage(MSGBundle
						.getValue("LOADING_PROFILES_IN_TREE"));
				loadedProfileNoList = loadLcdScanDialog.getLoadedProfileNoList();
				maxTicList = loadLcdScanDialog.getMaxTICList();
				maxBpiList = loadLcdScanDialog.getMaxBPIList();
				averageProfilesParametersList = loadLcdScanDialog.getAverageProfileParameterList();
			} catch (Exception theException) {
				theException.printStackTrace();
				itsErrorVal = 1;
				// On failure the selected map is reset to null, while lists already fetched keep
				// their values.
				itsSelectedScanDataMap = null;
			}
			slProgressBarDlg.setProgressBarFinite();
			slProgressBarDlg.setMessage("Completed");
			slProgressBarDlg.setButtonTitle("Close");
			if (slProgressBarDlg.getIsCheckBoxSelected())
				slProgressBarDlg.dispose();
			else
				slProgressBarDlg.enableStopOrCloseButton();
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
			return toBeAddedInTreeLcdProfileNoList;
		}

		public Map getSelectedSampleMap() {
			return itsSelectedScanDataMap;
		}
	}

	/**
	 * Clears the lists collected during loading.
	 */
	private void clear() {
		if (msgLogFileList != null) {
			msgLogFileList.clear();
		}
		if (lcdErrorFileList != null) {
			lcdErrorFileList.clear();
		}
		// The caller's list is emptied here, so the caller must not rely on its contents after
		// loadProfile returns.
		if (fileNameNotAllowedList != null) {
			fileNameNotAllowedList.clear();
		}
	}
}
