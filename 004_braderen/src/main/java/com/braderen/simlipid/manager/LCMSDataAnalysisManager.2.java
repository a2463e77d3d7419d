package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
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

/**
 * Class acts as manager for Peak Detection and Picking.
 */
public class LCMSDataAnalysisManager {

    protected TopFrame itsTopFrame;

    private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
    private SLProgressBarDlg itsSLProgressBarDlg;
    private final String FILE_SEPARATOR = System.getProperty("file.separator");
    private final String USER_DIR = System.getProperty("user.dir");
    private int itsLCMSDataAnalysisType;
    private boolean itsIsTreeLoadingRequiredAfterStop = false;
    private boolean itsAlignmentProcessStop = false;
    private boolean itsRansacAlignmentProcessSaving;
    private List itsErrorProfileOrPeakList = new ArrayList();
    private int itsResultLoadedProfileCount = 0;
    private long itsTotalScanCount = 0;
    private long itsOffset = 0;
    private Process itsProcess;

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
        }
    }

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
        }
    }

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
        }
    }
}
