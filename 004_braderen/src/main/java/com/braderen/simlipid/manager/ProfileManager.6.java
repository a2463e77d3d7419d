package com.braderen.simlipid.manager;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.control.Parser;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.gui.LoadLcdScanDialog;
import com.braderen.simlipid.gui.LoadScanDialog;
import com.braderen.simlipid.gui.LoadWiffScanDialog;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.LoadLcdFileUtil;
import com.braderen.simlipid.utility.LoadWiffFileUtil;
import com.braderen.simlipid.utility.ParserFactory;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/*
 * The inner classes below handle background work: scanning Bruker folders for FID, BAF
 * and YEP files, parsing WIFF header output, and running multi-file loads while reporting
 * progress in a dialog.
 */
public class ProfileManager extends AbstractManager {

    private TopFrame itsTopFrame;
    private SLProgressBarDlg itsSLProgressBarDlg;
    private File[] itsMultipleFileArray =  null;


    /**
     * Holds the results of a multi-file Bruker load: collected file paths, per-file data maps and
     * flags telling whether any profile has peak, line or profile data. Getters return the live
     * maps and lists rather than copies.
     */
    private class MultipleLoadScanProgressBar implements Runnable {
        private List itsFileNameList;
        private Vector itsRowVectorForFid;
        private Map itsScanDataMap = null;
        private Map itsSampleVectorMap = null;
        private Map itsCycleExpVectorMap = null;
        private Map eventMap = null;
        private Map functionMap = null;
        private List itsFidFilesPathList;
        private Map itsProfileNameFidFilePathMapForFid = null;
        private List itsErrorFidFilePathList = null;
        private Map itsProfileNameBafYepFilePathMap = null;
        private List itsBafYepFilesPathList;
        private Map itsSelFileProfileLineDataMapForBruker = null;
        private Map itsSelFileIsDataAvailableListMapForBruker = null;
        private String itsBrukerFileType = "";
        private boolean itsIsPeakListAvailableForAnyProfileForFid = false;
        private boolean itsIsLineDataAvailableForAnyScanOfProfileForFid = false;
        private boolean itsIsProfileDataAvailableForAnyScanOfProfileForFid = false;


        public Map getScanDataMap(){
            return this.itsScanDataMap;
        }
        public Map getSelFileProfileLineDataMapForBruker(){
            return this.itsSelFileProfileLineDataMapForBruker;
        }
        public Map getSelFileIsDataAvailableListMapForBruker(){
            return this.itsSelFileIsDataAvailableListMapForBruker;
        }
        public Map getSampleVectorMap(){
            return this.itsSampleVectorMap;
        }

        public Map getCycleExpMap(){
            return this.itsCycleExpVectorMap;
        }

        public Map getEventMap(){
            return this.eventMap;
        }

        public Map getFunctionMap(){
            return this.functionMap;
        }

        public List getFileNameList(){
            return itsFileNameList;
        }

        public void setBrukerFileType(String theBrukerFileType){
            this.itsBrukerFileType =  theBrukerFileType;
        }

        public Vector getRowDataVectorForFid(){
            return this.itsRowVectorForFid;
        }

        public List getErrorFidFilePathList(){
            return itsErrorFidFilePathList;
        }

        public boolean getIsPeakListAvailableForAnyProfileForFid(){
            return itsIsPeakListAvailableForAnyProfileForFid;
        }

        public boolean getIsProfileDataAvailableForAnyScanOfProfileForFid(){
            return itsIsProfileDataAvailableForAnyScanOfProfileForFid;
        }

        public boolean getIsLineDataAvailableForAnyScanOfProfileForFid(){
            return itsIsLineDataAvailableForAnyScanOfProfileForFid;
        }

        public Map getProfileNameFidFilePathMapForFid(){
            return itsProfileNameFidFilePathMapForFid;
        }
        public  Map getProfileNameBafYepFilePathMap(){
                return itsProfileNameBafYepFilePathMap;
        }


        /**
         * Walks the folder tree depth first and collects the path of every FID file. The target
         * list must already exist before the call. A plain file as input, or a folder whose
         * listing fails, adds nothing.
         */
        private void addBrukerFidFilesRecursively(File theFile) {

            File theScanFile;
            File[] aChildFile;

            if (theFile.isDirectory()) {
                aChildFile = theFile.listFiles();
                if (aChildFile != null) {
                    for (int i = 0; i < aChildFile.length; i++) {
                        theScanFile = new File(theFile.toString() + System.getProperty("file.separator")
                                + aChildFile[i].getName());
                        if (theScanFile.isDirectory()) {
                            addBrukerFidFilesRecursively(theScanFile);
                        } else {
                            // The file name is matched without regard to case, and every matching
                            // file in the tree is kept, so one folder may add several paths.
                            if (theScanFile.getName().equalsIgnoreCase(MenuBundle.getValue("BRUKER_FILE_TYPE_FID"))) {
                                itsFidFilesPathList.add(theScanFile.getPath().trim());

                                // The peak list is looked for under pdata\1 beside the fid file
                                // using backslashes, unlike the platform separator used above; one
                                // hit anywhere sets the flag for the whole load, and it is never
                                // reset here.
                                if (new File(theScanFile.getParent() + "\\pdata\\1\\"
                                        + FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME")).exists()){
                                    this.itsIsPeakListAvailableForAnyProfileForFid = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Looks only at the files directly in the given folder, unlike the FID walk, which goes
         * into subfolders. A type that matches neither BAF nor YEP adds nothing.
         */
        private void addBrukerBafYepFilesRecursively(File theFile, String theFileType) {

            File theScanFile;
            File[] aChildFile;

            if (theFile.isDirectory()) {
                aChildFile = theFile.listFiles();
                if (aChildFile != null) {
                    for (int i = 0; i < aChildFile.length; i++) {
                        theScanFile = new File(theFile.toString() + System.getProperty("file.separator")
                                + aChildFile[i].getName());
                        if (!theScanFile.isDirectory()) {
                            if(theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF"))){
                                if (theScanFile.getName().equalsIgnoreCase(MenuBundle.getValue("ANALYSIS_BAF_FILE_NAME"))) {
                                    this.itsBafYepFilesPathList.add(theScanFile.getPath().trim());
                                }
                            } else if(theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP"))){
                                if (theScanFile.getName().equalsIgnoreCase(MenuBundle.getValue("ANALYSIS_YEP_FILE_NAME"))) {
                                    this.itsBafYepFilesPathList.add(theScanFile.getPath().trim());
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Parses the scan headers of one WIFF file; several of these share one progress dialog and
     * count toward the total of the selected file array.
     */
    private class ParseWiffClass  {
        private File aDefaultPathFile;
        private Parser aParser;
        private int aFileFormat;
        private int aFileIndex = -1;
        private int aMaxProfileNo = -1;
        private String aSelFileName;
        private SLProgressBarDlg aSLProgressBarDlg;
        private Map aSampleVectorDataMap;
        private Map aCycleExpVectorDataMap;

        private ParseWiffClass(SLProgressBarDlg theSLProgressBarDlg, File theDefaultPathFile,
                               int theFileFormat, int theFileIndex, int theMaxProfileNo,  String theSelFileName,
                               Map theSampleVectorDataMap, Map theCycleExpVectorDataMap) {

            this.aDefaultPathFile = theDefaultPathFile;
            this.aFileFormat = theFileFormat;
            this.aFileIndex = theFileIndex;
            this.aMaxProfileNo = theMaxProfileNo;
            this.aSelFileName = theSelFileName;
            this.aSLProgressBarDlg = theSLProgressBarDlg;
            this.aSampleVectorDataMap = theSampleVectorDataMap;
            this.aCycleExpVectorDataMap =  theCycleExpVectorDataMap;

        }

        /**
         * Runs the external WIFF tool to dump scan headers into a text file in the output folder,
         * parses it, stores the results per file, and moves the shared progress dialog forward by
         * one. Any exception is printed and swallowed, and the completion check below still runs.
         */
        private void execute() {

            try {
                Process aProcess;
                String aCommand = "";
                String aStr = "";
                BufferedReader aBufferedReader;

                String aUserDir = System.getProperty("user.dir");
                String aFileSep = System.getProperty("file.separator");
                String aOutputFileName = itsTopFrame.getOutputFolder() + this.aSelFileName
                                        + MenuBundle.getValue("TXT_EXTENTION" );
                // The tool is resolved relative to the working directory, so the program must be
                // started from the folder that holds the native library folder.
                String aWiffExeName = aUserDir + aFileSep
                                                + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME" ) + aFileSep
                                                + MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME" ) + aFileSep
                                                + MenuBundle.getValue("WIFF_EXE_NAME" );

                // The input and output paths are wrapped in double quotes so that paths with
                // spaces reach the tool as single arguments.
                aCommand =  aWiffExeName + " -getScansHeaders "
                            + "\"" + this.aDefaultPathFile.getAbsolutePath() + "\" -o " + "\""
                            + aOutputFileName + "\"";

               // The exit status is not checked; a failed run shows up only as a missing or empty
               // output file when parsing.
               aProcess = Runtime.getRuntime().exec(aCommand);
               aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
               // drain the tool's output until it finishes writing the header file
               while ((aStr = aBufferedReader.readLine()) != null){
               }

               aParser = ParserFactory.getParser(14);

               // This path is built with a literal ".txt" while the tool was told to write to a
               // name ending in the TXT_EXTENTION bundle value; the two must resolve to the same
               // file or the parser reads a file that was never written.
               File aOutputFileForParsing =  new File(itsTopFrame.getOutputFolder() + this.aSelFileName + ".txt");

               // Key 1 of the returned map holds the sample data and key 2 the cycle and
               // experiment data; the two puts below depend on that numbering.
               Map aHeaderInfoMap = createWiffHeaderInfoDataMaps((Map)aParser.parse(aOutputFileForParsing));
               // Results go into maps owned by the caller, keyed by the selected file name, so two
               // selections with the same name overwrite each other's header data.
               this.aSampleVectorDataMap.put(this.aSelFileName, aHeaderInfoMap.get(1));
               this.aCycleExpVectorDataMap.put(this.aSelFileName, aHeaderInfoMap.get(2));

               // A stop or cancel option returns here before the progress value is bumped and
               // before the header text file is deleted, so a cancelled run leaves the file on
               // disk and the dialog is never switched to its finished state by this call.
               if(aSLProgressBarDlg.getOption() == 2 || aSLProgressBarDlg.getOption() == 1) {
                   return;
               }

               aSLProgressBarDlg.setProgressBarValue(aSLProgressBarDlg.getProgressBarValue() + 1);

               File aFileToBeDeleted  = new File(ProfileManager.this.itsTopFrame.getOutputFolder() + this.aSelFileName + ".txt");
               if (aFileToBeDeleted.exists())
                   aFileToBeDeleted.delete();


           } catch(Exception e) {
               e.printStackTrace();
           }


          // Completion is detected by comparing the shared progress value with the number of
          // selected files, so each successful parse must add exactly one; a file that throws or
          // is cancelled never counts, and the dialog then stays in its running state.
          if(aSLProgressBarDlg.getProgressBarValue() == itsMultipleFileArray.length ){
              aSLProgressBarDlg.setProgressBarFinite();
              aSLProgressBarDlg.setMessage("Completed");
              aSLProgressBarDlg.setButtonTitle("Close");

              if(aSLProgressBarDlg.getIsCheckBoxSelected()){
                  aSLProgressBarDlg.dispose();
              }else{
                  aSLProgressBarDlg.enableStopOrCloseButton();
              }
          }
        }
    }


    private class MultiFileSelMZXmlMZDataLoadScanPrgBarClass implements Runnable{

        private LoadScanDialog itsLoadScanDlgObj;
        private Map itsErrorScanMap = null;
        private int itsFileFormat;
        private SLProgressBarDlg aSLPrgBarDlg;
        private ArrayList<ArrayList> itsLoadedProfileNoList;
        private ArrayList<ArrayList> itsMaxTICList;
        private ArrayList<ArrayList> itsMaxBPIList;
        private List<AverageProfilesParameters> itsAverageProfilesParametersList;
        private List itsToBeAddedInTreeProfileNoListsList;

        MultiFileSelMZXmlMZDataLoadScanPrgBarClass(int theFileFormat,
                                              LoadScanDialog theLoadScanDlg,
                                              SLProgressBarDlg theSLPrgBarDlg){
            this.itsFileFormat = theFileFormat;
            this.itsLoadScanDlgObj = theLoadScanDlg;
            this.aSLPrgBarDlg = theSLPrgBarDlg;
        }

        /**
         * Once the scans are read, the stop button is disabled because the tree is filled next.
         * The dialog is always moved to its finished state, even after an exception, in which case
         * the result fields keep whatever values were set before the failure.
         */
        public void run(){
            try{
                itsErrorScanMap =  itsLoadScanDlgObj.getMultiFileSelScanDataMap(aSLPrgBarDlg);
                aSLPrgBarDlg.disableStopOrCloseButton();
                aSLPrgBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
                itsToBeAddedInTreeProfileNoListsList = itsLoadScanDlgObj.getToBeAddedInTreeProfileNoListsList();
                itsLoadedProfileNoList = itsLoadScanDlgObj.getLoadedProfileNoList();
                itsMaxTICList = itsLoadScanDlgObj.getMaxTICList();
                itsMaxBPIList = itsLoadScanDlgObj.getMaxBPIList();
                itsAverageProfilesParametersList = itsLoadScanDlgObj.getAverageProfileParameterList();

            }catch(Exception theException){
                theException.printStackTrace();
            }
            aSLPrgBarDlg.setProgressBarFinite();
            aSLPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSLPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            // If the auto-close box is checked, the dialog is disposed; otherwise the user closes
            // it with the button.
            if(aSLPrgBarDlg.getIsCheckBoxSelected()){
                aSLPrgBarDlg.dispose();
            }else{
                aSLPrgBarDlg.enableStopOrCloseButton();
            }
        }

        public List<AverageProfilesParameters> getAverageProfileParameterList(){
            return  this.itsAverageProfilesParametersList;
        }

        public ArrayList<ArrayList> getMaxBPIList() {
            return itsMaxBPIList;
        }

        public ArrayList<ArrayList> getMaxTICList() {
            return itsMaxTICList;
        }

        public ArrayList<ArrayList> getLoadedProfileNoList() {
            return itsLoadedProfileNoList;
        }

        public List getToBeAddedInTreeProfileNoListsList(){
            return itsToBeAddedInTreeProfileNoListsList;
        }

        public Map getErrorScanMap(){
            return itsErrorScanMap;
        }
    }

    private class SelWiffMultipleSamplePrgBarClass implements Runnable{
        private Map itsSelectedScanDataMap = null;
        private int itsFileFormat;
        private LoadWiffFileUtil itsLoadWiffFileUtil;
        private LoadWiffScanDialog itsLoadWiffScanDialog;
        private Set itsSelFileNameSet;
        private int itsErrorVal = 0;
        private ArrayList<ArrayList> itsLoadedProfileNoList;
        private ArrayList<ArrayList> itsMaxTICList;
        private ArrayList<ArrayList> itsMaxBPIList;
        private List<AverageProfilesParameters> itsAverageProfilesParametersList;
        private List itsToBeAddedInTreeWiffProfileNoListsList = new ArrayList();

        public SelWiffMultipleSamplePrgBarClass(int theFileFormat,
                                         LoadWiffScanDialog theLoadWiffScanDialog,
                                         LoadWiffFileUtil theLoadWiffFileUtil,
                                         Set theFileNameSet,
                                         String theTitle,
                                         String theMessageLabel){

            this.itsFileFormat = theFileFormat;
            this.itsSelFileNameSet = theFileNameSet;
            // The dialog is stored in the outer manager's field, so building a second loader
            // replaces the dialog of the first.
            itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, theTitle, theMessageLabel);
            this.itsLoadWiffFileUtil = theLoadWiffFileUtil;
            this.itsLoadWiffScanDialog = theLoadWiffScanDialog;
        }

        public void run(){
            try{
                itsSLProgressBarDlg.hideStopButton(false);

                // Data is generated for each selected file before the selected scans are
                // collected, since collecting reads that data.
                for(Iterator aIt = itsSelFileNameSet.iterator(); aIt.hasNext();){
                    itsLoadWiffFileUtil.generateWiffFileData((String)aIt.next(), itsLoadWiffScanDialog.getSelectedScanCount());
                }
                itsSelectedScanDataMap = itsLoadWiffScanDialog.getSelectedScanDataMap(itsSLProgressBarDlg);

                List aWiffProfileNoList = null;
                List aTempProfileNoList = null;
                boolean aIsAnyNewWiffProfileLoaded = false;
                aTempProfileNoList = itsLoadWiffScanDialog.getProfileNoListTobeAdded();
                if(aTempProfileNoList.size() > 0){
                    aIsAnyNewWiffProfileLoaded = true;
                    itsToBeAddedInTreeWiffProfileNoListsList.addAll(aTempProfileNoList);
                }

                // If any selected file was already loaded, the whole list of profiles to add is
                // discarded, including new ones from other files, so nothing is added to the tree
                // for this run.
                if(itsLoadWiffScanDialog.isAnySelectedWiffFileAlreadyLoaded()){
                    itsToBeAddedInTreeWiffProfileNoListsList = new ArrayList();
                }

                itsSLProgressBarDlg.disableStopOrCloseButton();
                itsSLProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
                itsLoadedProfileNoList = itsLoadWiffScanDialog.getLoadedProfileNoList();
                itsMaxTICList = itsLoadWiffScanDialog.getMaxTICList();
                itsMaxBPIList = itsLoadWiffScanDialog.getMaxBPIList();
                itsAverageProfilesParametersList = itsLoadWiffScanDialog.getAverageProfileParameterList();
            }catch(Exception theException){
                theException.printStackTrace();
                // After a failure the selected map is null, so callers must test for null rather
                // than for empty.
                itsSelectedScanDataMap = null;
            }
            itsSLProgressBarDlg.setProgressBarFinite();

            if(itsSLProgressBarDlg.getIsCheckBoxSelected()){

                itsSLProgressBarDlg.dispose();
            }else{
                itsSLProgressBarDlg.enableStopOrCloseButton();
            }
        }

        public List<AverageProfilesParameters> getAverageProfileParameterList(){
            return  this.itsAverageProfilesParametersList;
        }

        public ArrayList<ArrayList> getMaxBPIList() {
            return itsMaxBPIList;
        }

        public ArrayList<ArrayList> getMaxTICList() {
            return itsMaxTICList;
        }

        public ArrayList<ArrayList> getLoadedProfileNoList() {
            return itsLoadedProfileNoList;
        }

        public List getToBeAddedInTreeProfileNoListsList(){
            return itsToBeAddedInTreeWiffProfileNoListsList;
        }

        public Map getSelectedSampleMap(){
            return itsSelectedScanDataMap;
        }
    }

    private class SelLcdfMultipleSamplePrgBarClass implements Runnable{
        private Map itsSelectedScanDataMap = null;
        private int itsFileFormat;
        private LoadLcdFileUtil itsLoadLcdFileUtil;
        private LoadLcdScanDialog itsLoadLcdScanDialog;
        private Set itsSelFileNameSet;
        private int itsErrorVal = 0;
        private ArrayList<ArrayList> itsLoadedProfileNoList;
        private ArrayList<ArrayList> itsMaxTICList;
        private ArrayList<ArrayList> itsMaxBPIList;
        private List<AverageProfilesParameters> itsAverageProfilesParametersList;
        private List itsToBeAddedInTreeLcdProfileNoListsList = new ArrayList();

        public SelLcdfMultipleSamplePrgBarClass(int theFileFormat,
                                         LoadLcdScanDialog theLoadLcdScanDialog,
                                         LoadLcdFileUtil theLoadLcdFileUtil,
                                         Set theFileNameSet,
                                         String theTitle,
                                         String theMessageLabel){

            this.itsFileFormat = theFileFormat;
            this.itsSelFileNameSet = theFileNameSet;
            itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, theTitle, theMessageLabel);
            this.itsLoadLcdFileUtil = theLoadLcdFileUtil;
            this.itsLoadLcdScanDialog = theLoadLcdScanDialog;
        }

        public void run(){
            try{
                itsSLProgressBarDlg.hideStopButton(false);

                for(Iterator aIt = itsSelFileNameSet.iterator(); aIt.hasNext();){
                    // Each file is generated with the dialog's scan count and centroid choice.
                    itsLoadLcdFileUtil.generateLcdFileData((String)aIt.next(), itsLoadLcdScanDialog.getSelectedScanCount(), itsLoadLcdScanDialog.isCentroidData());
                }
                itsSelectedScanDataMap = itsLoadLcdScanDialog.getSelectedScanDataMap(itsSLProgressBarDlg);

                List aWiffProfileNoList = null;
                List aTempProfileNoList = null;
                boolean aIsAnyNewWiffProfileLoaded = false;
                aTempProfileNoList = itsLoadLcdScanDialog.getProfileNoListTobeAdded();
                if(aTempProfileNoList.size() > 0){
                    aIsAnyNewWiffProfileLoaded = true;
                    itsToBeAddedInTreeLcdProfileNoListsList.addAll(aTempProfileNoList);
                }

                // Same rule as for WIFF: one already loaded file empties the whole list of
                // profiles to add.
                if(itsLoadLcdScanDialog.isAnySelectedLcdFileAlreadyLoaded()){
                    itsToBeAddedInTreeLcdProfileNoListsList = new ArrayList();
                }

                itsSLProgressBarDlg.disableStopOrCloseButton();
                itsSLProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
                itsLoadedProfileNoList = itsLoadLcdScanDialog.getLoadedProfileNoList();
                itsMaxTICList = itsLoadLcdScanDialog.getMaxTICList();
                itsMaxBPIList = itsLoadLcdScanDialog.getMaxBPIList();
                itsAverageProfilesParametersList = itsLoadLcdScanDialog.getAverageProfileParameterList();
            }catch(Exception theException){
                theException.printStackTrace();
                // After a failure the selected map is null, so callers must test for null rather
                // than for empty.
                itsSelectedScanDataMap = null;
            }
            itsSLProgressBarDlg.setProgressBarFinite();

            if(itsSLProgressBarDlg.getIsCheckBoxSelected()){
                itsSLProgressBarDlg.dispose();
            }else{
                itsSLProgressBarDlg.enableStopOrCloseButton();
            }
        }

        public List<AverageProfilesParameters> getAverageProfileParameterList(){
            return  this.itsAverageProfilesParametersList;
        }

        public ArrayList<ArrayList> getMaxBPIList() {
            return itsMaxBPIList;
        }

        public ArrayList<ArrayList> getMaxTICList() {
            return itsMaxTICList;
        }

        public ArrayList<ArrayList> getLoadedProfileNoList() {
            return itsLoadedProfileNoList;
        }

        public List getToBeAddedInTreeProfileNoListsList(){
            return itsToBeAddedInTreeLcdProfileNoListsList;
        }

        public Map getSelectedSampleMap(){
            return itsSelectedScanDataMap;
        }
    }
}
