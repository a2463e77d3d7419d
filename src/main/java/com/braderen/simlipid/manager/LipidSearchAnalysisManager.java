/*
 * Wraps a LipidAnalysis for three kinds of lipid search and runs it with a progress dialog. Each
 * constructor builds the analysis from a different input: MS parameters with m/z, charge and
 * adduct lists, database parameters, or MS/MS parameters with m/z and intensity lists. The
 * retention and drift setters only store values in fields, and performSearch copies those fields
 * into the analysis just before starting the worker thread. For that reason the setters must be
 * called before performSearch. The search type value picks which settings are passed on and which
 * title the progress dialog gets, and type 3 has an extra check for valid m/z values after the
 * search.
 */
package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.analysis.LipidAnalysis;
import com.braderen.simlipid.data.DbSearchParameters;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.gui.LipidDownLoadPrgDlg;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * This serves as an entry point to the search. It renders GUI like 
 * LipidDownloadPrgDlg.This shall be a service for LipidAnalysis
 */
public class LipidSearchAnalysisManager 
{
    private String itsURLStr;
    private TopFrame itsTopFrame;
    private MsSearchParameters itsMSDataSearchParameters;
    private MsmsSearchParameters itsMSMSDataSearchParameters;
    private DbSearchParameters itsDataBaseSearchParameters;
    private LipidAnalysis itsLipidAnalysis;
    private LipidDownLoadPrgDlg itsProgressDlg;
    /**
     * The search type codes checked in this class are 1, 2, 3, 5 and 6, and this field is passed
     * to LipidAnalysis as well.
     */
    private int    itsSearchTypeValue;
    
    /**
     * These stay at 0.0 unless setRetentionTime and setDriftTime are called before performSearch.
     */
    private double itsRetentionTime;
    private double itsDriftTime;
    
    /**
     * These start empty, so if their setters are never called, an SLEE client with type 1 passes
     * empty lists to the analysis.
     */
    private List<Double> itsRetentionTimeList = new ArrayList<Double>();
    private List<Double> itsDriftTimeList = new ArrayList<Double>();
    //Constructor
    public LipidSearchAnalysisManager(TopFrame theTopFrame, String theUrlStr, 
                                   MsSearchParameters theMSDataSearchParameters,
                                   List theMBYZList, List theChargeList, int theSearchValue,
                                   List theCEFProfileAdductList, String theFileType) 
    {
        itsTopFrame                 = theTopFrame;
        itsURLStr                   = theUrlStr;
        itsMSDataSearchParameters   = theMSDataSearchParameters;
        itsSearchTypeValue          = theSearchValue;
        itsLipidAnalysis = new LipidAnalysis(itsTopFrame,itsURLStr,itsMSDataSearchParameters,
                                            theMBYZList, theChargeList,
                                            itsSearchTypeValue, theCEFProfileAdductList,
                                            theFileType);
    }
    
    //Constructor
    public LipidSearchAnalysisManager(TopFrame theTopFrame,
                                   String theUrlStr, 
                                   DbSearchParameters theDataBaseSearchParameters,
                                   int theSearchValue) 
    {
        itsTopFrame                 = theTopFrame;
        itsURLStr                   = theUrlStr;
        itsDataBaseSearchParameters = theDataBaseSearchParameters;
        itsSearchTypeValue          = theSearchValue;
        itsLipidAnalysis            = new LipidAnalysis(itsTopFrame,itsURLStr,itsDataBaseSearchParameters,itsSearchTypeValue);
    }
    
    //Constructor
    public LipidSearchAnalysisManager(TopFrame theTopFrame, String theUrlStr, 
            MsmsSearchParameters theMSMSDataSearchParameters,
            List theMBYZList, List theIntensityList, int theSearchValue) 
            {
        itsTopFrame                 = theTopFrame;
        itsURLStr                   = theUrlStr;
        itsMSMSDataSearchParameters = theMSMSDataSearchParameters;
        itsSearchTypeValue          = theSearchValue;
        itsLipidAnalysis            = new LipidAnalysis(itsTopFrame,itsURLStr,
                                     itsMSMSDataSearchParameters,theMBYZList,theIntensityList,itsSearchTypeValue);
    }
    
    //Services of LipidSearchAnalysisManager
    public void performSearch() 
    {
    	// Settings are passed on only for SLEE clients: type 1 gets the scalar values and both
    	// lists, type 3 gets only the two scalar values, and other types get none.
    	if(Utility.isSLEEClient)
    	{
    		if(itsSearchTypeValue == 1)
    		{	
    			itsLipidAnalysis.setRetentionTime(itsRetentionTime);
    			itsLipidAnalysis.setDriftTime(itsDriftTime);
    			itsLipidAnalysis.setRetentionTimeList(itsRetentionTimeList);
    			itsLipidAnalysis.setDriftTimeList(itsDriftTimeList);
    		}
    		if(itsSearchTypeValue == 3)
    		{	
    			itsLipidAnalysis.setRetentionTime(itsRetentionTime);
    			itsLipidAnalysis.setDriftTime(itsDriftTime);
    		}
    	}	
        //Start the search in a new thread.
        Thread aAnalysisThread = new Thread(new Runnable() 
        {
            public void run() 
            {
                itsLipidAnalysis.search();
            }
        });
        // Priority 4 is one step below Thread.NORM_PRIORITY, which leaves the Swing thread more
        // room to draw the dialog.
        aAnalysisThread.setPriority(4);
        aAnalysisThread.start();
       
        //Render the dialog. Display depends on search type value. 
         itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LIPID_SEARCH_BAR_MSG"));
        // The dialog title follows the type: 1 and 5 use MS_SRCH_PARAM, 2 uses
        // DATABASESEARCH_NODE, and 3 and 6 use MSMSSEARCH.
        if(itsSearchTypeValue == 1 || 
           itsSearchTypeValue == 5)
            itsProgressDlg = new LipidDownLoadPrgDlg(itsTopFrame,MenuBundle.getValue("MS_SRCH_PARAM"),itsLipidAnalysis);
        else if(itsSearchTypeValue == 2)
            itsProgressDlg = new LipidDownLoadPrgDlg(itsTopFrame,MenuBundle.getValue("DATABASESEARCH_NODE"),itsLipidAnalysis);
        else if(itsSearchTypeValue == 3 ||
                itsSearchTypeValue == 6 )
            itsProgressDlg = new LipidDownLoadPrgDlg(itsTopFrame,MenuBundle.getValue("MSMSSEARCH"),itsLipidAnalysis);
         
         
       
        itsProgressDlg.showDownLoadPrgDlg();
      
        // Any dialog result other than OK stops the worker thread.
        if((itsProgressDlg.getOption() != JOptionPane.OK_OPTION)) 
                aAnalysisThread.stop();
          
      
        //Display to the user the message at the termination of the search.
        String messageL = itsLipidAnalysis.getMessage();
        // A non-empty analysis message is shown as an error, including after the search has been
        // stopped.
        if(messageL.length() >0)
                JOptionPane.showMessageDialog(itsTopFrame, messageL,
                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        
        // For MS/MS type 3, a search in which no m/z value qualified gets its own error dialog
        // after any general message.
        if(itsSearchTypeValue == 3 
        	&& !itsLipidAnalysis.getIsAnyMZValid())
        {
        	JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MZ_QUALIFIES_FOR_SEARCH"),
        			                          PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        	// This early return skips the READY reset, so the status bar keeps the
        	// search-in-progress text.
        	return;
        }
        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
        aAnalysisThread = null;
    }

	
	public void setRetentionTime(double theRetentionTime)
	{
		itsRetentionTime = theRetentionTime;
	}

	public void setDriftTime(double theDriftTime)
	{
		itsDriftTime = theDriftTime;
		
	}
	/**
	 * The caller's list is kept by reference, so changes made to it before performSearch are what
	 * the analysis receives.
	 */
	public void setRetentionTimeList(List<Double> theRetentionTimeList)
	{
		itsRetentionTimeList = theRetentionTimeList;
		
	}
	public void setDriftTimeList(List<Double> theDriftTimeList)
	{
		itsDriftTimeList = theDriftTimeList;
		
	}
    
}
