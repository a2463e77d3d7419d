/*
 * Loads Bruker mass spectrometry data into profiles from MGF files, folders holding fid files, or
 * folders holding baf or yep analysis files. loadProfile runs a header-reading worker on a
 * background thread behind a progress dialog, then showAndLoadScanData checks what was read, shows
 * a scan selection dialog, runs a second worker that loads the chosen scans, and hands its lists
 * to the profile manager for averaging and adding to the tree. The selected files, the top frame
 * and the option flags are kept in fields so the worker threads can read them. Already-loaded scan
 * numbers and the actual fid file name are gathered while headers are read and then passed to the
 * dialogs. clear() runs when a load ends.
 */
package com.braderen.simlipid.profile.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.BrukerFidPeakListParser;
import com.braderen.simlipid.control.BrukerFileParser;
import com.braderen.simlipid.control.MZXMLFileParser;
import com.braderen.simlipid.control.Parser;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.ScanData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.LoadBrukerFidScanDialog;
import com.braderen.simlipid.gui.LoadBrukerScanDialog;
import com.braderen.simlipid.gui.MgfLoadScanDialog;
import com.braderen.simlipid.gui.SLProgressBarDlg;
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
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Holds the state of one load; loadProfile writes the fields and the inner Runnable classes read
 * them from other threads.
 */
public class BrukerProfileLoadingManager {

	private TopFrame topFrame;
	/**
	 * Names listed by the error logs: the MGF and baf/yep checks replace it with the names whose
	 * scan map is empty, while the fid path appends the fid paths that gave no rows.
	 */
	private List msgLogFileList = new ArrayList();
	/**
	 * Error scans per file handed to showErrorSheetLog; it is replaced by a loader's map only when
	 * no error was already flagged.
	 */
	private Map fileErrorSheetMap = new LinkedHashMap();
	/**
	 * The selected files or folders; its length sets the first progress maximum and the MGF
	 * completion count, and its first entry's path is passed to each selection dialog.
	 */
	private File[] multipleFileArray;
	/**
	 * When true, the MGF branch looks up the scan numbers already loaded for each file before
	 * parsing it.
	 */
	private boolean isOpen;
	/**
	 * When false, a selected fid file in the baf/yep branch is read from its peak list instead of
	 * through the external tool.
	 */
	private boolean isToUseCompassXtractForBrukerFiles;
	/**
	 * Maps a file or folder name to the scan numbers MSProfileModule reports as already loaded;
	 * filled while headers are read and passed to the MGF and Bruker selection dialogs.
	 */
	private Map alreadyLoadedScanNoListMap = new HashMap();
	/**
	 * Stays empty unless a fid file is selected with the external tool turned off; it then holds
	 * the fid file's grandparent folder name and is used as the key for already-loaded scans, and
	 * it is reset when a selection dialog is cancelled.
	 */
	private String actualFidFileName = "";
	/**
	 * Only the baf/yep path replaces this map, with the loader's scans whose parent precursor data
	 * was invalid.
	 */
	private Map<String, List<Integer>> fileErrorParentPrecursorMap = new LinkedHashMap<String, List<Integer>>();

	/**
	 * Returns null when the header stage is stopped or any check or dialog ends the load, and an
	 * empty list once scans were loaded; clear() runs on both paths, and selectedScanFilePathList
	 * is overwritten with the parsed file paths as a side effect.
	 */
	public List<Object> loadProfile(int fileFormat, int alreadyLoadedProfilesCount, TopFrame topFrame, File[] multipleFileArray, List selectedScanFilePathList, boolean isOpen, boolean isToUseCompassXtractForBrukerFiles, String typeOfFile, boolean isError) {

		MultipleLoadScanProgressBar multipleLoadScanProgressBarL;
		Map scanDataMapL = null;
		List fileNameListL = null;
		Map selectedFileIsDataAvailableListMapForBrukerL = null;
		Map selectedFileProfileLineDataMapForBrukerL = null;
		// These are stored in fields because the worker threads and helpers read them rather than
		// taking them as arguments.
		this.topFrame = topFrame;
		this.multipleFileArray = multipleFileArray;
		this.isOpen = isOpen;
		this.isToUseCompassXtractForBrukerFiles = isToUseCompassXtractForBrukerFiles;

		// This one dialog is used by the header worker and is finished again by
		// showAndLoadScanData once the results are checked.
		SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(topFrame, MenuBundle.getValue("LOAD_MZXML_MZDATA"), MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
		multipleLoadScanProgressBarL = openLoadScanProgressBar(slProgressBarDlgL, typeOfFile);

		// A null worker means the dialog returned with option 2, so nothing further is read or
		// shown.
		if (multipleLoadScanProgressBarL == null) {
			clear();
			return null;
		}

		Map profileNameFidFilePathMapForFidL = null;
		Vector rowDataVectorForFidL = null;
		List errorFidFilePathListL = null;
		boolean isLineDataAvailableForAnyScanOfProfileForFidL = false;
		boolean isProfileDataAvailableForAnyScanOfProfileForFidL = false;
		boolean isPeakListAvailableForAnyProfileForFidL = false;
		Map profileNameBafYepFilePathMapL = null;
		// MGF types and every type that does not name fid read the map outputs; only a fid type
		// without the MGF name reads the fid outputs, so a type string holding both names takes
		// the map route.
		if (typeOfFile.indexOf(MenuBundle.getValue("BRUKER_MGF_FILE_FILTER_NAME")) != -1 || typeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) == -1) {
			scanDataMapL = multipleLoadScanProgressBarL.getScanDataMap();
			fileNameListL = multipleLoadScanProgressBarL.getFileNameList();
			selectedFileProfileLineDataMapForBrukerL = multipleLoadScanProgressBarL.getSelFileProfileLineDataMapForBruker();
			selectedFileIsDataAvailableListMapForBrukerL = multipleLoadScanProgressBarL.getSelFileIsDataAvailableListMapForBruker();
			profileNameBafYepFilePathMapL = multipleLoadScanProgressBarL.getProfileNameBafYepFilePathMap();
		} else {
			errorFidFilePathListL = multipleLoadScanProgressBarL.getErrorFidFilePathList();
			rowDataVectorForFidL = multipleLoadScanProgressBarL.getRowDataVectorForFid();
			isLineDataAvailableForAnyScanOfProfileForFidL = multipleLoadScanProgressBarL.getIsLineDataAvailableForAnyScanOfProfileForFid();
			isProfileDataAvailableForAnyScanOfProfileForFidL = multipleLoadScanProgressBarL.getIsProfileDataAvailableForAnyScanOfProfileForFid();
			isPeakListAvailableForAnyProfileForFidL = multipleLoadScanProgressBarL.getIsPeakListAvailableForAnyProfileForFid();
			profileNameFidFilePathMapForFidL = multipleLoadScanProgressBarL.getProfileNameFidFilePathMapForFid();
		}

		// The outputs of the branch not taken stay null here, and showAndLoadScanData reads only
		// those of the branch matching typeOfFile.
		List<Object> tempListL = showAndLoadScanData(slProgressBarDlgL, scanDataMapL, fileNameListL, selectedScanFilePathList, alreadyLoadedProfilesCount, typeOfFile, profileNameBafYepFilePathMapL, selectedFileIsDataAvailableListMapForBrukerL, selectedFileProfileLineDataMapForBrukerL, errorFidFilePathListL, profileNameFidFilePathMapForFidL, rowDataVectorForFidL, isLineDataAvailableForAnyScanOfProfileForFidL, isProfileDataAvailableForAnyScanOfProfileForFidL, isPeakListAvailableForAnyProfileForFidL, isError);
		// clear() empties maps that were also handed to the dialogs, so it must come after the
		// dialogs and loaders are done.
		clear();

		return tempListL;
	}

	/**
	 * Starts the header worker on its own thread, then shows the dialog; the worker's results are
	 * read only after showSLProgressBarDlg returns, so this relies on that call returning when the
	 * worker finishes or the user stops.
	 */
	private MultipleLoadScanProgressBar openLoadScanProgressBar(SLProgressBarDlg slProgressBarDlg, String typeOfFile) {
		String titleL = MenuBundle.getValue("LOAD_BRUKER");
		String messageL = "";
		messageL = MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FOLDER");

		// MGF loads read single files, so the message switches from the folder text to the file
		// text.
		if (typeOfFile.indexOf(MenuBundle.getValue("BRUKER_MGF_FILE_FILTER_NAME")) != -1) {
			messageL = MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE");
		}

		MultipleLoadScanProgressBar multipleLoadScanProgressBarL = new MultipleLoadScanProgressBar(slProgressBarDlg, titleL, messageL);
		// The type must be set before the thread starts, because run() branches on it at once.
		multipleLoadScanProgressBarL.setBrukerFileType(typeOfFile);
		Thread loadScanThreadL = new Thread(multipleLoadScanProgressBarL);
		loadScanThreadL.start();
		topFrame.getStatusBar().setStatusBarLbl(messageL);
		slProgressBarDlg.showSLProgressBarDlg();

		topFrame.getStatusBar().setStatusBarLbl("Ready");
		// Option 2 ends the load here and restores the default cursor, and loadProfile then
		// returns null.
		if (slProgressBarDlg.getOption() == 2) {
			topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return null;
		}

		return multipleLoadScanProgressBarL;
	}

	/**
	 * Header-reading worker: run() creates the result collections for the chosen type, fills them
	 * through getHeaderInformation, and the getters hand them to loadProfile after the dialog
	 * returns.
	 */
	private class MultipleLoadScanProgressBar implements Runnable {

		private List fileNameList;
		private Map scanDataMap;
		private Map sampleVectorMap;
		private Map cycleExpVectorMap;
		private Map selectedFileIsDataAvailableListMapForBruker;
		private Map selectedFileProfileLineDataMapForBruker;
		private SLProgressBarDlg slProgressBarDlg;
		private boolean isOpen = true;
		private String brukerFileType;
		private boolean isPeakListAvailableForAnyProfileForFid;
		private boolean isLineDataAvailableForAnyScanOfProfileForFid;
		private boolean isProfileDataAvailableForAnyScanOfProfileForFid;
		private Vector itsRowVectorForFid;
		private Map itsProfileNameFidFilePathMapForFid;
		private List itsErrorFidFilePathList;
		private Map itsProfileNameBafYepFilePathMap;
		private List itsBafYepFilesPathList;

		MultipleLoadScanProgressBar(SLProgressBarDlg slProgressBarDlg, String title, String messageLabel) {
			this.slProgressBarDlg = slProgressBarDlg;

			this.slProgressBarDlg.setTitle(title);
			this.slProgressBarDlg.setMessage(messageLabel);
		}

		public void setOpen(boolean theIsOpen) {
			this.isOpen = theIsOpen;
		}

		/**
		 * For an MGF type none of the Bruker collections is created, so their getters return null;
		 * a fid type gets only the fid collections and a baf/yep type only the map collections.
		 */
		public void run() {
			List<Boolean> fidScanProfileInformationL;
			try {
				this.scanDataMap = new LinkedHashMap();
				this.fileNameList = new ArrayList();
				// Starts with one step per selected file; the fid and baf/yep branches later reset
				// the maximum to their profile counts.
				slProgressBarDlg.setProgressBarMaxValue(multipleFileArray.length);
				String brukerFileTypeFidL = MenuBundle.getValue("BRUKER_FILE_TYPE_FID");
				if (this.brukerFileType.indexOf(MenuBundle.getValue("BRUKER_MGF_FILE_FILTER_NAME")) == -1) {
					if (this.brukerFileType.indexOf(brukerFileTypeFidL) != -1) {
						itsProfileNameFidFilePathMapForFid = new LinkedHashMap();
						itsRowVectorForFid = new Vector();
						itsErrorFidFilePathList = new ArrayList();
					} else {
						selectedFileProfileLineDataMapForBruker = new LinkedHashMap();
						selectedFileIsDataAvailableListMapForBruker = new LinkedHashMap();
						itsProfileNameBafYepFilePathMap = new LinkedHashMap();
					}
				}

				fidScanProfileInformationL = getHeaderInformation(slProgressBarDlg, scanDataMap, fileNameList, brukerFileType, itsProfileNameFidFilePathMapForFid, itsRowVectorForFid, itsErrorFidFilePathList, selectedFileProfileLineDataMapForBruker, selectedFileIsDataAvailableListMapForBruker, itsProfileNameBafYepFilePathMap);
				// A null list means option 2 was seen during header reading, so the three
				// availability flags keep their false defaults.
				if (fidScanProfileInformationL == null) {
					return;
				}

				// The order line data, profile data, peak list matches the order in which
				// getHeaderInformation builds this list.
				this.isLineDataAvailableForAnyScanOfProfileForFid = fidScanProfileInformationL.get(0).booleanValue();
				this.isProfileDataAvailableForAnyScanOfProfileForFid = fidScanProfileInformationL.get(1).booleanValue();
				this.isPeakListAvailableForAnyProfileForFid = fidScanProfileInformationL.get(2).booleanValue();
			} catch (Exception exception) {
				exception.printStackTrace();
				this.scanDataMap = null;
				this.selectedFileProfileLineDataMapForBruker = null;
				this.selectedFileIsDataAvailableListMapForBruker = null;
			}
		}

		public Map getScanDataMap() {
			return this.scanDataMap;
		}

		public Map getSelFileProfileLineDataMapForBruker() {
			return this.selectedFileProfileLineDataMapForBruker;
		}

		public Map getSelFileIsDataAvailableListMapForBruker() {
			return this.selectedFileIsDataAvailableListMapForBruker;
		}

		public Map getSampleVectorMap() {
			return sampleVectorMap;
		}

		public Map getCycleExpMap() {
			return this.cycleExpVectorMap;
		}

		public List getFileNameList() {
			return this.fileNameList;
		}

		public void setBrukerFileType(String theBrukerFileType) {
			this.brukerFileType = theBrukerFileType;
		}

		public Vector getRowDataVectorForFid() {
			return itsRowVectorForFid;
		}

		public List getErrorFidFilePathList() {
			return itsErrorFidFilePathList;
		}

		public boolean getIsPeakListAvailableForAnyProfileForFid() {
			return this.isPeakListAvailableForAnyProfileForFid;
		}

		public boolean getIsProfileDataAvailableForAnyScanOfProfileForFid() {
			return this.isProfileDataAvailableForAnyScanOfProfileForFid;
		}

		public boolean getIsLineDataAvailableForAnyScanOfProfileForFid() {
			return this.isLineDataAvailableForAnyScanOfProfileForFid;
		}

		public Map getProfileNameFidFilePathMapForFid() {
			return itsProfileNameFidFilePathMapForFid;
		}

		public Map getProfileNameBafYepFilePathMap() {
			return this.itsProfileNameBafYepFilePathMap;
		}
	}

	/**
	 * Reads headers for the selected files by one of three routes chosen from the type string: MGF
	 * files parsed on their own threads, fid folders read through the external tool or their peak
	 * lists, or baf/yep folders read through the external tool; it fills the passed collections,
	 * returns null only when option 2 is seen at a check, and otherwise returns the three
	 * availability flags, even after an exception was caught.
	 */
	private List<Boolean> getHeaderInformation(SLProgressBarDlg slProgressBarDlg, Map scanDataMap, List fileNameList, String brukerFileType, Map profileNameFidFilePathMapForFid, Vector rowVectorForFid, List errorFidFilePathList, Map selectedFileProfileLineDataMapForBruker, Map selectedFileIsDataAvailableListMapForBruker, Map profileNameBafYepFilePathMap) {

		Parser fileParser;
		List<Boolean> fidScanProfileInformationL = null;
		boolean isLineDataAvailableForAnyScanOfProfileForFidL = false;
		boolean isProfileDataAvailableForAnyScanOfProfileForFidL = false;
		boolean isPeakListAvailableForAnyProfileForFidL = false;
		boolean isToTreatAsBruker = false;
		try {
			String selectedFileNameL;
			String subFolderNameL;
			String fileSeparatorL = System.getProperty("file.separator");
			String userDirectoryL = System.getProperty("user.dir");
			String brukerFileTypeFidL = MenuBundle.getValue("BRUKER_FILE_TYPE_FID");
			MSProfileModule msProfileModuleL = (MSProfileModule) topFrame.getProfileManager().getProfileModule();
			List alreadySelectedScanNoListL;

			// MGF route: each file is parsed on its own thread, and the loop returns without
			// waiting for them; the last thread to bring progress up to the file count finishes
			// the dialog.
			if (brukerFileType.indexOf(MenuBundle.getValue("BRUKER_MGF_FILE_FILTER_NAME")) != -1) {

				Parser parserL = ParserFactory.getParser(5);
				((MZXMLFileParser) parserL).setSGProgressBar(slProgressBarDlg);
				int brukerFileTypeL = 5;
				String mfgFileTypeL = MenuBundle.getValue("BRUKER_FILE_TYPE_MGF");
				ParseMgfDataClass parseMgfDataClassL = null;
				Thread threadL = null;
				selectedFileNameL = null;
				boolean isActualFidFileNameBlankL = false;
				String mfgFileNameL;

				// The blank check is taken once, so every file in this loop is keyed the same way,
				// either by its own name or by the actual fid file name.
				if ("".equals(actualFidFileName)) {
					isActualFidFileNameBlankL = true;
				}

				for (int i = 0; i < multipleFileArray.length; i++) {
					if (slProgressBarDlg.getOption() == 2) {
						return fidScanProfileInformationL;
					}

					mfgFileNameL = multipleFileArray[i].toString();
					selectedFileNameL = new File(mfgFileNameL).getName();
					// Only the last extension is removed, so "run1.mgf" becomes "run1" and
					// "run1.v2.mgf" becomes "run1.v2".
					if (selectedFileNameL.lastIndexOf('.') != -1) {
						selectedFileNameL = selectedFileNameL.substring(0, selectedFileNameL.lastIndexOf('.'));
					}

					if (isOpen) {
						if (isActualFidFileNameBlankL) {
							alreadyLoadedScanNoListMap.put(selectedFileNameL, msProfileModuleL.getAlreadyLoadedScanNoList(selectedFileNameL, brukerFileTypeL, mfgFileTypeL));
						} else {
							alreadyLoadedScanNoListMap.put(actualFidFileName, msProfileModuleL.getAlreadyLoadedScanNoList(actualFidFileName, brukerFileTypeL, mfgFileTypeL));
						}
					}

					// Each thread shares scanDataMap and fileNameList, which ParseMgfDataClass
					// updates inside a lock on the map.
					parseMgfDataClassL = new ParseMgfDataClass(slProgressBarDlg, new File(mfgFileNameL), selectedFileNameL, scanDataMap, fileNameList);
					threadL = new Thread(parseMgfDataClassL);
					threadL.start();
				}
			} else if (brukerFileType.indexOf(brukerFileTypeFidL) != -1) {
				String outputFilePathL;
				String commandL = "";
				String stringL;
				Process processL;
				BufferedReader bufferedReaderL;
				int brukerProfileLineDataNotAvailableL = 0;
				int brukerProfileLineDataAvailableL = 1;

				for (int i = 0; i < multipleFileArray.length; i++) {
					if (slProgressBarDlg.getOption() == 2) {
						return fidScanProfileInformationL;
					}

					String fileNameL = multipleFileArray[i].toString();
					String nameL = new File(fileNameL).getAbsolutePath();
					String fidFilePathL;
					String profileNameL;
					int noOfFidFileL;
					Map folderProfileNameFidFilePathMapL = new LinkedHashMap();

					// listFiles gives null for a path that is not a readable folder; the loop then
					// throws and the outer catch ends header reading with the flags gathered so
					// far.
					File[] filesL = new File(fileNameL).listFiles();

					// Each child gets its own fid path list and numbering, so counters restart at
					// 1 for every child.
					for (int j = 0; j < filesL.length; j++) {
						subFolderNameL = filesL[j].getName();
						List itsFidFilesPathList = new ArrayList();

						if (filesL[j].isDirectory()) {
							File folderL = new File(nameL + fileSeparatorL + filesL[j].getName());
							// The nested search always runs before the OR, so it still collects
							// fid files after the flag is already true.
							isPeakListAvailableForAnyProfileForFidL = addBrukerFidFilesRecursively(folderL, itsFidFilesPathList) || isPeakListAvailableForAnyProfileForFidL;
						} else {

							if (filesL[j].getName().equalsIgnoreCase(brukerFileTypeFidL)) {
								itsFidFilesPathList.add(filesL[j].getPath().trim());

								// The peak list is looked for under pdata\1 beside the fid file.
								String peakListFilePathL = filesL[j].getParent() + "\\pdata\\1\\" + FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME");
								if (new File(peakListFilePathL).exists()) {
									isPeakListAvailableForAnyProfileForFidL = true;
								}
							}
						}

						if (itsFidFilesPathList.size() > 0) {
							noOfFidFileL = 1;

							for (int k = 0; k < itsFidFilesPathList.size(); k++) {
								fidFilePathL = itsFidFilesPathList.get(k).toString();
								// A fid at "A1\1SLin\fid" under child "A1" gives "A1_1SLin_1", a
								// second at "A1\2SLin\fid" gives "A1_2SLin_2", and a fid placed
								// directly in folder "Run" gives "fid_Run_1".
								profileNameL = subFolderNameL + "_" + new File(fidFilePathL).getParentFile().getName() + "_" + noOfFidFileL;

								// A repeated profile name replaces the earlier path in both maps,
								// as LinkedHashMap.put does.
								profileNameFidFilePathMapForFid.put(profileNameL, fidFilePathL);
								folderProfileNameFidFilePathMapL.put(profileNameL, fidFilePathL);
								noOfFidFileL++;
							}
						}
					}

					String compassXtractExeNameL;
					// This map holds the profiles of the current folder only. A folder without
					// fid files finishes the dialog only when it is the last selected folder.
					if (folderProfileNameFidFilePathMapL.size() == 0) {
						if (i < multipleFileArray.length - 1) {
							continue;
						}
						slProgressBarDlg.setProgressBarFinite();
						slProgressBarDlg.setMessage("Completed");
						slProgressBarDlg.setButtonTitle("Close");
						if (slProgressBarDlg.getIsCheckBoxSelected()) {
							slProgressBarDlg.dispose();
						} else {
							slProgressBarDlg.enableStopOrCloseButton();
						}

					} else {
						// The external tool writes one header text file per profile into a new
						// output folder; those files are parsed into rows and then deleted.
						if (topFrame.isBrukerDaltonicsInstalled()) {
							String fidFileParameterL = MenuBundle.getValue("YES_PARAMETER");

							compassXtractExeNameL = userDirectoryL + fileSeparatorL + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") + fileSeparatorL + MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + fileSeparatorL + topFrame.getBrukerCompassXtractFileName();
							String fidFileFolderPathForDataFilesFolderL = System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("LOAD_FID_FILENAME");

							// Math.random makes the folder name differ between folders and runs,
							// such as "fid0.73..." under the output folder.
							String fidFileFolderPathL = userDirectoryL + fileSeparatorL + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + fileSeparatorL + brukerFileTypeFidL + Math.random();
							File fidFileFolderL = new File(fidFileFolderPathL);
							if (fidFileFolderL.exists() == false) {
								fidFileFolderL.mkdirs();
							}

							// The maximum is the number of profiles found so far across all
							// folders, so progress keeps counting from one folder to the next.
							slProgressBarDlg.setProgressBarMaxValue(profileNameFidFilePathMapForFid.size());
							for (Iterator iteratorL = folderProfileNameFidFilePathMapL.keySet().iterator(); iteratorL.hasNext();) {
								profileNameL = iteratorL.next().toString();
								fidFilePathL = profileNameFidFilePathMapForFid.get(profileNameL).toString();
								String inputFolderPathL = new File(fidFilePathL).getParent();

								outputFilePathL = fidFileFolderPathL + fileSeparatorL + profileNameL + MenuBundle.getValue("TXT_EXTENTION");

								commandL = compassXtractExeNameL + " -getScansHeaders " + "\"" + inputFolderPathL + "\"" + " -o " + "\"" + outputFilePathL + "\"" + " -isFIDFile " + fidFileParameterL;
								processL = Runtime.getRuntime().exec(commandL);

								bufferedReaderL = new BufferedReader(new InputStreamReader(processL.getInputStream()));
								stringL = "";

								// The empty loop drains the tool's standard output until the
								// stream ends, so the next step does not start while the tool is
								// still writing to it.
								while ((stringL = bufferedReaderL.readLine()) != null) {
								}

								bufferedReaderL.close();

							}

							if (fidFileFolderL.exists()) {
								fileParser = ParserFactory.getParser(11);

								// to get the alraedy loaded scan numbers of all
								// FID files present in the selected file...//
								Map profileNameAlreadySelectedScanNoListMapL = msProfileModuleL.getFileParentNameAlreadySelectedScanNoListMapForFid(new File(fileNameL).getName(), brukerFileTypeFidL);

								for (Iterator iteratorL = folderProfileNameFidFilePathMapL.keySet().iterator(); iteratorL.hasNext();) {
									profileNameL = iteratorL.next().toString();
									fidFilePathL = profileNameFidFilePathMapForFid.get(profileNameL).toString();

									// The list is null when nothing of this profile was loaded
									// before, and that null is passed on to parseFID.
									alreadySelectedScanNoListL = (List) profileNameAlreadySelectedScanNoListMapL.get(profileNameL);

									File txtFileL = new File(fidFileFolderPathL + fileSeparatorL + profileNameL + MenuBundle.getValue("TXT_EXTENTION"));
									if (txtFileL.exists()) {

										// Passed to the parser as an int flag: 1 when the peak
										// list exists beside the fid file, else 0.
										int peakListAvailableL = 0;
										String peakListPathL = new File(fidFilePathL).getParent() + "\\pdata\\1\\" + FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME");
										if (new File(peakListPathL).exists()) {
											peakListAvailableL = 1;
										}
										Vector rowDataVectorL = (Vector) ((BrukerFileParser) fileParser).parseFID(txtFileL, peakListAvailableL, alreadySelectedScanNoListL);

										// now get data and put in vector...//
										if (rowDataVectorL.size() > 0) {

											// Rows of all folders collect in one vector, and each
											// availability flag turns true if the parser reports
											// it for any profile.
											rowVectorForFid.addAll(rowDataVectorL);
											if (((BrukerFileParser) fileParser).getIsLineDataAvailableForAnyScanForFid()) {
												isLineDataAvailableForAnyScanOfProfileForFidL = true;
											}
											if (((BrukerFileParser) fileParser).getIsProfileDataAvailableForAnyScanForFid()) {
												isProfileDataAvailableForAnyScanOfProfileForFidL = true;
											}

										} else {
											// A profile that parses to no rows is listed as an
											// error file and shown later in the Bruker error log.
											errorFidFilePathList.add(fidFilePathL);
										}

										slProgressBarDlg.setProgressBarValue(slProgressBarDlg.getProgressBarValue() + 1);
										txtFileL.delete();
									} else {
										// A missing header file still counts one step, so the
										// completion check can still be reached.
										slProgressBarDlg.setProgressBarValue(slProgressBarDlg.getProgressBarValue() + 1);
									}
								}

								// File.delete removes a folder only when it is empty, so this
								// depends on the loop above having deleted each header file it
								// found.
								fidFileFolderL.delete();
							}

							// The dialog is finished only after the last folder and only when
							// progress equals the total profile count; for example folders with 3
							// and 2 profiles end at a value of 5 out of 5.
							if (i == multipleFileArray.length - 1 && slProgressBarDlg.getProgressBarValue() == profileNameFidFilePathMapForFid.size()) {
								slProgressBarDlg.setProgressBarFinite();
								slProgressBarDlg.setMessage("Completed");
								slProgressBarDlg.setButtonTitle("Close");
								if (slProgressBarDlg.getIsCheckBoxSelected()) {
									slProgressBarDlg.dispose();
								} else {
									slProgressBarDlg.enableStopOrCloseButton();
								}
							}

						} else {
							// compass xtract not installed...//
							if (isPeakListAvailableForAnyProfileForFidL) {

								slProgressBarDlg.setProgressBarMaxValue(profileNameFidFilePathMapForFid.size());
								String peakListPathL;

								// to get the alraedy loaded scan numbers of all
								// FID files present in the selected file...//
								Map profileNameAlreadySelectedScanNoListMapL = msProfileModuleL.getFileParentNameAlreadySelectedScanNoListMapForFid(new File(fileNameL).getName(), brukerFileTypeFidL);

								profileNameL = "";
								peakListPathL = "";
								fidFilePathL = "";

								// Each fid profile gives one row with scan number 1.
								int scanNoL = 1;
								BrukerFidPeakListParser fidPeakListXmlParserL;
								List dataListL;
								Vector rowDataVectorL;
								String precursorIonMzStringL;
								String defaultChargeStateStringL;
								List chargeStateListL;
								List alreadyLoadedScanNoListL;
								// Each row has sixteen entries in the same order in both branches:
								// name with "_1", two blanks, precursor text, charge text, a
								// blank, loaded flag, precursor, charge, charge list, three
								// availability ints, profile name, scan number and loaded flag
								// again.
								for (Iterator iteratorL = folderProfileNameFidFilePathMapL.keySet().iterator(); iteratorL.hasNext();) {
									profileNameL = iteratorL.next().toString();
									fidFilePathL = profileNameFidFilePathMapForFid.get(profileNameL).toString();
									peakListPathL = new File(fidFilePathL).getParent() + "\\pdata\\1\\" + FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME");
									rowDataVectorL = new Vector();
									chargeStateListL = new ArrayList();

									alreadyLoadedScanNoListL = (List) profileNameAlreadySelectedScanNoListMapL.get(profileNameL);

									if (new File(peakListPathL).exists()) {

										fidPeakListXmlParserL = new BrukerFidPeakListParser(peakListPathL);
										dataListL = fidPeakListXmlParserL.parse();

										topFrame.setErrorFlag(true);

										rowDataVectorL.add(profileNameL + "_" + scanNoL);
										rowDataVectorL.add("");
										rowDataVectorL.add("");
										// Entries 2 and 3 of the parsed peak list supply the
										// precursor m/z text and the default charge text.
										precursorIonMzStringL = dataListL.get(2).toString().trim();
										rowDataVectorL.add(precursorIonMzStringL);
										defaultChargeStateStringL = dataListL.get(3).toString().trim();
										rowDataVectorL.add(defaultChargeStateStringL);
										rowDataVectorL.add("");

										// contains(1) boxes 1 to an Integer, so this asks whether
										// scan 1 of this profile was loaded before.
										if (alreadyLoadedScanNoListL != null && alreadyLoadedScanNoListL.contains(1)) {
											rowDataVectorL.add(new Boolean(true));
										} else {
											rowDataVectorL.add(new Boolean(false));
										}

										rowDataVectorL.add(precursorIonMzStringL);
										rowDataVectorL.add(defaultChargeStateStringL);
										// An empty charge text leaves the charge list empty.
										if (defaultChargeStateStringL.length() > 0) {
											chargeStateListL.add(defaultChargeStateStringL);
										}
										rowDataVectorL.add(chargeStateListL);
										rowDataVectorL.add(new Integer(brukerProfileLineDataNotAvailableL));
										rowDataVectorL.add(new Integer(brukerProfileLineDataNotAvailableL));
										// Only this third availability int differs between the
										// branches: 1 here, where a peak list exists, and 0 in the
										// row built without one.
										rowDataVectorL.add(new Integer(brukerProfileLineDataAvailableL));
										rowDataVectorL.add(profileNameL);

										rowDataVectorL.add(new Integer(scanNoL));
										if (alreadyLoadedScanNoListL != null && alreadyLoadedScanNoListL.contains(1)) {
											rowDataVectorL.add(new Boolean(true));
										} else {
											rowDataVectorL.add(new Boolean(false));
										}

									} else {

										rowDataVectorL.add(profileNameL + "_" + scanNoL);
										rowDataVectorL.add("");
										rowDataVectorL.add("");
										rowDataVectorL.add("");
										rowDataVectorL.add("");
										rowDataVectorL.add("");
										if (alreadyLoadedScanNoListL != null && alreadyLoadedScanNoListL.contains(1)) {
											rowDataVectorL.add(new Boolean(true));
										} else {
											rowDataVectorL.add(new Boolean(false));
										}

										rowDataVectorL.add("");
										rowDataVectorL.add("");
										rowDataVectorL.add(chargeStateListL);
										rowDataVectorL.add(new Integer(brukerProfileLineDataNotAvailableL));
										rowDataVectorL.add(new Integer(brukerProfileLineDataNotAvailableL));
										rowDataVectorL.add(new Integer(brukerProfileLineDataNotAvailableL));

										rowDataVectorL.add(profileNameL);

										rowDataVectorL.add(new Integer(scanNoL));
										if (alreadyLoadedScanNoListL != null && alreadyLoadedScanNoListL.contains(1)) {
											rowDataVectorL.add(new Boolean(true));
										} else {
											rowDataVectorL.add(new Boolean(false));
										}
									}

									rowVectorForFid.add(rowDataVectorL);

									slProgressBarDlg.setProgressBarValue(slProgressBarDlg.getProgressBarValue() + 1);
								}

								if (i == multipleFileArray.length - 1 && slProgressBarDlg.getProgressBarValue() == profileNameFidFilePathMapForFid.size()) {
									slProgressBarDlg.setProgressBarFinite();
									slProgressBarDlg.setMessage("Completed");
									slProgressBarDlg.setButtonTitle("Close");
									if (slProgressBarDlg.getIsCheckBoxSelected()) {
										slProgressBarDlg.dispose();
									} else {
										slProgressBarDlg.enableStopOrCloseButton();
									}
								}
							} else {
								// no peak list available...//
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
				}

			} else {

				String fileInputPathL;
				String outputFileNameL;
				int brukerFileIntL = 5;
				String tempStringL;
				Process processL;
				String stringL;
				String commandL;
				boolean isFidPeakListXmlExistsL = false;
				String fidFilePathL = "";
				String parentFolderNameL;

				String fileFolderNameL;

				String brukerFileTypeBafL = MenuBundle.getValue("BRUKER_FILE_TYPE_BAF");
				String brukerFileTypeYepL = MenuBundle.getValue("BRUKER_FILE_TYPE_YEP");
				String noParameterL = MenuBundle.getValue("NO_PARAMETER");

				for (int i = 0; i < multipleFileArray.length; i++) {
					if (slProgressBarDlg.getOption() == 2) {
						return fidScanProfileInformationL;
					}

					String fileNameL = multipleFileArray[i].toString();
					selectedFileNameL = "";

					// The last three characters are compared with the fid type name, ignoring
					// case, to tell a selected fid file from a folder.
					tempStringL = fileNameL.substring(fileNameL.length() - 3);
					if (tempStringL.equalsIgnoreCase(brukerFileTypeFidL)) {
						// For "D:\run\A1\1SLin\fid" the name is "A1"; for the folder "D:\run\A1"
						// it is "run".
						selectedFileNameL = new File(fileNameL).getParentFile().getParentFile().getName();
					} else {
						selectedFileNameL = new File(fileNameL).getParentFile().getName();
					}

					// to treat all fid files seperately...//
					if (tempStringL.equalsIgnoreCase(brukerFileTypeFidL)) {
						// isToTreatAsBruker is never reset in this loop, so once a fid file sets
						// it, later entries keep it too.
						if (isToUseCompassXtractForBrukerFiles == false) {
							isToTreatAsBruker = true;
							actualFidFileName = new File(fileNameL).getParentFile().getParentFile().getName();
						}
					}

					// A type naming neither baf nor yep leaves the file type empty, and the
					// searches below then match no file.
					String fileTypeL = "";
					if (brukerFileType.indexOf(brukerFileTypeBafL) != -1) {
						fileTypeL = brukerFileTypeBafL;
					} else if (brukerFileType.indexOf(brukerFileTypeYepL) != -1) {
						fileTypeL = brukerFileTypeYepL;
					}

					// Scans already loaded are keyed by the selected name unless an actual fid
					// file name is set or the external tool is off.
					if ("".equals(actualFidFileName) && isToUseCompassXtractForBrukerFiles) {
						alreadyLoadedScanNoListMap.put(selectedFileNameL, msProfileModuleL.getAlreadyLoadedScanNoList(selectedFileNameL, brukerFileIntL, fileTypeL));
					} else {
						alreadyLoadedScanNoListMap.put(actualFidFileName, msProfileModuleL.getAlreadyLoadedScanNoList(actualFidFileName, brukerFileIntL, fileTypeL));
					}

					File fidFileXmLFileL;
					if (tempStringL.equalsIgnoreCase(brukerFileTypeFidL)) {
						// to check whether the peak list file exists for the
						// fid files of the first selected folder...//
						fidFilePathL = multipleFileArray[0].getAbsolutePath().substring(0, multipleFileArray[0].getAbsolutePath().lastIndexOf("\\") + 1) + "pdata\\1";

						// For "D:\run\A1\1SLin\fid" this looks for the peak list file in
						// "D:\run\A1\1SLin\pdata\1".
						String fidFileXmlFileNameL = fidFilePathL + "\\" + FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME");

						fidFileXmLFileL = new File(fidFileXmlFileNameL);
						if (fidFileXmLFileL.exists()) {
							isFidPeakListXmlExistsL = true;
						} else {
							isFidPeakListXmlExistsL = false;
						}
					} else {
						isFidPeakListXmlExistsL = false;
					}

					// unless the fid file is treated as Bruker and its peak
					// list exists, the files are read through CompassXtract...//
					if (!(isToTreatAsBruker && isFidPeakListXmlExistsL)) {
						// to collect the baf/yep files of the selected folder
						// and its direct sub folders...//
						int duplicateBafYepFolderCountL = 0;

						File selectedFolderL = new File(fileNameL);
						// A selected entry that is a file and not a folder gives null here, and
						// the loop below then throws into the outer catch.
						File[] filesL = selectedFolderL.listFiles();

						for (int j = 0; j < filesL.length; j++) {
							List itsBafYepFilesPathList = new ArrayList();

							if (filesL[j].isDirectory()) {
								// Only the files directly inside each sub folder are checked, not
								// deeper levels.
								addBrukerBafYepFilesRecursively(filesL[j], fileTypeL, itsBafYepFilesPathList);
							} else {
								if (fileTypeL.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF"))) {
									if (filesL[j].getName().equalsIgnoreCase(MenuBundle.getValue("ANALYSIS_BAF_FILE_NAME"))) {
										itsBafYepFilesPathList.add(filesL[j].getPath().trim());
									}
								} else if (fileTypeL.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP"))) {
									if (filesL[j].getName().equalsIgnoreCase(MenuBundle.getValue("ANALYSIS_YEP_FILE_NAME"))) {
										itsBafYepFilesPathList.add(filesL[j].getPath().trim());
									}
								}
							}

							if (itsBafYepFilesPathList.size() > 0) {
								for (int k = 0; k < itsBafYepFilesPathList.size(); k++) {
									String bafYepFilePathL = itsBafYepFilesPathList.get(k).toString();
									parentFolderNameL = new File(bafYepFilePathL).getParentFile().getName();

									// Profiles are keyed by the analysis file's parent folder
									// name, so with "X\S1\analysis.baf" and "Y\S1\analysis.baf"
									// only the first is kept under "S1" and the second is counted
									// as a duplicate.
									if (profileNameBafYepFilePathMap.containsKey(parentFolderNameL)) {
										duplicateBafYepFolderCountL++;
									} else {
										profileNameBafYepFilePathMap.put(parentFolderNameL, bafYepFilePathL);
									}
								}
							}
						}

						// With no analysis file found, the dialog is finished and the empty map
						// later makes showAndLoadScanData show a not-found message.
						if (profileNameBafYepFilePathMap.size() == 0) {
							slProgressBarDlg.setProgressBarFinite();
							slProgressBarDlg.setMessage("Completed");
							slProgressBarDlg.setButtonTitle("Close");
							if (slProgressBarDlg.getIsCheckBoxSelected()) {
								slProgressBarDlg.dispose();
							} else {
								slProgressBarDlg.enableStopOrCloseButton();
							}
						} else {
							slProgressBarDlg.setProgressBarMaxValue(profileNameBafYepFilePathMap.size());

							String compassXtractExeNameL = userDirectoryL + fileSeparatorL + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") + fileSeparatorL + MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + fileSeparatorL + topFrame.getBrukerCompassXtractFileName();
							String fidFileFolderPathForDataFilesFolderL = System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("LOAD_FID_FILENAME");
							// The map spans all selected folders handled so far, so each pass runs
							// the tool for every name in it, including names from earlier folders.
							for (Iterator iteratorL = profileNameBafYepFilePathMap.keySet().iterator(); iteratorL.hasNext();) {
								fileFolderNameL = iteratorL.next().toString();
								alreadyLoadedScanNoListMap.put(fileFolderNameL, msProfileModuleL.getAlreadyLoadedScanNoList(fileFolderNameL, brukerFileIntL, fileTypeL));

								String fidFileParameterL = noParameterL;
								// fid entries pass the yes parameter, switched back to no when the
								// data-files file exists.
								if (tempStringL.equalsIgnoreCase(brukerFileTypeFidL)) {
									fidFileParameterL = MenuBundle.getValue("YES_PARAMETER");
								}

								outputFileNameL = userDirectoryL + fileSeparatorL + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + fileSeparatorL + fileFolderNameL + MenuBundle.getValue("TXT_EXTENTION");

								fileInputPathL = new File(profileNameBafYepFilePathMap.get(fileFolderNameL).toString()).getParent();

								if (tempStringL.equalsIgnoreCase(brukerFileTypeFidL)) {
									fidFileXmLFileL = new File(fidFileFolderPathForDataFilesFolderL);
									if (fidFileXmLFileL.exists()) {
										fidFileParameterL = noParameterL;
									}
								}

								commandL = compassXtractExeNameL + " -getScansHeaders " + "\"" + fileInputPathL + "\"" + " -o " + "\"" + outputFileNameL + "\"" + " -isFIDFile " + fidFileParameterL;
								processL = Runtime.getRuntime().exec(commandL);

								BufferedReader bufferedReaderL = new BufferedReader(new InputStreamReader(processL.getInputStream()));
								stringL = "";

								while ((stringL = bufferedReaderL.readLine()) != null) {
								}

								bufferedReaderL.close();

								try {
									fileParser = ParserFactory.getParser(11);
									// This path must name the same file as the output path given
									// to the tool, so getOutputFolder has to end with a separator
									// and point to that output folder.
									String scansListTxtFileL = topFrame.getOutputFolder() + fileFolderNameL + ".txt";
									Map scanDataMapL = createBrukerProfileMap((Map) fileParser.parse(new File(scansListTxtFileL)));
									// Stopping is checked after parsing, so one file's parse
									// finishes before option 2 takes effect.
									if (slProgressBarDlg.getOption() == 2) {
										return fidScanProfileInformationL;
									}

									scanDataMap.put(fileFolderNameL, scanDataMapL);

									// The line data and availability lists are read from the same
									// parser right after parse, so they belong to this file.
									selectedFileProfileLineDataMapForBruker.put(fileFolderNameL, ((BrukerFileParser) fileParser).getScanNoAndProfileLineDataListMap());
									selectedFileIsDataAvailableListMapForBruker.put(fileFolderNameL, ((BrukerFileParser) fileParser).getIsDataAvailableList());

									fileNameList.add(profileNameBafYepFilePathMap.get(fileFolderNameL));
									slProgressBarDlg.setProgressBarValue(slProgressBarDlg.getProgressBarValue() + 1);

									// deleting the temporary list of scans file
									// created for one file...//
									File fileToBeDeletedL = new File(scansListTxtFileL);
									if (fileToBeDeletedL.exists()) {
										fileToBeDeletedL.delete();
									}
								} catch (Exception theException) {
									theException.printStackTrace();
								}
							}

							if (slProgressBarDlg.getProgressBarValue() == profileNameBafYepFilePathMap.size()) {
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

					} else {

						// Built from the current entry, for example "D:\run\A1\1SLin\fid" gives
						// "D:\run\A1\1SLin\pdata\1".
						fidFilePathL = multipleFileArray[i].getAbsolutePath().substring(0, multipleFileArray[i].getAbsolutePath().lastIndexOf("\\") + 1) + "pdata\\1";

						Map scanDataMapL;
						// Only the pdata\1 folder is tested; the peak list file inside it is then
						// parsed into a single scan numbered 1.
						if (new File(fidFilePathL).exists()) {
							String fidFileXmlFileNameL = fidFilePathL + "\\" + FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME");
							BrukerFidPeakListParser fidPeakListXmlParserL = new BrukerFidPeakListParser(fidFileXmlFileNameL);
							List dataListL = fidPeakListXmlParserL.parse();

							topFrame.setErrorFlag(true);

							scanDataMapL = new LinkedHashMap();
							ScanData scanDataL = new ScanData();

							scanDataL.setScanNo(1);
							double precursorIonMzL = Utility.getDoubleFromString(dataListL.get(2).toString());
							// A precursor of zero or less is stored as -1.
							if (precursorIonMzL > 0) {
								scanDataL.setPrecursorMZ(precursorIonMzL);
							} else {
								scanDataL.setPrecursorMZ(-1);
							}

							int defaultChargeStateL = Utility.getIntFromString(dataListL.get(3).toString());
							// A positive charge starts the list when it is null, or is added to an
							// existing list only if absent; the sort is by text, so "10" comes
							// before "2".
							if (defaultChargeStateL > 0) {
								if (scanDataL.getChargeStateList() == null) {
									List defChargeStateListL = new ArrayList();
									defChargeStateListL.add(Integer.toString(defaultChargeStateL));

									scanDataL.setChargeStateList(defChargeStateListL);
									scanDataL.setDefaultChargeState(defaultChargeStateL);
								} else if (scanDataL.getChargeStateList().contains(Integer.toString(defaultChargeStateL)) == false) {
									scanDataL.getChargeStateList().add(Integer.toString(defaultChargeStateL));
									Collections.sort(scanDataL.getChargeStateList());
								}
							}

							scanDataMapL.put(new Integer(1), scanDataL);
						} else {
							// A null scan map makes showAndLoadScanData treat this name as an
							// error file.
							topFrame.setErrorFlag(false);
							scanDataMapL = null;
						}
						scanDataMap.put(selectedFileNameL, scanDataMapL);

					}

				}
			}

		} catch (Exception exception) {
			exception.printStackTrace();
		}

		// Index 0 is line data, 1 is profile data and 2 is peak list availability; run() reads
		// them in this order.
		fidScanProfileInformationL = new ArrayList();
		fidScanProfileInformationL.add(Boolean.valueOf(isLineDataAvailableForAnyScanOfProfileForFidL));
		fidScanProfileInformationL.add(Boolean.valueOf(isProfileDataAvailableForAnyScanOfProfileForFidL));
		fidScanProfileInformationL.add(Boolean.valueOf(isPeakListAvailableForAnyProfileForFidL));

		return fidScanProfileInformationL;

	}

	/**
	 * Checks the header results, shows the matching selection dialog, then loads the chosen scans
	 * on a worker thread behind a new progress dialog before averaging and adding to the tree;
	 * returns null on stop, error or cancel and an empty list once loading ran.
	 */
	private List<Object> showAndLoadScanData(SLProgressBarDlg slProgressBarDlg, Map scanDataMap, List fileNameList, List selectedScanFilePathList, int alreadyLoadedProfilesCount, String typeOfFile, Map profileNameBafYepFilePathMap, Map selectedFileIsDataAvailableListMapForBruker, Map selectedFileProfileLineDataMapForBruker, List errorFidFilePathList, Map profileNameFidFilePathMapForFid, Vector rowDataVectorForFid, boolean isLineDataAvailableForAnyScanOfProfileForFid, boolean isProfileDataAvailableForAnyScanOfProfileForFid, boolean isPeakListAvailableForAnyProfileForFid, boolean isError) {

		List errorFileListL;
		Iterator iteratorL;
		Map tempScanDataMapL;
		String tempNameL;
		Map profileNameSelectedScanDataObjListMapL;
		// MGF path; the scan maps were filled by the ParseMgfDataClass threads.
		if (typeOfFile.indexOf(MenuBundle.getValue("BRUKER_MGF_FILE_FILTER_NAME")) != -1) {
			// to check for empty scan data present in a map...//

			iteratorL = scanDataMap.keySet().iterator();
			errorFileListL = new ArrayList();
			tempNameL = "";
			tempScanDataMapL = null;
			while (iteratorL.hasNext()) {
				tempNameL = (String) iteratorL.next();
				tempScanDataMapL = (Map) scanDataMap.get(tempNameL);

				// A null or empty scan map marks its file as unreadable, and it is dropped before
				// the dialog opens.
				if (tempScanDataMapL == null || tempScanDataMapL.isEmpty()) {
					errorFileListL.add(tempNameL);
				}
			}

			if (!errorFileListL.isEmpty()) {
				this.msgLogFileList = errorFileListL;
				showMultipleFileMsgLog();
				for (int i = 0; i < errorFileListL.size(); i++) {
					String errorFileNameL = errorFileListL.get(i).toString().trim();
					scanDataMap.remove(errorFileNameL);
				}

				// If every file failed, the load ends after the error log has been shown.
				if (scanDataMap.size() == 0) {
					topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return null;
				}
			}

			// The caller's list is overwritten with the paths of files that held scans.
			if (fileNameList != null) {
				selectedScanFilePathList.clear();
				selectedScanFilePathList.addAll(fileNameList);
			}

			if (slProgressBarDlg.getOption() == 2) {
				return null;
			}

			System.gc();
			slProgressBarDlg.setProgressBarFinite();
			slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if (slProgressBarDlg.getIsCheckBoxSelected()) {
				slProgressBarDlg.dispose();
			} else {
				slProgressBarDlg.enableStopOrCloseButton();
			}

			int scanFileTypeL = 0;

			// The dialog is built from the checked scan maps and the already-loaded scan numbers;
			// isLoadScan false means the user cancelled it.
			MgfLoadScanDialog mgfLoadScanDialogL = new MgfLoadScanDialog(topFrame, selectedScanFilePathList, scanFileTypeL, scanDataMap, true, alreadyLoadedScanNoListMap, actualFidFileName, (MSProfileModule) topFrame.getProfileManager().getProfileModule(), multipleFileArray[0].getAbsolutePath(), alreadyLoadedProfilesCount);

			if (mgfLoadScanDialogL.isLoadScan == false) {
				topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				actualFidFileName = "";
				return null;
			}

			int totalScansL = 0;
			List multiFileSelScanNumberListL = mgfLoadScanDialogL.getSelectedScanDataObjList();
			Map selectedFileMapL = null;

			String keyFileNameL = "";
			// Each selected entry is a map whose first key names a file and whose value lists its
			// scans; maps holding 3 and 4 scans give 7 and the text "Loading 1 out of 7 scans...".
			for (int i = 0; i < multiFileSelScanNumberListL.size(); i++) {

				selectedFileMapL = (Map) multiFileSelScanNumberListL.get(i);
				keyFileNameL = (String) new ArrayList(selectedFileMapL.keySet()).get(0);
				totalScansL = totalScansL + ((ArrayList) selectedFileMapL.get(keyFileNameL)).size();
			}

			SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(topFrame, MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"), "Loading 1 out of " + totalScansL + " scans...");

			slProgressBarDlgL.setProgressBarMaxValue(totalScansL);

			MultiFileSelMfgDataLoadScanPrgBarClass slSProgBarObjectL = new MultiFileSelMfgDataLoadScanPrgBarClass(mgfLoadScanDialogL, slProgressBarDlgL);

			// start the thread...//
			Thread selectedProgBarThreadL = new Thread(slSProgBarObjectL);
			selectedProgBarThreadL.start();
			topFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
			// Results are read from the worker only after this call returns, and the selection
			// dialog is disposed after that.
			slProgressBarDlgL.showSLProgressBarDlg();
			topFrame.getStatusBar().setStatusBarLbl("Ready");
			// dispose of dialog after its use...//

			mgfLoadScanDialogL.dispose();

			Map errorScanMapL = slSProgBarObjectL.getErrorScanMap();

			// A caller that passes isError true keeps the current error map; otherwise the
			// loader's map is kept only when it holds errors.
			if (isError == false && (errorScanMapL != null && errorScanMapL.isEmpty() == false)) {
				isError = true;
				fileErrorSheetMap = errorScanMapL;
			}

			// Averaging runs before the tree is updated, both from the worker's lists.
			topFrame.getProfileManager().performAveraging(slSProgBarObjectL.getLoadedProfileNoList(), slSProgBarObjectL.getMaxTicList(), slSProgBarObjectL.getMaxBpiList(), slSProgBarObjectL.getAverageProfileParameterList());
			topFrame.getProfileManager().addToTreeNode(slSProgBarObjectL.getToBeAddedInTreeProfileNoListsList());

			if (isError) {
				String messageStringL = topFrame.getProfileManager().showErrorSheetLog(false, fileErrorSheetMap, fileErrorParentPrecursorMap);
				topFrame.getProfileManager().showMZXML_MZDataErrorLog(messageStringL);
			}

		} else {

			int totalScansL = 0;

			if (typeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) != -1) {
				// An empty profile map means no fid file was found in any selected folder.
				if (profileNameFidFilePathMapForFid.size() == 0) {
					JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FID_FILE_NOT_FOUND"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return null;
				}

				if (rowDataVectorForFid.size() == 0) {

					// compass xtract not installed
					if (topFrame.isBrukerDaltonicsInstalled() == false) {
						topFrame.createApplicationNotInstalledMsgDialog(MSGBundle.getValue("COMPASS_XTRACT_NOT_INSTALLED"), FileBundle.getValue("LOAD_PROFILES_HELP_FILE"));
					} else {
						this.msgLogFileList.addAll(errorFidFilePathList);
						showBrukerFileErrorLog();
					}

					topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return null;
				}

				// Some fid profiles failed but others gave rows, so the failures are shown and
				// loading goes on.
				if (errorFidFilePathList.size() > 0) {
					msgLogFileList.addAll(errorFidFilePathList);
					showBrukerFileErrorLog();
				}

				slProgressBarDlg.setProgressBarFinite();
				slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if (slProgressBarDlg.getIsCheckBoxSelected()) {
					slProgressBarDlg.dispose();
				} else {
					slProgressBarDlg.enableStopOrCloseButton();
				}

				LoadBrukerFidScanDialog loadBrukerFidScanDialogL = new LoadBrukerFidScanDialog(topFrame, (MSProfileModule) topFrame.getProfileManager().getProfileModule(), multipleFileArray[0].getAbsolutePath(), profileNameFidFilePathMapForFid, rowDataVectorForFid, isLineDataAvailableForAnyScanOfProfileForFid, isProfileDataAvailableForAnyScanOfProfileForFid, isPeakListAvailableForAnyProfileForFid);

				if (loadBrukerFidScanDialogL.isLoadScan == false) {
					topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return null;
				}

				// The dialog's choice selects which loader method the worker calls.
				boolean isToParsePeakListL = loadBrukerFidScanDialogL.getIsToParsePeakList();

				profileNameSelectedScanDataObjListMapL = loadBrukerFidScanDialogL.getProfileNameSelectedScanDataObjListMap();

				totalScansL = 0;
				// The total is summed over the scan lists of all selected profiles and sizes the
				// new progress dialog.
				for (Iterator profileNameIteratorL = profileNameSelectedScanDataObjListMapL.keySet().iterator(); profileNameIteratorL.hasNext();) {
					totalScansL = totalScansL + ((List) profileNameSelectedScanDataObjListMapL.get(profileNameIteratorL.next().toString())).size();
				}

				SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(topFrame, MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"), "Loading 1 out of " + totalScansL + " scans...");

				slProgressBarDlgL.setProgressBarMaxValue(totalScansL);

				BrukerParseAndLoadSelScanClass slProgBarObjL = new BrukerParseAndLoadSelScanClass(loadBrukerFidScanDialogL, slProgressBarDlgL, isToParsePeakListL);

				// start the thread...//
				Thread selectedProgBarThreadL = new Thread(slProgBarObjL);
				selectedProgBarThreadL.start();
				topFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
				slProgressBarDlgL.showSLProgressBarDlg();
				topFrame.getStatusBar().setStatusBarLbl("Ready");
				// The error map is read before the dialog is disposed.
				Map errorScanMapL = slProgBarObjL.getErrorScanMap();
				// dispose of dialog after its use...//
				loadBrukerFidScanDialogL.dispose();

				if (isError == false && (errorScanMapL != null && errorScanMapL.isEmpty() == false)) {
					isError = true;
					fileErrorSheetMap = errorScanMapL;
				}

				topFrame.getProfileManager().performAveraging(slProgBarObjL.getLoadedProfileNoList(), slProgBarObjL.getMaxTicList(), slProgBarObjL.getMaxBpiList(), slProgBarObjL.getAverageProfileParameterList());
				topFrame.getProfileManager().addToTreeNode(slProgBarObjL.getToBeAddedInTreeProfileNoListsList());
				if (isError) {
					String messageStringL = topFrame.getProfileManager().showErrorSheetLog(false, fileErrorSheetMap, fileErrorParentPrecursorMap);
					topFrame.getProfileManager().showMZXML_MZDataErrorLog(messageStringL);
				}

			} else {
				// A null map, left by an exception in the header worker, skips this message and is
				// checked as an empty scan map below.
				if (profileNameBafYepFilePathMap != null && profileNameBafYepFilePathMap.size() == 0) {
					String errorMessageL = "";
					if (typeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) != -1) {
						errorMessageL = MSGBundle.getValue("YEP_FILE_NOT_FOUND");
					} else if (typeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) != -1) {
						errorMessageL = MSGBundle.getValue("BAF_FILE_NOT_FOUND");
					}
					JOptionPane.showMessageDialog(topFrame, errorMessageL, PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return null;
				}

				// to check for empty scan data present in a map...//

				iteratorL = scanDataMap.keySet().iterator();
				errorFileListL = new ArrayList();
				tempNameL = "";
				tempScanDataMapL = null;
				while (iteratorL.hasNext()) {
					tempNameL = (String) iteratorL.next();
					tempScanDataMapL = (Map) scanDataMap.get(tempNameL);

					if (tempScanDataMapL == null || tempScanDataMapL.isEmpty()) {
						errorFileListL.add(tempNameL);
					}
				}

				if (!errorFileListL.isEmpty()) {
					this.msgLogFileList = errorFileListL;
					// A type naming none of yep, fid or baf gets the plain multi-file log; every
					// Bruker type gets the Bruker log with its hints.
					if (typeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) == -1 && typeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) == -1 && typeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) == -1) {
						showMultipleFileMsgLog();
					} else {
						showBrukerFileErrorLog();
					}
					// A failed name is removed from the scan map, both Bruker maps and the path
					// list, so the dialog sees only the names that read.
					for (int i = 0; i < errorFileListL.size(); i++) {
						String errorFileNameL = errorFileListL.get(i).toString().trim();
						scanDataMap.remove(errorFileNameL);
						selectedFileIsDataAvailableListMapForBruker.remove(errorFileNameL);
						selectedFileProfileLineDataMapForBruker.remove(errorFileNameL);
						fileNameList.remove(profileNameBafYepFilePathMap.get(errorFileNameL));
					}
				}

				if (fileNameList != null) {
					selectedScanFilePathList.clear();
					selectedScanFilePathList.addAll(fileNameList);
				}

				// Stopping is checked before the empty-map test, so a stopped load returns without
				// resetting the cursor.
				if (slProgressBarDlg.getOption() == 2) {
					return null;
				}

				if (scanDataMap.size() == 0) {
					topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return null;
				}

				System.gc();
				slProgressBarDlg.setProgressBarFinite();
				slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if (slProgressBarDlg.getIsCheckBoxSelected()) {
					slProgressBarDlg.dispose();
				} else {
					slProgressBarDlg.enableStopOrCloseButton();
				}

				LoadBrukerScanDialog loadScanDialogObjL = new LoadBrukerScanDialog(topFrame, selectedScanFilePathList, scanDataMap, alreadyLoadedScanNoListMap, actualFidFileName, (MSProfileModule) topFrame.getProfileManager().getProfileModule(), multipleFileArray[0].getAbsolutePath(), typeOfFile, false, selectedFileProfileLineDataMapForBruker, selectedFileIsDataAvailableListMapForBruker);
				if (loadScanDialogObjL.isLoadScan == false) {
					topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					actualFidFileName = "";
					return null;
				}

				boolean isToParsePeakListL = loadScanDialogObjL.getIsToParsePeakList();

				totalScansL = 0;
				List multiFileSelScanNumberListL = loadScanDialogObjL.getSelectedScanDataObjList();
				Map selectedFileMapL;

				for (int i = 0; i < multiFileSelScanNumberListL.size(); i++) {

					selectedFileMapL = (Map) multiFileSelScanNumberListL.get(i);

					// Selected maps with no key add no scans to the total.
					if (selectedFileMapL.keySet().iterator().hasNext()) {

						String keyFileNameL = (String) new ArrayList(selectedFileMapL.keySet()).get(0);
						totalScansL = totalScansL + ((ArrayList) selectedFileMapL.get(keyFileNameL)).size();
					}

				}

				SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(topFrame, MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"), "Loading 1 out of " + totalScansL + " scans...");

				slProgressBarDlgL.setProgressBarMaxValue(totalScansL);

				BrukerParseAndLoadSelScanClass slProgBarObjL = new BrukerParseAndLoadSelScanClass(loadScanDialogObjL, slProgressBarDlgL, isToParsePeakListL);

				// start the thread...//
				Thread selectedProgBarThreadL = new Thread(slProgBarObjL);
				selectedProgBarThreadL.start();
				topFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
				slProgressBarDlgL.showSLProgressBarDlg();
				topFrame.getStatusBar().setStatusBarLbl("Ready");

				Map errorScanMapL = slProgBarObjL.getErrorScanMap();

				// Only this baf/yep path passes the invalid parent precursor scans on to the error
				// sheet.
				Map<String, List<Integer>> scanNoListForInvalidDataParentPrecursorMapL = slProgBarObjL.getScanNoListForInvalidDataParentPrecursorMap();

				// dispose of dialog after its use...//
				loadScanDialogObjL.dispose();

				// to check for errors in the selected spectrum...//
				if (isError == false && (errorScanMapL != null && errorScanMapL.isEmpty() == false)) {
					isError = true;
					fileErrorSheetMap = errorScanMapL;
					// Replaced together with the error map, so the sheet shows the two from the
					// same load.
					fileErrorParentPrecursorMap = scanNoListForInvalidDataParentPrecursorMapL;
				}

				topFrame.getProfileManager().performAveraging(slProgBarObjL.getLoadedProfileNoList(), slProgBarObjL.getMaxTicList(), slProgBarObjL.getMaxBpiList(), slProgBarObjL.getAverageProfileParameterList());
				topFrame.getProfileManager().addToTreeNode(slProgBarObjL.getToBeAddedInTreeProfileNoListsList());
				if (isError) {
					String messageStringL = topFrame.getProfileManager().showErrorSheetLog(false, fileErrorSheetMap, fileErrorParentPrecursorMap);
					topFrame.getProfileManager().showMZXML_MZDataErrorLog(messageStringL);
				}
			}
		}

		return new ArrayList();

	}

	/**
	 * Adds the paths of analysis files in the folder that match the given type; an empty or
	 * unknown type adds nothing, and a folder that cannot be listed gives null and is skipped.
	 */
	private void addBrukerBafYepFilesRecursively(File file, String fileType, List bafYepFilesPathList) {
		// only the direct children of the given folder are checked...//
		if (file.isDirectory()) {
			File[] childFileL = file.listFiles();
			if (childFileL != null) {
				for (int i = 0; i < childFileL.length; i++) {
					// Rebuilding the path from the folder and child name gives the same path
					// listFiles would return.
					File childFile1L = new File(file.toString() + System.getProperty("file.separator") + childFileL[i].getName());
					if (!childFile1L.isDirectory()) {
						if (fileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF"))) {
							if (childFile1L.getName().equalsIgnoreCase(MenuBundle.getValue("ANALYSIS_BAF_FILE_NAME"))) {
								bafYepFilesPathList.add(childFile1L.getPath().trim());
							}
						} else if (fileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP"))) {
							if (childFile1L.getName().equalsIgnoreCase(MenuBundle.getValue("ANALYSIS_YEP_FILE_NAME"))) {
								bafYepFilesPathList.add(childFile1L.getPath().trim());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Searches depth-first in the order listFiles gives, which the platform does not fix, so which
	 * fid file is found first can vary.
	 */
	private boolean addBrukerFidFilesRecursively(File theFile, List itsFidFilesPathList) {
		// returns whether a peak list exists for a fid file collected
		// from the given folder or its sub folders...//
		boolean itsIsPeakListAvailableForAnyProfileForFid = false;
		if (theFile.isDirectory()) {
			File[] aChildFile = theFile.listFiles();
			if (aChildFile != null) {
				for (int i = 0; i < aChildFile.length; i++) {
					File childFile1L = new File(theFile.toString() + System.getProperty("file.separator") + aChildFile[i].getName());
					if (childFile1L.isDirectory()) {
						// The nested call always runs, so fid files in deeper folders are
						// collected, and a peak list beside them also sets the flag returned
						// here.
						itsIsPeakListAvailableForAnyProfileForFid = addBrukerFidFilesRecursively(childFile1L, itsFidFilesPathList) || itsIsPeakListAvailableForAnyProfileForFid;
					} else if (childFile1L.getName().equalsIgnoreCase(MenuBundle.getValue("BRUKER_FILE_TYPE_FID"))) {
						itsFidFilesPathList.add(childFile1L.getPath().trim());
						String peakListFilePathL = childFile1L.getParent() + "\\pdata\\1\\" + FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME");
						if (new File(peakListFilePathL).exists()) {
							itsIsPeakListAvailableForAnyProfileForFid = true;
						}
						// Returning at the first fid file ends the scan of this folder, so entries
						// listed after it, sub folders included, are not visited.
						return itsIsPeakListAvailableForAnyProfileForFid;
					}
				}
			}
		}
		return itsIsPeakListAvailableForAnyProfileForFid;
	}

	/**
	 * Parses one MGF file on its own thread into the shared scan map, steps the shared progress
	 * dialog, and finishes that dialog when progress reaches the number of selected files.
	 */
	private class ParseMgfDataClass implements Runnable {

		private File defaultPath;
		private Parser parser;
		private String selectedFileName;
		private SLProgressBarDlg progressBarDialog;
		private Map<String, Map<Integer, ScanData>> scanDataMap;
		private List<String> fileNameList;

		public ParseMgfDataClass(SLProgressBarDlg progressBarDialog, File defaultPath, String selectedFileName, Map<String, Map<Integer, ScanData>> scanDataMap, List<String> fileNameList) {
			this.defaultPath = defaultPath;
			this.selectedFileName = selectedFileName;
			this.progressBarDialog = progressBarDialog;
			this.scanDataMap = scanDataMap;
			this.fileNameList = fileNameList;
		}

		public void run() {
			execute();
		}

		private void execute() {

			try {
				// Each thread gets its own parser from the factory, so parser state is not shared
				// between files.
				this.parser = ParserFactory.getParser(17);

				if (progressBarDialog.getOption() == 2) {
					return;
				}
				Map<Integer, ScanData> scanDataMapL = (Map<Integer, ScanData>) parser.parse(this.defaultPath);
				// The map, the name list and the progress step change together under the map's
				// lock, because every file's thread writes them.
				synchronized (scanDataMap) {
					scanDataMap.put(selectedFileName, scanDataMapL);
					// Files without scans still get a map entry, empty here, which the later check
					// reports as an error, but their path is not listed.
					if (scanDataMapL.size() > 0) {
						fileNameList.add(defaultPath.toString());
					}
					progressBarDialog.setProgressBarValue(progressBarDialog.getProgressBarValue() + 1);
				}
			} catch (Exception exception) {
				// An exception adds no progress step, so no thread then reaches the file count and
				// the dialog is not finished here.
				exception.printStackTrace();

			}
			if (progressBarDialog.getProgressBarValue() == multipleFileArray.length) {
				progressBarDialog.setProgressBarFinite();
				progressBarDialog.setMessage("Completed");
				progressBarDialog.setButtonTitle("Close");
				if (progressBarDialog.getIsCheckBoxSelected()) {
					progressBarDialog.dispose();
				} else {
					progressBarDialog.enableStopOrCloseButton();
				}
			}
		}
	}

	/**
	 * Turns the parser's row map, keyed "1" to "n", into ScanData keyed by scan number; row entry
	 * 1 is the scan number, 2 the MS level, 3 the precursor, 4 the charge list, 5 the retention
	 * time and 6 the polarity.
	 */
	private Map createBrukerProfileMap(Map map) {

		Map tempMapL = new LinkedHashMap();

		int msLevelL = 0;
		int scanNoL = 0;

		if (map.size() > 0) {

			for (int i = 0; i < map.size(); i++) {

				// The keys are read in order "1", "2" and so on, so a gap in the keys gives a null
				// row and the call throws to the caller's catch.
				Vector vectorL = (Vector) map.get(Integer.toString(i + 1));

				ScanData scanDataL = new ScanData();

				scanDataL.setScanNo(Integer.parseInt(vectorL.get(1).toString()));

				msLevelL = Integer.parseInt(vectorL.get(2).toString());

				// Levels 0 and 1 set the current parent, and each higher-level scan takes the
				// nearest such scan before it; rows for scans 10 (level 1), 11 (level 2) and 12
				// (level 2) give 11 and 12 parent 10, and a level 2 scan before any level 0 or 1
				// gets parent 0.
				if (msLevelL == 1 || msLevelL == 0) {
					scanNoL = Integer.parseInt(vectorL.get(1).toString());
				}
				scanDataL.setMSLevel(msLevelL);

				if (msLevelL != 1 && msLevelL != 0) {
					scanDataL.setParentSpecID(scanNoL);
				}

				scanDataL.setPrecursorMZ(Double.parseDouble(vectorL.get(3).toString()));

				scanDataL.setChargeStateList((List) vectorL.get(4));

				List listL = (List) vectorL.get(4);
				if (listL.size() > 0) {
					// The first charge in the list becomes the default charge; an empty list
					// leaves it unset.
					scanDataL.setDefaultChargeState(Integer.parseInt(listL.get(0).toString()));
				}

				scanDataL.setRetentionTime(vectorL.get(5).toString());

				scanDataL.setPolarity(Integer.parseInt(vectorL.get(6).toString()));

				// A scan number that repeats replaces the earlier ScanData, keeping the earlier
				// position.
				tempMapL.put(scanDataL.getScanNo(), scanDataL);
			}

			return tempMapL;
		}

		return tempMapL;

	}

	private void showMultipleFileMsgLog() {

		String profileListStringL = new String();
		// Names are joined with a newline and none follows the last, so "a" and "b" become "a\nb".
		for (int i = 0; i < msgLogFileList.size(); i++) {
			profileListStringL += (String) msgLogFileList.get(i);
			if (i != (msgLogFileList.size() - 1)) {
				profileListStringL += "\n";
			}
		}

		profileListStringL.trim();

		ViewLog viewLogL = new ViewLog(topFrame);

		PApplication.itsMessageDoc.clear();
		// The message document is cleared first, so the log shows only this message.
		PApplication.itsMessageDoc.insertNormalMsg((MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n\n" + profileListStringL + "\n\nIncompatible file format."));
		viewLogL.showLog(false);
	}

	private void showBrukerFileErrorLog() {
		// to display the file for which there is any error...//

		String profileListStringL = new String();
		for (int i = 0; i < msgLogFileList.size(); i++) {
			// Each name is prefixed with a space, so "a" and "b" become " a\n b".
			profileListStringL += " " + (String) msgLogFileList.get(i);
			if (i != (msgLogFileList.size() - 1)) {
				profileListStringL += "\n";
			}
		}

		profileListStringL.trim();

		ViewLog viewLogL = new ViewLog(topFrame);

		PApplication.itsMessageDoc.clear();
		PApplication.itsMessageDoc.insertNormalMsg((MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n\n" + profileListStringL + "\n" + MSGBundle.getValue("POSSIBLE_BRUKER_PROFIL_LOADING_ERRORS")));
		viewLogL.showLog(false);

	}

	/**
	 * Loads the scans chosen in the MGF dialog on a worker thread and keeps the dialog's result
	 * lists for averaging and the tree; an exception leaves the getters returning null, and the
	 * progress dialog is finished in either case.
	 */
	private class MultiFileSelMfgDataLoadScanPrgBarClass implements Runnable {

		private MgfLoadScanDialog mgfLoadScanDialog;
		private Map<String, List<Integer>> errorScanMap;
		private SLProgressBarDlg progressBarDlg;
		private ArrayList<ArrayList> loadedProfileNoList;
		private ArrayList<ArrayList> maxTicList;
		private ArrayList<ArrayList> maxBpiList;
		private List<AverageProfilesParameters> averageProfilesParametersList;
		private List toBeAddedInTreeProfileNoListsList;

		public MultiFileSelMfgDataLoadScanPrgBarClass(MgfLoadScanDialog mgfLoadScanDialog, SLProgressBarDlg progressBarDlg) {
			this.mgfLoadScanDialog = mgfLoadScanDialog;
			this.progressBarDlg = progressBarDlg;
		}

		public void run() {
			try {
				// The dialog does the loading with the progress dialog passed in and returns the
				// error scans per file.
				this.errorScanMap = mgfLoadScanDialog.getMultiFileSelScanDataMap(progressBarDlg);
				// The stop button is disabled once loading is done, while the result lists are
				// collected.
				progressBarDlg.disableStopOrCloseButton();
				progressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
				toBeAddedInTreeProfileNoListsList = mgfLoadScanDialog.getToBeAddedInTreeProfileNoListsList();
				this.loadedProfileNoList = mgfLoadScanDialog.getLoadedProfileNoList();
				this.maxTicList = mgfLoadScanDialog.getMaxTICList();
				this.maxBpiList = mgfLoadScanDialog.getMaxBPIList();
				this.averageProfilesParametersList = mgfLoadScanDialog.getAverageProfileParameterList();
			} catch (Exception exception) {

				exception.printStackTrace();
			}
			progressBarDlg.setProgressBarFinite();
			progressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			progressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if (progressBarDlg.getIsCheckBoxSelected()) {
				progressBarDlg.dispose();
			} else {
				progressBarDlg.enableStopOrCloseButton();
			}
		}

		public List<AverageProfilesParameters> getAverageProfileParameterList() {

			return averageProfilesParametersList;
		}

		public ArrayList<ArrayList> getMaxBpiList() {

			return this.maxBpiList;
		}

		/**
		 * @return the maxTic
		 */
		public ArrayList<ArrayList> getMaxTicList() {
			return this.maxTicList;
		}

		/**
		 * @return Returns the loadedProfileNoList.
		 */
		public ArrayList<ArrayList> getLoadedProfileNoList() {
			return this.loadedProfileNoList;
		}

		/**
		 * @return the toBeAddedInTreeProfileNoListsList
		 */
		public List getToBeAddedInTreeProfileNoListsList() {
			return this.toBeAddedInTreeProfileNoListsList;
		}

		/**
		 * @return Returns the errorScanMap.
		 */
		public Map getErrorScanMap() {
			return this.errorScanMap;
		}

	}

	/**
	 * Loads the chosen Bruker scans on a worker thread, taking either the fid dialog or the
	 * baf/yep dialog, picked by constructor, and calling a peak-list or a scan-data loader
	 * depending on the flag; the progress dialog is finished even after an exception.
	 */
	private class BrukerParseAndLoadSelScanClass implements Runnable {

		private LoadBrukerScanDialog loadBrukerScanDialog;
		private LoadBrukerFidScanDialog loadBrukerFidScanDialog;
		private Map errorScanMap;
		private Map<String, List<Integer>> scanNoListForInvalidDataParentPrecursorMap;
		private SLProgressBarDlg slProgressBarDlg;
		private boolean isToParsePeakList;
		private boolean isFidFile;
		private ArrayList<ArrayList> loadedProfileNoList;
		private ArrayList<ArrayList> maxTicList;
		private ArrayList<ArrayList> maxBpiList;
		private List<AverageProfilesParameters> averageProfilesParametersList;
		private List toBeAddedInTreeProfileNoListsList;

		BrukerParseAndLoadSelScanClass(LoadBrukerScanDialog loadBrukerScanDialog, SLProgressBarDlg slProgressBarDlg, boolean isToParsePeakList) {
			this.loadBrukerScanDialog = loadBrukerScanDialog;
			this.slProgressBarDlg = slProgressBarDlg;
			this.isToParsePeakList = isToParsePeakList;
			this.isFidFile = false;
		}

		BrukerParseAndLoadSelScanClass(LoadBrukerFidScanDialog loadBrukerFidScanDialog, SLProgressBarDlg slProgressBarDlg, boolean isToParsePeakList) {
			this.loadBrukerFidScanDialog = loadBrukerFidScanDialog;
			this.slProgressBarDlg = slProgressBarDlg;
			this.isToParsePeakList = isToParsePeakList;
			this.isFidFile = true;
		}

		public void run() {

			try {

				if (this.isFidFile) {
					if (this.isToParsePeakList == false) {
						// The fid route never assigns the tree list or the invalid parent
						// precursor map, so those getters return null for it.
						this.errorScanMap = loadBrukerFidScanDialog.getSelectedFileNameErrorScanNoListMapForFid(slProgressBarDlg);
					} else {
						this.errorScanMap = loadBrukerFidScanDialog.getSelectedFileNameErrorScanNoListMapForPeakList(slProgressBarDlg);
					}

					this.loadedProfileNoList = loadBrukerFidScanDialog.getLoadedProfileNoList();
					this.maxTicList = loadBrukerFidScanDialog.getMaxTICList();
					this.maxBpiList = loadBrukerFidScanDialog.getMaxBPIList();
					this.averageProfilesParametersList = loadBrukerFidScanDialog.getAverageProfileParameterList();
				} else {
					if (this.isToParsePeakList == false) {
						this.errorScanMap = loadBrukerScanDialog.getMultiFileSelScanDataMap(slProgressBarDlg);
						this.scanNoListForInvalidDataParentPrecursorMap = loadBrukerScanDialog.getScanNoListForInvalidDataParentPrecursorMap();
					} else {
						this.errorScanMap = loadBrukerScanDialog.getMultiFileSelScanDataMapForFidFile(slProgressBarDlg);
					}

					this.toBeAddedInTreeProfileNoListsList = loadBrukerScanDialog.getToBeAddedInTreeProfileNoListsList();
					this.loadedProfileNoList = loadBrukerScanDialog.getLoadedProfileNoList();
					this.maxTicList = loadBrukerScanDialog.getMaxTICList();
					this.maxBpiList = loadBrukerScanDialog.getMaxBPIList();
					this.averageProfilesParametersList = loadBrukerScanDialog.getAverageProfileParameterList();
				}

				// The stop button is disabled only after loading completes without an exception.
				slProgressBarDlg.disableStopOrCloseButton();
				slProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
			}

			catch (Exception theException) {

				theException.printStackTrace();

				if (isFidFile) {
					if (loadBrukerFidScanDialog.getIsParsingStopped()) {
						// Cleanup is tied to this exact message text, so a change to the text in
						// the loader makes it skip.
						if (theException.getMessage().equals("Stopped by user - While Parsing MZ/Intensity values...")) {
							Map profileNameSelectedScanDataObjListMapL = loadBrukerFidScanDialog.getProfileNameSelectedScanDataObjListMap();
							for (Iterator iteratorL = profileNameSelectedScanDataObjListMapL.keySet().iterator(); iteratorL.hasNext();) {
								iteratorL.next();
							}
						}
					}
				} else {
					if (loadBrukerScanDialog.getIsParsingStopped()) {
						if (theException.getMessage().equals("Stopped by user - While Parsing MZ/Intensity values...")) {
							File scanNosFileL = null;
							File outputFileL = null;
							String rawFileNameL = "";
							String outputLocationL = "";
							String scanNosFileNameL = "";

							// to remove all the previously created output file
							// and scan number file...//

							for (int i = 0; i < loadBrukerScanDialog.getSelectedScanDataObjList().size(); i++) {
								Map mapL = (Map) loadBrukerScanDialog.getSelectedScanDataObjList().get(i);
								if (mapL.keySet().iterator().hasNext()) {
									File rawFileL = new File(mapL.keySet().iterator().next().toString());
									// Files are removed from the "Output" folder under the working
									// directory, named after each selected raw file.
									outputLocationL = System.getProperty("user.dir") + System.getProperty("file.separator") + "Output" + System.getProperty("file.separator");

									rawFileNameL = rawFileL.getName();
									// For "D:\A1\analysis.baf" the output file is
									// "Output\analysis.txt"; the scan-number file is deleted as
									// well.
									String fileNameL = rawFileNameL.substring(0, rawFileNameL.lastIndexOf('.'));
									outputFileL = new File(outputLocationL + fileNameL + ".txt");
									if (outputFileL.exists()) {
										outputFileL.delete();
									}
									scanNosFileNameL = outputLocationL + FileBundle.getValue("BRUKER_SCAN_NO_FILE");
									scanNosFileL = new File(scanNosFileNameL);
									if (scanNosFileL.exists()) {
										scanNosFileL.delete();
									}

								}
							}
						}
					}
				}

			}

			// The error flag is cleared after every run of this worker, whether it loaded or
			// failed.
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

		public List<AverageProfilesParameters> getAverageProfileParameterList() {

			return this.averageProfilesParametersList;
		}

		public ArrayList<ArrayList> getMaxBpiList() {

			return this.maxBpiList;
		}

		public ArrayList<ArrayList> getMaxTicList() {

			return this.maxTicList;
		}

		/**
		 * @return Returns the loadedProfileNoList.
		 */
		public ArrayList<ArrayList> getLoadedProfileNoList() {
			return this.loadedProfileNoList;
		}

		/**
		 * @return the toBeAddedInTreeProfileNoListsList
		 */
		public List getToBeAddedInTreeProfileNoListsList() {
			return this.toBeAddedInTreeProfileNoListsList;
		}

		/**
		 * @return Returns the errorScanMap.
		 */
		public Map getErrorScanMap() {
			return this.errorScanMap;
		}

		/**
		 * @return Returns the scanNoListForInvalidDataParentPrecursorMap
		 */
		public Map<String, List<Integer>> getScanNoListForInvalidDataParentPrecursorMap() {
			return this.scanNoListForInvalidDataParentPrecursorMap;
		}

	}

	/**
	 * Empties and then nulls the four collection fields; the maps handed to the dialogs and taken
	 * from the loaders are the same objects, so they are emptied too.
	 */
	private void clear() {
		if (msgLogFileList != null) {
			msgLogFileList.clear();
			msgLogFileList = null;
		}
		if (fileErrorSheetMap != null) {
			fileErrorSheetMap.clear();
			fileErrorSheetMap = null;
		}
		if (alreadyLoadedScanNoListMap != null) {
			alreadyLoadedScanNoListMap.clear();
			alreadyLoadedScanNoListMap = null;
		}
		if (fileErrorParentPrecursorMap != null) {
			fileErrorParentPrecursorMap.clear();
			fileErrorParentPrecursorMap = null;
		}
	}
}
