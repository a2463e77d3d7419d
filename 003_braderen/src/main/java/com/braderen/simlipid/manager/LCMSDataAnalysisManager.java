package com.braderen.simlipid.manager;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.gui.LCMSTable;
import com.braderen.ms.lcms.gui.LCMSTableModel;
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
import com.braderen.simlipid.drawing.gui.ViewChromatogramDlg;
import com.braderen.simlipid.gui.LCMSDataAnalysisPeakAlignmentDlg;
import com.braderen.simlipid.gui.LCMSPeakDetectionAndPickingDialog;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.gui.AddAdductInfoLCMSDataAnalysisDlg;
import javax.swing.table.TableRowSorter;
import com.braderen.product.gui.ViewLog;
import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsDataPoint;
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
import com.braderen.ms.lcms.utility.PeakListRowSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.IAppParameters;
import com.braderen.simlipid.utility.PeakListToProfileConverter;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import com.braderen.ms.lcms.peakpicking.data.LcmsChromatogram;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingSonarProductIonsParameters;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.product.utility.AverageSonarScans;
import com.braderen.product.utility.DynamicOneDimDoubleArray;
import com.braderen.product.utility.DynamicOneDimLcmsDataPointArray;
import com.braderen.product.utility.DynamicTwoDimDoubleArray;
import java.util.HashSet;
import org.apache.commons.math.stat.correlation.PearsonsCorrelation;
import com.braderen.ms.lcms.data.LcmsSimpleScan;
import com.braderen.ms.lcms.peakalignment.control.RansacAlignment;
import com.braderen.ms.lcms.peakpicking.control.AdductSearch;
import com.braderen.ms.lcms.peakpicking.control.Deconvolution;
import com.braderen.ms.lcms.peakpicking.control.DtChromatogramBuilder;
import com.braderen.ms.lcms.peakpicking.control.MinimumSearchPeakDetector;
import com.braderen.ms.lcms.peakpicking.control.PeakResolver;
import com.braderen.ms.lcms.peakpicking.control.SameRangeProcess;
import com.braderen.ms.lcms.peakpicking.control.SavitzkyGolayPeakDetector;
import com.braderen.ms.lcms.peakpicking.control.Smoothing;
import com.braderen.ms.lcms.utility.ScanUtils;
import com.braderen.ms.lcms.peakpicking.control.IsotopeGrouper;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.gui.AddTemplateLCMSDataPreprocessingPeakAlignmentDlg;
import com.braderen.simlipid.gui.RemoveAndEditTemplateDlg;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.gui.GenerateReportPeakListDlg;
import com.braderen.toolkit300.SiteLauncher;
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

/**
 * Runs the LC-MS peak detection and peak alignment workflows and opens the chromatogram view for a
 * selected peak list row. An analysis type of 1 means peak detection and 2 means peak alignment. A
 * peak detection type of 1, 2 or 3 picks the template folder, the help file and the "no raw data"
 * message.
 */
public class LCMSDataAnalysisManager {
    protected TopFrame                                      itsTopFrame  = null;
    private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
    private SLProgressBarDlg itsSLProgressBarDlg;
    private final String FILE_SEPARATOR = System.getProperty("file.separator");
    private final String USER_DIR = System.getProperty("user.dir");
    private LCMSModule itsLCMSModule;	
    private int itsPeakListMZIndex = 0;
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

    public LCMSDataAnalysisManager() {}

    public LCMSDataAnalysisManager(TopFrame theTopFrame) {
        itsTopFrame = theTopFrame;
        itsLCMSModule = new LCMSModule();
    }

    public void showLcmsDataAnalysisDlg(int lcmsDataAnalysisType, int peakDetectionType) {
        itsLCMSDataAnalysisType = lcmsDataAnalysisType;
        this.peakDetectionType = peakDetectionType;
        SLProgressBarDlg slPrgBarDlgL = null;
        if (itsLCMSDataAnalysisType == 1) {
            slPrgBarDlgL = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_LCMS_PEAK_DETECTION_DLG_MSG"));
        } else {
            slPrgBarDlgL = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_LCMS_PEAK_ALIGNMENT_DLG_MSG"));
        }
        slPrgBarDlgL.disableStopOrCloseButton();
        // The worker builds the parameter dialog off the event thread while the modal progress
        // dialog shows, so the launch message stays visible during the database and server calls.
        ShowLcmsDataAnalysisDlgPrgBarClass showLcmsDataAnalysisDlgPrgBarClassL = new ShowLcmsDataAnalysisDlgPrgBarClass(slPrgBarDlgL, peakDetectionType);
        Thread threadL = new Thread(showLcmsDataAnalysisDlgPrgBarClassL);
        threadL.start();
        slPrgBarDlgL.getTimer().start();
        // This blocks until the worker calls setStopTimer, because the worker makes the progress
        // dialog modal. Only after that may the dialog getters below be read.
        slPrgBarDlgL.showSLProgressBarDlg();
        LCMSPeakDetectionAndPickingDialog lcmsPeakDetectionDialogL = null;
        LCMSDataAnalysisPeakAlignmentDlg lcmsPeakAlignmentDialogL = null;

        if (itsLCMSDataAnalysisType == 1) {
            lcmsPeakDetectionDialogL = showLcmsDataAnalysisDlgPrgBarClassL.getPeakDetectionDialog();
            // A null dialog means the worker found no input data. It never built a dialog in that
            // case but still closed the progress bar.
            if (lcmsPeakDetectionDialogL == null) {
                if (peakDetectionType == 1) {
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MZXML_MZDATA_THERMO_AVAILABLE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                } else if (peakDetectionType == 2) {
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_WATERS_SONAR_RAW_DATA_FILE_AVAILABLE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                } else if (peakDetectionType == 3) {
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_WATERS_HDMSE_RAW_DATA_FILE_AVAILABLE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                }
                return;
            }
            if (lcmsPeakDetectionDialogL.showDlg() == 0) {
                itsLCMSDataAnalysisParameter = lcmsPeakDetectionDialogL.getLCMSDataAnalysisParameter();
                lcmsPeakDetectionDialogL.dispose();
                showLCMSDataAnalysisPeakList();
            }
        } else if (itsLCMSDataAnalysisType == 2) {
            lcmsPeakAlignmentDialogL = showLcmsDataAnalysisDlgPrgBarClassL.getPeakAlignmentDlg();
            if (lcmsPeakAlignmentDialogL == null) {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("PEAK_LIST_NOT_AVAILABLE_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }
            // The parameters are read once before showDlg and read again only if the user
            // confirms. A cancelled dialog still leaves its initial parameters in the field.
            itsLCMSDataAnalysisParameter = lcmsPeakAlignmentDialogL.getLCMSDataAnalysisParameter();
            if (lcmsPeakAlignmentDialogL.showDlg() == 0) {
                itsLCMSDataAnalysisParameter = lcmsPeakAlignmentDialogL.getLCMSDataAnalysisParameter();
                lcmsPeakAlignmentDialogL.dispose();
                showLCMSDataAnalysisPeakList();
            }

        }
        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
    }

    /**
     * Loads the input data, fetches the selection limit and builds the matching dialog. It always
     * ends by stopping the progress bar timer, whether or not a dialog was created, so the modal
     * wait in showLcmsDataAnalysisDlg is released.
     */
    private class ShowLcmsDataAnalysisDlgPrgBarClass implements Runnable {

        private SLProgressBarDlg slProgBarDlg;
        private LCMSPeakDetectionAndPickingDialog lcmsPeakDetectionAndPickingDialog;
        private LCMSDataAnalysisPeakAlignmentDlg lcmsPeakAlignmentDialog;
        private Map itsProfileNameNumberMap = null;
        private List itsPeakListDetailsList = null;

        /**
         * The peakDetectionType argument is not stored. run reads the outer field, which is set
         * before this thread starts.
         */
        public ShowLcmsDataAnalysisDlgPrgBarClass(SLProgressBarDlg slPrgBarDlg, int peakDetectionType) {
            slProgBarDlg = slPrgBarDlg;
            slProgBarDlg.setModal(true);
        }

        @Override
        public void run() {
            boolean isInputDataValidL = true;
            if (itsLCMSDataAnalysisType == 1) {
                itsProfileNameNumberMap = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getLCMSParentNameProfileNoMap(peakDetectionType);
                // Peak detection needs at least one parent profile of the chosen detection type. A
                // null or empty map leaves both dialogs null.
                if ((itsProfileNameNumberMap == null) || (itsProfileNameNumberMap.size() == 0)) {
                    isInputDataValidL = false;
                }
            } else {
                itsPeakListDetailsList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getAllPeakListDetails();
                // Peak alignment needs at least one existing peak list.
                if (itsPeakListDetailsList.size() == 0) {
                    isInputDataValidL = false;
                }
            }

            if (isInputDataValidL == true) {
                String lcmsPeakFolderPathL = "";
                if (itsLCMSDataAnalysisType == 1) {
                    // Type 2 gets the quadrupole folder and type 3 the drift time folder. Any
                    // other type keeps an empty path.
                    if (peakDetectionType == 1) {
                        lcmsPeakFolderPathL = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR + FileBundle.getValue("LCMS_RT_FOLDER_NAME");
                    } else if (peakDetectionType == 3) {
                        lcmsPeakFolderPathL = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR + FileBundle.getValue("LCMS_RT_AND_DT_FOLDER_NAME");
                    } else if (peakDetectionType == 2) {
                        lcmsPeakFolderPathL = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR + FileBundle.getValue("LCMS_RT_QUAD_FOLDER_NAME");
                    }
                } else {
                    lcmsPeakFolderPathL = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_ALIGNMENT");
                }
                // calling servlet and get max profiles/peaklists allowed for selection
                int maxProfilesOrPeaklistSelectionAllowedCountL = -1;
                try {
                    URL maxProfilesOrPeaklistCountUrlL = null;
                    if (itsLCMSDataAnalysisType == 1) {
                        // The default of 200 is set before the server call, so a reply with no
                        // lines keeps it.
                        maxProfilesOrPeaklistSelectionAllowedCountL = 200;
                        maxProfilesOrPeaklistCountUrlL = new URL(parseServerConfigFile() + MSGBundle.getValue("GET_MAX_PROFILES_LCMS_PEAK_DETECTION_COUNT_SERVLET_PATH"));
                        
                        BufferedReader bufferedReaderL = new BufferedReader(new InputStreamReader(maxProfilesOrPeaklistCountUrlL.openStream()));
                        String anInputLine = null;
                        // Every line is parsed and only the last one counts. A reply of "150" and
                        // then "300" gives a limit of 300.
                        while ((anInputLine = bufferedReaderL.readLine()) != null) {
                            maxProfilesOrPeaklistSelectionAllowedCountL = Integer.parseInt(anInputLine);
                        }
                        bufferedReaderL.close();
                    } else {
                        maxProfilesOrPeaklistSelectionAllowedCountL = 200;
                        maxProfilesOrPeaklistCountUrlL = new URL(parseServerConfigFile() + MSGBundle.getValue("GET_MAX_PEAKLISTS_PEAK_ALIGNMENT_COUNT_SERVLET_PATH"));
                        
                        BufferedReader bufferedReaderL = new BufferedReader(new InputStreamReader(maxProfilesOrPeaklistCountUrlL.openStream()));
                        String anInputLine = null;
                        while ((anInputLine = bufferedReaderL.readLine()) != null) {
                            // A non-numeric line throws NumberFormatException, which the catch
                            // below turns back into the default of 200.
                            maxProfilesOrPeaklistSelectionAllowedCountL = Integer.parseInt(anInputLine);
                        }
                        bufferedReaderL.close();
                    }
                } catch (Exception exception) {
                    // set default value
                    if (itsLCMSDataAnalysisType == 1) {
                        maxProfilesOrPeaklistSelectionAllowedCountL = 200;
                    } else {
                        maxProfilesOrPeaklistSelectionAllowedCountL = 200;
                    }
                    exception.printStackTrace();
                }
                // get template file names                    
                List templateNamesListL = com.braderen.product.utility.Utility.getFileNamesList(new File(lcmsPeakFolderPathL));

                // call menu 1 Peak Detection/Peak Picking
                if (itsLCMSDataAnalysisType == 1) {
                    // The SONAR help file is the default and is kept for detection type 2. Types 1
                    // and 3 replace it.
                    String helpFileNameL = HelpFileBundle.getValue("LCMS_DATA_SONAR_PEAK_DETECTION_HELP_FILE_NAME");
                    if (peakDetectionType == 1) {
                        helpFileNameL = HelpFileBundle.getValue("LCMS_DATA_PEAK_DETECTION_HELP_FILE_NAME");

                    } else if (peakDetectionType == 3) {
                        helpFileNameL = HelpFileBundle.getValue("LCMS_DATA_HDMSE_PEAK_DETECTION_HELP_FILE_NAME");
                    }
                    // itsPeakListDetailsList is always null on this path, because it is only
                    // loaded for alignment.
                    lcmsPeakDetectionAndPickingDialog = new LCMSPeakDetectionAndPickingDialog(itsTopFrame, itsProfileNameNumberMap, itsPeakListDetailsList, templateNamesListL, helpFileNameL, maxProfilesOrPeaklistSelectionAllowedCountL, peakDetectionType);
                } // call menu 2 Peak Alignment                    
                else if (itsLCMSDataAnalysisType == 2) {
                    // itsProfileNameNumberMap is always null on this path, because it is only
                    // loaded for detection.
                    lcmsPeakAlignmentDialog = new LCMSDataAnalysisPeakAlignmentDlg(itsTopFrame, itsProfileNameNumberMap, itsLCMSDataAnalysisType, itsPeakListDetailsList, templateNamesListL, HelpFileBundle.getValue("LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT_HELP_FILE"), maxProfilesOrPeaklistSelectionAllowedCountL);
                }
            }
            slProgBarDlg.setStopTimer(true);
        }

        private LCMSPeakDetectionAndPickingDialog getPeakDetectionDialog() {
            return lcmsPeakDetectionAndPickingDialog;
        }

        private LCMSDataAnalysisPeakAlignmentDlg getPeakAlignmentDlg() {
            return lcmsPeakAlignmentDialog;
        }}

    /**
     * A parent profile number of 0 means the selection comes from the peak list table. Any other
     * value means it comes from the profile table, whose parent profile owns the peak list. In
     * both cases the peak list id and model row are passed back to the caller's progress thread.
     */
    public ViewChromatogramDlg showLcmsViewChromatogramDialog(int theParentProfileNumber, int theProfileNumber,
            boolean isDriftTimeAvailable, LcmsViewXicAndOverlayDialogThread viewOverlayProgressBar) {
        // Resets the smoothing flag for each new chromatogram view, so a flag left over from an
        // earlier row does not carry over.
        isSmoothingPerformedOnRow = false;
        PeakListDetails aPeakList = null;
        int aNewRow = 0;
        PeakListRowDetails aPeakListRow = null;
        int aDataPointPeakListID = -1;
        int aPeaklistID = -1;
        int profileNoL = 0;
        if (theParentProfileNumber == 0) {
            // selected row of the peak list table
            profileNoL = theProfileNumber;
            LCMSTable aPeakListTable = (LCMSTable) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable();
            LCMSTableModel itsPeakListTableModel = (LCMSTableModel) aPeakListTable.getModel();
            // The table may be sorted, so the selected view row is mapped to the model row before
            // it indexes the peak list.
            aNewRow = aPeakListTable.convertRowIndexToModel(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().getSelectedRow());
            aPeakListRow = itsPeakListTableModel.getPeakList().getRow(aNewRow);
            aDataPointPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getDataPointPeakListForProfileID(theProfileNumber);
            aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(itsPeakListTableModel.getPeakList().getName());
            aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aPeaklistID);
        } else {
            // selected row of the profile table; the peak list row index is kept in a hidden column
            profileNoL = theParentProfileNumber;
            int aSelRowIndex = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel().getTable().getSelectedRow();
            Vector aRowVector = (Vector) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfileModel().getRowDataVector().get(aSelRowIndex);
            int rowIndexHiddenColumn = 0;
            // The model row index is kept in a hidden column of the profile table. That column is
            // 11 for "ProfileType" parents and 10 otherwise.
            if (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel().getPeakListParentType().equals("ProfileType")) {
                rowIndexHiddenColumn = 11;
            } else {
                rowIndexHiddenColumn = 10;
            }
            aNewRow = (Integer) aRowVector.get(rowIndexHiddenColumn);
            // On this path the peak list is looked up by its id, not taken from the table model,
            // because the profile table holds no peak list object.
            int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentProfileNumber);
            aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
            aPeakListRow = aPeakList.getRow(aNewRow);
            aDataPointPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getDataPointPeakListForProfileID(theParentProfileNumber);
            aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(aPeakList.getName());
        }
        String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeaklistID);
        boolean isProductIonOverlayL = false;
        // The detection type is taken from profileNoL, which is the profile that owns the peak
        // list, not the clicked child profile.
        int peakDetectionTypeL = TopFrame.ACTIVE_FRAME.getPeakDetectionType(profileNoL);
        String dialogTitleL = "";
        // isProductIonOverlayL is always false here, so only isDriftTimeAvailable decides the
        // branch. With drift time available and a detection type other than 2 or 3, the title
        // stays empty.
        if (isDriftTimeAvailable && !isProductIonOverlayL) {
            if (peakDetectionTypeL == 2) {
                dialogTitleL = MenuBundle.getValue("QUADRUPOLE_POSITION_CHROMATOGRAM_VIEW");
            } else if (peakDetectionTypeL == 3) {
                dialogTitleL = MenuBundle.getValue("DRIFT_TIME_CHROMATOGRAM_VIEW");
            }
        } else {
            dialogTitleL = MenuBundle.getValue("LCMS_CHROMATOGRAM_VIEW_DLG_TITLE");
        }
        ViewChromatogramDlg aLCMSViewChromatogramDlg = new ViewChromatogramDlg(dialogTitleL, itsTopFrame, aPeakListRow,
                aPeakListParentType, peakDetectionTypeL, true, null, false, aNewRow, aPeakList, isDriftTimeAvailable,
                isProductIonOverlayL);
        int aTopFrameWidth = itsTopFrame.getSize().width;
        int aTopFrameHeight = itsTopFrame.getSize().height;
        // The dialog is 400 pixels narrower and 125 pixels shorter than the main frame. A
        // 1600×1000 frame gives a 1200×875 dialog.
        aLCMSViewChromatogramDlg.setSize(new Dimension(aTopFrameWidth - 400, aTopFrameHeight - 125));
        viewOverlayProgressBar.setPeaklistId(aPeaklistID);
        viewOverlayProgressBar.setNewRow(aNewRow);
        return aLCMSViewChromatogramDlg;
    }
	
	/**
	 * Executes code for showLCMSViewChromatogramDlg
	 * 
	 * @param parentProfileNumber, the parent profile number of the selected profile.
	 * @param profileNumber, the profile number of which chromatogram is opened.
	 */
	public void showLCMSViewChromatogramDlg(int parentProfileNumber, int profileNumber, boolean isDriftTimeAvailable) {
		//creates a object and shows the progress bar dialog for lcmsviewchromatogram dialog
		SLProgressBarDlg slProgressBarDialogL = new SLProgressBarDlg( itsTopFrame, 
                MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_VIEW_CHROMATOGRAM_DIALOG_MESSAGE"));
		//creates object for LcmsViewXicAndOverlayDialogThread
		LcmsViewXicAndOverlayDialogThread lcmsViewXicAndOverlayDialogThreadL = new LcmsViewXicAndOverlayDialogThread(slProgressBarDialogL, 
					parentProfileNumber, profileNumber, isDriftTimeAvailable);
		//executes LcmsViewXicAndOverlayDialogThread
		Thread threadObjectL = new Thread(lcmsViewXicAndOverlayDialogThreadL);
		// The worker is started before the progress dialog is shown, so the dialog appears while
		// the work is already running.
		threadObjectL.start();
		//disable the stop or close button
		slProgressBarDialogL.disableStopOrCloseButton();
		//shows the dialog
		slProgressBarDialogL.showSLProgressBarDlg();
		// These values are read only after showSLProgressBarDlg returns. If the worker has not
		// produced a dialog by then, viewChromatogramDialogL is null and nothing further happens.
		ViewChromatogramDlg viewChromatogramDialogL = lcmsViewXicAndOverlayDialogThreadL.getViewChromatogramDialog();
		int peakListIdL = lcmsViewXicAndOverlayDialogThreadL.getPeaklistId();
		int newRowL = lcmsViewXicAndOverlayDialogThreadL.getNewRow();
		if(viewChromatogramDialogL != null) {
			// Only a showDlg result of 1 stops the worker thread, disposes the progress dialog and
			// can start a table refresh. Any other result leaves both of them as they are.
			if(viewChromatogramDialogL.showDlg() == 1) {
				threadObjectL.stop();
				slProgressBarDialogL.dispose();
				// This flag is a field of the manager, not a local value, so it is read here only
				// after the chromatogram dialog has closed.
				if(isSmoothingPerformedOnRow) {
					// A parent profile number of 0 means the row came from the peak list table, so
					// that table is rebuilt. Any other value means the row came from the feature
					// table, so the feature intensities are updated.
					if(parentProfileNumber == 0) {
						//creates UpdatePeakListTableModelThread to update the peak list table
						SLProgressBarDlg aSMPrgBarDlg =  new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("UPDATE_BTN")
                    			, MenuBundle.getValue("UPDATE_BTN"));
						//executes UpdatePeakListTableModelThread
						UpdatePeakListTableModelThread aUpdatePeakListTableModelThread = new UpdatePeakListTableModelThread(aSMPrgBarDlg, peakListIdL, newRowL);
						Thread aProcessThread = new Thread(aUpdatePeakListTableModelThread);
						aProcessThread.start();
						aSMPrgBarDlg.disableStopOrCloseButton();
						aSMPrgBarDlg.showSLProgressBarDlg();
					}
					else {
						//creates UpdateLCMSDataAnalysisProfileModelThread to update Feature table
						SLProgressBarDlg aSMPrgBarDlg =  new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("UPDATE_BTN")
                    			, MenuBundle.getValue("UPDATE_BTN"));
						//executes UpdateLCMSDataAnalysisProfileModelThread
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
	 * Updates the peak list table after the peak of a row was changed.
	 *
	 */
	private class UpdatePeakListTableModelThread implements Runnable {
		//The SLProgress bar object.
		private SLProgressBarDlg itsSLProgBarDlg;
		//The value of itspeaklist iD.
		private int itsPeakListID;
		//The value of itsselected row index.
		private int itsSelectedRowIndex;
		
		/**
		 * Constructs the update peak list table model thread object.
		 * 
		 * @param theSLProgressBarDlg, the slprogress bar dlg object
		 * @param thePeakListID, the peak list Id for which the table is to be refreshed.
		 * @param theSelectedRowIndex, the row index to select after the refresh.
		 */
		public UpdatePeakListTableModelThread(SLProgressBarDlg theSLProgressBarDlg, int thePeakListID, int theSelectedRowIndex) {
			itsSLProgBarDlg = theSLProgressBarDlg;
			itsPeakListID = thePeakListID;
			itsSelectedRowIndex = theSelectedRowIndex;
		}
		
		@Override
		public void run() {
			execute();
		}

		private void execute() {
		      //get the updated peak list object.
			PeakListDetails aUpdatedPeakListObject =  itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(itsPeakListID);
			//creates object for peak list table model.
			LCMSTableModel aPeaklistTableModel;
			//sets model
			aPeaklistTableModel = new LCMSTableModel(aUpdatedPeakListObject, 0);
			// The table from getTable and the table from getPeakListTable both receive the same
			// new model. The row sorter is replaced so that it indexes the new model and not the
			// old one.
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setModel(aPeaklistTableModel);
			//sets row sorter
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setRowSorter(new TableRowSorter<>(aPeaklistTableModel));
			
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable().setModel(aPeaklistTableModel);
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable().setUpdatedPeakList(aUpdatedPeakListObject);
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().setPeakListTable(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable());
			//fire table data change
			aPeaklistTableModel.fireTableDataChanged();
			//repaints
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable().repaint();
			//revalidates
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable().revalidate();
			//repaints peak list table panel
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().repaint();
			
			//sets the selected row
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setRowSelectionInterval(itsSelectedRowIndex, itsSelectedRowIndex);
			
			// The progress dialog is switched to its finished state. It is disposed automatically
			// only when its check box is selected; otherwise the user closes it.
			itsSLProgBarDlg.setProgressBarFinite();
			itsSLProgBarDlg.setMessage("Completed");
			itsSLProgBarDlg.setButtonTitle("Close");
			//informs progress bar to disappear
			if(itsSLProgBarDlg.getIsCheckBoxSelected()){
				itsSLProgBarDlg.dispose();
			}
		}}
	
	/**
	 * Update feature table
	 */
	private class UpdateLCMSDataAnalysisProfileModelThread implements Runnable {

		private SLProgressBarDlg itsSLPrgBarDlg;
		private int itsPeakListID, itsSelectedRowIndex, itsProfileNumber;
		
		public UpdateLCMSDataAnalysisProfileModelThread(SLProgressBarDlg theSMProgressBarDlg, int thePeakListID, int theSelectedRowIndex, int theProfileNumber) {
			itsSLPrgBarDlg = theSMProgressBarDlg;
			itsPeakListID = thePeakListID;
			itsSelectedRowIndex = theSelectedRowIndex;
			itsProfileNumber = theProfileNumber;
		}
		
		@Override
		public void run() {
			execute();
		}

		private void execute() {
			List aUpdatedIntensityList = new ArrayList();
			//get the updated peak list object.
			PeakListDetails aUpdatedPeakListObject =  itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(itsPeakListID);
			// The selected row index is used as a row of the refreshed peak list. Null peaks are
			// skipped, so the intensity list can be shorter than the peak array.
			PeakListRowDetails aPeakListRow = aUpdatedPeakListObject.getRow(itsSelectedRowIndex);
			for(LcmsChromatographicPeak aPeaks : aPeakListRow.getPeaks()){
				if(aPeaks != null){
					aUpdatedIntensityList.add(Double.valueOf(aPeaks.getHeight()));
				}
			}
			ProfileDetailsData aProfileDetails = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(itsProfileNumber);
			aProfileDetails.setIntensityList(aUpdatedIntensityList);
			((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).updateProfileDetailsObject(itsProfileNumber, aProfileDetails);
			//update instensity value in feature table
			String parentNameL ="";
			String parentTypeL ="";
			int intensityColumnNumberL = 0;
			// The parent name is looked up only for positive profile numbers. Otherwise it stays
			// empty and the intensity column stays 0.
			if(itsProfileNumber > 0) {
				parentNameL = ((MSProfileModule)itsTopFrame.getProfileManager().
						getProfileModule()).getParentName(itsProfileNumber);
			}
			if(parentNameL.length() > 0) {
				parentTypeL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(parentNameL);
				// The intensity column depends on the parent type: column 6 for "ProfileType" and
				// column 5 for any other type.
				if(parentTypeL.equals("ProfileType")) {
					intensityColumnNumberL = 6;
				}
				else {
					intensityColumnNumberL = 5;
				}
			}
			// One value is written per intensity, starting at feature table row 0. List position i
			// goes to table row i.
			for(int i=0;i<aUpdatedIntensityList.size();i++) {
				TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel().getTable().getModel().setValueAt(new Double(aUpdatedIntensityList.get(i).toString()), i, intensityColumnNumberL);
			}
			 //closing the progress bar
			itsSLPrgBarDlg.setProgressBarFinite();
			itsSLPrgBarDlg.setMessage("Completed");
	        itsSLPrgBarDlg.setButtonTitle("Close");
	        //informs progress bar to disappear
	        if(itsSLPrgBarDlg.getIsCheckBoxSelected()){
				itsSLPrgBarDlg.dispose();
			}
		}}
	
	/**
	 * Shows view overlay dialog
	 * 
	 * @param theParentProfileNumber, the parent profile number.
	 * @param theProfileNumber, the profile number.
	 * @return ViewChromatogramDlg
	 */
	public ViewChromatogramDlg showLCMSViewOverlayDialog(int theParentProfileNumber, int theProfileNumber, boolean isDriftTimeAvailable, boolean isProductIonOverlay) {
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
		// There are three paths. A nonzero parent with product ion overlay finds one peak through
		// the parent of the parent. A nonzero parent without it collects one peak per feature row.
		// A zero parent uses the selected peak list row.
		if(theParentProfileNumber != 0){
			if(isProductIonOverlay) {
				int parentProfileNoCidL = ((MSProfileModule)itsTopFrame.getProfileManager().
						getProfileModule()).getParentProfileNo(theParentProfileNumber);
				profileNoL = parentProfileNoCidL;
				int parentPeakListIdL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
						getPeakListForProfileID(parentProfileNoCidL);
				aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
						getLCMSPeakListObjectForSearchNode(parentPeakListIdL);
				// This path uses a single-element array. If no peak's child profile list contains
				// theProfileNumber, the entry stays null and aNewRow is left at the last row index
				// checked.
				aPeaks = new LcmsChromatographicPeak[1];
				ProfileDetailsData profileDetailsL = ((MSProfileModule)itsTopFrame.getProfileManager().
						getProfileModule()).getProfileDetailsObject(theParentProfileNumber);
				List rowIndexListL = profileDetailsL.getRowIndexList(); 
				for(int i=0;i<rowIndexListL.size();i++) {
					// The row index list is expected to hold Integer values. Any other element
					// type fails at this cast.
					aNewRow = (Integer) rowIndexListL.get(i);
					aPeakListRow = aPeakList.getRow(aNewRow);
					// Only the peak of the first raw data file of the peak list is used.
					LcmsChromatographicPeak lcmsChromatographicPeakL = aPeakListRow.getPeak(aPeakList.getRawDataFile(0));
					if(lcmsChromatographicPeakL != null) {
						if(lcmsChromatographicPeakL.getChildProfileNoList() != null) {
							if(lcmsChromatographicPeakL.getChildProfileNoList().contains(theProfileNumber)) {
								aPeaks[0] = lcmsChromatographicPeakL;
								break;
							}
						}
					}
				}
				aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(aPeakList.getName());
				aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeaklistID);
			}
			else {
				profileNoL = theParentProfileNumber;
				//gets row index
				int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentProfileNumber);
				aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
				// The array is sized to the feature table row count, so there is one peak per
				// feature row in table order.
				int aRowCount = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel().getTable().getRowCount();
				aPeaks = new LcmsChromatographicPeak[aRowCount];
				aDataPointPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getDataPointPeakListForProfileID(theParentProfileNumber);
				aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(aPeakList.getName());
				aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeaklistID);
				for(int aRowIndex=0; aRowIndex<aRowCount;aRowIndex++) {
					Vector aRowVector = (Vector) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfileModel().getRowDataVector().get(aRowIndex);
					// The peak list row index is stored in column 11 of the row vector for
					// "ProfileType" peak lists and in column 10 otherwise.
					if(aPeakListParentType.equals("ProfileType")) {
						aNewRow = (Integer) aRowVector.get(11);
					}
					else {
						aNewRow = (Integer) aRowVector.get(10);
					}
					aPeakListRow = aPeakList.getRow(aNewRow);
					aPeaks[aRowIndex] = aPeakListRow.getPeak(aPeakList.getRawDataFile(0));
				}
			}
		}
		else{
			profileNoL = theProfileNumber;
			LCMSTable peakListTableL = (LCMSTable) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable();
			LCMSTableModel itsPeakListTableModel = (LCMSTableModel)peakListTableL.getModel();
			//gets row index
			aNewRow = peakListTableL.convertRowIndexToModel(
					TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().getSelectedRow());
			aPeakListRow = itsPeakListTableModel.getPeakList().getRow(aNewRow);
			aDataPointPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getDataPointPeakListForProfileID(theProfileNumber);
			aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(itsPeakListTableModel.getPeakList().getName());
			aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aPeaklistID);
			aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeaklistID);
		}
		//creates the dialog title from the peak detection type
		int peakDetectionTypeL = TopFrame.ACTIVE_FRAME.getPeakDetectionType(profileNoL);
		String dialogTitleL ="";
		// Drift time with product ion overlay takes priority. Drift time alone gives a title only
		// for detection types 2 and 3; any other type leaves the title empty.
		if(isDriftTimeAvailable && isProductIonOverlay) {
			dialogTitleL = MenuBundle.getValue("PRECURSOR_PRODUCT_IONS_VIEW_OVERLAY");
		}
		else if(isDriftTimeAvailable){
			if(peakDetectionTypeL == 2) {
				dialogTitleL = MenuBundle.getValue("QUADRUPOLE_POSITION_VIEW_OVERLAY");
			}
			else if(peakDetectionTypeL == 3) {
				dialogTitleL = MenuBundle.getValue("DRIFT_TIME_VIEW_OVERLAY");
			}
		}
		else {
			dialogTitleL = MenuBundle.getValue("LCMS_OVERLAY_VIEW_DLG_TITLE");
		}
		aLCMSViewChromatogramDlg = new ViewChromatogramDlg(
				dialogTitleL,
				itsTopFrame, aPeakListRow, aPeakListParentType, 
				peakDetectionTypeL ,true,
				aPeaks,isToDrawOverlayChromatogram, aNewRow, aPeakList, 
				isDriftTimeAvailable, isProductIonOverlay);
		int aTopFrameWidth = itsTopFrame.getSize().width;
		int aTopFrameHeight = itsTopFrame.getSize().height;
		// The dialog is sized from the main frame. For example, a 1600 x 1000 frame gives a 1200 x
		// 875 dialog.
		aLCMSViewChromatogramDlg.setSize(new Dimension(aTopFrameWidth-400, aTopFrameHeight -125));		
		return aLCMSViewChromatogramDlg;
	}
	
	/**
	 * Creates thread to launch Lcms Overlay Dialog
	 * 
	 * @param parentProfileNumber, the parent profile number.
	 * @param profileNumber, the profile number.
	 */
	public void showLCMSViewOverlayDlg(int parentProfileNumber, int profileNumber, boolean isDriftTimeAvailable,
			boolean isProductIonOverlay) {
		//creates a object and shows the progress bar dialog for lcmsviewchromatogram dialog
		SLProgressBarDlg slProgressBarDialogL = new SLProgressBarDlg( itsTopFrame, 
                MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_VIEW_OVERLAY_DIALOG_MESSAGE"));
		//creates object for LcmsViewXicAndOverlayDialogThread
		LcmsViewXicAndOverlayDialogThread lcmsViewXicAndOverlayDialogThreadL = new LcmsViewXicAndOverlayDialogThread(slProgressBarDialogL, 
					parentProfileNumber, profileNumber, isDriftTimeAvailable, isProductIonOverlay);
		//executes LcmsViewXicAndOverlayDialogThread
		Thread threadObjectL = new Thread(lcmsViewXicAndOverlayDialogThreadL);
		threadObjectL.start();
		//disable the stop or close button
		slProgressBarDialogL.disableStopOrCloseButton();
		//shows the dialog
		slProgressBarDialogL.showSLProgressBarDlg();
		ViewChromatogramDlg viewChromatogramDialogL = lcmsViewXicAndOverlayDialogThreadL.getViewChromatogramDialog();
		if(viewChromatogramDialogL != null) {
			if(viewChromatogramDialogL.showDlg() == 1) {
				threadObjectL.stop();
				slProgressBarDialogL.dispose();
			}
		}
	}
	
	/**
	 * This method opens the AddAdductInfoLCMSDataAnalysisDlg Dialog.
	 * 
	 * @param theLCMSDataAnalysisParameter, LCMS data analysis parameters.
	 * @param thePeakDetectionAndPickingParameters, LCMS peak detection and picking parameters.
	 * @param theIsLaunchedFromLCMSDataAnalysisDlg, true if launched from data analysis dialog.
	 * @return LcmsPeakDetectionAndPickingParameters, LCMS peak detection and picking parameters
	 */
	public LcmsPeakDetectionAndPickingParameters addAdductInfoLCMSDataAnalysis(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			LcmsPeakDetectionAndPickingParameters thePeakDetectionAndPickingParameters, boolean theIsLaunchedFromLCMSDataAnalysisDlg,
			String theSampleName, String thePolarity, Map theAdductListMap) {
		//help file is set only when not launched from the data analysis dialog
		String aHelpFileName = "";
		// The help file name is set only when the dialog is not launched from the data analysis
		// dialog; otherwise an empty name is passed.
		if(!theIsLaunchedFromLCMSDataAnalysisDlg) {
			aHelpFileName = HelpFileBundle.getValue("LCMS_DATA_ANALYSIS_HELP_FILE");
		}
		LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
		// The parameter file path is built from the working directory, the data files folder name
		// and the lipid parameter file name, joined by the platform file separator.
		String aLipidParamFileName = USER_DIR + FILE_SEPARATOR + MenuBundle.getValue("DATA_FILES_FOLDER") 
		+ FILE_SEPARATOR + FileBundle.getValue("LIPID_PARAMS_FILE");
		// The parameter file is parsed again on every call, before the dialog is built.
		aLipidParamXMLParser.executeParser(aLipidParamFileName);
		AddAdductInfoLCMSDataAnalysisDlg aAddAdductInfoLCMSDataAnalysisDlg = new AddAdductInfoLCMSDataAnalysisDlg(itsTopFrame,
				aHelpFileName, aLipidParamXMLParser,theLCMSDataAnalysisParameter,
				thePeakDetectionAndPickingParameters, theIsLaunchedFromLCMSDataAnalysisDlg,
				theSampleName,thePolarity,theAdductListMap);
		//shows dialog
		int aOption = aAddAdductInfoLCMSDataAnalysisDlg.showDlg();
		// The analysis parameters copy is not changed after this point. Only the picking
		// parameters can be replaced by the dialog result.
		LcmsDataAnalysisParameters aLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
		LcmsPeakDetectionAndPickingParameters aPeakDetectionAndPickingParameters = thePeakDetectionAndPickingParameters;
		//if the OK Button is clicked
		if(aOption == 0) {
			aAddAdductInfoLCMSDataAnalysisDlg.dispose();
			aPeakDetectionAndPickingParameters = aAddAdductInfoLCMSDataAnalysisDlg.getSearchParams();
		}
		return aPeakDetectionAndPickingParameters;
	}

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
        }}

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
        }}

	/**
	 * Runs one LC-MS analysis pass. Without a selected peak list, it detects peaks in each
	 * selected profile and saves one peak list per profile. With one, it aligns the stored peak
	 * lists into a single result. It returns an empty string on both success and handled failure,
	 * and a message only when alignment yields no peak list.
	 */
	private String peakListDetectionDataProcessing(SLProgressBarDlg theSMProgressBarDlg){
		boolean aIsProcessSuccessful 									= false;
		PeakListDetails aProcessedPeakList								= null;
		List aLCMSDataAnalysisTreeNodeList								= null;
		List aSelectedPeakListNoList									= null;
		List aSelectedProfileNoList										= null;
		List aSampleNameProfileNameList									= null;
		List blankTypePeakListNameList									= null;
		
		String aSelectedProfileName										= null;
		String aSampleName												= null;
		
		LcmsRawData aFinalRawDataFile 									= null;
		ChromatogramBuilder aTask				 								= null;
		
		// Per-run state is reset here, so counts and error lists never carry over from a previous
		// run.
		itsIsTreeLoadingRequiredAfterStop								= false;
		itsAlignmentProcessStop											= false;
		itsRansacAlignmentProcessSaving									= false;
		itsResultLoadedProfileCount										= 0;
		itsErrorProfileOrPeakList										= new ArrayList();
		boolean isSonarDataL											= false;
		try{
			boolean isPeakListSelectedL 									= itsLCMSDataAnalysisParameter.getIsPeakListSelected();
			MZTolerance aMzTolerance 										= null;
			// The m/z tolerance comes from the alignment settings when aligning, and from the peak
			// picking settings otherwise. The ppm tolerance is shared by both.
			if(itsLCMSDataAnalysisParameter.getIsPeakAlignment() == true){
				aMzTolerance 												= new MZTolerance(itsLCMSDataAnalysisParameter.getMzTolerance(), itsLCMSDataAnalysisParameter.getPpmTolerance());
			}else{
				aMzTolerance 												= new MZTolerance(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMzTolerance(), itsLCMSDataAnalysisParameter.getPpmTolerance());
			}
			if(isPeakListSelectedL == false){
				boolean isAutoMassRangeL 								= false;
				double massRangeMinimumL								= 0.0;
				double massRangeMaximumL								= 0.0;
				// Option 1 means an automatic mass range. In that case the minimum and maximum
				// stay 0.0 and are passed along unused.
				if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMassRangeOption() == 1){
					isAutoMassRangeL 									= true;	
				}else{
					isAutoMassRangeL 									= false;
					massRangeMinimumL 									= itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMassRangeFromValue();
					massRangeMaximumL 									= itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMassRangeToValue();
				}
				
				Map aProfileNoSampleNameProfileNameMap 					= itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getProfileNoSampleNameMap();
				aSelectedProfileNoList 									= new ArrayList(aProfileNoSampleNameProfileNameMap.keySet());
				for(int k 													= 0; k < aSelectedProfileNoList.size(); k++){
					theSMProgressBarDlg.setMessage("Processing "+(k+1)+" out of "+aSelectedProfileNoList.size()+" profiles...");
					aSampleNameProfileNameList 							= (List)aProfileNoSampleNameProfileNameMap.get(aSelectedProfileNoList.get(k));
					aSelectedProfileName 								= aSampleNameProfileNameList.get(1).toString();
					aSampleName 										= aSampleNameProfileNameList.get(0).toString();
					String fileTypeL									= ((MSProfileModule)this.itsTopFrame.getProfileManager().getProfileModule()).getFileType((Integer)aSelectedProfileNoList.get(k));
					// The Sonar flag is recomputed for every profile, because it changes how
					// chromatograms are built and saved.
					if(MenuBundle.getValue("WATERS_SONAR_FILES").equals(fileTypeL) || MenuBundle.getValue("WATERS_HDMSE_FILES").equals(fileTypeL)){
						isSonarDataL									= true;
					}else{
						isSonarDataL									= false;
					}
					aFinalRawDataFile 									= createRawDataFile((Integer)aSelectedProfileNoList.get(k), isAutoMassRangeL, massRangeMinimumL, massRangeMaximumL);
									
					aTask												= new ChromatogramBuilder(aFinalRawDataFile, itsLCMSDataAnalysisParameter, aMzTolerance, isSonarDataL, peakDetectionType); 
					
					aTask.performChromatogramBuilding();
					aProcessedPeakList 									= aTask.getFinalPeakList();
					aProcessedPeakList.setDriftTimeList(aTask.getDriftTimeList());
					// Post-processing runs only when building found at least one row.
					if(aProcessedPeakList.getNumberOfRows() > 0){
						aProcessedPeakList 								= getProcessedPeakList(aTask.getFinalPeakList(), isSonarDataL);
					}
					// During detection with alignment on, nothing is saved and each profile is
					// recorded in the error list.
					if(!itsLCMSDataAnalysisParameter.getIsPeakAlignment() && aProcessedPeakList != null){
						if(aProcessedPeakList.getNumberOfRows() > 0){												
							try{
	
								// Raw data points are cleared before saving. The peaks still hold
								// the data points that createDataPointFile writes.
								for(int i = 0; i < aProcessedPeakList.getRawDataFiles().length; i++){
									aProcessedPeakList.getRawDataFiles()[i].removeDataPoints();
								}
								
								itsResultLoadedProfileCount				+= 1;
								// Stop is disabled while a profile is being saved. It is
								// re-enabled below unless this was the last profile.
								theSMProgressBarDlg.disableStopOrCloseButton();
								theSMProgressBarDlg.setMessage("Saving "+(k+1)+" out of "+aSelectedProfileNoList.size()+" profiles...");
														
								
								int aMaxDataPointFileNo 				= getMaxDataPointFileNo();
								int aPeakListNode 						= saveLCMSProcessedData(aProcessedPeakList, aSelectedProfileNoList.get(k).toString(), aSampleName, aSelectedProfileNoList.get(k).toString(), aMaxDataPointFileNo, false, isSonarDataL);
								
								this.itsLCMSModule.getDataPointIDForPeakListID(aPeakListNode);
		
								createDataPointFile(aPeakListNode, aProcessedPeakList);	          		         						
								
								createProfileWithPeakList(theSMProgressBarDlg, aProcessedPeakList, aSelectedProfileNoList.get(k).toString(), aPeakListNode, false, -1, -1, null, false, -1, isSonarDataL);
								
								aIsProcessSuccessful 					= true;
																										
								// Once anything is saved, the tree must be reloaded if the run
								// stops early. A successful reload below clears this flag.
								itsIsTreeLoadingRequiredAfterStop		= true;
								
								if(k != aSelectedProfileNoList.size()-1){
									theSMProgressBarDlg.enableStopOrCloseButton();
									theSMProgressBarDlg.enableCloseOnEndCheckBox(true);
								}
								
							}catch (Exception e) {	
								e.printStackTrace();
							}
						}else{
							itsErrorProfileOrPeakList.add(aSelectedProfileName);
						}
					}else{
						itsErrorProfileOrPeakList.add(aSelectedProfileName);
					} 
					
					aSampleNameProfileNameList 							= null;
					// Every raw file is closed and temporary files are removed after each profile,
					// whatever the outcome.
					aFinalRawDataFile.close();
					Utility.removeOldTemporaryFiles();
				}
				// The tree reloads only if at least one profile did not land in the error list.
				if(aSelectedProfileNoList.size() != itsErrorProfileOrPeakList.size()){
					theSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
					aLCMSDataAnalysisTreeNodeList 							= ((MSProfileModule)this.itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();
					if(aLCMSDataAnalysisTreeNodeList != null){
						boolean isLCMSNodeToSelect 							= true;
						boolean isToloadSelectedParent 						= false;
						this.itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadSelectedParent, null, aProcessedPeakList, -1);
						itsIsTreeLoadingRequiredAfterStop 					= false;
					}
				}	
				aProcessedPeakList 											= null;				
				aSelectedProfileNoList 										= null;
			}else{
				// Clear the peak list alignment folder before the alignment run
				if(! itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacAlgorithm()){
					// Only the non-RANSAC path writes into this folder, so only that path clears
					// it first.
					String aDirectoryPath 									= System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + System.getProperty("file.separator") + MenuBundle.getValue("PEAKLIST_ALIGNEMNT") + System.getProperty("file.separator");
					Utility.deleteProfileDetailsFolder(aDirectoryPath); 
				}
					
				Map aPeakListNoSampleNamePeakListNameMap 					= itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().getPeakListNoSampleNameMap();
				aSelectedPeakListNoList 									= new ArrayList(aPeakListNoSampleNamePeakListNameMap.keySet());
								
				List aSelectedPeakListNames									= itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getSelectedPeakListNameList();
				PeakListDetails[] aAllProcessedPeakListsForRansacAligner 	= new PeakListDetails[aSelectedPeakListNames.size()];
				
				LinkedHashMap aPeaklistMap									= new LinkedHashMap();			
				for(int k 													= 0; k < aSelectedPeakListNoList.size(); k++){
					List aSampleNamePeakListNameList 						= (List)aPeakListNoSampleNamePeakListNameMap.get(aSelectedPeakListNoList.get(k));
					aSampleNamePeakListNameList.get(1).toString();
					aSampleNamePeakListNameList.get(0).toString();
					int aPeakListID 										= (Integer)aSelectedPeakListNoList.get(k);
					PeakListDetails aPeakList								= itsLCMSModule.getLCMSPeakListObjectForSearchNode(aPeakListID);
					
					aProcessedPeakList 										= aPeakList;
					if(aProcessedPeakList != null && aProcessedPeakList.getNumberOfRows() > 0){					
						
						// Get SampleType
						byte aSampleType										= 0;
						Map aPeakListNameSampleTypeMap							= itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPeakListNameAndSampleTypeMap();
						Iterator aSampleMapIterator								= aPeakListNameSampleTypeMap.keySet().iterator();
						String aPeakListName									= null;
						while(aSampleMapIterator.hasNext()){
							aPeakListName 										= (String)aSampleMapIterator.next();
							// The loop does not stop on a match, so the last matching name sets
							// the type. If no name matches, the type stays 0.
							if(aPeakListName.equals(aPeakList.getName())){
								aSampleType 									= (Byte)aPeakListNameSampleTypeMap.get(aPeakListName);
							}
						}	

						
						// Closes any stream left from the previous list before opening this list's
						// file, so reads never mix two files.
						Utility.closeDataPointStreamForReadOnly();
						itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);
						Utility.openDataPointStreamInReadMode(aPeakListID+FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);	
						
						LcmsChromatographicPeak[] aChromatographicPeaks 		= aProcessedPeakList.getPeaks(aProcessedPeakList.getRawDataFiles()[0]);
						for(int j=0; j<aChromatographicPeaks.length; j++){
							LcmsChromatographicPeak aPeak 						= aChromatographicPeaks[j];					
							// Reads each peak's records back using the scan count and offset
							// stored when its data point file was written. This is only correct
							// while the stream opened above is for this peak list's own file.
							Map aScanDataPointMap 								= Utility.readScanDataPointMap(aPeak.getScanCount(), aPeak.getOffset());				
							aPeak.setDataPoint(aScanDataPointMap);										
							aPeak.setSampleType(aSampleType);							
						}			
						
						if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacAlgorithm()){
							// Slots are indexed by position in the selected id list. A list that
							// is null or has no rows leaves its slot null.
							aAllProcessedPeakListsForRansacAligner[k] 		= aProcessedPeakList;
						}else{
							PeakListDetails aSortedPeaklist					= exportSimplePeaklistForAlignment(aProcessedPeakList);
							aPeaklistMap.put(aProcessedPeakList.getName(), aSortedPeaklist);	
						}
						
						Utility.closeDataPointStreamForReadOnly();
					}
					aPeakList 											= null;
					aProcessedPeakList 										= null;
				}				

				Map aPeakListNameSampleTypeMap							= itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPeakListNameAndSampleTypeMap();
				Iterator aMapIterator									= aPeakListNameSampleTypeMap.keySet().iterator();
				String aPeaklistName									= null;
				byte aSampleType										= 0;
				blankTypePeakListNameList								= new ArrayList();
				while(aMapIterator.hasNext()){
					aPeaklistName 										= (String)aMapIterator.next();
					aSampleType											= (Byte)aPeakListNameSampleTypeMap.get(aPeaklistName);
					// Every list whose sample type is 0 goes on the blank list, which gap filling
					// and RANSAC alignment both receive.
					if(aSampleType == 0){
						blankTypePeakListNameList.add(aPeaklistName);
					}
				}
				itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().setBlankTypePeakListNameList(blankTypePeakListNameList);
				
				LinkedHashMap aParsedAlignedMap							= null;
				if(! itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacAlgorithm()){
					// The non-RANSAC path works through files. It writes the aligned file, parses
					// it, and then builds the aligned object from the parse and the sorted
					// per-list map. This order is required.
					createAlignedPeakListFile(itsLCMSDataAnalysisParameter.getMzTolerance(), itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getRetentionTimeBeforeCorrection());
					aParsedAlignedMap										= parseAlignedPeaklistFile();
										
					aProcessedPeakList										= createAlignedPeakListObject(aParsedAlignedMap, aPeaklistMap);	
					
					// With gap filling, the gap-filling step produces the list. Without it, the
					// data points are written straight to a file numbered by the highest peak list
					// id.
					if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling()){
						aProcessedPeakList									= getGapFillingPeakList(aProcessedPeakList, aMzTolerance, -1, false, itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getBlankTypePeakListNameList());
					}else{
						getMaxDataPointFileNo();
						int aMaxPeakListID 									= getMaxPeaklistIDNo(false);
						createDataPointFile(aMaxPeakListID, aProcessedPeakList);
					}
					
				}else{
					if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsAlignByAdductRetainingCompounds()){
						aAllProcessedPeakListsForRansacAligner				= getFilteredAdductRetainingCompoundsPeakList(aAllProcessedPeakListsForRansacAligner, itsLCMSDataAnalysisParameter);
					}
					
					aProcessedPeakList 										= getPeaklistAfterRANSACAlignment(aAllProcessedPeakListsForRansacAligner, aMzTolerance, itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getBlankTypePeakListNameList());
				}				
				
				if(aProcessedPeakList.getNumberOfRows() > 0){

					aProcessedPeakList 										= getDeIsotopicPeaks(aProcessedPeakList, aMzTolerance, itsLCMSDataAnalysisParameter);
				}				
	
				// Filtering runs only if at least one removal option is on. Otherwise the
				// de-isotoped list passes through unchanged.
				if(itsLCMSDataAnalysisParameter.getIsAllAdduct() || itsLCMSDataAnalysisParameter.getIsAllHigherIsotopes() || itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsAllUnalignedPeak() || itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsObservedReplicatesOfSamples()
						|| itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakObservedInBlank() || itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakNotObservedInQcSample() || itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRemoveRowsWithSameMByZAndRt()){
										
					aProcessedPeakList									= getFilteredPeakListOjectForFreshAlignedPeaklist(aProcessedPeakList);	
				}
				
				if(aProcessedPeakList != null && aProcessedPeakList.getNumberOfRows() > 0){
					// Normalization and updating LogIntensityValues on PeakListPanel
					theSMProgressBarDlg.setTitle(MenuBundle.getValue("NORMALIZATION_TITLE"));
					UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass 	= new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(itsLCMSDataAnalysisParameter, this.itsTopFrame, aProcessedPeakList, true);
					aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass.performNormalization();
					theSMProgressBarDlg.setTitle(MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
				}
				
				if(aProcessedPeakList == null){
					return MSGBundle.getValue("NO_PEAKLIST_GENERATED");
				}	
				
				
				if(aProcessedPeakList.getNumberOfRows() > 0){												
					try{
						
						// Saving Exported Peaklist
						theSMProgressBarDlg.disableStopOrCloseButton();
						theSMProgressBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));

						// Marks that saving of the aligned result has begun. Stop is disabled at
						// the same point.
						itsRansacAlignmentProcessSaving							= true;
						
						int aMaxDataPointFileNo 								= getMaxDataPointFileNo();
						
						// The selected id list's text form, such as "[3, 5]", is used as both the
						// profile and the source identifier of the aligned result.
						int aPeakListNode 										= saveLCMSProcessedData(aProcessedPeakList, aSelectedPeakListNoList.toString(), "", aSelectedPeakListNoList.toString(), aMaxDataPointFileNo, false, isSonarDataL);		
						
						createProfileWithPeakList(theSMProgressBarDlg, aProcessedPeakList, aSelectedPeakListNoList.toString(), aPeakListNode, false, -1, -1, null, false, -1, isSonarDataL);
						
						theSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
						aLCMSDataAnalysisTreeNodeList 							= ((MSProfileModule)this.itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();
						if(aLCMSDataAnalysisTreeNodeList != null){
							boolean isLCMSNodeToSelect 							= true;
							boolean isToloadCompleteTree 						= false;
							this.itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadCompleteTree, null, aProcessedPeakList, -1);
						}	
																																										
						aIsProcessSuccessful 									= true;
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}			
			aProcessedPeakList 												= null;
			// Drops references to large peak lists before requesting collection.
			System.gc();
			theSMProgressBarDlg												= null;
			
		}catch(Exception e){
			aIsProcessSuccessful 								= false;
			e.printStackTrace();
		} 
		return "";
	}
	
	/**
	 * Writes the data points of every peak, across all raw data files, into the file named by the
	 * given number plus the data point suffix. Offsets and the scan total are reset before and
	 * after, so a call never depends on earlier state.
	 */
	public void createDataPointFile(int theDataPointFile, PeakListDetails theProcessedPeakList){	
		itsOffset 			= 0L;
		itsTotalScanCount 	= 0L;
		// Any open read-only stream is closed before the write stream opens on the same kind of
		// file.
		Utility.closeDataPointStreamForReadOnly();
		// Opens a stream for the peak list specific data point file to write the data points into
		Utility.openDataPointStream(theDataPointFile+FileBundle.getValue("PEAK_DATA_POINT_FILE"));
		
		LcmsDataPoint dp = null;	
		for(int k=0; k<theProcessedPeakList.getRawDataFiles().length; k++){
			LcmsChromatographicPeak[] aChromatographicPeaks = theProcessedPeakList.getPeaks(theProcessedPeakList.getRawDataFiles()[k]);
			for(int j=0; j<aChromatographicPeaks.length; j++){
				LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];
				// A null peak writes nothing and does not advance the offset, so later offsets
				// stay contiguous.
				if(aPeak != null){
					itsTotalScanCount+=(long)aPeak.getScanNumbers().length;
					// The scan count stored here and the offset set below are what a later read of
					// this file uses to find the peak's records.
					aPeak.setScanCount(aPeak.getScanNumbers().length);													
					for(int i=0; i<aPeak.getScanNumbers().length; i++){							
						List aMzIntensityList = new ArrayList();
						dp = aPeak.getDataPoint(aPeak.getScanNumbers()[i]);
						// A scan with no data point still writes a record of three -1.0 values,
						// which keeps every peak at exactly one record per scan number.
						if(dp == null){
							aMzIntensityList.add(-1.0);
							aMzIntensityList.add(-1.0);
							aMzIntensityList.add(-1.0);
						}else{					
							aMzIntensityList.add(aPeak.getDataPoint(aPeak.getScanNumbers()[i]).getMz());
							aMzIntensityList.add(aPeak.getDataPoint(aPeak.getScanNumbers()[i]).getIntensity());
							aMzIntensityList.add(aPeak.getDataPoint(aPeak.getScanNumbers()[i]).getDriftTime());
						}
						Utility.writeDataPointStream(aPeak.getScanNumbers()[i], aMzIntensityList);													
					}
					// The offset is set before it is advanced, so it points at this peak's first
					// record. With two peaks of 10 and 4 scans, the first gets offset 0 and the
					// second 280, and itsOffset ends at 392.
					aPeak.setOffset(itsOffset);
					// Each written data point record takes 28 bytes
					itsOffset+=(long)(aPeak.getScanNumbers().length*28);	
				}									
			}
		}
		// Both streams are closed so the file can be reopened for reading by the next step.
		Utility.closeDataPointStreamForReadOnly();
		Utility.closeDataPointStream();
		itsOffset 				= 0L;
		itsTotalScanCount		= 0L;	
	}

	/**
	 * This method is used for get the related ion mode among the raw files
	 * 
	 * @param theRawDataFileName
	 *            name of dataFile
	 * @return the related ion mode among the raw files
	 */
	public int getIonModeForPeaklist(String theRawDataFileName) {
		// 255 is returned when the raw data file has no entry in the adduct list map.
		int aionMode = 255;
		Map aAdductmap = itsLCMSDataAnalysisParameter
				.getLcmsPeakDetectionAndPickingParameters().getAdductListMap();
		if (aAdductmap.containsKey(theRawDataFileName)) {
			Map aSubMap = (Map) aAdductmap.get(theRawDataFileName);
			// Only the first key of the file's sub-map is used. For a HashMap sub-map this depends
			// on iteration order. An empty sub-map throws ArrayIndexOutOfBoundsException.
			aionMode = (Integer) aSubMap.keySet().toArray()[0];
		} else
			aionMode = 255;
		return aionMode;
	}

	/**
	 * This method is used for create new child node in Profile tree depend on
	 * passed values like peakList object,isParent, Parent reference
	 * name,parent profile reference name
	 * 
	 * @param theSMProgressBarDlg
	 *            progress bar dialog
	 * @param thePeakList
	 *            peaklist object
	 * @param theParentPeakListOrProfileNumber
	 *            parent reference name
	 * @param thePeakListNodeNo
	 *            peaklist node number
	 * @param isForFilterPeakList
	 *            true/false
	 * @param theParentProfileNumber
	 *            parent profile node number
	 * @param theParentPeakListNodeNumber
	 *            parent profile peaklist node number
	 * @param theRelatedRowIndexMap
	 *            related row index of filtered peak
	 * @param isFillGapOptionSelected
	 *            true/false
	 * @param theSelectedProfileNo
	 *            selected profile number
	 */
	public int createProfileWithPeakList(
			SLProgressBarDlg theSMProgressBarDlg, PeakListDetails thePeakList,
			String theParentPeakListOrProfileNumber, int thePeakListNodeNo,
			boolean isForFilterPeakList, int theParentProfileNumber,
			int theParentPeakListNodeNumber, Map theRelatedRowIndexMap,
			boolean isFillGapOptionSelected, int theSelectedProfileNo,
			boolean isSonarData) {
		// get peaklist name according to node
		String aPeakListName = itsLCMSModule
				.getPeakListName(thePeakListNodeNo);

		// set PeakList Name
		thePeakList.setName(aPeakListName);
		// Stays -1 if an exception is thrown before a profile number is assigned, so callers can
		// get -1 back.
		int aProfileNodeNo = -1;

		try {
			// msms profile numbers are kept per peaklist name if align peak
			if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				// Only one of the two MS/MS holders is created for a run, chosen by the peak
				// alignment flag. Both are reset to null after a successful save.
				itsPeakListNameMSMSProfileNoListMap = new LinkedHashMap<String, List<List<Integer>>>();
			} else {
				itsMSMSProfileNoList = new ArrayList<List<Integer>>();// setting
																		// msms
																		// profile
																		// no
																		// list
			}
			// default parameter for the new profile
			ProfileParameters aDefaultParam = new ProfileParameters();

			// set MS Level
			aDefaultParam.setMsLevel(1);

			// With alignment on, the ion mode comes from the analysis parameters. Otherwise it
			// comes from the adduct map entry of the peak list's first raw data file.
			if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				// set Ion mode from peak align parameter
				aDefaultParam.setIonMode(itsLCMSDataAnalysisParameter
						.getIonMode());
			} else {
				// set Ion mode according to selected data file from peaklist
				int aionMode = getIonModeForPeaklist(thePeakList
						.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST)
						.getDataFileName());
				aDefaultParam.setIonMode(aionMode);
			}
			// Reset before each new profile is created, so a previous run's maximum is not carried
			// over.
			itsMaxNodeValue = -1;
			// With gap filling, the selected existing profile is reused and no new profile node or
			// table update is made.
			if (!isFillGapOptionSelected) {
				aProfileNodeNo = getNewProfileSearchNodeNo(aPeakListName,
						aDefaultParam, 0, true, aPeakListName, itsMaxNodeValue);
				// setting profile number into lcmsdata analysis table for
				// associated profileNo to peaklist
				itsLCMSModule
						.updateLCMSDataAnalysisPeakTableForProfileInformation(
								thePeakListNodeNo, aProfileNodeNo);
			} else {
				aProfileNodeNo = theSelectedProfileNo;

			}
			int aParentPeakListID;
			String aPeakListParentType;
			Map aFilterProfileDetailMap = null;
			// The parent peak list type decides whether the filter map is built per data file
			// ("PeakListType") or from the first raw data file only.
			aParentPeakListID = itsTopFrame
					.getLCMSDataAnalysisManager().getLCMSModule()
					.getPeakListForProfileID(theParentPeakListNodeNumber);
			aPeakListParentType = (itsTopFrame
					.getLCMSDataAnalysisManager().getLCMSModule())
					.getPeakListType(aParentPeakListID);
			if (isForFilterPeakList)
				aFilterProfileDetailMap = getFilterProfileDetailMap(thePeakList,
						theParentPeakListNodeNumber, aProfileNodeNo,
						aPeakListParentType, theRelatedRowIndexMap,
						isForFilterPeakList);

			// setting peaklist id in differential analysis parameter
			if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				itsLCMSDataAnalysisParameter
						.getLcmsPeakAlignmentParameters()
						.getLcmsDifferentialAnalysisPcaParameters()
						.setSelectedPeaklistId(thePeakListNodeNo);
			}
			// The search parameters are stored and the details stream is opened before the child
			// nodes are saved, which write under this profile number.
			itsLCMSModule.addLCMSProfileSearchParam(aProfileNodeNo,
					itsLCMSDataAnalysisParameter);
			Utility.openLCMSProfileDetailsStream(aProfileNodeNo + "",
					itsLCMSDataAnalysisParameter.getIsPeakAlignment());

			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

			if (!isForFilterPeakList) {
				saveChildRTNode_With_Iterative_RT(theSMProgressBarDlg,
						thePeakList, aProfileNodeNo, aPeakListName,
						theParentPeakListOrProfileNumber, thePeakListNodeNo,
						isFillGapOptionSelected, isSonarData);
			} else
				saveChildRTNodeForFilterPeakList(thePeakList,
						aFilterProfileDetailMap, aProfileNodeNo,
						aPeakListName, theParentPeakListOrProfileNumber,
						thePeakListNodeNo, theParentProfileNumber,
						theParentPeakListNodeNumber, isSonarData);

			// Set Null
			itsPeakListNameMSMSProfileNoListMap = null;
			// Reached only on success; after an exception the last value assigned stays in the
			// field.
			itsMSMSProfileNoList = null;
		} catch (Exception e) {
			// Exceptions are only printed, so the streams below are still closed and the profile
			// number reached so far is still returned.
			e.printStackTrace();
		}

		// Closed on both the normal and the exception path, using the same alignment flag that
		// opened the stream.
		Utility.closeLCMSProfileDetailsStream(itsLCMSDataAnalysisParameter
				.getIsPeakAlignment());
		Utility.closeAllStreams();

		return aProfileNodeNo;

	}

	/**
	 * Builds a map from CID profile number to a list of profile details, scan details and a
	 * child-profile map, for each peak of the filtered peak list. Exceptions are printed and the
	 * partly filled map is returned.
	 */
	private Map getFilterProfileDetailMap(PeakListDetails theFilterAlignedPeakList,
			int theParentPeakListNodeNumber, int thProfileNodeNo,
			String thePeakListParentType, Map theRelatedRowIndexMap,
			boolean isForFilterPeakList) {
		Map aFilterProfileDetailMap = new LinkedHashMap();
		int aParentProfile = 0;
		try {
			int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule()
					.getPeakListForProfileID(theParentPeakListNodeNumber);
			String aParentPeakListName = itsLCMSModule
					.getPeakListName(aParentPeakListID);
			PeakListDetails aParentPeakList = itsLCMSModule
					.getLCMSPeakListObjectForSearchNode(aParentPeakListID);
			String aPeakListFolderName;
			// The folder name is the profile number found for the parent peak list name under type
			// 17, turned into a string.
			aPeakListFolderName = ((MSProfileModule) itsTopFrame
					.getProfileManager().getProfileModule())
					.getProfileNoByProfileName(
							aParentPeakListName.trim(), 17)
					+ "";

			int aCIDProfileNo;
			List aProfileNoList = new ArrayList();
			HashMap<Integer, List> aCID_MSMS_Map = new HashMap<Integer, List>();
			List<Integer> aChildProfileNoList;
			List<Integer> aCIDNOList = new ArrayList<Integer>();
			// First pass: collects every peak's CID and, for peaks with matched MS/MS files,
			// gathers child profile numbers per CID across rows and files.
			for (int i = 0; i < theFilterAlignedPeakList.getNumberOfRows(); i++) {
				LcmsChromatographicPeak peak;
				PeakListRowDetails peakListRow = theFilterAlignedPeakList
						.getRow(i);
				if (thePeakListParentType.equals("PeakListType")) {
					for (int j = 0; j < theFilterAlignedPeakList
							.getRawDataFiles().length; j++) {
						peak = (LcmsChromatographicPeak) peakListRow
								.getPeak(theFilterAlignedPeakList
										.getRawDataFiles()[j]);
						if (peak != null) {
							aCIDNOList.add(peak.getCidValue());
							aChildProfileNoList = aCID_MSMS_Map.get(peak
									.getCidValue()); // peak CID & Child List
														// from GapFill
														// row
							if (aChildProfileNoList == null)
								aChildProfileNoList = new ArrayList<Integer>();
							if (peak.getMatchedMsmsDataFileCount() > 0) {
								aChildProfileNoList.addAll(peak
										.getChildProfileNoList());
								aCID_MSMS_Map.put(peak.getCidValue(),
										aChildProfileNoList);
							}
						}
					}
				} else {
					peak = (LcmsChromatographicPeak) peakListRow
							.getPeak(theFilterAlignedPeakList.getRawDataFiles()[0]);
					if (peak != null) {
						aCIDNOList.add(peak.getCidValue());
						aChildProfileNoList = aCID_MSMS_Map.get(peak
								.getCidValue()); // peak CID & Child List from
													// GapFill row
						if (aChildProfileNoList == null)
							aChildProfileNoList = new ArrayList<Integer>();
						if (peak.getMatchedMsmsDataFileCount() > 0) {
							aChildProfileNoList.addAll(peak
									.getChildProfileNoList());
							aCID_MSMS_Map.put(peak.getCidValue(),
									aChildProfileNoList);
						}
					}
				}
			}
			// HashMAp contains CID nO and Profile No which is selected for this
			// CID
			HashMap<Integer, Integer> aCID_ProfileNo_Map = ((MSProfileModule) itsTopFrame
					.getProfileManager().getProfileModule()).getProfileNoForCID(
					theParentPeakListNodeNumber, aCIDNOList);
			// List of CID No for which profile NO is available
			List<Integer> aTempProfileNoList = new ArrayList<Integer>();
			Iterator<Integer> aItr = aCID_ProfileNo_Map.keySet().iterator();
			while (aItr.hasNext())
				aTempProfileNoList.add(aItr.next());

			// The CID keys copied above are discarded right away, so the loop before this has no
			// effect on what this method returns.
			aTempProfileNoList.clear();
			aTempProfileNoList = null;
			PeakListRowDetails aParentPeakListRow;
			Map<Integer, List> aCIDNoAndBaseFileNotToAddedNameListMap = new HashMap<Integer, List>();

			for (int i = 0; i < aParentPeakList.getNumberOfRows(); i++) {
				aParentPeakListRow = aParentPeakList.getRow(i);
				int aParentRowIndex = ((LcmsPeakListRowDetails) aParentPeakListRow)
						.getParentRowIndex();
				if (thePeakListParentType.equals("PeakListType")) {
					for (int aIndex = 0; aIndex < theFilterAlignedPeakList
							.getNumberOfRows(); aIndex++) {
						PeakListRowDetails aFilteredPeakListRow = theFilterAlignedPeakList
								.getRow(aIndex);
						int aFilteredParentRowIndex = ((LcmsPeakListRowDetails) aFilteredPeakListRow)
								.getParentRowIndex();
						if (((LcmsPeakListRowDetails) aFilteredPeakListRow)
								.getCidValue() == ((LcmsPeakListRowDetails) aParentPeakListRow)
								.getCidValue()) {
							// For each parent row whose CID equals a filtered row's CID, the
							// parent's base file names that the filtered row lacks are recorded
							// under that CID. A later match for the same CID overwrites the
							// earlier list.
							List aBaseFileNameList = new ArrayList();
							List aBaseFileNotToBeAdded = new ArrayList();
							for (LcmsRawData aBaseFile : aFilteredPeakListRow
									.getRawDataFiles()) {
								aBaseFileNameList.add(aBaseFile.getDataFileName());
							}// for
							// add the basefiles which are not in aFilteredPeakList Row
							for (int j = 0; j < aParentPeakListRow
									.getRawDataFiles().length; j++) {
								if (!aBaseFileNameList
										.contains(aParentPeakListRow
												.getRawDataFiles()[j]
												.getDataFileName())) {
									aBaseFileNotToBeAdded.add(aParentPeakListRow
											.getRawDataFiles()[j]
											.getDataFileName());
								}
							}
							aCIDNoAndBaseFileNotToAddedNameListMap.put(
									((LcmsPeakListRowDetails) aFilteredPeakListRow)
											.getCidValue(),
									aBaseFileNotToBeAdded);
						}
					}
				}
			}

			for (int i = 0; i < theFilterAlignedPeakList.getNumberOfRows(); i++) {
				LcmsChromatographicPeak peak;
				PeakListRowDetails peakListRow = theFilterAlignedPeakList
						.getRow(i);
				int aParentRowIndex = ((LcmsPeakListRowDetails) peakListRow)
						.getParentRowIndex();
				if (thePeakListParentType.equals("PeakListType")) {
					for (int j = 0; j < theFilterAlignedPeakList
							.getRawDataFiles().length; j++) {
						peak = (LcmsChromatographicPeak) peakListRow
								.getPeak(theFilterAlignedPeakList
										.getRawDataFiles()[j]);
						if (peak != null) {
							// Unboxing throws if this CID has no profile in the map; the catch
							// below then ends the whole scan and returns the entries gathered so
							// far.
							aCIDProfileNo = aCID_ProfileNo_Map.get(peak
									.getCidValue());

							List aProfileDetailSacnDetailList = new ArrayList();
							List aBaseFileNotToAddNameList = aCIDNoAndBaseFileNotToAddedNameListMap
									.get(peak.getCidValue());

							List aChildProfileDetailSacnDetailList1 = getProfileDetailSacnDetailList(
									aCIDProfileNo, aPeakListFolderName,
									aParentRowIndex, false);
							// for ions of child List contains zero base index
							ProfileDetailsData aCIDProfileDetailts = (ProfileDetailsData) aChildProfileDetailSacnDetailList1
									.get(0);
							List aFinalMzListToAdd = new ArrayList();
							List aFinalAverageItensityListToAdd = new ArrayList();
							List aFinalAverageChargeStateListToAdd = new ArrayList();
							List FinalNoOfHitsListToAdd = new ArrayList();
							List IonTypeListToAdd = new ArrayList();
							List CEFAdductListToAdd = new ArrayList();
							List RetentionTimeListToAdd = new ArrayList();
							List MatchedMSMSDataFileCountListToAdd = new ArrayList();
							List IsotopeLabelListToAdd = new ArrayList();
							List BaseFileNameListToAdd = new ArrayList();
							List RowIndexListToAdd = new ArrayList();

							// Entries are kept only while the exclusion list is non-empty. Any
							// index whose base file name is on that list is dropped from every
							// parallel list together, so all lists stay aligned by index. Example:
							// base files [A, B, C] with B excluded keep indices 0 and 2.
							for (int aIndex = 0; aIndex < aCIDProfileDetailts
									.getMzList().size(); aIndex++) {
								if (aBaseFileNotToAddNameList != null
										&& aBaseFileNotToAddNameList.size() > 0) {
									List aBaseFileNameList = aCIDProfileDetailts
											.getBaseFileNameList();
									if (!aBaseFileNotToAddNameList
											.contains(aBaseFileNameList
													.get(aIndex))) {
										aFinalMzListToAdd.add(aCIDProfileDetailts
												.getMzList().get(aIndex));
										aFinalAverageItensityListToAdd
												.add(aCIDProfileDetailts
														.getIntensityList().get(
																aIndex));
										aFinalAverageChargeStateListToAdd
												.add(aCIDProfileDetailts
														.getChargeList().get(
																aIndex));
										FinalNoOfHitsListToAdd
												.add(aCIDProfileDetailts
														.getNumberOfHitsList()
														.get(aIndex));
										IonTypeListToAdd.add(aCIDProfileDetailts
												.getIonTypeList().get(aIndex));
										CEFAdductListToAdd
												.add(aCIDProfileDetailts
														.getCefAdductList().get(
																aIndex));
										RetentionTimeListToAdd
												.add(aCIDProfileDetailts
														.getRetentionTimeList()
														.get(aIndex));
										MatchedMSMSDataFileCountListToAdd
												.add(aCIDProfileDetailts
														.getMatchedMsmsDataFileCountList()
														.get(aIndex));
										IsotopeLabelListToAdd
												.add(aCIDProfileDetailts
														.getIsotopeLabelList()
														.get(aIndex));
										BaseFileNameListToAdd
												.add(aCIDProfileDetailts
														.getBaseFileNameList()
														.get(aIndex));
										RowIndexListToAdd
												.add(aCIDProfileDetailts
														.getRowIndexList()
														.get(aIndex));
									}
								}
							}
							// With a non-empty exclusion list, the trimmed details replace element
							// 0 and the original element 1 is reused. Otherwise the list fetched
							// for the CID profile is used as it stands.
							if (aBaseFileNotToAddNameList != null
									&& aBaseFileNotToAddNameList.size() > 0) {

								ProfileDetailsData aProfileDetails = new ProfileDetailsData();
								aProfileDetails.setMzList(aFinalMzListToAdd);
								aProfileDetails
										.setIntensityList(aFinalAverageItensityListToAdd);
								aProfileDetails
										.setChargeList(aFinalAverageChargeStateListToAdd);
								aProfileDetails
										.setNumberOfHitsList(FinalNoOfHitsListToAdd);
								aProfileDetails.setIonTypeList(IonTypeListToAdd);
								aProfileDetails
										.setCefAdductList(CEFAdductListToAdd);
								aProfileDetails
										.setRetentionTimeList(RetentionTimeListToAdd);
								aProfileDetails
										.setMatchedMsmsDataFileCountList(MatchedMSMSDataFileCountListToAdd);
								aProfileDetails
										.setIsotopeLabelList(IsotopeLabelListToAdd);
								aProfileDetails
										.setBaseFileNameList(BaseFileNameListToAdd);
								aProfileDetails.setRowIndexList(RowIndexListToAdd);

								aProfileDetailSacnDetailList
										.add(aProfileDetails);
								aProfileDetailSacnDetailList
										.add(aChildProfileDetailSacnDetailList1
												.get(1));

							} else {
								aProfileDetailSacnDetailList = aChildProfileDetailSacnDetailList1;
							}
							if (aProfileDetailSacnDetailList != null) {

								List aChildList = aCID_MSMS_Map.get(peak
										.getCidValue());
								if (aChildList != null && aChildList.size() > 0) {
									// The parent of the last child profile number supplies more
									// child numbers, and these are appended to the same list held
									// in aCID_MSMS_Map. A later lookup for this CID therefore sees
									// the longer list.
									int aMSMSParentProfileNo = ((MSProfileModule) itsTopFrame
											.getProfileManager()
											.getProfileModule())
											.getParentProfileNo((Integer) aChildList
													.get(aChildList.size() - 1));

									List aMSMSChildProfileNoListToBeAdded = ((MSProfileModule) itsTopFrame
											.getProfileManager()
											.getProfileModule())
											.getChildProfileNoList(aMSMSParentProfileNo);

									if (aMSMSChildProfileNoListToBeAdded != null
											&& aMSMSChildProfileNoListToBeAdded
													.size() > 0)
										aChildList.addAll(aMSMSChildProfileNoListToBeAdded);

									Map aFilterChildProfileDetailMap = new LinkedHashMap();
									for (int k = 0; k < aChildList.size(); k++) {
										int aChildProfileNo = (Integer) aChildList
												.get(k);
										List aChildProfileDetailSacnDetailList = getProfileDetailSacnDetailList(
												aChildProfileNo,
												aPeakListFolderName,
												aParentRowIndex, false);
										aFilterChildProfileDetailMap.put(
												aChildProfileNo,
												aChildProfileDetailSacnDetailList);
									}
									aProfileDetailSacnDetailList
											.add(aFilterChildProfileDetailMap);
								} else {
									// An empty map still goes in as the last element, so every
									// value in the returned map ends with a child-profile map.
									aProfileDetailSacnDetailList
											.add(new HashMap());
								}
								aFilterProfileDetailMap.put(aCIDProfileNo,
										aProfileDetailSacnDetailList);
							}
							// Only the first raw data file holding a peak for this row is
							// processed; the break leaves the data-file loop, so later files for
							// the same row add nothing to the map.
							break; // fetch only one row since only one
									// parent row mapped to the filtered
									// peak row
						}
					} // data file loop
				} else {// parent row type is raw data type
					peak = (LcmsChromatographicPeak) peakListRow
							.getPeak(theFilterAlignedPeakList.getRawDataFiles()[0]);
					if (peak != null) {
						aCIDProfileNo = aCID_ProfileNo_Map.get(peak
								.getCidValue());
						// In the raw data branch each profile number is handled once, both for CID
						// profiles and for child profiles, through aProfileNoList.
						if (!aProfileNoList.contains(aCIDProfileNo)) {
							aProfileNoList.add(aCIDProfileNo);

							// creates filtered Object
							List aProfileDetailSacnDetailList = getFilteredCIDPeakListObject(
									aCIDProfileNo, theFilterAlignedPeakList,
									peak.getCidValue(), theRelatedRowIndexMap,
									thePeakListParentType);

							// This reads element 0 before the null check below, so a null result
							// fails here first. Children are attached only when the isotope label
							// list contains "M+0".
							boolean aIsBaseIndexExist = ((ProfileDetailsData) aProfileDetailSacnDetailList
									.get(0)).getIsotopeLabelList().contains(
									"M+0");
							if (aProfileDetailSacnDetailList != null) {
								List aChildList = aCID_MSMS_Map.get(peak
										.getCidValue());
								if (aChildList != null && aChildList.size() > 0
										&& aIsBaseIndexExist) {
									Map aFilterChildProfileDetailMap = new LinkedHashMap();
									for (int k = 0; k < aChildList.size(); k++) {
										int aChildProfileNo = (Integer) aChildList
												.get(k);
										if (!aProfileNoList
												.contains(aChildProfileNo)) {
											aProfileNoList
													.add(aChildProfileNo);
											List aChildProfileDetailSacnDetailList = getProfileDetailSacnDetailList(
													aChildProfileNo,
													aPeakListFolderName,
													aParentRowIndex, false,
													isForFilterPeakList);
											aFilterChildProfileDetailMap
													.put(aChildProfileNo,
															aChildProfileDetailSacnDetailList);
										}
									}
									aProfileDetailSacnDetailList
											.add(aFilterChildProfileDetailMap);
								} else {
									aProfileDetailSacnDetailList
											.add(new HashMap());
								}
								aFilterProfileDetailMap
										.put(aCIDProfileNo,
												aProfileDetailSacnDetailList);
							}
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return aFilterProfileDetailMap;
	}

	/**
	 * Short form that passes false for the trailing filter flag.
	 */
	private List getProfileDetailSacnDetailList(int theProfileNo,
			String aPeakListFolderName, int theParentRowIndex,
			boolean isForGapFillingProcess) {
		return this.getProfileDetailSacnDetailList(theProfileNo,
				aPeakListFolderName, theParentRowIndex, isForGapFillingProcess,
				false);
	}
    /**
	 * This method will get the profile details object for the specified profile number.
	 * 
	 * @param theProfileNo				The profile number for which profile details object is required.
	 * @param thePeakListFolderName		The folder name of the peak list to read the profile details from.
	 * @param theParentRowIndex			The row index of parent peak object.
	 * @param isForGapFillingProcess	true, if profile data is required for gap filling process, else false.
	 * @param isCompleteDataNeeded		true, if complete data is required, false otherwise.
	 * @return							A List having profile details data plus number of bytes to read for this profile details data.
	 */
	private List getProfileDetailSacnDetailList(int theProfileNo,String thePeakListFolderName,int theParentRowIndex,boolean isForGapFillingProcess,boolean isCompleteDataNeeded)
	{
		ScanDetails scanDetails=null; 
		ProfileDetailsData profileDetailsData=null;
		List aProfileDetailSacnDetailList = new ArrayList();
		// Profile type is read once from the default parameters and passed to whichever read
		// overload runs below.
		int scanProfileTypeL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(theProfileNo).getScansProfileType();
		
		try
		{
			Utility.itsIsPeaklistAlignment= itsLCMSDataAnalysisParameter.getIsPeakAlignment();
			
			// The complete read also takes the profile's product-ion m/z, intensity and DT map;
			// the short read passes only number, folder and profile type.
			if(isCompleteDataNeeded)
			{
				 ProfileParameters profileParametersL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(theProfileNo);
					profileDetailsData = Utility.readLCMSProfileDetails(theProfileNo,thePeakListFolderName,scanProfileTypeL,isCompleteDataNeeded, profileParametersL.getProductIonMzIntensityDtMap());
				
			}
			else
				profileDetailsData = Utility.readLCMSProfileDetails(theProfileNo,thePeakListFolderName,scanProfileTypeL);
			
			// The scan details are used here only for the number of bytes to read, which callers
			// store beside the profile data.
			scanDetails = Utility.getProfileScanDetailsObj(theProfileNo,itsLCMSDataAnalysisParameter.getIsPeakAlignment(),true);
			
			Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();

			// If either read gives null, the returned list stays empty, so callers must check its
			// size before reading index 0 or 1.
			if(profileDetailsData!=null && scanDetails!=null)
			{
				List aParentRowIndex=new ArrayList();
				
				// For gap filling the row index list is left as read; otherwise every m/z entry is
				// tagged with the parent row, one entry per m/z value.
				if(!isForGapFillingProcess)
				{
					for(int i=0;i<profileDetailsData.getMzList().size();i++)
						aParentRowIndex.add(theParentRowIndex);
					
					profileDetailsData.setRowIndexList(aParentRowIndex);
				}

				// The order is fixed: index 0 is the profile data and index 1 is the byte count,
				// and callers read them by these positions.
				aProfileDetailSacnDetailList.add(profileDetailsData);				
				aProfileDetailSacnDetailList.add(scanDetails.getProfileDetailsBytesToRead());
			}
			scanDetails = null;
			profileDetailsData=null;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		return aProfileDetailSacnDetailList;
	}
	
	/**
	 * This method saves the new child profiles to MSProfile node for the specified filter profile detail map.
	 * 
	 * @param thePeakList								The peak list details whose child profiles are filtered based on specific filter condition.
	 * @param theFilterProfileDetailMap					The map whose key are profile numbers and values are the list having corresponding profile details object,
	 * 													 the number of bytes to read for that profile details object and the map of its child profiles.
	 * @param theParent_Profile_PeakNode				The node no of the parent profile or peak node.
	 * @param thePeakListName							The name of the peak list whose child profiles are filtered.
	 * @param theParentPeakListOrProfileNumber			The number of the peak list or profile from which the peak list is created.
	 * @param thePeakListNodeNo							The node no of this new peak list.
	 * @param theParentProfileNumber					The parent profile number in case of LC-MS data, else 0.
	 * @param theParentPeakListNodeNumber				The parent peak list node number in case of LC-MS Data Analysis.
	 */
	@SuppressWarnings("unused")
	private void saveChildRTNodeForFilterPeakList(PeakListDetails thePeakList, Map theFilterProfileDetailMap,int theParent_Profile_PeakNode,String thePeakListName,String theParentPeakListOrProfileNumber, 
                                                                    int thePeakListNodeNo,int theParentProfileNumber,int theParentPeakListNodeNumber,final boolean isSonarData)
	{	

		ProfileDetailsData aProfileDetailsData = null;
		List aProfileDetailSacnDetailList = null;
		String aPeakListName = "";
		
		try
		{
			aPeakListName = itsLCMSModule.getPeakListName(thePeakListNodeNo);

			Map aProfileNumberFromAndToMap = new HashMap();
			int aCIDProfileNo;
			List aChildProfileDetailSacnDetailList;
			int aChildMSMProfileNo;
			
			Iterator aFilterProfileDetailMapIterator = theFilterProfileDetailMap.keySet().iterator();
			int aParentCIDProfileNo;
			// New node numbers start after the last existing profile number and grow by one for
			// each copied profile and child, so each copy gets its own number.
			int aMaxNodeNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).lastProfileNo();

			while(aFilterProfileDetailMapIterator.hasNext())
			{
				aMaxNodeNo++;
				aCIDProfileNo = (Integer)aFilterProfileDetailMapIterator.next();
				aProfileDetailSacnDetailList = (List)theFilterProfileDetailMap.get(aCIDProfileNo);
				// The number just given to the copied CID profile becomes the parent for its MS/MS
				// children copied below.
				aParentCIDProfileNo = aMaxNodeNo;

				((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).copyCIDProfileForFilterPeaklistLCMSDataAnalysis(aCIDProfileNo,aMaxNodeNo,theParent_Profile_PeakNode,aPeakListName,17,
		                MenuBundle.getValue("LCMS_PEAK_LIST"));
				Utility.itsIsPeaklistAlignment= itsLCMSDataAnalysisParameter.getIsPeakAlignment();
                
	    		aProfileDetailsData = (ProfileDetailsData)aProfileDetailSacnDetailList.get(0);
                // Each map value is expected to hold profile data at index 0, byte count at index
                // 1 and the child map at index 2.
                int aProfileDetailsBytesToRead = (Integer)aProfileDetailSacnDetailList.get(1);

                // For sonar data the profile type follows the peak detection type of the parent node.
                int profileTypeL=0; 
                // For non-sonar data, and for peak detection types other than 2 or 3, the profile
                // type stays 0.
                if(isSonarData){
		            int peakDetectionTypeL = TopFrame.ACTIVE_FRAME.getPeakDetectionType(theParent_Profile_PeakNode);
		           if(peakDetectionTypeL==2)
		        	    profileTypeL = 22;
		           else if(peakDetectionTypeL==3)
		        	   profileTypeL = 23;
                }
				// The level passed is 1 for a top-level CID profile and 2 for each MS/MS child
				// written below.
				Utility.writeLCMSProfileDetailsFile(aMaxNodeNo,aProfileDetailsData,1,aProfileDetailsBytesToRead,profileTypeL); 
				
				@SuppressWarnings("unchecked")
				Map aMSMSChildMap =(Map) aProfileDetailSacnDetailList.get(2);
				
				if(aMSMSChildMap!=null && aMSMSChildMap.size()>0) 
				{
					Iterator aFilterChildProfileDetailMapIterator = aMSMSChildMap.keySet().iterator();
					while(aFilterChildProfileDetailMapIterator.hasNext())
					{
						aChildMSMProfileNo = (Integer)aFilterChildProfileDetailMapIterator.next();
						aChildProfileDetailSacnDetailList = (List)aMSMSChildMap.get(aChildMSMProfileNo);
						aMaxNodeNo++;
						// Old child numbers are mapped to their new node numbers so the peak list
						// can be renumbered once all copies are made.
						aProfileNumberFromAndToMap.put(aChildMSMProfileNo, aMaxNodeNo);

                		((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).copyCIDProfileForFilterPeaklistLCMSDataAnalysis(aChildMSMProfileNo,aMaxNodeNo,aParentCIDProfileNo,aPeakListName,17,
		                MenuBundle.getValue("LCMS_PEAK_LIST"));
		                Utility.itsIsPeaklistAlignment= itsLCMSDataAnalysisParameter.getIsPeakAlignment();

			    		aProfileDetailsData = (ProfileDetailsData)aChildProfileDetailSacnDetailList.get(0);
			    		aProfileDetailsBytesToRead = (Integer)aChildProfileDetailSacnDetailList.get(1);

		                Utility.writeLCMSProfileDetailsFile(aMaxNodeNo,aProfileDetailsData,2 ,aProfileDetailsBytesToRead,profileTypeL);

					}
				}
			}

			// The caller's map is emptied here, after every profile in it has been copied and
			// written.
			theFilterProfileDetailMap.clear();
			 PeakListRowDetails aPeakListRow = null;
			 List aChildProfileList;
			 List aUpdatedChildProfileList;
			 LcmsChromatographicPeak aPeak = null;
			 for(int i=0;i<thePeakList.getNumberOfRows();i++)
			 {
				 aPeakListRow = (PeakListRowDetails) thePeakList.getRow(i);

				 for (LcmsChromatographicPeak element : aPeakListRow.getPeaks()) 
				 {
					 aPeak = element;
					 if(aPeak!=null)
					 {
						 aChildProfileList=aPeak.getChildProfileNoList();
						 aUpdatedChildProfileList = new ArrayList();
						 // Child numbers with no copied profile are dropped, so a peak's list can
						 // shrink or end up empty; a null or empty list is left unchanged.
						 if(aChildProfileList!=null && aChildProfileList.size()>0)
						 {
							 for(int j=0;j<aChildProfileList.size();j++)
							 {
								 if(aProfileNumberFromAndToMap.containsKey(aChildProfileList.get(j)))
									 aUpdatedChildProfileList.add(aProfileNumberFromAndToMap.get(aChildProfileList.get(j)));
							 }
							 aPeak.setChildProfileNoList(aUpdatedChildProfileList);
						 }
					 }
				 }
			 }

				// With peak alignment, each row's MS/MS count is set from the child count of the
				// profile whose CID matches the row.
				if(itsLCMSDataAnalysisParameter.getIsPeakAlignment())
				{
					try {
						int aProfileID = itsLCMSModule.getCorrespondingProfileIDForPeakList(thePeakListNodeNo);
						Map aProfileNoProfileNameMap;
						int aProfileNo = -1;

						List aChildProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoList(aProfileID);
						if(aChildProfileNoList.size()>0)
						{
							aProfileNoProfileNameMap = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNameParentNameForProfileNoMap(aChildProfileNoList);

					 		// Profile names must contain the CID label, then the number, then the
					 		// at-the-rate label; the number between them is parsed as the CID key.
					 		Map aCIDAndChildCountMap = new TreeMap();

							if(aProfileNoProfileNameMap.size()>0)
							{
								String aProfileName="";
								Iterator aIt = aProfileNoProfileNameMap.keySet().iterator();
								int aCID=-1 ,aChildCount=-1;
								while(aIt.hasNext())
								{
									aProfileNo = (Integer)aIt.next();
									@SuppressWarnings("unchecked")
									List aProfileNoList =  (List)aProfileNoProfileNameMap.get(aProfileNo);
									aProfileName = (String)aProfileNoList.get(0);
									
									aCID = Integer.parseInt(aProfileName.substring(MenuBundle.getValue("CID_LBL").length(), aProfileName.indexOf(MenuBundle.getValue("AT_THE_RATE_LBL"))));
									aChildCount = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoList(aProfileNo).size();
									aCIDAndChildCountMap.put(aCID, aChildCount);
								}
								
								aPeakListRow = null;
								for(int i=0;i<thePeakList.getNumberOfRows();i++)
								{
									aPeakListRow = (PeakListRowDetails) thePeakList.getRow(i);
									// Rows whose CID has no entry keep their existing MS/MS count.
									if(aCIDAndChildCountMap.get(aPeakListRow.getCidValue())!=null)
										aPeakListRow.setNoOfMsmsCorrespondsToMaxIntensity((Integer)aCIDAndChildCountMap.get(aPeakListRow.getCidValue()));
										
								}
							}
							
						}
					} catch (Exception e) {
					}
					
					
				}
			 


			 // The peak list is stored only after its child numbers and counts are updated; an
			 // earlier exception skips this call.
			 itsLCMSModule.addLCMSDataAnalysisPeakListObject(thePeakListNodeNo,thePeakList);
			 
			
		}
		catch(Exception e)
		{
			e.printStackTrace();

		}
	}

// Save RT sub nodes With Iterative RT
	
	private void saveChildRTNode_With_Iterative_RT(SLProgressBarDlg theSMProgressBarDlg, PeakListDetails thePeakList,int theParent_Profile_PeakNode, String thePeakListName, String theParentPeakListOrProfileNumber, int thePeakListNodeNo, boolean isFillGapOptionSelected, boolean isSonarData) {
		int aRTProfileNodeNo = -1;
		ArrayList<Integer> aRTRangeList = null;
		String theMessage = theSMProgressBarDlg.getMessage();
		if (!(thePeakList.getMaxCidNumber() > 0)) {
			return;
		}
		itsPeakListMZIndex = 0;
		Map aMSMSRetentionTimeAndProfileNoPreMZListMap = null;
		PeakListDetails aFinalPeakList = null;
		int aFinalPeakId = 1;
		try {

			aFinalPeakList = new LcmsPeakListDetails(thePeakList + "", thePeakList.getRawDataFiles());
			((LcmsPeakListDetails) aFinalPeakList).setParentRTPeaks(((LcmsPeakListDetails) thePeakList).getParentRTPeaks());
			((LcmsPeakListDetails) aFinalPeakList).setDriftTimeList(((LcmsPeakListDetails) thePeakList).getDriftTimeList());
			String aFileName = "";

			if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				// Without peak alignment, the parent number must parse as an int. Any failure here
				// falls back to an empty map, so MS/MS matching then finds no retention times.
				aMSMSRetentionTimeAndProfileNoPreMZListMap = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getMSMSRetentionTimeAndProfileNoPreMZListMap(Integer.parseInt(theParentPeakListOrProfileNumber));

			}
		} catch (Exception theException) {
			aMSMSRetentionTimeAndProfileNoPreMZListMap = new TreeMap();
			theException.printStackTrace();
		}
		String aParentName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(theParent_Profile_PeakNode);

		PeakListRowDetails[] sortedPeaks = thePeakList.getRows();
		LcmsRawData dataFile = thePeakList.getRawDataFile(0);
		List aCIDValueRemovedList = new ArrayList();
		if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
			Map<Integer, Integer> aSameGroupCIDValueMap = new LinkedHashMap<Integer, Integer>();
			List aDuplicateCIDValue = new ArrayList();
			Set aFinalCIDList = new TreeSet();
			if (peakDetectionType == 1) {
				// The two sorts run in this order so that rows end up ordered by RT, with m/z
				// breaking ties. This only holds while the sorter's sort is stable, which
				// Arrays.sort is for objects.
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.MZ, SortingDirection.Ascending));
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.RT, SortingDirection.Ascending));
			} else {

				// The adduct parent row indices read below are positions in this sorted order
				// ("AfterRtSort"). Any other sort here would make those indices point at the wrong
				// rows.
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.ROWINDEXRTSORT, SortingDirection.Ascending));

			}
			// storing the duplicate CID values in case of Adduct
			Map aAdductListmap = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductListMap();
			if (aAdductListmap.containsKey(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName())) {
				// The outer loop runs over the CID values from 1 upward, so within each CID the
				// rows are visited in sorted order. The first parent link recorded for a CID wins,
				// and any later link for the same CID only lands in the duplicate list.
				for (int m = 1; m <= thePeakList.getMaxCidNumber(); m++) {
					for (int k = 0; k < sortedPeaks.length; k++) {
						PeakListRowDetails peakListRow = sortedPeaks[k];
						if (peakListRow == null)
							continue;
						for (int i = 0; i < thePeakList.getRawDataFiles().length; i++) {
							LcmsChromatographicPeak peak = peakListRow.getPeak(thePeakList.getRawDataFiles()[i]);
							if (peak == null)
								continue;
							if ((peak.getCidValue() != m) || (!(((LcmsPeakListRowDetails) peakListRow).getParentRowIndexForAdductAfterRtSort() >= 0)))
								continue;

							PeakListRowDetails peakListRow_NEW = null;
							// A parent index at or past the array length is skipped rather than
							// dereferenced.
							if (((LcmsPeakListRowDetails) peakListRow).getParentRowIndexForAdductAfterRtSort() < sortedPeaks.length) {
								peakListRow_NEW = sortedPeaks[((LcmsPeakListRowDetails) peakListRow).getParentRowIndexForAdductAfterRtSort()];
								if (aSameGroupCIDValueMap.containsKey(peak.getCidValue())) {
									aDuplicateCIDValue.add(peak.getCidValue());
								} else {
									aSameGroupCIDValueMap.put(peak.getCidValue(), ((LcmsChromatographicPeak) peakListRow_NEW.getPeak(thePeakList.getRawDataFiles()[i])).getCidValue());
								}
							} else
								continue;

						}
					}
				}
			}
			// setting the duplicate CID values to reference Parent CID in case
			// of Adduct
			Set aSameGroupCIDValueMapKeySet = aSameGroupCIDValueMap.keySet();
			// This collapses adduct chains so that every child CID maps straight to its root. For
			// example, 5→3 and 3→1 both become →1. Replacing values on existing keys does not
			// disturb this key-set iteration.
			Iterator iter = aSameGroupCIDValueMapKeySet.iterator();
			while (iter.hasNext()) {
				Integer aChild = (Integer) iter.next();
				int aParent = getRootParentRecursively(aChild, aSameGroupCIDValueMap);
				aSameGroupCIDValueMap.put(aChild, aParent);
			}

			if (aSameGroupCIDValueMap.size() > 0) {
				for (int k = 0; k < sortedPeaks.length; k++) {
					PeakListRowDetails peakListRow = sortedPeaks[k];
					if (peakListRow == null)
						continue;
					// The peak for the first raw data file is assumed to be present in each row. A
					// null peak here would throw.
					if (!aSameGroupCIDValueMap.containsKey(peakListRow.getPeak(dataFile).getCidValue()))
						continue;
					// The original CID is recorded before it is rewritten, so that later numbering
					// can skip CIDs that were merged into a parent.
					aCIDValueRemovedList.add(sortedPeaks[k].getPeak(dataFile).getCidValue());
					sortedPeaks[k].setCidValue(aSameGroupCIDValueMap.get(peakListRow.getCidValue()));
					sortedPeaks[k].getPeak(dataFile).setCidValue(aSameGroupCIDValueMap.get(peakListRow.getPeak(dataFile).getCidValue()));

				}
			}

			// The sort is repeated because the indices used for the deisotoping step below refer
			// to this same RT order.
			if (peakDetectionType == 1) {
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.MZ, SortingDirection.Ascending));
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.RT, SortingDirection.Ascending));
			} else {
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.ROWINDEXRTSORT, SortingDirection.Ascending));

			}
			int aIndex = -1;
			int aPeakId = 1;
			PeakListDetails deisotopedPeakList = new LcmsPeakListDetails(thePeakList + "", thePeakList.getRawDataFiles());
			((LcmsPeakListDetails) deisotopedPeakList).setParentRTPeaks(((LcmsPeakListDetails) thePeakList).getParentRTPeaks());
			((LcmsPeakListDetails) deisotopedPeakList).setDriftTimeList(((LcmsPeakListDetails) thePeakList).getDriftTimeList());
			if (aAdductListmap.containsKey(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName())) {
				for (int k = 0; k < sortedPeaks.length; k++) {
					PeakListRowDetails peakListRow = sortedPeaks[k];

					if (peakListRow == null)
						continue;
					// When deisotoping is on, only M+0 rows are kept. If a dropped higher isotope
					// carried an identity and its adduct parent is M+0, that parent's identity is
					// cleared as well.
					if (!peakListRow.getPeak(dataFile).getIsotopeLevel().equals("M+0") && itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsDeisotopePeaks()) {
						if (peakListRow != null && peakListRow.getPeak(dataFile).getLcmsPeakIdentity() != null && !peakListRow.getPeak(dataFile).getLcmsPeakIdentity().getName().equals("") && ((LcmsPeakListRowDetails) peakListRow).getParentRowIndexForAdductAfterRtSort() != -1) {
							if (sortedPeaks[((LcmsPeakListRowDetails) peakListRow).getParentRowIndexForAdductAfterRtSort()].getPeak(dataFile).getIsotopeLevel().equals("M+0")) {
								sortedPeaks[((LcmsPeakListRowDetails) peakListRow).getParentRowIndexForAdductAfterRtSort()].getPeak(dataFile).setLcmsPeakIdentity(null);
							}
						}
						sortedPeaks[k] = null;
					}
					if (sortedPeaks[k] == null)
						continue;
					// The new row is replaced at once by the existing row. The only lasting effect
					// is that aPeakId advances.
					PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakId++);
					newRow = peakListRow;
					deisotopedPeakList.addRow(newRow);

				}
			} else {

				// Without an adduct list there is no deisotoping, and the input list is used as it
				// stands.
				deisotopedPeakList = thePeakList;
			}
			sortedPeaks = deisotopedPeakList.getRows();

			// Sorting by m/z and then by CID groups the rows by CID, with m/z ascending inside
			// each group. The CID loop below depends on this grouping, because it resumes from
			// aCurrentIndex and stops at the first larger CID.
			Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.MZ, SortingDirection.Ascending));
			Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.CID, SortingDirection.Ascending));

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
		int scansProfileTypeForSonarOrHdmseL = 0;
		DecimalFormat fourDigitDecimalFormatL = null;
		DecimalFormat removeDecimalDigitDecimalFormatL = null;
		if(isSonarData && peakDetectionType != 1) {
			scansProfileTypeForSonarOrHdmseL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(Integer.parseInt(theParentPeakListOrProfileNumber)).getScansProfileType();
			fourDigitDecimalFormatL = IAppParameters.FOUR_DIGIT_DECIMAL_FORMAT;
			removeDecimalDigitDecimalFormatL = IAppParameters.REMOVE_DECIMAL_DIGIT_DECIMAL_FORMAT;
		}
		// Each CID number that survives merging gets the next consecutive index. For example, if
		// CIDs 1 to 4 exist and 2 was merged into 1, the result is labels 1, 2 and 3. The check
		// lets a CID through if it was never removed, or if it still appears after merging, as a
		// root does.
		for (int j = 1; j <= thePeakList.getMaxCidNumber(); j++) {

			int aChargeStateOfCID = 1;
			if (!aCIDValueRemovedList.contains(j) || aFinalCIDList.contains(j)) {
				String aRT_PeakListName = MenuBundle.getValue("CID_LBL") + (++aCIDIndex) + MenuBundle.getValue("AT_THE_RATE_LBL");

				PeakListDetails aFinalCombinedPeakList = new LcmsPeakListDetails(thePeakList + "", thePeakList.getRawDataFiles());
				((LcmsPeakListDetails) aFinalCombinedPeakList).setParentRTPeaks(((LcmsPeakListDetails) thePeakList).getParentRTPeaks());
				((LcmsPeakListDetails) aFinalCombinedPeakList).setDriftTimeList(((LcmsPeakListDetails) thePeakList).getDriftTimeList());
				int aPeakId = 1;
				aPeakId = 1;
				boolean isCIDValueChanged = false;
				// The scan starts at the first row of the previous CID's group and stops at the
				// first peak with a larger CID. A group that starts before aCurrentIndex is
				// missed, which is why the CID-sorted order is required.
				for (int k = aCurrentIndex; k < sortedPeaks.length; k++) {
					PeakListRowDetails peakListRow = sortedPeaks[k];
					if (peakListRow == null)
						continue;
					for (LcmsChromatographicPeak peak : peakListRow.getPeaks()) {
						if (peak == null)
							continue;
						// A peak that matches is renumbered to the consecutive index. Since
						// indices never exceed j, later iterations do not match it again.
						if (peak.getCidValue() == j) {
							peak.setBaseFileName(peak.getDataFile().getDataFileName());
							peakListRow.setCidValue(aCIDIndex);
							peak.setCidValue(aCIDIndex);
							// The profile takes its charge state from the last matching peak of
							// this CID. If nothing matches, it keeps the default of 1.
							aChargeStateOfCID = peak.getCharge();
							PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakId++);

							newRow.addPeak(peak.getDataFile(), peak);

							((LcmsPeakListRowDetails) newRow).setParentRowIndex(((LcmsPeakListRowDetails) sortedPeaks[k]).getParentRowIndex());
							aFinalCombinedPeakList.addRow(newRow);

							if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
								addOtherAdductsAndHigherIsotopesPeaksToCIDRow(aFinalCombinedPeakList, aPeakId, peak.getDataFile(), ((LcmsPeakListRowDetails) sortedPeaks[k]).getParentRowIndex(), peak, itsLCMSDataAnalysisParameter);
							}
							if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
								PeakListRowDetails aFinalRow = new LcmsPeakListRowDetails(aFinalPeakId++);
								aFinalRow.addPeak(peak.getDataFile(), peak);
								((LcmsPeakListRowDetails) aFinalRow).setParentRowIndex(((LcmsPeakListRowDetails) sortedPeaks[k]).getParentRowIndex());
								aFinalPeakList.addRow(aFinalRow);
							}

						} else if (peak.getCidValue() > j) {
							aCurrentIndex = k;
							isCIDValueChanged = true;
							break;
						}

					}
					if (isCIDValueChanged)
						break;

				}
				if (thePeakList.getParentRTPeaks() != null) {
					aFinalPeakList.setParentRTPeaks(thePeakList.getParentRTPeaks());
					aFinalPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
				}

				PeakListToProfileConverter aPeakListToProfileConverter = new PeakListToProfileConverter(aFinalCombinedPeakList);
				aPeakListToProfileConverter.convertPeakListToProfile(itsLCMSDataAnalysisParameter.getIsPeakAlignment(), false);
				try {

					ProfileParameters aDefaultParam = new ProfileParameters();

					aDefaultParam.setMsLevel(1);
					
					if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
						aDefaultParam.setIonMode(itsLCMSDataAnalysisParameter.getIonMode());
					}
					else {
						int aionMode =  getIonModeForPeaklist(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName());
						aDefaultParam.setIonMode(aionMode);
					}
					List aListOfCharge = new ArrayList();

					aDefaultParam.setChargeState(aChargeStateOfCID);

					aDefaultParam.setChargeStateList(aListOfCharge);
					aDefaultParam.setRetentionTime(Double.toString(Utility.formatNumberToFourDecimal(aPeakListToProfileConverter.getRetentionTime())));
					theSMProgressBarDlg.setMessage(theMessage + " Creating CID " + aCIDIndex);
					String retentionTimeStringForToolTipL = "";
					// The format fields are set only under this same sonar condition plus
					// peakDetectionType not equal to 1, so this branch must keep those tests. For
					// type 2 the drift value is a quadrupole bin and is shown without decimals.
					if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment() &&  isSonarData && peakDetectionType != 1) {
						String profileNameDriftTimeTextL = "";
						double driftTimeL = 0.0;
						String driftTimeStringForToolTipL = fourDigitDecimalFormatL.format(aPeakListToProfileConverter.getDriftTime()) + "_st:" + fourDigitDecimalFormatL.format(aPeakListToProfileConverter.getMinimumDriftTime()) + "_end:" + fourDigitDecimalFormatL.format(aPeakListToProfileConverter.getMaximumDriftTime());
						if(peakDetectionType == 2) {
							profileNameDriftTimeTextL = MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN");
							driftTimeL = Double.parseDouble(removeDecimalDigitDecimalFormatL.format(aPeakListToProfileConverter.getDriftTime()));
							driftTimeStringForToolTipL = removeDecimalDigitDecimalFormatL.format(aPeakListToProfileConverter.getDriftTime()) + "_st:" + removeDecimalDigitDecimalFormatL.format(aPeakListToProfileConverter.getMinimumDriftTime()) + "_end:" + removeDecimalDigitDecimalFormatL.format(aPeakListToProfileConverter.getMaximumDriftTime());
						}
						else {
							profileNameDriftTimeTextL = "DT";
							driftTimeL = Double.parseDouble(fourDigitDecimalFormatL.format(aPeakListToProfileConverter.getDriftTime()));
						}
						aDefaultParam.setScansProfileType(scansProfileTypeForSonarOrHdmseL);
						retentionTimeStringForToolTipL = aPeakListToProfileConverter.getRetentionTime() + "_st:" + aPeakListToProfileConverter.getMinRT() + "_end:" + aPeakListToProfileConverter.getMaxRT();
						aDefaultParam.setRetentionTimeStringForToolTip(retentionTimeStringForToolTipL);
						aDefaultParam.setDriftTimeStringForToolTip(driftTimeStringForToolTipL);
						aDefaultParam.setDriftTime(fourDigitDecimalFormatL.format(aPeakListToProfileConverter.getDriftTime()));
						if (peakDetectionType == 2) {
							aRT_PeakListName = aRT_PeakListName + "RT:" + aPeakListToProfileConverter.getRetentionTime() + "_" + profileNameDriftTimeTextL + ":" + removeDecimalDigitDecimalFormatL.format(driftTimeL);
						} else {
							aRT_PeakListName = aRT_PeakListName + "RT:" + aPeakListToProfileConverter.getRetentionTime() + "_" + profileNameDriftTimeTextL + ":" + driftTimeL;
						}

					} else {
						aRT_PeakListName = aRT_PeakListName + "st_" + aPeakListToProfileConverter.getMinRT() + "_end_" + aPeakListToProfileConverter.getMaxRT();
					}
					// The node number just returned becomes the new maximum, so each CID node is
					// created above the previous one.
					aRTProfileNodeNo = getNewProfileSearchNodeNo(aRT_PeakListName, aDefaultParam, theParent_Profile_PeakNode, false, aParentName, itsMaxNodeValue);
					itsMaxNodeValue = aRTProfileNodeNo;

					List aMZList = aPeakListToProfileConverter.getFinalMZList();
					
					List aRetentionTimeList = aPeakListToProfileConverter.getRetentionTimeList();
					List aBaseFileNameList = aPeakListToProfileConverter.getBaseFileNameList();
					List aMatchedMSMSDataFileCountList = null;
					if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
						aMatchedMSMSDataFileCountList = aPeakListToProfileConverter.getMatchedMSMSDataFileCountList();
						this.matchMSMSProfileForRTAlignment(aRTProfileNodeNo, aParentName, thePeakList, aMatchedMSMSDataFileCountList, aPeakListToProfileConverter.getRowIndexList(), aBaseFileNameList, isFillGapOptionSelected, aFinalCombinedPeakList);
					}
					else {
						aMatchedMSMSDataFileCountList = new ArrayList();
						// Type 1 matches MS/MS by retention time using the map read earlier. Other
						// types match by drift time.
						if (peakDetectionType == 1) {
							this.matchMSMSProfiles(aRTProfileNodeNo, aParentName, aFinalPeakList, aMSMSRetentionTimeAndProfileNoPreMZListMap, aMZList, aMatchedMSMSDataFileCountList, aPeakListToProfileConverter.getCEFAdductList(), aPeakListToProfileConverter.getRowIndexList(), isSonarData,aPeakListToProfileConverter.getCidMinimumIsotopeLabelInetnsity());
						}else {
							this.matchMsMsProfilesForDt(aRTProfileNodeNo, aParentName, aFinalPeakList, aMZList, aMatchedMSMSDataFileCountList, aPeakListToProfileConverter.getCEFAdductList(), aPeakListToProfileConverter.getRowIndexList(), retentionTimeStringForToolTipL, scansProfileTypeForSonarOrHdmseL,aPeakListToProfileConverter.getCidMinimumIsotopeLabelInetnsity());

						}
					}
					((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).addLCMSProfileDetails(aRTProfileNodeNo, aPeakListToProfileConverter.getFinalDriftTimeList(), aMZList, aPeakListToProfileConverter.getFinalAverageItensityList(), aPeakListToProfileConverter.getFinalAverageChargeStateList(), aPeakListToProfileConverter.getFinalNoOfHitsList(), aPeakListToProfileConverter.getIonTypeList(), aPeakListToProfileConverter.getCEFAdductList(), aRetentionTimeList, aMatchedMSMSDataFileCountList, aPeakListToProfileConverter.getIsotopeLabelList(), aBaseFileNameList, aPeakListToProfileConverter.getRowIndexList(), aPeakListToProfileConverter.getExtraBytesCount(), 1, scansProfileTypeForSonarOrHdmseL);
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

					aPeakListToProfileConverter = null;
					aFinalCombinedPeakList = null;
				}catch (Exception e) {
					e.printStackTrace(); 
				}

			}

		}
		

		long aCIDEndTime = System.currentTimeMillis();
		long aTimeTaken = aCIDEndTime - aCIDStartTime;

		long aMSMSStartTime = System.currentTimeMillis();
		try {
			String aPeakListName = "";
			String aPeakListFolderName = "";
			List<List<Integer>> aMSMSProfileNoList = null;
			Iterator<String> aPeakListNameIt = null;
			Iterator<List<Integer>> aMSMSProfileNoListIt = null;

			List<Integer> aProfileNoList = null;
			ProfileDetailsData aProfileDetails = null;
			ScanDetails scanDetailsL = null;
			int aProfileNoToBeAdded = 0;
			int aProfileNoToBeAddedFrom = 0;
			// During alignment, each pair in the list is read as (source profile, target profile),
			// and the source's details are copied under the target number. With gap filling, the
			// details come from the map filled earlier instead of being read from disk.
			if (itsLCMSDataAnalysisParameter.getIsPeakAlignment() && itsPeakListNameMSMSProfileNoListMap != null && !itsPeakListNameMSMSProfileNoListMap.isEmpty()) {

				aPeakListNameIt = itsPeakListNameMSMSProfileNoListMap.keySet().iterator();
				while (aPeakListNameIt.hasNext()) {
					aPeakListName = aPeakListNameIt.next();

					aMSMSProfileNoList = itsPeakListNameMSMSProfileNoListMap.get(aPeakListName);
					aMSMSProfileNoListIt = aMSMSProfileNoList.iterator();
					aPeakListFolderName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileNoByProfileName(aPeakListName.trim(), 17) + "";
					while (aMSMSProfileNoListIt.hasNext()) {
						aProfileNoList = aMSMSProfileNoListIt.next();
						aProfileNoToBeAddedFrom = aProfileNoList.get(0);
						aProfileNoToBeAdded = aProfileNoList.get(1);
						int scansProfileTypeL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNoToBeAddedFrom).getScansProfileType();
						// The static alignment flag is turned off while the source is read and
						// then restored to the current mode before the write. Changing this order
						// would make the read or the write use the wrong layout.
						Utility.itsIsPeaklistAlignment = false;
						if (!isFillGapOptionSelected) {
							aProfileDetails = Utility.readLCMSProfileDetails(aProfileNoToBeAddedFrom, aPeakListFolderName, scansProfileTypeL);
							scanDetailsL = Utility.getProfileScanDetailsObj(aProfileNoToBeAddedFrom, itsLCMSDataAnalysisParameter.getIsPeakAlignment(), false);
							Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();
							if (aProfileDetails != null && scanDetailsL != null) {
								Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded, aProfileDetails, 2,scanDetailsL.getProfileDetailsBytesToRead(), 0);
							}
						} else {
							List aProfileDetailSacnDetailList = (List) itsMSMSProfileDetailMap.get(aProfileNoToBeAddedFrom);
							aProfileDetails = (ProfileDetailsData) aProfileDetailSacnDetailList.get(0);
							int aProfileDetailsBytesToRead = (Integer) aProfileDetailSacnDetailList.get(1);
							Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();
							if (aProfileDetails != null && aProfileDetailsBytesToRead != -1) {
								Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded, aProfileDetails, 2,aProfileDetailsBytesToRead, 0);
							}
						}

					}

				}
				itsPeakListNameMSMSProfileNoListMap.clear();
				if (isFillGapOptionSelected) {
					// The maps are cleared after copying so that the next peak list starts empty.
					itsMSMSProfileDetailMap.clear();
				}
			} else if (itsMSMSProfileNoList != null && !itsMSMSProfileNoList.isEmpty() && peakDetectionType == 1) {
				aMSMSProfileNoListIt = itsMSMSProfileNoList.iterator();
				// Folder and profile type are taken from the first source profile and then used
				// for every pair in the list.
				aPeakListFolderName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).fetchParentFolderNameForDeleting(itsMSMSProfileNoList.get(0).get(0));
				int profileTypeL  = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(itsMSMSProfileNoList.get(0).get(0)).getProfile_Type();
				while (aMSMSProfileNoListIt.hasNext()) {
					aProfileNoList = aMSMSProfileNoListIt.next();
					aProfileNoToBeAddedFrom = aProfileNoList.get(0);
					aProfileNoToBeAdded = aProfileNoList.get(1);
					Utility.itsIsPeaklistAlignment = false;
					aProfileDetails = Utility.readRAWDataProfileDetails(aProfileNoToBeAddedFrom, aPeakListFolderName, profileTypeL);
					scanDetailsL = Utility.getProfileScanDetailsObj(aProfileNoToBeAddedFrom, itsLCMSDataAnalysisParameter.getIsPeakAlignment(), false);
					Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();
					if (aProfileDetails != null && scanDetailsL != null) {
						int extraByteL = scanDetailsL.getProfileDetailsBytesToRead();
						if(isSonarData) {
							// one zero similarity score (8 bytes each) per m/z value
							List similarityScoreListL = new ArrayList();
							int sizeL = aProfileDetails.getMzList().size();
							for(int i = 0;i < sizeL;i++) {
								similarityScoreListL.add(0.0);
							}
							aProfileDetails.setSimilarityScoreListL(similarityScoreListL);
							// Each m/z value gets a 0.0 similarity score, and the byte count grows
							// by 8 per value, one double each. For example, 25 m/z values add 200
							// bytes.
							extraByteL += (sizeL*8);
						}
						Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded, aProfileDetails, 2,extraByteL, 0);
					}
				}
				itsMSMSProfileNoList.clear();
			}
			aProfileDetails = null;
			scanDetailsL = null;

			if (isFillGapOptionSelected) {
				// Gap filling deletes the older MS/MS profiles only after their details have been
				// copied above.
				itsTopFrame.getProfileManager().deleteOldMSMSProfileForGapFilling(itsMSMSProfileNoListToBeDeleted);
				itsMSMSProfileNoListToBeDeleted = null;
			}

		} catch (Exception theException) {
			theException.printStackTrace();
		}
		long aMSMSEndTime = System.currentTimeMillis();
		long aMSMSTimeTaken = aMSMSEndTime - aMSMSStartTime;

		theSMProgressBarDlg.setMessage(theMessage + " " + MenuBundle.getValue("UPDATE_PEAKLIST_TITLE"));

		if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment())
			itsLCMSModule.addLCMSDataAnalysisPeakListObject(thePeakListNodeNo, aFinalPeakList);
		else {
			try {
				int aProfileID = itsLCMSModule.getCorrespondingProfileIDForPeakList(thePeakListNodeNo);
				int aProfileNo = -1;
				List aChildProfileNoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoList(aProfileID);
				if (aChildProfileNoList.size() > 0) {
					Map aProfileNoProfileNameMap = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileNameParentNameForProfileNoMap(aChildProfileNoList);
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
							aProfileName = (String) ((List) aProfileNoProfileNameMap.get(aProfileNo)).get(0);
							if (aProfileName.contains(atTheRateLabelL)) {
								// The CID number lies between the CID label and the "@" label, or,
								// in older style names, before the RT label. A name that fits
								// neither pattern throws, and the empty catch then skips the whole
								// count update.
								aCID = Integer.parseInt(aProfileName.substring(cidLabelL.length(), aProfileName.indexOf(atTheRateLabelL)));
							} else {
								aCID = Integer.parseInt(aProfileName.substring(cidLabelL.length(), aProfileName.indexOf(rtLabel) - 1).trim());
							}
							aChildCount = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoList(aProfileNo).size();
							aCIDAndChildCountMap.put(aCID, aChildCount);
						}

						PeakListRowDetails aPeakListRow = null;
						for (int i = 0; i < thePeakList.getNumberOfRows(); i++) {
							aPeakListRow = thePeakList.getRow(i);
							// Each row records how many MS/MS children its CID profile has. Rows
							// whose CID has no profile keep their existing value.
							if (aCIDAndChildCountMap.get(aPeakListRow.getCidValue()) != null)
								aPeakListRow.setNoOfMsmsCorrespondsToMaxIntensity((Integer) aCIDAndChildCountMap.get(aPeakListRow.getCidValue()));
						}
					}
				}
			} catch (Exception e) {
			}
			itsLCMSModule.addLCMSDataAnalysisPeakListObject(thePeakListNodeNo, thePeakList);
		}
		thePeakList = null;

	}

    /**
     * Follows the parent chain in the map up to the root parent of the given row.
     *
     * @return int
     */

    private int getRootParentRecursively(Integer theChildRowNumber, Map<Integer, Integer> theSameGroupCIDValueMap) {
        // If the child is not a key, the unboxed null from get throws a NullPointerException, so
        // callers must pass a row that is in the map.
        int aParentNumber = -1;
        aParentNumber = theSameGroupCIDValueMap.get(theChildRowNumber);

        // Recursion stops at the first parent that is not itself a key. For the map {5->3, 3->1},
        // row 5 gives 3, then 3 gives 1, and 1 is returned. A cycle in the map recurses without
        // end.
        if (theSameGroupCIDValueMap.keySet().contains(aParentNumber)) {
            aParentNumber = getRootParentRecursively(aParentNumber, theSameGroupCIDValueMap);
            if (!theSameGroupCIDValueMap.keySet().contains(aParentNumber)) {
                return aParentNumber;
            }
        }
        return aParentNumber;

    }

    /**
     * This function matches the parent peak rt range and m/z with the MS/MS retention times and precursor m/z
     * and, for every match, copies the MS/MS profile as a child profile of the parent.
     */

    private void matchMSMSProfiles(int theParentProfileNo, String theParentName,
                                   PeakListDetails theParentPeakList, Map theMSMSRetentionTimeAndProfileNoPreMZListMap,
                                   List theMZList, List theMatchedMSMSFileDataCountList, List theAdductList,
                                   List theRowIndexList, boolean isSonarFile, double cidMinimumIsotopeLabelInetnsity) {
        try {
            // With an empty MS/MS map nothing is appended to theMatchedMSMSFileDataCountList, so
            // that list stays shorter than theMZList.
            if (theMSMSRetentionTimeAndProfileNoPreMZListMap.size() > 0) {
                int aCurrentProfileNumber = -1;
                int aLastProfileNumber = -1;
                Iterator aRetentionTimeIterator = null;
                int aLastProfileNoAdded = theParentProfileNo;
                int aMatchedMSMSDataFileCount = 0;
                double aMZ = 0;
                double aPrecursorMZ = 0;
                double aMinRT = 0, aMaxRT = 0, aRetentionTime = 0;
                double aErrorTol;
                // SONAR files use the adduct m/z tolerance, but the precursor m/z test below is
                // skipped for them anyway, so any scan in the RT window matches.
                if (isSonarFile) {
                    aErrorTol = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductMzTolerance();
                } else {
                    aErrorTol = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMzTolerance();
                }

                String aAdduct = "";
                List aChildProfileNoList = null;
                List aProfileNoPrecurserMZList = null;
                PeakListRowDetails aPeakListRow = null;
                LcmsChromatographicPeak aPeak = null;
                List<Integer> aProfileNosList = null;

                // theMZList, theAdductList and theRowIndexList are read in parallel by the same
                // index and must have equal length. Exactly one count is appended per m/z,
                // including zero for rows without a peak.
                for (int i = 0; i < theMZList.size(); i++) {
                    aPeakListRow = null;
                    aPeak = null;
                    aChildProfileNoList = new ArrayList();
                    aMatchedMSMSDataFileCount = 0;
                    aMZ = (Double) theMZList.get(i);
                    // An adduct equal to the localized "not available" text is stored as an empty
                    // string.
                    if (((String) theAdductList.get(i)).trim().equals(MenuBundle.getValue("NOT_AVAILABLE"))) {
                        aAdduct = "";
                    } else {
                        aAdduct = ((String) theAdductList.get(i)).trim();
                    }
                    aPeakListRow = theParentPeakList.getRow((Integer) theRowIndexList.get(i));

                    if (aPeakListRow != null) {
                        // Only the peak from the row's first raw data file is matched.
                        aPeak = aPeakListRow.getPeak(aPeakListRow.getRawDataFiles()[0]);
                    }

                    if (aPeak != null) {
                        aMinRT = aPeak.getRawDataPointsRtRange().getMinimum();
                        aMaxRT = aPeak.getRawDataPointsRtRange().getMaximum();
                        // The early break below assumes the map iterates retention times in
                        // ascending order. With an unordered map, matches after the peak window
                        // may be cut off or kept at random.
                        aRetentionTimeIterator = theMSMSRetentionTimeAndProfileNoPreMZListMap.keySet().iterator();
                        while (aRetentionTimeIterator.hasNext()) {
                            aRetentionTime = (Double) aRetentionTimeIterator.next();

                            // Value lists are read as [profile number (Integer), precursor m/z
                            // (Float)]. Other boxed types make these casts fail.
                            if (aRetentionTime >= aMinRT && aRetentionTime <= aMaxRT) {
                                aProfileNoPrecurserMZList = (List) theMSMSRetentionTimeAndProfileNoPreMZListMap.get(aRetentionTime);
                                aPrecursorMZ = (Float) aProfileNoPrecurserMZList.get(1);

                                // The m/z test is strict on both sides. For example, m/z 500.0
                                // with tolerance 0.01 accepts precursors strictly between 499.99
                                // and 500.01.
                                if (isSonarFile || ((aMZ - aErrorTol) < aPrecursorMZ && (aMZ + aErrorTol) > aPrecursorMZ)) {
                                    aMatchedMSMSDataFileCount++;
                                    // Child profile numbers are handed out one after another from
                                    // the parent number. For a parent of 10, the first three
                                    // matches get 11, 12 and 13. This counter is not shared
                                    // between rows of the same parent, so later rows reuse the
                                    // same numbers.
                                    aLastProfileNoAdded++;
                                    itsMaxNodeValue = aLastProfileNoAdded;
                                    aLastProfileNumber = (Integer) aProfileNoPrecurserMZList.get(0);
                                    ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).copyMSMSProfileForLCMSDataAnalysis((Integer) aProfileNoPrecurserMZList.get(0),
                                            aLastProfileNoAdded, theParentProfileNo, theParentName, getIonModeForPeaklist(theParentPeakList.getRawDataFile(0).getDataFileName()), aAdduct,
                                            false, aPeak.getBaseMzForMsmsPrecursor(), aPeakListRow.getRawDataFiles()[0].getDataFileName(), 17, MenuBundle.getValue("LCMS_PEAK_LIST"), aPeak.getCharge(), cidMinimumIsotopeLabelInetnsity);
                                    aChildProfileNoList.add(aLastProfileNoAdded);
                                    aProfileNosList = new ArrayList<Integer>();
                                    aProfileNosList.add((Integer) aProfileNoPrecurserMZList.get(0));
                                    aProfileNosList.add(aLastProfileNoAdded);
                                    itsMSMSProfileNoList.add(aProfileNosList);
                                }
                                aProfileNoPrecurserMZList = null;
                            } else if (aRetentionTime > aMaxRT) {
                                aProfileNoPrecurserMZList = (List) theMSMSRetentionTimeAndProfileNoPreMZListMap.get(aRetentionTime);
                                aPrecursorMZ = (Float) aProfileNoPrecurserMZList.get(1);

                                aCurrentProfileNumber = (Integer) aProfileNoPrecurserMZList.get(0);
                                // aLastProfileNumber is not reset per row, so this continuity
                                // check may compare against a profile accepted for an earlier m/z.
                                if ((aCurrentProfileNumber - aLastProfileNumber) == 1) {
                                    if (isSonarFile || ((aMZ - aErrorTol) < aPrecursorMZ && (aMZ + aErrorTol) > aPrecursorMZ)) {
                                        aMatchedMSMSDataFileCount++;
                                        aLastProfileNoAdded++;
                                        itsMaxNodeValue = aLastProfileNoAdded;
                                        aLastProfileNumber = aCurrentProfileNumber;
                                        ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).copyMSMSProfileForLCMSDataAnalysis((Integer) aProfileNoPrecurserMZList.get(0),
                                                aLastProfileNoAdded, theParentProfileNo, theParentName, getIonModeForPeaklist(theParentPeakList.getRawDataFile(0).getDataFileName()), aAdduct,
                                                false, aPeak.getBaseMzForMsmsPrecursor(), aPeakListRow.getRawDataFiles()[0].getDataFileName(), 17, MenuBundle.getValue("LCMS_PEAK_LIST"),
                                                aPeak.getCharge(), cidMinimumIsotopeLabelInetnsity);
                                        aChildProfileNoList.add(aLastProfileNoAdded);
                                        aProfileNosList = new ArrayList<Integer>();
                                        aProfileNosList.add((Integer) aProfileNoPrecurserMZList.get(0));
                                        aProfileNosList.add(aLastProfileNoAdded);
                                        itsMSMSProfileNoList.add(aProfileNosList);
                                    }
                                    aProfileNoPrecurserMZList = null;
                                } else {
                                    break;
                                }
                            }

                        }
                        // The peak's match data is written only when something matched. A peak
                        // with no matches keeps any values it already had.
                        if (aMatchedMSMSDataFileCount > 0) {
                            aPeak.setMatchedMsmsDataFileCount(aMatchedMSMSDataFileCount);
                            aPeak.setChildProfileNoList(aChildProfileNoList);
                        }

                    }
                    theMatchedMSMSFileDataCountList.add(aMatchedMSMSDataFileCount);
                    aChildProfileNoList = null;
                }
            }

        } catch (Exception theException) {
            itsPeakListMZIndex++;
            theException.printStackTrace();
        }

    }

    /**
     * Builds a drift-time based MS/MS child profile for each peak list row and writes its profile details.
     */
    private void matchMsMsProfilesForDt(int parentProfileNo, String parentName, PeakListDetails parentPeakList,
                                        List mzList, List matchedMsMsFileDataCountList, List adductList,
                                        List rowIndexList, String retentionTimeStringForToolTip, int profileType,
                                        double cidMinimumIsotopeLabelInetnsity) {
        try {
            LcmsPeakDetectionAndPickingSonarProductIonsParameters sonarProductIonsParametersL = itsLCMSDataAnalysisParameter
                    .getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingProductIonsParameters();
            sonarProductIonsParametersL.getIsRemoveCompoundsWithoutProductIons();
            // Unlike matchMSMSProfiles, there is no MS/MS map here. Scans are taken from the
            // parent RT peak of each row and split by drift time.
            if (mzList.size() > 0) {
                DecimalFormat fourDigitDecimalFormatL = IAppParameters.FOUR_DIGIT_DECIMAL_FORMAT;
                DecimalFormat removeDecimalDigitDecimalFormatL = IAppParameters.REMOVE_DECIMAL_DIGIT_DECIMAL_FORMAT;
                // Only the first entry of the drift time list is used for every row.
                ArrayList<Double> dtListL = ((ArrayList<Double>) parentPeakList.getDriftTimeList().get(0));
                int lastProfileNoAddedL = parentProfileNo;
                int matchedMsMsDataFileCountL = 0;
                double minRtL = 0, maxRtL = 0, retentionTimeL = 0;
                String adductL = "";
                int fwhmValueL = sonarProductIonsParametersL.getAveragedScansWithTimePointsValue();
                int countOfUsedPrecedingSuccedingScansL = sonarProductIonsParametersL.getAverageScansPrecedingSucceedingValue();
                boolean isSingleRtSelectedL = sonarProductIonsParametersL.getIsRtAtThePeakAppexOfXicSelected();
                boolean isAvgScanAtTimePointWithFwhmSelectedL = sonarProductIonsParametersL
                        .getIsAveragedScansWithTimePoints();
                boolean isAverageScanForRtSelectedL = sonarProductIonsParametersL.getIsAverageScansPrecedingSucceedingRt();
                List childProfileNoListL = null;
                PeakListRowDetails peakListRowL = null;
                LcmsChromatographicPeak peakL = null, rtPeakL = null;
                LcmsRawData dataFileL = null;
                int scanNoL = 0;
                ArrayList<Integer> scanNosListL = null;
                LcmsDataPoint[] dataPointsL = null;
                int sizeL = mzList.size();
                int lcmsPeakListL = 17;
                String lcmsPeakListStringL = MenuBundle.getValue("LCMS_PEAK_LIST");
                List dataListL;
                List mzIntensityDataListL;
                Map<Double, ArrayList> mzDtIntensitydataMapL;
                ProfileParameters defaultParamObjL = null;
                String driftTimeStringForToolTipL = null, scanNumberStringL = null;
                ProfileDetailsData profileDetailsDataL = null;
                int extraByteL = 0;
                scanNosListL = new ArrayList<Integer>();
                for (int i = 0; i < sizeL; i++) {
                    peakListRowL = null;
                    peakL = null;
                    childProfileNoListL = new ArrayList();
                    matchedMsMsDataFileCountL = 0;
                    // A fresh scan list is built for each row, so scans from one row never carry
                    // into the next.
                    scanNosListL = new ArrayList<Integer>();
                    if (((String) adductList.get(i)).trim().equals(MenuBundle.getValue("NOT_AVAILABLE"))) {
                        adductL = "";
                    } else {
                        adductL = ((String) adductList.get(i)).trim();
                    }
                    peakListRowL = parentPeakList.getRow((Integer) rowIndexList.get(i));
                    if (peakListRowL != null) {
                        peakL = peakListRowL.getPeak(peakListRowL.getRawDataFiles()[0]);
                    }

                    // Rows with no parent RT peaks, or with no peak for the parent ID, add a zero
                    // count and create no profile.
                    if (peakL != null && ((LcmsPeakListDetails) parentPeakList).getParentRTPeaks() != null) {
                        rtPeakL = ((LcmsPeakListDetails) parentPeakList).getChromatographicPeakForParentRtPeakId(peakL
                                .getParentRTPeakID());
                        if (rtPeakL != null) {
                            int[] scanNumbersL;
                            // An exact class test is used, so subclasses of LcmsChromatogram take
                            // the getScanNumbers path.
                            if (rtPeakL.getClass().equals(LcmsChromatogram.class)) {
                                scanNumbersL = ((LcmsChromatogram) rtPeakL).getScanNumbersOfPeak();
                            } else {
                                scanNumbersL = rtPeakL.getScanNumbers();
                            }
                            int numScansL = scanNumbersL.length;
                            dataFileL = rtPeakL.getDataFile();

                            // ##### Scan at the peak apex retention time #####//
                            if (isSingleRtSelectedL) {
                                scanNoL = rtPeakL.getRepresentativeScanNumber();
                                // Scan numbers are stored one higher than the peak's own numbering
                                // in every mode, so the list uses a different base from the peak's
                                // scan numbers.
                                scanNoL += 1;
                                scanNosListL.add(scanNoL);

                                // ############ Averaged scans for a given FWHM value for a
                                // time point ###############//
                            } else if (isAvgScanAtTimePointWithFwhmSelectedL) {
                                minRtL = rtPeakL.getRawDataPointsRtRange().getMinimum();
                                maxRtL = rtPeakL.getRawDataPointsRtRange().getMaximum();
                                // Threshold is a percentage of peak height. For example, a height
                                // of 2000 with a value of 50 keeps scans of at least 1000
                                // intensity.
                                double intensityL = rtPeakL.getHeight() * (fwhmValueL / 100.0);
                                LcmsDataPoint dataPointL = null;
                                for (int k = 0; k < numScansL; k++) {
                                    scanNoL = scanNumbersL[k];
                                    dataPointL = rtPeakL.getDataPoint(scanNoL);
                                    if (dataPointL != null) {
                                        retentionTimeL = dataFileL.getScan(scanNoL).getRetentionTime();
                                        if (retentionTimeL >= minRtL && retentionTimeL <= maxRtL
                                                && dataPointL.getIntensity() >= intensityL) {
                                            scanNoL += 1;
                                            scanNosListL.add(scanNoL);
                                        }
                                    }
                                }
                                // ###########Average Scans for Precedings and Succeeding of Rt
                                // Value #############//
                            } else if (isAverageScanForRtSelectedL) {
                                double rtL = rtPeakL.getRt();
                                for (int k = 0; k < numScansL; k++) {
                                    // Exact double equality with the peak RT picks the centre
                                    // scan. If no scan RT equals it exactly, no scans are added.
                                    if (rtL == dataFileL.getScan(scanNumbersL[k]).getRetentionTime()) {
                                        // The window is clamped to the peak's scans. For example,
                                        // k=1 with 3 scans either side over 10 scans gives indices
                                        // 0 to 4.
                                        int startScanCountL = k - countOfUsedPrecedingSuccedingScansL;
                                        if (startScanCountL < 0) {
                                            startScanCountL = 0;
                                        }
                                        int endScancountL = k + countOfUsedPrecedingSuccedingScansL;
                                        if (endScancountL >= numScansL) {
                                            endScancountL = numScansL - 1;
                                        }
                                        for (int j = startScanCountL; j <= endScancountL; j++) {
                                            scanNoL = scanNumbersL[j];
                                            scanNoL += 1;
                                            scanNosListL.add(scanNoL);
                                        }
                                    }
                                }
                                // Clearing these here only happens in this mode, but it is
                                // harmless because they are reassigned for the next row.
                                rtPeakL = null;
                                scanNumbersL = null;
                                dataFileL = null;
                            }

                            // The code reads this result as [data points array, a number parsed as
                            // an integer, scan list whose toString is wrapped in brackets].
                            dataListL = getDataPoints(scanNosListL, peakL.getMz(), peakL.getRawDataPointsDtRange());
                            if (dataListL.size() > 0) {
                                dataPointsL = (LcmsDataPoint[]) dataListL.get(0);
                                // generateMzVsDtData is read as [m/z-to-drift-time intensity map,
                                // start drift time, -, end drift time, similarity score,
                                // product-ion m/z intensity drift-time map].
                                mzIntensityDataListL = generateMzVsDtData(dataPointsL, dtListL,
                                        peakL.getDataPointsPerScan(), peakL.getRawDataPointsDtRange(), peakL.getHeight());

                                mzDtIntensitydataMapL = (Map<Double, ArrayList>) mzIntensityDataListL.get(0);
                                if (mzDtIntensitydataMapL.size() > 0) {
                                    // Peak detection type 2 shows drift times with no decimals.
                                    // Other types show four decimal places.
                                    if (peakDetectionType == 2) {
                                        driftTimeStringForToolTipL = removeDecimalDigitDecimalFormatL.format(peakL
                                                .getDriftTime())
                                                + "_st:"
                                                + removeDecimalDigitDecimalFormatL
                                                .format((double) mzIntensityDataListL.get(1))
                                                + "_end:"
                                                + removeDecimalDigitDecimalFormatL.format((double) mzIntensityDataListL.get(3));
                                    } else {
                                        driftTimeStringForToolTipL = fourDigitDecimalFormatL.format(peakL.getDriftTime()) + "_st:"
                                                + fourDigitDecimalFormatL.format((double) mzIntensityDataListL.get(1)) + "_end:"
                                                + fourDigitDecimalFormatL.format((double) mzIntensityDataListL.get(3));
                                    }

                                    matchedMsMsDataFileCountL++;
                                    // One child profile per row at most, numbered one after
                                    // another from the parent. Its profile number is passed both
                                    // as the source and as the new number.
                                    lastProfileNoAddedL++;
                                    itsMaxNodeValue = lastProfileNoAddedL;
                                    defaultParamObjL = new ProfileParameters();
                                    defaultParamObjL.setSimilarityScore((double) mzIntensityDataListL.get(4));
                                    defaultParamObjL.setMsLevel(2);
                                    defaultParamObjL.setRetentionTime(Double.toString(peakL.getRt()));
                                    defaultParamObjL.setPrecursorMbyZ((float) peakL.getMz());
                                    defaultParamObjL.setScansProfileType(profileType);
                                    defaultParamObjL.setRetentionTimeStringForToolTip(retentionTimeStringForToolTip);
                                    defaultParamObjL.setDriftTimeStringForToolTip(driftTimeStringForToolTipL);
                                    defaultParamObjL.setDriftTime(Double.toString(peakL.getDriftTime()));
                                    scanNumberStringL = dataListL.get(2).toString();
                                    // Strips the leading and trailing bracket from List.toString,
                                    // so "[12, 13]" becomes "12, 13".
                                    defaultParamObjL.setScanNumberStringForToolTip(scanNumberStringL.substring(1,
                                            scanNumberStringL.length() - 1));
                                    defaultParamObjL.setProductIonMzIntensityDtMap((Map<Double, ArrayList>) mzIntensityDataListL.get(5));
                                    defaultParamObjL.setCidMinimumIsotopeLabelInetnsity(cidMinimumIsotopeLabelInetnsity);
                                    ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                                            .copyMSMSProfileForDTLCMSDataAnalysis(lastProfileNoAddedL, lastProfileNoAddedL,
                                                    parentProfileNo, parentName, getIonModeForPeaklist(parentPeakList.getRawDataFile(0).getDataFileName()),
                                                    adductL, false, peakL.getBaseMzForMsmsPrecursor(), peakListRowL
                                                    .getRawDataFiles()[0].getDataFileName(), lcmsPeakListL,
                                                    lcmsPeakListStringL, peakL.getCharge(), defaultParamObjL);
                                    childProfileNoListL.add(lastProfileNoAddedL);
                                    profileDetailsDataL = createProfileDetailsObject(mzDtIntensitydataMapL);

                                    numScansL = profileDetailsDataL.getMzList().size();
                                    // Allows 4 eight-byte values plus 2 bytes for each m/z entry.
                                    // For example, 10 entries give 10*32 + 10*2 = 340 bytes.
                                    extraByteL = numScansL * 4 * 8
                                            + numScansL * 2;
                                    Utility.writeLCMSProfileDetailsFile(lastProfileNoAddedL, profileDetailsDataL, 2, extraByteL,
                                            Integer.parseInt((dataListL.get(1) + " ").trim()));
                                }
                                if (matchedMsMsDataFileCountL > 0) {
                                    peakL.setMatchedMsmsDataFileCount(matchedMsMsDataFileCountL);
                                    peakL.setChildProfileNoList(childProfileNoListL);
                                }
                                // Called for every row that produced data points, even when no
                                // profile was created.
                                peakL.removeScanMzIntensityPair();
                            }
                        }
                    }
                    matchedMsMsFileDataCountList.add(matchedMsMsDataFileCountL);
                    childProfileNoListL = null;
                    dataPointsL = null;
                    dataListL = null;
                    profileDetailsDataL = null;
                    defaultParamObjL = null;

                }
                sonarProductIonsParametersL = null;
                dataListL = null;
                mzIntensityDataListL = null;
                peakListRowL = null;
                peakL = null;
                rtPeakL = null;
            }

        } catch (Exception theException) {
            itsPeakListMZIndex++;
            theException.printStackTrace();
        }

    }

	/**
	 * This method creates a {@link ProfileDetailsData} object and returns the object. 
	 * The object contains information about mz, dt and intensity
	 * which can be used while performing some other calculations.
	 * Only points with a positive intensity are added.
	 *  
	 * @param mzDtIntensitydataMapA A Map of m/z vs a data list holding the drift time list, the intensity array and the similarity score
	 * @return The method returns an object of the class {@link ProfileDetailsData}
	 *  
	 */
	private ProfileDetailsData createProfileDetailsObject(Map<Double, ArrayList> mzDtIntensitydataMapA) {	 
		 Iterator<Double> mzDtIntensitydataMapIteratorL = mzDtIntensitydataMapA.keySet().iterator();
		 List dtListL = new ArrayList();
		 List mzListL = new ArrayList();
		 List intensityListL = new ArrayList();
		 List chargeStateListL = new ArrayList();
		 List noOfHitsListL=new ArrayList();
		 List similarityScoreListL=new ArrayList();
		 
		 while(mzDtIntensitydataMapIteratorL.hasNext())
		 {
			 double mzL=mzDtIntensitydataMapIteratorL.next();
			 List dataListL=(List)mzDtIntensitydataMapA.get(mzL);
			 
			 // Index 4 of the data list holds the similarity score. Index 1 holds the intensity
			 // array, which runs parallel to the drift time list at index 0.
			 double similarityScoreL=(double)dataListL.get(4);
			 
			 List driftTimeListL=(List)dataListL.get(0);
			 double[] tempIntensityListL=(double[])dataListL.get(1);
			 
			 for (int j = 0; j < driftTimeListL.size(); j++) {

					// Zero intensities are skipped, so all six lists stay parallel, with one entry
					// per positive point.
					if(tempIntensityListL[j]>0)
					{
						mzListL.add(mzL);
						dtListL.add(driftTimeListL.get(j));
						intensityListL.add(tempIntensityListL[j]);
						similarityScoreListL.add(similarityScoreL);
						// Every point gets 0 hits and a charge list holding only 1.
						noOfHitsListL.add(0);
						List csListL=new ArrayList(1);
						csListL.add(1);
						chargeStateListL.add(csListL);
					}
					
				}
			 
		 }//end of while(mzDtIntensitydataMapIteratorL.hasNext())
		 
		 ProfileDetailsData profileDetailsDataL=new  ProfileDetailsData();
		
		 profileDetailsDataL.setChargeList(chargeStateListL);
		 profileDetailsDataL.setIntensityList(intensityListL);
		 profileDetailsDataL.setNumberOfHitsList(noOfHitsListL);
		 profileDetailsDataL.setMzList(mzListL);
		 profileDetailsDataL.setDriftTimeList(dtListL);
		 profileDetailsDataL.setSimilarityScoreListL(similarityScoreListL);
		 
		 mzDtIntensitydataMapIteratorL=null;
		 dtListL=null;
		 mzListL=null;
		 intensityListL=null;
		 chargeStateListL=null;
		 noOfHitsListL=null;
		 similarityScoreListL=null;
		 	
			return profileDetailsDataL;
	}
	
	

	/**
	 * Builds the m/z vs drift time intensity data of the product ions whose xic is similar to the peak xic.
	 * 
	 * @param lcmsDataPointArrayA data points of the product ions
	 * @param overAllCommonDtListA common drift time list
	 * @param peakDataPointArrayA data points of the peak xic
	 * @param chromatographyDtRangeA drift time range of the peak
	 * @param maxXicPeakHeightA height used to normalize the peak xic
	 * @return list holding the m/z data map, the minimum drift time, the maximum intensity drift time, the maximum drift time,
	 *         the maximum similarity score and the product ion m/z vs drift time and height map
	 */
	private ArrayList generateMzVsDtData(LcmsDataPoint[] lcmsDataPointArrayA,List<Double> overAllCommonDtListA,LcmsDataPoint[] peakDataPointArrayA,LcmsRange chromatographyDtRangeA,double maxXicPeakHeightA) {	
		
		LcmsPeakDetectionAndPickingSonarProductIonsParameters sonarProductIonsParametersL=itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingProductIonsParameters();
		
		DecimalFormat driftTimeDecimalFormatL=IAppParameters.DT_DECIMAL_FORMAT;
		
		Map<Double, ArrayList> mzDtIntensitydataMapL=new LinkedHashMap<Double, ArrayList>();
		
		boolean isToSmoothChromotogram=sonarProductIonsParametersL.getIsSmoothChromatogramChecked();
		int minAveragePointsL=sonarProductIonsParametersL.getSmoothChromatogramValue();
		
		double maxDtL=0, maxIntensityL=0, previousMzL=0.0;
		
        double[] peaksIntensityListToBeUpdatedArrayL =new double[overAllCommonDtListA.size()];
        
        int dpSizeL=peakDataPointArrayA.length;
        
        double maxIntensityDtForMsMsScanL=0;
        double minDtForMsMsScanL=0d;
        double maxDtForMsMsScanL=0d;
        double newDtRangeStartL=0d;
        double newDtRangeEndL=0d;
        
        // The range ends go through the drift time format so they compare equal to the entries of
        // the common drift time list. If an end is not in the list, indexOf gives -1 and the range
        // is not extended on that side.
        double dtStartRangeL=Double.parseDouble(driftTimeDecimalFormatL.format(chromatographyDtRangeA.getMinimum()));
		double dtEndRangeL=Double.parseDouble(driftTimeDecimalFormatL.format(chromatographyDtRangeA.getMaximum()));
	
		double  mzHeightL=0.0; 
		
		int dtEndIndexL=overAllCommonDtListA.indexOf(dtEndRangeL);
	    int dtStartIndexL=overAllCommonDtListA.indexOf(dtStartRangeL);
        
        double maxIntensityForMsMsScanL=0.0;
        double maxSimilarityScoreForMsMsL=0;
        
        Map<Double, ArrayList<Double>> productIonMzIntensityDtMapL=new HashMap<Double, ArrayList<Double>>();
		
        for(int i=0;i<dpSizeL;i++){
        	LcmsDataPoint dataPointL=peakDataPointArrayA[i];
        	double intensityL=dataPointL.getIntensity();
			double dtL=Double.parseDouble(driftTimeDecimalFormatL.format(dataPointL.getDriftTime()));
			
			try {
				// Each peak point is scaled by the peak height, so the peak xic is compared by
				// shape. A drift time missing from the common list gives index -1, and the write
				// throws. The exception is only logged, so that point stays 0 and the loop goes
				// on.
				peaksIntensityListToBeUpdatedArrayL[overAllCommonDtListA.indexOf(dtL)]=intensityL/maxXicPeakHeightA;
				
				}
				 catch (Exception e) {
				 System.err.println("Dt index: "+overAllCommonDtListA.indexOf(dtL));
		      }
			
        }//(int i=0;i<dpSizeL;i++)
        
		// This is the same array, not a copy. Later reads see the normalized peak values.
		double[] normalizedPeakIntensityL=peaksIntensityListToBeUpdatedArrayL;

		
		dpSizeL=lcmsDataPointArrayA.length;
		
		DynamicOneDimDoubleArray dynamicArrayForMzL=new DynamicOneDimDoubleArray();
		DynamicTwoDimDoubleArray dynamicArrayForIntensityL=new DynamicTwoDimDoubleArray();
		DynamicOneDimLcmsDataPointArray dynamicLcmsDataPointOneDimensionalArrayL=new DynamicOneDimLcmsDataPointArray();
		
		double[][] indexIntesityArrayL=null;
		LcmsDataPoint[] consideredDataPointListL=new LcmsDataPoint[dpSizeL];
		double[] intensityListToBeUpdatedArrayL = null;
		
		for(int i=0;i<dpSizeL;i++){
			LcmsDataPoint dataPointL=lcmsDataPointArrayA[i];
			
			double mzL=dataPointL.getMz();
			double intensityL=dataPointL.getIntensity();
			double dtL=dataPointL.getDriftTime();
			
			// Each distinct m/z gets one row of intensities, indexed the same way as the common
			// drift time list. A repeated m/z writes into its existing row, and a later point at
			// the same drift time overwrites the earlier value.
			int mzValueIndexL=dynamicArrayForMzL.getIndex(mzL);
			if(mzValueIndexL>-1){
				indexIntesityArrayL[mzValueIndexL][overAllCommonDtListA.indexOf(dtL)]=intensityL;
			}
			else{
				dynamicArrayForMzL.addElementToArray(mzL);
				dynamicLcmsDataPointOneDimensionalArrayL.addObjectToArray(dataPointL);
				intensityListToBeUpdatedArrayL = new double[overAllCommonDtListA.size()];
				// A new zero-filled row is added for the first point of each m/z. The row index
				// equals the m/z index in dynamicArrayForMzL, and the data point index in the
				// point array.
				indexIntesityArrayL=dynamicArrayForIntensityL.addElementToRow(intensityListToBeUpdatedArrayL);
				indexIntesityArrayL[dynamicArrayForMzL.getArrayLength()-1][overAllCommonDtListA.indexOf(dtL)]=intensityL;
			}
			
		}//end of for(int i=0;i<dpSize;i++){
		
		 LcmsDataPoint lcmsDataPointL=null;
		 LcmsDataPoint[] lcmsDataPointsArrayL=dynamicLcmsDataPointOneDimensionalArrayL.getArrayData();
		 int mzArrayLengthL=dynamicArrayForMzL.getArrayLength();
		 
		 for(int mzIndexL=0;mzIndexL<mzArrayLengthL;mzIndexL++){
			 int indexL=0;
			 int subIndexL=0;
			 mzHeightL=0.0; 
			 double mzDtL=0.0;
			 newDtRangeStartL=dtStartRangeL;
			 newDtRangeEndL=dtEndRangeL;
			 
			 boolean isSimilerXicL=false;
			 
		     intensityListToBeUpdatedArrayL=indexIntesityArrayL[mzIndexL];
			 
			 lcmsDataPointL=lcmsDataPointsArrayL[mzIndexL];
				
				// The drift time and intensity come from the first data point seen for this m/z,
				// not from the maximum of the row.
				previousMzL=lcmsDataPointL.getMz();
				maxDtL=lcmsDataPointL.getDriftTime();
				maxIntensityL=lcmsDataPointL.getIntensity();
				
				int listSizeL=overAllCommonDtListA.size();
				
			// Extend the drift time range to both sides as long as the intensity stays positive
			if(dtEndIndexL>=0){
				// The end of the range is pushed right over consecutive positive intensities and
				// stops at the first zero. For example, if the row is 0,5,7,3,0 and the end index
				// is 2, the end moves to the drift time at index 3.
				for(int k=dtEndIndexL;k<listSizeL;k++){
					double intensityTempL=intensityListToBeUpdatedArrayL[k];
					if(intensityTempL>0){
						newDtRangeEndL=overAllCommonDtListA.get(k);
					}
					else{
						break;
					}
				}
			}//end of if(dtEndIndexL>=0){
			
			if(dtStartIndexL>=0){//Start less than the peak range
				
				// This mirrors the loop above, walking left from the start index while the
				// intensity stays positive.
				for(int k=dtStartIndexL;k>=0;k--){
					
					double intensityTempL=intensityListToBeUpdatedArrayL[k];
					if(intensityTempL>0){
						newDtRangeStartL=overAllCommonDtListA.get(k);
					}
					else{
						break;
					}
				
				}//end of for(int k=dtStartIndexL;k>=0;k--){
				
			}//end of if(dtStartIndexL>=0){
			
			
			double[] intensityArrayL=new double[listSizeL];
			double[] peaksIntensityInRangeL=new double[listSizeL];
			double[] dtListInRangeL=new double[listSizeL];
			
			for(int i=0;i<listSizeL;i++){
				double dtTempL=overAllCommonDtListA.get(i);
				
				// Both ends of the range are inclusive. The kept points are packed from index 0,
				// and subIndexL counts them.
				if(dtTempL<newDtRangeStartL || dtTempL>newDtRangeEndL){
					continue;
				}
				dtListInRangeL[subIndexL]=dtTempL;
				intensityArrayL[subIndexL]=intensityListToBeUpdatedArrayL[i];
				peaksIntensityInRangeL[subIndexL]=normalizedPeakIntensityL[i];
				subIndexL++;
			}
			
			intensityArrayL = Arrays.copyOfRange(intensityArrayL, 0, subIndexL);
			dtListInRangeL = Arrays.copyOfRange(dtListInRangeL, 0, subIndexL);
			peaksIntensityInRangeL = Arrays.copyOfRange(peaksIntensityInRangeL, 0, subIndexL);
			
			listSizeL=peaksIntensityInRangeL.length;
			
			if(isToSmoothChromotogram==true){
				// The length is re-read after this step, so the loops below use the smoothed
				// array's own size.
				intensityArrayL=Utility.calculateMovingAverage(intensityArrayL,minAveragePointsL);
			}//end of if(isToSmoothChromotogram==true){
			
			listSizeL=intensityArrayL.length;
			
			for(int i=0;i<listSizeL;i++){
				double intensityL=intensityArrayL[i];
				
				if (mzHeightL<intensityL) {
					mzHeightL=intensityL;
					mzDtL=dtListInRangeL[i];
				}
				
				// Smoothed values are written back into the full row, so the row holds smoothed
				// values inside the range and raw values outside it. mzHeightL and mzDtL keep the
				// first highest smoothed point.
				intensityListToBeUpdatedArrayL[overAllCommonDtListA.indexOf(dtListInRangeL[i])]=intensityArrayL[i];
			}
			
			
			
			// The result holds whether the xic is valid at index 0 and its score at index 1.
			List similarityScoreInfoListL=isSimilerXic(mzHeightL,intensityArrayL,peaksIntensityInRangeL);
			isSimilerXicL=(boolean) similarityScoreInfoListL.get(0);
			
			if(isSimilerXicL){//Profile data should be added only for similar xics
				
				double similarityScoreL=(double)similarityScoreInfoListL.get(1);
				
				ArrayList dataListL=new ArrayList(5);
				// Entry order is the drift time list, the intensity row, the drift time, the
				// intensity and the score. createProfileDetailsObject reads indices 0, 1 and 4,
				// and the threshold filter below reads index 3.
				dataListL.add(overAllCommonDtListA);
				dataListL.add(intensityListToBeUpdatedArrayL);
				dataListL.add(maxDtL);
				dataListL.add(maxIntensityL);
				dataListL.add(similarityScoreL);
				
				if(maxSimilarityScoreForMsMsL<similarityScoreL){
					maxSimilarityScoreForMsMsL=similarityScoreL;
				}
				
				if(maxIntensityForMsMsScanL<maxIntensityL){
					maxIntensityForMsMsScanL=maxIntensityL;
				}
				
				if(maxIntensityDtForMsMsScanL<maxDtL){
					
					maxIntensityDtForMsMsScanL=maxDtL;
				}
				
				// A value of 0 means unset here, so the first similar ion sets both the minimum
				// and the maximum.
				if(minDtForMsMsScanL==0){
					minDtForMsMsScanL=maxDtL;
				}
				else if(minDtForMsMsScanL>maxDtL){
					minDtForMsMsScanL=maxDtL;
				}
				
				if(maxDtForMsMsScanL==0){
					maxDtForMsMsScanL=maxDtL;
				}
				else if(maxDtForMsMsScanL<maxDtL){
					maxDtForMsMsScanL=maxDtL;
				}
				
				// Keys are m/z values in order of first appearance, because the map is a
				// LinkedHashMap.
				mzDtIntensitydataMapL.put(previousMzL, dataListL);
				
				ArrayList<Double> intensityDtListL=new ArrayList<Double>(2);
				intensityDtListL.add(mzDtL);
				intensityDtListL.add(mzHeightL);
				
				productIonMzIntensityDtMapL.put(previousMzL, intensityDtListL);
				
				
			}
		 
			lcmsDataPointArrayA=consideredDataPointListL;
			dpSizeL=indexL;
			 consideredDataPointListL=null;
			 intensityArrayL=null;
			 ArrayList dataListL=null;
			 dtListInRangeL=null;
			 peaksIntensityInRangeL=null;

			 similarityScoreInfoListL=null;
			 ArrayList<Double> intensityDtListL=null;
		 }//end of for(int mzIndexL=0;mzIndexL<mzArrayLength;mzIndexL++){
		
		 boolean isRelativeIntensitySeletcedL=false;
		 
		 // Option 1 means the threshold is a percentage of the largest intensity among the similar
		 // ions.
		 if(sonarProductIonsParametersL.getThresholdIntensityOption()==1){//Relative intensity
			 isRelativeIntensitySeletcedL=true;
		 }
		 
		 Set<Double> keysToBeRemovedSetL=new HashSet<Double>();
		 double thresholdIntensityL=sonarProductIonsParametersL.getThresholdIntensityValue();
			
			Iterator keyIteratorL=mzDtIntensitydataMapL.keySet().iterator();
			while(keyIteratorL.hasNext()){
				double mzL=(double)keyIteratorL.next();
				
				ArrayList dataListL=mzDtIntensitydataMapL.get(mzL);
				double intensityL=(double)dataListL.get(3);
				
				if(isRelativeIntensitySeletcedL==true){
					// For example, with a maximum of 2000, an ion of 100 is 5 percent and is
					// removed when the threshold is 10. The map is empty when no ion was similar,
					// so the division never runs then.
					if(intensityL*100/maxIntensityForMsMsScanL<thresholdIntensityL){
						keysToBeRemovedSetL.add(mzL);
					}
				}
				else{
					if(intensityL<thresholdIntensityL){
						keysToBeRemovedSetL.add(mzL);
					}
				}
				
				
			}
		 
		// Keys are collected first and removed afterwards, so the map is not changed while its key
		// iterator is in use.
		mzDtIntensitydataMapL.keySet().removeAll(keysToBeRemovedSetL);
		
		normalizedPeakIntensityL=null;
		
		// Entry order is the m/z map, the minimum drift time, the maximum intensity drift time,
		// the maximum drift time, the maximum score and the height map. The height map is not
		// filtered by the intensity threshold.
		ArrayList dataListL=new ArrayList(6);
		dataListL.add(mzDtIntensitydataMapL);
		dataListL.add(minDtForMsMsScanL);
		dataListL.add(maxIntensityDtForMsMsScanL);
		dataListL.add(maxDtForMsMsScanL);
		dataListL.add(maxSimilarityScoreForMsMsL);
		dataListL.add(productIonMzIntensityDtMapL);
		
		 dynamicArrayForMzL=null;
		 dynamicArrayForIntensityL=null;
		 dynamicLcmsDataPointOneDimensionalArrayL=null;
		
		return dataListL;

	}//end of private ArrayList generateMzVsDtData(...){


	

	/**
	 * Calculates similarity score of an xic peak with the master xic
	 * 
	 * @param xicPeakHeightA height of the xic peak
	 * @param xicIntensityListA intensities of the xic
	 * @param consensusXicIntensityListA normalized intensities of the master xic
	 * @return list holding whether the xic is valid and its similarity score
	 */
	private List isSimilerXic(double xicPeakHeightA, double[] xicIntensityListA, double[] consensusXicIntensityListA) {


		LcmsPeakDetectionAndPickingSonarProductIonsParameters sonarProductIonsParametersL=itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingProductIonsParameters();

		int scanCountL = xicIntensityListA.length;
		boolean isValidXicL = false;
		
		double thresholdSimilarityL=sonarProductIonsParametersL.getMinimumSimilarityScoreValue();
		boolean isSimilarityChecked=sonarProductIonsParametersL.getIsMinimumSimilarityScoreChecked();

		// The threshold is given as a percentage, so 80 becomes 0.8 to compare with the score.
		double similarityL=thresholdSimilarityL/100.0;
		double similarityScoreL=0.0;
		
		// An xic with no positive height is never valid and its score stays 0.
		if(xicPeakHeightA>0){
			
			if(isSimilarityChecked==true){//Minimum Similarity Score checked

				double[] normalizedXicIntensityListL=new double[scanCountL];
				for (int i = 0; i < scanCountL; i++) {
					normalizedXicIntensityListL[i]= xicIntensityListA[i]/xicPeakHeightA;					
				}//end of (int i = 0; i < scanCount; i++)

				PearsonsCorrelation pc=new PearsonsCorrelation();

				if(scanCountL==0){
					similarityScoreL=0.0;
				}
				else if(scanCountL==1){
					// With a single point the score is the absolute difference of the two
					// normalized values, not a correlation.
					similarityScoreL=Math.abs(normalizedXicIntensityListL[0]-consensusXicIntensityListA[0]);
				}
				else{
					// The absolute value makes a strong negative correlation pass the threshold as
					// well.
					similarityScoreL=Math.abs(pc.correlation(consensusXicIntensityListA,normalizedXicIntensityListL));
				}
				

				if (similarityScoreL>=similarityL) {
					isValidXicL = true;
				}
				
				pc=null;
				normalizedXicIntensityListL=null;
			}
			else{
				// When the similarity check is off, any xic with a positive height is valid, and
				// its reported score is 0.
				isValidXicL = true;
			}
			
			
		}


		List similiarityScoreInfoListL=new ArrayList(2);
		similiarityScoreInfoListL.add(isValidXicL);
		similiarityScoreInfoListL.add(similarityScoreL);
		return similiarityScoreInfoListL;
	}//end of private List isSimilerXic(double xicPeakHeightA, double[] xicIntensityListA, double[] consensusXicIntensityListA) {
	
	
	
	/**
	 * Reads and averages the MS/MS data points of the given scans below the given m/z.
	 * 
	 * @param scanNosListA scan numbers
	 * @param parentMzA only data points with a smaller m/z are considered
	 * @param xicDtRangeA drift time range used for the base peak intensity
	 * @return list holding the averaged data points, the profile type and the spectrum ids; empty if no data point was found
	 */
	private List getDataPoints(ArrayList<Integer> scanNosListA,double parentMzA,LcmsRange xicDtRangeA){
		
		int numScansL=scanNosListA.size();
	
		// The folder and profile type come from the first scan, so scanNosListA must not be empty,
		// or get(0) throws.
		String peakListFolderNameL=((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).fetchParentFolderNameForDeleting(scanNosListA.get(0));
		int profileTypeL=((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileData(scanNosListA.get(0)).getProfile_Type();
		List<Double> dtListL=null;
		ArrayList<Integer> spectrumIdListL=new ArrayList<Integer>();
		
		int msLevelTwoL=2;
				
		
		List<LcmsDataPoint> consideredDataPointListL=new ArrayList();
		
		double basePeakIntensityWithinDtRangeL=0.0;
		DecimalFormat driftTimeDecimalFormatL=IAppParameters.DT_DECIMAL_FORMAT;
		
		for(int i=0;i<numScansL;i++){
			
			int scanNumberL=scanNosListA.get(i);
			
			ProfileParameters defaultParameterL=((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(scanNumberL);
			
			// Only MS level 2 scans add spectrum ids and data points.
			if(defaultParameterL.getMsLevel()==msLevelTwoL){
				
				 spectrumIdListL.add(defaultParameterL.getSpectrumId());
				
				ProfileDetailsData profileDetailsL=Utility.readRAWDataProfileDetails(scanNumberL, peakListFolderNameL, profileTypeL);
				
				List<Double> mzListL=profileDetailsL.getMzList();
				List<Double> intensityListL=profileDetailsL.getIntensityList();
				dtListL=profileDetailsL.getDriftTimeList();
				
				//Right now same profile type is accepted
				
				int listSizeL=mzListL.size();
				
				for(int j=0;j<listSizeL;j++){
					
					double mzL=mzListL.get(j);
					//Removing values beyond parent mass in case of MS/MS scans
					double dtL=dtListL.get(j);
					
					// Only points below the parent m/z are kept.
					if(mzL>=parentMzA){
						continue;
					}
					
					LcmsDataPoint lcmsDataPointL=new LcmsSimpleDataPoint(mzL,intensityListL.get(j),
							Double.parseDouble(driftTimeDecimalFormatL.format(dtL)));
					
					consideredDataPointListL.add(lcmsDataPointL);
					
					// Every kept point is averaged, but only points inside the inclusive drift
					// time range count toward the base peak intensity.
					if(dtL>=xicDtRangeA.getMinimum() && dtL<=xicDtRangeA.getMaximum()){
						if(lcmsDataPointL.getIntensity()>basePeakIntensityWithinDtRangeL){
							basePeakIntensityWithinDtRangeL=lcmsDataPointL.getIntensity();
						}
					}
					
				}//end of for(int j=0;j<listSize;j++){
				
				profileDetailsL=null;
				mzListL=null;
				intensityListL=null;
				dtListL=null;
				
				LcmsDataPoint lcmsDataPointL=null;
				defaultParameterL=null;
			}//end of if(defaultParameterL.getMsLevel()==msLevelTwo){
		
					
		}//end of for(int i=0;i<numScans;i++){
		
		
		
		boolean isThresholdRelativeIntensityL=false;
		
		if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingProductIonsParameters().getThresholdIntensityOption()==1){
			isThresholdRelativeIntensityL=true;
		}
		
		
		List dataListL=new ArrayList(3);
		
		// When no MS/MS point was found, the list is returned empty, so callers must check its
		// size before reading indices 0 to 2.
		if(consideredDataPointListL.size()>0){//In case of ms only scans consideredDataPointList.size() is 0
			
			boolean isFullWidthHalfMassL=true;
			
			boolean isAveragingForProductIonL=true;
			
			AverageSonarScans averageSonarScansL=new AverageSonarScans(consideredDataPointListL, isFullWidthHalfMassL, 
					itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingProductIonsParameters().getMultipleMzPointsWithinRoundoffLimits(),
					itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductMzToleranceUnit(),itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductMzTolerance(),
					isThresholdRelativeIntensityL,
					itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingProductIonsParameters().getThresholdIntensityValue());
					
					averageSonarScansL.setAveragingInformationForProductIon(isAveragingForProductIonL,basePeakIntensityWithinDtRangeL);
					averageSonarScansL.performAveraging();
			
					consideredDataPointListL=averageSonarScansL.getAveragedDataList();
				
			// The array is of type LcmsSimpleDataPoint, so the averaged list must hold only that
			// type, or toArray throws.
			LcmsDataPoint[]mzPeaksL=consideredDataPointListL.toArray(new LcmsSimpleDataPoint[consideredDataPointListL.size()]);

			
			consideredDataPointListL=null;
			averageSonarScansL=null;

			dataListL.add(mzPeaksL);
			dataListL.add(profileTypeL);
			dataListL.add(spectrumIdListL);

		}//end of if(consideredDataPointList.size()>0){

		
		return dataListL;
	}//end of private List getDataPoints(ArrayList<Integer> scanNosListA,double parentMzA,LcmsRange xicDtRangeA){


	
	/** to add child profiles to peaks and store correspondy invormation to display parent and child simultaneously*/ 
	private void matchMSMSProfileForRTAlignment(int theParentProfileNo, String theParentName, PeakListDetails thePeakList, 
			List theMatchedMSMSDataFileCountList,List theRowIndexList, List theBaseFileNameList, boolean isFillGapOptionSelected,
			PeakListDetails theCombinedPeakList)
	{
		// Any failure is printed and swallowed, so profiles copied before the failure stay in
		// place.
		try
		{
			int aMatchedMSMSDataFileCount=0;
			int aMSMSProfileNo=0;
			int aLastProfileNoAdded=theParentProfileNo;
			List aChildProfileNoList=null;
			List aPreviousChildProfileNoList=null;
			List<List<Integer>> aMSMSProfileNoList=null;
			List<Integer> aProfileNosList=null;
			LcmsChromatographicPeak aSinglePeakformRow=null;
			int aRowIndex=0;
			String aBaseFileName="";
			Map<String,List<List<Integer>>> aPeakListNameMSMSProfileNoListMap=new LinkedHashMap();
			LcmsRawData aRawDataFile=null;
			LcmsChromatographicPeak aPeak=null;
			int aMSMSCount=0;
			// An empty match count list skips all copying. Its contents are never read, only its
			// size.
			if(theMatchedMSMSDataFileCountList.size()>0)
			{
				for(aRowIndex=0;aRowIndex<theCombinedPeakList.getNumberOfRows();aRowIndex++)
				{
					// Only the first peak and first raw data file of each combined row are
					// examined.
					aSinglePeakformRow=theCombinedPeakList.getRow(aRowIndex).getPeaks()[0];
					aBaseFileName=theCombinedPeakList.getRow(aRowIndex).getRawDataFiles()[0].getDataFileName();
					// theRowIndexList must hold an Integer for every row of theCombinedPeakList. A
					// shorter list throws here, and the catch below ends the whole pass with the
					// rows left unprocessed.
					aPeak=thePeakList.getPeak((Integer) theRowIndexList.get(aRowIndex), theCombinedPeakList.getRow(aRowIndex).getRawDataFiles()[0]);
					if(aSinglePeakformRow!=null)
					{
						aMSMSCount=aSinglePeakformRow.getMatchedMsmsDataFileCount();
						if(aMSMSCount>0)
						{
							aPreviousChildProfileNoList=aSinglePeakformRow.getChildProfileNoList();
							
							if(aPreviousChildProfileNoList!=null)
							{
								aChildProfileNoList=new ArrayList();
								for(int j=0;j<aPreviousChildProfileNoList.size();j++)
								{
									aMSMSProfileNo=(int)aPreviousChildProfileNoList.get(j);
									// Copies are numbered one after another, starting at
									// theParentProfileNo + 1. For a parent of 40 whose first row
									// has children [7, 9], copies 41 and 42 are made, and the next
									// row goes on from 43.
									aLastProfileNoAdded=aLastProfileNoAdded+1;
									// This keeps the highest number handed out so far. It is
									// overwritten rather than maxed, so it is only correct because
									// the numbers go up within one call.
									itsMaxNodeValue=aLastProfileNoAdded;
									((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).copyMSMSProfileForLCMSDataAnalysis(
											aMSMSProfileNo, aLastProfileNoAdded, theParentProfileNo,
											theParentName, 255, "", true,0.0,"",
											17,MenuBundle.getValue("LCMS_PEAK_LIST"),
											aSinglePeakformRow.getCharge(),0.0);
									
									aChildProfileNoList.add(aLastProfileNoAdded);
									
									aProfileNosList=new ArrayList();
									// Pairs pile up per base file name in the instance-wide map
									// across calls, so the same file name always collects all of
									// its pairs in one list. The local map declared above is never
									// filled.
									aMSMSProfileNoList=itsPeakListNameMSMSProfileNoListMap.get(aBaseFileName);
									
									if(aMSMSProfileNoList==null) aMSMSProfileNoList=new ArrayList();
									
									// Each pair is [source MS/MS profile no, newly created copy
									// no], always in that order, as described on the field.
									aProfileNosList.add(aMSMSProfileNo);
									aProfileNosList.add(aLastProfileNoAdded);
									aMSMSProfileNoList.add(aProfileNosList);
									itsPeakListNameMSMSProfileNoListMap.put(aBaseFileName, aMSMSProfileNoList);
								}//for(int j=0;j<aPreviousChildProfileNoList.size();j++)
								
								if(aChildProfileNoList.size()>0)
								{
									// The new child numbers are attached only when the peak from
									// thePeakList matches the row's first peak exactly on m/z, RT
									// and base file name. The test uses == on doubles, so any
									// rounding difference skips the attach, even though the copies
									// above were already made.
									if((aPeak!=null)&&(aPeak.getMz()==aSinglePeakformRow.getMz())&&(aPeak.getRt()==aSinglePeakformRow.getRt())&&(aPeak.getBaseFileName().equals(aSinglePeakformRow.getBaseFileName())))
										aPeak.setChildProfileNoList(aChildProfileNoList);
								}
							}	
						}
					}
				}//for(aRowIndex=0;aRowIndex<theCombinedPeakList.getNumberOfRows();aRowIndex++)
			}//if(theMatchedMSMSDataFileCountList.size()>0)
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}
	
	
	/**
	 * Create a new raw data file object with profile data combined from children
	 * This function is used in peak detection to provide raw data file attached to the parent peak list
	 *
	 * @param theSelectedProfileNo Profile no of the parent for which combined raw data file is created
	 * @param isAutoMassRange whether auto or manual mass range filtering is selected 
	 * @param massRangeMinimum manual mass range minimum
	 * @param massRangeMaximum manual mass range maximum
	 * @return Raw data file created with the profile data of children
	 */
	public LcmsRawData createRawDataFile(int theSelectedProfileNo,boolean isAutoMassRange,double massRangeMinimum,double massRangeMaximum)
	{
		LcmsRawData aFinalRawDataFile=null;	
		ProfileParameters aDefaultParameter=null;
		List aMBYZList=null;
		List aIntensityList=null;
		List driftTimeListL=null;
		DecimalFormat driftTimeDecimalFormatL=null;
		LcmsSimpleScan buildingScan=null;
		LcmsDataPoint[] completeDataPoints= null;
		LcmsDataPoint[] optimizedDataPoints=null;
		List<LcmsDataPoint> completeDataPointsListL=new ArrayList<LcmsDataPoint>();
		LcmsRawData aRawDataFileImpl=null;
		List aProfileInfo=null;
		int aScanNumber=0;
		double aRetentionTime=0;
		int aMSLevel=0;
		int aParentScan=0;
		String aProfileName="";
		List aScanNoList=null;

		DecimalFormat aFormat=new DecimalFormat("0.####");
		try
		{
			//create raw data file implementation
			aProfileName=((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(theSelectedProfileNo);
			aRawDataFileImpl=new LcmsRawData(aProfileName);
			
			//get scans of all children
			aScanNoList=((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileNo(aProfileName);

			for(int i=0;i<aScanNoList.size();i++)
			{
				aDefaultParameter=((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters((int)aScanNoList.get(i));
				
				List aScanAndParentScanForProfile= ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getScanAndParentScanForProfile((int)aScanNoList.get(i));
				aProfileInfo=((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getMzIntensityProfileInfo((int)aScanNoList.get(i));
				aMBYZList=(List) aProfileInfo.get(0);
				aIntensityList=(List) aProfileInfo.get(1);
				// Drift time information
				driftTimeListL=null;
				driftTimeDecimalFormatL=null;
				// Profile types 22 and 23 carry a third list of drift times in the profile info.
				// Only for these types are drift times read and rounded with the app's drift time
				// format.
				if( aDefaultParameter.getScansProfileType() == 22 || aDefaultParameter.getScansProfileType() == 23 ){
					driftTimeListL= (List) aProfileInfo.get(2);
					driftTimeDecimalFormatL=IAppParameters.DT_DECIMAL_FORMAT;
				}

				try
				{
					aScanNumber=(int)aScanAndParentScanForProfile.get(0);
					
					aMSLevel=aDefaultParameter.getMsLevel();
					
					aRetentionTime=0;

					// Scans whose MS level differs from the configured level are skipped. The
					// level is read before the retention time, so skipped scans never have their
					// retention time parsed.
					if(aMSLevel!=itsLCMSDataAnalysisParameter.getMsLevel()) continue;

					//retention time
					if(aDefaultParameter.getRetentionTime().trim().length()>0)
						aRetentionTime=Double.parseDouble(aDefaultParameter.getRetentionTime().trim());
					
					((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getFileType(aScanNumber);
					// Round-tripping through the format cuts the retention time to at most 4
					// decimals, for example 12.345678 becomes 12.3457.
					aRetentionTime=Double.parseDouble(aFormat.format(aRetentionTime));
										
					aParentScan=(int)aScanAndParentScanForProfile.get(1);

					// The scan starts empty; its data points are set below, once filtering has
					// been done.
					buildingScan = new LcmsSimpleScan(null, aScanNumber, aMSLevel,
							aRetentionTime,aParentScan,0,0, null, new LcmsDataPoint[0], false);
					
					//set precursor informations
					buildingScan.setPrecursorMz(aDefaultParameter.getPrecursorMbyZ());
					buildingScan.setPrecursorCharge(aDefaultParameter.getChargeState());

					//create data point
					completeDataPoints=null;
					completeDataPointsListL=new ArrayList<LcmsDataPoint>();
					
					for(int j=0;j<aMBYZList.size();j++)
					{
						if(isAutoMassRange)
						{
							LcmsDataPoint lcmsDataPointL=null;
							if( aDefaultParameter.getScansProfileType() != 22 && aDefaultParameter.getScansProfileType() != 23 )
								lcmsDataPointL = new LcmsSimpleDataPoint((Double)aMBYZList.get(j),(Double)aIntensityList.get(j));
							else
								lcmsDataPointL = new LcmsSimpleDataPoint((Double)aMBYZList.get(j),(Double)aIntensityList.get(j), Double.parseDouble( driftTimeDecimalFormatL.format((Double)driftTimeListL.get(j)) ));
							completeDataPointsListL.add(lcmsDataPointL);
						}
						else
						{
							double mzValueL=(Double)aMBYZList.get(j);
							// In manual mode the range is inclusive at both ends. A point whose
							// m/z equals massRangeMinimum or massRangeMaximum is kept.
							if(mzValueL>=massRangeMinimum&&mzValueL<=massRangeMaximum)
							{
								LcmsDataPoint lcmsDataPointL=null;
								if( aDefaultParameter.getScansProfileType() != 22 && aDefaultParameter.getScansProfileType() != 23 )
									lcmsDataPointL = new LcmsSimpleDataPoint((Double)aMBYZList.get(j),(Double)aIntensityList.get(j));
								else
									lcmsDataPointL = new LcmsSimpleDataPoint((Double)aMBYZList.get(j),(Double)aIntensityList.get(j), Double.parseDouble( driftTimeDecimalFormatL.format((Double)driftTimeListL.get(j)) ));
								completeDataPointsListL.add(lcmsDataPointL);
							}
						}
					}

					// A scan left with no points after range filtering is not added to the raw
					// data file.
					if(completeDataPointsListL.size()==0)
						continue;

					completeDataPoints= completeDataPointsListL.toArray(new LcmsDataPoint[completeDataPointsListL.size()]);
					// Centroid detection runs on the unfiltered points, because
					// removeZeroDataPoints takes the result as input.
					boolean centroided = ScanUtils.isCentroided(completeDataPoints);
					buildingScan.setIsCentroided(centroided);
					
					optimizedDataPoints=ScanUtils.removeZeroDataPoints(completeDataPoints, centroided);
					
					buildingScan.setDataPoint(optimizedDataPoints);//add data point
					if(aDefaultParameter.getSpectrumType()==1)
						buildingScan.setIsProfileData(true);
					else buildingScan.setIsProfileData(false);

					//add scan to rawdatafileimpl
					aRawDataFileImpl.addScan(buildingScan);

					aScanAndParentScanForProfile=null;
					aMBYZList=null;
					aIntensityList=null;
					buildingScan=null;
					completeDataPoints=null;
					optimizedDataPoints=null;
					aDefaultParameter=null;
					aProfileInfo=null;

				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			// This returns null if anything before it throws, for example a parent name with no
			// profiles.
			aFinalRawDataFile=aRawDataFileImpl.finishWriting();
			aRawDataFileImpl=null;
			aScanNoList=null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return aFinalRawDataFile;
	}
	   
	/**
	 * Get the processed peaklist of given peaklist it will invoke smoothing and peak resolvers.
	 * 
	 * @param thePeakList Peak list corresponding to which peaks are to be processed
	 * @param isSonarData whether the peak list holds drift time data
	 * @return Final peak list
	 */
	public PeakListDetails getProcessedPeakList(PeakListDetails thePeakList, boolean isSonarData)
	{
		MZTolerance aMzTolerance = null;
		PeakListDetails peakLists[] = new PeakListDetails[1];
		PeakListDetails aPeakList=thePeakList;
	    PeakResolver aPeakResolver = null;
	    AdductSearch aTask1;

		Map<Integer, LcmsChromatographicPeak> parentRTPeakL=null;

		try {
			aMzTolerance = null;
			// With alignment enabled, the m/z tolerance comes from the alignment parameters;
			// otherwise it comes from the peak picking parameters. The ppm value is shared by
			// both.
			if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				aMzTolerance = new MZTolerance(itsLCMSDataAnalysisParameter.getMzTolerance(),itsLCMSDataAnalysisParameter.getPpmTolerance());
			} else {
				aMzTolerance = new MZTolerance(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMzTolerance(),itsLCMSDataAnalysisParameter.getPpmTolerance());
			}

			// Smoothing runs only when alignment is off.
			if (itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsToSmooth()
					&& !itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				Smoothing aTask = new Smoothing(aPeakList,itsLCMSDataAnalysisParameter.getSmoothFilterWidth());
				aTask.performSmoothing();
				aPeakList=aTask.getFinalPeakList();
			}

			// This flag is still false when passed to the deconvolution above. It is set to true
			// only later, on the drift time path.
			boolean isDriftTimeDeconvolutionL=false;
			//deconvolution
			if (!itsLCMSDataAnalysisParameter.getIsPeakListSelected() && itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsDeconvoluteIsomersTypeSeleted()) {
				if (itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getDeconvoluteIsomersType().equalsIgnoreCase(MenuBundle.getValue("SAVITZKY_GOLAY"))) {
					aPeakResolver = new SavitzkyGolayPeakDetector();
						
					Deconvolution aTask = new Deconvolution(aPeakList,itsLCMSDataAnalysisParameter,true, aPeakResolver, isDriftTimeDeconvolutionL);
					aTask.performDeconvolution();
					aPeakList=aTask.getFinalPeakList();
				} 
				else if (itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getDeconvoluteIsomersType().equalsIgnoreCase(MenuBundle.getValue("LOCAL_MINIMA"))) {
					aPeakResolver = new MinimumSearchPeakDetector();
					Deconvolution aTask = new Deconvolution(aPeakList,itsLCMSDataAnalysisParameter,true, aPeakResolver, isDriftTimeDeconvolutionL);
					aTask.performDeconvolution();
					aPeakList=aTask.getFinalPeakList();
					
				}
			}

			// The three removal filters run in a fixed order: local maxima, then baseline, then
			// fold difference. Each one works on the output of the previous one.
			if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsRemovePeakWithLocalMaximaChecked())
				aPeakList=removePeaksWithLocalMaxima(aPeakList,itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getRemovePeakWithLocalMaximaValue());

			if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsRemovePeakWithBaseLineChecked())
				aPeakList=removePeaksWithBaseline(aPeakList,itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getRemovePeakWithBaseLineValue());
			
			if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsMaxFoldDiffChecked())
				aPeakList=removePeaksWithCompoundDetectionRange(aPeakList,itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMaximumFoldDiffOfHighAndLowPeak());

			// Process the peak list in case of drift time data
			if( peakDetectionType != 1 && isSonarData ){

				// Get the 2D data from the filtered peak list
				if( aPeakList.getNumberOfRows() > 0 ){
					DtChromatogramBuilder dtChromatogramBuilderL= new DtChromatogramBuilder(aPeakList,itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters(),itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingSonarPeakParameters());
					dtChromatogramBuilderL.performDtChromatogramBuilding();
					aPeakList=dtChromatogramBuilderL.getFinalPeakList();
				}

				// calculate the DT chromatogram and deconvolute the 3D data
				aPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
				aPeakList=calculateDeconvoluteDriftTimeRun(aPeakList,itsLCMSDataAnalysisParameter);

				parentRTPeakL=aPeakList.getParentRTPeaks();

				isDriftTimeDeconvolutionL=true;
			    if(!itsLCMSDataAnalysisParameter.getIsPeakListSelected()){
					itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingSonarPeakParameters().getIsDeconvoluteCoelutingIsomersSeleted();
			    }

			}

			parentRTPeakL=aPeakList.getParentRTPeaks();

			// De-isotoping is skipped for empty lists and when alignment is on.
			if( ! itsLCMSDataAnalysisParameter.getIsPeakAlignment() && aPeakList.getNumberOfRows()>0 ){
				aPeakList = getDeIsotopicPeaks(aPeakList, aMzTolerance, itsLCMSDataAnalysisParameter);
			}

			peakLists[0] = aPeakList;

			//adduct search
			itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsChrmatogramWithAdductSearch();
			Map aAdductListmap=itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductListMap();
			// The adduct search is keyed by the file name of the input list's raw data file at
			// RAW_DATA_FILE_INDEX_FORPEAKLIST (0), not by the processed list. Its input is
			// peakLists[0], the list as it was after de-isotoping.
			if(aAdductListmap.containsKey(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName())){
				aTask1 = new AdductSearch(itsLCMSDataAnalysisParameter,peakLists[0]);
				aTask1.performAdductSearch();
				aPeakList=aTask1.getFinalPeakList();
			}

			peakLists=null;
			aPeakResolver=null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// These lines run even after an exception. If processing failed, the list from the last
		// step that succeeded is returned, with the input's drift times restored.
		aPeakList.setParentRTPeaks(parentRTPeakL);
		aPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
		return aPeakList;
	}
	
	/*
	* Collate peak lists from threads.
	* Perform alignment using RANSAC technique.
	* In case multiple replicate blank peak list is selected the result will become invalid therefore only first blank peak list will be considered
	* 
	* @param theAllProcessedPeakListsForRansacAligner All peak lists to be aligned
	* @param theMzTolerance m/z tolerance
	* @param theBlankTypePeakListNameList Names of blank peak lists selected by user
	* 
	* @return Final aligned peak list with onset on gap filling
	*/
	private PeakListDetails getPeaklistAfterRANSACAlignment(PeakListDetails[] theAllProcessedPeakListsForRansacAligner, MZTolerance theMzTolerance, List theBlankTypePeakListNameList){
		RansacAlignment aTask=null;
		PeakListDetails aProcessedPeakList=null;
		try{
			MZTolerance aMzTolerance   = new MZTolerance(itsLCMSDataAnalysisParameter.getMzTolerance(),itsLCMSDataAnalysisParameter.getPpmTolerance());
			// This value is unused, and the number of the max data point file is computed again
			// inside the gap filling.
			int aDataPointFile=getMaxDataPointFileNo();;
			int aMaxPeakListID=getMaxPeaklistIDNo(false);
			
			aTask= new RansacAlignment(theAllProcessedPeakListsForRansacAligner,itsLCMSDataAnalysisParameter,itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling(),aMaxPeakListID);
			aTask.run();
			// Only the first created object is used as the aligned result.
			aProcessedPeakList = (PeakListDetails) aTask.getCreatedObjects()[0];
			
			// The callers' array slots are cleared, so the peak lists passed in can no longer be
			// reached through that array after alignment.
			for (int i = 0; i < theAllProcessedPeakListsForRansacAligner.length; i++)
				theAllProcessedPeakListsForRansacAligner[i] = null;
			
			theAllProcessedPeakListsForRansacAligner = null;
			
			// Gap filling uses theMzTolerance passed in by the caller, not the alignment tolerance
			// built above. It is given -1 as its data point file and is marked as not external.
			if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling()){
				aProcessedPeakList=getGapFillingPeakList(aProcessedPeakList,theMzTolerance, -1, false, theBlankTypePeakListNameList);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return aProcessedPeakList;
	}

	/**
	* On-set of gap filling
	*
	* 
	* @param theProcessedPeakList Processed peak list on which gap filling is to performed 
	* @param theMzTolerance m/z tolerance
	* @param theDataPointFile data point file number passed to the gap filling process
	* @param theIsCalledThroghtExternalGapFilling whether gap filling of peak lists created by different instances on peak detection/picking is performed 
	* @param theBlankTypePeakListNameList Names of blank peak lists selected by user
	*
	* @return Final aligned peak list
	*/
	public PeakListDetails getGapFillingPeakList(PeakListDetails theProcessedPeakList, MZTolerance theMzTolerance, int theDataPointFile, boolean theIsCalledThroghtExternalGapFilling, List theBlankTypePeakListNameList){
		SameRangeProcess aTask=null;
		PeakListDetails aProcessedPeakList=null;
		try{
			MZTolerance aMzTolerance   = theMzTolerance;
			int aDataPointFile=getMaxDataPointFileNo();;
			int aMaxPeakListNo=getMaxPeaklistIDNo(theIsCalledThroghtExternalGapFilling);
			// The data point file passed on is theDataPointFile, not the value computed above. The
			// peak list number depends on whether the call is external.
			aTask= new SameRangeProcess(theProcessedPeakList, itsTopFrame, aMaxPeakListNo, theDataPointFile, theBlankTypePeakListNameList, aMzTolerance);
			aTask.run();
			aProcessedPeakList=(PeakListDetails) aTask.getCreatedObjects()[0];
			theProcessedPeakList=null;
		}catch(Exception e){
			e.printStackTrace();
		}
		// Returns null if the gap filling throws.
		return aProcessedPeakList;
	}

	/**
	 * This method is used to get the de-isotopic peak list
	 * @param thePeakList
	 * @param theMzTolerance
	 * @param theLCMSDataAnalysisParameter
	 * @return
	 */
	private PeakListDetails getDeIsotopicPeaks(PeakListDetails thePeakList, MZTolerance theMzTolerance,LcmsDataAnalysisParameters theLCMSDataAnalysisParameter)
	{
		IsotopeGrouper aTask=null;
		PeakListDetails aProcessedPeakList=null;

		try
		{
			if(theLCMSDataAnalysisParameter.getIsPeakAlignment())  //true in case of peak alignment
			{
				// In alignment mode the caller's tolerance is used and gap filling follows the
				// RANSAC-with-gap-filling setting.
				aTask = new IsotopeGrouper(thePeakList, theLCMSDataAnalysisParameter,theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling(),theMzTolerance);
			}
			else            //true in case of peak detection is performed
			{
				// Without alignment, grouping uses a tolerance built from the adduct m/z tolerance
				// and the ppm tolerance of the detection parameters, and the passed-in tolerance
				// is ignored.
				MZTolerance mzToleranceL = new MZTolerance(theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductMzTolerance(),theLCMSDataAnalysisParameter.getPpmTolerance());
				// The gap-filling flag is always false here; it only comes from the alignment
				// parameters in the other branch.
				aTask = new IsotopeGrouper(thePeakList, theLCMSDataAnalysisParameter,false,mzToleranceL);
			}

			aTask.performGrouping();
			aProcessedPeakList=aTask.getFinalPeakList();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// If grouping throws, aProcessedPeakList is still null here, so this line throws
		// NullPointerException and the caller gets no peak list back.
		aProcessedPeakList.setParentRTPeaks(thePeakList.getParentRTPeaks());
		aProcessedPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
		return aProcessedPeakList;
	}

	/**
	 * Database function to write the LCMS processed data details to the database.
	 * @param thePeakList
	 * @return
	 */
	private int saveLCMSProcessedData(PeakListDetails thePeakList,String theParentPeakListOrProfileName,String theSampleName,String theParentPeakListOrProfileNumber,int theParentPeakListID,boolean theIsCreatePeakList,boolean isSonarData)
	{
		// Stays -1 if the node number can't be obtained.
		int aNodeNo = -1;
		try
		{
			String aParentType="";
			String aListOfPeaklistID = "";
			String aListOfProfileID = "";
			/** if the the Peaklist parameter is selected then the Parent Peaklist ID is stored and if profile is selected the Profile ID is stored */
			if(itsLCMSDataAnalysisParameter.getIsPeakListSelected())
			{
				aParentType="PeakListType";
				aListOfPeaklistID=theParentPeakListOrProfileName;
			}
			else
			{
				aParentType="ProfileType";
				aListOfProfileID=theParentPeakListOrProfileName;
			}

			aNodeNo = getNewLCMSSearchNodeNo(aParentType,aListOfPeaklistID,aListOfProfileID,theSampleName,theParentPeakListOrProfileNumber,theParentPeakListID,theIsCreatePeakList,isSonarData);

			// The name is read back from the module so the peak list carries exactly the name
			// stored for the new node.
			String aPeakListName = itsLCMSModule.getPeakListName(aNodeNo);
			thePeakList.setName(aPeakListName);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return aNodeNo;
	}

	/**
	 * This method is used to get a new LCMS search node no and corresponding peak list name.
	 * @param theParentType
	 * @param theListOfPeaklistID
	 * @param theListOfProfileID
	 * @param theSampleName
	 * @param theParentPeakListOrProfileNumber
	 * @param theParentPeakListID
	 * @param theIsCreatePeakList
	 * @param isSonarData
	 * @return
	 */
	private int getNewLCMSSearchNodeNo(String theParentType,String theListOfPeaklistID,String theListOfProfileID,String theSampleName,String theParentPeakListOrProfileNumber,int theParentPeakListID,boolean theIsCreatePeakList,boolean isSonarData)
	{
		int aMaxLCMSSearchNo = 0;
		int aMaxNodeNo=-1;
		try
		{
			// The new node number is one past the last stored peak list number, e.g. last 12 gives
			// node 13.
			aMaxNodeNo = itsLCMSModule.lastPeakListNo();
			aMaxNodeNo++;

			//get the Profile Parent Names
			String aParentName = "";
			if(!itsLCMSDataAnalysisParameter.getIsPeakAlignment())
			{
				// Outside alignment mode the parent number must parse as an integer, or
				// NumberFormatException ends the method before any node details are stored; the
				// incremented number is still returned.
				aParentName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentName(Integer.parseInt(theParentPeakListOrProfileNumber));
			}

			String aLCMSSrchNodeName = "";

			if(itsLCMSDataAnalysisParameter.getIsPeakAlignment())
			{
				/** a new aligned peak list gets a numbered node name, otherwise the aligned peak list name from the parameters is used */
				if(theIsCreatePeakList)
				{
					aLCMSSrchNodeName = MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE") +" " + aMaxNodeNo;
				}
				else
				{
					aLCMSSrchNodeName = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getAlignedPeaklistName();
				}
			}
			else
			{
				// With no stored parent name, the name is taken from the selected tree node by
				// cutting at its last underscore, e.g. "Sample_A_LC3" gives "Sample_A".
				if(aParentName.equals(""))
				{
					// This cast fails if the selected node is some other node type.
					LCMSDataAnalysisTreeNode aSelectedNode = (LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
					if (aSelectedNode != null)
					{
						String aPeakListName = aSelectedNode.getLCMSDataAnalysisNodeName();
						aParentName = aPeakListName.substring(0, aPeakListName.lastIndexOf("_"));
					}
				}
				// Type 1 gets no method suffix even for SONAR data; type 2 gets the SONAR suffix
				// and any other type gets the RT plus DT suffix.
				if(isSonarData && itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getPeakDetectionType()!= 1)
				{
					String peakDetectionAndPickingMethodL = "";
					if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getPeakDetectionType() == 2)
					{
						peakDetectionAndPickingMethodL = MenuBundle.getValue("WATERS_SONAR_LC_IMS_SONAR_MS");
					}
					else
					{
						peakDetectionAndPickingMethodL = MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_METHOD_RT_PLUS_DT");
					}

					aLCMSSrchNodeName = aParentName + "_"+MenuBundle.getValue("LCMS_CHILDRENNODE_NAME_INITIALS") + aMaxNodeNo + "_" + peakDetectionAndPickingMethodL;
				}
				else
				{
					aLCMSSrchNodeName = aParentName + "_"+MenuBundle.getValue("LCMS_CHILDRENNODE_NAME_INITIALS") + aMaxNodeNo;
				}
			}

			// The node details are stored only if every step above succeeded, but aMaxNodeNo is
			// returned either way.
			itsLCMSModule.addLCMSDataAnalysisPeakNodeDetails(aMaxNodeNo,aLCMSSrchNodeName,theParentType,theListOfPeaklistID,theListOfProfileID,theSampleName,theParentPeakListID);

		}
		catch (Exception theSQLEx)
		{
			theSQLEx.printStackTrace();
		}
		return aMaxNodeNo;
	}

	/**
	 * This method is used to get the new search node no and its equivalent profile name.
	 * @param thePeakListName
	 * @param theDefaultParameter
	 * @param theParent_ProfileNo
	 * @param isParent
	 * @param theParentName
	 * @param theMaxNode
	 * @return
	 */
	private int getNewProfileSearchNodeNo(String thePeakListName,ProfileParameters theDefaultParameter,int theParent_ProfileNo,boolean isParent,String theParentName,int theMaxNode)
	{
		int aMaxNodeNo = -1;

		try
		{
			// -1 asks for the next number after the last stored profile; any other value is used
			// as the base, and one is added in both cases.
			if(theMaxNode == -1)
			{
				aMaxNodeNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).lastProfileNo();
			}
			else
			{
				aMaxNodeNo = theMaxNode;
			}

			aMaxNodeNo++;

			itsTopFrame.getProfileManager().getProfileModule().addLCMSProfileSearchDetails(aMaxNodeNo,theParent_ProfileNo,thePeakListName,theDefaultParameter,isParent,theParentName);

		}
		catch (Exception theSQLEx)
		{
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

	/**
	 * This method is used to add lcms peak detection and picking template.
	 * @return
	 */
	public boolean addLCMSPeakDetectionPickingTemplate(int peakDetectionType)
	{
		boolean isSuccessL = false;
		String aTemplateFolderPath = USER_DIR + FILE_SEPARATOR +FileBundle.getValue("TEMPLATES_FOLDER");
		// A detection type other than 1, 2 or 3 leaves this path empty, so the File points at an
		// empty path and the general help file is used.
		String aLCMSPeakDetectionPickingFolderPath = "";

		String helpFileNameL = HelpFileBundle.getValue("ADD_TEMPLATE_HELP_FILE");
		// Type 1 is RT, type 3 is RT plus DT and type 2 is the RT quad folder; each type has its
		// own template folder and help file.
		if(peakDetectionType == 1)
		{
			aLCMSPeakDetectionPickingFolderPath = aTemplateFolderPath +FILE_SEPARATOR+FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING")+FILE_SEPARATOR+ FileBundle.getValue("LCMS_RT_FOLDER_NAME");
			helpFileNameL = HelpFileBundle.getValue("ADD_LCMS_TEMPLATE_HELP_FILE");
		}
		else if(peakDetectionType == 3)
		{
			aLCMSPeakDetectionPickingFolderPath = aTemplateFolderPath + FILE_SEPARATOR +FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING")+FILE_SEPARATOR+ FileBundle.getValue("LCMS_RT_AND_DT_FOLDER_NAME");
			helpFileNameL = HelpFileBundle.getValue("LCMS_DATA_HDMSE_PEAK_DETECTION_ADD_TEMPLATE_HELP_FILE_NAME");
		}
		else if(peakDetectionType == 2)
		{
			aLCMSPeakDetectionPickingFolderPath = aTemplateFolderPath + FILE_SEPARATOR +FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING")+FILE_SEPARATOR+ FileBundle.getValue("LCMS_RT_QUAD_FOLDER_NAME");
			helpFileNameL = HelpFileBundle.getValue("LCMS_DATA_SONAR_PEAK_DETECTION_ADD_TEMPLATE_HELP_FILE_NAME");
		}

		File aLCMSDataFile = new File(aLCMSPeakDetectionPickingFolderPath);
		List aTemplateNamesList = Utility.getFileNamesList(aLCMSDataFile);

		// This parameter object is not used below; the dialog supplies the parameters that get
		// saved.
		LcmsDataAnalysisParameters aLCMSDataAnalysisParameter = new LcmsDataAnalysisParameters(false,peakDetectionType);

		/** LCMS Peak detection and picking dialog is initilized*/
		int aOption = 0;
		if(peakDetectionType == 1)
		{
			LCMSPeakDetectionAndPickingDialog lcmsPeakDetectionAndPickingDialogL = new LCMSPeakDetectionAndPickingDialog(itsTopFrame,aTemplateNamesList,helpFileNameL,1,null);
			aOption = lcmsPeakDetectionAndPickingDialogL.showDlg();

			if(aOption == JOptionPane.OK_OPTION)
			{
				// The folder is created only after OK, so cancelling leaves no empty template
				// folder.
				if (!aLCMSDataFile.exists())
				{
					aLCMSDataFile.mkdirs();
				}

				lcmsPeakDetectionAndPickingDialogL.dispose();

				String aTemplateFilePath = aLCMSDataFile.getAbsolutePath()+ FILE_SEPARATOR +lcmsPeakDetectionAndPickingDialogL.getTemplateName()+MenuBundle.getValue("DAT_EXTENTION");
				File aTemplateFile = new File(aTemplateFilePath);

				// An existing template with the same name is deleted first, so saving overwrites
				// it.
				if (aTemplateFile.exists())
				{
					aTemplateFile.delete();
				}

				// Success depends only on the write; a failed delete is not checked.
				isSuccessL = Utility.writeObjectToFile(lcmsPeakDetectionAndPickingDialogL.getLCMSDataAnalysisParameter(), aTemplateFilePath);
			}
		}
		else
		{
			LCMSPeakDetectionAndPickingDialog lcmsPeakDetectionAndPickingDialogL = new LCMSPeakDetectionAndPickingDialog(itsTopFrame,aTemplateNamesList,helpFileNameL,peakDetectionType,null);
			aOption = lcmsPeakDetectionAndPickingDialogL.showDlg();

			if(aOption == JOptionPane.OK_OPTION)
			{
				if (!aLCMSDataFile.exists())
				{
					aLCMSDataFile.mkdirs();
				}

				lcmsPeakDetectionAndPickingDialogL.dispose();

				String templateFilePathL = aLCMSDataFile.getAbsolutePath()+ FILE_SEPARATOR +lcmsPeakDetectionAndPickingDialogL.getTemplateName()+MenuBundle.getValue("DAT_EXTENTION");
				File templateFileL = new File(templateFilePathL);

				if (templateFileL.exists())
				{
					templateFileL.delete();
				}

				isSuccessL = Utility.writeObjectToFile(lcmsPeakDetectionAndPickingDialogL.getLCMSDataAnalysisParameter(), templateFilePathL);
			}
		}

		if(isSuccessL)
		{
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_ADDED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
		}

		return isSuccessL;
	}

	/**
	 * This method is used to add LCMS peak alignment template
	 * @return
	 */
	public boolean addLCMSPeakAlignmentTemplate()
	{
		boolean aIsSuccess = false;
		String aTemplateFolderPath = USER_DIR + FILE_SEPARATOR +FileBundle.getValue("TEMPLATES_FOLDER");
		String aLCMSPeakAlignmentFolderPath = aTemplateFolderPath +FILE_SEPARATOR+FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_ALIGNMENT");

		File aLCMSDataFile = new File(aLCMSPeakAlignmentFolderPath);
		List aTemplateNamesList = Utility.getFileNamesList(aLCMSDataFile);

		// This uses the peakDetectionType field, not a parameter; the field is never assigned
		// here, so it keeps its default of 0.
		LcmsDataAnalysisParameters aLCMSDataAnalysisParameter = new LcmsDataAnalysisParameters(true,peakDetectionType);

		// Unlike detection templates, this dialog is given the parameter object to start from.
		AddTemplateLCMSDataPreprocessingPeakAlignmentDlg aDataPreProcessingDlg = new AddTemplateLCMSDataPreprocessingPeakAlignmentDlg(itsTopFrame,2,aTemplateNamesList,true,aLCMSDataAnalysisParameter,MenuBundle.getValue("ADD_LCMS_PEAK_ALIGNMENT_TEMPLATE_TITLE"));
		int aOption = aDataPreProcessingDlg.showDlg();

		if(aOption == JOptionPane.OK_OPTION)
		{
			if (!aLCMSDataFile.exists())
			{
				aLCMSDataFile.mkdirs();
			}

			aDataPreProcessingDlg.dispose();

			String aTemplateFilePath = aLCMSDataFile.getAbsolutePath()+ FILE_SEPARATOR +aDataPreProcessingDlg.getTemplateName()+MenuBundle.getValue("DAT_EXTENTION");
			File aTemplateFile = new File(aTemplateFilePath);

			if (aTemplateFile.exists())
			{
				aTemplateFile.delete();
			}

			aIsSuccess = Utility.writeObjectToFile(aDataPreProcessingDlg.getLCMSDataAnalysisParameter(), aTemplateFilePath);

			// The message shows only on a successful write, and cancelling returns false with no
			// message.
			if(aIsSuccess)
			{
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_ADDED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			}
		}

		return aIsSuccess;
	}

	/**
	 * This method is used to removeAndEditLCMSPeakDetectionPickingTemplate
	 * @return
	 */
	public int removeAndEditLCMSPeakDetectionPickingTemplate(int peakDetectionType)
	{
		String helpFileNameL = HelpFileBundle.getValue("REMOVE_LCMS_TEMPLATE_HELP_FILE");
		String aLCMSPeakDetectionPickingFolderPath = "";
		// An unknown type leaves the folder path empty but keeps the general remove help file.
		if(peakDetectionType == 1)
		{
			aLCMSPeakDetectionPickingFolderPath = USER_DIR + FILE_SEPARATOR +FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR +FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING")+FILE_SEPARATOR +FileBundle.getValue("LCMS_RT_FOLDER_NAME");
			helpFileNameL = HelpFileBundle.getValue("REMOVE_LCMS_TEMPLATE_HELP_FILE");
		}
		else if(peakDetectionType == 3)
		{
			aLCMSPeakDetectionPickingFolderPath = USER_DIR + FILE_SEPARATOR +FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR +FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING")+FILE_SEPARATOR +FileBundle.getValue("LCMS_RT_AND_DT_FOLDER_NAME");
			helpFileNameL = HelpFileBundle.getValue("LCMS_DATA_HDMSE_PEAK_DETECTION_REMOVE_TEMPLATE_HELP_FILE_NAME");
		}
		else if(peakDetectionType == 2)
		{
			aLCMSPeakDetectionPickingFolderPath = USER_DIR + FILE_SEPARATOR +FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR +FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING")+FILE_SEPARATOR +FileBundle.getValue("LCMS_RT_QUAD_FOLDER_NAME");
			helpFileNameL = HelpFileBundle.getValue("LCMS_DATA_SONAR_PEAK_DETECTION_REMOVE_TEMPLATE_HELP_FILE_NAME");
		}

		File aLCMSDataSearchFolder = new File(aLCMSPeakDetectionPickingFolderPath);
		RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(itsTopFrame,helpFileNameL,aLCMSDataSearchFolder,7,null);
		aRemoveAndEditTemplateDlg.showDlg();

		// Returns how many templates remain after the dialog closes, so callers can tell when none
		// are left.
		return Utility.getFileNamesList(aLCMSDataSearchFolder).size();
	}

	/**
	 * This method is used to removeAndEditLCMSPeakAlignmentTemplate
	 * @return
	 */
	public int removeAndEditLCMSPeakAlignmentTemplate()
	{
		String aHelpFileName = HelpFileBundle.getValue("REMOVE_PEAK_ALIGNMENT_TEMPLATE_HELP_FILE");
		String aLCMSPeakAlignmentFolderPath = USER_DIR + FILE_SEPARATOR +FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR +FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_ALIGNMENT");

		File aLCMSDataSearchFolder = new File(aLCMSPeakAlignmentFolderPath);

		RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(itsTopFrame,aHelpFileName,aLCMSDataSearchFolder,8,null);
		aRemoveAndEditTemplateDlg.showDlg();

		// Returns the count of alignment templates left after any removals made in the dialog.
		return Utility.getFileNamesList(aLCMSDataSearchFolder).size();
	}

	/**
	 * Runs two stages, each behind a progress dialog: load the report options dialog, then
	 * generate the report with the options the user confirms. The chosen options are saved per
	 * peak list type.
	 */
	public void generateLCMSPeakListSearchResultsReport(String theSelectedPeaklistType)
	{
		SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));

		// Stop is disabled because the options dialog field is only filled once the worker has
		// finished execute().
		aSLProgressBarDlg.disableStopOrCloseButton();
			
		GenerateReportLCMSPeakListDialogThread aGenerateReportLCMSPeakListDialogThread = new GenerateReportLCMSPeakListDialogThread(aSLProgressBarDlg, theSelectedPeaklistType);
		
		Thread aProcessThread = new Thread(aGenerateReportLCMSPeakListDialogThread);
		
		aProcessThread.start();
		
		aSLProgressBarDlg.showSLProgressBarDlg();
		
		// This is null if the progress dialog returns before the worker has run execute().
		GenerateReportPeakListDlg aGenerateReportPeakListDlg = aGenerateReportLCMSPeakListDialogThread.getGenerateReportPeakListDlg();
		
		int aOption = aGenerateReportPeakListDlg.showDlg();
		
		if(aOption == JOptionPane.OK_OPTION)
		{
			try{
				
				GenerateReportPeakListParam aGenerateReportPeakListParam = aGenerateReportPeakListDlg.getGenerateReportPeakListParam();
				
				String aSelFileName = aGenerateReportPeakListParam.getFilePath();
				
				aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"), MSGBundle.getValue("PEAKLIST_GENERATING_REPORT"));	
				
				GenerateReportLCMSPeakListThread aGenerateReportLCMSPeakListThread = new GenerateReportLCMSPeakListThread(aSLProgressBarDlg ,aGenerateReportPeakListParam, aSelFileName);
				
				Thread aThread = new Thread(aGenerateReportLCMSPeakListThread);
				
			    aThread.start();
					
				aSLProgressBarDlg.disableStopOrCloseButton();
				
				aSLProgressBarDlg.showSLProgressBarDlg();			    
				
				// The flag starts true, so it reads false only if the worker cleared it.
				if(aGenerateReportLCMSPeakListThread.getIsReportGenerated())
				{
					//Report generated successfully
					
			   	if(aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
			   	{
			   		JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			    }
				else
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE,  JOptionPane.INFORMATION_MESSAGE);
				}
						
				File aReportFile = new File(aSelFileName);	
				// Options are saved only after a successful report. The next run reads this same
				// path to prefill the dialog.
				Utility.writeObjectToFile(aGenerateReportPeakListParam, getLCMSPeakListDataFilePath(theSelectedPeaklistType));
				SiteLauncher.displaySite(aReportFile.getAbsolutePath());
				System.gc();
			}
			//Report not generated
			else if(aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
			{
		   		JOptionPane.showMessageDialog(itsTopFrame, aGenerateReportLCMSPeakListThread.getMessage(), PApplication.APP_TITLE,  JOptionPane.ERROR_MESSAGE);
		   	}
									    
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}

}

	/**
	 * Only "ProfileType" maps to the profile file. Any other value, aligned or not, maps to the
	 * aligned file. A null type throws here.
	 */
	private String getLCMSPeakListDataFilePath(String theSelectedPeaklistType)
	{
		if(theSelectedPeaklistType.equals("ProfileType"))
		{
			return System.getProperty( "user.dir" )+
			System.getProperty( "file.separator" )+MenuBundle.getValue("DATA_FILES_FOLDER")+System.getProperty( "file.separator" )+FileBundle.getValue("GENERATE_LCMS_PEAK_LIST_REPORT_FILE");
		}
		else
		{
			return System.getProperty( "user.dir" )+
			System.getProperty( "file.separator" )+MenuBundle.getValue("DATA_FILES_FOLDER")+System.getProperty( "file.separator" )+FileBundle.getValue("GENERATE_LCMS_ALIGNED_PEAK_LIST_REPORT_FILE");
		}
	}
	
	/**
	 * Builds the options dialog off the calling thread while the progress dialog is shown.
	 */
	private class GenerateReportLCMSPeakListDialogThread implements Runnable
	{
		private SLProgressBarDlg itsSLProgBarDlg;
		private GenerateReportPeakListDlg itsGenerateReportPeakListDlg;
		private String itsSelectedPeaklistType;
		
		
		private GenerateReportLCMSPeakListDialogThread(SLProgressBarDlg theSLProgressBarDlg, String theSelectedPeaklistType)
		{
			itsSLProgBarDlg = theSLProgressBarDlg;	
			itsSelectedPeaklistType = theSelectedPeaklistType;		
		}
		
		public void run()
		{
			execute();
			
			//If user pressed the cancel button and the process had been canceled
			if(itsSLProgBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
			{
				return;
			}
			
			itsSLProgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// When the user's checkbox is ticked, the progress dialog closes itself on completion
			// and the status bar returns to ready.
			if(itsSLProgBarDlg.getIsCheckBoxSelected())
			{
				itsSLProgBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
			
		}
				
		private void execute()
		{
			// Reads the options saved by the last successful report for this peak list type.
			GenerateReportPeakListParam aGenerateReportPeakListParam = (GenerateReportPeakListParam) Utility.readObjectFromFile(getLCMSPeakListDataFilePath(itsSelectedPeaklistType));
			// With no saved options, the dialog opens with the defaults of a new parameter object.
			if(aGenerateReportPeakListParam == null)
			{
				aGenerateReportPeakListParam = new GenerateReportPeakListParam();
			}

			itsGenerateReportPeakListDlg = new GenerateReportPeakListDlg(itsTopFrame, aGenerateReportPeakListParam, HelpFileBundle.getValue("LCMS_DATA_ANALYSIS_HELP_FILE"), itsSelectedPeaklistType, true);	
		}
		
		private GenerateReportPeakListDlg getGenerateReportPeakListDlg()
		{
			return itsGenerateReportPeakListDlg;
		}}
	
//	Method to parse SimLipid Server config file 
	private String parseServerConfigFile() 
	{

		try 
		{
			return itsTopFrame.getServerInfoObj().getSimLipidServerURL();
			
		} catch (Exception se) 
		{

			//Change the cursor to Default cursor.
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			se.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Generates the report in the background. It records success and an error message for the
	 * caller to read after the progress dialog returns.
	 */
	private class GenerateReportLCMSPeakListThread implements Runnable
	{
		private SLProgressBarDlg itsSLProgBarDlg;
		private GenerateReportPeakListParam itsGenerateReportPeakListParam;
		private Vector itsDataVector;
		private String itsSelFileName;
		/**
		 * Starts true so that only an explicit failure clears it.
		 */
		private boolean itsIsReportGenerated = true;
		/**
		 * Shown to the user only for failed Excel or CSV exports.
		 */
		private String message = "";
		
		private GenerateReportLCMSPeakListThread(SLProgressBarDlg theSLProgressBarDlg, GenerateReportPeakListParam theGenerateReportPeakListParam, String theSelFileName)
		{
			itsSLProgBarDlg = theSLProgressBarDlg;
			itsGenerateReportPeakListParam = theGenerateReportPeakListParam;
			itsSelFileName = theSelFileName;
		}
		
		
		public void run()
		{
			execute();
			
			//If user pressed the cancel button and the process had been canceled
			if(itsSLProgBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
			{
				return;
			}
			
			// Switches the bar to finite before it is marked completed.
			itsSLProgBarDlg.setProgressBarFinite();
			itsSLProgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			
			if(itsSLProgBarDlg.getIsCheckBoxSelected())
			{
				itsSLProgBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}			
		}
        private void execute() {
            try{
                 Map aSelSNoLipidNoMap = null;
                 Map lipidNoLipidInfoMapL = null;
                 Set aLipidNoSet = null;
                  List aLipidNoList = null;
                 
                 boolean aIsLipidStructure=itsGenerateReportPeakListParam.getLipidStructure(); 
                 boolean aIsMatchedIons=itsGenerateReportPeakListParam.getMatchedIons();
                 boolean aIsCarbonDoubleBondCounts=itsGenerateReportPeakListParam.getCarbonDoubleBondCount();
                 boolean aIsXLSCSVFileFormat = false;
                 boolean aIsCarbonCarbonDoubleBondCount=itsGenerateReportPeakListParam.getCarbonCarbonDoubleBondCount();
                 boolean aIsDoubleBondCount=itsGenerateReportPeakListParam.getDoubleBondCount();
                 boolean aIsTripleBondCount=itsGenerateReportPeakListParam.getTripleBondCount();
                 boolean aIsSubClass=itsGenerateReportPeakListParam.getLipidSubClass();
                 boolean aIsLipidMass=itsGenerateReportPeakListParam.getLipidMass();
                 boolean aIsLipidKeggId=itsGenerateReportPeakListParam.getLipidKeggId(); 
                 boolean aIsMsMsScanNo=itsGenerateReportPeakListParam.getMsMsScanNo();
                 boolean aIsLipidClass=itsGenerateReportPeakListParam.getLipidClass();
                 boolean aIsChemicalComposition=itsGenerateReportPeakListParam.getChemicalComposition();
                 boolean aIsOnlyName=itsGenerateReportPeakListParam.getIsNameWithoutDb();
                 boolean aIsShortNameChecked=itsGenerateReportPeakListParam.getIsShortName();
                 // The format is detected by comparing the chosen extension text with localized
                 // menu labels, so it depends on the current bundle values.
                 if (itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))||
                         itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))){
                     aIsXLSCSVFileFormat=true;
                 }
                 // The active tree node's profile is the parent whose searched child profiles are
                 // collected; the three empty collections are passed in and filled as out
                 // parameters by the call.
                 int parentProfileNo=TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
                List searchedProfileNoListL= new ArrayList();
                Map profileNoProfileParamMapL= new HashMap();
                Set cidMsSearchedProfileNoSetL= new HashSet();
                Map parentMsProfileNoChildMsmsProfileNoListMapL=((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
                        getSearchedChildProfileNoMap(((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
                                getProfileName(parentProfileNo),MenuBundle.getValue("LCMS_PEAK_LIST"),searchedProfileNoListL,profileNoProfileParamMapL,cidMsSearchedProfileNoSetL);

                lipidNoLipidInfoMapL=itsTopFrame.getLipidManager().getLipidModule().
                        getLipidNoLipidInfoMapForLCMSGenerateReport(itsGenerateReportPeakListParam);
                // The data vector must be built before the header logic, because the optional
                // unique-lipid filter below reads it.
                itsDataVector = LCMSDataAnalysisManager.this.prepareDataVectorForLcMsGenerateReport(parentProfileNo,
                        parentMsProfileNoChildMsmsProfileNoListMapL, profileNoProfileParamMapL, searchedProfileNoListL,
                        lipidNoLipidInfoMapL, itsGenerateReportPeakListParam);
                
                // The same active node profile is read again here; it gives the peak list that
                // supplies the raw data files and column names.
                int aPeakListProfileNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
                int aPeakListID=itsLCMSModule.getPeakListForProfileID(aPeakListProfileNo);
                PeakListDetails aPeakListObj=LCMSDataAnalysisManager.this.itsLCMSModule.getLCMSPeakListObjectForSearchNode(aPeakListID);
                Vector[] aHeaderRowColNamesVec=new Vector[2]; 
                int aLipidOptionsColumnCount=0;
                int aPeakListOptionsColumnCount=0;
                Vector<String> aFirstRowColNames=new Vector<String>(); 
                Vector<String> aSecondRowColNames=new Vector<String>();
                // Passes the fixed argument 16 through to the module unchanged. A null result or
                // missing picking parameters leaves the detection type at -1, which gives the
                // drift time labels below.
                LcmsDataAnalysisParameters lcmsDataAnalysisParameterL=LCMSDataAnalysisManager.this.itsLCMSModule.getLCMSDataAnalysisParameter(aPeakListProfileNo, 16);
                int peakDetectionTypeL = -1;
                if(lcmsDataAnalysisParameterL != null && lcmsDataAnalysisParameterL.getLcmsPeakDetectionAndPickingParameters() != null) {
                	peakDetectionTypeL = lcmsDataAnalysisParameterL.getLcmsPeakDetectionAndPickingParameters().getPeakDetectionType();
                }
                // The MetaboAnalyst compatible report leaves out the CID, lipid id and rank columns
                boolean isMetaboanalystCompatibleReportOptionSelectedL=(itsGenerateReportPeakListParam.getMsmsLipidOption()==3);
                if(!isMetaboanalystCompatibleReportOptionSelectedL){
                    aFirstRowColNames.add(MenuBundle.getValue("CID_LBL")+"#");
                }
                if(itsGenerateReportPeakListParam.getCorrectedRt()){
                    aFirstRowColNames.add(MenuBundle.getValue("CORRECTED_RT_LBL"));
                }
                if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")&&
                        itsGenerateReportPeakListParam.getIslipidDriftTimeToExported()) {
                    // Detection type 2 labels the ion-mobility column as a quadrupole position bin
                    // instead of drift time; the same rule is repeated for the per-file variable
                    // columns.
                    if(peakDetectionTypeL == 2) {
                        aFirstRowColNames.add(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
                    }else {
                        aFirstRowColNames.add(MenuBundle.getValue("DRIFT_TIME"));
                    }
                }
                if(itsGenerateReportPeakListParam.getAverageMz()){
                    aFirstRowColNames.add(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"));
                }
                
                if(itsGenerateReportPeakListParam.getChargeState()){
                    aFirstRowColNames.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
                }
                if(itsGenerateReportPeakListParam.getIsotopeLabel()){
                    aFirstRowColNames.add(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"));
                }
                if(itsGenerateReportPeakListParam.getAdduct()){
                    aFirstRowColNames.add(MenuBundle.getValue("ADDUCT_LBL"));
                }
                if (itsGenerateReportPeakListParam.getNoOfMsMsDataFiles()){
                    aFirstRowColNames.add(MenuBundle.getValue("TOTAL_NO_OF_MSMS_HEADER_LBL"));
                }
                // Structure and lipid id share one slot, so only one of the two headers is ever
                // added.
                if(itsGenerateReportPeakListParam.getLipidStructure()){
                    aFirstRowColNames.add(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
                }else if(!isMetaboanalystCompatibleReportOptionSelectedL){
                    aFirstRowColNames.add(MenuBundle.getValue("LIPID_ID_LBL"));
                }
                if(itsGenerateReportPeakListParam.getIsMsmsTheoreticalMzChecked()){
                    aFirstRowColNames.add(MenuBundle.getValue("THEORETICAL_MBYZ"));
                }
                
                if(itsGenerateReportPeakListParam.getChemicalComposition()){
                    aFirstRowColNames.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                }
                if(itsGenerateReportPeakListParam.getDeltaMass()){
                    aFirstRowColNames.add(MenuBundle.getValue("DELTA_MASS"));
                }
                if(!isMetaboanalystCompatibleReportOptionSelectedL){
                    aFirstRowColNames.add(MenuBundle.getValue("RANK")+"#");
                }
                if(itsGenerateReportPeakListParam.getScore()){
                    aFirstRowColNames.add(MenuBundle.getValue("PROBABILITY_SCORE_LBL"));
                }
                if(itsGenerateReportPeakListParam.getAbbreviation()){
                    aFirstRowColNames.add(MenuBundle.getValue("ABBR"));
                }
                if(aIsOnlyName){
                    aFirstRowColNames.add(MenuBundle.getValue("NAME_LBL"));
                }   
                if(aIsShortNameChecked){
                    aFirstRowColNames.add(MenuBundle.getValue("SHORT_NAME_LBL"));
                }
                if(aIsLipidClass){
                    aFirstRowColNames.add(MenuBundle.getValue("CLASS_TITLE"));
                }
                if(aIsSubClass){
                    aFirstRowColNames.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                }
                if(aIsLipidMass){
                    aFirstRowColNames.add(MenuBundle.getValue("LIPIDMASS"));
                }
                if(aIsLipidKeggId){
                    aFirstRowColNames.add(MenuBundle.getValue("KEGGID"));
                }
                if(aIsCarbonDoubleBondCounts){
                    aFirstRowColNames.add(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
                }
                if(aIsDoubleBondCount){
                    aFirstRowColNames.add(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
                }
                if(aIsTripleBondCount){
                    aFirstRowColNames.add(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
                }
                if(aIsCarbonCarbonDoubleBondCount){
                    aFirstRowColNames.add(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                }
                if(itsGenerateReportPeakListParam.getMatchedIons()) {
                    // Intensity type 1 gives relative matched ions, any other value gives
                    // absolute. Note that the sum header below uses different separators ("- "
                    // versus "-") for the two cases.
                    if(itsGenerateReportPeakListParam.getIntensityType()==1){
                        aFirstRowColNames.add(MenuBundle.getValue("MATCHED_IONS")+":"+MenuBundle.getValue("RELATIVE"));
                    }else{
                        aFirstRowColNames.add(MenuBundle.getValue("MATCHED_IONS")+":"+MenuBundle.getValue("ABSOLUTE"));
                    }
                }   
                // Matched ion intensity type 1 = relative, otherwise absolute
                if(itsGenerateReportPeakListParam.getIsMatchedIonIntensitySumChecked() ) {
                    if(itsGenerateReportPeakListParam.getMatchedIonIntensityType()==1){
                        aFirstRowColNames.add(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM")+"- "+MenuBundle.getValue("RELATIVE"));
                    }else{
                        aFirstRowColNames.add(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM")+"-"+MenuBundle.getValue("ABSOLUTE"));
                    }
                } 
                if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
                    if (itsGenerateReportPeakListParam.getIsFoldChangeChecked()){
                            aFirstRowColNames.add(MenuBundle.getValue("FOLD_CHANGE_LBL"));}
                    if(itsGenerateReportPeakListParam.getIsPvalueChecked()){
                        aFirstRowColNames.add(MenuBundle.getValue("P_VALUE_LBL"));
                    }
                }
                if(itsGenerateReportPeakListParam.getIsFileNameChecked()){
                    aFirstRowColNames.add(MenuBundle.getValue("FILE_NAME"));
                }
                if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")&&itsGenerateReportPeakListParam.getIsPeaklistNameChecked()) {
                    aFirstRowColNames.add(MenuBundle.getValue("PEAKLIST_NAME"));
                }
                if(itsGenerateReportPeakListParam.getMsMsScanNo()){
                    aFirstRowColNames.add(MenuBundle.getValue("MS_BY_MS_SCAN_NO_LABEL"));
                }
                
                if(itsGenerateReportPeakListParam.getNoOfHits()){
                    aFirstRowColNames.add(MenuBundle.getValue("NO_OF_HITS"));
                }
                
                // Snapshot of the fixed lipid-option columns before the per-file columns are
                // appended to the same vector; the export uses this count to tell the two groups
                // apart, so it must be taken exactly here.
                aLipidOptionsColumnCount=aFirstRowColNames.size();
                // One header column per selected raw data file
                if((itsGenerateReportPeakListParam.getObservedMz()||itsGenerateReportPeakListParam.getObservedRt()||itsGenerateReportPeakListParam.getArea()||itsGenerateReportPeakListParam.getIntensity()||
                		(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")&&itsGenerateReportPeakListParam.getNormalizedResponse())||
                		(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")&&itsGenerateReportPeakListParam.getIsPeakListDriftTimeToExported())||
                		(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")&&itsGenerateReportPeakListParam.getIsPeaklistSimilarityScoreToBeExported())
                		)){
                    String aPeaklistNameForTableHeader=null;
                    LcmsRawData dataFile=null;
                    // One column per selected raw data file, added only if at least one per-file
                    // value is requested; otherwise the header holds only the lipid-option
                    // columns.
                    for (int i = 0; i < aPeakListObj.getNumberOfRawDataFiles(); i++) {
                        aPeaklistNameForTableHeader=null;
                        if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")) {
                        	// A profile with exactly one raw data file is headed by the peak list
                        	// name rather than the file name; with more files, or a blank peak
                        	// list name, the file name is used.
                        	if(aPeakListObj.getNumberOfRawDataFiles() == 1) {
                        		 aPeaklistNameForTableHeader = aPeakListObj.getName();
                        	}
                        }
                        dataFile = aPeakListObj.getRawDataFile(i);
                        
                        // Only files chosen in the report dialog get a header column; unselected
                        // files are skipped entirely.
                        if(itsGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(dataFile.getDataFileName())) {
                            if(aPeaklistNameForTableHeader != null && aPeaklistNameForTableHeader.trim().length()>0) {
                                aFirstRowColNames.add(aPeaklistNameForTableHeader);
                            }else {
                               aFirstRowColNames.add(dataFile.getDataFileName());
                            }
                        }
                    }
                }
                Vector aVariableColNameVector=new Vector();
                if(itsGenerateReportPeakListParam.getObservedRt()){
                    aVariableColNameVector.add(MenuBundle.getValue("OBSERVED_RT_LBL"));
                }
                if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")&&itsGenerateReportPeakListParam.getIsPeakListDriftTimeToExported()){
                	if(peakDetectionTypeL == 2) {
                		aVariableColNameVector.add(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
                    }else {
                    	aVariableColNameVector.add(MenuBundle.getValue("DRIFT_TIME"));
                    }
                }
                if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")&&itsGenerateReportPeakListParam.getIsPeaklistSimilarityScoreToBeExported()) {
                	aVariableColNameVector.add(MenuBundle.getValue("SIMILARITY_SCORE"));
                }
                if(itsGenerateReportPeakListParam.getObservedMz()){
                    aVariableColNameVector.add(MenuBundle.getValue("OBSERVED_MZ_LBL"));
                }
                if(itsGenerateReportPeakListParam.getIntensity()){
                    aVariableColNameVector.add(MenuBundle.getValue("INTENSITY"));
                }
                if(itsGenerateReportPeakListParam.getArea()){
                    aVariableColNameVector.add(MenuBundle.getValue("AREA"));
                }
                if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")&&itsGenerateReportPeakListParam.getNormalizedResponse()){
                    aVariableColNameVector.add(MenuBundle.getValue("NORMALIZED_RESPONE"));
                }
                // Number of value columns repeated under each selected data file; with observed
                // RT, m/z and intensity chosen this is 3, and two selected files give 6 second-row
                // columns.
                aPeakListOptionsColumnCount=aVariableColNameVector.size();
        
                LcmsRawData aDataFile=null;
                // Reverse lookup: peak list name -> sample name
                Map<String, String> peakListNamesAndSampleNameMapL=new HashMap<String, String>();
                // Filled only for the peak list report type and only when alignment parameters
                // exist; otherwise the map stays empty and the plain column names are used.
                if(lcmsDataAnalysisParameterL != null && lcmsDataAnalysisParameterL.getLcmsPeakAlignmentParameters() != null &&
                		itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")) {
                	Map<String, List<String>> sampleNameAndPeakListNamesMapL=lcmsDataAnalysisParameterL.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().
                    		getSampleNameAndPeakListNamesMap();
                	String sampleNameL=null;
                    List<String> peaklistNameListL=null;
                    if(sampleNameAndPeakListNamesMapL.size()>0) {
                    	Iterator<String> sampleNameAndPeakListNamesMapIteratorL= sampleNameAndPeakListNamesMapL.keySet().iterator();
                    	while(sampleNameAndPeakListNamesMapIteratorL.hasNext()) {
                    		sampleNameL= sampleNameAndPeakListNamesMapIteratorL.next();
                    		peaklistNameListL=sampleNameAndPeakListNamesMapL.get(sampleNameL);
                    		for(int i=0;i<peaklistNameListL.size();i++) {
                    			peakListNamesAndSampleNameMapL.put(peaklistNameListL.get(i), sampleNameL);
                    		}
                    	}
                    }
                }
                // The second header row is built in the same file order and with the same name
                // filter as the per-file first-row columns, so each first-row file column lines up
                // with its group of variable columns.
                for (int i = 0; i < aPeakListObj.getNumberOfRawDataFiles(); i++) {
                    aDataFile = aPeakListObj.getRawDataFile(i);
                    if(itsGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(aDataFile.getDataFileName())) {
                        // When a sample grouping exists, each variable column is prefixed with the
                        // sample name, for example "S1: Intensity". A file missing from the
                        // grouping gets the prefix "null: ".
                        if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")&&peakListNamesAndSampleNameMapL.size()>0){
                        	String sampleNameL = peakListNamesAndSampleNameMapL.get(aDataFile.getDataFileName());
                            for(int j=0;j<aVariableColNameVector.size();j++) {
                                 aSecondRowColNames.add(sampleNameL + ": " + aVariableColNameVector.get(j));
                            }
                        }else {
                        	aSecondRowColNames.addAll(aVariableColNameVector);
                        }
                    }
                }
                // Option 1 overrides every column choice made above: the header becomes a single
                // lipid id column and the second header row is dropped. It must stay after both
                // header vectors are fully built, or later adds would reappear.
                if(itsGenerateReportPeakListParam.getMsmsLipidOption()==1){
                        aFirstRowColNames=new Vector<String>();
                        aFirstRowColNames.add(MenuBundle.getValue("LIPID_ID_LBL"));
                        aSecondRowColNames=new Vector<String>();
                }
                aHeaderRowColNamesVec[0]=aFirstRowColNames;
                aHeaderRowColNamesVec[1]=aSecondRowColNames;
                
                Map aUniqueLipidsListPerPeaklistMap=null;
                // Computed only for the peak list type with the "only if not in another peak list"
                // option; otherwise null is passed and no filtering map is applied.
                if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")&&itsGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist()){  
                aUniqueLipidsListPerPeaklistMap=LCMSDataAnalysisManager.this.getUniqueLipidsListPerPeaklistMap(itsDataVector);
                }
                Vector customizedDataVectorL=LCMSDataAnalysisManager.this.getLCMSGenerateReportCustomizedDataVector(itsDataVector, aPeakListObj, null, false, 
                        itsGenerateReportPeakListParam, aUniqueLipidsListPerPeaklistMap,null);
                // An empty customized vector produces no file and reports the no-result message
                // instead of writing a header-only report.
                if(customizedDataVectorL.size()>0){
                    itsIsReportGenerated=LCMSDataAnalysisManager.this.itsTopFrame.getExportManager().writePeakListSearchResultsCSVXLSReport(itsGenerateReportPeakListParam,aHeaderRowColNamesVec,
                    aLipidOptionsColumnCount, aPeakListOptionsColumnCount,customizedDataVectorL,aPeakListObj,peakDetectionTypeL);
                }else{
                    message=MSGBundle.getValue("NO_RESULT_FOUND");
                    itsIsReportGenerated=false;
                }
             }catch(Exception theException){
                itsIsReportGenerated=false;
                message=MSGBundle.getValue("FILE_IS_OPEN");
                theException.printStackTrace();
             }
	    }
        private boolean getIsReportGenerated(){
            return itsIsReportGenerated;
        }
        public String getMessage() {
            return message;
        }}

    /**
     * Returns an empty Vector when no peak lists theMSMSProfileNo as a child or the search returns
     * no row.
     */
    public Vector prepareDataVectorForSelectedMSMSResult(int theMSMSProfileNo, int theParentProfileNo, int theMSMSCidProfNo, String theFileType) {
        int aPeakListRowIndex = -1;
        int aRowIndex = -1;
        int aMIndex = -1;
        Vector aDataVector = new Vector();
        String aAdductStr = "";
        String aStartStr = "";
        String aEndStr = "";
        StringBuffer aAdduct = null;
        Map aFileNameRawDataFileObjMap = new LinkedHashMap();
        LcmsRawData aRawDataFile = null;
        // Keeps at least one decimal and at most four, so 5 gives "5.0" and 12.345678 gives
        // "12.3457".
        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
        int aParentPeakListID = 0;
        PeakListDetails aPeakList = null;
        // aPeakList is set only for the peak-list file type, and the loop at 51 reads it
        // unconditionally.
        if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))) {
            aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentProfileNo);
            aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
        }

        // loading only selected result from MSMS search result for this m/z and peak list row id.
        int aMSMSProfileNo = 0;

        // getting map containing lipid no to abbr class info..
        Map aLipidNoAbbrClassMap = itsTopFrame.getLipidManager().getLipidModule().getLipidNoAbbrClassMap();


        // Asks the search for the result flagged as selected only.
        boolean isSelected = true;

        // gathering all base files of the peak list by file name...
        for (int i = 0; i < aPeakList.getRawDataFiles().length; i++) {
            aRawDataFile = aPeakList.getRawDataFiles()[i];
            aFileNameRawDataFileObjMap.put(aRawDataFile.getDataFileName(), aRawDataFile);
            aRawDataFile = null;
        }



        // based on the MS/ProfileDetailsData object, gather row index and then peak list... based on peak list... get child object...
        ProfileDetailsData aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(theMSMSCidProfNo);
        List aBaseFileNameList = aProfileDetails.getBaseFileNameList();
        List aRowIndexList = aProfileDetails.getRowIndexList();
        List aMByZList = aProfileDetails.getMzList();
        List aMatchedMSMSDataFileCountList = aProfileDetails.getMatchedMsmsDataFileCountList();
        List aRetentionTimeList = aProfileDetails.getRetentionTimeList();

        // The profile lists are parallel: index i in each describes the same m/z entry, so they
        // must be at least as long as the m/z list.
        for (int i = 0; i < aMByZList.size(); i++) {
            int aMatchedMSMSDataFileCount = ((Integer) aMatchedMSMSDataFileCountList.get(i)).intValue();
            // Entries with no matched MS/MS data files have no child profiles to search.
            if (aMatchedMSMSDataFileCount > 0) {
                String aBaseFileName = (String) aBaseFileNameList.get(i);
                aRowIndex = ((Integer) aRowIndexList.get(i)).intValue();
                // A base file name missing from the peak list gives null here, which then goes to
                // getPeak.
                LcmsRawData aBaseRawDataFile = (LcmsRawData) aFileNameRawDataFileObjMap.get(aBaseFileName);
                LcmsChromatographicPeak aPeak = aPeakList.getRow(aRowIndex).getPeak(aBaseRawDataFile);
                List aParticularMZChildList = aPeak.getChildProfileNoList();
                if (aParticularMZChildList != null && aParticularMZChildList.size() > 0) {
                    for (int j = 0; j < aParticularMZChildList.size(); j++) {
                        aMSMSProfileNo = ((Integer) aParticularMZChildList.get(j)).intValue();
                        // Every matching child appends a full set of values to the same vector, so
                        // two matches give one vector twice as long.
                        if (aMSMSProfileNo == theMSMSProfileNo) {
                            try {
                                ResultSet aRs = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResultFromMSMSSearch(theMSMSProfileNo, isSelected);
                                // Only the first row of the result is read.
                                if (aRs.next()) {
                                    // Each match appends 17 values in this fixed order; anything
                                    // reading the vector by position depends on it.
                                    aDataVector.add(Integer.valueOf(aPeak.getCidValue()));
                                    aDataVector.add(aDecimalFormat.format((Double) aRetentionTimeList.get(i)));
                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("THEORETICALMBYZ")));
                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("DELTAMASS")));
                                    int aLipidNo = aRs.getInt("LIPIDNO");
                                    // aLipidNo is boxed to Integer for the lookup; an unknown
                                    // lipid number gives null here.
                                    LipidAbbrClassInfo aLipidAbbrClassInfo = (LipidAbbrClassInfo) aLipidNoAbbrClassMap.get(aLipidNo);
                                    String aComosition = aLipidAbbrClassInfo.getComposition();
                                    aDataVector.add(aLipidAbbrClassInfo.getMainClass());
                                    aDataVector.add(aLipidAbbrClassInfo.getAbbreviation());
                                    aDataVector.add(aComosition);
                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("SUM_RI")));
                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("SCORE")));
                                    aDataVector.add(aLipidAbbrClassInfo.getLipidId());
                                    aDataVector.add(Integer.valueOf(aLipidNo));
                                    aDataVector.add(Integer.valueOf(theMSMSProfileNo));
                                    // Marks the row as selected, matching the isSelected flag
                                    // passed to the search.
                                    aDataVector.add(Boolean.valueOf(true));
                                    aDataVector.add(Integer.valueOf(aRowIndex));
                                    aDataVector.add(aBaseFileName);
                                    aDataVector.add(aDecimalFormat.format(aPeakList.getRow(aRowIndex).getCorrectedRt()));
                                    aDataVector.add(Integer.valueOf(aRs.getInt("INDEX_VALUE")));
                                    aDataVector.add(aLipidAbbrClassInfo.getNameWithoutDb());
                                    aRs.close();
                                }
                            } catch (Exception theException) {
                                // Any failure is only printed, so values appended before it stay
                                // in the vector and the loop goes on.
                                theException.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return aDataVector;
    }
	
	/**
	 * This method is invoked to create a data vector containing the LCMS search results.
	 *
	 * @param profileNoP profile No Passed.
	 * @param aFileTypeP File Type Passed.
	 * @return dataVectorL Returns the data vector containing the LCMS search results.
	 */
	public Vector prepareDataVectorOfLCMSSearchResults(int profileNoP, String aFileTypeP, Map aParentMsProfileNoChildMsmsProfileNoListMap, Map<Integer,ProfileParameters> aProfileNoDefaultParamMap, List aSearchedProfileNoList){
		boolean isDataPreparedL = false;
		if(aParentMsProfileNoChildMsmsProfileNoListMap != null){
			isDataPreparedL = true;
		}
		Vector dataVectorL = new Vector(); //Create vector to store data to be shown in table
		String profileNameL = "";
		int parentPeakListIdL = 0;
		PeakListDetails peakListL = null;
		// For any other file type, peakListL stays null and the loop over raw data files throws a
		// NullPointerException.
		if(aFileTypeP.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))) {
			if(!isDataPreparedL){
				profileNameL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(profileNoP);
			}
			parentPeakListIdL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(profileNoP);
			peakListL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(parentPeakListIdL);
		}//END IF
		// Peaks are looked up by raw data file name. If two raw files share a name, the later one
		// replaces the earlier one in this map.
		Map fileNameRawDataFileObjMapL = new LinkedHashMap();//For storing <baseFileName, LcmsRawData> pair
		LcmsRawData lcmsRawDataL = null;
		for (int i = 0; i < peakListL.getRawDataFiles().length; i++) {
			lcmsRawDataL = peakListL.getRawDataFiles()[i];
			fileNameRawDataFileObjMapL.put(lcmsRawDataL.getDataFileName(), lcmsRawDataL);
			lcmsRawDataL = null;
		}//END FOR
		
		// With no prepared map, the searched-profile list and the parameter map are created empty
		// here, and getSearchedChildProfileNoMap is expected to fill them in.
		if(!isDataPreparedL){
			aSearchedProfileNoList = new ArrayList();
			aProfileNoDefaultParamMap = new HashMap<Integer, ProfileParameters>();
			aParentMsProfileNoChildMsmsProfileNoListMap = (Map) ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getSearchedChildProfileNoMap(profileNameL, aFileTypeP, aSearchedProfileNoList, aProfileNoDefaultParamMap, null);
		}
		
		List mzListL = new ArrayList();
		List intensityListL = new ArrayList();
		int msProfileNoL = 0;
		int msmsProfileNoL = 0;
		int indexL = 0;
		int previousGroupIdL = -1;
		int groupIdL = -1;
		int rowIndexL = -1;
		StringBuffer adductL = null;
		ResultSet resultSetL = null;
		ProfileDetailsData profileDetailsL = null;
		LcmsChromatographicPeak lcmsChromatographicPeakL = null;
		String baseFileNameL = "";
		String startStrL = "";
		String endStrL = "";
		
		boolean isResultsExistsL = false;
		Vector rowDataVectorL = null;
		boolean isSelectedResultL = true;
		// Formats with at least one and at most four decimals; for example, 12.5 gives "12.5" and
		// 3.141592 gives "3.1416".
		DecimalFormat decimalFormatL = new DecimalFormat("0.0###");
		// Each key is an MS profile number whose value is the list of its child MS/MS profile
		// numbers; every key is looked up in aProfileNoDefaultParamMap, so the two maps must cover
		// the same profiles.
		Iterator msProfileNoIteratorL = aParentMsProfileNoChildMsmsProfileNoListMap.keySet().iterator();
		int lcmsDataAnalysisSearchResultsScoreColL = 8;
		int lcmsDataAnalysisSearchResultsAdductNameColL = 17;
		Map lipidNoAbbrClassMapL = itsTopFrame.getLipidManager().getLipidModule().getLipidNoAbbrClassMap();
		int lipidNoL = -1;
		int index = -1;
		LipidAbbrClassInfo lipidAbbrClassInfoL = null;
		String peakListParentTypeL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(parentPeakListIdL);
		double driftTimeDefaultValueL = -1.0;
		ProfileParameters profileParametersObjL = null;
		String driftTimeL = "";
		while(msProfileNoIteratorL.hasNext()){
			msProfileNoL = ((Integer)msProfileNoIteratorL.next()).intValue();

			List childMsmsProfileNoListL = (List)aParentMsProfileNoChildMsmsProfileNoListMap.get(msProfileNoL);
			profileDetailsL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).fetchProfileDetails(msProfileNoL, false, aProfileNoDefaultParamMap.get(msProfileNoL));
			List matchedMsmsDataFileCountListL = profileDetailsL.getMatchedMsmsDataFileCountList(); 
			List baseFileNameListL = profileDetailsL.getBaseFileNameList();
			List rowIndexListL = profileDetailsL.getRowIndexList();
			mzListL = profileDetailsL.getMzList();
			intensityListL = profileDetailsL.getIntensityList();

			ResultSet isSelectedRsL = null;
			boolean isResultPresentL = true;
			// Only profiles listed in aSearchedProfileNoList have MS search results. The other
			// profiles go to the else branch, which can only show MS/MS results of their child
			// profiles.
			if(aSearchedProfileNoList.contains(msProfileNoL)){//Ms Profile Search is performed for this node
				try {
					resultSetL = (ResultSet)itsTopFrame.getLipidManager().getLipidModule().getLCMSPeakListPanelMSDataSearchResultSet(msProfileNoL);
					if(resultSetL != null){
						indexL = -1;
						previousGroupIdL = -1;
						groupIdL = -1;
						while(resultSetL.next()){
							rowDataVectorL = null;
							previousGroupIdL = groupIdL;
							// Consecutive rows with the same LCMS_GROUP_ID belong to one peak.
							// indexL moves forward once per new group, so the result set must be
							// ordered by group and its groups must line up one to one with the
							// profile's baseFileName, rowIndex and matchedMsmsDataFileCount lists.
							groupIdL = resultSetL.getInt("LCMS_GROUP_ID");
							if(previousGroupIdL != groupIdL){
								++indexL;
								baseFileNameL = (String)baseFileNameListL.get(indexL);
								rowIndexL = ((Integer)rowIndexListL.get(indexL)).intValue();
								isResultsExistsL = false;
								//Msms Profile check on parent
								if(childMsmsProfileNoListL.size() > 0){
									int matchedMsmsDataFileCountL = ((Integer)matchedMsmsDataFileCountListL.get(indexL)).intValue();
									if(matchedMsmsDataFileCountL > 0){
										lcmsRawDataL = (LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL);
										lcmsChromatographicPeakL = peakListL.getRow(rowIndexL).getPeak(lcmsRawDataL);
										List particularMzChildListL = lcmsChromatographicPeakL.getChildProfileNoList();
										//For single m/z childList
										if(particularMzChildListL != null && particularMzChildListL.size() > 0){
											for (int childIdx = 0; childIdx < particularMzChildListL.size(); childIdx++) {
												msmsProfileNoL = ((Integer)particularMzChildListL.get(childIdx)).intValue();
												if(aSearchedProfileNoList.contains(msmsProfileNoL)){
													isResultsExistsL = true;
													ResultSet resultL = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResultFromMSMSSearch((int)msmsProfileNoL, isSelectedResultL);
													if(resultL.next()){
														rowDataVectorL = new Vector();
														Vector subVectrL = new Vector();
														subVectrL.add(lcmsChromatographicPeakL.getCidValue());
														subVectrL.add(decimalFormatL.format(resultSetL.getDouble("RETENTION_TIME")));
														subVectrL.add(decimalFormatL.format(resultL.getDouble("THEORETICALMBYZ")));
														subVectrL.add(decimalFormatL.format(resultL.getDouble("DELTAMASS")));
														lipidNoL = resultL.getInt("LIPIDNO");
														lipidAbbrClassInfoL = (LipidAbbrClassInfo)lipidNoAbbrClassMapL.get(lipidNoL);
														subVectrL.add(lipidAbbrClassInfoL.getMainClass());
														subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());
														subVectrL.add(lipidAbbrClassInfoL.getComposition());
														subVectrL.add(decimalFormatL.format(resultL.getDouble("SUM_RI")));
														subVectrL.add(decimalFormatL.format(resultL.getDouble("SCORE")));
														subVectrL.add(lipidAbbrClassInfoL.getLipidId());
														subVectrL.add(lipidNoL);
														subVectrL.add(msmsProfileNoL);
														subVectrL.add(true);
														subVectrL.add(rowIndexL);//Row Index
														subVectrL.add(baseFileNameL);//File Name
														subVectrL.add(decimalFormatL.format(peakListL.getRow(rowIndexL).getCorrectedRt()));//Corrected Retention Time
														subVectrL.add(resultL.getInt("INDEX_VALUE"));//search Result Index
														subVectrL.add(resultL.getString("ADDUCT"));
														profileParametersObjL = aProfileNoDefaultParamMap.get(msmsProfileNoL);
														driftTimeL = profileParametersObjL.getDriftTime();
														
														if(driftTimeL != null && !driftTimeL.equals("")){
															subVectrL.add(decimalFormatL.format(Double.parseDouble(driftTimeL)));
														}
														else{
													 		//Put drift time as -1 if driftTime for this child node is not available.
															subVectrL.add(driftTimeDefaultValueL+"");
														}												
														subVectrL.add(lipidAbbrClassInfoL.getNameWithoutDb());
														rowDataVectorL.add(subVectrL);
													}//END IF
													resultL.close();
												}//END IF
											}//END FOR
											// Each MS/MS row chosen here becomes the selected
											// result for its file name and row index. The MS
											// results of the parent profile, and rows of earlier
											// groups already in dataVectorL, that point at the
											// same peak are deselected by writing
											// !isSelectedResultL.
											if(rowDataVectorL != null){
												//Set the default selection of the composition to be true														
												for (int k = 0; k < rowDataVectorL.size(); k++) {
													Vector vectorL = (Vector)rowDataVectorL.get(k);
													int rowIndexHiddenColL = 13;
													int fileNameHiddenColL = 14;
													int profileNoColL = 11;
													int selectedRowIndexL = new Integer( vectorL.get(rowIndexHiddenColL).toString() );
													int aSearchIndexValue = 16;
													String aFileName = (String)vectorL.get(fileNameHiddenColL);
													ResultSet aResult = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResult(msProfileNoL, isSelectedResultL);
													while(aResult.next()){
														List aCountList = new ArrayList();
														
														index = -1;
														for(int j=0;j<mzListL.size();j++){
															// A peak is located by an exact double match on m/z.
															// When several peaks share the same m/z, the
															// intensity decides instead. If nothing matches,
															// index stays -1 and the get on rowIndexListL just
															// below throws.
															if(new Double(mzListL.get(j).toString()).doubleValue() == aResult.getDouble("MBYZ")){
																aCountList.add(j);
																index = j;
															}
														}
														if(aCountList.size() > 0){
															// indexOf on a List of boxed values compares with
															// Double.equals, so the stored intensity must have
															// the same bits as the database value. For example,
															// 1200.0 matches only another 1200.0, and a rounded
															// intensity does not match.
															index = intensityListL.indexOf(aResult.getDouble("INTENSITY"));
														}
														int anewRowIndex = new Integer(rowIndexListL.get(index).toString());
														if(aFileName.equals(aResult.getString("PEAKLIST_NAME")) && selectedRowIndexL == anewRowIndex){
															int aIndexValue = aResult.getInt("INDEX_VALUE");
															itsTopFrame.getLipidManager().getLipidModule().updateIsSelectedSearchResult(msProfileNoL, aIndexValue, !isSelectedResultL);
														}//END IF
													}//End While 
													//Update selection values of other nodes
													for (int dataIdx = 0; dataIdx < dataVectorL.size(); dataIdx++) {
														Vector aCheckVector = (Vector)dataVectorL.get(dataIdx);
														for(int j=0;j<aCheckVector.size();j++){
															Vector aNewVector = (Vector)aCheckVector.get(j);
															if(aFileName.equals((String)aNewVector.get(fileNameHiddenColL)) && 
																	selectedRowIndexL == new Integer( aNewVector.get(rowIndexHiddenColL).toString() ).intValue()){
																int aIndexValue = new Integer( aNewVector.get(aSearchIndexValue).toString() );
																int aProfileNo = new Integer( aNewVector.get(profileNoColL).toString() );
																itsTopFrame.getLipidManager().getLipidModule().updateIsSelectedSearchResult(aProfileNo, aIndexValue, !isSelectedResultL);
																// Removing element j shifts the next element down
																// into slot j, and j then increments, so the element
																// right after a removed one is not checked in this
																// pass.
																aCheckVector.remove(j);
															}//END IF
														}//END FOR
													}//END FOR
												}//END FOR
											}//END IF
											else{
												isResultsExistsL = false;
											}//END ELSE
										}//END IF
										particularMzChildListL = null;
										lcmsChromatographicPeakL = null;
										// Rows whose precursor search parameters are null are
										// dropped here. Each kept row has column 2 replaced by the
										// precursor m/z. The adduct at column 17 is removed and
										// the composition is rebuilt at column 6 with the charge
										// as a superscript, so the row ends up with one column
										// fewer.
										if(isResultsExistsL && rowDataVectorL != null){
											Vector aCheckVector = new Vector();
											aCheckVector = rowDataVectorL;
											rowDataVectorL = new Vector();
											for(int vectorIdx=0;vectorIdx<aCheckVector.size();vectorIdx++){
												Vector aVector = (Vector)aCheckVector.get(vectorIdx);
												MsmsSearchParameters msmsSearchParametersL = (MsmsSearchParameters)itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam((Integer)aVector.get(11), 8);
												if(msmsSearchParametersL!=null){
													aVector.set(2, decimalFormatL.format(msmsSearchParametersL.getPrecursorIonMzValue()));
													// The adduct is removed before the composition.
													// Removing index 17 first keeps index 6 valid; in
													// the reverse order, the adduct would have shifted
													// to index 16.
													String adductStrL = (String)aVector.remove(17);
													String newCompositionL = (String)aVector.remove(6);
													if(adductStrL.length() > 0){
														// Every "M" in the adduct is replaced, not just the
														// first one. For example, adduct "[M+H]+" with
														// composition "PC 34:1" gives "[PC 34:1+H]+".
														newCompositionL = adductStrL.replace("M", newCompositionL);
													}
													aVector.add(6, "<html>"+newCompositionL.trim() + "<sup> "+msmsSearchParametersL.getPrecursorIonChargeState()+"</sup></html>");
													rowDataVectorL.add(aVector);
												}
											}
										}//END IF
									}//END IF
								}
								//End Msms Profile check on parent
								if(!isResultsExistsL && resultSetL.getInt("LIPIDNO") > 0){//Ms profile search is performed
									isSelectedRsL = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResult(msProfileNoL, isSelectedResultL);
									rowDataVectorL = new Vector();
									isResultsExistsL = true;
									// isResultPresentL is set per MS profile, not per group. Once
									// any selected result has been read, the later groups of the
									// same profile skip both this loop and the fallback below, so
									// they get an empty row vector.
									if(isResultPresentL){
										while(isSelectedRsL.next()){
											List countListL = new ArrayList();
											
											index = -1;
											for(int j=0;j<mzListL.size();j++){
												if(new Double(mzListL.get(j).toString()).doubleValue() == isSelectedRsL.getDouble("MBYZ")){
													countListL.add(j);
													index = j;
												}
											}
											if(countListL.size() > 0){
												index = intensityListL.indexOf(isSelectedRsL.getDouble("INTENSITY"));
											}
											isResultPresentL = false;
											String adductStrL = isSelectedRsL.getString("ADDUCT");
											lipidNoL = isSelectedRsL.getInt("LIPIDNO");
											lipidAbbrClassInfoL = (LipidAbbrClassInfo)lipidNoAbbrClassMapL.get(lipidNoL);
											String compositionL = lipidAbbrClassInfoL.getComposition();
											String newCompositionL;
											if(adductStrL.length()>0){
												// Only the first occurrence of the M marker is
												// replaced here, unlike the replace call used for
												// MS/MS rows. With no marker in the adduct, the bare
												// composition is shown.
												int mindexL = adductStrL.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
												if(mindexL != -1){
													adductL = new StringBuffer(adductStrL);
													newCompositionL = adductL.substring(0, mindexL) + compositionL + adductL.substring(mindexL+1, adductL.length());
													adductL = null;
												}//END IF
												else{
													newCompositionL = compositionL;
												}//END ELSE
											}//END IF
											else{
												newCompositionL = compositionL;
											}//END ELSE
											int anewRowIndex = new Integer(rowIndexListL.get(index).toString());
											Vector subVectrL = new Vector();
											subVectrL.add(peakListL.getRow(anewRowIndex).getPeak((LcmsRawData)fileNameRawDataFileObjMapL.get(baseFileNameL)).getCidValue());
											subVectrL.add(decimalFormatL.format(resultSetL.getDouble("RETENTION_TIME")));
											subVectrL.add(decimalFormatL.format(isSelectedRsL.getDouble("MBYZ")));
											subVectrL.add(decimalFormatL.format(isSelectedRsL.getDouble("DELTAMASS")));
											subVectrL.add(lipidAbbrClassInfoL.getMainClass());
											subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());
											subVectrL.add("<html>"+newCompositionL+"<sup> "+isSelectedRsL.getInt("CHARGE_STATE")+"</sup></html>");
											subVectrL.add("");//Sum_Ri value is not present
											subVectrL.add("");//Score value is not present
											subVectrL.add(lipidAbbrClassInfoL.getLipidId());
											subVectrL.add(lipidNoL);
											subVectrL.add(msProfileNoL);
											subVectrL.add(false);
											subVectrL.add(anewRowIndex);//Row Index
											subVectrL.add(baseFileNameL);//File Name
											subVectrL.add(decimalFormatL.format(peakListL.getRow(anewRowIndex).getCorrectedRt()));//Corrected Retention Time
											subVectrL.add(isSelectedRsL.getInt("INDEX_VALUE"));//search Result Index
											// Drift time is read only for a "ProfileType" parent
											// peak list. Every other type shows -1 so that the
											// column always exists.
											if(peakListParentTypeL.equals("ProfileType")){//Set drift time as per the available value
												subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DRIFT_TIME")));
											}
											else{//Set drift time as -1
												subVectrL.add(driftTimeDefaultValueL+"");
											}
											subVectrL.add(lipidAbbrClassInfoL.getNameWithoutDb());
											rowDataVectorL.add(subVectrL);											
										}//END WHILE
									}
									// Fallback when no selected result was read: a single row is
									// built from the current search row itself.
									if(isResultPresentL){
										isResultsExistsL = true;
										rowDataVectorL = new Vector();
										List countListL = new ArrayList();
										
										index = -1;
										for(int j=0;j<mzListL.size();j++){
											if(new Double(mzListL.get(j).toString()).doubleValue() == resultSetL.getDouble("MBYZ")){
												countListL.add(j);
												index = j;
											}
										}
										if(countListL.size() > 0){
											index = intensityListL.indexOf(resultSetL.getDouble("INTENSITY"));
										}
										int anewRowIndex = new Integer(rowIndexListL.get(index).toString());
										int chargeL = resultSetL.getInt("CHARGE_STATE");
										String adductStrL = resultSetL.getString("ADDUCT");
										String newCompositionL = "";
										lipidNoL = resultSetL.getInt("LIPIDNO");
										lipidAbbrClassInfoL = (LipidAbbrClassInfo)lipidNoAbbrClassMapL.get(lipidNoL);
										if(adductStrL.length()>0){
											int mindexL = adductStrL.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
											if(mindexL != -1){
												adductL = new StringBuffer(adductStrL);
												newCompositionL = adductL.substring(0, mindexL) + lipidAbbrClassInfoL.getComposition() + adductL.substring(mindexL+1, adductL.length());
												adductL = null;
											}//END IF
											else{
												newCompositionL = lipidAbbrClassInfoL.getComposition();
											}//END ELSE
										}//END IF
										else{
											newCompositionL = lipidAbbrClassInfoL.getComposition();
										}//END ELSE
										Vector subVectrL = new Vector();
										subVectrL.add(peakListL.getRow(anewRowIndex).getPeak((LcmsRawData)fileNameRawDataFileObjMapL.get(baseFileNameL)).getCidValue());
										subVectrL.add(decimalFormatL.format(resultSetL.getDouble("RETENTION_TIME")));
										subVectrL.add(decimalFormatL.format(resultSetL.getDouble("MBYZ")));
										subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DELTAMASS")));
										subVectrL.add(lipidAbbrClassInfoL.getMainClass());
										subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());
										subVectrL.add("<html>"+newCompositionL+"<sup> "+chargeL+"</sup></html>");
										subVectrL.add("");//Sum_Ri value is not present
										subVectrL.add("");//Score value is not present
										subVectrL.add(lipidAbbrClassInfoL.getLipidId());
										subVectrL.add(lipidNoL);
										subVectrL.add(msProfileNoL);
										subVectrL.add(false);
										subVectrL.add(anewRowIndex);//Row Index
										subVectrL.add(baseFileNameL);//File Name
										subVectrL.add(decimalFormatL.format(peakListL.getRow(anewRowIndex).getCorrectedRt()));//Corrected Retention Time
										subVectrL.add(resultSetL.getInt("INDEX_VALUE"));//search Result Index
										if(peakListParentTypeL.equals("ProfileType")){//Set drift time as per the available value
											subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DRIFT_TIME")));
										}
										else{//Set drift time as -1
											subVectrL.add(driftTimeDefaultValueL+"");
										}
										subVectrL.add(lipidAbbrClassInfoL.getNameWithoutDb());
										rowDataVectorL.add(subVectrL);
									}
									isSelectedRsL.close();
								}//END IF
								if(isResultsExistsL && rowDataVectorL != null){
									dataVectorL.add(rowDataVectorL);
								}//END IF
							}//END IF
							else{
								// Later rows of a group already marked as having results add
								// nothing. Note that rowDataVectorL is still the group's vector,
								// so it can be added to dataVectorL again below. The flatten step
								// at the end removes only empty rows, not duplicate ones.
								if(!isResultsExistsL && resultSetL.getInt("LIPIDNO") > 0){//Ms profile search is performed
									isSelectedRsL = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResult(msProfileNoL, isSelectedResultL);
									isResultsExistsL = true;
									rowDataVectorL = new Vector();
									if(isResultPresentL){
										while(isSelectedRsL.next()){
											List countListL = new ArrayList();
											
											index = -1;
											for(int j=0;j<mzListL.size();j++){
												if(new Double(mzListL.get(j).toString()).doubleValue() == isSelectedRsL.getDouble("MBYZ")){
													countListL.add(j);
													index = j;
												}
											}
											if(countListL.size() > 0){
												index = intensityListL.indexOf(isSelectedRsL.getDouble("INTENSITY"));
											}
											int anewRowIndex = new Integer(rowIndexListL.get(index).toString());
											String adductStrL = isSelectedRsL.getString("ADDUCT");
											lipidNoL = isSelectedRsL.getInt("LIPIDNO");
											lipidAbbrClassInfoL = (LipidAbbrClassInfo)lipidNoAbbrClassMapL.get(lipidNoL);
											String compositionL = lipidAbbrClassInfoL.getComposition();
											String newCompositionL;
											if(adductStrL.length()>0){
												int mindexL = adductStrL.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
												if(mindexL != -1){
													adductL = new StringBuffer(adductStrL);
													newCompositionL = adductL.substring(0, mindexL) + compositionL + adductL.substring(mindexL+1, adductL.length());
													adductL = null;
												}//END IF
												else{
													newCompositionL = compositionL;
												}//END ELSE
											}//END IF
											else{
												newCompositionL = compositionL;
											}//END ELSE
											Vector subVectrL = new Vector();
											subVectrL.add(peakListL.getRow(anewRowIndex).getPeak((LcmsRawData)fileNameRawDataFileObjMapL.get(baseFileNameL)).getCidValue());
											subVectrL.add(decimalFormatL.format(isSelectedRsL.getDouble("RETENTION_TIME")));
											subVectrL.add(decimalFormatL.format(isSelectedRsL.getDouble("MBYZ")));
											subVectrL.add(decimalFormatL.format(isSelectedRsL.getDouble("DELTAMASS")));
											subVectrL.add(lipidAbbrClassInfoL.getMainClass());
											subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());
											subVectrL.add("<html>"+newCompositionL+"<sup> "+isSelectedRsL.getInt("CHARGE_STATE")+"</sup></html>");
											subVectrL.add("");//Sum_Ri value is not present
											subVectrL.add("");//Score value is not present
											subVectrL.add(lipidAbbrClassInfoL.getLipidId());
											subVectrL.add(lipidNoL);
											subVectrL.add(msProfileNoL);
											subVectrL.add(false);
											subVectrL.add(anewRowIndex);//Row Index
											subVectrL.add(baseFileNameL);//File Name
											subVectrL.add(decimalFormatL.format(peakListL.getRow(anewRowIndex).getCorrectedRt()));//Corrected Retention Time
											subVectrL.add(isSelectedRsL.getInt("INDEX_VALUE"));//search Result Index
											if(peakListParentTypeL.equals("ProfileType")){//Set drift time as per the available value
												subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DRIFT_TIME")));
											}
											else{//Set drift time as -1
												subVectrL.add(driftTimeDefaultValueL+"");
											}
											subVectrL.add(lipidAbbrClassInfoL.getNameWithoutDb());
											rowDataVectorL.add(subVectrL);
											isResultPresentL = false;
										}//END WHILE
									}
									if(isResultPresentL){
										isResultsExistsL = true;
										List countListL = new ArrayList();
										
										index = -1;
										for(int j=0;j<mzListL.size();j++){
											if(new Double(mzListL.get(j).toString()).doubleValue() == resultSetL.getDouble("MBYZ")){
												countListL.add(j);
												index = j;
											}
										}
										if(countListL.size() > 0){
											index = intensityListL.indexOf(resultSetL.getDouble("INTENSITY"));
										}
										int anewRowIndex = new Integer(rowIndexListL.get(index).toString());
										rowDataVectorL = new Vector();
										int chargeL = resultSetL.getInt("CHARGE_STATE");
										String adductStrL = resultSetL.getString("ADDUCT");
										String newCompositionL = "";
										lipidNoL = resultSetL.getInt("LIPIDNO");
										lipidAbbrClassInfoL = (LipidAbbrClassInfo)lipidNoAbbrClassMapL.get(lipidNoL);
										if(adductStrL.length()>0){
											int mindexL = adductStrL.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
											if(mindexL != -1){
												adductL = new StringBuffer(adductStrL);
												newCompositionL = adductL.substring(0, mindexL) + lipidAbbrClassInfoL.getComposition() + adductL.substring(mindexL+1, adductL.length());
												adductL = null;
											}//END IF
											else{
												newCompositionL = lipidAbbrClassInfoL.getComposition();
											}//END ELSE
										}//END IF
										else{
											newCompositionL = lipidAbbrClassInfoL.getComposition();
										}//END ELSE
										Vector subVectrL = new Vector();
										subVectrL.add(peakListL.getRow(anewRowIndex).getPeak((LcmsRawData)fileNameRawDataFileObjMapL.get(baseFileNameL)).getCidValue());
										subVectrL.add(decimalFormatL.format(resultSetL.getDouble("RETENTION_TIME")));
										subVectrL.add(decimalFormatL.format(resultSetL.getDouble("MBYZ")));
										subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DELTAMASS")));
										subVectrL.add(lipidAbbrClassInfoL.getMainClass());
										subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());
										subVectrL.add("<html>"+newCompositionL+"<sup> "+chargeL+"</sup></html>");
										subVectrL.add("");//Sum_Ri value is not present
										subVectrL.add("");//Score value is not present
										subVectrL.add(lipidAbbrClassInfoL.getLipidId());
										subVectrL.add(lipidNoL);
										subVectrL.add(msProfileNoL);
										subVectrL.add(false);
										subVectrL.add(anewRowIndex);//Row Index
										subVectrL.add(baseFileNameL);//File Name
										subVectrL.add(decimalFormatL.format(peakListL.getRow(anewRowIndex).getCorrectedRt()));//Corrected Retention Time
										subVectrL.add(resultSetL.getInt("INDEX_VALUE"));//search Result Index
										if(peakListParentTypeL.equals("ProfileType")){//Set drift time as per the available value
											subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DRIFT_TIME")));
										}
										else{//Set drift time as -1
											subVectrL.add(driftTimeDefaultValueL+"");
										}
										subVectrL.add(lipidAbbrClassInfoL.getNameWithoutDb());
										rowDataVectorL.add(subVectrL);
									}
									isSelectedRsL.close();
								}//END IF
								if(isResultsExistsL && rowDataVectorL != null){
									dataVectorL.add(rowDataVectorL);
								}//END IF
							}//END ELSE
						}//END WHILE
						resultSetL.close();
					}
				} 
				catch (Exception theException) {
					theException.printStackTrace();
				}
			}//END IF
			else{//ms search is not performed
				if(childMsmsProfileNoListL.size() > 0 ){
					List mbyzListL = profileDetailsL.getMzList();
					List retentionTimeListL = profileDetailsL.getRetentionTimeList();
					for(int listIdx =0;listIdx<mbyzListL.size();listIdx++){
						rowDataVectorL = null;
						isResultsExistsL = false;
						// In this branch the profile's lists are walked by position, so the m/z,
						// retention time, file name, row index and match count lists must all have
						// the same length.
						int matchedMsmsDataFileCountL = ((Integer)matchedMsmsDataFileCountListL.get(listIdx)).intValue();
						if(matchedMsmsDataFileCountL > 0){
							baseFileNameL = (String)baseFileNameListL.get(listIdx);
							rowIndexL = ((Integer)rowIndexListL.get(listIdx)).intValue();
							lcmsRawDataL = (LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL);
							lcmsChromatographicPeakL = peakListL.getRow(rowIndexL).getPeak(lcmsRawDataL);
							List particularMzChildListL = lcmsChromatographicPeakL.getChildProfileNoList();
							try {//For single m/z childList
								if(particularMzChildListL != null && particularMzChildListL.size() > 0){
									for (int j = 0; j < particularMzChildListL.size(); j++) {
										msmsProfileNoL = ((Integer)particularMzChildListL.get(j)).intValue();
										if(aSearchedProfileNoList.contains(msmsProfileNoL)){
											isResultsExistsL = true;
											ResultSet resultL = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResultFromMSMSSearch(msmsProfileNoL, isSelectedResultL);
											if(resultL.next()){
												rowDataVectorL = new Vector();
												Vector subVectrL = new Vector();
												subVectrL.add(peakListL.getRow(rowIndexL).getPeak((LcmsRawData)fileNameRawDataFileObjMapL.get(baseFileNameL)).getCidValue());
												subVectrL.add(decimalFormatL.format((java.lang.Double)retentionTimeListL.get(listIdx)));
												subVectrL.add(decimalFormatL.format(resultL.getDouble("THEORETICALMBYZ")));
												subVectrL.add(decimalFormatL.format(resultL.getDouble("DELTAMASS")));
												lipidNoL = resultL.getInt("LIPIDNO");
												lipidAbbrClassInfoL = (LipidAbbrClassInfo)lipidNoAbbrClassMapL.get(lipidNoL);
												subVectrL.add(lipidAbbrClassInfoL.getMainClass());
												subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());
												subVectrL.add(lipidAbbrClassInfoL.getComposition());
												subVectrL.add(decimalFormatL.format(resultL.getDouble("SUM_RI")));
												subVectrL.add(decimalFormatL.format(resultL.getDouble("SCORE")));
												subVectrL.add(lipidAbbrClassInfoL.getLipidId());
												subVectrL.add(lipidNoL);
												subVectrL.add(msmsProfileNoL);
												subVectrL.add(true);
												subVectrL.add(rowIndexL);//Row Index
												subVectrL.add(baseFileNameL);//File Name
												subVectrL.add(decimalFormatL.format(peakListL.getRow(rowIndexL).getCorrectedRt()));//Corrected Retention Time
												subVectrL.add(resultL.getInt("INDEX_VALUE"));//search Result Index
												subVectrL.add(resultL.getString("ADDUCT"));

												profileParametersObjL = aProfileNoDefaultParamMap.get(msmsProfileNoL);
												driftTimeL = profileParametersObjL.getDriftTime();
												
												if(driftTimeL != null && !driftTimeL.equals("")){
													subVectrL.add(decimalFormatL.format(Double.parseDouble(driftTimeL)));
												}
												else{
											 		//Put drift time as -1 if driftTime for this child node is not available.
													subVectrL.add(driftTimeDefaultValueL+"");
												}

												subVectrL.add(lipidAbbrClassInfoL.getNameWithoutDb());
												rowDataVectorL.add(subVectrL);
											}//END IF
											resultL.close();
										}//END IF
									}//END FOR
								}//END IF
							} 
							catch (Exception theException) {
								theException.printStackTrace();
								// If any child query fails, every row of this m/z entry is
								// discarded so that no partial data is shown.
								rowDataVectorL = null;
							}
							particularMzChildListL = null;
							lcmsChromatographicPeakL = null;
							if(isResultsExistsL && rowDataVectorL != null){
								Vector vectorL = new Vector();
								vectorL = rowDataVectorL;
								rowDataVectorL = new Vector();
								for(int j=0;j<vectorL.size();j++){
									Vector checkVectorL = (Vector)vectorL.get(j);
									MsmsSearchParameters msmsSearchParametersL = (MsmsSearchParameters)itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam((Integer)checkVectorL.get(11), 8);
									if(msmsSearchParametersL!=null){
										checkVectorL.set(2, decimalFormatL.format(msmsSearchParametersL.getPrecursorIonMzValue()));
										String adductStrL = (String)checkVectorL.remove(17);
										String newCompositionL = (String)checkVectorL.remove(6);
										if(adductStrL.length() > 0){
											newCompositionL = adductStrL.replace("M", newCompositionL);
										}
										checkVectorL.add(6, "<html>"+newCompositionL.trim() + "<sup> "+msmsSearchParametersL.getPrecursorIonChargeState()+"</sup></html>");
										rowDataVectorL.add(checkVectorL);
									}
								}
							}//END IF
						}//END IF
						if(isResultsExistsL && rowDataVectorL != null){
							dataVectorL.add(rowDataVectorL);
						}//END IF
					}//END FOR
				}
			}
			childMsmsProfileNoListL = null;
			profileDetailsL = null;
			matchedMsmsDataFileCountListL = null;
			baseFileNameListL = null;
			rowIndexListL = null;
						
		}//END WHILE

		peakListL = null;
		fileNameRawDataFileObjMapL = null;
		aParentMsProfileNoChildMsmsProfileNoListMap = null;
		aSearchedProfileNoList = null;
		lcmsRawDataL = null;
		
		// dataVectorL holds one vector per peak group. This loop flattens it into one list of rows
		// and skips empty rows, which the deselection step can leave behind.
		Vector copyDataVectorL = dataVectorL;
		dataVectorL = new Vector();
		for(int copyIdx=0;copyIdx<copyDataVectorL.size();copyIdx++){
			Vector vectorL = (Vector)copyDataVectorL.get(copyIdx);
			for(int j=0;j<vectorL.size();j++){
				if(((Vector)vectorL.get(j)).size() > 0){
					dataVectorL.add((Vector)vectorL.get(j));
				}//End IF
			}//END FOR
		}//END FOR

		// Aligned peak lists get a further pass through updateDataVectorForAlignedPeaklist before
		// the default selection is applied.
		if(peakListParentTypeL.equals("PeakListType")){//Update the vector for aligned peaklist
			dataVectorL = updateDataVectorForAlignedPeaklist(dataVectorL);
		}//End If
		if(dataVectorL.size()>0){
			itsTopFrame.getLipidManager().getLipidModule().getDefaultSelectionForLCMSMSSearch(dataVectorL);
		}
		ProfileParameters profileParametersL=null;
		// The parameter map is always cleared, including a map the caller passed in. A caller
		// cannot reuse it after this call.
		if(aProfileNoDefaultParamMap != null && !aProfileNoDefaultParamMap.isEmpty()){
			for (Map.Entry<Integer, ProfileParameters> entry : aProfileNoDefaultParamMap.entrySet()) {
				 profileParametersL = entry.getValue();
				 profileParametersL=null;
			}
			aProfileNoDefaultParamMap.clear();
		}
		
		return dataVectorL;
	}//END MODULE


	private Vector getLCMSGenerateReportCustomizedDataVector(Vector theDataVector, PeakListDetails thePeakList,
			String theHTMLFolderPath, boolean isToGenerateHTMLFormatReport,
    		GenerateReportPeakListParam theGenerateReportPeakListParam,
			Map theUniqueLipidsListPerPeaklistMap, Set theLipidNoSet)
    {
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
		
		// The file-name column depends on the peak-list type: 31 for "PeakListType" and 30
		// otherwise. The lipid ID always comes from column 8. getUniqueLipidsListPerPeaklistMap
		// always reads column 31, so the unique filter matches only when the data uses that
		// layout.
		int peakListFileNameColNumberL = 0;
		int identifiedCompoundColNumberL = 8;
    	if(aPeakListType.equals("PeakListType"))
    	{
    	  peakListFileNameColNumberL = 31;
		}
    	else
    	{
    	  peakListFileNameColNumberL = 30;
		}
    	
    	LipidInfo lipidInfoL = null;
        for (int i = 0; i < theDataVector.size(); i++)
		{
        	aSingleRowDataVector = new Vector();
			aSingleRowDataVector = (Vector) theDataVector.get(i);
			String aPeaklistFileName = aSingleRowDataVector.get(peakListFileNameColNumberL).toString(); 
			String aLipidID = aSingleRowDataVector.get(identifiedCompoundColNumberL).toString();
			boolean isAdded = false;
			
			if(theGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(aPeaklistFileName))
			{
				boolean isToReportThisLipid = true;
				// The unique filter applies only when the option is set and the map is non-empty.
				// Otherwise every row from a selected peak list is kept. When the filter does
				// apply, a peak list with no unique lipids has no key and reports nothing.
				if(theGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist()
						&& theUniqueLipidsListPerPeaklistMap != null && !theUniqueLipidsListPerPeaklistMap.isEmpty())
				{
					if(theUniqueLipidsListPerPeaklistMap.containsKey(aPeaklistFileName))
					{
						List aUniqueLipidList = (List) theUniqueLipidsListPerPeaklistMap.get(aPeaklistFileName);
						if(aUniqueLipidList != null && aUniqueLipidList.contains(aLipidID) )
						{
							isToReportThisLipid = true;
						}
						else
						{
							isToReportThisLipid = false;
						}
					}
					else
					{
						isToReportThisLipid = false;
					}
				}
				if(isToReportThisLipid)
				{
					aCustomizedDataVector.add(aSingleRowDataVector);
					isAdded = true;
				}
			}
		}
        
        //Sort the data based on the Header Selected
        if (theGenerateReportPeakListParam.getIsToSortResults())
        {
		    try           
		    {
		    	int aFirstSortColumnIndex = -1;
		    	int aSecondSortColumnIndex = -1;
	        	
		    	String aSortByStr = theGenerateReportPeakListParam.getSortByString();
		    	String aThenByStr = theGenerateReportPeakListParam.getThenByString();
		    	
		    	if (aSortByStr != null && aSortByStr.trim().length() > 0)
		    	{
		    		if (aSortByStr.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL")))
		            {
		    			aFirstSortColumnIndex = 3;
		            }
		            else if (aSortByStr.equals(MenuBundle.getValue("CORRECTED_RT_LBL")))
		            {
		            	aFirstSortColumnIndex = 1;
		            }
		            else if (aSortByStr.equals(MenuBundle.getValue("DELTA_MASS")))
		            {
		            	aFirstSortColumnIndex = 11;
		            }
		            else if (aSortByStr.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL")))
		            {
		            	aFirstSortColumnIndex = 13;
		            }
		            else if (aSortByStr.equals(MenuBundle.getValue("INTENSITY")))
		            {
		            	aFirstSortColumnIndex = 38;
		            }
		            else if (aSortByStr.equals(MenuBundle.getValue("AREA")))
		            {
		            	aFirstSortColumnIndex = 39;
		            }
		            else if (aSortByStr.equals(MenuBundle.getValue("NO_OF_HITS")))
		            {
		            	aFirstSortColumnIndex = 33;
		            }
					else if (MenuBundle.getValue("DRIFT_TIME").equals( aSortByStr ) || MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equals( aSortByStr ) || MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equals( aSortByStr ) )
			         {
			          aFirstSortColumnIndex = 2;
			         }
		    	}
		    	
                if (aThenByStr != null && aThenByStr.trim().length() > 0)
                {
                	// The secondary sort is left unset (-1) when it is "select any" or the same as
                	// the primary sort.
                	if (!aThenByStr.equals(MenuBundle.getValue("SELECT_ANY_LBL")) && !aThenByStr.equals(aSortByStr))
                	{
                		if (aThenByStr.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL")))
			            {
                			aSecondSortColumnIndex = 3;
			            }
			            else if (aThenByStr.equals(MenuBundle.getValue("CORRECTED_RT_LBL")))
			            {
			            	aSecondSortColumnIndex = 1;
			            }
			            else if (aThenByStr.equals(MenuBundle.getValue("DELTA_MASS")))
			            {
			            	aSecondSortColumnIndex = 11;
			            }
			            else if (aThenByStr.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL")))
			            {
			            	aSecondSortColumnIndex = 13;
			            }
			            else if (aThenByStr.equals(MenuBundle.getValue("INTENSITY")))
			            {
			            	aSecondSortColumnIndex = 38;
			            }
			            else if (aThenByStr.equals(MenuBundle.getValue("AREA")))
			            {
			            	aSecondSortColumnIndex = 39;
			            }
			            else if (aThenByStr.equals(MenuBundle.getValue("NO_OF_HITS")))
			            {
			            	aSecondSortColumnIndex = 33;
			            }
						else if (MenuBundle.getValue("DRIFT_TIME").equals( aThenByStr ) || MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equals( aThenByStr ) || MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equals( aThenByStr ) )
				         {
				          aSecondSortColumnIndex = 2;
				         }
                	}
                }    		
                
		    	// Sorting happens only when the primary label matches a known column. An unknown
		    	// label leaves the order as filtered.
		    	if (aFirstSortColumnIndex != -1)
		    	{
		    		aCustomizedDataVector = Utility.sortRowDataVector(aCustomizedDataVector, aFirstSortColumnIndex, aSecondSortColumnIndex, theGenerateReportPeakListParam.getOrderTypeString());	
		    	}
		    }
		    catch (Exception theException)
		    {
			    theException.printStackTrace();
		    }
        }
        
        return aCustomizedDataVector;
    }
    
    /**
     * Maps each peak list file name from column 31 to the lipid IDs in column 8 that appear in no
     * other peak list. Insertion order follows the first unique hit, and a lipid repeated within
     * one peak list is added once per row. Peak lists with no unique lipid get no entry at all.
     */
    private Map getUniqueLipidsListPerPeaklistMap(Vector theDataVector)
    {
    	Map aAllLipidListPerPeaklistMap = new LinkedHashMap();
    	Map aUniqueLipidListPerPeaklistMap = new LinkedHashMap();
    	
    	try
    	{
    		// To get a List of all Lipid IDs for every Peaklist
        	for (int i = 0; i < theDataVector.size(); i++) 
		    {
				Vector aRowVector = (Vector) theDataVector.get(i);
				String aPeakListFileName = aRowVector.get(31).toString();
				String aLipidID = aRowVector.get(8).toString();

				if (aAllLipidListPerPeaklistMap.containsKey(aPeakListFileName))
				{
					List aLipidIDList = (List) aAllLipidListPerPeaklistMap.get(aPeakListFileName);
					aLipidIDList.add(aLipidID);
				}
				else
				{
					List aLipidIDList = new ArrayList();
					aLipidIDList.add(aLipidID);
					aAllLipidListPerPeaklistMap.put(aPeakListFileName, aLipidIDList);
				}
		    }
        	
        	// To get a List of all unique Lipid IDs for every Peaklist
        	for (int i = 0; i < theDataVector.size(); i++) 
		    {
				Vector aRowVector = (Vector) theDataVector.get(i);
				String aPeakListFileName = aRowVector.get(31).toString();
				String aLipidID = aRowVector.get(8).toString();

				if (aUniqueLipidListPerPeaklistMap.containsKey(aPeakListFileName))
				{
					boolean isUniqueForThisPeaklist = isUniqueLipidIDForPeaklist(aPeakListFileName, aLipidID, 
    		    			aAllLipidListPerPeaklistMap);
					if(isUniqueForThisPeaklist)
					{
						List aLipidIDList = (List) aUniqueLipidListPerPeaklistMap.get(aPeakListFileName);
						aLipidIDList.add(aLipidID);
					}
				}
				else
				{
					boolean isUniqueForThisPeaklist = isUniqueLipidIDForPeaklist(aPeakListFileName, aLipidID, 
    		    			aAllLipidListPerPeaklistMap);
					if(isUniqueForThisPeaklist)
					{
						List aLipidIDList = new ArrayList();
						aLipidIDList.add(aLipidID);
						aUniqueLipidListPerPeaklistMap.put(aPeakListFileName, aLipidIDList);
					}
				}
		    }
    		
    	}
    	catch(Exception exe)
    	{
    		exe.printStackTrace();
    	}
    	return aUniqueLipidListPerPeaklistMap;
    }
    
    /**
     * Returns false as soon as any other peak list contains the ID. Occurrences in the peak list
     * itself are skipped, so repeats within one list do not count. An exception leaves the result
     * true.
     */
    private boolean isUniqueLipidIDForPeaklist(String thePeaklistName, String theLipidID, Map theAllLipidListPerPeaklistMap)
    {
    	 boolean isUnique = true;
    	 try
    	 {
    		 Iterator aIterator = theAllLipidListPerPeaklistMap.keySet().iterator();
    		 while(aIterator.hasNext())
    		 {
    			 String aFileName = aIterator.next().toString();
    			 if(aFileName.equals(thePeaklistName))
    			 {
    				 continue;
    			 }
    			 else
    			 {
    				 if(theAllLipidListPerPeaklistMap.containsKey(aFileName))
    				 {
    					 List aMetIDList = (List) theAllLipidListPerPeaklistMap.get(aFileName);
        				 if(aMetIDList != null && aMetIDList.contains(theLipidID))
        				 {
        					 isUnique = false;
        					 break;
        				 }
    				 }
    			 }
    		 }
    	 }
    	 catch(Exception exe)
    	 {
    		 exe.printStackTrace();
    	 }
    	return isUnique;
    }    

	
	/**
	 * Writes the number of hits from every CID profile onto the matching peaks of the parent peak
	 * list, then saves the list. Any exception is printed and swallowed.
	 */
	public void updateNoOfHitsOnPeakListPanel(int theProfileNo, Set cIdProfileNoSet, Map<Integer, ProfileParameters> profileNoDefaultParamMap) {
		try {
				List aCIDProfileNoList = new ArrayList(cIdProfileNoSet);

				//Obtain the Peak List
				int aParentPeakListID = itsLCMSModule.getPeakListForProfileID(theProfileNo);
				PeakListDetails aPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode( aParentPeakListID );

				if( aPeakList != null )
				{
					Map aFileNameRawDataFileObjMap = new LinkedHashMap();
					LcmsRawData aRawDataFile = null;
					for (int i = 0; i < aPeakList.getRawDataFiles().length; i++)
					{
						aRawDataFile = aPeakList.getRawDataFiles()[i];
						aFileNameRawDataFileObjMap.put(aRawDataFile.getDataFileName(), aRawDataFile);
					}
				//Loop One by One for Each CID Profile
					int aCIDProfileNo = 0;
					String aBaseFileName = "";
					ProfileDetailsData aProfileDetails = null;
					aRawDataFile = null;
					LcmsChromatographicPeak aPeak = null;
					for( int i = 0 ; i < aCIDProfileNoList.size() ; i++ ) {
				 		aCIDProfileNo = (Integer) aCIDProfileNoList.get(i);
				 		//Obtain the Profile Details for CID Profile Node
				 		aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).
							fetchProfileDetailsForLCMS( aCIDProfileNo, null, false, profileNoDefaultParamMap.get(aCIDProfileNo) );
						List aRowIndexList = aProfileDetails.getRowIndexList();
						List aNoOfHitsList = aProfileDetails.getNumberOfHitsList();
						List aBaseFileNameList = aProfileDetails.getBaseFileNameList();
						for (int j = 0; j < aRowIndexList.size(); j++) {
							aBaseFileName = (String) aBaseFileNameList.get(j);
							aRawDataFile = (LcmsRawData) aFileNameRawDataFileObjMap.get(aBaseFileName);
							// The raw data file is looked up by base file name. A name with no
							// match in this peak list gives a null file, and the call on the next
							// line receives that null.
							aPeak = aPeakList.getRow((Integer) aRowIndexList.get(j)).getPeak(aRawDataFile);
							if (aPeak != null)
							{
								aPeak.setNoOfHits((Integer) aNoOfHitsList.get(j));
							}
						}
						//Store the maximum number of hits on the first row of this CID profile
							 aPeakList.getRow((Integer) aRowIndexList.get(0)).setNoOfHitsCorrespondsToMaxIntensity(
									(Integer) Collections.max(aNoOfHitsList));
					}

					//Update the PeakListDetails JTable on the Top Frame (only if the matching LCMSDataAnalysisTreeNode is selected)
					if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
					{
						LCMSDataAnalysisTreeNode aLcmsDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsTopFrame
								.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
						// The visible table is rebuilt only when the selected tree node belongs to
						// this same profile. Other profiles get their updated counts from the
						// stored peak list.
						if (aLcmsDataAnalysisTreeNode.getProfileNumber() == theProfileNo)
						{
							LCMSTableModel pkTableModel = new LCMSTableModel(aPeakList, 0);
							TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setModel(pkTableModel);
							TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setRowSorter(
									new TableRowSorter(pkTableModel));
							pkTableModel.fireTableDataChanged();
						}
					}

					// The peak list is saved after the in-memory peaks are changed. Any exception
					// raised earlier in the try block skips this save, so hit counts set on peaks
					// before the failure stay only in memory.
					itsLCMSModule.updatePeakListObj( aParentPeakListID, aPeakList ); //Update the Peak Object
					itsLCMSModule.updateNewMSSearchColumn(theProfileNo, false);

					aPeakList = null;
				}
	
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
	}

    /**
     * Keeps one row per run of equal CID and equal MS/MS search status, taken after sorting on
     * column 0. Expects column 0 to hold an Integer and column 12 a Boolean, while columns 3 and 7
     * must hold text that parses as a double. Otherwise the cast or parse throws, and this method
     * does not catch it.
     */
    private Vector updateDataVectorForAlignedPeaklist(Vector theDataVector)
	/*
	 * Following will be the Rules to select a Row from the Vector:
	 * If there is any row which contains the CID No. and if Exact MS/MS Search is done
	 * Then the Selection of the Row would be depending upon the Higher Probability Score.
	 * If there is any row which contains the CID No. and Exact MS/MS Search not done
	 * Then the Selection of the Row would be depending upon the Least Mass Error
	 */
	{
		// Sort the Vector on the CID column
		int aCIDCloumnIndex = 0;
		int aDeltaMassColumndIndex = 3;
		int aProbablityScoreColumndIndex = 7;
		int aMSMSMSearchStatusColumndIndex = 12;
		Vector aSortedOnCIDVector = Utility.sortRowDataVector(theDataVector, aCIDCloumnIndex);
		Vector aFinalDataVector = new Vector();
		for (int i = 0; i < aSortedOnCIDVector.size(); i++)
		{
			int aFinalRowToPickIndex = i;
			Vector aFinalRowToPick = (Vector) aSortedOnCIDVector.get(aFinalRowToPickIndex);
			int j = 0;
			for (j = i + 1; j < aSortedOnCIDVector.size(); j++)
			{
				Vector aCurrentRow = (Vector) aSortedOnCIDVector.get(j);
				int aCurrentRowCID = (Integer) aCurrentRow.get(aCIDCloumnIndex);
				int aFinalRowToPickCID = (Integer) aFinalRowToPick.get(aCIDCloumnIndex);
				boolean aCurrentRowMSMSMSearchStatus = (Boolean) aCurrentRow.get(aMSMSMSearchStatusColumndIndex);
				boolean aFinalRowToPickMSMSMSearchStatus = (Boolean) aFinalRowToPick.get(aMSMSMSearchStatusColumndIndex);

				// A row only competes with the current pick if both the CID and the MS/MS search
				// status match. A status change ends the run just like a CID change does, so one
				// CID can add more than one row to the result. Rows also have to be sorted on CID
				// first, or rows with equal CIDs would not be next to each other.
				if (aCurrentRowCID == aFinalRowToPickCID && aCurrentRowMSMSMSearchStatus == aFinalRowToPickMSMSMSearchStatus)
				{
					if (aCurrentRow.get(aMSMSMSearchStatusColumndIndex).toString().equalsIgnoreCase("true"))
					{
						// A strict greater-than keeps the earliest row when scores tie. The same
						// holds for the delta-mass test below, where the earliest row is kept when
						// masses tie.
						if( Double.parseDouble(aCurrentRow.get(aProbablityScoreColumndIndex).toString()) > 
							Double.parseDouble(aFinalRowToPick.get(aProbablityScoreColumndIndex).toString()) )
						{
							aFinalRowToPickIndex = j;
							aFinalRowToPick = (Vector) aSortedOnCIDVector.get(aFinalRowToPickIndex);
						}
					}
					else
					{
						//Before updating the Row for Selection, check for which Delta Mass is less
						double aCurrentRowDeltaMass = Double.parseDouble(aCurrentRow.get(aDeltaMassColumndIndex).toString());
						double aFinalRowToPickDeltaMass = Double.parseDouble(aFinalRowToPick.get(aDeltaMassColumndIndex).toString());
						// The raw delta mass is compared, not its absolute value, so a negative
						// error counts as smaller than any positive one.
						if (aCurrentRowDeltaMass < aFinalRowToPickDeltaMass)
						{
							aFinalRowToPickIndex = j;
							aFinalRowToPick = (Vector) aSortedOnCIDVector.get(aFinalRowToPickIndex);
						}
					}
				}
				else
				{
					break;
				}
			}
			// Continues the outer loop at the first row of the next CID run. When the inner loop
			// breaks at j, j - 1 plus the loop's i++ lands on j. When it runs to the end, j equals
			// size, so the outer loop stops. Example: rows with CIDs 5,5,5,7 give j = 3 on the
			// first pass, so i becomes 3 and the CID 7 row is handled next.
			i = j - 1;
			aFinalDataVector.add(aFinalRowToPick);
		}

		return aFinalDataVector;
	}

	public void createFilterAlignedLCMSDataAnalysisPeakList(int theParentProfileNumber, int thePeakListNodeNumber, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, String theSelectedOption, String theParentPeaklistType, boolean theIsRemovePeaklistWithNoPeak) {

		try{
			int aNewRow = 0;
			PeakListRowDetails aPeakListRow = null;
			Set aPeakListSelectedRowIndexSet = new TreeSet();
			Set aPeakListExcludedRowIndexSet = new TreeSet();
			Set aFilteredPeakListRowIndexSet = new TreeSet();
			Set aFilterListRowIndexSet = new TreeSet(); 
			Set aMinimumNumberRowIndexSet = new TreeSet();
			Set aFinalFilterRowIndexSet = new TreeSet();
			List aTempPeakListDataValues = new ArrayList();

			List aTempPeakListDataValues2 = new ArrayList();
			// Row selection and filtering happen only when the parent profile number is 0; for any
			// other value the final set stays empty and the worker still runs with it.
			if (theParentProfileNumber == 0) {
				LCMSTable aPeakListTable = (LCMSTable) TopFrame.ACTIVE_FRAME
						.getLCMSDataAnalysisPeakListPanel().getTable();
				LCMSTableModel itsPeakListTableModel = (LCMSTableModel) aPeakListTable
						.getModel();

				for (int aRowIndex = 0; aRowIndex < itsPeakListTableModel
						.getRowCount(); aRowIndex++) {
					if (((Boolean) itsPeakListTableModel.getValueAt(
							aRowIndex, 0)).booleanValue()) {

						// Rows are read through the model by view index, so this assumes the table
						// is neither sorted nor filtered relative to its peak list.
						aPeakListRow = itsPeakListTableModel.getPeakList()
								.getRow(aRowIndex);
						aPeakListSelectedRowIndexSet
								.add(((LcmsPeakListRowDetails) aPeakListRow)
										.getParentRowIndex());
					}
				}
				// Any option other than INCLUDED_PEAK builds the new list from the unticked rows
				// instead of the ticked ones.
				if (!(MenuBundle.getValue("INCLUDED_PEAK")
						.equals(theSelectedOption))) {
					for (int aIndex = 0; aIndex < TopFrame.ACTIVE_FRAME
							.getLCMSDataAnalysisPeakListPanel().getTable()
							.getRowCount(); aIndex++) {
						aPeakListRow = itsPeakListTableModel.getPeakList()
								.getRow(aIndex);
						if (!aPeakListSelectedRowIndexSet
								.contains(((LcmsPeakListRowDetails) aPeakListRow)
										.getParentRowIndex())) {
							aPeakListExcludedRowIndexSet
									.add(((LcmsPeakListRowDetails) aPeakListRow)
											.getParentRowIndex());
						}
					}
					// When every row is ticked, nothing is left to exclude and the user gets the
					// same error as for an empty selection, with no worker started.
					if (aPeakListExcludedRowIndexSet.size() == 0) {
						JOptionPane.showMessageDialog(
								itsTopFrame,
								MSGBundle
										.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"),
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
						return;
					}
					aFilteredPeakListRowIndexSet = aPeakListExcludedRowIndexSet;
				} else {
					if (aPeakListSelectedRowIndexSet.size() == 0) {
						JOptionPane.showMessageDialog(
								itsTopFrame,
								MSGBundle
										.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"),
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
						return;
					}
					aFilteredPeakListRowIndexSet = aPeakListSelectedRowIndexSet;
				}
				// The chosen rows go through the parameter filters as well; the list is only
				// created when at least one row survives them.
				aFinalFilterRowIndexSet = getPeakListFilteredIndexes(aFilteredPeakListRowIndexSet, itsPeakListTableModel.getPeakList(), theLCMSDataAnalysisParameter, theParentPeaklistType, true);
				if (aFinalFilterRowIndexSet.size() == 0) {
					JOptionPane.showMessageDialog(itsTopFrame,
							MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			if (itsLCMSDataAnalysisType == 1) {
				itsSLProgressBarDlg = new SLProgressBarDlg(
						itsTopFrame,
						(String) MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"),
						(String) MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
			} else {
				itsSLProgressBarDlg = new SLProgressBarDlg(
						itsTopFrame,
						(String) MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"),
						(String) MenuBundle
						.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
			}
			SMCreateFilterPeakListProgressBarClass aSMCreateFilterPeakListProgressBarClass = new SMCreateFilterPeakListProgressBarClass(
					itsSLProgressBarDlg, theParentProfileNumber,
					thePeakListNodeNumber, aFinalFilterRowIndexSet, theLCMSDataAnalysisParameter, theIsRemovePeaklistWithNoPeak);
			Thread aSearched = new Thread(aSMCreateFilterPeakListProgressBarClass);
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
			// The worker starts before the modal dialog is shown, so its first messages may reach
			// the dialog before it becomes visible.
			aSearched.start();

			
			// This call blocks until the dialog closes; only then is its option read to see how it
			// was dismissed.
			itsSLProgressBarDlg.showSLProgressBarDlg();
			// Options 1 and 2 both mean the user stopped the run; the worker thread is then killed
			// outright, whatever step it has reached.
			if (itsSLProgressBarDlg.getOption() == 2
					|| itsSLProgressBarDlg.getOption() == 1) {
				System.gc();
				aSearched.stop();
				// The flag is set once the new peak list and its profile are saved. If the run
				// stopped after that point, the tree is reloaded here so the saved result still
				// shows.
				if (itsIsTreeLoadingRequiredAfterStop) {
					SLProgressBarDlg aSMProgressBarDlg = new SLProgressBarDlg(
							itsTopFrame,
							(String) MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"),
							(String) MenuBundle .getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
					SLLodingPeakListDataProcessingProgressBarClass aSLLodingPeakListDataProcessingProgressBarClass = new SLLodingPeakListDataProcessingProgressBarClass(
							aSMProgressBarDlg);
					Thread aSearchedLoading = new Thread(
							aSLLodingPeakListDataProcessingProgressBarClass);
					aSearchedLoading.start();
					aSMProgressBarDlg.showSLProgressBarDlg();
					if (itsErrorProfileOrPeakList.size() > 0) {
						showErrorLog();

					}
				}
				itsTopFrame.getStatusBar().setStatusBarLbl(
						MSGBundle.getValue("READY"));
			}
			// The log is shown here only when it was not already shown after the tree reload
			// above, so it never appears twice.
			if (itsErrorProfileOrPeakList.size() > 0 && !itsIsTreeLoadingRequiredAfterStop) {
				showErrorLog();
			}
		}catch (Exception anException) {
		}
	}
	private class SMCreateFilterPeakListProgressBarClass implements Runnable {
		SLProgressBarDlg aSMProgressBarDlg;
		String aErrorMsg = new String("");
		int aParentProfileNumber;
		int aPeakListNodeNumber;
		Set aFilteredPeakListRowIndexSet;
		boolean isRemovePeaklistWithNoPeak;

		public SMCreateFilterPeakListProgressBarClass(
				SLProgressBarDlg theSMProgressBarDlg,
				int theParentProfileNumber, int thePeakListNodeNumber,
				Set theFilteredPeakListRowIndexSet, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, boolean theIsRemovePeaklistWithNoPeak) {
			aSMProgressBarDlg = theSMProgressBarDlg;
			aParentProfileNumber = theParentProfileNumber;
			aPeakListNodeNumber = thePeakListNodeNumber;
			aFilteredPeakListRowIndexSet = theFilteredPeakListRowIndexSet;
			// This assigns the outer manager's field, not a field of the worker, so any later
			// reader of that field sees these parameters.
			itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
			isRemovePeaklistWithNoPeak = theIsRemovePeaklistWithNoPeak;

		}

		public void run() {

			execute();
		}

		private void execute() {

			aSMProgressBarDlg.setMessage(MSGBundle
					.getValue("PROCESSING_PROFILES"));
			aErrorMsg = createFilterPeakList(aSMProgressBarDlg,
					aParentProfileNumber, aPeakListNodeNumber,
					aFilteredPeakListRowIndexSet, itsLCMSDataAnalysisParameter, isRemovePeaklistWithNoPeak);
			// A stopped run leaves the dialog as the stop handler left it and touches neither the
			// error log nor the status bar.
			if (aSMProgressBarDlg.getOption() == 2) { 
				return;
			}
			aSMProgressBarDlg.setProgressBarFinite();
			aSMProgressBarDlg.setMessage((String) MSGBundle
					.getValue("COMPLETED"));
			aSMProgressBarDlg.setButtonTitle((String) MenuBundle
					.getValue("CLOSE"));
			if (aSMProgressBarDlg.getIsCheckBoxSelected() == true) {
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(
						MSGBundle.getValue("READY"));
			} else {
				aSMProgressBarDlg.enableStopOrCloseButton();
			}
			// An empty result is added to the shared error log, which the caller shows once the
			// dialog has closed.
			if (aErrorMsg.equals(MSGBundle
					.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"))) {
				itsErrorProfileOrPeakList.add(aErrorMsg);
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(
						MSGBundle.getValue("READY"));
			} else if (aSMProgressBarDlg.getIsCheckBoxSelected() == true) {
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(
						MSGBundle.getValue("READY"));
			} else {
				aSMProgressBarDlg.enableStopOrCloseButton();
			}
		}

		public String getErrorString() {
			return aErrorMsg;
		}}
	public String createFilterPeakList(SLProgressBarDlg theSMProgressBarDlg,
			int theParentProfileNumber, int thePeakListNodeNumber,
			Set theFilteredPeakListRowIndexSet, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, boolean theIsRemovePeaklistWithNoPeak) {
		// The error log is replaced at the start of each run, so messages from an earlier run are
		// not shown again.
		itsErrorProfileOrPeakList = new ArrayList();
		if (theParentProfileNumber == 0) {
			PeakListDetails aFilterAlignedPeakList = null;

			aFilterAlignedPeakList = generatePeakList(theSMProgressBarDlg,
					theFilteredPeakListRowIndexSet,
					theParentProfileNumber, thePeakListNodeNumber, theLCMSDataAnalysisParameter, theIsRemovePeaklistWithNoPeak);
			// An empty filtered list is reported as NO_PEAK_AVAILABLE_FOR_PEAKLIST; the calling
			// worker checks for exactly that text.
			if (aFilterAlignedPeakList.getNumberOfRows() != 0) {
				List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule) itsTopFrame
						.getProfileManager().getProfileModule())
						.getLCMSDataAnalysisTreeNodeList();
				// Tree nodes are reloaded only when the profile module has a node list; the flag
				// is then cleared so the stop handler does not reload them again.
				if (aLCMSDataAnalysisTreeNodeList != null) {
					boolean isLCMSNodeToSelect = true;
					boolean isToloadSelectedParent = false;
					itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
					.loadLCMSDataAnalysisNodes(
							aLCMSDataAnalysisTreeNodeList,
							isLCMSNodeToSelect,
							isToloadSelectedParent, null, null, -1);

					itsIsTreeLoadingRequiredAfterStop = false;
				}
			} else {
				return MSGBundle
						.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST");
			}
		}
		return "";
	}
	private PeakListDetails generatePeakList(SLProgressBarDlg theSMProgressBarDlg, Set thePeakListSelectedRowIndexSet,
			int theParentProfileNumber, int theParentPeakListNodeNumber, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, boolean theIsRemovePeaklistWithNoPeak) {
		PeakListDetails aFilterAlignedPeakList;
		boolean isRemovePeaklistWithNoPeak = theIsRemovePeaklistWithNoPeak;
		int aParentPeakListID = itsTopFrame
				.getLCMSDataAnalysisManager().getLCMSModule()
				.getPeakListForProfileID(theParentPeakListNodeNumber);
		String aPeakListParentType = itsTopFrame
				.getLCMSDataAnalysisManager().getLCMSModule()
				.getPeakListType(aParentPeakListID);
		PeakListDetails aAlignedPeakList  = itsTopFrame.getLCMSDataAnalysisManager()
				.getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
		aFilterAlignedPeakList = null;
		String aBasePeakListIDList = "";
		Map aRelatedRowIndexMap = new HashMap();

		// With an empty or null selection the filtered list stays null, so the later null checks
		// skip normalisation and saving.
		if (thePeakListSelectedRowIndexSet != null && !thePeakListSelectedRowIndexSet.isEmpty()) {
			aFilterAlignedPeakList = getFilteredAlignedPeakListObject(
					aAlignedPeakList, thePeakListSelectedRowIndexSet, isRemovePeaklistWithNoPeak, aPeakListParentType, aRelatedRowIndexMap, theLCMSDataAnalysisParameter);
		}

		if (aPeakListParentType
				.equals("PeakListType")) {
			// For a plain peak list with peakless files removed, the base id list is rebuilt from
			// the raw files that remain and written in List.toString form, for example "[3, 7]".
			if (isRemovePeaklistWithNoPeak) {
				List aBaseList = new ArrayList();
				// This loop expects a filtered list; it fails if the selection was empty.
				for (int i = 0; i < aFilterAlignedPeakList
						.getRawDataFiles().length; i++) {
					String aRawFileName = aFilterAlignedPeakList
							.getRawDataFiles()[i]
									.getDataFileName();
					int aBasePeakId = itsLCMSModule
							.getPeakListId(aRawFileName);
					aBaseList.add(aBasePeakId);
				}
				aBasePeakListIDList = aBaseList.toString();
			} else {
				aBasePeakListIDList = itsTopFrame
						.getLCMSDataAnalysisManager()
						.getLCMSModule()
						.getBasePeaklistIDForPeakList(
								aParentPeakListID);
			}

		} else {
			aBasePeakListIDList = itsTopFrame
					.getLCMSDataAnalysisManager().getLCMSModule()
					.getPeakListBaseProfileID(aParentPeakListID);
		}
		// Normalisation runs on the filtered list before it is saved, so the stored intensities
		// are the normalised ones.
		if (theLCMSDataAnalysisParameter.getIsPeakAlignment() == true && aFilterAlignedPeakList != null
				&& aFilterAlignedPeakList.getNumberOfRows() > 0) {

			theSMProgressBarDlg.setTitle((String) MenuBundle
					.getValue("NORMALIZATION_TITLE"));
			UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass = new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(
					theLCMSDataAnalysisParameter, itsTopFrame, aFilterAlignedPeakList, true);
			aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass
			.performNormalization();
			theSMProgressBarDlg.setTitle((String) MenuBundle
					.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
		}
		if (aFilterAlignedPeakList != null
				&& aFilterAlignedPeakList.getNumberOfRows() > 0) {
			// Peak lists carrying drift times are treated as SONAR data
			int driftTimeListSizeL = 0;
			List<Double> driftTimeListL = new ArrayList<Double>();
			if (aFilterAlignedPeakList.getDriftTimeList() != null) {
				// Only the first drift-time entry is examined.
				driftTimeListSizeL = ((ArrayList) aFilterAlignedPeakList
						.getDriftTimeList().get(0)).size();
				driftTimeListL = (List<Double>) aFilterAlignedPeakList
						.getDriftTimeList().get(0);
			}

			boolean isSonarDataL = false;
			// Two or more drift times, or a single drift time above 0.0, mark the data as SONAR; a
			// single value of 0.0 does not.
			if ((driftTimeListSizeL == 1 && driftTimeListL.size() > 0 && driftTimeListL
					.get(0) > 0.0) || driftTimeListL.size() > 1) {
				isSonarDataL = true;
			}

			try {
				theSMProgressBarDlg.disableStopOrCloseButton();
				theSMProgressBarDlg.setMessage("Saving PeakList");

				// This swaps in the parameters saved for the parent node with the argument 16, so
				// the name updates below go into those stored parameters, not into the ones passed
				// in.
				itsLCMSDataAnalysisParameter = itsLCMSModule
						.getLCMSDataAnalysisParameter(
								theParentPeakListNodeNumber, 16);

				// The new node number is one more than the last peak list number; for example a
				// last number of 12 gives the name with suffix 13.
				int aMaxNodeNo = getLCMSModule().lastPeakListNo();
				aMaxNodeNo++;
				String aNewAlignedPeakListName = (String) (MenuBundle
						.getValue("ALIGNED_LCMS_PEAK_LIST_NODE") + " " + aMaxNodeNo);
				if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()){
					itsLCMSDataAnalysisParameter
							.getLcmsPeakAlignmentParameters()
							.getLcmsDifferentialAnalysisPcaParameters()
							.setSelectedPeaklistName(aNewAlignedPeakListName);
					itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
							.setAlignedPeaklistName(aNewAlignedPeakListName);
				}

				int aDataPointIDForPeakListID = itsLCMSModule
						.getDataPointIDForPeakListID(aParentPeakListID);
				int aPeakListNode =  saveLCMSProcessedData(
						aFilterAlignedPeakList, aBasePeakListIDList.toString(), "" , aBasePeakListIDList.toString(), aDataPointIDForPeakListID, true, isSonarDataL);
				// Point data are read from the parent's data-point file because the filtered peaks
				// keep the parent's scan offsets. The stream is closed first so only that file is
				// open.
				Utility.closeDataPointStreamForReadOnly();
				Utility.openDataPointStreamInReadMode(aParentPeakListID
						+ FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);
				for (int k = 0; k < aFilterAlignedPeakList
						.getRawDataFiles().length; k++) {
					LcmsChromatographicPeak[] aChromatographicPeaks = aFilterAlignedPeakList
							.getPeaks(aFilterAlignedPeakList
									.getRawDataFiles()[k]);

					for (int j = 0; j < aChromatographicPeaks.length; j++) {
						LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];
						// Each peak's points are loaded from its offset and scan count before
						// createDataPointFile writes them under the new node.
						Map aScanDataPointMap = Utility.readScanDataPointMap(
								aPeak.getScanCount(), aPeak.getOffset());
						aPeak.setDataPoint(aScanDataPointMap);
					}
				}
				createDataPointFile(aPeakListNode, aFilterAlignedPeakList);
				// The read stream is closed before the profile is created so no data-point file
				// stays open.
				Utility.closeDataPointStreamForReadOnly();

				createProfileWithPeakList(theSMProgressBarDlg,
						aFilterAlignedPeakList, "",
						aPeakListNode, true,
						theParentProfileNumber,
						theParentPeakListNodeNumber, aRelatedRowIndexMap, false, -1, isSonarDataL);
				theSMProgressBarDlg.setMessage((String) MSGBundle
						.getValue("LOADING_PROFILES_IN_TREE"));
				// From here on the result is saved, so a stop must still reload the tree.
				itsIsTreeLoadingRequiredAfterStop = true;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aFilterAlignedPeakList;
	}

	/**
	 * Builds a filtered copy of an aligned peak list from the selected row indices. When
	 * isRemovePeaklistWithNoPeak is set, its raw data files are only those holding a peak in at
	 * least one selected row.
	 */
	public PeakListDetails getFilteredAlignedPeakListObject(PeakListDetails thePeakList,Set thePeakListSelectedIndexSet,boolean isRemovePeaklistWithNoPeak,String thePeakListParentType,Map theRelatedRowIndexMap,LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
		new HashSet();
		int aCount=-1;
		LcmsRawData[] aRawDataFile=null;
		theLCMSDataAnalysisParameter.getIsAllHigherIsotopes();
		theLCMSDataAnalysisParameter.getIsAllAdduct();
		if(isRemovePeaklistWithNoPeak){
			// keep only the raw data files that have a peak in at least one selected row
			Iterator aIterator=thePeakListSelectedIndexSet.iterator();
			Map aRawFileNameAndIndexMap=new LinkedHashMap();
			while(aIterator.hasNext()){
				int aMByZRowIndex=new Integer(aIterator.next().toString());
				PeakListRowDetails peakListRow=thePeakList.getRow(aMByZRowIndex);
				int aPeakCount=0;
				for(int i=0;i<thePeakList.getRawDataFiles().length;i++){
					LcmsChromatographicPeak peak=peakListRow.getPeak(thePeakList.getRawDataFiles()[i]);
					if(peak!=null){
						aRawFileNameAndIndexMap.put(thePeakList.getRawDataFiles()[i], i);
					}
				}
			}
			List aRawFilePeakList=new ArrayList();
			List aRawDataFileIndexList=new ArrayList(aRawFileNameAndIndexMap.values());
			// Sorting the stored indices keeps the surviving raw files in their original column
			// order, whatever order the selected rows were visited in.
			Collections.sort(aRawDataFileIndexList);
			for(int aListIndex=0;aListIndex<aRawDataFileIndexList.size();aListIndex++){
				aRawFilePeakList.add(thePeakList.getRawDataFiles()[((Integer)aRawDataFileIndexList.get(aListIndex)).intValue()]);
			}
			LcmsRawData[] aRawDataFiles=new LcmsRawData[aRawFilePeakList.size()];
			aRawFilePeakList.toArray(aRawDataFiles);
			aRawDataFile=aRawDataFiles;
		}else{
			aRawDataFile=thePeakList.getRawDataFiles();
		}
		PeakListDetails aFilteredAlignedPeakList=new LcmsPeakListDetails(""+thePeakList, aRawDataFile);
		aFilteredAlignedPeakList=getFilteredPeakListObject(theLCMSDataAnalysisParameter, aFilteredAlignedPeakList, theRelatedRowIndexMap, thePeakListParentType, true, thePeakListSelectedIndexSet, thePeakList);
		aFilteredAlignedPeakList.setParentRTPeaks(thePeakList.getParentRTPeaks());
		aFilteredAlignedPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
		// The extra filters run only for "PeakListType" parents, in this order: p-value range,
		// then rows with the same m/z and RT, then observed replicates. Each one works on the
		// output of the one before.
		if(thePeakListParentType.equals("PeakListType")){
			if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPvalueRangeSelected()){
				aFilteredAlignedPeakList=getFilteredPValues(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList);
			}
			if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRemoveRowsWithSameMByZAndRt()){
				aFilteredAlignedPeakList=getFilteredRowsWithSameMZAndRT(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList);
			}
			if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsObservedReplicatesOfSamples()){
				aFilteredAlignedPeakList=getFilteredObservedNoOfPeaksObject(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList);
			}
		}
		return aFilteredAlignedPeakList;
	}

	/**
	 * Returns a two-element list. Index 0 is the ProfileDetailsData for the given CID value, and
	 * index 1 is the converter's extra byte count as an Integer.
	 */
	public List getFilteredCIDPeakListObject(int theCIDProfileNo,PeakListDetails thePeakList,int theCIDProfile,Map theRelatedRowIndexMap,String thePeakListParentType) {
		new HashSet();
		int aCount=-1;
		PeakListDetails aFilteredAlignedPeakList=new LcmsPeakListDetails(""+thePeakList, thePeakList.getRawDataFiles());
		for(int i=0;i<thePeakList.getNumberOfRows();i++){
			PeakListRowDetails aPeakListRow=thePeakList.getRow(i);
			int aPeakCount=0;
			if(thePeakListParentType.equals("PeakListType")){
				for(int aRawDataFileIndex=0;aRawDataFileIndex<aFilteredAlignedPeakList.getRawDataFiles().length;aRawDataFileIndex++){
					LcmsChromatographicPeak peak=aPeakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[aRawDataFileIndex]);
					if(peak!=null){
						// Peaks are assumed to be in ascending CID order, so the first larger CID
						// ends the scan. For "ProfileType" below, the same break leaves the outer
						// row loop, so later rows are never examined.
						if(peak.getCidValue()>theCIDProfile){
							break;
						}
						if(peak.getCidValue()==theCIDProfile){
							aPeakCount++;
							// Each matching peak becomes its own single-peak row, numbered from 1
							// within its source row, and keeps the source row's parent index.
							PeakListRowDetails newRow=new LcmsPeakListRowDetails(aPeakCount);
							// The hit count is reset here, and the peak object itself is changed,
							// so the source list sees the change too.
							peak.setNoOfHits(0);
							peak.setBaseFileName(aFilteredAlignedPeakList.getRawDataFiles()[aRawDataFileIndex].getDataFileName());
							newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[aRawDataFileIndex], peak);
							((LcmsPeakListRowDetails)newRow).setParentRowIndex(((LcmsPeakListRowDetails)aPeakListRow).getParentRowIndex());
							aFilteredAlignedPeakList.addRow(newRow);
						}
					}
				}
			}else if(thePeakListParentType.equals("ProfileType")){
				LcmsChromatographicPeak peak=aPeakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[0]);
				if(peak!=null){
					if(peak.getCidValue()>theCIDProfile){
						break;
					}
					if(peak.getCidValue()==theCIDProfile){
						aPeakCount++;
						PeakListRowDetails newRow=new LcmsPeakListRowDetails(aPeakCount);
						peak.setNoOfHits(0);
						peak.setBaseFileName(aFilteredAlignedPeakList.getRawDataFiles()[0].getDataFileName());
						newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[0], peak);
						((LcmsPeakListRowDetails)newRow).setParentRowIndex(((LcmsPeakListRowDetails)aPeakListRow).getParentRowIndex());
						aFilteredAlignedPeakList.addRow(newRow);
					}
				}
			}
		}
		PeakListToProfileConverter aPeakListToProfileConverter=new PeakListToProfileConverter(aFilteredAlignedPeakList);
		aPeakListToProfileConverter.convertPeakListToProfile(itsLCMSDataAnalysisParameter.getIsPeakAlignment(), false);
		List aProfileDetailSacnDetailList=new ArrayList();
		ProfileDetailsData aProfileDetails=new ProfileDetailsData();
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
		aProfileDetailSacnDetailList.add(Integer.valueOf(aPeakListToProfileConverter.getExtraBytesCount()));
		aPeakListToProfileConverter=null;
		return aProfileDetailSacnDetailList;
	}
		
	/**
	 * Writes the peaks of the first raw file as a tab-separated input file for the external
	 * aligner and returns them re-rowed by RT. On any exception it returns whatever was built so
	 * far, possibly null.
	 */
	private PeakListDetails exportSimplePeaklistForAlignment(PeakListDetails thePeakList) {
		LcmsPeakListDetails aSortedPeakList=null;
		try{
			aSortedPeakList = new LcmsPeakListDetails(""+thePeakList, thePeakList.getRawDataFiles());
			
			LcmsChromatographicPeak[] aSortedPeaks=thePeakList.getPeaks(thePeakList.getRawDataFiles()[0]);
			// Row ids are given in ascending RT order, so the row index written to the file
			// matches the row index read back later.
			Arrays.sort(aSortedPeaks,new PeakSorter(SortingProperty.RT,SortingDirection.Ascending));
			int aPeakId=1;
			for(LcmsChromatographicPeak peak:aSortedPeaks){
				if(peak!=null){
					PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakId++);
					newRow.addPeak(thePeakList.getRawDataFiles()[0], peak);
					aSortedPeakList.addRow(newRow);
				}
			}
			
			// The folder lies under the working directory and is created when absent. The file
			// name is taken from the peak list name, which is also the key used when results are
			// mapped back.
			String aDirectoryPath=System.getProperty("user.dir")+System.getProperty("file.separator")+MenuBundle.getValue("OUTPUT_FOLDER_NAME")+System.getProperty("file.separator")+MenuBundle.getValue("PEAKLIST_ALIGNEMNT")+System.getProperty("file.separator")+MenuBundle.getValue("INPUT_ALIGNEMNT_FOLDER");
			File aDirectory=new File(aDirectoryPath);
			if(!aDirectory.exists()){
				aDirectory.mkdirs();
			}
			String aPeaklistFileName=aDirectoryPath+System.getProperty("file.separator")+aSortedPeakList.getName()+MenuBundle.getValue("TXT_EXTENTION");
			
			double aMaxIntensity=aSortedPeakList.getMaxDataPointIntensity();
			
			File aPeaklistFile=new File(aPeaklistFileName);
			LcmsRawData[] aRawDataFile=aSortedPeakList.getRawDataFiles();
			BufferedWriter aFileWriter=new BufferedWriter(new FileWriter(aPeaklistFile));
			int aRowCount=aSortedPeakList.getNumberOfRows();
			String aTabSeparator=new String("\t");
			double aNomalizedIntensity;
			DecimalFormat aTwoDecimalFormat=new DecimalFormat("0.0#");
			DecimalFormat aFourDecimalFormat=new DecimalFormat("0.0###");
			for(int i=0;i<aRowCount;i++){
				PeakListRowDetails peakListRow = aSortedPeakList.getRow(i);
				LcmsChromatographicPeak aChromatographicPeak=peakListRow.getPeak(aRawDataFile[0]);
				if(aChromatographicPeak!=null){
					aFileWriter.write(aFourDecimalFormat.format(aChromatographicPeak.getMz())+aTabSeparator);
					aFileWriter.write(aChromatographicPeak.getCharge()+aTabSeparator);
					// Intensity is given as a percentage of the list's highest data point. For
					// example, a height of 250 with a maximum of 1000 is written as 25.0.
					aNomalizedIntensity=(aChromatographicPeak.getHeight()/aMaxIntensity)*100;
					aFileWriter.write(aTwoDecimalFormat.format(aNomalizedIntensity)+aTabSeparator);
					// RT is written in seconds, which is why createAlignedPeakListFile multiplies
					// the tolerance by 60 as well.
					aFileWriter.write(aFourDecimalFormat.format(aChromatographicPeak.getRt()*60)+aTabSeparator);
				}
				// No newline follows the last row, so the file has no trailing empty line.
				if(i<(aRowCount-1)){
					aFileWriter.newLine();
				}
			}
			aFileWriter.flush();
			aFileWriter.close();
			return aSortedPeakList;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return aSortedPeakList;
	}

	/**
	 * Reads result_MTS.txt into a map from CID to a map of file name to MTSData. If the file
	 * cannot be read, the IOException is printed and an empty or partial map is returned.
	 */
	private LinkedHashMap parseAlignedPeaklistFile() {
		String aFileSep = System.getProperty("file.separator");
		String aOutputFolderName=MenuBundle.getValue("OUTPUT_FOLDER_NAME");
		String aOutputFile=System.getProperty("user.dir") + aFileSep +aOutputFolderName+aFileSep + MenuBundle.getValue("PEAKLIST_ALIGNEMNT") +aFileSep+  MenuBundle.getValue("OUTPUT_ALIGNEMNT_FOLDER") + aFileSep + "result_MTS.txt";
		LinkedHashMap aAlignedMap=new LinkedHashMap();
		BufferedReader aBufferedReader=null;
		String aTabSeparator="\t";
		try {
			aBufferedReader=new BufferedReader(new FileReader(aOutputFile));
			String aStr="";
			MTSData aMTSData = null;
			StringTokenizer aStrTok;
			String aFileName;
			int aCID=-1;
			Map aRowMap=null;
			while((aStr=aBufferedReader.readLine())!=null){
				aStrTok=new StringTokenizer(aStr,"\t");
				aCID=-1;
				aFileName="";
				aRowMap=new HashMap();
				// Each line holds groups of five tokens: CID, file name, row index, m/z and
				// intensity. Only the first group's CID is parsed and used for the whole line. A
				// group with fewer tokens throws NoSuchElementException, which is not caught here.
				while(aStrTok.hasMoreTokens()){
					String aCIDToken=aStrTok.nextToken().trim();
					if(aCID==-1){
						aCID=Integer.parseInt(aCIDToken);
					}
					aFileName=aStrTok.nextToken().trim();
					aMTSData=new MTSData();
					aMTSData.setRowIndex(new Integer(aStrTok.nextToken()));
					aMTSData.setMBYZ(new Double(aStrTok.nextToken()));
					aMTSData.setIntensity(new Double(aStrTok.nextToken()));
					aRowMap.put(aFileName, aMTSData);
				}
				// Lines sharing a CID are merged into one row map. A later entry for the same file
				// name replaces the earlier one.
				if(!aAlignedMap.containsKey(aCID)) {
					aAlignedMap.put(aCID, aRowMap);
				}else {
					Map aTempRowMap=(Map)aAlignedMap.get(aCID);
					aTempRowMap.putAll(aRowMap);
				}
			}
			aBufferedReader.close();
		} catch (IOException theIOException) {
			theIOException.printStackTrace();
		}
		
		return aAlignedMap;
	}
	
	public void createAlignedPeakListFile(double theMzTolerance,double theRTTolerance) throws Exception {
		try {
			// Minutes are converted to seconds to match the RT units written by
			// exportSimplePeaklistForAlignment. For example, 0.5 becomes 30.0.
			theRTTolerance=(theRTTolerance*60);
			String aFileSep = System.getProperty("file.separator");
			String aOutputFolderName=MenuBundle.getValue("OUTPUT_FOLDER_NAME");
			String aInputDirectoryPath=((aOutputFolderName+aFileSep+MenuBundle.getValue("PEAKLIST_ALIGNEMNT")+ aFileSep + MenuBundle.getValue("INPUT_ALIGNEMNT_FOLDER"))).toString();
			String aOutputDirectoryPath=((aOutputFolderName+aFileSep+MenuBundle.getValue("PEAKLIST_ALIGNEMNT")+ aFileSep + MenuBundle.getValue("OUTPUT_ALIGNEMNT_FOLDER"))).toString();
			
			String aSIMAExeName = (MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME")+aFileSep+MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME")+aFileSep+MenuBundle.getValue("SIMA_ALIGN_PEAKLIST"));
			// Paths are quoted so that spaces survive. Input and output folders are relative to
			// the working directory, the same folders the export and parse steps use under
			// user.dir.
			String aCommand=("\""+aSIMAExeName +"\"" + " -R " + theRTTolerance + " -M " + theMzTolerance + " -i \"" + aInputDirectoryPath + "\" -C 75 -l -c -o \"" + aOutputDirectoryPath+"\"");
			
			itsProcess = Runtime.getRuntime().exec(aCommand);
			// The flag is set once the process has started, so it marks a running aligner.
			itsAlignmentProcessStop = true;
			final Process aProcess = itsProcess;
			// drain the process output streams so the aligner cannot block on a full pipe
			Thread aThread1 = new Thread(new Runnable() {
				public void run() {
					try {
						BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getErrorStream()));
						String aStr = "";
						while ((aStr = aBufferedReader.readLine()) != null) {
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});

			Thread aThread2 = new Thread(new Runnable() {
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
			
			// This blocks until the aligner exits. The exit value is only printed, so a failed run
			// shows up later as a missing or empty result file.
			int exitValue = aProcess.waitFor();
			System.err.println("exitValue  " + exitValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}

	/**
	 * Turns the parsed alignment map into one peak list with a row per CID. Each peak is looked up
	 * again in the source list by file name and row index.
	 */
	private PeakListDetails createAlignedPeakListObject(LinkedHashMap theAlignedMap,LinkedHashMap thePeakListsForAlignmentMap) {
		PeakListDetails aAlignedPeakList=null;
		int aNewRowID=1;
		try{
			List<LcmsRawData> allDataFiles = new ArrayList<LcmsRawData>();
			for (Object aPeaklistKey : thePeakListsForAlignmentMap.keySet()) {
				String aPeaklistName = (String) aPeaklistKey;
				for (LcmsRawData dataFile : ((PeakListDetails) thePeakListsForAlignmentMap.get(aPeaklistName)).getRawDataFiles()) {
					// This renames the shared raw data objects to their peak list key, so the
					// source lists see the new name too.
					dataFile.setDataFileName(aPeaklistName);
					allDataFiles.add(dataFile);	
				}
			}
			aAlignedPeakList= new LcmsPeakListDetails("Peak Aligment", allDataFiles.toArray(new LcmsRawData[0]));
			int aCIDValue;
			PeakListRowDetails aPeakListRow;
			Map aPeakMap;
			String aPeakListFileName;
			MTSData aMTSData;
			PeakListDetails aPeakList;
			LcmsChromatographicPeak aChromatographicPeak;
			Iterator aIterator=theAlignedMap.keySet().iterator();

			while (aIterator.hasNext()) {
				
				aPeakListRow=new LcmsPeakListRowDetails(aNewRowID++);
				aCIDValue=(Integer)aIterator.next();
				aPeakMap=(Map)theAlignedMap.get(aCIDValue);
				Iterator aPeakIterator=aPeakMap.keySet().iterator();
				while(aPeakIterator.hasNext()){
					aPeakListFileName=(String)aPeakIterator.next();
					aMTSData=(MTSData)aPeakMap.get(aPeakListFileName);
					int aRowIndex=aMTSData.getRowIndex();
					// The extension is stripped so the name matches the map key. A name without a
					// '.' makes substring throw, and the catch then returns the rows added so far.
					aPeakListFileName=aPeakListFileName.substring(0, aPeakListFileName.lastIndexOf('.'));
					aPeakList=(PeakListDetails)thePeakListsForAlignmentMap.get(aPeakListFileName);
					// Row indices past the end of the source list are skipped rather than failing.
					if(aRowIndex>(aPeakList.getNumberOfRows()-1)){
						continue;
					}
					// Only the first peak of the source row is used, since export wrote one peak
					// per row.
					aChromatographicPeak=aPeakList.getRow(aRowIndex).getPeaks()[0];
					aChromatographicPeak.setNoOfHits(0);
					aPeakListRow.addPeak(aPeakList.getRawDataFile(0), aChromatographicPeak);
				}
				// Empty rows are dropped, but their id was already used, so row ids may have gaps.
				if(aPeakListRow.getPeaks().length>0){
					aAlignedPeakList.addRow(aPeakListRow);
				}
			}
			return aAlignedPeakList;
		}catch(Exception e){
			e.printStackTrace();
		}
		return aAlignedPeakList;
	}/* Instance of LCMSModule*/;
    /*
     * This function is used to get a maximum Data Point file number.
     */
    public int getMaxDataPointFileNo(){
        // The result is one above the highest data point file number in use, so a new file never
        // reuses an existing number. For example, 4 in the LCMS module gives 5, and none in use
        // (-1) gives 1.
        int maxDataPointFileIdL = -1;           //Variables for storing the Maximum data point file Id., 
        int maxDataPointFileInLcmsL = itsLCMSModule.getMaxDataPointFileNo();
        // Always -1 here, so only the LCMS number decides the result.
        int maxDataPointFileInPcaL = -1;
        /** 
        * checking wether to use the LCMS data point file number or PCA data point file number
        * if only one of the module has data point file corresponding to it then it will be used. 
        * in case of both having data point file numbers, then the highest number out of the two will be used
        */         
        if(maxDataPointFileInLcmsL== -1 && maxDataPointFileInPcaL == -1 ){ 
           maxDataPointFileIdL = 0;
        }else{
           maxDataPointFileIdL = (int)Math.max(maxDataPointFileInLcmsL,maxDataPointFileInPcaL);
        }
        ++maxDataPointFileIdL;//Assiging the higher value to the dataPointFileNo..
        return maxDataPointFileIdL; //returning the datapoint file ID                    
    }//end of method getMaxDataPointFileNo
    
    
    /**
     * With external gap filling, the selected profile's own peak list ID is returned so its peak
     * list is overwritten in place. Otherwise the next free ID, one above the highest in LCMS, is
     * returned.
     */
    public int getMaxPeaklistIDNo(boolean theIsCalledThroghtExternalGapFilling){
        int aMaxPeaklistID = -1 ;  //Variables for storing the Maximum peaklist Id
        int aMaxPeaklistIDInLCMS = itsLCMSModule.getMaxPeakListID();  
        int  aProfileNo;
        if(theIsCalledThroghtExternalGapFilling) { 
            // reuse the peak list of the selected profile
            LCMSDataAnalysisTreeNode selectedNode = (LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();    
            aProfileNo = selectedNode.getProfileNumber();       
            aMaxPeaklistID = itsLCMSModule.getPeakListForProfileID(aProfileNo);
        }else{
            aMaxPeaklistID = aMaxPeaklistIDInLCMS + 1;
        }         
        return aMaxPeaklistID; //returning the maximum peaklistID
    }//end of method getMaxPeaklistIDNo
    
    
    
    public void showFillMissingPeakFromRawDlg(LCMSDataAnalysisTreeNode theSelectedNode){
        
        int aSelectedNodeNo = theSelectedNode.getLCMSDataAnalysisNodeNumber(); //get number of currently selected node... 
    
        // Parameters are loaded per selected node and kept in a field, because the worker thread
        // reads and changes them later.
        itsLCMSDataAnalysisParameter=itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSDataAnalysisParameter(aSelectedNodeNo,16);
        
        GapFillingDialog aGapFillingDialog = new GapFillingDialog(itsTopFrame, itsLCMSDataAnalysisParameter);
                      
        // Gap filling runs only when showDlg returns 0. In every other case only the status bar is
        // reset below.
        if(aGapFillingDialog.showDlg() == 0 ){
            
           itsFillGapInfo = aGapFillingDialog.getFillGapInfo();
           
           // A fresh list for each run, handed to the profile delete step so it can collect MSMS
           // profile numbers.
           itsMSMSProfileNoListToBeDeleted = new ArrayList<Integer>();

           aGapFillingDialog.dispose();
              
           SLProgressBarDlg aSMPrgBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("UPDATE_BTN"), MenuBundle.getValue("UPDATE_BTN"));
                                   
           FillMissingGapOnPeakListPrgBarClass aFillMissingGapOnPeakListPrgBarClass = new FillMissingGapOnPeakListPrgBarClass(aSMPrgBarDlg, theSelectedNode);
           
           Thread aProcessThread = new Thread(aFillMissingGapOnPeakListPrgBarClass);
           
           // The work runs off the calling thread. The progress dialog is shown after the start,
           // with stop/close disabled so the run cannot be cut off midway.
           aProcessThread.start();
           
           aSMPrgBarDlg.disableStopOrCloseButton();
           
           aSMPrgBarDlg.showSLProgressBarDlg();

        }
        
        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
     
    }
    
    
    
    /**
     * Worker for gap filling: it fills gaps in the selected profile's peak list, de-isotopes and
     * normalizes the result, then replaces the profile with the new peak list under the same peak
     * list ID.
     */
    private class FillMissingGapOnPeakListPrgBarClass implements Runnable {

        private SLProgressBarDlg itsSLProgBarDlg;
        
        private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
        
        private int itsSelectedProfileNo;
        
        public FillMissingGapOnPeakListPrgBarClass(SLProgressBarDlg theSLProgressBarDlg, LCMSDataAnalysisTreeNode theSelectedProfile){
             
              this.itsSLProgBarDlg = theSLProgressBarDlg;
              
              this.itsLCMSDataAnalysisTreeNode = theSelectedProfile;
              
              this.itsSelectedProfileNo = theSelectedProfile.getLCMSDataAnalysisNodeNumber();
             
        }
        
        @Override
        public void run(){
            
           update();
           
           // Runs even if update failed, because update handles its own exceptions. The dialog
           // then always reaches the completed state.
           itsSLProgBarDlg.setProgressBarFinite();
                
           itsSLProgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
                
           itsSLProgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
                
           // Closes the dialog by itself only if the user ticked its checkbox. Otherwise it stays
           // open with a Close button.
           if( itsSLProgBarDlg.getIsCheckBoxSelected()){
                itsSLProgBarDlg.dispose();
           }
        }
               
        private void update(){
                
              try{
              
                  PeakListDetails aPeakList;
                  
                  PeakListRowDetails aPeakListRow;
                  
                  LcmsChromatographicPeak peak;
                  
                  List aMSMSChildList;
                  
                  List aProfileDetailList;
                  
                  // Scan details of every MSMS child profile are captured here, before the
                  // profile's nodes are deleted further down. The map is keyed by child profile
                  // number, and a duplicate child keeps the last list put.
                  itsMSMSProfileDetailMap = new HashMap();
                  
                  int aPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(itsSelectedProfileNo);
                                   
                  aPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aPeakListID);

                  if(aPeakList != null){
                     
                     for (int i = 0; i < aPeakList.getNumberOfRows(); i++) {
                     
                        aPeakListRow = aPeakList.getRow(i);

                        for (int j = 0; j < aPeakList.getRawDataFiles().length; j++) {

                             peak = aPeakListRow.getPeak(aPeakList.getRawDataFiles()[j]);
                             
                             // Only peaks with matched MSMS data files have child profiles to
                             // record.
                             if(peak != null && peak.getMatchedMsmsDataFileCount() > 0){

                                aMSMSChildList =  peak.getChildProfileNoList();
                                
                                for(int k = 0; k < aMSMSChildList.size(); k++){

                                     aProfileDetailList = getProfileDetailSacnDetailList(((Integer)aMSMSChildList.get(k)).intValue(), itsLCMSDataAnalysisTreeNode.getProfileNumber()+"", -1, true);
                    
                                     itsMSMSProfileDetailMap.put((Integer)aMSMSChildList.get(k), aProfileDetailList);
                                    
                                }
                             }
                          }
                       }
                                  
                       /** Reload the data points of every peak from the peak list's data point file */
                       if(aPeakList.getNumberOfRows() > 0){
                          // Any open data point stream is closed first so the stream can be
                          // reopened on this peak list's own file.
                          Utility.closeDataPointStreamForReadOnly();

                          itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);

                          Utility.openDataPointStreamInReadMode(aPeakListID+FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);

                          for (LcmsRawData column : aPeakList.getRawDataFiles()) {
                              LcmsChromatographicPeak[] aChromatographicPeaks = aPeakList.getPeaks(column);
                              for(int j = 0; j < aChromatographicPeaks.length; j++){
                                 LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];
                                 // Each peak's points are read from its offset in the file,
                                 // covering its scan count. They are loaded into memory because
                                 // gap filling needs them.
                                 Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(),aPeak.getOffset());
                                 aPeak.setDataPoint(aScanDataPointMap);
                              }
                          }
                          Utility.closeDataPointStreamForReadOnly();
                       }
                    }
                    
                    // The m/z tolerance comes from the dialog. The second argument is fixed at
                    // 0.1.
                    MZTolerance aMzTolerance = new MZTolerance(itsFillGapInfo.getMzTolerance(), 0.1);
                    
                    // Tells gap filling it runs as part of RANSAC alignment.
                    itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().setIsRansacWithGapFilling(true);
                    
                    aPeakList = getGapFillingPeakList(aPeakList, aMzTolerance, -1, true, itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getBlankTypePeakListNameList());
                    
                    
                    if(aPeakList.getNumberOfRows() > 0){

                       aPeakList = getDeIsotopicPeaks(aPeakList, aMzTolerance, itsLCMSDataAnalysisParameter);
                    }
                    
                    // Resets the hit count on every row before normalization and saving.
                    if(aPeakList != null && aPeakList.getNumberOfRows() > 0){
                       for (PeakListRowDetails aPeakListRow1 : aPeakList.getRows()) {
                           aPeakListRow = aPeakListRow1;
                           aPeakListRow.setNoOfHitsCorrespondsToMaxIntensity(0);
                       }                   
                    }
                                  
                    if(aPeakList != null && aPeakList.getNumberOfRows() > 0){
                              
                       // The same dialog is reused: normalization switches its title and message,
                       // and they are set back to the update text afterwards.
                       itsSLProgBarDlg.setTitle(MenuBundle.getValue("NORMALIZATION_TITLE"));

                       itsSLProgBarDlg.setMessage(MenuBundle.getValue("PROCESSING_LBL"));
                       
                       UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass = new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(itsLCMSDataAnalysisParameter, itsTopFrame, aPeakList, true);
                       
                       aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass.performNormalization();

                       itsSLProgBarDlg.setTitle(MenuBundle.getValue("UPDATE_BTN"));
                        
                       itsSLProgBarDlg.setMessage(MenuBundle.getValue("UPDATE_BTN"));
                   }
                                                      
                    if(aPeakList != null && aPeakList.getNumberOfRows() > 0){
                    
                        try {
                           itsSLProgBarDlg.disableStopOrCloseButton();
                           
                           itsSLProgBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));
                           // Data points are read again from the old file before that file's
                           // profile is deleted. The new data point file is written from these
                           // in-memory points.
                           Utility.closeDataPointStreamForReadOnly();

                           itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);

                           Utility.openDataPointStreamInReadMode(aPeakListID+FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);

                           for (LcmsRawData column : aPeakList.getRawDataFiles()) {
                               LcmsChromatographicPeak[] aChromatographicPeaks = aPeakList.getPeaks(column);
                               for(int j = 0; j < aChromatographicPeaks.length; j++){
                                  LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];
                                  Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(),aPeak.getOffset());
                                  aPeak.setDataPoint(aScanDataPointMap);
                               }
                           }
                           Utility.closeDataPointStreamForReadOnly();

                           // The old profile's node details are removed before the new profile is
                           // created under the same profile number.
                           itsTopFrame.getProfileManager().deleteLCMSNodeDetails(0, itsLCMSDataAnalysisTreeNode, true, itsMSMSProfileNoListToBeDeleted, false); 
                           
                           Utility.deleteNoOFHitsFile(itsLCMSDataAnalysisTreeNode.getProfileNumber()+"");

                           itsRansacAlignmentProcessSaving = true;

                           // Taken before the new file is created, so the number stored for this
                           // peak list at the update below is the one reserved for it.
                           int aMaxDataPointFileNo= getMaxDataPointFileNo();

                           /* Keep the existing name of the peak list */
                           String aPeakListName = itsLCMSModule.getPeakListName(aPeakListID);

                           aPeakList.setName(aPeakListName);
                            
                           // Written under the reused peak list ID, so the file name matches the
                           // one read above.
                           createDataPointFile(aPeakListID, aPeakList);
                           
                           // Rebuilds the profile under the existing profile number, so tree nodes
                           // keep their identity.
                           createProfileWithPeakList(itsSLProgBarDlg, aPeakList,"", aPeakListID, false, -1,-1,null, true, itsLCMSDataAnalysisTreeNode.getProfileNumber(), false);

                           itsLCMSModule.updateDataPointFileID(aPeakListID, aMaxDataPointFileNo);

                           itsSLProgBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
                           
                             List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();                                               
                            if(aLCMSDataAnalysisTreeNodeList != null){


                               boolean isLCMSNodeToSelect = true;  
                               boolean isToloadCompleteTree = false;

                               // Reloads only the LCMS data analysis nodes, with the selected
                               // profile number, so that node is selected again.
                               itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect,isToloadCompleteTree, null, aPeakList , itsSelectedProfileNo); 
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } 
                  
            }catch (Exception theException) {
                          theException.printStackTrace();
            }
        }}
        
    

    /**
     * Returns the row indexes to keep, as a sorted set without duplicates. It returns null when
     * higher isotopes are requested and no monoisotopic peak is among the selected rows. An
     * unknown parent type gives an empty set.
     */
    public Set getPeakListFilteredIndexes(Set thePeakListSelectedIndexSet, PeakListDetails thePeakList, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, String theParentPeaklistType, boolean isCalledFromCreatePeakList){
        
        Iterator aSelectedRowIndexSetIterator;
        int aNewRow = 0;
        PeakListRowDetails aPeakListRow = null;
        
        Set aFilterAllUnAlignedRowIndexSet = new TreeSet();
        Set aFinalFilterRowIndexSet = new TreeSet();
        
        List aAllHigherIsotopeList = new ArrayList();
                    
        if(theParentPeaklistType.equals("PeakListType")){
            if(theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsAllUnalignedPeak()){

                 aSelectedRowIndexSetIterator = thePeakListSelectedIndexSet.iterator();

                 while(aSelectedRowIndexSetIterator.hasNext()){

                        aNewRow = (Integer) aSelectedRowIndexSetIterator.next();

                        aPeakListRow = thePeakList.getRow(aNewRow);

                        // Keeps only rows whose peaks come from more than one file. Rows with a
                        // single peak are dropped.
                        if(aPeakListRow.getNumberOfPeaks() > 1){
                            if(isCalledFromCreatePeakList){
                               // When creating a peak list, the parent row index is stored instead
                               // of the row's own index. This needs the row to be an
                               // LcmsPeakListRowDetails.
                               aFilterAllUnAlignedRowIndexSet.add(((LcmsPeakListRowDetails)aPeakListRow).getParentRowIndex());
                            }else{
                               aFilterAllUnAlignedRowIndexSet.add(aNewRow);
                            }
                        }

                 }

                 aFinalFilterRowIndexSet.addAll(aFilterAllUnAlignedRowIndexSet);

           }else{

                 // The caller's set itself is used, not a copy.
                 aFinalFilterRowIndexSet = thePeakListSelectedIndexSet;

           }
        
        }else if(theParentPeaklistType.equals("ProfileType")){
            
             aFinalFilterRowIndexSet = thePeakListSelectedIndexSet;

        }
        
        // Only higher isotope levels are collected. With only the adduct option set, the set is
        // returned unchanged.
        if(theLCMSDataAnalysisParameter.getIsAllAdduct() || theLCMSDataAnalysisParameter.getIsAllHigherIsotopes()){

                aSelectedRowIndexSetIterator = aFinalFilterRowIndexSet.iterator();

                while(aSelectedRowIndexSetIterator.hasNext()){

                        aNewRow = (Integer) aSelectedRowIndexSetIterator.next();

                        aPeakListRow = thePeakList.getRow(aNewRow);

                        for(int i = 0; i < thePeakList.getRawDataFiles().length; i++ ) {

                            LcmsChromatographicPeak peak = aPeakListRow.getPeak(thePeakList.getRawDataFiles()[i]);

                            if(peak != null){
                                    if(theLCMSDataAnalysisParameter.getIsAllHigherIsotopes() && peak.getIsotopeLevel() != null){
                                         aAllHigherIsotopeList.add(peak.getIsotopeLevel());
                                    }
                            }

                        } 

                }
           
                // Requires at least one "M+0" level among the peaks. The error dialog appears only
                // for peak list creation, while other callers just get null.
                if(theLCMSDataAnalysisParameter.getIsAllHigherIsotopes() && (aAllHigherIsotopeList.size() == 0 || !aAllHigherIsotopeList.contains("M+0"))){
                    if(isCalledFromCreatePeakList){
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    }
                    return null;
                }
                
                return aFinalFilterRowIndexSet;

        }else{
                   return aFinalFilterRowIndexSet;
        }
        
        
    }

	/**
	 * This method is used to get filtered peak list object on the basis of selected isotope of adducts
	 * 
	 * @param theLCMSDataAnalysisParameter object of LcmsDataAnalysisParameters
	 * @param thePeakList object of peak list details
	 * @param theRelatedRowIndexMap object of related row index map
	 * @param thePeakListParentType object of peak list parent type
	 * @param isCalledFromCreatePeakList boolean data type to create peak list or not
	 * @param thePeakListSelectedIndexSet set of peak list selected row indexes
	 * @param theParentPeakList object of peak list details 
	 * 
	 * @return thePeakList object is being returned
	 */
	public PeakListDetails getFilteredPeakListObject(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, PeakListDetails thePeakList,Map theRelatedRowIndexMap,String thePeakListParentType ,boolean isCalledFromCreatePeakList,Set thePeakListSelectedIndexSet,PeakListDetails theParentPeakList)
	{
		boolean isFilterAllHigherIsotopes = theLCMSDataAnalysisParameter.getIsAllHigherIsotopes();
		boolean isFilterAllAdduct = theLCMSDataAnalysisParameter.getIsAllAdduct();
	
		// Starts at -1 so the first kept row, after pre-increment, gets parent index 0.
		int aCount=-1;
	
			//		traverse the selected row indexes and get each row from theParentPeakList
			for (Iterator aIterator = thePeakListSelectedIndexSet.iterator(); aIterator.hasNext();)
			{
				// The set holds row indexes of theParentPeakList; each element is converted
				// through its string form, so any element type whose text parses as an int is
				// accepted.
				int aMByZRowIndex =  new Integer(aIterator.next().toString());
				PeakListRowDetails peakListRow = theParentPeakList.getRow(aMByZRowIndex);
				int aParentRowIndex = ((LcmsPeakListRowDetails)peakListRow).getParentRowIndex();
				
				PeakListRowDetails newRow = new LcmsPeakListRowDetails(aMByZRowIndex);
				int isHighlightColor = 0;
				int aPeakCount=0;
	
				for (int i=0;i<thePeakList.getRawDataFiles().length ;i++ )
				{
					LcmsChromatographicPeak peak = (LcmsChromatographicPeak) peakListRow.getPeak(thePeakList.getRawDataFiles()[i]);
	
					if(peak!=null)
					{
						// Every peak from the parent row has its hit count reset and base file
						// name set before filtering, whether or not it ends up in the new row;
						// these changes affect the shared peak object.
						peak.setNoOfHits(0);
						peak.setBaseFileName(thePeakList.getRawDataFiles()[i].getDataFileName());
					}					
					if(!isFilterAllHigherIsotopes && !isFilterAllAdduct)
					{
						if(peak!=null)
						{
							aPeakCount++;
							newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
						}
					}
					else
					{
						if(peak!=null)
						{
							LcmsPeakIdentity aIdentity = (LcmsPeakIdentity) peak.getLcmsPeakIdentity();
							
							if(aIdentity!=null)
							{
								if(isFilterAllHigherIsotopes && isFilterAllAdduct)
								{
									// When both filters are on, a peak is kept only if it is at
									// the M+0 isotope level and its identity name, trimmed, is
									// exactly "[M+H]" or "[M-H]".
									if(isFilterAllHigherIsotopes && peak.getIsotopeLevel().equals("M+0") && isFilterAllAdduct && ((aIdentity.getName().trim().equals("[M+H]")) || (aIdentity.getName().trim().equals("[M-H]"))))
									{
										newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
										aPeakCount ++ ;
									}
								}

								else if((isFilterAllHigherIsotopes && peak.getIsotopeLevel().equals("M+0")) || (isFilterAllAdduct && ((aIdentity.getName().trim().equals("[M+H]")) || (aIdentity.getName().trim().equals("[M-H]")))))
								{
									newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
									aPeakCount ++ ;
								}
							}
							else
							{
								if(isFilterAllHigherIsotopes && isFilterAllAdduct)
								{
									// A peak without an identity cannot be tested by adduct name,
									// so with both filters on only the M+0 test applies.
									if(isFilterAllHigherIsotopes && peak.getIsotopeLevel().equals("M+0") && isFilterAllAdduct)
									{
										newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
										aPeakCount++ ;
									}
								}

								else if((isFilterAllHigherIsotopes && peak.getIsotopeLevel().equals("M+0")) || (isFilterAllAdduct))
								{
									newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
									aPeakCount++ ;
								}
							}
						}
					}
				}
				// Rows are added only for the "PeakListType" and "ProfileType" parent types; any
				// other value yields no rows. The two branches differ only in setter order.
				if(thePeakListParentType.equals("PeakListType"))
				{
					// Rows left with no peaks after filtering are skipped and do not use up an
					// index in aCount.
					if(newRow.getNumberOfPeaks()!=0)
					{
						((LcmsPeakListRowDetails)newRow).setParentRowIndex(++aCount);
						theRelatedRowIndexMap.put(aCount, aParentRowIndex);

						if(aPeakCount ==  thePeakList.getRawDataFiles().length)
						{
							isHighlightColor=1;
						}

						else if(aPeakCount == 1 && thePeakList.getRawDataFiles().length > 2)
						{
							isHighlightColor=3;
						}

						else 
						{
							isHighlightColor=2;
						}
						newRow.setHightlightColor(isHighlightColor);
						newRow.setPvalue(peakListRow.getPvalue());
						thePeakList.addRow(newRow);
					}					
				}
				else if(thePeakListParentType.equals("ProfileType"))
				{

					if(newRow.getNumberOfPeaks()!=0)
					{
						((LcmsPeakListRowDetails)newRow).setParentRowIndex(++aCount);
						theRelatedRowIndexMap.put(aCount, aParentRowIndex);

						if(aPeakCount ==  thePeakList.getRawDataFiles().length)
						{
							isHighlightColor=1;
						}

						else if(aPeakCount == 1 && thePeakList.getRawDataFiles().length > 2)
						{
							isHighlightColor=3;
						}

						else 
						{
							isHighlightColor=2;
						}
						newRow.setPvalue(peakListRow.getPvalue());
						newRow.setHightlightColor(isHighlightColor);
						
						thePeakList.addRow(newRow);		
					}
				}

			}

		return thePeakList;
	}

	/**
	 * This method is used to get prepare the row index set for the given peak list details
	 * @param thePeakList object of PeakListDetails
	 * @return aRowIndexSet set of peak list row indexes
	 */
	public Set prepareRowIndexSetForPeakList(PeakListDetails thePeakList) 
	{
		// A TreeSet keeps the indexes in ascending order, so rows are later visited in their list
		// order.
		Set aRowIndexSet = new TreeSet<>();
		for(int aIndex = 0 ; aIndex<thePeakList.getNumberOfRows() ; aIndex ++)
		{
			aRowIndexSet.add(aIndex);
		}
		return aRowIndexSet;
	}
	
	/**
	 * This method is used to get filtered alignedPeak list on the basis of selected isotopes and adducts of specific lcms pvalue data analysis parameters
	 * 
	 * @param theProcessedPeakList object of PeakListDetails
	 * @return filtered aligned peak list object of PeakListDetails, or null if no row remains
	 */
	public PeakListDetails getFilteredPeakListOjectForFreshAlignedPeaklist(PeakListDetails theProcessedPeakList)
	{
		Set aPeakListRowsSet= prepareRowIndexSetForPeakList(theProcessedPeakList);
		
		String aParentPeaklistType = "PeakListType";
		
		Set aFilteredRowIndexSet = getPeakListFilteredIndexes(aPeakListRowsSet, theProcessedPeakList, itsLCMSDataAnalysisParameter, aParentPeaklistType, false);

		// An empty or null filtered index set returns null straight away, before any list is
		// built.
		if(aFilteredRowIndexSet!=null && aFilteredRowIndexSet.size()>0)
		{
			LcmsRawData[] aRawDataFile = theProcessedPeakList.getRawDataFiles();
			Map aRelatedRowIndexMap = new HashMap();

			// The new list is named after the string form of the processed list.
			PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(theProcessedPeakList+"", aRawDataFile);

			aFilteredAlignedPeakList = getFilteredPeakListObject(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList, aRelatedRowIndexMap, aParentPeaklistType,true,aFilteredRowIndexSet,theProcessedPeakList);

			// The filters run in a fixed order: the isotope and adduct pass, same m/z and RT
			// removal, blank removal, replicate check, then the QC check. Each step works on the
			// result of the one before.
			if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRemoveRowsWithSameMByZAndRt())
			{
				aFilteredAlignedPeakList = getFilteredRowsWithSameMZAndRT(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList);
			}

			if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakObservedInBlank())
			{
				Map aPeakListNameSampleTypeMap = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPeakListNameAndSampleTypeMap();
				Iterator aMapIterator = aPeakListNameSampleTypeMap.keySet().iterator();
				List aSampleSampleTypePeakListNameList = new ArrayList();

				while (aMapIterator.hasNext()) {
					String aPeaklistName = (String) aMapIterator.next();
					// Sample type codes follow the peak codes used in blank filtering: 0 blank, 1
					// sample, 2 QC. Map values must be Byte, otherwise the unboxing cast throws.
					byte aSampleType = (Byte) aPeakListNameSampleTypeMap.get(aPeaklistName);
					if(aSampleType == 1)
					{
						aSampleSampleTypePeakListNameList.add(aPeaklistName);
					}
				}
				// Blank filtering runs only when at least one sample-type peak list exists,
				// because with none every row would be dropped.
				if(aSampleSampleTypePeakListNameList.size()>0)
				{
					aFilteredAlignedPeakList = getFilteredBlankPeaksAlignedPeakListObject(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList,aRelatedRowIndexMap);
				}
			}

			if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsObservedReplicatesOfSamples())
			{
				aFilteredAlignedPeakList = getFilteredObservedNoOfPeaksObject(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList);

			}

			if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakNotObservedInQcSample())
			{
				int aNotObservedQCPeaks = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPeakNotObservedInQcSampleValue();
				int aQCSampleCount = 0;

				Map aPeakListNameSampleTypeMap = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPeakListNameAndSampleTypeMap();
				Iterator aMapIterator = aPeakListNameSampleTypeMap.keySet().iterator();

				while (aMapIterator.hasNext()) {
					String aPeaklistName = (String) aMapIterator.next();
					byte aSampleType = (Byte) aPeakListNameSampleTypeMap.get(aPeaklistName);
					if(aSampleType == 2)
					{
						aQCSampleCount++ ;
					}
				}
				// The required count is capped at the number of QC samples. For example, 5
				// required with 3 QC samples runs the QC filter with 3. With no QC samples, the
				// filter is skipped.
				if(aQCSampleCount>0 && aQCSampleCount>=aNotObservedQCPeaks)
				{
					aFilteredAlignedPeakList = getFilteredQCPeaksAlignedPeakListObject( aFilteredAlignedPeakList, aNotObservedQCPeaks);
				}
				else if(aQCSampleCount!=0 && aNotObservedQCPeaks>aQCSampleCount)
				{
					aNotObservedQCPeaks = aQCSampleCount;
					aFilteredAlignedPeakList = getFilteredQCPeaksAlignedPeakListObject( aFilteredAlignedPeakList, aNotObservedQCPeaks);
				}
			}
			
				// Later filters may return null or an empty list; both cases give null to the
				// caller.
				if(aFilteredAlignedPeakList!=null)
				{
					if(aFilteredAlignedPeakList.getNumberOfRows()>0)
					{
						for (int aRowIndex = 0; aRowIndex < aFilteredAlignedPeakList.getNumberOfRows(); aRowIndex++)
						{
							PeakListRowDetails aPeakListRow = aFilteredAlignedPeakList.getRow(aRowIndex);
							if(aPeakListRow!=null)
							{
								for (int i=0;i<aFilteredAlignedPeakList.getRawDataFiles().length ;i++ )
								{
									LcmsChromatographicPeak peak = (LcmsChromatographicPeak) aPeakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[i]);
									if(peak!=null)
									{
										// CID values are numbered from 1 in final row order, and
										// the maximum CID equals the row count.
										peak.setCidValue(aRowIndex+1);
									}
								}
							}

						}
						aFilteredAlignedPeakList.setMaxCidNumber(aFilteredAlignedPeakList.getNumberOfRows());
						return aFilteredAlignedPeakList;
					}
					else
					{
						return null;
					}
				}
				else
				{
					return null;
				}
			}
			else
			{
				return null;
			}

	}
	//Normalization Algorithm dialog
	/**
	 * This method is used to show normalization algorithm dialog
	 * 
	 */
	public void showNormalizationAlgorithmDlg()
	{
		NormalizationAlgorithmDlg aNormalizationAlgorithmDlg = new NormalizationAlgorithmDlg(itsTopFrame, itsLCMSDataAnalysisParameter,HelpFileBundle.getValue("NORMALIZATION_ALGORITHM_DIALOG_LCMS_ALIGNMNET_HELP_FILE"),true);
		// A result of 0 from showDlg is taken as acceptance; any other result leaves the
		// parameters unchanged. The status bar is reset either way.
		if(aNormalizationAlgorithmDlg.showDlg() == 0)
		{
			int aNormalizeTechnique= -1;
			LcmsNormalizationAlgorithmParameters aNormalizationAlgorithmParameter =	aNormalizationAlgorithmDlg.getNormalizationAlgorithmParameter();
			
			itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().setLcmsNormalizationAlgorithmParameters(aNormalizationAlgorithmParameter);
			aNormalizationAlgorithmDlg.dispose();
		}
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
	}
	//Bounds
	/**
	 * This method is used to check the bounds of given component
	 * @param theComponent Awt Component
	 * @return true or false check result as boolean data type
	 */
	public boolean checkBounds(Component theComponent)
	{
		boolean aCheck = true;
		Component aComp = theComponent;

		if (aComp instanceof PJTextField)
		aCheck = ( (PJTextField) aComp).validateText();

		try
		{
		// When text validation fails, getValue is called on numeric fields only for its range
		// exception, which is printed. The return value still comes from validateText alone.
		if (! aCheck)
		{
		if (aComp instanceof IntegerField)
		 ( (IntegerField) aComp).getValue();

		if (aComp instanceof FloatField)
		 ( (FloatField) aComp).getValue();
		}
		}
		catch (TKOutOfRangeException theTKExcep)
		{
		theTKExcep.printStackTrace();
		}
	
		return aCheck;
	}
	/**
	 * This method is used to open edit SampleName and Description dialog
	 * @param theDlg object of LCMSDataAnalysisPeakAlignmentDlg
	 * @param theSampleNameList object of ArrayList
	 * @param theDescList object of ArrayList
	 * @param theAddedSampleNameAmountNumberMap object map of integer
	 */
	public void OpenEditSampleNameAndDescDlg(LCMSDataAnalysisPeakAlignmentDlg theDlg,ArrayList theSampleNameList,ArrayList theDescList, Map theAddedSampleNameAmountNumberMap,Map<String, Integer> theSampleNameDescriptionMap)
	{

		EditSampleNameAndDescPCADlg aEditSampleNameAndDescDlg = new EditSampleNameAndDescPCADlg(itsTopFrame,theSampleNameList,theDescList,theAddedSampleNameAmountNumberMap,theSampleNameDescriptionMap);
		int aOption = aEditSampleNameAndDescDlg.showDlg();
		if(aOption == 0)
		{
			theDlg.updateSampleColorMap(aEditSampleNameAndDescDlg.getSampleNameList());
			theDlg.setSampleNameList(aEditSampleNameAndDescDlg.getSampleNameList());
			theDlg.setDescriptionList(aEditSampleNameAndDescDlg.getDescList());
			theDlg.setAddedSampleNameAmountNumberMap(aEditSampleNameAndDescDlg.getAddedSampleNameAmountNumberMap());
			theDlg.setSampleNameDescriptionMap(aEditSampleNameAndDescDlg.getSampleNameDescriptionMap());
			theDlg.setSampleNameListOfPnl(aEditSampleNameAndDescDlg.getSampleNameList());
			theDlg.updateSamapleNameComboModel(theDlg.getSampleNameListOfPnl());
			// Reselects the previous index after the combo model is rebuilt. The amount shown is
			// 1.0 unless the chosen sample name has a stored amount.
			theDlg.getSampleNameComboOfPnl().setSelectedIndex(theDlg.getSelSNameIndexOfPnlCombo());
			String aSName= theDlg.getSampleNameComboOfPnl().getSelectedItem().toString();
			float aAmount= 1.0F;
			List<String> aSampleNameKeysList = new ArrayList<String>(theDlg.getAddedSampleNameAmountNumberMap().keySet());
			if(aSampleNameKeysList.contains(aSName))
			{
				aAmount = Float.parseFloat(theDlg.getAddedSampleNameAmountNumberMap().get(aSName).toString());
			}
			theDlg.getAmountOfSampleTxtField().setText(aAmount+"");
        	JTable aTempTable = theDlg.getSelectedPeakListTable();
        	int aTableTotalRows = aTempTable.getRowCount();
        	int aSelectedIndex =0;
        	for(int aIndex=0;aIndex< aTableTotalRows;aIndex++){
        		// Per-row selections are read by table row position, so the current index lists
        		// must have at least as many entries as the table has rows.
        		int aCurrentSNameIndex = Integer.parseInt(theDlg.getCurrentSelSNameIndexList().get(aSelectedIndex).toString());
        		int aCurrentDescIndex = Integer.parseInt(theDlg.getCurrentSelDescIndexList().get(aSelectedIndex).toString());
        		String aSampleName = theDlg.getSampleNameList().get(aCurrentSNameIndex).toString();
        		String aDescription = theDlg.getDescriptionList().get(aCurrentDescIndex).toString();
        		// Columns 2, 3 and 4 hold sample name, description and amount; names without a
        		// stored amount show 1.0.
        		theDlg.getSelectedPeakListTable().setValueAt(aSampleName,aIndex, 2);
        		theDlg.getSelectedPeakListTable().setValueAt(aDescription,aIndex, 3);
        		if(aSampleNameKeysList.contains(aSampleName))
        		{
        			float aAmountOfSample = Float.parseFloat(theDlg.getAddedSampleNameAmountNumberMap().get(aSampleName).toString()); 
        			theDlg.getSelectedPeakListTable().setValueAt(aAmountOfSample,aIndex, 4);
        		}
        		else{
        			theDlg.getSelectedPeakListTable().setValueAt(1.0f,aIndex, 4);
        		}
        		theDlg.getPeakListDefaultTableModel().fireTableDataChanged();
        		theDlg.setColsEditorAndRendrer(theDlg.getSelectedPeakListTable());
        		aSelectedIndex++;
        	}
        	DefaultTableCellRenderer aCenterRenderer= new DefaultTableCellRenderer();
			aCenterRenderer.setHorizontalAlignment(SwingConstants.CENTER);
			theDlg.getSelectedPeakListTable().getColumnModel().getColumn(4).setCellRenderer(aCenterRenderer);
        	theDlg.getSelectedPeakListTable().getColumnModel().getColumn(4).setPreferredWidth(60);

        	if(!theDlg.getSampleNameComboOfPnl().isEnabled())
        	{
        		theDlg.getAmountOfSampleTxtField().setEnabled(false);
            	theDlg.getPeakListAddButton().setEnabled(false);
        	}
        	aEditSampleNameAndDescDlg.dispose();
		}
	}
	
	/**
	 * This method is used to get filtered blank aligned peak list object on the basis of specific parameter
	 * @param theLCMSDataAnalysisParameter object of LcmsDataAnalysisParameters
	 * @param theProcessedFilteredPeaklist object of PeakListDetails
	 * @param theRelatedRowIndexMap object of map
	 * @return aFilteredAlignedPeakList object of PeakListDetails
	 */
	public PeakListDetails getFilteredBlankPeaksAlignedPeakListObject(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, PeakListDetails theProcessedFilteredPeaklist,Map theRelatedRowIndexMap) 
	{

		// The result reuses the input list's raw data files, so peaks are looked up against the
		// same file objects.
		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(theProcessedFilteredPeaklist+"", theProcessedFilteredPeaklist.getRawDataFiles());

		int aCount=-1;
		for(int aPeakListRowIndex =0;aPeakListRowIndex< theProcessedFilteredPeaklist.getNumberOfRows();aPeakListRowIndex++)
		{
			PeakListRowDetails peakListRow = theProcessedFilteredPeaklist.getRow(aPeakListRowIndex);
			int aParentRowIndex = ((LcmsPeakListRowDetails)peakListRow).getParentRowIndex();
			PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakListRowIndex);
			int isHighlightColor = 0;
			int aPeakCount=0;
			double aBlankIntensityValue = 0.00;
			List aSampleTypeSampleIntensityList = new ArrayList();
			boolean isToRemoveRow = true;
			
			for (int i=0;i<aFilteredAlignedPeakList.getRawDataFiles().length ;i++ )
			{
				LcmsChromatographicPeak peak = (LcmsChromatographicPeak) peakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[i]);
				if(peak!=null)
				{
					if(peak.getSampleType() == 0)
					{
						// Only the last blank peak in file order is kept as the reference; with
						// several blank files, earlier blank heights are overwritten.
						aBlankIntensityValue = peak.getHeight();
					}
					else if(peak.getSampleType() == 1){
						aSampleTypeSampleIntensityList.add(peak.getHeight());
					}
				}
			}

			// the row is kept when any sample intensity exceeds the blank intensity
			for(int aListIndex = 0 ; aListIndex <aSampleTypeSampleIntensityList.size() ; aListIndex++){
				// A row survives only if some sample-type intensity is strictly greater than the
				// blank height; a row with no sample-type peaks, or with every sample height at or
				// below the blank, is dropped.
				if(!(aBlankIntensityValue>= (Double)aSampleTypeSampleIntensityList.get(aListIndex)))
				{
					isToRemoveRow = false;
				}
			}

			// Blank-type peaks are never copied into the new row, so the highlight count below
			// counts only sample and QC peaks.
			for (int i=0;i<aFilteredAlignedPeakList.getRawDataFiles().length ;i++ )
			{
				if(!isToRemoveRow){
					LcmsChromatographicPeak peak = (LcmsChromatographicPeak) peakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[i]);

					if(peak!=null)
					{
						if(peak.getSampleType() == 1)
						{
							aPeakCount++;
							newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[i], peak);
						}
						else if(peak.getSampleType() == 2){
							aPeakCount++;
							newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[i], peak);
						}
					}
				}
			}


			if(newRow.getNumberOfPeaks()!=0)
			{
				((LcmsPeakListRowDetails)newRow).setParentRowIndex(++aCount);
				theRelatedRowIndexMap.put(aCount, aParentRowIndex);

				// Highlight rule: 1 when every raw data file has a peak, 3 when exactly one peak
				// exists among more than two files, else 2. With 4 files, 4 peaks gives 1, 1 peak
				// gives 3, and 2 or 3 peaks give 2; with 2 files, 1 peak gives 2.
				if(aPeakCount ==  aFilteredAlignedPeakList.getRawDataFiles().length)
				{
					isHighlightColor=1;
				}

				else if(aPeakCount == 1 && aFilteredAlignedPeakList.getRawDataFiles().length > 2)
				{
					isHighlightColor=3;
				}

				else 
				{
					isHighlightColor=2;
				}
				newRow.setHightlightColor(isHighlightColor);
				aFilteredAlignedPeakList.addRow(newRow);
			}
		}

		return aFilteredAlignedPeakList;
	}

	/**
	 * Returns the aligned peak list holding only the rows with more peaks than the
	 * given count and at least that many QC peaks.
	 * 
	 * @param theProcessedFilteredPeaklist
	 * @param theNotObservedQCPeaks
	 * @return
	 */
	public PeakListDetails getFilteredQCPeaksAlignedPeakListObject(PeakListDetails theProcessedFilteredPeaklist,
			int theNotObservedQCPeaks) {

		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(theProcessedFilteredPeaklist + "",
				theProcessedFilteredPeaklist.getRawDataFiles());
		int count = -1;

		// iterate through rows of last processed aligned peak list
		for (int aIndex = 0; aIndex < theProcessedFilteredPeaklist.getNumberOfRows(); aIndex++) {
			int aQCPeaksCount = 0;
			PeakListRowDetails aPeakListRow = theProcessedFilteredPeaklist.getRow(aIndex);

			// iterate through raw data files of aligned peak list
			for (int rawFileIndex = 0; rawFileIndex < aFilteredAlignedPeakList.getRawDataFiles().length; rawFileIndex++) {
				LcmsChromatographicPeak peak = aPeakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[rawFileIndex]);
				if (peak != null) {
					// sample type 2 marks a QC sample
					if (peak.getSampleType() == 2) {
						aQCPeaksCount++;
					}
				}
			}

			// A row passes only if it has strictly more peaks than the threshold and at least that
			// many QC peaks. With a threshold of 0, every row passes.
			if (aPeakListRow.getNumberOfPeaks() > theNotObservedQCPeaks && aQCPeaksCount >= theNotObservedQCPeaks) {
				// prepare the details for add row method, because to add
				// the row using add row method ID field of row has no
				// importance because row is common for peak list
				((LcmsPeakListRowDetails) aPeakListRow).setParentRowIndex(++count);
				aFilteredAlignedPeakList.addRow(aPeakListRow);
			}
		}

		return aFilteredAlignedPeakList;

	}

	public PeakListDetails getFilteredRowsWithSameMZAndRT(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			PeakListDetails theProcessedFilteredPeakList) {
		double aComparedMZValue = theLCMSDataAnalysisParameter.getMzTolerance();
		double aComparedRTValue = theLCMSDataAnalysisParameter.getAdductRetentionTol();
		PeakListRowDetails[] aSortedRows = theProcessedFilteredPeakList.getRows();
		Arrays.sort(aSortedRows, new PeakListRowSorter(SortingProperty.CRT, SortingDirection.Ascending));

		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(theProcessedFilteredPeakList + "",
				theProcessedFilteredPeakList.getRawDataFiles());
		int count = -1;

		// Rows are read from the caller's list, not from aSortedRows; whether the sort affects
		// this order depends on whether getRows returns the list's own array. The last row never
		// starts a group, so a list of zero or one rows yields an empty result.
		for (int aFirstIndex = 0; aFirstIndex < theProcessedFilteredPeakList.getNumberOfRows() - 1; aFirstIndex++) {

			PeakListRowDetails aFirstPeakListRow = theProcessedFilteredPeakList.getRow(aFirstIndex);
			double aFirstMZ = aFirstPeakListRow.getMzCorrespondsToMaximumIntensity();
			double aFirstCorrectedRT = aFirstPeakListRow.getCorrectedRt();

			List aIndexUnderRangeList = new ArrayList();
			aIndexUnderRangeList.add(aFirstIndex);
			// iterate through rows of last processed aligned peak list
			for (int aSecondIndex = aFirstIndex + 1; aSecondIndex < theProcessedFilteredPeakList.getNumberOfRows(); aSecondIndex++) {

				PeakListRowDetails aSecondPeakListRow = theProcessedFilteredPeakList.getRow(aSecondIndex);
				double aSecondMZ = aSecondPeakListRow.getMzCorrespondsToMaximumIntensity();
				double aSecondCorrectedRT = aSecondPeakListRow.getCorrectedRt();

				// Both tolerances are inclusive and are measured from the first row of the group,
				// not chained. With an m/z tolerance of 0.01, rows at 500.000, 500.008 and 500.016
				// group only the first two.
				if ((Math.abs(aFirstMZ - aSecondMZ) <= aComparedMZValue)
						&& (Math.abs(aFirstCorrectedRT - aSecondCorrectedRT) <= aComparedRTValue)) {
					aIndexUnderRangeList.add(aSecondIndex);
				}

			}// for
			double aMaxOfTotalIntensity = 0;
			double aTempTotalIntensity = 0;
			int aIndexTobeAdded = -1;
			// The list always holds aFirstIndex, so this branch always runs.
			if (aIndexUnderRangeList.size() > 0) {
				for (int aListIndex = 0; aListIndex < aIndexUnderRangeList.size(); aListIndex++) {
					PeakListRowDetails aPeakListRowAtIndex = theProcessedFilteredPeakList
							.getRow((Integer) aIndexUnderRangeList.get(aListIndex));
					double aTotalIntensity = 0;
					for (int aRowDataFileIndex = 0; aRowDataFileIndex < theProcessedFilteredPeakList
							.getRawDataFiles().length; aRowDataFileIndex++) {
						LcmsChromatographicPeak aPeak = aPeakListRowAtIndex
								.getPeak(theProcessedFilteredPeakList.getRawDataFiles()[aRowDataFileIndex]);
						if (aPeak != null) {
							aTotalIntensity = aTotalIntensity + aPeak.getHeight();
						}
					}
					aTempTotalIntensity = aTotalIntensity;

					// The comparison is strict, so the earlier row in the group wins a tie. A
					// group whose summed heights are all zero adds no row, but its rows are still
					// removed below.
					if (aTempTotalIntensity > aMaxOfTotalIntensity) {
						aMaxOfTotalIntensity = aTempTotalIntensity;
						aIndexTobeAdded = (Integer) aIndexUnderRangeList.get(aListIndex);
					}
				}
				if (!(aIndexTobeAdded == -1)) {

					// prepare the prepare for add row method, because to add
					// the row using add row method ID field of row has no
					// importance because row is common for peak list
					((LcmsPeakListRowDetails) theProcessedFilteredPeakList.getRow(aIndexTobeAdded))
							.setParentRowIndex(++count);
					aFilteredAlignedPeakList.addRow(theProcessedFilteredPeakList.getRow(aIndexTobeAdded));
				}
				// remove rows from peak list
				PeakListDetails aTempPeakList = new LcmsPeakListDetails(theProcessedFilteredPeakList + "",
						theProcessedFilteredPeakList.getRawDataFiles());
				// Rows in the group, including the kept one, are dropped, and the list used by the
				// outer loop is replaced. Later indices therefore refer to the shrunken list, and
				// the loop bound is re-read on every pass.
				for (int aRowIndex = 0; aRowIndex < theProcessedFilteredPeakList.getNumberOfRows(); aRowIndex++) {
					if (!aIndexUnderRangeList.contains(aRowIndex)) {
						aTempPeakList.addRow(theProcessedFilteredPeakList.getRow(aRowIndex));
					}
				}
				theProcessedFilteredPeakList = aTempPeakList;

			} // if
		}

		// The result is built in m/z and RT grouping order. This sorts the returned array by ID
		// afterwards.
		aSortedRows = aFilteredAlignedPeakList.getRows();
		Arrays.sort(aSortedRows, new PeakListRowSorter(SortingProperty.CID, SortingDirection.Ascending));

		return aFilteredAlignedPeakList;
	}

	/**
	 * Returns the filtered aligned peak list object with observed number of peaks
	 * 
	 * @param theLCMSDataAnalysisParameter
	 * @param theProcessedFilteredPeakList
	 * @return
	 */
	public PeakListDetails getFilteredObservedNoOfPeaksObject(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			PeakListDetails theProcessedFilteredPeakList) {
		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(theProcessedFilteredPeakList + "",
				theProcessedFilteredPeakList.getRawDataFiles());

		int OvservedNoOfPeaks = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
				.getObservedReplicatesOfSamplesValue();

		// finds the row with no of peaks greater or equal to observed no of peaks

		// iterate through rows of last processed aligned peak list

		for (int aIndex = 0; aIndex < theProcessedFilteredPeakList.getNumberOfRows(); aIndex++) {

			PeakListRowDetails aPeakListRow = theProcessedFilteredPeakList.getRow(aIndex);

			// This threshold is inclusive, unlike the strict threshold in the QC filter. Rows
			// added here keep their existing parent row index.
			if (aPeakListRow.getNumberOfPeaks() >= OvservedNoOfPeaks) {
				aFilteredAlignedPeakList.addRow(aPeakListRow);
			}

		}

		return aFilteredAlignedPeakList;

	}

	/**
	 * Returns the filtered aligned peak list object with observed Pvalues
	 * 
	 * @param theLCMSDataAnalysisParameter
	 * @param theProcessedFilteredPeakList
	 * @return
	 */
	public PeakListDetails getFilteredPValues(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			PeakListDetails theProcessedFilteredPeakList) {
		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(theProcessedFilteredPeakList + "",
				theProcessedFilteredPeakList.getRawDataFiles());

		double aMinumumRangeValue = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
				.getPvalueRangeFromValue();
		double aMaxiumnRangeValue = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
				.getPvalueRangeToValue();
		int count = -1;

		// finds the rows whose p value lies strictly inside the configured range

		// iterate through rows of last processed aligned peak list

		for (int aRowIndex = 0; aRowIndex < theProcessedFilteredPeakList.getNumberOfRows(); aRowIndex++) {

			PeakListRowDetails aPeakListRow = theProcessedFilteredPeakList.getRow(aRowIndex);
			double aPValueOfPeakListRow = aPeakListRow.getPvalue();
			// Both bounds are exclusive, so a p value equal to either bound is dropped. If the
			// range is empty or reversed, no row passes.
			if ((aPValueOfPeakListRow > aMinumumRangeValue) && (aPValueOfPeakListRow < aMaxiumnRangeValue)) {
				((LcmsPeakListRowDetails) aPeakListRow).setParentRowIndex(++count);
				aFilteredAlignedPeakList.addRow(aPeakListRow);

			}

		}

		return aFilteredAlignedPeakList;

	}

	/**
	 * Builds a new list in which every peak's intensities are square-rooted or squared. Rows get
	 * fresh IDs starting at 1, and peaks with no positive transformed point are dropped; a row
	 * left empty is still added.
	 */
	private PeakListDetails performIntensityTransformation(PeakListDetails thePeaklist,
			boolean isSquareRootOperation) {

		PeakListDetails aNewPeakList = new LcmsPeakListDetails(thePeaklist + "", thePeaklist.getRawDataFiles());

		// Prepare new per case
		int aPeakID = 1;
		for (PeakListRowDetails aRow : thePeaklist.getRows()) {
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);
			for (LcmsChromatographicPeak aChromatographicPeak : aRow.getPeaks()) {
				int aScanNumbers[] = aChromatographicPeak.getScanNumbers();
				int aNumScans = aScanNumbers.length;

				// Create arrays for data points.
				double[] aIntensities = new double[aNumScans];

				// Get the consolidated intensity plot data
				for (int scanIndex = 0; scanIndex < aNumScans; scanIndex++) {
					LcmsDataPoint aDataPoint = aChromatographicPeak.getDataPoint(aScanNumbers[scanIndex]);
					// A missing data point counts as intensity 0, which stays 0 after either
					// transform and is then skipped.
					aIntensities[scanIndex] = (aDataPoint == null) ? 0 : aDataPoint.getIntensity();
				}

				double[] aTranformedIntensityArray = prepareTransformedIntensities(aIntensities,
						isSquareRootOperation);

				// Create arrays for data points.
				LcmsRawData aDataFile = aChromatographicPeak.getDataFile();
				LcmsDataPoint[] aNewDataPoints = new LcmsDataPoint[aNumScans];
				double aMaxIntensity = 0.0F;
				int aMaxScanNumber = -1;
				LcmsDataPoint aMaxDataPoint = null;
				LcmsRange aIntensityRange = null;
				double aArea = 0.0F;
				for (int scanIndex = 0; scanIndex < aNumScans; scanIndex++) {
					int aScanNumber = aScanNumbers[scanIndex];
					LcmsDataPoint aDataPoint = aChromatographicPeak.getDataPoint(aScanNumber);
					double aIntensity = aTranformedIntensityArray[scanIndex];
					// Only points with positive transformed intensity are stored. Any other slot
					// in aNewDataPoints stays null, and the area step treats a null neighbour as
					// intensity 0.
					if ((aDataPoint != null) && (aIntensity > 0)) {
						double aMZ = aDataPoint.getMz();
						double aRetentionTime = aDataFile.getScan(aScanNumber).getRetentionTime();
						LcmsDataPoint aNewDataPoint = new LcmsSimpleDataPoint(aMZ, aIntensity);
						aNewDataPoints[scanIndex] = aNewDataPoint;
						if (aIntensity > aMaxIntensity) {
							aMaxIntensity = aIntensity;
							aMaxScanNumber = aScanNumber;
							aMaxDataPoint = aNewDataPoint;
						}
						if (aIntensityRange == null)
							aIntensityRange = new LcmsRange(aIntensity);
						else
							aIntensityRange.extendRange(aIntensity);
						// The first scan has no previous retention time, so it adds no area.
						if (scanIndex == 0)
							continue;
						LcmsDataPoint aLastDP = aNewDataPoints[scanIndex - 1];
						double aLastIntensity = (aLastDP == null) ? 0 : aLastDP.getIntensity();
						double aLastRT = aDataFile.getScan(aScanNumbers[scanIndex - 1]).getRetentionTime();
						// The area is found by the trapezoid rule over retention time. In the
						// squared branch the time difference is multiplied by 60. For example, a
						// step of 0.01 with intensities 4 and 6 adds 0.01*60*5 = 3, while the
						// square-root branch would add 0.05.
						if (isSquareRootOperation) {
							aArea += (aRetentionTime - aLastRT) * (aIntensity + aLastIntensity) / 2.0F;
						} else {
							aArea += (aRetentionTime - aLastRT) * 60F * (aIntensity + aLastIntensity) / 2.0F;
						}
					}
				}
				assert aMaxDataPoint != null;
				// A peak is added only if some point had positive intensity; otherwise
				// aMaxScanNumber stays -1.
				if (aMaxScanNumber >= 0)
					aNewRow.addPeak(aDataFile,
							new LcmsSimpleChromatographicPeak(aDataFile, aMaxDataPoint.getMz(),
									aChromatographicPeak.getRt(), aMaxIntensity, aArea, aScanNumbers, aNewDataPoints,
									aMaxScanNumber, aChromatographicPeak.getMostIntenseFragmentScanNumber(),
									new LcmsRange(aChromatographicPeak.getRawDataPointsRtRange()),
									new LcmsRange(aChromatographicPeak.getRawDataPointsMzRange()), aIntensityRange));
			} // per chromatographic peak
			aNewPeakList.addRow(aNewRow);
		} // per row

		return aNewPeakList;
	}

	/**
	 * Each element is transformed on its own. Example: 16 becomes 4 under the square root, or 256
	 * when squared.
	 */
	private double[] prepareTransformedIntensities(double[] theIntensityArray, boolean isSquareRootOperation) {
		double aTranformedIntensityArray[] = new double[theIntensityArray.length];
		for (int index = 0; index < theIntensityArray.length; index++) {
			if (isSquareRootOperation) {
				aTranformedIntensityArray[index] = Math.sqrt(theIntensityArray[index]);
			} else {
				aTranformedIntensityArray[index] = theIntensityArray[index] * theIntensityArray[index];
			}
		} // end for
		return aTranformedIntensityArray;
	}

	private PeakListDetails removePeaksWithBaseline(PeakListDetails thePeaklist, double theBaselinePercentValue) {

		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(thePeaklist + "",
				thePeaklist.getRawDataFiles());

		// Prepare new per case
		int aPeakID = 1;
		for (PeakListRowDetails aRow : thePeaklist.getRows()) {
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);
			for (LcmsChromatographicPeak aPeak : aRow.getPeaks()) {
				int scanNumbers[] = aPeak.getScanNumbers();
				int numScans = scanNumbers.length;

				// Create arrays for data points.
				double intensities[] = new double[numScans];
				LcmsRawData aDataFile = aPeak.getDataFile();

				double aFirstPointIntensity = 0.0f;
				// Finds the first positive intensity scanning forward; if none exists it ends at
				// 0.
				for (int scanIndex = 0; scanIndex < numScans; scanIndex++) {
					LcmsDataPoint aDataPoint = aPeak.getDataPoint(scanNumbers[scanIndex]);
					aFirstPointIntensity = (aDataPoint == null) ? 0 : aDataPoint.getIntensity();
					if (aFirstPointIntensity > 0.0f)
						break;
				}
				// The last point
				double aLastPointIntensity = 0.0F;
				for (int scanIndex = numScans - 1; scanIndex >= 0; scanIndex--) {
					LcmsDataPoint aDataPoint = aPeak.getDataPoint(scanNumbers[scanIndex]);
					aLastPointIntensity = (aDataPoint == null) ? 0 : aDataPoint.getIntensity();
					if (aLastPointIntensity > 0.0F)
						break;
				}
				double aPeakIntensity = aPeak.getHeight();
				// A peak with a height below either edge point is always dropped. The edge ratio
				// uses the lower of the two edges as a percentage of the height. For example,
				// edges of 10 and 30 with a height of 200 give 5, which is kept only if 5 is below
				// theBaselinePercentValue. A zero height with zero edges gives NaN, which fails
				// the test and drops the peak.
				if (aPeakIntensity >= aFirstPointIntensity && aPeakIntensity >= aLastPointIntensity) {
					double aFilterValue = 100.0 * Math.min(aFirstPointIntensity, aLastPointIntensity) / aPeakIntensity;
					if (aFilterValue < theBaselinePercentValue) {
						aNewRow.addPeak(aDataFile, aPeak);
					}
				}
			} // per chromatographic peak
			// Rows left with no peaks are dropped, and surviving rows get fresh IDs.
			if (aNewRow.getPeaks().length > 0) {
				aFilteredAlignedPeakList.addRow(aNewRow);
			}
		} // per row
		return aFilteredAlignedPeakList;
	}

	private PeakListDetails removePeaksWithLocalMaxima(PeakListDetails thePeaklist, int theLocalMaximaValue) {

		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(thePeaklist + "",
				thePeaklist.getRawDataFiles());

		short aLocalMaxFound = 1;
		// Prepare new per case
		int aPeakID = 1;
		for (PeakListRowDetails aRow : thePeaklist.getRows()) {
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);
			for (LcmsChromatographicPeak aPeak : aRow.getPeaks()) {
				int aScanNumbers[] = aPeak.getScanNumbers();
				int aNumScans = aScanNumbers.length;
				// Create arrays for data points.
				double aIntensityArray[] = new double[aNumScans];
				LcmsRawData aDataFile = aPeak.getDataFile();
				for (int scanIndex = 0; scanIndex < aNumScans; scanIndex++) {
					LcmsDataPoint aDataPoint = aPeak.getDataPoint(aScanNumbers[scanIndex]);
					aIntensityArray[scanIndex] = (aDataPoint == null) ? 0 : aDataPoint.getIntensity();
				}
				int aSumOfLocalMaxima = 0;
				// Edge scans count as maxima when they exceed their one neighbour. Only strict
				// rises count, so a flat top is not counted. A single-scan peak reads index 1 and
				// throws.
				for (int scanIndex = 0; scanIndex < aNumScans; scanIndex++) {
					if (scanIndex == 0) {
						if (aIntensityArray[scanIndex] > aIntensityArray[scanIndex + 1])
							aSumOfLocalMaxima++;
					} else if (scanIndex == (aNumScans - 1)) {
						if (aIntensityArray[scanIndex] > aIntensityArray[scanIndex - 1])
							aSumOfLocalMaxima++;
					} else {
						if (aIntensityArray[scanIndex] > aIntensityArray[scanIndex - 1]
								&& aIntensityArray[scanIndex] > aIntensityArray[scanIndex + 1])
							aSumOfLocalMaxima++;
					}
				} // end for
				// The limit is exclusive: with a limit of 2, only peaks with zero or one local
				// maximum are kept.
				if (aSumOfLocalMaxima < theLocalMaximaValue) {
					aNewRow.addPeak(aDataFile, aPeak);
				}
			} // per chromatographic peak
			if (aNewRow.getPeaks().length > 0) {
				aFilteredAlignedPeakList.addRow(aNewRow);
			}
		} // per row
		return aFilteredAlignedPeakList;
	}

	/**
	 * @param theSmoothingPerformedOnRow whether smoothing was performed on the row
	 */
	public void setSmoothingPerformedOnRow(boolean theSmoothingPerformedOnRow) {
		this.isSmoothingPerformedOnRow = theSmoothingPerformedOnRow;
	}

	/**
	 * Runs the p value calculation in a background thread while a progress bar
	 * dialog is shown
	 * 
	 * @param thePeakList
	 * @param theLCMSDataAnalysisParameter
	 */
	public void calculatePValue(PeakListDetails thePeakList,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {

		// Initialiaze progress bar dialog
		itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("P_VALUE"),
				MSGBundle.getValue("PROCESSING_PROFILES"));
		itsSLProgressBarDlg.disableStopOrCloseButton();

		// Set background thread for pvalue calculation
		SLCalculatePValueProgressBarClass aCalPValueProgBarClass = new SLCalculatePValueProgressBarClass(
				itsSLProgressBarDlg, thePeakList, theLCMSDataAnalysisParameter);
		// The calculation runs off this thread while the progress dialog is shown. The check below
		// runs after the dialog returns.
		Thread aSearched = new Thread(aCalPValueProgBarClass);
		aSearched.start();
		itsSLProgressBarDlg.showSLProgressBarDlg();

		// Options 1 and 2 end the worker thread with Thread.stop and reset the status bar.
		if (itsSLProgressBarDlg.getOption() == 2
				|| itsSLProgressBarDlg.getOption() == 1) {
			System.gc();
			aSearched.stop();
			itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		}
	} // method calculatePValue

	/**
	 * Performs the actual p value calculation on the peak list and updates the
	 * progress bar message when it succeeds
	 * 
	 * @param theSLProgressBarDlg
	 * @param thePeakList
	 * @param theLCMSDataAnalysisParameter
	 */
	public String calculatePValue(SLProgressBarDlg theSLProgressBarDlg, PeakListDetails thePeakList,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {

		PeakListDetails aPeakList = thePeakList;

		if (aPeakList != null) {

			// get the grouping details

			Map<String, List<String>> aSampleNameAndPeaklistNameMap = theLCMSDataAnalysisParameter
					.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters()
					.getSampleNameAndPeakListNamesMap();

			// do the p value calculation
			PValueDataAnalysis aPValueDataAnalysis = new PValueDataAnalysis();
			boolean isPValueCalculatedSuccessfully;

			isPValueCalculatedSuccessfully = aPValueDataAnalysis.performPValueDataAnalysis(aPeakList,
					aSampleNameAndPeaklistNameMap);

			// report the saving step in the progress bar

			if (isPValueCalculatedSuccessfully) {
				theSLProgressBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));
			}

		}

		return "";
	}
    private class SLCalculatePValueProgressBarClass implements Runnable
    {
        SLProgressBarDlg aSLProgressBarDlg;
        String aErrorMsg = "";
        PeakListDetails itsPeakList;
        LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

        public SLCalculatePValueProgressBarClass(SLProgressBarDlg theSMProgressBarDlg,
                PeakListDetails thePeakList, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter)
        {
            aSLProgressBarDlg = theSMProgressBarDlg;
            this.itsPeakList = thePeakList;
            this.itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
        }

        /**
         * When an object implementing interface <code>Runnable</code> is used to create a thread,
         * starting the thread causes the object's
         * <code>run</code> method to be called in that separately executing
         * thread.
         * <p>
         * The general contract of the method <code>run</code> is that it may
         * take any action whatsoever.
         *
         * @see	java.lang.Thread#run()
         */
        public void run()
        {
            execute();
        }

        private void execute()
        {
            aSLProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));
            aErrorMsg = calculatePValue(aSLProgressBarDlg, itsPeakList, itsLCMSDataAnalysisParameter);
            // After a cancel, the dialog is left exactly as it is. The error message is still
            // stored and can be read through getErrorString.
            if (aSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
            {
                return;
            }
            aSLProgressBarDlg.setProgressBarFinite();
            aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            
            // When the check box is selected, the dialog closes itself and the status bar goes
            // back to ready. Otherwise the user has to press close.
            if (aSLProgressBarDlg.getIsCheckBoxSelected() == true)
            {
                aSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
            else
            {
                aSLProgressBarDlg.enableStopOrCloseButton();
            }
        }

        public String getErrorString()
        {
            return aErrorMsg;
        }}


    
    
    /**
     * Tells whether p-values are to be calculated: more than one sample and at least one of
     * normalization, centering/scaling or transformation enabled.
     *
     * @param theLCMSDataAnalysisParameter
     */
    
    public boolean isToCalculatePvalue(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter)
    {
        boolean isToCalculatePvalue = false;
        // The p-value decision depends only on the differential analysis and PCA settings held
        // inside the peak alignment parameters.
        LcmsDifferentialAnalysisPcaParameters aDiffPCAParam = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters();
        Map<String,List<String>> aSampleNameAndFileNameMap = aDiffPCAParam.getSampleNameAndPeakListNamesMap();
        boolean isPerfomNormalization = aDiffPCAParam.getLcmsNormalizationAlgorithmParameters().getIsNormalization();
        boolean isDataCentering = aDiffPCAParam.getLcmsNormalizationAlgorithmParameters().getIsCenteringOrScaling();
        boolean isTransform = aDiffPCAParam.getLcmsNormalizationAlgorithmParameters().getIsTransformation();
        // A sample count of one or zero never yields p-values, whatever options are enabled.
        if(aSampleNameAndFileNameMap.size() > 1 && (isPerfomNormalization || isDataCentering || isTransform)) {
            isToCalculatePvalue = true;
        }
        return isToCalculatePvalue;
    }

    
    
    public PeakListDetails[] getFilteredAdductRetainingCompoundsPeakList(PeakListDetails[] theProcessedPeakLists, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter)
    {
        // The result array has one entry per input list, in the same order.
        PeakListDetails[] aAllProcessedPeakListsForRansacAligner = new PeakListDetails[theProcessedPeakLists.length];                 
        // This map is passed along for every list, so all lists share the same instance.
        Map<LcmsRawData, Map> aDataFileAndPeaksInfoMap = new HashMap<LcmsRawData, Map>();
        int aPeakListIndex = 0;
        for(PeakListDetails aPeakList : theProcessedPeakLists)
        {
            Map aRelatedRowIndexMap = new HashMap<Integer, Integer>();
            // Each filtered list starts empty and takes its name from the input list's string form
            // and its files from that list.
            PeakListDetails aFilteredPeakList = new LcmsPeakListDetails(aPeakList+"",aPeakList.getRawDataFiles());
            aFilteredPeakList = getFilteredAddctsAndIsotpesPeakList(aFilteredPeakList, aRelatedRowIndexMap, aPeakList, aDataFileAndPeaksInfoMap, theLCMSDataAnalysisParameter);
            aAllProcessedPeakListsForRansacAligner[aPeakListIndex] = aFilteredPeakList;
            aPeakListIndex++;
        }
        return aAllProcessedPeakListsForRansacAligner;
    }
    
    
    
    public PeakListDetails getFilteredAddctsAndIsotpesPeakList(PeakListDetails thePeakList, Map theRelatedRowIndexMap, PeakListDetails theProcessedPeakList, Map theDataFileAndPeaksInfoMap, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter)
    {
        Map<LcmsChromatographicPeak, List> aInputPeakAndOthersPeaksInfoMap = new LinkedHashMap<LcmsChromatographicPeak, List>();
        int aCount = -1;
        List aCIDList = new ArrayList();
        List aOldCidList = new ArrayList();
        boolean isPeakAdded = false;
        List<LcmsChromatographicPeak> aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
        Map<Integer, Integer> aCIDAndRowIndexMap = new HashMap<Integer, Integer>();
        
        double aTempIntensity = 0.0d;
        double aMaxIntensity = 0.0d;
        // for each CID, remember the row holding the most intense M+0 peak
        for(int aRowIndex=0; aRowIndex<theProcessedPeakList.getNumberOfRows(); aRowIndex++)
        {
            // Only the first raw data file of the processed list is read, so each row is treated
            // as holding one peak.
            LcmsChromatographicPeak peak = (LcmsChromatographicPeak)theProcessedPeakList.getRow(aRowIndex).getPeak(theProcessedPeakList.getRawDataFiles()[0]);
            if(peak.getIsotopeLevel().equals("M+0"))
            {
                aTempIntensity = peak.getHeight();
                if(!aCIDList.contains(peak.getCidValue()))
                {
                    aCIDList.add(peak.getCidValue());
                    // Because the running maximum resets only when a CID is first seen, this
                    // assumes the rows of one CID are contiguous. If they are interleaved with
                    // other CIDs, a later row can overwrite the stored row with a smaller peak.
                    aMaxIntensity = 0.0d;        
                }

                if(aTempIntensity > aMaxIntensity)
                {
                    aMaxIntensity = aTempIntensity;
                    aCIDAndRowIndexMap.put(peak.getCidValue(), aRowIndex);
                }
            }
        }
         
        aCIDList = new ArrayList();
        for(int aRowIndex=0; aRowIndex<theProcessedPeakList.getNumberOfRows(); aRowIndex++)
        {
            PeakListRowDetails peakListRow = theProcessedPeakList.getRow(aRowIndex);
            int aParentRowIndex = ((LcmsPeakListRowDetails)peakListRow).getParentRowIndex();
            PeakListRowDetails newRow = new LcmsPeakListRowDetails(aRowIndex);
            
            int isHighlightColor = 0;
            int aPeakCount = 0;
            LcmsChromatographicPeak peak = (LcmsChromatographicPeak)peakListRow.getPeak(theProcessedPeakList.getRawDataFiles()[0]);
            peak.getLcmsPeakIdentity();
            peak.setBaseFileName(theProcessedPeakList.getName());
            
            if(peak.getIsotopeLevel().equals("M+0"))
            {                
                // This lookup unboxes without a null check. It relies on the first pass having
                // stored a row for every CID that has an M+0 peak, which holds only if that peak's
                // height is above zero.
                int aPeakRowIndexToBeAdded = aCIDAndRowIndexMap.get(peak.getCidValue());
                // Only the most intense M+0 row of each CID becomes a new row. All other M+0,
                // adduct and isotope peaks of that CID are collected into the CID's shared list
                // instead.
                if(aPeakRowIndexToBeAdded == aRowIndex)
                {
                    newRow.addPeak(thePeakList.getRawDataFiles()[0], peak);
                    aPeakCount++;
                    
                    if(!aCIDList.contains(peak.getCidValue()))
                    {
                        aCIDList.add(peak.getCidValue());
                        // A new list is started whenever a CID is seen for the first time. Peaks
                        // of the same CID that come later in row order are added to the list
                        // already mapped to the kept peak, because the map holds the same list
                        // object.
                        aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
                    }
                    aInputPeakAndOthersPeaksInfoMap.put(peak, aPeaksToBeAddedIntoCIDList);                  
                }
                else
                {
                    
                    if(!aCIDList.contains(peak.getCidValue()))
                    {
                        aCIDList.add(peak.getCidValue());
                        aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
                    }
                    aPeaksToBeAddedIntoCIDList.add(peak);                    
                }
            }
            else
            {
                if(!aCIDList.contains(peak.getCidValue()))
                {
                    aCIDList.add(peak.getCidValue());
                    aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
                }
                aPeaksToBeAddedIntoCIDList.add(peak);                    
            }
            
            if (newRow.getNumberOfPeaks() != 0)
            {
                ((LcmsPeakListRowDetails)newRow).setParentRowIndex(++aCount);                
                // Records which row of the processed list each kept row came from: key is the new
                // compact index 0, 1, 2..., value is the source row's parent index.
                theRelatedRowIndexMap.put(aCount, aParentRowIndex);
                thePeakList.addRow(newRow);
            }
        }
        
        
        // Stores the kept peak together with its collected peaks under this list's name.
        // addOtherAdductsAndHigherIsotopesPeaksToCIDRow reads the map back using the raw data file
        // name, so the two names must match.
        theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getDataFileAndPeaksAddedIntoCidInfoMap().put(thePeakList.getName(), aInputPeakAndOthersPeaksInfoMap);
        
        aCIDAndRowIndexMap = null;
        return thePeakList;
    }
    
    /**
     * Adds the other adduct and higher isotope peaks stored for the given input peak as new rows
     * of the final peak list.
     *
     * @param theFinalPeakList
     * @param thePeakID
     * @param theRawDataFile
     * @param theParentRowIndex
     * @param theInputpeak
     * @param theLCMSDataAnalysisParameter 
     */
    public void addOtherAdductsAndHigherIsotopesPeaksToCIDRow(PeakListDetails theFinalPeakList, int thePeakID, LcmsRawData theRawDataFile,
            int theParentRowIndex, LcmsChromatographicPeak theInputpeak, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter)
    {
        Map aDataFileAndPeaksAddedIntoCIDInfoMap = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getDataFileAndPeaksAddedIntoCidInfoMap();
        if(aDataFileAndPeaksAddedIntoCIDInfoMap == null || aDataFileAndPeaksAddedIntoCIDInfoMap.size() == 0)
        {
            return;
        }
        // There is no null check on this result. A data file with no stored entry fails on the
        // next line when the map is dereferenced.
        Map aOthersPeaksToAddInfoMap = (Map)aDataFileAndPeaksAddedIntoCIDInfoMap.get(theRawDataFile.getDataFileName());
        Iterator aMapIterator = aOthersPeaksToAddInfoMap.keySet().iterator();
        int aCount = 0;
        while (aMapIterator.hasNext())
        {
            LcmsChromatographicPeak aKeyPeak = (LcmsChromatographicPeak)aMapIterator.next();
            // The peaks are matched using equals, so the input peak has to be the same peak, or
            // equal to the peak, that was stored as a key by getFilteredAddctsAndIsotpesPeakList.
            if (aKeyPeak.equals(theInputpeak))
            {
                List aPeaksToAddList = (List)aOthersPeaksToAddInfoMap.get(aKeyPeak); //add all the values here                
                for(int aListIndex=0; aListIndex<aPeaksToAddList.size(); aListIndex++)
                {
                    // Each added peak gets its own row with increasing IDs starting at thePeakID.
                    // The increment changes only the local copy, so the caller's next ID is not
                    // advanced.
                    PeakListRowDetails newRow = new LcmsPeakListRowDetails(thePeakID++);
                    LcmsChromatographicPeak aExternalPeak = (LcmsChromatographicPeak)aPeaksToAddList.get(aListIndex);
                    // Each added peak is given the input peak's CID value, so its row is grouped
                    // under that CID. This changes the stored peak object itself.
                    aExternalPeak.setCidValue(theInputpeak.getCidValue());
                    newRow.addPeak(((LcmsChromatographicPeak)aPeaksToAddList.get(aListIndex)).getDataFile(), aExternalPeak);
                    ((LcmsPeakListRowDetails)newRow).setParentRowIndex(theParentRowIndex);
                    theFinalPeakList.addRow(newRow);
                    aCount++;
                }
            }
        }
    }
    
    
    private PeakListDetails removePeaksWithCompoundDetectionRange(PeakListDetails thePeaklist, int theCompoundDetectionRange)
    {
        PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(thePeaklist+"",thePeaklist.getRawDataFiles());
        short aLocalMaxFound = 1;
        PeakListRowDetails aNewRow;
        LcmsRawData aDataFile;
        int aPeakID = 1;

        double aMaxHeight = 0.0d;

        // The first pass only finds the global maximum height. The row IDs it uses up mean that
        // the IDs of the second pass start after the row count.
        for (PeakListRowDetails aRow : thePeaklist.getRows())
        {
            aNewRow = new LcmsPeakListRowDetails(aPeakID++);
            // find the highest peak over all rows
            for (LcmsChromatographicPeak aPeak : aRow.getPeaks())
            {
                if (aPeak.getHeight() > aMaxHeight)
                {
                    aMaxHeight = aPeak.getHeight();
                }
            }
        }
        
        PeakListRowDetails aRow;
        for (PeakListRowDetails aRow1 : thePeaklist.getRows())
        {
            aRow = aRow1;
            aNewRow = new LcmsPeakListRowDetails(aPeakID++);
            for (LcmsChromatographicPeak aPeak : aRow.getPeaks())
            {
                aDataFile = aPeak.getDataFile();
                // Keeps a peak only if it lies within theCompoundDetectionRange orders of
                // magnitude of the tallest peak. For example, with a maximum height of 1e6 and a
                // range of 3, a peak of 5e3 gives log10(200) ≈ 2.3 and is kept, while a peak of
                // 500 gives log10(2000) ≈ 3.3 and is dropped.
                if (Math.log10((aMaxHeight / aPeak.getHeight())) < theCompoundDetectionRange)
                {
                    aNewRow.addPeak(aDataFile, aPeak);
                }
            }
            // Rows in which every peak was filtered out are dropped entirely.
            if (aNewRow.getPeaks().length > 0)
            {
                aFilteredAlignedPeakList.addRow(aNewRow);
            }
        }
        return aFilteredAlignedPeakList;
    }

    public PeakListDetails calculateDeconvoluteDriftTimeRun(PeakListDetails currentPeakListDetailObject, LcmsDataAnalysisParameters aLcmsDataAnalysisParameters) {
        boolean isToBeConsideredAsARowL = false;
        PeakListDetails newPeakListL = new LcmsPeakListDetails(currentPeakListDetailObject.toString(), currentPeakListDetailObject.getRawDataFiles());

        newPeakListL.setParentRTPeaks(currentPeakListDetailObject.getParentRTPeaks());
        newPeakListL.setDriftTimeList(currentPeakListDetailObject.getDriftTimeList());
        // Only the first drift-time list is read; every peak in every row is resampled onto this
        // one grid, so all rebuilt peaks share the same drift-time axis.
        ArrayList<Double> driftTimeListL = (ArrayList<Double>) currentPeakListDetailObject.getDriftTimeList().get(0);
        int peakIdL = 1;
        for (PeakListRowDetails rowL : currentPeakListDetailObject.getRows()) {
            for (LcmsChromatographicPeak peakL : rowL.getPeaks()) {
                peakL.getDataPointsPerScan();
                // The array is copied into a fresh list so that sorting and removal below leave
                // the peak's own array untouched, while the point objects stay shared.
                List<LcmsDataPoint> dataPointsPerScanListL = new ArrayList<>(Arrays.asList(peakL.getDataPointsPerScan()));
                Collections.sort(dataPointsPerScanListL, new DataPointSorter(SortingProperty.DT, SortingDirection.Ascending));

                LcmsDataPoint lcmsDataPointTempL;
                List<LcmsDataPoint> totalDataPointsListL = new ArrayList<>();
                // The m/z for zero-filled points comes from the lowest-drift-time point; an empty
                // data point array throws here, before the emptiness check below.
                double mzValueL = dataPointsPerScanListL.get(0).getMz();
                DecimalFormat driftTimeDecimalFormatL = IAppParameters.DT_DECIMAL_FORMAT;
                // Output has exactly one point per grid entry: a matched point or a zero-intensity
                // filler. For example, a grid of 5 drift times with points at only 2 of them
                // yields 2 real points and 3 fillers.
                for (int i = 0; i < driftTimeListL.size(); i++) {
                    double driftTimeL = driftTimeListL.get(i).doubleValue();

                    if (dataPointsPerScanListL.size() > 0) {
                        lcmsDataPointTempL = null;
                        for (int k = 0; k < dataPointsPerScanListL.size(); k++) {
                            double driftTimeFromdataPointsPerScanListL = dataPointsPerScanListL.get(k).getDriftTime();

                            // With detection type 3, each point's drift time is rounded through
                            // DT_DECIMAL_FORMAT before the exact equality test, so it can match
                            // grid values stored at that precision; other types need bit-exact
                            // equality or the point is treated as missing.
                            if (peakDetectionType == 3) {
                                driftTimeFromdataPointsPerScanListL = Double.parseDouble(driftTimeDecimalFormatL.format(driftTimeFromdataPointsPerScanListL));
                            }

                            if (driftTimeL == driftTimeFromdataPointsPerScanListL) {
                                lcmsDataPointTempL = dataPointsPerScanListL.get(k);
                                // The point is written back with the rounded drift time, which
                                // changes the caller's data point object in place, not a copy.
                                lcmsDataPointTempL.setDriftTime(driftTimeFromdataPointsPerScanListL);
                                totalDataPointsListL.add(lcmsDataPointTempL);
                                break;
                            }
                        }
                        if (lcmsDataPointTempL == null) {
                            // No data point at this drift time, so a
                            // zero-intensity point is added in its place
                            lcmsDataPointTempL = new LcmsSimpleDataPoint(mzValueL, 00.0, driftTimeL);
                            totalDataPointsListL.add(lcmsDataPointTempL);
                        } else {
                            // Remove the matched point so that it is not
                            // matched again
                            dataPointsPerScanListL.remove(lcmsDataPointTempL);
                        }
                    } else {
                        // If the array is empty, then we put zeros with the DT
                        // of drift time list
                        lcmsDataPointTempL = new LcmsSimpleDataPoint(mzValueL, 00.0, driftTimeL);
                        totalDataPointsListL.add(lcmsDataPointTempL);
                    }
                }
                LcmsRawData rawDataFileL = peakL.getDataFile();
                double maxPeakIntensityL = 0;
                double peakAreaL = 0;
                double maximumTimeL;
                double minimumTimeL;
                int totalDataPointListSizeL = totalDataPointsListL.size();
                List<LcmsDataPoint> lcmsDataPointListL = new ArrayList<>();
                List<Integer> runListL = new ArrayList<>();
                // This builds pairwise run flags: lcmsDataPointListL gets the previous point and
                // runListL a 1 when the previous point is non-zero and intensity changes,
                // otherwise 0. Intensities 0,5,8,8,0 give flags 0,1,0,0 plus a closing 0, and the
                // list ends with the last point, so both lists stay the same length.
                for (int i = 0; i < totalDataPointListSizeL; i++) {
                    LcmsDataPoint currentLcmsDataPointL = totalDataPointsListL.get(i);
                    if (currentLcmsDataPointL != null) {
                        if ((i > 0) && (i != totalDataPointListSizeL - 1)) {
                            LcmsDataPoint previousLcmsDataPointL = totalDataPointsListL.get(i - 1);
                            if (previousLcmsDataPointL == null) {
                                continue;
                            }
                            lcmsDataPointListL.add(previousLcmsDataPointL);
                            // A change in intensity after a non-zero point continues the run(peak)
                            if (previousLcmsDataPointL.getIntensity() > 0 && currentLcmsDataPointL.getIntensity() != previousLcmsDataPointL.getIntensity()) {
                                runListL.add(1);
                            } else {
                                runListL.add(0);//Peak ends previous point
                            }
                        }
                        // Only the last point appends itself after its predecessor, with a
                        // trailing 0 that closes any open run. A single-point input adds nothing,
                        // so runListL stays empty and the peak yields no rows.
                        if (i == totalDataPointListSizeL - 1 && i != 0) {
                            LcmsDataPoint previousLcmsDataPointL = totalDataPointsListL.get(i - 1);
                            if (previousLcmsDataPointL != null) {
                                lcmsDataPointListL.add(previousLcmsDataPointL);
                                if (previousLcmsDataPointL.getIntensity() > 0 && currentLcmsDataPointL.getIntensity() != previousLcmsDataPointL.getIntensity()) {
                                    runListL.add(1);
                                } else {
                                    runListL.add(0);
                                }
                                runListL.add(0);
                                lcmsDataPointListL.add(currentLcmsDataPointL);
                            }
                        }
                    }
                }
                if (runListL.size() > 0) {
                    for (int runIndexL = 0; runIndexL < runListL.size(); runIndexL++) {
                        List<LcmsDataPoint> lcmsDataPointsListL = new ArrayList<>();
                        // Each 0 in runListL, and index 0, starts a segment; the loop body
                        // advances runIndexL itself, and the decrement at the end of the block
                        // steps back one so the closing point of one segment is visited again as
                        // the opening point of the next.
                        if ((runListL.get(runIndexL) == 0) || (runIndexL == 0)) {
                            isToBeConsideredAsARowL = false;
                            lcmsDataPointListL.get(runIndexL).getDriftTime();

                            double endDriftTimeL = 0;
                            maxPeakIntensityL = 0;
                            LcmsDataPoint lcmsDataPointHavingMaxIntensityL = null;
                            runIndexL++;
                            lcmsDataPointsListL.add(lcmsDataPointListL.get(runIndexL - 1));
                            // A segment is extended only when the next flag is 1 or the next index
                            // is the last one; otherwise it holds just its starting point and is
                            // never marked as a row.
                            if ((runIndexL < runListL.size() && (runListL.get(runIndexL)) == 1) || (runIndexL == (runListL.size() - 1))) {

                                do {
                                    lcmsDataPointsListL.add(lcmsDataPointListL.get(runIndexL));
                                    if (lcmsDataPointListL.get(runIndexL).getIntensity() > maxPeakIntensityL) {
                                        maxPeakIntensityL = lcmsDataPointListL.get(runIndexL).getIntensity();
                                        lcmsDataPointHavingMaxIntensityL = lcmsDataPointListL.get(runIndexL);
                                    }
                                    // The run stops at the first point flagged 0 or at the final
                                    // index; that end point is kept in the segment, which is why
                                    // the outer step-back is needed.
                                    if (runListL.get(runIndexL) == 0 || runIndexL == runListL.size() - 1) {
                                        endDriftTimeL = lcmsDataPointListL.get(runIndexL).getDriftTime();
                                        isToBeConsideredAsARowL = true;
                                        break;
                                    }
                                    runIndexL++;
                                } while (runIndexL < runListL.size());
                            }
                            // Find Max intensity location
                            double maxDriftTimeL = 0, fiftyPercentOfIntensityL;
                            // Reset Max intensity, but it is already set
                            // from previous section
                            maxPeakIntensityL = 0;
                            int maxDriftTimeIndexL = 0;
                            double driftTimeLeftL = 0, driftTimeRightL = 0;
                            // flag to see if you found one
                            int leftL = 0, rightL = 0;

                            // The maximum is found again over the segment itself, including its
                            // opening point, so maxDriftTimeIndexL is an index into
                            // lcmsDataPointsListL.
                            for (int i = 0; i < lcmsDataPointsListL.size(); i++) {
                                LcmsDataPoint lcmsDataPointL = lcmsDataPointsListL.get(i);
                                if (lcmsDataPointL.getIntensity() > maxPeakIntensityL) {
                                    maxPeakIntensityL = lcmsDataPointL.getIntensity();
                                    maxDriftTimeL = lcmsDataPointL.getDriftTime();
                                    maxDriftTimeIndexL = i;
                                }
                            }
                            // 50% of Maximum Intensity
                            fiftyPercentOfIntensityL = maxPeakIntensityL * 0.5;

                            // The left edge is the earliest point before the apex at or above half
                            // its intensity, scanning outward-in, so the width spans the outermost
                            // half-maximum points, not the nearest ones.
                            for (int i = 0; (i < maxDriftTimeIndexL) && (isToBeConsideredAsARowL); i++) {
                                // Find the first half-maximum point before the maximum
                                if (lcmsDataPointsListL.get(i).getDriftTime() < maxDriftTimeL) {
                                    if (lcmsDataPointsListL.get(i).getIntensity() >= fiftyPercentOfIntensityL) {
                                        driftTimeLeftL = lcmsDataPointsListL.get(i).getDriftTime();
                                        leftL = 1;
                                        break;
                                    }
                                }
                            }
                            // Find the last half-maximum point after the maximum
                            for (int i = lcmsDataPointsListL.size() - 1; (i > maxDriftTimeIndexL) && (isToBeConsideredAsARowL); i--) {
                                if (lcmsDataPointsListL.get(i).getDriftTime() > maxDriftTimeL) {
                                    if (lcmsDataPointsListL.get(i).getIntensity() >= fiftyPercentOfIntensityL) {
                                        driftTimeRightL = lcmsDataPointsListL.get(i).getDriftTime();
                                        rightL = 1;
                                        break;
                                    }
                                }
                            }
                            // Calculating peak parameters and create a new row
                            List<Integer> scanNumberListL = new ArrayList<>();
                            List<Double> driftTimeListForMaxAndMinL = new ArrayList<>();
                            int representativeScanNumberL = 0;

                            peakAreaL = 0;
                            maxPeakIntensityL = 0;

                            for (int i = 0; i < lcmsDataPointsListL.size(); i++) {
                                // Scan numbers are just positions 1..n within the segment, not raw
                                // data scan numbers, while representativeScanNumberL is the
                                // 0-based index of the apex.
                                scanNumberListL.add((i + 1));
                                LcmsDataPoint lcmsDataPointL = lcmsDataPointsListL.get(i);
                                driftTimeListForMaxAndMinL.add(lcmsDataPointL.getDriftTime());

                                // Area is the plain sum of intensities, with no weighting by
                                // drift-time spacing.
                                peakAreaL += lcmsDataPointL.getIntensity();
                                if (lcmsDataPointL.getIntensity() > maxPeakIntensityL) {
                                    maxPeakIntensityL = lcmsDataPointL.getIntensity();
                                    maxDriftTimeL = lcmsDataPointL.getDriftTime();
                                    representativeScanNumberL = i;
                                }
                            }
                            maximumTimeL = aLcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters().getDriftTimePeakWidthToValue();
                            minimumTimeL = aLcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters().getDriftTimePeakWidthFromValue();
                            // FWHM here is the drift-time distance between the two half-maximum
                            // points. With edges 2.1 and 2.9 it is 0.8, which is kept only if
                            // from-value <= 0.8 < to-value (lower bound inclusive, upper bound
                            // exclusive).
                            double peakWidthFwhmL = Math.abs(driftTimeRightL - driftTimeLeftL);
                            int[] scanNumbersArrayL = Arrays.stream(scanNumberListL.toArray(new Integer[scanNumberListL.size()])).mapToInt(Integer::intValue).toArray();

                            if (lcmsDataPointHavingMaxIntensityL != null && rawDataFileL != null && lcmsDataPointsListL != null && lcmsDataPointsListL.size() > 0 && isToBeConsideredAsARowL && (leftL == 1 && rightL == 1) && ((peakWidthFwhmL >= minimumTimeL) && (peakWidthFwhmL < maximumTimeL))) {
                                PeakListRowDetails rowDetailDtL;
                                // Peak IDs are numbered from 1 across the whole new list, shared
                                // by all source rows and peaks, and only consumed when a row is
                                // added.
                                rowDetailDtL = new LcmsPeakListRowDetails(peakIdL++);
                                LcmsRange dtRangeL = new LcmsRange(Collections.min(driftTimeListForMaxAndMinL), Collections.max(driftTimeListForMaxAndMinL));
                                // RT, fragment scan, RT/m/z/intensity ranges, parent RT peak ID
                                // and similarity score are carried over from the source peak; m/z
                                // comes from the max point found during run extension, while
                                // intensity, area and drift-time data come from the segment.
                                LcmsSimpleChromatographicPeak lcmsSimpleChromatographicPeakL = new LcmsSimpleChromatographicPeak(rawDataFileL, lcmsDataPointHavingMaxIntensityL.getMz(), peakL.getRt(), maxPeakIntensityL, peakAreaL, scanNumbersArrayL, lcmsDataPointsListL.toArray(new LcmsDataPoint[lcmsDataPointsListL.size()]), representativeScanNumberL, peakL.getMostIntenseFragmentScanNumber(), new LcmsRange(peakL.getRawDataPointsRtRange()), new LcmsRange(peakL.getRawDataPointsMzRange()), peakL.getRawDataPointsIntensityRange(), dtRangeL, maxDriftTimeL, peakL.getParentRTPeakID(), peakL.getSimilarityScore());
                                rowDetailDtL.addPeak(rawDataFileL, lcmsSimpleChromatographicPeakL);
                                newPeakListL.addRow(rowDetailDtL);
                            }
                            runIndexL--;
                        }
                    }
                }
            }

        }
        return newPeakListL;
    }

    /**
     * Runs a view dialog while a progress dialog is shown. The 4-argument constructor selects the
     * chromatogram view and the 5-argument one selects the overlay view.
     */
    private class LcmsViewXicAndOverlayDialogThread implements Runnable {

        private ViewChromatogramDlg viewChromatogramDialog = null;
        private SLProgressBarDlg slProgressBarDialog;
        private int parentProfileNumber;
        private int profileNumber;
        private boolean isDriftTimeAvailable;
        private boolean isProductIonOverlay;
        private boolean isForViewOverlay = false;
        private int peaklistId;
        private int newRow;

        public LcmsViewXicAndOverlayDialogThread(SLProgressBarDlg slProgressBarDialog, int parentProfileNumber, int profileNumber,
                                                 boolean isDriftTimeAvailable) {
            this.slProgressBarDialog = slProgressBarDialog;
            this.parentProfileNumber = parentProfileNumber;
            this.profileNumber = profileNumber;
            this.isDriftTimeAvailable = isDriftTimeAvailable;
            this.isForViewOverlay = false;
        }

        public LcmsViewXicAndOverlayDialogThread(SLProgressBarDlg slProgressBarDialog, int parentProfileNumber, int profileNumber,
                                                 boolean isDriftTimeAvailable, boolean isProductIonOverlay) {
            this.slProgressBarDialog = slProgressBarDialog;
            this.parentProfileNumber = parentProfileNumber;
            this.profileNumber = profileNumber;
            this.isDriftTimeAvailable = isDriftTimeAvailable;
            this.isProductIonOverlay = isProductIonOverlay;
            this.isForViewOverlay = true;
        }

        @Override
        public void run() {
            slProgressBarDialog.setModal(true);
            if (isForViewOverlay) {
                viewChromatogramDialog = showLCMSViewOverlayDialog(parentProfileNumber, profileNumber, isDriftTimeAvailable, isProductIonOverlay);
            } else {
                viewChromatogramDialog = showLcmsViewChromatogramDialog(parentProfileNumber, profileNumber, isDriftTimeAvailable, this);
            }
            // Option 2 on the progress dialog makes run() return early, leaving the dialog as is
            // and skipping the completion state.
            if (slProgressBarDialog.getOption() == 2) {
                return;
            }
            slProgressBarDialog.disableStopOrCloseButton();
            slProgressBarDialog.setProgressBarFinite();
            slProgressBarDialog.setMessage(MSGBundle.getValue("COMPLETED"));
            slProgressBarDialog.setButtonTitle(MenuBundle.getValue("CLOSE"));

            // The progress dialog is disposed only when its check box is selected; otherwise it
            // stays open showing the completed message with a close button.
            if (slProgressBarDialog.getIsCheckBoxSelected()) {
                slProgressBarDialog.dispose();
            }
            slProgressBarDialog = null;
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
     * Returns a new array one element longer with value appended; the source array is not
     * modified.
     */
    private LcmsDataPoint[] addLcmsDataPointObjectToArray(LcmsDataPoint[] source, LcmsDataPoint value) {
        LcmsDataPoint[] destinationL = new LcmsDataPoint[source.length + 1];
        System.arraycopy(source, 0, destinationL, 0, source.length);
        destinationL[destinationL.length - 1] = value;
        return destinationL;
    }

    /**
     * Returns one Vector per report row, and each row is a Vector of cells in a fixed column order
     * that both branches below keep in step. In the MS-only branch, columns with no value get ""
     * so the per-file block still starts at the same index. The profileNoDefaultParamMap passed in
     * is emptied before return, so callers must not reuse it afterwards.
     */
    public Vector prepareDataVectorForLcMsGenerateReport(int profileNo, Map parentMsProfileNoChildMsmsProfileNoListMap, Map<Integer, ProfileParameters> profileNoDefaultParamMap, List searchedProfileNoList, Map lipidNoLipidInfoMap, GenerateReportPeakListParam generateReportPeakListParam)
    {
        // A value of 0.0 means no matched-RI cutoff is passed to the MS/MS result lookup. The same
        // applies to scoreL below when its box is unchecked.
        double sumRiL = 0.0;
        if (generateReportPeakListParam.getIsMsmsMatchedRiChecked())
        {
            sumRiL = generateReportPeakListParam.getMsmsMatchedRiValue();
        }

        double scoreL = 0.0;
        if (generateReportPeakListParam.getIsMsmsScoreChecked())
        {
            scoreL = generateReportPeakListParam.getMsmsScoreValue();
        }

        int noOfLipidsL = generateReportPeakListParam.getPredictedStructureValue();
        boolean isMatchedIonIntensitySumCheckedL = generateReportPeakListParam.getIsMatchedIonIntensitySumChecked();
        int matchedIonIntensityTypeL = generateReportPeakListParam.getMatchedIonIntensityType();
        boolean matchedIonsL = generateReportPeakListParam.getMatchedIons();
        boolean isMsmsScanNoL = generateReportPeakListParam.getMsMsScanNo();
        Vector dataVectorL = new Vector();
        String profileNameL = "";
        PeakListRowDetails peaklistRowDetailsL = null;
        LcmsChromatographicPeak lcmsChromatographicPeakL = null;
        int parentPeakListIdL = 0;
        PeakListDetails peakListL = null;
        // profileNo selects the peak list, and every row index and raw file name used later is
        // resolved against this one list.
        parentPeakListIdL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(profileNo);
        peakListL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(parentPeakListIdL);
        // Raw data files are keyed by file name so that a profile's base file names can be turned
        // back into the LcmsRawData objects that getPeak expects. A LinkedHashMap keeps the peak
        // list's file order. If two files share a name, the later one wins.
        Map fileNameRawDataFileObjMapL = new LinkedHashMap();
        LcmsRawData lcmsRawDataL = null;
        for (int i = 0; i < peakListL.getRawDataFiles().length; i++)
        {
            lcmsRawDataL = peakListL.getRawDataFiles()[i];
            fileNameRawDataFileObjMapL.put(lcmsRawDataL.getDataFileName(), lcmsRawDataL);
            lcmsRawDataL = null;
        }

        // Sums the MS/MS count at max intensity over all rows sharing a CID value. For example,
        // rows with CID 7 holding 2 and 3 give 7 -> 5. This total is written into every report row
        // for that CID, whichever row produced it.
        Map<Integer, Integer> cidAndTotalNoOfMsmsL = new LinkedHashMap();
        int totalnumberofMsmsL = 0;
        for (int i = 0; i < peakListL.getRows().length; i++)
        {
            peaklistRowDetailsL = peakListL.getRow(i);
            if (cidAndTotalNoOfMsmsL.containsKey(peaklistRowDetailsL.getCidValue()))
            {
                totalnumberofMsmsL = cidAndTotalNoOfMsmsL.get(peaklistRowDetailsL.getCidValue());
                totalnumberofMsmsL = totalnumberofMsmsL + peaklistRowDetailsL.getNoOfMsmsCorrespondsToMaxIntensity();
            }
            else
            {
                totalnumberofMsmsL = peaklistRowDetailsL.getNoOfMsmsCorrespondsToMaxIntensity();
            }
            cidAndTotalNoOfMsmsL.put(peaklistRowDetailsL.getCidValue(), totalnumberofMsmsL);

        }

        List mzListL = new ArrayList();
        List intensityListL = new ArrayList();
        int msProfileNoL = 0;
        int msmsProfileNoL = 0;
        int rowIndexL = -1;
        ResultSet resultSetL = null;
        ProfileDetailsData profileDetailsL = null;
        String baseFileNameL = "";
        Vector rowDataVectorL = null;
        Iterator msProfileNoIteratorL = parentMsProfileNoChildMsmsProfileNoListMap.keySet().iterator();
        // The return value is discarded, so this call has no effect on the rows built here.
        itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(parentPeakListIdL);
        ProfileParameters profileParametersObjL = null;
        Map<Integer, List<MSMSDataSearchResults>> profileNoMsMsDataSearchResultsObjListMapL = null;
        List<MSMSDataSearchResults> msmsDataSearchResultsListL = null;
        MSMSDataSearchResults msmsDataSearchResultsL = null;
        // Up to four decimals with at least one digit after the point, so 12.5 prints as "12.5"
        // and 3 prints as "3.0". The two-digit format is used only for fold change, where 1.456
        // prints as "1.46".
        DecimalFormat decimalFormatL = new DecimalFormat("0.0###");
        DecimalFormat twoDigitDecimalFormatL = new DecimalFormat("0.##");
        LipidInfo lipidInfoL = null;
        int lipidNoL = -1;
        List msProfileDataList = null;
        List profileIntensityListL = null;
        String peakListTypeL = generateReportPeakListParam.getSelectedPeaklistType();
        boolean isAlignedPeaklistL = false;
        // Only this exact type string marks an aligned peak list. An aligned list changes the
        // file-name columns and blanks drift time and similarity in the per-file block.
        if (peakListTypeL.equals("PeakListType"))
        {
            isAlignedPeaklistL = true;
        }
        Set msmsProfileNoSetL = null;
        while (msProfileNoIteratorL.hasNext())
        {
            msProfileNoL = (Integer) msProfileNoIteratorL.next();
            List childMsmsProfileNoListL = (List) parentMsProfileNoChildMsmsProfileNoListMap.get(msProfileNoL);
            // The three lists read from the profile details run in parallel. Entry i of each
            // describes the same peak: its row index, base file name and matched MS/MS file count.
            profileDetailsL = ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).fetchProfileDetails(msProfileNoL, false, profileNoDefaultParamMap.get(msProfileNoL));
            List matchedMsmsDataFileCountListL = profileDetailsL.getMatchedMsmsDataFileCountList();
            List baseFileNameListL = profileDetailsL.getBaseFileNameList();
            List rowIndexListL = profileDetailsL.getRowIndexList();
            mzListL = profileDetailsL.getMzList();
            intensityListL = profileDetailsL.getIntensityList();
            if (childMsmsProfileNoListL.size() > 0)
            {
                profileNoMsMsDataSearchResultsObjListMapL = itsTopFrame.getLipidManager().getLipidModule().getProfileNoMsMsDataSearchResultsObjListMap(childMsmsProfileNoListL, sumRiL, scoreL, noOfLipidsL);
            }
            else
            {
                // a profile without MS/MS children must not reuse the previous profile's results
                profileNoMsMsDataSearchResultsObjListMapL = null;
            }

            // MS/MS results take precedence. A profile falls back to the minimum-delta-mass MS
            // result only when no MS/MS result map came back. A non-empty map that matches none of
            // its children yields no rows at all for that profile.
            if (profileNoMsMsDataSearchResultsObjListMapL != null && profileNoMsMsDataSearchResultsObjListMapL.size() > 0)
            {
                // Each MS/MS child profile is reported at most once per MS profile, even when
                // several peaks of that profile list it as a child. It is reported under the first
                // peak, in row-index order, that names it.
                msmsProfileNoSetL = new HashSet();
                for (int i = 0; i < rowIndexListL.size(); i++)
                {
                    rowIndexL = (Integer) rowIndexListL.get(i);
                    baseFileNameL = (String) baseFileNameListL.get(i);
                    int matchedMsmsDataFileCountL = (Integer) matchedMsmsDataFileCountListL.get(i);
                    // Peaks with no matched MS/MS data file are skipped, so their child list is
                    // never read.
                    if (matchedMsmsDataFileCountL > 0)
                    {
                        lcmsRawDataL = (LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL);
                        peaklistRowDetailsL = peakListL.getRow(rowIndexL);
                        // The peak is looked up by the raw file object, so the base file name must
                        // match a key in the file map. An unknown name gives a null raw file here.
                        lcmsChromatographicPeakL = peaklistRowDetailsL.getPeak(lcmsRawDataL);
                        List particularMzChildListL = lcmsChromatographicPeakL.getChildProfileNoList();
                        if (particularMzChildListL != null && particularMzChildListL.size() > 0)
                        {
                            for (int j = 0; j < particularMzChildListL.size(); j++)
                            {
                                msmsProfileNoL = (Integer) particularMzChildListL.get(j);
                                if (msmsProfileNoSetL.add(msmsProfileNoL))
                                {
                                    if (profileNoMsMsDataSearchResultsObjListMapL.containsKey(msmsProfileNoL))
                                    {
                                        msmsDataSearchResultsListL = profileNoMsMsDataSearchResultsObjListMapL.get(msmsProfileNoL);
                                        // One report row is written per search result, so a child
                                        // profile with several candidate lipids gives several rows
                                        // that share the same peak columns.
                                        for (int k = 0; k < msmsDataSearchResultsListL.size(); k++)
                                        {

                                            msmsDataSearchResultsL = msmsDataSearchResultsListL.get(k);
                                            rowDataVectorL = new Vector();
                                            rowDataVectorL.add(lcmsChromatographicPeakL.getCidValue());
                                            // Retention time and drift time of zero or below are
                                            // treated as absent and shown blank rather than as
                                            // 0.0.
                                            if (lcmsChromatographicPeakL.getRt() > 0)
                                            {
                                                rowDataVectorL.add(decimalFormatL.format(lcmsChromatographicPeakL.getRt()));
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }
                                            if (lcmsChromatographicPeakL.getDriftTime() > 0.0)
                                            {
                                                rowDataVectorL.add(decimalFormatL.format(lcmsChromatographicPeakL.getDriftTime()));
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }

                                            // Add precursor m/z
                                            rowDataVectorL.add(decimalFormatL.format(lcmsChromatographicPeakL.getMz()));
                                            rowDataVectorL.add(lcmsChromatographicPeakL.getCharge());
                                            rowDataVectorL.add(lcmsChromatographicPeakL.getIsotopeLevel());
                                            if (lcmsChromatographicPeakL.getLcmsPeakIdentity() != null)
                                            {
                                                rowDataVectorL.add(lcmsChromatographicPeakL.getLcmsPeakIdentity().getName());
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }
                                            // This is the per-CID MS/MS total built before the
                                            // loop, not the count for this single row.
                                            rowDataVectorL.add(cidAndTotalNoOfMsmsL.get(lcmsChromatographicPeakL.getCidValue()));
                                            // Add other values
                                            lipidNoL = msmsDataSearchResultsL.getLipidNo();
                                            // Every lipid number in the results must be present in
                                            // lipidNoLipidInfoMap, because the returned LipidInfo
                                            // is used without a null check.
                                            lipidInfoL = (LipidInfo) lipidNoLipidInfoMap.get(lipidNoL);
                                            rowDataVectorL.add(lipidInfoL.getLipidID());
                                            rowDataVectorL.add(decimalFormatL.format(msmsDataSearchResultsL.getTheoreticalMByZ()));
                                            rowDataVectorL.add(lipidInfoL.getComposition());
                                            rowDataVectorL.add(decimalFormatL.format(msmsDataSearchResultsL.getDeltaMass()));
                                            //Add LipidRank
                                            rowDataVectorL.add(msmsDataSearchResultsL.getLipidRank());
                                            rowDataVectorL.add(decimalFormatL.format(msmsDataSearchResultsL.getLipidScore()));
                                            rowDataVectorL.add(lipidInfoL.getAbbreviation());
                                            rowDataVectorL.add(lipidInfoL.getNameWithoutDb());
                                            rowDataVectorL.add(lipidInfoL.getShortName());
                                            rowDataVectorL.add(lipidInfoL.getMainClass());
                                            // These are reference comparisons against "", not
                                            // content comparisons. A non-interned empty string
                                            // still takes the first branch, and either branch
                                            // writes the same text when the value is empty.
                                            if (lipidInfoL.getSubClass() != "")
                                            {
                                                rowDataVectorL.add(lipidInfoL.getSubClass());
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }
                                            // The value -1 marks an unknown numeric lipid
                                            // property, which is written as a blank cell.
                                            if (lipidInfoL.getMass() != -1)
                                            {
                                                rowDataVectorL.add(decimalFormatL.format(lipidInfoL.getMass()));
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }
                                            if ((lipidInfoL.getKEGGID() != ""))
                                            {
                                                rowDataVectorL.add(lipidInfoL.getKEGGID());
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }
                                            if (lipidInfoL.getCarbonCount() != -1)
                                            {
                                                rowDataVectorL.add(lipidInfoL.getCarbonCount());
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }
                                            if (lipidInfoL.getDoubleBondCount() != -1)
                                            {
                                                rowDataVectorL.add(lipidInfoL.getDoubleBondCount());
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }
                                            if (lipidInfoL.getTotalDoubleBondCount() != -1)
                                            {
                                                rowDataVectorL.add(lipidInfoL.getTotalDoubleBondCount());
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }
                                            if (lipidInfoL.getTotalTripleBondCount() != -1)
                                            {
                                                rowDataVectorL.add(lipidInfoL.getTotalTripleBondCount());
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }
                                            if (lipidInfoL.getTotalCarbonCarbonDoubleBondCount() != -1)
                                            {
                                                rowDataVectorL.add(lipidInfoL.getTotalCarbonCarbonDoubleBondCount());
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }
                                            //Add Matched ions and their intensity
                                            if (matchedIonsL)
                                            {
                                                String matchedIonStringL = itsTopFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap(msmsProfileNoL, lipidNoL);
                                                // Intensity type 1 rescales the matched-ion
                                                // intensities so that the MS/MS profile's highest
                                                // intensity becomes 100. For example, a maximum of
                                                // 2.0E5 gives a multiplier of 100 / 2.0E5 = 5.0E-4.
                                                // Element 1 of the profile info is taken to be the
                                                // intensity list, which must be non-empty for
                                                // Collections.max to succeed.
                                                if (generateReportPeakListParam.getIntensityType() == 1)
                                                {
                                                    msProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(msmsProfileNoL);
                                                    double maxIntensityL = (Double) Collections.max((List) msProfileDataList.get(1));
                                                    double multiplyerForIntensityL = 100 / maxIntensityL;
                                                    rowDataVectorL.add(Utility.convertMatchedIonsIntensityAsRelative(matchedIonStringL, multiplyerForIntensityL));
                                                }
                                                else
                                                {
                                                    rowDataVectorL.add(matchedIonStringL);
                                                }
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }

                                            //Add Sum Of Intensity
                                            if (isMatchedIonIntensitySumCheckedL)
                                            {
                                                msProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(msmsProfileNoL);
                                                double maxIntensityL = (Double) Collections.max((List) msProfileDataList.get(1));
                                                double multiplyerForIntensityL = 100 / maxIntensityL;
                                                String matchedIonStringL = "";
                                                // With type 1 the stored relative sum is written as
                                                // it is. Otherwise the stored sum is divided by the
                                                // multiplier to turn it back into absolute units.
                                                // For example, with a maximum of 2.0E5, a sum of 40
                                                // relative becomes 40 / 5.0E-4 = 8.0E4.
                                                if (matchedIonIntensityTypeL == 1)
                                                {
                                                    matchedIonStringL = decimalFormatL.format(msmsDataSearchResultsL.getSumOfRelativeIntensity());
                                                }
                                                else
                                                {
                                                    matchedIonStringL = decimalFormatL.format(msmsDataSearchResultsL.getSumOfRelativeIntensity() / multiplyerForIntensityL);
                                                }
                                                rowDataVectorL.add(matchedIonStringL);
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }
                                            // An infinite fold change is added as a Double,
                                            // because the two-digit format would turn it into the
                                            // infinity symbol. A missing fold change is shown as
                                            // "NA".
                                            if (peaklistRowDetailsL.getMaxFoldChangeCorrespondsToMaxIntensity() != null)
                                            {
                                                Double maxFoldChangeValueL = new Double(peaklistRowDetailsL.getMaxFoldChangeCorrespondsToMaxIntensity());
                                                if (maxFoldChangeValueL.isInfinite())
                                                {
                                                    rowDataVectorL.add(maxFoldChangeValueL);
                                                }
                                                else
                                                {
                                                    rowDataVectorL.add(twoDigitDecimalFormatL.format(maxFoldChangeValueL));
                                                }

                                            }
                                            else
                                            {
                                                rowDataVectorL.add("NA");
                                            }
                                            //Add p-value
                                            if (peaklistRowDetailsL.getPvalue() >= 0.0)
                                            {
                                                rowDataVectorL.add(decimalFormatL.format(peaklistRowDetailsL.getPvalue()));
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }
                                            // For aligned lists, the first column is the base file
                                            // name cut at its last underscore, and the full name
                                            // follows. A name without "_" makes lastIndexOf return
                                            // -1, and substring then throws. For other lists the
                                            // full name goes first and the second column is left
                                            // blank.
                                            if (isAlignedPeaklistL)
                                            {
                                                rowDataVectorL.add(baseFileNameL.substring(0, baseFileNameL.lastIndexOf("_")));
                                                rowDataVectorL.add(baseFileNameL);
                                            }
                                            else
                                            {
                                                rowDataVectorL.add(baseFileNameL);
                                                rowDataVectorL.add("");

                                            }
                                            //Add MSMS Scan No
                                            if (isMsmsScanNoL)
                                            {
                                                rowDataVectorL.add(((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).getScanNo(msmsProfileNoL));
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }
                                            //Adding total no of lipids
                                            rowDataVectorL.add(itsTopFrame.getLipidManager().getLipidModule().getMSMSTotalNoOfHits(msmsProfileNoL));
                                            // Each raw file in the peak list adds seven cells in a
                                            // fixed order: rt, drift, similarity, m/z, height,
                                            // area and normalized response. A file where the row
                                            // has no peak gets seven blanks so the columns stay
                                            // aligned across rows.
                                            for (int z = 0; z < peakListL.getRawDataFiles().length; z++)
                                            {
                                                LcmsChromatographicPeak peak = peaklistRowDetailsL.getPeak(peakListL.getRawDataFiles()[z]);
                                                if (peak == null)
                                                {
                                                    rowDataVectorL.add("");
                                                    rowDataVectorL.add("");
                                                    rowDataVectorL.add("");
                                                    rowDataVectorL.add("");
                                                    rowDataVectorL.add("");
                                                    rowDataVectorL.add("");
                                                    rowDataVectorL.add("");

                                                }
                                                else
                                                {

                                                    // Unlike the top-level retention time, this one is
                                                    // added as a raw double and is not formatted.
                                                    if (new Double(peak.getRt()) > 0.0)
                                                    {
                                                        rowDataVectorL.add(peak.getRt());
                                                    }
                                                    else
                                                    {
                                                        rowDataVectorL.add("");
                                                    }

                                                    // Aligned lists have no single drift time or
                                                    // similarity per file here, so both are left blank.
                                                    if (isAlignedPeaklistL)
                                                    {
                                                        rowDataVectorL.add("");
                                                        rowDataVectorL.add("");
                                                    }
                                                    else
                                                    {
                                                        rowDataVectorL.add(decimalFormatL.format(peak.getDriftTime()));
                                                        rowDataVectorL.add(decimalFormatL.format(peak.getSimilarityScore()));
                                                    }
                                                    rowDataVectorL.add(decimalFormatL.format(peak.getMz()));
                                                    if (peak != null)
                                                    {
                                                        rowDataVectorL.add(decimalFormatL.format(peak.getHeight()));
                                                    }

                                                    else
                                                    {
                                                        rowDataVectorL.add("");
                                                    }
                                                    if (peak != null)
                                                    {
                                                        rowDataVectorL.add(decimalFormatL.format(peak.getArea()));
                                                    }

                                                    else
                                                    {
                                                        rowDataVectorL.add("");
                                                    }

                                                    //add normalized response
                                                    if (isAlignedPeaklistL && peak != null)
                                                    {
                                                        // Normalized response is written only for aligned
                                                        // lists, and there it needs normalization info on
                                                        // every peak.
                                                        rowDataVectorL.add(decimalFormatL.format(peak.getLcmsNormalizationResultInfo().getNormalizedResponse()));
                                                    }

                                                    else
                                                    {
                                                        rowDataVectorL.add("");
                                                    }

                                                }

                                            }
                                            dataVectorL.add(rowDataVectorL);

                                        }

                                    }

                                }
                            }
                        }

                        // Clearing the peak makes sure the next matched index does not reuse this
                        // peak by accident.
                        particularMzChildListL = null;
                        lcmsChromatographicPeakL = null;
                    }
                }
            }
            //no MS/MS results: report the MS search result with the minimum delta mass
            else if (searchedProfileNoList.contains(msProfileNoL))
            {
                // Only profiles that appear in searchedProfileNoList get a fallback row. If the
                // result set is empty, no row is written for the profile.
                ResultSet msResultSetL = itsTopFrame.getLipidManager().getLipidModule().getMinimumDeltaMassMsSearchResult(msProfileNoL);
                try
                {
                    if (msResultSetL != null && msResultSetL.next())
                    {
                        for (int i = 0; i < rowIndexListL.size(); i++)
                        {
                            rowIndexL = (Integer) rowIndexListL.get(i);
                            baseFileNameL = (String) baseFileNameListL.get(i);
                            lcmsRawDataL = (LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL);
                            peaklistRowDetailsL = peakListL.getRow(rowIndexL);
                            lcmsChromatographicPeakL = peaklistRowDetailsL.getPeak(lcmsRawDataL);
                            // The result row is tied to a peak by exact floating-point equality of
                            // m/z and height with the stored MBYZ and INTENSITY values. A peak is
                            // matched only when those stored values are bit-for-bit equal to the
                            // peak's own values.
                            if (lcmsChromatographicPeakL.getMz() == msResultSetL.getDouble("MBYZ") && lcmsChromatographicPeakL.getHeight() == msResultSetL.getDouble("INTENSITY"))
                            {
                                rowDataVectorL = new Vector();

                                rowDataVectorL.add(lcmsChromatographicPeakL.getCidValue());
                                if (lcmsChromatographicPeakL.getRt() > 0)
                                {
                                    rowDataVectorL.add(decimalFormatL.format(lcmsChromatographicPeakL.getRt()));
                                }
                                else
                                {
                                    rowDataVectorL.add("");
                                }
                                if (lcmsChromatographicPeakL.getDriftTime() > 0.0)
                                {
                                    rowDataVectorL.add(decimalFormatL.format(lcmsChromatographicPeakL.getDriftTime()));
                                }
                                else
                                {
                                    rowDataVectorL.add("");
                                }
                                rowDataVectorL.add(decimalFormatL.format(lcmsChromatographicPeakL.getMz()));
                                rowDataVectorL.add(lcmsChromatographicPeakL.getCharge());
                                rowDataVectorL.add(lcmsChromatographicPeakL.getIsotopeLevel());
                                if (lcmsChromatographicPeakL.getLcmsPeakIdentity() != null)
                                {
                                    rowDataVectorL.add(lcmsChromatographicPeakL.getLcmsPeakIdentity().getName());
                                }
                                else
                                {
                                    rowDataVectorL.add("");
                                }
                                rowDataVectorL.add(cidAndTotalNoOfMsmsL.get(lcmsChromatographicPeakL.getCidValue()));

                                // The columns here mirror the MS/MS branch, but rank, score,
                                // matched ions, intensity sum and MS/MS scan number have no
                                // MS-only value and are written blank.
                                lipidNoL = msResultSetL.getInt("LIPIDNO");
                                lipidInfoL = (LipidInfo) lipidNoLipidInfoMap.get(lipidNoL);
                                rowDataVectorL.add(lipidInfoL.getLipidID());
                                rowDataVectorL.add(decimalFormatL.format(msResultSetL.getDouble("THEORETICALMBYZ")));
                                rowDataVectorL.add(lipidInfoL.getComposition());
                                rowDataVectorL.add(decimalFormatL.format(msResultSetL.getDouble("DELTAMASS")));
                                rowDataVectorL.add("");
                                rowDataVectorL.add("");
                                rowDataVectorL.add(lipidInfoL.getAbbreviation());
                                rowDataVectorL.add(lipidInfoL.getNameWithoutDb());
                                rowDataVectorL.add(lipidInfoL.getShortName());
                                rowDataVectorL.add(lipidInfoL.getMainClass());

                                if (lipidInfoL.getSubClass() != "")
                                {
                                    rowDataVectorL.add(lipidInfoL.getSubClass());
                                }
                                else
                                {
                                    rowDataVectorL.add("");
                                }
                                if (lipidInfoL.getMass() != -1)
                                {
                                    rowDataVectorL.add(decimalFormatL.format(lipidInfoL.getMass()));
                                }
                                else
                                {
                                    rowDataVectorL.add("");
                                }
                                if (lipidInfoL.getKEGGID() != "")
                                {
                                    rowDataVectorL.add(lipidInfoL.getKEGGID());
                                }
                                else
                                {
                                    rowDataVectorL.add("");
                                }
                                if (lipidInfoL.getCarbonCount() != -1)
                                {
                                    rowDataVectorL.add(lipidInfoL.getCarbonCount());
                                }
                                else
                                {
                                    rowDataVectorL.add("");
                                }
                                if (lipidInfoL.getDoubleBondCount() != -1)
                                {
                                    rowDataVectorL.add(lipidInfoL.getDoubleBondCount());
                                }
                                else
                                {
                                    rowDataVectorL.add("");
                                }
                                if (lipidInfoL.getTotalDoubleBondCount() != -1)
                                {
                                    rowDataVectorL.add(lipidInfoL.getTotalDoubleBondCount());
                                }
                                else
                                {
                                    rowDataVectorL.add("");
                                }
                                if (lipidInfoL.getTotalTripleBondCount() != -1)
                                {
                                    rowDataVectorL.add(lipidInfoL.getTotalTripleBondCount());
                                }
                                else
                                {
                                    rowDataVectorL.add("");
                                }
                                if (lipidInfoL.getTotalCarbonCarbonDoubleBondCount() != -1)
                                {
                                    rowDataVectorL.add(lipidInfoL.getTotalCarbonCarbonDoubleBondCount());
                                }
                                else
                                {
                                    rowDataVectorL.add("");
                                }

                                // These are the blank cells for the matched-ion and intensity-sum
                                // columns.
                                rowDataVectorL.add("");
                                rowDataVectorL.add("");
                                if (peaklistRowDetailsL.getMaxFoldChangeCorrespondsToMaxIntensity() != null)
                                {
                                    Double maxFoldChangeValueL = new Double(peaklistRowDetailsL.getMaxFoldChangeCorrespondsToMaxIntensity());
                                    if (maxFoldChangeValueL.isInfinite())
                                    {
                                        rowDataVectorL.add(maxFoldChangeValueL);
                                    }
                                    else
                                    {
                                        rowDataVectorL.add(twoDigitDecimalFormatL.format(maxFoldChangeValueL));
                                    }
                                }
                                else
                                {
                                    rowDataVectorL.add("NA");
                                }
                                if (peaklistRowDetailsL.getPvalue() >= 0.0)
                                {
                                    rowDataVectorL.add(decimalFormatL.format(peaklistRowDetailsL.getPvalue()));
                                }
                                else
                                {
                                    rowDataVectorL.add("");
                                }
                                if (isAlignedPeaklistL)
                                {
                                    rowDataVectorL.add(baseFileNameL.substring(0, baseFileNameL.lastIndexOf("_")));
                                    rowDataVectorL.add(baseFileNameL);
                                }
                                else
                                {
                                    rowDataVectorL.add(baseFileNameL);
                                    rowDataVectorL.add("");

                                }
                                //Add MSMS Scan No
                                rowDataVectorL.add("");
                                // The hit count is asked for using the MS profile number, because
                                // no MS/MS child exists in this branch.
                                rowDataVectorL.add(itsTopFrame.getLipidManager().getLipidModule().getMSMSTotalNoOfHits(msProfileNoL));
                                for (int z = 0; z < peakListL.getRawDataFiles().length; z++)
                                {
                                    LcmsChromatographicPeak peak = peaklistRowDetailsL.getPeak(peakListL.getRawDataFiles()[z]);
                                    if (peak == null)
                                    {
                                        rowDataVectorL.add("");
                                        rowDataVectorL.add("");
                                        rowDataVectorL.add("");
                                        rowDataVectorL.add("");
                                        rowDataVectorL.add("");
                                        rowDataVectorL.add("");
                                        rowDataVectorL.add("");

                                    }
                                    else
                                    {

                                        if (new Double(peak.getRt()) > 0.0)
                                        {
                                            rowDataVectorL.add(peak.getRt());
                                        }
                                        else
                                        {
                                            rowDataVectorL.add("");
                                        }

                                        if (isAlignedPeaklistL)
                                        {
                                            rowDataVectorL.add("");
                                            rowDataVectorL.add("");
                                        }
                                        else
                                        {
                                            rowDataVectorL.add(decimalFormatL.format(peak.getDriftTime()));
                                            rowDataVectorL.add(decimalFormatL.format(peak.getSimilarityScore()));

                                        }

                                        rowDataVectorL.add(decimalFormatL.format(peak.getMz()));
                                        if (peak != null)
                                        {
                                            rowDataVectorL.add(decimalFormatL.format(peak.getHeight()));
                                        }

                                        else
                                        {
                                            rowDataVectorL.add("");
                                        }
                                        if (peak != null)
                                        {
                                            rowDataVectorL.add(decimalFormatL.format(peak.getArea()));
                                        }

                                        else
                                        {
                                            rowDataVectorL.add("");
                                        }

                                        //add normalized response
                                        if (isAlignedPeaklistL && peak != null)
                                        {
                                            rowDataVectorL.add(decimalFormatL.format(peak.getLcmsNormalizationResultInfo().getNormalizedResponse()));
                                        }

                                        else
                                        {
                                            rowDataVectorL.add("");
                                        }

                                    }

                                }
                                dataVectorL.add(rowDataVectorL);
                                // Only the first peak that matches the MS result is reported for
                                // this profile.
                                break;

                            }

                            lcmsChromatographicPeakL = null;
                        }
                    }
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
            childMsmsProfileNoListL = null;
            profileDetailsL = null;
            matchedMsmsDataFileCountListL = null;
            baseFileNameListL = null;
            rowIndexListL = null;
            List mbyzListL = null;
            Object o = null;

        }
        peakListL = null;
        fileNameRawDataFileObjMapL = null;
        parentMsProfileNoChildMsmsProfileNoListMap = null;
        searchedProfileNoList = null;
        lcmsRawDataL = null;

        // The loop only reads each entry and drops it. The clear() call is what changes the
        // caller's map.
        ProfileParameters profileParametersL = null;
        if (profileNoDefaultParamMap != null && !profileNoDefaultParamMap.isEmpty())
        {
            Map.Entry<Integer, ProfileParameters> entry = null;
            for (Iterator<Map.Entry<Integer, ProfileParameters>> iteratorL = profileNoDefaultParamMap.entrySet().iterator(); iteratorL.hasNext();)
            {
                entry = iteratorL.next();
                profileParametersL = entry.getValue();
                profileParametersL = null;
            }
            profileNoDefaultParamMap.clear();
        }
        return dataVectorL;
    }}//end of public class LCMSDataAnalysisManager {
//END CLASS
 // class LCMSDataAnalysisManager
