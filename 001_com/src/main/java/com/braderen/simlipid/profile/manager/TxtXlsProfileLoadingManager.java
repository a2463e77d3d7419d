/*
 * Imports profiles from a batch of files in two passes, each run on a worker thread behind its own
 * progress dialog. The first pass (SLMultipleFileProgressBarClass driving ParserClass) reads or
 * prepares each file, drops names that already exist, and turns what is left into table rows in
 * itsProfileRowsVector. The second pass (LoadProfilesThread) takes the rows the user confirmed in
 * LoadProfilesDialog, completes their data per format, stores it through MSProfileModule and adds
 * the new profile numbers to the project tree. Format codes 3, 4 and 7 select the Xls reader, the
 * text reader and the T2D parser. Failed paths, duplicate names and bad sheets collect in instance
 * fields that drive the closing log windows, and clear() empties them once the load is over.
 */
package com.braderen.simlipid.profile.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.control.Parser;
import com.braderen.simlipid.control.T2DFileParser;
import com.braderen.simlipid.control.TxtFileReader;
import com.braderen.simlipid.control.XlsFileReader;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.XlsData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.LoadProfilesDialog;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.gui.XlsProfileChooser;
import com.braderen.simlipid.utility.ParserFactory;

import java.awt.Cursor;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * One instance handles one call to loadProfile; the worker classes are inner classes that write
 * straight into this object's fields.
 */
public class TxtXlsProfileLoadingManager {

	private TopFrame topFrame;
	private File[] multipleFileArray;

	/**
	 * Rows for LoadProfilesDialog, one Vector per profile; the cell layouts set by addToRowVector,
	 * addToT2DRowVector and addXlsRowVector must match the column indexes that
	 * LoadProfilesThread.run reads back from the confirmed table model.
	 */
	private Vector itsProfileRowsVector = new Vector();
	/**
	 * Files or paths that could not be parsed or stored; a non-empty list triggers
	 * showMultipleFileTxtT2DMsgLog.
	 */
	private List msgLogFileList = new ArrayList();
	/**
	 * Xls file name to the reader's error sheet list, kept in insertion order so the log lists
	 * files in the order they were processed.
	 */
	private Map fileErrorSheetMap = new LinkedHashMap();
	/**
	 * Names skipped because a profile of that name already exists; stays null until the pass-one
	 * worker creates it, and showAndLoadScanDataForTxtXls reads its size without a null check.
	 */
	private List alreadyExistProfileList = null;
	/**
	 * Running number in pass one's "Loading n out of m files" message, reset to 1 at the start of
	 * each run and advanced only for files that parsed.
	 */
	private int addedInDb = 1;
	/**
	 * True when loading into an open project: it enables the existing-file check, the Xls profile
	 * limit check and loading of every Xls sheet instead of asking the user to pick one profile.
	 */
	private boolean isOpen;
	/**
	 * Xls file name to the sheet names the reader refused.
	 */
	private Map errorSheetNameMap = new LinkedHashMap();
	
	
	/**
	 * Stores the inputs on the instance, runs the whole blocking import flow and then clears all
	 * collections; mSProfileType is passed on as the format code.
	 */
	public List<Object> loadProfile(int mSProfileType, int profileNo, TopFrame topFrame, File[] multipleFileArray,
			boolean isOpen) {

		this.topFrame = topFrame;
		this.multipleFileArray = multipleFileArray;

		this.isOpen = isOpen;
		List<Object> tempListL = showAndLoadScanDataForTxtXls(mSProfileType);

		clear();
		return tempListL;
	}

	/**
	 * Runs pass one, shows the confirmation table if it produced rows, runs pass two on the
	 * confirmed rows, then shows the failure and error logs; the returned list is always empty.
	 */
	private List<Object> showAndLoadScanDataForTxtXls(int fileFormat) {

		boolean isLoadProfilesTxtXlsDlgOkL = false;

		// The text starts at file 1; ParserClass rewrites it as files load.
		SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(topFrame, "Loading Profile",
				"Loading 1 out of " + multipleFileArray.length + " files...");

		SLMultipleFileProgressBarClass resultsL = new SLMultipleFileProgressBarClass(
				slProgressBarDlgL, fileFormat);
		Thread searchedL = new Thread(resultsL);

		topFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_PROFILE_STATUS_BAR_MSG"));
		// The worker is started before showSLProgressBarDlg, and the status bar and cursor are
		// reset only after that call returns.
		searchedL.start();
		slProgressBarDlgL.showSLProgressBarDlg();
		topFrame.getStatusBar().setStatusBarLbl("Ready");
		topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		// Option 2 is the stop choice, the same value the worker loops poll before each file.
		if (slProgressBarDlgL.getOption() == 2)
			searchedL.stop();

		// Rows exist only if at least one file produced rows in pass one.
		if (!itsProfileRowsVector.isEmpty()) {
			LoadProfilesDialog loadProfilesDialogL = new LoadProfilesDialog(topFrame,
					itsProfileRowsVector, fileFormat);
			// A result of 0 means the user confirmed; pass two reads the edited table model, not
			// itsProfileRowsVector.
			if (loadProfilesDialogL.showDlg() == 0) {

				saveProfilesToDatabase(
						(PDefaultTableModel) loadProfilesDialogL
								.getProfileTable().getModel(), fileFormat,
						loadProfilesDialogL.getLoadScansSpecifyRangeParams());
				// The error log further down is shown when a name already existed or a sheet error
				// was recorded.
				if (!(alreadyExistProfileList.size() <= 0 && fileErrorSheetMap.size() <= 0
						&& errorSheetNameMap.size() <= 0)) {
					isLoadProfilesTxtXlsDlgOkL = true;
				}
				// Both passes append to msgLogFileList, so this log covers parse failures from
				// pass one and store failures from pass two.
				if (msgLogFileList.size() > 0) {
					
					showMultipleFileTxtT2DMsgLog();
					itsProfileRowsVector = new Vector();
				}
			}
			// The rows are dropped whether or not the user confirmed.
			itsProfileRowsVector = new Vector();
		} else {
			// Without rows only pass-one results exist; the flag still gates the combined error
			// log below.
			if (!(alreadyExistProfileList.size() <= 0 && fileErrorSheetMap.size() <= 0
					&& errorSheetNameMap.size() <= 0)) {
				isLoadProfilesTxtXlsDlgOkL = true;
			}
			if (msgLogFileList.size() > 0) {
				
				showMultipleFileTxtT2DMsgLog();
				itsProfileRowsVector = new Vector();
			}
		}

		// showXlsErrorLog joins duplicate names, error sheets and refused sheet names into one log
		// window.
		if (!(fileErrorSheetMap.size() <= 0 && alreadyExistProfileList.size() <= 0 && errorSheetNameMap
				.size() <= 0)
				&& isLoadProfilesTxtXlsDlgOkL) {
			showXlsErrorLog();
		}

		return new ArrayList<>();
	}

	/**
	 * Body of pass one: checks the Xls profile limit, then walks the files in order on the worker
	 * thread, skipping existing names and handing each remaining file to ParserClass, so files are
	 * handled strictly one after another.
	 */
	private class SLMultipleFileProgressBarClass implements Runnable {
		private SLProgressBarDlg slProgressBarDlg;
		private File defaultPath;
		private int fileFormat;

		public SLMultipleFileProgressBarClass(
				SLProgressBarDlg slProgressBarDlg, int fileFormat) {
			this.slProgressBarDlg = slProgressBarDlg;
			this.fileFormat = fileFormat;

		}

		public void run() {
			execute();
		}

		private void execute() {

			try {

				MSProfileModule msProfileModuleL = (MSProfileModule) topFrame
						.getProfileManager().getProfileModule();
				// Created here on the worker thread before any file is read; the caller's size
				// checks after the dialog closes depend on it.
				alreadyExistProfileList = new ArrayList();
				slProgressBarDlg.setProgressBarMaxValue(multipleFileArray.length);
				// The base number is the larger of the last profile number and the last sorted
				// profile number, e.g. 40 and 45 give 45; ParserClass adds the file index to it.
				int maxProfileNoL = msProfileModuleL.lastProfileNo();
				int lastSortProfileNoL = msProfileModuleL.getLastSortProfileNo();

				if (lastSortProfileNoL > maxProfileNoL)
					maxProfileNoL = lastSortProfileNoL;

				// Only Xls files in an open project are counted up front; if checkProfileLoaded
				// reports the limit would be passed, the dialog is closed and no file is loaded.
				if (isOpen && fileFormat == 3) {

					int totalProfilesLoadedL = (new XlsFileReader())
							.getNoOfProfiles(multipleFileArray);
					if (topFrame.getProfileManager().checkProfileLoaded(
							totalProfilesLoadedL)) {
						int countL = topFrame.getProfileManager()
								.getTotalProfilesLoaded();
						slProgressBarDlg.dispose();
						// The remaining capacity shown is the limit minus countL, the number of
						// profiles already loaded.
						JOptionPane.showMessageDialog(
								topFrame,
								"In a project, you can load up to "
										+ TopFrame.MAX_PROFILES_LOAD_COUNT
										+ " profiles.\n"
										+ countL
										+ " profiles are already loaded. You can load "
										+ (TopFrame.MAX_PROFILES_LOAD_COUNT - countL)
										+ " more.\nThe file contains "
										+ totalProfilesLoadedL + " profiles.",
								PApplication.APP_TITLE,
								JOptionPane.OK_OPTION);

						return;
					}
				}
				// Reset so the progress text counts from 1 for this run.
				addedInDb = 1;
				ParserClass parserClassL = null;
				int stopOptionL = 2;

				for (int i = 0; i < multipleFileArray.length; i++) {

					// Polled once per file, so a stop chosen here takes effect between files.
					if (slProgressBarDlg.getOption() == stopOptionL)
						return;

					defaultPath = multipleFileArray[i];
					String selectedFileNameL = defaultPath.getName();

					// Drops everything from the first dot, so "run1.a.txt" is checked as "run1"; a
					// name without a dot is used whole.
					if (selectedFileNameL.indexOf('.') != -1)
						selectedFileNameL = selectedFileNameL.substring(0,
								selectedFileNameL.indexOf('.'));

					// In an open project a file whose base name is already stored is skipped and
					// only counted towards progress.
					if (isOpen
							&& msProfileModuleL
									.checkIfFileExists(selectedFileNameL)) {

						alreadyExistProfileList.add(selectedFileNameL);
						slProgressBarDlg.setProgressBarValue(slProgressBarDlg
								.getProgressBarValue() + 1);

						// The skip path must finish the dialog itself when it handles the last
						// file, because no ParserClass completion block runs for a skipped file.
						if (slProgressBarDlg.getProgressBarValue() == multipleFileArray.length) {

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
					} else {
						// execute runs on this same worker thread, so each file is finished before
						// the next one is taken.
						parserClassL = new ParserClass(slProgressBarDlg,
								defaultPath, fileFormat, i, maxProfileNoL,
								selectedFileNameL);
						parserClassL.execute();
					}
				}

			} catch (Exception theException) {
				theException.printStackTrace();
			}
		}
	}

	/**
	 * Pass two: runs LoadProfilesThread on a new thread for the rows of the confirmed table model,
	 * behind its own progress dialog.
	 */
	private void saveProfilesToDatabase(PDefaultTableModel tableModel,
			int fileFormat, LoadScansSpecifyRangeParams loadScansSpecifyRangeParams) {

		SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(topFrame,
				MenuBundle.getValue("LOADING_PROFILES_DLG_TITLE"),
				"Loading 1 out of " + tableModel.getRowCount() + " profiles...");

		LoadProfilesThread loadProfilesThreadL = new LoadProfilesThread(
				tableModel, fileFormat, slProgressBarDlgL, loadScansSpecifyRangeParams);

		Thread selectedProgBarThreadL = new Thread(loadProfilesThreadL);

		selectedProgBarThreadL.start();

		topFrame.getStatusBar().setStatusBarLbl(
				MenuBundle.getValue("LOADING_PROFILES_STATUS"));
		slProgressBarDlgL.showSLProgressBarDlg();
		topFrame.getStatusBar().setStatusBarLbl("Ready");

	}

	/**
	 * Reads every confirmed row back, completes the profile data per format, stores it through
	 * MSProfileModule and collects the new profile numbers for the project tree; the finally block
	 * disposes the dialog even when a row throws.
	 */
	private class LoadProfilesThread implements Runnable {

		private int profilesCount = 0;
		private int selectedFileFormat = 0;
		private SLProgressBarDlg slProgressBarDlg;
		private PDefaultTableModel tableModel = null;
		private LoadScansSpecifyRangeParams loadScansSpecifyRangeParams;

		/**
		 * The second argument carries the file format, as saveProfilesToDatabase passes it, and is
		 * stored in selectedFileFormat; the row count comes from the table model instead.
		 */
		public LoadProfilesThread(PDefaultTableModel tableModel,
				int profilesCount, SLProgressBarDlg slProgressBarDlg, LoadScansSpecifyRangeParams loadScansSpecifyRangeParams) {
			this.profilesCount = tableModel.getRowCount();
			this.selectedFileFormat = profilesCount;
			this.slProgressBarDlg = slProgressBarDlg;
			// Pass two offers no stop choice; each format branch enables the button again when it
			// finishes.
			this.slProgressBarDlg.disableStopOrCloseButton();
			this.tableModel = tableModel;
			this.loadScansSpecifyRangeParams = loadScansSpecifyRangeParams;
		}

		public void run() {
			try {

			// Progress counter starting at 1; the text and T2D branches advance it once per row,
			// the Xls branch once per file.
			int countL = 1;
			MSProfileModule msProfileModuleL = (MSProfileModule) topFrame
					.getProfileManager().getProfileModule();

			// Format 4: text files are parsed only now, with the MS level from the row's checkbox
			// and the user's scan range.
			if (selectedFileFormat == 4) {

				List successfullyAddedProfileNoListL = new ArrayList();
				slProgressBarDlg.setProgressBarMaxValue(profilesCount);

				final int loadProfilesDialogCheckBoxColumnL = 3;
				final int msLevelTwoL = 2;
				final int msLevelOneL = 1;

				Map newProfileMapL = null;
				int profileNoL = 0;
				String chargeStateStringL = "";
				Vector mzIntensityVectorL = null;

				/*
				 * Get the last profile no of profile
				 */
				try {
					// If the query fails the number stays 0 and storing still goes ahead.
					profileNoL = msProfileModuleL.lastProfileNo();
				} catch (SQLException theException) {
					theException.printStackTrace();
				}

				for (int i = 0; i < profilesCount; i++) {
					
					// Column 7 is the map built by ParserClass: key "1" to [empty list, empty
					// list, name, File].
					newProfileMapL = (Map) tableModel.getValueAt(i, 7);

					int msLevelL = 0;
					
					// Column 3 is the checkbox; checked means MS level 2, unchecked means 1.
					if ((Boolean) tableModel.getValueAt(i, loadProfilesDialogCheckBoxColumnL)) {
						msLevelL = msLevelTwoL;
					} else {
						msLevelL = msLevelOneL;
					}
					
					if (newProfileMapL != null) {
						
						String precursorMzL = (String) tableModel.getValueAt(i, 1);
						chargeStateStringL = (String) tableModel.getValueAt(i, 2);
						ProfileDetailsData profileDetailsL = null;
						int chargeStateL = 1;
						
						// Entries are keyed "1" to "n"; the first entry gets the row's first
						// precursor and charge (columns 1 and 2), and after that the two variables
						// hold columns 4 and 5.
						for (int indexL = 0; indexL < newProfileMapL.size(); indexL++) {
							
							mzIntensityVectorL = (Vector) newProfileMapL.get(String.valueOf(indexL + 1));
							// The File must be taken from slot 3 here, before the precursor value
							// below overwrites that slot.
							File fileToBeParsedL = (File) mzIntensityVectorL.get(3);
							TxtFileReader textFileParserL = new TxtFileReader(loadScansSpecifyRangeParams, msLevelL);

							// A blank charge keeps the previous value, which starts at 1 for each
							// row; a non-numeric charge or precursor throws NumberFormatException,
							// which leaves run through the finally block.
							if (chargeStateStringL != null && !"".equals(chargeStateStringL.trim())) {
								chargeStateL = Integer.parseInt(chargeStateStringL.trim());
							}
							
							profileDetailsL = textFileParserL.parse(fileToBeParsedL, chargeStateL);
							
							// On success the list slots 0 and 1 are replaced by empty lists and
							// the data travels in profileDetailsL; on failure the path is logged,
							// but the entry is still annotated below.
							if (profileDetailsL != null) {
								
								mzIntensityVectorL.set(0, new ArrayList());
								mzIntensityVectorL.set(1, new ArrayList());
								
							} else {
								
								msgLogFileList.add(fileToBeParsedL.toString());
							}
							
							// A size-3 vector gets precursor and charge appended, while a size-4
							// vector has slot 3 replaced (the File, for this format) and the
							// charge appended; blank text becomes 0.0 or "0".
							if (mzIntensityVectorL.size() == 3) {
								
								if (precursorMzL != null && !"".equals(precursorMzL.trim())) {
									
									mzIntensityVectorL.add(new Double(precursorMzL));
									
								} else {
									
									mzIntensityVectorL.add(new Double(0));
									
								}
								
								if (chargeStateStringL != null && !"".equals(chargeStateStringL.trim())) {
									
									mzIntensityVectorL.add(chargeStateStringL);
									
								} else {
									
									mzIntensityVectorL.add("0");
									
								}
								
							} else if (mzIntensityVectorL.size() > 3) {
								
								if (precursorMzL != null && !"".equals(precursorMzL.trim())) {
									
									mzIntensityVectorL.set(3, new Double(precursorMzL));
									
								} else {
									
									mzIntensityVectorL.set(3, new Double(0));
									
								}

								if (chargeStateStringL != null && !"".equals(chargeStateStringL.trim())) {
									
									mzIntensityVectorL.add(chargeStateStringL);
									
								} else {
									
									mzIntensityVectorL.add("0");
									
								}
								
							}

							// Columns 4 and 5 hold the second precursor and charge; appending them
							// and then the MS level gives eight slots in all for a size-4 vector.
							precursorMzL = (String) tableModel.getValueAt(i, 4);
							chargeStateStringL = (String) tableModel.getValueAt(i, 5);

							if (precursorMzL != null && !"".equals(precursorMzL.trim())) {
								
								mzIntensityVectorL.add(new Double(precursorMzL));
								
							} else {
								
								mzIntensityVectorL.add(new Double(0));
								
							}

							if (chargeStateStringL != null && !"".equals(chargeStateStringL.trim())) {
								
								mzIntensityVectorL.add(chargeStateStringL);
								
							} else {
								
								mzIntensityVectorL.add("0");
								
							}
							
							mzIntensityVectorL.add(msLevelL);
							
						}
						
						// Only the last entry's parse result decides whether the row is stored,
						// and addText receives the entry under key "1".
						if (profileDetailsL != null) {
							
							int successfullyAddedProfileNoL = msProfileModuleL.addText(
									(Vector) newProfileMapL.get("1"),
									profileNoL, profileDetailsL);
							
							// A non-negative result is the stored number and becomes the base for
							// the next row.
							if (successfullyAddedProfileNoL > -1) {
								
								successfullyAddedProfileNoListL.add(new Integer(successfullyAddedProfileNoL));
								profileNoL = successfullyAddedProfileNoL;
								
							}
						}
					}

					// With several rows the bar shows rows done and the text names the next row,
					// e.g. after row 0 of 3 the value is 1 and the text says "Loading 2 out of 3
					// profiles...".
					if (profilesCount > 1) {
						
						slProgressBarDlg.setProgressBarValue(countL);
						slProgressBarDlg.setMessage("Loading " + (++countL)
								+ " out of " + profilesCount + " profiles...");
						
					} else {
						
						slProgressBarDlg.setProgressBarValue(++countL);
						
					}
				}

				// Sort the successfullyAddedProfileNoList
				Collections.sort(successfullyAddedProfileNoListL);

				slProgressBarDlg.setMessage(MSGBundle
						.getValue("LOADING_PROFILES_IN_TREE"));
				// The tree receives the numbers sorted ascending; the format 7 branch uses the
				// same tree call.
				topFrame.getProjectGUIPanel().getProjectTreePanel()
						.addTextT2DProfilesInTree(successfullyAddedProfileNoListL);
				slProgressBarDlg.enableStopOrCloseButton();

			} else if (selectedFileFormat == 7) {

				// Format 7: pass one read only precursors, so each confirmed T2D file is parsed
				// again here for its full data.
				List successfullyAddedProfileNoListL = new ArrayList();
				slProgressBarDlg.setProgressBarMaxValue(profilesCount);

				final int loadProfilesDialogCheckBoxColumnL = 3;
				final int msLevelTwoL = 2;
				final int msLevelOneL = 1;
				// Column 8 holds the T2D file name with its extension, stored by
				// addToT2DRowVector.
				final int loadProfilesDialogT2dFileNameHiddenColumnL = 8;

				Map newProfileMapL = null;
				Map profileMapL = null;
				int profileNoL = 0;
				String precursorMzL = "";
				String chargeStateL = "";
				String t2dFileNameToBeLoadedL = "";
				// Directory and extension come from the first selected file, so every T2D row is
				// reopened from that directory: for "/data/s1.ext" the directory is "/data" and
				// the extension ".ext".
				String fileSeparatorL = System.getProperty("file.separator");
				String fileDirectoryAddressL = "";
				String fileExtensionL = "";

				if (multipleFileArray.length > 0) {
					
					String filePathL = multipleFileArray[0].toString();
					fileDirectoryAddressL = filePathL.substring(0,
							filePathL.lastIndexOf(fileSeparatorL));
					fileExtensionL = filePathL.substring(filePathL.lastIndexOf("."));
				}

				Vector mzIntensityVectorL = null;
				Vector newMByZIntensityVectorL = null;

				/*
				 * Get the last profile no of profile
				 */
				try {
					profileNoL = msProfileModuleL.lastProfileNo();
				} catch (SQLException theException) {
					theException.printStackTrace();
				}

				String profileNameL = "";
				T2DFileParser t2dFileParserL = null;
				int msLevelL = 0;
				for (int i = 0; i < profilesCount; i++) {
					t2dFileParserL = new T2DFileParser();
					newProfileMapL = (Map) t2dFileParserL.parse(new File(
									fileDirectoryAddressL + fileSeparatorL
											+ (String) tableModel.getValueAt(i, loadProfilesDialogT2dFileNameHiddenColumnL)));

					// Column 7 is the pass-one map whose vectors receive the parsed lists; both
					// maps use keys "1" to "n" and are paired by key.
					profileMapL = (Map) tableModel.getValueAt(i, 7);
					boolean isFileParsedSuccessfullyL = false;

					if ((Boolean) tableModel.getValueAt(i, loadProfilesDialogCheckBoxColumnL)) {
						
						msLevelL = msLevelTwoL;
						
					} else {
						
						msLevelL = msLevelOneL;
						
					}

					// When either map is missing, the file path is logged and nothing is stored
					// for the row.
					if (profileMapL != null && newProfileMapL != null) {

						profileNameL = (String) tableModel.getValueAt(i, 0);
						precursorMzL = (String) tableModel.getValueAt(i, 1);
						chargeStateL = (String) tableModel.getValueAt(i, 2);

						for (int indexL = 0; indexL < profileMapL.size(); indexL++) {

							mzIntensityVectorL = (Vector) profileMapL
									.get(String.valueOf(indexL + 1));
							newMByZIntensityVectorL = (Vector) newProfileMapL
									.get(String.valueOf(indexL + 1));

							// Slots 0 and 1 take the freshly parsed lists, replacing the empty
							// lists from pass one.
							mzIntensityVectorL.set(0, newMByZIntensityVectorL.get(0));
							mzIntensityVectorL.set(1,newMByZIntensityVectorL.get(1));
							// Slot 2 holds the name without extension, as set by
							// updateT2dMsProfileMap; it is kept for the failure log.
							t2dFileNameToBeLoadedL = mzIntensityVectorL.get(2).toString();
							isFileParsedSuccessfullyL = true;
							
							
							// Same annotation as the format 4 branch: first precursor and charge,
							// then columns 4 and 5, then the MS level.
							if (mzIntensityVectorL.size() == 3) {
								
								if (precursorMzL != null && !"".equals(precursorMzL.trim())) {
									
									mzIntensityVectorL.add(new Double(precursorMzL));									
								} else {
									
									mzIntensityVectorL.add(new Double(0));									
								}

								if (chargeStateL != null && !"".equals(chargeStateL.trim())) {
									
									mzIntensityVectorL.add(chargeStateL);
									
								} else {
									
									mzIntensityVectorL.add("0");
									
								}
								
							} else if (mzIntensityVectorL.size() > 3) {
								
								if (precursorMzL != null && !"".equals(precursorMzL.trim())) {
									
									mzIntensityVectorL.set(3, new Double(precursorMzL));
									
								} else {
									
									mzIntensityVectorL.set(3, new Double(0));
								}

								if (chargeStateL != null && !"".equals(chargeStateL.trim())) {
									
									mzIntensityVectorL.add(chargeStateL);
									
								} else {
									
									mzIntensityVectorL.add("0");
									
								}
							}

							precursorMzL = (String) tableModel.getValueAt(i, 4);
							chargeStateL = (String) tableModel.getValueAt(i, 5);

							if (precursorMzL != null && !"".equals(precursorMzL.trim())) {
								
								mzIntensityVectorL.add(new Double(precursorMzL));
								
							} else {
								
								mzIntensityVectorL.add(new Double(0));
								
							}

							if (chargeStateL != null && !"".equals(chargeStateL.trim())) {
								
								mzIntensityVectorL.add(chargeStateL);
								
							} else {
								
								mzIntensityVectorL.add("0");
							}
							
							mzIntensityVectorL.add(msLevelL);
							
						}
						
						// Stored only when at least one entry was paired.
						if (isFileParsedSuccessfullyL) {
							
							int successfullyAddedProfileNoL = msProfileModuleL
									.addT2D(profileMapL, profileNoL,
											selectedFileFormat, loadScansSpecifyRangeParams);

							if (successfullyAddedProfileNoL == -1) {
								
								// The extension from the first file is added back to rebuild the
								// path, e.g. "/data" + separator + "s1" + ".ext".
								msgLogFileList.add(fileDirectoryAddressL
										+ fileSeparatorL
										+ t2dFileNameToBeLoadedL
										+ fileExtensionL);
							}

							if (successfullyAddedProfileNoL > -1) {
								
								successfullyAddedProfileNoListL
										.add(new Integer(
												successfullyAddedProfileNoL));
								profileNoL = successfullyAddedProfileNoL;
							}
						}

					} else {
						
						msgLogFileList.add(fileDirectoryAddressL
								+ fileSeparatorL
								+ (String) tableModel.getValueAt(i, loadProfilesDialogT2dFileNameHiddenColumnL));
						
					}

					if (profilesCount > 1) {
						
						slProgressBarDlg.setProgressBarValue(countL);
						slProgressBarDlg.setMessage("Loading " + (++countL)
								+ " out of " + profilesCount + " profiles...");
						
					} else {
						
						slProgressBarDlg.setProgressBarValue(++countL);
						
					}

					// References are cleared per row, so one file's parsed data need not stay
					// reachable while the next file is parsed.
					newProfileMapL = null;
					profileMapL = null;
					mzIntensityVectorL = null;
					newMByZIntensityVectorL = null;
					t2dFileParserL = null;
				}

				Collections.sort(successfullyAddedProfileNoListL);

				slProgressBarDlg.setMessage(MSGBundle
						.getValue("LOADING_PROFILES_IN_TREE"));
				topFrame.getProjectGUIPanel().getProjectTreePanel()
						.addTextT2DProfilesInTree(successfullyAddedProfileNoListL);
				slProgressBarDlg.enableStopOrCloseButton();

			} else if (selectedFileFormat == 3) {
				
				// Format 3: rows are grouped by source file name, and the TreeMap hands each file
				// to addXls once, in name order.
				Map setOfSelectedFilesL = new TreeMap();

				Map newProfileMapL = null;
				XlsData childXlsDataObjL = null;
				String selectedFileL = "";
				String precursorIonL = "";
				String chargeStateL = "";
				List listL = null;

				for (int i = 0; i < profilesCount; i++) {

					// Column 6 is the file's whole sheet map and column 7 one XlsData inside it,
					// the same objects addXlsRowVector put there, so the settings below change the
					// map that gets stored.
					newProfileMapL = (Map) tableModel.getValueAt(i, 6);
					childXlsDataObjL = (XlsData) tableModel.getValueAt(i, 7);
					selectedFileL = childXlsDataObjL.getFileName();

					precursorIonL = (String) tableModel.getValueAt(i, 1);
					// The precursor text is parsed only when it is not blank.
					if (precursorIonL != null && !"".equals(precursorIonL.trim()))
						childXlsDataObjL
								.setPrecursorMbyZ(Float
										.parseFloat(precursorIonL.trim()));

					// A blank charge is stored as a one-item list holding 0.
					chargeStateL = (String) tableModel.getValueAt(i, 2);
					listL = new ArrayList();
					if (chargeStateL != null && !"".equals((chargeStateL.trim())))
						listL.add(new Integer(chargeStateL.trim()));
					else
						listL.add(new Integer(0));
					childXlsDataObjL.setChargeList(listL);

					// An unchecked box leaves the MS level the reader set.
					if ((Boolean) tableModel.getValueAt(i, 3)) {
						childXlsDataObjL.setMSLevel(2);
					}

					// All rows of one file refer to the same map, so replacing the entry still
					// leaves one map per file.
					if (setOfSelectedFilesL.containsKey(selectedFileL)) {
						setOfSelectedFilesL.remove(selectedFileL);
						setOfSelectedFilesL.put(selectedFileL, newProfileMapL);
					} else {
						setOfSelectedFilesL.put(selectedFileL, newProfileMapL);
					}
				}

				Iterator iteratorL = setOfSelectedFilesL.keySet().iterator();
				slProgressBarDlg.setProgressBarMaxValue(setOfSelectedFilesL.size());
				List successfullyAddedProfileNoListsListL = new ArrayList();
				List tempProfileNoListL = null;

				while (iteratorL.hasNext()) {
					selectedFileL = (String) iteratorL.next();
					// The text uses the count before the increment, so the first file reads
					// "Loading 1 out of n files...".
					slProgressBarDlg.setMessage("Loading " + (countL++)
							+ " out of " + setOfSelectedFilesL.size()
							+ " files...");

					// addXls returns the numbers stored for the file; the list of these lists goes
					// to addProfilesInTree.
					tempProfileNoListL = msProfileModuleL.addXls(
							(Map) setOfSelectedFilesL.get(selectedFileL),
							selectedFileL);
					successfullyAddedProfileNoListsListL.add(tempProfileNoListL);
					slProgressBarDlg.setProgressBarValue(countL);
				}

				slProgressBarDlg.setMessage(MSGBundle
						.getValue("LOADING_PROFILES_IN_TREE"));
				topFrame.getProjectGUIPanel().getProjectTreePanel()
						.addProfilesInTree(successfullyAddedProfileNoListsListL);
				slProgressBarDlg.enableStopOrCloseButton();
			}
			} finally {
				slProgressBarDlg.dispose();
			}
		}
	}

	/**
	 * Handles one file of pass one: picks a parser by format, prepares or parses the profile map,
	 * records failures and sheet errors, turns the map into table rows through addToDatabase or
	 * updateT2dMsProfileMap, and advances the progress bar.
	 */
	private class ParserClass {
		private File defaultPath;
		private Parser parser;
		private int fileFormat;
		private int fileIndex = -1;
		private int maxProfileNo = -1;
		private String selectedFileName;
		private SLProgressBarDlg slProgressBarDlg;
		private List toBeAddedInTreePklProfileNoListsList;

		public ParserClass(SLProgressBarDlg slProgressBarDlg, File defaultPath,
						   int fileFormat, int fileIndex, int maxProfileNo,
						   String selectedFileName) {
			this.defaultPath = defaultPath;
			this.fileFormat = fileFormat;
			this.fileIndex = fileIndex;
			this.maxProfileNo = maxProfileNo;
			this.selectedFileName = selectedFileName;
			this.slProgressBarDlg = slProgressBarDlg;
		}

		public ParserClass(SLProgressBarDlg slProgressBarDlg, File defaultPath,
						   int fileFormat, int fileIndex, int maxProfileNo,
						   String selectedFileName,
						   List toBeAddedInTreePklProfileNoListsList) {
			this.defaultPath = defaultPath;
			this.fileFormat = fileFormat;
			this.fileIndex = fileIndex;
			this.maxProfileNo = maxProfileNo;
			this.selectedFileName = selectedFileName;
			this.slProgressBarDlg = slProgressBarDlg;
			this.toBeAddedInTreePklProfileNoListsList = toBeAddedInTreePklProfileNoListsList;
		}

		private void execute() {

			try {

				boolean isSuccess = true;

				// The parser is cast later to XlsFileReader for format 3 and to T2DFileParser for
				// format 7.
				if (fileFormat == 3)
					parser = ParserFactory.getParser(3);

				else if (fileFormat == 4)
					parser = ParserFactory.getParser(4);
				else if (fileFormat == 7)
					parser = ParserFactory.getParser(7);
				// A stop chosen by now returns before the file is read; the return also skips the
				// progress step and the completion block at the end.
				if (slProgressBarDlg.getOption() == 2)
					return;

				Map msProfileMapL = null;

				// Text files are not read here: the map only carries empty lists, the file name
				// and the File, and LoadProfilesThread parses the file after confirmation.
				if (fileFormat == 4) {
					
					msProfileMapL = new HashMap();
					Vector massToChargeAndIntensityVctrL = new Vector();
					massToChargeAndIntensityVctrL.add(new ArrayList());
					massToChargeAndIntensityVctrL.add(new ArrayList());
					massToChargeAndIntensityVctrL.add(defaultPath.getName());
					massToChargeAndIntensityVctrL.add(defaultPath);
					msProfileMapL.put("1", massToChargeAndIntensityVctrL);
					
					
				} else if (fileFormat == 7) {
					
					// For T2D only the precursor is read now; a negative value leaves the map
					// null, which is logged below as a failure.
					double precursorMzL = ((Double) ((T2DFileParser) parser).parsePrecursorMZ(defaultPath)).doubleValue();
					if (precursorMzL >= 0) {
						msProfileMapL = new HashMap();
						Vector massToChargeAndIntensityVctrL = new Vector();
						massToChargeAndIntensityVctrL.add(new ArrayList());
						massToChargeAndIntensityVctrL.add(new ArrayList());
						massToChargeAndIntensityVctrL.add(defaultPath.getName());
						massToChargeAndIntensityVctrL.add(new Double(precursorMzL));
						msProfileMapL.put("1", massToChargeAndIntensityVctrL);
					}
					
				} else {
					
					// For Xls the map goes from a parent sheet number (Integer) to a list of
					// XlsData.
					msProfileMapL = (Map) parser.parse(defaultPath);
					
				}

				List allXlsDataListL = new ArrayList();
				// Outside an open project the user picks one profile from all sheets of the file.
				if (!isOpen && msProfileMapL != null
						&& fileFormat == 3
						&& msProfileMapL.keySet().size() >= 1) {

					ArrayList profileNameListL = new ArrayList();
					Iterator iteratorL = msProfileMapL.keySet().iterator();
					Integer parentNoL = null;
					List xlsDataListL = null;
					int indexL = 0;
					while (iteratorL.hasNext()) {
						parentNoL = (Integer) iteratorL.next();
						xlsDataListL = (ArrayList) msProfileMapL.get(parentNoL);
						for (indexL = 0; indexL < xlsDataListL.size(); indexL++)
							profileNameListL
									.add(((XlsData) xlsDataListL.get(indexL))
											.getProfileName());
						allXlsDataListL.addAll(xlsDataListL);
					}

					XlsProfileChooser xlsProfileChooserL = new XlsProfileChooser(
							topFrame, profileNameListL.toArray());
					xlsProfileChooserL.show();
					int selectedProfileNoL = xlsProfileChooserL.getChoseProfile();
					// -1 means no choice; the file is then skipped with no log entry and no
					// progress step.
					if (selectedProfileNoL == -1) {
						xlsProfileChooserL.dispose();
						return;
					}

					// The chosen index counts across all sheets in the map's iteration order, the
					// same order the names were listed in; the map is then cut down to that one
					// profile under its parent number.
					XlsData xlsDataL = (XlsData) allXlsDataListL.get(selectedProfileNoL);
					msProfileMapL.clear();
					List listL = new ArrayList(1);
					listL.add(xlsDataL);
					msProfileMapL.put(new Integer(xlsDataL.getParentNo()), listL);
					slProgressBarDlg.setVisible(true);
				}

				// A null Xls map is logged by the bare file name, while text and T2D failures
				// below are logged by full path.
				if (msProfileMapL == null
						&& fileFormat == 3) {
					isSuccess = false;
					msgLogFileList.add(selectedFileName);
				}
				// Sheet errors are recorded only in an open project or when no map with entries
				// came back for the file.
				if (fileFormat == 3
						&& !((XlsFileReader) parser).getErrorSheetList()
								.isEmpty()) {
					if (isOpen || msProfileMapL == null || !(msProfileMapL.size() > 0)) {
						fileErrorSheetMap
								.put(selectedFileName,
										((XlsFileReader) parser)
												.getErrorSheetList());
					}
				}

				if (fileFormat == 3
						&& !((XlsFileReader) parser)
								.getSheetNameNotAllowedList().isEmpty()) {
					if (isOpen || msProfileMapL == null || !(msProfileMapL.size() > 0)) {
						errorSheetNameMap.put(
								selectedFileName,
								((XlsFileReader) parser)
										.getSheetNameNotAllowedList());
					}
				}
				if ((msProfileMapL == null)
						&& (fileFormat == 4 || fileFormat == 7)) {
					isSuccess = false;
					msgLogFileList.add(defaultPath.toString());
				}

				// E.g. base 45 and file index 2 give profile number 47; files skipped earlier
				// still use up their index.
				int profileNoL = maxProfileNo + fileIndex;

				if (this.slProgressBarDlg.getOption() == 2)
					return;
				// Format 3 passes !isOpen as the Xls-selected flag; format 7 goes through the T2D
				// name check, which also keeps the file name for pass two.
				if (isSuccess) {

					if (fileFormat == 3) {

						addToDatabase(msProfileMapL, fileFormat, !isOpen,
								selectedFileName, profileNoL);
						
					} else if (fileFormat == 7) {
						
						updateT2dMsProfileMap(msProfileMapL, defaultPath.getName(), profileNoL);
						
					} else {
						
						addToDatabase(msProfileMapL, fileFormat, false, "",	profileNoL);
						
					}
					// addedInDb counts only files that reach this point, so skipped or failed
					// files do not advance the text.
					if (fileIndex < multipleFileArray.length) {
						
						this.slProgressBarDlg.setMessage("Loading "	+ addedInDb++ + " out of " + multipleFileArray.length + " files...");
						
					}
				}
				msProfileMapL = null;
				// Every file that gets this far advances the bar by one, whether or not it
				// produced rows.
				this.slProgressBarDlg.setProgressBarValue(this.slProgressBarDlg.getProgressBarValue() + 1);
				
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			// Sits after the try, so it also runs after a caught exception; when the bar reaches
			// the file count the dialog is finished, and the dialog's checkbox decides whether it
			// closes itself.
			if (this.slProgressBarDlg.getProgressBarValue() == multipleFileArray.length) {
				this.slProgressBarDlg.setProgressBarFinite();
				this.slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				this.slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if (this.slProgressBarDlg.getIsCheckBoxSelected()) {
					this.slProgressBarDlg.dispose();
				} else {
					this.slProgressBarDlg.enableStopOrCloseButton();
				}
			}
		}
	}

	/*
	 * This function will display the error msg log of all the txt files that
	 * has not been loaded to the database due to unknown error occurred during
	 * the parsing
	 */

	private void showMultipleFileTxtT2DMsgLog() {

		// Paths are joined one per line with no trailing newline.
		String profileListStringL = new String();
		for (int i = 0; i < msgLogFileList.size(); i++) {
			profileListStringL += (String) msgLogFileList.get(i);
			if (i != msgLogFileList.size() - 1) {
				profileListStringL += "\n";
			}
		}
		profileListStringL.trim();

		ViewLog viewLogL = new ViewLog(topFrame);

		// The shared message document is cleared first, so the log shows only this load's
		// failures.
		PApplication.itsMessageDoc.clear();
		PApplication.itsMessageDoc.insertNormalMsg(MSGBundle
				.getValue("ERROR_LOADING_PROFILES")
				+ "\n\n"
				+ profileListStringL
				+ "\n"
				+ MSGBundle.getValue("ERROR_LOADING_PROFILES_POSSIBLE_REASONS"));
		viewLogL.showLog(false);
	}

	/**
	 * Checks the names in a non-Xls map and adds rows for those that remain; Xls maps pass through
	 * unchanged. Returns 1 when rows were added, -2 when every entry was a duplicate, and 0 when
	 * the map was empty.
	 */
	private synchronized int addToDatabase(Map msProfileMap, int fileFormat,
			boolean isXlsFileSelected, String selectedFile, int profileNo) {
		Map msProfileMapL = msProfileMap;

		Map newProfileMapL = new LinkedHashMap();
		// The duplicate list is created only if still null and there is something to check.
		if (msProfileMapL.size() > 0 && alreadyExistProfileList == null) {
			alreadyExistProfileList = new ArrayList();
		}

		boolean isProfileAlreadyExistsL = false;
		int newMsCountL = msProfileMapL.size();
		int profileTypeL = 0;

		// For Xls maps the caller's map becomes the row map directly, with no name checks.
		if (isXlsFileSelected) {
			newProfileMapL = msProfileMap;
		} else if (fileFormat == 3) {
			newProfileMapL = msProfileMapL;
		} else {

			final int maxRenameLengthL = 300;
			// Format 8 is checked under profile type 12; other formats that reach the name check
			// use 0.
			final int wiffFileParserL = 8;
			final int t2dFileParserL = 7;
			if (fileFormat == wiffFileParserL)
				profileTypeL = 12;
			Vector mzIntensityVectorL = null;
			String profileNameL = "";

			// The bound is fixed before the loop because removing duplicates shrinks the map while
			// the keys still run from "1" to the original size.
			for (int i = 0; i < newMsCountL; i++) {

				mzIntensityVectorL = (Vector) msProfileMapL.get(String.valueOf(i + 1));
				profileNameL = mzIntensityVectorL.get(2).toString();
				// Cuts the extension at the last dot, e.g. "s1.raw.txt" becomes "s1.raw"; a name
				// without a dot makes substring throw, which ParserClass.execute catches.
				profileNameL = profileNameL.substring(0, profileNameL.lastIndexOf('.'));

				if (profileNameL.length() > maxRenameLengthL)
					profileNameL = profileNameL.substring(0, maxRenameLengthL);

				// Several entries from one file get suffixes, e.g. "scan" becomes "scan_1",
				// "scan_2"; formats 7 and 8 keep the plain name.
				if (msProfileMapL.size() > 1 && fileFormat != wiffFileParserL
						&& fileFormat != t2dFileParserL)
					profileNameL += "_" + (i + 1);

				mzIntensityVectorL.set(2, profileNameL);

				// A duplicate is logged, flagged and removed from the caller's map; a unique entry
				// is renumbered in order.
				if (fileFormat == t2dFileParserL) {

					if (!((MSProfileModule) topFrame.getProfileManager().getProfileModule()).isT2DProfileNameUnique(profileNameL)) {
						alreadyExistProfileList.add(profileNameL);
						isProfileAlreadyExistsL = true;
						msProfileMapL.remove(String.valueOf(i + 1));

					} else {

						// Renumbering keeps the keys consecutive: with entries 1, 2, 3 and 2 a
						// duplicate, the new map holds "1" (old 1) and "2" (old 3), which
						// addToRowVector's loop relies on.
						newProfileMapL.put(
								String.valueOf(newProfileMapL.size() + 1),
								mzIntensityVectorL);

					}
				} else if (((MSProfileModule) topFrame.getProfileManager().getProfileModule()).isNameUnique(profileNameL, profileTypeL) &&
						((MSProfileModule) topFrame.getProfileManager().getProfileModule()).isSortedXLSProfileNameUnique(profileNameL))
					newProfileMapL.put(String.valueOf(newProfileMapL.size() + 1),	mzIntensityVectorL);

				else {

					alreadyExistProfileList.add(profileNameL);
					isProfileAlreadyExistsL = true;
					msProfileMapL.remove(String.valueOf(i + 1));

				}
			}
		}

		// The caller's map, now without duplicates, decides the result, while the rows come from
		// the renumbered map.
		if (msProfileMapL.size() > 0) {

			if (fileFormat == 3)
				addXlsRowVector(newProfileMapL, selectedFile);
			else
				addToRowVector(newProfileMapL, profileNo, fileFormat);

			return 1;

		} else if (isProfileAlreadyExistsL) {
			return -2;
		}
		return 0;
	}

	private void addXlsRowVector(Map profileMap, String selectedFileName) {
		try {

		List sheetNoListL = new ArrayList(profileMap.keySet());
		Integer parentSheetNoL = null;
		ArrayList childXlsDataObjectListL = null;
		XlsData childXlsDataObjL = null;
		int countL = 0;
		Vector rowVectorL = null;

		for (int indexL = 0; indexL < sheetNoListL.size(); indexL++) {

			parentSheetNoL = (Integer) sheetNoListL.get(indexL);
			countL = 0;

			if (indexL >= sheetNoListL.size())
				return;

			childXlsDataObjectListL = (ArrayList) profileMap.get(parentSheetNoL);
			while (countL < childXlsDataObjectListL.size()) {

				childXlsDataObjL = (XlsData) childXlsDataObjectListL.get(countL);

				rowVectorL = new Vector();

				rowVectorL.add(selectedFileName + "_" + childXlsDataObjL.getProfileName());
				rowVectorL.add("");
				rowVectorL.add("");
				// Column 3, the MS level 2 checkbox, starts unchecked for Xls rows.
				rowVectorL.add(new Boolean(false));
				rowVectorL.add("");
				rowVectorL.add("");
				rowVectorL.add(profileMap);
				rowVectorL.add(childXlsDataObjL);
				itsProfileRowsVector.add(rowVectorL);
				
				countL++;
			}
		}
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}

	/**
	 * Builds eight-cell rows for LoadProfilesDialog: name, precursor, blank charge, checkbox,
	 * second precursor, blank second charge, profile number and the map.
	 */
	private void addToRowVector(Map newProfileMap, int profileNo, int fileFormat) {
		// One Vector is filled for all entries; with the single-entry maps built for formats 4 and
		// 7 this gives exactly one row.
		Vector rowVectorL = new Vector();
		Vector mzIntensityVectorL = null;
		String profileNameL = "";
		double precursorIonMzL = 0;

		for (int i = 0; i < newProfileMap.size(); i++) {

			mzIntensityVectorL = (Vector) newProfileMap.get(String.valueOf(i + 1));
			precursorIonMzL = 0.0;
			profileNameL = mzIntensityVectorL.get(2).toString();

			// For format 4 slot 3 holds the File, not a Double, so it is not read as a precursor.
			if (fileFormat != 4 &&
					mzIntensityVectorL.size() > 3) {
				precursorIonMzL = ((Double) mzIntensityVectorL.get(3)).doubleValue();
			}

			rowVectorL.add(profileNameL);
			// A precursor of 0 shows as a blank cell rather than "0.0".
			if (precursorIonMzL != 0)
				rowVectorL.add(precursorIonMzL + "");
			else
				rowVectorL.add("");
			rowVectorL.add("");

			// For format 7 the box is pre-checked when a positive precursor was read.
			if (fileFormat == 7) {
				
				if (precursorIonMzL > 0)
					rowVectorL.add(new Boolean(true));
				else
					rowVectorL.add(new Boolean(false));
				
			} else {
				
				rowVectorL.add(new Boolean(false));
			}
			
			if (precursorIonMzL != 0)
				rowVectorL.add(precursorIonMzL + "");
			else
				rowVectorL.add("");
			rowVectorL.add("");
			rowVectorL.add(new Integer(profileNo));
			rowVectorL.add(newProfileMap);

			itsProfileRowsVector.add(rowVectorL);

		}

	}

	/**
	 * T2D form of the name check: strips the extension, caps the name at 300 characters, drops
	 * names isT2DProfileNameUnique rejects and renumbers the rest, with no _n suffix; returns 1,
	 * -2 or 0 like addToDatabase.
	 */
	private synchronized int updateT2dMsProfileMap(Map msProfileMap, String selectedFileName, int theProfileNo) {

		Map msProfileMapL = msProfileMap;
		Map newProfileMapL = new LinkedHashMap();

		if (msProfileMapL.size() > 0 && alreadyExistProfileList == null) {
			alreadyExistProfileList = new ArrayList();
		}

		boolean isProfileAlreadyExistsL = false;
		int newMsCountL = msProfileMapL.size();

		final int maxRenameLengthL = 300;

		Vector mzIntensityVectorL = null;
		String profileNameL = "";

		// The bound is fixed before removals, as in addToDatabase.
		for (int i = 0; i < newMsCountL; i++) {

			mzIntensityVectorL = (Vector) msProfileMapL
					.get(String.valueOf(i + 1));
			profileNameL = mzIntensityVectorL.get(2).toString();
			profileNameL = profileNameL.substring(0,
					profileNameL.lastIndexOf('.'));

			if (profileNameL.length() > maxRenameLengthL)
				profileNameL = profileNameL.substring(0, maxRenameLengthL);

			mzIntensityVectorL.set(2, profileNameL);

			if (!((MSProfileModule) topFrame.getProfileManager()
					.getProfileModule()).isT2DProfileNameUnique(profileNameL)) {
				alreadyExistProfileList.add(profileNameL);
				isProfileAlreadyExistsL = true;
				msProfileMapL.remove(String.valueOf(i + 1));
			} else {
				newProfileMapL.put(
						String.valueOf(newProfileMapL.size() + 1),
						mzIntensityVectorL);
			}
		}

		// Rows are added only if something survived the check.
		if (msProfileMapL.size() > 0) {
			addToT2DRowVector(newProfileMapL, theProfileNo, selectedFileName);

			return 1;
		} else if (isProfileAlreadyExistsL)
			return -2;
		else
			return 0;
	}

	/**
	 * Same cells as addToRowVector plus a ninth holding the file name with extension, which pass
	 * two needs to reopen the file.
	 */
	private void addToT2DRowVector(Map newProfileMap, int profileNo, String selectedFileName) {
		Vector rowVectorL = new Vector();
		Vector mzIntensityVectorL = null;
		String profileNameL = "";
		double precursorIonMzL = 0;

		for (int i = 0; i < newProfileMap.size(); i++) {

			mzIntensityVectorL = (Vector) newProfileMap
					.get(String.valueOf(i + 1));
			precursorIonMzL = 0.0;
			profileNameL = mzIntensityVectorL.get(2).toString();

			if (mzIntensityVectorL.size() > 3)
				precursorIonMzL = ((Double) mzIntensityVectorL.get(3))
						.doubleValue();

			rowVectorL.add(profileNameL);
			if (precursorIonMzL != 0)
				rowVectorL.add(precursorIonMzL + "");
			else
				rowVectorL.add("");
			rowVectorL.add("");

			// A positive precursor pre-checks the MS level 2 box.
			if (precursorIonMzL > 0)
				rowVectorL.add(new Boolean(true));
			else
				rowVectorL.add(new Boolean(false));

			if (precursorIonMzL != 0)
				rowVectorL.add(precursorIonMzL + "");
			else
				rowVectorL.add("");
			rowVectorL.add("");
			rowVectorL.add(new Integer(profileNo));
			rowVectorL.add(newProfileMap);
			rowVectorL.add(selectedFileName);

			itsProfileRowsVector.add(rowVectorL);
		}
	}

	/*
	 * displays the error message for XLS file loading.
	 */
	private void showXlsErrorLog() {

		// Joins up to three sections (existing names, error sheets, refused sheet names) into one
		// message for the shared log window.
		String aProfileListStr = "";

		if (alreadyExistProfileList.size() > 0) {
			aProfileListStr += showMessageLog();
		}
		if (fileErrorSheetMap.size() > 0) {
			// A blank line separates the first two sections.
			if (!aProfileListStr.equals("")) {
				aProfileListStr += "\n\n";
			}
			// The error sheet text is built by the profile manager, with an empty map as its third
			// argument.
			aProfileListStr += topFrame.getProfileManager()
					.showErrorSheetLog(true, fileErrorSheetMap, new LinkedHashMap());
		}
		if (errorSheetNameMap.size() > 0) {
			// When text is already present, the whole text gains a leading newline and a blank
			// line before the third section.
			if (!aProfileListStr.equals("")) {
				aProfileListStr = "\n" + aProfileListStr + "\n\n";
			}
			aProfileListStr += showErrorSheetNameLog();
		}

		ViewLog aVLObj = new ViewLog(topFrame);

		PApplication.itsMessageDoc.clear();
		PApplication.itsMessageDoc.insertNormalMsg(aProfileListStr);
		aVLObj.showLog(false);
	}

	/*
	 * This function returns the messages to be displayed in the viewlog
	 */
	private String showMessageLog() {

		// Names are joined with commas, e.g. [a, b] builds " a, b", trimmed to "a, b", and placed
		// under the bundle's header line.
		String aProfileListStr = new String();
		for (int i = 0; i < alreadyExistProfileList.size(); i++) {
			aProfileListStr += " "
					+ (String) alreadyExistProfileList.get(i);
			if (i != alreadyExistProfileList.size() - 1) {
				aProfileListStr += ",";
			}
		}

		aProfileListStr = aProfileListStr.trim();
		aProfileListStr = (MSGBundle.getValue("FOLLOWING_PROFILES_EXISTS"))
				+ "\n" + aProfileListStr;

		return aProfileListStr;
	}

	/**
	 * Needs a non-empty errorSheetNameMap, as showXlsErrorLog checks: the final cut removes the
	 * trailing " ," each file adds and would throw on an empty string.
	 */
	private String showErrorSheetNameLog() {
		String aProfileListStr = new String("");

		Iterator aIt = errorSheetNameMap.keySet().iterator();
		while (aIt.hasNext()) {
			String aErrorFileName = (String) aIt.next();
			// Each file's text is prefixed by a space and appended after what came before.
			aProfileListStr = " " + aProfileListStr + aErrorFileName
					+ " has sheet(s) with name(s) :";
			List aErrorSheetList = (ArrayList) errorSheetNameMap
					.get(aErrorFileName);

			for (int i = 0; i < aErrorSheetList.size(); i++) {
				aProfileListStr += " " + (String) aErrorSheetList.get(i);
				if (i != aErrorSheetList.size() - 1) {
					aProfileListStr += ",";
				}
			}
			aProfileListStr += " ,";
		}
		// E.g. file f with sheets a and b builds " f has sheet(s) with name(s) : a, b ,", and the
		// cut leaves " f has sheet(s) with name(s) : a, b" before the closing phrase.
		aProfileListStr = aProfileListStr.substring(0,
				aProfileListStr.length() - 2);
		aProfileListStr += " which is not allowed.";
		aProfileListStr.trim();
		return aProfileListStr;
	}

	/**
	 * Empties and nulls every collection; only alreadyExistProfileList is created again (by the
	 * pass-one worker), so the other fields stay null and this instance cannot run another load.
	 */
	private void clear() {
		if (itsProfileRowsVector != null) {
			itsProfileRowsVector.clear();
			itsProfileRowsVector = null;
		}
		
		if (msgLogFileList != null) {
			msgLogFileList.clear();
			msgLogFileList = null;
		}
		
		if (fileErrorSheetMap != null) {
			fileErrorSheetMap.clear();
			fileErrorSheetMap = null;
		}
		
		if (alreadyExistProfileList != null) {
			alreadyExistProfileList.clear();
			alreadyExistProfileList = null;
		}
		
		if (errorSheetNameMap != null) {
			errorSheetNameMap.clear();
			errorSheetNameMap = null;
		}
	}

}
