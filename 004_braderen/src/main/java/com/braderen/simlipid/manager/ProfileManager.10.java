package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.tree.DefaultMutableTreeNode;

public class ProfileManager extends AbstractManager
{
	private TopFrame itsTopFrame;
	private String itsWiffFileName;
	private ProfileModule itsProfileModule;
	private File[] itsMultipleFileArray = null;
	private float itsRelIntensity = 0;
	
	private Vector itsProfileRowsVector = new Vector();

	
	private class SLDelFolderProgressBarClass implements Runnable
	{
		private SLProgressBarDlg aSLProgressBarDlg;
		private DefaultMutableTreeNode aSelectedNode;
		
		public SLDelFolderProgressBarClass(SLProgressBarDlg theSLProgressBarDlg, DefaultMutableTreeNode theSelectedNode)
		{
			aSLProgressBarDlg = theSLProgressBarDlg;
			aSelectedNode = theSelectedNode;
		}
		
		public void run()
		{
			execute();
		}
		
		private void execute()
		{
			try
			{
				String aFileType = "";
				String aParentName = "";
				if(aSelectedNode instanceof DefaultMutableTreeNode && aSelectedNode.getLastLeaf() instanceof ProfileTreeNode)
				{
					aFileType = ((MSProfileModule)itsProfileModule).getFileType(((ProfileTreeNode)aSelectedNode.getLastLeaf()).getProfileNumber());
				}
				if(aSelectedNode.getChildCount() > 0)
				{
					// A single child with profile number -1 stands for a group, so the real
					// profile numbers are fetched from the module by parent, sheet and type
					// instead of from the tree.
					if(aSelectedNode.getChildCount() == 1 && aSelectedNode.getChildAt(0) instanceof ProfileTreeNode &&((ProfileTreeNode)aSelectedNode.getChildAt(0)).getProfileNumber() == -1)
					{
						ProfileTreeNode aChildNode = (ProfileTreeNode)aSelectedNode.getChildAt(0);
						List aToDelChildProfileNoList = ((MSProfileModule)itsProfileModule).getProfileNoList(aChildNode.getParentName(), aChildNode.getSheetName(), aChildNode.getProfileType());
						// Index 0 is read without a size check, so an empty list throws here and
						// skips every delete in this branch.
						aParentName = ((MSProfileModule)itsProfileModule).fetchParentFolderNameForDeleting((Integer)aToDelChildProfileNoList.get(0));
						// The file type from the last leaf wins; the first listed profile is only
						// asked when that came back blank.
						if(aFileType.trim().length() == 0)
							aFileType = ((MSProfileModule)itsProfileModule).getFileType((Integer)aToDelChildProfileNoList.get(0));
						for(int i = 0; i < aToDelChildProfileNoList.size(); i ++)
						{
							int aProfileNoToDel = ((Integer)aToDelChildProfileNoList.get(i)).intValue();
							String aProfileName = ((MSProfileModule)itsProfileModule).getProfileName(aProfileNoToDel);
							Utility.deleteMSProfileNodeProfileDetails(aProfileNoToDel, aParentName);
							((MSProfileModule)itsProfileModule).delete(aProfileNoToDel, aProfileName);
							((MSProfileModule)itsProfileModule).deleteSearchParameters(aProfileNoToDel);
							if(aFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
							{
								((MSProfileModule)itsProfileModule).deleteAverageProfileDetails(aProfileNoToDel);
							}
							itsTopFrame.getLipidManager().getLipidModule().deleteMSDataSearchResults(aProfileNoToDel);
							itsTopFrame.getLipidManager().getLipidModule().deleteMSMSDataSearchResults(aProfileNoToDel);					
							itsTopFrame.getHTPManager().getHTPModule().deleteHTPProfileDetailsByProfileNo(aProfileNoToDel);
							itsTopFrame.getHTPManager().getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aProfileNoToDel);
							// An open window whose title matches the deleted profile name is
							// closed so it does not show removed data.
							if(TopFrame.ACTIVE_FRAME != null && TopFrame.ACTIVE_FRAME.getTitle().equals(aProfileName))
							{
								itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
							}
						}
					}
					else
					{
						// The parent folder name is read from the first child only and reused for
						// every child and grandchild below.
						if(aSelectedNode.getChildAt(0) instanceof ProfileTreeNode)
						{
							aParentName = ((MSProfileModule)itsProfileModule).fetchParentFolderNameForDeleting(((ProfileTreeNode)aSelectedNode.getChildAt(0)).getProfileNumber());
						}
						for(int i = 0; i < aSelectedNode.getChildCount(); i ++)
						{
							if(aSelectedNode.getChildAt(i) instanceof ProfileTreeNode)
							{
								ProfileTreeNode aChildNode = (ProfileTreeNode)aSelectedNode.getChildAt(i);
								if(aChildNode.getChildCount() > 0)
								{
									for(int j = 0; j < aChildNode.getChildCount(); j ++)
									{
										// Grandchildren are cast straight to ProfileTreeNode; any
										// other node type throws and stops the rest of the
										// deletion.
										ProfileTreeNode aSubChildNode = (ProfileTreeNode)aChildNode.getChildAt(j);
										Utility.deleteMSProfileNodeProfileDetails(aSubChildNode.getProfileNumber(), aParentName);
										((MSProfileModule)itsProfileModule).delete(aSubChildNode.getProfileNumber(), aSubChildNode.getProfileName());
										((MSProfileModule)itsProfileModule).deleteSearchParameters(aSubChildNode.getProfileNumber());
										if(aFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
										{
											((MSProfileModule)itsProfileModule).deleteAverageProfileDetails(aSubChildNode.getProfileNumber());
										}
										if(TopFrame.ACTIVE_FRAME != null && TopFrame.ACTIVE_FRAME.getTitle().equals(aSubChildNode.getProfileName()))
										{
											itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
										}
									}
								}
								Utility.deleteMSProfileNodeProfileDetails(aChildNode.getProfileNumber(), aParentName);
								((MSProfileModule)itsProfileModule).delete(aChildNode.getProfileNumber(), aChildNode.getProfileName());
								((MSProfileModule)itsProfileModule).deleteSearchParameters(aChildNode.getProfileNumber());
								if(aFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
								{
									((MSProfileModule)itsProfileModule).deleteAverageProfileDetails(aChildNode.getProfileNumber());
								}
								
								if(TopFrame.ACTIVE_FRAME != null && TopFrame.ACTIVE_FRAME.getTitle().equals(aChildNode.getProfileName()))
								{
									itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
								}
								
							}
						}
					}
				}
				
				// Agilent file info is keyed by the selected node's text, not by profile number.
				if(aFileType.trim().equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
				{
					((MSProfileModule)itsProfileModule).deleteAgilentFileInfo(aSelectedNode.toString());
				}
				// The tree node is removed only after all store deletes succeed; an exception
				// earlier leaves the node in the tree.
				itsTopFrame.getProjectGUIPanel().getProjectTreePanel().removeSelectedNode();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			// These steps run even after an exception, so the dialog always ends in the completed
			// state.
			Utility.updateProfileScanDetailsMapFile();
			aSLProgressBarDlg.setProgressBarFinite();
			aSLProgressBarDlg.setMessage("Completed");
			aSLProgressBarDlg.setButtonTitle("Close");
			// With the box ticked the dialog closes itself; otherwise the user must press Close.
			if(aSLProgressBarDlg.getIsCheckBoxSelected())
				aSLProgressBarDlg.dispose();
			else
				aSLProgressBarDlg.enableStopOrCloseButton();
		}
		
	}
	
	private class SLDelLCMSDataAnalysisNodeProgressBarClass implements Runnable
	{
		private SLProgressBarDlg aSLProgressBarDlg;
		private LCMSDataAnalysisTreeNode aSelectedNode;
		private boolean isFillGapOptionSelected = false;
		private List<Integer> itsMSMSProfileNoListToBeDeleted;
		
		public SLDelLCMSDataAnalysisNodeProgressBarClass(SLProgressBarDlg theSLProgressBarDlg, LCMSDataAnalysisTreeNode theSelectedNode, boolean isFillGapOtion, List<Integer>theMSMSProfileNoListToBeDeleted)
		{			
			aSLProgressBarDlg = theSLProgressBarDlg;
			aSelectedNode = theSelectedNode;
			isFillGapOptionSelected = isFillGapOtion;
			itsMSMSProfileNoListToBeDeleted = theMSMSProfileNoListToBeDeleted;
		}
		
		public void run()
		{
			execute();
		}
		
		private void execute()
		{
			try
			{
				if(aSelectedNode.getChildCount() > 0)
				{
					if(aSelectedNode.getChildCount() == 1 && aSelectedNode.getChildAt(0) instanceof LCMSDataAnalysisTreeNode)
					{
						LCMSDataAnalysisTreeNode aCIDNode = (LCMSDataAnalysisTreeNode)aSelectedNode.getChildAt(0);
						// Index 1 of this list is read as the file type, so it must hold at least
						// two entries.
						List aProfileTypeFileTypeList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aCIDNode.getParentProfileNo());
						String aFileType = aProfileTypeFileTypeList.get(1).toString();
						List aToDelChildProfileNoList = null;
						// A normal delete takes all profiles under the parent with this file type;
						// fill gap takes the selected node's child profiles of kind 17.
						if(isFillGapOptionSelected == false)
						{
						    aToDelChildProfileNoList = ((MSProfileModule)itsProfileModule).getProfileNoList(aCIDNode.getParentName(),aFileType);
						}
						else
						{
							aToDelChildProfileNoList = ((MSProfileModule)itsProfileModule).getAllChildProfileNoList(aSelectedNode.getLCMSDataAnalysisNodeNumber(), 17);
						}
						for(int i = 0; i < aToDelChildProfileNoList.size(); i ++)
						{
							int aProfileNoToDel = ((Integer)aToDelChildProfileNoList.get(i)).intValue();
							
							if(isFillGapOptionSelected == true)
							{
								List<Integer> aToDelMSMSProfileNoList = ((MSProfileModule)itsProfileModule).getAllChildProfileNoList(aProfileNoToDel, 17);
								// In fill gap mode the MS/MS children are only gathered into the
								// caller's list for later deletion, not deleted here.
								itsMSMSProfileNoListToBeDeleted.addAll(aToDelMSMSProfileNoList);
								// In fill gap mode the selected node's own profile is kept, so it
								// is skipped after its children are gathered.
								if(aSelectedNode.getProfileNumber() == aProfileNoToDel)
								{
									continue;
								}
							}
							((MSProfileModule)itsProfileModule).delete(aProfileNoToDel);
							((MSProfileModule)itsProfileModule).deleteSearchParameters(aProfileNoToDel);
							itsTopFrame.getLipidManager().getLipidModule().deleteMSDataSearchResults(aProfileNoToDel);
							itsTopFrame.getLipidManager().getLipidModule().deleteMSMSDataSearchResults(aProfileNoToDel);					
							itsTopFrame.getHTPManager().getHTPModule().deleteHTPProfileDetailsByProfileNo(aProfileNoToDel);
							itsTopFrame.getHTPManager().getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aProfileNoToDel);							
						}
					}
					else
					{
						for(int i = 0; i < aSelectedNode.getChildCount(); i ++)
						{
							if(aSelectedNode.getChildAt(i) instanceof LCMSDataAnalysisTreeNode)
							{
								LCMSDataAnalysisTreeNode aCIDNode = (LCMSDataAnalysisTreeNode)aSelectedNode.getChildAt(i);
								if(aCIDNode.getChildCount() > 0)
								{
									for(int j = 0; j < aCIDNode.getChildCount(); j ++)
									{
										LCMSDataAnalysisTreeNode aMSMSNode = (LCMSDataAnalysisTreeNode)aCIDNode.getChildAt(j);
										if(isFillGapOptionSelected == false)
										{
											((MSProfileModule)itsProfileModule).delete(aMSMSNode.getProfileNumber());
											((MSProfileModule)itsProfileModule).deleteSearchParameters(aMSMSNode.getProfileNumber());
											itsTopFrame.getLipidManager().getLipidModule().deleteMSMSDataSearchResults(aMSMSNode.getProfileNumber());					
											itsTopFrame.getHTPManager().getHTPModule().deleteHTPProfileDetailsByProfileNo(aMSMSNode.getProfileNumber());
											itsTopFrame.getHTPManager().getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aMSMSNode.getProfileNumber());
										
											if(TopFrame.ACTIVE_FRAME != null && TopFrame.ACTIVE_FRAME.getTitle().equals(aMSMSNode.toString()))
											{
												itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
											}
										}
										else
										{
											itsMSMSProfileNoListToBeDeleted.add(aMSMSNode.getProfileNumber());
										}
									}
								}								
								// The selected node's own profile is kept in fill gap mode, so a
								// child sharing its number is left alone.
								if(isFillGapOptionSelected == false || (aSelectedNode.getProfileNumber() != aCIDNode.getProfileNumber()))
								{
									((MSProfileModule)itsProfileModule).delete(aCIDNode.getProfileNumber());
									((MSProfileModule)itsProfileModule).deleteSearchParameters(aCIDNode.getProfileNumber());
									itsTopFrame.getLipidManager().getLipidModule().deleteMSDataSearchResults(aCIDNode.getProfileNumber());
									itsTopFrame.getHTPManager().getHTPModule().deleteHTPProfileDetailsByProfileNo(aCIDNode.getProfileNumber());
									itsTopFrame.getHTPManager().getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aCIDNode.getProfileNumber());		
								
									// Windows are only closed in a normal delete, since fill gap
									// keeps the selected profile.
									if(isFillGapOptionSelected == false && TopFrame.ACTIVE_FRAME != null && TopFrame.ACTIVE_FRAME.getTitle().equals(aCIDNode.toString()))
									{
										itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
									}
								}
							}
						}
					}
				}
				// Fill gap keeps the selected profile row but still clears its search parameters
				// and peak list data below.
				if(isFillGapOptionSelected == false)
				{
					((MSProfileModule)itsProfileModule).delete(aSelectedNode.getProfileNumber());					
				}
				((MSProfileModule)itsProfileModule).deleteSearchParameters(aSelectedNode.getProfileNumber());
				int aPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(aSelectedNode.getProfileNumber());
				// The result of this lookup is not used.
				itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aPeakListID);
				// This stays false because the result of the check two lines down is not stored,
				// so the peak list delete always treats the data point file as not shared.
				boolean isDataPointFileRealtedToOtherPeakList = false;
				int aDataPointFileId = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getDataPointIDForPeakListID(aPeakListID);
				itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().isPeakListRelatedToOtherPeaklist(aPeakListID, aDataPointFileId);
				itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().delete(aPeakListID, isDataPointFileRealtedToOtherPeakList, isFillGapOptionSelected);
				itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().deletePeakListSearchResults(aSelectedNode.getProfileNumber());
				// Fill gap leaves the node in the tree, because its profile still exists.
				if(isFillGapOptionSelected == false)
				    itsTopFrame.getProjectGUIPanel().getProjectTreePanel().removeSelectedNode();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			aSLProgressBarDlg.setProgressBarFinite();
			aSLProgressBarDlg.setMessage("Completed");
			aSLProgressBarDlg.setButtonTitle("Close");
			if(aSLProgressBarDlg.getIsCheckBoxSelected())
				aSLProgressBarDlg.dispose();
			else
				aSLProgressBarDlg.enableStopOrCloseButton();
		}		
	}

	/**
	 * @param theMultipleFileArray the itsMultipleFileArray to set
	 */
	public void setMultipleFileArray(File[] theMultipleFileArray) {
		itsMultipleFileArray = theMultipleFileArray;
	}
	
	/**
	 * @param theWiffFileName the itsWiffFileName to set
	 */
	public void setWiffFileName(String theWiffFileName) {
		this.itsWiffFileName = theWiffFileName;
	}

	/**
	 * @return the itsWiffFileName
	 */
	public String getWiffFileName() {
		return itsWiffFileName;
	}
	
	/**
	 * @param theRelIntensity the itsRelIntensity to set
	 */
	private void setRelIntensity(float theRelIntensity) {
		itsRelIntensity = theRelIntensity;
	}

	/**
	 * This method is used to check whether the current profiles to be loaded exceed the max count or not
	 */
	public boolean checkProfileLoaded(int theCount)
	{
		try
		{
			// The highest profile number stands in for the count of loaded profiles. For example,
			// a highest number of 95, plus 10 new ones, gives 105, which is checked against the
			// limit.
			int aCount = itsProfileModule.getMaxProfileNumber();
			aCount = aCount + theCount;
			// Returns true when the limit would be exceeded, and also when the lookup fails, so a
			// store error blocks loading.
			if( aCount <= TopFrame.MAX_PROFILES_LOAD_COUNT)
			{
		        return false;
			}
			else
			{
				return true;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * This method is used to get the total number of profiles loaded
	 */
	public int getTotalProfilesLoaded()
	{
		try
		{
			// On failure this reports 0 profiles loaded.
			return itsProfileModule.getMaxProfileNumber();
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		return 0;
	}
	
	private void addToRowVector(Map theNewProfileMap, int theProfileNo, int theFileFormat)
	{		
		// One row vector is shared across every iteration, so each map entry appends another eight
		// cells to the same row and that row is added again each time.
		Vector aRowVector = new Vector();
		Vector aMByZIntensityVctr = null;		
		String aProfileName = "";
		double aPrecursorIonMZ = 0;
		for(int i = 0; i < theNewProfileMap.size(); i ++)
		{						 
			// Rows are looked up by the keys "1", "2" … up to the map size, so the map's keys must
			// be those strings or this fails with a null vector.
			aMByZIntensityVctr = (Vector)theNewProfileMap.get((i + 1) + "");
			aPrecursorIonMZ = 0;
			aProfileName = aMByZIntensityVctr.get(2).toString();

			// Format 4 never takes a precursor m/z, so its rows get empty m/z cells and a false
			// flag.
			if(theFileFormat != 4 && aMByZIntensityVctr.size() > 3)
			{
				aPrecursorIonMZ = ((Double)aMByZIntensityVctr.get(3)).doubleValue();
			}
			aRowVector.add(aProfileName);
			if(aPrecursorIonMZ != 0)
				aRowVector.add(aPrecursorIonMZ + "");
			else
				aRowVector.add("");
			aRowVector.add("");
			// Only format 7 marks a row by whether a positive precursor m/z is present; every
			// other format always gets false here.
			if(theFileFormat == 7)
			{
				if(aPrecursorIonMZ > 0)
				{
					aRowVector.add(new Boolean(true));
				}
				else
				{
					aRowVector.add(new Boolean(false));
				}
			}
			else
				aRowVector.add(new Boolean(false));
			if(aPrecursorIonMZ != 0)
				aRowVector.add(aPrecursorIonMZ + "");
			else
				aRowVector.add("");
			aRowVector.add("");
			aRowVector.add(new Integer(theProfileNo));
			// The whole source map is stored as the last cell, so later edits to that map show
			// through this row.
			aRowVector.add(theNewProfileMap);
			itsProfileRowsVector.add(aRowVector);			
		}
	}
	//This method is used to add T2D profiles
	private void addToT2DRowVector(Map theNewProfileMap, int theProfileNo, String theSelFileName)
	{
		// One row vector is shared across every iteration, so each map entry appends another nine
		// cells to the same row and that row is added again each time.
		Vector aRowVector = new Vector();
		Vector aMByZIntensityVctr = null;		
		String aProfileName = "";
		double aPrecursorIonMZ = 0;
		// Rows are looked up by the keys "1", "2" … up to the map size, so the map's keys must be
		// those strings or this fails with a null vector.
		for(int i = 0; i < theNewProfileMap.size(); i ++)
		{						 
			aMByZIntensityVctr = (Vector)theNewProfileMap.get((i + 1) + "");
			aPrecursorIonMZ = 0;
			aProfileName = aMByZIntensityVctr.get(2).toString();

			if(aMByZIntensityVctr.size() > 3)
			{
				aPrecursorIonMZ = ((Double)aMByZIntensityVctr.get(3)).doubleValue();
			}
			aRowVector.add(aProfileName);
			if(aPrecursorIonMZ != 0)
				aRowVector.add(aPrecursorIonMZ + "");
			else
				aRowVector.add("");
			aRowVector.add("");			
			if(aPrecursorIonMZ > 0)
			{
				aRowVector.add(new Boolean(true));
			}
			else
			{
				aRowVector.add(new Boolean(false));
			}
			if(aPrecursorIonMZ != 0)
				aRowVector.add(aPrecursorIonMZ + "");
			else
				aRowVector.add("");
			aRowVector.add("");
			aRowVector.add(new Integer(theProfileNo));
			aRowVector.add(theNewProfileMap);
			aRowVector.add(theSelFileName);
			itsProfileRowsVector.add(aRowVector);			
		}
	}
}
