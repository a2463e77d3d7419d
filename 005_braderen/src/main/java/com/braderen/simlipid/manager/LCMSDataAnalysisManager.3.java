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

public class LCMSDataAnalysisManager
{
    protected TopFrame itsTopFrame;
    private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
    private SLProgressBarDlg itsSLProgressBarDlg;
    
    private int itsLCMSDataAnalysisType;//1:- Peak Detection And Picking
    private boolean itsIsTreeLoadingRequiredAfterStop=false;
    private boolean itsAlignmentProcessStop=false;
    private boolean itsRansacAlignmentProcessSaving;
    private List itsErrorProfileOrPeakList=new ArrayList();
    
    private int itsResultLoadedProfileCount=0;
    private long itsTotalScanCount=0;
    private long itsOffset=0;
    
    private Process itsProcess;
	
	
    private void showLCMSDataAnalysisPeakList()
    {
        try
        {
        	// Type 1 is peak detection and picking; any other value is labelled as peak alignment.
        	if(itsLCMSDataAnalysisType==1)
        		itsSLProgressBarDlg=new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"),MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
        	else
        		itsSLProgressBarDlg=new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"),MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
        	
        	// Widens the dialog by 100 pixels beyond its preferred width while keeping the
        	// preferred height.
        	itsSLProgressBarDlg.setSize((itsSLProgressBarDlg.getPreferredSize().width)+100,itsSLProgressBarDlg.getPreferredSize().height);
        	
        	SLPeakListDetectionDataProcessingProgressBarClass aSLPeakListDetectionDataProcessingProgressBarClass=new SLPeakListDetectionDataProcessingProgressBarClass(itsSLProgressBarDlg);
            Thread aSearched = new Thread(aSLPeakListDetectionDataProcessingProgressBarClass);
            if(itsLCMSDataAnalysisType==1)
            	itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
            else
            	itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
            
            aSearched.start();
            // Showing the dialog blocks this thread until it closes, while the worker started just
            // before runs alongside it.
            itsSLProgressBarDlg.showSLProgressBarDlg();
            
            // The dialog's option tells whether the user stopped the run; CANCEL and NO both count
            // as a stop, and anything else means the worker finished and this block is skipped.
            if((itsSLProgressBarDlg.getOption()==JOptionPane.CANCEL_OPTION)||(itsSLProgressBarDlg.getOption()==JOptionPane.NO_OPTION))//CANCEL==Stop
            {
            	itsOffset=0;
            	itsTotalScanCount=0;
            	System.gc();
            	// Thread.stop kills the worker wherever it is, so the scan counters are reset
            	// beforehand and any partly written peak data is cleaned up below.
            	aSearched.stop();
            	if(itsAlignmentProcessStop)
            	{
            		// The alignment step runs as a separate OS process, and stopping the worker
            		// thread does not end it, so it is destroyed here when that flag is set.
            		itsProcess.destroy();
            	}
            	// Partly written peak data point files for the newest peak list are removed,
            	// unless RANSAC alignment had reached its saving stage.
            	if(!itsRansacAlignmentProcessSaving)
            		Utility.deletePeakDataPointFile(getMaxPeaklistIDNo(false)+"");
            	// After a stop, results already produced are loaded into the project tree under a
            	// second progress dialog, and any error log is shown only once that loading ends.
            	if(itsIsTreeLoadingRequiredAfterStop)
            	{
            		SLProgressBarDlg aSMProgressBarDlg=new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"),MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
                    SLLodingPeakListDataProcessingProgressBarClass aSLLodingPeakListDataProcessingProgressBarClass=new SLLodingPeakListDataProcessingProgressBarClass(aSMProgressBarDlg);
                    Thread aSearchedLoading = new Thread(aSLLodingPeakListDataProcessingProgressBarClass);
                    aSearchedLoading.start();
                    aSMProgressBarDlg.showSLProgressBarDlg();
                    if(itsErrorProfileOrPeakList.size()>0)
                        showErrorLog();
            	}
            	
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
            
            // On a stop with tree loading, errors were already shown above; the flag keeps the log
            // from opening twice.
            if(itsErrorProfileOrPeakList.size()>0&&!itsIsTreeLoadingRequiredAfterStop)
                showErrorLog();
        }
        catch(Exception e)
        {
        	
        }
    }
    
    /**
     * For detection, this lists the profiles that produced no peak list, numbered from 1; for
     * alignment, it shows a single error dialog.
     */
    private void showErrorLog()
    {
        if(!itsLCMSDataAnalysisParameter.getIsPeakAlignment())
        {
            Map aProfileNoSampleNameProfileNameMap=itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getProfileNoSampleNameMap();
            
            List aSelectedProfileNoList=new ArrayList(aProfileNoSampleNameProfileNameMap.keySet());

            // The message reads as loaded count out of selected count, e.g. "3 out of 5"; the
            // total is the number of keys in the profile-number-to-sample map.
            String aErrorMsg=MSGBundle.getValue("RESULTS_LOADED")+" "+itsResultLoadedProfileCount+" "+MSGBundle.getValue("OUT_OF")+" "+aSelectedProfileNoList.size()+" "+MenuBundle.getValue("SELECT_RAW_FILES_LABEL")+")";
            aErrorMsg+="\n\n";
            
            StringBuffer aNoResultsFoundProfileStrngBfr=new StringBuffer();
            for(int i=0;i<itsErrorProfileOrPeakList.size();i++)
            {
                aNoResultsFoundProfileStrngBfr.append("\n"+(i+1)+". "+(String)itsErrorProfileOrPeakList.get(i));
            }
            aErrorMsg+=MSGBundle.getValue("NO_PEAKLIST_FOUND_FOR_PROFILES")+":\n"+aNoResultsFoundProfileStrngBfr;
            
            ViewLog aViewLog = new ViewLog(itsTopFrame);
            // The shared message document is cleared first so that only this run's errors appear
            // in the log.
            PApplication.itsMessageDoc.clear();
            PApplication.itsMessageDoc.insertNormalMsg(aErrorMsg);
            aViewLog.showLog(false);
        }
        else
            JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NO_PEAKLIST_GENERATED"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Worker that runs peak detection or alignment off the GUI thread and updates the dialog once
     * it finishes.
     */
    private class SLPeakListDetectionDataProcessingProgressBarClass implements Runnable
    {
        SLProgressBarDlg aSLProgressBarDlg;
        String aErrorMsg="";
        public SLPeakListDetectionDataProcessingProgressBarClass(SLProgressBarDlg theSMProgressBarDlg)
        {
            this.aSLProgressBarDlg=theSMProgressBarDlg;
        }

        public void run()
        {
            execute();
        }

        private void execute()
        {
            aSLProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));
            long aStartTime=System.currentTimeMillis();
            aErrorMsg=peakListDetectionDataProcessing(aSLProgressBarDlg);
            long aEndTime=System.currentTimeMillis();
            long aTimeTaken=aEndTime-aStartTime;
            // A stop leaves the dialog as it is and records no errors; the stopping thread handles
            // the cleanup.
            if(aSLProgressBarDlg.getOption()==JOptionPane.CANCEL_OPTION)
            {
            	System.err.println("Process Stop in middle");
            	return;
            }
            aSLProgressBarDlg.setProgressBarFinite();
            aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            // When nothing was generated, the message itself goes into the error list so that the
            // caller shows the log, and the dialog is closed right away.
            if(aErrorMsg.equals(MSGBundle.getValue("NO_PEAKLIST_GENERATED")))
            {
                itsErrorProfileOrPeakList.add(aErrorMsg);
                aSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
            else
                if(aSLProgressBarDlg.getIsCheckBoxSelected())
                {
                    aSLProgressBarDlg.dispose();
                    itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
                }
                else
                    aSLProgressBarDlg.enableStopOrCloseButton();
            aSLProgressBarDlg=null;
            System.gc();
        }
        
        public String getErrorString()
        {
        	return aErrorMsg;
        }
    }
    
    /**
     * Worker that reloads LCMS analysis nodes into the project tree after a stopped run.
     */
    private class SLLodingPeakListDataProcessingProgressBarClass implements Runnable
    {
        SLProgressBarDlg aSLProgressBarDlg;
        String aErrorMsg="";
        public SLLodingPeakListDataProcessingProgressBarClass(SLProgressBarDlg theSLProgressBarDlg)
        {
            aSLProgressBarDlg=theSLProgressBarDlg;
        }

        public void run()
        {
            execute();
        }

        private void execute()
        {
            // The button stays disabled during loading, so the user cannot stop the tree update
            // partway.
            aSLProgressBarDlg.disableStopOrCloseButton();
            aSLProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));

            List aLCMSDataAnalysisTreeNodeList=((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();

            // With no node list, no tree loading happens, but the dialog still moves to its
            // completed state.
            if(aLCMSDataAnalysisTreeNodeList!=null)
            {
                boolean isLCMSNodeToSelect=true;
                boolean isToloadSelectedParent =false;
                itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList,isLCMSNodeToSelect,isToloadSelectedParent,null,null,-1);
            }
            
            if(aSLProgressBarDlg.getOption()==JOptionPane.CANCEL_OPTION)
            {
                return;
            }
            
            aSLProgressBarDlg.setProgressBarFinite();
            aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            
            if(aSLProgressBarDlg.getIsCheckBoxSelected())
            {
                aSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }
    }
}
