package com.braderen.simlipid.manager;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.control.AgilentCEFFileParser;
import com.braderen.simlipid.data.AgilentCEFSpecifyRangeParams;
import com.braderen.simlipid.data.AgilentCefWriterData;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.LoadThermoRAWScanDialog;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ProfileManager class manages the loading of spectra profiles.
 */
public class ProfileManager extends AbstractManager
{
    
    private TopFrame itsTopFrame;
    /** ProfileModule object */
    private ProfileModule itsProfileModule;
    //File reference from dialog box
    private File[] itsMultipleFileArray = null ;
    //MSG Spectrum Log file Data
    private List itsMSGLogFileList = new ArrayList();
    //Map ( Key:FileName, Value: AlreadyLoadedScanNoList) 
    private Map itsAlreadyLoadedScanNoListMap = new HashMap();
    
    /**
     * This Class Handles the parsing of an Agilent .cef file and updates the project manager tree accordingly.
     * This class will be used on multiple file selection.
     *
     */
    private class MultiFileSelLoadAgilentCEFScanPrgBarClass implements Runnable{
        private SLProgressBarDlg itsSLPrgBarDlg;
        private Map itsFilePathSelectedScanInfoMap;
        private Map itsFileNameAgilentCEFSpecifyRangeParamsMap;
        private int itsTotalNoOfScansToBeLoaded;
        private AgilentCEFSpecifyRangeParams itsAgilentCEFSpecifyRangeParams;
        private boolean itsIsBatchMode =false;
        MultiFileSelLoadAgilentCEFScanPrgBarClass(SLProgressBarDlg theSLProgressBarDlg, Map theFilePathSelectedScanInfoMap, int theTotalNoOfScansToBeLoaded, Map theFileNameAgilentCEFSpecifyRangeParamsMap){
            itsSLPrgBarDlg = theSLProgressBarDlg;
            itsFilePathSelectedScanInfoMap = theFilePathSelectedScanInfoMap;
            itsTotalNoOfScansToBeLoaded = theTotalNoOfScansToBeLoaded;
            itsFileNameAgilentCEFSpecifyRangeParamsMap = theFileNameAgilentCEFSpecifyRangeParamsMap;
            itsIsBatchMode = false;
        }
        
        MultiFileSelLoadAgilentCEFScanPrgBarClass(SLProgressBarDlg theSLProgressBarDlg, AgilentCEFSpecifyRangeParams theAgilentCEFSpecifyRangeParams){
            itsSLPrgBarDlg = theSLProgressBarDlg;
            itsAgilentCEFSpecifyRangeParams = theAgilentCEFSpecifyRangeParams;
            itsIsBatchMode = true;
        }
    
        public void run(){
            AgilentCEFFileParser aAgilentCEFFileParser = new AgilentCEFFileParser((MSProfileModule)itsProfileModule);
            List aToBeAddedInTreeProfileNoListsList = null;
            boolean isAnyProfileAlreadyLoaded = false;
            boolean isAnyNewScanLoaded = false;
            boolean aIsWholeTreeToReload = true;
            AgilentCefWriterData aFileDataObj = null;
            if(!itsIsBatchMode){
                Iterator aIt = itsFilePathSelectedScanInfoMap.keySet().iterator();
                int aTotalNoOfAlreadyLoadedFiles = 0;
                while(aIt.hasNext())
                {
                    String aFilePath = (String)(aIt.next());
                    // The name runs from after the last separator to the last dot, so
                    // "C:\data\run1.cef" gives "run1"; a path whose last dot comes before the last
                    // separator makes substring throw.
                    String aSelFileName = aFilePath.substring(aFilePath.lastIndexOf( System.getProperty("file.separator") ) + 1, aFilePath.lastIndexOf("."));
                    // A selected file with no entry in itsAlreadyLoadedScanNoListMap throws
                    // NullPointerException here, so every key of itsFilePathSelectedScanInfoMap
                    // must have a list in that map before run starts, even an empty one.
                    if(((List)(itsAlreadyLoadedScanNoListMap.get(aSelFileName))).size()>0){
                        isAnyProfileAlreadyLoaded = true;
                        aTotalNoOfAlreadyLoadedFiles++;
                    }
                }
                
                // When every selected file already had loaded scans, aIsWholeTreeToReload becomes
                // false and the tree is updated only for the new nodes. With an empty selection
                // the counts are both zero, so this also turns reloading off.
                if(aTotalNoOfAlreadyLoadedFiles == itsFilePathSelectedScanInfoMap.size()){
                    aIsWholeTreeToReload =false;
                }
                
                // The per-file list of first profile numbers is built only when nothing was loaded
                // before; if any file was already loaded, the list stays null and the tree is
                // refreshed from the database through loadMSAndMSMSDataAnalysisNodes.
                if(!isAnyProfileAlreadyLoaded){
                    aToBeAddedInTreeProfileNoListsList = new ArrayList();
                } 
                aIt = itsFilePathSelectedScanInfoMap.keySet().iterator();
                List aMaxProfileNoList = null;
                int aMaxProfileNo =-1 ;
                while(aIt.hasNext())
                {
                    String aFilePath = (String)(aIt.next());
                    String aSelFileName = aFilePath.substring(aFilePath.lastIndexOf(System.getProperty("file.separator")) + 1, aFilePath.lastIndexOf("."));
                    if(((List)(itsAlreadyLoadedScanNoListMap.get(aSelFileName))).size()>0){
                        aFileDataObj = ((MSProfileModule)itsProfileModule).getAgilentFileDataObject(aSelFileName);
                        aFileDataObj.setPath(aFilePath);
                        // The existing file data object gets the new path and its compound-to-scan
                        // map is passed in so that parseFile can extend it, and then it is stored
                        // back with updateAgilentFileDataObject.
                        aMaxProfileNo = aAgilentCEFFileParser.parseFile(aFilePath,(Map)itsFilePathSelectedScanInfoMap.get(aFilePath), (MSProfileModule)itsProfileModule, itsSLPrgBarDlg, itsTotalNoOfScansToBeLoaded, (AgilentCEFSpecifyRangeParams)itsFileNameAgilentCEFSpecifyRangeParamsMap.get(aFilePath), aFileDataObj.getCompoundNoScanNosListMap());
                        ((MSProfileModule)itsProfileModule).updateAgilentFileDataObject(aSelFileName, aFileDataObj);
                    } else {
                        aFileDataObj = new AgilentCefWriterData();
                        aFileDataObj.setPath(aFilePath);
                        aMaxProfileNo = aAgilentCEFFileParser.parseFile(aFilePath,(Map)itsFilePathSelectedScanInfoMap.get(aFilePath), (MSProfileModule)itsProfileModule, itsSLPrgBarDlg, itsTotalNoOfScansToBeLoaded, (AgilentCEFSpecifyRangeParams)itsFileNameAgilentCEFSpecifyRangeParamsMap.get(aFilePath), aFileDataObj.getCompoundNoScanNosListMap());
                        //Store the file data object, with its path, only when profiles were loaded.
                        if(aMaxProfileNo>0){
                            ((MSProfileModule)itsProfileModule).addAgilentFileInfo(aSelFileName, aFileDataObj);
                        }
                    }
                    // A positive return value means at least one profile was loaded; zero or less
                    // puts the file's base name in itsMSGLogFileList so that it can be reported as
                    // a failed load.
                    if(aMaxProfileNo>0){
                        isAnyNewScanLoaded = true;
                        if(!isAnyProfileAlreadyLoaded){
                            aMaxProfileNoList = new ArrayList();
                            // Each inner list holds exactly one entry, the value that parseFile
                            // returned for that file, and the lists stay in the order the map
                            // iterates.
                            aMaxProfileNoList.add(new Integer(aMaxProfileNo));
                            aToBeAddedInTreeProfileNoListsList.add(aMaxProfileNoList);
                        }
                    } else {
                        itsMSGLogFileList.add(aFilePath.substring(aFilePath.lastIndexOf(System.getProperty("file.separator")) + 1, aFilePath.lastIndexOf(".")));
                    }
                }
            } else {
                boolean isMSDataOnlyToBeLoaded = false;
                boolean isMSMSDataOnlyToBeLoaded = false;
                //Get the MSLevel to be loaded from the AgilentCEFSpecifyRangeParams object.
                if(itsAgilentCEFSpecifyRangeParams != null){
                    // Level 1 loads only MS data and level 2 loads only MS/MS data. Any other
                    // value, or null params, leaves both flags false and passes that on to
                    // parseFileInBatchMode.
                    if(itsAgilentCEFSpecifyRangeParams.getMSLevelToBeLoaded()==1){
                        isMSDataOnlyToBeLoaded = true;
                    } else if(itsAgilentCEFSpecifyRangeParams.getMSLevelToBeLoaded()==2){
                        isMSMSDataOnlyToBeLoaded = true;
                    }
                }
                File aSelectedFile = null;
                String aSelFileName = "";
                List aAlreadyLoadedScanNoList = null;
                int aTotalNoOfProfileAlreadyLoaded = 0;
                try {
                    // If the query fails, the count stays 0, so the profile numbering for this
                    // batch starts as though nothing was loaded.
                    aTotalNoOfProfileAlreadyLoaded = itsProfileModule.getMaxProfileNumber();
                }catch(SQLException theSQLException){
                    theSQLException.printStackTrace();
                }
                int aTotalNoOfAlreadyLoadedFiles=0;
                // This first pass only counts the files that already have profiles. The counts
                // have to be known before the loading loop, because they decide whether the tree
                // list is built and whether the whole tree is reloaded.
                for(int i=0; i<itsMultipleFileArray.length; i++){
                    aSelectedFile = itsMultipleFileArray[i];
                    // The base name keeps everything before the last dot, so "a.b.cef" gives
                    // "a.b"; a name with no dot is used whole.
                    aSelFileName = new File(aSelectedFile.toString()).getName();
                    if(aSelFileName.indexOf(".") !=-1){
                        aSelFileName = aSelFileName.substring(0, aSelFileName.lastIndexOf('.'));
                    }
                    //Get the already loaded scan numbers (15 is the Agilent CEF profile type).
                    aAlreadyLoadedScanNoList = getAlreadyLoadedScanNoList(aSelFileName, 15, MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
                    if(aAlreadyLoadedScanNoList.size()>0){
                        isAnyProfileAlreadyLoaded = true;
                        aTotalNoOfAlreadyLoadedFiles++;
                    }
                }
                if(aTotalNoOfAlreadyLoadedFiles == itsMultipleFileArray.length){
                    aIsWholeTreeToReload =false;
                }
                if(!isAnyProfileAlreadyLoaded){
                    aToBeAddedInTreeProfileNoListsList = new ArrayList();
                }
                
                //Add the agilent related data object in the ProfileModule
                List aTempToBeAddedInTreeProfileNoList;
                for(int i=0; i<itsMultipleFileArray.length; i++){
                    aSelectedFile = itsMultipleFileArray[i];
                    aSelFileName = new File(aSelectedFile.toString()).getName();
                    itsSLPrgBarDlg.setMessage("Loading File "+aSelFileName);
                    if(aSelFileName.indexOf(".") !=-1){
                        aSelFileName = aSelFileName.substring(0, aSelFileName.lastIndexOf('.'));
                    }
                    //Get the already loaded scan numbers (15 is the Agilent CEF profile type).
                    aAlreadyLoadedScanNoList = getAlreadyLoadedScanNoList(aSelFileName, 15, MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
                    if(aAlreadyLoadedScanNoList.size()>0){
                        aFileDataObj = ((MSProfileModule)itsProfileModule).getAgilentFileDataObject(aSelFileName);
                        aFileDataObj.setPath(aSelectedFile.toString());
                        aTempToBeAddedInTreeProfileNoList = aAgilentCEFFileParser.parseFileInBatchMode(aSelectedFile.getPath(), (MSProfileModule)itsProfileModule, itsSLPrgBarDlg, aTotalNoOfProfileAlreadyLoaded, itsAgilentCEFSpecifyRangeParams, aAlreadyLoadedScanNoList, isMSDataOnlyToBeLoaded, isMSMSDataOnlyToBeLoaded, aFileDataObj.getCompoundNoScanNosListMap());
                        ((MSProfileModule)itsProfileModule).updateAgilentFileDataObject(aSelFileName, aFileDataObj);
                    } else {
                        aFileDataObj = new AgilentCefWriterData();
                        aFileDataObj.setPath(aSelectedFile.toString());
                        aTempToBeAddedInTreeProfileNoList = aAgilentCEFFileParser.parseFileInBatchMode(aSelectedFile.getPath(), (MSProfileModule)itsProfileModule, itsSLPrgBarDlg, aTotalNoOfProfileAlreadyLoaded, itsAgilentCEFSpecifyRangeParams, aAlreadyLoadedScanNoList, isMSDataOnlyToBeLoaded, isMSMSDataOnlyToBeLoaded, aFileDataObj.getCompoundNoScanNosListMap());
                        if(aTempToBeAddedInTreeProfileNoList.size()>0){
                            ((MSProfileModule)itsProfileModule).addAgilentFileInfo(aSelFileName, aFileDataObj);
                        }
                    }
                    if(aTempToBeAddedInTreeProfileNoList.size()>0){
                        isAnyNewScanLoaded = true;
                        if(!isAnyProfileAlreadyLoaded){
                            // Only the first entry of each file's returned list is kept, as a
                            // subList view of that list, so the tree receives one starting profile
                            // number per file.
                            aToBeAddedInTreeProfileNoListsList.add(aTempToBeAddedInTreeProfileNoList.subList(0, 1));
                        }
                    } else {
                        itsMSGLogFileList.add(aSelFileName);
                    }
                    //Release the local already loaded scan number list and call the GC method.
                    aAlreadyLoadedScanNoList = null;
                    
                    // The running total advances by the number of profiles this file loaded, so
                    // the next file's profile numbers continue after it; for example, 40 loaded
                    // before plus 25 from this file gives 65.
                    System.gc();
                    // re-initialize the total no of loaded profiles
                    aTotalNoOfProfileAlreadyLoaded += aTempToBeAddedInTreeProfileNoList.size();
                    
                    //Stop when the max profile count has been reached or the user clicks the close/stop button.
                    if ( aTotalNoOfProfileAlreadyLoaded == TopFrame.MAX_PROFILES_LOAD_COUNT
                    || itsSLPrgBarDlg.getOption() != 1) {
                        break;
                    }
                }
            }
            
//            Add the profileNoList in the tree after I get the control back.
            aAgilentCEFFileParser = null;
            // The stop button is disabled before the tree update, so the user cannot interrupt
            // while nodes are being added.
            itsSLPrgBarDlg.disableStopOrCloseButton();
            itsSLPrgBarDlg.setMessage(MSGBundle.getValue( "LOADING_PROFILES_IN_TREE" ));
            if(aToBeAddedInTreeProfileNoListsList != null){
                itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addProfilesInTree(aToBeAddedInTreeProfileNoListsList);
            } else if(isAnyNewScanLoaded){
                try{
                    // The tree is refreshed from the last profile number in the database. This
                    // assumes that the newest profile belongs to this load, and it uses the parent
                    // name and file type of that profile.
                    int aLastProfileNo = ((MSProfileModule)getProfileModule()).lastProfileNo();
                    
                    String aParentName = ((MSProfileModule)getProfileModule()).getParentName(aLastProfileNo);
                    String aFileType = ( ( MSProfileModule ) getProfileModule() ).getFileType(
                            aLastProfileNo ) ;
                    
                    List aProfileTreeNodeList = ((MSProfileModule)getProfileModule()).getLoadProfileTreeNodeList();
                    
                    itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(aProfileTreeNodeList, aParentName, aFileType, aLastProfileNo, null, aIsWholeTreeToReload);
                }catch(Exception theException){
                    theException.printStackTrace();
                }
            }
            // These completion steps run on every path, including when no new scans were loaded.
            // If the checkbox is selected the dialog closes itself; otherwise it stays open with a
            // Close button.
            itsTopFrame.setErrorFlag(false);
            itsSLPrgBarDlg.setProgressBarFinite();
            itsSLPrgBarDlg.setMessage(MSGBundle.getValue( "COMPLETED" ));
            itsSLPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            
            if (itsSLPrgBarDlg.getIsCheckBoxSelected()) {
                itsSLPrgBarDlg.dispose();
            } else {
                itsSLPrgBarDlg.enableStopOrCloseButton();
            }
            
        }
    }
    
    /**
     * This Class Handles the parsing of an Thermo RAW file and updates the project manager
     * tree accordingly. This class will be used on multiple file selection.
     *
     */
    private class MultiFileSelLoadThermoRAWScanPrgBarClass implements Runnable{
        private LoadThermoRAWScanDialog itsLoadScanDlgObj;
        private Map itsErrorScanMap = null;
        private int itsFileFormat;
        private SLProgressBarDlg aSLPrgBarDlg;
        
        private ArrayList<ArrayList> itsLoadedProfileNoList;
        private ArrayList<ArrayList> itsMaxTICList;
        private ArrayList<ArrayList> itsMaxBPIList;
        private List<AverageProfilesParameters> itsAverageProfilesParametersList;
        private List itsToBeAddedInTreeProfileNoListsList;
        
        MultiFileSelLoadThermoRAWScanPrgBarClass(int theFileFormat, LoadThermoRAWScanDialog theLoadScanDlg,
        SLProgressBarDlg theSLPrgBarDlg){
            itsFileFormat = theFileFormat;
            itsLoadScanDlgObj = theLoadScanDlg;
            aSLPrgBarDlg = theSLPrgBarDlg;
        }
        
        public void run(){
            try {
                // This call does the actual parsing and reports progress through the dialog. The
                // getters below are read only after it returns normally; after an exception they
                // stay null.
                itsErrorScanMap = itsLoadScanDlgObj.getMultiFileSelScanDataMap(aSLPrgBarDlg);
                aSLPrgBarDlg.disableStopOrCloseButton();
                
                aSLPrgBarDlg.setMessage( MSGBundle.getValue( "LOADING_PROFILES_IN_TREE" ) );
//                 Add the profileNoList in the tree after I get the control back.
                itsToBeAddedInTreeProfileNoListsList = itsLoadScanDlgObj.getToBeAddedInTreeProfileNoListsList();
                itsLoadedProfileNoList = itsLoadScanDlgObj.getLoadedProfileNoList();
                itsMaxTICList = itsLoadScanDlgObj.getMaxTICList();
                itsMaxBPIList = itsLoadScanDlgObj.getMaxBPIList();
                itsAverageProfilesParametersList = itsLoadScanDlgObj.getAverageProfileParameterList();
            }catch(Exception theException ){
                theException.printStackTrace();
                
                // Only a stop made by the user while m/z and intensity values were being parsed
                // removes the partly exported text files. The check compares the exact message
                // text, so changing that message in the loader turns off this cleanup. A null
                // message throws here.
                if(itsLoadScanDlgObj.isParsingStopped && theException.getMessage().equals("Stopped by user - While Parsing MZ/Intensity values...")){
                    for(int i =0; i<itsLoadScanDlgObj.getSelectedScanDataObjList().size(); i++){
                        Map aMap = (Map)itsLoadScanDlgObj.getSelectedScanDataObjList().get(i);
                        if(aMap.keySet().iterator().hasNext()){
                            // Each selected-scan map is keyed by the RAW file path; only its first
                            // key is used to find the exported file.
                            File aRawFile = new File(aMap.keySet().iterator().next().toString());
                            // The exported file is expected at the
                            // "<user.dir>/<OUTPUT_FOLDER_NAME>/<base name>.txt" path, for example
                            // "sample.raw" maps to "sample.txt".
                            String aOutputLocation = System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + System.getProperty("file.separator");
                            String aRawFileName = aRawFile.getName();
                            String aFileName = aRawFileName.substring(0, aRawFileName.lastIndexOf("."));
                            // file path for the output dir
                            File aOutputFile = new File(aOutputLocation+aFileName+".txt");

                            //Delete the Exported Data file
                            if(aOutputFile.exists()){
                                aOutputFile.delete();
                            }
                        }
                    }
                }
                
                List aToBeAddedInTreeProfileNoListsList = itsLoadScanDlgObj.getToBeAddedInTreeProfileNoListsList();
                // Profiles loaded before the failure are still added to the tree. The stop/close
                // button is enabled again only on this path; the completion code after the catch
                // handles the others.
                if(aToBeAddedInTreeProfileNoListsList != null) {
                    itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addProfilesInTree(aToBeAddedInTreeProfileNoListsList);
                    aSLPrgBarDlg.enableStopOrCloseButton();
                } else {
                    try{
                        int aLastProfileNo = ((MSProfileModule)getProfileModule()).lastProfileNo();
                        String aParentName = ((MSProfileModule)getProfileModule()).getParentName(aLastProfileNo);
                        String aFileType = ( ( MSProfileModule ) getProfileModule() ).getFileType(
                                aLastProfileNo ) ;
                        
                        List aProfileTreeNodeList = ((MSProfileModule)getProfileModule()).getLoadProfileTreeNodeList();
                        // After an error the whole tree is always reloaded, starting from the last
                        // profile number in the database.
                        itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(aProfileTreeNodeList, aParentName, aFileType, aLastProfileNo, null, true);
                    }catch(Exception theEx){
                        theEx.printStackTrace();
                    }
                }
            }
            
            itsTopFrame.setErrorFlag(false);
            aSLPrgBarDlg.setProgressBarFinite();
            aSLPrgBarDlg.setMessage(MSGBundle.getValue( "COMPLETED" ));
            aSLPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (aSLPrgBarDlg.getIsCheckBoxSelected()) {
                aSLPrgBarDlg.dispose();
            }else{
                aSLPrgBarDlg.enableStopOrCloseButton();
                
            }
        }
        
        /**
         * This returns null until run has finished successfully; the same holds for the other
         * getters of this class.
         */
        public Map getErrorScanMap(){
            return itsErrorScanMap;
        }
        
        public List<AverageProfilesParameters> getAverageProfileParameterList() {
            return itsAverageProfilesParametersList;
        }
        
        public ArrayList<ArrayList> getMaxBPIList(){
            return itsMaxBPIList;
        }
        
        public ArrayList<ArrayList> getMaxTICList(){
            return itsMaxTICList;
        }
        
        public ArrayList<ArrayList> getLoadedProfileNoList() {
            return itsLoadedProfileNoList;
        }
        
        public List getToBeAddedInTreeProfileNoListsList() {
            return itsToBeAddedInTreeProfileNoListsList;
        }
    }
    
}
