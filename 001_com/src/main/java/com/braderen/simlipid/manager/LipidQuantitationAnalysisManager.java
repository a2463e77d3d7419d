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
 * An object of the class is created when new molecular species Quantitation
 *   Analysis to be performed. 
 *
 */
public class LipidQuantitationAnalysisManager
{
    /**
     * TopFrame object
     */
    private TopFrame topFrame;
    
    /**
     * Lipid Quantitation Analysis object.
     */
    private LipidQuantitationAnalysis lipidQuantitationAnalysis;
   
    /**
     * The progress dialog to show progress status of the search.
     */
    private LipidQuantitationPrgDlg progressDlg;
   
    /**
     * Constructor for LipidQuantitationAnalysisManager class.
     * @param topFrame reference to the top frame.
     * @param urlStr The url String for connection.
     * @param msLipidSearchParameters LipidQuantitation search parameters.
     * @param mzChargeStateMap The map passed on to the analysis.
     */
    public LipidQuantitationAnalysisManager(TopFrame topFrame , String urlStr , LipidQuantitationSearchParameters msLipidSearchParameters ,Map mzChargeStateMap)
    {
        // The analysis is created here, so each manager runs a single search with fixed
        // parameters.
        this.topFrame = topFrame;

        lipidQuantitationAnalysis = new LipidQuantitationAnalysis (topFrame , urlStr , msLipidSearchParameters, mzChargeStateMap );
    }
    
    /**
     * Peroforms the LipidQuantitation.
     */
    public void performLipidSearch()
    {
    	/* Run the search in a separate thread so that it can be stopped
    	 * from the progress dialog.
         */
    	Thread analysisThread=new Thread()
    	{
    		// The search runs off the UI thread so the modal progress dialog can cancel it.
    		@Override
    		public void run()
    		{
    			lipidQuantitationAnalysis.performMSSearch();
    		
    		}
    	};
    	// Priority 4 is just below Thread.NORM_PRIORITY (5), which keeps the UI responsive.
    	analysisThread.setPriority(4);
    	
    	analysisThread.start();
    	
        topFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LIPID_SEARCH_BAR_MSG"));

        progressDlg = new LipidQuantitationPrgDlg(topFrame, MenuBundle.getValue("LIPID_PRGBAR_SEARCH_LABEL"),lipidQuantitationAnalysis);

        //Blocking call.
        progressDlg.showDownLoadPrgDlg();
        
        // Any option other than 0 counts as an abort. The thread is stopped forcibly, so
        // intermediate input files may be half written, and the folder is deleted.
        if(progressDlg.getOption()!=0){
        	//Stop the thread.
        	analysisThread.stop();
        	
        	String fileSep = System.getProperty("file.separator");
        	
        	//Delete all the intermediate files after stopping search.
        	Utility.deleteProfileDetailsFolder(System.getProperty("user.dir")+fileSep+MenuBundle.getValue("OUTPUT_FOLDER_NAME")+fileSep+MenuBundle.getValue("LIPID_QUANTITATION_HTP_INPUT_FOLDER_NAME"));
        }

        // The message is read after the dialog closes; an empty message means no error to report.
        String message = lipidQuantitationAnalysis.getMessage();
        
        if(message.length() > 0)
        {
        	JOptionPane.showMessageDialog(topFrame, message, PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        }

    	topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
    }

    /**
     * Returns true if analysis is being performed, false otherwise.
     * @return true if analysis is being performed, false otherwise.
     */
    private boolean isSearchWorking()
    {
        // The analysis's process flag serves as the "search running" indicator.
        return lipidQuantitationAnalysis.getProcessFlagStatus();
    }
}
