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

public class LCMSDataAnalysisManager
{
    // Reference to the top frame.
    protected TopFrame itsTopFrame;

    // Reference to the LCMSDataAnalysisParameters .
    private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

    private SLProgressBarDlg itsSLProgressBarDlg;
    private final String FILE_SEPARATOR = System.getProperty("file.separator");
    private final String USER_DIR = System.getProperty("user.dir");
    private LCMSModule itsLCMSModule;
    private int itsPeakListMZIndex = 0;

    // Constant used to indicate if Peak Detection (1) or Peak Alignment (2) is
    // to be performed.
    private int itsLCMSDataAnalysisType;

    private boolean isShowViewChromatogram;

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

        // Peak detection needs loaded raw data profiles
        if (itsLCMSDataAnalysisType == 1
                && !((MSProfileModule) itsTopFrame.getProfileManager()
                        .getProfileModule())
                        .isMZXmlMZDataThermoProfilesLoaded())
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
        }
    }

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
                // The row index sits in a hidden column whose position depends on the parent type:
                // 11 for "ProfileType" and 10 for any other type. If the profile panel's column
                // layout changes, these numbers must change with it.
                if (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel()
                        .getPeakListParentType().equals("ProfileType"))
                    rowIndexHiddenColumn = 11;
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
        int peakDetectionTypeL = TopFrame.ACTIVE_FRAME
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
                peakDetectionTypeL, true, null, false, aNewRow,
                aPeakList, isDriftTimeAvailable, isProductIonOverlayL);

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
}
