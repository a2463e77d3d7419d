/*
 * Holds a fixed table that maps string keys to file names, folder names, help pages and help-page
 * bookmarks, and serves it both as a ListResourceBundle and through one static lookup method. When
 * the class is initialized, its static block asks ResourceBundle.getBundle for the bundle named
 * after this same class. getBundle builds that bundle through the public no-argument constructor,
 * and the result is kept in a shared static field. Callers then use getValue, which passes the key
 * to the cached bundle, and the bundle reads its pairs from getContents. The static field is
 * assigned only in the static block, so every lookup afterwards goes through that same bundle
 * instance.
 */
package com.braderen.product.data;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * The key/value pairs come from getContents rather than from a properties file, and every value in
 * the table is a String literal or a join of literals. getBundle creates class-based bundles
 * reflectively, so this class has to stay public and keep a public no-argument constructor.
 */
public class FileBundle extends ListResourceBundle {
	/**
	 * Set once in the static block and never reassigned, so all callers share one bundle. The
	 * locale is resolved from the default locale at the moment the class is initialized. A later
	 * call to Locale.setDefault does not change which bundle this field holds.
	 */
	private static ResourceBundle itsResourceBundle;

	static {
		// With the default locale, getBundle first tries locale-specific candidates, whose names
		// are the base name with a language or country suffix, and then falls back to this base
		// class. If no candidate can be found it throws MissingResourceException. Inside a static
		// initializer that surfaces as ExceptionInInitializerError, and the class cannot be used
		// afterwards. Building an instance of this class while it is still initializing is allowed
		// on the same thread. The instance's lookup map is not built here: the contents array
		// below is assigned only after this block, and ListResourceBundle reads getContents lazily
		// on the first key lookup.
		itsResourceBundle = ResourceBundle
				.getBundle("com.braderen.product.data.FileBundle");
	}

	/**
	 * Required so that getBundle can create the bundle reflectively. It does no work, because all
	 * contents come from the static array.
	 */
	public FileBundle() {

	}

	/**
	 * Returns the text stored for theKey; for example, getValue("TEMPLATES_FOLDER") yields
	 * "Templates". Keys are case-sensitive and must match a row below exactly, including the slash
	 * inside keys such as EXPORT_MS_MS/MS_SET_RESULTS_DIALOG_HELP_FILE. An unknown key throws
	 * MissingResourceException instead of returning null, and a null key throws
	 * NullPointerException. Numeric-looking entries come back as text, so MAX_PORT_NO gives the
	 * string "65535", the highest TCP port number, and the caller has to parse it.
	 */
	public static String getValue(String theKey) {
		// getString casts the object it finds to String. That cast succeeds for every entry
		// because every value in the table is a string.
		return itsResourceBundle.getString(theKey);
	}

	/**
	 * Called by ListResourceBundle itself the first time any key is looked up, not normally by
	 * application code. The pairs it returns are then loaded into the bundle's own lookup map, and
	 * later lookups read from that map.
	 */
	public Object[][] getContents() {
		// Hands back the static array itself rather than a copy, so every FileBundle instance
		// reports the same rows.
		return itsGenralContents;
	}

	/**
	 * Each row is a pair: the key first, then its value. The entries are of a few kinds. There are
	 * file and folder names, help page names, and help pages with a "#" anchor naming a section of
	 * the page. There are bookmark titles within help pages, written as plain phrases with spaces
	 * or as short codes. There are also name pieces such as values with a leading underscore, the
	 * "Report_" prefix and the ".scan" extension, which are meant to be joined with other text.
	 * Several keys share a value; for example, both sort-profiles help keys map to
	 * "Sort_Peak_List_Data.htm". READ_MODE and READ_WRITE_MODE hold "r" and "rw", the mode strings
	 * java.io.RandomAccessFile accepts. Row order does not affect lookup, and rows spread over
	 * several lines are still single pairs.
	 */
	static final Object[][] itsGenralContents = {
			{ "DATA_FILES_FOLDER", "Data" },
			{ "SERVER_CONFIG_FILE", "ServerConfig.xml" },
			{ "OUTPUT_FILE", "output.htm" },
			{ "INTERNET_SETT_FILE", "ISetting.dat" },
			{ "EXPORT_DIALOG_FILE", "Export.dat" },
			{ "MISC_FILE", "Misc.dat" },
			{ "DEFAULT_PROJECT", "DefaultProject" },
			{ "DEMO_PROJECT", "DemoProject" },
			{ "MAX_PORT_NO", "65535" },
			{ "LIPID_PARAMS_FILE", "LipidParams.xml" },
			{ "FRAGMENT_PARAMS_FILE", "FragmentParams.xml" },
			
			{ "MSDATASEARCH_REQUEST_TEXT_FILE_NAME",
				"MSDataSearchRequest.txt" },
			{ "MSDATASEARCH_REQUEST_ZIP_FILE_NAME",
				"MSDataSearchRequest.gzip" },
			{ "LIPID_SEARCH_OUTPUT_FILE", "MSDataSearchOutput.xml" },
			

			{ "DATABASESEARCH_REQUEST_XML_FILE_NAME",
				"DataBaseSearchRequest.xml" },
			{ "DATABASESEARCH_REQUEST_ZIP_FILE_NAME",
				"DataBaseSearchRequest.gzip" },
			{ "DATABASESEARCH_OUTPUT_FILE", "DataBaseSearchOutput.xml" },

			{ "LIPID_INFO_OUTPUT_FILE", "FetchLipidOutput.xml" },
		
			{ "FETCHLIPIDS_REQUEST_TEXT_FILE_NAME",
				"FetchLipidsRequest.txt" },
			{ "FETCHLIPIDS_REQUEST_ZIP_FILE_NAME",
				"FetchLipidsRequest.gzip" },

			{ "FETCH_HTP_SEARCH_STATUS_REQUEST_TEXT_FILE_NAME",
				"FetchHTPSearchStatusRequest.txt" },
			{ "FETCH_HTP_SEARCH_STATUS_REQUEST_ZIP_FILE_NAME",
				"FetchHTPSearchStatusRequest.gzip" },
			{ "HTP_SEARCH_STATUS_OUTPUT_TEXT_FILE_NAME",
				"HTPSearchStatusOutput.txt" },

			{ "FETCHLIPIDS_OUTPUT_FILE", "FetchLipidsOutput.xml" },

			{ "LIPID_QUANTITATION_LIPIDSEARCH_REQUEST_TEXT_FILE_NAME",
				"LipidQuantitationSearchRequest.txt" },

			{ "LIPID_QUANTITATION_PIS_NLS_LEVEL_PEAK_CORRECTION_BOOKMARK_HELP_FILE",
						"Peak Correction"
				},
			
			{ "LIPID_QUANTITATION_MODEL_EXP_DLG_PEAK_CORRECTION_HELP_BOOKMARK",""+
				"Peak"+""},
			{ "MULTIPANE_HELP_FILE", "Raw_Data_Visualization.htm"},
				{ "MULTIPANE_AVERAGE_SCANS_HELP_BOOKMARK","Average Scans"},
				
			{ "LIPID_QUANTITATION_LIPIDSEARCH_REQUEST_ZIP_FILE_NAME",
				"LipidQuantitationSearchRequest.gzip" },
			{ "LIPID_QUANTITATION_LIPIDSEARCH_OUTPUT_FILE", "LipidQuantitationLipidSearchOutput.xml" },
			{ "LIPID_QUANTITATION_SAMPLE_LEVEL_MATRIX_REPORT_BOOKMARK_HELP_FILE","Generate Concentration X Composition Matrix Report"
					},
			{ "GENERATE_REPORT_DIALOG_FILE", "GenerateReport.dat" },
			{ "CREATE_NEW_PEAK_LIST_DIALOG_HELP_FILE",
				"Create_New_Peak_List.htm" },
			{ "MS_SEARCH_DIALOG_HELP_FILE", "MS_Search.htm" },
			{ "LCMS_MS_SEARCH_DIALOG_HELP_FILE", "LC_MS_Search.htm" },
			{ "MSMS_SEARCH_DIALOG_HELP_FILE", "MS_MS_Search.htm" },
			{
					"LCMS_MSMS_SEARCH_DIALOG_HELP_FILE",
					"LC_MS_MS_Search.htm" },
			{
					"GENERATE_REPORT_LCMS_MSMS_SEARCH_DIALOG_HELP_FILE",
					"LC_MS_MS_Search.htm#Export_Results" },
			{ "FIND_LIPIDS_DIALOG_HELP_FILE", "Find_Lipids.htm" },

			{ "MASS_ANNOTATION_DIALOG_HELP_FILE", "Mass_Annotation.htm" },
			{ "MSMS_MASS_ANNOTATION_DIALOG_HELP_FILE",
				"MS_MS_Annotation.htm" },
			{ "EXPORT_RESULTS_DIALOG_HELP_FILE",
				"Export_Search_Results.htm" },
			{ "GENERATE_REPORT_DIALOG_HELP_FILE", "GenerateReport.htm" },
			{ "CATEGORY_CLASS_FILE", "CategoryClass.xml" },
			{ "EXPORT_MS_HIGHLIGHTED_RESULTS_FILE",
				"ExportMSDataHighlightedResults.dat" },
			{ "MSMSDATASEARCH_REQUEST_TEXT_FILE_NAME",
				"MSMSDataSearchRequest.txt" },
			{ "MSMSDATASEARCH_REQUEST_ZIP_FILE_NAME",
				"MSMSDataSearchRequest.gzip" },
			{ "MSMSDATASEARCH_OUTPUT_FILE", "MSMSDataSearchOutput.xml" },
		{ "LIPID_FRAGMENT_OUTPUT_FILE", "FragmentsSearchOutput.xml" },
			{ "ISOTOPIC_RATIO_DISTRIBUTION_DIALOG_HELP_FILE",
					"Lipid_Quantitation.htm" },
			{ "GENERATE_MSMS_DATA_REPORT_FILE",
					"GenerateMSMSReport.dat" },
			{ "DBVERSION_FILE", "dbversion.dat" },
			{ "DBNAMESLIPIDCOUNT_FILE", "dbnameslipidcount.dat" },
			{ "MAX_PROFILES_LOAD_COUNT_FILE",
					"profilesloadcount.dat" },
			{ "FETCHFRAGMENTS_REQUEST_TEXT_FILE_NAME",
				"FetchFragmentsRequest.txt" },
			{ "FETCHFRAGMENTS_REQUEST_ZIP_FILE_NAME",
				"FetchFragmentsRequest.gzip" },
			{ "FETCHFRAGMENTS_OUTPUT_FILE", "FetchFragmentsOutput.xml" },
			{ "LIPIDID_FILE", "LipidID.txt" },
			{ "TEMPLATES_FOLDER", "Templates" },
			{ "MSSEARCH_FOLDER", "MSSearch" },
			{ "MSMSSEARCH_FOLDER", "MSMSSearch" },
			{ "LIPID_QUANTITATION_FOLDER", "LipidQuantitationSearch" },
			{ "CHART_OR_FREQUENCY_TABLE_FOLDER", "ChartsAndFrequencyTables" },
			{ "LCMS_SEARCH_FOLDER", "LCMSSearch" },
			{ "PEAK_DETECTION_PICKING", "PeakDetection" },
			{ "PEAK_ALIGNMENT", "PeakAlignment" },
			{ "ADD_TEMPLATE_HELP_FILE", "Add_Template.htm" },
			{ "EDIT_TEMPLATE_BOOKMARK_HELP_FILE", "R1" },
			{ "SORT_PROFILES_DIALOG_HELP_FILE",
				"Sort_Peak_List_Data.htm" },
			{ "SORT_PROFILES_EDIT_DIALOG_HELP_FILE",
				"Sort_Peak_List_Data.htm" },
			{ "PARAM_FILE", "Parameters.txt" },
			{ "MSPARAM_FILE", "MSParameters.txt" },
			{ "MSMSPARAM_FILE", "MSMSParameters.txt" },
			{ "HTP_SEARCH_REQUEST_FILE_NAME", "HTPSearchRequest.zip" },
			{
					"LIPID_QUANTITATION_MSMS_SEARCH_REQUEST_FILE_NAME",
					"LipidQuantitationMSMSSearchRequest.zip" },
			{
					"LIPID_QUANTITATION_MSMS_SEARCH_RESPONSE_FILE_NAME",
					"LipidQuantitationMSMSSearchResponse.zip" },
			{ "HTP_LIPIDINFO_FILE_NAME", "LipidInfo.xml" },
			{
					"FETCHLIPIDS_PROJECT_UPDATE_REQUEST_TEXT_FILE_NAME",
					"LipidsProjectUpdateRequest.txt" },
			{
					"FETCHLIPIDS_PROJECT_UPDATE_REQUEST_ZIP_FILE_NAME",
					"LipidsProjectUpdateRequest.gzip" },
			{
					"FETCHFRAGMENTS_PROJECT_UPDATE_REQUEST_TEXT_FILE_NAME",
					"LipidFragmentsProjectUpdateRequest.txt" },
			{
					"FETCHFRAGMENTS_PROJECT_UPDATE_REQUEST_ZIP_FILE_NAME",
					"LipidFragmentsProjectUpdateRequest.gzip" },
			{
					"FETCHLIPIDS_PROJECT_UPDATE_OUTPUT_FILE",
					"FetchLipidsProjectUpdateOutput.xml" },
			{ "HTP_SEARCH_DIALOG_HELP_FILE",
					"High_Throughput_Lipid_Search.htm" },
			{
					"EXPORT_HIGHLIGHTED_RESULTS_DIALOG_HELP_FILE",
					"MS_Search.htm" },
			{
					"LCMS_EXPORT_HIGHLIGHTED_RESULTS_DIALOG_HELP_FILE",
					"LC_MS_Search.htm#Export_Results" },
			{
					"EXPORT_MS_MSMS_DATA_RESULTS_FILE",
					"ExportMSAndMSMSDataResults.dat" },
			{ "EXPORT_MS_MSMS_SET_RESULTS_FILE",
				"ExportMSAndMSMSSetResults.dat" },
			{
					"EXPORT_MS_MS/MS_DATA_RESULTS_DIALOG_HELP_FILE",
					"Combine_MS___MS_MS_Data.htm" },
			{
					"EXPORT_MS_MS/MS_SET_RESULTS_DIALOG_HELP_FILE",
					"Multiple_Data_Sets.htm" },
			{ "BRUKER_FID_FILE_PEAK_LIST_FILE_NAME", "peaklist.xml" },
			{
					"LOAD_PROFILES_HELP_FILE",
					"Open_MS_Profile.htm" },
			{
					"LOAD_PROFILES_BRUKER_BOOKMARK_HELP_FILE",
					"Import Bruker Corporation Native Data Files" },
			{
					"LOAD_PROFILES_THERMO_BOOKMARK_HELP_FILE",
					"Import Thermo Scientific Native Data Files" },
			{
					"LOAD_PROFILES_ABSCIEX_BOOKMARK_HELP_FILE",
					"Prerequisites for importing AB SCIEX" },
			{
					"LOAD_PROFILES_ABSCIEX_T2D_BOOKMARK_HELP_FILE",
					"Prerequisite for importing AB SCIEX" },
			{
					"LOAD_PROFILES_AGILENT_BOOKMARK_HELP_FILE",
					"Import Agilent CEF file" },
			{
					"LOAD_PROFILES_MZDATA_MZXML_BOOKMARK_HELP_FILE",
					"Import mzData" },
			{
					"LOAD_PROFILES_TEXT_EXCEL_BOOKMARK_HELP_FILE",
					"Import Text" },
			{
					"LOAD_PROFILES_WATERS_BOOKMARK_HELP_FILE",
					"Import Waters Corporation Peak List Data Files" },
			{
					"LOAD_PROFILES_SHIMADZU_BOOKMARK_HELP_FILE",
					"Import Shimadzu lcd file" },
			{
					"SAVE_LOAD_PROFILES_PATH_FILE_NAME",
					"LoadProfilesPath.dat" },
			{ "LOAD_FID_FILENAME", "LoadFidFile.cfg" },
			{
					"EXPORT_LIPID_QUANTITATION_SEARCH_RESULTS_PARAM_FILE",
					"ExportLipidQuantitationSearchResults.dat" },
			{
					"EXPORT_LIPID_QUANTITATION_PEAKLIST_PARAM_FILE",
					"ExportLipidQuantitationPeakListResults.dat" },
			{
					"EXPORT_LIPID_QUANTITATION_PARAM_FILE",
					"ExportLipidQuantitationResults.dat" },
			{
					"LIPID_QUANTITATION_HELP_FILE",
					"Lipid_Quantitation.htm" },
			{
					"LIPID_QUANTITATION_SAMPLE_LEVEL_HELP_FILE",
					"Align_Lipids.htm" },
			{
					"LIPID_QUANTITATION_SEARCH_LIPIDS_BOOKMARK_HELP_FILE",
					"Q2" },
			{
					"LIPID_QUANTITATION_SEARCH_RESULTS_EXPORT_BOOKMARK_HELP_FILE",
					"Q6" },
			{
					"LIPID_QUANTITATION_PIS_NLS_LEVEL_INTERNAL_STANDARD_BOOKMARK_HELP_FILE",
					"MarkUnmarkEdit" },
			{
					"LIPID_QUANTITATION_SAMPLE_LEVEL_INTERNAL_STANDARD_BOOKMARK_HELP_FILE",
					"MarkUnmarkEdit" },
			{
					"LIPID_QUANTITATION_EXPERIMENT_LEVEL_INTERNAL_STANDARD_BOOKMARK_HELP_FILE",
					"MarkUnmarkEdit Internal Standard" },
			{
					"LIPID_QUANTITATION_EXPORT_BOOKMARK_HELP_FILE",
					"Export" },
			{
					"LIPID_QUANTITATION_PLOT_SPECTRUM_BOOKMARK_HELP_FILE",
					"Plot Spectrum" },
			{ "HTP_MSE_SEARCH_PARAM_FILE", "HTPMSESearchParams.dat" },
			{ "HTP_LCMS_SEARCH_PARAM_FILE", "HTPLCMSSearchParams.dat" },
			{ "HTP_OTHERS_SEARCH_PARAM_FILE", "HTPOthersSearchParams.dat" },
			{ "EXPORT_PROFILE_PARAM_FILE", "ExportProfileParams.dat" },
			{
					"LIPID_QUANTITATION_MS_AND_MSMS_FOLDER",
					"LipidQuantitationMSAndMSMSSearch" },
			{ "SIMLIPID_RESULTS_FOLDER", "SimLipid_Results" },
			{ "REPORT_FOLDER", "Report_" },
			{
					"AVERAGE_PROFILES_DIALOG_HELP_FILE",
					"Average_Scans.htm" },
			{
					"GENERATE_REPORT_PROFILED_MSSPECTRA_DIALOG_HELP_FILE",
					"Profile_MS_Spectra.htm" },
			{
					"EXPORT_RT_ALIGNMENT_DIALOG_HELP_FILE",
					"Align_Retention_Time.htm" },
			{ "NEW_PROJECT_NAME", "Demo7@7Alpha@Works" },
			{ "NEW_PROJECT_FOLDER_NAME", "SimLipidFiles" },
			{
					"EXPORT_TO_CEF_HELP_FILE",
					"Export_Results_to_Agilent_CEF_Files.htm" },
			{
					"GENERATE_LCMS_PEAK_LIST_REPORT_FILE",
					"GenerateLCMSPeakListReport.dat" },
			{
					"LCMS_DATA_ANALYSIS_HELP_FILE",
					"LC_MS_HTP_Search.htm" },
			{ "LOCALIP_FILE_NAME", "LocalIP" },
			{ "SL_ENTERPRISE_CLIENT_FILE_NAME",
				"SLEnterpriseClient" },
			{ "MS_AND_MSMS_FOLDER", "MSandMSMS" },
			{
					"LIPID_QUANTITATION_PROFILE_DETAILS_FOLDER",
					"LipidQuantitation" },
			{ "LCMS_FOLDER", "LCMS" },
			{ "PROFILE_DETAILS_SCAN_FILE", "PROFILEDETAILS.scan" },
			{ "CHARGE_STATE_PROFILE_DETAILS_FILE", "CS.scan" },
			{ "MZ_PROFILE_DETAILS_FILE", "MZ.scan" },
			{
					"INTENSITY_CS_PROFILE_DETAILS_FILE",
					"INTENSITYCS.scan" },
			{ "READ_WRITE_MODE", "rw" },
			{ "PROFILE_SCAN_DETAILS_FILE", "ProfileScanDetails.obj" },
			{ "TEXT_FILES_FOLDER", "TextFiles" },
			{ "T2D_FILES_FOLDER", "T2DFiles" },
			{ "DOT_SCAN_EXTENSION", ".scan" },
			{ "NO_OF_HITS_FILE", "HITS" },
			{ "READ_MODE", "r" },
			{
					"LCMS_PROFILE_DETAILS_FILE",
					"LCMSPROFILEDETAILS.scan" },
			{ "PROFILE_DETAILS_FOLDER", "ProfileDetails" },
			{ "PEAK_BASE_FILE_NAME_FILE", "PeakBaseFileName.txt" },
			{ "WIFF_LAUNCH", "LaunchRegisterDLLHelpDlg" },
			{ "ABSCIEX_HELP_FILE", "Open_Peaklist.htm" },
			{ "CHROMATOGRAM_INFO_FILE", "ChromatogramInfo.obj" },
			{
					"GENERATE_HIGH_THROUGHPUT_FILE",
					"Generate_High_Throughput_Report.htm" },
			{
					"AVERAGE_OBSERVED_INTENSITY_PROFILE_DETAILS_FILE",
					"AVERAGEOBSERVEDINTENSITY.scan" },
			{
					"LCMS_DATA_PEAK_DETECTION_HELP_FILE_NAME",
					"LC_MS_Data_Processing.htm#Peak_Detection"				},
			{ 
					"LCMS_DATA_SONAR_HDMSE_PEAK_DETECTION_HELP_FILE_NAME",
					"DIA_Peak_Processing.htm#Peak_Detection"				},
			
			{ 
					"LCMS_DATA_SONAR_PEAK_DETECTION_TEMPLATE_HELP_FILE_NAME",
				"Template_for_DIA__RT___Quad_m_z_.htm"				},
			{
					"LCMS_DATA_HDMSE_PEAK_DETECTION_TEMPLATE_HELP_FILE_NAME",
				"Template_for_DIA__RT___DT_.htm"				},
			
			{
					"LCMS_DATA_SONAR_HDMSE_PEAK_DETECTION_SETTINGS_HELP_FILE_NAME",
					"DIA_Peak_Processing.htm#Peak_Detection_Settings"				},

			
			{
					"LCMS_DATA_ANALYSIS_PEAK_DETECTION_TIC_HELP_FILE",
			"LC_MS_Data_Processing.htm#Peak_Detection_View_TIC"				},																			
			
			{
					"LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT_TIC_HELP_FILE",
					"LC_MS_Data_Processing.htm#Peak_Alignment_View_TIC"				},
		
				{
					"LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT_XIC_HELP_FILE",
					"LC_MS_Data_Processing.htm#View_XIC"				},
			
			{
					"LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT_SMOOTH_CHROMATOGRAM_HELP_FILE",
					"LC_MS_Data_Processing.htm#Smooth_Chrom"				},
			
			{
					"ADD_TEMPLATE_PEAK_DETECTION",
					"LC_MS_Templates.htm#Peak_Detect_Add"				},			
			{
					"LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT_HELP_FILE",
					"LC_MS_Data_Processing.htm#Peak_Alignment"				},
			{
					"LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT_SETTINGS_HELP_FILE",
					"LC_MS_Data_Processing.htm#Peak_Alignment_Settings"				},

			{
					"ADD_TEMPLATE_PEAK_ALIGNMENT_HELP_FILE_NAME",
					"LC_MS_Templates.htm#Peak_Align_Add"			},

			{
					"REMOVE_EDIT_PEAK_DETECTION_HELP_FILE_NAME",
					"LC_MS_Templates.htm#Peak_Detect_Remove"				},

			{			
					"REMOVE_EDIT_PEAK_ALIGNMENT_HELP_FILE_NAME",
				"LC_MS_Templates.htm#Peak_Align_Remove"		},
														
			{					
					"EDIT_PEAK_DETECTION_HELP_FILE_NAME",
					"LC_MS_Templates.htm#Peak_Detect_Edit"		},

			{					
					"EDIT_PEAK_ALIGNMENT_HELP_FILE_NAME",
					"LC_MS_Templates.htm#Peak_Align_Edit"	},			

			{
					"ADD_TEMPLATE_PEAK_DETECTION_ADD_SETTINGS",
				"LC_MS_Templates.htm#Peak_Detect_Add_Settings"							},		
			{						
					"ADD_TEMPLATE_PEAK_DETECTION_EDIT_SETTINGS",
				"LC_MS_Templates.htm#Peak_Detect_Edit_Settings"							},
			{					
					"ADD_TEMPLATE_PEAK_ALIGNMENT_SETTINGS_HELP_FILE_NAME",
					"LC_MS_Templates.htm#Peak_Align_Add_Settings"						},			
			
			{ "DATAPOINT_FOLDER", "DataPoints" },
			{ "TEMP_FOLDER", "TempFolder" },
			{ "PEAK_DATA_POINT_FILE", "_PeakDataPoint.obj" },
			{ "PEAKLIST_OBJECT_DETAILS_FILE", "_Peaklist.obj" },
			{ "PEAKLIST_DISPLAY_OBJECT_DETAILS_FILE",
				"_DisplayPeaklist.obj" },
			
			{ "NORMALIZATION_ALGORITHM_DIALOG_LCMS_ALIGNMNET_HELP_FILE", "LC_MS_Data_Processing.htm#Normalization"		},
			
			{ "GENERATE_REPORT_FOLDER", "GenerateReport" },
			{
					"LCMS_DATA_PEAK_DETECTION_SETTINGS_HELP_FILE_NAME",
					"LC_MS_Data_Processing.htm#Peak_Detection_Settings"				},
			{
					"LCMS_DATA_PEAK_DETECTION_CREATE_PEAKLIST_HELP_FILE_NAME",
					"LC_MS_Data_Processing.htm#Create_Peaklist"				},
			{
					"GENERATE_LCMS_ALIGNED_PEAK_LIST_REPORT_FILE",
					"GenerateLCMSAlignedPeakListReport.dat" },
			{
					"ADD_TEMPLATE_PEAK_ALIGNMENT",
					"LC_MS_Templates.htm" },
			{
					"LCMS_DATA_PEAK_ALIGNMENT_CREATE_PEAKLIST_HELP_FILE_NAME",
					"LC_MS_Data_Processing.htm#Create_Peaklist_Align"			},
			{ "BRUKER_SCAN_NO_FILE", "SelectedScanNos.txt" },
			{ "IS_SL_CLIENT", "SLDesktopClient" },
			{ "IS_ADD_START_STOP_SERVER_FILE", "isStartStop" },

			{ "AVERAGE_PROFILE_PARAMS", "AverageProfileParams.dat" },
			{ "SPECIFY_RANGE_PARAMS", "SpecifyRangeParams.dat" },
			{ "SL_PROJECT", "SLProjects" },

			{ "MAX_AVERAGING_PROFILES_SELECT_COUNT_FILE",
				"AveragingScansCount.dat" },
			{ "FATTY_ACYL_HAED_GROUPS_DATABASE",
				"FAHGDatabase" },
			{ "FATTY_ACYL_HAED_GROUPS_DATABASE_APPDEFS",
				"FAHGDatabase_appdefs.xml" },
			{ "QUERIES_TXT_FILE_NAME",
				"FAHGDatabase_Queries.txt" },
			{ "CATEGORY_CLASS_SUBCLASS_FILE", "CategoryClassSubClass.xml" },
		
			{
					"LIPID_QUANTITATION_MS_SEARCH_REQUEST_FILE_NAME",
					"MSSearchRequest.zip" },
	
		{
					"PEAK_CORRECTION_AND_LIPID_ALIGNMENT_SETTING_PARAMETER_FILE",
					"CorrectionAndAlignmentSettings.dat" },
			{ "LIPID_QUANTITATION_EXPERIMENT_ALIGNMENT_FILE", "Alignment.dat" },
			{
					"LIPID_QUANTITATION_POSITIVE_MODE_PARAMS_FILE",
					"LipidQuantitationPositiveModeSearchParams.dat" },
			{
					"LIPID_QUANTITATION_NEGATIVE_MODE_PARAMS_FILE",
					"LipidQuantitationNegativeModeSearchParams.dat" },
			{
					"LIPID_QUANTITATION__POSITIVE_MODE_CATEGORY_CLASS_SUB_CLASS_ADDUCTS_FILE",
					"LipidQuantitationPositiveModeCategoryClassSubClassAndAdducts.xml" },
			{
					"LIPID_QUANTITATION__NEGATIVE_MODE_CATEGORY_CLASS_SUB_CLASS_ADDUCTS_FILE",
					"LipidQuantitationNegativeModeCategoryClassSubClassAndAdducts.xml" },
			{
					"LIPID_QUANTITATION_TEMPLATE_FOLDER_NAME",
					"LipidQuantitationTemplates" },
			{
					"LIPID_QUANTITATION_RESPONSE_ACROSS_MULTIPLE_SCAN_OPTION_FILE",
					"ResponseOption.txt" },
			{
					"LOAD_PROFILES_WATERS_QQQ_BOOKMARK_HELP_FILE",
					"Import Waters QqQ(.raw) file" } ,
			{ "FATTY_ACYL_INFO_XML_FILE", "FattyAcylInfo.xml" },
					
			
			{
					"FATTYACYL_HEADGROUP_DATABASE_INFO_FILE_NAME",
					"FattyAcylsHeadGroupsInfo.dat" },
			{ "HEAD_GROUP_INFO_XML_FILE",
				"HeadGroupInfo.xml" },
			{ "SCAN_DETAILS_FILE", "ScanDetails.obj" },
			{ "CHROMATOGRAM_INFORMATION_FILE",
				"ChromatogramInformation.obj" },
			{
					"PEAK_CORRECTION_PARAMETERS_FILE",
					"PeakCorrectionParameters.dat" },
			{ "CHROMATOGRAM_CHART_INFORMATION_FILE",
				"ChromatogramChartInformation" },
			{
					"LCMS_PEAKLIST_DISPLAY_OBJECT_DETAILS_FILE",
					"_LcmsDisplayPeaklist.obj" },
			{
					"LCMS_PEAKLIST_OBJECT_DETAILS_FILE",
					"_LcmsPeaklist.obj" },
			{
					"LIPID_QUANTITATION_NEG_MODE_PARAMS_FILE",
					"LipidQuantitationNegModeSearchParams.dat" }, 
		{
					"LIPID_QUANTITATION_POS_MODE_PARAMS_FILE",
					"LipidQuantitationPosModeSearchParams.dat" }, 
		{ "LCMS_RT_FOLDER_NAME", "Rt" }, 
				{ "LCMS_RT_AND_DT_FOLDER_NAME", "RtDt" }, 
				{ "LCMS_RT_QUAD_FOLDER_NAME", "RtQuad" }, 
				{ "SONAR_TEMPLATE_NAME",  "UPLC SONAR Lipidomic.dat"},
				{ "HDMSE_TEMPLATE_NAME", "HDMSe.dat" } ,
			{ "NORMALIZED_CEF_FILE_SUFFIX", "_Normalized" },
		{ "DEFAULT_INTERNAL_STANDARD_FOLDER_NAME", "Internal_Standards"},
		{ "DEFAULT_INTERNAL_STANDARD_FILE_NAME", "SPLASH_Stds.xlsx"},
	{ "SERVER_SETTING_HELP_FILE_NAME", "Server_Settings.htm"},
		{ "HTP_MGF_SEARCH_PARAM_FILE", "HTPMgfSearchParams.dat" },		
		{ "HTP_SEARCH_PROFILES_CHUNK_SIZE_FILE_NAME", "HtpProfilesChunkSize.dat" },
		{ "HTP_MSMS_SEARCH_LIPIDINFO_FILE_NAME", "MsmsLipidInfo.xml" },
		{ "HTP_FETCH_RESULTS_IN_QUERY_CHUNK_SIZE_FILE_NAME", "HtpFetchResultsChunkSize.dat" },
	    { "BRUKER_TIMSTOF_POSITIVE_POLARITY_TEMPLATE", "Positive_timsTOF" },
	    { "BRUKER_TIMSTOF_NEGATIVE_POLARITY_TEMPLATE", "Negative_timsTOF" },
	    { "XLS_PER_SHEET_ROWS_COUNT_FILE_NAME", "XlsPerSheetRows.txt" }
};}
