package com.braderen.product.gui;
import com.braderen.product.app.PApplication;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.DiaPeakDetectionDropDownButton;
import com.braderen.simlipid.gui.LCMSDropDownButton;
import com.braderen.simlipid.manager.DifferentialAnalysisManager;
import com.braderen.simlipid.manager.ProfileManager;
import com.braderen.sl.utility.UtilityMT;
import com.braderen.toolkit300.utility.UtilityToolkit;
import java.io.File;
import java.util.List;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class TopFrame extends JFrame
{
    private Action openQqQRawFileAction;
    private Action openMseTxtFilesAction;

    private Action openWatersOtherRawFileLimitedModeAction;
    private Action openWatersOtherRawFileBatchModeAction;
    // Sonar Action
    private Action openSonarFileAction = null;

    private Action openHdmseFileAction = null;

    private Action itsLCMSHTPSearchAction;
    private Action itsLCMSPeakDetectionPickingAction;
    private Action lcmsPeakDetectionLcImsSonarMsAction; // LC-IMS Sonar MS peak detection

    private Action lcmsPeakDetectionRtAndDtAction; // Retention time and drift time peak detection

    private Action lcmsPeakDetectionDtOnlyAction; // Drift time only peak detection
    private Action lcmsPeakDetectionMsmsAllAction;
    private Action itsLCMSPeakAlignmentAction;

    private Action htpWatersOtherFileSearchAction;
	private Action itsLCMSPeakDetectionPickingAddTemplateAction;
	private Action lcmsPeakDetectionLcImsSonarMsAddTemplateAction;

	private Action lcmsPeakDetectionRtAndDtAddTemplateAction;

	private Action lcmsPeakDetectionLcImsSonarMsRemoveEditTemplateAction;
	private Action lcmsPeakDetectionRtAndDtRemoveEditTemplateAction;

    private Action itsLCMSPeakAlignmentAddTemplateAction;

	private Action itsLCMSPeakDetectionPickingRemoveEditTemplateAction;
    private Action itsLCMSPeakAlignmentRemoveEditTemplateAction;

    private Action itsSpecifyAveragingLimitAction;
    private Action itsLCMSFillMissingPeakFromRawAction;

    private ProfileManager itsProfileManager = null;
    /**
     * Read through isWatersFileLoadInBatchMode. No setter exists in this class.
     */
    private boolean isWatersFileLoadInBatchMode = false;

    /**
     * Empty until selectExeFileForWaters finds a DLL or setWatersExeFileName is called. Callers
     * should expect "" when nothing was selected.
     */
    private String watersExeFileName = "";
    private Action itsNormalizationAlgorithmAction;
    private LCMSDropDownButton lcmsDropDownButton;
    private DifferentialAnalysisManager itsDifferentialAnalysisManager;

    private Action generateConcXCompositionMatrixReportAction;

    private Action lipidQuantitationSpecifySearchParametersAction;

    private DiaPeakDetectionDropDownButton diaPeakDetectionDropDownButton;

    /**
     * Returned as a JButton so callers toggle it like the other controls.
     */
    public JButton getLCMSDropDownButton() {
        return lcmsDropDownButton;
    }

    /**
     * Add-template actions are always enabled here. Each remove/edit action is enabled only when
     * its template folder lists at least one file. This method never disables a remove/edit
     * action, so call disableLCMSDataAnalysisTemplateActions first to clear stale state.
     */
    public void enableLCMSDataAnalysisTemplateActions()
    {
        itsLCMSPeakDetectionPickingAddTemplateAction.setEnabled(true);
        itsLCMSPeakAlignmentAddTemplateAction.setEnabled(true);
        lcmsPeakDetectionRtAndDtAddTemplateAction.setEnabled(true);
        lcmsPeakDetectionLcImsSonarMsAddTemplateAction.setEnabled(true);

        // Remove/edit actions are enabled only where saved templates exist
        String templateFolderPathL = System.getProperty("user.dir") + System.getProperty("file.separator")
                + com.braderen.product.data.FileBundle.getValue("TEMPLATES_FOLDER");
        // The path is built as
        // user.dir/<TEMPLATES_FOLDER>/<LCMS_SEARCH_FOLDER>/<PEAK_DETECTION_PICKING>/<LCMS_RT_FOLDER_NAME>,
        // with each name taken from FileBundle.
        String lcmsDataFolderPathL = templateFolderPathL + System.getProperty("file.separator")
                + com.braderen.product.data.FileBundle.getValue("LCMS_SEARCH_FOLDER")
                + System.getProperty("file.separator")
                + com.braderen.product.data.FileBundle.getValue("PEAK_DETECTION_PICKING")
                + System.getProperty("file.separator")
                + com.braderen.product.data.FileBundle.getValue("LCMS_RT_FOLDER_NAME");
        File lcmsDataFileL = new File(lcmsDataFolderPathL);
        List templateNamesListL = Utility.getFileNamesList(lcmsDataFileL);
        if (templateNamesListL.size() > 0)
        {
            itsLCMSPeakDetectionPickingRemoveEditTemplateAction.setEnabled(true);
        }

        // Same base path as above, ending in the RT and DT folder, for the RT/DT remove/edit
        // action.
        lcmsDataFolderPathL = templateFolderPathL + System.getProperty("file.separator")
                + com.braderen.product.data.FileBundle.getValue("LCMS_SEARCH_FOLDER")
                + System.getProperty("file.separator")
                + com.braderen.product.data.FileBundle.getValue("PEAK_DETECTION_PICKING")
                + System.getProperty("file.separator")
                + com.braderen.product.data.FileBundle.getValue("LCMS_RT_AND_DT_FOLDER_NAME");

        lcmsDataFileL = new File(lcmsDataFolderPathL);
        templateNamesListL = Utility.getFileNamesList(lcmsDataFileL);
        if (templateNamesListL.size() > 0) // Template file exists
        {
            lcmsPeakDetectionRtAndDtRemoveEditTemplateAction.setEnabled(true);
        }

        // Ion mobility templates
        lcmsDataFolderPathL = templateFolderPathL + System.getProperty("file.separator")
                + com.braderen.product.data.FileBundle.getValue("LCMS_SEARCH_FOLDER")
                + System.getProperty("file.separator")
                + com.braderen.product.data.FileBundle.getValue("PEAK_DETECTION_PICKING")
                + System.getProperty("file.separator")
                + com.braderen.product.data.FileBundle.getValue("LCMS_RT_QUAD_FOLDER_NAME");
        lcmsDataFileL = new File(lcmsDataFolderPathL);
        templateNamesListL = Utility.getFileNamesList(lcmsDataFileL);
        if (templateNamesListL.size() > 0) {
            lcmsPeakDetectionLcImsSonarMsRemoveEditTemplateAction.setEnabled(true);
        }

        // Alignment templates sit one level higher, directly under the LCMS search folder, with no
        // peak-detection subfolder.
        lcmsDataFolderPathL = templateFolderPathL + System.getProperty("file.separator")
                + com.braderen.product.data.FileBundle.getValue("LCMS_SEARCH_FOLDER")
                + System.getProperty("file.separator")
                + com.braderen.product.data.FileBundle.getValue("PEAK_ALIGNMENT");
        lcmsDataFileL = new File(lcmsDataFolderPathL);
        templateNamesListL = Utility.getFileNamesList(lcmsDataFileL);
        if (templateNamesListL.size() > 0)
        {
            itsLCMSPeakAlignmentRemoveEditTemplateAction.setEnabled(true);
        }
    }

    /**
     * Turns off every add and remove/edit template action, including ones that
     * enableLCMSDataAnalysisTemplateActions left unchanged.
     */
    public void disableLCMSDataAnalysisTemplateActions()
    {
        itsLCMSPeakDetectionPickingAddTemplateAction.setEnabled(false);
        lcmsPeakDetectionRtAndDtAddTemplateAction.setEnabled(false);
        lcmsPeakDetectionLcImsSonarMsAddTemplateAction.setEnabled(false);

        itsLCMSPeakAlignmentAddTemplateAction.setEnabled(false);

        itsLCMSPeakDetectionPickingRemoveEditTemplateAction.setEnabled(false);
        lcmsPeakDetectionRtAndDtRemoveEditTemplateAction.setEnabled(false);
        lcmsPeakDetectionLcImsSonarMsRemoveEditTemplateAction.setEnabled(false);

        itsLCMSPeakAlignmentRemoveEditTemplateAction.setEnabled(false);
    }

    /**
     * Sets the LCMS analysis controls from what is loaded: raw profiles, peak lists of
     * "ProfileType", and aligned peak lists of "PeakListType". Any nonzero count counts as loaded.
     */
    public void setEnableDisableLCMSPeakDataAnalysisActions()
    {
        boolean isAnyProfileLoaded = false;
        boolean isAnyPeaklistLoaded = false;
        boolean isAnyAlignedPeaklistLoaded = false;

		// The cast assumes the profile manager's module is an MSProfileModule. Any other type
		// throws ClassCastException here.
		int totalProfilesLoadedL = ((MSProfileModule) itsProfileManager.getProfileModule()).getTotalProfilesLoaded();
        int totalPeaklistsLoadedL = getLCMSDataAnalysisManager().getLCMSModule().getTotalPeakListsLoaded(
                "ProfileType");
        int alignedPeakListLoadedL = getLCMSDataAnalysisManager().getLCMSModule().getTotalPeakListsLoaded(
                "PeakListType");

        // Each count is reduced to a flag; only zero versus nonzero matters to the decisions
        // below.
        if (totalProfilesLoadedL != 0)
        {
            isAnyProfileLoaded = true;
        }
        if (totalPeaklistsLoadedL != 0)
        {
            isAnyPeaklistLoaded = true;
        }
        if (alignedPeakListLoadedL != 0)
        {
            isAnyAlignedPeaklistLoaded = true;
        }

        // Profiles and peak lists are both loaded, so detection, alignment and HTP search are all
        // available.
        if (isAnyProfileLoaded && isAnyPeaklistLoaded)
        {
            getLCMSDropDownButton().setEnabled(true);
            itsLCMSPeakDetectionPickingAction.setEnabled(true);
            lcmsPeakDetectionRtAndDtAction.setEnabled(true);
            lcmsPeakDetectionLcImsSonarMsAction.setEnabled(true);
            itsLCMSPeakAlignmentAction.setEnabled(true);
            itsLCMSHTPSearchAction.setEnabled(true);
            getDiaPeakDetectionDropDownButton().setEnabled(true);
        }
        else if (isAnyProfileLoaded && (!isAnyPeaklistLoaded))
        {
            getLCMSDropDownButton().setEnabled(true);
            itsLCMSPeakDetectionPickingAction.setEnabled(true);
            lcmsPeakDetectionRtAndDtAction.setEnabled(true);
            lcmsPeakDetectionLcImsSonarMsAction.setEnabled(true);
            itsLCMSPeakAlignmentAction.setEnabled(false);
            if (isAnyAlignedPeaklistLoaded)
            {
                itsLCMSHTPSearchAction.setEnabled(true);
            }
            else
            {
                itsLCMSHTPSearchAction.setEnabled(false);
            }
            getDiaPeakDetectionDropDownButton().setEnabled(true);
        }
        else if ((!isAnyProfileLoaded) && isAnyPeaklistLoaded)
        {
            getLCMSDropDownButton().setEnabled(true);
            itsLCMSPeakDetectionPickingAction.setEnabled(false);
            lcmsPeakDetectionRtAndDtAction.setEnabled(false);
            lcmsPeakDetectionLcImsSonarMsAction.setEnabled(false);
            itsLCMSPeakAlignmentAction.setEnabled(true);
            itsLCMSHTPSearchAction.setEnabled(true);
            getDiaPeakDetectionDropDownButton().setEnabled(true);
        }
        else
        {
            itsLCMSPeakDetectionPickingAction.setEnabled(false);
            lcmsPeakDetectionRtAndDtAction.setEnabled(false);
            lcmsPeakDetectionLcImsSonarMsAction.setEnabled(false);
            itsLCMSPeakAlignmentAction.setEnabled(false);
            if (isAnyAlignedPeaklistLoaded)
            {
                getLCMSDropDownButton().setEnabled(true);
                itsLCMSHTPSearchAction.setEnabled(true);
            }
            else
            {
                getLCMSDropDownButton().setEnabled(false);
                itsLCMSHTPSearchAction.setEnabled(false);
            }

        }

    }

    /**
     * Turns everything off, including the fill-missing-peak action, which
     * setEnableDisableLCMSPeakDataAnalysisActions never touches.
     */
    public void disableLCMSPeakDataAnalysisActions()
    {
        getLCMSDropDownButton().setEnabled(false);
        itsLCMSPeakDetectionPickingAction.setEnabled(false);
        lcmsPeakDetectionRtAndDtAction.setEnabled(false);
        lcmsPeakDetectionLcImsSonarMsAction.setEnabled(false);
        itsLCMSPeakAlignmentAction.setEnabled(false);
        itsLCMSHTPSearchAction.setEnabled(false);
        itsLCMSFillMissingPeakFromRawAction.setEnabled(false);
        getDiaPeakDetectionDropDownButton().setEnabled(false);
    }

    public DifferentialAnalysisManager getDifferentialAnalysisManager()
    {
        return itsDifferentialAnalysisManager;
    }

    public Action getNormalizationAlgorithmAction()
    {
        return itsNormalizationAlgorithmAction;
    }

    public Action getGenerateConcXCompositionMatrixReportAction()
    {
        return generateConcXCompositionMatrixReportAction;
    }


    /**
     * Asks the user to confirm only when the HTP status string contains "true" anywhere; a null
     * status or one without "true" returns true with no dialog.
     */
    public boolean isAllowedToTerminate(int theMsgType)
    {
        String statusL = UtilityMT.checkAllHTPProcessStatus();
        if (statusL != null && statusL.indexOf("true") != -1)
        {
            statusL = "HTP analysis is in progress. Do you still want to terminate?";
            // Message type 0 asks about exiting and 1 about stopping the server; any other value
            // keeps the word "terminate".
            if (theMsgType == 0)
            {
                statusL = statusL.replace("terminate", "exit");
            }
            else if (theMsgType == 1)
            {
                statusL = statusL.replace("terminate", "stop the server");
            }
            int optionL = JOptionPane.showConfirmDialog(getTopFrame(), statusL, PApplication.APP_TITLE,
                    JOptionPane.YES_NO_OPTION);

            // YES_OPTION is 0, so choosing No or closing the dialog both refuse termination.
            if (optionL != 0)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Chooses the Waters executable from the DLLs present under the native library folder. If
     * neither DLL exists, or an exception occurs, watersExeFileName keeps its previous value.
     */
    private void selectExeFileForWaters()
    {
        try
        {
            boolean isDllFileFor64BitExistsL = false;
            boolean isDllFileFor32BitExistsL = false;

            String fileSeparatorL = System.getProperty("file.separator");
            String userDirectoryL = System.getProperty("user.dir");

            String dllFileNameFor64BitL = userDirectoryL + fileSeparatorL
                    + com.braderen.product.data.MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME")
                    + fileSeparatorL
                    + com.braderen.product.data.MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME")
                    + fileSeparatorL
                    + com.braderen.product.data.MenuBundle.getValue("WATERS_64BIT_DLL_FILE_NAME");

            String dllFileNameFor32BitL = userDirectoryL + fileSeparatorL
                    + com.braderen.product.data.MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME")
                    + fileSeparatorL
                    + com.braderen.product.data.MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME")
                    + fileSeparatorL
                    + com.braderen.product.data.MenuBundle.getValue("WATERS_32BIT_DLL_FILE_NAME");

            File fileObjectFor64BitDllFileL = new File(dllFileNameFor64BitL);
            File fileObjectFor32BitDllFileL = new File(dllFileNameFor32BitL);

            // On a 32-bit operating system the 64-bit DLL is never checked. Only the 32-bit
            // executable can be chosen there, even if the 64-bit DLL file is present.
            if (UtilityToolkit.is64bitOperatingSystem())
            {
                if (fileObjectFor64BitDllFileL.exists())
                {
                    isDllFileFor64BitExistsL = true;
                }
                if (fileObjectFor32BitDllFileL.exists())
                {
                    isDllFileFor32BitExistsL = true;
                }
            }
            else
            {
                if (fileObjectFor32BitDllFileL.exists())
                {
                    isDllFileFor32BitExistsL = true;
                }
            }

            // When both DLLs exist, the bitness of the running JVM decides. A 32-bit JVM gets the
            // 32-bit executable even on a 64-bit OS.
            if (isDllFileFor64BitExistsL && isDllFileFor32BitExistsL)
            {
                if (UtilityToolkit.is64BitVM())
                {
                    watersExeFileName = com.braderen.product.data.MenuBundle.getValue("WATERS_64BIT_EXE_FILE_NAME");
                }
                else
                {
                    watersExeFileName = com.braderen.product.data.MenuBundle.getValue("WATERS_32BIT_EXE_FILE_NAME");
                }
            }
            else if (!isDllFileFor64BitExistsL && isDllFileFor32BitExistsL)
            {
                watersExeFileName = com.braderen.product.data.MenuBundle.getValue("WATERS_32BIT_EXE_FILE_NAME");
            }
            else if (isDllFileFor64BitExistsL && !isDllFileFor32BitExistsL)
            {
                watersExeFileName = com.braderen.product.data.MenuBundle.getValue("WATERS_64BIT_EXE_FILE_NAME");
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public Action getLipidQuantitationSpecifySearchParametersAction()
    {
        return lipidQuantitationSpecifySearchParametersAction;
    }

    public Action getSpecifyAveragingLimitAction()
    {
        return itsSpecifyAveragingLimitAction;
    }

    public Action getOpenMseTxtFileAction()
    {
        return openMseTxtFilesAction;
    }

    public Action getOpenQqQRawFileAction()
    {
        return openQqQRawFileAction;
    }

    public boolean isWatersFileLoadInBatchMode()
    {
        return isWatersFileLoadInBatchMode;
    }

    public Action getOpenWatersOtherRawFileBatchModeAction()
    {
        return openWatersOtherRawFileBatchModeAction;
    }

    /**
     * Replaces the batch-mode action. Anything already holding the old action is not updated.
     */
    public void setOpenWatersOtherRawFileBatchModeAction(Action openWatersOthersRawFileBatchModeAction)
    {
        this.openWatersOtherRawFileBatchModeAction = openWatersOthersRawFileBatchModeAction;
    }

    public Action getOpenWatersOtherRawFileLimitedModeAction()
    {
        return openWatersOtherRawFileLimitedModeAction;
    }

    /**
     * Replaces the limited-mode action in the same way as the batch-mode setter.
     */
    public void setOpenWatersOtherRawFileLimitedModeAction(Action openWatersOthersRawFileLimitedModeAction)
    {
        this.openWatersOtherRawFileLimitedModeAction = openWatersOthersRawFileLimitedModeAction;
    }

    public Action getHtpWatersOtherFileSearchAction()
    {
        return htpWatersOtherFileSearchAction;
    }

    public void setHtpWatersOtherFileSearchAction(Action htpWatersOtherFileSearchAction)
    {
        this.htpWatersOtherFileSearchAction = htpWatersOtherFileSearchAction;
    }

    public String getWatersExeFileName()
    {
        return watersExeFileName;
    }

    /**
     * Overrides the name chosen by selectExeFileForWaters. A later selection overwrites it again.
     */
    public void setWatersExeFileName(String watersExeFileName)
    {
        this.watersExeFileName = watersExeFileName;
    }

    public Action getOpenSonarFileAction()
    {
        return openSonarFileAction;
    }

    public Action getLcmsPeakDetectionLcImsSonarMsAction()
    {
        return lcmsPeakDetectionLcImsSonarMsAction;
    }

    public Action getLcmsPeakDetectionRtAndDtAction()
    {
        return lcmsPeakDetectionRtAndDtAction;
    }

    public Action getLcmsPeakDetectionDtOnlyAction()
    {
        return lcmsPeakDetectionDtOnlyAction;
    }

    public Action getLcmsPeakDetectionMsmsAllAction()
    {
        return lcmsPeakDetectionMsmsAllAction;
    }

    /**
     * Returned as a plain JButton. Callers here only toggle its enabled state.
     */
    public JButton getDiaPeakDetectionDropDownButton()
    {
        return diaPeakDetectionDropDownButton;
    }

    public Action getOpenHdmseFileAction()
    {
        return openHdmseFileAction;
    }

    public int getWatersSelectedFilesToLoad()
    {
        return watersSelectedFilesToLoad;
    }

    /**
     * Returned by getWatersSelectedFilesToLoad and starts at 0. Nothing in this class changes it.
     */
    private int watersSelectedFilesToLoad = 0;

}
