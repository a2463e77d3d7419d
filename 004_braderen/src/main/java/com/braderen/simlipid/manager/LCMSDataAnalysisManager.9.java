package com.braderen.simlipid.manager;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.gui.GenerateReportPeakListDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.awt.Cursor;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Vector;

public class LCMSDataAnalysisManager {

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
        }
    }

    private Object readObjectFromFile(String theFilePath) {
        try (ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath))) {
            Object aReadObject = aIn.readObject();
            return aReadObject;
        } catch (Exception theEx) {
            return null;
        }
    }

    protected TopFrame itsTopFrame;
    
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
    }
    
}
