/*
 * Runs one lipid search (MS, database or MS/MS, chosen by searchTypeValue) on a background thread
 * while a progress dialog is shown, then turns the search's XML output file into database rows and
 * refreshes the project tree and the active frame. Each constructor fixes the search kind by
 * building a LipidAnalysis with the matching parameter object. On success the worker calls the
 * matching save method, which parses the output file, writes results and lipid details through
 * LipidModule and the profile module, records the profile's search type, updates the views and
 * deletes the output file. Any message from the search or the save is kept in the shared message
 * field and shown as an error once the dialog returns.
 */
package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.analysis.LipidAnalysis;
import com.braderen.simlipid.control.DataBaseSearchResultXMLParser;
import com.braderen.simlipid.control.MSDataSearchResultXMLParser;
import com.braderen.simlipid.control.MSMSDataSearchResultXMLParser;
import com.braderen.simlipid.data.DataBaseSearchTreeNode;
import com.braderen.simlipid.data.DbSearchParameters;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.LipidDownLoadPrgDlg;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The purpose of this class is to perform search analysis operations and to
 * parse the corresponding search analysis results
 */

public class LipidSearchAnalysisManager {
    private String urlStr;
    private TopFrame topFrame;
    private MsSearchParameters msDataSearchParameters;
    private MsmsSearchParameters msmsDataSearchParameters;
    private DbSearchParameters dataBaseSearchParameters;
    private LipidAnalysis lipidAnalysis;
    private LipidDownLoadPrgDlg progressDlg;
    /**
     * Selects the search kind. 1 or 5 run the MS search, 2 the database search, and 3 or 6 the
     * MS/MS search. Values 5 and 6 also take the LC/MS data-analysis branches in the save methods.
     */
    private int searchTypeValue;
    /**
     * Set through setRetentionTime and forwarded to LipidAnalysis only when Utility.isSLEEClient
     * is set.
     */
    private double retentionTime;
    private double driftTime;
    private List<Double> retentionTimeList;
    /**
     * Assigned only through setDriftTimeList, so it stays null unless that setter is called. It is
     * still handed to the MS result parser.
     */
    private List<Double> driftTimeList;
    /**
     * Used only on the MS path and set to null at the end of a successful MS save, together with
     * the other per-peak lists.
     */
    private List intensityList = null;
    /**
     * Indexes at which a zero hit count is inserted before the hit counts are stored. The toString
     * of each element must parse as an int.
     */
    private List noiseMbyzIndexList = null;
    private List isotopeLevelList;
    private List peakListNameList;
    /**
     * When true, a successful save records the profile's search type in the profile module: 1
     * after an MS save, 2 after an MS/MS save.
     */
    private boolean isSearchPerformedForFirstTime = false;
    /**
     * Database search only: true saves the results under a freshly numbered search node, and false
     * replaces the results of the active frame's database search node.
     */
    private boolean isNewDataBaseNodeToBeCreated = false;
    /**
     * Non-null when the search starts from a scan table. Element 0 is the profile number
     * (Integer), element 1 the ProfileTreeNode, and element 3 a ProfileData read by the MS/MS
     * save. When it is null, the profile is taken from the active frame or the selected tree node.
     */
    private List<Object> scanNumberInformation;
    private LipidModule lipidModule;
    /**
     * Written by the worker thread and read by performSearch after the progress dialog returns. An
     * empty string means there is no error to show.
     */
    private String message = "";

    /**
     * Together with USER_DIR, builds each output path as user.dir, separator, output folder name,
     * separator, file name, so the files are resolved against the JVM's working directory.
     */
    private static final String FILE_SEPARATOR = System.getProperty("file.separator");
    private static final String USER_DIR = System.getProperty("user.dir");

    /**
     * Prepares an MS search. The m/z, charge, adduct and file-type inputs go straight to
     * LipidAnalysis, while the per-peak lists are kept here for parsing and saving the results.
     */
    public LipidSearchAnalysisManager(TopFrame topFrame, String urlStr,
            MsSearchParameters msDataSearchParameters, List mzList, List chargeList, int searchTypeValue,
            List cefProfileAdductList, String fileType, List<Double> retentionTimeList, List intensityList,
            List noiseMbyzIndexList, List isotopeLevelList, List peakListNameList,
            boolean isSearchPerformedForFirstTime, List<Object> scanNumberInformation) {
        this.topFrame = topFrame;
        this.urlStr = urlStr;
        this.msDataSearchParameters = msDataSearchParameters;
        this.searchTypeValue = searchTypeValue;
        this.lipidModule = new LipidModule();
        this.retentionTimeList = retentionTimeList;
        this.intensityList = intensityList;
        this.noiseMbyzIndexList = noiseMbyzIndexList;
        this.isotopeLevelList = isotopeLevelList;
        this.peakListNameList = peakListNameList;
        this.isSearchPerformedForFirstTime = isSearchPerformedForFirstTime;
        this.scanNumberInformation = scanNumberInformation;
        this.lipidAnalysis = new LipidAnalysis(this.topFrame, this.urlStr, this.msDataSearchParameters, mzList,
                chargeList, this.searchTypeValue, cefProfileAdductList, fileType);
    }

    /**
     * Prepares a database search. It has no per-peak lists or scan information, so only the
     * database save path can use this instance.
     */
    public LipidSearchAnalysisManager(TopFrame topFrame, String urlStr,
            DbSearchParameters dataBaseSearchParameters, int searchTypeValue, boolean isNewDataBaseNodeToBeCreated) {
        this.topFrame = topFrame;
        this.urlStr = urlStr;
        this.dataBaseSearchParameters = dataBaseSearchParameters;
        this.searchTypeValue = searchTypeValue;
        this.lipidModule = new LipidModule();
        this.isNewDataBaseNodeToBeCreated = isNewDataBaseNodeToBeCreated;
        this.lipidAnalysis = new LipidAnalysis(this.topFrame, this.urlStr, this.dataBaseSearchParameters,
                this.searchTypeValue);
    }

    /**
     * Prepares an MS/MS search. The m/z and intensity lists go only to LipidAnalysis, and the
     * intensityList field is left unset.
     */
    public LipidSearchAnalysisManager(TopFrame topFrame, String urlStr,
            MsmsSearchParameters msmsDataSearchParameters, List mzList, List intensityList, int searchTypeValue,
            boolean isSearchPerformedForFirstTime, List<Object> scanNumberInformation) {
        this.topFrame = topFrame;
        this.urlStr = urlStr;
        this.msmsDataSearchParameters = msmsDataSearchParameters;
        this.searchTypeValue = searchTypeValue;
        this.isSearchPerformedForFirstTime = isSearchPerformedForFirstTime;
        this.scanNumberInformation = scanNumberInformation;
        this.lipidModule = new LipidModule();
        this.lipidAnalysis = new LipidAnalysis(this.topFrame, this.urlStr, this.msmsDataSearchParameters, mzList,
                intensityList, this.searchTypeValue);
    }

    /**
     * This method performs MS data Analysis/DataBase Search/MSMS data Analysis
     * Search and its corresponding search results
     */
    public void performSearch() {
        // On SLEE clients, LipidAnalysis receives the timing values stored by the setters before
        // the worker starts. MS searches also get both time lists, and MS/MS searches get only the
        // single values.
        if (Utility.isSLEEClient) {
            if (searchTypeValue == 1 || searchTypeValue == 5) {
                lipidAnalysis.setRetentionTime(retentionTime);
                lipidAnalysis.setDriftTime(driftTime);
                lipidAnalysis.setRetentionTimeList(retentionTimeList);
                lipidAnalysis.setDriftTimeList(driftTimeList);
            }
            if (searchTypeValue == 3 || searchTypeValue == 6) {
                lipidAnalysis.setRetentionTime(retentionTime);
                lipidAnalysis.setDriftTime(driftTime);
            }
        }
        // The search and the save both run on this worker. Only its message reaches the calling
        // thread, through the message field.
        Thread analysisThreadL = new Thread(new Runnable() {
            @Override
            public void run() {
                if (searchTypeValue == 1 || searchTypeValue == 5) {
                    message = lipidAnalysis.performMsDataSearch();
                    // Results are saved only when the search itself returned no message and was
                    // not cancelled. A non-empty message is shown as an error after the dialog
                    // closes.
                    if (message.length() == 0 && lipidAnalysis.getSearchStatus()) {
                        try {
                            message = saveMsDataSearchResults();
                            // Clears the analysis process flag once saving has finished without an
                            // exception.
                            lipidAnalysis.setProcessFlagStatus(false);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            lipidAnalysis.setProcessFlagStatus(false);
                            lipidAnalysis.setSearchCancel(true);
                            message = MSGBundle.getValue("OTHER_ERROR");
                            if (!topFrame.getErrorFlag()) {
                                topFrame.setErrorFlag(true);
                            }
                            topFrame.getSearchThread();
                            Thread.currentThread().getThreadGroup().destroy();
                        }
                    }
                } else if (searchTypeValue == 2) {
                    // Database search, with the same save-then-report pattern as the MS branch.
                    message = lipidAnalysis.performDataBaseSearch();
                    if (message.length() == 0 && lipidAnalysis.getSearchStatus()) {
                        try {
                            message = saveDataBaseSearchResults();
                            lipidAnalysis.setProcessFlagStatus(false);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            lipidAnalysis.setProcessFlagStatus(false);
                            lipidAnalysis.setSearchCancel(true);
                            message = MSGBundle.getValue("OTHER_ERROR");
                            if (!topFrame.getErrorFlag()) {
                                topFrame.setErrorFlag(true);
                            }
                            topFrame.getSearchThread();
                            Thread.currentThread().getThreadGroup().destroy();
                        }
                    }
                } else if (searchTypeValue == 3 || searchTypeValue == 6) {
                    // MS/MS search. Types 3 and 6 both save through saveMsmsDataSearchResults,
                    // which branches on 6 internally.
                    message = lipidAnalysis.performMsmsDataSearch();
                    if (message.length() == 0 && lipidAnalysis.getSearchStatus()) {
                        try {
                            message = saveMsmsDataSearchResults();
                            lipidAnalysis.setProcessFlagStatus(false);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            lipidAnalysis.setProcessFlagStatus(false);
                            lipidAnalysis.setSearchCancel(true);
                            message = MSGBundle.getValue("OTHER_ERROR");
                            if (!topFrame.getErrorFlag()) {
                                topFrame.setErrorFlag(true);
                            }
                            topFrame.getSearchThread();
                            Thread.currentThread().getThreadGroup().destroy();
                        }
                    }
                }
            }
        });
        // Priority 4 is one below Thread.NORM_PRIORITY (5), so the worker runs slightly below
        // normal priority while the dialog thread keeps handling events.
        analysisThreadL.setPriority(4);
        analysisThreadL.start();
        topFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LIPID_SEARCH_BAR_MSG"));
        // The dialog title follows the search kind and uses the same grouping of type values as
        // the worker.
        if (searchTypeValue == 1 || searchTypeValue == 5) {
            progressDlg = new LipidDownLoadPrgDlg(topFrame, MenuBundle.getValue("MS_SRCH_PARAM"), lipidAnalysis);
        } else if (searchTypeValue == 2) {
            progressDlg = new LipidDownLoadPrgDlg(topFrame, MenuBundle.getValue("DATABASESEARCH_NODE"),
                    lipidAnalysis);
        } else if (searchTypeValue == 3 || searchTypeValue == 6) {
            progressDlg = new LipidDownLoadPrgDlg(topFrame, MenuBundle.getValue("MSMSSEARCH"), lipidAnalysis);
        }
        // The worker's message is read only after this call returns. If the dialog was closed with
        // anything other than OK, the worker thread is stopped.
        progressDlg.showDownLoadPrgDlg();
        if (progressDlg.getOption() != JOptionPane.OK_OPTION) {
            analysisThreadL.stop();
        }
        // Shows either the search message or the save message, whichever the worker wrote last.
        if (message.length() > 0) {
            JOptionPane.showMessageDialog(topFrame, message, PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        }
        // For search type 3 only, when LipidAnalysis reports no valid m/z, an extra error is shown
        // and the method returns before the status bar is reset to READY.
        if (searchTypeValue == 3 && !lipidAnalysis.getIsAnyMZValid()) {
            JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_MZ_QUALIFIES_FOR_SEARCH"),
                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            return;
        }
        topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
        analysisThreadL = null;
    }

    /**
     * This method sets the retention time
     * 
     * @param retentionTime
     *            The retention time
     */
    public void setRetentionTime(double retentionTime) {
        // Stored only; performSearch forwards it to LipidAnalysis on SLEE clients for both MS and
        // MS/MS searches.
        this.retentionTime = retentionTime;
    }

    /**
     * This method sets the drift time
     * 
     * @param driftTime
     *            The drift time
     */
    public void setDriftTime(double driftTime) {
        // Stored only; performSearch forwards it to LipidAnalysis on SLEE clients for both MS and
        // MS/MS searches.
        this.driftTime = driftTime;
    }

    /**
     * This method sets the retention time List
     * 
     * @param retentionTimeList
     *            The retention time List
     */
    public void setRetentionTimeList(List<Double> retentionTimeList) {
        // Replaces the list given to the MS constructor; the new list is also the one handed to
        // the MS result parser.
        this.retentionTimeList = retentionTimeList;
    }

    /**
     * This method sets the drift time List
     * 
     * @param driftTimeList
     *            The drift time List
     */
    public void setDriftTimeList(List<Double> driftTimeList) {
        // The only way driftTimeList gets a value. It is used by the MS parser and, on SLEE
        // clients, by LipidAnalysis.
        this.driftTimeList = driftTimeList;
    }

    /**
     * This method performs the parsing of MS Data search results using XML
     * Parsers and adds it to the database
     * 
     * @throws Exception
     */
    private String saveMsDataSearchResults() throws Exception {
        // Reads the project tree's current selection, so a node must be selected when saving
        // starts. The node is used later to choose which tree node's search type is updated.
        DefaultMutableTreeNode nodeL = (DefaultMutableTreeNode) topFrame.getProjectGUIPanel().getProjectTreePanel()
                .getProjectTree().getSelectionPath().getLastPathComponent();
        // The profile number comes from the selected LC/MS node for type 5, from scan information
        // element 0 when present, and otherwise from the active frame's profile node.
        int profileNoL = -1;
        if (searchTypeValue == 5) {
            profileNoL = ((LCMSDataAnalysisTreeNode) topFrame.getProjectGUIPanel().getProjectTreePanel()
                    .getSelectedNode()).getProfileNumber();
        } else if (scanNumberInformation == null) {
            profileNoL = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
        } else {
            profileNoL = (Integer) scanNumberInformation.get(0);
        }
        // The parser gets the per-peak lists so that it can attach intensity, time, isotope and
        // peak-list data to each parsed hit, along with lipidModule.
        MSDataSearchResultXMLParser msDataSearchResultXmlParserL = new MSDataSearchResultXMLParser(intensityList,
                retentionTimeList, driftTimeList, profileNoL, lipidModule, isotopeLevelList, peakListNameList);
        String outputFilePathL = USER_DIR + FILE_SEPARATOR + MenuBundle.getValue("OUTPUT_FOLDER_NAME")
                + FILE_SEPARATOR + FileBundle.getValue("LIPID_SEARCH_OUTPUT_FILE");
        msDataSearchResultXmlParserL.parseMSSearchResults(new File(outputFilePathL));
        // On a parse error the output file is removed and the profile is marked with search type
        // -2, unless it already holds 1 from an earlier successful MS search. Its error text is
        // then returned as the worker's message.
        if (msDataSearchResultXmlParserL.getErrorMsg().length() > 0) {
            File errorOutputFileL = new File(outputFilePathL);
            if (errorOutputFileL != null) {
                errorOutputFileL.delete();
            }
            // A profile node or a scan-table origin updates the ProfileTreeNode: the selected node
            // when there is no scan information, otherwise element 1 of it.
            if (nodeL instanceof ProfileTreeNode || scanNumberInformation != null) {
                if (((MSProfileModule) topFrame.getProfileManager().getProfileModule())
                        .getProfileSearchType(profileNoL) != 1) {
                    ProfileTreeNode profileTreeNodeL = null;
                    if (scanNumberInformation == null) {
                        profileTreeNodeL = (ProfileTreeNode) nodeL;
                    } else {
                        profileTreeNodeL = (ProfileTreeNode) scanNumberInformation.get(1);
                    }
                    profileTreeNodeL.setSearchType(-2);
                    ((MSProfileModule) topFrame.getProfileManager().getProfileModule())
                            .updateMSProfileInfoSearchType(profileNoL, -2);
                }
            } else if (nodeL instanceof LCMSDataAnalysisTreeNode) {
                if (((MSProfileModule) topFrame.getProfileManager().getProfileModule())
                        .getProfileSearchType(profileNoL) != 1) {
                    LCMSDataAnalysisTreeNode lcmsDataAnalysisTreeNodeL = (LCMSDataAnalysisTreeNode) nodeL;
                    lcmsDataAnalysisTreeNodeL.setSearchType(-2);
                    ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).updateMSProfileInfoSearchType(
                            profileNoL, -2);
                }
            }
            return msDataSearchResultXmlParserL.getErrorMsg();
        }
        List msDataSearchResultsListL = msDataSearchResultXmlParserL.getMSDataSearchResultsList();
        Map lipidInfoMapL = msDataSearchResultXmlParserL.getLipidInfoMap();
        List noOfHitsListL = msDataSearchResultXmlParserL.getNoOfHitsList();
        // Inserts a zero for each noise index, shifting later counts right. Because insertions
        // happen in list order, each index refers to the list as already extended. For example,
        // with indexes [0, 2], hits [7, 9] become [0, 7, 9] and then [0, 7, 0, 9].
        for (int i = 0; i < noiseMbyzIndexList.size(); i++) {
            noOfHitsListL.add(new Integer(noiseMbyzIndexList.get(i).toString()).intValue(), Integer.valueOf(0));
        }
        // The padded hit counts are written back to the profile's stored details before any search
        // results are added.
        ProfileDetailsData profileDetailsL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule())
                .getProfileDetailsObject(profileNoL);
        profileDetailsL.setNumberOfHitsList(noOfHitsListL);
        ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).updateProfileDetailsObject(profileNoL,
                profileDetailsL);
        String fileTypeL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getFileType(profileNoL);
        // Search parameters are stored first, then the results. Type 5 results go to the LC/MS
        // tables with the noise indexes and profile details.
        lipidModule.addMSDataSearchParam(profileNoL, msDataSearchParameters);
        int parentProfileNoL = -1;
        if (searchTypeValue == 5) {
            lipidModule.addLCMSDataAnalysisMSSearchResults(msDataSearchResultsListL, profileNoL, lipidInfoMapL,
                    msDataSearchParameters, noiseMbyzIndexList, profileDetailsL);
            // For type 5 the parent profile's new-MS-search column is set to true and its
            // peak-list search results are deleted. Both are rebuilt further down once the lipid
            // information is saved.
            parentProfileNoL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule())
                    .getParentProfileNo(profileNoL);
            topFrame.getLCMSDataAnalysisManager().getLCMSModule().updateNewMSSearchColumn(parentProfileNoL, true);
            topFrame.getLCMSDataAnalysisManager().getLCMSModule().deletePeakListSearchResults(parentProfileNoL);
        } else {
            lipidModule.addMSDataSearchResults(msDataSearchResultsListL, profileNoL, lipidInfoMapL,
                    msDataSearchParameters);
        }
        if (isSearchPerformedForFirstTime) {
            ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).updateMSProfileInfoSearchType(
                    profileNoL, 1);
        }
        ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).updateDBVersion(profileNoL);
        // Old rows for the lipid numbers the parser marked for deletion are removed from the
        // lipid, bond, charge and molecule tables before the parsed lipid information is added, so
        // re-sent lipids are stored afresh.
        List lipidInfoListL = msDataSearchResultXmlParserL.getLipidInfoList();
        List toBeDelLipidNoListL = msDataSearchResultXmlParserL.getToBeDeletedLipidNoList();
        if (toBeDelLipidNoListL.size() > 0) {
            lipidModule.deleteLipidInformation(toBeDelLipidNoListL);
            lipidModule.deleteBondsInformation(toBeDelLipidNoListL);
            lipidModule.deleteChargeInformation(toBeDelLipidNoListL);
            lipidModule.deleteMoleculesInformation(toBeDelLipidNoListL);
        }
        lipidModule.addLipidInformation(lipidInfoListL);
        // Rebuilds the parent peak list's search results for type 5. The searched profile list,
        // the default parameter map and the CID-searched set start empty and are passed to
        // getSearchedChildProfileNoMap, then on to the hit-count update and the data-vector
        // preparation.
        if (searchTypeValue == 5) {
            String profileNameL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule())
                    .getProfileName(parentProfileNoL);
            Map<Integer, ProfileParameters> profileNoDefaultParamMapL = new HashMap<>();
            List searchedProfileNoListL = new ArrayList<>();
            Set cidMsSearchedProfileNoSetL = new HashSet<>();
            Map parentMsProfileNoChildMsmsProfileNoListMapL = ((MSProfileModule) topFrame.getProfileManager()
                    .getProfileModule()).getSearchedChildProfileNoMap(profileNameL, fileTypeL, searchedProfileNoListL,
                    profileNoDefaultParamMapL, cidMsSearchedProfileNoSetL);
            topFrame.getLCMSDataAnalysisManager().updateNoOfHitsOnPeakListPanel(parentProfileNoL,
                    cidMsSearchedProfileNoSetL, profileNoDefaultParamMapL);
            // The new-MS-search column is reset to false only after the peak-list hit counts are
            // updated.
            topFrame.getLCMSDataAnalysisManager().getLCMSModule().updateNewMSSearchColumn(parentProfileNoL, false);
            Vector dataVectorL = topFrame.getLCMSDataAnalysisManager().prepareDataVectorOfLCMSSearchResults(
                    parentProfileNoL, fileTypeL, parentMsProfileNoChildMsmsProfileNoListMapL,
                    profileNoDefaultParamMapL, searchedProfileNoListL);
            // Peak-list search results are written only when the prepared vector has rows.
            if (dataVectorL.size() > 0) {
                topFrame.getLCMSDataAnalysisManager().getLCMSModule()
                        .addLCMSPeakListSearchResults(parentProfileNoL, dataVectorL);
            }
            // These clears empty the local collections after the peak-list results have been
            // written.
            searchedProfileNoListL.clear();
            cidMsSearchedProfileNoSetL.clear();
            parentMsProfileNoChildMsmsProfileNoListMapL.clear();
        }
        // Both update flags are set before updateModel so the active frame reloads its search
        // results. The MS profile model then receives the padded hit counts.
        TopFrame.ACTIVE_FRAME.setIsSearchResultsModelUpdated(true);
        TopFrame.ACTIVE_FRAME.setIsMSSearchResultsModelUpdatedByManager(true);
        TopFrame.ACTIVE_FRAME.updateModel();
        TopFrame.ACTIVE_FRAME.updateMSProfileModel(noOfHitsListL);
        // If tab 1 is already showing, only its actions are refreshed for the file type. Otherwise
        // the frame switches to tab 1, except when the search came from a scan table.
        if (TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex() == 1) {
            TopFrame.ACTIVE_FRAME.updateMSSearchResultsTabActions(fileTypeL);
        } else if (scanNumberInformation == null) {
            TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(1);
        }
        File outputFileL = new File(outputFilePathL);
        // For a scan-table origin, the tree node, the scan table's name/matched-RI columns and the
        // multipane search results panel are all updated to search type 1. Otherwise only the
        // selected profile or LC/MS node is marked.
        if (scanNumberInformation != null) {
            ProfileTreeNode profileTreeNodeL = (ProfileTreeNode) scanNumberInformation.get(1);
            profileTreeNodeL.setSearchType(1);
            topFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTreeModel().nodeChanged(profileTreeNodeL);
            TopFrame.ACTIVE_FRAME.getScanDataPanel().getScanTable().getSelectedRow();
            TopFrame.ACTIVE_FRAME.updateMultipaneScanDataTableNameMatchedRi(profileNoL, 1);
            TopFrame.ACTIVE_FRAME.getScanDataPanel().getMultiPaneSpectrumPanel().getSearchResultsPanel()
                    .updateModel(profileNoL, 1);
        } else if (nodeL instanceof ProfileTreeNode) {
            ProfileTreeNode profileTreeNodeL = (ProfileTreeNode) nodeL;
            profileTreeNodeL.setSearchType(1);
        } else if (nodeL instanceof LCMSDataAnalysisTreeNode) {
            LCMSDataAnalysisTreeNode lcmsDataAnalysisTreeNodeL = (LCMSDataAnalysisTreeNode) nodeL;
            lcmsDataAnalysisTreeNodeL.setSearchType(1);
        }
        // The output file is deleted only after every result has been written. On the error path
        // it is deleted earlier.
        if (outputFileL != null) {
            outputFileL.delete();
        }
        // Dropping the per-peak lists ends this instance's use for another MS save, because the
        // padding loop dereferences noiseMbyzIndexList.
        intensityList = null;
        retentionTimeList = null;
        driftTimeList = null;
        noiseMbyzIndexList = null;
        msDataSearchResultXmlParserL = null;
        msDataSearchResultsListL = null;
        lipidInfoMapL = null;
        profileDetailsL = null;
        lipidInfoListL = null;
        toBeDelLipidNoListL = null;
        // An empty string tells the worker that saving succeeded, so performSearch shows no error.
        return new String("");
    }

    /**
     * This method performs the parsing of DataBase Search results using XML
     * Parsers and adds it to the database
     * 
     * @throws Exception
     */
    private String saveDataBaseSearchResults() throws Exception {
        // The database search writes its own output file, separate from the MS and MS/MS files.
        String outputFilePathL = USER_DIR + FILE_SEPARATOR + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEPARATOR
                + FileBundle.getValue("DATABASESEARCH_OUTPUT_FILE");
        DataBaseSearchResultXMLParser dataBaseSearchResultXmlParserL = new DataBaseSearchResultXMLParser(lipidModule);
        dataBaseSearchResultXmlParserL.parse(new File(outputFilePathL));
        // On a parse error the file is deleted and nothing is written to the database.
        if (dataBaseSearchResultXmlParserL.getErrorMsg().length() > 0) {
            File errorOutputFileL = new File(outputFilePathL);
            if (errorOutputFileL != null) {
                errorOutputFileL.delete();
            }
            return dataBaseSearchResultXmlParserL.getErrorMsg();
        }
        int nodeNoL = -1;
        // A new node's number is allocated and registered by getNewDataBaseSearchNodeNo before its
        // parameters are stored under it.
        if (isNewDataBaseNodeToBeCreated) {
            nodeNoL = getNewDataBaseSearchNodeNo();
            lipidModule.addDatabaseSearchParam(nodeNoL, dataBaseSearchParameters);
        } else {
            // To re-run an existing search, the node's record is deleted and added back under the
            // same number and name before the new parameters and results are stored.
            DataBaseSearchTreeNode databaseSearchTreeNodeL = null;
            if (TopFrame.ACTIVE_FRAME != null) {
                databaseSearchTreeNodeL = TopFrame.ACTIVE_FRAME.getDataBaseSearchTreeNode();
            }
            nodeNoL = databaseSearchTreeNodeL.getDataBaseSearchNumber();
            String dbSearchNodeNameL = databaseSearchTreeNodeL.getDataBaseSearchName();
            topFrame.getProfileManager().getProfileModule().deleteDataBaseSearchNode(nodeNoL);
            topFrame.getProfileManager().getProfileModule().addDataBaseSearchDetails(nodeNoL, dbSearchNodeNameL);
            lipidModule.addDatabaseSearchParam(nodeNoL, dataBaseSearchParameters);
        }
        // Results, the database version, and lipid deletions and additions follow the same order
        // as the MS save.
        List dataBaseSearchResultsListL = dataBaseSearchResultXmlParserL.getDataBaseSearchResultsList();
        lipidModule.addDataBaseSearchResults(dataBaseSearchResultsListL, nodeNoL);
        ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).updateDBVersion(nodeNoL);
        List lipidInfoListL = dataBaseSearchResultXmlParserL.getLipidInfoList();
        List toBeDelLipidNoListL = dataBaseSearchResultXmlParserL.getToBeDelLipidNoList();
        if (toBeDelLipidNoListL.size() > 0) {
            lipidModule.deleteLipidInformation(toBeDelLipidNoListL);
            lipidModule.deleteBondsInformation(toBeDelLipidNoListL);
            lipidModule.deleteChargeInformation(toBeDelLipidNoListL);
            lipidModule.deleteMoleculesInformation(toBeDelLipidNoListL);
        }
        lipidModule.addLipidInformation(lipidInfoListL);
        // A new node is read back by number to get its stored name, then added to the project
        // tree. An existing node only refreshes the active frame's model.
        if (isNewDataBaseNodeToBeCreated) {
            String dbSrchNodeNameL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule())
                    .getProfileName(nodeNoL);
            Vector nodeVectorL = new Vector<>();
            DataBaseSearchTreeNode dbSearchNodeL = new DataBaseSearchTreeNode(nodeNoL, dbSrchNodeNameL);
            nodeVectorL.add(dbSearchNodeL);
            topFrame.getProjectGUIPanel().getProjectTreePanel()
                    .loadDataBaseSearchResults(nodeVectorL, 1);
        } else {
            TopFrame.ACTIVE_FRAME.updateModel();
        }
        File outputFileL = new File(outputFilePathL);
        if (outputFileL != null) {
            outputFileL.delete();
        }
        dataBaseSearchResultXmlParserL = null;
        dataBaseSearchResultsListL = null;
        lipidInfoListL = null;
        toBeDelLipidNoListL = null;
        return new String("");
    }

    /**
     * This method returns a new data base search node number
     * 
     * @return new data base search node number
     */
    private int getNewDataBaseSearchNodeNo() {
        // The node number is the last profile number plus one. The node name is the SEARCH_LBL
        // text followed by one more than the largest all-digit suffix among existing search names.
        // For example, with a label L and names L1, L3 and Lx, the largest suffix is 3 and the new
        // node is named L4. Names without the label, or with a non-numeric or empty suffix, are
        // ignored.
        int maxDataBaseSearchNoL = 0;
        int maxNodeNoL = -1;
        try {
            maxNodeNoL = topFrame.getProfileManager().getProfileModule().lastProfileNo();
            maxNodeNoL++;
            Pattern numericPatternL = Pattern.compile("[0-9]+");
            Vector dataBaseSearchInfoVectorL = topFrame.getProfileManager().getProfileModule()
                    .getDataBaseSearchInfo();
            if (dataBaseSearchInfoVectorL != null) {
                for (int i = 0; i < dataBaseSearchInfoVectorL.size(); i++) {
                    String nodeNameStrL = dataBaseSearchInfoVectorL.get(i).toString();
                    if (nodeNameStrL.startsWith(MenuBundle.getValue("SEARCH_LBL"))) {
                        int indexL = MenuBundle.getValue("SEARCH_LBL").length();
                        String subStrL = nodeNameStrL.substring(indexL);
                        Matcher matcherL = numericPatternL.matcher(subStrL);
                        // matches requires the whole suffix to be digits, so a name such as L2b
                        // does not count.
                        boolean isMatchL = matcherL.matches();
                        if (isMatchL) {
                            int tempSrchNumL = Integer.parseInt(subStrL);
                            if (maxDataBaseSearchNoL < tempSrchNumL) {
                                maxDataBaseSearchNoL = tempSrchNumL;
                            }
                        }
                    }
                }
            }
            maxDataBaseSearchNoL++;
            String dbSrchNodeNameL = MenuBundle.getValue("SEARCH_LBL") + maxDataBaseSearchNoL;
            topFrame.getProfileManager().getProfileModule().addDataBaseSearchDetails(maxNodeNoL, dbSrchNodeNameL);
        } catch (Exception sqlEx) {
            sqlEx.printStackTrace();
        }
        return maxNodeNoL;
    }

    /**
     * This method performs the parsing of MSMS Data Analysis Search results
     * using XML Parsers and adds it to the database
     * 
     * @throws Exception
     */
    private String saveMsmsDataSearchResults() throws Exception {
        String outputFilePathL = USER_DIR + FILE_SEPARATOR + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEPARATOR
                + FileBundle.getValue("MSMSDATASEARCH_OUTPUT_FILE");
        DefaultMutableTreeNode nodeL = (DefaultMutableTreeNode) topFrame.getProjectGUIPanel().getProjectTreePanel()
                .getProjectTree().getSelectionPath().getLastPathComponent();
        // Type 6 takes the profile from the active frame's LC/MS node and stores results with node
        // type 2. Other MS/MS searches use the profile node or scan information element 0, with
        // node type 1.
        int profileNoL = 0;
        int nodeTypeL = 0;
        if (searchTypeValue == 6) {
            profileNoL = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
            nodeTypeL = 2;
        } else {
            if (scanNumberInformation == null) {
                profileNoL = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
            } else {
                profileNoL = (Integer) scanNumberInformation.get(0);
            }
            nodeTypeL = 1;
        }
        MSMSDataSearchResultXMLParser msmsDataSearchResultXmlParserL = new MSMSDataSearchResultXMLParser(lipidModule,
                msmsDataSearchParameters);
        msmsDataSearchResultXmlParserL.parse(new File(outputFilePathL));
        // The previous search type is read before anything changes. The error branches use it to
        // leave a profile already marked 2 untouched.
        int previousSearchTypeL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule())
                .getProfileSearchType(profileNoL);
        // On a parse error the file is removed and the relevant node is set to -2 unless it was 2.
        // The scan-table node is also refreshed in the tree model.
        if (msmsDataSearchResultXmlParserL.getErrorMsg().length() > 0) {
            File errorOutputFileL = new File(outputFilePathL);
            if (errorOutputFileL != null) {
                errorOutputFileL.delete();
            }
            if (scanNumberInformation != null) {
                ProfileTreeNode profileTreeNodeL = null;
                profileTreeNodeL = (ProfileTreeNode) scanNumberInformation.get(1);
                if (previousSearchTypeL != 2) {
                    profileTreeNodeL.setSearchType(-2);
                    ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).updateMSProfileInfoSearchType(
                            profileNoL, -2);
                }
                topFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTreeModel()
                        .nodeChanged(profileTreeNodeL);
            } else if (nodeL instanceof ProfileTreeNode) {
                ProfileTreeNode profileTreeNodeL = null;
                profileTreeNodeL = (ProfileTreeNode) nodeL;
                if (previousSearchTypeL != 2) {
                    profileTreeNodeL.setSearchType(-2);
                    ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).updateMSProfileInfoSearchType(
                            profileNoL, -2);
                }
            } else if (nodeL instanceof LCMSDataAnalysisTreeNode) {
                LCMSDataAnalysisTreeNode lcmsDataAnalysisTreeNodeL = (LCMSDataAnalysisTreeNode) nodeL;
                if (previousSearchTypeL != 2) {
                    lcmsDataAnalysisTreeNodeL.setSearchType(-2);
                    ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).updateMSProfileInfoSearchType(
                            profileNoL, -2);
                }
            }
            return msmsDataSearchResultXmlParserL.getErrorMsg();
        }
        // Parameters and results are stored under the profile number, and the node type tells
        // addMSMSDataSearchResults which kind of node they belong to.
        List msmsDataSearchResultsListL = msmsDataSearchResultXmlParserL.getMSMSDataSearchResultsList();
        lipidModule.addMSMSDataSearchParam(profileNoL, msmsDataSearchParameters);
        lipidModule.addMSMSDataSearchResults(profileNoL, msmsDataSearchResultsListL, nodeTypeL);
        // For type 6, every child MS/MS profile of the selected node's parent is checked. Each
        // child's highest-scoring row is recorded by SUM_RI and that child's results are reset to
        // default; then the child with the largest SUM_RI has its lipid selected. For example,
        // child 11 (0.8, lipid 40) and child 12 (0.9, lipid 41) lead to profile 12 with lipid 41.
        // Equal SUM_RI values share one map key, so the later child replaces the earlier one.
        if (searchTypeValue == 6) {
            boolean isSelected = true;
            boolean isDefaultValue = false;
            int cidProfileNoL = ((LCMSDataAnalysisTreeNode) topFrame.getProjectGUIPanel().getProjectTreePanel()
                    .getSelectedNode().getParent()).getProfileNumber();
            List cidMsmsProfileNoListL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule())
                    .getChildProfileNoList(cidProfileNoL);
            int childProfileNoL = -1;
            Map<Double, Map<Integer, Integer>> mapL = new HashMap<>();
            try {
                for (int i = 0; i < cidMsmsProfileNoListL.size(); i++) {
                    childProfileNoL = (Integer) cidMsmsProfileNoListL.get(i);
                    ResultSet resultSetL = lipidModule.getHighestScoreMSMSResultsRow(childProfileNoL);
                    if (resultSetL != null && resultSetL.next()) {
                        Map<Integer, Integer> dataMapL = new HashMap<>();
                        dataMapL.put(childProfileNoL, resultSetL.getInt("LIPIDNO"));
                        mapL.put(resultSetL.getDouble("SUM_RI"), dataMapL);
                        lipidModule.updateAllToDefaultMSMSSearchResult(childProfileNoL, isDefaultValue, isSelected);
                    }
                }
                double maxScoreL = Collections.max(mapL.keySet());
                Map<Integer, Integer> checkMapL = mapL.get(maxScoreL);
                int lipidNoL = 0;
                // Each inner map holds one entry, so this loop just extracts that child profile
                // number and lipid number.
                for (Integer keyProfileNoL : checkMapL.keySet()) {
                    childProfileNoL = keyProfileNoL;
                    lipidNoL = checkMapL.get(childProfileNoL);
                }
                lipidModule.updateSelectedMSMSSearchResult(childProfileNoL, 1, lipidNoL, isSelected);
            } catch (SQLException exception) {
                exception.printStackTrace();
            }
            // Walks two levels up, from the MS/MS profile to its MS parent and then to the
            // peak-list profile, and deletes that profile's peak-list search results.
            int msParentProfileNoL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule())
                    .getParentProfileNo(profileNoL);
            int parentPeakListProfileNoL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule())
                    .getParentProfileNo(msParentProfileNoL);
            topFrame.getLCMSDataAnalysisManager().getLCMSModule().deletePeakListSearchResults(parentPeakListProfileNoL);
        }
        // Matched m/z and intensity data is stored only when the parser produced a non-empty list.
        List matchedMzIntensityInfoListL = msmsDataSearchResultXmlParserL.getHTPMatchedMZIntensityList();
        if (matchedMzIntensityInfoListL != null && matchedMzIntensityInfoListL.size() > 0) {
            topFrame.getHTPManager().getHTPModule()
                    .addMSMSHTPMatchedMZIntensityData(profileNoL, matchedMzIntensityInfoListL);
        }
        if (isSearchPerformedForFirstTime) {
            ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).updateMSProfileInfoSearchType(
                    profileNoL, 2);
        }
        ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).updateDBVersion(profileNoL);
        // Besides the four lipid tables, the MS/MS save also removes fragment and SP fragment rows
        // for the deleted lipid numbers before the new lipid information is added.
        List lipidInfoListL = msmsDataSearchResultXmlParserL.getLipidInfoList();
        List toBeDelLipidNoListL = msmsDataSearchResultXmlParserL.getToBeDelLipidNoList();
        if (toBeDelLipidNoListL.size() > 0) {
            lipidModule.deleteLipidInformation(toBeDelLipidNoListL);
            lipidModule.deleteBondsInformation(toBeDelLipidNoListL);
            lipidModule.deleteChargeInformation(toBeDelLipidNoListL);
            lipidModule.deleteMoleculesInformation(toBeDelLipidNoListL);
            topFrame.getFragmentManager().getFragmentModule().deleteFragmentsInformation(toBeDelLipidNoListL);
            topFrame.getFragmentManager().getFragmentModule().deleteSPFragmentsInformation(toBeDelLipidNoListL);
        }
        lipidModule.addLipidInformation(lipidInfoListL);
        // The active frame's results and tab are refreshed only when the search did not come from
        // a scan table.
        if (scanNumberInformation == null) {
            TopFrame.ACTIVE_FRAME.setIsSearchResultsModelUpdated(true);
            TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(1);
            TopFrame.ACTIVE_FRAME.updateModel();
        }
        // For a scan-table origin, the profile is renamed using the ProfileData in element 3 and
        // marked 2. nodeL is pointed at that node so the nodeChanged call below refreshes it. The
        // scan table and multipane results are then updated to search type 2.
        if (scanNumberInformation != null) {
            if ((ProfileTreeNode) scanNumberInformation.get(1) != null) {
                ProfileTreeNode profileTreeNodeL = null;
                boolean isDiaProfileL = false;
                boolean isHtpSearchL = false;
                profileTreeNodeL = (ProfileTreeNode) scanNumberInformation.get(1);
                ProfileData profileDataL = (ProfileData) scanNumberInformation.get(3);
                String newProfileNameL = topFrame.getProfileManager().getAndSaveMSMSSearchedUpdatedProfileName(
                        profileDataL.getProfileNo(), profileDataL.getProfileName(), profileDataL.getParentName(),
                        profileDataL.getProfile_Type(), profileDataL.getParent_profileno(), profileDataL.getFile_no(),
                        isHtpSearchL, null, isDiaProfileL);
                profileTreeNodeL.setProfileName(newProfileNameL);
                profileTreeNodeL.setSearchType(2);
                nodeL = profileTreeNodeL;
            }
            TopFrame.ACTIVE_FRAME.updateMultipaneScanDataTableNameMatchedRi(profileNoL, 2);
            TopFrame.ACTIVE_FRAME.getScanDataPanel().getMultiPaneSpectrumPanel().getSearchResultsPanel()
                    .updateModel(profileNoL, 2);
        } else if (nodeL instanceof ProfileTreeNode && scanNumberInformation == null) {
            ProfileTreeNode profileTreeNodeL = null;
            profileTreeNodeL = (ProfileTreeNode) nodeL;
            boolean isDiaProfileL = false;
            boolean isHtpSearchL = false;
            String newProfileNameL = topFrame.getProfileManager().getAndSaveMSMSSearchedUpdatedProfileName(
                    profileTreeNodeL.getProfileNumber(), profileTreeNodeL.getProfileName(),
                    profileTreeNodeL.getParentName(), profileTreeNodeL.getProfileType(),
                    profileTreeNodeL.getParentProfileNo(), profileTreeNodeL.getFileNo(), isHtpSearchL, null,
                    isDiaProfileL);
            profileTreeNodeL.setProfileName(newProfileNameL);
            profileTreeNodeL.setSearchType(2);
            TopFrame.ACTIVE_FRAME.setTitle(newProfileNameL);
        } else if (nodeL instanceof LCMSDataAnalysisTreeNode) {
            LCMSDataAnalysisTreeNode lcmsDataAnalysisTreeNodeL = (LCMSDataAnalysisTreeNode) nodeL;
            boolean isDiaProfileL = Utility.getIsDiaLipidProfile(lcmsDataAnalysisTreeNodeL.getFileType());
            boolean isHtpSearchL = false;
            String newProfileNameL = topFrame.getProfileManager().getAndSaveMSMSSearchedUpdatedProfileName(
                    lcmsDataAnalysisTreeNodeL.getProfileNumber(), lcmsDataAnalysisTreeNodeL.getLCMSDataAnalysisNodeName(),
                    lcmsDataAnalysisTreeNodeL.getParentName(), 17,
                    lcmsDataAnalysisTreeNodeL.getParentProfileNo(), -1, isHtpSearchL, null, isDiaProfileL);
            lcmsDataAnalysisTreeNodeL.setLCMSDataAnalysisNodeName(newProfileNameL);
            lcmsDataAnalysisTreeNodeL.setSearchType(2);
            TopFrame.ACTIVE_FRAME.setTitle(newProfileNameL);
        }
        // Refreshes whichever node the branches above settled on, so the tree shows the new name
        // and search type.
        topFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTreeModel().nodeChanged(nodeL);
        File outputFileL = new File(outputFilePathL);
        if (outputFileL != null) {
            outputFileL.delete();
        }
        // Returning an empty string marks success, and performSearch then shows no error message.
        msmsDataSearchResultXmlParserL = null;
        msmsDataSearchResultsListL = null;
        lipidInfoListL = null;
        toBeDelLipidNoListL = null;
        return new String("");
    }
}
