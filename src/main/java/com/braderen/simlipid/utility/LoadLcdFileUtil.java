/*
 * Builds the scan-loading dialog for an event map, then runs a native tool that extracts the
 * chosen scans of one event file into the scan file's folder. createLcdScanDilaog hands the dialog
 * a new error list. generateLcdFileData assembles the tool's command line from bundle-configured
 * folder names and runs it only when an '<event>_Selected.txt' scan list exists in the output
 * folder. It then waits for the tool's output to end and deletes that list.
 */
package com.braderen.simlipid.utility;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LcdFileEventInfo;
import com.braderen.simlipid.gui.LoadLcdScanDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoadLcdFileUtil {
	
    private Map            eventMap        = null;
    private TopFrame       parentFrame     = null;
    private LoadLcdScanDialog 
                           itsLoadLcdScanDialog;
    private String     scanFilePath                   = null;
    private String     folderLocation                 = null;
    private List       lcdErrorFileList               = null;
	
	
	public LoadLcdFileUtil(TopFrame theParentFrame, Map theEventMap, String theFilePath, String theFolderLocation) {
		
		this.eventMap      = theEventMap;
		this.scanFilePath  = theFilePath;
		this.folderLocation= theFolderLocation;
		parentFrame        = theParentFrame;
	}
	/**
	 * Adds up the scan-list sizes of every LcdFileEventInfo in the map, looking each one up by its
	 * trimmed key; any exception, a null map included, is printed and the sum so far is returned.
	 */
	private int getSelectedFileScanCount(String eventfileNameL, Map theEventMap){
		
		int scanCountL = 0;
		try{
		    Iterator aEventMapIterator =  theEventMap.keySet().iterator();
		    while(aEventMapIterator.hasNext()) {
			    LcdFileEventInfo eventInfoL = (LcdFileEventInfo) theEventMap.get(aEventMapIterator.next().toString().trim());
			    scanCountL += eventInfoL.getScanList().size();			   
		    }
		}catch(Exception e){
			e.printStackTrace();
		}
		return scanCountL;
	}
	private boolean isSelectedScanFileExists(String theSelectedScanFilePath){
		File fileL=new File(theSelectedScanFilePath);
		if(fileL.exists()){
			return true;
		}
		return false;
		
	}
	public LoadLcdScanDialog  createLcdScanDilaog(){
	
		// A new error list is made on each call and shared by reference with the dialog; this
		// class only creates and passes it.
		lcdErrorFileList     = new ArrayList() ;
		itsLoadLcdScanDialog = new LoadLcdScanDialog (parentFrame,eventMap,scanFilePath,FileBundle.getValue("LOAD_PROFILES_HELP_FILE"), folderLocation);
		itsLoadLcdScanDialog.setLcdErrorList(lcdErrorFileList);
		return itsLoadLcdScanDialog;
		
	}	
	
	public void generateLcdFileData(String eventfileNameL, int scanCount,boolean isCentroidedData){
		
		String fileSepL   =    System.getProperty("file.separator");
		String aUserDir   =    System.getProperty("user.dir");
		String nativeLibFolderNameL    =	   MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME");
		String brukerEXEFolderNameL    =       MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME");
		String aLcdFileName    =       MenuBundle.getValue("LCD_EXE_NAME");
		String outputFolderNameL=MenuBundle.getValue("OUTPUT_FOLDER_NAME");
		// The event file's entry must be a LinkedHashMap or null; any other type throws here,
		// outside any catch.
		getSelectedFileScanCount(eventfileNameL,(LinkedHashMap)eventMap.get(eventfileNameL));
		// Keeps the folder part of the scan path, so '/data/run1.lcd' gives '/data'; a path with
		// no separator makes substring throw.
		String scanFilePathL = scanFilePath.substring(0,scanFilePath.lastIndexOf(fileSepL));
		String lcdScanFilePath = folderLocation+fileSepL+eventfileNameL+".lcd";
		String lcdExeName=aUserDir+fileSepL+nativeLibFolderNameL+fileSepL+brukerEXEFolderNameL+fileSepL+aLcdFileName;
		String selectedScanFilePath =aUserDir+fileSepL+outputFolderNameL+fileSepL;
		// With user.dir '/app', output folder 'out' and event 'run1', this is
		// '/app/out/run1_Selected.txt'.
		selectedScanFilePath  =selectedScanFilePath+eventfileNameL+"_Selected"+".txt";
		
		
		boolean isInputFileExists= isSelectedScanFileExists(selectedScanFilePath);
		// Without a scan list nothing runs, and the caller gets no message.
		if(!isInputFileExists){
			return ;
		}
		String aCentroidStr;
		if(isCentroidedData== true){
			
			aCentroidStr ="y";
		}else{
			aCentroidStr ="n";
		}
		
		String commandL  = lcdExeName+" -getScansData "+"\"" + lcdScanFilePath  + "\"" +" -o "+ "\"" + scanFilePathL + "\""+ " -isCentroidedData "+aCentroidStr +" -TotalScans "+ scanCount +" -ScansNos "+ "\"" + selectedScanFilePath  +"\"";
		try {
			// readLine returns null only once the tool closes its output, so the loop makes this
			// call wait for the tool to finish.
			BufferedReader bufferedReaderL = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec(commandL).getInputStream()));
			String strL ="";
			// Drain the process output until it finishes
			while((strL = bufferedReaderL.readLine())!= null) {
			}
			File fileToBeDeleted=new File(selectedScanFilePath);
			if(fileToBeDeleted.exists()){
				// The list is removed once the tool's output ends, so a later call needs a freshly
				// written one.
				fileToBeDeleted.delete();
			}
		} catch (Exception e) {
					
			// Failures to start or read the tool are only printed; the caller is not told.
			e.printStackTrace();
		}
	}
	

}
