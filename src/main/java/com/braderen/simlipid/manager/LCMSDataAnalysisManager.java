package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.gui.LCMSTable;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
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
import com.braderen.simlipid.data.ScanDetails;
import java.awt.Cursor;
import java.util.HashMap;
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
import com.braderen.ms.lcms.peakpicking.control.IsotopeGrouper;
import com.braderen.ms.lcms.peakpicking.control.MinimumSearchPeakDetector;
import com.braderen.ms.lcms.peakpicking.control.PeakResolver;
import com.braderen.ms.lcms.peakpicking.control.SameRangeProcess;
import com.braderen.ms.lcms.peakpicking.control.SavitzkyGolayPeakDetector;
import com.braderen.ms.lcms.peakpicking.control.Smoothing;
import com.braderen.ms.lcms.utility.ScanUtils;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.gui.AddTemplateLCMSDataPreprocessingPeakAlignmentDlg;
import com.braderen.simlipid.gui.RemoveAndEditTemplateDlg;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.gui.GenerateReportPeakListDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Collections;
import com.braderen.simlipid.data.LipidAbbrClassInfo;
import java.sql.ResultSet;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.LipidInfo;
import java.io.StringReader;
import com.braderen.ms.lcms.utility.PeakSorter;
import java.io.BufferedWriter;
import java.io.FileWriter;
import com.braderen.simlipid.data.MTSData;
import com.braderen.simlipid.gui.GapFillingDialog;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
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

public class LCMSDataAnalysisManager
{
    // Reference to the top frame.
    protected TopFrame itsTopFrame;

    // Reference to the LCMSDataAnalysisParameters .
    private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

    private SLProgressBarDlg itsSLProgressBarDlg;
    private final String FILE_SEPARATOR = System.getProperty("file.separator");
    private final String USER_DIR = System.getProperty("user.dir");
	    
	    private LCMSModule itsLCMSModule=null;
    private int itsPeakListMZIndex = 0;

    // Constant used to indicate if Peak Detection (1) or Peak Alignment (2) is
    // to be performed.
    private int itsLCMSDataAnalysisType;

    private boolean isShowViewChromatogram;

    // Whether the chromatogram view being opened is a drift time one, which its panels read.
    private boolean isDriftTimeView;

    private boolean itsIsTreeLoadingRequiredAfterStop = false;

    // Private boolean indicating if the Alignemnt process has been stopped.
    private boolean itsAlignmentProcessStop = false;

    private boolean itsRansacAlignmentProcessSaving;

    // List containing name of MSProfile or MSPeakLists that returned Errror
    // while loading in LCMS data analysis.
    private List itsErrorProfileOrPeakList = new ArrayList();

    private int itsResultLoadedProfileCount = 0;

    // Map having PeakListName as key and value as list of list(MSMS profile
    // number list).
    private Map<String, List<List<Integer>>> itsPeakListNameMSMSProfileNoListMap = null;
    private List<List<Integer>> itsMSMSProfileNoList = null;
    private int itsMaxNodeValue = -1;
    private long itsTotalScanCount = 0;
    private long itsOffset = 0;
    private Process itsProcess;

    private List<Integer> itsMSMSProfileNoListToBeDeleted = null;
    private FillGapInfo itsFillGapInfo;
    private Map itsMSMSProfileDetailMap = null;
    private int RAW_DATA_FILE_INDEX_FORPEAKLIST = 0;
    private boolean isSmoothingPerformedOnRow = false;
    // Type of raw data used for peak detection (1, 2 or 3)
    private int peakDetectionType;

    public LCMSDataAnalysisManager()
    {
    }

    /**
     * Constructor having input parameter as instance of TopFrame for showing
     * Error messages as parented to it
     *
     * @param theTopFrame
     */
    public LCMSDataAnalysisManager(TopFrame theTopFrame)
    {
        // initialize the reference to the parent frame.
        itsTopFrame = theTopFrame;
        // Each manager creates its own database module. The module is reached through the top
        // frame's manager in the methods below.
        itsLCMSModule = new LCMSModule();
    }

    /**
     * lcmsDataAnalysisType is 1 for peak detection and 2 for peak alignment. peakDetectionType
     * selects the raw data type (1, 2 or 3) and matters only for detection.
     */
    public void showLcmsDataAnalysisDlg(int lcmsDataAnalysisType,
            int peakDetectionType)
    {
        itsLCMSDataAnalysisType = lcmsDataAnalysisType;
        this.peakDetectionType = peakDetectionType;
        SLProgressBarDlg slPrgBarDlgL = null;
        if (itsLCMSDataAnalysisType == 1)
            slPrgBarDlgL = new SLProgressBarDlg(itsTopFrame, MenuBundle
                    .getValue("LAUNCHING_TITLE"), MSGBundle
                    .getValue("LAUNCHING_LCMS_PEAK_DETECTION_DLG_MSG"));
        else
            slPrgBarDlgL = new SLProgressBarDlg(itsTopFrame, MenuBundle
                    .getValue("LAUNCHING_TITLE"), MSGBundle
                    .getValue("LAUNCHING_LCMS_PEAK_ALIGNMENT_DLG_MSG"));

        // Peak detection needs loaded raw data profiles of its kind
        if (itsLCMSDataAnalysisType == 1
                && ((MSProfileModule) itsTopFrame.getProfileManager()
                        .getProfileModule())
                        .getLCMSParentNameProfileNoMap(peakDetectionType).isEmpty())
        {
            if (peakDetectionType == 1)
            {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
                        .getValue("NO_MZXML_MZDATA_THERMO_AVAILABLE"),
                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }
            else if (peakDetectionType == 2)
            {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
                        .getValue("NO_WATERS_SONAR_RAW_DATA_FILE_AVAILABLE"),
                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }
            else if (peakDetectionType == 3)
            {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
                        .getValue("NO_WATERS_HDMSE_RAW_DATA_FILE_AVAILABLE"),
                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        // Only parent profiles that match the requested detection type are listed, keyed by name
        // with the profile number as value.
        Map profileNameNumberMapL = ((MSProfileModule) itsTopFrame
                .getProfileManager().getProfileModule())
                .getLCMSParentNameProfileNoMap(peakDetectionType);

        List peakListDetailsListL = null;

        // The map is checked for type 1 even when the loaded-profile check above passed, because
        // the profiles loaded may be of another raw data type.
        if (itsLCMSDataAnalysisType == 1)
        {
            if (profileNameNumberMapL.size() == 0)
            {
                if (peakDetectionType == 1)
                {
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
                            .getValue("NO_MZXML_MZDATA_THERMO_AVAILABLE"),
                            PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            return;
                }
                else if (peakDetectionType == 2)
                {
                    JOptionPane.showMessageDialog(
                            itsTopFrame,
                            MSGBundle
                                    .getValue("NO_WATERS_SONAR_RAW_DATA_FILE_AVAILABLE"),
                            PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            return;
                }
                else if (peakDetectionType == 3)
                {
                    JOptionPane.showMessageDialog(
                            itsTopFrame,
                            MSGBundle
                                    .getValue("NO_WATERS_HDMSE_RAW_DATA_FILE_AVAILABLE"),
                            PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            return;
                }
            }
        }
        else
        {
            // Peak alignment works on stored peak lists, so at least one is required.
            peakListDetailsListL = itsTopFrame.getLCMSDataAnalysisManager()
                    .getLCMSModule().getAllPeakListDetails();
            if (peakListDetailsListL.size() == 0)
            {
                JOptionPane
                .showMessageDialog(itsTopFrame, MSGBundle
                        .getValue("PEAK_LIST_NOT_AVAILABLE_MSG"),
                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        return;
            }
        }

        ShowLcmsDataAnalysisDlgPrgBarClass showLcmsDataAnalysisDlgPrgBarClassL = new ShowLcmsDataAnalysisDlgPrgBarClass(
                slPrgBarDlgL, profileNameNumberMapL, peakListDetailsListL);

        // The dialog is built on a worker thread while the modal progress dialog below blocks this
        // thread. The getters read after showSLProgressBarDlg therefore rely on run() having
        // finished building the dialog.
        Thread threadL = new Thread(showLcmsDataAnalysisDlgPrgBarClassL);
        threadL.start();

        // Launching cannot be stopped part way. run() turns the button into Close only once the
        // dialog has been built.
        slPrgBarDlgL.disableStopOrCloseButton();
        slPrgBarDlgL.showSLProgressBarDlg();

        LCMSDataAnalysisPeakAlignmentDlg lcmsPeakAlignmentDialogL = null;
        if (itsLCMSDataAnalysisType == 1)
        {
            // Only the peak detection dialog is created for type 1, so only that getter is used
            // here.
            LCMSPeakDetectionAndPickingDialog lcmsPeakDetectionDialogL = showLcmsDataAnalysisDlgPrgBarClassL
                    .getPeakDetectionDialog();

            // A return value of 0 means the user accepted. Only then are the parameters kept and
            // the peak list view refreshed.
            if (lcmsPeakDetectionDialogL.showDlg() == 0)
            {
                itsLCMSDataAnalysisParameter = lcmsPeakDetectionDialogL
                        .getLCMSDataAnalysisParameter();

                lcmsPeakDetectionDialogL.dispose();
                showLCMSDataAnalysisPeakList();
            }

        }
        else if (itsLCMSDataAnalysisType == 2)
        {
            lcmsPeakAlignmentDialogL = showLcmsDataAnalysisDlgPrgBarClassL
                    .getPeakAlignmentDlg();

            // The parameters are read before the dialog is shown and again after OK. If the user
            // cancels, the first read stays in the field.
            itsLCMSDataAnalysisParameter = lcmsPeakAlignmentDialogL
                    .getLCMSDataAnalysisParameter();

            if (lcmsPeakAlignmentDialogL.showDlg() == 0)
            {
                itsLCMSDataAnalysisParameter = lcmsPeakAlignmentDialogL
                        .getLCMSDataAnalysisParameter();

                lcmsPeakAlignmentDialogL.dispose();
                showLCMSDataAnalysisPeakList();
            }
        }

        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));

        // The map is only needed while the dialog is being built and shown, so it is cleared once
        // the dialog has closed.
        profileNameNumberMapL.clear();
        peakListDetailsListL = null;
    }

    /**
     * Builds the analysis dialog off the calling thread and then updates the progress dialog it
     * was given.
     */
    private class ShowLcmsDataAnalysisDlgPrgBarClass implements Runnable
    {
        private SLProgressBarDlg slProgBarDlg;
        private LCMSPeakDetectionAndPickingDialog lcmsPeakDetectionAndPickingDialog;
        private LCMSDataAnalysisPeakAlignmentDlg lcmsPeakAlignmentDialog;
        private Map itsProfileNameNumberMap;
        private List itsPeakListDetailsList;

        public ShowLcmsDataAnalysisDlgPrgBarClass(SLProgressBarDlg slPrgBarDlg,
                Map profileNameNumberMap, List peakListDetailsList)
        {
            this.slProgBarDlg = slPrgBarDlg;
            // Set before the progress dialog is shown, so that showing it blocks the launching
            // thread.
            slProgBarDlg.setModal(true);
            this.itsProfileNameNumberMap = profileNameNumberMap;
            this.itsPeakListDetailsList = peakListDetailsList;
        }

        public void run()
        {
            // Each detection type has its own template folder: 1 uses the retention time folder, 3
            // the retention and drift time folder, and 2 the quadrupole folder. Alignment uses a
            // single folder.
            String lcmsPeakFolderPathL = "";
            if (itsLCMSDataAnalysisType == 1)
            {
                if (peakDetectionType == 1)
                    lcmsPeakFolderPathL = USER_DIR
                            + FILE_SEPARATOR
                            + FileBundle.getValue("TEMPLATES_FOLDER")
                            + FILE_SEPARATOR
                            + FileBundle.getValue("LCMS_SEARCH_FOLDER")
                            + FILE_SEPARATOR
                            + FileBundle.getValue("PEAK_DETECTION_PICKING")
                            + FILE_SEPARATOR
                            + FileBundle.getValue("LCMS_RT_FOLDER_NAME");
                else if (peakDetectionType == 3)
                    lcmsPeakFolderPathL = USER_DIR
                            + FILE_SEPARATOR
                            + FileBundle.getValue("TEMPLATES_FOLDER")
                            + FILE_SEPARATOR
                            + FileBundle.getValue("LCMS_SEARCH_FOLDER")
                            + FILE_SEPARATOR
                            + FileBundle.getValue("PEAK_DETECTION_PICKING")
                            + FILE_SEPARATOR
                            + FileBundle.getValue("LCMS_RT_AND_DT_FOLDER_NAME");
                else if (peakDetectionType == 2)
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
            else
                lcmsPeakFolderPathL = USER_DIR
                        + FILE_SEPARATOR
                        + FileBundle.getValue("TEMPLATES_FOLDER")
                        + FILE_SEPARATOR
                        + FileBundle.getValue("LCMS_SEARCH_FOLDER")
                        + FILE_SEPARATOR
                        + FileBundle.getValue("PEAK_ALIGNMENT");

            // The selection limit defaults to 200. The server value replaces it only if every line
            // parses.
            int maxProfilesOrPeaklistSelectionAllowedCountL = -1;
            try
            {
                URL maxProfilesOrPeaklistCountUrlL = null;
                if (itsLCMSDataAnalysisType == 1)
                {
                    maxProfilesOrPeaklistSelectionAllowedCountL = 200;

                    maxProfilesOrPeaklistCountUrlL = new URL(
                            parseServerConfigFile()
                             + MSGBundle
                                            .getValue("GET_MAX_PROFILES_LCMS_PEAK_DETECTION_COUNT_SERVLET_PATH"));
                }
                else
                {
                    maxProfilesOrPeaklistSelectionAllowedCountL = 200;

                    maxProfilesOrPeaklistCountUrlL = new URL(
                            parseServerConfigFile()
                             + MSGBundle
                                    .getValue("GET_MAX_PEAKLISTS_PEAK_ALIGNMENT_COUNT_SERVLET_PATH"));
                }

                BufferedReader bufferedReaderL = new BufferedReader(
                        new InputStreamReader(
                                maxProfilesOrPeaklistCountUrlL.openStream()));

                String anInputLine = null;
                // Each line replaces the limit, so the last line wins. An empty response keeps
                // 200.
                while ((anInputLine = bufferedReaderL.readLine()) != null)
                {
                    maxProfilesOrPeaklistSelectionAllowedCountL = Integer
                            .parseInt(anInputLine);
                }

                bufferedReaderL.close();
            }
            catch (Exception exception)
            {
                if (itsLCMSDataAnalysisType == 1)
                {
                    maxProfilesOrPeaklistSelectionAllowedCountL = 200;
                }
                else
                {
                    maxProfilesOrPeaklistSelectionAllowedCountL = 200;
                }

                exception.printStackTrace();
            }

            // The names of the template files in the folder are offered as saved settings in the
            // dialog.
            List templateNamesListL = Utility
                    .getFileNamesList(new File(lcmsPeakFolderPathL));

            if (itsLCMSDataAnalysisType == 1)
            {
                // SONAR and HDMSE share a help file. Only type 1 uses the standard peak detection
                // help.
                String helpFileNameL = FileBundle
                .getValue("LCMS_DATA_SONAR_HDMSE_PEAK_DETECTION_HELP_FILE_NAME");

                if (peakDetectionType == 1)
                helpFileNameL = FileBundle
                .getValue("LCMS_DATA_PEAK_DETECTION_HELP_FILE_NAME");
                lcmsPeakDetectionAndPickingDialog = new LCMSPeakDetectionAndPickingDialog(
                        itsTopFrame, itsProfileNameNumberMap,
                        itsPeakListDetailsList, templateNamesListL , helpFileNameL , maxProfilesOrPeaklistSelectionAllowedCountL, peakDetectionType);

            }
            else if (itsLCMSDataAnalysisType == 2)
            {
                lcmsPeakAlignmentDialog = new LCMSDataAnalysisPeakAlignmentDlg(
                        itsTopFrame, itsProfileNameNumberMap,
                        itsLCMSDataAnalysisType, itsPeakListDetailsList,
                        templateNamesListL, FileBundle
                                .getValue("LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT_HELP_FILE"),
                                maxProfilesOrPeaklistSelectionAllowedCountL);
            }

            // Once building is complete, the progress dialog shows Completed and a Close button.
            // It closes by itself only if the user ticked its check box, which unblocks the
            // launching thread.
            slProgBarDlg.disableStopOrCloseButton();
            slProgBarDlg.setProgressBarFinite();
            slProgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            slProgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (slProgBarDlg.getIsCheckBoxSelected())
            {
                slProgBarDlg.dispose();
            }
            // Dropped so the runnable holds no reference to the progress dialog after finishing.
            slProgBarDlg = null;
        }

        private LCMSPeakDetectionAndPickingDialog getPeakDetectionDialog()
        {
            return lcmsPeakDetectionAndPickingDialog;
        }

        private LCMSDataAnalysisPeakAlignmentDlg getPeakAlignmentDlg()
        {
            return lcmsPeakAlignmentDialog;
        }}

    /**
     * Shows the Dialog for the view chromatogram. This dialog is common for Profile & PeakList
     * @param theParentProfileNumber
     * @param theProfileNumber
     * @param isDriftTimeAvailable
     * @param viewOverlayProgressBar
     * @return the chromatogram dialog
     */
    public ViewChromatogramDlg showLcmsViewChromatogramDialog(
            int theParentProfileNumber, int theProfileNumber,
            boolean isDriftTimeAvailable,
            LcmsViewXicAndOverlayDialogThread viewOverlayProgressBar)
{
    // Reset for each new chromatogram view, so state from an earlier row does not carry over.
    isSmoothingPerformedOnRow = false;
    isDriftTimeView = isDriftTimeAvailable;
    PeakListDetails aPeakList = null;
    int aNewRow = 0;
    PeakListRowDetails aPeakListRow = null;
    int aDataPointPeakListID = -1;
    int aParentPeakListID;
    int aPeaklistID = -1;
    int aSelRowIndex;
    LCMSTable aPeakListTable;
    Vector aRowVector;
    int profileNoL = 0;
    // A parent profile number of 0 means the call comes from the peak list panel, and
    // theProfileNumber names the profile directly. Any other value means the profile panel, where
    // the parent profile owns the peak list.
    if (theParentProfileNumber == 0) // Context of PeakList
        {
            profileNoL = theProfileNumber;
            aPeakListTable =

            (LCMSTable) TopFrame.ACTIVE_FRAME
                    .getLCMSDataAnalysisPeakListPanel().getTable();
            LCMSTableModel itsPeakListTableModel = (LCMSTableModel) aPeakListTable
                    .getModel();

            // The selected row is a view index. The table can be sorted, so it is mapped to a
            // model index before the peak list row is read.
            aNewRow = aPeakListTable
                    .convertRowIndexToModel(TopFrame.ACTIVE_FRAME
                            .getLCMSDataAnalysisPeakListPanel().getTable()
                            .getSelectedRow());

            aPeakListRow = itsPeakListTableModel.getPeakList().getRow(aNewRow);
            aDataPointPeakListID = itsTopFrame.getLCMSDataAnalysisManager()
                    .getLCMSModule().getDataPointPeakListForProfileID(
                            theProfileNumber);
            aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager()
                    .getLCMSModule().getPeakListId(
                            itsPeakListTableModel.getPeakList().getName());
            aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
                    .getLCMSPeakListObjectForSearchNode(aPeaklistID);
        }
        else
            {
                // In the profile context the parent profile decides the detection type and the
                // peak list used.
                profileNoL = theParentProfileNumber;
                aSelRowIndex = TopFrame.ACTIVE_FRAME
                        .getLCMSDataAnalysisProfilePanel().getTable()
                        .getSelectedRow();
                aRowVector = (Vector) TopFrame.ACTIVE_FRAME
                        .getLCMSDataAnalysisProfileModel().getRowDataVector()
                        .get(aSelRowIndex);
                // Hidden column holding the peak list row index
                int rowIndexHiddenColumn = 0;
                // The row index sits in the hidden last column (10) of the profile panel's rows,
                // for either parent type. If that column layout changes, these numbers must
                // change with it.
                if (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel()
                        .getPeakListParentType().equals("ProfileType"))
                    rowIndexHiddenColumn = 10;
                else
                    rowIndexHiddenColumn = 10;
                // The hidden column holds an Integer. It is used both to pick the peak list row
                // and as the row number passed to the chromatogram dialog.
                aNewRow = (Integer) aRowVector.get(rowIndexHiddenColumn);

                aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager()
                        .getLCMSModule().getPeakListForProfileID(
                                theParentProfileNumber);
                aPeakList = itsTopFrame.getLCMSDataAnalysisManager()
                        .getLCMSModule().getLCMSPeakListObjectForSearchNode(
                                aParentPeakListID);
                aPeakListRow = aPeakList.getRow(aNewRow);
                aDataPointPeakListID = itsTopFrame.getLCMSDataAnalysisManager()
                        .getLCMSModule().getDataPointPeakListForProfileID(
                                theParentProfileNumber);
                aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager()
                        .getLCMSModule().getPeakListId(aPeakList.getName());
            }
        // Update the Title of Dialog the View Chromatogram
        String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager()
                .getLCMSModule().getPeakListType(aPeaklistID);
        boolean isProductIonOverlayL = false;
        // The detection type is taken from the profile actually being viewed, not from the type
        // last chosen in the analysis dialog.
        int peakDetectionTypeL = itsTopFrame
                .getPeakDetectionType(profileNoL);
        String dialogTitleL = "";
        // isProductIonOverlayL is always false here, so the title depends only on drift time
        // availability. If drift time is available and the detection type is neither 2 nor 3, the
        // title stays empty.
        if (isDriftTimeAvailable && !isProductIonOverlayL)
        {
            if (peakDetectionTypeL == 2)
                dialogTitleL = MenuBundle
                        .getValue("QUADRUPOLE_POSITION_CHROMATOGRAM_VIEW");
            else if (peakDetectionTypeL == 3)
                dialogTitleL = MenuBundle
                        .getValue("DRIFT_TIME_CHROMATOGRAM_VIEW");
        }
        else
        {
            dialogTitleL = MenuBundle
                    .getValue("LCMS_CHROMATOGRAM_VIEW_DLG_TITLE");
        }
        ViewChromatogramDlg aLCMSViewChromatogramDlg = new ViewChromatogramDlg(
                dialogTitleL, itsTopFrame, aPeakListRow, aPeakListParentType,
                aDataPointPeakListID, true, null, false, aNewRow,
                aPeakList);

        int aTopFrameWidth = itsTopFrame.getSize().width;
        int aTopFrameHeight = itsTopFrame.getSize().height;

        // The dialog is sized relative to the top frame. For example, a 1400 x 900 frame gives a
        // 1000 x 775 dialog. A frame narrower than 400 or lower than 125 pixels gives a
        // non-positive size.
        aLCMSViewChromatogramDlg.setSize(new Dimension(aTopFrameWidth - 400,
                aTopFrameHeight - 125));

        // The overlay thread is given the same peak list id and row that the dialog shows, so its
        // later work uses the same row.
        viewOverlayProgressBar.setPeaklistId(aPeaklistID);
        viewOverlayProgressBar.setNewRow(aNewRow);

        return aLCMSViewChromatogramDlg;
    }

	/**
	 * displays the ViewChromatogramDlg
	 * 
	 * @param theParentProfileNumber
	 *            parent profile number
	 * @param theProfileNumber
	 *            profile number
	 * @param theIsDriftTimeAvailable
	 *            A flag whether drift time is available as a column
	 */
	public void showLCMSViewChromatogramDlg(final int theParentProfileNumber,
			final int theProfileNumber, final boolean theIsDriftTimeAvailable) {
		// Creating progress bar dialog
		SLProgressBarDlg aSLProgressBarDialogL = new SLProgressBarDlg(itsTopFrame,
				MenuBundle.getValue("LAUNCHING_TITLE"),
				MSGBundle.getValue("LAUNCHING_VIEW_CHROMATOGRAM_DIALOG_MESSAGE"));

		// Running the thread operations
		LcmsViewXicAndOverlayDialogThread aLcmsViewXicAndOverlayDialogThreadL = new LcmsViewXicAndOverlayDialogThread(
				aSLProgressBarDialogL, theParentProfileNumber, theProfileNumber, theIsDriftTimeAvailable);
		// The worker starts before the progress dialog is shown. The dialog is then read back from
		// the worker, so a null result means nothing is displayed and no update follows.
		Thread aThreadObjectL = new Thread(aLcmsViewXicAndOverlayDialogThreadL);
		aThreadObjectL.start();
		aSLProgressBarDialogL.disableStopOrCloseButton();
		aSLProgressBarDialogL.showSLProgressBarDlg();

		// Displaying the ViewChromatogramDlg
		ViewChromatogramDlg aViewChromatogramDialogL = aLcmsViewXicAndOverlayDialogThreadL
				.getViewChromatogramDialog();

		// The peak list id and row come from the worker and are passed on to the refresh threads.
		// They identify the row whose smoothed peaks must be reloaded.
		int aPeaklistIdL = aLcmsViewXicAndOverlayDialogThreadL
				.getPeaklistId();
		final int aNewRow = aLcmsViewXicAndOverlayDialogThreadL.getNewRow();

		// Getting user response to the Dialog and acting accordingly
		if (aViewChromatogramDialogL != null) {
			int aOption = aViewChromatogramDialogL.showDlg();
			if (aOption == 1) {
				// Option 1 ends the launcher thread and closes its progress dialog before any
				// table refresh starts.
				aThreadObjectL.stop();
				aSLProgressBarDialogL.dispose();

				// The refresh runs only when this flag is set. Otherwise the tables keep the
				// values they showed before the dialog opened.
				if (isSmoothingPerformedOnRow) {
					// A parent profile number of 0 means the chromatogram came from the peak list
					// table, so that table is rebuilt. Any other value means the profile table's
					// intensity column is refreshed instead.
					if (theParentProfileNumber == 0) {
						final SLProgressBarDlg aSMPrgBarDlg = new SLProgressBarDlg(itsTopFrame,
								MenuBundle.getValue("UPDATE_BTN"), MenuBundle
										.getValue("UPDATE_BTN"));
						UpdatePeakListTableModelThread aUpdatePeakListTableModelThread = new UpdatePeakListTableModelThread(
								aSMPrgBarDlg, aPeaklistIdL, aNewRow);
						Thread aProcessThread = new Thread(
								aUpdatePeakListTableModelThread);
						aProcessThread.start();
						aSMPrgBarDlg.disableStopOrCloseButton();
						aSMPrgBarDlg.showSLProgressBarDlg();
					}

					else {
						final SLProgressBarDlg aSMPrgBarDlg = new SLProgressBarDlg(itsTopFrame,
								MenuBundle.getValue("UPDATE_BTN"), MenuBundle
										.getValue("UPDATE_BTN"));
						UpdateLCMSDataAnalysisProfileModelThread aUpdateLCMSDataAnalysisProfileModelThread = new UpdateLCMSDataAnalysisProfileModelThread(
								aSMPrgBarDlg, aPeaklistIdL, aNewRow,
								theProfileNumber);
						Thread aProcessThread = new Thread(
								aUpdateLCMSDataAnalysisProfileModelThread);
						aProcessThread.start();
						aSMPrgBarDlg.disableStopOrCloseButton();
						aSMPrgBarDlg.showSLProgressBarDlg();
					}

				}

			}
		}

	}

	/**
	 * A class implementing <code>Runnable</code> that displays the Progress
	 * Dialog for updating the values in the preferred peak of the peak list
	 * table in the LC/MS data analysis facility
	 * 
	 */
	private class UpdatePeakListTableModelThread implements Runnable {
		/**
		 * Stores the <code>SLProgressBarDlg</code> object.
		 */
		private SLProgressBarDlg itsSLProgBarDlg;

		/**
		 * Stores peak list id number for which search has to be performed
		 */
		private int itsPeakListID;

		/**
		 * Stores the selected row index from the table
		 */
		private int itsSelectedRowIndex;

		/**
		 * Constructor to initialize the private data members of the class
		 * 
		 * @param theSLProgressBarDlg
		 *            progress bar dialog
		 * @param thePeakListID
		 *            peak list id
		 * @param theSelectedRowIndex
		 *            selected row index from the table.
		 * 
		 */
		public UpdatePeakListTableModelThread(
				final SLProgressBarDlg theSLProgressBarDlg,
				final int thePeakListID, final int theSelectedRowIndex) {
			itsSLProgBarDlg = theSLProgressBarDlg;
			itsPeakListID = thePeakListID;
			itsSelectedRowIndex = theSelectedRowIndex;
		}

		/**
		 * run method to execute the update operation
		 */
		public void run() {
			execute();
		}

		/**
		 * execute method which contains all the operations of the peak list
		 * model
		 */
		private void execute() {
			// Getting the updated PeakListDetails object
			PeakListDetails aUpdatedPeakListObject = itsTopFrame
					.getLCMSDataAnalysisManager().getLCMSModule()
					.getLCMSPeakListObjectForSearchNode(itsPeakListID);
			// Setting the model of the peak list table to the updated model
			LCMSTableModel aPeaklistTableModel = new LCMSTableModel(
					aUpdatedPeakListObject, 0);
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable()
					.setModel(aPeaklistTableModel);
			// A fresh sorter is bound to the new model. A sorter left on the old model would map
			// rows against stale data.
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable()
					.setRowSorter(
							new TableRowSorter<LCMSTableModel>(
									aPeaklistTableModel));
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel()
					.getPeakListTable().setModel(aPeaklistTableModel);
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel()
					.getPeakListTable().setUpdatedPeakList(
							aUpdatedPeakListObject);
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel()
					.setPeakListTable(
							TopFrame.ACTIVE_FRAME
									.getLCMSDataAnalysisPeakListPanel()
									.getPeakListTable());
			// The data-changed event is fired after the model, sorter and peak list are all set,
			// so listeners see the complete new state.
			aPeaklistTableModel.fireTableDataChanged();
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel()
					.getPeakListTable().repaint();
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel()
					.getPeakListTable().revalidate();
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().repaint();
			// This reselects the same row index after the model swap, so the index must still be
			// within the rebuilt table.
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable()
					.setRowSelectionInterval(itsSelectedRowIndex,
							itsSelectedRowIndex);

			itsSLProgBarDlg.setProgressBarFinite();

			itsSLProgBarDlg.setMessage("Completed");

			itsSLProgBarDlg.setButtonTitle("Close");

			// When the progress dialog's check box is selected it closes itself on completion.
			// Otherwise it stays open showing "Completed" with a Close button.
			if (itsSLProgBarDlg.getIsCheckBoxSelected()) {
				itsSLProgBarDlg.dispose();
			}

		}}

	/**
	 * A class implementing Runnable that displays the Progress Dialog for
	 * updating the values in the profile of the in the LC/MS data analysis
	 * facility
	 * 
	 */
	private class UpdateLCMSDataAnalysisProfileModelThread implements Runnable {
		/**
		 * Stores the <code>SLProgressBarDlg</code> object.
		 */
		private SLProgressBarDlg itsSLPrgBarDlg;

		/**
		 * Stores peak list id number for which search has to be performed
		 */
		private int itsPeakListID;

		/**
		 * Stores the selected row index from the table
		 */
		private int itsSelectedRowIndex;

		/**
		 * Stores the profile number which is drawn
		 */
		private int itsProfileNumber;

		/**
		 * Constructor to initialize the private data members of the class
		 * 
		 * @param theSMPrgBarDlg
		 *            progress bar dialog
		 * @param thePeakListID
		 *            peak list id
		 * @param theSelectedRowIndex
		 *            slected row index from the table.
		 * @param theProfileNumber
		 *            profile number
		 */
		public UpdateLCMSDataAnalysisProfileModelThread(
				final SLProgressBarDlg theSMPrgBarDlg, final int thePeakListID,
				final int theSelectedRowIndex, final int theProfileNumber) {
			itsSLPrgBarDlg = theSMPrgBarDlg;
			itsPeakListID = thePeakListID;
			itsSelectedRowIndex = theSelectedRowIndex;
			itsProfileNumber = theProfileNumber;
		}

		/**
		 * Run() method to execute the update operation
		 */
		public void run() {
			execute();
		}

		/**
		 * Execute method which contains all the operations of the profile model
		 */
		private void execute() {
			List aUpdatedIntensityList = new ArrayList();
			PeakListDetails aUpdatedPeakListObject = itsTopFrame
					.getLCMSDataAnalysisManager().getLCMSModule()
					.getLCMSPeakListObjectForSearchNode(itsPeakListID);
			PeakListRowDetails aPeakListRow = aUpdatedPeakListObject
					.getRow(itsSelectedRowIndex);

			// Null peaks are skipped, so the list holds one height per present peak. Entry i is
			// written to table row i, so a skipped peak shifts every later row up by one.
			for (LcmsChromatographicPeak aPeaks : aPeakListRow.getPeaks()) {
				if (aPeaks != null) {
					aUpdatedIntensityList.add(Double.valueOf(aPeaks.getHeight()));
				}
			}
			ProfileDetailsData aProfileDetails = ((MSProfileModule) itsTopFrame
					.getProfileManager().getProfileModule())
					.getProfileDetailsObject(itsProfileNumber);
			// The new intensities are stored on the profile details and written back to the module
			// before the visible table is touched.
			aProfileDetails.setIntensityList(aUpdatedIntensityList);
			((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
					.updateProfileDetailsObject(itsProfileNumber, aProfileDetails);
			String parentNameL = "";
			String parentTypeL = "";
			int intensityColumnNumberL =0;
			// The parent name is only looked up for positive profile numbers. Otherwise it stays
			// empty and the intensity column index stays 0.
			if(itsProfileNumber>0)
				parentNameL= ((MSProfileModule) itsTopFrame
						.getProfileManager().getProfileModule()).getParentName(itsProfileNumber);
			if(parentNameL.length()>0){
				parentTypeL = itsTopFrame.getLCMSDataAnalysisManager()
				.getLCMSModule().getParentTypeForProfileNo(parentNameL);
				// For a "ProfileType" parent the intensity sits in column 6, and for any other
				// type in column 5. These offsets must match the profile table layout.
				if(parentTypeL.equals("ProfileType")){
					intensityColumnNumberL=6;
				}else{
					intensityColumnNumberL=5;
				}
			}
			// Each height is converted back to a Double through its string form before it is
			// stored in the model.
			for (int i = 0; i < aUpdatedIntensityList.size(); i++) {
				TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel()
						.getTable().getModel().setValueAt(
								new Double(aUpdatedIntensityList.get(i)
										.toString()), i, intensityColumnNumberL);
			}

			itsSLPrgBarDlg.setProgressBarFinite();

			itsSLPrgBarDlg.setMessage("Completed");

			itsSLPrgBarDlg.setButtonTitle("Close");

			// As in the peak list refresh, the dialog closes automatically only when its check box
			// is selected.
			if (itsSLPrgBarDlg.getIsCheckBoxSelected()) {
				itsSLPrgBarDlg.dispose();
			}

		}}

	/**
	 * Method to display available precursor and product views in dialog. The
	 * dialog displays either precursor view or both precursor and product ion
	 * view
	 * 
	 * @param theParentProfileNumber
	 *            parent profile number
	 * @param theProfileNumber
	 *            profile number
	 * @param isDriftTimeAvailable
	 *            Flag which indicates whether drift time is available as a
	 *            column
	 * @param isProductIonOverlay
	 *            Flag which indicates whether the product ion overlay is to be
	 *            displayed
	 */
	public ViewChromatogramDlg showLCMSViewOverlayDialog(
			final int theParentProfileNumber, final int theProfileNumber,
			final boolean isDriftTimeAvailable,
			final boolean isProductIonOverlay) {
		int aNewRow = 0;
		PeakListRowDetails aPeakListRow = null;
		LcmsChromatographicPeak[] aPeaks = null;
		LcmsChromatographicPeak aPeak = null;
		int aPeakListID = -1;
		int aDataPointPeakListID = -1;
		int aPeaklistID = -1;
		int aRowCount;
		List aRowIndexList;
		String aPeakListParentType = null;
		ViewChromatogramDlg aLCMSViewChromatogramDlg = null;
		final boolean isToDrawOverlayChromatogram = true;
		int profileNoL = 0;
		Vector aRowVector;
		PeakListDetails aPeakList = null;
		isDriftTimeView = isDriftTimeAvailable;

		if (theParentProfileNumber != 0) {
			if (isProductIonOverlay) {

				profileNoL = ((MSProfileModule) itsTopFrame
						.getProfileManager().getProfileModule())
						.getParentProfileNo(theParentProfileNumber);

				aPeakListID = itsTopFrame.getLCMSDataAnalysisManager()
						.getLCMSModule()
						.getPeakListForProfileID(profileNoL);
				aPeakList = itsTopFrame.getLCMSDataAnalysisManager()
						.getLCMSModule()
						.getLCMSPeakListObjectForSearchNode(aPeakListID);
				// Only one peak is overlaid here, namely the first peak whose child profile list
				// holds the requested profile. If no row matches, the array's single slot stays
				// null.
				aPeaks = new LcmsChromatographicPeak[1];
				final ProfileDetailsData aProfileDetails = ((MSProfileModule) itsTopFrame
						.getProfileManager().getProfileModule())
						.getProfileDetailsObject(theParentProfileNumber);

				aRowIndexList = aProfileDetails.getRowIndexList();
				for (int i = 0; i < aRowIndexList.size(); i++) {
					aNewRow = ((Integer) aRowIndexList.get(i)).intValue();
					aPeakListRow = aPeakList.getRow(aNewRow);
					// Only the first raw data file of the peak list is consulted for each row.
					aPeak = aPeakListRow.getPeak(aPeakList
							.getRawDataFile(0));
					if (aPeak != null
							&& aPeak.getChildProfileNoList() != null
							&& aPeak.getChildProfileNoList().contains(
									theProfileNumber)) {
						aPeaks[0] = aPeak;
						break;
					}
				}

				aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager()
						.getLCMSModule().getPeakListId(
								aPeakList.getName());
				aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager()
						.getLCMSModule().getPeakListType(aPeaklistID);

			} else {
				profileNoL = theParentProfileNumber;

				aPeakListID = itsTopFrame
						.getLCMSDataAnalysisManager().getLCMSModule()
						.getPeakListForProfileID(theParentProfileNumber);
				aPeakList = itsTopFrame
						.getLCMSDataAnalysisManager().getLCMSModule()
						.getLCMSPeakListObjectForSearchNode(aPeakListID);
				aRowCount = TopFrame.ACTIVE_FRAME
						.getLCMSDataAnalysisProfilePanel().getTable()
						.getRowCount();
				// The array has one slot per profile table row, and slot i receives the peak for
				// row i.
				aPeaks = new LcmsChromatographicPeak[aRowCount];

				aDataPointPeakListID = itsTopFrame
						.getLCMSDataAnalysisManager().getLCMSModule()
						.getDataPointPeakListForProfileID(
								theParentProfileNumber);

				aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager()
						.getLCMSModule().getPeakListId(
								aPeakList.getName());
				aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager()
						.getLCMSModule().getPeakListType(aPeaklistID);
				for (int aRowIndex = 0; aRowIndex < aRowCount; aRowIndex++) {
					aRowVector = (Vector) TopFrame.ACTIVE_FRAME
							.getLCMSDataAnalysisProfileModel()
							.getRowDataVector().get(aRowIndex);
					// The peak list row index is read from the hidden last column (10) of the
					// profile row, for either parent type. These positions must stay in step with
					// the profile model's row vectors.
					if (aPeakListParentType.equals("ProfileType")) {
						aNewRow = ((Integer) aRowVector.get(10)).intValue();
					} else {
						aNewRow = ((Integer) aRowVector.get(10)).intValue();
					}

					aPeakListRow = aPeakList.getRow(aNewRow);
					aPeaks[aRowIndex] = aPeakListRow.getPeak(aPeakList
							.getRawDataFile(0));
				}

			}
		}

		else {
			profileNoL = theProfileNumber;
			final LCMSTable peakListTableL = (LCMSTable) TopFrame.ACTIVE_FRAME
					.getLCMSDataAnalysisPeakListPanel().getTable();
			final LCMSTableModel itsPeakListTableModel = (LCMSTableModel) peakListTableL
					.getModel();
			// The selected row is a view index. Because the table has a row sorter, it is
			// converted to a model index before it is used with the peak list.
			aNewRow = peakListTableL.convertRowIndexToModel(TopFrame.ACTIVE_FRAME
					.getLCMSDataAnalysisPeakListPanel().getTable()
					.getSelectedRow());

			aPeakListRow = itsPeakListTableModel.getPeakList().getRow(aNewRow);

			aDataPointPeakListID = itsTopFrame
					.getLCMSDataAnalysisManager().getLCMSModule()
					.getDataPointPeakListForProfileID(theProfileNumber);
			aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule().getPeakListId(
							itsPeakListTableModel.getPeakList().getName());
			aPeakList = itsTopFrame.getLCMSDataAnalysisManager()
			.getLCMSModule()
			.getLCMSPeakListObjectForSearchNode(aPeaklistID);
			aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule().getPeakListType(aPeaklistID);
		}

		final int peakDetectionTypeL = itsTopFrame
				.getPeakDetectionType(profileNoL);
		String dialogTitleL = "";

		// When drift time and product ion overlay are both requested, the combined precursor and
		// product title takes precedence.
		if (isDriftTimeAvailable && isProductIonOverlay) {

			dialogTitleL = MenuBundle
					.getValue("PRECURSOR_PRODUCT_IONS_VIEW_OVERLAY");

		}

		else if (isDriftTimeAvailable) {

			// With drift time available, detection type 2 gives the quadrupole title and 3 gives
			// the drift time title. Any other type leaves the title empty.
			if (peakDetectionTypeL == 2) {
				dialogTitleL = MenuBundle
						.getValue("QUADRUPOLE_POSITION_VIEW_OVERLAY");

			} else if (peakDetectionTypeL == 3) {
				dialogTitleL = MenuBundle.getValue("DRIFT_TIME_VIEW_OVERLAY");

			}

		} else {
			dialogTitleL = MenuBundle.getValue("LCMS_OVERLAY_VIEW_DLG_TITLE");

		}
		aLCMSViewChromatogramDlg = new ViewChromatogramDlg(dialogTitleL,
				itsTopFrame, aPeakListRow, aPeakListParentType,
				aDataPointPeakListID, true, aPeaks, isToDrawOverlayChromatogram,
				aNewRow, aPeakList);
		final int aTopFrameWidth = itsTopFrame.getSize().width;
		final int aTopFrameHeight = itsTopFrame.getSize().height;
		// The dialog is sized relative to the main frame; for example, a 1400 by 900 frame gives a
		// 1000 by 775 dialog. A frame narrower than 400 or shorter than 125 yields a negative
		// size.
		aLCMSViewChromatogramDlg.setSize(new Dimension(aTopFrameWidth - 400,
				aTopFrameHeight - 125));
		return aLCMSViewChromatogramDlg;
	}

	/**
	 * Method to display available precursor and product views in dialog. The
	 * dialog displays either precursor view or both precursor and product ion
	 * view
	 * 
	 * @param theParentProfileNumber
	 *            parent profile number
	 * @param aProfileNumber
	 *            profile number
	 * @param isDriftTimeAvailable
	 *            Flag which indicates whether drift time is available as a
	 *            column
	 * @param isProductIonOverlay
	 *            Flag which indicates whether the product ion overlay is to be
	 *            displayed
	 */
	public void showLCMSViewOverlayDlg(final int theParentProfileNumber,
			final int aProfileNumber, final boolean isDriftTimeAvailable,
			final boolean isProductIonOverlay) {
		// Creating progress bar dialog
		SLProgressBarDlg aSLProgressBarDialogL = new SLProgressBarDlg(itsTopFrame,
				MenuBundle.getValue("LAUNCHING_TITLE"),
				MSGBundle.getValue("LAUNCHING_VIEW_OVERLAY_DIALOG_MESSAGE"));

		// Running the thread operations
		LcmsViewXicAndOverlayDialogThread aLcmsViewXicAndOverlayDialogThreadL = new LcmsViewXicAndOverlayDialogThread(
				aSLProgressBarDialogL, theParentProfileNumber, aProfileNumber,
				isDriftTimeAvailable, isProductIonOverlay);
		Thread aThreadObjectL = new Thread(aLcmsViewXicAndOverlayDialogThreadL);
		aThreadObjectL.start();
		aSLProgressBarDialogL.disableStopOrCloseButton();
		aSLProgressBarDialogL.showSLProgressBarDlg();

		// Displaying the ViewOverlay Dialog
		ViewChromatogramDlg aOverlayDialog = aLcmsViewXicAndOverlayDialogThreadL
				.getViewChromatogramDialog();

		// Getting user response to the Dialog and acting accordingly
		if (aOverlayDialog != null) {
			int aOption = aOverlayDialog.showDlg();
			if (aOption == 1) {
				// Accepting the overlay dialog ends the launcher thread and closes its progress
				// dialog; no table refresh follows here.
				aThreadObjectL.stop();
				aSLProgressBarDialogL.dispose();

			}
		}

	}

	/**
	 * Displays Add adduct dialog for searching LCMS data analysis operations.
	 * 
	 * @param theLCMSDataAnalysisParameter
	 *            LcmsDataAnalysisParameters object
	 * @param thePeakDetectionAndPickingParameters
	 *            LcmsPeakDetectionAndPickingParameters object
	 * @param theIsLaunchedFromLCMSDataAnalysisDlg
	 *            Flag which indicates whether the dialog is launched from the
	 *            LCMS data analysis dialog
	 * @param theSampleName
	 *            Sample name for which the dialog is being launched
	 * @param thePolarity
	 *            Polarity of the raw data files
	 * @param theAdductListMap
	 *            Map of sample names and respective adduct information.
	 */
	public LcmsPeakDetectionAndPickingParameters addAdductInfoLCMSDataAnalysis(
			final LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			LcmsPeakDetectionAndPickingParameters thePeakDetectionAndPickingParameters,
			final boolean theIsLaunchedFromLCMSDataAnalysisDlg,
			final String theSampleName, final String thePolarity,
			final Map theAdductListMap) {

		String aHelpFileName = "";
		// The help file is attached only when this is not launched from the LC/MS data analysis
		// dialog. Otherwise the help name stays empty.
		if (!theIsLaunchedFromLCMSDataAnalysisDlg) {
			aHelpFileName = FileBundle
					.getValue("LCMS_DATA_ANALYSIS_HELP_FILE");
		}

		// Object for parsing the lipid parameters file
		LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
		// The lipid parameter file is resolved as the working directory, then the data files
		// folder, then the file name, joined with the platform separator.
		String aLipidParamFileName = USER_DIR
				+ FILE_SEPARATOR
				+ MenuBundle.getValue("DATA_FILES_FOLDER")
				+ FILE_SEPARATOR
				+ FileBundle.getValue("LIPID_PARAMS_FILE");
		// The parameters are parsed before the dialog is built, because the dialog receives the
		// parser.
		aLipidParamXMLParser.executeParser(aLipidParamFileName);
		AddAdductInfoLCMSDataAnalysisDlg aAddAdductInfoLCMSDataAnalysisDlg = new AddAdductInfoLCMSDataAnalysisDlg(
				itsTopFrame, aHelpFileName, aLipidParamXMLParser,
				theLCMSDataAnalysisParameter,
				thePeakDetectionAndPickingParameters,
				theIsLaunchedFromLCMSDataAnalysisDlg, theSampleName,
				thePolarity, theAdductListMap);

		int aOption = aAddAdductInfoLCMSDataAnalysisDlg.showDlg();

		LcmsDataAnalysisParameters aLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
		LcmsPeakDetectionAndPickingParameters aPeakDetectionAndPickingParameters = thePeakDetectionAndPickingParameters;

		// Only OK replaces the parameters with the dialog's search parameters. On any other option
		// the incoming object is returned unchanged.
		if (aOption == JOptionPane.OK_OPTION) {
			aAddAdductInfoLCMSDataAnalysisDlg.dispose();

			aPeakDetectionAndPickingParameters = aAddAdductInfoLCMSDataAnalysisDlg
					.getSearchParams();

		}

		return aPeakDetectionAndPickingParameters;
	}
	
	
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
        }}
    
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
        }}


	/**
	 * Peak List Detection data and Processing
	 * @param theSMProgressBarDlg
	 */
	private String peakListDetectionDataProcessing(SLProgressBarDlg theSMProgressBarDlg){
		// Peak detection runs per profile when no peak list is selected. Otherwise the selected
		// peak lists are aligned, filtered, normalized and saved as one list. This returns a
		// message only when alignment yields no list, and "" in every other case, including
		// failures, which are only printed.
		boolean isProcessSuccessful = false;
		this.itsIsTreeLoadingRequiredAfterStop = false;
		this.itsAlignmentProcessStop = false;
		this.itsRansacAlignmentProcessSaving=false;
		this.itsResultLoadedProfileCount = 0;
		this.itsErrorProfileOrPeakList = new ArrayList();

		boolean isSonarData =false;

		try {
			boolean isPeakListSelected = this.itsLCMSDataAnalysisParameter.getIsPeakListSelected();
			MZTolerance mzTolerance = null;

			// When alignment is on, the top-level m/z tolerance is used. Otherwise the peak
			// detection tolerance applies.
			if(this.itsLCMSDataAnalysisParameter.getIsPeakAlignment()){
				mzTolerance = new MZTolerance(this.itsLCMSDataAnalysisParameter.getMzTolerance(), this.itsLCMSDataAnalysisParameter.getPpmTolerance());
			} else {
				mzTolerance = new MZTolerance(this.itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMzTolerance(), this.itsLCMSDataAnalysisParameter.getPpmTolerance());
			}

			PeakListDetails processedPeakList = null;
			if(!isPeakListSelected){
				boolean isAutoMassRange = false;

				double massRangeMinimum = 0;
				double massRangeMaximum = 0;
				// Mass range option 1 selects the automatic range. Any other value uses the
				// explicit from and to bounds.
				if(this.itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMassRangeOption() == 1){
					isAutoMassRange = true;
				} else {
					isAutoMassRange = false;
					massRangeMinimum = this.itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMassRangeFromValue();
					massRangeMaximum = this.itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMassRangeToValue();
				}

				Map profileNoSampleNameProfileNameMap = this.itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getProfileNoSampleNameMap();
				List selectedProfileNoList = new ArrayList(profileNoSampleNameProfileNameMap.keySet());
				for(int k = 0; k < selectedProfileNoList.size(); k++){
					//progress bar message update
					theSMProgressBarDlg.setMessage("Processing "+(k+1)+" out of "+selectedProfileNoList.size()+" profiles...");
					List sampleNameProfileNameList = (List)profileNoSampleNameProfileNameMap.get(selectedProfileNoList.get(k));
					String selectedProfileName = sampleNameProfileNameList.get(1).toString();
					String sampleName = sampleNameProfileNameList.get(0).toString();

					String fileType = ((MSProfileModule) this.itsTopFrame.getProfileManager().getProfileModule()).getFileType((Integer)selectedProfileNoList.get(k));
					if(MenuBundle.getValue("WATERS_SONAR_FILES").equals(fileType) || MenuBundle.getValue("WATERS_HDMSE_FILES").equals(fileType)){
						isSonarData = true;
					} else {
						isSonarData = false;
					}

					LcmsRawData rawDataFile = createRawDataFile(((Integer)selectedProfileNoList.get(k)).intValue(), isAutoMassRange, massRangeMinimum, massRangeMaximum);
					ChromatogramBuilder task = new ChromatogramBuilder(rawDataFile, this.itsLCMSDataAnalysisParameter, mzTolerance, isSonarData,peakDetectionType);
					task.performChromatogramBuilding();

					processedPeakList = task.getFinalPeakList();
					processedPeakList.setDriftTimeList(task.getDriftTimeList());
					// The chromatogram result is post-processed only when it has rows. An empty
					// list goes straight to the error list.
					if(processedPeakList.getNumberOfRows()>0){
						processedPeakList=getProcessedPeakList(task.getFinalPeakList(),isSonarData);
					}
					
					// With peak alignment on, nothing is saved in this branch, and every profile
					// is recorded as an error.
					if(!this.itsLCMSDataAnalysisParameter.getIsPeakAlignment() && processedPeakList != null){
						if(processedPeakList.getNumberOfRows() > 0){
							try{
								// Raw data points are released before saving to reduce memory use.
								for (int i = 0; i < processedPeakList.getRawDataFiles().length; i++) {
									processedPeakList.getRawDataFiles()[i].removeDataPoints();
							}
								this.itsResultLoadedProfileCount++;
								// Stop is disabled while saving so that a partial save cannot be
								// interrupted. It is re-enabled only if more profiles remain.
								theSMProgressBarDlg.disableStopOrCloseButton();
								theSMProgressBarDlg.setMessage("Saving "+(k+1)+" out of "+selectedProfileNoList.size()+" profiles...");

								int maxDataPointFileNo=getMaxDataPointFileNo();
								// The profile number is passed both as the name and as the id
								// argument.
								int peakListNode = this.saveLCMSProcessedData(processedPeakList, selectedProfileNoList.get(k).toString(), sampleName, selectedProfileNoList.get(k).toString(), maxDataPointFileNo, false,isSonarData);

								this.itsLCMSModule.getDataPointIDForPeakListID(peakListNode);
								createDataPointFile(peakListNode,processedPeakList);

								this.createProfileWithPeakList(theSMProgressBarDlg, processedPeakList, selectedProfileNoList.get(k).toString(), peakListNode, false, -1, -1, null, false, -1,isSonarData);

								isProcessSuccessful = true;
								// A saved profile means the tree must be reloaded if the user
								// stops later. The flag is cleared again once the tree has been
								// loaded below.
								this.itsIsTreeLoadingRequiredAfterStop = true;

								if(k != selectedProfileNoList.size() -1){
									theSMProgressBarDlg.enableStopOrCloseButton();
									theSMProgressBarDlg.enableCloseOnEndCheckBox(true);
								}
							} catch(Exception e){
								e.printStackTrace();
							}
						} else {
							this.itsErrorProfileOrPeakList.add(selectedProfileName);
						}
					} else {
						this.itsErrorProfileOrPeakList.add(selectedProfileName);
					}
					

					sampleNameProfileNameList = null;
					// The raw file is closed and temporary files are cleared after every profile,
					// whether it succeeded or failed.
					rawDataFile.close();

					//remove old temporary files
					Utility.removeOldTemporaryFiles();
				}
				
				// The tree is reloaded only if at least one profile did not land in the error
				// list.
				if(this.itsErrorProfileOrPeakList.size() != selectedProfileNoList.size()){
					//progress bar message update
					theSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
					
					List lcmsDataAnalysisTreeNodeList = ((MSProfileModule) this.itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();
					if(lcmsDataAnalysisTreeNodeList != null){
						boolean isLCMSNodeToSelect = true;
						boolean isToloadSelectedParent = false;
						
						this.itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(lcmsDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadSelectedParent, null, processedPeakList, -1);
						
						this.itsIsTreeLoadingRequiredAfterStop = false;
					}
				}
			

				processedPeakList = null;
				selectedProfileNoList = null;
			} else {
				// Peaklist Alignment and normalization
				if(!(this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacAlgorithm())){
					// The output directory is user.dir/OUTPUT_FOLDER_NAME/PEAKLIST_ALIGNEMNT/,
					// with a trailing separator.
					String directoryPath  = System.getProperty("user.dir")+System.getProperty("file.separator")+ MenuBundle.getValue("OUTPUT_FOLDER_NAME")+System.getProperty("file.separator")+MenuBundle.getValue("PEAKLIST_ALIGNEMNT")+System.getProperty("file.separator");
				
					//delete old output directory
					Utility.deleteProfileDetailsFolder(directoryPath);
				}
				
				Map peakListNoSampleNamePeakListNameMap = this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().getPeakListNoSampleNameMap();
				List selectedPeakListNoList = new ArrayList(peakListNoSampleNamePeakListNameMap.keySet());
				
				List selectedPeakListNames=this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getSelectedPeakListNameList();//For Ransac algorithm
				PeakListDetails[] allProcessedPeakListsForRansacAligner=new PeakListDetails[selectedPeakListNames.size()];//For Ransac algorithm
				LinkedHashMap peakListMap = new LinkedHashMap();
				for(int k = 0; k < selectedPeakListNoList.size(); k++){
					List sampleNamePeakListNameList = (List)peakListNoSampleNamePeakListNameMap.get(selectedPeakListNoList.get(k));
					sampleNamePeakListNameList.get(1).toString();
					sampleNamePeakListNameList.get(0).toString();

					int peakListId = ((Integer)selectedPeakListNoList.get(k)).intValue();
					PeakListDetails peakList = this.itsLCMSModule.getLCMSPeakListObjectForSearchNode(peakListId);
					processedPeakList = peakList;
					if(processedPeakList != null && (processedPeakList.getNumberOfRows() > 0)){		
						//Load sample type of the selected peak list.
						Map peakListNameSampleTypeMap=this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPeakListNameAndSampleTypeMap();
						byte sampleType = 0;
						Iterator sampleMapIterator = peakListNameSampleTypeMap.keySet().iterator();
						while(sampleMapIterator.hasNext()){
							String peakListName = (String)sampleMapIterator.next();
							if(peakListName.equals(peakList.getName())){
								// If several names match, the last match wins. A peak list with no
								// entry keeps sample type 0, which is the same value used to mark
								// blank peak lists below.
								sampleType = ((Byte)peakListNameSampleTypeMap.get(peakListName)).byteValue();
							}
						}
					
						//load peak scan numbers and Data point 
						Utility.closeDataPointStreamForReadOnly();
						
						
						this.itsLCMSModule.getDataPointIDForPeakListID(peakListId);
						// The stream is opened for this peak list's id so that each peak's stored
						// scan count and offset address its own block.
						Utility.openDataPointStreamInReadMode(peakListId+FileBundle.getValue("PEAK_DATA_POINT_FILE"),true);

						// Only the first raw data file's peaks are reloaded here.
						LcmsChromatographicPeak[] chromatographicPeaks = processedPeakList.getPeaks(processedPeakList.getRawDataFiles()[0]);    
						for(int j=0;j<chromatographicPeaks.length;j++){
							LcmsChromatographicPeak peak = chromatographicPeaks[j];
							Map scanDataPointMap = Utility.readScanDataPointMap(peak.getScanCount(),  peak.getOffset());
							peak.setDataPoint(scanDataPointMap);
							peak.setSampleType(sampleType);

						}


						// With RANSAC the list stays at index k of the array, which is sized from
						// the selected name list rather than the number list. Entries for skipped
						// or empty peak lists stay null.
						// As for the other method, the raw data file takes the name of its peak list,
						// which the aligned list's columns show and its chart reads.
						processedPeakList.getRawDataFile(0).setDataFileName(processedPeakList.getName());
						if(this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacAlgorithm()) {
							allProcessedPeakListsForRansacAligner[k]=processedPeakList;//For Ransac algorithm
						}
						else{
							//For Removing Compounds retaining Same adducts
							if(this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsAlignByAdductRetainingCompounds())
								processedPeakList=getFilteredAdductRetainingCompoundsPeakList(new PeakListDetails[] {processedPeakList},itsLCMSDataAnalysisParameter)[0];
							PeakListDetails sortedPeakList=exportSimplePeaklistForAlignment(processedPeakList);								
							peakListMap.put(processedPeakList.getName(), sortedPeakList);
						}							
						
						Utility.closeDataPointStreamForReadOnly();												
					} 
						
					peakList = null; 
					processedPeakList = null;
				}

				// Collect the blank type peak list names (sample type 0) and set them on the parameters.
				Map peakListNameSampleTypeMap=this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPeakListNameAndSampleTypeMap();
				Iterator mapIterator = peakListNameSampleTypeMap.keySet().iterator();
				List blankTypePeakListNameList=new ArrayList(); 
				while(mapIterator.hasNext()){
					String peakListName = (String)mapIterator.next();
					byte sampleType = ((Byte)peakListNameSampleTypeMap.get(peakListName)).byteValue();
					// Sample type 0 marks a blank peak list.
					if(sampleType == 0){
						blankTypePeakListNameList.add(peakListName);
					}
				}
				this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().setBlankTypePeakListNameList(blankTypePeakListNameList);
				
				LinkedHashMap parsedAlignedMap = null;
				if(!(this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacAlgorithm()))
				{
					//alignment processing
					createAlignedPeakListFile(this.itsLCMSDataAnalysisParameter.getMzTolerance(), this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getRetentionTimeBeforeCorrection());
					// Non-RANSAC alignment goes through a file. The aligned file is written first,
					// then parsed back and matched by name against peakListMap.
					parsedAlignedMap = parseAlignedPeaklistFile();
					processedPeakList = createAlignedPeakListObject(parsedAlignedMap, peakListMap);
					
					if(this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling()){
						processedPeakList = getGapFillingPeakList(processedPeakList, mzTolerance, -1,false,this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getBlankTypePeakListNameList());
					}
				} else {
					//For Removing Compounds retaining Same adducts
					
					if(this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsAlignByAdductRetainingCompounds())
					{
						allProcessedPeakListsForRansacAligner=getFilteredAdductRetainingCompoundsPeakList(allProcessedPeakListsForRansacAligner,itsLCMSDataAnalysisParameter);
						
					}
					//Perform RANSAC Alignment
					processedPeakList=getPeaklistAfterRANSACAlignment(allProcessedPeakListsForRansacAligner,mzTolerance,this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getBlankTypePeakListNameList());	
					
				}
				// Data Point File No.: the aligned peaks' data points, gap-filled or not, go to the
				// data point file of the new peak list, which its views and saving read.
				getMaxDataPointFileNo();
				int maxPeakListId = this.getMaxPeaklistIDNo(false);
				this.createDataPointFile(maxPeakListId,processedPeakList);
				
				//deisotoping process
				if(processedPeakList.getNumberOfRows() > 0){
					processedPeakList = getDeIsotopicPeaks(processedPeakList, mzTolerance,this.itsLCMSDataAnalysisParameter);
				}
				
				if(this.itsLCMSDataAnalysisParameter.getIsAllAdduct() || this.itsLCMSDataAnalysisParameter.getIsAllHigherIsotopes()
						|| this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsAllUnalignedPeak() || this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsObservedReplicatesOfSamples()
						|| this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakObservedInBlank() || itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakNotObservedInQcSample() || this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRemoveRowsWithSameMByZAndRt()){
					processedPeakList = getFilteredPeakListOjectForFreshAlignedPeaklist(processedPeakList);
				}
				
				//normalization process
				if(processedPeakList != null && processedPeakList.getNumberOfRows() > 0){
					theSMProgressBarDlg.setTitle(MenuBundle.getValue("NORMALIZATION_TITLE"));
					
					UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass updateNormalizedLogIntensityTask = new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(this.itsLCMSDataAnalysisParameter, this.itsTopFrame, processedPeakList, true);
					updateNormalizedLogIntensityTask.performNormalization();
					
					theSMProgressBarDlg.setTitle(MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
				}
				
				// When the aligned list is null, the method returns the "no peak list" message
				// instead of an empty string.
				if(processedPeakList == null){
					return MSGBundle.getValue("NO_PEAKLIST_GENERATED");
				}
				
				if(processedPeakList.getNumberOfRows() > 0){
					try{
						theSMProgressBarDlg.disableStopOrCloseButton();
						//progress bar update
						theSMProgressBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));
						this.itsRansacAlignmentProcessSaving=true;
						int maxDataPointFileNo=getMaxDataPointFileNo();												
						// The whole list of selected peak list numbers, in string form, serves as
						// the name and the id of the saved result.
						int peakListNode = this.saveLCMSProcessedData(processedPeakList, selectedPeakListNoList.toString(), "", selectedPeakListNoList.toString(),maxDataPointFileNo, false,isSonarData);
						
						this.createProfileWithPeakList(theSMProgressBarDlg, processedPeakList, selectedPeakListNoList.toString(), peakListNode, false, -1, -1, null, false, -1,isSonarData);
												
						theSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
						
						List lcmsDataAnalysisTreeNodeList = ((MSProfileModule) this.itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();
						if(lcmsDataAnalysisTreeNodeList != null){
							boolean isLCMSNodeToSelect = true;
							boolean isToloadCompleteTree = false;						
							this.itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(lcmsDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadCompleteTree, null, processedPeakList, -1);
						}
						
						isProcessSuccessful = true;
					} catch(Exception e){
						e.printStackTrace();
					}
				}
			}
			
			PeakListDetails[] allProcessedPeakListsForRansacAligner=null;//For Ransac algorithm			
			processedPeakList = null;
			System.gc();

			theSMProgressBarDlg = null;
		} catch (Exception e) {
			isProcessSuccessful = false;
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Writes every peak's per-scan m/z, intensity and drift time to the data point file named by
	 * theDataPointFile. Each peak's scan count and starting offset are recorded so it can be read
	 * back later.
	 */
	public void createDataPointFile(int theDataPointFile, PeakListDetails theProcessedPeakList) {
		// Offset and scan count are reset at the start and again at the end, so each call numbers
		// its file from zero.
		this.itsOffset=0;
		this.itsTotalScanCount=0;
		
	
		// Any read-only data point stream is closed before the write stream is opened on the same
		// file family.
		Utility.closeDataPointStreamForReadOnly();
		Utility.openDataPointStream(theDataPointFile+FileBundle.getValue("PEAK_DATA_POINT_FILE"));
		for (int k = 0; k < theProcessedPeakList.getRawDataFiles().length; k++) {

			LcmsChromatographicPeak[] chromatographicPeaks = theProcessedPeakList.getPeaks(theProcessedPeakList.getRawDataFiles()[k]);
			// The compounds of a DIA peak list hold drift time points; the retention time peaks
			// they were found in follow them, for their retention time views.
			if (k == 0 && theProcessedPeakList.getParentRTPeaks() != null) {
				List<LcmsChromatographicPeak> aPeaks = new ArrayList<>(Arrays.asList(chromatographicPeaks));
				aPeaks.addAll(theProcessedPeakList.getParentRTPeaks().values());
				chromatographicPeaks = aPeaks.toArray(new LcmsChromatographicPeak[0]);
			}
			for (int j = 0; j < chromatographicPeaks.length; j++) {
				LcmsChromatographicPeak peak = chromatographicPeaks[j];
				if (peak == null) {
					continue;
				}
				// Null peaks are skipped above, so they add neither scans nor offset.
				this.itsTotalScanCount += peak.getScanNumbers().length;
				peak.setScanCount(peak.getScanNumbers().length);
				for (int i = 0; i < peak.getScanNumbers().length; i++) {
					List mzIntensityList = new ArrayList();
					LcmsDataPoint dp = peak.getDataPoint(peak.getScanNumbers()[i]);
					if (dp == null) {
						// A scan with no data point is still written as three -1 values. This
						// keeps every scan at a fixed size so the offset arithmetic stays correct.
						mzIntensityList.add(new Double(-1));
						mzIntensityList.add(new Double(-1));
						mzIntensityList.add(new Double(-1));
					} else {
						mzIntensityList.add(new Double(peak.getDataPoint(peak.getScanNumbers()[i]).getMz()));
						mzIntensityList.add(new Double(peak.getDataPoint(peak.getScanNumbers()[i]).getIntensity()));
						mzIntensityList.add(new Double(peak.getDataPoint(peak.getScanNumbers()[i]).getDriftTime()));
					}
					Utility.writeDataPointStream(peak.getScanNumbers()[i],mzIntensityList);
					

				}
				// The offset must be stored before it is advanced, because it marks where this
				// peak's block starts. The alignment branch later reads a peak back from this
				// offset and its scan count.
				peak.setOffset(this.itsOffset);
				// 28 bytes are written per scan
				this.itsOffset += peak.getScanNumbers().length * 28;
			}
		}
		
		Utility.closeDataPointStreamForReadOnly();
		Utility.closeDataPointStream();
		
		this.itsOffset=0;
		this.itsTotalScanCount=0;
	}
	

	public int getIonModeForPeaklist(String theRawDataFileName) {
		//get adduct map
		Map adductMap = this.itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductListMap();
		// The value 255 is used when the raw data file has no adduct entry.
		int ionMode = 255;
		if(adductMap.containsKey(theRawDataFileName)){
			Map subMap = (Map)adductMap.get(theRawDataFileName);
			// The ion mode is the first key of that file's adduct submap. An empty submap would
			// throw here.
			ionMode = ((Integer)subMap.keySet().toArray()[0]).intValue();
		} else {
			ionMode = 255;
		}
		
		return ionMode;
	}

	/**
	 * Returns the profile node number used, or -1 when a new node was to be created and an
	 * exception was thrown before it was assigned. Exceptions are printed, not rethrown, and the
	 * profile detail stream and all streams are closed on both paths.
	 */
	public int createProfileWithPeakList(SLProgressBarDlg theSMProgressBarDlg,
			PeakListDetails thePeakList, String theParentPeakListOrProfileNumber,
			int thePeakListNodeNo, boolean isForFilterPeakList, int theParentProfileNumber, int theParentPeakListNodeNumber, Map theRelatedRowIndexMap, boolean isFillGapOptionSelected, int theSelectedProfileNo,boolean isSonarData) {

		String aPeakListName = itsLCMSModule
				.getPeakListName(thePeakListNodeNo);
		thePeakList.setName(aPeakListName);
		
		int aProfileNodeNo = -1;

		try {

			// Only one of the two MS/MS collections is live per call, chosen by the alignment
			// flag, and both are reset to null once the child nodes are saved.
			if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				itsPeakListNameMSMSProfileNoListMap = new LinkedHashMap<String, List<List<Integer>>>();
			} else {
				itsMSMSProfileNoList = new ArrayList<List<Integer>>();
			}

			ProfileParameters aDefaultParam = new ProfileParameters();
			aDefaultParam.setMsLevel(1);
			
			
			if (itsLCMSDataAnalysisParameter.getIsPeakAlignment())
				aDefaultParam.setIonMode(itsLCMSDataAnalysisParameter
					.getIonMode());
			else
			{
				// Without alignment the ion mode is taken from the file name of the first raw data
				// file of this peak list, so the list must hold at least one raw data file.
				int aionMode =getIonModeForPeaklist(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName());
				aDefaultParam.setIonMode(aionMode);
			}

			// Reset before every new node so a maximum left over from a previous call does not
			// carry into this one.
			itsMaxNodeValue = -1;
			// With gap filling, no new node is created or linked to the peak table; the caller's
			// selected profile is reused.
			if (!isFillGapOptionSelected) {
				aProfileNodeNo = getNewProfileSearchNodeNo(aPeakListName,
						aDefaultParam, 0, true, aPeakListName, itsMaxNodeValue);

				itsLCMSModule
						.updateLCMSDataAnalysisPeakTableForProfileInformation(
								thePeakListNodeNo, aProfileNodeNo);
			} else {
				aProfileNodeNo = theSelectedProfileNo;
			}
			Map aFilterProfileDetailMap = null;
			// The parent peak list type is looked up even when not filtering; it only feeds the
			// filter map below.
			int aParentPeakListID = itsTopFrame
					.getLCMSDataAnalysisManager().getLCMSModule()
					.getPeakListForProfileID(theParentPeakListNodeNumber);
			String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule().getPeakListType(aParentPeakListID);
			if (isForFilterPeakList) {
				aFilterProfileDetailMap = getFilterProfileDetailMap(
						thePeakList, theParentPeakListNodeNumber,
						aProfileNodeNo, aPeakListParentType, theRelatedRowIndexMap,isForFilterPeakList);
			}
			
			if (itsLCMSDataAnalysisParameter.getIsPeakAlignment())
				itsLCMSDataAnalysisParameter
						.getLcmsPeakAlignmentParameters()
						.getLcmsDifferentialAnalysisPcaParameters()
						.setSelectedPeaklistId(thePeakListNodeNo);

			itsLCMSModule.addLCMSProfileSearchParam(aProfileNodeNo,
					itsLCMSDataAnalysisParameter);
			
			// The details stream is opened here and closed after the try block, so the save
			// methods below write into it.
			Utility.openLCMSProfileDetailsStream("" + aProfileNodeNo,
					itsLCMSDataAnalysisParameter.getIsPeakAlignment());

			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			
			if (!isForFilterPeakList) {
				saveChildRTNode_With_Iterative_RT(theSMProgressBarDlg, thePeakList,
					aProfileNodeNo, aPeakListName,
					theParentPeakListOrProfileNumber, thePeakListNodeNo, isFillGapOptionSelected, isSonarData);
			} else {
				saveChildRTNodeForFilterPeakList(thePeakList, aFilterProfileDetailMap,
						aProfileNodeNo, aPeakListName,
						theParentPeakListOrProfileNumber, thePeakListNodeNo, theParentProfileNumber, theParentPeakListNodeNumber,isSonarData);
			}

			itsPeakListNameMSMSProfileNoListMap = null;
			itsMSMSProfileNoList = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs after the catch as well, so streams are closed even when building the profile
		// failed.
		Utility.closeLCMSProfileDetailsStream(itsLCMSDataAnalysisParameter
				.getIsPeakAlignment());
		
		Utility.closeAllStreams();

		return aProfileNodeNo;
	}

	/**
	 * Returns a map from CID profile number to a list of [ProfileDetailsData, bytes to read, map
	 * of child profile number to detail list]. An exception stops the build and returns whatever
	 * entries were collected before it.
	 */
	private Map getFilterProfileDetailMap(
			PeakListDetails theFilterAlignedPeakList,
			int theParentPeakListNodeNumber, int thProfileNodeNo,
			String thePeakListParentType, Map theRelatedRowIndexMap,boolean isForFilterPeakList) {
		Map aFilterProfileDetailMap = new LinkedHashMap();
		int aParentProfile = 0;
		try {
			int aParentPeakListID = itsTopFrame
					.getLCMSDataAnalysisManager().getLCMSModule()
					.getPeakListForProfileID(theParentPeakListNodeNumber);
			String aParentPeakListName = itsLCMSModule
					.getPeakListName(aParentPeakListID);
			PeakListDetails aParentPeakList = itsLCMSModule
					.getLCMSPeakListObjectForSearchNode(aParentPeakListID);
			// Profile details are read from the folder named after the parent peak list's profile
			// number, looked up by name with type 17.
			String aPeakListFolderName = ((MSProfileModule) itsTopFrame
					.getProfileManager().getProfileModule())
					.getProfileNoByProfileName(aParentPeakListName.trim(),
							17) + "";
			
			
			List aProfileNoList = new ArrayList();
			HashMap<Integer,List> aCID_MSMS_Map=new HashMap<Integer, List>();
			List<Integer> aCIDNOList=new ArrayList<Integer>();
			// First pass: gathers the CID of every present peak and, for peaks with matched MS/MS
			// files, their child profile numbers keyed by CID. A CID repeated across files or rows
			// accumulates all of its children.
			for (int i = 0; i < theFilterAlignedPeakList.getNumberOfRows(); i++) {
				PeakListRowDetails peakListRow = theFilterAlignedPeakList.getRow(i);
				// For a peak-list parent every raw data file is scanned; otherwise only the first
				// file is read, which requires at least one raw data file.
				if(thePeakListParentType.equals("PeakListType"))
				{
					for (int j = 0; j < theFilterAlignedPeakList.getRawDataFiles().length; j++) {
						LcmsChromatographicPeak peak = peakListRow
						.getPeak(theFilterAlignedPeakList.getRawDataFiles()[j]);
						if(peak!=null)
						{
							aCIDNOList.add(peak.getCidValue());
							List<Integer> aChildProfileNoList=aCID_MSMS_Map.get(peak.getCidValue());
							if(aChildProfileNoList==null)
							{
								aChildProfileNoList=new ArrayList<Integer>();
							}
							if(peak.getMatchedMsmsDataFileCount()>0)
							{
								aChildProfileNoList.addAll(peak.getChildProfileNoList());
								aCID_MSMS_Map.put(peak.getCidValue(), aChildProfileNoList);
							}
						}
					}	
				}
				else
				{
					LcmsChromatographicPeak peak = peakListRow
					.getPeak(theFilterAlignedPeakList.getRawDataFiles()[0]);
					if(peak!=null)
					{
						aCIDNOList.add(peak.getCidValue());
						List<Integer> aChildProfileNoList=aCID_MSMS_Map.get(peak.getCidValue());
						if(aChildProfileNoList==null)
						{
							aChildProfileNoList=new ArrayList<Integer>();
						}
						if(peak.getMatchedMsmsDataFileCount()>0)
						{
							aChildProfileNoList.addAll(peak.getChildProfileNoList());
							aCID_MSMS_Map.put(peak.getCidValue(), aChildProfileNoList);
						}
					}
				}
			
			}
			
			HashMap<Integer, Integer> aCID_ProfileNo_Map=((MSProfileModule) itsTopFrame
					.getProfileManager().getProfileModule()).getProfileNoForCID(theParentPeakListNodeNumber,aCIDNOList);
			List<Integer> aTempProfileNoList=new ArrayList<Integer>();
			Iterator<Integer>  aItr=aCID_ProfileNo_Map.keySet().iterator();
			while(aItr.hasNext())
			{
				aTempProfileNoList.add(aItr.next());
			}
			aTempProfileNoList.clear();
			aTempProfileNoList=null;
			// For each CID shared by a parent row and a filtered row, records the parent's file
			// names that the filtered row no longer holds. If several rows share a CID, the last
			// match wins.
			Map<Integer, List> aCIDNoAndBaseFileNotToAddedNameListMap=new HashMap<Integer, List>();
			for (int i = 0; i < aParentPeakList.getNumberOfRows(); i++) {
				PeakListRowDetails aParentPeakListRow = aParentPeakList.getRow(i);
				int aParentRowIndex = ((LcmsPeakListRowDetails) aParentPeakListRow).getParentRowIndex();
				if(thePeakListParentType.equals("PeakListType"))
				{
					for (int aIndex = 0; aIndex < theFilterAlignedPeakList.getNumberOfRows(); aIndex++) {
						PeakListRowDetails aFilteredPeakListRow = theFilterAlignedPeakList.getRow(aIndex);
						int aparentRowIndex = ((LcmsPeakListRowDetails) aFilteredPeakListRow).getParentRowIndex();
						if(((LcmsPeakListRowDetails) aFilteredPeakListRow).getCidValue()==((LcmsPeakListRowDetails) aParentPeakListRow).getCidValue())
						{
							List aBaseFileNameList=new ArrayList();
							List aBaseFileNotToBeAdded=new ArrayList();
							for (LcmsRawData aBaseFile : aFilteredPeakListRow.getRawDataFiles()) {
									aBaseFileNameList.add(aBaseFile.getDataFileName());
							}
							for (int j = 0; j < aParentPeakListRow.getRawDataFiles().length; j++) {
								if(!aBaseFileNameList.contains(aParentPeakListRow.getRawDataFiles()[j].getDataFileName()))
								{
									aBaseFileNotToBeAdded.add(aParentPeakListRow.getRawDataFiles()[j].getDataFileName());
								}
							}
							aCIDNoAndBaseFileNotToAddedNameListMap.put(((LcmsPeakListRowDetails) aFilteredPeakListRow).getCidValue(),aBaseFileNotToBeAdded);
						}
					}
				}
			}
			for (int i = 0; i < theFilterAlignedPeakList.getNumberOfRows(); i++) {
				PeakListRowDetails peakListRow = theFilterAlignedPeakList.getRow(i);
				int aParentRowIndex = ((LcmsPeakListRowDetails) peakListRow).getParentRowIndex();
				
				if(thePeakListParentType.equals("PeakListType"))
				{
					// Only the first raw data file that holds a peak for this row is used
					for (int j = 0; j < theFilterAlignedPeakList.getRawDataFiles().length; j++) {
						LcmsChromatographicPeak peak = peakListRow
						.getPeak(theFilterAlignedPeakList.getRawDataFiles()[j]);
						if(peak!=null)
						{
							// Unboxing throws if the CID has no profile number, which aborts the
							// whole map build through the catch below.
							int aCIDProfileNo=aCID_ProfileNo_Map.get(peak.getCidValue());
							List aProfileDetailSacnDetailList=new ArrayList();
							List aBaseFileNotToAddNameList=aCIDNoAndBaseFileNotToAddedNameListMap.get(peak.getCidValue());
							List aChildProfileDetailSacnDetailList1=getProfileDetailSacnDetailList(aCIDProfileNo,aPeakListFolderName,aParentRowIndex,false);
							
							// Index 0 is the details object; index 1, reused further down, is the
							// bytes to read. An empty list from a failed read makes get(0) throw.
							ProfileDetailsData aCIDProfileDetailts=(ProfileDetailsData) aChildProfileDetailSacnDetailList1.get(0);
							
							List aFinalMzListToAdd=new ArrayList();
							List aFinalAverageItensityListToAdd=new ArrayList();
							List aFinalAverageChargeStateListToAdd=new ArrayList();
							List FinalNoOfHitsListToAdd=new ArrayList();
							List IonTypeListToAdd=new ArrayList();
							List CEFAdductListToAdd=new ArrayList();
							List RetentionTimeListToAdd=new ArrayList();
							List MatchedMSMSDataFileCountListToAdd=new ArrayList();
							List IsotopeLabelListToAdd=new ArrayList();
							List BaseFileNameListToAdd=new ArrayList();
							List RowIndexListToAdd=new ArrayList();
							for(int aIndex=0;aIndex<aCIDProfileDetailts.getMzList().size();aIndex++)
							{
								// When a CID has exclusions, only the entries whose base file
								// survived are copied, keeping all parallel lists aligned by
								// index. For example, with files A, B, C and B excluded, entries 0
								// and 2 are kept. With no exclusions, the unfiltered details are
								// used as they are.
								if(aBaseFileNotToAddNameList!=null && aBaseFileNotToAddNameList.size()>0)
								{
									List aBaseFileNameList=aCIDProfileDetailts.getBaseFileNameList();
									if(!aBaseFileNotToAddNameList.contains(aBaseFileNameList.get(aIndex)))
									{
//										 Added Files Data
										aFinalMzListToAdd.add(aCIDProfileDetailts.getMzList().get(aIndex));
										aFinalAverageItensityListToAdd.add(aCIDProfileDetailts.getIntensityList().get(aIndex));
										aFinalAverageChargeStateListToAdd.add(aCIDProfileDetailts.getChargeList().get(aIndex));
										FinalNoOfHitsListToAdd.add(aCIDProfileDetailts.getNumberOfHitsList().get(aIndex));
										IonTypeListToAdd.add(aCIDProfileDetailts.getIonTypeList().get(aIndex));
										CEFAdductListToAdd.add(aCIDProfileDetailts.getCefAdductList().get(aIndex));
										RetentionTimeListToAdd.add(aCIDProfileDetailts.getRetentionTimeList().get(aIndex));
										MatchedMSMSDataFileCountListToAdd.add(aCIDProfileDetailts.getMatchedMsmsDataFileCountList().get(aIndex));
										IsotopeLabelListToAdd.add(aCIDProfileDetailts.getIsotopeLabelList().get(aIndex));
										BaseFileNameListToAdd.add(aCIDProfileDetailts.getBaseFileNameList().get(aIndex));
										RowIndexListToAdd.add(aCIDProfileDetailts.getRowIndexList().get(aIndex));
									}
								}
							}
							if(aBaseFileNotToAddNameList!=null && aBaseFileNotToAddNameList.size()>0)
							{
								ProfileDetailsData aProfileDetails=new ProfileDetailsData();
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
							}
							else
							{
								aProfileDetailSacnDetailList=aChildProfileDetailSacnDetailList1;
							}

							if(aProfileDetailSacnDetailList!=null)
							{
								// The child list from the first pass is extended in place with all
								// siblings of its last child's MS/MS parent, so the same children
								// may appear twice. The map keeps only one entry per child number.
								List aChildList=aCID_MSMS_Map.get(peak.getCidValue());
								if(aChildList!=null && aChildList.size()>0)
								{
									int aMSMSParentProfileNo=((MSProfileModule) itsTopFrame
											.getProfileManager().getProfileModule()).getParentProfileNo((Integer)aChildList.get(aChildList.size()-1));
									List aMSMSChildProfileNoListToBeAdded=((MSProfileModule) itsTopFrame
											.getProfileManager().getProfileModule()).getChildProfileNoList(aMSMSParentProfileNo);
									if(aMSMSChildProfileNoListToBeAdded!=null && aMSMSChildProfileNoListToBeAdded.size()>0)
									{
										aChildList.addAll(aMSMSChildProfileNoListToBeAdded);
									}
									Map aFilterChildProfileDetailMap = new LinkedHashMap();
									for (int k = 0; k < aChildList.size(); k++) {
										int aChildProfileNo=(Integer)aChildList.get(k);
										List aChildProfileDetailSacnDetailList=getProfileDetailSacnDetailList(aChildProfileNo,aPeakListFolderName,aParentRowIndex,false);
										aFilterChildProfileDetailMap.put(aChildProfileNo, aChildProfileDetailSacnDetailList);
									}
									aProfileDetailSacnDetailList.add(aFilterChildProfileDetailMap);
								}else
								{
									// An empty map keeps the third slot present when a CID has no
									// MS/MS children.
									aProfileDetailSacnDetailList.add(new HashMap());
								}
								aFilterProfileDetailMap.put(aCIDProfileNo, aProfileDetailSacnDetailList);
							}
							break;
						}
					}	
				}
				else
				{						LcmsChromatographicPeak peak = peakListRow
					.getPeak(theFilterAlignedPeakList.getRawDataFiles()[0]);
					if(peak!=null)
					{
						// Outside peak-list parents, each CID profile and child profile is
						// processed once; aProfileNoList tracks the ones already handled.
						int aCIDProfileNo=aCID_ProfileNo_Map.get(peak.getCidValue());
						if(!aProfileNoList.contains(aCIDProfileNo))
						{
							aProfileNoList.add(aCIDProfileNo);
							List aProfileDetailSacnDetailList=getFilteredCIDPeakListObject(aCIDProfileNo,theFilterAlignedPeakList,peak.getCidValue(),theRelatedRowIndexMap,thePeakListParentType);
							// Children are attached only when the filtered details still hold an
							// M+0 isotope entry.
							boolean aIsBaseIndexExist=((ProfileDetailsData)aProfileDetailSacnDetailList.get(0)).getIsotopeLabelList().contains("M+0");
							if(aProfileDetailSacnDetailList!=null)
							{
								List aChildList=aCID_MSMS_Map.get(peak.getCidValue());
								if(aChildList!=null && aChildList.size()>0 && aIsBaseIndexExist)
								{
									Map aFilterChildProfileDetailMap = new LinkedHashMap();
									for (int k = 0; k < aChildList.size(); k++) {
										int aChildProfileNo=(Integer)aChildList.get(k);
										if(!aProfileNoList.contains(aChildProfileNo))
										{
											aProfileNoList.add(aChildProfileNo);
											List aChildProfileDetailSacnDetailList=getProfileDetailSacnDetailList(aChildProfileNo,aPeakListFolderName,aParentRowIndex,false,isForFilterPeakList);	
											aFilterChildProfileDetailMap.put(aChildProfileNo, aChildProfileDetailSacnDetailList);
										}
									}
									aProfileDetailSacnDetailList.add(aFilterChildProfileDetailMap);
								}else
								{
									aProfileDetailSacnDetailList.add(new HashMap());
								}
								aFilterProfileDetailMap.put(aCIDProfileNo, aProfileDetailSacnDetailList);
							}
							
						}
					}
				}
			
			}
		} catch (Exception aException) {
			aException.printStackTrace();
		}

		return aFilterProfileDetailMap;
	}

	
	/**
	 * Reads without the complete product-ion data.
	 */
	private List getProfileDetailSacnDetailList(int theProfileNo,String aPeakListFolderName,int theParentRowIndex,boolean isForGapFillingProcess) {
		return getProfileDetailSacnDetailList(theProfileNo,
				aPeakListFolderName, theParentRowIndex, isForGapFillingProcess, false);
	}
	
	/**
	 * Returns [details, bytes to read], or an empty list if either read gave null or threw.
	 */
	private List getProfileDetailSacnDetailList(int theProfileNo,String aPeakListFolderName,int theParentRowIndex,boolean isForGapFillingProcess,boolean isCompleteDataNeeded) {
		ScanDetails scanDetailsL = null;
		ProfileDetailsData aProfileDetails = null;
		List aProfileDetailSacnDetailList=new ArrayList();
		int scanProfileTypeL = ((MSProfileModule) itsTopFrame
				.getProfileManager().getProfileModule())
				.getDefaultParameters(theProfileNo)
					.getScansProfileType();

		try {
			// Set before reading, and set again after the scan details read, so the shared flag
			// matches this manager's alignment setting on both reads.
			Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter
				.getIsPeakAlignment();
			
			if (isCompleteDataNeeded) {
				ProfileParameters profileParametersL = ((MSProfileModule) itsTopFrame
						.getProfileManager().getProfileModule())
						.getDefaultParameters(theProfileNo);

				aProfileDetails = Utility.readLCMSProfileDetails(theProfileNo,
						aPeakListFolderName, scanProfileTypeL,
						isCompleteDataNeeded, profileParametersL
								.getProductIonMzIntensityDtMap());
			} else {
				aProfileDetails = Utility.readLCMSProfileDetails(theProfileNo,
						aPeakListFolderName, scanProfileTypeL);

			}
			scanDetailsL = Utility.getProfileScanDetailsObj(theProfileNo,
					itsLCMSDataAnalysisParameter.getIsPeakAlignment(), true);
			
			Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter
				.getIsPeakAlignment();

			if (aProfileDetails != null && scanDetailsL != null) {
				List aParentRowIndex=new ArrayList();
				// Outside gap filling, every entry is tagged with the same parent row index. For
				// example, three m/z values give row indexes [r, r, r].
				if(!isForGapFillingProcess)
				{
					for(int i=0;i<aProfileDetails.getMzList().size();i++)
					{
						aParentRowIndex.add(theParentRowIndex);
					}
					aProfileDetails.setRowIndexList(aParentRowIndex);
				}
				aProfileDetailSacnDetailList.add(aProfileDetails);
				aProfileDetailSacnDetailList.add(scanDetailsL
						.getProfileDetailsBytesToRead());	
			}
			scanDetailsL = null;
			aProfileDetails = null;
		} catch (Exception aException) {
			aException.printStackTrace();
		}

		return aProfileDetailSacnDetailList;
	}

    /**
     * create filtered profile and child profile and create RT node structure
     * for every filtered peak list
     */
    private void saveChildRTNodeForFilterPeakList(PeakListDetails thePeakList, Map theFilterProfileDetailMap,
            int theParent_Profile_PeakNode, String thePeakListName, String theParentPeakListOrProfileNumber,
            int thePeakListNodeNo, int theParentProfileNumber, int theParentPeakListNodeNumber, boolean isSonarData) {
        ProfileDetailsData aProfileDetails = null;
        String aPeakListName = "";

        try {
            aPeakListName = itsLCMSModule.getPeakListName(thePeakListNodeNo);

            Map aProfileNumberFromAndToMap = new HashMap<>();
            Iterator aFilterProfileDetailMapIterator = theFilterProfileDetailMap.keySet().iterator();
            // New profile numbers are allocated one after another, starting just after the last
            // profile number in the module. Each parent profile and each child profile takes the
            // next number. For example, if the last number is 40 and there is one parent with two
            // children, the numbers used are 41, 42 and 43.
            int aMaxNodeNo = (((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).lastProfileNo());
            while (aFilterProfileDetailMapIterator.hasNext()) {
                aMaxNodeNo = aMaxNodeNo + 1;
                // create CID profile file
                int aCIDProfileNo = (Integer) aFilterProfileDetailMapIterator.next();
                List aProfileDetailSacnDetailList = (List) theFilterProfileDetailMap.get(aCIDProfileNo);
                // This is kept separately because aMaxNodeNo keeps growing as children are added,
                // while every child must be copied under this parent's new number.
                int aParentCIDProfileNo = aMaxNodeNo;
                ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                        .copyCIDProfileForFilterPeaklistLCMSDataAnalysis(aCIDProfileNo, aMaxNodeNo,
                                theParent_Profile_PeakNode, aPeakListName, 17,
                                MenuBundle.getValue("LCMS_PEAK_LIST"));

                Utility.itsIsPeaklistAlignment = (this.itsLCMSDataAnalysisParameter.getIsPeakAlignment());
                // Each map value is a list holding the profile details at index 0, the byte count
                // to read at index 1 and a map of MS/MS children at index 2. The children map has
                // the same layout.
                aProfileDetails = (ProfileDetailsData) aProfileDetailSacnDetailList.get(0);
                int aProfileDetailsBytesToRead = (Integer) aProfileDetailSacnDetailList.get(1);
                // Stays 0 unless the data is SONAR and the parent's peak detection type is 2 or 3.
                // Child profiles reuse the type chosen for their parent.
                int profileTypeL = 0;
                if (isSonarData) {
                    int peakDetectionTypeL = itsTopFrame.getPeakDetectionType(theParent_Profile_PeakNode);
                    if (peakDetectionTypeL == 2) {
                        profileTypeL = 22;
                    } else if (peakDetectionTypeL == 3) {
                        profileTypeL = 23;
                    }
                }
                Utility.writeLCMSProfileDetailsFile(aMaxNodeNo, aProfileDetails, 1, aProfileDetailsBytesToRead,
                        profileTypeL);

                Map aMSMSChildMap = (Map) aProfileDetailSacnDetailList.get(2);
                if (aMSMSChildMap != null && aMSMSChildMap.size() > 0) {
                    Iterator aFilterChildProfileDetailMapIterator = aMSMSChildMap.keySet().iterator();
                    while (aFilterChildProfileDetailMapIterator.hasNext()) {
                        // create MSM profile file
                        int aChildMSMProfileNo = (Integer) aFilterChildProfileDetailMapIterator.next();
                        List aChildProfileDetailSacnDetailList = (List) aMSMSChildMap.get(aChildMSMProfileNo);
                        aMaxNodeNo = aMaxNodeNo + 1;
                        // Only child profiles get an entry here. Parent profile numbers are not
                        // mapped, so peak lists are remapped for MS/MS children only.
                        aProfileNumberFromAndToMap.put(aChildMSMProfileNo, aMaxNodeNo);
                        ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                                .copyCIDProfileForFilterPeaklistLCMSDataAnalysis(aChildMSMProfileNo, aMaxNodeNo,
                                        aParentCIDProfileNo, aPeakListName, 17,
                                        MenuBundle.getValue("LCMS_PEAK_LIST"));
                        Utility.itsIsPeaklistAlignment = (this.itsLCMSDataAnalysisParameter.getIsPeakAlignment());
                        aProfileDetails = (ProfileDetailsData) aChildProfileDetailSacnDetailList.get(0);
                        aProfileDetailsBytesToRead = (Integer) aChildProfileDetailSacnDetailList.get(1);
                        Utility.writeLCMSProfileDetailsFile(aMaxNodeNo, aProfileDetails, 2, aProfileDetailsBytesToRead,
                                profileTypeL);
                    }
                }
            }

            // This empties the caller's map, so the caller cannot reuse its contents after this
            // call.
            theFilterProfileDetailMap.clear();
            // update child RT profile No
            for (int i = 0; i < thePeakList.getNumberOfRows(); i++) {
                PeakListRowDetails aPeakListRow = thePeakList.getRow(i);
                LcmsChromatographicPeak peaks[] = aPeakListRow.getPeaks();
                for (LcmsChromatographicPeak aPeak : peaks) {
                    if (aPeak != null) {
                        List aChildProfileList = aPeak.getChildProfileNoList();
                        List aUpdatedChildProfileList = new ArrayList<>();
                        // Any child number that has no new profile is dropped. A peak whose
                        // children were none of the copied profiles ends up with an empty list.
                        // Peaks with a null or empty list are left as they are.
                        if (aChildProfileList != null && aChildProfileList.size() > 0) {
                            for (int j = 0; j < aChildProfileList.size(); j++) {
                                if (aProfileNumberFromAndToMap.containsKey(aChildProfileList.get(j))) {
                                    aUpdatedChildProfileList.add(aProfileNumberFromAndToMap.get(aChildProfileList.get(j)));
                                }
                            }
                            aPeak.setChildProfileNoList(aUpdatedChildProfileList);
                        }
                    }
                }
            }
            if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
                try {
                    int aProfileID = itsLCMSModule.getCorrespondingProfileIDForPeakList(thePeakListNodeNo);
                    int aProfileNo = -1;
                    List aChildProfileNoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                            .getChildProfileNoList(aProfileID);
                    if (aChildProfileNoList.size() > 0) {
                        Map aProfileNoProfileNameMap = ((MSProfileModule) itsTopFrame.getProfileManager()
                                .getProfileModule()).getProfileNameParentNameForProfileNoMap(aChildProfileNoList);
                        Map<Integer, Integer> aCIDAndChildCountMap = new TreeMap<Integer, Integer>();
                        if (aProfileNoProfileNameMap.size() > 0) {
                            String aProfileName = "";
                            Iterator aIt = aProfileNoProfileNameMap.keySet().iterator();
                            int aCID = -1;
                            int aChildCount = -1;
                            while (aIt.hasNext()) {
                                aProfileNo = (Integer) aIt.next();
                                aProfileName = (String) ((List) aProfileNoProfileNameMap.get(aProfileNo)).get(0);
                                // Reads the CID value from the text of the profile name that sits
                                // between the CID label and the at-the-rate label. If the name has
                                // no such label, substring or parseInt throws. The inner catch
                                // then silently skips the child-count update for the whole list.
                                aCID = Integer.parseInt(aProfileName.substring(MenuBundle.getValue("CID_LBL").length(),
                                        aProfileName.indexOf(MenuBundle.getValue("AT_THE_RATE_LBL"))));
                                aChildCount = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                                        .getChildProfileNoList(aProfileNo).size();
                                // The TreeMap keeps one count per CID value. If two profiles share
                                // the same CID, the later one overwrites the earlier.
                                aCIDAndChildCountMap.put(aCID, aChildCount);
                            }
                            PeakListRowDetails aPeakListRow = null;
                            for (int i = 0; i < thePeakList.getNumberOfRows(); i++) {
                                aPeakListRow = thePeakList.getRow(i);
                                // Rows whose CID value matches no child profile keep their current
                                // count.
                                if (aCIDAndChildCountMap.get(aPeakListRow.getCidValue()) != null) {
                                    aPeakListRow.setNoOfMsmsCorrespondsToMaxIntensity(aCIDAndChildCountMap.get(aPeakListRow.getCidValue()));
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
            // The peak list is stored only after all profiles are written and remapped. Any
            // failure before this point is printed and nothing is stored.
            itsLCMSModule.addLCMSDataAnalysisPeakListObject(thePeakListNodeNo, thePeakList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	// Groups the peak list rows by CID, creates one profile per CID and copies the matched MS/MS profile details.
	private void saveChildRTNode_With_Iterative_RT(SLProgressBarDlg theSMProgressBarDlg,PeakListDetails thePeakList,int theParent_Profile_PeakNode,String thePeakListName,
			String theParentPeakListOrProfileNumber,int thePeakListNodeNo, boolean isFillGapOptionSelected, boolean isSonarData)
	{
		int aRTProfileNodeNo = -1;
		ArrayList<Integer> aRTRangeList = null;
		String theMessage = theSMProgressBarDlg.getMessage();
		if(thePeakList.getMaxCidNumber() > 0)
		{
			itsPeakListMZIndex = 0;
			Map aMSMSRetentionTimeAndProfileNoPreMZListMap = null;
	
			PeakListDetails aFinalPeakList = null;
			int aFinalPeakId = 1;
			try
			{
				aFinalPeakList = new LcmsPeakListDetails(thePeakList + "", thePeakList.getRawDataFiles());
				((LcmsPeakListDetails)aFinalPeakList).setParentRTPeaks(((LcmsPeakListDetails)thePeakList).getParentRTPeaks());
				((LcmsPeakListDetails)aFinalPeakList).setDriftTimeList(((LcmsPeakListDetails)thePeakList).getDriftTimeList());
				String aFileName="";
				if(!itsLCMSDataAnalysisParameter.getIsPeakAlignment())
				{
					aMSMSRetentionTimeAndProfileNoPreMZListMap = 
						((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
							getMSMSRetentionTimeAndProfileNoPreMZListMap(Integer.parseInt(theParentPeakListOrProfileNumber));
				}
			}
			catch(Exception theException)
			{
				aMSMSRetentionTimeAndProfileNoPreMZListMap = new TreeMap<>();
				theException.printStackTrace();
			}
	
			String aParentName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
				getProfileName(theParent_Profile_PeakNode);
			
			PeakListRowDetails[]sortedPeaks = thePeakList.getRows();
			LcmsRawData dataFile = thePeakList.getRawDataFile(0);
			List aCIDValueRemovedList = new ArrayList();
				if(!itsLCMSDataAnalysisParameter.getIsPeakAlignment())
				{
					
					Map<Integer,Integer> aSameGroupCIDValueMap = new LinkedHashMap<Integer,Integer>();
					List aDuplicateCIDValue = new ArrayList();
					Set aDeisotopedPeakRowIndexSet = new TreeSet();
					if(peakDetectionType == 1)
					{
						// Arrays.sort on objects is stable, so sorting by MZ first and then by RT
						// leaves the rows in RT order with equal RT values ordered by MZ.
						Arrays.sort(sortedPeaks,new PeakListRowSorter(SortingProperty.MZ, SortingDirection.Ascending));
						Arrays.sort(sortedPeaks,new PeakListRowSorter(SortingProperty.RT, SortingDirection.Ascending));
					}
					else
					{
						// This is the RT order that getParentRowIndexForAdductAfterRtSort indexes
						// into. The lookups below depend on it.
						Arrays.sort(sortedPeaks,new PeakListRowSorter(SortingProperty.ROWINDEXRTSORT, SortingDirection.Ascending));
					}
					
					
					Map aAdductListmap=itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductListMap();
					// Adduct grouping runs only for files that have an adduct list entry.
					// Otherwise the rows keep their own CIDs.
					if( aAdductListmap.containsKey(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName()))
					{
							// map each child CID to the CID of its parent adduct row
							for(int m = 1;m<=thePeakList.getMaxCidNumber();m++)
							{
								for(int k = 0; k < sortedPeaks.length; k++)
								{
									PeakListRowDetails peakListRow = sortedPeaks[k];
									if(peakListRow != null)
									{
										for(int i = 0; i < thePeakList.getRawDataFiles().length; i++)
										{
											LcmsChromatographicPeak peak = peakListRow.getPeak(thePeakList.getRawDataFiles()[i]);
											if(peak != null && (peak.getCidValue() == m))
											{
													if(((LcmsPeakListRowDetails)peakListRow).getParentRowIndexForAdductAfterRtSort() >= 0)
													{
														PeakListRowDetails peakListRow_NEW = null;
														// A parent index at or past the array end is
														// skipped, so that row keeps its own CID.
														if(((LcmsPeakListRowDetails)peakListRow).getParentRowIndexForAdductAfterRtSort() < sortedPeaks.length)
														{
															peakListRow_NEW = sortedPeaks[((LcmsPeakListRowDetails)peakListRow).getParentRowIndexForAdductAfterRtSort()];
														
															
															// Only the first parent seen for a CID is kept.
															// Later hits for the same CID go to
															// aDuplicateCIDValue and do not overwrite it.
															if(aSameGroupCIDValueMap.containsKey(peak.getCidValue()))
															{
																aDuplicateCIDValue.add(peak.getCidValue());
															}
															else
															{
																aSameGroupCIDValueMap.put(peak.getCidValue(),peakListRow_NEW.getPeak(thePeakList.getRawDataFiles()[i]).getCidValue());
															}
														}
													}
											}
										}
									}
								}
							}
							// Collapses chains to their root. For example, 5→3 and 3→1 both end as
							// →1, so every member of a group gets one CID.
							Set aSameGroupCIDValueMapKeySet = aSameGroupCIDValueMap.keySet();
							Iterator iter = aSameGroupCIDValueMapKeySet.iterator();
							while(iter.hasNext())
							{
								Integer aChild = (Integer)iter.next();
								int aParent = getRootParentRecursively(aChild,aSameGroupCIDValueMap);
								// This only replaces values of keys that already exist, so the key
								// set is not structurally changed while it is being iterated.
								aSameGroupCIDValueMap.put(aChild, aParent);
							}
							
							if(aSameGroupCIDValueMap.size() > 0)
							{
								for(int k = 0; k < sortedPeaks.length; k++)
								{
									PeakListRowDetails peakListRow = sortedPeaks[k];
									if(peakListRow != null && aSameGroupCIDValueMap.containsKey(peakListRow.getPeak(dataFile).getCidValue()))
									{
										// Records the original CID before it is replaced, so the
										// CID loop below can skip CIDs that were merged away.
										aCIDValueRemovedList.add(sortedPeaks[k].getPeak(dataFile).getCidValue());
										sortedPeaks[k].setCidValue(aSameGroupCIDValueMap.get(peakListRow.getCidValue()));
										sortedPeaks[k].getPeak(dataFile).setCidValue(aSameGroupCIDValueMap.get(peakListRow.getPeak(dataFile).getCidValue()));
									}
								}
							}
						}
						// Sorting again with the same keys restores the RT order that the parent
						// row indexes refer to. The deisotoping step below reads sortedPeaks
						// through those indexes.
						if(peakDetectionType == 1)
						{
							Arrays.sort(sortedPeaks,new PeakListRowSorter(SortingProperty.MZ, SortingDirection.Ascending));
							Arrays.sort(sortedPeaks,new PeakListRowSorter(SortingProperty.RT, SortingDirection.Ascending));
						}
						else
						{
							Arrays.sort(sortedPeaks,new PeakListRowSorter(SortingProperty.ROWINDEXRTSORT, SortingDirection.Ascending));
						}
						
						int aIndex = -1;
						int aPeakId = 1;
						PeakListDetails deisotopedPeakList = new LcmsPeakListDetails(thePeakList + "", thePeakList.getRawDataFiles());
						((LcmsPeakListDetails)deisotopedPeakList).setParentRTPeaks(((LcmsPeakListDetails)thePeakList).getParentRTPeaks());
						((LcmsPeakListDetails)deisotopedPeakList).setDriftTimeList(((LcmsPeakListDetails)thePeakList).getDriftTimeList());
						if(aAdductListmap.containsKey(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName()))
						{
							for(int k = 0; k < sortedPeaks.length; k++)
							{
								PeakListRowDetails peakListRow = sortedPeaks[k];
								if(peakListRow != null)
								{
									// With deisotoping on, every row that is not M+0 is dropped.
									// If such a row carries a non-empty identity and its parent
									// adduct row is M+0, the parent's identity is cleared first.
									if(!peakListRow.getPeak(dataFile).getIsotopeLevel().equals("M+0") && itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsDeisotopePeaks())
									{
										if(peakListRow != null && peakListRow.getPeak(dataFile).getLcmsPeakIdentity() != null && !peakListRow.getPeak(dataFile).getLcmsPeakIdentity().getName().equals("")
												&& (((LcmsPeakListRowDetails)peakListRow).getParentRowIndexForAdductAfterRtSort() != -1))
										{
											if(sortedPeaks[((LcmsPeakListRowDetails)peakListRow).getParentRowIndexForAdductAfterRtSort()].getPeak(dataFile).getIsotopeLevel().equals("M+0"))
											{
												sortedPeaks[((LcmsPeakListRowDetails)peakListRow).getParentRowIndexForAdductAfterRtSort()].getPeak(dataFile).setLcmsPeakIdentity(null);
											}
										}
										// Nulled rows are skipped by the add below, so the
										// deisotoped list holds only the rows that remain.
										sortedPeaks[k] = null;
									}
									
									if(sortedPeaks[k] != null)
									{
										PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakId++);
										// The row added is the existing row object, not the
										// freshly numbered one, so its peaks and indexes stay as
										// they were.
										newRow = peakListRow;
										deisotopedPeakList.addRow(newRow);
									}
								}
							}
						}
						else
						{
							// Without an adduct entry, no rows are removed, and the input list
							// itself is used.
							deisotopedPeakList = thePeakList;
						}
						sortedPeaks = deisotopedPeakList.getRows();
						// The final order is CID ascending, with MZ ascending inside each CID. The
						// CID loop depends on this: it stops at the first larger CID and resumes
						// from aCurrentIndex.
						Arrays.sort(sortedPeaks,new PeakListRowSorter(SortingProperty.MZ, SortingDirection.Ascending));
						Arrays.sort(sortedPeaks,new PeakListRowSorter(SortingProperty.CID, SortingDirection.Ascending));
				}
				Set aFinalCIDList = new TreeSet();
				for(int k = 0; k < sortedPeaks.length; k++)
				{
					((LcmsPeakListRowDetails)sortedPeaks[k]).setParentRowIndex(k);
					if(!itsLCMSDataAnalysisParameter.getIsPeakAlignment())
					{
						aFinalCIDList.add(sortedPeaks[k].getPeak(dataFile).getCidValue());
					}
				}
			int aCIDIndex = 0;
			int aCurrentIndex = 0;
			long aCIDStartTime = System.currentTimeMillis();// CID profile creation start time
			int scansProfileTypeForSonarOrHdmseL = 0;
			DecimalFormat fourDigitDecimalFormatL = null;
			DecimalFormat removeDecimalDigitDecimalFormatL = null;
			// The drift time formats are set only for SONAR data when peakDetectionType is not 1.
			// They are read only under the same condition below.
			if(isSonarData && peakDetectionType != 1)
			{
				scansProfileTypeForSonarOrHdmseL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
						getDefaultParameters(Integer.parseInt(theParentPeakListOrProfileNumber)).getScansProfileType();
				fourDigitDecimalFormatL = IAppParameters.FOUR_DIGIT_DECIMAL_FORMAT;
				removeDecimalDigitDecimalFormatL = IAppParameters.REMOVE_DECIMAL_DIGIT_DECIMAL_FORMAT; 
			}
			// CIDs run from 1 to getMaxCidNumber. A CID that was merged into another one, and no
			// longer occurs in any row, is skipped.
			for(int j = 1; j <= thePeakList.getMaxCidNumber(); j++)
			{
				// To store charge that is  associated with CID 
				int aChargeStateOfCID = 1;
				// aCIDIndex renumbers the surviving CIDs consecutively from 1, so gaps left by
				// merged CIDs disappear from the profile names.
				if(!aCIDValueRemovedList.contains(j) || aFinalCIDList.contains(j))
				{
					// The name starts with the CID label, the new number and the at-the-rate
					// label. The child-count code below parses the number back out of this prefix.
					String aRT_PeakListName = MenuBundle.getValue("CID_LBL") + (++aCIDIndex) + MenuBundle.getValue("AT_THE_RATE_LBL");
					PeakListDetails aFinalCombinedPeakList = new LcmsPeakListDetails(thePeakList + "", thePeakList.getRawDataFiles());
					((LcmsPeakListDetails)aFinalCombinedPeakList).setParentRTPeaks(((LcmsPeakListDetails)thePeakList).getParentRTPeaks());
					((LcmsPeakListDetails)aFinalCombinedPeakList).setDriftTimeList(((LcmsPeakListDetails)thePeakList).getDriftTimeList());
					
					int aPeakId = 1;
					aPeakId = 1;
					boolean isCIDValueChanged = false;;
					// Scanning starts where the previous CID stopped, so each row is visited about
					// once across all CIDs.
					for(int k = aCurrentIndex; k < sortedPeaks.length; k++)
					{
						PeakListRowDetails peakListRow = sortedPeaks[k];
						if(peakListRow != null)
						{	
							LcmsChromatographicPeak peak;
							for(LcmsChromatographicPeak it : peakListRow.getPeaks())
							{
								peak = it;
								if(peak != null)
								{ 
									if((peak.getCidValue()) == j)
									{
										peak.setBaseFileName(peak.getDataFile().getDataFileName());
										// The row and its peaks are rewritten to the new
										// consecutive CID. Later reads of getCidValue see the
										// renumbered value.
										peakListRow.setCidValue(aCIDIndex);
										peak.setCidValue(aCIDIndex);
										aChargeStateOfCID = peak.getCharge();
										PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakId++);
										newRow.addPeak(peak.getDataFile(), peak);
										((LcmsPeakListRowDetails)newRow).setParentRowIndex(
												((LcmsPeakListRowDetails)sortedPeaks[k]).getParentRowIndex()
										);
										aFinalCombinedPeakList.addRow(newRow);
	
										if(itsLCMSDataAnalysisParameter.getIsPeakAlignment())
										{
											addOtherAdductsAndHigherIsotopesPeaksToCIDRow(aFinalCombinedPeakList,aPeakId,
													peak.getDataFile(),((LcmsPeakListRowDetails)sortedPeaks[k]).getParentRowIndex(),peak,
						    						itsLCMSDataAnalysisParameter);
										}
										if(!itsLCMSDataAnalysisParameter.getIsPeakAlignment())
										{
											// record peak for non pa mode
											PeakListRowDetails aFinalRow = new LcmsPeakListRowDetails(aFinalPeakId++);
											aFinalRow.addPeak(peak.getDataFile(), peak);
											((LcmsPeakListRowDetails)aFinalRow).setParentRowIndex(
													((LcmsPeakListRowDetails)sortedPeaks[k]).getParentRowIndex()
											);
											aFinalPeakList.addRow(aFinalRow);
										}
									}
									else if((peak.getCidValue()) > j)
									{
										// This is the first row of a later CID. The scan for the
										// next CID resumes here and breaks out of both loops.
										aCurrentIndex = k;
										isCIDValueChanged = true;
										break;
									}
								}
							}
							if(isCIDValueChanged)
								break;
						}
					}
					if(thePeakList.getParentRTPeaks() != null)
					{
						aFinalPeakList.setParentRTPeaks(thePeakList.getParentRTPeaks());
						aFinalPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
					}
					PeakListToProfileConverter aPeakListToProfileConverter = new  PeakListToProfileConverter(aFinalCombinedPeakList);
					aPeakListToProfileConverter.convertPeakListToProfile(itsLCMSDataAnalysisParameter.getIsPeakAlignment(),false);
					try
					{
						ProfileParameters aDefaultParam = new ProfileParameters();
						aDefaultParam.setMsLevel(1);
						if(itsLCMSDataAnalysisParameter.getIsPeakAlignment())
						{
							aDefaultParam.setIonMode(itsLCMSDataAnalysisParameter.getIonMode());
						}	
						else
						{
							// Without peak alignment, the ion mode comes from the first raw data
							// file of the peak list. With alignment, it comes from the analysis
							// parameters.
							int aionMode=getIonModeForPeaklist(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName());
							aDefaultParam.setIonMode(aionMode);
							
						}
						List aListOfCharge = new ArrayList();
						aDefaultParam.setChargeState(aChargeStateOfCID);
						aDefaultParam.setChargeStateList(aListOfCharge);
						// The retention time is rounded to four decimals before it is stored as
						// text.
						aDefaultParam.setRetentionTime(Double.toString(Utility.formatNumberToFourDecimal(aPeakListToProfileConverter.getRetentionTime())));
						theSMProgressBarDlg.setMessage(theMessage + " Creating CID " + aCIDIndex);
						
						String retentionTimeStringForToolTipL = "";
						// Drift time naming applies only to non-aligned SONAR data that was not
						// detected with type 1.
						if(!itsLCMSDataAnalysisParameter.getIsPeakAlignment() && isSonarData && peakDetectionType != 1)
						{
							String profileNameDriftTimeTextL = "";
							double driftTimeL = 0.0;
							String driftTimeStringForToolTipL = fourDigitDecimalFormatL.format(aPeakListToProfileConverter.getDriftTime()) + "_st:" +
									fourDigitDecimalFormatL.format(aPeakListToProfileConverter.getMinimumDriftTime()) + "_end:" +
									fourDigitDecimalFormatL.format(aPeakListToProfileConverter.getMaximumDriftTime());
							// For type 2, the drift value is a quadrupole position bin, so it is
							// formatted with no decimal digits in both the name and the tooltip.
							if(peakDetectionType == 2)
							{
								profileNameDriftTimeTextL = MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN");
								driftTimeL = Double.parseDouble(removeDecimalDigitDecimalFormatL.format(aPeakListToProfileConverter.getDriftTime()));
								driftTimeStringForToolTipL = removeDecimalDigitDecimalFormatL.format(aPeakListToProfileConverter.getDriftTime()) + "_st:" +
										removeDecimalDigitDecimalFormatL.format(aPeakListToProfileConverter.getMinimumDriftTime()) + "_end:" +
										removeDecimalDigitDecimalFormatL.format(aPeakListToProfileConverter.getMaximumDriftTime());
							}
							else
							{
								profileNameDriftTimeTextL = "DT";
								driftTimeL = Double.parseDouble(fourDigitDecimalFormatL.format(aPeakListToProfileConverter.getDriftTime()));
							}
							aDefaultParam.setScansProfileType(scansProfileTypeForSonarOrHdmseL);
							retentionTimeStringForToolTipL = aPeakListToProfileConverter.getRetentionTime() + "_st:" + aPeakListToProfileConverter.getMinRT() + "_end:" + aPeakListToProfileConverter.getMaxRT();
							aDefaultParam.setRetentionTimeStringForToolTip(retentionTimeStringForToolTipL);
							aDefaultParam.setDriftTimeStringForToolTip(driftTimeStringForToolTipL);
							aDefaultParam.setDriftTime(fourDigitDecimalFormatL.format(aPeakListToProfileConverter.getDriftTime()));
							if(peakDetectionType == 2)
							{
								aRT_PeakListName += "RT:"+aPeakListToProfileConverter.getRetentionTime()+"_"+profileNameDriftTimeTextL+":"+ removeDecimalDigitDecimalFormatL.format(driftTimeL);
							}
							else
							{
								aRT_PeakListName += "RT:"+aPeakListToProfileConverter.getRetentionTime()+"_"+profileNameDriftTimeTextL+":"+ driftTimeL;
							}
						}
						else
						{
							// Other data name the profile by its RT range, as st_<min>_end_<max>.
							aRT_PeakListName += "st_"+ aPeakListToProfileConverter.getMinRT() + "_end_" + aPeakListToProfileConverter.getMaxRT();
						}
						aRTProfileNodeNo = getNewProfileSearchNodeNo(aRT_PeakListName, aDefaultParam,
								theParent_Profile_PeakNode,false,aParentName,itsMaxNodeValue);
						// Remembers the last created node number, which the next call receives as
						// the current maximum.
						itsMaxNodeValue = aRTProfileNodeNo;
						List aMZList = aPeakListToProfileConverter.getFinalMZList();
	
						List aRetentionTimeList = aPeakListToProfileConverter.getRetentionTimeList();
	
						List aBaseFileNameList = aPeakListToProfileConverter.getBaseFileNameList();
	
						List aMatchedMSMSDataFileCountList = null;
						if(itsLCMSDataAnalysisParameter.getIsPeakAlignment())
						{
							aMatchedMSMSDataFileCountList = aPeakListToProfileConverter.getMatchedMSMSDataFileCountList();
							matchMSMSProfileForRTAlignment(aRTProfileNodeNo,aParentName,thePeakList,aMatchedMSMSDataFileCountList,aPeakListToProfileConverter.getRowIndexList(),aBaseFileNameList,isFillGapOptionSelected,aFinalCombinedPeakList);
						}
						else 
						{
							aMatchedMSMSDataFileCountList = new ArrayList();
							if(peakDetectionType == 1)
							{
								// Type 1 matches MS/MS profiles by retention time and precursor
								// m/z. The map comes from the parent profile and is empty if
								// reading it failed.
								matchMSMSProfiles(aRTProfileNodeNo, aParentName, aFinalPeakList, aMSMSRetentionTimeAndProfileNoPreMZListMap,aMZList,aMatchedMSMSDataFileCountList,aPeakListToProfileConverter.getCEFAdductList(),aPeakListToProfileConverter.getRowIndexList(),isSonarData);
							}
							else
							{
								// match the msms profiles corresponding to the ms profile
								matchMsMsProfilesForDt(aRTProfileNodeNo,aParentName, aFinalPeakList,aMZList,aMatchedMSMSDataFileCountList,aPeakListToProfileConverter.getCEFAdductList(),aPeakListToProfileConverter.getRowIndexList(),retentionTimeStringForToolTipL,scansProfileTypeForSonarOrHdmseL);
							}
	
						}
						((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).addLCMSProfileDetails(aRTProfileNodeNo, aPeakListToProfileConverter.getFinalDriftTimeList(),
								aMZList, 
								aPeakListToProfileConverter.getFinalAverageItensityList(),
								aPeakListToProfileConverter.getFinalAverageChargeStateList(),
								aPeakListToProfileConverter.getFinalNoOfHitsList(),
								aPeakListToProfileConverter.getIonTypeList(),
								aPeakListToProfileConverter.getCEFAdductList(),
								aRetentionTimeList,
								aMatchedMSMSDataFileCountList,
								aPeakListToProfileConverter.getIsotopeLabelList(),
								aBaseFileNameList,
								aPeakListToProfileConverter.getRowIndexList(),
								aPeakListToProfileConverter.getExtraBytesCount(),
								1,
								scansProfileTypeForSonarOrHdmseL
								);
						
	
						// The cursor is reset after each CID profile, and the references are
						// dropped so the converter and combined list can be collected.
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						aPeakListToProfileConverter = null;
						aFinalCombinedPeakList = null;
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			long aCIDEndTime = System.currentTimeMillis();// CID profile creation end time
			long aTimeTaken = aCIDEndTime - aCIDStartTime;
			
			long aMSMSStartTime = System.currentTimeMillis();// MSMS save start time in Profile
	  		
			try
			{
				Iterator<String> aPeakListNameIt = null;
				Iterator<List<Integer>> aMSMSProfileNoListIt = null;
				String aPeakListName = "";
				String aPeakListFolderName = "";
				List<List<Integer>> aMSMSProfileNoList = null;
				List<Integer> aProfileNoList = null;
				ProfileDetailsData aProfileDetails = null;
				ScanDetails scanDetailsL = null;
				int aProfileNoToBeAdded = 0;
				int aProfileNoToBeAddedFrom = 0;
				// With peak alignment, queued MS/MS profile details are copied from each source
				// profile (index 0) to its new profile (index 1), grouped by peak list name.
				if(itsLCMSDataAnalysisParameter.getIsPeakAlignment() && !(itsPeakListNameMSMSProfileNoListMap == null || itsPeakListNameMSMSProfileNoListMap.isEmpty()))
				{
					aPeakListNameIt = itsPeakListNameMSMSProfileNoListMap.keySet().iterator();
					while(aPeakListNameIt.hasNext())
					{
						aPeakListName = aPeakListNameIt.next();
						aMSMSProfileNoList = itsPeakListNameMSMSProfileNoListMap.get(aPeakListName);
						aMSMSProfileNoListIt = aMSMSProfileNoList.iterator();
						aPeakListFolderName = String.valueOf(((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNoByProfileName(aPeakListName.trim(),17));
						while(aMSMSProfileNoListIt.hasNext())
						{
							aProfileNoList = aMSMSProfileNoListIt.next();
							aProfileNoToBeAddedFrom = aProfileNoList.get(0);
							aProfileNoToBeAdded = aProfileNoList.get(1);
							int scansProfileTypeL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
									getDefaultParameters(aProfileNoToBeAddedFrom).getScansProfileType();
							// The static alignment flag is forced to false while the source is
							// read, then set back to the analysis setting before writing.
							Utility.itsIsPeaklistAlignment = false;
							if(!isFillGapOptionSelected)
							{
								aProfileDetails = Utility.readLCMSProfileDetails(aProfileNoToBeAddedFrom,aPeakListFolderName,scansProfileTypeL);
								scanDetailsL = Utility.getProfileScanDetailsObj(aProfileNoToBeAddedFrom,itsLCMSDataAnalysisParameter.getIsPeakAlignment(), false);
								Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();
								if(aProfileDetails != null && scanDetailsL != null)
								{
									Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded,aProfileDetails,
											2,scanDetailsL.getProfileDetailsBytesToRead(),0);
								}							
							}
							else
							{
								// For fill gap, details were cached earlier per source profile as
								// [details, bytes to read]. A value of -1 bytes means nothing is
								// written.
								List aProfileDetailSacnDetailList = (List)itsMSMSProfileDetailMap.get(aProfileNoToBeAddedFrom);
								aProfileDetails = (ProfileDetailsData)aProfileDetailSacnDetailList.get(0);
								int aProfileDetailsBytesToRead  = (Integer)aProfileDetailSacnDetailList.get(1);
								Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();
								if(aProfileDetails != null && aProfileDetailsBytesToRead != -1)
								{
									Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded,aProfileDetails,
											2,aProfileDetailsBytesToRead,0);
								}
							}
						}
					}
					// The queues are cleared after copying so a later call does not copy the same
					// profiles again.
					itsPeakListNameMSMSProfileNoListMap.clear();
					if(isFillGapOptionSelected)
						itsMSMSProfileDetailMap.clear();
				}
				else if(itsMSMSProfileNoList != null && !itsMSMSProfileNoList.isEmpty() && peakDetectionType == 1)
				{
					aMSMSProfileNoListIt = itsMSMSProfileNoList.iterator();
					aPeakListFolderName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).fetchParentFolderNameForDeleting(itsMSMSProfileNoList.get(0).get(0));
					int profileTypeL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileData(itsMSMSProfileNoList.get(0).get(0)).getProfile_Type();
					while(aMSMSProfileNoListIt.hasNext())
					{
						aProfileNoList = aMSMSProfileNoListIt.next();
						aProfileNoToBeAddedFrom = aProfileNoList.get(0);
						aProfileNoToBeAdded = aProfileNoList.get(1);
						Utility.itsIsPeaklistAlignment = false;
						aProfileDetails = Utility.readRAWDataProfileDetails(aProfileNoToBeAddedFrom, aPeakListFolderName, profileTypeL);
						scanDetailsL = Utility.getProfileScanDetailsObj(aProfileNoToBeAddedFrom,itsLCMSDataAnalysisParameter.getIsPeakAlignment(), false);
						Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();
						if(aProfileDetails != null && scanDetailsL != null)
						{
							int extraByteL = scanDetailsL.getProfileDetailsBytesToRead();
							if(isSonarData)
							{
								// one zero similarity score (8 bytes) per m/z value
								List similarityScoreListL = new ArrayList();
								int sizeL = aProfileDetails.getMzList().size();
								for(int i=0;i< sizeL;i++)
								{
									similarityScoreListL.add(0d);
								}
								aProfileDetails.setSimilarityScoreListL(similarityScoreListL);
								// Each similarity score is a double of 8 bytes. For example, 50
								// m/z values add 400 bytes to the size written.
								extraByteL = extraByteL+(sizeL*8);
							}
							Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded,aProfileDetails,
									2,extraByteL,0);
						}
					}
					itsMSMSProfileNoList.clear();
				}

				aProfileDetails = null;
				scanDetailsL = null;
				if(isFillGapOptionSelected)
				{
					// Old MS/MS profiles are deleted only after their details have been copied to
					// the new profiles.
					itsTopFrame.getProfileManager().deleteOldMSMSProfileForGapFilling(itsMSMSProfileNoListToBeDeleted);
					itsMSMSProfileNoListToBeDeleted = null;
				}
			}
			catch(Exception theException)
			{
				theException.printStackTrace();
			}
			long aMSMSEndTime = System.currentTimeMillis();// MSMS save End time in Profile
			long aMSMSTimeTaken = aMSMSEndTime - aMSMSStartTime;
			theSMProgressBarDlg.setMessage(theMessage + " "+ MenuBundle.getValue("UPDATE_PEAKLIST_TITLE"));
			// Without alignment, the rebuilt per-CID peak list is stored. With alignment, the
			// original list is stored after being annotated with MS/MS counts.
			if(!itsLCMSDataAnalysisParameter.getIsPeakAlignment())
				itsLCMSModule.addLCMSDataAnalysisPeakListObject(thePeakListNodeNo, aFinalPeakList);
			else
			{
				try
				{
					int aProfileID = itsLCMSModule.getCorrespondingProfileIDForPeakList(thePeakListNodeNo);
					int aProfileNo = -1;
					List aChildProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoList(aProfileID);
					// store the MS/MS child count of each CID profile in the peak list rows
					if(aChildProfileNoList.size() > 0)
					{
						Map aProfileNoProfileNameMap = 	((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNameParentNameForProfileNoMap
						(aChildProfileNoList);
						Map aCIDAndChildCountMap = new TreeMap();
						if(aProfileNoProfileNameMap.size() > 0)
						{
							String aProfileName = "";
							Iterator aIt = aProfileNoProfileNameMap.keySet().iterator();
							int aCID = -1;
							int aChildCount = -1;
							String cidLabelL = MenuBundle.getValue("CID_LBL");
							String rtLabel = MenuBundle.getValue("LCMS_RT");
							String atTheRateLabelL = MenuBundle.getValue("AT_THE_RATE_LBL");
							while(aIt.hasNext())
							{
								 aProfileNo = (Integer)aIt.next();
								 aProfileName = (String) ((List)aProfileNoProfileNameMap.get(aProfileNo)).get(0);
								 if(aProfileName.contains(atTheRateLabelL))
								 {
									 // The CID number is read from the text between the CID label
									 // and the at-the-rate label. For example, a name with 12
									 // there gives CID 12.
									 aCID = Integer.parseInt(aProfileName.substring(cidLabelL.length(),aProfileName.indexOf(atTheRateLabelL)));
								 }
								 else
								 {
									// Names without the at-the-rate label are expected to have the
									// RT label one character after the number. Any parse failure
									// is swallowed by the empty catch.
									aCID = Integer.parseInt(aProfileName.substring(cidLabelL.length(),aProfileName.indexOf(rtLabel)-1).trim());
								 }
								 aChildCount = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoList(aProfileNo).size();
								 aCIDAndChildCountMap.put(aCID,aChildCount);
							}
							PeakListRowDetails aPeakListRow = null;
							for(int i = 0;i < thePeakList.getNumberOfRows();i++)
							{
								aPeakListRow = thePeakList.getRow(i);
								// Rows whose CID has no child profile keep their existing MS/MS
								// count.
								if(aCIDAndChildCountMap.get(aPeakListRow.getCidValue()) != null)
									aPeakListRow.setNoOfMsmsCorrespondsToMaxIntensity((Integer)aCIDAndChildCountMap.get(aPeakListRow.getCidValue()));
							}
						}
					}
				}
				catch(Exception e)
				{}
				
				itsLCMSModule.addLCMSDataAnalysisPeakListObject(thePeakListNodeNo, thePeakList);
			}
			thePeakList = null;
		}
	}

	/**
	 * Follows child-to-parent links in the map until it reaches a number that is not itself a key,
	 * and returns that root. For example, with links 5→3 and 3→1, asking for 5 returns 1. A cycle
	 * in the map would recurse without end.
	 */
	private int getRootParentRecursively(Integer theChildRowNumber,
			Map<Integer, Integer> theSameGroupCIDValueMap) {
		int aParentNumber = -1;
		// Unboxing throws NullPointerException when the child number is not a key, so callers must
		// pass a number present in the map.
		aParentNumber = theSameGroupCIDValueMap.get(theChildRowNumber);

		if (theSameGroupCIDValueMap.keySet().contains(aParentNumber)) {
			aParentNumber = getRootParentRecursively(aParentNumber,
					theSameGroupCIDValueMap);
			if (!theSameGroupCIDValueMap.keySet().contains(aParentNumber)) {
				return aParentNumber;
			}
		}

		else {
			return aParentNumber;
		}
		return aParentNumber;
	}

	/**
	 * For each peak-list row, links MS2 scans whose retention time falls inside the peak's RT
	 * range, plus the run of consecutive scans just after it. Every row appends exactly one count
	 * to theMatchedMSMSFileDataCountList, zero when nothing matched. The exception is a row that
	 * throws, which ends the whole loop and leaves the count list short.
	 */
	private void matchMSMSProfiles(int theParentProfileNo,
			String theParentName, PeakListDetails theParentPeakList,
			Map theMSMSRetentionTimeAndProfileNoPreMZListMap, List theMZList, List theMatchedMSMSFileDataCountList,
			List theAdductList, List theRowIndexList, boolean isSonarFile) {
		try {
			if (theMSMSRetentionTimeAndProfileNoPreMZListMap.size() > 0) {
				// Match Scans now
				int aCurrentProfileNumber = -1, aLastProfileNumber = -1, aMatchedMsmsDataFileCount;
				Iterator aMs2RetnotionTimeIterator = null;
				// New child profile numbers are assigned by incrementing from the parent number.
				// With parent 10 and three matches, the children are 11, 12 and 13.
				int aLastProfileNoAdded = theParentProfileNo;
				 aMatchedMsmsDataFileCount = 0;
				double aMZ = 0.0, ms2PrecMZ = 0.0, thePeakStartRetentionTime = 0.0, thePeakEndRetentionTime = 0.0, aMs2RetentionTimeValue = 0.0;
				double mzTolerance;
				// SONAR files use the adduct m/z tolerance and skip the precursor m/z check
				// entirely at both match sites below.
				if(isSonarFile)
				{
					mzTolerance = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductMzTolerance();
				}
				else
				{				
				mzTolerance = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMzTolerance();
				}
				String anAdduct = "";
				List aMatchedProfileNos = null, aMS2ProfileNoMZlist = null;
				PeakListRowDetails aPeakListRow = null;
				LcmsChromatographicPeak aPeak = null;
				List<Integer> aProfileList = null;
				// theMZList, theAdductList and theRowIndexList are read at the same index, so they
				// must have the same length and order.
				for (int aCount = 0; aCount < theMZList.size(); aCount++) {
					aPeakListRow = null;
					aPeak = null;
					aMatchedProfileNos = new ArrayList();
					aMatchedMsmsDataFileCount = 0;
					aMZ = (Double) theMZList.get(aCount);
					if (((String) theAdductList.get(aCount)).trim().equals(
							MenuBundle.getValue("NOT_AVAILABLE"))) {
						anAdduct = "";
					}
					else
					{
						anAdduct = ((String) theAdductList.get(aCount)).trim();
					}
					 aPeakListRow = theParentPeakList
					 		.getRow((Integer) theRowIndexList.get(aCount));
					if(aPeakListRow != null)
					{
						aPeak = aPeakListRow.getPeak(aPeakListRow.getRawDataFiles()[0]); // peak of the first raw data file
					}
					if (aPeak != null) {
						thePeakStartRetentionTime = aPeak.getRawDataPointsRtRange().getMinimum();
						thePeakEndRetentionTime = aPeak.getRawDataPointsRtRange().getMaximum();
						aMs2RetnotionTimeIterator = theMSMSRetentionTimeAndProfileNoPreMZListMap
								.keySet().iterator();
						// Scans are taken in the key order of the map. The break and the
						// "consecutive" test below only make sense if that order ascends by
						// retention time.
						while (aMs2RetnotionTimeIterator.hasNext()) {
							aMs2RetentionTimeValue = (Double) aMs2RetnotionTimeIterator
									.next();
							if ((aMs2RetentionTimeValue >= thePeakStartRetentionTime)
									&& (aMs2RetentionTimeValue <= thePeakEndRetentionTime)) {
								aMS2ProfileNoMZlist = (List) theMSMSRetentionTimeAndProfileNoPreMZListMap
										.get(aMs2RetentionTimeValue);
								ms2PrecMZ = (Float) aMS2ProfileNoMZlist.get(1);
									// This is a strict open window. A precursor exactly
									// mzTolerance away is rejected.
									if(isSonarFile || ((aMZ - mzTolerance < ms2PrecMZ)
										&& (aMZ + mzTolerance > ms2PrecMZ))){
									aMatchedMsmsDataFileCount++;
									aLastProfileNoAdded++;
									itsMaxNodeValue = aLastProfileNoAdded;
									// This remembers the source profile of the last match so that
									// scans after the peak can be chained on as long as their
									// numbers continue by one.
									aLastProfileNumber = (Integer) aMS2ProfileNoMZlist.get(0);
									((MSProfileModule)itsTopFrame
											.getProfileManager().getProfileModule()).copyMSMSProfileForLCMSDataAnalysis(
											(Integer) aMS2ProfileNoMZlist.get(0),
											aLastProfileNoAdded, theParentProfileNo, theParentName, getIonModeForPeaklist(
													theParentPeakList.getRawDataFile(0).getDataFileName()),
													anAdduct, false, aPeak.getBaseMzForMsmsPrecursor(),
													aPeakListRow.getRawDataFiles()[0].getDataFileName(),
													17,
													MenuBundle.getValue("LCMS_PEAK_LIST"),
													aPeak.getCharge());
									aMatchedProfileNos.add(aLastProfileNoAdded);
									aProfileList = new ArrayList<Integer>();
									aProfileList.add((Integer) aMS2ProfileNoMZlist.get(0));
									aProfileList.add(aLastProfileNoAdded);
									itsMSMSProfileNoList.add(aProfileList); // source profile number and new child profile number
								}
								aMS2ProfileNoMZlist = null;
							} else if (aMs2RetentionTimeValue > thePeakEndRetentionTime) { // after the peak only consecutive MS2 scans are matched
								aMS2ProfileNoMZlist = (List) theMSMSRetentionTimeAndProfileNoPreMZListMap
										.get(aMs2RetentionTimeValue);
								ms2PrecMZ = (Float) aMS2ProfileNoMZlist.get(1);
								aCurrentProfileNumber = ((Integer) aMS2ProfileNoMZlist.get(0)).intValue();
								// A scan after the peak end is accepted only if its profile number
								// directly follows the last matched one. For example, if the last
								// match was 41, then 42 passes and 44 stops the scan loop. Before
								// any match, aLastProfileNumber is -1, so only profile 0 could
								// pass.
								if ((aCurrentProfileNumber - aLastProfileNumber) == 1) {
									if(isSonarFile || ((aMZ - mzTolerance < ms2PrecMZ)
											&& (aMZ + mzTolerance > ms2PrecMZ))){
										aMatchedMsmsDataFileCount++;
										aLastProfileNoAdded++;
										itsMaxNodeValue = aLastProfileNoAdded;
										aLastProfileNumber = aCurrentProfileNumber;
										((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule())
												.copyMSMSProfileForLCMSDataAnalysis(
												(Integer) aMS2ProfileNoMZlist.get(0),
												aLastProfileNoAdded, theParentProfileNo, theParentName, getIonModeForPeaklist(
														theParentPeakList.getRawDataFile(0).getDataFileName()),
														anAdduct, false, aPeak.getBaseMzForMsmsPrecursor(),
														aPeakListRow.getRawDataFiles()[0].getDataFileName(),
														17,
														MenuBundle.getValue("LCMS_PEAK_LIST"),
														aPeak.getCharge());
										aMatchedProfileNos.add(aLastProfileNoAdded);
										aProfileList = new ArrayList<Integer>();
										aProfileList.add((Integer) aMS2ProfileNoMZlist.get(0));
										aProfileList.add(aLastProfileNoAdded);
										itsMSMSProfileNoList.add(aProfileList); // source profile number and new child profile number
									}
									aMS2ProfileNoMZlist = null;
								} else {
									break;
								}
							}
						}
						if(aMatchedMsmsDataFileCount > 0)
						{
							aPeak.setMatchedMsmsDataFileCount(aMatchedMsmsDataFileCount);
							aPeak.setChildProfileNoList(aMatchedProfileNos);
						}
					}
					theMatchedMSMSFileDataCountList.add(aMatchedMsmsDataFileCount);
					aMatchedProfileNos = null;
				}
			}
		} catch (Exception theException) {
			// On any failure the index is advanced and the rest of the rows are skipped. Profiles
			// already copied stay in place.
			itsPeakListMZIndex++;
			theException.printStackTrace();
		}
	}
	
	
	/**
	 * This is the drift-time variant. For each row it picks MS2 scan numbers from the parent RT
	 * peak according to the selected averaging mode, builds m/z versus drift-time data, and writes
	 * one child profile plus its details file. It also appends exactly one count per row, zero
	 * when nothing matched.
	 */
	private void matchMsMsProfilesForDt(int theParentProfileNo,
			String theParentName, PeakListDetails theParentPeakList, List theMZList, List theMatchedMSMSFileDataCountList,
			List theAdductList, List theRowIndexList, String theRetentionTimeToolTip, int theScanProfileType) {
		try {

			LcmsPeakDetectionAndPickingSonarProductIonsParameters sonarProductIonsParameters = itsLCMSDataAnalysisParameter
					.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingProductIonsParameters();
			sonarProductIonsParameters.getIsRemoveCompoundsWithoutProductIons();
			if(theMZList.size() > 0)
			{
				DecimalFormat msmsPeakListPeakFourDig = IAppParameters.FOUR_DIGIT_DECIMAL_FORMAT;
				DecimalFormat msmsPeakListPeakRemoveDecimalDig = IAppParameters.REMOVE_DECIMAL_DIGIT_DECIMAL_FORMAT;
				// Only the first drift-time list is used for all rows.
				ArrayList<Double>  theDriftTimeList = (ArrayList) theParentPeakList.getDriftTimeList().get(0);
				int aMatchedMsmsDataFileCount = 0, aLastProfileNoAdded = theParentProfileNo;
				double thePeakStartRetentionTime = 0, thePeakEndRetentionTime = 0, aRt = 0.0;
				String anAdduct = "";
				int aFwhmValue = sonarProductIonsParameters.getAveragedScansWithTimePointsValue();
				int aCountOfUsedPrecedingSuccedingScans = sonarProductIonsParameters.getAverageScansPrecedingSucceedingValue();
				boolean isSingleRtSelected = sonarProductIonsParameters.getIsRtAtThePeakAppexOfXicSelected();
				boolean isAvgScanAtTimePointWithFwhmSelected = sonarProductIonsParameters.getIsAveragedScansWithTimePoints();
				boolean isAverageScanForRtSelected = sonarProductIonsParameters.getIsAverageScansPrecedingSucceedingRt();

				List aMatchedProfileNos = null;
				PeakListRowDetails aPeakListRow = null;
				LcmsChromatographicPeak aPeak = null, theRtPeak = null;
				LcmsRawData theDataFile = null;
				int theScanNo = 0;
				ArrayList<Integer> theScanNoList = null;
				LcmsDataPoint[] theDataPoints = null;
				List theDataList = null, theMzIntensityDataList = null;
			    Map<Double, ArrayList> theMzDtIntensityDataMap = null;
			    ProfileDetailsData aProfileDetailsData = null;
			    ProfileParameters aProfileParametersObj;
			    int size = theMZList.size();
				int aProfileType = 17;
				String aProfileTypeString = MenuBundle.getValue("LCMS_PEAK_LIST");
				List aProductIonDtMZList = new ArrayList();
				for (int aCount = 0; aCount < size; aCount++) {
					aPeakListRow = null;
					aPeak = null;
					aMatchedProfileNos = new ArrayList();
					aMatchedMsmsDataFileCount = 0;
					theScanNoList = new ArrayList<Integer>();
					if (((String) theAdductList.get(aCount)).trim().equals(
							MenuBundle.getValue("NOT_AVAILABLE"))) {
						anAdduct = "";
					}
					else
					{
						anAdduct = ((String) theAdductList.get(aCount)).trim();
					}
					 aPeakListRow = theParentPeakList
					 		.getRow((Integer) theRowIndexList.get(aCount));
					if(aPeakListRow != null)
					{
						aPeak = aPeakListRow.getPeak(aPeakListRow.getRawDataFiles()[0]); // peak of the first raw data file
					}
					if ((aPeak != null) &&
							(((LcmsPeakListDetails) theParentPeakList).getParentRTPeaks() != null )) {
						theRtPeak = ((LcmsPeakListDetails) theParentPeakList)
							.getChromatographicPeakForParentRtPeakId(aPeak.getParentRTPeakID());
						if(theRtPeak != null)
						{
							int[] aScanNumbers;
							// The class is compared exactly, so subclasses of LcmsChromatogram
							// take the getScanNumbers branch.
							if(theRtPeak.getClass().equals(LcmsChromatogram.class))
							{
								aScanNumbers = ((LcmsChromatogram)theRtPeak).getScanNumbersOfPeak();
							}
							else
							{
								aScanNumbers = theRtPeak.getScanNumbers();
							}
							int theScanNos;
							theScanNos = aScanNumbers.length;
							theDataFile = theRtPeak.getDataFile();
							if(isSingleRtSelected)
							{
								theScanNo = theRtPeak.getRepresentativeScanNumber();
								// The representative scan number is incremented by one before use.
								// The same +1 is applied in every mode below, so stored scan
								// numbers are off by one relative to aScanNumbers.
								theScanNo++;
								theScanNoList.add(theScanNo);
							}
							else if(isAvgScanAtTimePointWithFwhmSelected)
							{
								thePeakStartRetentionTime = theRtPeak.getRawDataPointsRtRange().getMinimum();
								thePeakEndRetentionTime = theRtPeak.getRawDataPointsRtRange().getMaximum();
								double anIntensity = theRtPeak.getHeight();
								// This is an intensity threshold as a percentage of peak height.
								// With height 1000 and a value of 50, only points with intensity
								// of at least 500 are kept.
								double aFwhmPercentValue = aFwhmValue;
								anIntensity = anIntensity * (aFwhmPercentValue / 100);
								for (int aScanCount = 0; aScanCount < theScanNos; aScanCount++)
								{
									theScanNo = aScanNumbers[aScanCount];
									LcmsDataPoint theDataPoint = theRtPeak.getDataPoint(theScanNo);
									if(theDataPoint != null)
									{
										aRt = theDataFile.getScan(theScanNo).getRetentionTime();
										if (  (aRt >= thePeakStartRetentionTime)
											 && (aRt <= thePeakEndRetentionTime)
											 && (theDataPoint.getIntensity() >= anIntensity) )
										{
											theScanNo++;
											theScanNoList.add(theScanNo);
										}
									}
								}
							}

							else if(isAverageScanForRtSelected) {
								aRt = theRtPeak.getRt();
								for (int aScanCount = 0; aScanCount < theScanNos; aScanCount++) {
									// This uses exact double equality with the peak RT. If no scan
									// time matches exactly, theScanNoList stays empty.
									if (aRt == theDataFile.getScan(aScanNumbers[aScanCount]).getRetentionTime()) {
										// This takes a window of
										// aCountOfUsedPrecedingSuccedingScans on each side of the
										// apex scan, clamped to the array bounds. With count 2,
										// apex index 1 and 4 scans, it uses indexes 0 to 3.
										int aStartIndex = (aScanCount - aCountOfUsedPrecedingSuccedingScans);
										if (aStartIndex < 0) {
											aStartIndex = 0;
										}
										int aEndIndex = (aScanCount + aCountOfUsedPrecedingSuccedingScans);
										if (aEndIndex >= theScanNos) {
											aEndIndex = theScanNos - 1;
										}
										for (int anIndex = aStartIndex; anIndex <= aEndIndex; anIndex++) {
											theScanNo = aScanNumbers[anIndex];
											theScanNo++;
											theScanNoList.add(theScanNo);
										}
									}
								}
								theRtPeak = null;
								aScanNumbers = null;
								theDataFile = null;
							}
							// The result list holds the data points at 0, a count parsed as an int
							// at 1, and a bracketed scan-number list at 2.
							theDataList = (this.getDataPoints(theScanNoList, aPeak.getMz(), aPeak.getRawDataPointsDtRange()));
							if (theDataList.size() > 0) {
								theDataPoints = (LcmsDataPoint[]) theDataList.get(0);

								// The result list holds the m/z-to-DT map at 0, the DT start at 1,
								// the DT end at 3, the similarity score at 4 and the product-ion
								// map at 5.
								theMzIntensityDataList = this.generateMzVsDtData(theDataPoints, theDriftTimeList,
										aPeak.getDataPointsPerScan() , aPeak.getRawDataPointsDtRange(), aPeak.getHeight());
								theMzDtIntensityDataMap = (Map) theMzIntensityDataList.get(0);
								if (theMzDtIntensityDataMap.size() > 0) {
									String aDtString = "0";
									// Detection type 2 formats drift times with no decimals. Every
									// other type uses four digits.
									if (peakDetectionType == 2)
									{
										aDtString = msmsPeakListPeakRemoveDecimalDig.format(aPeak.getDriftTime())
												+ "_st:" + msmsPeakListPeakRemoveDecimalDig
												.format(((Double) theMzIntensityDataList.get(1)).doubleValue()) + "_end:"
												+ msmsPeakListPeakRemoveDecimalDig
												.format(((Double) theMzIntensityDataList.get(3)).doubleValue());
									} else {
										aDtString = msmsPeakListPeakFourDig.format(aPeak.getDriftTime())
												+ "_st:" + msmsPeakListPeakFourDig
												.format(((Double) theMzIntensityDataList.get(1)).doubleValue()) + "_end:"
												+ msmsPeakListPeakFourDig
												.format(((Double) theMzIntensityDataList.get(3)).doubleValue());
									}
									aMatchedMsmsDataFileCount++;
									aLastProfileNoAdded++;
									itsMaxNodeValue = aLastProfileNoAdded;
									aProfileParametersObj = new ProfileParameters();
									aProfileParametersObj.setSimilarityScore((Double) theMzIntensityDataList.get(4));
									aProfileParametersObj.setMsLevel(2);
									aProfileParametersObj.setRetentionTime(Double.toString(aPeak.getRt()));
									aProfileParametersObj.setPrecursorMbyZ((float) aPeak.getMz());
									aProfileParametersObj.setScansProfileType(theScanProfileType);
									aProfileParametersObj.setRetentionTimeStringForToolTip(theRetentionTimeToolTip);
									aProfileParametersObj.setDriftTimeStringForToolTip(aDtString);
									aProfileParametersObj.setDriftTime(Double.toString(aPeak.getDriftTime()));
									String aScanNumberString = theDataList.get(2).toString();
									// This strips the enclosing brackets from the list's string
									// form. For example, "[12, 13]" becomes "12, 13".
									aScanNumberString = aScanNumberString.substring(1,aScanNumberString.length()-1);
					                aProfileParametersObj.setScanNumberStringForToolTip(aScanNumberString);
					                aProfileParametersObj.setProductIonMzIntensityDtMap((Map) theMzIntensityDataList.get(5));
									((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
										.copyMSMSProfileForDTLCMSDataAnalysis(aLastProfileNoAdded, aLastProfileNoAdded, theParentProfileNo, theParentName,
											getIonModeForPeaklist(
													theParentPeakList.getRawDataFile(0).getDataFileName()),
											anAdduct, false, aPeak.getBaseMzForMsmsPrecursor(),
											aPeakListRow.getRawDataFiles()[0].getDataFileName(),
											aProfileType, aProfileTypeString, aPeak.getCharge(), aProfileParametersObj);
								
									aMatchedProfileNos.add(aLastProfileNoAdded);
									aProfileDetailsData = this.createProfileDetailsObject(theMzDtIntensityDataMap);
									int aData1Size = aProfileDetailsData.getMzList().size();
									// The byte length is 34 per point: four 8-byte values plus 2.
									// For example, 10 points give 340.
									int aData1Length = (aData1Size * 4 * 8) + (aData1Size *2);
									// The trailing space and trim turn any object into a string
									// before it is parsed as an int. A non-numeric value throws
									// and ends the loop.
									Utility.writeLCMSProfileDetailsFile(aLastProfileNoAdded,
											aProfileDetailsData , 2, aData1Length
											,Integer.parseInt((theDataList.get(1)+" ").trim()));
								}
								if(aMatchedMsmsDataFileCount > 0)
								{
									aPeak.setMatchedMsmsDataFileCount(aMatchedMsmsDataFileCount);
									aPeak.setChildProfileNoList(aMatchedProfileNos);
								}
								// The scan pairs are cleared only when data points were found.
								aPeak.removeScanMzIntensityPair();
							}
						}
					}

					theMatchedMSMSFileDataCountList.add(aMatchedMsmsDataFileCount);
					aMatchedProfileNos = null;
					theDataPoints = null;
					theDataList = null;
					aProfileDetailsData = null;
					aProfileParametersObj = null;
				}
				sonarProductIonsParameters = null;
				theMzIntensityDataList = null;
				aPeakListRow = null;
				aPeak = null;
				theRtPeak = null;

			}
		} catch (Exception theException) {
			itsPeakListMZIndex++;
			theException.printStackTrace();
		}
	}
	
	/**
	 * Flattens the m/z map into parallel lists with one entry per drift time whose intensity is
	 * above zero. Zero and negative intensities are dropped. Each entry gets charge 1, hit count 0
	 * and the similarity score for its m/z.
	 */
	private ProfileDetailsData createProfileDetailsObject(
			Map<Double, ArrayList> theDataMap) {

		Iterator anIterator = theDataMap.keySet().iterator();
		List aDtList = new ArrayList();
		List aMZList = new ArrayList();
		List anIntensityList = new ArrayList();
		List aChargeList = new ArrayList();
		List aNoOfHitsList = new ArrayList();
		List aSimilarityScoreList = new ArrayList();
		double anIntensity = 0.0, anMZ = 0.0, aSimilarityScore = 0.0;
		List<Double> aList;
		double[] aDoubleList;
		List aChargeData, thePepDataList;
		while (anIterator.hasNext()) {
			anMZ = (Double) anIterator.next();
			thePepDataList = (List)theDataMap.get(anMZ);
			aSimilarityScore = (Double) thePepDataList.get(4);
			aList = (List) thePepDataList.get(0);
			// The intensity array must be at least as long as the drift-time list at index 0, or
			// the loop throws.
			aDoubleList = (double[]) thePepDataList.get(1);
			for (int aCount = 0; aCount < aList.size(); aCount++) {
				anIntensity = aDoubleList[aCount];
				if(anIntensity > 0)
				{
					aMZList.add(anMZ);
					aDtList.add(aList.get(aCount));
					anIntensityList.add(anIntensity);
					aSimilarityScoreList.add(aSimilarityScore);
					aNoOfHitsList.add(0);
					aChargeData = new ArrayList(1);
					aChargeData.add(1);
					aChargeList.add(aChargeData);
				}
			}
		}

		ProfileDetailsData theProfileDetailsData = new ProfileDetailsData();
		theProfileDetailsData.setChargeList(aChargeList);
		theProfileDetailsData.setIntensityList(anIntensityList);
		theProfileDetailsData.setNumberOfHitsList(aNoOfHitsList);
		theProfileDetailsData.setMzList(aMZList);
		theProfileDetailsData.setDriftTimeList(aDtList);
		theProfileDetailsData.setSimilarityScoreListL(aSimilarityScoreList);
		anIterator= null;
		aDtList = null;
		aMZList = null;
		anIntensityList = null;
		aChargeList = null;
		aNoOfHitsList = null;
		aSimilarityScoreList = null;
		aList = null;
		aDoubleList = null;
		aChargeData = null;
		return theProfileDetailsData;
	}
	
	/*
	 * ############################################################################
	 * ## 							PRIVATE METHODS SECTION===Start				##
	 * ############################################################################  
	 */

	/**
	 * Generate mz versus dt data with respect to scan no 
	 * @param dataPoints -- data points
	 * @param dtList -- list of drift time values
	 * @param peakDataPoints 
	 * @param dtRange
	 * @param peakHeight
	 * 
	 */
	private ArrayList generateMzVsDtData(LcmsDataPoint[] dataPoints, List<Double> dtList, LcmsDataPoint[] peakDataPoints,
			LcmsRange dtRange, double peakHeight) {
		
		// Initialize peak detection and picking sonar product ions parameters reference
		LcmsPeakDetectionAndPickingSonarProductIonsParameters sonarProductIonsParameters =
			 itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingProductIonsParameters();

		// Decimal format to format drift time
		DecimalFormat driftTimeDecimalFormat = IAppParameters.DT_DECIMAL_FORMAT;
		// # Initialize DS for storing m/z vs dt with respect to scan no:
		// 	1. m/z as key
		// 	2. ArrayList as containing following values
		// 		a. dt list
		// 		b. intensity list (contains intensity values corresponding to dt values)
		//		c. max dt for m/z
		//		d. max intensity
		//		e. similarity score
		Map<Double, ArrayList> mzDtIntensitydataMap = new LinkedHashMap<Double, ArrayList>();
		// Parameters related to smoothing of chromotogram
		boolean isToSmoothChromotogram = sonarProductIonsParameters.getIsSmoothChromatogramChecked();
		int minAveragePoints = sonarProductIonsParameters.getSmoothChromatogramValue();
		// -------------Declaration of necessary variables related to data analysis
		double maxDt = 0.0d; // max intensity dt
		double maxIntensity = 0.0d; // max intensity
		double previousMz = 0.0d; // Variable holds the previous mz
		// Array holds the intensities from peaks list
		double peaksIntensityListToBeUpdatedArray[] = new double[dtList.size()];
		int dpSize = peakDataPoints.length;
		
		// Variable to calculate min max and max raw dt range with respect to scan no
		double maxIntensityDtForMsMsScan = 0.0d;
		double minDtForMsMsScan = 0.0d;
		double maxDtForMsMsScan = 0.0d;
		// Variables to set new dt range
		double newDtRangeStart = 0.0d;
		double newDtRangeEnd = 0.0d;
		// Extract dt range from range
		double dtStartRange = Double.parseDouble(driftTimeDecimalFormat.format(dtRange.getMinimum()));
		double dtEndRange = Double.parseDouble(driftTimeDecimalFormat.format(dtRange.getMaximum()));
		double mzHeight = 0.0d; // m/z intensity
    	
		// If the rounded end bound is not in dtList this is -1, and the rightward extension of
		// each XIC is skipped.
		int dtEndIndex = dtList.indexOf(dtEndRange);
    	int dtStartIndex = dtList.indexOf(dtStartRange);
    	
    	// Variable to  hold the max intensity of the xic's with respect to scan no
    	// This value is used to set the intensity threshold value
    	double maxIntensityForMsMsScan = 0.0d;
    	// Variable to store the max similarity score with to scan no
    	double maxSimilarityScoreForMsMs = 0.0d;
    	
    	Map<Double, ArrayList<Double>> productIonMzIntensityDtMap = new HashMap<Double, ArrayList<Double>>();
    	
    	// # Create the array which holds original peak intensities
		for(int i=0;i<dpSize;i++) {
			LcmsDataPoint dataPoint = peakDataPoints[i];
			double intensity = dataPoint.getIntensity();
			// Rounded the same way as the range bounds so that the indexOf lookup below can find
			// the entry in dtList.
			double dt = Double.parseDouble(driftTimeDecimalFormat.format(dataPoint.getDriftTime()));
			try {
				// Peak intensities are scaled by peakHeight; for example 500 with a peakHeight of
				// 1000 gives 0.5. A drift time missing from dtList gives index -1, which throws;
				// the error is logged and that slot stays 0.
				peaksIntensityListToBeUpdatedArray[dtList.indexOf(dt)] = intensity/peakHeight;
			} catch (Exception e) {
				System.err.println("Dt index: " + dtList.indexOf(dt));
			}
			
		}
		double[] normalizedPeakIntensity = peaksIntensityListToBeUpdatedArray;
		dpSize = dataPoints.length;
		// # Create required local DS's for storing the m/z values corresponding
		// scan no
		DynamicOneDimDoubleArray dynamicArrayForMz = new DynamicOneDimDoubleArray();
		DynamicTwoDimDoubleArray dynamicArrayForIntensity = new DynamicTwoDimDoubleArray();
		DynamicOneDimLcmsDataPointArray dynamicLcmsDataPointOneDimensionalArray = new DynamicOneDimLcmsDataPointArray();
		
		double[][] indexIntesityArray = null;
		LcmsDataPoint[] consideredDataPointList = new LcmsDataPoint[dpSize];
		
		double[] intensityListToBeUpdatedArray = null;
		// # Store the data points in data structure in mz wise with its
		// corresponding intensities
		for(int i=0;i<dpSize;i++) {
			// Get data point for associated data point index
			LcmsDataPoint dataPoint = dataPoints[i];
			double mz = dataPoint.getMz();
			double intensity = dataPoint.getIntensity();
			double dt = dataPoint.getDriftTime();
			// Points are grouped into one XIC row only by an exact match of the m/z value. A later
			// point with the same m/z and drift time overwrites the earlier intensity.
			int mzValueIndex = dynamicArrayForMz.getIndex(mz);
			if(mzValueIndex >= 0) { // # m/z already exists
				// Put intensity for respective scan no
				indexIntesityArray[mzValueIndex][dtList.indexOf(dt)] = intensity;
			}
			else { // mz value is not present
				dynamicArrayForMz.addElementToArray(mz);
				dynamicLcmsDataPointOneDimensionalArray.addObjectToArray(dataPoint);
				intensityListToBeUpdatedArray = new double[dtList.size()];
				// addElementToRow hands back the current two-dimensional array, so the reference
				// is refreshed on every new row. Row n lines up with m/z n in dynamicArrayForMz
				// and with data point n in lcmsDataPointsArray.
				indexIntesityArray = dynamicArrayForIntensity.addElementToRow(intensityListToBeUpdatedArray);
				// Put intensity for respective scan no
				indexIntesityArray[dynamicArrayForMz.getArrayLength()-1][dtList.indexOf(dt)] = intensity;
			}
		}
		LcmsDataPoint lcmsDataPoint = null;

		// Holds the first data point seen for each m/z, in the same order as the intensity rows.
		LcmsDataPoint[] lcmsDataPointsArray = dynamicLcmsDataPointOneDimensionalArray.getArrayData();
		// # Preprocess the data points:
		// 		1. Remove nulls at end of xic(mz chromatogram) and  
		// 		2. check the similarity between the reference xic and original xic
		int mzArrayLength = dynamicArrayForMz.getArrayLength();
		for(int mzIndex=0;mzIndex<mzArrayLength;mzIndex++)	{
			int index = 0; // initial array index for refined xic
			int subIndex = 0;
			mzHeight = 0.0d; // m/z height
			double mzDt = 0.0d;
			// The range is reset for every m/z so that one XIC's widening does not carry over to
			// the next.
			newDtRangeStart = dtStartRange;
			newDtRangeEnd = dtEndRange;
			boolean isSimilerXic = false; // performs the xic similarity
			intensityListToBeUpdatedArray = indexIntesityArray[mzIndex];
			lcmsDataPoint = lcmsDataPointsArray[mzIndex];
			previousMz = lcmsDataPoint.getMz(); // Get the mz from the data point
			// maxDt and maxIntensity come from the first data point seen for this m/z, not from
			// the maximum of its XIC.
			maxDt = lcmsDataPoint.getDriftTime();
			maxIntensity = lcmsDataPoint.getIntensity(); //Get the intensity 
			
    		int listSize = dtList.size(); // entire dt list size
    		// extract dt upto non null element from end drift point dt value to right 
    		if(dtEndIndex >= 0) { // only consider dtEndIndex if >= 0
    			// Widens the end of the range to the right while intensities stay positive, and
    			// stops at the first zero. For example, with dtList [1.0, 1.1, 1.2, 1.3], an end
    			// index of 1 and intensities [0, 5, 3, 0], the new end becomes 1.2.
    			for(int k=dtEndIndex; k < listSize; k++) {
            		double intensity = intensityListToBeUpdatedArray[k];
            		if(intensity > 0) {
            			newDtRangeEnd = dtList.get(k);
            		} else {
            			break;
            		}
            	}	
    		}
    		
    		// extract dt upto non null element from first drift point dt value to left 
    		if(dtStartIndex >= 0) { // only consider dtStartIndex if >= 0
    			// Widens the start of the range to the left in the same way, stopping at the first
    			// non-positive intensity.
    			for(int k=dtStartIndex; k >= 0; k--) {
            		double intensity = intensityListToBeUpdatedArray[k];
            		if(intensity > 0) {
            			newDtRangeStart = dtList.get(k);
            		} else {
            			break;
            		}
            	}
    		}
    		

    		// reinitialize
    		double[] intensityArray = new double[listSize];
    		double[] peaksIntensityArray = new double[listSize];
    		double[] dtListInRange = new double[listSize];
			for(int i=0;i<listSize;i++) {
				double dt = dtList.get(i);
				// Both bounds are inclusive. Raw and peak intensities are copied at the same
				// positions so that the two arrays stay paired for the correlation.
				if (dt >= newDtRangeStart && dt <= newDtRangeEnd) {
					dtListInRange[subIndex] = dt;
					intensityArray[subIndex] = intensityListToBeUpdatedArray[i];
					// Intensity of peak, normalized between 0 and 1
					peaksIntensityArray[subIndex] = normalizedPeakIntensity[i];
					subIndex++;
				}
			}
			
			// Extract data from array
			intensityArray = Arrays.copyOfRange(intensityArray, 0, subIndex);
			// Extract data from array
			dtListInRange = Arrays.copyOfRange(dtListInRange, 0, subIndex);
			// Extract data from array			
			peaksIntensityArray = Arrays.copyOfRange(peaksIntensityArray, 0, subIndex);
			
			// The length is taken again after trimming.
			listSize = peaksIntensityArray.length;

			if(isToSmoothChromotogram) {
				// Perform smoothing of chromotogram using moving average
				intensityArray = Utility.calculateMovingAverage(intensityArray, minAveragePoints);
			}

			// update the intensity to be array list
			listSize = intensityArray.length;

			for(int i=0;i<listSize;i++) {
				double intensity = intensityArray[i];
				if(mzHeight < intensity) {
					mzHeight = intensity;
					mzDt = dtListInRange[i];
				}
				// index of dt range array in dt list array
				intensityListToBeUpdatedArray[dtList.indexOf(dtListInRange[i])] = intensityArray[i];
		    }

			// The result holds the Boolean verdict at index 0 and the Double score at index 1.
			List similarityScoreInfoList = isSimilerXic(mzHeight, intensityArray, peaksIntensityArray);
			isSimilerXic = (boolean) similarityScoreInfoList.get(0);
			
			if(isSimilerXic) {
				double similarityScore = (double) similarityScoreInfoList.get(1);
				
				// The element order (dt list, intensity row, dt, intensity, score) is relied on by
				// the threshold pass below, which reads index 3.
				ArrayList dataList = new ArrayList(5);
				dataList.add(dtList);
				dataList.add(intensityListToBeUpdatedArray);
				dataList.add(maxDt);
				dataList.add(maxIntensity);
				dataList.add(similarityScore);
				// Get the max similarity score for each scanNo
				if(maxSimilarityScoreForMsMs < similarityScore) {
					maxSimilarityScoreForMsMs = similarityScore;
				}
				// Get the max intensity for each scan no
				if(maxIntensityForMsMsScan < maxIntensity) {
					maxIntensityForMsMsScan = maxIntensity;
				}
				// Get the max intensity dt for each scan no
				if(maxIntensityDtForMsMsScan < maxDt) {
					maxIntensityDtForMsMsScan = maxDt;
				}
				// Get the min dt for each scan no
				if(minDtForMsMsScan == 0) {
					minDtForMsMsScan = maxDt;
				}
				else {
					if(minDtForMsMsScan > maxDt) {
						minDtForMsMsScan = maxDt;
					}
				}
				// Get the max dt for each scan no
				if(maxDtForMsMsScan == 0) {
					maxDtForMsMsScan = maxDt;
				}
				else {
					if(maxDtForMsMsScan < maxDt) {
						maxDtForMsMsScan = maxDt;
					}
				}
				
				// The LinkedHashMap keeps the m/z keys in the order they were first seen in
				// dataPoints.
				mzDtIntensitydataMap.put(previousMz, dataList);
				
				ArrayList<Double> intensityDtList = new ArrayList<Double>(2);
				intensityDtList.add(mzDt);
				intensityDtList.add(mzHeight);
				productIonMzIntensityDtMap.put(previousMz, intensityDtList); 
			}
			dataPoints = consideredDataPointList;
			dpSize = index;
			consideredDataPointList = null;
			intensityArray = null;
			ArrayList dataList = null;
			dtListInRange = null;
			peaksIntensityArray = null;
			similarityScoreInfoList = null;
			ArrayList<Double> intensityDtList = null;
		}
		
		
		// Remove the data points whose max intensity is less than the threshold intensity value
		
		// Check threshold intensity option is intensity absolute or intensity relative
		boolean isRelativeIntensitySeletced = false;
		
		// Option value 1 selects thresholding relative to the highest accepted intensity; any
		// other value is treated as absolute.
		if(sonarProductIonsParameters.getThresholdIntensityOption() == 1) {
			//From peak base present
			isRelativeIntensitySeletced = true;
		}
		// Keys are collected first and removed after the loop, so the map is never changed while
		// its iterator is in use.
		Set<Double> keysToBeRemovedSet = new HashSet<Double>();
		double thresholdIntensity = sonarProductIonsParameters.getThresholdIntensityValue();
		// Remove the key entry from mzDtIntensitydataMap for considered scan no if the max intensity value
		// for the respective mz is less than threshold intensity entered
		Iterator keyIterator = mzDtIntensitydataMap.keySet().iterator();
		
		while(keyIterator.hasNext()) {
			double mz =  (double) keyIterator.next();
			ArrayList dataList = mzDtIntensitydataMap.get(mz);
			double intensity = (double) dataList.get(3);
			if (isRelativeIntensitySeletced) {
				// Relative intensity is expressed as a percentage. For example, 200 against a
				// maximum of 800 gives 25, which is then compared with the threshold. When no XIC
				// is accepted the map is empty and this line never runs.
				if (((100 * intensity)/maxIntensityForMsMsScan) < thresholdIntensity) {
					keysToBeRemovedSet.add(mz);
				}
			} 
			else {
				if (intensity < thresholdIntensity) {
					keysToBeRemovedSet.add(mz);
				}
			}
		}
		
		// Remove the key
		mzDtIntensitydataMap.keySet().removeAll(keysToBeRemovedSet);
		normalizedPeakIntensity = null;
		// Set minimum, maximum and max intensity drift time values corresponding to the mz to be displayed
		// in Drift time vs intensity graph while loading a sonar file
		// Create list to store values to returned to caller
		// 1. mzDtIntensitydata Map created
		// 2. minimum drift time corresponding to the m/z whose intensity is max
		// 3. maximum drift time corresponding to the m/z whose intensity is max
		// 4. max dt
		// 5. Max similarity score
		// 6. mz vs intensity-dt data map
		ArrayList dataList = new ArrayList(6);
		// The result order is fixed: the map, the minimum dt, the maximum-intensity dt, the
		// maximum dt, the best similarity score, and the m/z to [apex dt, apex height] map.
		dataList.add(mzDtIntensitydataMap);
		dataList.add(minDtForMsMsScan);
		dataList.add(maxIntensityDtForMsMsScan);
		dataList.add(maxDtForMsMsScan);
		dataList.add(maxSimilarityScoreForMsMs);
		dataList.add(productIonMzIntensityDtMap);
		
		// Nullify the DS
		dynamicArrayForMz = null;
		dynamicArrayForIntensity = null;
		dynamicLcmsDataPointOneDimensionalArray = null;
		return dataList;
	}
	
	/**
	 * Check for similarity between original xic and reference xic for rb
	 * @param scanIntensityArray -- scan intensity array
	 * @param peaksIntensityArray -- peaks intensity array
	 * @return
	 */
	private List isSimilerXic(double scanIntensity, double[] scanIntensityArray, double[] peaksIntensityArray) {
		LcmsPeakDetectionAndPickingSonarProductIonsParameters sonarProductIonsParameters =
				 itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingProductIonsParameters();
        // The scan and peak arrays are expected to have the same length, since both are filled at
        // the same indices by the caller.
        int scanCount = scanIntensityArray.length; // Get the length of the reference array
        boolean isValidXic = false;
		// Get the minimum similarity score value 
        double thresholdSimilarity = sonarProductIonsParameters.getMinimumSimilarityScoreValue();
        // Check whether similarity is checked or not
        boolean isSimilarityChecked = sonarProductIonsParameters.getIsMinimumSimilarityScoreChecked();
        // Normalize threshold similarity score in terms of 0 - 1 bases
        // 98 will be considers as 0.98
        double similarity = thresholdSimilarity / 100;
        // Variable holds the similarity score calculated
        double similarityScore = 0.0d;
        // An XIC whose height is not positive is always rejected, and it gets a score of 0.
        if(scanIntensity > 0) {
			if(isSimilarityChecked) {
				double[] normalizedScanIntensity = new double[scanCount];
				for(int i=0;i<scanCount;i++) {
					// Scales the XIC to 0..1 by its height so that it matches the peak
					// intensities, which are normalized by the peak height.
					normalizedScanIntensity[i] = scanIntensityArray[i]/scanIntensity;
				}
				PearsonsCorrelation pc = new PearsonsCorrelation();
				if(scanCount == 0) {
					similarityScore = 0;
				}
				else if(scanCount == 1) {
					// Much more easier to calculate
					similarityScore = Math.abs(normalizedScanIntensity[0] - peaksIntensityArray[0]);
				}
				else {
					// Because the absolute correlation is used, a strongly anti-correlated XIC
					// passes as well as a correlated one.
					similarityScore = Math.abs(pc.correlation(peaksIntensityArray, normalizedScanIntensity));
				}
				// The threshold is a percentage scaled to 0..1; for example, 98 becomes 0.98.
				if(similarityScore >= similarity) {
					isValidXic = true;
				}
				pc = null;
				normalizedScanIntensity = null;
			}
			else {
				// With the similarity check off, any XIC with a positive height is accepted, and
				// its score stays 0.
				isValidXic = true;
			}
        }
        List similiarityScoreInfoList = new ArrayList(2);
        similiarityScoreInfoList.add(isValidXic);
        similiarityScoreInfoList.add(similarityScore);
        
        return similiarityScoreInfoList;
	}
	/*
	 * ############################################################################
	 * ## 									PRIVATE METHODS SECTION===END				##
	 * ############################################################################  
	 */
	
	/*
	 * ############################################################################
	 * ## 									BUSSINESS METHODS SECTION===START			##
	 * ############################################################################  
	 */
	/**
	 * Get data points
	 * @param scanNosList
	 * @param mz
	 * @param driftTimeRange
	 * @return 
	 */
	private List getDataPoints(ArrayList<Integer> scanNosList, double mz, LcmsRange driftTimeRange) {
		
		// Get scan nos list
		int numScans = scanNosList.size(); 
		// Get the peak list folder name
		String peakListFolderName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
				fetchParentFolderNameForDeleting(scanNosList.get(0));
		
		// The profile type and the folder are taken from the first scan only, so an empty scan
		// list makes get(0) throw.
		int profileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
				getProfileData(scanNosList.get(0)).getProfile_Type();
		
		List<Double> dtList = null;
		// Create a list of spectrum ids corresponding to the peak list
		ArrayList<Integer> spectrumIdList = new ArrayList<Integer>();
		// mslevel
		int msLevelTwo = 2;
		// Consider this data points for performing the necessary operation
		List <LcmsDataPoint>  consideredDataPointList = new ArrayList<LcmsDataPoint>();
		// Holds the base peak intensity for the given non null dt range
		double basePeakIntensityWithinDtRange = 0;
		// Decimal format to format drift time
		DecimalFormat driftTimeDecimalFormat = IAppParameters.DT_DECIMAL_FORMAT;
		// Iterate till no of scans
		for(int i = 0;i < numScans;i++) {
			
			// Get the scan no
			int scanNo = scanNosList.get(i);
			
			// Get the default parameters for the scan no
			ProfileParameters defaultParameter = ((MSProfileModule)itsTopFrame.
					getProfileManager().getProfileModule()).getDefaultParameters(scanNo);
			// Ms level
			if(defaultParameter.getMsLevel() == msLevelTwo) {
				// Add into Array list of spectrum ids
				spectrumIdList.add(defaultParameter.getSpectrumId());
				// Get the profile details for the scan no
				ProfileDetailsData  profileDetails = Utility.readRAWDataProfileDetails(scanNo,
		    			peakListFolderName,profileType);

				// Get the profile details attributes 
				// m/z list
				List<Double> mzList = profileDetails.getMzList();
				// Intensity list
				List<Double> intensityList = profileDetails.getIntensityList();
				// Drift time list
				dtList = profileDetails.getDriftTimeList();
				// Get the list size of mz
				int listSize = mzList.size();
				
				// Only points with an m/z strictly below the given m/z are kept. Points from all
				// MS level 2 scans are pooled into one list.
				for(int j=0;j<listSize;j++) {
					double mzValue = mzList.get(j);
					double dt = dtList.get(j);
					if(mzValue < mz) {
						LcmsDataPoint lcmsDataPoint = new LcmsSimpleDataPoint(mzValue, intensityList.get(j),
								Double.parseDouble(driftTimeDecimalFormat.format(dt)));
						consideredDataPointList.add(lcmsDataPoint);
						// # Check the intensity of the data point is greater than the base intensity within the given dt range
						if((dt >= driftTimeRange.getMinimum() && dt <= driftTimeRange.getMaximum())
								&& lcmsDataPoint.getIntensity() > basePeakIntensityWithinDtRange)	{
							basePeakIntensityWithinDtRange = lcmsDataPoint.getIntensity();
						}
					}
				}
				profileDetails = null;
				mzList = null;
				intensityList = null;
				dtList = null;
				LcmsDataPoint lcmsDataPoint = null;
			}
			defaultParameter = null;
		}
		// ******* Threshold intensity based on absolute(absolute) or relative(relative) instensities 
		// If threshold intensity option is relative then perform the intensity related operations which
		// are with respect to the max intensity
		// Check whether threshold intensity option selected in the file is based on relative intensity
		// If threshold option is set to be relative i.e 1
		boolean isThresholdRelativeIntensity = false;
		// Option value 1 means the threshold is relative; this flag is passed to the averaging
		// step.
		if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().
				getLcmsPeakDetectionAndPickingProductIonsParameters().getThresholdIntensityOption() == 1) {
			isThresholdRelativeIntensity = true;
		}
		List dataList = new ArrayList(3);
		// When no points qualify, an empty list is returned, so callers must check its size before
		// reading its elements.
		if(consideredDataPointList.size() > 0) {
			boolean isFullWidthHalfMass = true;
			boolean isAveragingForProductIon = true;
			AverageSonarScans averageSonarScans = new AverageSonarScans(consideredDataPointList, isFullWidthHalfMass,
					itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().
					getLcmsPeakDetectionAndPickingProductIonsParameters().getMultipleMzPointsWithinRoundoffLimits(),
					itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().
					getAdductMzToleranceUnit(), itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().
					getAdductMzTolerance(), isThresholdRelativeIntensity,
					itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().
					getLcmsPeakDetectionAndPickingProductIonsParameters().getThresholdIntensityValue());
			// Set parameters for averaging
			averageSonarScans.setAveragingInformationForProductIon(isAveragingForProductIon, 
					basePeakIntensityWithinDtRange);
			// To merge the peaks within the roundoff limits and subtract the threshold window value from the
			// resultant peak data and merge mz data points within the roundoff limits without performing 
			// intensity thresholding based on the type of threshold intensity selected(relative or absolute)
			averageSonarScans.performAveraging();
			// Retrieve the averaged data list
			consideredDataPointList = averageSonarScans.getAveragedDataList();
			
			// Convert list to array
			LcmsDataPoint[] mzPeaks = consideredDataPointList.toArray(new LcmsSimpleDataPoint[consideredDataPointList.size()]);
			consideredDataPointList = null;
			averageSonarScans = null;
			// Add data points to data list
			dataList.add(mzPeaks);
			// Add profile type(centroid or profile)
			dataList.add(profileType);
			// The result order is: the averaged points, the profile type, and the spectrum ids of
			// the MS level 2 scans.
			dataList.add(spectrumIdList);
		}
		return dataList;
	}
	
	
	/**
	 * Method to match child profile from the alignment
	 * @param theParentProfileNo
	 * @param theParentName
	 * @param thePeakList
	 * @param theMatchedMSMSDataFileCountList
	 * @param theRowIndexList
	 * @param theBaseFileNameList
	 * @param isFillGapOptionSelected
	 * @param theCombinedPeakList
	 */
	@SuppressWarnings("unchecked")
	private void matchMSMSProfileForRTAlignment(int theParentProfileNo,String theParentName,
			PeakListDetails thePeakList,List theMatchedMSMSDataFileCountList,List theRowIndexList
			,List theBaseFileNameList,boolean isFillGapOptionSelected,PeakListDetails theCombinedPeakList)
	{
		try
		{
			int aRowIndex = 0, aMSMSProfileNo = 0, aLastProfileNoAdded =theParentProfileNo;
			int aMSMSCount = 0,aMatchedMSMSDataFileCount = 0;
			List aPreviousChildProfileNoList = null,aChildProfileNoList=null;
			List<List<Integer>> aMSMSProfileNoList = null;
			List<Integer>  aProfileNosList = null;
			LcmsChromatographicPeak aSinglePeakformRow = null;
			String aBaseFileName = "";
			Map<String,List<Integer>> aListMap = new LinkedHashMap<String,List<Integer>>();
			LcmsRawData aRawDataFile = null;
			LcmsChromatographicPeak aPeak = null;
			
			if(theMatchedMSMSDataFileCountList.size() >0)
			{
				for(aRowIndex =0;aRowIndex < theCombinedPeakList.getNumberOfRows(); aRowIndex++)
				{
					// Only the first peak and raw data file of each combined row are read; rows
					// built from several files contribute their first file alone.
					aSinglePeakformRow = theCombinedPeakList.getRow(aRowIndex).getPeaks()[0];
					aBaseFileName = theCombinedPeakList.getRow(aRowIndex).getRawDataFiles()[0].getDataFileName();
					// theRowIndexList is read with the combined row index, so it must hold at
					// least as many entries as theCombinedPeakList has rows, or the get call
					// throws and the whole match stops.
					aPeak = thePeakList.getPeak((Integer)theRowIndexList.get(aRowIndex),theCombinedPeakList.getRow(aRowIndex).getRawDataFiles()[0]);
					if(aSinglePeakformRow !=null)
					{
						aMSMSCount = aSinglePeakformRow.getMatchedMsmsDataFileCount();
						if(aMSMSCount >0)
						{
							aPreviousChildProfileNoList = aSinglePeakformRow.getChildProfileNoList();
							if(aPreviousChildProfileNoList != null)
							{
								aChildProfileNoList = new ArrayList();
								for(int j=0;j<aPreviousChildProfileNoList.size();j++)
								{
									aMSMSProfileNo = (Integer)aPreviousChildProfileNoList.get(j);
									// Child profile numbers are handed out one after another
									// starting just above the parent number, e.g. a parent of 40
									// with three copied children gives 41, 42 and 43.
									aLastProfileNoAdded ++;  
									// Records the highest profile number handed out so far,
									// overwriting any earlier value in the field.
									itsMaxNodeValue = aLastProfileNoAdded;									
									((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).copyMSMSProfileForLCMSDataAnalysis(aMSMSProfileNo,aLastProfileNoAdded,theParentProfileNo,
											theParentName,255,"",true,0.0,"",17,MenuBundle.getValue("LCMS_PEAK_LIST"),aSinglePeakformRow.getCharge());																																						
									aChildProfileNoList.add(aLastProfileNoAdded);	
									aProfileNosList = new ArrayList<Integer>();	
									// The map field is never created in this class and its get
									// call is not guarded, so it must be set before this runs, or
									// the NullPointerException is caught below and matching ends
									// early.
									aMSMSProfileNoList = itsPeakListNameMSMSProfileNoListMap.get(aBaseFileName);									
									if(aMSMSProfileNoList ==null)
									{
										aMSMSProfileNoList = new ArrayList<List<Integer>>();
									}
									// Each entry is a two element pair: the source MS/MS profile
									// number first, then the new copied profile number.
									aProfileNosList.add(aMSMSProfileNo); 
									aProfileNosList.add(aLastProfileNoAdded);
									aMSMSProfileNoList.add(aProfileNosList);
									// Pairs for every row that shares a base file name build up in
									// one list under that name.
									itsPeakListNameMSMSProfileNoListMap.put(aBaseFileName,aMSMSProfileNoList);										
								}

								if(aChildProfileNoList.size() >0)
								{
									if(aPeak != null)
									{
										// The child list is attached only when the looked up peak
										// has exactly the same m/z, RT and base file name as the
										// row peak; both values are doubles compared with ==, so
										// any rounding difference skips the update.
										if(aPeak.getMz() == aSinglePeakformRow.getMz() && aPeak.getRt() == aSinglePeakformRow.getRt()&& aPeak.getBaseFileName().equals(aSinglePeakformRow.getBaseFileName()))
										{
											aPeak.setChildProfileNoList(aChildProfileNoList);				 	 								
										}
									}								 								
								}
							}							
						}						
					}					
				}				

			}
		}
		catch(Exception theException)
		{
			// Any failure is only printed, so profiles copied before the failure stay in place
			// with no rollback.
			theException.printStackTrace();
		}		
	}
			

	/**
	 * This method creates raw data file for the profile that is selected for performing data analysis
	 * @param theSelectedProfileNo
	 * @param isAutoMassRange
	 * @param massRangeMinimum
	 * @param massRangeMaximum
	 * @return
	 */
	public LcmsRawData createRawDataFile(int theSelectedProfileNo,boolean isAutoMassRange,double massRangeMinimum,double massRangeMaximum)
	{
		LcmsRawData aFinalRawDataFile = null;		
		List driftTimeListL = null;
		// Retention times are rounded to at most four decimal places, e.g. 12.345678 becomes
		// 12.3457.
		DecimalFormat aFormat = new DecimalFormat("0.####");
		DecimalFormat driftTimeDecimalFormatL = null;

		try
		{
			String aProfileName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentName(theSelectedProfileNo);
			LcmsRawData aRawDataFileImpl = new LcmsRawData(aProfileName);

			List aScanNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNo(aProfileName);
			ProfileParameters aDefaultParameter=null;
			for(int i=0;i<aScanNoList.size();i++)
			{
				aDefaultParameter =((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters((Integer)aScanNoList.get(i)) ;
				List aScanAndParentScanForProfile =((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getScanAndParentScanForProfile((Integer)aScanNoList.get(i));
				List aProfileInfo =((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getMzIntensityProfileInfo((Integer)aScanNoList.get(i));				
				List aMBYZList = (List) aProfileInfo.get(0);
				List aIntensityList = (List)aProfileInfo.get(1);
				driftTimeListL = null;
				driftTimeDecimalFormatL = null;
				// Drift time values are read only for scan profile types 22 and 23; other types
				// produce plain m/z and intensity points.
				if((aDefaultParameter.getScansProfileType() == 22) || (aDefaultParameter.getScansProfileType() == 23))
				{
					driftTimeListL = (List) aProfileInfo.get(2);
					driftTimeDecimalFormatL = IAppParameters.DT_DECIMAL_FORMAT;
				}
				try
				{
					int aScanNumber = (Integer)aScanAndParentScanForProfile.get(0);
					int aMSLevel = aDefaultParameter.getMsLevel();
					double aRetentionTime =0;
					// Only scans whose MS level matches the analysis parameter go into the raw
					// data file; all other scans are skipped without notice.
					if(aMSLevel == itsLCMSDataAnalysisParameter.getMsLevel())
					{
						// An empty or blank retention time leaves the value at 0.
						if(aDefaultParameter.getRetentionTime().trim().length() >0)
						{
							aRetentionTime = Double.parseDouble(aDefaultParameter.getRetentionTime().trim());
						}
						String aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getFileType(aScanNumber);
						aRetentionTime = Double.parseDouble(aFormat.format(aRetentionTime));
						int aParentScan = (Integer)aScanAndParentScanForProfile.get(1);
						// The scan starts with an empty point array; the points are set once they
						// have been filtered.
						LcmsSimpleScan buildingScan = new LcmsSimpleScan(null, aScanNumber, aMSLevel, aRetentionTime, aParentScan,
								0, 0, null, new LcmsDataPoint[0], false);
						
						buildingScan.setPrecursorMz(aDefaultParameter.getPrecursorMbyZ());
						buildingScan.setPrecursorCharge(aDefaultParameter.getChargeState());
						
						LcmsDataPoint[] completeDataPoints = null;
						List<LcmsDataPoint> completeDataPointsListL = new ArrayList<LcmsDataPoint>();
						for(int j=0;j<aMBYZList.size();j++)
						{													
							// When the mass range is automatic every point is kept; otherwise only
							// points with m/z inside the inclusive min..max range are kept.
							if(isAutoMassRange) // Add all data points from the profile
							{
								LcmsDataPoint lcmsDataPointL = null;
								if((aDefaultParameter.getScansProfileType() == 22) || (aDefaultParameter.getScansProfileType() == 23))
								{
									lcmsDataPointL =  new LcmsSimpleDataPoint((Double)aMBYZList.get(j),(Double)aIntensityList.get(j), Double.parseDouble(driftTimeDecimalFormatL.format((Double)driftTimeListL.get(j))));
								}
								else
								{
									lcmsDataPointL =  new LcmsSimpleDataPoint((Double)aMBYZList.get(j),(Double)aIntensityList.get(j));
								}
								completeDataPointsListL.add(lcmsDataPointL);
							}
							else // Add data point satisfying the Panel Min and Max Mass
							{
								double mzValueL = (Double)aMBYZList.get(j); 
								if(mzValueL >= massRangeMinimum && mzValueL <= massRangeMaximum)
								{
									LcmsDataPoint lcmsDataPointL =null;
									if((aDefaultParameter.getScansProfileType() == 22) || (aDefaultParameter.getScansProfileType() == 23))
									{
										lcmsDataPointL = new LcmsSimpleDataPoint((Double)aMBYZList.get(j),(Double)aIntensityList.get(j), Double.parseDouble(driftTimeDecimalFormatL.format((Double)driftTimeListL.get(j))));	
									}
									else
									{
										lcmsDataPointL = new LcmsSimpleDataPoint((Double)aMBYZList.get(j),(Double)aIntensityList.get(j));
									}
									completeDataPointsListL.add(lcmsDataPointL);
								}								
							}							
						}	
						// A scan left with no points after range filtering is not added, so the
						// file can end up with fewer scans than the profile has.
						if(completeDataPointsListL.size() ==0)
						{
							continue;
						}
						completeDataPoints = completeDataPointsListL.toArray(new LcmsDataPoint[completeDataPointsListL.size()]);						
						// Centroid detection runs on the full filtered set before zero points are
						// removed, and the same flag is passed on to the zero removal.
						boolean centroided = ScanUtils.isCentroided(completeDataPoints);
						buildingScan.setIsCentroided(centroided);						
						LcmsDataPoint[] finalDataPoints = ScanUtils.removeZeroDataPoints(completeDataPoints,centroided);
						buildingScan.setDataPoint(finalDataPoints);	
						
						// A spectrum type of 1 marks the scan as profile data; any other value
						// marks it as not profile data.
						if(aDefaultParameter.getSpectrumType() == 1)
						{
							buildingScan.setIsProfileData(true);
						}
						else
						{
							buildingScan.setIsProfileData(false);
						}							

						aRawDataFileImpl.addScan(buildingScan);																						
						aScanAndParentScanForProfile =null;
						aMBYZList =null;
						aIntensityList = null;
						buildingScan = null;
						completeDataPoints = null;	
						finalDataPoints = null;
						aDefaultParameter=null;
						aProfileInfo = null;
						
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			
			aFinalRawDataFile = aRawDataFileImpl.finishWriting();	
			aRawDataFileImpl = null;
			aScanNoList = null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
		// Returns null if the profile could not be read or finishWriting failed.
		return aFinalRawDataFile;
	}
	
	/**
	 * This method return the processed peak list after profiles are processed using all the above methods
	 * @param thePeakList
	 * @return
	 */
	public PeakListDetails getProcessedPeakList(PeakListDetails thePeakList,boolean isSonarData)
	{
		PeakListDetails[] peakLists =new PeakListDetails[1];		
		PeakListDetails aPeakList = thePeakList;
		PeakResolver aPeakResolver =null;
		Map<Integer, LcmsChromatographicPeak>parentRTPeakL = null;
		try
		{
			//1// If Peak Alignment Picking then MZ Value is taken from MZ field of Alignment else From MZ Field of peak detection and picking.So cache the value.
			MZTolerance aMzTolerance =null;
			if(itsLCMSDataAnalysisParameter.getIsPeakAlignment())
			{
				aMzTolerance = new MZTolerance(itsLCMSDataAnalysisParameter.getMzTolerance(),itsLCMSDataAnalysisParameter.getPpmTolerance());
			}
			else
			{
				aMzTolerance = new MZTolerance(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMzTolerance(),itsLCMSDataAnalysisParameter.getPpmTolerance());
			}
		
			//3// Get smoothed Peak list			
			if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsToSmooth() && !itsLCMSDataAnalysisParameter.getIsPeakAlignment())
			{
				Smoothing aTask = new Smoothing(aPeakList,itsLCMSDataAnalysisParameter.getSmoothFilterWidth());
				aTask.performSmoothing();
				aPeakList = aTask.getFinalPeakList();				
			}
			
			boolean isDriftTimeDeconvolutionL=false;
			//4// Deconvolution 
			if(!itsLCMSDataAnalysisParameter.getIsPeakListSelected())
			{
				if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsDeconvoluteIsomersTypeSeleted())
				{
					
					if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getDeconvoluteIsomersType().equalsIgnoreCase(MenuBundle.getValue("SAVITZKY_GOLAY")))
					{
						aPeakResolver = new SavitzkyGolayPeakDetector();
						Deconvolution aTask = new Deconvolution(aPeakList,itsLCMSDataAnalysisParameter,true,aPeakResolver,isDriftTimeDeconvolutionL);
						aTask.performDeconvolution();
						aPeakList = aTask.getFinalPeakList();
					}
					else if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getDeconvoluteIsomersType().equalsIgnoreCase(MenuBundle.getValue("LOCAL_MINIMA")))
					{
						aPeakResolver = new MinimumSearchPeakDetector();
						Deconvolution aTask = new Deconvolution(aPeakList,itsLCMSDataAnalysisParameter,true,aPeakResolver,isDriftTimeDeconvolutionL);
						aTask.performDeconvolution();
						aPeakList = aTask.getFinalPeakList();						
					}									
				}				
			}	
			
			//5// Remove peaks with local maxima
			if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsRemovePeakWithLocalMaximaChecked())
			{
				aPeakList = removePeaksWithLocalMaxima(aPeakList,itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getRemovePeakWithLocalMaximaValue());
			}
			//6// Remove peaks with baseline
			if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsRemovePeakWithBaseLineChecked())
			{
				aPeakList = removePeaksWithBaseline(aPeakList,itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getRemovePeakWithBaseLineValue());
			}
			//7// Remove peaks with compound detection range
			if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsMaxFoldDiffChecked())
			{
				aPeakList = removePeaksWithCompoundDetectionRange(aPeakList,itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMaximumFoldDiffOfHighAndLowPeak());
			}
			
			//7// Get Peak list after Sonar Processing
			if(peakDetectionType != 1 && isSonarData)
			{
				if(aPeakList.getNumberOfRows() > 0)
				{
					DtChromatogramBuilder dtChromatogramBuilderL = new DtChromatogramBuilder(aPeakList, itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters(), itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingSonarPeakParameters());
					dtChromatogramBuilderL.performDtChromatogramBuilding();
					aPeakList = dtChromatogramBuilderL.getFinalPeakList();
				}
				// The drift time list is copied from the input list because the chromatogram
				// builder returns a new peak list.
				aPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
				
				aPeakList = calculateDeconvoluteDriftTimeRun(aPeakList,itsLCMSDataAnalysisParameter);
				parentRTPeakL = aPeakList.getParentRTPeaks();
				
				isDriftTimeDeconvolutionL =true;
				
				if(!itsLCMSDataAnalysisParameter.getIsPeakListSelected())
				{
					itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingSonarPeakParameters().getIsDeconvoluteCoelutingIsomersSeleted();
				}
			}
			
			// Parent RT peaks are read again here so the value is set whether or not the Sonar
			// branch ran.
			parentRTPeakL = aPeakList.getParentRTPeaks();

			//4// Get Peak list after isotope grouping
			if(!itsLCMSDataAnalysisParameter.getIsPeakAlignment()&& aPeakList.getNumberOfRows() >0)
			{				
				aPeakList = getDeIsotopicPeaks(aPeakList,aMzTolerance,itsLCMSDataAnalysisParameter);
			}
			
			peakLists[0] = aPeakList;					
			
			itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsChrmatogramWithAdductSearch();
			
			Map aAdductListmap = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductListMap();
			// Adduct search runs only when the adduct map has an entry for the file name of the
			// raw data file at the fixed index.
			if(aAdductListmap.containsKey(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName()))
			{
				AdductSearch aTask = new AdductSearch(itsLCMSDataAnalysisParameter,peakLists[0]);
				aTask.performAdductSearch();
				aPeakList = aTask.getFinalPeakList();
			}
			peakLists=null;
			aPeakResolver = null;
						
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// These run after the catch as well, so the list returned after a failure still carries
		// the parent RT peaks and drift times; aPeakList is null only if a stage returned null.
		aPeakList.setParentRTPeaks(parentRTPeakL);
		aPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
		return aPeakList;
	}
	
	/**
	 * This method returns the peak list after RANSAC alignment is done on the peak list passed as parameter
	 * @param theAllProcessedPeakListsForRansacAligner
	 * @param theMzTolerance
	 * @param theBlankTypePeakListNameList
	 * @return
	 */
	private PeakListDetails getPeaklistAfterRANSACAlignment(PeakListDetails[] theAllProcessedPeakListsForRansacAligner,MZTolerance theMzTolerance,List theBlankTypePeakListNameList)
	{
		RansacAlignment aTask =null;
		PeakListDetails aProcessedPeakList = null;
		try
		{
			MZTolerance aMzTolerance = new MZTolerance(itsLCMSDataAnalysisParameter.getMzTolerance(),itsLCMSDataAnalysisParameter.getPpmTolerance());
			getMaxDataPointFileNo();
			int aMaxPeakListID = getMaxPeaklistIDNo(false);
			// The new peak list ID is based on the highest existing ID, with the external gap
			// filling flag set to false.
			aTask = new RansacAlignment(theAllProcessedPeakListsForRansacAligner,itsLCMSDataAnalysisParameter,itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling(),aMaxPeakListID);
			aTask.run();		
			aProcessedPeakList= (PeakListDetails)aTask.getCreatedObjects()[0];
			// The input array entries are set to null, so the caller's array is empty once this
			// returns.
			for(int i=0;i<theAllProcessedPeakListsForRansacAligner.length;i++)
			{
				theAllProcessedPeakListsForRansacAligner[i]=null;
			}
			theAllProcessedPeakListsForRansacAligner=null;
			// Gap filling runs with data point file -1 and the external gap filling flag false.
			if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling())
			{
				aProcessedPeakList = getGapFillingPeakList(aProcessedPeakList,theMzTolerance,-1,false ,theBlankTypePeakListNameList);	
			}
			
			return aProcessedPeakList;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return aProcessedPeakList;
	}
	

	/**
	 * This method runs gap filling on the processed peak list and returns the peak list after that
	 * @param theProcessedPeakList
	 * @param theMzTolerance
	 * @param theDataPointFile
	 * @param theBlankTypePeakListNameList
	 * @return
	 */
	public PeakListDetails getGapFillingPeakList(PeakListDetails theProcessedPeakList,MZTolerance theMzTolerance,int theDataPointFile, boolean theIsCalledThroghtExternalGapFilling,List theBlankTypePeakListNameList)
	{
		MZTolerance aMzTolerance =null;
		SameRangeProcess aTask =null;
		PeakListDetails aProcessedPeakList = null;
		try
		{
			aMzTolerance = theMzTolerance;
			getMaxDataPointFileNo();
			// The flag decides how the highest peak list ID is found; the result is used as the
			// base for the list this process creates.
			int aMaxPeakListNo = getMaxPeaklistIDNo(theIsCalledThroghtExternalGapFilling);
			// Each raw data file (named after its peak list) had its points let go before its peak
			// list was saved: they are read again from its run's stored scans for the gap filler,
			// and let go again after it.
			for (LcmsRawData aFile : theProcessedPeakList.getRawDataFiles()) {
				LcmsRawData aRun = createRawDataFile(Integer.parseInt(itsLCMSModule.getPeakListBaseProfileID(itsLCMSModule.getPeakListId(aFile.getDataFileName())).trim()), true, 0, 0);
				for (int aScanNumber : aRun.getScanNumbers())
					aFile.addScan(aRun.getScan(aScanNumber));
			}
			aTask= new SameRangeProcess(theProcessedPeakList,itsTopFrame,aMaxPeakListNo,theDataPointFile,theBlankTypePeakListNameList,aMzTolerance);	
			aTask.run();
			for (LcmsRawData aFile : theProcessedPeakList.getRawDataFiles())
				aFile.removeDataPoints();
			aProcessedPeakList = (PeakListDetails)aTask.getCreatedObjects()[0];
			theProcessedPeakList=null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Returns null if the process throws.
		return aProcessedPeakList;
	}
	
	/**
	 * This method groups the isotope in the peak list passed as parameter
	 */
	private PeakListDetails getDeIsotopicPeaks(PeakListDetails thePeakList,MZTolerance theMzTolerance,LcmsDataAnalysisParameters theLCMSDataAnalysisParameter)
	{
		IsotopeGrouper aTask = null;
		PeakListDetails aProcessedPeakList= null;	
		try
		{
			// Alignment mode uses the given tolerance and the RANSAC gap filling flag; detection
			// mode builds its own tolerance from the adduct m/z tolerance and passes false.
			if(theLCMSDataAnalysisParameter.getIsPeakAlignment())
			{
				aTask = new IsotopeGrouper(thePeakList,theLCMSDataAnalysisParameter,theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling(),theMzTolerance);
			}
			else
			{
				MZTolerance mzToleranceL = new MZTolerance(theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductMzTolerance(),theLCMSDataAnalysisParameter.getPpmTolerance());
				aTask = new IsotopeGrouper(thePeakList,theLCMSDataAnalysisParameter,false,mzToleranceL);
			}
			
			aTask.performGrouping();
			aProcessedPeakList = aTask.getFinalPeakList();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Runs after the catch too, so if grouping throws, aProcessedPeakList is null and this
		// line throws a NullPointerException back to the caller.
		aProcessedPeakList.setParentRTPeaks(thePeakList.getParentRTPeaks());
		aProcessedPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
		return aProcessedPeakList;
	}

    /**
     * saves LCMS processed data(aligned peak list, peak detected peak
     * list,aligned profile, processed profile)
     *
     * @return new LCMS search No
     */
    private int saveLCMSProcessedData(PeakListDetails thePeakList, String theParentPeakListOrProfileName,
            String theSampleName, String theParentPeakListOrProfileNumber, int theParentPeakListID,
            boolean theIsCreatePeakList, boolean isSonarData) {
        // Stays -1 when node creation fails before a number is assigned, so callers get -1 rather
        // than a number for which no node exists.
        int aNodeNo = -1;
        try {
            String aParentType = "";
            String aListOfPeaklistID = "";
            String aListOfProfileID = "";
            // The parent is a peak list or a profile, never both: the parent name goes into
            // exactly one of the two ID lists and the other stays empty.
            if (itsLCMSDataAnalysisParameter.getIsPeakListSelected()) {
                aParentType = "PeakListType";
                aListOfPeaklistID = theParentPeakListOrProfileName;
            } else {
                aParentType = "ProfileType";
                aListOfProfileID = theParentPeakListOrProfileName;
            }
            aNodeNo = getNewLCMSSearchNodeNo(aParentType, aListOfPeaklistID, aListOfProfileID, theSampleName,
                    theParentPeakListOrProfileNumber, theParentPeakListID, theIsCreatePeakList, isSonarData);
            // The name is read back from the module after the node is stored, so the peak list
            // carries exactly the name saved for that node number.
            String aPeakListName = itsLCMSModule.getPeakListName(aNodeNo);
            thePeakList.setName(aPeakListName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return aNodeNo;
    }

    /**
     * calculates No of new LCMS search Node No at level 2 and checks whether
     * node is peak node or profile node and then finds respective max No of
     * this peak node or profile node
     *
     * @return new LCMS search Node No
     */
    private int getNewLCMSSearchNodeNo(String theParentType, String theListOfPeaklistID, String theListOfProfileID,
            String theSampleName, String theParentPeakListOrProfileNumber, int theParentPeakListID,
            boolean theIsCreatePeakList, boolean isSonarData) {
        // Unused here; only the computed node number is returned.
        int aMaxLCMSSearchNo = 0;
        String aParentName = "";
        int aMaxNodeNo = -1;
        try {
            // Get the maximum node No from the LCMS module database
            aMaxNodeNo = itsLCMSModule.lastPeakListNo();
            // New node number is one past the last stored number; for example, a last number of 7
            // gives node 8. No lock is taken, so two concurrent saves could read the same last
            // number.
            aMaxNodeNo++;
            // Only a non-alignment run has a profile parent, and only then is the parent number
            // parsed; a non-numeric string throws and the node is not added.
            if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
                MSProfileModule profileModule = (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
                aParentName = profileModule.getParentName(Integer.parseInt(theParentPeakListOrProfileNumber));
            }
            String aLCMSSrchNodeName = "";
            if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
                if (theIsCreatePeakList) {
                    aLCMSSrchNodeName = MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE") + " " + aMaxNodeNo;
                } else {
                    aLCMSSrchNodeName = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
                            .getAlignedPeaklistName();
                }
            } else {
                // When the profile module returns an empty parent name, the name is taken from the
                // selected tree node instead, by cutting it at its last underscore; for example,
                // "Sample_LC3" gives "Sample". A name with no underscore makes substring throw,
                // which the catch below absorbs.
                if (aParentName.equals("")) {
                    LCMSDataAnalysisTreeNode aSelectedNode
                            = (LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
                            .getSelectedNode();
                    // With no selected node the parent name stays empty and the node name starts
                    // with an underscore.
                    if (aSelectedNode != null) {
                        String aPeakListName = aSelectedNode.getLCMSDataAnalysisNodeName();
                        aParentName = aPeakListName.substring(0, aPeakListName.lastIndexOf("_"));
                    }
                }
                // peak detection type 1: RT only, 2: SONAR, otherwise RT plus DT
                if (isSonarData && itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().
                        getPeakDetectionType() != 1) {
                    String peakDetectionAndPickingMethodL = "";
                    if (itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().
                            getPeakDetectionType() == 2) {
                        peakDetectionAndPickingMethodL = MenuBundle.getValue("WATERS_SONAR_LC_IMS_SONAR_MS");
                    } else {
                        peakDetectionAndPickingMethodL = MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_METHOD_RT_PLUS_DT");
                    }
                    aLCMSSrchNodeName = aParentName + "_" + MenuBundle.getValue("LCMS_CHILDRENNODE_NAME_INITIALS")
                            + aMaxNodeNo + "_" + peakDetectionAndPickingMethodL;
                } else {
                    // Node name format is parent_initialsNumber; for example, parent "Sample",
                    // initials "LC" and number 8 give "Sample_LC8".
                    aLCMSSrchNodeName = aParentName + "_" + MenuBundle.getValue("LCMS_CHILDRENNODE_NAME_INITIALS")
                            + aMaxNodeNo;
                }

            }

            // add search node details in the LCMS module database
            itsLCMSModule.addLCMSDataAnalysisPeakNodeDetails(aMaxNodeNo, aLCMSSrchNodeName, theParentType,
                    theListOfPeaklistID, theListOfProfileID, theSampleName, theParentPeakListID);
        } catch (Exception theSQLEx) {
            // Database and parsing errors are only printed; the caller receives the number even
            // though the node may not exist.
            theSQLEx.printStackTrace();
        }
        return aMaxNodeNo;
    }

    /**
     * calculate new profile search node no
     *
     * @param theDefaultParameter
     * @param theParent_ProfileNo
     * @param isParent
     * @param theMaxNode
     * @param theParentName
     * @param thePeakListName
     * @return
     */
    private int getNewProfileSearchNodeNo(String thePeakListName, ProfileParameters theDefaultParameter, int theParent_ProfileNo,
            boolean isParent, String theParentName, int theMaxNode) {
        // Stays -1 only if reading the last profile number throws before the increment.
        int aMaxNodeNo = -1;
        try {
            // A caller-supplied maximum of -1 means "look it up", so consecutive calls can pass
            // the previous result to number several profiles without a database read each time.
            if (theMaxNode == -1) {
                MSProfileModule profileModule = (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
                aMaxNodeNo = profileModule.lastProfileNo();
            } else {
                aMaxNodeNo = theMaxNode;
            }
            // Always one past the given or stored maximum; for example, a maximum of 12 gives
            // profile 13.
            aMaxNodeNo++;
            itsTopFrame.getProfileManager().getProfileModule().addLCMSProfileSearchDetails(aMaxNodeNo,
                    theParent_ProfileNo, thePeakListName, theDefaultParameter, isParent, theParentName, MenuBundle.getValue("LCMS_PEAK_LIST"));
        } catch (Exception theSQLEx) {
            theSQLEx.printStackTrace();
        }
        return aMaxNodeNo;
    }

    /**
     * Returns the itsLCMSModule.
     *
     * @return LCMSModule
     */
    public LCMSModule getLCMSModule() {
        return itsLCMSModule;
    }

    /**
     * sets isShowViewChromatogram.
     *
     * @param theIsShowViewChromatogram
     */
    public void setIsShowViewChromatogram(boolean theIsShowViewChromatogram) {
        isShowViewChromatogram = theIsShowViewChromatogram;
    }

    public boolean getIsDriftTimeView() {
        return isDriftTimeView;
    }

    /**
     * Add LCMS peak detection and picking templates.
     *
     */
    public boolean addLCMSPeakDetectionPickingTemplate(int peakDetectionType) {
        LCMSPeakDetectionAndPickingDialog lcmsPeakDetectionAndPickingDialogL;
        boolean isSuccessL = false;
        File templateFileL;
        String aTemplateFolderPath = USER_DIR
                + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER");
        String aLCMSPeakDetectionPickingFolderPath = "";
        // Default help file; types other than 1, 2 and 3 keep it and leave the folder path empty,
        // so the folder resolves relative to the working directory.
        String helpFileNameL = FileBundle.getValue("ADD_TEMPLATE_PEAK_DETECTION");
        // Detection type selects the template subfolder: 1 for RT, 2 for the quad (SONAR) folder,
        // 3 for RT and DT.
        if (peakDetectionType == 1) {
            aLCMSPeakDetectionPickingFolderPath
                    = aTemplateFolderPath + FILE_SEPARATOR
                    + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR
                    + FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR
                    + FileBundle.getValue("LCMS_RT_FOLDER_NAME");
            helpFileNameL = FileBundle.getValue("ADD_TEMPLATE_PEAK_DETECTION");
        } else if (peakDetectionType == 3) {
            aLCMSPeakDetectionPickingFolderPath
                    = aTemplateFolderPath + FILE_SEPARATOR
                    + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR
                    + FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR
                    + FileBundle.getValue("LCMS_RT_AND_DT_FOLDER_NAME");
            helpFileNameL = FileBundle.getValue("LCMS_DATA_HDMSE_PEAK_DETECTION_TEMPLATE_HELP_FILE_NAME");
        } else if (peakDetectionType == 2) {
            aLCMSPeakDetectionPickingFolderPath
                    = aTemplateFolderPath + FILE_SEPARATOR
                    + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR
                    + FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR
                    + FileBundle.getValue("LCMS_RT_QUAD_FOLDER_NAME");
            helpFileNameL = FileBundle.getValue("LCMS_DATA_SONAR_PEAK_DETECTION_TEMPLATE_HELP_FILE_NAME");
        }
        File aLCMSDataFile = new File(aLCMSPeakDetectionPickingFolderPath);
        // Existing template names are passed to the dialog before the folder is created, so a
        // missing folder is listed first and made only after OK.
        List aTemplateNamesList = Utility.getFileNamesList(aLCMSDataFile);
        // Result is discarded; the object is constructed and not used.
        new LcmsDataAnalysisParameters(
                false, peakDetectionType);
        int aOption = 0;

        if (peakDetectionType == 1) {
            lcmsPeakDetectionAndPickingDialogL = new LCMSPeakDetectionAndPickingDialog(
                    itsTopFrame, aTemplateNamesList, helpFileNameL, 1, null);
            aOption = lcmsPeakDetectionAndPickingDialogL.showDlg();
            if (aOption == JOptionPane.OK_OPTION) {
                // Folder is created only after the user confirms, so cancelling leaves no empty
                // template folders behind.
                if (!aLCMSDataFile.exists()) {
                    aLCMSDataFile.mkdirs();
                }
                lcmsPeakDetectionAndPickingDialogL.dispose();
                // Template file path
                String aTemplateFilePath = aLCMSDataFile.getAbsolutePath()
                        + FILE_SEPARATOR
                        + lcmsPeakDetectionAndPickingDialogL.getTemplateName()
                        + MenuBundle.getValue("DAT_EXTENTION");
                File aTemplateFile = new File(aTemplateFilePath);
                // An existing template with the same name is deleted before writing, so saving
                // overwrites it.
                if (aTemplateFile.exists()) {
                    aTemplateFile.delete();
                }
                isSuccessL = writeObjectToFile(
                        lcmsPeakDetectionAndPickingDialogL.getLCMSDataAnalysisParameter(), aTemplateFilePath);
            }
        } else {
            lcmsPeakDetectionAndPickingDialogL = new LCMSPeakDetectionAndPickingDialog(
                    itsTopFrame, aTemplateNamesList, helpFileNameL, peakDetectionType, null);
            aOption = lcmsPeakDetectionAndPickingDialogL.showDlg();
            if (aOption == JOptionPane.OK_OPTION) {
                if (!aLCMSDataFile.exists()) {
                    aLCMSDataFile.mkdirs();
                }
                lcmsPeakDetectionAndPickingDialogL.dispose();
                // Template file path
                String templateFilePathL = aLCMSDataFile.getAbsolutePath()
                        + FILE_SEPARATOR
                        + lcmsPeakDetectionAndPickingDialogL.getTemplateName()
                        + MenuBundle.getValue("DAT_EXTENTION");
                templateFileL = new File(templateFilePathL);
                if (templateFileL.exists()) {
                    templateFileL.delete();
                }
                isSuccessL = writeObjectToFile(lcmsPeakDetectionAndPickingDialogL.getLCMSDataAnalysisParameter(),
                        templateFilePathL);
            }
        }
        // A confirmation is shown only on a successful write; a cancel or a failed write returns
        // false without a message.
        if (isSuccessL) {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_ADDED"),
                    PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
        }
        return isSuccessL;
    }

    /**
     * Add LCMS peak alignment template.
     *
     */
    public boolean addLCMSPeakAlignmentTemplate() {
        boolean aIsSuccess = false;
        String aTemplateFolderPath = USER_DIR
                + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER");
        String aLCMSPeakAlignmentFolderPath
                = aTemplateFolderPath + FILE_SEPARATOR
                + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR
                + FileBundle.getValue("PEAK_ALIGNMENT");
        File aLCMSDataFile = new File(aLCMSPeakAlignmentFolderPath);
        List aTemplateNamesList = Utility.getFileNamesList(aLCMSDataFile);
        LcmsDataAnalysisParameters aLCMSDataAnalysisParameter = new LcmsDataAnalysisParameters(
                true, peakDetectionType);
        AddTemplateLCMSDataPreprocessingPeakAlignmentDlg aDataPreProcessingDlg
                = new AddTemplateLCMSDataPreprocessingPeakAlignmentDlg(itsTopFrame,
                        2, aTemplateNamesList, true,
                        aLCMSDataAnalysisParameter, MenuBundle.getValue("ADD_LCMS_PEAK_ALIGNMENT_TEMPLATE_TITLE"));
        int aOption = aDataPreProcessingDlg.showDlg();
        if (aOption == JOptionPane.OK_OPTION) {
            if (!aLCMSDataFile.exists()) {
                aLCMSDataFile.mkdirs();
            }
            aDataPreProcessingDlg.dispose();
            // Template file path
            String aTemplateFilePath = aLCMSDataFile.getAbsolutePath()
                    + FILE_SEPARATOR + aDataPreProcessingDlg.getTemplateName()
                    + MenuBundle.getValue("DAT_EXTENTION");
            File aTemplateFile = new File(aTemplateFilePath);
            if (aTemplateFile.exists()) {
                aTemplateFile.delete();
            }
            aIsSuccess = writeObjectToFile(
                    aDataPreProcessingDlg.getLCMSDataAnalysisParameter(), aTemplateFilePath);
            if (aIsSuccess) {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_ADDED"),
                        PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
            }
        }
        return aIsSuccess;
    }

    /**
     * Remove and edit LCMS peak detection and picking templates.
     *
     */
    public int removeAndEditLCMSPeakDetectionPickingTemplate(int peakDetectionType) {
        String helpFileNameL = FileBundle.getValue("REMOVE_EDIT_PEAK_DETECTION_HELP_FILE_NAME");
        String aLCMSPeakDetectionPickingFolderPath = "";
        // Same type-to-folder mapping as when adding templates, so edits act on the files that
        // were added.
        if (peakDetectionType == 1) {
            aLCMSPeakDetectionPickingFolderPath
                    = USER_DIR + FILE_SEPARATOR
                    + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR
                    + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR
                    + FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR
                    + FileBundle.getValue("LCMS_RT_FOLDER_NAME");
            helpFileNameL = FileBundle.getValue("REMOVE_EDIT_PEAK_DETECTION_HELP_FILE_NAME");
        } else if (peakDetectionType == 3) {
            aLCMSPeakDetectionPickingFolderPath
                    = USER_DIR + FILE_SEPARATOR
                    + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR
                    + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR
                    + FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR
                    + FileBundle.getValue("LCMS_RT_AND_DT_FOLDER_NAME");
            helpFileNameL = FileBundle.getValue("LCMS_DATA_HDMSE_PEAK_DETECTION_TEMPLATE_HELP_FILE_NAME");
        } else if (peakDetectionType == 2) {
            aLCMSPeakDetectionPickingFolderPath
                    = USER_DIR + FILE_SEPARATOR
                    + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR
                    + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR
                    + FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR
                    + FileBundle.getValue("LCMS_RT_QUAD_FOLDER_NAME");
            helpFileNameL = FileBundle.getValue("LCMS_DATA_SONAR_PEAK_DETECTION_TEMPLATE_HELP_FILE_NAME");
        }
        File aLCMSDataSearchFolder = new File(
                aLCMSPeakDetectionPickingFolderPath);
        RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg
                = new RemoveAndEditTemplateDlg(itsTopFrame, helpFileNameL,
                        aLCMSDataSearchFolder, 7, null);
        // Display the dialog box
        aRemoveAndEditTemplateDlg.showDlg();

        // Counted after the dialog closes, so the count reflects removals made in it.
        return Utility.getFileNamesList(aLCMSDataSearchFolder).size();
    }

    /**
     * Remove and edit LCMS peak alignment templates.
     *
     */
    public int removeAndEditLCMSPeakAlignmentTemplate() {
        String aHelpFileName = FileBundle.getValue("REMOVE_EDIT_PEAK_ALIGNMENT_HELP_FILE_NAME");
        String aLCMSPeakAlignmentFolderPath = USER_DIR
                + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR
                + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR
                + FileBundle.getValue("PEAK_ALIGNMENT");
        File aLCMSDataSearchFolder = new File(aLCMSPeakAlignmentFolderPath);
        RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(itsTopFrame, aHelpFileName,
                aLCMSDataSearchFolder, 8, null);
        aRemoveAndEditTemplateDlg.showDlg();
        return Utility.getFileNamesList(aLCMSDataSearchFolder).size();
    }

    /**
     * Writes the given object to a file.
     *
     * @param theObject the object to be written to the file.
     * @param theFilePath file path.
     * @return true if object written else false.
     */
    private boolean writeObjectToFile(Object theObject, String theFilePath) {
        try {
            ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(
                    theFilePath));
            aOut.writeObject(theObject);
            aOut.flush();
            aOut.close();
            return true;
        } catch (Exception theException) {
            theException.printStackTrace();
            return false;
        }
    }

	public void generateLCMSPeakListSearchResultsReport(String theSelectedPeaklistType)
	{
		SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
   		// Closing is disabled so the progress dialog stays up while the worker builds the report
   		// dialog.
   		aSLProgressBarDlg.disableStopOrCloseButton();
   		GenerateReportLCMSPeakListDialogThread aGenerateReportLCMSPeakListDialogThread = new GenerateReportLCMSPeakListDialogThread(aSLProgressBarDlg,theSelectedPeaklistType);
   		Thread aProcessThread = new Thread(aGenerateReportLCMSPeakListDialogThread);
   		aProcessThread.start();
   		aSLProgressBarDlg.showSLProgressBarDlg();
   		// The report dialog is only assigned inside the worker's execute(), so this must run after
   		// the progress dialog returns. Reading it earlier gives null.
   		GenerateReportPeakListDlg aGenerateReportPeakListDlg = aGenerateReportLCMSPeakListDialogThread.getGenerateReportPeakListDlg();
   		int aOption = aGenerateReportPeakListDlg.showDlg();
   		if(aOption == JOptionPane.OK_OPTION)
   		{
   			try
			{
   				GenerateReportPeakListParam aGenerateReportPeakListParam = aGenerateReportPeakListDlg.getGenerateReportPeakListParam();
   				String aSelFileName = aGenerateReportPeakListParam.getFilePath();
   				//Get Results Vector
				int aProfileNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
				Vector aDataVector = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListSearchResults(aProfileNo);
				// An empty result set ends the call silently. No report is written and no message
				// is shown.
				if(aDataVector.size() <= 0)
				{
					return;
				}
				// The report reads the rows with the matched RI (empty, as stored) before the score,
				// and for a profile type peak list the drift time (-1, as stored) after the RT
				for (Object aRow : aDataVector)
				{
					((Vector) aRow).add(7, "");
					if (theSelectedPeaklistType.equals("ProfileType"))
						((Vector) aRow).add(5, "-1.0");
				}
				//Now Generate Peak List Report
				aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"), MSGBundle.getValue("PEAKLIST_GENERATING_REPORT"));
				GenerateReportLCMSPeakListThread aGenerateReportLCMSPeakListThread = new GenerateReportLCMSPeakListThread(aSLProgressBarDlg,aDataVector,aGenerateReportPeakListParam,aSelFileName);
		 		Thread aThread = new Thread(aGenerateReportLCMSPeakListThread);
		 		aThread.start();
		 		aSLProgressBarDlg.disableStopOrCloseButton();
				aSLProgressBarDlg.showSLProgressBarDlg();
				// This flag is read only after the progress dialog returns.
				if(aGenerateReportLCMSPeakListThread.getIsReportGenerated())
				{
					// The export message is shown for Excel and CSV, and the generic report
					// message for every other format.
					if(aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
					{
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					}
					else
					{
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					}
					File aReportFile = new File(aSelFileName);
					// Settings are saved only after a successful report, so the next launch
					// preloads the choices that last worked for this peak list type.
					writeObjectToFile(aGenerateReportPeakListParam, getLCMSPeakListDataFilePath(theSelectedPeaklistType));
					SiteLauncher.displaySite(aReportFile.getAbsolutePath());
					System.gc();
				}
				else 
				{
					// The failure message is shown only for Excel and CSV output. Other formats
					// fail with no message.
					if(aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
					{
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					}
				}
			}
   			catch(Exception theException)
   			{
				theException.printStackTrace();
			}
   		}
	}

	private String getLCMSPeakListDataFilePath(String theSelectedPeaklistType)
	{
		// Only the exact string "ProfileType" picks the profile file. Any other value, including
		// an unknown one, uses the aligned peak list file. A null type throws here.
		if (theSelectedPeaklistType.equals("ProfileType"))
		{
			return (System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") +  System.getProperty("file.separator") + FileBundle.getValue("GENERATE_LCMS_PEAK_LIST_REPORT_FILE"));
		}
		else
		{
			return (System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") +  System.getProperty("file.separator") + FileBundle.getValue("GENERATE_LCMS_ALIGNED_PEAK_LIST_REPORT_FILE"));
		}
	}

	private class GenerateReportLCMSPeakListDialogThread implements Runnable
	{
		private SLProgressBarDlg  		itsSLProgBarDlg;
		private GenerateReportPeakListDlg itsGenerateReportPeakListDlg;
		private String itsSelectedPeaklistType;

		private GenerateReportLCMSPeakListDialogThread(SLProgressBarDlg theSLProgressBarDlg,String theSelectedPeaklistType)
		{
			this.itsSLProgBarDlg = theSLProgressBarDlg;
			itsSelectedPeaklistType = theSelectedPeaklistType;
		}

		public void run()
		{
			execute();
			// An option of 2 skips the completion message, button retitle and auto-close.
			if(itsSLProgBarDlg.getOption() == 2)
			{
				return;
			}
			itsSLProgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// When the box is checked, the dialog closes itself on completion and the status bar
			// resets. Otherwise the user closes it with the retitled button.
			if(itsSLProgBarDlg.getIsCheckBoxSelected())
			{
				itsSLProgBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}
		
		private void execute()
		{
			// Settings are kept per peak list type. A missing or unreadable file gives null here,
			// and the dialog then opens with a default parameter object.
			GenerateReportPeakListParam aGenerateReportPeakListParam = (GenerateReportPeakListParam)readObjectFromFile(LCMSDataAnalysisManager.this.getLCMSPeakListDataFilePath(itsSelectedPeaklistType));
			if(aGenerateReportPeakListParam == null)
			{
				aGenerateReportPeakListParam = new GenerateReportPeakListParam();
			}
			itsGenerateReportPeakListDlg = new GenerateReportPeakListDlg(itsTopFrame,aGenerateReportPeakListParam,FileBundle.getValue("LCMS_DATA_ANALYSIS_HELP_FILE"),itsSelectedPeaklistType,true);
		}
		
		private GenerateReportPeakListDlg getGenerateReportPeakListDlg()
		{
			return itsGenerateReportPeakListDlg;
		}}
	
	/**
	 * Any failure, such as a missing file, a bad stream or an unknown class, returns null rather
	 * than throwing.
	 */
	private Object readObjectFromFile(String theFilePath)
	{
		try (ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath)))
		{
	        return aIn.readObject();
		}
		catch(Exception theEx)
		{
			return null;
		}
	}
	
	/**
	 * On any failure the frame and tab cursors go back to default, so a wait cursor does not stay,
	 * and null is returned.
	 */
	private String parseServerConfigFile()
	{
		try
		{
			return itsTopFrame.getServerInfoObj().getSimLipidServerURL();
		}
		catch(Exception se)
		{
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			se.printStackTrace();
			return null;
		}
	}
	
	private class GenerateReportLCMSPeakListThread implements Runnable
	{
		private SLProgressBarDlg  		itsSLProgBarDlg;
		private GenerateReportPeakListParam 	itsGenerateReportPeakListParam;
		private Vector 					itsDataVector;
		private String					itsSelFileName;
		/**
		 * This starts as true, so the report counts as generated unless the worker clears this
		 * flag.
		 */
		private boolean					itsIsReportGenerated = true;
		
		private GenerateReportLCMSPeakListThread(SLProgressBarDlg theSLProgressBarDlg, Vector theDataVector, GenerateReportPeakListParam theGenerateReportPeakListParam,String theSelFileName)
		{
			this.itsSLProgBarDlg = theSLProgressBarDlg;
			this.itsDataVector = theDataVector;
			this.itsGenerateReportPeakListParam = theGenerateReportPeakListParam;
			this.itsSelFileName = theSelFileName;
		}

		public void run()
		{
			execute();
			if(itsSLProgBarDlg.getOption() == 2)
			{
				return;
			}
			// The bar is switched to finite before the completion text, so the finished state
			// shows a determinate bar.
			itsSLProgBarDlg.setProgressBarFinite();
			itsSLProgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if(itsSLProgBarDlg.getIsCheckBoxSelected())
			{
				itsSLProgBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}

		private void execute()
		{
			try {
				Map aSelSNoLipidNoMap = null;
				Map aLipidNoCarbonDoubleBondStrMap = null;
				Map aProfileNoMZIntensityStrMap = null;
				Map aProfileNoSheetScanNoMap = null;
				
				Set aLipidNoSet = null;

				List aLipidNoList = null;

				boolean aIsLipidStructure = itsGenerateReportPeakListParam.getLipidStructure();
				boolean aIsMatchedIon = itsGenerateReportPeakListParam.getMatchedIons();
				boolean aIsCarbonDoubleBond = itsGenerateReportPeakListParam.getCarbonDoubleBondCount();
				boolean aIsXLSCSVFileFormat = false;
				boolean aIsCarbonCarbonDoubleBond = itsGenerateReportPeakListParam.getCarbonCarbonDoubleBondCount();
				boolean aIsDoubleBond = itsGenerateReportPeakListParam.getDoubleBondCount();
				boolean aIsTripleBond = itsGenerateReportPeakListParam.getTripleBondCount();
				boolean aIsLipidSubClass = itsGenerateReportPeakListParam.getLipidSubClass();
				boolean aIsLipidMass = itsGenerateReportPeakListParam.getLipidMass();
				boolean aIsLipidKEGGID = itsGenerateReportPeakListParam.getLipidKeggId();
				boolean aIsMSMSScanNo = itsGenerateReportPeakListParam.getMsMsScanNo();
				boolean isNameWithoutDbL = itsGenerateReportPeakListParam.getIsNameWithoutDb();
				boolean isShortNameL = itsGenerateReportPeakListParam.getIsShortName();
				int lipidNoColumnNoL = 0;
				int msmsSearchColumnNoL = 0;
				int profileNoColumnNoL = 0;
				// Column positions of lipid number, MS/MS search flag and profile number in a row
				if (itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")) {
					// In a peak list type row each of these columns sits one position earlier than
					// in a profile type row. Rows with a different layout would give wrong or
					// failing casts below.
					lipidNoColumnNoL = 10;
					msmsSearchColumnNoL = 12;
					profileNoColumnNoL = 11;
				} else {
					lipidNoColumnNoL = 11;
					msmsSearchColumnNoL = 13;
					profileNoColumnNoL = 12;
				}

				// The XLS and CSV formats change how the carbon and double bond header is written.
				// They also decide which writer is used at the end.
				if (itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					aIsXLSCSVFileFormat = true;
				}

				// The lipid and profile lookups run only when at least one lipid-derived column is
				// chosen. Otherwise all the maps stay null and are passed on as null.
				if (aIsLipidStructure || aIsMatchedIon || aIsCarbonDoubleBond || aIsLipidMass || aIsLipidKEGGID || aIsLipidSubClass || aIsDoubleBond || aIsTripleBond || aIsCarbonCarbonDoubleBond || aIsMSMSScanNo || isNameWithoutDbL || isShortNameL) {
					Vector aRowDataVector = null;
					int aLipidNo = 0;
					int aSerialNo = 0;
					int aProfileNo = 0;
					if (aIsMatchedIon) {
						aProfileNoMZIntensityStrMap = new LinkedHashMap();
					}
					if (aIsMSMSScanNo) {
						aProfileNoSheetScanNoMap = new LinkedHashMap();
					}
					if (aIsLipidStructure) {
						/*
						 * Map containing key as lipid serial numbers and value as lipid numbers.
						 * 1, 1125
						 * 2, 667
						 * etc.
						 */
						aSelSNoLipidNoMap = new TreeMap();
						aLipidNoSet = new HashSet();
					}
					if (aIsCarbonDoubleBond || aIsLipidMass || aIsLipidKEGGID || aIsLipidSubClass || aIsDoubleBond || aIsTripleBond || aIsCarbonCarbonDoubleBond || isNameWithoutDbL || isShortNameL) {
						aLipidNoList = new ArrayList();
					}
					List aMSProfileDataList = null;
					List aProfileIntensityList = null;
					for (int i=0; i < itsDataVector.size(); i++) {
						aRowDataVector = (Vector) itsDataVector.get(i);
						aLipidNo = (Integer) aRowDataVector.get(lipidNoColumnNoL);
						// Matched ions and MS/MS scan numbers are collected only for rows whose
						// MS/MS search flag is true. Lipid numbers are collected for every row.
						if ((boolean) aRowDataVector.get(msmsSearchColumnNoL)) {
							if (aIsMatchedIon) {
								aProfileNo = (Integer) aRowDataVector.get(profileNoColumnNoL);
								String aMatchedIonString = itsTopFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap(aProfileNo, aLipidNo);
								if (itsGenerateReportPeakListParam.getIntensityType() == 1) {
									aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNo);
									aProfileIntensityList = (List)aMSProfileDataList.get(1);
									double aMaxIntensity = (double)Collections.max(aProfileIntensityList);
									// This scales intensities so that the profile maximum becomes
									// 100. For example, a maximum of 2000 gives a multiplier of
									// 0.05, so a peak of 500 is reported as 25.
									double aMultiplyerForIntensity = 100 / aMaxIntensity;
									aMatchedIonString = Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonString, aMultiplyerForIntensity);
								}
								// The map is keyed by profile number, so a later row with the same
								// profile replaces the earlier string.
								aProfileNoMZIntensityStrMap.put(aProfileNo, aMatchedIonString);
							}
							if (aIsMSMSScanNo) {
								aProfileNo = (Integer) aRowDataVector.get(profileNoColumnNoL);									
								aProfileNoSheetScanNoMap.put(aProfileNo,((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getScanNo(aProfileNo));
							}
						}
						if (aIsLipidStructure) {
							// Serial numbers start at 1 and follow the order in which each lipid
							// number first appears. Repeated lipid numbers keep their first
							// serial.
							if (!aLipidNoSet.contains(aLipidNo)) {
								aSerialNo = aSerialNo + 1;
								aSelSNoLipidNoMap.put(aSerialNo, aLipidNo);
								aLipidNoSet.add(aLipidNo);
							}
						}
						if (aIsCarbonDoubleBond || aIsDoubleBond || aIsTripleBond || aIsCarbonCarbonDoubleBond || aIsLipidMass || aIsLipidKEGGID || aIsLipidSubClass || isNameWithoutDbL || isShortNameL) {
							// The list keeps first-seen order without duplicates. The contains
							// check is a linear scan, so the cost grows with the square of the
							// number of distinct lipids.
							if (!aLipidNoList.contains(aLipidNo)) {
								aLipidNoList.add(aLipidNo);
							}
						}
					}
					if (aIsCarbonDoubleBond || aIsDoubleBond || aIsTripleBond || aIsCarbonCarbonDoubleBond || aIsLipidMass || aIsLipidKEGGID || aIsLipidSubClass || isNameWithoutDbL || isShortNameL) {
						aLipidNoCarbonDoubleBondStrMap = itsTopFrame.getLipidManager().getLipidModule().getLipidNoLipidInfoMapForLCMSGenerateReport(aLipidNoList, aIsXLSCSVFileFormat,itsGenerateReportPeakListParam);
						// The list is only needed for this one lookup. Every later use goes
						// through the returned map.
						aLipidNoList = null;
					}
				}

				// The profile number comes from the active frame's tree node, not from
				// itsTopFrame. The peak list must belong to the node selected at that moment.
				int aPeakListProfileNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
				int aPeakListID = itsLCMSModule.getPeakListForProfileID(aPeakListProfileNo);
				PeakListDetails aPeakListObj = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aPeakListID);
				Vector[] aHeaderRowColNamesVec = new Vector[2];

				int aLipidOptionsColumnCount = 0;
				int aPeakListOptionsColumnCount = 0;

				Vector aFirstRowColNames = new Vector();
				Vector aSecondRowColNames = new Vector();
				
				int peakDetectionTypeL = itsTopFrame.getPeakDetectionType(aPeakListProfileNo);

				if (itsGenerateReportPeakListParam.getCorrectedRt()) {
					aFirstRowColNames.add(MenuBundle.getValue("CORRECTED_RT_LBL"));
				}
				
				if (itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")) {
					if(itsGenerateReportPeakListParam.getIslipidDriftTimeToExported()) {
						if (peakDetectionTypeL == 2){
							aFirstRowColNames.add(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
						} else {
							aFirstRowColNames.add(MenuBundle.getValue("DRIFT_TIME"));
						}						
					}						
				}
				if (itsGenerateReportPeakListParam.getAverageMz()) {
					aFirstRowColNames.add(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"));
				}
				if (itsGenerateReportPeakListParam.getChargeState()) {
					aFirstRowColNames.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
				}
				if (itsGenerateReportPeakListParam.getIsotopeLabel()) {
					aFirstRowColNames.add(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"));
				}
				if (itsGenerateReportPeakListParam.getAdduct()) {
					aFirstRowColNames.add(MenuBundle.getValue("ADDUCT_LBL"));
				}
				if (itsGenerateReportPeakListParam.getLipidStructure()) {
					aFirstRowColNames.add(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
				} else {
					aFirstRowColNames.add(MenuBundle.getValue("LIPID_ID_LBL"));
				}
				if (itsGenerateReportPeakListParam.getChemicalComposition()) {
					aFirstRowColNames.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
				}
				if (itsGenerateReportPeakListParam.getDeltaMass()) {
					aFirstRowColNames.add(MenuBundle.getValue("DELTA_MASS"));
				}
				if (itsGenerateReportPeakListParam.getScore()) {
					aFirstRowColNames.add(MenuBundle.getValue("PROBABILITY_SCORE_LBL"));
				}
				if (itsGenerateReportPeakListParam.getAbbreviation()) {
					aFirstRowColNames.add(MenuBundle.getValue("ABBR"));
				}
				if (itsGenerateReportPeakListParam.getIsNameWithoutDb()) {
					aFirstRowColNames.add(MenuBundle.getValue("NAME_LBL"));
				}
				if (itsGenerateReportPeakListParam.getIsShortName()) {
					aFirstRowColNames.add(MenuBundle.getValue("SHORT_NAME_LBL"));
				}
				if (itsGenerateReportPeakListParam.getLipidClass()) {
					aFirstRowColNames.add(MenuBundle.getValue("CLASS_TITLE"));
				}
				if (itsGenerateReportPeakListParam.getLipidSubClass()) {
					aFirstRowColNames.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
				}
				if (itsGenerateReportPeakListParam.getLipidMass()) {
					aFirstRowColNames.add(MenuBundle.getValue("LIPIDMASS"));
				}
				if (itsGenerateReportPeakListParam.getLipidKeggId()) {
					aFirstRowColNames.add(MenuBundle.getValue("KEGGID"));
				}
				if (itsGenerateReportPeakListParam.getCarbonDoubleBondCount()) {
					// Spreadsheet formats get two numeric columns, while HTML gets one combined
					// column. The lipid info map is built with the same flag, so the headers match
					// the data.
					if (aIsXLSCSVFileFormat) {
						aFirstRowColNames.add(MenuBundle.getValue("NUMBER_OF_CARBON") + MenuBundle.getValue("IN_FATTY_ACYLS"));
						aFirstRowColNames.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + MenuBundle.getValue("IN_FATTY_ACYLS"));
					} else {
						aFirstRowColNames.add(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
						
					}
				}
				if (itsGenerateReportPeakListParam.getDoubleBondCount()) {
					aFirstRowColNames.add(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
				}
				if (itsGenerateReportPeakListParam.getTripleBondCount()) {
					aFirstRowColNames.add(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
				}
				if (itsGenerateReportPeakListParam.getCarbonCarbonDoubleBondCount()) {
					aFirstRowColNames.add(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
				}
				
				if (itsGenerateReportPeakListParam.getMatchedIons()) {
					if (itsGenerateReportPeakListParam.getIntensityType() == 1) {
						aFirstRowColNames.add(MenuBundle.getValue("MATCHED_IONS") + ":" + MenuBundle.getValue("RELATIVE"));
					} else {
						aFirstRowColNames.add(MenuBundle.getValue("MATCHED_IONS") + ":" + MenuBundle.getValue("ABSOLUTE"));
					}
				}

				// This counts only the lipid columns. It must be taken before the per-file names
				// are appended to the first row.
				aLipidOptionsColumnCount = aFirstRowColNames.size();

				// One first-row header per selected data file when any peak list column is exported
				if (itsGenerateReportPeakListParam.getCompoundId() || itsGenerateReportPeakListParam.getObservedMz() || 
						itsGenerateReportPeakListParam.getObservedRt() || itsGenerateReportPeakListParam.getArea() || 
						itsGenerateReportPeakListParam.getIntensity() || itsGenerateReportPeakListParam.getNoOfHits() || 
						itsGenerateReportPeakListParam.getMsMsScanNo() || itsGenerateReportPeakListParam.getNoOfMsMsDataFiles() || 
						(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType") && itsGenerateReportPeakListParam.getNormalizedResponse())) {

					String aPeaklistNameForTableHeader = null;
					LcmsRawData dataFile = null;
					for (int i = 0; i < aPeakListObj.getNumberOfRawDataFiles(); i++) {
						aPeaklistNameForTableHeader = null;
						// The peak list name is used as the header only for a profile type list
						// with exactly one raw data file. In every other case the data file name
						// is used.
						if ((itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")) && (aPeakListObj.getNumberOfRawDataFiles() ==1)) {
							
							aPeaklistNameForTableHeader = aPeakListObj.getName();
						} 
							dataFile = aPeakListObj.getRawDataFile(i);	
							// Only the data files chosen by the user get a header. The check
							// matches on the data file name.
							if (itsGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(dataFile.getDataFileName())) {
								if((aPeaklistNameForTableHeader !=null) && (aPeaklistNameForTableHeader.trim().length() > 0)) {
									aFirstRowColNames.add(aPeaklistNameForTableHeader);
								} else {
								
									aFirstRowColNames.add(dataFile.getDataFileName());							
								}
							}
					}
				}

				Vector aVariableColNameVector = new Vector();
				if (itsGenerateReportPeakListParam.getCompoundId()) {
					aVariableColNameVector.add(MenuBundle.getValue("CID_LBL"));
				}
				if (itsGenerateReportPeakListParam.getObservedRt()) {
					aVariableColNameVector.add(MenuBundle.getValue("OBSERVED_RT_LBL"));
				}
				if (itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")) {
					if (itsGenerateReportPeakListParam.getIsPeakListDriftTimeToExported()) {
						if (peakDetectionTypeL == 2){
							aVariableColNameVector.add(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
						} else {
							aVariableColNameVector.add(MenuBundle.getValue("DRIFT_TIME"));
						}
					}
				}
				if (itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")) {
					if (itsGenerateReportPeakListParam.getIsPeaklistSimilarityScoreToBeExported()) {
						aVariableColNameVector.add(MenuBundle.getValue("SIMILARITY_SCORE"));
					}
				}
				if (itsGenerateReportPeakListParam.getObservedMz()) {
					aVariableColNameVector.add(MenuBundle.getValue("OBSERVED_MZ_LBL"));
				}
				if (itsGenerateReportPeakListParam.getIntensity()) {
					aVariableColNameVector.add(MenuBundle.getValue("INTENSITY"));
				}
				if (itsGenerateReportPeakListParam.getArea()) {
					aVariableColNameVector.add(MenuBundle.getValue("AREA"));
				}
				if (itsGenerateReportPeakListParam.getNoOfHits()) {
					aVariableColNameVector.add(MenuBundle.getValue("NO_OF_HITS"));
				}
				if (itsGenerateReportPeakListParam.getNoOfMsMsDataFiles()) {
					aVariableColNameVector.add(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL"));
				}
				if (itsGenerateReportPeakListParam.getMsMsScanNo()) {
					aVariableColNameVector.add(MenuBundle.getValue("MS_BY_MS_SCAN_NO_LABEL"));
				}
				if (itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")) {
					if (itsGenerateReportPeakListParam.getNormalizedResponse()) {
						aVariableColNameVector.add(MenuBundle.getValue("NORMALIZED_RESPONE"));
					}
				}

				aPeakListOptionsColumnCount = aVariableColNameVector.size();
				LcmsRawData aDataFile = null;
				for (int i = 0; i < aPeakListObj.getNumberOfRawDataFiles(); i++) {
					aDataFile = aPeakListObj.getRawDataFile(i);
					if(itsGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(aDataFile.getDataFileName())) {
						// The second row repeats the peak list columns once for each selected
						// file. For example, 3 columns and 2 selected files give 6 entries under
						// the per-file headers.
						aSecondRowColNames.addAll(aVariableColNameVector);
					}
				}
				
				aHeaderRowColNamesVec[0] = aFirstRowColNames;
				aHeaderRowColNamesVec[1] = aSecondRowColNames;

				Map aUniqueLipidsListPerPeaklistMap = null;
				// The unique lipid filter applies only to peak list type reports when that option
				// is set. In all other cases null is passed.
				if (itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType") && itsGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist()) {
					aUniqueLipidsListPerPeaklistMap = getUniqueLipidsListPerPeaklistMap(itsDataVector);
				}

				if (aIsXLSCSVFileFormat) {

					// The spreadsheet path passes no HTML folder and no lipid set, because images
					// are written only for the HTML report.
					Vector aCustomizedDataVector = getLCMSGenerateReportCustomizedDataVector(itsDataVector, aPeakListObj, null, false, itsGenerateReportPeakListParam, aUniqueLipidsListPerPeaklistMap, null, aProfileNoMZIntensityStrMap, aLipidNoCarbonDoubleBondStrMap, aProfileNoSheetScanNoMap);
					itsIsReportGenerated = itsTopFrame.getExportManager().writePeakListSearchResultsCSVXLSReport(itsGenerateReportPeakListParam, aHeaderRowColNamesVec, aLipidOptionsColumnCount, aPeakListOptionsColumnCount, aCustomizedDataVector, aPeakListObj, peakDetectionTypeL);

				} else {

					File aReportFile = new File(itsSelFileName);
					String aHTMLFolderPath = "";
					// The folder is the report path with its last extension cut off. For example,
					// "out/report.html" becomes "out/report". The last dot in the whole path is
					// used, so "run.1/report" becomes "run". A path with no dot gives an empty
					// string.
					if (aReportFile.getPath().lastIndexOf('.') != -1) {
						aHTMLFolderPath = aReportFile.getPath().substring(0, aReportFile.getPath().lastIndexOf('.'));
					}
					Vector aCustomizedDataVector = getLCMSGenerateReportCustomizedDataVector(itsDataVector, aPeakListObj, aHTMLFolderPath, true, itsGenerateReportPeakListParam, aUniqueLipidsListPerPeaklistMap, aLipidNoSet, aProfileNoMZIntensityStrMap, aLipidNoCarbonDoubleBondStrMap, aProfileNoSheetScanNoMap);

					// The serial map is rebuilt from aLipidNoSet in the set's iteration order,
					// numbered from 1. This replaces the first-appearance numbering made in the
					// row loop. It is rebuilt only when the set is non-empty, which happens only
					// when lipid structure was requested.
					if(aLipidNoSet!=null && !aLipidNoSet.isEmpty()) {
						if(aSelSNoLipidNoMap != null) {
							aSelSNoLipidNoMap.clear();
							int aCount = 0;
							int aLipidNo =0;
							Iterator aIterator = aLipidNoSet.iterator();
							while(aIterator.hasNext()) {
								aCount++;
								aLipidNo = (int)aIterator.next();
								aSelSNoLipidNoMap.put(aCount, aLipidNo);
							}
						}
					}

					itsIsReportGenerated = itsTopFrame.getGenerateReportManager().generateLCMSPeakListHTMLImageReport(itsGenerateReportPeakListParam, itsSelFileName, aSelSNoLipidNoMap, aLipidNoSet, itsDataVector, aProfileNoMZIntensityStrMap, aLipidNoCarbonDoubleBondStrMap, aHeaderRowColNamesVec, aLipidOptionsColumnCount, aPeakListOptionsColumnCount, aCustomizedDataVector, aPeakListObj);
				}
			} catch (Exception theException) {
				// Any failure in building or writing the report is reported as not generated, and
				// its stack trace is printed. The exception is not thrown on to the caller.
				itsIsReportGenerated = false;
				theException.printStackTrace();
			}

		}
		
		 /**
		 * @return whether the report was generated
		 */
		private boolean getIsReportGenerated() {
			return itsIsReportGenerated;
		}}

    /**
     * Gathers the display row data for a selected MS/MS search result, matched against
     * the parent peak list and the CID profile details.
     */
    public Vector prepareDataVectorForSelectedMSMSResult(int theMSMSProfileNo, int theParentProfileNo, int theMSMSCidProfNo, String theFileType) {
        int aParentPeakListID;
        int aPeakListRowIndex = -1;
        int aRowIndex = -1;
        int aMIndex = -1;
        Vector aDataVector = new Vector();
        String aAdductStr = "", aStartStr = "", aEndStr = "";
        StringBuffer aAdduct = null;
        Map aFileNameRawDataFileObjMap = new LinkedHashMap();
        LcmsRawData aRawDataFile = null;
        // Keeps at least one and at most four decimals: 5 becomes "5.0", 12.3 becomes "12.3", and
        // 1.234567 becomes "1.2346".
        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
        aParentPeakListID = 0;
        PeakListDetails aPeakList = null;
        if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))) {
            aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentProfileNo);
            aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
        }
        
        Map aLipidNoAbbrClassMap= itsTopFrame.getLipidManager().getLipidModule().getLipidNoAbbrClassMap();
        
        boolean isSelected = true;
        
        // Index the peak list's raw data files by file name so the base file names stored in the
        // CID profile can be resolved to raw data objects. If two files share a name, the later
        // one replaces the earlier one.
        for (int i = 0; i < aPeakList.getRawDataFiles().length; i++) {
            aRawDataFile = aPeakList.getRawDataFiles()[i];
            aFileNameRawDataFileObjMap.put((aRawDataFile.getDataFileName()), aRawDataFile);
            aRawDataFile = null;
        }
        ProfileDetailsData aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(theMSMSCidProfNo);
        List aBaseFileNameList = aProfileDetails.getBaseFileNameList();
        List aRowIndexList = aProfileDetails.getRowIndexList();
        List aMByZList = aProfileDetails.getMzList();
        List aMatchedMSMSDataFileCountList = aProfileDetails.getMatchedMsmsDataFileCountList();
        List aRetentionTimeList = aProfileDetails.getRetentionTimeList();
        // The profile lists are parallel, so index i selects the same entry from each of them. The
        // m/z list alone sets how many entries are visited.
        for (int i = 0; i < aMByZList.size(); i++) {
            int aMatchedMSMSDataFileCount = (int) aMatchedMSMSDataFileCountList.get(i);
            // Only entries with at least one matched MS/MS data file can carry child profiles, so
            // all other entries are passed over.
            if (aMatchedMSMSDataFileCount > 0) {
                String aBaseFileName = (String) aBaseFileNameList.get(i);
                aRowIndex = (int) aRowIndexList.get(i);
                LcmsRawData aRawDataFile1 = (LcmsRawData) aFileNameRawDataFileObjMap.get(aBaseFileName);
                // The stored row index and resolved raw file together pick the chromatographic
                // peak whose child profile numbers are checked.
                LcmsChromatographicPeak aPeak = aPeakList.getRow(aRowIndex).getPeak(aRawDataFile1);
                List aParticularMZChildList = aPeak.getChildProfileNoList();
                if (aParticularMZChildList != null && aParticularMZChildList.size() > 0) {
                    for (int j = 0; j < aParticularMZChildList.size(); j++) {
                        int aMSMSProfileNo = (int) aParticularMZChildList.get(j);
                        // Only a child profile equal to the requested MS/MS profile adds data.
                        // Each such match runs the query again and appends another full row.
                        if (aMSMSProfileNo == theMSMSProfileNo) {
                            try {
                                ResultSet aRs = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResultFromMSMSSearch(theMSMSProfileNo, isSelected);
                                // Only the first result row is read.
                                if (aRs.next()) {
                                    // Each match appends 18 values in this fixed order. Callers
                                    // read the vector as consecutive groups of 18 in this order,
                                    // so adding, removing or reordering a value shifts every later
                                    // column.
                                    aDataVector.add(aPeak.getCidValue());
                                    aDataVector.add(aDecimalFormat.format((Double) aRetentionTimeList.get(i)));
                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("THEORETICALMBYZ")));
                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("DELTAMASS")));
                                    int aLipidNo = aRs.getInt("LIPIDNO");
                                    String aComosition=aRs.getString("COMPOSITION");
                                    // The int lipid number is autoboxed to Integer for the lookup,
                                    // so the map's keys must be Integers to match.
                                    LipidAbbrClassInfo aLipidAbbrClassInfo=(LipidAbbrClassInfo)aLipidNoAbbrClassMap.get(aLipidNo);
                                    aDataVector.add(aLipidAbbrClassInfo.getMainClass());
                                    aDataVector.add(aLipidAbbrClassInfo.getAbbreviation());
                                    aDataVector.add(aComosition);
                                    
                                    
                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("SUM_RI")));
                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("SCORE")));
                                   
                                    
                                    
                                    aDataVector.add(aRs.getString("LIPIDID"));
                                    aDataVector.add(aLipidNo);
                                    aDataVector.add(theMSMSProfileNo);
                                    // Every appended row carries the constant true flag.
                                    aDataVector.add(Boolean.valueOf(true));
                                    aDataVector.add(aRowIndex);
                                    aDataVector.add(aBaseFileName);
                                    aDataVector.add(aDecimalFormat.format(aPeakList.getRow(aRowIndex).getCorrectedRt()));
                                    aDataVector.add(aRs.getInt("INDEX_VALUE"));
                                    aDataVector.add(aRs.getString("NAMEWITHOUTDB"));
                                    aRs.close();

                                }
                            } catch (Exception theException) {

                                theException.printStackTrace();
                            }
                        }                      
                    }
                }
            }
        }
       
        // Returns an empty vector when no peak links to the requested MS/MS profile.
        return aDataVector;
    }



	/**
	 * Builds one table row per selected search result for the MS profiles searched under
	 * profileNo. Rows from MS/MS matches carry score columns and the MS/MS profile number; rows
	 * from MS-only matches leave those columns empty and carry the parent MS profile number.
	 * Column layout, by position: 0 CID, 1 retention time, 2 m/z, 3 delta mass, 4 main class, 5
	 * abbreviation, 6 composition, 7 sum RI, 8 score, 9 lipid id, 10 lipid no, 11 profile no, 12
	 * MS/MS flag, 13 row index, 14 file name, 15 corrected RT, 16 index value, then drift time and
	 * name without DB. Other methods rely on these positions.
	 */
	public Vector prepareDataVectorOfLCMSSearchResults (int profileNo, String fileType) {

		Vector dataVectorL = new Vector();

		String profileNameL = "";
		int parentPeakListIdL = 0;
		// Only assigned when fileType is the LCMS peak list type. For any other type it stays
		// null, and the loop over raw data files throws a NullPointerException.
		PeakListDetails peakListL = null;

		/**
		 * Get Parent details like PeakList/Profile
		 */
		if (fileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))) {
			profileNameL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(profileNo);
			parentPeakListIdL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(profileNo);

			peakListL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(parentPeakListIdL);
		}

		/**
		 * Initializing required variables
		 */
		Map fileNameRawDataFileObjMapL = new LinkedHashMap();
		LcmsRawData lcmsRawDataL = null;
		// Maps each raw data file name to its raw data object, so a base file name stored on a
		// profile can locate the peak in a peak list row.
		for (int i=0; i<peakListL.getRawDataFiles().length; i++) {
			lcmsRawDataL = peakListL.getRawDataFiles()[i];
			fileNameRawDataFileObjMapL.put(lcmsRawDataL.getDataFileName(), lcmsRawDataL);
			lcmsRawDataL = null;
		}

		List searchedProfileNoListL = new ArrayList();
		// Fills searchedProfileNoListL as a side effect. Its contents decide whether a profile's
		// stored results are read, or whether only MS/MS children are looked at.
		Map parentMsProfileNoChildMsmsProfileNoListMapL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getSearchedChildProfileNoMap(profileNameL, fileType, searchedProfileNoListL, new HashMap(), null);
		List mzListL = new ArrayList();
		List intensityListL = new ArrayList();

		int msProfileNoL = 0, msmsProfileNoL = 0;
		int indexL = 0, previousGroupIdL = -1, groupIdL = -1, rowIndexL = -1;
		StringBuffer adductL = null;
		ResultSet resultSetL = null;

		ProfileDetailsData profileDetailsL = null;
		LcmsChromatographicPeak lcmsChromatographicPeakL = null;
		String baseFileNameL = "", startStrL = "", endStrL = "";
		boolean isResultsExistsL = false;
		Vector rowDataVectorL = null;
		boolean isSelectedResultL = true;
		// Prints at least one and at most four decimals, so 12.5 shows as 12.5 and 3.14159 shows
		// as 3.1416.
		DecimalFormat decimalFormatL = new DecimalFormat("0.0###");
		Iterator msProfileNoIteratorL = parentMsProfileNoChildMsmsProfileNoListMapL.keySet().iterator();

		// Index into the row layout. It is passed on as the score column when MS/MS search
		// parameters are read.
		int lcmsDataAnalysisSearchResultsScoreColL = 8;
		// Position of the adduct string in an MS/MS row before reshaping. It is removed again when
		// the composition column is rebuilt.
		int lcmsDataAnalysisSearchResultsAdductNameColL = 17;
		Map lipidNoAbbrClassMapL = itsTopFrame.getLipidManager().getLipidModule().getLipidNoAbbrClassMap();
		int lipidNoL = -1, index = -1;
		LipidAbbrClassInfo lipidAbbrClassInfoL = null;

		/**
		 * Peak list type decides how the drift time is filled and whether aligned peak list post-processing runs
		 */
		String peakListParentTypeL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(parentPeakListIdL);
		// Written as the string "-1.0" when no drift time is available.
		double driftTimeDefaultValueL = -1.0;
		ProfileParameters profileParametersObjL = null;
		String driftTimeL = "";

		/**
		 * Intensive loop for data filling
		 */
		while (msProfileNoIteratorL.hasNext()) {

			msProfileNoL = (Integer) msProfileNoIteratorL.next();
			List childMsmsProfileNoListL = (List) parentMsProfileNoChildMsmsProfileNoListMapL.get(msProfileNoL);


			profileDetailsL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(msProfileNoL);
			List matchedMsmsDataFileCountListL = profileDetailsL.getMatchedMsmsDataFileCountList();
			List baseFileNameListL = profileDetailsL.getBaseFileNameList();
			List rowIndexListL = profileDetailsL.getRowIndexList();
			mzListL = profileDetailsL.getMzList();
			intensityListL = profileDetailsL.getIntensityList();


			ResultSet isSelectedRsL = null;
			boolean isResultPresentL = true;
			if (searchedProfileNoListL.contains(msProfileNoL)) {
				try {
					resultSetL = itsTopFrame.getLipidManager().getLipidModule().getLCMSPeakListPanelMSDataSearchResultSet(msProfileNoL);

					if (resultSetL != null) {
						indexL = -1;
						previousGroupIdL = -1;
						groupIdL = -1;
						while (resultSetL.next()) {
							rowDataVectorL = null;
							previousGroupIdL = groupIdL;
							groupIdL = resultSetL.getInt("LCMS_GROUP_ID");

							// Result rows arrive grouped by LCMS_GROUP_ID. Each new group moves
							// indexL forward by one, which ties the group to the next entry of the
							// profile's base file name, row index and match count lists. If the
							// query stops grouping rows by that ID, the wrong list entries are
							// paired with the rows.
							if (previousGroupIdL!=groupIdL) {
								indexL++;

								baseFileNameL = (String) baseFileNameListL.get(indexL);

								rowIndexL = (Integer) rowIndexListL.get(indexL);

								isResultsExistsL = false;



								/**
								 * With MS/MS IONS
								 */
								if (childMsmsProfileNoListL.size()>0) {
									int matchedMsmsDataFileCountL = (Integer) matchedMsmsDataFileCountListL.get(indexL);

									// The MS/MS path is taken only when some MS/MS data file
									// matched this peak. Otherwise the code falls through to the
									// MS-only rows below.
									if (matchedMsmsDataFileCountL>0){

										lcmsRawDataL = (LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL);
										lcmsChromatographicPeakL = peakListL.getRow(rowIndexL).getPeak(lcmsRawDataL);
										List particularMzChildListL = lcmsChromatographicPeakL.getChildProfileNoList();
										if (particularMzChildListL != null && particularMzChildListL.size()>0) {
											for (int i=0; i<particularMzChildListL.size(); i++) {
												msmsProfileNoL = (Integer) particularMzChildListL.get(i);
												if (searchedProfileNoListL.contains(msmsProfileNoL)){
													isResultsExistsL = true;
													// Only the first selected MS/MS result of each child
													// profile is used. Because rowDataVectorL is
													// reassigned inside this loop, only the last child
													// with a result survives.
													ResultSet resultL = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResultFromMSMSSearch(msmsProfileNoL, isSelectedResultL);
													if (resultL.next()) {
														rowDataVectorL = new Vector();
														Vector subVectrL = new Vector();
														subVectrL.add(lcmsChromatographicPeakL.getCidValue());

														subVectrL.add(decimalFormatL.format(resultSetL.getDouble("RETENTION_TIME")));
														subVectrL.add(decimalFormatL.format(resultL.getDouble("THEORETICALMBYZ")));
														subVectrL.add(decimalFormatL.format(resultL.getDouble("DELTAMASS")));
														lipidNoL = resultL.getInt("LIPIDNO");
														lipidAbbrClassInfoL = (LipidAbbrClassInfo) lipidNoAbbrClassMapL.get(lipidNoL);
														subVectrL.add(lipidAbbrClassInfoL.getMainClass());
														subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());

														subVectrL.add(resultL.getString("COMPOSITION"));



														subVectrL.add(decimalFormatL.format(resultL.getDouble("SUM_RI")));
														subVectrL.add(decimalFormatL.format(resultL.getDouble("SCORE")));
														subVectrL.add(resultL.getString("LIPIDID"));



														subVectrL.add(lipidNoL);
														subVectrL.add(msmsProfileNoL);
														subVectrL.add(true);
														subVectrL.add(rowIndexL);
														subVectrL.add(baseFileNameL);
														subVectrL.add(decimalFormatL.format(peakListL.getRow(rowIndexL).getCorrectedRt()));
														subVectrL.add(resultL.getInt("INDEX_VALUE"));
														//INCLUDING ADDUCT
														subVectrL.add(resultL.getString("ADDUCT"));

														//ADD DRIFT TIME -S
														profileParametersObjL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(msmsProfileNoL);
														driftTimeL = profileParametersObjL.getDriftTime();

														if(driftTimeL != null && !driftTimeL.equals("")) {	

															subVectrL.add(decimalFormatL.format(Double.parseDouble(driftTimeL)));

														} else {
															subVectrL.add(driftTimeDefaultValueL + "");
														}	
														//ADD DRIFT TIME -E

														subVectrL.add(resultL.getString("NAMEWITHOUTDB"));

														rowDataVectorL.add(subVectrL);
													}
													resultL.close();
												}
											}
											// An MS/MS result replaces MS-level selections for the
											// same file and peak row. Matching MS results are
											// marked unselected in the database, and rows already
											// collected for that file and row are dropped from
											// dataVectorL.
											if (rowDataVectorL != null) {
												// Deselect the MS search results and earlier rows that belong to the same file and row
												for (int k=0; k<rowDataVectorL.size(); k++) {
													Vector vectorL = (Vector) rowDataVectorL.get(k);
													int rowIndexHiddenColL = 13;
													int fileNameHiddenColL = 14;
													int profileNoColL = 11;
													int selectedRowIndexL = new Integer(vectorL.get(rowIndexHiddenColL).toString());
													int aSearchIndexValue = 16;
													String aFileName = (String) vectorL.get(fileNameHiddenColL);
													ResultSet aResult = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResult(msProfileNoL, isSelectedResultL);
													while (aResult.next()) {
														List aCountList = new ArrayList();
														index = -1;
														for (int j=0; j<mzListL.size(); j++) {
															// The peak index is found by exact double equality
															// of m/z. If several peaks share the m/z, intensity
															// breaks the tie. If nothing matches, index stays -1
															// and the get below throws.
															if ((new Double(mzListL.get(j).toString())).doubleValue() == (aResult.getDouble("MBYZ"))) {
																aCountList.add(j);
																index = j;
															}
														}
														if (aCountList.size()>0) {
															index = intensityListL.indexOf((aResult.getDouble("INTENSITY")));
														}
														int anewRowIndex = new Integer(rowIndexListL.get(index).toString());
														if (aFileName.equals(aResult.getString("PEAKLIST_NAME")) && selectedRowIndexL == anewRowIndex) {
															int aIndexValue = aResult.getInt("INDEX_VALUE");
															itsTopFrame.getLipidManager().getLipidModule().updateIsSelectedSearchResult(msProfileNoL, aIndexValue, !isSelectedResultL);
														}
													}
													for (int i=0; i<dataVectorL.size(); i++) {
														Vector aCheckVector = (Vector) dataVectorL.get(i);
														for (int j=0; j<aCheckVector.size(); j++) {
															Vector aNewVector = (Vector) aCheckVector.get(j);
															if (aFileName.equals((String) aNewVector.get(fileNameHiddenColL))
																	&& selectedRowIndexL == new Integer(aNewVector.get(rowIndexHiddenColL).toString()).intValue()) {
																int aIndexValue = new Integer(aNewVector.get(aSearchIndexValue).toString());
																int aProfileNo = new Integer(aNewVector.get(profileNoColL).toString());
																itsTopFrame.getLipidManager().getLipidModule().updateIsSelectedSearchResult(aProfileNo, aIndexValue, !isSelectedResultL);
																// Removing while j moves forward skips the element
																// that slides into position j.
																aCheckVector.remove(j);
															}
														}
													}
												}
											} else {
												isResultsExistsL = false;
											}
										}
										particularMzChildListL = null;
										lcmsChromatographicPeakL = null;
										// Reshapes MS/MS rows. The precursor m/z replaces the
										// theoretical m/z. The adduct column is removed. The
										// composition is rewritten as HTML with the charge as a
										// superscript. For example, adduct "[M+H]+" with
										// composition "C40H80NO8P" becomes "[C40H80NO8P+H]+". Rows
										// with no search parameters are dropped.
										if (isResultsExistsL && rowDataVectorL!=null) {
											Vector aCheckVector = new Vector();
											aCheckVector = rowDataVectorL;
											rowDataVectorL = new Vector();
											for (int i=0; i<aCheckVector.size(); i++) {
												Vector aVector = (Vector) aCheckVector.get(i);
												MsmsSearchParameters msmsSearchParametersL = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam((Integer)aVector.get(11), lcmsDataAnalysisSearchResultsScoreColL);
												if (msmsSearchParametersL != null) {
													aVector.set(2, decimalFormatL.format(msmsSearchParametersL.getPrecursorIonMzValue()));
													// The adduct column is removed before column 6.
													// Removing the composition first would shift the
													// adduct's index down by one.
													String adductStrL = (String) aVector.remove(lcmsDataAnalysisSearchResultsAdductNameColL);
													String newCompositionL = (String) aVector.remove(6);
													if (adductStrL.length()>0) {
														// Every "M" in the adduct is replaced, not only the
														// first one.
														newCompositionL = adductStrL.replace("M", newCompositionL);
													}
													aVector.add(6, "<html>"+(newCompositionL.trim()+"<sup> "+msmsSearchParametersL.getPrecursorIonChargeState()+"</sup>") + "</html>");

													rowDataVectorL.add(aVector);
												}
											}
										}
									}
								}


								// MS-only fallback. It runs when no MS/MS row was produced and the
								// group's first row carries a lipid.
								if (!isResultsExistsL && resultSetL.getInt("LIPIDNO") > 0) {
									isSelectedRsL = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResult(msProfileNoL, isSelectedResultL);
									/**
									 * WITHOUT MS/MS IONS
									 */
									rowDataVectorL = new Vector();
									isResultsExistsL = true;

									// isResultPresentL is set once per MS profile and is cleared
									// by the first selected result. Later groups of the same
									// profile therefore skip this loop and also skip the
									// unselected-row fallback.
									if (isResultPresentL) {
										while (isSelectedRsL.next()) {



											List countListL = new ArrayList();
											index = -1;
											for (int j=0; j<mzListL.size();j++) {	
												if ((new Double(mzListL.get(j).toString())).doubleValue() == (isSelectedRsL.getDouble("MBYZ"))) {
													countListL.add(j);
													index = j;
												}
											}
											if (countListL.size()>0) {
												index = intensityListL.indexOf((isSelectedRsL.getDouble("INTENSITY")));
											}



											String newCompositionL = "";
											isResultPresentL = false;
											String compositionL = isSelectedRsL.getString("COMPOSITION");
											String adductStrL = isSelectedRsL.getString("ADDUCT");
											lipidNoL = isSelectedRsL.getInt("LIPIDNO");
											if (adductStrL.length()>0) {
												// Only the first occurrence of the M marker is
												// replaced by the composition. This differs from the
												// MS/MS path, which uses replace.
												int mindexL = adductStrL.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
												if (mindexL != -1) {
													adductL = new StringBuffer(adductStrL);
													newCompositionL = adductL.substring(0, mindexL)+
															compositionL +adductL.substring(mindexL+1, adductL.length());
													adductL = null;
												} else {
													newCompositionL = compositionL;
												}
											} else {
												newCompositionL = compositionL;
											}



											int anewRowIndex = new Integer(rowIndexListL.get(index).toString());
											Vector subVectrL = new Vector();
											// The row index comes from the m/z and intensity
											// lookup. The file, however, is the group's base file
											// name.
											subVectrL.add(peakListL.getRow(anewRowIndex).getPeak((LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL)).getCidValue());

											subVectrL.add(decimalFormatL.format(resultSetL.getDouble("RETENTION_TIME")));
											subVectrL.add(decimalFormatL.format(isSelectedRsL.getDouble("MBYZ")));
											subVectrL.add(decimalFormatL.format(isSelectedRsL.getDouble("DELTAMASS")));

											lipidAbbrClassInfoL = (LipidAbbrClassInfo) lipidNoAbbrClassMapL.get(lipidNoL);
											subVectrL.add(lipidAbbrClassInfoL.getMainClass());
											subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());

											subVectrL.add("<html>"+newCompositionL+"<sup> "+ isSelectedRsL.getInt("CHARGE_STATE")+ "</sup></html>");




											subVectrL.add("");
											subVectrL.add("");
											subVectrL.add(isSelectedRsL.getString("LIPIDID"));
											subVectrL.add(lipidNoL);
											subVectrL.add(msProfileNoL);
											subVectrL.add(false);
											subVectrL.add(anewRowIndex);
											subVectrL.add(baseFileNameL);
											subVectrL.add(decimalFormatL.format(peakListL.getRow(anewRowIndex).getCorrectedRt()));
											subVectrL.add(isSelectedRsL.getInt("INDEX_VALUE"));

											//ADD DRIFT TIME -S
											if (peakListParentTypeL.equals("ProfileType")) {
												subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DRIFT_TIME")));

											} else {
												subVectrL.add(driftTimeDefaultValueL +"");
											}
											//ADD DRIFT TIME -E

											subVectrL.add(isSelectedRsL.getString("NAMEWITHOUTDB"));

											rowDataVectorL.add(subVectrL);
										}
									}


									// Used when the profile has no selected results. A single row
									// is built from the current result set row.
									if (isResultPresentL) {
										isResultsExistsL = true;
										rowDataVectorL = new Vector();

										List countListL = new ArrayList();
										index = -1;
										for (int j=0; j<mzListL.size();j++) {	
											if ((new Double(mzListL.get(j).toString())).doubleValue() == (resultSetL.getDouble("MBYZ"))) {
												countListL.add(j);
												index = j;
											}
										}
										if (countListL.size()>0) {
											index = intensityListL.indexOf((resultSetL.getDouble("INTENSITY")));
										}
										int anewRowIndex = new Integer(rowIndexListL.get(index).toString());

										int chargeL = resultSetL.getInt("CHARGE_STATE");
										String newCompositionL = "";
										String adductStrL = resultSetL.getString("ADDUCT");
										if (adductStrL.length()>0) {
											int mindexL = adductStrL.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
											if (mindexL != -1) {
												adductL = new StringBuffer(adductStrL);
												newCompositionL = adductL.substring(0, mindexL)+
														resultSetL.getString("COMPOSITION") +adductL.substring(mindexL+1, adductL.length());
												adductL = null;
											} else {
												newCompositionL = resultSetL.getString("COMPOSITION");
											}
										} else {
											newCompositionL = resultSetL.getString("COMPOSITION");
										}
										lipidNoL = resultSetL.getInt("LIPIDNO");

										Vector subVectrL = new Vector();
										subVectrL.add(peakListL.getRow(anewRowIndex).getPeak((LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL)).getCidValue());

										subVectrL.add(decimalFormatL.format(resultSetL.getDouble("RETENTION_TIME")));
										subVectrL.add(decimalFormatL.format(resultSetL.getDouble("MBYZ")));
										subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DELTAMASS")));
										lipidAbbrClassInfoL = (LipidAbbrClassInfo) lipidNoAbbrClassMapL.get(lipidNoL);
										subVectrL.add(lipidAbbrClassInfoL.getMainClass());
										subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());

										subVectrL.add("<html>"+(newCompositionL+"<sup> "+ chargeL + "</sup>") +"</html>");

										subVectrL.add("");
										subVectrL.add("");
										subVectrL.add(resultSetL.getString("LIPIDID"));
										subVectrL.add(lipidNoL);
										subVectrL.add(msProfileNoL);
										subVectrL.add(false);
										subVectrL.add(anewRowIndex);
										subVectrL.add(baseFileNameL);
										subVectrL.add(decimalFormatL.format(peakListL.getRow(anewRowIndex).getCorrectedRt()));
										subVectrL.add(resultSetL.getInt("INDEX_VALUE"));

										//ADD DRIFT TIME -S
										if (peakListParentTypeL.equals("ProfileType")) {
											subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DRIFT_TIME")));
										} else {
											subVectrL.add(driftTimeDefaultValueL +"");
										}
										//ADD DRIFT TIME -E

										subVectrL.add(resultSetL.getString("NAMEWITHOUTDB"));

										rowDataVectorL.add(subVectrL);



									}
									isSelectedRsL.close();
								}
								if (isResultsExistsL){
									if (rowDataVectorL!=null){
										dataVectorL.add(rowDataVectorL);
									}
								}
							} else {
								// Later rows of the same group reach this branch only when no row
								// exists for the group yet.
								if (!isResultsExistsL && resultSetL.getInt("LIPIDNO") > 0) {
									isSelectedRsL = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResult(msProfileNoL, isSelectedResultL);
									/**
									 * WITHOUT MS/MS IONS
									 */
									isResultsExistsL = true;
									rowDataVectorL = new Vector();
									if (isResultPresentL){
										while (isSelectedRsL.next()) {
											List countListL = new ArrayList();
											index = -1;
											for (int j=0; j<mzListL.size();j++) {	
												if ((new Double(mzListL.get(j).toString())).doubleValue() == (isSelectedRsL.getDouble("MBYZ"))) {
													countListL.add(j);
													index = j;
												}
											}
											if (countListL.size()>0) {
												index = intensityListL.indexOf((isSelectedRsL.getDouble("INTENSITY")));
											}

											int anewRowIndex = new Integer(rowIndexListL.get(index).toString());
											String newCompositionL = "";
											String compositionL = isSelectedRsL.getString("COMPOSITION");
											String adductStrL = isSelectedRsL.getString("ADDUCT");
											lipidNoL = isSelectedRsL.getInt("LIPIDNO");
											if (adductStrL.length()>0) {
												int mindexL = adductStrL.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
												if (mindexL != -1) {
													adductL = new StringBuffer(adductStrL);
													newCompositionL = adductL.substring(0, mindexL)+
															compositionL +adductL.substring(mindexL+1, adductL.length());
													adductL = null;
												} else {
													newCompositionL = compositionL;
												}
											} else {
												newCompositionL = compositionL;
											}


											Vector subVectrL = new Vector();
											subVectrL.add(peakListL.getRow(anewRowIndex).getPeak((LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL)).getCidValue());

											// This branch reads retention time from the selected
											// result, while the new-group branch reads it from the
											// group row. Drift time still comes from the group
											// row.
											subVectrL.add(decimalFormatL.format(isSelectedRsL.getDouble("RETENTION_TIME")));
											subVectrL.add(decimalFormatL.format(isSelectedRsL.getDouble("MBYZ")));
											subVectrL.add(decimalFormatL.format(isSelectedRsL.getDouble("DELTAMASS")));

											lipidAbbrClassInfoL = (LipidAbbrClassInfo) lipidNoAbbrClassMapL.get(lipidNoL);
											subVectrL.add(lipidAbbrClassInfoL.getMainClass());
											subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());

											subVectrL.add("<html>"+newCompositionL+"<sup> "+ isSelectedRsL.getInt("CHARGE_STATE")+ "</sup></html>");


											subVectrL.add("");
											subVectrL.add("");
											subVectrL.add(isSelectedRsL.getString("LIPIDID"));
											subVectrL.add(lipidNoL);
											subVectrL.add(msProfileNoL);
											subVectrL.add(false);
											subVectrL.add(anewRowIndex);
											subVectrL.add(baseFileNameL);
											subVectrL.add(decimalFormatL.format(peakListL.getRow(anewRowIndex).getCorrectedRt()));
											subVectrL.add(isSelectedRsL.getInt("INDEX_VALUE"));
											//ADD DRIFT TIME -S
											if (peakListParentTypeL.equals("ProfileType")) {
												subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DRIFT_TIME")));
											} else {
												subVectrL.add(driftTimeDefaultValueL +"");
											}
											//ADD DRIFT TIME -E

											subVectrL.add(isSelectedRsL.getString("NAMEWITHOUTDB"));

											rowDataVectorL.add(subVectrL);


											isResultPresentL = false;
										}
									}
									if (isResultPresentL){
										isResultsExistsL = true;
										List countListL = new ArrayList();
										index = -1;
										for (int j=0; j<mzListL.size();j++) {	
											if ((new Double(mzListL.get(j).toString())).doubleValue() == (resultSetL.getDouble("MBYZ"))) {
												countListL.add(j);
												index = j;
											}
										}
										if (countListL.size()>0) {
											index = intensityListL.indexOf((resultSetL.getDouble("INTENSITY")));
										}
										int anewRowIndex = new Integer(rowIndexListL.get(index).toString());
										rowDataVectorL = new Vector();
										int chargeL = resultSetL.getInt("CHARGE_STATE");
										String newCompositionL = "";
										String adductStrL = resultSetL.getString("ADDUCT");
										if (adductStrL.length()>0) {
											int mindexL = adductStrL.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
											if (mindexL != -1) {
												adductL = new StringBuffer(adductStrL);
												newCompositionL = adductL.substring(0, mindexL)+
														resultSetL.getString("COMPOSITION") +adductL.substring(mindexL+1, adductL.length());
												adductL = null;
											} else {
												newCompositionL = resultSetL.getString("COMPOSITION");
											}
										} else {
											newCompositionL = resultSetL.getString("COMPOSITION");
										}
										lipidNoL = resultSetL.getInt("LIPIDNO");

										Vector subVectrL = new Vector();
										subVectrL.add(peakListL.getRow(anewRowIndex).getPeak((LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL)).getCidValue());

										subVectrL.add(decimalFormatL.format(resultSetL.getDouble("RETENTION_TIME")));
										subVectrL.add(decimalFormatL.format(resultSetL.getDouble("MBYZ")));
										subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DELTAMASS")));
										lipidAbbrClassInfoL = (LipidAbbrClassInfo) lipidNoAbbrClassMapL.get(lipidNoL);
										subVectrL.add(lipidAbbrClassInfoL.getMainClass());
										subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());

										subVectrL.add("<html>"+(newCompositionL+"<sup> "+ chargeL + "</sup>") +"</html>");

										subVectrL.add("");
										subVectrL.add("");
										subVectrL.add(resultSetL.getString("LIPIDID"));
										subVectrL.add(lipidNoL);
										subVectrL.add(msProfileNoL);
										subVectrL.add(false);
										subVectrL.add(anewRowIndex);
										subVectrL.add(baseFileNameL);
										subVectrL.add(decimalFormatL.format(peakListL.getRow(anewRowIndex).getCorrectedRt()));
										subVectrL.add(resultSetL.getInt("INDEX_VALUE"));
										//ADD DRIFT TIME -S
										if (peakListParentTypeL.equals("ProfileType")) {
											subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DRIFT_TIME")));
										} else {
											subVectrL.add(driftTimeDefaultValueL +"");
										}
										//ADD DRIFT TIME -E

										subVectrL.add(resultSetL.getString("NAMEWITHOUTDB"));

										rowDataVectorL.add(subVectrL);
									}


									isSelectedRsL.close();
								}
								if (isResultsExistsL){
									if (rowDataVectorL!=null){
										dataVectorL.add(rowDataVectorL);
									}
								}
							}
						}
						resultSetL.close();
					}
				} catch (Exception theException) {
					// Any failure, including a missing list index or a missing lipid class,
					// abandons the rest of this profile's results. Rows already added are kept.
					theException.printStackTrace();
				}
			} else {
				// The profile itself was not searched. Rows come only from searched MS/MS children
				// of each m/z entry, indexed directly by position rather than by group.
				if (childMsmsProfileNoListL.size() > 0) {
					List mbyzListL = profileDetailsL.getMzList();
					List retentionTimeListL = profileDetailsL.getRetentionTimeList();
					for (int i=0; i<mbyzListL.size(); i++) {
						rowDataVectorL = null;
						isResultsExistsL = false;
						int matchedMsmsDataFileCountL = (Integer) matchedMsmsDataFileCountListL.get(i);

						if (matchedMsmsDataFileCountL>0){
							baseFileNameL = (String) baseFileNameListL.get(i);
							rowIndexL = (Integer) rowIndexListL.get(i);

							lcmsRawDataL = (LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL);
							lcmsChromatographicPeakL = peakListL.getRow(rowIndexL).getPeak(lcmsRawDataL);
							List particularMzChildListL = lcmsChromatographicPeakL.getChildProfileNoList();
							try {
								if (particularMzChildListL != null && particularMzChildListL.size()>0) {
									for (int j=0; j<particularMzChildListL.size(); j++) {
										msmsProfileNoL = (Integer) particularMzChildListL.get(j);
										if (searchedProfileNoListL.contains(msmsProfileNoL)){
											isResultsExistsL = true;
											ResultSet resultL = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResultFromMSMSSearch(msmsProfileNoL, isSelectedResultL);
											if (resultL.next()) {
												rowDataVectorL = new Vector();
												Vector subVectrL = new Vector();
												subVectrL.add(peakListL.getRow(rowIndexL).getPeak((LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL)).getCidValue());

												subVectrL.add(decimalFormatL.format((Double) retentionTimeListL.get(i)));
												subVectrL.add(decimalFormatL.format(resultL.getDouble("THEORETICALMBYZ")));
												subVectrL.add(decimalFormatL.format(resultL.getDouble("DELTAMASS")));
												lipidNoL = resultL.getInt("LIPIDNO");
												lipidAbbrClassInfoL = (LipidAbbrClassInfo) lipidNoAbbrClassMapL.get(lipidNoL);
												subVectrL.add(lipidAbbrClassInfoL.getMainClass());
												subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());

												subVectrL.add(resultL.getString("COMPOSITION"));



												subVectrL.add(decimalFormatL.format(resultL.getDouble("SUM_RI")));
												subVectrL.add(decimalFormatL.format(resultL.getDouble("SCORE")));
												subVectrL.add(resultL.getString("LIPIDID"));

												subVectrL.add(lipidNoL);
												subVectrL.add(msmsProfileNoL);
												subVectrL.add(true);
												subVectrL.add(rowIndexL);
												subVectrL.add(baseFileNameL);
												subVectrL.add(decimalFormatL.format(peakListL.getRow(rowIndexL).getCorrectedRt()));
												subVectrL.add(resultL.getInt("INDEX_VALUE"));
												//INCLUDING ADDUCT
												subVectrL.add(resultL.getString("ADDUCT"));

												//ADD DRIFT TIME -S
												profileParametersObjL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(msmsProfileNoL);
												driftTimeL = profileParametersObjL.getDriftTime();

												if(driftTimeL != null && !driftTimeL.equals("")) {
													subVectrL.add(decimalFormatL.format(Double.parseDouble(driftTimeL)));
												} else {
													subVectrL.add(driftTimeDefaultValueL + "");
												}	
												//ADD DRIFT TIME -E

												subVectrL.add(resultL.getString("NAMEWITHOUTDB"));

												rowDataVectorL.add(subVectrL);
											}
											resultL.close();
										}
									}
								}
							} catch (Exception theException) {
								theException.printStackTrace();
								// On failure the entry adds no row, because the row vector is
								// discarded.
								rowDataVectorL=null;
							}
							particularMzChildListL = null;
							lcmsChromatographicPeakL = null;
							if (isResultsExistsL && rowDataVectorL!=null) {
								Vector vectorL = new Vector();
								vectorL = rowDataVectorL;
								rowDataVectorL = new Vector();
								for (int j=0; j<vectorL.size(); j++) {
									Vector checkVectorL = (Vector) vectorL.get(j);
									MsmsSearchParameters msmsSearchParametersL = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam((Integer)checkVectorL.get(11), lcmsDataAnalysisSearchResultsScoreColL);
									if (msmsSearchParametersL != null) {
										checkVectorL.set(2, decimalFormatL.format(msmsSearchParametersL.getPrecursorIonMzValue()));
										String adductStrL = (String) checkVectorL.remove(lcmsDataAnalysisSearchResultsAdductNameColL);
										String newCompositionL = (String) checkVectorL.remove(6);
										if (adductStrL.length()>0) {
											newCompositionL = adductStrL.replace("M", newCompositionL);
										}
										checkVectorL.add(6, "<html>"+(newCompositionL.trim()+"<sup> "+msmsSearchParametersL.getPrecursorIonChargeState()+"</sup>") + "</html>");

										rowDataVectorL.add(checkVectorL);
									}
								}
							}
						}
						if (isResultsExistsL){
							if (rowDataVectorL!=null) {
								dataVectorL.add(rowDataVectorL);
							}
						}
					}
				}
			}
			childMsmsProfileNoListL = null;
			profileDetailsL = null;
			matchedMsmsDataFileCountListL = null;
			baseFileNameListL = null;
			rowIndexListL = null;
			mzListL = null;
			intensityListL = null;
		}
		/**
		 * Initializing to 'null' for clearing memory
		 */
		peakListL = null;
		fileNameRawDataFileObjMapL = null;
		parentMsProfileNoChildMsmsProfileNoListMapL = null;
		searchedProfileNoListL = null;
		lcmsRawDataL = null;
		/**
		 * Post processing after collection of data
		 */
		Vector copyDataVectorL = dataVectorL;
		dataVectorL = new Vector();
		for (int i=0; i<copyDataVectorL.size(); i++) {
			Vector vectorL = (Vector) copyDataVectorL.get(i);
			for (int j=0; j<vectorL.size(); j++) {
				if (((Vector) vectorL.get(j)).size()>0){
					dataVectorL.add((Vector) vectorL.get(j));
				}
			}
		}

		// Aligned peak lists get further processing. Profile-type lists keep the flat rows as they
		// are.
		if (peakListParentTypeL.equals("PeakListType")) {
			dataVectorL = updateDataVectorForAlignedPeaklist(dataVectorL);
		}

		// Default selection is computed only when there is at least one row.
		if (dataVectorL.size()>0) {
			itsTopFrame.getLipidManager().getLipidModule().getDefaultSelectionForLCMSMSSearch(dataVectorL);
		}
		return dataVectorL;
	}

	/**
	 * Function first checks which Peaklist is selected. Then, for each row of a
	 * selected peak list, finds the whole data of that particular peak and adds
	 * all the data vectorwise, in the sequence of columns that is to be shown in
	 * a report under the particular heading.
	 */
	private Vector getLCMSGenerateReportCustomizedDataVector(Vector theDataVector, PeakListDetails thePeakList, String theHTMLFolderPath,
			boolean isToGenerateHTMLFormatReport, GenerateReportPeakListParam theGenerateReportPeakListParam,
			Map theUniqueLipidsListPerPeaklistMap, Set theLipidNoSet, Map theProfileNoMZIntensityStrMap, Map theLipidNoCarbonDoubleStrMap, Map theProfileNoSheetScanNoMap) {
		Vector aCustomizedDataVector = new Vector();
		Vector aSingleRowDataVector = null;
		StringReader aStringReader = null;
		String aFileNameStr = "";
		String aImageFolderName = "";
		File aImageFile = null;
		String aStructureLink = "";
		String aHrefLink = "";
		Integer aLipidNo = null;
		ArrayList aCompositionList = null;
		PeakListRowDetails aPeakListRow = null;
		LcmsChromatographicPeak aPeak = null;
		// Keeps at least one and at most four decimals, so 12.3456789 becomes "12.3457" and 5
		// becomes "5.0".
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

		String aPeakListType = theGenerateReportPeakListParam.getSelectedPeaklistType();

		// Maps each data file name to its raw data object. If two files share a name, the later
		// one wins.
		Map aFileNameRawDataFileObjMap = new LinkedHashMap();
		if(thePeakList != null)
		{
			for (int i = 0; i < thePeakList.getRawDataFiles().length; i++) {
				aFileNameRawDataFileObjMap.put(thePeakList.getRawDataFiles()[i].getDataFileName(), thePeakList.getRawDataFiles()[i]);
			}
		}
		int peakListFileNameColNumberL = 0;
		int identifiedCompoundColNumberL = 0;
		int lipidNoColNumberL = 0;
		int averageRtColNumberL = 0;
		int rowIndexColNumberL = 0;
		int profileNoColumnNumberL =0;
		int scoreColumnNumberL = 0;
		int deltaMassColumnNumberL = 0;
		int observedMzColumnNumber = 0;
		int driftTimeColNumberL = 0;
		int msmsValueColNumberL = 0;

		// The other layout has an extra drift-time column at index 5, which shifts the shared
		// columns up by one. Columns 3 (composition), 2 and 0 are never shifted.
		if(aPeakListType.equals("PeakListType"))
		{
			peakListFileNameColNumberL = 14;
			identifiedCompoundColNumberL = 9;
			lipidNoColNumberL = 10;
			averageRtColNumberL = 15;
			rowIndexColNumberL = 13;
			profileNoColumnNumberL = 11;
			scoreColumnNumberL = 8;
			deltaMassColumnNumberL = 6;
			observedMzColumnNumber = 5;
		}
		else
		{
			peakListFileNameColNumberL = 15;
			identifiedCompoundColNumberL = 10;
			lipidNoColNumberL = 11;
			averageRtColNumberL = 16;
			rowIndexColNumberL = 14;
			profileNoColumnNumberL = 12;
			scoreColumnNumberL = 9;
			deltaMassColumnNumberL = 7;
			observedMzColumnNumber = 6;
			driftTimeColNumberL = 5;
			msmsValueColNumberL = 13;
		}
		LipidInfo lipidInfoL = null;

		for (int i = 0; i < (theDataVector.size()); i++)
		{

			Vector aCustomizedRowVector = new Vector();
			aSingleRowDataVector = (Vector) theDataVector.get(i);
			String aPeaklistFileName = aSingleRowDataVector.get(peakListFileNameColNumberL).toString();
			String aLipidID = aSingleRowDataVector.get(identifiedCompoundColNumberL).toString();
			aLipidNo = new Integer(aSingleRowDataVector.get(lipidNoColNumberL).toString());
			boolean isAdded = false;
			if (theGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(aPeaklistFileName)) {
				boolean isToReportThisLipid = true;


				// The filter only runs when the unique-lipid map has entries; a null or empty map
				// reports every selected row. Otherwise a lipid is kept only if its peak list's
				// unique list contains it. A peak list with no entry, or a null list, drops all of
				// its rows.
				if (theGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist()) {
					if (theUniqueLipidsListPerPeaklistMap != null && !theUniqueLipidsListPerPeaklistMap.isEmpty()) {

						if (theUniqueLipidsListPerPeaklistMap.containsKey(aPeaklistFileName)) {
							List aUniqueLipidList = (List)theUniqueLipidsListPerPeaklistMap.get(aPeaklistFileName);

							if (aUniqueLipidList != null) {
								if (aUniqueLipidList.contains(aLipidID)) {

									isToReportThisLipid = true;
								} else {
									isToReportThisLipid = false;
								}
							} else {
								isToReportThisLipid = false;
							}
						}
						else
						{
							isToReportThisLipid = false;
						}
					}
				}
				if (isToReportThisLipid) {
					aPeakListRow = null;
					aPeak = null;
					// If the row or peak lookup fails, the peak stays null, and every peak-derived
					// cell below is written as a blank.
					try {
						aPeakListRow = thePeakList.getRow((Integer) aSingleRowDataVector.get(rowIndexColNumberL));

						if(aPeakListRow != null)
						{
							aPeak = aPeakListRow.getPeak((LcmsRawData)aFileNameRawDataFileObjMap.get(aPeaklistFileName));
						}
					} catch (Exception theException) {
						theException.printStackTrace();
						aPeak = null;
						aPeakListRow = null;
					}
					// A retention time of zero or less is shown as a blank.
					if(new Double(aSingleRowDataVector.get(averageRtColNumberL).toString())>0)
					{
						aCustomizedRowVector.add(aSingleRowDataVector.get(averageRtColNumberL).toString());
					}
					else
					{
						aCustomizedRowVector.add("");
					}
					if (aPeak != null) {
						// The m/z cell comes from the peak-list row. It is only written when a
						// peak was also found for this file.
						aCustomizedRowVector.add(aDecimalFormat.format(aPeakListRow.getMzCorrespondsToMaximumIntensity()));
					}
					else {
						aCustomizedRowVector.add("");//$NON-NLS-1$
					}

					if (aPeak != null) {
						aCustomizedRowVector.add(aPeak.getCharge());
					}
					else {
						aCustomizedRowVector.add("");//$NON-NLS-1$
					}

					/**
					 * Add the isotope level of the peak.
					 */
					if(aPeak != null)
					{
						aCustomizedRowVector.add(aPeak.getIsotopeLevel());
					}
					else
					{
						aCustomizedRowVector.add("");//$NON-NLS-1$
					}

					/**
					 * Add the name of the peak identity.
					 */

					if (aPeak != null) {
						if(aPeak.getLcmsPeakIdentity() != null)
						{
							aCustomizedRowVector.add(aPeak.getLcmsPeakIdentity().getName());
						}
						else
						{
							aCustomizedRowVector.add("");
						}
					}
					else {
						aCustomizedRowVector.add("");//$NON-NLS-1$
					}




					/**
					 * For HTML reports, link the identified compound to its structure image.
					 */
					if (isToGenerateHTMLFormatReport && theGenerateReportPeakListParam.getLipidStructure()) {
						// The href is relative and uses only the image folder's name. The link
						// therefore resolves only when the report sits in the parent of
						// theHTMLFolderPath.
						aFileNameStr = theHTMLFolderPath + System.getProperty("file.separator") +MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT");
						aImageFile = new File(aFileNameStr);
						aImageFolderName = aImageFile.getParentFile().getName();
						aHrefLink = "./" + aImageFolderName + "/" + MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT");
						aStructureLink = "<a href=" + aHrefLink + " " + "target='_blank'>"
								+ aSingleRowDataVector.get(identifiedCompoundColNumberL).toString() + "</a>";
						aCustomizedRowVector.add(aStructureLink);

					} else {
						aCustomizedRowVector.add(aSingleRowDataVector.get(identifiedCompoundColNumberL).toString());
					}

					// HTML reports keep the composition string as it is; XLS and CSV get it
					// converted by Utility.
					if(isToGenerateHTMLFormatReport)
					{
						if(aSingleRowDataVector.get(3).toString() != null){
							aCustomizedRowVector.add(aSingleRowDataVector.get(3).toString()); //Composition
						}else{
							aCustomizedRowVector.add("");//composition
						}
					}else{
						String aString = aSingleRowDataVector.get(3).toString();
						String aComposition = Utility.getFormulaForXLSAndCSVFile(aString);
						aCustomizedRowVector.add(aComposition); // 3 is for composition.
					}

					aCustomizedRowVector.add(aSingleRowDataVector.get(deltaMassColumnNumberL).toString());

					aCustomizedRowVector.add(aSingleRowDataVector.get(scoreColumnNumberL).toString());

					lipidInfoL = (itsTopFrame.getLipidManager().getLipidModule()).getLipidInfo(aLipidNo);
					if(lipidInfoL == null)
					{
						aCustomizedRowVector.add("");
					}
					else
					{
						aCustomizedRowVector.add(lipidInfoL.getNameWithoutDb());
					}

					aCustomizedRowVector.add(aSingleRowDataVector.get(2).toString());

					if(theLipidNoCarbonDoubleStrMap != null)
					{
						// Keyed by the raw lipid-number cell, not by aLipidNo, so keys must match
						// that cell's type.
						LipidInfo aLipidInfo = (LipidInfo)theLipidNoCarbonDoubleStrMap.get(aSingleRowDataVector.get(lipidNoColNumberL));

						if(aLipidInfo.getSubClass() != "")
						{
							aCustomizedRowVector.add(aLipidInfo.getSubClass());
						}
						else
						{
							aCustomizedRowVector.add("");
						}

						// A value of -1 marks an unknown numeric detail and is shown as a blank.
						// The eight blanks in the else branch match these eight cells.
						if(aLipidInfo.getMass() != -1)
						{
							aCustomizedRowVector.add(aDecimalFormat.format(aLipidInfo.getMass()));
						}
						else
						{
							aCustomizedRowVector.add("");
						}

						if(aLipidInfo.getKEGGID() != "")
						{
							aCustomizedRowVector.add(aLipidInfo.getKEGGID());
						}
						else
						{
							aCustomizedRowVector.add("");
						}

						if(aLipidInfo.getCarbonCount() != -1)
						{
							aCustomizedRowVector.add(aLipidInfo.getCarbonCount());
						}
						else
						{
							aCustomizedRowVector.add("");
						}

						if(aLipidInfo.getDoubleBondCount() != -1)
						{
							aCustomizedRowVector.add(aLipidInfo.getDoubleBondCount());
						}
						else
						{
							aCustomizedRowVector.add("");
						}

						if(aLipidInfo.getTotalDoubleBondCount() != -1)
						{
							aCustomizedRowVector.add(aLipidInfo.getTotalDoubleBondCount());
						}
						else
						{
							aCustomizedRowVector.add("");
						}

						if(aLipidInfo.getTotalTripleBondCount() != -1)
						{
							aCustomizedRowVector.add(aLipidInfo.getTotalTripleBondCount());
						}
						else
						{
							aCustomizedRowVector.add("");
						}

						if(aLipidInfo.getTotalCarbonCarbonDoubleBondCount() != -1)
						{
							aCustomizedRowVector.add(aLipidInfo.getTotalCarbonCarbonDoubleBondCount());
						}
						else
						{
							aCustomizedRowVector.add("");
						}
					}
					else
					{

						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
					}


					if (theProfileNoMZIntensityStrMap != null) {
						if (theProfileNoMZIntensityStrMap
								.get(aSingleRowDataVector.get(profileNoColumnNumberL)) != null) {
							aCustomizedRowVector.add(theProfileNoMZIntensityStrMap
									.get(aSingleRowDataVector.get(profileNoColumnNumberL)));
						} else {
							aCustomizedRowVector.add("");
						}
					}
					else {
						aCustomizedRowVector.add("");
					}

					// Writes one block per raw data file, but only the block for the row's own
					// file holds values; the other blocks are padded with blanks. Each block has 9
					// cells for "PeakListType" and 10 otherwise, so the padding adds 1 or 2 cells
					// to match.
					for (int k = 0; k < thePeakList.getRawDataFiles().length; k++)
					{ // each raw data file
						if (thePeakList.getRawDataFiles()[k].getDataFileName().equals(aPeaklistFileName))
						{
							aCustomizedRowVector.add(aSingleRowDataVector.get(0).toString());
							// Column 4 follows the same rule as retention time: zero or less gives
							// a blank.
							if(new Double(aSingleRowDataVector.get(4).toString())>0)
							{
								aCustomizedRowVector.add(aSingleRowDataVector.get(4).toString());
							}
							else
							{
								aCustomizedRowVector.add("");
							}
							aCustomizedRowVector.add(aSingleRowDataVector.get(observedMzColumnNumber).toString());
							if (aPeak != null) {
								aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getHeight()));
							}
							else
							{
								aCustomizedRowVector.add("");
							}
							if (aPeak != null) {
								aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getArea()));
							}
							else
							{
								aCustomizedRowVector.add("");
							}
							if (aPeak != null) {
								aCustomizedRowVector.add(aPeak.getNoOfHits()+"");
							}
							else
							{
								aCustomizedRowVector.add("");
							}
							if (aPeak != null) {
								aCustomizedRowVector.add(aPeak.getMatchedMsmsDataFileCount() + "");
							}
							else
							{
								aCustomizedRowVector.add("");
							}


							// Sheet and scan number of the profile.
							if (theProfileNoSheetScanNoMap != null) {
								if (theProfileNoSheetScanNoMap
										.get(aSingleRowDataVector.get(profileNoColumnNumberL)) != null) {
									aCustomizedRowVector.add(theProfileNoSheetScanNoMap.get(aSingleRowDataVector.get(profileNoColumnNumberL)));
								} else {
									aCustomizedRowVector.add("");
								}
							}
							else {
								aCustomizedRowVector.add("");
							}
							if(aPeakListType.equals("PeakListType"))
							{
								if(aPeak != null)
								{
									aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getLcmsNormalizationResultInfo().getNormalizedResponse()));
								}
								else
								{
									aCustomizedRowVector.add("");
								}
							}
							else
							{
								// The cell in this column must be a Boolean, or the cast throws.
								if((Boolean) aSingleRowDataVector.get(msmsValueColNumberL))
								{
									if(aPeak != null)
									{
										aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getDriftTime()));
										aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getSimilarityScore()));
									}
									else {
										aCustomizedRowVector.add("");//$NON-NLS-1$
										aCustomizedRowVector.add("");
									}
								}
								else if(aPeak != null)
								{
										aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getDriftTime()));
										aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getSimilarityScore()));
								}
								else
								{
										aCustomizedRowVector.add("");
										aCustomizedRowVector.add("");
								}
							}


						}
						else
						{
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							if(aPeakListType.equals("PeakListType"))
							{
									aCustomizedRowVector.add("");//$NON-NLS-1$
							}
							else
							{
									aCustomizedRowVector.add("");
									aCustomizedRowVector.add("");
							}
						}

					}

					// Drift time comes from the data row only for "ProfileType"; every other type
					// gets a blank.
					if(aPeakListType.equals("ProfileType"))
					{
						aCustomizedRowVector.add(aSingleRowDataVector.get(driftTimeColNumberL).toString());
					}
					else
					{
						aCustomizedRowVector.add("");
					}

					if(lipidInfoL == null)
					{
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
					}
					else
					{
						aCustomizedRowVector.add(lipidInfoL.getAbbreviation());
						aCustomizedRowVector.add(lipidInfoL.getShortName());
					}

					aCustomizedDataVector.add(aCustomizedRowVector);
					isAdded = true;
				}
			}

			// Lipid numbers of rows that were not added are removed from the caller's set. The
			// removal happens even if another row with the same lipid number was added.
			if(!isAdded && theLipidNoSet != null)
			{
				theLipidNoSet.remove(aLipidNo);
			}

		}

		/**
		 * Sorting the table if user has checked the checkbox (if user has selected
		 * any column for sorting). Calls Utility function for doing sorting
		 */

		if(theGenerateReportPeakListParam.getIsToSortResults())
		{
			try
			{
				int aFirstSortColumnIndex = -1;
				int aSecondSortColumnIndex = -1;

				String aSortByStr = theGenerateReportPeakListParam.getSortByString();
				String aThenByStr = theGenerateReportPeakListParam.getThenByString();

				// The sort indices assume the column layout above. Indices 23, 24 and 25 are
				// height, area and hit count in the first raw-data-file block. Index 30 is the
				// drift-time column when there is one raw data file and the type is not
				// "PeakListType".
				if ((aSortByStr != null) && (aSortByStr.trim().length() > 0)) {

					if (aSortByStr.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"))) {
						aFirstSortColumnIndex = 1;
					} else if (aSortByStr.equals(MenuBundle.getValue("CORRECTED_RT_LBL"))) {
						aFirstSortColumnIndex = 0;
					} else if (aSortByStr.equals(MenuBundle.getValue("DELTA_MASS"))) {
						aFirstSortColumnIndex = 7; // 7 is common for lc ms1, lcmsm2, profiling.
					} else if (aSortByStr.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL"))) {
						aFirstSortColumnIndex = 8; // 8 is common for lcms1, lcms2, profiling.
					}
					else if (aSortByStr.equals(MenuBundle.getValue("INTENSITY"))) {
						aFirstSortColumnIndex = 23; // 23 is common for lcms1, lcms2, profiling.
					}
					else if (aSortByStr.equals(MenuBundle.getValue("AREA"))) {
						aFirstSortColumnIndex = 24; // 24 is common for lcms1, lcms2, profiling.
					}
					else if (aSortByStr.equals(MenuBundle.getValue("NO_OF_HITS"))) {
						aFirstSortColumnIndex = 25; // 25 is common for lcms1, lcms2, profiling.
					}
					else if (MenuBundle.getValue("DRIFT_TIME").equals(aSortByStr) || MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equals(aSortByStr) || MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equals(aSortByStr)) {
						aFirstSortColumnIndex = 30; // 30 is common for lcms1, lcms2, profiling.
					}
				}

				// The second key is ignored when it is empty, the "select any" placeholder, or the
				// same as the first key.
				if ((aThenByStr != null) && (aThenByStr.trim().length() > 0) && !aThenByStr.equals(MenuBundle.getValue("SELECT_ANY_LBL")) && !aThenByStr.equals(aSortByStr)) {

					if (aThenByStr.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"))) {
						aSecondSortColumnIndex = 1;
					} else if (aThenByStr.equals(MenuBundle.getValue("CORRECTED_RT_LBL"))) {
						aSecondSortColumnIndex = 0;
					} else if (aThenByStr.equals(MenuBundle.getValue("DELTA_MASS"))) {
						aSecondSortColumnIndex = 7; // 7 is common for lcms1, lcms2, profiling.
					} else if (aThenByStr.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL"))) {
						aSecondSortColumnIndex = 8; // 8 is common for lcms1, lcms2, profiling.
					}
					else if (aThenByStr.equals(MenuBundle.getValue("INTENSITY"))) {
						aSecondSortColumnIndex = 23; // 23 is common for lcms1, lcms2, profiling.
					}
					else if (aThenByStr.equals(MenuBundle.getValue("AREA"))) {
						aSecondSortColumnIndex = 24; // 24 is common for lcms1, lcms2, profiling.
					}
					else if (aThenByStr.equals(MenuBundle.getValue("NO_OF_HITS"))) {
						aSecondSortColumnIndex = 25; // 25 is common for lcms1, lcms2, profiling.
					}
					else if (MenuBundle.getValue("DRIFT_TIME").equals(aThenByStr) || MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equals(aThenByStr) || MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equals(aThenByStr)) {
						aSecondSortColumnIndex = 30; // 30 is common for lcms1, lcms2, profiling.
					}
				}
				// Without a recognised first key the rows stay in input order. If sorting throws,
				// the unsorted vector is returned, because the variable is only reassigned on
				// success.
				if (aFirstSortColumnIndex != -1) {
					aCustomizedDataVector = Utility.sortRowDataVector(aCustomizedDataVector, aFirstSortColumnIndex, aSecondSortColumnIndex, theGenerateReportPeakListParam.getOrderTypeString());
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aCustomizedDataVector;
	}

	/**
	 * Returns, for each peak list file name, the lipid IDs in the data rows that
	 * isUniqueLipidIDForPeaklist accepts. A file with no accepted IDs gets no key, so the report
	 * filter drops all of its rows. Reads fixed columns 14 and 9, which is the "PeakListType"
	 * layout. On an exception it returns whatever was collected up to that point.
	 */
	private Map getUniqueLipidsListPerPeaklistMap(Vector theDataVector) {

		Map aAllLipidListPerPeaklistMap = new LinkedHashMap();
		Map aUniqueLipidListPerPeaklistMap = new LinkedHashMap();

		try {

			// First pass: groups every lipid ID by its peak list file, keeping duplicates and row
			// order.
			for (int i = 0; i < theDataVector.size(); i++) {

				Vector aRowVector = (Vector)theDataVector.get(i);
				String aPeakListFileName = aRowVector.get(14).toString();
				String aLipidID = aRowVector.get(9).toString();

				if (aAllLipidListPerPeaklistMap.containsKey(aPeakListFileName)) {
					List aLipidIDList = (List)aAllLipidListPerPeaklistMap.get(aPeakListFileName);
					aLipidIDList.add(aLipidID);
				} else {
					List aLipidIDList = new ArrayList();
					aLipidIDList.add(aLipidID);
					aAllLipidListPerPeaklistMap.put(aPeakListFileName, aLipidIDList);
				}
			}

			Iterator aIterator = aAllLipidListPerPeaklistMap.keySet().iterator();

			while (aIterator.hasNext()) {
				String aFileName = aIterator.next().toString();
				List list = (List)aAllLipidListPerPeaklistMap.get(aFileName);
			}

			// Second pass: each row is checked against the full grouping from the first pass. A
			// repeated ID that is accepted is added once per row.
			for (int i = 0; i < theDataVector.size(); i++) {

				Vector aRowVector = (Vector)theDataVector.get(i);
				String aPeakListFileName = aRowVector.get(14).toString();
				String aLipidID = aRowVector.get(9).toString();
				boolean isUniqueForThisPeaklist;

				if (aUniqueLipidListPerPeaklistMap.containsKey(aPeakListFileName)) {

					isUniqueForThisPeaklist = isUniqueLipidIDForPeaklist(aPeakListFileName, aLipidID, aAllLipidListPerPeaklistMap);

					if (isUniqueForThisPeaklist) {
						List aLipidIDList = (List)aUniqueLipidListPerPeaklistMap.get(aPeakListFileName);
						aLipidIDList.add(aLipidID);
					}
				} else {
					isUniqueForThisPeaklist = isUniqueLipidIDForPeaklist(aPeakListFileName, aLipidID, aAllLipidListPerPeaklistMap);

					if (isUniqueForThisPeaklist) {
						List aLipidIDList = new ArrayList();
						aLipidIDList.add(aLipidID);
						aUniqueLipidListPerPeaklistMap.put(aPeakListFileName, aLipidIDList);
					}
				}
			}

			Iterator aSecondIterator = aUniqueLipidListPerPeaklistMap.keySet().iterator();

			while (aSecondIterator.hasNext()) {
				String aFileName = aSecondIterator.next().toString();
				List list = (List)aUniqueLipidListPerPeaklistMap.get(aFileName);
			}

			return aUniqueLipidListPerPeaklistMap;


		} catch (Exception e) {
			e.printStackTrace();
		}

		return aUniqueLipidListPerPeaklistMap;
	}
    
    private boolean isUniqueLipidIDForPeaklist(String thePeaklistName, String theLipidID, Map theAllLipidListPerPeaklistMap)
    {
        boolean isUnique = true;
        
        try
        {
            // This returns false as soon as any other peak list contains the lipid ID; the peak
            // list's own entry is skipped. An empty map, or one holding only this peak list, gives
            // true. A null value list counts as not containing the ID.
            for(Iterator aIterator = theAllLipidListPerPeaklistMap.keySet().iterator(); aIterator.hasNext(); )
            {
                String aFileName = aIterator.next().toString();
                
                if(aFileName.equals(thePeaklistName))
                {
                    continue;
                }
                
                if(theAllLipidListPerPeaklistMap.containsKey(aFileName))
                {
                    List aMetIDList = (List)theAllLipidListPerPeaklistMap.get(aFileName);
                    
                    if(aMetIDList != null && aMetIDList.contains(theLipidID))
                    {
                        isUnique = false;
                        break;
                    }
                }
            }
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return isUnique;
    }      
    
    public void updateNoOfHitsOnPeakListPanel(int theProfileNo)
    {
        try
        {
            List aCIDProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getAllMSSearchedChildProfileNoList(theProfileNo);
            
            int aParentPeakListID = itsLCMSModule.getPeakListForProfileID(theProfileNo);
            
            PeakListDetails aPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aParentPeakListID);
            
            if(aPeakList != null)
            {
                // Raw data files are keyed by data file name, so that each base file name stored
                // with a profile can be matched to its file. If two files share a name, the later
                // one wins.
                Map aFileNameRawDataFileObjMap = new LinkedHashMap();
                
                LcmsRawData aRawDataFile = null;
                for(int i = 0; i < aPeakList.getRawDataFiles().length; i++)
                {
                    aRawDataFile = aPeakList.getRawDataFiles()[i];
                    aFileNameRawDataFileObjMap.put(aRawDataFile.getDataFileName(), aRawDataFile);
                }
                
                int aCIDProfileNo = 0;
                String aBaseFileName = "";
                ProfileDetailsData aProfileDetails = null;
                aRawDataFile = null;
                List aRowIndexList = null;
                List aNoOfHitsList = null;
                List aBaseFileNameList = null;
                LcmsChromatographicPeak aPeak = null;
                
                for(int i = 0; i < aCIDProfileNoList.size(); i++)
                {
                    aCIDProfileNo = ((Integer) aCIDProfileNoList.get(i));

                    aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).fetchProfileDetailsForLCMS(aCIDProfileNo, null, false, null);

                    aRowIndexList = aProfileDetails.getRowIndexList();
                    aNoOfHitsList = aProfileDetails.getNumberOfHitsList();
                    aBaseFileNameList = aProfileDetails.getBaseFileNameList();

                    // The row index, hit count and base file name lists are walked in parallel, so
                    // they must have at least as many entries as the row index list.
                    for(int j = 0; j < aRowIndexList.size(); j++)
                    {
                        aBaseFileName = (String) aBaseFileNameList.get(j);
                        
                        // If a base file name is not among this peak list's raw data files,
                        // aRawDataFile is null and getPeak receives null. Only a null peak is
                        // skipped below.
                        aRawDataFile = (LcmsRawData) aFileNameRawDataFileObjMap.get(aBaseFileName);
                        
                        aPeak = aPeakList.getRow(((Integer) aRowIndexList.get(j))).getPeak(aRawDataFile);
                        
                        if(aPeak != null)
                        {
                            aPeak.setNoOfHits((Integer) aNoOfHitsList.get(j));
                        }
                        
                    }
                    
                    // The max-intensity hit count is set on the row of the first index only, using
                    // the largest hit count of the whole profile. With hit counts [2, 5, 3], that
                    // row gets 5. If the row index list is empty, get(0) throws and the outer
                    // catch ends the whole update.
                    aPeakList.getRow((Integer) aRowIndexList.get(0)).setNoOfHitsCorrespondsToMaxIntensity((Integer) Collections.max(aNoOfHitsList));
                }

                // Refresh the peak list table when the node of this profile is selected
                if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
                {
                    LCMSDataAnalysisTreeNode aLcmsDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();

                    // The table is rebuilt only when the selected tree node shows this same
                    // profile. Otherwise the new hit counts are seen the next time the node is
                    // loaded.
                    if (aLcmsDataAnalysisTreeNode.getProfileNumber() == theProfileNo)
                    {
                        LCMSTableModel pkTableModel = new LCMSTableModel(aPeakList, 0);
                        TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setModel(pkTableModel);
                        
                        // A new sorter is attached because the old one is bound to the replaced
                        // model.
                        TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setRowSorter(new TableRowSorter(pkTableModel));
                        
                        pkTableModel.fireTableDataChanged();
                    }
                }
                
                // The peak list is saved and the search column is updated even when the table was
                // not refreshed, so the stored hit counts always follow the fetched profiles.
                itsLCMSModule.updatePeakListObj(aParentPeakListID, aPeakList);
                itsLCMSModule.updateNewMSSearchColumn(theProfileNo, false);

                aPeakList = null;
            }
        }
        
        catch (Exception theException)
        {
            theException.printStackTrace();
        }
    }
    
    private Vector updateDataVectorForAlignedPeaklist(Vector theDataVector)
    {
        // Several rows may share one CID; per CID and search status only one row is kept:
        // the highest probability score for MS/MS searched rows, otherwise the smallest delta mass.

        int aCIDCloumnIndex = 0;
        int aDeltaMassColumndIndex = 3;
        int aProbablityScoreColumndIndex = 7;
        int aMSMSMSearchStatusColumndIndex = 12;
        
        // Sorting on the CID column puts rows with the same CID next to each other. The grouping
        // below depends on this, because it only compares neighbouring rows.
        Vector aSortedOnCIDVector = Utility.sortRowDataVector(theDataVector, aCIDCloumnIndex);
        
        Vector aFinalDataVector = new Vector();
        
        Vector aFinalRowToPick = null;
        Vector aCurrentRow = null;
        
        int aCurrentRowCID;
        int aFinalRowToPickCID;
        boolean aCurrentRowMSMSMSearchStatus;
        boolean aFinalRowToPickMSMSMSearchStatus;
        
        for (int i = 0; i < aSortedOnCIDVector.size(); i++)
        {
            int aFinalRowToPickIndex = i;
            aFinalRowToPick = (Vector) aSortedOnCIDVector.get(aFinalRowToPickIndex);
            int j = 0;

            for (j = i + 1; j < aSortedOnCIDVector.size(); j++)
            {
                aCurrentRow = (Vector) aSortedOnCIDVector.get(j);

                aCurrentRowCID = (Integer) aCurrentRow.get(aCIDCloumnIndex);
                aFinalRowToPickCID = (Integer) aFinalRowToPick.get(aCIDCloumnIndex);
                aCurrentRowMSMSMSearchStatus = (Boolean) aCurrentRow.get(aMSMSMSearchStatusColumndIndex);
                aFinalRowToPickMSMSMSearchStatus = (Boolean) aFinalRowToPick.get(aMSMSMSearchStatusColumndIndex);

                // A group is a run of rows with the same CID and the same MS/MS search status.
                // Searched and unsearched rows with one CID are reduced separately, and each keeps
                // its own row, but only when the sort places them in separate runs.
                if (aCurrentRowCID != aFinalRowToPickCID || aCurrentRowMSMSMSearchStatus != aFinalRowToPickMSMSMSearchStatus)
                {
                    break;
                }

                // This reads the same column as the cast above, so a searched row must hold
                // Boolean true, whose toString is "true". Columns 3 and 7 must hold values whose
                // text parses as a double, or a NumberFormatException is thrown.
                if (aCurrentRow.get(aMSMSMSearchStatusColumndIndex).toString().equalsIgnoreCase("true"))
                {
                    // Only a strictly greater score replaces the current pick, so on a tie the
                    // first row of the group in sorted order is kept. The same holds for the
                    // strictly smaller delta mass below.
                    if (Double.parseDouble(aCurrentRow.get(aProbablityScoreColumndIndex).toString())
                            > Double.parseDouble(aFinalRowToPick.get(aProbablityScoreColumndIndex).toString()))
                    {
                        aFinalRowToPickIndex = j;
                        aFinalRowToPick = (Vector) aSortedOnCIDVector.get(aFinalRowToPickIndex);
                    }
                }
                else
                {
                    double aCurrentRowDeltaMass = Double.parseDouble(aCurrentRow.get(aDeltaMassColumndIndex).toString());
                    double aFinalRowToPickDeltaMass = Double.parseDouble(aFinalRowToPick.get(aDeltaMassColumndIndex).toString());
                    
                    if (aCurrentRowDeltaMass < aFinalRowToPickDeltaMass)
                    {
                        aFinalRowToPickIndex = j;
                        aFinalRowToPick = (Vector) aSortedOnCIDVector.get(aFinalRowToPickIndex);
                    }
                }
            }
            // The inner loop stops at the first row whose CID or search status differs, so the
            // outer loop resumes at that row. Each group of equal rows yields exactly one row.
            // Example: CIDs 5,5,7 give j=2 on the first pass, i becomes 1, then i++ makes it 2.
            i = j - 1;
            aFinalDataVector.add(aFinalRowToPick);
        }

        return aFinalDataVector;
    }
    
    public void createFilterAlignedLCMSDataAnalysisPeakList(int theParentProfileNumber, int thePeakListNodeNumber, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, String theSelectedOption, String theParentPeaklistType, boolean theIsRemovePeaklistWithNoPeak)
    {
        try
        {
            int aNewRow = 0;
            PeakListRowDetails aPeakListRow = null;
            
            LCMSTable aPeakListTable = null;
            LCMSTableModel itsPeakListTableModel = null;
            
            Set aPeakListSelectedRowIndexSet = new TreeSet();
            Set aPeakListExcludedRowIndexSet = new TreeSet();
            
            Set aFilteredPeakListRowIndexSet = new TreeSet();
            Set aSelectedRowSet = new TreeSet();
            Set aSelectedRowIndexesFromExistingPeakList = new TreeSet();
            Set aFinalFilterRowIndexSet = new TreeSet();
            
            List aLCMSPeakListTableRowParentRowIndex = new ArrayList();
            List aLcmsDataAnalysisPeakListTableVector = new ArrayList();
            
            // Rows are gathered from the on-screen table only for a top-level peak list, where the
            // profile number is 0. For any other number the final index set stays empty, and
            // createFilterPeakList builds nothing.
            if(theParentProfileNumber == 0)
            {
                aPeakListTable = (LCMSTable) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable();
                itsPeakListTableModel = (LCMSTableModel) aPeakListTable.getModel();
                
                // Collect the parent row indexes of the checked rows
                for(int aRowIndex = 0; aRowIndex < itsPeakListTableModel.getRowCount(); aRowIndex++)
                {
                    // Column 0 holds the check box and must be a Boolean. Table row indexes are
                    // used directly against the peak list, so this assumes the view is not sorted
                    // differently from the model.
                    if(((Boolean) itsPeakListTableModel.getValueAt(aRowIndex, 0)))
                    {
                        aPeakListRow = itsPeakListTableModel.getPeakList().getRow(aRowIndex);
                        aPeakListSelectedRowIndexSet.add(((LcmsPeakListRowDetails) aPeakListRow).getParentRowIndex());
                    }
                }
                
                // For any option other than "included peak", the unchecked rows are the ones
                // filtered. The check against the selected set compares parent row indexes, so a
                // row whose parent index matches a checked row is also left out.
                if(!MenuBundle.getValue("INCLUDED_PEAK").equals(theSelectedOption))
                {
                    for(int aIndex = 0; aIndex < TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().getRowCount(); aIndex++)
                    {// Collect the rows that are not checked
                        aPeakListRow = itsPeakListTableModel.getPeakList().getRow(aIndex);
                        
                        if((aPeakListSelectedRowIndexSet.contains(((LcmsPeakListRowDetails) aPeakListRow).getParentRowIndex())))
                        {
                            continue;
                        }
                        
                        aPeakListExcludedRowIndexSet.add(((LcmsPeakListRowDetails) aPeakListRow).getParentRowIndex());
                    }
                    
                    // Each of these three checks returns before any progress dialog or thread is
                    // created, so nothing is left running when there is nothing to filter.
                    if(aPeakListExcludedRowIndexSet.size() == 0)
                    {// Do not allow filtering if there is no row.
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    
                    aFilteredPeakListRowIndexSet = aPeakListExcludedRowIndexSet;
                }
                else
                {
                    if(aPeakListSelectedRowIndexSet.size() == 0)
                    {// Do not allow filtering if there is no row.
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    
                    aFilteredPeakListRowIndexSet = aPeakListSelectedRowIndexSet;
                }

                // Apply the filter criteria to the chosen rows
                aFinalFilterRowIndexSet = getPeakListFilteredIndexes(aFilteredPeakListRowIndexSet, itsPeakListTableModel.getPeakList(), theLCMSDataAnalysisParameter, theParentPeaklistType, true);
                
                // The set can become empty only after the filter criteria run, which is why this
                // third check is separate from the two above.
                if (aFinalFilterRowIndexSet.size() == 0)
                {// Do not allow filtering if there is no row.
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
                
            if(itsLCMSDataAnalysisType == 1)
            {
                itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"), MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
            }
            else
            {
                itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"), MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
            }

            SMCreateFilterPeakListProgressBarClass aSMCreateFilterPeakListProgressBarClass = new SMCreateFilterPeakListProgressBarClass(itsSLProgressBarDlg, theParentProfileNumber, thePeakListNodeNumber, aFinalFilterRowIndexSet, theLCMSDataAnalysisParameter, theIsRemovePeaklistWithNoPeak);

            Thread aSearched = new Thread(aSMCreateFilterPeakListProgressBarClass);
            
            if(itsLCMSDataAnalysisType == 1)
            {
                itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
            }
            else
            {
                itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
            }
            aSearched.start();
            // The dialog is shown after the worker starts, and this call is expected to block
            // until it closes; the option read next is the button the user pressed.
            itsSLProgressBarDlg.showSLProgressBarDlg();

            // Options 1 and 2 both count as a stop, and option 2 also makes the worker skip its
            // completion steps.
            if(itsSLProgressBarDlg.getOption() == 2 || itsSLProgressBarDlg.getOption() == 1)
            {
                System.gc();
                // Thread.stop() is the only way to halt the worker here, since
                // SMCreateFilterPeakListProgressBarClass has no cancellation check inside
                // createFilterPeakList. The worker can therefore die in the middle of building or
                // saving the peak list.
                aSearched.stop();
                // This flag is cleared only after the worker reloads the tree nodes. If it is
                // still set after a stop, the tree is reloaded here in a second progress dialog.
                if(itsIsTreeLoadingRequiredAfterStop)
                {
                    SLProgressBarDlg aSMProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"), MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));

                    SLLodingPeakListDataProcessingProgressBarClass aSLLodingPeakListDataProcessingProgressBarClass = new SLLodingPeakListDataProcessingProgressBarClass(aSMProgressBarDlg);

                    Thread aSearchedLoading = new Thread(aSLLodingPeakListDataProcessingProgressBarClass);

                    aSearchedLoading.start();

                    aSMProgressBarDlg.showSLProgressBarDlg();
                    
                    if(itsErrorProfileOrPeakList.size() > 0 )
                    {
                        showErrorLog();
                    }
                    
                }
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
               
            }
            
            // Show the errors unless they were already shown after a stop
            if(itsErrorProfileOrPeakList.size() > 0 && !itsIsTreeLoadingRequiredAfterStop)
            {
                showErrorLog();
            }                
        }
        catch(Exception e)
        {
            
        }
    }

    private class SMCreateFilterPeakListProgressBarClass implements Runnable
    {
        SLProgressBarDlg aSMProgressBarDlg;  
        String aErrorMsg = "";
        int aParentProfileNumber;
        int aPeakListNodeNumber;
        Set aFilteredPeakListRowIndexSet;
        boolean isRemovePeaklistWithNoPeak;

        public SMCreateFilterPeakListProgressBarClass(SLProgressBarDlg theSMProgressBarDlg, int theParentProfileNumber, int thePeakListNodeNumber, Set theFilteredPeakListRowIndexSet, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, boolean theIsRemovePeaklistWithNoPeak)
        {
            aSMProgressBarDlg = theSMProgressBarDlg;
            aParentProfileNumber = theParentProfileNumber;
            aPeakListNodeNumber = thePeakListNodeNumber;
            aFilteredPeakListRowIndexSet = theFilteredPeakListRowIndexSet;
            // This writes the outer class's field, not a field of this runnable. The worker reads
            // the shared value back in execute, so a second run started meanwhile could overwrite
            // it.
            itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
            isRemovePeaklistWithNoPeak = theIsRemovePeaklistWithNoPeak;
        }

        @Override
        public void run()
        {
            execute();
        }

        private void execute()
        {
            aSMProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));
            aErrorMsg = createFilterPeakList(aSMProgressBarDlg, aParentProfileNumber, aPeakListNodeNumber, aFilteredPeakListRowIndexSet, itsLCMSDataAnalysisParameter, isRemovePeaklistWithNoPeak);

            // After a stop the dialog is left as it is, since the caller handles the status bar
            // and any reload.
            if(aSMProgressBarDlg.getOption() == 2)
            {
                return;
            }

            aSMProgressBarDlg.setProgressBarFinite();
            aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            if(aSMProgressBarDlg.getIsCheckBoxSelected())
            {
                aSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
            else
            {
                aSMProgressBarDlg.enableStopOrCloseButton();
            }

            // Record the error to show it in the error log
            if(aErrorMsg.equals(MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST")))
            {
                itsErrorProfileOrPeakList.add(aErrorMsg);
                
                aSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
            else if(aSMProgressBarDlg.getIsCheckBoxSelected())
            {
                aSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
            else
            {
                aSMProgressBarDlg.enableStopOrCloseButton();
            }
        }
        
        public String getErrorString()
        {
            return aErrorMsg;
        }}
    
    public String createFilterPeakList(SLProgressBarDlg theSMProgressBarDlg, int theParentProfileNumber, int thePeakListNodeNumber, Set theFilteredPeakListRowIndexSet, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, boolean theIsRemovePeaklistWithNoPeak)
    {
        // The error list is replaced on each run, so errors from earlier runs never reach this
        // run's log.
        itsErrorProfileOrPeakList = new ArrayList();
        
        PeakListDetails aFilterAlignedPeakList = null;
        if(theParentProfileNumber == 0)
        {
            aFilterAlignedPeakList = generatePeakList(theSMProgressBarDlg, theFilteredPeakListRowIndexSet, theParentProfileNumber, thePeakListNodeNumber, theLCMSDataAnalysisParameter, theIsRemovePeaklistWithNoPeak);   
            
            // An empty generated list reports the error instead of reloading the tree, so the
            // stop-handling flag is left as it was.
            if (aFilterAlignedPeakList.getNumberOfRows() != 0)
            {
                // Reload the data analysis nodes in the project tree
                List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();

                if (aLCMSDataAnalysisTreeNodeList != null)
                {
                    boolean isLCMSNodeToSelect = true;

                    boolean isToloadSelectedParent = false;

                    itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadSelectedParent, null, null, -1);

                    itsIsTreeLoadingRequiredAfterStop = false;
                }
                
                return "";
            }
            else
            {
                return MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST");
            }
        }
        return "";
    }
	    
	 
    
	private PeakListDetails generatePeakList( SLProgressBarDlg theSMProgressBarDlg, Set thePeakListSelectedRowIndexSet ,
            int theParentProfileNumber, int theParentPeakListNodeNumber, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, boolean theIsRemovePeaklistWithNoPeak )
    {
        boolean isRemovePeaklistWithNoPeak = theIsRemovePeaklistWithNoPeak;
        int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentPeakListNodeNumber);
        
        String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aParentPeakListID);
        
        PeakListDetails aAlignedPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode( aParentPeakListID );
        
        PeakListDetails aFilterAlignedPeakList = null;
        
        String aBasePeakListIDList = "";
        
        Map aRelatedRowIndexMap = new HashMap( );

        if( thePeakListSelectedRowIndexSet != null && !thePeakListSelectedRowIndexSet.isEmpty() )
        {
            aFilterAlignedPeakList = getFilteredAlignedPeakListObject( aAlignedPeakList  ,thePeakListSelectedRowIndexSet, isRemovePeaklistWithNoPeak, aPeakListParentType, aRelatedRowIndexMap, theLCMSDataAnalysisParameter );
        }
        if( aPeakListParentType.equals( "PeakListType" ) )
        {
            if( isRemovePeaklistWithNoPeak )
            {
            	List aBaseList = new ArrayList( );
                int aBasePeakId = 0;
                // This branch dereferences the filtered list, so it relies on a non-empty selected
                // row set having produced aFilterAlignedPeakList above. With a null or empty set
                // that variable stays null.
                for(  int i = 0 ; i < aFilterAlignedPeakList.getRawDataFiles().length ; i++ )
                {
                    String aRawFileName = aFilterAlignedPeakList.getRawDataFiles()[i].getDataFileName();
                    aBasePeakId = itsLCMSModule.getPeakListId( aRawFileName );
                    aBaseList.add( aBasePeakId )  ;
                } 
                // List.toString gives a bracketed, comma-separated form. For example, ids 3 and 7
                // become "[3, 7]". This string is passed on as the base peak list id list.
                aBasePeakListIDList = aBaseList.toString();
            }
            else
            {
                aBasePeakListIDList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getBasePeaklistIDForPeakList( aParentPeakListID );
            }
        }
        else
        {
            aBasePeakListIDList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListBaseProfileID( aParentPeakListID );
        }
        
        // Normalization runs only when alignment is on and the filtered list has at least one row.
        // The dialog title is switched for this step and then set back to the alignment title.
        if( theLCMSDataAnalysisParameter.getIsPeakAlignment() && aFilterAlignedPeakList != null && aFilterAlignedPeakList.getNumberOfRows( ) > 0 )
		{
			theSMProgressBarDlg.setTitle(MenuBundle.getValue("NORMALIZATION_TITLE"));
			UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass = new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass( theLCMSDataAnalysisParameter, itsTopFrame,aFilterAlignedPeakList, true );
			aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass.performNormalization( );
			theSMProgressBarDlg.setTitle(MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
		}
        
        if( aFilterAlignedPeakList != null && aFilterAlignedPeakList.getNumberOfRows( ) > 0 )
        {
            
        	int driftTimeListSizeL=0;
        	List<Double> driftTimeListL=new ArrayList<Double>();
        	if(aFilterAlignedPeakList.getDriftTimeList()!=null)
        	{
        		// Only the first drift-time list is read. A null list leaves the size at 0 and the
        		// list empty, which counts as non-sonar data.
        		driftTimeListSizeL=aFilterAlignedPeakList.getDriftTimeList().get(0).size();
        		driftTimeListL = aFilterAlignedPeakList.getDriftTimeList().get(0);
        	}
        	// a positive drift time or several drift times mark sonar data
        	boolean isSonarDataL = false;
        	// This is sonar when there is a single drift time above 0.0 or more than one drift
        	// time. A single value of 0.0 means non-sonar. For example, [0.0] gives false, [1.5]
        	// gives true and [0.0, 2.1] gives true.
        	if((driftTimeListSizeL==1 && driftTimeListL.size() > 0 && ((double)driftTimeListL.get(0))>0.0) || driftTimeListL.size() > 1)
        	{
        		isSonarDataL = true;
        	}
        	
        	try
        	{
        		// From here the run writes to storage, so the stop or close button is disabled
        		// until the save finishes.
        		theSMProgressBarDlg.disableStopOrCloseButton( );
				theSMProgressBarDlg.setMessage("Saving PeakList");
				

	            // This reloads the stored parameters for the parent node into the field. The
	            // field, not the argument, is what the later alignment-name updates and filters in
	            // this class read.
	            itsLCMSDataAnalysisParameter = itsLCMSModule.getLCMSDataAnalysisParameter(theParentPeakListNodeNumber, 16);
	            
	            
	            // The new aligned node name uses the last stored peak list number plus one. For
	            // example, if the last number is 4, the name ends in " 5".
	            int aMaxNodeNo = getLCMSModule( ).lastPeakListNo();
	            aMaxNodeNo = aMaxNodeNo + 1;
	            String aNewAlignedPeakListName = MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE") + " " + aMaxNodeNo;
	            
	            if( itsLCMSDataAnalysisParameter.getIsPeakAlignment( ) )
	            {
	            	itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters( ).getLcmsDifferentialAnalysisPcaParameters().setSelectedPeaklistName(aNewAlignedPeakListName);
	            	itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters( ).setAlignedPeaklistName( aNewAlignedPeakListName );
	            }
	            

	            int aDataPointIDForPeakListID = itsLCMSModule.getDataPointIDForPeakListID( aParentPeakListID );

                
	            int aPeakListNode = saveLCMSProcessedData( aFilterAlignedPeakList, aBasePeakListIDList.toString(), "", aBasePeakListIDList.toString(), aDataPointIDForPeakListID, true,  isSonarDataL);
	            
	            // Any open data point stream is closed first. The parent's data point file is then
	            // opened read-only, so offsets stored in the peaks resolve against the parent's
	            // file.
	            Utility.closeDataPointStreamForReadOnly( );
	            Utility.openDataPointStreamInReadMode( aParentPeakListID + FileBundle.getValue( "PEAK_DATA_POINT_FILE" ), true );
	            for(  int k = 0 ; k < aFilterAlignedPeakList.getRawDataFiles().length ; k++ )
	            {
	            	 LcmsChromatographicPeak[] aChromatographicPeaks =  aFilterAlignedPeakList.getPeaks( aFilterAlignedPeakList.getRawDataFiles()[k] );
	            	 for(  int j = 0 ; j < aChromatographicPeaks.length ; j++ )
		             {
	            		 LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];
	                	 // Each peak's scan count and offset locate its data points in the parent
	                	 // file. The points are loaded into the peak before the new node's data
	                	 // point file is written from them.
	                	 Map aScanDataPointMap = Utility.readScanDataPointMap( aPeak.getScanCount( ), aPeak.getOffset( ) );
	                	 aPeak.setDataPoint( aScanDataPointMap );
		             }
	            }
	            
	            createDataPointFile( aPeakListNode, aFilterAlignedPeakList );
	            // The parent stream is closed only after createDataPointFile has copied the loaded
	            // points.
	            Utility.closeDataPointStreamForReadOnly();
	            createProfileWithPeakList( theSMProgressBarDlg,aFilterAlignedPeakList, "", aPeakListNode, true, theParentProfileNumber, theParentPeakListNodeNumber, aRelatedRowIndexMap, false , -1,isSonarDataL);	           
				
	            theSMProgressBarDlg.setMessage( MSGBundle.getValue("LOADING_PROFILES_IN_TREE" ) );
	            // This marks that the tree has to be reloaded even if the user stops the process
	            // later.
	            itsIsTreeLoadingRequiredAfterStop=true;
             
        	}
        	catch (Exception e) 
			{
				e.printStackTrace();
			}
        }
        
        return aFilterAlignedPeakList;
    }
    
    /**
     * Builds a new peak list from the selected rows of thePeakList. When
     * isRemovePeaklistWithNoPeak is set, only raw files holding at least one peak in a selected
     * row are kept, in their original order. For peak lists (not profiles), the p-value, duplicate
     * m/z and RT, and observed-replicate filters then run in that order, each one applied to the
     * result of the previous one.
     */
    public PeakListDetails getFilteredAlignedPeakListObject( PeakListDetails thePeakList ,Set thePeakListSelectedIndexSet , boolean isRemovePeaklistWithNoPeak, String thePeakListParentType, Map theRelatedRowIndexMap, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter )
    {
    	
        Set aSelectedRowIndexSet = new HashSet();
        int aCount = -1;
        LcmsRawData aRawDataFile[] = null;
        
        boolean isAllHigherIsotopes = theLCMSDataAnalysisParameter.getIsAllHigherIsotopes( );
        
        boolean isAllAdduct = theLCMSDataAnalysisParameter.getIsAllAdduct( );
        if( isRemovePeaklistWithNoPeak)
        {
            
            // Each selected index is parsed from its string form, so the set may hold Integers or
            // numeric strings.
            Iterator aIterator = thePeakListSelectedIndexSet.iterator();
            Map aRawFileNameAndIndexMap =  new LinkedHashMap( );
            while (aIterator.hasNext())
            {
                int aMByZRowIndex = new Integer (aIterator.next().toString()).intValue();
                PeakListRowDetails peakListRow = thePeakList.getRow(aMByZRowIndex);
                int  aPeakCount =0;
                for(  int i=0;i<thePeakList.getRawDataFiles().length; i++)
                {
                    LcmsChromatographicPeak peak = peakListRow.getPeak (thePeakList.getRawDataFiles()[i]);      
                    if(peak!=null)
                    {
                        // The map is keyed by raw file, so a file that has peaks in several
                        // selected rows is recorded once.
                        aRawFileNameAndIndexMap.put( thePeakList.getRawDataFiles()[i], i );
                    }
                }
            }
            
            List aRawFilePeakList = new ArrayList( );
            List aRawDataFileIndexList = new ArrayList( aRawFileNameAndIndexMap.values( ) );
            // Sorting the original indices restores the raw file order of the source list. The map
            // itself holds first-seen order.
            Collections.sort( aRawDataFileIndexList );
            
            for( int aListIndex = 0 ; aListIndex < aRawDataFileIndexList.size( ) ; aListIndex++ )
            {
            	aRawFilePeakList.add( thePeakList.getRawDataFiles()[ (int)aRawDataFileIndexList.get( aListIndex ) ] );
            }
            
            LcmsRawData[] aRawDataFiles = new LcmsRawData[ aRawFilePeakList.size( ) ];
            aRawFilePeakList.toArray( aRawDataFiles);
            
            aRawDataFile = aRawDataFiles;
            
        }
        else
        {
            aRawDataFile = thePeakList.getRawDataFiles();
        }
            
        PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails (  thePeakList.toString(),  aRawDataFile );

       
        aFilteredAlignedPeakList = getFilteredPeakListObject( theLCMSDataAnalysisParameter, aFilteredAlignedPeakList, theRelatedRowIndexMap, thePeakListParentType , true, thePeakListSelectedIndexSet, thePeakList);
		// set parent rt peaks for aligned peak list
	   aFilteredAlignedPeakList.setParentRTPeaks(thePeakList.getParentRTPeaks()); 
	   aFilteredAlignedPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
        
        if( thePeakListParentType.equals( "PeakListType" ) )
        {
            if( itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters( ).getIsPvalueRangeSelected( ) )
            {
                aFilteredAlignedPeakList = getFilteredPValues( itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList );
            }
            if( itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters( ).getIsRemoveRowsWithSameMByZAndRt( ) )
            {
                aFilteredAlignedPeakList = getFilteredRowsWithSameMZAndRT( itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList );
            }
            if( itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters( ).getIsObservedReplicatesOfSamples() )
            {
                
                aFilteredAlignedPeakList = getFilteredObservedNoOfPeaksObject( itsLCMSDataAnalysisParameter,aFilteredAlignedPeakList );
            }
        }
        
        
        return aFilteredAlignedPeakList;
    }
    
    /**
     * Collects the peaks whose CID value equals theCIDProfile into single-peak rows and converts
     * them to profile data. The returned list holds the ProfileDetailsData first and the
     * converter's extra byte count second.
     */
    public List getFilteredCIDPeakListObject( int theCIDProfileNo, PeakListDetails thePeakList , int theCIDProfile, Map theRelatedRowIndexMap, String thePeakListParentType )
    {
    	
        Set aSelectedRowIndexSet = new HashSet();
        int aCount = -1;
        
        PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails (  thePeakList.toString(),  thePeakList.getRawDataFiles() );
        PeakListRowDetails newRow = null;
        PeakListRowDetails aPeakListRow = null;
        LcmsChromatographicPeak peak;
        for( int i = 0 ; i < thePeakList.getNumberOfRows( ) ; i++ )
        {
            aPeakListRow = thePeakList.getRow(i);
            int aPeakCount = 0;
            if( thePeakListParentType.equals( "PeakListType" ) )
            {
            	for(  int aRawDataFileIndex =0 ; aRawDataFileIndex < aFilteredAlignedPeakList.getRawDataFiles().length; aRawDataFileIndex++)
		        {
	                peak = aPeakListRow.getPeak (aFilteredAlignedPeakList.getRawDataFiles()[aRawDataFileIndex]);      
	                if(peak!=null)
	                {   
	                    // This break leaves the raw-file loop only, so the remaining files of this
	                    // row are skipped. It assumes CID values rise across the raw file order.
	                    if( peak.getCidValue( ) > theCIDProfile )
	                    {
	                        break;
	                    }
	                    if( peak.getCidValue( ) == theCIDProfile )
	                    {
		                    aPeakCount++;
		                    // aPeakCount restarts at 0 for every source row, so new row ids repeat
		                    // across rows.
		                    newRow = new LcmsPeakListRowDetails(aPeakCount);
		                    // The peak object is shared with the source list, so resetting its hit
		                    // count and base file name also changes thePeakList.
		                    peak.setNoOfHits( 0 );
		                    peak.setBaseFileName(aFilteredAlignedPeakList.getRawDataFiles()[aRawDataFileIndex].getDataFileName());
		                    newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[aRawDataFileIndex],peak);
		                    // update the parent row index for the row 
		                    ((LcmsPeakListRowDetails)newRow).setParentRowIndex(((LcmsPeakListRowDetails)aPeakListRow).getParentRowIndex());
		                    aFilteredAlignedPeakList.addRow(newRow);
	                    }
	                }    
            	}
            }
            else if( thePeakListParentType.equals( "ProfileType" ) )
            {
                peak = aPeakListRow.getPeak (aFilteredAlignedPeakList.getRawDataFiles()[0]);      
                if(peak!=null)
                {   
                    if( peak.getCidValue( ) > theCIDProfile )
                    {
                        // Here the break ends the row loop itself, so every later row is skipped.
                        // This assumes the rows are ordered by CID value.
                        break;
                    }
                    if( peak.getCidValue( ) == theCIDProfile )
                    {
	                    aPeakCount++;
	                    newRow = new LcmsPeakListRowDetails(aPeakCount);
	                    peak.setNoOfHits( 0 );
	                    peak.setBaseFileName(aFilteredAlignedPeakList.getRawDataFiles()[0].getDataFileName());
	                    newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[0],peak);
	                    // update the parent row index for the row 
	                    ((LcmsPeakListRowDetails)newRow).setParentRowIndex(((LcmsPeakListRowDetails)aPeakListRow).getParentRowIndex());
	                    aFilteredAlignedPeakList.addRow(newRow);
                    }
                }    
            }
        }
        
        PeakListToProfileConverter aPeakListToProfileConverter = new PeakListToProfileConverter( aFilteredAlignedPeakList );
        
        aPeakListToProfileConverter.convertPeakListToProfile( itsLCMSDataAnalysisParameter.getIsPeakAlignment(), false );
		List aProfileDetailSacnDetailList = new ArrayList( );
		ProfileDetailsData aProfileDetails = new ProfileDetailsData();
        aProfileDetails.setMzList( aPeakListToProfileConverter.getFinalMZList( ) );
        aProfileDetails.setDriftTimeList( aPeakListToProfileConverter.getFinalDriftTimeList() );
        aProfileDetails.setIntensityList( aPeakListToProfileConverter.getFinalAverageItensityList( ) );
        aProfileDetails.setChargeList( aPeakListToProfileConverter.getFinalAverageChargeStateList( ) );
        aProfileDetails.setNumberOfHitsList( aPeakListToProfileConverter.getFinalNoOfHitsList( ) );
        aProfileDetails.setIonTypeList( aPeakListToProfileConverter.getIonTypeList( ) );
        aProfileDetails.setCefAdductList( aPeakListToProfileConverter.getCEFAdductList( ) );
        aProfileDetails.setRetentionTimeList( aPeakListToProfileConverter.getRetentionTimeList( ) );
        aProfileDetails.setMatchedMsmsDataFileCountList( aPeakListToProfileConverter.getMatchedMSMSDataFileCountList( ) );
        aProfileDetails.setIsotopeLabelList( aPeakListToProfileConverter.getIsotopeLabelList( ) );
        aProfileDetails.setBaseFileNameList( aPeakListToProfileConverter.getBaseFileNameList( ) );
        aProfileDetails.setRowIndexList( aPeakListToProfileConverter.getRowIndexList( ) );
        
        
        aProfileDetailSacnDetailList.add(  aProfileDetails );
        
        aProfileDetailSacnDetailList.add( aPeakListToProfileConverter.getExtraBytesCount() );
        
        aPeakListToProfileConverter = null;

        return aProfileDetailSacnDetailList;
    }
    
    /**
     * Sorts the peaks of the first raw file by ascending retention time into a new list and writes
     * them as a tab-separated text file in the alignment input folder under the working directory.
     * The file is named after the list. Errors are only printed, and the sorted list is returned
     * even if writing fails.
     */
    private PeakListDetails exportSimplePeaklistForAlignment( PeakListDetails thePeakList )
    {
    	LcmsPeakListDetails aSortedPeakList = null;
    	try
    	{
    		
    		aSortedPeakList = new LcmsPeakListDetails(thePeakList.toString(), thePeakList.getRawDataFiles());
    		LcmsChromatographicPeak[] aSortedPeaks = thePeakList.getPeaks( thePeakList.getRawDataFiles( )[0] );
    		// The peaks come from the first raw file only. The array is sorted in place, and null
    		// peaks are skipped below.
    		Arrays.sort( aSortedPeaks, new PeakSorter( SortingProperty.RT, SortingDirection.Ascending ) );
    		PeakListRowDetails newRow = null;
    		int aPeakId = 1;
    		for( LcmsChromatographicPeak peak : aSortedPeaks )
    		{ 
        		if( peak != null )
                {   
                    // Row ids start at 1 and follow retention time order.
                    newRow = new LcmsPeakListRowDetails( aPeakId++ );
                    	newRow.addPeak(thePeakList.getRawDataFiles()[0],peak);
                    	aSortedPeakList.addRow(newRow);
                }
    		}
    		
    		String aDirectoryPath = System.getProperty( "user.dir" ) + System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME")+System.getProperty("file.separator") + MenuBundle.getValue("PEAKLIST_ALIGNEMNT")+ System.getProperty("file.separator") + MenuBundle.getValue( "INPUT_ALIGNEMNT_FOLDER" );
			File aDirectory = new File(aDirectoryPath);
		    if(!aDirectory.exists())
		    	aDirectory.mkdirs();
		    
		    String aPeaklistFileName=aDirectoryPath + System.getProperty( "file.separator" )+aSortedPeakList.getName()+MenuBundle.getValue("TXT_EXTENTION");
		    double            aMaxIntensity = aSortedPeakList.getMaxDataPointIntensity();
		    File              aPeaklistFile         = new File( aPeaklistFileName );
		    LcmsRawData[]  aRawDataFile  = aSortedPeakList.getRawDataFiles();
		    BufferedWriter    aFileWriter           = new BufferedWriter( new FileWriter( aPeaklistFile ) );
	        
	        int aRowCount = aSortedPeakList.getNumberOfRows(); 
	        String aTabSeparator = new String("\t");
	        DecimalFormat aTwoDecimalFormat = new DecimalFormat( "0.0#" );
	        DecimalFormat aFourDecimalFormat = new DecimalFormat( "0.0###" );
	        LcmsChromatographicPeak aChromatographicPeak = null;
	        PeakListRowDetails aPeakListRow = null;
	        // one line per row: m/z, charge, intensity relative to the maximum (%), retention time in seconds
	        for( int i = 0 ; i < aRowCount ; i++ )
	        {
	        	aPeakListRow = aSortedPeakList.getRow( i );
	        	aChromatographicPeak = aPeakListRow.getPeak( aRawDataFile[0] );
	        	if( aChromatographicPeak != null  )
	            {
	        		aFileWriter.write( aFourDecimalFormat.format( aChromatographicPeak.getMz() ) + aTabSeparator );
	                aFileWriter.write( aChromatographicPeak.getCharge() + aTabSeparator );
	                // Height is scaled to a percentage of the list's maximum data point intensity.
	                // For example, a height of 250 with a maximum of 1000 gives 25.0.
	                double aNomalizedIntensity = ( aChromatographicPeak.getHeight( ) / aMaxIntensity ) * 100;
	                aFileWriter.write( aTwoDecimalFormat.format( aNomalizedIntensity ) + aTabSeparator );
	                // Retention time is multiplied by 60, so minutes are written as seconds. For
	                // example, 2.5 becomes 150.0.
	                aFileWriter.write( aFourDecimalFormat.format( aChromatographicPeak.getRt( ) * 60 ) + aTabSeparator );
	            }
	            
	            // No newline follows the last row, so the file has no trailing empty line. A row
	            // with no peak still produces an empty line.
	            if( i < aRowCount - 1 )
	            {
	            	aFileWriter.newLine();
	            }
	        }
	        
	        aFileWriter.flush();
	        aFileWriter.close();
    	}
    	catch( Exception e )
    	{
    		e.printStackTrace();
    	}

		return aSortedPeakList;
    }

    private LinkedHashMap parseAlignedPeaklistFile() {

        String aFileSep = System.getProperty("file.separator");
        String aOutputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");

        String aOutputFile = System.getProperty("user.dir")
                + aFileSep + aOutputFolderName + aFileSep
                + MenuBundle.getValue("PEAKLIST_ALIGNEMNT") + aFileSep
                + MenuBundle.getValue("OUTPUT_ALIGNEMNT_FOLDER") + aFileSep
                + "result_MTS.txt";

        LinkedHashMap aAlignedMap = new LinkedHashMap();

        BufferedReader aBufferedReader = null;

        String aTabSeparator = "\t";
        try {

            aBufferedReader = new BufferedReader(new FileReader(aOutputFile));
            String aStr = "";

            String aCIDToken;


            MTSData aMTSData = null;

            Map aRowMap = null;
            while ((aStr = aBufferedReader.readLine()) != null) {
                StringTokenizer aStrTok = new StringTokenizer(aStr, "\t");
                int aCID = -1;
                String aFileName = "";

                aRowMap = new HashMap();

                // Each line holds one CID followed by repeating groups of four tokens: file name,
                // row index, m/z, intensity. Only the first CID token of a line is parsed; a line
                // whose token count does not fit this pattern throws NoSuchElementException, which
                // is not caught here.
                while (aStrTok.hasMoreTokens()) {

                    aCIDToken = aStrTok.nextToken().trim();

                    // The CID repeats before every group of four, so later copies on the same line
                    // are read past but not parsed.
                    if (aCID == -1) {
                        aCID = Integer.parseInt(aCIDToken);
                    }

                    aFileName = aStrTok.nextToken().trim();
                    aMTSData = new MTSData();
                    aMTSData.setRowIndex(new Integer(aStrTok.nextToken()));
                    aMTSData.setMBYZ(new Double(aStrTok.nextToken()));
                    aMTSData.setIntensity(new Double(aStrTok.nextToken()));

                    aRowMap.put(aFileName, aMTSData);

                }


                // The same CID may appear on several lines; their file entries are merged into one
                // row map, and a later line replaces an earlier entry for the same file name.
                if (!aAlignedMap.containsKey(aCID)) {
                    aAlignedMap.put(aCID, aRowMap);
                } else {
                    Map aTempRowMap = (Map) aAlignedMap.get(aCID);
                    aTempRowMap.putAll(aRowMap);

                }

            }

            aBufferedReader.close();

            return aAlignedMap;

        } catch (IOException theIOException) {
            theIOException.printStackTrace();
        }

        return aAlignedMap;
    }

    public void createAlignedPeakListFile(double theMzTolerance, double theRTTolerance) throws Exception {

        try {

            // The tolerance arrives in minutes and is passed to the alignment tool in seconds,
            // e.g. 0.5 becomes 30.0.
            theRTTolerance = theRTTolerance * 60;

            String aFileSep = System.getProperty("file.separator");
            String aOutputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");

            String aUserDir = System.getProperty("user.dir") + aFileSep;

            String aInputDirectoryPath = aUserDir + aOutputFolderName + aFileSep
                    + MenuBundle.getValue("PEAKLIST_ALIGNEMNT") + aFileSep
                    + MenuBundle.getValue("INPUT_ALIGNEMNT_FOLDER");

            String aOutputDirectoryPath = aUserDir + aOutputFolderName + aFileSep
                    + MenuBundle.getValue("PEAKLIST_ALIGNEMNT") + aFileSep
                    + MenuBundle.getValue("OUTPUT_ALIGNEMNT_FOLDER");

            String aSIMAExeName = aUserDir + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") + aFileSep
                    + MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + aFileSep
                    + MenuBundle.getValue("SIMA_ALIGN_PEAKLIST");

            // The folder paths are quoted so that folder names with spaces survive the split of
            // the command string into arguments.
            String aCommand = aSIMAExeName + " -R " + theRTTolerance + " -M " + theMzTolerance
                    + " -i " + "\"" + aInputDirectoryPath + "\"" + " -C 75 -l -c -o \"" + aOutputDirectoryPath + "\"";


            this.itsProcess = Runtime.getRuntime().exec(aCommand);
            // The flag is set only after the process has started, so it marks a live external
            // alignment run.
            itsAlignmentProcessStop = true;

            // drain the process output streams while waiting for it to finish
            final Process aProcess = this.itsProcess;
            Thread aThread1 = new Thread(new Runnable() {
                // The alignment tool's stderr and stdout are each drained on their own thread; if
                // either pipe fills, the tool blocks on write and waitFor below never returns.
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
            // Blocks the calling thread until the tool exits; the exit code is only logged, so a
            // failed run still leaves whatever result_MTS.txt is on disk for
            // parseAlignedPeaklistFile.
            int exitValue = aProcess.waitFor();
            System.err.println("exitValue  " + exitValue);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }

    }

    private PeakListDetails createAlignedPeakListObject(LinkedHashMap theAlignedMap, LinkedHashMap thePeakListsForAlignmentMap) {
        PeakListDetails aAlignedPeakList = null;

        // Row IDs start at 1 and follow the CID order of the map, which keeps the order of first
        // appearance in the result file.
        int aNewRowID = 1;
        try {

            List<LcmsRawData> allDataFiles = new ArrayList<LcmsRawData>();
            for (String aPeaklistName : (Set<String>) thePeakListsForAlignmentMap.keySet()) {
                PeakListDetails aPeakListDeatils = (PeakListDetails) thePeakListsForAlignmentMap.get(aPeaklistName);
                for (LcmsRawData dataFile : aPeakListDeatils.getRawDataFiles()) {
                    // Each raw data file is renamed to the peak list it came from, so aligned
                    // columns are labelled by peak list name rather than by their source file.
                    dataFile.setDataFileName(aPeaklistName);
                    allDataFiles.add(dataFile);
                }
            }

            aAlignedPeakList = new LcmsPeakListDetails("Peak Aligment", allDataFiles.toArray(new LcmsRawData[0]));

            Iterator aIterator = theAlignedMap.keySet().iterator();
            Iterator aPeakIterator = null;

            while (aIterator.hasNext()) {

                PeakListRowDetails aPeakListRow = new LcmsPeakListRowDetails(aNewRowID);

                aNewRowID++;


                int aCIDValue = (Integer) aIterator.next();
                Map aPeakMap = (Map) theAlignedMap.get(aCIDValue);
                aPeakIterator = aPeakMap.keySet().iterator();

                while (aPeakIterator.hasNext()) {
                    String aPeakListFileName = (String) aPeakIterator.next();
                    MTSData aMTSData = (MTSData) aPeakMap.get(aPeakListFileName);
                    int aRowIndex = aMTSData.getRowIndex();

                    // remove the file extension from aPeakListFileName
                    aPeakListFileName = aPeakListFileName.substring(0, aPeakListFileName.lastIndexOf('.'));

                    // fetch the peak list by its name
                    PeakListDetails aPeakList = (PeakListDetails) thePeakListsForAlignmentMap.get(aPeakListFileName);
                    // Row indices past the end of the source peak list are skipped, so an aligned
                    // row may keep fewer peaks than the file listed.
                    if (aRowIndex > aPeakList.getNumberOfRows() - 1) {
                        continue;

                    }
                    // Only the first peak of the source row is carried over, and its hit count is
                    // reset for the aligned list.
                    LcmsChromatographicPeak aChromatographicPeak = aPeakList.getRow(aRowIndex).getPeaks()[0];
                    aChromatographicPeak.setNoOfHits(0);
                    // The peak is keyed by the first raw data file of its source list, so each
                    // source list is expected to contribute one column.
                    aPeakListRow.addPeak(aPeakList.getRawDataFile(0), aChromatographicPeak);


                }

                // Rows left empty after skipping out-of-range indices are dropped; row IDs still
                // advance, so the IDs of kept rows can have gaps.
                if (aPeakListRow.getPeaks().length > 0) {
                    aAlignedPeakList.addRow(aPeakListRow);

                }


            }
            return aAlignedPeakList;

        } catch (Exception e) {
            e.printStackTrace();

        }

        return aAlignedPeakList;

    }

    public int getMaxDataPointFileNo() {

        int maxDataPointFileIdL = -1;

        int maxDataPointFileInLcmsL = itsLCMSModule.getMaxDataPointFileNo();
        int maxDataPointFileInPcaL = -1;

        // The -1 from a store means no file yet; with no file at all the next number is 1,
        // otherwise it is one past the highest, e.g. 7 gives 8.
        if (maxDataPointFileInLcmsL == -1 && maxDataPointFileInPcaL == -1) {
            maxDataPointFileIdL = 0;
        } else {
            maxDataPointFileIdL = Math.max(maxDataPointFileInLcmsL, maxDataPointFileInPcaL);
        }

        //next available data point file number
        maxDataPointFileIdL = maxDataPointFileIdL + 1;

        return maxDataPointFileIdL;
    }

    public int getMaxPeaklistIDNo(boolean theIsCalledThroghtExternalGapFilling) {
        int aMaxPeaklistID = -1;

        int aMaxPeaklistIDInLCMS = itsLCMSModule.getMaxPeakListID();
        // External gap filling reuses the peak list ID of the profile selected in the project tree
        // instead of taking a new one.
        if (theIsCalledThroghtExternalGapFilling) {
            int aProfileNo = ((LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileNumber();
            aMaxPeaklistID = itsLCMSModule.getPeakListForProfileID(aProfileNo);
        } else {
            aMaxPeaklistID = aMaxPeaklistIDInLCMS + 1;
        }
        return aMaxPeaklistID;
    }
    

    public void showFillMissingPeakFromRawDlg(LCMSDataAnalysisTreeNode theSelectedNode) {


        int aSelectedNodeNo = theSelectedNode.getLCMSDataAnalysisNodeNumber();
        // Parameters are read for the selected node with type code 16 and kept in the field for
        // the worker thread.
        itsLCMSDataAnalysisParameter = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
                getLCMSDataAnalysisParameter(aSelectedNodeNo, 16);

        GapFillingDialog aGapFillingDialog = new GapFillingDialog(itsTopFrame, itsLCMSDataAnalysisParameter);
        if (aGapFillingDialog.showDlg() == JOptionPane.OK_OPTION) {

            itsFillGapInfo = aGapFillingDialog.getFillGapInfo();
            // A fresh list is made per run; it is handed to the node deletion step during saving.
            itsMSMSProfileNoListToBeDeleted = new ArrayList<Integer>();

            aGapFillingDialog.dispose();

            SLProgressBarDlg aSMPrgBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("UPDATE_BTN"), MenuBundle.getValue("UPDATE_BTN"));
            FillMissingGapOnPeakListPrgBarClass aFillMissingGapOnPeakListPrgBarClass = new FillMissingGapOnPeakListPrgBarClass(aSMPrgBarDlg, theSelectedNode);
            Thread aProcessThread = new Thread(aFillMissingGapOnPeakListPrgBarClass);
            // The work runs off the event thread; the progress dialog is shown after the start so
            // it can block until the worker finishes.
            aProcessThread.start();
            aSMPrgBarDlg.disableStopOrCloseButton();
            aSMPrgBarDlg.showSLProgressBarDlg();

        }

        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));

    }

    private class FillMissingGapOnPeakListPrgBarClass  implements Runnable {

        private SLProgressBarDlg itsSLProgBarDlg;
        private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
        private int itsSelectedProfileNo;

        public FillMissingGapOnPeakListPrgBarClass(SLProgressBarDlg theSLProgressBarDlg, LCMSDataAnalysisTreeNode theSelectedProfile) {
            itsSLProgBarDlg = theSLProgressBarDlg;
            itsLCMSDataAnalysisTreeNode = theSelectedProfile;
            itsSelectedProfileNo = theSelectedProfile.getLCMSDataAnalysisNodeNumber();
        }

        public void run() {
            update();
            itsSLProgBarDlg.setProgressBarFinite();
            itsSLProgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSLProgBarDlg.getIsCheckBoxSelected()) {
                itsSLProgBarDlg.dispose();
            }
        }

        private void update() {
            try {
                 // MS/MS profile details are collected for every child profile of peaks with
                 // matched MS/MS files before the old node is deleted, keyed by child profile
                 // number.
                 itsMSMSProfileDetailMap = new HashMap();
                int aPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(itsSelectedProfileNo);

                PeakListDetails aPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aPeakListID);
                if (aPeakList != null) {
                    for (int i = 0; i < aPeakList.getNumberOfRows(); i++) {
                        PeakListRowDetails aPeakListRow = aPeakList.getRow(i);
                        for (int j = 0; j < aPeakList.getRawDataFiles().length; j++) {
                            LcmsChromatographicPeak peak = aPeakListRow.getPeak(aPeakList.getRawDataFiles()[j]);
                            if (peak != null && peak.getMatchedMsmsDataFileCount() > 0) {
                                List aMSMSChildList = peak.getChildProfileNoList();
                                for (int k = 0; k < aMSMSChildList.size(); k++) {
                                    List aProfileDetailList = getProfileDetailSacnDetailList(((Integer) aMSMSChildList.get(k)).intValue(), itsLCMSDataAnalysisTreeNode.getProfileNumber() + "", -1, true);
                                    itsMSMSProfileDetailMap.put((Integer) aMSMSChildList.get(k), aProfileDetailList);
                                }

                            }
                        }

                    }

                    if (aPeakList.getNumberOfRows() > 0) {
                        // Any open read stream is closed first, so the data points are read from
                        // this peak list's own file.
                        Utility.closeDataPointStreamForReadOnly();
                        itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);
                        Utility.openDataPointStreamInReadMode(aPeakListID + FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);
                        for (LcmsRawData column : aPeakList.getRawDataFiles()) {
                            LcmsChromatographicPeak[] aChromatographicPeaks = aPeakList.getPeaks(column);
                            for (int j = 0; j < aChromatographicPeaks.length; j++) {
                                LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];
                                // Each peak's scan data points are loaded by its scan count and
                                // file offset, so gap filling and saving work on full data rather
                                // than row summaries.
                                Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(), aPeak.getOffset());
                                aPeak.setDataPoint(aScanDataPointMap);

                            }
                        }
                        Utility.closeDataPointStreamForReadOnly();
                    }
                }


                MZTolerance aMzTolerance = new MZTolerance(itsFillGapInfo.getMzTolerance(), 0.1);
                itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().setIsRansacWithGapFilling(true);

                // A null peak list from the store reaches gap filling unchanged; a null result
                // here would throw at the row count check below.
                aPeakList = getGapFillingPeakList(aPeakList, aMzTolerance, -1, true, itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getBlankTypePeakListNameList());
                if (aPeakList.getNumberOfRows() > 0) {

                    aPeakList = getDeIsotopicPeaks(aPeakList, aMzTolerance, itsLCMSDataAnalysisParameter);

                }

                if (aPeakList != null && aPeakList.getNumberOfRows() > 0) {
                    for (PeakListRowDetails aPeakListRow : aPeakList.getRows()) {
                        aPeakListRow.setNoOfHitsCorrespondsToMaxIntensity(0);
                    }
                }

                if (aPeakList != null && aPeakList.getNumberOfRows() > 0) {
                    itsSLProgBarDlg.setTitle(MenuBundle.getValue("NORMALIZATION_TITLE"));
                    itsSLProgBarDlg.setMessage(MenuBundle.getValue("PROCESSING_LBL"));
                    UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass =
                            new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(itsLCMSDataAnalysisParameter, itsTopFrame, aPeakList, true);

                    aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass.performNormalization();

                    itsSLProgBarDlg.setTitle(MenuBundle.getValue("UPDATE_BTN"));
                    itsSLProgBarDlg.setMessage(MenuBundle.getValue("UPDATE_BTN"));
                }

                if (aPeakList != null && aPeakList.getNumberOfRows() > 0) {
                    try {

                        itsSLProgBarDlg.disableStopOrCloseButton();
                        itsSLProgBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));
                        // Data points are reloaded after gap filling and normalization so the
                        // peaks about to be written carry their scan data.
                        Utility.closeDataPointStreamForReadOnly();
                        itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);
                        Utility.openDataPointStreamInReadMode(aPeakListID + FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);
                        for (LcmsRawData column : aPeakList.getRawDataFiles()) {
                            LcmsChromatographicPeak[] aChromatographicPeaks = aPeakList.getPeaks(column);
                            for (int j = 0; j < aChromatographicPeaks.length; j++) {
                                LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];
                                Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(), aPeak.getOffset());
                                aPeak.setDataPoint(aScanDataPointMap);
                            }
                        }
                        Utility.closeDataPointStreamForReadOnly();

                        // The old node is deleted before the profile is rebuilt under the same
                        // profile number and peak list ID.
                        itsTopFrame.getProfileManager().deleteLCMSNodeDetails(0, itsLCMSDataAnalysisTreeNode, true, itsMSMSProfileNoListToBeDeleted, false);
                        Utility.deleteNoOFHitsFile(itsLCMSDataAnalysisTreeNode.getProfileNumber() + "");
                        itsRansacAlignmentProcessSaving = true;
                        // The next data point file number is taken before the new data point file
                        // and profile are written, and only then stored against the peak list.
                        int aMaxDataPointFileNo = getMaxDataPointFileNo();
                        String aPeakListName = itsLCMSModule.getPeakListName(aPeakListID);
                        aPeakList.setName(aPeakListName);
                        createDataPointFile(aPeakListID, aPeakList);
                        createProfileWithPeakList(itsSLProgBarDlg, aPeakList, "", aPeakListID, false, -1, -1, null, true, itsLCMSDataAnalysisTreeNode.getProfileNumber(), false);
                        itsLCMSModule.updateDataPointFileID(aPeakListID, aMaxDataPointFileNo);
                        itsSLProgBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));

                        //reload the LCMS data analysis nodes in the project tree
                        List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();
                        if (aLCMSDataAnalysisTreeNodeList != null) {
                            boolean isLCMSNodeToSelect = true;
                            boolean isToloadCompleteTree = false;
                            itsTopFrame.getProjectGUIPanel().getProjectTreePanel().
                                    loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadCompleteTree, null, aPeakList, itsSelectedProfileNo);

                        }

                        // Returning skips nothing here but makes the success path explicit; any
                        // failure before it is only printed, so the dialog still shows completed.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            } catch (Exception theException) {
                theException.printStackTrace();
            }

        }}

	public Set getPeakListFilteredIndexes(Set thePeakListSelectedIndexSet, PeakListDetails thePeakList, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, String theParentPeaklistType, boolean isCalledFromCreatePeakList) {
		int aNewRow = 0;
		PeakListRowDetails aPeakListRow = null;
		Set<Integer> aFilterAllUnAlignedRowIndexSet = new TreeSet<Integer>();
		Set<Integer> aFinalFilterRowIndexSet = new TreeSet<Integer>();
		List aAllHigherIsotopeList = new ArrayList();

		if (theParentPeaklistType.equals("PeakListType")) {
			if (theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsAllUnalignedPeak()) {
				Iterator aSelectedRowIndexSetIterator = thePeakListSelectedIndexSet.iterator();
				while (aSelectedRowIndexSetIterator.hasNext()) {
					aNewRow = (Integer) aSelectedRowIndexSetIterator.next();
					
					aPeakListRow = thePeakList.getRow(aNewRow);
					
					// A row with only one peak is dropped when the unaligned filter is on. In the
					// create path the row's parent index is stored instead of its own index.
					if (aPeakListRow.getNumberOfPeaks() > 1) {
						if (isCalledFromCreatePeakList) {
							aFilterAllUnAlignedRowIndexSet.add(((LcmsPeakListRowDetails) (aPeakListRow)).getParentRowIndex());
						} else {
							aFilterAllUnAlignedRowIndexSet.add(aNewRow);
						}
					}
				}
				aFinalFilterRowIndexSet.addAll(aFilterAllUnAlignedRowIndexSet);
			} else {
				aFinalFilterRowIndexSet = thePeakListSelectedIndexSet;
			}
		} else if (theParentPeaklistType.equals("ProfileType")) {
			aFinalFilterRowIndexSet = thePeakListSelectedIndexSet;
		}
		
		if (theLCMSDataAnalysisParameter.getIsAllAdduct() || theLCMSDataAnalysisParameter.getIsAllHigherIsotopes()) {
			Iterator aSelectedRowIndexSetIterator = aFinalFilterRowIndexSet.iterator();
			
			while (aSelectedRowIndexSetIterator.hasNext()) {
				aNewRow = (Integer) aSelectedRowIndexSetIterator.next();

				aPeakListRow = thePeakList.getRow(aNewRow);

				for (int i = 0; i < thePeakList.getRawDataFiles().length; i++) {
					LcmsChromatographicPeak peak = aPeakListRow.getPeak(thePeakList.getRawDataFiles()[i]);

					if (peak != null && theLCMSDataAnalysisParameter.getIsAllHigherIsotopes()) {
						if (peak.getIsotopeLevel() != null) {
							aAllHigherIsotopeList.add(peak.getIsotopeLevel());
						}
					}
				}
			}
			
			if (theLCMSDataAnalysisParameter.getIsAllHigherIsotopes()) {
				// With the isotope filter on, at least one peak in the selected rows must be at
				// level "M+0", or null is returned. The caller treats null the same as an empty
				// result. The dialog is shown only on the create-peak-list path.
				if (aAllHigherIsotopeList.size() == 0 || !aAllHigherIsotopeList.contains("M+0")) {
					if (isCalledFromCreatePeakList) {
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					}
					return null;
				}
			}
			return aFinalFilterRowIndexSet;
		}
		return aFinalFilterRowIndexSet;
	}
	
	public PeakListDetails getFilteredPeakListObject(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, PeakListDetails thePeakList, Map theRelatedRowIndexMap, String thePeakListParentType, boolean isCalledFromCreatePeakList, Set thePeakListSelectedIndexSet, PeakListDetails theParentPeakList) {
		boolean isFilterAllHigherIsotopes				= theLCMSDataAnalysisParameter.getIsAllHigherIsotopes();
		boolean isFilterAllAdduct						= theLCMSDataAnalysisParameter.getIsAllAdduct();

		// Starts at -1 so the first kept row gets parent index 0. The numbers follow the order of
		// kept rows and skip rows that end up with no peaks.
		int aCount		 								= -1;

		Iterator aIterator								= thePeakListSelectedIndexSet.iterator();

		while (aIterator.hasNext()) {
			int aMByZRowIndex							= new Integer(aIterator.next().toString());

			// Rows are read from the parent list. thePeakList is the target that collects the new
			// rows, and its raw files decide which columns are scanned.
			PeakListRowDetails peakListRow				= theParentPeakList.getRow(aMByZRowIndex);

			int aParentRowIndex							= ((LcmsPeakListRowDetails) peakListRow).getParentRowIndex();

			// The new row is built with the source index, and its parent index is replaced below
			// once it is kept.
			PeakListRowDetails newRow					= new LcmsPeakListRowDetails(aMByZRowIndex);

			int isHighlightColor						= 0;
			
			int aPeakCount								= 0;

			for (int i = 0; i < thePeakList.getRawDataFiles().length; i++) {
				LcmsChromatographicPeak peak			= peakListRow.getPeak(thePeakList.getRawDataFiles()[i]);

				if (peak != null) {
					// Resets the hit count and stamps each peak with its file name. This changes
					// the peak objects shared with the parent list, not copies of them.
					peak.setNoOfHits(0);

                    peak.setBaseFileName(thePeakList.getRawDataFiles()[i].getDataFileName());
					
					if (!isFilterAllHigherIsotopes && !isFilterAllAdduct) {
						aPeakCount++;
						newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
					} else {
						LcmsPeakIdentity aIdentity			= peak.getLcmsPeakIdentity();

						if (aIdentity != null) {
							if (isFilterAllHigherIsotopes && isFilterAllAdduct) {
								// Both filters are on here, so a peak is kept only if it is at
								// isotope level "M+0" and its identity name, trimmed, is exactly
								// "[M+H]" or "[M-H]". This line assumes getIsotopeLevel() is
								// non-null for every peak that reaches it.
								if ((isFilterAllHigherIsotopes && peak.getIsotopeLevel().equals("M+0")) && (isFilterAllAdduct && (aIdentity.getName().trim().equals("[M+H]") || aIdentity.getName().trim().equals("[M-H]")))) {
									newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
									aPeakCount++;
								}
							} else {
								// Only one filter is on, so whichever one is active decides alone.
								// The isotope test calls getIsotopeLevel().equals and so needs a
								// non-null level when the isotope filter is on.
								if ((isFilterAllHigherIsotopes && peak.getIsotopeLevel().equals("M+0")) || (isFilterAllAdduct && (aIdentity.getName().trim().equals("[M+H]") || aIdentity.getName().trim().equals("[M-H]")))) {
									newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
									aPeakCount++;
								}
							}
						} else {
							if (isFilterAllHigherIsotopes && isFilterAllAdduct) {
								// With no identity the adduct test cannot be checked, so the
								// adduct flag counts as passed and only the "M+0" isotope level
								// decides.
								if ((isFilterAllHigherIsotopes && peak.getIsotopeLevel().equals("M+0")) && (isFilterAllAdduct)) {
									newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
									aPeakCount++;
								}
							} else {
								// With no identity and only the adduct filter on, every peak is
								// kept. With only the isotope filter on, it still needs "M+0".
								if ((isFilterAllHigherIsotopes && peak.getIsotopeLevel().equals("M+0")) || (isFilterAllAdduct)) {
									newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
									aPeakCount++;
								}
							}
						}
					}
				}
			}

			
			if (thePeakListParentType.equals("PeakListType")) {
				if (newRow.getNumberOfPeaks() != 0) {
					((LcmsPeakListRowDetails) newRow).setParentRowIndex(++aCount);

					// Maps the new row number to the parent row index of the source row, so later
					// filters can trace a row back. For example, if source rows 4 and 9 are kept,
					// the map holds 0 -> parent(4) and 1 -> parent(9).
					theRelatedRowIndexMap.put(aCount, aParentRowIndex);

					// 1: peak in every file, 3: single peak among more than two files, 2: otherwise
					if (aPeakCount == thePeakList.getRawDataFiles().length) {
						isHighlightColor = 1;
					} else if (aPeakCount == 1 && thePeakList.getRawDataFiles().length > 2) {
						isHighlightColor = 3;
					} else {
						isHighlightColor = 2;
					}
					

					newRow.setHightlightColor(isHighlightColor);

					newRow.setPvalue(peakListRow.getPvalue());

					thePeakList.addRow(newRow);
				}
			} else if (thePeakListParentType.equals("ProfileType")) {

				if (newRow.getNumberOfPeaks()	!= 0) {
					((LcmsPeakListRowDetails) newRow).setParentRowIndex(++aCount);
					 theRelatedRowIndexMap.put(aCount, aParentRowIndex);	
                    
					if (aPeakCount == thePeakList.getRawDataFiles().length)
						isHighlightColor = 1;
				    else if (aPeakCount == 1 && thePeakList.getRawDataFiles().length > 2) 
						isHighlightColor = 3;
					else 
						isHighlightColor = 2;
					
					newRow.setPvalue(peakListRow.getPvalue());
					newRow.setHightlightColor(isHighlightColor);
					thePeakList.addRow(newRow);
				}				
			}
		}
		return thePeakList;
	}	
	
	/**
	 * Prepare set of indexes from PeakList
	 *
	 * @param thePeakList
	 * @return Set
	 */
	public Set prepareRowIndexSetForPeakList(PeakListDetails thePeakList) {
		Set aRowIndexSet					= new TreeSet();

		for (int aIndex = 0; aIndex < thePeakList.getNumberOfRows(); aIndex++) {
			aRowIndexSet.add(aIndex);
		}

		return aRowIndexSet;
	}
	
	/**
	 * Get filtered PeakList for fresh aligned PeakList
	 *
	 * @param theProcessedPeakList
	 * @return PeakListDetails
	 */
	public PeakListDetails getFilteredPeakListOjectForFreshAlignedPeaklist(PeakListDetails theProcessedPeakList) 
	{
		Set aPeakListRowsSet			= prepareRowIndexSetForPeakList(theProcessedPeakList);

		String aParentPeaklistType		= "PeakListType";

		// Passing false means the unaligned filter keeps source row indexes, so
		// getFilteredPeakListObject can read them straight from the processed list.
		Set aFilteredRowIndexSet		= getPeakListFilteredIndexes(aPeakListRowsSet, theProcessedPeakList, itsLCMSDataAnalysisParameter, aParentPeaklistType, false);

		if (aFilteredRowIndexSet != null && aFilteredRowIndexSet.size() > 0) {
			LcmsRawData[] aRawDataFile		= theProcessedPeakList.getRawDataFiles();

			Map aRelatedRowIndexMap				= new HashMap();

			PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(theProcessedPeakList + "", aRawDataFile);

			// Passing true here only affects the empty-result dialog in
			// getPeakListFilteredIndexes. This method itself does not branch on it.
			aFilteredAlignedPeakList		= getFilteredPeakListObject(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList, aRelatedRowIndexMap, aParentPeaklistType, true, aFilteredRowIndexSet, theProcessedPeakList);

			if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRemoveRowsWithSameMByZAndRt()) {
				aFilteredAlignedPeakList	= getFilteredRowsWithSameMZAndRT(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList);
			}
						

			// The blank-peak filter runs only when at least one peak list has sample type 1. It
			// uses the row map built above, so it must run after getFilteredPeakListObject.
			if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakObservedInBlank()) {
				Map aPeakListNameSampleTypeMap		= itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPeakListNameAndSampleTypeMap();
				Iterator aMapIterator			= aPeakListNameSampleTypeMap.keySet().iterator();
				List aSampleSampleTypePeakListNameList=  new ArrayList();
				while(aMapIterator.hasNext()){
					String aPeaklistName		= (String) aMapIterator.next();
					// Map values are expected to be Byte. Any other type would cause a
					// ClassCastException.
					byte aSampleType			= (Byte) aPeakListNameSampleTypeMap.get(aPeaklistName);
					if(aSampleType == 1)
						aSampleSampleTypePeakListNameList.add(aPeaklistName);
				}

				if(aSampleSampleTypePeakListNameList.size() > 0) {
					aFilteredAlignedPeakList		= getFilteredBlankPeaksAlignedPeakListObject(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList, aRelatedRowIndexMap);
				} 
			}

			
			if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsObservedReplicatesOfSamples()) {
				aFilteredAlignedPeakList		= getFilteredObservedNoOfPeaksObject(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList);
			} 
			
			/*
			 * Condition to check observed in QC Sample
			 */
			if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakNotObservedInQcSample()) {
				int aNotObservedQCPeaks				= itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPeakNotObservedInQcSampleValue();
				int aQCSampleCount					= 0;

				Map aPeakListNameSampleTypeMap		= itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPeakListNameAndSampleTypeMap();

				Iterator aMapIterator					= aPeakListNameSampleTypeMap.keySet().iterator();

				while(aMapIterator.hasNext()){
					String aPeaklistName			= (String) aMapIterator.next();

					byte aSampleType				= (Byte) aPeakListNameSampleTypeMap.get(aPeaklistName);

					if(aSampleType == 2){
						aQCSampleCount++;
					}
				}

				// The required QC count is capped at the number of QC samples. For example, asking
				// for 5 with 3 QC samples filters with 3. With no QC samples this step is skipped.
				if (aQCSampleCount > 0 && aQCSampleCount >= aNotObservedQCPeaks) {
					aFilteredAlignedPeakList	= getFilteredQCPeaksAlignedPeakListObject(aFilteredAlignedPeakList, aNotObservedQCPeaks);
				} else if (aQCSampleCount != 0 && aNotObservedQCPeaks > aQCSampleCount) {
					aNotObservedQCPeaks			= aQCSampleCount;
					
					aFilteredAlignedPeakList	= getFilteredQCPeaksAlignedPeakListObject(aFilteredAlignedPeakList, aNotObservedQCPeaks);
				}
			}

			if (aFilteredAlignedPeakList != null) {
				if (aFilteredAlignedPeakList.getNumberOfRows() > 0) {
					// After all filters, each peak's CID is its row number counted from 1. The
					// maximum CID therefore equals the final row count.
					for (int aRowIndex = 0; aRowIndex < aFilteredAlignedPeakList.getNumberOfRows(); aRowIndex++) {
						PeakListRowDetails aPeakListRow 	= aFilteredAlignedPeakList.getRow(aRowIndex);	

						if (aPeakListRow != null) {
							for (int i = 0; i < aFilteredAlignedPeakList.getRawDataFiles().length; i++) {
								LcmsChromatographicPeak peak = aPeakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[i]);
								if (peak != null) {
									peak.setCidValue(aRowIndex + 1);
								}
							}
						}
					}
					aFilteredAlignedPeakList.setMaxCidNumber(aFilteredAlignedPeakList.getNumberOfRows());
					return aFilteredAlignedPeakList;
				} else {
					// An empty or null result is returned as null, not as an empty list.
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Show NormalizationType Dialog
	 *
	 */
	public void showNormalizationAlgorithmDlg() {
		NormalizationAlgorithmDlg aNormalizationAlgorithmDlg	= new NormalizationAlgorithmDlg(itsTopFrame, itsLCMSDataAnalysisParameter, FileBundle.getValue("NORMALIZATION_ALGORITHM_DIALOG_LCMS_ALIGNMNET_HELP_FILE"), true);

		int aSelectedOption										= aNormalizationAlgorithmDlg.showDlg();
		
		if (aSelectedOption == JOptionPane.OK_OPTION) {
			int aNormalizeTechnique = -1;
			LcmsNormalizationAlgorithmParameters aNormalizationAlgorithmParameter = aNormalizationAlgorithmDlg.getNormalizationAlgorithmParameter();

			itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().setLcmsNormalizationAlgorithmParameters(aNormalizationAlgorithmParameter);

			aNormalizationAlgorithmDlg.dispose();
		}
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
	}
	
	/**
	 * Check whether the entered value in a given PJTextField is valid
	 *
	 * @param theComponent			PJTextField
	 * @return boolean
	 */
	public boolean checkBounds(Component theComponent) {
		boolean aCheck			= true;

		Component aComp			= theComponent;

		if (aComp instanceof PJTextField) {
			// Returns the result of validateText. When it fails, getValue is called only to
			// trigger and print the out-of-range exception, and its value is thrown away.
			aCheck				= ((PJTextField) aComp).validateText();

			try {
				if (!aCheck) {
					if (aComp instanceof IntegerField)
						((IntegerField) aComp).getValue();
					if (aComp instanceof FloatField)
						((FloatField) aComp).getValue();
				}
			} catch (TKOutOfRangeException theTKExcep) {
				theTKExcep.printStackTrace();
			}
		}

		return aCheck;
	}
	
	public void OpenEditSampleNameAndDescDlg(LCMSDataAnalysisPeakAlignmentDlg theDlg , ArrayList theSampleNameList, ArrayList theDescList, Map theAddedSampleNameAmountNumberMap, Map<String, Integer> theSampleNameDescriptionMap){
		EditSampleNameAndDescPCADlg aEditSampleNameAndDescDlg = new EditSampleNameAndDescPCADlg(itsTopFrame, theSampleNameList, theDescList, theAddedSampleNameAmountNumberMap, theSampleNameDescriptionMap);
		int aOption = aEditSampleNameAndDescDlg.showDlg();
		if (aOption == JOptionPane.OK_OPTION) {
			theDlg.updateSampleColorMap(aEditSampleNameAndDescDlg.getSampleNameList());
			theDlg.setSampleNameList(aEditSampleNameAndDescDlg.getSampleNameList());
			theDlg.setDescriptionList(aEditSampleNameAndDescDlg.getDescList());
			theDlg.setAddedSampleNameAmountNumberMap(aEditSampleNameAndDescDlg.getAddedSampleNameAmountNumberMap());
			theDlg.setSampleNameDescriptionMap(aEditSampleNameAndDescDlg.getSampleNameDescriptionMap());

			theDlg.setSampleNameListOfPnl(aEditSampleNameAndDescDlg.getSampleNameList() );
			theDlg.updateSamapleNameComboModel(theDlg.getSampleNameListOfPnl());
			theDlg.getSampleNameComboOfPnl().setSelectedIndex(theDlg.getSelSNameIndexOfPnlCombo());

			// The amount defaults to 1 when the selected sample name has no amount entry in the
			// map.
			String aSName = theDlg.getSampleNameComboOfPnl().getSelectedItem().toString();
			float aAmount = 1;
			List<String> aSampleNameKeysList = new ArrayList<String> (theDlg.getAddedSampleNameAmountNumberMap().keySet());
			if (aSampleNameKeysList.contains(aSName)) {
				aAmount = Float.parseFloat(theDlg.getAddedSampleNameAmountNumberMap().get(aSName).toString());
			}
			theDlg.getAmountOfSampleTxtField().setText(aAmount + "");
			
			
			JTable aTempTable = theDlg.getSelectedPeakListTable();
			int aTableTotalRows = aTempTable.getRowCount();
			int aSelectedIndex = 0;
			for (int aIndex = 0; aIndex < aTableTotalRows; aIndex++) {
				// The per-row index lists are read in step with the table rows and must have at
				// least as many entries as the table has rows.
				int aCurrentSNameIndex =  Integer.parseInt(theDlg.getCurrentSelSNameIndexList().get(aSelectedIndex).toString());
				int aCurrentDescIndex = Integer.parseInt(theDlg.getCurrentSelDescIndexList().get(aSelectedIndex).toString());

				String aSampleName = theDlg.getSampleNameList().get(aCurrentSNameIndex).toString();
				String aDescription = theDlg.getDescriptionList().get(aCurrentDescIndex).toString();

				// columns: 2 = sample name, 3 = description, 4 = amount
				theDlg.getSelectedPeakListTable().setValueAt(aSampleName, aIndex, 2);
				theDlg.getSelectedPeakListTable().setValueAt(aDescription, aIndex, 3);

				if (aSampleNameKeysList.contains(aSampleName)) {
					float aAmountOfSample = Float.parseFloat(theDlg.getAddedSampleNameAmountNumberMap().get(aSampleName).toString());
					theDlg.getSelectedPeakListTable().setValueAt(aAmountOfSample, aIndex, 4);
				} else {
					theDlg.getSelectedPeakListTable().setValueAt(1f, aIndex, 4);
				}

				theDlg.getPeakListDefaultTableModel().fireTableDataChanged();
				theDlg.setColsEditorAndRendrer(theDlg.getSelectedPeakListTable());
				aSelectedIndex++;
			}
			
			DefaultTableCellRenderer aCenterRenderer	= new DefaultTableCellRenderer();
			aCenterRenderer.setHorizontalAlignment(SwingConstants.CENTER);

			// Column 4 holds the amount, and it is centered and narrowed after every row has been
			// rewritten.
			theDlg.getSelectedPeakListTable().getColumnModel().getColumn(4).setCellRenderer(aCenterRenderer);
			theDlg.getSelectedPeakListTable().getColumnModel().getColumn(4).setPreferredWidth(60);
			
			// When the sample-name combo is disabled, the amount field and the add button are
			// disabled with it.
			if(!theDlg.getSampleNameComboOfPnl().isEnabled()){
				theDlg.getAmountOfSampleTxtField().setEnabled(false);
				theDlg.getPeakListAddButton().setEnabled(false);

			}
			aEditSampleNameAndDescDlg.dispose();
		}
	}
	
	//Sets the smoothing flag
	public void setSmoothingPerformedOnRow(boolean theSmoothingPerformedOnRow) {
		isSmoothingPerformedOnRow=theSmoothingPerformedOnRow;
	}

	//Removes the rows whose blank peak intensity is not below any sample peak intensity; keeps sample and QC peaks of the other rows
	public PeakListDetails getFilteredBlankPeaksAlignedPeakListObject(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,PeakListDetails theProcessedFilteredPeaklist,Map theRelatedRowIndexMap){
		PeakListDetails aFilteredAlignedPeakList=new LcmsPeakListDetails(theProcessedFilteredPeaklist+"",theProcessedFilteredPeaklist.getRawDataFiles());
		int aCount=-1;
		for(int aPeakListRowIndex=0;aPeakListRowIndex<theProcessedFilteredPeaklist.getNumberOfRows();aPeakListRowIndex++){
			PeakListRowDetails peakListRow=theProcessedFilteredPeaklist.getRow(aPeakListRowIndex);
			int aParentRowIndex=((LcmsPeakListRowDetails)peakListRow).getParentRowIndex();
			PeakListRowDetails newRow=new LcmsPeakListRowDetails(aPeakListRowIndex);
			int isHighlightColor=0;
			int aPeakCount=0;
			double aBlankIntensityValue=0;
			List aSampleTypeSampleIntensityList=new ArrayList();
			boolean isToRemoveRow=true;
			for(int fileIndex=0;fileIndex<aFilteredAlignedPeakList.getRawDataFiles().length;fileIndex++){
				LcmsChromatographicPeak peak=peakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex]);
				if(peak!=null){
					if(peak.getSampleType()==0){
						// If a row holds more than one blank peak, the last one met in file order
						// sets the blank height.
						aBlankIntensityValue=peak.getHeight();
					}
					if(peak.getSampleType()==1){
						aSampleTypeSampleIntensityList.add(peak.getHeight());
					}
				}
			}
			//Blank Filtering Operation
			for(int aListIndex=0;aListIndex<aSampleTypeSampleIntensityList.size();aListIndex++){
				// The row is kept as soon as any one sample peak is higher than the blank height,
				// and rows with no sample peaks are always removed.
				if(!(aBlankIntensityValue>=(Double)aSampleTypeSampleIntensityList.get(aListIndex)))
					isToRemoveRow=false;
			}
			//Checking for sampletypes records.
			for(int fileIndex=0;fileIndex<aFilteredAlignedPeakList.getRawDataFiles().length;fileIndex++){
				if(!isToRemoveRow){
					LcmsChromatographicPeak peak=peakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex]);
					if(peak!=null){
						if ((peak.getSampleType()==1)){
							aPeakCount++;
							newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex], peak);
							}
						else if (peak.getSampleType()==2){
							aPeakCount++;
							newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex], peak);
						}
					}
				}
			}
			if(newRow.getNumberOfPeaks()!=0){				
				((LcmsPeakListRowDetails)newRow).setParentRowIndex(++aCount);
				// The map ties each new row index to the parent index of its source row, so
				// results can be traced back across filtering steps.
				theRelatedRowIndexMap.put(aCount,aParentRowIndex);
				// Highlight 1 means the row has a peak in every file; 3 means a single peak among
				// more than two files; 2 covers every other case.
				if(aPeakCount==aFilteredAlignedPeakList.getRawDataFiles().length)
					isHighlightColor=1;
				else if((aPeakCount==1) && (aFilteredAlignedPeakList.getRawDataFiles().length>2))				
					isHighlightColor=3;
				else
					isHighlightColor=2;
				newRow.setHightlightColor(isHighlightColor);
				aFilteredAlignedPeakList.addRow(newRow);
			}
		}
		return aFilteredAlignedPeakList;
	}
	
	//It keeps the peaks from the aligned peaklist if they are present QC number of times
	public PeakListDetails getFilteredQCPeaksAlignedPeakListObject(PeakListDetails theProcessedFilteredPeaklist,int theNotObservedQCPeaks){
		PeakListDetails aFilteredAlignedPeakList=new LcmsPeakListDetails(theProcessedFilteredPeaklist+"",theProcessedFilteredPeaklist.getRawDataFiles());
		int aCount=-1;
		for(int aIndex=0;aIndex<theProcessedFilteredPeaklist.getNumberOfRows();aIndex++){
			int aQCPeaksCount=0;
			PeakListRowDetails aPeakListRow=theProcessedFilteredPeaklist.getRow(aIndex);
			
			//Fetching Details:Number of QC Peaks present with respect to sample
			for(int fileIndex=0;fileIndex<aFilteredAlignedPeakList.getRawDataFiles().length;fileIndex++){
				LcmsChromatographicPeak peak=aPeakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex]);
				if(peak!=null)
					if(peak.getSampleType()==2)
						aQCPeaksCount++;
			}

			//Keeps the row if it has more peaks and at least as many QC peaks as the given count
			if((aPeakListRow.getNumberOfPeaks()>(theNotObservedQCPeaks))){
				if(aQCPeaksCount>=theNotObservedQCPeaks){				
					((LcmsPeakListRowDetails)aPeakListRow).setParentRowIndex(++aCount);
					aFilteredAlignedPeakList.addRow(aPeakListRow);
				}				
			}			
		}
		return aFilteredAlignedPeakList;
	}

	// This method is used to remove the rows which have same mz and rt based on the mz tolerance and
	// adduct retention tolerance value that it takes from the parameters object.
	//It selects the peak with most intensity from the similar peaks found
	public PeakListDetails getFilteredRowsWithSameMZAndRT(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			PeakListDetails theProcessedFilteredPeakList) {
		double aComparedMZValue=theLCMSDataAnalysisParameter.getMzTolerance();
		double aComparedRTValue=theLCMSDataAnalysisParameter.getAdductRetentionTol();					
		PeakListRowDetails[] aSortedRows=theProcessedFilteredPeakList.getRows();
		Arrays.sort(aSortedRows,new PeakListRowSorter(SortingProperty.CRT,SortingDirection.Ascending));
		PeakListDetails aFilteredAlignedPeakList=new LcmsPeakListDetails(theProcessedFilteredPeakList+"",theProcessedFilteredPeakList.getRawDataFiles());
		int aCount=-1;
		// Each pass groups the first row left with the rows within the tolerances of it and
		// removes the group below, so the passes go on until no row is left.
		for(int aFirstIndex=0;theProcessedFilteredPeakList.getNumberOfRows()>0;){
			PeakListRowDetails aFirstPeakListRow=theProcessedFilteredPeakList.getRow(aFirstIndex);
			double aFirstMZ=aFirstPeakListRow.getMzCorrespondsToMaximumIntensity();
			double aFirstCorrectedRT=aFirstPeakListRow.getCorrectedRt();

			List aIndexUnderRangeList=new ArrayList();
			aIndexUnderRangeList.add(aFirstIndex);

			//Inserting Peaks into the list where similar peaks persists
			for(int aSecondIndex=aFirstIndex+1;aSecondIndex<theProcessedFilteredPeakList.getNumberOfRows();aSecondIndex++){
				PeakListRowDetails aSecondPeakListRow=theProcessedFilteredPeakList.getRow(aSecondIndex);
				double aSecondMZ=aSecondPeakListRow.getMzCorrespondsToMaximumIntensity();
				double aSecondCorrectedRT=aSecondPeakListRow.getCorrectedRt();
				// Both tolerances are inclusive. For example, with an m/z tolerance of 0.01, rows
				// at 500.000 and 500.010 fall in the same group.
				if (((Math.abs(aFirstMZ-aSecondMZ))<=aComparedMZValue)&&((Math.abs(aFirstCorrectedRT-aSecondCorrectedRT))<=aComparedRTValue))
					aIndexUnderRangeList.add(aSecondIndex);
			}
			double aMaxOfTotalIntensity=0;
			double aTempTotalIntensity=0;
			int aIndexTobeAdded=-1;
			if (aIndexUnderRangeList.size()>0){
				//Comparing the total intensity values of each peaksrow in the aIndexRangeList.
				//It compares the value and takes the value with most intensity.
				for (int aListIndex=0;aListIndex<aIndexUnderRangeList.size();aListIndex++){
					PeakListRowDetails aPeakListRowAtIndex=theProcessedFilteredPeakList.getRow((Integer)aIndexUnderRangeList.get(aListIndex));
					double aTotalIntensity=0;
					LcmsChromatographicPeak aPeak;
					for(int aRowDataFileIndex=0;aRowDataFileIndex<theProcessedFilteredPeakList.getRawDataFiles().length;aRowDataFileIndex++){
						aPeak=aPeakListRowAtIndex.getPeak(theProcessedFilteredPeakList.getRawDataFiles()[aRowDataFileIndex]);
						if(aPeak!=null)
							aTotalIntensity+=aPeak.getHeight();
					}
					aTempTotalIntensity=aTotalIntensity;
					// The comparison is strict, so a group whose summed heights are all zero adds
					// no row, and on a tie the earlier index wins.
					if(aTempTotalIntensity>aMaxOfTotalIntensity){
						aMaxOfTotalIntensity=aTempTotalIntensity;
						aIndexTobeAdded=(Integer)aIndexUnderRangeList.get(aListIndex);
					}
				}
				//Storing the peak row into new peaklist at aIndexTobeAdded index
				if (aIndexTobeAdded!=-1){				
					((LcmsPeakListRowDetails)theProcessedFilteredPeakList.getRow(aIndexTobeAdded)).setParentRowIndex(++aCount);
					aFilteredAlignedPeakList.addRow(theProcessedFilteredPeakList.getRow(aIndexTobeAdded));
				}
				//Removing the from ProcessedFilteredPeakList PeakListObject which has same mz and rt
				//Once common information is added into the new peaklist
				PeakListDetails aTempPeakList=new LcmsPeakListDetails(theProcessedFilteredPeakList+"",theProcessedFilteredPeakList.getRawDataFiles());
				// Every row of the group, including the one kept, is dropped, and the local
				// reference moves to the rebuilt list. Later passes therefore index into the
				// reduced list.
				for(int aRowIndex=0;aRowIndex<theProcessedFilteredPeakList.getNumberOfRows();aRowIndex++){
					if(!(aIndexUnderRangeList.contains(aRowIndex)))
						aTempPeakList.addRow(theProcessedFilteredPeakList.getRow(aRowIndex));
				}
				theProcessedFilteredPeakList=aTempPeakList;
			}
		}
		aSortedRows=aFilteredAlignedPeakList.getRows();
		// The kept rows are sorted by ID before being returned.
		Arrays.sort(aSortedRows,new PeakListRowSorter(SortingProperty.CID,SortingDirection.Ascending));
		return aFilteredAlignedPeakList;
	}
	
	//It keeps the peaks from the aligned peaklist if they are present observed number of times
	public PeakListDetails getFilteredObservedNoOfPeaksObject(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,PeakListDetails theProcessedFilteredPeakList){
		PeakListDetails aFilteredAlignedPeakList=new LcmsPeakListDetails(theProcessedFilteredPeakList+"",theProcessedFilteredPeakList.getRawDataFiles());
		int OvservedNoOfPeaks=theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getObservedReplicatesOfSamplesValue();
		for(int aIndex=0;aIndex<theProcessedFilteredPeakList.getNumberOfRows();aIndex++){
			PeakListRowDetails aPeakListRow=theProcessedFilteredPeakList.getRow(aIndex);
			//Condition for decision based on the observed preset value by user
			if(aPeakListRow.getNumberOfPeaks()>=OvservedNoOfPeaks)
				aFilteredAlignedPeakList.addRow(aPeakListRow);
		}
		return aFilteredAlignedPeakList;
	}
	
	//Keeps the rows whose p-value lies strictly inside the configured range
	public PeakListDetails getFilteredPValues(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,PeakListDetails theProcessedFilteredPeakList){
		PeakListDetails aFilteredAlignedPeakList=new LcmsPeakListDetails(theProcessedFilteredPeakList+"",theProcessedFilteredPeakList.getRawDataFiles());
		double aMinumumRangeValue=theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPvalueRangeFromValue();
		double aMaxiumnRangeValue=theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPvalueRangeToValue();
		int aCount=-1;
		for(int aRowIndex=0;aRowIndex<theProcessedFilteredPeakList.getNumberOfRows();aRowIndex++){
			PeakListRowDetails aPeakListRow=theProcessedFilteredPeakList.getRow(aRowIndex);
			double aPValueOfPeakListRow=aPeakListRow.getPvalue();			
			// Both bounds are exclusive, so a p-value equal to either bound is dropped.
			if (aPValueOfPeakListRow>aMinumumRangeValue&&aPValueOfPeakListRow<aMaxiumnRangeValue){
				((LcmsPeakListRowDetails)aPeakListRow).setParentRowIndex(++aCount);
				aFilteredAlignedPeakList.addRow(aPeakListRow);
			}
		}
		return aFilteredAlignedPeakList;
	}
	
	/* This function performs, if intensity transform parameters are set.
	 * ie. square root or square operation is performed on the intensities of the peaks.
	 */
	private PeakListDetails performIntensityTransformation(PeakListDetails thePeaklist,boolean isSquareRootOperation){

		PeakListDetails aNewPeakList=new LcmsPeakListDetails(thePeaklist+"",thePeaklist.getRawDataFiles());
		int aPeakID=1;
		for(PeakListRowDetails aRow:thePeaklist.getRows()){

			// Row IDs restart at 1 in the new list, so they do not keep the source row IDs.
			PeakListRowDetails aNewRow=new LcmsPeakListRowDetails(aPeakID++);
			for(LcmsChromatographicPeak aChromatographicPeak:aRow.getPeaks()){

				// Extracting intensities for this peak.
				int[] aScanNumbers=aChromatographicPeak.getScanNumbers();
				int aNumScans=aScanNumbers.length;
				double[] aIntensities=new double[aNumScans];
				for(int scanIndex=0;scanIndex<aNumScans;scanIndex++){

					LcmsDataPoint aDataPoint=aChromatographicPeak.getDataPoint(aScanNumbers[scanIndex]);
					// A scan with no data point counts as zero intensity, which stays zero under
					// both square root and square.
					aIntensities[scanIndex]=(aDataPoint==null)?0.0:aDataPoint.getIntensity();
				}

				// Prepare transformed intensities.
				double[] aTranformedIntensityArray=prepareTransformedIntensities(aIntensities, isSquareRootOperation);

				/* Computing the max intesity and related scan for this max intensity.
				 * Computing area of the peak
				 * Computing and extending the iniensity range of the peak
				 */

				LcmsRawData aDataFile=aChromatographicPeak.getDataFile();
				LcmsDataPoint[] aNewDataPoints=new LcmsDataPoint[aNumScans];
				double aMaxIntensity=0;
				int aMaxScanNumber=-1;
				LcmsDataPoint aMaxDataPoint=null;
				LcmsRange aIntensityRange=null;
				double aArea=0;
				for(int scanIndex=0;scanIndex<aNumScans;scanIndex++){

					int aScanNumber=aScanNumbers[scanIndex];
					LcmsDataPoint aDataPoint=aChromatographicPeak.getDataPoint(aScanNumber);
					double aIntensity=aTranformedIntensityArray[scanIndex];
					// Scans whose transformed intensity is not positive leave a null slot, so they
					// add nothing to the range and count as zero for the next trapezoid.
					if(aDataPoint!=null&&(aIntensity>0.0)){

						double aMZ=aDataPoint.getMz();
						double aRetentionTime=aDataFile.getScan(aScanNumber).getRetentionTime();
						LcmsDataPoint aNewDataPoint=new LcmsSimpleDataPoint(aMZ,aIntensity);
						aNewDataPoints[scanIndex]=aNewDataPoint;
						// Updating max intensity.
						if(aIntensity>aMaxIntensity){

							aMaxIntensity=aIntensity;
							aMaxScanNumber=aScanNumber;
							aMaxDataPoint=aNewDataPoint;
						}
						// Updating intensity range.
						if(aIntensityRange==null){

							aIntensityRange=new LcmsRange(aIntensity);
						}
						else{

							aIntensityRange.extendRange(aIntensity);
						}
						/* Calculating area between previous scan and current scan.
						 * Using trapezoid method for area under the curve...ie. area between this and previous point =
						 * 0.5*(interval)*(sum of ordinates).
						 */
						if(scanIndex!=0){

							LcmsDataPoint aLastDP=aNewDataPoints[scanIndex-1];
							double aLastIntensity=(aLastDP==null)?0.0:aLastDP.getIntensity();
							double aLastRT=aDataFile.getScan(aScanNumbers[scanIndex-1]).getRetentionTime();
							// The square branch multiplies the retention-time interval by 60 and
							// the square-root branch does not. For example, with RT 1.0 to 1.1 and
							// raw heights 4 and 9, the square-root area is 0.1*(2+3)/2 = 0.25.
							if(isSquareRootOperation)
								aArea+=(aRetentionTime-aLastRT)*(aIntensity+aLastIntensity)/2.0;
							else
								aArea+=(aRetentionTime-aLastRT)*60*(aIntensity+aLastIntensity)/2.0;
						}
					}
				}
				// With assertions disabled, the check below is what skips a peak that has no
				// positive intensity. Such a peak is left out of the new row.
				assert aMaxDataPoint!=null;
				if(aMaxScanNumber>=0)
					aNewRow.addPeak(aDataFile,new LcmsSimpleChromatographicPeak(aDataFile,aMaxDataPoint.getMz(),aChromatographicPeak.getRt(),aMaxIntensity,aArea,
							aScanNumbers,aNewDataPoints,aMaxScanNumber,aChromatographicPeak.getMostIntenseFragmentScanNumber(),new LcmsRange(aChromatographicPeak.getRawDataPointsRtRange()),
							new LcmsRange(aChromatographicPeak.getRawDataPointsMzRange()),aIntensityRange));
			}
			aNewPeakList.addRow(aNewRow);
		}
		return aNewPeakList;
	}

	/* Function to tranforming the intensities.
	 * ie:   for e.g. if the transformation method is selected as "square root",
	 *          then each of the intensities are under-goes the square root operation.
	 */
	private double[] prepareTransformedIntensities(double[] theIntensityArray,boolean isSquareRootOperation){

		double[] aTranformedIntensityArray=new double[theIntensityArray.length];
		for(int i=0;i<theIntensityArray.length;i++){

			if(isSquareRootOperation)
				aTranformedIntensityArray[i]=Math.sqrt(theIntensityArray[i]);
			else
				aTranformedIntensityArray[i]=theIntensityArray[i]*theIntensityArray[i];
		}
		return aTranformedIntensityArray;
	}

	/* This function performs, if baseline parameters are set.
	 * ie. It removes the peaks with baseline percentage greater than a given percentage value.
	 */
	private PeakListDetails removePeaksWithBaseline(PeakListDetails thePeaklist,double theBaselinePercentValue){

		PeakListDetails aFilteredAlignedPeakList=new LcmsPeakListDetails(thePeaklist+"",thePeaklist.getRawDataFiles());
		int aPeakID=1;
		for(PeakListRowDetails aRow:thePeaklist.getRows()){

			PeakListRowDetails aNewRow=new LcmsPeakListRowDetails(aPeakID++);
			for(LcmsChromatographicPeak aPeak:aRow.getPeaks()){

				/* Computing the baseline percentage.
				 * "((*minimum of first intensity and last intensity* / *peak max intensity*) * 100)"
				 */

				int[] aScanNumbers=aPeak.getScanNumbers();
				int aNumScans=aScanNumbers.length;
				@SuppressWarnings("unused")
				double[] aIntensities=new double[aNumScans];

				//Peak details
				LcmsRawData aDataFile=aPeak.getDataFile();

				// The first and last intensities are the outermost non-zero points, so zero or
				// missing edge scans are skipped. If every scan is zero, both stay 0.
				double aFirstIntensity=0;
				for(int scanIndex=0;scanIndex<aNumScans;scanIndex++){

					LcmsDataPoint aDataPoint=aPeak.getDataPoint(aScanNumbers[scanIndex]);
					aFirstIntensity=(aDataPoint==null)?0.0:aDataPoint.getIntensity();
					if(aFirstIntensity>0.0)
						break;
				}
				double aLastIntensity=0;
				for(int scanIndex=(aNumScans-1);scanIndex>=0;scanIndex--){

					LcmsDataPoint aDataPoint=aPeak.getDataPoint(aScanNumbers[scanIndex]);
					aLastIntensity=(aDataPoint==null)?0.0:aDataPoint.getIntensity();

					if(aLastIntensity>0.0)
						break;
				}
				double aPeakIntensity=aPeak.getHeight();
				// A peak whose height is below either edge intensity is dropped without computing
				// the percentage.
				if((aPeakIntensity>=aFirstIntensity)&&(aPeakIntensity>=aLastIntensity)){

					// For example, with a first intensity of 10, a last of 20 and a height of 200,
					// the value is 10*100/200 = 5%, which is kept under a 10% threshold.
					double aFilterValue=((Math.min(aFirstIntensity,aLastIntensity)*100.0)/aPeakIntensity);

					if(aFilterValue<theBaselinePercentValue)
						aNewRow.addPeak(aDataFile,aPeak);
				}
			}
			// Rows left with no peaks are omitted, so the output may have fewer rows than the
			// input.
			if(aNewRow.getPeaks().length>0)
				aFilteredAlignedPeakList.addRow(aNewRow);
		}
		return aFilteredAlignedPeakList;
	}

	/* This function performs, if number of local maxima parameters are set.
	 * ie. It removes the peaks for which the peak has more local maxima, specified by the user.
	 */
	private PeakListDetails removePeaksWithLocalMaxima(PeakListDetails thePeaklist,int theLocalMaximaValue){

		PeakListDetails aFilteredAlignedPeakList=new LcmsPeakListDetails(thePeaklist+"",thePeaklist.getRawDataFiles());
		short aLocalMaxFound=1;
		int aPeakID=1;
		for(PeakListRowDetails aRow:thePeaklist.getRows()){

			PeakListRowDetails aNewRow=new LcmsPeakListRowDetails(aPeakID++);
			for(LcmsChromatographicPeak aPeak:aRow.getPeaks()){

				/* Computing the number of local maxmimas for particular peak
				 * Condition: a) if the peak has single scan, always true.
				 */
				int[] aScanNumbers=aPeak.getScanNumbers();
				int aNumScans=aScanNumbers.length;
				double[] aIntensityArray=new double[aNumScans];
				//Peak Details
				LcmsRawData aDataFile=aPeak.getDataFile();
				for(int scanIndex=0;scanIndex<aNumScans;scanIndex++){

					LcmsDataPoint aDataPoint=aPeak.getDataPoint(aScanNumbers[scanIndex]);
					aIntensityArray[scanIndex]=(aDataPoint==null)?0.0:aDataPoint.getIntensity();
				}
				int aSumOfLocalMaxima=0;
				// An end point counts as a maximum when it exceeds its one neighbour, and plateaus
				// are never counted. For example, [1,5,2,6] gives 2 maxima (indices 1 and 3). A
				// single-scan peak gives 0.
				for (int j=0;j<aNumScans;j++){

					if (j==0){

						if (aNumScans>1&&aIntensityArray[j]>aIntensityArray[j+1])
							aSumOfLocalMaxima+=1;
					}
					else if (j==aNumScans-1){

						if (aIntensityArray[j]>aIntensityArray[j-1])
							aSumOfLocalMaxima+=1;
					}
					else{

						if ((aIntensityArray[j]>aIntensityArray[j-1])&&(aIntensityArray[j]>aIntensityArray[j+1]))
							aSumOfLocalMaxima+=1;
					}
				}
				// The comparison is strict, so a peak with exactly the given number of maxima is
				// removed.
				if (aSumOfLocalMaxima<theLocalMaximaValue)
					aNewRow.addPeak(aDataFile,aPeak);
			}
			if(aNewRow.getPeaks().length>0)
				aFilteredAlignedPeakList.addRow(aNewRow);
		}
		return aFilteredAlignedPeakList;
	}

	/* Calculate P value */

	public void calculatePValue(PeakListDetails thePeakList,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
		// The work runs on a separate thread while the dialog is shown; showSLProgressBarDlg is
		// expected to block until closed.
		itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,
				MenuBundle.getValue("P_VALUE"),
				MSGBundle.getValue("PROCESSING_PROFILES"));
		// The stop button stays disabled until the worker finishes and re-enables it.
		itsSLProgressBarDlg.disableStopOrCloseButton();
		SLCalculatePValueProgressBarClass aCalPValueProgBarClass = new SLCalculatePValueProgressBarClass(
				itsSLProgressBarDlg, thePeakList, theLCMSDataAnalysisParameter);
		Thread aSearched = new Thread(aCalPValueProgBarClass);
		aSearched.start();
		itsSLProgressBarDlg.showSLProgressBarDlg();
		// Option 2 comes from the dialog's Stop; the worker is then stopped forcibly with the
		// deprecated Thread.stop. Option 1 is also the dialog's initial value, so the worker
		// that closes the dialog on completion is left to finish.
		if (itsSLProgressBarDlg.getOption() == 2) {
			System.gc();
			aSearched.stop();
			itsTopFrame.getStatusBar().setStatusBarLbl(
					MSGBundle.getValue("READY"));
		}
	}

	public String calculatePValue(SLProgressBarDlg theSLProgressBarDlg,
			PeakListDetails thePeakList,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
		PeakListDetails aPeakList = thePeakList;
		if (aPeakList != null) {
			Map<String, List<String>> aSampleNameAndPeaklistNameMap = theLCMSDataAnalysisParameter
					.getLcmsPeakAlignmentParameters()
					.getLcmsDifferentialAnalysisPcaParameters()
					.getSampleNameAndPeakListNamesMap();
			PValueDataAnalysis aPValueDataAnalysis = new PValueDataAnalysis();
			boolean isPValueCalculatedSuccessfully = aPValueDataAnalysis
					.performPValueDataAnalysis(aPeakList,
							aSampleNameAndPeaklistNameMap);
			if (isPValueCalculatedSuccessfully) {
				theSLProgressBarDlg.setMessage(MSGBundle
						.getValue("SAVING_PEAKLIST"));
			}

		}

		// Always returns an empty string, so the runnable's error message stays empty.
		return "";

	}

	private class SLCalculatePValueProgressBarClass implements Runnable {
		SLProgressBarDlg aSLProgressBarDlg;
		String aErrorMsg = "";
		PeakListDetails itsPeakList;
		LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

		public SLCalculatePValueProgressBarClass(
				SLProgressBarDlg theSMProgressBarDlg,
				PeakListDetails thePeakList,
				LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
			aSLProgressBarDlg = theSMProgressBarDlg;
			itsPeakList = thePeakList;
			itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
		}

		public void run() {
			execute();
		}

		private void execute() {
			aSLProgressBarDlg.setMessage(MSGBundle
					.getValue("PROCESSING_PROFILES"));
			aErrorMsg = calculatePValue(aSLProgressBarDlg, itsPeakList,
					itsLCMSDataAnalysisParameter);
			// Option 2 means the user stopped the run; the completion message is skipped.
			if (aSLProgressBarDlg.getOption() == 2) {
				return;
			}
			aSLProgressBarDlg.setProgressBarFinite();
			aSLProgressBarDlg.setMessage(MSGBundle
					.getValue("COMPLETED"));
			aSLProgressBarDlg
					.setButtonTitle(MenuBundle
							.getValue("CLOSE"));
			// With the checkbox selected the dialog closes on its own; otherwise the user closes
			// it.
			if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
				aSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(
						MSGBundle.getValue("READY"));
			} else {
				aSLProgressBarDlg.enableStopOrCloseButton();
			}
		}

		public String getErrorString() {
			return aErrorMsg;
		}}

	/**
	 * This method checks whether there is more than one sample and at least
	 * one of Normalization, Centering or scaling, or Transformation is
	 * selected. Only then is the P value calculation performed.
	 */
	public boolean isToCalculatePvalue(
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
		boolean isToCalculatePvalue = false;
		LcmsDifferentialAnalysisPcaParameters aDiffPCAParam = theLCMSDataAnalysisParameter
				.getLcmsPeakAlignmentParameters()
				.getLcmsDifferentialAnalysisPcaParameters();
		Map<String, List<String>> aSampleNameAndFileNameMap = aDiffPCAParam
				.getSampleNameAndPeakListNamesMap();
		boolean isPerfomNormalization = aDiffPCAParam
				.getLcmsNormalizationAlgorithmParameters().getIsNormalization();
		boolean isDataCentering = aDiffPCAParam
				.getLcmsNormalizationAlgorithmParameters()
				.getIsCenteringOrScaling();
		boolean isTransform = aDiffPCAParam
				.getLcmsNormalizationAlgorithmParameters().getIsTransformation();
		// Needs at least two sample groups, since a P value compares groups.
		if (aSampleNameAndFileNameMap.size() > 1
				&& (isPerfomNormalization || isDataCentering || isTransform)) {
			isToCalculatePvalue = true;
		}
		return isToCalculatePvalue;
	}

	/**
	 * This method filters out the higher adducts and isotopes and performs
	 * retaining inputpeak with higher intensity in CID values and finally
	 * retains one unique rows with CID
	 * 
	 * @param theProcessedPeakLists
	 */
	public PeakListDetails[] getFilteredAdductRetainingCompoundsPeakList(
			PeakListDetails[] theProcessedPeakLists,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
		// One filtered list per input, in the same order and at the same index.
		PeakListDetails[] aAllProcessedPeakListsForRansacAligner = new PeakListDetails[theProcessedPeakLists.length];
		Map<LcmsRawData, Map> aDataFileAndPeaksInfoMap = new HashMap<LcmsRawData, Map>();
		int aPeakListIndex = 0;
		for (PeakListDetails aPeakList : theProcessedPeakLists) {
			Map aRelatedRowIndexMap = new HashMap();
			PeakListDetails aFilteredPeakList = new LcmsPeakListDetails(aPeakList
					+ "", aPeakList.getRawDataFiles());
			aFilteredPeakList = getFilteredAddctsAndIsotpesPeakList(
					aFilteredPeakList, aRelatedRowIndexMap, aPeakList,
					aDataFileAndPeaksInfoMap, theLCMSDataAnalysisParameter);
			aAllProcessedPeakListsForRansacAligner[aPeakListIndex] = aFilteredPeakList;
			aPeakListIndex++;
		}
		return aAllProcessedPeakListsForRansacAligner;
	}

	/**
	 * This method adds to the given peak list, for each CID value, only the
	 * M+0 input peak with the highest intensity, and records the other adducts
	 * and isotopes of that CID against the input peak in the parameters
	 * 
	 * @param thePeakList
	 * @return
	 */
	public PeakListDetails getFilteredAddctsAndIsotpesPeakList(
			PeakListDetails thePeakList, Map theRelatedRowIndexMap,
			PeakListDetails theProcessedPeakList, Map theDataFileAndPeaksInfoMap,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {

		Map<LcmsChromatographicPeak, List> aInputPeakAndOthersPeaksInfoMap = new LinkedHashMap<LcmsChromatographicPeak, List>();
		int aCount = -1;
		List aCIDList = new ArrayList();
		List<LcmsChromatographicPeak> aPeaksSatisfiedCIDList = new ArrayList();
		boolean isPeakAdded = false;
		List<LcmsChromatographicPeak> aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
		Map<Integer, Integer> aCIDAndRowIndexMap = new HashMap<Integer, Integer>();
		double aTempIntensity = 0, aMaxIntensity = 0;
		for (int aRowIndex = 0; aRowIndex < theProcessedPeakList
				.getNumberOfRows(); aRowIndex++) {
			LcmsChromatographicPeak peak = theProcessedPeakList
					.getRow(aRowIndex).getPeak(
							theProcessedPeakList.getRawDataFiles()[0]);
			// First pass: for each CID, keep the row index of the M+0 peak with the greatest
			// height. The running maximum resets only when a CID is first seen, so this assumes
			// rows of the same CID are contiguous; an interleaved CID would compare against
			// another CID's maximum.
			if (peak.getIsotopeLevel().equals("M+0")) {
				aTempIntensity = peak.getHeight();
				if (!aCIDList.contains(peak.getCidValue())) {
					aCIDList.add(peak.getCidValue());
					aMaxIntensity = 0;
				}
				// Strictly greater, so on equal heights the earliest row of that CID is kept.
				if (aTempIntensity > aMaxIntensity) {
					aMaxIntensity = aTempIntensity;
					aCIDAndRowIndexMap.put(peak.getCidValue(), aRowIndex);
				}

			}
		}
		// Second pass reuses the list to track which CIDs have opened a bucket of non-retained
		// peaks.
		aCIDList = new ArrayList();
		for (int aRowIndex = 0; aRowIndex < theProcessedPeakList
				.getNumberOfRows(); aRowIndex++) {
			PeakListRowDetails peakListRow = theProcessedPeakList
					.getRow(aRowIndex);
			int aParentRowIndex = ((LcmsPeakListRowDetails) peakListRow)
					.getParentRowIndex();
			PeakListRowDetails newRow = new LcmsPeakListRowDetails(aRowIndex);
			int isHighlightColor = 0;
			int aPeakCount = 0;
			LcmsChromatographicPeak peak = peakListRow
					.getPeak(theProcessedPeakList.getRawDataFiles()[0]);
			peak.getLcmsPeakIdentity();
			peak.setBaseFileName(theProcessedPeakList.getName());
			if (peak.getIsotopeLevel().equals("M+0")) {
				// Safe to unbox only because the first pass stored a row index for every CID that
				// has an M+0 peak; an M+0 peak whose height is zero or below never gets an entry
				// and would throw here.
				int aPeakRowIndexToBeAdded = aCIDAndRowIndexMap.get(peak
						.getCidValue());
				if (aPeakRowIndexToBeAdded == aRowIndex) {
					newRow.addPeak(thePeakList.getRawDataFiles()[0], peak);
					aPeakCount++;
					if (!aCIDList.contains(peak.getCidValue())) {
						aCIDList.add(peak.getCidValue());
						// A new bucket is started only at the first row of a CID; the retained
						// peak and the later adducts and isotopes of that CID all share this one
						// list, so peaks added after this row still end up under the retained
						// peak.
						aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
					}
					// Keyed by peak object in insertion order; the list is filled by reference as
					// later rows of the same CID arrive.
					aInputPeakAndOthersPeaksInfoMap.put(peak,
							aPeaksToBeAddedIntoCIDList);
				} else {
					if (!aCIDList.contains(peak.getCidValue())) {
						aCIDList.add(peak.getCidValue());
						aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
					}
					aPeaksToBeAddedIntoCIDList.add(peak);

				}

			} else {
				// Every non-M+0 row, and every M+0 row that lost on height, lands in the current
				// CID's bucket instead of the filtered list.
				if (!aCIDList.contains(peak.getCidValue())) {
					aCIDList.add(peak.getCidValue());
					aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
				}
				aPeaksToBeAddedIntoCIDList.add(peak);
			}
			if (newRow.getNumberOfPeaks() != 0) {
				((LcmsPeakListRowDetails) newRow).setParentRowIndex(++aCount);
				theRelatedRowIndexMap.put(aCount, aParentRowIndex);
				thePeakList.addRow(newRow);
			}
		}
		// Stored under the list's raw data file name, which the later lookup in
		// addOtherAdductsAndHigherIsotopesPeaksToCIDRow uses.
		theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
				.getDataFileAndPeaksAddedIntoCidInfoMap()
				.put(thePeakList.getRawDataFile(0).getDataFileName(), aInputPeakAndOthersPeaksInfoMap);
		aCIDAndRowIndexMap = null;
		return thePeakList;
	}

	/**
	 * This method create new rows and adds other higher adducts and isotopes
	 * with same CID value of input peak
	 * 
	 * @param theFinalPeakList
	 * @param thePeakID
	 */
	public void addOtherAdductsAndHigherIsotopesPeaksToCIDRow(
			PeakListDetails theFinalPeakList, int thePeakID,
			LcmsRawData theRawDataFile, int theParentRowIndex,
			LcmsChromatographicPeak theInputpeak,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
		Map aDataFileAndPeaksAddedIntoCIDInfoMap = theLCMSDataAnalysisParameter
				.getLcmsPeakAlignmentParameters()
				.getDataFileAndPeaksAddedIntoCidInfoMap();
		if (aDataFileAndPeaksAddedIntoCIDInfoMap == null||aDataFileAndPeaksAddedIntoCIDInfoMap.size()==0) {
			return;
		}

		Map aOthersPeaksToAddInfoMap = (Map) aDataFileAndPeaksAddedIntoCIDInfoMap
				.get(theRawDataFile.getDataFileName());
		// Throws if no entry exists for this data file name while the outer map is non-empty.
		Iterator aMapIterator = aOthersPeaksToAddInfoMap.keySet().iterator();
		int aCount = 0;
		while (aMapIterator.hasNext()) {
			LcmsChromatographicPeak aKeyPeak = (LcmsChromatographicPeak) aMapIterator
					.next();
			// Matched by equals on the peak, so the caller must pass the same peak recorded while
			// filtering.
			if (aKeyPeak.equals(theInputpeak)) {
				List aPeaksToAddList = (List) aOthersPeaksToAddInfoMap
						.get(aKeyPeak);
				for (int aListIndex = 0; aListIndex < aPeaksToAddList.size(); aListIndex++) {

					PeakListRowDetails newRow = new LcmsPeakListRowDetails(
							thePeakID++);
					LcmsChromatographicPeak aExternalPeak = (LcmsChromatographicPeak) aPeaksToAddList
							.get(aListIndex);
					// Restored peaks take the input peak's CID, keeping them grouped with the
					// retained row after alignment.
					aExternalPeak.setCidValue(theInputpeak.getCidValue());
					newRow.addPeak(
							((LcmsChromatographicPeak) aPeaksToAddList
									.get(aListIndex)).getDataFile(),
							aExternalPeak);
					((LcmsPeakListRowDetails) newRow)
							.setParentRowIndex(theParentRowIndex);
					theFinalPeakList.addRow(newRow);
					aCount++;
				}
			}
		}
	}

	private PeakListDetails removePeaksWithCompoundDetectionRange(
			PeakListDetails thePeaklist, int theCompoundDetectionRange) {
		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(thePeaklist
				+ "", thePeaklist.getRawDataFiles());
		short aLocalMaxFound = 1;
		int aPeakID = 1;
		double aMaxHeight = 0;
		for (PeakListRowDetails aRow : thePeaklist.getRows()) {
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);
			for (LcmsChromatographicPeak aPeak : aRow.getPeaks()) {
				if (aPeak.getHeight() > aMaxHeight) {
					aMaxHeight = aPeak.getHeight();
				}
			}
		}
		for (PeakListRowDetails aRow : thePeaklist.getRows()) {
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);
			for (LcmsChromatographicPeak aPeak : aRow.getPeaks()) {
				LcmsRawData aDataFile = aPeak.getDataFile();
				// keep peaks within the given number of orders of magnitude below the highest peak
				if (Math.log10(aMaxHeight / aPeak.getHeight()) < theCompoundDetectionRange) {
					aNewRow.addPeak(aDataFile, aPeak);
				}
			}
			if (aNewRow.getPeaks().length > 0) {
				aFilteredAlignedPeakList.addRow(aNewRow);
			}
		}
		return aFilteredAlignedPeakList;
	}

	/**
	 * Splits each peak of the given peak list into drift time runs and returns a new peak list
	 * holding one row per run whose FWHM lies within the configured drift time peak width.
	 */
	public PeakListDetails calculateDeconvoluteDriftTimeRun(PeakListDetails peakListDetails,
			LcmsDataAnalysisParameters lcmsDataAnalysisParameters) {
		PeakListDetails newPeakList = new LcmsPeakListDetails(peakListDetails.toString(),
				peakListDetails.getRawDataFiles());
		PeakListRowDetails rowDetails;
		int peakId = 1;
		newPeakList.setParentRTPeaks(peakListDetails.getParentRTPeaks());
		newPeakList.setDriftTimeList(peakListDetails.getDriftTimeList());
		// Only the first drift time axis is used, and the cast assumes the stored list is an
		// ArrayList; every peak is laid out on this one axis.
		ArrayList<Double> driftTimeList = peakListDetails.getDriftTimeList().get(0);
		for (PeakListRowDetails row : peakListDetails.getRows()) {
			for (LcmsChromatographicPeak peak : row.getPeaks()) {
				// A copy is sorted and consumed so the peak's own data point array keeps its
				// order; matched points are removed below so each one is used at most once.
				List<LcmsDataPoint> dataPointsPerScanList = new ArrayList<>(
						Arrays.asList(peak.getDataPointsPerScan()));
				Collections.sort(dataPointsPerScanList,
						new DataPointSorter(SortingProperty.DT, SortingDirection.Ascending));
				List<LcmsDataPoint> totalDataPointsList = new ArrayList<>();
				double mzValue = dataPointsPerScanList.get(0).getMz();
				DecimalFormat driftTimeDecimalFormat = IAppParameters.DT_DECIMAL_FORMAT;
				for (int driftTimeIndex = 0; driftTimeIndex < driftTimeList.size(); driftTimeIndex++) {
					double driftTime = driftTimeList.get(driftTimeIndex);
					LcmsDataPoint lcmsDataPoint = null;
					if (dataPointsPerScanList.size() > 0) {
						for (int pointIndex = 0; pointIndex < dataPointsPerScanList.size(); pointIndex++) {
							double driftTimeFromDataPoints = dataPointsPerScanList.get(pointIndex).getDriftTime();
							// In detection mode 3 the point's drift time is rounded through the
							// drift time format before the exact equality test, so it can match
							// the axis values; the rounded value is then written back onto the
							// matched point.
							if (peakDetectionType == 3) {
								driftTimeFromDataPoints = Double
										.parseDouble(driftTimeDecimalFormat.format(driftTimeFromDataPoints));
							}
							if (driftTime == driftTimeFromDataPoints) {
								lcmsDataPoint = dataPointsPerScanList.get(pointIndex);
								lcmsDataPoint.setDriftTime(driftTimeFromDataPoints);
								totalDataPointsList.add(lcmsDataPoint);
								break;
							}
						}
						// Axis positions with no matching point get a zero intensity filler at the
						// peak's first m/z, so the result always has exactly one point per axis
						// entry.
						if (lcmsDataPoint == null) {
							lcmsDataPoint = new LcmsSimpleDataPoint(mzValue, 0, driftTime);
							totalDataPointsList.add(lcmsDataPoint);
						} else {
							dataPointsPerScanList.remove(lcmsDataPoint);
						}
					} else {
						lcmsDataPoint = new LcmsSimpleDataPoint(mzValue, 0, driftTime);
						totalDataPointsList.add(lcmsDataPoint);
					}
				}
				LcmsRawData lcmsRawData = peak.getDataFile();
				double area = 0.00d;
				double maxIntensity = 0.00d;
				int i = 0;	
				int totalDataPointCount = totalDataPointsList.size();
				List<LcmsDataPoint> lcmsDataPointList = new ArrayList<>();
				List<Integer> runList = new ArrayList<>();
				// Each step records the previous point and a flag: 1 when that point has intensity
				// and differs from the current one, otherwise 0. The last index also appends
				// itself with a closing 0, so both lists end up as long as the axis. With a single
				// axis entry nothing is recorded and the peak yields no rows.
				for (; i < totalDataPointCount; i++) {
					LcmsDataPoint currentLcmsDataPoint = totalDataPointsList.get(i);

					if (currentLcmsDataPoint == null)
						continue;
					// Interior indices only; index 0 has no predecessor and the last index is
					// handled separately below.
					if (i > 0 && i != totalDataPointCount - 1) {
						LcmsDataPoint previousLcmsDataPoint = totalDataPointsList.get(i - 1);
						if (previousLcmsDataPoint == null)
							continue;
						lcmsDataPointList.add(previousLcmsDataPoint);
						if (previousLcmsDataPoint.getIntensity() > 0
								&& currentLcmsDataPoint.getIntensity() != previousLcmsDataPoint.getIntensity()) {
							runList.add(1);
						} else {
							runList.add(0);
						}
					}
					if (i == totalDataPointCount - 1) {
						if (i == 0)
							continue;
						LcmsDataPoint previousLcmsDataPoint = totalDataPointsList.get(i - 1);
						if (previousLcmsDataPoint == null)
							continue;
						lcmsDataPointList.add(previousLcmsDataPoint);
						if (previousLcmsDataPoint.getIntensity() > 0
								&& currentLcmsDataPoint.getIntensity() != previousLcmsDataPoint.getIntensity()) {
							runList.add(1);
						} else {
							runList.add(0);
						}
						runList.add(0);	
						lcmsDataPointList.add(currentLcmsDataPoint);
					}
				}
				if (runList.size() > 0 && lcmsDataPointList.size()>0) {
					i = 0;
					double driftTimeForPointStart = 0.00d;
					double driftTimeForRunEnd = 0.00d;
					boolean isToBeConsideredAsARow = false;
				// Both conditions say the same thing; i runs over runList while i tracks the start
				// of a candidate run.
				while(runList.size() > i && i<=runList.size()-1) {
					List<LcmsDataPoint> lcmsDataPointsList = new ArrayList<>();

					// A run can start at index 0 or wherever the flag is 0; positions flagged 1
					// are skipped by the final increment.
					if(runList.get(i)==0 || i==0) {

						isToBeConsideredAsARow = false;

						driftTimeForPointStart = lcmsDataPointList.get(i).getDriftTime();
						driftTimeForRunEnd = 0.00d;
						maxIntensity = 0.00d;
						int k=i+1;
						LcmsDataPoint maxLcmsDataPoint = null;
						lcmsDataPointsList.add(lcmsDataPointList.get(i));
						// The run is followed only when the next flag is 1 or the end is reached.
						// It stops at the first 0 flag or the last index, and only then is it
						// marked as a row candidate.
						if(k >= runList.size() || runList.get(k) == 1 ||(k == runList.size()-1)) {
			                    // we have a run 
							for(; k<runList.size(); k++) {
								lcmsDataPointsList.add(lcmsDataPointList.get(k));
								// maxLcmsDataPoint supplies the m/z of the new peak and skips the
								// start point, so a run that never reaches this loop keeps it null
								// and is rejected below.
								if(lcmsDataPointList.get(k).getIntensity() >  maxIntensity) {
									maxIntensity = lcmsDataPointList.get(k).getIntensity();
									maxLcmsDataPoint = lcmsDataPointList.get(k);

								}
								if(runList.get(k)== 0 || k==runList.size()-1) // marks the end of the run
								{
									driftTimeForRunEnd = lcmsDataPointList.get(k).getDriftTime();
									isToBeConsideredAsARow = true;
									break;
								}
							}
						}
						double fiftyPercentOfIntensity = 0.00d;
						double centreDriftTime = 0.00d;
						maxIntensity = 0.00d;
						int centerIndex = 0;
						double driftTimeLeft = 0.00d;
						double driftTimeRight = 0.00d;
						int left=0;
						int right=0;
                    // locate the apex of the run
							for(int count =0; count< lcmsDataPointsList.size(); count++) {
								LcmsDataPoint lcmsDataPoint = lcmsDataPointsList.get(count);
								if(lcmsDataPoint.getIntensity() > maxIntensity) {
									maxIntensity = lcmsDataPoint.getIntensity();
									centreDriftTime = lcmsDataPoint.getDriftTime();
									centerIndex = count;
								}
							}
							// Half of the apex intensity sets the FWHM edges. For example, an apex
							// of 800 gives a threshold of 400.
							fiftyPercentOfIntensity = 0.5 * maxIntensity;
							int m =0;
							// The left edge is the first point from the run start, before the
							// apex, that reaches half height. The right edge is found the same way
							// from the run end backwards. Both are required for a row.
							for(; m < centerIndex && isToBeConsideredAsARow == true; m++) {
								if(lcmsDataPointsList.get(m).getDriftTime()< centreDriftTime) {
									if(lcmsDataPointsList.get(m).getIntensity()>= fiftyPercentOfIntensity) {
										driftTimeLeft = lcmsDataPointsList.get(m).getDriftTime();
										left=1;
										break;
									}
								}
							}
							m = lcmsDataPointsList.size()-1;
							for(; m > centerIndex && isToBeConsideredAsARow== true; m--) {
								if(lcmsDataPointsList.get(m).getDriftTime()> centreDriftTime) {
									if(lcmsDataPointsList.get(m).getIntensity()>= fiftyPercentOfIntensity) {
										driftTimeRight = lcmsDataPointsList.get(m).getDriftTime();
										right = 1;
										break;
									}
								}
							}
							List<Integer> scanNumberList = new ArrayList<>();
							List<Double> driftTimeListForMaxAndMin = new ArrayList<>();
							int representativeScanNumber = 0;
							area = 0.00d;
							maxIntensity =0.00d;
							// Area is the plain sum of intensities with no drift time spacing
							// applied. Scan numbers are 1-based positions inside the run, while
							// representativeScanNumber is a 0-based index.
							for(int count =0; count< lcmsDataPointsList.size(); count++) {
								scanNumberList.add(count+1);
								LcmsDataPoint lcmsDataPoint = lcmsDataPointsList.get(count);
								driftTimeListForMaxAndMin.add(lcmsDataPoint.getDriftTime());
								area = area +lcmsDataPoint.getIntensity();
								if(lcmsDataPoint.getIntensity() >  maxIntensity) {
									maxIntensity = lcmsDataPoint.getIntensity();
									centreDriftTime = lcmsDataPoint.getDriftTime();
									representativeScanNumber = count;
								}
							}

							double maximumTime = lcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters().getDriftTimePeakWidthToValue();
							double minimumTime =  lcmsDataAnalysisParameters.getLcmsPeakDetectionAndPickingParameters().getDriftTimePeakWidthFromValue();
							// For example, edges at 2.1 and 2.7 give a width of 0.6. It is
							// accepted only if the width is at least the configured lower bound
							// and strictly below the upper bound.
							double peakWidthFwhm = Math.abs(driftTimeRight-driftTimeLeft);
							int[] scanNumbersArray = Arrays.stream(scanNumberList.toArray(new Integer[scanNumberList.size()])).mapToInt(Integer::intValue).toArray();
							if(maxLcmsDataPoint!=null && lcmsRawData!=null && lcmsDataPointsList!=null && lcmsDataPointsList.size()>0 && isToBeConsideredAsARow ==true &&
									left ==1 && right==1 && peakWidthFwhm >= minimumTime && peakWidthFwhm< maximumTime) {
								// Row ids start at 1 and increase only for accepted rows, across
								// all input rows and peaks.
								rowDetails = new LcmsPeakListRowDetails(peakId++);
								LcmsRange dtRange = new LcmsRange(Collections.min(driftTimeListForMaxAndMin), Collections.max(driftTimeListForMaxAndMin));
								LcmsSimpleChromatographicPeak lcmsSimpleChromatographicPeak = new LcmsSimpleChromatographicPeak(lcmsRawData,
										maxLcmsDataPoint.getMz(),peak.getRt(), maxIntensity, area, scanNumbersArray, lcmsDataPointsList.toArray(new LcmsDataPoint[lcmsDataPointsList.size()]),representativeScanNumber, peak.getMostIntenseFragmentScanNumber(),
										new LcmsRange(peak.getRawDataPointsRtRange()),new LcmsRange(peak.getRawDataPointsMzRange()), peak.getRawDataPointsIntensityRange(),dtRange, centreDriftTime,peak.getParentRTPeakID(), peak.getSimilarityScore());
								rowDetails.addPeak(lcmsRawData, lcmsSimpleChromatographicPeak);
								newPeakList.addRow(rowDetails);
							}
							// Resumes scanning at the run's closing point, after the i++ below, so
							// that point can start the next run.
							i = k-1;
					}
					i++;
				}
			}
		}
	}
		return newPeakList;
	}

	/**
	 * Opens either the chromatogram view or the overlay view while a progress dialog is shown. The
	 * constructor used decides which view opens.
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

		public LcmsViewXicAndOverlayDialogThread(SLProgressBarDlg slProgressBarDlg, int parentProfileNumber,
				int profileNumber, boolean isDriftTimeAvailable) {
			this.slProgressBarDialog = slProgressBarDlg;
			this.parentProfileNumber = parentProfileNumber;
			this.profileNumber = profileNumber;
			this.isDriftTimeAvailable = isDriftTimeAvailable;
			this.isForViewOverlay = false;
		}

		public LcmsViewXicAndOverlayDialogThread(SLProgressBarDlg slProgressBarDlg, int parentProfileNumber,
				int profileNumber, boolean isDriftTimeAvailable, boolean isProductIonOverlay) {
			this.slProgressBarDialog = slProgressBarDlg;
			this.parentProfileNumber = parentProfileNumber;
			this.profileNumber = profileNumber;
			this.isDriftTimeAvailable = isDriftTimeAvailable;
			this.isProductIonOverlay = isProductIonOverlay;
			this.isForViewOverlay = true;
		}

		public void run() {
			// Made modal before the long view computation starts.
			slProgressBarDialog.setModal(true);
			if (this.isForViewOverlay)
				viewChromatogramDialog = showLCMSViewOverlayDialog(parentProfileNumber, profileNumber,
						this.isDriftTimeAvailable, this.isProductIonOverlay);
			else {
				viewChromatogramDialog = showLcmsViewChromatogramDialog(parentProfileNumber, profileNumber,
						this.isDriftTimeAvailable, this);
			}
			// option 2: the user stopped the task
			if (slProgressBarDialog.getOption() == 2) {
				return;
			}

			// Switch the dialog to a completed state so the user can close it. It is disposed at
			// once when its checkbox is selected.
			slProgressBarDialog.disableStopOrCloseButton();
			slProgressBarDialog.setProgressBarFinite();
			slProgressBarDialog.setMessage(MSGBundle.getValue("COMPLETED"));
			slProgressBarDialog.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if (slProgressBarDialog.getIsCheckBoxSelected()) {
				slProgressBarDialog.dispose();
			}
			// Dropped so this runnable no longer holds the dialog after completion.
			slProgressBarDialog = null;
		}

		/**
		 * @return the viewChromatogramDialog
		 */
		public ViewChromatogramDlg getViewChromatogramDialog() {
			return viewChromatogramDialog;
		}

		/**
		 * @return the peaklistId
		 */
		public int getPeaklistId() {
			return peaklistId;
		}

		/**
		 * @param peaklistId the peaklistId to set
		 */
		public void setPeaklistId(int peaklistId) {
			this.peaklistId = peaklistId;
		}

		/**
		 * @return the newRow
		 */
		public int getNewRow() {
			return newRow;
		}

		/**
		 * @param newRow the newRow to set
		 */
		public void setNewRow(int newRow) {
			this.newRow = newRow;
		}}

	/**
	 * Returns a new array one longer with value appended; the source array is left unchanged.
	 */
	private LcmsDataPoint[] addLcmsDataPointObjectToArray(LcmsDataPoint[] source, LcmsDataPoint value) {
		LcmsDataPoint[] dest = new LcmsDataPoint[source.length + 1];
		System.arraycopy(source, 0, dest, 0, source.length);
		dest[dest.length - 1] = value;
		return dest;
	}}
