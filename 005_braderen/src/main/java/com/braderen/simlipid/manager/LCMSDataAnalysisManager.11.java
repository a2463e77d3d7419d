package com.braderen.simlipid.manager;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.AddTemplateLCMSDataPreprocessingPeakAlignmentDlg;
import com.braderen.simlipid.gui.LCMSPeakDetectionAndPickingDialog;
import com.braderen.simlipid.gui.RemoveAndEditTemplateDlg;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Coordinates LCMS data analysis for the project: numbers and names new peak list and profile
 * search nodes, and adds, removes and edits the LCMS peak detection/picking and peak alignment
 * template files kept under the user directory.
 */
public class LCMSDataAnalysisManager {

    /**
     * Top frame of Simlipid2 GUI.
     */
    protected TopFrame itsTopFrame;
    /**
     * default path variable
     */
    private final String FILE_SEPARATOR = System.getProperty("file.separator");
    private final String USER_DIR = System.getProperty("user.dir");
    /**
     * Holds object for LCMS parameter.
     */
    private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
    /**
     * Object to LCMS module
     */
    private LCMSModule itsLCMSModule;
    /**
     * Holds status for ViewChromatogram.
     */
    private boolean isShowViewChromatogram;
    private int peakDetectionType;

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
                    theParent_ProfileNo, thePeakListName, theDefaultParameter, isParent, theParentName);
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
}
