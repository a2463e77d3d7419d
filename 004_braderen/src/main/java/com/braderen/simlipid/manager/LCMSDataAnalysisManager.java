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
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.product.gui.ViewLog;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.gui.AddAdductInfoLCMSDataAnalysisDlg;
import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsScan;
import com.braderen.ms.lcms.data.LcmsSimpleMassList;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.peakpicking.control.ChromatogramBuilder;
import com.braderen.ms.lcms.peakpicking.control.ExactMassGenerator;
import com.braderen.ms.lcms.peakpicking.control.LocalMaxMassGenerator;
import com.braderen.ms.lcms.utility.DataPointSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.simlipid.utility.UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeSet;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.simlipid.data.ProfileParameters;
import java.awt.Cursor;
import java.util.HashMap;
import com.braderen.simlipid.data.ScanDetails;
import java.util.TreeMap;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.utility.PeakListRowSorter;
import com.braderen.simlipid.utility.PeakListToProfileConverter;
import java.util.Set;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleScan;
import com.braderen.ms.lcms.peakpicking.control.AdductSearch;
import com.braderen.ms.lcms.peakpicking.control.Deconvolution;
import com.braderen.ms.lcms.peakpicking.control.MinimumSearchPeakDetector;
import com.braderen.ms.lcms.peakpicking.control.PeakResolver;
import com.braderen.ms.lcms.peakpicking.control.SavitzkyGolayPeakDetector;
import com.braderen.ms.lcms.peakpicking.control.Smoothing;
import com.braderen.ms.lcms.utility.ScanUtils;
import java.text.DecimalFormat;
import com.braderen.ms.lcms.peakalignment.control.RansacAlignment;
import com.braderen.ms.lcms.peakpicking.control.IsotopeGrouper;
import com.braderen.ms.lcms.peakpicking.control.SameRangeProcess;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.gui.AddTemplateLCMSDataPreprocessingPeakAlignmentDlg;
import com.braderen.simlipid.gui.AddTemplatePeakDetectionAndPickingDialog;
import com.braderen.simlipid.gui.GenerateReportPeakListDlg;
import com.braderen.simlipid.gui.RemoveAndEditTemplateDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Collections;
import java.util.HashSet;
import com.braderen.simlipid.data.LipidAbbrClassInfo;
import java.sql.ResultSet;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.LipidInfo;
import java.io.StringReader;
import com.braderen.ms.lcms.utility.PeakSorter;
import com.braderen.simlipid.data.MTSData;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;
import com.braderen.simlipid.gui.GapFillingDialog;
import com.braderen.ms.lcms.data.LcmsPeakIdentity;
import com.braderen.simlipid.data.LcmsNormalizationAlgorithmParameters;
import com.braderen.simlipid.gui.EditSampleNameAndDescPCADlg;
import com.braderen.simlipid.gui.NormalizationAlgorithmDlg;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.PJTextField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.Component;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import com.braderen.ms.lcms.data.LcmsSimpleChromatographicPeak;
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.simlipid.analysis.PValueDataAnalysis;
import com.braderen.simlipid.data.LcmsDifferentialAnalysisPcaParameters;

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
        }}
    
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
            
        }}

    /**
     * This copies the peak heights of one peak list row into the profile's intensity list. It then
     * writes each value into column 5 of the profile table, using the row index as the position in
     * the list.
     */
    private class UpdateLCMSDataAnalysisProfileModelThread implements Runnable {

        private SLProgressBarDlg itsSLPrgBarDlg;
        private int itsPeakListID;
        private int itsSelectedRowIndex;
        private int itsProfileNumber;

        public UpdateLCMSDataAnalysisProfileModelThread(SLProgressBarDlg theSMProgressBarDlg, int thePeakListID, int theSelectedRowIndex, int theProfileNumber) {
            this.itsSLPrgBarDlg = theSMProgressBarDlg;
            this.itsPeakListID = thePeakListID;
            this.itsSelectedRowIndex = theSelectedRowIndex;
            this.itsProfileNumber = theProfileNumber;
        }

        @Override
        public void run() {
            this.execute();
        }

        private void execute() {
            List aUpdatedIntensityList;
            aUpdatedIntensityList = new ArrayList();
            PeakListDetails aUpdatedPeakListObject = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(itsPeakListID);
            PeakListRowDetails aPeakListRow = aUpdatedPeakListObject.getRow(itsSelectedRowIndex);

            // Null peaks are skipped, so the list can be shorter than the row's peak array. The
            // table row indexes then shift to match the non-null peaks only.
            for (LcmsChromatographicPeak aPeaks : aPeakListRow.getPeaks()) {
                if (aPeaks != null) {
                    aUpdatedIntensityList.add(Double.valueOf(aPeaks.getHeight()));
                }
            }

            ProfileDetailsData aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(itsProfileNumber);
            aProfileDetails.setIntensityList(aUpdatedIntensityList);

            ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).updateProfileDetailsObject(itsProfileNumber, aProfileDetails);
            for (int i = 0; i < aUpdatedIntensityList.size(); i++) {
                TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel().getTable().getModel().setValueAt(new Double(aUpdatedIntensityList.get(i).toString()), i, 5);

            }

            itsSLPrgBarDlg.setProgressBarFinite();
            itsSLPrgBarDlg.setMessage("Completed");
            itsSLPrgBarDlg.setButtonTitle("Close");
            if (itsSLPrgBarDlg.getIsCheckBoxSelected()) {
                itsSLPrgBarDlg.dispose();
            }
        }}

    /**
     * This opens the overlay chromatogram for every row shown in the profile table. It does
     * nothing when the parent profile number is 0.
     */
    public void showLCMSViewOverlayDlg(int theParentProfileNumber, int theProfileNumber) {
        int aRowCount;
        int aNewRow = 0;
        PeakListRowDetails aPeakListRow = null;
        LcmsChromatographicPeak[] aPeaks = null;
        int aPeaklistID;
        String aPeakListParentType;
        ViewChromatogramDlg aLCMSViewChromatogramDlg = null;
        int aDataPointPeakListID = -1;
        aPeaklistID = -1;
        aPeakListParentType = null;
        boolean isToDrawOverlayChromatogram = true;
        if (theParentProfileNumber != 0) {
            int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentProfileNumber);
            PeakListDetails aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
            aRowCount = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel().getTable().getRowCount();
            aPeaks = new LcmsChromatographicPeak[aRowCount];

            aDataPointPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getDataPointPeakListForProfileID(theParentProfileNumber);
            aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(aPeakList.getName());
            aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeaklistID);

            for (int aRowIndex = 0; aRowIndex < aRowCount; aRowIndex++) {
                Vector aRowVector = (Vector) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfileModel().getRowDataVector().get(aRowIndex);
                // Column 10 of each table row holds the index of that row in the parent peak list,
                // which can differ from the table row index.
                aNewRow = ((Integer) aRowVector.get(10)).intValue();
                aPeakListRow = aPeakList.getRow(aNewRow);
                // Only the peak from the first raw data file of the peak list is taken for each
                // row.
                aPeaks[aRowIndex] = aPeakListRow.getPeak(aPeakList.getRawDataFile(0));


            }

            // The last row read in the loop is passed as the current row, together with the array
            // of all rows' peaks. With an empty table, that row stays null and aNewRow stays 0.
            aLCMSViewChromatogramDlg = new ViewChromatogramDlg(MenuBundle.getValue("LCMS_OVERLAY_VIEW_DLG_TITLE"), itsTopFrame, aPeakListRow, aPeakListParentType, aDataPointPeakListID, true, aPeaks, isToDrawOverlayChromatogram, aNewRow, aPeakList);
            int aTopFrameWidth = itsTopFrame.getSize().width;
            int aTopFrameHeight = itsTopFrame.getSize().height;
            // The dialog is sized relative to the main frame. For example, a 1600x900 frame gives
            // a 1200x775 dialog.
            aLCMSViewChromatogramDlg.setSize(new Dimension(aTopFrameWidth - 400, aTopFrameHeight - 125));

            aLCMSViewChromatogramDlg.showDlg();
        }
    }

    /**
     * This shows the adduct dialog and returns updated picking parameters only when it closes with
     * option 0. Otherwise the passed-in parameters come back unchanged.
     */
    public LcmsPeakDetectionAndPickingParameters addAdductInfoLCMSDataAnalysis(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, LcmsPeakDetectionAndPickingParameters thePeakDetectionAndPickingParameters, boolean theIsLaunchedFromLCMSDataAnalysisDlg, String theSampleName, String thePolarity, Map theAdductListMap) {
        String aHelpFileName = "";
        // A help file is attached only when the dialog is not opened from the LC-MS data analysis
        // dialog.
        if (!theIsLaunchedFromLCMSDataAnalysisDlg) {
            aHelpFileName = FileBundle.getValue("LCMS_DATA_ANALYSIS_HELP_FILE");
        }
        LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
        // The lipid parameter file is read from the data files folder under the working directory
        // each time this is called.
        String aLipidParamFileName = USER_DIR + FILE_SEPARATOR + MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("LIPID_PARAMS_FILE");
        aLipidParamXMLParser.executeParser(aLipidParamFileName);
        AddAdductInfoLCMSDataAnalysisDlg aAddAdductInfoLCMSDataAnalysisDlg = new AddAdductInfoLCMSDataAnalysisDlg(itsTopFrame, aHelpFileName, aLipidParamXMLParser, theLCMSDataAnalysisParameter, thePeakDetectionAndPickingParameters, theIsLaunchedFromLCMSDataAnalysisDlg, theSampleName, thePolarity, theAdductListMap);
        int aOption = aAddAdductInfoLCMSDataAnalysisDlg.showDlg();
        LcmsDataAnalysisParameters aLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
        LcmsPeakDetectionAndPickingParameters aPeakDetectionAndPickingParameters = thePeakDetectionAndPickingParameters;
        if (aOption == 0) {
            aAddAdductInfoLCMSDataAnalysisDlg.dispose();
            aPeakDetectionAndPickingParameters = aAddAdductInfoLCMSDataAnalysisDlg.getSearchParams();
        }
        return aPeakDetectionAndPickingParameters;
    }

    /**
     * This runs peak detection and picking (type 1) or peak alignment (any other type) on a
     * background thread, while the modal progress dialog blocks this thread until it closes. Any
     * exception is swallowed, so a failure leaves no message.
     */
    private void showLCMSDataAnalysisPeakList() {
        try {
            if (itsLCMSDataAnalysisType == 1) {
                itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"), MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
            } else {
                itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"), MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
            }
            itsSLProgressBarDlg.setSize(itsSLProgressBarDlg.getPreferredSize().width + 100, itsSLProgressBarDlg.getPreferredSize().height);

            SLPeakListDetectionDataProcessingProgressBarClass aSLPeakListDetectionDataProcessingProgressBarClass = new SLPeakListDetectionDataProcessingProgressBarClass(itsSLProgressBarDlg);
            Thread aSearched = new Thread(aSLPeakListDetectionDataProcessingProgressBarClass);
            if (itsLCMSDataAnalysisType == 1) {
                itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
            } else {
                itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
            }
            aSearched.start();
            itsSLProgressBarDlg.showSLProgressBarDlg();
            // Option 1 or 2 from the progress dialog means the run was stopped before it finished.
            // The offset and scan counters are reset here so the next run starts from zero.
            if (itsSLProgressBarDlg.getOption() == 2 || itsSLProgressBarDlg.getOption() == 1) {
                itsOffset = 0;
                itsTotalScanCount = 0;
                System.gc();
                // Stopping the worker thread abandons it mid-work without cleanup, so any
                // half-written peak data for the newest peak list has to be removed in the steps
                // below.
                aSearched.stop();
                if (itsAlignmentProcessStop) {
                    // This runs only when the alignment step is done by an external process.
                    // Destroying it ends that child, which the thread stop above does not reach.
                    itsProcess.destroy();
                }
                if (itsRansacAlignmentProcessSaving == false) {
                    // The data point file of the newest peak list is deleted unless a RANSAC
                    // alignment result is being saved. That keeps a partly built file from being
                    // left behind.
                    Utility.deletePeakDataPointFile("" + getMaxPeaklistIDNo(false));
                }
                
                // After a stop, the project tree may still need the LC-MS nodes that were
                // produced. They are loaded on a second thread behind a second progress dialog.
                // That error log is shown after loading, so the check at the end skips it in that
                // case.
                if (itsIsTreeLoadingRequiredAfterStop) {
                    SLProgressBarDlg aSMProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"), MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));

                    SLLodingPeakListDataProcessingProgressBarClass aSLLodingPeakListDataProcessingProgressBarClass = new SLLodingPeakListDataProcessingProgressBarClass(aSMProgressBarDlg);
                    Thread aSearchedLoading = new Thread(aSLLodingPeakListDataProcessingProgressBarClass);

                    aSearchedLoading.start();
                    aSMProgressBarDlg.showSLProgressBarDlg();
                    if (itsErrorProfileOrPeakList.size() > 0) {
                        showErrorLog();
                    }
                }

                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
            // The error log is shown once, either after the tree reload above or here. The
            // condition on the tree-loading flag keeps it from being shown twice.
            if (itsErrorProfileOrPeakList.size() > 0) {
                if (!itsIsTreeLoadingRequiredAfterStop) {
                    showErrorLog();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * For peak detection, this lists each profile that gave no peak list in the message log, along
     * with a loaded/selected count. For alignment, it shows a single error dialog instead.
     */
    private void showErrorLog() {
        if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
            Map aProfileNoSampleNameProfileNameMap = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getProfileNoSampleNameMap();
            List aSelectedProfileNoList = new ArrayList(aProfileNoSampleNameProfileNameMap.keySet());
            String aErrorMsg = MSGBundle.getValue("RESULTS_LOADED") + " " + itsResultLoadedProfileCount + " " + MSGBundle.getValue("OUT_OF") + " " + aSelectedProfileNoList.size() + " " + MenuBundle.getValue("SELECT_RAW_FILES_LABEL") + ")";
            aErrorMsg += "\n\n";
            StringBuffer aNoResultsFoundProfileStrngBfr = new StringBuffer();
            for (int i = 0; i < itsErrorProfileOrPeakList.size(); i++) {
                aNoResultsFoundProfileStrngBfr.append("\n").append(i + 1).append(". ").append((String) itsErrorProfileOrPeakList.get(i));
            }
            aErrorMsg += MSGBundle.getValue("NO_PEAKLIST_FOUND_FOR_PROFILES") + ":\n" + aNoResultsFoundProfileStrngBfr;
            ViewLog aViewLog = new ViewLog(itsTopFrame);
            PApplication.itsMessageDoc.clear();
            PApplication.itsMessageDoc.insertNormalMsg(aErrorMsg);
            aViewLog.showLog(false);
        } else {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAKLIST_GENERATED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * This runs the detection or alignment off the event thread and reports completion through the
     * shared progress dialog.
     */
    private class SLPeakListDetectionDataProcessingProgressBarClass implements Runnable {

        SLProgressBarDlg aSLProgressBarDlg;
        String aErrorMsg = "";

        public SLPeakListDetectionDataProcessingProgressBarClass(SLProgressBarDlg theSMProgressBarDlg) {
            aSLProgressBarDlg = theSMProgressBarDlg;
        }

        @Override
        public void run() {
            this.execute();
        }

        private void execute() {
            aSLProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));
            long aStartTime = System.currentTimeMillis();
            aErrorMsg = peakListDetectionDataProcessing(aSLProgressBarDlg);
            long aEndTime = System.currentTimeMillis();
            long aTimeTaken = (aEndTime - aStartTime);
            // Option 2 means the user stopped the run. The dialog is then left to the stop
            // handling in showLCMSDataAnalysisPeakList.
            if (aSLProgressBarDlg.getOption() == 2) {
                System.err.println("Process Stop in middle");
                return;
            }
            aSLProgressBarDlg.setProgressBarFinite();
            aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            // The "no peak list generated" message is recorded as an error, so the caller shows it
            // once the dialog closes.
            if (aErrorMsg.equals(MSGBundle.getValue("NO_PEAKLIST_GENERATED"))) {
                itsErrorProfileOrPeakList.add(aErrorMsg);
                aSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            } else if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
                aSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            } else {
                aSLProgressBarDlg.enableStopOrCloseButton();

            }

            // The reference is cleared so the dialog can be collected once it has been closed.
            aSLProgressBarDlg = null;

            System.gc();

        }

        public String getErrorString() {
            return aErrorMsg;
        }}

    /**
     * This reloads the LC-MS analysis nodes into the project tree after a stopped run. The stop
     * button is disabled here, so the reload always runs to the end.
     */
    private class SLLodingPeakListDataProcessingProgressBarClass implements Runnable {

        SLProgressBarDlg aSLProgressBarDlg;
        String aErrorMsg = "";

        public SLLodingPeakListDataProcessingProgressBarClass(SLProgressBarDlg theSLProgressBarDlg) {
            aSLProgressBarDlg = theSLProgressBarDlg;
        }

        @Override
        public void run() {
            this.execute();
        }

        private void execute() {
            aSLProgressBarDlg.disableStopOrCloseButton();
            aSLProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));
            List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();
            if (aLCMSDataAnalysisTreeNodeList != null) {
                boolean isLCMSNodeToSelect = true;
                boolean isToloadSelectedParent = false;
                // The new LC-MS node is selected without loading the selected parent. The null
                // arguments and -1 are passed as they stand.
                itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadSelectedParent, null, null, -1);
            }

            if (aSLProgressBarDlg.getOption() == 2) {
                return;
            }
            aSLProgressBarDlg.setProgressBarFinite();
            aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
                aSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }}    

    private String peakListDetectionDataProcessing(SLProgressBarDlg theSMProgressBarDlg) {
        LcmsRawData aFinalRawDataFile;
        Map aProfileNoSampleNameProfileNameMap;
        List aSelectedProfileNoList;
        LocalMaxMassGenerator aLocalMaxMassDetector;
        ExactMassGenerator aExactMassDetector;
        MZTolerance aMzTolerance;
        ChromatogramBuilder aTask;
        PeakListDetails aProcessedPeakList = null;
        boolean aIsProcessSuccessful = false;
        itsIsTreeLoadingRequiredAfterStop = false;
        itsAlignmentProcessStop = false;
        itsRansacAlignmentProcessSaving = false;
        String aErrorMsg = "";
        itsResultLoadedProfileCount = 0;
        itsErrorProfileOrPeakList = new ArrayList();
        try {
            boolean isPeakListSelected = itsLCMSDataAnalysisParameter.getIsPeakListSelected();

            aMzTolerance = new MZTolerance(itsLCMSDataAnalysisParameter.getMzTolerance(), itsLCMSDataAnalysisParameter.getPpmTolerance());
            
            if (!isPeakListSelected) {
                aProfileNoSampleNameProfileNameMap = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getProfileNoSampleNameMap();
                aSelectedProfileNoList = new ArrayList(aProfileNoSampleNameProfileNameMap.keySet());
                
                for (int k = 0; k < aSelectedProfileNoList.size(); k++) {
                    theSMProgressBarDlg.setMessage(new StringBuilder("Processing ").append(k + 1).append(" out of ").append(aSelectedProfileNoList.size()).append(" profiles...").toString());
                    List aSampleNameProfileNameList = (List) aProfileNoSampleNameProfileNameMap.get(aSelectedProfileNoList.get(k));
                    String aSelectedProfileName = aSampleNameProfileNameList.get(1).toString();
                    String aSampleName = aSampleNameProfileNameList.get(0).toString();
                    // Each selected profile gets its own raw data file. That file is closed and
                    // the temporary files are cleared at the end of every pass, so one profile's
                    // data never carries into the next.
                    aFinalRawDataFile = createRawDataFile((Integer) aSelectedProfileNoList.get(k));
                    
                    aLocalMaxMassDetector = new LocalMaxMassGenerator();
                    aExactMassDetector = new ExactMassGenerator ();
                    
                    int[] scanNumbers = aFinalRawDataFile.getScanNumbers(1);
                    int totalScans = scanNumbers.length;
                    for (int i = 0; i < totalScans; i++) {
                        LcmsScan scan = aFinalRawDataFile.getScan(scanNumbers[i]);
                        LcmsDataPoint[] mzPeaks = null;
                        
                        // Profile-mode scans are centroided by the mass detector chosen in the
                        // parameters. If the detector name matches neither menu value, mzPeaks
                        // stays null and the sort below fails. Centroid scans are used as they
                        // are.
                        if(scan.getIsProfileData()) {
                            if (itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMassDetector().equalsIgnoreCase(MenuBundle.getValue("MASS_DETECTOR_LOCAL_MAXIMA"))) {                      
                                mzPeaks = aLocalMaxMassDetector.getLocalMaxMassValues(scan.getDataPoints(), 0.0);                                      
                            } else if (itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMassDetector().equalsIgnoreCase(MenuBundle.getValue("MASS_DETECTOR_EXACT_MASS"))) {                      
                                mzPeaks = aExactMassDetector.getExactMassValues(scan.getDataPoints(), 0.0);
                            }
                        }
                        else {
                            mzPeaks = scan.getDataPoints();
                        }
                        
                        // Sorting by descending intensity is what lets the noise loop below stop
                        // at the first point under the threshold: every later point is weaker, so
                        // none of them could pass. Without this sort the break would drop points
                        // that are above the noise level.
                        Arrays.sort(mzPeaks, new DataPointSorter(SortingProperty.Intensity, SortingDirection.Descending));                                                  
                        // The set orders by m/z ascending, so the mass list is stored in m/z order
                        // no matter what order the intensity sort left the points in. Points that
                        // the comparator rates equal on m/z are kept only once.
                        TreeSet<LcmsDataPoint> aDataPointList = new TreeSet<LcmsDataPoint>(new DataPointSorter(SortingProperty.MZ, SortingDirection.Ascending));
                        
                        // Keep peaks above the noise level relative to the base peak
                        for(int j = 0; j < mzPeaks.length; j++) {
                            LcmsDataPoint aDataPoint = mzPeaks[j];
                            // The intensity is taken as a percentage of the scan's base peak. For
                            // example, a point of 500 under a base peak of 20000 gives 2.5, and it
                            // is kept only if the noise level is 2.5 or lower. A base peak
                            // intensity of zero would make this ratio infinite or NaN.
                            if (((aDataPoint.getIntensity() * 100.0) / scan.getBasePeak().getIntensity()) < itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getNoiseLevel()) {
                                break;
                            }
                            aDataPointList.add(aDataPoint);
                        }
                        mzPeaks = aDataPointList.toArray(new LcmsDataPoint [0]);
                        LcmsSimpleMassList aNewMassList = new LcmsSimpleMassList(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMassListName(), 
                                aFinalRawDataFile.getScan(i), mzPeaks);
                        scan.addMassList(aNewMassList);
                    }
                    
                    // Chromatograms are built only after every scan has its mass list added,
                    // because the builder reads the mass lists that were attached to the scans
                    // above.
                    aTask = new ChromatogramBuilder(aFinalRawDataFile, itsLCMSDataAnalysisParameter, aMzTolerance);
                    aTask.performChromatogramBuilding();
                    aProcessedPeakList = aTask.getFinalPeakList();
                    
                    if (aProcessedPeakList.getNumberOfRows() > 0) {
                        aProcessedPeakList = getProcessedPeakList(aTask.getFinalPeakList());
                    }

                    // Profiles are saved one at a time only when alignment is off. A profile that
                    // yields no rows, or any profile when alignment is on, is recorded in the
                    // error list and is not saved.
                    if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment() && aProcessedPeakList != null) {
                        if (aProcessedPeakList.getNumberOfRows() > 0) {
                            try {
                                for (int i = 0; i < aProcessedPeakList.getRawDataFiles().length; i++) {
                                    // Raw data points are dropped before saving; the peaks
                                    // themselves are written to the data point file in the steps
                                    // below.
                                    aProcessedPeakList.getRawDataFiles()[i].removeDataPoints();
                                }
                                itsResultLoadedProfileCount++;
                                // The stop and close button stays disabled while a profile is
                                // being saved. It is turned back on only if more profiles remain,
                                // so the user cannot stop the run partway through a save.
                                theSMProgressBarDlg.disableStopOrCloseButton();
                                theSMProgressBarDlg.setMessage(new StringBuilder("Saving ").append(k + 1).append(" out of ").append(aSelectedProfileNoList.size()).append(" profiles...").toString());
                               
                                int aMaxDataPointFileNo = getMaxDataPointFileNo();

                                int aPeakListNode = saveLCMSProcessedData(aProcessedPeakList, aSelectedProfileNoList.get(k).toString(), aSampleName, aSelectedProfileNoList.get(k).toString(), aMaxDataPointFileNo, false);
                                itsLCMSModule.getDataPointIDForPeakListID(aPeakListNode);
                                createDataPointFile(aPeakListNode, aProcessedPeakList);
                                createProfileWithPeakList(theSMProgressBarDlg, aProcessedPeakList, aSelectedProfileNoList.get(k).toString(), aPeakListNode, false, -1, -1, null, false,-1);
                                aIsProcessSuccessful = true;
                                // This flag marks that something was saved but the tree has not
                                // been reloaded yet. It is cleared once the tree is reloaded after
                                // the loop.
                                itsIsTreeLoadingRequiredAfterStop = true;
                                if (k != aSelectedProfileNoList.size() - 1) {
                                    theSMProgressBarDlg.enableStopOrCloseButton();
                                    theSMProgressBarDlg.enableCloseOnEndCheckBox(true);
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            itsErrorProfileOrPeakList.add(aSelectedProfileName);
                        }
                    } else {
                        itsErrorProfileOrPeakList.add(aSelectedProfileName);
                    }
                    aSampleNameProfileNameList = null;
                    aFinalRawDataFile.close();
                    Utility.removeOldTemporaryFiles();
                }

                // The tree is reloaded only if at least one profile produced output, meaning not
                // every profile ended up in the error list.
                if (itsErrorProfileOrPeakList.size() != aSelectedProfileNoList.size()) {
                    theSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
                    List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();
                    if (aLCMSDataAnalysisTreeNodeList != null) {
                        boolean isLCMSNodeToSelect = true;
                        boolean isToloadSelectedParent = false;
                        itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadSelectedParent, null, aProcessedPeakList, -1);
                        itsIsTreeLoadingRequiredAfterStop = false;
                    }
                }
                aProcessedPeakList = null;
                aSelectedProfileNoList = null;
            }
            else {
                if (!itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacAlgorithm()) {
                    // The non-RANSAC path clears the alignment output folder under the working
                    // directory first, so files left from an earlier run are not parsed as aligned
                    // data.
                    String aDirectoryPath = new StringBuilder(String.valueOf(System.getProperty("user.dir"))).append(System.getProperty("file.separator")).append(MenuBundle.getValue("OUTPUT_FOLDER_NAME")).append(System.getProperty("file.separator")).append(MenuBundle.getValue("PEAKLIST_ALIGNEMNT")).append(System.getProperty("file.separator")).toString();
                    Utility.deleteProfileDetailsFolder(aDirectoryPath);
                }

                Map aPeakListNoSampleNamePeakListNameMap = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().getPeakListNoSampleNameMap();
                List aSelectedPeakListNoList = new ArrayList(aPeakListNoSampleNamePeakListNameMap.keySet());
                List aSelectedPeakListNames = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getSelectedPeakListNameList();
                // The array is sized by the count of selected peak list names, but it is indexed
                // by the loop position over the peak list number map. The two collections must be
                // the same size and in matching order. Slots for empty peak lists stay null.
                PeakListDetails[] aAllProcessedPeakListsForRansacAligner = new PeakListDetails[aSelectedPeakListNames.size()];
                LinkedHashMap aPeaklistMap = new LinkedHashMap();
                
                for (int k = 0; k < aSelectedPeakListNoList.size(); k++) {
                    List aSampleNamePeakListNameList = (List) aPeakListNoSampleNamePeakListNameMap.get(aSelectedPeakListNoList.get(k));
                    String aSelectedPeakListName = aSampleNamePeakListNameList.get(1).toString();
                    String aSampleName = aSampleNamePeakListNameList.get(0).toString();
                    int aPeakListID = ((Integer) aSelectedPeakListNoList.get(k));
                    PeakListDetails aPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aPeakListID);
                    aProcessedPeakList = aPeakList;

                    if (aProcessedPeakList != null && aProcessedPeakList.getNumberOfRows() > 0) {
                        Map aPeakListNameSampleTypeMap = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPeakListNameAndSampleTypeMap();
                        byte aSampleType = 0;

                        // The whole map is scanned without breaking, so if more than one key
                        // matches, the last match wins. A peak list whose name is missing from the
                        // map keeps sample type 0, the same value that is treated as blank further
                        // down.
                        Iterator aSampleMapIterator = aPeakListNameSampleTypeMap.keySet().iterator();
                        while(aSampleMapIterator.hasNext()) {
                            String aPeakListName = (String)aSampleMapIterator.next();
                            if(aPeakListName.equals(aPeakList.getName())) {
                                aSampleType = (Byte)aPeakListNameSampleTypeMap.get(aPeakListName);
                            }
                        }
                        
                        // Any stream that is already open is closed before this peak list's data
                        // point file is opened. Each peak list's offsets are valid only within its
                        // own file.
                        Utility.closeDataPointStreamForReadOnly();
                        int aDataPointFileNo = itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);
                        Utility.openDataPointStreamInReadMode(new StringBuilder(String.valueOf(aPeakListID)).append(FileBundle.getValue("PEAK_DATA_POINT_FILE")).toString(), true);

                        LcmsChromatographicPeak [] aChromatographicPeaks = aProcessedPeakList.getPeaks(aProcessedPeakList.getRawDataFiles()[0]);
                        for (int j = 0; j < aChromatographicPeaks.length; j++) {
                            LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];
                            // Each peak's scan data is read from the open stream using its stored
                            // scan count and offset. This read must come before the stream is
                            // closed and before the peak list goes to alignment.
                            Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(), aPeak.getOffset());
                            aPeak.setDataPoint(aScanDataPointMap);
                            aPeak.setSampleType(aSampleType);
                        }

                        if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacAlgorithm()) {
                            aAllProcessedPeakListsForRansacAligner[k] = aProcessedPeakList;
                        }
                        else{                            
                            PeakListDetails aSortedPeaklist = exportSimplePeaklistForAlignment(aProcessedPeakList);
                            aPeaklistMap.put(aProcessedPeakList.getName(), aSortedPeaklist);
                        }
                        Utility.closeDataPointStreamForReadOnly();
                    }
                    aPeakList = null;
                    aProcessedPeakList = null;
                }
                
                Map aPeakListNameSampleTypeMap = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPeakListNameAndSampleTypeMap();
                Iterator aMapIterator = aPeakListNameSampleTypeMap.keySet().iterator();
                List aBlankTypePeakListNameList = new ArrayList();
                while(aMapIterator.hasNext()) {
                    String aPeaklistName = (String)aMapIterator.next();
                    byte aSampleType = (Byte)aPeakListNameSampleTypeMap.get(aPeaklistName);
                    // Peak lists with sample type 0 are collected as blanks. Gap filling and
                    // RANSAC alignment receive this list, so it has to be set before either of
                    // them runs.
                    if (aSampleType == 0) {
                        aBlankTypePeakListNameList.add(aPeaklistName);
                    }
                }
                itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().setBlankTypePeakListNameList(aBlankTypePeakListNameList);
                
                LinkedHashMap aParsedAlignedMap = null;
                if (!itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacAlgorithm()) {
                    // The aligned file is written first and then parsed back. The parsed rows are
                    // joined to the sorted peak lists, which are keyed by peak list name.
                    createAlignedPeakListFile(itsLCMSDataAnalysisParameter.getMzTolerance(), itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getRetentionTimeBeforeCorrection());
                    aParsedAlignedMap = parseAlignedPeaklistFile();
                    aProcessedPeakList = createAlignedPeakListObject(aParsedAlignedMap, aPeaklistMap);
                    if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling()) {
                        aProcessedPeakList = getGapFillingPeakList(aProcessedPeakList, aMzTolerance, -1, false, itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getBlankTypePeakListNameList());
                    }
                    else{
                        int aDataPointFileNo = getMaxDataPointFileNo();
                        int aMaxPeakListID = getMaxPeaklistIDNo(false);
                        createDataPointFile(aMaxPeakListID, aProcessedPeakList);
                    }
                }
                else {
                    if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsAlignByAdductRetainingCompounds()){
                        aAllProcessedPeakListsForRansacAligner = getFilteredAdductRetainingCompoundsPeakList(aAllProcessedPeakListsForRansacAligner, itsLCMSDataAnalysisParameter);
                    }
                    aProcessedPeakList = getPeaklistAfterRANSACAlignment(aAllProcessedPeakListsForRansacAligner, aMzTolerance, itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getBlankTypePeakListNameList());
                    
                    
                }

                // De-isotoping runs only on a non-empty result, and it runs before the optional
                // filters and normalization.
                if (aProcessedPeakList.getNumberOfRows() > 0) {
                    aProcessedPeakList = getDeIsotopicPeaks(aProcessedPeakList, aMzTolerance, itsLCMSDataAnalysisParameter);

                }

                // Filtering is applied only if at least one filter option is enabled.
                if (itsLCMSDataAnalysisParameter.getIsAllAdduct() || itsLCMSDataAnalysisParameter.getIsAllHigherIsotopes() || itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsAllUnalignedPeak() 
                        || itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsObservedReplicatesOfSamples()|| itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakObservedInBlank()
                        || itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakNotObservedInQcSample() || itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRemoveRowsWithSameMByZAndRt()) {
                    aProcessedPeakList = getFilteredPeakListOjectForFreshAlignedPeaklist(aProcessedPeakList);
                }
                
                // Normalization of the aligned peak list
                if (aProcessedPeakList != null && aProcessedPeakList.getNumberOfRows() > 0) {
                    theSMProgressBarDlg.setTitle(MenuBundle.getValue("NORMALIZATION_TITLE"));
                    UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass = new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(itsLCMSDataAnalysisParameter, itsTopFrame , aProcessedPeakList, true);
                    aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass.performNormalization();
                    theSMProgressBarDlg.setTitle(MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
                }
                
                // A filter step may return null. In that case the run ends here with a message and
                // nothing is saved or loaded into the tree.
                if (aProcessedPeakList == null) {
                    return MSGBundle.getValue("NO_PEAKLIST_GENERATED");
                }
                
                if (aProcessedPeakList.getNumberOfRows() > 0) {
                    try {
                        theSMProgressBarDlg.disableStopOrCloseButton();
                        
                        theSMProgressBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));
                        int aDataPointFileNo;
                        int aPeakListNode;
                        // This flag is set before saving begins, so it records that the run has
                        // reached the aligned-list save stage.
                        itsRansacAlignmentProcessSaving = true;
                        aDataPointFileNo = getMaxDataPointFileNo();
                        // The string form of the whole selected number list serves as the
                        // identifier for the combined aligned result.
                        aPeakListNode = saveLCMSProcessedData(aProcessedPeakList, aSelectedPeakListNoList.toString(), "", aSelectedPeakListNoList.toString(), aDataPointFileNo, false);
                        createProfileWithPeakList(theSMProgressBarDlg,aProcessedPeakList, aSelectedPeakListNoList.toString(),aPeakListNode , false, -1, -1, null, false, -1);

                        theSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
                        List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();
                        if (aLCMSDataAnalysisTreeNodeList != null) {
                            boolean isLCMSNodeToSelect = true;
                            boolean isToloadCompleteTree = false;
                            itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadCompleteTree, null, aProcessedPeakList, -1);
                        }
                        aIsProcessSuccessful = true;
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            
            aProcessedPeakList = null;
            // References are cleared and a collection is requested here to release the large peak
            // list data before returning.
            System.gc();
            theSMProgressBarDlg = null;
        }
        catch (Exception e) {
            aIsProcessSuccessful = false;
            e.printStackTrace();
        }
        // On every path except the null peak list case, this returns an empty string. Failures are
        // only printed, and they do not change the returned value.
        return aErrorMsg;
    }

	/**
	 * Writes each peak's scan m/z and intensity pairs to the data point file and records on each
	 * peak where its block starts. Offsets count from zero for every file, so the counters are
	 * reset before writing and again after closing.
	 */
	public void createDataPointFile(final int theDataPointFile, final PeakListDetails theProcessedPeakList) {
		itsOffset = 0;
		itsTotalScanCount = 0;
		// Closes any read-only handle first so the file can be opened for writing.
		Utility.closeDataPointStreamForReadOnly();
		Utility.openDataPointStream(theDataPointFile + FileBundle.getValue("PEAK_DATA_POINT_FILE"));
		for (int k = 0; k < theProcessedPeakList.getRawDataFiles().length; k++) {
			LcmsChromatographicPeak aChromatographicPeaks[] = theProcessedPeakList.getPeaks(theProcessedPeakList.getRawDataFiles()[k]);
			for (int j = 0; j < aChromatographicPeaks.length; j++) {
				final LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];
				if (aPeak != null) {
					itsTotalScanCount = itsTotalScanCount + aPeak.getScanNumbers().length;
					aPeak.setScanCount(aPeak.getScanNumbers().length);
					for (int i = 0; i < aPeak.getScanNumbers().length; i++) {
						final List aMzIntensityList = new ArrayList();
						LcmsDataPoint dp = aPeak.getDataPoint(aPeak.getScanNumbers()[i]);
						// A scan with no data point still gets a (-1, -1) entry. Every scan number
						// then takes exactly one entry, which the offset arithmetic below relies
						// on.
						if (dp == null) {
							aMzIntensityList.add(Double.valueOf(-1));
							aMzIntensityList.add(Double.valueOf(-1));
						} else {
							aMzIntensityList.add(Double.valueOf(aPeak.getDataPoint(aPeak.getScanNumbers()[i]).getMz()));
							aMzIntensityList.add(Double.valueOf(aPeak.getDataPoint(aPeak.getScanNumbers()[i]).getIntensity()));
						}
						Utility.writeDataPointStream(aPeak.getScanNumbers()[i], aMzIntensityList);
					}
					// The offset must be stored before it is advanced, so that it points at the
					// first entry of this peak. For example, a first peak with 3 scans gets offset
					// 0, and the next peak gets 0 + 3 * 20 = 60.
					aPeak.setOffset(itsOffset);
					// each scan entry takes 20 bytes in the data point file
					itsOffset = itsOffset + (aPeak.getScanNumbers().length * 20);
					// The pairs are already in the file at this point, so they are removed from
					// the peak.
					aPeak.removeScanMzIntensityPair();
				}
			}
		}
		Utility.closeDataPointStreamForReadOnly();
		Utility.closeDataPointStream();
		itsOffset = 0;
		itsTotalScanCount = 0;
	}
	
	
	/**
	 * Gets the ion mode for the peak list of the given raw data file.
	 * @param theRawDataFileName
	 * @return the ion mode, or 255 when the file has no adduct entry
	 */
	public int getIonModeForPeaklist(String theRawDataFileName){
		Map aAdductmap = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductListMap();
		// 255 is returned when the file has no adduct entry.
		int aionMode = 255;
		if(aAdductmap.containsKey(theRawDataFileName)){
			Map aSubMap = (Map)aAdductmap.get(theRawDataFileName);
			// Only the first key of the per-file adduct map is used as the ion mode.
			aionMode = (Integer)aSubMap.keySet().toArray()[0];
		}else{
			aionMode = 255;
		}
		return aionMode;
	}

	/**
	 * Creates a profile node from the peak list and saves its retention-time children. This
	 * returns -1 if an exception occurs before a profile number is assigned. Exceptions are
	 * printed rather than thrown, so the detail streams are still closed.
	 */
	public int createProfileWithPeakList(final SLProgressBarDlg theSMProgressBarDlg,
			final PeakListDetails thePeakList, final String theParentPeakListOrProfileNumber,
			final int thePeakListNodeNo, final boolean isForFilterPeakList, final int theParentProfileNumber,
			final int theParentPeakListNodeNumber, final Map theRelatedRowIndexMap,
			final boolean isFillGapOptionSelected, final int theSelectedProfileNo) {
		final String aPeakListName = itsLCMSModule.getPeakListName(thePeakListNodeNo);
		thePeakList.setName(aPeakListName);
		int aProfileNodeNo = -1;
		try {
			// With alignment, MSMS profile numbers are collected per peak list name. Without it, a
			// single list is used. Both are cleared to null when saving finishes.
			if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				itsPeakListNameMSMSProfileNoListMap = new LinkedHashMap();
			} else {
				itsMSMSProfileNoList = new ArrayList();
			}
			ProfileParameters aDefaultParam = new ProfileParameters();
			aDefaultParam.setMsLevel(1);			
			if(itsLCMSDataAnalysisParameter.getIsPeakAlignment()){
				aDefaultParam.setIonMode(itsLCMSDataAnalysisParameter.getIonMode());
			}
			else{
				/* Getting the ionmode for peaklist */
				int aionMode=getIonModeForPeaklist(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName());
				aDefaultParam.setIonMode(aionMode);
			}
			itsMaxNodeValue = -1;

			// With fill-gap selected, no new node is created and the caller's profile number is
			// reused.
			if (!isFillGapOptionSelected) {
				aProfileNodeNo = getNewProfileSearchNodeNo(aPeakListName, aDefaultParam, 0, true, aPeakListName,
						itsMaxNodeValue);
				itsLCMSModule.updateLCMSDataAnalysisPeakTableForProfileInformation(thePeakListNodeNo, aProfileNodeNo);
			} else {
				aProfileNodeNo = theSelectedProfileNo;
			}
			Map aFilterProfileDetailMap = null;
			int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentPeakListNodeNumber);
			String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aParentPeakListID);  
			
			if (isForFilterPeakList)
				aFilterProfileDetailMap = getFilterProfileDetailMap(thePeakList, theParentPeakListNodeNumber,
						aProfileNodeNo ,aPeakListParentType, theRelatedRowIndexMap);
			if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().setSelectedPeaklistId(thePeakListNodeNo);
			}
			// The search parameters are stored before the details stream for this profile is
			// opened.
			itsLCMSModule.addLCMSProfileSearchParam(aProfileNodeNo, itsLCMSDataAnalysisParameter);
			Utility.openLCMSProfileDetailsStream((new StringBuilder()).append(aProfileNodeNo).toString(), itsLCMSDataAnalysisParameter.getIsPeakAlignment());
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			if (!isForFilterPeakList) {
				
				saveChildRTNode_With_Iterative_RT(theSMProgressBarDlg, thePeakList, aProfileNodeNo, aPeakListName,
						theParentPeakListOrProfileNumber, thePeakListNodeNo,isFillGapOptionSelected);
			} else {
				
					saveChildRTNodeForFilterPeakList(thePeakList, aFilterProfileDetailMap, aProfileNodeNo,
							aPeakListName,
							theParentPeakListOrProfileNumber, thePeakListNodeNo, theParentProfileNumber,
							theParentPeakListNodeNumber);
			}
			itsPeakListNameMSMSProfileNoListMap = null;
			itsMSMSProfileNoList = null;
		} catch (Exception e) {
			e.printStackTrace();
		}		
		Utility.closeLCMSProfileDetailsStream(itsLCMSDataAnalysisParameter.getIsPeakAlignment());
		Utility.closeAllStreams();
		return aProfileNodeNo;
	}
	
	/**
	 * Builds a map from each CID profile number to a list laid out as [profile details, scan
	 * details, map of child profile number to its own detail list]. For a peak list parent, all
	 * raw files of a row are examined. For other parents, only the first raw file is used.
	 */
	private Map getFilterProfileDetailMap(PeakListDetails theFilterAlignedPeakList, int theParentPeakListNodeNumber,
			int thProfileNodeNo,String thePeakListParentType,Map theRelatedRowIndexMap) {
		Map aFilterProfileDetailMap = new LinkedHashMap();
		int aParentProfile = 0;
		try{
		int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentPeakListNodeNumber);
		
		String aParentPeakListName = itsLCMSModule.getPeakListName(aParentPeakListID);
		PeakListDetails aParentPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aParentPeakListID);
		String aPeakListFolderName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
				.getProfileNoByProfileName(aParentPeakListName.trim(), 17) +"";
		List aProfileNoList = new ArrayList();
		HashMap aCID_MSMS_Map = new HashMap();
		List<Integer> aCIDNOList = new ArrayList<Integer>();
		// collect the CID numbers and the MSMS child profiles of each CID
		for (int i = 0; i < theFilterAlignedPeakList.getNumberOfRows(); i++) {
			PeakListRowDetails peakListRow = theFilterAlignedPeakList.getRow(i);
			if(thePeakListParentType.equals("PeakListType")){
			for (int j = 0; j < theFilterAlignedPeakList.getRawDataFiles().length; j++) {
				LcmsChromatographicPeak peak = peakListRow.getPeak(theFilterAlignedPeakList.getRawDataFiles()[j]);
				if (peak != null) {
					aCIDNOList.add(peak.getCidValue());
					// A CID's child list is put into the map only when the peak has matched MSMS
					// files. A CID without such files is left out of aCID_MSMS_Map, even though it
					// is in aCIDNOList.
					List<Integer> aChildProfileNoList = (List<Integer>) aCID_MSMS_Map.get(peak.getCidValue());
					if (aChildProfileNoList == null) {
						aChildProfileNoList = new ArrayList<Integer>();
					}
					if (peak.getMatchedMsmsDataFileCount() > 0) {
						aChildProfileNoList.addAll(peak.getChildProfileNoList());
						aCID_MSMS_Map.put(peak.getCidValue(), aChildProfileNoList);
					}
				}
			}
			}else {
				LcmsChromatographicPeak peak = peakListRow.getPeak(theFilterAlignedPeakList.getRawDataFiles()[0]);
				if(peak!=null){
					aCIDNOList.add(peak.getCidValue());
					List<Integer> aChildProfileNoList = (List<Integer>) aCID_MSMS_Map.get(peak.getCidValue());
					if (aChildProfileNoList == null) {
						aChildProfileNoList = new ArrayList<Integer>();
					}
					if (peak.getMatchedMsmsDataFileCount() > 0) {
						aChildProfileNoList.addAll(peak.getChildProfileNoList());
						aCID_MSMS_Map.put(peak.getCidValue(), aChildProfileNoList);
					}
				}
			}
			}

		HashMap<Integer, Integer> aCID_ProfileNo_Map = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
				.getProfileNoForCID(theParentPeakListNodeNumber, aCIDNOList);
		List<Integer> aTempProfileNoList = new ArrayList<Integer>();
		Iterator<Integer> aItr = aCID_ProfileNo_Map.keySet().iterator();
		while (aItr.hasNext()) {
			aTempProfileNoList.add(aItr.next());
		}
		aTempProfileNoList.clear();
		aTempProfileNoList = null;
		
		// for each CID, the base files of the parent row that are missing from the filtered row
		Map<Integer,List> aCIDNoAndBaseFileNotToAddedNameListMap =new HashMap<Integer,List>();
		for (int i = 0; i < aParentPeakList.getNumberOfRows(); i++) {
			PeakListRowDetails aParentPeakListRow = aParentPeakList.getRow(i);
			int aParentRowIndex = ((LcmsPeakListRowDetails) aParentPeakListRow).getParentRowIndex();		
			if(thePeakListParentType.equals("PeakListType")){
				for (int aIndex = 0; aIndex < theFilterAlignedPeakList.getNumberOfRows(); aIndex++) {
					PeakListRowDetails aFilteredPeakListRow= theFilterAlignedPeakList.getRow(aIndex);
					int aFilteredRowIndex = ((LcmsPeakListRowDetails) aFilteredPeakListRow).getParentRowIndex();
					if(((LcmsPeakListRowDetails) aFilteredPeakListRow).getCidValue() ==((LcmsPeakListRowDetails) aParentPeakListRow).getCidValue()){
						List aBaseFileNameList =new ArrayList();
						List aBaseFileNotToBeAdded =new ArrayList();
						for(LcmsRawData aBaseFile : aFilteredPeakListRow.getRawDataFiles()){
							aBaseFileNameList.add(aBaseFile.getDataFileName());
						}
						for(int j=0;j<aParentPeakListRow.getRawDataFiles().length;j++){
							if(!aBaseFileNameList.contains(aParentPeakListRow.getRawDataFiles()[j].getDataFileName())){
								aBaseFileNotToBeAdded.add(aParentPeakListRow.getRawDataFiles()[j].getDataFileName());
							}
						}
						aCIDNoAndBaseFileNotToAddedNameListMap.put(((LcmsPeakListRowDetails) aFilteredPeakListRow).getCidValue(), aBaseFileNotToBeAdded);
					}
				}
			}
		}
		
		for (int i = 0; i < theFilterAlignedPeakList.getNumberOfRows(); i++) {
			PeakListRowDetails peakListRow = theFilterAlignedPeakList.getRow(i);
			int aParentRowIndex = ((LcmsPeakListRowDetails) peakListRow).getParentRowIndex();
			List aProfileDetailSacnDetailList = null;
			 int aCIDProfileNo =0;

			if(thePeakListParentType.equals("PeakListType")){
			for (int j = 0; j < theFilterAlignedPeakList.getRawDataFiles().length; j++) {
				LcmsChromatographicPeak peak = peakListRow.getPeak(theFilterAlignedPeakList.getRawDataFiles()[j]);
				if (peak != null) {
					aCIDProfileNo =  aCID_ProfileNo_Map.get(peak.getCidValue());
					aProfileDetailSacnDetailList = new ArrayList();
					
					List aBaseFileNotToAddNameList = aCIDNoAndBaseFileNotToAddedNameListMap.get(peak.getCidValue());
					
					 List aChildProfileDetailSacnDetailList1 = getProfileDetailSacnDetailList(aCIDProfileNo,
								aPeakListFolderName, aParentRowIndex, false);
						
					// Element 0 holds the profile details and element 1 holds the scan details.
					ProfileDetailsData aCIDProfileDetailts = (ProfileDetailsData)aChildProfileDetailSacnDetailList1.get(0);
					List aFinalMzListToAdd =new ArrayList();
					List aFinalAverageItensityListToAdd =new ArrayList();
					List aFinalAverageChargeStateListToAdd =new ArrayList();
					List FinalNoOfHitsListToAdd =new ArrayList();
					List IonTypeListToAdd =new ArrayList();
					List CEFAdductListToAdd =new ArrayList();
					List RetentionTimeListToAdd =new ArrayList();
					List MatchedMSMSDataFileCountListToAdd =new ArrayList();
					List IsotopeLabelListToAdd =new ArrayList();
					List BaseFileNameListToAdd =new ArrayList();
					List RowIndexListToAdd =new ArrayList();
					// keep only the entries whose base file is still present in the filtered row
					for(int aIndex=0;aIndex< aCIDProfileDetailts.getMzList().size();aIndex++){
						if(aBaseFileNotToAddNameList!=null && aBaseFileNotToAddNameList.size()>0){
						List aBaseFileNameList = aCIDProfileDetailts.getBaseFileNameList();
						if(!aBaseFileNotToAddNameList.contains(aBaseFileNameList.get(aIndex))){
							aFinalMzListToAdd.add(aCIDProfileDetailts.getMzList().get(aIndex));
							aFinalAverageItensityListToAdd.add(aCIDProfileDetailts.getIntensityList().get(aIndex));
							aFinalAverageChargeStateListToAdd.add(aCIDProfileDetailts.getChargeList().get(aIndex));
							FinalNoOfHitsListToAdd.add(aCIDProfileDetailts.getNumberOfHitsList().get(aIndex));
							IonTypeListToAdd.add(aCIDProfileDetailts.getIonTypeList().get(aIndex));
							CEFAdductListToAdd.add(aCIDProfileDetailts.getCefAdductList().get(aIndex));
							RetentionTimeListToAdd.add(aCIDProfileDetailts.getRetentionTimeList().get(aIndex));
							MatchedMSMSDataFileCountListToAdd.add(aCIDProfileDetailts.getMatchedMsmsDataFileCountList().get(aIndex));
							IsotopeLabelListToAdd.add(aCIDProfileDetailts.getIsotopeLabelList().get(aIndex));
							BaseFileNameListToAdd.add(aCIDProfileDetailts.getBaseFileNameList().get(aIndex));
							RowIndexListToAdd.add(aCIDProfileDetailts.getRowIndexList().get(aIndex));
						}
						}
					}
					// A rebuilt details object is used only when some base files are excluded.
					// Otherwise the stored list is used as it is.
					if(aBaseFileNotToAddNameList!=null && aBaseFileNotToAddNameList.size()>0){
						ProfileDetailsData aProfileDetails=new ProfileDetailsData();
						aProfileDetails.setMzList(aFinalMzListToAdd);
						aProfileDetails.setIntensityList(aFinalAverageItensityListToAdd);
						aProfileDetails.setChargeList(aFinalAverageChargeStateListToAdd);
						aProfileDetails.setNumberOfHitsList(FinalNoOfHitsListToAdd);
						aProfileDetails.setIonTypeList(IonTypeListToAdd);
						aProfileDetails.setCefAdductList(CEFAdductListToAdd);
						aProfileDetails.setRetentionTimeList(RetentionTimeListToAdd);
						aProfileDetails.setMatchedMsmsDataFileCountList(MatchedMSMSDataFileCountListToAdd);
						aProfileDetails.setIsotopeLabelList(IsotopeLabelListToAdd);
						aProfileDetails.setBaseFileNameList(BaseFileNameListToAdd);
						aProfileDetails.setRowIndexList(RowIndexListToAdd);
						aProfileDetailSacnDetailList.add(aProfileDetails);
						aProfileDetailSacnDetailList.add(aChildProfileDetailSacnDetailList1.get(1));
						
					}else{
						aProfileDetailSacnDetailList = aChildProfileDetailSacnDetailList1;
					}

					if (aProfileDetailSacnDetailList != null) {
						List aChildList = (List) aCID_MSMS_Map.get(peak.getCidValue());
						if (aChildList != null && aChildList.size() > 0) {
							// get the MSMS parent profile no and add its child profiles too
							int aMSMSParentProfileNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
									.getParentProfileNo((Integer) aChildList.get(aChildList.size() - 1));
							List aMSMSChildProfileNoListToBeAdded = ((MSProfileModule) itsTopFrame.getProfileManager()
									.getProfileModule()).getChildProfileNoList(aMSMSParentProfileNo);
							if (aMSMSChildProfileNoListToBeAdded != null && aMSMSChildProfileNoListToBeAdded.size() > 0) {
								aChildList.addAll(aMSMSChildProfileNoListToBeAdded);
							}
							Map aFilterChildProfileDetailMap = new LinkedHashMap();
							for (int k = 0; k < aChildList.size(); k++) {
								int aChildProfileNo = (Integer) aChildList.get(k);
								List aChildProfileDetailSacnDetailList = getProfileDetailSacnDetailList(aChildProfileNo,
										aPeakListFolderName, aParentRowIndex, false);

								aFilterChildProfileDetailMap.put(aChildProfileNo, aChildProfileDetailSacnDetailList);
							}
							aProfileDetailSacnDetailList.add(aFilterChildProfileDetailMap);
						} else {
							// An empty map keeps the list at three elements even when there are no
							// children.
							aProfileDetailSacnDetailList.add(new HashMap());
						}
						aFilterProfileDetailMap.put(aCIDProfileNo, aProfileDetailSacnDetailList);
					}
					// Only the first raw file with a peak is used for each row.
					break;
				}
			}
			}else {
				LcmsChromatographicPeak peak = peakListRow.getPeak(theFilterAlignedPeakList.getRawDataFiles()[0]);
				if(peak!=null){
					aCIDProfileNo =  aCID_ProfileNo_Map.get(peak.getCidValue());
					// aProfileNoList makes sure each CID or child profile is loaded only once
					// across all rows.
					if(!aProfileNoList.contains(aCIDProfileNo)){
						aProfileNoList.add(aCIDProfileNo);
						 aProfileDetailSacnDetailList = getFilteredCIDPeakListObject(aCIDProfileNo,
								theFilterAlignedPeakList, peak.getCidValue(), theRelatedRowIndexMap , thePeakListParentType);
						 // Child profiles are attached only if the filtered details still contain
						 // the M+0 isotope entry.
						 boolean aIsBaseIndexExist = ((ProfileDetailsData) aProfileDetailSacnDetailList.get(0)).getIsotopeLabelList().contains("M+0");
						if (aProfileDetailSacnDetailList != null) {
							List aChildList = (List) aCID_MSMS_Map.get(peak.getCidValue());
							if (aChildList != null && aChildList.size() > 0 && aIsBaseIndexExist) {
								Map aFilterChildProfileDetailMap = new LinkedHashMap();
								for (int k = 0; k < aChildList.size(); k++) {
									int aChildProfileNo = (Integer) aChildList.get(k);
									if(!aProfileNoList.contains(aChildProfileNo)){
										aProfileNoList.add(aChildProfileNo);
									List aChildProfileDetailSacnDetailList = getProfileDetailSacnDetailList(aChildProfileNo,
											aPeakListFolderName, aParentRowIndex, false);
									aFilterChildProfileDetailMap.put(aChildProfileNo, aChildProfileDetailSacnDetailList);
									}
								}
								aProfileDetailSacnDetailList.add(aFilterChildProfileDetailMap);
							} else {
								aProfileDetailSacnDetailList.add(new HashMap());								
							}
							aFilterProfileDetailMap.put(aCIDProfileNo, aProfileDetailSacnDetailList);
						}
					}
				}
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		return aFilterProfileDetailMap;
	}

  /**
   * Returns an empty list when the profile details or scan details cannot be read or an exception
   * occurs, otherwise the details and the bytes to read in that order.
   */
  private List getProfileDetailSacnDetailList(int theProfileNo,
      String aPeakListFolderName, int theParentRowIndex,
      boolean isForGapFillingProcess) {
    ScanDetails scanDetailsL = null;
    ProfileDetailsData aProfileDetails = null;
    List aProfileDetailSacnDetailList = new ArrayList();
    try {

      // The alignment flag is set before reading because the shared Utility reads depend on it,
      // and set again afterwards so the value holds after the reads.
      Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter
          .getIsPeakAlignment();
      aProfileDetails = Utility.readLCMSProfileDetails(theProfileNo,
          String.valueOf(aPeakListFolderName));
      scanDetailsL = Utility.getProfileScanDetailsObj(theProfileNo,
          itsLCMSDataAnalysisParameter.getIsPeakAlignment(), true);

      Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter
          .getIsPeakAlignment();

      if (aProfileDetails != null && scanDetailsL != null) {
        List aParentRowIndex = new ArrayList();
        // Outside gap filling every m/z entry is tagged with the same parent row index, one per
        // entry; for gap filling the row index list is left as it was read.
        if (!isForGapFillingProcess) {
          for (int i = 0; i < aProfileDetails.getMzList().size(); i++)
            aParentRowIndex.add(theParentRowIndex);
          aProfileDetails
              .setRowIndexList(aParentRowIndex);
        }
        aProfileDetailSacnDetailList.add(aProfileDetails);// Profile
                                    // Details
                                    // object
        aProfileDetailSacnDetailList.add(scanDetailsL
            .getProfileDetailsBytesToRead());
      }
      scanDetailsL = null;
      aProfileDetails = null;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return aProfileDetailSacnDetailList;
  }

  /**
   * Copies the filtered CID profiles and their MSMS child profiles under the
   * peak list node, remaps the child profile numbers of the peaks and saves
   * the peak list.
   */
  private void saveChildRTNodeForFilterPeakList(
      PeakListDetails thePeakList,
      Map theFilterProfileDetailMap,
      int theParent_Profile_PeakNode,
      String thePeakListName,
      String theParentPeakListOrProfileNumber,
      int thePeakListNodeNo,
      int theParentProfileNumber,
      int theParentPeakListNodeNumber) {
    ProfileDetailsData aProfileDetails = null;
    String aPeakListName = "";
    try {

      aPeakListName = itsLCMSModule
          .getPeakListName(thePeakListNodeNo);

      Map aProfileNumberFromAndToMap = new HashMap();

      Iterator aFilterProfileDetailMapIterator = theFilterProfileDetailMap
          .keySet().iterator();

      // Copies are numbered upward from the current last profile number; every CID copy and every
      // MSMS child copy takes the next number, so a CID with two children uses three consecutive
      // numbers.
      int aMaxNodeNo = ((MSProfileModule) itsTopFrame
          .getProfileManager().getProfileModule()).lastProfileNo();

      while (aFilterProfileDetailMapIterator.hasNext()) {
        aMaxNodeNo++;

        int aCIDProfileNo = (int) aFilterProfileDetailMapIterator
            .next();

        List aProfileDetailSacnDetailList = (List) theFilterProfileDetailMap
            .get(aCIDProfileNo);

        // Remember the CID copy's number before the child loop advances aMaxNodeNo, because the
        // child copies are placed under this CID copy.
        int aParentCIDProfileNo = aMaxNodeNo;

        ((MSProfileModule) itsTopFrame.getProfileManager()
            .getProfileModule())
            .copyCIDProfileForFilterPeaklistLCMSDataAnalysis(
                aCIDProfileNo, aMaxNodeNo, theParent_Profile_PeakNode,
                aPeakListName, 17,
                MenuBundle.getValue("LCMS_PEAK_LIST"));

        // update isPeakAlignment in utility object
        Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter
            .getIsPeakAlignment();

        aProfileDetails = (ProfileDetailsData) aProfileDetailSacnDetailList
            .get(0);

        int aProfileDetailsBytesToRead = (int) aProfileDetailSacnDetailList
            .get(1);
        // The CID copy is written with level 1 and the MSMS children with level 2.
        Utility.writeLCMSProfileDetailsFile(aMaxNodeNo, aProfileDetails,
            1, aProfileDetailsBytesToRead);

        // Each value list holds the profile details at index 0, the bytes to read at index 1 and
        // the MSMS child map at index 2; the child lists hold only the first two entries.
        Map aMSMSChildMap = (Map) aProfileDetailSacnDetailList.get(2);
        if (aMSMSChildMap != null && aMSMSChildMap.size() > 0) {

          Iterator aFilterChildProfileDetailMapIterator = aMSMSChildMap
              .keySet().iterator();

          while (aFilterChildProfileDetailMapIterator.hasNext()) {
            int aChildMSMProfileNo = (int) aFilterChildProfileDetailMapIterator
                .next();
            List aChildProfileDetailSacnDetailList = (List) aMSMSChildMap
                .get(aChildMSMProfileNo);
            aMaxNodeNo++;

            // Record old child number to new copy number so the peaks can be pointed at the copies
            // further down.
            aProfileNumberFromAndToMap.put(aChildMSMProfileNo, aMaxNodeNo);

            ((MSProfileModule) itsTopFrame.getProfileManager()
                .getProfileModule())
                .copyCIDProfileForFilterPeaklistLCMSDataAnalysis(
                    aChildMSMProfileNo, aMaxNodeNo, aParentCIDProfileNo,
                    aPeakListName, 17,
                    MenuBundle.getValue("LCMS_PEAK_LIST"));

            // update isPeakAlignment in utility object
            Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter
                .getIsPeakAlignment();

            aProfileDetails = (ProfileDetailsData) aChildProfileDetailSacnDetailList
                .get(0);

            aProfileDetailsBytesToRead = (int) aChildProfileDetailSacnDetailList
                .get(1);
            Utility.writeLCMSProfileDetailsFile(aMaxNodeNo,
                aProfileDetails, 2, aProfileDetailsBytesToRead);
          }
        }
      }

      // The caller's map is emptied here, so it cannot be reused after this call.
      theFilterProfileDetailMap.clear();

      // replace the child profile numbers of each peak with those of the copies
      for (int i = 0; i < thePeakList.getNumberOfRows(); i++) {
        PeakListRowDetails aPeakListRow = thePeakList.getRow(i);

        for (LcmsChromatographicPeak aPeak : aPeakListRow.getPeaks()) {

          if (aPeak != null) {

            List aChildProfileList = aPeak
                .getChildProfileNoList();

            List aUpdatedChildProfileList = new ArrayList();

            if (aChildProfileList != null && aChildProfileList.size() > 0) {

              for (int j = 0; j < aChildProfileList.size(); j++) {
                // Child numbers with no copy are dropped, so a peak can end up with a shorter or
                // empty list.
                if (aProfileNumberFromAndToMap
                    .containsKey(aChildProfileList.get(j))) {

                  aUpdatedChildProfileList.add(aProfileNumberFromAndToMap
                      .get(aChildProfileList.get(j)));
                }
              }

              aPeak.setChildProfileNoList(aUpdatedChildProfileList);
            }
          }
        }
      }
      // update No of Msms corresponds to each row from filter peak list to
      // its corresponding profile
      if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
        try {
          int aProfileID = itsLCMSModule
              .getCorrespondingProfileIDForPeakList(
                  thePeakListNodeNo);

          // Only every profile number is assigned in the loop; -1 is never used.
          int aProfileNo = -1;

          List aChildProfileNoList = ((MSProfileModule) itsTopFrame
              .getProfileManager().getProfileModule())
              .getChildProfileNoList(aProfileID);

          if (aChildProfileNoList.size() > 0) {

            Map aProfileNoProfileNameMap = ((MSProfileModule) itsTopFrame
                .getProfileManager().getProfileModule())
                .getProfileNameParentNameForProfileNoMap(aChildProfileNoList);

            // Keyed by CID value, so when two profiles share a CID the later one's child count
            // wins.
            Map aCIDAndChildCountMap = new TreeMap();

            if (aProfileNoProfileNameMap.size() > 0) {
              String aProfileName = "";

              Iterator aIt = aProfileNoProfileNameMap.keySet().iterator();

              int aCID = -1;

              int aChildCount = -1;

              while (aIt.hasNext()) {
                aProfileNo = (int) aIt.next();

                aProfileName = (String) ((List) aProfileNoProfileNameMap
                    .get(aProfileNo)).get(0);

                // The CID value is the text between the CID label prefix and the at-sign label in
                // the profile name; a name without that label gives indexOf of -1, the substring
                // call throws, and the empty catch below skips the whole count update.
                aCID = Integer
                    .parseInt(
                        aProfileName.substring(
                            MenuBundle.getValue("CID_LBL").length(),
                            aProfileName.indexOf(MenuBundle
                                .getValue("AT_THE_RATE_LBL"))));

                aChildCount = ((MSProfileModule) itsTopFrame
                    .getProfileManager().getProfileModule())
                    .getChildProfileNoList(aProfileNo).size();

                aCIDAndChildCountMap.put(aCID, aChildCount);
              }

              PeakListRowDetails aPeakListRow = null;
              for (int i = 0; i < thePeakList.getNumberOfRows(); i++) {

                aPeakListRow = thePeakList.getRow(i);

                // Rows whose CID has no matching profile keep their existing MSMS count.
                if (aCIDAndChildCountMap.get(aPeakListRow
                    .getCidValue()) != null) {
                  aPeakListRow
                      .setNoOfMsmsCorrespondsToMaxIntensity((int) aCIDAndChildCountMap
                          .get(aPeakListRow.getCidValue()));
                }
              }
            }
          }
        } catch (Exception e) {
        }
      }

      // Saved whether or not the alignment count update succeeded.
      itsLCMSModule.addLCMSDataAnalysisPeakListObject(
          thePeakListNodeNo, thePeakList);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

	/**
	 * This method saves the CID based profiles under the parent profile.
	 */
	private void saveChildRTNode_With_Iterative_RT(SLProgressBarDlg theSMProgressBarDlg,
			PeakListDetails thePeakList, int theParent_Profile_PeakNode, String thePeakListName,
			String theParentPeakListOrProfileNumber, final int thePeakListNodeNo,
			final boolean isFillGapOptionSelected) {
		int aRTProfileNodeNo = -1;
		ArrayList<Integer> aRTRangeList = null;
		String theMessage = theSMProgressBarDlg.getMessage();
		// Without CID numbers nothing is created and the method returns without touching the peak
		// list.
		if (thePeakList.getMaxCidNumber() > 0) {
			itsPeakListMZIndex = 0;
			Map aMSMSRetentionTimeAndProfileNoPreMZListMap = null;
			PeakListDetails aFinalPeakList = null;
			int aFinalPeakId = 1;
			try {
				aFinalPeakList = new LcmsPeakListDetails("" + thePeakList, thePeakList.getRawDataFiles());
				String aFileName = "";
				if ((!(itsLCMSDataAnalysisParameter.getIsPeakAlignment()))) {
					aMSMSRetentionTimeAndProfileNoPreMZListMap = ((MSProfileModule) itsTopFrame.getProfileManager()
							.getProfileModule()).getMSMSRetentionTimeAndProfileNoPreMZListMap(Integer
							.parseInt(theParentPeakListOrProfileNumber));
				}
			} catch (Exception theException) {
				// If the MS/MS lookup fails, an empty map is used so that matching can continue
				// with no retention time candidates.
				aMSMSRetentionTimeAndProfileNoPreMZListMap = new TreeMap<Float, List<Integer>>();
				theException.printStackTrace();
			}
			String aParentName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
					.getProfileName(theParent_Profile_PeakNode);
			PeakListRowDetails[] sortedPeaks = thePeakList.getRows();
			LcmsRawData dataFile = thePeakList.getRawDataFile(0);

			// To deisotope the peaks for CID > 0

			List aCIDValueRemovedList = new ArrayList();
			if (!(itsLCMSDataAnalysisParameter.getIsPeakAlignment())) {// i.e.
																		// only
																		// for
																		// NON
																		// RT
																		// Alignment
				/** aSameGroupCIDValueMap- Map value */
				Map<Integer, Integer> aSameGroupCIDValueMap = new LinkedHashMap<Integer, Integer>();
				List aDuplicateCIDValue = new ArrayList();// This list will
															// contain those
															// CID values
															// which are already
															// present in the
															// aSameGroupCIDValueMap
															// as key.
				Set aDisJointPeakRowParentChildList = new TreeSet();
				// Step - 1 (Sorting different peaks having Same MZ Value before
				// 1st CID Value)
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.MZ, SortingDirection.Ascending));
				// Java's Arrays.sort on objects is stable, so sorting by MZ and then by RT leaves
				// rows ordered by RT with ties broken by ascending MZ. The parent row indexes read
				// below are taken against this RT order, so the two sorts must stay in this
				// sequence.
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.RT, SortingDirection.Ascending));
				// Map of adduct lists, keyed by raw data file name
				Map aAdductListmap = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters()
						.getAdductListMap();

				// Step-2: Create aSameGroupCIDValueMap with all childRowParentRow
				// relations
				if (aAdductListmap.containsKey(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST)
						.getDataFileName())) {
					for (int m = 1; m <= thePeakList.getMaxCidNumber(); m++) {// start
																				// CID
																				// from
																				// 1
																				// till
																				// Max
																				// CID
						for (int k = 0; k < sortedPeaks.length; k++) {// for
																		// duplicate
																		// CID
																		// find
																		// the
																		// alternative
																		// row
																		// index
																		// from
																		// parentRowIndexforAdduct
							PeakListRowDetails peakListRow = sortedPeaks[k];
							if (peakListRow != null) {
								for (int i = 0; i < thePeakList.getRawDataFiles().length; i++) {

									LcmsChromatographicPeak peak = peakListRow
											.getPeak(thePeakList.getRawDataFiles()[i]);
									if (peak != null) {
										if (peak.getCidValue() == m) {
											if (((LcmsPeakListRowDetails) peakListRow).getParentRowIndexForAdductAfterRtSort() >= 0) {
												PeakListRowDetails peakListRow_NEW = null;
												if (((LcmsPeakListRowDetails) peakListRow).getParentRowIndexForAdductAfterRtSort() < sortedPeaks.length) {
													peakListRow_NEW = sortedPeaks[((LcmsPeakListRowDetails) peakListRow).getParentRowIndexForAdductAfterRtSort()];
												} else {
													continue;
												}
												/* Check for DUPLICATE CID VALUE */
												if (!(aSameGroupCIDValueMap.containsKey(peak.getCidValue()))) {
													aSameGroupCIDValueMap.put(peak.getCidValue(), peakListRow_NEW
															.getPeak(thePeakList.getRawDataFiles()[i]).getCidValue());// getCidValue:
																														// child,
																														// value
																														// :parent
												} else {
													aDuplicateCIDValue.add(peak.getCidValue());
												}
											}
										}

									}

								}
							}
						}
					}
				}
				// Step 3: Update the aSameGroupCIDValueMap to represent the
				// Parent Node of each Child.
				Set aSameGroupCIDValueMapKeySet = aSameGroupCIDValueMap.keySet();
				Iterator iter = aSameGroupCIDValueMapKeySet.iterator();
				while (iter.hasNext()) {
					Integer aChild = (Integer) iter.next();
					// Collapses chains such as 5 -> 3 -> 1 so that every child CID maps straight
					// to its root. Only values are replaced while iterating the key set, which a
					// LinkedHashMap allows without a concurrent-modification error.
					int aParent = getRootParentRecursively(aChild, aSameGroupCIDValueMap);
					aSameGroupCIDValueMap.put(aChild, aParent);
				}

				// Step4 : Update the sorted Rows with Actual CID (as per
				// CIDValue map) 
				if (aSameGroupCIDValueMap.size() > 0) {
					for (int k = 0; k < sortedPeaks.length; k++) {
						PeakListRowDetails peakListRow = sortedPeaks[k];
						if (peakListRow != null) {
							if (aSameGroupCIDValueMap.containsKey(peakListRow.getPeak(dataFile).getCidValue())) {
								// Records the CID before it is overwritten. The CID loop below
								// uses this list to skip CID numbers that were merged into a
								// parent and no longer occur in any row.
								aCIDValueRemovedList.add(sortedPeaks[k].getPeak(dataFile).getCidValue());
								// The row CID and the peak CID are both remapped. The row lookup
								// uses the row's own CID, which can be absent from the map, and
								// the map then yields null.
								sortedPeaks[k].setCidValue(aSameGroupCIDValueMap.get(peakListRow.getCidValue()));
								sortedPeaks[k].getPeak(dataFile).setCidValue(
										aSameGroupCIDValueMap.get(peakListRow.getPeak(dataFile).getCidValue()));
							}
						}
					}
				}

				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.MZ, SortingDirection.Ascending));
				// Repeats the MZ-then-RT stable sort after the CIDs are remapped, so the
				// deisotoping pass sees the same ordering convention as the parent indexes.
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.RT, SortingDirection.Ascending));

				int aIndex = -1;
				/**
				 * Remove the higher isotope peaks when deisotoping is enabled
				 * and keep the remaining rows in a new peak list.
				 */
				int aPeakId = 1;
				PeakListDetails deisotopedPeakList = new LcmsPeakListDetails("" + thePeakList,
						thePeakList.getRawDataFiles());// this happens only non
														// peak alignment
				if (aAdductListmap.containsKey(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST)
						.getDataFileName())) {
					for (int k = 0; k < sortedPeaks.length; k++) {
						PeakListRowDetails peakListRow = sortedPeaks[k];
						if (peakListRow != null) {
							// Step 1.1 Remove deisotopable peak(s)
							if (!peakListRow.getPeak(dataFile).getIsotopeLevel().equals("M+0")
									&& itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters()
											.getIsDeisotopePeaks()) {
								if (peakListRow != null
										&& peakListRow.getPeak(dataFile).getLcmsPeakIdentity() != null
										&& (!peakListRow.getPeak(dataFile).getLcmsPeakIdentity().getName()
												.equals(""))) {
									if (((LcmsPeakListRowDetails) peakListRow)
											.getParentRowIndexForAdductAfterRtSort() != -1
											&& sortedPeaks[((LcmsPeakListRowDetails) peakListRow)
													.getParentRowIndexForAdductAfterRtSort()].getPeak(dataFile)
													.getIsotopeLevel().equals("M+0")) {
										// Step 1.2: Clear the identity of the
										// zero level isotope parent peak
										sortedPeaks[((LcmsPeakListRowDetails) peakListRow)
												.getParentRowIndexForAdductAfterRtSort()].getPeak(dataFile)
												.setLcmsPeakIdentity(null);
									}

								}

								// Clearing the slot drops this higher isotope row. Later rows can
								// still index into sortedPeaks through their parent index, so that
								// slot can now be null.
								sortedPeaks[k] = null;
							}

							if (sortedPeaks[k] != null) // keep only those rows
														// which were not removed
							{
								PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakId++);
								// The freshly built row is replaced by the original row object, so
								// the deisotoped list shares rows with the source list. The
								// aPeakId counter still advances on each kept row.
								newRow = peakListRow;
								deisotopedPeakList.addRow(newRow);

							}

						}
					}
				} else {
					// With no adduct list for the first raw data file, nothing is deisotoped and
					// the original peak list is used as is.
					deisotopedPeakList = thePeakList;
				}

				// second sort of the deisotoped rows by CID
				sortedPeaks = deisotopedPeakList.getRows();
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.MZ, SortingDirection.Ascending));
				// The rows end up ordered by CID, with ties ordered by MZ. The CID loop below
				// depends on this order to resume scanning at aCurrentIndex.
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.CID, SortingDirection.Ascending));

			}
			/** aFinalCIDList- Set value */
			Set aFinalCIDList = new TreeSet();
			for (int k = 0; k < sortedPeaks.length; k++) {
				((LcmsPeakListRowDetails) sortedPeaks[k]).setParentRowIndex(k);
				if (!(itsLCMSDataAnalysisParameter.getIsPeakAlignment())) {// only
																			// when
																			// the
																			// RT
																			// alignment
																			// is
																			// false
					aFinalCIDList.add(sortedPeaks[k].getPeak(dataFile).getCidValue());
				}
			}
			int aCIDIndex = 0;
			int aCurrentIndex = 0;
			/** aCIDStartTime-long value */
			long aCIDStartTime = System.currentTimeMillis();
			for (int j = 1; j <= thePeakList.getMaxCidNumber(); j++) {
				int aChargeStateOfCID = 1;
				// A CID number that was merged away is skipped only if no row still carries it.
				// The aCIDIndex counter stays gapless: when CIDs 1, 2 and 4 survive, they become
				// CID1, CID2 and CID3.
				if ((aCIDValueRemovedList.contains(j))) {
					if (aFinalCIDList.contains(j)) {
					} else {
						continue;
					}
				}
				/** aRT_PeakListName-String value */
				String aRT_PeakListName = "CID" + (++aCIDIndex) + "@";
				PeakListDetails aFinalCombinedPeakList = new LcmsPeakListDetails("" + thePeakList,
						thePeakList.getRawDataFiles());
				int aPeakId = 1;
				aPeakId = 1;
				boolean isCIDValueChanged = false;
				// The scan starts where the previous CID stopped. It breaks at the first peak
				// whose CID is larger, which assumes rows are sorted by CID. Without alignment
				// this holds from the sort above; with alignment the rows keep their original
				// order.
				for (int k = aCurrentIndex; k < sortedPeaks.length; k++) {

					PeakListRowDetails peakListRow = sortedPeaks[k];
					if (peakListRow != null) {

						for (LcmsChromatographicPeak peak : peakListRow.getPeaks()) {
							if (peak != null) {
								if (peak.getCidValue() == j) {
									peak.setBaseFileName(peak.getDataFile().getDataFileName());
									// The CID is renumbered to the compact aCIDIndex. Rows already
									// renumbered to a smaller value are never matched again by a
									// later j, because j only grows.
									peakListRow.setCidValue(aCIDIndex);
									peak.setCidValue(aCIDIndex);
									// The profile uses the charge of the last peak matched for
									// this CID. It stays 1 when the CID had no peaks.
									aChargeStateOfCID = peak.getCharge();
									/*
									 * Adding the new peakList row for merged
									 * CID's varient distributed in final Peak
									 * List
									 */
									PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakId++);
									newRow.addPeak(peak.getDataFile(), peak);
									((LcmsPeakListRowDetails) newRow)
											.setParentRowIndex(((LcmsPeakListRowDetails) sortedPeaks[k])
													.getParentRowIndex());
									aFinalCombinedPeakList.addRow(newRow);
									if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
										addOtherAdductsAndHigherIsotopesPeaksToCIDRow(aFinalCombinedPeakList,
												aPeakId, peak.getDataFile(), ((LcmsPeakListRowDetails) sortedPeaks[k])
														.getParentRowIndex(), peak, itsLCMSDataAnalysisParameter);
									}
									if (!(itsLCMSDataAnalysisParameter.getIsPeakAlignment())) {
										PeakListRowDetails aFinalRow = new LcmsPeakListRowDetails(aFinalPeakId++);
										aFinalRow.addPeak(peak.getDataFile(), peak);
										((LcmsPeakListRowDetails) aFinalRow)
												.setParentRowIndex(((LcmsPeakListRowDetails) sortedPeaks[k])
														.getParentRowIndex());
										// Only in the non-aligned path does aFinalPeakList
										// accumulate one row per matched peak across all CIDs.
										// aFinalPeakId keeps running over the whole method, so row
										// ids never repeat between CIDs.
										aFinalPeakList.addRow(aFinalRow);
									}
								} else if (peak.getCidValue() > j) {

									aCurrentIndex = k;
									isCIDValueChanged = true;
									break;
								}

							}
						}
						if (isCIDValueChanged)
							break;
					}

				}

				PeakListToProfileConverter aPeakListToProfileConverter = new PeakListToProfileConverter(
						aFinalCombinedPeakList);// profile details
				aPeakListToProfileConverter.convertPeakListToProfile(
						itsLCMSDataAnalysisParameter.getIsPeakAlignment(), false);
				try {
					ProfileParameters aDefaultParam = new ProfileParameters();
					aDefaultParam.setMsLevel(1);
					if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
						aDefaultParam.setIonMode(itsLCMSDataAnalysisParameter.getIonMode());
					} else {
						int aionMode = getIonModeForPeaklist(thePeakList.getRawDataFile(
								RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName());
						aDefaultParam.setIonMode(aionMode);
					}

					/** aListOfCharge - List value */
					List aListOfCharge = new ArrayList();

					aDefaultParam.setChargeState(aChargeStateOfCID);
					aDefaultParam.setChargeStateList(aListOfCharge);

					theSMProgressBarDlg.setMessage(theMessage + " Creating CID " + aCIDIndex);
					// A profile name has the form "CID<n>@st_<minRT>_end_<maxRT>". The aligned
					// branch below parses the number back out between the CID label and the "@"
					// label, so this layout must keep matching those labels.
					aRT_PeakListName += "st_" + aPeakListToProfileConverter.getMinRT() + "_end_"
							+ aPeakListToProfileConverter.getMaxRT();
					aRTProfileNodeNo = getNewProfileSearchNodeNo(aRT_PeakListName, aDefaultParam,
							theParent_Profile_PeakNode, false, aParentName, itsMaxNodeValue);
					// Each new CID node number becomes the reference for the next one, so CID
					// profiles are created in increasing node order under the parent.
					itsMaxNodeValue = aRTProfileNodeNo;

					/** aMZList - List value */
					List aMZList = aPeakListToProfileConverter.getFinalMZList();
					List aRetentionTimeList = aPeakListToProfileConverter.getRetentionTimeList();
					/** aBaseFileNameList - List value */
					List aBaseFileNameList = aPeakListToProfileConverter.getBaseFileNameList();
					/** aMatchedMSMSDataFileCountList - List value */
					List aMatchedMSMSDataFileCountList;
					if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
						aMatchedMSMSDataFileCountList = aPeakListToProfileConverter
								.getMatchedMSMSDataFileCountList();
						/**
						 * To add the MSMS under each profile of aligned CID
						 * profile
						 */
						matchMSMSProfileForRTAlignment(aRTProfileNodeNo, aParentName, thePeakList,
								aMatchedMSMSDataFileCountList, aPeakListToProfileConverter.getRowIndexList(),
								aBaseFileNameList, isFillGapOptionSelected, aFinalCombinedPeakList);
					} else {
						aMatchedMSMSDataFileCountList = new ArrayList();
						/**
						 * To add the MSMS under each profile of non aligned CID
						 * profile
						 */
						matchMSMSProfiles(aRTProfileNodeNo, aParentName, aFinalPeakList,
								aMSMSRetentionTimeAndProfileNoPreMZListMap, aMZList, aMatchedMSMSDataFileCountList,
								aPeakListToProfileConverter.getCEFAdductList(),
								aPeakListToProfileConverter.getRowIndexList());

					}
					((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
							.addLCMSProfileDetails(aRTProfileNodeNo, aMZList,
									aPeakListToProfileConverter.getFinalAverageItensityList(),
									aPeakListToProfileConverter.getFinalAverageChargeStateList(),
									aPeakListToProfileConverter.getFinalNoOfHitsList(),
									aPeakListToProfileConverter.getIonTypeList(),
									aPeakListToProfileConverter.getCEFAdductList(),
									aRetentionTimeList, // retention time
									aMatchedMSMSDataFileCountList,
									aPeakListToProfileConverter.getIsotopeLabelList(), aBaseFileNameList,
									aPeakListToProfileConverter.getRowIndexList(),
									aPeakListToProfileConverter.getExtraBytesCount(), 1);
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					aPeakListToProfileConverter = null;
					aFinalCombinedPeakList = null;
				} catch (Exception e) {
					// A failure while saving one CID profile is printed and skipped. The loop then
					// continues with the next CID.
					e.printStackTrace();
				}
			}
			/** aCIDEndTime-long value */
			long aCIDEndTime = System.currentTimeMillis();
			/** aTimeTaken- long value */
			long aTimeTaken = (aCIDEndTime - aCIDStartTime);
			/** aMSMSStartTime-long value */
			long aMSMSStartTime = System.currentTimeMillis();
			try {
				/** aPeakListNameIt - Iterator value */
				Iterator<String> aPeakListNameIt = null;
				/** aMSMSProfileNoListIt - Iterator value */
				Iterator<List<Integer>> aMSMSProfileNoListIt = null;
				/** aPeakListName -String value */
				String aPeakListName = "";
				/** aPeakListFolderName -String value */
				String aPeakListFolderName = "";
				/** aMSMSProfileNoList -List value */
				List<List<Integer>> aMSMSProfileNoList = null;
				/** aProfileNoList - List value */
				List<Integer> aProfileNoList = null;
				/** aProfileDetails -ProfileDetailsData value */
				ProfileDetailsData aProfileDetails = null;
				/** scanDetailsL - ScanDetails value */
				ScanDetails scanDetailsL = null;
				/** aProfileNoToBeAdded -int value */
				int aProfileNoToBeAdded = 0;
				/** aProfileNoToBeAddedFrom - int value */
				int aProfileNoToBeAddedFrom = 0;
				if (itsLCMSDataAnalysisParameter.getIsPeakAlignment() && itsPeakListNameMSMSProfileNoListMap != null
						&& !itsPeakListNameMSMSProfileNoListMap.isEmpty()) {
					aPeakListNameIt = itsPeakListNameMSMSProfileNoListMap.keySet().iterator();
					while (aPeakListNameIt.hasNext()) {
						aPeakListName = aPeakListNameIt.next();
						aMSMSProfileNoList = itsPeakListNameMSMSProfileNoListMap.get(aPeakListName);
						aMSMSProfileNoListIt = aMSMSProfileNoList.iterator();
						aPeakListFolderName = ("" + ((MSProfileModule) itsTopFrame.getProfileManager()
								.getProfileModule()).getProfileNoByProfileName(aPeakListName.trim(), 17));
						while (aMSMSProfileNoListIt.hasNext()) {
							aProfileNoList = aMSMSProfileNoListIt.next();
							// Each entry is a pair: index 0 is the profile to copy details from
							// and index 1 is the profile to write them to.
							aProfileNoToBeAddedFrom = aProfileNoList.get(0);
							aProfileNoToBeAdded = aProfileNoList.get(1);
							// The flag is set false before reading the source profile and then
							// restored to the alignment setting before writing. The reads and
							// writes appear to follow this static flag, so the order of these
							// lines matters.
							Utility.itsIsPeaklistAlignment = false;
							if (!isFillGapOptionSelected) {
								aProfileDetails = Utility.readLCMSProfileDetails(aProfileNoToBeAddedFrom,
										"" + aPeakListFolderName);
								scanDetailsL = Utility.getProfileScanDetailsObj(aProfileNoToBeAddedFrom,
										itsLCMSDataAnalysisParameter.getIsPeakAlignment(), false);
								Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();
								if (aProfileDetails != null && scanDetailsL != null) {
									Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded, aProfileDetails, 2,
											scanDetailsL.getProfileDetailsBytesToRead());
								}
							} else {
								// In gap-filling mode the details come from the cached map rather
								// than from disk, because the old MS/MS profiles are deleted after
								// this block. A missing entry for a profile number throws, and the
								// enclosing catch swallows it.
								List aProfileDetailSacnDetailList = (List) itsMSMSProfileDetailMap
										.get(aProfileNoToBeAddedFrom);
								aProfileDetails = (ProfileDetailsData) aProfileDetailSacnDetailList.get(0);
								int aProfileDetailsBytesToRead = (Integer) aProfileDetailSacnDetailList.get(1);
								Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();
								if (aProfileDetails != null && aProfileDetailsBytesToRead != -1) {
									Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded, aProfileDetails, 2,
											aProfileDetailsBytesToRead);
								}
							}
						}
					}
					// The pending copy lists are cleared so that the next peak list does not copy
					// the same profiles again.
					itsPeakListNameMSMSProfileNoListMap.clear();
					if (isFillGapOptionSelected) {
						itsMSMSProfileDetailMap.clear();
					}
				} else if (itsMSMSProfileNoList != null && !itsMSMSProfileNoList.isEmpty()) {
					aMSMSProfileNoListIt = itsMSMSProfileNoList.iterator();
					aPeakListFolderName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
							.fetchParentFolderNameForDeleting(itsMSMSProfileNoList.get(0).get(0));
					while (aMSMSProfileNoListIt.hasNext()) {
						aProfileNoList = aMSMSProfileNoListIt.next();
						aProfileNoToBeAddedFrom = aProfileNoList.get(0);
						aProfileNoToBeAdded = aProfileNoList.get(1);
						Utility.itsIsPeaklistAlignment = false;
						aProfileDetails = Utility
								.readRAWDataProfileDetails(aProfileNoToBeAddedFrom, aPeakListFolderName, -1);
						scanDetailsL = Utility.getProfileScanDetailsObj(aProfileNoToBeAddedFrom,
								itsLCMSDataAnalysisParameter.getIsPeakAlignment(), false);
						Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();
						if (aProfileDetails != null && scanDetailsL != null) {
							Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded, aProfileDetails, 2,
									scanDetailsL.getProfileDetailsBytesToRead());
						}
					}
					itsMSMSProfileNoList.clear();
				}
				aProfileDetails = null;
				scanDetailsL = null;
				if (isFillGapOptionSelected) {
					// The old MS/MS profiles are deleted only after their details were copied into
					// the new profiles.
					itsTopFrame.getProfileManager().deleteOldMSMSProfileForGapFilling(itsMSMSProfileNoListToBeDeleted);
					itsMSMSProfileNoListToBeDeleted = null;
				}
			} catch (Exception theException) {
				theException.printStackTrace();
			}
			/** aMSMSEndTime-long value */
			long aMSMSEndTime = System.currentTimeMillis();
			/** aMSMSTimeTaken-long value */
			long aMSMSTimeTaken = aMSMSEndTime - aMSMSStartTime;
			theSMProgressBarDlg.setMessage(theMessage + "\t"
					+ MenuBundle.getValue("UPDATE_PEAKLIST_TITLE"));
			if (!(itsLCMSDataAnalysisParameter.getIsPeakAlignment())) {
				itsLCMSModule.addLCMSDataAnalysisPeakListObject(thePeakListNodeNo, aFinalPeakList);
			} else {
				try {
					int aProfileID = itsLCMSModule.getCorrespondingProfileIDForPeakList(thePeakListNodeNo);
					int aProfileNo = -1;
					/** aChildProfileNoList - List value */
					List aChildProfileNoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
							.getChildProfileNoList(aProfileID);
					if (aChildProfileNoList.size() > 0) {
						/** aProfileNoProfileNameMap - Map value */
						Map aProfileNoProfileNameMap = ((MSProfileModule) itsTopFrame.getProfileManager()
								.getProfileModule()).getProfileNameParentNameForProfileNoMap(aChildProfileNoList);
						/** aCIDAndChildCountMap- Map value */
						Map aCIDAndChildCountMap = new TreeMap();
						if (aProfileNoProfileNameMap.size() > 0) {
							/** aProfileName - String value */
							String aProfileName = "";
							/** aIt - Iterator value */
							Iterator aIt = aProfileNoProfileNameMap.keySet().iterator();
							/** aCID -int value */
							int aCID = -1;
							/** aChildCount -int value */
							int aChildCount = -1;
							while (aIt.hasNext()) {
								aProfileNo = (int) aIt.next();
								aProfileName = (String) ((List) aProfileNoProfileNameMap.get(aProfileNo)).get(0);
								aCID = Integer.parseInt(aProfileName.substring(MenuBundle.getValue("CID_LBL")
										.length(), aProfileName.indexOf(MenuBundle
										.getValue("AT_THE_RATE_LBL"))));
								aChildCount = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
										.getChildProfileNoList(aProfileNo).size();
								aCIDAndChildCountMap.put(aCID, aChildCount);
							}
							/** aPeakListRow - PeakListRowDetails value */
							PeakListRowDetails aPeakListRow = null;
							for (int i = 0; i < thePeakList.getNumberOfRows(); i++) {
								aPeakListRow = thePeakList.getRow(i);
								// Rows whose CID has no child profile keep their existing MS/MS
								// count.
								if (aCIDAndChildCountMap.get(aPeakListRow.getCidValue()) != null) {
									aPeakListRow.setNoOfMsmsCorrespondsToMaxIntensity((Integer) aCIDAndChildCountMap
											.get(aPeakListRow.getCidValue()));
								}
							}
						}
					}
				} catch (Exception e) {
					/* Do nothing */
				}
				itsLCMSModule.addLCMSDataAnalysisPeakListObject(thePeakListNodeNo, thePeakList);
			}
			thePeakList = null;
			return;
		}
		return;
	}

   /**
    * Follows child-to-parent links in the map until it reaches a number that is not a key itself,
    * and returns that root. Throws if the child is not a key, because unboxing the null lookup
    * fails; a cycle in the links never ends.
    */
   private int getRootParentRecursively(Integer theChildRowNumber, Map<Integer, Integer> theSameGroupCIDValueMap) {
      int aParentNumber = -1;
      aParentNumber = theSameGroupCIDValueMap.get(theChildRowNumber);
      if (theSameGroupCIDValueMap.keySet().contains(aParentNumber)) {
         aParentNumber = getRootParentRecursively(aParentNumber, theSameGroupCIDValueMap);
         if (!(theSameGroupCIDValueMap.keySet().contains(aParentNumber))) {
            return aParentNumber;
         }
      }
      return aParentNumber;
   }

   /**
    * Matches MS/MS profiles to the peaks of the parent peak list and copies them as child profiles.
    * 
    * @param theParentProfileNo the best profile No.
    */
   private void matchMSMSProfiles(int theParentProfileNo, String theParentName, PeakListDetails theParentPeakList, Map theMSMSRetentionTimeAndProfileNoPreMZListMap, List theMZList, List theMatchedMSMSFileDataCountList, List theAdductList, List theRowIndexList) {
      try {
         if (theMSMSRetentionTimeAndProfileNoPreMZListMap.size() > 0) {
            int aCurrentProfileNumber = -1;
            int aLastProfileNumber = -1;
            Iterator aRetentionTimeIterator = null;
            int aLastProfileNoAdded = theParentProfileNo;
            int aMatchedMSMSDataFileCount = 0;
            double aMZ = 0;
            double aPrecursorMZ = 0;
            double aMinRT = 0, aMaxRT = 0, aRetentionTime = 0;
            double aErrorTol = itsLCMSDataAnalysisParameter.getMzTolerance();
            String aAdduct = "";
            List aChildProfileNoList = null;
            List aProfileNoPrecurserMZList = null;
            PeakListRowDetails aPeakListRow = null;
            LcmsChromatographicPeak aPeak = null;
            List<Integer> aProfileNosList = null;
            // theMZList, theAdductList and theRowIndexList are read by the same index, so they
            // must be the same length and in the same order.
            for (int i = 0; i < theMZList.size(); i++) {
               aPeakListRow = null;
               aPeak = null;
               aChildProfileNoList = new ArrayList();
               aMatchedMSMSDataFileCount = 0;
               aMZ = (Double) theMZList.get(i);
               // An adduct equal to the "not available" text is passed on as an empty string.
               if (((String) theAdductList.get(i)).trim().equals(MenuBundle.getValue("NOT_AVAILABLE"))) {
                  aAdduct = "";
               } else {
                  aAdduct = ((String) theAdductList.get(i)).trim();
               }
               aPeakListRow = theParentPeakList.getRow((Integer) theRowIndexList.get(i));
               if (aPeakListRow != null) {
                  aPeak = aPeakListRow.getPeak(aPeakListRow.getRawDataFiles()[0]);
               }
               if (aPeak != null) {
                  aMinRT = aPeak.getRawDataPointsRtRange().getMinimum();
                  aMaxRT = aPeak.getRawDataPointsRtRange().getMaximum();
                  aRetentionTimeIterator = theMSMSRetentionTimeAndProfileNoPreMZListMap.keySet().iterator();
                  while (aRetentionTimeIterator.hasNext()) {
                     aRetentionTime = (Double) aRetentionTimeIterator.next();
                     // Entries are matched when their retention time falls inside the peak's raw
                     // data point RT range, bounds included, and their precursor m/z lies strictly
                     // within the m/z tolerance of the row's m/z.
                     if ((aRetentionTime >= aMinRT) && (aRetentionTime <= aMaxRT)) {
                        aProfileNoPrecurserMZList = (List) theMSMSRetentionTimeAndProfileNoPreMZListMap.get(aRetentionTime);
                        // Index 0 of each map value holds the source MS/MS profile number as an
                        // Integer and index 1 the precursor m/z as a Float; any other types make
                        // the cast throw and end matching for every remaining row.
                        aPrecursorMZ = (Float) aProfileNoPrecurserMZList.get(1);
                        if ((aMZ - aErrorTol < aPrecursorMZ) && (aMZ + aErrorTol > aPrecursorMZ)) {
                           aMatchedMSMSDataFileCount++;
                           // New child profile numbers are handed out one after another from the
                           // parent profile number, so the first copy becomes parent + 1, the next
                           // parent + 2, and so on; itsMaxNodeValue always ends up holding the
                           // last number used.
                           aLastProfileNoAdded++;
                           itsMaxNodeValue = aLastProfileNoAdded;
                           aLastProfileNumber = (Integer) aProfileNoPrecurserMZList.get(0);
                           ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).copyMSMSProfileForLCMSDataAnalysis((Integer) aProfileNoPrecurserMZList.get(0), aLastProfileNoAdded, theParentProfileNo, theParentName, getIonModeForPeaklist(theParentPeakList.getRawDataFile(0).getDataFileName()), aAdduct, false, aPeak.getBaseMzForMsmsPrecursor(), aPeakListRow.getRawDataFiles()[0].getDataFileName(), 17, MenuBundle.getValue("LCMS_PEAK_LIST"), aPeak.getCharge());
                           aChildProfileNoList.add(aLastProfileNoAdded);
                           aProfileNosList = new ArrayList();
                           aProfileNosList.add((Integer) aProfileNoPrecurserMZList.get(0));
                           aProfileNosList.add(aLastProfileNoAdded);
                           // Each pair stored here is the source MS/MS profile number followed by
                           // the number it was copied to.
                           itsMSMSProfileNoList.add(aProfileNosList);
                        }
                        aProfileNoPrecurserMZList = null;
                     } else if (aRetentionTime > aMaxRT) {
                        aProfileNoPrecurserMZList = (List) theMSMSRetentionTimeAndProfileNoPreMZListMap.get(aRetentionTime);
                        aPrecursorMZ = (Float) aProfileNoPrecurserMZList.get(1);
                        aCurrentProfileNumber = (Integer) aProfileNoPrecurserMZList.get(0);
                        // After the peak's RT window has been passed, later entries are taken only
                        // while their profile numbers run on consecutively from the last match;
                        // the first gap ends the scan, so the map's key order decides how far
                        // matching extends beyond the peak.
                        if ((aCurrentProfileNumber - aLastProfileNumber) == 1) {
                           if ((aMZ - aErrorTol < aPrecursorMZ) && (aMZ + aErrorTol > aPrecursorMZ)) {
                              aMatchedMSMSDataFileCount++;
                              aLastProfileNoAdded++;
                              itsMaxNodeValue = aLastProfileNoAdded;
                              aLastProfileNumber = aCurrentProfileNumber;
                              ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).copyMSMSProfileForLCMSDataAnalysis((Integer) aProfileNoPrecurserMZList.get(0), aLastProfileNoAdded, theParentProfileNo, theParentName, getIonModeForPeaklist(theParentPeakList.getRawDataFile(0).getDataFileName()), aAdduct, false, aPeak.getBaseMzForMsmsPrecursor(), aPeakListRow.getRawDataFiles()[0].getDataFileName(), 17, MenuBundle.getValue("LCMS_PEAK_LIST"), aPeak.getCharge());
                              aChildProfileNoList.add(aLastProfileNoAdded);
                              aProfileNosList = new ArrayList();
                              aProfileNosList.add((Integer) aProfileNoPrecurserMZList.get(0));
                              aProfileNosList.add(aLastProfileNoAdded);
                              itsMSMSProfileNoList.add(aProfileNosList);
                           }
                           aProfileNoPrecurserMZList = null;
                        } else break;
                     }
                  }
                  if (aMatchedMSMSDataFileCount > 0) {
                     aPeak.setMatchedMsmsDataFileCount(aMatchedMSMSDataFileCount);
                     aPeak.setChildProfileNoList(aChildProfileNoList);
                  }
               }
               // A count is appended for every m/z entry, zero included, so this list stays
               // index-aligned with theMZList even when the row or peak is missing.
               theMatchedMSMSFileDataCountList.add(aMatchedMSMSDataFileCount);
               aChildProfileNoList = null;
            }
         }
      } catch (Exception theException) {
         // An exception stops matching for all remaining rows; only the index counter is moved on
         // and the stack trace printed.
         itsPeakListMZIndex++;
         theException.printStackTrace();
      }
   }

   private void matchMSMSProfileForRTAlignment(int theParentProfileNo, String theParentName, PeakListDetails thePeakList, List theMatchedMSMSDataFileCountList, List theRowIndexList, List theBaseFileNameList, boolean isFillGapOptionSelected, PeakListDetails theCombinedPeakList) {
      try {
         int aMatchedMSMSDataFileCount = 0;
         int aMSMSProfileNo = 0;
         int aLastProfileNoAdded = theParentProfileNo;
         List aPreviousChildProfileNoList = null;
         List<List<Integer>> aMSMSProfileNoList = null;
         List<Integer> aProfileNosList = null;
         String aBaseFileName = "";
         // This local map is never filled; the pairs are recorded in
         // itsPeakListNameMSMSProfileNoListMap.
         Map<String, List<List<Integer>>> aPeakListNameMSMSProfileNoListMap = new LinkedHashMap();
         LcmsRawData aRawDataFile = null;
         LcmsChromatographicPeak aPeak = null;
         if (theMatchedMSMSDataFileCountList.size() > 0) {
            // theRowIndexList is read with the combined list's row index, so it must have at least
            // one entry per combined row.
            for (int aRowIndex = 0; aRowIndex < theCombinedPeakList.getNumberOfRows(); aRowIndex++) {
               LcmsChromatographicPeak aSinglePeakformRow = theCombinedPeakList.getRow(aRowIndex).getPeaks()[0];
               aBaseFileName = theCombinedPeakList.getRow(aRowIndex).getRawDataFiles()[0].getDataFileName();
               aPeak = thePeakList.getPeak((Integer) theRowIndexList.get(aRowIndex), theCombinedPeakList.getRow(aRowIndex).getRawDataFiles()[0]);
               if (aSinglePeakformRow != null) {
                  int aMSMSCount = aSinglePeakformRow.getMatchedMsmsDataFileCount();
                  if (aMSMSCount > 0) {
                     aPreviousChildProfileNoList = aSinglePeakformRow.getChildProfileNoList();
                     if (aPreviousChildProfileNoList != null) {
                        List aChildProfileNoList = new ArrayList();
                        for (int j = 0; j < aPreviousChildProfileNoList.size(); j++) {
                           aMSMSProfileNo = (Integer) aPreviousChildProfileNoList.get(j);
                           // Child numbers keep counting up from the parent number, one per copied
                           // MS/MS profile, across all rows of the combined list.
                           aLastProfileNoAdded++;
                           itsMaxNodeValue = aLastProfileNoAdded;
                           ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).copyMSMSProfileForLCMSDataAnalysis(aMSMSProfileNo, aLastProfileNoAdded, theParentProfileNo, theParentName, 255, "", true, 0.0, "", 17, MenuBundle.getValue("LCMS_PEAK_LIST"), aSinglePeakformRow.getCharge());
                           aChildProfileNoList.add(aLastProfileNoAdded);
                           aProfileNosList = new ArrayList();
                           // The source-to-copy pairs are grouped per base raw data file name;
                           // each list is kept in the instance map and added to on later calls.
                           aMSMSProfileNoList = itsPeakListNameMSMSProfileNoListMap.get(aBaseFileName);
                           if (aMSMSProfileNoList == null)
                              aMSMSProfileNoList = new ArrayList();
                           aProfileNosList.add(aMSMSProfileNo);
                           aProfileNosList.add(aLastProfileNoAdded);
                           aMSMSProfileNoList.add(aProfileNosList);
                           itsPeakListNameMSMSProfileNoListMap.put(aBaseFileName, aMSMSProfileNoList);
                        }
                        // The new child numbers are attached to the peak only when it has the same
                        // m/z, RT and base file name as the combined row's peak.
                        if (aChildProfileNoList.size() > 0 && aPeak != null && aPeak.getMz() == aSinglePeakformRow.getMz() && aPeak.getRt() == aSinglePeakformRow.getRt() && aPeak.getBaseFileName().equals(aSinglePeakformRow.getBaseFileName())) {
                           aPeak.setChildProfileNoList(aChildProfileNoList);
                        }
                     }
                  }
               }
            }
         }
      } catch (Exception theException) {
         theException.printStackTrace();
      }
   }


   /**
    * Builds a raw data file from the scans of the selected profile's parent.
    * 
    * @param theSelectedProfileNo profile selected.
    */
   public LcmsRawData createRawDataFile(int theSelectedProfileNo) {
      LcmsRawData aFinalRawDataFile = null;
      LcmsRawData aRawDataFileImpl = null;
      DecimalFormat aFormat = new DecimalFormat("0.####");
      String aProfileName = "";
      ProfileParameters aDefaultParameter = null;
      try {
         aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(theSelectedProfileNo);
         aRawDataFileImpl = new LcmsRawData(aProfileName);
         List aScanNoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileNo(aProfileName);
         List aScanAndParentScanForProfile = null;
         List aProfileInfo = null;
         List aMBYZList = null, aIntensityList = null;
         int aScanNumber = -1, aParentScan = -1, aMSLevel = 0;
         double aRetentionTime = 0;
         LcmsSimpleScan buildingScan = null;
         LcmsDataPoint[] completeDataPoints;
         LcmsDataPoint[] optimizedDataPoints;
         boolean centroided;
         // Only scans whose MS level matches the analysis MS level are added; a scan that fails
         // while being read is silently skipped, as is any failure in the whole build, which then
         // returns null.
         for (int i = 0; i < aScanNoList.size(); i++) {
            aDefaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters((Integer) aScanNoList.get(i));
            aScanAndParentScanForProfile = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getScanAndParentScanForProfile((Integer) aScanNoList.get(i));
            aProfileInfo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getMzIntensityProfileInfo((Integer) aScanNoList.get(i));
            aMBYZList = (List) aProfileInfo.get(0);
            aIntensityList = (List) aProfileInfo.get(1);
            try {
               aScanNumber = (Integer) aScanAndParentScanForProfile.get(0);
               aMSLevel = aDefaultParameter.getMsLevel();
               if (aMSLevel == itsLCMSDataAnalysisParameter.getMsLevel()) {
                  aRetentionTime = Double.parseDouble(aDefaultParameter.getRetentionTime().trim());
                  ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getFileType(aScanNumber);
                  // The retention time is rounded to at most four decimals, e.g. 12.345678 becomes
                  // 12.3457.
                  aRetentionTime = Double.parseDouble(aFormat.format(aRetentionTime));
                  aParentScan = (Integer) aScanAndParentScanForProfile.get(1);
                  buildingScan = new LcmsSimpleScan(null, aScanNumber, aMSLevel, aRetentionTime, aParentScan, 0D, 0, null, new LcmsDataPoint[0], false);
                  buildingScan.setPrecursorMz(aDefaultParameter.getPrecursorMbyZ());
                  buildingScan.setPrecursorCharge(aDefaultParameter.getChargeState());
                  completeDataPoints = new LcmsDataPoint[aMBYZList.size()];
                  for (int j = 0; j < aMBYZList.size(); j++) {
                     completeDataPoints[j] = new LcmsSimpleDataPoint((Double) aMBYZList.get(j), (Double) aIntensityList.get(j));
                  }
                  // Centroid detection runs on the full point array before zero-intensity points
                  // are removed, and its result is passed to that removal step.
                  centroided = ScanUtils.isCentroided(completeDataPoints);
                  buildingScan.setIsCentroided(centroided);
                  optimizedDataPoints = ScanUtils.removeZeroDataPoints(completeDataPoints, centroided);
                  buildingScan.setDataPoint(optimizedDataPoints);
                  // Spectrum type 1 marks the scan as profile data; any other value marks it as
                  // not profile.
                  if (aDefaultParameter.getSpectrumType() == 1) {
                     buildingScan.setIsProfileData(true);
                  } else {
                     buildingScan.setIsProfileData(false);
                  }
                  aRawDataFileImpl.addScan(buildingScan);
                  aScanAndParentScanForProfile = null;
                  aMBYZList = null;
                  aIntensityList = null;
                  buildingScan = null;
                  completeDataPoints = null;
                  optimizedDataPoints = null;
                  aDefaultParameter = null;
                  aProfileInfo = null;
               }
            } catch (Exception e) {}
         }
         // The returned file is the one from finishWriting, not the object the scans were added
         // to.
         aFinalRawDataFile = aRawDataFileImpl.finishWriting();
         aRawDataFileImpl = null;
         aScanNoList = null;
      } catch (Exception e) {}
      return aFinalRawDataFile;
   }



   /**
    * Returns the processed PeakList according to the peakpicking parameters.
    * 
    * @param thePeakList the peaklist.
    */
   public PeakListDetails getProcessedPeakList(PeakListDetails thePeakList) {
      PeakListDetails aPeakList[] = new PeakListDetails[1];
      PeakListDetails aPeakListTemp = thePeakList;
      PeakResolver aPeakResolver = null;
      Deconvolution aTask = null;
      Smoothing aTask2 = null;
      try {
         MZTolerance aMzTolerance = new MZTolerance(itsLCMSDataAnalysisParameter.getMzTolerance(), itsLCMSDataAnalysisParameter.getPpmTolerance());
         // Smoothing runs only when it is enabled and peak alignment is off.
         if (itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsToSmooth() && !(itsLCMSDataAnalysisParameter.getIsPeakAlignment())) {
            aTask2 = new Smoothing(aPeakListTemp, itsLCMSDataAnalysisParameter.getSmoothFilterWidth());
            aTask2.performSmoothing();
            aPeakListTemp = aTask2.getFinalPeakList();
         }
         // Isomer deconvolution is applied only when no existing peak list was selected, and only
         // for the two resolver types named in the menu bundle; any other type leaves the list
         // unchanged.
         if (!itsLCMSDataAnalysisParameter.getIsPeakListSelected()) {

            if (itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsDeconvoluteIsomersTypeSeleted()) {
               if (itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getDeconvoluteIsomersType().equalsIgnoreCase(MenuBundle.getValue("SAVITZKY_GOLAY"))) {
                  aPeakResolver = new SavitzkyGolayPeakDetector();
                  aTask = new Deconvolution(aPeakListTemp, itsLCMSDataAnalysisParameter, true, aPeakResolver);
                  aTask.performDeconvolution();
                  aPeakListTemp = aTask.getFinalPeakList();
               } else if (itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getDeconvoluteIsomersType().equalsIgnoreCase(MenuBundle.getValue("LOCAL_MINIMA"))) {

                  aPeakResolver = new MinimumSearchPeakDetector();
                  aTask = new Deconvolution(aPeakListTemp, itsLCMSDataAnalysisParameter, true, aPeakResolver);
                  aTask.performDeconvolution();
                  aPeakListTemp = aTask.getFinalPeakList();
               }
            }
         }

         // The local-maxima, baseline and fold-difference filters run in this order, each on the
         // result of the one before.
         if ((itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsRemovePeakWithLocalMaximaChecked())) {
            aPeakListTemp = removePeaksWithLocalMaxima(aPeakListTemp, itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getRemovePeakWithLocalMaximaValue());
         }


         if ((itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsRemovePeakWithBaseLineChecked())) {
            aPeakListTemp = removePeaksWithBaseline(aPeakListTemp, itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getRemovePeakWithBaseLineValue());
         }

         if ((itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsMaxFoldDiffChecked())) {
            aPeakListTemp = removePeaksWithCompoundDetectionRange(aPeakListTemp, itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMaximumFoldDiffOfHighAndLowPeak());
         }

         // De-isotoping is skipped during peak alignment and for an empty list.
         if (!(itsLCMSDataAnalysisParameter.getIsPeakAlignment())) {
            if (aPeakListTemp.getNumberOfRows() > 0)
               aPeakListTemp = getDeIsotopicPeaks(aPeakListTemp, aMzTolerance, itsLCMSDataAnalysisParameter);
         }

         aPeakList[0] = aPeakListTemp;
         itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsChrmatogramWithAdductSearch();
         Map aAdductListmap = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductListMap();
         // The adduct search runs only when the adduct map has an entry for the input list's raw
         // data file name; it works on the filtered list, not the input.
         if (aAdductListmap.containsKey(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName())) {
            AdductSearch aTask2nd = new AdductSearch(itsLCMSDataAnalysisParameter, aPeakList[0]);
            aTask2nd.performAdductSearch();
            aPeakListTemp = aTask2nd.getFinalPeakList();
         }
         aPeakList = null;
         aPeakResolver = null;
      } catch (Exception e) {
         e.printStackTrace();
      }

      return aPeakListTemp;
   }
	
	/**
	 * Aligns all processed peak lists with RANSAC and, if configured, gap-fills the result. Any
	 * exception is printed and null is returned, so callers must check for null.
	 */
	private PeakListDetails getPeaklistAfterRANSACAlignment(PeakListDetails[] theAllProcessedPeakListsForRansacAligner,
			MZTolerance theMzTolerance, List theBlankTypePeakListNameList)
	{
		RansacAlignment aTask = null;
		PeakListDetails aProcessedPeakList = null;
		try
		{
			new MZTolerance(itsLCMSDataAnalysisParameter.getMzTolerance(),itsLCMSDataAnalysisParameter.getPpmTolerance());
			int aDataPointFileId = getMaxDataPointFileNo();
			int aMaxPeakListID = getMaxPeaklistIDNo(false);
			aTask = new RansacAlignment(theAllProcessedPeakListsForRansacAligner, itsLCMSDataAnalysisParameter, 
					itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling(), aMaxPeakListID);
			aTask.run();
			// The first created object of the alignment task is taken as the aligned peak list;
			// any other created objects are ignored.
			aProcessedPeakList = (PeakListDetails)aTask.getCreatedObjects()[0];
			// Clearing every slot also empties the caller's array, so the per-sample peak lists
			// stop being referenced before gap filling starts. Callers must not read that array
			// after this method returns.
			for(int i=0; i<theAllProcessedPeakListsForRansacAligner.length; i++){
				theAllProcessedPeakListsForRansacAligner[i] = null;
			}
			theAllProcessedPeakListsForRansacAligner = null;
			// Gap filling runs only when the alignment parameters ask for RANSAC with gap filling.
			// Otherwise the plain aligned list is returned.
			if( itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling() )
			{
				// Passing -1 and false marks this as the internal call made after alignment, as
				// opposed to an external gap-filling request.
				aProcessedPeakList = getGapFillingPeakList(aProcessedPeakList, 
						theMzTolerance, -1, false, theBlankTypePeakListNameList );
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return aProcessedPeakList;
	}
	
	/**
	 * Runs the same-range gap-filling task on an aligned peak list and returns its first created
	 * object. The flag for external calls is passed on to the peak list ID lookup. On any
	 * exception the stack trace is printed and null is returned.
	 */
	public PeakListDetails getGapFillingPeakList(PeakListDetails theProcessedPeakList, 
			MZTolerance theMzTolerance, int theDataPointFile,
			boolean theIsCalledThroghtExternalGapFilling, List theBlankTypePeakListNameList)
	{
		SameRangeProcess aTask = null;
		PeakListDetails aProcessedPeakList = null;
		try
		{
			MZTolerance aMzTolerance = theMzTolerance;
			int aDataPointFileId = getMaxDataPointFileNo();
			int aMaxPeakListNo = getMaxPeaklistIDNo(theIsCalledThroghtExternalGapFilling);
			aTask = new SameRangeProcess(theProcessedPeakList, itsTopFrame, aMaxPeakListNo, 
					theDataPointFile, theBlankTypePeakListNameList, aMzTolerance);
			aTask.run();
			aProcessedPeakList = (PeakListDetails)aTask.getCreatedObjects()[0];
			theProcessedPeakList = null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return aProcessedPeakList;
	}
	
	/**
	 * Groups isotopic peaks in one peak list. The gap-filling flag reaches the grouper only when
	 * peak alignment is on; without alignment it is always false. Returns null if grouping throws.
	 */
	private PeakListDetails getDeIsotopicPeaks(PeakListDetails thePeakList, MZTolerance theMzTolerance, 
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter)
	{
		IsotopeGrouper aTask = null;
		PeakListDetails aProcessedPeakList = null;
		try
		{
			if(theLCMSDataAnalysisParameter.getIsPeakAlignment())
			{
				aTask = new IsotopeGrouper(thePeakList, theLCMSDataAnalysisParameter,
						theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling(),
						theMzTolerance);
			}
			else{
				aTask = new IsotopeGrouper(thePeakList, theLCMSDataAnalysisParameter, false,
						theMzTolerance);
			}
			aTask.performGrouping();
			aProcessedPeakList = aTask.getFinalPeakList();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return aProcessedPeakList;
	}
	
	/**
	 * Stores a new LCMS node for the processed list and renames the list to the name saved for
	 * that node. Returns -1 only if the node number could not be read.
	 */
	private int saveLCMSProcessedData(PeakListDetails thePeakList, String theParentPeakListOrProfileName, String theSampleName, 
			String theParentPeakListOrProfileNumber, int theParentPeakListID, boolean theIsCreatePeakList)
	{
		int aNodeNo = -1;
		try
		{
			String aParentType = "";
			String aListOfPeaklistID = "";
			String aListOfProfileID = "";
			// The parent name goes into exactly one of the two ID columns, chosen by whether peak
			// lists or profiles were selected. The other column stays an empty string.
			if(itsLCMSDataAnalysisParameter.getIsPeakListSelected())
			{
				aParentType = "PeakListType";
				aListOfPeaklistID = theParentPeakListOrProfileName;
			}
			else
			{
				aParentType = "ProfileType";
				aListOfProfileID = theParentPeakListOrProfileName;
			}
			aNodeNo = getNewLCMSSearchNodeNo(aParentType, aListOfPeaklistID, aListOfProfileID, theSampleName, 
					theParentPeakListOrProfileNumber, theParentPeakListID, theIsCreatePeakList);
			
			String aPeakListName = itsLCMSModule.getPeakListName(aNodeNo);
			
			thePeakList.setName( aPeakListName );
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return aNodeNo;
	}
	
	private int getNewLCMSSearchNodeNo(String theParentType, String theListOfPeaklistID, String theListOfProfileID, 
			String theSampleName, String theParentPeakListOrProfileNumber, int theParentPeakListID, boolean theIsCreatePeakList)
	{
		int aMaxLCMSSearchNo = 0;
		int aMaxNodeNo = -1;
		try
		{
			// The new node number is the last stored number plus one. For example, a last number
			// of 6 gives 7. That number is returned even if inserting the row below fails, so a
			// failure is not visible to the caller.
			aMaxNodeNo = itsLCMSModule.lastPeakListNo();
			aMaxNodeNo++;
			String aParentName = "";
			if( !itsLCMSDataAnalysisParameter.getIsPeakAlignment() )
			{
				// The profile parent is looked up only without alignment, and the number string
				// must parse as an integer. Otherwise NumberFormatException skips the insert.
				aParentName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
				getParentName(Integer.parseInt(theParentPeakListOrProfileNumber));	
			}
			String aLCMSSrchNodeName = "";
			
			if( itsLCMSDataAnalysisParameter.getIsPeakAlignment() )
			{
				// Creating a peak list gives an aligned node the standard prefix plus its number.
				// Otherwise the name comes from the user's aligned peak list name.
				if( theIsCreatePeakList )
					aLCMSSrchNodeName = MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE") + " " + aMaxNodeNo;
				else
					aLCMSSrchNodeName = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getAlignedPeaklistName();
			}
			else
			{
				// With no stored parent name, the name comes from the selected tree node, cut at
				// its last underscore. A name without an underscore makes substring throw, and the
				// node row is not added.
				if( aParentName.equals("") )
				{
					LCMSDataAnalysisTreeNode aSelectedNode = 
						(LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
				
					if (aSelectedNode != null)
					{
						String aPeakListName = aSelectedNode.getLCMSDataAnalysisNodeName();
					
						aParentName = 
							aPeakListName.substring(0, aPeakListName.lastIndexOf("_"));
			        }
				}
				aLCMSSrchNodeName = aParentName + "_"+MenuBundle.getValue("LCMS_CHILDRENNODE_NAME_INITIALS") + aMaxNodeNo;
			}
			itsLCMSModule.addLCMSDataAnalysisPeakNodeDetails(aMaxNodeNo, aLCMSSrchNodeName, theParentType, 
					theListOfPeaklistID, theListOfProfileID, theSampleName, theParentPeakListID);
		}
		catch(Exception theSQLEx)
		{
			theSQLEx.printStackTrace();
		}
		return aMaxNodeNo;
	}
	
	/**
	 * A theMaxNode of -1 means the last profile number is read from the database. Any other value
	 * is used as the last number, so a caller can number several profiles one after another. The
	 * stored number is that value plus one.
	 */
	private int getNewProfileSearchNodeNo(String thePeakListName, ProfileParameters theDefaultParameter,
			int theParent_ProfileNo, boolean isParent, String theParentName, int theMaxNode)
	{
		int aMaxNodeNo = -1;
		try
		{
			if(theMaxNode==-1){
				aMaxNodeNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).lastProfileNo();
			}
			else{
				aMaxNodeNo = theMaxNode;
			}
			aMaxNodeNo++;
			itsTopFrame.getProfileManager().getProfileModule().addLCMSProfileSearchDetails(aMaxNodeNo, 
					theParent_ProfileNo, thePeakListName, theDefaultParameter, 
					isParent, theParentName);
		}
		catch(Exception theSQLEx)
		{
			theSQLEx.printStackTrace();
		}
		return aMaxNodeNo;
	}

	public LCMSModule getLCMSModule() {
		return itsLCMSModule;
	}
	
	public void setIsShowViewChromatogram(boolean theIsShowViewChromatogram){
		isShowViewChromatogram = theIsShowViewChromatogram;
	}

	/**
	 * To save the LCMS parameters template with a name.
	 * 
	 * @return true to notify template added/failed task.
	 */ 
	public boolean addLCMSPeakDetectionPickingTemplate() 
	{
		boolean aIsSuccess = false;

		String aTemplateFolderPath = 
			USER_DIR + FILE_SEPARATOR	+	FileBundle.getValue("TEMPLATES_FOLDER");

		String aLCMSPeakDetectionPickingFolderPath = aTemplateFolderPath + FILE_SEPARATOR 
			+	FileBundle.getValue("LCMS_SEARCH_FOLDER")
			+ FILE_SEPARATOR 	+	FileBundle.getValue("PEAK_DETECTION_PICKING");

		File aLCMSDataFile = new File(aLCMSPeakDetectionPickingFolderPath);

		List aTemplateNamesList = Utility.getFileNamesList(aLCMSDataFile);

		// The false flag creates the parameters for peak detection and picking; the alignment
		// template below passes true.
		LcmsDataAnalysisParameters aLCMSDataAnalysisParameter = new LcmsDataAnalysisParameters( false ); 
		AddTemplatePeakDetectionAndPickingDialog aDataPreProcessingDlg = new AddTemplatePeakDetectionAndPickingDialog(
				itsTopFrame, aTemplateNamesList, true, false, aLCMSDataAnalysisParameter,
				MenuBundle.getValue("ADD_LCMS_PEAK_DETECTION_PICKING_TEMPLATE_TITLE"));
		int aOption = aDataPreProcessingDlg.showDlg();
		if( aOption == 0 )
		{
			if (!aLCMSDataFile.exists())    aLCMSDataFile.mkdirs();
			
			aDataPreProcessingDlg.dispose();
			
			String aTemplateFilePath = aLCMSDataFile.getAbsolutePath() + FILE_SEPARATOR
			+ aDataPreProcessingDlg.getTemplateName() + MenuBundle.getValue("DAT_EXTENTION");
			
			File aTemplateFile = new File(aTemplateFilePath);
			
			if (aTemplateFile.exists())	aTemplateFile.delete();
			
			aIsSuccess = writeObjectToFile(aDataPreProcessingDlg.getLCMSDataAnalysisParameter(), aTemplateFilePath);
			
			if( aIsSuccess )
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_ADDED"),
						PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
		}
		return aIsSuccess;
	}

	/**
	 * To save the LCMS parameters template with a name.
	 * 
	 * @return true to notify template added/failed task.
	 */ 
	public boolean addLCMSPeakAlignmentTemplate() 
	{
		boolean aIsSuccess = false;

		String aTemplateFolderPath = 
			USER_DIR + FILE_SEPARATOR	+	FileBundle.getValue("TEMPLATES_FOLDER");

		String aLCMSPeakAlignmentFolderPath = aTemplateFolderPath + FILE_SEPARATOR 
			+	FileBundle.getValue("LCMS_SEARCH_FOLDER")
			+ FILE_SEPARATOR 	+	FileBundle.getValue("PEAK_ALIGNMENT");

		File aLCMSDataFile = new File(aLCMSPeakAlignmentFolderPath);

		List aTemplateNamesList = Utility.getFileNamesList(aLCMSDataFile);

		LcmsDataAnalysisParameters aLCMSDataAnalysisParameter = new LcmsDataAnalysisParameters( true ); 
		AddTemplateLCMSDataPreprocessingPeakAlignmentDlg aDataPreProcessingDlg = new AddTemplateLCMSDataPreprocessingPeakAlignmentDlg(
				itsTopFrame, 2, aTemplateNamesList, true, aLCMSDataAnalysisParameter,
				MenuBundle.getValue("ADD_LCMS_PEAK_ALIGNMENT_TEMPLATE_TITLE"));
		int aOption = aDataPreProcessingDlg.showDlg();
		if( aOption == 0 )
		{
			if (!aLCMSDataFile.exists())    aLCMSDataFile.mkdirs();
			
			aDataPreProcessingDlg.dispose();
			
			String aTemplateFilePath = aLCMSDataFile.getAbsolutePath() + FILE_SEPARATOR
			+ aDataPreProcessingDlg.getTemplateName() + MenuBundle.getValue("DAT_EXTENTION");
			
			File aTemplateFile = new File(aTemplateFilePath);
			
			if (aTemplateFile.exists())	aTemplateFile.delete();
			
			aIsSuccess = writeObjectToFile(aDataPreProcessingDlg.getLCMSDataAnalysisParameter(), aTemplateFilePath);
			
			if( aIsSuccess )
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_ADDED"),
						PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
		}
		return aIsSuccess;
	}

	/**
	 * To edit/delete LCMS peak detection and peak picking template.
	 * 
	 * @return the number of templates left in the folder
	 */
	public int removeAndEditLCMSPeakDetectionPickingTemplate()
	{
		/** String which holds the name of the help file */
		String aHelpFileName =
			FileBundle.getValue("REMOVE_EDIT_PEAK_DETECTION_HELP_FILE_NAME");

		String aLCMSPeakDetectionPickingFolderPath =
			USER_DIR +	FILE_SEPARATOR +	FileBundle.getValue("TEMPLATES_FOLDER") + 
			FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + 
			FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING");

		File aLCMSDataSearchFolder = new File(aLCMSPeakDetectionPickingFolderPath);

		RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(itsTopFrame, aHelpFileName, 
						aLCMSDataSearchFolder, 7, null);
		aRemoveAndEditTemplateDlg.showDlg();

		// The templates are counted again after the dialog closes, so the result reflects any
		// removals made in it.
		return Utility.getFileNamesList(aLCMSDataSearchFolder).size();
	}
	
	/**
	 * To edit/delete LCMS peak alignment template.
	 * 
	 * @return the number of templates left in the folder
	 */
	public int removeAndEditLCMSPeakAlignmentTemplate()
	{
		/** String which holds the name of the help file */
		String aHelpFileName =
			FileBundle.getValue("REMOVE_EDIT_PEAK_ALIGNMENT_HELP_FILE_NAME");

		String aLCMSPeakAlignmentFolderPath =
			USER_DIR +	FILE_SEPARATOR +	FileBundle.getValue("TEMPLATES_FOLDER") + 
			FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + 
			FILE_SEPARATOR + FileBundle.getValue("PEAK_ALIGNMENT");

		File aLCMSDataSearchFolder = new File(aLCMSPeakAlignmentFolderPath);

		RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(itsTopFrame, aHelpFileName, 
						aLCMSDataSearchFolder, 8, null);
		aRemoveAndEditTemplateDlg.showDlg();

		return Utility.getFileNamesList(aLCMSDataSearchFolder).size();
	}


	/**
	 * To write the object to file.
	 * 
	 * @param theObject holds the object which is to written.
	 * @param theFilePath holds the file path for which the object need to be written.
	 */
	private boolean writeObjectToFile(Object theObject, String theFilePath)
	{
		try
		{
			ObjectOutputStream aOut =
				new ObjectOutputStream(new FileOutputStream(theFilePath));
			aOut.writeObject(theObject);
			aOut.flush();
			aOut.close();
		}
		catch (Exception theEx)
		{
			theEx.printStackTrace();
			return false;
		}

		return true;
	}

	
	public void generateLCMSPeakListSearchResultsReport( String theSelectedPeaklistType )
	{
		SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg( itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), 
		 		                                               MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG") );
		aSLProgressBarDlg.disableStopOrCloseButton();
		// A background thread builds the report dialog while the progress dialog is shown. The
		// report dialog is read from the thread only after the progress dialog returns.
		GenerateReportLCMSPeakListDialogThread aGenerateReportLCMSPeakListDialogThread = new GenerateReportLCMSPeakListDialogThread(aSLProgressBarDlg, theSelectedPeaklistType);
		Thread aProcessThread    = new Thread( aGenerateReportLCMSPeakListDialogThread );
		aProcessThread.start();
		aSLProgressBarDlg.showSLProgressBarDlg();
		GenerateReportPeakListDlg aGenerateReportPeakListDlg = aGenerateReportLCMSPeakListDialogThread.getGenerateReportPeakListDlg();
		int aOption = aGenerateReportPeakListDlg.showDlg();
		// Any choice other than OK ends the method without generating anything.
		if( aOption != JOptionPane.OK_OPTION )
		{
			return;
		}
		try
		{
			GenerateReportPeakListParam aGenerateReportPeakListParam = aGenerateReportPeakListDlg.getGenerateReportPeakListParam();
			String aSelFileName = aGenerateReportPeakListParam.getFilePath();
			int aProfileNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
			Vector aDataVector = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListSearchResults( aProfileNo );
			// An empty result set ends the method silently, with no message to the user.
			if( aDataVector.size() <= 0 )
			{
				return;
			}
			aSLProgressBarDlg = new SLProgressBarDlg( itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"), 
	           MSGBundle.getValue("PEAKLIST_GENERATING_REPORT") );
			GenerateReportLCMSPeakListThread aGenerateReportLCMSPeakListThread = new GenerateReportLCMSPeakListThread(aSLProgressBarDlg, aDataVector, aGenerateReportPeakListParam, aSelFileName);
			Thread aThread    = new Thread( aGenerateReportLCMSPeakListThread );
			aThread.start();
			aSLProgressBarDlg.disableStopOrCloseButton();
			aSLProgressBarDlg.showSLProgressBarDlg();
			// The result flag is read only after the progress dialog returns. Report settings are
			// saved and the file is opened only when generation succeeded.
			boolean aIsGenerate = aGenerateReportLCMSPeakListThread.getIsReportGenerated();
			if( aIsGenerate ) 
			{
				if( aGenerateReportPeakListParam.getFileExtensionType().equals( MenuBundle.getValue("MICROSOFT_EXCEL") ) || 
						aGenerateReportPeakListParam.getFileExtensionType().equals( MenuBundle.getValue("CSV_FILE_FORMAT") )  )
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE );
				}
				else
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE );
				}
				File aReportFile = new File( aSelFileName );
				// The chosen report settings are kept in a separate file for each peak list type.
				writeObjectToFile(aGenerateReportPeakListParam, getLCMSPeakListDataFilePath(theSelectedPeaklistType));
				SiteLauncher.displaySite(aReportFile.getAbsolutePath());
				System.gc();
			}
			else
			{
				// On failure a message is shown only for Excel and CSV output; other formats fail
				// without a message.
				if( aGenerateReportPeakListParam.getFileExtensionType().equals( MenuBundle.getValue("MICROSOFT_EXCEL") )||
						aGenerateReportPeakListParam.getFileExtensionType().equals( MenuBundle.getValue("CSV_FILE_FORMAT") )  )
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE );
				}
			}
		}
		catch( Exception theException)
		{
			theException.printStackTrace();
		}
	}
	
	/**
	 * "ProfileType" selects the profile report settings file; every other value, including
	 * "PeakListType", selects the aligned peak list file.
	 */
	private String getLCMSPeakListDataFilePath(String theSelectedPeaklistType)
	{
		if (theSelectedPeaklistType.equals("ProfileType"))
			return System.getProperty("user.dir") + System.getProperty("file.separator")
			+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
			+ FileBundle.getValue("GENERATE_LCMS_PEAK_LIST_REPORT_FILE");
		else
			return System.getProperty("user.dir") + System.getProperty("file.separator")
			+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
			+ FileBundle.getValue("GENERATE_LCMS_ALIGNED_PEAK_LIST_REPORT_FILE");

	}

    private class GenerateReportLCMSPeakListDialogThread implements Runnable {

        private SLProgressBarDlg itsSLProgBarDlg;
        private com.braderen.simlipid.gui.GenerateReportPeakListDlg itsGenerateReportPeakListDlg;
        private String itsSelectedPeaklistType;

        private GenerateReportLCMSPeakListDialogThread(SLProgressBarDlg theSLProgressBarDlg, String theSelectedPeaklistType) {
            itsSLProgBarDlg = theSLProgressBarDlg;
            itsSelectedPeaklistType = theSelectedPeaklistType;
        }

        public void run() {
            execute();
            // Option 2: the user cancelled the progress dialog
            if (itsSLProgBarDlg.getOption() == 2) {
                return;
            }
            itsSLProgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSLProgBarDlg.getIsCheckBoxSelected()) {
                itsSLProgBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }

        }

        private void execute() {
            GenerateReportPeakListParam aGenerateReportPeakListParam = (GenerateReportPeakListParam) readObjectFromFile(getLCMSPeakListDataFilePath(itsSelectedPeaklistType));
            if (aGenerateReportPeakListParam == null) {
                aGenerateReportPeakListParam = new GenerateReportPeakListParam();
            }
            itsGenerateReportPeakListDlg = new GenerateReportPeakListDlg(itsTopFrame, aGenerateReportPeakListParam, FileBundle.getValue("LCMS_DATA_ANALYSIS_HELP_FILE"), itsSelectedPeaklistType, true);

        }

        private GenerateReportPeakListDlg getGenerateReportPeakListDlg() {
            return itsGenerateReportPeakListDlg;
        }}

    private Object readObjectFromFile(String theFilePath) {
        try (ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath))) {
            Object aReadObject = aIn.readObject();
            return aReadObject;
        } catch (Exception theEx) {
            return null;
        }
    }
    
    private String parseServerConfigFile() {
        try {
            return itsTopFrame.getServerInfoObj().getSimLipidServerURL();
        } catch (Exception se) {
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            se.printStackTrace();
            return null;
        }
    }

    private class GenerateReportLCMSPeakListThread implements Runnable {

        private SLProgressBarDlg itsSLProgBarDlg;
        private GenerateReportPeakListParam itsGenerateReportPeakListParam;
        private Vector itsDataVector;
        private String itsSelFileName;
        private boolean itsIsReportGenerated = true;

        private GenerateReportLCMSPeakListThread(SLProgressBarDlg theSLProgressBarDlg, Vector theDataVector, GenerateReportPeakListParam theGenerateReportPeakListParam, String theSelFileName) {
            itsSLProgBarDlg = theSLProgressBarDlg;
            itsDataVector = theDataVector;
            itsGenerateReportPeakListParam = theGenerateReportPeakListParam;
            itsSelFileName = theSelFileName;
        }

        public void run() {
            execute();
            // Option 2: the user cancelled the progress dialog
            if (itsSLProgBarDlg.getOption() == 2) {
                return;
            }
            itsSLProgBarDlg.setProgressBarFinite();
            itsSLProgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSLProgBarDlg.getIsCheckBoxSelected()) {
                itsSLProgBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

		private void execute() {
			try {
				Map aSelSNoLipidNoMap = null;
				Map aLipidNoCarbonDoubleBondStrMap = null;
				Map aProfileNoMZIntensityStrMap = null;
				Map aProfileNoSheetScanNoMap = null;
				Set aLipidNoSet = null;
				List aLipidNoList = null;
				boolean aIsLipidStructure = itsGenerateReportPeakListParam.getLipidStructure();
				boolean aIsMatchedIon = itsGenerateReportPeakListParam.getMatchedIons();
				boolean aIsCarbonDoubleBond = itsGenerateReportPeakListParam.getCarbonDoubleBondCount();
				boolean aIsXLSCSVFileFormat = false;
				boolean aIsCarbonCarbonDoubleBond = itsGenerateReportPeakListParam
						.getCarbonCarbonDoubleBondCount();
				boolean aIsDoubleBond = itsGenerateReportPeakListParam.getDoubleBondCount();
				boolean aIsTripleBond = itsGenerateReportPeakListParam.getTripleBondCount();
				boolean aIsLipidSubClass = itsGenerateReportPeakListParam.getLipidSubClass();
				boolean aIsLipidMass = itsGenerateReportPeakListParam.getLipidMass();
				boolean aIsLipidKEGGID=itsGenerateReportPeakListParam.getLipidKEGGID();
				boolean aIsMSMSScanNo=itsGenerateReportPeakListParam.getMSMSScanNo();
				// Excel and CSV share one layout. In that layout the carbon and double-bond counts
				// go in two columns, while other formats use a single combined column.
				if (itsGenerateReportPeakListParam
						.getFileExtensionType()
						.equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
						|| itsGenerateReportPeakListParam
						.getFileExtensionType()
						.equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					aIsXLSCSVFileFormat = true;
				}
				// Per-lipid lookup maps are built only when at least one lipid-level column is
				// chosen. Otherwise they stay null, and the report builders below receive null for
				// them.
				if (aIsLipidStructure || aIsMatchedIon || aIsCarbonDoubleBond
						|| aIsLipidMass  ||  aIsLipidKEGGID ||   aIsLipidSubClass
						||  aIsDoubleBond  ||  aIsTripleBond || aIsCarbonCarbonDoubleBond ||aIsMSMSScanNo) {

					Vector aRowDataVector = null;
					int aLipidNo = 0;
					int aSerialNo = 0;
					int aProfileNo = 0;
					if (aIsMatchedIon) {
						aProfileNoMZIntensityStrMap = new LinkedHashMap();
					}
					if (aIsMSMSScanNo) {
						aProfileNoSheetScanNoMap = new LinkedHashMap();
				}
					if (aIsLipidStructure) {
						aSelSNoLipidNoMap = new TreeMap();
						aLipidNoSet = new HashSet();
					}

					if (aIsCarbonDoubleBond || aIsLipidMass   ||  aIsLipidKEGGID
							|| aIsLipidSubClass    ||    aIsDoubleBond ||  aIsTripleBond
									 || aIsCarbonCarbonDoubleBond) {
						aLipidNoList = new ArrayList();
					}
					List aMSProfileDataList = null;
					List aProfileIntensityList = null;
					for (int i = 0; i < itsDataVector.size(); i++) {
						aRowDataVector = (Vector) itsDataVector.get(i);
						// Every row is expected to hold the lipid number as an Integer at index 9.
						// A null or different type here throws, and the catch below marks the
						// report as not generated.
						aLipidNo = (Integer) aRowDataVector.get(9);
						// Column 11 marks whether a row takes part in the profile-based lookups.
						// Only those rows add matched-ion strings or MS/MS scan numbers, keyed by
						// the profile number in column 10. A later row with the same profile
						// number overwrites the earlier entry.
						if ((Boolean) aRowDataVector.get(11)) {
							if (aIsMatchedIon) {
								aProfileNo = (Integer) aRowDataVector.get(10);
								String aMatchedIonString = itsTopFrame
										.getLipidManager().getLipidModule()
										.getMZIntensityDetailsForLCMSExportMap(
												aProfileNo, aLipidNo);
								if (itsGenerateReportPeakListParam
										.getIntensityType() == 1) {
									aMSProfileDataList = itsTopFrame
											.getProfileManager()
											.getProfileModule()
											.getProfileInfo(aProfileNo);
									aProfileIntensityList = (List) aMSProfileDataList
											.get(1);
									double aMaxIntensity = (Double) Collections
											.max(aProfileIntensityList);
									// Intensity type 1 means relative: every matched-ion intensity
									// is rescaled so the profile's largest intensity becomes 100.
									// For example, a max of 2000 gives a factor of 0.05, so 500
									// becomes 25. A max of zero gives an infinite factor, and an
									// empty intensity list makes Collections.max throw, which ends
									// the whole report as failed.
									double aMultiplyerForIntensity = 100 / aMaxIntensity;
									aMatchedIonString = Utility
											.convertMatchedIonsIntensityAsRelative(
													aMatchedIonString,
													aMultiplyerForIntensity);
								}
								aProfileNoMZIntensityStrMap.put(aProfileNo,
										aMatchedIonString);
							}
						
							if (aIsMSMSScanNo) {
								aProfileNo = (Integer) aRowDataVector.get(10);
								aProfileNoSheetScanNoMap.put(aProfileNo,((MSProfileModule) itsTopFrame
										.getProfileManager()
										.getProfileModule()).getScanNo(aProfileNo));
							}
						}
						// Each distinct lipid number gets the next serial number, starting at 1,
						// the first time it appears in any row. The set stops a lipid seen in
						// several rows from being numbered twice.
						if (aIsLipidStructure && !aLipidNoSet.contains(aLipidNo)) {
							aSerialNo++;
							aSelSNoLipidNoMap.put(aSerialNo, aLipidNo);
							aLipidNoSet.add(aLipidNo);
						}
						if (aIsCarbonDoubleBond || aIsDoubleBond || aIsTripleBond	|| aIsCarbonCarbonDoubleBond 
								|| aIsLipidMass || aIsLipidKEGGID 
								|| aIsLipidSubClass ) {
							// The list keeps first-seen order with no duplicates, so each lipid's
							// details are fetched only once. The lookup costs linear time per row.
							if (!aLipidNoList.contains(aLipidNo)) {
								aLipidNoList.add(aLipidNo);
							}
						}
					}
					if (aIsCarbonDoubleBond || aIsDoubleBond || aIsTripleBond	|| aIsCarbonCarbonDoubleBond 
								||	aIsLipidMass ||   aIsLipidKEGGID		||aIsLipidSubClass	) {
						aLipidNoCarbonDoubleBondStrMap = itsTopFrame
						.getLipidManager()
						.getLipidModule()
						.getLipidNoLipidInfoMapForLCMSGenerateReport(aLipidNoList, aIsXLSCSVFileFormat,itsGenerateReportPeakListParam);
						// The list is only needed for the one lookup above, so the reference is
						// dropped once the map has been built.
						aLipidNoList = null;
					}
				}
				int aPeakListProfileNo = TopFrame.ACTIVE_FRAME
						.getLCMSDataAnalysisTreeNode().getProfileNumber();
				int aPeakListID = itsLCMSModule
						.getPeakListForProfileID(aPeakListProfileNo);
				PeakListDetails aPeakListObj = itsLCMSModule
						.getLCMSPeakListObjectForSearchNode(aPeakListID);
				Vector[] aHeaderRowColNamesVec = new Vector[2];
				int aLipidOptionsColumnCount;
				int aPeakListOptionsColumnCount;
				Vector aFirstRowColNames = new Vector();
				Vector aSecondRowColNames = new Vector();
				if (itsGenerateReportPeakListParam.getCorrectedRT()) {
					aFirstRowColNames.add(MenuBundle
							.getValue("CORRECTED_RT_LBL"));
				}
				if (itsGenerateReportPeakListParam.getAverageMBYZ()) {
					aFirstRowColNames.add(MenuBundle
							.getValue("AVERAGE_M_BY_Z_LBL"));
				}
				if (itsGenerateReportPeakListParam.getChargeState()) {
					aFirstRowColNames.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
				}
				if (itsGenerateReportPeakListParam.getIsotopeLable()) {
					aFirstRowColNames.add(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"));
				}
				if (itsGenerateReportPeakListParam.getAdduct()) {
					aFirstRowColNames.add(MenuBundle.getValue("ADDUCT_LBL"));
				}
				if (itsGenerateReportPeakListParam.getLipidStructure()) {
					aFirstRowColNames.add(MenuBundle
							.getValue("VIEW_LIPID_STRUCTURE"));
				} else {
					aFirstRowColNames.add(MenuBundle.getValue("LIPID_ID_LBL"));
				}
				if (itsGenerateReportPeakListParam.getChemicalComposition()) {
					aFirstRowColNames.add(MenuBundle
							.getValue("CHEMICAL_COMPOSITION"));
				}
				if (itsGenerateReportPeakListParam.getDeltaMass()) {
					aFirstRowColNames.add(MenuBundle.getValue("DELTA_MASS"));
				}
				if (itsGenerateReportPeakListParam.getScore()) {
					aFirstRowColNames
							.add(MenuBundle.getValue("PROBABILITY_SCORE_LBL"));
				}
				if (itsGenerateReportPeakListParam.getAbbreviation()) {
					aFirstRowColNames.add(MenuBundle.getValue("ABBR"));
				}
				if (itsGenerateReportPeakListParam.getLipidClass()) {
					aFirstRowColNames.add(MenuBundle.getValue("CLASS_TITLE"));
				}
				if (itsGenerateReportPeakListParam.getLipidSubClass()) {
					aFirstRowColNames
							.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
				}
				if (itsGenerateReportPeakListParam.getLipidMass()) {
					aFirstRowColNames.add(MenuBundle.getValue("LIPIDMASS"));
				}
				if (itsGenerateReportPeakListParam.getLipidKEGGID()) {
					aFirstRowColNames.add(MenuBundle.getValue("KEGGID"));
				}
				if (itsGenerateReportPeakListParam.getCarbonDoubleBondCount()) {
					if (aIsXLSCSVFileFormat) {
						aFirstRowColNames
								.add(MenuBundle.getValue("NUMBER_OF_CARBON")
										+ MenuBundle
												.getValue("IN_FATTY_ACYLS"));
						aFirstRowColNames
								.add(MenuBundle
										.getValue("NUMBER_OF_DOUBLE_BOND")
										+ MenuBundle
												.getValue("IN_FATTY_ACYLS"));
					} else {
						aFirstRowColNames.add(MenuBundle
								.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
					}
				}
				if (itsGenerateReportPeakListParam.getDoubleBondCount()) {
					aFirstRowColNames
							.add(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
				}
				if (itsGenerateReportPeakListParam.getTripleBondCount()) {
					aFirstRowColNames
							.add(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
				}
				if (itsGenerateReportPeakListParam
						.getCarbonCarbonDoubleBondCount()) {
					aFirstRowColNames
							.add(MenuBundle
									.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
				}

				if (itsGenerateReportPeakListParam.getMatchedIons()) {
					if (itsGenerateReportPeakListParam.getIntensityType() == 1) {
						aFirstRowColNames.add(MenuBundle
								.getValue("MATCHED_IONS")
								+ ":" + MenuBundle.getValue("RELATIVE"));
					} else {
						aFirstRowColNames.add(MenuBundle
								.getValue("MATCHED_IONS")
								+ ":" + MenuBundle.getValue("ABSOLUTE"));
					}

				}
				// Everything in the first header row up to this point covers lipid-level columns.
				// The count marks where the per-data-file column groups begin.
				aLipidOptionsColumnCount = aFirstRowColNames.size();
				// A heading is added for each selected raw data file only if at least one per-file
				// value column is chosen. Files not in the user's selection are skipped, so the
				// number of headings here matches the number of groups repeated in the second row.
				if (itsGenerateReportPeakListParam.getCompoundID()
						|| itsGenerateReportPeakListParam.getObservedMBYZ()
						|| itsGenerateReportPeakListParam.getObservedRT()
						|| itsGenerateReportPeakListParam.getArea()
						|| itsGenerateReportPeakListParam.getIntensity()
						|| itsGenerateReportPeakListParam.getNoOfHits()
						|| itsGenerateReportPeakListParam.getMSMSScanNo()
						|| itsGenerateReportPeakListParam.getNoOfMSMSDataFiles()
						|| (itsGenerateReportPeakListParam
								.getSelectedPeaklistType().equals("PeakListType")
								&& itsGenerateReportPeakListParam
										.getNormalizedResponse())) {
					String aPeaklistNameForTableHeader = null;
					LcmsRawData dataFile = null;
					for (int i = 0; i < aPeakListObj.getNumberOfRawDataFiles(); i++) {
						aPeaklistNameForTableHeader = null;
						// A profile-type peak list with a single raw data file uses the peak
						// list's own name as its heading. Otherwise, or if that name is blank, the
						// data file name is used.
						if (itsGenerateReportPeakListParam
						.getSelectedPeaklistType().equals("ProfileType")
								&& aPeakListObj.getNumberOfRawDataFiles() == 1) {
							aPeaklistNameForTableHeader = aPeakListObj
									.getName();
						}
						dataFile = aPeakListObj.getRawDataFile(i);
						// to display file name in result table ,if selected
						// File is not there then skip it
						if (!itsGenerateReportPeakListParam
								.getSelectedPeaklistNameList().contains(
										dataFile.getDataFileName())) {
							continue;
						}
						if (aPeaklistNameForTableHeader != null
								&& aPeaklistNameForTableHeader.trim().length() > 0) {
							aFirstRowColNames.add(aPeaklistNameForTableHeader);
						} else {
							aFirstRowColNames.add(dataFile.getDataFileName());
						}
					}
				}
				Vector aVariableColNameVector = new Vector();
				if (itsGenerateReportPeakListParam.getCompoundID()) {
					aVariableColNameVector.add(MenuBundle.getValue("CID_LBL"));
				}
				if (itsGenerateReportPeakListParam.getObservedRT()) {
					aVariableColNameVector.add(MenuBundle
							.getValue("OBSERVED_RT_LBL"));
				}
				if (itsGenerateReportPeakListParam.getObservedMBYZ()) {
					aVariableColNameVector.add(MenuBundle
							.getValue("OBSERVED_MZ_LBL"));
				}
				if (itsGenerateReportPeakListParam.getIntensity()) {
					aVariableColNameVector.add(MenuBundle
							.getValue("INTENSITY"));
				}
				if (itsGenerateReportPeakListParam.getArea()) {
					aVariableColNameVector.add(MenuBundle
							.getValue("AREA"));
				}
				if (itsGenerateReportPeakListParam.getNoOfHits()) {
					aVariableColNameVector.add(MenuBundle
							.getValue("NO_OF_HITS"));
				}
				  if(itsGenerateReportPeakListParam.getNoOfMSMSDataFiles()){
					aVariableColNameVector.add(MenuBundle
					.getValue("NO_OF_MS_BY_MS_HITS_LABEL"));
					}
							if(itsGenerateReportPeakListParam.getMSMSScanNo()){
					aVariableColNameVector.add(MenuBundle
					.getValue("MS_BY_MS_SCAN_NO_LABEL"));
					}
				
				if (itsGenerateReportPeakListParam
						.getSelectedPeaklistType()
						.equals("PeakListType")
						&& itsGenerateReportPeakListParam
								.getNormalizedResponse()) {
					aVariableColNameVector.add(MenuBundle
							.getValue("NORMALIZED_RESPONE"));
				}
				// The size of one per-file block, which the exporters use to split the second
				// header row.
				aPeakListOptionsColumnCount = aVariableColNameVector.size();
				LcmsRawData aDataFile = null;
				// The second header row repeats the same block of value-column names once for each
				// selected data file. This keeps it aligned with the per-file headings in the
				// first row.
				for (int i = 0; i < aPeakListObj.getNumberOfRawDataFiles(); i++) {
					aDataFile = aPeakListObj.getRawDataFile(i);
					if (itsGenerateReportPeakListParam
							.getSelectedPeaklistNameList().contains(
									aDataFile.getDataFileName())) {
						aSecondRowColNames.addAll(aVariableColNameVector);
					}
				}
				aHeaderRowColNamesVec[0] = aFirstRowColNames;
				aHeaderRowColNamesVec[1] = aSecondRowColNames;
				Map aUniqueLipidsListPerPeaklistMap = null;
 // Filtering to lipids found in no other peak list applies only to the peak-list type. For
 // profile-type reports this map stays null.
 if(itsGenerateReportPeakListParam
				 .getSelectedPeaklistType().equals("PeakListType")&&itsGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist()){
					aUniqueLipidsListPerPeaklistMap = getUniqueLipidsListPerPeaklistMap(itsDataVector);	
	}
				if (aIsXLSCSVFileFormat) {
					Vector aCustomizedDataVector = getLCMSGenerateReportCustomizedDataVector(
							itsDataVector, aPeakListObj,
							null, false,
							itsGenerateReportPeakListParam,
							aUniqueLipidsListPerPeaklistMap, null,
							aProfileNoMZIntensityStrMap,
							aLipidNoCarbonDoubleBondStrMap,aProfileNoSheetScanNoMap);

					itsIsReportGenerated = itsTopFrame
							.getExportManager()
							.writePeakListSearchResultsCSVXLSReport(
									itsGenerateReportPeakListParam,
									aHeaderRowColNamesVec,
									aLipidOptionsColumnCount,
									aPeakListOptionsColumnCount,
									aCustomizedDataVector, aPeakListObj);
				} else {
					// HTML output uses a folder path made from the report path with its last
					// extension removed. With no dot in the path it stays empty. A dot in a
					// directory name with no file extension would cut the path at that directory.
					File aReportFile = new File(itsSelFileName);
					String aHTMLFolderPath = "";
					if (aReportFile.getPath().lastIndexOf('.') != -1) {
						aHTMLFolderPath = aReportFile.getPath().substring(
								0,
								aReportFile.getPath().lastIndexOf('.'));
					}
					// Unlike the Excel/CSV path, this call receives the folder path, the HTML flag
					// and the lipid set.
					Vector aCustomizedDataVector = getLCMSGenerateReportCustomizedDataVector(
							itsDataVector, aPeakListObj,
							aHTMLFolderPath, true,
							itsGenerateReportPeakListParam,
							aUniqueLipidsListPerPeaklistMap, aLipidNoSet,
							aProfileNoMZIntensityStrMap,
							aLipidNoCarbonDoubleBondStrMap,aProfileNoSheetScanNoMap);
					// The HTML report numbers lipids in the iteration order of the HashSet, not in
					// the order they were first met. So the serial map filled in the row loop is
					// rebuilt here from the set, counting from 1, after the customized rows have
					// been built from that same set.
					if (aLipidNoSet != null && !aLipidNoSet.isEmpty()
							&& aSelSNoLipidNoMap != null) {
						aSelSNoLipidNoMap.clear();
						Iterator aIterator = aLipidNoSet.iterator();
						int aCount = 0;
						int aLipidNo = 0;
						while (aIterator.hasNext()) {
							aCount++;
							aLipidNo = (Integer) aIterator.next();
							aSelSNoLipidNoMap.put(aCount, aLipidNo);
						}
					}
					itsIsReportGenerated = itsTopFrame
							.getGenerateReportManager()
							.generateLCMSPeakListHTMLImageReport(
									itsGenerateReportPeakListParam,
									itsSelFileName, aSelSNoLipidNoMap,
									aLipidNoSet, itsDataVector,
									aProfileNoMZIntensityStrMap,
									aLipidNoCarbonDoubleBondStrMap,
									aHeaderRowColNamesVec,
									aLipidOptionsColumnCount,
									aPeakListOptionsColumnCount,
									aCustomizedDataVector, aPeakListObj);
				}
			} catch (Exception theException) {
				// Any failure while building or writing the report ends up here. The caller reads
				// the outcome through getIsReportGenerated, which otherwise reports the writer's
				// own result.
				itsIsReportGenerated = false;
				theException.printStackTrace();
			}
		}

		private boolean getIsReportGenerated() {
			return itsIsReportGenerated;
		}}

   /**
    * this will prepare a data vector for a particular msms result node...
    * @param theMSMSProfileNo the msms profile whose selected result is collected
    * @param theParentProfileNo the parent profile used to find the peak list
    * @param theMSMSCidProfNo the cid profile holding the matched m/z details
    * @param theFileType the file type of the parent node
    * @return the collected row values
    */
   public Vector prepareDataVectorForSelectedMSMSResult(int theMSMSProfileNo,int theParentProfileNo,int theMSMSCidProfNo,String theFileType)
   {
       int aPeakListRowIndex=-1;
       int aRowIndex=-1;
       int aMIndex=-1;
       Vector aDataVector=new Vector();
       String aAdductStr = "";
       String aStartStr = "";
       String aEndStr = "";
       StringBuffer aAdduct=null;
       Map aFileNameRawDataFileObjMap=new LinkedHashMap();
       LcmsRawData aRawDataFile = null;
       DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
       int aParentPeakListID=0;
       PeakListDetails aPeakList=null;

       // 1st get the parent peak list for this childNode
       if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
       {
           aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentProfileNo);
           aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
       }
       Map aLipidNoAbbrClassMap=itsTopFrame.getLipidManager().getLipidModule().getLipidNoAbbrClassMap();
       boolean isSelected=true;
       // aPeakList is only assigned when theFileType matches the LCMS_PEAK_LIST bundle value; for
       // any other type it is still null here and this loop throws.
       for(int i=0;i<aPeakList.getRawDataFiles().length;i++)
       {
           aRawDataFile=aPeakList.getRawDataFiles()[i];
           // Keyed by data file name so each entry of the cid profile's base file name list can be
           // mapped back to its raw data file; a later file with the same name replaces the
           // earlier one.
           aFileNameRawDataFileObjMap.put(aRawDataFile.getDataFileName(), aRawDataFile);
           aRawDataFile=null;

       }
       ProfileDetailsData aProfileDetails =((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(theMSMSCidProfNo);
       List aBaseFileNameList=aProfileDetails.getBaseFileNameList();
       List aRowIndexList=aProfileDetails.getRowIndexList();
       List aMByZList=aProfileDetails.getMzList();
       List aMatchedMSMSDataFileCountList=aProfileDetails.getMatchedMsmsDataFileCountList();
       List aRetentionTimeList=aProfileDetails.getRetentionTimeList();
       LcmsChromatographicPeak aPeak=null;
       // The profile detail lists are read in parallel by index i, so each of them must be at
       // least as long as the m/z list.
       for(int i=0;i<aMByZList.size();i++)
       {
           int aMatchedMSMSDataFileCount=((Integer)aMatchedMSMSDataFileCountList.get(i)).intValue();
           // Entries with no matched MS/MS data files are skipped.
           if(aMatchedMSMSDataFileCount>0)
           {
               String aBaseFileName=(String)aBaseFileNameList.get(i);
               aRowIndex=((Integer)aRowIndexList.get(i)).intValue();
               LcmsRawData aRawDataFile1=(LcmsRawData)aFileNameRawDataFileObjMap.get(aBaseFileName);
               aPeak=aPeakList.getRow(aRowIndex).getPeak(aRawDataFile1);
               List aParticularMZChildList = aPeak.getChildProfileNoList();
               if(aParticularMZChildList!=null && aParticularMZChildList.size()>0)
               {
                   for(int j=0;j<aParticularMZChildList.size();j++)
                   {
                       int aMSMSProfileNo=((Integer)aParticularMZChildList.get(j)).intValue();
                       // Only peaks whose child profile list contains the requested MS/MS profile
                       // contribute a row.
                       if(aMSMSProfileNo==theMSMSProfileNo)
                       {
                         try
                         {
                           // Only the first row of the result set is used. If several peaks carry
                           // the same child profile, the same search result is appended again, so
                           // the vector grows by another 16 values each time.
                           ResultSet aRs=itsTopFrame.getLipidManager().getLipidModule().togetSelectedResultFromMSMSSearch(theMSMSProfileNo,isSelected);
                           if(aRs.next())
                           {
                             // The values are appended in a fixed order of 16 columns; callers
                             // read them by position, so this order must not change.
                             aDataVector.add(Integer.valueOf(aPeak.getCidValue()));
                             // The pattern 0.0### keeps one to four decimals, e.g. 12.3 gives
                             // "12.3" and 12.345678 gives "12.3457".
                             aDataVector.add(aDecimalFormat.format((Double)aRetentionTimeList.get(i)));
                             aDataVector.add(aDecimalFormat.format(aRs.getDouble("THEORETICALMBYZ")));
                             aDataVector.add(aDecimalFormat.format(aRs.getDouble("DELTAMASS")));
                             int aLipidNo=aRs.getInt("LIPIDNO");
                             String aComosition=aRs.getString("COMPOSITION");

                             // A lipid number missing from the map yields null here and throws on
                             // the next line; that exception is caught below and printed.
                             LipidAbbrClassInfo aLipidAbbrClassInfo=(LipidAbbrClassInfo)aLipidNoAbbrClassMap.get(aLipidNo);
                             aDataVector.add(aLipidAbbrClassInfo.getMainClass());
                             aDataVector.add(aLipidAbbrClassInfo.getAbbreviation());
                              aDataVector.add(aComosition);
                             aDataVector.add(aDecimalFormat.format(aRs.getDouble("SCORE")));
                             aDataVector.add(aRs.getString("LIPIDID"));
                             aDataVector.add(Integer.valueOf(aLipidNo));
                             aDataVector.add(Integer.valueOf(theMSMSProfileNo));
                             aDataVector.add(Boolean.valueOf(true));
                             aDataVector.add(Integer.valueOf(aRowIndex));
                             aDataVector.add(aBaseFileName);
                            aDataVector.add(aDecimalFormat.format(aPeakList.getRow(aRowIndex).getCorrectedRt()));
                             aDataVector.add(Integer.valueOf(aRs.getInt("INDEX_VALUE")));
                             // The result set is closed only when a row was found; on an empty
                             // result or an exception it is left open.
                             aRs.close();

                           }
                         }catch(Exception theException)
                         {
                           // Failures are only printed, so the caller gets back whatever values
                           // were added before the failure, possibly a partial row.
                           theException.printStackTrace();
                         }
                       }
                   }
               }
           }
       }
       return aDataVector;
   }

	/**
	 * 
	 * Function : This method finds the selection of the results for
	 * particular profile number. It calls the MSMS Search Result table in
	 * database for finding the selection. This method also finds the row
	 * index and file name of particular profile.
	 * 
	 * @param theProfileNo
	 * @param theFileType
	 * @return vector of data for LCMS search results
	 */
	public Vector prepareDataVectorOfLCMSSearchResults(int theProfileNo,
			String theFileType) {
		Vector aDataVector = new Vector();

		String aProfileName = "";
		int aParentPeakListID = 0;

		PeakListDetails aPeakList = null;

		// Getting the details of profile number for particular Peak List
		if (theFileType.equals((MenuBundle.getValue("LCMS_PEAK_LIST")))) {
			aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager()
					.getProfileModule()).getProfileName(theProfileNo);
			aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule().getPeakListForProfileID(theProfileNo);

			aPeakList = itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule()
					.getLCMSPeakListObjectForSearchNode(aParentPeakListID);
		}

		// Mapping of Actual File name with the Raw Data File name
		Map aFileNameRawDataFileObjMap = new LinkedHashMap();

		LcmsRawData aRawDataFile = null;
		// aPeakList is set only when theFileType matches the peak-list menu value; for any other
		// type it is still null here and this loop throws NullPointerException.
		for (int i = 0; i < aPeakList.getRawDataFiles().length; i++) {
			aRawDataFile = aPeakList.getRawDataFiles()[i];
			aFileNameRawDataFileObjMap.put(aRawDataFile.getDataFileName(),
					aRawDataFile);
			aRawDataFile = null;
		}

		// List of profile numbers for which search results exists
		List aSearchedProfileNoList = new ArrayList();

		// Map of MS Profile and MSMS Profiles created for it
		Map aParentMSProfileNoChildMSMSProfileNoListMap = ((MSProfileModule) itsTopFrame
				.getProfileManager().getProfileModule())
				.getSearchedChildProfileNoMap(aProfileName, theFileType,
						aSearchedProfileNoList);

		List aMZList = new ArrayList();
		List aIntensityList = new ArrayList();

		int aMSProfileNo = 0;
		int aMSMSProfileNo = 0;
		int aIndex = 0;
		int aPreviousGroupId = -1;
		int aGroupId = -1;

		int aRowIndex = -1;

		StringBuffer aAdduct = null;

		ResultSet aResultSet = null;
		ProfileDetailsData aProfileDetails = null;
		LcmsChromatographicPeak aPeak = null;

		String aBaseFileName = "";
		String aStartStr = "";
		String aEndStr = "";
		boolean aIsResultsExists = false;

		Vector aRowDataVector = null;

		boolean isSelectedResult = true;

		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

		Iterator aMSProfileNoIterator = aParentMSProfileNoChildMSMSProfileNoListMap
				.keySet().iterator();

		int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_SCORE_COL = 7;
		Map aLipidNoAbbrClassMap = itsTopFrame.getLipidManager()
				.getLipidModule().getLipidNoAbbrClassMap();

		int aLipidNo = -1;

		int index = -1;

		LipidAbbrClassInfo aLipidAbbrClassInfo = null;

		while (aMSProfileNoIterator.hasNext()) {
			aMSProfileNo = (Integer) aMSProfileNoIterator.next();
			List aChildMSMSProfileNoList = (List) aParentMSProfileNoChildMSMSProfileNoListMap
					.get(aMSProfileNo);
			aProfileDetails = ((MSProfileModule) itsTopFrame
					.getProfileManager().getProfileModule())
					.getProfileDetailsObject(aMSProfileNo);
			List aMatchedMSMSDataFileCountList = aProfileDetails
					.getMatchedMsmsDataFileCountList();

			List aBaseFileNameList = aProfileDetails.getBaseFileNameList();
			List aRowIndexList = aProfileDetails.getRowIndexList();

			aMZList = aProfileDetails.getMzList();

			aIntensityList = aProfileDetails.getIntensityList();

			ResultSet aIsSelectedRs = null;
			boolean isResultPresent = true;
			if (aSearchedProfileNoList.contains(aMSProfileNo)) {
				try {
					aResultSet = itsTopFrame
							.getLipidManager()
							.getLipidModule()
							.getLCMSPeakListPanelMSDataSearchResultSet(
									aMSProfileNo);

					if (aResultSet != null) {

						aIndex = -1;
						aPreviousGroupId = -1;
						aGroupId = -1;

						while (aResultSet.next()) {

							aRowDataVector = null;
							aPreviousGroupId = aGroupId;
							aGroupId = aResultSet.getInt("LCMS_GROUP_ID");

							// A new LCMS_GROUP_ID opens a new peak, so aIndex steps to the next
							// entry of the profile's parallel lists (base file name, row index,
							// matched MSMS count). This assumes the result set is ordered by group
							// id and holds one group per list entry in the same order. If there
							// are more groups than list entries, get(aIndex) throws.
							if (aPreviousGroupId != aGroupId) {
								aIndex++;
								aBaseFileName = (String) aBaseFileNameList
										.get(aIndex);
								aRowIndex = ((Integer) aRowIndexList.get(aIndex))
										.intValue();
								aIsResultsExists = false;
								// MSMS results are tried first. The MS-level result read from
								// aResultSet is used only when no searched MSMS child profile gave
								// a result for this peak.
								if (aChildMSMSProfileNoList.size() > 0) {

									int aMatchedMSMSDataFileCount = ((Integer) aMatchedMSMSDataFileCountList
											.get(aIndex)).intValue();
									if (aMatchedMSMSDataFileCount > 0) {
										aRawDataFile = (LcmsRawData) aFileNameRawDataFileObjMap
												.get(aBaseFileName);
										aPeak = aPeakList.getRow(aRowIndex)
												.getPeak(aRawDataFile);

										List aParticularMZChildList = aPeak
												.getChildProfileNoList();

										if (aParticularMZChildList != null
												&& aParticularMZChildList
														.size() > 0) {
											for (int i = 0; i < aParticularMZChildList
													.size(); i++) {
												aMSMSProfileNo = ((Integer) aParticularMZChildList
														.get(i)).intValue();
												// Only child profiles that have been searched are
												// shown. aIsResultsExists is set before the query,
												// so a searched child with no selected row still
												// counts as having results. The else branch further
												// down resets it only when no row was built at all.
												if (aSearchedProfileNoList
														.contains(aMSMSProfileNo)) {
													// Find the selection of the
													// results
													aIsResultsExists = true;

													ResultSet aResult = itsTopFrame
															.getLipidManager()
															.getLipidModule()
															.togetSelectedResultFromMSMSSearch(
																	aMSMSProfileNo,
																	isSelectedResult);
													// Only the first selected row of each child is
													// taken. Each matching child builds a new
													// aRowDataVector, so when several children match,
													// only the last child's row survives.
													if (aResult.next()) {
														aRowDataVector = new Vector();
														Vector aSubVectr = new Vector();

														aSubVectr.add(Integer
																.valueOf(aPeak
																		.getCidValue()));
														aSubVectr
																.add(aDecimalFormat
																		.format(aResultSet
																				.getDouble("RETENTION_TIME")));

														aSubVectr
																.add(aDecimalFormat
																		.format(aResult
																				.getDouble("THEORETICALMBYZ")));
														aSubVectr
																.add(aDecimalFormat
																		.format(aResult
																				.getDouble("DELTAMASS")));

														aLipidNo = aResult
																.getInt("LIPIDNO");
														aLipidAbbrClassInfo = (LipidAbbrClassInfo) aLipidNoAbbrClassMap
																.get(aLipidNo);

														aSubVectr
																.add(aLipidAbbrClassInfo
																		.getMainClass());

														aSubVectr
																.add(aLipidAbbrClassInfo
																		.getAbbreviation());

														aSubVectr
																.add(aResult
																		.getString("COMPOSITION"));
														aSubVectr
																.add(aDecimalFormat
																		.format(aResult
																				.getDouble("SCORE")));

														aSubVectr.add(aResult
																.getString("LIPIDID"));
														aSubVectr
																.add(Integer
																		.valueOf(aLipidNo));

														aSubVectr
																.add(Integer
																		.valueOf(aMSMSProfileNo));

														// Cell 11 is true for rows that come from an MSMS
														// search and false for rows from the MS-level
														// search.
														aSubVectr
																.add(Boolean
																		.valueOf(true));
														aSubVectr
																.add(Integer
																		.valueOf(aRowIndex));
														aSubVectr
																.add(aBaseFileName);
														aSubVectr
																.add(aDecimalFormat
																		.format(aPeakList
																				.getRow(
																						aRowIndex)
																				.getCorrectedRt()));
														aSubVectr
																.add(Integer
																		.valueOf(aResult
																				.getInt("INDEX_VALUE")));
														aRowDataVector
																.add(aSubVectr);
													}
													aResult.close();
												} // if(aSearchedProfileNoList.contains(aMSMSProfileNo))
											} // for (i = 0;
												// i<aParticularMZChildList.size();i++)
											if (aRowDataVector != null) {
												// An MSMS row exists for this peak. Any MS-level
												// result still selected for the same file and row
												// index is marked unselected, both in the database
												// and in rows already collected, so that only one
												// result stays selected per peak.
												for (int k = 0; k < aRowDataVector
														.size(); k++) {
													Vector aVector = (Vector) aRowDataVector
															.get(k);
													int aROW_INDEX_HIDDEN_COL = 12;
													int aFILE_NAME_HIDDEN_COL = 13;
													int aPROFILE_NO_Col = 10;
													int aSelectedRowIndex = new Integer(
															aVector.get(
																	aROW_INDEX_HIDDEN_COL)
																	.toString())
															.intValue();
													int aSearchIndexValue = 15;
													String aFileName = (String) aVector
															.get(aFILE_NAME_HIDDEN_COL);
													ResultSet aResult = itsTopFrame
															.getLipidManager()
															.getLipidModule()
															.togetSelectedResult(
																	aMSProfileNo,
																	isSelectedResult);

													// The row index of each selected MS result is found
													// by an exact double comparison of MBYZ against the
													// profile's m/z list. When an m/z matches, the
													// intensity list gives the final index instead. If
													// nothing matches, index stays -1 and get(-1)
													// throws, which aborts the whole profile through the
													// outer catch.
													while (aResult.next()) {
														List aCountList = new ArrayList();
														index = -1;
														for (int j = 0; j < aMZList
																.size(); j++) {
															if (new Double(
																	aMZList.get(
																			j)
																			.toString())
																	.doubleValue() == aResult
																	.getDouble("MBYZ")) {
																aCountList
																		.add(Integer
																				.valueOf(j));
																index = j;
															}
														}

														if (aCountList.size() > 0) {
															index = aIntensityList
																	.indexOf(aResult
																			.getDouble("INTENSITY"));
														}
														int anewRowIndex = new Integer(
																aRowIndexList
																		.get(
																				index)
																		.toString())
																.intValue();
														if (aFileName
																.equals(aResult
																		.getString("PEAKLIST_NAME"))
																&& aSelectedRowIndex == anewRowIndex) {
															int aIndexValue = aResult
																	.getInt("INDEX_VALUE");

															itsTopFrame
																	.getLipidManager()
																	.getLipidModule()
																	.updateIsSelectedSearchResult(
																			aMSProfileNo,
																			aIndexValue,
																			!isSelectedResult);

														}
													}
													for (int i = 0; i < aDataVector
															.size(); i++) {
														Vector aCheckVector = (Vector) aDataVector
																.get(i);
														// A match is removed from aCheckVector while j keeps
														// counting up, so the element that shifts into slot
														// j is not checked.
														for (int j = 0; j < aCheckVector
																.size(); j++) {
															Vector aNewVector = (Vector) aCheckVector
																	.get(j);

															if (aFileName
																	.equals(aNewVector
																			.get(aFILE_NAME_HIDDEN_COL))
																	&& aSelectedRowIndex == new Integer(
																			aNewVector
																					.get(
																							aROW_INDEX_HIDDEN_COL)
																					.toString())
																			.intValue()) {

																int aIndexValue = new Integer(
																		aNewVector
																				.get(
																						aSearchIndexValue)
																				.toString())
																		.intValue();

																int aProfileNo = new Integer(
																		aNewVector
																				.get(
																						aPROFILE_NO_Col)
																				.toString())
																		.intValue();

																itsTopFrame
																		.getLipidManager()
																		.getLipidModule()
																		.updateIsSelectedSearchResult(
																				aProfileNo,
																				aIndexValue,
																				!isSelectedResult);
																aCheckVector
																		.remove(j);

															}
														}
													}

												}
											} else {
												aIsResultsExists = false;
											}

										} // if(aParticularMZChildList !=
											// null)
										aParticularMZChildList = null;
										aPeak = null;

										// Each MSMS row is rewritten from its search parameters:
										// cell 2 becomes the precursor m/z, and cell 6 becomes an
										// HTML composition wrapped in the adduct text with the
										// charge as superscript. Example: with adduct "[M+H]+",
										// the text before 'M' is "[" and the text after it is
										// "+H]+", so "PC 34:1" becomes "<html>[PC 34:1+H]+<sup>
										// 1</sup></html>" for charge 1. Rows whose parameters are
										// null are dropped.
										if (aIsResultsExists
												&& aRowDataVector != null) {
											Vector aCheckVector = new Vector();
											aCheckVector = aRowDataVector;
											aRowDataVector = new Vector();

											for (int i = 0; i < aCheckVector
													.size(); i++) {
												Vector aVector = (Vector) aCheckVector
														.get(i);
												// The second argument 8 is passed as given. The
												// profile number is taken from cell 10.
												MsmsSearchParameters aMSMSDataSearchParameters = itsTopFrame
														.getLipidManager()
														.getLipidModule()
														.getMSMSDataSearchParam(
																(Integer) aVector
																		.get(10),
																8);
												if (aMSMSDataSearchParameters != null) {
													aVector
															.set(
																	2,
																	aDecimalFormat
																			.format(aMSMSDataSearchParameters
																					.getPrecursorIonMzValue()));
													String aAdductStr = aMSMSDataSearchParameters
															.getPositiveModeValue();
													if (aMSMSDataSearchParameters
															.getPolarity()
															.equals(
																	MenuBundle
																			.getValue("NEGATIVE"))) {
														aAdductStr = aMSMSDataSearchParameters
																.getNegativeModeValue();
													}
													aStartStr = "";
													aEndStr = "";
													// Only the first 'M' splits the adduct. When the
													// adduct has no 'M' or is empty, the composition is
													// shown without an adduct.
													if (aAdductStr.length() > 0) {
														int aMIndex = aAdductStr
																.indexOf('M');
														if (aMIndex != -1) {
															aAdduct = new StringBuffer(
																	aAdductStr);
															aStartStr = aAdduct
																	.substring(
																			0,
																			aMIndex);
															aEndStr = aAdduct
																	.substring(
																			aMIndex + 1,
																			aAdduct
																					.length());
														}
													}
													String aNewComposition = (String) aVector
															.remove(6);
													aVector
															.add(
																	6,
																	new StringBuilder(
																			"<html>")
																			.append(
																					aStartStr)
																			.append(
																					aNewComposition
																							.trim())
																			.append(
																					aEndStr)
																			.append(
																					"<sup> ")
																			.append(
																					aMSMSDataSearchParameters
																							.getPrecursorIonChargeState())
																			.append(
																					"</sup></html>")
																			.toString());
													aRowDataVector.add(aVector);

												}
											}
										}
									} // if(aMatchedMSMSDataFileCount > 0)

								} // if (aChildMSMSProfileNoList.size() > 0)

								// Fallback to the MS-level search. The previously selected results
								// for the profile are listed first, and only when none exist is
								// the current aResultSet row used. isResultPresent is set to false
								// after the first selected row and is never reset for this
								// profile, so later groups always use the aResultSet row.
								if (aIsResultsExists == false
										&& aResultSet.getInt("LIPIDNO") > 0) {
									aIsSelectedRs = itsTopFrame
											.getLipidManager().getLipidModule()
											.togetSelectedResult(aMSProfileNo,
													isSelectedResult);
									// Every selected MS result becomes a row of this group,
									// whichever peak it belongs to. anewRowIndex points each row
									// at its own peak-list row.
									aRowDataVector = new Vector();
									aIsResultsExists = true;
									if (isResultPresent) {

										while (aIsSelectedRs.next()) {
											List aCountList = new ArrayList();
											index = -1;
											for (int j = 0; j < aMZList.size(); j++) {
												if (new Double(
														aMZList.get(j)
																.toString())
														.doubleValue() == aIsSelectedRs
														.getDouble("MBYZ")) {
													aCountList
															.add(Integer
																	.valueOf(j));
													index = j;
												}
											}

											if (aCountList.size() > 0) {
												index = aIntensityList
														.indexOf(aIsSelectedRs
																.getDouble("INTENSITY"));
											}
											int anewRowIndex = new Integer(
													aRowIndexList.get(index)
															.toString())
													.intValue();
											isResultPresent = false;

											String aComposition = aIsSelectedRs
													.getString("COMPOSITION");
											String aAdductStr = aIsSelectedRs
													.getString("ADDUCT");
											aLipidNo = aIsSelectedRs
													.getInt("LIPIDNO");
											String aNewComposition;

											if (aAdductStr.length() > 0) {
												// Here the split character comes from the
												// ADUUCT_M_CHARACTER menu value, while the MSMS
												// branch splits at a literal 'M'.
												int aMIndex = aAdductStr
														.indexOf(MenuBundle
																.getValue("ADUUCT_M_CHARACTER"));
												if (aMIndex != -1) {
													aAdduct = new StringBuffer(
															aAdductStr);
													aNewComposition = new StringBuilder(
															String
																	.valueOf(aAdduct
																			.substring(
																					0,
																					aMIndex)))
															.append(
																	aComposition)
															.append(
																	aAdduct
																			.substring(
																					aMIndex + 1,
																					aAdduct
																							.length()))
															.toString();
													aAdduct = null;
												} else {
													aNewComposition = aComposition;
												}

											} else {
												aNewComposition = aComposition;
											}

											Vector aSubVectr = new Vector();

											aSubVectr
													.add(Integer
															.valueOf(aPeakList
																	.getRow(
																			anewRowIndex)
																	.getPeak(
																			(LcmsRawData) aFileNameRawDataFileObjMap
																					.get(aBaseFileName))
																	.getCidValue()));
											aSubVectr
													.add(aDecimalFormat
															.format(aResultSet
																	.getDouble("RETENTION_TIME")));
											aSubVectr
													.add(aDecimalFormat
															.format(aIsSelectedRs
																	.getDouble("MBYZ")));

											aSubVectr
													.add(aDecimalFormat
															.format(aIsSelectedRs
																	.getDouble("DELTAMASS")));

											aLipidAbbrClassInfo = (LipidAbbrClassInfo) aLipidNoAbbrClassMap
													.get(aLipidNo);

											aSubVectr
													.add(aLipidAbbrClassInfo
															.getMainClass());
											aSubVectr
													.add(aLipidAbbrClassInfo
															.getAbbreviation());

											aSubVectr
													.add(new StringBuilder(
															"<html>")
															.append(
																	aNewComposition)
															.append("<sup> ")
															.append(
																	aIsSelectedRs
																			.getInt("CHARGE_STATE"))
															.append("</sup></html>")
															.toString());
											// Cell 7 (score) is empty for MS-level rows.
											aSubVectr.add("");

											aSubVectr.add(aIsSelectedRs
													.getString("LIPIDID"));
											aSubVectr.add(Integer.valueOf(
													aLipidNo));

											aSubVectr
													.add(Integer
															.valueOf(aMSProfileNo));

											aSubVectr.add(Boolean
													.valueOf(false));
											aSubVectr
													.add(Integer
															.valueOf(anewRowIndex));
											aSubVectr.add(aBaseFileName);
											aSubVectr
													.add(aDecimalFormat
															.format(aPeakList
																	.getRow(
																			anewRowIndex)
																	.getCorrectedRt()));
											aSubVectr
													.add(Integer
															.valueOf(aIsSelectedRs
																	.getInt("INDEX_VALUE")));
											aRowDataVector.add(aSubVectr);
										}
									}
									if (isResultPresent) {

										aIsResultsExists = true;
										aRowDataVector = new Vector();

										Vector aSubVectr = new Vector();
										List aCountList = new ArrayList();
										index = -1;
										for (int j = 0; j < aMZList.size(); j++) {
											if (new Double(aMZList.get(j)
													.toString()).doubleValue() == aResultSet
													.getDouble("MBYZ")) {
												aCountList.add(Integer
														.valueOf(j));
												index = j;
											}
										}
										if (aCountList.size() > 0) {
											index = aIntensityList
													.indexOf(aResultSet
															.getDouble("INTENSITY"));
										}
										int anewRowIndex = new Integer(
												aRowIndexList.get(index)
														.toString())
												.intValue();
										int aCharge = aResultSet
												.getInt("CHARGE_STATE");
										String aAdductStr = aResultSet
												.getString("ADDUCT");
										String aNewComposition = "";
										if (aAdductStr.length() > 0) {
											int aMIndex = aAdductStr
													.indexOf(MenuBundle
															.getValue("ADUUCT_M_CHARACTER"));
											if (aMIndex != -1) {
												aAdduct = new StringBuffer(
														aAdductStr);
												aNewComposition = new StringBuilder(
														String
																.valueOf(aAdduct
																		.substring(
																				0,
																				aMIndex)))
														.append(
																aResultSet
																		.getString("COMPOSITION"))
														.append(
																aAdduct
																		.substring(
																				aMIndex + 1,
																				aAdduct
																						.length()))
														.toString();
												aAdduct = null;
											} else {
												aNewComposition = aResultSet
														.getString("COMPOSITION");
											}
										} else {
											aNewComposition = aResultSet
													.getString("COMPOSITION");
										}
										aLipidNo = aResultSet
												.getInt("LIPIDNO");

										aSubVectr
												.add(Integer
														.valueOf(aPeakList
																.getRow(
																		anewRowIndex)
																.getPeak(
																		(LcmsRawData) aFileNameRawDataFileObjMap
																				.get(aBaseFileName))
																.getCidValue()));
										aSubVectr
												.add(aDecimalFormat
														.format(aResultSet
																.getDouble("RETENTION_TIME")));
										aSubVectr.add(aDecimalFormat
												.format(aResultSet
														.getDouble("MBYZ")));

										aSubVectr.add(aDecimalFormat
												.format(aResultSet
														.getDouble("DELTAMASS")));

										aLipidAbbrClassInfo = (LipidAbbrClassInfo) aLipidNoAbbrClassMap
												.get(aLipidNo);

										aSubVectr.add(aLipidAbbrClassInfo
												.getMainClass());
										aSubVectr.add(aLipidAbbrClassInfo
												.getAbbreviation());

										aSubVectr
												.add(new StringBuilder(
														"<html>")
														.append(aNewComposition)
														.append("<sup> ")
														.append(aCharge)
														.append("</sup></html>")
														.toString());
										aSubVectr.add("");

										aSubVectr.add(aResultSet
												.getString("LIPIDID"));
										aSubVectr.add(Integer.valueOf(aLipidNo));

										aSubVectr.add(Integer
												.valueOf(aMSProfileNo));

										aSubVectr.add(Boolean.valueOf(false));
										aSubVectr.add(Integer
												.valueOf(anewRowIndex));
										aSubVectr.add(aBaseFileName);
										aSubVectr
												.add(aDecimalFormat
														.format(aPeakList.getRow(
																anewRowIndex)
																.getCorrectedRt()));
										aSubVectr.add(Integer
												.valueOf(aResultSet
														.getInt("INDEX_VALUE")));
										aRowDataVector.add(aSubVectr);
									}
									aIsSelectedRs.close();
								}

								// One entry of aDataVector is added per group. It is a Vector of
								// rows, which is flattened at the end.
								if (aIsResultsExists && aRowDataVector != null) {
									aDataVector.add(aRowDataVector);
								}
							} // if(aPreviousGroupId != aGroupId)
							else {

								// Further rows of the same group are used only when the group's
								// first row produced nothing and this row has a lipid number.
								if (aIsResultsExists == false
										&& aResultSet.getInt("LIPIDNO") > 0) {
									aIsSelectedRs = itsTopFrame
											.getLipidManager().getLipidModule()
											.togetSelectedResult(aMSProfileNo,
													isSelectedResult);
									aIsResultsExists = true;
									aRowDataVector = new Vector();
									if (isResultPresent) {
										while (aIsSelectedRs.next()) {
											List aCountList = new ArrayList();
											index = -1;
											for (int j = 0; j < aMZList.size(); j++) {

												if (new Double(
														aMZList.get(j)
																.toString())
														.doubleValue() == aIsSelectedRs
														.getDouble("MBYZ")) {
													aCountList
															.add(Integer
																	.valueOf(j));
													index = j;
												}
											}

											if (aCountList.size() > 0) {
												index = aIntensityList
														.indexOf(aIsSelectedRs
																.getDouble("INTENSITY"));
											}
											int anewRowIndex = new Integer(
													aRowIndexList.get(index)
															.toString())
													.intValue();

											String aComposition = aIsSelectedRs
													.getString("COMPOSITION");
											String aAdductStr = aIsSelectedRs
													.getString("ADDUCT");
											aLipidNo = aIsSelectedRs
													.getInt("LIPIDNO");
											String aNewComposition;

											if (aAdductStr.length() > 0) {
												int aMIndex = aAdductStr
														.indexOf(MenuBundle
																.getValue("ADUUCT_M_CHARACTER"));
												if (aMIndex != -1) {
													aAdduct = new StringBuffer(
															aAdductStr);
													aNewComposition = new StringBuilder(
															String
																	.valueOf(aAdduct
																			.substring(
																					0,
																					aMIndex)))
															.append(
																	aComposition)
															.append(
																	aAdduct
																			.substring(
																					aMIndex + 1,
																					aAdduct
																							.length()))
															.toString();
													aAdduct = null;
												} else {
													aNewComposition = aComposition;
												}

											} else {
												aNewComposition = aComposition;
											}

											Vector aSubVectr = new Vector();

											aSubVectr
													.add(Integer
															.valueOf(aPeakList
																	.getRow(
																			anewRowIndex)
																	.getPeak(
																			(LcmsRawData) aFileNameRawDataFileObjMap
																					.get(aBaseFileName))
																	.getCidValue()));
											aSubVectr
													.add(aDecimalFormat
															.format(aIsSelectedRs
																	.getDouble("RETENTION_TIME")));
											aSubVectr
													.add(aDecimalFormat
															.format(aIsSelectedRs
																	.getDouble("MBYZ")));
											aSubVectr
													.add(aDecimalFormat
															.format(aIsSelectedRs
																	.getDouble("DELTAMASS")));

											aLipidAbbrClassInfo = (LipidAbbrClassInfo) aLipidNoAbbrClassMap
													.get(aLipidNo);

											aSubVectr
													.add(aLipidAbbrClassInfo
															.getMainClass());
											aSubVectr
													.add(aLipidAbbrClassInfo
															.getAbbreviation());

											aSubVectr
													.add(new StringBuilder(
															"<html>")
															.append(
																	aNewComposition)
															.append("<sup> ")
															.append(
																	aIsSelectedRs
																			.getInt("CHARGE_STATE"))
															.append("</sup></html>")
															.toString());
											aSubVectr.add("");

											aSubVectr.add(aIsSelectedRs
													.getString("LIPIDID"));
											aSubVectr.add(Integer.valueOf(
													aLipidNo));

											aSubVectr
													.add(Integer
															.valueOf(aMSProfileNo));

											aSubVectr.add(Boolean
													.valueOf(false));
											aSubVectr
													.add(Integer
															.valueOf(anewRowIndex));
											aSubVectr.add(aBaseFileName);

											aSubVectr
													.add(aDecimalFormat
															.format(aPeakList
																	.getRow(
																			anewRowIndex)
																	.getCorrectedRt()));
											aSubVectr
													.add(Integer
															.valueOf(aIsSelectedRs
																	.getInt("INDEX_VALUE")));
											aRowDataVector.add(aSubVectr);
											isResultPresent = false;
										}
									}
									if (isResultPresent) {
										aIsResultsExists = true;
										List aCountList = new ArrayList();
										index = -1;

										for (int j = 0; j < aMZList.size(); j++) {
											if (new Double(aMZList.get(j)
													.toString()).doubleValue() == aResultSet
													.getDouble("MBYZ")) {
												aCountList.add(Integer
														.valueOf(j));
												index = j;
											}
										}

										if (aCountList.size() > 0) {
											index = aIntensityList
													.indexOf(aResultSet
															.getDouble("INTENSITY"));
										}
										int anewRowIndex = new Integer(
												aRowIndexList.get(index)
														.toString())
												.intValue();

										aRowDataVector = new Vector();

										Vector aSubVectr = new Vector();
										int aCharge = aResultSet
												.getInt("CHARGE_STATE");
										String aAdductStr = aResultSet
												.getString("ADDUCT");
										String aNewComposition = "";
										if (aAdductStr.length() > 0) {
											int aMIndex = aAdductStr
													.indexOf(MenuBundle
															.getValue("ADUUCT_M_CHARACTER"));
											if (aMIndex != -1) {
												aAdduct = new StringBuffer(
														aAdductStr);
												aNewComposition = new StringBuilder(
														String
																.valueOf(aAdduct
																		.substring(
																				0,
																				aMIndex)))
														.append(
																aResultSet
																		.getString("COMPOSITION"))
														.append(
																aAdduct
																		.substring(
																				aMIndex + 1,
																				aAdduct
																						.length()))
														.toString();
												aAdduct = null;

											} else {
												aNewComposition = aResultSet
														.getString("COMPOSITION");
											}
										} else {
											aNewComposition = aResultSet
													.getString("COMPOSITION");
										}
										aLipidNo = aResultSet
												.getInt("LIPIDNO");

										aSubVectr
												.add(Integer
														.valueOf(aPeakList
																.getRow(
																		anewRowIndex)
																.getPeak(
																		(LcmsRawData) aFileNameRawDataFileObjMap
																				.get(aBaseFileName))
																.getCidValue()));
										aSubVectr
												.add(aDecimalFormat
														.format(aResultSet
																.getDouble("RETENTION_TIME")));
										aSubVectr.add(aDecimalFormat
												.format(aResultSet
														.getDouble("MBYZ")));
										aSubVectr.add(aDecimalFormat
												.format(aResultSet
														.getDouble("DELTAMASS")));

										aLipidAbbrClassInfo = (LipidAbbrClassInfo) aLipidNoAbbrClassMap
												.get(aLipidNo);

										aSubVectr.add(aLipidAbbrClassInfo
												.getMainClass());
										aSubVectr.add(aLipidAbbrClassInfo
												.getAbbreviation());

										aSubVectr
												.add(new StringBuilder(
														"<html>")
														.append(aNewComposition)
														.append("<sup> ")
														.append(aCharge)
														.append("</sup></html>")
														.toString());
										aSubVectr.add("");

										aSubVectr.add(aResultSet
												.getString("LIPIDID"));
										aSubVectr.add(Integer.valueOf(aLipidNo));
										aSubVectr.add(Integer
												.valueOf(aMSProfileNo));
										aSubVectr.add(Boolean.valueOf(false));
										aSubVectr.add(Integer
												.valueOf(anewRowIndex));
										aSubVectr.add(aBaseFileName);
										aSubVectr
												.add(aDecimalFormat
														.format(aPeakList.getRow(
																anewRowIndex)
																.getCorrectedRt()));
										aSubVectr.add(Integer
												.valueOf(aResultSet
														.getInt("INDEX_VALUE")));
										aRowDataVector.add(aSubVectr);
									}
									aIsSelectedRs.close();
								}
								if (aIsResultsExists && aRowDataVector != null) {
									aDataVector.add(aRowDataVector);
								}
							}
						} // while(aResultSet.next())
						// aResultSet is closed only on the normal path. An exception leaves it
						// open and drops the rest of this profile's rows without stopping the
						// other profiles.
						aResultSet.close();
					} // if(aResultSet != null)
				} // try
				catch (Exception theException) {
					theException.printStackTrace();
				}
			} // if(aSearchedProfileNoList.contains(aMSProfileNo))
			else {
				// A profile with no MS-level search results can still show MSMS results. Each m/z
				// entry is checked for searched child profiles on the peak it maps to.
				if (aChildMSMSProfileNoList.size() > 0) {

					List aMByZList = aProfileDetails.getMzList();
					List aRetentionTimeList = aProfileDetails
							.getRetentionTimeList();

					for (int i = 0; i < aMByZList.size(); i++) {
						aRowDataVector = null;
						aIsResultsExists = false;
						int aMatchedMSMSDataFileCount = ((Integer) aMatchedMSMSDataFileCountList
								.get(i)).intValue();
						if (aMatchedMSMSDataFileCount > 0) {

							aBaseFileName = (String) aBaseFileNameList.get(i);
							aRowIndex = ((Integer) aRowIndexList.get(i))
									.intValue();

							aRawDataFile = (LcmsRawData) aFileNameRawDataFileObjMap
									.get(aBaseFileName);
							aPeak = aPeakList.getRow(aRowIndex).getPeak(
									aRawDataFile);
							List aParticularMZChildList = aPeak
									.getChildProfileNoList();

							try {
								if (aParticularMZChildList != null
										&& aParticularMZChildList.size() > 0) {
									for (int j = 0; j < aParticularMZChildList
											.size(); j++) {
										aMSMSProfileNo = ((Integer) aParticularMZChildList
												.get(j)).intValue();
										if (aSearchedProfileNoList
												.contains(aMSMSProfileNo)) {
											// Find the selection of the results
											aIsResultsExists = true;

											ResultSet aResult = itsTopFrame
													.getLipidManager()
													.getLipidModule()
													.togetSelectedResultFromMSMSSearch(
															aMSMSProfileNo,
															isSelectedResult);
											if (aResult.next()) {
												aRowDataVector = new Vector();
												Vector aSubVectr = new Vector();

												aSubVectr
														.add(Integer
																.valueOf(aPeakList
																		.getRow(
																				aRowIndex)
																		.getPeak(
																				(LcmsRawData) aFileNameRawDataFileObjMap
																						.get(aBaseFileName))
																		.getCidValue()));
												// This branch takes retention time from the
												// profile's retention-time list, not from a result
												// set.
												aSubVectr
														.add(aDecimalFormat
																.format((Double) aRetentionTimeList
																		.get(i)));
												aSubVectr
														.add(aDecimalFormat
																.format(aResult
																		.getDouble("THEORETICALMBYZ")));
												aSubVectr
														.add(aDecimalFormat
																.format(aResult
																		.getDouble("DELTAMASS")));

												aLipidNo = aResult
														.getInt("LIPIDNO");
												aLipidAbbrClassInfo = (LipidAbbrClassInfo) aLipidNoAbbrClassMap
														.get(aLipidNo);

												aSubVectr
														.add(aLipidAbbrClassInfo
																.getMainClass());

												aSubVectr
														.add(aLipidAbbrClassInfo
																.getAbbreviation());

												aSubVectr.add(aResult
														.getString("COMPOSITION"));
												aSubVectr
														.add(aDecimalFormat
																.format(aResult
																		.getDouble("SCORE")));

												aSubVectr.add(aResult
														.getString("LIPIDID"));
												aSubVectr.add(Integer
														.valueOf(aLipidNo));

												aSubVectr.add(Integer
														.valueOf(aMSMSProfileNo));

												aSubVectr.add(Boolean
														.valueOf(true));
												aSubVectr.add(Integer
														.valueOf(aRowIndex));
												aSubVectr.add(aBaseFileName);

												aSubVectr
														.add(aDecimalFormat
																.format(aPeakList
																		.getRow(
																				aRowIndex)
																		.getCorrectedRt()));
												aSubVectr.add(Integer
														.valueOf(aResult
																.getInt("INDEX_VALUE")));
												aRowDataVector.add(aSubVectr);
											}
											aResult.close();
										} // if(aSearchedProfileNoList.contains(aMSMSProfileNo))
									} // for (j = 0; j<aParticularMZChildList.size();j++)
								} // if(aParticularMZChildList != null)

							} // try
							catch (Exception theException) {
								theException.printStackTrace();
								// A failure while reading one peak drops only that peak's rows.
								aRowDataVector = null;
							}
							aParticularMZChildList = null;
							aPeak = null;

							if (aIsResultsExists && aRowDataVector != null) {
								Vector aVector = new Vector();
								aVector = aRowDataVector;
								aRowDataVector = new Vector();

								for (int j = 0; j < aVector.size(); j++) {
									Vector aCheckVector = (Vector) aVector
											.get(j);
									MsmsSearchParameters aMSMSDataSearchParameters = itsTopFrame
											.getLipidManager()
											.getLipidModule()
											.getMSMSDataSearchParam(
													(Integer) aCheckVector
															.get(10),
													8);
									if (aMSMSDataSearchParameters != null) {
										aCheckVector
												.set(
														2,
														aDecimalFormat
																.format(aMSMSDataSearchParameters
																		.getPrecursorIonMzValue()));
										String aAdductStr = aMSMSDataSearchParameters
												.getPositiveModeValue();
										if (aMSMSDataSearchParameters
												.getPolarity()
												.equals(
														MenuBundle
																.getValue("NEGATIVE"))) {
											aAdductStr = aMSMSDataSearchParameters
													.getNegativeModeValue();
										}
										aStartStr = "";
										aEndStr = "";
										if (aAdductStr.length() > 0) {
											int aMIndex = aAdductStr
													.indexOf('M');
											if (aMIndex != -1) {
												aAdduct = new StringBuffer(
														aAdductStr);
												aStartStr = aAdduct.substring(
														0, aMIndex);
												aEndStr = aAdduct
														.substring(aMIndex + 1,
																aAdduct.length());
											}
										}
										String aNewComposition = (String) aCheckVector
												.remove(6);
										aCheckVector
												.add(
														6,
														new StringBuilder(
																"<html>")
																.append(
																		aStartStr)
																.append(
																		aNewComposition
																				.trim())
																.append(
																		aEndStr)
																.append(
																		"<sup> ")
																.append(
																		aMSMSDataSearchParameters
																				.getPrecursorIonChargeState())
																.append(
																		"</sup></html>")
																.toString());
										aRowDataVector.add(aCheckVector);

									}
								}
							}
						} // if(aMatchedMSMSDataFileCount > 0)

						if (aIsResultsExists && aRowDataVector != null) {
							aDataVector.add(aRowDataVector);
						}
					} // for(int i = 0; i < aMByZList.size();i++)
				} // if (aChildMSMSProfileNoList.size() > 0)
			} // (aSearchedProfileNoList.contains(aMSProfileNo) == false)
			aChildMSMSProfileNoList = null;
			aProfileDetails = null;
			aMatchedMSMSDataFileCountList = null;

			aBaseFileNameList = null;
			aRowIndexList = null;

			List aMByZList = null;
			Object o = null;
		} // while(aMSProfileNoIterator.hasNext())

		aPeakList = null;
		aFileNameRawDataFileObjMap = null;
		aParentMSProfileNoChildMSMSProfileNoListMap = null;
		aSearchedProfileNoList = null;
		aRawDataFile = null;

		// The peak-list type is read after the loop. aParentPeakListID is still 0 when the file
		// type is not the peak list.
		String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager()
				.getLCMSModule().getPeakListType(aParentPeakListID);

		Vector aCopyDataVector = aDataVector;
		aDataVector = new Vector();
		// Flattens the per-group Vectors into one list of rows and skips empty rows. Group order
		// is kept.
		for (int i = 0; i < aCopyDataVector.size(); i++) {
			Vector aVector = (Vector) aCopyDataVector.get(i);
			for (int j = 0; j < aVector.size(); j++) {
				if (((Vector) aVector.get(j)).size() > 0) {
					aDataVector.add((Vector) aVector.get(j));
				}
			}
		}

		// Aligned peak lists need extra row processing before the default selection is applied.
		if (aPeakListParentType.equals("PeakListType")) {
			aDataVector = updateDataVectorForAlignedPeaklist(aDataVector);
		}

		// The default selection is requested only when there is at least one row; an empty Vector
		// is returned as it is.
		if (aDataVector.size() > 0) {
			itsTopFrame.getLipidManager().getLipidModule()
					.getDefaultSelectionForLCMSMSSearch(aDataVector);
		}

		return aDataVector;
	}
	
	/**
	 * Turns each result row into one report row with a fixed column order. The column positions
	 * matter because the sort step below picks columns by number. Source row fields used: 0, 1, 2,
	 * 3, 4, 5, 6, 7 and 14 are copied; 8 is the lipid ID; 9 is the lipid number; 10 is the profile
	 * key; 12 is the peak list row key; 13 is the peak list file name. Rows that are not reported
	 * have their lipid number removed from theLipidNoSet.
	 */
	private Vector getLCMSGenerateReportCustomizedDataVector(Vector theDataVector, 
			PeakListDetails thePeakList, String theHTMLFolderPath, boolean isToGenerateHTMLFormatReport,
			GenerateReportPeakListParam theGenerateReportPeakListParam,
			Map theUniqueLipidsListPerPeaklistMap, 
			Set theLipidNoSet, Map theProfileNoMZIntensityStrMap, Map theLipidNoCarbonDoubleStrMap, Map theProfileNoSheetScanNoMap) {
		Vector aCustomizedDataVector = new Vector();
		Vector aSingleRowDataVector = null;
		
		StringReader aStringReader = null;
		String aFileNameStr = "";
		String aImageFolderName = "";
		File aImageFile = null;
		String aStructureLink = "";
		String aHrefLink = "";
		Integer aLipidNo = null;
		ArrayList aCompositionList = null;
		
		PeakListRowDetails aPeakListRow = null;
		LcmsChromatographicPeak aPeak = null;

		// Keeps at least one decimal and at most four. For example, 5 becomes "5.0", 12.3 stays
		// "12.3" and 1.234567 becomes "1.2346".
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		String aPeakListType = theGenerateReportPeakListParam.getSelectedPeaklistType();
		
		// Maps each raw data file name to its file object. If two files share a name, the later
		// one wins.
		Map aFileNameRawDataFileObjMap = new LinkedHashMap();
		if (thePeakList != null) {
			for (int i = 0; i < thePeakList.getRawDataFiles().length; i++) {
				aFileNameRawDataFileObjMap.put(thePeakList.getRawDataFiles()[i].getDataFileName(), thePeakList.getRawDataFiles()[i]);
			}
		}
		
		for (int i = 0; i < theDataVector.size(); i++) {
			Vector aCustomizedRowVector = new Vector();
			aSingleRowDataVector = (Vector)theDataVector.get(i);

			// All three values are read before filtering, so aLipidNo is set even for rows that
			// are skipped and then removed from theLipidNoSet below.
			String aPeaklistFileName = aSingleRowDataVector.get(13).toString();
			String aLipidID = aSingleRowDataVector.get(8).toString();
			aLipidNo = new Integer(aSingleRowDataVector.get(9).toString());
			
			boolean isAdded = false;
			if (theGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(aPeaklistFileName)) {
				
				boolean isToReportThisLipid = true;
				if (theGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist()) {
					// The uniqueness filter only applies when the map has entries. A null or empty
					// map lets every row of a selected peak list through.
					if (theUniqueLipidsListPerPeaklistMap != null && !theUniqueLipidsListPerPeaklistMap.isEmpty()) {
						if (theUniqueLipidsListPerPeaklistMap.containsKey(aPeaklistFileName)) {
							List aUniqueLipidList = (List)theUniqueLipidsListPerPeaklistMap.get(aPeaklistFileName);
							if (aUniqueLipidList != null && aUniqueLipidList.contains(aLipidID)) {
								isToReportThisLipid = true;
							} else {
								isToReportThisLipid = false;
							}
						} else {
							// A peak list with no unique lipids has no key in the map, so all of
							// its rows are dropped here.
							isToReportThisLipid = false;
						}
					}
				}
				
				if (isToReportThisLipid) {
					aPeakListRow = null;
					aPeak = null;

					// Any failure while looking up the row or peak is printed and treated as "no
					// peak". The peak-derived columns then come out blank.
					try {
						aPeakListRow = thePeakList.getRow((Integer)aSingleRowDataVector.get(12));
						if(aPeakListRow != null) {
							aPeak = aPeakListRow.getPeak((LcmsRawData)aFileNameRawDataFileObjMap.get(aPeaklistFileName));
						}
					} catch (Exception theException) {
						theException.printStackTrace();
						aPeak = null;
						aPeakListRow = null;
					}

					// Zero or negative values are shown as an empty cell rather than a number.
					if (new Double(aSingleRowDataVector.get(14).toString()).doubleValue() > 0) {
						aCustomizedRowVector.add(aSingleRowDataVector.get(14).toString());
					} else {
						aCustomizedRowVector.add("");
					}
					
					// Output columns 1 to 4 are filled here: m/z, charge, isotope and identity.
					// The else branch must add the same number of cells so later columns keep
					// their positions.
					if (aPeak != null) {
						//M/Z of maximum intensity
						aCustomizedRowVector.add(aDecimalFormat.format(aPeakListRow.getMzCorrespondsToMaximumIntensity()));
						//Charge
						aCustomizedRowVector.add(aPeak.getCharge());
						//Isotope
						aCustomizedRowVector.add(aPeak.getIsotopeLevel());
						//Identity name
						if (aPeak.getLcmsPeakIdentity() != null) {
							aCustomizedRowVector.add(aPeak.getLcmsPeakIdentity().getName());
						} else {
							aCustomizedRowVector.add("");
						}
					} else {
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
					}
					
					if (isToGenerateHTMLFormatReport && theGenerateReportPeakListParam.getLipidStructure()) {
						aFileNameStr = theHTMLFolderPath + 
						System.getProperty("file.separator") + MenuBundle.getValue("LIPID") +
						aLipidNo + MenuBundle.getValue("JPEG_EXT");

						aImageFile = new File(aFileNameStr);
						// The link points to the image through the name of its parent folder only.
						// For example, a folder path ending in "images" gives "./images/" followed
						// by the lipid file name. The link resolves only from a page that sits
						// next to that folder.
						aImageFolderName = aImageFile.getParentFile().getName();
						aHrefLink = "./" + aImageFolderName + "/" + MenuBundle.getValue("LIPID") +
						aLipidNo + MenuBundle.getValue("JPEG_EXT");
						aStructureLink = "<a href=" + aHrefLink + " target='_blank'>" + aSingleRowDataVector.get(8).toString() + "</a>";
						
						aCustomizedRowVector.add(aStructureLink);
					} else {
						aCustomizedRowVector.add(aSingleRowDataVector.get(8).toString());
					}

					// Column 6 holds the composition. HTML keeps the raw text, while the other
					// formats pass it through the spreadsheet formula converter.
					if (isToGenerateHTMLFormatReport) {
						
						if (aSingleRowDataVector.get(3).toString() != null) {
							aCustomizedRowVector.add(aSingleRowDataVector.get(3).toString());
						} else {
							aCustomizedRowVector.add("");
						}
					} else {
						String aString = aSingleRowDataVector.get(3).toString();
						String aComposition = Utility.getFormulaForXLSAndCSVFile(aString);
						aCustomizedRowVector.add(aComposition);
					}
					
					//Adding Delta and Probability Score
					aCustomizedRowVector.add(aSingleRowDataVector.get(6).toString());
					aCustomizedRowVector.add(aSingleRowDataVector.get(7).toString());
					
					if (aSingleRowDataVector.get(1).toString() != null) {
						aCustomizedRowVector.add(aSingleRowDataVector.get(1).toString());
					} else {
						aCustomizedRowVector.add("");
					}
					aCustomizedRowVector.add(aSingleRowDataVector.get(2).toString());

					//Start of lipid details: sub class, mass, KEGG ID, carbon and bond counts
					if(theLipidNoCarbonDoubleStrMap != null) {
						// The lookup uses the row's field 9 object itself as the key, so the map
						// keys must be of that same type.
						LipidInfo aLipidInfo = (LipidInfo)theLipidNoCarbonDoubleStrMap.get(
								aSingleRowDataVector.get(9));
						
						if (aLipidInfo.getSubClass() != "") {
							aCustomizedRowVector.add(aLipidInfo.getSubClass());
						}  else {
							aCustomizedRowVector.add("");
						}
						
						if (aLipidInfo.getMass() != -1.0) {
							aCustomizedRowVector.add(aDecimalFormat.format(aLipidInfo.getMass()));
						}  else {
							aCustomizedRowVector.add("");
						}
						
						if (aLipidInfo.getKEGGID() != "") {
							aCustomizedRowVector.add(aLipidInfo.getKEGGID());
						}  else {
							aCustomizedRowVector.add("");
						}
						
						if (aLipidInfo.getCarbonCount() != -1) {
							aCustomizedRowVector.add(aLipidInfo.getCarbonCount());
						}  else {
							aCustomizedRowVector.add("");
						}
						
						if (aLipidInfo.getDoubleBondCount() != -1) {
							aCustomizedRowVector.add(aLipidInfo.getDoubleBondCount());
						}  else {
							aCustomizedRowVector.add("");
						}
						
						if (aLipidInfo.getTotalDoubleBondCount() != -1) {
							aCustomizedRowVector.add(aLipidInfo.getTotalDoubleBondCount());
						}  else {
							aCustomizedRowVector.add("");
						}
						
						if (aLipidInfo.getTotalTripleBondCount() != -1) {
							aCustomizedRowVector.add(aLipidInfo.getTotalTripleBondCount());
						}  else {
							aCustomizedRowVector.add("");
						}

						if (aLipidInfo.getTotalCarbonCarbonDoubleBondCount() != -1) {
							aCustomizedRowVector.add(aLipidInfo.getTotalCarbonCarbonDoubleBondCount());
						}  else {
							aCustomizedRowVector.add("");
						}

					} else {
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
					}
					
					//Start of M/Z and Intensity values
					if(theProfileNoMZIntensityStrMap != null) {
						if(theProfileNoMZIntensityStrMap.get(aSingleRowDataVector.get(10)) != null) {
							//M/Z and Intensity values string
							aCustomizedRowVector.add(theProfileNoMZIntensityStrMap.get(aSingleRowDataVector.get(10)));
						} else {
							aCustomizedRowVector.add("");
						}
					} else {
						aCustomizedRowVector.add("");
					}
					//End of M/Z and Intensity values

					//Start of Raw Data Files Details
					for (int k = 0; k < thePeakList.getRawDataFiles().length; k++) {
						if (thePeakList.getRawDataFiles()[k].getDataFileName().equals(aPeaklistFileName)) {
							aCustomizedRowVector.add(aSingleRowDataVector.get(0).toString());
							
							if (new Double(aSingleRowDataVector.get(4).toString()).doubleValue() > 0) {
								aCustomizedRowVector.add(aSingleRowDataVector.get(4).toString());
							} else {
								aCustomizedRowVector.add("");
							}
							
							aCustomizedRowVector.add(aSingleRowDataVector.get(5).toString());
							
							if (aPeak != null) {
								aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getHeight()));//Intensity
							} else {
								aCustomizedRowVector.add("");
							}

							if (aPeak != null) {
								aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getArea()));//Area
							} else {
								aCustomizedRowVector.add("");
							}
						
							if (aPeak != null) {
								aCustomizedRowVector.add(aPeak.getNoOfHits() + "");//No of Hits
							} else {
								aCustomizedRowVector.add("");
							}
							
							if (aPeak != null) {
								aCustomizedRowVector.add(aPeak.getMatchedMsmsDataFileCount() + "");//MS/MS match count
							} else {
								aCustomizedRowVector.add("");
							}
						
							//Start of Scan numbers
							if(theProfileNoSheetScanNoMap != null) {
								if(theProfileNoSheetScanNoMap.get(aSingleRowDataVector.get(10)) != null) {
									aCustomizedRowVector.add(theProfileNoSheetScanNoMap.get(aSingleRowDataVector.get(10)));
								} else {
									aCustomizedRowVector.add("");
								}
							} else {
								aCustomizedRowVector.add("");
							}
							//End of Scan numbers

							if (aPeakListType.equals("PeakListType")) {
								if (aPeak != null) {
									aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getLcmsNormalizationResultInfo().getNormalizedResponse()));//Normalized
								} else {
									aCustomizedRowVector.add("");
								}
							}
						} else {
							//Raw Data File Name not available in Vector
							//Adding empty strings
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							if (aPeakListType.equals("PeakListType")) {
								aCustomizedRowVector.add("");
							}
						}
					}
					
					aCustomizedDataVector.add(aCustomizedRowVector);
					isAdded = true;
				}
			}
			// A lipid number is removed whenever one of its rows is filtered out, even if another
			// row with the same number was reported.
			if (!isAdded) {
				if(theLipidNoSet != null) {
					theLipidNoSet.remove(aLipidNo);
				}
			}

		}
		
		// The sort indices below refer to the output column positions above. Intensity, area and
		// hit count (23 to 25) sort by the first raw data file's block.
		if(theGenerateReportPeakListParam.getIsToSortResults()) {
			try {
				int aFirstSortColumnIndex = -1;
				int aSecondSortColumnIndex = -1;

				String aSortByStr = theGenerateReportPeakListParam.getSortByStr();
				String aThenByStr = theGenerateReportPeakListParam.getThenByStr();
				
				if (aSortByStr != null && aSortByStr.trim().length() > 0) {
					if (aSortByStr.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"))) {
						aFirstSortColumnIndex = 1;
					} else if (aSortByStr.equals(MenuBundle.getValue("CORRECTED_RT_LBL"))) {
						aFirstSortColumnIndex = 0;
					} else if (aSortByStr.equals(MenuBundle.getValue("DELTA_MASS"))) {
						aFirstSortColumnIndex = 7;
					} else if (aSortByStr.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL"))) {
						aFirstSortColumnIndex = 8;
					} else if (aSortByStr.equals(MenuBundle.getValue("INTENSITY"))) {
						aFirstSortColumnIndex = 23;
					} else if (aSortByStr.equals(MenuBundle.getValue("AREA"))) {
						aFirstSortColumnIndex = 24;
					} else if (aSortByStr.equals(MenuBundle.getValue("NO_OF_HITS"))) {
						aFirstSortColumnIndex = 25;
					}
				}

				// The secondary sort is ignored when it is blank, set to the "select any" label,
				// or the same as the primary sort.
				if (aThenByStr != null && aThenByStr.trim().length() > 0 && !aThenByStr.equals(MenuBundle.getValue("SELECT_ANY_LBL")) && !aThenByStr.equals(aSortByStr)) {
					if (aThenByStr.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"))) {
						aSecondSortColumnIndex = 1;
					} else if (aThenByStr.equals(MenuBundle.getValue("CORRECTED_RT_LBL"))) {
						aSecondSortColumnIndex = 0;
					} else if (aThenByStr.equals(MenuBundle.getValue("DELTA_MASS"))) {
						aSecondSortColumnIndex = 7;
					} else if (aThenByStr.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL"))) {
						aSecondSortColumnIndex = 8;
					} else if (aThenByStr.equals(MenuBundle.getValue("INTENSITY"))) {
						aSecondSortColumnIndex = 23;
					} else if (aThenByStr.equals(MenuBundle.getValue("AREA"))) {
						aSecondSortColumnIndex = 24;
					} else if (aThenByStr.equals(MenuBundle.getValue("NO_OF_HITS"))) {
						aSecondSortColumnIndex = 25;
					}
				}
				
				// An unrecognised primary label leaves the rows in input order. Any failure during
				// sorting also returns them unsorted.
				if(aFirstSortColumnIndex != -1) {
					aCustomizedDataVector = Utility.sortRowDataVector(aCustomizedDataVector, 
							aFirstSortColumnIndex, aSecondSortColumnIndex, theGenerateReportPeakListParam.getOrderTypeStr());
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return aCustomizedDataVector;
	}

	/**
	 * Builds, for each peak list file name, the lipid IDs that appear in no other peak list. For
	 * example, if A has L1 and L2 and B has L2, the result is A → [L1], and B gets no key. A lipid
	 * that repeats within one peak list is added once per row. Peak lists keep their first-seen
	 * order.
	 */
	private Map getUniqueLipidsListPerPeaklistMap(Vector theDataVector) {
		Map aAllLipidListPerPeaklistMap = new LinkedHashMap();
		Map aUniqueLipidListPerPeaklistMap = new LinkedHashMap();
		
		try {

			// First pass: gathers every lipid ID per peak list. The uniqueness check in the second
			// pass needs the complete lists before it can run.
			for (int i = 0; i < theDataVector.size(); i++) {
				Vector aRowVector = (Vector)theDataVector.get(i);
				String aPeakListFileName = aRowVector.get(13).toString();
				String aLipidID = aRowVector.get(8).toString();
				
				if (aAllLipidListPerPeaklistMap.containsKey(aPeakListFileName)) {
					List aLipidIDList = (List)aAllLipidListPerPeaklistMap.get(aPeakListFileName);
					aLipidIDList.add(aLipidID);
				} else {
					List aLipidIDList = new ArrayList();
					aLipidIDList.add(aLipidID);
					aAllLipidListPerPeaklistMap.put(aPeakListFileName, aLipidIDList);
				}
			}
			
			Iterator aIterator = aAllLipidListPerPeaklistMap.keySet().iterator();
			while (aIterator.hasNext()) {
				String aFileName = aIterator.next().toString();
				List list = (List) aAllLipidListPerPeaklistMap.get(aFileName);
			}
			
			for (int i = 0; i < theDataVector.size(); i++) {
				Vector aRowVector = (Vector)theDataVector.get(i);
				String aPeakListFileName = aRowVector.get(13).toString();
				String aLipidID = aRowVector.get(8).toString();
				
				// Both branches run the same check; they differ only in whether the list for this
				// file already exists.
				if (aUniqueLipidListPerPeaklistMap.containsKey(aPeakListFileName)) {
					boolean isUniqueForThisPeaklist = isUniqueLipidIDForPeaklist(aPeakListFileName, aLipidID, aAllLipidListPerPeaklistMap);
					if (isUniqueForThisPeaklist) {
						List aLipidIDList = (List)aUniqueLipidListPerPeaklistMap.get(aPeakListFileName);
						aLipidIDList.add(aLipidID);
					}
				} else {
					boolean isUniqueForThisPeaklist = isUniqueLipidIDForPeaklist(aPeakListFileName, aLipidID, aAllLipidListPerPeaklistMap);
					if (isUniqueForThisPeaklist) {
						List aLipidIDList = new ArrayList();
						aLipidIDList.add(aLipidID);
						aUniqueLipidListPerPeaklistMap.put(aPeakListFileName, aLipidIDList);
					}
				}
			}
			
			Iterator aSecondIterator = aUniqueLipidListPerPeaklistMap.keySet().iterator();
			while (aSecondIterator.hasNext()) {
				String aFileName = aSecondIterator.next().toString();
				List list = (List) aUniqueLipidListPerPeaklistMap.get(aFileName);
			}
			
			// On failure the partly built map is returned after the error is printed.
			return aUniqueLipidListPerPeaklistMap;

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return aUniqueLipidListPerPeaklistMap;
	}

	/**
	 * This method returns true if theLipidID doesn't exist in any peaklist of
	 * theAllLipidListPerPeaklistMap other than thePeaklistName
	 * 
	 * @param thePeaklistName 
	 * @param theLipidID
	 * @param theAllLipidListPerPeaklistMap
	 * @return whether the given lipid ID is unique for the peak list or not
	 */
	private boolean isUniqueLipidIDForPeaklist(String thePeaklistName, String theLipidID, Map theAllLipidListPerPeaklistMap) {
		// The result is true when no other peak list contains the ID. It is also true when the map
		// holds only the given peak list.
		boolean isUnique = true;
		
		try {

			Iterator aIterator = theAllLipidListPerPeaklistMap.keySet().iterator();
			while (aIterator.hasNext()) {
				String aFileName = aIterator.next().toString();

				// The peak list being checked is skipped, so an ID that appears only in its own
				// list still counts as unique.
				if (aFileName.equals(thePeaklistName)) {
					// Current filename
					continue;
				}
				
				if (theAllLipidListPerPeaklistMap.containsKey(aFileName)) {
					List aMetIDList = (List)theAllLipidListPerPeaklistMap.get(aFileName);
					
					if (aMetIDList != null && aMetIDList.contains(theLipidID)) {
						isUnique = false;
						break;
					}
				}
			}
			
			return isUnique;

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isUnique;
	}
	
	/**
	 * Copies the number of hits of all MS searched child profiles onto the peaks of the
	 * profile's peak list, refreshes the peak list panel if the profile is selected and stores the peak list.
	 * @param theProfileNo
	 */
	public void updateNoOfHitsOnPeakListPanel(int theProfileNo){
		try{
		List aCIDProfileNoList =  ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getAllMSSearchedChildProfileNoList(theProfileNo);
		int aParentPeakListID = itsLCMSModule.getPeakListForProfileID(theProfileNo);
		PeakListDetails aPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aParentPeakListID);
		if(aPeakList != null){
			// Keyed by data file name so each child profile's base file names can be resolved to
			// raw data file objects of this peak list.
			Map aFileNameRawDataFileObjMap = new LinkedHashMap();
			LcmsRawData aRawDataFile = null;
			for(int i =0;i<aPeakList.getRawDataFiles().length;i++){
				aRawDataFile = aPeakList.getRawDataFiles()[i];
				aFileNameRawDataFileObjMap.put(aRawDataFile.getDataFileName(),aRawDataFile);
			}
			int aCIDProfileNo = 0;
			String aBaseFileName="";
			ProfileDetailsData aProfileDetails = null;
			aRawDataFile = null;
			LcmsChromatographicPeak aPeak = null;
			for(int i =0;i<aCIDProfileNoList.size();i++){
				aCIDProfileNo = (Integer)aCIDProfileNoList.get(i);
				aProfileDetails = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).fetchProfileDetailsForLCMS(aCIDProfileNo,null,false);
				List aRowIndexList = aProfileDetails.getRowIndexList();
				List aNoOfHitsList = aProfileDetails.getNumberOfHitsList();
				List aBaseFileNameList = aProfileDetails.getBaseFileNameList();
				for(int j=0;j<aRowIndexList.size();j++){
					aBaseFileName = (String)aBaseFileNameList.get(j);
					// A base file name with no matching raw data file gives null, which is passed
					// on to getPeak unchanged.
					aRawDataFile = (LcmsRawData)aFileNameRawDataFileObjMap.get(aBaseFileName);
					aPeak = aPeakList.getRow((Integer)aRowIndexList.get(j)).getPeak(aRawDataFile);
					// Rows that have no peak for this raw data file keep their old hit count.
					if(aPeak !=null){
					aPeak.setNoOfHits((Integer)aNoOfHitsList.get(j));
					}
				}
				// Uses the first row index of this child profile's list as the row that takes the
				// maximum hit count. An empty row index list throws here, and the catch below ends
				// the whole update.
				aPeakList.getRow((Integer)aRowIndexList.get(0)).setNoOfHitsCorrespondsToMaxIntensity((Integer)Collections.max(aNoOfHitsList));
				
			}
			if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode){
				LCMSDataAnalysisTreeNode aLcmsDataAnalysisTreeNode =  (LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
				// The table is only rebuilt when the selected tree node shows this profile;
				// otherwise only the stored peak list changes.
				if(aLcmsDataAnalysisTreeNode.getProfileNumber() == theProfileNo){
				LCMSTableModel pkTableModel = new LCMSTableModel(aPeakList, 0);
				TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setModel(pkTableModel);
				TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setRowSorter(new TableRowSorter<LCMSTableModel>(pkTableModel));
				pkTableModel.fireTableDataChanged();
				}
				}
			// The peak list is stored whether or not the panel was refreshed, and the new MS
			// search flag is then cleared for this profile.
			itsLCMSModule.updatePeakListObj(aParentPeakListID, aPeakList);
			itsLCMSModule.updateNewMSSearchColumn(theProfileNo, false);
			aPeakList = null;
			}
		} catch (Exception theException) {
		
			theException.printStackTrace();
		}
		
	}
	

	
	// keeps one row per group of rows with equal CID and MS/MS search status:
	// the highest probability score if searched, otherwise the lowest delta mass
	private Vector updateDataVectorForAlignedPeaklist(Vector theDataVector){
		
		
		int aCIDCloumnIndex =0;
		int aDeltaMassColumndIndex =3;
		int aProbablityScoreColumndIndex =7;
		int aMSMSMSearchStatusColumndIndex =11;
		
		// Grouping needs rows with equal CID to be adjacent, hence the sort on the CID column
		// first. Column 0 must hold an Integer and column 11 a Boolean, or the casts below throw.
		Vector aSortedOnCIDVector = Utility.sortRowDataVector(theDataVector,aCIDCloumnIndex);
		Vector aFinalDataVector = new Vector();
		
		for(int i = 0; i < aSortedOnCIDVector.size(); i++)
		{
			
			int aFinalRowToPickIndex = i;
			Vector aFinalRowToPick = null;
			
			aFinalRowToPick = (Vector)aSortedOnCIDVector.get(aFinalRowToPickIndex);
			int j = 0;
			for(j = i + 1; j < aSortedOnCIDVector.size(); j++ )
			{
				Vector aCurrentRow = (Vector)aSortedOnCIDVector.get(j);
				int aCurrentRowCID = ((Integer)aCurrentRow.get(aCIDCloumnIndex)).intValue();
				int aFinalRowToPickCID = ((Integer)aFinalRowToPick.get(aCIDCloumnIndex)).intValue();
				boolean aCurrentRowMSMSMSearchStatus = ((Boolean)aCurrentRow.get(aMSMSMSearchStatusColumndIndex)).booleanValue();
				boolean aFinalRowToPickMSMSMSearchStatus = ((Boolean)aFinalRowToPick.get(aMSMSMSearchStatusColumndIndex)).booleanValue();
			
				// Groups are runs of adjacent rows, so a CID split by a row with a different
				// search status becomes two groups. The run ends at the first row whose CID or
				// MS/MS search status differs from the row picked so far.
				if( (aCurrentRowCID != aFinalRowToPickCID) || 
						aCurrentRowMSMSMSearchStatus != aFinalRowToPickMSMSMSearchStatus ){
					break;
				}else{
				if((aCurrentRow.get(aMSMSMSearchStatusColumndIndex).toString()).equalsIgnoreCase("true")){
					
					// Only a strictly higher score replaces the pick, so on equal scores the
					// earliest row in sorted order is kept. Scores are parsed from the cell's
					// text, so a cell that is not numeric throws NumberFormatException.
					if(Double.parseDouble(aCurrentRow.get(aProbablityScoreColumndIndex).toString()) > Double.parseDouble(aFinalRowToPick.get(aProbablityScoreColumndIndex).toString() )){
						aFinalRowToPickIndex = j;
						aFinalRowToPick = (Vector)aSortedOnCIDVector.get(aFinalRowToPickIndex);
						
					}
				}else{
					double aCurrentRowDeltaMass = Double.parseDouble(aCurrentRow.get(aDeltaMassColumndIndex).toString());
					double aFinalRowToPickDeltaMass = Double.parseDouble(aFinalRowToPick.get(aDeltaMassColumndIndex).toString());
					// With no MS/MS search, the smaller delta mass wins and ties keep the earlier
					// row. The signed value is compared, so a negative delta mass beats any
					// positive one.
					if(aCurrentRowDeltaMass < aFinalRowToPickDeltaMass ){
						aFinalRowToPickIndex = j;
						aFinalRowToPick = (Vector)aSortedOnCIDVector.get(aFinalRowToPickIndex);
					}
					
				}
				
				
			}
		}
		// Resumes after the last row already merged into this group; the loop's i++ then lands on
		// the first row of the next group. A group of one row leaves j at i + 1, so i stays put
		// and simply advances.
		i = j-1;
		aFinalDataVector.add(aFinalRowToPick);
		}
	
		return aFinalDataVector;
	}
	
	
	
	/**
	 * Collects the included or excluded peaks of the peak list panel, filters them and creates
	 * a new peak list from them while a progress dialog is shown.
	 * @param theParentProfileNumber
	 * @param thePeakListNodeNumber
	 * @param theLCMSDataAnalysisParameter
	 * @param theSelectedOption
	 * @param theParentPeaklistType
	 * @param theIsRemovePeaklistWithNoPeak
	 */
	public void createFilterAlignedLCMSDataAnalysisPeakList(int theParentProfileNumber,int thePeakListNodeNumber,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,String theSelectedOption,
			String theParentPeaklistType,boolean theIsRemovePeaklistWithNoPeak){
		try{
		int aNewRow = 0;
		PeakListRowDetails aPeakListRow = null;
		Set aPeakListSelectedRowIndexSet = new TreeSet();
		Set aPeakListExcludedRowIndexSet = new TreeSet();
		Set aFilteredPeakListRowIndexSet = new TreeSet();
		new TreeSet();
		new TreeSet();
		Set aFinalFilterRowIndexSet = new TreeSet();
		new ArrayList();
		new ArrayList();
		// Peaks are collected from the panel only for a parent profile number of 0. For any other
		// value the final set stays empty and no dialog is shown before the worker starts.
		if(theParentProfileNumber == 0){
			LCMSTable aPeakListTable = (LCMSTable)TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable();
			LCMSTableModel itsPeakListTableModel = (LCMSTableModel)aPeakListTable.getModel();
			for(int aRowIndex = 0; aRowIndex < itsPeakListTableModel.getRowCount(); aRowIndex++){
				if((Boolean)itsPeakListTableModel.getValueAt(aRowIndex, 0)){
					aPeakListRow = itsPeakListTableModel.getPeakList().getRow(aRowIndex);
					aPeakListSelectedRowIndexSet.add(((LcmsPeakListRowDetails)aPeakListRow).getParentRowIndex());
				}
			}
			// Any option other than included peaks takes the rows that are not checked. Both the
			// checked and the unchecked rows are identified by their parent row index, not by
			// their table row.
			if(!MenuBundle.getValue("INCLUDED_PEAK").equals(theSelectedOption)){
				for(int aIndex = 0; aIndex < TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().getRowCount(); aIndex++){
					aPeakListRow = itsPeakListTableModel.getPeakList().getRow(aIndex);
					if(!aPeakListSelectedRowIndexSet.contains(((LcmsPeakListRowDetails)aPeakListRow).getParentRowIndex())){
						aPeakListExcludedRowIndexSet.add(((LcmsPeakListRowDetails)aPeakListRow).getParentRowIndex());
					}
				}
				if(aPeakListExcludedRowIndexSet.size() == 0){
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
				aFilteredPeakListRowIndexSet = aPeakListExcludedRowIndexSet;
			}else{
				if(aPeakListSelectedRowIndexSet.size() == 0){
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
				aFilteredPeakListRowIndexSet = aPeakListSelectedRowIndexSet;
			}
			// Each early return leaves no progress dialog or worker behind, because nothing has
			// been created yet at that point.
			aFinalFilterRowIndexSet = getPeakListFilteredIndexes(aFilteredPeakListRowIndexSet, itsPeakListTableModel.getPeakList(), theLCMSDataAnalysisParameter, theParentPeaklistType, true);
			if(aFinalFilterRowIndexSet.size() == 0){
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		if(itsLCMSDataAnalysisType == 1){
			itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"), MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
		}else{
			itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"), MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
		}
		SMCreateFilterPeakListProgressBarClass aSMCreateFilterPeakListProgressBarClass = new SMCreateFilterPeakListProgressBarClass(itsSLProgressBarDlg,theParentProfileNumber,thePeakListNodeNumber,aFinalFilterRowIndexSet,theLCMSDataAnalysisParameter,theIsRemovePeaklistWithNoPeak);
		Thread aSearched = new Thread(aSMCreateFilterPeakListProgressBarClass);
		if(itsLCMSDataAnalysisType == 1){
			itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
		}else{
			itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
		}
		aSearched.start();
		// This call is expected to block until the dialog closes, so the option read next reflects
		// how it was closed.
		itsSLProgressBarDlg.showSLProgressBarDlg();
		// Options 1 and 2 end the worker thread by force through Thread.stop. When a tree reload
		// is still pending, a second dialog reloads the peak list data and shows any errors
		// collected by the worker.
		if(itsSLProgressBarDlg.getOption() == 2 || itsSLProgressBarDlg.getOption() == 1){
			System.gc();
			aSearched.stop();
			if(itsIsTreeLoadingRequiredAfterStop){
				SLProgressBarDlg aSMProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"), MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
				SLLodingPeakListDataProcessingProgressBarClass aSLLodingPeakListDataProcessingProgressBarClass = new SLLodingPeakListDataProcessingProgressBarClass(aSMProgressBarDlg);
				Thread aSearchedLoading = new Thread(aSLLodingPeakListDataProcessingProgressBarClass);
				aSearchedLoading.start();
				aSMProgressBarDlg.showSLProgressBarDlg();
				if(itsErrorProfileOrPeakList.size() > 0){
					showErrorLog();
				}
			}
			itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		}
		// Errors are shown here only when no reload ran, so a reload after a stop does not show
		// them a second time.
		if(itsErrorProfileOrPeakList.size() > 0 && !itsIsTreeLoadingRequiredAfterStop){
			showErrorLog();
		}
		} catch (Exception e) {
		}
	}
	
	// progress bar to make new peak list	
	private class SMCreateFilterPeakListProgressBarClass implements Runnable {
		SLProgressBarDlg aSMProgressBarDlg;
		String aErrorMsg = "";
		int aParentProfileNumber;
		int aPeakListNodeNumber;
		Set aFilteredPeakListRowIndexSet;
		boolean isRemovePeaklistWithNoPeak;
		
		public SMCreateFilterPeakListProgressBarClass(SLProgressBarDlg theSMProgressBarDlg,int theParentProfileNumber,int thePeakListNodeNumber,Set theFilteredPeakListRowIndexSet,
				LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,boolean theIsRemovePeaklistWithNoPeak) {
			this.aSMProgressBarDlg = theSMProgressBarDlg;
			this.aParentProfileNumber = theParentProfileNumber;
			this.aPeakListNodeNumber = thePeakListNodeNumber;
			this.aFilteredPeakListRowIndexSet = theFilteredPeakListRowIndexSet;
			// Writes into the outer manager's parameter field rather than into a field of this
			// worker, so execute reads whatever the manager holds when it runs.
			itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
			this.isRemovePeaklistWithNoPeak = theIsRemovePeaklistWithNoPeak;
		}
		
		
		public void run() {
			this.execute();
		}
		
		private void execute() {
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));
			
			aErrorMsg = createFilterPeakList(aSMProgressBarDlg,aParentProfileNumber,aPeakListNodeNumber,aFilteredPeakListRowIndexSet,itsLCMSDataAnalysisParameter,isRemovePeaklistWithNoPeak);
			// Option 2 on the dialog means the run was stopped, so the dialog and status bar are
			// left as they are.
			if (aSMProgressBarDlg.getOption() == 2) {
				return;
			}
			
			aSMProgressBarDlg.setProgressBarFinite();

			aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));

			aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			
			if( aSMProgressBarDlg.getIsCheckBoxSelected() == true) {
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));

		}else{
			aSMProgressBarDlg.enableStopOrCloseButton();
		}
			// The error is recorded for the caller to show after the dialog closes, and the dialog
			// is disposed at once, even if it was already disposed above.
			if(aErrorMsg.equals(MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"))){
				itsErrorProfileOrPeakList.add(aErrorMsg);
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				
			}else{
			if( aSMProgressBarDlg.getIsCheckBoxSelected() == true) {
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				
			}else{
			aSMProgressBarDlg.enableStopOrCloseButton();
			}
			}
		}
		
		public String getErrorString(){
			return aErrorMsg;
		}}
	
	/**
	 * Generates a peak list from the filtered row indexes and reloads the LCMS data analysis nodes
	 * of the project tree if it has rows.
	 * @param theSMProgressBarDlg 
	 * @param theParentProfileNumber
	 * @param thePeakListNodeNumber
	 * @param theFilteredPeakListRowIndexSet
	 * @param theLCMSDataAnalysisParameter
	 * @param theIsRemovePeaklistWithNoPeak 
	 * @return an error message if the generated peak list has no rows, otherwise an empty string
	 */
	public String createFilterPeakList(SLProgressBarDlg theSMProgressBarDlg,int theParentProfileNumber,int thePeakListNodeNumber,Set theFilteredPeakListRowIndexSet,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,boolean theIsRemovePeaklistWithNoPeak){
		// Errors are cleared at the start of every run, so the caller only ever sees errors from
		// the latest run.
		itsErrorProfileOrPeakList = new ArrayList();
		if(theParentProfileNumber == 0){
		PeakListDetails aFilterAlignedPeakList = null;
		aFilterAlignedPeakList = generatePeakList(theSMProgressBarDlg,theFilteredPeakListRowIndexSet,theParentProfileNumber,thePeakListNodeNumber,theLCMSDataAnalysisParameter,theIsRemovePeaklistWithNoPeak);
		
		// An empty result is reported by message rather than by exception, and the tree is then
		// left unchanged.
		if(aFilterAlignedPeakList.getNumberOfRows()== 0){
			return MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST");
		}else{
			 List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();
				if(aLCMSDataAnalysisTreeNodeList!=null){
					boolean isLCMSNodeToSelect = true;
					boolean isToloadSelectedParent = false;
					itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList,isLCMSNodeToSelect,isToloadSelectedParent,null,null,-1);
					// Set false once the tree is reloaded, so a stop after this point does not
					// reload it a second time.
					itsIsTreeLoadingRequiredAfterStop = false;
				}
			 return "";
		}
		}else{
			// Non-zero parent profile numbers produce no peak list and report no error.
			return ""; 
		}
	}

  private PeakListDetails generatePeakList(SLProgressBarDlg theSMProgressBarDlg,Set thePeakListSelectedRowIndexSet, int theParentProfileNumber, int theParentPeakListNodeNumber, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, boolean theIsRemovePeaklistWithNoPeak) {
    

    boolean isRemovePeaklistWithNoPeak = theIsRemovePeaklistWithNoPeak;

    int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentPeakListNodeNumber);

    String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aParentPeakListID);

    PeakListDetails aAlignedPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
    
    PeakListDetails aFilterAlignedPeakList = null;

    String aBasePeakListIDList = "";

    Map aRelatedRowIndexMap = new HashMap();


    if(thePeakListSelectedRowIndexSet != null && !thePeakListSelectedRowIndexSet.isEmpty()){
      aFilterAlignedPeakList = getFilteredAlignedPeakListObject(aAlignedPeakList,thePeakListSelectedRowIndexSet,isRemovePeaklistWithNoPeak,aPeakListParentType,aRelatedRowIndexMap, theLCMSDataAnalysisParameter);
    }

    if(aPeakListParentType.equals("PeakListType")){

      // Callers must pass a non-empty selection when removing lists with no peak, because the
      // filtered list is built only in that case. The base id string is the list's toString form,
      // for example "[3, 7]", one id per kept raw file.
      if(isRemovePeaklistWithNoPeak){

        List aBaseList = new ArrayList();

        for(int i=0; i<aFilterAlignedPeakList.getRawDataFiles().length; i++){

          String aRawFileName = aFilterAlignedPeakList.getRawDataFiles()[i].getDataFileName();

          int aBasePeakId = itsLCMSModule.getPeakListId(aRawFileName);


          aBaseList.add(aBasePeakId);
        }

        aBasePeakListIDList = aBaseList.toString();
        
      }

      else
        aBasePeakListIDList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getBasePeaklistIDForPeakList(aParentPeakListID);

    }

    else{
      aBasePeakListIDList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListBaseProfileID(aParentPeakListID);
    }


    // Normalization runs before saving, so the stored list holds normalized intensities.
    if(theLCMSDataAnalysisParameter.getIsPeakAlignment() && aFilterAlignedPeakList != null && aFilterAlignedPeakList.getNumberOfRows() > 0){

      theSMProgressBarDlg.setTitle(MenuBundle.getValue("NORMALIZATION_TITLE"));

      UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass = new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(theLCMSDataAnalysisParameter,itsTopFrame,aFilterAlignedPeakList,true);

      aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass.performNormalization();

      theSMProgressBarDlg.setTitle(MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));

    }


    if(aFilterAlignedPeakList != null && aFilterAlignedPeakList.getNumberOfRows() > 0){

      try{

        // Saving is not interruptible, so Stop/Close is disabled from this point.
        theSMProgressBarDlg.disableStopOrCloseButton();
        theSMProgressBarDlg.setMessage("Saving PeakList");

        itsLCMSDataAnalysisParameter = itsLCMSModule.getLCMSDataAnalysisParameter(theParentPeakListNodeNumber,16);

        // The new list's number is one past the highest existing one. It names both the node and
        // the alignment parameters.
        int aMaxNodeNo = getLCMSModule().lastPeakListNo();
        aMaxNodeNo++;

        String aNewAlignedPeakListName = MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE") + " " + aMaxNodeNo;


        if(itsLCMSDataAnalysisParameter.getIsPeakAlignment()){

          itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().setSelectedPeaklistName(aNewAlignedPeakListName);

          itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().setAlignedPeaklistName(aNewAlignedPeakListName);
        }



        int aDataPointIDForPeakListID = itsLCMSModule.getDataPointIDForPeakListID(aParentPeakListID);


        int aPeakListNode = saveLCMSProcessedData(aFilterAlignedPeakList,aBasePeakListIDList.toString(),"",aBasePeakListIDList.toString(),aDataPointIDForPeakListID,true);

        // Any open data point stream is closed first. The parent's file is then opened, so each
        // peak's scan count and offset are read from the file they refer to.
        Utility.closeDataPointStreamForReadOnly();

        Utility.openDataPointStreamInReadMode(aParentPeakListID+FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);


        //update data point on peaks
         for(int k = 0;k<aFilterAlignedPeakList.getRawDataFiles().length ; k++){

          LcmsChromatographicPeak aChromatographicPeaks[] = aFilterAlignedPeakList.getPeaks(aFilterAlignedPeakList.getRawDataFiles()[k]);


          for(int j = 0;j < aChromatographicPeaks.length;j++){

            LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];

              Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(),aPeak.getOffset());

              aPeak.setDataPoint(aScanDataPointMap);

            }
        }

        // The data points loaded above are written to the new node's file. The stream is then
        // closed.
        createDataPointFile(aPeakListNode,aFilterAlignedPeakList);

        Utility.closeDataPointStreamForReadOnly();

        createProfileWithPeakList(theSMProgressBarDlg,aFilterAlignedPeakList,"",aPeakListNode,true,theParentProfileNumber,theParentPeakListNodeNumber,aRelatedRowIndexMap, false,-1);

        theSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));

        // The tree has to be reloaded even if the user stops, because the new list and profile are
        // already saved.
        itsIsTreeLoadingRequiredAfterStop = true;

        return aFilterAlignedPeakList;

      }

      catch(Exception e){

        e.printStackTrace();
      }
    }

    // Read fallback: when the selection set is null or empty, no filtering is done and this
    // returns null.
    return aFilterAlignedPeakList;
    
  }

  /**
   * Builds a list over the raw files kept by the selection, then applies row filtering and, for
   * peak lists, the optional parameter-driven filters.
   */
  public PeakListDetails getFilteredAlignedPeakListObject(PeakListDetails thePeakList, Set thePeakListSelectedIndexSet, boolean isRemovePeaklistWithNoPeak, String thePeakListParentType, Map theRelatedRowIndexMap, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter){

    Set<Integer> aMBYZDeletedSet = new HashSet<Integer>();

    int aCount = -1;

    LcmsRawData[] aRawDataFile = null;

    boolean aIsAllHigherIsotopes = theLCMSDataAnalysisParameter.getIsAllHigherIsotopes();

    boolean aIsAllAdduct = theLCMSDataAnalysisParameter.getIsAllAdduct();

    if(isRemovePeaklistWithNoPeak){
      Iterator aIterator = thePeakListSelectedIndexSet.iterator();
     
      LcmsChromatographicPeak peak;

      // Maps each raw file that has at least one peak in any selected row to its position in the
      // original raw file array. Files with no peak in any selected row are dropped.
      Map aRawFileNameAndIndexMap = new LinkedHashMap();

      while(aIterator.hasNext()){

        int aMByZRowIndex = new Integer(aIterator.next().toString());

        PeakListRowDetails peakListRow = thePeakList.getRow(aMByZRowIndex);

        int aPeakCount = 0;

        for(int i=0; i<thePeakList.getRawDataFiles().length; i++){

          peak = peakListRow.getPeak(thePeakList.getRawDataFiles()[i]);

          if(peak != null){

            aRawFileNameAndIndexMap.put(thePeakList.getRawDataFiles()[i],i);

          }
        }

      }

      List aRawFilePeakList = new ArrayList();


      List aRawDataFileIndexList = new ArrayList(aRawFileNameAndIndexMap.values());

      // Sorting by the original index keeps the kept raw files in the same order as the source
      // list, not in the order they were first seen.
      Collections.sort(aRawDataFileIndexList);

      for(int aListIndex = 0; aListIndex < aRawDataFileIndexList.size(); aListIndex++){
        aRawFilePeakList.add(thePeakList.getRawDataFiles()[((Integer)aRawDataFileIndexList.get(aListIndex)).intValue()]);

      }

      LcmsRawData[]  aRawDataFiles = new LcmsRawData[aRawFilePeakList.size()];

      aRawFilePeakList.toArray(aRawDataFiles) ;

      aRawDataFile = aRawDataFiles;

    }

    else{

      aRawDataFile = thePeakList.getRawDataFiles();
    }



    PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(thePeakList+"",aRawDataFile);

    aFilteredAlignedPeakList = getFilteredPeakListObject(theLCMSDataAnalysisParameter,aFilteredAlignedPeakList,theRelatedRowIndexMap,thePeakListParentType,true, thePeakListSelectedIndexSet, thePeakList);

    // The p-value, duplicate m/z and RT, and replicate filters apply only to peak lists, and in
    // that order. Each one works on the previous step's output.
    if(thePeakListParentType.equals("PeakListType")){

      // These filters read the manager's stored parameters, not the one passed in.
      if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPvalueRangeSelected()){

        aFilteredAlignedPeakList = getFilteredPValues(itsLCMSDataAnalysisParameter,aFilteredAlignedPeakList);

      }

      if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRemoveRowsWithSameMByZAndRt()){

        aFilteredAlignedPeakList = getFilteredRowsWithSameMZAndRT(itsLCMSDataAnalysisParameter,aFilteredAlignedPeakList);
      }


      if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsObservedReplicatesOfSamples()){

        aFilteredAlignedPeakList = getFilteredObservedNoOfPeaksObject(itsLCMSDataAnalysisParameter,aFilteredAlignedPeakList);
      }
    }

    return aFilteredAlignedPeakList;
  }

  public List getFilteredCIDPeakListObject(int theCIDProfileNo, PeakListDetails thePeakList, int theCIDProfile,Map theRelatedRowIndexMap, String thePeakListParentType){

    Set<PeakListRowDetails> aMBYZDeletedSet = new HashSet<PeakListRowDetails>();

    int aCount = -1;

    PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(thePeakList+"",thePeakList.getRawDataFiles());      


    for(int i=0; i<thePeakList.getNumberOfRows(); i++){

      PeakListRowDetails aPeakListRow = thePeakList.getRow(i);

      int aPeakCount = 0;




      if(thePeakListParentType.equals("PeakListType")){

        LcmsChromatographicPeak peak;

        for(int aRawDataFileIndex=0; aRawDataFileIndex<aFilteredAlignedPeakList.getRawDataFiles().length; aRawDataFileIndex++){

          peak = aPeakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[aRawDataFileIndex]);

          if(peak != null){

              // This break assumes the row's peaks are ordered by ascending CID. It ends the scan
              // over raw files for this row only.
              if(peak.getCidValue() > theCIDProfile)
                break;


              if(peak.getCidValue() == theCIDProfile){

                aPeakCount++;

                // Every matching peak gets its own single-peak row. The hit count is reset and the
                // source file name is recorded, so the profile converter can attribute it.
                PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakCount);

                peak.setNoOfHits(0);

                peak.setBaseFileName(aFilteredAlignedPeakList.getRawDataFiles()[aRawDataFileIndex].getDataFileName());

                newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[aRawDataFileIndex], peak);

                ((LcmsPeakListRowDetails)newRow).setParentRowIndex(((LcmsPeakListRowDetails)aPeakListRow).getParentRowIndex());

                aFilteredAlignedPeakList.addRow(newRow);

              }
            }
        }
      }


      else if(thePeakListParentType.equals("ProfileType")){

          LcmsChromatographicPeak peak;

          peak = aPeakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[0]);

          if(peak != null){

            // Here the break leaves the whole row loop. The ProfileType branch therefore assumes
            // rows are in ascending CID order and stops at the first row past the requested CID.
            if(peak.getCidValue() > theCIDProfile)
                break;

            if(peak.getCidValue() == theCIDProfile){

              aPeakCount++;

              PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakCount);

              peak.setNoOfHits(0);

              peak.setBaseFileName(aFilteredAlignedPeakList.getRawDataFiles()[0].getDataFileName());

              newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[0], peak);

              ((LcmsPeakListRowDetails)newRow).setParentRowIndex(((LcmsPeakListRowDetails)aPeakListRow).getParentRowIndex());

              aFilteredAlignedPeakList.addRow(newRow);

            }
        }
      }
    }

    
    PeakListToProfileConverter aPeakListToProfileConverter = new PeakListToProfileConverter(aFilteredAlignedPeakList);
    
    aPeakListToProfileConverter.convertPeakListToProfile(itsLCMSDataAnalysisParameter.getIsPeakAlignment(),false);

    List aProfileDetailSacnDetailList = new ArrayList();

    ProfileDetailsData aProfileDetails = new ProfileDetailsData();

    aProfileDetails.setMzList(aPeakListToProfileConverter.getFinalMZList());

    aProfileDetails.setIntensityList(aPeakListToProfileConverter.getFinalAverageItensityList());

    aProfileDetails.setChargeList(aPeakListToProfileConverter.getFinalAverageChargeStateList());

    aProfileDetails.setNumberOfHitsList(aPeakListToProfileConverter.getFinalNoOfHitsList());   

    aProfileDetails.setIonTypeList(aPeakListToProfileConverter.getIonTypeList());

    aProfileDetails.setCefAdductList(aPeakListToProfileConverter.getCEFAdductList());

    aProfileDetails.setRetentionTimeList(aPeakListToProfileConverter.getRetentionTimeList());

    aProfileDetails.setMatchedMsmsDataFileCountList(aPeakListToProfileConverter.getMatchedMSMSDataFileCountList());

    aProfileDetails.setIsotopeLabelList(aPeakListToProfileConverter.getIsotopeLabelList());

    aProfileDetails.setBaseFileNameList(aPeakListToProfileConverter.getBaseFileNameList());

    aProfileDetails.setRowIndexList(aPeakListToProfileConverter.getRowIndexList());

    // The returned list always has two elements: the ProfileDetailsData at index 0 and the extra
    // byte count as an Integer at index 1.
    aProfileDetailSacnDetailList.add(aProfileDetails);

    aProfileDetailSacnDetailList.add(Integer.valueOf(aPeakListToProfileConverter.getExtraBytesCount()));

    
    aPeakListToProfileConverter = null;

    return aProfileDetailSacnDetailList;
  }

  /**
   * Writes the sorted peaks as tab-separated lines of m/z, charge, relative intensity and RT into
   * the alignment input folder, creating the folder if needed. On error it returns the list built
   * so far, which may be null.
   */
  private PeakListDetails exportSimplePeaklistForAlignment(PeakListDetails thePeakList) {

    LcmsPeakListDetails aSortedPeakList = null;

    try {

      aSortedPeakList = new LcmsPeakListDetails(thePeakList+"",thePeakList.getRawDataFiles());

      int aPeakId = 1;

      LcmsChromatographicPeak[] aSortedPeaks = thePeakList.getPeaks(thePeakList.getRawDataFiles()[0]);

      // Only the first raw file's peaks are exported, sorted by ascending RT. Row ids start at 1
      // in that order.
      Arrays.sort(aSortedPeaks, new PeakSorter(SortingProperty.RT, SortingDirection.Ascending));

      for (LcmsChromatographicPeak peak : aSortedPeaks) {

        if (peak != null) {

          PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakId++);

          newRow.addPeak(thePeakList.getRawDataFiles()[0], peak);

          aSortedPeakList.addRow(newRow);
        }
      }


      String aDirectoryPath = System.getProperty("user.dir") + System.getProperty("file.separator") +  MenuBundle.getValue("OUTPUT_FOLDER_NAME")
          + System.getProperty("file.separator") + MenuBundle.getValue("PEAKLIST_ALIGNEMNT") + System.getProperty("file.separator") + MenuBundle.getValue("INPUT_ALIGNEMNT_FOLDER") ;

      File aDirectory = new File(aDirectoryPath);

      if(!aDirectory.exists()){

         aDirectory.mkdirs();
      }

      String aPeaklistFileName = aDirectoryPath + System.getProperty("file.separator") + aSortedPeakList.getName() + MenuBundle.getValue("TXT_EXTENTION");

      double aMaxIntensity = aSortedPeakList.getMaxDataPointIntensity();

      File aPeaklistFile = new File(aPeaklistFileName);

      LcmsRawData[] aRawDataFile = aSortedPeakList.getRawDataFiles();

      BufferedWriter aFileWriter = new BufferedWriter(new FileWriter(aPeaklistFile));

      int aRowCount = aSortedPeakList.getNumberOfRows();

      String aTabSeparator = new String("\t");

      DecimalFormat aTwoDecimalFormat = new DecimalFormat("0.0#");

      DecimalFormat aFourDecimalFormat = new DecimalFormat("0.0###");


      for(int i = 0; i < aRowCount ; i++){

        PeakListRowDetails peakListRow = aSortedPeakList.getRow(i);

        LcmsChromatographicPeak aChromatographicPeak = peakListRow.getPeak(aRawDataFile[0]);

        if (aChromatographicPeak != null) {

          aFileWriter.write(aFourDecimalFormat.format(aChromatographicPeak.getMz()) + aTabSeparator);

          aFileWriter.write(aChromatographicPeak.getCharge() + aTabSeparator);

          // Height is written as a percentage of the list's highest data point. For example,
          // height 500 with a maximum of 2000 is written as 25.0.
          double aNomalizedIntensity = ((aChromatographicPeak.getHeight()/aMaxIntensity)*100.0);

          aFileWriter.write(aTwoDecimalFormat.format(aNomalizedIntensity) + aTabSeparator);

          // Retention time is multiplied by 60 before writing. For example, 2.5 becomes 150.0.
          aFileWriter.write(aFourDecimalFormat.format(aChromatographicPeak.getRt()*60.0) + aTabSeparator);
         
        }

        // A newline separates rows, but none follows the last one. Rows with no peak in the first
        // raw file still add a line break.
        if(i < aRowCount - 1)
          aFileWriter.newLine();

      }

      aFileWriter.flush();

      aFileWriter.close();


      return aSortedPeakList;

    } 

    catch(Exception e){

      e.printStackTrace();
    }


    return aSortedPeakList;
  }


  /**
   * Returns the CID-keyed rows in file order, each mapping a raw file name to its MTSData. If the
   * file cannot be read, it returns whatever was collected before the failure, possibly an empty
   * map.
   */
  private LinkedHashMap parseAlignedPeaklistFile(){

    String aFileSep = System.getProperty("file.separator");

    String aOutputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");

    String aOutputFile = System.getProperty("user.dir")+ aFileSep +  aOutputFolderName + aFileSep + MenuBundle.getValue("PEAKLIST_ALIGNEMNT")
      +aFileSep+MenuBundle.getValue("OUTPUT_ALIGNEMNT_FOLDER") + aFileSep +"result_MTS.txt";

  
    LinkedHashMap aAlignedMap = new LinkedHashMap();

    BufferedReader aBufferedReader = null;

    String aTabSeparator = "\t";

    try{

      aBufferedReader = new BufferedReader(new FileReader(aOutputFile));

      String aStr = "";

      MTSData aMTSData = null;

      Map aRowMap = null;

      while((aStr = aBufferedReader.readLine()) != null){
        
        StringTokenizer aStrTok = new StringTokenizer(aStr,aTabSeparator);

        int aCID = -1;

        String aFileName = "";

        aRowMap = new HashMap();

        while(aStrTok.hasMoreTokens()){

          String aCIDToken = aStrTok.nextToken().trim();

          // Each line is a CID followed by repeating groups of five tokens: a leading token, file
          // name, row index, m/z and intensity. The leading token is parsed as the CID only in the
          // first group and skipped in later groups.
          if(aCID == -1)
            aCID = Integer.parseInt(aCIDToken);


          aFileName = aStrTok.nextToken().trim();

          aMTSData = new MTSData();

          aMTSData.setRowIndex(new Integer(aStrTok.nextToken()));

          aMTSData.setMBYZ(new Double(aStrTok.nextToken()));

          aMTSData.setIntensity(new Double(aStrTok.nextToken()));

          aRowMap.put(aFileName, aMTSData);

        }

        // Lines that share a CID are merged into one row map. For a file name that appears twice
        // under the same CID, the later line's data replaces the earlier.
        if(!aAlignedMap.containsKey(aCID))
          aAlignedMap.put(aCID, aRowMap);
        else{
          Map aTempRowMap = (Map)aAlignedMap.get(aCID);
          aTempRowMap.putAll(aRowMap);
        }

      }
      
  
      aBufferedReader.close();

      return aAlignedMap;

    }
    catch(IOException theIOException){
      theIOException.printStackTrace();
    }

    return aAlignedMap;
  }

    public void createAlignedPeakListFile(double theMzTolerance, double theRTTolerance) throws Exception {
        try {
            // The caller passes the RT tolerance in minutes; the aligner command gets seconds,
            // e.g. 0.5 min becomes 30.0 on the -R argument.
            theRTTolerance = theRTTolerance * 60;
            String aFileSep = System.getProperty("file.separator");
            String aOutputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");
            String aInputDirectoryPath = aOutputFolderName + aFileSep + MenuBundle.getValue("PEAKLIST_ALIGNEMNT") + aFileSep
                    + MenuBundle.getValue("INPUT_ALIGNEMNT_FOLDER");
            String aOutputDirectoryPath = aOutputFolderName + aFileSep + MenuBundle.getValue("PEAKLIST_ALIGNEMNT") + aFileSep
                    + MenuBundle.getValue("OUTPUT_ALIGNEMNT_FOLDER");
            String aSIMAExeName = MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") + aFileSep
                    + MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME")
                    + aFileSep + MenuBundle.getValue("SIMA_ALIGN_PEAKLIST");
            // Paths are wrapped in double quotes so folder names containing spaces stay one
            // argument. The string is split on whitespace by Runtime.exec, so a quote inside a
            // path value would still break the command.
            String aCommand = "\"" + aSIMAExeName + "\"" + " -R " + theRTTolerance + " -M " + theMzTolerance + " -i " + "\""
                    + aInputDirectoryPath
                    + "\"" + " -C 75 -l -c -o " + "\"" + aOutputDirectoryPath + "\"";
            itsProcess = Runtime.getRuntime().exec(aCommand);
            // This flag is set once the process has started and is not cleared here after the
            // process ends.
            this.itsAlignmentProcessStop = true;
            // A final local copy is needed for the anonymous Runnables; it also keeps both readers
            // on this process even if itsProcess is reassigned by a later call.
            final Process aProcess = itsProcess;
            Thread aThread1 = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getErrorStream()));
                        String aStr = "";
                        // drain the error stream so the external process does not block
                        while ((aStr = aBufferedReader.readLine()) != null) {
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            Thread aThread2 = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
                        String aStr = "";
                        // drain the output stream so the external process does not block
                        while ((aStr = aBufferedReader.readLine()) != null) {
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            aThread1.start();
            aThread2.start();


            // Blocks until the aligner exits; the two reader threads must already be draining its
            // pipes, otherwise a full pipe buffer can stall the child and this call never returns.
            // A non-zero exit value is only printed, never thrown, so callers cannot tell a failed
            // alignment from a successful one.
            int exitValue = aProcess.waitFor();
            System.err.println("exitValue  " + exitValue);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

    /**
     * Builds one aligned peak list from the aligner's map of cluster id to (peak list file name ->
     * MTSData). Each cluster becomes one row, with row ids starting at 1. On any exception it
     * returns whatever was built so far, which may be null.
     */
    private PeakListDetails createAlignedPeakListObject(LinkedHashMap theAlignedMap, LinkedHashMap thePeakListsForAlignmentMap) {
        PeakListDetails aAlignedPeakList = null;
        int aNewRowID = 1;
        try {
            List<LcmsRawData> allDataFiles = new ArrayList<LcmsRawData>();
            for (Iterator iterator = thePeakListsForAlignmentMap.keySet().iterator(); iterator.hasNext();) {
                String aPeaklistName = (String) iterator.next();
                PeakListDetails peakListDetails = (PeakListDetails) thePeakListsForAlignmentMap.get(aPeaklistName);
                for (LcmsRawData dataFile : peakListDetails.getRawDataFiles()) {
                    // Raw data files are renamed to the key of their source peak list, so that
                    // columns in the combined list can be told apart by peak list.
                    dataFile.setDataFileName(aPeaklistName);
                    allDataFiles.add(dataFile);
                }
            }
            //create PeaklList object
            aAlignedPeakList = new LcmsPeakListDetails("Peak Aligment", (LcmsRawData[]) allDataFiles.toArray(new LcmsRawData[0]));

            for (Iterator aIterator = theAlignedMap.keySet().iterator(); aIterator.hasNext();) {
                PeakListRowDetails aPeakListRow = new LcmsPeakListRowDetails(aNewRowID);
                aNewRowID++;
                // The aligned map is keyed by Integer cluster ids; a key of any other type makes
                // this cast throw, and the partly built list is returned.
                int aCIDValue = (Integer) aIterator.next();
                Map aPeakMap = (Map) theAlignedMap.get(aCIDValue);
                for (Iterator aPeakIterator = aPeakMap.keySet().iterator(); aPeakIterator.hasNext();) {
                    String aPeakListFileName = (String) aPeakIterator.next();
                    MTSData aMTSData = (MTSData) aPeakMap.get(aPeakListFileName);
                    int aRowIndex = aMTSData.getRowIndex();
                    // The aligner reports file names with an extension. Stripping from the last
                    // '.' gives the key used in thePeakListsForAlignmentMap, e.g. "S1.txt" becomes
                    // "S1". A name without a '.' makes substring throw.
                    aPeakListFileName = aPeakListFileName.substring(0, aPeakListFileName.lastIndexOf('.'));
                    PeakListDetails aPeakList = (PeakListDetails) thePeakListsForAlignmentMap.get(aPeakListFileName);
                    // Row indexes past the end of the source list are skipped silently instead of
                    // failing the whole alignment.
                    if (aRowIndex > aPeakList.getNumberOfRows() - 1) {
                        continue;
                    }
                    LcmsChromatographicPeak aChromatographicPeak = (LcmsChromatographicPeak) aPeakList.getRow(aRowIndex).
                            getPeaks()[0];
                    // The hit count is reset because it refers to earlier identification results
                    // that do not apply to the new aligned row.
                    aChromatographicPeak.setNoOfHits(0);
                    aPeakListRow.addPeak((LcmsRawData) aPeakList.getRawDataFile(0), aChromatographicPeak);
                }
                // Clusters whose peaks were all skipped would leave empty rows, so they are not
                // added; the row id counter still advances, leaving gaps in the ids.
                if (aPeakListRow.getPeaks().length > 0) {
                    aAlignedPeakList.addRow(aPeakListRow);
                }
            }
            return aAlignedPeakList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aAlignedPeakList;
    }

    /**
     * Returns one more than the largest data point file number. With no files (-1) the result is
     * 1, and with a largest of 7 it is 8.
     */
    public int getMaxDataPointFileNo() {
        int maxDataPointFileIdL = -1;
        int maxDataPointFileInLcmsL = this.itsLCMSModule.getMaxDataPointFileNo();
        int maxDataPointFileInPcaL = -1;
        if (maxDataPointFileInLcmsL == -1 && maxDataPointFileInPcaL == -1) {
            maxDataPointFileIdL = 0;
        } else {
            maxDataPointFileIdL = Math.max(maxDataPointFileInLcmsL, maxDataPointFileInPcaL);
        }
        maxDataPointFileIdL += 1;
        return maxDataPointFileIdL;
    }

    /**
     * For external gap filling this returns the peak list id already linked to the selected tree
     * node's profile, so the existing list is reused. Otherwise it returns a new id one above the
     * current maximum.
     */
    public int getMaxPeaklistIDNo(boolean theIsCalledThroghtExternalGapFilling) {
        int aMaxPeaklistID = -1;
        int aMaxPeaklistIDInLCMS = this.itsLCMSModule.getMaxPeakListID();
        if (theIsCalledThroghtExternalGapFilling) {
            int aProfileNo = ((LCMSDataAnalysisTreeNode) this.itsTopFrame.getProjectGUIPanel().getProjectTreePanel().
                    getSelectedNode()).getProfileNumber();
            aMaxPeaklistID = this.itsLCMSModule.getPeakListForProfileID(aProfileNo);
        } else {
            aMaxPeaklistID = aMaxPeaklistIDInLCMS + 1;
        }
        return aMaxPeaklistID;
    }

    public void showFillMissingPeakFromRawDlg(LCMSDataAnalysisTreeNode theSelectedNode) {
        int aSelectedNodeNo = theSelectedNode.getLCMSDataAnalysisNodeNumber();
        this.itsLCMSDataAnalysisParameter = this.itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
                getLCMSDataAnalysisParameter(aSelectedNodeNo, 16);
        GapFillingDialog aGapFillingDialog = new GapFillingDialog(this.itsTopFrame, itsLCMSDataAnalysisParameter);
        int aAction = aGapFillingDialog.showDlg();
        // 0 is the dialog's accept result; any other value only resets the status bar.
        if (aAction == 0) {
            this.itsFillGapInfo = aGapFillingDialog.getFillGapInfo();
            // A fresh list is created for each run, so profile numbers to delete from an earlier
            // run are not carried over.
            itsMSMSProfileNoListToBeDeleted = new ArrayList<Integer>();
            aGapFillingDialog.dispose();
            SLProgressBarDlg aSMPrgBarDlg = new SLProgressBarDlg(this.itsTopFrame, MenuBundle.getValue("UPDATE_BTN"),
                    MenuBundle.getValue("UPDATE_BTN"));
            FillMissingGapOnPeakListPrgBarClass aFillMissingGapOnPeakListPrgBarClass = new FillMissingGapOnPeakListPrgBarClass(aSMPrgBarDlg, theSelectedNode);
            Thread aProcessThread = new Thread(aFillMissingGapOnPeakListPrgBarClass);
            // The work starts before the progress dialog is shown; showSLProgressBarDlg is
            // expected to block until the dialog closes, while the worker updates it.
            aProcessThread.start();
            aSMPrgBarDlg.disableStopOrCloseButton();
            aSMPrgBarDlg.showSLProgressBarDlg();
        }
        this.itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
    }

    /**
     * Background task that fills gaps in the selected node's peak list, de-isotopes it, normalizes
     * it and saves it back in place of the node's stored data.
     */
    private class FillMissingGapOnPeakListPrgBarClass implements Runnable {

        private SLProgressBarDlg itsSLProgBarDlg;
        private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
        private int itsSelectedProfileNo;

        public FillMissingGapOnPeakListPrgBarClass(SLProgressBarDlg theSLProgressBarDlg,
                LCMSDataAnalysisTreeNode theSelectedProfile) {
            this.itsSLProgBarDlg = theSLProgressBarDlg;
            this.itsLCMSDataAnalysisTreeNode = theSelectedProfile;
            this.itsSelectedProfileNo = theSelectedProfile.getLCMSDataAnalysisNodeNumber();
        }

        @Override
        public void run() {
            update();
            // These steps run even if update() failed, because update() catches and prints its own
            // exceptions.
            itsSLProgBarDlg.setProgressBarFinite();
            itsSLProgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSLProgBarDlg.getIsCheckBoxSelected()) {
                itsSLProgBarDlg.dispose();
            }
        }

        private void update() {
            try {

                // Holds the MS/MS child profile details before the node is deleted later in
                // update(), so they can be linked again when the profile is recreated.
                itsMSMSProfileDetailMap = new HashMap<Integer, List>();
                int aPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(itsSelectedProfileNo);
                PeakListDetails aPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aPeakListID);
                if (aPeakList != null) {
                    for (int i = 0; i < aPeakList.getNumberOfRows(); i++) {
                        PeakListRowDetails aPeakListRow = aPeakList.getRow(i);
                        for (int j = 0; j < aPeakList.getRawDataFiles().length; j++) {
                            LcmsChromatographicPeak peak = (LcmsChromatographicPeak) aPeakListRow.getPeak(aPeakList.getRawDataFiles()[j]);
                            if (peak != null && peak.getMatchedMsmsDataFileCount() > 0) {
                                List aMSMSChildList = peak.getChildProfileNoList();
                                for (int k = 0; k < aMSMSChildList.size(); k++) {
                                    List aProfileDetailList = getProfileDetailSacnDetailList((Integer) aMSMSChildList.get(k),
                                            itsLCMSDataAnalysisTreeNode.getProfileNumber() + "", -1, true);
                                    itsMSMSProfileDetailMap.put((Integer) aMSMSChildList.get(k), aProfileDetailList);
                                }
                            }
                        }
                    }
                    if (aPeakList.getNumberOfRows() > 0) {
                        // The shared data point stream is closed before it is reopened for this
                        // peak list's file, so reads do not use another list's stream.
                        Utility.closeDataPointStreamForReadOnly();
                        itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);
                        Utility.openDataPointStreamInReadMode(aPeakListID + FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);
                        for (LcmsRawData column : aPeakList.getRawDataFiles()) {
                            LcmsChromatographicPeak[] aChromatographicPeaks = aPeakList.getPeaks(column);
                            for (int j = 0; j < aChromatographicPeaks.length; j++) {
                                LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];
                                Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(),
                                        aPeak.getOffset());
                                // Peak data points are loaded into memory here, because the
                                // on-disk data are deleted and rewritten during saving.
                                aPeak.setDataPoint(aScanDataPointMap);
                            }
                        }
                        Utility.closeDataPointStreamForReadOnly();
                    }
                }
                // Fails with a NullPointerException if aPeakList was null above; the outer catch
                // then only prints it.
                MZTolerance aMzTolerance = new MZTolerance(itsFillGapInfo.getMzTolerance(), 0.1);
                itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().setIsRansacWithGapFilling(true);
                aPeakList = getGapFillingPeakList(aPeakList, aMzTolerance, -1, true,
                        itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getBlankTypePeakListNameList());
                // De-isotoping is skipped for an empty list.
                if (aPeakList.getNumberOfRows() > 0) {
                    aPeakList = getDeIsotopicPeaks(aPeakList, aMzTolerance, itsLCMSDataAnalysisParameter);
                }
                if (aPeakList != null && aPeakList.getNumberOfRows() > 0) {
                    for (PeakListRowDetails aPeakListRow : aPeakList.getRows()) {
                        // The hit counts are cleared because the peaks changed and earlier
                        // identification hits no longer apply.
                        aPeakListRow.setNoOfHitsCorrespondsToMaxIntensity(0);
                    }

                }
                if (aPeakList != null && aPeakList.getNumberOfRows() > 0) {
                    itsSLProgBarDlg.setTitle(MenuBundle.getValue("NORMALIZATION_TITLE"));
                    itsSLProgBarDlg.setMessage(MenuBundle.getValue("PROCESSING_LBL"));
                    UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass = new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(itsLCMSDataAnalysisParameter,
                            itsTopFrame, aPeakList, true);
                    aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass.performNormalization();
                    itsSLProgBarDlg.setTitle(MenuBundle.getValue("UPDATE_BTN"));
                    itsSLProgBarDlg.setMessage(MenuBundle.getValue("UPDATE_BTN"));
                }

                if (aPeakList != null && aPeakList.getNumberOfRows() > 0) {
                    try {
                        itsSLProgBarDlg.disableStopOrCloseButton();
                        itsSLProgBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));
                        // Data points are read again because gap filling may have added peaks
                        // whose points are not in memory yet.
                        Utility.closeDataPointStreamForReadOnly();
                        itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);
                        Utility.openDataPointStreamInReadMode(aPeakListID + FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);
                        for (LcmsRawData column : aPeakList.getRawDataFiles()) {
                            LcmsChromatographicPeak[] aChromatographicPeaks = aPeakList.getPeaks(column);
                            for (int j = 0; j < aChromatographicPeaks.length; j++) {
                                LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];
                                Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(),
                                        aPeak.getOffset());
                                aPeak.setDataPoint(aScanDataPointMap);
                            }
                        }
                        Utility.closeDataPointStreamForReadOnly();
                        // The old node details and files are deleted before the new data point
                        // file and profile are written under the same peak list id. The ordering
                        // matters: a failure after this line leaves the node deleted, and the
                        // error is only printed.
                        itsTopFrame.getProfileManager().deleteLCMSNodeDetails(0, itsLCMSDataAnalysisTreeNode, true,
                                itsMSMSProfileNoListToBeDeleted, false);
                        Utility.deleteNoOFHitsFile(itsLCMSDataAnalysisTreeNode.getProfileNumber() + "");
                        itsRansacAlignmentProcessSaving = true;
                        // This must be read before createDataPointFile writes the new file, so the
                        // stored id is the number reserved for that file.
                        int aMaxDataPointFileNo = getMaxDataPointFileNo();
                        String aPeakListName = itsLCMSModule.getPeakListName(aPeakListID);
                        // The list keeps its stored name so the recreated profile is shown under
                        // the same name.
                        aPeakList.setName(aPeakListName);
                        createDataPointFile(aPeakListID, aPeakList);
                        createProfileWithPeakList(itsSLProgBarDlg, aPeakList, "", aPeakListID, false,
                                -1, -1, null, true, itsLCMSDataAnalysisTreeNode.getProfileNumber());
                        itsLCMSModule.updateDataPointFileID(aPeakListID, aMaxDataPointFileNo);
                        itsSLProgBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
                        List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule) itsTopFrame.getProfileManager().
                                getProfileModule()).getLCMSDataAnalysisTreeNodeList();
                        if (aLCMSDataAnalysisTreeNodeList != null) {
                            boolean isLCMSNodeToSelect = true;
                            boolean isToloadCompleteTree = false;
                            itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList,
                                    isLCMSNodeToSelect, isToloadCompleteTree, null, aPeakList, itsSelectedProfileNo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception theException) {
                theException.printStackTrace();
            }
        }}

	/**
	 * This method is used to get the row filtered indexes of the peak list
	 * 
	 * @param ...
	 *            'thePeakListSelectedIndexSet' is used to store the row index
	 *            which has been selected.
	 * @param ...
	 *            'thePeakList' is PeakListDetails whose rows are read for the
	 *            selected row indexes.
	 * @param ...
	 *            'theLCMSDataAnalysisParameter' is
	 *            LcmsDataAnalysisParameters which is used to store the
	 *            filteration parameters.
	 * @param ...
	 *            'theParentPeaklistType' is String to store the type of aligned
	 *            or processed peak list.
	 * @param ...
	 *            'isCalledFromCreatePeakList' is boolean to store the boolean
	 *            value whether called from create new peak list or aligned peak
	 *            list.
	 * @return the filtered row indexes, or null when the higher isotope filter
	 *         is on and no M+0 peak is found.
	 */
	public Set getPeakListFilteredIndexes(Set thePeakListSelectedIndexSet, PeakListDetails thePeakList,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, String theParentPeaklistType,
			boolean isCalledFromCreatePeakList) {

		int aNewRow = 0;
		PeakListRowDetails aPeakListRow = null;
		Set aFilterAllUnAlignedRowIndexSet = new TreeSet();
		Set aFinalFilterRowIndexSet = new TreeSet();
		List aAllHigherIsotopeList = new ArrayList();

		if (theParentPeaklistType.equals("PeakListType")) {

			// Filter those rows who have been aligned for current peak list ,
			// provided option is checked (Filter All Unaligned Peaks)
			if (theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsAllUnalignedPeak()) {
				Iterator aSelectedRowIndexSetIterator = thePeakListSelectedIndexSet.iterator();

				while (aSelectedRowIndexSetIterator.hasNext()) {
					aNewRow = (Integer) aSelectedRowIndexSetIterator.next();
					aPeakListRow = thePeakList.getRow(aNewRow);

					// Only rows holding more than one peak are kept, so a feature seen in a single
					// file is dropped as unaligned.
					if (aPeakListRow.getNumberOfPeaks() > 1) {

						// getParentRowIndex will provide the parent row index
						// of the feature for a row number in the peak list
						if (isCalledFromCreatePeakList) {
							// From create-peak-list the row's parent row index is collected
							// instead of its own index, so the result refers to rows of the parent
							// list.
							aFilterAllUnAlignedRowIndexSet.add(((LcmsPeakListRowDetails) aPeakListRow).getParentRowIndex());
						} else {
							aFilterAllUnAlignedRowIndexSet.add(aNewRow);
						}
					}
				}
				aFinalFilterRowIndexSet.addAll(aFilterAllUnAlignedRowIndexSet);
			} else {
				// The caller's set object itself is returned here, not a copy, so later changes to
				// the result also change the input set.
				aFinalFilterRowIndexSet = thePeakListSelectedIndexSet;
			}

		} else if (theParentPeaklistType.equals("ProfileType")) {
			// For any other parent type neither branch runs and the empty TreeSet is returned.
			aFinalFilterRowIndexSet = thePeakListSelectedIndexSet;
		}

		// When the adduct or higher isotope filter is checked, collect the
		// isotope levels of the peaks in the selected rows and make sure at
		// least one M+0 peak is present
		if (theLCMSDataAnalysisParameter.getIsAllAdduct() || theLCMSDataAnalysisParameter.getIsAllHigherIsotopes()) {
			Iterator aSelectedRowIndexSetIterator = aFinalFilterRowIndexSet.iterator();

			while (aSelectedRowIndexSetIterator.hasNext()) {
				aNewRow = (Integer) aSelectedRowIndexSetIterator.next();
				aPeakListRow = thePeakList.getRow(aNewRow);

				// extracts the peak from each selected row in the peak list
				// for the peak also collects the Isotope label provided
				// isIsotope is checked
				for (int i = 0; i < thePeakList.getRawDataFiles().length; i++) {
					LcmsChromatographicPeak peak = aPeakListRow.getPeak(thePeakList.getRawDataFiles()[i]);

					// Isotope levels are gathered only when the higher isotope filter is on, so
					// with only the adduct filter the list stays empty and the check below is
					// skipped.
					if (peak != null && theLCMSDataAnalysisParameter.getIsAllHigherIsotopes() && peak.getIsotopeLevel() != null) {
						aAllHigherIsotopeList.add(peak.getIsotopeLevel());
					}
				}
			}

			if (theLCMSDataAnalysisParameter.getIsAllHigherIsotopes()) {

				// A single "M+0" peak anywhere in the selected rows is enough to pass; the check
				// is over all rows together, not per row.
				if (aAllHigherIsotopeList.size() == 0 || !aAllHigherIsotopeList.contains("M+0")) {

					// The message is shown only on the create-peak-list path; the fresh aligned
					// path gets null silently.
					if (isCalledFromCreatePeakList) {
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"),
								PApplication.APP_TITLE, JOptionPane.OK_OPTION);
					}
					return null;
				}
				return aFinalFilterRowIndexSet;
			}
		}
		return aFinalFilterRowIndexSet;
	}

	// ..........................................................

	// Method provides the final peak list object

	/**
	 * 
	 * This method is used to get the peak list object which has been filtered.
	 * 
	 * @param ...
	 *            'theLCMSDataAnalysisParameter' is
	 *            LcmsDataAnalysisParameters which is used to store the
	 *            properties specified for creating the new peak list.
	 * @param ...
	 *            'thePeakList' is Peak List Details which is the filtered peak
	 *            list.
	 * @param ...
	 *            'theRelatedRowIndexMap' is Map used to store the related row
	 *            index of the final filtered aligned peak list. The parent
	 *            aligned list and the new peak list are linked using the above
	 *            map.
	 * @param ...
	 *            'thePeakListParentType' is String which is the parent type as
	 *            'PeakListType' or 'ProfileType'.
	 * @param ...
	 *            'isCalledFromCreatePeakList' is boolean value tells whether
	 *            the filtered peak is came from create new peak list or aligned
	 *            peak list.
	 * @param ...
	 *            'thePeakListSelectedIndexSet' contains all the row indexes
	 *            which are filtered from source peak list
	 * @param ...
	 *            'theParentPeakList' is parent peak list from which row
	 *            specified in thePeakListSelectedIndexSet are used to create
	 *            new Peak list
	 * @return returns the final peak list based on all the input parameters.
	 */
	public PeakListDetails getFilteredPeakListObject(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			PeakListDetails thePeakList, Map theRelatedRowIndexMap, String thePeakListParentType, boolean isCalledFromCreatePeakList,
			Set thePeakListSelectedIndexSet, PeakListDetails theParentPeakList) {

		boolean isFilterAllHigherIsotopes = theLCMSDataAnalysisParameter.getIsAllHigherIsotopes();
		boolean isFilterAllAdduct = theLCMSDataAnalysisParameter.getIsAllAdduct();
		// Starts at -1 so the first kept row gets index 0; the count goes up only for rows that
		// keep at least one peak, giving new rows dense indexes 0, 1, 2 and so on.
		int aCount = -1;

		int aPeakCount;
		Iterator aIterator = thePeakListSelectedIndexSet.iterator();

		// iterate over each row selected from the source peak list
		while (aIterator.hasNext()) {

			// Goes through toString so any element type whose text is an integer is accepted.
			int aMByZRowIndex = new Integer(aIterator.next().toString());
			PeakListRowDetails peakListRow = theParentPeakList.getRow(aMByZRowIndex);
			// Read before the new row is built, because the map below links each new row index to
			// this parent index of the source row.
			int aParentRowIndex = ((LcmsPeakListRowDetails) peakListRow).getParentRowIndex();

			PeakListRowDetails newRow = new LcmsPeakListRowDetails(aMByZRowIndex);

			int isHighlightColor = 0;
			aPeakCount = 0;
			// Create a new rows based on filter options selected by the user.
			for (int i = 0; i < thePeakList.getRawDataFiles().length; i++) {
				LcmsChromatographicPeak peak = peakListRow.getPeak(thePeakList.getRawDataFiles()[i]);

				if (peak != null) {
					// These setters change the peak object taken from the source row, and the same
					// object is added to the new row.
					peak.setNoOfHits(0);
					peak.setBaseFileName(thePeakList.getRawDataFiles()[i].getDataFileName());
					// With neither filter on, every non-null peak is copied over.
					if (!isFilterAllHigherIsotopes && !isFilterAllAdduct) {
						aPeakCount = aPeakCount + 1;
						newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
					} else {
						LcmsPeakIdentity aIdentity = peak.getLcmsPeakIdentity();
						if (aIdentity != null) {
							// Both filters on: a peak is kept only if its isotope level is "M+0"
							// and its identity name, trimmed, is "[M+H]" or "[M-H]".
							if (isFilterAllHigherIsotopes && isFilterAllAdduct) {
								if (isFilterAllHigherIsotopes && (peak.getIsotopeLevel().equals("M+0")) && isFilterAllAdduct
										&& ((aIdentity.getName().trim().equals("[M+H]"))
										|| (aIdentity.getName().trim().equals("[M-H]")))) {

									newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
									aPeakCount = aPeakCount + 1;
								}
							} else if (isFilterAllHigherIsotopes && (peak.getIsotopeLevel().equals("M+0"))
									|| ((isFilterAllAdduct) && ((aIdentity.getName().trim().equals("[M+H]")) || (aIdentity.getName()
											.trim().equals("[M-H]"))))) {
								newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
								aPeakCount = aPeakCount + 1;
							}
						} else {
							// Peak with no identity and both filters on: only the "M+0" check
							// decides, since there is no name to test.
							if (isFilterAllHigherIsotopes && isFilterAllAdduct) {
								if (isFilterAllHigherIsotopes && (peak.getIsotopeLevel().equals("M+0")) && isFilterAllAdduct) {

									newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
									aPeakCount = aPeakCount + 1;
								}
							} else if (isFilterAllHigherIsotopes && (peak.getIsotopeLevel().equals("M+0")) || (isFilterAllAdduct)) {
								newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
								aPeakCount = aPeakCount + 1;
							}
						}
					}
				}
			}

			if (thePeakListParentType.equals("PeakListType")) {
				if (newRow.getNumberOfPeaks() != 0) {
					// Rows left with no peaks after filtering are skipped and take no index.
					++aCount;
					((LcmsPeakListRowDetails) newRow).setParentRowIndex(aCount);

					theRelatedRowIndexMap.put(aCount, aParentRowIndex);

					// Highlight code: 1 when every file has a peak, 3 when only one peak is kept
					// out of more than two files, 2 otherwise. With 4 files, 4 peaks give 1, 1
					// peak gives 3 and 2 peaks give 2; with 2 files, 1 peak gives 2.
					if (aPeakCount == thePeakList.getRawDataFiles().length) {
						isHighlightColor = 1;
					} else if (aPeakCount == 1 && thePeakList.getRawDataFiles().length > 2) {
						isHighlightColor = 3;
					} else {
						isHighlightColor = 2;
					}
					newRow.setHightlightColor(isHighlightColor);
					newRow.setPvalue(peakListRow.getPvalue());
					thePeakList.addRow(newRow);
				}

			} else if (thePeakListParentType.equals("ProfileType")) {
				// Same steps as the peak-list branch; only the order of the p-value and highlight
				// setters differs.
				if (newRow.getNumberOfPeaks() != 0) {

					++aCount;
					((LcmsPeakListRowDetails) newRow).setParentRowIndex(aCount);

					theRelatedRowIndexMap.put(aCount, aParentRowIndex);

					if (aPeakCount == thePeakList.getRawDataFiles().length) {
						isHighlightColor = 1;
					} else if (aPeakCount == 1 && thePeakList.getRawDataFiles().length > 2) {
						isHighlightColor = 3;
					} else {
						isHighlightColor = 2;
					}
					newRow.setPvalue(peakListRow.getPvalue());
					newRow.setHightlightColor(isHighlightColor);
					thePeakList.addRow(newRow);
				}
			}
		}

		return thePeakList;
	}

	// ................................................................................

	/**
	 * 
	 * This method is used to prepare the row index set for the peak list.
	 * 
	 * @param ...
	 *            'thePeakList' is the PeakListDetails object.
	 * @return returns the row indexes of the given peak list.
	 */
	public Set prepareRowIndexSetForPeakList(PeakListDetails thePeakList) {

		// Holds every index 0 to rows-1, in ascending order.
		Set aRowIndexSet = new TreeSet();
		for (int aIndex = 0; aIndex < thePeakList.getNumberOfRows(); aIndex++) {
			aRowIndexSet.add(aIndex);
		}
		return aRowIndexSet;
	}

	// .......................................................................................

	/**
	 * 
	 * This method is used to get the filtered peak list object for freshly
	 * aligned peak list created.
	 * 
	 * @param ...
	 *            'theProcessedPeakList' is the intermediate peak list.
	 * @return the final filtered peak list, or null when no rows remain
	 */
	public PeakListDetails getFilteredPeakListOjectForFreshAlignedPeaklist(PeakListDetails theProcessedPeakList) {

		Set aPeakListRowsSet = prepareRowIndexSetForPeakList(theProcessedPeakList);
		String aParentPeaklistType = "PeakListType";

		// Passing false keeps each row's own index, and getFilteredPeakListObject then reads the
		// rows back from the same processed list.
		Set aFilteredRowIndexSet = getPeakListFilteredIndexes(aPeakListRowsSet, theProcessedPeakList, itsLCMSDataAnalysisParameter,
				aParentPeaklistType, false);

		if (aFilteredRowIndexSet != null && aFilteredRowIndexSet.size() > 0) {
			PeakListDetails aFilteredAlignedPeakList;
			LcmsRawData[] aRawDataFile = theProcessedPeakList.getRawDataFiles();
			Map aRelatedRowIndexMap = new HashMap();

			// The new list's name is the string form of the processed list object.
			aFilteredAlignedPeakList = new LcmsPeakListDetails(theProcessedPeakList + "", aRawDataFile);

			// The call passes true for create-peak-list, so the isotope and adduct rules are
			// applied while rows are copied.
			aFilteredAlignedPeakList = getFilteredPeakListObject(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList,
					aRelatedRowIndexMap, aParentPeaklistType, true, aFilteredRowIndexSet, theProcessedPeakList);

			if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRemoveRowsWithSameMByZAndRt()) {
				aFilteredAlignedPeakList = getFilteredRowsWithSameMZAndRT(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList);
			}

			if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakObservedInBlank()) {

				Map aPeakListNameSampleTypeMap = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
						.getPeakListNameAndSampleTypeMap();

				Iterator aMapIterator = aPeakListNameSampleTypeMap.keySet().iterator();
				String aPeaklistName;
				byte aSampleType;
				List aSampleSampleTypePeakListNameList = new ArrayList();
				while (aMapIterator.hasNext()) {
					aPeaklistName = (String) aMapIterator.next();
					aSampleType = (Byte) aPeakListNameSampleTypeMap.get(aPeaklistName);
					// Sample type 1 marks a sample list. The blank filter runs only when at least
					// one exists.
					if (aSampleType == 1) {
						aSampleSampleTypePeakListNameList.add(aPeaklistName);
					}
				}

				if (aSampleSampleTypePeakListNameList.size() > 0) {
					aFilteredAlignedPeakList = getFilteredBlankPeaksAlignedPeakListObject(itsLCMSDataAnalysisParameter,
							aFilteredAlignedPeakList, aRelatedRowIndexMap);
				}
			}

			if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsObservedReplicatesOfSamples()) {
				aFilteredAlignedPeakList = getFilteredObservedNoOfPeaksObject(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList);
			}

			if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakNotObservedInQcSample()) {
				int aNotObservedQCPeaks = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
						.getPeakNotObservedInQcSampleValue();

				int aQCSampleCount = 0;
				Map aPeakListNameSampleTypeMap = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
						.getPeakListNameAndSampleTypeMap();
				Iterator aMapIterator = aPeakListNameSampleTypeMap.keySet().iterator();
				String aPeaklistName;
				byte aSampleType;
				while (aMapIterator.hasNext()) {
					aPeaklistName = (String) aMapIterator.next();
					aSampleType = (Byte) aPeakListNameSampleTypeMap.get(aPeaklistName);
					// Sample type 2 marks a QC list and is only counted here.
					if (aSampleType == 2) {
						aQCSampleCount = aQCSampleCount + 1;
					}
				}

				// The threshold is capped at the number of QC lists: with 3 QC lists and a value
				// of 5, 3 is used. With no QC lists the filter is skipped.
				if (aQCSampleCount > 0 && aQCSampleCount >= aNotObservedQCPeaks) {
					aFilteredAlignedPeakList = getFilteredQCPeaksAlignedPeakListObject(aFilteredAlignedPeakList, aNotObservedQCPeaks);
				} else if (aQCSampleCount != 0 && aNotObservedQCPeaks > aQCSampleCount) {
					aNotObservedQCPeaks = aQCSampleCount;
					aFilteredAlignedPeakList = getFilteredQCPeaksAlignedPeakListObject(aFilteredAlignedPeakList, aNotObservedQCPeaks);
				}
			}

			// A null check is kept because the filter steps above may give back null.
			if (aFilteredAlignedPeakList != null) {

				if (aFilteredAlignedPeakList.getNumberOfRows() > 0) {
					for (int aRowIndex = 0; aRowIndex < aFilteredAlignedPeakList.getNumberOfRows(); aRowIndex++) {

						PeakListRowDetails aPeakListRow = aFilteredAlignedPeakList.getRow(aRowIndex);
						if (aPeakListRow != null) {
							for (int i = 0; i < aFilteredAlignedPeakList.getRawDataFiles().length; i++) {
								LcmsChromatographicPeak peak = aPeakListRow
										.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[i]);

								if (peak != null) {
									// CIDs are 1-based row positions in the final list, so the
									// maximum CID equals the row count.
									peak.setCidValue(aRowIndex + 1);
								}
							}
						}
					}
					aFilteredAlignedPeakList.setMaxCidNumber(aFilteredAlignedPeakList.getNumberOfRows());
					return aFilteredAlignedPeakList;
				} else {
					return null;
				}
			} else {
				return null;
			}

		} else {
			return null;
		}
	}

	// ..........................................................................................

	/**
	 * Shows the Normalization Algorithms Parameter dialog and, when OK is
	 * pressed, stores the chosen NormalizationAlgorithmParameter.
	 */
	public void showNormalizationAlgorithmDlg() {

		NormalizationAlgorithmDlg aNormalizationAlgorithmDlg = new NormalizationAlgorithmDlg(itsTopFrame,
				itsLCMSDataAnalysisParameter, FileBundle.getValue("NORMALIZATION_ALGORITHM_DIALOG_LCMS_ALIGNMNET_HELP_FILE"), true);

		// A result of 0 means OK. On cancel the stored parameters stay as they were, but the
		// status bar is still reset.
		if (aNormalizationAlgorithmDlg.showDlg() == 0) // OK Button is Pressed
		{
			int aNormalizeTechnique = -1;
			// get the properties of Normalization Algorithm Parameter
			LcmsNormalizationAlgorithmParameters aNormalizationAlgorithmParameter = aNormalizationAlgorithmDlg
					.getNormalizationAlgorithmParameter();
			// Replaces the normalization parameters held in the differential analysis PCA
			// parameters of the shared analysis parameters.
			itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters()
					.setLcmsNormalizationAlgorithmParameters(aNormalizationAlgorithmParameter);
			aNormalizationAlgorithmDlg.dispose();
		}
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
	}

	// Validates the text of a field; for an invalid numeric field, reading the
	// value reports the range error
	public boolean checkBounds(Component theComponent) {
		boolean aCheck = true;

		Component aComp = theComponent;
		if (aComp instanceof PJTextField) {
			// Fields that are not PJTextField always count as valid.
			aCheck = ((PJTextField) aComp).validateText();
			try {
				if (!aCheck) {
					// getValue is called only for its side effect: on an out-of-range value it
					// throws TKOutOfRangeException, which is printed. The result is still false.
					if (aComp instanceof IntegerField) {
						((IntegerField) aComp).getValue();
					}
					if (aComp instanceof FloatField) {
						((FloatField) aComp).getValue();
					}
				}
			} catch (TKOutOfRangeException theTKExcep) {
				theTKExcep.printStackTrace();
			}
		}
		return aCheck;
	}

	// ..............................................................................

	/**
	 * The method is used to update the sample name ,desc and amountOfSample
	 * populated in LCMSDataAnalysisPeakAlignment Dialog
	 * 
	 * @param ...
	 *            'theDlg' is the instance of
	 *            LCMSDataAnalysisPeakAlignmentDlg class
	 */
	public void OpenEditSampleNameAndDescDlg(LCMSDataAnalysisPeakAlignmentDlg theDlg, ArrayList theSampleNameList, ArrayList theDescList,
			Map theAddedSampleNameAmountNumberMap, Map<String, Integer> theSampleNameDescriptionMap) {

		EditSampleNameAndDescPCADlg aEditSampleNameAndDescDlg = new EditSampleNameAndDescPCADlg(itsTopFrame, theSampleNameList,
				theDescList, theAddedSampleNameAmountNumberMap, theSampleNameDescriptionMap);

		int aOption = aEditSampleNameAndDescDlg.showDlg();

		if (aOption == JOptionPane.OK_OPTION) {
			String aSName;
			float aAmountOfSample;
			// Copy the edited sample names, descriptions and amounts back to
			// the peak alignment dialog

			theDlg.updateSampleColorMap(aEditSampleNameAndDescDlg.getSampleNameList());

			theDlg.setSampleNameList(aEditSampleNameAndDescDlg.getSampleNameList());
			theDlg.setDescriptionList(aEditSampleNameAndDescDlg.getDescList());
			theDlg.setAddedSampleNameAmountNumberMap(aEditSampleNameAndDescDlg.getAddedSampleNameAmountNumberMap());
			theDlg.setSampleNameDescriptionMap(aEditSampleNameAndDescDlg.getSampleNameDescriptionMap());

			theDlg.setSampleNameListOfPnl(aEditSampleNameAndDescDlg.getSampleNameList());

			// update the sample name list combo box of the peak List panel
			theDlg.updateSamapleNameComboModel(theDlg.getSampleNameListOfPnl());

			// Restores the combo selection saved before the model was rebuilt, so the selected
			// item below is read after the refresh.
			theDlg.getSampleNameComboOfPnl().setSelectedIndex(theDlg.getSelSNameIndexOfPnlCombo());

			aSName = theDlg.getSampleNameComboOfPnl().getSelectedItem().toString();
			// A sample with no entry in the amount map defaults to an amount of 1.
			aAmountOfSample = 1;

			List<String> aSampleNameKeysList = new ArrayList(theDlg.getAddedSampleNameAmountNumberMap().keySet());

			if (aSampleNameKeysList.contains(aSName)) {
				aAmountOfSample = Float.parseFloat(theDlg.getAddedSampleNameAmountNumberMap().get(aSName).toString());
			}

			theDlg.getAmountOfSampleTxtField().setText(aAmountOfSample + "");
			JTable aTempTable = theDlg.getSelectedPeakListTable();

			// refresh the sample name, description and amount of sample
			// columns of each row of the table
			int aTableTotalRows = aTempTable.getRowCount();
			String aSampleName, aDescription;

			float aAmountOfSample2;
			int aSelectedIndex = 0;

			for (int aIndex = 0; aIndex < aTableTotalRows; aIndex++) {

				// The current-index lists run parallel to the table rows, so each must hold at
				// least as many entries as the table has rows.
				int aCurrentSNameIndex = Integer.parseInt(theDlg.getCurrentSelSNameIndexList().get(aSelectedIndex).toString());
				int aCurrentDescIndex = Integer.parseInt(theDlg.getCurrentSelDescIndexList().get(aSelectedIndex).toString());

				aSampleName = theDlg.getSampleNameList().get(aCurrentSNameIndex).toString();
				aDescription = theDlg.getDescriptionList().get(aCurrentDescIndex).toString();

				// Columns 2, 3 and 4 hold the sample name, the description and the amount.
				theDlg.getSelectedPeakListTable().setValueAt(aSampleName, aIndex, 2);
				theDlg.getSelectedPeakListTable().setValueAt(aDescription, aIndex, 3);
				if (aSampleNameKeysList.contains(aSampleName)) {
					aAmountOfSample2 = Float.parseFloat(theDlg.getAddedSampleNameAmountNumberMap().get(aSampleName).toString());
					theDlg.getSelectedPeakListTable().setValueAt(aAmountOfSample2, aIndex, 4);
				} else {
					theDlg.getSelectedPeakListTable().setValueAt(1f, aIndex, 4);
				}

				// The model refresh and the renderer reset run once for each row, inside the loop.
				theDlg.getPeakListDefaultTableModel().fireTableDataChanged();
				theDlg.setColsEditorAndRendrer(theDlg.getSelectedPeakListTable());
				aSelectedIndex = aSelectedIndex + 1;

			}
			DefaultTableCellRenderer aCenterRenderer = new DefaultTableCellRenderer();
			aCenterRenderer.setHorizontalAlignment(JLabel.CENTER);
			// Re-applied after the loop so the amount column ends centred with width 60.
			theDlg.getSelectedPeakListTable().getColumnModel().getColumn(4).setCellRenderer(aCenterRenderer);
			theDlg.getSelectedPeakListTable().getColumnModel().getColumn(4).setPreferredWidth(60);

			// While the sample name combo is disabled, the amount field and add button stay
			// disabled too.
			if (!theDlg.getSampleNameComboOfPnl().isEnabled()) {
				theDlg.getAmountOfSampleTxtField().setEnabled(false);
				theDlg.getPeakListAddButton().setEnabled(false);
			}

			aEditSampleNameAndDescDlg.dispose();
		} else {
			return;
		}
	}

	/**
	 * Builds a new list keeping only sample (type 1) and QC (type 2) peaks of rows where some
	 * sample peak is taller than the blank; blank (type 0) peaks are never copied. Each kept row's
	 * new index is mapped to its source row's parent index in theRelatedRowIndexMap.
	 */
	public PeakListDetails getFilteredBlankPeaksAlignedPeakListObject(
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			final PeakListDetails theProcessedFilteredPeaklist, Map theRelatedRowIndexMap) {
		// Applying blank filter - initializing final peaklist object
		final PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(theProcessedFilteredPeaklist + "",
				theProcessedFilteredPeaklist.getRawDataFiles());
		// Starts at -1 so the first kept row gets index 0 through the pre-increment.
		int aCount = -1;
		for (int aPeakListRowIndex = 0; aPeakListRowIndex < theProcessedFilteredPeaklist
				.getNumberOfRows(); aPeakListRowIndex++) {
			final PeakListRowDetails peakListRow = theProcessedFilteredPeaklist.getRow(aPeakListRowIndex);

			int aParentRowIndex = ((LcmsPeakListRowDetails) peakListRow).getParentRowIndex();
			final PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakListRowIndex);
			int isHighlightColor = 0;
			int aPeakCount = 0;
			double aBlankIntensityValue = 0.0d;
			List aSampleTypeSampleIntensityList = new ArrayList();
			boolean isToRemoveRow = true;
			for (int fileIndex = 0; fileIndex < aFilteredAlignedPeakList.getRawDataFiles().length; fileIndex++) {
				final LcmsChromatographicPeak peak = (LcmsChromatographicPeak) peakListRow
						.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex]);
				if (peak != null) {

					if (peak.getSampleType() == 0) {
						// When a row holds several blank peaks, this is overwritten, so the last
						// blank file in file order sets the threshold.
						aBlankIntensityValue = peak.getHeight();

					}

					if (peak.getSampleType() == 1) {

						aSampleTypeSampleIntensityList.add(peak.getHeight());
					}
				}
			}

			// The row is kept if any sample intensity exceeds the blank intensity
			for (int aListIndex = 0; aListIndex < aSampleTypeSampleIntensityList.size(); aListIndex++) {
				// The comparison is strict: a sample equal to the blank does not keep the row. A
				// row with no sample peaks is always removed, even if it has QC peaks.
				if (!(aBlankIntensityValue >= (double) aSampleTypeSampleIntensityList.get(aListIndex))) {
					isToRemoveRow = false;
				}
			}

			for (int fileIndex = 0; fileIndex < aFilteredAlignedPeakList.getRawDataFiles().length; fileIndex++) {

				if (!isToRemoveRow) {
					final LcmsChromatographicPeak peak = (LcmsChromatographicPeak) peakListRow
							.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex]);
					if (peak != null) {

						if (peak.getSampleType() == 1) {

							aPeakCount++;
							newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex], peak);
						} else if (peak.getSampleType() == 2) {
							aPeakCount++;
							newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex], peak);
						}
					}
				}
			}

			// Rows whose kept peaks are all absent add nothing, and the index counter does not
			// advance for them.
			if (newRow.getNumberOfPeaks() != 0) {
				((LcmsPeakListRowDetails) newRow).setParentRowIndex(++aCount);
				theRelatedRowIndexMap.put(aCount, aParentRowIndex);

				// The highlight is 1 when every raw file contributed a peak, 3 for a lone peak
				// when there are more than two files, and 2 otherwise. With 5 files, 5 peaks gives
				// 1, 1 peak gives 3, and 3 peaks gives 2.
				if (aPeakCount == aFilteredAlignedPeakList.getRawDataFiles().length) {
					isHighlightColor = 1;
					newRow.setHightlightColor(isHighlightColor);
				} else if (aPeakCount == 1 && aFilteredAlignedPeakList.getRawDataFiles().length > 2) {
					isHighlightColor = 3;
					newRow.setHightlightColor(isHighlightColor);
				} else {
					isHighlightColor = 2;
					newRow.setHightlightColor(isHighlightColor);
				}
				aFilteredAlignedPeakList.addRow(newRow);
			}

		}

		return aFilteredAlignedPeakList;
	}

	public PeakListDetails getFilteredQCPeaksAlignedPeakListObject(final PeakListDetails theProcessedFilteredPeaklist,
			final int theNotObservedQCPeaks) {
		final PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(theProcessedFilteredPeaklist + "",
				theProcessedFilteredPeaklist.getRawDataFiles());

		int aCount = -1;
		for (int aIndex = 0; aIndex < theProcessedFilteredPeaklist.getNumberOfRows(); aIndex++) {
			int aQCPeaksCount = 0;
			PeakListRowDetails aPeakListRow = theProcessedFilteredPeaklist.getRow(aIndex);
			for (int fileIndex = 0; fileIndex < aFilteredAlignedPeakList.getRawDataFiles().length; fileIndex++) {
				final LcmsChromatographicPeak peak = (LcmsChromatographicPeak) aPeakListRow
						.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex]);

				if (peak != null) {
					if (peak.getSampleType() == 2) {
						aQCPeaksCount++;
					}
				}
			}

			// Both tests use the same threshold: the row needs strictly more peaks in total, but
			// only at least as many QC peaks. With a threshold of 2, a row with 3 peaks, 2 of them
			// QC, passes, while a row with exactly 2 QC peaks and nothing else fails.
			if (aPeakListRow.getNumberOfPeaks() > theNotObservedQCPeaks && aQCPeaksCount >= theNotObservedQCPeaks) {
				((LcmsPeakListRowDetails) aPeakListRow).setParentRowIndex(++aCount);
				aFilteredAlignedPeakList.addRow(aPeakListRow);
			}

		}
		return aFilteredAlignedPeakList;
	}

	/**
	 * Groups rows whose m/z at maximum intensity and corrected RT both lie within tolerance of a
	 * reference row, inclusive at both ends, and keeps only the group member with the largest
	 * summed peak height.
	 */
	public PeakListDetails getFilteredRowsWithSameMZAndRT(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			PeakListDetails theProcessedFilteredPeakList) {
		double aComparedMZValue = theLCMSDataAnalysisParameter.getMzTolerance();
		double aComparedRTValue = theLCMSDataAnalysisParameter.getAdductRetentionTol();

		final PeakListRowSorter aCRTSorter = new PeakListRowSorter(SortingProperty.CRT, SortingDirection.Ascending);
		PeakListRowDetails[] aSortedRows = theProcessedFilteredPeakList.getRows();
		Arrays.sort(aSortedRows, aCRTSorter);

		final PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(theProcessedFilteredPeakList + "",
				theProcessedFilteredPeakList.getRawDataFiles());
		int aCount = -1;
		// The bound is read again on each pass, and the list shrinks as grouped rows are removed
		// below. Later indices therefore refer to the rows that are left, not to the original
		// positions.
		for (int aFirstIndex = 0; aFirstIndex < theProcessedFilteredPeakList.getNumberOfRows() - 1; aFirstIndex++) {

			PeakListRowDetails aFirstPeakListRow = theProcessedFilteredPeakList.getRow(aFirstIndex);
			double aFirstMZ = aFirstPeakListRow.getMzCorrespondsToMaximumIntensity();
			double aFirstCorrectedRT = aFirstPeakListRow.getCorrectedRt();
			List aIndexUnderRangeList = new ArrayList();
			aIndexUnderRangeList.add(aFirstIndex);

			for (int aSecondIndex = aFirstIndex + 1; aSecondIndex < theProcessedFilteredPeakList
					.getNumberOfRows(); aSecondIndex++) {
				PeakListRowDetails aSecondPeakListRow = theProcessedFilteredPeakList.getRow(aSecondIndex);
				double aSecondMZ = aSecondPeakListRow.getMzCorrespondsToMaximumIntensity();
				double aSecondCorrectedRT = aSecondPeakListRow.getCorrectedRt();

				if (Math.abs(aFirstMZ - aSecondMZ) <= aComparedMZValue
						&& Math.abs(aFirstCorrectedRT - aSecondCorrectedRT) <= aComparedRTValue) {
					aIndexUnderRangeList.add(aSecondIndex);
				}

			}

			double aMaxOfTotalIntensity = 0.0d;
			double aTempTotalIntensity = 0.0d;
			// Stays -1 when every candidate totals 0, so a group made only of zero-height rows
			// adds nothing yet is still removed.
			int aIndexTobeAdded = -1;
			if (aIndexUnderRangeList.size() > 0) {
				// Keep only the row with the highest total intensity among the matching rows
				for (int aListIndex = 0; aListIndex < aIndexUnderRangeList.size(); aListIndex++) {

					PeakListRowDetails aPeakListRowAtIndex = theProcessedFilteredPeakList
							.getRow((int) aIndexUnderRangeList.get(aListIndex));
					double aTotalIntensity = 0.0d;
					for (int aRowDataFileIndex = 0; aRowDataFileIndex < theProcessedFilteredPeakList
							.getRawDataFiles().length; aRowDataFileIndex++) {
						final LcmsChromatographicPeak aPeak = (LcmsChromatographicPeak) aPeakListRowAtIndex
								.getPeak(theProcessedFilteredPeakList.getRawDataFiles()[aRowDataFileIndex]);
						if (aPeak != null) {
							aTotalIntensity = aTotalIntensity + aPeak.getHeight();
						}

					}

					aTempTotalIntensity = aTotalIntensity;
					// The comparison is strict, so on equal totals the earlier index in the group
					// wins.
					if (aTempTotalIntensity > aMaxOfTotalIntensity) {
						aMaxOfTotalIntensity = aTempTotalIntensity;
						aIndexTobeAdded = (int) aIndexUnderRangeList.get(aListIndex);
					}
				}

				if (aIndexTobeAdded != -1) {
					((LcmsPeakListRowDetails) theProcessedFilteredPeakList.getRow(aIndexTobeAdded))
							.setParentRowIndex(++aCount);
					aFilteredAlignedPeakList.addRow(theProcessedFilteredPeakList.getRow(aIndexTobeAdded));
				}

				// Rebuilds the working list without the whole group, including the reference row.
				// Those rows cannot be matched again by later references.
				PeakListDetails aTempPeakList = new LcmsPeakListDetails(theProcessedFilteredPeakList + "",
						theProcessedFilteredPeakList.getRawDataFiles());
				for (int aRowIndex = 0; aRowIndex < theProcessedFilteredPeakList.getNumberOfRows(); aRowIndex++) {
					if (!aIndexUnderRangeList.contains(aRowIndex)) {
						aTempPeakList.addRow(theProcessedFilteredPeakList.getRow(aRowIndex));
					}
				}
				theProcessedFilteredPeakList = aTempPeakList;

			}

		}

		aSortedRows = aFilteredAlignedPeakList.getRows();
		Arrays.sort(aSortedRows, new PeakListRowSorter(SortingProperty.CID, SortingDirection.Ascending));
		return aFilteredAlignedPeakList;
	}

	public PeakListDetails getFilteredObservedNoOfPeaksObject(
			final LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			PeakListDetails theProcessedFilteredPeakList) {
		final PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(theProcessedFilteredPeakList + "",
				theProcessedFilteredPeakList.getRawDataFiles());

		int OvservedNoOfPeaks = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
				.getObservedReplicatesOfSamplesValue();
		for (int aIndex = 0; aIndex < theProcessedFilteredPeakList.getNumberOfRows(); aIndex++) {

			PeakListRowDetails aPeakListRow = theProcessedFilteredPeakList.getRow(aIndex);
			// This threshold is inclusive, and unlike the other filters this one leaves parent
			// indices unchanged.
			if (aPeakListRow.getNumberOfPeaks() >= OvservedNoOfPeaks) {
				aFilteredAlignedPeakList.addRow(aPeakListRow);
			}

		}
		return aFilteredAlignedPeakList;
	}

	public PeakListDetails getFilteredPValues(final LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			final PeakListDetails theProcessedFilteredPeakList) {
		final PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(theProcessedFilteredPeakList + "",
				theProcessedFilteredPeakList.getRawDataFiles());

		double aMinumumRangeValue = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
				.getPvalueRangeFromValue();
		double aMaxiumnRangeValue = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
				.getPvalueRangeToValue();
		int aCount = -1;
		for (int aRowIndex = 0; aRowIndex < theProcessedFilteredPeakList.getNumberOfRows(); aRowIndex++) {

			PeakListRowDetails aPeakListRow = theProcessedFilteredPeakList.getRow(aRowIndex);
			double aPValueOfPeakListRow = aPeakListRow.getPvalue();
			// Both bounds are exclusive: a p-value exactly equal to either limit is dropped.
			if (aPValueOfPeakListRow > aMinumumRangeValue && aPValueOfPeakListRow < aMaxiumnRangeValue) {
				((LcmsPeakListRowDetails) aPeakListRow).setParentRowIndex(++aCount);
				aFilteredAlignedPeakList.addRow(aPeakListRow);
			}

		}
		return aFilteredAlignedPeakList;
	}

	/**
	 * Rebuilds every peak with square-rooted or squared intensities and recomputes height, area
	 * and intensity range from them. Rows are renumbered from 1 in input order.
	 */
	private PeakListDetails performIntensityTransformation(PeakListDetails thePeaklist, boolean isSquareRootOperation) {

		PeakListDetails aNewPeakList = new LcmsPeakListDetails(thePeaklist + "", thePeaklist.getRawDataFiles());

		double[] aTranformedIntensityArray;
		int aPeakID = 1;

		for (PeakListRowDetails aRow : thePeaklist.getRows()) {
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);
			for (LcmsChromatographicPeak aChromatographicPeak : aRow.getPeaks()) {

				int[] aScanNumbers = aChromatographicPeak.getScanNumbers();
				int aNumScans = aScanNumbers.length;
				double[] aIntensities = new double[aNumScans];
				for (int scanIndex = 0; scanIndex < aNumScans; scanIndex++) {
					LcmsDataPoint aDataPoint = aChromatographicPeak.getDataPoint(aScanNumbers[scanIndex]);
					// Scans with no data point count as intensity 0; sqrt(0) and 0² are both 0, so
					// those scans stay empty below.
					aIntensities[scanIndex] = ((aDataPoint == null) ? 0 : aDataPoint.getIntensity());
				}

				// Transform intensities with square root or square
				aTranformedIntensityArray = prepareTransformedIntensities(aIntensities, isSquareRootOperation);
				LcmsRawData aDataFile = aChromatographicPeak.getDataFile();
				LcmsDataPoint[] aNewDataPoints = new LcmsDataPoint[aNumScans];
				double aMaxIntensity = 0d;
				int aMaxScanNumber = -1;
				LcmsDataPoint aMaxDataPoint = null;
				LcmsRange aIntensityRange = null;

				// Store the new transformed intensities in the data points
				// and calculate the Max intensity and the area of the peak
				double aArea = 0d;
				for (int scanIndex = 0; scanIndex < aNumScans; scanIndex++) {
					int aScanNumber = aScanNumbers[scanIndex];
					LcmsDataPoint aDataPoint = aChromatographicPeak.getDataPoint(aScanNumber);
					double aIntensity = aTranformedIntensityArray[scanIndex];

					// Scans with zero transformed intensity get no new data point, and their slot
					// in aNewDataPoints stays null.
					if ((aDataPoint != null) && (aIntensity > 0)) {
						double aMZ = aDataPoint.getMz();
						double aRetentionTime = aDataFile.getScan(aScanNumber).getRetentionTime();

						LcmsDataPoint aNewDataPoint = new LcmsSimpleDataPoint(aMZ, aIntensity);
						aNewDataPoints[scanIndex] = aNewDataPoint;

						if (aIntensity > aMaxIntensity) {
							aMaxIntensity = aIntensity;
							aMaxScanNumber = aScanNumber;
							aMaxDataPoint = aNewDataPoint;
						}

						if (aIntensityRange == null)
							aIntensityRange = new LcmsRange(aIntensity);
						else
							aIntensityRange.extendRange(aIntensity);

						if (scanIndex != 0) {
							LcmsDataPoint aLastDP = aNewDataPoints[scanIndex - 1];
							// A null previous slot counts as 0, so area is still accumulated from
							// a zero baseline after a gap.
							double aLastIntensity = (aLastDP == null) ? 0 : aLastDP.getIntensity();
							double aLastRT = aDataFile.getScan(aScanNumbers[scanIndex - 1]).getRetentionTime();
							// The area is a trapezoid sum over retention time. The squaring branch
							// scales the time step by 60. For RTs 1.00 and 1.01 with intensities 4
							// and 6, the root branch adds 0.01·5 = 0.05, and the square branch
							// adds 0.6·5 = 3.
							if (isSquareRootOperation)
								aArea += (aRetentionTime - aLastRT) * (aIntensity + aLastIntensity) / 2;
							else
								aArea += (aRetentionTime - aLastRT) * 60 * (aIntensity + aLastIntensity) / 2;
						}
					}
				}

				assert aMaxDataPoint != null;
				// A peak with no positive transformed intensity is dropped. Its row is still added
				// below, even if it ends up with no peaks.
				if (aMaxScanNumber >= 0) {
					aNewRow.addPeak(aDataFile,
							new LcmsSimpleChromatographicPeak(aDataFile, aMaxDataPoint.getMz(),
									aChromatographicPeak.getRt(), aMaxIntensity, aArea, aScanNumbers, aNewDataPoints,
									aMaxScanNumber, aChromatographicPeak.getMostIntenseFragmentScanNumber(),
									new LcmsRange(aChromatographicPeak.getRawDataPointsRtRange()),
									new LcmsRange(aChromatographicPeak.getRawDataPointsMzRange()), aIntensityRange));
				}
			}

			aNewPeakList.addRow(aNewRow);
		}

		return aNewPeakList;
	}

	private double[] prepareTransformedIntensities(double[] theIntensityArray, boolean isSquareRootOperation) {
		double[] aTranformedIntensityArray = new double[theIntensityArray.length];
		for (int valueIndex = 0; valueIndex < theIntensityArray.length; valueIndex++) {
			if (isSquareRootOperation) {
				aTranformedIntensityArray[valueIndex] = Math.sqrt(theIntensityArray[valueIndex]);
			} else {
				aTranformedIntensityArray[valueIndex] = theIntensityArray[valueIndex] * theIntensityArray[valueIndex];
			}
		}

		return aTranformedIntensityArray;
	}

	/**
	 * Keeps a peak only when its lower edge intensity, as a percentage of its height, is under the
	 * given percentage. Rows left with no peaks are dropped, and surviving rows are renumbered
	 * from 1.
	 */
	private PeakListDetails removePeaksWithBaseline(PeakListDetails thePeaklist, double theBaselinePercentValue) {
		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(thePeaklist + "",
				thePeaklist.getRawDataFiles());

		double aPeakIntensity;
		double aFilterValue;
		int aPeakID = 1;
		for (PeakListRowDetails aRow : thePeaklist.getRows()) {
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);
			for (LcmsChromatographicPeak aPeak : aRow.getPeaks()) {
				int[] aScanNumbers = aPeak.getScanNumbers();
				int aNumScans = aScanNumbers.length;
				double[] aIntensities = new double[aNumScans];

				LcmsRawData aDataFile = aPeak.getDataFile();

				double aFirstIntensity = 0d;
				// Scans forward to the first nonzero intensity. If every scan is 0 or missing, the
				// edge stays 0.
				for (int scanIndex = 0; scanIndex < aNumScans; scanIndex++) {
					LcmsDataPoint aDataPoint = aPeak.getDataPoint(aScanNumbers[scanIndex]);
					aFirstIntensity = ((aDataPoint == null) ? 0 : aDataPoint.getIntensity());
					if (aFirstIntensity > 0)
						break;
				}

				double aLastIntensity = 0d;
				for (int scanIndex = (aNumScans - 1); scanIndex >= 0; scanIndex--) {
					LcmsDataPoint aDataPoint = aPeak.getDataPoint(aScanNumbers[scanIndex]);
					aLastIntensity = ((aDataPoint == null) ? 0 : aDataPoint.getIntensity());
					if (aLastIntensity > 0)
						break;
				}

				aPeakIntensity = aPeak.getHeight();
				// A peak whose height is below either edge intensity is dropped without computing
				// the ratio.
				if (aPeakIntensity >= aFirstIntensity && aPeakIntensity >= aLastIntensity) {
					// For example, a height of 1000 with edges of 50 and 80 gives 100·50/1000 =
					// 5%, which passes a limit of 10.
					aFilterValue = 100d * Math.min(aFirstIntensity, aLastIntensity) / aPeakIntensity;
					if (aFilterValue < theBaselinePercentValue) {
						aNewRow.addPeak(aDataFile, aPeak);
					}
				}
			}

			if (aNewRow.getPeaks().length > 0)
				aFilteredAlignedPeakList.addRow(aNewRow);
		}

		return aFilteredAlignedPeakList;
	}

	private PeakListDetails removePeaksWithLocalMaxima(PeakListDetails thePeaklist, int theLocalMaximaValue) {
		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(thePeaklist + "",
				thePeaklist.getRawDataFiles());

		short aLocalMaxFound = 1;
		int aPeakID = 1;
		for (PeakListRowDetails aRow : thePeaklist.getRows()) {
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);

			for (LcmsChromatographicPeak aPeak : aRow.getPeaks()) {
				int[] aScanNumbers = aPeak.getScanNumbers();
				int aNumScans = aScanNumbers.length;
				double[] aIntensityArray = new double[aNumScans];

				LcmsRawData aDataFile = aPeak.getDataFile();

				// fill the intensity array with all the scans
				for (int scanIndex = 0; scanIndex < aNumScans; scanIndex++) {
					LcmsDataPoint aDataPoint = aPeak.getDataPoint(aScanNumbers[scanIndex]);
					aIntensityArray[scanIndex] = ((aDataPoint == null) ? 0 : aDataPoint.getIntensity());
				}

				// local maxima calculation
				int aSumOfLocalMaxima = 0;
				// A first or last scan is counted as a maximum when it beats its only neighbour.
				// Inner scans must be strictly above both neighbours, so plateaus are not counted.
				// For [1,3,2,5,4], the maxima are at indices 1 and 3, giving 2.
				for (int scanIndex = 0; scanIndex < aNumScans; scanIndex++) {
					if (scanIndex == 0) {
						if (aIntensityArray[scanIndex] > aIntensityArray[scanIndex + 1])
							aSumOfLocalMaxima++;
					} else if (scanIndex == (aNumScans - 1)) {
						if (aIntensityArray[scanIndex] > aIntensityArray[scanIndex - 1])
							aSumOfLocalMaxima++;
					} else {
						if ((aIntensityArray[scanIndex] > aIntensityArray[scanIndex - 1])
								&& (aIntensityArray[scanIndex] > aIntensityArray[scanIndex + 1]))
							aSumOfLocalMaxima++;
					}
				}

				// local maxima based filtering
				if (aSumOfLocalMaxima < theLocalMaximaValue) {
					aNewRow.addPeak(aDataFile, aPeak);
				}
			}

			if (aNewRow.getPeaks().length > 0)
				aFilteredAlignedPeakList.addRow(aNewRow);
		}
		return aFilteredAlignedPeakList;

	}

	public void setSmoothingPerformedOnRow(boolean theSmoothingPerformedOnRow) {
		isSmoothingPerformedOnRow = theSmoothingPerformedOnRow;
	}

	/**
	 * Method to run PValue analysis with progress bar
	 * 
	 * @param thePeakList
	 * @param theLCMSDataAnalysisParameter
	 */
	public void calculatePValue(
			PeakListDetails thePeakList,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
		itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle
				.getValue("P_VALUE"), MSGBundle.getValue(
				"PROCESSING_PROFILES"));

		// The stop or close button stays disabled until the worker finishes, which re-enables it
		// or disposes the dialog.
		itsSLProgressBarDlg.disableStopOrCloseButton();
		SLCalculatePValueProgressBarClass aCalPValueProgBarClass = new SLCalculatePValueProgressBarClass(
				itsSLProgressBarDlg, thePeakList,
				theLCMSDataAnalysisParameter);

		Thread aSearched = new Thread(aCalPValueProgBarClass);
		aSearched.start();
		itsSLProgressBarDlg.showSLProgressBarDlg();
		// Options 1 and 2 are the stop and close choices on the dialog. In those cases the worker
		// thread is halted and the status bar is reset to ready.
		if (itsSLProgressBarDlg.getOption() == 2
				|| itsSLProgressBarDlg.getOption() == 1) {

			System.gc();
			aSearched.stop();
			itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		}
	}

	/**
	 * Method to Run CalculatePValue
	 * 
	 * @param theSLProgressBarDlg
	 * @param thePeakList
	 * @param theLCMSDataAnalysisParameter
	 * 
	 * @return String
	 */
	public String calculatePValue(SLProgressBarDlg theSLProgressBarDlg,
			PeakListDetails thePeakList,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
		PeakListDetails aPeakList = null;
		if (thePeakList != null) {
			aPeakList = thePeakList;
		} else {
			// A null peak list runs no analysis and returns the same empty string as a completed
			// run.
			return "";
		}

		Map<String, List<String>> aSampleNameAndPeaklistNameMap = theLCMSDataAnalysisParameter
				.getLcmsPeakAlignmentParameters()
				.getLcmsDifferentialAnalysisPcaParameters()
				.getSampleNameAndPeakListNamesMap();

		PValueDataAnalysis aPValueDataAnalysis = new PValueDataAnalysis();

		boolean isPValueCalculatedSuccessfully = aPValueDataAnalysis
				.performPValueDataAnalysis(aPeakList,
						aSampleNameAndPeaklistNameMap);

		if (isPValueCalculatedSuccessfully) {
			// The saving message is shown only when the analysis reports success.
			theSLProgressBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));
		}

		return "";
	}

	/**
	 * Runnable class to run PValue with progress bar
	 */
	private class SLCalculatePValueProgressBarClass implements Runnable {

		SLProgressBarDlg					aSLProgressBarDlg;
		String								aErrorMsg	= "";
		PeakListDetails						itsPeakList;
		LcmsDataAnalysisParameters	itsLCMSDataAnalysisParameter;

		/**
		 * Constructor to SLCalculatePValueProgressBarClass
		 * 
		 * @param theSLProgressBarDlg
		 * @param thePeakList
		 * @param theLCMSDataAnalysisParameter
		 */
		public SLCalculatePValueProgressBarClass(
				SLProgressBarDlg theSLProgressBarDlg,
				PeakListDetails thePeakList,
				LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
			aSLProgressBarDlg = theSLProgressBarDlg;
			itsPeakList = thePeakList;
			itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
		}

		public void run() {
			execute();
		}

		/**
		 * Method to run SLCalculatePValueProgressBarClass
		 */
		private void execute() {

			aSLProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));
			aErrorMsg = calculatePValue(aSLProgressBarDlg, itsPeakList,
					itsLCMSDataAnalysisParameter);

			// When the dialog was stopped (option 2), the completion message and close button are
			// skipped.
			if (aSLProgressBarDlg.getOption() == 2) {
				return;
			} else {
				aSLProgressBarDlg.setProgressBarFinite();
				aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

				// When the checkbox is selected the dialog closes by itself on completion.
				// Otherwise it waits for the user to press Close.
				if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
					aSLProgressBarDlg.dispose();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				} else {
					aSLProgressBarDlg.enableStopOrCloseButton();
				}
			}
		}

		/**
		 * Method to ErrorMessage
		 * 
		 * @return String
		 */
		public String getErrorString() {
			return aErrorMsg;
		}}

	/**
	 * Method to isToCalculatePPvalue
	 * 
	 * @param theLCMSDataAnalysisParameter
	 * 
	 * @return boolean
	 */
	public boolean isToCalculatePvalue(
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
		boolean isToCalculatePvalue = false;

		LcmsDifferentialAnalysisPcaParameters aDiffPCAParam = theLCMSDataAnalysisParameter
				.getLcmsPeakAlignmentParameters()
				.getLcmsDifferentialAnalysisPcaParameters();

		Map<String, List<String>> aSampleNameAndFileNameMap = aDiffPCAParam
				.getSampleNameAndPeakListNamesMap();

		boolean isPerfomNormalization = aDiffPCAParam
				.getLcmsNormalizationAlgorithmParameters().getIsNormalization();

		boolean isDataCentering = aDiffPCAParam
				.getLcmsNormalizationAlgorithmParameters()
				.getIsCenteringOrScaling();

		boolean isTransform = aDiffPCAParam
				.getLcmsNormalizationAlgorithmParameters().getIsTransformation();

		// A p-value needs more than one sample group and at least one of normalization, centering
		// or scaling, or transformation enabled.
		if (aSampleNameAndFileNameMap.size() > 1
				&& (isPerfomNormalization || isDataCentering || isTransform)) {
			isToCalculatePvalue = true;
		}
		return isToCalculatePvalue;
	}

	/**
	 * <pre>
	 *  Adduct peaks will be arranged in row
	 *  Each group of CID will be displayed in each row
	 * </pre>
	 * 
	 * @param theProcessedPeakLists
	 * @param theLCMSDataAnalysisParameter
	 * @return
	 */
	public PeakListDetails[] getFilteredAdductRetainingCompoundsPeakList(
			PeakListDetails[] theProcessedPeakLists,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {

		// The output array has the same length and order as the input, with one filtered list per
		// processed list.
		PeakListDetails aAllProcessedPeakListsForRansacAligner[] = new PeakListDetails[theProcessedPeakLists.length];
		Map<LcmsRawData, Map> aDataFileAndPeaksInfoMap = new HashMap<LcmsRawData, Map>();
		int aPeakListIndex = 0;
		for (PeakListDetails aPeakList : theProcessedPeakLists) {
			Map aRelatedRowIndexMap = new HashMap();
			PeakListDetails aFilteredPeakList = new LcmsPeakListDetails("" + aPeakList, aPeakList.getRawDataFiles());

			aFilteredPeakList = getFilteredAddctsAndIsotpesPeakList(aFilteredPeakList, aRelatedRowIndexMap, aPeakList, aDataFileAndPeaksInfoMap, theLCMSDataAnalysisParameter);
			aAllProcessedPeakListsForRansacAligner[aPeakListIndex] = aFilteredPeakList;
			aPeakListIndex++;
		}
		return aAllProcessedPeakListsForRansacAligner;
	}

	public PeakListDetails getFilteredAddctsAndIsotpesPeakList(PeakListDetails thePeakList, Map theRelatedRowIndexMap, PeakListDetails theProcessedPeakList, Map theDataFileAndPeaksInfoMap, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
		Map<LcmsChromatographicPeak, List> aInputPeakAndOthersPeaksInfoMap = new LinkedHashMap<LcmsChromatographicPeak, List>();

		int aCount = -1;
		List aCIDList = new ArrayList();
		List aOtherPeaksInfoList = new ArrayList();
		boolean isPeakAdded = false;
		List<LcmsChromatographicPeak> aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
		Map<Integer, Integer> aCIDAndRowIndexMap = new HashMap<Integer, Integer>();
		double aTempIntensity = 0;
		double aMaxIntensity = 0;
		for (int aRowIndex = 0; aRowIndex < theProcessedPeakList.getNumberOfRows(); aRowIndex++) {

			// Only the first raw data file of the list is read, so each processed list is treated
			// as holding a single file.
			LcmsChromatographicPeak peak = (LcmsChromatographicPeak) theProcessedPeakList.getRow(aRowIndex).getPeak(theProcessedPeakList.getRawDataFiles()[0]);

			// Find the row of the most intense M+0 peak of each CID
			if (peak.getIsotopeLevel().equals("M+0")) {
				aTempIntensity = peak.getHeight();

				if (!aCIDList.contains(peak.getCidValue())) {
					aCIDList.add(peak.getCidValue());
					// The running maximum restarts only when a CID is first seen, so later rows of
					// that CID are compared against the height kept so far.
					aMaxIntensity = 0;
				}

				if (aTempIntensity > aMaxIntensity) {
					aMaxIntensity = aTempIntensity;
					aCIDAndRowIndexMap.put(peak.getCidValue(), aRowIndex);
				}
			}
		}
		aCIDList = new ArrayList();
		for (int aRowIndex = 0; aRowIndex < theProcessedPeakList.getNumberOfRows(); aRowIndex++) {

			PeakListRowDetails peakListRow = theProcessedPeakList.getRow(aRowIndex);
			int aParentRowIndex = ((LcmsPeakListRowDetails) peakListRow).getParentRowIndex();
			PeakListRowDetails newRow = new LcmsPeakListRowDetails(aRowIndex);
			int isHighlightColor = 0;
			int aPeakCount = 0;
			LcmsChromatographicPeak peak = (LcmsChromatographicPeak) peakListRow.getPeak(theProcessedPeakList.getRawDataFiles()[0]);
			peak.getLcmsPeakIdentity();
			peak.setBaseFileName(theProcessedPeakList.getName());

			// Obtain other peaks of same CID as input peak
			if (peak.getIsotopeLevel().equals("M+0")) {
				// Every M+0 CID seen in the first pass should have an entry here holding the row
				// of its tallest M+0 peak. Only that row is copied into the filtered list; the
				// CID's other rows are held back.
				int aPeakRowIndexToBeAdded = aCIDAndRowIndexMap.get(peak.getCidValue());

				// Add data point with maximum intensity
				if (aPeakRowIndexToBeAdded == aRowIndex) {
					newRow.addPeak(thePeakList.getRawDataFiles()[0], peak);
					aPeakCount++;

					if (!aCIDList.contains(peak.getCidValue())) {
						aCIDList.add(peak.getCidValue());
						// All non-selected peaks of one CID share one list, created the first time
						// that CID appears in any branch. The map stores a reference to that list,
						// so peaks appended after the put still reach the selected peak's entry.
						aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
					}
					// The selected peak is the key under which its CID's held-back peaks are later
					// fetched by addOtherAdductsAndHigherIsotopesPeaksToCIDRow.
					aInputPeakAndOthersPeaksInfoMap.put(peak, aPeaksToBeAddedIntoCIDList);
				} // Keep all other data points of same CID out of the row
				else {
					if (!aCIDList.contains(peak.getCidValue())) {
						aCIDList.add(peak.getCidValue());
						aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
					}

					aPeaksToBeAddedIntoCIDList.add(peak);
				}

			} // Storing the other peaks of same CID with input peak
			else {
				if (!aCIDList.contains(peak.getCidValue())) {
					aCIDList.add(peak.getCidValue());
					aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
				}

				aPeaksToBeAddedIntoCIDList.add(peak);
			}

			// Add the row only if it holds a peak
			if (newRow.getNumberOfPeaks() != 0) {
				((LcmsPeakListRowDetails) newRow).setParentRowIndex(++aCount);
				theRelatedRowIndexMap.put(aCount, aParentRowIndex);

				thePeakList.addRow(newRow);
			}
		}

		// This stores the map under the filtered list's name. The reader looks it up by the raw
		// data file's name, so peaks are restored only when the two names match.
		theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getDataFileAndPeaksAddedIntoCidInfoMap().put(thePeakList.getName(), aInputPeakAndOthersPeaksInfoMap);

		// Clean up
		aCIDAndRowIndexMap = null;

		return thePeakList;
	}

	public void addOtherAdductsAndHigherIsotopesPeaksToCIDRow(PeakListDetails theFinalPeakList, int thePeakID, LcmsRawData theRawDataFile, int theParentRowIndex, LcmsChromatographicPeak theInputpeak, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {

		Map aDataFileAndPeaksAddedIntoCIDInfoMap = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getDataFileAndPeaksAddedIntoCidInfoMap();

		if (aDataFileAndPeaksAddedIntoCIDInfoMap == null || aDataFileAndPeaksAddedIntoCIDInfoMap.size() == 0) {
			return;
		}

		// The key is the data file name, matching the name used when the map was stored by
		// getFilteredAddctsAndIsotpesPeakList.
		Map aOthersPeaksToAddInfoMap = (Map) aDataFileAndPeaksAddedIntoCIDInfoMap.get(theRawDataFile.getDataFileName());
		Iterator aMapIterator = aOthersPeaksToAddInfoMap.keySet().iterator();
		int aCount = 0;
		while (aMapIterator.hasNext()) {

			LcmsChromatographicPeak aKeyPeak = (LcmsChromatographicPeak) aMapIterator.next();

			if (aKeyPeak.equals(theInputpeak)) {
				List aPeaksToAddList = (List) aOthersPeaksToAddInfoMap.get(aKeyPeak);

				for (int aListIndex = 0; aListIndex < aPeaksToAddList.size(); aListIndex++) {
					// Rows get consecutive IDs starting at thePeakID. Only the local copy is
					// advanced, so the caller's counter does not move.
					PeakListRowDetails newRow = new LcmsPeakListRowDetails(thePeakID++);

					LcmsChromatographicPeak aExternalPeak = ((LcmsChromatographicPeak) aPeaksToAddList.get(aListIndex));
					// A held-back peak takes the CID of the input peak, so it stays grouped with
					// that peak's row after alignment.
					aExternalPeak.setCidValue(theInputpeak.getCidValue());
					newRow.addPeak(((LcmsChromatographicPeak) aPeaksToAddList.get(aListIndex)).getDataFile(), aExternalPeak);
					((LcmsPeakListRowDetails) newRow).setParentRowIndex(theParentRowIndex);
					theFinalPeakList.addRow(newRow);
					aCount++;
				}
			}

		}
	}

	/**
	 * This method helps to remove peaks based on specific compound detection range (log10)
	 * 
	 * @param thePeaklist
	 * @param theCompoundDetectionRange
	 * @return
	 */
	private PeakListDetails removePeaksWithCompoundDetectionRange(PeakListDetails thePeaklist, int theCompoundDetectionRange) {

		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails("" + thePeaklist, thePeaklist.getRawDataFiles());

		short aLocalMaxFound = 1;
		int aPeakID = 1;
		double aMaxHeight = 0;
		// The first pass only finds the tallest peak across all rows. The filter below needs that
		// maximum before it can rate any peak.
		for (PeakListRowDetails aRow : thePeaklist.getRows()) {
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);

			for (LcmsChromatographicPeak aPeak : aRow.getPeaks()) {

				// Find the maximum peak height over all rows
				if (aPeak.getHeight() > aMaxHeight) {
					aMaxHeight = aPeak.getHeight();
				}
			}
		}

		for (PeakListRowDetails aRow : thePeaklist.getRows()) {
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);

			for (LcmsChromatographicPeak aPeak : aRow.getPeaks()) {
				LcmsRawData aDataFile = aPeak.getDataFile();

				// Keep the peak if log10(max height / peak height) is below the detection range
				double aLog10Height = Math.log10(aMaxHeight / aPeak.getHeight());

				if (aLog10Height < theCompoundDetectionRange) {

					aNewRow.addPeak(aDataFile, aPeak);
				}
			}

			// Add the new row if and only if it has peaks
			if (aNewRow.getPeaks().length > 0) {
				aFilteredAlignedPeakList.addRow(aNewRow);
			}
		}

		return aFilteredAlignedPeakList;
	}}
