package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.gui.LCMSTable;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.FillGapInfo;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.drawing.gui.ViewChromatogramDlg;
import com.braderen.simlipid.gui.LCMSDataAnalysisPeakAlignmentDlg;
import com.braderen.simlipid.gui.LCMSPeakDetectionAndPickingDialog;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.TableRowSorter;

public class LCMSDataAnalysisManager {
    protected TopFrame itsTopFrame;
    private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
    private SLProgressBarDlg itsSLProgressBarDlg;
   private final String FILE_SEPARATOR = System.getProperty("file.separator");
    private final String USER_DIR = System.getProperty("user.dir");
    private LCMSModule itsLCMSModule;
    private int itsPeakListMZIndex = 0;
   
    // 1 = peak detection and picking, 2 = peak alignment
    private int itsLCMSDataAnalysisType;
    private boolean isShowViewChromatogram;
    private boolean itsIsTreeLoadingRequiredAfterStop = false;
    private boolean itsAlignmentProcessStop = false;
    private boolean itsRansacAlignmentProcessSaving;
    private List itsErrorProfileOrPeakList = new ArrayList<>();
    private int itsResultLoadedProfileCount = 0;
    private Map<String, List<List<Integer>>> itsPeakListNameMSMSProfileNoListMap = null;
    private List<List<Integer>> itsMSMSProfileNoList = null;

    private int itsMaxNodeValue =  -1;
    private long itsTotalScanCount = 0L;
    private long itsOffset = 0L;
  
    private Process itsProcess;
    private List<Integer> itsMSMSProfileNoListToBeDeleted = null;
    private FillGapInfo itsFillGapInfo;
    
    private Map itsMSMSProfileDetailMap = null;
    
   
    private int RAW_DATA_FILE_INDEX_FORPEAKLIST = 0;
    
    private boolean isSmoothingPerformedOnRow = false;
    
    public LCMSDataAnalysisManager()
    {
        
    }
    
    /***
     * constructor for <seq>LCMSDataAnalysisManager</seq>
     * @param theTopFrame <seq>theTopFrame</seq>
     */
    public LCMSDataAnalysisManager(TopFrame theTopFrame) {
        itsTopFrame = theTopFrame;
        itsLCMSModule = new LCMSModule();
    }
    
    /**
     * theLCMSDataAnalysisType: 1 opens peak detection and picking, 2 opens peak alignment. Any
     * other value still shows the alignment progress message, but no dialog is opened.
     */
    public void showLCMSDataAnalysisDlg(int theLCMSDataAnalysisType)
    {
        itsLCMSDataAnalysisType = theLCMSDataAnalysisType;
        SLProgressBarDlg aSLPrgBarDlg = null;
        if(itsLCMSDataAnalysisType == 1)
        {
            aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("LAUNCHING_TITLE"),MSGBundle.getValue("LAUNCHING_LCMS_PEAK_DETECTION_DLG_MSG"));

        }
        else
        {
            aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("LAUNCHING_TITLE"),MSGBundle.getValue("LAUNCHING_LCMS_PEAK_ALIGNMENT_DLG_MSG"));

        }
        // Peak detection needs loaded mzXML, mzData or Thermo profiles; alignment only needs
        // stored peak lists, checked below.
        if(theLCMSDataAnalysisType == 1 && !((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).isMZXmlMZDataThermoProfilesLoaded())
        {
            JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NO_MZXML_MZDATA_THERMO_AVAILABLE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        Map aProfileNameNumberMap = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSParentNameProfileNoMap();
        List aPeakListDetailsList = null;
        // An empty map means no LCMS parent profiles exist, so detection has nothing to run on.
        if(theLCMSDataAnalysisType == 1 && aProfileNameNumberMap.size() == 0)
        {
            JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NO_MZXML_MZDATA_THERMO_AVAILABLE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
            return;
        }
        else if(theLCMSDataAnalysisType != 1)
        {
            aPeakListDetailsList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getAllPeakListDetails();
        
            // Alignment with no peak lists stored would open an empty selection dialog.
            if(aPeakListDetailsList.size() == 0)
            {
                JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("PEAK_LIST_NOT_AVAILABLE_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        
       // The dialog is built on a worker thread while the modal progress dialog blocks here;
       // showSLProgressBarDlg returns only after the worker closes it, so the getters below read
       // dialogs that were already created.
       ShowLCMSDataAnalysisDlgPrgBarClass aShowSelectMSProfileDlgPrgBarClass = new ShowLCMSDataAnalysisDlgPrgBarClass(aSLPrgBarDlg,aProfileNameNumberMap,aPeakListDetailsList);
       Thread aThread = new Thread(aShowSelectMSProfileDlgPrgBarClass);
       aThread.start();
       aSLPrgBarDlg.disableStopOrCloseButton();
       aSLPrgBarDlg.showSLProgressBarDlg();
       LCMSDataAnalysisPeakAlignmentDlg aLCMSDataAnalysisPeakAlignmentDlg = null;
         
            if(theLCMSDataAnalysisType == 1)
            {
                LCMSPeakDetectionAndPickingDialog aLCMSPeakDetectiondialog = aShowSelectMSProfileDlgPrgBarClass.getPeakDetectionDialog();
                
                // A return value of 0 from showDlg is taken as confirmation; any other value skips
                // the run and the status bar is still reset below.
                if(aLCMSPeakDetectiondialog.showDlg() == 0)
                {
                int aMaxNodeNo = -1;
                
                try{
                    
                    // The result is stored only in this local and is not used afterwards; a
                    // failure is printed and ignored.
                    aMaxNodeNo = itsLCMSModule.lastPeakListNo();
                    
                }catch (Exception theException) {
                
                    theException.printStackTrace();
                }
              
                itsLCMSDataAnalysisParameter = aLCMSPeakDetectiondialog.getLCMSDataAnalysisParameter();
                aLCMSPeakDetectiondialog.dispose();
                showLCMSDataAnalysisPeakList();
        
                }
            }
            else if (itsLCMSDataAnalysisType == 2)
            {
                aLCMSDataAnalysisPeakAlignmentDlg = aShowSelectMSProfileDlgPrgBarClass.getLCMSDataAnalysisPeakAlignmentDlg();
                // The parameters are read before showDlg and read again after it, so the value
                // kept is the one set in the dialog.
                itsLCMSDataAnalysisParameter = aLCMSDataAnalysisPeakAlignmentDlg.getLCMSDataAnalysisParameter();
                
                if(aLCMSDataAnalysisPeakAlignmentDlg.showDlg() == 0)
                {
                int aMaxNodeNo = -1;
                
                try{
                    
                    aMaxNodeNo = itsLCMSModule.lastPeakListNo();
                    
                }catch (Exception theException) {
                
                    theException.printStackTrace();
                }
              
                itsLCMSDataAnalysisParameter = aLCMSDataAnalysisPeakAlignmentDlg.getLCMSDataAnalysisParameter();
                aLCMSDataAnalysisPeakAlignmentDlg.dispose();
                showLCMSDataAnalysisPeakList();
                
                }
            }
           
        
       
        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
       // The map is cleared after use, so the module must not keep its own reference to it.
       aProfileNameNumberMap.clear();
       aPeakListDetailsList = null; 
   
    }
    
    
   
    /**
     * Builds the detection or alignment dialog off the calling thread, then marks the progress
     * dialog complete.
     */
    private class ShowLCMSDataAnalysisDlgPrgBarClass implements Runnable
    {
        private SLProgressBarDlg itsSLProgBarDlg;
        private LCMSPeakDetectionAndPickingDialog itsLCMSPeakDetectionAndPickingDialog;
        private LCMSDataAnalysisPeakAlignmentDlg itsLCMSDataAnalysisPeakAlignmentDlg;
        private Map itsProfileNameNumberMap;
        private List itsPeakListDetailsList;
        
        public ShowLCMSDataAnalysisDlgPrgBarClass(SLProgressBarDlg theSLPrgBarDlg,Map theProfileNameNumberMap,List thePeakListDetailsList)
        {
            itsSLProgBarDlg = theSLPrgBarDlg;
            // Modal, so showSLProgressBarDlg blocks the caller until the worker disposes the
            // dialog.
            itsSLProgBarDlg.setModal(true);
            itsProfileNameNumberMap = theProfileNameNumberMap;
            itsPeakListDetailsList = thePeakListDetailsList;
        }
        
        @Override
        public void run()
        {
            // Templates are read from user.dir/TEMPLATES_FOLDER/LCMS_SEARCH_FOLDER/ followed by
            // the subfolder for the analysis type.
            String aLCMSPeakFolderPath = "";
            int aMaxProfilesOrPeaklistSelectionAllowedCount = -1;
            if(itsLCMSDataAnalysisType == 1)
            {
                aLCMSPeakFolderPath = USER_DIR+ FILE_SEPARATOR +
                               FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR +
                               FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR +
                               FileBundle.getValue("PEAK_DETECTION_PICKING");
                
            }
            else
            {
                aLCMSPeakFolderPath = USER_DIR+ FILE_SEPARATOR +
                               FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR +
                               FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR +
                               FileBundle.getValue("PEAK_ALIGNMENT");
            }
            
            // The server gives the maximum selection count; 200 is used when it cannot be reached
            try{
            URL aMaxProfilesOrPeaklistCountURL = null;
            BufferedReader aBufferedReader = null;
            if(itsLCMSDataAnalysisType == 1)
            {
                // The default is set before the URL is opened so the limit is 200 even if the
                // stream returns no lines.
                aMaxProfilesOrPeaklistSelectionAllowedCount = 200;
                aMaxProfilesOrPeaklistCountURL = new URL(parseServerConfigFile()+MSGBundle.getValue("GET_MAX_PROFILES_LCMS_PEAK_DETECTION_COUNT_SERVLET_PATH"));
                
            }
            else
            {
                aMaxProfilesOrPeaklistSelectionAllowedCount = 200;
                aMaxProfilesOrPeaklistCountURL = new URL(parseServerConfigFile() + MSGBundle.getValue("GET_MAX_PEAKLISTS_PEAK_ALIGNMENT_COUNT_SERVLET_PATH"));
                
            }
           
            // The response is read line by line and each line overwrites the count, so only the
            // last line counts; a non-numeric line throws and the catch resets the count to 200.
            aBufferedReader = new BufferedReader(new InputStreamReader(aMaxProfilesOrPeaklistCountURL.openStream()));
                    String anInputLine = null;
                    while ((anInputLine = aBufferedReader.readLine()) != null)
                    {
                        aMaxProfilesOrPeaklistSelectionAllowedCount = Integer.parseInt(anInputLine);
                    }
                    aBufferedReader.close();
            }catch (Exception theException) {
                if(itsLCMSDataAnalysisType == 1)
                {
                    aMaxProfilesOrPeaklistSelectionAllowedCount = 200;
                }
                else
                {
                    aMaxProfilesOrPeaklistSelectionAllowedCount = 200;
                }
               theException.printStackTrace();
            }
            
            List aTemplateNamesList = Utility.getFileNamesList(new File(aLCMSPeakFolderPath));
            if(itsLCMSDataAnalysisType == 1)
            {
                itsLCMSPeakDetectionAndPickingDialog = new LCMSPeakDetectionAndPickingDialog(itsTopFrame,itsProfileNameNumberMap,itsPeakListDetailsList,aTemplateNamesList,FileBundle.getValue("LCMS_DATA_PEAK_DETECTION_HELP_FILE_NAME"),aMaxProfilesOrPeaklistSelectionAllowedCount);
            }
            else if(itsLCMSDataAnalysisType == 2)
            {
                itsLCMSDataAnalysisPeakAlignmentDlg = new LCMSDataAnalysisPeakAlignmentDlg(itsTopFrame,itsProfileNameNumberMap,itsLCMSDataAnalysisType,itsPeakListDetailsList,aTemplateNamesList,FileBundle.getValue("LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT_HELP_FILE"),aMaxProfilesOrPeaklistSelectionAllowedCount);
            }
            
           itsSLProgBarDlg.disableStopOrCloseButton();
            itsSLProgBarDlg.setProgressBarFinite();
            itsSLProgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            // The progress dialog is disposed only when its checkbox is selected; otherwise it
            // stays open showing Close and the caller stays blocked until the user closes it.
            if (itsSLProgBarDlg.getIsCheckBoxSelected()) 
            {
                itsSLProgBarDlg.dispose();
              
            }
            
            // Dropping the reference makes this runnable single-use; a second run would throw on
            // the progress dialog.
            itsSLProgBarDlg = null;
        }
        
        
        private LCMSPeakDetectionAndPickingDialog getPeakDetectionDialog()
        {
            return itsLCMSPeakDetectionAndPickingDialog;
        }
         private LCMSDataAnalysisPeakAlignmentDlg getLCMSDataAnalysisPeakAlignmentDlg()
        {
            return itsLCMSDataAnalysisPeakAlignmentDlg;
        }
        
    }
    
    /**
     * theParentProfileNumber 0 means the row comes from the peak list table; any other value means
     * it comes from the profile table, for the peak list of that parent profile.
     */
    public void showLCMSViewChromatogramDlg(int theParentProfileNumber,int theProfileNumber)
    {
       // This is reset before each view, so only smoothing done during this dialog triggers a
       // refresh.
       isSmoothingPerformedOnRow = false;
       PeakListDetails aPeakList = null;
       int aNewRow = 0; 
       PeakListRowDetails aPeakListRow = null;
       int aDataPointPeakListID = -1;
       int aPeaklistID = -1;
       if(theParentProfileNumber == 0)
       {
           final LCMSTable aPeakListTable = (LCMSTable)TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable();
           LCMSTableModel itsPeakListTableModel =  (LCMSTableModel)aPeakListTable.getModel();
           // The selection is a view index under the row sorter and must be converted to the model
           // index before the peak list is read.
           aNewRow = aPeakListTable.convertRowIndexToModel(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().getSelectedRow()); 
           aPeakListRow = itsPeakListTableModel.getPeakList().getRow(aNewRow);
           aDataPointPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getDataPointPeakListForProfileID(theProfileNumber);
           aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(itsPeakListTableModel.getPeakList().getName());
           aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aPeaklistID);
       }
       else 
       {
           int aSelRowIndex = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel().getTable().getSelectedRow();
           Vector aRowVector = (Vector)TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfileModel().getRowDataVector().get(aSelRowIndex);
           // Column 10 of the profile table row holds the index of the row in the parent peak
           // list.
           aNewRow = (Integer)aRowVector.get(10);
            int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentProfileNumber);
            aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
            aPeakListRow = aPeakList.getRow(aNewRow);
            aDataPointPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getDataPointPeakListForProfileID(theParentProfileNumber);
            aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(aPeakList.getName());
       }
      
       String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeaklistID);
       ViewChromatogramDlg aLCMSViewChromatogramDlg = new ViewChromatogramDlg(MenuBundle.getValue("LCMS_CHROMATOGRAM_VIEW_DLG_TITLE"),itsTopFrame,aPeakListRow,aPeakListParentType,aDataPointPeakListID,true,null,false,aNewRow,aPeakList);
       int aTopFrameWidth = itsTopFrame.getSize().width;        
       int aTopFrameHeight = itsTopFrame.getSize().height;
       // The size is fixed from the frame, e.g. a 1600x900 frame gives a 1200x775 dialog; a frame
       // narrower than 400 would give a negative width.
       aLCMSViewChromatogramDlg.setSize(new Dimension(aTopFrameWidth - 400, aTopFrameHeight - 125));
       
       // The table is refreshed only when the dialog returns 1 and smoothing changed the row.
       if(aLCMSViewChromatogramDlg.showDlg() == 1 && isSmoothingPerformedOnRow)
       {
           
           if(theParentProfileNumber == 0)
           {

               SLProgressBarDlg aSMPrgBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("UPDATE_BTN"),MenuBundle.getValue("UPDATE_BTN"));
               UpdatePeakListTableModelThread aUpdatePeakListTableModelThread = new UpdatePeakListTableModelThread(aSMPrgBarDlg,aPeaklistID,aNewRow);

               Thread aProcessThread =new Thread(aUpdatePeakListTableModelThread);
                    aProcessThread.start();
                    aSMPrgBarDlg.disableStopOrCloseButton();
                    aSMPrgBarDlg.showSLProgressBarDlg();
           }
           else
           {
               SLProgressBarDlg aSMPrgBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("UPDATE_BTN"),MenuBundle.getValue("UPDATE_BTN"));
               UpdateLCMSDataAnalysisProfileModelThread aUpdateLCMSDataAnalysisProfileModelThread = new UpdateLCMSDataAnalysisProfileModelThread(aSMPrgBarDlg,aPeaklistID,aNewRow,theProfileNumber);

               Thread aProcessThread =new Thread(aUpdateLCMSDataAnalysisProfileModelThread);
                    aProcessThread.start();
                    aSMPrgBarDlg.disableStopOrCloseButton();
                    aSMPrgBarDlg.showSLProgressBarDlg();
           }
           
           
       }
    }

    
    /**
     * Reloads the peak list from the module after smoothing and puts a new model and sorter on the
     * panel tables.
     */
    private class UpdatePeakListTableModelThread implements Runnable
    {
        private SLProgressBarDlg itsSLProgBarDlg;
        private int itsPeakListID;
        private int itsSelectedRowIndex;
        
        public UpdatePeakListTableModelThread(SLProgressBarDlg theSLProgressBarDlg,int thePeakListID,int theSelectedRowIndex)
        {
            itsSLProgBarDlg = theSLProgressBarDlg;
            itsPeakListID = thePeakListID;
            itsSelectedRowIndex = theSelectedRowIndex;
        }
        
        @Override
        public void run()
        {
            execute();
        }
        
        private void execute()
        {
            PeakListDetails aUpdatedPeakListObject = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(itsPeakListID);
            // A new model and row sorter are installed together; keeping the old sorter with a new
            // model would leave stale view-to-model index maps.
            LCMSTableModel aPeaklistTableModel = new LCMSTableModel(aUpdatedPeakListObject,0);
            TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setModel(aPeaklistTableModel);
            TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setRowSorter(new TableRowSorter<>(aPeaklistTableModel));
            TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable().setModel(aPeaklistTableModel);
            TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable().setUpdatedPeakList(aUpdatedPeakListObject);
            TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().setPeakListTable(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable());
            aPeaklistTableModel.fireTableDataChanged();

                 
            TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable().repaint();
            TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable().revalidate();
            TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().repaint();

            // The saved index is a model index from before the reload, but it is selected here as
            // a view index; this matches only while the new sorter is unsorted.
            TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setRowSelectionInterval(itsSelectedRowIndex,itsSelectedRowIndex);
            
        
            itsSLProgBarDlg.setProgressBarFinite();
            itsSLProgBarDlg.setMessage("Completed");
            itsSLProgBarDlg.setButtonTitle("Close");
            if (itsSLProgBarDlg.getIsCheckBoxSelected()) 
            {
                itsSLProgBarDlg.dispose();
              
            }
            
        }
    }
    

}
