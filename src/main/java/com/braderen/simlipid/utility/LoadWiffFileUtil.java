package com.braderen.simlipid.utility;

import com.braderen.product.data.HelpFileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.control.WiffTxtFileParser;
import com.braderen.simlipid.gui.LoadWiffScanDialog;
import com.braderen.simlipid.gui.SLProgressBarDlg;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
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
import java.util.TreeMap;
import java.util.Vector;

public class LoadWiffFileUtil {

    private HashMap itsSampleMap; // To store Samples with sample keys
    private HashMap itsSelSampleMap;
    private HashMap itsCycleExpMap; // To store scan count with sample keys
    private TopFrame itsParentFrame;
    private HashMap itsSelectedFileMap; // To store user selected sample, cycle and experiments of a file
    private LoadWiffScanDialog itsLoadWiffScanDialog;
    private String itsScanFilePath;
    private int itsScanFileType;
    private String itsFolderLocation;
    private List itsWiffErrorFileList;
    private Process process = null;
    private BufferedReader scanDataBufferedReader;

    /** Creates a new instance of LoadWiffFileUtil */
    public LoadWiffFileUtil(TopFrame theFrame, HashMap theSampleMap,
            HashMap theCycleMap, String theScanFilePath, int theScanFileType,
            String theFolderLocation) {

        itsSampleMap = theSampleMap;
        itsCycleExpMap = theCycleMap;
        itsScanFilePath = theScanFilePath;
        itsScanFileType = theScanFileType;
        itsFolderLocation = theFolderLocation;

        // This map is filled by the worker thread and is returned by both getSampleMap methods.
        itsSelSampleMap = new HashMap();
        itsParentFrame = theFrame;

    }// end of default constructor

    /**
     *
     * prepareAndLoadSelectedFiles
     *
     * Collects the experiments of every sample and cycle of the files and
     * writes the selection text files for them
     *
     */
    public void prepareAndLoadSelectedFiles() {
        // get files and their samples keys in strings
        String[] aSelectedFileName = new String[itsSampleMap.keySet().size()];
        Iterator aIterator = itsSampleMap.keySet().iterator();
        int i = 0;
        while (aIterator.hasNext()) {
            aSelectedFileName[i++] = aIterator.next().toString();
        }

        Vector aSelectedVector = new Vector();

        // Loop for no of files
        for (int a = 0; a < aSelectedFileName.length; a++) {
            ArrayList aFileList = (ArrayList) itsCycleExpMap.get(aSelectedFileName[a]);
            ArrayList aSampleNameList = (ArrayList) itsSampleMap.get(aSelectedFileName[a]);
            int L = -1;

            // Loop for no of samples in the file
            for (int b = 0; b < aSampleNameList.size(); b++) {
                // L always equals b here, so the clamp below never changes the index. Position b
                // in the sample name list must line up with position b in the cycle/experiment
                // list of the same file.
                L++;
                int aSampleIndex = L;
                if (aSampleIndex < 0) {
                    aSampleIndex = 0;
                }

                //  check if any  cycle is present for the sample
                if (aFileList.get(aSampleIndex) != null) {
                    HashMap aCycleExpMap = (HashMap) aFileList.get(aSampleIndex);
                    Iterator aIte = aCycleExpMap.keySet().iterator();

                    while (aIte.hasNext()) {

                        // The cycle map key is read as a cycle count, and cycles are numbered from
                        // 0 up to that count minus one. For a key "3" whose value is "2", cycles
                        // 0, 1 and 2 are each given experiments 1 and 2, which makes six entries.
                        int aCycleCount = new Integer(aIte.next().toString()).intValue();
                        for (int i1 = 0; i1 < aCycleCount; i1++) {
                            // The experiment count is looked up with the same key that set the
                            // cycle count, so every cycle under one key gets the same number of
                            // experiments. The value is trimmed first because Integer.parseInt
                            // rejects surrounding spaces.
                            int aTotalExpCount = Integer.parseInt(aCycleExpMap.get(aCycleCount
                                    + "").toString().trim());

                            for (int j = 0; j < aTotalExpCount; j++) {
                                Vector aVector = new Vector();
                                aVector.add(aSelectedFileName[a]);
                                aVector.add(aSampleNameList.get(b));
                                aVector.add((i1) + "");
                                aVector.add((j + 1) + "");
                                aSelectedVector.addElement(aVector);
                            }// End of for experiment
                        }// End of for cycle
                    }// End of while for Cycles
                }// End of if for any cycle exists for the sample
            }// end of loop for samples

        }// end of loop for file selected

        updateSelectedFileMap(aSelectedVector);

    }// end of prepareAndLoadSelectedFiles method

    /**
     * updateSelectedFileMap
     *
     * creates an experiment map for each selected sub scan file for
     * loading the selected experiments from the sub scan file
     *
     * @param <code>theSelectedVector</code>
     */
    private void updateSelectedFileMap(Vector theSelectedVector) {
        // create a HashMap having FileName, SamplesList, CycleList,
        // ExperimentIDS List
        itsSelectedFileMap = new LinkedHashMap();

        // loop for the number of elements in vector
        for (int i = 0; i < theSelectedVector.size(); i++) {
            Vector aVector = (Vector) theSelectedVector.get(i);
            // get file sample cycle and experiment in seperate list
            String aSampleName = aVector.get(1).toString();

            // Experiment numbers arrive 1-based from prepareAndLoadSelectedFiles and are stored
            // 0-based, so "1" becomes 0 in the selection map and in the written text file.
            int aExpNo = new Integer(aVector.get(3).toString()).intValue() - 1;

            // check if file name already exists in the HashMap
            if (itsSelectedFileMap.containsKey(aVector.get(0))) {
                TreeMap aSampleMap = (TreeMap) itsSelectedFileMap.get(aVector.get(0));

                // check for sample name in the map

                if (aSampleMap.containsKey(aSampleName)) {
                    // get the cycle map from the sample map
                    TreeMap aCycleMap = (TreeMap) aSampleMap.get(aSampleName);
                    // if cycle exists then add Experiment
                    if (aCycleMap.containsKey(Integer.parseInt(aVector.get(2).toString().trim()))) {
                        ArrayList aExpList = (ArrayList) aCycleMap.get(Integer.parseInt(aVector.get(2).toString().trim()));
                        aExpList.add("" + aExpNo + "");
                    } else {
                        // if cycle does not exists then create a new arraylist
                        // with cycle as key and experiment as value
                        ArrayList aExpList = new ArrayList();
                        aExpList.add("" + aExpNo + "");
                        aCycleMap.put(Integer.parseInt(aVector.get(2).toString().trim()),
                                aExpList);

                    }// end of else for cycle exists
                } else {
                    // if sample does not exists then create a map which
                    // has cycle as key as value of array list which has
                    // experiment

                    TreeMap aCycleMap = new TreeMap();
                    ArrayList aExpList = new ArrayList();
                    aExpList.add("" + aExpNo + "");
                    aCycleMap.put(Integer.parseInt(aVector.get(2).toString().trim()),
                            aExpList);
                    aSampleMap.put(aSampleName, aCycleMap);

                }//end of else for sample exists
            } else {
                // if file does not exists then create an TreeMap which
                // has samples as keys, cycles as key for each sample and
                // experiment as an arraylist value of each cycle
                TreeMap aSampleMap = new TreeMap();
                TreeMap aCycleMap = new TreeMap();
                ArrayList aExpList = new ArrayList();
                aExpList.add("" + aExpNo + "");
                aCycleMap.put(Integer.parseInt(aVector.get(2).toString().trim()),
                        aExpList);
                aSampleMap.put(aSampleName, aCycleMap);
                itsSelectedFileMap.put(aVector.get(0), aSampleMap);

            }// end of else for file exists
        }  // end of for the number of elements in vector

        createSelectedFiles_SampleTxtFile(itsSelectedFileMap);

    }// end of updateSelectedFileMap method


    /**
     * createSelectedFiles_SampleTxtFile
     *
     * writes a text file for each selected file listing its sample,
     * cycle and experiment numbers
     *
     * @param <code>theSelectedFileMap</code>
     *
     * @return <code>boolean</code> true if file created successfully
     */
    private boolean createSelectedFiles_SampleTxtFile(Map theSelectedFileMap) {

        boolean isSuccess = true;
        
        // Iterate through files
        Iterator aSelectedFileMapIterator = theSelectedFileMap.keySet().iterator();
        
        String aUserDir = System.getProperty("user.dir");
        String aFileSeparator = System.getProperty("file.separator");
        String aOutputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");
        
        while (aSelectedFileMapIterator.hasNext()) {
            // Iterate through Samples
            String aWiffFileName = aSelectedFileMapIterator.next().toString().trim();
            String aOutputTxtFilePath = aUserDir + aFileSeparator + aOutputFolderName + aFileSeparator;
            aOutputTxtFilePath += aWiffFileName + "_Selected" + ".txt";

            try {
                // The output file is overwritten on each run. If one file fails, the method
                // returns false but still goes on to write the remaining files.
                FileWriter aFileWriter = new FileWriter(new File(aOutputTxtFilePath));
                BufferedWriter aBufferedWriter = new BufferedWriter(aFileWriter);

                Map aSampleMap = (Map) theSelectedFileMap.get(aWiffFileName);
                Iterator aSampleMapIterator = aSampleMap.keySet().iterator();
                // hold the actual sample number and sorted map
                Map aSortedSampleMap = new TreeMap();
                int aSampleNo;
                // The header row is tab-separated, while the data rows below are comma-separated
                // as sample,cycle,experiment.
                aBufferedWriter.write("Sample\tCycle No.\tExperiment No."+"\n");
                // put the data into sorted tree map according to the Sample No
                while (aSampleMapIterator.hasNext()) {
                    String aSampleName = aSampleMapIterator.next().toString().trim();
                    // to handle the Test file names
                    if(aSampleName.indexOf("#") != -1){
                        aSampleNo = Integer.parseInt(aSampleName.substring(0, aSampleName.indexOf("#")));
                    } else {
                        aSampleNo = -1; 
                    }
                    aSortedSampleMap.put(aSampleNo, aSampleMap.get(aSampleName));
                }

                Iterator aSortedSampleMap_Iterator;
                String aCycleNo;

                aSortedSampleMap_Iterator = aSortedSampleMap.keySet().iterator();

                // Iterate through Sample Numbers
                while (aSortedSampleMap_Iterator.hasNext()) {
                    // Samples come out in numeric order here, unlike the string order of the
                    // incoming TreeMap, where "10#..." would sort before "2#...".
                    int aSampleNoNew = (Integer) aSortedSampleMap_Iterator.next();
                    Map aCycleMap = (Map) aSortedSampleMap.get(aSampleNoNew);
                    Iterator aCycleMapIterator = aCycleMap.keySet().iterator();
                    
                    // Iterate through Cycles 
                    while (aCycleMapIterator.hasNext()) {
                        aCycleNo = aCycleMapIterator.next().toString().trim();
                        List aExpList = (List) aCycleMap.get(Integer.parseInt(aCycleNo));
                        // Iterate through Experiments 
                        for (int i = 0; i < aExpList.size(); i++) {
                            aBufferedWriter.write(aSampleNoNew + "," + aCycleNo + ","
                                    + aExpList.get(i).toString().trim() + "\n");                           
                        }
                    } 
                }
                // The buffered writer must be flushed or closed before the data reaches disk.
                // Flushing the FileWriter first writes nothing that is still held in the buffer.
                aFileWriter.flush();
                aBufferedWriter.flush();
                aFileWriter.close();
                aBufferedWriter.close();

            } catch (Exception e) {
                e.printStackTrace();
                isSuccess = false;
            }// end of try block

        }// end of while

        return isSuccess;
    }



    /**
     * Counts one scan per experiment entry across all samples and cycles. If an exception occurs,
     * it returns the count reached so far. The file name argument is not used.
     */
    private int getSelectedFileScanCount(String theFileName, Map theSampleMap) {
        int aScanCount = 0;
        try {
            Iterator aSampleMapIterator = theSampleMap.keySet().iterator();
            // Iterate through Samples
            while (aSampleMapIterator.hasNext()) {
                Map aCycleMap = (Map) theSampleMap.get(aSampleMapIterator.next().toString().trim());
                Iterator aCycleMapIterator = aCycleMap.keySet().iterator();
                // Iterate through Cycles
                while (aCycleMapIterator.hasNext()) {
                    // The key is reparsed into an Integer because the cycle maps are keyed by
                    // Integer.
                    List aExpList = (List) aCycleMap.get(Integer.parseInt(aCycleMapIterator.next().toString().trim()));
                    // Iterate through Experiments
                    for (int i = 0; i < aExpList.size(); i++) {
                        aScanCount++;
                    }
                }
            }
            return aScanCount;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return aScanCount;
    }// end of getSelectedFileScanCount

    /**
     * The presence of "<wiff path>.mtd" beside the wiff file sets the -isNewTOFWiff_File flag to
     * "y".
     */
    private boolean isMTDFileExists(String theWiffScanFilePath){
          String aMTDFileLocation = theWiffScanFilePath + ".mtd";
          File aFile = new File(aMTDFileLocation);
          if(aFile.exists()){
              return true;
          }
          return false;
    }
    /**
     *
     *
     * createWiffScanDilaog
     *
     * create and get dialog to select samples
     *
     * @return itsWiffScanDialog
     */
    public LoadWiffScanDialog createWiffScanDilaog() {
        // Shows a modal progress dialog while the worker loads the headers of every file. It then
        // builds the scan selection dialog from whatever the worker produced, which may be partial
        // after a cancel.
        Map aScanDataMap = null;
        itsWiffErrorFileList = new ArrayList();
        
        SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsParentFrame,
                "Load Selected Sample",
                "Loading samples of file 1 out of " + itsSampleMap.size() + " files...");

        // instantiate an instance of Inner Class LoadMultipleSampleDataProgBar of the current class
        // pass the SLProgressBarDlg as an argument
        LoadMultipleSampleDataProgBar aResults = null;
       
        // check and parse wiff file which is present in folder
       
        aResults = new LoadMultipleSampleDataProgBar(aSLProgressBarDlg);
        Thread aSearched = new Thread(aResults);

        itsParentFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SAMPLE_STATUS_BAR_MSG"));
        // start the thread
        aSearched.start();

        // Inner class LoadMultipleSampleDataProgBar will be called from this method
        // check the status of the progress bar and return the user choice
        aSLProgressBarDlg.showSLProgressBarDlg();

        itsParentFrame.getStatusBar().setStatusBarLbl("Ready");
       
        itsParentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
       
        // If 'Cancel' option is selected from the SLProgressBarDlg,
        // Loading of the samples will be STOPPED
        if (aSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION) {
            aSearched.stop();
        }
       
        // acquire the results generated by the thread upon successful completion
        aScanDataMap = aResults.getSampleMap();
        Map aSelectedSampleArrayMap = aResults.getSelSampleArrayMap();
        Map aSelectedSampleNameArrayMap = aResults.getSelSampleNameArrayMap();

        itsLoadWiffScanDialog = new LoadWiffScanDialog(itsParentFrame,
                aSelectedSampleArrayMap, aSelectedSampleNameArrayMap,
                aScanDataMap, itsScanFilePath, itsScanFileType,
                HelpFileBundle.getValue("LOAD_SCIEX_WIFF_PROFILE_HELP_FILE"),
                itsFolderLocation);
       
        // pass the list of error files to be displayed at the end of load
        itsLoadWiffScanDialog.setWiffErrorList(itsWiffErrorFileList);

        // The dialog now holds these maps, so the local references are released.
        aSelectedSampleNameArrayMap = null;
        aSelectedSampleArrayMap = null;
        aScanDataMap = null;

        return itsLoadWiffScanDialog;
    }// end of createWiffScanDilaog

    // maps each selected file name to the array of its selected sample names
    private Map getSelectedValuesMap() {
        // A LinkedHashMap keeps the file order of itsSelectedFileMap. It must be filled first by
        // prepareAndLoadSelectedFiles.
        Map aSelValuesMap = new LinkedHashMap();
        Iterator aIt = itsSelectedFileMap.keySet().iterator();

        while (aIt.hasNext()) {
            String aFileName = (String) aIt.next();
            // create the list of the samples and sort them
            List aSelSampleList = new ArrayList();
            
            // Sample names come from a TreeMap, so they are in string order. Files with no samples
            // are left out.
            aSelSampleList.addAll(((TreeMap) itsSelectedFileMap.get(aFileName)).keySet());

            if (!aSelSampleList.isEmpty()) {
                aSelValuesMap.put(aFileName, aSelSampleList.toArray());
            }
        }
       
        return aSelValuesMap;
    }// end of getSelectedValuesMap

    public Map getSampleMap() {

        return itsSelSampleMap;
    }// end of getSampleMap

    /**
     * Inner class for Progress bar
     */
    private class LoadMultipleSampleDataProgBar implements Runnable {

        private SLProgressBarDlg aSLProgressBarDlg;
        /**
         * User selected sample Indices of the current sub scan file
         */
        int[] aSelectedSampleArray;
        /**
         * These maps are replaced on each run and read by the outer class after the progress
         * dialog closes.
         */
        Map aSelValuesMap = null;
        Map aSelectedSampleArrayMap = null;
        Map itsSelectedSampleNameArrayMap = null;

        /**
         * This constructor accepts progress bar dialog as an argument
         */
        private LoadMultipleSampleDataProgBar(SLProgressBarDlg theSLProgressBarDlg) {
            aSLProgressBarDlg = theSLProgressBarDlg;
        }

        /**
         * Runs the loading of the selected files
         */
        public void run() {
            execute();
        }

        /**
         * This method is a called by run method. parsing is done by using
         * WiffTxtFileParser class
         */
        private void execute() {
            try {
                // The stop button stays visible so the user can cancel during loading.
                aSLProgressBarDlg.hideStopButton(false);

                // For the selected files, write the selected samples, cycles and
                // experiments to text files in the output folder
                prepareAndLoadSelectedFiles();
                aSelValuesMap = getSelectedValuesMap();
                aSelectedSampleArrayMap = new LinkedHashMap();
                itsSelectedSampleNameArrayMap = new LinkedHashMap();
                
                Iterator aIt = aSelValuesMap.keySet().iterator();
                String aFileSep = System.getProperty("file.separator");
                String aUserDir = System.getProperty("user.dir");
                String aNativeLibFolderName = MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME");
                String aBrukerEXEFolderName = MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME");
                String aWiffFileName = MenuBundle.getValue("WIFF_EXE_NAME");
                String aOutputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");
                int aCounter = 1;
                boolean isLoadScanWithPreIonMZGreaterThenZero = false;
        
                // iterate for all files
                while (aIt.hasNext()) {
                    // The counter starts at 1 and is shown before each file, so the message reads
                    // "file 1 out of N" for the first file.
                    aSLProgressBarDlg.setMessage("Loading samples of file " + 
                                        (aCounter++) + " out of " + aSelValuesMap.size() + " files...");
                    String aFileName = (String) aIt.next();

                    Object[] selection = (Object[]) aSelValuesMap.get(aFileName);

                    // set the user selected sample Indices
                    int itsSelectedSampleSize = selection.length;

                    aSelectedSampleArray = new int[itsSelectedSampleSize];

                    Map aSelectedSampleNameMap = new LinkedHashMap();
                    List aSortedList = new ArrayList();
                    for (int i = 0; i < itsSelectedSampleSize; i++) {
                        // get the sample number
                        String aSelectionStr = selection[i].toString();
                        // Every selected sample name must contain '#'. Otherwise substring throws,
                        // the outer catch ends the loop, and the files after this one are not
                        // loaded at all.
                        aSelectedSampleNameMap.put(
                                    aSelectionStr.substring(0, aSelectionStr.indexOf("#")), aSelectionStr);
                        aSelectionStr = aSelectionStr.substring(0, aSelectionStr.indexOf("#"));
                         // get the Sample No from Sample Name
                        // get the value of the string and store it as integer value
                        aSelectedSampleArray[i] = Integer.parseInt(aSelectionStr) - 1;
                        aSortedList.add(new Integer(aSelectedSampleArray[i]));
                    }
                    
                    // Only the index array is sorted ascending. The name map keeps the order in
                    // which names were selected.
                    Collections.sort(aSortedList);
                    
                    // copy the values in ascending order
                    for(int i=0;i<aSortedList.size();i++){
                        aSelectedSampleArray[i] = 
                                Integer.parseInt(aSortedList.get(i).toString());
                    }
                    
                    // The header text output is named after the wiff file and placed under
                    // itsScanFilePath, which is expected to end with a separator.
                    String aScanFilePath = itsScanFilePath + aFileName + ".txt";
                    String aWiffScanFilePath = itsFolderLocation + aFileSep + 
                                                  aFileName + ".wiff";

                    // An option of 2 means Cancel was chosen on the progress dialog. Returning
                    // here skips the completion messages at the end of execute.
                    if (aSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION) {
                        return;
                    }

                    try {
                        String aWiffExeName = aUserDir + aFileSep + aNativeLibFolderName + aFileSep + 
                                                        aBrukerEXEFolderName + aFileSep + aWiffFileName;
                        String aSelectedScanFilePath = aUserDir + aFileSep + aOutputFolderName + aFileSep;
                        aSelectedScanFilePath += aFileName + "_Selected" + ".txt";
                        String aCommand = aWiffExeName + " -getAllScansHeaders " + "\"" + 
                                          aWiffScanFilePath + "\"" + " -o " + "\"" + aScanFilePath;
                        BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec(aCommand).getInputStream()));

                        String aStr = "";
                        // The tool's output is read to the end so that the process is not blocked
                        // on a full pipe and has finished writing the header text file before it
                        // is parsed below.
                        while ((aStr = aBufferedReader.readLine()) != null) {
                            // drain the output until the process finishes
                        }

                        // The selection file written by prepareAndLoadSelectedFiles is removed
                        // once the header extraction for this file has run.
                        File aFileToBeDeleted = new File(aSelectedScanFilePath);
                        // check whether the file exists at the specified path
                        if (aFileToBeDeleted.exists()) {
                            // delete the file at the specified path
                            aFileToBeDeleted.delete();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    WiffTxtFileParser aWiffTxtFileParser = new WiffTxtFileParser(isLoadScanWithPreIonMZGreaterThenZero);

                    // Cancel is checked again after the external tool has finished, so a long
                    // extraction can still be abandoned before parsing.
                    if (aSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION) {
                        return;
                    }

                    // call readFile
                    aWiffTxtFileParser.readFile(aScanFilePath);

                    // get the sample map
                    Map aSampleMap = aWiffTxtFileParser.getSampleMap();
                    // delete the file from its location  no longer required
                    File aFileToBeDeleted = new File(aScanFilePath);
                    // check whether the file exists at the specified path
                    if (aFileToBeDeleted.exists()) {
                        // delete the file at the specified path
                        aFileToBeDeleted.delete();
                    }

                    // A file is accepted only when the parser produced samples and at least one
                    // sample was selected. Any other file is recorded for the error list shown by
                    // the dialog.
                    if (aSampleMap.size() > 0 && aSelectedSampleArray.length > 0) {
                        // created a sample map which is used to find the data information
                        itsSelSampleMap.put(aFileName, aSampleMap);
                        aSelectedSampleArrayMap.put(aFileName, aSelectedSampleArray);
                        itsSelectedSampleNameArrayMap.put(aFileName, aSelectedSampleNameMap);
                    } else {
                        // store the file names which can not load
                        itsWiffErrorFileList.add(aFileName);
                    }
                }// end of while


            } catch (Exception theException) {
                theException.printStackTrace();
            }
            // change the progress bar status
            aSLProgressBarDlg.setProgressBarFinite();
            aSLProgressBarDlg.setMessage("Completed");
            aSLProgressBarDlg.setButtonTitle("Close");
            // If "Close this window when finished" option is selected
            if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
                aSLProgressBarDlg.dispose();
            } else {
                aSLProgressBarDlg.enableStopOrCloseButton();
            }
        }// end of execute

        /**
         * Returns the sample map
         *
         * @return sample map
         */
        public Map getSampleMap() {
            return itsSelSampleMap;
        }// end of getSampleMap

        public Map getSelSampleArrayMap() {
            return aSelectedSampleArrayMap;
        }

        public Map getSelSampleNameArrayMap() {
            return itsSelectedSampleNameArrayMap;
        }
    }// end of LoadMultipleSampleDataProgBar class
    

   /**
     * generateWiffFileData
     *
     * Generates wiff scan data from .Wiff File
     *
     * @throws <code>Exception<code>
    */
    public void generateWiffFileData(final String theFileName, final int theScanCount, SLProgressBarDlg slProgressBarDlg) throws Exception {

        // get screen size and dialog size
        Dimension parentSizeL = Toolkit.getDefaultToolkit().getScreenSize();
        final SLProgressBarDlg scanDataProgressBarDlgL = new SLProgressBarDlg(itsParentFrame,
                MenuBundle.getValue("READING_WIFF_FILES"),
                "Reading file " + '"' + theFileName + ".wiff" + '"' + 
                        "...");
        // The dialog is modal, so showSLProgressBarDlgForThermo below returns only after the
        // dialog closes.
        scanDataProgressBarDlgL.setModal(true);

        // calculate the location of dialog to show in center position
        Dimension dialogSizeL = slProgressBarDlg.getSize();
        int horizontalLocation = (int) ((parentSizeL.width / 1.5) - (dialogSizeL.width / 1.5));
        int verticalLocation = (int) ((parentSizeL.height / 1.5) - (dialogSizeL.height / 1.8));
       // set location for the dialog
        scanDataProgressBarDlgL.setLocation(horizontalLocation, verticalLocation);
        // The close-on-end checkbox is turned off because the worker always disposes this dialog
        // itself.
        scanDataProgressBarDlgL.enableCloseOnEndCheckBox(false);

        Thread scanDataThreadL = new Thread() {

            public void run() {
                try {
                    String aFileSep = System.getProperty("file.separator");
                    String aUserDir = System.getProperty("user.dir");
                    String aNativeLibFolderName = MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME");
                    String aBrukerEXEFolderName = MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME");
                    String aWiffFileName = MenuBundle.getValue("WIFF_EXE_NAME");
                    String aOutputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");
                    
                    getSelectedFileScanCount(theFileName, 
                                                   (TreeMap)(itsSelectedFileMap.get(theFileName)));
                    // get .wiff file location
                    String scanFilePathL = itsScanFilePath + theFileName + ".txt";
                    String aWiffScanFilePath = itsFolderLocation + aFileSep +  theFileName + ".wiff";
                    String aWiffExeName = aUserDir + aFileSep + aNativeLibFolderName + aFileSep + aBrukerEXEFolderName + aFileSep + aWiffFileName;
                    String selectedScanFilePathL = aUserDir + aFileSep + aOutputFolderName + aFileSep;
                    selectedScanFilePathL += theFileName + "_Selected" + ".txt";
                    // The precursor filter is always passed as "n".
                    String aPrecursorFilter = "n";
                    String aNewTOFWiff_File = "n";

                    if(isMTDFileExists(aWiffScanFilePath)){
                        aNewTOFWiff_File = "y";
                    }

                    // Prepare the command to execute
                    String aCommand = aWiffExeName + " -getScansData " + "\"" + aWiffScanFilePath + "\"" + " -o " 
                                                         + "\"" + scanFilePathL + "\"" + " -TotalScans " + theScanCount + 
                                                         " -ScansNos " + "\"" + selectedScanFilePathL + "\"" + " -isPrecursorFilter "
                                                         +aPrecursorFilter+" -isNewTOFWiff_File "+aNewTOFWiff_File;

                    // The process and its reader are stored in fields so that the calling thread
                    // can destroy them when the user stops the load.
                    process = Runtime.getRuntime().exec(aCommand);

                    scanDataBufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                    String aStr = "";
                    // Reading the output to the end is what makes this thread wait for the tool to
                    // finish.
                    while ((aStr = scanDataBufferedReader.readLine()) != null) {
                        // drain the output until the process finishes
                    }

                    File fileToBeDeletedL = new File(selectedScanFilePathL);
                    // check whether the file exists at the specified path
                    if (fileToBeDeletedL.exists()) {
                        // delete the file at the specified path
                        fileToBeDeletedL.delete();
                    }

                    // Following code is added to delete the temp file
                    File scanDataFileDeletedL = new File(scanFilePathL);
                    // Check the status and delete the file if exists
                    if ( scanDataFileDeletedL.exists() ){
                        scanDataFileDeletedL.delete();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Close scandata progress bar once the scan data is loaded
                scanDataProgressBarDlgL.dispose();
            }// end of run method
        };
        scanDataThreadL.start();

        scanDataProgressBarDlgL.showSLProgressBarDlgForThermo();

        // A Cancel (option 2) on either dialog aborts the load. The process is killed only if the
        // worker has already started it.
        if ((scanDataProgressBarDlgL.getOption() == SLProgressBarDlg.STOP_OPTION) || (slProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION)) {
            if (process != null) {
                process.destroy();
                if(scanDataBufferedReader != null){
                    scanDataBufferedReader.close();
                }                
            }
            throw new Exception(MenuBundle.getValue("STOPPED_WIFF_BY_USER"));
        } else if (scanDataProgressBarDlgL.getOption() == SLProgressBarDlg.CLOSE_OPTION) {
            if (process != null) {
                process.destroy();
                if(scanDataBufferedReader != null){
                    scanDataBufferedReader.close();
                } 
            }
            throw new Exception(MenuBundle.getValue("STOPPED_WIFF_BY_USER"));
        }
    
   }// end of generateWiffFileData
}// end of class LoadWiffFileUtil
