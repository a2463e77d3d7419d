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
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.gui.LCMSTable;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.drawing.gui.ViewChromatogramDlg;
import java.awt.Dimension;
import java.util.Vector;
import javax.swing.table.TableRowSorter;
import com.braderen.product.gui.ViewLog;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingParameters;
import com.braderen.simlipid.gui.AddAdductInfoLCMSDataAnalysisDlg;
import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.peakpicking.control.ChromatogramBuilder;
import com.braderen.simlipid.utility.UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass;
import java.util.Iterator;
import java.util.LinkedHashMap;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.simlipid.data.ProfileParameters;
import java.awt.Cursor;
import java.util.HashMap;
import com.braderen.simlipid.data.ScanDetails;
import java.util.TreeMap;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.utility.LcmsSortingProperty;
import com.braderen.ms.lcms.utility.PeakListRowSorter;
import com.braderen.product.data.IAppParameters;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.utility.PeakListToProfileConverter;
import com.braderen.simlipid.utility.SortingDirection;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.peakpicking.data.LcmsChromatogram;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingSonarProductIonsParameters;
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.product.utility.DynamicOneDimDoubleArray;
import com.braderen.product.utility.DynamicOneDimLcmsDataPointArray;
import com.braderen.product.utility.DynamicTwoDimDoubleArray;
import java.util.HashSet;
import org.apache.commons.math.stat.correlation.PearsonsCorrelation;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleScan;
import com.braderen.ms.lcms.utility.ScanUtils;
import com.braderen.product.utility.AverageSonarScans;
import com.braderen.ms.lcms.peakalignment.control.RansacAlignment;
import com.braderen.ms.lcms.peakpicking.control.AdductSearch;
import com.braderen.ms.lcms.peakpicking.control.Deconvolution;
import com.braderen.ms.lcms.peakpicking.control.DtChromatogramBuilder;
import com.braderen.ms.lcms.peakpicking.control.IsotopeGrouper;
import com.braderen.ms.lcms.peakpicking.control.MinimumSearchPeakDetector;
import com.braderen.ms.lcms.peakpicking.control.PeakResolver;
import com.braderen.ms.lcms.peakpicking.control.SameRangeProcess;
import com.braderen.ms.lcms.peakpicking.control.SavitzkyGolayPeakDetector;
import com.braderen.ms.lcms.peakpicking.control.Smoothing;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.gui.AddTemplateLCMSDataPreprocessingPeakAlignmentDlg;
import com.braderen.simlipid.gui.GenerateReportPeakListDlg;
import com.braderen.simlipid.gui.RemoveAndEditTemplateDlg;
import com.braderen.toolkit300.SiteLauncher;
import com.braderen.simlipid.data.ExportHtpReportScanResultsInfo;
import com.braderen.simlipid.data.LipidAbbrClassInfo;
import java.sql.ResultSet;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.LipidInfo;
import java.io.StringReader;
import java.util.Collections;
import com.braderen.ms.lcms.utility.PeakSorter;
import com.braderen.simlipid.data.MTSData;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;
import com.braderen.simlipid.gui.GapFillingDialog;
import com.braderen.ms.lcms.data.LcmsPeakIdentity;
import com.braderen.simlipid.data.LcmsNormalizationAlgorithmParameters;
import com.braderen.simlipid.gui.EditSampleNameAndDescPCADlg;
import com.braderen.simlipid.gui.NormalizationAlgorithmDlg;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.PJTextField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.Component;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import com.braderen.ms.lcms.data.LcmsSimpleChromatographicPeak;
import com.braderen.simlipid.analysis.PValueDataAnalysis;
import com.braderen.simlipid.data.LcmsDifferentialAnalysisPcaParameters;
import com.braderen.ms.lcms.utility.DataPointSorter;
import com.braderen.simlipid.data.MSMSDataSearchResults;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.GenerateHtpReportFilterParameters;
import com.braderen.simlipid.data.GenerateReportLcmsResultsInfo;
import com.braderen.simlipid.utility.ExportResultSorter;
import com.braderen.simlipid.utility.SortingProperty;

public class LCMSDataAnalysisManager {		
    protected TopFrame itsTopFrame = null;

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
    }}
	/**
	 * Creates the ViewChromatogramDlg dialog
	 */
	public ViewChromatogramDlg showLcmsViewChromatogramDialog(int theParentProfileNumber, int theProfileNumber, boolean isDriftTimeAvailable, LcmsViewXicAndOverlayDialogThread viewOverlayProgressBar) {
		// This flag is cleared at the start of each dialog launch. showLCMSViewChromatogramDlg
		// reads it after the dialog closes to decide whether the tables need refreshing.
		isSmoothingPerformedOnRow = false;
		PeakListDetails aPeakList = null;
		int aNewRow = 0;
		PeakListRowDetails aPeakListRow = null;
		int aDataPointPeakListID = -1;
		int aPeaklistID = -1;
		int profileNoL=0;
		// A parent profile number of 0 means the dialog was opened from the peak list table; any
		// other value means it was opened from the profile table, and the peak list is then
		// resolved through the parent profile.
		if (theParentProfileNumber == 0) {
			profileNoL=theProfileNumber;
			LCMSTable aPeakListTable = (LCMSTable) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable();
			LCMSTableModel itsPeakListTableModel = (LCMSTableModel) aPeakListTable.getModel();
			// The selected view row is converted to a model row because the peak list table can be
			// sorted through its TableRowSorter. With no selection the index is -1, which this
			// conversion does not accept.
			aNewRow = aPeakListTable.convertRowIndexToModel(TopFrame.ACTIVE_FRAME
					.getLCMSDataAnalysisPeakListPanel().getTable()
					.getSelectedRow());
			aPeakListRow = itsPeakListTableModel.getPeakList().getRow(
					aNewRow);
			aDataPointPeakListID = itsTopFrame.getLCMSDataAnalysisManager()
				.getLCMSModule().getDataPointPeakListForProfileID(theProfileNumber);
			aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(itsPeakListTableModel.getPeakList().getName());

			aPeakList = itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule().getLCMSPeakListObjectForSearchNode(aPeaklistID);
		}
		else {
			profileNoL=theParentProfileNumber;
			int aSelRowIndex = TopFrame.ACTIVE_FRAME
					.getLCMSDataAnalysisProfilePanel().getTable()
					.getSelectedRow();

			// The selected view index is used directly on the model's row vector with no
			// convertRowIndexToModel, so it matches the model row only while the profile table is
			// unsorted and unfiltered.
			Vector aRowVector = (Vector) (TopFrame.ACTIVE_FRAME
					.getLCMSDataAnalysisProfileModel().getRowDataVector()
					.get(aSelRowIndex));
			int rowIndexHiddenColumn = 0;
			if (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel()
					.getPeakListParentType().equals("ProfileType"))
				rowIndexHiddenColumn = 11;
			else
				rowIndexHiddenColumn = 10;
			// The hidden column holds the row's index in the parent peak list: column 11 when the
			// parent type is "ProfileType", column 10 otherwise. The later getRow call relies on
			// that index.
			aNewRow = (Integer) aRowVector.get(rowIndexHiddenColumn);

			int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule().getPeakListForProfileID(
							theParentProfileNumber);
			aPeakList = itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);

			aPeakListRow = aPeakList.getRow(aNewRow);
			aDataPointPeakListID = itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule().getDataPointPeakListForProfileID(theParentProfileNumber);
			aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(aPeakList.getName());
		}

		String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager()
				.getLCMSModule().getPeakListType(aPeaklistID);

		// Overlay mode is always false here, so whenever drift time is unavailable the generic
		// chromatogram title is used.
		boolean isProductIonOverlayL = false;

		
		// The detection type chooses the title only when drift time is available: 2 gives the
		// quadrupole-position title and 3 gives the drift-time title. Any other value leaves the
		// title empty.
		int peakDetectionTypeL = getPeakDetectionType(profileNoL);
		String dialogTitleL = "";
		
		if(isDriftTimeAvailable && !isProductIonOverlayL){
			if(peakDetectionTypeL == 2) dialogTitleL = MenuBundle.getValue("QUADRUPOLE_POSITION_CHROMATOGRAM_VIEW");
			else if(peakDetectionTypeL == 3) dialogTitleL = MenuBundle.getValue("DRIFT_TIME_CHROMATOGRAM_VIEW");
		}else dialogTitleL = MenuBundle.getValue("LCMS_CHROMATOGRAM_VIEW_DLG_TITLE");



		// Create ViewChromatogramDlg instance
		ViewChromatogramDlg aLCMSViewChromatogramDlg = new ViewChromatogramDlg(dialogTitleL, itsTopFrame,
				aPeakListRow, aPeakListParentType,
				peakDetectionTypeL,
				true, null, false, aNewRow, aPeakList, isDriftTimeAvailable, isProductIonOverlayL);

		int aTopFrameWidth = itsTopFrame.getSize().width;
		int aTopFrameHeight = itsTopFrame.getSize().height;
		// For example, a 1600x1000 frame gives a 1200x875 dialog. Frames smaller than 400 wide or
		// 125 high give a non-positive size.
		aLCMSViewChromatogramDlg.setSize(new Dimension(aTopFrameWidth - 400,
				aTopFrameHeight - 125));

		// These values are stored on the launching thread so the caller can pass them to the
		// refresh worker after the dialog closes.
		viewOverlayProgressBar.setPeaklistId(aPeaklistID);
		viewOverlayProgressBar.setNewRow(aNewRow);
		return aLCMSViewChromatogramDlg;

	}

	/**
	 * Builds the dialog on a worker thread while a progress dialog without a stop button is shown.
	 * The caller reads the dialog, peak list id and row from the thread afterwards, so this relies
	 * on showSLProgressBarDlg returning only once the worker has finished.
	 */
	public void showLCMSViewChromatogramDlg(int parentProfileNumber,int profileNumber, boolean isDriftTimeAvailable) {
		SLProgressBarDlg slProgressBarDialogL = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_VIEW_CHROMATOGRAM_DIALOG_MESSAGE"));
		LcmsViewXicAndOverlayDialogThread lcmsViewXicAndOverlayDialogThreadL = new LcmsViewXicAndOverlayDialogThread(slProgressBarDialogL, parentProfileNumber, profileNumber, isDriftTimeAvailable);
		Thread threadObjectL = new Thread(lcmsViewXicAndOverlayDialogThreadL);
		threadObjectL.start();
		slProgressBarDialogL.disableStopOrCloseButton();
		slProgressBarDialogL.showSLProgressBarDlg();
		// This is null when the worker produced no dialog, and nothing further happens in that
		// case.
		ViewChromatogramDlg viewChromatogramDialogL = lcmsViewXicAndOverlayDialogThreadL.getViewChromatogramDialog();
		int peakListIdL = lcmsViewXicAndOverlayDialogThreadL.getPeaklistId();
		int newRowL = lcmsViewXicAndOverlayDialogThreadL.getNewRow();

		if(viewChromatogramDialogL != null) {
			if (viewChromatogramDialogL.showDlg() == 1) {
				// The worker thread is stopped only after the dialog returns 1 from showDlg; any
				// other result leaves it running and the progress dialog undisposed.
				threadObjectL.stop();
				slProgressBarDialogL.dispose();

				// Refresh the tables only when smoothing was performed on the row
				if(isSmoothingPerformedOnRow) {
					// The refresh path matches the launch path: peak-list launches rebuild the
					// peak list table model, and profile launches rewrite the profile intensities.
					if (parentProfileNumber == 0) {
						SLProgressBarDlg aSMPrgBarDlg = new SLProgressBarDlg(itsTopFrame,
								MenuBundle.getValue("UPDATE_BTN"), MenuBundle.getValue("UPDATE_BTN"));
						UpdatePeakListTableModelThread aUpdatePeakListTableModelThread = new UpdatePeakListTableModelThread(aSMPrgBarDlg,peakListIdL, newRowL);
						Thread aProcessThread = new Thread(aUpdatePeakListTableModelThread);
						aProcessThread.start();
						aSMPrgBarDlg.disableStopOrCloseButton();
						aSMPrgBarDlg.showSLProgressBarDlg();
					} else {
						SLProgressBarDlg aSMPrgBarDlg = new SLProgressBarDlg(itsTopFrame,
								MenuBundle.getValue("UPDATE_BTN"), MenuBundle.getValue("UPDATE_BTN"));
						UpdateLCMSDataAnalysisProfileModelThread aUpdateLCMSDataAnalysisProfileModelThread =
								new UpdateLCMSDataAnalysisProfileModelThread(aSMPrgBarDlg, peakListIdL, newRowL, profileNumber);
						Thread aProcessThread = new Thread(aUpdateLCMSDataAnalysisProfileModelThread);
						aProcessThread.start();
						aSMPrgBarDlg.disableStopOrCloseButton();
						aSMPrgBarDlg.showSLProgressBarDlg();
					}
				}
			}
		}
	}

	/**
	 * Class for updating the peak list table when changes are performed on the
	 * view chromatogram dialog
	 */
	private class UpdatePeakListTableModelThread implements Runnable {
		/**
		 * Progress Indicator Dialog object
		 */
		private SLProgressBarDlg itsSLProgBarDlg;

		/**
		 * Id of the peak list
		 */
		private int itsPeakListID;

		/**
		 * Index of the selected row in the peak list
		 */
		private int itsSelectedRowIndex;

		/**
		 * Parameterized constructor
		 * 
		 * @param theSLProgressBarDlg
		 *            Instance of progress indicator dialog
		 * @param thePeakListID
		 *            Id of the peak list
		 * @param theSelectedRowIndex
		 *            Index of the selected row in the peak list
		 */
		public UpdatePeakListTableModelThread(
				SLProgressBarDlg theSLProgressBarDlg, int thePeakListID,
				int theSelectedRowIndex) {
			itsSLProgBarDlg = theSLProgressBarDlg;
			itsPeakListID = thePeakListID;
			itsSelectedRowIndex = theSelectedRowIndex;
		}

		/**
		 * To implement Runnable interface
		 */
		@Override
		public void run() {
			execute();
		}

		/**
		 * To execute the run() method
		 */
		private void execute() {

			PeakListDetails aUpdatedPeakListObject =itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule().getLCMSPeakListObjectForSearchNode(itsPeakListID);
			// A new model replaces the old one, so the sorter has to be replaced as well. A sorter
			// left bound to the old model would map rows against stale data.
			LCMSTableModel aPeaklistTableModel = new LCMSTableModel(aUpdatedPeakListObject,
					0);
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setModel(aPeaklistTableModel);
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setRowSorter(new TableRowSorter<>(aPeaklistTableModel));

			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable().setModel(aPeaklistTableModel);
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable().setUpdatedPeakList(aUpdatedPeakListObject);
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().setPeakListTable(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable());
			aPeaklistTableModel.fireTableDataChanged();
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable().repaint();
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable().revalidate();
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().repaint();
			
			// The stored index is a model row, but setRowSelectionInterval takes view rows. These
			// match only while the new sorter has no sort applied, which is the case for a freshly
			// created sorter.
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setRowSelectionInterval(
							itsSelectedRowIndex, itsSelectedRowIndex);
			itsSLProgBarDlg.setProgressBarFinite();
			itsSLProgBarDlg.setMessage("Completed");
			itsSLProgBarDlg.setButtonTitle("Close");
			// The progress dialog closes itself only when its checkbox is selected; otherwise the
			// user closes it with the "Close" button.
			if (itsSLProgBarDlg.getIsCheckBoxSelected()) {
				itsSLProgBarDlg.dispose();
			}
		}}
	

	/**
	 * Class for updating the lcms dataanalysis profile table model when changes
	 * are made in the view chromatogram dialog
	 */
	private class UpdateLCMSDataAnalysisProfileModelThread implements Runnable {

		/**
		 * Progress indicator dialog
		 */
		private SLProgressBarDlg itsSLPrgBarDlg;

		/**
		 * Id of the peaklist
		 */
		private int itsPeakListID;

		/**
		 * Row index of the updated entry
		 */
		private int itsSelectedRowIndex;

		/**
		 * Profile number of the updated entry
		 */
		private int itsProfileNumber;

		/**
		 * Parameterized Constructor
		 * 
		 * @param theSMProgressBarDlg
		 *            Instance of ProgressBarDialog
		 * @param thePeakListID
		 *            Id of the Peaklist
		 * @param theSelectedRowIndex
		 *            Row index of the updated profile
		 * @param theProfileNumber
		 *            Profile Number of the updated profile
		 */
		public UpdateLCMSDataAnalysisProfileModelThread(SLProgressBarDlg theSMProgressBarDlg,
				int thePeakListID, int theSelectedRowIndex, int theProfileNumber) {
			itsSLPrgBarDlg = theSMProgressBarDlg;
			itsPeakListID = thePeakListID;
			itsSelectedRowIndex = theSelectedRowIndex;
			itsProfileNumber = theProfileNumber;
		}

		/**
		 * To implement run() method of Runnable interface
		 */
		public void run() {
			execute();
		}

		/**
		 * To execute the run() method
		 */
		private void execute() {

			List aUpdatedIntensityList = new ArrayList();
			PeakListDetails aUpdatedPeakListObject = itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule().getLCMSPeakListObjectForSearchNode(itsPeakListID);

			PeakListRowDetails aPeakListRow = aUpdatedPeakListObject
					.getRow(itsSelectedRowIndex);
			// Null peaks are skipped, so list position i can fall behind the original peak
			// position when gaps exist. Position i is then written to profile table row i.
			for (LcmsChromatographicPeak aPeaks : aPeakListRow.getPeaks()) {
				if (aPeaks != null)
					aUpdatedIntensityList.add(aPeaks.getHeight());
			}
			ProfileDetailsData aProfileDetails = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule())
					.getProfileDetailsObject(itsProfileNumber);
			aProfileDetails.setIntensityList(aUpdatedIntensityList);
			((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
					.updateProfileDetailsObject(itsProfileNumber,aProfileDetails);
			
			
			
			int intensityColumnNumberL = 0;
			String parentNameL = "";
			String parentTypeL = "";
			if(itsProfileNumber > 0)
				parentNameL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentName(itsProfileNumber);
		
			// Without a parent name the column index stays 0, and the intensities are written into
			// column 0. The intensity column is 6 for a "ProfileType" parent and 5 otherwise.
			if(parentNameL.length() > 0) {
				parentTypeL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(parentNameL);
			
				if (parentTypeL.equals("ProfileType"))
					intensityColumnNumberL = 6;
				else 
					intensityColumnNumberL = 5;
			}
			for (int i = 0; i < aUpdatedIntensityList.size(); i++) {
				// Each height is converted through its string form into a Double, so the intensity
				// column always receives Double values.
				TopFrame.ACTIVE_FRAME
						.getLCMSDataAnalysisProfilePanel().getTable()
						.getModel().setValueAt(new Double(
								aUpdatedIntensityList.get(i).toString()), i,
								intensityColumnNumberL);
			}
			itsSLPrgBarDlg.setProgressBarFinite();
			itsSLPrgBarDlg.setMessage("Completed");
			itsSLPrgBarDlg.setButtonTitle("Close");
			if (itsSLPrgBarDlg.getIsCheckBoxSelected()) {
				itsSLPrgBarDlg.dispose();
			}
		}}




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
        }}

	private class SLLodingPeakListDataProcessingProgressBarClass implements Runnable {

		SLProgressBarDlg aSLProgressBarDlg;
		String aErrorMsg = "";

		public SLLodingPeakListDataProcessingProgressBarClass(SLProgressBarDlg theSLProgressBarDlg) {
			aSLProgressBarDlg = theSLProgressBarDlg;
		}

		@Override
		public void run() {
			execute();
		}

		private void execute() {
			aSLProgressBarDlg.disableStopOrCloseButton();
			aSLProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));

			List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();
			if (aLCMSDataAnalysisTreeNodeList != null) {
				boolean isLCMSNodeToSelect = true;
				boolean isToloadSelectedParent = false;
				itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(
						aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadSelectedParent, null, null, -1);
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
		}}

	private String peakListDetectionDataProcessing(SLProgressBarDlg theSMProgressBarDlg) {
		boolean aIsProcessSuccessful = false;
		itsIsTreeLoadingRequiredAfterStop = false;
		itsAlignmentProcessStop = false;
		itsRansacAlignmentProcessSaving = false;
		itsResultLoadedProfileCount = 0;
		itsErrorProfileOrPeakList = new ArrayList();
		boolean isSonarDataL = false;
		try {
			boolean isPeakListSelected = itsLCMSDataAnalysisParameter.getIsPeakListSelected();
			MZTolerance aMzTolerance=  null;

			if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				aMzTolerance = new MZTolerance(itsLCMSDataAnalysisParameter.getMzTolerance(),
						itsLCMSDataAnalysisParameter.getPpmTolerance());
			} else {

				aMzTolerance = new MZTolerance(itsLCMSDataAnalysisParameter
						.getLcmsPeakDetectionAndPickingParameters().getMzTolerance(), itsLCMSDataAnalysisParameter.getPpmTolerance());
			}

			PeakListDetails aProcessedPeakList = null;
			if (!isPeakListSelected) {
				boolean isAutoMassRangeL = false;
				double massRangeMinimumL = 0.0d;
				double massRangeMaximumL = 0.0d;

				if (itsLCMSDataAnalysisParameter
						.getLcmsPeakDetectionAndPickingParameters().getMassRangeOption() == 1) {
					isAutoMassRangeL = true;
				} else {
					isAutoMassRangeL = false;
					massRangeMinimumL = itsLCMSDataAnalysisParameter
							.getLcmsPeakDetectionAndPickingParameters().getMassRangeFromValue();
					massRangeMaximumL = itsLCMSDataAnalysisParameter
							.getLcmsPeakDetectionAndPickingParameters().getMassRangeToValue();
				}

				Map aProfileNoSampleNameProfileNameMap = itsLCMSDataAnalysisParameter
						.getLcmsPeakDetectionAndPickingParameters().getProfileNoSampleNameMap();
				List aSelectedProfileNoList = new ArrayList(aProfileNoSampleNameProfileNameMap.keySet());

				for (int k = 0; k < aSelectedProfileNoList.size(); k++) {
					theSMProgressBarDlg.setMessage("Processing " + (k + 1) + " out of " + aSelectedProfileNoList.size()
							+ " profiles...");
					List aSampleNameProfileNameList = (List) aProfileNoSampleNameProfileNameMap
							.get(aSelectedProfileNoList.get(k));
					String aSelectedProfileName = aSampleNameProfileNameList.get(1).toString();
					String aSampleName = aSampleNameProfileNameList.get(0).toString();
					String fileTypeL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getFileType(
							(Integer)aSelectedProfileNoList.get(k));

					if (MenuBundle.getValue("WATERS_SONAR_FILES").equals(fileTypeL) 
							|| MenuBundle.getValue("WATERS_HDMSE_FILES").equals(fileTypeL)) {
						isSonarDataL = true;
					} else {
						isSonarDataL = false;
					}

					LcmsRawData aFinalRawDataFile = createRawDataFile((Integer) aSelectedProfileNoList.get(k),
							isAutoMassRangeL, massRangeMinimumL, massRangeMaximumL);
					ChromatogramBuilder aTask = new ChromatogramBuilder(aFinalRawDataFile, itsLCMSDataAnalysisParameter,
							aMzTolerance, isSonarDataL, peakDetectionType);

					aTask.performChromatogramBuilding();
					aProcessedPeakList = aTask.getFinalPeakList();
					aProcessedPeakList.setDriftTimeList(aTask.getDriftTimeList());
					// Row count is checked on the builder's own list before post-processing; an
					// empty list skips getProcessedPeakList and, without peak alignment, is
					// recorded as an error profile.
					if (aProcessedPeakList.getNumberOfRows() > 0) {
						aProcessedPeakList = (PeakListDetails) getProcessedPeakList(aTask.getFinalPeakList(), isSonarDataL);
					}

					if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
						if (aProcessedPeakList != null) {
							if (aProcessedPeakList.getNumberOfRows() > 0) {
								try {
									// Raw data points are dropped from every raw data file of the
									// peak list before saving, so only the chromatogram peaks are
									// written out.
									for (int i = 0; i < aProcessedPeakList.getRawDataFiles().length; i++) {
										aProcessedPeakList.getRawDataFiles()[i].removeDataPoints();
									}

									itsResultLoadedProfileCount++;
									// The stop/close button stays disabled while a profile is
									// being saved, and is re-enabled afterwards only when more
									// profiles remain (k is not the last index).
									theSMProgressBarDlg.disableStopOrCloseButton();
									theSMProgressBarDlg.setMessage("Saving " + (k + 1) + " out of "
											+ aSelectedProfileNoList.size() + " profiles...");

									int aMaxDataPointFileNo = getMaxDataPointFileNo();

									int aPeakListNode = saveLCMSProcessedData(aProcessedPeakList,
											aSelectedProfileNoList.get(k).toString(), aSampleName,
											aSelectedProfileNoList.get(k).toString(), aMaxDataPointFileNo, false, isSonarDataL);

									itsLCMSModule.getDataPointIDForPeakListID(aPeakListNode);

									Utility.createDataPointFile(aPeakListNode, aProcessedPeakList);

									createProfileWithPeakList(theSMProgressBarDlg, aProcessedPeakList,
											aSelectedProfileNoList.get(k).toString(), aPeakListNode, false, -1, -1, null, false,
											-1, isSonarDataL);

									// Set after at least one profile is saved; with
									// itsIsTreeLoadingRequiredAfterStop true, a stop after this
									// point still has saved profiles to show in the tree.
									aIsProcessSuccessful = true;
									itsIsTreeLoadingRequiredAfterStop = true;

									if (k != (aSelectedProfileNoList.size() - 1)) {
										theSMProgressBarDlg.enableStopOrCloseButton();
										theSMProgressBarDlg.enableCloseOnEndCheckBox(true);
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								itsErrorProfileOrPeakList.add(aSelectedProfileName);
							}
						} else {
							itsErrorProfileOrPeakList.add(aSelectedProfileName);
						}
					} else {
						itsErrorProfileOrPeakList.add(aSelectedProfileName);
					}

					// The raw data file is closed and temporary files are cleared on every pass,
					// whether or not the profile was saved.
					aSampleNameProfileNameList = null;
					aFinalRawDataFile.close();
					Utility.removeOldTemporaryFiles();
				}

				// The tree is reloaded only when at least one profile did not end in the error
				// list; for example, 3 selected and 3 errors means no reload.
				if (itsErrorProfileOrPeakList.size() != aSelectedProfileNoList.size()) {
					theSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
					List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule) itsTopFrame.getProfileManager()
							.getProfileModule()).getLCMSDataAnalysisTreeNodeList();

					if (aLCMSDataAnalysisTreeNodeList != null) {
						boolean isLCMSNodeToSelect = true;
						boolean isToloadSelectedParent = false;
						itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(
								aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadSelectedParent, null,
								aProcessedPeakList, -1);
						// The tree is now loaded, so a later stop does not need to load it again.
						itsIsTreeLoadingRequiredAfterStop = false;
					}
				}

				aProcessedPeakList = null;
				aSelectedProfileNoList = null;
			} else {

				// Without RANSAC, the alignment output folder is cleared first so that files from
				// an earlier run are not read by parseAlignedPeaklistFile.
				if (!itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacAlgorithm()) {
					String aDirectoryPath = System.getProperty("user.dir") + System.getProperty("file.separator")
							+ MenuBundle.getValue("OUTPUT_FOLDER_NAME") + System.getProperty("file.separator")
							+ MenuBundle.getValue("PEAKLIST_ALIGNEMNT") + System.getProperty("file.separator");
					Utility.deleteProfileDetailsFolder(aDirectoryPath);
				}

				Map aPeakListNoSampleNamePeakListNameMap = itsLCMSDataAnalysisParameter
						.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters()
						.getPeakListNoSampleNameMap();
				List aSelectedPeakListNoList = new ArrayList(aPeakListNoSampleNamePeakListNameMap.keySet());
				List aSelectedPeakListNames = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
						.getSelectedPeakListNameList();

				// Sized by the number of selected peak list names but indexed by position in the
				// peak list number list; slots for peak lists that are missing or empty stay null.
				PeakListDetails aAllProcessedPeakListsForRansacAligner[] = new PeakListDetails[aSelectedPeakListNames
						.size()];
				LinkedHashMap aPeaklistMap = new LinkedHashMap();

				for (int k = 0; k < aSelectedPeakListNoList.size(); k++) {
					List aSampleNamePeakListNameList = (List) aPeakListNoSampleNamePeakListNameMap
							.get(aSelectedPeakListNoList.get(k));
					aSampleNamePeakListNameList.get(1).toString();
					aSampleNamePeakListNameList.get(0).toString();
					int aPeakListID = (Integer) aSelectedPeakListNoList.get(k);

					PeakListDetails aPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aPeakListID);
					aProcessedPeakList = aPeakList;

					if (aProcessedPeakList != null && aProcessedPeakList.getNumberOfRows() > 0) {

						Map aPeakListNameSampleTypeMap = itsLCMSDataAnalysisParameter
								.getLcmsPeakAlignmentParameters().getPeakListNameAndSampleTypeMap();
						// Peak lists whose name is not in the name-to-sample-type map keep sample
						// type 0, the same value that later marks a peak list as blank.
						byte aSampleType = 0;
						Iterator aSampleMapIterator = aPeakListNameSampleTypeMap.keySet().iterator();
						while (aSampleMapIterator.hasNext()) {
							String aPeakListName = (String) aSampleMapIterator.next();

							if (aPeakListName.equals(aPeakList.getName())) {
								aSampleType = (Byte) aPeakListNameSampleTypeMap.get(aPeakListName);
							}
						}

						// Any read stream left open is closed before the data point file of this
						// peak list is opened; only one data point stream is open at a time.
						Utility.closeDataPointStreamForReadOnly();
						itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);
						Utility.openDataPointStreamInReadMode(aPeakListID + FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);

						// Only the peaks of the first raw data file are given data points and a
						// sample type.
						LcmsChromatographicPeak aChromatographicPeaks[] = aProcessedPeakList
								.getPeaks(aProcessedPeakList.getRawDataFiles()[0]);

						for (int j = 0; j < aChromatographicPeaks.length; j++) {
							LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];
							// Each peak's scan data is read from the open file using its stored
							// scan count, offset and byte length.
							Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(), aPeak.getOffset(),
									aPeak.getByteToRead());
							aPeak.setDataPoint(aScanDataPointMap);
							aPeak.setSampleType(aSampleType);
						}

						if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacAlgorithm()) {
							aAllProcessedPeakListsForRansacAligner[k] = aProcessedPeakList;
						} else {
							PeakListDetails aSortedPeaklist = this.exportSimplePeaklistForAlignment(aProcessedPeakList);
							aPeaklistMap.put(aProcessedPeakList.getName(), aSortedPeaklist);
						}
						Utility.closeDataPointStreamForReadOnly();
					}

					aPeakList = null;
					aProcessedPeakList = null;
				}

				Map aPeakListNameSampleTypeMap = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
						.getPeakListNameAndSampleTypeMap();
				Iterator aMapIterator = aPeakListNameSampleTypeMap.keySet().iterator();
				List aBlankTypePeakListNameList = new ArrayList();
				while (aMapIterator.hasNext()) {
					String aPeaklistName = (String) aMapIterator.next(); 
					byte aSampleType = (Byte) aPeakListNameSampleTypeMap.get(aPeaklistName);
					// Sample type 0 marks a blank; these names are passed on to gap filling and to
					// RANSAC alignment.
					if (aSampleType == 0) {
						aBlankTypePeakListNameList.add(aPeaklistName);
					}
				}

				itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
				.setBlankTypePeakListNameList(aBlankTypePeakListNameList);

				LinkedHashMap aParsedAlignedMap = null;
				if (!itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacAlgorithm()) {

					// The simple aligner writes its result to a file, which is parsed and then
					// matched against the sorted peak lists by name.
					this.createAlignedPeakListFile(itsLCMSDataAnalysisParameter.getMzTolerance(),
							itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getRetentionTimeBeforeCorrection());

					aParsedAlignedMap = parseAlignedPeaklistFile();

					aProcessedPeakList = createAlignedPeakListObject(aParsedAlignedMap, aPeaklistMap);
					if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling()) {
						aProcessedPeakList = (PeakListDetails) getGapFillingPeakList(
								aProcessedPeakList, 
								aMzTolerance, -1, false,
								itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getBlankTypePeakListNameList());
					} else {
						this.getMaxDataPointFileNo();
						// Without gap filling, the data point file is written under the highest
						// peak list id.
						int aMaxPeakListID = this.getMaxPeaklistIDNo(false);
						Utility.createDataPointFile(aMaxPeakListID, aProcessedPeakList);
					}

				} else {

					// Adduct filtering is applied to the RANSAC input array only, before
					// alignment.
					if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
							.getIsAlignByAdductRetainingCompounds()) {
						aAllProcessedPeakListsForRansacAligner = getFilteredAdductRetainingCompoundsPeakList(
								aAllProcessedPeakListsForRansacAligner, itsLCMSDataAnalysisParameter);
					}

					aProcessedPeakList = getPeaklistAfterRANSACAlignment(aAllProcessedPeakListsForRansacAligner,
							aMzTolerance,
							itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getBlankTypePeakListNameList());

				}

				// Dereferenced without a null check; the aligners are expected to return a peak
				// list object even when it has no rows.
				if (aProcessedPeakList.getNumberOfRows() > 0) {
					aProcessedPeakList = getDeIsotopicPeaks(aProcessedPeakList, aMzTolerance, itsLCMSDataAnalysisParameter);
				}

				// Any one of these options turns on the post-alignment filter; the filtered result
				// may be null or empty, which is checked next.
				if (itsLCMSDataAnalysisParameter.getIsAllAdduct() || itsLCMSDataAnalysisParameter.getIsAllHigherIsotopes()
						|| itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsAllUnalignedPeak()
						|| itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsObservedReplicatesOfSamples()
						|| itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakObservedInBlank()
						|| itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakNotObservedInQcSample()
						|| itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRemoveRowsWithSameMByZAndRt()) {
					aProcessedPeakList = (PeakListDetails) getFilteredPeakListOjectForFreshAlignedPeaklist(
							aProcessedPeakList);
				}

				if (aProcessedPeakList != null && aProcessedPeakList.getNumberOfRows() > 0) {
					// The dialog title is switched for normalization and then set back to the
					// alignment title.
					theSMProgressBarDlg.setTitle(MenuBundle.getValue("NORMALIZATION_TITLE"));
					UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass = 
							new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(itsLCMSDataAnalysisParameter,
									itsTopFrame, aProcessedPeakList, true);
					aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass.performNormalization();
					theSMProgressBarDlg.setTitle(MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
				}

				// A missing aligned peak list is the only case that returns a message; an empty
				// list falls through and returns an empty string.
				if(aProcessedPeakList == null) {
					return MSGBundle.getValue("NO_PEAKLIST_GENERATED");
				} else if (aProcessedPeakList.getNumberOfRows() > 0) {
					try {
						theSMProgressBarDlg.disableStopOrCloseButton();
						theSMProgressBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));
						// Marks that saving of the aligned peak list has begun.
						itsRansacAlignmentProcessSaving = true;
						int aMaxDataPointFileNo = this.getMaxDataPointFileNo();
						// The string form of the whole selected id list is used as the profile
						// number and name of the aligned result.
						int aPeakListNode = saveLCMSProcessedData(aProcessedPeakList, aSelectedPeakListNoList.toString(),
								"", aSelectedPeakListNoList.toString(), aMaxDataPointFileNo, false, isSonarDataL);
						createProfileWithPeakList(theSMProgressBarDlg, aProcessedPeakList, aSelectedPeakListNoList.toString(),
								aPeakListNode, false, -1, -1, null, false, -1, isSonarDataL);

						theSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
						List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule) itsTopFrame.getProfileManager()
								.getProfileModule()).getLCMSDataAnalysisTreeNodeList();
						if (aLCMSDataAnalysisTreeNodeList != null) {
							boolean isLCMSNodeToSelect = true;
							boolean isToloadCompleteTree = false;
							itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(
									aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadCompleteTree, null,
									aProcessedPeakList, -1);
						}

						aIsProcessSuccessful = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			aProcessedPeakList = null;

			// A garbage collection is requested after large peak lists are released.
			System.gc();
			theSMProgressBarDlg = null;

		} catch (Exception e) {
			aIsProcessSuccessful = false;
			e.printStackTrace();
		}
		return "";
	}

    /**
     * Returns the first key of the adduct sub-map for this raw data file as the ion mode, or 255
     * when the file has no entry. Key order follows the sub-map's own iteration order, and an
     * empty sub-map throws.
     */
    public int getIonModeForPeaklist(String theRawDataFileName) {
        Map aAdductmap = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductListMap();
        int aionMode = 255;
        if (aAdductmap.containsKey(theRawDataFileName)) {
            Map aSubMap = (Map) aAdductmap.get(theRawDataFileName);
            aionMode = (Integer) aSubMap.keySet().toArray()[0];
        } else {
            aionMode = 255;
        }
        return aionMode;
    }

    /**
     * Creates (or, with gap filling, reuses) a profile node for the peak list and writes its
     * detail stream. Returns the profile node number, or -1 when an exception occurs before a node
     * is assigned. The detail stream and all other streams are closed on every path, including
     * after an exception.
     */
    public int createProfileWithPeakList(SLProgressBarDlg theSMProgressBarDlg, PeakListDetails thePeakList,
            String theParentPeakListOrProfileNumber, int thePeakListNodeNo, boolean isForFilterPeakList,
            int theParentProfileNumber, int theParentPeakListNodeNumber, Map theRelatedRowIndexMap,
            boolean isFillGapOptionSelected, int theSelectedProfileNo, boolean isSonarData) {
        String aPeakListName = itsLCMSModule.getPeakListName(thePeakListNodeNo);
        thePeakList.setName(aPeakListName);
        int aProfileNodeNo = -1;
        try {
            // Only the structure for the current mode is created; both are reset to null once the
            // child nodes are saved, so they live only for one call.
            if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
                itsPeakListNameMSMSProfileNoListMap = new LinkedHashMap<>();
            } else {
                itsMSMSProfileNoList = new ArrayList<>();
            }
            ProfileParameters aDefaultParam = new ProfileParameters();
            aDefaultParam.setMsLevel(1);
            // Alignment uses the single ion mode from the parameters; otherwise the mode comes
            // from the adduct map of the peak list's first raw data file.
            if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
                aDefaultParam.setIonMode(itsLCMSDataAnalysisParameter.getIonMode());
            } else {
                int aionMode = getIonModeForPeaklist(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST)
                        .getDataFileName());
                aDefaultParam.setIonMode(aionMode);
            }
            String fileTypeL = MenuBundle.getValue("LCMS_PEAK_LIST");
            if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
                fileTypeL = Utility.getFileTypeByPeakDetectionType(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters()
                        .getPeakDetectionType());
            }
            // Reset before each profile creation so the node search starts from the -1 sentinel
            // and not from a value left by an earlier call.
            itsMaxNodeValue = -1;
            // With gap filling the profile already exists, so no new node is made and the peak
            // table is not relinked; the selected profile number is used as it is.
            if (!isFillGapOptionSelected) {
                aProfileNodeNo = getNewProfileSearchNodeNo(aPeakListName, aDefaultParam, 0, true, aPeakListName,
                        itsMaxNodeValue, fileTypeL);
                itsLCMSModule.updateLCMSDataAnalysisPeakTableForProfileInformation(thePeakListNodeNo, aProfileNodeNo);
            } else {
                aProfileNodeNo = theSelectedProfileNo;
            }
            Map aFilterProfileDetailMap = null;
            int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
                    .getPeakListForProfileID(theParentPeakListNodeNumber);
            String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
                    .getPeakListType(aParentPeakListID);
            // The filter detail map is built before the details stream is opened, and only for
            // filter peak lists; otherwise it stays null and is not used.
            if (isForFilterPeakList) {
                aFilterProfileDetailMap = getFilterProfileDetailMap(thePeakList, theParentPeakListNodeNumber,
                        aProfileNodeNo, aPeakListParentType, theRelatedRowIndexMap, isForFilterPeakList);
            }
            if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
                itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters()
                        .setSelectedPeaklistId(thePeakListNodeNo);
            }
            // The search parameters are stored and the details stream opened before the child
            // nodes are saved, since saving writes through that stream.
            itsLCMSModule.addLCMSProfileSearchParam(aProfileNodeNo, itsLCMSDataAnalysisParameter);
            Utility.openLCMSProfileDetailsStream(new StringBuilder(String.valueOf(aProfileNodeNo)).toString(),
                    itsLCMSDataAnalysisParameter.getIsPeakAlignment());
            // Restores the default AWT cursor before the long save step.
            itsTopFrame.setCursor(new Cursor(0));
            if (!isForFilterPeakList) {
                saveChildRTNode_With_Iterative_RT(theSMProgressBarDlg, thePeakList, aProfileNodeNo, aPeakListName,
                        theParentPeakListOrProfileNumber, thePeakListNodeNo, isFillGapOptionSelected, isSonarData);
            } else {
                saveChildRTNodeForFilterPeakList(thePeakList, aFilterProfileDetailMap, aProfileNodeNo, aPeakListName,
                        theParentPeakListOrProfileNumber, thePeakListNodeNo, theParentProfileNumber,
                        theParentPeakListNodeNumber, isSonarData);
            }
            itsPeakListNameMSMSProfileNoListMap = null;
            itsMSMSProfileNoList = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utility.closeLCMSProfileDetailsStream(itsLCMSDataAnalysisParameter.getIsPeakAlignment());
        Utility.closeAllStreams();
        return aProfileNodeNo;
    }

    /**
     * Builds, per CID profile number, a list of the profile's detail data followed by a map of its
     * MS/MS child profiles to their own detail lists. Any exception is printed and the entries
     * built so far are returned, so callers may get a partial or empty map but never null.
     */
    private Map getFilterProfileDetailMap(PeakListDetails theFilterAlignedPeakList, int theParentPeakListNodeNumber,
            int thProfileNodeNo, String thePeakListParentType, Map theRelatedRowIndexMap, boolean isForFilterPeakList) {
        Map aFilterProfileDetailMap = new LinkedHashMap<>();
        int aParentProfile = 0;
        try {
            int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
                    .getPeakListForProfileID(theParentPeakListNodeNumber);
            String aParentPeakListName = itsLCMSModule.getPeakListName(aParentPeakListID);
            PeakListDetails aParentPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aParentPeakListID);
            String aPeakListFolderName = new StringBuilder(String.valueOf(((MSProfileModule) itsTopFrame.getProfileManager()
                    .getProfileModule()).getProfileNoByProfileName(aParentPeakListName.trim(), 17))).toString();
            List aProfileNoList = new ArrayList<>();
            HashMap<Integer, List> aCID_MSMS_Map = new HashMap<>();
            List<Integer> aCIDNOList = new ArrayList<>();
            // First pass: gathers every CID in the filtered list and, for peaks with matched MS/MS
            // files, their child profile numbers. The CID list may hold duplicates when one CID
            // appears in several files.
            for (int i = 0; i < theFilterAlignedPeakList.getNumberOfRows(); i++) {
                PeakListRowDetails peakListRow = theFilterAlignedPeakList.getRow(i);
                // A parent of type "PeakListType" is searched across all raw data files; any other
                // parent type is read only from the first raw data file.
                if (thePeakListParentType.equals("PeakListType")) {
                    for (int j = 0; j < theFilterAlignedPeakList.getRawDataFiles().length; j++) {
                        LcmsChromatographicPeak peak = peakListRow.getPeak(theFilterAlignedPeakList.getRawDataFiles()[j]);
                        if (peak != null) {
                            aCIDNOList.add(Integer.valueOf(peak.getCidValue()));
                            List<Integer> aChildProfileNoList = aCID_MSMS_Map.get(peak.getCidValue());
                            if (aChildProfileNoList == null) {
                                aChildProfileNoList = new ArrayList<>();
                            }
                            if (peak.getMatchedMsmsDataFileCount() > 0) {
                                aChildProfileNoList.addAll(peak.getChildProfileNoList());
                                aCID_MSMS_Map.put(peak.getCidValue(), aChildProfileNoList);
                            }
                        }
                    }
                } else {
                    LcmsChromatographicPeak peak = peakListRow.getPeak(theFilterAlignedPeakList.getRawDataFiles()[0]);
                    if (peak != null) {
                        aCIDNOList.add(Integer.valueOf(peak.getCidValue()));
                        List<Integer> aChildProfileNoList = aCID_MSMS_Map.get(peak.getCidValue());
                        if (aChildProfileNoList == null) {
                            aChildProfileNoList = new ArrayList<>();
                        }
                        if (peak.getMatchedMsmsDataFileCount() > 0) {
                            aChildProfileNoList.addAll(peak.getChildProfileNoList());
                            aCID_MSMS_Map.put(peak.getCidValue(), aChildProfileNoList);
                        }
                    }
                }
            }
            HashMap<Integer, Integer> aCID_ProfileNo_Map = ((MSProfileModule) itsTopFrame.getProfileManager()
                    .getProfileModule()).getProfileNoForCID(theParentPeakListNodeNumber, aCIDNOList);
            List<Integer> aTempProfileNoList = new ArrayList<>();
            Iterator<Integer> aItr = aCID_ProfileNo_Map.keySet().iterator();
            while (aItr.hasNext()) {
                aTempProfileNoList.add(aItr.next());
            }
            aTempProfileNoList.clear();
            aTempProfileNoList = null;
            // Maps each filtered CID to the parent row's base file names that the filtered row no
            // longer has; those files are left out of the copied profile details further on.
            Map<Integer, List> aCIDNoAndBaseFileNotToAddedNameListMap = new HashMap<>();
            for (int i = 0; i < aParentPeakList.getNumberOfRows(); i++) {
                PeakListRowDetails aParentPeakListRow = aParentPeakList.getRow(i);
                ((LcmsPeakListRowDetails) aParentPeakListRow).getParentRowIndex();
                if (thePeakListParentType.equals("PeakListType")) {
                    for (int aIndex = 0; aIndex < theFilterAlignedPeakList.getNumberOfRows(); aIndex++) {
                        PeakListRowDetails aFilteredPeakListRow = theFilterAlignedPeakList.getRow(aIndex);
                        ((LcmsPeakListRowDetails) aFilteredPeakListRow).getParentRowIndex();
                        // Rows are paired by CID value, not by position, because filtering can
                        // drop or reorder rows.
                        if (((LcmsPeakListRowDetails) aFilteredPeakListRow).getCidValue()
                                == ((LcmsPeakListRowDetails) aParentPeakListRow).getCidValue()) {
                            List aBaseFileNameList = new ArrayList<>();
                            List aBaseFileNotToBeAdded = new ArrayList<>();
                            LcmsRawData[] rawDataFiles;
                            int length = (rawDataFiles = aFilteredPeakListRow.getRawDataFiles()).length;
                            for (int fileIndex = 0; fileIndex < length; fileIndex++) {
                                LcmsRawData aBaseFile = rawDataFiles[fileIndex];
                                aBaseFileNameList.add(aBaseFile.getDataFileName());
                            }
                            for (int j = 0; j < aParentPeakListRow.getRawDataFiles().length; j++) {
                                if (!aBaseFileNameList.contains(aParentPeakListRow.getRawDataFiles()[j]
                                        .getDataFileName())) {
                                    aBaseFileNotToBeAdded.add(aParentPeakListRow.getRawDataFiles()[j].getDataFileName());
                                }
                            }
                            aCIDNoAndBaseFileNotToAddedNameListMap.put(((LcmsPeakListRowDetails) aFilteredPeakListRow)
                                    .getCidValue(), aBaseFileNotToBeAdded);
                        }
                    }
                }
            }
            for (int i = 0; i < theFilterAlignedPeakList.getNumberOfRows(); i++) {
                PeakListRowDetails peakListRow = theFilterAlignedPeakList.getRow(i);
                int aParentRowIndex = ((LcmsPeakListRowDetails) peakListRow).getParentRowIndex();
                if (thePeakListParentType.equals("PeakListType")) {
                    int j = 0;
                    while (j < theFilterAlignedPeakList.getRawDataFiles().length) {
                        LcmsChromatographicPeak peak = peakListRow.getPeak(theFilterAlignedPeakList.getRawDataFiles()[j]);
                        if (peak == null) {
                            j++;
                            continue;
                        }
                        // Every CID collected in the first pass was sent to getProfileNoForCID, so
                        // the lookup is expected to hold this key; a missing key makes the
                        // unboxing throw, which ends the whole map build in the outer catch.
                        int aCIDProfileNo = aCID_ProfileNo_Map.get(peak.getCidValue()).intValue();
                        List aProfileDetailSacnDetailList = new ArrayList<>();
                        List aBaseFileNotToAddNameList = aCIDNoAndBaseFileNotToAddedNameListMap.get(peak.getCidValue());
                        List aChildProfileDetailSacnDetailList1 = getProfileDetailSacnDetailList(aCIDProfileNo,
                                aPeakListFolderName, aParentRowIndex, false);
                        ProfileDetailsData aCIDProfileDetailts = (ProfileDetailsData) aChildProfileDetailSacnDetailList1.get(0);
                        List aFinalMzListToAdd = new ArrayList<>();
                        List aFinalAverageItensityListToAdd = new ArrayList<>();
                        List aFinalAverageChargeStateListToAdd = new ArrayList<>();
                        List FinalNoOfHitsListToAdd = new ArrayList<>();
                        List IonTypeListToAdd = new ArrayList<>();
                        List CEFAdductListToAdd = new ArrayList<>();
                        List RetentionTimeListToAdd = new ArrayList<>();
                        List MatchedMSMSDataFileCountListToAdd = new ArrayList<>();
                        List IsotopeLabelListToAdd = new ArrayList<>();
                        List BaseFileNameListToAdd = new ArrayList<>();
                        List RowIndexListToAdd = new ArrayList<>();
                        // Copies each detail entry at the same index across all parallel lists, so
                        // the lists stay aligned; entries whose base file name is in the exclusion
                        // list are dropped from every list together.
                        for (int aIndex = 0; aIndex < aCIDProfileDetailts.getMzList().size(); aIndex++) {
                            if (aBaseFileNotToAddNameList != null && aBaseFileNotToAddNameList.size() > 0) {
                                List aBaseFileNameList = aCIDProfileDetailts.getBaseFileNameList();
                                if (!aBaseFileNotToAddNameList.contains(aBaseFileNameList.get(aIndex))) {
                                    aFinalMzListToAdd.add(aCIDProfileDetailts.getMzList().get(aIndex));
                                    aFinalAverageItensityListToAdd.add(aCIDProfileDetailts.getIntensityList()
                                            .get(aIndex));
                                    aFinalAverageChargeStateListToAdd.add(aCIDProfileDetailts.getChargeList()
                                            .get(aIndex));
                                    FinalNoOfHitsListToAdd.add(aCIDProfileDetailts.getNumberOfHitsList().get(aIndex));
                                    IonTypeListToAdd.add(aCIDProfileDetailts.getIonTypeList().get(aIndex));
                                    CEFAdductListToAdd.add(aCIDProfileDetailts.getCefAdductList().get(aIndex));
                                    RetentionTimeListToAdd.add(aCIDProfileDetailts.getRetentionTimeList().get(aIndex));
                                    MatchedMSMSDataFileCountListToAdd.add(aCIDProfileDetailts.getMatchedMsmsDataFileCountList()
                                            .get(aIndex));
                                    IsotopeLabelListToAdd.add(aCIDProfileDetailts.getIsotopeLabelList().get(aIndex));
                                    BaseFileNameListToAdd.add(aCIDProfileDetailts.getBaseFileNameList().get(aIndex));
                                    RowIndexListToAdd.add(aCIDProfileDetailts.getRowIndexList().get(aIndex));
                                }
                            }
                        }
                        // With no files to exclude, the stored detail list is reused as it is
                        // rather than rebuilt, so the rebuilt and reused cases give the same
                        // layout: details at index 0, the second stored element at index 1, then
                        // the child map.
                        if (aBaseFileNotToAddNameList != null && aBaseFileNotToAddNameList.size() > 0) {
                            ProfileDetailsData aProfileDetails = new ProfileDetailsData();
                            aProfileDetails.setMzList(aFinalMzListToAdd);
                            aProfileDetails.setIntensityList(aFinalAverageItensityListToAdd);
                            aProfileDetails.setChargeList(aFinalAverageChargeStateListToAdd);
                            aProfileDetails.setNumberOfHitsList(FinalNoOfHitsListToAdd);
                            aProfileDetails.setIonTypeList(IonTypeListToAdd);
                            aProfileDetails.setCefAdductList(CEFAdductListToAdd);
                            aProfileDetails.setRetentionTimeList(RetentionTimeListToAdd);
                            aProfileDetails.setMatchedMsmsDataFileCountList(MatchedMSMSDataFileCountListToAdd);
                            aProfileDetails.setIsotopeLabelList(IsotopeLabelListToAdd);
                            aProfileDetails.setBaseFileNameList(BaseFileNameListToAdd);
                            aProfileDetails.setRowIndexList(RowIndexListToAdd);
                            aProfileDetailSacnDetailList.add(aProfileDetails);
                            aProfileDetailSacnDetailList.add(aChildProfileDetailSacnDetailList1.get(1));
                        } else {
                            aProfileDetailSacnDetailList = aChildProfileDetailSacnDetailList1;
                        }
                        if (aProfileDetailSacnDetailList != null) {
                            // The last child profile number in the list is used to find the MS/MS
                            // parent, whose children are then appended, so the list can hold the
                            // same numbers twice; the LinkedHashMap below keeps one entry per
                            // child number, in first-seen order.
                            List aChildList = aCID_MSMS_Map.get(peak.getCidValue());
                            if (aChildList != null && aChildList.size() > 0) {
                                int aMSMSParentProfileNo = ((MSProfileModule) itsTopFrame.getProfileManager()
                                        .getProfileModule())
                                        .getParentProfileNo(((Integer) aChildList.get(aChildList.size() - 1)).intValue());
                                List aMSMSChildProfileNoListToBeAdded = ((MSProfileModule) itsTopFrame.getProfileManager()
                                        .getProfileModule()).getChildProfileNoList(aMSMSParentProfileNo);
                                if (aMSMSChildProfileNoListToBeAdded != null
                                        && aMSMSChildProfileNoListToBeAdded.size() > 0) {
                                    aChildList.addAll(aMSMSChildProfileNoListToBeAdded);
                                }
                                Map aFilterChildProfileDetailMap = new LinkedHashMap<>();
                                for (int k = 0; k < aChildList.size(); k++) {
                                    int aChildProfileNo = (Integer) aChildList.get(k);
                                    List aChildProfileDetailSacnDetailList = getProfileDetailSacnDetailList(aChildProfileNo,
                                            aPeakListFolderName, aParentRowIndex, false);
                                    aFilterChildProfileDetailMap.put(aChildProfileNo, aChildProfileDetailSacnDetailList);
                                }
                                aProfileDetailSacnDetailList.add(aFilterChildProfileDetailMap);
                            } else {
                                // An empty map is still appended so the third element always
                                // exists for every CID profile, even one without MS/MS children.
                                aProfileDetailSacnDetailList.add(new HashMap());
                            }
                            aFilterProfileDetailMap.put(aCIDProfileNo, aProfileDetailSacnDetailList);
                        }
                        // Only the first raw data file that carries a peak in this row is used,
                        // because that peak's CID already selects the whole CID profile; later
                        // files in the same row would map to the same entry.
                        break;
                    }
                } else {
                    LcmsChromatographicPeak peak = peakListRow.getPeak(theFilterAlignedPeakList.getRawDataFiles()[0]);
                    if (peak != null) {
                        int aCIDProfileNo = aCID_ProfileNo_Map.get(peak.getCidValue()).intValue();
                        // aProfileNoList is shared by CID and child profile numbers, so a profile
                        // is read once per call even when several rows or peaks point at it.
                        if (!aProfileNoList.contains(aCIDProfileNo)) {
                            aProfileNoList.add(Integer.valueOf(aCIDProfileNo));
                            List aProfileDetailSacnDetailList = getFilteredCIDPeakListObject(aCIDProfileNo,
                                    theFilterAlignedPeakList, peak.getCidValue(), theRelatedRowIndexMap,
                                    thePeakListParentType);
                            boolean aIsBaseIndexExist = ((ProfileDetailsData) aProfileDetailSacnDetailList.get(0))
                                    .getIsotopeLabelList().contains("M+0");
                            if (aProfileDetailSacnDetailList != null) {
                                List aChildList = aCID_MSMS_Map.get(peak.getCidValue());
                                // Children are attached only when the filtered isotope labels
                                // still include "M+0"; otherwise an empty map holds the child
                                // slot.
                                if (aChildList != null && aChildList.size() > 0 && aIsBaseIndexExist) {
                                    Map aFilterChildProfileDetailMap = new LinkedHashMap<>();
                                    for (int k = 0; k < aChildList.size(); k++) {
                                        int aChildProfileNo = (Integer) aChildList.get(k);
                                        if (!aProfileNoList.contains(aChildProfileNo)) {
                                            aProfileNoList.add(Integer.valueOf(aChildProfileNo));
                                            List aChildProfileDetailSacnDetailList = getProfileDetailSacnDetailList(aChildProfileNo,
                                                    aPeakListFolderName, aParentRowIndex, false, isForFilterPeakList);
                                            aFilterChildProfileDetailMap.put(aChildProfileNo,
                                                    aChildProfileDetailSacnDetailList);
                                        }
                                    }
                                    aProfileDetailSacnDetailList.add(aFilterChildProfileDetailMap);
                                } else {
                                    aProfileDetailSacnDetailList.add(new HashMap());
                                }
                                aFilterProfileDetailMap.put(aCIDProfileNo, aProfileDetailSacnDetailList);
                            }
                        }
                    }
                }
            }
            return aFilterProfileDetailMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aFilterProfileDetailMap;
    }

    /**
     * Shorthand for the five-argument overload with the last flag false.
     */
    private List getProfileDetailSacnDetailList(int theProfileNo, String aPeakListFolderName, int theParentRowIndex,
            boolean isForGapFillingProcess) {
        return getProfileDetailSacnDetailList(theProfileNo, aPeakListFolderName, theParentRowIndex,
                isForGapFillingProcess, false);
    }
	
// This function is used to return the Profile detail and its scan details for a particular profile(profileNumber) this function is being called when
	// data analysis is performed and the peak list is produced as a result it as to call the function basing on the functionality of the data analysis
	// producing the peak list
	private List getProfileDetailSacnDetailList(int theProfileNo, String aPeakListFolderName, int theParentRowIndex, boolean isForGapFillingProcess, boolean isCompleteDataNeeded) 
	{

		ScanDetails scanDetailsL = null;
		ProfileParameters profileParametersL;
		ProfileDetailsData aProfileDetails = null;
		List aProfileDetailSacnDetailList = new ArrayList();

		String fileTypeL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(theProfileNo).get(1).toString();


		try
		{
			// Sets the shared alignment flag before the reads below.
			Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();

			// read the profile details of the current profile number

			
			if(isCompleteDataNeeded)
			{
				// Complete data also needs the product ion map from the profile's default
				// parameters.
				profileParametersL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(theProfileNo);
				aProfileDetails = Utility.readLCMSProfileDetails(theProfileNo ,aPeakListFolderName,Utility.getIsLcmsQuadDtProfiles(fileTypeL), isCompleteDataNeeded, profileParametersL.getProductIonMzIntensityDtMap());
			}
			else
			{
				aProfileDetails = Utility.readLCMSProfileDetails(theProfileNo ,aPeakListFolderName,Utility.getIsLcmsQuadDtProfiles(fileTypeL));
			}
			
			scanDetailsL = Utility.getProfileScanDetailsObj(theProfileNo , itsLCMSDataAnalysisParameter.getIsPeakAlignment(), true);


			if(aProfileDetails != null && scanDetailsL != null)
			{
				List aParentRowIndex = new ArrayList();

				// For gap filling, row indexes already on the details are kept; otherwise every
				// m/z entry is tagged with the one parent row index.
				if(!isForGapFillingProcess)
				{
					for(int i=0;i< aProfileDetails.getMzList().size();i++)
					{
						aParentRowIndex.add(theParentRowIndex);
					}

					aProfileDetails.setRowIndexList(aParentRowIndex);
				}


				aProfileDetailSacnDetailList.add(aProfileDetails);		// add profile details in list
				aProfileDetailSacnDetailList.add(scanDetailsL.getProfileDetailsBytesToRead());				// add number of profile detail bytes to read


			}

			scanDetailsL = null;
			aProfileDetails = null;
		}
		catch(Exception e)
		{  
			e.printStackTrace();
		}



		return aProfileDetailSacnDetailList;
	}
	
	private void saveChildRTNodeForFilterPeakList(PeakListDetails thePeakList, Map theFilterProfileDetailMap, int theParent_Profile_PeakNode, String thePeakListName, String theParentPeakListOrProfileNumber, int thePeakListNodeNo, int theParentProfileNumber, int theParentPeakListNodeNumber, boolean isSonarData)



	{
		ProfileDetailsData aProfileDetails = null;

		String aPeakListName ="";
		


		try
		{
			int peakDetectionTypeL = getPeakDetectionType(theParent_Profile_PeakNode);
			String fileTypeL = Utility.getFileTypeByPeakDetectionType(peakDetectionTypeL);
			
			aPeakListName = itsLCMSModule.getPeakListName(thePeakListNodeNo);


			// saves the data files in the folder correspodes to node in hirarchy
			Map aProfileNumberFromAndToMap = new HashMap();
			
			 Iterator aFilterProfileDetailMapIterator = theFilterProfileDetailMap.keySet().iterator();
			 
			 // get the last node
			 int aMaxNodeNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).lastProfileNo();

			 int aCIDProfileNo;
			 int aChildMSMProfileNo = -1, aParentCIDProfileNo = -1;
			 List aProfileDetailSacnDetailList;
			 List aChildProfileDetailSacnDetailList;
			 int aProfileDetailsBytesToRead;
			while(aFilterProfileDetailMapIterator.hasNext())
			{
				// New node numbers are assigned after the current last profile number, one per
				// filtered CID profile and one per child, so parents and children share one
				// increasing sequence.
				aMaxNodeNo = aMaxNodeNo + 1;
				
				aCIDProfileNo = (Integer)aFilterProfileDetailMapIterator.next();
				
				aProfileDetailSacnDetailList = (List)theFilterProfileDetailMap.get(aCIDProfileNo);
				
				// The parent's new node number is kept here because aMaxNodeNo keeps increasing
				// while its children are copied under it.
				aParentCIDProfileNo = aMaxNodeNo; 
				
				// Create parend and assigns peak number
				((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).copyCIDProfileForFilterPeaklistLCMSDataAnalysis(aCIDProfileNo,aMaxNodeNo,  theParent_Profile_PeakNode, aPeakListName, 17);
				
				  Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();
				  aProfileDetails = (ProfileDetailsData)aProfileDetailSacnDetailList.get(0);
				  aProfileDetailsBytesToRead = (Integer)aProfileDetailSacnDetailList.get(1);
				  // Parent profiles are written with level 1 and children with level 2.
				  Utility.writeLCMSProfileDetailsFile(aMaxNodeNo,aProfileDetails,1, aProfileDetailsBytesToRead, Utility.getIsLcmsQuadDtProfiles(fileTypeL));
				
				  // Each entry in the filter map must be a three-element list: profile details,
				  // bytes to read as an Integer, and a map of child MSMS profile number to its own
				  // two-element list. A shorter list throws here and stops the whole save.
				  Map aMSMSChildMap =(Map)aProfileDetailSacnDetailList.get(2);
					if (aMSMSChildMap != null && aMSMSChildMap.size() > 0) {
						  Iterator aFilterChildProfileDetailMapIterator = aMSMSChildMap.keySet().iterator();
						  
						  while(aFilterChildProfileDetailMapIterator.hasNext())
							{
								aChildMSMProfileNo = (Integer)aFilterChildProfileDetailMapIterator.next();
								aChildProfileDetailSacnDetailList = (List)aMSMSChildMap.get(aChildMSMProfileNo);
								
								aMaxNodeNo = aMaxNodeNo + 1;
								
								// Records old child number to new node number so peak child lists
								// can be remapped after copying.
								aProfileNumberFromAndToMap.put(aChildMSMProfileNo, aMaxNodeNo);
								
								// Create child and save the details
								((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).copyCIDProfileForFilterPeaklistLCMSDataAnalysis(aChildMSMProfileNo,aMaxNodeNo,  aParentCIDProfileNo, aPeakListName, 17);
								
								  Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();
								  aProfileDetails = (ProfileDetailsData)aChildProfileDetailSacnDetailList.get(0);
								  aProfileDetailsBytesToRead = (Integer)aChildProfileDetailSacnDetailList.get(1);
								  Utility.writeLCMSProfileDetailsFile(aMaxNodeNo,aProfileDetails,2, aProfileDetailsBytesToRead, Utility.getIsLcmsQuadDtProfiles(fileTypeL));
								
							}
						  
					}
			}
			

			// The caller's map is emptied once all profiles are written, so it cannot be saved a
			// second time.
			theFilterProfileDetailMap.clear();
			
			PeakListRowDetails aPeakListRow;

			for (int i=0; i<thePeakList.getNumberOfRows(); i++)
			{
				aPeakListRow = thePeakList.getRow(i);



				// update child profile number with parent profile number
				for(LcmsChromatographicPeak aPeak : aPeakListRow.getPeaks())
				{
					if(aPeak != null)
					{

						List aChildProfileList = aPeak.getChildProfileNoList();

						List aUpdatedChildProfileList = new ArrayList();
						if(aChildProfileList != null && aChildProfileList.size() >0)
						{
							// Only children that were copied are kept; entries with no mapping are
							// dropped, so a peak can end with an empty child list.
							for(int j=0;j< aChildProfileList.size();j++)
							{
								if(aProfileNumberFromAndToMap.containsKey(aChildProfileList.get(j)))
								{
									aUpdatedChildProfileList.add(aProfileNumberFromAndToMap.get(aChildProfileList.get(j)));
								}
							}



							aPeak.setChildProfileNoList(aUpdatedChildProfileList);

						}

					}

				}

			}

			if(itsLCMSDataAnalysisParameter.getIsPeakAlignment())
			{
	// get the corresponding MSMS count for each CID
				try {
					int aProfileID = itsLCMSModule.getCorrespondingProfileIDForPeakList(thePeakListNodeNo);

					int aProfileNo = -1;
					String aProfileName = "";
					List aChildProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoList(aProfileID);
					if (aChildProfileNoList.size() > 0) {
						Map aProfileNoProfileNameMap = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNameParentNameForProfileNoMap(aChildProfileNoList);
						Map aCIDAndChildCountMap = new TreeMap();
						
						if(aProfileNoProfileNameMap.size() > 0)
						{
							Iterator aIt = aProfileNoProfileNameMap.keySet().iterator();
							int aCID = -1;
							int aChildCount = -1;

							while(aIt.hasNext())
							{
								aProfileNo = (Integer) aIt.next();
								aProfileName = (String) ((List)aProfileNoProfileNameMap.get(aProfileNo)).get(0);

								// The profile name is expected to start with the CID label and
								// contain the at-the-rate label; the digits between them are
								// parsed as the CID. A name without that label makes indexOf
								// return -1 and substring throws, which the empty catch below
								// swallows, leaving no MSMS counts set for any row.
								aCID = Integer.parseInt(aProfileName.substring(MenuBundle.getValue("CID_LBL").length(), aProfileName.indexOf(MenuBundle.getValue("AT_THE_RATE_LBL"))));
								
								aChildCount = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoList(aProfileNo).size();

								aCIDAndChildCountMap.put(aCID, aChildCount);

							}
							// loop the peak List and seet the child count
							aPeakListRow = null;
							for (int i=0; i<thePeakList.getNumberOfRows(); i++)
							{
								aPeakListRow = thePeakList.getRow(i);
								
								// Rows whose CID has no parsed profile keep their existing MSMS
								// count.
								if(aCIDAndChildCountMap.get(aPeakListRow.getCidValue()) != null)
									aPeakListRow.setNoOfMsmsCorrespondsToMaxIntensity((Integer)aCIDAndChildCountMap.get(aPeakListRow.getCidValue()));

							}
						}

					}

				}
				catch (Exception e) {
				}
			}



			// The peak list is stored even if remapping or counting failed partway, because those
			// errors are caught above.
			itsLCMSModule.addLCMSDataAnalysisPeakListObject(thePeakListNodeNo, thePeakList);
			
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void saveChildRTNode_With_Iterative_RT(SLProgressBarDlg theSMProgressBarDlg, PeakListDetails thePeakList, int theParent_Profile_PeakNode,
			String thePeakListName, String theParentPeakListOrProfileNumber, int thePeakListNodeNo, boolean isFillGapOptionSelected, boolean isSonarData) {

		//			we need to supply the structure for sending Peak list to msms profile search.
		//			1. send CID wise scan data
		//			2. do profile search with full parameter conf.
		//			3. add the profile under CID as a child.

		//			first check how many CID values are there in the peak list? 
		//			then based on that devide peak list histograms into CID value 
		//			and make a child node under parent and store all peaks which belongs to that CID value.
		//			now check this child peak list histogram with all MS/MS data, for parent peak list corresponds RT range. 
		//			if it matches then we will find row index which belongs to that peak list histogram. 
		//			then get retention time from that particular row index, for particular sample.
		//			then add a perticular MS/MS profile under that CID value.
		//			now add a peak list under this child node. give a proper name. 
		int aRTProfileNodeNo = -1;
		ArrayList<Integer> aRTRangeList = null;
		String theMessage = theSMProgressBarDlg.getMessage();
		if (thePeakList.getMaxCidNumber() > 0) {
			itsPeakListMZIndex = 0;			
			Map aMSMSRetentionTimeAndProfileNoPreMZListMap = null;
			PeakListDetails aFinalPeakList = null;
			int aFinalPeakId = 1;
			try {
				aFinalPeakList = new LcmsPeakListDetails(
						new StringBuilder().append(thePeakList).toString(),
						thePeakList.getRawDataFiles());
				((LcmsPeakListDetails) aFinalPeakList)
						.setParentRTPeaks(((LcmsPeakListDetails) thePeakList)
								.getParentRTPeaks());
				((LcmsPeakListDetails) aFinalPeakList)
						.setDriftTimeList(((LcmsPeakListDetails) thePeakList)
								.getDriftTimeList());
				// aFileName is never read in this method.
				String aFileName = "";
				if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
					// Only the non-alignment path looks up the MS/MS retention-time map by parent
					// number; with alignment on, this map stays null. If parsing the number or the
					// lookup throws, the catch below substitutes an empty TreeMap so MS/MS
					// matching still runs, just with no candidates.
					aMSMSRetentionTimeAndProfileNoPreMZListMap = ((MSProfileModule) itsTopFrame
							.getProfileManager().getProfileModule())
							.getMSMSRetentionTimeAndProfileNoPreMZListMap(
									Integer.parseInt(theParentPeakListOrProfileNumber));
				}
			} catch (Exception theException) {
				aMSMSRetentionTimeAndProfileNoPreMZListMap = new TreeMap<Integer, Map<Float, List<Integer>>>();
				theException.printStackTrace();
			}
			String aParentName = ((MSProfileModule) itsTopFrame.getProfileManager()
					.getProfileModule()).getProfileName(theParent_Profile_PeakNode);			
			PeakListRowDetails[] sortedPeaks = thePeakList.getRows();
			LcmsRawData dataFile = thePeakList.getRawDataFile(0);
			List aCIDValueRemovedList = new ArrayList();
			if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				Map<Integer, Integer> aSameGroupCIDValueMap = new LinkedHashMap<Integer, Integer>();
				List aDuplicateCIDValue = new ArrayList();
				Set<Integer> aImportantCIDValueList = new TreeSet<Integer>();
				// Detection types 1 and 4 sort by m/z and then by RT. Arrays.sort on objects is
				// stable, so the second sort leaves rows ordered by RT with ties kept in m/z
				// order. Other types use the row-index RT order instead.
				if(peakDetectionType == 1 || peakDetectionType == 4) {
					Arrays.sort(sortedPeaks, new PeakListRowSorter(LcmsSortingProperty.MZ, SortingDirection.Ascending));
					Arrays.sort(sortedPeaks, new PeakListRowSorter(LcmsSortingProperty.RT, SortingDirection.Ascending));
				}
				else {
					Arrays.sort(sortedPeaks, new PeakListRowSorter(LcmsSortingProperty.ROWINDEXRTSORT, SortingDirection.Ascending));
				}
				Map aAdductListmap = itsLCMSDataAnalysisParameter
						.getLcmsPeakDetectionAndPickingParameters()
						.getAdductListMap();
				// CID grouping runs only when the adduct map has an entry for the first raw data
				// file. Otherwise aSameGroupCIDValueMap stays empty and no CID is remapped.
				if (aAdductListmap
						.containsKey(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST)
								.getDataFileName())) {
					// This pass maps each adduct peak's CID to the CID of the row at its parent
					// index. Parent indices refer to positions after the RT sort, which is why the
					// array must be sorted before this loop. Only the first mapping seen for a CID
					// is kept; later ones are just recorded as duplicates.
					for (int m = 1; m <= thePeakList.getMaxCidNumber(); m++) {
						for (int k = 0; k < sortedPeaks.length; k++) {
							PeakListRowDetails peakListRow = sortedPeaks[k];
							if (peakListRow == null) {
								continue;
							}
							for (int i = 0; i < thePeakList.getRawDataFiles().length; i++) {
								LcmsChromatographicPeak peak = peakListRow
										.getPeak(thePeakList.getRawDataFiles()[i]);
								if (peak == null || peak.getCidValue() != m
										|| ((LcmsPeakListRowDetails) peakListRow)
										.getParentRowIndexForAdductAfterRtSort() < 0) {
									continue;
								}
								PeakListRowDetails peakListRow_NEW = null;
								// An out-of-range parent index is ignored rather than
								// dereferenced. A negative index was already skipped by the check
								// above.
								if (((LcmsPeakListRowDetails) peakListRow)
										.getParentRowIndexForAdductAfterRtSort() < sortedPeaks.length) {
									peakListRow_NEW = sortedPeaks[((LcmsPeakListRowDetails) peakListRow)
											.getParentRowIndexForAdductAfterRtSort()];
									if (aSameGroupCIDValueMap.containsKey(peak
											.getCidValue())) {
										aDuplicateCIDValue.add(peak.getCidValue());
										//If the value contains in the key than it means that
										//we should not change the CID value to some other value
									} else {
										aSameGroupCIDValueMap.put(peak
												.getCidValue(), peakListRow_NEW.getPeak(
														thePeakList.getRawDataFiles()[i]).getCidValue());
									}
								}
							}
						}
					}
				}
				// Resolve each grouped CID to the CID of its root parent
				Set aSameGroupCIDValueMapKeySet = aSameGroupCIDValueMap.keySet();
				Iterator iter = aSameGroupCIDValueMapKeySet.iterator();
				while (iter.hasNext()) {
					Integer aChild = (Integer)iter.next();
					int aParent = getRootParentRecursively(aChild, aSameGroupCIDValueMap);
					aSameGroupCIDValueMap.put(aChild, aParent);
				}
				// Both the row CID and the first file's peak CID are rewritten to the root. The
				// old value goes into aCIDValueRemovedList so the per-CID loop below can skip CIDs
				// that were merged away.
				if (aSameGroupCIDValueMap.size() > 0) {
					for (int k = 0; k < sortedPeaks.length; k++) {
						PeakListRowDetails peakListRow = sortedPeaks[k];
						// getPeak(dataFile) is dereferenced without a null check, so every
						// non-null row must hold a peak for the first raw data file here.
						if (peakListRow == null
								|| !aSameGroupCIDValueMap
								.containsKey(peakListRow
										.getPeak(dataFile)
										.getCidValue())) {
							continue;
						}
						aCIDValueRemovedList.add(sortedPeaks[k].getPeak(dataFile).getCidValue());
						sortedPeaks[k].setCidValue(aSameGroupCIDValueMap
								.get(peakListRow.getCidValue()));
						sortedPeaks[k].getPeak(dataFile).setCidValue(
								aSameGroupCIDValueMap.get(peakListRow.getPeak(dataFile).getCidValue()));
					}
				}
				// The sort is repeated because rows keep their positions but their CIDs have
				// changed. The deisotope step below relies on parent indices that match the
				// post-RT-sort order.
				if(peakDetectionType == 1 || peakDetectionType == 4) {
					Arrays.sort(sortedPeaks, new PeakListRowSorter(LcmsSortingProperty.MZ, SortingDirection.Ascending));
					Arrays.sort(sortedPeaks, new PeakListRowSorter(LcmsSortingProperty.RT, SortingDirection.Ascending));
				}
				else {
					Arrays.sort(sortedPeaks, new PeakListRowSorter(LcmsSortingProperty.ROWINDEXRTSORT, SortingDirection.Ascending));
				}							
				int aIndex = -1;
				int aPeakId = 1;
				PeakListDetails deisotopedPeakList = new LcmsPeakListDetails(
						new StringBuilder().append(thePeakList).toString(),
						thePeakList.getRawDataFiles());
				((LcmsPeakListDetails) deisotopedPeakList)
						.setParentRTPeaks(((LcmsPeakListDetails) thePeakList)
								.getParentRTPeaks());
				((LcmsPeakListDetails) deisotopedPeakList)
						.setDriftTimeList(((LcmsPeakListDetails) thePeakList)
								.getDriftTimeList());
				if (aAdductListmap.containsKey(thePeakList
						.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName())) {
					for (int k = 0; k < sortedPeaks.length; k++) {
						PeakListRowDetails peakListRow = sortedPeaks[k];
						if (peakListRow == null) {
							continue;
						}
						// With deisotoping on, every non-M+0 row is dropped. If the dropped row
						// carries a non-empty identity and its parent is M+0, the parent's
						// identity is cleared first. The null check on peakListRow is redundant at
						// this point.
						if (!peakListRow.getPeak(dataFile).getIsotopeLevel().equals("M+0") && itsLCMSDataAnalysisParameter
								.getLcmsPeakDetectionAndPickingParameters()
								.getIsDeisotopePeaks()) {
							if (peakListRow != null
									&& peakListRow.getPeak(dataFile).getLcmsPeakIdentity() != null
									&& peakListRow.getPeak(dataFile).getLcmsPeakIdentity().getName()
									.equals("") == false
									&& ((LcmsPeakListRowDetails) peakListRow)
									.getParentRowIndexForAdductAfterRtSort() != -1
									&& sortedPeaks[((LcmsPeakListRowDetails) peakListRow)
									               .getParentRowIndexForAdductAfterRtSort()]
									          .getPeak(dataFile).getIsotopeLevel()
									          .equals("M+0")) {
								sortedPeaks[((LcmsPeakListRowDetails) peakListRow)
								            .getParentRowIndexForAdductAfterRtSort()]
								                     .getPeak(dataFile).setLcmsPeakIdentity(null);
							}
							sortedPeaks[k] = null;
						}

						if (sortedPeaks[k] != null) {
							// The freshly numbered row is immediately replaced by the original
							// row, so rows keep their existing ids and aPeakId is effectively
							// unused.
							PeakListRowDetails newRow = new LcmsPeakListRowDetails(
									aPeakId++);
							newRow = peakListRow;
							deisotopedPeakList.addRow(newRow);
						}
					}
				} else {
					// Without an adduct entry for the file, the original list is used as is, with
					// no deisotoping.
					deisotopedPeakList = thePeakList;
				}
				sortedPeaks = deisotopedPeakList.getRows();
				// Sorting by m/z and then, stably, by CID groups rows by CID in ascending order.
				// The per-CID loop below depends on this: it scans forward from aCurrentIndex and
				// stops at the first larger CID.
				Arrays.sort(sortedPeaks, new PeakListRowSorter(LcmsSortingProperty.MZ, SortingDirection.Ascending)); 
				Arrays.sort(sortedPeaks, new PeakListRowSorter(LcmsSortingProperty.CID, SortingDirection.Ascending)); 
			}
			Set aFinalCIDList = new TreeSet();
			for (int k = 0; k < sortedPeaks.length; k++) {
				((LcmsPeakListRowDetails) sortedPeaks[k]).setParentRowIndex(k);
				if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
					aFinalCIDList.add(sortedPeaks[k].getPeak(dataFile).getCidValue());
				}
			}
			int aCIDIndex = 0;
			int aCurrentIndex = 0;
			long aCIDStartTime = System.currentTimeMillis();
			DecimalFormat fourDigitDecimalFormatL = null;			
			DecimalFormat removeDecimalDigitDecimalFormatL = null;
			String lipidFileTypeL = Utility.getFileTypeByPeakDetectionType(peakDetectionType);
			// The decimal formats are only assigned for SONAR data not of type 1, or for type 4.
			// The drift-time branch below formats with them and would throw on a null format
			// otherwise; that exception is caught per CID.
			if((isSonarData && peakDetectionType != 1) || peakDetectionType == 4) {
				fourDigitDecimalFormatL = IAppParameters.FOUR_DIGIT_DECIMAL_FORMAT;				
				removeDecimalDigitDecimalFormatL = IAppParameters.REMOVE_DECIMAL_DIGIT_DECIMAL_FORMAT;
			}

			// CIDs run from 1 to getMaxCidNumber. A CID is skipped only when it was merged into
			// another group and no longer exists after remapping. aCIDIndex renumbers the
			// surviving CIDs consecutively from 1.
			for (int j = 1; j <= thePeakList.getMaxCidNumber(); j++) {
				int aChargeStateOfCID = 1;
				if (!aCIDValueRemovedList.contains(j) || aFinalCIDList.contains(j)) {
					String aRT_PeakListName = new StringBuilder(
							String.valueOf(MenuBundle.getValue("CID_LBL"))).append(++aCIDIndex)
							.append(MenuBundle.getValue("AT_THE_RATE_LBL")).toString();

					//add the child node under the peak list node with a proper name.
					PeakListDetails aFinalCombinedPeakList = new LcmsPeakListDetails(
							new StringBuilder().append(thePeakList).toString(), thePeakList.getRawDataFiles());
					((LcmsPeakListDetails) aFinalCombinedPeakList)
							.setParentRTPeaks(((LcmsPeakListDetails) thePeakList)
									.getParentRTPeaks());
					((LcmsPeakListDetails) aFinalCombinedPeakList)
							.setDriftTimeList(((LcmsPeakListDetails) thePeakList)
									.getDriftTimeList());
					int aPeakId = 1;
					aPeakId = 1;
					boolean isCIDValueChanged = false;
					// The scan resumes at aCurrentIndex, where the previous CID stopped. Rows with
					// a smaller CID are passed over, and the first peak with a larger CID ends
					// this CID. This is only correct while rows stay sorted by CID. Under peak
					// alignment no CID sort was done here, so the incoming order must already
					// satisfy this.
					for (int k = aCurrentIndex; k < sortedPeaks.length; k++) {
						PeakListRowDetails peakListRow = sortedPeaks[k];
						if (peakListRow == null) {
							continue;
						}
						LcmsChromatographicPeak[] peaks = peakListRow.getPeaks();
						for (LcmsChromatographicPeak peak : peaks) {
							if (peak == null) {
								continue;
							}
							int aCurrentCIDValue = peak.getCidValue();
							if (aCurrentCIDValue < j) {
								continue;
							} else if (aCurrentCIDValue == j) {
								peak.setBaseFileName(peak.getDataFile().getDataFileName());
								// CIDs are renumbered in place to the consecutive index. A later j
								// can therefore meet peaks already relabelled with a smaller
								// index, and those are skipped by the less-than test.
								peakListRow.setCidValue(aCIDIndex);
								peak.setCidValue(aCIDIndex);
								// The charge used for the profile is whatever the last matching
								// peak carried. Peaks of mixed charge under one CID are not
								// reconciled.
								aChargeStateOfCID = peak.getCharge();
								PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakId++);
								newRow.addPeak(peak.getDataFile(), peak);
								((LcmsPeakListRowDetails) newRow)
										.setParentRowIndex(((LcmsPeakListRowDetails) sortedPeaks[k])
												.getParentRowIndex());
								aFinalCombinedPeakList.addRow(newRow);
								if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
									addOtherAdductsAndHigherIsotopesPeaksToCIDRow(
											aFinalCombinedPeakList, aPeakId,
											peak.getDataFile(),
											((LcmsPeakListRowDetails) sortedPeaks[k])
											.getParentRowIndex(), peak, itsLCMSDataAnalysisParameter);
								}
								if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
									// Outside alignment, every matching peak is also copied into
									// aFinalPeakList, which is what gets stored for the peak list
									// node at the end.
									PeakListRowDetails aFinalRow = new LcmsPeakListRowDetails(aFinalPeakId++);
									aFinalRow.addPeak(peak.getDataFile(), peak);
									((LcmsPeakListRowDetails) aFinalRow)
											.setParentRowIndex(((LcmsPeakListRowDetails) sortedPeaks[k]).getParentRowIndex());
									aFinalPeakList.addRow(aFinalRow);
								}								
							} else if (peak.getCidValue() > j) {
								aCurrentIndex = k;
								isCIDValueChanged = true;
								break;
							}
						}
						if (isCIDValueChanged) {
							break;
						}
					}

					// Checking if PeakListDetails object has parent RT peak list?
					if (thePeakList.getParentRTPeaks() != null) {
						aFinalPeakList.setParentRTPeaks(thePeakList
								.getParentRTPeaks());
						aFinalPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
					}
					//lets calculate parameter
					PeakListToProfileConverter aPeakListToProfileConverter = new PeakListToProfileConverter(aFinalCombinedPeakList);
					aPeakListToProfileConverter
					.convertPeakListToProfile(itsLCMSDataAnalysisParameter
							.getIsPeakAlignment());
					try {
						ProfileParameters aDefaultParam = new ProfileParameters();
						aDefaultParam.setMsLevel(1);
						if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
							aDefaultParam.setIonMode(itsLCMSDataAnalysisParameter.getIonMode());
						}
						else {
							// Ion mode comes from the first raw file's name when not aligning, and
							// from the parameters when aligning.
							int aionMode = getIonModeForPeaklist(thePeakList
									.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName());
							aDefaultParam.setIonMode(aionMode);
						}
						List aListOfCharge = new ArrayList();
						aDefaultParam.setChargeState(aChargeStateOfCID);
						aDefaultParam.setChargeStateList(aListOfCharge);
						aDefaultParam.setRetentionTime(Double.toString(Utility.formatNumberToFourDecimal(aPeakListToProfileConverter.getRetentionTime())));
						theSMProgressBarDlg.setMessage(theMessage
								+ " Creating CID " + aCIDIndex);
						String retentionTimeStringForToolTipL = ""; 
						// Alignment, non-SONAR data, and types 1 and 4 name the node by RT range.
						// Otherwise, for SONAR drift-time data, the name and tooltips include RT
						// and drift time. Type 2 shows the quadrupole bin rounded to a whole
						// number.
						if (itsLCMSDataAnalysisParameter.getIsPeakAlignment() || !isSonarData || peakDetectionType == 1 ||
								peakDetectionType == 4) {
							if(peakDetectionType == 4) {
								retentionTimeStringForToolTipL = aPeakListToProfileConverter.getRetentionTime() + 
										"_st:"+aPeakListToProfileConverter.getMinRT() +
										"_end:"+aPeakListToProfileConverter.getMaxRT();
								aDefaultParam.setRetentionTimeStringForToolTip(retentionTimeStringForToolTipL);
							}
							aRT_PeakListName = aRT_PeakListName + 
									"st_"+aPeakListToProfileConverter.getMinRT()+ 
									"_end_" + aPeakListToProfileConverter.getMaxRT();
						}
						else {
							String profileNameDriftTimeTextL = "";
							double driftTimeL = 0;
							retentionTimeStringForToolTipL = "";
							String driftTimeStringForToolTipL = fourDigitDecimalFormatL.format(aPeakListToProfileConverter.getDriftTime())+"_st:"+fourDigitDecimalFormatL.format(aPeakListToProfileConverter.getMinimumDriftTime())+
									"_end:"+fourDigitDecimalFormatL.format(aPeakListToProfileConverter.getMaximumDriftTime());
							if(peakDetectionType == 2) {
								profileNameDriftTimeTextL = MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN");									
								driftTimeL =  Double.parseDouble(removeDecimalDigitDecimalFormatL
										.format(aPeakListToProfileConverter.getDriftTime()));
								driftTimeStringForToolTipL = removeDecimalDigitDecimalFormatL.format(aPeakListToProfileConverter.getDriftTime())+"_st:"+removeDecimalDigitDecimalFormatL.format(aPeakListToProfileConverter.getMinimumDriftTime())+
										"_end:"+removeDecimalDigitDecimalFormatL.format(aPeakListToProfileConverter.getMaximumDriftTime());
							}
							else {
								profileNameDriftTimeTextL = "DT";
								driftTimeL =  Double.parseDouble(fourDigitDecimalFormatL
										.format(aPeakListToProfileConverter.getDriftTime()));								
							}	
							retentionTimeStringForToolTipL = aPeakListToProfileConverter
									.getRetentionTime()
									+ "_st:"
									+ aPeakListToProfileConverter.getMinRT()
									+ "_end:"
									+ aPeakListToProfileConverter.getMaxRT();
							aDefaultParam
							.setRetentionTimeStringForToolTip(retentionTimeStringForToolTipL);
							aDefaultParam.setDriftTimeStringForToolTip(driftTimeStringForToolTipL);
							aDefaultParam.setDriftTime(fourDigitDecimalFormatL
									.format(aPeakListToProfileConverter.getDriftTime()));
							if(peakDetectionType == 2) {
								aRT_PeakListName = aRT_PeakListName + "RT:"
										+ aPeakListToProfileConverter.getRetentionTime() + "_"+profileNameDriftTimeTextL+":"
										+ removeDecimalDigitDecimalFormatL.format(driftTimeL);
							}
							else {
								aRT_PeakListName = aRT_PeakListName + "RT:"
										+ aPeakListToProfileConverter.getRetentionTime() + "_"+profileNameDriftTimeTextL+":"
										+ driftTimeL;
							}
													
						}

						// Node numbers are handed out in increasing order. itsMaxNodeValue carries
						// the last one forward so the next CID node is created after it.
						aRTProfileNodeNo = getNewProfileSearchNodeNo(
								aRT_PeakListName,
								aDefaultParam,
								theParent_Profile_PeakNode, false, aParentName, itsMaxNodeValue, lipidFileTypeL);
						itsMaxNodeValue = aRTProfileNodeNo;
						List aMZList = aPeakListToProfileConverter.getFinalMZList();
						List aRetentionTimeList = aPeakListToProfileConverter.getRetentionTimeList();
						List aBaseFileNameList = aPeakListToProfileConverter.getBaseFileNameList();
						List aMatchedMSMSDataFileCountList = null;
						if(itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
							aMatchedMSMSDataFileCountList = aPeakListToProfileConverter.getMatchedMSMSDataFileCountList();
							matchMSMSProfileForRTAlignment(
									aRTProfileNodeNo, aParentName, thePeakList,
									aMatchedMSMSDataFileCountList,
									aPeakListToProfileConverter.getRowIndexList(), 
									aBaseFileNameList, isFillGapOptionSelected, aFinalCombinedPeakList);
						}
						else {
							aMatchedMSMSDataFileCountList = new ArrayList();
							// Type 1 matches MS/MS by RT, using the retention-time map fetched
							// above. Other types match by drift time.
							if(peakDetectionType == 1)
								matchMSMSProfiles(aRTProfileNodeNo, aParentName, aFinalPeakList,
										aMSMSRetentionTimeAndProfileNoPreMZListMap,
										aMZList, aMatchedMSMSDataFileCountList, aPeakListToProfileConverter.getCEFAdductList(), 
										aPeakListToProfileConverter.getRowIndexList(), isSonarData, aPeakListToProfileConverter.getCidMinimumIsotopeLabelInetnsity());
							else 
								matchMsMsProfilesForDt(aRTProfileNodeNo, aParentName, aFinalPeakList, 
										aMZList, aMatchedMSMSDataFileCountList, aPeakListToProfileConverter.getCEFAdductList(),
										aPeakListToProfileConverter.getRowIndexList(), retentionTimeStringForToolTipL, aPeakListToProfileConverter.getCidMinimumIsotopeLabelInetnsity(), lipidFileTypeL);
						}

						((MSProfileModule) itsTopFrame.getProfileManager()
								.getProfileModule())
								.addLCMSProfileDetails(aRTProfileNodeNo,
										aPeakListToProfileConverter.getFinalDriftTimeList(),
										aMZList, aPeakListToProfileConverter
										.getFinalAverageItensityList(),
										aPeakListToProfileConverter
										.getFinalAverageChargeStateList(),
										aPeakListToProfileConverter
										.getFinalNoOfHitsList(),
										aPeakListToProfileConverter.getIonTypeList(), aPeakListToProfileConverter.getCEFAdductList(),aRetentionTimeList, 
										aMatchedMSMSDataFileCountList, aPeakListToProfileConverter.getIsotopeLabelList(),
										aBaseFileNameList, aPeakListToProfileConverter.getRowIndexList(), aPeakListToProfileConverter.getExtraBytesCount(), 1, Utility.getIsLcmsQuadDtProfiles(lipidFileTypeL));
						itsTopFrame.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
						aPeakListToProfileConverter = null;
						aFinalCombinedPeakList = null;						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			long aCIDEndTime = System.currentTimeMillis();
			long aTimeTaken = (aCIDEndTime - aCIDStartTime);
			long aMSMSStartTime = System.currentTimeMillis();
			try {
				Iterator<String> aPeakListNameIt = null;
				Iterator<List<Integer>> aMSMSProfileNoListIt = null;
				String aPeakListName = "";
				String fileTypeL = "";
				String aPeakListFolderName = "";
				List<List<Integer>> aMSMSProfileNoList = null;
				List<Integer> aProfileNoList = null;
				ProfileDetailsData aProfileDetails = null;
				ScanDetails scanDetailsL = null;
				int profileTypeL = 0;
				int aProfileNoToBeAdded = 0;
				int aProfileNoToBeAddedFrom = 0;
				// After every CID node exists, the MS/MS profile details recorded during matching
				// are copied. Each list entry is a pair: index 0 is the source profile and index 1
				// is the target. With gap filling, details come from the cached
				// itsMSMSProfileDetailMap instead of being reread.
				if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()
						&& itsPeakListNameMSMSProfileNoListMap != null 
						&& !itsPeakListNameMSMSProfileNoListMap.isEmpty()) {
					aPeakListNameIt = itsPeakListNameMSMSProfileNoListMap
							.keySet().iterator();
					while (aPeakListNameIt.hasNext()) {
						aPeakListName = aPeakListNameIt.next();
						aMSMSProfileNoList = itsPeakListNameMSMSProfileNoListMap
								.get(aPeakListName);
						aMSMSProfileNoListIt = aMSMSProfileNoList.iterator();
						ProfileData profileDataL = ((MSProfileModule) itsTopFrame.getProfileManager()
								.getProfileModule()).getProfileData(aMSMSProfileNoList.get(0).get(0));
						fileTypeL = profileDataL.getFileType(); 	
						aPeakListFolderName = new StringBuilder(String.valueOf(((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
						.getProfileNoByProfileName(aPeakListName.trim(), 
								17))).toString();
						while (aMSMSProfileNoListIt.hasNext()) {

							aProfileNoList = aMSMSProfileNoListIt.next();
							aProfileNoToBeAddedFrom = aProfileNoList.get(0);
							aProfileNoToBeAdded = aProfileNoList.get(1);
							// The static flag is forced false while reading and then restored to
							// the alignment setting before writing, so the read and the write
							// interpret the profile files differently.
							Utility.itsIsPeaklistAlignment = false;
							if(!isFillGapOptionSelected) {
								aProfileDetails = Utility.readLCMSProfileDetails(
										aProfileNoToBeAddedFrom, aPeakListFolderName, Utility.getIsLcmsQuadDtProfiles(fileTypeL));
								scanDetailsL = Utility.getProfileScanDetailsObj(aProfileNoToBeAddedFrom, itsLCMSDataAnalysisParameter
										.getIsPeakAlignment(), false);
								Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();								
								if (aProfileDetails != null && scanDetailsL != null) {
									Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded,
											aProfileDetails, 2, scanDetailsL.getProfileDetailsBytesToRead(), Utility.getIsLcmsQuadDtProfiles(fileTypeL));
								}
							}
							else {
								List aProfileDetailSacnDetailList = (List)itsMSMSProfileDetailMap.get(aProfileNoToBeAddedFrom);
								aProfileDetails = (ProfileDetailsData)aProfileDetailSacnDetailList.get(0);
								int aProfileDetailsBytesToRead = (Integer)aProfileDetailSacnDetailList.get(1);
								Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();
								if (aProfileDetails != null && aProfileDetailsBytesToRead != -1) {
									Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded,
											aProfileDetails, 2, aProfileDetailsBytesToRead, Utility.getIsLcmsQuadDtProfiles(fileTypeL));
								}
							}
						}

					}
					itsPeakListNameMSMSProfileNoListMap.clear();
					if(isFillGapOptionSelected) {
						itsMSMSProfileDetailMap.clear();
					}
				}
				else if(itsMSMSProfileNoList != null && !itsMSMSProfileNoList.isEmpty() 
						&& (peakDetectionType == 1)){
					aMSMSProfileNoListIt = itsMSMSProfileNoList.iterator();
					aPeakListFolderName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
							.fetchParentFolderNameForDeleting(itsMSMSProfileNoList.get(0).get(0));
					ProfileData profileDataL = ((MSProfileModule) itsTopFrame.getProfileManager()
							.getProfileModule()).getProfileData(itsMSMSProfileNoList.get(0).get(0));
					profileTypeL = profileDataL.getProfile_Type();
					fileTypeL = profileDataL.getFileType();
					while (aMSMSProfileNoListIt.hasNext()) {
						aProfileNoList = aMSMSProfileNoListIt.next();
						aProfileNoToBeAddedFrom = aProfileNoList.get(0);
						aProfileNoToBeAdded = aProfileNoList.get(1);
						Utility.itsIsPeaklistAlignment = false;
						aProfileDetails = Utility.readRAWDataProfileDetails(
								aProfileNoToBeAddedFrom, aPeakListFolderName, profileTypeL);
						scanDetailsL = Utility.getProfileScanDetailsObj(aProfileNoToBeAddedFrom, itsLCMSDataAnalysisParameter
								.getIsPeakAlignment(), false);
						Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();
						if (aProfileDetails != null && scanDetailsL != null) {
							int extraByteL = scanDetailsL.getProfileDetailsBytesToRead();
							// SONAR profiles get a zero similarity score for each m/z. The byte
							// count grows by eight per value to match; for example, 10 m/z values
							// add 80 bytes.
							if(isSonarData) {
								// One zero similarity score (8 bytes each) per m/z value
								List similarityScoreListL = new ArrayList();
								int sizeL = aProfileDetails.getMzList().size();
								for (int i = 0; i < sizeL; i++) {
									similarityScoreListL.add(0.0);
								}
								aProfileDetails.setSimilarityScoreListL(similarityScoreListL);
								extraByteL = extraByteL + (sizeL * 8);
							}
							Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded,
									aProfileDetails, 2, extraByteL, Utility.getIsLcmsQuadDtProfiles(fileTypeL));
						}
					}
					// Clearing the shared lists keeps the next call from copying these pairs
					// again.
					itsMSMSProfileNoList.clear();
				}
				aProfileDetails = null;
				scanDetailsL = null;
				// Old MS/MS profiles are deleted only after their details have been copied into
				// the new nodes.
				if (isFillGapOptionSelected) {
					itsTopFrame.getProfileManager().deleteOldMSMSProfileForGapFilling(
							itsMSMSProfileNoListToBeDeleted);
					itsMSMSProfileNoListToBeDeleted = null;
				}
			} catch (Exception theException) {
				theException.printStackTrace();
			}
			long aMSMSEndTime = System.currentTimeMillis();
			long aMSMSTimeTaken = (aMSMSEndTime - aMSMSStartTime);
			theSMProgressBarDlg.setMessage(theMessage + " "
					+ MenuBundle.getValue("UPDATE_PEAKLIST_TITLE"));
			if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				itsLCMSModule.addLCMSDataAnalysisPeakListObject(
						thePeakListNodeNo, aFinalPeakList);
			} else {
				try {
					int aProfileID = itsLCMSModule.getCorrespondingProfileIDForPeakList(thePeakListNodeNo);
					int aProfileNo = -1;
					List aChildProfileNoList = ((MSProfileModule) itsTopFrame.getProfileManager()
							.getProfileModule()).getChildProfileNoList(aProfileID);
					if (aChildProfileNoList.size() > 0) {
						Map aProfileNoProfileNameMap = ((MSProfileModule) itsTopFrame.getProfileManager()
								.getProfileModule()).getProfileNameParentNameForProfileNoMap(aChildProfileNoList);
						Map aCIDAndChildCountMap = new TreeMap();
						if (aProfileNoProfileNameMap.size() > 0) {
							String aProfileName = "";
							Iterator aIt = aProfileNoProfileNameMap.keySet().iterator();
							int aCID = -1;
							int aChildCount = -1;
							String cidLabelL = MenuBundle.getValue("CID_LBL");
							String rtLabel = MenuBundle.getValue("LCMS_RT");
							String atTheRateLabelL = MenuBundle.getValue("AT_THE_RATE_LBL");
							while (aIt.hasNext()) {
								aProfileNo = (Integer) aIt.next();
								// The CID number is parsed back from node names built above. Names
								// contain either "CID n@..." or "CID n" followed by the RT label.
								// A name in neither format throws, and the empty catch silently
								// skips the whole count update.
								aProfileName = (String) ((List) aProfileNoProfileNameMap
										.get(aProfileNo)).get(0);
								if (aProfileName.contains(atTheRateLabelL))
									aCID = Integer.parseInt(aProfileName.substring(cidLabelL.length(),
											aProfileName.indexOf(atTheRateLabelL)));
								else
									aCID = Integer.parseInt(aProfileName.substring(cidLabelL.length(),
											(aProfileName.indexOf(rtLabel) - 1)).trim());
								aChildCount = ((MSProfileModule) itsTopFrame.getProfileManager()
										.getProfileModule()).getChildProfileNoList(
												aProfileNo).size();
								aCIDAndChildCountMap.put(aCID, aChildCount);
							}
							PeakListRowDetails aPeakListRow = null;
							for (int i = 0; i < thePeakList.getNumberOfRows(); i++) {
								aPeakListRow = thePeakList.getRow(i);
								// Each row's count is set to the number of MS/MS children under
								// its CID node. Rows whose CID has no node keep their previous
								// value.
								if (aCIDAndChildCountMap.get(aPeakListRow
										.getCidValue()) != null) {
									aPeakListRow
									.setNoOfMsmsCorrespondsToMaxIntensity((Integer) aCIDAndChildCountMap
											.get(aPeakListRow.getCidValue()));
								}
							}
						}
					}
				} catch (Exception e) {
				}
				itsLCMSModule.addLCMSDataAnalysisPeakListObject(
						thePeakListNodeNo, thePeakList);
			}
			thePeakList = null;
		}
	}
	
	/**
	 * Follows child-to-parent links in the map until it reaches a number that is not itself a key,
	 * and returns that root. A child that is not a key throws on unboxing a null. A cycle in the
	 * map recurses until the stack overflows.
	 */
	private int getRootParentRecursively(Integer theChildRowNumber, Map<Integer, Integer> theSameGroupCIDValueMap){
		int aParentNumber = -1;
		aParentNumber = theSameGroupCIDValueMap.get(theChildRowNumber);
		if(theSameGroupCIDValueMap.keySet().contains(aParentNumber)){
			aParentNumber = getRootParentRecursively(aParentNumber, theSameGroupCIDValueMap);
			// By this point the recursive call has already resolved the root, so both branches
			// return the same value.
			if(!theSameGroupCIDValueMap.keySet().contains(aParentNumber)){
				return aParentNumber;
			}
		}
		return aParentNumber;
	}
	/*
	 * match Profiles ( product ions) for given molecule
	 * based on retention time range of peak list rows
	 * and add to parent profile and create child profiles for it.
	 */
	private void matchMSMSProfiles(int theParentProfileNo, String theParentName, PeakListDetails theParentPeakList
			, Map theMSMSRetentionTimeAndProfileNoPreMZListMap, List theMZList
			, List theMatchedMSMSFileDataCountList, List theAdductList
			, List theRowIndexList, boolean isSonarFile, double cidMinimumIsotopeLabelInetnsity) {
		try{
			// An empty retention time map adds nothing to theMatchedMSMSFileDataCountList, so
			// callers get no per-row counts at all in that case.
			if (theMSMSRetentionTimeAndProfileNoPreMZListMap.size() <= 0) {
				return;
			}
			int aCurrentProfileNumber = -1;
			int aLastProfileNumber = -1;
			Iterator aRetentionTimeIterator = null;
			// Child profile numbers are allocated one after another, starting right after the
			// parent number. For example, parent 10 with three matches gives children 11, 12 and
			// 13.
			int aLastProfileNoAdded = theParentProfileNo;
			int aMatchedMSMSDataFileCount = 0;

			double aMZ = 0.0, aPrecursorMZ = 0.0;       
			double aMinRT = 0.0, aMaxRT = 0.0, aRetentionTime = 0.0;
			double aErrorTol;
			// SONAR files are compared with the adduct m/z tolerance, and other files with the
			// plain m/z tolerance.
			if (isSonarFile == true) {
				aErrorTol = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductMzTolerance();
			} else {
				aErrorTol = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMzTolerance();
			}
			String aAdduct = "";
			List aChildProfileNoList = null;
			List aProfileNoPrecurserMZList = null;
			PeakListRowDetails aPeakListRow = null ;
			LcmsChromatographicPeak aPeak = null;
			List<Integer> aProfileNosList = null;
			// theMZList, theAdductList and theRowIndexList are read by the same index, so they
			// must have equal length and matching order.
			for (int i = 0; i < theMZList.size(); i++) {
				aPeakListRow = null;
				aPeak = null;
				aChildProfileNoList = new ArrayList();
				aMatchedMSMSDataFileCount = 0;
				aMZ = ((Double) (theMZList.get(i))).doubleValue();
				if (((String) theAdductList.get(i)).trim().equals(MenuBundle.getValue("NOT_AVAILABLE"))) {
					aAdduct = "";
				} else {
					aAdduct = ((String) theAdductList.get(i)).trim();
				}

				aPeakListRow = theParentPeakList.getRow(((Integer) theRowIndexList.get(i)).intValue());
				if (aPeakListRow != null) {
					aPeak = aPeakListRow.getPeak(aPeakListRow.getRawDataFiles()[0]);
				}
				if (aPeak != null) {
					aMinRT = aPeak.getRawDataPointsRtRange().getMinimum();
					aMaxRT = aPeak.getRawDataPointsRtRange().getMaximum();
					// The scan below depends on the map's key order. The break on a profile-number
					// gap is only meaningful if the keys iterate in ascending retention time.
					aRetentionTimeIterator = theMSMSRetentionTimeAndProfileNoPreMZListMap.keySet().iterator();
					while (aRetentionTimeIterator.hasNext()) {
						aRetentionTime = ((Double) aRetentionTimeIterator
								.next()).doubleValue();
						// An MS/MS scan inside the peak's raw retention time range is a candidate.
						// Its map value holds the profile number at index 0 and the precursor m/z,
						// as a Float, at index 1.
						if ((aRetentionTime >= aMinRT)
								&& (aRetentionTime <= aMaxRT)) {
							aProfileNoPrecurserMZList = (List) theMSMSRetentionTimeAndProfileNoPreMZListMap
									.get(new Double(aRetentionTime));
							aPrecursorMZ = ((Float) aProfileNoPrecurserMZList
									.get(1)).floatValue();

							// SONAR files skip the precursor check. For others the precursor must
							// lie strictly inside mz ± tolerance. For example, mz 500.30 with
							// tolerance 0.01 accepts precursors between 500.29 and 500.31,
							// excluding both ends.
							if (isSonarFile == true	|| ((aMZ - aErrorTol < aPrecursorMZ) && (aMZ
									+ aErrorTol > aPrecursorMZ))) {
								aMatchedMSMSDataFileCount = aMatchedMSMSDataFileCount + 1;
								aLastProfileNoAdded = aLastProfileNoAdded + 1;
								// itsMaxNodeValue always holds the last allocated profile number,
								// so the highest child number is known after the loop.
								itsMaxNodeValue = aLastProfileNoAdded;
								aLastProfileNumber = ((Integer) aProfileNoPrecurserMZList
										.get(0)).intValue();
								// copy profile for parent profile and create childs.
								((MSProfileModule) itsTopFrame.getProfileManager()
										.getProfileModule())
										.copyMSMSProfileForLCMSDataAnalysis(
												(Integer) aProfileNoPrecurserMZList.get(0), //source profile no
												 aLastProfileNoAdded, //dest profile no
												 theParentProfileNo, //parent profile no
												 theParentName, //parent name
												 getIonModeForPeaklist(theParentPeakList
														.getRawDataFile(0)
														.getDataFileName()), 
												 aAdduct, 
												 false,
												 aPeak.getBaseMzForMsmsPrecursor(),
												 aPeakListRow.getRawDataFiles()[0].getDataFileName(), 
												 17,
												 MenuBundle.getValue("LCMS_PEAK_LIST"),
												 aPeak.getCharge()
												, cidMinimumIsotopeLabelInetnsity
												, peakDetectionType);
								aChildProfileNoList.add(aLastProfileNoAdded);
								aProfileNosList = new ArrayList<Integer>();
								aProfileNosList.add((Integer) aProfileNoPrecurserMZList.get(0));
								aProfileNosList.add(aLastProfileNoAdded);
								itsMSMSProfileNoList.add(aProfileNosList);
							}
							aProfileNoPrecurserMZList = null;
						} else if (aRetentionTime > aMaxRT) {
							aProfileNoPrecurserMZList = (List) theMSMSRetentionTimeAndProfileNoPreMZListMap
									.get(new Double(aRetentionTime));
							aPrecursorMZ = ((Float) aProfileNoPrecurserMZList
									.get(1)).floatValue();
							aCurrentProfileNumber = ((Integer) aProfileNoPrecurserMZList
									.get(0)).intValue();
							// aLastProfileNumber is not reset per row, so this continuity check
							// can chain on from a profile matched for an earlier row.
							if ((aCurrentProfileNumber - aLastProfileNumber) == 1) {
								if (isSonarFile == true || ((aMZ - aErrorTol < aPrecursorMZ) && (aMZ
										+ aErrorTol > aPrecursorMZ))) {
									aMatchedMSMSDataFileCount = aMatchedMSMSDataFileCount + 1;
									aLastProfileNoAdded = aLastProfileNoAdded + 1;
									itsMaxNodeValue = aLastProfileNoAdded;
									aLastProfileNumber = aCurrentProfileNumber;
									// copy profile for parent profile and create childs.
									((MSProfileModule) itsTopFrame
											.getProfileManager().getProfileModule())
											.copyMSMSProfileForLCMSDataAnalysis(
													(Integer) aProfileNoPrecurserMZList.get(0), //source profile no
													 aLastProfileNoAdded, //dest profile no
													 theParentProfileNo, //parent profile no
													 theParentName, //parent name
													 getIonModeForPeaklist(theParentPeakList
																.getRawDataFile(0).getDataFileName()), 
													 aAdduct, 
													 false,
													 aPeak.getBaseMzForMsmsPrecursor(),
													 aPeakListRow.getRawDataFiles()[0].getDataFileName(), 
													 17, 
													 MenuBundle.getValue("LCMS_PEAK_LIST"),aPeak.getCharge()
													 , cidMinimumIsotopeLabelInetnsity, peakDetectionType);
									aChildProfileNoList.add(aLastProfileNoAdded);
									aProfileNosList = new ArrayList<Integer>();
									aProfileNosList.add((Integer) aProfileNoPrecurserMZList.get(0));
									aProfileNosList.add(aLastProfileNoAdded);
									itsMSMSProfileNoList.add(aProfileNosList);
								}

							} else {
								break;
							}
							aProfileNoPrecurserMZList = null;
						}
					}
					// The match count and child list are stored on the peak only when something
					// matched. Scan m/z-intensity pairs are dropped either way.
					if (aMatchedMSMSDataFileCount > 0) {
						aPeak.setMatchedMsmsDataFileCount(aMatchedMSMSDataFileCount);
						aPeak.setChildProfileNoList(aChildProfileNoList);
					}
					aPeak.removeScanMzIntensityPair();
				}
				// One count is added per row, including zero for a missing row or peak, so this
				// list stays aligned with theMZList.
				theMatchedMSMSFileDataCountList
						.add(new Integer(aMatchedMSMSDataFileCount));
				aChildProfileNoList = null;
			}
		}catch(Exception theException){
			// Any exception ends matching for all remaining rows. The count list is then left
			// shorter than theMZList, and itsPeakListMZIndex is advanced.
			itsPeakListMZIndex++;
			theException.printStackTrace();
		}
	}

	/**
	 * Method to Match MSMS Profiles for DT drift data
	 * @param parentProfileNo
	 * @param parentName
	 * @param parentPeakList
	 * @param mzList
	 * @param matchedMsMsFileDataCountList
	 * @param adductList
	 * @param rowIndexList
	 * @param retentionTimeStringForToolTip
	 * @param cidMinimumIsotopeLabelInetnsity
	 * @param lipidFileType
	 */
	@SuppressWarnings("unchecked")
	private void matchMsMsProfilesForDt(int parentProfileNo, String parentName, PeakListDetails parentPeakList
			, List mzList, List matchedMsMsFileDataCountList
			, List adductList
			, List rowIndexList, String retentionTimeStringForToolTip, double cidMinimumIsotopeLabelInetnsity, String lipidFileType) {
		try {
			LcmsPeakDetectionAndPickingSonarProductIonsParameters sonarProductIonsParametersL = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters()
								.getLcmsPeakDetectionAndPickingProductIonsParameters();
			sonarProductIonsParametersL.getIsRemoveCompoundsWithoutProductIons();
			
			List mzIntensityDataListL = null;
			Map<Double,ArrayList> mzDtIntensitydataMapL = null;
			if(mzList.size() > 0){
				// Types 2 and 3 need the parent RT peak and the m/z versus drift time data. Type 4
				// uses the peak itself, and any other type adds nothing.
				boolean isRtQuadOrRtDtPeakDetectionL = peakDetectionType == 2 || peakDetectionType == 3;
				DecimalFormat intensityDecimalFormat = IAppParameters.FOUR_DIGIT_DECIMAL_FORMAT;
				DecimalFormat removeDecimalDigitDecimalFormat = IAppParameters.REMOVE_DECIMAL_DIGIT_DECIMAL_FORMAT;
				// Drift times are taken from the first entry of the peak list's drift time list.
				ArrayList<Double> dtListL = (ArrayList<Double>)parentPeakList.getDriftTimeList().get(0);
				int lastProfileNoAdded = parentProfileNo;
				int matchedMsMsDataFileCount = 0;
				double minRt = 0.0, maxRt = 0.0, retentionTime = 0.0;
				String adduct = "";
				int fwhmValueL = sonarProductIonsParametersL
						.getAveragedScansWithTimePointsValue();
				int countOfUsedPrecedingSuccedingScans = sonarProductIonsParametersL
						.getAverageScansPrecedingSucceedingValue();
				boolean isSingleRtSelectedL = sonarProductIonsParametersL
						.getIsRtAtThePeakAppexOfXicSelected();
				boolean isAvgScanAtTimePointWithFwhmSelectedL = sonarProductIonsParametersL
						.getIsAveragedScansWithTimePoints();
				boolean isAverageScanForRtSelectedL = sonarProductIonsParametersL
						.getIsAverageScansPrecedingSucceedingRt();
				List childProfileNoListL = null;
				PeakListRowDetails peakListRowL = null;
				LcmsChromatographicPeak peakL = null, rtPeakL = null;
				LcmsRawData dataFileL = null;
				int scanNoL = 0;
				ArrayList<Integer> scanNosListL = null;
				LcmsDataPoint[] dataPointsL = null;
				String driftTimeStringForToolTipL = "";
				List dataListL = null;
				int sizeL = mzList.size();
				// 17 is passed as the same fixed argument used in matchMSMSProfiles.
				int lcmsPeakListL = 17;
				String lcmsPeakListStringL = lipidFileType;
				int dataPointsPerScanL = 0, totalDataPointsd = 0;
				ProfileDetailsData profileDetailsDataL = null;
				ProfileParameters defaultParamObjL = null;
				List<Integer> aProfileNosList = new ArrayList<>();
				// mzList, adductList and rowIndexList are read by the same index and must line up.
				for (int i = 0; i < sizeL; i++) {
					peakListRowL = null;
					peakL = null;
					childProfileNoListL = new ArrayList();
					matchedMsMsDataFileCount = 0;
					scanNosListL = new ArrayList<>();
					if(((String)adductList.get(i)).trim().equals(MenuBundle.getValue("NOT_AVAILABLE"))){
						adduct = "";
					} else {
						adduct = ((String)adductList.get(i)).trim();
					}
					// get peaklist row
					peakListRowL = parentPeakList.getRow((int) rowIndexList.get(i));
					if(peakListRowL != null){
						peakL = peakListRowL.getPeak(peakListRowL.getRawDataFiles()[0]);
					}
					// For types 2 and 3, a peak list without parent RT peaks skips every row.
					// Those rows still add a count of zero.
					if(peakL != null && ((isRtQuadOrRtDtPeakDetectionL && ((LcmsPeakListDetails) parentPeakList).getParentRTPeaks() != null)
							|| (peakDetectionType == 4))) {
						if (isRtQuadOrRtDtPeakDetectionL) {
							rtPeakL = ((LcmsPeakListDetails) parentPeakList).getChromatographicPeakForParentRtPeakId(peakL.getParentRTPeakID());
						} else {
							rtPeakL = peakL;
						}
						if (rtPeakL != null) {
							int[] scanNumbersL = null;
							// The exact-class check means only LcmsChromatogram itself, and not a
							// subclass, uses the scan numbers of the peak.
							if(rtPeakL.getClass().equals(LcmsChromatogram.class)){
								scanNumbersL = ((LcmsChromatogram)rtPeakL).getScanNumbersOfPeak();
							} else {
								scanNumbersL = rtPeakL.getScanNumbers();
							}
							int numScansL = scanNumbersL.length;
							dataFileL = rtPeakL.getDataFile();
							/*
							 * for Sonar option -
							 * at the peak apex of the XIC
							 * averaged Mass- spectra
							 *  at the specified time
							 */
							if (isSingleRtSelectedL) {
								scanNoL = rtPeakL.getRepresentativeScanNumber();
								// rt is always one value less than the scan no (it is rt of first scan(0 thscan))
								scanNoL++;
								scanNosListL.add(scanNoL);
							}
							/*
							 * for Sonar option -
							 *  averaged Mass- spectra
							 *  (FWHM value )
							 *  corresponding
							 *  (+/- FWHM value) of that time point
							 */
							else if (isAvgScanAtTimePointWithFwhmSelectedL) {
								minRt = rtPeakL.getRawDataPointsRtRange().getMinimum();
								maxRt = rtPeakL.getRawDataPointsRtRange().getMaximum();
								// The intensity cutoff is a percentage of peak height. For
								// example, height 2000 with a value of 50 keeps scans with at
								// least 1000.
								double intensityL = rtPeakL.getHeight()*(fwhmValueL / 100.0d);
								for (int k = 0; k < numScansL; k++) {
									scanNoL = scanNumbersL[k];
									LcmsDataPoint dataPointL = rtPeakL.getDataPoint(scanNoL);
									if(dataPointL != null){
										retentionTime = dataFileL.getScan(scanNoL).getRetentionTime();
										if (retentionTime >= minRt && retentionTime <= maxRt
												&& dataPointL.getIntensity() >= intensityL) {
											// Scan numbers are stored one higher than the peak's
											// scan index, the same offset used by the other
											// options.
											scanNoL++;
											scanNosListL.add(scanNoL);
										}
									}
								}
							} else if (isAverageScanForRtSelectedL) {
								double rtL = rtPeakL.getRt();
								for (int k = 0; k < numScansL; k++) {
									// Exact double equality finds the apex scan. If no scan's
									// retention time equals the peak RT, no scans are selected.
									if(rtL == dataFileL.getScan(scanNumbersL[k]).getRetentionTime()){
										// get the preceding scan no
										int startScanCountL = k - countOfUsedPrecedingSuccedingScans;
										if (startScanCountL < 0) {
											startScanCountL = 0;
										}
										// get the succeeding scan no
										int endScancountL = k + countOfUsedPrecedingSuccedingScans;
										if (endScancountL >= numScansL) {
											endScancountL = numScansL - 1;
										}
										// add preceding - succeeding scannos  to list.
										for(int j= startScanCountL; j<= endScancountL; j++){
											// scan no start from 0, so to get next scan no increment by one
											scanNoL = scanNumbersL[j];
											scanNoL++;
											scanNosListL.add(scanNoL);
										}
									}
								}
								// These are cleared only in this branch. The shared variables are
								// overwritten for the next row.
								rtPeakL = null;
								scanNumbersL = null;
								dataFileL = null;
							}
							// get data points (intensity mz pair for selected original scan nos)
							dataListL = getDataPoints(scanNosListL, peakL.getMz(), peakL.getRawDataPointsDtRange(), isRtQuadOrRtDtPeakDetectionL);
							if(dataListL.size() > 0){
								dataPointsL = (LcmsDataPoint[]) dataListL.get(0);

								if (isRtQuadOrRtDtPeakDetectionL) {
									// generate M/z verses DT map, max 2D intensity and other parameters
									mzIntensityDataListL = generateMzVsDtData(dataPointsL, dtListL, peakL.getDataPointsPerScan(), peakL.getRawDataPointsDtRange(), peakL.getHeight());
									mzDtIntensitydataMapL = (Map<Double,ArrayList>) mzIntensityDataListL.get(0);
								}
								// For types 2 and 3, an empty m/z versus drift time map creates no
								// child profile for this row.
								if ((isRtQuadOrRtDtPeakDetectionL && mzDtIntensitydataMapL.size() > 0)
										|| (peakDetectionType == 4)) {
									if (isRtQuadOrRtDtPeakDetectionL) {
										
										// Type 2 formats drift times with no decimal digits and
										// type 3 with four. The start and end values come from
										// indexes 1 and 3 of the generated list.
										if (peakDetectionType == 2) { // Rt-Dt
											driftTimeStringForToolTipL = removeDecimalDigitDecimalFormat
													.format(peakL.getDriftTime())
													+ "_st:"
													+ removeDecimalDigitDecimalFormat.format((Double) mzIntensityDataListL
															.get(1))
													+ "_end:"
													+ removeDecimalDigitDecimalFormat
															.format((Double) mzIntensityDataListL
																	.get(3));
										} else {	// Dt
											driftTimeStringForToolTipL = intensityDecimalFormat
													.format(peakL.getDriftTime())
													+ "_st:"
													+ intensityDecimalFormat
															.format((Double) mzIntensityDataListL
																	.get(1))
													+ "_end:"
													+ intensityDecimalFormat
															.format((Double) mzIntensityDataListL
																	.get(3));
										}
									}
									matchedMsMsDataFileCount++;
									lastProfileNoAdded = lastProfileNoAdded + 1;
									itsMaxNodeValue = lastProfileNoAdded;
									defaultParamObjL = new ProfileParameters();
									// set ms level
									defaultParamObjL.setMsLevel(2);
									// set retention time
									defaultParamObjL.setRetentionTime(Double.toString(peakL.getRt()));
									// The precursor m/z is narrowed to float, matching the Float
									// precursor values used in matchMSMSProfiles.
									defaultParamObjL.setPrecursorMbyZ((float)peakL.getMz());
									if(isRtQuadOrRtDtPeakDetectionL) {
										//set simi score
										defaultParamObjL.setSimilarityScore((Double) mzIntensityDataListL.get(4));
										//set drift time string for tool tip
										defaultParamObjL.setDriftTimeStringForToolTip(driftTimeStringForToolTipL);
										defaultParamObjL.setDriftTime(Double.toString(peakL.getDriftTime()));
										// set mz intensity DT value map
										defaultParamObjL.setProductIonMzIntensityDtMap((Map) mzIntensityDataListL
												.get(5));
									}
									defaultParamObjL.setRetentionTimeStringForToolTip(retentionTimeStringForToolTip);
									//Add Selected Isotope label Intensity in MSMSData
									defaultParamObjL.setCidMinimumIsotopeLabelInetnsity(cidMinimumIsotopeLabelInetnsity);
									// set scannostring for tool tip
									String scanNumberStringL = dataListL.get(1).toString();
									// The brackets of the list's string form are removed. For
									// example, "[12, 13]" becomes "12, 13".
									defaultParamObjL.setScanNumberStringForToolTip(scanNumberStringL.substring(1,scanNumberStringL.length()-1));
									// copy profile for parent profile and create childs.
									( (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
											.copyMSMSProfileForDTLCMSDataAnalysis(
													lastProfileNoAdded, //source profile no, same as dest
													 lastProfileNoAdded, //dest profile no
													 parentProfileNo, //parent profile no
													 parentName, //parent name
													 getIonModeForPeaklist(parentPeakList
																.getRawDataFile(0).getDataFileName()),
													 adduct,
													 false,
													 peakL.getBaseMzForMsmsPrecursor(),
													 peakListRowL.getRawDataFiles()[0].getDataFileName(),
													 lcmsPeakListL,
													 lcmsPeakListStringL,
													 peakL.getCharge(), defaultParamObjL);
									//add profile no to childprofile list.
									childProfileNoListL.add(lastProfileNoAdded);
									if(isRtQuadOrRtDtPeakDetectionL) {
										profileDetailsDataL = createProfileDetailsObject(mzDtIntensitydataMapL);
										dataPointsPerScanL = profileDetailsDataL.getMzList().size();
										// The byte size per data point is 4×8 plus 2 with drift
										// time data, and 2×8 plus 2 without it. For example, 100
										// points gives 3400 or 1800.
										totalDataPointsd = dataPointsPerScanL*4*8 +  dataPointsPerScanL * 2;
									} else {
										profileDetailsDataL = createProfileDetailsObject(dataPointsL);
										dataPointsPerScanL = profileDetailsDataL.getMzList().size();
										totalDataPointsd = dataPointsPerScanL*2*8 +  dataPointsPerScanL * 2;
									}
								
									Utility.writeLCMSProfileDetailsFile(lastProfileNoAdded, profileDetailsDataL, 2, totalDataPointsd,
											Utility.getIsLcmsQuadDtProfiles(lcmsPeakListStringL));
								}
								if (matchedMsMsDataFileCount > 0) {
									peakL
											.setMatchedMsmsDataFileCount(matchedMsMsDataFileCount);
									peakL.setChildProfileNoList(childProfileNoListL);
								}
								peakL.removeScanMzIntensityPair();
							}
						}
					}
					// One count is added per row, so the list stays aligned with mzList unless an
					// exception stops the loop.
					matchedMsMsFileDataCountList.add(new Integer(matchedMsMsDataFileCount));
					childProfileNoListL = null;
					dataPointsL = null;
					dataListL = null;
					profileDetailsDataL = null;
					defaultParamObjL = null;
				}
				sonarProductIonsParametersL = null;
				mzIntensityDataListL = null;
				peakListRowL = null;
				peakL = null;
				rtPeakL = null;
			}
		}catch(Exception theException){
			// An exception leaves the remaining rows without counts and advances
			// itsPeakListMZIndex.
			itsPeakListMZIndex++;
			theException.printStackTrace();
		}
	}
	
	/**
	 * The map values must use the list layout built in generateMzVsDtData: index 0 is the
	 * drift-time list, index 1 is a double[] row aligned with it, and index 4 is the similarity
	 * score.
	 */
	private ProfileDetailsData createProfileDetailsObject(final Map <Double , ArrayList> mzDtIntensitydataMapL) {
			
	Iterator<Double> mzDtIntensitydataMapIteratorL = mzDtIntensitydataMapL.keySet().iterator();
			
	List dtListL =  new ArrayList<Double>();
	List mzListL =  new ArrayList<Double>();
	List intensityListL =  new ArrayList<Double>();
	List chargeStateListL =  new ArrayList<Integer>();
	List noOfHitsListL =  new ArrayList<Integer>();
	List similarityScoreListL  =  new ArrayList<Double>();
	
	
			while(mzDtIntensitydataMapIteratorL.hasNext()){
				
					double mzL = mzDtIntensitydataMapIteratorL.next();
					List dataListL = mzDtIntensitydataMapL.get(mzL);
					
					double similarityScoreL = (Double)dataListL.get(4);
					
					List driftTimeListL = (List) dataListL.get(0);
					double[]  tempIntensityListL = (double[]) dataListL.get(1);
					List csListL;
					
					for(int j = 0 ; j<driftTimeListL.size() ; j++){
						
						// Only bins with positive intensity become entries. Each entry repeats the
						// m/z and its similarity score, and gets a single charge state of 1 and a
						// hit count of 0.
						if(tempIntensityListL[j] > 0){
						mzListL.add(mzL);
						dtListL.add(driftTimeListL.get(j));
						intensityListL.add(tempIntensityListL[j]);
						similarityScoreListL.add(similarityScoreL);
						noOfHitsListL.add(0);  //put the no. of runs in which the peak is encountered
						
						csListL = new ArrayList<Integer>(1);
						csListL.add(1);
						chargeStateListL.add(csListL);
						}
					}
				}	
			
					
				ProfileDetailsData profileDetailsDataL = new ProfileDetailsData();

				profileDetailsDataL.setChargeList(chargeStateListL);
				profileDetailsDataL.setIntensityList(intensityListL);
				profileDetailsDataL.setNumberOfHitsList(noOfHitsListL);
				profileDetailsDataL.setMzList(mzListL);
				profileDetailsDataL.setDriftTimeList(dtListL);
				profileDetailsDataL.setSimilarityScoreListL(similarityScoreListL);
				
				
				mzDtIntensitydataMapIteratorL = null;
				dtListL =  null;
				mzListL =  null;
				intensityListL =  null;
				chargeStateListL =  null;
				noOfHitsListL =  null;
				similarityScoreListL  =  null;
				List dataListL = null;
				List listL = null;
				List csListL = null;
			return profileDetailsDataL;
			
		}
			
	
	
	private ProfileDetailsData createProfileDetailsObject(final LcmsDataPoint[] lcmsDataPoints) {
		
		List mzListL =  new ArrayList<Double>();
		List intensityListL =  new ArrayList<Double>();
		List chargeStateListL =  new ArrayList<Integer>();
		List noOfHitsListL =  new ArrayList<Integer>();
		
		LcmsDataPoint lcmsDataPointL = null;
		
		int lengthL = lcmsDataPoints.length;
		for(int i = 0 ; i<lengthL ; i++){
			
				lcmsDataPointL = lcmsDataPoints[i];
				// Points whose intensity is 0 or less are skipped. The other lists are only
				// appended to when this check passes, so they stay aligned by index.
				if(lcmsDataPointL.getIntensity()>0){
				mzListL.add(lcmsDataPointL.getMz());
				intensityListL.add(lcmsDataPointL.getIntensity());
				noOfHitsListL.add(0);  //put the no. of runs in which the peak is encountered
				
				List csListL = new ArrayList<Integer>(1);
				csListL.add(1);
				chargeStateListL.add(csListL);
				}
			}	
		
				
			ProfileDetailsData profileDetailsDataL = new ProfileDetailsData();

			profileDetailsDataL.setChargeList(chargeStateListL);
			profileDetailsDataL.setIntensityList(intensityListL);
			profileDetailsDataL.setNumberOfHitsList(noOfHitsListL);
			profileDetailsDataL.setMzList(mzListL);
			
			mzListL =  null;
			intensityListL =  null;
			chargeStateListL =  null;
			noOfHitsListL =  null;
			List csListL = null;
			lcmsDataPointL = null;
			
			return profileDetailsDataL;
			
		}
	
	
	private ArrayList generateMzVsDtData(final LcmsDataPoint[] dataPoints,
			final List<Double> dtList,
			final LcmsDataPoint[] peakDataPoints,final LcmsRange dtRange,
			final double peakHeight){

		final LcmsPeakDetectionAndPickingSonarProductIonsParameters sonarProductIonsParametersL = itsLCMSDataAnalysisParameter.
				getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingProductIonsParameters();
		
		final DecimalFormat driftTimeDecimalFormatL = IAppParameters.DT_DECIMAL_FORMAT;
		

		Map <Double, ArrayList>  mzDtIntensitydataMapL = new LinkedHashMap<Double, ArrayList>();
		
		int dtListSizeL = dtList.size();
		
		double maxDtL = 0;
		double maxIntensityL = 0;
		double previousMzL = 0.0;
		double[] peaksIntensityListToBeUpdatedArrayL = new double[dtListSizeL];
		
		int dpSizeL = peakDataPoints.length;
		
		
		double maxIntensityDtForMsMsScanL = 0;
		double minDtForMsMsScanL = 0;
		double maxDtForMsMsScanL = 0;
		double newDtRangeStartL = 0;
		double newDtRangeEndL = 0;
		double dtStartRangeL = Double.parseDouble(driftTimeDecimalFormatL.format(dtRange.getMinimum()));
		double dtEndRangeL = Double.parseDouble(driftTimeDecimalFormatL.format(dtRange.getMaximum()));

		
		double mzHeightL = 0.0;
		// These lookups need exact equality. That only works because both bounds were rounded with
		// DT_DECIMAL_FORMAT, the same format used for the dtList values they are matched against.
		int dtEndIndexL = dtList.indexOf(dtEndRangeL);
		int dtStartIndexL = dtList.indexOf(dtStartRangeL);
		ArrayList <Double> intensityDtListL;
		
		double maxIntensityForMsMsScanL = 0;
		double maxSimilarityScoreForMsMsL = 0;

		Map <Double, ArrayList<Double> >  productIonMzIntensityDtMapL = new HashMap <Double, ArrayList<Double>> ();
		
		double intensityL;
		double dtL;
		
		
		int i;
		for(i=0 ; i<dpSizeL; i++){

			LcmsDataPoint dataPointL = peakDataPoints[i];
			intensityL = dataPointL.getIntensity();
			dtL = dataPointL.getDriftTime();
			
			// The drift time is rounded the same way before the lookup, so that indexOf can match
			// a dtList entry. If there is no match, the index is -1 and the write throws. The
			// catch only logs that point and goes on.
			dtL = Double.parseDouble(driftTimeDecimalFormatL.format(dtL));
			
		try	{
			
			   // Each peak intensity is divided by peakHeight, so a point with the peak's own
			   // height gives 1.0. For example, 500 / 2000 gives 0.25. Bins with no peak point
			   // stay 0.
			   peaksIntensityListToBeUpdatedArrayL[dtList.indexOf(dtL)] = (intensityL)/peakHeight;
		}
		catch(Exception exception){
			
			System.err.println("Dt index: "+dtList.indexOf(dtL));
		}
		
		
			
		}
		
		final double[] normalizedPeakIntensityL = peaksIntensityListToBeUpdatedArrayL;
		ArrayList dataListL = null;
		
		
		//To be used to calculate the average points for noise reduction. 
		final boolean isToSmoothChromotogram =  sonarProductIonsParametersL.getIsSmoothChromatogramChecked();
		final int minAveragePtsL  =  sonarProductIonsParametersL.getSmoothChromatogramValue();
		
		dpSizeL = dataPoints.length;
		
		double mzL;
		double[] intensityArrayL;
		double[] peaksIntensityInRangeL;
		double[] dtListInRangeL;
		LcmsDataPoint[] consideredDataPointListL;
		List similarityScoreInfoListL;
		
		DynamicOneDimDoubleArray dynamicArrayForMzL = new DynamicOneDimDoubleArray();
		DynamicTwoDimDoubleArray dynamicArrayForIntensityL = new DynamicTwoDimDoubleArray();
		DynamicOneDimLcmsDataPointArray dynamicLcmsDataPointOneDimensionalArrayL = new DynamicOneDimLcmsDataPointArray();

		double[][] indexIntesityArrayL = null;
		LcmsDataPoint[] lcmsDataPointsArrayL;

		int indexL;
		int subIndexL;
		double mzDtL;

		boolean isSimilerXicL;

		
		
		 consideredDataPointListL = new LcmsDataPoint[dpSizeL];

		 double[] intensityListToBeUpdatedArrayL = null;
		 for( i=0 ; i<dpSizeL; i++){
			 
			 LcmsDataPoint dataPointL = dataPoints[i];
			  mzL = dataPointL.getMz();
			  intensityL = dataPointL.getIntensity();
			  dtL = dataPointL.getDriftTime();
			 
			 
			 // Intensities are gathered in one row per distinct m/z, with one column per dtList
			 // bin. The data point stored for a row is only the first one seen for that m/z. Later
			 // points with the same m/z only fill in intensity cells, and a later point in the
			 // same bin overwrites the earlier one.
			 int mzValueIndexL = dynamicArrayForMzL.getIndex(mzL);
 
			 if(mzValueIndexL>=0){
				 
				 indexIntesityArrayL[mzValueIndexL][dtList.indexOf(dtL)] = intensityL;  
				 
			 }
			 else{
			dynamicArrayForMzL.addElementToArray(mzL);
	    
			dynamicLcmsDataPointOneDimensionalArrayL.addObjectToArray(dataPointL); 
	
	
			 intensityListToBeUpdatedArrayL = new double[dtList.size()];
			 indexIntesityArrayL = dynamicArrayForIntensityL.addElementToRow(intensityListToBeUpdatedArrayL);
			 indexIntesityArrayL[dynamicArrayForMzL.getArrayLength() - 1][dtList.indexOf(dtL)] = intensityL;
			 }
		}
		
	
		
		LcmsDataPoint lcmsDataPointL = null;
		
		lcmsDataPointsArrayL = dynamicLcmsDataPointOneDimensionalArrayL.getArrayData();
		
		int mzArrayLengthL  = dynamicArrayForMzL.getArrayLength();
		
		for(int mzIndexL = 0;mzIndexL < mzArrayLengthL;mzIndexL++){
			
			indexL = 0 ;
			subIndexL = 0;
			mzHeightL= 0.0;
			mzDtL  = 0.0;
			newDtRangeStartL = dtStartRangeL;
			newDtRangeEndL = dtEndRangeL;
			isSimilerXicL = false;
		
			// This row is the same array that is kept in the row table and later stored in the
			// result map. The writes below change it in place.
			intensityListToBeUpdatedArrayL = indexIntesityArrayL[mzIndexL];
			lcmsDataPointL = lcmsDataPointsArrayL[mzIndexL];

			 // maxDtL and maxIntensityL come from the first data point seen for this m/z. They are
			 // not a maximum over the row.
			 previousMzL = lcmsDataPointL.getMz();
			 maxDtL = lcmsDataPointL.getDriftTime();
			 maxIntensityL = lcmsDataPointL.getIntensity();

			 
			 intensityArrayL = null;
			 peaksIntensityInRangeL = null;
			 dtListInRangeL = null;
			 intensityDtListL  =  null;
			 similarityScoreInfoListL = null;
			 dataListL = null;
			 consideredDataPointListL = null;
			  
			 dtListSizeL =  dtList.size();
				
			//expanding the range till neighbouring intensities are greater then 0 but not more than left and right extermities
			
			 if(dtEndIndexL >= 0){
			for(int k = dtEndIndexL; k < dtListSizeL && intensityListToBeUpdatedArrayL[k] > 0; k++){
			newDtRangeEndL = dtList.get(k);
			
			}
			 }
			
			if(dtStartIndexL >= 0){
			for(int k = dtStartIndexL; k >= 0 && intensityListToBeUpdatedArrayL[k] > 0; k--){
			newDtRangeStartL = dtList.get(k);
			
			}
			}
			
		
			
			intensityArrayL = new double[dtListSizeL];
			peaksIntensityInRangeL = new double[dtListSizeL];
			dtListInRangeL = new double[dtListSizeL];
			
			 for(i=0 ; i<dtListSizeL; i++){
				
					 dtL = dtList.get(i);
			 
					if(!(dtL<newDtRangeStartL || dtL>newDtRangeEndL)){
					dtListInRangeL[subIndexL]  = dtL;
					intensityArrayL[subIndexL] = intensityListToBeUpdatedArrayL[i];
					peaksIntensityInRangeL[subIndexL] = normalizedPeakIntensityL[i];
					

					subIndexL++;}
			
			 }
			

			 // The three arrays are cut to the number of in-range bins. Because they were filled
			 // by the same index, they stay the same length and line up bin for bin.
			 intensityArrayL = Arrays.copyOfRange(intensityArrayL, 0, subIndexL);
			 dtListInRangeL = Arrays.copyOfRange(dtListInRangeL, 0, subIndexL);
			 peaksIntensityInRangeL = Arrays.copyOfRange(peaksIntensityInRangeL, 0, subIndexL);
			 
             // i need to update the array of same length as the intensity list , because the list will be used to find the index of a intensity, which will be used to retrieve the dt
			 dtListSizeL  = peaksIntensityInRangeL.length;

			 if(isToSmoothChromotogram){
				 
			 // The smoothing is applied only to the in-range intensities. The result is used below
			 // with the same indices as dtListInRangeL, so it must have the same length.
			 intensityArrayL = Utility.calculateMovingAverage(intensityArrayL , minAveragePtsL);
			 
			 
			 }
			 
			 dtListSizeL = intensityArrayL.length;
			 
			 for(i  = 0; i<dtListSizeL; i++){
				 
			     intensityL = intensityArrayL[i];
				 
				 // mzHeightL keeps the first highest smoothed intensity and its drift time. If
				 // every value is 0 or less, mzHeightL stays 0 and isSimilerXic rejects the row.
				 if(mzHeightL < intensityL){
					 
					  mzHeightL = intensityL;
					  mzDtL = dtListInRangeL[i];	  
				 }
				 // The smoothed values are written back into the full-length row at their dtList
				 // positions. Bins outside the range keep their raw values.
				 intensityListToBeUpdatedArrayL[dtList.indexOf(dtListInRangeL[i])] = intensityArrayL[i];
			 }
			 
			   similarityScoreInfoListL =  isSimilerXic(mzHeightL,intensityArrayL,peaksIntensityInRangeL);
			   isSimilerXicL  =  (Boolean) similarityScoreInfoListL.get(0);
			 
			   if(isSimilerXicL){
				   
				   final double similarityScoreL = (Double) similarityScoreInfoListL.get(1);
 
			
					 // The order of this list is a fixed contract. It is read back by index: 0 is
					 // dtList, 1 is the row, 2 is the drift time, 3 is the intensity and 4 is the
					 // similarity score. createProfileDetailsObject and the threshold filter both
					 // depend on these positions.
					 dataListL = new ArrayList<Double>(5);
					 dataListL.add(dtList);
					 dataListL.add(intensityListToBeUpdatedArrayL);
					 dataListL.add(maxDtL);
					 dataListL.add(maxIntensityL);
					 dataListL.add(similarityScoreL);
			

					 // for same mz value in sonar there will more than one data set , in that case this values will get updated due to new dataset but i want to find the max value in
					 //all the dataset  
					 if(maxSimilarityScoreForMsMsL <  similarityScoreL){
						 
						 maxSimilarityScoreForMsMsL = similarityScoreL;
						 
					 }
					 
					 
					 if(maxIntensityForMsMsScanL<maxIntensityL){
						 
						 maxIntensityForMsMsScanL = maxIntensityL;
					 }
					 		
					 if(maxIntensityDtForMsMsScanL<maxDtL){
						 
						 maxIntensityDtForMsMsScanL = maxDtL;
					 }
					 
					 // 0 is used as "not set yet". A real drift time of 0 would therefore be
					 // replaced by the next value.
					 if(minDtForMsMsScanL == 0){
						 
						 minDtForMsMsScanL = maxDtL;
					 }
					 else if(minDtForMsMsScanL > maxDtL){
						 
						 minDtForMsMsScanL = maxDtL;
					 }
					 
					 if(maxDtForMsMsScanL == 0){
						 
						 maxDtForMsMsScanL = maxDtL;
					 }
					 else if(maxDtForMsMsScanL < maxDtL){
						 
						 maxDtForMsMsScanL = maxDtL;
					 }
					 
					 
					 // The key is the m/z itself. A row whose m/z is already a key replaces the
					 // earlier entry, but the running maxima above still include the earlier one.
					 mzDtIntensitydataMapL.put(previousMzL,dataListL);
					 
					 intensityDtListL = new ArrayList(2);
					 
					 	 intensityDtListL.add(mzDtL);
						 intensityDtListL.add(mzHeightL);
						 
					 productIonMzIntensityDtMapL.put(previousMzL, intensityDtListL);
			   }
			   
			   
		}
		
		 consideredDataPointListL = null;
		 intensityArrayL = null;
		 dataListL = null;
		 dtListInRangeL = null;
		 peaksIntensityInRangeL = null;
		 similarityScoreInfoListL = null;
		 intensityDtListL  =  null;
		
				
		// here I am going to apply new filters, which are specified thresh intensity with option relative or absolute to be taken up while doing smoothening and remove the peaks from mzDtdata map
		

		 //0 represent option absolute and 1 represent option relative
		 
		 int thresholdIntensityOptionL = sonarProductIonsParametersL.getThresholdIntensityOption();
		 boolean isRelativeIntensitySeletcedL =  false;
		 
		 if(thresholdIntensityOptionL == 1){
			 
			 isRelativeIntensitySeletcedL =  true;
		 }
		 
		 double thresholdIntensityL;
		 Set<Double> keysToBeRemovedSetL = new HashSet<Double>(); 
		 thresholdIntensityL =  sonarProductIonsParametersL.getThresholdIntensityValue();
		 
		 Set  mzListKeysSetL = mzDtIntensitydataMapL.keySet();   //Get All keys of mzDtmap
		 Iterator keyIteratorL =  mzListKeysSetL.iterator();
		 
		 while(keyIteratorL.hasNext()){
			 
				mzL = (Double)keyIteratorL.next();
				dataListL = mzDtIntensitydataMapL.get(mzL);
				
				intensityL = (Double)dataListL.get(3); //3 represent maximum intensity
				
				if(isRelativeIntensitySeletcedL){
				
				// In relative mode, each intensity is turned into a percentage of the largest one
				// kept. For example, 300 against a maximum of 1200 is 25%, so it is removed when
				// the threshold is 30. If no row was kept, the loop body never runs.
				if((100*intensityL)/maxIntensityForMsMsScanL < thresholdIntensityL){
					
					keysToBeRemovedSetL.add(mzL);;
				}
}				else{
					
					if(intensityL < thresholdIntensityL){
						
						keysToBeRemovedSetL.add(mzL);;
					}
				}
	
		 }
		 
		 mzListKeysSetL = mzDtIntensitydataMapL.keySet();   //Get All keys of mzDtmap
		 // Removing from the keySet view also removes the entries from the map. The maxima and the
		 // product-ion map still include the removed m/z values.
		 mzListKeysSetL.removeAll(keysToBeRemovedSetL);
		

		keysToBeRemovedSetL = null;
		mzListKeysSetL = null;

		// This is the result layout by index: 0 is the m/z map, then the minimum drift time, the
		// highest drift time, the maximum drift time, the maximum similarity, and last the
		// product-ion map of m/z to [drift time, height].
		dataListL = new ArrayList<>(6);
		dataListL.add(mzDtIntensitydataMapL);
		dataListL.add(minDtForMsMsScanL);
		dataListL.add(maxIntensityDtForMsMsScanL);
		dataListL.add(maxDtForMsMsScanL);
		dataListL.add(maxSimilarityScoreForMsMsL);
		dataListL.add(productIonMzIntensityDtMapL);

		dynamicArrayForMzL = null;
		dynamicArrayForIntensityL = null;
		dynamicLcmsDataPointOneDimensionalArrayL = null;
		
		return dataListL;
	}
	

	//This method check whether provided is similer to peaks intensity
	
		private List isSimilerXic(double scanIntensity,double[] scanIntensityArray,double[] peaksIntensityArray)   {		

				
				LcmsPeakDetectionAndPickingSonarProductIonsParameters sonarProductIonsParametersL = 
						itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters(
								).getLcmsPeakDetectionAndPickingProductIonsParameters();
				
				int scanCountL = scanIntensityArray.length;
				
				double[] normalizedScanIntensityL;
				PearsonsCorrelation pc = null;
				boolean isValidXicL = false;

				double thresholdSimilarityL = sonarProductIonsParametersL.getMinimumSimilarityScoreValue();
				boolean isSimilarityChecked = sonarProductIonsParametersL.getIsMinimumSimilarityScoreChecked();
				
	
				// The threshold is set as a percentage, so 80 becomes 0.8 before it is compared
				// with the score.
				double similarityL = thresholdSimilarityL/100;
				   double similarityScoreL = 0.0;

				// A row whose maximum is 0 or less is always invalid, and its score stays 0. When
				// the similarity check is off, any positive row is valid, with a score of 0.
				if(scanIntensity>0){  //maximum intensity is greater then 0

				    if(isSimilarityChecked){

				normalizedScanIntensityL = new double[scanCountL];

				for(int i= 0 ; i<scanCountL ;i++){
					normalizedScanIntensityL[i] = scanIntensityArray[i]/scanIntensity;
				}
				 pc = new PearsonsCorrelation();
				 
				if (scanCountL == 0) {
					similarityScoreL = 0;
					}
					else if (scanCountL == 1) {
					// With a single bin, correlation cannot be computed. The score is then the
					// absolute difference between the two values, so a larger difference gives a
					// higher score.
					similarityScoreL = Math.abs(normalizedScanIntensityL[0] - peaksIntensityArray[0]);
					} else {
					// The absolute value means a profile that is the mirror image of the peak
					// counts as similar. Both arrays have the same length because they were cut
					// from the same in-range bins.
					similarityScoreL = Math.abs(pc.correlation(peaksIntensityArray, normalizedScanIntensityL));
					}
			
				
				if(similarityScoreL>=similarityL){
					
					isValidXicL =  true;
				}

				pc  =  null;
				normalizedScanIntensityL = null;
				
				    }

				    else{
				    
				    	isValidXicL =  true;
				    }
				}

				List similiarityScoreInfoListL =  new ArrayList<Object>(2);
				similiarityScoreInfoListL.add(isValidXicL);
				similiarityScoreInfoListL.add(similarityScoreL);
				return similiarityScoreInfoListL;
		}


    /**
     * This method gets the MS/MS data points below the given m/z, averages them and
     * calculates the base peak intensity within the drift time range
     * @param theScanNosList .
     * @param mz .
     * @param theLcmsRange drift time range .
     * @param theIsRtQuadOrRtDtPeakDetection .
     * @return list holding the averaged data points and the spectrum ids, empty if no data point was found
     */
    private  List getDataPoints(ArrayList<Integer> theScanNosList ,double mz,LcmsRange theLcmsRange, boolean theIsRtQuadOrRtDtPeakDetection){
        int aSize=theScanNosList.size();
        // The folder name and profile type come from the first scan only and are reused for every
        // scan in the list, so all scan numbers are expected to belong to one peak list. An empty
        // list fails here with an index exception before any filtering.
        String aPeaklistFoldername=((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).fetchParentFolderNameForDeleting(theScanNosList.get(0));
        int aProfileType=((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(theScanNosList.get(0)).getProfile_Type();
        ProfileDetailsData aProfileDetails =   null;
        List<Double> aMzList = null;
        List<Double> aIntList = null;
        List<Double> aDTList = null;
        ArrayList<Integer> aSpectrumIds = new ArrayList<Integer>();

        int aMsLevel = 2;
        List<LcmsDataPoint> aLcmsSimpleDataPointList = new ArrayList<LcmsDataPoint>();

        double aBasePeakIntensityInDTRange = (double) 0;
        DecimalFormat aDecfmt = IAppParameters.DT_DECIMAL_FORMAT;

        for(int i=0; i<aSize; i++){
            // Only MS level 2 scans contribute. Scans at other levels are skipped and their
            // spectrum ids are not recorded.
            int aScan = (Integer)theScanNosList.get(i);
            ProfileParameters aProfileDefaultParam = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aScan);
            if(aProfileDefaultParam.getMsLevel() == aMsLevel){
                aSpectrumIds.add(aProfileDefaultParam.getSpectrumId());

                aProfileDetails = Utility.readRAWDataProfileDetails(aScan,aPeaklistFoldername,aProfileType);
                aMzList = aProfileDetails.getMzList();
                aIntList = aProfileDetails.getIntensityList();
                if(theIsRtQuadOrRtDtPeakDetection){
                    aDTList = aProfileDetails.getDriftTimeList();
                }

                int aListSize = aMzList.size();
                double aMzValue;
                double aDTValue;
                for(int j=0; j<aListSize; j++){
                    aMzValue= aMzList.get(j);
                    if(theIsRtQuadOrRtDtPeakDetection){
                        // The drift time list is read by the same index as the m/z list, so it
                        // must be at least as long. Without drift-time detection the -1
                        // placeholder never falls inside a normal range, so it cannot count toward
                        // the base peak.
                        aDTValue= aDTList.get(j);
                    } else {
                        aDTValue= -1;
                    }
                    // Strictly below mz: a point exactly at the given m/z is excluded.
                    if(aMzValue < mz){
                        LcmsDataPoint aDataPoint = null;
                        if(theIsRtQuadOrRtDtPeakDetection){

                            // The drift time is rounded through the shared drift-time format and
                            // parsed back, so equal drift times from different scans compare
                            // equal. This depends on the format producing text that
                            // Double.parseDouble accepts.
                            aDataPoint = new LcmsSimpleDataPoint(aMzValue,(aIntList.get(j)),Double.parseDouble(aDecfmt.format(aDTValue)));
                        } else{
                            aDataPoint = new LcmsSimpleDataPoint(aMzValue,(aIntList.get(j)));
                        }

                        aLcmsSimpleDataPointList.add(aDataPoint);
                        // find the Base Peak within DT Range
                        if(((theIsRtQuadOrRtDtPeakDetection && (aDTValue >= theLcmsRange.getMinimum()) && (aDTValue <=theLcmsRange.getMaximum()))||(peakDetectionType == 4)) && (aDataPoint.getIntensity()>aBasePeakIntensityInDTRange)){
                            aBasePeakIntensityInDTRange = aDataPoint.getIntensity();
                        }
                    }
                }
                aProfileDetails = null;
                aMzList = null;
                aIntList = null;
                aDTList = null;
                aProfileDefaultParam = null;
            }
        }
        boolean aIsApplyMsSumming =false;
        // Summing is applied to the product ions only when the threshold intensity option equals
        // 1. The threshold value itself is passed to the averager regardless.
        if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingProductIonsParameters().getThresholdIntensityOption() == 1){
            aIsApplyMsSumming =true;
        }
        List aDataList =new ArrayList(3);
        if(aLcmsSimpleDataPointList.size()>0){
            boolean aIsProfileData=true;
             boolean aIsGetBasePeakAlways=true;
            AverageSonarScans aAverageMSMSScans;
            // The last argument is the negation of the drift-time flag, so the averager is told to
            // ignore drift time exactly when none was read.
            aAverageMSMSScans = new AverageSonarScans(aLcmsSimpleDataPointList,aIsProfileData,itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingProductIonsParameters().getMultipleMzPointsWithinRoundoffLimits(),itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductMzToleranceUnit(),itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductMzTolerance(),aIsApplyMsSumming,itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingProductIonsParameters().getThresholdIntensityValue(), !theIsRtQuadOrRtDtPeakDetection);
            aAverageMSMSScans.setAveragingInformationForProductIon(aIsGetBasePeakAlways,aBasePeakIntensityInDTRange);

            aAverageMSMSScans.performAveraging();
            aLcmsSimpleDataPointList = aAverageMSMSScans.getAveragedDataList();
             // The averaged list is copied into an array typed as LcmsSimpleDataPoint. A list
             // element of any other LcmsDataPoint subtype would raise ArrayStoreException here.
             LcmsDataPoint aZeroIntensityDataPoint [] = aLcmsSimpleDataPointList.toArray(new LcmsSimpleDataPoint[aLcmsSimpleDataPointList.size()]);
             aLcmsSimpleDataPointList = null;
             aAverageMSMSScans = null;
             // The result order is fixed: index 0 is the data point array and index 1 is the
             // spectrum id list. When no point was collected, the result is empty rather than
             // null, so callers must check its size.
             aDataList.add(aZeroIntensityDataPoint);
             aDataList.add(aSpectrumIds);

        }
      return aDataList;
    }

    /**
     * This method is used to match the MSMS profile for RT Alignment
     * @param theParentProfileNo
     * @param theParentName
     * @param theMatchedMSMSPeakList
     * @param theMatchedMSMSDataFileCountList
     * @param theRowIndexList
     * @param theBaseFileNameList
     * @param theIsFillGapOptionSelected
     * @param theAllFinalPeakList
     */
    private void matchMSMSProfileForRTAlignment(int theParentProfileNo,String theParentName,PeakListDetails theMatchedMSMSPeakList,List theMatchedMSMSDataFileCountList,List theRowIndexList,List theBaseFileNameList, boolean theIsFillGapOptionSelected, PeakListDetails theAllFinalPeakList) {
        try {
            int aRowIndex;
            int aMSMSProfileNo = 0;
            int aLastProfileNoAdded =theParentProfileNo;
            List aPreviousChildProfileNoList=null;
            List<List<Integer>> aMSMSProfileNoList=null;
            List<Integer> aProfileNosList = null;
            String aBaseFileName="";
            // This local map is never filled; the pairs go into the field
            // itsPeakListNameMSMSProfileNoListMap instead, which must already be non-null.
            Map<String,List<List<Integer>>> aPeakListNameMSMSProfileNoListMap = new LinkedHashMap<String, List<List<Integer>>>();

            LcmsRawData aRawDataFile = null;
            LcmsChromatographicPeak aPeak = null;
            if(theMatchedMSMSDataFileCountList.size()>0 ){
                for(aRowIndex = 0; aRowIndex<theAllFinalPeakList.getNumberOfRows();aRowIndex++){
                    // Only the first peak and first raw data file of each row are used.
                    // theRowIndexList must have an entry for every row of theAllFinalPeakList.
                    LcmsChromatographicPeak aSinglePeakformAllFinalList = theAllFinalPeakList.getRow(aRowIndex).getPeaks()[0];
                    aBaseFileName = theAllFinalPeakList.getRow(aRowIndex).getRawDataFiles()[0].getDataFileName();
                    aPeak = theMatchedMSMSPeakList.getPeak((Integer) theRowIndexList.get(aRowIndex), theAllFinalPeakList.getRow(aRowIndex).getRawDataFiles()[0]);
                    if(aSinglePeakformAllFinalList != null){
                        int aMatchedMSMSDataFileCount = aSinglePeakformAllFinalList.getMatchedMsmsDataFileCount();
                        if(aMatchedMSMSDataFileCount>0){
                            aPreviousChildProfileNoList=aSinglePeakformAllFinalList.getChildProfileNoList();
                            if(aPreviousChildProfileNoList != null){
                                List aChildProfileNoList = new ArrayList();
                                for(int j=0;j<aPreviousChildProfileNoList.size();j++){
                                    aMSMSProfileNo = (Integer)aPreviousChildProfileNoList.get(j);
                                    aLastProfileNoAdded++;
                                    // Tracks the highest profile number handed out so far, so
                                    // later numbering can continue from it.
                                    itsMaxNodeValue = aLastProfileNoAdded;
                                    // the MS/MS profile is copied under the parent profile no
                                    ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).copyMSMSProfileForLCMSDataAnalysis(aMSMSProfileNo, aLastProfileNoAdded,theParentProfileNo, theParentName, 255, "", true, 0.0,
                                        "", 17, MenuBundle.getValue("LCMS_PEAK_LIST"), aSinglePeakformAllFinalList.getCharge(),theAllFinalPeakList.getRow(aRowIndex).getMaximumIntensity(),-1);
                                    aChildProfileNoList.add(aLastProfileNoAdded);

                                    // remember the pair of original and copied profile no per base file name
                                    aProfileNosList = new ArrayList<Integer>();
                                    // Each entry is an [original, copy] pair of profile numbers,
                                    // appended per base file name. Repeated calls keep appending
                                    // to the same list.
                                    aMSMSProfileNoList = itsPeakListNameMSMSProfileNoListMap.get(aBaseFileName);
                                    if(aMSMSProfileNoList == null){
                                        aMSMSProfileNoList = new ArrayList<List<Integer>>();
                                    }
                                    aProfileNosList.add(aMSMSProfileNo);
                                    aProfileNosList.add(aLastProfileNoAdded);
                                    aMSMSProfileNoList.add(aProfileNosList);
                                    itsPeakListNameMSMSProfileNoListMap.put(aBaseFileName, aMSMSProfileNoList);

                                }
                                if(aChildProfileNoList.size()>0){
                                     // The new child numbers are attached to the matched peak only
                                     // if it is the same peak: its m/z and RT are compared with
                                     // exact double equality, and its base file name must also
                                     // match. Otherwise the copies exist but are not linked to the
                                     // peak.
                                     if (aPeak != null && aPeak.getMz() == aSinglePeakformAllFinalList.getMz() && aPeak.getRt() == aSinglePeakformAllFinalList.getRt() && aPeak.getBaseFileName().equals(aSinglePeakformAllFinalList.getBaseFileName())) {
                                        aPeak.setChildProfileNoList(aChildProfileNoList);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception theException) {
            theException.printStackTrace();
        }


    }

    /**
     * This method converts ProfileData in to LCMS Raw Data File
     * @param theSelectedProfileNo
     * @param theIsAutomaticOption whether all m/z values are taken instead of the given mass range
     * @param theMassRangeMinimum
     * @param theMassRangeMaximum
     * @return the raw data file, or null on failure
     */

    public LcmsRawData createRawDataFile(int theSelectedProfileNo, boolean theIsAutomaticOption, double theMassRangeMinimum, double theMassRangeMaximum){
        LcmsRawData aFinalRawDataFile = null;
        DecimalFormat aDecFormat = new DecimalFormat("0.####");
        try {
            String aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(theSelectedProfileNo);
            LcmsRawData aRawDataFileImpl = new LcmsRawData(aProfileName);
            List aScanNoList=((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileNo(aProfileName);
            for(int i=0;i<aScanNoList.size();i++){
                ProfileParameters aDefaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters((Integer)aScanNoList.get(i));
                List aScanAndParentScanForProfile = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getScanAndParentScanForProfile((Integer)aScanNoList.get(i));
                List aProfileInfo= ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getMzIntensityProfileInfo((Integer)aScanNoList.get(i));
                List aMBYZList = (List)aProfileInfo.get(0);
                List aIntensityList = (List)aProfileInfo.get(1);
                List driftTimeListL = null;
                DecimalFormat driftTimeDecimalFormatL = null;
                // Drift times are expected at index 2 of the profile info only for detection types
                // 2 and 3. The same condition guards their use below, so the null list and format
                // are never touched otherwise.
                if(peakDetectionType == 2 || peakDetectionType == 3){
                    driftTimeListL = (List)aProfileInfo.get(2);
                    driftTimeDecimalFormatL = IAppParameters.DT_DECIMAL_FORMAT;
                }

                try{
                    int aScanNumber = (Integer) aScanAndParentScanForProfile.get(0);
                    int aMSLevel = aDefaultParameter.getMsLevel();
                    double aRetentionTime = 0;
                    if(aMSLevel == itsLCMSDataAnalysisParameter.getMsLevel()){
                        // A blank retention time becomes 0. The value is then rounded to at most
                        // four decimals; for example, 12.345678 becomes 12.3457.
                        if(aDefaultParameter.getRetentionTime().trim().length()>0){
                           aRetentionTime = Double.parseDouble(aDefaultParameter.getRetentionTime().trim());
                        }
                        aRetentionTime = Double.parseDouble(aDecFormat.format(aRetentionTime));

                        // Index 1 of the scan info is the parent scan number and index 0 is the
                        // scan number itself.
                        int aParentScan = (Integer) aScanAndParentScanForProfile.get(1);
                        LcmsSimpleScan buildingScan = new LcmsSimpleScan(null, aScanNumber,
                            aMSLevel, aRetentionTime, aParentScan, 0,
                            0, null, new LcmsDataPoint[0], false);
                        buildingScan.setPrecursorMz(aDefaultParameter.getPrecursorMbyZ());
                        buildingScan.setPrecursorCharge(aDefaultParameter.getChargeState());

                        LcmsDataPoint [] completeDataPoints = null;

                        List<LcmsDataPoint> completeDataPointsListL = new ArrayList<LcmsDataPoint>();

                        for(int j=0;j<aMBYZList.size();j++){
                            if(theIsAutomaticOption){
                                LcmsDataPoint lcmsDataPointL =null;
                                if(peakDetectionType != 2 && peakDetectionType != 3){
                                      lcmsDataPointL = new LcmsSimpleDataPoint((Double)aMBYZList.get(j),(Double)aIntensityList.get(j));
                                } else {
                                      lcmsDataPointL = new LcmsSimpleDataPoint((Double)aMBYZList.get(j),(Double)aIntensityList.get(j),Double.parseDouble(driftTimeDecimalFormatL.format((Double)driftTimeListL.get(j))));
                                }
                                completeDataPointsListL.add(lcmsDataPointL);
                            } else {

                                double mzValueL = (Double)aMBYZList.get(j);
                                // The mass range is inclusive at both ends and applies only when
                                // the automatic option is off.
                                if(mzValueL >= theMassRangeMinimum && mzValueL <= theMassRangeMaximum) {
                                    LcmsDataPoint lcmsDataPointL =null;
                                    if(peakDetectionType != 2 && peakDetectionType != 3){
                                        lcmsDataPointL = new LcmsSimpleDataPoint((Double)aMBYZList.get(j),(Double)aIntensityList.get(j));
                                    } else {
                                        lcmsDataPointL = new LcmsSimpleDataPoint((Double)aMBYZList.get(j),(Double)aIntensityList.get(j),Double.parseDouble(driftTimeDecimalFormatL.format((Double)driftTimeListL.get(j))));
                                    }
                                    completeDataPointsListL.add(lcmsDataPointL);
                                }
                            }
                        }
                        // A scan left with no points inside the range is not added to the raw data
                        // file at all.
                        if(completeDataPointsListL.size()!=0){
                            completeDataPoints = completeDataPointsListL.toArray(new LcmsDataPoint[completeDataPointsListL.size()]);
                            // Whether the scan is centroided is decided from the points before
                            // zero-intensity removal, and that decision controls how the zeros are
                            // removed.
                            boolean centroided=ScanUtils.isCentroided(completeDataPoints);
                            buildingScan.setIsCentroided(centroided);
                            LcmsDataPoint[] optimizedDataPoints=ScanUtils.removeZeroDataPoints(completeDataPoints,centroided);
                            buildingScan.setDataPoint(optimizedDataPoints);

                            // Spectrum type 1 marks profile data, and every other value is treated
                            // as centroid.
                            if(aDefaultParameter.getSpectrumType() == 1/*Profile*/){
                                buildingScan.setIsProfileData(true);
                            } else{ //Centroid
                                buildingScan.setIsProfileData(false);
                            }

                            aRawDataFileImpl.addScan(buildingScan);

                            aScanAndParentScanForProfile = null;
                            aMBYZList = null;
                            aIntensityList = null;
                            buildingScan = null;
                            completeDataPoints = null;
                            optimizedDataPoints=null;
                            aDefaultParameter =null;
                            aProfileInfo =null;
                        }
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }

            }

            // finishWriting produces the returned object; the builder itself is not returned.
            aFinalRawDataFile = aRawDataFileImpl.finishWriting();
            aRawDataFileImpl =null;
            aScanNoList =null;
        }catch (Exception e) {
            e.printStackTrace();
        }

        return aFinalRawDataFile;
    }

	/**
	 * Runs the enabled steps in a fixed order: smoothing, isomer deconvolution, local-maxima,
	 * baseline and fold-difference filters, drift-time building and deconvolution, isotope
	 * grouping, then adduct search. Each step takes the list returned by the one before it. Any
	 * exception is printed, and whatever list was reached so far is returned.
	 */
	public PeakListDetails getProcessedPeakList(PeakListDetails thePeakList,boolean isSonarData) {
		PeakListDetails aPeakList = thePeakList;
		PeakResolver aPeakResolver = null;
		Map<Integer, LcmsChromatographicPeak> parentRTPeakL = null;
		try {
			MZTolerance aMzTolerance = null;
			// With peak alignment on, the m/z tolerance comes from the top-level parameters.
			// Otherwise it comes from the peak detection and picking parameters. The ppm tolerance
			// always comes from the top-level parameters.
			if (itsLCMSDataAnalysisParameter.getIsPeakAlignment())
				aMzTolerance = new MZTolerance(
						itsLCMSDataAnalysisParameter.getMzTolerance(),
						itsLCMSDataAnalysisParameter.getPpmTolerance());
			else
				aMzTolerance = new MZTolerance(
						itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters()
								.getMzTolerance(), itsLCMSDataAnalysisParameter
								.getPpmTolerance());
			// Smoothing is skipped during peak alignment, even when it is switched on in the
			// detection settings.
			if ((itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsToSmooth())
					&& !(itsLCMSDataAnalysisParameter.getIsPeakAlignment())) {
				Smoothing aTask = new Smoothing(aPeakList,
						itsLCMSDataAnalysisParameter.getSmoothFilterWidth());
				aTask.performSmoothing();
				aPeakList = aTask.getFinalPeakList();
			}
			// Peak Deconvolution
			boolean isDriftTimeDeconvolutionL=false;
			// Isomer deconvolution runs only when a profile, not an existing peak list, was
			// selected. The isomer type is compared without regard to case against the localized
			// labels. A type that matches neither label leaves the list unchanged.
			if (!itsLCMSDataAnalysisParameter.getIsPeakListSelected()) {
				if (itsLCMSDataAnalysisParameter
						.getLcmsPeakDetectionAndPickingParameters()
						.getIsDeconvoluteIsomersTypeSeleted()) {
					if (itsLCMSDataAnalysisParameter
							.getLcmsPeakDetectionAndPickingParameters()
							.getDeconvoluteIsomersType().equalsIgnoreCase(
									MenuBundle.getValue("SAVITZKY_GOLAY"))) {
						aPeakResolver = new SavitzkyGolayPeakDetector();
						Deconvolution aTask = new Deconvolution(aPeakList,itsLCMSDataAnalysisParameter, true,aPeakResolver,isDriftTimeDeconvolutionL);
						aTask.performDeconvolution();
						aPeakList = aTask.getFinalPeakList();
					} else if (itsLCMSDataAnalysisParameter
							.getLcmsPeakDetectionAndPickingParameters()
							.getDeconvoluteIsomersType().equalsIgnoreCase(
									MenuBundle.getValue("LOCAL_MINIMA"))) {
						aPeakResolver = new MinimumSearchPeakDetector();
						Deconvolution aTask = new Deconvolution(aPeakList,itsLCMSDataAnalysisParameter, true,aPeakResolver,isDriftTimeDeconvolutionL);
						aTask.performDeconvolution();
						aPeakList = aTask.getFinalPeakList();
					}
				}
			}
			
			// Remove Peak With Local Maxima
			if (itsLCMSDataAnalysisParameter
					.getLcmsPeakDetectionAndPickingParameters()
					.getIsRemovePeakWithLocalMaximaChecked()) {
				aPeakList = removePeaksWithLocalMaxima(
						aPeakList,
						itsLCMSDataAnalysisParameter
								.getLcmsPeakDetectionAndPickingParameters()
								.getRemovePeakWithLocalMaximaValue());
			}

			// Remove Peak with Base Line
			if (itsLCMSDataAnalysisParameter
					.getLcmsPeakDetectionAndPickingParameters()
					.getIsRemovePeakWithBaseLineChecked())
				aPeakList = removePeaksWithBaseline(
						aPeakList,
						itsLCMSDataAnalysisParameter
								.getLcmsPeakDetectionAndPickingParameters()
								.getRemovePeakWithBaseLineValue());

			// Remove Peak with compound detection upper and lower range
			if (itsLCMSDataAnalysisParameter
					.getLcmsPeakDetectionAndPickingParameters()
					.getIsMaxFoldDiffChecked())
				aPeakList = removePeaksWithCompoundDetectionRange(
						aPeakList,
						itsLCMSDataAnalysisParameter
								.getLcmsPeakDetectionAndPickingParameters()
								.getMaximumFoldDiffOfHighAndLowPeak());

			
			// The drift-time stage runs only for SONAR data whose detection type is neither 1 nor
			// 4. The chromatogram build is skipped for an empty list, but drift-time deconvolution
			// still runs on it.
			if ((peakDetectionType != 1) && (peakDetectionType != 4)
					&& isSonarData) {
				if (aPeakList.getNumberOfRows() > 0) {
					// Building Drift time retention profile Chromatogram
					DtChromatogramBuilder dtChromatogramBuilderL = new DtChromatogramBuilder(
							aPeakList,
							itsLCMSDataAnalysisParameter
									.getLcmsPeakDetectionAndPickingParameters(),
							itsLCMSDataAnalysisParameter
									.getLcmsPeakDetectionAndPickingParameters()
									.getLcmsPeakDetectionAndPickingSonarPeakParameters());
					dtChromatogramBuilderL.performDtChromatogramBuilding();
					aPeakList = dtChromatogramBuilderL.getFinalPeakList();
				}
				// The drift-time list is copied from the original input, because the builder
				// returns a new list that may not carry it.
				aPeakList.setDriftTimeList(thePeakList.getDriftTimeList());

				// Deconvolution of Drift time Peaks
				aPeakList = calculateDeconvoluteDriftTimeRun(aPeakList,itsLCMSDataAnalysisParameter);
				
				parentRTPeakL=aPeakList.getParentRTPeaks();
				
				isDriftTimeDeconvolutionL=true;
				if (!itsLCMSDataAnalysisParameter.getIsPeakListSelected()) {
					itsLCMSDataAnalysisParameter
							.getLcmsPeakDetectionAndPickingParameters()
							.getLcmsPeakDetectionAndPickingSonarPeakParameters()
							.getIsDeconvoluteCoelutingIsomersSeleted();
				}
			}
			// Runs on every path, so when the drift-time branch is skipped the parent
			// retention-time peaks come straight from the list produced by the earlier filters.
			parentRTPeakL=aPeakList.getParentRTPeaks();
			
			if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				// Isotope grouping is skipped during alignment and for an empty list. Outside
				// alignment, getDeIsotopicPeaks builds its own tolerance from the adduct m/z
				// tolerance, so aMzTolerance goes unused there.
				if (aPeakList.getNumberOfRows() > 0)
					aPeakList = getDeIsotopicPeaks(aPeakList, aMzTolerance,
							itsLCMSDataAnalysisParameter);
			}
			PeakListDetails peakLists[] = new PeakListDetails[1];
			peakLists[0] = aPeakList;
			itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsChrmatogramWithAdductSearch();

			Map aAdductListmap = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductListMap();
			// Adduct search runs only when the adduct map has an entry keyed by the name of the
			// first raw data file of the input list. A missing raw file or a null map throws here,
			// which leaves the list as it was after isotope grouping.
			if (aAdductListmap.containsKey(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName())) {
				AdductSearch aTask = new AdductSearch(
						itsLCMSDataAnalysisParameter, peakLists[0]);
				aTask.performAdductSearch();
				aPeakList = aTask.getFinalPeakList();
			}
			peakLists = null;
			aPeakResolver = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs even after a caught exception, so the caller always gets the drift-time list
		// of the input and the last parent peaks recorded. If aPeakList became null inside the try
		// block, these calls throw instead.
		aPeakList.setParentRTPeaks(parentRTPeakL);
		aPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
		return aPeakList;
	}
	
	/**
	 * Aligns all processed lists into one new list and clears the caller's array slots. When gap
	 * filling is on, it then passes the result through getGapFillingPeakList with -1 as the data
	 * point file. Returns null if alignment throws.
	 */
	private PeakListDetails getPeaklistAfterRANSACAlignment(
			PeakListDetails theAllProcessedPeakListsForRansacAligner[],
			MZTolerance theMzTolerance, List theBlankTypePeakListNameList) {
		RansacAlignment aTask = null;
		PeakListDetails aProcessedPeakList = null;
		try {
			new MZTolerance(
					itsLCMSDataAnalysisParameter.getMzTolerance(),
					itsLCMSDataAnalysisParameter.getPpmTolerance());
			getMaxDataPointFileNo();
			int aMaxPeakListNo = getMaxPeaklistIDNo(false);
			aTask = new RansacAlignment(
					theAllProcessedPeakListsForRansacAligner,
					itsLCMSDataAnalysisParameter,
					itsLCMSDataAnalysisParameter
							.getLcmsPeakAlignmentParameters()
							.getIsRansacWithGapFilling(), aMaxPeakListNo);

			aTask.run();
			aProcessedPeakList = (PeakListDetails) aTask.getCreatedObjects()[0];

			for (int i = 0; i < theAllProcessedPeakListsForRansacAligner.length; i++) {
				theAllProcessedPeakListsForRansacAligner[i] = null;
			}

			theAllProcessedPeakListsForRansacAligner = null;

			if (itsLCMSDataAnalysisParameter
					.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling()) {
				aProcessedPeakList = getGapFillingPeakList(aProcessedPeakList,
						theMzTolerance, -1, false, theBlankTypePeakListNameList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aProcessedPeakList;
	}
	
	/**
	 * Returns the list created by SameRangeProcess, or null on any exception. The id base comes
	 * from getMaxPeaklistIDNo, which gets the external-call flag.
	 */
	public PeakListDetails getGapFillingPeakList(
			PeakListDetails theProcessedPeakList, MZTolerance theMzTolerance,
			int theDataPointFile, boolean theIsCalledThroghtExternalGapFilling,
			List theBlankTypePeakListNameList) {
		SameRangeProcess aTask = null;
		PeakListDetails aProcessedPeakList = null;
		try {
			MZTolerance aMzTolerance = theMzTolerance;
			getMaxDataPointFileNo();
			int aMaxPeakListNo = getMaxPeaklistIDNo(theIsCalledThroghtExternalGapFilling);
			aTask = new SameRangeProcess(theProcessedPeakList, itsTopFrame,
					aMaxPeakListNo, theDataPointFile,
					theBlankTypePeakListNameList, aMzTolerance);
			aTask.run();
			aProcessedPeakList = (PeakListDetails) aTask.getCreatedObjects()[0];
			theProcessedPeakList = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aProcessedPeakList;
	}

	private PeakListDetails getDeIsotopicPeaks(PeakListDetails thePeakList,
			MZTolerance theMzTolerance, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
		IsotopeGrouper aTask = null;
		PeakListDetails aProcessedPeakList = null;
		try {
			if (theLCMSDataAnalysisParameter.getIsPeakAlignment())
				aTask = new IsotopeGrouper(thePeakList, theLCMSDataAnalysisParameter,theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling(),theMzTolerance);
			else {
				MZTolerance mzToleranceL = new MZTolerance(theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductMzTolerance(),theLCMSDataAnalysisParameter.getPpmTolerance());
				aTask = new IsotopeGrouper(thePeakList, theLCMSDataAnalysisParameter,false, mzToleranceL);
			}
			aTask.performGrouping();
			aProcessedPeakList = aTask.getFinalPeakList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If grouping threw, aProcessedPeakList is still null and these calls fail with a
		// NullPointerException.
		aProcessedPeakList.setParentRTPeaks(thePeakList.getParentRTPeaks());
		aProcessedPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
		return aProcessedPeakList;
	}
	private int saveLCMSProcessedData(PeakListDetails thePeakList,
			String theParentPeakListOrProfileName, String theSampleName,
			String theParentPeakListOrProfileNumber, int theParentPeakListID,
			boolean theIsCreatePeakList,boolean isSonarData) {

		// Stays -1 when node creation fails, in which case no name is set on the list.
		int aNodeNo = -1;
		try {
			String aParentType = "";
			String aListOfPeaklistID = "";
			String aListOfProfileID = "";
			// Exactly one of the two id lists gets the parent name; the other stays an empty
			// string.
			if (itsLCMSDataAnalysisParameter.getIsPeakListSelected()) {
				aParentType = "PeakListType";
				aListOfPeaklistID = theParentPeakListOrProfileName;
			} else {
				aParentType = "ProfileType";
				aListOfProfileID = theParentPeakListOrProfileName;
			}
			aNodeNo = getNewLCMSSearchNodeNo(aParentType, aListOfPeaklistID,
					aListOfProfileID, theSampleName,
					theParentPeakListOrProfileNumber, theParentPeakListID,
					theIsCreatePeakList,isSonarData);

			String aPeakListName = itsLCMSModule.getPeakListName(aNodeNo);
			thePeakList.setName(aPeakListName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aNodeNo;
	}

	/**
	 * Node numbers are one past the last stored peak list number. A lookup failure is caught after
	 * the number was already taken, so the caller still gets a number that may have no saved node
	 * behind it.
	 */
	private int getNewLCMSSearchNodeNo(String theParentType,
			String theListOfPeaklistID, String theListOfProfileID,
			String theSampleName, String theParentPeakListOrProfileNumber,
			int theParentPeakListID, boolean theIsCreatePeakList,boolean isSonarData) {
		
		int aMaxLCMSSearchNo = 0;
		int aMaxNodeNo = -1;
		try {
			aMaxNodeNo = itsLCMSModule.lastPeakListNo();
			aMaxNodeNo++;
			String aParentName = "";
			String aLCMSSrchNodeName = "";
			if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment())
				aParentName = ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).getParentName(Integer.parseInt(theParentPeakListOrProfileNumber));
			if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				if (theIsCreatePeakList)
					aLCMSSrchNodeName = MenuBundle
							.getValue("ALIGNED_LCMS_PEAK_LIST_NODE")
							+ " "
							+ aMaxNodeNo;
				else
					// Add to Existing node
					aLCMSSrchNodeName = itsLCMSDataAnalysisParameter
							.getLcmsPeakAlignmentParameters()
							.getAlignedPeaklistName();
			} else {
				// When the profile has no parent name, the name is taken from the selected tree
				// node, cut before its last underscore. A node name without an underscore makes
				// substring throw, because lastIndexOf returns -1.
				if (aParentName.equals("")) {
					LCMSDataAnalysisTreeNode aSelectedNode = (LCMSDataAnalysisTreeNode) itsTopFrame
							.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
					if (aSelectedNode != null) {
						String aPeakListName = aSelectedNode
								.getLCMSDataAnalysisNodeName();
						aParentName = aPeakListName.substring(0, aPeakListName
								.lastIndexOf("_"));
					}
				}
				// Type 4 always gets a method suffix. SONAR data gets one for every type except 1.
				// Type 2 and type 3 get their own labels, and every other type gets the DIA
				// suffix.
				if (((isSonarData) && (itsLCMSDataAnalysisParameter
						.getLcmsPeakDetectionAndPickingParameters()
						.getPeakDetectionType() != 1))
						|| (itsLCMSDataAnalysisParameter
								.getLcmsPeakDetectionAndPickingParameters()
								.getPeakDetectionType() == 4)) {
					String peakDetectionAndPickingMethodL = "";
					if (itsLCMSDataAnalysisParameter
							.getLcmsPeakDetectionAndPickingParameters()
							.getPeakDetectionType() == 2)
						peakDetectionAndPickingMethodL = MenuBundle
								.getValue("WATERS_SONAR_LC_IMS_SONAR_MS");
					else if (itsLCMSDataAnalysisParameter
							.getLcmsPeakDetectionAndPickingParameters()
							.getPeakDetectionType() == 3)
						peakDetectionAndPickingMethodL = MenuBundle
								.getValue("PEAK_DETECTION_AND_PICKING_METHOD_RT_PLUS_DT");
					else
						peakDetectionAndPickingMethodL = MenuBundle
								.getValue("DIA_RT_ONLY_PARENT_NAME_SUFFIX");

					// For example, parent "S1" and node 7 give "S1_" plus the child initials, "7",
					// "_" and the method label.
					aLCMSSrchNodeName = aParentName
							+ "_"
							+ MenuBundle.getValue("LCMS_CHILDRENNODE_NAME_INITIALS")
							+ aMaxNodeNo + "_" + peakDetectionAndPickingMethodL;
				} else
					aLCMSSrchNodeName = aParentName
							+ "_"
							+ MenuBundle
							.getValue("LCMS_CHILDRENNODE_NAME_INITIALS")
							+ aMaxNodeNo;

			}
			itsLCMSModule.addLCMSDataAnalysisPeakNodeDetails(aMaxNodeNo,
					aLCMSSrchNodeName, theParentType, theListOfPeaklistID,
					theListOfProfileID, theSampleName, theParentPeakListID);
		} catch (Exception theSQLEx) {
			theSQLEx.printStackTrace();

		}
		return aMaxNodeNo;
	}
	
	private int getNewProfileSearchNodeNo(String thePeakListName,
			ProfileParameters theDefaultParameter, int theParent_ProfileNo,
			boolean isParent, String theParentName, int theMaxNode,
			String fileType) {

		int aMaxNodeNo = -1;
		try {
			int theMaxNodeL = theMaxNode;
			// A value of -1 means the last number is read from the profile module. Any other value
			// is used as the base, and the new node is base + 1.
			if (theMaxNodeL == -1)
				aMaxNodeNo = ((MSProfileModule) (itsTopFrame
						.getProfileManager().getProfileModule()))
						.lastProfileNo();
			else
				aMaxNodeNo = theMaxNodeL;

			aMaxNodeNo++;
			itsTopFrame.getProfileManager().getProfileModule()
					.addLCMSProfileSearchDetails(aMaxNodeNo,
							theParent_ProfileNo, thePeakListName,
							theDefaultParameter, isParent, theParentName,fileType);
		} catch (Exception theSQLEx) {
			theSQLEx.printStackTrace();
		}
		return aMaxNodeNo;
	}

	public LCMSModule getLCMSModule() {
		return itsLCMSModule;
	}

	public void setIsShowViewChromatogram(boolean theIsShowViewChromatogram) {
		isShowViewChromatogram = theIsShowViewChromatogram;
	}

	public boolean addLCMSPeakDetectionPickingTemplate(final int peakDetectionType)
	{
		boolean isSuccessL = false;
		// Templates are kept under the working directory, so the folder depends on where the
		// application was started.
		final String aTemplateFolderPath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER");
		String aLCMSPeakDetectionPickingFolderPath = "";
		String helpFileNameL =
				HelpFileBundle.getValue("ADD_TEMPLATE_HELP_FILE");
		// Peak detection type 1, 2, 3 and 4 each choose their own template folder and help file.
		// Any other value leaves the folder path empty, which resolves to the working directory,
		// and keeps the general help file.
		if (peakDetectionType == 1) {
			aLCMSPeakDetectionPickingFolderPath =
					aTemplateFolderPath + FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR + FileBundle
							.getValue("LCMS_RT_FOLDER_NAME");
			helpFileNameL = HelpFileBundle.getValue("ADD_LCMS_TEMPLATE_HELP_FILE");

		} else if (peakDetectionType == 3) {
			aLCMSPeakDetectionPickingFolderPath =
					aTemplateFolderPath + FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR + FileBundle
							.getValue("LCMS_RT_AND_DT_FOLDER_NAME");
			helpFileNameL = HelpFileBundle
					.getValue("LCMS_DATA_HDMSE_PEAK_DETECTION_ADD_TEMPLATE_HELP_FILE_NAME");
		} else if (peakDetectionType == 2) {
			aLCMSPeakDetectionPickingFolderPath =
					aTemplateFolderPath + FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR + FileBundle
							.getValue("LCMS_RT_QUAD_FOLDER_NAME");
			helpFileNameL = HelpFileBundle
					.getValue("LCMS_DATA_SONAR_PEAK_DETECTION_ADD_TEMPLATE_HELP_FILE_NAME");
		} else if (peakDetectionType == 4) {
			aLCMSPeakDetectionPickingFolderPath =
					aTemplateFolderPath + FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR + FileBundle
							.getValue("LCMS_DIA_RT_ONLY_FOLDER_NAME");
			helpFileNameL = HelpFileBundle
					.getValue("LCMS_DATA_DIA_RT_ONLY_PEAK_DETECTION_ADD_TEMPLATE_HELP_FILE_NAME");
		}
		File aLCMSDataFile = new File(aLCMSPeakDetectionPickingFolderPath);
		// The existing template names are given to the dialog, which can then compare the name
		// entered against them.
		List aTemplateNamesList = Utility.getFileNamesList(aLCMSDataFile);

		// This parameter object is never passed on; the saved template comes from the dialog's own
		// parameters.
		LcmsDataAnalysisParameters aLCMSDataAnalysisParameters =
				new LcmsDataAnalysisParameters(false, peakDetectionType);

		int aOption = 0;
		if (peakDetectionType == 1) {
			final LCMSPeakDetectionAndPickingDialog lcmsPeakDetectionAndPickingDialogL =
					new LCMSPeakDetectionAndPickingDialog(itsTopFrame, aTemplateNamesList,
							helpFileNameL, 1,
							null);
			aOption = lcmsPeakDetectionAndPickingDialogL.showDlg();
			// Option 0 means the user confirmed; any other value returns false and writes nothing.
			if (0 == aOption) {
				// The template folder is created on the first save, so listing templates before
				// any exist must handle a folder that does not exist.
				if (!aLCMSDataFile.exists()) {
					aLCMSDataFile.mkdirs();
				}
				lcmsPeakDetectionAndPickingDialogL.dispose();
				final String templateFilePathL =
						aLCMSDataFile.getAbsolutePath() + FILE_SEPARATOR + lcmsPeakDetectionAndPickingDialogL
								.getTemplateName() + MenuBundle.getValue("DAT_EXTENTION");
				final File templateFileL = new File(templateFilePathL);
				// A template with the same name is deleted before writing, so saving under an
				// existing name replaces the old one.
				if (templateFileL.exists()) {
					templateFileL.delete();
				}
				// The result of the write decides both the success message and the return value.
				isSuccessL =
						Utility.writeObjectToFile(lcmsPeakDetectionAndPickingDialogL.getLCMSDataAnalysisParameter(), templateFilePathL);
			}
		} else {
			// Matches the type 1 branch except that the dialog gets the caller's type rather than
			// a fixed 1.
			final LCMSPeakDetectionAndPickingDialog lcmsPeakDetectionAndPickingDialogL =
					new LCMSPeakDetectionAndPickingDialog(itsTopFrame, aTemplateNamesList,
							helpFileNameL, peakDetectionType,
							null);
			aOption = lcmsPeakDetectionAndPickingDialogL.showDlg();
			if (0 == aOption) {
				if (!aLCMSDataFile.exists()) {
					aLCMSDataFile.mkdirs();
				}
				lcmsPeakDetectionAndPickingDialogL.dispose();
				final String templateFilePathL =
						aLCMSDataFile.getAbsolutePath() + FILE_SEPARATOR + lcmsPeakDetectionAndPickingDialogL
								.getTemplateName() + MenuBundle.getValue("DAT_EXTENTION");
				final File templateFileL = new File(templateFilePathL);
				if (templateFileL.exists()) {
					templateFileL.delete();
				}
				isSuccessL =
						Utility.writeObjectToFile(lcmsPeakDetectionAndPickingDialogL.getLCMSDataAnalysisParameter(), templateFilePathL);
			}
		}

		if (isSuccessL) {
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_ADDED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
		}
		return isSuccessL;
	}

	/**
	 * This method will display Add template for LCMS Peak Alignment Dialog.
	 *
	 * @return true if the template was saved
	 */

	public boolean addLCMSPeakAlignmentTemplate()
	{
		boolean aIsSuccess = false;
		String aTemplateFilePath = "";
		String aLCMSPeakAlignmentFolderPath = "";
		final String aTemplateFolderPath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER");
		aLCMSPeakAlignmentFolderPath = aTemplateFolderPath + FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_ALIGNMENT");
		final File aLCMSDataFile = new File(aLCMSPeakAlignmentFolderPath);
		final List aTemplateNamesList = Utility.getFileNamesList(aLCMSDataFile);

		// Uses the peakDetectionType field, not a parameter; nothing in this class assigns it, so
		// it keeps the int default of 0 unless set from elsewhere.
		final LcmsDataAnalysisParameters aLCMSDataAnalysisParameter = new LcmsDataAnalysisParameters(true, peakDetectionType);
		final AddTemplateLCMSDataPreprocessingPeakAlignmentDlg aDataPreProcessingDlg = new AddTemplateLCMSDataPreprocessingPeakAlignmentDlg(itsTopFrame, 2,
				aTemplateNamesList, true, aLCMSDataAnalysisParameter, MenuBundle.getValue("ADD_LCMS_PEAK_ALIGNMENT_TEMPLATE_TITLE"));
		final int aOption = aDataPreProcessingDlg.showDlg();
		if (0 == aOption) {
			if (!aLCMSDataFile.exists()) {
				aLCMSDataFile.mkdirs();
			}
			aDataPreProcessingDlg.dispose();
			// Same save rule as for peak detection templates: the folder is created if needed and
			// a file of the same name is overwritten.
			aTemplateFilePath = aLCMSDataFile.getAbsolutePath() + FILE_SEPARATOR + aDataPreProcessingDlg.getTemplateName() + MenuBundle.getValue("DAT_EXTENTION");
			final File aTemplateFile = new File(aTemplateFilePath);
			if (aTemplateFile.exists()) {
				aTemplateFile.delete();
			}
			aIsSuccess = Utility.writeObjectToFile(aDataPreProcessingDlg.getLCMSDataAnalysisParameter(), aTemplateFilePath);
			if (aIsSuccess == true) {
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_ADDED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			}
		}

		return aIsSuccess;

	}

	/**
	 * This method will Remove and Edit template for LCMS Peak Detection and Picking Dialog
	 *
	 * @return An integer value indicating the number of templates available in the folder
	 */
	public int removeAndEditLCMSPeakDetectionPickingTemplate(final int peakDetectionType)
	{
		final RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg;
		File aLCMSDataSearchFolder;

		String helpFileNameL =
				HelpFileBundle.getValue("REMOVE_LCMS_TEMPLATE_HELP_FILE");
		String aLCMSPeakDetectionPickingFolderPath = "";
		// The mapping from type to folder must match the one used when adding templates, or
		// templates saved by one cannot be seen by the other.
		if (peakDetectionType == 1) {
			aLCMSPeakDetectionPickingFolderPath =
					USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR + FileBundle
							.getValue("LCMS_RT_FOLDER_NAME");
			helpFileNameL =
					HelpFileBundle.getValue("REMOVE_LCMS_TEMPLATE_HELP_FILE");
		} else if (peakDetectionType == 3) {
			aLCMSPeakDetectionPickingFolderPath =
					USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR + FileBundle
							.getValue("LCMS_RT_AND_DT_FOLDER_NAME");
			helpFileNameL = HelpFileBundle
					.getValue("LCMS_DATA_HDMSE_PEAK_DETECTION_REMOVE_TEMPLATE_HELP_FILE_NAME");
		} else if (peakDetectionType == 2) {
			aLCMSPeakDetectionPickingFolderPath =
					USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR + FileBundle
							.getValue("LCMS_RT_QUAD_FOLDER_NAME");
			helpFileNameL = HelpFileBundle
					.getValue("LCMS_DATA_SONAR_PEAK_DETECTION_REMOVE_TEMPLATE_HELP_FILE_NAME");
		} else if (peakDetectionType == 4) {
			aLCMSPeakDetectionPickingFolderPath =
					USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR + FileBundle
							.getValue("LCMS_DIA_RT_ONLY_FOLDER_NAME");
			helpFileNameL = HelpFileBundle
					.getValue("LCMS_DATA_DIA_RT_ONLY_PEAK_DETECTION_REMOVE_TEMPLATE_HELP_FILE_NAME");
		}
		aLCMSDataSearchFolder = new File(aLCMSPeakDetectionPickingFolderPath);
		// Code 7 tells the shared remove and edit dialog which kind of template it manages; peak
		// alignment uses 8.
		aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(itsTopFrame, helpFileNameL, aLCMSDataSearchFolder, 7, null);
		aRemoveAndEditTemplateDlg.showDlg();
		// The folder is listed again after the dialog closes, so the count includes any deletions
		// the user made.
		return Utility.getFileNamesList(aLCMSDataSearchFolder).size();
	}

	public int removeAndEditLCMSPeakAlignmentTemplate()
	{
		String aHelpFileName = HelpFileBundle.getValue("REMOVE_PEAK_ALIGNMENT_TEMPLATE_HELP_FILE");
		String aLCMSPeakAlignmentFolderPath = "";
		aLCMSPeakAlignmentFolderPath =
				USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_ALIGNMENT");
		final File aLCMSDataSearchFolder = new File(aLCMSPeakAlignmentFolderPath);
		final RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(itsTopFrame, aHelpFileName, aLCMSDataSearchFolder, 8, null);
		aRemoveAndEditTemplateDlg.showDlg();
		// Counted after the dialog closes, so deletions made in it are reflected.
		return Utility.getFileNamesList(aLCMSDataSearchFolder).size();
	}

	/**
	 * This method will display the generate report LCMS peak detection and picking dialog.
	 *
	 * @param theSelectedPeaklistType a String containing the selected PeaklistType.
	 */
	public void generateLCMSPeakListSearchResultsReport(final String theSelectedPeaklistType)
	{
		SLProgressBarDlg aSLProgressBarDlg =
				new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
		// The launch cannot be stopped from the progress dialog, so the report dialog is always
		// built before this method goes on.
		aSLProgressBarDlg.disableStopOrCloseButton();
		final GenerateReportLCMSPeakListDialogThread aGenerateReportLCMSPeakListDialogThread =
				new GenerateReportLCMSPeakListDialogThread(aSLProgressBarDlg, theSelectedPeaklistType);
		final Thread aProcessThread = new Thread(aGenerateReportLCMSPeakListDialogThread);
		aProcessThread.start();
		// Blocks until the progress dialog closes; the background thread must have built the
		// report dialog by then, because the next line reads it without a null check.
		aSLProgressBarDlg.showSLProgressBarDlg();

		final GenerateReportPeakListDlg aGenerateReportPeakListDlg = aGenerateReportLCMSPeakListDialogThread.getGenerateReportPeakListDlg();
		final int aOption = aGenerateReportPeakListDlg.showDlg();
		if (0 == aOption) {
			File aReportFile;
			try {
				final GenerateReportPeakListParam aGenerateReportPeakListParam =
						aGenerateReportPeakListDlg.getGenerateReportPeakListParam();
				final String aSelFileName = aGenerateReportPeakListParam.getFilePath();

				aSLProgressBarDlg =
						new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"), MSGBundle.getValue("PEAKLIST_GENERATING_REPORT"));
				final GenerateReportLCMSPeakListThread aGenerateReportLCMSPeakListThread =
						new GenerateReportLCMSPeakListThread(aSLProgressBarDlg, aGenerateReportPeakListParam, aSelFileName);
				final Thread aThread = new Thread(aGenerateReportLCMSPeakListThread);
				aThread.start();
				aSLProgressBarDlg.disableStopOrCloseButton();
				// Blocks until the report thread ends or the dialog closes, so the generated flag
				// is read only after report writing has finished.
				aSLProgressBarDlg.showSLProgressBarDlg();
				if (aGenerateReportLCMSPeakListThread.getIsReportGenerated()) {
					if ((aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
							|| (aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))) {
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					} else {
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					}
					aReportFile = new File(aSelFileName);
					// The settings are saved only after a report is generated, so a failed run
					// never replaces the previously stored choices.
					Utility.writeObjectToFile(aGenerateReportPeakListParam, getLCMSPeakListDataFilePath(theSelectedPeaklistType));

					SiteLauncher.displaySite(aReportFile.getAbsolutePath());
					System.gc();
				} else {
					// On failure an error message appears only for Excel and CSV output; for other
					// report types the user gets no message here.
					if ((aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
							|| (aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))) {
						JOptionPane.showMessageDialog(itsTopFrame, aGenerateReportLCMSPeakListThread.getMessage(), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					}
				}
			} catch (final Exception theException) {
				theException.printStackTrace();
			}
		}
	}

	/**
	 * Function returns LCMSPeakListDataFile Path
	 *
	 * @param theSelectedPeaklistType the selected peak list type
	 * @return the path of the saved report parameters file for that type
	 */
	private String getLCMSPeakListDataFilePath(final String theSelectedPeaklistType)
	{
		// Only the exact string "ProfileType" selects the profile settings file; every other
		// value, aligned or not, uses the aligned peak list file. A null type throws a
		// NullPointerException.
		if (theSelectedPeaklistType.equals("ProfileType")) {
			return System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("GENERATE_LCMS_PEAK_LIST_REPORT_FILE");
		} else {
			return System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle
					.getValue("GENERATE_LCMS_ALIGNED_PEAK_LIST_REPORT_FILE");
		}
	}

	/**
	 * This private class will generate the Generate Report LCMS Peak List Dialog.
	 */
	private class GenerateReportLCMSPeakListDialogThread implements Runnable
	{
		private SLProgressBarDlg itsSLProgBarDlg;
		private GenerateReportPeakListDlg itsGenerateReportPeakListDlg;
		private String itsSelectedPeaklistType;

		private GenerateReportLCMSPeakListDialogThread(final SLProgressBarDlg theSLProgressBarDlg, final String theSelectedPeaklistType)
		{
			itsSLProgBarDlg = theSLProgressBarDlg;
			itsSelectedPeaklistType = theSelectedPeaklistType;
		}

		public void run()
		{
			execute();
			// When the progress dialog was cancelled, it is left as it is and the status bar is
			// not reset, though the report dialog has already been built.
			if (itsSLProgBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
				return;
			}
			itsSLProgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

			// With its check box selected, the progress dialog closes itself on completion;
			// otherwise it stays open showing the completed message until the user closes it.
			if (itsSLProgBarDlg.getIsCheckBoxSelected()) {
				itsSLProgBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}

		private void execute()
		{
			// Reloads the report settings saved by the last successful report of the same peak
			// list type, so the dialog opens with the user's previous choices. A missing or
			// unreadable file gives null and falls back to default settings.
			GenerateReportPeakListParam aGenerateReportPeakListParam = (GenerateReportPeakListParam) Utility.readObjectFromFile(getLCMSPeakListDataFilePath(itsSelectedPeaklistType));

			if (aGenerateReportPeakListParam == null) {
				aGenerateReportPeakListParam = new GenerateReportPeakListParam();
			}

			itsGenerateReportPeakListDlg = new GenerateReportPeakListDlg(itsTopFrame, aGenerateReportPeakListParam, HelpFileBundle.getValue("LCMS_DATA_ANALYSIS_HELP_FILE"), itsSelectedPeaklistType, true);
		}

		private GenerateReportPeakListDlg getGenerateReportPeakListDlg()
		{
			return itsGenerateReportPeakListDlg;
		}}

	/**
	 * Returns the SimLipid server URL, or null if it cannot be read.
	 */
	private String parseServerConfigFile()
	{
		try {
			// Any exception, including a missing server info object, ends as a null return after
			// the cursors are set back to the default so the frame does not keep a busy cursor.
			return itsTopFrame.getServerInfoObj().getSimLipidServerURL();

		} catch (final Exception se) {
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			se.printStackTrace();
			return null;
		}
	}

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

        /**
         * Stays empty on success. It holds a message-bundle text when no report is written.
         */
        private String                      message                 = "";

        
        /**
         * Order of work: collect the searched child profiles and lipid info, build the raw data
         * vector, build the two header rows, customise and reshape or filter the rows, then write.
         * The header counts must match the column layout the writers expect.
         */
        private void execute()
        {
        	try{
	            Map aSelSNoLipidNoMap = null;
	                
	            Map lipidNoLipidInfoMapL = null;
	            Set aLipidNoSet = null;
	            List aLipidNoList = null;
                boolean isFileExtensionCsvOrXls = false;
	            itsGenerateReportPeakListParam.getLipidStructure();
	            itsGenerateReportPeakListParam.getMatchedIons();
	            itsGenerateReportPeakListParam.getCarbonDoubleBondCount();
                itsGenerateReportPeakListParam.getCarbonCarbonDoubleBondCount();
                itsGenerateReportPeakListParam.getDoubleBondCount();
                itsGenerateReportPeakListParam.getTripleBondCount();
                itsGenerateReportPeakListParam.getLipidSubClass();
                itsGenerateReportPeakListParam.getLipidMass();
                itsGenerateReportPeakListParam.getLipidKeggId();
                itsGenerateReportPeakListParam.getMsMsScanNo();
                itsGenerateReportPeakListParam.getLipidClass();
                itsGenerateReportPeakListParam.getChemicalComposition();
                boolean isToRemoveDbFromLipidName = itsGenerateReportPeakListParam.getIsNameWithoutDb();
                boolean isToHaveReducedLipidNameWithoutRedundantSolventAndCarbomDb = itsGenerateReportPeakListParam.getIsShortName();
                // The file type is compared with the localized menu labels, so it must hold the
                // same bundle text and not a fixed key.
                if((itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")))||itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
                {
                	isFileExtensionCsvOrXls = true;
                }
	            
	            LCMSDataAnalysisTreeNode lcmsDataAnalysisTreeNodeL = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode();	
				int parentProfileNo=lcmsDataAnalysisTreeNodeL.getProfileNumber();
				
				List searchedProfileNoListL = new ArrayList();
				Map profileNoProfileParamMapL = new HashMap();
				Set cidMsSearchedProfileNoSetL = new HashSet();
				
				// The list, map and set passed in are filled by this call and read afterwards, so
				// they must be new and empty here.
				Map parentMsProfileNoChildMsmsProfileNoListMapL = ((MSProfileModule) itsTopFrame
						.getProfileManager().getProfileModule())
						.getSearchedChildProfileNoMap(((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
								.getProfileName(parentProfileNo), lcmsDataAnalysisTreeNodeL.getFileType(), searchedProfileNoListL, profileNoProfileParamMapL,cidMsSearchedProfileNoSetL);
            
	            lipidNoLipidInfoMapL = itsTopFrame.getLipidManager()
	                    .getLipidModule().getLipidNoLipidInfoMapForLCMSGenerateReport(itsGenerateReportPeakListParam);
	            Set selectedColumnValuesSetL = new HashSet();
	            // The set passed in is filled while the vector is built and is later handed to the
	            // MetaboAnalyst reshaping step.
	            itsDataVector = prepareDataVectorForLcMsGenerateReport(parentProfileNo,parentMsProfileNoChildMsmsProfileNoListMapL,profileNoProfileParamMapL ,searchedProfileNoListL,lipidNoLipidInfoMapL,itsGenerateReportPeakListParam,selectedColumnValuesSetL);
	            int aPeakListProfileNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
	        	int aPeakListID = itsLCMSModule.getPeakListForProfileID(aPeakListProfileNo);    		            
	            PeakListDetails aPeakListObj = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aPeakListID);
	             Vector[] aHeaderRowColNamesVec = new Vector[2];
	             int aLipidOptionsColumnCount = 0;
	             int aPeakListOptionsColumnCount = 0;
	                Vector<String> aFirstRowColNames = new Vector<String>();
	                Vector<String> aSecondRowColNames = new Vector<String>();
	            // Parameters are read for the peak list profile with type 16. Without them, or
	            // without detection parameters, the detection type stays -1 when it is passed to
	            // the writers.
	            LcmsDataAnalysisParameters lcmsDataAnalysisParameterL  = itsLCMSModule.getLCMSDataAnalysisParameter(aPeakListProfileNo, 16);
	             int peakDetectionTypeL = -1;
	            
	             if(lcmsDataAnalysisParameterL != null && lcmsDataAnalysisParameterL.getLcmsPeakDetectionAndPickingParameters() != null )
	            {
	            	peakDetectionTypeL = lcmsDataAnalysisParameterL.getLcmsPeakDetectionAndPickingParameters().getPeakDetectionType();
	            }
	            boolean isMetaboanalystCompatibleReportOptionSelectedL = false;
	            // Option 3 selects the MetaboAnalyst-compatible layout, which leaves out the CID#
	            // and Rank# columns.
	            if(itsGenerateReportPeakListParam.getMsmsLipidOption() == 3){
	            	isMetaboanalystCompatibleReportOptionSelectedL = true;
	            	
	            }
	            if(!isMetaboanalystCompatibleReportOptionSelectedL){
	            	aFirstRowColNames.add(MenuBundle.getValue("CID_LBL")+"#");
	            }
	            
            	if(itsGenerateReportPeakListParam.getCorrectedRt()){
            		aFirstRowColNames.add(MenuBundle.getValue("CORRECTED_RT_LBL"));
            		}
            		if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")&& itsGenerateReportPeakListParam.getIslipidDriftTimeToExported()){
            		aFirstRowColNames.add(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));
            		}
            		
            	
            		if(itsGenerateReportPeakListParam.getAverageMz())
            		{
            			aFirstRowColNames.add(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"));
            		}
	            if(itsGenerateReportPeakListParam.getChargeState())
    			{
    				aFirstRowColNames.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
    			}
    			if(itsGenerateReportPeakListParam.getIsotopeLabel())
    			{
    				aFirstRowColNames.add(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"));
    			}
    			if(itsGenerateReportPeakListParam.getAdduct())
    			{
    				aFirstRowColNames.add(MenuBundle.getValue("ADDUCT_LBL"));
    			}
    			if(itsGenerateReportPeakListParam.getNoOfMsMsDataFiles()){
    				aFirstRowColNames.add(MenuBundle.getValue("TOTAL_NO_OF_MSMS_HEADER_LBL"));
    			}	 
    			
    			// Structure and lipid ID share one column; the structure takes priority when both
    			// are selected.
    			if(itsGenerateReportPeakListParam.getLipidStructure()){
	            	aFirstRowColNames.add(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
	            }else if(itsGenerateReportPeakListParam.getLipidId()){
	            	aFirstRowColNames.add(MenuBundle.getValue("LIPID_ID_LBL"));
	            }
	            if(itsGenerateReportPeakListParam.getIsMsmsTheoreticalMzChecked()){
	            	aFirstRowColNames.add(MenuBundle.getValue("THEORETICAL_MBYZ"));
	            }
	           if(itsGenerateReportPeakListParam.getChemicalComposition())
	           {
	            	aFirstRowColNames.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
	            }
	           if(itsGenerateReportPeakListParam.getDeltaMass())
	           {
	            	aFirstRowColNames.add(MenuBundle.getValue("DELTA_MASS"));
	            }
	           if(!isMetaboanalystCompatibleReportOptionSelectedL){
	        	   aFirstRowColNames.add(MenuBundle.getValue("RANK")+"#");
	           }
	           if(itsGenerateReportPeakListParam.getScore())
	           {
	            	aFirstRowColNames.add(MenuBundle.getValue("PROBABILITY_SCORE_LBL"));
	          }
			if(itsGenerateReportPeakListParam.getAbbreviation())	          
			{
				aFirstRowColNames.add(MenuBundle.getValue("ABBR"));
			}
			if(itsGenerateReportPeakListParam.getIsNameWithoutDb())
			{
				aFirstRowColNames.add(MenuBundle.getValue("NAME_LBL"));
			}
			if(itsGenerateReportPeakListParam.getIsShortName())
			{
				aFirstRowColNames.add(MenuBundle.getValue("SHORT_NAME_LBL"));
			}
			if(itsGenerateReportPeakListParam.getLipidClass())
			{
				aFirstRowColNames.add(MenuBundle.getValue("CLASS_TITLE"));
	            
			}
			if(itsGenerateReportPeakListParam.getLipidSubClass())
			{
				aFirstRowColNames.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
	            
			}
			if(itsGenerateReportPeakListParam.getLipidMass())
			{
				aFirstRowColNames.add(MenuBundle.getValue("LIPIDMASS"));
	            
			}
			if(itsGenerateReportPeakListParam.getLipidKeggId())
			{
				aFirstRowColNames.add(MenuBundle.getValue("KEGGID"));
	            
			}
			
			if(itsGenerateReportPeakListParam.getCarbonDoubleBondCount())
			{
				aFirstRowColNames.add(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
			}	 
			
			if(itsGenerateReportPeakListParam.getDoubleBondCount())
			{
				aFirstRowColNames.add(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
			}	 
			
			if(itsGenerateReportPeakListParam.getTripleBondCount())
			{
				aFirstRowColNames.add(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
			}
			if(itsGenerateReportPeakListParam.getCarbonCarbonDoubleBondCount())
			{
				aFirstRowColNames.add(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
			}
			if(itsGenerateReportPeakListParam.getMatchedIons())
			{
				if(itsGenerateReportPeakListParam.getIntensityType()==1)
					aFirstRowColNames.add(MenuBundle.getValue("MATCHED_IONS")+":"+MenuBundle.getValue("RELATIVE"));
				else
					aFirstRowColNames.add(MenuBundle.getValue("MATCHED_IONS")+":"+MenuBundle.getValue("ABSOLUTE"));
			}
			
			if(itsGenerateReportPeakListParam.getIsMatchedIonIntensitySumChecked()){
				if(itsGenerateReportPeakListParam.getMatchedIonIntensityType()==1)
					aFirstRowColNames.add(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM")+"- "+MenuBundle.getValue("RELATIVE"));
				else
					aFirstRowColNames.add(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM")+"-"+MenuBundle.getValue("ABSOLUTE"));			
			}
			// Fold change and p-value columns exist only for "PeakListType" lists.
			if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
			if(itsGenerateReportPeakListParam.getIsFoldChangeChecked())
			{
				aFirstRowColNames.add(MenuBundle.getValue("FOLD_CHANGE_LBL"));
			}
			if(itsGenerateReportPeakListParam.getIsPvalueChecked())
			{
				aFirstRowColNames.add(MenuBundle.getValue("P_VALUE_LBL"));
			}
			}
			if(	itsGenerateReportPeakListParam.getIsFileNameChecked()){
				
                aFirstRowColNames.add(MenuBundle.getValue("FILE_NAME"));
			}
			// The peak list name column likewise exists only for "PeakListType".
			if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
			if(	itsGenerateReportPeakListParam.getIsPeaklistNameChecked()){
				aFirstRowColNames.add(MenuBundle.getValue("PEAKLIST_NAME"));
			}
			}
      		if(itsGenerateReportPeakListParam.getMsMsScanNo())   
            { 
      			aFirstRowColNames.add(MenuBundle.getValue("MS_BY_MS_SCAN_NO_LABEL"));  
            }
      		if(itsGenerateReportPeakListParam.getNoOfHits())   
            { 
      			aFirstRowColNames.add(MenuBundle.getValue("NO_OF_HITS"));  
            }
      		
			// The lipid column count is taken here, after every lipid option column and before any
			// per-file column is added, so it covers only the lipid part of the first header row;
			// the writer gets it to tell the two parts apart.
			aLipidOptionsColumnCount = aFirstRowColNames.size();
            // One header cell per raw data file is added only when at least one per-file value is
            // selected. Normalized response counts only for "PeakListType", and drift time or
            // similarity score count only for "ProfileType".
            if (itsGenerateReportPeakListParam.getObservedMz()||itsGenerateReportPeakListParam.getObservedRt() || itsGenerateReportPeakListParam.getArea() 
            		||itsGenerateReportPeakListParam.getIntensity() ||(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")?itsGenerateReportPeakListParam.getNormalizedResponse():false) ||
            		(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")?itsGenerateReportPeakListParam.getIsPeakListDriftTimeToExported():false)||(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")?itsGenerateReportPeakListParam.getIsPeaklistSimilarityScoreToBeExported():false))
            {  
            	String aPeaklistNameForTableHeader = null;
                LcmsRawData dataFile = null;
                for ( int i = 0; i < aPeakListObj.getNumberOfRawDataFiles(); i++ )
                {
                	// The name is reset on every pass so a peak list name from one file never
                	// carries over to the next.
                	aPeaklistNameForTableHeader = null;
                	// A "ProfileType" list with exactly one raw file is headed by the peak list
                	// name instead of the file name. If that name is null or blank after trimming,
                	// the file name is used instead.
                	if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")&&aPeakListObj.getNumberOfRawDataFiles()==1)
                			aPeaklistNameForTableHeader = aPeakListObj.getName();
                    dataFile = aPeakListObj.getRawDataFile( i );
                    if(aPeaklistNameForTableHeader != null && aPeaklistNameForTableHeader.trim().length()>0)
                    	 aFirstRowColNames.add(aPeaklistNameForTableHeader);
                    else
                    	 aFirstRowColNames.add(dataFile.getDataFileName());
                    
                }                
            }
            // These per-file sub-column names are repeated once for each raw data file in the
            // second header row. Their count is used as the peak list option column count.
            Vector aVariableColNameVector = new Vector();
            if (itsGenerateReportPeakListParam.getObservedRt())
            {
            	aVariableColNameVector.add(MenuBundle.getValue("OBSERVED_RT_LBL"));
			}
            if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")&&itsGenerateReportPeakListParam.getIsPeakListDriftTimeToExported()){
            	aVariableColNameVector.add(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));
            }
            if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")&&itsGenerateReportPeakListParam.getIsPeaklistSimilarityScoreToBeExported()){
            	aVariableColNameVector.add(MenuBundle.getValue("SIMILARITY_SCORE"));
            }
            if(itsGenerateReportPeakListParam.getObservedMz())
            {
            	aVariableColNameVector.add(MenuBundle.getValue("OBSERVED_MZ_LBL"));
            }
            if(itsGenerateReportPeakListParam.getIntensity())
            {
            	aVariableColNameVector.add(MenuBundle.getValue("INTENSITY"));
            }
            

    		if(itsGenerateReportPeakListParam.getArea()) 
    		{
    			aVariableColNameVector.add(MenuBundle.getValue("AREA"));
            }
    		if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")&&itsGenerateReportPeakListParam.getNormalizedResponse()) 
    		{
    			aVariableColNameVector.add(MenuBundle.getValue("NORMALIZED_RESPONE"));
            }
    		
            // The count is per file, not a total. With 3 raw files and intensity plus area
            // selected, it is 2, and the second header row holds 6 names.
            aPeakListOptionsColumnCount = aVariableColNameVector.size();
            
            LcmsRawData aDataFile = null;
            
            
            Map<String,String> peakListNamesAndSampleNameMapL = new HashMap<String,String>();
            
            // The sample map is read only for "PeakListType" when alignment parameters exist. For
            // other types it stays empty and the second row gets plain column names.
            if(lcmsDataAnalysisParameterL != null 
            		&& lcmsDataAnalysisParameterL.getLcmsPeakAlignmentParameters() != null 
            		&&(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType"))){
            	
            	Map<String, List<String>> sampleNameAndPeakListNamesMapL = lcmsDataAnalysisParameterL.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().getSampleNameAndPeakListNamesMap();
            	if(sampleNameAndPeakListNamesMapL.size()>0 ){
            		Iterator<String> sampleNameAndPeakListNamesMapIteratorL = sampleNameAndPeakListNamesMapL.keySet().iterator();
	            	while (sampleNameAndPeakListNamesMapIteratorL.hasNext()) {
						String sampleNameL = sampleNameAndPeakListNamesMapIteratorL.next();
						List<String> peaklistNameListL = sampleNameAndPeakListNamesMapL.get(sampleNameL);
						// A peak list name listed under two samples keeps the sample that is put
						// last, in key iteration order.
						for (int i = 0; i < peaklistNameListL.size(); i++) {
							peakListNamesAndSampleNameMapL.put(peaklistNameListL.get(i), sampleNameL);
						}
					}
            	}
            	
            }
            for ( int i = 0; i < aPeakListObj.getNumberOfRawDataFiles(); i++ )
            {
            	aDataFile = aPeakListObj.getRawDataFile(i); 
            	
            	// Each data file name is looked up as a peak list name. A file with no entry gets
            	// the prefix "null: ".
            	if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")&&peakListNamesAndSampleNameMapL.size()>0){
            		String sampleNameL = peakListNamesAndSampleNameMapL.get(aDataFile.getDataFileName());
            		for (int j = 0; j < aVariableColNameVector.size(); j++) {
            			aSecondRowColNames.add(sampleNameL + ": " + aVariableColNameVector.get(j));
            		}
            		
					
				}else{
					aSecondRowColNames.addAll(aVariableColNameVector);
				}
                
            }
            
            // Option 1 drops every column chosen above and rebuilds a fixed first row: optional
            // corrected RT and drift time, then lipid ID, optional theoretical m/z, then chemical
            // composition. The second row becomes empty. The column counts were taken earlier and
            // are not recomputed.
            if(itsGenerateReportPeakListParam.getMsmsLipidOption()==1){
            	aFirstRowColNames = new Vector<String>();
            if(itsGenerateReportPeakListParam.getCorrectedRt()){
        		aFirstRowColNames.add(MenuBundle.getValue("CORRECTED_RT_LBL"));
        		}
        		if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")&& itsGenerateReportPeakListParam.getIslipidDriftTimeToExported()){
        		aFirstRowColNames.add(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));
        		}
            	aFirstRowColNames.add(MenuBundle.getValue("LIPID_ID_LBL"));
            	if(itsGenerateReportPeakListParam.getIsMsmsTheoreticalMzChecked()){
    	            	aFirstRowColNames.add(MenuBundle.getValue("THEORETICAL_MBYZ"));
    	            }
            	aFirstRowColNames.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
            	aSecondRowColNames = new Vector<String>();
            }
             // Index 0 is the first header row and index 1 is the second; both writers receive
             // this pair.
             aHeaderRowColNamesVec[0] = aFirstRowColNames;
            aHeaderRowColNamesVec[1] = aSecondRowColNames;
            
            Map aUniqueLipidsListPerPeaklistMap = null;
            // The per-peak-list unique lipid map is built only for "PeakListType" with the
            // matching option. Otherwise null is passed on.
            if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType") && itsGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist()){
            aUniqueLipidsListPerPeaklistMap = getUniqueLipidsListPerPeaklistMap(itsDataVector);
            }
            Vector customizedDataVectorL = getLCMSGenerateReportCustomizedDataVector( itsDataVector, aPeakListObj,null,false,itsGenerateReportPeakListParam,aUniqueLipidsListPerPeaklistMap,null );
               
    		if(isMetaboanalystCompatibleReportOptionSelectedL){
    			
    			
    			
				// These fixed column indexes choose which lipid field and which per-file value the
				// reshaping step reads. The order of the checks sets the priority: short name over
				// name without DB, then abbreviation, then the default.
				int selectedLipidOptionColumnIndexL = 0;
				if(isToHaveReducedLipidNameWithoutRedundantSolventAndCarbomDb){
					selectedLipidOptionColumnIndexL = 16;
				}else if(isToRemoveDbFromLipidName){
					selectedLipidOptionColumnIndexL = 15;
				}else if(itsGenerateReportPeakListParam.getAbbreviation()){
					selectedLipidOptionColumnIndexL = 14;
				}else{
					selectedLipidOptionColumnIndexL = 8;
				}
				
				// If none of intensity, area or normalized response is selected, index 0 is
				// passed.
				int selectedPeakListOptionColumnIndexL = 0;
				if(itsGenerateReportPeakListParam.getIntensity()){
					selectedPeakListOptionColumnIndexL = 40;
				}else if(itsGenerateReportPeakListParam.getArea()){
					selectedPeakListOptionColumnIndexL = 41;

				}else if(itsGenerateReportPeakListParam.getNormalizedResponse()){
					selectedPeakListOptionColumnIndexL = 42;
				}
    			
    				customizedDataVectorL = prepareDataVectorForMetaboAnalystCompatibility(customizedDataVectorL, selectedLipidOptionColumnIndexL, selectedPeakListOptionColumnIndexL,selectedColumnValuesSetL,aPeakListObj,itsGenerateReportPeakListParam.getResponseAcrossMultipleScans());
    			
    			// An empty result writes no file; the message is set and the report counts as not
    			// generated.
    			if(customizedDataVectorL.size() > 0)
                {
                    itsIsReportGenerated = itsTopFrame.getExportManager().writePeakListSearchResultsCSVXLSReport( itsGenerateReportPeakListParam, aHeaderRowColNamesVec,
                    		aLipidOptionsColumnCount, aPeakListOptionsColumnCount,
                            customizedDataVectorL,aPeakListObj, peakDetectionTypeL);
                }
                else
                {
                    message = MSGBundle.getValue( "NO_RESULT_FOUND" );
                    itsIsReportGenerated = false;
                }
            
    			// This report ends here, so the filtering, sorting and detailed writer below never
    			// run for it.
    			return;
    		}
    		
    		
    		Map<Integer, Double> lipidNoAndRetentionTimeMapL = new HashMap<Integer, Double>();
            Vector<ExportHtpReportScanResultsInfo> finalVectorL = null;
            if(itsGenerateReportPeakListParam.getMsmsLipidOption()==3){
            	finalVectorL = itsTopFrame.getExportManager()
            	.filterResults(convertVectorToObject(customizedDataVectorL,itsGenerateReportPeakListParam.getGenerateReportFilterParameters()),itsGenerateReportPeakListParam.getGenerateReportFilterParameters(),false,lipidNoAndRetentionTimeMapL);

            }else{
            	finalVectorL = convertVectorToObject(customizedDataVectorL,itsGenerateReportPeakListParam.getGenerateReportFilterParameters());
            }
    		
                // Results are sorted just before writing, after any filtering, so that the written
                // order follows the report parameters.
                if(finalVectorL.size() > 0)
                {
                	
                	sortGenerateReportResults(itsGenerateReportPeakListParam,finalVectorL);
                    itsIsReportGenerated = itsTopFrame.getExportManager().writePeakListSearchDetailedLipidIdResultsCsvXlsReport( itsGenerateReportPeakListParam, aHeaderRowColNamesVec,
                    		aLipidOptionsColumnCount, aPeakListOptionsColumnCount,
                            finalVectorL,aPeakListObj, peakDetectionTypeL,lipidNoAndRetentionTimeMapL);
                }
                else
                {
                    message = MSGBundle.getValue( "NO_RESULT_FOUND" );
                    itsIsReportGenerated = false;
                }
            
        	}catch(Exception theException){
        		itsIsReportGenerated = false;
        		message = MSGBundle.getValue( "FILE_IS_OPEN" );
        		theException.printStackTrace();
        	}
        }

        private boolean getIsReportGenerated() {

            return itsIsReportGenerated;

        }

        public String getMessage() {

            return message;

        }}

    /**
     * Retrive the data for selected result for lipids from MS/MS file in MS/MS
     * search tree
     */
    public Vector prepareDataVectorForSelectedMSMSResult(int theMSMSProfileNo,
                                                         int theParentProfileNo,
                                                         int theMSMSCidProfNo,
                                                         String theFileType) {

        int aPeakListRowIndex = -1;
        int aRowIndex = -1;
        int aMIndex = -1;
        ProfileDetailsData aProfileDetails;
        List aBaseFileNameList;
        List aRowIndexList;
        List aMByZList;
        List aMatchedMSMSDataFileCountList;
        List aRetentionTimeList;
        LcmsRawData aRawDataFile1 = null;
        List aParticularMZChildList;
        int aMatchedMSMSDataFileCount = 0;
        int aMSMSProfileNo = 0;
        Vector aDataVector = new Vector();
        String aAdductStr = "";
        String aStartStr = "";
        String aEndStr = "";
        StringBuffer aAdduct = null;
        Map aFileNameRawDataFileObjMap = new LinkedHashMap();
        LcmsRawData aRawDataFile = null;
        LcmsChromatographicPeak aPeak;
        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
        ResultSet aRs;
        LipidAbbrClassInfo aLipidAbbrClassInfo;
        String aComosition;
        String aBaseFileName;
        int aLipidNo;
        int aParentPeakListID = 0;
        PeakListDetails aPeakList = null;

        if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))
                || Utility.getIsDiaLipidProfile(theFileType)) {
            aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
                    .getPeakListForProfileID(theParentProfileNo);
            aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
                    .getLCMSPeakListObjectForSearchNode(aParentPeakListID);
        }
        Map aLipidNoAbbrClassMap = itsTopFrame.getLipidManager().getLipidModule().getLipidNoAbbrClassMap();
        boolean isSelected = true;
        // aPeakList is only assigned when theFileType is the LCMS peak list type or a DIA lipid
        // profile; for any other type it is still null here and this loop throws a
        // NullPointerException.
        for (int i = 0; i < aPeakList.getRawDataFiles().length; i++) {
            aRawDataFile = aPeakList.getRawDataFiles()[i];
            // Keyed by data file name so that the base file names stored in the CID profile
            // details can be resolved back to the raw data objects of this peak list.
            aFileNameRawDataFileObjMap.put(aRawDataFile.getDataFileName(), aRawDataFile);
            aRawDataFile = null;
        }

        aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                .getProfileDetailsObject(theMSMSCidProfNo);
        aBaseFileNameList = aProfileDetails.getBaseFileNameList();
        aRowIndexList = aProfileDetails.getRowIndexList();
        aMByZList = aProfileDetails.getMzList();
        aMatchedMSMSDataFileCountList = aProfileDetails.getMatchedMsmsDataFileCountList();
        aRetentionTimeList = aProfileDetails.getRetentionTimeList();

        // The profile detail lists are parallel: index i in the m/z, base file name, row index,
        // matched count and retention time lists all describe the same entry.
        for (int i = 0; i < aMByZList.size(); i++) {
            aMatchedMSMSDataFileCount = (Integer) aMatchedMSMSDataFileCountList.get(i);
            // Entries with no matched MS/MS data file cannot have a child MS/MS profile, so they
            // are skipped before the peak lookup.
            if (aMatchedMSMSDataFileCount > 0) {
                aBaseFileName = (String) aBaseFileNameList.get(i);
                aRowIndex = ((Integer) aRowIndexList.get(i)).intValue();
                // A base file name that is not in this peak list gives null here, and the peak is
                // then looked up with a null raw data file.
                aRawDataFile1 = (LcmsRawData) aFileNameRawDataFileObjMap.get(aBaseFileName);
                aPeak = aPeakList.getRow(aRowIndex).getPeak(aRawDataFile1);
                aParticularMZChildList = aPeak.getChildProfileNoList();
                if (aParticularMZChildList != null && aParticularMZChildList.size() > 0) {
                    for (int j = 0; j < aParticularMZChildList.size(); j++) {
                        aMSMSProfileNo = ((Integer) aParticularMZChildList.get(j)).intValue();
                        // Search for current node
                        if (aMSMSProfileNo == theMSMSProfileNo) {
                            try {
                                // Only the first row of the result set is used, so at most one
                                // record is appended for each matching child.
                                aRs = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResultFromMSMSSearch(
                                        theMSMSProfileNo, isSelected);
                                if (aRs.next()) {

                                    // The order of the adds is the column order expected by the
                                    // consumer of the vector; inserting, removing or reordering an
                                    // add shifts every later column. For example, the lipid number
                                    // is element 10 and the MS/MS profile number element 11.
                                    aDataVector.add(aPeak.getCidValue());
                                    aDataVector.add(aDecimalFormat.format(((Double) aRetentionTimeList
                                            .get(i)).doubleValue()));
                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("THEORETICALMBYZ")));
                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("DELTAMASS")));
                                    aLipidNo = aRs.getInt("LIPIDNO");
                                    // The LIPIDNO from the result must be present in the lipid
                                    // map; a missing entry leaves aLipidAbbrClassInfo null and the
                                    // getters below throw, which the catch turns into a stack
                                    // trace.
                                    aLipidAbbrClassInfo = (LipidAbbrClassInfo) aLipidNoAbbrClassMap
                                            .get(Integer.valueOf(aLipidNo));
                                    aComosition = ((LipidAbbrClassInfo) aLipidAbbrClassInfo)
                                            .getComposition();
                                    aDataVector.add(((LipidAbbrClassInfo) aLipidAbbrClassInfo)
                                            .getMainClass());
                                    aDataVector.add(((LipidAbbrClassInfo) aLipidAbbrClassInfo)
                                            .getAbbreviation());
                                    aDataVector.add(aComosition);
                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("SUM_RI")));
                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("SCORE")));
                                    aDataVector.add(((LipidAbbrClassInfo) aLipidAbbrClassInfo)
                                            .getLipidId());
                                    aDataVector.add(Integer.valueOf(aLipidNo));
                                    aDataVector.add(Integer.valueOf(theMSMSProfileNo));
                                    // Marks the row as the selected result, consistent with
                                    // isSelected being passed to the query.
                                    aDataVector.add(true);

                                    aDataVector.add(aRowIndex);
                                    aDataVector.add(aBaseFileName);
                                    aDataVector.add(aDecimalFormat.format(aPeakList.getRow(aRowIndex).getCorrectedRt()));

                                    aDataVector.add(aRs.getInt("INDEX_VALUE"));
                                    aDataVector.add(((LipidAbbrClassInfo) aLipidAbbrClassInfo)
                                            .getNameWithoutDb());

                                }
                                // Skipped when an exception is thrown above, in which case the
                                // result set is left open.
                                aRs.close();
                            } catch (Exception theException) {

                                theException.printStackTrace();

                            }
                        }
                    }
                }

            }

        }
        // Empty when no child profile matches theMSMSProfileNo; when more than one peak has it as
        // a child, the rows are concatenated into this single flat vector.
        return aDataVector;
    }

	/**
	 * If parentMsProfileNoChildMsmsProfileNoListMap is null, the profile map, the default
	 * parameter map and the searched-profile list are all rebuilt here, and the passed-in values
	 * for the last two are ignored. Otherwise all three must be non-null and consistent with each
	 * other.
	 */
	public Vector prepareDataVectorOfLCMSSearchResults(int profileNo, String fileType, Map parentMsProfileNoChildMsmsProfileNoListMap, Map<Integer, ProfileParameters> profileNoDefaultParamMap, List searchedProfileNoList) {
		boolean isDataPreparedL = false;
		if (parentMsProfileNoChildMsmsProfileNoListMap != null) {
			isDataPreparedL = true;
		}
		Vector dataVectorL = new Vector();
		String profileNameL = "";
		int parentPeakListIdL = 0;
		PeakListDetails peakListL = null;
		// peakListL is set only for the peak-list and DIA lipid file types. For any other file
		// type it stays null and the loop over raw data files below throws.
		if (fileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || Utility.getIsDiaLipidProfile(fileType)) {
			if (isDataPreparedL == false) {
				profileNameL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(profileNo);
			}
			parentPeakListIdL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(profileNo);
			peakListL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(parentPeakListIdL);
		}
		// Keyed by data file name, so that a base file name stored in the profile details can be
		// turned back into the raw data object needed by getRow(..).getPeak(..). A LinkedHashMap
		// keeps the order of the peak list's files.
		Map fileNameRawDataFileObjMapL = new LinkedHashMap();
		LcmsRawData lcmsRawDataL = null;		
		for (int i = 0; i < peakListL.getRawDataFiles().length; i++) {
			lcmsRawDataL = peakListL.getRawDataFiles()[i];			
			fileNameRawDataFileObjMapL.put(lcmsRawDataL.getDataFileName(), lcmsRawDataL);
			lcmsRawDataL = null;
		}
		// The searched-profile list and the parameter map are filled as outputs of
		// getSearchedChildProfileNoMap, so they must be new, empty containers before that call.
		if(isDataPreparedL == false){
			searchedProfileNoList = new ArrayList();

			profileNoDefaultParamMap = new HashMap<Integer, ProfileParameters>();
			parentMsProfileNoChildMsmsProfileNoListMap = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getSearchedChildProfileNoMap(profileNameL, fileType, searchedProfileNoList, profileNoDefaultParamMap, null);
		}
		List mbyzListL = null;
		List mzListL = new ArrayList();
		List intensityListL = new ArrayList();
		int msProfileNoL = 0;
		int msmsProfileNoL = 0;
		int indexOfMbyZL = 0;
		String adductSearchClassValueL = "";
		int previousGroupIdL = -1;
		int groupIdL = -1;
		Vector rowDataVectorL = null;
		Vector subVectrL = null;
		List countListL = null;
		int rowIndexL = -1;
		StringBuffer adductL = null;
		List matchedMsmsDataFileCountListL = null;
		ResultSet resultSetL = null;
		ResultSet resultL = null;
		ProfileDetailsData profileDetailsL = null;
		List particularMzChildListL = null;
		LcmsChromatographicPeak lcmsChromatographicPeakL = null;
		List baseFileNameListL = null;
		List rowIndexListL = null;
		String baseFileNameL = "";
		String startStrL = "";
		String endStrL = "";
		boolean isResultsExistsL = false;
		int selectedRowIndexL = 0;
		int aIndexValue = 0;
		String aFileName = "";
		int aProfileNo = 0;
		List aCountList = null;
		int aSearchIndexValue = -1;
		int anewRowIndex = -1;
		Vector aVector = null;
		Vector aCheckVector = null;
		Vector aNewVector = null;
		ResultSet aResult = null;
		Iterator msProfileNoIteratorL = parentMsProfileNoChildMsmsProfileNoListMap.keySet().iterator();
		boolean isSelectedResultL = true;
		DecimalFormat decimalFormatL = new DecimalFormat("0.0###");
		MsmsSearchParameters msmsSearchParametersL = null;
		// These two values are never read. The score and adduct positions used below are the
		// literal 8 and 17.
		int lcmsDataAnalysisSearchResultsScoreColL = 8;
		int lcmsDataAnalysisSearchResultsAdductNameColL = 17;
		Map lipidNoAbbrClassMapL = itsTopFrame.getLipidManager().getLipidModule().getLipidNoAbbrClassMap();
		int lipidNoL = -1;
		int index = -1;
		LipidAbbrClassInfo lipidAbbrClassInfoL = null;
		String peakListParentTypeL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(parentPeakListIdL);
		double driftTimeDefaultValueL = -1;
		ProfileParameters profileParametersObjL = null;
		String driftTimeL = "";
		while (msProfileNoIteratorL.hasNext()) {
			msProfileNoL = (Integer) msProfileNoIteratorL.next();
			List childMsmsProfileNoListL = (List) parentMsProfileNoChildMsmsProfileNoListMap.get(msProfileNoL);
			profileDetailsL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).fetchProfileDetails(msProfileNoL, false, profileNoDefaultParamMap.get(msProfileNoL));
			matchedMsmsDataFileCountListL = profileDetailsL.getMatchedMsmsDataFileCountList();
			baseFileNameListL = profileDetailsL.getBaseFileNameList();
			rowIndexListL = profileDetailsL.getRowIndexList();
			mzListL = profileDetailsL.getMzList();
			intensityListL = profileDetailsL.getIntensityList();
			// the selected results of a profile are read only once, for its first group
			boolean isResultPresentL = true;
			if (searchedProfileNoList.contains(msProfileNoL)) {
				try {
					resultSetL = itsTopFrame.getLipidManager().getLipidModule().getLCMSPeakListPanelMSDataSearchResultSet(msProfileNoL);
					if (resultSetL != null) {
						indexOfMbyZL = -1;
						previousGroupIdL = -1;
						groupIdL = -1;
						while (resultSetL.next()) {
							rowDataVectorL = null;
							previousGroupIdL = groupIdL;
							// Rows come ordered by LCMS_GROUP_ID. A change of group id moves
							// indexOfMbyZL to the next entry of the per-peak lists, so group N is
							// expected to line up with position N of baseFileNameListL,
							// rowIndexListL and matchedMsmsDataFileCountListL.
							groupIdL = resultSetL.getInt("LCMS_GROUP_ID");
							if (previousGroupIdL != groupIdL) {
								indexOfMbyZL++;
								baseFileNameL = (String) baseFileNameListL.get(indexOfMbyZL);
								rowIndexL = (Integer) rowIndexListL.get(indexOfMbyZL);
								isResultsExistsL = false;
								// MS/MS lookup happens only when the profile has child MS/MS
								// profiles and this peak matched at least one MS/MS data file.
								// Otherwise the group goes straight to the MS-only path below.
								if (childMsmsProfileNoListL.size() > 0) {
									int matchedMsmsDataFileCountL = (Integer) matchedMsmsDataFileCountListL.get(indexOfMbyZL);
									if (matchedMsmsDataFileCountL > 0) {
										lcmsRawDataL = (LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL);										
										lcmsChromatographicPeakL = (LcmsChromatographicPeak) peakListL.getRow(rowIndexL).getPeak(lcmsRawDataL);										
										particularMzChildListL = lcmsChromatographicPeakL.getChildProfileNoList();
										if (particularMzChildListL != null && particularMzChildListL.size() > 0) {
											for (int i = 0; i < particularMzChildListL.size(); i++) {												 
												msmsProfileNoL = (Integer) particularMzChildListL.get(i);
												if (searchedProfileNoList.contains(msmsProfileNoL)) {
													isResultsExistsL = true;
													// Only the first selected MS/MS row of each searched
													// child is used. A new rowDataVectorL is created for
													// each child that has a row, so when several
													// children match, only the last child's row
													// survives.
													resultL = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResultFromMSMSSearch(msmsProfileNoL, isSelectedResultL);
													if (resultL.next()) {														
														rowDataVectorL = new Vector();
														subVectrL = new Vector();														
														subVectrL.add(lcmsChromatographicPeakL.getCidValue());
														subVectrL.add(decimalFormatL.format(resultSetL.getDouble("RETENTION_TIME")));
														subVectrL.add(decimalFormatL.format(resultL.getDouble("THEORETICALMBYZ")));
														subVectrL.add(decimalFormatL.format(resultL.getDouble("DELTAMASS")));														
														lipidNoL = resultL.getInt("LIPIDNO");														
														lipidAbbrClassInfoL = (LipidAbbrClassInfo) lipidNoAbbrClassMapL.get(lipidNoL);														
														subVectrL.add(lipidAbbrClassInfoL.getMainClass());
														subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());														
														subVectrL.add(lipidAbbrClassInfoL.getComposition());
														subVectrL.add(decimalFormatL.format(resultL.getDouble("SUM_RI")));
														subVectrL.add(decimalFormatL.format(resultL.getDouble("SCORE")));														
														subVectrL.add(lipidAbbrClassInfoL.getLipidId());														
														subVectrL.add(lipidNoL);
														subVectrL.add(msmsProfileNoL);
														// Column 12 flags the row as MS/MS-derived. The
														// MS-only rows put false here.
														subVectrL.add(true); // for MSMS results
														subVectrL.add(rowIndexL);
														subVectrL.add(baseFileNameL);														
														subVectrL.add(decimalFormatL.format(peakListL.getRow(rowIndexL).getCorrectedRt()));
														subVectrL.add(resultL.getInt("INDEX_VALUE"));
														subVectrL.add(resultL.getString("ADDUCT"));
														// Drift time comes from the child's default
														// parameters. An empty or null value becomes "-1.0"
														// because driftTimeDefaultValueL is -1.
														profileParametersObjL = profileNoDefaultParamMap.get(msmsProfileNoL);	
														driftTimeL = profileParametersObjL.getDriftTime();														
														if(driftTimeL==null || driftTimeL.equals("")){
															subVectrL.add(driftTimeDefaultValueL+"");
														}else{
															subVectrL.add(decimalFormatL.format(Double.parseDouble(driftTimeL)));
														}
														subVectrL.add(lipidAbbrClassInfoL.getNameWithoutDb());														
														rowDataVectorL.add(subVectrL);														
													}
													resultL.close();													
												}	
											}
											if(rowDataVectorL!=null){
												// Column positions in the MS/MS row as built above:
												// 11 is the profile number, 13 the row index, 14 the
												// file name and 16 the INDEX_VALUE.
												int rowIndexHiddenColL = 13;
												int fileNameHiddenColL = 14;														 
												int profileNoColL = 11;
												for (int k = 0; k < rowDataVectorL.size(); k++) {															
													Vector vectorL = (Vector) rowDataVectorL.get(k);
													selectedRowIndexL = new Integer(vectorL.get(rowIndexHiddenColL).toString());
													aSearchIndexValue = 16;
													aFileName = (String) vectorL.get(fileNameHiddenColL);
													// Clears the "selected" flag on every selected MS
													// result of the parent that falls on the same file
													// and peak row as this MS/MS hit, so that the MS/MS
													// hit replaces it in the table.
													aResult = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResult(msProfileNoL, isSelectedResultL);
													while (aResult.next()) {
														aCountList = new ArrayList();
														index = -1;
														// Finds the last position whose m/z exactly equals
														// MBYZ, using double equality. If nothing matches,
														// index stays -1 and rowIndexListL.get(-1) throws.
														for (int j = 0; j < mzListL.size(); j++) {
															double mzValue = new Double(mzListL.get(j).toString()).doubleValue();
															if (mzValue == aResult.getDouble("MBYZ")) {
																aCountList.add(j);
																index = j;
															}
														}
														anewRowIndex = new Integer(rowIndexListL.get(index).toString());
														if (aFileName.equals(aResult.getString("PEAKLIST_NAME"))) {
															if (selectedRowIndexL == anewRowIndex) {
																aIndexValue = aResult.getInt("INDEX_VALUE");
																itsTopFrame.getLipidManager().getLipidModule().updateIsSelectedSearchResult(msProfileNoL, aIndexValue, !isSelectedResultL);
															}
														}
													}

													// Rows already collected for the same file and peak
													// row are also deselected and dropped from their
													// group. Removing at j while j keeps rising skips
													// the element that shifts into position j.
													for (int i = 0; i < dataVectorL.size(); i++) {
														aCheckVector = (Vector) dataVectorL.get(i);
														for (int j = 0; j < aCheckVector.size(); j++) {
															aNewVector = (Vector) aCheckVector.get(j);
															if (aFileName.equals((String) aNewVector.get(fileNameHiddenColL))) {
																if (selectedRowIndexL == new Integer(aNewVector.get(rowIndexHiddenColL).toString()).intValue()) {
																	aIndexValue = new Integer(aNewVector.get(aSearchIndexValue).toString());
																	aProfileNo = new Integer(aNewVector.get(profileNoColL).toString());
																	itsTopFrame.getLipidManager().getLipidModule().updateIsSelectedSearchResult(aProfileNo, aIndexValue, !isSelectedResultL);
																	aCheckVector.remove(j);
																}
															}
														}
													}
												}
											}else{
												isResultsExistsL = false;
											}
										}
										particularMzChildListL = null;
										lcmsChromatographicPeakL = null;
										// Post-processing for MS/MS rows. Column 2 becomes the
										// precursor m/z from the search parameters, the adduct is
										// taken out of column 17, and column 6 becomes the
										// adduct-wrapped composition with the precursor charge as
										// superscript. Rows without parameters are dropped.
										if (isResultsExistsL && rowDataVectorL != null) {
											aCheckVector = new Vector();
											aCheckVector = rowDataVectorL;
											rowDataVectorL = new Vector();
											for (int i = 0; i < aCheckVector.size(); i++) {
												aVector = (Vector) aCheckVector.get(i);												
												msmsSearchParametersL = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam((Integer) aVector.get(11), 8);
												if (msmsSearchParametersL != null) {
													aVector.set(2, decimalFormatL.format(msmsSearchParametersL.getPrecursorIonMzValue()));
													// Column 17 is removed before column 6, so that
													// index 17 still points at the adduct. Doing it the
													// other way round would shift the adduct down to 16.
													String adductStrL = (String) aVector.remove(17);
													String newCompositionL = (String) aVector.remove(6);
													if (adductStrL.length() > 0) {
														// Every "M" in the adduct text is replaced, unlike
														// the MS-only path, which replaces only the first
														// ADUUCT_M_CHARACTER.
														newCompositionL = adductStrL.replace("M", newCompositionL);
													}
													aVector.add(6, "<html>" + newCompositionL.trim() + "<sup> " + msmsSearchParametersL.getPrecursorIonChargeState() + "</sup>" + "</html>");
													rowDataVectorL.add(aVector);
												}
											}
										}
									}
								}
								// MS-only fallback, used when no MS/MS rows were produced and the
								// current result row carries a lipid.
								if (!isResultsExistsL) {									
									if (resultSetL.getInt("LIPIDNO") > 0) {
										resultL = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResult(msProfileNoL, isSelectedResultL);										
										rowDataVectorL = new Vector();
										isResultsExistsL = true;
										// The first time, all of the profile's selected rows are
										// expanded at once, each at the peak row matched by its
										// own MBYZ. After that, isResultPresentL is false and only
										// the current resultSetL row is used.
										if (isResultPresentL == true) {
											while (resultL.next()) {                                                     
												subVectrL = new Vector();												
												countListL = new ArrayList();
												index = -1;
												for (int j = 0; j < mzListL.size(); j++) {
													double mzValue = new Double(mzListL.get(j).toString()).doubleValue();
													if (mzValue == resultL.getDouble("MBYZ")) {
														countListL.add(j);
														index = j;
													}
												}												 
												isResultPresentL = false;
												adductSearchClassValueL = resultL.getString("ADDUCT");
												lipidNoL = resultL.getInt("LIPIDNO");
												lipidAbbrClassInfoL = (LipidAbbrClassInfo) lipidNoAbbrClassMapL.get(lipidNoL);												 
												String compositionL = lipidAbbrClassInfoL.getComposition();
												String newCompositionL = "";
												if (adductSearchClassValueL.length() > 0) {
													// The adduct's M placeholder is replaced by the
													// composition. For example, with a placeholder "M",
													// an adduct "[M+H]+" and composition "C10" give
													// "[C10+H]+". If the placeholder is not present, the
													// bare composition is used.
													int mindexL = adductSearchClassValueL.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
													if (mindexL != -1) {
														adductL = new StringBuffer(adductSearchClassValueL);
														newCompositionL = adductL.substring(0, mindexL) + compositionL + adductL.substring(mindexL + 1, adductL.length());
														adductL = null;
													} else {
														newCompositionL = compositionL;
													}
												} else {
													newCompositionL = compositionL;
												}
												anewRowIndex = new Integer(rowIndexListL.get(index).toString());
												subVectrL.add(peakListL.getRow(anewRowIndex).getPeak(((LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL))).getCidValue());
												subVectrL.add(decimalFormatL.format(resultSetL.getDouble("RETENTION_TIME")));
												subVectrL.add(decimalFormatL.format(resultL.getDouble("MBYZ")));
												subVectrL.add(decimalFormatL.format(resultL.getDouble("DELTAMASS")));
												subVectrL.add(lipidAbbrClassInfoL.getMainClass());
												subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());												
												subVectrL.add("<html>" + newCompositionL + "<sup> " + resultL.getInt("CHARGE_STATE") + "</sup></html>");
												// Columns 7 and 8 (SUM_RI and score in MS/MS rows)
												// stay empty for MS-only rows, so the column count
												// matches.
												subVectrL.add("");
												subVectrL.add("");
												subVectrL.add(lipidAbbrClassInfoL.getLipidId());
												subVectrL.add(lipidNoL);
												subVectrL.add(msProfileNoL);
												subVectrL.add(false);
												subVectrL.add(anewRowIndex);
												subVectrL.add(baseFileNameL);
												subVectrL.add(decimalFormatL.format(peakListL.getRow(anewRowIndex).getCorrectedRt()));
												subVectrL.add(resultL.getInt("INDEX_VALUE"));	
												// The drift time is read from the group's result row
												// only for "ProfileType" peak lists. Otherwise -1 is
												// shown.
												if (peakListParentTypeL.equals("ProfileType")) {
													subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DRIFT_TIME")));
												}else {
													subVectrL.add(driftTimeDefaultValueL+"");
												}
												subVectrL.add(lipidAbbrClassInfoL.getNameWithoutDb());
												rowDataVectorL.add(subVectrL);												 
												
											}
										}
										// Reached when togetSelectedResult had already been
										// consumed for an earlier group, or returned no rows. The
										// row is then built from the current resultSetL row alone.
										if (isResultPresentL == true) {
											isResultsExistsL = true;
											rowDataVectorL = new Vector();
											countListL = new ArrayList();
											index = -1;
											for (int j = 0; j < mzListL.size(); j++) {
												double mzValue = new Double(mzListL.get(j).toString()).doubleValue();
												if (mzValue == resultSetL.getDouble("MBYZ")) {
													countListL.add(j);
													index = j;
												}
											}
											anewRowIndex = new Integer(rowIndexListL.get(index).toString());
											int chargeL = resultSetL.getInt("CHARGE_STATE");
											adductSearchClassValueL = resultSetL.getString("ADDUCT");
											String newCompositionL = "";
											lipidNoL = resultSetL.getInt("LIPIDNO");
											lipidAbbrClassInfoL = (LipidAbbrClassInfo) lipidNoAbbrClassMapL.get(lipidNoL);											
											if (adductSearchClassValueL.length() > 0) {
												int mindexL = adductSearchClassValueL.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
												if (mindexL != -1) {
													adductL = new StringBuffer(adductSearchClassValueL);
													newCompositionL = adductL.substring(0, mindexL) + lipidAbbrClassInfoL.getComposition() + adductL.substring(mindexL + 1, adductL.length());
													adductL = null;
												} else {
													newCompositionL = lipidAbbrClassInfoL.getComposition();
												}
											} else {												 
												newCompositionL = lipidAbbrClassInfoL.getComposition();
											}
											subVectrL = new Vector();
											subVectrL.add(peakListL.getRow(anewRowIndex).getPeak((LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL)).getCidValue());
											subVectrL.add(decimalFormatL.format(resultSetL.getDouble("RETENTION_TIME")));
											subVectrL.add(decimalFormatL.format(resultSetL.getDouble("MBYZ")));
											subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DELTAMASS")));
											subVectrL.add(lipidAbbrClassInfoL.getMainClass());
											subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());
											subVectrL.add("<html>" + newCompositionL + "<sup> " + chargeL + "</sup></html>");
											subVectrL.add("");
											subVectrL.add("");
											subVectrL.add(lipidAbbrClassInfoL.getLipidId());
											subVectrL.add(lipidNoL);
											subVectrL.add(msProfileNoL);
											subVectrL.add(false);
											subVectrL.add(anewRowIndex);
											subVectrL.add(baseFileNameL);
											subVectrL.add(decimalFormatL.format(peakListL.getRow(anewRowIndex).getCorrectedRt()));
											subVectrL.add(resultSetL.getInt("INDEX_VALUE"));	
											if (peakListParentTypeL.equals("ProfileType")) {
												subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DRIFT_TIME")));
											}else {
												subVectrL.add(driftTimeDefaultValueL+"");
											}

											subVectrL.add(lipidAbbrClassInfoL.getNameWithoutDb());
											rowDataVectorL.add(subVectrL);
										}
										resultL.close();
									}
								}								 
								if (isResultsExistsL && rowDataVectorL != null) {									
									dataVectorL.add(rowDataVectorL);
								}
							} else {
								if (!isResultsExistsL) {									
									if (resultSetL.getInt("LIPIDNO") > 0) {								
										resultL = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResult(msProfileNoL, isSelectedResultL);
										isResultsExistsL = true;										
										rowDataVectorL = new Vector();
										if (isResultPresentL == true) {
											// Unlike the first-row path, this branch takes
											// RETENTION_TIME from the selected result rather than
											// from resultSetL.
											while (resultL.next()) {
												subVectrL = new Vector();												
												countListL = new ArrayList();
												index = -1;
												for (int j = 0; j < mzListL.size(); j++) {
													double mzValue = new Double(mzListL.get(j).toString()).doubleValue();
													if (mzValue == resultL.getDouble("MBYZ")) {
														countListL.add(j);
														index = j;
													}
												}
												 
												anewRowIndex = new Integer(rowIndexListL.get(index).toString());
												adductSearchClassValueL = resultL.getString("ADDUCT");
												lipidNoL = resultL.getInt("LIPIDNO");
												lipidAbbrClassInfoL = (LipidAbbrClassInfo) lipidNoAbbrClassMapL.get(lipidNoL);												 
												String compositionL = lipidAbbrClassInfoL.getComposition();
												String newCompositionL = "";
												if (adductSearchClassValueL.length() > 0) {
													int mindexL = adductSearchClassValueL.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
													if (mindexL != -1) {
														adductL = new StringBuffer(adductSearchClassValueL);
														newCompositionL = adductL.substring(0, mindexL) + compositionL + adductL.substring(mindexL + 1, adductL.length());
														adductL = null;
													} else {
														newCompositionL = compositionL;
													}
												} else {
													newCompositionL = compositionL;
												}												 
												subVectrL.add(peakListL.getRow(anewRowIndex).getPeak(((LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL))).getCidValue());
												subVectrL.add(decimalFormatL.format(resultL.getDouble("RETENTION_TIME")));
												subVectrL.add(decimalFormatL.format(resultL.getDouble("MBYZ")));
												subVectrL.add(decimalFormatL.format(resultL.getDouble("DELTAMASS")));
												subVectrL.add(lipidAbbrClassInfoL.getMainClass());
												subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());
												subVectrL.add("<html>" + newCompositionL + "<sup> " + resultL.getInt("CHARGE_STATE") + "</sup></html>");
												subVectrL.add("");
												subVectrL.add("");
												subVectrL.add(lipidAbbrClassInfoL.getLipidId());
												subVectrL.add(lipidNoL);
												subVectrL.add(msProfileNoL);
												subVectrL.add(false);
												subVectrL.add(anewRowIndex);
												subVectrL.add(baseFileNameL);
												subVectrL.add(decimalFormatL.format(peakListL.getRow(anewRowIndex).getCorrectedRt()));
												subVectrL.add(resultL.getInt("INDEX_VALUE"));	
												if (peakListParentTypeL.equals("ProfileType")) {
													subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DRIFT_TIME")));
												}else {
													subVectrL.add(driftTimeDefaultValueL+"");
												}

												subVectrL.add(lipidAbbrClassInfoL.getNameWithoutDb());
												rowDataVectorL.add(subVectrL);
												isResultPresentL = false; 
											}
										}
										if (isResultPresentL == true) {
											isResultsExistsL = true;											 
											countListL = new ArrayList();
											index = -1;
											for (int j = 0; j < mzListL.size(); j++) {
												double mzValue = new Double(mzListL.get(j).toString()).doubleValue();
												if (mzValue == resultSetL.getDouble("MBYZ")) {
													countListL.add(j);
													index = j;
												}
											}
											anewRowIndex = new Integer(rowIndexListL.get(index).toString());
											 
											rowDataVectorL = new Vector();
											int chargeL = resultSetL.getInt("CHARGE_STATE");
											adductSearchClassValueL = resultSetL.getString("ADDUCT");
											String newCompositionL = "";
											lipidNoL = resultSetL.getInt("LIPIDNO");
											lipidAbbrClassInfoL = (LipidAbbrClassInfo) lipidNoAbbrClassMapL.get(lipidNoL);
											 
											if (adductSearchClassValueL.length() > 0) {
												int mindexL = adductSearchClassValueL.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
												if (mindexL != -1) {
													adductL = new StringBuffer(adductSearchClassValueL);
													newCompositionL = adductL.substring(0, mindexL) + lipidAbbrClassInfoL.getComposition() + adductL.substring(mindexL + 1, adductL.length());
													adductL = null;
												} else {
													newCompositionL = lipidAbbrClassInfoL.getComposition();
												}
											} else {												 
												newCompositionL = lipidAbbrClassInfoL.getComposition();
											}											 
											subVectrL = new Vector();											 
											subVectrL.add(peakListL.getRow(anewRowIndex).getPeak((LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL)).getCidValue());
											subVectrL.add(decimalFormatL.format(resultSetL.getDouble("RETENTION_TIME")));
											subVectrL.add(decimalFormatL.format(resultSetL.getDouble("MBYZ")));
											subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DELTAMASS")));
											subVectrL.add(lipidAbbrClassInfoL.getMainClass());
											subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());
											subVectrL.add("<html>" + newCompositionL + "<sup> " + chargeL + "</sup></html>");
											subVectrL.add("");
											subVectrL.add("");
											subVectrL.add(lipidAbbrClassInfoL.getLipidId());
											subVectrL.add(lipidNoL);
											subVectrL.add(msProfileNoL);
											subVectrL.add(false);
											subVectrL.add(anewRowIndex);
											subVectrL.add(baseFileNameL);											 
											subVectrL.add(decimalFormatL.format(peakListL.getRow(anewRowIndex).getCorrectedRt()));
											subVectrL.add(resultSetL.getInt("INDEX_VALUE"));	
											if (peakListParentTypeL.equals("ProfileType")) {
												subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DRIFT_TIME")));
											}else {
												subVectrL.add(driftTimeDefaultValueL+"");
											}

											subVectrL.add(lipidAbbrClassInfoL.getNameWithoutDb());
											rowDataVectorL.add(subVectrL);
										}
										 
										resultL.close();
									}															
								}
								// A group that already produced rows appends the same
								// rowDataVectorL object again on each of its later rows, so it can
								// appear more than once in dataVectorL.
								if (isResultsExistsL && rowDataVectorL != null) {									
									dataVectorL.add(rowDataVectorL);
								}
							}
						}
						resultSetL.close();
					}

				} catch (Exception theException) {
					theException.printStackTrace();
				}
			}else{
				// Profile not in the searched list: only the MS/MS hits of peaks with matched
				// MS/MS files are listed, one group per m/z position i.
				if (childMsmsProfileNoListL.size() > 0) {	
					mbyzListL = profileDetailsL.getMzList();
					List retentionTimeListL = profileDetailsL.getRetentionTimeList();
					Vector vectorL;
					for (int i = 0; i < mbyzListL.size(); i++) {
						rowDataVectorL=null;
						isResultsExistsL = false;
						int matchedMsmsDataFileCountL = (Integer) matchedMsmsDataFileCountListL.get(i);
						if (matchedMsmsDataFileCountL > 0) {
							baseFileNameL = (String) baseFileNameListL.get(i);
							rowIndexL = (Integer) rowIndexListL.get(i);
							lcmsRawDataL = (LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL);
							lcmsChromatographicPeakL = (LcmsChromatographicPeak) peakListL.getRow(rowIndexL).getPeak(lcmsRawDataL);									
							particularMzChildListL = lcmsChromatographicPeakL.getChildProfileNoList();	
							try{
								if (particularMzChildListL != null && particularMzChildListL.size() > 0) {
									for (int j = 0; j < particularMzChildListL.size(); j++) {														
										msmsProfileNoL = (Integer) particularMzChildListL.get(j);
										if (searchedProfileNoList.contains(msmsProfileNoL)) {
											isResultsExistsL = true;	
											resultL = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResultFromMSMSSearch(msmsProfileNoL, isSelectedResultL);
											if (resultL.next()) {
												rowDataVectorL = new Vector();
												subVectrL = new Vector();					 			
												subVectrL.add(peakListL.getRow(rowIndexL).getPeak((LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL)).getCidValue());
												// The retention time comes from the profile details
												// at position i, because there is no MS result set
												// here.
												subVectrL.add(decimalFormatL.format((Double)retentionTimeListL.get(i)));
												subVectrL.add(decimalFormatL.format(resultL.getDouble("THEORETICALMBYZ")));
												subVectrL.add(decimalFormatL.format(resultL.getDouble("DELTAMASS")));														
												lipidNoL = resultL.getInt("LIPIDNO");												 
												lipidAbbrClassInfoL = (LipidAbbrClassInfo) lipidNoAbbrClassMapL.get(lipidNoL);												 
												subVectrL.add(lipidAbbrClassInfoL.getMainClass());
												subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());												 
												subVectrL.add(lipidAbbrClassInfoL.getComposition());
												subVectrL.add(decimalFormatL.format(resultL.getDouble("SUM_RI")));
												subVectrL.add(decimalFormatL.format(resultL.getDouble("SCORE")));												 
												subVectrL.add(lipidAbbrClassInfoL.getLipidId());
												subVectrL.add(lipidNoL);
												subVectrL.add(msmsProfileNoL);
												subVectrL.add(true); // for MSMS results
												subVectrL.add(rowIndexL);
												subVectrL.add(baseFileNameL); 
												subVectrL.add(decimalFormatL.format(peakListL.getRow(rowIndexL).getCorrectedRt()));
												subVectrL.add(resultL.getInt("INDEX_VALUE"));
												subVectrL.add(resultL.getString("ADDUCT"));
												profileParametersObjL = profileNoDefaultParamMap.get(msmsProfileNoL);
												driftTimeL = profileParametersObjL.getDriftTime();
												if(driftTimeL==null || driftTimeL.equals("")){
													subVectrL.add(driftTimeDefaultValueL+"");
												}else{
													subVectrL.add(decimalFormatL.format(Double.parseDouble(driftTimeL)));
												}
												subVectrL.add(lipidAbbrClassInfoL.getNameWithoutDb());
												rowDataVectorL.add(subVectrL);												
											}
											resultL.close();
										}
									}
								}
							}catch(Exception theException){
								// A failure drops only this peak's rows. The loop goes on with the
								// next m/z.
								theException.printStackTrace();
								rowDataVectorL=null;
							}
							particularMzChildListL = null;
							lcmsChromatographicPeakL = null;
							if (isResultsExistsL && rowDataVectorL != null) {
								vectorL = new Vector();
								vectorL = rowDataVectorL;
								rowDataVectorL = new Vector();
								for (int j = 0; j < vectorL.size(); j++) {
									Vector checkVectorL = (Vector) vectorL.get(j);
									msmsSearchParametersL = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam((Integer) checkVectorL.get(11), 8);
									if (msmsSearchParametersL != null) {
										checkVectorL.set(2, decimalFormatL.format(msmsSearchParametersL.getPrecursorIonMzValue()));
										String adductStrL = (String) checkVectorL.remove(17);
										String newCompositionL = (String) checkVectorL.remove(6);
										if (adductStrL.length() > 0) {
											newCompositionL = adductStrL.replace("M", newCompositionL);
										}		 
										checkVectorL.add(6, "<html>" + newCompositionL.trim() + "<sup> " + msmsSearchParametersL.getPrecursorIonChargeState() + "</sup>" + "</html>");
										rowDataVectorL.add(checkVectorL);
									}
								}
							}																 
						}
						if (isResultsExistsL && rowDataVectorL != null) {							 
							dataVectorL.add(rowDataVectorL);
						}
					}
				}				
			}
			childMsmsProfileNoListL = null;
			profileDetailsL = null;			
			
			matchedMsmsDataFileCountListL = null;
			baseFileNameListL = null;
			rowIndexListL = null;
			mbyzListL = null;
			
		}				
		peakListL = null;
		fileNameRawDataFileObjMapL = null;
		
		parentMsProfileNoChildMsmsProfileNoListMap = null;
		searchedProfileNoList = null;
		lcmsRawDataL = null;
		// Flattens the per-group vectors into one list of rows and skips empty rows.
		Vector copyDataVectorL = dataVectorL;
		dataVectorL = new Vector();
		for (int i = 0; i < copyDataVectorL.size(); i++) {
			Vector vectorL = (Vector) copyDataVectorL.get(i);
			for (int j = 0; j < vectorL.size(); j++) {
				if(((Vector) vectorL.get(j)).size()>0){						
					dataVectorL.add((Vector) vectorL.get(j));
				}					
			}
		}
		// Aligned peak lists get an additional pass through updateDataVectorForAlignedPeaklist.
		if(peakListParentTypeL.equals("PeakListType")){
			dataVectorL = updateDataVectorForAlignedPeaklist(dataVectorL);
		}
		if (dataVectorL.size() > 0) {
			itsTopFrame.getLipidManager().getLipidModule().getDefaultSelectionForLCMSMSSearch(dataVectorL);
		}
		
		ProfileParameters profileParametersL = null;		
		// Clears the parameter map, which may be the caller's map when data was passed in. The
		// loop before clear only assigns a local variable and has no effect.
		if(profileNoDefaultParamMap!=null && !profileNoDefaultParamMap.isEmpty()){
			for (Map.Entry<Integer, ProfileParameters> entry : profileNoDefaultParamMap.entrySet()) {
				profileParametersL = entry.getValue();
				profileParametersL = null;
			}
			profileNoDefaultParamMap.clear();
		}
		 
		return dataVectorL;
	}

    /*
     For creating a data vector from selected peaks of all peaklists.
     */
    private Vector getLCMSGenerateReportCustomizedDataVector(Vector theDataVector, PeakListDetails thePeakList,
            String theHTMLFolderPath, boolean isToGenerateHTMLFormatReport, GenerateReportPeakListParam theGenerateReportPeakListParam,
            Map theUniqueLipidsListPerPeaklistMap, Set theLipidNoSet) {
        Vector aCustomizedDataVector = new Vector();
        Vector aSingleRowDataVector = null;
        StringReader aStringReader = null;
        String aFileNameStr = "";
        String aImageFolderName = "";
        File aImageFile = null;
        Integer aLipidNo = null;
        ArrayList aCompositionList = null;
        PeakListRowDetails aPeakListRow = null;
        LcmsChromatographicPeak aPeak = null;
        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
        String aPeakListType = theGenerateReportPeakListParam.getSelectedPeaklistType();

        int peakListFileNameColNumberL = 0;
        int identifiedCompoundColNumberL = 8;
        // the peaklist file name column depends on the peaklist type
        if (aPeakListType.equals("PeakListType")) {
            peakListFileNameColNumberL = 31;
        } else {
            peakListFileNameColNumberL = 30;
        }

        LipidInfo lipidInfoL = null;

        //Adding only selected peaklist rows to report.
        for (int i = 0; i < theDataVector.size(); i++) {
            aSingleRowDataVector = new Vector();
            aSingleRowDataVector = (Vector) theDataVector.get(i);
            String aPeaklistFileName = aSingleRowDataVector.get(peakListFileNameColNumberL).toString();
            String aLipidID = aSingleRowDataVector.get(identifiedCompoundColNumberL).toString();
            boolean isAdded = false;
            // Rows are kept only if their peaklist name is among the selected names, and they keep
            // their input order.
            if (theGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(aPeaklistFileName)) {
                boolean isToReportThisLipid = true;
                //pick only the unique lipids corresponding to that peaklist
                if (theGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist()
                        && theUniqueLipidsListPerPeaklistMap != null && !theUniqueLipidsListPerPeaklistMap.isEmpty()) {
                    if (theUniqueLipidsListPerPeaklistMap.containsKey(aPeaklistFileName)) {
                        List aUniqueLipidList = (List) theUniqueLipidsListPerPeaklistMap.get(aPeaklistFileName);
                        if (aUniqueLipidList != null && aUniqueLipidList.contains(aLipidID)) {
                            isToReportThisLipid = true;
                        } else {
                            isToReportThisLipid = false;
                        }
                    } else {
                        isToReportThisLipid = false;
                    }
                }
                if (isToReportThisLipid) {
                    aCustomizedDataVector.add(aSingleRowDataVector);
                    isAdded = true;
                }
            }
        }
        // Sorting happens only when sorting is requested and the MS/MS lipid option equals 3.
        // Otherwise rows keep their filtered order.
        boolean isMetaboanalystCompatibleReportOptionSelectedL = theGenerateReportPeakListParam.getMsmsLipidOption() == 3;
        //Sorting, only when requested and the Metaboanalyst compatible option is selected.
        if (theGenerateReportPeakListParam.getIsToSortResults() && isMetaboanalystCompatibleReportOptionSelectedL) {
            try {
                int aFirstSortColumnIndex = -1;
                int aSecondSortColumnIndex = -1;
                String aSortByStr = theGenerateReportPeakListParam.getSortByString();
                String aThenByStr = theGenerateReportPeakListParam.getThenByString();

                //map the selected label to the column index of the data vector
                if (aSortByStr != null && aSortByStr.trim().length() > 0) {
                    if (aSortByStr.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"))) {
                        aFirstSortColumnIndex = 3;
                    } else if (aSortByStr.equals(MenuBundle.getValue("CORRECTED_RT_LBL"))) {
                        aFirstSortColumnIndex = 1;
                    } else if (aSortByStr.equals(MenuBundle.getValue("DELTA_MASS"))) {
                        aFirstSortColumnIndex = 11;
                    } else if (aSortByStr.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL"))) {
                        aFirstSortColumnIndex = 13;
                    } else if (aSortByStr.equals(MenuBundle.getValue("INTENSITY"))) {
                        aFirstSortColumnIndex = 40;
                    } else if (aSortByStr.equals(MenuBundle.getValue("AREA"))) {
                        aFirstSortColumnIndex = 41;
                    } else if (aSortByStr.equals(MenuBundle.getValue("NO_OF_HITS"))) {
                        aFirstSortColumnIndex = 33;
                    } else if (MenuBundle.getValue("DRIFT_TIME").equals(aSortByStr) || MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equals(aSortByStr)
                            || MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equals(aSortByStr)) {
                        aFirstSortColumnIndex = 2;
                    }
                }
                // The second key is ignored when it is the placeholder label or the same as the
                // first key, and it stays -1 when it matches no label. If the first key matches no
                // label, no sorting happens at all, whatever the second key is.
                if (aThenByStr != null && aThenByStr.trim().length() > 0 && !aThenByStr.equals(MenuBundle.getValue("SELECT_ANY_LBL")) && !aThenByStr.equals(aSortByStr)) {
                    if (aThenByStr.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"))) {
                        aSecondSortColumnIndex = 3;
                    } else if (aThenByStr.equals(MenuBundle.getValue("CORRECTED_RT_LBL"))) {
                        aSecondSortColumnIndex = 1;
                    } else if (aThenByStr.equals(MenuBundle.getValue("DELTA_MASS"))) {
                        aSecondSortColumnIndex = 11;
                    } else if (aThenByStr.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL"))) {
                        aSecondSortColumnIndex = 13;
                    } else if (aThenByStr.equals(MenuBundle.getValue("INTENSITY"))) {
                        aSecondSortColumnIndex = 40;
                    } else if (aThenByStr.equals(MenuBundle.getValue("AREA"))) {
                        aSecondSortColumnIndex = 41;
                    } else if (aThenByStr.equals(MenuBundle.getValue("NO_OF_HITS"))) {
                        aSecondSortColumnIndex = 33;
                    } else if (MenuBundle.getValue("DRIFT_TIME").equals(aThenByStr) || MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equals(aThenByStr)
                            || MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equals(aThenByStr)) {
                        aSecondSortColumnIndex = 2;
                    }
                }
                if (aFirstSortColumnIndex != -1) {
                    aCustomizedDataVector = Utility.sortRowDataVector(aCustomizedDataVector, aFirstSortColumnIndex, aSecondSortColumnIndex, theGenerateReportPeakListParam.getOrderTypeString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return aCustomizedDataVector;
    }

    /**
     * Builds, for each peaklist in theDataVector, the list of lipid IDs that
     * are not found in any other peaklist.
     *
     * @param theDataVector report rows of all the peaklists
     * @return Map consisting of unique lipidID per peaklist
     */
    private Map getUniqueLipidsListPerPeaklistMap(Vector theDataVector) {
        Map aAllLipidListPerPeaklistMap = new LinkedHashMap();
        Map aUniqueLipidListPerPeaklistMap = new LinkedHashMap();
        try {
            //Developing all lipid list per peaklist
            for (int i = 0; i < theDataVector.size(); i++) {
                Vector aRowVector = (Vector) theDataVector.get(i);
                // This reads the file name from column 31 whatever the peaklist type, while the
                // report filter uses column 30 or 31 depending on type. Rows whose name column
                // differs between the two are grouped under a different key than the one the
                // filter looks up.
                String aPeakListFileName = aRowVector.get(31).toString();
                String aLipidID = aRowVector.get(8).toString();
                //if map contains the peaklist then add the lipid ID to its list
                if (aAllLipidListPerPeaklistMap.containsKey(aPeakListFileName)) {
                    List aLipidIDList = (List) aAllLipidListPerPeaklistMap.get(aPeakListFileName);
                    aLipidIDList.add(aLipidID);
                } else {
                    List aLipidIDList = new ArrayList();
                    aLipidIDList.add(aLipidID);
                    aAllLipidListPerPeaklistMap.put(aPeakListFileName, aLipidIDList);
                }
            }

            //Developing unique lipid list per peaklist
            for (int i = 0; i < theDataVector.size(); i++) {
                Vector aRowVector = (Vector) theDataVector.get(i);
                String aPeakListFileName = aRowVector.get(31).toString();
                String aLipidID = aRowVector.get(8).toString();
                //if map contains the peaklist then check whether this lipid is present in other peaklist also, if absent then add.
                if (aUniqueLipidListPerPeaklistMap.containsKey(aPeakListFileName)) {
                    boolean isUniqueForThisPeaklist = isUniqueLipidIDForPeaklist(aPeakListFileName, aLipidID,
                            aAllLipidListPerPeaklistMap);
                    if (isUniqueForThisPeaklist) {
                        List aLipidIDList = (List) aUniqueLipidListPerPeaklistMap.get(aPeakListFileName);
                        aLipidIDList.add(aLipidID);
                    }
                } //if aUniqueLipidListPerPeaklistMap does not contain the peaklist name than add lipid if it is not available in other
                //peaklist
                else {
                    boolean isUniqueForThisPeaklist = isUniqueLipidIDForPeaklist(aPeakListFileName, aLipidID,
                            aAllLipidListPerPeaklistMap);
                    if (isUniqueForThisPeaklist) {
                        List aLipidIDList = new ArrayList();
                        aLipidIDList.add(aLipidID);
                        aUniqueLipidListPerPeaklistMap.put(aPeakListFileName, aLipidIDList);
                    }
                }
            }
            return aUniqueLipidListPerPeaklistMap;
        } catch (Exception exe) {
            // On failure, the partly built map is returned rather than null.
            exe.printStackTrace();
        }
        return aUniqueLipidListPerPeaklistMap;
    }

    /**
     * Check whether the lipid ID is unique for a particular peaklist
     *
     * @param thePeaklistName - peaklist name
     * @param theLipidID - lipid id
     * @param theAllLipidListPerPeaklistMap - lipid ID list per peaklist
     * @return true if lipid id is unique to peaklist else false
     */
    private boolean isUniqueLipidIDForPeaklist(String thePeaklistName, String theLipidID, Map theAllLipidListPerPeaklistMap) {
        boolean isUnique = true;
        try {
            Iterator aIterator = theAllLipidListPerPeaklistMap.keySet().iterator();
            while (aIterator.hasNext()) {
                String aFileName = aIterator.next().toString();
                // The current peaklist is skipped so that a lipid repeated within its own peaklist
                // stays unique. With an empty or single-entry map the result is always true.
                if (aFileName.equals(thePeaklistName)) {
                    continue;
                } else if (!theAllLipidListPerPeaklistMap.containsKey(aFileName)) {
                    continue;
                } else {
                    List aMetIDList = (List) theAllLipidListPerPeaklistMap.get(aFileName);
                    if (aMetIDList != null && aMetIDList.contains(theLipidID)) {
                        isUnique = false;
                        break;
                    }
                }
            }
            return isUnique;
        } catch (Exception exe) {
            exe.printStackTrace();
        }
        return isUnique;
    }

    /**
     * this method will update no. of hits on peaklist panel.
     * @param theProfileNo profile number
     * @param cIdProfileNoSet CID profile numbers
     * @param profileNoDefaultParamMap parameters per profile number
     */
    public void updateNoOfHitsOnPeakListPanel(int theProfileNo, Set cIdProfileNoSet,
            Map<Integer, ProfileParameters> profileNoDefaultParamMap) {
        try {
            List aCIDProfileNoList = new ArrayList(cIdProfileNoSet);
            int aParentPeakListID = itsLCMSModule.getPeakListForProfileID(theProfileNo);  // get parent peak list for profile no.
            PeakListDetails aPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aParentPeakListID); // get LCMS peak list object.

            if (aPeakList != null) {
                Map aFileNameRawDataFileObjMap = new LinkedHashMap();   //stores file name and RawDataFile Objects
                LcmsRawData aRawDataFile = null;
                // Raw data files are keyed by their data file name, so that base file names from
                // profile details can find them. When two files have the same name, the later one
                // replaces the earlier.
                for (int i = 0; i < aPeakList.getRawDataFiles().length; i++) {
                    aRawDataFile = aPeakList.getRawDataFiles()[i];
                    aFileNameRawDataFileObjMap.put(aRawDataFile.getDataFileName(), aRawDataFile);
                }

                int aCIDProfileNo = 0;
                String aBaseFileName = "";
                ProfileDetailsData aProfileDetails = null;
                aRawDataFile = null;
                LcmsChromatographicPeak aPeak = null;
                for (int i = 0; i < aCIDProfileNoList.size(); i++) {
                    aCIDProfileNo = (Integer) aCIDProfileNoList.get(i);
                    // get profileDetails corresponding to profile no 
                    aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).fetchProfileDetailsForLCMS(aCIDProfileNo, null, false, profileNoDefaultParamMap.get(aCIDProfileNo));
                    List aRowIndexList = aProfileDetails.getRowIndexList();  // index of selcted rows
                    List aNoOfHitsList = aProfileDetails.getNumberOfHitsList();  //no of hits for each row of aRowIndexList 
                    List aBaseFileNameList = aProfileDetails.getBaseFileNameList(); // base file name of each selected peaks

                    // The row index, hit count and base file name lists are read in parallel by
                    // position, so they must be the same length and in the same order. A base file
                    // name with no matching raw data file yields a null lookup, and the null is
                    // passed to getPeak unchanged.
                    for (int j = 0; j < aRowIndexList.size(); j++) {
                        aBaseFileName = (String) aBaseFileNameList.get(j);
                        aRawDataFile = (LcmsRawData) aFileNameRawDataFileObjMap.get(aBaseFileName);
                        aPeak = aPeakList.getRow((Integer) aRowIndexList.get(j)).getPeak(aRawDataFile); // get peak
                        if (aPeak != null) {
                            aPeak.setNoOfHits((Integer) aNoOfHitsList.get(j));
                        }
                    }
                    // The first selected row of the profile gets the largest hit count among all
                    // its selected peaks. This throws when the profile has no selected rows,
                    // because get(0) and Collections.max both fail on an empty list. The outer
                    // catch then stops the remaining profiles, and the peak list is not saved.
                    aPeakList.getRow((Integer) aRowIndexList.get(0)).setNoOfHitsCorrespondsToMaxIntensity((Integer) Collections.max(aNoOfHitsList));
                }

                if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)) {
                    LCMSDataAnalysisTreeNode aLcmsDataAnalysisTreeNode = ((LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode());
                    // The table is rebuilt only when the selected tree node shows this same
                    // profile, so views of other profiles are left unchanged.
                    if (aLcmsDataAnalysisTreeNode.getProfileNumber() == theProfileNo) {
                        LCMSTableModel pkTableModel = new LCMSTableModel(aPeakList, 0);
                        //update table
                        TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setModel(pkTableModel);
                        TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setRowSorter(new TableRowSorter<>(pkTableModel));
                        pkTableModel.fireTableDataChanged();
                    }
                }

                // The updated peak list is saved whether or not the table was refreshed. Any
                // exception before this point skips both the save and the MS search column update.
                itsLCMSModule.updatePeakListObj(aParentPeakListID, aPeakList);
                itsLCMSModule.updateNewMSSearchColumn(theProfileNo, false);
                aPeakList = null;
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
    }

    /**
     * Picks one row per group of rows with the same CID and MS/MS search
     * status: the one with the highest probability score for MS/MS searched
     * rows, otherwise the one with the lowest delta mass.
     * <p>Note:-Working only for aligned peak list</p>
     *
     * @param theDataVector rows of the aligned peak list
     */
    private Vector updateDataVectorForAlignedPeaklist(Vector theDataVector) {
        int aCIDCloumnIndex = 0;
        int aDeltaMassColumndIndex = 3;
        int aProbablityScoreColumndIndex = 7;
        int aMSMSMSearchStatusColumndIndex = 12;
        //Sorted on CID
        Vector aSortedOnCIDVector = Utility.sortRowDataVector(theDataVector, aCIDCloumnIndex);
        Vector aFinalDataVector = new Vector();

        for (int i = 0; i < aSortedOnCIDVector.size(); i++) {
            //picking first Row as starting row
            int aFinalRowToPickIndex = i;
            Vector aFinalRowToPick = (Vector) aSortedOnCIDVector.get(aFinalRowToPickIndex);
            int j = 0;
            //comparing upcomming Row with current row
            for (j = i + 1; j < aSortedOnCIDVector.size(); j++) {
                Vector aCurrentRow = (Vector) aSortedOnCIDVector.get(j);
                int aCurrentRowCID = (Integer) aCurrentRow.get(aCIDCloumnIndex);
                int aFinalRowToPickCID = (Integer) aFinalRowToPick.get(aCIDCloumnIndex);
                boolean aCurrentRowMSMSMSearchStatus = (Boolean) aCurrentRow.get(aMSMSMSearchStatusColumndIndex);
                boolean aFinalRowToPickMSMSMSearchStatus = (Boolean) aFinalRowToPick.get(aMSMSMSearchStatusColumndIndex);

                //Stop when the CID or the MS/MS search status changes
                if ((aCurrentRowCID != aFinalRowToPickCID) || (aCurrentRowMSMSMSearchStatus != aFinalRowToPickMSMSMSearchStatus)) {
                    break;
                } else {
                    //Comparing probability score or delta values:
                    //higher probability score or lower delta mass is considered as the best row.
                    if (aCurrentRow.get(aMSMSMSearchStatusColumndIndex).toString().equalsIgnoreCase("" + true)) {
                        //Comparing probability values
                        if ((Double.parseDouble(aCurrentRow.get(aProbablityScoreColumndIndex).toString()))
                                > (Double.parseDouble(aFinalRowToPick.get(aProbablityScoreColumndIndex).toString()))) {
                            aFinalRowToPickIndex = j;
                            aFinalRowToPick = (Vector) aSortedOnCIDVector.get(aFinalRowToPickIndex);
                        }
                    } else {
                        //Delta
                        double aCurrentRowDeltaMass = (Double.parseDouble(aCurrentRow.get(aDeltaMassColumndIndex).toString()));
                        double aFinalRowToPickDeltaMass = (Double.parseDouble(aFinalRowToPick.get(aDeltaMassColumndIndex).toString()));
                        if (aCurrentRowDeltaMass < aFinalRowToPickDeltaMass) {
                            aFinalRowToPickIndex = j;
                            aFinalRowToPick = (Vector) aSortedOnCIDVector.get(aFinalRowToPickIndex);
                        }
                    }

                }//else
            }
            // Resume the outer loop at the first row of the next group: j stops either at a row
            // whose CID or MS/MS search status differs, or at size(), and the loop's i++ brings i
            // back to j. For example, sorted CIDs 5,5,5,7 give j = 3 for the first group, so i
            // becomes 2, then 3, and the CID 7 row starts a new group. Each group therefore adds
            // exactly one row.
            i = j - 1;

            //adding best row
            aFinalDataVector.add(aFinalRowToPick);
        }

        //returning final data vector of the aligned peak list
        return aFinalDataVector;
    }
    
    
     
	/**
	 * When theParentProfileNumber is 0, the rows are taken from the active peak-list panel; for
	 * any other value no rows are collected and the worker receives an empty set.
	 */
	public void createFilterAlignedLCMSDataAnalysisPeakList(int theParentProfileNumber, int thePeakListNodeNumber,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, String theSelectedOption,
			String theParentPeaklistType, boolean theIsRemovePeaklistWithNoPeak) {
		try {
			int aNewRow = 0;
			PeakListRowDetails aPeakListRow = null;

			Set aPeakListSelectedRowIndexSet = new TreeSet();
			Set aPeakListExcludedRowIndexSet = new TreeSet();
			Set aFilteredPeakListRowIndexSet = new TreeSet();

			Set aPeakListSelectedRawfileSet = new TreeSet();
			Set aPeakListExcludedRawfileSet = new TreeSet();

			Set aFinalFilterRowIndexSet = new TreeSet();

			List aPeakListTableRowIndexList = new ArrayList();
			if (theParentProfileNumber == 0) {
				LCMSTable aPeakListTable = (LCMSTable) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable();
				LCMSTableModel itsPeakListTableModel = (LCMSTableModel) aPeakListTable.getModel();

				// Rows are keyed by parent row index rather than table position, so the set refers
				// to rows of the parent peak list whatever the table ordering.
				for (int aRowIndex = 0; aRowIndex < itsPeakListTableModel.getRowCount(); aRowIndex++) {

					if (((Boolean) itsPeakListTableModel.getValueAt(aRowIndex, 0)).booleanValue()) {
						aPeakListRow = (PeakListRowDetails) itsPeakListTableModel.getPeakList().getRow(aRowIndex);
						aPeakListSelectedRowIndexSet.add(((LcmsPeakListRowDetails) aPeakListRow).getParentRowIndex());
					}
				}

				// Any option other than "included" keeps the unchecked rows instead of the checked
				// ones.
				if (!MenuBundle.getValue("INCLUDED_PEAK").equals(theSelectedOption)) {

					int aIndex = 0;

					for (aIndex = 0; aIndex < TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable()
							.getRowCount(); aIndex++) {
						aPeakListRow = (PeakListRowDetails) itsPeakListTableModel.getPeakList().getRow(aIndex);

						if (!aPeakListSelectedRowIndexSet
								.contains(((LcmsPeakListRowDetails) aPeakListRow).getParentRowIndex())) {
							aPeakListExcludedRowIndexSet
									.add(((LcmsPeakListRowDetails) aPeakListRow).getParentRowIndex());
						}
					}
					// Each branch stops with a message before a dialog or thread is started when
					// it has no rows, so the worker never runs on an empty selection from the
					// panel.
					if (aPeakListExcludedRowIndexSet.size() == 0) {
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
					aFilteredPeakListRowIndexSet = aPeakListExcludedRowIndexSet;
				} else {
					if (aPeakListSelectedRowIndexSet.size() == 0) {
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
					aFilteredPeakListRowIndexSet = aPeakListSelectedRowIndexSet;
				}
				// The final set is what the worker uses; an empty result after filtering also
				// stops before any dialog is shown.
				aFinalFilterRowIndexSet = getPeakListFilteredIndexes(aFilteredPeakListRowIndexSet,
						itsPeakListTableModel.getPeakList(), theLCMSDataAnalysisParameter, theParentPeaklistType, true);

				if (aFinalFilterRowIndexSet.size() == 0) {
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
			}

			// Type 1 shows the detection and picking title; any other value shows the alignment
			// title.
			if (this.itsLCMSDataAnalysisType == 1) {
				itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,
						MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"),
						MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
			} else {
				itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"),
						MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
			}

			SMCreateFilterPeakListProgressBarClass aSMCreateFilterPeakListProgressBarClass = new SMCreateFilterPeakListProgressBarClass(
					itsSLProgressBarDlg, theParentProfileNumber, thePeakListNodeNumber, aFinalFilterRowIndexSet,
					theLCMSDataAnalysisParameter, theIsRemovePeaklistWithNoPeak);

			Thread aSearched = new Thread(aSMCreateFilterPeakListProgressBarClass);

			if (this.itsLCMSDataAnalysisType == 1) {
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
			} else {
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
			}
			aSearched.start();

			// Blocks until the dialog closes. Option 1 or 2 means the user stopped or closed it,
			// so the worker thread is halted.
			itsSLProgressBarDlg.showSLProgressBarDlg();
			if ((itsSLProgressBarDlg.getOption() == 2) || (itsSLProgressBarDlg.getOption() == 1)) {
				System.gc();
				aSearched.stop();
				// The worker has already saved the peak list but did not reach the tree reload, so
				// the tree is reloaded under a second progress dialog and errors are shown after
				// it.
				if (this.itsIsTreeLoadingRequiredAfterStop) {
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
			// Errors are shown here only when the reload path above did not run, so the log is not
			// shown twice.
			if ((itsErrorProfileOrPeakList.size() > 0) && (!itsIsTreeLoadingRequiredAfterStop)) {
				showErrorLog();
			}
		} catch (Exception exception) {
		}
	}

	/**
	 * Background task that builds and saves the filtered peak list and then updates the progress
	 * dialog it was given.
	 */
	private class SMCreateFilterPeakListProgressBarClass implements Runnable {

		SLProgressBarDlg aSMProgressBarDlg;

		String aErrorMsg = "";

		int aParentProfileNumber;

		int aPeakListNodeNumber;
		Set aFilteredPeakListRowIndexSet;
		boolean isRemovePeaklistWithNoPeak;

		/**
		 * Thread constructor.
		 * 
		 * @param theSMProgressBarDlg
		 *            - the progress dialog updated while the peak list is created.
		 */
		public SMCreateFilterPeakListProgressBarClass(SLProgressBarDlg theSMProgressBarDlg,
				int theParentProfileNumber, int thePeakListNodeNumber, Set theFilteredPeakListRowIndexSet,
				LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, boolean theIsRemovePeaklistWithNoPeak) {
			aSMProgressBarDlg = theSMProgressBarDlg;
			aParentProfileNumber = theParentProfileNumber;
			aPeakListNodeNumber = thePeakListNodeNumber;
			aFilteredPeakListRowIndexSet = theFilteredPeakListRowIndexSet;
			// Writes the outer manager's parameter field, not a field of this task, so the last
			// task constructed decides the parameters used by execute.
			itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
			isRemovePeaklistWithNoPeak = theIsRemovePeaklistWithNoPeak;
		}

		/**
		 * Entry point for the thread.
		 */
		public void run() {
			execute();
		}

		/**
		 * Creates the filtered peak list and updates the progress dialog.
		 */
		private void execute() {
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));

			aErrorMsg = createFilterPeakList(aSMProgressBarDlg, aParentProfileNumber, aPeakListNodeNumber,
					aFilteredPeakListRowIndexSet, itsLCMSDataAnalysisParameter, isRemovePeaklistWithNoPeak);

			// Option 2 means the dialog was stopped, so the completion state is left unset.
			if (aSMProgressBarDlg.getOption() == 2) {
				return;
			}
			aSMProgressBarDlg.setProgressBarFinite();
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

			if (aSMProgressBarDlg.getIsCheckBoxSelected()) {
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			} else {
				aSMProgressBarDlg.enableStopOrCloseButton();
			}

			// An empty result is recorded in the shared error list and closes the dialog even if
			// the user did not choose to close it automatically.
			if (aErrorMsg.equals(MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"))) {
				itsErrorProfileOrPeakList.add(aErrorMsg);
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			} else if (aSMProgressBarDlg.getIsCheckBoxSelected()) {
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			} else {
				aSMProgressBarDlg.enableStopOrCloseButton();
			}
		}

		/**
		 * Returns the error message of the last run.
		 */
		public String getErrorString() {
			return aErrorMsg;
		}}

	/**
	 * Returns the no-peak message when the generated list has no rows, otherwise "". For a nonzero
	 * parent profile nothing is generated and "" is returned.
	 */
	public String createFilterPeakList(SLProgressBarDlg theSMProgressBarDlg, int theParentProfileNumber,
			int thePeakListNodeNumber, Set theFilteredPeakListRowIndexSet,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, boolean theIsRemovePeaklistWithNoPeak) {
		itsErrorProfileOrPeakList = new ArrayList();
		if (theParentProfileNumber == 0) {
			PeakListDetails aFilterAlignedPeakList = null;
			aFilterAlignedPeakList = generatePeakList(theSMProgressBarDlg, theFilteredPeakListRowIndexSet,
					theParentProfileNumber, thePeakListNodeNumber, theLCMSDataAnalysisParameter,
					theIsRemovePeaklistWithNoPeak);
			// generatePeakList returns null when the row set is empty or null, and in that case
			// this call throws.
			if (aFilterAlignedPeakList.getNumberOfRows() == 0) {
				return MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST");
			} else {
				List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule) itsTopFrame.getProfileManager()
						.getProfileModule()).getLCMSDataAnalysisTreeNodeList();

				if (aLCMSDataAnalysisTreeNodeList != null) {
					boolean isLCMSNodeToSelect = true;
					boolean isToloadSelectedParent = false;

					itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(
							aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadSelectedParent, null, null, -1);

					// The tree is reloaded here, so the reload after a stop is no longer needed.
					itsIsTreeLoadingRequiredAfterStop = false;
				}

			}
		}
		return "";
	}

	/**
	 * Copies the chosen rows of the parent peak list into a new list, normalizes it when alignment
	 * is enabled, saves it with its data points and creates a profile for it. Returns null when
	 * the row set is null or empty.
	 */
	private PeakListDetails generatePeakList(SLProgressBarDlg theSMProgressBarDlg,
			Set thePeakListSelectedRowIndexSet, int theParentProfileNumber, int theParentPeakListNodeNumber,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, boolean theIsRemovePeaklistWithNoPeak) {
		boolean isRemovePeaklistWithNoPeak = theIsRemovePeaklistWithNoPeak;

		int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
				.getPeakListForProfileID(theParentPeakListNodeNumber);
		String aBasePeakListIDList = "";
		String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
				.getPeakListType(aParentPeakListID);

		PeakListDetails aAlignedPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
				.getLCMSPeakListObjectForSearchNode(aParentPeakListID);
		PeakListDetails aFilterAlignedPeakList = null;
		// Filled during filtering and passed to profile creation, relating rows of the new list to
		// rows of the parent.
		Map aRelatedRowIndexMap = new HashMap();
		if ((thePeakListSelectedRowIndexSet != null) && (!thePeakListSelectedRowIndexSet.isEmpty())) {
			aFilterAlignedPeakList = getFilteredAlignedPeakListObject(aAlignedPeakList,
					thePeakListSelectedRowIndexSet, isRemovePeaklistWithNoPeak, aPeakListParentType,
					aRelatedRowIndexMap, theLCMSDataAnalysisParameter);
		}

		// For a plain peak list that drops files without peaks, the base IDs come from the raw
		// files that remain, one per file in file order, and are formatted as a list string such
		// as "[3, 7]".
		if (aPeakListParentType.equals("PeakListType")) {
			if (isRemovePeaklistWithNoPeak) {
				List aBaseList = new ArrayList();

				for (int i = 0; i < aFilterAlignedPeakList.getRawDataFiles().length; i++) {
					int aBasePeakId;
					String aRawFileName = aFilterAlignedPeakList.getRawDataFiles()[i].getDataFileName();
					aBasePeakId = itsLCMSModule.getPeakListId(aRawFileName);
					aBaseList.add(Integer.valueOf(aBasePeakId));
				}
				aBasePeakListIDList = aBaseList.toString();
			} else {
				aBasePeakListIDList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
						.getBasePeaklistIDForPeakList(aParentPeakListID);
			}
		} else {
			aBasePeakListIDList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
					.getPeakListBaseProfileID(aParentPeakListID);
		}

		if ((theLCMSDataAnalysisParameter.getIsPeakAlignment()) && (aFilterAlignedPeakList != null)
				&& (aFilterAlignedPeakList.getNumberOfRows() > 0)) {
			theSMProgressBarDlg.setTitle(MenuBundle.getValue("NORMALIZATION_TITLE"));

			UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass = new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(
					theLCMSDataAnalysisParameter, itsTopFrame, aFilterAlignedPeakList, true);

			aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass.performNormalization();
			theSMProgressBarDlg.setTitle(MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
		}

		if ((aFilterAlignedPeakList != null) && (aFilterAlignedPeakList.getNumberOfRows() > 0)) {
			int driftTimeListSizeL = 0;
			List<Double> driftTimeListL = new ArrayList<Double>();
			// Only the first drift-time entry is checked, so the decision depends on the first
			// file alone.
			if(aFilterAlignedPeakList.getDriftTimeList() != null){
				driftTimeListSizeL = ((ArrayList) aFilterAlignedPeakList.getDriftTimeList().get(0)).size();
				driftTimeListL = (List) aFilterAlignedPeakList.getDriftTimeList().get(0);
			}

			boolean isSonarDataL = false;
			// The list counts as drift-time data when it holds more than one value, or a single
			// value greater than zero. For example, [0.0] gives false and [2.5] gives true.
			if ((driftTimeListSizeL == 1 && driftTimeListL.size() > 0 && driftTimeListL.get(0).doubleValue() > 0)
					|| (driftTimeListL.size() > 1)) {
				isSonarDataL = true;
			}
			try {

				// Stop is disabled while saving so the thread is not halted halfway through
				// writing the data.
				theSMProgressBarDlg.disableStopOrCloseButton();
				theSMProgressBarDlg.setMessage("Saving PeakList");

				// Replaces the caller's parameters with the values stored for the parent node,
				// using selector 16, before the name is set.
				itsLCMSDataAnalysisParameter = this.itsLCMSModule.getLCMSDataAnalysisParameter(
						theParentPeakListNodeNumber, 16);

				// The new name uses one more than the highest existing peak-list number. For
				// example, if the last number is 12 the name ends in " 13".
				int aMaxNodeNo = getLCMSModule().lastPeakListNo();
				aMaxNodeNo++;
				String aNewAlignedPeakListName = MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE") + " " + aMaxNodeNo;
				if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
					itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
							.getLcmsDifferentialAnalysisPcaParameters().setSelectedPeaklistName(aNewAlignedPeakListName);
					itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
							.setAlignedPeaklistName(aNewAlignedPeakListName);
				}

				int aDataPointIDForPeakListID = itsLCMSModule.getDataPointIDForPeakListID(aParentPeakListID);

				int aPeakListNode = saveLCMSProcessedData(aFilterAlignedPeakList, aBasePeakListIDList.toString(), "",
						aBasePeakListIDList.toString(), aDataPointIDForPeakListID, true, isSonarDataL);

				// Any stream that is still open is closed before the parent's data-point file is
				// opened, since peaks hold offsets into that file.
				Utility.closeDataPointStreamForReadOnly();

				Utility.openDataPointStreamInReadMode(
						aParentPeakListID + FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);
				for (int k = 0; k < aFilterAlignedPeakList.getRawDataFiles().length; k++) {
					LcmsChromatographicPeak[] aChromatographicPeaks = aFilterAlignedPeakList
							.getPeaks(aFilterAlignedPeakList.getRawDataFiles()[k]);

					for (int j = 0; j < aChromatographicPeaks.length; j++) {
						LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];

						// Each peak's scan data are read from the parent file using its stored
						// offset and byte count, so that the new node gets its own data-point file
						// below.
						Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(), aPeak.getOffset(),
								aPeak.getByteToRead());

						aPeak.setDataPoint(aScanDataPointMap);
					}
				}

				Utility.createDataPointFile(aPeakListNode, aFilterAlignedPeakList);

				Utility.closeDataPointStreamForReadOnly();

				createProfileWithPeakList(theSMProgressBarDlg, aFilterAlignedPeakList, "", aPeakListNode, true,
						theParentProfileNumber, theParentPeakListNodeNumber, aRelatedRowIndexMap, false, -1, isSonarDataL);

				theSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));

				// Tells the caller that the tree still has to be reloaded if the run is stopped
				// from this point on.
				itsIsTreeLoadingRequiredAfterStop = true;
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		return aFilterAlignedPeakList;
	}

    
    /** This method will return the filtered peak list object
     * @param thePeakList object of Peak List details
     * @param thePeakListSelectedIndexSet Set which contains the components which are not marked for removal
     * @param isRemovePeaklistWithNoPeak specifies whether to remove peaklist with no peak
     * @param thePeakListParentType specifies whether parent type is Peaklist or profile
     * @param theRelatedRowIndexMap MAP which contains the MOlecular  species which are not removal during sum composition
     * @param theLCMSDataAnalysisParameter object of LCMS Data Analysis Parameters
     * @return object of peak list details
     */
    public PeakListDetails getFilteredAlignedPeakListObject(PeakListDetails thePeakList,Set thePeakListSelectedIndexSet,boolean isRemovePeaklistWithNoPeak,String thePeakListParentType,Map theRelatedRowIndexMap,LcmsDataAnalysisParameters theLCMSDataAnalysisParameter){
    	
       
        
        Set aMBYZList = new HashSet();
        PeakListDetails aFilteredAlignedPeakList = null;
        int aStart = -1;
        LcmsRawData aRawDataFile[] = null;
        boolean aIsAllHigherIsotopes = theLCMSDataAnalysisParameter.getIsAllHigherIsotopes();
        boolean aIsAllAdduct = theLCMSDataAnalysisParameter.getIsAllAdduct() ;
        //Keeping only the raw data files which have a peak in a selected row
        if(isRemovePeaklistWithNoPeak) {
            Iterator aIterator = thePeakListSelectedIndexSet.iterator();
            
                Map aRawFileNameAndIndexMap = new LinkedHashMap();
                while(aIterator.hasNext()) {
                    // Each entry of the selected set is parsed from its string form, so any
                    // element whose toString is an integer is accepted as a row index.
                    int aMByZRowIndex = new Integer(aIterator.next().toString());
                    PeakListRowDetails peakListRow = thePeakList.getRow(aMByZRowIndex);                    
                    int aPeakCount =0;
                    for(int i=0;i<thePeakList.getRawDataFiles().length;i++) {
                        LcmsChromatographicPeak peak = peakListRow.getPeak(thePeakList.getRawDataFiles() [i]);
                        if(peak != null) {
                            // The map is keyed by raw data file, so a file with peaks in several
                            // selected rows is recorded once. Only files with at least one peak in
                            // a selected row are kept.
                            aRawFileNameAndIndexMap.put(thePeakList.getRawDataFiles()[i], i);
                         
                        }
                    }
                }//Ends while
            
                //Sorting the Raw Datafile on bases of their index in peak list before adding to it
                List aRawFilePeakList = new ArrayList();
                List aRawDataFileIndexList = new ArrayList(aRawFileNameAndIndexMap.values());
                // Sorting the stored indices restores the file order of the source list. For
                // example, files met as 3, 0, 2 are added as 0, 2, 3.
                Collections.sort(aRawDataFileIndexList);
             
                for(int aListIndex=0;aListIndex<aRawDataFileIndexList.size();aListIndex++) {
                    aRawFilePeakList.add(thePeakList.getRawDataFiles()[(Integer)aRawDataFileIndexList.get(aListIndex)]);
                }
                LcmsRawData[] aRawDataFiles = new LcmsRawData[aRawFilePeakList.size()];
                aRawFilePeakList.toArray(aRawDataFiles);
		aRawDataFile = aRawDataFiles;
        }//Ends
        else
        {
            aRawDataFile = thePeakList.getRawDataFiles();
        }
        
        // The new list is named after the string form of the source list. That name later becomes
        // the alignment input file name.
        aFilteredAlignedPeakList = new LcmsPeakListDetails(""+thePeakList, aRawDataFile);

        aFilteredAlignedPeakList = getFilteredPeakListObject(theLCMSDataAnalysisParameter,aFilteredAlignedPeakList,theRelatedRowIndexMap,thePeakListParentType,true,thePeakListSelectedIndexSet,thePeakList);

        aFilteredAlignedPeakList.setParentRTPeaks(thePeakList.getParentRTPeaks());
        aFilteredAlignedPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
        // The three row filters below run only for peak-list parents, and they read the instance
        // field itsLCMSDataAnalysisParameter rather than the parameter passed in. A profile parent
        // is returned after the selection filter alone.
        if(thePeakListParentType.equals("PeakListType")) {
            if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPvalueRangeSelected()) {
	            aFilteredAlignedPeakList = getFilteredPValues(itsLCMSDataAnalysisParameter,aFilteredAlignedPeakList);
            }    
            
            if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRemoveRowsWithSameMByZAndRt()){
	            aFilteredAlignedPeakList = getFilteredRowsWithSameMZAndRT(itsLCMSDataAnalysisParameter,aFilteredAlignedPeakList);
            }
            
            if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsObservedReplicatesOfSamples()){
	            aFilteredAlignedPeakList = getFilteredObservedNoOfPeaksObject(itsLCMSDataAnalysisParameter,aFilteredAlignedPeakList);
            }
        }//Ends if
        
        return aFilteredAlignedPeakList;
    }
               /**This method will return the FIltered CID peaklist
     *@param thePeakList object of Peak List details
     * @param theCIDProfile specifies number of profile
     * @param thePeakListParentType specifies whether parent type is Peaklist or profile
     * @return object of list
     */
    public List getFilteredCIDPeakListObject(int theCIDProfileNo, PeakListDetails thePeakList,int theCIDProfile,Map theRelatedRowIndexMap,String thePeakListParentType){
        
        Set aMBYZList = new HashSet();
        PeakListDetails aFilteredAlignedPeakList = null;
        int aStart = -1;
        
 
            aFilteredAlignedPeakList =  new LcmsPeakListDetails(""+thePeakList, thePeakList.getRawDataFiles());
            //Adding a new row for every peak having the given CID value
            PeakListRowDetails aPeakListRow = null;
            for(int i=0;i<thePeakList.getNumberOfRows();i++) {
                aPeakListRow = thePeakList.getRow(i);
                int aPeakCount = 0;
                if(thePeakListParentType.equals("PeakListType")){

                for(int aRawDataFileIndex=0;aRawDataFileIndex<aFilteredAlignedPeakList.getRawDataFiles().length;aRawDataFileIndex++) {
                    LcmsChromatographicPeak peak = aPeakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[aRawDataFileIndex]);
                    if(peak != null) {
                        // This break leaves only the loop over data files, so the rest of this
                        // row's files are skipped. The next row is still examined.
                        if(peak.getCidValue()> theCIDProfile) {
                        break;    
                        }
                        else if(peak.getCidValue()== theCIDProfile) {
                        aPeakCount++;
                        // aPeakCount restarts at zero for each source row, so several new rows can
                        // share the same id.
                        PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakCount);
                        // This changes the peak object held by the source list. Its hit count and
                        // base file name are overwritten there as well as in the new row.
                        peak.setNoOfHits(0);
                        peak.setBaseFileName(aFilteredAlignedPeakList.getRawDataFiles()[aRawDataFileIndex].getDataFileName());
                        newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[aRawDataFileIndex],peak);
                        ((LcmsPeakListRowDetails)newRow).setParentRowIndex(((LcmsPeakListRowDetails)aPeakListRow).getParentRowIndex());
                        aFilteredAlignedPeakList.addRow(newRow);
                        }
                    }//Ends  
                }//Ends FOr  
                }// Ends If for Type of Row
                else if(thePeakListParentType.equals("ProfileType")){ 
                        LcmsChromatographicPeak peak = aPeakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[0]);
                    if(peak != null) {
                        if(peak.getCidValue()> theCIDProfile) {
                        // In the profile branch this break leaves the outer row loop, so no later
                        // rows are examined once a peak with a higher CID value is found.
                        break;    
                        }
                        else if(peak.getCidValue()== theCIDProfile) {
                        aPeakCount++;
                        PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakCount);
                        peak.setNoOfHits(0);
                        peak.setBaseFileName(aFilteredAlignedPeakList.getRawDataFiles()[0].getDataFileName());
                        newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[0],peak);
                        ((LcmsPeakListRowDetails)newRow).setParentRowIndex(((LcmsPeakListRowDetails)aPeakListRow).getParentRowIndex());
                        aFilteredAlignedPeakList.addRow(newRow);
                        }
                    }//Ends  
                
                }//Ends Else for Type of Row
                
            }//END for
        
        PeakListToProfileConverter aPeakListToProfileConverter = new PeakListToProfileConverter(aFilteredAlignedPeakList);
        aPeakListToProfileConverter.convertPeakListToProfile(itsLCMSDataAnalysisParameter.getIsPeakAlignment());
        List aProfileDetailSacnDetailList = new ArrayList();
        ProfileDetailsData aProfileDetails = new ProfileDetailsData();

        aProfileDetails.setMzList(aPeakListToProfileConverter.getFinalMZList());
        aProfileDetails.setDriftTimeList(aPeakListToProfileConverter.getFinalDriftTimeList());
        aProfileDetails.setIntensityList(aPeakListToProfileConverter.getFinalAverageItensityList());
        aProfileDetails.setChargeList(aPeakListToProfileConverter.getFinalAverageChargeStateList());
        aProfileDetails.setNumberOfHitsList(aPeakListToProfileConverter.getFinalNoOfHitsList());
        aProfileDetails.setIonTypeList(aPeakListToProfileConverter.getIonTypeList());
        aProfileDetails.setCefAdductList(aPeakListToProfileConverter.getCEFAdductList());
        aProfileDetails.setRetentionTimeList(aPeakListToProfileConverter.getRetentionTimeList());
        aProfileDetails.setMatchedMsmsDataFileCountList(aPeakListToProfileConverter.getMatchedMSMSDataFileCountList());
        aProfileDetails.setIsotopeLabelList(aPeakListToProfileConverter.getIsotopeLabelList());
        aProfileDetails.setBaseFileNameList(aPeakListToProfileConverter.getBaseFileNameList());
        aProfileDetails.setRowIndexList(aPeakListToProfileConverter.getRowIndexList());
        aProfileDetailSacnDetailList.add(aProfileDetails);
        // The result list always has two elements: index 0 holds the profile details and index 1
        // holds the extra bytes count from the converter.
        aProfileDetailSacnDetailList.add(aPeakListToProfileConverter.getExtraBytesCount());
        
        aPeakListToProfileConverter=null;
        return aProfileDetailSacnDetailList;
    }//END

    
    /** This method will sort the peaks of the first data file by retention time and write
     * them to the alignment input file
     * @param thePeakList object of PeakList Details
     * @return object of LcmsPeakListDetails
     */
    private PeakListDetails exportSimplePeaklistForAlignment(PeakListDetails thePeakList) {
        LcmsPeakListDetails aSortedPeakList = null;
        try {
            //generate input data from the current peak list
	
            aSortedPeakList = new LcmsPeakListDetails(""+thePeakList, thePeakList.getRawDataFiles());
			
            //sort the peaks according rt
            LcmsChromatographicPeak[] aSortedPeaks = thePeakList.getPeaks(thePeakList.getRawDataFiles()[0]);
            // Only the first raw data file's peaks are exported, and getPeaks returns the array
            // that is sorted here.
            Arrays.sort(aSortedPeaks, new PeakSorter(LcmsSortingProperty.RT, SortingDirection.Ascending));
            int aPeakId = 1;
            for(LcmsChromatographicPeak peak : aSortedPeaks) {
                if(peak != null) {
                    // Row ids start at 1 and follow ascending retention time. Null peaks are
                    // skipped without using up an id.
                    PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakId++);
                    newRow.addPeak(thePeakList.getRawDataFiles()[0], peak);
                    aSortedPeakList.addRow(newRow);
                }
            }

			// Get directory path
			String aDirectoryPath = System.getProperty("user.dir")+
			System.getProperty("file.separator")+
			MenuBundle.getValue("OUTPUT_FOLDER_NAME")+
			
			System.getProperty("file.separator")+
				MenuBundle.getValue("PEAKLIST_ALIGNEMNT")+
			
			System.getProperty("file.separator")+
				MenuBundle.getValue("INPUT_ALIGNEMNT_FOLDER");
			
			//  Create directory if not exists
			File aDirectory = new File(aDirectoryPath);
			// The input folder is created on demand, and the result of mkdirs is not checked.
			if (!aDirectory.exists()) {
			    aDirectory.mkdirs();
			}
			String aPeaklistFileName = aDirectoryPath+System.getProperty("file.separator")
			+aSortedPeakList.getName()+MenuBundle.getValue("TXT_EXTENTION");
			
			/*
			 * returns the maximum data point intensity from the 
			 * list of all the intensities
			 */
			double aMaxIntensity =   aSortedPeakList.getMaxDataPointIntensity();
			
			
			File aPeaklistFile = new File(aPeaklistFileName);
			
			LcmsRawData[] aRawDataFile = aSortedPeakList.getRawDataFiles();
			BufferedWriter aFileWriter = new BufferedWriter(new FileWriter(aPeaklistFile));
			int aRowCount = aSortedPeakList.getNumberOfRows();
			String aTabSeparator = new String("\t");
			DecimalFormat aTwoDecimalFormat = new DecimalFormat("0.0#");
			DecimalFormat aFourDecimalFormat = new DecimalFormat("0.0###");
			// Each line: m/z, charge, intensity normalized to 100, RT in seconds
			for(int i=0;i<aRowCount;i++){
				PeakListRowDetails peakListRow = aSortedPeakList.getRow(i);				
				LcmsChromatographicPeak aChromatographicPeak = peakListRow.getPeak(aRawDataFile[0]);
				if(aChromatographicPeak != null){
					aFileWriter.write(aFourDecimalFormat.format(aChromatographicPeak.getMz())+aTabSeparator);
					aFileWriter.write(aChromatographicPeak.getCharge()+aTabSeparator);
					// Heights are scaled against the list maximum to a 0–100 range. For example, a
					// height of 500 with a maximum of 2000 is written as 25.0.
					double aNomalizedIntensity = aChromatographicPeak.getHeight()/aMaxIntensity*100;
					aFileWriter.write(aTwoDecimalFormat.format(aNomalizedIntensity)+aTabSeparator);
					// Retention time is written in seconds. For example, 1.5 minutes is written as
					// 90.0.
					aFileWriter.write(aFourDecimalFormat.format(aChromatographicPeak.getRt()*60d)+aTabSeparator);
				}//Ends if
				
				// A newline is written only between rows, so the file has no trailing line break.
				// A row without a peak still produces an empty line.
				if(i< (aRowCount -1)){
					aFileWriter.newLine();
				}//Ends if
				
			}//Ends for
			aFileWriter.flush();
			aFileWriter.close();
		} //Ends try
		catch (Exception e) {
            e.printStackTrace();
        }//Ends catch
		
		return aSortedPeakList;
    }//END

    /** This method will parse the aligned peaklist file
     * @return object of LinkedHashMap
     */    
    private  LinkedHashMap parseAlignedPeaklistFile() {
    	
			String aFileSep = System.getProperty("file.separator");
			String aOutputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");
			// This file is read from the fixed name result_MTS.txt in the alignment output folder
			// under the working directory.
			String aOutputFile = new StringBuilder(String.valueOf(System.getProperty("user.dir"))).append(aFileSep).append(aOutputFolderName).append(aFileSep).append(MenuBundle.getValue("PEAKLIST_ALIGNEMNT")).append(aFileSep).append(MenuBundle.getValue("OUTPUT_ALIGNEMNT_FOLDER")).append(aFileSep).append("result_MTS.txt").toString();
    		LinkedHashMap aAlignedMap = new LinkedHashMap();
    		BufferedReader aBufferedReader = null;
    		String aTabSeparator = "\t";
	    	try {
	    		aBufferedReader = new BufferedReader(new FileReader(aOutputFile));
	    		String aStr = "";
	    		MTSData aMTSData = null ;
	    		Map aRowMap = null;
	    		while ((aStr = aBufferedReader.readLine()) != null) {
	    			StringTokenizer aStrTok = new StringTokenizer(aStr,"\t");
	    			int aCID = -1;
	    			String aFileName = "";
	    			aRowMap = new HashMap();
	    			while (aStrTok.hasMoreTokens()) {
	    				String aCIDToken = aStrTok.nextToken().trim();
	    				// Only the first token of a line is used as the CID. Each later group
	    				// repeats that slot, and its token is read but ignored.
	    				if(aCID == -1) {
	    					aCID = Integer.parseInt(aCIDToken);
	    				}
	    				// After the CID slot, each group is read as four tokens: file name, row
	    				// index, m/z and intensity. A short group throws NoSuchElementException,
	    				// which the IOException handler does not catch.
	    				aFileName = aStrTok.nextToken().trim();
	    				aMTSData = new MTSData();
	    				aMTSData.setRowIndex(new Integer(aStrTok.nextToken()));
	    				aMTSData.setMBYZ(new Double(aStrTok.nextToken()));
	    				aMTSData.setIntensity(new Double(aStrTok.nextToken()));
	    				aRowMap.put(aFileName,aMTSData);
	    			}//Ends Inner while
	    			// Lines that share a CID are merged into one row map. A file name that appears
	    			// again replaces the earlier entry.
	    			if(!aAlignedMap.containsKey(aCID)) {
		    			aAlignedMap.put(aCID,aRowMap);	
	    			}
	    			else{
	    				Map aTempRowMap = (Map)aAlignedMap.get(aCID);
	    				aTempRowMap.putAll(aRowMap);
	    			}
	    		    			    			
	    		} //Ends Outer While
	    		aBufferedReader.close();
    		}//Ends try
    		catch(IOException theIOException) {
	    		theIOException.printStackTrace();
	    	}//Ends Catch
    	return aAlignedMap;
    }//END parseAlignedPeaklistFile


    /** This method will create the aligned peak list file
     * @param theMzTolerance specifies mz tolerance
     * @param theRTTolerance specifies rt tolerance in minutes
     */    
    public void createAlignedPeakListFile(double theMzTolerance,double theRTTolerance) throws Exception
    {
    	try {
    		// The tolerance arrives in minutes and is passed to the tool in seconds. For example,
    		// 0.5 becomes 30.0, which matches the seconds written to the input file.
    		theRTTolerance = theRTTolerance * 60d ;
    		String aFileSep = System.getProperty("file.separator");
    		String aOutputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");
			// These folder paths are relative, so they resolve against the process working
			// directory. That matches the user.dir based paths used when writing and reading the
			// files.
			String aInputDirectoryPath = aOutputFolderName+aFileSep+MenuBundle.getValue("PEAKLIST_ALIGNEMNT")+aFileSep+MenuBundle.getValue("INPUT_ALIGNEMNT_FOLDER");
			String aOutputDirectoryPath = aOutputFolderName+aFileSep+MenuBundle.getValue("PEAKLIST_ALIGNEMNT")+aFileSep+MenuBundle.getValue("OUTPUT_ALIGNEMNT_FOLDER");
			String aSIMAExeName = MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME")+aFileSep+MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME")+aFileSep+MenuBundle.getValue("SIMA_ALIGN_PEAKLIST");
			// The executable and both folders are wrapped in quotes so that paths containing
			// spaces reach the tool as single arguments.
			final String aCommand = new StringBuilder("\"").append(aSIMAExeName).append("\"").append(" -R ").append(theRTTolerance).append(" -M ").append(theMzTolerance).append(" -i \"").append(aInputDirectoryPath).append("\"").append(" -C 75 -l -c -o \"").append(aOutputDirectoryPath).append("\"").toString();
			itsProcess  =  Runtime.getRuntime().exec(aCommand); 
			// The flag is set only after exec succeeds. If the launch throws, the flag keeps its
			// previous value.
			itsAlignmentProcessStop = true;
			final Process aProcess = itsProcess;
			   	
			    // Drain the process output so that it does not block
			    Thread aThread1 = new Thread(new Runnable() {
			        @Override
					public void run() {
			            try {

			            	BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getErrorStream()));
			            	String aStr = "";
			                while ((aStr = aBufferedReader.readLine()) != null) {			                	
			                }//Ends While
			            }//Ends try
			            catch (IOException e) {
			                e.printStackTrace();
			            }
			        }
			    });
			    
			    Thread aThread2 = new Thread(new Runnable() {
			        @Override
					public void run() {
			            try {
			            	BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
			            	String aStr = "";
			                while ((aStr = aBufferedReader.readLine()) != null) {
			                }
			            } catch (IOException e) {
			                e.printStackTrace();
			            }
			        }
			    });
			    aThread1.start();
			    aThread2.start();
			    
			    // This call blocks the calling thread until the tool exits. The exit value is only
			    // printed, and failures are caught and printed rather than rethrown, so callers
			    // never receive an exception from this method.
			    int exitValue = aProcess.waitFor();		    
		    	System.err.println("exitValue  "+exitValue);
			    
	   }//Ends try
    	catch (IOException e) {
        	e.printStackTrace();
   	   }
       catch (Exception theEx) {
       		theEx.printStackTrace();
       }
    }//END

  
    
   /**
     * Methods to create IPeakList from the aligned result.
     * 
     * @param theAlignedMap
     *            aligned result
     * @param thePeakListsForAlignmentMap
     *            selected peak list map
     */
    private PeakListDetails createAlignedPeakListObject(LinkedHashMap theAlignedMap, LinkedHashMap thePeakListsForAlignmentMap)
    {
        PeakListDetails aAlignedPeakList = null;
        int aNewRowID = 1;
 
        try
        {
            List<LcmsRawData> allDataFiles = new ArrayList<LcmsRawData>();
            for (String aPeaklistName : (Set<String>) thePeakListsForAlignmentMap.keySet())
            {
                for (LcmsRawData dataFile : ((PeakListDetails) thePeakListsForAlignmentMap
                        .get(aPeaklistName)).getRawDataFiles())
                {
                    // Every raw data file is renamed to the peak-list key it came from, so columns
                    // of the aligned list are named by source peak list. This changes the shared
                    // LcmsRawData objects, not copies made here.
                    dataFile.setDataFileName(aPeaklistName);
                    allDataFiles.add(dataFile);
                }
            }
            aAlignedPeakList = new LcmsPeakListDetails("Peak Aligment",
                    allDataFiles.toArray(new LcmsRawData[0]));
            for (Iterator aIterator = theAlignedMap.keySet().iterator(); aIterator.hasNext();)
            {
                PeakListRowDetails aPeakListRow = new LcmsPeakListRowDetails(aNewRowID);
                aNewRowID++;
                final int aCIDValue = (Integer) aIterator.next();
                final Map aPeakMap = (Map) theAlignedMap.get(aCIDValue);
                for (Iterator aPeakIterator = aPeakMap.keySet().iterator(); aPeakIterator.hasNext();)
                {
                    String aPeakListFileName = (String) aPeakIterator.next();
                    final MTSData aMTSData = (MTSData) aPeakMap.get(aPeakListFileName);
                    final int aRowIndex = aMTSData.getRowIndex();
                    // The map key is the peak-list name plus an extension; everything from the
                    // last '.' is cut so it matches a key of thePeakListsForAlignmentMap. A key
                    // with no '.' makes lastIndexOf return -1 and substring throws, which the
                    // outer catch swallows and a partly built list is returned.
                    aPeakListFileName = aPeakListFileName.substring(0, aPeakListFileName.lastIndexOf('.'));
                    final PeakListDetails aPeakList = (PeakListDetails)thePeakListsForAlignmentMap.get(aPeakListFileName);
                    // Skips aligned entries whose row index points past the end of the source peak
                    // list, so a stale index adds nothing instead of throwing.
                    if(aRowIndex > (aPeakList.getNumberOfRows()-1))
                    {
                        continue;
                    }
                    LcmsChromatographicPeak aChromatographicPeak = aPeakList
                            .getRow(aRowIndex).getPeaks()[0];
                    // The hit count is reset on the peak taken from the source list; that object
                    // is shared with the source row, so the source peak is reset too.
                    aChromatographicPeak.setNoOfHits(0);
                    aPeakListRow.addPeak(aPeakList.getRawDataFile(0), aChromatographicPeak);
                }
                // Rows where every entry was skipped hold no peaks and are left out, so row IDs in
                // the result can have gaps.
                if (aPeakListRow.getPeaks().length > 0)
                {
                    aAlignedPeakList.addRow(aPeakListRow);
                }
            }
        }catch (Exception e) {
        	e.printStackTrace();
        }
        return aAlignedPeakList;
    }

    /**
     * Method to get the new data point file number for the project.
     * 
     * @return new data point file number
     */
    public int getMaxDataPointFileNo()
    {
        // maxDataPointFileInPcaL is always -1 here, so the result is the LCMS maximum plus one, or
        // 1 when the module reports -1 for a fresh project.
        int maxDataPointFileIdL = -1;
        int maxDataPointFileInLcmsL = itsLCMSModule.getMaxDataPointFileNo();
        int maxDataPointFileInPcaL = -1;
       
        if (maxDataPointFileInLcmsL == -1 && maxDataPointFileInPcaL == -1)
        {
            // fresh project
            maxDataPointFileIdL = 0;
        }
        else
        {
            maxDataPointFileIdL = Math.max(maxDataPointFileInLcmsL, maxDataPointFileInPcaL);
        }
        // Example: a stored maximum of 7 gives 8; -1 gives 1.
        maxDataPointFileIdL++;

        return maxDataPointFileIdL;
    }
    
    /**
     * Method to get the new peak list number for the project.
     * 
     * @return new peak list number
     */
    public int getMaxPeaklistIDNo(boolean theIsCalledThroghtExternalGapFilling)
    {
        int aMaxPeaklistID = -1;
        final int aMaxPeaklistIDInLCMS = itsLCMSModule.getMaxPeakListID();
        if(theIsCalledThroghtExternalGapFilling)
        {
            final int aProfileNo = ((LCMSDataAnalysisTreeNode) this.itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
                    .getSelectedNode()).getProfileNumber();
            aMaxPeaklistID = itsLCMSModule.getPeakListForProfileID(aProfileNo);
        }
        else
        {
            aMaxPeaklistID = aMaxPeaklistIDInLCMS + 1;
        }
        return aMaxPeaklistID;
    }
    
    /**
     * Shows the gap filling dialog and fills the missing peaks of the selected node's peak list.
     */
    public void showFillMissingPeakFromRawDlg(LCMSDataAnalysisTreeNode theSelectedNode)
    {
        final int aSelectedNodeNo = theSelectedNode.getLCMSDataAnalysisNodeNumber();
        itsLCMSDataAnalysisParameter = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSDataAnalysisParameter(aSelectedNodeNo, 16);
        final GapFillingDialog aGapFillingDialog = new GapFillingDialog(itsTopFrame, itsLCMSDataAnalysisParameter);
        // 0 is the dialog's accept result; on any other result nothing is run and only the status
        // bar is reset.
        if (aGapFillingDialog.showDlg() == 0)
        {
            itsFillGapInfo = aGapFillingDialog.getFillGapInfo();
            // A new, empty list is created on each run; it is passed to the node delete in
            // update().
            itsMSMSProfileNoListToBeDeleted = new ArrayList<Integer>();
            aGapFillingDialog.dispose();
            final SLProgressBarDlg aSMPrgBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("UPDATE_BTN"), MenuBundle.getValue("UPDATE_BTN"));
            final FillMissingGapOnPeakListPrgBarClass aFillMissingGapOnPeakListPrgBarClass = new FillMissingGapOnPeakListPrgBarClass(aSMPrgBarDlg, theSelectedNode);
            final Thread aProcessThread = new Thread(aFillMissingGapOnPeakListPrgBarClass);
            // The work runs on its own thread because showSLProgressBarDlg blocks until the dialog
            // closes; the close button is disabled so the user cannot leave before update()
            // finishes.
            aProcessThread.start();
            aSMPrgBarDlg.disableStopOrCloseButton();
            aSMPrgBarDlg.showSLProgressBarDlg();
        }
        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
    }
    
    /**
     * This is the inner class, which implements runnable to view the progress bar dialog text and fill the missing peaks of the selected peak list.
     */
    private class FillMissingGapOnPeakListPrgBarClass implements Runnable
    {
        private SLProgressBarDlg itsSLProgBarDlg;

        private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
        
        private int itsSelectedProfileNo;

        public FillMissingGapOnPeakListPrgBarClass(SLProgressBarDlg theSLProgressBarDlg, LCMSDataAnalysisTreeNode theSelectedProfile)
        {
            itsSLProgBarDlg = theSLProgressBarDlg;
            itsLCMSDataAnalysisTreeNode = theSelectedProfile;
            itsSelectedProfileNo = theSelectedProfile.getLCMSDataAnalysisNodeNumber();
        }
        public void run()
        {
            update();
            itsSLProgBarDlg.setProgressBarFinite();
            itsSLProgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            // The dialog closes itself only if its check box is selected; otherwise the user
            // closes it with the button retitled to Close.
            if (itsSLProgBarDlg.getIsCheckBoxSelected())
            {
                itsSLProgBarDlg.dispose();
            }

        }

        private void update()
        {
            try
            {
                // Collects the MS/MS child profile details of every peak with matched MS/MS files,
                // keyed by child profile number, before the node is deleted further down.
                itsMSMSProfileDetailMap = new HashMap();
                int aPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(itsSelectedProfileNo);
                PeakListDetails aPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aPeakListID);
                if(aPeakList != null)
                {
                    for(int i=0;i<aPeakList.getNumberOfRows();i++)
                    {
                        final PeakListRowDetails aPeakListRow = aPeakList.getRow(i);
                        for(int j=0;j<aPeakList.getRawDataFiles().length;j++)
                        {
                            final LcmsChromatographicPeak peak = aPeakListRow.getPeak(aPeakList.getRawDataFiles()[j]);
                            if(peak != null && peak.getMatchedMsmsDataFileCount() > 0)                    
                            {
                                final List aMSMSChildList = peak.getChildProfileNoList(); 
                                for(int k=0;k<aMSMSChildList.size();k++)
                                {
                                    final List aProfileDetailList = getProfileDetailSacnDetailList((Integer)aMSMSChildList.get(k), itsLCMSDataAnalysisTreeNode.getProfileNumber()+"", -1, true);
                                    itsMSMSProfileDetailMap.put((Integer)aMSMSChildList.get(k), aProfileDetailList);
                                }
                            }
                        }
                    }
                    if(aPeakList.getNumberOfRows() > 0)
                    {
                        // read the data points.
                        Utility.closeDataPointStreamForReadOnly();
                        itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);
                        Utility.openDataPointStreamInReadMode(aPeakListID
                                + FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);
                        for (final LcmsRawData theColumn : aPeakList.getRawDataFiles())
                        {
                            final LcmsChromatographicPeak[] aChromatographicPeaks = aPeakList.getPeaks(theColumn);
                            for (int i = 0; i < aChromatographicPeaks.length; i++)
                            {
                                final LcmsChromatographicPeak aPeak = aChromatographicPeaks[i];
                                final Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(), aPeak.getOffset(),
                                        aPeak.getByteToRead());
                                aPeak.setDataPoint(aScanDataPointMap);
                            }
                        }
                        Utility.closeDataPointStreamForReadOnly();
                    }
                }
                // Gap filling reads the stored data points, so they have to be loaded onto every
                // peak before this call.
                final MZTolerance aMzTolerance = new MZTolerance(itsFillGapInfo.getMzTolerance(), 0.1);
                itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().setIsRansacWithGapFilling(true);
                aPeakList = getGapFillingPeakList(aPeakList, aMzTolerance, -1, true, itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getBlankTypePeakListNameList());
               
                // Update the de-isotopic peaks of the gap filled peak list.
                if (aPeakList.getNumberOfRows() > 0)
                {
                    aPeakList = getDeIsotopicPeaks(aPeakList, aMzTolerance, itsLCMSDataAnalysisParameter);
                }
                if (aPeakList != null && aPeakList.getNumberOfRows() > 0)
                {
                    for(PeakListRowDetails aPeakListRow : aPeakList.getRows())
                    {
                        aPeakListRow.setNoOfHitsCorrespondsToMaxIntensity(0);
                    }
                }
                if (aPeakList != null && aPeakList.getNumberOfRows() > 0)
                {
                    itsSLProgBarDlg.setTitle( MenuBundle.getValue("NORMALIZATION_TITLE"));
                    itsSLProgBarDlg.setMessage(MenuBundle.getValue("PROCESSING_LBL"));
                    final UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass = new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(itsLCMSDataAnalysisParameter, itsTopFrame, aPeakList, true);
                    aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass.performNormalization();
                    itsSLProgBarDlg.setTitle(MenuBundle.getValue("UPDATE_BTN"));
                    itsSLProgBarDlg.setMessage(MenuBundle.getValue("UPDATE_BTN"));
                }
                if (aPeakList != null && aPeakList.getNumberOfRows() > 0)
                {
                    try
                    {
                        itsSLProgBarDlg.disableStopOrCloseButton();
                        itsSLProgBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));
                        // Data points are read again for the gap-filled list, because peaks added
                        // or replaced by gap filling and de-isotoping must carry them before the
                        // file is rewritten.
                        Utility.closeDataPointStreamForReadOnly();
                        itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);
                        Utility.openDataPointStreamInReadMode(aPeakListID
                                + FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);
                        for (final LcmsRawData theColumn : aPeakList.getRawDataFiles())
                        {
                            final LcmsChromatographicPeak[] aChromatographicPeaks = aPeakList.getPeaks(theColumn);
                            for (int i = 0; i < aChromatographicPeaks.length; i++)
                            {
                                final LcmsChromatographicPeak aPeak = aChromatographicPeaks[i];
                                final Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(), aPeak.getOffset(),
                                        aPeak.getByteToRead());
                                aPeak.setDataPoint(aScanDataPointMap);
                            }
                        }
                        Utility.closeDataPointStreamForReadOnly();
                        // The old node details and its hits file are deleted before the new
                        // profile is created under the same peak-list ID; this happens in order,
                        // so a failure partway leaves the node deleted without a replacement.
                        itsTopFrame.getProfileManager().deleteLCMSNodeDetails(0, itsLCMSDataAnalysisTreeNode,
                                 true , itsMSMSProfileNoListToBeDeleted, false);
                        Utility.deleteNoOFHitsFile(itsLCMSDataAnalysisTreeNode.getProfileNumber()+"");
                        
                        itsRansacAlignmentProcessSaving = true;
                        // The new data-point file number is taken before the file is written and
                        // saved against the peak list only after the profile exists.
                        final int aNewDataPointFileID = getMaxDataPointFileNo();
                        final String aPeakListName = itsLCMSModule.getPeakListName(aPeakListID);
                        aPeakList.setName(aPeakListName);
                        Utility.createDataPointFile(aPeakListID, aPeakList);
                        createProfileWithPeakList(itsSLProgBarDlg, aPeakList, "", aPeakListID, false, -1, -1, null, true, itsLCMSDataAnalysisTreeNode.getProfileNumber(), false);
                        itsLCMSModule.updateDataPointFileID(aPeakListID, aNewDataPointFileID);
                        itsSLProgBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
                        final List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                                .getLCMSDataAnalysisTreeNodeList();
                        if (aLCMSDataAnalysisTreeNodeList != null)
                        {
                            final boolean isLCMSNodeToSelect = true;
                            final boolean isToloadCompleteTree = false;
                            itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadCompleteTree, null, aPeakList, itsSelectedProfileNo);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            catch (Exception theException)
            {
                theException.printStackTrace();
            }
        }}
    
    /**
     * Returns the row indexes to use for a new peak list, or null when the higher-isotope filter
     * finds no "M+0" peak. For "PeakListType" with all-unaligned on, only rows with more than one
     * peak are kept, stored as parent row indexes when called from peak-list creation. Any other
     * type string gives an empty set.
     */
    public Set getPeakListFilteredIndexes(Set thePeakListSelectedIndexSet, PeakListDetails thePeakList, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, String theParentPeaklistType, boolean isCalledFromCreatePeakList)
    {
    	int aNewRow = 0;
	    PeakListRowDetails aPeakListRow = null;
	    Set aFilterAllUnAlignedRowIndexSet = new TreeSet();
	    Set aFinalFilterRowIndexSet = new TreeSet();
	    List aAllHigherIsotopeList = new ArrayList();
	    if(theParentPeaklistType.equals("PeakListType"))
	    {
	    	if(theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsAllUnalignedPeak())
    		{
	    		Iterator aSelectedRowIndexSetIterator = thePeakListSelectedIndexSet.iterator();
    			while (aSelectedRowIndexSetIterator.hasNext())
    	        {
    	        	aNewRow = (Integer) aSelectedRowIndexSetIterator.next();
    	        	aPeakListRow = thePeakList.getRow(aNewRow);
    	            if(aPeakListRow.getNumberOfPeaks() > 1)
    	            {
    	            	if(isCalledFromCreatePeakList)
    	            	{
    	            		aFilterAllUnAlignedRowIndexSet.add(((LcmsPeakListRowDetails) aPeakListRow).getParentRowIndex());
    	            	}
    	            	else
    	            	{
    	            		aFilterAllUnAlignedRowIndexSet.add(aNewRow);
    	            	}
    	            }
    	        }
    			aFinalFilterRowIndexSet.addAll(aFilterAllUnAlignedRowIndexSet);
    		}
	    	else
	    	{
	    		// The caller's set is returned as is, not copied, so later changes to it reach the
	    		// caller.
	    		aFinalFilterRowIndexSet = thePeakListSelectedIndexSet;
	    	}
	    }
	    else if(theParentPeaklistType.equals("ProfileType"))
	    {
	    	aFinalFilterRowIndexSet = thePeakListSelectedIndexSet;
	    }
    	if(theLCMSDataAnalysisParameter.getIsAllAdduct() || theLCMSDataAnalysisParameter.getIsAllHigherIsotopes())
	    {
	    	Iterator aSelectedRowIndexSetIterator = aFinalFilterRowIndexSet.iterator();
			while (aSelectedRowIndexSetIterator.hasNext())
	        {
	        	aNewRow = (Integer) aSelectedRowIndexSetIterator.next();
	        	aPeakListRow = thePeakList.getRow(aNewRow);
	        	for (int i = 0; i < thePeakList.getRawDataFiles().length; i++)
	    		{
	        		final LcmsChromatographicPeak peak = aPeakListRow.getPeak(thePeakList.getRawDataFiles()[i]);
	        		if( peak != null && theLCMSDataAnalysisParameter.getIsAllHigherIsotopes() && peak.getIsotopeLevel() != null )
	        		{
	        			aAllHigherIsotopeList.add(peak.getIsotopeLevel());
	        		}
	    		}
	        }
			// Only isotope levels are collected; the adduct flag alone does not filter rows and
			// returns the set unchanged.
			if(theLCMSDataAnalysisParameter.getIsAllHigherIsotopes() && (aAllHigherIsotopeList.size() == 0 || !aAllHigherIsotopeList.contains("M+0") ))
    		{
				if(isCalledFromCreatePeakList)
				{
					// The message is shown only on the create path; other callers must handle the
					// null themselves.
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"), PApplication.APP_TITLE, JOptionPane.OK_OPTION);
				}
    			return null;
    		}
			else
			{
				return aFinalFilterRowIndexSet;
			}
	    }
	    else
	    {
	    	return aFinalFilterRowIndexSet;
	    }
    }

  /**
     * Returns the filtered PeakListDetail object.
     * @param theLCMSDataAnalysisParameter LcmsDataAnalysisParameter
     * @param thePeakList PeakListDetails
     * @param theRelatedRowIndexMap Map
     * @param thePeakListParentType String
     * @param isCalledFromCreatePeakList boolean
     * @param thePeakListSelectedIndexSet Set
     * @param theParentPeakList PeakListDetails
     * @return PeakListDetails
     */
  public PeakListDetails getFilteredPeakListObject(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
      PeakListDetails thePeakList, Map theRelatedRowIndexMap,
      String thePeakListParentType,
      boolean isCalledFromCreatePeakList,
      Set thePeakListSelectedIndexSet, PeakListDetails theParentPeakList) {
    // Rows that keep at least one peak are numbered from 0 in the order the selected-index set
    // iterates. theRelatedRowIndexMap maps each new index to the source row's parent index.
    int aCount = -1;
    boolean isFilterAllHigherIsotopes = theLCMSDataAnalysisParameter.
        getIsAllHigherIsotopes();
    boolean isFilterAllAdduct = theLCMSDataAnalysisParameter.getIsAllAdduct();
    // Each element's toString() must parse as an int row index of theParentPeakList. A non-numeric
    // element throws NumberFormatException.
    Iterator aIterator = thePeakListSelectedIndexSet.iterator();
    while (aIterator.hasNext()) {
      int aMByZRowIndex = new Integer(aIterator.next().toString()).intValue();
      PeakListRowDetails peakListRow = theParentPeakList.getRow(aMByZRowIndex);
      LcmsPeakIdentity aIdentity;
      int aParentRowIndex = ( (LcmsPeakListRowDetails) peakListRow).
          getParentRowIndex();
      LcmsPeakListRowDetails newRow = new LcmsPeakListRowDetails(
          aMByZRowIndex);
      int isHighlightColor = 0;
      LcmsChromatographicPeak peak;
      int aPeakCount = 0;
      // Peaks are matched through thePeakList's raw data files, so only files present in the
      // target list are copied. A file missing from the parent row gives a null peak, which is
      // skipped.
      for (int i = 0; i < thePeakList.getRawDataFiles().length; i++) {
        peak = (LcmsChromatographicPeak) peakListRow.getPeak(thePeakList.
            getRawDataFiles()[i]);
        if (peak != null) {
          // The hit count is reset to 0 and the base file name is set on the shared peak object
          // itself, not on a copy, so these changes also show in theParentPeakList.
          peak.setNoOfHits(0);
          peak.setBaseFileName(thePeakList.getRawDataFiles()[i].
                               getDataFileName());
          if (!isFilterAllHigherIsotopes && !isFilterAllAdduct) {
            aPeakCount++;
            newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
          }
          else {
            aIdentity = peak.getLcmsPeakIdentity();
            if (aIdentity != null) {
              if (isFilterAllHigherIsotopes && isFilterAllAdduct) {
                // With both filters on, a peak is kept only if it is at isotope level "M+0" and
                // its identity name, trimmed, is exactly "[M+H]" or "[M-H]". The outer flag test
                // is repeated here and is always true inside this branch.
                if (isFilterAllHigherIsotopes &&
                    peak.getIsotopeLevel().equals("M+0") &&
                    isFilterAllAdduct && (aIdentity.getName().trim().equals("[M+H]")
                                          ||
                                          aIdentity.getName().trim().equals("[M-H]"))
                    ) {
                  newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
                  aPeakCount++;
                }
              }
              else {
                // With exactly one filter on, only that filter's test applies. If only the adduct
                // filter is set, the isotope level is ignored, and the reverse holds when only the
                // isotope filter is set.
                if ( (isFilterAllHigherIsotopes &&
                      peak.getIsotopeLevel().equals("M+0")) ||
                    (isFilterAllAdduct && (aIdentity.getName().trim().equals(
                                               "[M+H]") ||
                                           aIdentity.getName().trim().equals(
                                               "[M-H]")))
                    ) {
                  newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
                  aPeakCount++;
                }
              }
            }
            else {
              // A peak with no identity cannot be tested by adduct name. With both filters on it
              // is kept only when its isotope level is "M+0".
              if (isFilterAllHigherIsotopes && isFilterAllAdduct) {
                if (isFilterAllHigherIsotopes &&
                    peak.getIsotopeLevel().equals("M+0") &&
                    isFilterAllAdduct) {
                  newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
                  aPeakCount++;
                }
              }
              else {
                // If only the adduct filter is set, a peak with no identity always passes, because
                // the adduct test is skipped.
                if ( (isFilterAllHigherIsotopes &&
                      peak.getIsotopeLevel().equals("M+0")) ||
                    (isFilterAllAdduct)) {
                  newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
                  aPeakCount++;
                }
              }
            }
          }
        }
      }
      // Any parent type other than "PeakListType" or "ProfileType" adds no rows, and the list is
      // returned unchanged. The two branches do the same work, differing only in the order of the
      // setters.
      if (thePeakListParentType.equals(
          "PeakListType")) {
        // Rows left with no peaks after filtering are dropped and take no index, which keeps the
        // new row indexes contiguous.
        if (newRow.getNumberOfPeaks() != 0) {
          ( (LcmsPeakListRowDetails) newRow).setParentRowIndex(++aCount);
          theRelatedRowIndexMap.put(aCount, aParentRowIndex);
          // Highlight codes: 1 means the row has a peak in every raw file. 3 means it has a peak
          // in only one file when there are more than two files. 2 covers everything else. For
          // example, with 3 files: 3 peaks gives 1, 1 peak gives 3, and 2 peaks gives 2. With 2
          // files, a single peak gives 2.
          if (aPeakCount == thePeakList.getRawDataFiles().length) {
            isHighlightColor = 1;
          }
          else if (aPeakCount == 1 && thePeakList.getRawDataFiles().length > 2) {
            isHighlightColor = 3;
          }
          else {
            isHighlightColor = 2;
          }
          newRow.setHightlightColor(isHighlightColor);
          newRow.setPvalue(peakListRow.getPvalue());
          thePeakList.addRow(newRow);
        }
      }
      else if (thePeakListParentType.equals(
          "ProfileType")) {
        if (newRow.getNumberOfPeaks() != 0) {
          ( (LcmsPeakListRowDetails) newRow).setParentRowIndex(++aCount);
          theRelatedRowIndexMap.put(aCount, aParentRowIndex);
          if (aPeakCount == thePeakList.getRawDataFiles().length) {
            isHighlightColor = 1;
          }
          else if (aPeakCount == 1 && thePeakList.getRawDataFiles().length > 2) {
            isHighlightColor = 3;
          }
          else {
            isHighlightColor = 2;
          }
          newRow.setPvalue(peakListRow.getPvalue());
          newRow.setHightlightColor(isHighlightColor);
          thePeakList.addRow(newRow);
        }
      }
    }
    // thePeakList is changed in place, and the same reference is returned.
    return thePeakList;
  }

    /**
     * Returns the Set of rows for the input peak list
     * @param thePeakList PeakListDetails
     * @return Set
     */
    public Set prepareRowIndexSetForPeakList(PeakListDetails thePeakList) {
        // A TreeSet holds the indexes in ascending order, from 0 to rows minus 1. An empty list
        // gives an empty set.
        Set aRowIndexSet = new TreeSet();
        for (int aIndex = 0; aIndex < thePeakList.getNumberOfRows(); aIndex++) {
            aRowIndexSet.add(aIndex);
        }
        return aRowIndexSet;
    }

    /**
     * Returns the fresh filtered PeakListDetail Object for Aligned peaklist.
     * @param theProcessedPeakList PeakListDetail
     * @return PeakListDetails
     */
    public PeakListDetails getFilteredPeakListOjectForFreshAlignedPeaklist(
            PeakListDetails theProcessedPeakList) {
        Set aPeakListRowsSet = prepareRowIndexSetForPeakList(
                theProcessedPeakList);
        String aParentPeaklistType = "PeakListType";
        Set aFilteredRowIndexSet = getPeakListFilteredIndexes(
                aPeakListRowsSet, theProcessedPeakList,
                itsLCMSDataAnalysisParameter, aParentPeaklistType, false);
        if (aFilteredRowIndexSet != null && aFilteredRowIndexSet.size() > 0) {
            LcmsChromatographicPeak peak = null;
            LcmsRawData[] aRawDataFile = theProcessedPeakList.getRawDataFiles();
            Map aRelatedRowIndexMap = new HashMap();
            PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(
                    theProcessedPeakList + "", aRawDataFile);
            aFilteredAlignedPeakList = getFilteredPeakListObject(
                    itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList,
                    aRelatedRowIndexMap,
                    aParentPeaklistType, true, aFilteredRowIndexSet,
                    theProcessedPeakList);
            if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().
                getIsRemoveRowsWithSameMByZAndRt()) {
                aFilteredAlignedPeakList = getFilteredRowsWithSameMZAndRT(
                        itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList);
            }
            if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().
                getIsPeakObservedInBlank()) {
                Map aPeakListNameSampleTypeMap = itsLCMSDataAnalysisParameter.
                        getLcmsPeakAlignmentParameters().
                        getPeakListNameAndSampleTypeMap();
                Iterator aMapIterator = aPeakListNameSampleTypeMap.keySet().
                        iterator();
                String aPeaklistName = null;
                byte aSampleType = -1;
                List aSampleSampleTypePeakListNameList = new ArrayList();
                int blankTypeCountL = 0;
                while (aMapIterator.hasNext()) {
                    aPeaklistName = (String) aMapIterator.next();
                    // Every map value must be a Byte. Any other type throws ClassCastException.
                    aSampleType = ( (Byte) aPeakListNameSampleTypeMap.get(
                            aPeaklistName)).
                            byteValue();
                    // 1 = sample, 0 = blank
                    if (aSampleType == 1) {
                        aSampleSampleTypePeakListNameList.add(aPeaklistName);
                    }
                    if (aSampleType == 0) {
                        blankTypeCountL++;
                    }
                }
                // The blank filter runs only when the map has at least one blank (0) and at least
                // one sample (1). Otherwise subtracting blanks has nothing to compare against.
                if (blankTypeCountL > 0 &&
                    aSampleSampleTypePeakListNameList.size() > 0) {
                    aFilteredAlignedPeakList =
                            getFilteredBlankPeaksAlignedPeakListObject(
                            itsLCMSDataAnalysisParameter,
                            aFilteredAlignedPeakList, aRelatedRowIndexMap);
                }
            }
            if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().
                getIsObservedReplicatesOfSamples()) {
                aFilteredAlignedPeakList = getFilteredObservedNoOfPeaksObject(
                        itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList);

            }
            if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().
                getIsPeakNotObservedInQcSample()) {
                int aNotObservedQCPeaks = itsLCMSDataAnalysisParameter.
                        getLcmsPeakAlignmentParameters().
                        getPeakNotObservedInQcSampleValue();
                int aQCSampleCount = 0;
                Map aPeakListNameSampleTypeMap = itsLCMSDataAnalysisParameter.
                        getLcmsPeakAlignmentParameters().
                        getPeakListNameAndSampleTypeMap();
                Iterator aMapIterator = aPeakListNameSampleTypeMap.keySet().
                        iterator();
                String aPeaklistName = null;
                byte aSampleType = -1;
                while (aMapIterator.hasNext()) {
                    aPeaklistName = (String) aMapIterator.next();
                    aSampleType = ( (Byte) aPeakListNameSampleTypeMap.get(
                            aPeaklistName)).
                            byteValue();
                    // 2 = QC sample
                    if (aSampleType == 2) {
                        aQCSampleCount++;
                    }
                }
                // When the configured QC threshold is greater than the number of QC runs, it is
                // capped at that number. For example, a threshold of 5 with 3 QC runs filters with
                // 3. When there are no QC runs, the filter is skipped.
                if (aQCSampleCount > 0 && aQCSampleCount >= aNotObservedQCPeaks) {
                    aFilteredAlignedPeakList =
                            getFilteredQCPeaksAlignedPeakListObject(
                            aFilteredAlignedPeakList, aNotObservedQCPeaks);
                }
                else if (aQCSampleCount != 0 &&
                         aNotObservedQCPeaks > aQCSampleCount) {
                    aNotObservedQCPeaks = aQCSampleCount;
                    aFilteredAlignedPeakList =
                            getFilteredQCPeaksAlignedPeakListObject(
                            aFilteredAlignedPeakList, aNotObservedQCPeaks);
                }
            }
            /* Set the compound ID number of each peak from its row index */
            if (aFilteredAlignedPeakList != null) {
              // Compound IDs are 1-based row positions counted after all filtering. For example,
              // row 0 gets CID 1. The max CID is set to the row count, so IDs run from 1 to the
              // max with no gaps.
              int aRowIndex = -1;
                PeakListRowDetails aPeakListRow = null;
                if (aFilteredAlignedPeakList.getNumberOfRows() > 0) {
                    for (aRowIndex = 0; aRowIndex <
                         aFilteredAlignedPeakList.getNumberOfRows(); aRowIndex++) {
                        aPeakListRow = aFilteredAlignedPeakList.getRow(
                                aRowIndex);
                        if (aPeakListRow != null) {
                            for (int i = 0; i <
                                 aFilteredAlignedPeakList.getRawDataFiles().
                                 length; i++) {
                                peak = (LcmsChromatographicPeak) aPeakListRow.
                                       getPeak(aFilteredAlignedPeakList.
                                        getRawDataFiles()[i]);
                                if (peak != null) {
                                  peak.setCidValue(aRowIndex+1);
                                }

                            }
                        }
                    }
                    aFilteredAlignedPeakList.setMaxCidNumber(
                            aFilteredAlignedPeakList.getNumberOfRows());
                    return aFilteredAlignedPeakList;
                }
                else {
                  return null;
                }
            }
            else {
              return null;
            }
        }
        else {
            return null;
        }
    }

    public void showNormalizationAlgorithmDlg() {
        NormalizationAlgorithmDlg aNormalizationAlgorithmDlg = new
            NormalizationAlgorithmDlg(
                (TopFrame) itsTopFrame, itsLCMSDataAnalysisParameter,HelpFileBundle.getValue("NORMALIZATION_ALGORITHM_DIALOG_LCMS_ALIGNMNET_HELP_FILE"),
                true);
        // Only an option value of 0 stores the chosen normalization parameters and disposes the
        // dialog. On any other value the dialog is not disposed here. In both cases the status bar
        // is reset to the ready message.
        if (aNormalizationAlgorithmDlg.showDlg() == 0) {
            int aNormalizeTechnique = -1;
            LcmsNormalizationAlgorithmParameters
                aNormalizationAlgorithmParameter =
                aNormalizationAlgorithmDlg.getNormalizationAlgorithmParameter();
            itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().
                getLcmsDifferentialAnalysisPcaParameters().
                setLcmsNormalizationAlgorithmParameters(
                    aNormalizationAlgorithmParameter);
            aNormalizationAlgorithmDlg.dispose();
        }
        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
    }

    /**
     * Validates the text of the given field and returns whether it is valid.
     *
     * @param theComponent Component
     * @return boolean
     */
    public boolean checkBounds(Component theComponent) {
        Component aComp = theComponent;
        boolean aCheck = true;
        if (aComp instanceof PJTextField) {
            // The result is whatever validateText() returns. When it is false, getValue() is
            // called only to raise and print a TKOutOfRangeException, and its return value is not
            // used. Components that are not PJTextField always count as valid.
            aCheck = ( (PJTextField) aComp).validateText();
            try {
                if (!aCheck){
                   if(aComp instanceof IntegerField){
                     ( (IntegerField) aComp).getValue();
                   }
                   if (aComp instanceof FloatField) {
                     ( (FloatField) aComp).getValue();
                       }
                }
            }
            catch (TKOutOfRangeException theTKExcep) {
                theTKExcep.printStackTrace();

            }
        }
        return aCheck;
    }

    /**
     * Opens the Edit Sample Name and Description Dialog
     *
     * @param theLCMSDataAnalysisPeakAlignmentDlg LCMSDataAnalysisPeakAlignmentDlg
     * @param theSampleNameList ArrayList
     * @param theDescList ArrayList
     * @param theAddedSampleNameAmountNumberMap Map
     * @param theSampleNameDescriptionMap Map
     */
    public void OpenEditSampleNameAndDescDlg(
        LCMSDataAnalysisPeakAlignmentDlg theLCMSDataAnalysisPeakAlignmentDlg,
        ArrayList theSampleNameList, ArrayList theDescList,
        Map theAddedSampleNameAmountNumberMap,
        Map<String, Integer> theSampleNameDescriptionMap) {
        EditSampleNameAndDescPCADlg aEditSampleNameAndDescDlg = new
            EditSampleNameAndDescPCADlg(
                (TopFrame) itsTopFrame, theSampleNameList, theDescList,
                theAddedSampleNameAmountNumberMap, theSampleNameDescriptionMap);
        int aOption = aEditSampleNameAndDescDlg.showDlg();
        // The order here matters. The sample names and the combo model are updated before the
        // selection is restored, and the selected combo item is then read. Its amount comes from
        // the map, defaulting to 1.0 when that name has no entry.
        if (aOption == 0) {
            theLCMSDataAnalysisPeakAlignmentDlg.updateSampleColorMap(
                aEditSampleNameAndDescDlg.getSampleNameList());
            theLCMSDataAnalysisPeakAlignmentDlg.setSampleNameList(
                aEditSampleNameAndDescDlg.getSampleNameList());
            theLCMSDataAnalysisPeakAlignmentDlg.setDescriptionList(
                aEditSampleNameAndDescDlg.getDescList());
            theLCMSDataAnalysisPeakAlignmentDlg.
                setAddedSampleNameAmountNumberMap(
                    aEditSampleNameAndDescDlg.
                    getAddedSampleNameAmountNumberMap());
            theLCMSDataAnalysisPeakAlignmentDlg.setSampleNameDescriptionMap(
                    aEditSampleNameAndDescDlg.getSampleNameDescriptionMap());
            theLCMSDataAnalysisPeakAlignmentDlg.setSampleNameListOfPnl(aEditSampleNameAndDescDlg.getSampleNameList());
            theLCMSDataAnalysisPeakAlignmentDlg.updateSamapleNameComboModel(theLCMSDataAnalysisPeakAlignmentDlg.getSampleNameListOfPnl());
            theLCMSDataAnalysisPeakAlignmentDlg.getSampleNameComboOfPnl().setSelectedIndex(theLCMSDataAnalysisPeakAlignmentDlg.getSelSNameIndexOfPnlCombo());

            String aSName = theLCMSDataAnalysisPeakAlignmentDlg.getSampleNameComboOfPnl().getSelectedItem().toString();
            float aAmount = 1.0f;
            List<String> aSampleNameKeysList = new ArrayList<String>(theLCMSDataAnalysisPeakAlignmentDlg.
                getAddedSampleNameAmountNumberMap().keySet());
            if (aSampleNameKeysList.contains(aSName)) {
                aAmount = Float.parseFloat(theLCMSDataAnalysisPeakAlignmentDlg.getAddedSampleNameAmountNumberMap().get(aSName).toString());
            }
            theLCMSDataAnalysisPeakAlignmentDlg.getAmountOfSampleTxtField().setText(aAmount + "");

            JTable aTempTable = theLCMSDataAnalysisPeakAlignmentDlg.
                getSelectedPeakListTable();
            int aTableTotalRows = aTempTable.getRowCount();

            int aSelectedIndex = 0;
            // The current-selection index lists are read at the same position as each table row,
            // so each needs at least as many entries as the table has rows. Column 2 holds the
            // sample name, column 3 the description and column 4 the amount, with 1 as the
            // default.
            for (int aIndex = 0; aIndex < aTableTotalRows; aIndex++) {
                int aCurrentSNameIndex = Integer.parseInt(
                    theLCMSDataAnalysisPeakAlignmentDlg.getCurrentSelSNameIndexList().
                    get(aSelectedIndex).toString());
                int aCurrentDescIndex = Integer.parseInt(
                    theLCMSDataAnalysisPeakAlignmentDlg.getCurrentSelDescIndexList().
                    get(aSelectedIndex).
                    toString());
                String aSampleName = theLCMSDataAnalysisPeakAlignmentDlg.
                                     getSampleNameList
                                     ().get(aCurrentSNameIndex).toString();
                String aDescription = theLCMSDataAnalysisPeakAlignmentDlg.
                                      getDescriptionList
                                      ().get(aCurrentDescIndex).toString();
                theLCMSDataAnalysisPeakAlignmentDlg.
                    getSelectedPeakListTable().setValueAt(aSampleName, aIndex, 2);
                theLCMSDataAnalysisPeakAlignmentDlg.
                    getSelectedPeakListTable().setValueAt(aDescription, aIndex,
                    3);
                    if (aSampleNameKeysList.contains(aSampleName)) {
                        float aAmountOfSample = Float.parseFloat(theLCMSDataAnalysisPeakAlignmentDlg.
                            getAddedSampleNameAmountNumberMap().get(aSampleName)
                            .toString());
                        theLCMSDataAnalysisPeakAlignmentDlg.
                            getSelectedPeakListTable().setValueAt(
                                aAmountOfSample, aIndex, 4);
                    }
                    else {
                        theLCMSDataAnalysisPeakAlignmentDlg.
                            getSelectedPeakListTable().setValueAt(1f, aIndex, 4);
                    }
                // The model is refreshed and the editors reset once per row. After the loop,
                // column 4 is centered and given a preferred width of 60.
                theLCMSDataAnalysisPeakAlignmentDlg.getPeakListDefaultTableModel().fireTableDataChanged();
                theLCMSDataAnalysisPeakAlignmentDlg.setColsEditorAndRendrer(theLCMSDataAnalysisPeakAlignmentDlg.
                    getSelectedPeakListTable());
                aSelectedIndex++;
            }
            DefaultTableCellRenderer aCenterRenderer = new DefaultTableCellRenderer();
            aCenterRenderer.setHorizontalAlignment(SwingConstants.CENTER);
            theLCMSDataAnalysisPeakAlignmentDlg.getSelectedPeakListTable().
                getColumnModel().getColumn(4).setCellRenderer(aCenterRenderer);
            theLCMSDataAnalysisPeakAlignmentDlg.getSelectedPeakListTable().
                getColumnModel().getColumn(4).setPreferredWidth(60);

            // When the sample-name combo is disabled, the amount field and the add button are
            // disabled along with it.
            if (!theLCMSDataAnalysisPeakAlignmentDlg.
                getSampleNameComboOfPnl().isEnabled()) {
                theLCMSDataAnalysisPeakAlignmentDlg.getAmountOfSampleTxtField().
                    setEnabled(false);
                theLCMSDataAnalysisPeakAlignmentDlg.getPeakListAddButton().
                    setEnabled(false);
            }
            aEditSampleNameAndDescDlg.dispose();
        }
    }

	public PeakListDetails getFilteredBlankPeaksAlignedPeakListObject(
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			PeakListDetails theProcessedFilteredPeaklist, Map theRelatedRowIndexMap)
	{
		// The new list reuses the input's raw data files. Its name is the input list's string
		// form.
		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(String.valueOf(theProcessedFilteredPeaklist),
				theProcessedFilteredPeaklist.getRawDataFiles());

		// Starts at -1 so the first pre-incremented index is 0.
		int aCount = -1;

		for(int aPeakListRowIndex = 0; aPeakListRowIndex < theProcessedFilteredPeaklist.getNumberOfRows(); aPeakListRowIndex++)
		{

			PeakListRowDetails peakListRow = theProcessedFilteredPeaklist.getRow(aPeakListRowIndex);
			int aParentRowIndex = ((LcmsPeakListRowDetails) peakListRow).getParentRowIndex();

			PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakListRowIndex);

			int isHighlightColor = 0;
			int aPeakCount = 0;
			double aBlankIntensityValue = 0.0;

			List aSampleTypeSampleIntensityList = new ArrayList();

			boolean isToRemoveRow = true;

			// Sample types: 0 = blank, 1 = sample, 2 = QC sample.
			for(int fileIndex = 0; fileIndex < aFilteredAlignedPeakList.getRawDataFiles().length; fileIndex++)
			{

				LcmsChromatographicPeak peak = peakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex]);

				if(peak != null)
				{

					if(peak.getSampleType() == 0)
					{
						// If several blank peaks exist, each one overwrites the last, so only the
						// last blank file's height is compared.
						aBlankIntensityValue = peak.getHeight();
					}

					if(peak.getSampleType() == 1)
					{
						aSampleTypeSampleIntensityList.add(Double.valueOf(peak.getHeight()));
					}
				}
			}

			for(int aListIndex = 0; aListIndex < aSampleTypeSampleIntensityList.size(); aListIndex++)
			{
				// A row is kept only if at least one sample peak is taller than the blank. A blank
				// of 500 with samples of 400 and 600 keeps the row. A row with no sample-type
				// peaks is always removed.
				if(!(aBlankIntensityValue >= ((Double) aSampleTypeSampleIntensityList.get(aListIndex)).doubleValue()))
				{
					isToRemoveRow = false;
				}

			}

			// Blank peaks are never copied into the new row, so a row holding only blanks ends up
			// empty and is skipped below.
			for(int fileIndex = 0; fileIndex < aFilteredAlignedPeakList.getRawDataFiles().length; fileIndex++)
			{

				if(!isToRemoveRow)
				{

					LcmsChromatographicPeak peak = peakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex]);

					if(peak != null)
					{
						if(peak.getSampleType() == 1)
						{
							aPeakCount = aPeakCount + 1;
							newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex], peak);

						}
						else if(peak.getSampleType() == 2)
						{
							aPeakCount = aPeakCount + 1;
							newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex], peak);

						}
					}

				}
			}

			if(newRow.getNumberOfPeaks() != 0)
			{
				((LcmsPeakListRowDetails) newRow).setParentRowIndex(++aCount);

				// Maps each kept row's new index to its source row's parent index. Keys follow the
				// order in which rows are added.
				theRelatedRowIndexMap.put(Integer.valueOf(aCount), Integer.valueOf(aParentRowIndex));

				// Highlight codes are 1 when every file has a peak, 3 when there is a single peak
				// among more than two files, and 2 otherwise. For example, with 5 files, 5 peaks
				// gives 1, 1 peak gives 3 and 3 peaks gives 2.
				if(aPeakCount == aFilteredAlignedPeakList.getRawDataFiles().length)
				{
					isHighlightColor = 1;
				}
				else if(aPeakCount == 1 && aFilteredAlignedPeakList.getRawDataFiles().length > 2)
				{
					isHighlightColor = 3;
				}
				else
				{
					isHighlightColor = 2;
				}

				newRow.setHightlightColor(isHighlightColor);
				aFilteredAlignedPeakList.addRow(newRow);

			}

		}

		return aFilteredAlignedPeakList;
	}

	public PeakListDetails getFilteredQCPeaksAlignedPeakListObject(PeakListDetails theProcessedFilteredPeaklist,
			int theNotObservedQCPeaks)
	{
		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(String.valueOf(theProcessedFilteredPeaklist),
				theProcessedFilteredPeaklist.getRawDataFiles());

		int aCount = -1;

		for(int aIndex = 0; aIndex < theProcessedFilteredPeaklist.getNumberOfRows(); aIndex++)
		{
			int aQCPeaksCount = 0;

			PeakListRowDetails aPeakListRow = theProcessedFilteredPeaklist.getRow(aIndex);

			for(int fileIndex = 0; fileIndex < aFilteredAlignedPeakList.getRawDataFiles().length; fileIndex++)
			{

				LcmsChromatographicPeak peak = aPeakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex]);

				if(peak != null)
				{

					// Sample type 2 is a QC sample.
					if(peak.getSampleType() == 2)
					{
						aQCPeaksCount = aQCPeaksCount + 1;
					}

				}
			}

			// A row needs both more peaks in total than the threshold and at least that many QC
			// peaks. With a threshold of 2, it needs 3 or more peaks, of which 2 or more are QC.
			if(aPeakListRow.getNumberOfPeaks() > theNotObservedQCPeaks)
			{
				if(aQCPeaksCount >= theNotObservedQCPeaks)
				{
					((LcmsPeakListRowDetails) aPeakListRow).setParentRowIndex(++aCount);
					aFilteredAlignedPeakList.addRow(aPeakListRow);

				}
			}
		}

		return aFilteredAlignedPeakList;

	}

	public PeakListDetails getFilteredRowsWithSameMZAndRT(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			PeakListDetails theProcessedFilteredPeakList)
	{
		double aComparedMZValue = theLCMSDataAnalysisParameter.getMzTolerance();
		double aComparedRTValue = theLCMSDataAnalysisParameter.getAdductRetentionTol();

		PeakListRowDetails[] aSortedRows = theProcessedFilteredPeakList.getRows();
		Arrays.sort(aSortedRows, new PeakListRowSorter(LcmsSortingProperty.CRT, SortingDirection.Ascending));

		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(String.valueOf(theProcessedFilteredPeakList),
				theProcessedFilteredPeakList.getRawDataFiles());

		int aCount = -1;

		// The bound is read again on every pass because the list shrinks after each group. A row
		// left last on its own is never visited as a first row.
		for(int aFirstIndex = 0; aFirstIndex < theProcessedFilteredPeakList.getNumberOfRows() - 1; aFirstIndex++)
		{
			PeakListRowDetails aFirstPeakListRow = theProcessedFilteredPeakList.getRow(aFirstIndex);

			double aFirstMZ = aFirstPeakListRow.getMzCorrespondsToMaximumIntensity();

			double aFirstCorrectedRT = aFirstPeakListRow.getCorrectedRt();

			List aIndexUnderRangeList = new ArrayList();

			aIndexUnderRangeList.add(Integer.valueOf(aFirstIndex));

			for(int aSecondIndex = aFirstIndex + 1; aSecondIndex < theProcessedFilteredPeakList.getNumberOfRows(); aSecondIndex++)
			{
				PeakListRowDetails aSecondPeakListRow = theProcessedFilteredPeakList.getRow(aSecondIndex);

				double aSecondMZ = aSecondPeakListRow.getMzCorrespondsToMaximumIntensity();

				double aSecondCorrectedRT = aSecondPeakListRow.getCorrectedRt();

				// Both tolerances are inclusive and are measured from the group's first row, not
				// between neighbours.
				if(Math.abs(aFirstMZ - aSecondMZ) <= aComparedMZValue
						&& Math.abs(aFirstCorrectedRT - aSecondCorrectedRT) <= aComparedRTValue)
				{
					aIndexUnderRangeList.add(Integer.valueOf(aSecondIndex));

				}
			}

			double aMaxOfTotalIntensity = 0.0;
			double aTempTotalIntensity = 0.0;

			int aIndexTobeAdded = -1;

			if(aIndexUnderRangeList.size() > 0)
			{

				for(int aListIndex = 0; aListIndex < aIndexUnderRangeList.size(); aListIndex++)
				{
					PeakListRowDetails aPeakListRowAtIndex = theProcessedFilteredPeakList.getRow(
							((Integer) aIndexUnderRangeList.get(aListIndex)).intValue());
					// Get the Total Intensity of all the peaks of a Row
					double aTotalIntensity = 0.0;
					for(int aRowDataFileIndex = 0; aRowDataFileIndex < theProcessedFilteredPeakList.getRawDataFiles().length; aRowDataFileIndex++)
					{
						LcmsChromatographicPeak aPeak = aPeakListRowAtIndex
								.getPeak(theProcessedFilteredPeakList.getRawDataFiles()[aRowDataFileIndex]);

						if(aPeak != null)
						{
							aTotalIntensity = aTotalIntensity + aPeak.getHeight();
						}
					}
					aTempTotalIntensity = aTotalIntensity;

					// The row with the highest summed height represents the group. On ties, the
					// earliest row wins. If every total is 0, no row is added.
					if(aTempTotalIntensity > aMaxOfTotalIntensity)
					{
						aMaxOfTotalIntensity = aTempTotalIntensity;

						aIndexTobeAdded = ((Integer) aIndexUnderRangeList.get(aListIndex)).intValue();

					}

				}

				if(aIndexTobeAdded != -1)
				{
					((LcmsPeakListRowDetails) theProcessedFilteredPeakList.getRow(aIndexTobeAdded)).setParentRowIndex(++aCount);
					aFilteredAlignedPeakList.addRow(theProcessedFilteredPeakList.getRow(aIndexTobeAdded));

				}

				PeakListDetails aTempPeakList = new LcmsPeakListDetails(String.valueOf(theProcessedFilteredPeakList),
						theProcessedFilteredPeakList.getRawDataFiles());

				for(int aRowIndex = 0; aRowIndex < theProcessedFilteredPeakList.getNumberOfRows(); aRowIndex++)
				{

					if(!aIndexUnderRangeList.contains(Integer.valueOf(aRowIndex)))
					{
						aTempPeakList.addRow(theProcessedFilteredPeakList.getRow(aRowIndex));

					}
				}

				// The list is rebuilt without the rows just grouped. Later indices and the loop
				// bound refer to this smaller list, so each row joins at most one group.
				theProcessedFilteredPeakList = aTempPeakList;

			}

		}

		// This result is separate from what is returned. The returned list keeps insertion order.
		aSortedRows = aFilteredAlignedPeakList.getRows();
		Arrays.sort(aSortedRows, new PeakListRowSorter(LcmsSortingProperty.CID, SortingDirection.Ascending));

		return aFilteredAlignedPeakList;
	}

	public PeakListDetails getFilteredObservedNoOfPeaksObject(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			PeakListDetails theProcessedFilteredPeakList)
	{
		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(String.valueOf(theProcessedFilteredPeakList),
				theProcessedFilteredPeakList.getRawDataFiles());

		int OvservedNoOfPeaks = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getObservedReplicatesOfSamplesValue();

		for(int aIndex = 0; aIndex < theProcessedFilteredPeakList.getNumberOfRows(); aIndex++)
		{
			PeakListRowDetails aPeakListRow = theProcessedFilteredPeakList.getRow(aIndex);

			// The threshold is inclusive, so a row with exactly the observed-replicates count
			// passes.
			if(aPeakListRow.getNumberOfPeaks() >= OvservedNoOfPeaks)
			{
				aFilteredAlignedPeakList.addRow(aPeakListRow);
			}

		}

		return aFilteredAlignedPeakList;

	}

	public PeakListDetails getFilteredPValues(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			PeakListDetails theProcessedFilteredPeakList)
	{
		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(String.valueOf(theProcessedFilteredPeakList),
				theProcessedFilteredPeakList.getRawDataFiles());

		double aMinumumRangeValue = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPvalueRangeFromValue();
		double aMaxiumnRangeValue = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPvalueRangeToValue();

		int aCount = -1;

		for(int aRowIndex = 0; aRowIndex < theProcessedFilteredPeakList.getNumberOfRows(); aRowIndex++)
		{

			PeakListRowDetails aPeakListRow = theProcessedFilteredPeakList.getRow(aRowIndex);

			double aPValueOfPeakListRow = aPeakListRow.getPvalue();

			// Both p-value bounds are exclusive. With a range of 0 to 0.05, a value of exactly
			// 0.05 is dropped.
			if(aPValueOfPeakListRow > aMinumumRangeValue && aPValueOfPeakListRow < aMaxiumnRangeValue)
			{
				((LcmsPeakListRowDetails) aPeakListRow).setParentRowIndex(++aCount);
				aFilteredAlignedPeakList.addRow(aPeakListRow);

			}

		}

		return aFilteredAlignedPeakList;

	}

	private PeakListDetails performIntensityTransformation(PeakListDetails thePeaklist, boolean isSquareRootOperation)
	{
		PeakListDetails aNewPeakList = new LcmsPeakListDetails(String.valueOf(thePeaklist),
				thePeaklist.getRawDataFiles());

		int aPeakID = 1;
		for(PeakListRowDetails aRow : thePeaklist.getRows())
		{
			// Output rows are renumbered from 1 in input order.
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);
			for(LcmsChromatographicPeak aChromatographicPeak : aRow.getPeaks())
			{
				// Extract the raw intensities in an array.
				int[] aScanNumbers = aChromatographicPeak.getScanNumbers();
				int aNumScans = aScanNumbers.length;
				double[] aIntensities = new double[aNumScans];
				for(int scanIndex = 0; scanIndex < aNumScans; scanIndex++)
				{
					LcmsDataPoint aDataPoint = aChromatographicPeak.getDataPoint(aScanNumbers[scanIndex]);
					// A missing data point counts as intensity 0.
					aIntensities[scanIndex] = (aDataPoint == null ? 0 : aDataPoint.getIntensity());
				}

				// Prepare the transformed intensities from raw intensities.
				double[] aTranformedIntensityArray = prepareTransformedIntensities(aIntensities, isSquareRootOperation);

				// Calculate the height as the maximum transformed intensity, the area as the trapezoidal interpolation and the intensity range.
				LcmsRawData aDataFile = aChromatographicPeak.getDataFile();
				LcmsDataPoint[] aNewDataPoints = new LcmsDataPoint[aNumScans];
				double aMaxIntensity = 0;
				int aMaxScanNumber = -1;
				LcmsDataPoint aMaxDataPoint = null;
				LcmsRange aIntensityRange = null;
				double aArea = 0;
				for(int scanIndex = 0; scanIndex < aNumScans; scanIndex++)
				{
					int aScanNumber = aScanNumbers[scanIndex];
					LcmsDataPoint aDataPoint = aChromatographicPeak.getDataPoint(aScanNumber);
					double aIntensity = aTranformedIntensityArray[scanIndex];
					// Points whose transformed intensity is not positive stay null. This includes
					// zeros and the NaN from the square root of a negative value. They are skipped
					// for height, range and area.
					if(aDataPoint != null && aIntensity > 0)
					{
						// Construct Data Point.
						double aMZ = aDataPoint.getMz();
						double aRetentionTime = aDataFile.getScan(aScanNumber).getRetentionTime();
						LcmsDataPoint aNewDataPoint = new LcmsSimpleDataPoint(aMZ, aIntensity);
						aNewDataPoints[scanIndex] = aNewDataPoint;

						// Height calculation.
						if(aIntensity > aMaxIntensity)
						{
							aMaxIntensity = aIntensity;
							aMaxScanNumber = aScanNumber;
							aMaxDataPoint = aNewDataPoint;
						}

						// Intensity range calculation.
						if(aIntensityRange == null)
						{
							aIntensityRange = new LcmsRange(aIntensity);
						}
						else
						{
							aIntensityRange.extendRange(aIntensity);
						}

						// Area calculation.
						if(scanIndex != 0)
						{
							// A null previous point contributes 0, so the trapezoid falls to zero
							// at a gap.
							LcmsDataPoint aLastDP = aNewDataPoints[scanIndex - 1];
							double aLastIntensity = aLastDP == null ? 0 : aLastDP.getIntensity();
							double aLastRT = aDataFile.getScan(aScanNumbers[scanIndex - 1]).getRetentionTime();
							if(isSquareRootOperation)
							{
								// This is a trapezoidal area over retention time. For an RT step
								// of 0.01 and intensities of 4 and 6, it adds 0.05.
								aArea += (aRetentionTime - aLastRT) * (aIntensity + aLastIntensity) / 2;
							}
							else
							{
								// The squaring branch scales the RT step by 60. The same step of
								// 0.01 with 4 and 6 adds 0.01*60*5 = 3.
								aArea += (aRetentionTime - aLastRT) * 60 * (aIntensity + aLastIntensity) / 2;
							}
						}
					}
				}

				assert(aMaxDataPoint != null);
				// A peak with no positive transformed point is dropped. Its row is still added
				// even if it ends up empty.
				if(aMaxScanNumber >= 0)
				{
					aNewRow.addPeak(
							aDataFile, new LcmsSimpleChromatographicPeak(aDataFile, aMaxDataPoint.getMz(), aChromatographicPeak.getRt(), aMaxIntensity, aArea,
									aScanNumbers, aNewDataPoints, aMaxScanNumber,
									aChromatographicPeak.getMostIntenseFragmentScanNumber(), new LcmsRange(aChromatographicPeak.getRawDataPointsRtRange()),
									new LcmsRange(aChromatographicPeak.getRawDataPointsMzRange()),
									aIntensityRange
									));
				}
			}

			aNewPeakList.addRow(aNewRow);
		}

		return aNewPeakList;
	}

	private double[] prepareTransformedIntensities(double[] theIntensityArray, boolean isSquareRootOperation)
	{
		double[] aTranformedIntensityArray = new double[theIntensityArray.length];
		for(int i = 0; i < theIntensityArray.length; i++)
		{
			if(isSquareRootOperation)
			{
				// A square-root transform compresses large intensities, and squaring stretches
				// them. The output has the same length and order as the input.
				aTranformedIntensityArray[i] = Math.sqrt(theIntensityArray[i]);
			}
			else
			{
				aTranformedIntensityArray[i] = theIntensityArray[i] * theIntensityArray[i];
			}
		}
		return aTranformedIntensityArray;
	}

	private PeakListDetails removePeaksWithBaseline(PeakListDetails thePeaklist, double theBaselinePercentValue)
	{
		PeakListDetails aFilteredAlignedPeakList =
				new LcmsPeakListDetails(String.valueOf(thePeaklist),
						thePeaklist.getRawDataFiles());

		int aPeakID = 1;
		for(PeakListRowDetails aRow : thePeaklist.getRows())
		{
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);
			for(LcmsChromatographicPeak aPeak : aRow.getPeaks())
			{
				int[] aScanNumbers = aPeak.getScanNumbers();
				int aNumScans = aScanNumbers.length;
				double[] aIntensities = new double[aNumScans];

				LcmsRawData aDataFile = aPeak.getDataFile();

				// Find the first and last non-zero intensities of the peak.
				double aFirstIntensity = 0;
				for(int scanIndex = 0; scanIndex < aNumScans; scanIndex++)
				{
					LcmsDataPoint aDataPoint = aPeak.getDataPoint(aScanNumbers[scanIndex]);
					// If every point is missing or zero, the first and last intensities stay 0.
					aFirstIntensity = (aDataPoint == null ? 0 : aDataPoint.getIntensity());
					if(aFirstIntensity > 0)
					{
						break;
					}
				}
				double aLastIntensity = 0;
				for(int scanIndex = aNumScans - 1; scanIndex >= 0; scanIndex--)
				{
					LcmsDataPoint aDataPoint = aPeak.getDataPoint(aScanNumbers[scanIndex]);
					aLastIntensity = (aDataPoint == null ? 0 : aDataPoint.getIntensity());
					if(aLastIntensity > 0)
					{
						break;
					}
				}
				// Keep the peak only if its baseline is below the given percentage of its height.
				double aPeakIntensity = aPeak.getHeight();
				// The height must be at least both edge intensities. Otherwise the peak is
				// dropped.
				if(aPeakIntensity >= aFirstIntensity && aPeakIntensity >= aLastIntensity)
				{
					// The baseline is the lower edge as a percentage of height. For a height of
					// 1000 with edges of 50 and 80, the value is 5, which passes a threshold of
					// 10. A zero height with zero edges gives 0/0 = NaN, which never passes.
					double aFilterValue = 100 * Math.min(aFirstIntensity, aLastIntensity) / aPeakIntensity;
					if(aFilterValue < theBaselinePercentValue)
					{
						aNewRow.addPeak(aDataFile, aPeak);
					}
				}
			}

			// Unlike the intensity transformation, rows left with no peaks are dropped here.
			// Surviving rows are still numbered by input position, so IDs can skip.
			if(aNewRow.getPeaks().length > 0)
			{
				aFilteredAlignedPeakList.addRow(aNewRow);
			}
		}

		return aFilteredAlignedPeakList;
	}
 	


	/**
	 * Keeps only peaks whose intensity trace has fewer than theLocalMaximaValue local maxima. Rows
	 * left with no peaks are dropped, but their IDs are still used, so row IDs in the result can
	 * have gaps.
	 */
	private  PeakListDetails removePeaksWithLocalMaxima(PeakListDetails thePeaklist,
			int theLocalMaximaValue){
		
		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(thePeaklist+"", thePeaklist.getRawDataFiles());
		
		short aLocalMaxFound = 1;
		int aPeakID = 1;
		
		for (PeakListRowDetails aRow : thePeaklist.getRows()) {
			
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);
			
			for(LcmsChromatographicPeak aPeak : aRow.getPeaks()){
			
				int[] aScanNumbers = aPeak.getScanNumbers();
				int aNumScans = aScanNumbers.length;
				double[] aIntensityArray = new double[aNumScans];
				LcmsRawData aDataFile  = aPeak.getDataFile(); 
				
				for (int i = 0; i < aNumScans; i++) {
					
					LcmsDataPoint aDataPoint = aPeak.getDataPoint(aScanNumbers[i]);
					// A scan with no data point counts as zero intensity, so a gap can create a
					// local maximum on either side of it.
					aIntensityArray[i] = (aDataPoint == null) ? 0 : 
						aDataPoint.getIntensity();
				}
				
				// The first and last scans are compared with their single neighbour; inner scans
				// must be strictly above both neighbours. For example, intensities 1, 3, 2, 4 give
				// two maxima (3 and the trailing 4), so a threshold of 2 drops the peak.
				int aSumOfLocalMaxima = 0;
				for (int i = 0; i < aNumScans; i++) {
					
					if (i == 0) {
						
						if (aIntensityArray[i] > aIntensityArray[i + 1])
							aSumOfLocalMaxima++;
						
					} else if (i == aNumScans - 1) {
						
						if (aIntensityArray[i] > aIntensityArray[i - 1])
							aSumOfLocalMaxima++;
						
					} else {
						
						if ((aIntensityArray[i] > aIntensityArray[i - 1]) && 
								(aIntensityArray[i] > aIntensityArray[i + 1]))
							aSumOfLocalMaxima++;
					}					
				}
				
				// The comparison is strict: a peak with exactly theLocalMaximaValue maxima is
				// removed.
				if (aSumOfLocalMaxima < theLocalMaximaValue) {
					
					aNewRow.addPeak(aDataFile, aPeak);
				}
			}
			if(aNewRow.getPeaks().length >0 ){
				
				aFilteredAlignedPeakList.addRow(aNewRow);
			}
		}
		return aFilteredAlignedPeakList;
		
	}
	
public void setSmoothingPerformedOnRow(boolean theSmoothingPerformedOnRow){
		
		isSmoothingPerformedOnRow = theSmoothingPerformedOnRow;
	}

	/**
	 * This function calculates P value 
	 */
	
	public void calculatePValue(PeakListDetails thePeakList,LcmsDataAnalysisParameters theLCMSDataAnalysisParameter){
		
		itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,
				MenuBundle.getValue("P_VALUE"), MSGBundle
						.getValue("PROCESSING_PROFILES"));
		itsSLProgressBarDlg.disableStopOrCloseButton();
		
		SLCalculatePValueProgressBarClass aCalPValueProgBarClass = new SLCalculatePValueProgressBarClass(
				itsSLProgressBarDlg,thePeakList,theLCMSDataAnalysisParameter);
     	Thread aSearched = new Thread(aCalPValueProgBarClass);
     	aSearched.start();
     	itsSLProgressBarDlg.showSLProgressBarDlg();
     	// Dialog options 1 and 2 end the run: the worker thread is stopped and the status bar is
     	// reset to ready.
     	if (itsSLProgressBarDlg.getOption() == 2 || itsSLProgressBarDlg.getOption() == 1) {
			
			System.gc();
			aSearched.stop();
			itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		}
			
	}
	
	/**
	 * The returned string is always empty, whether or not the analysis succeeds. The worker stores
	 * it as its error message, so no error text is ever reported from here.
	 */
	public String calculatePValue(SLProgressBarDlg theSLProgressBarDlg,PeakListDetails thePeakList,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter){
		
		String aSPValueesultName = "";
		boolean isPValueCalculatedSuccessfully = false;
		
        PeakListDetails aPeakList = thePeakList;
		
		if (aPeakList != null) {
			
			// Samples are grouped by the sample-name-to-peak-list-names map from the PCA
			// parameters.
			Map<String, List<String>> aSampleNameAndPeaklistNameMap = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().
			getLcmsDifferentialAnalysisPcaParameters().getSampleNameAndPeakListNamesMap();
		 
			PValueDataAnalysis aPValueDataAnalysis = new PValueDataAnalysis();
			 isPValueCalculatedSuccessfully = aPValueDataAnalysis.performPValueDataAnalysis(aPeakList, aSampleNameAndPeaklistNameMap);
		}
			if(isPValueCalculatedSuccessfully){
				
				// A success message is set on the dialog only when the analysis returns true.
				theSLProgressBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));
				return aSPValueesultName = "";
		}
		return aSPValueesultName ;

	}
	
	private class SLCalculatePValueProgressBarClass implements Runnable {
        SLProgressBarDlg aSLProgressBarDlg;
		
        String aErrorMsg = "";
        PeakListDetails itsPeakList;
        LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

		
		public SLCalculatePValueProgressBarClass(
				SLProgressBarDlg theSMProgressBarDlg,
				PeakListDetails thePeakList,LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
			
			aSLProgressBarDlg = theSMProgressBarDlg;
			itsPeakList = thePeakList;
			itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
		}

		@Override
		public void run() {
			
			execute();
		}
		
		
		private void execute() {
		
				aSLProgressBarDlg.setMessage(MSGBundle
					.getValue("PROCESSING_PROFILES"));
				aErrorMsg = calculatePValue(aSLProgressBarDlg,itsPeakList,itsLCMSDataAnalysisParameter);
			
				
				// Option 2 skips the completion state, so the dialog is left as the stop path set
				// it.
				if (aSLProgressBarDlg.getOption() == 2)
					return;
				
				aSLProgressBarDlg.setProgressBarFinite();
				aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

				// When the checkbox is selected the dialog closes itself on completion. Otherwise
				// the user must close it with the re-enabled button.
				if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
						
						aSLProgressBarDlg.dispose();
						itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				
				} else {
					
					aSLProgressBarDlg.enableStopOrCloseButton();
				}
		
		}

		public String getErrorString() {
			
			return aErrorMsg;
		}}
	
	
	/**
	 * this method will check if P value Calculation need to be performed.
	 */
	public boolean isToCalculatePvalue(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter){
		
		boolean isToCalculatePvalue = false;
		LcmsDifferentialAnalysisPcaParameters aDiffPCAParam = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters();
		Map<String, List<String>> aSampleNameAndFileNameMap = aDiffPCAParam.getSampleNameAndPeakListNamesMap();
    	boolean isPerfomNormalization = aDiffPCAParam.getLcmsNormalizationAlgorithmParameters().getIsNormalization();
		boolean isDataCentering = aDiffPCAParam.getLcmsNormalizationAlgorithmParameters().getIsCenteringOrScaling();
		boolean isTransform = aDiffPCAParam.getLcmsNormalizationAlgorithmParameters().getIsTransformation();
		
		if((aSampleNameAndFileNameMap.size() > 1) && (isPerfomNormalization || isDataCentering || isTransform)){
			
			isToCalculatePvalue = true;
		}
	
		return isToCalculatePvalue;
	}
	
	/**
	 * Each input list gets its own related-row map. The result array has the same length and order
	 * as the input.
	 */
	public PeakListDetails[] getFilteredAdductRetainingCompoundsPeakList(PeakListDetails[] theProcessedPeakLists, 
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter){
		
		PeakListDetails aFilteredPeakList;
		
		int aPeakListIndex = 0;
		PeakListDetails[] aAllProcessedPeakListsForRansacAligner = new PeakListDetails[theProcessedPeakLists.length];
		Map<LcmsRawData,Map> aDataFileAndPeaksInfoMap = new HashMap<LcmsRawData,Map>();
		
		for (PeakListDetails aPeakList : theProcessedPeakLists) {

			final Map aRelatedRowIndexMap = new HashMap();
			
			aFilteredPeakList = new LcmsPeakListDetails(aPeakList+"", aPeakList.getRawDataFiles());
				 
		
			aFilteredPeakList  =  getFilteredAddctsAndIsotpesPeakList(aFilteredPeakList,aRelatedRowIndexMap,aPeakList,aDataFileAndPeaksInfoMap,
					theLCMSDataAnalysisParameter);
				
			aAllProcessedPeakListsForRansacAligner[aPeakListIndex] = aFilteredPeakList;
			aPeakListIndex++;
			
		}
		
		return aAllProcessedPeakListsForRansacAligner;
	}
	
	/**
	 * Works in two passes over the rows of the first raw data file. The first pass picks, for each
	 * CID, the row of its most intense M+0 peak. The second pass copies only those rows into
	 * thePeakList.
	 */
	public PeakListDetails getFilteredAddctsAndIsotpesPeakList(PeakListDetails thePeakList,
			Map theRelatedRowIndexMap, PeakListDetails theProcessedPeakList, Map theDataFileAndPeaksInfoMap,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter){
		
		/**
		 * Keeps the most intense M+0 peak of each CID as a row; the other peaks of that CID
		 * are recorded against it for later re-insertion.
		 */		
		
		Map<LcmsChromatographicPeak,List> aInputPeakAndOthersPeaksInfoMap = new LinkedHashMap<LcmsChromatographicPeak,List>();
		
		int aCount = -1;
		
		List aCIDList = new ArrayList();
		
		List aAddctList = new ArrayList();
		
		boolean isPeakAdded = false;
		
		
		List<LcmsChromatographicPeak> aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
		
		Map<Integer,Integer> aCIDAndRowIndexMap = new HashMap<Integer,Integer>();
		
		double aTempIntensity=0,aMaxIntensity=0;
		
		
		for(int aRowIndex = 0; aRowIndex < theProcessedPeakList.getNumberOfRows(); aRowIndex++){
			
			LcmsChromatographicPeak peak = theProcessedPeakList.getRow(aRowIndex).getPeak(
					theProcessedPeakList.getRawDataFiles()[0]);
			
			if(peak.getIsotopeLevel().equals("M+0")){
				
			
			aTempIntensity = peak.getHeight(); 
			if(!aCIDList.contains(peak.getCidValue())){
				
				aCIDList.add(peak.getCidValue());
				// The running maximum is reset only when a CID is first seen, so a later row with
				// the same CID must beat the height already stored.
				aMaxIntensity  = 0.0;
			}
			if(aTempIntensity > aMaxIntensity){
				
				aMaxIntensity = aTempIntensity;
				aCIDAndRowIndexMap.put(peak.getCidValue(), aRowIndex);
			}
			}
		}
		
		
		aCIDList = new ArrayList();
		
		for(int aRowIndex = 0; aRowIndex < theProcessedPeakList.getNumberOfRows(); aRowIndex++){
			
			final PeakListRowDetails peakListRow = theProcessedPeakList.getRow(aRowIndex);
			
			final int aParentRowIndex = ((LcmsPeakListRowDetails) peakListRow).getParentRowIndex();

			// Every other peak of the same CID, whether another M+0 or a higher isotope or adduct,
			// goes into one list per CID. The list is shared by reference with the map entry, so
			// peaks found after the kept row still end up in it.
			PeakListRowDetails newRow = new LcmsPeakListRowDetails(aRowIndex);
			
			
			int isHighlightColor = 0;
			int aPeakCount = 0;
			
			final LcmsChromatographicPeak peak = peakListRow.getPeak(
					theProcessedPeakList.getRawDataFiles()[0]);
			
			final String aAddctList2  = peak.getLcmsPeakIdentity();
			peak.setBaseFileName(theProcessedPeakList.getName());
			if(peak.getIsotopeLevel().equals("M+0")){
			
				
				// Every M+0 CID was given an entry in the first pass only if its height was above
				// zero.
				int aPeakRowIndexToBeAdded = aCIDAndRowIndexMap.get(peak.getCidValue());
				if(aPeakRowIndexToBeAdded == aRowIndex){
					
					newRow.addPeak(thePeakList.getRawDataFiles()[0], peak);
					aPeakCount++;
					
					
					if(!aCIDList.contains(peak.getCidValue())){
						
						aCIDList.add(peak.getCidValue());
						aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
					}
					aInputPeakAndOthersPeaksInfoMap.put(peak, aPeaksToBeAddedIntoCIDList);
				}
				else{	 
					if(!aCIDList.contains(peak.getCidValue())){
					
						aCIDList.add(peak.getCidValue());
						aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
					}
					aPeaksToBeAddedIntoCIDList.add(peak);
				}
			}else{ 
							if(!aCIDList.contains(peak.getCidValue())){
							
								aCIDList.add(peak.getCidValue());
								aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
							}
							aPeaksToBeAddedIntoCIDList.add(peak);
			}
			if(newRow.getNumberOfPeaks() != 0) {
				
			((LcmsPeakListRowDetails) newRow).setParentRowIndex(++aCount);
			theRelatedRowIndexMap.put(
					aCount,
					aParentRowIndex);
			
			thePeakList.addRow(newRow);}

		}
		// The result is stored under the peak list name.
		// addOtherAdductsAndHigherIsotopesPeaksToCIDRow later reads it back by data file name, so
		// the two names must match.
		theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getDataFileAndPeaksAddedIntoCidInfoMap().put(thePeakList.getName(),aInputPeakAndOthersPeaksInfoMap);
		aCIDAndRowIndexMap = null;
		return thePeakList;
	}
	
	/**
	 * Adds back the peaks recorded against theInputpeak, one new row per peak. IDs start at
	 * thePeakID, and every row shares theParentRowIndex. Each added peak takes the input peak's
	 * CID, so the whole group reports a single CID.
	 */
	public void addOtherAdductsAndHigherIsotopesPeaksToCIDRow(PeakListDetails theFinalPeakList, int thePeakID,
			final LcmsRawData theRawDataFile, final int theParentRowIndex, final LcmsChromatographicPeak theInputpeak,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter){

			
			Map aDataFileAndPeaksAddedIntoCIDInfoMap = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getDataFileAndPeaksAddedIntoCidInfoMap();
			
			// Nothing is re-inserted unless the CID grouping step has stored its map first.
			if(null == aDataFileAndPeaksAddedIntoCIDInfoMap || aDataFileAndPeaksAddedIntoCIDInfoMap.size() == 0){
				return;
			}
			
			PeakListRowDetails newRow;
			final Map aOthersPeaksToAddInfoMap = (Map)aDataFileAndPeaksAddedIntoCIDInfoMap.get(theRawDataFile.getDataFileName());
			Iterator aMapIterator = aOthersPeaksToAddInfoMap.keySet().iterator();
		    int aCount = 0;
			while(aMapIterator.hasNext()){
				
				LcmsChromatographicPeak aKeyPeak = (LcmsChromatographicPeak)aMapIterator.next();
				
				// Peaks are matched by equals on the stored key peaks, not by CID.
				if(aKeyPeak.equals(theInputpeak)){
					
					List aPeaksToAddList = (List)aOthersPeaksToAddInfoMap.get(aKeyPeak);
					
					for(int aListIndex =0; aListIndex<aPeaksToAddList.size(); aListIndex++){
						
						
						newRow = new LcmsPeakListRowDetails(thePeakID++);
						LcmsChromatographicPeak aExternalPeak=((LcmsChromatographicPeak)aPeaksToAddList.get(aListIndex));
						aExternalPeak.setCidValue(theInputpeak.getCidValue());
					
						newRow.addPeak(((LcmsChromatographicPeak)aPeaksToAddList.get(aListIndex)).getDataFile(),aExternalPeak );
							((LcmsPeakListRowDetails) newRow).setParentRowIndex(theParentRowIndex);
							theFinalPeakList.addRow(newRow);
							aCount++;
					}
				}
			}
	}


	/**
	 * Keeps peaks whose height is within theCompoundDetectionRange orders of magnitude of the
	 * highest peak in the whole list. The first pass must finish before any filtering because
	 * every peak is measured against that global maximum.
	 */
	private PeakListDetails removePeaksWithCompoundDetectionRange(PeakListDetails thePeaklist, int theCompoundDetectionRange) {
		
PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(thePeaklist+"", thePeaklist.getRawDataFiles());
		
		short aLocalMaxFound = 1;
		// aPeakID keeps counting through the first pass, so rows created in the second pass get
		// IDs after one per input row.
		int aPeakID = 1;
		double aMaxHeight = 0;
		
		for (PeakListRowDetails aRow : thePeaklist.getRows()) {
			
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);
			
			for(LcmsChromatographicPeak aPeak : aRow.getPeaks()){
			
			
				if(aPeak.getHeight() > aMaxHeight){
				
					aMaxHeight	 = aPeak.getHeight(); 
				}	
				
			}
		}
		for (PeakListRowDetails aRow : thePeaklist.getRows()) {
			
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);
			
			for(LcmsChromatographicPeak aPeak : aRow.getPeaks()){
			
				LcmsRawData aDataFile  = aPeak.getDataFile(); 
			       
			     // keep peaks within the given number of orders of magnitude below the highest peak
			     double aLogValue = Math.log10((aMaxHeight) / (aPeak.getHeight()));
			    // The comparison is strict. With a maximum of 1e6 and a height of 1e3 the log is
			    // 3, so a range of 3 drops the peak and a range of 4 keeps it.
			    if(aLogValue < theCompoundDetectionRange)
			     {
			    
						aNewRow.addPeak(aDataFile, aPeak);
				 }
			}
					if(aNewRow.getPeaks().length >0 ){
						aFilteredAlignedPeakList.addRow(aNewRow);
						}
		}
		
		return aFilteredAlignedPeakList;
	}

	/**
	 * Splits each peak along drift time into runs of changing intensity and keeps a run as a new
	 * row only when its half-height width falls in the configured drift-time peak width range. Row
	 * ids start at 1 and rise across all peaks.
	 */
	public PeakListDetails calculateDeconvoluteDriftTimeRun(PeakListDetails peakList, LcmsDataAnalysisParameters lcmsDataAnalysisParameters) {		
		PeakListDetails newPeakList = new LcmsPeakListDetails(peakList.toString(), peakList.getRawDataFiles());
		newPeakList.setParentRTPeaks(peakList.getParentRTPeaks());
		newPeakList.setDriftTimeList(peakList.getDriftTimeList());

		// Only the first drift-time list is used, for every peak of every raw data file.
		ArrayList<Double> driftTimeList = (ArrayList<Double>) peakList.getDriftTimeList().get(0);
		int peakId = 1;
		for (PeakListRowDetails row : peakList.getRows()) {
			for (LcmsChromatographicPeak peak : row.getPeaks()) {
				peak.getDataPointsPerScan();

				List<LcmsDataPoint> scanDataPoints = new ArrayList<LcmsDataPoint>(Arrays.asList(peak.getDataPointsPerScan()));
				Collections.sort(scanDataPoints, new DataPointSorter(LcmsSortingProperty.DT, SortingDirection.Ascending));

				List<LcmsDataPoint> totalDataPoints = new ArrayList<LcmsDataPoint>();

				// Every zero-intensity filler point takes the m/z of the lowest-drift-time point;
				// a peak with no points would throw here.
				double mzValue = scanDataPoints.get(0).getMz();
				DecimalFormat driftTimeFormat = IAppParameters.DT_DECIMAL_FORMAT;

				// One point per drift time of the list; drift times without a matching point get a zero-intensity point
				for (int index = 0; index < driftTimeList.size(); index++) {
					double driftTime = driftTimeList.get(index);
					if (scanDataPoints.size() > 0) {

						LcmsDataPoint lcmsDataPoint = null;
						for (int j = 0; j < scanDataPoints.size(); j++) {
							double dataPointDriftTime = scanDataPoints.get(j).getDriftTime();
							// For peak detection type 3 the point's drift time is rounded through
							// the drift-time format before comparing, so it can equal a list value
							// exactly; other types rely on exact double equality.
							if (peakDetectionType == 3) {
								dataPointDriftTime = Double.parseDouble(driftTimeFormat.format(dataPointDriftTime));
							}
							if (driftTime == dataPointDriftTime) {
								lcmsDataPoint = scanDataPoints.get(j);
								// Writes the rounded drift time back into the original point
								// object, so the input peak's points are changed too.
								lcmsDataPoint.setDriftTime(dataPointDriftTime);
								totalDataPoints.add(lcmsDataPoint);
								break;
							}
						}
						if (lcmsDataPoint == null) {
							lcmsDataPoint = new LcmsSimpleDataPoint(mzValue, 0, driftTime);
							totalDataPoints.add(lcmsDataPoint);
						} else {
							// Removing the matched point shortens later searches and stops one
							// point from matching two list entries.
							scanDataPoints.remove(lcmsDataPoint);
						}
					} else {
						LcmsDataPoint lcmsDataPoint = new LcmsSimpleDataPoint(mzValue, 0, driftTime);
						totalDataPoints.add(lcmsDataPoint);
					}
				}

				LcmsRawData rawData = peak.getDataFile();
				boolean isToBeConsideredAsRow = false;

				int representativeScanNumber = 0;
				double area = 0;
				double maxIntensity = 0;
				double maxDriftTime = 0;
				double maximumTime = 0;
				double minimumTime = 0;
				boolean left = false;
				boolean right = false;
				int totalSize = totalDataPoints.size();
				List<LcmsDataPoint> dataPointList = new ArrayList<>();
				List<Integer> runList = new ArrayList<>();

				// runList holds 1 where the intensity changes from a non-zero previous point, otherwise 0
				for (int index = 0; index < totalSize; index++) {
					LcmsDataPoint tmpPoint = totalDataPoints.get(index);
					if (tmpPoint == null) {
						continue;
					}
					if (index > 0 && index != totalSize - 1) {
						LcmsDataPoint prevPoint = totalDataPoints.get(index - 1);
						if (prevPoint == null) {
							continue;
						} else {
							dataPointList.add(prevPoint);
							if (prevPoint.getIntensity() > 0 && (tmpPoint.getIntensity() != prevPoint.getIntensity())) {
								runList.add(1);
							} else {
								runList.add(0);
							}
						}
					}
					if (index == totalSize - 1 && index != 0) {
						LcmsDataPoint prevPoint = totalDataPoints.get(index - 1);

						if (prevPoint == null) {
							continue;
						} else {
							dataPointList.add(prevPoint);
							if (prevPoint.getIntensity() > 0 && (tmpPoint.getIntensity() != prevPoint.getIntensity())) {

								runList.add(1);
							} else {
								runList.add(0);
							}
							runList.add(0);
							dataPointList.add(tmpPoint);
						}
					}
				}

				if (runList.size() > 0) {
					for (int i = 0; i < runList.size(); i++) {
						List<LcmsDataPoint> runDataPoints = new ArrayList<LcmsDataPoint>();
						// Starts a run at index 0 or at any point whose flag is 0; a flag of 1
						// means the run continues to the next point, so the inner loop extends the
						// run while flags are 1.
						if (runList.get(i) == 0 || i == 0) {
							isToBeConsideredAsRow = false;
							dataPointList.get(i).getDriftTime();

							double driftTimeRunEnd = 0;
							int j = i + 1;
							LcmsDataPoint intenseDataPoint = null;
							runDataPoints.add(dataPointList.get(i));
							// A run is grown only when the next point continues it, or when the
							// next point is the last one; otherwise the run holds a single point,
							// isToBeConsideredAsRow stays false and no row is produced.
							if ((j < runList.size() && runList.get(j) == 1) || j == runList.size() - 1) {
								maxIntensity = 0;
								while (j < runList.size()) {
									runDataPoints.add(dataPointList.get(j));
									if (dataPointList.get(j).getIntensity() > maxIntensity) {
										maxIntensity = dataPointList.get(j).getIntensity();
										intenseDataPoint = dataPointList.get(j);
									}
									if ((runList.get(j) != 0) && j != runList.size() - 1) {
										j++;
									} else {
										isToBeConsideredAsRow = true;
										driftTimeRunEnd = dataPointList.get(j).getDriftTime();
										break;
									}
								}
							}
							// Skips the outer index past the points just absorbed into this run,
							// so the for-loop increment resumes at the point that closed it; if no
							// run was grown, j is i + 1 and nothing is skipped.
							i = j - 1;

							maxIntensity = 0;
							maxDriftTime = 0;
							int middlePointIndex = 0;

							for (int fwhmIndex = 0; fwhmIndex < runDataPoints.size(); fwhmIndex++) {
								LcmsDataPoint dP = runDataPoints.get(fwhmIndex);
								if (dP.getIntensity() > maxIntensity) {
									maxIntensity = dP.getIntensity();
									maxDriftTime = dP.getDriftTime();
									middlePointIndex = fwhmIndex;
								}
							}

							double intensityHalf = maxIntensity * 0.5;
							left = false;
							right = false;
							double driftTimeLeft = 0;
							double driftTimeRight = 0;

							// Both half-maximum scans require isToBeConsideredAsRow; the left scan
							// walks inward from the start and keeps the outermost point at or
							// above half the apex, giving the widest half-height span.
							for (int counter = 0; counter < middlePointIndex && isToBeConsideredAsRow; counter++) {
								if (runDataPoints.get(counter).getDriftTime() < maxDriftTime) {
									if (runDataPoints.get(counter).getIntensity() >= intensityHalf) {
										left = true;
										driftTimeLeft = runDataPoints.get(counter).getDriftTime();
										break;
									}
								}
							}
							// The right scan walks inward from the end for the same reason; left
							// and right both have to be found before the width test below can
							// pass.
							for (int counter = runDataPoints.size() - 1; counter > middlePointIndex
									&& isToBeConsideredAsRow; counter--) {
								if (runDataPoints.get(counter).getDriftTime() > maxDriftTime) {
									if (runDataPoints.get(counter).getIntensity() >= intensityHalf) {
										right = true;
										driftTimeRight = runDataPoints.get(counter).getDriftTime();
										break;
									}
								}
							}

							List<Integer> scanNumberList = new ArrayList<Integer>();
							List<Double> driftTimesForMaxAndMin = new ArrayList<Double>();
							area = 0;
							maxIntensity = 0;
							for (int k = 0; k < runDataPoints.size(); k++) {
								// Scan numbers are positions within the run, starting at 1, while
								// representativeScanNumber is the zero-based index of the apex
								// within runDataPoints.
								scanNumberList.add(k + 1);
								LcmsDataPoint dP = runDataPoints.get(k);
								driftTimesForMaxAndMin.add(dP.getDriftTime());
								area += dP.getIntensity();

								if (dP.getIntensity() > maxIntensity) {
									maxIntensity = dP.getIntensity();
									maxDriftTime = dP.getDriftTime();
									representativeScanNumber = k;
								}
							}

							maximumTime = lcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters()
									.getDriftTimePeakWidthToValue();
							minimumTime = lcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters()
									.getDriftTimePeakWidthFromValue();
							// Width is measured between the outermost points at or above half
							// height, not interpolated crossings. For example, drift times 2.0 and
							// 2.6 give a width of 0.6, accepted only if From <= 0.6 < To.
							double driftTimeFWHM = Math.abs(driftTimeRight - driftTimeLeft);

							int[] intintegerScanNumbers = Arrays
									.stream(scanNumberList.toArray(new Integer[scanNumberList.size()]))
									.mapToInt(Integer::intValue).toArray();
							// intenseDataPoint is set only while growing a run, so single-point
							// runs never become rows; the new peak keeps the source peak's
							// retention time, ranges and parent references.
							if (intenseDataPoint != null && rawData != null && runDataPoints != null
									&& runDataPoints.size() > 0 && isToBeConsideredAsRow && left && right
									&& driftTimeFWHM >= minimumTime && driftTimeFWHM < maximumTime) {
								PeakListRowDetails newRow = new LcmsPeakListRowDetails(peakId++);
								LcmsRange driftTimeRange = new LcmsRange(Collections.min(driftTimesForMaxAndMin),
										Collections.max(driftTimesForMaxAndMin));

								LcmsSimpleChromatographicPeak simpleChromatographicPeak = new LcmsSimpleChromatographicPeak(
										rawData, intenseDataPoint.getMz(), peak.getRt(), maxIntensity, area,
										intintegerScanNumbers,
										runDataPoints.toArray(new LcmsDataPoint[runDataPoints.size()]),
										representativeScanNumber, peak.getMostIntenseFragmentScanNumber(),
										new LcmsRange(peak.getRawDataPointsRtRange()),
										new LcmsRange(peak.getRawDataPointsMzRange()),
										peak.getRawDataPointsIntensityRange(), driftTimeRange, maxDriftTime,
										peak.getParentRTPeakID(), peak.getSimilarityScore());
								newRow.addPeak(rawData, simpleChromatographicPeak);
								newPeakList.addRow(newRow);
							}
						}
					}
				}
			}
		}
		return newPeakList;
	}

	/**
	 * Runs one chromatogram view; the four-argument constructor opens the chromatogram view and
	 * passes itself along, while the five-argument one opens the overlay view.
	 */
	private class LcmsViewXicAndOverlayDialogThread implements Runnable {
		private ViewChromatogramDlg viewChromatogramDialog = null;
		private SLProgressBarDlg slProgressBarDialog = null;
		private int parentProfileNumber = -1;
		private int profileNumber = -1;
		private boolean isDriftTimeAvailable = false;
		private boolean isProductIonOverlay = false;
		private boolean isForViewOverlay = false;
		private int peaklistId;
		private int newRow;

		public LcmsViewXicAndOverlayDialogThread(SLProgressBarDlg slProgressBarDialog, int parentProfileNumber,
				int profileNumber, boolean isDriftTimeAvailable) {
			this.slProgressBarDialog = slProgressBarDialog;
			this.parentProfileNumber = parentProfileNumber;
			this.profileNumber = profileNumber;
			this.isDriftTimeAvailable = isDriftTimeAvailable;
			this.isForViewOverlay = false;
		}

		public LcmsViewXicAndOverlayDialogThread(SLProgressBarDlg slProgressBarDialog, int parentProfileNumber,
				int profileNumber, boolean isDriftTimeAvailable, boolean isProductIonOverlay) {
			this.slProgressBarDialog = slProgressBarDialog;
			this.parentProfileNumber = parentProfileNumber;
			this.profileNumber = profileNumber;
			this.isDriftTimeAvailable = isDriftTimeAvailable;
			this.isProductIonOverlay = isProductIonOverlay;
			this.isForViewOverlay = true;
		}

		public void run() {
			slProgressBarDialog.setModal(true);
			if (isForViewOverlay) {
				viewChromatogramDialog = showLCMSViewOverlayDialog(parentProfileNumber, profileNumber,
						isDriftTimeAvailable, isProductIonOverlay);
			} else {
				viewChromatogramDialog = showLcmsViewChromatogramDialog(parentProfileNumber, profileNumber,
						isDriftTimeAvailable, this);
			}
			// Option 2 leaves the progress dialog untouched; otherwise it switches to a completed
			// state and is disposed only when its check box is selected.
			if (slProgressBarDialog.getOption() == 2) {
				return;
			} else {
				slProgressBarDialog.disableStopOrCloseButton();
				slProgressBarDialog.setProgressBarFinite();
				slProgressBarDialog.setMessage(MSGBundle.getValue("COMPLETED"));
				slProgressBarDialog.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if (slProgressBarDialog.getIsCheckBoxSelected()) {
					slProgressBarDialog.dispose();
				}
				slProgressBarDialog = null;
			}
		}

		public ViewChromatogramDlg getViewChromatogramDialog() {
			return viewChromatogramDialog;
		}

		public int getPeaklistId() {
			return peaklistId;
		}

		public void setPeaklistId(int peaklistId) {
			this.peaklistId = peaklistId;
		}

		public int getNewRow() {
			return newRow;
		}

		public void setNewRow(int newRow) {
			this.newRow = newRow;
		}}

	/**
	 * Returns a new array one element longer with the point appended; the input array is left
	 * unchanged.
	 */
	private LcmsDataPoint[] addLcmsDataPointObjectToArray(LcmsDataPoint[] theLcmsDataPointList,
			LcmsDataPoint lcmsDataPoint) {
		LcmsDataPoint[] newLcmsDataPointList = new LcmsDataPoint[theLcmsDataPointList.length + 1];
		System.arraycopy(theLcmsDataPointList, 0, newLcmsDataPointList, 0, theLcmsDataPointList.length);
		newLcmsDataPointList[newLcmsDataPointList.length - 1] = lcmsDataPoint;
		return newLcmsDataPointList;
	}

	/**
	 * Builds the report rows for the LC/MS peak list of the given profile.
	 *
	 * @param profileNoChildMsmsProfileNoListMap MS profile number to its child MS/MS profile numbers
	 * @param profileNoDefaultParamMap MS profile number to its profile parameters; cleared afterwards
	 * @return Vector of Vectors with LC/MS data
	 */
	public Vector prepareDataVectorForLcMsGenerateReport(int parentLCMSProfileNo,
			Map profileNoChildMsmsProfileNoListMap, Map<Integer, ProfileParameters> profileNoDefaultParamMap, List searchedProfileNoList, Map lipidNoLipidInfoMap, GenerateReportPeakListParam generateReportPeakListParam, Set<String> selectedColumnValuesSet) {

		// Option 3 is the MetaboAnalyst-compatible layout. In that layout the name columns 14 to
		// 16 are always filled, falling back to another name or the lipid ID, and the value of one
		// chosen column is collected per row into selectedColumnValuesSet.
		boolean isMetaboanalystCompatibleReportOptionSelected = generateReportPeakListParam.getMsmsLipidOption() == 3;
		int selectedLipidOptionColumnIndex = 0;
		// The index picks which column's value goes into selectedColumnValuesSet. 16 is short
		// name, 15 is name without DB, 14 is abbreviation, and 8 is the lipid ID. The first true
		// flag wins.
		if (isMetaboanalystCompatibleReportOptionSelected) {
			if (generateReportPeakListParam.getIsShortName()) {
				selectedLipidOptionColumnIndex = 16;
			} else if (generateReportPeakListParam.getIsNameWithoutDb()) {
				selectedLipidOptionColumnIndex = 15;
			} else if (generateReportPeakListParam.getAbbreviation()) {
				selectedLipidOptionColumnIndex = 14;
			} else {
				selectedLipidOptionColumnIndex = 8;
			}
		}

		// A threshold of 0 is passed when a filter box is unchecked, which passes every result
		// with a non-negative value.
		double sumRi = 0;
		if(generateReportPeakListParam.getIsMsmsMatchedRiChecked()) {
			sumRi = generateReportPeakListParam.getMsmsMatchedRiValue();
		}
		double score = 0;
		if(generateReportPeakListParam.getIsMsmsScoreChecked()) {
			score = generateReportPeakListParam.getMsmsScoreValue();
		}
		int noOfLipids = generateReportPeakListParam.getPredictedStructureValue();
		boolean isMatchedMZInt = generateReportPeakListParam.getIsMatchedIonIntensitySumChecked();
		int matchedMZIntType = generateReportPeakListParam.getMatchedIonIntensityType(); // 1) relative 2) actual
		boolean matchedIons = generateReportPeakListParam.getMatchedIons();
		boolean isMsmsScanNo = generateReportPeakListParam.getMsMsScanNo();

		Vector dataVector = new Vector();
		String profileName = "";
		PeakListRowDetails peaklistRowDetails = null;
		LcmsChromatographicPeak lcmsChromatographicPeak = null;
		int parentPeakListId = 0;
		PeakListDetails peakList = null;

		// The peak list belongs to the parent LC/MS profile. All row indexes taken from the child
		// profile details below are positions in this list.
		parentPeakListId = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
				.getPeakListForProfileID(parentLCMSProfileNo);
		peakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
				.getLCMSPeakListObjectForSearchNode(parentPeakListId);
		// Maps raw data file names to their objects so a base file name from the profile details
		// can be turned back into the peak of that file. A LinkedHashMap keeps the order of the
		// raw data files. If two files share a name, the later one replaces the earlier one.
		Map fileNameRawDataFileObjMap = new LinkedHashMap();
		LcmsRawData lcmsRawData = null;
		for (int i = 0; i < peakList.getRawDataFiles().length; i++) {
			lcmsRawData = peakList.getRawDataFiles()[i];
			fileNameRawDataFileObjMap.put(lcmsRawData.getDataFileName(), lcmsRawData);
			lcmsRawData = null;
		}

		String peakListType = generateReportPeakListParam.getSelectedPeaklistType();
		boolean isAlignedPeaklist = false;
		// Only the literal value "PeakListType" marks an aligned peak list. Any other value,
		// including a differently cased one, is handled as a single-file list.
		if (peakListType.equals("PeakListType")) {
			isAlignedPeaklist = true;
		}

		// key is cid value of peak row and this returns the total number of msms which belongs to one row
		Map<Integer, Integer> cidAndTotalNoOfMsms = new LinkedHashMap<Integer, Integer>();
		int totalNumberOfMsms = 0;

		// The MS/MS totals are summed per CID, so rows that share a CID report the same combined
		// count in column 7. Aligned lists use the row's count at maximum intensity, while
		// single-file lists use the count from the peak of raw file 0. For example, two rows with
		// CID 5 and counts 2 and 3 both show 5.
		if (isAlignedPeaklist) {
			for (int i = 0; i < peakList.getRows().length; i++) {
				peaklistRowDetails = peakList.getRow(i);
				if (cidAndTotalNoOfMsms.containsKey(peaklistRowDetails.getCidValue())) {
					totalNumberOfMsms = cidAndTotalNoOfMsms.get(peaklistRowDetails.getCidValue());
					totalNumberOfMsms = totalNumberOfMsms + peaklistRowDetails.getNoOfMsmsCorrespondsToMaxIntensity();
				} else {
					totalNumberOfMsms = peaklistRowDetails.getNoOfMsmsCorrespondsToMaxIntensity();
				}
				cidAndTotalNoOfMsms.put(peaklistRowDetails.getCidValue(), totalNumberOfMsms);
			}
		} else {
			LcmsChromatographicPeak peak = null;
			for (int i = 0; i < peakList.getRows().length; i++) {
				peaklistRowDetails = peakList.getRow(i);
				// In a single-file list every row is expected to have a peak in raw file 0. A row
				// without one makes peak null and throws here.
				peak = peaklistRowDetails.getPeak(peakList.getRawDataFile(0));
				if (cidAndTotalNoOfMsms.containsKey(peak.getCidValue())) {
					totalNumberOfMsms = cidAndTotalNoOfMsms.get(peak.getCidValue());
					totalNumberOfMsms = totalNumberOfMsms + peak.getMatchedMsmsDataFileCount();
				} else {
					totalNumberOfMsms = peak.getMatchedMsmsDataFileCount();
				}
				cidAndTotalNoOfMsms.put(peak.getCidValue(), totalNumberOfMsms);
			}
		}

		List mzList = new ArrayList();
		List intensityList = new ArrayList();
		int msProfileNo = 0;
		int msmsProfileNo = 0;
		int rowIndex = -1;
		ResultSet resultSet = null;
		ProfileDetailsData profileDetails = null;
		String baseFileName = "";
		Vector rowDataVector = null;

		Iterator msProfileNoIterator = profileNoChildMsmsProfileNoListMap.keySet().iterator();
		int peaklistType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(parentPeakListId);
		List childMsmsProfileNoList;
		ProfileParameters profileParametersObj = null;

		Map<Integer, List<MSMSDataSearchResults>> profileNoMsMsDataSearchResultsObjListMap = null; 
		List<MSMSDataSearchResults> msmsDataSearchResultsList = null;
		MSMSDataSearchResults msmsDataSearchResult = null;		
		DecimalFormat decimalFormat = new DecimalFormat("0.0###");
		DecimalFormat twoDigitDecimalFormat = new DecimalFormat("0.##");
		LipidInfo lipidInfo = null;
		int lipidNo = -1;
		List msProfileDataList = null;
		List profileIntensityList = null;
		Set msmsProfileNoSet = null;
		String shortName = "";
		String abbreviation = "";
		String lipidId = "";
		String name = "";

		// There is one pass per MS profile. Profiles that have MS/MS search results produce one
		// row per search result. Otherwise, if the profile was MS-searched, it produces at most
		// one row, for the minimum delta mass hit. A profile with neither produces nothing.
		while (msProfileNoIterator.hasNext()) {
			msProfileNo = (int) msProfileNoIterator.next();
			childMsmsProfileNoList = (List) profileNoChildMsmsProfileNoListMap.get(msProfileNo);
			profileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
					.fetchProfileDetails(msProfileNo, false, profileNoDefaultParamMap.get(msProfileNo));
			List matchedMsmsDataFileCountList = profileDetails.getMatchedMsmsDataFileCountList();
			List baseFileNameList = profileDetails.getBaseFileNameList();
			List rowIndexList = profileDetails.getRowIndexList();
			mzList = profileDetails.getMzList();
			intensityList = profileDetails.getIntensityList();

			// get the MS/MS search results of the child profiles
			profileNoMsMsDataSearchResultsObjListMap = null;
			// The child list must be non-null. An empty list skips the MS/MS lookup and falls
			// through to the MS-only branch.
			if(childMsmsProfileNoList.size()	> 0)	{
				profileNoMsMsDataSearchResultsObjListMap = 
						itsTopFrame.getLipidManager().getLipidModule().getProfileNoMsMsDataSearchResultsObjListMap(childMsmsProfileNoList, sumRi, score, noOfLipids);
			}

			String modestr ="";

			// if MS/MS search is performed then apply the filter criteria of msms from "Generate Lipid Report panel" and 
			//check the MSMS search results object list map. if it is not empty, then only check the matched msms data file  

			if((profileNoMsMsDataSearchResultsObjListMap != null) 
					&& (profileNoMsMsDataSearchResultsObjListMap.size() > 0)) {

				// This set is created once per MS profile. Each MS/MS profile therefore yields its
				// rows only once, even when several LC/MS peaks list it as a child.
				msmsProfileNoSet = new HashSet();

				for (int i=0; i < rowIndexList.size(); i++) {

					rowIndex = (int)rowIndexList.get(i); 
					baseFileName = (String)baseFileNameList.get(i);
					int matchedMsmsDataFileCount = (int)matchedMsmsDataFileCountList.get(i);	

					// Peaks with no matched MS/MS data file are skipped, because they cannot carry
					// child MS/MS results.
					if (matchedMsmsDataFileCount > 0) {
						lcmsRawData = (LcmsRawData)fileNameRawDataFileObjMap.get(baseFileName);
						peaklistRowDetails = peakList.getRow(rowIndex);
						lcmsChromatographicPeak = peaklistRowDetails.getPeak(lcmsRawData);		
						List particularMzChildList = lcmsChromatographicPeak.getChildProfileNoList();	

						if(particularMzChildList != null &&	particularMzChildList.size() > 0)	{
							for(int j = 0; j < particularMzChildList.size(); j++)	{
								msmsProfileNo = (int) particularMzChildList.get(j);								

								if(msmsProfileNoSet.add(msmsProfileNo)) {
									if (profileNoMsMsDataSearchResultsObjListMap.containsKey(msmsProfileNo)) {

										msmsDataSearchResultsList = profileNoMsMsDataSearchResultsObjListMap.get(msmsProfileNo);
										MsmsSearchParameters msmsDataSearchParameters = 
												itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(msmsProfileNo, 8);

										for(int k = 0; k < msmsDataSearchResultsList.size(); k++)	{

											msmsDataSearchResult = msmsDataSearchResultsList.get(k);											

											rowDataVector = new Vector();

											// Columns 0 to 35 are written in this order, followed
											// by 7 columns per raw data file. The MS-only branch
											// below must keep exactly the same layout.
											rowDataVector.add(lcmsChromatographicPeak.getCidValue()); // 0 - CID
											if(lcmsChromatographicPeak.getRt() > 0.0)
												rowDataVector.add(decimalFormat.format(lcmsChromatographicPeak.getRt())); // 1 - RT	
											else
												rowDataVector.add("");
											rowDataVector.add(decimalFormat.format(lcmsChromatographicPeak.getDriftTime())); // 2 - Drift
											rowDataVector.add(decimalFormat.format(lcmsChromatographicPeak.getMz())); // 3- parent m/z	
											rowDataVector.add(msmsDataSearchParameters.getPrecursorIonChargeState()); // 4 - charge state
											rowDataVector.add(lcmsChromatographicPeak.getIsotopeLevel()); // 5 - isotopes
											rowDataVector.add(msmsDataSearchResult.getAdductName()); // 6 - adduct
											rowDataVector.add(cidAndTotalNoOfMsms.get(lcmsChromatographicPeak.getCidValue())); // 7 - total no. of msms 
											lipidNo = msmsDataSearchResult.getLipidNo();
											// The lipid map must hold every lipid number returned
											// by the search, otherwise lipidInfo is null and the
											// next line throws.
											lipidInfo = (LipidInfo) lipidNoLipidInfoMap.get(lipidNo);
											lipidId = lipidInfo.getLipidID();
											abbreviation = lipidInfo.getAbbreviation();
											name = lipidInfo.getNameWithoutDb();
											shortName = lipidInfo.getShortName();
											rowDataVector.add(lipidId); // 8 - LipidID			
											rowDataVector.add(decimalFormat.format(msmsDataSearchResult.getTheoreticalMByZ())); // 9 - Theoretical m/z
											rowDataVector.add(lipidInfo.getComposition());	// 10 - Composition						
											rowDataVector.add(decimalFormat.format(msmsDataSearchResult.getDeltaMass())); // 11 - Delta mass or expobs - expthe 
											rowDataVector.add(msmsDataSearchResult.getLipidRank()); // 12 - rank
											rowDataVector.add(decimalFormat.format(msmsDataSearchResult.getLipidScore())); // 13 - score
											// In the MetaboAnalyst layout each of columns 14 to 16
											// falls back through the other names and then the
											// lipid ID, so none of them is left empty. For the
											// other layouts each column holds its own value, even
											// when that value is empty.
											if (isMetaboanalystCompatibleReportOptionSelected) {
												if (abbreviation.length() != 0) {
													rowDataVector.add(abbreviation); // 14 - Abbreviation
												}
												else if (shortName.length() != 0) {
													rowDataVector.add(shortName);
												}
												else if (name.length() != 0) {
													rowDataVector.add(name); 
												}
												else {
													rowDataVector.add(lipidId); // 14 - Possible Choices
												}
											} else {
												rowDataVector.add(abbreviation);
											}

											if(isMetaboanalystCompatibleReportOptionSelected) {
												if(name.length() != 0) {
													rowDataVector.add(name); // 15 - Lipid Name
												}
												else if(shortName.length() != 0) {
													rowDataVector.add(shortName);
												}
												else if(abbreviation.length() != 0) {
													rowDataVector.add(abbreviation); 
												}
												else {
													rowDataVector.add(lipidId); // 15
												}
											}
											else {
												rowDataVector.add(name); // 15 - Lipid Name
											}

											if(isMetaboanalystCompatibleReportOptionSelected) {
												if(shortName.length() != 0) {
													rowDataVector.add(shortName);
												}
												else if(name.length() != 0) {
													rowDataVector.add(name);
												}
												else if(abbreviation.length() != 0) {
													rowDataVector.add(abbreviation); 
												}
												else {
													rowDataVector.add(lipidId); // 16
												}
											}
											else {
												rowDataVector.add(shortName); // 16 - Short Name
											}
											rowDataVector.add(lipidInfo.getMainClass()); // 17 - Main class	

											// This compares by reference, not by content. An empty
											// string built at runtime is therefore still added
											// as-is, which gives the same visible result.
											if (lipidInfo.getSubClass() != "")
												rowDataVector.add(lipidInfo.getSubClass()); // 18 - Sub Class
											else
												rowDataVector.add("");

											// A value of -1 marks a missing numeric property. Such
											// a value is written as an empty cell.
											if (lipidInfo.getMass() != -1.0) {
												rowDataVector.add(decimalFormat.format(lipidInfo.getMass())); // 19 - Monoisotopic Mass
											}
											else
												rowDataVector.add("");

											if (lipidInfo.getKEGGID() != "")
												rowDataVector.add(lipidInfo.getKEGGID()); // 20 - KEGG ID
											else
												rowDataVector.add("");

											if (lipidInfo.getCarbonCount() != -1)
												rowDataVector.add(lipidInfo.getCarbonCount()); // 21 - Carbon count
											else
												rowDataVector.add("");

											if (lipidInfo.getDoubleBondCount() != -1)
												rowDataVector.add(lipidInfo.getDoubleBondCount());  // 22 - Double Bond Count
											else
												rowDataVector.add(""); 	

											if (lipidInfo.getTotalDoubleBondCount() != -1)
												rowDataVector.add(lipidInfo.getTotalDoubleBondCount()); // 23 - Total Double Bond Count
											else
												rowDataVector.add(""); 	

											if (lipidInfo.getTotalTripleBondCount() != -1)
												rowDataVector.add(lipidInfo.getTotalTripleBondCount()); // 24 - Total Triple Bond Count
											else
												rowDataVector.add("");

											if (lipidInfo.getTotalCarbonCarbonDoubleBondCount() != -1)
												rowDataVector.add(lipidInfo.getTotalCarbonCarbonDoubleBondCount()); // 25 - Total Carbon-Carbon Double Bond Count
											else
												rowDataVector.add(""); 

											if(matchedIons) {
												String matchedIonString = itsTopFrame.getLipidManager().getLipidModule().
														getMZIntensityDetailsForLCMSExportMap(msmsProfileNo, lipidNo);

												// When the intensity type is 1, ion intensities are
												// scaled so that the largest intensity in the MS/MS
												// profile becomes 100. For example, a maximum of
												// 2000 gives a multiplier of 0.05. An empty
												// intensity list makes Collections.max throw.
												if(generateReportPeakListParam.getIntensityType() == 1) {													
													msProfileDataList = 
															itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(msmsProfileNo);
													double maxIntensity = (Double) Collections.max((List)msProfileDataList.get(1));
													double multiplyerForIntensity = 100 / maxIntensity;
													matchedIonString = Utility.convertMatchedIonsIntensityAsRelative(matchedIonString, multiplyerForIntensity);													
												}

												rowDataVector.add(matchedIonString); // 26 - Matched Ion Details
											} else {
												rowDataVector.add("");
											}

											// The maximum intensity is fetched again here,
											// independent of the matchedIons flag, because column
											// 27 always needs it.
											msProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(msmsProfileNo);
											double maxIntensity = (Double) Collections.max((List)msProfileDataList.get(1));
											double multiplyerForIntensity = 100 / maxIntensity;
											
											String matchedIonString = ""; 
											// Type 1 keeps the stored relative sum. Any other type
											// turns it back into an absolute value by dividing by
											// 100/max. For example, a relative sum of 50 with a
											// maximum of 2000 gives 1000.
											if (matchedMZIntType == 1) {
												matchedIonString = decimalFormat.format(msmsDataSearchResult.getSumOfRelativeIntensity());
											} else {
												matchedIonString = decimalFormat.format(msmsDataSearchResult.getSumOfRelativeIntensity() / 
														multiplyerForIntensity);
											}
											
											rowDataVector.add(matchedIonString); // 27- Matched Ion Sum Intensity

											if(peaklistRowDetails.getMaxFoldChangeCorrespondsToMaxIntensity() != null){

												Double maxFoldChangeValue = new Double(peaklistRowDetails.getMaxFoldChangeCorrespondsToMaxIntensity());

												// An infinite fold change is stored as a Double
												// rather than as formatted text, so the cell keeps
												// the infinity value.
												if(maxFoldChangeValue.isInfinite())
													rowDataVector.add(maxFoldChangeValue);
												else
													rowDataVector.add(twoDigitDecimalFormat.format(maxFoldChangeValue));
											}
											else
												rowDataVector.add("NA");

											// A negative p-value means none is available, and it
											// is written as an empty cell.
											if(peaklistRowDetails.getPvalue()>= 0.0)
												rowDataVector.add(decimalFormat.format(peaklistRowDetails.getPvalue()));
											else
												rowDataVector.add("");		

											// Aligned file names are expected to contain "_". The
											// text before the last "_" forms the group name. A
											// name without "_" makes lastIndexOf return -1, and
											// substring then throws.
											if(isAlignedPeaklist) {
												rowDataVector.add(baseFileName.substring(0,baseFileName.lastIndexOf("_"))); // Grouped file name
												rowDataVector.add(baseFileName);	// File name			
											} else {
												rowDataVector.add(baseFileName);	// File name
												rowDataVector.add("");					            
											}		           

											if (isMsmsScanNo) {
												rowDataVector.add(((MSProfileModule)itsTopFrame.getProfileManager()
														.getProfileModule()).getScanNo(msmsProfileNo));
											} else {
												rowDataVector.add("");
											}

											// Column 33 comes from the MS/MS profile hit count
											// here. In the MS-only branch it comes from the peak's
											// own hit count instead.
											rowDataVector.add(itsTopFrame.getLipidManager().getLipidModule().getMSMSTotalNoOfHits(msmsProfileNo)); // 33 - Total No. of MSMS Hits

											rowDataVector.add(lipidNo);

											rowDataVector.add(msmsDataSearchParameters.getPolarity());

											// Every raw data file always adds exactly 7 cells: RT,
											// drift, similarity, m/z, height, area, and normalized
											// response. A missing peak adds 7 blanks, so the
											// columns stay aligned across all files.
											for(int z=0; z< peakList.getRawDataFiles().length; z++) {

												LcmsChromatographicPeak peak = peaklistRowDetails.getPeak(peakList.getRawDataFiles()[z]);

												if(peak == null){

													rowDataVector.add("");
													rowDataVector.add("");
													rowDataVector.add("");
													rowDataVector.add("");
													rowDataVector.add("");
													rowDataVector.add("");
													rowDataVector.add("");

												} else {

													// Unlike column 1, the RT here is stored
													// unformatted.
													if(new Double(peak.getRt()) > 0.0)
														rowDataVector.add(peak.getRt());
													else
														rowDataVector.add("");

													// Drift and similarity are blanked for aligned
													// lists, and normalized response is filled only for
													// aligned lists.
													if(isAlignedPeaklist){
														rowDataVector.add("");
														rowDataVector.add("");
													} else {
														rowDataVector.add(decimalFormat.format(peak.getDriftTime()));
														rowDataVector.add(decimalFormat.format(peak.getSimilarityScore()));
													}

													rowDataVector.add(decimalFormat.format(peak.getMz()));
													if (peak != null)
														rowDataVector.add(decimalFormat.format(peak.getHeight()));
													else
														rowDataVector.add("");
													if (peak != null)
														rowDataVector.add(decimalFormat.format(peak.getArea()));
													else
														rowDataVector.add("");

													if(isAlignedPeaklist && peak != null){
														rowDataVector.add(decimalFormat.format(peak.getLcmsNormalizationResultInfo().getNormalizedResponse()));
													} else {
														rowDataVector.add("");	
													}
												}
											}

											if (isMetaboanalystCompatibleReportOptionSelected) {
												selectedColumnValuesSet.add(rowDataVector.get(selectedLipidOptionColumnIndex).toString());
											}

											dataVector.add(rowDataVector);
										}
									}
								}
							}

						}

						particularMzChildList = null;	
						lcmsChromatographicPeak = null;
					}			 

				}
			} else if(searchedProfileNoList.contains(msProfileNo)) {
				// Only the first record of the result set is used. The stored m/z and intensity
				// identify which peak row that record came from.
				ResultSet msResultSet = itsTopFrame.getLipidManager().getLipidModule().getMinimumDeltaMassMsSearchResult(msProfileNo);
				MsSearchParameters msSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam(msProfileNo, 4);
				try {
					if (msResultSet != null && msResultSet.next()) {
						for (int i=0; i < rowIndexList.size(); i++) {

							rowIndex = (int)rowIndexList.get(i); 
							baseFileName = (String)baseFileNameList.get(i);
							lcmsRawData = (LcmsRawData)fileNameRawDataFileObjMap.get(baseFileName);
							peaklistRowDetails = peakList.getRow(rowIndex);
							lcmsChromatographicPeak = peaklistRowDetails.getPeak(lcmsRawData);			
							// This uses exact double equality. A row matches only if its peak m/z
							// and height equal the stored values exactly. Only the first match is
							// reported, because of the break that follows.
							if (lcmsChromatographicPeak.getMz() == msResultSet.getDouble("MBYZ") && lcmsChromatographicPeak.getHeight() == msResultSet.getDouble("INTENSITY")) {
								rowDataVector = new Vector();
								rowDataVector.add(lcmsChromatographicPeak.getCidValue()); // 0 - CID
								if(lcmsChromatographicPeak.getRt() > 0.0)
									rowDataVector.add(decimalFormat.format(lcmsChromatographicPeak.getRt())); // 1 - RT	
								else
									rowDataVector.add("");
								// Unlike the MS/MS branch, a drift time that is not positive is
								// written unformatted rather than being shown as 0.0 text.
								if(lcmsChromatographicPeak.getDriftTime() > 0.0)
									rowDataVector.add(decimalFormat.format(lcmsChromatographicPeak.getDriftTime()));// 2 - Drift
								else
									rowDataVector.add(lcmsChromatographicPeak.getDriftTime());
								rowDataVector.add(decimalFormat.format(lcmsChromatographicPeak.getMz())); // 3- parent m/z	
								rowDataVector.add(msResultSet.getInt("CHARGE_STATE")); // 4 - charge state
								rowDataVector.add(lcmsChromatographicPeak.getIsotopeLevel()); // 5 - isotopes
								rowDataVector.add(msResultSet.getString("ADDUCT")); // 6 - adduct
								rowDataVector.add(cidAndTotalNoOfMsms.get(lcmsChromatographicPeak.getCidValue())); // 7 - total no. of msms	

								lipidNo = msResultSet.getInt("LIPIDNO");
								lipidInfo = (LipidInfo) lipidNoLipidInfoMap.get(lipidNo);
								lipidId = lipidInfo.getLipidID();
								abbreviation = lipidInfo.getAbbreviation();
								name = lipidInfo.getNameWithoutDb();
								shortName = lipidInfo.getShortName();
								rowDataVector.add(lipidId); // 8 - LipidID			
								rowDataVector.add(decimalFormat.format(msResultSet.getDouble("THEORETICALMBYZ"))); // 9 - Theoretical m/z
								rowDataVector.add(lipidInfo.getComposition());	// 10 - Composition						
								rowDataVector.add(decimalFormat.format(msResultSet.getDouble("DELTAMASS"))); // 11 - Delta mass or expobs - expthe 
								// Rank, score, matched ion details, intensity sum and scan number
								// have no MS-only source. They are written as blanks so the column
								// positions still match the MS/MS rows.
								rowDataVector.add(""); // 12 - rank
								rowDataVector.add(""); // 13 - score
								if (isMetaboanalystCompatibleReportOptionSelected) {
									if (abbreviation.length() != 0) {
										rowDataVector.add(abbreviation); // 14 - Abbreviation
									}
									else if (shortName.length() != 0) {
										rowDataVector.add(shortName);
									}
									else if (name.length() != 0) {
										rowDataVector.add(name); 
									}
									else {
										rowDataVector.add(lipidId); // 14 - Possible Choices
									}
								} else {
									rowDataVector.add(abbreviation);
								}

								if(isMetaboanalystCompatibleReportOptionSelected) {
									if(name.length() != 0) {
										rowDataVector.add(name); // 15 - Lipid Name
									}
									else if(shortName.length() != 0) {
										rowDataVector.add(shortName);
									}
									else if(abbreviation.length() != 0) {
										rowDataVector.add(abbreviation); 
									}
									else {
										rowDataVector.add(lipidId); // 15
									}
								}
								else {
									rowDataVector.add(name); // 15 - Lipid Name
								}

								if(isMetaboanalystCompatibleReportOptionSelected) {
									if(shortName.length() != 0) {
										rowDataVector.add(shortName);
									}
									else if(name.length() != 0) {
										rowDataVector.add(name);
									}
									else if(abbreviation.length() != 0) {
										rowDataVector.add(abbreviation); 
									}
									else {
										rowDataVector.add(lipidId); // 16
									}
								}
								else {
									rowDataVector.add(shortName); // 16 - Short Name
								}
								rowDataVector.add(lipidInfo.getMainClass()); // 17 - Main class	

								if (lipidInfo.getSubClass() != "")
									rowDataVector.add(lipidInfo.getSubClass()); // 18 - Sub Class
								else
									rowDataVector.add("");

								if (lipidInfo.getMass() != -1.0) {
									rowDataVector.add(decimalFormat.format(lipidInfo.getMass())); // 19 - Monoisotopic Mass
								}
								else
									rowDataVector.add("");

								if (lipidInfo.getKEGGID() != "")
									rowDataVector.add(lipidInfo.getKEGGID()); // 20 - KEGG ID
								else
									rowDataVector.add("");

								if (lipidInfo.getCarbonCount() != -1)
									rowDataVector.add(lipidInfo.getCarbonCount()); // 21 - Carbon count
								else
									rowDataVector.add("");

								if (lipidInfo.getDoubleBondCount() != -1)
									rowDataVector.add(lipidInfo.getDoubleBondCount());  // 22 - Double Bond Count
								else
									rowDataVector.add(""); 	

								if (lipidInfo.getTotalDoubleBondCount() != -1)
									rowDataVector.add(lipidInfo.getTotalDoubleBondCount()); // 23 - Total Double Bond Count
								else
									rowDataVector.add(""); 	

								if (lipidInfo.getTotalTripleBondCount() != -1)
									rowDataVector.add(lipidInfo.getTotalTripleBondCount()); // 24 - Total Triple Bond Count
								else
									rowDataVector.add("");

								if (lipidInfo.getTotalCarbonCarbonDoubleBondCount() != -1)
									rowDataVector.add(lipidInfo.getTotalCarbonCarbonDoubleBondCount()); // 25 - Total Carbon-Carbon Double Bond Count
								else
									rowDataVector.add(""); 

								rowDataVector.add(""); // 26 - Matched Ion Details

								rowDataVector.add(""); // 27 - Matched Ion Intensity Sum						

								if(peaklistRowDetails.getMaxFoldChangeCorrespondsToMaxIntensity() != null){

									Double maxFoldChangeValue = new Double(peaklistRowDetails.getMaxFoldChangeCorrespondsToMaxIntensity());

									if(maxFoldChangeValue.isInfinite())
										rowDataVector.add(maxFoldChangeValue);
									else
										rowDataVector.add(twoDigitDecimalFormat.format(maxFoldChangeValue));
								}
								else
									rowDataVector.add("NA");

								if(peaklistRowDetails.getPvalue()>= 0.0)
									rowDataVector.add(decimalFormat.format(peaklistRowDetails.getPvalue()));
								else
									rowDataVector.add("");			

								if(isAlignedPeaklist) {
									rowDataVector.add(baseFileName.substring(0,baseFileName.lastIndexOf("_"))); // Grouped file name
									rowDataVector.add(baseFileName);	// File name			
								} else {
									rowDataVector.add(baseFileName);	// File name
									rowDataVector.add("");					            
								}		           

								rowDataVector.add(""); // 32 - msms Scan No

								rowDataVector.add(lcmsChromatographicPeak.getNoOfHits()); // 33 - Total No. of MSMS Hits

								rowDataVector.add(lipidNo); // 34 LIPID no

								rowDataVector.add(msSearchParameters.getPolarity());

								for(int z=0; z< peakList.getRawDataFiles().length; z++) {

									LcmsChromatographicPeak peak = peaklistRowDetails.getPeak(peakList.getRawDataFiles()[z]);

									if(peak == null){

										rowDataVector.add("");
										rowDataVector.add("");
										rowDataVector.add("");
										rowDataVector.add("");
										rowDataVector.add("");
										rowDataVector.add("");
										rowDataVector.add("");

									} else {

										if(new Double(peak.getRt()) > 0.0)
											rowDataVector.add(peak.getRt());
										else
											rowDataVector.add("");

										if(isAlignedPeaklist){
											rowDataVector.add("");
											rowDataVector.add("");
										} else {
											rowDataVector.add(decimalFormat.format(peak.getDriftTime()));
											rowDataVector.add(decimalFormat.format(peak.getSimilarityScore()));
										}

										rowDataVector.add(decimalFormat.format(peak.getMz()));
										if (peak != null)
											rowDataVector.add(decimalFormat.format(peak.getHeight()));
										else
											rowDataVector.add("");
										if (peak != null)
											rowDataVector.add(decimalFormat.format(peak.getArea()));
										else
											rowDataVector.add("");

										if(isAlignedPeaklist && peak != null){
											rowDataVector.add(decimalFormat.format(peak.getLcmsNormalizationResultInfo().getNormalizedResponse()));
										} else {
											rowDataVector.add("");	
										}
									}
								}

								if (isMetaboanalystCompatibleReportOptionSelected) {
									selectedColumnValuesSet.add(rowDataVector.get(selectedLipidOptionColumnIndex).toString());
								}

								dataVector.add(rowDataVector);
								break;
							}
							lcmsChromatographicPeak = null;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			childMsmsProfileNoList = null;
			profileDetails = null;
			matchedMsmsDataFileCountList = null;
			baseFileNameList = null;
			rowIndexList = null;
			List mbyzList = null;
			resultSet = null;
		}

		peakList = null;
		fileNameRawDataFileObjMap = null;
		profileNoChildMsmsProfileNoListMap = null;
		searchedProfileNoList = null;
		lcmsRawData = null;
		ProfileParameters profileParameters = null;
		// The caller's parameter map is emptied once the report is built. After this call it
		// cannot be reused for another report.
		if(profileNoDefaultParamMap != null && !profileNoDefaultParamMap.isEmpty()) {
			for(Map.Entry<Integer, ProfileParameters> entry: profileNoDefaultParamMap.entrySet()) {
				profileParameters = entry.getValue();
				profileParameters = null;
			}
			profileNoDefaultParamMap.clear();
		}
		return dataVector;
	}

    /**
     * Merge data vector
     * Take data vector, individual column index and its distinct values set as input and merge the rows for each distinct value and give back the required vector
     */
    private Vector prepareDataVectorForMetaboAnalystCompatibility(Vector customizedDataVector, int selectedLipidOptionColumnIndex, int selectedPeakListOptionColumnIndex, Set<String> selectedColumnValuesSet, PeakListDetails peakListObj, int responseOption) {

        Vector dataVectorL = new Vector();
        try {

            Iterator<String> selectedColumnValuesSetIteratorL = selectedColumnValuesSet.iterator();
            String selectionLipidcolValueL = "";
            Set tempSetL = new HashSet();
            int countL = 0;
            // A responseOption of 1 sums the responses of the merged rows. Any other value keeps
            // the largest response per file.
            boolean isSumResponseL = (responseOption == 1) ? true : false;
            double peakListUpdatedValueL = 0.0;
            double peakListValueL = 0.0;
            String peakListStringValueL = "";
            String peakListUpdatedStringValueL = "";

            while (selectedColumnValuesSetIteratorL.hasNext()) {

                selectionLipidcolValueL = selectedColumnValuesSetIteratorL.next();
                Vector newVectorL = new Vector();
                // The count resets for each distinct value, so the first matching row becomes the
                // base that later matches fold into.
                countL = 0;

                for (int i = 0; i < customizedDataVector.size(); i++) {

                    Vector vectorL = (Vector) customizedDataVector.get(i);
                    tempSetL.add(vectorL.get(selectedLipidOptionColumnIndex));

                    // The comparison uses the cell's toString(), so a non-string cell matches only
                    // when its text equals the set entry.
                    if (selectionLipidcolValueL.equals(vectorL.get(selectedLipidOptionColumnIndex).toString())) {

                        // Every match after the first only updates the base row, which is why this
                        // branch ends with continue and never replaces newVectorL.
                        if (countL != 0) {

                            int columnIndexL = 0;
                            for (int k = 0; k < peakListObj.getNumberOfRawDataFiles(); k++) {

                                // Each file occupies seven consecutive columns, so the selected
                                // column sits at the same offset in every block. For example, file
                                // k = 2 with offset 40 reads column 54.
                                columnIndexL = (7 * k) + selectedPeakListOptionColumnIndex;
                                peakListStringValueL = vectorL.get(columnIndexL).toString();
                                peakListUpdatedStringValueL = newVectorL.get(columnIndexL).toString();

                                // An empty cell in the incoming row contributes nothing, so the
                                // base value is left as it is.
                                if (peakListStringValueL.equals("")) {
                                    continue;
                                }

                                peakListValueL = Double.parseDouble(peakListStringValueL);

                                // An empty base cell counts as 0.0, so the first non-empty
                                // incoming value wins in both sum and max mode.
                                if (peakListUpdatedStringValueL.equals("")) {
                                    peakListUpdatedValueL = 0.0;
                                } else {
                                    peakListUpdatedValueL = Double.parseDouble(peakListUpdatedStringValueL);
                                }
                                if (isSumResponseL) {
                                    peakListUpdatedValueL = peakListUpdatedValueL + peakListValueL;
                                    // Removing and then inserting at the same index replaces the
                                    // cell in place, keeping every later column at its position.
                                    // The cell now holds a Double instead of a String, and later
                                    // reads go through toString().
                                    newVectorL.remove(columnIndexL);
                                    newVectorL.add(columnIndexL, peakListUpdatedValueL);
                                } else if (peakListValueL > peakListUpdatedValueL) { // For each file find maximum value among each other
                                    newVectorL.remove(columnIndexL);
                                    newVectorL.add(columnIndexL, peakListValueL);
                                }

                            }
                            continue;

                        }
                        // The first matching row is used as the merged row itself, not a copy.
                        // Later merges write into that same Vector, which is also the element held
                        // in customizedDataVector.
                        newVectorL = vectorL;

                        countL++;

                    }

                }

                // The size check guards against values that matched no row, since the Vector
                // created above would still be empty.
                if (newVectorL.size() > 0) {
                    dataVectorL.add(newVectorL);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataVectorL;
    }

    public int getPeakDetectionType(int profileNo) {
        return itsLCMSModule.getPeakDetectionType(profileNo);
    }

    /**
     * Convert vector to object
     * Converts each result row into a report object and attaches the per-file peak values of the row to it.
     */
    private Vector<ExportHtpReportScanResultsInfo> convertVectorToObject(Vector resultVector, GenerateHtpReportFilterParameters generateHtpReportFilterParameters) {

        Vector<ExportHtpReportScanResultsInfo> resultantVectorL = new Vector<ExportHtpReportScanResultsInfo>();
        try {

            GenerateReportLcmsResultsInfo generateReportLcmsResultsInfoL = null;
            Vector dataVectorL = null;
            LipidInfo lipidInfoL = null;
            String tempStringL = "";
            double maxIntensityL = 0.0;
            int maxIntenistyIndexL = 0;
            int differenceL = 0;
            double[] observerRtArrayL = null;
            double[] driftTimeArrayL = null;
            double[] similarityScoreArrayL = null;
            double[] observedMzArrayL = null;
            double[] intensityArrayL = null;
            double[] areaArrayL = null;
            double[] normalizedResponseArrayL = null;

            for (int i = 0; i < resultVector.size(); i++) {

                dataVectorL = (Vector) resultVector.get(i);
                generateReportLcmsResultsInfoL = new GenerateReportLcmsResultsInfo();
                // Columns 0, 3, 9, 11, 19, 33 and 34 are parsed without an empty check, so an
                // empty cell in any of them throws and stops the conversion.
                generateReportLcmsResultsInfoL.setCid(Integer.parseInt(dataVectorL.get(0).toString()));

                tempStringL = dataVectorL.get(1).toString();

                if (!tempStringL.equals("")) {
                    generateReportLcmsResultsInfoL.setRetentionTimeOfScan(Double.parseDouble(tempStringL));
                } else {
                    generateReportLcmsResultsInfoL.setRetentionTimeOfScan(0.0);
                }

                tempStringL = dataVectorL.get(2).toString();

                if (!tempStringL.equals("")) {
                    generateReportLcmsResultsInfoL.setDriftTime(Double.parseDouble(tempStringL));
                } else {
                    generateReportLcmsResultsInfoL.setDriftTime(0.0);
                }

                generateReportLcmsResultsInfoL.setExperimentalMz(Double.parseDouble(dataVectorL.get(3).toString()));

                tempStringL = dataVectorL.get(4).toString();

                // An empty charge state, MS/MS count, score, rank, fold change or p-value leaves
                // that field unset rather than zero.
                if (!tempStringL.equals("")) {
                    generateReportLcmsResultsInfoL.setChargeState(Integer.parseInt(tempStringL));
                }

                generateReportLcmsResultsInfoL.setIsotopeLabel(dataVectorL.get(5).toString()); //isotope
                generateReportLcmsResultsInfoL.setAdduct(dataVectorL.get(6).toString()); //adduct
                tempStringL = dataVectorL.get(7).toString();

                if (!tempStringL.equals("")) {
                    generateReportLcmsResultsInfoL.setTotalNoOfMsms(Integer.parseInt(tempStringL));
                }

                generateReportLcmsResultsInfoL.setTheoreticalMz(Double.parseDouble(dataVectorL.get(9).toString())); //theoretical mz
                generateReportLcmsResultsInfoL.setDeltaMass(Double.parseDouble(dataVectorL.get(11).toString())); // deltamass

                tempStringL = dataVectorL.get(13).toString(); //score

                if (!tempStringL.equals("")) {
                    generateReportLcmsResultsInfoL.setLipidScore(Double.parseDouble(tempStringL));
                }

                tempStringL = dataVectorL.get(12).toString(); //rank

                if (!tempStringL.equals("")) {
                    generateReportLcmsResultsInfoL.setLipidRank(Integer.parseInt(tempStringL));
                }

                lipidInfoL = new LipidInfo();
                lipidInfoL.setComposition(dataVectorL.get(10).toString());
                lipidInfoL.setLipidID(dataVectorL.get(8).toString());
                lipidInfoL.setMainClass(dataVectorL.get(17).toString());
                lipidInfoL.setAbbreviation(dataVectorL.get(14).toString());
                lipidInfoL.setShortName(dataVectorL.get(16).toString());
                lipidInfoL.setNameWithoutDb(dataVectorL.get(15).toString());
                lipidInfoL.setSubClass(dataVectorL.get(18).toString());
                lipidInfoL.setMass(Double.parseDouble(dataVectorL.get(19).toString()));
                generateReportLcmsResultsInfoL.setLipidNo(Integer.parseInt(dataVectorL.get(34).toString()));
                lipidInfoL.setKEGGID(dataVectorL.get(20).toString());

                tempStringL = dataVectorL.get(21).toString();

                if (!tempStringL.equals("")) {
                    lipidInfoL.setCarbonCount(Integer.parseInt(tempStringL));
                } else {
                    // An empty carbon count or bond count is stored as -1, which is distinct from
                    // a real count of 0.
                    lipidInfoL.setCarbonCount(-1);
                }

                tempStringL = dataVectorL.get(22).toString();

                if (!tempStringL.equals("")) {
                    lipidInfoL.setDoubleBondCount(Integer.parseInt(tempStringL));
                } else {
                    lipidInfoL.setDoubleBondCount(-1);
                }

                tempStringL = dataVectorL.get(23).toString();

                if (!tempStringL.equals("")) {
                    lipidInfoL.setTotalDoubleBondCount(Integer.parseInt(tempStringL));
                } else {
                    lipidInfoL.setTotalDoubleBondCount(-1);
                }

                tempStringL = dataVectorL.get(24).toString();

                if (!tempStringL.equals("")) {
                    lipidInfoL.setTotalTripleBondCount(Integer.parseInt(tempStringL));
                } else {
                    lipidInfoL.setTotalTripleBondCount(-1);
                }

                tempStringL = dataVectorL.get(25).toString();

                if (!tempStringL.equals("")) {
                    lipidInfoL.setTotalCarbonCarbonDoubleBondCount(Integer.parseInt(tempStringL));
                } else {
                    lipidInfoL.setTotalCarbonCarbonDoubleBondCount(-1);
                }

                generateReportLcmsResultsInfoL.setLipidInfo(lipidInfoL);
                generateReportLcmsResultsInfoL.setPolarity(dataVectorL.get(35).toString()); //polarity
                generateReportLcmsResultsInfoL.setMatchedIonString(dataVectorL.get(26).toString());
                tempStringL = dataVectorL.get(27).toString(); //sum of relative intesity

                if (!tempStringL.equals("")) {
                    generateReportLcmsResultsInfoL.setMatchedIonIntensitySumString(tempStringL);
                    generateReportLcmsResultsInfoL.setSumOfRelativeIntensity(Double.parseDouble(tempStringL));
                }

                tempStringL = dataVectorL.get(28).toString();

                if (!tempStringL.equals("")) {
                    generateReportLcmsResultsInfoL.setFoldChange(tempStringL); //fold change
                }

                tempStringL = dataVectorL.get(29).toString();

                if (!tempStringL.equals("")) {
                    generateReportLcmsResultsInfoL.setpvalue(Double.parseDouble(tempStringL)); //pvalue
                }

                generateReportLcmsResultsInfoL.setFileName(dataVectorL.get(30).toString());
                generateReportLcmsResultsInfoL.setScanName(dataVectorL.get(31).toString());
                tempStringL = dataVectorL.get(32).toString();

                if (tempStringL != null && !tempStringL.equals("")) {
                    generateReportLcmsResultsInfoL.setMsmsScanNo(Integer.parseInt(tempStringL));
                }

                generateReportLcmsResultsInfoL.setNoOfHits(Integer.parseInt(dataVectorL.get(33).toString()));
                generateReportLcmsResultsInfoL.setPolarity(dataVectorL.get(35).toString());
                // This gives the number of file blocks after the 35 leading columns. For example,
                // a row of size 49 gives (48 - 34) / 7 = 2 files. Integer division drops any
                // incomplete trailing block.
                int loopCounterL = ((dataVectorL.size() - 1) - 34) / 7;
                observerRtArrayL = new double[loopCounterL];
                driftTimeArrayL = new double[loopCounterL];
                similarityScoreArrayL = new double[loopCounterL];
                observedMzArrayL = new double[loopCounterL];
                intensityArrayL = new double[loopCounterL];
                areaArrayL = new double[loopCounterL];
                normalizedResponseArrayL = new double[loopCounterL];
                tempStringL = "";
                maxIntensityL = 0.0;
                maxIntenistyIndexL = 0;
                differenceL = 0;

                for (int k = 0; k < loopCounterL; k++) {

                    differenceL = 0;

                    if (k > 0) {
                        // This is 7 * k for every k; the branch for k = 0 only keeps the offset at
                        // 0.
                        differenceL = 7 * k;
                    }

                    tempStringL = dataVectorL.get(36 + differenceL).toString();

                    if (!tempStringL.equals("")) {
                        observerRtArrayL[k] = Double.parseDouble(tempStringL);
                    } else {
                        observerRtArrayL[k] = 0.0;
                    }

                    tempStringL = dataVectorL.get(37 + differenceL).toString();

                    if (!tempStringL.equals("")) {
                        driftTimeArrayL[k] = Double.parseDouble(tempStringL);
                    } else {
                        driftTimeArrayL[k] = 0.0;
                    }

                    tempStringL = dataVectorL.get(38 + differenceL).toString();

                    if (!tempStringL.equals("")) {
                        similarityScoreArrayL[k] = Double.parseDouble(tempStringL);
                    } else {
                        similarityScoreArrayL[k] = 0.0;
                    }

                    tempStringL = dataVectorL.get(39 + differenceL).toString();

                    if (!tempStringL.equals("")) {
                        observedMzArrayL[k] = Double.parseDouble(tempStringL);
                    } else {
                        observedMzArrayL[k] = 0.0;
                    }

                    tempStringL = dataVectorL.get(40 + differenceL).toString();

                    if (!tempStringL.equals("")) {
                        intensityArrayL[k] = Double.parseDouble(tempStringL);

                        // A strictly greater test keeps the first file on ties. If no intensity is
                        // positive, the index stays 0.
                        if (maxIntensityL < intensityArrayL[k]) {
                            maxIntensityL = intensityArrayL[k];
                            maxIntenistyIndexL = k;
                        }
                    } else {
                        intensityArrayL[k] = 0.0;
                    }

                    tempStringL = dataVectorL.get(41 + differenceL).toString();

                    if (!tempStringL.equals("")) {
                        areaArrayL[k] = Double.parseDouble(tempStringL);
                    } else {
                        areaArrayL[k] = 0.0;
                    }

                    tempStringL = dataVectorL.get(42 + differenceL).toString();

                    if (!tempStringL.equals("")) {
                        normalizedResponseArrayL[k] = Double.parseDouble(tempStringL);
                    } else {
                        normalizedResponseArrayL[k] = 0.0;
                    }

                }

                generateReportLcmsResultsInfoL.setDriftTimeArray(driftTimeArrayL);
                generateReportLcmsResultsInfoL.setIntensityArray(intensityArrayL);
                generateReportLcmsResultsInfoL.setObserverRtArray(observerRtArrayL);
                generateReportLcmsResultsInfoL.setObservedMzArray(observedMzArrayL);
                generateReportLcmsResultsInfoL.setAreaArray(areaArrayL);
                generateReportLcmsResultsInfoL.setNormalizedResponseArray(normalizedResponseArrayL);
                generateReportLcmsResultsInfoL.setSimilarityScoreArray(similarityScoreArrayL);
                generateReportLcmsResultsInfoL.setIntensity(maxIntensityL);
                // Area comes from the same file as the maximum intensity, not from the largest
                // area. For example, intensities {5, 9} with areas {100, 80} give intensity 9 and
                // area 80.
                generateReportLcmsResultsInfoL.setArea(areaArrayL[maxIntenistyIndexL]);

                resultantVectorL.add(generateReportLcmsResultsInfoL);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultantVectorL;
    }

    /**
     * Sort Generate Report Results
     * Sort the report results vector as per the sorting parameter values of the params
     */
    private void sortGenerateReportResults(GenerateReportPeakListParam generateReportPeakListParam, Vector<ExportHtpReportScanResultsInfo> dataVector) {

        ExportResultSorter exportResultSorterL = new ExportResultSorter(true, false);

        if (generateReportPeakListParam.getIsToSortResults()) {
            try {

                String orderStringL = generateReportPeakListParam.getOrderTypeString().trim();
                String sortByStrL = generateReportPeakListParam.getSortByString().trim();
                String thenByStrL = generateReportPeakListParam.getThenByString().trim();

                // The sort labels are compared with localized MenuBundle text, so an unmatched
                // label leaves the primary property unset on the sorter.
                if (sortByStrL != null && sortByStrL.length() > 0) {
                    if (sortByStrL.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"))) {
                        exportResultSorterL.setPropertyOne(SortingProperty.MZ);
                    } else if (sortByStrL.equals(MenuBundle.getValue("CORRECTED_RT_LBL"))) {
                        exportResultSorterL.setPropertyOne(SortingProperty.RT_MSMS);
                    } else if (sortByStrL.equals(MenuBundle.getValue("DELTA_MASS"))) {
                        exportResultSorterL.setPropertyOne(SortingProperty.DELTAMASS);
                    } else if (sortByStrL.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL"))) {
                        exportResultSorterL.setPropertyOne(SortingProperty.SCORE);
                    } else if (sortByStrL.equals(MenuBundle.getValue("INTENSITY"))) {
                        exportResultSorterL.setPropertyOne(SortingProperty.INTENSITY);
                    } else if (sortByStrL.equals(MenuBundle.getValue("AREA"))) {
                        exportResultSorterL.setPropertyOne(SortingProperty.AREA);
                    } else if (sortByStrL.equals(MenuBundle.getValue("NO_OF_HITS"))) {
                        exportResultSorterL.setPropertyOne(SortingProperty.NOOFHITS);
                    } else if (MenuBundle.getValue("DRIFT_TIME").equals(sortByStrL) || MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equals(sortByStrL) || MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equals(sortByStrL)) {
                        exportResultSorterL.setPropertyOne(SortingProperty.DT);
                    }

                }

                // The secondary key is skipped when it is the placeholder label or repeats the
                // primary key.
                if (thenByStrL != null && thenByStrL.trim().length() > 0
                        && !thenByStrL.equals(MenuBundle.getValue("SELECT_ANY_LBL"))
                        && !thenByStrL.equals(sortByStrL)) {

                    if (thenByStrL.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"))) {
                        exportResultSorterL.setPropertyTwo(SortingProperty.MZ);
                    } else if (thenByStrL.equals(MenuBundle.getValue("CORRECTED_RT_LBL"))) {
                        exportResultSorterL.setPropertyTwo(SortingProperty.RT_MSMS);
                    } else if (thenByStrL.equals(MenuBundle.getValue("DELTA_MASS"))) {
                        exportResultSorterL.setPropertyTwo(SortingProperty.DELTAMASS);
                    } else if (thenByStrL.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL"))) {
                        exportResultSorterL.setPropertyTwo(SortingProperty.SCORE);
                    } else if (thenByStrL.equals(MenuBundle.getValue("INTENSITY"))) {
                        exportResultSorterL.setPropertyTwo(SortingProperty.INTENSITY);
                    } else if (thenByStrL.equals(MenuBundle.getValue("AREA"))) {
                        exportResultSorterL.setPropertyTwo(SortingProperty.AREA);
                    } else if (thenByStrL.equals(MenuBundle.getValue("NO_OF_HITS"))) {
                        exportResultSorterL.setPropertyTwo(SortingProperty.NOOFHITS);
                    } else if (MenuBundle.getValue("DRIFT_TIME").equals(thenByStrL) || MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equals(thenByStrL) || MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equals(thenByStrL)) {
                        exportResultSorterL.setPropertyTwo(SortingProperty.DT);
                    }

                }

                // Any order text other than the ascending label, including empty text, gives
                // descending order.
                if (orderStringL.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL"))) {
                    exportResultSorterL.setDirection(SortingDirection.Ascending);
                } else {
                    exportResultSorterL.setDirection(SortingDirection.Descending);
                }

            } catch (Exception exe) {
                // After an exception, the sort still runs with whatever properties and direction
                // were set before it occurred.
                exe.printStackTrace();
            }

        } else {
            exportResultSorterL.setPropertyOne(SortingProperty.CID);
            exportResultSorterL.setDirection(SortingDirection.Ascending);
        }

        Collections.sort(dataVector, exportResultSorterL);
    }}
