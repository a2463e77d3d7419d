package com.braderen.simlipid.manager;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.util.Vector;

public class LCMSDataAnalysisManager {

    protected TopFrame itsTopFrame;

    /**
     * Runnable that generates the LCMS peak list report in the background and then
     * updates the progress dialog.
     */
    private class GenerateReportLCMSPeakListThread implements Runnable {

        private SLProgressBarDlg itsSLProgBarDlg;
        private GenerateReportPeakListParam itsGenerateReportPeakListParam;
        private Vector itsDataVector;
        private String itsSelFileName;
        /**
         * Starts true, so a run that never clears it counts as having produced a report.
         */
        private boolean itsIsReportGenerated = true;
        private String message = ("");

        private GenerateReportLCMSPeakListThread(SLProgressBarDlg theSLProgressBarDlg, GenerateReportPeakListParam theGenerateReportPeakListParam, String theSelFileName) {
            itsSLProgBarDlg = theSLProgressBarDlg;
            itsGenerateReportPeakListParam = theGenerateReportPeakListParam;
            itsSelFileName = theSelFileName;
        }

        @Override
        public void run() {
            execute();
            // When the dialog reports option 2 the completion updates are skipped, so the dialog
            // keeps whatever state it had after execute().
            if (itsSLProgBarDlg.getOption() == 2) {
                return;
            }

            // The bar is switched to finite mode before the completed message and close button
            // title are set.
            itsSLProgBarDlg.setProgressBarFinite();
            itsSLProgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            // If the dialog's check box is selected, the dialog is disposed right after completion
            // and the frame's status bar is reset to the ready message.
            if (itsSLProgBarDlg.getIsCheckBoxSelected()) {
                itsSLProgBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }
    }

}
