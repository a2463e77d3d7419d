package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.AverageData;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.ScanData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.AveragePeakListsDlg;
import com.braderen.simlipid.gui.DeleteProfilesDialog;
import com.braderen.simlipid.gui.LoadBrukerFidScanDialog;
import com.braderen.simlipid.gui.LoadBrukerScanDialog;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.gui.SortProfilesDialog;

import java.awt.Cursor;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ProfileManager extends AbstractManager
{
	private TopFrame itsTopFrame;
	private ProfileModule itsProfileModule;
	private List itsMSGLogFileList = new ArrayList();
	
	/**
	 * Background task that parses the selected Bruker scans through the load dialog and keeps the
	 * results for the caller to read after the progress dialog closes. Exactly one of the two
	 * dialog fields is set, and itsIsFidFile records which one.
	 */
	private class BrukerParseAndLoadSelScanClass implements Runnable
	{
		private LoadBrukerScanDialog itsLoadScanDlgObj;
		private LoadBrukerFidScanDialog itsFidLoadScanDlgObj;
		private Map itsErrorScanMap = null;
		// Scan numbers per raw file whose parent precursor data is invalid
		private Map<String, List<Integer>> itsScanNoListForInvalidDataParentPrecursorMap = null;  
		
		private int itsFileFormat;
		private SLProgressBarDlg aSLPrgBarDlg;

		private boolean itsIsToParsePeakList = false;
		private boolean itsIsFidFile = false;
		
		private ArrayList<ArrayList> itsLoadedProfileNoList;
		private ArrayList<ArrayList> itsMaxTICList;
		private ArrayList<ArrayList> itsMaxBPIList;
		private List<AverageProfilesParameters> itsAverageProfilesParametersList;

		private List itsToBeAddedInTreeProfileNoListsList;

		/**
		 * For the non-FID load dialog. itsFidLoadScanDlgObj stays null, so run() must take the
		 * non-FID branch.
		 */
		BrukerParseAndLoadSelScanClass(int theFileFormat, LoadBrukerScanDialog theLoadScanDlg, SLProgressBarDlg theSLPrgBarDlg, boolean theIsToParsePeakList)
		{
			itsFileFormat = theFileFormat;
			itsLoadScanDlgObj = theLoadScanDlg;
			aSLPrgBarDlg = theSLPrgBarDlg;
			itsIsToParsePeakList = theIsToParsePeakList;
			
			itsIsFidFile = false;
		}

		/**
		 * For the FID load dialog. itsLoadScanDlgObj stays null, so run() must take the FID
		 * branch.
		 */
		BrukerParseAndLoadSelScanClass(int theFileFormat, LoadBrukerFidScanDialog theLoadScanDlg, SLProgressBarDlg theSLPrgBarDlg, boolean theIsToParsePeakList)
		{
			itsFileFormat = theFileFormat;
			itsFidLoadScanDlgObj = theLoadScanDlg;
			aSLPrgBarDlg = theSLPrgBarDlg;
			itsIsToParsePeakList = theIsToParsePeakList;
			
			itsIsFidFile = true;
		}
		
		public void run()
		{
			try
			{
				// The getters below return null for every result this branch does not fill.
				if (itsIsFidFile)
				{
					if(!itsIsToParsePeakList)
					{
						itsErrorScanMap = itsFidLoadScanDlgObj.getSelectedFileNameErrorScanNoListMapForFid(aSLPrgBarDlg);
					}
					else
					{
						itsErrorScanMap = itsFidLoadScanDlgObj.getSelectedFileNameErrorScanNoListMapForPeakList(aSLPrgBarDlg);
					}
					// The result lists are read only after parsing returns without an exception.
					// If parsing throws, they stay null.
					itsLoadedProfileNoList = itsFidLoadScanDlgObj.getLoadedProfileNoList();
					itsMaxTICList = itsFidLoadScanDlgObj.getMaxTICList();
					itsMaxBPIList = itsFidLoadScanDlgObj.getMaxBPIList();
					itsAverageProfilesParametersList = itsFidLoadScanDlgObj.getAverageProfileParameterList();
				}
				else
				{
					// Only the non-FID scan path fills the invalid parent precursor map. In every
					// other path getScanNoListForInvalidDataParentPrecursorMap() returns null.
					if (!itsIsToParsePeakList)
					{
						itsErrorScanMap = itsLoadScanDlgObj.getMultiFileSelScanDataMap(aSLPrgBarDlg);
						itsScanNoListForInvalidDataParentPrecursorMap=itsLoadScanDlgObj.getScanNoListForInvalidDataParentPrecursorMap();
					}
					else
					{
						itsErrorScanMap = itsLoadScanDlgObj.getMultiFileSelScanDataMapForFidFile(aSLPrgBarDlg);
					}
					// The tree profile number list is filled only for non-FID loads and stays null
					// for FID loads.
					itsToBeAddedInTreeProfileNoListsList = itsLoadScanDlgObj.getToBeAddedInTreeProfileNoListsList();
					itsLoadedProfileNoList = itsLoadScanDlgObj.getLoadedProfileNoList();
					itsMaxTICList = itsLoadScanDlgObj.getMaxTICList();
					itsMaxBPIList = itsLoadScanDlgObj.getMaxBPIList();
					itsAverageProfilesParametersList = itsLoadScanDlgObj.getAverageProfileParameterList();
				}
				// Parsing is finished at this point, so the stop button is disabled before the
				// profiles are loaded into the tree.
				aSLPrgBarDlg.disableStopOrCloseButton();
				aSLPrgBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
			}
			catch (Exception theException)
			{
				theException.printStackTrace();
				if (itsIsFidFile)
				{
					// Cleanup runs only when the user stopped parsing and the exception carries
					// this exact message. Any other failure leaves the files in place.
					if (itsFidLoadScanDlgObj.getIsParsingStopped() && theException.getMessage().equals("Stopped by user - While Parsing MZ/Intensity values..."))
					{
						Map aProfileNameSelectedScanDataObjListMap = itsFidLoadScanDlgObj.getProfileNameSelectedScanDataObjListMap();
						Iterator aProfileNameIt = aProfileNameSelectedScanDataObjListMap.keySet().iterator();
						while (aProfileNameIt.hasNext())
						{
							aProfileNameIt.next();
						}
					}
				}
				else
				{
					if (itsLoadScanDlgObj.getIsParsingStopped() && theException.getMessage().equals("Stopped by user - While Parsing MZ/Intensity values..."))
					{
						File aScanNosFile = null;
						String aScanNosFileName = "";
						// For each selected raw file, the partial output text file and the shared
						// Bruker scan number file are removed.
						for (int i = 0; i < itsLoadScanDlgObj.getSelectedScanDataObjList().size(); i++)
						{
							Map aMap = (Map) itsLoadScanDlgObj.getSelectedScanDataObjList().get(i);
							if(aMap.keySet().iterator().hasNext())
							{
								File aRawFile = new File(aMap.keySet().iterator().next().toString());
								// Output files are written to the Output folder under the working
								// directory.
								String aOutputLocation = System.getProperty("user.dir") + System.getProperty("file.separator") + "Output" + System.getProperty("file.separator");
								
								String aRawFileName = aRawFile.getName();
								// The raw file name must contain a dot, because the extension is
								// cut at the last one. For example, "run1.d" becomes "run1", and
								// the output is run1.txt.
								String aFileName = aRawFileName.substring(0, aRawFileName.lastIndexOf("."));
								
								File aOutputFile = new File(aOutputLocation + aFileName + ".txt");
								if (aOutputFile.exists())
								{
									aOutputFile.delete();
								}

								// Delete the bruker scannos txt file
								aScanNosFileName = aOutputLocation + FileBundle.getValue("BRUKER_SCAN_NO_FILE");
								aScanNosFile = new File(aScanNosFileName);
								if (aScanNosFile.exists())
								{
									aScanNosFile.delete();
								}
							}
						}
					}
				}
			}
			// This runs after both success and failure, so the progress dialog always ends in the
			// completed state.
			itsTopFrame.setErrorFlag(false);
			aSLPrgBarDlg.setProgressBarFinite();
			aSLPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSLPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			
			// If the check box is selected, the dialog closes by itself. Otherwise the user closes
			// it with the re-enabled button.
			if (aSLPrgBarDlg.getIsCheckBoxSelected())
				aSLPrgBarDlg.dispose();
			else
				aSLPrgBarDlg.enableStopOrCloseButton();
			
		}
		
		public List<AverageProfilesParameters> getAverageProfileParameterList()
		{
			return itsAverageProfilesParametersList;
		}
		
		public ArrayList<ArrayList> getMaxBPIList()
		{
			return itsMaxBPIList;
		}
		
		
		public ArrayList<ArrayList> getMaxTICList()
		{
			return itsMaxTICList;
		}
		

		public ArrayList<ArrayList> getLoadedProfileNoList()
		{
			return itsLoadedProfileNoList;
		}

		public List getToBeAddedInTreeProfileNoListsList()
		{
			return itsToBeAddedInTreeProfileNoListsList;
		}

		public Map getErrorScanMap()
		{
			return itsErrorScanMap;
		}

		public Map<String, List<Integer>> getScanNoListForInvalidDataParentPrecursorMap() 
		{
			return itsScanNoListForInvalidDataParentPrecursorMap;
		}
	}
	
	/**
	 * Shows the message log listing the WIFF files that could not be loaded
	 */
	private void showMultipleWiffFileMsgLog()
	{
		String aProfileListStr = new String();
		
		// The TreeSet removes duplicate file names and sorts the rest, so {"b","a","b"} is listed
		// as "a", "b".
		Set aSetOFMSGLogFiles = new TreeSet();
		if(itsMSGLogFileList!=null)
			aSetOFMSGLogFiles.addAll(itsMSGLogFileList);
		List aSortedMSGLogFiles = new ArrayList(aSetOFMSGLogFiles);
		
		for (int i = 0; i < aSetOFMSGLogFiles.size(); i++)
		{
			aProfileListStr = aProfileListStr + " " + (String) aSortedMSGLogFiles.get(i);
			// A newline separates the entries, with none after the last one.
			if (i != aSetOFMSGLogFiles.size() - 1)
				aProfileListStr = aProfileListStr + "\n";
		}
		aProfileListStr.trim();
		ViewLog aVLObj = new ViewLog(itsTopFrame);
		// The shared message document is cleared first, so the log shows only this message.
		PApplication.itsMessageDoc.clear();
		
		String aMSG="";
		
		// The singular or plural message is chosen from the count of distinct files.
		if (aSetOFMSGLogFiles.size() > 1)
			aMSG = MSGBundle.getValue("MULTIPLE_WIFF_FILES_COULD_NOT_BE_LOADED");
		else
			aMSG = MSGBundle.getValue("SINGLE_WIFF_FILE_COULD_NOT_BE_LOADED");

		aMSG = aMSG + aProfileListStr;
		aMSG = aMSG + "\n" + MSGBundle.getValue("WIFF_NOT_LOADING_REASONS");

		PApplication.itsMessageDoc.insertNormalMsg(aMSG);
		aVLObj.showLog(false);

	}
	
	/**
	 * shows sort profile dialog
	 * @param theFileType the file type of the profiles to sort
	 *
	 */
	public void sortProfiles(String theFileType)
	{
		// The dialog is built on a separate thread while the progress dialog is shown. The result
		// is read only after showSLProgressBarDlg() returns.
		SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_SORT_PEAK_LISTS_DLG_MSG"));
		SortProfilesDialogThread aSortProfilesDialogThread= new SortProfilesDialogThread(aSLPrgBarDlg,theFileType);
		Thread aProcessThread = new Thread(aSortProfilesDialogThread);
		aProcessThread.start();
		
		aSLPrgBarDlg.disableStopOrCloseButton();
		aSLPrgBarDlg.showSLProgressBarDlg();
		
		SortProfilesDialog aSortProfilesDialog = aSortProfilesDialogThread.getSortProfilesDialog();
		// A null dialog means there were no peak lists to sort.
		if (aSortProfilesDialog == null)
		{
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAKLIST_FOR_SORTING"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// 0 is the confirm result. Any other result leaves the profiles unchanged.
		if (aSortProfilesDialog.showDlg() == 0)
		{

			aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("SORT_PEAK_LISTS"), MenuBundle.getValue("REARRANGE_PROFILES"));
			RearrangeProfilesThread aRearrangeProfilesThread = new RearrangeProfilesThread(aSLPrgBarDlg, aSortProfilesDialog,theFileType);
			aProcessThread = new Thread(aRearrangeProfilesThread);
			aProcessThread.start();
			
			aSLPrgBarDlg.disableStopOrCloseButton();
			aSLPrgBarDlg.showSLProgressBarDlg();
		}
	}
	
	public void deleteProfiles(String theFileType)
	{
		Set aParentNameSet = null;
		List aNoParentProfileNosList = new ArrayList();
		
		// These file types take their parent names from getParentNameSet. XLS and T2D use their
		// own lookups below.
		if (theFileType.equals(MenuBundle.getValue("MZDATA_FILE_TYPE")) || theFileType.equals(MenuBundle.getValue("MZXML")) || theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")) ||
				theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) || theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) || theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) ||
				theFileType.equals(MenuBundle.getValue("WIFF")) || theFileType.equals(MenuBundle.getValue("THERMO_RAW_FILES")) || theFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))
						|| theFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")) || theFileType.equals(MenuBundle.getValue("LCD_FILES"))|| 
						theFileType.equals(MenuBundle.getValue("WATERS_QQQ_FILES")) || theFileType.equals(MenuBundle.getValue("WATERS_OTHER_FILES")))
		{
			 aParentNameSet = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentNameSet(theFileType);
		}
		else if(theFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT")))
		{
			aParentNameSet = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getTxtXlsParentNameSet(theFileType,aNoParentProfileNosList); 
		}
		else if(theFileType.equals(MenuBundle.getValue("T2D_FILES")))
		{
			aParentNameSet = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getT2DProfileNameSet();
		}
		int aProfileNo = -1;
		
		// With several parents, those whose first profile is used in LCMS are dropped from the
		// offer without a prompt. With exactly one parent, the user is asked to confirm instead.
		if (aParentNameSet.size() != 1)
		{
			// The loop iterates over a copy because it removes entries from aParentNameSet while
			// iterating.
			Set aTempSet = new LinkedHashSet(aParentNameSet);
			Iterator aSetIterator = aTempSet.iterator();
			String aProfileName = "";
			while (aSetIterator.hasNext())
			{
				aProfileName = (String) aSetIterator.next();
				aProfileNo = ((MSProfileModule) itsProfileModule).getFirstProfileNodeOfSelectedProfile(aProfileName);
				if (itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().checkProfileIdIsUsedInLCMS(aProfileNo))
				{
					aParentNameSet.remove(aProfileName);
				}
			}
		}
		else
		{
			aProfileNo = ((MSProfileModule) itsProfileModule).getFirstProfileNodeOfSelectedProfile((String)aParentNameSet.iterator().next());
			
			if (itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().checkProfileIdIsUsedInLCMS(aProfileNo))
			{
				int aConfirmationStatus = JOptionPane.showConfirmDialog(itsTopFrame, MSGBundle.getValue("DELETE_PROFILE_OR_SCAN_USED_IN_LCMS"),PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
				if (aConfirmationStatus !=0)
					return;
			}
		}
		
		DeleteProfilesDialog aDeleteProfilesDialog = new DeleteProfilesDialog(itsTopFrame, theFileType, aParentNameSet, FileBundle.getValue("AVERAGE_PROFILES_DIALOG_HELP_FILE"),aNoParentProfileNosList);
		
		if (aDeleteProfilesDialog.showDlg() == 0)
		{
			List aSelectedProfileNoList = aDeleteProfilesDialog.getSelectedProfileNoList();
			
			// The selected profile numbers are passed to the delete task in ascending order.
			Collections.sort(aSelectedProfileNoList);
			
			SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, "Deleting Profiles", MenuBundle.getValue("DELETING_PROFILES"));
			aSLProgressBarDlg.disableStopOrCloseButton();

			DeleteMultipleScanPrgBarClass aDeleteMultipleScanPrgBarClass = new DeleteMultipleScanPrgBarClass(aSelectedProfileNoList, aSLProgressBarDlg,aDeleteProfilesDialog.getCEFSelectedParentNamesSet(),theFileType);

			Thread aSearched = new Thread(aDeleteMultipleScanPrgBarClass);
			
			// The status bar shows the deleting message while the progress dialog is up, and is
			// reset to "Ready" afterward.
			itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("DELETING_PROFILE_STATUS_BAR_MSG"));
			aSearched.start();
			aSLProgressBarDlg.showSLProgressBarDlg();

			itsTopFrame.getStatusBar().setStatusBarLbl("Ready");

			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			if (aSLProgressBarDlg.getOption() == 2)
			{
				aSearched.stop();
			}
		}
	}
	
	/**
	 * Returns the list of scan numbers already loaded for the given raw file
	 * @param theFileName - Raw file name
	 * @return the list of scan numbers already loaded for the given raw file
	 */
	private
	List getAlreadyLoadedScanNoList(String theFileName)
	{
		// Returns an empty list if the lookup throws.
		List aAlreadySelectedScanNoList = new ArrayList();
		
		try
		{
			aAlreadySelectedScanNoList = itsProfileModule.getAlreadyLoadedScanNoList(theFileName);
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		return aAlreadySelectedScanNoList;
	}
	
	/**
	 * Same as above, filtered by profile type and file type. Returns an empty list on failure.
	 */
	private List getAlreadyLoadedScanNoList(String theFileName, int theProfileType,String theFileType)
	{
		List aAlreadySelectedScanNoList = new ArrayList();
		try
		{
			aAlreadySelectedScanNoList = itsProfileModule.getAlreadyLoadedScanNoList(theFileName, theProfileType,theFileType);
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		return aAlreadySelectedScanNoList;
	}
	
	/**
	 * Create the Bruker profile map. The profile Map contains the scanData objects as values and
	 * Scan No as Key.
	 * @param theMap- contains the scan nodes details as key and vector as values
	 * @return created profile Map
	 */
	private Map createBrukerProfileMap(Map theMap)
	{
		Map aTempMap = new LinkedHashMap();
		
		int aMSLevel = 0;
		int aScanNo = 0;

		// An empty input map gives an empty result map.
		if (theMap.size() > 0)
		{
			for (int i = 0; i < theMap.size(); i++)
			{
				// Keys are read as "1", "2", and so on up to the map size, so a gap in the
				// numbering yields a null Vector.
				Vector aVector = (Vector) theMap.get(i + 1 + "");
				ScanData aScanData = new ScanData();

				aScanData.setScanNo(Integer.parseInt(aVector.get(1).toString()));
				aMSLevel = Integer.parseInt(aVector.get(2).toString());
				
				// Each MS level 0 or 1 scan becomes the parent for the higher-level scans after
				// it. For example, scans 5 (MS1), 6 (MS2) and 7 (MS2) give 6 and 7 a parent of 5.
				// An MS2 scan before any MS1 scan gets parent 0.
				if (aMSLevel == 1 || aMSLevel==0)
					aScanNo = Integer.parseInt(aVector.get(1).toString());
				
				aScanData.setMSLevel(aMSLevel);
				if (aMSLevel != 1 && aMSLevel != 0)
				{
					aScanData.setParentSpecID(aScanNo);
				}
				aScanData.setPrecursorMZ(Double.parseDouble(aVector.get(3).toString()));
				aScanData.setChargeStateList((List) aVector.get(4));
				List aList=(List)aVector.get(4);
				// The first charge state becomes the default, but only when the list is not empty.
				if(aList.size()>0)
					aScanData.setDefaultChargeState(Integer.parseInt(aList.get(0).toString()));
				aScanData.setRetentionTime(aVector.get(5).toString());
				aScanData.setPolarity(Integer.parseInt(aVector.get(6).toString()));
				// A repeated scan number replaces the earlier ScanData but keeps the position of
				// the first insert.
				aTempMap.put(aScanData.getScanNo(), aScanData);
			}
			return aTempMap;
		}
		return aTempMap;
	}

	
	/**
	 * Shows the average peak lists dialog and averages the selected peak lists.
	 * @param theProfileNo - Profile No
	 */
	public void averagePeakLists(int theProfileNo)
	{
		// Reads the scan limit for averaging before building the dialog, which is also built on a
		// separate thread.
		int aMaxProfilesCount = Utility.readAverageScansLimitFile();

		String aParentName = ((MSProfileModule) getProfileModule()).getParentName(theProfileNo);
		
		SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_AVERAGE_SCANS_DLG_MSG"));
		ShowAveragePeakListsDlgPrgBarClass aShowAvgPeakListsDlgPrgBarClass  = new ShowAveragePeakListsDlgPrgBarClass(aSLPrgBarDlg, theProfileNo,aMaxProfilesCount,aParentName);
		Thread aProcessThread = new Thread(aShowAvgPeakListsDlgPrgBarClass);
		aProcessThread.start();
		
		aSLPrgBarDlg.disableStopOrCloseButton();
		aSLPrgBarDlg.showSLProgressBarDlg();
		AveragePeakListsDlg aAveragePeakListDlg =aShowAvgPeakListsDlgPrgBarClass.getAveragePeakListsDlg();
		
		// A null dialog means there was no data to average.
		if(aAveragePeakListDlg != null)
		{
			if (aAveragePeakListDlg.showDlg() == 0)
			{
				try
				{
					int aMSLevel = 1;
					// Averaging uses MS level 2 when the MS/MS option is selected, and MS level 1
					// otherwise.
					if (aAveragePeakListDlg.getSelectedRadioButtonText().equals(MenuBundle.getValue("MSMS_DATA")))
						aMSLevel = 2;

					// The parent name comes from the dialog only when the profile number has no
					// parent.
					if(aParentName==null)
						aParentName = aAveragePeakListDlg.getParentNodeName();
					
					SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("AVERAGE_PEAK_LISTS"), MenuBundle.getValue("AVERAGE_PEAK_LIST_PROGRESSBAR_MSG"));
					
					AveragePeakListPrgBarClass aSLSProgBarObj = null;
					
					aSLSProgBarObj = new AveragePeakListPrgBarClass(aSLProgressBarDlg, aParentName, aMSLevel, aAveragePeakListDlg.getAveragePeakListTableModelDataVector(), aShowAvgPeakListsDlgPrgBarClass.getRetentionTimeUnit(),
								aAveragePeakListDlg.getAverageProfilesParameters(), aShowAvgPeakListsDlgPrgBarClass.getFileType(),new AverageData());
				
					Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
					aSelProgBarThread.start();

					itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("AVERAGE_PEAK_LIST_PROGRESSBAR_MSG"));
					aSLProgressBarDlg.showSLProgressBarDlg();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				}
				catch(Exception theEx)
				{
					theEx.printStackTrace();
				}
			}
		}
		else
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_DATA_AVAILABLE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
	}

}
