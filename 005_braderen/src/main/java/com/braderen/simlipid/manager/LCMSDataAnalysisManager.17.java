package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.gui.LCMSTable;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.TableRowSorter;

public class LCMSDataAnalysisManager
{
    protected TopFrame itsTopFrame;
    private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
    
    private SLProgressBarDlg itsSLProgressBarDlg;
    private LCMSModule itsLCMSModule;
    private int itsLCMSDataAnalysisType;
    
    private boolean itsIsTreeLoadingRequiredAfterStop = false;
    
    private List itsErrorProfileOrPeakList = new ArrayList();
    
    private boolean isUniqueLipidIDForPeaklist(String thePeaklistName, String theLipidID, Map theAllLipidListPerPeaklistMap)
    {
        boolean isUnique = true;
        
        try
        {
            // This returns false as soon as any other peak list contains the lipid ID; the peak
            // list's own entry is skipped. An empty map, or one holding only this peak list, gives
            // true. A null value list counts as not containing the ID.
            for(Iterator aIterator = theAllLipidListPerPeaklistMap.keySet().iterator(); aIterator.hasNext(); )
            {
                String aFileName = aIterator.next().toString();
                
                if(aFileName.equals(thePeaklistName))
                {
                    continue;
                }
                
                if(theAllLipidListPerPeaklistMap.containsKey(aFileName))
                {
                    List aMetIDList = (List)theAllLipidListPerPeaklistMap.get(aFileName);
                    
                    if(aMetIDList != null && aMetIDList.contains(theLipidID))
                    {
                        isUnique = false;
                        break;
                    }
                }
            }
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return isUnique;
    }      
    
    public void updateNoOfHitsOnPeakListPanel(int theProfileNo)
    {
        try
        {
            List aCIDProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getAllMSSearchedChildProfileNoList(theProfileNo);
            
            int aParentPeakListID = itsLCMSModule.getPeakListForProfileID(theProfileNo);
            
            PeakListDetails aPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aParentPeakListID);
            
            if(aPeakList != null)
            {
                // Raw data files are keyed by data file name, so that each base file name stored
                // with a profile can be matched to its file. If two files share a name, the later
                // one wins.
                Map aFileNameRawDataFileObjMap = new LinkedHashMap();
                
                LcmsRawData aRawDataFile = null;
                for(int i = 0; i < aPeakList.getRawDataFiles().length; i++)
                {
                    aRawDataFile = aPeakList.getRawDataFiles()[i];
                    aFileNameRawDataFileObjMap.put(aRawDataFile.getDataFileName(), aRawDataFile);
                }
                
                int aCIDProfileNo = 0;
                String aBaseFileName = "";
                ProfileDetailsData aProfileDetails = null;
                aRawDataFile = null;
                List aRowIndexList = null;
                List aNoOfHitsList = null;
                List aBaseFileNameList = null;
                LcmsChromatographicPeak aPeak = null;
                
                for(int i = 0; i < aCIDProfileNoList.size(); i++)
                {
                    aCIDProfileNo = ((Integer) aCIDProfileNoList.get(i));

                    aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).fetchProfileDetailsForLCMS(aCIDProfileNo, null, false);

                    aRowIndexList = aProfileDetails.getRowIndexList();
                    aNoOfHitsList = aProfileDetails.getNumberOfHitsList();
                    aBaseFileNameList = aProfileDetails.getBaseFileNameList();

                    // The row index, hit count and base file name lists are walked in parallel, so
                    // they must have at least as many entries as the row index list.
                    for(int j = 0; j < aRowIndexList.size(); j++)
                    {
                        aBaseFileName = (String) aBaseFileNameList.get(j);
                        
                        // If a base file name is not among this peak list's raw data files,
                        // aRawDataFile is null and getPeak receives null. Only a null peak is
                        // skipped below.
                        aRawDataFile = (LcmsRawData) aFileNameRawDataFileObjMap.get(aBaseFileName);
                        
                        aPeak = aPeakList.getRow(((Integer) aRowIndexList.get(j))).getPeak(aRawDataFile);
                        
                        if(aPeak != null)
                        {
                            aPeak.setNoOfHits((Integer) aNoOfHitsList.get(j));
                        }
                        
                    }
                    
                    // The max-intensity hit count is set on the row of the first index only, using
                    // the largest hit count of the whole profile. With hit counts [2, 5, 3], that
                    // row gets 5. If the row index list is empty, get(0) throws and the outer
                    // catch ends the whole update.
                    aPeakList.getRow((Integer) aRowIndexList.get(0)).setNoOfHitsCorrespondsToMaxIntensity((Integer) Collections.max(aNoOfHitsList));
                }

                // Refresh the peak list table when the node of this profile is selected
                if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
                {
                    LCMSDataAnalysisTreeNode aLcmsDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();

                    // The table is rebuilt only when the selected tree node shows this same
                    // profile. Otherwise the new hit counts are seen the next time the node is
                    // loaded.
                    if (aLcmsDataAnalysisTreeNode.getProfileNumber() == theProfileNo)
                    {
                        LCMSTableModel pkTableModel = new LCMSTableModel(aPeakList, 0);
                        TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setModel(pkTableModel);
                        
                        // A new sorter is attached because the old one is bound to the replaced
                        // model.
                        TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setRowSorter(new TableRowSorter(pkTableModel));
                        
                        pkTableModel.fireTableDataChanged();
                    }
                }
                
                // The peak list is saved and the search column is updated even when the table was
                // not refreshed, so the stored hit counts always follow the fetched profiles.
                itsLCMSModule.updatePeakListObj(aParentPeakListID, aPeakList);
                itsLCMSModule.updateNewMSSearchColumn(theProfileNo, false);

                aPeakList = null;
            }
        }
        
        catch (Exception theException)
        {
            theException.printStackTrace();
        }
    }
    
    private Vector updateDataVectorForAlignedPeaklist(Vector theDataVector)
    {
        // Several rows may share one CID; per CID and search status only one row is kept:
        // the highest probability score for MS/MS searched rows, otherwise the smallest delta mass.

        int aCIDCloumnIndex = 0;
        int aDeltaMassColumndIndex = 3;
        int aProbablityScoreColumndIndex = 7;
        int aMSMSMSearchStatusColumndIndex = 12;
        
        // Sorting on the CID column puts rows with the same CID next to each other. The grouping
        // below depends on this, because it only compares neighbouring rows.
        Vector aSortedOnCIDVector = Utility.sortRowDataVector(theDataVector, aCIDCloumnIndex);
        
        Vector aFinalDataVector = new Vector();
        
        Vector aFinalRowToPick = null;
        Vector aCurrentRow = null;
        
        int aCurrentRowCID;
        int aFinalRowToPickCID;
        boolean aCurrentRowMSMSMSearchStatus;
        boolean aFinalRowToPickMSMSMSearchStatus;
        
        for (int i = 0; i < aSortedOnCIDVector.size(); i++)
        {
            int aFinalRowToPickIndex = i;
            aFinalRowToPick = (Vector) aSortedOnCIDVector.get(aFinalRowToPickIndex);
            int j = 0;

            for (j = i + 1; j < aSortedOnCIDVector.size(); j++)
            {
                aCurrentRow = (Vector) aSortedOnCIDVector.get(j);

                aCurrentRowCID = (Integer) aCurrentRow.get(aCIDCloumnIndex);
                aFinalRowToPickCID = (Integer) aFinalRowToPick.get(aCIDCloumnIndex);
                aCurrentRowMSMSMSearchStatus = (Boolean) aCurrentRow.get(aMSMSMSearchStatusColumndIndex);
                aFinalRowToPickMSMSMSearchStatus = (Boolean) aFinalRowToPick.get(aMSMSMSearchStatusColumndIndex);

                // A group is a run of rows with the same CID and the same MS/MS search status.
                // Searched and unsearched rows with one CID are reduced separately, and each keeps
                // its own row, but only when the sort places them in separate runs.
                if (aCurrentRowCID != aFinalRowToPickCID || aCurrentRowMSMSMSearchStatus != aFinalRowToPickMSMSMSearchStatus)
                {
                    break;
                }

                // This reads the same column as the cast above, so a searched row must hold
                // Boolean true, whose toString is "true". Columns 3 and 7 must hold values whose
                // text parses as a double, or a NumberFormatException is thrown.
                if (aCurrentRow.get(aMSMSMSearchStatusColumndIndex).toString().equalsIgnoreCase("true"))
                {
                    // Only a strictly greater score replaces the current pick, so on a tie the
                    // first row of the group in sorted order is kept. The same holds for the
                    // strictly smaller delta mass below.
                    if (Double.parseDouble(aCurrentRow.get(aProbablityScoreColumndIndex).toString())
                            > Double.parseDouble(aFinalRowToPick.get(aProbablityScoreColumndIndex).toString()))
                    {
                        aFinalRowToPickIndex = j;
                        aFinalRowToPick = (Vector) aSortedOnCIDVector.get(aFinalRowToPickIndex);
                    }
                }
                else
                {
                    double aCurrentRowDeltaMass = Double.parseDouble(aCurrentRow.get(aDeltaMassColumndIndex).toString());
                    double aFinalRowToPickDeltaMass = Double.parseDouble(aFinalRowToPick.get(aDeltaMassColumndIndex).toString());
                    
                    if (aCurrentRowDeltaMass < aFinalRowToPickDeltaMass)
                    {
                        aFinalRowToPickIndex = j;
                        aFinalRowToPick = (Vector) aSortedOnCIDVector.get(aFinalRowToPickIndex);
                    }
                }
            }
            // The inner loop stops at the first row whose CID or search status differs, so the
            // outer loop resumes at that row. Each group of equal rows yields exactly one row.
            // Example: CIDs 5,5,7 give j=2 on the first pass, i becomes 1, then i++ makes it 2.
            i = j - 1;
            aFinalDataVector.add(aFinalRowToPick);
        }

        return aFinalDataVector;
    }
    
    public void createFilterAlignedLCMSDataAnalysisPeakList(int theParentProfileNumber, int thePeakListNodeNumber, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, String theSelectedOption, String theParentPeaklistType, boolean theIsRemovePeaklistWithNoPeak)
    {
        try
        {
            int aNewRow = 0;
            PeakListRowDetails aPeakListRow = null;
            
            LCMSTable aPeakListTable = null;
            LCMSTableModel itsPeakListTableModel = null;
            
            Set aPeakListSelectedRowIndexSet = new TreeSet();
            Set aPeakListExcludedRowIndexSet = new TreeSet();
            
            Set aFilteredPeakListRowIndexSet = new TreeSet();
            Set aSelectedRowSet = new TreeSet();
            Set aSelectedRowIndexesFromExistingPeakList = new TreeSet();
            Set aFinalFilterRowIndexSet = new TreeSet();
            
            List aLCMSPeakListTableRowParentRowIndex = new ArrayList();
            List aLcmsDataAnalysisPeakListTableVector = new ArrayList();
            
            // Rows are gathered from the on-screen table only for a top-level peak list, where the
            // profile number is 0. For any other number the final index set stays empty, and
            // createFilterPeakList builds nothing.
            if(theParentProfileNumber == 0)
            {
                aPeakListTable = (LCMSTable) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable();
                itsPeakListTableModel = (LCMSTableModel) aPeakListTable.getModel();
                
                // Collect the parent row indexes of the checked rows
                for(int aRowIndex = 0; aRowIndex < itsPeakListTableModel.getRowCount(); aRowIndex++)
                {
                    // Column 0 holds the check box and must be a Boolean. Table row indexes are
                    // used directly against the peak list, so this assumes the view is not sorted
                    // differently from the model.
                    if(((Boolean) itsPeakListTableModel.getValueAt(aRowIndex, 0)))
                    {
                        aPeakListRow = itsPeakListTableModel.getPeakList().getRow(aRowIndex);
                        aPeakListSelectedRowIndexSet.add(((LcmsPeakListRowDetails) aPeakListRow).getParentRowIndex());
                    }
                }
                
                // For any option other than "included peak", the unchecked rows are the ones
                // filtered. The check against the selected set compares parent row indexes, so a
                // row whose parent index matches a checked row is also left out.
                if(!MenuBundle.getValue("INCLUDED_PEAK").equals(theSelectedOption))
                {
                    for(int aIndex = 0; aIndex < TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().getRowCount(); aIndex++)
                    {// Collect the rows that are not checked
                        aPeakListRow = itsPeakListTableModel.getPeakList().getRow(aIndex);
                        
                        if((aPeakListSelectedRowIndexSet.contains(((LcmsPeakListRowDetails) aPeakListRow).getParentRowIndex())))
                        {
                            continue;
                        }
                        
                        aPeakListExcludedRowIndexSet.add(((LcmsPeakListRowDetails) aPeakListRow).getParentRowIndex());
                    }
                    
                    // Each of these three checks returns before any progress dialog or thread is
                    // created, so nothing is left running when there is nothing to filter.
                    if(aPeakListExcludedRowIndexSet.size() == 0)
                    {// Do not allow filtering if there is no row.
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    
                    aFilteredPeakListRowIndexSet = aPeakListExcludedRowIndexSet;
                }
                else
                {
                    if(aPeakListSelectedRowIndexSet.size() == 0)
                    {// Do not allow filtering if there is no row.
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    
                    aFilteredPeakListRowIndexSet = aPeakListSelectedRowIndexSet;
                }

                // Apply the filter criteria to the chosen rows
                aFinalFilterRowIndexSet = getPeakListFilteredIndexes(aFilteredPeakListRowIndexSet, itsPeakListTableModel.getPeakList(), theLCMSDataAnalysisParameter, theParentPeaklistType, true);
                
                // The set can become empty only after the filter criteria run, which is why this
                // third check is separate from the two above.
                if (aFinalFilterRowIndexSet.size() == 0)
                {// Do not allow filtering if there is no row.
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
                
            if(itsLCMSDataAnalysisType == 1)
            {
                itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"), MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
            }
            else
            {
                itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"), MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
            }

            SMCreateFilterPeakListProgressBarClass aSMCreateFilterPeakListProgressBarClass = new SMCreateFilterPeakListProgressBarClass(itsSLProgressBarDlg, theParentProfileNumber, thePeakListNodeNumber, aFinalFilterRowIndexSet, theLCMSDataAnalysisParameter, theIsRemovePeaklistWithNoPeak);

            Thread aSearched = new Thread(aSMCreateFilterPeakListProgressBarClass);
            
            if(itsLCMSDataAnalysisType == 1)
            {
                itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
            }
            else
            {
                itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
            }
            aSearched.start();
            // The dialog is shown after the worker starts, and this call is expected to block
            // until it closes; the option read next is the button the user pressed.
            itsSLProgressBarDlg.showSLProgressBarDlg();

            // Options 1 and 2 both count as a stop, and option 2 also makes the worker skip its
            // completion steps.
            if(itsSLProgressBarDlg.getOption() == 2 || itsSLProgressBarDlg.getOption() == 1)
            {
                System.gc();
                // Thread.stop() is the only way to halt the worker here, since
                // SMCreateFilterPeakListProgressBarClass has no cancellation check inside
                // createFilterPeakList. The worker can therefore die in the middle of building or
                // saving the peak list.
                aSearched.stop();
                // This flag is cleared only after the worker reloads the tree nodes. If it is
                // still set after a stop, the tree is reloaded here in a second progress dialog.
                if(itsIsTreeLoadingRequiredAfterStop)
                {
                    SLProgressBarDlg aSMProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"), MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));

                    SLLodingPeakListDataProcessingProgressBarClass aSLLodingPeakListDataProcessingProgressBarClass = new SLLodingPeakListDataProcessingProgressBarClass(aSMProgressBarDlg);

                    Thread aSearchedLoading = new Thread(aSLLodingPeakListDataProcessingProgressBarClass);

                    aSearchedLoading.start();

                    aSMProgressBarDlg.showSLProgressBarDlg();
                    
                    if(itsErrorProfileOrPeakList.size() > 0 )
                    {
                        showErrorLog();
                    }
                    
                }
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
               
            }
            
            // Show the errors unless they were already shown after a stop
            if(itsErrorProfileOrPeakList.size() > 0 && !itsIsTreeLoadingRequiredAfterStop)
            {
                showErrorLog();
            }                
        }
        catch(Exception e)
        {
            
        }
    }

    private class SMCreateFilterPeakListProgressBarClass implements Runnable
    {
        SLProgressBarDlg aSMProgressBarDlg;  
        String aErrorMsg = "";
        int aParentProfileNumber;
        int aPeakListNodeNumber;
        Set aFilteredPeakListRowIndexSet;
        boolean isRemovePeaklistWithNoPeak;

        public SMCreateFilterPeakListProgressBarClass(SLProgressBarDlg theSMProgressBarDlg, int theParentProfileNumber, int thePeakListNodeNumber, Set theFilteredPeakListRowIndexSet, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, boolean theIsRemovePeaklistWithNoPeak)
        {
            aSMProgressBarDlg = theSMProgressBarDlg;
            aParentProfileNumber = theParentProfileNumber;
            aPeakListNodeNumber = thePeakListNodeNumber;
            aFilteredPeakListRowIndexSet = theFilteredPeakListRowIndexSet;
            // This writes the outer class's field, not a field of this runnable. The worker reads
            // the shared value back in execute, so a second run started meanwhile could overwrite
            // it.
            itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
            isRemovePeaklistWithNoPeak = theIsRemovePeaklistWithNoPeak;
        }

        @Override
        public void run()
        {
            execute();
        }

        private void execute()
        {
            aSMProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));
            aErrorMsg = createFilterPeakList(aSMProgressBarDlg, aParentProfileNumber, aPeakListNodeNumber, aFilteredPeakListRowIndexSet, itsLCMSDataAnalysisParameter, isRemovePeaklistWithNoPeak);

            // After a stop the dialog is left as it is, since the caller handles the status bar
            // and any reload.
            if(aSMProgressBarDlg.getOption() == 2)
            {
                return;
            }

            aSMProgressBarDlg.setProgressBarFinite();
            aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            if(aSMProgressBarDlg.getIsCheckBoxSelected())
            {
                aSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
            else
            {
                aSMProgressBarDlg.enableStopOrCloseButton();
            }

            // Record the error to show it in the error log
            if(aErrorMsg.equals(MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST")))
            {
                itsErrorProfileOrPeakList.add(aErrorMsg);
                
                aSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
            else if(aSMProgressBarDlg.getIsCheckBoxSelected())
            {
                aSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
            else
            {
                aSMProgressBarDlg.enableStopOrCloseButton();
            }
        }
        
        public String getErrorString()
        {
            return aErrorMsg;
        }
    }
    
    public String createFilterPeakList(SLProgressBarDlg theSMProgressBarDlg, int theParentProfileNumber, int thePeakListNodeNumber, Set theFilteredPeakListRowIndexSet, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, boolean theIsRemovePeaklistWithNoPeak)
    {
        // The error list is replaced on each run, so errors from earlier runs never reach this
        // run's log.
        itsErrorProfileOrPeakList = new ArrayList();
        
        PeakListDetails aFilterAlignedPeakList = null;
        if(theParentProfileNumber == 0)
        {
            aFilterAlignedPeakList = generatePeakList(theSMProgressBarDlg, theFilteredPeakListRowIndexSet, theParentProfileNumber, thePeakListNodeNumber, theLCMSDataAnalysisParameter, theIsRemovePeaklistWithNoPeak);   
            
            // An empty generated list reports the error instead of reloading the tree, so the
            // stop-handling flag is left as it was.
            if (aFilterAlignedPeakList.getNumberOfRows() != 0)
            {
                // Reload the data analysis nodes in the project tree
                List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();

                if (aLCMSDataAnalysisTreeNodeList != null)
                {
                    boolean isLCMSNodeToSelect = true;

                    boolean isToloadSelectedParent = false;

                    itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadSelectedParent, null, null, -1);

                    itsIsTreeLoadingRequiredAfterStop = false;
                }
                
                return "";
            }
            else
            {
                return MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST");
            }
        }
        return "";
    }
}
