package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.Cycle;
import com.braderen.simlipid.data.Experiment;
import com.braderen.simlipid.data.Sample;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.LoadLcdScanDialog;
import com.braderen.simlipid.gui.LoadScanSpecifyRangeDialog;
import com.braderen.simlipid.gui.LoadWatersRawFileScanDialog;
import com.braderen.simlipid.gui.LoadWiffScanDialog;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.LoadLcdFileUtil;
import com.braderen.simlipid.utility.LoadWaterRawFileUtil;
import com.braderen.simlipid.utility.LoadWiffFileUtil;

import java.awt.Cursor;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ProfileManager extends AbstractManager {
	private TopFrame itsTopFrame;
	private String itsFolderLocation = "";
	private ProfileModule itsProfileModule;
	private SLProgressBarDlg itsSLProgressBarDlg;
	
	private List itsAlreadyExistProfileList = null;
	private List itsMSGLogFileList = new ArrayList();

	private List itsWiffErrorFileList;

	private boolean isOpen = false;

	private List lcdErrorFileList;

	private List watersQqQErrorFileList;
	


	private synchronized int updateT2DMSProfileMap(Map theMsProfileMap, String theSelFileName, int theProfileNo) {
		Map aMsProfileMap = theMsProfileMap;
		Map aNewProfileMap = new LinkedHashMap();
		// Create the list of already existing profile names
		if (aMsProfileMap.size() > 0 && itsAlreadyExistProfileList == null) {
			itsAlreadyExistProfileList = new ArrayList();
		}
		boolean aIsProfileAlreadyExists = false;
		int aNewMSCount = aMsProfileMap.size();
		int MAX_RENAME_LEN = 300;
		Vector aMByZIntensityVctr = null;
		String aProfileName = "";
		for(int i=0; i<aNewMSCount; i++) {
			// Profiles are looked up by the string keys "1", "2", ... up to the size at loop
			// start; removing an entry inside the loop does not change the bound because it was
			// captured before the loop. Every key in that range must be present, or get() returns
			// null and the next line throws.
			aMByZIntensityVctr = (Vector)aMsProfileMap.get(i + 1 + "");
			aProfileName = aMByZIntensityVctr.get(2).toString(); // Profile Name
			// Index 2 of each vector holds the file name; everything from the last '.' on is cut
			// off. A name with no '.' makes lastIndexOf return -1 and substring throw.
			aProfileName = aProfileName.substring(0, aProfileName.lastIndexOf('.'));
			// Accept only 300 character long profile names...
			if (aProfileName.length() > MAX_RENAME_LEN) {
				aProfileName = aProfileName.substring(0, MAX_RENAME_LEN);
			}
			aMByZIntensityVctr.set(2, aProfileName); // setting the profile name (extension removed from name)
			// If profile already exists then...
			if (! ((MSProfileModule)itsProfileModule).isT2DProfileNameUnique(aProfileName)) {
				// The list is created above only when the incoming map is non-empty, so it is
				// never null here, because the loop runs only for a non-empty map.
				itsAlreadyExistProfileList.add(aProfileName);
				aIsProfileAlreadyExists = true;
				aMsProfileMap.remove(i + 1 + "");
			} else {
				// Associating a new map with the profiles that should be created
				aNewProfileMap.put(aNewProfileMap.size() + 1 + "", aMByZIntensityVctr);
			}
		}
		// This checks the input map after duplicates were removed from it, so any remaining unique
		// profile leads to return 1, and aNewProfileMap is what gets added. The results are 1 when
		// something was added, -2 when every profile was a duplicate, and 0 for an empty input.
		if (aMsProfileMap.size() > 0) {
			addToT2DRowVector(aNewProfileMap, theProfileNo, theSelFileName);
			return 1;
		} else if(aIsProfileAlreadyExists) {
			return -2;
		}
		return 0;
	}
	
	private synchronized int addPKLFileToDatabase(Map theMsProfileMap, int theFileFormat) {
		// Only format 9 is written as PKL data, and any other format is ignored. The result is 1
		// whatever happens.
		if (theMsProfileMap.size() > 0 && theFileFormat == 9) {
			addPKLDataToRowVector(theMsProfileMap);
		}
		return 1;
	}

	
	public Vector getAllProfilesVctr() {
		Vector aProfileVctrForTree = new Vector();
		try {
			// On any failure the empty vector created above is returned, so callers never get null
			// from this path.
			aProfileVctrForTree = itsProfileModule.getAllProfileNodesVector();
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aProfileVctrForTree;
	}
	
	public int getAllProfilesVctrSize() {
		try {
			// A database error is reported as 0 profiles.
			return itsProfileModule.getTotalPrjMSProfiles();
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return 0;
	}
	
	public Vector getAllDatabaseSearchNodesVector() {
		Vector aSeqVctrForTree = new Vector();
		try {
			aSeqVctrForTree = itsProfileModule.getDataBaseSearchInfo();
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aSeqVctrForTree;
	}
	
	public Vector getAllProcessedDataProfileTreeVector() {
		Vector aSeqVctrForTree = new Vector();
		try {
			aSeqVctrForTree = ((MSProfileModule)itsProfileModule).getProcessedDataProfileTreeInfo();
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aSeqVctrForTree;
	}
	
	public Vector getAllLipidQuantitationProfileTreeVector() {
		Vector aSeqVctrForTree = new Vector();
		try {
			aSeqVctrForTree = ((MSProfileModule)itsProfileModule).getIsotopicRatioDistTreeInfo();
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aSeqVctrForTree;
	}

	/**
	 * The returned list is positional. Element 0 is -1 when no scan data was found, 1 when parsing
	 * ran, and the list is empty when the user cancelled. After a successful parse it holds the
	 * profile numbers, max TIC, max BPI, average profile parameters, tree profile numbers and the
	 * file/sample/scan map, in that order.
	 */
	private List showWiffSampleDialog(Map theSampleVectorMap, String theScanFilePath, int theScanFileType, String theHelpFileName, int theFileFormat, Map theCycleExpVectorMap) {
		HashMap aCycleExpVectorMap = (HashMap) theCycleExpVectorMap;
		HashMap aSampleVectorMap = (HashMap)theSampleVectorMap;		
		String aScanFilePath = theScanFilePath;
		int aScanFileType =  theScanFileType;
		String aHelpFileName = theHelpFileName;
		int aFileFormat = theFileFormat;
		int aIsSpectrumDlgShown = 0;
		
		// load the Wiff file, display it to the user for scan selection.
		LoadWiffFileUtil aLoadWiffFileUtil = new LoadWiffFileUtil(itsTopFrame, 
				  																			 aSampleVectorMap,
				  																			 aCycleExpVectorMap,
				  																			 aScanFilePath,
				  																			 aScanFileType, itsFolderLocation);
		
		LoadWiffScanDialog aLoadWiffScanDialog = aLoadWiffFileUtil.createWiffScanDilaog();
		
		long aDataVectorMapSize = aLoadWiffScanDialog.getDataVectorSizeFromMap();
		// adding the selected wiff error list to the manager error list.
		itsWiffErrorFileList.addAll(aLoadWiffScanDialog.getWiffErrorList());
		// The message log list becomes the same list object as the Wiff error list, not a copy, so
		// errors keep accumulating across calls.
		itsMSGLogFileList = itsWiffErrorFileList;
		//show the error list after the selected wiff files has been shown.
		if (itsWiffErrorFileList.size() > 0) {
			showMultipleWiffFileMsgLog();
		}
		// if mapsize = 0, then return as...
		if (aDataVectorMapSize < 1) {
			aLoadWiffScanDialog = null;
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			List aInfoToBeReturned = new ArrayList();
			// -1 in slot 0 tells the caller nothing was loaded, as distinct from an empty list,
			// which means the user cancelled.
			aInfoToBeReturned.add(-1); //index zero
			return aInfoToBeReturned;
		}
		Map aSelSampleArrayMap = aLoadWiffScanDialog.getSelSampleArrayMap();
		Set aFileNameSet = aSelSampleArrayMap.keySet();
		Iterator aIt = aSelSampleArrayMap.keySet().iterator();

		while(aIt.hasNext()) {
			String aFileName = (String)aIt.next();

			int[] aSelSampleArray = (int[])aSelSampleArrayMap.get(aFileName);
			boolean aIsSingleExperiment = false;
			List aList = new ArrayList();
			
			Map aSampleMap = (Map)aLoadWiffFileUtil.getSampleMap().get(aFileName);
			// create a list for the selected samples having a single cycle and experiment
			for ( int i = 0; i < aSelSampleArray.length; i++) {
				// Selected indices are zero-based, but sample map keys start at 1, hence the +1.
				Sample aSelSample = (Sample) aSampleMap.get(new Integer(aSelSampleArray[i] + 1));
				int aExperimentNo = -1;
				double aRetentionTime = 0;
				List aCycleList = aSelSample.getCycleList();
				// A sample with no cycles adds nothing to aList. A sample with more than one
				// cycle, or a cycle with several experiments, ends the scan for that file.
				if (aCycleList.size() == 1) {
					Cycle aCycle = (Cycle)aCycleList.get(0);
					List aExperimentList = aCycle.getExperimentList();  // get experiment list
					if (aExperimentList.size() == 1) {
						aRetentionTime = ((Experiment)aExperimentList.get(0)).getRetentionTime();
						aExperimentNo = ((Experiment)aExperimentList.get(0)).getExperimentNo();
						aIsSingleExperiment = true;
					} else {
						aIsSingleExperiment = false;
						break;
					}
					// Each entry has the form sample_cycle_experiment_retentionTime, for example
					// "3_1_2_4.5". The list is local and is rebuilt for each file.
					aList.add(aSelSampleArray[i] + 1 + "_" +
								 aCycle.getCycleNo()	+ "_" +
								 aExperimentNo + "_" +
								 aRetentionTime);

				} else if (aCycleList.size() > 1) {
					aIsSingleExperiment = false;
					break;
				}
			}
		}
		
		boolean aIsProceedToParse = true;
		// showDlg() returning 0 is taken as the user confirming the selection; any other value
		// cancels.
		if ((aLoadWiffScanDialog.showDlg()) == 0) {
			aIsProceedToParse = true;
		} else {
			aIsProceedToParse = false;
		}
		
		List aInfoToBeReturned = new ArrayList();
		if (aIsProceedToParse) {
			try {

				aIsSpectrumDlgShown = 1;
				aInfoToBeReturned.add(aIsSpectrumDlgShown);
				// load the selected samples while showing the progress bar
				SelWiffMultipleSamplePrgBarClass aSLSProgBarObj = new SelWiffMultipleSamplePrgBarClass(aFileFormat,
															   aLoadWiffScanDialog, aLoadWiffFileUtil,  aFileNameSet, 
															   MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"), 
															   MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
				// Loading runs on its own thread while the progress dialog is shown, so it must be
				// started before showSLProgressBarDlg(). The results are read only after that call
				// returns.
				Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
				aSelProgBarThread.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				
				aSLSProgBarObj.getSelectedSampleMap();

				/* setting the MassSpecDataPro file parameters: MaxTIC value, MaxBPI Value, AverageProfileParameters
				 */
				aInfoToBeReturned.add(aSLSProgBarObj.getLoadedProfileNoList());
				aInfoToBeReturned.add(aSLSProgBarObj.getMaxTICList());
				aInfoToBeReturned.add(aSLSProgBarObj.getMaxBPIList());
				aInfoToBeReturned.add(aSLSProgBarObj.getAverageProfileParameterList());
				aInfoToBeReturned.add(aSLSProgBarObj.getToBeAddedInTreeProfileNoListsList());
				aInfoToBeReturned.add(aLoadWiffScanDialog.geFileNameSampleScanNoMap());
			} catch(Exception theEx) {
				theEx.printStackTrace();
			}
		} else {
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		
		return aInfoToBeReturned;
	}
	
	
	/**
	 * Batch mode uses the range dialog and skips the error list and the empty-data check. The
	 * returned list uses the same layout as the Wiff path, except that in batch mode the last
	 * element is the error map from the progress object.
	 */
	private List showWatersFunctionDialog(Map functionMap, String theScanFilePath, String theHelpFileName, int theFileFormat, boolean isBatchMode) {
		
		String helpFileNameL = theHelpFileName;
		int fileFormatL = theFileFormat;
		int isSpectrumDlgShownL = 0;
		
		LoadScanSpecifyRangeDialog loadScanSpecifyRangeDialogL = null;
		LoadWatersRawFileScanDialog loadWatersRawFileScanDialogL = null;
		long dataVectorMapSizeL= -1;
		
		// load the waters raw file, display it to the user for scan selection.
		LoadWaterRawFileUtil loadWatersRawFileUtilL = new LoadWaterRawFileUtil(itsTopFrame, 
					  																			 functionMap,
					  																			 theScanFilePath,
					  																			 itsFolderLocation);
		if (isBatchMode) {
			loadScanSpecifyRangeDialogL = loadWatersRawFileUtilL.createWatersRawFileBatchLoadDialog();
		} else {

			loadWatersRawFileScanDialogL = loadWatersRawFileUtilL.createWatersRawFileScanDialog();
			dataVectorMapSizeL = loadWatersRawFileScanDialogL.getDataVectorSizeFromMap();
			// adding the selected raw file error list to the manager error list.
			watersQqQErrorFileList.addAll(loadWatersRawFileScanDialogL.getWatersQqQRawErrorList());
			itsMSGLogFileList = watersQqQErrorFileList;

			// if mapsize = 0, the dialog is dropped so nothing is parsed
			if (dataVectorMapSizeL < 1) {
				loadWatersRawFileScanDialogL = null;
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				// Unlike the Wiff and LCD paths, this does not return. A null dialog here leads to
				// the cancel branch below and an empty result list.
				new ArrayList().add(-1);
			}

		}

		Set fileNameSetL = functionMap.keySet();

		boolean isProceedToParseL = true;

		// Exactly one of the two dialogs is non-null, depending on isBatchMode. Only that one is
		// shown, and only a return of 0 proceeds.
		if ( (loadWatersRawFileScanDialogL != null && loadWatersRawFileScanDialogL.showDlg() == 0) || (loadScanSpecifyRangeDialogL != null && loadScanSpecifyRangeDialogL.showDlg() == 0) ) {
			isProceedToParseL = true;
		} else {
			isProceedToParseL = false;
		}

		List infoToBeReturnedL = new ArrayList();
		if (isProceedToParseL) {
			try {

				isSpectrumDlgShownL = 1;
				infoToBeReturnedL.add(isSpectrumDlgShownL);
				// load the selected functions while showing the progress bar
				SelWatersQqQMultipleSamplePrgBarClass sLSProgBarObjL;
				if (isBatchMode) {
					sLSProgBarObjL = new SelWatersQqQMultipleSamplePrgBarClass(fileFormatL,
							loadScanSpecifyRangeDialogL, loadWatersRawFileUtilL,  fileNameSetL, 
							MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"), 
							MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"), functionMap);
				} else {
					sLSProgBarObjL = new SelWatersQqQMultipleSamplePrgBarClass(fileFormatL,
							loadWatersRawFileScanDialogL, loadWatersRawFileUtilL,  fileNameSetL, 
							MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"), 
							MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"), functionMap);
				}
				Thread selProgBarThreadL = new Thread(sLSProgBarObjL);
				selProgBarThreadL.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");

				/* setting the MassSpecDataPro file parameters: MaxTIC value, MaxBPI Value, AverageProfileParameters
				 */
				infoToBeReturnedL.add(sLSProgBarObjL.getLoadedProfileNoList());
				infoToBeReturnedL.add(sLSProgBarObjL.getMaxTICList());
				infoToBeReturnedL.add(sLSProgBarObjL.getMaxBPIList());
				infoToBeReturnedL.add(sLSProgBarObjL.getAverageProfileParameterList());
				infoToBeReturnedL.add(sLSProgBarObjL.getToBeAddedInTreeProfileNoListsList());

				if (isBatchMode) {
					infoToBeReturnedL.add(sLSProgBarObjL.getfileNameSampleNameScanNoErrorMap());
				} else {
					// Outside batch mode the dialog is non-null here, since reaching this point
					// required its showDlg() to return 0.
					infoToBeReturnedL.add(loadWatersRawFileScanDialogL.geFileNameSampleScanNoMap());
				}
			} catch(Exception theEx) {
				theEx.printStackTrace();
			}
		} else {
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		return infoToBeReturnedL;
	}

	private List showLcdEventDialog(Map theEventMap, String theScanFilePath, String theHelpFileName, int theFileFormat) {
		String aHelpFileName = theHelpFileName;
		int aFileFormat = theFileFormat;
		int aIsSpectrumDlgShown = 0;
		
		// load the LCD file, display it to the user for scan selection.
		LoadLcdFileUtil aLoadLcdFileUtil = new LoadLcdFileUtil(itsTopFrame, 
				  																		theEventMap,
				  																		theScanFilePath, itsFolderLocation);
			
		LoadLcdScanDialog aLoadLcdScanDialog = aLoadLcdFileUtil.createLcdScanDilaog();
		long aDataVectorMapSize = aLoadLcdScanDialog.getDataVectorSizeFromMap();
		// adding the selected LCD error list to the manager error list.
		lcdErrorFileList.addAll(aLoadLcdScanDialog.getLcdErrorList());
		// As with the Wiff path, the log is the same list object as the LCD error list, and errors
		// are shown through the shared message-log display.
		itsMSGLogFileList = lcdErrorFileList;
		//show the error list after the selected LCD files has been shown.
		if (lcdErrorFileList.size() > 0) {
			showMultipleWiffFileMsgLog();
		}
			
		// if mapsize = 0, then return as...
		if (aDataVectorMapSize < 1) {
			aLoadLcdScanDialog = null;
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			List aInfoToBeReturned = new ArrayList();
			// -1 in slot 0 marks a file with no scan data.
			aInfoToBeReturned.add(-1); //index zero
			return aInfoToBeReturned;
		}
			
		Set aFileNameSet = theEventMap.keySet();
		boolean aIsProceedToParse = true;

		if ((aLoadLcdScanDialog.showDlg()) == 0) {
			aIsProceedToParse = true;
		} else {
			aIsProceedToParse = false;
		}
			
		List aInfoToBeReturned = new ArrayList();
		if (aIsProceedToParse) {
			try {
				aIsSpectrumDlgShown = 1;
				aInfoToBeReturned.add(aIsSpectrumDlgShown);
				// load the selected events while showing the progress bar
				SelLcdfMultipleSamplePrgBarClass aSLSProgBarObj = new SelLcdfMultipleSamplePrgBarClass(aFileFormat,
															   aLoadLcdScanDialog, aLoadLcdFileUtil,  aFileNameSet, 
															   MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"), 
															   MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
				Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
				// The progress dialog is shown only after the loader thread starts. The result
				// getters must follow the dialog's return, which is expected to come when loading
				// ends.
				aSelProgBarThread.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				
				aSLSProgBarObj.getSelectedSampleMap();

				/* setting the MassSpecDataPro file parameters: MaxTIC value, MaxBPI Value, AverageProfileParameters
				 */
				aInfoToBeReturned.add(aSLSProgBarObj.getLoadedProfileNoList());
				aInfoToBeReturned.add(aSLSProgBarObj.getMaxTICList());
				aInfoToBeReturned.add(aSLSProgBarObj.getMaxBPIList());
				aInfoToBeReturned.add(aSLSProgBarObj.getAverageProfileParameterList());
				aInfoToBeReturned.add(aSLSProgBarObj.getToBeAddedInTreeProfileNoListsList());

				aInfoToBeReturned.add(aLoadLcdScanDialog.geFileNameSampleScanNoMap());
			} catch(Exception theEx) {
				theEx.printStackTrace();
			}
		} else {
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		
		return aInfoToBeReturned;
	}

	public void search() {

	}

	public ProfileModule getProfileModule() {
		return itsProfileModule;
	}

	/**
	 * Returns a map with two keys: 1 holds the sample names in map order, and 2 holds a matching
	 * list of one-entry maps from element 0 of each sample's vector, as a string, to element 1.
	 * The two lists line up by index.
	 */
	private Map createWiffHeaderInfoDataMaps(Map theMap) {
		Iterator aMapIterator = theMap.keySet().iterator();
		List aSampleNameList = new ArrayList();
		List aCycleExpList = new ArrayList();
		while (aMapIterator.hasNext()) {
			// samplename
			String aSampleName = aMapIterator.next().toString().trim();
			aSampleNameList.add(aSampleName);
			Vector aCycleExpVector = (Vector)theMap.get(aSampleName);

			Map aCycleExpMap = new HashMap();
			aCycleExpMap.put(aCycleExpVector.get(0) + "", aCycleExpVector.get(1));
			aCycleExpList.add(aCycleExpMap);
		}

		Map aListMap = new LinkedHashMap();
		aListMap.put(1, aSampleNameList);
		aListMap.put(2, aCycleExpList);
		return aListMap;
	}



	private class MultipleLoadScanProgressBar implements Runnable{
		private String itsFileName;
		private List itsFileNameList;
		private List itsFidFilesPathList;

		private int itsFileFormat;
		private int itsAlreadyLoadedProfilesCount;

		private Map itsScanDataMap = null;
		private Map itsSampleVectorMap = null;
		private Map itsCycleExpVectorMap = null;
		private Map eventMap = null;
		private Map functionMap = null;
		private Map itsSelFileIsDataAvailableListMapForBruker = null;
		private Map itsSelFileProfileLineDataMapForBruker = null;
		private SLProgressBarDlg aSLPrgBarDlg;
		/**
		 * This flag shadows the outer manager's isOpen and is changed only through setOpen.
		 */
		boolean isOpen = true; //to simulate the show and close dialog, is true if dialog is opened else false
		private String itsBrukerFileType = "";
		private boolean itsIsPeakListAvailableForAnyProfileForFid = false;
		private boolean itsIsLineDataAvailableForAnyScanOfProfileForFid = false;
		private boolean itsIsProfileDataAvailableForAnyScanOfProfileForFid = false;
		private Vector itsRowVectorForFid;
		private Map itsProfileNameFidFilePathMapForFid = null;
		private List itsErrorFidFilePathList = null;
		private Map itsProfileNameBafYepFilePathMap = null;
		private List itsBafYepFilesPathList;


		/**
		 * The dialog's title and message are set here, so the dialog passed in must not be null.
		 */
		MultipleLoadScanProgressBar(SLProgressBarDlg theSGPrgBarDlg,
									int theFileFormat,
									TopFrame theTopFrame,
									String theTitle, String theMessageLabel, int theAlreadyLoadedProfilesCount) {
			this.itsFileFormat = theFileFormat;
			this.aSLPrgBarDlg = theSGPrgBarDlg;

			itsAlreadyLoadedProfilesCount = theAlreadyLoadedProfilesCount;

			aSLPrgBarDlg.setTitle(theTitle);
			aSLPrgBarDlg.setMessage(theMessageLabel);

		}

		public void setOpen(boolean theIsOpen) {
			isOpen = theIsOpen;
		}
	}
}
