package com.braderen.simlipid.manager;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.control.T2DFileParser;
import com.braderen.simlipid.control.TxtFileReader;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.XlsData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class ProfileManager extends AbstractManager
{
	/*
	 *	Member(s) of ProfileManager class.
	 */
	private TopFrame itsTopFrame;
	private ProfileModule itsProfileModule;
	private File[] itsMultipleFileArray = null;
	private List itsMSGLogFileList = new ArrayList();

	/**
	 * 
	 * This class is the thread class, which loads the specified selected file(s) to 
	 * the profile Database.
	 * This class is derived from 'Runnable' thread interface.
	 *
	 */
	private class LoadProfilesThread implements Runnable
	{
		/*
		 * The member(s) for LoadProfilesThread Inner class.
		 */
		private int itsProfilesCount = 0;
		private int itsSelFileFormat = 0;
		private SLProgressBarDlg itsSLProgressBarDlg;
		private PDefaultTableModel itsTableModel = null;
		private List itsSuccessfullyAddedPKLProfileNoList;
		private LoadScansSpecifyRangeParams itsLoadScansSpecifyRangeParams;

		/**
		 * Constructor for LoadProfilesThread Inner class
		 * @param theTableModel
		 * @param theFileFormat
		 * @param theSLProgressBarDlg
		 * @param theLoadScansSpecifyRangeParams
		 */
		public LoadProfilesThread(PDefaultTableModel theTableModel, int theFileFormat, SLProgressBarDlg theSLProgressBarDlg, LoadScansSpecifyRangeParams theLoadScansSpecifyRangeParams)
		{
			// The row count is fixed here, so rows added to the model later are not loaded.
			itsProfilesCount = theTableModel.getRowCount();
			itsSelFileFormat = theFileFormat;
			itsSLProgressBarDlg = theSLProgressBarDlg;
			// The dialog cannot be closed while loading runs. Each known format branch re-enables
			// the button when it finishes.
			itsSLProgressBarDlg.disableStopOrCloseButton();
			itsTableModel = theTableModel;
			itsLoadScansSpecifyRangeParams = theLoadScansSpecifyRangeParams;
		}

		//===============================================================
		// Method : run
		//===============================================================
		/**
		 * This method is run method for LoadProfilesThread inner class.
		 * It does the work of loading the selected file(s) into the profile database
		 * from the specified location of the local machine.
		 * 
		 * @param none
		 * @return void
		 */
		@Override
		public void run()
		{
			int aCount=1;
			
			// Formats 4, 7 and 3 each have their own branch. Any other value loads nothing and
			// only reaches the dispose at the end, so the stop/close button disabled in the
			// constructor stays disabled.
			if(itsSelFileFormat == 4)
			{
				String aPIMZ = "";
				String aChargeStateStr = "";
				List aSuccessfullyAddedProfileNoList = new ArrayList();
	
				int aSuccessfullyAddedProfileNo = 0;
				int aProfileNo = 0;
	
				Vector aMByZIntensityVctr = null;
	
				Map aNewProfileMap = null;
	
				itsSLProgressBarDlg.setProgressBarMaxValue(itsProfilesCount);
	
				try
				{
					// If this fails, aProfileNo stays 0 and loading still continues from that
					// base.
					aProfileNo = itsProfileModule.lastProfileNo();
				}
				catch(SQLException theException)
				{
					theException.printStackTrace();
				}
	
				int LOAD_PROFILES_DLG_CHECK_BOX_COL = 3;
				int MSLEVEL_TWO = 2;
				int MSLEVEL_ONE = 1;
	
				int aMSLevel;
	
				for(int i=0; i<itsProfilesCount; i++)
				{
					aNewProfileMap = (Map)itsTableModel.getValueAt(i, 7);
	
					// A ticked checkbox in column 3 selects MS level 2. Otherwise the level is 1.
					aMSLevel = ((Boolean)itsTableModel.getValueAt(i, LOAD_PROFILES_DLG_CHECK_BOX_COL)).booleanValue() ? MSLEVEL_TWO : MSLEVEL_ONE;
	
					if(aNewProfileMap != null)
					{
						aPIMZ = (String)itsTableModel.getValueAt(i, 1);
						aChargeStateStr = (String)itsTableModel.getValueAt(i, 2);
						int aChargeState = 1;
						ProfileDetailsData aProfileDetails = null;
	
						for(int aI=0;aI<aNewProfileMap.size();aI++)
						{
							// Profile maps are keyed by the strings "1".."n", so the index is
							// shifted by one and turned into a string.
							aMByZIntensityVctr = (Vector)aNewProfileMap.get(aI+1+"");
							
							// element 3 of the vector holds the file to be parsed
							File aFileToBeParsed = (File) aMByZIntensityVctr.get(3);
							
							TxtFileReader aTextFileParser = new TxtFileReader(itsLoadScansSpecifyRangeParams, aMSLevel);
							if(aChargeStateStr != null && !"".equals(aChargeStateStr.trim())) 
							{
								// Integer.parseInt throws NumberFormatException for a non-integer
								// string. Nothing catches it, so it ends this thread with the
								// dialog still open.
								aChargeState = Integer.parseInt(aChargeStateStr);
							}
							aProfileDetails = aTextFileParser.parse(aFileToBeParsed,aChargeState);
							
							// A parsed file gets its first two slots replaced with empty lists. A
							// failed file is only logged and the loop goes on.
							if(aProfileDetails != null)
							{
								aMByZIntensityVctr.set(0, new ArrayList());
								aMByZIntensityVctr.set(1, new ArrayList());
							}
							
							else
							{
								//log
								itsMSGLogFileList.add(aFileToBeParsed.toString());
							}
							
							// A 3-element vector grows by appending m/z and charge. A longer one
							// has index 3 replaced and the charge appended. After this come the
							// column 4/5 pair and the MS level, so a 3-element vector ends with 8
							// elements.
							if(aMByZIntensityVctr.size() == 3)
							{
								if(aPIMZ != null && !"".equals(aPIMZ.trim()))
								{
									aMByZIntensityVctr.add(new Double(aPIMZ));
								}
								else
								{
									aMByZIntensityVctr.add(new Double(0));
								}
								if(aChargeStateStr != null && !"".equals(aChargeStateStr.trim()))
								{
									aMByZIntensityVctr.add(aChargeStateStr);
								}
								else
								{
									aMByZIntensityVctr.add("0");
								}
							}
							else if(aMByZIntensityVctr.size() > 3)
							{
								if(aPIMZ != null && !"".equals(aPIMZ.trim()))
								{
									aMByZIntensityVctr.set(3,new Double(aPIMZ));
								}
								else
								{
									aMByZIntensityVctr.set(3,new Double(0));
								}
								if(aChargeStateStr != null && !"".equals(aChargeStateStr.trim()))
								{
									aMByZIntensityVctr.add(aChargeStateStr);
								}
								else
								{
									aMByZIntensityVctr.add("0");
								}
							}
	
							// Columns 4 and 5 overwrite aPIMZ and aChargeStateStr inside the loop.
							// From the second vector of the same row on, the index-3 slot and the
							// charge therefore come from columns 4 and 5, not 1 and 2.
							aPIMZ = (String)itsTableModel.getValueAt(i, 4);
	
							aChargeStateStr = (String)itsTableModel.getValueAt(i, 5);
							
							if(aPIMZ != null && !"".equals(aPIMZ.trim()))
							{
								aMByZIntensityVctr.add(new Double(aPIMZ));
							}
							else
							{
								aMByZIntensityVctr.add(new Double(0));
							}
							if(aChargeStateStr != null && !"".equals(aChargeStateStr.trim()))
							{
								aMByZIntensityVctr.add(aChargeStateStr);
							}
							else
							{
								aMByZIntensityVctr.add("0");
							}
							aMByZIntensityVctr.add(aMSLevel);
						}
	
						// Only the parse result of the last vector in the row is checked and
						// stored, because aProfileDetails is overwritten on each pass. addText
						// always receives the vector under key "1".
						if(aProfileDetails != null)
						{
							aSuccessfullyAddedProfileNo = ((MSProfileModule)itsProfileModule).addText((Vector)aNewProfileMap.get("1"),aProfileNo,aProfileDetails);
	
							// Any value below 0 means the profile was not stored. A stored number
							// becomes the base passed for the next profile.
							if(aSuccessfullyAddedProfileNo > -1)
							{
								aSuccessfullyAddedProfileNoList.add(new Integer(aSuccessfullyAddedProfileNo));
								aProfileNo = aSuccessfullyAddedProfileNo;
							}
						}
					}
					// aCount starts at 1. The value set is the number of profiles done, and the
					// message names the next one. With a single profile, the value set is 2
					// against a maximum of 1.
					if(itsProfilesCount > 1)
					{
						itsSLProgressBarDlg.setProgressBarValue(aCount);
						itsSLProgressBarDlg.setMessage("Loading "+ ++aCount +" out of "+itsProfilesCount+" profiles...");
					}
					else
					{
						itsSLProgressBarDlg.setProgressBarValue(++aCount);
					}
				}
	
				//sort the added profile numbers in ascending order.
				Collections.sort(aSuccessfullyAddedProfileNoList);
				
				itsSLProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
	
				itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addTextT2DProfilesInTree(aSuccessfullyAddedProfileNoList);
	
				itsSLProgressBarDlg.enableStopOrCloseButton();
			}
			else if(itsSelFileFormat == 7)
			{
				String aPIMZ = "";
				String aChargeState = "";
				String aT2DFileNameToBeLoaded = "";
	
				int aNewProfileNo = 0;
				int aProfileNo = 0;
	
				Vector aMByZIntensityVctr = null;
				Vector aNewMByZIntensityVctr = null;
	
				Map aNewProfileMap = null;
				Map aProfileMap = null;
	
				String aFileSep = System.getProperty("file.separator");
				String aFileDirectoryAddress = "";
				String aFileExtension = "";
	
				/** Get the profile file path and profile file extension, as the extension of all the files imported is same. */
				if(itsMultipleFileArray.length > 0)
				{
					String aFilePath = itsMultipleFileArray[0].toString();
	
					// Every T2D path is rebuilt from the first selected file's directory and
					// extension. If that path has no separator or no '.', lastIndexOf returns -1
					// and substring throws.
					aFileDirectoryAddress =	aFilePath.substring(0, aFilePath.lastIndexOf(aFileSep));
					aFileExtension = aFilePath.substring(aFilePath.lastIndexOf("."));
				}
	
				List aSuccessfullyAddedProfileNoList = new ArrayList();
	
				itsSLProgressBarDlg.setProgressBarMaxValue(itsProfilesCount);
	
				try
				{
					// If this fails, aProfileNo stays 0 and loading still continues from that
					// base.
					aProfileNo = itsProfileModule.lastProfileNo();
				}
				catch(SQLException theException)
				{
					theException.printStackTrace();
				}
	
				String aProfileName = "";
	
				int LOAD_PROFILES_DLG_CHECK_BOX_COL = 3;
				int MSLEVEL_TWO = 2;
				int MSLEVEL_ONE = 1;
				int LOAD_PROFILES_DLG_T2D_FILE_NAME_HIDDEN_COL = 8;
	
				int aMSLevel;
				String aT2DFileNameToBeLoadedFullPath="";
				boolean aIsFileParsedSuccessfully = false;
				
				T2DFileParser aT2DFileParser = null;
				for(int i=0; i<itsProfilesCount; i++)
				{
					aT2DFileParser = new T2DFileParser();
					aT2DFileNameToBeLoadedFullPath = aFileDirectoryAddress + aFileSep + (String)itsTableModel.getValueAt(i, LOAD_PROFILES_DLG_T2D_FILE_NAME_HIDDEN_COL);
					aNewProfileMap = (Map) aT2DFileParser.parse(new File(aT2DFileNameToBeLoadedFullPath));
					aProfileMap = (Map)itsTableModel.getValueAt(i, 7);
					aIsFileParsedSuccessfully = false;
					// A ticked checkbox in column 3 selects MS level 2. Otherwise the level is 1.
					aMSLevel = ((Boolean)itsTableModel.getValueAt(i, LOAD_PROFILES_DLG_CHECK_BOX_COL)).booleanValue() ? MSLEVEL_TWO : MSLEVEL_ONE;
	
					if((aProfileMap != null) && (aNewProfileMap != null))
					{
						aProfileName = (String)itsTableModel.getValueAt(i, 0);
						aPIMZ = (String)itsTableModel.getValueAt(i, 1);
						aChargeState = (String)itsTableModel.getValueAt(i, 2);
	
						// The table map sets the loop length. The parsed map must hold every key
						// "1".."n" that the table map holds, or get(0) on a null vector throws.
						for(int aI = 0; aI<aProfileMap.size(); aI++)
						{	
							// Profile maps are keyed by the strings "1".."n", so the index is
							// shifted by one and turned into a string.
							aMByZIntensityVctr = (Vector)aProfileMap.get(aI+1+"");
							aNewMByZIntensityVctr = (Vector)aNewProfileMap.get(aI+1+"");
							// copy the first two elements from the parsed T2D data
							aMByZIntensityVctr.set(0, aNewMByZIntensityVctr.get(0));
							aMByZIntensityVctr.set(1, aNewMByZIntensityVctr.get(1));
							aT2DFileNameToBeLoaded = aMByZIntensityVctr.get(2).toString();
							// This becomes true only when at least one vector was copied. An empty
							// table map skips addT2D and logs nothing.
							aIsFileParsedSuccessfully = true;
	
							if(aMByZIntensityVctr.size() == 3)
							{							
								if(aPIMZ != null && !"".equals(aPIMZ.trim()))
								{
									aMByZIntensityVctr.add(new Double(aPIMZ));
								}
								else
								{
									aMByZIntensityVctr.add(new Double(0));
								}
								if(aChargeState != null && !"".equals(aChargeState.trim()))
								{
									aMByZIntensityVctr.add(aChargeState);
								}
								else
								{
									aMByZIntensityVctr.add("0");
								}
							}
							else if(aMByZIntensityVctr.size() > 3)
							{
								if(aPIMZ != null && !"".equals(aPIMZ.trim()))
								{	
									aMByZIntensityVctr.set(3,new Double(aPIMZ));
								}
								else
								{
									aMByZIntensityVctr.set(3,new Double(0));
								}
								if(aChargeState != null && !"".equals(aChargeState.trim()))
								{
									aMByZIntensityVctr.add(aChargeState);
								}
								else
								{
									aMByZIntensityVctr.add("0");
								}
							}
	
							aPIMZ = (String)itsTableModel.getValueAt(i, 4);
							aChargeState = (String)itsTableModel.getValueAt(i, 5);
							
							if(aPIMZ != null && !"".equals(aPIMZ.trim()))
							{
								aMByZIntensityVctr.add(new Double(aPIMZ));
							}
							else
							{
								aMByZIntensityVctr.add(new Double(0));
							}
							if(aChargeState != null && !"".equals(aChargeState.trim()))
							{
								aMByZIntensityVctr.add(aChargeState);
							}
							else
							{
								aMByZIntensityVctr.add("0");
							}
							aMByZIntensityVctr.add(aMSLevel);
						}
						if(aIsFileParsedSuccessfully)
						{
							aNewProfileNo = ((MSProfileModule)itsProfileModule).addT2D(aProfileMap,aProfileNo,itsSelFileFormat,itsLoadScansSpecifyRangeParams);
	
							// The name logged here is rebuilt from element 2 plus the shared
							// directory and extension.
							if(aNewProfileNo == -1){
								itsMSGLogFileList.add(aFileDirectoryAddress + aFileSep + aT2DFileNameToBeLoaded + aFileExtension);
							}
	
							// Any value below 0 means the profile was not stored. A stored number
							// becomes the base passed for the next profile.
							if(aNewProfileNo > -1)
							{
								aSuccessfullyAddedProfileNoList.add(new Integer(aNewProfileNo));
								aProfileNo = aNewProfileNo;
							}
						}
					}
					else
					{
						// If either the table map or the parsed map is null, the file is logged
						// and nothing is added.
						itsMSGLogFileList.add(aFileDirectoryAddress + aFileSep + (String)itsTableModel.getValueAt(i, LOAD_PROFILES_DLG_T2D_FILE_NAME_HIDDEN_COL));
					}
	
					// aCount starts at 1. The value set is the number of profiles done, and the
					// message names the next one. With a single profile, the value set is 2
					// against a maximum of 1.
					if(itsProfilesCount > 1)
					{
						itsSLProgressBarDlg.setProgressBarValue(aCount);
						itsSLProgressBarDlg.setMessage("Loading "+ ++aCount +" out of "+itsProfilesCount+" profiles...");
					}
					else
					{
						itsSLProgressBarDlg.setProgressBarValue(++aCount);
					}
					
					// These are cleared so each row's parsed data can be released before the next
					// file is parsed.
					aNewProfileMap = null;
					aProfileMap = null;
					aMByZIntensityVctr = null;
					aNewMByZIntensityVctr = null;
					aT2DFileParser = null;
				}
			
				Collections.sort(aSuccessfullyAddedProfileNoList);
				
				itsSLProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
	
				itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addTextT2DProfilesInTree(aSuccessfullyAddedProfileNoList);
	
				itsSLProgressBarDlg.enableStopOrCloseButton();
	
			}
			else if(itsSelFileFormat == 3)
			{
	
				// A TreeMap keyed by file name loads each file once, in sorted name order. When
				// several rows share a file, the map from the last row is the one kept.
				Map aSetOfSelFiles = new TreeMap();
	
				Map aNewProfileMap = null;
	
				XlsData aChildXlsDataObj = null;
	
				String aSelFile = "";
				String aPrecursorIon = "";
				String aChargeState = "";
	
				List aList = null;
	
				for(int i=0;i<itsProfilesCount;i++){
					// This branch reads the map from column 6 and XlsData from column 7, unlike
					// the other formats, which read the map from 7.
					aNewProfileMap = (Map)itsTableModel.getValueAt(i, 6);
					aChildXlsDataObj = (XlsData)itsTableModel.getValueAt(i, 7);
					aSelFile = aChildXlsDataObj.getFileName();
					aPrecursorIon = (String)itsTableModel.getValueAt(i, 1);
	
					// Unlike the charge, the precursor string is not trimmed. A blank but
					// non-empty value reaches Float.parseFloat and throws.
					if(aPrecursorIon != null && !"".equals(aPrecursorIon)){
						aChildXlsDataObj.setPrecursorMbyZ(Float.parseFloat(aPrecursorIon));
					}
	
					aChargeState = (String)itsTableModel.getValueAt(i, 2);
	
					aList = new ArrayList();
					if(aChargeState != null && !"".equals(aChargeState.trim()))
					{
						aList.add(new Integer(aChargeState));
					}
					else
					{
						aList.add(new Integer(0));
					}
	
					aChildXlsDataObj.setChargeList(aList);
	
					// An unchecked box leaves the XlsData MS level unchanged rather than setting
					// it to 1.
					if(((Boolean)itsTableModel.getValueAt(i, 3)).booleanValue())
					{
						aChildXlsDataObj.setMSLevel(2);
					}
					if(aSetOfSelFiles.containsKey(aSelFile)){
						aSetOfSelFiles.remove(aSelFile);
						aSetOfSelFiles.put(aSelFile, aNewProfileMap);
					}
					else{
						aSetOfSelFiles.put(aSelFile, aNewProfileMap);
					}
				}
	
				Iterator aIt = aSetOfSelFiles.keySet().iterator();
	
				itsSLProgressBarDlg.setProgressBarMaxValue(aSetOfSelFiles.size());
	
				List aSuccessfullyAddedProfileNoListsList = new ArrayList();
				List aTempProfileNoList = null;
	
				while(aIt.hasNext()){
	
					aSelFile = (String)aIt.next();
	
					// The post-increment shows a 1-based file index in the message. The value then
					// set is the count of files done, e.g. 1 after the first file.
					itsSLProgressBarDlg.setMessage("Loading "+ aCount++ +" out of "+aSetOfSelFiles.size()+" files...");
	
					aTempProfileNoList = ((MSProfileModule)itsProfileModule).addXls((Map)aSetOfSelFiles.get(aSelFile),aSelFile);
	
					aSuccessfullyAddedProfileNoListsList.add(aTempProfileNoList);
	
					itsSLProgressBarDlg.setProgressBarValue(aCount);
				}
				itsSLProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
	
				itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addProfilesInTree(aSuccessfullyAddedProfileNoListsList);
	
				itsSLProgressBarDlg.enableStopOrCloseButton();
			}
			// This runs for every format, including unknown ones, so the dialog always closes when
			// the thread ends normally.
			itsSLProgressBarDlg.dispose();
		}
		
		/**
		 * 
		 * Method to get the list of successfully added profile no.
		 * 
		 * @param none
		 * @return <code> List </code>
		 */
		private List getSuccessfullyAddedPKLProfileNoList()
		{
			return itsSuccessfullyAddedPKLProfileNoList;
		}
	}

	
}
