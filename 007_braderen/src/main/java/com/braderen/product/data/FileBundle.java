/*
 * Maps string keys to file names, folder names, name fragments and a few plain settings shared
 * across the application, held as a class-based resource bundle. A static field asks
 * ResourceBundle.getBundle for the bundle whose base name is this class. The JDK builds that
 * bundle by creating an instance and reading the table that getContents returns. Callers use the
 * static getValue method, which looks a key up in that cached bundle. Every value is stored as a
 * String, including numbers and file-mode letters, so any conversion is the caller's job. Because
 * keys are plain strings, a misspelled key still compiles and fails only when getValue runs.
 */
package com.braderen.product.data;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * <code>FileBundle</code> - This class contain the list of file which is shared
 * between multiple classes.
 */
public class FileBundle extends ListResourceBundle {

    /**
     * Resource bundle backed by this class
     */
    private static ResourceBundle itsResourceBundle = ResourceBundle.getBundle("com.braderen.product.data.FileBundle");

    /**
     * This method will return the file name.
     *
     * @param theKey key specified for retrieving the value
     * @return value given for the specified key
     */
    public static String getValue(final String theKey) {
        // getString looks the key up in the bundle loaded during class initialization and casts
        // the result to String; every value in the table is a String, so the cast succeeds for any
        // key present. A key found neither here nor in a parent bundle makes getString throw
        // MissingResourceException, and a null key throws NullPointerException, so callers must
        // pass one of the exact, case-sensitive keys below. Example: getValue("OUTPUT_FILE")
        // returns "output.htm", while getValue("output_file") throws. Calling this static method
        // first completes class initialization, so both static fields are assigned before the
        // lookup runs.
        return itsResourceBundle.getString(theKey);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object[][] getContents() {
        // ListResourceBundle calls this to build its key-to-value lookup map, copying the pairs
        // the first time a key is requested rather than on every lookup. It returns the shared
        // static array instead of a new one, so every instance of this class reads the same table.
        // Any new entry therefore only needs a row in the array below; no other method has to
        // change.
        return itsGenralContents;
    }

    /**
     * Each row is a two-element pair, key first and value second. ListResourceBundle requires both
     * to be non-null, and if a key appeared twice the later row would replace the earlier one in
     * the lookup map. Renaming a key breaks every getValue call that uses the old spelling, and
     * the break shows only at run time. Values come in several kinds: whole file names such as
     * "ServerConfig.xml", folder names such as "Data", and pieces meant to be joined to other
     * text, such as the prefix "Report_", the suffix "_Normalized", the extension ".scan" or
     * "_Peaklist.obj", plus plain settings held as text. MAX_PORT_NO is the string "65535", the
     * largest TCP/UDP port number, so a caller needs Integer.parseInt before comparing it with a
     * port. READ_MODE "r" and READ_WRITE_MODE "rw" match the mode strings that RandomAccessFile
     * accepts.
     */
    static final Object[][] itsGenralContents
            = {
        {"DATA_FILES_FOLDER", "Data"},
        {"SERVER_CONFIG_FILE", "ServerConfig.xml"},
        {"OUTPUT_FILE", "output.htm"},
        {"INTERNET_SETT_FILE", "ISetting.dat"},
        {"EXPORT_DIALOG_FILE", "Export.dat"},
        {"MISC_FILE", "Misc.dat"},
        {"DEFAULT_PROJECT", "DefaultProject"},
        {"DEMO_PROJECT", "DemoProject"},
        {"MAX_PORT_NO", "65535"},
        {"LIPID_PARAMS_FILE", "LipidParams.xml"},
        {"FRAGMENT_PARAMS_FILE", "FragmentParams.xml"},
        {"MSDATASEARCH_REQUEST_TEXT_FILE_NAME", "MSDataSearchRequest.txt"},
        {"MSDATASEARCH_REQUEST_ZIP_FILE_NAME", "MSDataSearchRequest.gzip"},
        {"LIPID_SEARCH_OUTPUT_FILE", "MSDataSearchOutput.xml"},
        {"DATABASESEARCH_REQUEST_XML_FILE_NAME", "DataBaseSearchRequest.xml"},
        {"DATABASESEARCH_REQUEST_ZIP_FILE_NAME", "DataBaseSearchRequest.gzip"},
        {"DATABASESEARCH_OUTPUT_FILE", "DataBaseSearchOutput.xml"},
        {"LIPID_INFO_OUTPUT_FILE", "FetchLipidOutput.xml"},
        {"FETCHLIPIDS_REQUEST_TEXT_FILE_NAME", "FetchLipidsRequest.txt"},
        {"FETCHLIPIDS_REQUEST_ZIP_FILE_NAME", "FetchLipidsRequest.gzip"},
        {"FETCH_HTP_SEARCH_STATUS_REQUEST_TEXT_FILE_NAME", "FetchHTPSearchStatusRequest.txt"},
        {"FETCH_HTP_SEARCH_STATUS_REQUEST_ZIP_FILE_NAME", "FetchHTPSearchStatusRequest.gzip"},
        {"HTP_SEARCH_STATUS_OUTPUT_TEXT_FILE_NAME", "HTPSearchStatusOutput.txt"},
        {"FETCHLIPIDS_OUTPUT_FILE", "FetchLipidsOutput.xml"},
        {"LIPID_QUANTITATION_LIPIDSEARCH_REQUEST_TEXT_FILE_NAME", "LipidQuantitationSearchRequest.txt"},
        {"LIPID_QUANTITATION_LIPIDSEARCH_REQUEST_ZIP_FILE_NAME", "LipidQuantitationSearchRequest.gzip"},
        {"LIPID_QUANTITATION_LIPIDSEARCH_OUTPUT_FILE", "LipidQuantitationLipidSearchOutput.xml"},
        {"GENERATE_REPORT_DIALOG_FILE", "GenerateReport.dat"},
        {"CATEGORY_CLASS_FILE", "CategoryClass.xml"},
        {"EXPORT_MS_HIGHLIGHTED_RESULTS_FILE", "ExportMSDataHighlightedResults.dat"},
        {"MSMSDATASEARCH_REQUEST_TEXT_FILE_NAME", "MSMSDataSearchRequest.txt"},
        {"MSMSDATASEARCH_REQUEST_ZIP_FILE_NAME", "MSMSDataSearchRequest.gzip"},
        {"MSMSDATASEARCH_OUTPUT_FILE", "MSMSDataSearchOutput.xml"},
        {"LIPID_FRAGMENT_OUTPUT_FILE", "FragmentsSearchOutput.xml"},
        {"GENERATE_MSMS_DATA_REPORT_FILE", "GenerateMSMSReport.dat"},
        {"DBVERSION_FILE", "dbversion.dat"},
        {"DBNAMESLIPIDCOUNT_FILE", "dbnameslipidcount.dat"},
        {"MAX_PROFILES_LOAD_COUNT_FILE", "profilesloadcount.dat"},
        {"FETCHFRAGMENTS_REQUEST_TEXT_FILE_NAME", "FetchFragmentsRequest.txt"},
        {"FETCHFRAGMENTS_REQUEST_ZIP_FILE_NAME", "FetchFragmentsRequest.gzip"},
        {"FETCHFRAGMENTS_OUTPUT_FILE", "FetchFragmentsOutput.xml"},
        {"LIPIDID_FILE", "LipidID.txt"},
        {"TEMPLATES_FOLDER", "Templates"},
        {"MSSEARCH_FOLDER", "MSSearch"},
        {"MSMSSEARCH_FOLDER", "MSMSSearch"},
        {"LIPID_QUANTITATION_FOLDER", "LipidQuantitationSearch"},
        {"LCMS_SEARCH_FOLDER", "LCMSSearch"},
        {"PEAK_DETECTION_PICKING", "PeakDetection"},
        {"PEAK_ALIGNMENT", "PeakAlignment"},
        {"PARAM_FILE", "Parameters.txt"},
        {"MSPARAM_FILE", "MSParameters.txt"},
        {"MSMSPARAM_FILE", "MSMSParameters.txt"},
        {"HTP_SEARCH_REQUEST_FILE_NAME", "HTPSearchRequest.zip"},
        {"LIPID_QUANTITATION_MSMS_SEARCH_REQUEST_FILE_NAME", "LipidQuantitationMSMSSearchRequest.zip"},
        {"LIPID_QUANTITATION_MSMS_SEARCH_RESPONSE_FILE_NAME", "LipidQuantitationMSMSSearchResponse.zip"},
        {"HTP_LIPIDINFO_FILE_NAME", "LipidInfo.xml"},
        {"FETCHLIPIDS_PROJECT_UPDATE_REQUEST_TEXT_FILE_NAME", "LipidsProjectUpdateRequest.txt"},
        {"FETCHLIPIDS_PROJECT_UPDATE_REQUEST_ZIP_FILE_NAME", "LipidsProjectUpdateRequest.gzip"},
        {"FETCHFRAGMENTS_PROJECT_UPDATE_REQUEST_TEXT_FILE_NAME", "LipidFragmentsProjectUpdateRequest.txt"},
        {"FETCHFRAGMENTS_PROJECT_UPDATE_REQUEST_ZIP_FILE_NAME", "LipidFragmentsProjectUpdateRequest.gzip"},
        {"FETCHLIPIDS_PROJECT_UPDATE_OUTPUT_FILE", "FetchLipidsProjectUpdateOutput.xml"},
        {"EXPORT_MS_MSMS_DATA_RESULTS_FILE", "ExportMSAndMSMSDataResults.dat"},
        {"EXPORT_MS_MSMS_SET_RESULTS_FILE", "ExportMSAndMSMSSetResults.dat"},
        {"BRUKER_FID_FILE_PEAK_LIST_FILE_NAME", "peaklist.xml"},
        {"LOAD_PROFILES_HELP_FILE", "Open_MS_Profile.htm"},
        {"SAVE_LOAD_PROFILES_PATH_FILE_NAME", "LoadProfilesPath.dat"},
        {"LOAD_FID_FILENAME", "LoadFidFile.cfg"},
        {"EXPORT_LIPID_QUANTITATION_SEARCH_RESULTS_PARAM_FILE", "ExportLipidQuantitationSearchResults.dat"},
        {"EXPORT_LIPID_QUANTITATION_PEAKLIST_PARAM_FILE", "ExportLipidQuantitationPeakListResults.dat"},
        {"EXPORT_LIPID_QUANTITATION_PARAM_FILE", "ExportLipidQuantitationResults.dat"},
        {"HTP_MSE_SEARCH_PARAM_FILE", "HTPMSESearchParams.dat"},
        {"HTP_LCMS_SEARCH_PARAM_FILE", "HTPLCMSSearchParams.dat"},
        {"HTP_OTHERS_SEARCH_PARAM_FILE", "HTPOthersSearchParams.dat"},
        {"EXPORT_PROFILE_PARAM_FILE", "ExportProfileParams.dat"},
        {"LIPID_QUANTITATION_MS_AND_MSMS_FOLDER", "LipidQuantitationMSAndMSMSSearch"},
        {"SIMLIPID_RESULTS_FOLDER", "SimLipid_Results"},
        {"REPORT_FOLDER", "Report_"},
        {"NEW_PROJECT_NAME", "Proj7@7Sample@Vendor"},
        {"NEW_PROJECT_FOLDER_NAME", "SimLipidFiles"},
        {"GENERATE_LCMS_PEAK_LIST_REPORT_FILE", "GenerateLCMSPeakListReport.dat"},
        {"LOCALIP_FILE_NAME", "LocalIP"},
        {"SL_ENTERPRISE_CLIENT_FILE_NAME", "SLEnterpriseClient"},
        {"MS_AND_MSMS_FOLDER", "MSandMSMS"},
        {"LIPID_QUANTITATION_PROFILE_DETAILS_FOLDER", "LipidQuantitation"},
        {"LCMS_FOLDER", "LCMS"},
        {"PROFILE_DETAILS_SCAN_FILE", "PROFILEDETAILS.scan"},
        {"CHARGE_STATE_PROFILE_DETAILS_FILE", "CS.scan"},
        {"MZ_PROFILE_DETAILS_FILE", "MZ.scan"},
        {"INTENSITY_CS_PROFILE_DETAILS_FILE", "INTENSITYCS.scan"},
        {"READ_WRITE_MODE", "rw"},
        {"PROFILE_SCAN_DETAILS_FILE", "ProfileScanDetails.obj"},
        {"TEXT_FILES_FOLDER", "TextFiles"},
        {"T2D_FILES_FOLDER", "T2DFiles"},
        {"DOT_SCAN_EXTENSION", ".scan"},
        {"NO_OF_HITS_FILE", "HITS"},
        {"READ_MODE", "r"},
        {"LCMS_PROFILE_DETAILS_FILE", "LCMSPROFILEDETAILS.scan"},
        {"PROFILE_DETAILS_FOLDER", "ProfileDetails"},
        {"PEAK_BASE_FILE_NAME_FILE", "PeakBaseFileName.txt"},
        {"WIFF_LAUNCH", "LaunchRegisterDLLHelpDlg"},
        {"CHROMATOGRAM_INFO_FILE", "ChromatogramInfo.obj"},
        {"AVERAGE_OBSERVED_INTENSITY_PROFILE_DETAILS_FILE", "AVERAGEOBSERVEDINTENSITY.scan"},
        {"DATAPOINT_FOLDER", "DataPoints"},
        {"TEMP_FOLDER", "TempFolder"},
        {"PEAK_DATA_POINT_FILE", "_PeakDataPoint.obj"},
        {"PEAKLIST_OBJECT_DETAILS_FILE", "_Peaklist.obj"},
        {"PEAKLIST_DISPLAY_OBJECT_DETAILS_FILE", "_DisplayPeaklist.obj"},
        {"GENERATE_REPORT_FOLDER", "GenerateReport"},
        {"GENERATE_LCMS_ALIGNED_PEAK_LIST_REPORT_FILE", "GenerateLCMSAlignedPeakListReport.dat"},
        {"BRUKER_SCAN_NO_FILE", "SelectedScanNos.txt"},
        {"IS_SL_CLIENT", "SLDesktopClient"},
        {"IS_ADD_START_STOP_SERVER_FILE", "isStartStop"},
        {"AVERAGE_PROFILE_PARAMS", "AverageProfileParams.dat"},
        {"SPECIFY_RANGE_PARAMS", "SpecifyRangeParams.dat"},
        {"SL_PROJECT", "SLProjects"},
        {"MAX_AVERAGING_PROFILES_SELECT_COUNT_FILE", "AveragingScansCount.dat"},
        {"FATTY_ACYL_HAED_GROUPS_DATABASE", "FAHGDatabase"},
        {"FATTY_ACYL_HAED_GROUPS_DATABASE_APPDEFS", "FAHGDatabase_appdefs.xml"},
        {"QUERIES_TXT_FILE_NAME", "FAHGDatabase_Queries.txt"},
        {"CATEGORY_CLASS_SUBCLASS_FILE", "CategoryClassSubClass.xml"},
        {"LIPID_QUANTITATION_MS_SEARCH_REQUEST_FILE_NAME", "MSSearchRequest.zip"},
        {"PEAK_CORRECTION_AND_LIPID_ALIGNMENT_SETTING_PARAMETER_FILE", "CorrectionAndAlignmentSettings.dat"},
        {"LIPID_QUANTITATION_EXPERIMENT_ALIGNMENT_FILE", "Alignment.dat"},
        {"LIPID_QUANTITATION_POSITIVE_MODE_PARAMS_FILE", "LipidQuantitationPositiveModeSearchParams.dat"},
        {"LIPID_QUANTITATION_NEGATIVE_MODE_PARAMS_FILE", "LipidQuantitationNegativeModeSearchParams.dat"},
        {"LIPID_QUANTITATION__POSITIVE_MODE_CATEGORY_CLASS_SUB_CLASS_ADDUCTS_FILE", "LipidQuantitationPositiveModeCategoryClassSubClassAndAdducts.xml"},
        {"LIPID_QUANTITATION__NEGATIVE_MODE_CATEGORY_CLASS_SUB_CLASS_ADDUCTS_FILE", "LipidQuantitationNegativeModeCategoryClassSubClassAndAdducts.xml"},
        {"LIPID_QUANTITATION_TEMPLATE_FOLDER_NAME", "LipidQuantitationTemplates"},
        {"LIPID_QUANTITATION_RESPONSE_ACROSS_MULTIPLE_SCAN_OPTION_FILE", "ResponseOption.txt"},
        {"FATTY_ACYL_INFO_XML_FILE", "FattyAcylInfo.xml"},
        {"FATTYACYL_HEADGROUP_DATABASE_INFO_FILE_NAME", "FattyAcylsHeadGroupsInfo.dat"},
        {"HEAD_GROUP_INFO_XML_FILE", "HeadGroupInfo.xml"},
        {"SCAN_DETAILS_FILE", "ScanDetails.obj"},
        {"CHROMATOGRAM_INFORMATION_FILE", "ChromatogramInformation.obj"},
        {"PEAK_CORRECTION_PARAMETERS_FILE", "PeakCorrectionParameters.dat"},
        {"CHROMATOGRAM_CHART_INFORMATION_FILE", "ChromatogramChartInformation"},
        {"LCMS_PEAKLIST_DISPLAY_OBJECT_DETAILS_FILE", "_LcmsDisplayPeaklist.obj"},
        {"LCMS_PEAKLIST_OBJECT_DETAILS_FILE", "_LcmsPeaklist.obj"},
        {"LIPID_QUANTITATION_NEG_MODE_PARAMS_FILE", "LipidQuantitationNegModeSearchParams.dat"},
        {"LIPID_QUANTITATION_POS_MODE_PARAMS_FILE", "LipidQuantitationPosModeSearchParams.dat"},
        {"LCMS_RT_FOLDER_NAME", "Rt"},
        {"LCMS_RT_AND_DT_FOLDER_NAME", "RtDt"},
        {"LCMS_RT_QUAD_FOLDER_NAME", "RtQuad"},
        {"SONAR_TEMPLATE_NAME", "UPLC SONAR Lipidomic.dat"},
        {"HDMSE_TEMPLATE_NAME", "HDMSe.dat"},
        {"NORMALIZED_CEF_FILE_SUFFIX", "_Normalized"},
        {"DEFAULT_INTERNAL_STANDARD_FOLDER_NAME", "Internal_Standards"},
        {"DEFAULT_INTERNAL_STANDARD_FILE_NAME", "SPLASH_Stds.xlsx"},
        {"HTP_SEARCH_PROFILES_CHUNK_SIZE_FILE_NAME", "HtpProfilesChunkSize.dat"},
        {"ENABLE_MGF_ACTION", "EnableMgfAction"},
        {"HTP_MSMS_SEARCH_LIPIDINFO_FILE_NAME", "MsmsLipidInfo.xml"},
        {"HTP_FETCH_RESULTS_IN_QUERY_CHUNK_SIZE_FILE_NAME", "HtpFetchResultsChunkSize.dat"},
    };

}
