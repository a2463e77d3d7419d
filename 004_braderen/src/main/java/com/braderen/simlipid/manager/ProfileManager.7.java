package com.braderen.simlipid.manager;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.control.WatersRawFileMZIntensityParser;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.data.WatersRawFileFunctionInfo;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.LoadScanSpecifyRangeDialog;
import com.braderen.simlipid.gui.LoadWatersRawFileScanDialog;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.LoadWaterRawFileUtil;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProfileManager extends AbstractManager {
	private TopFrame itsTopFrame;
	private ProfileModule itsProfileModule;
	private SLProgressBarDlg itsSLProgressBarDlg;
	private List watersQqQErrorFileList;

	/**
	 * Writes a two-line CSV with the header "ScanFrom,ScanTo" and one row giving the scan range to
	 * load for one sample in batch mode. The file is
	 * <user.dir>/<OUTPUT_FOLDER_NAME>/<fileName>_Selected.txt and is overwritten on each call.
	 */
	public void createSelectedDataFileForBatchMode(
			LoadScansSpecifyRangeParams loadScansSpecifyRangeParams,
			int totalScans, String fileName) {
		String userDirL = System.getProperty("user.dir");
		String fileSeparatorL = System.getProperty("file.separator");
		String outputFolderNameL = MenuBundle.getValue("OUTPUT_FOLDER_NAME");
		String outputTxtFilePathL = userDirL + fileSeparatorL
				+ outputFolderNameL + fileSeparatorL;
		outputTxtFilePathL += fileName + "_Selected" + ".txt";
		BufferedWriter bufferedWriterL;
		FileWriter fileWriter;
		// With no scan-number filter the range is 1..totalScans, so a total of 120 writes the row
		// "1,120".
		int scanNoFromL = 1;
		int scanNoToL = 0;
		try {
			fileWriter = new FileWriter(new File(outputTxtFilePathL));
			bufferedWriterL = new BufferedWriter(fileWriter);
			if (loadScansSpecifyRangeParams.getIsScanNo()) {
				scanNoFromL = loadScansSpecifyRangeParams.getScanNoFromValue();
				scanNoToL = loadScansSpecifyRangeParams.getScanNoToValue();
				// A reversed range is swapped so From never exceeds To. For example, From 10 and
				// To 3 is written as "3,10".
				if (scanNoFromL > scanNoToL) {
					scanNoFromL = loadScansSpecifyRangeParams.getScanNoToValue();
					scanNoToL = loadScansSpecifyRangeParams.getScanNoFromValue();
				}
			} else {
				scanNoToL = totalScans;
			}
			bufferedWriterL.write("ScanFrom,ScanTo\n");
			bufferedWriterL.write(scanNoFromL + "," + scanNoToL + "\n");
			fileWriter.flush();
			bufferedWriterL.flush();
			fileWriter.close();
			bufferedWriterL.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Parses only the first function of each selected file. It returns a six-element list whose
	 * order must match the index constants in SelWatersQqQMultipleSamplePrgBarClass: loaded
	 * profile numbers, max TIC lists, max BPI lists, profile numbers to add, per-file scan-number
	 * errors and the already-loaded flag.
	 */
	public List getSelectedScanDataList(SLProgressBarDlg theSLPrgBarDlg,
			Map functionMap, Set selFileNameSet,
			LoadScansSpecifyRangeParams loadScansSpecifyRangeParams,
			int totalScanCount, Map alreadySelectedFileFunctionMapL)
			throws Exception {

		List selectedScanDataList = new ArrayList();
		Iterator fileNameSetiteratorL = selFileNameSet.iterator();

		String underScoreFunctionL = MenuBundle.getValue("UNDERSCORE_FUNCTION");
		List aProfileNoToBeAddedList = new ArrayList();
		// This is replaced by each parser's last profile number as the files are processed.
		int aLastProfileNo = itsProfileModule.lastProfileNo();
		Map fileNameFunctionNameScanNoErrorMap = new LinkedHashMap();
		Map<String, ArrayList<Integer>> functionNameScanNoErrorMap = new LinkedHashMap();
		int aScanLoaded = 0;
		List loadedProfileNoList = new ArrayList();
		List maxBPIList = new ArrayList();
		List maxTICList = new ArrayList();
		WatersRawFileMZIntensityParser watersRawFileMZIntensityParserL;
		WatersRawFileFunctionInfo functionInfoL;
		List profileNoListTobeAdded = new ArrayList();
		functionMap.values().iterator();
		File aWaTersQqQTodata;
		boolean isAnyWatersQqQFileAlreadyLoaded = false;
		// Iterates over multiple files selected for file format waters raw
		while (fileNameSetiteratorL.hasNext()) {

			String aFileName = (String) fileNameSetiteratorL.next();
			Map fucntionForFileMapL = (Map) functionMap.get(aFileName);
			Iterator aIt = fucntionForFileMapL.keySet().iterator();

			Map alreadySelectedScanForFunctionMapL = (Map) alreadySelectedFileFunctionMapL
					.get(aFileName);
			// The map is reset per file so scan-number errors from one file never appear under
			// another file.
			functionNameScanNoErrorMap = new LinkedHashMap();
			// Only the first function of each sample is parsed
			if (aIt.hasNext()) {
				int aScanCount = 0;
				String functionNameL = (String) aIt.next();
				functionNameScanNoErrorMap = new LinkedHashMap();
				List selectedScanNolistForFunctionListL = (List) alreadySelectedScanForFunctionMapL
						.get(aFileName);

				functionInfoL = (WatersRawFileFunctionInfo) fucntionForFileMapL
								.get(functionNameL);

				// aScanLoaded carries the loaded-scan count from the previous file into the next
				// parser, so progress across files counts up against totalScanCount instead of
				// restarting.
				watersRawFileMZIntensityParserL = new WatersRawFileMZIntensityParser
										(loadScansSpecifyRangeParams,
								itsTopFrame, theSLPrgBarDlg, aScanCount,
								aScanLoaded, totalScanCount,
								selectedScanNolistForFunctionListL,
								functionInfoL.getScanList());

				// This is the per-file intermediate text file the parser reads. It is deleted
				// after parsing.
				aWaTersQqQTodata = new File(itsTopFrame.getOutputFolder()
						+ aFileName + underScoreFunctionL
						+ ".txt");

				watersRawFileMZIntensityParserL.parse(aWaTersQqQTodata);
				aScanCount = watersRawFileMZIntensityParserL.getLastCount();
				if (aWaTersQqQTodata.exists())
					aWaTersQqQTodata.delete();

				aLastProfileNo = watersRawFileMZIntensityParserL
						.getLastProfileNo();
				if (watersRawFileMZIntensityParserL
						.getProfileNoToBeAddedList() != null
						&& watersRawFileMZIntensityParserL
								.getProfileNoToBeAddedList().size() > 0) {
					aProfileNoToBeAddedList
							.addAll(watersRawFileMZIntensityParserL
									.getProfileNoToBeAddedList());
				}
				loadedProfileNoList.addAll(watersRawFileMZIntensityParserL
						.getSelectedProfileNoList());
				// One list is added per parsed file, so maxBPIList and maxTICList hold one entry
				// per file, in iteration order.
				maxBPIList.add(watersRawFileMZIntensityParserL
						.getMaxBPIListForSelectedScans());
				maxTICList.add(watersRawFileMZIntensityParserL
						.getMaxTICListForSelectedScans());

				// The flag is set only when this file has profiles to add and the parser also
				// reports an already-loaded selection.
				if (watersRawFileMZIntensityParserL
						.getProfileNoToBeAddedList().size() > 0
						&& watersRawFileMZIntensityParserL
								.isAnySelectedWatersQqQFileAlreadyLoaded()) {
					isAnyWatersQqQFileAlreadyLoaded = true;
				}
				if (watersRawFileMZIntensityParserL.getScanNoErrorList().size() > 0) {
					functionNameScanNoErrorMap.put(watersRawFileMZIntensityParserL.getLastFunctionName(),
							watersRawFileMZIntensityParserL.getScanNoErrorList());
				}
				if (watersRawFileMZIntensityParserL.getWatersQqQErrorList().size() > 0) {
					watersQqQErrorFileList.addAll(watersRawFileMZIntensityParserL.getWatersQqQErrorList());
				}
				aScanLoaded = watersRawFileMZIntensityParserL.getLoadedScanCount();
			}
			// Only files that produced scan-number errors get an entry, so an empty map means no
			// errors in any file.
			if(functionNameScanNoErrorMap.size() > 0){
				fileNameFunctionNameScanNoErrorMap.put(aFileName, functionNameScanNoErrorMap);
			}
		}
		itsTopFrame.getProfileManager().updateWaterQqQErrorFileList(watersQqQErrorFileList);
		profileNoListTobeAdded = aProfileNoToBeAddedList;
		// The add order defines the indexes 0 to 5 read back in run(). Reordering these lines
		// requires changing those constants too.
		selectedScanDataList.add(loadedProfileNoList);
		selectedScanDataList.add(maxTICList);
		selectedScanDataList.add(maxBPIList);
		selectedScanDataList.add(profileNoListTobeAdded);
		selectedScanDataList.add(fileNameFunctionNameScanNoErrorMap);
		// The flag is autoboxed to a Boolean, and run() casts it back.
		selectedScanDataList.add(isAnyWatersQqQFileAlreadyLoaded);
		return selectedScanDataList;
	}

	/**
	 * Runs a Waters QqQ load for one or more samples behind a progress dialog. The constructor
	 * chosen sets batch mode: the LoadWatersRawFileScanDialog form is interactive and the
	 * LoadScanSpecifyRangeDialog form is batch.
	 */
	private class SelWatersQqQMultipleSamplePrgBarClass implements Runnable {
		private Map selectedScanDataMap = null;
		private int fileFormat;
		private LoadWaterRawFileUtil loadWaterRawFileUtil;
		private LoadWatersRawFileScanDialog loadWatersRawFileScanDialog;
		private LoadScanSpecifyRangeDialog loadScanSpecifyRangeDialog;
		private boolean isBatchMode;
		private Set selFileNameSet;
		private int itsErrorVal = 0;
		private ArrayList<ArrayList> loadedProfileNoList;
		private ArrayList<ArrayList> maxTICList;
		private ArrayList<ArrayList> maxBPIList;
		private List<AverageProfilesParameters> averageProfilesParametersList;
		private List toBeAddedInTreeWaterQqQProfileNoListsList = new ArrayList();
		private Map functionMap;
		private List functionDataList;
		private boolean isAnyWatersQqQFileAlreadyLoaded;
		private Map fileNameSampleNameScanNoErrorMap;
		/**
		 * These indexes mirror the order in which getSelectedScanDataList builds its result list.
		 */
		private int LOADED_PROFILE_NO_LIST_INDEX = 0;
		private int MAX_TIC_LIST_INDEX = 1;
		private int MAX_BPI_LIST_INDEX = 2;
		private int PROFILENO_LIST_TO_BE_ADDED_INDEX = 3;
		private int FILENAME_SAMPLENAME_SCAN_NO_ERROR_MAP_INDEX = 4;
		private int SELECTED_WATER_FILE_ALREADY_LOADED = 5;

		public SelWatersQqQMultipleSamplePrgBarClass(int fileFormat,
				LoadWatersRawFileScanDialog loadWatersRawFileScanDialog,
				LoadWaterRawFileUtil loadWaterRawFileUtil, Set fileNameSet,
				String title, String messageLabel, Map functionMap) {
			this.fileFormat = fileFormat;
			selFileNameSet = fileNameSet;
			itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, title,
					messageLabel);
			this.loadWaterRawFileUtil = loadWaterRawFileUtil;
			this.loadWatersRawFileScanDialog = loadWatersRawFileScanDialog;
			this.functionMap = functionMap;
			isBatchMode = false;
		}

		public SelWatersQqQMultipleSamplePrgBarClass(int fileFormat,
				LoadScanSpecifyRangeDialog loadScanSpecifyRangeDialog,
				LoadWaterRawFileUtil loadWaterRawFileUtil, Set fileNameSet,
				String title, String messageLabel, Map functionMap) {
			this.fileFormat = fileFormat;
			selFileNameSet = fileNameSet;
			this.loadWaterRawFileUtil = loadWaterRawFileUtil;
			this.loadScanSpecifyRangeDialog = loadScanSpecifyRangeDialog;
			this.functionMap = functionMap;
			itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, title,
					messageLabel);
			isBatchMode = true;
			isAnyWatersQqQFileAlreadyLoaded = false;
		}

		@Override
		public void run() {
			int totalSelectedScanCountL;
			List aWiffProfileNoList = null;

			List aTempProfileNoList = null;
			boolean aIsAnyNewWiffProfileLoaded = false;

			try {
				itsSLProgressBarDlg.hideStopButton(false);
				Iterator aIt = selFileNameSet.iterator();
				totalSelectedScanCountL = 0;
				Map alreadySelectedFileFunctionMapL = new HashMap();
				int filteredScanCountL;

				Iterator fileNameSetiteratorL = selFileNameSet.iterator();

				// Scans are counted only for this file type. Otherwise the total stays 0 when
				// batch mode reaches generateWatersQqQFileData.
				if (itsTopFrame.isWatersOtherFile()) {
					boolean isDataToBeFilteredByScanNoL = false;
					filteredScanCountL = 0;
					if (isBatchMode	&& loadScanSpecifyRangeDialog.getloadScansSpecifyRangeParams().getIsScanNo()) {
						isDataToBeFilteredByScanNoL = true;
						if (loadScanSpecifyRangeDialog.getloadScansSpecifyRangeParams().getScanNoFromValue() <= loadScanSpecifyRangeDialog
										.getloadScansSpecifyRangeParams().getScanNoToValue()) {
							// The range is inclusive and order-independent. Both 5..9 and 9..5
							// give 5 scans.
							filteredScanCountL = loadScanSpecifyRangeDialog
									.getloadScansSpecifyRangeParams()
									.getScanNoToValue()
									- loadScanSpecifyRangeDialog
											.getloadScansSpecifyRangeParams()
											.getScanNoFromValue() + 1;
						} else {
							filteredScanCountL = loadScanSpecifyRangeDialog
									.getloadScansSpecifyRangeParams()
									.getScanNoFromValue()
									- loadScanSpecifyRangeDialog
											.getloadScansSpecifyRangeParams()
											.getScanNoToValue() + 1;
						}
					}
					while (fileNameSetiteratorL.hasNext()) {
						String fileNameL = (String) fileNameSetiteratorL.next();
						Map functionForFileMapL = (Map) functionMap
								.get(fileNameL);
						Iterator iteratorL = functionForFileMapL.keySet()
								.iterator();
						// The already-loaded scans are recorded per file so the later parse can
						// skip or flag scans already in the database.
						Map aAlreadyLoadedScanMap = ((MSProfileModule) itsTopFrame
								.getProfileManager().getProfileModule())
								.getAlreadyLoadedScansForWatersRaw(
										fileNameL,
										functionForFileMapL.keySet(),
										itsTopFrame.isWatersQqQFile(),
										functionForFileMapL);

						alreadySelectedFileFunctionMapL.put(fileNameL,
								aAlreadyLoadedScanMap);

						while (iteratorL.hasNext()) {

							int sizeL = ((WatersRawFileFunctionInfo) functionForFileMapL
									.get(iteratorL.next())).getScanList()
									.size();
							// Under a batch scan-number filter, every function adds the same
							// filtered count rather than the size of its own scan list.
							if (isBatchMode && isDataToBeFilteredByScanNoL)
								totalSelectedScanCountL += filteredScanCountL;
							else
								totalSelectedScanCountL += sizeL;
						}
					}
				}
				// Intermediate data is generated for every sample before anything is parsed. In
				// batch mode the selected-range file is written first for each sample.
				while (aIt.hasNext()) {

					String fileNameL = (String) aIt.next();

					boolean isCentroid;
					if (isBatchMode) {
						isCentroid = loadScanSpecifyRangeDialog
								.isCentroidData();
						createSelectedDataFileForBatchMode(
								loadScanSpecifyRangeDialog
										.getloadScansSpecifyRangeParams(),
								totalSelectedScanCountL, fileNameL);
					} else {
						isCentroid = loadWatersRawFileScanDialog
								.isCentroidData();
						// In interactive mode the dialog's selected count replaces the total
						// computed above.
						totalSelectedScanCountL = loadWatersRawFileScanDialog
								.getSelectedScanCount();
					}
					loadWaterRawFileUtil.generateWatersQqQFileData(fileNameL,
							totalSelectedScanCountL, isCentroid, isBatchMode);
				}
				if (isBatchMode) {
					functionDataList = getSelectedScanDataList(
							itsSLProgressBarDlg,
							functionMap,
							selFileNameSet,
							loadScanSpecifyRangeDialog
									.getloadScansSpecifyRangeParams(),
							totalSelectedScanCountL,
							alreadySelectedFileFunctionMapL);
					loadedProfileNoList = (ArrayList) functionDataList
							.get(LOADED_PROFILE_NO_LIST_INDEX);
					maxTICList = (ArrayList) functionDataList
							.get(MAX_TIC_LIST_INDEX);
					maxBPIList = (ArrayList) functionDataList
							.get(MAX_BPI_LIST_INDEX);
					aTempProfileNoList = (ArrayList) functionDataList
							.get(PROFILENO_LIST_TO_BE_ADDED_INDEX);

					fileNameSampleNameScanNoErrorMap = (Map) functionDataList
							.get(FILENAME_SAMPLENAME_SCAN_NO_ERROR_MAP_INDEX);

					averageProfilesParametersList = new ArrayList();
					averageProfilesParametersList
							.add(loadScanSpecifyRangeDialog
									.getaverageProfilesParameters());

					isAnyWatersQqQFileAlreadyLoaded = (Boolean) functionDataList
							.get(SELECTED_WATER_FILE_ALREADY_LOADED);

					// aIsAnyNewWiffProfileLoaded is only set here and is not read later in this
					// method.
					if (aTempProfileNoList.size() > 0) {
						aIsAnyNewWiffProfileLoaded = true;

						toBeAddedInTreeWaterQqQProfileNoListsList
								.addAll(aTempProfileNoList);

					}
					// When any selected file was already loaded, the list of profiles to add to
					// the tree is emptied, even if new profiles were found.
					if (isAnyWatersQqQFileAlreadyLoaded) {
						toBeAddedInTreeWaterQqQProfileNoListsList = new ArrayList();
					}
				} else {
					selectedScanDataMap = loadWatersRawFileScanDialog
							.getSelectedScanDataMap(
									alreadySelectedFileFunctionMapL,
									itsSLProgressBarDlg);
					aTempProfileNoList = loadWatersRawFileScanDialog
							.getProfileNoListTobeAdded();
					if (aTempProfileNoList.size() > 0) {
						aIsAnyNewWiffProfileLoaded = true;

						toBeAddedInTreeWaterQqQProfileNoListsList
								.addAll(aTempProfileNoList);

					}
					if (loadWatersRawFileScanDialog
							.isAnyWatersQqQFileAlreadyLoaded()) {
						toBeAddedInTreeWaterQqQProfileNoListsList = new ArrayList();
					}

					itsSLProgressBarDlg.disableStopOrCloseButton();
					itsSLProgressBarDlg.setMessage(MSGBundle.getValue(
							"LOADING_PROFILES_IN_TREE"));

					loadedProfileNoList = loadWatersRawFileScanDialog
							.getLoadedProfileNoList();
					maxTICList = loadWatersRawFileScanDialog.getMaxTICList();
					maxBPIList = loadWatersRawFileScanDialog.getMaxBPIList();
					averageProfilesParametersList = loadWatersRawFileScanDialog
							.getAverageProfileParameterList();
				}
			} catch (Exception theException) {
				theException.printStackTrace();
				selectedScanDataMap = null;
			}

			// The dialog closes itself when its check box is selected. Otherwise it stays open
			// with the close button enabled.
			itsSLProgressBarDlg.setProgressBarFinite();
			if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
				itsSLProgressBarDlg.dispose();
			} else {
				itsSLProgressBarDlg.enableStopOrCloseButton();
			}
		}

		public List<AverageProfilesParameters> getAverageProfileParameterList() {
			return averageProfilesParametersList;
		}

		public ArrayList<ArrayList> getMaxBPIList() {
			return maxBPIList;
		}

		public ArrayList<ArrayList> getMaxTICList() {
			return maxTICList;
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

		public Map getfileNameSampleNameScanNoErrorMap() {
			return fileNameSampleNameScanNoErrorMap;
		}

	}

}
