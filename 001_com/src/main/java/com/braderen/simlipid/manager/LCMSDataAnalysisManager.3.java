package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.gui.LCMSTable;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.HelpFileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.drawing.gui.ViewChromatogramDlg;
import com.braderen.simlipid.gui.AddAdductInfoLCMSDataAnalysisDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

public class LCMSDataAnalysisManager {

    // The Top Frame
    protected TopFrame itsTopFrame;

    private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

    private SLProgressBarDlg itsSLProgressBarDlg;

    private final String FILE_SEPARATOR = System
            .getProperty("file.separator");

    private final String USER_DIR = System
            .getProperty("user.dir");

    private int itsLCMSDataAnalysisType;

    private boolean itsIsTreeLoadingRequiredAfterStop = false;

    private boolean itsAlignmentProcessStop = false;

    private boolean itsRansacAlignmentProcessSaving;

    private List itsErrorProfileOrPeakList = new ArrayList();

    private int itsResultLoadedProfileCount = 0;

    private long itsTotalScanCount = 0;

    private long itsOffset = 0;

    private Process itsProcess;




    public ViewChromatogramDlg showLCMSViewOverlayDialog(
            int theParentProfileNumber, int theProfileNumber,
            boolean isDriftTimeAvailable, boolean isProductIonOverlay) {

        int aNewRow = 0;
        PeakListRowDetails aPeakListRow = null;
        LcmsChromatographicPeak[] aPeaks = null;
        int aDataPointPeakListID = -1;
        int aPeaklistID = -1;
        String aPeakListParentType = null;
        ViewChromatogramDlg aLCMSViewChromatogramDlg = null;
        boolean isToDrawOverlayChromatogram = true;

        int profileNoL = 0;

        PeakListDetails aPeakList = null;

        // A parent profile number of 0 means there is no parent profile; the peak row then comes
        // from the row selected in the peak list panel.
        if (theParentProfileNumber != 0) {
            if (isProductIonOverlay) {
                // for CID data
                //get the parent profle for CID expreiment
                int parentProfileNoCidL = ((MSProfileModule) itsTopFrame
                    .getProfileManager().getProfileModule())
                    .getParentProfileNo(theParentProfileNumber);

                profileNoL = parentProfileNoCidL;
    
                int parentPeakListIdL = itsTopFrame
                    .getLCMSDataAnalysisManager().getLCMSModule()
                    .getPeakListForProfileID(parentProfileNoCidL);
    
                aPeakList = itsTopFrame.getLCMSDataAnalysisManager()
                    .getLCMSModule()
                    .getLCMSPeakListObjectForSearchNode(parentPeakListIdL);
                
                // In product ion overlay only one peak is drawn: the first parent row whose peak
                // lists theProfileNumber among its child profiles. If none matches, the slot stays
                // null.
                aPeaks = new LcmsChromatographicPeak[1];
                
                ProfileDetailsData profileDetailsL = 
                    ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                        .getProfileDetailsObject(theParentProfileNumber);
                
                List rowIndexListL = profileDetailsL.getRowIndexList();
                
                for (int i = 0; i < rowIndexListL.size(); i++) {
                    aNewRow = (Integer) rowIndexListL.get(i);
                 // we are getting peak list row from parent peak list            
                    aPeakListRow = aPeakList.getRow(aNewRow);
                    
                    // Only the first raw data file of the parent peak list is used to get the
                    // peak.
                    LcmsChromatographicPeak lcmsChromatographicPeakL =  aPeakListRow.getPeak(aPeakList.getRawDataFile(0));
                    if (lcmsChromatographicPeakL != null && lcmsChromatographicPeakL.getChildProfileNoList() != null &&
                            lcmsChromatographicPeakL.getChildProfileNoList().contains(theProfileNumber)) {
                        aPeaks[0] = lcmsChromatographicPeakL; 
                        break;
                    }                                      
                }
                aPeaklistID = itsTopFrame
                        .getLCMSDataAnalysisManager().getLCMSModule()
                        .getPeakListId(aPeakList.getName());

                aPeakListParentType = itsTopFrame
                        .getLCMSDataAnalysisManager().getLCMSModule()
                        .getPeakListType(aPeaklistID);
            } else {
            
                profileNoL = theParentProfileNumber;
    
                int aParentPeakListID = itsTopFrame
                        .getLCMSDataAnalysisManager().getLCMSModule()
                        .getPeakListForProfileID(theParentProfileNumber);
    
                aPeakList = itsTopFrame.getLCMSDataAnalysisManager()
                        .getLCMSModule()
                        .getLCMSPeakListObjectForSearchNode(aParentPeakListID);
    
                int aRowCount = TopFrame.ACTIVE_FRAME
                        .getLCMSDataAnalysisProfilePanel().getTable()
                        .getRowCount();
    
                // There is one slot per row of the profile panel table; each slot is filled from
                // the parent peak list row that the row points to.
                aPeaks = new LcmsChromatographicPeak[aRowCount];
                aDataPointPeakListID = itsTopFrame
                        .getLCMSDataAnalysisManager().getLCMSModule()
                        .getDataPointPeakListForProfileID(theParentProfileNumber);
    
                aPeaklistID = itsTopFrame
                        .getLCMSDataAnalysisManager().getLCMSModule()
                        .getPeakListId(aPeakList.getName());
    
                aPeakListParentType = itsTopFrame
                        .getLCMSDataAnalysisManager().getLCMSModule()
                        .getPeakListType(aPeaklistID);
    
                for (int aRowIndex = 0; aRowIndex < aRowCount; aRowIndex++) {
                    Vector aRowVector = (Vector) TopFrame.ACTIVE_FRAME
                            .getLCMSDataAnalysisProfileModel().getRowDataVector()
                            .get(aRowIndex);
    
                    // The column holding the parent peak list row index depends on the peak list
                    // type: column 11 for "ProfileType", column 10 otherwise. The order of columns
                    // in the profile table model must keep these positions.
                    if (aPeakListParentType
                            .equals("ProfileType")) {
                        aNewRow = (Integer) aRowVector.get(11);
    
                    } else {
                        aNewRow = (Integer) aRowVector.get(10);
    
                    }
                    // we are getting peak list row from parent peak list
                    aPeakListRow = aPeakList.getRow(aNewRow);
                    aPeaks[aRowIndex] = aPeakListRow.getPeak(aPeakList
                            .getRawDataFile(0));
    
                }
            }
        } else {

            profileNoL = theProfileNumber;

            LCMSTable peakListTableL = (LCMSTable) TopFrame.ACTIVE_FRAME
                    .getLCMSDataAnalysisPeakListPanel().getTable();

            LCMSTableModel itsPeakListTableModel = (LCMSTableModel) peakListTableL
                    .getModel();

            // The selected view row is converted to a model row so that sorting or filtering of
            // the table does not pick the wrong peak list row.
            aNewRow = peakListTableL.convertRowIndexToModel(TopFrame.ACTIVE_FRAME
                    .getLCMSDataAnalysisPeakListPanel().getTable().getSelectedRow());
    
            aPeakListRow = itsPeakListTableModel.getPeakList().getRow(aNewRow);
    
            aDataPointPeakListID = itsTopFrame
                    .getLCMSDataAnalysisManager().getLCMSModule()
                    .getDataPointPeakListForProfileID(theProfileNumber);
    
            aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager()
                    .getLCMSModule().getPeakListId(
                            itsPeakListTableModel.getPeakList().getName());
    
            aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
                    .getLCMSPeakListObjectForSearchNode(aPeaklistID);
    
            aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager()
                    .getLCMSModule().getPeakListType(aPeaklistID);
            
        }
        
        // The detection type is looked up for the profile being shown: the parent profile of a
        // product ion or child overlay, or else the profile itself.
        int peakDetectionTypeL = getPeakDetectionType(profileNoL);

        String dialogTitleL = "";
        // If drift time is available but the detection type is neither 2 nor 3, the title stays
        // empty.
        if (isDriftTimeAvailable && isProductIonOverlay) {
            dialogTitleL = MenuBundle
                    .getValue("PRECURSOR_PRODUCT_IONS_VIEW_OVERLAY");
        } else if (isDriftTimeAvailable) {
            
            
            if (peakDetectionTypeL == 2) {
                dialogTitleL = MenuBundle
                    .getValue("QUADRUPOLE_POSITION_VIEW_OVERLAY");
            } else if (peakDetectionTypeL == 3) {
                dialogTitleL = MenuBundle
                    .getValue("DRIFT_TIME_VIEW_OVERLAY");
            }
        } else {
            dialogTitleL = MenuBundle.getValue("LCMS_OVERLAY_VIEW_DLG_TITLE");
        }
        
        aLCMSViewChromatogramDlg = new ViewChromatogramDlg(dialogTitleL,
                itsTopFrame, aPeakListRow, aPeakListParentType,
                peakDetectionTypeL, true, aPeaks, isToDrawOverlayChromatogram,
                aNewRow, aPeakList, isDriftTimeAvailable, isProductIonOverlay);

        // Size the chromatogram dialog relative to the TopFrame size.
        int aTopFrameWidth = itsTopFrame.getSize().width;
        int aTopFrameHeight = itsTopFrame.getSize().height;
        // The dialog is 400 pixels narrower and 125 pixels shorter than the top frame; for
        // example, a 1600 by 1000 frame gives a 1200 by 875 dialog.
        aLCMSViewChromatogramDlg.setSize(new Dimension(aTopFrameWidth - 400,
                aTopFrameHeight - 125));

        return aLCMSViewChromatogramDlg;
    }

    /**
     * Builds the overlay chromatogram dialog in a separate thread while a
     * progress dialog is shown, then displays the ViewChromatogramDlg.
     * 
     * @param parentProfileNumber -
     *            Parent Profile Number
     * @param profileNumber -
     *            Profile Number
     * @param isDriftTimeAvailable - whether
     *            Drift Time is available as parameter
     * @param isProductIonOverlay - whether
     *            precursor and product ions are overlaid
     */
    public void showLCMSViewOverlayDlg(int parentProfileNumber,
            int profileNumber, boolean isDriftTimeAvailable,
            boolean isProductIonOverlay) {

        ViewChromatogramDlg viewChromatogramDialogL;
        SLProgressBarDlg slProgressBarDialogL = new SLProgressBarDlg(
                itsTopFrame,
                MenuBundle
                        .getValue("LAUNCHING_TITLE"),
                MSGBundle
                        .getValue("LAUNCHING_VIEW_OVERLAY_DIALOG_MESSAGE"));

        LcmsViewXicAndOverlayDialogThread lcmsViewXicAndOverlayDialogThreadL = 
            new LcmsViewXicAndOverlayDialogThread(slProgressBarDialogL,
                parentProfileNumber, profileNumber, isDriftTimeAvailable, isProductIonOverlay);

        Thread threadObjectL = new Thread(lcmsViewXicAndOverlayDialogThreadL);
        threadObjectL.start();

        // The stop/close button is disabled so that building the dialog cannot be cancelled
        // midway; the builder thread is expected to close the progress dialog.
        slProgressBarDialogL.disableStopOrCloseButton();
        slProgressBarDialogL.showSLProgressBarDlg();
        
        // Read only after the modal progress dialog returns. If the builder thread failed or did
        // not finish, this is null and no overlay dialog is shown.
        viewChromatogramDialogL = lcmsViewXicAndOverlayDialogThreadL
            .getViewChromatogramDialog();
        
        if (viewChromatogramDialogL != null) {
            
            if (viewChromatogramDialogL.showDlg() == 1) {

                // Thread.stop halts the builder thread abruptly if it is still running once the
                // overlay dialog returns 1; the progress dialog is then disposed here, as the
                // builder thread may not have closed it.
                threadObjectL.stop();
                slProgressBarDialogL.dispose();
            }
        }
    }

    /**
     * This method will create a new AddAdductInfoLCMSDataAnalysisDlg and display it.
     * 
     * @return the peak detection and picking parameters, updated when the
     *         dialog is confirmed
     */
    public LcmsPeakDetectionAndPickingParameters addAdductInfoLCMSDataAnalysis(
            LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
            LcmsPeakDetectionAndPickingParameters thePeakDetectionAndPickingParameters,
            boolean theIsLaunchedFromLCMSDataAnalysisDlg, 
            String theSampleName, 
            String thePolarity, 
            Map theAdductListMap) {

        String aHelpFileName = "";

        // A help file is attached only when the dialog is not opened from the LCMS data analysis
        // dialog; otherwise the help file name stays empty.
        if (!theIsLaunchedFromLCMSDataAnalysisDlg) {
            aHelpFileName = HelpFileBundle
                    .getValue("LCMS_DATA_ANALYSIS_HELP_FILE");

        }
        LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();

        // The lipid parameter file is resolved under the user working directory, for example
        // user.dir/<data folder>/<params file>, and is parsed again on every call.
        String aLipidParamFileName = USER_DIR + FILE_SEPARATOR
                + MenuBundle.getValue("DATA_FILES_FOLDER")
                + FILE_SEPARATOR + FileBundle.getValue("LIPID_PARAMS_FILE");

        aLipidParamXMLParser.executeParser(aLipidParamFileName);

        AddAdductInfoLCMSDataAnalysisDlg aAddAdductInfoLCMSDataAnalysisDlg = new AddAdductInfoLCMSDataAnalysisDlg(
                itsTopFrame, aHelpFileName, aLipidParamXMLParser,
                theLCMSDataAnalysisParameter,
                thePeakDetectionAndPickingParameters,
                theIsLaunchedFromLCMSDataAnalysisDlg,
                theSampleName, thePolarity, theAdductListMap);

        int aOption = aAddAdductInfoLCMSDataAnalysisDlg.showDlg();

        LcmsDataAnalysisParameters aLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;

        LcmsPeakDetectionAndPickingParameters aPeakDetectionAndPickingParameters = thePeakDetectionAndPickingParameters;
        // Only option 0 replaces the parameters with the dialog's search parameters; any other
        // choice returns the passed-in parameters unchanged.
        if (aOption == 0) {

            aAddAdductInfoLCMSDataAnalysisDlg.dispose();

            aPeakDetectionAndPickingParameters = aAddAdductInfoLCMSDataAnalysisDlg
                    .getSearchParams();

        }

        return aPeakDetectionAndPickingParameters;
    }

    private void showLCMSDataAnalysisPeakList() {

        try {
            if (itsLCMSDataAnalysisType == 1) {

                itsSLProgressBarDlg = new SLProgressBarDlg(
                        itsTopFrame,
                        MenuBundle
                                .getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"),
                        MenuBundle
                                .getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));

            } else {

                itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,
                        MenuBundle
                                .getValue("PEAK_ALIGNMENT_DLG_TITLE"),
                        MenuBundle
                                .getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));

            }

            // The progress dialog is widened by 100 pixels beyond its preferred width.
            itsSLProgressBarDlg
                    .setSize(
                            itsSLProgressBarDlg.getPreferredSize().width + 100,
                            itsSLProgressBarDlg.getPreferredSize().height);

            // Invoke the search to happen in a separate thread
            SLPeakListDetectionDataProcessingProgressBarClass aSLPeakListDetectionDataProcessingProgressBarClass = new SLPeakListDetectionDataProcessingProgressBarClass(
                    itsSLProgressBarDlg);

            Thread aSearched = new Thread(
                    aSLPeakListDetectionDataProcessingProgressBarClass);

            // show the running process in the status bar
            if (itsLCMSDataAnalysisType == 1) {
                itsTopFrame
                        .getStatusBar()
                        .setStatusBarLbl(
                                MenuBundle
                                        .getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));

            } else {
                itsTopFrame.getStatusBar().setStatusBarLbl(
                        MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));

            }
            // The worker starts before the modal progress dialog is shown, so this thread blocks
            // until the dialog is closed by the worker or by the user.
            aSearched.start();
            itsSLProgressBarDlg.showSLProgressBarDlg();

            // Option 2 is the value the worker treats as stop-in-middle; option 1 is also handled
            // here, so the cleanup below runs for both.
            if ((itsSLProgressBarDlg.getOption() == 2)
                    || (itsSLProgressBarDlg.getOption() == 1)) {
                itsOffset = 0;
                itsTotalScanCount = 0;
                System.gc();

                // Thread.stop ends the worker thread abruptly, whatever step it is in. The scan
                // counters above are reset first, so a later run starts from zero even if this
                // thread left them part-way.
                aSearched.stop();

                // The external process is destroyed only when the alignment stop flag is set,
                // which relies on itsProcess having been started; otherwise itsProcess is not
                // touched.
                if(itsAlignmentProcessStop) {
                   itsProcess.destroy();
                }
                // delete peak list datapoint files if not saved.
                if (!itsRansacAlignmentProcessSaving) {

                    Utility.deletePeakDataPointFile(String
                            .valueOf(getMaxPeaklistIDNo(false)));
                  
                }

                // After a stop, the tree may need reloading. This runs as a second worker thread
                // with its own progress dialog, and any error log waits until that dialog closes.
                if (itsIsTreeLoadingRequiredAfterStop) {

                    SLProgressBarDlg aSMProgressBarDlg = new SLProgressBarDlg(
                            itsTopFrame,
                            MenuBundle
                                    .getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"),
                            MenuBundle
                                    .getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));

                    // Invoke the search to happen in a separate thread
                    SLLodingPeakListDataProcessingProgressBarClass aSLLodingPeakListDataProcessingProgressBarClass = new SLLodingPeakListDataProcessingProgressBarClass(
                            aSMProgressBarDlg);

                    Thread aSearchedLoading = new Thread(
                            aSLLodingPeakListDataProcessingProgressBarClass);

                    aSearchedLoading.start();

                    aSMProgressBarDlg.showSLProgressBarDlg();

                    if (itsErrorProfileOrPeakList.size() > 0)
                        showErrorLog();

                }
                itsTopFrame.getStatusBar().setStatusBarLbl(
                        MSGBundle.getValue("READY"));

            }

            // The tree-loading branch above already showed the log after reloading, so this check
            // skips it then and the log is shown only once.
            if ((itsErrorProfileOrPeakList.size() > 0)
                    && (!itsIsTreeLoadingRequiredAfterStop)) {

                showErrorLog();
            }
        } catch (Exception e) {
        }
    }

    private void showErrorLog() {
        // For peak detection, the log lists the failed profiles against the number of selected
        // profiles; for alignment, only a single message dialog is shown.
        if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {

            Map aProfileNoSampleNameProfileNameMap = itsLCMSDataAnalysisParameter
                    .getLcmsPeakDetectionAndPickingParameters().getProfileNoSampleNameMap();
            List aSelectedProfileNoList = new ArrayList(
                    aProfileNoSampleNameProfileNameMap.keySet());

            String aErrorMsg = MSGBundle
                    .getValue("RESULTS_LOADED")
                    + " "
                    + itsResultLoadedProfileCount
                    + " "
                    + MSGBundle.getValue("OUT_OF")
                    + " "
                    + aSelectedProfileNoList.size()
                    + " "
                    + MenuBundle
                            .getValue("SELECT_RAW_FILES_LABEL")
                    + ")";

            aErrorMsg = aErrorMsg + "\n"
                    + "\n";

            StringBuffer aNoResultsFoundProfileStrngBfr = new StringBuffer();

            for (int i = 0; i < itsErrorProfileOrPeakList.size(); i++) {

                aNoResultsFoundProfileStrngBfr
                        .append("\n"
                                + (i + 1)
                                + ". "
                                + (String) itsErrorProfileOrPeakList
                                        .get(i));
            }
            aErrorMsg = aErrorMsg
                    + MSGBundle
                            .getValue("NO_PEAKLIST_FOUND_FOR_PROFILES")
                    + ":" + "\n"
                    + aNoResultsFoundProfileStrngBfr;

            ViewLog aViewLog = new ViewLog(itsTopFrame);
            // The shared message document is cleared first so the log shows only this run's
            // errors.
            PApplication.itsMessageDoc.clear();
            PApplication.itsMessageDoc.insertNormalMsg(aErrorMsg);
            aViewLog.showLog(false);
        } else {

            JOptionPane
                    .showMessageDialog(
                            itsTopFrame,
                            MSGBundle
                                    .getValue("NO_PEAKLIST_GENERATED"),
                            PApplication.APP_TITLE,
                            JOptionPane.OK_OPTION);
        }
    }

    private class SLPeakListDetectionDataProcessingProgressBarClass implements
            Runnable {
        SLProgressBarDlg aSLProgressBarDlg;

        String aErrorMsg = "";

        public SLPeakListDetectionDataProcessingProgressBarClass(
                SLProgressBarDlg theSMProgressBarDlg) {

            this.aSLProgressBarDlg = theSMProgressBarDlg;

        }

        public void run() {

            execute();
        }

        private void execute() {

            aSLProgressBarDlg.setMessage(MSGBundle
                    .getValue("PROCESSING_PROFILES"));
            
            long aStartTime = System.currentTimeMillis();

            aErrorMsg = peakListDetectionDataProcessing(aSLProgressBarDlg);
            
            long aEndTime = System.currentTimeMillis();
            
            long aTimeTaken = aEndTime - aStartTime;

            // On a stop, the worker returns at once, leaving the dialog, status bar and error list
            // to the cleanup that follows showSLProgressBarDlg in the calling thread.
            if (aSLProgressBarDlg.getOption() == 2) {

                System.err.println("Process Stop in middle");
                return;
            }

            // change the progress bar message upon loading
            aSLProgressBarDlg.setProgressBarFinite();
            aSLProgressBarDlg.setMessage(MSGBundle
                    .getValue("COMPLETED"));
            aSLProgressBarDlg
                    .setButtonTitle(MenuBundle.getValue("CLOSE"));

            // A result equal to the NO_PEAKLIST_GENERATED message counts as a failure: it goes
            // into the error list, which the caller turns into a log or message dialog.
            if (aErrorMsg
                    .equals(MSGBundle
                            .getValue("NO_PEAKLIST_GENERATED"))) {
                itsErrorProfileOrPeakList.add(aErrorMsg);
                aSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(
                        MSGBundle.getValue("READY"));
            } else {
                // If the check box on the progress dialog is ticked, it closes by itself on
                // completion; otherwise it stays open with its button enabled and titled Close.
                if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
                    aSLProgressBarDlg.dispose();
                    itsTopFrame.getStatusBar().setStatusBarLbl(
                            MSGBundle.getValue("READY"));
                } else {
                    aSLProgressBarDlg.enableStopOrCloseButton();
                }
            }
            // The reference is dropped after use, so getErrorString stays valid but the dialog can
            // no longer be reached from this runnable.
            aSLProgressBarDlg = null;
            System.gc();
        }

        public String getErrorString() {

            return aErrorMsg;
        }

    }

}
