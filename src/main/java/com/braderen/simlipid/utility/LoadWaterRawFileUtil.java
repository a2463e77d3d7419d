/*
 * Prepares Waters raw-file loading by building either the scan dialog or the batch range dialog,
 * and runs a native extractor that writes the selected scans of one raw file to the output folder.
 * generateWatersQqQFileData picks the executable and a mode word (SONAR, HDMSE, QqQ or Others)
 * from the batch flag and the frame's getWatersSelectedFilesToLoad value. It then builds the
 * command, waits for the tool's output to end and deletes the '<event>_Selected.txt' scan list.
 * Outside batch mode that list must exist or nothing runs; in batch mode the tool runs regardless.
 */
package com.braderen.simlipid.utility;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.data.WatersRawFileFunctionInfo;
import com.braderen.simlipid.gui.LoadScanSpecifyRangeDialog;
import com.braderen.simlipid.gui.LoadWatersRawFileScanDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoadWaterRawFileUtil
{
    /**
     * Keyed by raw file name; each value is read as a LinkedHashMap whose values are
     * WatersRawFileFunctionInfo objects.
     */
    private Map                               functionMap = null;
    private TopFrame                          parentFrame = null;
    private LoadWatersRawFileScanDialog       loadWaterRawFileScanDialog;
    private LoadScanSpecifyRangeDialog        loadScanSpecifyRangeDialog;
    private String                            scanFilePath = null;
    private String                            folderLocation = null;
    /**
     * Replaced by a new list in both create methods, but only the scan dialog is given it.
     */
    private List                              WatersQqQErrorFileList = null;
    private List                              watersQqQErrorFileList;


    /**
     * Only stores references; parentFrame must be non-null before generateWatersQqQFileData, which
     * asks it for the executable name and the file type.
     */
    public LoadWaterRawFileUtil( TopFrame theParentFrame, Map theFunctionMap, String theFilePath,String theFolderLocation )
    {

        this.functionMap  = theFunctionMap;
        this.scanFilePath = theFilePath;
        this.folderLocation = theFolderLocation;
        parentFrame        = theParentFrame;
    }


    /**
     * Sums the scan-list sizes of every function info in the map, looked up by trimmed key; on any
     * exception, such as a null map, the trace is printed and the partial sum is returned.
     */
    private int getSelectedFileScanCount( String eventfileNameL, Map theEventMap )
    {

        int scanCountL = 0;
        try{
                Iterator aEventMapIterator = theEventMap.keySet().iterator();
                while( aEventMapIterator.hasNext() )
                {
                    WatersRawFileFunctionInfo eventInfoL = (WatersRawFileFunctionInfo)theEventMap.get(
                            aEventMapIterator.next().toString().trim() );
                    scanCountL += eventInfoL.getScanList().size();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        return scanCountL;
    }


    private boolean isSelectedScanFileExists( String theSelectedScanFilePath )
    {

        File fileL = new File( theSelectedScanFilePath );
        if( fileL.exists() )
        {
            return true;
        }
        return false;

    }


    public LoadWatersRawFileScanDialog createWatersRawFileScanDialog()
    {
        WatersQqQErrorFileList = new ArrayList() ;
        loadWaterRawFileScanDialog = new LoadWatersRawFileScanDialog(
            parentFrame, functionMap, scanFilePath,
            FileBundle.getValue("LOAD_PROFILES_HELP_FILE"), folderLocation );

        loadWaterRawFileScanDialog.setWatersQqQRawErrorList(WatersQqQErrorFileList);

        return loadWaterRawFileScanDialog;

    }
    /**
     * The batch dialog is built from the parent frame and folder alone, without the function map
     * or scan path.
     */
    public LoadScanSpecifyRangeDialog createWatersRawFileBatchLoadDialog()
    {
        WatersQqQErrorFileList = new ArrayList() ;
        loadScanSpecifyRangeDialog = new LoadScanSpecifyRangeDialog(parentFrame, folderLocation);        

        return loadScanSpecifyRangeDialog;

    }
    /**
     * scanCount is sent as -TotalScans; loadScansSpecifyRangeParams is read only for SONAR (2) and
     * HDMSE (3) batch runs, so it may be null in every other case.
     */
    public void generateWatersQqQFileData( String eventfileNameL, int scanCount,boolean isCentroidedData,boolean isBatchMode,LoadScansSpecifyRangeParams loadScansSpecifyRangeParams)
    {

        String fileSepL   =    System.getProperty("file.separator");
        String aUserDir   =    System.getProperty("user.dir");
        MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME");
        String watersRawFileNameL = parentFrame.getWatersExeFileName();
        String outputFolderNameL = MenuBundle.getValue("OUTPUT_FOLDER_NAME");
        // The entry for the event file must be a LinkedHashMap or null; any other type throws
        // here, before any catch.
        getSelectedFileScanCount( eventfileNameL, (LinkedHashMap)functionMap.get(eventfileNameL) );
        // scanFilePath must be non-null and contain a separator, or this throws and nothing runs.
        scanFilePath.substring( 0, scanFilePath.lastIndexOf(fileSepL) );
        // The extractor for the QqQ and Others modes sits under user.dir in the native library and
        // Bruker executable folders, under the name the frame supplies.
        final String watersQqQExeNameL =  aUserDir+fileSepL+MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME")+fileSepL+MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME")+fileSepL+watersRawFileNameL;
        String selectedScanFilePath    =  aUserDir+fileSepL+outputFolderNameL+fileSepL;
        selectedScanFilePath  =selectedScanFilePath+eventfileNameL+"_Selected"+".txt";
        String outputFolderPath =aUserDir+fileSepL+outputFolderNameL;
        // SONAR and HDMSE batch runs use this fixed executable in an x64 Sonar subfolder of the
        // same folders.
        String watersSonarFileLocation     =   aUserDir+fileSepL+MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME")+fileSepL
                                                +MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME")+fileSepL+"x64//Sonar"+fileSepL+"ParseWatersSonarRawFile_x64.exe";

        boolean isInputFileExists= isSelectedScanFileExists( selectedScanFilePath );
        // Batch runs go on without a scan list, and the command still names its path.
        if( !isBatchMode && isInputFileExists==false )
        {
            return ;
        }

        String centroidStrL;
        if( isCentroidedData == true )
        {

            centroidStrL ="y";
        }else{
            centroidStrL ="n";
        }
        
        String commandL;
        
        if(isBatchMode){

            // In batch mode, values 2 and 3 use the SONAR executable with lock-mass and intensity
            // arguments and differ only in the mode word; any other value uses the QqQ executable
            // in Others mode. Each batch command ends with -BatchMode.
            if(parentFrame.getWatersSelectedFilesToLoad()==2){//For Waters SONAR data  
     
                // The batch commands pass the folder and raw file name apart; the separator is
                // doubled before the closing quote, so that on Windows one is left after the
                // quote is read.
                commandL  = watersSonarFileLocation+" -getScansData "+"\"" + folderLocation + fileSepL + fileSepL + "\"" +" \""
                                                        + eventfileNameL + ".raw" + "\"" + " -o "+ "\"" + outputFolderPath + "\""+ " SONAR -isCentroidedData "+centroidStrL
                                                        +" -TotalScans "+ scanCount +" -ScansNos "+ "\"" + selectedScanFilePath  +"\""+" -isLockMassSel "
                                                        +loadScansSpecifyRangeParams.isLockMassSelected()+" "+loadScansSpecifyRangeParams.getLockMassValueForPositiveData()+" "
                                                        +loadScansSpecifyRangeParams.getLockMassValueForNegativeData()+" "+loadScansSpecifyRangeParams.getLockMassTolerance()+" "+"-MSRelInt"+" "+
                                                        loadScansSpecifyRangeParams.getIsMSIntensity()+" "+loadScansSpecifyRangeParams.getMSIntensityValue()+" "+"-MSMSRelInt"+" "+
                                                        loadScansSpecifyRangeParams.getIsMSMSIntensity()+" "+loadScansSpecifyRangeParams.getMSMSIntensityValue()+" "+"-BatchMode";
            }else if(parentFrame.getWatersSelectedFilesToLoad()==3){//For Waters HDMSE data    
                
                // As in the SONAR command, after -isLockMassSel come, in order, the lock-mass
                // flag, the positive and negative lock-mass values and the tolerance, then
                // -MSRelInt and -MSMSRelInt, each with its flag and value, all in their string
                // form.
                commandL  = watersSonarFileLocation+" -getScansData "+"\"" + folderLocation + fileSepL + fileSepL + "\"" +" \""
                                                        + eventfileNameL + ".raw" + "\"" + " -o "+ "\"" + outputFolderPath + "\""+ " HDMSE -isCentroidedData "+centroidStrL
                                                        +" -TotalScans "+ scanCount +" -ScansNos "+ "\"" + selectedScanFilePath  +"\""+" -isLockMassSel "
                                                        +loadScansSpecifyRangeParams.isLockMassSelected()+" "+loadScansSpecifyRangeParams.getLockMassValueForPositiveData()+" "
                                                        +loadScansSpecifyRangeParams.getLockMassValueForNegativeData()+" "+loadScansSpecifyRangeParams.getLockMassTolerance()+" "+"-MSRelInt"+" "+
                                                        loadScansSpecifyRangeParams.getIsMSIntensity()+" "+loadScansSpecifyRangeParams.getMSIntensityValue()+" "+"-MSMSRelInt"+" "+
                                                        loadScansSpecifyRangeParams.getIsMSMSIntensity()+" "+loadScansSpecifyRangeParams.getMSMSIntensityValue()+" "+"-BatchMode";
            }else{
                
                 // Batch runs of any other type send no lock-mass or intensity options.
                 commandL  = watersQqQExeNameL+" -getScansData "+"\"" + folderLocation + fileSepL + fileSepL + "\"" +" \""
                                                        + eventfileNameL + ".raw" + "\"" + " -o "+ "\"" + outputFolderPath + "\""+ " Others -isCentroidedData "+centroidStrL
                                                        +" -TotalScans "+ scanCount +" -ScansNos "+ "\"" + selectedScanFilePath  +"\""+" -BatchMode";
            }
        }else{      
             
            // Outside batch mode only value 0 is sent as QqQ; every other value, 2 and 3 included,
            // goes as Others to the same executable, without -BatchMode.
            if(parentFrame.getWatersSelectedFilesToLoad()==0){
                
                 // With folder '/data', event 'run1' and output '/app/out', the middle of the
                 // command reads "/data//" "run1.raw" -o "/app/out" QqQ.
                 commandL  = watersQqQExeNameL+" -getScansData "+"\"" + folderLocation + fileSepL + fileSepL + "\"" +" \""
                                                        + eventfileNameL + ".raw" + "\"" + " -o "+ "\"" + outputFolderPath + "\""+ " QqQ -isCentroidedData "+centroidStrL
                                                        +" -TotalScans "+ scanCount +" -ScansNos "+ "\"" + selectedScanFilePath  +"\"";
            }else{
                
                 commandL  = watersQqQExeNameL+" -getScansData "+"\"" + folderLocation + fileSepL + fileSepL + "\"" +" \""
                                                        + eventfileNameL + ".raw" + "\"" + " -o "+ "\"" + outputFolderPath + "\""+ " Others -isCentroidedData "+centroidStrL
                                                        +" -TotalScans "+ scanCount +" -ScansNos "+ "\"" + selectedScanFilePath  +"\"";
            }
                                               
        }           
                        
        try
        {
            // readLine returns null only once the tool closes its output, so this call blocks
            // until the extraction ends.
            BufferedReader bufferedReaderL = new BufferedReader( new InputStreamReader( Runtime.getRuntime().exec(
                    commandL ).getInputStream() ) );
            String strL = "";
            // Drain the process output until it finishes
            while( (strL = bufferedReaderL.readLine() )!= null )
            {
            }            

            // The scan list is deleted once the output ends, in batch mode too, so each run needs
            // a new one.
            File fileToBeDeleted = new File( selectedScanFilePath );
            if( fileToBeDeleted.exists() )
            {
                fileToBeDeleted.delete();
            }
        }catch( Exception e ){

            // Failures to start or read the tool are only printed; the caller gets no sign of
            // them.
            e.printStackTrace();
        }
    }

}
