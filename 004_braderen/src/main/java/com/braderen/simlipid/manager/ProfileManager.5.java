package com.braderen.simlipid.manager;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.BrukerFidPeakListParser;
import com.braderen.simlipid.control.BrukerFileParser;
import com.braderen.simlipid.control.MZXMLFileParser;
import com.braderen.simlipid.control.Parser;
import com.braderen.simlipid.data.ScanData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.ParserFactory;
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

/**
 * 
 * This is the Profile Manager class
 *  
 */
public class ProfileManager extends AbstractManager{

	private ProfileModule itsProfileModule;
	private File[] itsMultipleFileArray = null;
	private String itsActualFidFileName = "";
	private List itsMSGLogFileList = new ArrayList();
	private Map itsAlreadyLoadedScanNoListMap = new HashMap();
	private boolean isOpen = false;
	private boolean isToUseCompassXtractForBrukerFiles = false;
	private TopFrame itsTopFrame;

	private class MultipleLoadScanProgressBar implements Runnable{
		private int itsFileFormat;
		private int itsAlreadyLoadedProfilesCount;
		private String itsFileName;
		private Map itsScanDataMap = null;
		private Map itsSampleVectorMap = null;
		private Map itsCycleExpVectorMap = null;
		private Map eventMap = null;
		private Map functionMap = null;
		private Map itsSelFileProfileLineDataMapForBruker = null;
		private Map itsSelFileIsDataAvailableListMapForBruker = null;
		private List itsFileNameList;
		private SLProgressBarDlg aSLPrgBarDlg;
		boolean isOpen = true;
		private String itsBrukerFileType = "";
		private boolean itsIsPeakListAvailableForAnyProfileForFid = false;
		private boolean itsIsLineDataAvailableForAnyScanOfProfileForFid = false;
		private boolean itsIsProfileDataAvailableForAnyScanOfProfileForFid = false;
		private Vector itsRowVectorForFid;
		private List itsFidFilesPathList;
		private Map itsProfileNameFidFilePathMapForFid = null;
		private List itsErrorFidFilePathList = null;
		private Map itsProfileNameBafYepFilePathMap = null;
		private List itsBafYepFilesPathList;

		/**
		 * Dispatches on itsFileFormat, one branch per vendor format. Every branch checks the
		 * dialog option before each file, and option 2 means the user pressed Stop. On Stop the
		 * method returns at once, so the completion block at the end is also skipped and the
		 * dialog is left as it is.
		 */
		public void run(){
			boolean aIsBruker = false;
			try{
				Parser aParser = null;
				itsScanDataMap = new LinkedHashMap(); // Map of Scan data for the
				// selected file
				itsFileNameList = new ArrayList(); // List of File Names selected
				// by the user
				aSLPrgBarDlg.setProgressBarMaxValue(itsMultipleFileArray.length); // Setting
				// the
				// Maximum
				// value
				// of
				// the
				// progress
				// bar
				if (itsFileFormat==6){ // Checking if the user has selected MZDATA Files
					File aDefaultPath = null; // Default Path File
					String aSelFileName = ""; // Selected File Name without extension
					ParseMZDataMZXMLClass aParseMZDataMZXMLClass = null;
					Thread aThread = null;
					int MZDATA_MZXML = 2;
					String MZDATA_FILE_TYPE = MenuBundle.getValue("MZDATA_FILE_TYPE");
					for (int i = 0; i < itsMultipleFileArray.length; i++){ // Looping through the selected MZDATA Files
						if (aSLPrgBarDlg.getOption()==2){ // Checking if user pressed stop button
							return;
						}
						aDefaultPath = itsMultipleFileArray[i];
						aSelFileName = aDefaultPath.getName(); // Getting file name
						// The name is cut at the first dot, so run.1.mzdata becomes run. Files
						// that differ only after the first dot share one key.
						if (aSelFileName.indexOf(".")!=-1){ // Removing file extension
							aSelFileName = aSelFileName.substring(0,aSelFileName.indexOf('.'));
						}
						if (isOpen){ // Code for loading single file by "Open Menu Item"
							// Only the Open menu path records the already-loaded scans for each
							// file.
							itsAlreadyLoadedScanNoListMap.put(aSelFileName,getAlreadyLoadedScanNoList(aSelFileName,MZDATA_MZXML,MZDATA_FILE_TYPE));
						}
						// Each file is parsed on its own thread, and all of them write into the
						// shared itsScanDataMap and itsFileNameList.
						aParseMZDataMZXMLClass = new ParseMZDataMZXMLClass(aSLPrgBarDlg,aDefaultPath,itsFileFormat,aSelFileName,itsScanDataMap,itsFileNameList);
						aThread = new Thread(aParseMZDataMZXMLClass);
						aThread.start(); // Calling run method of ParseMZDataMZXMLClass
					}
					// Dropping these references does not stop the threads already started.
					aThread = null;
					aParseMZDataMZXMLClass = null;
					aDefaultPath = null;
				}else if (itsFileFormat==5){ // Checking if the user has selected MZXML Files
					aParser = ParserFactory.getParser(5); // MZXML Parser
					((MZXMLFileParser)aParser).setSGProgressBar(aSLPrgBarDlg);
					int MZDATA_MZXML = 2;
					String MZXML = MenuBundle.getValue("MZXML");
					ParseMZDataMZXMLClass aParseMZDataMZXMLClass = null;
					Thread aThread = null;
					String aSelFileName = null;
					boolean aIsActualFidFileNameBlank = false;
					// Whether itsActualFidFileName is blank is decided once, before the loop, and
					// the same key choice applies to every file.
					if (itsActualFidFileName.equals("")){
						aIsActualFidFileNameBlank = true;
					}
					for (int i = 0; i < itsMultipleFileArray.length; i++){ // Looping through the selected MZXML Files
						if (aSLPrgBarDlg.getOption()==2){ // Checking if user pressed stop button
							return;
						}
						itsFileName = itsMultipleFileArray[i].toString(); // Getting
						// File
						// Name
						// with
						// extension
						aSelFileName = new File(itsFileName).getName(); // Getting file name
						if (aSelFileName.indexOf(".")!=-1){ // Removing file extension
							aSelFileName = aSelFileName.substring(0,aSelFileName.indexOf('.'));
						}
						if (isOpen){ // Code for loading single file by "Open Menu Item"
							if (aIsActualFidFileNameBlank){
								itsAlreadyLoadedScanNoListMap.put(aSelFileName,getAlreadyLoadedScanNoList(aSelFileName,MZDATA_MZXML,MZXML));
							}else{
								itsAlreadyLoadedScanNoListMap.put(itsActualFidFileName,getAlreadyLoadedScanNoList(itsActualFidFileName,MZDATA_MZXML,MZXML));
							}
						}
						if (aIsBruker){
							itsFileNameList.add(itsFileName);
							itsScanDataMap.put(aSelFileName,(Map)aParser.parse(new File(itsFileName)));
						}else{
							aParseMZDataMZXMLClass = new ParseMZDataMZXMLClass(aSLPrgBarDlg,new File(itsFileName),itsFileFormat,aSelFileName,itsScanDataMap,itsFileNameList);
							aThread = new Thread(aParseMZDataMZXMLClass);
							aThread.start(); // Calling run method of ParseMZDataMZXMLClass
						}
					}
				}else if (itsFileFormat==8){ // Checking if the user has selected WIFF Files
					itsSampleVectorMap = new LinkedHashMap(); // Map of Sample vector for
					// the selected file
					itsCycleExpVectorMap = new LinkedHashMap(); // Map of CycleExp vector for
					// the selected file
					Collections.synchronizedMap(itsSampleVectorMap);
					Collections.synchronizedMap(itsCycleExpVectorMap);
					for (int i = 0; i < itsMultipleFileArray.length; i++){ // Looping through the selected WIFF Files
						if (aSLPrgBarDlg.getOption()==2){ // Checking if user pressed stop button
							return;
						}
						File aDefaultPathFile = itsMultipleFileArray[i]; // Default Path
						// File
						String aSelFileName = aDefaultPathFile.getName(); // Selected
						// file
						// name
						if (aSelFileName.indexOf(".")!=-1){ // Removing file extension
							aSelFileName = aSelFileName.substring(0,aSelFileName.indexOf('.'));
						}
						// WIFF always records the already-loaded scans, whether or not the file
						// was opened through the Open menu.
						itsAlreadyLoadedScanNoListMap.put(aSelFileName,getAlreadyLoadedScanNoList(aSelFileName,12,MenuBundle.getValue("WIFF")));
						ParseWiffClass aParseWiffClass = new ParseWiffClass(aSLPrgBarDlg,aDefaultPathFile,itsFileFormat,i,itsAlreadyLoadedProfilesCount,
								aSelFileName,itsSampleVectorMap,itsCycleExpVectorMap);
						// The WIFF parser is started through execute(), and the loop moves on
						// without waiting for it.
						aParseWiffClass.execute(); // Executing ParseWiffClass
					}
				}else if (itsFileFormat==11){ // Checking if the user has selected Bruker Files
					String aFileSep = System.getProperty("file.separator");
					String aUserDir = System.getProperty("user.dir");
					String aBrukerFileTypeFID = MenuBundle.getValue("BRUKER_FILE_TYPE_FID");
					// Any Bruker type string that does not contain the fid type goes through the
					// baf/yep branch.
					if (itsBrukerFileType.indexOf(aBrukerFileTypeFID)==-1){ // If Bruker is of type baf or yep
						itsSelFileProfileLineDataMapForBruker = new LinkedHashMap(); // Map of Profile Line Data Map
						// for the selected file
						itsSelFileIsDataAvailableListMapForBruker = new LinkedHashMap(); // Map of Is Data available List
						// for the selected file
						itsProfileNameBafYepFilePathMap = new LinkedHashMap();
						int aBrukerFileInt = 5;
						boolean isFidPeakListXMLExists = false;
						String aBrukerFileTypeBAF = MenuBundle.getValue("BRUKER_FILE_TYPE_BAF");
						String aBrukerFileTypeYEP = MenuBundle.getValue("BRUKER_FILE_TYPE_YEP");
						String aNoParameter = MenuBundle.getValue("NO_PARAMETER");
						for (int i = 0; i < itsMultipleFileArray.length; i++){ // Looping through the selected Bruker
							// Files
							if (aSLPrgBarDlg.getOption()==2){ // Checking if user pressed stop button
								return;
							}
							itsFileName = itsMultipleFileArray[i].toString();
							String aSelFileName= "";
							// Takes the last three characters of the full path to decide whether a
							// fid file was selected. For a path of length 20 this is
							// substring(17). A path shorter than three characters would throw
							// here.
							String aTempStr = itsFileName.substring((itsFileName.length()-3));
							if(aTempStr.equalsIgnoreCase(aBrukerFileTypeFID)){// For a fid file, the name of the folder two levels up
								// For a fid file the profile name comes from the folder two levels
								// above it. For a/b/c/x this gives "b". Other Bruker types use the
								// immediate parent folder instead.
								aSelFileName = new File(itsFileName).getParentFile().getParentFile().getName();
							}else{
								aSelFileName= new File(itsFileName).getParentFile().getName();
							}
							// aIsBruker is set only for a fid file when CompassXtract is not in
							// use. Once true it stays true for the remaining files, and it also
							// triggers the final completion block.
							if ((aTempStr.equalsIgnoreCase(aBrukerFileTypeFID))&&(!isToUseCompassXtractForBrukerFiles)){
								aIsBruker = true;
								// Overwrites the field, so later files and later calls key their
								// already-loaded scan lists by this name rather than by
								// aSelFileName.
								itsActualFidFileName = new File(itsFileName).getParentFile().getParentFile().getName(); // Getting File Name from selected Parent Folder
							}
							String aFileType = "";
							if (itsBrukerFileType.indexOf(aBrukerFileTypeBAF)!=-1){
								aFileType = aBrukerFileTypeBAF;
							}else if (itsBrukerFileType.indexOf(aBrukerFileTypeYEP)!=-1){
								aFileType = aBrukerFileTypeYEP;
							}
							// The per-file name is used only while no fid name has been recorded
							// and CompassXtract is on. Otherwise the list is stored and fetched
							// under itsActualFidFileName.
							if (itsActualFidFileName.equals("")&&isToUseCompassXtractForBrukerFiles){
								itsAlreadyLoadedScanNoListMap.put(aSelFileName,getAlreadyLoadedScanNoList(aSelFileName,aBrukerFileInt,aFileType));
							}else{
								itsAlreadyLoadedScanNoListMap.put(itsActualFidFileName,getAlreadyLoadedScanNoList(itsActualFidFileName,aBrukerFileInt,aFileType));
							}
							if(aTempStr.equalsIgnoreCase(aBrukerFileTypeFID)){
								// The path is always built from the first selected file, whatever
								// i is, and assumes backslash separators. For C:\d\s\1\fid it cuts
								// after the last backslash and gives C:\d\s\1\pdata\1.
								String aFidFilePath = itsMultipleFileArray[0].getAbsolutePath().substring(0,itsMultipleFileArray[0].getAbsolutePath().lastIndexOf("\\")+1) + "pdata\\1";
								String aFidFileXMLFileName = aFidFilePath + "\\" + FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME");
								if (new File(aFidFileXMLFileName).exists()){
									isFidPeakListXMLExists = true;
								}else{
									isFidPeakListXMLExists = false;
								}
							}else{
								isFidPeakListXMLExists = false;
							}							
							// CompassXtract is run unless this is a non-CompassXtract fid
							// selection whose peak list file exists. In that case the peak list is
							// read directly in the else branch.
							if ((!aIsBruker)||(!isFidPeakListXMLExists)){
								int aDuplicateBafYepFolderCount = 0;
								File aSelectedFolder = new File(itsFileName);
								File[] aFiles = aSelectedFolder.listFiles();
								// listFiles() returns null when the path is not a readable
								// directory, and then this loop throws.
								for (int j = 0;j < aFiles.length;j++){// Recursively add baf/yep file in the selected
									// Bruker folder
									itsBafYepFilesPathList = new ArrayList();
									if (aFiles[j].isDirectory()){// If there is any folder, then call this method recursively
										addBrukerBafYepFilesRecursively(aFiles[j],aFileType);
									}else{
										if (aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF"))){
											if (aFiles[j].getName().equalsIgnoreCase(MenuBundle.getValue("ANALYSIS_BAF_FILE_NAME"))){ // If the file is of baf file type
												itsBafYepFilesPathList.add(aFiles[j].getPath().trim());
											}
										}else if (aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP"))){
											if (aFiles[j].getName().equalsIgnoreCase(MenuBundle.getValue("ANALYSIS_YEP_FILE_NAME"))){ // If the file is of yep file type
												itsBafYepFilesPathList.add(aFiles[j].getPath().trim());
											}
										}
									}
									if (itsBafYepFilesPathList.size() > 0){// If anyone of baf/yep file is available in the
										// selected Bruker folder
										for (int k = 0;k < itsBafYepFilesPathList.size();k++){ // Looping through the BafYepFilesPathList
											String aBafYepFilePath = itsBafYepFilesPathList.get(k).toString(); // Getting the selected
											// baf/yep file
											// path
											String aParentFolderName = new File(aBafYepFilePath).getParentFile().getName(); // Getting the
											// parent
											// folder
											// of the
											// selected
											// Bruker
											// profile
											if (itsProfileNameBafYepFilePathMap.containsKey(aParentFolderName)){
												aDuplicateBafYepFolderCount = aDuplicateBafYepFolderCount + 1;
											}else{
												itsProfileNameBafYepFilePathMap.put(aParentFolderName,aBafYepFilePath);
											}
										}
									}
								}
								// No profile found, so the dialog is closed as completed straight
								// away without running anything.
								if (itsProfileNameBafYepFilePathMap.size()==0){
									aSLPrgBarDlg.setProgressBarFinite();
									aSLPrgBarDlg.setMessage("Completed");
									aSLPrgBarDlg.setButtonTitle("Close");
									if (aSLPrgBarDlg.getIsCheckBoxSelected()){
										aSLPrgBarDlg.dispose();
									}else{
										aSLPrgBarDlg.enableStopOrCloseButton();
									}
								}else{
									// The bar maximum is reset from the number of selected files
									// to the number of profiles found, so the completion check
									// below compares against the profile count.
									aSLPrgBarDlg.setProgressBarMaxValue(itsProfileNameBafYepFilePathMap.size());// Setting the Maximum
									// value of the progress
									// Bar
									String aCompassXtractExeName = aUserDir + aFileSep + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") + aFileSep
									+ MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + aFileSep + itsTopFrame.getBrukerCompassXtractFileName();
									String aDataFolderFidFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("LOAD_FID_FILENAME");
									Iterator aBafYepFileIterator = itsProfileNameBafYepFilePathMap.keySet().iterator();
									while (aBafYepFileIterator.hasNext()){
										String aFileFolderName = aBafYepFileIterator.next().toString();
										itsAlreadyLoadedScanNoListMap.put(aFileFolderName,getAlreadyLoadedScanNoList(aFileFolderName,aBrukerFileInt,aFileType));
										String aFidFileParameter = aNoParameter;
										if(aTempStr.equalsIgnoreCase(aBrukerFileTypeFID)){
											aFidFileParameter = MenuBundle.getValue("YES_PARAMETER");
										}
										String aOutputFileName = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + aFileFolderName + MenuBundle.getValue("TXT_EXTENTION");
										String aInputFolderPath = new File(itsProfileNameBafYepFilePathMap.get(aFileFolderName).toString()).getParent();
										// When the data-folder fid file exists, the -isFIDFile
										// flag goes back to the no-parameter value even for a fid
										// selection.
										if(aTempStr.equalsIgnoreCase(aBrukerFileTypeFID)&& new File(aDataFolderFidFilePath).exists()){// checks for fid file in the data files folder
											aFidFileParameter = aNoParameter;
										}
										// The whole command is one string. The input and output
										// paths are wrapped in double quotes so that paths
										// containing spaces stay as single arguments.
										String aCommand =  aCompassXtractExeName+ " -getScansHeaders " + '"'+ aInputFolderPath + '"'+ " -o " + '"'+ aOutputFileName + '"' + " -isFIDFile " + aFidFileParameter;
										Process aProcess = Runtime.getRuntime().exec(aCommand);
										BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
										String aStr = "";
										// Reads and discards the tool's standard output until the
										// stream closes. This waits for the tool to finish before
										// the output file is parsed.
										while ((aStr = aBufferedReader.readLine()) != null) {
										}
										aBufferedReader.close();
										try{
											Parser aFidFileParser = ParserFactory.getParser(11);
											// The text file is read from
											// itsTopFrame.getOutputFolder(), but the tool wrote it
											// under user.dir plus OUTPUT_FOLDER_NAME. The two must
											// resolve to the same folder, or the parse finds no
											// file.
											String aScansListTxtFile = itsTopFrame.getOutputFolder() + aFileFolderName + ".txt";
											Map aScanDataMap = createBrukerProfileMap((Map)aFidFileParser.parse(new File(aScansListTxtFile)));
											// Stop is checked after the parse and before anything
											// is stored, so a stopped profile leaves no partial
											// entries.
											if (aSLPrgBarDlg.getOption()==2){ // Checking if user pressed stop button
												return;
											}
											// These four maps are filled under the same folder
											// name and must stay in step, because consumers look
											// them up by that key.
											itsScanDataMap.put(aFileFolderName,aScanDataMap);
											itsSelFileProfileLineDataMapForBruker.put(aFileFolderName,((BrukerFileParser)aFidFileParser).getScanNoAndProfileLineDataListMap());
											itsSelFileIsDataAvailableListMapForBruker.put(aFileFolderName,((BrukerFileParser)aFidFileParser).getIsDataAvailableList());
											itsFileNameList.add(itsProfileNameBafYepFilePathMap.get(aFileFolderName));
											aSLPrgBarDlg.setProgressBarValue(aSLPrgBarDlg.getProgressBarValue()+1); // Increasing the value of progress bar by 1
											File aFileToBeDeleted = new File(aScansListTxtFile); // Deleting ScansListTxtFile 
											if (aFileToBeDeleted.exists()){
												aFileToBeDeleted.delete();
											}
										}catch(Exception theException){
											theException.printStackTrace();
										}
									}
									// The dialog is marked completed only when every profile
									// advanced the bar exactly once.
									if (aSLPrgBarDlg.getProgressBarValue()==itsProfileNameBafYepFilePathMap.size()){
										aSLPrgBarDlg.setProgressBarFinite();
										aSLPrgBarDlg.setMessage("Completed");
										aSLPrgBarDlg.setButtonTitle("Close");
										if (aSLPrgBarDlg.getIsCheckBoxSelected()){
											aSLPrgBarDlg.dispose();
										}else{
											aSLPrgBarDlg.enableStopOrCloseButton();
										}
									}
								}
							}else{
								// Same first-file, backslash-based path as above. Here the pdata
								// folder itself is tested, not the peak list file.
								String aFidFilePath = itsMultipleFileArray[0].getAbsolutePath().substring(0,itsMultipleFileArray[0].getAbsolutePath().lastIndexOf("\\")+1) + "pdata\\1";
								Map aScanDataMap;
								if (new File(aFidFilePath).exists()){
									String aFidFileXMLFileName = aFidFilePath + "\\" + FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME");
									BrukerFidPeakListParser aFidPeakListXMLParser = new BrukerFidPeakListParser(aFidFileXMLFileName);
									List aDataList = aFidPeakListXMLParser.parse();
									// The error flag is true when the pdata folder exists and
									// false when it does not.
									itsTopFrame.setErrorFlag(true);
									aScanDataMap = new LinkedHashMap();
									ScanData aScanData = new ScanData();
									aScanData.setScanNo(1);
									// Index 2 of the peak list data holds the precursor m/z and
									// index 3 the default charge. A value that is not positive is
									// stored as -1.
									double aPrecursorIonMZ = Utility.getDoubleFromString(aDataList.get(2).toString());
									if (aPrecursorIonMZ>0){
										aScanData.setPrecursorMZ(aPrecursorIonMZ);
									}else{
										aScanData.setPrecursorMZ(-1d);
									}
									int aDefChargeState = Utility.getIntFromString(aDataList.get(3).toString());
									if (aDefChargeState>0){
										// The ScanData was just created, so in practice the null
										// branch runs and the list starts with the single default
										// charge.
										if (aScanData.getChargeStateList()==null){
											List aDefChargeStateList = new ArrayList();
											aDefChargeStateList.add(aDefChargeState+"");
											aScanData.setChargeStateList(aDefChargeStateList);
											aScanData.setDefaultChargeState(aDefChargeState);
										}else if (!aScanData.getChargeStateList().contains(aDefChargeState+"")){
											aScanData.getChargeStateList().add(aDefChargeState+"");
											Collections.sort(aScanData.getChargeStateList());
										}
									}
									// A peak list always yields exactly one scan, numbered 1.
									aScanDataMap.put(new Integer(1),aScanData);
								}else{
									itsTopFrame.setErrorFlag(false);
									aScanDataMap = null;
								}
								// Without a pdata folder the profile is stored with a null scan
								// map instead of being left out.
								itsScanDataMap.put(aSelFileName,aScanDataMap);
							}
						}
					}else{
						// Fid branch. Rows for a table are collected in itsRowVectorForFid, and
						// fid files that yield no rows go to itsErrorFidFilePathList.
						itsProfileNameFidFilePathMapForFid = new LinkedHashMap();
						itsRowVectorForFid = new Vector();
						itsErrorFidFilePathList = new ArrayList();
						int aBrukerProfileLineDataNotAvailable = 0;
						int aBrukerProfileLineDataAvailable = 1;
						for (int i = 0; i < itsMultipleFileArray.length; i++){ // Looping through the selected Bruker Files
							if (aSLPrgBarDlg.getOption()==2){ // Checking if user pressed stop button
								return;
							}
							itsFileName = itsMultipleFileArray[i].toString();
							String aName = new File(itsFileName).getAbsolutePath();
							File[] aFiles = new File(itsFileName).listFiles();
							for (int j = 0;j < aFiles.length;j++){
								String aSubFolderName = aFiles[j].getName();
								// Reset for each entry j, so only the fid paths under the current
								// entry are named in the loop below.
								itsFidFilesPathList = new ArrayList();
								if (aFiles[j].isDirectory()){
									addBrukerFidFilesRecursively(new File(aName + aFileSep + aFiles[j].getName()));
								}else{
									if (aFiles[j].getName().equalsIgnoreCase(aBrukerFileTypeFID)){
										itsFidFilesPathList.add(aFiles[j].getPath().trim());
										if (new File(aFiles[j].getParent() + "\\pdata\\1\\" + FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME")).exists()){
											// This flag is set once any fid file has a peak list,
											// and it is never cleared. It later decides whether
											// the non-CompassXtract path builds rows at all.
											itsIsPeakListAvailableForAnyProfileForFid = true;
										}
									}
								}
								if (itsFidFilesPathList.size() > 0){
									// Profile names are subfolder, then fid parent folder, then a
									// running count from 1. For subfolder S1, parent 1 and the
									// first file this gives S1_1_1.
									int aNoOfFidFile = 1;
									for (int k = 0;k < itsFidFilesPathList.size();k++){
										String aFidFilePath = itsFidFilesPathList.get(k).toString();
										String aProfileName = aSubFolderName + "_" + new File(aFidFilePath).getParentFile().getName() + "_" + aNoOfFidFile;
										// A repeated profile name replaces the earlier path, so
										// only the last one is loaded.
										itsProfileNameFidFilePathMapForFid.put(aProfileName,aFidFilePath);
										aNoOfFidFile = aNoOfFidFile + 1;
									}
								}
							}
							// This runs after each selected folder, while the map keeps growing
							// across folders. With several folders the work below can repeat for
							// profiles already handled.
							if (itsProfileNameFidFilePathMapForFid.size()==0){
								aSLPrgBarDlg.setProgressBarFinite();
								aSLPrgBarDlg.setMessage("Completed");
								aSLPrgBarDlg.setButtonTitle("Close");
								if (aSLPrgBarDlg.getIsCheckBoxSelected()){
									aSLPrgBarDlg.dispose();
								}else{
									aSLPrgBarDlg.enableStopOrCloseButton();
								}
							}else{
								// Code to process Fid Files using XtractCompassFunction
								// It will get the scans headers of the list of selected fid files and will create the profile-scan
								// map
								if (itsTopFrame.isBrukerDaltonicsInstalled()){ 
									String aFidFileParameter = MenuBundle.getValue("YES_PARAMETER");
									String aCompassXtractExeName = aUserDir + aFileSep + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") + aFileSep
									+ MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + aFileSep + itsTopFrame.getBrukerCompassXtractFileName();
									String aDataFolderFidFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("LOAD_FID_FILENAME");
									// Math.random() gives each run its own temporary output
									// folder, so separate runs do not mix their text files.
									String aFidFileFolderPath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + aBrukerFileTypeFID + Math.random();
									File aFidFileFolder = new File(aFidFileFolderPath);
									if (!aFidFileFolder.exists()){
										aFidFileFolder.mkdirs();
									}
									aSLPrgBarDlg.setProgressBarMaxValue(itsProfileNameFidFilePathMapForFid.size());
									Iterator aProfileNameIt = itsProfileNameFidFilePathMapForFid.keySet().iterator();											
									while (aProfileNameIt.hasNext()){
										String aProfileName = aProfileNameIt.next().toString();
										String aFidFilePath = itsProfileNameFidFilePathMapForFid.get(aProfileName).toString();
										String aInputFolderPath = new File(aFidFilePath).getParent();
										//creating save file location
										String aOutputFilePath = aFidFileFolderPath + aFileSep + aProfileName + MenuBundle.getValue("TXT_EXTENTION");
										String aCommand = aCompassXtractExeName  +  " -getScansHeaders " + '"'+ aInputFolderPath + '"' + " -o " + '"'+ aOutputFilePath + '"' + " -isFIDFile " + aFidFileParameter;
										Process aProcess = Runtime.getRuntime().exec(aCommand);
										BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
										String aStr = "";
										while ((aStr = aBufferedReader.readLine()) != null) {
										}
										aBufferedReader.close();
									}
									if (aFidFileFolder.exists()){ // Parsing the list files written to the fid file folder
										Parser aFidFileParser = ParserFactory.getParser(11);
										// The already-selected scans are looked up by the name of
										// the last selected file only, because itsFileName holds
										// the last loop value.
										Map aProfileNameAlreadySelectedScanNoListMap = ((MSProfileModule)itsProfileModule).getFileParentNameAlreadySelectedScanNoListMapForFid(new File(itsFileName).getName(),aBrukerFileTypeFID);
										aProfileNameIt = itsProfileNameFidFilePathMapForFid.keySet().iterator();											
										while (aProfileNameIt.hasNext()){
											String aProfileName = aProfileNameIt.next().toString();
											String aFidFilePath = itsProfileNameFidFilePathMapForFid.get(aProfileName).toString();
											// Null when the profile has no prior selection.
											// parseFID receives that null as it is.
											List aAlreadySelectedScanNoList = (List)aProfileNameAlreadySelectedScanNoListMap.get(aProfileName);
											File aTxtFile = new File(aFidFileFolderPath + aFileSep + aProfileName + MenuBundle.getValue("TXT_EXTENTION"));
											if (aTxtFile.exists()){
												// Passed to parseFID as 1 when the profile's peak
												// list file exists and 0 when it does not.
												int aPeakListAvailable = 0;
												if (new File(new File(aFidFilePath).getParent() + "\\pdata\\1\\" + FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME")).exists()){
													aPeakListAvailable = 1;
												}
												Vector aRowDataVector = (Vector)((BrukerFileParser)aFidFileParser).parseFID(aTxtFile,aPeakListAvailable,aAlreadySelectedScanNoList);
												// An empty result counts as a failed fid file and is
												// listed in the error list rather than added as
												// rows.
												if (aRowDataVector.size() > 0){
													itsRowVectorForFid.addAll(aRowDataVector);
													if (((BrukerFileParser)aFidFileParser).getIsLineDataAvailableForAnyScanForFid()){
														itsIsLineDataAvailableForAnyScanOfProfileForFid = true;
													}
													if (((BrukerFileParser)aFidFileParser).getIsProfileDataAvailableForAnyScanForFid()){
														itsIsProfileDataAvailableForAnyScanOfProfileForFid = true;
													}
												}else{
													itsErrorFidFilePathList.add(aFidFilePath);
												}
												aSLPrgBarDlg.setProgressBarValue(aSLPrgBarDlg.getProgressBarValue()+1);
												// Each text file is deleted after parsing, so the
												// folder can be removed afterwards.
												aTxtFile.delete();
											}else{
												// The bar advances even when no text file was
												// written, so the completion check still sees one
												// step per profile.
												aSLPrgBarDlg.setProgressBarValue(aSLPrgBarDlg.getProgressBarValue()+1);
											}
										}
										// File.delete removes a directory only when it is empty.
										// Any text file left over keeps the folder on disk.
										aFidFileFolder.delete(); // Deleting the folder created for fid files 
									}
									if (aSLPrgBarDlg.getProgressBarValue()==itsProfileNameFidFilePathMapForFid.size()){
										aSLPrgBarDlg.setProgressBarFinite();
										aSLPrgBarDlg.setMessage("Completed");
										aSLPrgBarDlg.setButtonTitle("Close");
										if (aSLPrgBarDlg.getIsCheckBoxSelected()){
											aSLPrgBarDlg.dispose();
										}else{
											aSLPrgBarDlg.enableStopOrCloseButton();
										}
									}
								}else{
									if (itsIsPeakListAvailableForAnyProfileForFid){
										aSLPrgBarDlg.setProgressBarMaxValue(itsProfileNameFidFilePathMapForFid.size());
										Map aProfileNameAlreadySelectedScanNoListMap = ((MSProfileModule)itsProfileModule).getFileParentNameAlreadySelectedScanNoListMapForFid(new File(itsFileName).getName(),aBrukerFileTypeFID);
										String aProfileName ="";
										String aPeakListPath = "";
										String aFidFilePath = "";
										// Each profile gets a single row with scan number 1,
										// because this path has only the peak list to go on.
										int aScanNo = 1;
										Iterator aProfileNameIt = itsProfileNameFidFilePathMapForFid.keySet().iterator();											
										while (aProfileNameIt.hasNext()){
											aProfileName = aProfileNameIt.next().toString();
											aFidFilePath = itsProfileNameFidFilePathMapForFid.get(aProfileName).toString();
											aPeakListPath = new File(aFidFilePath).getParent() + "\\pdata\\1\\" + FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME");
											Vector aRowDataVector = new Vector();
											List aChargeStateList = new ArrayList();
											List aAlreadyLoadedScanNoList = (List)aProfileNameAlreadySelectedScanNoListMap.get(aProfileName);
											if (new File(aPeakListPath).exists()){
												BrukerFidPeakListParser aFidPeakListXMLParser = new BrukerFidPeakListParser(aPeakListPath);
												List aDataList = aFidPeakListXMLParser.parse();
												itsTopFrame.setErrorFlag(true);
												// Row layout, 16 entries: display name, two blanks,
												// precursor m/z, default charge, blank, selected
												// flag, m/z and charge again, charge list, then
												// three line/profile/peak availability codes,
												// profile name, scan number and the selected flag
												// again. The else branch must keep the same count
												// and order.
												aRowDataVector.add(aProfileName+"_"+aScanNo);
												aRowDataVector.add("");
												aRowDataVector.add("");
												String aPrecursorIonMZStr = aDataList.get(2).toString().trim();
												aRowDataVector.add(aPrecursorIonMZStr);
												String aDefaultChargeStateStr = aDataList.get(3).toString().trim();
												aRowDataVector.add(aDefaultChargeStateStr);
												aRowDataVector.add("");
												// The scan number is boxed to an Integer for
												// contains(), so it matches only when the list holds
												// Integer values, not strings.
												if (aAlreadyLoadedScanNoList!=null && aAlreadyLoadedScanNoList.contains(aScanNo)){
													aRowDataVector.add(new Boolean(true));
												}else{
													aRowDataVector.add(new Boolean(false));
												}
												aRowDataVector.add(aPrecursorIonMZStr);
												aRowDataVector.add(aDefaultChargeStateStr);
												// An empty charge string leaves the charge list
												// empty rather than adding "".
												if (aDefaultChargeStateStr.length()>0){
													aChargeStateList.add(aDefaultChargeStateStr);
												}
												aRowDataVector.add(aChargeStateList);
												aRowDataVector.add(aBrukerProfileLineDataNotAvailable);
												aRowDataVector.add(aBrukerProfileLineDataNotAvailable);
												// The last of the three codes is set to available
												// because a peak list was read.
												aRowDataVector.add(aBrukerProfileLineDataAvailable);
												aRowDataVector.add(aProfileName);
												aRowDataVector.add(Integer.valueOf(aScanNo));
												if (aAlreadyLoadedScanNoList!=null && aAlreadyLoadedScanNoList.contains(aScanNo)){
													aRowDataVector.add(new Boolean(true));
												}else{
													aRowDataVector.add(new Boolean(false));
												}
											}else{
												aRowDataVector.add(aProfileName+"_"+aScanNo);
												aRowDataVector.add("");
												aRowDataVector.add("");
												aRowDataVector.add("");
												aRowDataVector.add("");
												aRowDataVector.add("");
												if (aAlreadyLoadedScanNoList!=null && aAlreadyLoadedScanNoList.contains(aScanNo)){
													aRowDataVector.add(new Boolean(true));
												}else{
													aRowDataVector.add(new Boolean(false));
												}
												aRowDataVector.add("");
												aRowDataVector.add("");
												aRowDataVector.add(aChargeStateList);
												aRowDataVector.add(aBrukerProfileLineDataNotAvailable);
												aRowDataVector.add(aBrukerProfileLineDataNotAvailable);
												aRowDataVector.add(aBrukerProfileLineDataNotAvailable);
												aRowDataVector.add(aProfileName);
												aRowDataVector.add(Integer.valueOf(aScanNo));
												if (aAlreadyLoadedScanNoList!=null && aAlreadyLoadedScanNoList.contains(aScanNo)){
													aRowDataVector.add(new Boolean(true));
												}else{
													aRowDataVector.add(new Boolean(false));
												}
											}
											itsRowVectorForFid.add(aRowDataVector);
											aSLPrgBarDlg.setProgressBarValue(aSLPrgBarDlg.getProgressBarValue()+1);
										}
										if (aSLPrgBarDlg.getProgressBarValue()==itsProfileNameFidFilePathMapForFid.size()){
											aSLPrgBarDlg.setProgressBarFinite();
											aSLPrgBarDlg.setMessage("Completed");
											aSLPrgBarDlg.setButtonTitle("Close");
											if (aSLPrgBarDlg.getIsCheckBoxSelected()){
												aSLPrgBarDlg.dispose();
											}else{
												aSLPrgBarDlg.enableStopOrCloseButton();
											}
										}
									}else{
										// No profile has a peak list and CompassXtract is not
										// installed, so nothing is loaded and the dialog is simply
										// closed as completed.
										aSLPrgBarDlg.setProgressBarFinite();
										aSLPrgBarDlg.setMessage("Completed");
										aSLPrgBarDlg.setButtonTitle("Close");
										if (aSLPrgBarDlg.getIsCheckBoxSelected()){
											aSLPrgBarDlg.dispose();
										}else{
											aSLPrgBarDlg.enableStopOrCloseButton();
										}
									}
								}
							}
						}
					}
				}else if (itsFileFormat==12){// Checking if the user has selected Thermo Files
					// The returned map is not kept. The parser threads below write into the plain
					// itsScanDataMap.
					Collections.synchronizedMap(itsScanDataMap);
					String aSelFileName = ""; // Selected File Name without
					// extension
					ParseThermoClass aParseThermoFile = null;
					for (int i = 0; i < itsMultipleFileArray.length; i++){ // Looping through the selected Thermo Files
						if (aSLPrgBarDlg.getOption()==2){ // Checking if user pressed stop button
							return;
						}
						itsFileName = itsMultipleFileArray[i].toString();
						aSelFileName = new File(itsFileName).getName(); // Selected file name
						if (aSelFileName.indexOf(".")!=-1){ // Removing file extension
							aSelFileName = aSelFileName.substring(0,aSelFileName.indexOf('.'));
						}
						if (isOpen){// Code for loading single file by "Open
							// Menu Item"
							itsAlreadyLoadedScanNoListMap.put(aSelFileName,getAlreadyLoadedScanNoList(aSelFileName,13,MenuBundle.getValue("THERMO_RAW_FILES")));
						}
						// Each Thermo file is parsed on its own thread, and this loop does not
						// wait for any of them.
						aParseThermoFile = new ParseThermoClass(aSLPrgBarDlg,new File(itsFileName),itsFileFormat,i,itsAlreadyLoadedProfilesCount,aSelFileName,itsScanDataMap,itsFileNameList);
						Thread aThread = new Thread(aParseThermoFile);
						aThread.start(); // Calling run method of ParseThermoClass
					}
				}else if (itsFileFormat==13){ // Checking if the user has selected Agilent CEF Files
					File aFilePath = null; // Default Path File
					String aSelFileName = ""; // Selected File Name without
					// extension
					List aAlreadyLoadedScanNoList = null;
					aParser = ParserFactory.getParser(13); // Agilent CEF Parser
					for (int i = 0; i < itsMultipleFileArray.length; i++){ // Looping through the selected Agilent CEF Files
						if (aSLPrgBarDlg.getOption()==2){ // Checking if user pressed stop button
							return;
						}
						aFilePath = itsMultipleFileArray[i];
						itsFileName = aFilePath.toString(); // Getting File Name with extension
						aSelFileName = new File(itsFileName).getName(); // Getting file name
						if (aSelFileName.indexOf(".")!=-1){ // Removing file extension
							// This branch cuts at the last dot, while the others cut at the first
							// dot. For a.b.cef this gives a.b here but a elsewhere.
							aSelFileName = aSelFileName.substring(0,aSelFileName.lastIndexOf('.'));
						}
						// The already-loaded list is fetched before parsing so the parser can mark
						// scans that are already loaded.
						aAlreadyLoadedScanNoList = getAlreadyLoadedScanNoList(aSelFileName,15,MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
						Map aScanDataMap = aParser.parse(aFilePath,aAlreadyLoadedScanNoList);
						// A null result means the file could not be loaded. Its name goes to the
						// message log list, and nothing else is recorded for it.
						if (aScanDataMap==null){
							itsMSGLogFileList.add(aSelFileName);
						}else{
							itsAlreadyLoadedScanNoListMap.put(aSelFileName,aAlreadyLoadedScanNoList);
							// The parser result is keyed by file name, and only the entry for this
							// file is kept.
							itsScanDataMap.put(aSelFileName,aScanDataMap.get(aSelFileName));
							itsFileNameList.add(aFilePath.toString());
						}
						// The bar advances once per file whether it loaded or failed, so the
						// completion check below uses the file count.
						aSLPrgBarDlg.setProgressBarValue((aSLPrgBarDlg.getProgressBarValue()+1)); // Increasing the value of progress bar by 1
						// Completion is checked inside the loop, so it takes effect on the last
						// file.
						if (aSLPrgBarDlg.getProgressBarValue()==itsMultipleFileArray.length){
							aSLPrgBarDlg.setProgressBarFinite();
							aSLPrgBarDlg.setMessage("Completed");
							aSLPrgBarDlg.setButtonTitle("Close");
							if (aSLPrgBarDlg.getIsCheckBoxSelected()){
								aSLPrgBarDlg.dispose();
							}else{
								aSLPrgBarDlg.enableStopOrCloseButton();
							}
						}
					}
				} else if (itsFileFormat==15){
					eventMap = new LinkedHashMap(); // Map of event for the selected file
					Collections.synchronizedMap(eventMap);
					for (int i = 0; i < itsMultipleFileArray.length; i++){ 
						aSLPrgBarDlg.setMessage("Loading events of file " + (i+1) + " out of "+ itsMultipleFileArray.length+" files...");
						itsTopFrame.getStatusBar().setStatusBarLbl( MenuBundle.getValue("LOADING_EVENT"));

						if (aSLPrgBarDlg.getOption()==2){ // Checking if user pressed stop button
							return;
						}
						File defaultPathFileL = itsMultipleFileArray[i];
						String selFileNameL = defaultPathFileL.getName();
						if (selFileNameL.indexOf(".")!=-1){ 
							selFileNameL = selFileNameL.substring(0,selFileNameL.indexOf('.'));
						}				
						itsAlreadyLoadedScanNoListMap.put(selFileNameL,getAlreadyLoadedScanNoList(selFileNameL,18,MenuBundle.getValue("LCD_FILES")));
						ParseLcdClass parseLcdClassL = new ParseLcdClass(aSLPrgBarDlg,defaultPathFileL,itsFileFormat,i,itsAlreadyLoadedProfilesCount,selFileNameL,eventMap);
						parseLcdClassL.execute();
					}
				}else if (itsFileFormat==16){
					functionMap = new LinkedHashMap(); // Map of function for the selected file
					Collections.synchronizedMap(functionMap);
					for (int i = 0; i < itsMultipleFileArray.length; i++){ 
						if(itsTopFrame.isWatersQqQFile()){
							aSLPrgBarDlg.setMessage("Loading functions of file " + (i+1) + " out of "+ itsMultipleFileArray.length+" files...");
						}else{
							aSLPrgBarDlg.setMessage("Loading file " + (i+1) + " out of "+ itsMultipleFileArray.length+" files...");
						}
						itsTopFrame.getStatusBar().setStatusBarLbl( MenuBundle.getValue("LOADING_FUNCTION"));

						if (aSLPrgBarDlg.getOption()==2){ // Checking if user pressed stop button
							return;
						}
						File defaultPathFileL = itsMultipleFileArray[i];
						String selFileNameL = defaultPathFileL.getName();
						// Only .raw files are parsed
						if(selFileNameL.endsWith(".raw")){
							if (selFileNameL.indexOf(".")!=-1){ 
								// For .raw files the name is cut at the first dot, but other
								// entries are stored under their full name.
								selFileNameL = selFileNameL.substring(0,selFileNameL.indexOf('.'));
							}
							itsAlreadyLoadedScanNoListMap.put(selFileNameL,getAlreadyLoadedScanNoList(selFileNameL,21,MenuBundle.getValue("WATERS_QQQ_FILES")));
							ParseWatersRawClass parseWatersRawClassL = new ParseWatersRawClass(aSLPrgBarDlg,defaultPathFileL,itsFileFormat,i,itsAlreadyLoadedProfilesCount,selFileNameL,functionMap,itsTopFrame.isWatersQqQFile());
							parseWatersRawClassL.execute();
						}else{
							try{
								Thread.sleep(1000);
							}catch(Exception ignore){}
							if(!functionMap.containsKey(selFileNameL)){
								functionMap.put(selFileNameL, new LinkedHashMap());
							}
						}
					}
				}
			}catch(Exception theEx){
				// On any exception the result maps are nulled, so callers see null rather than
				// partial data.
				theEx.printStackTrace();
				itsScanDataMap = null;
				itsSelFileProfileLineDataMapForBruker = null;
				itsSelFileIsDataAvailableListMapForBruker = null;
			}
			// Only these cases are finished here: the Bruker fid path without CompassXtract
			// (aIsBruker), WIFF (8), LCD (15) and Waters (16). The other branches finish the
			// dialog inside their own loops or leave it to the worker classes they start. An
			// exception does not prevent this block from running, but a Stop return does.
			if(aIsBruker || itsFileFormat==8 || itsFileFormat==15 || itsFileFormat==16){
				aSLPrgBarDlg.setProgressBarFinite();
				aSLPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				aSLPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if (aSLPrgBarDlg.getIsCheckBoxSelected()){
					aSLPrgBarDlg.dispose();
				}else{
					aSLPrgBarDlg.enableStopOrCloseButton();
				}
			}
		}
	}
}
