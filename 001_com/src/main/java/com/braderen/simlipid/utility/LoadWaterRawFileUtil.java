/*
 * Builds and runs an external command-line tool that extracts selected scans from a Waters ".raw"
 * data file into the output folder, and creates the dialogs used to pick those scans. The
 * constructor stores the parent frame, the function map, the scan file path and the folder
 * location, and the dialog factories and generateWatersQqQFileData all reuse them. Generation
 * reads the scan numbers from "<dataFileName>_Selected.txt" in the output folder. The executable
 * and the mode argument are chosen from the batch flag and
 * parentFrame.getWatersSelectedFilesToLoad(). After the tool's standard output reaches its end,
 * the scan-number file is deleted.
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

public class LoadWaterRawFileUtil {
    private LoadWatersRawFileScanDialog loadWaterRawFileScanDialog;
    private LoadScanSpecifyRangeDialog loadScanSpecifyRangeDialog;
    private TopFrame parentFrame;
    /**
     * Each dialog factory replaces this with a fresh empty list, and only the scan dialog is
     * handed it.
     */
    private List qqqErrorFileList;
    private List watersQqQErrorFileList;
    private String scanFilePath;
	/**
	 * Keyed by data file name; each value is a map from function name to
	 * WatersRawFileFunctionInfo, as the casts in the methods below expect.
	 */
	private Map functionMap;
	private String folderLocation;
	
	/**
	 * Constructor
	 * @param parent
	 * @param functionMap
	 * @param scanFilePath
	 * @param folderLocation
	 */
	public LoadWaterRawFileUtil (TopFrame parent, Map functionMap, String scanFilePath, String folderLocation) {
		this.functionMap = functionMap;
		this.scanFilePath = scanFilePath;
		this.folderLocation = folderLocation;
		parentFrame = parent;
	}
	
    /**
     * This method gets selected scan count
     * @param rawDataFileName
     * @param map
     * @return int
     */
	private int getSelectedFileScanCount(String rawDataFileName, Map map) {
        int selectedScansSize = 0;
        try {
            for (Iterator eventIterator = map.keySet().iterator (); eventIterator.hasNext ();) {
                String eventName = eventIterator.next().toString().trim();
                WatersRawFileFunctionInfo eventInfo = (WatersRawFileFunctionInfo) map.get (eventName);
                selectedScansSize = selectedScansSize + eventInfo.getScanList().size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectedScansSize;
    }

    private boolean isSelectedScanFileExists(String theSelectedScanFilePath) {
    	File file = new File(theSelectedScanFilePath);
    	if (file.exists()) {
    		return true;
    	}
    	return false;
    }
	
	/**
	 * The new error list is attached to the dialog before it is returned, so the dialog never
	 * starts without a list.
	 */
	public LoadWatersRawFileScanDialog createWatersRawFileScanDialog (String helpFileName) {
		qqqErrorFileList = new ArrayList();
    	loadWaterRawFileScanDialog = new LoadWatersRawFileScanDialog(parentFrame, functionMap, scanFilePath, helpFileName, folderLocation);
    	loadWaterRawFileScanDialog.setWatersQqQRawErrorList(qqqErrorFileList);
    	return loadWaterRawFileScanDialog;
	}
	
	/**
	 * The batch dialog receives only the frame and folder location, not the function map or error
	 * list.
	 */
	public LoadScanSpecifyRangeDialog createWatersRawFileBatchLoadDialog () {
		qqqErrorFileList = new ArrayList();
		loadScanSpecifyRangeDialog = new LoadScanSpecifyRangeDialog(parentFrame, folderLocation);
		return loadScanSpecifyRangeDialog;
	}
	
    public void generateWatersQqQFileData(String dataFileName, int selectedScansSize, boolean flag, boolean isBatchLoad, LoadScansSpecifyRangeParams loadScansSpecifyRangeParams) {
        String fileSeparator = System.getProperty("file.separator");
        MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME");
        String watersRawFileName = this.parentFrame.getWatersExeFileName();
        String outputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");
        getSelectedFileScanCount(dataFileName, (LinkedHashMap) functionMap.get (dataFileName));
        this.scanFilePath.substring(0, this.scanFilePath.lastIndexOf("\\"));
        String watersQqQExeName = "\"" + System.getProperty("user.dir") + fileSeparator + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") + fileSeparator + MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + fileSeparator +  watersRawFileName + "\""; 
        // For a data file "Sample1" this yields
        // <user.dir>/<OUTPUT_FOLDER_NAME>/Sample1_Selected.txt, the same path that is later passed
        // as -ScansNos and then deleted.
        String selectedScanFilePath = System.getProperty("user.dir") + fileSeparator + outputFolderName + fileSeparator;
    	selectedScanFilePath += dataFileName + "_Selected" + ".txt";
    	String outputFolderPath = System.getProperty("user.dir") + fileSeparator + outputFolderName;
    	String watersSonarFileLocation = "\"" + System.getProperty("user.dir") + fileSeparator + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") + fileSeparator + MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + fileSeparator + "x64//Sonar\\ParseWatersSonarRawFile_x64.exe" + "\""; 
        // Outside batch mode the scan-number file must already exist or the method returns without
        // running anything; in batch mode the command is built and run whether or not the file is
        // there.
        if (!isBatchLoad) {
	    	if (!isSelectedScanFileExists(selectedScanFilePath)) {
	    		return;
	    	}
        }
        // Only the QqQ-executable commands carry -isCentroidedData; the Sonar commands below
        // ignore this value.
        String isCentroid = "n";
        if(flag) {
        	isCentroid = "y";
        }
        String msmsPrecursorFile;
        // In batch mode, 2, 3 and 4 select the Sonar executable with the SONAR, HDMSE and MSE
        // modes and first create the project's per-file output folder; any other value uses the
        // QqQ executable in "Others" mode. Every batch command ends with -BatchMode.
        if(isBatchLoad) {
        	if(this.parentFrame.getWatersSelectedFilesToLoad() == 2) {
        		createSonarHdmseMsMsDirectory(dataFileName);
        		msmsPrecursorFile = watersSonarFileLocation + " -getScansData " + "\"" + folderLocation + "\\\\" + "\"" + " " + "\"" + dataFileName + ".raw" + "\"" + " -o " + "\"" + outputFolderPath + "\"" + " SONAR " + " -TotalScans " + selectedScansSize + " -ScansNos " + "\"" + selectedScanFilePath + "\"" + " -BatchMode";        		
        	} else if(this.parentFrame.getWatersSelectedFilesToLoad() == 3) {
        		createSonarHdmseMsMsDirectory(dataFileName);
        		msmsPrecursorFile = watersSonarFileLocation + " -getScansData " + "\"" + folderLocation + "\\\\" + "\"" + " " + "\"" + dataFileName + ".raw" + "\"" + " -o " + "\"" + outputFolderPath + "\"" + " HDMSE " + " -TotalScans " + selectedScansSize + " -ScansNos " + "\"" + selectedScanFilePath + "\"" + " -BatchMode";
        	} else if(this.parentFrame.getWatersSelectedFilesToLoad() == 4) {
        		createSonarHdmseMsMsDirectory(dataFileName);
        		msmsPrecursorFile = watersSonarFileLocation + " -getScansData " + "\"" + folderLocation + "\\\\" + "\"" + " " + "\"" + dataFileName + ".raw" + "\"" + " -o " + "\"" + outputFolderPath + "\"" + " MSE " + " -TotalScans " + selectedScansSize + " -ScansNos " + "\"" + selectedScanFilePath + "\"" + " -BatchMode";        		
        	} else {
        		msmsPrecursorFile = watersQqQExeName + " -getScansData " + "\"" + folderLocation + "\\\\" + "\"" + " " + "\"" + dataFileName + ".raw" + "\"" + " -o " + "\"" + outputFolderPath + "\"" + " Others " + "-isCentroidedData " + isCentroid + " -TotalScans " + selectedScansSize + " -ScansNos " + "\"" + selectedScanFilePath + "\"" + " -BatchMode";
        	}
        } else {
        	// Outside batch mode only 0 selects "QqQ" mode, every other value "Others", and no
        	// -BatchMode flag is added.
        	if(this.parentFrame.getWatersSelectedFilesToLoad() == 0) {
        		msmsPrecursorFile = watersQqQExeName + " -getScansData " + "\"" + folderLocation + "\\\\" + "\"" + " " + "\"" + dataFileName + ".raw" + "\"" + " -o " + "\"" + outputFolderPath + "\"" + " QqQ " + "-isCentroidedData " + isCentroid + " -TotalScans " + selectedScansSize + " -ScansNos " + "\"" + selectedScanFilePath + "\"";
        	} else {
        		msmsPrecursorFile = watersQqQExeName + " -getScansData " + "\"" + folderLocation + "\\\\" + "\"" + " " + "\"" + dataFileName + ".raw" + "\"" + " -o " + "\"" + outputFolderPath + "\"" + " Others " + "-isCentroidedData " + isCentroid + " -TotalScans " + selectedScansSize + " -ScansNos " + "\"" + selectedScanFilePath + "\"";
        	}
        }
        try {  
            // The whole command string goes to Runtime.exec(String), which splits it on whitespace
            // into arguments.
            Process runtimeProcess = Runtime.getRuntime().exec(msmsPrecursorFile);  
            BufferedReader processConsolidatedResultReader = new BufferedReader(new InputStreamReader(runtimeProcess.getInputStream()));  
            String stdLine = "";  
            // The loop discards each line but blocks until the tool closes its output, so the
            // deletion below waits for the tool to finish writing.
            while ((stdLine = processConsolidatedResultReader.readLine()) != null) {  
            }  
			File fileToBeDeleted = new File(selectedScanFilePath);
			if (fileToBeDeleted.exists()) {
				fileToBeDeleted.delete();
			}
        } catch (Exception e) {  
            // A failed launch or read is only printed, and the scan-number file is then left in
            // place.
            e.printStackTrace();  
        }
    }
    
    /**
     * Builds
     * <projectPath>/<projectName>/<PROFILE_DETAILS_FOLDER>/<MS_AND_MSMS_FOLDER>/<rawFileName> and
     * creates it together with any missing parent folders.
     */
    private void createSonarHdmseMsMsDirectory(String rawFileName) {
		String outputFolder = parentFrame.getProjectManager().getProjectInfo().getProjectPath() + System.getProperty("file.separator") + parentFrame.getProjectManager().getProjectInfo().getProjectName() + System.getProperty("file.separator") + FileBundle.getValue("PROFILE_DETAILS_FOLDER") + System.getProperty("file.separator"); 
		outputFolder += FileBundle.getValue("MS_AND_MSMS_FOLDER") + System.getProperty("file.separator") + rawFileName;
		File parentProfileFolderFile = new File(outputFolder);
		if(!parentProfileFolderFile.exists() || !parentProfileFolderFile.isDirectory()) {
			parentProfileFolderFile.mkdirs();
		}
    }
	
}
