package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class LCMSDataAnalysisManager {

    protected TopFrame itsTopFrame;
	
    private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

    private SLProgressBarDlg itsSLProgressBarDlg;

    private int itsLCMSDataAnalysisType;

    private boolean itsIsTreeLoadingRequiredAfterStop = false;

    private boolean itsAlignmentProcessStop = false;

    private boolean itsRansacAlignmentProcessSaving;

    private List itsErrorProfileOrPeakList = new ArrayList();

    private int itsResultLoadedProfileCount = 0;

    private long itsTotalScanCount = 0;

    private long itsOffset = 0;

    private Process itsProcess;

    private void showLCMSDataAnalysisPeakList() {


        try {

            // type 1 is peak detection and picking, anything else is peak alignment
            if(itsLCMSDataAnalysisType == 1) {

                itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,
                        MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"),
                        MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
            } else {
                itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,
                        MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"),
                        MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
            }

            // The dialog is widened by 100 pixels beyond its preferred width, keeping the
            // preferred height.
            itsSLProgressBarDlg.setSize(itsSLProgressBarDlg.getPreferredSize().width + 100,
                    itsSLProgressBarDlg.getPreferredSize().height);

            SLPeakListDetectionDataProcessingProgressBarClass aSLPeakListDetectionDataProcessingProgressBarClass;
            aSLPeakListDetectionDataProcessingProgressBarClass = new
                    SLPeakListDetectionDataProcessingProgressBarClass(itsSLProgressBarDlg);
            
            Thread aSearched = new Thread(aSLPeakListDetectionDataProcessingProgressBarClass);
            if(itsLCMSDataAnalysisType == 1) {
            	itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));	
            } else {
            	itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
            }
            aSearched.start();

            // The dialog option is read only after this call returns. Options 1 and 2 mean the
            // user ended the run early.
            itsSLProgressBarDlg.showSLProgressBarDlg();
            // the process was interrupted from the dialog: stop the worker and clean up
            if(itsSLProgressBarDlg.getOption() == 2 ||
                    itsSLProgressBarDlg.getOption() == 1) {
                // The scan counters are reset so that a later run starts its progress from zero.
                itsOffset = 0;
                itsTotalScanCount = 0;
                System.gc();

                // The worker thread is halted first, so it cannot keep writing while the external
                // process and the peak data point file below are cleaned up.
                aSearched.stop();
                // The external process is destroyed only when the alignment stop flag is set;
                // otherwise it is left alone.
                if(itsAlignmentProcessStop) {
                    itsProcess.destroy();
                }
                // The peak data point file is keyed by the current maximum peak list ID. It is
                // removed unless a RANSAC alignment result is being saved, in which case that file
                // has to survive the stop.
                if(! itsRansacAlignmentProcessSaving) {
                    Utility.deletePeakDataPointFile(getMaxPeaklistIDNo(false)+"");
                }
                // When the tree must be rebuilt, a second progress dialog runs the reload. The
                // error log is shown from here, after loading, which is why the check after this
                // block excludes this case so the log is not shown twice.
                if(itsIsTreeLoadingRequiredAfterStop) {
                    SLProgressBarDlg aSMProgressBarDlg = new SLProgressBarDlg(itsTopFrame,
                            MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"),
                            MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
                    SLLodingPeakListDataProcessingProgressBarClass aSLLodingPeakListDataProcessingProgressBarClass
                            = new SLLodingPeakListDataProcessingProgressBarClass(aSMProgressBarDlg);

                    Thread aSearchedLoading = new Thread(aSLLodingPeakListDataProcessingProgressBarClass);
                    aSearchedLoading.start();
                    aSMProgressBarDlg.showSLProgressBarDlg();

                    if(itsErrorProfileOrPeakList.size() > 0) {
                        showErrorLog();
                    }
                }
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }

            // This runs both for a normal finish and for a stop without tree reload, so collected
            // errors appear exactly once.
            if(itsErrorProfileOrPeakList.size() > 0 && !itsIsTreeLoadingRequiredAfterStop) {
                showErrorLog();
            }
        } catch (Exception e) {


        }

    }
    
    private void showErrorLog() {
        // For peak detection, the log lists per profile which raw files gave no peak list. For
        // alignment, only a single error dialog is shown.
        if(!itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
            Map aProfileNoSampleNameProfileNameMap = itsLCMSDataAnalysisParameter
                    .getLcmsPeakDetectionAndPickingParameters().getProfileNoSampleNameMap();

            List aSelectedProfileNoList = new ArrayList(aProfileNoSampleNameProfileNameMap.keySet());
            // The loaded count comes from itsResultLoadedProfileCount and the total is the number
            // of selected profiles. For example, 3 loaded out of 5 selected gives "... 3 ... 5
            // ...".
            String aErrorMsg = MSGBundle.getValue("RESULTS_LOADED") + " " + itsResultLoadedProfileCount +
                    " " + MSGBundle.getValue("OUT_OF") + " " +  aSelectedProfileNoList.size() + " " + MenuBundle.getValue("SELECT_RAW_FILES_LABEL")+")";
            aErrorMsg += "\n\n";
            StringBuffer aNoResultsFoundProfileStrngBfr = new StringBuffer();
            for(int i=0; i<itsErrorProfileOrPeakList.size(); i++) {
                // The entries are numbered from 1 in list order, and each one is cast to String,
                // so the list must hold only strings.
                aNoResultsFoundProfileStrngBfr.append("\n"+(i+1)+". " + (String) itsErrorProfileOrPeakList.get(i));
            }
            aErrorMsg += MSGBundle.getValue("NO_PEAKLIST_FOUND_FOR_PROFILES") + ":\n" + aNoResultsFoundProfileStrngBfr;
            ViewLog aViewLog = new ViewLog(itsTopFrame);
            // The shared message document is cleared first so that the log shows only this run's
            // messages.
            PApplication.itsMessageDoc.clear();
            PApplication.itsMessageDoc.insertNormalMsg(aErrorMsg);
            aViewLog.showLog(false);
        } else {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAKLIST_GENERATED"), PApplication.APP_TITLE,
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Reloads the LC-MS data analysis tree nodes after the processing was stopped. */
    private class SLLodingPeakListDataProcessingProgressBarClass implements Runnable {

        SLProgressBarDlg aSLProgressBarDlg;
        String aErrorMsg = "";
        public SLLodingPeakListDataProcessingProgressBarClass(SLProgressBarDlg theSLProgressBarDlg){
            aSLProgressBarDlg = theSLProgressBarDlg;
        }

        @Override
        public void run() {
            execute();
        }
        private void execute() {
            // The reload cannot be stopped from this dialog, but the option is still checked
            // afterwards in case the dialog was ended another way.
            aSLProgressBarDlg.disableStopOrCloseButton();
            aSLProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));
            List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();
            if(aLCMSDataAnalysisTreeNodeList != null) {
                boolean isLCMSNodeToSelect = true;
                boolean isToloadSelectedParent = false;
                itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList,isLCMSNodeToSelect,isToloadSelectedParent,null,null,-1);
            }
            // Option 2 means the dialog was stopped, so the completion state is skipped.
            if(aSLProgressBarDlg.getOption() == 2) {
                return;
            }
            aSLProgressBarDlg.setProgressBarFinite();
            aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if(aSLProgressBarDlg.getIsCheckBoxSelected()) {
                aSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

    }

    /** Runs the peak list detection and updates the progress dialog when it finishes. */
    private class SLPeakListDetectionDataProcessingProgressBarClass implements Runnable {

        SLProgressBarDlg aSLProgressBarDlg;
        String aErrorMsg = "";
        public SLPeakListDetectionDataProcessingProgressBarClass(SLProgressBarDlg theSMProgressBarDlg) {
                    aSLProgressBarDlg = theSMProgressBarDlg;
        }

        @Override
        public void run() {
            execute();
        }
        private void execute() {
            aSLProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));
            long aStartTime = System.currentTimeMillis();
            aErrorMsg = peakListDetectionDataProcessing(aSLProgressBarDlg);
            long aEndTime = System.currentTimeMillis();
            long aTimeTaken = aEndTime - aStartTime;
            // A stopped run leaves the dialog as it is. Completion handling belongs to the
            // caller's stop branch.
            if(aSLProgressBarDlg.getOption() == 2) {
                System.err.println("Process Stop in middle");
                return;
            }
            aSLProgressBarDlg.setProgressBarFinite();
            aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            // The result is matched against the localized bundle text. A "no peak list" result is
            // recorded as an error and the dialog closes at once, so the caller shows the error.
            if(aErrorMsg.equals(MSGBundle.getValue("NO_PEAKLIST_GENERATED"))) {
                itsErrorProfileOrPeakList.add(aErrorMsg);
                aSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            } else if(aSLProgressBarDlg.getIsCheckBoxSelected()) {
                aSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            } else {
                // Otherwise, the button, now titled Close, is re-enabled so that the user can
                // dismiss the dialog.
                aSLProgressBarDlg.enableStopOrCloseButton();
            }
            // The dialog reference is dropped so the finished dialog can be collected.
            aSLProgressBarDlg = null;
            System.gc();
        }

        public String getErrorString() {
            return aErrorMsg;
        }

    }


}
