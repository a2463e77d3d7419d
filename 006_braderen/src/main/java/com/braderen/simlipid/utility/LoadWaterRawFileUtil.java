/*
 * Turns a user's scan selection from a raw data file into a text data file by running an external
 * native executable. The constructor fixes the parent frame, a map from file name to that file's
 * function entries, the scan file path and the raw file folder. The two dialog factories build the
 * selection dialogs and reset the error list. generateWatersQqQFileData then builds one quoted
 * command line, runs it with Runtime.exec, reads its standard output to the end and deletes the
 * selection file it consumed.
 */
package com.braderen.simlipid.utility;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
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
	
	/**
	 * Keyed by raw file name; each value is cast to LinkedHashMap when scans are counted, and its
	 * values are WatersRawFileFunctionInfo entries.
	 */
	private Map functionMap;
	private TopFrame parentFrame;
	private LoadWatersRawFileScanDialog loadWaterRawFileScanDialog;
	private LoadScanSpecifyRangeDialog loadScanSpecifyRangeDialog;
	private String scanFilePath;
	private String folderLocation;
	private List WatersQqQErrorFileList;
	private List watersQqQErrorFileList;
	
	public LoadWaterRawFileUtil(TopFrame frame, Map functionMap, String scanFilePath, String folderLocation) {
		this.functionMap = functionMap;
		this.scanFilePath = scanFilePath;
		this.folderLocation = folderLocation;
		this.parentFrame = frame;
	}
	
	/**
	 * Sums getScanList().size() over every entry in eventMap; fileName is not used. A key whose
	 * trimmed text finds no entry, or a null map, throws inside the try. The stack trace is then
	 * printed and the partial sum reached so far is returned, which is 0 for a null map.
	 */
	private int getSelectedFileScanCount(String fileName, Map eventMap){
		int scanCountL = 0;
		try{
			Map functionMapL = eventMap;
			Iterator aEventMapIterator = functionMapL.keySet().iterator();
			while(aEventMapIterator.hasNext()){
				WatersRawFileFunctionInfo eventInfoL = (WatersRawFileFunctionInfo)functionMapL.get(aEventMapIterator.next().toString().trim());
				scanCountL += eventInfoL.getScanList().size();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return scanCountL;
	}
	
	private boolean isSelectedScanFileExists(String theSelectedScanFilePath){
		File fileL = new File(theSelectedScanFilePath);
		if(fileL.exists())
			return true;
		else
			return false;
	}
	
	/**
	 * Builds the single-file scan dialog from the stored state and the help file key read from
	 * FileBundle, and hands it a new empty error list.
	 */
	public LoadWatersRawFileScanDialog createWatersRawFileScanDialog(){
		WatersQqQErrorFileList = new ArrayList();
		loadWaterRawFileScanDialog = new LoadWatersRawFileScanDialog(this.parentFrame, this.functionMap, this.scanFilePath, FileBundle.getValue("LOAD_PROFILES_HELP_FILE"), this.folderLocation);
		loadWaterRawFileScanDialog.setWatersQqQRawErrorList(WatersQqQErrorFileList);
		return loadWaterRawFileScanDialog;
	}
	
	/**
	 * Starts a new empty error list; the range dialog receives only the frame and the folder.
	 */
	public LoadScanSpecifyRangeDialog createWatersRawFileBatchLoadDialog(){	
		WatersQqQErrorFileList = new ArrayList();
		loadScanSpecifyRangeDialog= new LoadScanSpecifyRangeDialog(parentFrame,folderLocation); 
		return loadScanSpecifyRangeDialog;
	}
	
	
	
	/**
	 * This method generate the datafile(.txt) from the Waters raw file. 
	 */
	public void generateWatersQqQFileData(String fileName, int scanCount, boolean isCentroidedData, boolean isBatchMode){
		String fileSepL = System.getProperty("file.separator");
		String aUserDir = System.getProperty("user.dir");
		String watersRawFileFolderNameL = MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME");
		String watersRawFileNameL = parentFrame.getWatersExeFileName();
		String outputFolderNameL = MenuBundle.getValue("OUTPUT_FOLDER_NAME");
		int scanCountL = getSelectedFileScanCount(fileName,(LinkedHashMap)functionMap.get(fileName));
		// Requires scanFilePath to contain a backslash; without one, lastIndexOf gives -1 and
		// substring throws before anything runs.
		String scanFolderPathL = scanFilePath.substring(0,scanFilePath.lastIndexOf("\\"));
		
		
		// Quoted so spaces in user.dir or in folder names stay one argument. The path is
		// user.dir/<native lib folder>/<exe folder>/<exe name>, with both folder names read from
		// MenuBundle.
		String watersQqQExeNameL = "\""+aUserDir+fileSepL+
								MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME")+fileSepL+
								MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME")+fileSepL+
								watersRawFileNameL+"\"";
		// The selection file sits in the output folder and is passed after -ScansNos. For example,
		// fileName "Sample1" gives <user.dir>/<output>/Sample1_Selected.txt.
		String selectedScanFilePathL = aUserDir+fileSepL+outputFolderNameL+fileSepL;
		selectedScanFilePathL += fileName+"_Selected"+".txt";
		
		String outputFolderPathL = aUserDir+fileSepL+outputFolderNameL;
		
		// Interactive runs need the selection file to exist and return silently otherwise; batch
		// mode runs the executable without checking.
		if(!isBatchMode){
			if(!isSelectedScanFileExists(selectedScanFilePathL))
				return;
		}
		
		String commandL;
		String centroidStrL;
		if(isCentroidedData){
			centroidStrL = "y";
		}
		else{
			centroidStrL = "n";
		}
		// All three commands share one layout: the folder, quoted, with two trailing backslashes;
		// the quoted "<fileName>.raw"; -o and the output folder; a mode token; the y/n centroid
		// flag; the caller's scanCount; and the selection file. Batch mode always uses the token
		// Others and appends -BatchMode.
		if(isBatchMode){
			commandL =	watersQqQExeNameL+" -getScansData "
						+"\""
						+folderLocation
						+"\\\\"
						+"\""
						+" "
						+"\""
						+fileName
						+".raw"
						+"\""
						+" -o "
						+"\""
						+outputFolderPathL
						+"\""
						+" Others"
						+" -isCentroidedData "
						+centroidStrL
						+" -TotalScans "
						+scanCount
						+" -ScansNos "
						+"\""
						+selectedScanFilePathL
						+"\""
						+" -BatchMode";
		}
		else{
			// Outside batch mode, the mode token is QqQ when the parent frame reports that file
			// type, and Others otherwise.
			if(parentFrame.isWatersQqQFile()){
				commandL =	watersQqQExeNameL+" -getScansData "
							+"\""
							+folderLocation
							+"\\\\"
							+"\""
							+" "
							+"\""
							+fileName
							+".raw"
							+"\""
							+" -o "
							+"\""
							+outputFolderPathL
							+"\""
							+" QqQ"
							+" -isCentroidedData "
							+centroidStrL
							+" -TotalScans "
							+scanCount
							+" -ScansNos "
							+"\""
							+selectedScanFilePathL
							+"\"";
			}
			else{
				commandL =	watersQqQExeNameL+" -getScansData "
							+"\""
							+folderLocation
							+"\\\\"
							+"\""
							+" "
							+"\""
							+fileName
							+".raw"
							+"\""
							+" -o "
							+"\""
							+outputFolderPathL
							+"\""
							+" Others"
							+" -isCentroidedData "
							+centroidStrL
							+" -TotalScans "
							+scanCount
							+" -ScansNos "
							+"\""
							+selectedScanFilePathL
							+"\"";
			}
			
			
		}
		
		try { 

			// Reading stdout until readLine returns null blocks until the process closes its
			// output, and this is what makes the deletion below wait for the run. stderr is not
			// read.
			BufferedReader bufferedReaderL = 
				new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec(commandL).getInputStream()));
			String strL = "";
			// drain the process output until it finishes
			while ((strL = bufferedReaderL.readLine()) != null) {
			}
	

		// Reached only if exec and the reading succeed, since any exception jumps to the catch
		// first. After deletion, a later interactive call for this file returns early unless the
		// selection file exists again.
		File fileToBeDeleted = new File(selectedScanFilePathL);
		if(fileToBeDeleted.exists())
			fileToBeDeleted.delete();
		} // end of try
		catch (Exception e) {
			e.printStackTrace();
		} // catch
	}
}
