package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.HelpFileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.FillGapInfo;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.LCMSDataAnalysisPeakAlignmentDlg;
import com.braderen.simlipid.gui.LCMSPeakDetectionAndPickingDialog;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class LCMSDataAnalysisManager {

  protected TopFrame itsTopFrame;

  private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

  private SLProgressBarDlg itsSLProgressBarDlg;

  private final String FILE_SEPARATOR = System.getProperty("file.separator");

  private final String USER_DIR = System.getProperty("user.dir");

  private LCMSModule itsLCMSModule;

  private int itsPeakListMZIndex = 0; // index of mz value column in peak list
                                      // file

  private int itsLCMSDataAnalysisType;

  private boolean isShowViewChromatogram;

  private boolean itsIsTreeLoadingRequiredAfterStop = false;

  private boolean itsAlignmentProcessStop = false;

  private boolean itsRansacAlignmentProcessSaving;

  private List itsErrorProfileOrPeakList = new ArrayList<>();

  private int itsResultLoadedProfileCount = 0;

  private Map<String, List<List<Integer>>> itsPeakListNameMSMSProfileNoListMap = null;

  private List<List<Integer>> itsMSMSProfileNoList = null;

  private int itsMaxNodeValue = -1;

  private long itsTotalScanCount = 0L;

  private long itsOffset = 0L;

  private Process itsProcess;

  private List<Integer> itsMSMSProfileNoListToBeDeleted = null;

  private FillGapInfo itsFillGapInfo;

  private Map itsMSMSProfileDetailMap = null;

  private int RAW_DATA_FILE_INDEX_FORPEAKLIST = 0;

  private boolean isSmoothingPerformedOnRow = false;

  private int peakDetectionType;

  public LCMSDataAnalysisManager() {

  }

  public LCMSDataAnalysisManager(final TopFrame theTopFrame) {
    itsTopFrame = theTopFrame;
    itsLCMSModule = new LCMSModule();

  }

  /**
   * this method calls lcms peak detection and picking or lcms peak
   * alignment dialog depending on the given analysis type.
   */
  public void showLcmsDataAnalysisDlg(int lcmsDataAnalysisType, int peakDetectionType) {
     // Assigned before the worker thread starts, because the worker's run reads these fields and
     // not its own constructor argument.
     itsLCMSDataAnalysisType = lcmsDataAnalysisType;
     this.peakDetectionType=peakDetectionType;
     SLProgressBarDlg slPrgBarDlgL = null;
    
    if (itsLCMSDataAnalysisType == 1) {
      slPrgBarDlgL = new SLProgressBarDlg(itsTopFrame, MenuBundle
          .getValue("LAUNCHING_TITLE"), MSGBundle
          .getValue("LAUNCHING_LCMS_PEAK_DETECTION_DLG_MSG"));
    } else {
      slPrgBarDlgL = new SLProgressBarDlg(itsTopFrame, MenuBundle
          .getValue("LAUNCHING_TITLE"), MSGBundle
          .getValue("LAUNCHING_LCMS_PEAK_ALIGNMENT_DLG_MSG"));
    }
    // The launch dialog cannot be stopped by the user; it closes only when the worker calls
    // setStopTimer(true) at the end of run.
    slPrgBarDlgL.disableStopOrCloseButton();

    final ShowLcmsDataAnalysisDlgPrgBarClass showLcmsDataAnalysisDlgPrgBarClassL = new ShowLcmsDataAnalysisDlgPrgBarClass(
        slPrgBarDlgL, peakDetectionType);
    final Thread threadL = new Thread(showLcmsDataAnalysisDlgPrgBarClassL);
    threadL.start();

    // The timer starts before the dialog is shown, because showing a modal dialog blocks this
    // thread until the worker finishes.
    slPrgBarDlgL.getTimer().start();

    // Blocks until the worker is done. After this call, the dialog references read below are
    // final.
    slPrgBarDlgL.showSLProgressBarDlg();

    LCMSPeakDetectionAndPickingDialog lcmsPeakDetectionDialogL = null;
    LCMSDataAnalysisPeakAlignmentDlg lcmsPeakAlignmentDialogL = null;

    // Type 1 is peak detection and picking; type 2 is peak alignment. Any other value shows
    // nothing and only resets the status bar.
    if (itsLCMSDataAnalysisType == 1) {

      lcmsPeakDetectionDialogL = showLcmsDataAnalysisDlgPrgBarClassL
          .getPeakDetectionDialog();

      // A null dialog means the worker found no LCMS profiles for this detection type. The message
      // names the missing raw data kind. For a detection type outside 1 to 4, no message is shown.
      // Either way the method returns without resetting the status bar.
      if (lcmsPeakDetectionDialogL == null) {      
    	  if(peakDetectionType==1){
    		  JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
    		           .getValue("NO_MZXML_MZDATA_THERMO_AVAILABLE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
    	  }
    	  else if(peakDetectionType==2){
    		  JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
    		           .getValue("NO_WATERS_SONAR_RAW_DATA_FILE_AVAILABLE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
  
    	  }
    	  else if(peakDetectionType==3){
    		  JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
    		           .getValue("NO_WATERS_HDMSE_RAW_DATA_FILE_AVAILABLE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
    	  }
    	  else if(peakDetectionType==4){
    		  JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
    		           .getValue("NO_WATERS_MSE_RAW_DATA_FILE_AVAILABLE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
    	  }
    	 return;
      }
      // A result of 0 means the user confirmed. Parameters are read before dispose so the peak
      // list view gets the confirmed settings.
      if (lcmsPeakDetectionDialogL.showDlg() == 0) {
    	{

            // show lcms data analysis peak list table if new
            // results
            // are
            // generated.
            itsLCMSDataAnalysisParameter = lcmsPeakDetectionDialogL
                .getLCMSDataAnalysisParameter();
            lcmsPeakDetectionDialogL.dispose();
            this.showLCMSDataAnalysisPeakList();
        }
      }

    } else if (itsLCMSDataAnalysisType == 2) {
     
        lcmsPeakAlignmentDialogL = showLcmsDataAnalysisDlgPrgBarClassL
          .getPeakAlignmentDlg();

      // A null dialog means no peak lists are stored, so alignment has no input.
      if (lcmsPeakAlignmentDialogL == null) {
        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
            .getValue("PEAK_LIST_NOT_AVAILABLE_MSG"),
            PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        return;
      }
      // Read once before showing so the field holds the dialog's initial parameters even if the
      // user cancels. After confirmation it is read again.
      itsLCMSDataAnalysisParameter = lcmsPeakAlignmentDialogL
          .getLCMSDataAnalysisParameter();

      if (lcmsPeakAlignmentDialogL.showDlg() == 0) {
    	{
	        itsLCMSDataAnalysisParameter = lcmsPeakAlignmentDialogL
	            .getLCMSDataAnalysisParameter();
	        lcmsPeakAlignmentDialogL.dispose();
	        // show lcms data analysis peak list table if new
	        // results
	        // are
	        // generated.
	        this.showLCMSDataAnalysisPeakList();
	      }
      }
    }    

    itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
  }

  /**
   * Builds the analysis dialog off the event thread while the modal progress dialog is shown. The
   * caller collects the result through the getters after the progress dialog closes.
   */
  private class ShowLcmsDataAnalysisDlgPrgBarClass implements Runnable {

    private SLProgressBarDlg slProgBarDlg;

    private LCMSPeakDetectionAndPickingDialog lcmsPeakDetectionAndPickingDialog;

    private LCMSDataAnalysisPeakAlignmentDlg lcmsPeakAlignmentDialog;

    private Map itsProfileNameNumberMap = null;

    private List itsPeakListDetailsList = null;

    public ShowLcmsDataAnalysisDlgPrgBarClass(
        final SLProgressBarDlg slPrgBarDlg ,int peakDetectionType ) {

      slProgBarDlg = slPrgBarDlg;

      // Must be modal so that showSLProgressBarDlg in the caller blocks until this worker stops
      // the timer.
      slProgBarDlg.setModal(true);
     
    }

    @Override
    public void run() {
      // When the input is invalid, no dialog is built and both getters return null. The caller
      // treats that null as "no input available".
      boolean isInputDataValidL = true;

      if (itsLCMSDataAnalysisType == 1) {
        itsProfileNameNumberMap = ((MSProfileModule) itsTopFrame
            .getProfileManager().getProfileModule())
            .getLCMSParentNameProfileNoMap(peakDetectionType);
        // A null or empty map both mean no profile of the requested detection type exists.
        if (itsProfileNameNumberMap == null
            || itsProfileNameNumberMap.size() == 0) {
          isInputDataValidL = false;
        }

      } else {
        itsPeakListDetailsList = itsTopFrame.getLCMSDataAnalysisManager()
            .getLCMSModule().getAllPeakListDetails();

        if (itsPeakListDetailsList.size() == 0) {
          isInputDataValidL = false;
        }
      }

      if (isInputDataValidL == false) {

      } else {
        String lcmsPeakFolderPathL = "";

        // Each detection type has its own template folder: 1 uses RT, 2 uses RT quad, 3 uses RT
        // and DT, and 4 uses DIA RT only. A detection type outside these leaves the path empty.
        if (itsLCMSDataAnalysisType == 1) {
          if(peakDetectionType==1){
        	  lcmsPeakFolderPathL = USER_DIR
	            + FILE_SEPARATOR
	            + FileBundle.getValue("TEMPLATES_FOLDER")
	            + FILE_SEPARATOR
	            + FileBundle.getValue("LCMS_SEARCH_FOLDER")
	            + FILE_SEPARATOR
	            + FileBundle.getValue("PEAK_DETECTION_PICKING")
	            + FILE_SEPARATOR
	            + FileBundle.getValue("LCMS_RT_FOLDER_NAME");
          } else if(peakDetectionType==3){
        	  lcmsPeakFolderPathL = USER_DIR
		            + FILE_SEPARATOR
		            + FileBundle.getValue("TEMPLATES_FOLDER")
		            + FILE_SEPARATOR
		            + FileBundle.getValue("LCMS_SEARCH_FOLDER")
		            + FILE_SEPARATOR
		            + FileBundle.getValue("PEAK_DETECTION_PICKING")
		            + FILE_SEPARATOR
		            + FileBundle.getValue("LCMS_RT_AND_DT_FOLDER_NAME");
          } else if(peakDetectionType==2){
        	  lcmsPeakFolderPathL = USER_DIR
		            + FILE_SEPARATOR
		            + FileBundle.getValue("TEMPLATES_FOLDER")
		            + FILE_SEPARATOR
		            + FileBundle.getValue("LCMS_SEARCH_FOLDER")
		            + FILE_SEPARATOR
		            + FileBundle.getValue("PEAK_DETECTION_PICKING")
		            + FILE_SEPARATOR
		            + FileBundle.getValue("LCMS_RT_QUAD_FOLDER_NAME");
          }
          else if(peakDetectionType==4){
        	  lcmsPeakFolderPathL = USER_DIR
		            + FILE_SEPARATOR
		            + FileBundle.getValue("TEMPLATES_FOLDER")
		            + FILE_SEPARATOR
		            + FileBundle.getValue("LCMS_SEARCH_FOLDER")
		            + FILE_SEPARATOR
		            + FileBundle.getValue("PEAK_DETECTION_PICKING")
		            + FILE_SEPARATOR
		            + FileBundle.getValue("LCMS_DIA_RT_ONLY_FOLDER_NAME");
          }
        } else {
          lcmsPeakFolderPathL = USER_DIR
              + FILE_SEPARATOR
              + FileBundle.getValue("TEMPLATES_FOLDER")
              + FILE_SEPARATOR
              + FileBundle.getValue("LCMS_SEARCH_FOLDER")
              + FILE_SEPARATOR
              + FileBundle.getValue("PEAK_ALIGNMENT");
        }

        // 200 is the selection limit used whenever the server gives no usable answer.
        int maxProfilesOrPeaklistSelectionAllowedCountL = -1;
        try {

          URL maxProfilesOrPeaklistCountUrlL = null;
          if (itsLCMSDataAnalysisType == 1) {
      		  maxProfilesOrPeaklistSelectionAllowedCountL=200;
        	  maxProfilesOrPeaklistCountUrlL = new URL(parseServerConfigFile()
                + MSGBundle
                    .getValue("GET_MAX_PROFILES_LCMS_PEAK_DETECTION_COUNT_SERVLET_PATH"));
          } else {
      		maxProfilesOrPeaklistSelectionAllowedCountL=200;
            maxProfilesOrPeaklistCountUrlL = new URL(parseServerConfigFile()
                + MSGBundle
                    .getValue("GET_MAX_PEAKLISTS_PEAK_ALIGNMENT_COUNT_SERVLET_PATH"));
          }

          // the server answers with the allowed count; the last line read wins
          BufferedReader bufferedReaderL = new BufferedReader(
              new InputStreamReader(maxProfilesOrPeaklistCountUrlL
                  .openStream()));

          String anInputLine = null;
          // Each line is parsed as an integer, so the last line sets the limit. For example, a
          // reply of "150" then "300" gives 300. An empty reply keeps 200.
          while ((anInputLine = bufferedReaderL.readLine()) != null) {
            maxProfilesOrPeaklistSelectionAllowedCountL = Integer
                .parseInt(anInputLine);
          }
          bufferedReaderL.close();
          
        } catch (Exception exception) {        	
          if (itsLCMSDataAnalysisType == 1) {
            maxProfilesOrPeaklistSelectionAllowedCountL = 200;
          } else {
            maxProfilesOrPeaklistSelectionAllowedCountL = 200;
          }

          exception.printStackTrace();
        }

        // The template names offered in the dialog are the file names in the folder chosen above.
        List templateNamesListL = Utility.getFileNamesList(new File(
            lcmsPeakFolderPathL));
        if (itsLCMSDataAnalysisType == 1) {
        	// The SONAR help file is the default. It applies to detection type 2 and to any type
        	// not matched below.
        	String helpFileNameL=HelpFileBundle
	                .getValue("LCMS_DATA_SONAR_PEAK_DETECTION_HELP_FILE_NAME");
        		if(peakDetectionType==1) {
        			helpFileNameL=HelpFileBundle
        	                .getValue("LCMS_DATA_PEAK_DETECTION_HELP_FILE_NAME");
        		} else if(peakDetectionType==3){
        		helpFileNameL=HelpFileBundle
	                .getValue("LCMS_DATA_HDMSE_PEAK_DETECTION_HELP_FILE_NAME");
	    		} else if(peakDetectionType==4){
	    			helpFileNameL=HelpFileBundle
	    	                .getValue("LCMS_DATA_DIA_RT_ONLY_PEAK_DETECTION_HELP_FILE_NAME");
	    		} 
          lcmsPeakDetectionAndPickingDialog = new LCMSPeakDetectionAndPickingDialog(
              itsTopFrame, itsProfileNameNumberMap, itsPeakListDetailsList,
              templateNamesListL
              ,helpFileNameL
              ,maxProfilesOrPeaklistSelectionAllowedCountL,peakDetectionType);
        } else if (itsLCMSDataAnalysisType == 2) {
        	
          lcmsPeakAlignmentDialog = new LCMSDataAnalysisPeakAlignmentDlg(
              itsTopFrame, itsProfileNameNumberMap, itsLCMSDataAnalysisType,
              itsPeakListDetailsList, templateNamesListL, HelpFileBundle
                  .getValue("LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT_HELP_FILE"),
              maxProfilesOrPeaklistSelectionAllowedCountL);
        }
      }
      // Always reached, even for invalid input, so the modal progress dialog in the caller is
      // always released.
      slProgBarDlg.setStopTimer(true);
    }

    private LCMSPeakDetectionAndPickingDialog getPeakDetectionDialog() {
      return lcmsPeakDetectionAndPickingDialog;
    }

    private LCMSDataAnalysisPeakAlignmentDlg getPeakAlignmentDlg() {
      return lcmsPeakAlignmentDialog;
    }

     }

}
