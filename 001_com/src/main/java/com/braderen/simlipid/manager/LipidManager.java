package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.HelpFileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.DataBaseSearchTreeNode;
import com.braderen.simlipid.data.DbSearchParameters;
import com.braderen.simlipid.data.ExportMSDataHighlightedResultsParam;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.AddTemplateMSDataSearchDlg;
import com.braderen.simlipid.gui.AddTemplateMSMSDataSearchDlg;
import com.braderen.simlipid.gui.DataBaseSearchDlg;
import com.braderen.simlipid.gui.ExportMSDataHighlightedResultsDlg;
import com.braderen.simlipid.gui.MSDataSearchDlg;
import com.braderen.simlipid.gui.MSMSDataSearchDlg;
import com.braderen.simlipid.gui.RemoveAndEditTemplateDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;

import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is used for handling lipid identification events.
 */
public class LipidManager extends AbstractManager {
    private TopFrame topFrame;
    private LipidModule lipidModule;
    private static final String FILE_SEPARATOR = System.getProperty("file.separator");
    private static final String USER_DIR = System.getProperty("user.dir");

    /**
     * Parameterized constructor specifying theTopFrame as reference.
     *
     * @param theTopFrame
     */
    public LipidManager(TopFrame theTopFrame) {
        super(theTopFrame);
        topFrame = theTopFrame;
        lipidModule = new LipidModule();
    }

    /**
     * Method to perform Lipid search.
     *
     * @param searchValue                : search type.
     * @param highlightedMbyzForMsmsSearch:precursor Mass.
     */
    public void performSearch(int searchValue, float highlightedMbyzForMsmsSearch) {
        if (searchValue == 1 || searchValue == 5) {
            performMsDataSearch(searchValue);

        } else if (searchValue == 2) {
            performDataBaseSearch(searchValue);

        } else if (searchValue == 3 || searchValue == 6) {
            performMsmsDataSearch(searchValue, highlightedMbyzForMsmsSearch);
        }
    }

    /**
     * This method performs MS search if searchValue is 1 or 5.
     *
     * @param searchValue : search type
     */
    private void performMsDataSearch(int searchValue) {

        List retentionTimeFinalList = null;
        List driftTimeFinalList = null;
        List intensityFinalList = null;
        List noiseMbyzIndexFinalList = null;
        List isotopeLevelFinalList = null;
        List peakListNameFinalList = null;
        try {
            int rtParamValue = 0;
            int dtParamValue = 0;
            boolean isSearchPerformedForFirstTime;
            double retentionTimeForProfile = 0.0;
            double driftTimeForProfile = 0.0;

            String urlStr = null;


            // retrieve the server URL
            String path = parseServerConfigFile();
            String servletPath = MSGBundle.getValue("SEARCH_LIPID_SERVLET_PATH");
            urlStr = new StringBuilder(String.valueOf(path)).append(servletPath).toString();
            String parentType = "";
            if (!ConnectionManager.verifyConnection(urlStr, topFrame)) {
                topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE,
                        JOptionPane.ERROR_MESSAGE);
            } else {
                double relIntensity;
                double thresholdIntensity;

                // parsing the Lipid Parameters xml file
                LipidParamXMLParser lipidParamXmlParser = new LipidParamXMLParser();

                String lipidParamFileName =
                        new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEPARATOR)
                                .append(MenuBundle.getValue("DATA_FILES_FOLDER")).append(FILE_SEPARATOR)
                                .append(FileBundle.getValue("LIPID_PARAMS_FILE")).toString();

                // parse parameters file.
                lipidParamXmlParser.executeParser(lipidParamFileName);

                // Get template file.
                String msSearchFolderPath =
                        new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEPARATOR)
                                .append(FileBundle.getValue("TEMPLATES_FOLDER")).append(FILE_SEPARATOR)
                                .append(FileBundle.getValue("MSSEARCH_FOLDER")).toString();

                File msSearchFile = new File(msSearchFolderPath);

                // Get names of templates from the Template file.
                List templateNamesList = Utility.getFileNamesList(msSearchFile);

                int profileNo = -1;
                ProfileParameters profileParamObj = null;
                List<Object> scanNumberInformation = null;
                boolean isLcmsDataAnalysisMsSearch = false;

                // Search type 5 is an MS search started from an LCMS data analysis node. The
                // profile number and parent type then come from that node, and scan-table
                // information is not used.
                if (searchValue == 5) {
                    profileNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
                    isLcmsDataAnalysisMsSearch = true;

                    LCMSDataAnalysisTreeNode lcmsDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                    // The parent type is trimmed because it is later compared exactly against
                    // "ProfileType" and "PeakListType". Those comparisons decide whether drift
                    // times and the single-peak rule apply.
                    parentType = topFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(lcmsDataAnalysisTreeNode.getParentName()).trim();
                } else {
                    // find Out which Node is Selected.
                    scanNumberInformation = getScanInformationForSearchFromScanTable();
                    if (scanNumberInformation == null) {
                        profileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
                    } else {
                        // Index 0 of the scan-information list is the profile number (see
                        // getScanInformationForSearchFromScanTable).
                        profileNo = (Integer) scanNumberInformation.get(0);
                    }
                }

                // get Search Parameters for the profile
                MsSearchParameters msDataSearchParameters = lipidModule.getMSDataSearchParam(profileNo, 4);

                // get file type and profile type for the profile.
                List profileTypeInfoList = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(profileNo);
                // Index 0 of the type info list is the integer profile type, and index 1 is the
                // file type name. Both are used below to choose polarity handling and which
                // columns of the profile data exist.
                String fileType = profileTypeInfoList.get(1).toString();
                String agilentCefProfilePolarity = "";
                int profileType = ((Integer) profileTypeInfoList.get(0)).intValue();
                boolean isBrukerMgfFile = false;

                // Remove Tims ToF templates from the frame, that is only available when user do MS Data Search for Tims ToF .mgf file.
                if (MenuBundle.getValue("BRUKER_FILE_TYPE_MGF").equals(fileType)) {//Show for only Tims ToF .mgf file.
                    isBrukerMgfFile = true;
                } else {
                    templateNamesList.remove(FileBundle.getValue("BRUKER_TIMSTOF_POSITIVE_POLARITY_TEMPLATE"));
                    templateNamesList.remove(FileBundle.getValue("BRUKER_TIMSTOF_NEGATIVE_POLARITY_TEMPLATE"));
                }

                // Set the polarity for the Search.
                if (msDataSearchParameters == null) { // If search parameters is not available in the data base.

                    msDataSearchParameters = new MsSearchParameters();

                    // Profile type 5 is the MGF branch. Ion mode 0 selects positive, 1 selects
                    // negative, and any other value selects both polarities (SELECT_ANY).
                    if (profileType == 5) {//If profile is in mgf format.

                        if (scanNumberInformation == null) {
                            profileParamObj = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getDefaultParamObj();
                        } else { // From Scan Table Search
                            // Index 2 of the scan-information list holds the ProfileParameters for
                            // the chosen scan row.
                            profileParamObj = (ProfileParameters) scanNumberInformation.get(2);
                        }

                        // For Bruker MGF the default adduct list holds the hydrogen adduct in both
                        // written forms, with and without brackets. agilentCefProfilePolarity is
                        // also set, even though the file is not a CEF file.
                        if (isBrukerMgfFile) {
                            if (profileParamObj.getIonMode() == 0) {
                                // set polarity.

                                msDataSearchParameters.setPolarity(MenuBundle.getValue("POSITIVE"));
                                // set adduct List
                                List<String> adductList = new ArrayList<String>();
                                adductList.add(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"));
                                adductList.add(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"));
                                msDataSearchParameters.setAdductList(adductList);

                                agilentCefProfilePolarity = MenuBundle.getValue("POSITIVE");
                            } else if (profileParamObj.getIonMode() == 1) {
                                // set polarity.
                                msDataSearchParameters.setPolarity(MenuBundle.getValue("NEGATIVE"));
                                // set adduct List
                                List<String> adductList = new ArrayList<String>();
                                adductList.add(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT"));
                                adductList.add(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"));
                                msDataSearchParameters.setAdductList(adductList);

                                agilentCefProfilePolarity = MenuBundle.getValue("NEGATIVE");
                            } else {//both positive and negative profile type.
                                // set polarity.
                                msDataSearchParameters.setPolarity(MenuBundle.getValue("SELECT_ANY"));
                            }
                        } else {
                            if (profileParamObj.getIonMode() == 0) {
                                // set polarity.
                                msDataSearchParameters.setPolarity(MenuBundle.getValue("POSITIVE"));
                            } else if (profileParamObj.getIonMode() == 1) {
                                // set polarity.
                                msDataSearchParameters.setPolarity(MenuBundle.getValue("NEGATIVE"));
                            } else {//both positive and negative profile type.
                                // set polarity.
                                msDataSearchParameters.setPolarity(MenuBundle.getValue("SELECT_ANY"));
                            }
                        }
                    } else if (profileType == 15 || isLcmsDataAnalysisMsSearch) {

                        if (isLcmsDataAnalysisMsSearch) {
                            profileParamObj = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getDefaultParamObj();
                        } else {
                            if (scanNumberInformation == null) {
                                profileParamObj = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getDefaultParamObj();
                            } else { // From Scan Table Search
                                profileParamObj = (ProfileParameters) scanNumberInformation.get(2);
                            }
                        }

                        if (profileParamObj.getIonMode() == 0) {
                            // set polarity.
                            msDataSearchParameters.setPolarity(MenuBundle.getValue("POSITIVE"));

                            if (!isLcmsDataAnalysisMsSearch) {
                                // set adductList.
                                List list = new ArrayList();
                                list.add(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"));
                                list.add(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"));
                                msDataSearchParameters.setAdductList(list);
                            }

                            agilentCefProfilePolarity = MenuBundle.getValue("POSITIVE");
                        } else if (profileParamObj.getIonMode() == 1) {
                            // set polarity.
                            msDataSearchParameters.setPolarity(MenuBundle.getValue("NEGATIVE"));

                            if (!isLcmsDataAnalysisMsSearch) {
                                //  set adducList.
                                List list = new ArrayList();
                                list.add(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT"));
                                list.add(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"));
                                msDataSearchParameters.setAdductList(list);
                            }

                            agilentCefProfilePolarity = MenuBundle.getValue("NEGATIVE");
                        } else {//both positive and negative profile type.
                            msDataSearchParameters.setPolarity(MenuBundle.getValue("SELECT_ANY"));
                        }
                    }

                    // This flag is passed to the search manager. It is true only when no stored
                    // parameters existed for the profile before this dialog.
                    isSearchPerformedForFirstTime = true;

                } else { // Search parameters already exist for the profile.

                    // Stored parameters are reused as they are. Only the Agilent/LCMS polarity
                    // label is recomputed, because the dialog needs it and it is not part of the
                    // stored parameters.
                    if (profileType == 15 || isLcmsDataAnalysisMsSearch) { // if project is Agilent file or LCMS data analysis

                        if (isLcmsDataAnalysisMsSearch) {
                            profileParamObj = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getDefaultParamObj();
                        } else {
                            if (scanNumberInformation == null) {
                                profileParamObj = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getDefaultParamObj();
                            } else {
                                profileParamObj = (ProfileParameters) scanNumberInformation.get(2);
                            }
                        }

                        // For ion mode values other than 0 and 1, agilentCefProfilePolarity stays
                        // as the empty string.
                        if (profileParamObj.getIonMode() == 0) {
                            agilentCefProfilePolarity = MenuBundle.getValue("POSITIVE");
                        } else if (profileParamObj.getIonMode() == 1) {
                            agilentCefProfilePolarity = MenuBundle.getValue("NEGATIVE");
                        }
                    }

                    isSearchPerformedForFirstTime = false;
                }

                // retrieve the profile related data like Mz info and intensity info
                List profileInfoList = topFrame.getProfileManager().getProfileModule().getProfileInfo(profileNo);
                List mzList = null, intensityList = null, chargeList = null;
                List retentionTimeList = null, driftTimeList = null;
                List isotopeLevelList = null, peakListNameList = null;


                boolean isRetentionDriftTimeAvailable = false; // Used to confirm whether the file selected is MSe or Synapt MSe file or not.
                boolean isAgilentFile = false;

                // The profile info list is positional. 0 holds m/z, 1 intensity, 2 charge, 3
                // retention time, 4 drift time, 7 isotope level and 8 peak list name. Every index
                // list below is aligned with the m/z list, one entry per peak.
                if (profileInfoList.size() > 0) {
                    // contains all mz values
                    mzList = (List) profileInfoList.get(0);
                    // contains all intensity values which corresponds to the mz values at list of index 0
                    intensityList = (List) profileInfoList.get(1);
                    // contains all charge values which corresponds to the mz values at list of index 0
                    chargeList = (List) profileInfoList.get(2);
                    if (profileTypeInfoList.size() > 0) {
                        // Retention and drift time columns are read only for profile type 4 with
                        // the MSe file filter name. For other type-4 files both lists stay null.
                        if (profileType == 4 && fileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                            // contains all Retention time information if the user select MSe or Synapt MSe file.
                            retentionTimeList = (List) profileInfoList.get(3);
                            // contains all Drift time information if the user select MSe or Synapt MSe file.
                            driftTimeList = (List) profileInfoList.get(4);

                            isRetentionDriftTimeAvailable = true;
                        }
                        if (profileType == 15) {
                            retentionTimeList = (List) profileInfoList.get(3);
                            isAgilentFile = true;
                        }

                        // LCMS analysis data always supplies retention time, isotope level and
                        // peak list name. Drift time exists only when the analysis parent is a
                        // profile rather than a peak list.
                        if (isLcmsDataAnalysisMsSearch) {
                            retentionTimeList = (List) profileInfoList.get(3);
                            isotopeLevelList = (List) profileInfoList.get(7);
                            peakListNameList = (List) profileInfoList.get(8);

                            if (parentType.equals("ProfileType")) {
                                driftTimeList = (List) profileInfoList.get(4);
                            }
                        }
                    }
                }

                // The maximum is taken through its string form so that one value can be parsed as
                // a float (for the dialog and the relative threshold) and as a double. The double
                // is compared for exact equality with peak intensities in the peak-list rule
                // below.
                String maxIntensity = Collections.max(intensityList).toString();
                float maxIntensityValue = Float.parseFloat(maxIntensity); // Max intensity value from profile file.
                double maxIntensityDoubleValue = Double.parseDouble(maxIntensity);

                MSDataSearchDlg msDataSearchDlg;
                // Check for SimLipid Enterprise Edition
                if (Utility.isSLEEClient()) {

                    // if user has selected Synapt MSe file.
                    if (profileType == 4 && fileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")) && isRetentionDriftTimeAvailable) {
                        rtParamValue = 1;
                        dtParamValue = 1;
                    } else if (profileType == 15 && isAgilentFile) {//If the Agilent file is there
                        rtParamValue = 1;
                    } else { // Check for single retention time or drift time value.
                        ProfileParameters profileParameters = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getDefaultParameters(profileNo);
                        String retentionTime = profileParameters.getRetentionTime();
                        String driftTime = profileParameters.getDriftTime();

                        if (isLcmsDataAnalysisMsSearch) {
                            // LCMS analysis always uses a single retention time for the profile.
                            // Drift time counts as per-peak only when the first drift value is
                            // above zero.
                            retentionTimeForProfile = Double.parseDouble(retentionTime);
                            rtParamValue = 2;

                            if (driftTimeList != null && driftTimeList.size() > 0 && Double.parseDouble(driftTimeList.get(0) + "") > 0) {
                                dtParamValue = 1;
                            } else {
                                dtParamValue = 0; // Only retention time available
                            }
                        } else {
                            if (retentionTime != null && retentionTime.trim().length() > 0) {
                                retentionTimeForProfile = Double.parseDouble(retentionTime);
                                rtParamValue = 2;
                            }

                            if (driftTime != null && driftTime.trim().length() > 0) {
                                driftTimeForProfile = Double.parseDouble(driftTime);
                                // A drift time of exactly zero still counts as available here.
                                // Only negative values are excluded.
                                if (driftTimeForProfile >= 0)
                                    dtParamValue = 2;
                            }
                        }
                    }

                    if (isLcmsDataAnalysisMsSearch) {
                        msDataSearchDlg =
                                new MSDataSearchDlg(topFrame, HelpFileBundle.getValue("LCMS_MS_SEARCH_DIALOG_HELP_FILE"), lipidParamXmlParser,
                                        msDataSearchParameters, maxIntensityValue, templateNamesList, fileType, agilentCefProfilePolarity,
                                        (Double) Collections.min(mzList), (Double) Collections.max(mzList), rtParamValue, dtParamValue, parentType);
                    } else {
                        msDataSearchDlg =
                                new MSDataSearchDlg(topFrame, HelpFileBundle.getValue("MS_SEARCH_DIALOG_HELP_FILE"), lipidParamXmlParser,
                                        msDataSearchParameters, maxIntensityValue, templateNamesList, fileType, agilentCefProfilePolarity,
                                        (Double) Collections.min(mzList), (Double) Collections.max(mzList), rtParamValue, dtParamValue, parentType);
                    }

                } else {
                    String helpFileName = HelpFileBundle.getValue("MS_SEARCH_DIALOG_HELP_FILE");

                    if (isLcmsDataAnalysisMsSearch) {
                        helpFileName = HelpFileBundle.getValue("LCMS_MS_SEARCH_DIALOG_HELP_FILE");
                    }

                    // The Community Edition dialog has no retention or drift time mode arguments,
                    // so those modes stay 0 and are never applied to the search manager.
                    msDataSearchDlg =
                            new MSDataSearchDlg(topFrame, helpFileName, lipidParamXmlParser, msDataSearchParameters, maxIntensityValue,
                                    templateNamesList, fileType, agilentCefProfilePolarity, (Double) Collections.min(mzList),
                                    (Double) Collections.max(mzList), parentType);
                }

                msDataSearchDlg.createDialog(); // creating GUI for MSDataSearchDlg.
                int option;

                option = msDataSearchDlg.showDlg(); // showing GUI for MSDataSearchDlg.

                // Option 0 is the accept result of the dialog. Any other value, such as cancel or
                // close, ends the method without searching.
                if (option == 0) {
                    msDataSearchDlg.dispose();

                    // get the updated search parameters from the GUI
                    msDataSearchParameters = msDataSearchDlg.getSearchParams();
                    msDataSearchDlg = null;

                    // profileMZList only contain those mz which qualifies for the search after taking into
                    // account the intensity threshold
                    List profileMzList = new ArrayList();
                    List profileChargeList = new ArrayList();
                    // noiseMbyzIndexList contains the indexes of those mz in "mzList" which does not qualify
                    // after taking into account the intensity threshold

                    noiseMbyzIndexFinalList = new ArrayList();
                    intensityFinalList = new ArrayList();

                    // Which final lists exist depends on the file kind. Lists that are not created
                    // stay null and are passed to the search manager as null.
                    if (isRetentionDriftTimeAvailable) {
                        retentionTimeFinalList = new ArrayList();
                        driftTimeFinalList = new ArrayList();
                    } else if (isAgilentFile) {
                        retentionTimeFinalList = new ArrayList();
                    } else if (isLcmsDataAnalysisMsSearch) {
                        retentionTimeFinalList = new ArrayList();
                        isotopeLevelFinalList = new ArrayList();
                        peakListNameFinalList = new ArrayList();

                        if (parentType.equals("ProfileType")) {
                            driftTimeFinalList = new ArrayList();
                        }
                    }

                    /* Get threshold intensity value, either from the relative intensity
                     * or the absolute value which user has entered */
                    relIntensity = msDataSearchParameters.getThresholdValue();
                    thresholdIntensity = 0;
                    if (msDataSearchParameters.getIsThresholdRelativeIntensity()) {
                        // calculate the raw intensity value from the relative value
                        thresholdIntensity = relIntensity / 100 * maxIntensityValue;

                    } else {
                        thresholdIntensity = relIntensity;
                    }

                    List cefAdductList = null;
                    List cefProfileAdductList = new ArrayList();

                    // Per-peak adducts exist only for Agilent CEF profiles and LCMS analysis data.
                    // For every other file type, cefAdductList stays null.
                    if (fileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")) || isLcmsDataAnalysisMsSearch) {
                        ProfileDetailsData profileDetailsData = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(profileNo);

                        cefAdductList = profileDetailsData.getCefAdductList();
                    }

                    String adductL = "";
                    boolean isAnyMzValid = false;
                    boolean isMzRangeCheckBoxChecked = msDataSearchParameters.getIsMzRangeChecked();
                    LipidSearchAnalysisManager searchManager = null;
                    boolean oneMzFind = false;
                    // For Bruker MGF without the CEF-specified-ion option, the profile's own ion
                    // type is used as the only adduct. This happens only when the text between its
                    // square brackets is in the parser's ion list for that polarity. Otherwise the
                    // adducts chosen in the dialog are kept.
                    if (isBrukerMgfFile && !msDataSearchParameters.getIsCefSpecifiedIonBasedSearch()) { // When search is submitted from Profile node.
                        ProfileParameters profileParameters = null;
                        if (scanNumberInformation == null) {
                            profileParameters = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getDefaultParamObj();
                        } else {
                            profileParameters = (ProfileParameters) scanNumberInformation.get(2);
                        }
                        String ionType = profileParameters.getCefMsmsIonType();
                        if (ionType.length() > 0) {
                            // set adduct List.
                            List<String> adductList = null;
                            if (profileParameters.getIonMode() == 0) { //Positive.
                                // The ion type is expected to contain a bracketed ion, as in
                                // "[...]". The indexOf calls assume both brackets are present.
                                if (lipidParamXmlParser.getPositiveIonList().contains(ionType.substring(ionType.indexOf('[') + 1, ionType.indexOf(']')))) {
                                    msDataSearchParameters.setPolarity(MenuBundle.getValue("POSITIVE"));
                                    adductList = new ArrayList<String>();
                                    adductList.add(ionType);
                                    msDataSearchParameters.setAdductList(adductList);
                                }
                            } else if (profileParameters.getIonMode() == 1) { //Negative.
                                if (lipidParamXmlParser.getNegativeIonList().contains(ionType.substring(ionType.indexOf('[') + 1, ionType.indexOf(']')))) {
                                    msDataSearchParameters.setPolarity(MenuBundle.getValue("NEGATIVE"));
                                    adductList = new ArrayList<String>();
                                    adductList.add(ionType);
                                    msDataSearchParameters.setAdductList(adductList);
                                }
                            } else {//Both Positive and Negative Polarity.
                                msDataSearchParameters.setPolarity(MenuBundle.getValue("SELECT_ANY"));
                            }
                        }
                    }

                    // The parser is no longer needed after this point. The reference is dropped
                    // before the possibly long filtering loops.
                    lipidParamXmlParser = null;

                    // perform intensity filtering before matching
                    if (thresholdIntensity > 0 || isMzRangeCheckBoxChecked) {

                        // add those value to profileMzList and profileChargeList which qualifies for search
                        // after taking into account the threshold intensity

                        double mzMinRange = 0.0;
                        double mzMaxRange = 0.0;
                        Double mzValue = null; // Store mz Value.

                        // The m/z range bounds are inclusive at both ends. When the range box is
                        // unchecked they stay 0.0, and only the threshold branches run.
                        if (isMzRangeCheckBoxChecked) {
                            mzMinRange = msDataSearchParameters.getMinimumMzRangeValue();
                            mzMaxRange = msDataSearchParameters.getMaximumMzRangeValue();
                        }

                        //if user has selected any other file other than Agilent cef file format
                        if (!fileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")) && !isLcmsDataAnalysisMsSearch) {
                            if (thresholdIntensity > 0 && isMzRangeCheckBoxChecked) {
                                //for loop will add those value to profileMzList and profileChargeList which qualifies for search
                                // after taking into account the threshold intensity
                                for (int j = 0; j < intensityList.size(); j++) {
                                    mzValue = (Double) mzList.get(j);
                                    // if any value of intensity list is less than threshold, don't add the corresponding mass
                                    // from the mass list to "profileMzList".
                                    if (((Double) intensityList.get(j)).doubleValue() >= thresholdIntensity && mzValue.doubleValue() >= mzMinRange &&
                                            mzValue.doubleValue() <= mzMaxRange) {
                                        //  if any value of intensity list is greater than threshold intensity,
                                        //  add the corresponding mass from the m/z list to "profileMzList" and charge from charge list
                                        //  to "profileChargeList"
                                        profileMzList.add(mzValue);
                                        intensityFinalList.add((Double) intensityList.get(j));
                                        profileChargeList.add((List) chargeList.get(j));
                                        if (isRetentionDriftTimeAvailable) {
                                            // Retention and drift times are copied only for MSe
                                            // and Agilent data. The indexes are the same as those
                                            // of the kept m/z entry.
                                            retentionTimeFinalList.add((Double) retentionTimeList.get(j));
                                            driftTimeFinalList.add((Double) driftTimeList.get(j));
                                        } else if (isAgilentFile) {
                                            retentionTimeFinalList.add((Double) retentionTimeList.get(j));
                                        }
                                    } else {
                                        // if intensity is less then threshold intensity,
                                        // add index of the corresponding mass in nmzIndexList
                                        noiseMbyzIndexFinalList.add(Integer.valueOf(j));
                                    }
                                }
                            } else if (thresholdIntensity > 0) {
                                //for loop will add those value to profileMzList and profileChargeList which qualifies for search
                                // after taking into account the threshold intensity
                                for (int j = 0; j < intensityList.size(); j++) {
                                    // if any value of intensity list is less than threshold, don't add the corresponding mass
                                    // from the mass list to "profileMzList".
                                    if (((Double) intensityList.get(j)).doubleValue() >= thresholdIntensity) {
                                        //  if any value of intensity list is greater than threshold intensity,
                                        //  add the corresponding mass from the m/z list to "profileMzList" and charge from charge list
                                        //  to "profileChargeList"
                                        profileMzList.add((Double) mzList.get(j));
                                        intensityFinalList.add((Double) intensityList.get(j));
                                        profileChargeList.add((List) chargeList.get(j));
                                        if (isRetentionDriftTimeAvailable) {
                                            retentionTimeFinalList.add((Double) retentionTimeList.get(j));
                                            driftTimeFinalList.add((Double) driftTimeList.get(j));
                                        } else if (isAgilentFile) {
                                            retentionTimeFinalList.add((Double) retentionTimeList.get(j));
                                        }
                                    } else {
                                        // if intensity is less then threshold intensity,
                                        noiseMbyzIndexFinalList.add(Integer.valueOf(j));
                                    }
                                }

                            } else if (isMzRangeCheckBoxChecked) {
                                for (int j = 0; j < intensityList.size(); j++) {
                                    mzValue = (Double) mzList.get(j);
                                    // add the mass which lies within the m/z range to "profileMzList".
                                    if (mzValue.doubleValue() >= mzMinRange && mzValue.doubleValue() <= mzMaxRange) {
                                        profileMzList.add(mzValue);
                                        intensityFinalList.add((Double) intensityList.get(j));
                                        profileChargeList.add((List) chargeList.get(j));
                                        if (isRetentionDriftTimeAvailable) {
                                            retentionTimeFinalList.add((Double) retentionTimeList.get(j));
                                            driftTimeFinalList.add((Double) driftTimeList.get(j));
                                        } else if (isAgilentFile) {
                                            retentionTimeFinalList.add((Double) retentionTimeList.get(j));
                                        }
                                    } else {
                                        // if mass is outside the m/z range,
                                        // add index of the corresponding mass in noiseIndexList
                                        noiseMbyzIndexFinalList.add(Integer.valueOf(j));
                                    }
                                }
                            }
                        } else {
                            // when the selected file format is Agilent Cef file or LCMS data analysis
                            if (msDataSearchParameters.getIsCefSpecifiedIonBasedSearch()) {

                                if (thresholdIntensity > 0 && isMzRangeCheckBoxChecked) {
                                    // for loop will add those value to profileMzList ,profileChargeList and cefProfileAdductList
                                    // which qualifies for search after taking into account the threshold intensity
                                    for (int j = 0; j < intensityList.size(); j++) {
                                        // if any value of intensity list is less than threshold, don't add the corresponding mass
                                        // from the mass list to "profileMzList".
                                        mzValue = (Double) mzList.get(j);

                                        if (((Double) intensityList.get(j)).doubleValue() >= thresholdIntensity && mzValue.doubleValue() >= mzMinRange &&
                                                mzValue.doubleValue() <= mzMaxRange) {

                                            //  if any value of intensity list is greater than threshold intensity,
                                            //  add the corresponding mass from the m/z list to "profileMzList" and charge from charge list
                                            //  to "profileChargeList"
                                            profileMzList.add(mzValue);
                                            intensityFinalList.add((Double) intensityList.get(j));
                                            profileChargeList.add((List) chargeList.get(j));
                                            retentionTimeFinalList.add((Double) retentionTimeList.get(j));
                                            cefProfileAdductList.add(MenuBundle.getValue("NOT_AVAILABLE"));
                                            isAnyMzValid = true;

                                            if (isLcmsDataAnalysisMsSearch) {
                                                isotopeLevelFinalList.add(isotopeLevelList.get(j).toString());
                                                peakListNameFinalList.add(peakListNameList.get(j).toString());

                                                if (parentType.equals("ProfileType")) {
                                                    driftTimeFinalList.add((Double) driftTimeList.get(j));
                                                }
                                            }
                                        } else {
                                            // otherwise add the index of the mass to "noiseMbyzIndexList".
                                            noiseMbyzIndexFinalList.add(Integer.valueOf(j));
                                        }
                                    }
                                } else if (thresholdIntensity > 0) {
                                    //for loop will add those value to profileMzList and profileChargeList which qualifies for search
                                    // after taking into account the threshold intensity
                                    for (int j = 0; j < intensityList.size(); j++) {
                                        // if any value of intensity list is less than threshold, don't add the corresponding mass
                                        // from the mass list to "profileMzList".
                                        if (((Double) intensityList.get(j)).doubleValue() >= thresholdIntensity) {
                                            //  if any value of intensity list is greater than threshold intensity,
                                            //  add the corresponding mass from the m/z list to "profileMzList" and charge from charge list
                                            //  to "profileChargeList"
                                            profileMzList.add((Double) mzList.get(j));
                                            intensityFinalList.add((Double) intensityList.get(j));
                                            profileChargeList.add((List) chargeList.get(j));
                                            retentionTimeFinalList.add((Double) retentionTimeList.get(j));
                                            // add a not available string as adduct to cefProfileAdductList
                                            cefProfileAdductList.add(MenuBundle.getValue("NOT_AVAILABLE"));

                                            if (isLcmsDataAnalysisMsSearch) {
                                                isotopeLevelFinalList.add(isotopeLevelList.get(j).toString());
                                                peakListNameFinalList.add(peakListNameList.get(j).toString());

                                                if (parentType.equals("ProfileType")) {
                                                    driftTimeFinalList.add((Double) driftTimeList.get(j));
                                                }
                                            }
                                            isAnyMzValid = true;
                                        } else {
                                            // if intensity is less than threshold intensity, add the index of the mass
                                            // to "noiseMbyzIndexList".
                                            noiseMbyzIndexFinalList.add(Integer.valueOf(j));
                                        }
                                    }

                                } else if (isMzRangeCheckBoxChecked) {
                                    // for loop will add those value to profileMzList ,profileChargeList and cefProfileAdductList
                                    // which qualifies for search after taking into account the range of M/Z
                                    for (int j = 0; j < intensityList.size(); j++) {
                                        mzValue = (Double) mzList.get(j);

                                        if (mzValue.doubleValue() >= mzMinRange && mzValue.doubleValue() <= mzMaxRange) {

                                            //  add the corresponding mass from the m/z list to "profileMzList" and charge from charge list
                                            //  to "profileChargeList"
                                            profileMzList.add(mzValue);
                                            intensityFinalList.add((Double) intensityList.get(j));
                                            profileChargeList.add((List) chargeList.get(j));
                                            retentionTimeFinalList.add((Double) retentionTimeList.get(j));
                                            // add a not available string as adduct to cefProfileAdductList
                                            cefProfileAdductList.add(MenuBundle.getValue("NOT_AVAILABLE"));

                                            if (isLcmsDataAnalysisMsSearch) {
                                                isotopeLevelFinalList.add(isotopeLevelList.get(j).toString());
                                                peakListNameFinalList.add(peakListNameList.get(j).toString());

                                                if (parentType.equals("ProfileType")) {
                                                    driftTimeFinalList.add((Double) driftTimeList.get(j));
                                                }
                                            }
                                            isAnyMzValid = true;
                                        } else {
                                            // if mass is outside the m/z range, add the index of the mass
                                            // to "noiseMbyzIndexList".
                                            noiseMbyzIndexFinalList.add(Integer.valueOf(j));
                                        }
                                    }
                                }

                                // With no peak left after filtering, the search is not sent and
                                // the user sees the no-m/z error.
                                if (profileMzList.size() == 0) {
                                    JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_MZ_QUALIFIES_FOR_SEARCH"), PApplication.APP_TITLE,
                                            JOptionPane.ERROR_MESSAGE);
                                    return;
                                }
                            } else {
                                // only masses which have an adduct are used for the search

                                if (thresholdIntensity > 0 && isMzRangeCheckBoxChecked) {
                                    // for loop will add those value to profileMzList ,profileChargeList and cefProfileAdductList
                                    // which qualifies for search after taking into account the threshold intensity
                                    for (int j = 0; j < intensityList.size(); j++) {
                                        // if any value of intensity list is less than threshold, don't add the corresponding mass
                                        // from the mass list to "profileMzList".
                                        mzValue = (Double) mzList.get(j);
                                        // cefAdductList must have one entry per peak. It is read
                                        // at the same index as the m/z and intensity lists.
                                        adductL = cefAdductList.get(j).toString();

                                        if (((Double) intensityList.get(j)).doubleValue() >= thresholdIntensity && mzValue.doubleValue() >= mzMinRange &&
                                                mzValue.doubleValue() <= mzMaxRange && !adductL.equals("")) {

                                            //  if any value of intensity list is greater than threshold intensity,
                                            //  add the corresponding mass from the m/z list to "profileMzList" and charge from charge list
                                            //  to "profileChargeList"
                                            profileMzList.add(mzValue);
                                            intensityFinalList.add((Double) intensityList.get(j));
                                            profileChargeList.add((List) chargeList.get(j));
                                            retentionTimeFinalList.add((Double) retentionTimeList.get(j));
                                            // if the current mass has a corresponding adduct in the adduct list then add it to the adduct list
                                            // to be used later
                                            cefProfileAdductList.add(cefAdductList.get(j).toString());

                                            if (isLcmsDataAnalysisMsSearch) {
                                                isotopeLevelFinalList.add(isotopeLevelList.get(j).toString());
                                                peakListNameFinalList.add(peakListNameList.get(j).toString());

                                                if (parentType.equals("ProfileType")) {
                                                    driftTimeFinalList.add((Double) driftTimeList.get(j));
                                                }
                                            }
                                            isAnyMzValid = true;
                                        } else {
                                            // otherwise add the index of the mass to "noiseMbyzIndexList".
                                            noiseMbyzIndexFinalList.add(Integer.valueOf(j));
                                        }
                                    }
                                } else if (thresholdIntensity > 0) {
                                    //for loop will add those value to profileMzList and profileChargeList which qualifies for search
                                    // after taking into account the threshold intensity
                                    for (int j = 0; j < intensityList.size(); j++) {
                                        // if any value of intensity list is less than threshold, don't add the corresponding mass
                                        // from the mass list to "profileMzList".
                                        adductL = cefAdductList.get(j).toString();
                                        if (((Double) intensityList.get(j)).doubleValue() >= thresholdIntensity && !adductL.equals("")) {
                                            //  if any value of intensity list is greater than threshold intensity,
                                            //  add the corresponding mass from the m/z list to "profileMzList" and charge from charge list
                                            //  to "profileChargeList"
                                            profileMzList.add((Double) mzList.get(j));
                                            intensityFinalList.add((Double) intensityList.get(j));
                                            profileChargeList.add((List) chargeList.get(j));
                                            retentionTimeFinalList.add((Double) retentionTimeList.get(j));
                                            // if the current mass has a corresponding adduct in the adduct list then add it to the adduct list
                                            // to be used later
                                            cefProfileAdductList.add(cefAdductList.get(j).toString());

                                            if (isLcmsDataAnalysisMsSearch) {
                                                isotopeLevelFinalList.add(isotopeLevelList.get(j).toString());
                                                peakListNameFinalList.add(peakListNameList.get(j).toString());

                                                if (parentType.equals("ProfileType")) {
                                                    driftTimeFinalList.add((Double) driftTimeList.get(j));
                                                }
                                            }
                                            isAnyMzValid = true;
                                        } else {
                                            // otherwise add the index of the mass to "noiseMbyzIndexList".
                                            noiseMbyzIndexFinalList.add(Integer.valueOf(j));
                                        }
                                    }

                                } else if (isMzRangeCheckBoxChecked) {
                                    // for loop will add those value to profileMzList ,profileChargeList and cefProfileAdductList
                                    // which qualifies for search after taking into account the range of M/Z
                                    for (int j = 0; j < intensityList.size(); j++) {
                                        mzValue = (Double) mzList.get(j);
                                        adductL = cefAdductList.get(j).toString();
                                        if (mzValue.doubleValue() >= mzMinRange && mzValue.doubleValue() <= mzMaxRange && !adductL.equals("")) {

                                            //  add the corresponding mass from the m/z list to "profileMzList" and charge from charge list
                                            //  to "profileChargeList"
                                            profileMzList.add(mzValue);
                                            intensityFinalList.add((Double) intensityList.get(j));
                                            profileChargeList.add((List) chargeList.get(j));
                                            retentionTimeFinalList.add((Double) retentionTimeList.get(j));
                                            // if the current mass has a corresponding adduct in the adduct list then add it to the adduct list
                                            // to be used later
                                            cefProfileAdductList.add(cefAdductList.get(j).toString());

                                            if (isLcmsDataAnalysisMsSearch) {
                                                isotopeLevelFinalList.add(isotopeLevelList.get(j).toString());
                                                peakListNameFinalList.add(peakListNameList.get(j).toString());

                                                if (parentType.equals("ProfileType")) {
                                                    driftTimeFinalList.add((Double) driftTimeList.get(j));
                                                }
                                            }
                                            isAnyMzValid = true;
                                        } else {
                                            // otherwise add the index of the mass to "noiseMbyzIndexList".
                                            noiseMbyzIndexFinalList.add(Integer.valueOf(j));
                                        }
                                    }
                                }

                                // The error here reports that no peak has a monoisotopic adduct.
                                // This is a different message from the generic no-m/z error used
                                // when filtering leaves nothing.
                                if (!isAnyMzValid) {
                                    JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_MBYZ_CORRESPONDS_TO_MONOISOTOPIC_MASS"),
                                            PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                    return;
                                }
                            }
                        }
                        // This check also catches the generic-file branches, which do not set
                        // isAnyMzValid.
                        if (profileMzList.size() == 0) {
                            JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_MZ_QUALIFIES_FOR_SEARCH"), PApplication.APP_TITLE,
                                    JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        searchManager =
                                new LipidSearchAnalysisManager(topFrame, urlStr, msDataSearchParameters, profileMzList, profileChargeList,
                                        searchValue, cefProfileAdductList, fileType, retentionTimeFinalList, intensityFinalList, noiseMbyzIndexFinalList,
                                        isotopeLevelFinalList, peakListNameFinalList, isSearchPerformedForFirstTime, scanNumberInformation);
                    } else {
                        // no filtering required for the mz list

                        if (fileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")) || isLcmsDataAnalysisMsSearch) {
                            //If the selected file format is Agilent Cef file or LCMS data analysis
                            if (msDataSearchParameters.getIsCefSpecifiedIonBasedSearch()) {

                                for (int j = 0; j < intensityList.size(); j++) {

                                    // For an LCMS analysis under a peak list, only one peak is
                                    // searched: the first one whose intensity equals the maximum
                                    // exactly. Ties after the first are marked as noise through
                                    // oneMzFind.
                                    if (isLcmsDataAnalysisMsSearch && parentType.equals("PeakListType")) {
                                        // for peak lists only the first peak with the highest intensity is searched
                                        if (maxIntensityDoubleValue == ((Double) intensityList.get(j)).doubleValue() && !oneMzFind) {
                                            //  just add the mass and corresponding charge to profileMzList and profileChargeList
                                            profileMzList.add((Double) mzList.get(j));
                                            intensityFinalList.add((Double) intensityList.get(j));
                                            profileChargeList.add((List) chargeList.get(j));
                                            retentionTimeFinalList.add((Double) retentionTimeList.get(j));
                                            // add a not available string as adduct to cefProfileAdductList
                                            cefProfileAdductList.add(MenuBundle.getValue("NOT_AVAILABLE"));

                                            if (isLcmsDataAnalysisMsSearch) {
                                                isotopeLevelFinalList.add(isotopeLevelList.get(j).toString());
                                                peakListNameFinalList.add(peakListNameList.get(j).toString());
                                            }
                                            isAnyMzValid = true;
                                            oneMzFind = true;
                                        } else {
                                            // otherwise add the index of the mass to "noiseMbyzIndexList".
                                            noiseMbyzIndexFinalList.add(Integer.valueOf(j));
                                        }
                                    } else {
                                        //  just add all the mass and corresponding charge to profileMzList and profileChargeList
                                        profileMzList.add((Double) mzList.get(j));
                                        intensityFinalList.add((Double) intensityList.get(j));
                                        profileChargeList.add((List) chargeList.get(j));
                                        retentionTimeFinalList.add((Double) retentionTimeList.get(j));
                                        // add a not available string as adduct to cefProfileAdductList
                                        cefProfileAdductList.add(MenuBundle.getValue("NOT_AVAILABLE"));

                                        if (isLcmsDataAnalysisMsSearch) {
                                            isotopeLevelFinalList.add(isotopeLevelList.get(j).toString());
                                            peakListNameFinalList.add(peakListNameList.get(j).toString());

                                            if (parentType.equals("ProfileType")) {
                                                driftTimeFinalList.add((Double) driftTimeList.get(j));
                                            }
                                        }
                                        isAnyMzValid = true;
                                    }
                                }
                            } else {
                                // only masses which have an adduct are used for the search
                                for (int j = 0; j < intensityList.size(); j++) {
                                    adductL = cefAdductList.get(j).toString();

                                    // A peak without an adduct goes straight to noise, without
                                    // being checked by the peak-list maximum rule.
                                    if (!adductL.equals("")) {

                                        if (isLcmsDataAnalysisMsSearch && parentType.equals("PeakListType")) {
                                            // for peak lists only the first peak with the highest intensity is searched
                                            if (maxIntensityDoubleValue == ((Double) intensityList.get(j)).doubleValue() && !oneMzFind) {
                                                //  just add the mass and corresponding charge to profileMzList and profileChargeList
                                                profileMzList.add((Double) mzList.get(j));
                                                intensityFinalList.add((Double) intensityList.get(j));
                                                profileChargeList.add((List) chargeList.get(j));
                                                retentionTimeFinalList.add((Double) retentionTimeList.get(j));
                                                // add the current adduct to cefProfileAdductList
                                                cefProfileAdductList.add(cefAdductList.get(j).toString());

                                                if (isLcmsDataAnalysisMsSearch) {
                                                    isotopeLevelFinalList.add(isotopeLevelList.get(j).toString());
                                                    peakListNameFinalList.add(peakListNameList.get(j).toString());
                                                }
                                                isAnyMzValid = true;
                                                oneMzFind = true;
                                            } else {
                                                // otherwise add the index of the mass to "noiseMbyzIndexList".
                                                noiseMbyzIndexFinalList.add(Integer.valueOf(j));
                                            }
                                        } else {
                                            // add the mass and corresponding charge to profileMzList and profileChargeList
                                            profileMzList.add((Double) mzList.get(j));
                                            intensityFinalList.add((Double) intensityList.get(j));
                                            profileChargeList.add((List) chargeList.get(j));
                                            retentionTimeFinalList.add((Double) retentionTimeList.get(j));
                                            // add the current adduct to cefProfileAdductList
                                            cefProfileAdductList.add(cefAdductList.get(j).toString());

                                            if (isLcmsDataAnalysisMsSearch) {
                                                isotopeLevelFinalList.add(isotopeLevelList.get(j).toString());
                                                peakListNameFinalList.add(peakListNameList.get(j).toString());

                                                if (parentType.equals("ProfileType")) {
                                                    driftTimeFinalList.add((Double) driftTimeList.get(j));
                                                }
                                            }
                                            isAnyMzValid = true;
                                        }
                                    } else {
                                        // if the mass has no adduct, add the index of the mass
                                        // to "noiseMbyzIndexList".
                                        noiseMbyzIndexFinalList.add(Integer.valueOf(j));
                                    }
                                }
                            }

                            if (!isAnyMzValid) {
                                JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_MBYZ_CORRESPONDS_TO_MONOISOTOPIC_MASS"),
                                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                return;
                            }

                        } else {
                            // when the selected file format is other than Agilent Cef file format
                            // just use all the masses, charges and intensities of the profile
                            profileMzList = mzList;
                            profileChargeList = chargeList;
                            intensityFinalList = intensityList;
                            if (isRetentionDriftTimeAvailable) {
                                retentionTimeFinalList = retentionTimeList;
                                driftTimeFinalList = driftTimeList;
                            } else if (isAgilentFile) {
                                retentionTimeFinalList = retentionTimeList;
                            } else if (isLcmsDataAnalysisMsSearch) {
                                retentionTimeFinalList = retentionTimeList;
                                isotopeLevelFinalList = isotopeLevelList;
                                peakListNameFinalList = peakListNameList;
                                if (parentType.equals("ProfileType")) {
                                    driftTimeFinalList = driftTimeList;
                                }
                            }
                            // A fresh empty list means no peak is treated as noise.
                            noiseMbyzIndexFinalList = new ArrayList();
                        }

                        if (profileMzList.size() == 0) {
                            JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_MZ_QUALIFIES_FOR_SEARCH"), PApplication.APP_TITLE,
                                    JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        // Start the search operation
                        searchManager =
                                new LipidSearchAnalysisManager(topFrame, urlStr, msDataSearchParameters, profileMzList, profileChargeList,
                                        searchValue, cefProfileAdductList, fileType, retentionTimeFinalList, intensityFinalList, noiseMbyzIndexFinalList,
                                        isotopeLevelFinalList, peakListNameFinalList, isSearchPerformedForFirstTime, scanNumberInformation);
                    }

                    // Check whether the SimLipid Desktop client is SimLipid Enterprise Edition or SimLipid Community Edition.
                    if (Utility.isSLEEClient()) {
                        // Retention and drift modes chosen earlier are applied here. Per-peak
                        // lists (mode 1) and single profile values (mode 2) go through different
                        // setters.
                        if (rtParamValue == 1) {
                            searchManager.setRetentionTimeList(retentionTimeFinalList);
                        }

                        if (dtParamValue == 1) {
                            searchManager.setDriftTimeList(driftTimeFinalList);
                        }

                        if (rtParamValue == 2) {
                            searchManager.setRetentionTime(retentionTimeForProfile);
                        }

                        if (dtParamValue == 2) {
                            searchManager.setDriftTime(driftTimeForProfile);
                        }
                    }

                    searchManager.performSearch();
                }
            }
        } catch (Exception theException) {
            // show dialog if any exception is found.
            topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            // The error dialog and the thread group teardown run only for the first failure while
            // the frame's error flag is clear. The flag is set before the dialog opens.
            theException.printStackTrace();
            if (!topFrame.getErrorFlag()) {
                topFrame.setErrorFlag(true);
                JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("OTHER_ERROR"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                // destroy the thread
                try {
                    topFrame.getSearchThread();
                    // Destroying the thread group throws IllegalThreadStateException while any
                    // thread in it is still alive. That exception is ignored here.
                    Thread.currentThread().getThreadGroup().destroy();
                } catch (IllegalThreadStateException e) {
                }
            }
        } finally {
            // These fields are local lists and are cleared whether the search ran, returned early,
            // or failed.
            retentionTimeFinalList = null;
            driftTimeFinalList = null;
            intensityFinalList = null;
            noiseMbyzIndexFinalList = null;
            isotopeLevelFinalList = null;
            peakListNameFinalList = null;
        }
    }

    /**
     * This method perform Lipid Database Search
     *
     * @param searchValue : searchType
     */
    private void performDataBaseSearch(int searchValue) {
        try {
            String urlStr = null;
            // retrieve the server URL
            String path = parseServerConfigFile();

            String servletPath = MSGBundle.getValue("FIND_LIPID_SERVLET_PATH");
            urlStr = new StringBuilder(String.valueOf(path)).append(servletPath).toString();

            // check if the server is available or not
            if (!ConnectionManager.verifyConnection(urlStr, topFrame)) {
                topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE,
                        JOptionPane.ERROR_MESSAGE);
            } else {
                DefaultMutableTreeNode rootNode = topFrame.getProjectGUIPanel().getProjectTreePanel().getDataBaseSearchRootNode();
                DefaultMutableTreeNode selectedNode = topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                boolean isNewDataBaseNodeToBeCreated;

                DbSearchParameters dataBaseSearchParameters = null;

                // Searching from the root node always starts with default parameters, and so does
                // a saved search with nothing stored. A double-bond count of -1 means all
                // unsaturation levels.
                if (selectedNode.equals(rootNode)) {// if root node is clicked by user.
                    dataBaseSearchParameters = new DbSearchParameters();
                    dataBaseSearchParameters.setTotalNoOfFromDoubleBonds(-1);

                } else {// if New DataBase Search node is created.

                    DataBaseSearchTreeNode databaseSearchTreeNode = TopFrame.ACTIVE_FRAME.getDataBaseSearchTreeNode();

                    // Retrive data from database.
                    dataBaseSearchParameters = lipidModule.getDatabaseSearchParam(databaseSearchTreeNode.getDataBaseSearchNumber(), 5);

                    if (dataBaseSearchParameters == null) {
                        // -1 means all unsaturation levels.
                        dataBaseSearchParameters = new DbSearchParameters();
                        dataBaseSearchParameters.setTotalNoOfFromDoubleBonds(-1);
                    }
                }

                /** Parse Lipid Parameters xml file. **/
                LipidParamXMLParser lipidParamXmlParser = new LipidParamXMLParser();

                String lipidParamFileName = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEPARATOR)
                        .append(MenuBundle.getValue("DATA_FILES_FOLDER")).append(FILE_SEPARATOR)
                        .append(FileBundle.getValue("LIPID_PARAMS_FILE")).toString();
                lipidParamXmlParser.executeParser(lipidParamFileName);

                DataBaseSearchDlg dataBaseSearchDlg =
                        new DataBaseSearchDlg(topFrame, HelpFileBundle.getValue("FIND_LIPIDS_DIALOG_HELP_FILE"), dataBaseSearchParameters, lipidParamXmlParser);

                int option = dataBaseSearchDlg.showDlg();

                if (option == 0) {
                    DataBaseSearchTreeNode databaseSearchTreeNode = null;
                    if (TopFrame.ACTIVE_FRAME != null) {
                        databaseSearchTreeNode = TopFrame.ACTIVE_FRAME.getDataBaseSearchTreeNode();
                    }

                    dataBaseSearchParameters = dataBaseSearchDlg.getSearchParams();
                    dataBaseSearchDlg = null;

                    // Decide whether to create a new node or edit the same node.

                    if (topFrame.getApp().isActivated()) {
                        // The question is asked only when an existing search node is selected.
                        // Starting from the root always creates a new node.
                        if (databaseSearchTreeNode != null && !selectedNode.equals(rootNode)) { // seach node should be same as selected node.

                            option =
                                    (JOptionPane.showConfirmDialog(topFrame, MSGBundle.getValue("MAKE_NEW_NODE"),
                                            PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION));

                            if (option == JOptionPane.YES_OPTION) {
                                isNewDataBaseNodeToBeCreated = false;
                            } else if (option == JOptionPane.NO_OPTION) {
                                isNewDataBaseNodeToBeCreated = true;
                            } else { // in case user press close button then editonly this value.
                                isNewDataBaseNodeToBeCreated = false;
                            }
                        } else {//if root node is clicked and performing search for new Node.
                            isNewDataBaseNodeToBeCreated = true;
                        }
                    } else {
                        // When the application is not activated, results always go into the
                        // existing node, and no new search node is created.
                        isNewDataBaseNodeToBeCreated = false;
                    }

                    LipidSearchAnalysisManager searchManager =
                            new LipidSearchAnalysisManager(topFrame, urlStr, dataBaseSearchParameters, searchValue, isNewDataBaseNodeToBeCreated);

                    // Start the search operation
                    searchManager.performSearch();
                }
            }
        } catch (Exception theException) {
            // if some exception is caught then show the information to user.
            topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            theException.printStackTrace();
            if (!topFrame.getErrorFlag()) {
                topFrame.setErrorFlag(true);
                JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("OTHER_ERROR"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                try {
                    topFrame.getSearchThread();
                    Thread.currentThread().getThreadGroup().destroy();
                } catch (IllegalThreadStateException e) {
                }
            }
        }
    }

    /**
     * This method perform MSMS search.
     *
     * @param searchValue              : searchType
     * @param highlightedMbyzForMsmsSearch :highlighted mass
     */
    private void performMsmsDataSearch(int searchValue, float highlightedMbyzForMsmsSearch) {
        try {
            String urlStr = null;
            // retrieve the server URL
            String path = parseServerConfigFile();

            String servletPath = MSGBundle.getValue("MSMSSEARCH_LIPID_SERVLET_PATH");
            urlStr = new StringBuilder(String.valueOf(path)).append(servletPath).toString();

            // check if the server is available or not
            if (!ConnectionManager.verifyConnection(urlStr, topFrame)) {
                topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE,
                        JOptionPane.ERROR_MESSAGE);
            } else {
                //   the parser is used to get the data from LipidParams.xml.
                LipidParamXMLParser lipidParamXmlParser = new LipidParamXMLParser();
                String lipidParamFileName = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEPARATOR)
                        .append(MenuBundle.getValue("DATA_FILES_FOLDER")).append(FILE_SEPARATOR)
                        .append(FileBundle.getValue("LIPID_PARAMS_FILE")).toString();

                //  parse the LipidParams.xml and get the data from it.
                lipidParamXmlParser.executeParser(lipidParamFileName);

                // initializes the info node of profile tree
                ProfileTreeNode profileTreeNode = null;
                LCMSDataAnalysisTreeNode lcmsDataAnalysisTreeNode = null;

                int profileNo = 0;
                boolean isLcmsDataAnalysisMsmsSearch = false;
                List<Object> scanNumberInformation = null;

                // Search type 6 is an MS/MS search started from an LCMS data analysis node. Type 3
                // is started from the profile tree or from the scan table.
                if (searchValue == 6) {
                    isLcmsDataAnalysisMsmsSearch = true;
                    lcmsDataAnalysisTreeNode = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode();
                    profileNo = lcmsDataAnalysisTreeNode.getProfileNumber();
                } else {
                    // get the selected profile node and profile number from the selected node from the tree.
                    scanNumberInformation = getScanInformationForSearchFromScanTable();
                    if (scanNumberInformation == null) {
                        profileTreeNode = TopFrame.ACTIVE_FRAME.getProfileTreeNode();
                        profileNo = profileTreeNode.getProfileNumber();
                    } else { // From Scan Table Search
                        profileNo = (Integer) scanNumberInformation.get(0);
                    }
                }

                // Get template file.
                String msSearchFolderPath =
                        new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEPARATOR)
                                .append(FileBundle.getValue("TEMPLATES_FOLDER")).append(FILE_SEPARATOR)
                                .append(FileBundle.getValue("MSMSSEARCH_FOLDER")).toString();

                File msmsSearchFile = new File(msSearchFolderPath);

                // Get names of templates from the Template file.
                List templateNamesList = Utility.getFileNamesList(msmsSearchFile);

                // get the profile data like Mz and intensity
                List profileInfoList = topFrame.getProfileManager().getProfileModule().getProfileInfo(profileNo);

                //  get the first element of the list which contains the precursor mass value
                // this will be the minimum mz value
                double minimumMzValue = ((Double) ((List) profileInfoList.get(0)).get(0)).doubleValue();

                // The second argument, 8, is passed as given when stored MS/MS parameters are
                // read.
                MsmsSearchParameters msmsDataSearchParameters = lipidModule.getMSMSDataSearchParam(profileNo, 8);

                // Get decimal format.
                DecimalFormat decimalFormat = new DecimalFormat("0.####");

                // get file type and profile type for the profile.
                List profileTypeInfoList = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(profileNo);
                String fileType = profileTypeInfoList.get(1).toString();
                boolean isAgilentProfile = fileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));

                boolean isBrukerMgfFile = false;

                // Remove Tims ToF templates from the frame, that is only available when user do MS Data Search for Tims ToF .mgf file.
                if (MenuBundle.getValue("BRUKER_FILE_TYPE_MGF").equals(fileType)) {//Show for only Tims ToF .mgf file.
                    isBrukerMgfFile = true;
                } else {
                    templateNamesList.remove(FileBundle.getValue("BRUKER_TIMSTOF_POSITIVE_POLARITY_TEMPLATE"));
                    templateNamesList.remove(FileBundle.getValue("BRUKER_TIMSTOF_NEGATIVE_POLARITY_TEMPLATE"));
                }

                boolean isSearchPerformedForFirstTime;
                if (msmsDataSearchParameters == null) { // Search parameters is not available for the profile in the Database

                    msmsDataSearchParameters = new MsmsSearchParameters();
                    ProfileParameters profileParamObj = null;

                    // check which node is selected in order to get profileParamObject from it.
                    if (isLcmsDataAnalysisMsmsSearch) { // if it is lcms data analysis node
                        profileParamObj = lcmsDataAnalysisTreeNode.getDefaultParamObj();
                    } else {
                        // if profileTreeNode is selected in Project node
                        if (scanNumberInformation == null) {
                            profileParamObj = profileTreeNode.getDefaultParamObj();
                        } else { //for Document Panel.
                            profileParamObj = (ProfileParameters) scanNumberInformation.get(2);
                        }
                    }


                    // get precursor m/z value from profile parameters.
                    float precursorMz = -1;
                    // A non-zero highlighted m/z, from a click on the spectrum, overrides the
                    // precursor m/z stored in the profile parameters.
                    if (highlightedMbyzForMsmsSearch != 0.0) // click on graph while doing msmsSearch
                        precursorMz = highlightedMbyzForMsmsSearch;
                    else
                        precursorMz = profileParamObj.getPrecursorMbyZ();

                    msmsDataSearchParameters.setPrecursorIonMzValue(Float.parseFloat(decimalFormat.format(precursorMz)));
                    // The charge state is filled in only when a positive precursor m/z is known.
                    // For the default -1 it is left unset.
                    if (precursorMz > 0.0) {
                        msmsDataSearchParameters.setPrecursorIonChargeState(
                                "" + profileParamObj.getChargeState()); // get chargeState of the Profile from parameters.
                    }

                    // Type 5 (MGF) sets polarity from the ion mode. Bruker MGF also sets one
                    // adduct: the profile's own ion type when its bracketed ion is known to the
                    // parser, otherwise the bracketed hydrogen adduct.
                    if (((Integer) profileTypeInfoList.get(0)).intValue() == 5) {// Based on Profile only polarity is set in the dialog.
                        if (isBrukerMgfFile) {
                            String ionType = profileParamObj.getCefMsmsIonType();
                            // set adduct List.
                            List<String> adductList = new ArrayList<String>();
                            if (profileParamObj.getIonMode() == 0) { //Positive.
                                // set polarity.
                                msmsDataSearchParameters.setPolarity(MenuBundle.getValue("POSITIVE"));
                                if (ionType.length() > 0 && lipidParamXmlParser.getPositiveIonList().contains(ionType.substring(ionType.indexOf('[') + 1, ionType.indexOf(']')))) {
                                    adductList.add(ionType);
                                } else {
                                    adductList.add(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"));
                                }

                                msmsDataSearchParameters.setAdductList(adductList);
                            } else if (profileParamObj.getIonMode() == 1) { //Negative.
                                // set polarity.
                                msmsDataSearchParameters.setPolarity(MenuBundle.getValue("NEGATIVE"));
                                // set adduct List
                                if (ionType.length() > 0 && lipidParamXmlParser.getNegativeIonList().contains(ionType.substring(ionType.indexOf('[') + 1, ionType.indexOf(']')))) {
                                    adductList.add(ionType);
                                } else {
                                    adductList.add(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"));
                                }
                                msmsDataSearchParameters.setAdductList(adductList);
                            } else { //Both Polarities.
                                // set polarity.
                                msmsDataSearchParameters.setPolarity(MenuBundle.getValue("SELECT_ANY"));
                            }
                        } else {
                            if (profileParamObj.getIonMode() == 0) { //Positive.
                                msmsDataSearchParameters.setPolarity(MenuBundle.getValue("POSITIVE"));
                            } else if (profileParamObj.getIonMode() == 1) { //Negative.
                                msmsDataSearchParameters.setPolarity(MenuBundle.getValue("NEGATIVE"));
                            } else { //Both Polarities.
                                msmsDataSearchParameters.setPolarity(MenuBundle.getValue("SELECT_ANY"));
                            }
                        }
                        // Based on Profile and Agilent Polarity is set in the dialog.
                    } else if (isAgilentProfile) {
                        String cefMsmsIonType = profileParamObj.getCefMsmsIonType();
                        List adductList = new ArrayList<String>();
                        // set adduct List
                        if (profileParamObj.getIonMode() == 0) { //Positive.
                            // set polarity.
                            msmsDataSearchParameters.setPolarity(MenuBundle.getValue("POSITIVE"));

                            if (!cefMsmsIonType.equals("") && lipidParamXmlParser.getPositiveIonList().contains(cefMsmsIonType.substring(cefMsmsIonType.indexOf("[") + 1, cefMsmsIonType.indexOf("]")))) {
                                adductList.add(cefMsmsIonType);
                            } else {
                                adductList.add(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"));
                            }

                            msmsDataSearchParameters.setAdductList(adductList);
                        } else if (profileParamObj.getIonMode() == 1) { //Negative.
                            // set polarity.
                            msmsDataSearchParameters.setPolarity(MenuBundle.getValue("NEGATIVE"));

                            if (!cefMsmsIonType.equals("") && lipidParamXmlParser.getNegativeIonList().contains(cefMsmsIonType.substring(cefMsmsIonType.indexOf("[") + 1, cefMsmsIonType.indexOf("]")))) {
                                adductList.add(cefMsmsIonType);
                            } else {
                                adductList.add(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"));
                            }
                            msmsDataSearchParameters.setAdductList(adductList);
                        } else { //Both Polarity.
                            // set polarity.
                            msmsDataSearchParameters.setPolarity(MenuBundle.getValue("SELECT_ANY"));
                        }
                    } else if (isLcmsDataAnalysisMsmsSearch) {
                        List adductList = null;
                        String cefMsmsIonType = profileParamObj.getCefMsmsIonType();
                        // set adduct List
                        if (profileParamObj.getIonMode() == 0) { //Positive.
                            // set polarity.
                            msmsDataSearchParameters.setPolarity(MenuBundle.getValue("POSITIVE"));

                            if (!cefMsmsIonType.equals("") && lipidParamXmlParser.getPositiveIonList().contains(cefMsmsIonType.substring(cefMsmsIonType.indexOf("[") + 1, cefMsmsIonType.indexOf("]")))) {
                                adductList = new ArrayList<String>();
                                adductList.add(cefMsmsIonType);
                                msmsDataSearchParameters.setAdductList(adductList);
                            }
                        } else if (profileParamObj.getIonMode() == 1) { //Negative.
                            // set polarity.
                            msmsDataSearchParameters.setPolarity(MenuBundle.getValue("NEGATIVE"));

                            if (!cefMsmsIonType.equals("") && lipidParamXmlParser.getNegativeIonList().contains(cefMsmsIonType.substring(cefMsmsIonType.indexOf("[") + 1, cefMsmsIonType.indexOf("]")))) {
                                adductList = new ArrayList<String>();
                                adductList.add(cefMsmsIonType);
                                msmsDataSearchParameters.setAdductList(adductList);
                            }
                        } else { //Both Polarity.
                            // set polarity.
                            msmsDataSearchParameters.setPolarity(MenuBundle.getValue("SELECT_ANY"));
                        }
                    }
                    isSearchPerformedForFirstTime = true;
                } else if (highlightedMbyzForMsmsSearch != 0.0) { // in case if user clicks on some other peak then updating 'precursorIonMzValue' field.
                    msmsDataSearchParameters.setPrecursorIonMzValue(Float.parseFloat(decimalFormat.format(highlightedMbyzForMsmsSearch)));
                    isSearchPerformedForFirstTime = false;
                } else {
                    isSearchPerformedForFirstTime = false;
                }

                // maximum intensity of the profile
                double maxIntensityValue = (Double) Collections.max((List) profileInfoList.get(1));

                boolean isRetentionTimeAvilable = false;
                boolean isDriftTimeAvilable = false;
                double retentionTimeForProfile = 0.0;
                double driftTimeForProfile = 0.0;
                MSMSDataSearchDlg msmsDataSearchDlg;

                // Check for SimLipid Enterprise Edition
                if (Utility.isSLEEClient()) {
                    ProfileParameters profileParameters = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getDefaultParameters(profileNo);
                    String retentionTime = profileParameters.getRetentionTime();
                    String driftTime = profileParameters.getDriftTime();

                    if (retentionTime != null && retentionTime.trim().length() > 0) {
                        retentionTimeForProfile = Double.parseDouble(retentionTime);
                        isRetentionTimeAvilable = true;
                    }

                    if (driftTime != null && driftTime.trim().length() > 0) {
                        driftTimeForProfile = Double.parseDouble(driftTime);
                        // For MSe files a drift time counts as available even when it is negative.
                        // For other files it must be zero or more.
                        if (((Integer) profileTypeInfoList.get(0)).intValue() == 4 && profileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                            isDriftTimeAvilable = true;
                        } else {
                            if (driftTimeForProfile >= 0)
                                isDriftTimeAvilable = true;
                        }
                    }

                    if (isLcmsDataAnalysisMsmsSearch) {
                        msmsDataSearchDlg =
                                new MSMSDataSearchDlg(topFrame, HelpFileBundle.getValue("LCMS_MSMS_SEARCH_DIALOG_HELP_FILE"),
                                        lipidParamXmlParser, msmsDataSearchParameters, minimumMzValue, templateNamesList, fileType, maxIntensityValue,
                                        isRetentionTimeAvilable, isDriftTimeAvilable);
                    } else {
                        msmsDataSearchDlg =
                                new MSMSDataSearchDlg(topFrame, HelpFileBundle.getValue("MSMS_SEARCH_DIALOG_HELP_FILE"),
                                        lipidParamXmlParser, msmsDataSearchParameters, minimumMzValue, templateNamesList, fileType, maxIntensityValue,
                                        isRetentionTimeAvilable, isDriftTimeAvilable);
                    }
                } else {
                    String helpFileName = HelpFileBundle.getValue("MSMS_SEARCH_DIALOG_HELP_FILE");

                    if (isLcmsDataAnalysisMsmsSearch) {
                        helpFileName = HelpFileBundle.getValue("LCMS_MSMS_SEARCH_DIALOG_HELP_FILE");
                    }

                    msmsDataSearchDlg =
                            new MSMSDataSearchDlg(topFrame, helpFileName, lipidParamXmlParser, msmsDataSearchParameters, minimumMzValue,
                                    templateNamesList, fileType, maxIntensityValue);
                }

                msmsDataSearchDlg.createDialog(); // creating GUI for MSMSDataSearchDlg.
                int option = msmsDataSearchDlg.showDlg(); // Display MSMSDataSearchDlg.

                if (option == 0) {
                    msmsDataSearchDlg.dispose();

                    //  get MSMS data search parameters
                    msmsDataSearchParameters = msmsDataSearchDlg.getMsmsDataSearchParameters();

                    // After the dialog, for Agilent, LCMS or Bruker MGF without the
                    // CEF-specified-ion option, the profile's own recognised ion type replaces the
                    // adduct list the user chose.
                    if ((isAgilentProfile || isLcmsDataAnalysisMsmsSearch || isBrukerMgfFile)
                            && !msmsDataSearchParameters.getIsCefSpecifiedIonBasedSearch()) {

                        // get the selected profile node
                        ProfileParameters profileParameters = null;
                        if (isLcmsDataAnalysisMsmsSearch) { // if it is not Selected Node in case of Project Tree.
                            profileParameters = lcmsDataAnalysisTreeNode.getDefaultParamObj();
                        } else {
                            if (scanNumberInformation == null) {
                                profileParameters = profileTreeNode.getDefaultParamObj();
                            } else { // From Scan Table Search
                                profileParameters = (ProfileParameters) scanNumberInformation.get(2);
                            }
                        }

                        String cefMsmsIonType = profileParameters.getCefMsmsIonType();
                        if (!cefMsmsIonType.equals("")) {
                            // set adduct List.
                            List adductList = null;
                            if (profileParameters.getIonMode() == 0) { //Positive.
                                if (lipidParamXmlParser.getPositiveIonList().contains(cefMsmsIonType.substring(cefMsmsIonType.indexOf("[") + 1, cefMsmsIonType.indexOf("]")))) {
                                    // set polarity.
                                    msmsDataSearchParameters.setPolarity(MenuBundle.getValue("POSITIVE"));

                                    adductList = new ArrayList<String>();
                                    adductList.add(cefMsmsIonType);
                                    msmsDataSearchParameters.setAdductList(adductList);
                                }
                            } else if (profileParameters.getIonMode() == 1) { //Negative.
                                if (lipidParamXmlParser.getNegativeIonList().contains(cefMsmsIonType.substring(cefMsmsIonType.indexOf("[") + 1, cefMsmsIonType.indexOf("]")))) {
                                    // set polarity.
                                    msmsDataSearchParameters.setPolarity(MenuBundle.getValue("NEGATIVE"));

                                    adductList = new ArrayList<String>();
                                    adductList.add(cefMsmsIonType);
                                    msmsDataSearchParameters.setAdductList(adductList);
                                }
                            } else { //Both Polarities.
                                // set polarity.
                                msmsDataSearchParameters.setPolarity(MenuBundle.getValue("SELECT_ANY"));
                            }
                        }
                    }

                    // Start the search operation.
                    LipidSearchAnalysisManager searchManager = new LipidSearchAnalysisManager(topFrame, urlStr, msmsDataSearchParameters,
                            (List) profileInfoList.get(0), (List) profileInfoList.get(1), searchValue, isSearchPerformedForFirstTime, scanNumberInformation);

                    if (Utility.isSLEEClient) {
                        if (isRetentionTimeAvilable) {
                            searchManager.setRetentionTime(retentionTimeForProfile);
                        }

                        if (isDriftTimeAvilable) {
                            searchManager.setDriftTime(driftTimeForProfile);
                        }
                    }
                    searchManager.performSearch();
                }
            }
        } catch (Exception theException) {
            // show message if any exception comes.
            topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            theException.printStackTrace();
            if (!topFrame.getErrorFlag()) {
                topFrame.setErrorFlag(true);
                JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("OTHER_ERROR"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                try {
                    topFrame.getSearchThread();
                    Thread.currentThread().getThreadGroup().destroy();
                } catch (IllegalThreadStateException e) {
                }
            }
        }
    }

    /**
     * Returns the SimLipid server URL, or null if it cannot be retrieved.
     */
    private String parseServerConfigFile() {
        String path = null;
        try {
            // Any failure to read the server URL leaves path null. The callers then build a URL
            // starting with the string "null", so the connection check is what stops them.
            path = topFrame.getServerInfoObj().getSimLipidServerURL();
        } catch (Exception theException) {
            topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            theException.printStackTrace();
        }
        return path;
    }

    public void search() {

    }

    public void clearResults() {

    }

    public void load() {

    }

    public void export() {

    }

    public void delete() {

    }

    public void deleteAll() {

    }

    // Getters
    public LipidModule getLipidModule() {
        return lipidModule;
    }

    /**
     * This method launches AddTemplateMSDataSearchDlg.
     *
     * @return :flag.
     */
    public boolean addMSSearchTemplate() {
        // initializes the isSuccess flag to false
        boolean isSuccess = false;

        String helpFileName = HelpFileBundle.getValue("ADD_TEMPLATE_HELP_FILE");

        /** Parse Lipid Parameters xml file. **/
        LipidParamXMLParser lipidParamXmlParser = new LipidParamXMLParser();

        String lipidParamFileName = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEPARATOR)
                .append(MenuBundle.getValue("DATA_FILES_FOLDER")).append(FILE_SEPARATOR)
                .append(FileBundle.getValue("LIPID_PARAMS_FILE")).toString();
        lipidParamXmlParser.executeParser(lipidParamFileName);

        MsSearchParameters msDataSearchParameters = new MsSearchParameters();

        // Get template file.
        String templateFolderPath = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEPARATOR).append(FileBundle.getValue("TEMPLATES_FOLDER")).toString();
        String msSearchFolderPath = new StringBuilder(String.valueOf(templateFolderPath)).append(FILE_SEPARATOR).append(FileBundle.getValue("MSSEARCH_FOLDER")).toString();
        File msSearchFile = new File(msSearchFolderPath);

        // Get names of templates from the Template file.
        List templateNamesList = Utility.getFileNamesList(msSearchFile);

        // Get AddTemplateMSDataSearchDlg.
        AddTemplateMSDataSearchDlg msDataSearchDlg =
                new AddTemplateMSDataSearchDlg(topFrame, helpFileName, lipidParamXmlParser, msDataSearchParameters, templateNamesList, true,
                        MenuBundle.getValue("MS_SRCH_PARAM_TEMPLATE"));

        int option; // flag for user options.

        // checks if user clicked on OK button or not
        option = msDataSearchDlg.showDlg();
        // The template folder is created only when the user accepts the dialog.
        if (option == 0) {

            // checks if the the file is present or not
            if (!msSearchFile.exists()) {
                msSearchFile.mkdirs();
            }
            msDataSearchDlg.dispose();

            // Get MS Search Parameters from the dialog.
            msDataSearchParameters = msDataSearchDlg.getSearchParams();

            // Get file Path.
            String templateFilePath =
                    new StringBuilder(String.valueOf(msSearchFile.getAbsolutePath())).append(FILE_SEPARATOR)
                            .append(msDataSearchDlg.getTemplateName()).append(MenuBundle.getValue("DAT_EXTENTION")).toString();
            // An existing template with the same name is deleted first, so saving under a name
            // that is already used replaces the old template.
            File templateFile = new File(templateFilePath);
            if (templateFile.exists()) {
                templateFile.delete();
            }

            // Write data.
            isSuccess = writeObjectToFile(msDataSearchParameters, templateFilePath);

            if (isSuccess) {
                // Show message.
                JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("TEMPLATE_ADDED"), PApplication.APP_TITLE,
                        JOptionPane.INFORMATION_MESSAGE);
            }
        }
        return isSuccess;
    }

    /**
     * This method launches RemoveAndEditTemplateDlg for MSDataSearch Params.
     *
     * @return : No of templates.
     */
    public int removeAndEditMSSearchTemplate() {

        String helpFileName = HelpFileBundle.getValue("REMOVE_TEMPLATE_HELP_FILE");

        // Read template save folder.
        String msSearchFolderPath = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEPARATOR).append(FileBundle.getValue("TEMPLATES_FOLDER")).append(FILE_SEPARATOR)
                .append(FileBundle.getValue("MSSEARCH_FOLDER")).toString();
        File msSearchFolder = new File(msSearchFolderPath);

        /** Parse Lipid Parameters xml file. **/
        LipidParamXMLParser lipidParamXmlParser = new LipidParamXMLParser();

        String lipidParamFileName = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEPARATOR)
                .append(MenuBundle.getValue("DATA_FILES_FOLDER")).append(FILE_SEPARATOR)
                .append(FileBundle.getValue("LIPID_PARAMS_FILE")).toString();
        lipidParamXmlParser.executeParser(lipidParamFileName);

        // From which interface this dialog is called in Utility class.
        RemoveAndEditTemplateDlg removeAndEditTemplateDlg =
                new RemoveAndEditTemplateDlg(topFrame, helpFileName, msSearchFolder, 1, lipidParamXmlParser);
        removeAndEditTemplateDlg.showDlg();

        // The folder is listed again after the dialog closes, so the count reflects any templates
        // removed or edited.
        return Utility.getFileNamesList(msSearchFolder).size();// returns no of templates after deletion of Template.
    }

    /**
     * This method launches AddTemplateMSMSDataSearchDlg.
     *
     * @return :flag
     */
    public boolean addMSMSSearchTemplate() {
        // initializes the isSuccess flag to false
        boolean isSuccess = false;

        String helpFileName = HelpFileBundle.getValue("ADD_MSMS_SEARCH_TEMPLATE_HELP_FILE");

        /** Parse Lipid Parameters xml file. **/
        LipidParamXMLParser lipidParamXmlParser = new LipidParamXMLParser();

        String lipidParamFileName = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEPARATOR)
                .append(MenuBundle.getValue("DATA_FILES_FOLDER")).append(FILE_SEPARATOR)
                .append(FileBundle.getValue("LIPID_PARAMS_FILE")).toString();
        lipidParamXmlParser.executeParser(lipidParamFileName);

        MsmsSearchParameters msmsDataSearchParameters = new MsmsSearchParameters();

        // Get template file.
        String templateFolderPath = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEPARATOR).append(FileBundle.getValue("TEMPLATES_FOLDER")).toString();
        String msmsSearchFolderPath = new StringBuilder(String.valueOf(templateFolderPath)).append(FILE_SEPARATOR).append(FileBundle.getValue("MSMSSEARCH_FOLDER")).toString();
        File msmsSearchFile = new File(msmsSearchFolderPath);

        // Get names of templates from the Template file.
        List templateNamesList = Utility.getFileNamesList(msmsSearchFile);

        // Get AddTemplateMSMSDataSearchDlg.
        AddTemplateMSMSDataSearchDlg msmsDataSearchDlg =
                new AddTemplateMSMSDataSearchDlg(topFrame, helpFileName, lipidParamXmlParser, msmsDataSearchParameters, templateNamesList, true,
                        MenuBundle.getValue("MSMS_SRCH_PARAM_TEMPLATE"));

        // checks if user clicked on OK button or not
        int option = msmsDataSearchDlg.showDlg();
        if (option == 0) {

            // checks if the the file is present or not
            if (!msmsSearchFile.exists()) {
                msmsSearchFile.mkdirs();
            }
            msmsDataSearchDlg.dispose();

            // Get MSMS Search Parameters from the dialog.
            msmsDataSearchParameters = msmsDataSearchDlg.getMSMSDataSearchParameters();

            // Get file Path.
            String templateFilePath =
                    new StringBuilder(String.valueOf(msmsSearchFile.getAbsolutePath())).append(FILE_SEPARATOR)
                            .append(msmsDataSearchDlg.getTemplateName()).append(MenuBundle.getValue("DAT_EXTENTION")).toString();
            File templateFile = new File(templateFilePath);
            if (templateFile.exists()) {
                templateFile.delete();
            }

            // Write data.
            isSuccess = writeObjectToFile(msmsDataSearchParameters, templateFilePath);

            if (isSuccess) {
                // Show message.
                JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("TEMPLATE_ADDED"), PApplication.APP_TITLE,
                        JOptionPane.INFORMATION_MESSAGE);
            }
        }
        return isSuccess;
    }

    /**
     * This method launches RemoveAndEditTemplateDlg for MSMSDataSearch Params.
     *
     * @return : no of templates.
     */
    public int removeAndEditMSMSSearchTemplate() {

        String helpFileName = HelpFileBundle.getValue("REMOVE_MSMS_SEARCH_TEMPLATE_HELP_FILE");

        //  reads templete folder.
        String msmsSearchFolderPath = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEPARATOR).append(FileBundle.getValue("TEMPLATES_FOLDER")).append(FILE_SEPARATOR)
                .append(FileBundle.getValue("MSMSSEARCH_FOLDER")).toString();
        File msmsSearchFolder = new File(msmsSearchFolderPath);

        /** Parse Lipid Parameters xml file. **/
        LipidParamXMLParser lipidParamXmlParser = new LipidParamXMLParser();

        String lipidParamFileName = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEPARATOR)
                .append(MenuBundle.getValue("DATA_FILES_FOLDER")).append(FILE_SEPARATOR)
                .append(FileBundle.getValue("LIPID_PARAMS_FILE")).toString();
        lipidParamXmlParser.executeParser(lipidParamFileName);

        // From which interface this dialog is called in Utility class.
        RemoveAndEditTemplateDlg removeAndEditTemplateDlg =
                new RemoveAndEditTemplateDlg(topFrame, helpFileName, msmsSearchFolder, 3, lipidParamXmlParser);

        removeAndEditTemplateDlg.showDlg();

        return Utility.getFileNamesList(msmsSearchFolder).size(); // returns no of templates after deletion of Templates.
    }

    /**
     * This method exports the highlighted MS data search results.
     */
    public void exportMSDataHighlightedSearchResults() {

        // data file path of the export highlighted results parameters
        String exportMsDataHighlightedResultsFilePath = getExportMSDataHighlightedResultsFilePath();

        int profileNo = 0;

        // The profile number comes from an LCMS analysis node first, then from the active profile
        // node, then from the scan panel. If none applies, it stays 0.
        if (topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
            profileNo = ((LCMSDataAnalysisTreeNode) topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileNumber();
        } else if (TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null) {
            profileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
        } else if (TopFrame.ACTIVE_FRAME.getFileTreeNode() != null) {
            profileNo = TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo();
        }

        SLProgressBarDlg slPrgBarDlg =
                new SLProgressBarDlg(topFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_EXPORT_SELECTED_RESULTS_DLG_MSG"));

        ExportMSDataHighlightedResultsDlgPrgBarClass dlgPrgBarClass =
                new ExportMSDataHighlightedResultsDlgPrgBarClass(slPrgBarDlg, profileNo, exportMsDataHighlightedResultsFilePath);
        // The results are loaded and the export dialog is built on a worker thread, while the
        // modal progress dialog blocks here. The worker closes the progress dialog when it
        // finishes.
        Thread processThread = new Thread(dlgPrgBarClass);
        processThread.start();

        // disable the stop button and call the method for showing the dialog
        // progress dialog will be closed from "dlgPrgBarClass" class
        slPrgBarDlg.disableStopOrCloseButton();
        slPrgBarDlg.showSLProgressBarDlg();

        // get the ExportMsDataHighlightedResultsDlg object from the thread object and call its show method
        ExportMSDataHighlightedResultsDlg exportMsDataHighlightedResultsDlg =
                dlgPrgBarClass.getExportMsDataHighlightedResultsDlg();

        // A null dialog means the worker did not get far enough to build it, for example after an
        // exception in run. In that case nothing is exported.
        if (exportMsDataHighlightedResultsDlg != null) {
            if (exportMsDataHighlightedResultsDlg.showDlg() == 0) {
                ExportMSDataHighlightedResultsParam exportMsDataHighlightedResultsParam =
                        exportMsDataHighlightedResultsDlg.getExportHighlightedResultsParam();

                List selRowList = exportMsDataHighlightedResultsDlg.getSelRowList();
                String exportFilePath = exportMsDataHighlightedResultsDlg.getExportFilePath();

                // XLS and CSV exports run in a background thread with their own progress dialog.
                // Every other extension goes through the report manager on the calling thread.
                if (exportMsDataHighlightedResultsDlg.getFileExtension().equals(MenuBundle.getValue("XLS_EXTENSION")) ||
                        exportMsDataHighlightedResultsDlg.getFileExtension().equals(MenuBundle.getValue("DOT_CSV"))) {

                    // Only the error tolerance unit is taken from the stored MS search parameters.
                    // This fails if the profile has no stored parameters.
                    MsSearchParameters msDataSearchParameters = topFrame.getLipidManager().getLipidModule().getMSDataSearchParam(profileNo, 4);

                    // initializes a Progress Bar Dialog and set it for the thread object
                    SLProgressBarDlg slProgressBarDlg =
                            new SLProgressBarDlg(topFrame, MSGBundle.getValue("EXPORT_TITLE"), MSGBundle.getValue("EXPORTING_MSG"));

                    // calls the exportMSDataHighlightedSearchResults() method in ExportManager class
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            // Lipid details for the selected rows are fetched inside the worker,
                            // so the progress dialog stays responsive. The trailing 1 is passed as
                            // given to the module.
                            Map lipidNoExportLipidInfoMap =
                                    lipidModule.getLipidNoExportLipidInfoMap(exportMsDataHighlightedResultsDlg.getSelLipidNoList(),
                                            exportMsDataHighlightedResultsParam, 1);


                            topFrame.getExportManager().exportMSDataHighlightedSearchResults(exportMsDataHighlightedResultsParam,
                                    msDataSearchParameters.getErrorToleranceUnit(), dlgPrgBarClass.getResultVector(), selRowList, exportMsDataHighlightedResultsFilePath, exportFilePath,
                                    dlgPrgBarClass.getIsRetentionDriftTimeAvailable(), lipidNoExportLipidInfoMap, slProgressBarDlg);
                        }
                    };
                    thread.start();

                    // disable the stop button and call the method for showing the dialog
                    // progress dialog will be closed from ExportManager class
                    slProgressBarDlg.disableStopOrCloseButton();
                    // The timer is started before the modal dialog is shown, because showing it
                    // blocks until the export manager closes it.
                    slProgressBarDlg.getTimer().start();
                    slProgressBarDlg.showSLProgressBarDlg();
                    slProgressBarDlg.setProgressBarFinite();
                } else {
                    Vector dataVector = ((PDefaultTableModel) exportMsDataHighlightedResultsDlg.getTable().getModel()).getDataVector();

                    topFrame.getGenerateReportManager().exportMSDataHighlightedSearchResults(exportMsDataHighlightedResultsParam, profileNo,
                            dlgPrgBarClass.getResultVector(), dataVector, exportMsDataHighlightedResultsFilePath, exportFilePath, dlgPrgBarClass.getIsRetentionDriftTimeAvailable());
                }
            }
        }
    }

    /**
     * Class used for ProgressBarDialog for ExportMsDataHighlightedResultsDlg.
     */
    private class ExportMSDataHighlightedResultsDlgPrgBarClass implements Runnable {
        private SLProgressBarDlg slProgressBarDlg;
        private ExportMSDataHighlightedResultsDlg exportMsDataHighlightedResultsDlg;
        private int profileNo;
        private Vector resultVector;
        private String exportMsDataHighlightedResultsFilePath;
        private boolean isRetentionDriftTimeAvailable = false;

        /**
         * Initializes the progress bar dlg object, profile no and the parameter file path.
         *
         * @param slPrgBarDlg  :reference for SLProgressDlg
         * @param profileNo    :profile no
         * @param filePath     :path of the export parameters file
         */
        public ExportMSDataHighlightedResultsDlgPrgBarClass(SLProgressBarDlg slPrgBarDlg, int profileNo, String filePath) {
            this.slProgressBarDlg = slPrgBarDlg;
            this.profileNo = profileNo;
            this.exportMsDataHighlightedResultsFilePath = filePath;
        }


        /**
         * Gets the MSDataHighLightedSearchResults and then initializes the ExportMSDataHighlightedResultsDlg object.
         */
        @Override
        public void run() {
            float highlightedMz = 0.0F;

            // The highlighted m/z comes from the panel that matches the selected node type, in the
            // same order of precedence as the profile number in the caller.
            if (topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
                highlightedMz = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisMSSearchResultsPanel().getHighlightedMByZ();
            } else if (TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null) {
                highlightedMz = TopFrame.ACTIVE_FRAME.getMSDataSearchResultsPanel().getHighlightedMByZ();
            } else if (TopFrame.ACTIVE_FRAME.getFileTreeNode() != null) {
                highlightedMz = TopFrame.ACTIVE_FRAME.getScanDataPanel().getMultiPaneSpectrumPanel().getSelectedMZValue();
            }

            // get file type and profile type for the profile.
            List profileTypeInfoList = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(profileNo);
            String fileType = profileTypeInfoList.get(1).toString().trim();

            // get the highlighted search results
            resultVector =
                    topFrame.getLipidManager().getLipidModule().getMSDataHighlightedSearchResultDataVectorForExport(profileNo, highlightedMz, fileType);

            // Retention and drift time columns are offered only for profile type 4 with the MSe
            // file filter name.
            if (((Integer) profileTypeInfoList.get(0)).intValue() == 4 && profileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                isRetentionDriftTimeAvailable = true;
            }

            // create ExportMSDataHighlightedResultsDlg
            if (topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
                exportMsDataHighlightedResultsDlg =
                        new ExportMSDataHighlightedResultsDlg(topFrame, resultVector, (ExportMSDataHighlightedResultsParam) readObjectFromFile(
                                exportMsDataHighlightedResultsFilePath), HelpFileBundle.getValue("LCMS_EXPORT_HIGHLIGHTED_RESULTS_DIALOG_HELP_FILE"),
                                isRetentionDriftTimeAvailable);
            } else {
                exportMsDataHighlightedResultsDlg =
                        new ExportMSDataHighlightedResultsDlg(topFrame, resultVector, (ExportMSDataHighlightedResultsParam) readObjectFromFile(
                                exportMsDataHighlightedResultsFilePath), HelpFileBundle.getValue("EXPORT_HIGHLIGHTED_RESULTS_DIALOG_HELP_FILE"),
                                isRetentionDriftTimeAvailable);
            }


            // set the progress dialog to finite state
            slProgressBarDlg.setProgressBarFinite();
            slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            // after completion if the checkbox is checked then dispose the dialog
            if (slProgressBarDlg.getIsCheckBoxSelected()) {
                slProgressBarDlg.dispose();
            }
        }

        // Getter methods

        private ExportMSDataHighlightedResultsDlg getExportMsDataHighlightedResultsDlg() {
            return exportMsDataHighlightedResultsDlg;
        }

        private Vector getResultVector() {
            return resultVector;
        }

        private boolean getIsRetentionDriftTimeAvailable() {
            return isRetentionDriftTimeAvailable;
        }
    }

    /**
     * This method returns the path of the export highlighted results parameters file.
     */
    private String getExportMSDataHighlightedResultsFilePath() {

        String homeDirPath = System.getProperty("user.dir");
        String dataFilePath =
                new StringBuilder(String.valueOf(homeDirPath)).append(System.getProperty("file.separator")).append(MenuBundle.getValue("DATA_FILES_FOLDER"))
                        .append(System.getProperty("file.separator"))
                        .append(FileBundle.getValue("EXPORT_MS_HIGHLIGHTED_RESULTS_FILE")).toString();

        return dataFilePath;
    }

    // ************* Methods for reading and writing data from object to dat file *************** //

    /**
     * To read the data from dat file.
     */
    private Object readObjectFromFile(String theFilePath) {
        try {
            // Any read or deserialization error is swallowed and reported only as a null result.
            ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(theFilePath));
            Object readObject = inputStream.readObject();
            return readObject;
        } catch (Exception exe) {
        }
        return null;
    }

    /**
     * To write the data to the dat file.
     */
    private boolean writeObjectToFile(Object object, String file) {
        try {
            // The file is overwritten as a whole. A failure is printed and reported as false, and
            // no message is shown to the user.
            ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(file));
            outputStream.writeObject(object);
            outputStream.flush();
            outputStream.close();
            return true;
        } catch (Exception exe) {
            exe.printStackTrace();
        }
        return false;
    }

    /**
     * This method is returns multi-pane panel information selected for right click for search.
     *
     * @return scanInformationObjectList
     */
    public List<Object> getScanInformationForSearchFromScanTable() {
        List<Object> scanInformationObject = null;
        DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) topFrame.getProjectGUIPanel().
                getProjectTreePanel().getProjectTree().getLastSelectedPathComponent();

        int profileNumber;

        // if Profile node is selected.
        List profileTypeInfoList = null;
        String fileType = "";
        // If the selected node is not a ProfileTreeNode, fileType stays empty. An empty file type
        // passes both exclusions below.
        if (selNode instanceof ProfileTreeNode) {
            profileNumber = ((ProfileTreeNode) selNode).getProfileNumber();

            // get profile data.
            ProfileData profileDataObject = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getProfileData(profileNumber);

            // A profile with no parent name is not part of a scan-table result, so the method
            // returns null. Callers treat null as "search from the selected profile tree node".
            if (profileDataObject.getParentName() == null) {// if the profile has no parent name then return
                return scanInformationObject;
            }
            profileTypeInfoList = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(profileNumber);
            fileType = profileTypeInfoList.get(1).toString().trim(); // get file Type.
        }

        // if DefaultMutableTreeNode get Selected Node and return scanInformationObject.
        if (topFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().getLastSelectedPathComponent()
                instanceof DefaultMutableTreeNode &&
                !fileType.equals(MenuBundle.getValue("TXT_FILES")) && !fileType.equals(MenuBundle.getValue("T2D_FILES"))) {

            DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) topFrame.getProjectGUIPanel().
                    getProjectTreePanel().getProjectTree().getLastSelectedPathComponent();// get selected node

            if (defaultMutableTreeNode != null && defaultMutableTreeNode.getParent() != null) {

                // get parent of the selected node.
                String selectedNodeParentName = defaultMutableTreeNode.getParent().toString();

                // if parent node of selected node is MS Data Search Node, then return scanInformationObject List.
                if (selectedNodeParentName.equals(MenuBundle.getValue("MSDATASEARCH_NODE"))) {
                    scanInformationObject = new ArrayList<Object>();

                    // get information from Scan Table.
                    int selectedRow = TopFrame.ACTIVE_FRAME.getScanDataPanel().getScanTable().getSelectedRow();
                    // Column 10 of the scan table model holds the profile number. The row comes
                    // from the current table selection, so with no selected row getSelectedRow
                    // returns -1 and this lookup fails.
                    int profileNo = (Integer) TopFrame.ACTIVE_FRAME.getScanDataPanel().getScanTable().getModel().getValueAt(selectedRow, 10);
                    ProfileTreeNode profileTreeNode = null;

                    // get ProfileTreeNodeInformation for the selected row
                    profileTreeNode = getProfileTreeNodeInformation(defaultMutableTreeNode, profileNo);

                    //scanInformationObject[0].----- profileNo
                    scanInformationObject.add(profileNo);
                    //scanInformationObject[1].----- profileTreeNodeObject
                    scanInformationObject.add(profileTreeNode);

                    //get DefaultParameterObject and add to ScanInformationObject List.
                    ProfileParameters profileParametersObject = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getDefaultParameters(profileNo);
                    //scanInformationObject[2].----- DefaultParameterObject
                    scanInformationObject.add(profileParametersObject);

                    // get ProfileData and add to ScanInformation Object List.
                    ProfileData profileDataObject = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getProfileData(profileNo);
                    //scanInformationObject[3].-----ProfileData
                    scanInformationObject.add(profileDataObject);

                }
            }
        }
        return scanInformationObject;
    }

    /**
     * Get profileTreeNodeObject from parent Treenode.
     *
     * @param defaultMutableTreeParentNode
     * @param profileNo
     * @return
     */
    private ProfileTreeNode getProfileTreeNodeInformation(DefaultMutableTreeNode defaultMutableTreeParentNode, int profileNo) {
        // The walk is preorder, so the first element returned is the parent node itself. It is
        // skipped, and only its descendants are compared against the profile number.
        Enumeration<?> enumeration = defaultMutableTreeParentNode.preorderEnumeration(); // initialize enumeration.

        boolean isFirstIteration = true;
        ProfileTreeNode profileTreeNode = null;

        // iterates over enumeration
        while (enumeration.hasMoreElements()) {

            // point to the next element of the enumeration
            DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) enumeration.nextElement();

            // if it is the first element of the enumeration then continue
            if (isFirstIteration) {
                isFirstIteration = false;
                continue;
            }

            // Every descendant of the parent is cast to ProfileTreeNode. This relies on the
            // subtree under the search node holding nothing but profile nodes; any other node type
            // throws ClassCastException here.
            profileTreeNode = (ProfileTreeNode) defaultMutableTreeNode;
            if (profileTreeNode.getProfileNumber() == profileNo) {
                // returns profileTreeNode
                return profileTreeNode;
            }
        }
        // If no descendant matches, this returns the last node visited rather than null. When the
        // parent has no children, it returns null.
        return profileTreeNode;
    }
}
