package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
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
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.GapFillingDialog;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JOptionPane;

public class LCMSDataAnalysisManager 
{
    protected TopFrame itsTopFrame; 
    private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
    private LCMSModule  itsLCMSModule;/* Instance of LCMSModule*/;
    private boolean itsRansacAlignmentProcessSaving;
    private List<Integer> itsMSMSProfileNoListToBeDeleted = null;          
    private FillGapInfo itsFillGapInfo;
    private Map itsMSMSProfileDetailMap = null;
    /*
     * This function is used to get a maximum Data Point file number.
     */
    public int getMaxDataPointFileNo(){
        // The result is one above the highest data point file number in use, so a new file never
        // reuses an existing number. For example, 4 in the LCMS module gives 5, and none in use
        // (-1) gives 1.
        int maxDataPointFileIdL = -1;           //Variables for storing the Maximum data point file Id., 
        int maxDataPointFileInLcmsL = itsLCMSModule.getMaxDataPointFileNo();
        // Always -1 here, so only the LCMS number decides the result.
        int maxDataPointFileInPcaL = -1;
        /** 
        * checking wether to use the LCMS data point file number or PCA data point file number
        * if only one of the module has data point file corresponding to it then it will be used. 
        * in case of both having data point file numbers, then the highest number out of the two will be used
        */         
        if(maxDataPointFileInLcmsL== -1 && maxDataPointFileInPcaL == -1 ){ 
           maxDataPointFileIdL = 0;
        }else{
           maxDataPointFileIdL = (int)Math.max(maxDataPointFileInLcmsL,maxDataPointFileInPcaL);
        }
        ++maxDataPointFileIdL;//Assiging the higher value to the dataPointFileNo..
        return maxDataPointFileIdL; //returning the datapoint file ID                    
    }//end of method getMaxDataPointFileNo
    
    
    /**
     * With external gap filling, the selected profile's own peak list ID is returned so its peak
     * list is overwritten in place. Otherwise the next free ID, one above the highest in LCMS, is
     * returned.
     */
    public int getMaxPeaklistIDNo(boolean theIsCalledThroghtExternalGapFilling){
        int aMaxPeaklistID = -1 ;  //Variables for storing the Maximum peaklist Id
        int aMaxPeaklistIDInLCMS = itsLCMSModule.getMaxPeakListID();  
        int  aProfileNo;
        if(theIsCalledThroghtExternalGapFilling) { 
            // reuse the peak list of the selected profile
            LCMSDataAnalysisTreeNode selectedNode = (LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();    
            aProfileNo = selectedNode.getProfileNumber();       
            aMaxPeaklistID = itsLCMSModule.getPeakListForProfileID(aProfileNo);
        }else{
            aMaxPeaklistID = aMaxPeaklistIDInLCMS + 1;
        }         
        return aMaxPeaklistID; //returning the maximum peaklistID
    }//end of method getMaxPeaklistIDNo
    
    
    
    public void showFillMissingPeakFromRawDlg(LCMSDataAnalysisTreeNode theSelectedNode){
        
        int aSelectedNodeNo = theSelectedNode.getLCMSDataAnalysisNodeNumber(); //get number of currently selected node... 
    
        // Parameters are loaded per selected node and kept in a field, because the worker thread
        // reads and changes them later.
        itsLCMSDataAnalysisParameter=itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSDataAnalysisParameter(aSelectedNodeNo,16);
        
        GapFillingDialog aGapFillingDialog = new GapFillingDialog(itsTopFrame, itsLCMSDataAnalysisParameter);
                      
        // Gap filling runs only when showDlg returns 0. In every other case only the status bar is
        // reset below.
        if(aGapFillingDialog.showDlg() == 0 ){
            
           itsFillGapInfo = aGapFillingDialog.getFillGapInfo();
           
           // A fresh list for each run, handed to the profile delete step so it can collect MSMS
           // profile numbers.
           itsMSMSProfileNoListToBeDeleted = new ArrayList<Integer>();

           aGapFillingDialog.dispose();
              
           SLProgressBarDlg aSMPrgBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("UPDATE_BTN"), MenuBundle.getValue("UPDATE_BTN"));
                                   
           FillMissingGapOnPeakListPrgBarClass aFillMissingGapOnPeakListPrgBarClass = new FillMissingGapOnPeakListPrgBarClass(aSMPrgBarDlg, theSelectedNode);
           
           Thread aProcessThread = new Thread(aFillMissingGapOnPeakListPrgBarClass);
           
           // The work runs off the calling thread. The progress dialog is shown after the start,
           // with stop/close disabled so the run cannot be cut off midway.
           aProcessThread.start();
           
           aSMPrgBarDlg.disableStopOrCloseButton();
           
           aSMPrgBarDlg.showSLProgressBarDlg();

        }
        
        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
     
    }
    
    
    
    /**
     * Worker for gap filling: it fills gaps in the selected profile's peak list, de-isotopes and
     * normalizes the result, then replaces the profile with the new peak list under the same peak
     * list ID.
     */
    private class FillMissingGapOnPeakListPrgBarClass implements Runnable {

        private SLProgressBarDlg itsSLProgBarDlg;
        
        private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
        
        private int itsSelectedProfileNo;
        
        public FillMissingGapOnPeakListPrgBarClass(SLProgressBarDlg theSLProgressBarDlg, LCMSDataAnalysisTreeNode theSelectedProfile){
             
              this.itsSLProgBarDlg = theSLProgressBarDlg;
              
              this.itsLCMSDataAnalysisTreeNode = theSelectedProfile;
              
              this.itsSelectedProfileNo = theSelectedProfile.getLCMSDataAnalysisNodeNumber();
             
        }
        
        @Override
        public void run(){
            
           update();
           
           // Runs even if update failed, because update handles its own exceptions. The dialog
           // then always reaches the completed state.
           itsSLProgBarDlg.setProgressBarFinite();
                
           itsSLProgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
                
           itsSLProgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
                
           // Closes the dialog by itself only if the user ticked its checkbox. Otherwise it stays
           // open with a Close button.
           if( itsSLProgBarDlg.getIsCheckBoxSelected()){
                itsSLProgBarDlg.dispose();
           }
        }
               
        private void update(){
                
              try{
              
                  PeakListDetails aPeakList;
                  
                  PeakListRowDetails aPeakListRow;
                  
                  LcmsChromatographicPeak peak;
                  
                  List aMSMSChildList;
                  
                  List aProfileDetailList;
                  
                  // Scan details of every MSMS child profile are captured here, before the
                  // profile's nodes are deleted further down. The map is keyed by child profile
                  // number, and a duplicate child keeps the last list put.
                  itsMSMSProfileDetailMap = new HashMap();
                  
                  int aPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(itsSelectedProfileNo);
                                   
                  aPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aPeakListID);

                  if(aPeakList != null){
                     
                     for (int i = 0; i < aPeakList.getNumberOfRows(); i++) {
                     
                        aPeakListRow = aPeakList.getRow(i);

                        for (int j = 0; j < aPeakList.getRawDataFiles().length; j++) {

                             peak = aPeakListRow.getPeak(aPeakList.getRawDataFiles()[j]);
                             
                             // Only peaks with matched MSMS data files have child profiles to
                             // record.
                             if(peak != null && peak.getMatchedMsmsDataFileCount() > 0){

                                aMSMSChildList =  peak.getChildProfileNoList();
                                
                                for(int k = 0; k < aMSMSChildList.size(); k++){

                                     aProfileDetailList = getProfileDetailSacnDetailList(((Integer)aMSMSChildList.get(k)).intValue(), itsLCMSDataAnalysisTreeNode.getProfileNumber()+"", -1, true);
                    
                                     itsMSMSProfileDetailMap.put((Integer)aMSMSChildList.get(k), aProfileDetailList);
                                    
                                }
                             }
                          }
                       }
                                  
                       /** Reload the data points of every peak from the peak list's data point file */
                       if(aPeakList.getNumberOfRows() > 0){
                          // Any open data point stream is closed first so the stream can be
                          // reopened on this peak list's own file.
                          Utility.closeDataPointStreamForReadOnly();

                          itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);

                          Utility.openDataPointStreamInReadMode(aPeakListID+FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);

                          for (LcmsRawData column : aPeakList.getRawDataFiles()) {
                              LcmsChromatographicPeak[] aChromatographicPeaks = aPeakList.getPeaks(column);
                              for(int j = 0; j < aChromatographicPeaks.length; j++){
                                 LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];
                                 // Each peak's points are read from its offset in the file,
                                 // covering its scan count. They are loaded into memory because
                                 // gap filling needs them.
                                 Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(),aPeak.getOffset());
                                 aPeak.setDataPoint(aScanDataPointMap);
                              }
                          }
                          Utility.closeDataPointStreamForReadOnly();
                       }
                    }
                    
                    // The m/z tolerance comes from the dialog. The second argument is fixed at
                    // 0.1.
                    MZTolerance aMzTolerance = new MZTolerance(itsFillGapInfo.getMzTolerance(), 0.1);
                    
                    // Tells gap filling it runs as part of RANSAC alignment.
                    itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().setIsRansacWithGapFilling(true);
                    
                    aPeakList = getGapFillingPeakList(aPeakList, aMzTolerance, -1, true, itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getBlankTypePeakListNameList());
                    
                    
                    if(aPeakList.getNumberOfRows() > 0){

                       aPeakList = getDeIsotopicPeaks(aPeakList, aMzTolerance, itsLCMSDataAnalysisParameter);
                    }
                    
                    // Resets the hit count on every row before normalization and saving.
                    if(aPeakList != null && aPeakList.getNumberOfRows() > 0){
                       for (PeakListRowDetails aPeakListRow1 : aPeakList.getRows()) {
                           aPeakListRow = aPeakListRow1;
                           aPeakListRow.setNoOfHitsCorrespondsToMaxIntensity(0);
                       }                   
                    }
                                  
                    if(aPeakList != null && aPeakList.getNumberOfRows() > 0){
                              
                       // The same dialog is reused: normalization switches its title and message,
                       // and they are set back to the update text afterwards.
                       itsSLProgBarDlg.setTitle(MenuBundle.getValue("NORMALIZATION_TITLE"));

                       itsSLProgBarDlg.setMessage(MenuBundle.getValue("PROCESSING_LBL"));
                       
                       UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass = new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(itsLCMSDataAnalysisParameter, itsTopFrame, aPeakList, true);
                       
                       aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass.performNormalization();

                       itsSLProgBarDlg.setTitle(MenuBundle.getValue("UPDATE_BTN"));
                        
                       itsSLProgBarDlg.setMessage(MenuBundle.getValue("UPDATE_BTN"));
                   }
                                                      
                    if(aPeakList != null && aPeakList.getNumberOfRows() > 0){
                    
                        try {
                           itsSLProgBarDlg.disableStopOrCloseButton();
                           
                           itsSLProgBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));
                           // Data points are read again from the old file before that file's
                           // profile is deleted. The new data point file is written from these
                           // in-memory points.
                           Utility.closeDataPointStreamForReadOnly();

                           itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);

                           Utility.openDataPointStreamInReadMode(aPeakListID+FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);

                           for (LcmsRawData column : aPeakList.getRawDataFiles()) {
                               LcmsChromatographicPeak[] aChromatographicPeaks = aPeakList.getPeaks(column);
                               for(int j = 0; j < aChromatographicPeaks.length; j++){
                                  LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];
                                  Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(),aPeak.getOffset());
                                  aPeak.setDataPoint(aScanDataPointMap);
                               }
                           }
                           Utility.closeDataPointStreamForReadOnly();

                           // The old profile's node details are removed before the new profile is
                           // created under the same profile number.
                           itsTopFrame.getProfileManager().deleteLCMSNodeDetails(0, itsLCMSDataAnalysisTreeNode, true, itsMSMSProfileNoListToBeDeleted, false); 
                           
                           Utility.deleteNoOFHitsFile(itsLCMSDataAnalysisTreeNode.getProfileNumber()+"");

                           itsRansacAlignmentProcessSaving = true;

                           // Taken before the new file is created, so the number stored for this
                           // peak list at the update below is the one reserved for it.
                           int aMaxDataPointFileNo= getMaxDataPointFileNo();

                           /* Keep the existing name of the peak list */
                           String aPeakListName = itsLCMSModule.getPeakListName(aPeakListID);

                           aPeakList.setName(aPeakListName);
                            
                           // Written under the reused peak list ID, so the file name matches the
                           // one read above.
                           createDataPointFile(aPeakListID, aPeakList);
                           
                           // Rebuilds the profile under the existing profile number, so tree nodes
                           // keep their identity.
                           createProfileWithPeakList(itsSLProgBarDlg, aPeakList,"", aPeakListID, false, -1,-1,null, true, itsLCMSDataAnalysisTreeNode.getProfileNumber(), false);

                           itsLCMSModule.updateDataPointFileID(aPeakListID, aMaxDataPointFileNo);

                           itsSLProgBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
                           
                             List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();                                               
                            if(aLCMSDataAnalysisTreeNodeList != null){


                               boolean isLCMSNodeToSelect = true;  
                               boolean isToloadCompleteTree = false;

                               // Reloads only the LCMS data analysis nodes, with the selected
                               // profile number, so that node is selected again.
                               itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect,isToloadCompleteTree, null, aPeakList , itsSelectedProfileNo); 
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } 
                  
            }catch (Exception theException) {
                          theException.printStackTrace();
            }
        }
    }
        
    

    /**
     * Returns the row indexes to keep, as a sorted set without duplicates. It returns null when
     * higher isotopes are requested and no monoisotopic peak is among the selected rows. An
     * unknown parent type gives an empty set.
     */
    public Set getPeakListFilteredIndexes(Set thePeakListSelectedIndexSet, PeakListDetails thePeakList, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, String theParentPeaklistType, boolean isCalledFromCreatePeakList){
        
        Iterator aSelectedRowIndexSetIterator;
        int aNewRow = 0;
        PeakListRowDetails aPeakListRow = null;
        
        Set aFilterAllUnAlignedRowIndexSet = new TreeSet();
        Set aFinalFilterRowIndexSet = new TreeSet();
        
        List aAllHigherIsotopeList = new ArrayList();
                    
        if(theParentPeaklistType.equals("PeakListType")){
            if(theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsAllUnalignedPeak()){

                 aSelectedRowIndexSetIterator = thePeakListSelectedIndexSet.iterator();

                 while(aSelectedRowIndexSetIterator.hasNext()){

                        aNewRow = (Integer) aSelectedRowIndexSetIterator.next();

                        aPeakListRow = thePeakList.getRow(aNewRow);

                        // Keeps only rows whose peaks come from more than one file. Rows with a
                        // single peak are dropped.
                        if(aPeakListRow.getNumberOfPeaks() > 1){
                            if(isCalledFromCreatePeakList){
                               // When creating a peak list, the parent row index is stored instead
                               // of the row's own index. This needs the row to be an
                               // LcmsPeakListRowDetails.
                               aFilterAllUnAlignedRowIndexSet.add(((LcmsPeakListRowDetails)aPeakListRow).getParentRowIndex());
                            }else{
                               aFilterAllUnAlignedRowIndexSet.add(aNewRow);
                            }
                        }

                 }

                 aFinalFilterRowIndexSet.addAll(aFilterAllUnAlignedRowIndexSet);

           }else{

                 // The caller's set itself is used, not a copy.
                 aFinalFilterRowIndexSet = thePeakListSelectedIndexSet;

           }
        
        }else if(theParentPeaklistType.equals("ProfileType")){
            
             aFinalFilterRowIndexSet = thePeakListSelectedIndexSet;

        }
        
        // Only higher isotope levels are collected. With only the adduct option set, the set is
        // returned unchanged.
        if(theLCMSDataAnalysisParameter.getIsAllAdduct() || theLCMSDataAnalysisParameter.getIsAllHigherIsotopes()){

                aSelectedRowIndexSetIterator = aFinalFilterRowIndexSet.iterator();

                while(aSelectedRowIndexSetIterator.hasNext()){

                        aNewRow = (Integer) aSelectedRowIndexSetIterator.next();

                        aPeakListRow = thePeakList.getRow(aNewRow);

                        for(int i = 0; i < thePeakList.getRawDataFiles().length; i++ ) {

                            LcmsChromatographicPeak peak = aPeakListRow.getPeak(thePeakList.getRawDataFiles()[i]);

                            if(peak != null){
                                    if(theLCMSDataAnalysisParameter.getIsAllHigherIsotopes() && peak.getIsotopeLevel() != null){
                                         aAllHigherIsotopeList.add(peak.getIsotopeLevel());
                                    }
                            }

                        } 

                }
           
                // Requires at least one "M+0" level among the peaks. The error dialog appears only
                // for peak list creation, while other callers just get null.
                if(theLCMSDataAnalysisParameter.getIsAllHigherIsotopes() && (aAllHigherIsotopeList.size() == 0 || !aAllHigherIsotopeList.contains("M+0"))){
                    if(isCalledFromCreatePeakList){
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    }
                    return null;
                }
                
                return aFinalFilterRowIndexSet;

        }else{
                   return aFinalFilterRowIndexSet;
        }
        
        
    }

}
