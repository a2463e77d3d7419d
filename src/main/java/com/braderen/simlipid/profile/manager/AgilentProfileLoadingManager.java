/*
 * Loads user-chosen Agilent CEF files into the profile database and the project tree. The slow
 * work runs on background threads while the calling thread shows progress dialogs. In interactive
 * mode, loadProfile first runs a header pass that parses each file against the scan numbers
 * already stored for it. A selection dialog then picks scans, and a second worker loads them. In
 * batch mode a range dialog replaces both steps and the worker parses whole files; in both modes,
 * failed file names go into one shared list that is shown as a single log at the end, and clear
 * then discards the per-call state.
 */
package com.braderen.simlipid.profile.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.simlipid.control.AgilentCEFFileParser;
import com.braderen.simlipid.control.Parser;
import com.braderen.simlipid.data.AgilentCEFSpecifyRangeParams;
import com.braderen.simlipid.data.AgilentCefWriterData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.AgilentCEFSpecifyRangeDlg;
import com.braderen.simlipid.gui.LoadAgilentCEFScanDialog;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.ParserFactory;

import java.awt.Cursor;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class AgilentProfileLoadingManager {

    /**
     * Frame of the running application, set by each loadProfile call; every worker reaches the
     * profile module, status bar and project tree through it.
     */
    private TopFrame topFrame;
    /**
     * Base names of files that yielded nothing. Both the header pass and either worker mode append
     * to it, and showAgilentMultipleFileMsgLog shows them together once loading ends.
     */
    private List<String> msgLogFileList = new ArrayList<String>();
    /**
     * Files to load, set by loadProfile and read in array order by getHeaderInformation and by the
     * batch worker; in the header pass its length is also the progress bar maximum.
     */
    private File[] multipleFileArray;
    /**
     * Maps a file's base name to the scan numbers the database already holds for it. Only
     * getHeaderInformation fills it, and only for files that parsed. The scan dialog receives it,
     * and the scan-level worker reads it to choose between updating and adding file data.
     */
    private Map alreadyLoadedScanNoListMap = new HashMap();

    /**
     * Returns null when the user stops the header pass. Otherwise it returns the list from
     * showAndLoadScanData, which is always a new empty list, so the result only tells a cancelled
     * load from a finished one. fileFormat and alreadyLoadedProfilesCount are not read here.
     */
    public List<Object> loadProfile(int fileFormat, int alreadyLoadedProfilesCount, TopFrame topFrame,
            File[] multipleFileArray) {
        this.topFrame = topFrame;
        this.multipleFileArray = multipleFileArray;
        SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(topFrame, MenuBundle
                .getValue("LOAD_AGILENT_CEF_FILES"), MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
        Map scanDataMapL = null;
        List fileNameListL = null;
        List<Object> scanDataFileNameListL = null;

        // Batch mode skips the header pass entirely, so scanDataMapL and fileNameListL stay null;
        // the batch branch of showAndLoadScanData never touches them.
        if (!topFrame.getIsAgilentCEFFileLoadInBatchMode()) {
            scanDataFileNameListL = openLoadScanProgressBar(slProgressBarDlgL);
            if (scanDataFileNameListL == null) {
                clear();
                return null;
            }
            // Index 0 holds the base-name-to-scan-data map and index 1 the list of file paths, in
            // the order openLoadScanProgressBar adds them.
            scanDataMapL = (Map) scanDataFileNameListL.get(0);
            fileNameListL = (List) scanDataFileNameListL.get(1);
        }
        scanDataFileNameListL = showAndLoadScanData(scanDataMapL, fileNameListL);
        // The caller never receives these collections, so they are emptied here once the dialogs
        // and workers that used them have returned.
        if (scanDataMapL != null) {
            scanDataMapL.clear();
            scanDataMapL = null;
        }
        if (fileNameListL != null) {
            fileNameListL.clear();
            fileNameListL = null;
        }
        // Because clear sets both shared collections to null, one instance serves one loadProfile
        // call.
        clear();
        return scanDataFileNameListL;
    }

    /**
     * Starts the header pass on its own thread and shows the progress dialog from the calling
     * thread; the runnable's map and list are read only after showSLProgressBarDlg returns. When
     * the dialog ends with STOP_OPTION it resets the cursor and returns null instead.
     */
    private List<Object> openLoadScanProgressBar(SLProgressBarDlg slProgressBarDlg) {
        List<Object> scanDataFileNameListL = null;
        if (!topFrame.getIsAgilentCEFFileLoadInBatchMode()) {
            MultipleLoadScanProgressBar loadScanProgBarObjL = new MultipleLoadScanProgressBar(slProgressBarDlg);
            Thread loadScanThreadL = new Thread(loadScanProgBarObjL);
            loadScanThreadL.start();

            // The status bar shows the retrieval message only while the dialog is up and goes back
            // to Ready right after.
            topFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
            slProgressBarDlg.showSLProgressBarDlg();
            topFrame.getStatusBar().setStatusBarLbl("Ready");
            if (slProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION) {
                topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                return scanDataFileNameListL;
            }
            scanDataFileNameListL = new ArrayList<Object>();
            scanDataFileNameListL.add(loadScanProgBarObjL.getScanDataMap());
            scanDataFileNameListL.add(loadScanProgBarObjL.getFileNameList());
        }
        return scanDataFileNameListL;
    }

    /**
     * Parses each selected file in array order, passing the scans already stored for it, and fills
     * the caller's collections. scanDataMap maps base name to that file's parsed data, and
     * fileNameList holds full paths of files that parsed. It runs on the worker thread and checks
     * the stop option before each file, so stopping leaves only the files finished so far.
     */
    private void getHeaderInformation(SLProgressBarDlg slProgressBarDlg, Map scanDataMap, List<String> fileNameList) {
        //For getting the file name of selected file
        File filePathL = null;
        String selectedFileNameL = "";
        List alreadyLoadedScanNoListL = null;
        Parser parserL = ParserFactory.getParser(ParserFactory.AGILENT_CEF_FILE_PARSER);
        MSProfileModule msProfileModuleL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule());
        for (int i = 0; i < multipleFileArray.length; i++) {
            if (slProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION) {
                return;
            }
            filePathL = multipleFileArray[i];
            //Selected file name
            String fileNameL = filePathL.toString();
            // Drops the directory and the last extension: a name run1.raw.cef gives run1.raw, and
            // a name with no dot is kept whole.
            selectedFileNameL = new File(fileNameL).getName(); //To get the file name only without extension
            if (selectedFileNameL.indexOf('.') != -1) {
                selectedFileNameL = selectedFileNameL.substring(0, selectedFileNameL.lastIndexOf('.'));
            }
            // The base name is the key for a file both here and in the shared map, so two files
            // with the same base name in different folders resolve to one entry.
            alreadyLoadedScanNoListL = msProfileModuleL.getAlreadyLoadedScanNoList(selectedFileNameL,
                    15, MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
            // A null result marks the file as failed: it is logged by name, and neither map nor
            // path list gets an entry for it.
            Map scanDataMapL = parserL.parse(filePathL, alreadyLoadedScanNoListL);
            if (scanDataMapL == null) {
                msgLogFileList.add(selectedFileNameL);
            } else {
                alreadyLoadedScanNoListMap.put(selectedFileNameL, alreadyLoadedScanNoListL);
                // The parser's result is itself keyed by base name, and only that file's entry is
                // copied across.
                scanDataMap.put(selectedFileNameL, scanDataMapL.get(selectedFileNameL));
                fileNameList.add(filePathL.toString());
            }

            // Progress counts files, not scans; with three files the value reaches 3 after the
            // third, and only then is the dialog switched to its finished state.
            slProgressBarDlg.setProgressBarValue(slProgressBarDlg.getProgressBarValue() + 1);
            if (slProgressBarDlg.getProgressBarValue() == multipleFileArray.length) {
                slProgressBarDlg.setProgressBarFinite();
                slProgressBarDlg.setMessage("Completed");
                slProgressBarDlg.setButtonTitle("Close");
                // With the dialog's check box selected it is disposed at once; otherwise its
                // button is enabled so the user closes it.
                if (slProgressBarDlg.getIsCheckBoxSelected()) {
                    slProgressBarDlg.dispose();
                } else {
                    slProgressBarDlg.enableStopOrCloseButton();
                }
            }
        }
    }

    /**
     * Runnable for the header pass; each run creates fresh collections, so the getters return only
     * that run's results.
     */
    private class MultipleLoadScanProgressBar implements Runnable {

        private List fileNameList;
        private Map scanDataMap;
        private SLProgressBarDlg slProgressBarDlg;

        public MultipleLoadScanProgressBar(SLProgressBarDlg slProgressBarDlg) {
            this.slProgressBarDlg = slProgressBarDlg;
        }

        public void run() {
            try {
                scanDataMap = new LinkedHashMap();
                fileNameList = new ArrayList();
                // The maximum equals the file count, matching the one-step-per-file increments
                // made in getHeaderInformation.
                slProgressBarDlg.setProgressBarMaxValue(multipleFileArray.length);
                getHeaderInformation(slProgressBarDlg, scanDataMap, fileNameList);
            } catch (Exception exception) {
                exception.printStackTrace();
                scanDataMap = null;
            }
        }

        public Map getScanDataMap() {
            return scanDataMap;
        }

        public List getFileNameList() {
            return fileNameList;
        }
    }

    /**
     * In batch mode asks for a range with AgilentCEFSpecifyRangeDlg and loads whole files.
     * Otherwise, when the header pass kept at least one file, it lets the user choose scans and
     * loads those. Either way the load runs on a MultiFileSelLoadAgilentCefScanPrgBarClass thread
     * while this thread shows its dialog. Failed names from the header pass and the worker are
     * then shown in one log.
     */
    private List<Object> showAndLoadScanData(Map scanDataMap, List fileNameList) {
        if (topFrame.getIsAgilentCEFFileLoadInBatchMode()) {
            AgilentCEFSpecifyRangeDlg agilentCefSpecifyRangeDlgL = new AgilentCEFSpecifyRangeDlg(topFrame);
            if (agilentCefSpecifyRangeDlgL.showDlg() == JOptionPane.OK_OPTION) {
                agilentCefSpecifyRangeDlgL.getAgilentCEFSpecifyRangeParams();
                SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(topFrame, MSGBundle.getValue("RETRIEVING_SELECTED_FILES"), "Loading files...");
                MultiFileSelLoadAgilentCefScanPrgBarClass slAgilentCefProgBarObjL = new MultiFileSelLoadAgilentCefScanPrgBarClass(slProgressBarDlgL, agilentCefSpecifyRangeDlgL.getAgilentCEFSpecifyRangeParams());
                Thread progressBarThreadL = new Thread(slAgilentCefProgBarObjL);
                progressBarThreadL.start();
                topFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
                slProgressBarDlgL.showSLProgressBarDlg();
                topFrame.getStatusBar().setStatusBarLbl("Ready");
                topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        } else if (scanDataMap.size() > 0) {
            LoadAgilentCEFScanDialog loadAgilentCefScanDialogL = new LoadAgilentCEFScanDialog(topFrame, fileNameList, scanDataMap, alreadyLoadedScanNoListMap);
            //An instance of Load ScanProgress Bar class will be created so as to perform the process of Loading Scans in a separate thread
            if (loadAgilentCefScanDialogL.showDlg() == JOptionPane.OK_OPTION) {
                // The scan total chosen in the dialog sets the starting message; 25 scans gives
                // Loading 1 out of 25 scans...
                SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(topFrame, MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"),
                            "Loading 1 out of " + loadAgilentCefScanDialogL.getTotalNoOfScansToBeLoaded() + " scans...");
                MultiFileSelLoadAgilentCefScanPrgBarClass slAgilentCefProgBarObjL = new MultiFileSelLoadAgilentCefScanPrgBarClass(slProgressBarDlgL, loadAgilentCefScanDialogL.getFilePathSelectedScanInfoMap(), loadAgilentCefScanDialogL.getTotalNoOfScansToBeLoaded(), loadAgilentCefScanDialogL.getFileNameAgilentCEFSpecifyRangeParamsMap());
                Thread progressBarThreadL = new Thread(slAgilentCefProgBarObjL);
                progressBarThreadL.start();
                topFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
                slProgressBarDlgL.showSLProgressBarDlg();
                topFrame.getStatusBar().setStatusBarLbl("Ready");
            }
        }
        // Checked after the worker's dialog returns, so names the worker added are listed along
        // with those from the header pass.
        if (msgLogFileList.size() > 0) {
            showAgilentMultipleFileMsgLog();
        }
        return new ArrayList<Object>();
    }

    /**
     * Worker that writes chosen data into the database and then updates the project tree. The
     * constructor used fixes the mode: the four-argument one loads the selected scans per file
     * path, and the two-argument one loads every file in multipleFileArray with one shared range.
     */
    private class MultiFileSelLoadAgilentCefScanPrgBarClass implements Runnable {

        private SLProgressBarDlg slProgressBarDlg;
        /**
         * Keys are full file paths; each value is the scan selection made for that file in the
         * scan dialog, passed to parseFile unchanged.
         */
        private Map filePathSelectedScanInfoMap;
        /**
         * Full file path to the range parameters chosen for that file in the scan dialog.
         */
        private Map fileNameAgilentCefSpecifyRangeParamsMap;
        private int totalNoOfScansToBeLoaded;
        private AgilentCEFSpecifyRangeParams agilentCefSpecifyRangeParams;
        private boolean isBatchMode;

        MultiFileSelLoadAgilentCefScanPrgBarClass(
                SLProgressBarDlg slProgressBarDlg, Map filePathSelectedScanInfoMap,
                int totalNoOfScansToBeLoaded, Map fileNameAgilentCefSpecifyRangeParamsMap) {
            this.slProgressBarDlg = slProgressBarDlg;
            this.filePathSelectedScanInfoMap = filePathSelectedScanInfoMap;
            this.totalNoOfScansToBeLoaded = totalNoOfScansToBeLoaded;
            this.fileNameAgilentCefSpecifyRangeParamsMap = fileNameAgilentCefSpecifyRangeParamsMap;
            isBatchMode = false;
        }

        MultiFileSelLoadAgilentCefScanPrgBarClass(
                SLProgressBarDlg slProgressBarDlg, AgilentCEFSpecifyRangeParams agilentCefSpecifyRangeParams) {
            this.slProgressBarDlg = slProgressBarDlg;
            this.agilentCefSpecifyRangeParams = agilentCefSpecifyRangeParams;
            isBatchMode = true;
        }

        /**
         * Both modes make two passes: the first checks whether each file already has stored scans,
         * and the second parses and stores. If no file was loaded before, one profile number per
         * file is collected for addProfilesInTree. If at least one was, the tree is rebuilt from
         * the last profile number. isWholeTreeToReloadL stays true unless every file was loaded
         * before.
         */
        public void run() {
            MSProfileModule msProfileModuleL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule());
            AgilentCEFFileParser agilentCefFileParserL = new AgilentCEFFileParser(msProfileModuleL);
            List toBeAddedInTreeProfileNoListsListL = null;
            boolean isAnyProfileAlreadyLoadedL = false;
            boolean isAnyNewScanLoadedL = false;
            boolean isWholeTreeToReloadL = true;
            AgilentCefWriterData agilentCefWriterDataL = null;

            // reading files in batch mode
            if (isBatchMode) {
                boolean isMsDataOnlyToBeLoadedL = false;
                boolean isMsMsDataOnlyToBeLoadedL = false;
                // MS level 1 sets only the MS flag and level 2 only the MS/MS flag; any other
                // level, or no parameters, leaves both flags false.
                if (agilentCefSpecifyRangeParams != null) {
                    if (agilentCefSpecifyRangeParams.getMSLevelToBeLoaded() == 1) {
                        isMsDataOnlyToBeLoadedL = true;
                    } else if (agilentCefSpecifyRangeParams.getMSLevelToBeLoaded() == 2) {
                        isMsMsDataOnlyToBeLoadedL = true;
                    }
                }
                //For getting the file name of selected file
                File selectedFileL = null;
                String selectedFileNameL = ""; //file name
                List alreadyLoadedScanNoListL;
                int totalNoOfProfileAlreadyLoadedL = 0;
                // New profile numbering starts from the current maximum in the database; if that
                // query fails the count stays 0.
                try {
                    totalNoOfProfileAlreadyLoadedL = msProfileModuleL.getMaxProfileNumber();
                } catch (SQLException sqlException) {
                    sqlException.printStackTrace();
                }
                int totalNoOfAlreadyLoadedFilesL = 0;
                // First pass only counts files that already have stored scan numbers; nothing is
                // parsed yet.
                for (int i = 0; i < multipleFileArray.length; i++) {
                    selectedFileL = multipleFileArray[i];
                    //Selected file name
                    selectedFileNameL = new File(selectedFileL.toString()).getName(); //To get the file name only without extension
                    if (selectedFileNameL.indexOf('.') != -1) {
                        selectedFileNameL = selectedFileNameL.substring(0, selectedFileNameL.lastIndexOf('.'));
                    }

                    alreadyLoadedScanNoListL = msProfileModuleL.getAlreadyLoadedScanNoList(selectedFileNameL,
                            15, MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
                    if (alreadyLoadedScanNoListL.size() > 0) {
                        isAnyProfileAlreadyLoadedL = true;
                        totalNoOfAlreadyLoadedFilesL++;
                    }
                }
                if (totalNoOfAlreadyLoadedFilesL == multipleFileArray.length) {
                    isWholeTreeToReloadL = false;
                }
                // The list is created only when no file was loaded before, so a null list later
                // selects the tree-rebuild path.
                if (!isAnyProfileAlreadyLoadedL) {
                    toBeAddedInTreeProfileNoListsListL = new ArrayList();
                }

                for (int i = 0; i < multipleFileArray.length; i++) {
                    selectedFileL = multipleFileArray[i];
                    //Selected file name
                    selectedFileNameL = new File(selectedFileL.toString()).getName(); //To get the file name only without extension
                    slProgressBarDlg.setMessage("Loading File " + selectedFileNameL);
                    if (selectedFileNameL.indexOf('.') != -1) {
                        selectedFileNameL = selectedFileNameL.substring(0, selectedFileNameL.lastIndexOf('.'));
                    }

                    alreadyLoadedScanNoListL = msProfileModuleL.getAlreadyLoadedScanNoList(selectedFileNameL,
                            15, MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
                    List tempToBeAddedInTreeProfileNoListL;
                    // A file loaded before reuses its stored writer data, whose compound-to-scan
                    // map goes to the parser, and the object is saved back afterwards. A new file
                    // gets fresh writer data that is stored only if parsing returned at least one
                    // entry.
                    if (alreadyLoadedScanNoListL.size() > 0) {
                        agilentCefWriterDataL =
                                msProfileModuleL.getAgilentFileDataObject(selectedFileNameL);
                        agilentCefWriterDataL.setPath(selectedFileL.toString());
                        tempToBeAddedInTreeProfileNoListL = agilentCefFileParserL.parseFileInBatchMode(
                                selectedFileL.getPath(), msProfileModuleL, slProgressBarDlg, totalNoOfProfileAlreadyLoadedL,
                                agilentCefSpecifyRangeParams, alreadyLoadedScanNoListL, isMsDataOnlyToBeLoadedL,
                                isMsMsDataOnlyToBeLoadedL, agilentCefWriterDataL.getCompoundNoScanNosListMap());
                        msProfileModuleL.updateAgilentFileDataObject(
                                selectedFileNameL, agilentCefWriterDataL);
                    } else {
                        agilentCefWriterDataL = new AgilentCefWriterData();
                        agilentCefWriterDataL.setPath(selectedFileL.toString());
                        tempToBeAddedInTreeProfileNoListL = agilentCefFileParserL.parseFileInBatchMode(
                                selectedFileL.getPath(), msProfileModuleL, slProgressBarDlg,
                                totalNoOfProfileAlreadyLoadedL, agilentCefSpecifyRangeParams,
                                alreadyLoadedScanNoListL, isMsDataOnlyToBeLoadedL, isMsMsDataOnlyToBeLoadedL,
                                agilentCefWriterDataL.getCompoundNoScanNosListMap());
                        if (tempToBeAddedInTreeProfileNoListL.size() > 0) {
                            msProfileModuleL.addAgilentFileInfo(selectedFileNameL, agilentCefWriterDataL);
                        }
                    }

                    // A file whose parse returns an empty list is logged by base name; for the
                    // others only the first element of the returned list is kept for the tree.
                    if (tempToBeAddedInTreeProfileNoListL.size() > 0) {
                        isAnyNewScanLoadedL = true;
                        if (!isAnyProfileAlreadyLoadedL) {
                            toBeAddedInTreeProfileNoListsListL.add(tempToBeAddedInTreeProfileNoListL.subList(0, 1));
                        }
                    } else {
                        msgLogFileList.add(selectedFileNameL);
                    }
                    alreadyLoadedScanNoListL = null;
                    System.gc();
                    // The running count is the offset handed to the next parse: from a maximum of
                    // 10, a file adding 4 profiles makes the next file start at 14.
                    totalNoOfProfileAlreadyLoadedL += tempToBeAddedInTreeProfileNoListL.size();
                    if (totalNoOfProfileAlreadyLoadedL == TopFrame.MAX_PROFILES_LOAD_COUNT
                            || (slProgressBarDlg.getOption() != SLProgressBarDlg.CLOSE_OPTION)) {
                        break;
                    }
                }
            } //reading files at scan level mode
            else {
                //Checking whether any of the selected files was loaded before
                Iterator iteratorL = filePathSelectedScanInfoMap.keySet().iterator();
                int totalNoOfAlreadyLoadedFilesL = 0;
                while (iteratorL.hasNext()) { //loop for each selected file
                    String filePathL = (String) iteratorL.next();
                    //Selected file name
                    String selectedFileNameL = filePathL.substring(
                            (filePathL.lastIndexOf(System.getProperty("file.separator")) + 1),
                            (filePathL.lastIndexOf('.')));

                    if (((List) alreadyLoadedScanNoListMap.get(selectedFileNameL)).size() > 0) {
                        isAnyProfileAlreadyLoadedL = true;
                        totalNoOfAlreadyLoadedFilesL++;
                    }
                }

                if (totalNoOfAlreadyLoadedFilesL == filePathSelectedScanInfoMap.size()) {
                    isWholeTreeToReloadL = false;
                }

                if (!isAnyProfileAlreadyLoadedL) {
                    toBeAddedInTreeProfileNoListsListL = new ArrayList();
                }

                iteratorL = filePathSelectedScanInfoMap.keySet().iterator();
                int maxProfileNoL = -1;
                List maxProfileNoListL = null;
                while (iteratorL.hasNext()) { //loop for each selected file
                    String filePathL = (String) iteratorL.next();
                    //Selected file name
                    String selectedFileNameL = filePathL.substring(
                            (filePathL.lastIndexOf(System.getProperty("file.separator")) + 1),
                            (filePathL.lastIndexOf('.')));
                    if (((List) alreadyLoadedScanNoListMap.get(selectedFileNameL)).size() > 0) {
                        agilentCefWriterDataL =
                                msProfileModuleL.getAgilentFileDataObject(selectedFileNameL);
                        agilentCefWriterDataL.setPath(filePathL);
                        // Each file's own range parameters and scan selection are looked up by its
                        // full path; here the parser returns a single number rather than a list.
                        maxProfileNoL = agilentCefFileParserL.parseFile(filePathL,
                                (Map) filePathSelectedScanInfoMap.get(filePathL), msProfileModuleL,
                                slProgressBarDlg, totalNoOfScansToBeLoaded,
                                (AgilentCEFSpecifyRangeParams) fileNameAgilentCefSpecifyRangeParamsMap.get(filePathL),
                                agilentCefWriterDataL.getCompoundNoScanNosListMap());
                        msProfileModuleL.updateAgilentFileDataObject(
                                selectedFileNameL, agilentCefWriterDataL);
                    } else {
                        agilentCefWriterDataL = new AgilentCefWriterData();
                        agilentCefWriterDataL.setPath(filePathL);
                        maxProfileNoL = agilentCefFileParserL.parseFile(filePathL,
                                (Map) filePathSelectedScanInfoMap.get(filePathL), msProfileModuleL,
                                slProgressBarDlg, totalNoOfScansToBeLoaded,
                                (AgilentCEFSpecifyRangeParams) fileNameAgilentCefSpecifyRangeParamsMap.get(filePathL),
                                agilentCefWriterDataL.getCompoundNoScanNosListMap());
                        if (maxProfileNoL > 0) {
                            msProfileModuleL.addAgilentFileInfo(selectedFileNameL, agilentCefWriterDataL);
                        }
                    }
                    // A result above 0 counts as success and is wrapped in a one-element list for
                    // the tree; 0 or less logs the file's base name.
                    if (maxProfileNoL > 0) {
                        isAnyNewScanLoadedL = true;
                        if (!isAnyProfileAlreadyLoadedL) {
                            maxProfileNoListL = new ArrayList();
                            maxProfileNoListL.add(new Integer(maxProfileNoL));
                            toBeAddedInTreeProfileNoListsListL.add(maxProfileNoListL);
                        }
                    } else {
                        msgLogFileList.add(filePathL.substring(
                                (filePathL.lastIndexOf(System.getProperty("file.separator")) + 1),
                                filePathL.lastIndexOf('.')));
                    }
                }
            }
            // The tree update runs only after every file has been parsed. The dialog's button is
            // enabled again, or the dialog disposed, only at the very end.
            agilentCefFileParserL = null;
            slProgressBarDlg.disableStopOrCloseButton();
            slProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
            // A non-null list means no selected file had been loaded before, and it is passed even
            // when empty. Otherwise the tree is rebuilt around the newest profile number, but only
            // if something new was loaded. Failures there are printed and the dialog still
            // finishes.
            if (toBeAddedInTreeProfileNoListsListL != null) {
                topFrame.getProjectGUIPanel().getProjectTreePanel().addProfilesInTree(toBeAddedInTreeProfileNoListsListL);
            } else if (isAnyNewScanLoadedL) {
                try {
                    int lastProfileNoL = msProfileModuleL.lastProfileNo();
                    String parentNameL = msProfileModuleL.getParentName(lastProfileNoL);
                    String fileTypeL = msProfileModuleL.getFileType(lastProfileNoL);
                    List profileTreeNodeListL = msProfileModuleL.getLoadProfileTreeNodeList();
                    topFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(profileTreeNodeListL,
                            parentNameL, fileTypeL, lastProfileNoL, null, isWholeTreeToReloadL);
                } catch (Exception theException) {
                    theException.printStackTrace();
                }
            }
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
    }

    /**
     * Joins failed names one per line with no trailing newline: [a, b] gives a, a newline, then b.
     * It then replaces the application's shared message document with a header, the names and the
     * bundle's list of possible causes before showing the log.
     */
    private void showAgilentMultipleFileMsgLog() {
        StringBuffer stringBufferL = new StringBuffer();
        for (int i = 0; i < msgLogFileList.size(); i++) {
            stringBufferL.append(msgLogFileList.get(i));
            if (i != msgLogFileList.size() - 1) {
                stringBufferL.append('\n');
            }
        }
        ViewLog viewLogL = new ViewLog(topFrame);
        PApplication.itsMessageDoc.clear();
        PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue(
                "ERROR_LOADING_PROFILES")
                + "\n\n" + stringBufferL.toString().trim() + "\n"
                + MSGBundle.getValue("AGILENT_ERROR_LOADING_POSSIBLE_REASONS"));
        viewLogL.showLog(false);
    }

    /**
     * Empties and drops the failed-name list and the stored scan-number map; topFrame and
     * multipleFileArray keep their values.
     */
    private void clear() {
        if (msgLogFileList != null) {
            msgLogFileList.clear();
            msgLogFileList = null;
        }
        if (alreadyLoadedScanNoListMap != null) {
            alreadyLoadedScanNoListMap.clear();
            alreadyLoadedScanNoListMap = null;
        }
    }
}
