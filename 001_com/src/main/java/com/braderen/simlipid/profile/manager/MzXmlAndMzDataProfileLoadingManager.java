package com.braderen.simlipid.profile.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.simlipid.control.MZDataFileParser;
import com.braderen.simlipid.control.MZXMLFileParser;
import com.braderen.simlipid.control.Parser;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.LoadScanDialog;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.ParserFactory;

import java.awt.Cursor;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for loading the MzXml and MzData profiles
 */
public class MzXmlAndMzDataProfileLoadingManager {
	private TopFrame topFrame;
	private File multipleFileArray[];
	private List msgLogFileList = new ArrayList();
	private Map fileErrorSheetMap = new LinkedHashMap();
	private Map alreadyLoadedScanNoListMap = new HashMap();
	private String actualFidFileName = "";
	private boolean isOpen;
	
	/**This method will be used to load the Profiles of Mzxml and Mzdata Fileformat
	 * 
	 * @param fileFormat int
	 * @param alreadyLoadedProfilesCount int
	 * @param topFrame TopFrame
	 * @param multipleFileArray File[]
	 * @param selectedScanFilePathList List
	 * @param isOpen boolean
	 * @param typeOfFile String
	 * @param isError boolean
	 * @return List
	 */
	public List<Object> loadProfile(int fileFormat, int alreadyLoadedProfilesCount, TopFrame topFrame, File[] multipleFileArray, List selectedScanFilePathList, boolean isOpen, String typeOfFile, boolean isError)
	{
		this.topFrame = topFrame;
		this.multipleFileArray = multipleFileArray;
		this.isOpen = isOpen;
		SLProgressBarDlg slProgressBarDlg = new SLProgressBarDlg(topFrame, MenuBundle.getValue("LOAD_MZXML_MZDATA"),MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
		Map scanDataMap = null;
		List fileNameList = null;
		// Only formats 5 and 6 fill scanDataMap. Any other value leaves it null, and the format
		// checks in showAndLoadScanDataForMzXmlMzData are then skipped.
		if(fileFormat == 5)
		{
			List<Object> scanDataFileNameList = openLoadScanProgressBarForMzXml(slProgressBarDlg, fileFormat,typeOfFile);
			if(scanDataFileNameList == null)
			{
				clear();
				return null;
			}
			scanDataMap = (Map) scanDataFileNameList.get(0);
			fileNameList = (List) scanDataFileNameList.get(1);
		}
		else if(fileFormat == 6)
		{
			List<Object> scanDataFileNameList = openLoadScanProgressBarForMzData(slProgressBarDlg, fileFormat);
			if(scanDataFileNameList == null)
			{
				clear();
				return null;
			}
			scanDataMap = (Map) scanDataFileNameList.get(0);
			fileNameList = (List) scanDataFileNameList.get(1);
		}
		List<Object> tempList = showAndLoadScanDataForMzXmlMzData(slProgressBarDlg, scanDataMap, fileNameList, selectedScanFilePathList, fileFormat,alreadyLoadedProfilesCount,isError);
		// The cleanup runs on every exit, including the cancel paths above. After it runs, the
		// list and map fields are null, so a second loadProfile call on the same instance would
		// fail on the first put into alreadyLoadedScanNoListMap.
		clear();
		return tempList;
	}


	/**This method will be used to show the progress bar while the scan data of MzXml Files is retrieved
	 * 
	 * @param slProgressBarDlg SLProgressBarDlg
	 * @param fileFormat int
	 * @param typeOfFile String
	 * @return List
	 */
	private List<Object> openLoadScanProgressBarForMzXml(SLProgressBarDlg slProgressBarDlg, int fileFormat,String typeOfFile) {
		List<Object> scanDataFileNameList = null;
		String title = MenuBundle.getValue("LOAD_MZXML_MZDATA");
		// A file type that does not mention "mzXML" is still parsed by the mzXML path, but the
		// dialog is titled as a Bruker load.
		if(typeOfFile.indexOf("mzXML") == -1){
			title = MenuBundle.getValue("LOAD_BRUKER");
		}
		MultipleLoadScanProgressBar multipleLoadScanProgressBarObj = new MultipleLoadScanProgressBar(slProgressBarDlg,fileFormat,title,MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
		Thread loadScanThread = new Thread(multipleLoadScanProgressBarObj);
		loadScanThread.start();
		topFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
	    // This blocks until the dialog closes. The worker thread started above fills the results,
	    // so they are read only after this returns.
	    slProgressBarDlg.showSLProgressBarDlg();//the control remains here till the dialog is closed.
	    topFrame.getStatusBar().setStatusBarLbl("Ready");
	    // option 2 means the dialog was cancelled
	    if(slProgressBarDlg.getOption() == 2)
		{
			topFrame.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			return scanDataFileNameList;
		}
		scanDataFileNameList = new ArrayList();
		scanDataFileNameList.add(multipleLoadScanProgressBarObj.getScanDataMap());
		scanDataFileNameList.add(multipleLoadScanProgressBarObj.getFileNameList());
		return scanDataFileNameList;
	}

	
	/**This method will be used to get the Header information of MzData Files
	 * 
	 * @param slProgressBarDlg SLProgressBarDlg
	 * @param scanDataMap Map
	 * @param fileNameList List
	 * @param fileFormat int
	 * @return boolean
	 */
	private boolean getHeaderInformationForMzData(SLProgressBarDlg slProgressBarDlg,Map scanDataMap,List fileNameList, int fileFormat)
	{
		File defaultPath = null;
		String selectedFileName = "";
		ParseMZDataMZXMLClass parseMzDataMzXmlClass = null;
		Thread thread = null;
		int mzDataMzXml = 2;
		String mzDataFileType=MenuBundle.getValue("MZDATA_FILE_TYPE"); 
		MSProfileModule msProfileModule = (MSProfileModule)topFrame.getProfileManager().getProfileModule();
		// Each file is parsed on its own thread, and the loop does not wait for any of them. This
		// method returns as soon as all threads have started. The progress dialog stays open until
		// the last parser thread raises the progress value to the file count.
		for(int i = 0;i < multipleFileArray.length;i++)
	   	{
			if(slProgressBarDlg.getOption() == 2)
			{
				return false;
			}
			defaultPath = multipleFileArray[i];
			selectedFileName = defaultPath.getName();
			// The key is the file name without its extension. For example, "run.01.mzData" becomes
			// "run.01", so "run.02.mzData" keeps a key of its own.
			if(selectedFileName.indexOf('.') != -1)
			{
				selectedFileName = selectedFileName.substring(0,selectedFileName.lastIndexOf('.'));
			}
			if(isOpen)
			{
				// The scan numbers already loaded are recorded only when the profile is open.
				alreadyLoadedScanNoListMap.put(selectedFileName,msProfileModule.getAlreadyLoadedScanNoList(selectedFileName,mzDataMzXml,mzDataFileType));
			}
			parseMzDataMzXmlClass = new ParseMZDataMZXMLClass(slProgressBarDlg,defaultPath,fileFormat,selectedFileName,scanDataMap,fileNameList);
			thread = new Thread(parseMzDataMzXmlClass);
			thread.start();
	   	}
		thread = null;
		parseMzDataMzXmlClass = null;
		defaultPath = null;
		return true;
	}


	/**This method will be used to get the Header information of MzXml Files
	 * 
	 * @param slProgressBarDlg SLProgressBarDlg
	 * @param scanDataMap Map
	 * @param fileNameList List
	 * @param fileFormat int
	 * @param isBruker boolean
	 * @return boolean
	 */
	private boolean getHeaderInformationForMzXml(SLProgressBarDlg slProgressBarDlg,Map scanDataMap,List fileNameList, int fileFormat, boolean isBruker)
	{
		String selectedFileName = null;
		// One parser is shared for every file. It is used only on the sequential Bruker branch.
		Parser parser = ParserFactory.getParser(5);
		((MZXMLFileParser) parser).setSGProgressBar(slProgressBarDlg);
		int mzDataMzXml = 2;
		String mzXml = MenuBundle.getValue("MZXML");
		ParseMZDataMZXMLClass parseMzDataMzXmlClass = null;
		Thread thread = null;
		boolean isActualFidFileNameBlank = false;
		// This is evaluated once, before the loop. When a FID name is set, every file records its
		// loaded scans under that single name rather than under its own name.
		if("".equals(actualFidFileName))
		{
			isActualFidFileNameBlank = true;
		}
		MSProfileModule msProfileModule = (MSProfileModule)topFrame.getProfileManager().getProfileModule();
		for(int i = 0;i < multipleFileArray.length;i++)
	   	{
			if(slProgressBarDlg.getOption() == 2)
			{
				return false;
			}
			String itsFileName = multipleFileArray[i].toString();
			selectedFileName = new File(itsFileName).getName();
			if(selectedFileName.indexOf('.') != -1)
			{
				selectedFileName = selectedFileName.substring(0,selectedFileName.lastIndexOf('.'));
			}
			if(isOpen)
			{
				if(isActualFidFileNameBlank)
				{
					alreadyLoadedScanNoListMap.put(selectedFileName,msProfileModule.getAlreadyLoadedScanNoList(selectedFileName,mzDataMzXml,mzXml));
				}
				else
				{
					alreadyLoadedScanNoListMap.put(actualFidFileName,msProfileModule.getAlreadyLoadedScanNoList(actualFidFileName,mzDataMzXml,mzXml));
				}
			}
			// isBruker is always false when called from MultipleLoadScanProgressBar, so files
			// there are parsed on threads. The Bruker branch parses synchronously on the calling
			// thread.
			if(isBruker){
				fileNameList.add(itsFileName);
				scanDataMap.put(selectedFileName, (Map)parser.parse(new File(itsFileName)));
			}else{
				parseMzDataMzXmlClass = new ParseMZDataMZXMLClass(slProgressBarDlg,new File(itsFileName),fileFormat,selectedFileName,scanDataMap,fileNameList);
				thread = new Thread(parseMzDataMzXmlClass);
				thread.start();
			}
	   	}
		return true;
	}


	/**This method will be used to show the progress bar while the scan data of MzData Files is retrieved
	 * 
	 * @param slProgressBarDlg SLProgressBarDlg
	 * @param fileFormat int
	 * @return List
	 */
	private List<Object> openLoadScanProgressBarForMzData(SLProgressBarDlg slProgressBarDlg, int fileFormat)
	{
		List<Object> scanDataFileNameList = null;
		MultipleLoadScanProgressBar multipleLoadScanProgressBar = new MultipleLoadScanProgressBar(slProgressBarDlg,fileFormat,MenuBundle.getValue("LOAD_MZXML_MZDATA"),MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
	    Thread loadScanThread = new Thread(multipleLoadScanProgressBar);
	    loadScanThread.start();
	    topFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
	    slProgressBarDlg.showSLProgressBarDlg();//the control remains here till the dialog is closed.
	    topFrame.getStatusBar().setStatusBarLbl("Ready");
	    if(slProgressBarDlg.getOption() == 2)
		{
			topFrame.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			return scanDataFileNameList;
		}
	    scanDataFileNameList = new ArrayList();
		scanDataFileNameList.add(multipleLoadScanProgressBar.getScanDataMap());
		scanDataFileNameList.add(multipleLoadScanProgressBar.getFileNameList());
		return scanDataFileNameList;
	}
	
	  
	/**This method will be used to show and load the Scan Data
	 * 
	 * @param slProgressBarDlg SLProgressBarDlg
	 * @param scanDataMap Map
	 * @param fileNameList List
	 * @param selectedScanFilePathList List
	 * @param fileFormat int
	 * @param theAlreadyLoadedProfilesCount int
	 * @param isError boolean
	 * @return List
	 */
	private List<Object> showAndLoadScanDataForMzXmlMzData(SLProgressBarDlg slProgressBarDlg,Map scanDataMap,List fileNameList,List selectedScanFilePathList, int fileFormat,int theAlreadyLoadedProfilesCount, boolean isError)
	{
		// A file whose parsed map is null or empty makes the whole load abort. All such files are
		// listed in one log first. The checks for format 6 and format 5 are identical.
		if(fileFormat == 6)
		{
			Iterator scanDataMapIterator = scanDataMap.keySet().iterator();
			List errorFileList = new ArrayList();
			String tempName = "";
			Map tempScanDataMap = null;
			while (scanDataMapIterator.hasNext()) 
	        {
				tempName = (String) scanDataMapIterator.next();
				tempScanDataMap = (Map) scanDataMap.get(tempName);
				if(tempScanDataMap == null || tempScanDataMap.isEmpty())
				{
					errorFileList.add(tempName);
				}
			}
			if(!errorFileList.isEmpty())
			{
				msgLogFileList = errorFileList;
				showMultipleFileMsgLog();
				topFrame.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
				return null;
			}	
		}
		if(fileFormat == 5)
		{
			Iterator scanDataMapIterator = scanDataMap.keySet().iterator();
			List errorFileList = new ArrayList();
			String tempName = "";
			Map tempScanDataMap = null;
			while (scanDataMapIterator.hasNext()) 
	        {
				tempName = (String) scanDataMapIterator.next();
				tempScanDataMap = (Map) scanDataMap.get(tempName);
				if(tempScanDataMap == null || tempScanDataMap.isEmpty())
				{
					errorFileList.add(tempName);
				}
			}
			if(!errorFileList.isEmpty())
			{
				msgLogFileList = errorFileList;
				showMultipleFileMsgLog();
				topFrame.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
				return null;
			}	
		}
		int scanFileType = 0;
		if(fileFormat == 6)
		{
			scanFileType = 2;
		}
		else
		{
			scanFileType = 1;
		}
		// The caller's list is replaced in place with the paths that actually parsed, so the
		// caller sees the new contents.
		if(fileNameList != null)
		{
			selectedScanFilePathList.clear();
			selectedScanFilePathList.addAll(fileNameList);
		}
		// A cancel between parsing and this point still discards everything that was parsed.
		if(slProgressBarDlg.getOption() == 2)
		{
			return null;
		}
		System.gc();
		slProgressBarDlg.setProgressBarFinite();
		slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
		slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
		if(slProgressBarDlg.getIsCheckBoxSelected())
		{
			slProgressBarDlg.dispose();
		}
		else
		{
			slProgressBarDlg.enableStopOrCloseButton();
		}
		// Only the first selected file's path is passed. multipleFileArray must therefore be
		// non-empty at this point.
		LoadScanDialog loadScanDialog = new LoadScanDialog(topFrame,selectedScanFilePathList,scanFileType,scanDataMap,true,alreadyLoadedScanNoListMap,actualFidFileName,(MSProfileModule)topFrame.getProfileManager().getProfileModule(),multipleFileArray[0].getAbsolutePath(),theAlreadyLoadedProfilesCount);
		if(loadScanDialog.isLoadScan)
		{
			int totalScans = 0;
			//Total number of selected scans across all files
			List multiFileSelScanNumberList = loadScanDialog.getSelectedScanDataObjList();
			Map selectedFileMap = null;
			String keyFileName = "";
			for(int i = 0;i < multiFileSelScanNumberList.size();i++)
			{
				selectedFileMap = (Map) multiFileSelScanNumberList.get(i);
				// Each entry is a single-key map from a file name to its selected scan list. Only
				// the first key is read. For example, lists of sizes 3 and 4 give totalScans 7.
				keyFileName = (String)(new ArrayList(selectedFileMap.keySet())).get(0);
				totalScans = totalScans + ((ArrayList)selectedFileMap.get(keyFileName)).size();
			}
			SLProgressBarDlg resultProgressDlg = new SLProgressBarDlg(topFrame, MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"), "Loading 1 out of "+totalScans+" scans...");
			resultProgressDlg.setProgressBarMaxValue(totalScans);
			MultiFileSelMZXmlMZDataLoadScanPrgBarClass slProgBarObj = new MultiFileSelMZXmlMZDataLoadScanPrgBarClass(loadScanDialog,resultProgressDlg);
			Thread selectedProgBarThread = new Thread(slProgBarObj);
			selectedProgBarThread.start();
			topFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
			resultProgressDlg.showSLProgressBarDlg();//the control remains here till the dialog is closed.
		    topFrame.getStatusBar().setStatusBarLbl("Ready");
			Map errorScanMap = slProgBarObj.getErrorScanMap();
			loadScanDialog.dispose();
			// Scan errors replace fileErrorSheetMap only when the caller had not already reported
			// an error. Otherwise the existing error map is shown unchanged.
			if(!isError && errorScanMap != null && !errorScanMap.isEmpty())
			{
				isError = true;
				fileErrorSheetMap = errorScanMap;
			}
			// Averaging runs before the tree is updated, and it uses the lists gathered by the
			// worker thread after the dialog closed.
			topFrame.getProfileManager().performAveraging(slProgBarObj.getLoadedProfileNoList(), slProgBarObj.getMaxTicList(), slProgBarObj.getMaxBpiList(), slProgBarObj.getAverageProfileParameterList());
			topFrame.getProfileManager().addToTreeNode(slProgBarObj.getToBeAddedInTreeProfileNoListsList());
			if(isError)
			{
				String messageString = topFrame.getProfileManager().showErrorSheetLog(false,fileErrorSheetMap,new LinkedHashMap());
				topFrame.getProfileManager().showMZXML_MZDataErrorLog(messageString);
			}
			// An empty list means success. null means cancel or failure.
			return new ArrayList();
		}
		else
		{
			topFrame.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			// On cancel the FID name is reset, so the next run keys scan lists by each file's own
			// name.
			actualFidFileName = "" ;
			return null;
    	}
	}
	  
	
	/**
	 * This Thread is responsible for loading the selected scans while the progress bar is shown
	 */
	private class MultiFileSelMZXmlMZDataLoadScanPrgBarClass implements Runnable
	{
		private LoadScanDialog loadScanDialog;
		private Map errorScanMap = null;
		private SLProgressBarDlg slProgressBarDlg;
		private ArrayList<ArrayList> loadedProfileNoList;
		private ArrayList<ArrayList> maxTicList;
		private ArrayList<ArrayList> maxBpiList;
		private List<AverageProfilesParameters> averageProfilesParametersList;
		private List toBeAddedInTreeProfileNoListsList;
		
		/**
		 * Constructor
		 */
		MultiFileSelMZXmlMZDataLoadScanPrgBarClass(LoadScanDialog loadScanDialog,SLProgressBarDlg theSlProgressBarDlg)
		{
			this.loadScanDialog = loadScanDialog;
			this.slProgressBarDlg = theSlProgressBarDlg;
		}
		
		/**
		 * This method is used to get data to the Progress Bar
		 */
		public void run() 
		{
			try 
			{
				// If this throws, the later getters are never set and return null. The closing
				// code below still runs, so the dialog can always be closed.
				errorScanMap = loadScanDialog.getMultiFileSelScanDataMap(slProgressBarDlg);
				slProgressBarDlg.disableStopOrCloseButton();
				slProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
				toBeAddedInTreeProfileNoListsList = loadScanDialog.getToBeAddedInTreeProfileNoListsList();
				loadedProfileNoList = loadScanDialog.getLoadedProfileNoList();
				maxTicList = loadScanDialog.getMaxTICList();		
				maxBpiList = loadScanDialog.getMaxBPIList();
				averageProfilesParametersList = loadScanDialog.getAverageProfileParameterList();
			} 
			catch (Exception theException) 
			{
				theException.printStackTrace();
			}
			slProgressBarDlg.setProgressBarFinite();
			slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if(slProgressBarDlg.getIsCheckBoxSelected())
			{
				slProgressBarDlg.dispose();
			}
			else
			{
				slProgressBarDlg.enableStopOrCloseButton();
			}
		}
		
		/**This method will be used to get AverageProfileParameter List
		 * 
		 * @return List<AverageProfilesParameters>
		 */
		public List<AverageProfilesParameters> getAverageProfileParameterList() {
			return averageProfilesParametersList;
		}
		
		/**This method will be used to get Max Bpi List
		 * 
		 * @return ArrayList<ArrayList>
		 */
		public ArrayList<ArrayList> getMaxBpiList() {
			return maxBpiList;
		}
		
		/**This method will be used to get Max Tic List
		 * 
		 * @return ArrayList<ArrayList>
		 */
		public ArrayList<ArrayList> getMaxTicList() {
			return maxTicList;
		}
		
		/**This method will be used to get Loaded ProfileNo List
		 * 
		 * @return ArrayList<ArrayList>
		 */
		public ArrayList<ArrayList> getLoadedProfileNoList() {
			return loadedProfileNoList;
		}
		
		/**This method will be used to get ToBeAddedInTreeProfileNos List
		 * 
		 * @return List
		 */
		public List getToBeAddedInTreeProfileNoListsList() {
			return toBeAddedInTreeProfileNoListsList;
		}
		
		/**This method will be used to get error scan map
		 * 
		 * @return error scan map
		 */
		public Map getErrorScanMap()
		{
			return errorScanMap;
		}
	}
  
	
	/**
	 * This Thread is responsible for running the 'Retrieve Information from File' progress bar without hampering the progress bar
	 */
	private class MultipleLoadScanProgressBar implements Runnable
	{
		private List fileNameList;	
		private int fileFormat;
		private Map scanDataMap;
		private SLProgressBarDlg slProgressBarDlg;
			
		/**
		 * Constructor
		 */
		MultipleLoadScanProgressBar(SLProgressBarDlg theSlProgressBarDlg,int theFileFormat,String title,String messageLabel)
		{
			this.fileFormat = theFileFormat;
			this.slProgressBarDlg = theSlProgressBarDlg;
			this.slProgressBarDlg.setTitle(title);
			this.slProgressBarDlg.setMessage(messageLabel);
		}
			  
		/**
		 * This method is used to get data to the progress bar
		 */
		public void run() 
		{
			boolean isBruker=false;
			try 
			{
				// A LinkedHashMap keeps the files in the order their parser threads finish, not in
				// the order of the selection.
				scanDataMap = new LinkedHashMap();
				fileNameList = new ArrayList();
				// The maximum equals the file count. Each finished parser thread adds one, and
				// reaching the maximum completes the dialog.
				slProgressBarDlg.setProgressBarMaxValue(multipleFileArray.length);
				if(fileFormat == 6)
				{
					boolean isSuccess = getHeaderInformationForMzData(slProgressBarDlg,scanDataMap,fileNameList,fileFormat);
					if(!isSuccess)
					{
						return;
					}
				}
				else if(fileFormat == 5)
				{
					boolean isSuccess = getHeaderInformationForMzXml(slProgressBarDlg,scanDataMap,fileNameList,fileFormat,isBruker);
					if(!isSuccess)	
					{
						return;
					}
				}
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
				// If setup fails, the map becomes null. The caller then fails when it iterates the
				// map.
				scanDataMap = null;
			}
		}
		
		/**This method will be used to get the ScanData Map
		 * 
		 * @return Map
		 */
		public Map getScanDataMap() 
		{
			return this.scanDataMap;
		}
		
		/**This method will be used to get the File name list
		 * 
		 * @return List
		 */
		public List getFileNameList() 
		{
			return this.fileNameList;
		}
	}

	  
	/**
	 * This Thread is responsible for parsing one file while the 'Retrieve Information from File' progress bar is shown
	 */
	private class ParseMZDataMZXMLClass implements Runnable
	{
		private File defaultPath;
		private Parser parser;
		private int fileFormat;
		private String selectedFileName;
		private SLProgressBarDlg slProgressBarDlg;
		private Map scanDataMap;
		private List fileNameList;
		
		/**
		 * Constructor
		 */
		public ParseMZDataMZXMLClass(SLProgressBarDlg theSlProgressBarDlg,File defaultPath,int fileFormat,String selectedFileName,Map scanDataMap,List fileNameList)
		{
			this.defaultPath = defaultPath;
			this.fileFormat = fileFormat;
			this.selectedFileName = selectedFileName;
			this.slProgressBarDlg = theSlProgressBarDlg;
			this.scanDataMap = scanDataMap;
			this.fileNameList = fileNameList;
		}
		
		/**
		  * This method is used to get data to the progress bar
		  */
		public void run() 
		{
			execute();
		}
		
		/**This method will be used to perform the execution stuff
		 * 
		 */
		private void execute() 
		{
			try 
			{
				if(fileFormat == 6)
				{
					parser = ParserFactory.getParser(6);
					((MZDataFileParser)parser).setSLProgressBarDlg(slProgressBarDlg);
					((MZDataFileParser)parser).setIsMultiLoading(true);
				}
				else
				{
					parser = ParserFactory.getParser(5);
					((MZXMLFileParser) parser).setSGProgressBar(slProgressBarDlg);
					((MZXMLFileParser)parser).setIsMultiLoading(true);
				}
				Map parsedScanDataMap = (Map) parser.parse(defaultPath);
				// A cancel during parsing drops this file's result and skips the progress step.
				if(slProgressBarDlg.getOption() == 2)
				{
					return;
				}
				// The shared map, list and progress value are updated under one lock, so no
				// increment is lost.
				synchronized(scanDataMap)
				{
					scanDataMap.put(selectedFileName,parsedScanDataMap);
					fileNameList.add(defaultPath.toString());
					slProgressBarDlg.setProgressBarValue(slProgressBarDlg.getProgressBarValue()+1);
				}
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
				synchronized(scanDataMap)
				{
					scanDataMap.put(selectedFileName,null);
					slProgressBarDlg.setProgressBarValue(slProgressBarDlg.getProgressBarValue()+1);
				}
			}
			// The thread that brings the value to the file count closes the dialog. A file
			// that fails still counts, and its null entry is reported as an error later.
			if(slProgressBarDlg.getProgressBarValue()== multipleFileArray.length)
			{
				slProgressBarDlg.setProgressBarFinite(); 
				slProgressBarDlg.setMessage("Completed");
				slProgressBarDlg.setButtonTitle("Close");
				if(slProgressBarDlg.getIsCheckBoxSelected())
				{
					slProgressBarDlg.dispose();
				}
				else
				{
					slProgressBarDlg.enableStopOrCloseButton();
				}
			}
		}
	}

	  
	/**This method will be used to show Multiple File Msg Log
	 * 
	 */
	private void showMultipleFileMsgLog()
	{
			String profileListString = new String();
			for(int i = 0;i < msgLogFileList.size();i++)
			{
				// The file names are joined one per line, with no trailing newline.
				profileListString = profileListString + (String) msgLogFileList.get(i);
				if(i != msgLogFileList.size()-1)
				{
					profileListString = profileListString +"\n";
				}
			}
			profileListString.trim();
			ViewLog viewLog = new ViewLog(topFrame);
			// The shared message document is cleared, so only this error is shown.
			PApplication.itsMessageDoc.clear();
			PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n\n" + profileListString+"\n\nIncompatible file format.");
			viewLog.showLog(false);
	}
		  
	
	/**This method will be used to clear the List and Map values
	 * 
	 */
	private void clear()
	{
		if(msgLogFileList != null)
		{
			msgLogFileList.clear();
			msgLogFileList = null;
		}
		if(alreadyLoadedScanNoListMap != null)
		{
			alreadyLoadedScanNoListMap.clear();
			alreadyLoadedScanNoListMap = null;
		}
		if(fileErrorSheetMap != null)
		{
			fileErrorSheetMap.clear();
			fileErrorSheetMap = null;
		}
	}
}
