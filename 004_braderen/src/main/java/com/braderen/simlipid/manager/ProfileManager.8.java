package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.control.MZDataFileParser;
import com.braderen.simlipid.control.MZXMLFileParser;
import com.braderen.simlipid.control.PKLFileReader;
import com.braderen.simlipid.control.Parser;
import com.braderen.simlipid.control.T2DFileParser;
import com.braderen.simlipid.control.XlsFileReader;
import com.braderen.simlipid.data.XlsData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.LoadPKLProfilesDialog;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.gui.XlsProfileChooser;
import com.braderen.simlipid.utility.ParserFactory;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ProfileManager extends AbstractManager {
	private TopFrame itsTopFrame;
	private ProfileModule itsProfileModule;
	private int itsAddedInDB = 1;
	private File[] itsMultipleFileArray = null;//contains selected files.
	private List itsAlreadyExistProfileList = null;
	private List itsMSGLogFileList = new ArrayList(); // Stores exceptional file names
	private Map itsFileErrorSheetMap = new LinkedHashMap();
	private Map itsErrorSheetNameMap = new LinkedHashMap();
	private Map itsPKLProfileMap; //Temporary Map used while processing pkl file.
	private Vector itsProfileRowsVector = new Vector();//Temporarily used during processing ,loading,saving profiles from pkl file
	private boolean isOpen = false;
	private boolean itsIsAnyPKLProfileRemaining;
	private boolean itsIsPKLSuccess;

	private class SLMultipleFileProgressBarClass implements Runnable {
		private SLProgressBarDlg aSLProgressBarDlg;
		private File aDefaultPath;
		private Parser aParser;
		private int aFileFormat;
		private Vector aLoadedPKLFilesNameVector = new Vector();

		public SLMultipleFileProgressBarClass(SLProgressBarDlg theSLProgressBarDlg, File theDefaultPath, Parser theParser,
				int theFileFormat){
			aSLProgressBarDlg = theSLProgressBarDlg;
			aParser = theParser;
			aFileFormat = theFileFormat;
		}
		
		public void run(){
			execute();
		}
		
		/**
		 * Runs on a worker thread; any exception ends the batch and is only printed, leaving later
		 * files unloaded.
		 */
		private void execute() {
			try{
				int aMaxProfileNo = -1;
				int aLastSortProfileNo = -1;
				itsAlreadyExistProfileList = new ArrayList();
				aSLProgressBarDlg.setProgressBarMaxValue(itsMultipleFileArray.length);
				aMaxProfileNo = itsProfileModule.lastProfileNo();
				aLastSortProfileNo = ((MSProfileModule)itsProfileModule).getLastSortProfileNo();
				// Take the larger of the last profile number and the last sort number, so new
				// numbers never collide with either sequence.
				if(aLastSortProfileNo > aMaxProfileNo) {
					aMaxProfileNo = aLastSortProfileNo;
				}
				Vector aXlsProfileNoToIncludeVector = new Vector();
				// Multi-file xls loading counts all profiles in every selected file up front and
				// refuses the whole batch if they would exceed the project limit, before any file
				// is parsed.
				if(isOpen && aFileFormat == 3) {
					int aTotalProfilesLoaded = new XlsFileReader().getNoOfProfiles(itsMultipleFileArray);
					if (checkProfileLoaded(aTotalProfilesLoaded)) {
						int aCount = getTotalProfilesLoaded();
						// The progress dialog is disposed before the error message is shown, so
						// the message is not hidden behind it.
						aSLProgressBarDlg.dispose();
						JOptionPane.showMessageDialog(itsTopFrame,
								"In a project, you can load up to " + TopFrame.MAX_PROFILES_LOAD_COUNT + " profiles.\n" +
									aCount + " profiles are already loaded. You can load " + (TopFrame.MAX_PROFILES_LOAD_COUNT - aCount) +
								" more.\nThe file contains " + aTotalProfilesLoaded + " profiles.",
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				itsAddedInDB = 1;
				ParserClass aParserClass = null;
				Thread aThread = null;
				itsIsAnyPKLProfileRemaining = false;
				List aToBeAddedInTreePKLProfileNoListsList = null;
				List aPKLProfileNoList = null;
				boolean aIsPKLFileParser = false;
				if(aFileFormat == 9) {
					aToBeAddedInTreePKLProfileNoListsList = new ArrayList();
					aIsPKLFileParser = true;
				}
				int STOP_OPTION = 2;
				for(int i = 0; i < itsMultipleFileArray.length; i++){
					if (aSLProgressBarDlg.getOption() == STOP_OPTION){
						return;// to stop the loading
					}
					aDefaultPath = itsMultipleFileArray[i];
					String aSelFileName = aDefaultPath.getName();
					// Only the part before the first dot is used as the file name, so "a.b.xls"
					// and "a.c.xls" both map to "a" and the second counts as already loaded.
					if(aSelFileName.indexOf(".") != -1){
						aSelFileName = aSelFileName.substring(0, aSelFileName.indexOf('.'));
					}
					//skip files that have already been loaded into the project
					if(isOpen && itsProfileModule.checkIfFileExists(aSelFileName)){
						itsAlreadyExistProfileList.add(aSelFileName);
						// A skipped file still advances the progress bar, because completion is
						// detected by the bar value reaching the number of selected files.
						aSLProgressBarDlg.setProgressBarValue(aSLProgressBarDlg.getProgressBarValue() + 1);

						// When the last file is a skipped one, the completion steps (including
						// adding collected PKL profiles to the tree) have to run here, because no
						// ParserClass runs for it.
						if(aSLProgressBarDlg.getProgressBarValue() == itsMultipleFileArray.length) {
							if(aIsPKLFileParser && (aToBeAddedInTreePKLProfileNoListsList.size() > 0)) {
								aSLProgressBarDlg.disableStopOrCloseButton();
								aSLProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
								itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addProfilesInTree(aToBeAddedInTreePKLProfileNoListsList);
								aSLProgressBarDlg.enableStopOrCloseButton();
								
							}
							aSLProgressBarDlg.setProgressBarFinite();
							aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
							aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
							if (aSLProgressBarDlg.getIsCheckBoxSelected()){
								aSLProgressBarDlg.dispose();
							} else {
								aSLProgressBarDlg.enableStopOrCloseButton();
							}
						}
					} else if(aIsPKLFileParser) {
						if(itsIsAnyPKLProfileRemaining ||
								getTotalProfilesLoaded() >= TopFrame.MAX_PROFILES_LOAD_COUNT - 1) {
							aSLProgressBarDlg.setProgressBarFinite();
							aSLProgressBarDlg.setMessage("Completed");
							aSLProgressBarDlg.setButtonTitle("Close");
							aSLProgressBarDlg.dispose();
							return;
						}
						aParserClass = new ParserClass(aSLProgressBarDlg, aDefaultPath, aFileFormat,
								i, aMaxProfileNo, aSelFileName, aToBeAddedInTreePKLProfileNoListsList);
						aParserClass.execute();
						aPKLProfileNoList = aParserClass.getPKLProfileNoList();
						// A file is recorded as loaded only when the reader left no profiles
						// behind; a partly loaded file is left out.
						if(!itsIsAnyPKLProfileRemaining) {
							aLoadedPKLFilesNameVector.add(aSelFileName); //This stores the successfully loaded files (only success)
						}
					} else {
						aParserClass = new ParserClass(aSLProgressBarDlg, aDefaultPath, aFileFormat,
								i, aMaxProfileNo, aSelFileName);
						aParserClass.execute();
					}
				}
			}	catch(Exception theException) {
				theException.printStackTrace();
			}
		}
		
		private Vector getLoadedPKLFilesNameVector() {
			return aLoadedPKLFilesNameVector;
		}
	}

	private class ParserClass{
		private File aDefaultPath;
		private Parser aParser;
		private int aFileFormat;
		private int aFileIndex = -1;
		private int aMaxProfileNo = -1;
		private String aSelFileName;
		private SLProgressBarDlg aSLProgressBarDlg;
		private List itsPKLProfileNoList;
		private List itsToBeAddedInTreePKLProfileNoListsList;

		public ParserClass(SLProgressBarDlg theSLProgressBarDlg, File theDefaultPath, int theFileFormat,
				int theFileIndex, int theMaxProfileNo, String theSelFileName) {
			aDefaultPath = theDefaultPath;
			aFileFormat = theFileFormat;
			aFileIndex = theFileIndex;
			aMaxProfileNo = theMaxProfileNo;
			aSelFileName = theSelFileName;
			aSLProgressBarDlg = theSLProgressBarDlg;
		}

		public ParserClass(SLProgressBarDlg theSLProgressBarDlg, File theDefaultPath, int theFileFormat,
				int theFileIndex, int theMaxProfileNo, String theSelFileName, List theToBeAddedInTreePKLProfileNoListsList) {
			aDefaultPath = theDefaultPath;
			aFileFormat = theFileFormat;
			aFileIndex = theFileIndex;
			aMaxProfileNo = theMaxProfileNo;
			aSelFileName = theSelFileName;
			aSLProgressBarDlg = theSLProgressBarDlg;
			itsToBeAddedInTreePKLProfileNoListsList = theToBeAddedInTreePKLProfileNoListsList;
		}

		/**
		 * Parses one file of the batch, stores its profiles by format, records failures in the log
		 * lists and advances the progress bar, finishing the dialog when the last file is done.
		 */
		private void execute() {
			try {
				boolean isSuccess = true;
				int aProfileNo;
				if (aFileFormat == 3){
					aParser = ParserFactory.getParser(3);
				} else if(aFileFormat == 4) {
					aParser = ParserFactory.getParser(4);
				} else if (aFileFormat == 7){
					aParser = ParserFactory.getParser(7);
				} else if (aFileFormat == 10){
					aParser = ParserFactory.getParser(10);
				} else if (aFileFormat == 9) {
					aParser = ParserFactory.getParser(9);
					((PKLFileReader)aParser).setNoOfProfilesCanBeLoaded(TopFrame.MAX_PROFILES_LOAD_COUNT -
							getTotalProfilesLoaded());
				} else if (aFileFormat == 12) {
					aParser = ParserFactory.getParser(12);
				} else if (aFileFormat == 13) {
					aParser = ParserFactory.getParser(13);
				}
				if (aSLProgressBarDlg.getOption() == 2){
					return;// to stop the loading
				}
				Map aMsProfileMap = null;
				// Format 4 stores only the file name and the file itself with two empty lists, so
				// success here does not mean the file content was read.
				if(aFileFormat == 4) {
					// the file itself is kept with empty peak lists instead of being parsed here
					aMsProfileMap = new HashMap();
					Vector aMassToChargeAndIntensityVctr = new Vector();
					aMassToChargeAndIntensityVctr.add(new ArrayList());
					aMassToChargeAndIntensityVctr.add(new ArrayList());
					aMassToChargeAndIntensityVctr.add(aDefaultPath.getName());
					aMassToChargeAndIntensityVctr.add(aDefaultPath);
					aMsProfileMap.put("1", aMassToChargeAndIntensityVctr);
				} else if(aFileFormat == 7) {
					double aPrecursorMZ = ((Double)((T2DFileParser)aParser).parsePrecursorMZ(aDefaultPath)).doubleValue();
					// A negative precursor m/z leaves the map null, which the check for formats 4
					// and 7 below logs as a failed file.
					if(aPrecursorMZ >= 0) {
						aMsProfileMap = new HashMap();
						Vector aMassToChargeAndIntensityVctr = new Vector();
						aMassToChargeAndIntensityVctr.add(new ArrayList());
						aMassToChargeAndIntensityVctr.add(new ArrayList());
						aMassToChargeAndIntensityVctr.add(aDefaultPath.getName());
						aMassToChargeAndIntensityVctr.add(new Double(aPrecursorMZ));
						aMsProfileMap.put("1", aMassToChargeAndIntensityVctr);
					}
				} else {
					aMsProfileMap = (Map)aParser.parse(aDefaultPath);
				} 
				if(aFileFormat == 9) {
					itsPKLProfileMap = aMsProfileMap;
					itsIsAnyPKLProfileRemaining = ((PKLFileReader)aParser).getIsAnyProfileRemaining();
				}
				List aAllXlsDataList = new ArrayList();
				//Following block is used in file open(not "file-->load-->mutiple file") to choose a profile for loading in the Project when
				//there are more than one profiles in the selected xls file
				if(!isOpen && aMsProfileMap != null && aFileFormat == 3 && aMsProfileMap.keySet().size() >= 1){
					ArrayList aProfileNameList = new ArrayList();
					List aXlsDataList = null;
					Iterator aIt =  aMsProfileMap.keySet().iterator();
					while(aIt.hasNext()) {
						Integer aParentNo = (Integer)aIt.next();
						aXlsDataList = (ArrayList)aMsProfileMap.get(aParentNo);
						for(int i = 0; i < aXlsDataList.size(); i++){
							aProfileNameList.add(((XlsData)aXlsDataList.get(i)).getProfileName());
						}
						aAllXlsDataList.addAll(aXlsDataList);
					}

					XlsProfileChooser aXlsProfileChooser = new XlsProfileChooser(itsTopFrame, aProfileNameList.toArray());
					aXlsProfileChooser.show(); //shows profile selection dialog
					int aSelectedProfileNo = aXlsProfileChooser.getChoseProfile();
					//if cancelled then return
					if(aSelectedProfileNo == -1){
						aXlsProfileChooser.dispose();
						return;
					} else {
						// The chooser index addresses the flattened list, which is filled in the
						// same iteration order as the displayed names, so both must be built in
						// the same loop.
						XlsData aXlsData = ((XlsData)aAllXlsDataList.get(aSelectedProfileNo));
						aMsProfileMap.clear();
						List aList = new ArrayList(1);
						aList.add(aXlsData);
						aMsProfileMap.put(new Integer(aXlsData.getParentNo()), aList);
					}
					aSLProgressBarDlg.setVisible(true);
				}
				if(aMsProfileMap == null && aFileFormat == 3){
					isSuccess = false;
					itsMSGLogFileList.add(aSelFileName);
				}
				// Error sheets are kept in batch loading always, but on single-file open only when
				// no profile was read; the size check runs only after the null check for format 3
				// has already failed the file.
				if (aFileFormat == 3 && !((XlsFileReader)aParser).getErrorSheetList().isEmpty() &&
						(isOpen||(aMsProfileMap.size() <= 0))){
					itsFileErrorSheetMap.put(aSelFileName, ((XlsFileReader)aParser).getErrorSheetList());
				}
				if(aFileFormat == 3 && !((XlsFileReader)aParser).getSheetNameNotAllowedList().isEmpty() &&
						(isOpen||(aMsProfileMap.size() <= 0))){
					itsErrorSheetNameMap.put(aSelFileName, ((XlsFileReader)aParser).getSheetNameNotAllowedList());
				}
				if(aMsProfileMap == null && (aFileFormat == 4 ||
						aFileFormat == 7)){
					isSuccess = false;
					itsMSGLogFileList.add(aDefaultPath.toString());
				}
				if(aMsProfileMap == null && aFileFormat == 10){
					isSuccess = false;
					itsMSGLogFileList.add(aDefaultPath.toString());
				}
				if(aMsProfileMap == null && aFileFormat == 9) {
					itsIsPKLSuccess = false;
					isSuccess = false;
					itsMSGLogFileList.add(aDefaultPath.toString());
				}
				// Profile numbers come from the highest existing or sort number plus this file's
				// index, so with a base of 40 the third file (index 2) gets 42; the numbers only
				// stay distinct while the base is read once per batch in the outer loop.
				aProfileNo = aMaxProfileNo + aFileIndex;
				if (aSLProgressBarDlg.getOption() == 2){
					return;// to stop the loading
				}
				if (isSuccess){
					if (aFileFormat == 3) {
						addToDatabase(aMsProfileMap, aFileFormat, isOpen?false:true, aSelFileName, aProfileNo);
					} else if(aFileFormat == 9) {
						// PKL profiles are saved only when the reader left nothing out; the rows
						// are collected, confirmed through LoadPKLProfilesDialog and the vector is
						// replaced afterwards so the next file starts empty.
						if(!itsIsAnyPKLProfileRemaining) {
							addPKLFileToDatabase(itsPKLProfileMap, aFileFormat);
							if(!itsProfileRowsVector.isEmpty()) {
								LoadPKLProfilesDialog aDlg = new LoadPKLProfilesDialog(itsTopFrame, itsProfileRowsVector);
								itsPKLProfileNoList = savePKLProfilesToDatabase((PDefaultTableModel)aDlg.getProfileTable().getModel(), aFileFormat);
								// Only non-empty lists of saved profile numbers are queued for the
								// tree, which is updated once at the end of the batch.
								if(itsPKLProfileNoList.size() > 0) {
									itsToBeAddedInTreePKLProfileNoListsList.add(itsPKLProfileNoList);
								}
								itsProfileRowsVector = new Vector(); // reinstantiating the vector again
							}
						}
					} else if(aFileFormat == 7) {
						updateT2DMSProfileMap(aMsProfileMap, aDefaultPath.getName(), aProfileNo);
					} else {
						addToDatabase(aMsProfileMap, aFileFormat, false, "", aProfileNo);
					}
					
					// The counter in the message counts successfully loaded files, not the file
					// index, so failed files are not counted.
					if(aFileIndex < itsMultipleFileArray.length) {
						aSLProgressBarDlg.setMessage("Loading " + itsAddedInDB++ + " out of " + itsMultipleFileArray.length + " files...");
					}
				}
				aMsProfileMap = null;
				aSLProgressBarDlg.setProgressBarValue(aSLProgressBarDlg.getProgressBarValue() + 1);
			} catch (Exception theException){
				theException.printStackTrace();
			}
			// Completion also runs when profiles were left out by the PKL limit, since the outer
			// loop stops loading further PKL files in that case.
			if(aSLProgressBarDlg.getProgressBarValue() == itsMultipleFileArray.length ||
					itsIsAnyPKLProfileRemaining) {
				// The tree update disables the stop or close button so the dialog cannot be closed
				// while profiles are added.
				if(aFileFormat == 9 && (itsToBeAddedInTreePKLProfileNoListsList.size() > 0)) {
					aSLProgressBarDlg.disableStopOrCloseButton();
					aSLProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
					itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addProfilesInTree(itsToBeAddedInTreePKLProfileNoListsList);
					aSLProgressBarDlg.enableStopOrCloseButton();
				}
				aSLProgressBarDlg.setProgressBarFinite();
				aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if (aSLProgressBarDlg.getIsCheckBoxSelected()){
					aSLProgressBarDlg.dispose();
				} else {
					aSLProgressBarDlg.enableStopOrCloseButton();
				}
			}
		}
		
		private List getPKLProfileNoList() {
			return itsPKLProfileNoList;
		}
	}

	/**
	 * Parses one mzData or mzXML file and adds its scan data, keyed by the file name without
	 * extension, to the shared map, and its full path to the shared list.
	 */
	private class ParseMZDataMZXMLClass implements Runnable {
		private File aDefaultPath;
		private Parser aParser;
		private int aFileFormat;
		private String aSelFileName;
		private SLProgressBarDlg aSLProgressBarDlg;
		private Map itsScanDataMap;
		private List itsFileNameList;

		public ParseMZDataMZXMLClass(SLProgressBarDlg theSLProgressBarDlg, File theDefaultPath, int theFileFormat,
				String theSelFileName, Map theScanDataMap, List theFileNameList) {
			aDefaultPath = theDefaultPath;
			aFileFormat = theFileFormat;
			aSelFileName = theSelFileName;
			aSLProgressBarDlg = theSLProgressBarDlg;
			itsScanDataMap = theScanDataMap;
			itsFileNameList = theFileNameList;
		}

		public void run(){
			execute();
		}

		private void execute() {
			try {
				// Format 6 uses the mzData parser; any other format uses the mzXML parser for
				// format 5.
				if (aFileFormat == 6){
					aParser = ParserFactory.getParser(6);
					((MZDataFileParser)aParser).setSLProgressBarDlg(aSLProgressBarDlg);
					((MZDataFileParser)aParser).setIsMultiLoading(true);
				} else{
					aParser = ParserFactory.getParser(5);
					((MZXMLFileParser)aParser).setSGProgressBar(aSLProgressBarDlg);
					((MZXMLFileParser)aParser).setIsMultiLoading(true);
				}
				Map aScanDataMap = (Map)aParser.parse(aDefaultPath);
				// A stop requested during parsing drops this file's results and does not advance
				// the progress bar.
				if (aSLProgressBarDlg.getOption() == 2){
					return;// to stop the loading
				}
				itsScanDataMap.put(aSelFileName, aScanDataMap);
				itsFileNameList.add(aDefaultPath.toString());
				aSLProgressBarDlg.setProgressBarValue(aSLProgressBarDlg.getProgressBarValue() + 1);
			}catch (Exception theException){
				theException.printStackTrace();
			}
			// The dialog completes only when every selected file has advanced the bar, so a file
			// that threw leaves the dialog without the completed state.
			if(aSLProgressBarDlg.getProgressBarValue() == itsMultipleFileArray.length){
				aSLProgressBarDlg.setProgressBarFinite();
				aSLProgressBarDlg.setMessage("Completed");
				aSLProgressBarDlg.setButtonTitle("Close");
				if (aSLProgressBarDlg.getIsCheckBoxSelected()){
					aSLProgressBarDlg.dispose();
				} else {
					aSLProgressBarDlg.enableStopOrCloseButton();
				}
			}
		}
	}
	
	
}
