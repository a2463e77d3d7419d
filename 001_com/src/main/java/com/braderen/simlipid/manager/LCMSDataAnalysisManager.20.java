package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.FillGapInfo;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.MTSData;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.GapFillingDialog;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JOptionPane;

/**
 * Class <code>LCMSDataAnalysisManager</code> defines the methods that are used to create LC-MS peaklist. It creates
 * an aligned peaklist from collection of single peak lists.
 *
 */
public class LCMSDataAnalysisManager
{
    /** Variable to store SL Top frame */
    protected TopFrame itsTopFrame;
    
    /** Variable to store LCMS data analysis parameter */
    private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

    /** Variable to store LCMS Module object */
    private LCMSModule itsLCMSModule;

    private boolean itsRansacAlignmentProcessSaving;
    
    private List<Integer> itsMSMSProfileNoListToBeDeleted = null;

    private FillGapInfo itsFillGapInfo;
    
    private Map itsMSMSProfileDetailMap = null;
    
   /**
     * Methods to create IPeakList from the aligned result.
     * 
     * @param theAlignedMap
     *            aligned result
     * @param thePeakListsForAlignmentMap
     *            selected peak list map
     */
    private PeakListDetails createAlignedPeakListObject(LinkedHashMap theAlignedMap, LinkedHashMap thePeakListsForAlignmentMap)
    {
        PeakListDetails aAlignedPeakList = null;
        int aNewRowID = 1;
 
        try
        {
            List<LcmsRawData> allDataFiles = new ArrayList<LcmsRawData>();
            for (String aPeaklistName : (Set<String>) thePeakListsForAlignmentMap.keySet())
            {
                for (LcmsRawData dataFile : ((PeakListDetails) thePeakListsForAlignmentMap
                        .get(aPeaklistName)).getRawDataFiles())
                {
                    // Every raw data file is renamed to the peak-list key it came from, so columns
                    // of the aligned list are named by source peak list. This changes the shared
                    // LcmsRawData objects, not copies made here.
                    dataFile.setDataFileName(aPeaklistName);
                    allDataFiles.add(dataFile);
                }
            }
            aAlignedPeakList = new LcmsPeakListDetails("Peak Aligment",
                    allDataFiles.toArray(new LcmsRawData[0]));
            for (Iterator aIterator = theAlignedMap.keySet().iterator(); aIterator.hasNext();)
            {
                PeakListRowDetails aPeakListRow = new LcmsPeakListRowDetails(aNewRowID);
                aNewRowID++;
                final int aCIDValue = (Integer) aIterator.next();
                final Map aPeakMap = (Map) theAlignedMap.get(aCIDValue);
                for (Iterator aPeakIterator = aPeakMap.keySet().iterator(); aPeakIterator.hasNext();)
                {
                    String aPeakListFileName = (String) aPeakIterator.next();
                    final MTSData aMTSData = (MTSData) aPeakMap.get(aPeakListFileName);
                    final int aRowIndex = aMTSData.getRowIndex();
                    // The map key is the peak-list name plus an extension; everything from the
                    // last '.' is cut so it matches a key of thePeakListsForAlignmentMap. A key
                    // with no '.' makes lastIndexOf return -1 and substring throws, which the
                    // outer catch swallows and a partly built list is returned.
                    aPeakListFileName = aPeakListFileName.substring(0, aPeakListFileName.lastIndexOf('.'));
                    final PeakListDetails aPeakList = (PeakListDetails)thePeakListsForAlignmentMap.get(aPeakListFileName);
                    // Skips aligned entries whose row index points past the end of the source peak
                    // list, so a stale index adds nothing instead of throwing.
                    if(aRowIndex > (aPeakList.getNumberOfRows()-1))
                    {
                        continue;
                    }
                    LcmsChromatographicPeak aChromatographicPeak = aPeakList
                            .getRow(aRowIndex).getPeaks()[0];
                    // The hit count is reset on the peak taken from the source list; that object
                    // is shared with the source row, so the source peak is reset too.
                    aChromatographicPeak.setNoOfHits(0);
                    aPeakListRow.addPeak(aPeakList.getRawDataFile(0), aChromatographicPeak);
                }
                // Rows where every entry was skipped hold no peaks and are left out, so row IDs in
                // the result can have gaps.
                if (aPeakListRow.getPeaks().length > 0)
                {
                    aAlignedPeakList.addRow(aPeakListRow);
                }
            }
        }catch (Exception e) {
        	e.printStackTrace();
        }
        return aAlignedPeakList;
    }

    /**
     * Method to get the new data point file number for the project.
     * 
     * @return new data point file number
     */
    public int getMaxDataPointFileNo()
    {
        // maxDataPointFileInPcaL is always -1 here, so the result is the LCMS maximum plus one, or
        // 1 when the module reports -1 for a fresh project.
        int maxDataPointFileIdL = -1;
        int maxDataPointFileInLcmsL = itsLCMSModule.getMaxDataPointFileNo();
        int maxDataPointFileInPcaL = -1;
       
        if (maxDataPointFileInLcmsL == -1 && maxDataPointFileInPcaL == -1)
        {
            // fresh project
            maxDataPointFileIdL = 0;
        }
        else
        {
            maxDataPointFileIdL = Math.max(maxDataPointFileInLcmsL, maxDataPointFileInPcaL);
        }
        // Example: a stored maximum of 7 gives 8; -1 gives 1.
        maxDataPointFileIdL++;

        return maxDataPointFileIdL;
    }
    
    /**
     * Method to get the new peak list number for the project.
     * 
     * @return new peak list number
     */
    public int getMaxPeaklistIDNo(boolean theIsCalledThroghtExternalGapFilling)
    {
        int aMaxPeaklistID = -1;
        final int aMaxPeaklistIDInLCMS = itsLCMSModule.getMaxPeakListID();
        if(theIsCalledThroghtExternalGapFilling)
        {
            final int aProfileNo = ((LCMSDataAnalysisTreeNode) this.itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
                    .getSelectedNode()).getProfileNumber();
            aMaxPeaklistID = itsLCMSModule.getPeakListForProfileID(aProfileNo);
        }
        else
        {
            aMaxPeaklistID = aMaxPeaklistIDInLCMS + 1;
        }
        return aMaxPeaklistID;
    }
    
    /**
     * Shows the gap filling dialog and fills the missing peaks of the selected node's peak list.
     */
    public void showFillMissingPeakFromRawDlg(LCMSDataAnalysisTreeNode theSelectedNode)
    {
        final int aSelectedNodeNo = theSelectedNode.getLCMSDataAnalysisNodeNumber();
        itsLCMSDataAnalysisParameter = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSDataAnalysisParameter(aSelectedNodeNo, 16);
        final GapFillingDialog aGapFillingDialog = new GapFillingDialog(itsTopFrame, itsLCMSDataAnalysisParameter);
        // 0 is the dialog's accept result; on any other result nothing is run and only the status
        // bar is reset.
        if (aGapFillingDialog.showDlg() == 0)
        {
            itsFillGapInfo = aGapFillingDialog.getFillGapInfo();
            // A new, empty list is created on each run; it is passed to the node delete in
            // update().
            itsMSMSProfileNoListToBeDeleted = new ArrayList<Integer>();
            aGapFillingDialog.dispose();
            final SLProgressBarDlg aSMPrgBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("UPDATE_BTN"), MenuBundle.getValue("UPDATE_BTN"));
            final FillMissingGapOnPeakListPrgBarClass aFillMissingGapOnPeakListPrgBarClass = new FillMissingGapOnPeakListPrgBarClass(aSMPrgBarDlg, theSelectedNode);
            final Thread aProcessThread = new Thread(aFillMissingGapOnPeakListPrgBarClass);
            // The work runs on its own thread because showSLProgressBarDlg blocks until the dialog
            // closes; the close button is disabled so the user cannot leave before update()
            // finishes.
            aProcessThread.start();
            aSMPrgBarDlg.disableStopOrCloseButton();
            aSMPrgBarDlg.showSLProgressBarDlg();
        }
        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
    }
    
    /**
     * This is the inner class, which implements runnable to view the progress bar dialog text and fill the missing peaks of the selected peak list.
     */
    private class FillMissingGapOnPeakListPrgBarClass implements Runnable
    {
        private SLProgressBarDlg itsSLProgBarDlg;

        private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
        
        private int itsSelectedProfileNo;

        public FillMissingGapOnPeakListPrgBarClass(SLProgressBarDlg theSLProgressBarDlg, LCMSDataAnalysisTreeNode theSelectedProfile)
        {
            itsSLProgBarDlg = theSLProgressBarDlg;
            itsLCMSDataAnalysisTreeNode = theSelectedProfile;
            itsSelectedProfileNo = theSelectedProfile.getLCMSDataAnalysisNodeNumber();
        }
        public void run()
        {
            update();
            itsSLProgBarDlg.setProgressBarFinite();
            itsSLProgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            // The dialog closes itself only if its check box is selected; otherwise the user
            // closes it with the button retitled to Close.
            if (itsSLProgBarDlg.getIsCheckBoxSelected())
            {
                itsSLProgBarDlg.dispose();
            }

        }

        private void update()
        {
            try
            {
                // Collects the MS/MS child profile details of every peak with matched MS/MS files,
                // keyed by child profile number, before the node is deleted further down.
                itsMSMSProfileDetailMap = new HashMap();
                int aPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(itsSelectedProfileNo);
                PeakListDetails aPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aPeakListID);
                if(aPeakList != null)
                {
                    for(int i=0;i<aPeakList.getNumberOfRows();i++)
                    {
                        final PeakListRowDetails aPeakListRow = aPeakList.getRow(i);
                        for(int j=0;j<aPeakList.getRawDataFiles().length;j++)
                        {
                            final LcmsChromatographicPeak peak = aPeakListRow.getPeak(aPeakList.getRawDataFiles()[j]);
                            if(peak != null && peak.getMatchedMsmsDataFileCount() > 0)                    
                            {
                                final List aMSMSChildList = peak.getChildProfileNoList(); 
                                for(int k=0;k<aMSMSChildList.size();k++)
                                {
                                    final List aProfileDetailList = getProfileDetailSacnDetailList((Integer)aMSMSChildList.get(k), itsLCMSDataAnalysisTreeNode.getProfileNumber()+"", -1, true);
                                    itsMSMSProfileDetailMap.put((Integer)aMSMSChildList.get(k), aProfileDetailList);
                                }
                            }
                        }
                    }
                    if(aPeakList.getNumberOfRows() > 0)
                    {
                        // read the data points.
                        Utility.closeDataPointStreamForReadOnly();
                        itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);
                        Utility.openDataPointStreamInReadMode(aPeakListID
                                + FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);
                        for (final LcmsRawData theColumn : aPeakList.getRawDataFiles())
                        {
                            final LcmsChromatographicPeak[] aChromatographicPeaks = aPeakList.getPeaks(theColumn);
                            for (int i = 0; i < aChromatographicPeaks.length; i++)
                            {
                                final LcmsChromatographicPeak aPeak = aChromatographicPeaks[i];
                                final Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(), aPeak.getOffset(),
                                        aPeak.getByteToRead());
                                aPeak.setDataPoint(aScanDataPointMap);
                            }
                        }
                        Utility.closeDataPointStreamForReadOnly();
                    }
                }
                // Gap filling reads the stored data points, so they have to be loaded onto every
                // peak before this call.
                final MZTolerance aMzTolerance = new MZTolerance(itsFillGapInfo.getMzTolerance(), 0.1);
                itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().setIsRansacWithGapFilling(true);
                aPeakList = getGapFillingPeakList(aPeakList, aMzTolerance, -1, true, itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getBlankTypePeakListNameList());
               
                // Update the de-isotopic peaks of the gap filled peak list.
                if (aPeakList.getNumberOfRows() > 0)
                {
                    aPeakList = getDeIsotopicPeaks(aPeakList, aMzTolerance, itsLCMSDataAnalysisParameter);
                }
                if (aPeakList != null && aPeakList.getNumberOfRows() > 0)
                {
                    for(PeakListRowDetails aPeakListRow : aPeakList.getRows())
                    {
                        aPeakListRow.setNoOfHitsCorrespondsToMaxIntensity(0);
                    }
                }
                if (aPeakList != null && aPeakList.getNumberOfRows() > 0)
                {
                    itsSLProgBarDlg.setTitle( MenuBundle.getValue("NORMALIZATION_TITLE"));
                    itsSLProgBarDlg.setMessage(MenuBundle.getValue("PROCESSING_LBL"));
                    final UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass = new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(itsLCMSDataAnalysisParameter, itsTopFrame, aPeakList, true);
                    aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass.performNormalization();
                    itsSLProgBarDlg.setTitle(MenuBundle.getValue("UPDATE_BTN"));
                    itsSLProgBarDlg.setMessage(MenuBundle.getValue("UPDATE_BTN"));
                }
                if (aPeakList != null && aPeakList.getNumberOfRows() > 0)
                {
                    try
                    {
                        itsSLProgBarDlg.disableStopOrCloseButton();
                        itsSLProgBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));
                        // Data points are read again for the gap-filled list, because peaks added
                        // or replaced by gap filling and de-isotoping must carry them before the
                        // file is rewritten.
                        Utility.closeDataPointStreamForReadOnly();
                        itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);
                        Utility.openDataPointStreamInReadMode(aPeakListID
                                + FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);
                        for (final LcmsRawData theColumn : aPeakList.getRawDataFiles())
                        {
                            final LcmsChromatographicPeak[] aChromatographicPeaks = aPeakList.getPeaks(theColumn);
                            for (int i = 0; i < aChromatographicPeaks.length; i++)
                            {
                                final LcmsChromatographicPeak aPeak = aChromatographicPeaks[i];
                                final Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(), aPeak.getOffset(),
                                        aPeak.getByteToRead());
                                aPeak.setDataPoint(aScanDataPointMap);
                            }
                        }
                        Utility.closeDataPointStreamForReadOnly();
                        // The old node details and its hits file are deleted before the new
                        // profile is created under the same peak-list ID; this happens in order,
                        // so a failure partway leaves the node deleted without a replacement.
                        itsTopFrame.getProfileManager().deleteLCMSNodeDetails(0, itsLCMSDataAnalysisTreeNode,
                                 true , itsMSMSProfileNoListToBeDeleted, false);
                        Utility.deleteNoOFHitsFile(itsLCMSDataAnalysisTreeNode.getProfileNumber()+"");
                        
                        itsRansacAlignmentProcessSaving = true;
                        // The new data-point file number is taken before the file is written and
                        // saved against the peak list only after the profile exists.
                        final int aNewDataPointFileID = getMaxDataPointFileNo();
                        final String aPeakListName = itsLCMSModule.getPeakListName(aPeakListID);
                        aPeakList.setName(aPeakListName);
                        Utility.createDataPointFile(aPeakListID, aPeakList);
                        createProfileWithPeakList(itsSLProgBarDlg, aPeakList, "", aPeakListID, false, -1, -1, null, true, itsLCMSDataAnalysisTreeNode.getProfileNumber(), false);
                        itsLCMSModule.updateDataPointFileID(aPeakListID, aNewDataPointFileID);
                        itsSLProgBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
                        final List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                                .getLCMSDataAnalysisTreeNodeList();
                        if (aLCMSDataAnalysisTreeNodeList != null)
                        {
                            final boolean isLCMSNodeToSelect = true;
                            final boolean isToloadCompleteTree = false;
                            itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadCompleteTree, null, aPeakList, itsSelectedProfileNo);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            catch (Exception theException)
            {
                theException.printStackTrace();
            }
        }
    }
    
    /**
     * Returns the row indexes to use for a new peak list, or null when the higher-isotope filter
     * finds no "M+0" peak. For "PeakListType" with all-unaligned on, only rows with more than one
     * peak are kept, stored as parent row indexes when called from peak-list creation. Any other
     * type string gives an empty set.
     */
    public Set getPeakListFilteredIndexes(Set thePeakListSelectedIndexSet, PeakListDetails thePeakList, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, String theParentPeaklistType, boolean isCalledFromCreatePeakList)
    {
    	int aNewRow = 0;
	    PeakListRowDetails aPeakListRow = null;
	    Set aFilterAllUnAlignedRowIndexSet = new TreeSet();
	    Set aFinalFilterRowIndexSet = new TreeSet();
	    List aAllHigherIsotopeList = new ArrayList();
	    if(theParentPeaklistType.equals("PeakListType"))
	    {
	    	if(theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsAllUnalignedPeak())
    		{
	    		Iterator aSelectedRowIndexSetIterator = thePeakListSelectedIndexSet.iterator();
    			while (aSelectedRowIndexSetIterator.hasNext())
    	        {
    	        	aNewRow = (Integer) aSelectedRowIndexSetIterator.next();
    	        	aPeakListRow = thePeakList.getRow(aNewRow);
    	            if(aPeakListRow.getNumberOfPeaks() > 1)
    	            {
    	            	if(isCalledFromCreatePeakList)
    	            	{
    	            		aFilterAllUnAlignedRowIndexSet.add(((LcmsPeakListRowDetails) aPeakListRow).getParentRowIndex());
    	            	}
    	            	else
    	            	{
    	            		aFilterAllUnAlignedRowIndexSet.add(aNewRow);
    	            	}
    	            }
    	        }
    			aFinalFilterRowIndexSet.addAll(aFilterAllUnAlignedRowIndexSet);
    		}
	    	else
	    	{
	    		// The caller's set is returned as is, not copied, so later changes to it reach the
	    		// caller.
	    		aFinalFilterRowIndexSet = thePeakListSelectedIndexSet;
	    	}
	    }
	    else if(theParentPeaklistType.equals("ProfileType"))
	    {
	    	aFinalFilterRowIndexSet = thePeakListSelectedIndexSet;
	    }
    	if(theLCMSDataAnalysisParameter.getIsAllAdduct() || theLCMSDataAnalysisParameter.getIsAllHigherIsotopes())
	    {
	    	Iterator aSelectedRowIndexSetIterator = aFinalFilterRowIndexSet.iterator();
			while (aSelectedRowIndexSetIterator.hasNext())
	        {
	        	aNewRow = (Integer) aSelectedRowIndexSetIterator.next();
	        	aPeakListRow = thePeakList.getRow(aNewRow);
	        	for (int i = 0; i < thePeakList.getRawDataFiles().length; i++)
	    		{
	        		final LcmsChromatographicPeak peak = aPeakListRow.getPeak(thePeakList.getRawDataFiles()[i]);
	        		if( peak != null && theLCMSDataAnalysisParameter.getIsAllHigherIsotopes() && peak.getIsotopeLevel() != null )
	        		{
	        			aAllHigherIsotopeList.add(peak.getIsotopeLevel());
	        		}
	    		}
	        }
			// Only isotope levels are collected; the adduct flag alone does not filter rows and
			// returns the set unchanged.
			if(theLCMSDataAnalysisParameter.getIsAllHigherIsotopes() && (aAllHigherIsotopeList.size() == 0 || !aAllHigherIsotopeList.contains("M+0") ))
    		{
				if(isCalledFromCreatePeakList)
				{
					// The message is shown only on the create path; other callers must handle the
					// null themselves.
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"), PApplication.APP_TITLE, JOptionPane.OK_OPTION);
				}
    			return null;
    		}
			else
			{
				return aFinalFilterRowIndexSet;
			}
	    }
	    else
	    {
	    	return aFinalFilterRowIndexSet;
	    }
    }

}
