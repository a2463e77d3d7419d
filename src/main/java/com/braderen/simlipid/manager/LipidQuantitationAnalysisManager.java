/*
 * Runs a lipid quantitation search on a worker thread while the calling thread shows a progress
 * dialog, then reports how the search ended. The constructor builds one LipidQuantitationAnalysis,
 * and performLipidSearch uses that same object in three ways: the thread calls performMSSearch on
 * it, the dialog receives it, and its message is read afterwards. Once showDownLoadPrgDlg returns,
 * any choice other than OK stops the thread and deletes the search's input folder. In every path
 * the method ends by showing any error message and resetting the status bar to READY.
 */
package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.analysis.LipidQuantitationAnalysis;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.gui.LipidQuantitationPrgDlg;

import java.util.Map;

import javax.swing.JOptionPane;

/**
 * This serves as an entry point to the search. It renders GUI like 
 * LipidQuantitationPrgDlg.This shall be a service for LipidQuantitationAnalysis
 */
public class LipidQuantitationAnalysisManager 
{
    private TopFrame itsTopFrame;
    /**
     * Shared by the worker thread, the progress dialog and the message check at the end of
     * performLipidSearch.
     */
    private LipidQuantitationAnalysis itsLipidQuantitationAnalysis;
    private LipidQuantitationPrgDlg itsProgressDlg;

    //Constructor
    public LipidQuantitationAnalysisManager(TopFrame theTopFrame, String theUrlStr, 
                                   LipidQuantitationSearchParameters theMSLipidSearchParameters,
                                   Map theMZChargeStateMap) 
    {
        itsTopFrame = theTopFrame;
        itsLipidQuantitationAnalysis = new LipidQuantitationAnalysis(itsTopFrame,theUrlStr,
                                            theMSLipidSearchParameters, theMZChargeStateMap);
    }
    
    //Services of LipidQuantitationAnalysisManager
    public void performLipidSearch() 
    {
        //Start the search in a new thread.
        Thread aAnalysisThread = new Thread() 
        {
            public void run() 
            {
                itsLipidQuantitationAnalysis.performMSSearch();
            }
        };
        // Priority 4 is one step below Thread.NORM_PRIORITY (5), so the search competes less with
        // the Swing thread that draws the dialog.
        aAnalysisThread.setPriority(4);
        aAnalysisThread.start();
       
        //Render the progress dialog.
        itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LIPID_SEARCH_BAR_MSG"));    
            
        // The dialog is given the running analysis and is created only after the thread has
        // started.
        itsProgressDlg = new LipidQuantitationPrgDlg(itsTopFrame,MenuBundle.getValue("LIPID_PRGBAR_SEARCH_LABEL"),itsLipidQuantitationAnalysis);
       
        itsProgressDlg.showDownLoadPrgDlg();
      
        // Any result other than OK, such as cancel or closing the dialog, counts as an abort.
        if((itsProgressDlg.getOption() != JOptionPane.OK_OPTION)) 
        { 
                aAnalysisThread.stop();

                 //Remove the input folder left by the stopped search.
                 String FILE_SEP = System.getProperty("file.separator");
                 // With user.dir of /work, this gives /work/<OUTPUT_FOLDER_NAME
                 // value>/<LIPID_QUANTITATION_HTP_INPUT_FOLDER_NAME value>, built with the
                 // platform's separator.
                 String downLoadFolderPath = System.getProperty("user.dir") +
                 FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEP +
                 MenuBundle.getValue("LIPID_QUANTITATION_HTP_INPUT_FOLDER_NAME");

                 Utility.deleteProfileDetailsFolder(downLoadFolderPath);
        }
      
        //Display to the user the message at the termination of the search.
        String messageL = itsLipidQuantitationAnalysis.getMessage();
        // An empty message means there is nothing to report, and a non-empty one is shown as an
        // error whether the search finished or was stopped.
        if(messageL.length() >0)
                JOptionPane.showMessageDialog(itsTopFrame, messageL,
                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
      
        // Reached on every path, because this method has no early return.
        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));            
    }
    
    private boolean isSearchWorking()
    {
        return itsLipidQuantitationAnalysis.getProcessFlagStatus();
    }
}
