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

/**
 * Runs the LC-MS peak detection and peak alignment workflows and opens the chromatogram view for a
 * selected peak list row. An analysis type of 1 means peak detection and 2 means peak alignment. A
 * peak detection type of 1, 2 or 3 picks the template folder, the help file and the "no raw data"
 * message.
 */
public class LCMSDataAnalysisManager {

    protected TopFrame itsTopFrame;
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
        }
    }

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
}
