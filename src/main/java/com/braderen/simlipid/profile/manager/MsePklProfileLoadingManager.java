/*
 * Loads the chosen data files into the project's profile database in two phases that share this
 * object's fields. A worker thread behind a progress dialog parses each file through ParserClass.
 * Each parsed map becomes table rows in profileRowsVector, through addToDatabase and
 * addToRowVector or through addPklDataToRowVector. Failed, duplicate and over-limit files are
 * recorded along the way. PKL files that fit the remaining profile capacity are saved and added to
 * the project tree at once, and any rows still queued after the first phase are saved by a second
 * worker through savePklProfilesToDatabase. loadProfile drives both phases and the logs, then
 * clear() empties and nulls the shared collections.
 */
package com.braderen.simlipid.profile.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.PKLFileReader;
import com.braderen.simlipid.control.Parser;
import com.braderen.simlipid.control.T2DFileParser;
import com.braderen.simlipid.control.XlsFileReader;
import com.braderen.simlipid.data.PKLFileData;
import com.braderen.simlipid.data.XlsData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.LoadPKLProfilesDialog;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.gui.XlsProfileChooser;
import com.braderen.simlipid.utility.ParserFactory;

import java.awt.Cursor;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Loads profiles from data files into the project.
 */

public class MsePklProfileLoadingManager {

	/**
	 * Supplies the status bar, the profile manager with its limit counts, and the project tree
	 * panel used by both workers.
	 */
	private TopFrame topFrame;
	private File[] multipleFileArray;
	/**
	 * Set from the PKL reader after each PKL parse. When true, the first-phase worker stops before
	 * the next file and showAndLoadScanData may offer to load the leftover profiles.
	 */
	private boolean isAnyPklProfileRemaining;
	/**
	 * Reset to true at the start of each load. It becomes false when a PKL file yields no map,
	 * which suppresses every limit dialog afterwards.
	 */
	private boolean isPklSuccess;
	/**
	 * Map from the most recently parsed PKL file. It is kept so the over-limit prompt can queue
	 * its rows after the worker has finished.
	 */
	private Map pklProfileMap;
	/**
	 * Queue of table rows awaiting a save. Row layouts come from addToRowVector or
	 * addPklDataToRowVector, and savePklProfilesToDatabase reads columns 1 to 6 of either.
	 */
	private Vector profileRowsVector = new Vector();

	/**
	 * Names or paths of files that produced no profile map, listed later by
	 * showMultipleFileMsgLog.
	 */
	private List msgLogFileList = new ArrayList();

	/**
	 * Base file name mapped to that XLS file's error sheet list; in this class it is only written
	 * and cleared.
	 */
	private Map itsFileErrorSheetMap = new LinkedHashMap();
	/**
	 * Names of files or profiles already present; stays null until the first-phase worker or
	 * addToDatabase creates it.
	 */
	private List alreadyExistProfileList = null;

	/**
	 * Counter for the progress message, reset to 1 before each run of the first phase.
	 */
	private int addedInDb = 1;
	private boolean isOpen;

	/**
	 * Base file name mapped to that XLS file's list of disallowed sheet names; in this class it is
	 * only written and cleared.
	 */
	private Map itsErrorSheetNameMap = new LinkedHashMap();

	/**
	 * Loads a profile from various data files.
	 * 
	 * @param fileFormat format of the data file
	 * @param topFrame Parent frame that invokes this method
	 * @param multipleFileArray Profile data files that need to be loaded as a profile
	 * @param isOpen open mode; already existing files are skipped and the XLS profile count is checked
	 * @return an empty list
	 */
	public List<Object> loadProfile(int fileFormat, TopFrame topFrame,
			File[] multipleFileArray, boolean isOpen) {

		// The arguments go into fields because the worker threads and inner classes read them from
		// there. clear() runs only after both phases and both logs have finished with the shared
		// collections.
		this.topFrame = topFrame;
		this.multipleFileArray = multipleFileArray;
		this.isOpen = isOpen;
		List<Object> tempList;
		
		tempList = showAndLoadScanData(fileFormat);
		
		clear();
		return tempList;
	}

	/**
	 * Runs the first phase on a new thread while its progress dialog is shown. For PKL loads where
	 * every file parsed, it picks a limit prompt from the number of new files. It then shows the
	 * failure log, runs the second phase for any queued rows and shows the duplicate log; it
	 * always returns a new empty list.
	 */
	private List<Object> showAndLoadScanData(int fileFormat) {

		SLProgressBarDlg slProgressBarDlg = null;
		Thread searchThread = null;
		boolean isPklProfileAlreadyExist = false;
		String loadedPklProfileNamesString = "";
		// Reset before the worker starts, since ParserClass only ever sets it to false.
		isPklSuccess = true;

		slProgressBarDlg = new SLProgressBarDlg(topFrame, "Loading Profile",
				"Loading 1 out of " + multipleFileArray.length + " files...");
		SLMultipleFileProgressBarClass progressBarTask = new SLMultipleFileProgressBarClass(
				slProgressBarDlg, fileFormat);
		searchThread = new Thread(progressBarTask);
		topFrame.getStatusBar().setStatusBarLbl(
				MenuBundle.getValue("LOADING_PROFILE_STATUS_BAR_MSG"));

		searchThread.start();
		// The worker updates this dialog from its own thread, and the results read below come from
		// fields that the worker wrote.
		slProgressBarDlg.showSLProgressBarDlg();

		topFrame.getStatusBar().setStatusBarLbl("Ready");

		topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		// A cancel choice stops the worker thread outright rather than waiting for it to reach its
		// own cancel checks.
		if (slProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
			searchThread.stop();

		if (fileFormat == 9
				&& isPklSuccess) {
			// Counts the files not skipped as already stored. With exactly one new file that has
			// leftover profiles, the user gets a yes/no prompt; for example, a limit of 100 with
			// 97 loaded reports 3 more.
			if ((multipleFileArray.length - (alreadyExistProfileList.size())) == 1) {
				if (isAnyPklProfileRemaining) {
					int option = JOptionPane
							.showConfirmDialog(
									topFrame,
									"In a project, you can load up to "
											+ TopFrame.MAX_PROFILES_LOAD_COUNT
											+ " profiles.\n"
											+ topFrame.getProfileManager()
													.getTotalProfilesLoaded()
											+ " profiles are already loaded. You can load "
											+ (TopFrame.MAX_PROFILES_LOAD_COUNT - topFrame
													.getProfileManager()
													.getTotalProfilesLoaded())
											+ " more.\nDo you want to continue?",
									PApplication.APP_TITLE,
									JOptionPane.YES_NO_OPTION);

					if (option == JOptionPane.YES_OPTION) {
						// A yes queues the rows of the last parsed PKL map, and the second phase
						// below saves them because profileRowsVector is then non-empty.
						addPklFileToDatabase(pklProfileMap, fileFormat);
					}
				}
			} else if ((multipleFileArray.length - (alreadyExistProfileList
					.size())) > 1
					&& progressBarTask.getLoadedPklFilesNameVector().size() == 0) {

				// Several new files and none loaded completely: only the limit is reported and
				// nothing more is queued.
				JOptionPane.showMessageDialog(topFrame,
						"In a project, you can load up to "
								+ TopFrame.MAX_PROFILES_LOAD_COUNT
								+ " profiles.\n"
								+ topFrame.getProfileManager()
										.getTotalProfilesLoaded()
								+ " profiles are already loaded. You can load "
								+ (TopFrame.MAX_PROFILES_LOAD_COUNT - topFrame
										.getProfileManager()
										.getTotalProfilesLoaded()) + " more.\n",
						PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			} else {
				if (isAnyPklProfileRemaining) {
					// Turns the vector's toString form into one name per line, so [a, b] becomes a
					// and b on separate lines.
					loadedPklProfileNamesString = ""
							+ progressBarTask.getLoadedPklFilesNameVector()
									.toString();
					loadedPklProfileNamesString = loadedPklProfileNamesString
							.substring(1,
									loadedPklProfileNamesString.length() - 1);
					loadedPklProfileNamesString = loadedPklProfileNamesString
							.replaceAll(", ", "\n");
				}
			}
		}

		// Files that failed to parse are listed; the rows of the other files stay queued and are
		// saved through the second progress dialog.
		if (msgLogFileList.size() > 0) {
			showMultipleFileMsgLog();
		}

		// Rows still queued here come from non-PKL formats or from the prompt above. A second
		// worker behind a fresh dialog saves them.
		if (!profileRowsVector.isEmpty()) {
			slProgressBarDlg = new SLProgressBarDlg(topFrame,
					"Loading Profile", MenuBundle.getValue("LOADING_PROFILE"));

			LoadPklProfilePrgBarClass pklProgressBarTask = new LoadPklProfilePrgBarClass(
					slProgressBarDlg, fileFormat);
			searchThread = new Thread(pklProgressBarTask);
			topFrame.getStatusBar().setStatusBarLbl(
					MenuBundle.getValue("LOADING_PROFILE_STATUS_BAR_MSG"));

			searchThread.start();
			slProgressBarDlg.showSLProgressBarDlg();

			topFrame.getStatusBar().setStatusBarLbl("Ready");
			topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

			if (slProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
				searchThread.stop();

			// Empties the queue once the second phase has used it.
			profileRowsVector = new Vector();
			if (alreadyExistProfileList.size() > 0) {
				isPklProfileAlreadyExist = true;
			}
		} else if (alreadyExistProfileList.size() > 0) {
			isPklProfileAlreadyExist = true;
		}
		// The duplicate log appears only when some file or profile name was already present.
		if (isPklProfileAlreadyExist)
			showPklErrorLog(loadedPklProfileNamesString);

		return new ArrayList<Object>();
	}

	/**
	 * Second-phase worker. It saves every queued row, adds the first new profile number to the
	 * project tree, and then puts the dialog into its finished state unless the user cancelled.
	 */
	private class LoadPklProfilePrgBarClass implements Runnable {

		private SLProgressBarDlg slProgressBarDlg;
		private int fileFormat;

		LoadPklProfilePrgBarClass(SLProgressBarDlg slProgressBarDlg,
				int fileFormat) {

			this.slProgressBarDlg = slProgressBarDlg;
			this.slProgressBarDlg.setModal(true);

			this.fileFormat = fileFormat;
		}

		public void run() {
			execute();

			if (slProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
				return;
			}
			slProgressBarDlg.setProgressBarFinite();
			slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// When the dialog's checkbox is ticked, the finished dialog closes itself. Otherwise
			// its button, now titled Close, is enabled for the user.
			if (slProgressBarDlg.getIsCheckBoxSelected()) {
				slProgressBarDlg.dispose();
			} else {
				slProgressBarDlg.enableStopOrCloseButton();
			}
		}

		private void execute() {

			// The dialog is built only to obtain a table model over profileRowsVector, and this
			// method does not show it.
			LoadPKLProfilesDialog loadPklProfilesDialog = new LoadPKLProfilesDialog(
					topFrame, profileRowsVector);

			List toBeAddedInTreePklProfileNoListsList = new ArrayList();

			List pklProfileNoList = savePklProfilesToDatabase(
					(PDefaultTableModel) loadPklProfilesDialog
							.getProfileTable().getModel(),fileFormat);

			slProgressBarDlg.disableStopOrCloseButton();
			slProgressBarDlg
					.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
			// The tree takes a list of number lists, so an empty result adds nothing to it.
			if (pklProfileNoList.size() > 0)
				toBeAddedInTreePklProfileNoListsList.add(pklProfileNoList);

			if (toBeAddedInTreePklProfileNoListsList.size() > 0) {
				topFrame.getProjectGUIPanel().getProjectTreePanel()
						.addProfilesInTree(toBeAddedInTreePklProfileNoListsList);
				slProgressBarDlg.enableStopOrCloseButton();
			}
		}
	}

	/**
	 * Saves each table row as a profile through addPKLData. Column 1 is the original precursor
	 * m/z, column 2 the original charge, column 3 the MS/MS flag, columns 4 and 5 the modified
	 * values, and column 6 a map whose first value is the profile vector. Each successful call
	 * returns a number that becomes the base for the next row. The result holds at most the first
	 * non-negative number returned, and it is empty if nothing was saved or if reading the stored
	 * numbers failed.
	 */
	private List savePklProfilesToDatabase(
			PDefaultTableModel itsShowPklDefaultModel, int fileFormat) {
		int lastProfileNo, lastSortProfileNo;

		List successfullyAddedPklProfileNoList = new ArrayList();

		MSProfileModule msProfileModule = (MSProfileModule) topFrame
				.getProfileManager().getProfileModule();

		try {

			lastProfileNo = msProfileModule.lastProfileNo();
			lastSortProfileNo = msProfileModule.getLastSortProfileNo();
			int profilesCount = itsShowPklDefaultModel.getRowCount();
			int msLevel = 1;
			// Starts from the larger of the two stored last numbers, so 5 and 8 give 8; if both
			// are -1 the base becomes 0.
			if (lastSortProfileNo > lastProfileNo)
				lastProfileNo = lastSortProfileNo;

			if (lastProfileNo == -1)
				lastProfileNo++;

			Map newProfileMap = null;
			Set newProfileMapKeySet = null;
			Iterator newProfileMapKeyIterator = null;

			boolean isMsMsLevel = false;
			int newProfileNo;
			boolean isStreamOpen = false;

			List rejectedPrecursorMzList = new ArrayList();

			for (int i = 0; i < profilesCount; i++) {
				// Each row has its own try, so a bad row is logged and skipped without stopping
				// the rows after it.
				try {
				newProfileMap = (Map) itsShowPklDefaultModel.getValueAt(i, 6);
				newProfileMapKeySet = newProfileMap.keySet();
				newProfileMapKeyIterator = newProfileMapKeySet.iterator();
				isMsMsLevel = ((Boolean) itsShowPklDefaultModel.getValueAt(i, 3))
						.booleanValue();
				// MS/MS rows are saved with level 2 and pass false as addPKLData's third argument;
				// all other rows use level 1 and true.
				if (isMsMsLevel) {
					msLevel = 2;
				} else {
					msLevel = 1;
				}
				if (newProfileMap != null) {
					String precursorIonMz = (String) itsShowPklDefaultModel
							.getValueAt(i, 1);
					String chargeState = (String) itsShowPklDefaultModel
							.getValueAt(i, 2);

					// Get Profile Vector
					Vector pklFileDataAndNameVector = (Vector) newProfileMap
							.get(newProfileMapKeyIterator.next());

					// The details stream is opened once, named after the first row's profile, and
					// closed after the loop even when a row throws, because each row's exception
					// is caught and logged.
					if (!isStreamOpen) {
						Utility.openProfileDetailsStream(pklFileDataAndNameVector.get(1).toString(),16);
						isStreamOpen = true;
					}

					// Appends five trailing entries in a fixed order (original m/z, original
					// charge, modified m/z, modified charge, MS level); a blank m/z becomes 0.0
					// and a blank charge becomes "0". A non-numeric m/z throws, which skips that
					// row through the catch below; later rows are still saved.
					if (precursorIonMz == null || "".equals(precursorIonMz.trim()))
						// Adding original precursor mz/charge to the profile vector
						pklFileDataAndNameVector.add(new Double(0));
					else
						pklFileDataAndNameVector
								.add(new Double(precursorIonMz));

					if (chargeState == null || "".equals(chargeState.trim()))
						pklFileDataAndNameVector.add("0");
					else
						pklFileDataAndNameVector.add(chargeState);

					precursorIonMz = (String) itsShowPklDefaultModel
							.getValueAt(i, 4);
					chargeState = (String) itsShowPklDefaultModel.getValueAt(i,
							5);

					if (precursorIonMz == null || "".equals(precursorIonMz.trim()))
						// Adding modified precursor mz/charge to the profile vector
						pklFileDataAndNameVector.add(new Double(0));
					else
						pklFileDataAndNameVector
								.add(new Double(precursorIonMz));

					if (chargeState == null || "".equals(chargeState.trim()))
						pklFileDataAndNameVector.add("0");
					else
						pklFileDataAndNameVector.add(chargeState);

					pklFileDataAndNameVector.add(msLevel);

					if (!isMsMsLevel) {
						newProfileNo = msProfileModule
								.addPKLData(newProfileMap,
										fileFormat, true, lastProfileNo,
										rejectedPrecursorMzList, i + 1);

					} else {
						newProfileNo = msProfileModule
								.addPKLData(newProfileMap,
										fileFormat, false, lastProfileNo,
										rejectedPrecursorMzList, i + 1);
					}
					// A return of -1 means the row was not saved, so the base number stays as it
					// was for the next row.
					if (newProfileNo != -1)
						lastProfileNo = newProfileNo;
					// Only the first saved number is returned, and callers hand it to the project
					// tree.
					if (successfullyAddedPklProfileNoList.isEmpty()
							&& newProfileNo > -1)
						successfullyAddedPklProfileNoList
								.add(new Integer(newProfileNo));

				}
				} catch (Exception rowException) {
					rowException.printStackTrace();
				}
			}

		} catch (Exception anException) {
			anException.printStackTrace();
		}
		Utility.closeProfileDetailsStream();
		return successfullyAddedPklProfileNoList;
	}

	/**
	 * First-phase worker. In open mode it checks XLS capacity first, then walks the files in
	 * order, skipping those already stored and parsing the rest through ParserClass. For PKL files
	 * it also records which ones loaded completely.
	 */
	private class SLMultipleFileProgressBarClass implements Runnable {

		private SLProgressBarDlg slProgressBarDlg;
		private File defaultPath;
		private int fileFormat;

		/**
		 * Base names of PKL files that parsed with no leftover profiles; showAndLoadScanData reads
		 * it once the dialog returns.
		 */
		private Vector loadedPklFilesNameVector = new Vector();

		public SLMultipleFileProgressBarClass(SLProgressBarDlg slProgressDlg,
				int fileFormat) {
			slProgressBarDlg = slProgressDlg;
			this.fileFormat = fileFormat;
		}

		public void run() {
			execute();
		}

		private void execute() {
			try {

				MSProfileModule msProfileModule = (MSProfileModule) topFrame
						.getProfileManager().getProfileModule();
				// Replaced on every run, so showAndLoadScanData only sees duplicate names from
				// this load.
				alreadyExistProfileList = new ArrayList();

				slProgressBarDlg
						.setProgressBarMaxValue(multipleFileArray.length);
				int maxProfileNo = msProfileModule.lastProfileNo();
				int lastSortProfileNo = msProfileModule
						.getLastSortProfileNo();
				// Profile numbers for new files start from the larger stored last number, and
				// ParserClass adds each file's index to it.
				if (lastSortProfileNo > maxProfileNo)
					maxProfileNo = lastSortProfileNo;

				// In open mode the XLS profile count across all files is checked before anything
				// else. When checkProfileLoaded returns true, nothing is loaded and the dialog is
				// disposed before the message appears.
				if (isOpen && fileFormat == 3) {
					XlsFileReader xlsReader = new XlsFileReader();
					int totalProfilesLoaded = xlsReader
							.getNoOfProfiles(multipleFileArray);
					if(topFrame.getProfileManager().checkProfileLoaded(totalProfilesLoaded)){
					
						int count = topFrame.getProfileManager()
							.getTotalProfilesLoaded();
	
						slProgressBarDlg.dispose();
						JOptionPane.showMessageDialog(topFrame,
								"In a project, you can load up to "
										+ TopFrame.MAX_PROFILES_LOAD_COUNT
										+ " profiles.\n"
										+ count
										+ " profiles are already loaded. You can load "
										+ (TopFrame.MAX_PROFILES_LOAD_COUNT - count)
										+ " more.\n" + "The file contains "
										+ totalProfilesLoaded + " profiles.",
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
	
						return;
					}
				}
				// isAnyPklProfileRemaining is reset here because clear() leaves it alone, and a
				// value left over from the previous load would otherwise stop this one at the
				// first PKL file.
				addedInDb = 1;
				ParserClass parserClass = null;

				isAnyPklProfileRemaining = false;

				List toBeAddedInTreePklProfileNoListsList = null;
				boolean isPklFileParser = false;
				if (fileFormat == 9) {
					toBeAddedInTreePklProfileNoListsList = new ArrayList();
					isPklFileParser = true;
				}

				int stopOption = JOptionPane.CANCEL_OPTION;

				for (int i = 0; i < multipleFileArray.length; i++) {

					// Cancel is checked before each file, and no file after a cancel is touched.
					if (slProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
						return;
					defaultPath = multipleFileArray[i];

					String selFileName = defaultPath.getName();
					// The base name is cut at the first dot, so run.2.pkl gives run. That base
					// name is the key for the existence check, the logs and the loaded-name list.
					if (selFileName.indexOf('.') != -1) {
						selFileName = selFileName.substring(0, selFileName
								.indexOf('.'));
					}

					// In open mode, a file whose base name is already stored is skipped but still
					// advances the progress bar. If it is the last file, the finishing steps that
					// ParserClass normally runs happen here, including adding earlier PKL profiles
					// to the tree.
					if (isOpen
							&& msProfileModule.checkIfFileExists(selFileName)) {
						alreadyExistProfileList.add(selFileName);

						slProgressBarDlg
								.setProgressBarValue(slProgressBarDlg
										.getProgressBarValue() + 1);
						if (slProgressBarDlg.getProgressBarValue() == multipleFileArray.length) {
							if (isPklFileParser
									&& toBeAddedInTreePklProfileNoListsList
											.size() > 0) {
								slProgressBarDlg.disableStopOrCloseButton();
								slProgressBarDlg
										.setMessage(MSGBundle
												.getValue("LOADING_PROFILES_IN_TREE"));
								topFrame.getProjectGUIPanel()
										.getProjectTreePanel()
										.addProfilesInTree(
												toBeAddedInTreePklProfileNoListsList);
								slProgressBarDlg.enableStopOrCloseButton();
							}
							slProgressBarDlg.setProgressBarFinite();
							slProgressBarDlg.setMessage(MSGBundle
									.getValue("COMPLETED"));
							slProgressBarDlg.setButtonTitle(MenuBundle
									.getValue("CLOSE"));
							if (slProgressBarDlg.getIsCheckBoxSelected()) {
								slProgressBarDlg.dispose();
							} else {
								slProgressBarDlg.enableStopOrCloseButton();
							}
						}

						continue;
					}
					if (isPklFileParser) {
						// PKL loading stops all further files once a previous file left profiles
						// unloaded or the project is within one of the limit; with a limit of 100,
						// 99 loaded profiles end the loop.
						if (isAnyPklProfileRemaining
								|| topFrame.getProfileManager()
										.getTotalProfilesLoaded() >= (TopFrame.MAX_PROFILES_LOAD_COUNT - 1)) {
							slProgressBarDlg.setProgressBarFinite();
							slProgressBarDlg.setMessage("Completed");
							slProgressBarDlg.setButtonTitle("Close");
							slProgressBarDlg.dispose();
							return;
						} else {

							parserClass = new ParserClass(slProgressBarDlg,
									defaultPath, fileFormat, i, maxProfileNo,
									selFileName,
									toBeAddedInTreePklProfileNoListsList);
							parserClass.execute();
						}

						// A file counts as loaded only if the reader reported no profiles left
						// over.
						if (!isAnyPklProfileRemaining) {
							loadedPklFilesNameVector.add(selFileName);
						}

					} else {
						// Other formats use the constructor without the tree list, and the second
						// phase saves their queued rows.
						parserClass = new ParserClass(slProgressBarDlg,
								defaultPath, fileFormat, i, maxProfileNo,
								selFileName);
						parserClass.execute();
					}
				}

			} catch (Exception exception) {
				exception.printStackTrace();
				return;
			}
		}

		private Vector getLoadedPklFilesNameVector() {

			return loadedPklFilesNameVector;
		}
	}

	/**
	 * Parses one file and either queues its rows or, for PKL, queues and saves them straight away.
	 * It also records failures and XLS sheet problems in the shared fields and advances the
	 * progress bar, running on the first-phase worker's thread.
	 */
	private class ParserClass {

		private File defaultPath;
		private Parser parser;
		private int fileFormat = -1;
		private int fileIndex = -1;
		private int maxProfileNo = -1;
		private String selectedFileName;
		private SLProgressBarDlg slProgressBarDlg;
		/**
		 * Holds the number list returned by saving this PKL file's rows.
		 */
		private List pklProfileNoList;
		/**
		 * Shared with the worker for PKL loads. Only the second constructor sets it, and the
		 * format 9 finishing code reads it.
		 */
		private List toBeAddedInTreePklProfileNoListsList;

		public ParserClass(SLProgressBarDlg slProgressBarDlg, File pathFile,
				int fileFormat, int itemNo, int maxProfileNo,
				String selectedFileName) {

			defaultPath = pathFile;
			this.fileFormat = fileFormat;
			fileIndex = itemNo;
			this.maxProfileNo = maxProfileNo;
			this.selectedFileName = selectedFileName;
			this.slProgressBarDlg = slProgressBarDlg;
		}

		public ParserClass(SLProgressBarDlg slProgressBarDlg, File pathFile,
				int fileFormat, int itemNo, int maxProfileNo,
				String selectedFileName, List toBeAddedInTreePklProfileNoListsList) {

			defaultPath = pathFile;
			this.fileFormat = fileFormat;
			fileIndex = itemNo;
			this.maxProfileNo = maxProfileNo;
			this.selectedFileName = selectedFileName;
			this.slProgressBarDlg = slProgressBarDlg;
			this.toBeAddedInTreePklProfileNoListsList = toBeAddedInTreePklProfileNoListsList;
		}

		private void execute() {
			try {

				Map msProfileMap = null;
				boolean isSuccess = true;
				int profileNo;

				if (fileFormat == 7) {
					parser = ParserFactory
							.getParser(ParserFactory.T2D_FILE_PARSER);
				} else if (fileFormat == 10) {
					parser = ParserFactory
							.getParser(ParserFactory.MSEDATA_FILE_PARSER);
				} else if (fileFormat == 9) {
					// The reader is told the remaining capacity, the limit minus the loaded count,
					// so 100 and 95 give 5. It then reports whether profiles beyond that were left
					// out.
					parser = ParserFactory
							.getParser(ParserFactory.PKL_FILE_PARSER);
					((PKLFileReader) parser)
							.setNoOfProfilesCanBeLoaded(TopFrame.MAX_PROFILES_LOAD_COUNT
									- topFrame.getProfileManager()
											.getTotalProfilesLoaded());
				}

				if (slProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
					return;

				// Format 4 is not parsed here. The map gets one entry "1" holding two empty lists,
				// the file name at index 2 and the File itself at index 3.
				if (fileFormat == 4) {
					msProfileMap = new HashMap();

					Vector massToChargeAndIntensityVector = new Vector();
					massToChargeAndIntensityVector.add(new ArrayList());
					massToChargeAndIntensityVector.add(new ArrayList());
					massToChargeAndIntensityVector.add(defaultPath.getName());
					massToChargeAndIntensityVector.add(defaultPath);

					msProfileMap.put("1", massToChargeAndIntensityVector);
				} else if (fileFormat == 7) {

					// Only the precursor m/z is read. A negative value leaves the map null, so the
					// file is logged as failed below.
					double value = (Double) ((T2DFileParser) parser)
							.parsePrecursorMZ(defaultPath);

					if (value >= 0) {
						msProfileMap = new HashMap();

						Vector massToChargeAndIntensityVector = new Vector();
						massToChargeAndIntensityVector.add(new ArrayList());
						massToChargeAndIntensityVector.add(new ArrayList());
						massToChargeAndIntensityVector.add(defaultPath
								.getName());
						massToChargeAndIntensityVector.add(value);

						msProfileMap.put("1", massToChargeAndIntensityVector);
					}
				} else {
					msProfileMap = (Map) parser.parse(defaultPath);
				}

				if (fileFormat == 9) {
					// Kept in a field so showAndLoadScanData can queue this map later if the user
					// accepts the over-limit prompt.
					pklProfileMap = msProfileMap;
					isAnyPklProfileRemaining = (((PKLFileReader) parser)
							.getIsAnyProfileRemaining());
				}

				List allXlsDataList = new ArrayList();

				// Outside open mode, an XLS map (parent number to a list of XlsData) is flattened
				// so the user can pick one profile by index. The map is then replaced by that
				// single profile under its parent number, and choosing nothing (-1) ends this file
				// without advancing the progress bar.
				if (!isOpen && msProfileMap != null
						&& fileFormat == 3
						&& msProfileMap.keySet().size() >= 1) {

					ArrayList profileNameList = new ArrayList();

					Iterator iterator = msProfileMap.keySet().iterator();

					List xlsDataList = null;

					while (iterator.hasNext()) {

						Integer parentNo = (Integer) iterator.next();

						xlsDataList = (ArrayList) msProfileMap.get(parentNo);
						for (int i = 0; i < xlsDataList.size(); i++) {
							profileNameList.add(((XlsData) xlsDataList.get(i))
									.getProfileName());
						}
						allXlsDataList.addAll(xlsDataList);
					}

					XlsProfileChooser xlsProfileChooser = new XlsProfileChooser(
							topFrame, profileNameList.toArray());
					xlsProfileChooser.show();
					int profileNo1 = xlsProfileChooser.getChoseProfile();

					if (profileNo1 == -1) {
						xlsProfileChooser.dispose();
						return;
					}

					XlsData xlsData = (XlsData) allXlsDataList.get(profileNo1);
					msProfileMap.clear();
					List list = new ArrayList(1);
					list.add(xlsData);
					msProfileMap.put(new Integer(xlsData.getParentNo()), list);
					slProgressBarDlg.setVisible(true);

				}
				// A null map marks the file as failed. XLS files are logged by base name and
				// formats 4, 7, 10 and 9 by full path; for PKL the shared isPklSuccess also turns
				// false.
				if (msProfileMap == null
						&& fileFormat == 3) {
					isSuccess = false;
					msgLogFileList.add(selectedFileName);
				}

				// Sheet problems are kept only in open mode or when the file produced no profile.
				if (fileFormat == 3
						&& !((XlsFileReader) parser).getErrorSheetList()
								.isEmpty()) {
					if (isOpen || msProfileMap.size() <= 0) {
						itsFileErrorSheetMap.put(selectedFileName,
								((XlsFileReader) parser).getErrorSheetList());
					}
				}

				if (fileFormat == 3
						&& !((XlsFileReader) parser).getSheetNameNotAllowedList()
								.isEmpty()) {
					if (isOpen || msProfileMap.size() <= 0) {
						itsErrorSheetNameMap.put(selectedFileName,
								((XlsFileReader) parser).getSheetNameNotAllowedList());
					}
				}

				if (msProfileMap == null
						&& (fileFormat == 4 || fileFormat == 7)) {
					isSuccess = false;
					msgLogFileList.add(defaultPath.toString());
				}
				if (msProfileMap == null
						&& (fileFormat == 10)) {
					isSuccess = false;
					msgLogFileList.add(defaultPath.toString());
				}
				if (msProfileMap == null
						&& fileFormat == 9) {
					isPklSuccess = false;
					isSuccess = false;
					msgLogFileList.add(defaultPath.toString());
				}
				// The file's profile number is the base plus its index, so base 12 and the third
				// file give 14.
				profileNo = maxProfileNo + fileIndex;

				if (slProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
					return;

				if (isSuccess) {
					// A PKL file with nothing left over is queued and saved at once through the
					// same table-model path the second phase uses. The queue is then emptied so
					// the second phase does not save it again, while a file with leftovers waits
					// for the prompt in showAndLoadScanData.
					if (fileFormat == 9) {
						if (!isAnyPklProfileRemaining) {
							addPklFileToDatabase(pklProfileMap, fileFormat);
							if (!profileRowsVector.isEmpty()) {
								LoadPKLProfilesDialog loadPklProfilesDialog = new LoadPKLProfilesDialog(
										topFrame, profileRowsVector);
								pklProfileNoList = savePklProfilesToDatabase(
										(PDefaultTableModel) loadPklProfilesDialog
												.getProfileTable().getModel(),
												fileFormat);

								if (pklProfileNoList.size() > 0)
									toBeAddedInTreePklProfileNoListsList
											.add(pklProfileNoList);
								profileRowsVector = new Vector();
							}
						}
					} else {
						addToDatabase(msProfileMap, fileFormat, false, "",
								profileNo);
					}
					// fileIndex is always below the file count here, so the message is updated
					// after every successful file.
					if (fileIndex < multipleFileArray.length) {
						slProgressBarDlg.setMessage("Loading "
								+ (addedInDb++)
								+ " out of "
								+ multipleFileArray.length
								+ " files...");
					}
				}
				msProfileMap = null;

				slProgressBarDlg
						.setProgressBarValue(slProgressBarDlg
								.getProgressBarValue() + 1);
			} catch (Exception theException) {
				theException.printStackTrace();
			}
			// Finishing runs after the last file, or as soon as a PKL file leaves profiles over.
			// Gathered PKL profile numbers go to the tree, and then the dialog is set to
			// completed.
			if (slProgressBarDlg.getProgressBarValue() == multipleFileArray.length
					|| isAnyPklProfileRemaining) {
				if (fileFormat == 9
						&& toBeAddedInTreePklProfileNoListsList.size() > 0) {
					slProgressBarDlg.disableStopOrCloseButton();
					slProgressBarDlg.setMessage(MSGBundle
							.getValue("LOADING_PROFILES_IN_TREE"));
					topFrame.getProjectGUIPanel().getProjectTreePanel()
							.addProfilesInTree(
									toBeAddedInTreePklProfileNoListsList);
					slProgressBarDlg.enableStopOrCloseButton();
				}
				slProgressBarDlg.setProgressBarFinite();
				slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if (slProgressBarDlg.getIsCheckBoxSelected()) {
					slProgressBarDlg.dispose();
				} else {
					slProgressBarDlg.enableStopOrCloseButton();
				}

			}
		}
	}

	/**
	 * Only queues the rows of a non-empty PKL map; nothing is written here, and the return value
	 * is always 1.
	 */
	private synchronized int addPklFileToDatabase(Map msProfileMap,
			int fileFormat) {
		int success = 1;

		if (msProfileMap.size() > 0
				&& fileFormat == 9) {
            addPklDataToRowVector(msProfileMap);
		}

		return success;
	}

	/**
	 * Queues rows for one parsed non-PKL map. It returns 1 if any profile remains after the
	 * duplicate checks, -2 if every profile was a duplicate, and 0 if the map was empty. Maps from
	 * a selected XLS file and format 3 maps pass through unchanged, while other formats have each
	 * entry "1" to "n" renamed and checked.
	 */
	private synchronized int addToDatabase(Map msProfileMap, int fileFormat,
			boolean isXlsFileSelected, String selectedFile, int profileNo) {
		boolean isProfileAlreadyExists = false;

		Map newProfileMap = new LinkedHashMap();

		if (msProfileMap.size() > 0 && alreadyExistProfileList == null) {
			alreadyExistProfileList = new ArrayList();
		}

		int i, newMsCount = msProfileMap.size();
		int profileType = 0;
		Vector mzIntensityVector;
		String profileName;

		MSProfileModule msProfileModule = (MSProfileModule) topFrame
				.getProfileManager().getProfileModule();

		if (isXlsFileSelected) {
			newProfileMap = msProfileMap;
		}
		else if (fileFormat != 3) {
			int maxRenameLength = 300;
			// Names from format 8 are checked for uniqueness with profile type 12, and all others
			// with 0.
			if(fileFormat == 8){
				profileType = 12;
			}
			mzIntensityVector = null;
			profileName = "";

			for (i = 0; i < newMsCount; i++) {
				mzIntensityVector = (Vector) msProfileMap.get(""
						+ (i + 1));
				profileName = mzIntensityVector.get(2).toString();
				// strip the file extension, if there is one
				int extensionIndex = profileName.lastIndexOf('.');
				if (extensionIndex != -1) {
					profileName = profileName.substring(0, extensionIndex);
				}
				// Names are capped at 300 characters before any index suffix is added.
				if(profileName.length()>maxRenameLength){
					profileName = profileName.substring(0,maxRenameLength);
				}
				// Several entries from one file get an index suffix, so run.mzdata with three
				// spectra gives run_1, run_2 and run_3. Formats 7 and 8 keep the plain name.
				if (msProfileMap.size() > 1
						&& (fileFormat != 8) && (fileFormat != 7)) {

					profileName += "_" + (i + 1);
				}
				mzIntensityVector.set(2, profileName);
				// Duplicates are recorded and removed from the input map, and unique entries are
				// renumbered without gaps; entries 1, 2 and 3 with 2 a duplicate become keys 1 and
				// 2. Entries are looked up by their original key, so a removal does not disturb
				// the loop.
				if (fileFormat == 7) {

					if (!msProfileModule.isT2DProfileNameUnique(profileName)) {
						alreadyExistProfileList.add(profileName);
						isProfileAlreadyExists = true;
						msProfileMap.remove("" + (i + 1));
					} else {
						newProfileMap.put(newProfileMap.size() + 1 + "",
								mzIntensityVector);
					}
				} else if (!(msProfileModule.isNameUnique(profileName,
						profileType) && msProfileModule
						.isSortedXLSProfileNameUnique(profileName))) {
					alreadyExistProfileList.add(profileName);
					isProfileAlreadyExists = true;
					msProfileMap.remove("" + (i + 1));
				} else {
					newProfileMap.put(newProfileMap.size() + 1 + "",
							mzIntensityVector);
				}

			}
		} else {
			newProfileMap = msProfileMap;
		}

		// The size is read after the removals, so it counts only the profiles that remain.
		if (msProfileMap.size() > 0) {

			addToRowVector(newProfileMap, profileNo, fileFormat);
			return 1;

		}

		else if (isProfileAlreadyExists) {
			return -2;
		}

		return 0;

	}

	/**
	 * Adds one eight-column row per entry: name, precursor m/z, empty charge, MS/MS flag, the m/z
	 * again, empty charge, the whole map and the file's profile number. Precursor m/z comes from
	 * index 3 except for format 4, whose index 3 holds a File, and a zero m/z shows as an empty
	 * cell. The flag is true only for format 7 with a positive m/z, so a T2D file with m/z 512.3
	 * gives 512.3 in columns 1 and 4 and true in column 3.
	 */
	private void addToRowVector(Map newProfileMap, int profileNo,
			int fileFormat) {

		Vector rowVector = new Vector();
		Vector mzIntensityVector = null;
		String profileName = "";
		double precursorIonMz = 0;

		for (int i = 0; i < newProfileMap.size(); i++) {

			rowVector = new Vector();
			mzIntensityVector = (Vector) newProfileMap.get(""
					+ (i + 1));
			precursorIonMz = 0;
			profileName = mzIntensityVector.get(2).toString();
			if (fileFormat != 4) {
				if (mzIntensityVector.size() > 3) {

					precursorIonMz = (Double) mzIntensityVector.get(3);
				}
			}
			rowVector.add(profileName);
			if (precursorIonMz != 0) {
				rowVector.add("" + precursorIonMz);
			} else {
				rowVector.add("");
			}
			rowVector.add("");
			if (fileFormat == 7) {
				if (precursorIonMz > 0) {
					rowVector.add(new Boolean(true));
				} else {
					rowVector.add(new Boolean(false));
				}
			} else {
				rowVector.add(new Boolean(false));
			}
			if (precursorIonMz != 0) {
				rowVector.add("" + precursorIonMz);
			} else {
				rowVector.add("");
			}
			rowVector.add("");
			rowVector.add(newProfileMap);
			rowVector.add(new Integer(profileNo));

			profileRowsVector.add(rowVector);
		}
	}

	/**
	 * Adds one seven-column row per PKL entry in the column order savePklProfilesToDatabase reads:
	 * name, precursor m/z, charge, MS/MS flag, m/z and charge again, and a single-entry TreeMap
	 * holding that entry under its original key. Entry 1 is marked MS level 1 and every later
	 * entry MS/MS. A zero m/z or charge shows as an empty cell.
	 */
	private void addPklDataToRowVector(Map newProfileMap) {

		Vector rowVector = null;
		Vector pklFileDataAndNameVector = null;
		Map singleProfileMap = null;

		String profileName = "";
		PKLFileData pklFileData = new PKLFileData();
		double precursorIonMz = 0;
		int chargeState = 0;

		for (int i = 0; i < newProfileMap.size(); i++) {

			rowVector = new Vector();
			pklFileDataAndNameVector = (Vector) newProfileMap
					.get(""	+ (i + 1));
			precursorIonMz = 0;
			chargeState = 0;

			singleProfileMap = new TreeMap();
			singleProfileMap.put(""
					+ (i + 1), pklFileDataAndNameVector);
			pklFileData = (PKLFileData) pklFileDataAndNameVector
					.get(0);
			profileName = pklFileDataAndNameVector.get(1).toString();
			precursorIonMz = pklFileData.getPrecursorMZ();
			chargeState = pklFileData.getChargeState();
			rowVector.add(profileName);
			if (precursorIonMz != 0) {
				rowVector.add("" + precursorIonMz);
			} else {
				rowVector.add("");
			}
			if (chargeState != 0) {
				rowVector.add("" + chargeState);
			} else {
				rowVector.add("");
			}
			if (i == 0) {
				rowVector.add(new Boolean(false));
			} else {
				rowVector.add(new Boolean(true));
			}
			if (precursorIonMz != 0) {
				rowVector.add("" + precursorIonMz);
			} else {
				rowVector.add("");
			}
			if (chargeState != 0) {
				rowVector.add("" + chargeState);
			} else {
				rowVector.add("");
			}

			rowVector.add(singleProfileMap);

			profileRowsVector.add(rowVector);
		}
	}

	/**
	 * Joins the failed file names one per line and replaces the shared message document's content
	 * with them under the error header. It then shows the log window.
	 */
	private void showMultipleFileMsgLog() {
		String profileListString = new String();
		String profileString = "";

		for (int i = 0; i < msgLogFileList.size(); i++) {
			profileListString += (String) msgLogFileList.get(i);
			if (i != msgLogFileList.size() - 1) {
				profileListString += "\n";
			}
		}

		profileListString.trim();
		ViewLog viewLog = new ViewLog(topFrame);
		PApplication.itsMessageDoc.clear();
		profileString = MSGBundle.getValue("ERROR_LOADING_PROFILES")
				+ "\n\n"
				+ profileListString
				+ "\n\nIncompatible file format.";

		PApplication.itsMessageDoc
				.insertNormalMsg(profileString);

		viewLog.showLog(false);

	}

	/**
	 * Clears the shared message document, fills it with the duplicate-name list when there is one,
	 * and shows the log window in either case.
	 */
	private void showPklErrorLog(String loadedPklProfileNamesString) {

		String profileListString = "";

		if (alreadyExistProfileList.size() > 0) {
			profileListString += showMessageLog();
		}

		ViewLog viewLog = new ViewLog(topFrame);
		PApplication.itsMessageDoc.clear();
		if(profileListString.length() > 0)
			PApplication.itsMessageDoc.insertNormalMsg(profileListString+"\n\n");
		viewLog.showLog(false);

	}

	/**
	 * Joins the duplicate names into a comma list under the bundle header; x and y give " x, y",
	 * which is trimmed to "x, y".
	 */
	private String showMessageLog() {
		String profileListString = new String();

		for (int i = 0; i < alreadyExistProfileList.size(); i++) {
			profileListString += " "
					+ (String) alreadyExistProfileList.get(i);
			if (i != alreadyExistProfileList.size() - 1) {
				profileListString += ",";
			}
		}
		profileListString = profileListString.trim();

		profileListString = MSGBundle.getValue("FOLLOWING_PROFILES_EXISTS")
				+ "\n" + profileListString;
		return profileListString;

	}

	/**
	 * Empties each shared collection and the last PKL map, then sets them to null, so the rows,
	 * logs and duplicate list from this load are gone.
	 */
	private void clear() {

		if (pklProfileMap != null) {
			pklProfileMap.clear();
			pklProfileMap = null;
		}

		if (profileRowsVector != null) {
			profileRowsVector.clear();
			profileRowsVector = null;
		}

		if (msgLogFileList != null) {
			msgLogFileList.clear();
			msgLogFileList = null;
		}

		if (itsFileErrorSheetMap != null) {
			itsFileErrorSheetMap.clear();
			itsFileErrorSheetMap = null;
		}

		if (alreadyExistProfileList != null) {
			alreadyExistProfileList.clear();
			alreadyExistProfileList = null;
		}

		if (itsErrorSheetNameMap != null) {
			itsErrorSheetNameMap.clear();
			itsErrorSheetNameMap = null;
		}
	}
}
