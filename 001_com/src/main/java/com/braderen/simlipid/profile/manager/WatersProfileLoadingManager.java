/*
 * Loads the selected .raw files as profiles in two passes, each run on a worker thread while an
 * SLProgressBarDlg is shown. The first pass runs an external header extractor once per file,
 * parses its text output and fills a LinkedHashMap from file name to that file's function map.
 * Files whose map comes back empty are set aside for an error log. The second pass shows a scan
 * dialog (a range dialog in batch mode); a second worker then writes selection files, generates
 * scan data and collects profile numbers, TIC and BPI maxima, averaging parameters and error maps
 * into lists read back by position. showAndloadScanData then averages, adds tree nodes and shows
 * logs, and clear() nulls both name lists at the end.
 */
package com.braderen.simlipid.profile.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.HelpFileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.simlipid.control.Parser;
import com.braderen.simlipid.control.WatersRawFileHeaderParser;
import com.braderen.simlipid.control.WatersRawFileMZIntensityParser;
import com.braderen.simlipid.control.WatersSonarRawFileMZIntensityParser;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.data.WatersRawFileFunctionInfo;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.LoadScanSpecifyRangeDialog;
import com.braderen.simlipid.gui.LoadWatersRawFileScanDialog;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.LoadWaterRawFileUtil;
import com.braderen.simlipid.utility.ParserFactory;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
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

/**
 * This class loads the Waters mass profile files
 */
public class WatersProfileLoadingManager {
	/**
	 * Set on each loadProfile call. Supplies the file-type mode from getWatersSelectedFilesToLoad
	 * (0 to 4), the output folder, the status bar and the profile module to every method and inner
	 * class here, including code running on worker threads.
	 */
	private TopFrame topFrame;
	private int fileFormat;
	/**
	 * The files picked for this call. Its length is the progress maximum, and execute compares the
	 * progress value with it to decide when the header pass is complete.
	 */
	private File[] multipleFileArray;
	/**
	 * Only passed on to LoadWaterRawFileUtil.
	 */
	private String folderLocation;
	/**
	 * Names shown in the final error log. showWatersFunctionDialog can point this field at the
	 * same list as watersQqQErrorFileList, so adding to either then changes both.
	 */
	private List<String> msgLogFileList = new ArrayList<>();
	/**
	 * Names of files that produced no usable data. Filled from empty function maps, from the scan
	 * dialog and from the batch parsers.
	 */
	private List watersQqQErrorFileList = new ArrayList();
	/**
	 * Not the dialog created in loadProfile: the SelWatersQqQMultipleSamplePrgBarClass
	 * constructors assign it, and showWatersFunctionDialog shows it afterwards.
	 */
	private SLProgressBarDlg slProgressBarDlg;

	/**
	 * Loads the selected Waters raw files as profiles
	 */
	public List<Object> loadProfile(int fileFormat, TopFrame topFrame, File[] itsMultipleFileArray,
			String tempString, String itsFolderLocation) {

		// Inputs are kept in fields because the inner classes and worker threads read them from
		// there instead of taking parameters; each call overwrites the previous call's values.
		this.fileFormat = fileFormat;
		this.topFrame = topFrame;
		multipleFileArray = itsMultipleFileArray;
		folderLocation = itsFolderLocation;

		// Dialog for the header pass; its title is replaced right away by the
		// MultipleLoadScanProgressBar constructor.
		SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(topFrame, MenuBundle.getValue("LOAD_OTHER"),
				MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
		// A null map means the user stopped the header pass, so no dialog for scan selection is
		// shown.
		Map functionMapL = openLoadScanProgressBar(slProgressBarDlgL);
		if (functionMapL == null) {
			// Both exits call clear(), which nulls the name lists; showAndloadScanData re-creates
			// them, so a later call still works.
			clear();
			return null;
		}
		// Gets an empty list when profiles were loaded, and null when no file had functions or the
		// user cancelled.
		List<Object> nodeTypeFunctionNameMapL = showAndloadScanData(functionMapL, tempString);
		clear();
		return nodeTypeFunctionNameMapL;
	}

	/**
	 * This method opens the progress bar
	 *
	 * @param slProgressBarDlg
	 * @return
	 */
	private Map openLoadScanProgressBar(SLProgressBarDlg slProgressBarDlg) {

		// Kept null when the dialog reports a stop, which is the signal loadProfile tests for.
		Map functionMapL = null;
		slProgressBarDlg.hideStopButton(false);
		MultipleLoadScanProgressBar slProgBarObjL = null;
		// Only the dialog title depends on the mode: for example mode 2 shows LOAD_SONAR_FILES,
		// while mode 1 or any value outside 0 to 4 shows LOAD_OTHER.
		if (topFrame.getWatersSelectedFilesToLoad() == 0) {
			slProgBarObjL = new MultipleLoadScanProgressBar(slProgressBarDlg, MenuBundle.getValue("LOAD_QQQ"),
					MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
		} else if (topFrame.getWatersSelectedFilesToLoad() == 2) {
			slProgBarObjL = new MultipleLoadScanProgressBar(slProgressBarDlg, MenuBundle.getValue("LOAD_SONAR_FILES"),
					MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
		} else if (topFrame.getWatersSelectedFilesToLoad() == 3) {
			slProgBarObjL = new MultipleLoadScanProgressBar(slProgressBarDlg, MenuBundle.getValue("LOAD_HDMSE_FILES"),
					MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
		} else if (topFrame.getWatersSelectedFilesToLoad() == 4) {
			slProgBarObjL = new MultipleLoadScanProgressBar(slProgressBarDlg, MenuBundle.getValue("LOAD_MSE_RAW_FILES"),
					MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
		} else {
			slProgBarObjL = new MultipleLoadScanProgressBar(slProgressBarDlg, MenuBundle.getValue("LOAD_OTHER"),
					MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
		}
		// The header pass runs on this thread while the calling thread shows the dialog and waits
		// for it to return.
		Thread loadScanThreadL = new Thread(slProgBarObjL);
		loadScanThreadL.start();
		topFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
		slProgressBarDlg.showSLProgressBarDlg();
		topFrame.getStatusBar().setStatusBarLbl("Ready");
		// Option 2 is the stop choice; the worker's map is then ignored and the cursor is reset.
		if (slProgressBarDlg.getOption() == 2) {
			topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return functionMapL;
		}
		// Read only after the dialog has returned; it holds one entry per file that
		// getHeaderInformation reached.
		functionMapL = slProgBarObjL.getFunctionMap();
		return functionMapL;
	}

	/**
	 * This class prepares progress bar
	 */
	private class MultipleLoadScanProgressBar implements Runnable {

		/**
		 * The dialog passed in by openLoadScanProgressBar; it receives the progress updates for
		 * every file.
		 */
		private SLProgressBarDlg slProgressBarDlg;
		/**
		 * Stays null until run() starts, so getFunctionMap only has data after the worker has
		 * begun.
		 */
		private Map functionMap = null;

		/**
		 * Constructor
		 *
		 * @param slProgressBarDlg
		 * @param title
		 * @param messageLabel
		 */
		MultipleLoadScanProgressBar(SLProgressBarDlg slProgressBarDlg, String title, String messageLabel) {
			// Setting the title and message here overrides the text the dialog was built with, so
			// the label matches the file-type mode.
			this.slProgressBarDlg = slProgressBarDlg;
			this.slProgressBarDlg.setTitle(title);
			this.slProgressBarDlg.setMessage(messageLabel);
		}

		@Override
		public void run() {
			try {
				// One step per selected file; ParseWatersRawClass.execute adds one step for each
				// .raw file it parses without being stopped.
				slProgressBarDlg.setProgressBarMaxValue(multipleFileArray.length);
				functionMap = new LinkedHashMap();
				Collections.synchronizedMap(functionMap);
				// False means the user stopped the pass. Returning skips the completion steps
				// below, so the dialog is left as the stop left it.
				boolean isSuccessL = getHeaderInformation(slProgressBarDlg, functionMap);
				if (!isSuccessL) {
					return;
				}
			} catch (Exception exception) {
				// An exception is only printed; the code below still marks the dialog as
				// completed.
				exception.printStackTrace();
			}
			// Marks the pass as finished and turns the stop button into a close button.
			slProgressBarDlg.setProgressBarFinite();
			slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// When the dialog's check box is selected, the dialog closes by itself instead of
			// waiting for the user.
			if (slProgressBarDlg.getIsCheckBoxSelected()) {
				slProgressBarDlg.dispose();
			} else {
				slProgressBarDlg.enableStopOrCloseButton();
			}
		}

		/**
		 * This method gives the function Map
		 *
		 * @return FunctionMap
		 */
		public Map getFunctionMap() {
			return functionMap;
		}
	}

	/**
	 * This method fetches the information from header and stores inside functionMap
	 *
	 * @param slProgressBarDlg
	 * @param functionMap
	 * @return
	 */
	private boolean getHeaderInformation(SLProgressBarDlg slProgressBarDlg, Map functionMap) {
		// Stays empty for a mode outside 0 to 4. An empty type matches none of the named branches
		// in execute, so such files get the "Others" command.
		String watersFileTypeL = "";
		if (topFrame.getWatersSelectedFilesToLoad() == 1) {
			watersFileTypeL = MenuBundle.getValue("WATERS_OTHER_FILES");
		} else if (topFrame.getWatersSelectedFilesToLoad() == 0) {
			watersFileTypeL = MenuBundle.getValue("WATERS_QQQ_FILES");
		} else if (topFrame.getWatersSelectedFilesToLoad() == 2) {
			watersFileTypeL = MenuBundle.getValue("WATERS_SONAR_FILES");
		} else if (topFrame.getWatersSelectedFilesToLoad() == 3) {
			watersFileTypeL = MenuBundle.getValue("WATERS_HDMSE_FILES");
		} else if (topFrame.getWatersSelectedFilesToLoad() == 4) {
			watersFileTypeL = MenuBundle.getValue("WATERS_MSE_FILES");
		}
		// Files are handled one at a time on the worker thread, each parsed completely before the
		// next message is shown.
		for (int i = 0; i < multipleFileArray.length; i++) {
			if (topFrame.getWatersSelectedFilesToLoad() == 0) {
				slProgressBarDlg.setMessage("Loading functions of file " + (i + 1) + " out of " + multipleFileArray.length + " files" + "...");
			} else {
				slProgressBarDlg.setMessage("Loading file " + (i + 1) + " out of " + multipleFileArray.length + " files" + "...");
			}
			topFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_FUNCTION"));
			// The stop choice is checked before each file, so a file that is already being parsed
			// finishes before the stop takes effect.
			if (slProgressBarDlg.getOption() == 2) {
				return false;
			}
			File defaultPathFileL = multipleFileArray[i];
			String selFileNameL = defaultPathFileL.getName();
			// Only names ending in .raw go to the native extractor. Only the extension is cut,
			// so "a.b.raw" is keyed as "a.b" and each selected file has its own map entry.
			if (selFileNameL.endsWith(".raw")) {
				// Always true after the .raw test; the cut uses the last dot.
				if (selFileNameL.indexOf('.') != -1) {
					selFileNameL = selFileNameL.substring(0, selFileNameL.lastIndexOf('.'));
				}
				// A name already loaded under another file type gets an empty function map, which
				// showAndloadScanData later moves into the error list instead of parsing it again.
				boolean isCurrentFileAvailableInOtherFileTypeL = ((MSProfileModule) topFrame.getProfileManager()
						.getProfileModule()).isFileNameAvailableHavingOtherFileType(selFileNameL, watersFileTypeL);
				if (isCurrentFileAvailableInOtherFileTypeL) {
					functionMap.put(selFileNameL, new LinkedHashMap());
				} else {
					// execute runs synchronously on this worker thread and puts its result into
					// functionMap under the trimmed name.
					ParseWatersRawClass parseWatersRawClassL = new ParseWatersRawClass(slProgressBarDlg,
							defaultPathFileL, selFileNameL, functionMap, watersFileTypeL);
					parseWatersRawClassL.execute();
				}
			} else {
				try {
					// Names that do not end in .raw keep their full name as the key and get an
					// empty map after a one-second pause, so they end up reported as failed files.
					Thread.sleep(1000);
				} catch (Exception ignored) { }
				if (!functionMap.containsKey(selFileNameL)) {
					functionMap.put(selFileNameL, new LinkedHashMap());
				}
			}
		}
		// True even when files failed; failures show up only as empty maps.
		return true;
	}

	/**
	 * This class parses the raw file
	 */
	private class ParseWatersRawClass {

		/**
		 * The header-pass dialog; its progress value is advanced once per parsed file.
		 */
		private SLProgressBarDlg slProgressBarDlg;
		private File defaultPathFile;
		/**
		 * Name without the .raw extension; used both as the map key and as the base name of the
		 * output text file.
		 */
		private String selFileName;
		/**
		 * Created in execute from the factory and cast to the header parser type.
		 */
		private Parser parser;
		/**
		 * The same map that getHeaderInformation and showAndloadScanData use, so parse results
		 * land there directly.
		 */
		private Map functionMap;
		/**
		 * One of the MenuBundle file-type labels, or empty; chooses the executable and the last
		 * command argument.
		 */
		private String fileType = "";

		/**
		 * Constructor
		 *
		 * @param slProgressBarDlg
		 * @param defaultPathFile
		 * @param selFileName
		 * @param functionMap
		 * @param fileType
		 */
		private ParseWatersRawClass(SLProgressBarDlg slProgressBarDlg, File defaultPathFile, String selFileName,
									Map functionMap, String fileType) {
			// Holds everything execute needs; nothing runs until execute is called.
			this.defaultPathFile = defaultPathFile;
			this.selFileName = selFileName;
			this.slProgressBarDlg = slProgressBarDlg;
			this.functionMap = functionMap;
			this.fileType = fileType;
		}

		/**
		 * Runs the native header extractor for the raw file and parses its output into the function map
		 */
		private void execute() {
			try {
				String fileSepL, userDirL, outputFileNameL, watersExeFileNameL, watersQqQExeNameL, command,
						watersSonarFileLocationL;
				fileSepL = System.getProperty("file.separator");
				userDirL = System.getProperty("user.dir");
				// Where the extractor is told to write, for example output folder + "run1" + the
				// TXT_EXTENTION value.
				outputFileNameL = topFrame.getOutputFolder() + selFileName + MenuBundle.getValue("TXT_EXTENTION");
				watersExeFileNameL = topFrame.getWatersExeFileName();
				// Executable under user.dir, built from two MenuBundle folder names and the name
				// that topFrame supplies.
				watersQqQExeNameL = userDirL + fileSepL + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") + fileSepL
						+ MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + fileSepL + watersExeFileNameL;
				command = "";
				// Fixed executable path used for the SONAR, HDMSE and MSE file types.
				watersSonarFileLocationL = userDirL + fileSepL + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME")
						+ fileSepL + MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + fileSepL + "x64//Sonar\\ParseWatersSonarRawFile_x64.exe";
				// Each branch builds the same argument layout: quoted executable,
				// -getScansHeaders, the quoted parent folder followed by two backslashes (the
				// literal escapes four), the quoted file name, -o and the quoted output path. Only
				// the executable and the last word, QqQ or Others, change.
				if (fileType.equals(MenuBundle.getValue("WATERS_QQQ_FILES"))) {
					command = "\"" + watersQqQExeNameL + "\"" + " -getScansHeaders " + "\""
							+ defaultPathFile.getParent() + "\\\\" + "\"" + " \"" + defaultPathFile.getName() + "\"" + " -o " + "\"" + outputFileNameL + "\"" + " QqQ";
				} else if (MenuBundle.getValue("WATERS_SONAR_FILES").equals(fileType)
						|| MenuBundle.getValue("WATERS_HDMSE_FILES").equals(fileType) || MenuBundle.getValue("WATERS_MSE_FILES").equals(fileType)) {
					command = "\"" + watersSonarFileLocationL + "\"" + " -getScansHeaders " + "\""
							+ defaultPathFile.getParent() + "\\\\" + "\"" + " \"" + defaultPathFile.getName() + "\"" + " -o " + "\"" + outputFileNameL + "\"" + " Others";

				} else {
					command = "\"" + watersQqQExeNameL + "\"" + " -getScansHeaders " + "\""
							+ defaultPathFile.getParent() + "\\\\" + "\"" + " \"" + defaultPathFile.getName() + "\"" + " -o " + "\"" + outputFileNameL + "\"" + " Others";
				}
				// Runtime.exec starts the extractor as a separate process; its output file is read
				// only after the loop below ends.
				Process processL = Runtime.getRuntime().exec(command);
				BufferedReader bufferedReaderL = new BufferedReader(new InputStreamReader(processL.getInputStream()));
				String stringL = "";
				// Reading stdout to the end waits until the child closes its output, and keeps it
				// from blocking on a full pipe, before the text file is parsed.
				while ((stringL = bufferedReaderL.readLine()) != null) { }
				// The cast below requires the factory to return a WatersRawFileHeaderParser for
				// this id.
				parser = ParserFactory.getParser(16);
				boolean isWatersQqqFileL = false;
				// Header parsing differs only between mode 0 and every other mode.
				if (topFrame.getWatersSelectedFilesToLoad() == 0) {
					isWatersQqqFileL = true;
				}
				((WatersRawFileHeaderParser) parser).setIsWaterQqQRawFile(isWatersQqqFileL);
				String scansListTxtFileL = topFrame.getOutputFolder() + selFileName + ".txt";
				// The parsed function map replaces any entry for this name. If anything before
				// this line throws, the file gets no entry at all and so is neither loaded nor
				// listed among the empty-map files.
				functionMap.put(selFileName, parser.parse(new File(scansListTxtFileL)));
				// The text is parsed into memory, so the file is deleted at once;
				// showAndloadScanData tries the same path again later.
				File fileToBeDeletedL = new File(scansListTxtFileL);
				if (fileToBeDeletedL.exists()) {
					fileToBeDeletedL.delete();
				}
				// Options 1 and 2 end the method without counting this file, which also skips the
				// completion block below.
				if (slProgressBarDlg.getOption() == 2 || slProgressBarDlg.getOption() == 1) {
					return;
				} else {
					slProgressBarDlg.setProgressBarValue(slProgressBarDlg.getProgressBarValue() + 1);
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			// Completion is reached when the counter equals the file count; with 3 files the third
			// successful parse makes the value 3 and finishes the dialog.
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
	 * This method shows and loads the scan data
	 *
	 * @param functionMap
	 * @param tempFileName
	 * @return
	 */
	private List showAndloadScanData(Map functionMap, String tempFileName) {
		List tempListL = new ArrayList();
		// Stays -1 unless a dialog result list comes back.
		int waterQqQScanDlgShownL = -1;
		File tempFileL = new File(tempFileName);
		String nameL = tempFileL.getName();
		if (nameL.indexOf('.') != -1) {
			nameL = nameL.substring(0, nameL.indexOf('.'));
		}
		// Needed because clear() at the end of the previous call set both lists to null.
		watersQqQErrorFileList = new ArrayList();
		msgLogFileList = new ArrayList<>();
		// A file whose function map is empty produced nothing to select, so it is recorded as
		// failed.
		for (Object eventNameIteratorL : functionMap.keySet()) {
			String profileFileL = eventNameIteratorL.toString();
			if (((LinkedHashMap) functionMap.get(profileFileL)).size() == 0) {
				watersQqQErrorFileList.add(profileFileL);
			}
		}
		// Removing names from keySet removes their entries from functionMap itself, so the dialogs
		// only see files that have functions.
		functionMap.keySet().removeAll(watersQqQErrorFileList);
		// When no file has functions, every selected file name goes into the log, not just those
		// added as errors above.
		if (functionMap.keySet().size() == 0) {
			msgLogFileList = new ArrayList<>();
			for (int i = 0; i < multipleFileArray.length; i++) {
				File fileNameL = multipleFileArray[i];
				msgLogFileList.add(fileNameL.getName());
			}
			showMultipleWiffFileMsgLog();
			topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return null;
		}
		// Batch mode uses the general help file; otherwise mode 1 gets the DDA help and every
		// other mode the QqQ help.
		if (functionMap.keySet().size() > 0) {
			String helpFileNameL = HelpFileBundle.getValue("LOAD_WATERS_PROFILE_HELP_FILE");
			if (topFrame.isWatersFileLoadInBatchMode()) {
				tempListL = showWatersFunctionDialog(functionMap, topFrame.getOutputFolder(), helpFileNameL, fileFormat, true);
			} else {
				if (topFrame.getWatersSelectedFilesToLoad() == 1) {
					helpFileNameL = HelpFileBundle.getValue("LOAD_WATERS_DDA_PROFILE_HELP_FILE");
				} else {
					helpFileNameL = HelpFileBundle.getValue("LOAD_WATERS_QQQ_PROFILE_HELP_FILE");
				}
				tempListL = showWatersFunctionDialog(functionMap, topFrame.getOutputFolder(), helpFileNameL, fileFormat, false);
			}
		}

		// An empty list means the dialog was cancelled or no scan was available, so nothing is
		// loaded and null is returned.
		if (tempListL.size() > 0) {
			// showWatersFunctionDialog puts 1 first when the user confirmed the dialog.
			waterQqQScanDlgShownL = Integer.parseInt(tempListL.get(0).toString());

			// Items 1 to 6 are read in the exact order showWatersFunctionDialog added them;
			// changing that order there breaks these casts.
			ArrayList<ArrayList> loadedProfileNoList = (ArrayList<ArrayList>) tempListL.get(1);
			ArrayList<ArrayList> aMaxTICList = (ArrayList<ArrayList>) tempListL.get(2);
			ArrayList<ArrayList> aMaxBPIList = (ArrayList<ArrayList>) tempListL.get(3);
			List<AverageProfilesParameters> aAverageProfilesParametersList = (List<AverageProfilesParameters>) tempListL.get(4);
			List aToBeAddedInTreeProfileNoListsList = (List) tempListL.get(5);
			Map functionNameNotLoadedScanNoMapForWaters = (Map) tempListL.get(6);
			// Nothing loaded and no scan-level errors means every remaining file failed, so all of
			// them are logged.
			if (loadedProfileNoList.size() == 0 && functionNameNotLoadedScanNoMapForWaters.size() == 0) {
				msgLogFileList = new ArrayList<>();
				msgLogFileList.addAll(functionMap.keySet());
			} else if (waterQqQScanDlgShownL == -1 || !(watersQqQErrorFileList.isEmpty())) {
				if (msgLogFileList.isEmpty() && functionNameNotLoadedScanNoMapForWaters.size() == 0) {
					msgLogFileList.addAll(watersQqQErrorFileList);
				}
				topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			} else if (waterQqQScanDlgShownL == 1 || waterQqQScanDlgShownL == -2) {
			} else if (waterQqQScanDlgShownL == 0) {
				return null;
			}
			// Header text files left from the first pass are removed here, by the same last-dot
			// cut used when they were written.
			for (int i = 0; i < multipleFileArray.length; i++) {
				String tempFileNameL = multipleFileArray[i].getName();
				if (tempFileNameL.endsWith(".raw")) {
					tempFileNameL = tempFileNameL.substring(0, tempFileNameL.lastIndexOf('.'));
					File fileToBeDeletedL = new File(topFrame.getOutputFolder() + tempFileNameL + ".txt");
					if (fileToBeDeletedL.exists()) {
						fileToBeDeletedL.delete();
					}
				}
			}
			// Averaging runs before the tree update, both driven by the lists the worker
			// collected.
			topFrame.getProfileManager().performAveraging(loadedProfileNoList, aMaxTICList, aMaxBPIList,
					aAverageProfilesParametersList);
			topFrame.getProfileManager().addToTreeNode(aToBeAddedInTreeProfileNoListsList);

			// Scan-level errors, keyed by file and function, get their own log apart from
			// file-level errors.
			if (functionNameNotLoadedScanNoMapForWaters.size() > 0) {
				topFrame.getProfileManager().showMultipleFilScanErrorMsgLog(functionNameNotLoadedScanNoMapForWaters);
			}
			if (msgLogFileList.size() > 0) {
				showWatersQqQMultipleFileMessageLog();
			}
			// An empty list, not null, tells loadProfile's caller that loading went ahead.
			return new ArrayList();
		} else {
			return null;
		}
	}

	/**
	 * This method shows the multiple file message log
	 */
	private void showWatersQqQMultipleFileMessageLog() {
		// Names are joined one per line with no trailing newline, for example "a\nb" for two
		// files.
		StringBuffer profileListStringL = new StringBuffer();
		for (int i = 0; i < msgLogFileList.size(); i++) {
			profileListStringL.append(msgLogFileList.get(i));
			if (i != (msgLogFileList.size() - 1)) {
				profileListStringL.append('\n');
			}
		}
		ViewLog viewLogL = new ViewLog(topFrame);
		// The shared message document is emptied first, so the log shows only this error text.
		PApplication.itsMessageDoc.clear();
		PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n\n"
				+ profileListStringL.toString().trim() + "\n" + MSGBundle.getValue("AGILENT_ERROR_LOADING_POSSIBLE_REASONS"));
		viewLogL.showLog(false);
	}

	/**
	 * This method shows the function dialog
	 *
	 * @param functionMap
	 * @param theScanFilePath
	 * @param theHelpFileName
	 * @param theFileFormat
	 * @param isBatchMode
	 * @return
	 */
	private List showWatersFunctionDialog(Map functionMap, String theScanFilePath, String theHelpFileName, int theFileFormat, boolean isBatchMode) {
		String helpFileNameL = theHelpFileName;
		int isSpectrumDlgShownL = 0;
		LoadScanSpecifyRangeDialog loadScanSpecifyRangeDialogL = null;
		LoadWatersRawFileScanDialog loadWatersRawFileScanDialogL = null;
		long dataVectorMapSizeL = -1;
		// The helper is bound to this call's function map, output folder and folderLocation, and
		// builds whichever dialog is needed.
		LoadWaterRawFileUtil loadWatersRawFileUtilL = new LoadWaterRawFileUtil(topFrame, functionMap, theScanFilePath,
				folderLocation);

		if (isBatchMode) {
			loadScanSpecifyRangeDialogL = loadWatersRawFileUtilL.createWatersRawFileBatchLoadDialog();
		} else {
			loadWatersRawFileScanDialogL = loadWatersRawFileUtilL.createWatersRawFileScanDialog(helpFileNameL);
			// The count of scans found in the dialog's data; below 1 means there is nothing to
			// select.
			dataVectorMapSizeL = loadWatersRawFileScanDialogL.getDataVectorSizeFromMap();
			// Errors found while building the dialog join the file error list, and msgLogFileList
			// then refers to that same list.
			watersQqQErrorFileList.addAll(loadWatersRawFileScanDialogL.getWatersQqQRawErrorList());
			msgLogFileList = watersQqQErrorFileList;
			if (dataVectorMapSizeL < 1) {//No Scan Selected
				// With both dialog references null the OK test below fails, so an empty list is
				// returned and the caller treats it as a cancel.
				loadWatersRawFileScanDialogL = null;
				topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				List functionNameListL = new ArrayList();
				functionNameListL.add(-1);
			}
		}

		Set fileNameSetL = functionMap.keySet();
		boolean isProceedToParseL = true;
		// A return value of 0 from showDlg means OK; the short-circuit ensures only the dialog
		// that exists is shown.
		if ((loadWatersRawFileScanDialogL != null && loadWatersRawFileScanDialogL.showDlg() == 0)
				|| (loadScanSpecifyRangeDialogL != null && loadScanSpecifyRangeDialogL.showDlg() == 0)) {
			isProceedToParseL = true;
		} else {
			isProceedToParseL = false;
		}
		List infoToBeReturnedL = new ArrayList();

		if (isProceedToParseL) {//OK Pressed
			try {
				// First item of the result, read by showAndloadScanData as the dialog flag.
				isSpectrumDlgShownL = 1;
				SelWatersQqQMultipleSamplePrgBarClass slSProgBarObjL;
				infoToBeReturnedL.add(isSpectrumDlgShownL);
				if (isBatchMode) {
					// Each constructor replaces the outer slProgressBarDlg field with a new
					// dialog; that must happen before the field is shown below.
					slSProgBarObjL = new SelWatersQqQMultipleSamplePrgBarClass(loadScanSpecifyRangeDialogL,
							loadWatersRawFileUtilL, fileNameSetL, MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"),
							MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"), functionMap);
				} else {
					slSProgBarObjL = new SelWatersQqQMultipleSamplePrgBarClass(loadWatersRawFileScanDialogL,
							loadWatersRawFileUtilL, fileNameSetL, MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"),
							MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"), functionMap);
				}

				// The worker loads the scans while the calling thread shows the progress dialog.
				Thread selProgBarThreadL = new Thread(slSProgBarObjL);
				selProgBarThreadL.start();
				topFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
				slProgressBarDlg.showSLProgressBarDlg();
				topFrame.getStatusBar().setStatusBarLbl("Ready");
				// The getters are read right after the dialog returns. Because the worker fills
				// them on its own thread, this relies on the dialog staying open until the worker
				// finishes.
				infoToBeReturnedL.add(slSProgBarObjL.getLoadedProfileNoList());
				infoToBeReturnedL.add(slSProgBarObjL.getMaxTicList());
				infoToBeReturnedL.add(slSProgBarObjL.getMaxBpiList());
				infoToBeReturnedL.add(slSProgBarObjL.getAverageProfileParameterList());
				infoToBeReturnedL.add(slSProgBarObjL.getToBeAddedInTreeProfileNoListsList());
				// Item 6 comes from the batch worker in batch mode and from the scan dialog
				// otherwise.
				if (isBatchMode) {
					infoToBeReturnedL.add(slSProgBarObjL.getfileNameSampleNameScanNoErrorMap());
				} else {
					infoToBeReturnedL.add(loadWatersRawFileScanDialogL.geFileNameSampleScanNoMap());
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		} else {//cancel pressed
			// Cancel returns an empty list, which showAndloadScanData turns into a null result.
			topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		return infoToBeReturnedL;
	}

	/**
	 * This class loads scan data
	 */
	private class SelWatersQqQMultipleSamplePrgBarClass implements Runnable {

		/**
		 * Set only by the interactive constructor; null in batch mode.
		 */
		private LoadWatersRawFileScanDialog loadWatersRawFileScanDialog;
		/**
		 * Set only by the batch constructor; null in interactive mode.
		 */
		private LoadScanSpecifyRangeDialog loadScanSpecifyRangeDialog;
		/**
		 * Filled only in interactive mode, and set to null after an exception.
		 */
		private Map selectedScanDataMap = null;
		private boolean isBatchMode;
		private LoadWaterRawFileUtil loadWaterRawFileUtil;
		private Set selFileNameSet;
		private ArrayList<ArrayList> loadedProfileNoList;
		private ArrayList<ArrayList> maxTicList;
		private ArrayList<ArrayList> maxBpiList;
		private List<AverageProfilesParameters> averageProfilesParametersList;
		/**
		 * Profile-number lists to add to the tree; replaced by an empty list when any selected
		 * file was already loaded.
		 */
		private List toBeAddedInTreeWaterQqQProfileNoListsList = new ArrayList();
		private Map functionMap;
		private List functionDataList;
		private boolean isAnyWatersQqQFileAlreadyLoaded;
		private Map fileNameSampleNameScanNoErrorMap;
		/**
		 * Positions in the list built by getSelectedScanDataList; these must match its add order,
		 * from loaded profile numbers at 0 to the already-loaded flag at 5.
		 */
		private final int loadedProfileNoListIndex = 0;
		private final int maxTicListIndex = 1;
		private final int maxBpiListIndex = 2;
		private final int profileNoListBoBeAddedIndex = 3;
		private final int fileNameSampleNameScanNoErrorMapIndex = 4;
		private final int selectedWaterFileAlreadyLoaded = 5;

		/**
		 * Constructor
		 *
		 * @param loadWatersRawFileScanDialog
		 * @param loadWaterRawFileUtil
		 * @param fileNameSet
		 * @param title
		 * @param messageLabel
		 * @param functionMap
		 */
		public SelWatersQqQMultipleSamplePrgBarClass(LoadWatersRawFileScanDialog loadWatersRawFileScanDialog,
													 LoadWaterRawFileUtil loadWaterRawFileUtil, Set fileNameSet, String title, String messageLabel, Map functionMap) {
			// The class has no dialog field of its own, so this writes the outer slProgressBarDlg
			// that showWatersFunctionDialog shows next.
			selFileNameSet = fileNameSet;
			slProgressBarDlg = new SLProgressBarDlg(topFrame, title, messageLabel);
			this.loadWaterRawFileUtil = loadWaterRawFileUtil;
			this.loadWatersRawFileScanDialog = loadWatersRawFileScanDialog;
			this.functionMap = functionMap;
			isBatchMode = false;
		}

		/**
		 * Constructor
		 *
		 * @param loadScanSpecifyRangeDialog
		 * @param loadWaterRawFileUtil
		 * @param fileNameSet
		 * @param title
		 * @param messageLabel
		 * @param functionMap
		 */
		public SelWatersQqQMultipleSamplePrgBarClass(LoadScanSpecifyRangeDialog loadScanSpecifyRangeDialog,
													 LoadWaterRawFileUtil loadWaterRawFileUtil, Set fileNameSet, String title, String messageLabel, Map functionMap) {
			// Batch variant; the range dialog supplies the scan limits and filters instead of a
			// per-scan selection.
			selFileNameSet = fileNameSet;
			this.loadWaterRawFileUtil = loadWaterRawFileUtil;
			this.loadScanSpecifyRangeDialog = loadScanSpecifyRangeDialog;
			this.functionMap = functionMap;
			slProgressBarDlg = new SLProgressBarDlg(topFrame, title, messageLabel);
			isBatchMode = true;
			isAnyWatersQqQFileAlreadyLoaded = false;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			try {
				slProgressBarDlg.hideStopButton(false);
				// Two iterators over the same set: one for counting scans, one for loading them.
				Iterator iteratorFileNameL = selFileNameSet.iterator();
				List tempProfileNoListL = null;
				// Stays 0 in mode 0 because the counting block below is skipped for that mode.
				int totalSelectedScanCountL = 0;
				Map alreadySelectedFileFunctionMapL = new HashMap();
				Iterator fileNameSetIteratorL = selFileNameSet.iterator();
				if (topFrame.getWatersSelectedFilesToLoad() == 1 || topFrame.getWatersSelectedFilesToLoad() == 2
						|| topFrame.getWatersSelectedFilesToLoad() == 3 || topFrame.getWatersSelectedFilesToLoad() == 4) {
					boolean isDataToBeFilteredByScanNoL = false;
					int filteredScanCountL = 0;
					if (isBatchMode) {
						// With a scan-number filter each function counts as the range size, taken
						// in either order: from 10 to 4 gives 10 - 4 + 1 = 7 scans.
						if (loadScanSpecifyRangeDialog.getloadScansSpecifyRangeParams().getIsScanNo()) {
							isDataToBeFilteredByScanNoL = true;
							if (loadScanSpecifyRangeDialog.getloadScansSpecifyRangeParams().getScanNoFromValue() <= loadScanSpecifyRangeDialog
									.getloadScansSpecifyRangeParams().getScanNoToValue()) {
								filteredScanCountL = loadScanSpecifyRangeDialog.getloadScansSpecifyRangeParams().getScanNoToValue()
										- loadScanSpecifyRangeDialog.getloadScansSpecifyRangeParams().getScanNoFromValue() + 1;
							} else {
								filteredScanCountL = loadScanSpecifyRangeDialog.getloadScansSpecifyRangeParams().getScanNoFromValue()
										- loadScanSpecifyRangeDialog.getloadScansSpecifyRangeParams().getScanNoToValue() + 1;
							}
						}
					}
					// Also records, for each file, the scans the profile module reports as already
					// loaded; later steps read that from alreadySelectedFileFunctionMapL.
					while (fileNameSetIteratorL.hasNext()) {
						String fileNameL = (String) fileNameSetIteratorL.next();
						Map functionForFileMapL = (Map) functionMap.get(fileNameL);
						Iterator iteratorL = functionForFileMapL.keySet().iterator();
						String watersFileTypeL = "";
						if (topFrame.getWatersSelectedFilesToLoad() == 1) {
							watersFileTypeL = MenuBundle.getValue("WATERS_OTHER_FILES");
						} else if (topFrame.getWatersSelectedFilesToLoad() == 0) {
							watersFileTypeL = MenuBundle.getValue("WATERS_QQQ_FILES");
						} else if (topFrame.getWatersSelectedFilesToLoad() == 2) {
							watersFileTypeL = MenuBundle.getValue("WATERS_SONAR_FILES");
						} else if (topFrame.getWatersSelectedFilesToLoad() == 3) {
							watersFileTypeL = MenuBundle.getValue("WATERS_HDMSE_FILES");
						} else if (topFrame.getWatersSelectedFilesToLoad() == 4) {
							watersFileTypeL = MenuBundle.getValue("WATERS_MSE_FILES");
						}
						Map alreadyLoadedScanMapL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule())
								.getAlreadyLoadedScansForWatersRaw(fileNameL, functionForFileMapL.keySet(),
										watersFileTypeL, functionForFileMapL);
						alreadySelectedFileFunctionMapL.put(fileNameL, alreadyLoadedScanMapL);
						// Sums scans over every function of every file; for example two functions
						// of 50 scans each give 100, or 40 with a 1 to 20 filter.
						while (iteratorL.hasNext()) {
							int sizeL = ((WatersRawFileFunctionInfo) functionForFileMapL.get(iteratorL.next()))
									.getScanList().size();
							if (isBatchMode && isDataToBeFilteredByScanNoL) {
								totalSelectedScanCountL = totalSelectedScanCountL + filteredScanCountL;
							} else {
								totalSelectedScanCountL = totalSelectedScanCountL + sizeL;
							}
						}
					}
				}
				// Each file is prepared in turn; batch mode writes that file's selection file
				// before calling generateWatersQqQFileData for it.
				while (iteratorFileNameL.hasNext()) {
					String fileNameL = (String) iteratorFileNameL.next();
					if (isBatchMode) {
						boolean isCentroidL = loadScanSpecifyRangeDialog.isCentroidData();
						createSelectedDataFileForBatchMode(loadScanSpecifyRangeDialog.getloadScansSpecifyRangeParams(),
								totalSelectedScanCountL, fileNameL, alreadySelectedFileFunctionMapL, isCentroidL);
						loadWaterRawFileUtil.generateWatersQqQFileData(fileNameL, totalSelectedScanCountL, isCentroidL,
								isBatchMode, loadScanSpecifyRangeDialog.getloadScansSpecifyRangeParams());
					} else {
						boolean isCentroidL = loadWatersRawFileScanDialog.isCentroidData();
						// Interactive mode replaces the computed total with the dialog's
						// selected-scan count.
						totalSelectedScanCountL = loadWatersRawFileScanDialog.getSelectedScanCount();
						loadWaterRawFileUtil.generateWatersQqQFileData(fileNameL, totalSelectedScanCountL, isCentroidL,
								isBatchMode, null);
					}
				}
				if (isBatchMode) {
					// The returned list is read by the index constants declared in this class.
					functionDataList = getSelectedScanDataList(slProgressBarDlg, functionMap, selFileNameSet,
							loadScanSpecifyRangeDialog.getloadScansSpecifyRangeParams(), totalSelectedScanCountL, alreadySelectedFileFunctionMapL);
					loadedProfileNoList = (ArrayList<ArrayList>) functionDataList.get(loadedProfileNoListIndex);
					maxTicList = (ArrayList<ArrayList>) functionDataList.get(maxTicListIndex);
					maxBpiList = (ArrayList<ArrayList>) functionDataList.get(maxBpiListIndex);
					tempProfileNoListL = (ArrayList<ArrayList>) functionDataList.get(profileNoListBoBeAddedIndex);
					fileNameSampleNameScanNoErrorMap = (Map) functionDataList.get(fileNameSampleNameScanNoErrorMapIndex);
					averageProfilesParametersList = new ArrayList<>();
					// Batch mode applies one set of averaging parameters from the range dialog.
					averageProfilesParametersList.add(loadScanSpecifyRangeDialog.getaverageProfilesParameters());
					isAnyWatersQqQFileAlreadyLoaded = (Boolean) functionDataList.get(selectedWaterFileAlreadyLoaded);
					if (tempProfileNoListL.size() > 0) {
						toBeAddedInTreeWaterQqQProfileNoListsList.addAll(tempProfileNoListL);
					}
					// When any file was already loaded, the tree list is replaced by an empty one,
					// so no tree nodes are added.
					if (isAnyWatersQqQFileAlreadyLoaded) {
						toBeAddedInTreeWaterQqQProfileNoListsList = new ArrayList();
					}
				} else {
					selectedScanDataMap = loadWatersRawFileScanDialog.getSelectedScanDataMap(alreadySelectedFileFunctionMapL, slProgressBarDlg);
					tempProfileNoListL = loadWatersRawFileScanDialog.getProfileNoListTobeAdded();
					if (tempProfileNoListL.size() > 0) {
						toBeAddedInTreeWaterQqQProfileNoListsList.addAll(tempProfileNoListL);
					}
					if (loadWatersRawFileScanDialog.isAnyWatersQqQFileAlreadyLoaded()) {
						toBeAddedInTreeWaterQqQProfileNoListsList = new ArrayList();
					}
					// The stop/close button is disabled while profiles are being loaded into the
					// tree.
					slProgressBarDlg.disableStopOrCloseButton();
					slProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
					loadedProfileNoList = loadWatersRawFileScanDialog.getLoadedProfileNoList();
					maxTicList = loadWatersRawFileScanDialog.getMaxTICList();
					maxBpiList = loadWatersRawFileScanDialog.getMaxBPIList();
					averageProfilesParametersList = loadWatersRawFileScanDialog.getAverageProfileParameterList();
				}
			} catch (Exception exception) {
				// After an exception the other results keep whatever was assigned before the
				// failure.
				exception.printStackTrace();
				selectedScanDataMap = null;
			}
			// The dialog is finished whether or not loading succeeded.
			slProgressBarDlg.setProgressBarFinite();
			if (slProgressBarDlg.getIsCheckBoxSelected()) {
				slProgressBarDlg.dispose();
			} else {
				slProgressBarDlg.enableStopOrCloseButton();
			}
		}

		/**
		 * Result getters read by showWatersFunctionDialog after the progress dialog returns; each
		 * stays null if run() never assigned it.
		 */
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
			return toBeAddedInTreeWaterQqQProfileNoListsList;
		}

		public Map getSelectedSampleMap() {
			return selectedScanDataMap;
		}

		/**
		 * Filled only in batch mode; interactive mode takes this map from the scan dialog instead.
		 */
		public Map getfileNameSampleNameScanNoErrorMap() {
			return fileNameSampleNameScanNoErrorMap;
		}
	}

	/**
	 * This method shows multiple waters file message log
	 */
	private void showMultipleWiffFileMsgLog() {
		StringBuffer profileListStringL = new StringBuffer();
		// A TreeSet holds the distinct names; its size sets the number of lines and decides
		// between the single-file and multi-file message.
		Set setOfMsgLogFilesL = new TreeSet();
		if (msgLogFileList != null) {
			setOfMsgLogFilesL.addAll(msgLogFileList);
		}
		// Each name gets a leading space; the trim below removes the one before the first name.
		for (int i = 0; i < setOfMsgLogFilesL.size(); i++) {
			profileListStringL.append(' ').append(msgLogFileList.get(i));
			if (i != (setOfMsgLogFilesL.size() - 1)) {
				profileListStringL.append('\n');
			}
		}
		PApplication.itsMessageDoc.clear();
		StringBuffer messageL = new StringBuffer();
		int messageLengthL = 1;
		// More than one distinct name selects the plural message; one or none selects the singular
		// one.
		if (setOfMsgLogFilesL.size() > messageLengthL) {
			messageL.append(MSGBundle.getValue("MULTIPLE_WIFF_FILES_COULD_NOT_BE_LOADED"));
		} else {
			messageL.append(MSGBundle.getValue("SINGLE_WIFF_FILE_COULD_NOT_BE_LOADED"));
		}
		messageL.append(profileListStringL.toString().trim()).append('\n')
				.append(MSGBundle.getValue("WIFF_NOT_LOADING_REASONS"));
		PApplication.itsMessageDoc.insertNormalMsg(messageL.toString());
		ViewLog viewLogL = new ViewLog(topFrame);
		viewLogL.showLog(false);
	}

	/**
	 * This method creates the selected data file for batch mode
	 *
	 * @param loadScansSpecifyRangeParams
	 * @param totalScans
	 * @param fileName
	 * @param alreadySelectedFileFunctionMap
	 * @param isCentroidedData
	 */
	private void createSelectedDataFileForBatchMode(LoadScansSpecifyRangeParams loadScansSpecifyRangeParams,
													int totalScans, String fileName, Map alreadySelectedFileFunctionMap, boolean isCentroidedData) {
		// The selection file is written under user.dir in the OUTPUT_FOLDER_NAME folder, as
		// fileName + "_Selected.txt".
		String userDirL = System.getProperty("user.dir");
		String fileSeparatorL = System.getProperty("file.separator");
		String outputFolderNameL = MenuBundle.getValue("OUTPUT_FOLDER_NAME");
		String outputTxtFilePathL = userDirL + fileSeparatorL + outputFolderNameL + fileSeparatorL;
		outputTxtFilePathL = outputTxtFilePathL + fileName + "_Selected" + ".txt";
		// Defaults used when no scan-number filter is set: 1 to totalScans.
		int scanNoFromL = 1;
		int scanNoToL = 0;
		try {
			FileWriter fileWriter = new FileWriter(new File(outputTxtFilePathL));
			if (loadScansSpecifyRangeParams.getIsScanNo()) {
				scanNoFromL = loadScansSpecifyRangeParams.getScanNoFromValue();
				scanNoToL = loadScansSpecifyRangeParams.getScanNoToValue();
				// A reversed range is swapped, so from 30 to 5 becomes 5 to 30.
				if (scanNoFromL > scanNoToL) {
					scanNoFromL = loadScansSpecifyRangeParams.getScanNoToValue();
					scanNoToL = loadScansSpecifyRangeParams.getScanNoFromValue();
				}
			} else {
				// Without a filter the range is 1 to the total count, for example 1 to 120.
				scanNoToL = totalScans;
			}
			BufferedWriter bufferedWriterL;
			// Modes 2 to 4 get the key-per-line parameter file; other modes get a two-line CSV
			// such as "ScanFrom,ScanTo" then "1,120".
			if (topFrame.getWatersSelectedFilesToLoad() == 2 || topFrame.getWatersSelectedFilesToLoad() == 3
					|| topFrame.getWatersSelectedFilesToLoad() == 4) {
				bufferedWriterL = getWatersScansLoadingParameterContents(fileWriter, loadScansSpecifyRangeParams,
						scanNoFromL, scanNoToL, fileName, alreadySelectedFileFunctionMap, isCentroidedData);
			} else {
				bufferedWriterL = new BufferedWriter(fileWriter);
				bufferedWriterL.write("ScanFrom,ScanTo");
				bufferedWriterL.write('\n');
				bufferedWriterL.write(scanNoFromL + "," + scanNoToL);
				bufferedWriterL.write('\n');
			}
			// The buffered writer must pass its text to fileWriter before fileWriter is closed, or
			// the buffered text would not reach the file.
			fileWriter.flush();
			bufferedWriterL.flush();
			fileWriter.close();
			bufferedWriterL.close();
		} catch (Exception ignored) { }
	}

	/**
	 * This method gets the Waters loading parameter contents
	 *
	 * @param fileWriter
	 * @param loadScansSpecifyRangeParams
	 * @param scanNoFrom
	 * @param scanNoTo
	 * @param fileName
	 * @param alreadySelectedFileFunctionMap
	 * @param isCentroidedData
	 * @return
	 */
	private BufferedWriter getWatersScansLoadingParameterContents(FileWriter fileWriter,
																  LoadScansSpecifyRangeParams loadScansSpecifyRangeParams, int scanNoFrom, int scanNoTo, String fileName,
																  Map alreadySelectedFileFunctionMap, boolean isCentroidedData) {
		// Wraps the caller's writer and returns without flushing;
		// createSelectedDataFileForBatchMode flushes and closes it.
		BufferedWriter bufferedWriterL = new BufferedWriter(fileWriter);
		try {
			// Each setting is a label line followed by its value line; optional value lines follow
			// only when their flag is true, so a reader has to check each flag first.
			bufferedWriterL.write("ScanFrom");
			bufferedWriterL.write(System.lineSeparator());
			bufferedWriterL.write(Integer.toString(scanNoFrom));
			bufferedWriterL.write(System.lineSeparator());
			bufferedWriterL.write("ScanTo");
			bufferedWriterL.write(System.lineSeparator());
			bufferedWriterL.write(Integer.toString(scanNoTo));
			bufferedWriterL.write(System.lineSeparator());
			bufferedWriterL.write("isToReadCentroidedData");
			bufferedWriterL.write(System.lineSeparator());
			bufferedWriterL.write(Boolean.toString(isCentroidedData));
			bufferedWriterL.write(System.lineSeparator());
			bufferedWriterL.write("isLockMassSel");
			bufferedWriterL.write(System.lineSeparator());
			bufferedWriterL.write(Boolean.toString(loadScansSpecifyRangeParams.isLockMassSelected()));
			bufferedWriterL.write(System.lineSeparator());
			// With lock mass on, three more lines follow: the positive value, the negative value
			// and the tolerance.
			if (loadScansSpecifyRangeParams.isLockMassSelected()) {
				bufferedWriterL.write(Double.toString(loadScansSpecifyRangeParams.getLockMassValueForPositiveData()));
				bufferedWriterL.write(System.lineSeparator());
				bufferedWriterL.write(Double.toString(loadScansSpecifyRangeParams.getLockMassValueForNegativeData()));
				bufferedWriterL.write(System.lineSeparator());
				bufferedWriterL.write(Double.toString(loadScansSpecifyRangeParams.getLockMassTolerance()));
				bufferedWriterL.write(System.lineSeparator());
			}
			bufferedWriterL.write("isFilteredByRtRange");
			bufferedWriterL.write(System.lineSeparator());
			bufferedWriterL.write(Boolean.toString(loadScansSpecifyRangeParams.getIsRetentionTime()));
			bufferedWriterL.write(System.lineSeparator());
			if (loadScansSpecifyRangeParams.getIsRetentionTime()) {
				bufferedWriterL.write(Double.toString(loadScansSpecifyRangeParams.getRetentionTimeFromValue()));
				bufferedWriterL.write(System.lineSeparator());
				bufferedWriterL.write(Double.toString(loadScansSpecifyRangeParams.getRetentionTimeToValue()));
				bufferedWriterL.write(System.lineSeparator());
			}
			bufferedWriterL.write("isFilteredByPrecursorMzRange");
			bufferedWriterL.write(System.lineSeparator());
			bufferedWriterL.write(Boolean.toString(loadScansSpecifyRangeParams.getIsPrecursorMByZ()));
			bufferedWriterL.write(System.lineSeparator());
			if (loadScansSpecifyRangeParams.getIsPrecursorMByZ()) {
				// Precursor limits are written as float text, the other ranges as double text.
				bufferedWriterL.write(Float.toString(loadScansSpecifyRangeParams.getPrecursorMByZFromValue()));
				bufferedWriterL.write(System.lineSeparator());
				bufferedWriterL.write(Float.toString(loadScansSpecifyRangeParams.getPrecursorMByZToValue()));
				bufferedWriterL.write(System.lineSeparator());
			}
			bufferedWriterL.write("isFilteredByMsMzRange");
			bufferedWriterL.write(System.lineSeparator());
			bufferedWriterL.write(Boolean.toString(loadScansSpecifyRangeParams.getIsMSMByZRange()));
			bufferedWriterL.write(System.lineSeparator());
			if (loadScansSpecifyRangeParams.getIsMSMByZRange()) {
				bufferedWriterL.write(Double.toString(loadScansSpecifyRangeParams.getMSMByZFromValue()));
				bufferedWriterL.write(System.lineSeparator());
				bufferedWriterL.write(Double.toString(loadScansSpecifyRangeParams.getMSMByZToValue()));
				bufferedWriterL.write(System.lineSeparator());
			}
			bufferedWriterL.write("MSRelInt");
			bufferedWriterL.write(System.lineSeparator());
			bufferedWriterL.write(Boolean.toString(loadScansSpecifyRangeParams.getIsMSIntensity()));
			bufferedWriterL.write(System.lineSeparator());
			if (loadScansSpecifyRangeParams.getIsMSIntensity()) {
				bufferedWriterL.write(Double.toString(loadScansSpecifyRangeParams.getMSIntensityValue()));
				bufferedWriterL.write(System.lineSeparator());
			}
			bufferedWriterL.write("importMsPeakTop");
			bufferedWriterL.write(System.lineSeparator());
			bufferedWriterL.write(Boolean.toString(loadScansSpecifyRangeParams.getIsMSImportPeakTops()));
			bufferedWriterL.write(System.lineSeparator());
			bufferedWriterL.write("isFilteredByMsMsMzRange");
			bufferedWriterL.write(System.lineSeparator());
			bufferedWriterL.write(Boolean.toString(loadScansSpecifyRangeParams.getIsMSMSMByZRange()));
			bufferedWriterL.write(System.lineSeparator());
			if (loadScansSpecifyRangeParams.getIsMSMSMByZRange()) {
				bufferedWriterL.write(Double.toString(loadScansSpecifyRangeParams.getMSMSMByZFromValue()));
				bufferedWriterL.write(System.lineSeparator());
				bufferedWriterL.write(Double.toString(loadScansSpecifyRangeParams.getMSMSMByZToValue()));
				bufferedWriterL.write(System.lineSeparator());
			}
			bufferedWriterL.write("MSMSRelInt");
			bufferedWriterL.write(System.lineSeparator());
			bufferedWriterL.write(Boolean.toString(loadScansSpecifyRangeParams.getIsMSMSIntensity()));
			bufferedWriterL.write(System.lineSeparator());
			if (loadScansSpecifyRangeParams.getIsMSMSIntensity()) {
				bufferedWriterL.write(Double.toString(loadScansSpecifyRangeParams.getMSMSIntensityValue()));
				bufferedWriterL.write(System.lineSeparator());
			}
			bufferedWriterL.write("importMsMsPeakTop");
			bufferedWriterL.write(System.lineSeparator());
			bufferedWriterL.write(Boolean.toString(loadScansSpecifyRangeParams.getIsMSMSImportPeakTops()));
			bufferedWriterL.write(System.lineSeparator());

			// Per-file folder inside the project's profile details and MS/MSMS folders, ending in
			// the file name.
			String outputFolderL = topFrame.getProjectManager().getProjectInfo().getProjectPath() + System.getProperty("file.separator")
					+ topFrame.getProjectManager().getProjectInfo().getProjectName() + System.getProperty("file.separator")
					+ FileBundle.getValue("PROFILE_DETAILS_FOLDER") + System.getProperty("file.separator")
					+ FileBundle.getValue("MS_AND_MSMS_FOLDER") + System.getProperty("file.separator") + fileName;
			bufferedWriterL.write("OutputFolder");
			bufferedWriterL.write(System.lineSeparator());
			bufferedWriterL.write(outputFolderL);
			bufferedWriterL.write(System.lineSeparator());
			bufferedWriterL.write("alreadyLoadedScans");
			bufferedWriterL.write(System.lineSeparator());
			bufferedWriterL.write("startScans");
			bufferedWriterL.write(System.lineSeparator());
			// Both lookups use the file name: the outer map holds the module result per file, and
			// that result holds the scan list under the file name again.
			Map alreadySelectedScanForFunctionMapL = (Map) alreadySelectedFileFunctionMap.get(fileName);
			List selectedScanNolistForFunctionListL = (List) alreadySelectedScanForFunctionMapL.get(fileName);
			if (selectedScanNolistForFunctionListL.size() > 0) {
				StringBuffer stringBufferL = new StringBuffer();
				for (int i = 0; i < selectedScanNolistForFunctionListL.size(); i++) {
					stringBufferL.append(selectedScanNolistForFunctionListL.get(i).toString()).append(',');
				}
				// Drops the trailing comma, so scans 3, 7 and 9 are written as "3,7,9".
				bufferedWriterL.write(stringBufferL.substring(0, stringBufferL.length() - 1));
				bufferedWriterL.write(System.lineSeparator());
			}
			// Written without a line separator after it; the file ends here.
			bufferedWriterL.write("endScans");
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return bufferedWriterL;
	}

	/**
	 * This method gets selected scan data list
	 *
	 * @param slProgressBarDlg
	 * @param functionMap
	 * @param selFileNameSet
	 * @param loadScansSpecifyRangeParams
	 * @param totalScanCount
	 * @param alreadySelectedFileFunctionMapL
	 * @return
	 * @throws Exception
	 */
	private List getSelectedScanDataList(SLProgressBarDlg slProgressBarDlg, Map functionMap, Set selFileNameSet,
										 LoadScansSpecifyRangeParams loadScansSpecifyRangeParams, int totalScanCount, Map alreadySelectedFileFunctionMapL) throws Exception {
		Iterator fileNameSetiteratorL = selFileNameSet.iterator();
		String underScoreFunctionL = MenuBundle.getValue("UNDERSCORE_FUNCTION");
		List profileNoToBeAddedListL = new ArrayList();
		WatersRawFileMZIntensityParser watersRawFileMzIntensityParserL;
		Map fileNameFunctionNameScanNoErrorMap = new LinkedHashMap();
		Map functionNameScanNoErrorMap = new LinkedHashMap();
		// Carried from file to file so the parsers report progress against the total across all
		// files.
		int scanLoadedL = 0;
		List loadedProfileNoListL = new ArrayList();
		List maxBpiListL = new ArrayList();
		List maxTicListL = new ArrayList();
		List profileNoListTobeAdded = new ArrayList();
		boolean isAnyWatersQqQFileAlreadyLoaded = false;
		// Builds one result per file and joins them into the lists returned at the end.
		while (fileNameSetiteratorL.hasNext()) {
			String fileNameL = (String) fileNameSetiteratorL.next();
			Map functionForFileMapL = (Map) functionMap.get(fileNameL);
			Iterator iterateFunctionL = functionForFileMapL.keySet().iterator();
			Map alreadySelectedScanForFunctionMapL = (Map) alreadySelectedFileFunctionMapL.get(fileNameL);
			functionNameScanNoErrorMap = new LinkedHashMap();
			// Only the first function of each file is taken; its text file is named by the file
			// name alone.
			if (iterateFunctionL.hasNext()) {
				// The per-file scan counter starts at 0 for every file.
				int scanCountL = 0;
				String functionNameL = (String) iterateFunctionL.next();
				functionNameScanNoErrorMap = new LinkedHashMap();
				List selectedScanNolistForFunctionListL = (List) alreadySelectedScanForFunctionMapL.get(fileNameL);
				WatersRawFileFunctionInfo functionInfoL = (WatersRawFileFunctionInfo) functionForFileMapL.get(functionNameL);
				// Modes 2 to 4 use the SONAR parser; other modes use the plain parser, with the
				// same arguments.
				if (topFrame.getWatersSelectedFilesToLoad() == 2 || topFrame.getWatersSelectedFilesToLoad() == 3
						|| topFrame.getWatersSelectedFilesToLoad() == 4) {
					watersRawFileMzIntensityParserL = new WatersSonarRawFileMZIntensityParser(loadScansSpecifyRangeParams,
							topFrame, slProgressBarDlg, scanCountL, scanLoadedL, totalScanCount, selectedScanNolistForFunctionListL,
							functionInfoL.getScanList());
				} else {
					watersRawFileMzIntensityParserL = new WatersRawFileMZIntensityParser(loadScansSpecifyRangeParams,
							topFrame, slProgressBarDlg, scanCountL, scanLoadedL, totalScanCount, selectedScanNolistForFunctionListL,
							functionInfoL.getScanList());
				}
				// Path of the data text file for this file, for example output folder + fileName +
				// the UNDERSCORE_FUNCTION value + ".txt".
				File waterQqQToTxtFileL = new File(topFrame.getOutputFolder() + fileNameL + underScoreFunctionL + ".txt");
				watersRawFileMzIntensityParserL.parse(waterQqQToTxtFileL);
				scanCountL = watersRawFileMzIntensityParserL.getLastCount();
				// The text file is deleted once parsed, so it is not read again on a later load.
				if (waterQqQToTxtFileL.exists()) {
					waterQqQToTxtFileL.delete();
				}
				if (watersRawFileMzIntensityParserL.getProfileNoToBeAddedList() != null
						&& watersRawFileMzIntensityParserL.getProfileNoToBeAddedList().size() > 0) {
					profileNoToBeAddedListL.addAll(watersRawFileMzIntensityParserL.getProfileNoToBeAddedList());
				}
				// Profile numbers are merged into one list, while the BPI and TIC maxima keep one
				// list per file.
				loadedProfileNoListL.addAll(watersRawFileMzIntensityParserL.getSelectedProfileNoList());
				maxBpiListL.add(watersRawFileMzIntensityParserL.getMaxBPIListForSelectedScans());
				maxTicListL.add(watersRawFileMzIntensityParserL.getMaxTICListForSelectedScans());
				// The already-loaded flag is set only when this parser also has profile numbers to
				// add.
				if (watersRawFileMzIntensityParserL.getProfileNoToBeAddedList().size() > 0) {
					if (watersRawFileMzIntensityParserL.isAnySelectedWatersQqQFileAlreadyLoaded()) {
						isAnyWatersQqQFileAlreadyLoaded = true;
					}
				}
				// Scan-number errors are keyed by the parser's last function name, and only
				// functions with errors are recorded.
				if (watersRawFileMzIntensityParserL.getScanNoErrorList().size() > 0) {
					functionNameScanNoErrorMap.put(watersRawFileMzIntensityParserL.getLastFunctionName(),
							watersRawFileMzIntensityParserL.getScanNoErrorList());
				}
				if (watersRawFileMzIntensityParserL.getWatersQqQErrorList().size() > 0) {
					// File-level errors go straight into the outer error list that
					// showAndloadScanData uses for the log.
					watersQqQErrorFileList.addAll(watersRawFileMzIntensityParserL.getWatersQqQErrorList());
				}
				// The next file's parser continues from this loaded-scan count.
				scanLoadedL = watersRawFileMzIntensityParserL.getLoadedScanCount();
			}
			// Only files with scan errors appear in the returned error map.
			if (functionNameScanNoErrorMap.size() > 0) {
				fileNameFunctionNameScanNoErrorMap.put(fileNameL, functionNameScanNoErrorMap);
			}
		}
		profileNoListTobeAdded = profileNoToBeAddedListL;
		// The add order below defines positions 0 to 5, which the worker reads through its index
		// constants.
		List selectedScanDataListL = new ArrayList();
		selectedScanDataListL.add(loadedProfileNoListL);
		selectedScanDataListL.add(maxTicListL);
		selectedScanDataListL.add(maxBpiListL);
		selectedScanDataListL.add(profileNoListTobeAdded);
		selectedScanDataListL.add(fileNameFunctionNameScanNoErrorMap);
		selectedScanDataListL.add(isAnyWatersQqQFileAlreadyLoaded);
		return selectedScanDataListL;
	}

	/**
	 * This method clears
	 */
	private void clear() {
		// Clears the contents before dropping the reference; when both fields share one list,
		// clearing one empties the other.
		if (msgLogFileList != null) {
			msgLogFileList.clear();
			msgLogFileList = null;
		}
		if (watersQqQErrorFileList != null) {
			watersQqQErrorFileList.clear();
			watersQqQErrorFileList = null;
		}
	}
}
